/*
 * A dialog that shows a read-only two-column table of file facts and JPEG EXIF metadata for a file
 * name set beforehand. The table is rebuilt each time the dialog is shown: componentShown calls
 * fillTable, so setIFileName must be called before the dialog becomes visible. fillTable clears
 * all rows, then adds the name, folder and size. For names ending in ".jpg" it also reads the
 * metadata, adds a chosen set of main EXIF tags through fillLine, and then lists every tag of
 * every metadata directory. Exceptions are printed to standard output and end the filling early,
 * but rows already added stay in the table.
 */
package GalteNex;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifDirectory;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * DiaProperties.java
 * 
 * Dialog to show image properties (file name, folder, exif data, ...)
 *
 */
@SuppressWarnings("serial")
public class DiaProperties extends JDialog {
    /**
     * This anonymous model returns false for every cell, so the table cannot be edited.
     */
    private DefaultTableModel     mProperties  = new DefaultTableModel () {
                                                    @Override
                                                    public boolean isCellEditable (int rowIndex, int mColIndex) {
                                                        return false;
                                                    }
                                               };
    /**
     * Path of the file to describe. While it is null, fillTable leaves the table empty.
     */
    private String              iFileName;
    private static final DecimalFormat d0f = new DecimalFormat("###,##0");

    private static final String    line          = "------------------------------";
    private static final ResourceBundle translation = ResourceBundle.getBundle("GalteNex/resources/DiaProperties");
    /**
     * Makes sure the main-data header row is added only once per fill, just before the first main
     * tag with a non-empty description. fillTable resets it each time.
     */
    private boolean             headerPrinted = false;

    /**
     * Creates a new DiaProperties dialog.
     * 
     * @param parent Parent of dialog.
     * @param modal Dialog modal.
     */
    public DiaProperties(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Must run after initComponents, because it uses tProperties, which initComponents
        // creates.
        createTable();
    }

    /**
     * Init GUI and localization.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        tProperties = new JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(translation.getString("Properties")); // NOI18N
        // Filling on show, rather than in the constructor, picks up the file name set most
        // recently.
        addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent evt) {
                    formComponentShown(evt);
                }
            });

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tProperties.setModel(mProperties);
        tProperties.setName("tProperties"); // NOI18N
        tProperties.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(tProperties);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );

        pack();
    } // end of initComponents

    /**
     * Fill table with contents.
     * 
     * @param evt
     */
    private void formComponentShown(ComponentEvent evt) {
        fillTable();
    }
    
    /**
     * Initialize table.
     */
    private void createTable() {
        // The two columns read as property name and value. Every row added later is an array of
        // two elements in this order.
        mProperties.addColumn(translation.getString("Property"));
        mProperties.addColumn(translation.getString("Value"));
        tProperties.getTableHeader().setReorderingAllowed(false);

    }

    /**
     * Create one line of table with values from given image file.
     * 
     * @param tag Exif tag.
     * @param exifDirectory Exif directory from image.
     */
    private void fillLine(int tag, Directory exifDirectory) {
        // A failure while reading one tag is printed and only that tag is skipped; the caller goes
        // on with the next fillLine.
        try {
            // Tags that are missing, or whose description is empty, add no row. If none of the
            // main tags produce a row, the main header never appears.
            if (exifDirectory.containsTag(tag)) {
                String         value = exifDirectory.getDescription(tag);
                String         label = exifDirectory.getTagName(tag);
                if (value.length() > 0) {
                    if (!headerPrinted) {
                        mProperties.addRow(new Object[] {translation.getString("------_Main_Exif_Data_------"), line});
                        headerPrinted = true;
                    }
                    mProperties.addRow(new Object[] {label, value});
                }
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }
    
    /**
     * Clear table and fill with contents.
     */
    private void fillTable() {
        // The row count is taken once before the loop because each removeRow(0) shrinks the model.
        // Looping on getRowCount with i rising would remove only about half of the rows.
        int            rowCount = mProperties.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            mProperties.removeRow(0);
        }
        // Reset so the main header can appear again for the new file.
        headerPrinted = false;
        if (iFileName != null) {
            File           iFile = new File(iFileName);
            mProperties.addRow(new Object[] {translation.getString("Filename"), iFile.getName()});
            // The cell holds the parent File object, which the table shows through its string
            // form.
            mProperties.addRow(new Object[] {translation.getString("Directory"), iFile.getParentFile()});
            // The size uses the default locale's grouping, for example 1234567 becomes "1,234,567"
            // followed by the bytes label. java.io.File.length gives 0 for a missing file.
            mProperties.addRow(new Object[] {translation.getString("Size"), d0f.format(iFile.length()) + " " + translation.getString("bytes")});
            // The case-insensitive suffix test accepts only ".jpg", so files ending in ".jpeg" get
            // the basic rows only.
            if (iFileName.toLowerCase().endsWith(".jpg"))
            try {
                Metadata           metadata;
                metadata = JpegMetadataReader.readMetadata(new File(iFileName));
                // fillLine reads each main tag from this EXIF directory, and the order of the
                // calls below sets the order of the rows.
                Directory          exifDirectory  = metadata.getDirectory(ExifDirectory.class);
                fillLine(ExifDirectory.TAG_IMAGE_DESCRIPTION, exifDirectory);
                fillLine(ExifDirectory.TAG_DATETIME, exifDirectory);
                fillLine(ExifDirectory.TAG_MAKE, exifDirectory);
                fillLine(ExifDirectory.TAG_MODEL, exifDirectory);
                fillLine(ExifDirectory.TAG_FOCAL_LENGTH, exifDirectory);
                fillLine(ExifDirectory.TAG_FNUMBER, exifDirectory);
                fillLine(ExifDirectory.TAG_EXPOSURE_TIME, exifDirectory);
                fillLine(ExifDirectory.TAG_ISO_EQUIVALENT, exifDirectory);
                fillLine(ExifDirectory.TAG_GPS_INFO, exifDirectory);
                fillLine(ExifDirectory.TAG_USER_COMMENT, exifDirectory);
                
                // The second header is added whenever the metadata was read, even if no main tag
                // was shown.
                mProperties.addRow(new Object[] {translation.getString("------_All_Exif_Data_------"), line});
                @SuppressWarnings("unchecked")
                Iterator<Directory> directories = metadata.getDirectoryIterator();
                 // Every directory is listed here, the EXIF directory included, so the main tags
                 // appear a second time in this section.
                 while (directories.hasNext()) {
                    Directory          directory  = directories.next();
                     // iterate through tags and add them to the table
                     @SuppressWarnings("unchecked")
                    Iterator<Tag>            tags       = directory.getTagIterator();
                    while (tags.hasNext()) {
                        Tag                tag        = tags.next();
                        mProperties.addRow(new Object[] {tag.getTagName(), tag.getDescription()});
                    }
                }
            } catch (Exception ex) {
                // Whatever failed stops the rest of the EXIF rows, while earlier rows stay in the
                // table.
                System.out.println(ex.getMessage());
            }
        }
    }
    
    /**
     * Set filename.
     * 
     * @param iFileName Filename.
     */
    public void setIFileName(String iFileName) {
        // Takes effect the next time the dialog is shown, because only componentShown rebuilds the
        // table.
        this.iFileName = iFileName;
    }
    

    // Variables declaration - do not modify                     
    private JScrollPane jScrollPane1;
    private JTable tProperties;
    // End of variables declaration                   

}
