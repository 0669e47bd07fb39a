/*
 * Keeps the user's camera list both in a three-column table and in the user preferences. The
 * constructor builds the table and buttons, then loads the rows with readCameras. Add and Delete
 * change the model, and both the Close button and closing the window go through closeList, which
 * commits an open cell edit, writes every row back with storeCameras and hides the dialog. Each
 * row is stored under keys with the row index appended, next to one key that holds the row count.
 */
package GalteNex;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

/**
 * DiaCameraList.java
 * 
 * Dialog to edit the list of cameras (use, name, pixel size in micrometer). The list is stored in
 * the preferences when the dialog closes.
 *
 */
@SuppressWarnings("serial")
public class DiaCameraList extends JDialog {
    /**
     * Key of the stored row count, which readCameras uses as the number of rows to read.
     */
    private static final String prefCount = "cameraCount";
    private static final String prefUse = "cameraUse";
    private static final String prefName = "cameraName";
    private static final String prefSize = "cameraSize";
    /**
     * userNodeForPackage with getClass() picks the preferences node for the package of the actual
     * class.
     */
    private final Preferences prefs = Preferences.userNodeForPackage(this.getClass());

    /**
     * Column 0 use, 1 camera name, 2 pixel size. The declared classes give a check box in column 0
     * and a Double after editing column 2, which GalteNexUi.fillCbCamera() casts to.
     */
    private final DefaultTableModel mCamera = new DefaultTableModel() {
                    // The order must match the three column identifiers set in initComponents;
                    // Boolean makes the table draw a check box, and Double makes it edit the size
                    // as a number.
                    private final Class<?>[] types = {Boolean.class, String.class, Double.class};

                    @Override
                    public Class<?> getColumnClass(int columnIndex) {
                        return types[columnIndex];
                    }
                };

    /**
     * Creates a new DiaCameraList dialog.
     * 
     * @param parent Parent of dialog.
     * @param modal Modal flag.
     */
    public DiaCameraList(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // readCameras has to come after initComponents: DefaultTableModel trims each added row to
        // the current column count, which stays zero until the column identifiers are set.
        readCameras();
    }

    /**
     * Init GUI and localization.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        tCamera = new JTable();
        btAdd = new JButton();
        btDelete = new JButton();
        btClose = new JButton();
        ResourceBundle resourceBundle = ResourceBundle.getBundle("GalteNex/resources/DiaCameraList");

        setTitle(resourceBundle.getString("Cameras")); // NOI18N
        // Sending the window close through closeList stores the list the same way the Close button
        // does.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                closeList();
            }
        });

        mCamera.setColumnIdentifiers(new Object[] {resourceBundle.getString("Use"),
                    resourceBundle.getString("Camera"), resourceBundle.getString("Pixel_Size")});
        tCamera.setModel(mCamera);
        tCamera.setName("tCamera"); // NOI18N
        tCamera.getTableHeader().setReorderingAllowed(false);
        tCamera.getColumnModel().getColumn(0).setMaxWidth(90);
        jScrollPane1.setViewportView(tCamera);

        btAdd.setText(resourceBundle.getString("Add")); // NOI18N
        btAdd.setName("btAdd"); // NOI18N
        btAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Commits a pending edit before the row count changes, so the typed value lands in
                // its own row and is not dropped.
                stopEditing();
                // A new row starts empty, and storeCameras saves it as not in use and without name
                // or size keys.
                mCamera.addRow(new Object[] {null, null, null});
            }
        });

        btDelete.setText(resourceBundle.getString("Delete")); // NOI18N
        btDelete.setName("btDelete"); // NOI18N
        btDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopEditing();
                // getSelectedRow gives -1 when no row is selected, and then the click does
                // nothing.
                if (tCamera.getSelectedRow() >= 0) {
                    mCamera.removeRow(tCamera.getSelectedRow());
                }
            }
        });

        btClose.setText(resourceBundle.getString("Close")); // NOI18N
        btClose.setName("btClose"); // NOI18N
        btClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeList();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(btAdd)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btDelete)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btClose)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btAdd)
                    .addComponent(btDelete)
                    .addComponent(btClose))
                .addContainerGap())
        );

        pack();
    } // end of initComponents

    /**
     * Commits a cell that is still being edited.
     */
    private void stopEditing() {
        if (tCamera.isEditing()) {
            // If the editor rejects its text, for example a non-number in the Double size column,
            // stopCellEditing returns false and the cell keeps its earlier value.
            tCamera.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Stores the list and hides the dialog.
     */
    private void closeList() {
        // The edit must be committed before storeCameras reads the model; otherwise a value still
        // in the editor would not be saved.
        stopEditing();
        storeCameras();
        setVisible(false);
    }

    /**
     * Reads the list from the preferences; the first start gets the cameras of the camera box.
     */
    private void readCameras() {
        // -1 marks that no list was ever stored, whereas a stored count of 0, after the user
        // deleted every row, gives an empty list and no default rows.
        final int count = prefs.getInt(prefCount, -1);
        if (count < 0) {
            // This starting list is used only on the first start; with count -1 the loop below
            // runs zero times.
            mCamera.addRow(new Object[] {true, "Pentax *ist DS", 7.8});
            mCamera.addRow(new Object[] {true, "Canon EOS 20D", 6.4});
            mCamera.addRow(new Object[] {true, "TouCam", 5.6});
        }
        for (int i = 0; i < count; i++) {
            // The size is kept as text and read back with Double.valueOf, so a stored "4.5"
            // becomes 4.5; a missing key leaves the cell empty.
            final String size = prefs.get(prefSize + i, null);
            mCamera.addRow(new Object[] {prefs.getBoolean(prefUse + i, false), prefs.get(prefName + i, null),
                        size == null ? null : Double.valueOf(size)});
        }
    }

    /**
     * Stores the list in the preferences. An empty cell removes its key.
     */
    private void storeCameras() {
        // The count is rewritten on each store; keys of rows beyond it may remain in the node, but
        // readCameras never reads past the count.
        prefs.putInt(prefCount, mCamera.getRowCount());
        for (int i = 0; i < mCamera.getRowCount(); i++) {
            // Column 0 holds Booleans from the check box editor, or null for a newly added row,
            // and null is stored as false.
            final Boolean use = (Boolean) mCamera.getValueAt(i, 0);
            prefs.putBoolean(prefUse + i, use != null && use);
            final Object name = mCamera.getValueAt(i, 1);
            final Object size = mCamera.getValueAt(i, 2);
            if (name == null) {
                prefs.remove(prefName + i);
            } else {
                prefs.put(prefName + i, name.toString());
            }
            if (size == null) {
                prefs.remove(prefSize + i);
            } else {
                // toString of the Double from the number editor gives text such as "4.5", which
                // Double.valueOf in readCameras parses back.
                prefs.put(prefSize + i, size.toString());
            }
        }
    }

    // Variables declaration - do not modify
    private JButton     btAdd;
    private JButton     btClose;
    private JButton     btDelete;
    private JScrollPane jScrollPane1;
    public  JTable      tCamera;
    // End of variables declaration

}
