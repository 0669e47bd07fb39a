/*
 * Exercises GalteNexUi as a user would: each test starts the program, reaches its private Swing
 * fields by name, acts on them, and checks labels, result texts and models. The GuiTest helpers
 * edt, later and get carry the steps. Windows the program opens are waited for or closed, and
 * restart gives a second window that shows which settings were kept. The helpers here click
 * buttons, set spinners and combo boxes, read labels and camera entries, and enter angles through
 * DiaInputAngle. Many expected texts follow from the measurement numbers, which the comments
 * trace.
 */
package GalteNex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job, each through GalteNexUi as the program builds it.
 */
class GalteNexUiTest extends GuiTest {

    private static void click(GalteNexUi ui, String button) {
        edt(() -> ((AbstractButton) field(ui, button)).doClick());
    }

    /**
     * A spinner takes the value as it is; any other component is treated as a combo box, and the
     * value must then be an Integer index.
     */
    private static void set(GalteNexUi ui, String component, Object value) {
        edt(() -> {
            Object c = field(ui, component);
            if (c instanceof JSpinner) {
                ((JSpinner) c).setValue(value);
            } else {
                ((JComboBox<?>) c).setSelectedIndex((Integer) value);
            }
        });
    }

    private static String text(GalteNexUi ui, String label) {
        return get(() -> ((JLabel) field(ui, label)).getText());
    }

    /** Enters an angle through the "..." button and DiaInputAngle's OK. */
    private static void enterAngle(GalteNexUi ui, int deg, int min, double sec) {
        // The button opens DiaInputAngle, so the click is sent with later and the dialog is picked
        // up with waitForWindow before its spinners are set.
        later(() -> ((JButton) field(ui, "btAngle")).doClick());
        DiaInputAngle dialog = waitForWindow(DiaInputAngle.class);
        edt(() -> {
            ((JSpinner) field(dialog, "spDegree")).setValue(deg);
            ((JSpinner) field(dialog, "spMinute")).setValue(min);
            ((JSpinner) field(dialog, "spSecond")).setValue(sec);
            ((JButton) field(dialog, "btOk")).doClick();
        });
        // Waits for the dialog to close, so the caller reads the angle only after OK has been
        // handled.
        waitUntil(() -> !dialog.isShowing());
    }

    /**
     * Returns the text of each combo box entry, such as a camera name followed by its pixel size
     * in brackets.
     */
    private static List<String> cameras(GalteNexUi ui) {
        return get(() -> {
            JComboBox<?> box = field(ui, "cbCamera");
            List<String> items = new ArrayList<>();
            for (int i = 0; i < box.getItemCount(); i++) {
                items.add(box.getItemAt(i).toString());
            }
            return items;
        });
    }

    @Test
    void startShowsImageOfArgumentInNimbus() {
        // The image named on the command line is loaded at start, and because both points are
        // still missing, the result line asks for them.
        GalteNexUi ui = start(JPG.getPath());
        assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
        assertEquals("File: exif.jpg", text(ui, "lbFileName"));
        assertEquals(new Dimension(200, 150), get(() -> ((JPanel) field(ui, "iPanel")).getPreferredSize()));
        assertEquals("Please select two points.", result(ui));
    }

    @Test
    void openListsImagesFromLastPathAndClearsPoints() throws Exception {
        // A stored image path makes the file chooser open with that file selected.
        PREFS.put("imageFilePath", JPG.getPath());
        GalteNexUi ui = start();
        points(ui, 10, 10, 20, 20);
        later(() -> ((AbstractButton) field(ui, "mOpen")).doClick());
        JDialog dialog = waitForWindow(JDialog.class);
        JFileChooser chooser = get(() -> find(dialog, JFileChooser.class));
        assertEquals(JPG, get(chooser::getSelectedFile));
        assertEquals("Images", chooser.getFileFilter().getDescription());
        edt(() -> {
            chooser.setSelectedFile(JPG);
            chooser.approveSelection();
        });
        // Opening continues after approveSelection, so the test waits until imgRead is set before
        // checking the label and the cleared points.
        waitUntil(() -> field(ui, "imgRead") != null);
        assertEquals("File: exif.jpg", text(ui, "lbFileName"));
        assertNull(field(ui, "p1"));
        assertNull(field(ui, "p2"));
    }

    @Test
    void imageFilterAcceptsImageExtensionsInAnyCaseAndFolders(@TempDir Path dir) {
        // The extensions are given in upper case, yet lower and mixed case names pass; "jpg" alone
        // has no extension and "photo.jpg.txt" ends in txt, so both fail, while the temporary
        // folder passes.
        ExtensionFileFilter filter = new ExtensionFileFilter("Images",
                new String[] {"JPG", "JPEG", "BMP", "PNG", "GIF"});
        for (String name : new String[] {"photo.jpg", "PHOTO.JPG", "map.Png", "a.jpeg", "b.bmp", "c.gif"}) {
            assertTrue(filter.accept(new File(name)), name);
        }
        for (String name : new String[] {"notes.txt", "README", "jpg", "photo.jpg.txt"}) {
            assertFalse(filter.accept(new File(name)), name);
        }
        assertTrue(filter.accept(dir.toFile()));
    }

    @Test
    void exifSetsDateCameraAndFocalWidthAndClearsBarlow() {
        // The Barlow box is stored as checked, and loading the image with its Exif data clears it.
        PREFS.putBoolean("cbBarlow", true);
        GalteNexUi ui = start(JPG.getPath());
        assertEquals("Date: 2026:08:01 21:30:00", text(ui, "lbDate"));
        assertEquals("Camera: TestCam 1000", text(ui, "lbExifCamera"));
        assertEquals(50.0, get(() -> ((JSpinner) field(ui, "spFocusWidth")).getValue()));
        assertFalse(get(() -> ((AbstractButton) field(ui, "cbBarlow")).isSelected()));
    }

    /**
     * The table model is taken before the dialog is disposed and is still read afterwards.
     */
    private static TableModel properties(GalteNexUi ui) {
        later(() -> ((AbstractButton) field(ui, "mProperties")).doClick());
        DiaProperties dialog = waitForWindow(DiaProperties.class);
        TableModel model = get(() -> find(dialog, JTable.class).getModel());
        edt(dialog::dispose);
        return model;
    }

    @Test
    void propertiesListFileAndExifOfCommandLineImage() {
        TableModel model = properties(start(JPG.getPath()));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < model.getRowCount(); i++) {
            rows.add(model.getValueAt(i, 0) + "=" + model.getValueAt(i, 1));
        }
        assertEquals("File name=exif.jpg", rows.get(0));
        assertEquals("Folder=" + JPG.getParentFile(), rows.get(1));
        assertEquals("Size=" + JPG.length() + " bytes", rows.get(2));
        // Rows 0 to 2 describe the file, and row 3 heads the main Exif data; the Model row must
        // sit between that heading and the heading of all Exif data.
        assertEquals("------ Main Exif Data ------=------------------------------", rows.get(3));
        int all = rows.indexOf("------ All Exif Data ------=------------------------------");
        assertTrue(rows.indexOf("Model=TestCam 1000") > 3 && rows.indexOf("Model=TestCam 1000") < all);
        assertTrue(rows.lastIndexOf("Date/Time Original=2026:08:01 21:30:00") > all);
    }

    @Test
    void propertiesWithoutImageShowOnlyHeaders() {
        assertEquals(0, properties(start()).getRowCount());
    }

    @Test
    void clicksSetPointsDragMovesNearerPointAndMagnifierFollows() {
        GalteNexUi ui = start(JPG.getPath());
        // Two clicks 100 pixels apart on one row give a pixel distance of 100.
        points(ui, 40, 30, 140, 30);
        assertEquals(new Point(40, 30), field(ui, "p1"));
        assertEquals(new Point(140, 30), field(ui, "p2"));
        assertTrue(result(ui).contains("Pixel: 100 "), result(ui));
        // The drag point (150, 60) is nearer to p2 at (140, 30) than to p1 at (40, 30), so p2
        // follows it and p1 stays.
        mouse(ui, MouseEvent.MOUSE_DRAGGED, MouseEvent.NOBUTTON, 150, 60);
        assertEquals(new Point(40, 30), field(ui, "p1"));
        assertEquals(new Point(150, 60), field(ui, "p2"));
        // Moving the mouse shows the magnifier and centres it on the mouse position.
        mouse(ui, MouseEvent.MOUSE_MOVED, MouseEvent.NOBUTTON, 70, 80);
        Magnifier mag = field(ui, "paMag");
        assertTrue(get(mag::isVisible));
        assertEquals(70, mag.xs);
        assertEquals(80, mag.ys);
    }

    @Test
    void angleAndDistanceInEachUnit() {
        GalteNexUi ui = start(JPG.getPath());
        set(ui, "spFocusWidth", 1000.0);
        // With 1000 mm focal width and the first camera's 7.8 µm pixels, 100 pixels are 0.78 mm,
        // or 0.00078 rad, which is 160.9 seconds of arc, shown as 2' 40.9".
        points(ui, 40, 30, 140, 30);
        assertEquals("Angle: 2' 40.9\"   Pixel: 100   ", result(ui));
        set(ui, "spDistance", 1000000.0);
        // At a distance of 1000000 in the first unit, the same angle spans 0.00078 times the
        // distance, which is 780 km.
        assertTrue(result(ui).endsWith("Abs. distance: 780 km"), result(ui));
        set(ui, "cbUnit", 2);
        set(ui, "spDistance", 1.0);
        assertTrue(result(ui).endsWith("Abs. distance: 116,610 km"), result(ui));
        set(ui, "spDistance", 10.0);
        // Ten times the distance gives ten times the span: 1.166 million km instead of 116,610 km.
        assertTrue(result(ui).endsWith("Abs. distance: 1.166 million km"), result(ui));
        set(ui, "spFocusWidth", 10.0);
        // A hundred times less focal width makes the angle a hundred times larger, so 160.886
        // seconds becomes 16088.7, that is 4° 28' 8.7".
        assertTrue(result(ui).startsWith("Angle: 4\u00b0 28' 8.7\""), result(ui));
    }

    @Test
    void angleDialogStoresAngleAndFieldShowsIt() {
        GalteNexUi ui = start(JPG.getPath());
        set(ui, "cbCalcType", 1);
        assertTrue(get(() -> ((JTextField) field(ui, "tfAngle")).isVisible()));
        // 1° 2' 3.5" is 3600 + 120 + 3.5 = 3723.5 seconds, the value getAngle returns.
        enterAngle(ui, 1, 2, 3.5);
        assertEquals("1\u00b0 2' 3.5\" ", get(() -> ((JTextField) field(ui, "tfAngle")).getText()));
        assertEquals(3723.5, ((DiaInputAngle) field(ui, "inAngle")).getAngle());
    }

    @Test
    void pixelSizeNeedsAngleAndUsesBarlow() {
        GalteNexUi ui = start(JPG.getPath());
        set(ui, "spFocusWidth", 1000.0);
        set(ui, "spBarlow", 2.0);
        set(ui, "cbCalcType", 1);
        points(ui, 40, 30, 140, 30);
        assertEquals("Please enter the angle between the points", result(ui));
        // 3' 26.265" is 206.265 seconds, about 0.001 rad; at 1000 mm that is 1 mm across 100
        // pixels, so 10 µm per pixel, and checking the Barlow with factor 2 doubles it to 20 µm.
        enterAngle(ui, 0, 3, 26.265);
        assertEquals("Pixel size: 10 \u00b5m", result(ui));
        click(ui, "cbBarlow");
        assertEquals("Pixel size: 20 \u00b5m", result(ui));
    }

    @Test
    void focalWidthNeedsAngleAndIsDividedByBarlow() {
        GalteNexUi ui = start(JPG.getPath());
        set(ui, "spBarlow", 2.0);
        set(ui, "cbCalcType", 2);
        points(ui, 40, 30, 140, 30);
        assertEquals("Please enter the angle between the points", result(ui));
        // The same 0.001 rad across 100 pixels of 7.8 µm, that is 0.78 mm, needs 780 mm focal
        // width; checking the Barlow with factor 2 halves it to 390 mm.
        enterAngle(ui, 0, 3, 26.265);
        assertEquals("Focal width: 780 mm", result(ui));
        click(ui, "cbBarlow");
        assertEquals("Focal width: 390 mm", result(ui));
    }

    @Test
    void cameraListFillsCameraBoxAndLastsToNextStart() {
        GalteNexUi ui = start(JPG.getPath());
        assertEquals(List.of("Pentax *ist DS (7.8)", "Canon EOS 20D (6.4)", "TouCam (5.6)"), cameras(ui));
        later(() -> ((AbstractButton) field(ui, "mCameras")).doClick());
        DiaCameraList list = waitForWindow(DiaCameraList.class);
        edt(() -> {
            // Row 1 is switched off, so the box drops it, and the added row 3 becomes the third
            // entry.
            list.tCamera.setValueAt(false, 1, 0);
            ((JButton) field(list, "btAdd")).doClick();
            list.tCamera.setValueAt(true, 3, 0);
            list.tCamera.setValueAt("Test Cam", 3, 1);
            // Left in the editor: closing must commit it.
            list.tCamera.editCellAt(3, 2);
            ((JTextField) list.tCamera.getEditorComponent()).setText("4.5");
            ((JButton) field(list, "btClose")).doClick();
        });
        waitUntil(() -> !list.isShowing());
        List<String> expected = List.of("Pentax *ist DS (7.8)", "TouCam (5.6)", "Test Cam (4.5)");
        assertEquals(expected, cameras(ui));
        set(ui, "spFocusWidth", 1000.0);
        set(ui, "cbCamera", 2);
        points(ui, 40, 30, 140, 30);
        // The third entry is the new camera: 100 pixels of 4.5 µm at 1000 mm are 0.00045 rad, or
        // 92.8 seconds, shown as 1' 32.8".
        assertTrue(result(ui).startsWith("Angle: 1' 32.8\""), result(ui));
        GalteNexUi again = restart(ui);
        assertEquals(expected, cameras(again));
        // The box lists only rows in use, but the stored table keeps all four rows, including the
        // one switched off.
        assertEquals(4, ((DiaCameraList) field(again, "camList")).tCamera.getRowCount());
    }

    @Test
    void zoomCenterAndDeletePoints(@TempDir Path dir) throws Exception {
        File big = dir.resolve("big.png").toFile();
        BufferedImage image = new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB);
        image.setRGB(15, 15, 0xffffff);
        ImageIO.write(image, "png", big);
        GalteNexUi ui = start(big.getPath());
        JPanel panel = field(ui, "iPanel");
        click(ui, "m200");
        // At 200% the 2000 by 1500 image asks for a 4000 by 3000 panel.
        assertEquals(new Dimension(4000, 3000), get(panel::getPreferredSize));
        // A panel smaller than the zoomed image crops it; it does not squeeze it.
        ImagePanel small = get(ImagePanel::new);
        edt(() -> {
            small.setImage(image);
            small.setZoom(2.0);
            small.setSize(100, 100);
        });
        // The white pixel at (15, 15) shows at (30, 30) when zoomed twice, even in a 100 by 100
        // panel.
        assertEquals(0xffffff, pixel(small, 30, 30));
        // At 200% a click at (80, 60) maps back to the image point (40, 30).
        mouse(ui, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, 80, 60);
        assertEquals(new Point(40, 30), field(ui, "p1"));
        click(ui, "m050");
        assertEquals(new Dimension(1000, 750), get(panel::getPreferredSize));
        click(ui, "m100");
        JScrollPane pane = field(ui, "jScrollPane");
        edt(() -> pane.getViewport().setViewPosition(new Point(0, 0)));
        click(ui, "mCenter");
        // Centring puts the view at half the difference between panel size and viewport size in
        // each direction.
        assertEquals(get(() -> new Point((panel.getWidth() - pane.getWidth()) / 2,
                (panel.getHeight() - pane.getHeight()) / 2)), get(() -> pane.getViewport().getViewPosition()));
        // After a right click, Delete points leaves both points null.
        mouse(ui, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3, 90, 60);
        click(ui, "mDeletePoints");
        assertNull(field(ui, "p1"));
        assertNull(field(ui, "p2"));
    }

    private static int pixel(JPanel panel, int x, int y) {
        return get(() -> {
            BufferedImage img = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            panel.paint(g);
            g.dispose();
            // Paints the component into an image of its own size and returns the colour at (x, y)
            // without the alpha byte.
            return img.getRGB(x, y) & 0xffffff;
        });
    }

    @Test
    void circleThroughPointsInImageAndMagnifier() {
        GalteNexUi ui = start(JPG.getPath());
        // The points are 80 pixels apart on row 75, so the circle that has them as its diameter
        // has centre (100, 75) and radius 40.
        points(ui, 60, 75, 140, 75);
        mouse(ui, MouseEvent.MOUSE_MOVED, MouseEvent.NOBUTTON, 100, 35);
        JPanel panel = field(ui, "iPanel");
        Magnifier mag = field(ui, "paMag");
        int green = Color.GREEN.getRGB() & 0xffffff;
        // The circle has the points as its diameter: its top lies 40 pixels above their middle,
        // which the magnifier shows at its centre.
        assertNotEquals(green, pixel(panel, 100, 35));
        assertNotEquals(green, pixel(mag, 64, 64));
        click(ui, "mCircle");
        assertEquals(green, pixel(panel, 100, 35));
        assertEquals(green, pixel(mag, 64, 64));
    }

    @Test
    void lookAndFeelChangesAtOnceAndIsKept() {
        GalteNexUi ui = start();
        click(ui, "mlookMetal");
        assertEquals("Metal", UIManager.getLookAndFeel().getName());
        click(ui, "mlookMotif");
        assertEquals("CDE/Motif", UIManager.getLookAndFeel().getName());
        // The click goes through later, and closeMessage reads and closes the message naming
        // WindowsLookAndFeel, while Motif stays in place.
        later(() -> ((AbstractButton) field(ui, "mlookWindows")).doClick());
        assertTrue(closeMessage().contains("WindowsLookAndFeel"));
        assertEquals("CDE/Motif", UIManager.getLookAndFeel().getName());
        // After a restart, the Motif look and its menu selection come back.
        GalteNexUi again = restart(ui);
        assertEquals("CDE/Motif", UIManager.getLookAndFeel().getName());
        assertTrue(get(() -> ((AbstractButton) field(again, "mlookMotif")).isSelected()));
    }

    @Test
    void languageAsksForRestartThenTextsAreGerman() {
        GalteNexUi ui = start();
        // Switching the language only asks for a restart; the German texts appear in the next
        // window and its dialogs.
        later(() -> ((AbstractButton) field(ui, "rbGerman")).doClick());
        assertEquals("The language has been changed - please restart Galtenex.", closeMessage());
        GalteNexUi again = restart(ui);
        assertEquals("\u00d6ffnen...", get(() -> ((AbstractButton) field(again, "mOpen")).getText()));
        assertEquals("Bitte ein Bild \u00f6ffnen.", result(again));
        assertEquals("Kameras", get(() -> ((DiaCameraList) field(again, "camList")).getTitle()));
        assertEquals("Winkel eingeben", get(() -> ((DiaInputAngle) field(again, "inAngle")).getTitle()));
        assertTrue(get(() -> ((AbstractButton) field(again, "rbGerman")).isSelected()));
    }

    @Test
    void aboutShowsNameAndVersionAndCloses() {
        GalteNexUi ui = start();
        later(() -> ((AbstractButton) field(ui, "mAbout")).doClick());
        DiaAbout about = waitForWindow(DiaAbout.class);
        assertEquals("Galtenex", get(() -> ((JLabel) field(about, "lbName")).getText()));
        // The label joins the four version numbers of GalteNexUi with dots.
        assertEquals("Version 2.0.0.10", get(() -> ((JLabel) field(about, "lbVersion")).getText()));
        edt(() -> ((JButton) field(about, "btClose")).doClick());
        waitUntil(() -> !about.isShowing());
    }

    @Test
    void settingsAreRestoredAtNextStart() {
        GalteNexUi ui = start(JPG.getPath());
        edt(() -> ui.setLocation(50, 60));
        set(ui, "spFocusWidth", 777.0);
        set(ui, "spBarlow", 3.0);
        click(ui, "cbBarlow");
        set(ui, "cbCamera", 2);
        set(ui, "cbCalcType", 1);
        click(ui, "mCircle");
        // Choosing English brings the restart message, which closeMessage closes before the
        // restart.
        later(() -> ((AbstractButton) field(ui, "rbEnglish")).doClick());
        closeMessage();
        GalteNexUi again = restart(ui);
        assertEquals(new Point(50, 60), get(again::getLocation));
        assertEquals(777.0, get(() -> ((JSpinner) field(again, "spFocusWidth")).getValue()));
        assertEquals(3.0, get(() -> ((JSpinner) field(again, "spBarlow")).getValue()));
        assertTrue(get(() -> ((AbstractButton) field(again, "cbBarlow")).isSelected()));
        assertEquals(2, get(() -> ((JComboBox<?>) field(again, "cbCamera")).getSelectedIndex()));
        assertEquals(1, get(() -> ((JComboBox<?>) field(again, "cbCalcType")).getSelectedIndex()));
        assertTrue(get(() -> ((AbstractButton) field(again, "mCircle")).isSelected()));
        assertTrue(get(() -> ((AbstractButton) field(again, "rbEnglish")).isSelected()));
        // The last image path is kept, along with the window position, spinners, boxes and menu
        // choices.
        assertEquals(JPG.getPath(), field(again, "imageFilePath"));
    }
}
