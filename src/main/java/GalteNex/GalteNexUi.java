/*
 * Shows an image in a scrollable, zoomable panel and lets the user mark two points with the mouse.
 * Their pixel distance becomes an angle, a pixel size or a focal length, using the focal length,
 * Barlow factor and per-camera pixel size from the form. Every input change and every placed point
 * ends in calculate(), which reads the controls, the points p1 and p2 and the angle held by the
 * angle dialog, and writes one line into the result field. Points are kept in image pixels, so
 * they stay valid across zoom changes. Settings are read from user Preferences during construction
 * and written while the window closes.
 */
package GalteNex;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifDirectory;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.LayoutStyle;

/**
 * Extends JFrame directly. The designer-built controls are created in initComponents and declared
 * as fields near the end of the class; the image panel, magnifier and dialogs are created in the
 * constructor.
 */
public class GalteNexUi extends javax.swing.JFrame {

    /**
     * Version parts passed, in this order and together with the window title, to
     * ClUpdateCheck.updateCheck by versionCheck.
     */
    public static final int majorVersion = 2;
    public static final int minorVersion = 0;
    public static final int build = 0;
    public static final int revision = 10;
    /**
     * System property key. The constructor compares its value with LINUX to decide whether the
     * Windows look-and-feel item is hidden.
     */
    public static final String OSNAME = "os.name";

    /**
     * Suffix tested by readExif against the lower-cased file name, so only names ending in .jpg
     * get EXIF parsing; a .jpeg name takes the else branch.
     */
    private static final String EXTJPG = ".jpg";
    private static final String LINUX = "Linux";
    /**
     * Address opened in the desktop browser by mSupportActionPerformed.
     */
    private static final String supportUrl = "http://forum.example/galtenex-support.html";
    /**
     * Static bundle loaded in the constructor after setLanguage has set the default locale, so it
     * follows the language saved in preferences. initComponents already calls getString on it for
     * some menu texts, so it must be loaded before that call.
     */
    private static ResourceBundle translation;
    /**
     * Last chosen image path. It seeds the file chooser, goes to the properties dialog and is
     * saved under nImageFilePath. getPreferences sets it to an empty string when nothing is
     * stored.
     */
    private String imageFilePath;
    /**
     * First command-line argument, held until formWindowOpened opens the file and clears it.
     */
    private String clArgument;
    /**
     * Last decoded image. It is null until a file has been read, and calculate and the mouse-move
     * handlers test it before doing their work.
     */
    private BufferedImage imgRead = null;
    /**
     * Marked points in image pixel coordinates, that is the mouse position divided by zoom. p1
     * comes from the left button and p2 from any other button; either may be null.
     */
    private Point p1, p2;
    /**
     * Number formats with grouping and up to three, two, one or no decimal digits. They are built
     * once when the class loads, with the default locale in effect at that time.
     */
    private static final DecimalFormat d3f = new DecimalFormat("###,##0.###");
    private static final DecimalFormat d2f = new DecimalFormat("###,##0.##");
    private static final DecimalFormat d1f = new DecimalFormat("###,##0.#");
    private static final DecimalFormat d0f = new DecimalFormat("###,##0");

    /**
     * Separators placed between labels and values in the result and status texts.
     */
    private static final String dSpace1 = ": ";
    private static final String space1 = " ";
    private static final String space3 = "   ";

    /**
     * Preference key for the language index: 0 default, 1 English, 2 German. getPreferences reads
     * it through mLanguage.getName(), which initComponents sets to the same text.
     */
    private static final String prefLanguage = "mLanguage";
    private static final String nImageFilePath = "imageFilePath";

    /**
     * Look-and-feel code for Nimbus, also used when no code is stored. Codes 0, 1, 2 and 4 select
     * Metal, GTK, Motif and Windows in setLookAndFeel.
     */
    private static final int nimbusLookAndFeel = 3;
    /**
     * Preferences node for this class's package in the user tree; every persisted setting of the
     * window is read from and written to it.
     */
    private final Preferences prefs = Preferences.userNodeForPackage(this.getClass());
    /**
     * Display scale of the image panel: 0.5, 1.0 or 2.0, set from the View menu. Mouse positions
     * are divided by it to get image pixels.
     */
    private Double zoom = 1.0D;
    private static final String lookAndFeel = "lookAndFeel";
    /**
     * Edge length in pixels of the square magnifier. dragMag also subtracts it when keeping the
     * magnifier inside the visible area.
     */
    private int magSize = 128;
    /**
     * Magnifier shown beside the cursor. It is added as a child of iPanel and receives the same
     * image, points and circle flag as the panel.
     */
    private Magnifier paMag = new Magnifier();
    /**
     * Modal camera-list dialog. Its table tCamera is the source for fillCbCamera.
     */
    private DiaCameraList camList;
    private DiaProperties diaProperties;
    private DiaAbout diaAbout;
    private ImagePanel iPanel;
    /**
     * Modal dialog holding the entered angle. calculate reads getAngleRad from it and treats 0.0
     * as no angle entered.
     */
    private DiaInputAngle inAngle;
    /**
     * Chooser filter for image extensions, built in the constructor with a translated description.
     */
    private javax.swing.filechooser.FileFilter extFilter;
    /**
     * Timer started by updateIcon; its handler stops it on the first tick, so it fires once.
     */
    private javax.swing.Timer tVersion;

    /**
     * Order matters here. The locale is set before the bundle loads, and the look and feel before
     * initComponents creates controls. camList exists before fillCbCamera reads its table, and the
     * combo items exist before getPreferences restores their saved indices.
     */
    public GalteNexUi(final String args[]) {
        setLanguage();
        translation = ResourceBundle.getBundle("GalteNex/resources/GalteNexUi");
        // jFileChooser1 is still null at this point, so setLookAndFeel skips its component-tree
        // refresh step.
        setLookAndFeel(prefs.getInt(lookAndFeel, nimbusLookAndFeel));
        initComponents();
        inAngle = new DiaInputAngle(this, true);
        camList = new DiaCameraList(this, true);
        // ImagePanel is created outside initComponents, so initIPanel attaches its listeners right
        // after.
        iPanel = new ImagePanel();
        initIPanel();
        // Only selects the matching radio item; the look and feel itself was already applied
        // before initComponents.
        markLookAndFeel(prefs.getInt(lookAndFeel, nimbusLookAndFeel));
        // Replaces the designer's fixed camera items with the enabled cameras from camList.
        fillCbCamera();
        // The order of these three items is the mode index used by calculate and
        // cbCalcTypeActionPerformed. Mode 0 is angle and distance, mode 1 is pixel size, mode 2 is
        // focal length.
        cbCalcType.addItem(translation.getString("CalcType0"));
        cbCalcType.addItem(translation.getString("CalcType1"));
        cbCalcType.addItem(translation.getString("CalcType2"));
        // Runs after both combos are filled so the saved indices can be selected. An index past
        // the items is caught inside getPreferences and reported on the console.
        getPreferences();
        // Only the first argument is used. It is opened later, in formWindowOpened, once the frame
        // is showing.
        if (args.length > 0) {
            clArgument = args[0];
        }
        // The image panel becomes the scroll pane's view, so the view positions used in
        // centerImage and dragMag are in panel coordinates.
        jScrollPane.setViewportView(iPanel);
        jScrollPane.validate();

        // The frame icon is loaded through the Toolkit from a class-relative resource.
        final URL imgUrl = GalteNexUi.class.getResource("resources/Arc.gif");
        final java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().getImage(imgUrl);

        setIconImage(img);
        updateIcon();
        mOpen.setIcon(new ImageIcon(GalteNexUi.class.getResource("resources/fileopen.png")));
        mProperties.setIcon(new ImageIcon(GalteNexUi.class.getResource("resources/properties.png")));
        mLook.setIcon(new ImageIcon(GalteNexUi.class.getResource("resources/looknfeel.png")));
        mCameras.setIcon(new ImageIcon(GalteNexUi.class.getResource("resources/camera.png")));
        mSupport.setIcon(new ImageIcon(GalteNexUi.class.getResource("resources/support.png")));
        // The magnifier starts hidden and square. dragMag positions it by setBounds inside the
        // image panel.
        paMag.setPreferredSize(new java.awt.Dimension(magSize, magSize));
        paMag.setVisible(false);
        iPanel.add(paMag);
        // Index order matters. absDistance treats index 2 specially and uses items 0 and 1 as the
        // unit labels for its rescaled values.
        cbUnit.addItem(translation.getString("km"));
        cbUnit.addItem(translation.getString("Millonkm"));
        cbUnit.addItem(translation.getString("AU"));
        cbUnit.addItem(translation.getString("LY"));

        // Exact match on the os.name value. On such systems the Windows look-and-feel item is
        // hidden.
        if (java.lang.System.getProperty(OSNAME).equals(LINUX)) {
            mlookWindows.setVisible(false);
        }

        // Extensions are given in upper case; how case is matched is up to ExtensionFileFilter.
        extFilter = new ExtensionFileFilter(translation.getString("Images"), new String[]{"JPG", "JPEG", "BMP", "PNG",
                    "GIF"});
        // Reapplies the 200 by 25 preferred size of the two wide combos after all other setup.
        setLayout();
    }

    private void setLayout() {
        cbCalcType.setPreferredSize(new java.awt.Dimension(200, 25));
        cbCamera.setPreferredSize(new java.awt.Dimension(200, 25));
    }

    /**
     * Builds every designer control, wires each listener to its handler method, lays the controls
     * out with GroupLayout and packs the frame. Menu icons and combo items are added later, in the
     * constructor.
     */
    private void initComponents() {
        //<editor-fold defaultstate="collapsed" desc="initComponents">                          
        jFileChooser1 = new javax.swing.JFileChooser();
        bgLanguage = new javax.swing.ButtonGroup();
        bgLookAndFeel = new javax.swing.ButtonGroup();
        bgZoom = new javax.swing.ButtonGroup();
        mainPanel = new javax.swing.JPanel();
        lbExifCamera = new javax.swing.JLabel();
        lbFileName = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        cbCalcType = new javax.swing.JComboBox<>();
        lbDistance = new javax.swing.JLabel();
        spDistance = new javax.swing.JSpinner();
        lbCamera = new javax.swing.JLabel();
        cbUnit = new javax.swing.JComboBox<>();
        tfResult = new javax.swing.JTextField();
        spBarlow = new javax.swing.JSpinner();
        lbBarlow = new javax.swing.JLabel();
        lbDetermine = new javax.swing.JLabel();
        lbAngle = new javax.swing.JLabel();
        lbmm = new javax.swing.JLabel();
        cbCamera = new javax.swing.JComboBox<>();
        spFocusWidth = new javax.swing.JSpinner();
        lbFocusWidth = new javax.swing.JLabel();
        cbBarlow = new javax.swing.JCheckBox();
        btCalculate = new javax.swing.JButton();
        tfAngle = new javax.swing.JTextField();
        btAngle = new javax.swing.JButton();
        jScrollPane = new javax.swing.JScrollPane();
        lbDate = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu mFile = new javax.swing.JMenu();
        mOpen = new javax.swing.JMenuItem();
        mProperties = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        exitMenuItem = new javax.swing.JMenuItem();
        mView = new javax.swing.JMenu();
        m050 = new javax.swing.JRadioButtonMenuItem();
        m100 = new javax.swing.JRadioButtonMenuItem();
        m200 = new javax.swing.JRadioButtonMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        mDeletePoints = new javax.swing.JMenuItem();
        mCenter = new javax.swing.JMenuItem();
        mOptions = new javax.swing.JMenu();
        mCameras = new javax.swing.JMenuItem();
        mCircle = new javax.swing.JCheckBoxMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        mLook = new javax.swing.JMenu();
        mlookMetal = new javax.swing.JRadioButtonMenuItem();
        mlookGTK = new javax.swing.JRadioButtonMenuItem();
        mlookNimbus = new javax.swing.JRadioButtonMenuItem();
        mlookMotif = new javax.swing.JRadioButtonMenuItem();
        mlookWindows = new javax.swing.JRadioButtonMenuItem();
        mLanguage = new javax.swing.JMenu();
        rbDefault = new javax.swing.JRadioButtonMenuItem();
        rbEnglish = new javax.swing.JRadioButtonMenuItem();
        rbGerman = new javax.swing.JRadioButtonMenuItem();
        javax.swing.JMenu helpMenu = new javax.swing.JMenu();
        mSupport = new javax.swing.JMenuItem();
        mNewVersion = new javax.swing.JMenuItem();
        mAbout = new javax.swing.JMenuItem();
        mUpdate = new javax.swing.JMenu();

        // Closing the window ends the JVM. putPreferences runs first, from the windowClosing
        // callback.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Galtenex");
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }

            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }

            @Override
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        mainPanel.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        mainPanel.setPreferredSize(new java.awt.Dimension(800, 599));

        // A separate lookup of the same bundle base name as translation. Both resolve against the
        // default locale set before construction.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("GalteNex/resources/GalteNexUi"); // NOI18N
        lbExifCamera.setText(bundle.getString("Camera")); // NOI18N
        lbExifCamera.setToolTipText(bundle.getString("Camera_(Exif)")); // NOI18N

        lbFileName.setText(bundle.getString("File")); // NOI18N

        cbCalcType.setToolTipText(bundle.getString("Calculation_Type")); // NOI18N
        cbCalcType.setName("cbCalcType"); // NOI18N
        cbCalcType.setPreferredSize(new java.awt.Dimension(200, 25));
        cbCalcType.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbCalcTypeActionPerformed(evt);
            }
        });

        lbDistance.setText(bundle.getString("Distance_to_object")); // NOI18N

        // Distance spinner holds Double values from 0 upward with no upper bound, step 1. A value
        // of 0 leaves out the absolute-distance part of the result.
        spDistance.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0D), Double.valueOf(0.0D), null, Double
                .valueOf(1.0D)));
        spDistance.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spDistanceStateChanged(evt);
            }
        });

        lbCamera.setText(bundle.getString("Camera")); // NOI18N

        cbUnit.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbUnitActionPerformed(evt);
            }
        });

        // Read-only output line painted with the label background.
        tfResult.setBackground(javax.swing.UIManager.getDefaults().getColor("Label.background"));
        tfResult.setEditable(false);

        // Barlow factor from 1 to 5 in steps of 0.5. The formulas use it only while cbBarlow is
        // checked.
        spBarlow.setModel(new javax.swing.SpinnerNumberModel(1.0D, 1.0D, 5.0D, 0.5D));
        spBarlow.setToolTipText(bundle.getString("Barlow")); // NOI18N
        spBarlow.setName("spBarlow"); // NOI18N
        spBarlow.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spBarlowStateChanged(evt);
            }
        });

        lbBarlow.setText(bundle.getString("Barlow")); // NOI18N

        lbDetermine.setText(bundle.getString("Determine")); // NOI18N

        lbAngle.setText(bundle.getString("Angle_between_points")); // NOI18N

        lbmm.setText(bundle.getString("mm")); // NOI18N

        cbCamera.setMaximumRowCount(16);
        // Placeholder items; the constructor replaces them through fillCbCamera. The number in
        // parentheses is the part pixelSize parses.
        cbCamera.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Pentax *ist DS (7,8)",
                    "Canon EOS 20D (6,4)", "TouCam (5,6)"}));
        cbCamera.setName("cbCamera"); // NOI18N
        cbCamera.setPreferredSize(new java.awt.Dimension(200, 25));
        cbCamera.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbCameraActionPerformed(evt);
            }
        });

        // Focal length from 1 to 9999, step 10, default 1200, shown with the mm label. readExif
        // may overwrite it from the image.
        spFocusWidth.setModel(new javax.swing.SpinnerNumberModel(1200.0D, 1.0D, 9999.0D, 10.0D));
        spFocusWidth.setName("spFocusWidth"); // NOI18N
        spFocusWidth.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spFocusWidthStateChanged(evt);
            }
        });

        lbFocusWidth.setText(bundle.getString("Focus_Width")); // NOI18N

        cbBarlow.setToolTipText(bundle.getString("use_Barlow")); // NOI18N
        cbBarlow.setName("cbBarlow"); // NOI18N
        cbBarlow.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                cbBarlowStateChanged(evt);
            }
        });

        btCalculate.setText(bundle.getString("Calculate")); // NOI18N
        btCalculate.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCalculateActionPerformed(evt);
            }
        });

        // Nothing is typed here. A click or any key press opens the angle dialog, which fills the
        // field.
        tfAngle.setEditable(false);
        tfAngle.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tfAngleMouseClicked(evt);
            }
        });
        tfAngle.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tfAngleKeyPressed(evt);
            }
        });

        btAngle.setText("..."); // NOI18N
        btAngle.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btAngleActionPerformed(evt);
            }
        });

        // Control panel grid. The first row holds calculation type, focal length and angle; the
        // second holds camera, Barlow, distance and unit; the Calculate button and result field
        // sit at the bottom.
        final GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(btCalculate, GroupLayout.PREFERRED_SIZE, 97,
                        GroupLayout.PREFERRED_SIZE)
                        .addComponent(lbCamera)
                        .addComponent(lbDetermine))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addGroup(jPanel1Layout
                                .createSequentialGroup()
                                .addGroup(jPanel1Layout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(cbCalcType,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cbCamera,
                                                0,
                                                GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lbFocusWidth)
                                        .addComponent(lbBarlow))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.LEADING, false)
                                        .addComponent(spBarlow)
                                        .addComponent(spFocusWidth,
                                                GroupLayout.PREFERRED_SIZE,
                                                67,
                                                Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lbmm)
                                        .addComponent(cbBarlow))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lbDistance)
                                        .addComponent(lbAngle))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.LEADING, false)
                                        .addComponent(tfAngle)
                                        .addComponent(spDistance, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(btAngle)
                                        .addComponent(cbUnit,
                                                GroupLayout.PREFERRED_SIZE,
                                                70,
                                                GroupLayout.PREFERRED_SIZE)))
                        .addComponent(tfResult))));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lbFocusWidth)
                        .addComponent(spFocusWidth,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addComponent(lbmm)
                        .addComponent(lbAngle)
                        .addComponent(cbCalcType,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addComponent(lbDetermine)
                        .addComponent(tfAngle,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addComponent(btAngle))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(jPanel1Layout
                                .createSequentialGroup()
                                .addGroup(jPanel1Layout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE,
                                                false)
                                        .addComponent(cbCamera,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(spDistance,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cbUnit,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(spBarlow,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lbDistance)
                                        .addComponent(lbBarlow)
                                        .addComponent(lbCamera))
                                .addGap(15, 15, 15))
                        .addGroup(jPanel1Layout
                                .createSequentialGroup()
                                .addComponent(cbBarlow)
                                .addGap(18, 18, 18)))
                .addGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(tfResult,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addComponent(btCalculate))
                .addContainerGap()));

        lbDate.setText(bundle.getString("Date")); // NOI18N
        lbDate.setToolTipText(bundle.getString("Original_Date")); // NOI18N

        // The main panel stacks the control panel, the image scroll pane, which takes any spare
        // height, and a status row with file name, date and camera.
        final GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
                mainPanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                .addGroup(mainPanelLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(mainPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lbFileName,
                                        GroupLayout.PREFERRED_SIZE,
                                        295,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(lbDate,
                                        GroupLayout.PREFERRED_SIZE,
                                        193,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(lbExifCamera,
                                        GroupLayout.PREFERRED_SIZE,
                                        208,
                                        GroupLayout.PREFERRED_SIZE))
                        .addGroup(GroupLayout.Alignment.TRAILING,
                                mainPanelLayout.createSequentialGroup().addContainerGap()
                                .addComponent(jScrollPane,
                                        GroupLayout.DEFAULT_SIZE, 773,
                                        Short.MAX_VALUE))
                        .addComponent(jPanel1,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));
        mainPanelLayout.setVerticalGroup(
                mainPanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout
                        .createSequentialGroup()
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane,
                                GroupLayout.DEFAULT_SIZE, 453,
                                Short.MAX_VALUE)
                        .addGap(9, 9, 9)
                        .addGroup(mainPanelLayout
                                .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lbFileName,
                                        GroupLayout.PREFERRED_SIZE, 18,
                                        GroupLayout.PREFERRED_SIZE)
                                .addComponent(lbExifCamera)
                                .addComponent(lbDate))));

        mFile.setText(bundle.getString("File")); // NOI18N

        // Ctrl+O opens the chooser; Ctrl+Q below runs exit.
        mOpen.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));
        mOpen.setText(bundle.getString("Open")); // NOI18N
        mOpen.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mOpenActionPerformed(evt);
            }
        });
        mFile.add(mOpen);

        mProperties.setText(translation.getString("Properties")); // NOI18N
        mProperties.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mPropertiesActionPerformed(evt);
            }
        });
        mFile.add(mProperties);
        mFile.add(jSeparator1);

        exitMenuItem.setAccelerator(
                javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Q, java.awt.event.InputEvent.CTRL_MASK));
        exitMenuItem.setText(bundle.getString("Exit")); // NOI18N
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        mFile.add(exitMenuItem);

        menuBar.add(mFile);

        mView.setText(bundle.getString("View")); // NOI18N

        // The three zoom items share bgZoom, with 100% preselected to match the initial zoom of
        // 1.0.
        bgZoom.add(m050);
        m050.setText("50%"); // NOI18N
        m050.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m050ActionPerformed(evt);
            }
        });
        mView.add(m050);

        bgZoom.add(m100);
        m100.setSelected(true);
        m100.setText("100%"); // NOI18N
        m100.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m100ActionPerformed(evt);
            }
        });
        mView.add(m100);

        bgZoom.add(m200);
        m200.setText("200%"); // NOI18N
        m200.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m200ActionPerformed(evt);
            }
        });
        mView.add(m200);
        mView.add(jSeparator2);

        mDeletePoints.setText(translation.getString("Delete_Points")); // NOI18N
        mDeletePoints.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mDeletePointsActionPerformed(evt);
            }
        });
        mView.add(mDeletePoints);

        mCenter.setText(bundle.getString("Center_Image")); // NOI18N
        mCenter.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mCenterActionPerformed(evt);
            }
        });
        mView.add(mCenter);

        menuBar.add(mView);

        mOptions.setText(bundle.getString("Options")); // NOI18N

        mCameras.setText(bundle.getString("Cameras")); // NOI18N
        mCameras.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mCamerasActionPerformed(evt);
            }
        });
        mOptions.add(mCameras);

        mCircle.setText(translation.getString("Show_Circle")); // NOI18N
        mCircle.setName("mCircle"); // NOI18N
        mCircle.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mCircleActionPerformed(evt);
            }
        });
        mOptions.add(mCircle);
        mOptions.add(jSeparator3);

        mLook.setText(bundle.getString("Look_and_Feel")); // NOI18N

        // Metal is preselected here; markLookAndFeel later selects the item for the stored code.
        bgLookAndFeel.add(mlookMetal);
        mlookMetal.setSelected(true);
        mlookMetal.setText("Metal"); // NOI18N
        mlookMetal.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mlookMetalActionPerformed(evt);
            }
        });
        mLook.add(mlookMetal);

        bgLookAndFeel.add(mlookGTK);
        mlookGTK.setText("GTK"); // NOI18N
        mlookGTK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mlookGTKActionPerformed(evt);
            }
        });
        mLook.add(mlookGTK);

        bgLookAndFeel.add(mlookNimbus);
        mlookNimbus.setText("Nimbus"); // NOI18N
        mlookNimbus.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mlookNimbusActionPerformed(evt);
            }
        });
        mLook.add(mlookNimbus);

        bgLookAndFeel.add(mlookMotif);
        mlookMotif.setText("Motif"); // NOI18N
        mlookMotif.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mlookMotifActionPerformed(evt);
            }
        });
        mLook.add(mlookMotif);

        bgLookAndFeel.add(mlookWindows);
        mlookWindows.setText("Windows"); // NOI18N
        mlookWindows.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mlookWindowsActionPerformed(evt);
            }
        });
        mLook.add(mlookWindows);

        mOptions.add(mLook);

        mLanguage.setText(bundle.getString("Language")); // NOI18N
        mLanguage.setName("mLanguage"); // NOI18N

        // The language items share bgLanguage. getPreferences selects the saved one, and their
        // handlers only ask for a restart.
        bgLanguage.add(rbDefault);
        rbDefault.setSelected(true);
        rbDefault.setText(bundle.getString("Default")); // NOI18N
        rbDefault.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbDefaultActionPerformed(evt);
            }
        });
        mLanguage.add(rbDefault);

        bgLanguage.add(rbEnglish);
        rbEnglish.setText(bundle.getString("English")); // NOI18N
        rbEnglish.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbEnglishActionPerformed(evt);
            }
        });
        mLanguage.add(rbEnglish);

        bgLanguage.add(rbGerman);
        rbGerman.setText(bundle.getString("German")); // NOI18N
        rbGerman.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbGermanActionPerformed(evt);
            }
        });
        mLanguage.add(rbGerman);

        mOptions.add(mLanguage);

        menuBar.add(mOptions);

        helpMenu.setText(bundle.getString("Help")); // NOI18N

        mSupport.setText("Support Forum"); // NOI18N
        mSupport.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mSupportActionPerformed(evt);
            }
        });
        helpMenu.add(mSupport);

        mNewVersion.setText(bundle.getString("Check_for_new_version")); // NOI18N
        mNewVersion.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mNewVersionActionPerformed(evt);
            }
        });
        helpMenu.add(mNewVersion);

        mAbout.setText(bundle.getString("About...")); // NOI18N
        mAbout.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mAboutActionPerformed(evt);
            }
        });
        helpMenu.add(mAbout);

        menuBar.add(helpMenu);

        // A menu used as a clickable update marker in the menu bar. updateIcon hides it until the
        // delayed version check returns true.
        mUpdate.setToolTipText(bundle.getString("New_version_available")); // NOI18N
        mUpdate.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                mUpdateMousePressed(evt);
            }
        });
        menuBar.add(mUpdate);

        setJMenuBar(menuBar);

        final GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(mainPanel,
                        GroupLayout.DEFAULT_SIZE,
                        785, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(mainPanel,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE));

        // Sizes the frame from the preferred sizes, including the 800 by 599 main panel.
        pack();
    }// </editor-fold>                        

    /**
     * Hides the update marker and sets its icon, then starts a timer that fires after 10000 ms. On
     * that tick the timer stops itself and shows the marker only if versionCheck(false) returns
     * true.
     */
    private void updateIcon() {
        mUpdate.setVisible(false);
        final Icon upd = new ImageIcon(GalteNexUi.class.getResource("resources/update_recommended.png"));
        mUpdate.setIcon(upd);
        tVersion = new javax.swing.Timer(10000, new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                java.lang.System.out.println("x");
                tVersion.stop();
                mUpdate.setVisible(versionCheck(false));
            }

        });
        tVersion.start();
    }

    /**
     * Runs before any bundle is loaded. A stored value of 0, or any value other than 1 and 2,
     * leaves the JVM default locale unchanged.
     */
    private void setLanguage() {
        final int lang = prefs.getInt(prefLanguage, 0);
        if (lang == 1) {
            Locale.setDefault(Locale.ENGLISH);
        }
        if (lang == 2) {
            Locale.setDefault(Locale.GERMAN);
        }
    }

    /**
     * Reads table columns as 0 Boolean enabled, 1 String name and 2 Double pixel size. A row is
     * listed only when enabled and its value is above zero; null counts as false or 0. For a row
     * (true, Cam, 6.456) the item reads Cam (6.46) in an English locale. A cell of another type
     * throws ClassCastException, which is caught outside the loop, so the remaining rows are
     * skipped.
     */
    private void fillCbCamera() {
        // removeAllItems clears the selection, so after a refill the first added item becomes
        // selected.
        cbCamera.removeAllItems();
        int i = 0;
        try {
            for (i = 0; i < camList.tCamera.getRowCount(); i++) {
                Boolean b = (Boolean) camList.tCamera.getValueAt(i, 0);
                if (b == null) {
                    b = false;
                }
                Double d = (Double) camList.tCamera.getValueAt(i, 2);
                if (d == null) {
                    d = 0.0;
                }
                if (b && (d > 0.0)) {
                    final String c = (String) camList.tCamera.getValueAt(i, 1);
                    final String p = d2f.format(camList.tCamera.getValueAt(i, 2));
                    cbCamera.addItem(c + space1 + "(" + p + ")");
                }
            }
        } catch (final Exception e) {
            java.lang.System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Routes the panel's mouse, motion and component events to the handler methods below.
     * componentShown is what recenters the view after each hide-and-show of the panel.
     */
    private void initIPanel() {
        iPanel.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(final java.awt.event.MouseEvent evt) {
                iPanelMouseClicked(evt);
            }

            @Override
            public void mouseReleased(final java.awt.event.MouseEvent evt) {
                iPanelMouseReleased(evt);
            }

            @Override
            public void mouseExited(final java.awt.event.MouseEvent evt) {
                iPanelMouseExited(evt);
            }

            @Override
            public void mouseEntered(final java.awt.event.MouseEvent evt) {
                iPanelMouseEntered(evt);
            }
        });
        iPanel.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {

            @Override
            public void mouseDragged(final java.awt.event.MouseEvent evt) {
                iPanelMouseDragged(evt);
            }

            @Override
            public void mouseMoved(final java.awt.event.MouseEvent evt) {
                iPanelMouseMoved(evt);
            }
        });
        iPanel.addComponentListener(new java.awt.event.ComponentAdapter() {

            @Override
            public void componentShown(final java.awt.event.ComponentEvent evt) {
                iPanelComponentShown(evt);
            }
        });
    }

    /**
     * The chooser opens at the last path. On approval the path is remembered before openFile runs,
     * even if the file then fails to load.
     */
    private void mOpenActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mOpenActionPerformed
        jFileChooser1.setSelectedFile(new java.io.File(imageFilePath));
        jFileChooser1.setFileFilter(extFilter);
        final int returnVal = jFileChooser1.showOpenDialog(mainPanel);
        if (returnVal == javax.swing.JFileChooser.APPROVE_OPTION) {
            imageFilePath = jFileChooser1.getSelectedFile().getAbsolutePath();
            openFile(jFileChooser1.getSelectedFile().getAbsolutePath());
        }
    }//GEN-LAST:event_mOpenActionPerformed

    /**
     * Reads the image with ImageIO, hands it to the panel and magnifier, and clears both points so
     * old marks do not carry over. It then updates the file label and EXIF fields. The panel is
     * hidden and shown again so its componentShown event recenters the view. An exception inside
     * the try puts an image-not-found text and the name into the file label.
     */
    private void openFile(final String fileName) {
        try {
            final File iFile = new File(fileName);
            imgRead = ImageIO.read(iFile);
            paMag.setVisible(false);
            paMag.setImage(imgRead);
            iPanel.setVisible(false);
            iPanel.setImage(imgRead);
            iPanel.setZoom(zoom);
            p1 = null;
            p2 = null;
            iPanel.setPoints(p1, p2);
            paMag.setPoints(p1, p2);
            iPanel.setVisible(true);
            paMag.setVisible(false);
            lbFileName.setToolTipText(translation.getString("File") + dSpace1 + iFile.getAbsolutePath());
            lbFileName.setText(translation.getString("File") + dSpace1 + iFile.getName());
            tfResult.setText(translation.getString("select_two_points"));
            // Runs last, so a focal length from EXIF can overwrite the spinner after the result
            // field has been reset to the point prompt.
            readExif(iFile);
        } catch (final Exception ex) {
            lbFileName.setText(translation.getString("Image_not_found") + space1 + fileName);
            java.lang.System.out.println(ex.getMessage());
        }
    }

    /**
     * Only names ending in .jpg, compared in lower case, are parsed. The original date and the
     * camera model go into the status labels. A positive EXIF focal length replaces the spinner
     * value and unchecks Barlow, and both changes can fire calculate through their listeners.
     * Errors are printed; the inner catch leaves labels already set in place.
     */
    private void readExif(final File iFile) {
        lbDate.setText(space1);
        if (iFile.getName().toLowerCase().endsWith(EXTJPG)) {
            try {
                final Metadata metadata = JpegMetadataReader.readMetadata(iFile);
                final Directory exifDirectory = metadata.getDirectory(ExifDirectory.class);
                try {
                    lbDate.setText(translation.getString("Date:"));
                    // The date label keeps just its caption when the tag is absent, and a blank
                    // when the tag string is null.
                    if (exifDirectory.containsTag(ExifDirectory.TAG_DATETIME_ORIGINAL)) {
                        String s = exifDirectory.getString(ExifDirectory.TAG_DATETIME_ORIGINAL);
                        if (s == null) {
                            s = space1;
                        }
                        lbDate.setText(translation.getString("Date:") + space1 + s);
                    }
                    if (exifDirectory.containsTag(ExifDirectory.TAG_FOCAL_LENGTH)) {
                        final double focusWidth = exifDirectory.getDouble(ExifDirectory.TAG_FOCAL_LENGTH);
                        if (focusWidth > 0) {
                            spFocusWidth.setValue(focusWidth);
                            cbBarlow.setSelected(false);
                        }
                    }
                    lbExifCamera.setText(translation.getString("Camera") + dSpace1);
                    if (exifDirectory.containsTag(ExifDirectory.TAG_MODEL)) {
                        lbExifCamera.setText(translation.getString("Camera") + dSpace1 + exifDirectory.getDescription
                                (ExifDirectory.TAG_MODEL));
                    }
                } catch (final Exception ex) {
                    java.lang.System.out.println(ex.getMessage());
                }
            } catch (final Exception ex) {
                java.lang.System.out.println(ex.getMessage());
            }
        } else {
            lbExifCamera.setText(translation.getString("Camera") + dSpace1);
            lbDate.setText(translation.getString("Date:"));
        }
    }

    /**
     * Scrolls so the middle of the panel sits in the middle of the scroll pane. Example: a 2000 by
     * 1500 panel in an 800 by 450 pane gives view position (600, 525).
     */
    private void centerImage() {
        final Point p = new Point((iPanel.getWidth() - jScrollPane.getWidth()) / 2, (iPanel.getHeight() - jScrollPane
                .getHeight()) / 2);
        jScrollPane.getViewport().setViewPosition(p);
        jScrollPane.getViewport().setViewPosition(p);
    }

    /**
     * Exits at once with status 0. This path does not pass through formWindowClosing, so
     * putPreferences is not called.
     */
    private void exitMenuItemActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
        java.lang.System.exit(0);
    }//GEN-LAST:event_exitMenuItemActionPerformed

    /**
     * Control values are keyed by each control's setName text. The language index comes from the
     * radio item selected now, and setLanguage applies it at the next start.
     */
    private void putPreferences() {
        prefs.put(nImageFilePath, imageFilePath);
        // The position is stored only in the normal state, so a maximized or iconified frame keeps
        // the position stored earlier.
        if (getExtendedState() == javax.swing.JFrame.NORMAL) {
            prefs.putInt("startposx", getBounds().getLocation().x);
            prefs.putInt("startposy", getBounds().getLocation().y);
        }
        prefs.putDouble(spFocusWidth.getName(), (Double) spFocusWidth.getValue());
        prefs.putDouble(spBarlow.getName(), (Double) spBarlow.getValue());
        prefs.putInt(cbCamera.getName(), cbCamera.getSelectedIndex());
        prefs.putInt(cbCalcType.getName(), cbCalcType.getSelectedIndex());
        prefs.putBoolean(cbBarlow.getName(), cbBarlow.isSelected());
        if (rbDefault.isSelected()) {
            prefs.putInt(prefLanguage, 0);
        }
        if (rbEnglish.isSelected()) {
            prefs.putInt(prefLanguage, 1);
        }
        if (rbGerman.isSelected()) {
            prefs.putInt(prefLanguage, 2);
        }
        prefs.putBoolean(mCircle.getName(), mCircle.isSelected());
    }

    /**
     * Defaults when a key is missing: position (0, 0), empty path, focal length 1200, Barlow 2.0,
     * index 0 for both combos, Barlow off, default language and no circle. Setting the spinners
     * and the check box here can fire calculate through their listeners.
     */
    private void getPreferences() {
        setLocation(prefs.getInt("startposx", 0), prefs.getInt("startposy", 0));
        imageFilePath = prefs.get(nImageFilePath, "");
        spFocusWidth.setValue(prefs.getDouble(spFocusWidth.getName(), 1200.0D));
        spBarlow.setValue(prefs.getDouble(spBarlow.getName(), 2.0D));
        // setSelectedIndex throws for an index past the items, for example when fewer cameras are
        // enabled than when the index was saved. The message is printed and the current selection
        // stays.
        try {
            cbCamera.setSelectedIndex(prefs.getInt(cbCamera.getName(), 0));
        } catch (final Exception e) {
            java.lang.System.out.println(translation.getString("cbCamera_Index_Problem"));
        }
        try {
            cbCalcType.setSelectedIndex(prefs.getInt(cbCalcType.getName(), 0));
        } catch (final Exception e) {
            java.lang.System.out.println(translation.getString("cbCalcType_Index_Problem"));
        }
        cbBarlow.setSelected(prefs.getBoolean(cbBarlow.getName(), false));
        final int lang = prefs.getInt(mLanguage.getName(), 0);
        if (lang == 0) {
            rbDefault.setSelected(true);
        }
        if (lang == 1) {
            rbEnglish.setSelected(true);
        }
        if (lang == 2) {
            rbGerman.setSelected(true);
        }
        mCircle.setSelected(prefs.getBoolean(mCircle.getName(), false));
        // The circle flag is pushed into both views here because setSelected does not fire the
        // menu item's action handler.
        iPanel.setShowCircle(mCircle.isSelected());
        paMag.setShowCircle(mCircle.isSelected());
    }

    /**
     * Each zoom handler hides the panel, sets the factor and shows the panel again. The show fires
     * componentShown, which recenters the view.
     */
    private void m050ActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m050ActionPerformed
        iPanel.setVisible(false);
        zoom = 0.5D;
        iPanel.setZoom(zoom);
        iPanel.setVisible(true);
    }//GEN-LAST:event_m050ActionPerformed

    private void m100ActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m100ActionPerformed
        iPanel.setVisible(false);
        zoom = 1.0D;
        iPanel.setZoom(zoom);
        iPanel.setVisible(true);
    }//GEN-LAST:event_m100ActionPerformed

    /**
     * The dialog is modal, so setVisible blocks until it closes and dispose then releases it; a
     * new dialog is built on each call.
     */
    private void mAboutActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mAboutActionPerformed
        diaAbout = new DiaAbout(this, true);
        diaAbout.setBounds(new java.awt.Rectangle(450, 225));
        diaAbout.setLocationRelativeTo(this);
        diaAbout.setVisible(true);
        diaAbout.dispose();
    }//GEN-LAST:event_mAboutActionPerformed

    /**
     * Does nothing while no camera is listed. Otherwise it writes a prompt when no image is loaded
     * or fewer than two points are set. With both points set it writes the result for the mode
     * selected in cbCalcType.
     */
    private void calculate() {
        if (cbCamera.getItemCount() > 0) {
            if (imgRead == null) {
                tfResult.setText(translation.getString("open_an_image"));
            } else if ((p1 != null) && (p2 != null)) {
                switch (cbCalcType.getSelectedIndex()) {
                    case 0: {
                        // Mode 0 text: the angle from pixel2ArcSec, the raw pixel distance with
                        // one decimal, and absDistance, which is empty when the distance spinner
                        // is 0.
                        tfResult.setText(translation.getString("Angle:") + space1 + arcSec2String(pixel2ArcSec
                                (distanceOf(p1, p2))) + space3 + translation.getString("Pixel:") + space1 + d1f
                                .format(distanceOf
                                        (p1, p2)) + space3 + absDistance());
                        break;
                    }
                    case 1: {
                        // Modes 1 and 2 divide by or multiply with the entered angle, so a 0.0
                        // angle from inAngle yields the enter-angle prompt instead.
                        if (inAngle.getAngleRad() == 0.0) {
                            tfResult.setText(translation.getString("EnterAngle"));
                        } else {
                            tfResult.setText(translation.getString("PixelSize") + space1 + d2f.format(calcPixelSize())
                                    + space1 + translation.getString("micrometer"));
                        }
                        break;
                    }
                    case 2: {
                        if (inAngle.getAngleRad() == 0.0) {
                            tfResult.setText(translation.getString("EnterAngle"));
                        } else {
                            tfResult.setText(translation.getString("FocusWidth") + space1 + d2f.format(calcFocusWidth())
                                    + space1 + translation.getString("mm"));
                        }
                        break;
                    }
                }
            } else {
                tfResult.setText(translation.getString("select_two_points"));
            }
        }
    }

    /**
     * Computes pixel size in micrometres as angle times effective focal length over pixel
     * distance, times 1000. Example: 0.0005 rad, 1200 and 100 pixels give 0.0005 * 1200 / 100 *
     * 1000 = 6.0. With Barlow 2 the focal length becomes 2400 and the result 12.0.
     */
    private double calcPixelSize() {
        double ps = 0.0d;
        double fw = (Double) spFocusWidth.getValue();
        if (cbBarlow.isSelected()) {
            fw = fw * (Double) spBarlow.getValue();
        }
        try {
            // calculate calls this only with both points set, so the distance is non-zero unless
            // the points coincide. Dividing a double by 0 gives infinity rather than an exception.
            ps = inAngle.getAngleRad() * fw / distanceOf(p1, p2) * 1000.0d;
        } catch (final Exception e) {
            tfResult.setText(e.getLocalizedMessage());
        }
        return ps;
    }

    /**
     * Inverse of calcPixelSize, using the pixel size parsed from the camera item. It takes pixels
     * times pixel size over angle, divides by 1000, then divides by the Barlow factor when
     * checked. Example: 100 pixels, 6.0 and 0.0005 rad give 100 * 6 / 0.0005 / 1000 = 1200, or 600
     * with Barlow 2.
     */
    private double calcFocusWidth() {
        double fw = 0.0d;
        try {
            fw = distanceOf(p1, p2) * pixelSize() / inAngle.getAngleRad() / 1000.0d;
            if (cbBarlow.isSelected()) {
                fw = fw / (Double) spBarlow.getValue();
            }
        } catch (final Exception e) {
            tfResult.setText(e.getLocalizedMessage());
        }
        return fw;
    }

    /**
     * Turns the angle into radians (arcsec / 360 / 3600 * 2 pi) and multiplies by the distance
     * spinner, giving the arc length in the spinner's unit. Example: 103.13 arcsec is about 0.0005
     * rad; at distance 384000 this gives about 192. Returns an empty string when the distance is
     * 0.
     */
    private String absDistance() {

        String sDist = "";
        double rdistance;
        final double abstand = (Double) spDistance.getValue();
        if (abstand > 0.0D) {
            rdistance = (pixel2ArcSec(distanceOf(p1, p2)) / 360.0D / 60.0d / 60.0D) * 2.0D * Math.PI * (Double)
                    spDistance
                    .getValue();
            // Values under 1000 keep up to three decimals; larger ones are shown as whole numbers
            // with grouping.
            if (rdistance < 1000.0D) {
                sDist = d3f.format(rdistance) + space1 + cbUnit.getSelectedItem().toString();
            } else {
                sDist = d0f.format(rdistance) + space1 + cbUnit.getSelectedItem().toString();
            }
            // For the unit at index 2 the value is rescaled. Above 0.001 it is multiplied by 149.5
            // and labelled with item 1; otherwise it is multiplied by 149500000 and labelled with
            // item 0. Example: 0.01 becomes 1.495 with the item 1 label.
            if (cbUnit.getSelectedIndex() == 2) {
                if (rdistance > 0.001D) {
                    sDist = d3f.format(rdistance * 149.5D) + space1 + cbUnit.getItemAt(1);
                } else {
                    sDist = d3f.format(rdistance * 149500000.0D) + space1 + cbUnit.getItemAt(0);
                }
            }
            sDist = (translation.getString("Abs.Distance:") + space1 + sDist);
        }
        return (sDist);
    }

    /*
     * convert arcsec into degrees, minutes and seconds
     */
    public String arcSec2String(final Double arcSec) {
        // Splits whole degrees and minutes by int truncation, leaving the seconds with a fraction.
        // Degree and minute parts are left out when zero. Example: 3725.4 arcsec gives 1 degree, 2
        // minutes and 5.4 seconds; 103.13 gives 1 minute and 43.1 seconds.
        final int deg = (int) (arcSec / 60 / 60);
        final Double rest = arcSec - (deg * 60 * 60);
        final int min = (int) (rest / 60);
        final Double sec = rest - (min * 60);
        String s = "";
        if (deg > 0) {
            s = d0f.format(deg) + translation.getString("deg_") + space1;
        }
        if (min > 0) {
            s += d0f.format(min) + translation.getString("min_") + space1;
        }
        return (s + d1f.format(sec) + translation.getString("sec"));
    }

    /**
     * Each input listener below simply recomputes, so any change to an input refreshes the result
     * line.
     */
    private void cbBarlowStateChanged(final javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_cbBarlowStateChanged
        calculate();
    }//GEN-LAST:event_cbBarlowStateChanged

    private void spBarlowStateChanged(final javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spBarlowStateChanged
        calculate();
    }//GEN-LAST:event_spBarlowStateChanged

    private void spFocusWidthStateChanged(final javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spFocusWidthStateChanged
        calculate();
    }//GEN-LAST:event_spFocusWidthStateChanged

    private void cbCameraActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbCameraActionPerformed
        calculate();
    }//GEN-LAST:event_cbCameraActionPerformed

    /**
     * Mode 0 hides the angle inputs and enables distance and focal length. Mode 1 shows the angle
     * inputs and disables the distance inputs. Mode 2 also disables focal length, which
     * calcFocusWidth does not read. The result is then recomputed for the new mode.
     */
    private void cbCalcTypeActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbCalcTypeActionPerformed
        switch (cbCalcType.getSelectedIndex()) {
            case 0: {
                tfAngle.setVisible(false);
                lbAngle.setVisible(false);
                btAngle.setVisible(false);
                lbDistance.setEnabled(true);
                spDistance.setEnabled(true);
                cbUnit.setEnabled(true);
                lbFocusWidth.setEnabled(true);
                spFocusWidth.setEnabled(true);
                lbmm.setEnabled(true);
                break;
            }
            case 1: {
                tfAngle.setVisible(true);
                lbAngle.setVisible(true);
                btAngle.setVisible(true);
                lbDistance.setEnabled(false);
                spDistance.setEnabled(false);
                cbUnit.setEnabled(false);
                lbFocusWidth.setEnabled(true);
                spFocusWidth.setEnabled(true);
                lbmm.setEnabled(true);
                break;
            }
            case 2: {
                tfAngle.setVisible(true);
                lbAngle.setVisible(true);
                btAngle.setVisible(true);
                lbDistance.setEnabled(false);
                spDistance.setEnabled(false);
                cbUnit.setEnabled(false);
                lbFocusWidth.setEnabled(false);
                spFocusWidth.setEnabled(false);
                lbmm.setEnabled(false);
                break;
            }
        }
        calculate();
    }//GEN-LAST:event_cbCalcTypeActionPerformed

    /**
     * The language radios only show the restart notice. The choice is saved on closing and applied
     * by setLanguage at the next start.
     */
    private void rbGermanActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbGermanActionPerformed
        languageChange();
    }//GEN-LAST:event_rbGermanActionPerformed

    private void rbEnglishActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbEnglishActionPerformed
        languageChange();
    }//GEN-LAST:event_rbEnglishActionPerformed

    private void rbDefaultActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbDefaultActionPerformed
        languageChange();
    }//GEN-LAST:event_rbDefaultActionPerformed

    /**
     * The left button places point 1; any other button, such as the right, places point 2.
     */
    private void iPanelMouseClicked(final java.awt.event.MouseEvent evt) {//GEN-FIRST:event_iPanelMouseClicked
        if (evt.getButton() == MouseEvent.BUTTON1) {
            setPoints(1, evt);
        } else {
            setPoints(2, evt);
        }
    }//GEN-LAST:event_iPanelMouseClicked

    /**
     * Restores the crosshair after a drag switched the cursor to the move shape.
     */
    private void iPanelMouseReleased(final java.awt.event.MouseEvent evt) {//GEN-FIRST:event_iPanelMouseReleased
        iPanel.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.CROSSHAIR_CURSOR));
    }//GEN-LAST:event_iPanelMouseReleased

    /**
     * A drag moves the magnifier and, near a mark, moves that mark; curPos and the 80 limit are
     * both in image pixels. distanceOf returns 0 for a null point, so with one point missing the
     * test always passes. With only p1 set, any drag moves p1; with only p2 set, p2 moves; with
     * none set, p1 is placed. With both set, the nearer point moves if it lies within 80 pixels.
     */
    private void iPanelMouseDragged(final java.awt.event.MouseEvent evt) {//GEN-FIRST:event_iPanelMouseDragged
        iPanel.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.MOVE_CURSOR));
        dragMag(evt);
        final Point curPos = new Point((int) (evt.getPoint().x / zoom), (int) (evt.getPoint().y / zoom));
        if ((distanceOf(p1, curPos) < 80) || (distanceOf(p2, curPos) < 80)) {
            if (p2 == null) {
                setPoints(1, evt);
            }
            if (p1 == null) {
                setPoints(2, evt);
            }
            if ((p1 != null) && (p2 != null)) {
                if (distanceOf(p1, curPos) < distanceOf(p2, curPos)) {
                    setPoints(1, evt);
                } else {
                    setPoints(2, evt);
                }
            }
        }
    }//GEN-LAST:event_iPanelMouseDragged

    /**
     * Entering hides the magnifier until the next move shows it again.
     */
    private void iPanelMouseEntered(final java.awt.event.MouseEvent evt) {//GEN-FIRST:event_iPanelMouseEntered
        paMag.setVisible(false);
        iPanel.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.CROSSHAIR_CURSOR));
    }//GEN-LAST:event_iPanelMouseEntered

    private void iPanelMouseExited(final java.awt.event.MouseEvent evt) {//GEN-FIRST:event_iPanelMouseExited
        paMag.setVisible(false);
        iPanel.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_iPanelMouseExited

    /**
     * The magnifier appears on the first move after an image is loaded, and focus moves to the
     * distance spinner.
     */
    private void iPanelMouseMoved(final java.awt.event.MouseEvent evt) {//GEN-FIRST:event_iPanelMouseMoved
        dragMag(evt);
        if ((imgRead != null) && !paMag.isVisible()) {
            paMag.setVisible(true);
            spDistance.requestFocus();
        }
    }//GEN-LAST:event_iPanelMouseMoved

    /**
     * Points the magnifier at the image pixel under the cursor and places it 30 pixels right of
     * and 10 below the cursor, in panel coordinates. If that would cross the visible area's right
     * or bottom limit less magSize and the gap, it flips to the other side. Example: view x 0,
     * pane width 800 and magSize 128 give xmax 642, so at x 650 the left edge goes to 650 - 30 -
     * 128 = 492.
     */
    private void dragMag(final MouseEvent evt) {
        int x, y;
        x = evt.getXOnScreen();
        y = evt.getYOnScreen();
        int distx = 30, disty = 10;
        final int xmax = jScrollPane.getViewport().getViewPosition().x + jScrollPane.getWidth() - magSize - distx;
        final int ymax = jScrollPane.getViewport().getViewPosition().y + jScrollPane.getHeight() - magSize - disty;
        // Divided by zoom so the magnifier samples the image pixel under the cursor: at zoom 2,
        // panel x 300 is image x 150.
        final int xs = (int) (evt.getX() / zoom);
        final int ys = (int) (evt.getY() / zoom);
        paMag.setXY(xs, ys);
        x = evt.getX();
        y = evt.getY();
        if (x + distx > xmax) {
            distx = -distx - magSize;
        }
        if (y + disty > ymax) {
            disty = -disty - magSize;
        }
        paMag.setBounds(x + distx, y + disty, paMag.getSize().width, paMag.getSize().height);
        if (imgRead != null) {
            paMag.repaint();
            spDistance.requestFocus();
        }
    }

    /**
     * The menu handlers map 0 to Metal, 1 to GTK, 3 to Nimbus, 2 to Motif and 4 to Windows,
     * matching the switches in setLookAndFeel and markLookAndFeel.
     */
    private void mlookMetalActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mlookMetalActionPerformed
        setLookAndFeel(0);
    }//GEN-LAST:event_mlookMetalActionPerformed

    private void mlookGTKActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mlookGTKActionPerformed
        setLookAndFeel(1);
    }//GEN-LAST:event_mlookGTKActionPerformed

    private void mlookNimbusActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mlookNimbusActionPerformed
        setLookAndFeel(nimbusLookAndFeel);
    }//GEN-LAST:event_mlookNimbusActionPerformed

    private void mlookMotifActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mlookMotifActionPerformed
        setLookAndFeel(2);
    }//GEN-LAST:event_mlookMotifActionPerformed

    private void mlookWindowsActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mlookWindowsActionPerformed
        setLookAndFeel(4);
    }//GEN-LAST:event_mlookWindowsActionPerformed

    private void formWindowClosed(final java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
    }//GEN-LAST:event_formWindowClosed

    /**
     * Saves every preference while the frame is closing, before EXIT_ON_CLOSE ends the JVM.
     */
    private void formWindowClosing(final java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        putPreferences();
    }//GEN-LAST:event_formWindowClosing

    private void spDistanceStateChanged(final javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spDistanceStateChanged
        calculate();
    }//GEN-LAST:event_spDistanceStateChanged

    private void cbUnitActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbUnitActionPerformed
        calculate();
    }//GEN-LAST:event_cbUnitActionPerformed

    private void mCenterActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mCenterActionPerformed
        centerImage();
    }//GEN-LAST:event_mCenterActionPerformed

    private void btCalculateActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btCalculateActionPerformed
        calculate(); //GEN-LAST:event_btCalculateActionPerformed
    }

    /**
     * The command-line file is opened here, once the frame is shown. Its absolute path becomes the
     * chooser's starting path, and the field is cleared so a later open event does nothing.
     */
    private void formWindowOpened(final java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        if (clArgument != null) {
            imageFilePath = new File(clArgument).getAbsolutePath();
            openFile(clArgument);
            clArgument = null;
        }
    }//GEN-LAST:event_formWindowOpened

    /**
     * Clicking or typing in the angle field and pressing the ... button all open the same dialog.
     */
    private void tfAngleMouseClicked(final java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tfAngleMouseClicked
        showInAngle();
    }//GEN-LAST:event_tfAngleMouseClicked

    private void tfAngleKeyPressed(final java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tfAngleKeyPressed
        showInAngle();
    }//GEN-LAST:event_tfAngleKeyPressed

    private void btAngleActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btAngleActionPerformed
        showInAngle();
    }//GEN-LAST:event_btAngleActionPerformed

    /**
     * camList is modal, so setVisible returns only after the user closes it. The combo is then
     * rebuilt from its table, which resets the selection to the first listed camera.
     */
    private void mCamerasActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mCamerasActionPerformed
        camList.setLocationRelativeTo(this);
        camList.setVisible(true);
        fillCbCamera();
    }//GEN-LAST:event_mCamerasActionPerformed

    /**
     * The properties dialog gets the remembered path only while an image is loaded, otherwise
     * null. It is modal and disposed after closing.
     */
    private void mPropertiesActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mPropertiesActionPerformed
        diaProperties = new DiaProperties(this, true);
        if (imgRead != null) {
            diaProperties.setIFileName(imageFilePath);
        } else {
            diaProperties.setIFileName(null);
        }
        diaProperties.setLocationRelativeTo(this);
        diaProperties.setVisible(true);
        diaProperties.dispose();
    }//GEN-LAST:event_mPropertiesActionPerformed

    private void m200ActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_m200ActionPerformed
        iPanel.setVisible(false);
        zoom = 2.0D;
        iPanel.setZoom(zoom);
        iPanel.setVisible(true);
    }//GEN-LAST:event_m200ActionPerformed

    private void mCircleActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mCircleActionPerformed
        iPanel.setShowCircle(mCircle.isSelected());
        paMag.setShowCircle(mCircle.isSelected());
        iPanel.repaint();
    }//GEN-LAST:event_mCircleActionPerformed

    /**
     * Clears the marks in both views and in the fields. The result line is not recomputed until
     * the next input.
     */
    private void mDeletePointsActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mDeletePointsActionPerformed
        iPanel.setPoints(null, null);
        paMag.setPoints(null, null);
        p1 = null;
        p2 = null;
        iPanel.repaint();
    }//GEN-LAST:event_mDeletePointsActionPerformed

    /**
     * The menu item and the update marker both run the check with its dialog enabled; the returned
     * flag is not used here.
     */
    private void mNewVersionActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mNewVersionActionPerformed
        versionCheck(true);
    }//GEN-LAST:event_mNewVersionActionPerformed

    private void mUpdateMousePressed(final java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mUpdateMousePressed
        versionCheck(true);
    }//GEN-LAST:event_mUpdateMousePressed

    /**
     * Opens supportUrl in the desktop browser. Failures, such as a platform without desktop
     * support, are printed.
     */
    private void mSupportActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mSupportActionPerformed
        try {
            java.awt.Desktop.getDesktop().browse(new java.net.URI(supportUrl));
        } catch (final Exception ex) {
            java.lang.System.out.println(ex.getMessage());
        }
    }//GEN-LAST:event_mSupportActionPerformed

    /**
     * Passes the dialog flag, the window title and the four version fields to ClUpdateCheck and
     * returns its result. updateIcon's timer uses that result to show or hide the marker.
     */
    private boolean versionCheck(final boolean dialog) {
        final ClUpdateCheck uc = new ClUpdateCheck();
        return uc.updateCheck(dialog, getTitle(), majorVersion, minorVersion, build, revision);
    }

    /**
     * Show dialog to enter/change angle
     */
    private void showInAngle() {
        // Places the modal dialog at the angle label's x position and 20 pixels above the field.
        // Once it closes, the field shows the dialog's angle text and the result is recomputed.
        inAngle.setLocation(lbAngle.getLocationOnScreen().x, tfAngle.getLocationOnScreen().y - 20);
        inAngle.setVisible(true);
        tfAngle.setText(inAngle.getAngleString());
        calculate();
    }

    /**
     * Fires when the panel becomes visible, which openFile and the zoom handlers cause by hiding
     * and reshowing it.
     */
    private void iPanelComponentShown(final java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_iPanelComponentShown
        centerImage();
    }//GEN-LAST:event_iPanelComponentShown

    /**
     * Set look and feel
     *
     * @param look
     */
    private void setLookAndFeel(final int look) {
        // Applies the look and feel for the code and stores the code. An unknown code matches no
        // case but is still stored. If setting fails, the stored code is left unchanged and a
        // message is shown; the dialog is skipped in headless mode.
        try {
            switch (look) {
                case 0: {
                    javax.swing.UIManager.setLookAndFeel(javax.swing.plaf.metal.MetalLookAndFeel.class
                            .getName());
                    break;
                }
                case 1: {
                    javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
                    break;
                }
                case 2: {
                    javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
                    break;
                }
                case nimbusLookAndFeel: {
                    javax.swing.UIManager.setLookAndFeel(javax.swing.plaf.nimbus.NimbusLookAndFeel.class
                            .getName());
                    break;
                }
                case 4: {
                    javax.swing.UIManager
                            .setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                    break;
                }
            }
            prefs.putInt(lookAndFeel, look);
            // The refresh runs only once jFileChooser1 exists, that is after initComponents. It
            // covers the frame, both long-lived dialogs and the chooser.
            if (jFileChooser1 != null) {
                javax.swing.SwingUtilities.updateComponentTreeUI(camList);
                javax.swing.SwingUtilities.updateComponentTreeUI(inAngle);
                javax.swing.SwingUtilities.updateComponentTreeUI(this);
                javax.swing.SwingUtilities.updateComponentTreeUI(jFileChooser1);
            }
        } catch (final Exception e) {
            try {
                javax.swing.JOptionPane.showMessageDialog(this, e.getLocalizedMessage().toString(), this.getTitle()
                        , javax.swing.JOptionPane.INFORMATION_MESSAGE);
            } catch (java.awt.HeadlessException ex) {
            }
            java.lang.System.out.println(e.getMessage());
        }
    }

    /**
     * select radiobutton for marking the current look and feel
     *
     * @param look
     */
    private void markLookAndFeel(final int look) {
        // Selects the radio item for the code without applying the look and feel. An unknown code
        // leaves the designer's Metal selection.
        try {
            switch (look) {
                case 0: {
                    mlookMetal.setSelected(true);
                    break;
                }
                case 1: {
                    mlookGTK.setSelected(true);
                    break;
                }
                case 2: {
                    mlookMotif.setSelected(true);
                    break;
                }
                case nimbusLookAndFeel: {
                    mlookNimbus.setSelected(true);
                    break;
                }
                case 4: {
                    mlookWindows.setSelected(true);
                    break;
                }
            }
        } catch (final Exception e) {
            java.lang.System.out.println(e.getMessage());
            javax.swing.JOptionPane.showMessageDialog(this, e.getLocalizedMessage().toString(), this.getTitle(),
                    javax.swing.JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Only shows a restart notice. The new language takes effect at the next start, after
     * putPreferences has saved it.
     */
    private void languageChange() {
        javax.swing.JOptionPane.showMessageDialog(this, translation
                .getString("Language_has_been_changed_-_please_restart_Galtenex"), this.getTitle(), javax.swing
                        .JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * calculate pixelSize, e.g. from combobox
     */
    private Double pixelSize() {
        // With no selected item, toString throws a NullPointerException, which is caught, and 1.0
        // is returned.
        String s;
        try {
            s = cbCamera.getSelectedItem().toString();
            if (s == null) {
                return 1.0D;
            }
        } catch (final Exception e1) {
            return 1.0D;
        }
        cbCamera.hidePopup();
        try {
            // Parses the text between the last '(' and the last ')', turning a comma into a dot,
            // so Cam (6,45) gives 6.45. Without parentheses, subSequence(0, -1) throws; that or a
            // non-number shows an error dialog and returns 1.0.
            final String sv = s.subSequence(s.lastIndexOf("(") + 1, s.lastIndexOf(")")).toString();
            return Double.valueOf(sv.replace(",", "."));
        } catch (final Exception e) {
            javax.swing.JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), translation.getString
                    ("Pixel_Size"), javax.swing.JOptionPane.ERROR_MESSAGE);
            return 1.0D;
        }
    }

    /**
     * calulate angle between pixels with the current pixel size
     */
    Double pixel2ArcSec(final Double pixel) {
        // Converts a pixel distance to arcseconds. Pixels times pixel size, divided by 1000, over
        // the effective focal length gives radians, and 360 * 3600 / (2 pi) turns those into
        // arcseconds. Example: 100 pixels, 6.0 and 1200 with no Barlow give 0.6 / 1200 = 0.0005
        // rad, about 103.13 arcsec; Barlow 2 halves it.
        Double barlow = 1.0D;
        if (cbBarlow.isSelected()) {
            barlow = (Double) spBarlow.getValue();
        }
        return pixel / ((Double) spFocusWidth.getValue()) / 1000.0D / 2.0D / Math.PI * 360.0D * 60.0D * 60.0D / barlow
                * pixelSize();
    }

    /**
     * calulate pixel between angles with the current pixel size
     */
    Double arcSec2Pixel(final Double arcsec) {
        // Exact inverse of pixel2ArcSec with the same Barlow and pixel-size inputs: 103.13 arcsec
        // at 1200 and 6.0 gives back about 100 pixels.
        Double barlow = 1.0D;
        if (cbBarlow.isSelected()) {
            barlow = (Double) spBarlow.getValue();
        }
        return ((arcsec * ((Double) spFocusWidth.getValue()) * 1000.0D * 2.0D * Math.PI) / 360.0D / 60.0D / 60.0D
                * barlow)
                / pixelSize();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(final String args[]) {
        // Builds and shows the frame on the calling thread; the command-line arguments go to the
        // constructor.
        new GalteNexUi(args).setVisible(true);
    }

    private javax.swing.ButtonGroup bgLanguage;
    private javax.swing.ButtonGroup bgLookAndFeel;
    private javax.swing.ButtonGroup bgZoom;
    private javax.swing.JButton btAngle;
    private javax.swing.JButton btCalculate;
    private javax.swing.JCheckBox cbBarlow;
    /**
     * Raw JComboBox types; their items are Strings added by the constructor and fillCbCamera.
     */
    private javax.swing.JComboBox cbCalcType;
    private javax.swing.JComboBox cbCamera;
    private javax.swing.JComboBox cbUnit;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JFileChooser jFileChooser1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel lbAngle;
    private javax.swing.JLabel lbBarlow;
    private javax.swing.JLabel lbCamera;
    private javax.swing.JLabel lbDate;
    private javax.swing.JLabel lbDetermine;
    private javax.swing.JLabel lbDistance;
    private javax.swing.JLabel lbExifCamera;
    private javax.swing.JLabel lbFileName;
    private javax.swing.JLabel lbFocusWidth;
    private javax.swing.JLabel lbmm;
    private javax.swing.JRadioButtonMenuItem m050;
    private javax.swing.JRadioButtonMenuItem m100;
    private javax.swing.JRadioButtonMenuItem m200;
    private javax.swing.JMenuItem mAbout;
    private javax.swing.JMenuItem mCameras;
    private javax.swing.JMenuItem mCenter;
    private javax.swing.JCheckBoxMenuItem mCircle;
    private javax.swing.JMenuItem mDeletePoints;
    private javax.swing.JMenu mLanguage;
    private javax.swing.JMenu mLook;
    private javax.swing.JMenuItem mNewVersion;
    private javax.swing.JMenuItem mOpen;
    private javax.swing.JMenu mOptions;
    private javax.swing.JMenuItem mProperties;
    private javax.swing.JMenuItem mSupport;
    private javax.swing.JMenu mUpdate;
    private javax.swing.JMenu mView;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JRadioButtonMenuItem mlookGTK;
    private javax.swing.JRadioButtonMenuItem mlookMetal;
    private javax.swing.JRadioButtonMenuItem mlookMotif;
    private javax.swing.JRadioButtonMenuItem mlookNimbus;
    private javax.swing.JRadioButtonMenuItem mlookWindows;
    private javax.swing.JRadioButtonMenuItem rbDefault;
    private javax.swing.JRadioButtonMenuItem rbEnglish;
    private javax.swing.JRadioButtonMenuItem rbGerman;
    private javax.swing.JSpinner spBarlow;
    private javax.swing.JSpinner spDistance;
    private javax.swing.JSpinner spFocusWidth;
    private javax.swing.JTextField tfAngle;
    private javax.swing.JTextField tfResult;
    // End of variables declaration//GEN-END:variables

    private void setPoints(final int mouseButton, final MouseEvent evt) {
        if (mouseButton == MouseEvent.BUTTON1) {
            // getPoint returns a new Point, so scaling it in place leaves the event unchanged.
            p1 = evt.getPoint();
            p1.x = (int) (p1.x / zoom);
            p1.y = (int) (p1.y / zoom);
            iPanel.setPoints(p1, p2);
            paMag.setPoints(p1, p2);
            calcDistance();
            calculate();
        } else {
            p2 = evt.getPoint();
            p2.x = (int) (p2.x / zoom);
            p2.y = (int) (p2.y / zoom);
            iPanel.setPoints(p1, p2);
            paMag.setPoints(p1, p2);
            calcDistance();
            calculate();
        }
    }

    private void calcDistance() {
        distanceOf(p1, p2);
    }

    /**
     * returns the distance (pixel) between two points
     */
    public static Double distanceOf(final Point p1, final Point p2) {
        if ((p1 != null) && (p2 != null)) {
            final int dx = (p2.x - p1.x);
            final int dy = (p2.y - p1.y);
            return Math.sqrt((dx * dx) + (dy * dy));
        }
        return 0.0D;
    }
}
