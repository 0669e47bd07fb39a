/*
 * Drives Galtenex through its own main method on the Swing event thread for GUI tests. Each test
 * starts with an empty settings node and ends with every window disposed and the starting locale
 * restored. start() runs main, then waits until the frame shows and, when a file is passed, until
 * it has been read. restart() closes that frame and starts again. The other helpers run code on
 * the event thread through invokeAndWait, poll conditions, find dialogs and components, and send
 * mouse events to the image panel.
 */
package GalteNex;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts Galtenex as its user does (GalteNexUi.main) under the test's display and drives it on the
 * event thread. Settings live under target/prefs (set by the build), never in the user's.
 */
abstract class GuiTest {
    /**
     * Resolved once, against the working directory when the class loads, so the program always
     * gets an absolute path.
     */
    static final File JPG = new File("src/test/resources/exif.jpg").getAbsoluteFile();
    static final Preferences PREFS = Preferences.userNodeForPackage(GalteNexUi.class);
    /**
     * Captured at class load so that closeWindows can undo any Locale.setDefault a test makes.
     */
    private static final Locale START_LOCALE = Locale.getDefault();

    /**
     * Unlike Runnable, this lets event-thread lambdas throw checked exceptions, which get() wraps.
     */
    interface Action {
        void run() throws Exception;
    }

    @BeforeEach
    void clearSettings() throws Exception {
        // Checked before clear(), which would otherwise erase the settings in the real user
        // preferences.
        assertTrue(System.getProperty("java.util.prefs.userRoot", "").contains("target"),
                "run with -Djava.util.prefs.userRoot=target/prefs, as the build does");
        PREFS.clear();
    }

    @AfterEach
    void closeWindows() {
        edt(() -> {
            // Disposing every frame and dialog makes it invisible, so the next start() finds only
            // its own frame.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        Locale.setDefault(START_LOCALE);
    }

    /** Starts the program through its main method and waits until its window is shown. */
    static GalteNexUi start(String... args) {
        edt(() -> GalteNexUi.main(args));
        // Runs as a later event-thread task, after main's task has finished; if no frame is
        // visible it returns null.
        GalteNexUi ui = get(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof GalteNexUi && f.isVisible()) {
                    return (GalteNexUi) f;
                }
            }
            return null;
        });
        waitUntil(ui::isShowing);
        if (args.length > 0) {
            // With a file argument, it also waits for imgRead to be set, so the test sees the
            // loaded image.
            waitUntil(() -> field(ui, "imgRead") != null);
        }
        return ui;
    }

    /** Closes the window as the user does, which stores the settings, and starts again. */
    static GalteNexUi restart(GalteNexUi ui) {
        edt(() -> {
            ui.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            // The closing event goes through the frame's listeners as a user's close does, and
            // DISPOSE_ON_CLOSE then disposes the frame.
            ui.dispatchEvent(new WindowEvent(ui, WindowEvent.WINDOW_CLOSING));
        });
        return start();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            // Searches only the object's runtime class, not its superclasses; a missing field
            // becomes an IllegalStateException.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void edt(Action action) {
        get(() -> {
            action.run();
            return null;
        });
    }

    static <T> T get(Callable<T> callable) {
        AtomicReference<T> result = new AtomicReference<>();
        try {
            // Blocks until the callable has run; calling it from the event thread itself throws an
            // Error.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(callable.call());
                } catch (Exception e) {
                    // The exception then comes out of invokeAndWait as an
                    // InvocationTargetException and is wrapped again below.
                    throw new IllegalStateException(e);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result.get();
    }

    /** Runs an action that opens a modal dialog, without waiting for it. */
    static void later(Runnable action) {
        // invokeAndWait would block here until the modal dialog closed, so closeMessage could
        // never reach it.
        SwingUtilities.invokeLater(action);
    }

    static void waitUntil(Callable<Boolean> condition) {
        waitUntil(condition, 10000);
    }

    static void waitUntil(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // Checks on the event thread every 50 ms; with the default 10000 ms that is about 200
        // checks before the test fails.
        while (!get(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in " + millis + " ms");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static <T extends Window> T waitForWindow(Class<T> type) {
        AtomicReference<T> found = new AtomicReference<>();
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                // Returns the first showing match in Window.getWindows order.
                if (type.isInstance(w) && w.isShowing()) {
                    found.set(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    static <T extends Component> T find(Container c, Class<T> type) {
        // Depth-first search of the children; the container itself is never matched, and null
        // means none was found.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Waits for a message dialog, closes it and returns its text. */
    static String closeMessage() {
        AtomicReference<JOptionPane> pane = new AtomicReference<>();
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JOptionPane.class) != null) {
                    pane.set(find((JDialog) w, JOptionPane.class));
                    return true;
                }
            }
            return false;
        });
        // Setting the value makes the dialog that JOptionPane built close.
        edt(() -> pane.get().setValue(JOptionPane.OK_OPTION));
        // String.valueOf also copes with a null or non-String message.
        return String.valueOf(pane.get().getMessage());
    }

    /** A mouse event of the given type and button on the image panel. */
    static void mouse(GalteNexUi ui, int id, int button, int x, int y) {
        Component panel = field(ui, "iPanel");
        // A drag is sent with the left button held; any other event has no modifiers.
        int mask = id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0;
        edt(() -> panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(), mask, x, y, 1, false,
                button)));
    }

    /** Sets the two points by a left and a right click. */
    static void points(GalteNexUi ui, int x1, int y1, int x2, int y2) {
        // The left click sets the first point and the right click the second.
        mouse(ui, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, x1, y1);
        mouse(ui, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3, x2, y2);
    }

    static String result(GalteNexUi ui) {
        return get(() -> ((javax.swing.JTextField) field(ui, "tfResult")).getText());
    }
}
