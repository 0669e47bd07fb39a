/*
 * A dialog that takes an angle as degrees, minutes and seconds through three spinners. OK adds
 * them up to a total in arcseconds, stores it in arcsec and hides the dialog. Cancel only hides
 * it, so arcsec keeps its last accepted value, or 0.0 if none was accepted. Callers show the
 * dialog and then read getAngle, getAngleRad or getAngleString once it is hidden. getAngleString
 * reads the spinners directly rather than arcsec, so after Cancel it reflects the edited values
 * that were not accepted.
 */
package GalteNex;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

/**
 * DiaInputAngle.java
 * 
 * Dialog to input a angle value.
 *
 */
@SuppressWarnings("serial")
public class DiaInputAngle extends JDialog {            // Angle input dialog.
    /**
     * d2f formats the seconds with grouping and at most two decimals; d0f formats whole degrees
     * and minutes.
     */
    private final DecimalFormat d2f  = new DecimalFormat("###,##0.##");
    private final DecimalFormat d0f  = new DecimalFormat("###,##0");
    /**
     * Separator appended after each unit symbol in getAngleString, so the result always ends with
     * a space.
     */
    private final String        space1        = " ";

    /**
     * Total angle in arcseconds. Only btOkActionPerformed writes it, so it stays 0.0 until OK is
     * pressed once.
     */
    private double              arcsec        = 0.0;

    /**
     * Creates a new DiaInputAngle dialog modal/non-modal.
     * 
     * @param parent Parent of dialog.
     * @param modal Modal flag.
     */
    public DiaInputAngle(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Init GUI and localization.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        btCancel = new JButton();
        btOk = new JButton();
        spDegree = new JSpinner();
        spMinute = new JSpinner();
        spSecond = new JSpinner();
        // All labels and button texts come from this bundle, so each key used below must exist in
        // it.
        ResourceBundle resourceBundle = ResourceBundle.getBundle("GalteNex/resources/InputAngle");
        setTitle(resourceBundle.getString("Enter_Angle")); // NOI18N
        setResizable(false);

        jLabel1.setText(resourceBundle.getString("Degree")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel2.setText(resourceBundle.getString("Minutes")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setText(resourceBundle.getString("Seconds")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        btCancel.setText(resourceBundle.getString("Cancel")); // NOI18N
        btCancel.setName("btCancel"); // NOI18N
        btCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btCancelActionPerformed(evt);
            }
        });

        btOk.setText(resourceBundle.getString("OK")); // NOI18N
        btOk.setName("btOk"); // NOI18N
        btOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btOkActionPerformed(evt);
            }
        });

        // Integer model from 0 to 90; btOkActionPerformed and getAngleString rely on its value
        // being an Integer when they cast it.
        spDegree.setModel(new SpinnerNumberModel(0, 0, 90, 1));
        spDegree.setName("spDegree"); // NOI18N

        // Integer minutes from 0 to 59.
        spMinute.setModel(new SpinnerNumberModel(0, 0, 59, 1));
        spMinute.setName("spMinute"); // NOI18N

        // Seconds use a Double model and may reach 5999, well over one minute. The largest total
        // is therefore 90*3600 + 59*60 + 5999 = 333539 arcsec. The cast to Double in
        // btOkActionPerformed depends on this model type.
        spSecond.setModel(new SpinnerNumberModel(0.0d, 0.0d, 5999.0d, 1.0d));
        spSecond.setName("spSecond"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3)
                    .addComponent(jLabel2)
                    .addComponent(btOk, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
                .addGap(29, 29, 29)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btCancel)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(spSecond)
                        .addComponent(spDegree, GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE)
                        .addComponent(spMinute)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(spDegree, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(spMinute, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(spSecond, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btOk)
                    .addComponent(btCancel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the fixed-size dialog to the preferred layout computed above.
        pack();
    } // end of initComponents

    /**
     * Accepts input and terminate dialog.
     * 
     * @param evt
     */
    private void btOkActionPerformed(ActionEvent evt) {
        // Converts everything to arcseconds. For example, 1 degree, 30 minutes and 15.5 seconds
        // give 3600 + 1800 + 15.5 = 5415.5.
        arcsec = (((Integer)spDegree.getValue()).intValue() * 60 * 60
          + ((Integer)spMinute.getValue()).intValue() * 60
          + ((Double)spSecond.getValue()).doubleValue());
        // Hiding the dialog returns control to a caller blocked in a modal setVisible(true).
        setVisible(false);
    }
    
    /**
     * Cancels dialog.
     * 
     * @param evt
     */
    private void btCancelActionPerformed(ActionEvent evt) {
        // Leaves arcsec untouched, so getAngle still returns the previously accepted value.
        setVisible(false);
    }
    
    /**
     * Returns entered angle value in arcsec.
     * 
     * @return Arcsec value.
     */
    public double getAngle() {
        return arcsec;
    }
    
    /**
     * Returns entered angle value in Radians.
     * 
     * @return Value in Radians.
     */
    public double getAngleRad() {
        // Divides by 3600 to get degrees, then converts to radians. For example, 5415.5 arcsec is
        // about 1.5043 degrees, or about 0.02626 rad.
        return Math.toRadians(arcsec / 60.0 / 60.0);
    }
    
    /**
     * Returns entered angle value as String.
     * 
     * @return Angle value as String with nls symbols.
     */
    public String getAngleString() {
        String degstr = "";
        // The degree part is left out when it is zero; minutes and seconds always appear. For
        // example, 0, 5 and 2.25 give "5" + min + " 2.25" + sec + " ".
        if (((Integer)spDegree.getValue()).intValue() > 0)
            degstr = d0f.format(spDegree.getValue()) + ResourceBundle.getBundle("GalteNex/resources/InputAngle").getString("deg") + space1;
        // Each unit symbol is looked up again from the bundle, and the numbers use the default
        // locale's grouping and decimal signs.
        degstr += d0f.format(spMinute.getValue()) + ResourceBundle.getBundle("GalteNex/resources/InputAngle").getString("min") + space1 +
        d2f.format(spSecond.getValue()) + ResourceBundle.getBundle("GalteNex/resources/InputAngle").getString("sec") + space1;
        
        return degstr;
    }

    // Variables declaration - do not modify                     
    private JButton btCancel;
    private JButton btOk;
    private JLabel  jLabel1;
    private JLabel  jLabel2;
    private JLabel  jLabel3;
    private JSpinner spDegree;
    private JSpinner spMinute;
    private JSpinner spSecond;
    // End of variables declaration                   

}
