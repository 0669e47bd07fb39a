/*
 * Shows the program name and the running version in a small dialog: the constructor builds the
 * labels and the close button from the DiaAbout resource bundle, reads the version from
 * GalteNexUi's static version fields, lays everything out in one centred column and packs the
 * window to fit.
 */
package GalteNex;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * DiaAbout.java
 * 
 * Dialog that shows name and version of the program.
 *
 */
@SuppressWarnings("serial")
public class DiaAbout extends JDialog {

    /**
     * Creates a new DiaAbout dialog.
     * 
     * @param parent Parent of dialog.
     * @param modal Modal flag.
     */
    public DiaAbout(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Init GUI and localization.
     */
    private void initComponents() {
        lbName = new JLabel();
        lbVersion = new JLabel();
        btClose = new JButton();
        ResourceBundle resourceBundle = ResourceBundle.getBundle("GalteNex/resources/DiaAbout");
        // Closing from the window frame disposes the dialog, whereas the close button only hides
        // it; in both cases setVisible(true) can show it again.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(resourceBundle.getString("About")); // NOI18N

        // deriveFont keeps the look and feel's font family and only makes it bold at 18 points.
        lbName.setFont(lbName.getFont().deriveFont(Font.BOLD, 18.0f));
        lbName.setText("Galtenex"); // NOI18N
        lbName.setName("lbName"); // NOI18N

        lbVersion.setText(resourceBundle.getString("Version") + " " + GalteNexUi.majorVersion + "."
                + GalteNexUi.minorVersion + "." + GalteNexUi.build + "." + GalteNexUi.revision);
        lbVersion.setName("lbVersion"); // NOI18N

        btClose.setText(resourceBundle.getString("Close")); // NOI18N
        btClose.setName("btClose"); // NOI18N
        btClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The flexible container gaps on both sides centre the single column of name, version and
        // button when the dialog is wider than its content.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(lbName)
                    .addComponent(lbVersion)
                    .addComponent(btClose))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Fixed 18 pixel gaps keep name, version and button apart, while the flexible gaps above
        // and below share any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(lbName)
                .addGap(18, 18, 18)
                .addComponent(lbVersion)
                .addGap(18, 18, 18)
                .addComponent(btClose)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    } // end of initComponents

    // Variables declaration - do not modify
    private JButton btClose;
    private JLabel  lbName;
    private JLabel  lbVersion;
    // End of variables declaration

}
