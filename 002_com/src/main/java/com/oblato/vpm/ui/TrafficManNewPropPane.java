/*
 * A Swing form for creating or editing one traffic management entry, with its name, description,
 * type, guaranteed and maximum bandwidth, and, for type 3 only, a maximum instance count. The
 * constructor lays out the widgets, attaches listeners and then loads values from the inherited
 * trafficObj, with doneInit muting the change listener while values load. Bandwidth is held in
 * Kbps in the data object, and the form shows it as a spinner value plus a Kbps/Mbps/Gbps unit,
 * scaling by 1024 per step in both directions. validateValues checks the input and reports the
 * first problem in an error dialog. syncValues then builds a changed clone of the entry without
 * touching the original.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class TrafficManNewPropPane extends AbsTrafficManPropPane {

    /**
     * Shared by the static initializer and all instances to log errors that are caught and
     * swallowed.
     */
    static Logger logger = Logger.getLogger(TrafficManNewPropPane.class);

    final static String resourceFile = "com.oblato.vpm.ui.Resource";

    static ResourceBundle res = null;

    private static String nameLbl;

    private static String descLbl;

    private static String typeLbl;

    private static String minBandwidthLbl;

    private static String maxBandwidthLbl;

    private static String maxInstanceLbl;

    private static String minBandwidthErrorMsg;

    private static String maxBandwidthErrorMsg;

    private static String maxInstanceErrorMsg;

    private static String maxLowerMinErrorMsg;

    /**
     * Preferred pane size; resourceDefaults sets it to 450 by 300 and the resource bundle may
     * override it.
     */
    private static int rootPaneWidth = 0;

    private static int rootPaneHeight = 0;

    private static final String GENERIC_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

    /**
     * Unit labels; index 0, 1 and 2 match the switch cases in the unit listeners, and the same
     * strings are compared in syncValues and validateValues.
     */
    private static final String[] UNITS = { "Kbps", "Mbps", "Gbps" };

    /**
     * Spinner upper bound when the unit is Kbps: 1000000000.
     */
    private static int LIMIT_BW_BY_KB = 1000 * 1000 * 1000;

    /**
     * Upper bound for Mbps, using integer division: 1000000000 / 1024 = 976562.
     */
    private static int LIMIT_BW_BY_MB = LIMIT_BW_BY_KB / 1024;

    /**
     * Upper bound for Gbps: 976562 / 1024 = 953.
     */
    private static int LIMIT_BW_BY_GB = LIMIT_BW_BY_MB / 1024;

    private static int LIMIT_MAX_INSTANCE = 256;

    private static int DEFDAULT_MAX_INSTANCE = 128;

    /**
     * Type names for cbxType, where combo index i maps to type i + 1.
     */
    private final static String[] TYPES;

    static {

        // Defaults are set before the bundle is loaded so every label and message has a value even
        // if loading or lookup throws.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }

        // Assigned outside the try so the final array always gets a value, whatever happens with
        // localization.
        TYPES = new String[] { TrafficMgmtObj.getTypeDesc(1), TrafficMgmtObj.getTypeDesc(2), TrafficMgmtObj.getTypeDesc(3) };

    }

    /**
     * False while populateValues writes into the widgets, so the name field's document listener
     * does not report content status for text that was loaded rather than typed.
     */
    private boolean doneInit = false;

    private JLabel lblName = new JLabel();

    private JTextField txtName;

    private JLabel lblDesc = new JLabel();

    private JTextPane txtDesc;

    private JLabel lblType = new JLabel();

    private JComboBox cbxType = new JComboBox(TYPES);

    private JLabel lblMinBandwidth = new JLabel();

    /**
     * Both bandwidth spinners start with the Kbps range, which matches the first unit that the
     * unit combo boxes show.
     */
    private IntSpinner spnMinBandwidth = new IntSpinner(0, 0, LIMIT_BW_BY_KB, 1);

    private JComboBox cbxMinBandwidth = new JComboBox(UNITS);

    private JLabel lblMaxBandwidth = new JLabel();

    private IntSpinner spnMaxBandwidth = new IntSpinner(0, 0, LIMIT_BW_BY_KB, 1);

    private JComboBox cbxMaxBandwidth = new JComboBox(UNITS);

    private JLabel lblMaxInstance = new JLabel();

    /**
     * Starts at DEFDAULT_MAX_INSTANCE (128) within 1 to 256.
     */
    private IntSpinner spnMaxInstance = new IntSpinner(DEFDAULT_MAX_INSTANCE, 1, LIMIT_MAX_INSTANCE, 1);

    private static void resourceDefaults() {

        rootPaneWidth = 450;

        rootPaneHeight = 300;

        nameLbl = "Name:";

        descLbl = "Description:";

        typeLbl = "Type:";

        minBandwidthLbl = "Guaranteed bandwidth:";

        maxBandwidthLbl = "Maximum bandwidth:";

        maxInstanceLbl = "Maximum instance:";

        minBandwidthErrorMsg = "The guaranteed bandwidth setting cannot exceed {0} " + "Kbps, {1} Mbps, or {2} Gbps.";

        maxBandwidthErrorMsg = "The maximum bandwidth setting cannot exceed {0} " + "Kbps, {1} Mbps, or {2} Gbps.";

        maxInstanceErrorMsg = "The maximum instance setting must be between 1 and {0}.";

        maxLowerMinErrorMsg = "The Maximum bandwidth setting cannot be lower than the " + "Guaranteed bandwidth setting.";

    }

    /**
     * Each key replaces its default only when LocalizeUtils returns non-null, so a missing key
     * leaves the English default in place.
     */
    private static void initLocalization() {

        try {
            Integer resInt = LocalizeUtils.getResInt(res, "TrafficManNewPropPane.ui.rootPaneWidth");
            if (resInt != null)
                rootPaneWidth = resInt.intValue();

            resInt = LocalizeUtils.getResInt(res, "TrafficManNewPropPane.ui.rootPaneHeight");
            if (resInt != null)
                rootPaneHeight = resInt.intValue();

            String resStr = LocalizeUtils.getResStr(res, "ui.nameColonLbl");
            if (resStr != null)
                nameLbl = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.descrColonLbl");
            if (resStr != null)
                descLbl = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.typeColonLbl");
            if (resStr != null)
                typeLbl = resStr;

            resStr = LocalizeUtils.getResStr(res, "TrafficManNewPropPane.ui.minBandwidthLbl");
            if (resStr != null)
                minBandwidthLbl = resStr;

            resStr = LocalizeUtils.getResStr(res, "TrafficManNewPropPane.ui.maxBandwidthLbl");
            if (resStr != null)
                maxBandwidthLbl = resStr;

            resStr = LocalizeUtils.getResStr(res, "TrafficManNewPropPane.ui.maxInstanceLbl");
            if (resStr != null)
                maxInstanceLbl = resStr;

            resStr = LocalizeUtils.getResStr(res, "TrafficManNewPropPane.msg.minBandwidthErrorMsg");
            if (resStr != null)
                minBandwidthErrorMsg = resStr;

            resStr = LocalizeUtils.getResStr(res, "TrafficManNewPropPane.msg.maxBandwidthErrorMsg");
            if (resStr != null)
                maxBandwidthErrorMsg = resStr;

            resStr = LocalizeUtils.getResStr(res, "TrafficManNewPropPane.msg.maxInstanceErrorMsg");
            if (resStr != null)
                maxInstanceErrorMsg = resStr;

            resStr = LocalizeUtils.getResStr(res, "TrafficManNewPropPane.msg.maxLowerMinErrorMsg");
            if (resStr != null)
                maxLowerMinErrorMsg = resStr;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * The order matters: jbInit creates txtName and txtDesc, initialize attaches listeners to
     * them, and populateValues relies on both. Any exception is logged and swallowed, so the pane
     * can end up only partly built.
     */
    public TrafficManNewPropPane(IPropertyManager pm, ArrayList<TrafficMgmtObj> allTraffic, TrafficMgmtObj tobj, boolean newMode) {

        super(pm, allTraffic, tobj, newMode);

        try {
            jbInit();

            initialize();

            populateValues();

            this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Toggles every label and input of the form together, including the max instance pair, which
     * may be hidden.
     */
    public void setGUIEnabled(boolean enabled) {

        lblName.setEnabled(enabled);
        txtName.setEnabled(enabled);
        lblDesc.setEnabled(enabled);
        txtDesc.setEnabled(enabled);
        lblType.setEnabled(enabled);
        cbxType.setEnabled(enabled);
        lblMinBandwidth.setEnabled(enabled);
        spnMinBandwidth.setEnabled(enabled);
        cbxMinBandwidth.setEnabled(enabled);
        lblMaxBandwidth.setEnabled(enabled);
        spnMaxBandwidth.setEnabled(enabled);
        cbxMaxBandwidth.setEnabled(enabled);
        lblMaxInstance.setEnabled(enabled);
        spnMaxInstance.setEnabled(enabled);
    }

    /**
     * Builds the layout. The main grid holds the name row, the description row, a 25-pixel
     * vertical strut and the type panel. The type panel's four rows are type, maximum bandwidth,
     * guaranteed bandwidth and maximum instance, with a spinner and a unit combo on each bandwidth
     * row.
     */
    private void jbInit() {

        lblName.setAlignmentX(LEFT_ALIGNMENT);
        lblName.setText(nameLbl);
        lblName.setHorizontalAlignment(SwingConstants.LEFT);

        lblDesc.setAlignmentX(LEFT_ALIGNMENT);
        lblDesc.setText(descLbl);
        lblDesc.setHorizontalAlignment(SwingConstants.LEFT);
        lblDesc.setVerticalAlignment(SwingConstants.TOP);

        lblType.setAlignmentX(LEFT_ALIGNMENT);
        lblType.setText(typeLbl);
        lblType.setHorizontalAlignment(SwingConstants.RIGHT);

        lblMaxBandwidth.setAlignmentX(LEFT_ALIGNMENT);
        lblMaxBandwidth.setText(maxBandwidthLbl);
        lblMaxBandwidth.setHorizontalAlignment(SwingConstants.RIGHT);

        lblMinBandwidth.setAlignmentX(LEFT_ALIGNMENT);
        lblMinBandwidth.setText(minBandwidthLbl);
        lblMinBandwidth.setHorizontalAlignment(SwingConstants.RIGHT);

        lblMaxInstance.setAlignmentX(LEFT_ALIGNMENT);
        lblMaxInstance.setText(maxInstanceLbl);
        lblMaxInstance.setHorizontalAlignment(SwingConstants.RIGHT);

        txtName = new JTextField();

        txtDesc = new JTextPane();

        JScrollPane scpDesc = new JScrollPane(txtDesc);

        // With no horizontal scrollbar, long description lines wrap in the pane.
        scpDesc.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        scpDesc.setBorder(BorderFactory.createEtchedBorder());
        scpDesc.setPreferredSize(new Dimension(120, 50));

        this.setBorder(BorderFactory.createEmptyBorder(5, 20, 0, 5));
        this.setLayout(new BorderLayout());

        // Add name and description panel.
        final GridBagLayout mainGBL = new GridBagLayout();
        final JPanel mainPnl = new JPanel(mainGBL);

        mainPnl.setLayout(mainGBL);

        final GridBagConstraints mainGBC = new GridBagConstraints();

        mainGBC.anchor = GridBagConstraints.NORTHWEST;
        mainGBC.fill = GridBagConstraints.BOTH;
        mainGBC.insets = new Insets(0, 5, 5, 5);
        mainGBC.ipadx = 0;
        mainGBC.ipady = 0;
        mainGBC.weightx = 0.0;
        mainGBC.weighty = 0.0;
        // RELATIVE puts each label in the next-to-last cell of its row, and the REMAINDER field
        // that follows ends the row, which gives a two-column grid.
        mainGBC.gridwidth = GridBagConstraints.RELATIVE;

        mainPnl.add(lblName, mainGBC);

        mainGBC.weightx = 1.0;
        mainGBC.gridwidth = GridBagConstraints.REMAINDER;

        mainPnl.add(txtName, mainGBC);

        mainGBC.weightx = 0.0;
        mainGBC.gridwidth = GridBagConstraints.RELATIVE;

        mainPnl.add(lblDesc, mainGBC);

        mainGBC.weightx = 1.0;
        mainGBC.gridwidth = GridBagConstraints.REMAINDER;

        mainPnl.add(scpDesc, mainGBC);

        // Add type panel.
        final GridBagLayout typeGBL = new GridBagLayout();
        final JPanel typePnl = new JPanel(mainGBL);

        typePnl.setLayout(typeGBL);

        final GridBagConstraints typeGBC = new GridBagConstraints();

        typeGBC.anchor = GridBagConstraints.NORTHWEST;
        typeGBC.fill = GridBagConstraints.BOTH;
        typeGBC.insets = new Insets(0, 0, 5, 5);
        typeGBC.gridwidth = 1;
        typeGBC.gridheight = 1;
        typeGBC.gridx = 0;
        typeGBC.gridy = 0;
        typeGBC.weighty = 0.0D;
        typeGBC.weightx = 1.0D;

        typeGBL.setConstraints(lblType, typeGBC);
        typePnl.add(lblType);
        typeGBC.gridx += 1;
        typeGBC.weightx = 1.0D;
        typeGBL.setConstraints(cbxType, typeGBC);
        typePnl.add(cbxType);

        Component filler1 = Box.createHorizontalStrut(5);

        typeGBC.gridx += 1;
        typeGBC.weightx = 0.0D;
        typeGBL.setConstraints(filler1, typeGBC);
        typeGBC.gridx = 0;
        typeGBC.gridy += 1;
        typeGBC.weightx = 1.0D;
        typeGBL.setConstraints(lblMaxBandwidth, typeGBC);
        typePnl.add(lblMaxBandwidth);
        typeGBC.gridx += 1;
        typeGBC.weightx = 1.0D;
        typeGBL.setConstraints(spnMaxBandwidth, typeGBC);
        typePnl.add(spnMaxBandwidth);
        typeGBC.gridx += 1;
        typeGBC.weightx = 0.0D;
        typeGBL.setConstraints(cbxMaxBandwidth, typeGBC);
        typePnl.add(cbxMaxBandwidth);
        typeGBC.gridx = 0;
        typeGBC.gridy += 1;
        typeGBC.weightx = 1.0D;
        typeGBL.setConstraints(lblMinBandwidth, typeGBC);
        typePnl.add(lblMinBandwidth);
        typeGBC.gridx += 1;
        typeGBC.weightx = 1.0D;
        typeGBL.setConstraints(spnMinBandwidth, typeGBC);
        typePnl.add(spnMinBandwidth);
        typeGBC.gridx += 1;
        typeGBC.weightx = 0.0D;
        typeGBL.setConstraints(cbxMinBandwidth, typeGBC);
        typePnl.add(cbxMinBandwidth);
        typeGBC.gridx = 0;
        typeGBC.gridy += 1;
        typeGBC.weightx = 1.0D;
        typeGBL.setConstraints(lblMaxInstance, typeGBC);
        typePnl.add(lblMaxInstance);
        typeGBC.gridx += 1;
        typeGBC.weightx = 1.0D;
        typeGBL.setConstraints(spnMaxInstance, typeGBC);
        typePnl.add(spnMaxInstance);

        Component filler3 = Box.createHorizontalStrut(5);

        typeGBC.gridx += 1;
        typeGBC.weightx = 0.0D;
        typeGBL.setConstraints(filler3, typeGBC);
        typePnl.add(filler3);

        // add spacer
        Component filler2 = Box.createVerticalStrut(25);

        mainGBC.weightx = 1.0D;
        mainGBC.gridwidth = GridBagConstraints.REMAINDER;
        mainPnl.add(filler2, mainGBC);

        // Only the type panel gets vertical weight, so extra height goes to it rather than to the
        // name and description rows.
        mainGBC.weightx = 1.0D;
        mainGBC.weighty = 1.0D;
        mainGBC.gridwidth = GridBagConstraints.REMAINDER;
        mainPnl.add(typePnl, mainGBC);
        this.add(mainPnl, BorderLayout.NORTH);

        // Hidden until type 3 is selected; the cbxType item listener in initialize toggles the
        // pair.
        this.lblMaxInstance.setVisible(false);
        this.spnMaxInstance.setVisible(false);
    }

    private void initialize() {

        // When the unit changes, resets the spinner range to that unit's limit and clamps the
        // current number to it. The number itself is not rescaled. For example, 2000000 in Kbps
        // switched to Mbps becomes 976562 Mbps, and switched to Gbps becomes 953.
        cbxMinBandwidth.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                int index = cbxMinBandwidth.getSelectedIndex();
                int minBandwidth = (Integer) spnMinBandwidth.getValue();

                // The Kbps and default cases need no clamp, because the Kbps limit is the largest
                // of the three.
                switch (index) {
                case 0:
                    spnMinBandwidth.setNumberRanges(0, 0, LIMIT_BW_BY_KB, 1);
                    break;
                case 1:
                    if (minBandwidth > LIMIT_BW_BY_MB)
                        minBandwidth = LIMIT_BW_BY_MB;
                    spnMinBandwidth.setNumberRanges(0, 0, LIMIT_BW_BY_MB, 1);
                    break;
                case 2:
                    if (minBandwidth > LIMIT_BW_BY_GB)
                        minBandwidth = LIMIT_BW_BY_GB;
                    spnMinBandwidth.setNumberRanges(0, 0, LIMIT_BW_BY_GB, 1);
                    break;
                default:
                    spnMinBandwidth.setNumberRanges(0, 0, LIMIT_BW_BY_KB, 1);
                    break;
                }

                spnMinBandwidth.setValue(minBandwidth);
            }
        });

        // Same range and clamp logic as the guaranteed-bandwidth listener, applied to the maximum
        // bandwidth spinner.
        cbxMaxBandwidth.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                int index = cbxMaxBandwidth.getSelectedIndex();
                int maxBandwidth = (Integer) spnMaxBandwidth.getValue();

                switch (index) {
                case 0:
                    spnMaxBandwidth.setNumberRanges(0, 0, LIMIT_BW_BY_KB, 1);
                    break;
                case 1:
                    if (maxBandwidth > LIMIT_BW_BY_MB)
                        maxBandwidth = LIMIT_BW_BY_MB;
                    spnMaxBandwidth.setNumberRanges(0, 0, LIMIT_BW_BY_MB, 1);
                    break;
                case 2:
                    if (maxBandwidth > LIMIT_BW_BY_GB)
                        maxBandwidth = LIMIT_BW_BY_GB;
                    spnMaxBandwidth.setNumberRanges(0, 0, LIMIT_BW_BY_GB, 1);
                    break;
                default:
                    spnMaxBandwidth.setNumberRanges(0, 0, LIMIT_BW_BY_KB, 1);
                    break;
                }

                spnMaxBandwidth.setValue(maxBandwidth);
            }
        });

        // Only txtName uses this listener; after each insert or removal it recomputes whether the
        // name is non-blank and passes the result to fireContentStatus.
        DocumentListener contentListener = new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {

                if (!doneInit)
                    return;

                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e) {

                if (!doneInit)
                    return;
                fireContentStatus(getContentState());
            }
        };

        txtName.getDocument().addDocumentListener(contentListener);

        // Reacts only to SELECTED events, so the deselect event for the old item does not toggle
        // visibility a second time.
        cbxType.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {

                try {
                    if (e.getStateChange() == ItemEvent.SELECTED) {

                        // the maximum instance setting only applies to type 3
                        if (cbxType.getSelectedIndex() + 1 == 3) {
                            lblMaxInstance.setVisible(true);
                            spnMaxInstance.setVisible(true);

                        } else {
                            lblMaxInstance.setVisible(false);
                            spnMaxInstance.setVisible(false);
                        }
                    }
                } catch (Throwable x) {
                    x.printStackTrace();
                    logger.error(x.getMessage(), x);
                }
            }
        });
    }

    /**
     * Fills the widgets from trafficObj. A new entry gets its name preselected for typing over,
     * while in edit mode the name is read-only. When there is no bandwidth configuration, the
     * type, bandwidth and instance widgets keep their defaults.
     */
    private void populateValues() {

        doneInit = false;
        txtName.setText(trafficObj.getName());

        if (newMode)
            txtName.selectAll();
        else
            txtName.setEditable(false);

        txtDesc.setText(trafficObj.getDescr());

        TrafficMgmtObj.BWConf bwConf = trafficObj.getBwConf();

        if (bwConf != null) {

            int type = bwConf.getType();

            // Type values run from 1, and combo indexes from 0.
            cbxType.setSelectedIndex(type - 1);

            int maxBandwidth = bwConf.getMaxBW();

            // Picks the largest unit that divides the stored Kbps value exactly. For example,
            // 2097152 gives 2 Gbps, 3072 gives 3 Mbps and 1500 stays 1500 Kbps. Selecting the unit
            // after setting the number runs the unit listener, which applies that unit's range and
            // clamps the number.
            if (maxBandwidth > 0) {
                if (maxBandwidth % 1048576 == 0) {
                    spnMaxBandwidth.setValue(new Integer(maxBandwidth / 1048576));
                    cbxMaxBandwidth.setSelectedItem(UNITS[2]);
                } else if (maxBandwidth % 1024 == 0) {
                    spnMaxBandwidth.setValue(new Integer(maxBandwidth / 1024));
                    cbxMaxBandwidth.setSelectedItem(UNITS[1]);
                } else {
                    spnMaxBandwidth.setValue(new Integer(maxBandwidth));
                    cbxMaxBandwidth.setSelectedItem(UNITS[0]);
                }
            } else {
                // Zero and negative values are shown as-is in Kbps.
                spnMaxBandwidth.setValue(new Integer(maxBandwidth));
                cbxMaxBandwidth.setSelectedItem(UNITS[0]);
            }

            int minBandwidth = bwConf.getMinBW();

            if (minBandwidth > 0) {
                if (minBandwidth % 1048576 == 0) {
                    spnMinBandwidth.setValue(new Integer(minBandwidth / 1048576));
                    cbxMinBandwidth.setSelectedItem(UNITS[2]);
                } else if (minBandwidth % 1024 == 0) {
                    spnMinBandwidth.setValue(new Integer(minBandwidth / 1024));
                    cbxMinBandwidth.setSelectedItem(UNITS[1]);
                } else {
                    spnMinBandwidth.setValue(new Integer(minBandwidth));
                    cbxMinBandwidth.setSelectedItem(UNITS[0]);
                }
            } else {
                spnMinBandwidth.setValue(new Integer(minBandwidth));
                cbxMinBandwidth.setSelectedItem(UNITS[0]);
            }

            // The instance spinner is loaded only for type 3, the same type for which it is
            // visible and saved.
            if (type == 3) {
                spnMaxInstance.setValue(new Integer(bwConf.getMaxInstance()));
            }
        }

        // Loading is finished, so edits to the name from now on report content status.
        doneInit = true;

    }

    /**
     * The name is the only required field. A blank or whitespace-only name turns its label red and
     * returns false. Otherwise the label goes back to the look-and-feel foreground colour.
     */
    public boolean getContentState() {

        Color lblColor = UIManager.getColor("Label.foreground");
        String name = txtName.getText();

        if (name == null || name.trim().equals("")) {
            lblName.setForeground(Color.red);
            return false;
        }

        lblName.setForeground(lblColor);
        return true;
    }

    /**
     * Returns a clone of trafficObj carrying the trimmed name and description and a new BWConf
     * built from the widgets, which leaves the original entry unchanged. It is expected to run
     * after validateValues has returned true.
     */
    public TrafficMgmtObj syncValues() {

        TrafficMgmtObj trafficObj_ = (TrafficMgmtObj) this.trafficObj.clone();
        String name = txtName.getText();

        trafficObj_.setName(name.trim());
        trafficObj_.setDescr(txtDesc.getText().trim());

        TrafficMgmtObj.BWConf bwConf = new TrafficMgmtObj.BWConf();

        // Maps the combo index back to the type number (index 0 gives type 1).
        int type = cbxType.getSelectedIndex() + 1;

        bwConf.setType(type);

        int maxBW = (Integer) spnMaxBandwidth.getValue();
        String unit = (String) cbxMaxBandwidth.getSelectedItem();

        // Turns the spinner number back into Kbps. For example, 3 Mbps gives 3072 and 2 Gbps gives
        // 2097152. A null or unrecognised unit is taken as Kbps.
        if (unit != null && unit.equals(UNITS[1])) {
            bwConf.setMaxBW(maxBW * 1024);
        } else if (unit != null && unit.equals(UNITS[2])) {
            bwConf.setMaxBW(maxBW * 1024 * 1024);
        } else {
            bwConf.setMaxBW(maxBW);
        }

        int minBW = (Integer) spnMinBandwidth.getValue();

        unit = (String) cbxMinBandwidth.getSelectedItem();

        if (unit != null && unit.equals(UNITS[1])) {
            bwConf.setMinBW(minBW * 1024);
        } else if (unit != null && unit.equals(UNITS[2])) {
            bwConf.setMinBW(minBW * 1024 * 1024);
        } else {
            bwConf.setMinBW(minBW);
        }

        // Any other type leaves the new BWConf's max instance at whatever its default is.
        if (type == 3) {
            bwConf.setMaxInstance((Integer) spnMaxInstance.getValue());
        }

        trafficObj_.setBwConf(bwConf);
        return trafficObj_;

    }

    /**
     * Checks run in a fixed order: name, description, guaranteed-bandwidth range,
     * maximum-bandwidth range, maximum not below guaranteed, and instance range. Each failed check
     * shows its own dialog and returns false at once, so only the first problem is reported.
     */
    public boolean validateValues() {
        // validate name for illegal chars
        if (!validateNameField(txtName))
            return false;

        if (!validateDescField(txtDesc))
            return false;

        // A non-null result from containValidValue means the spinner holds an out-of-range value.
        // The message is filled with the three per-unit limits 1000000000, 976562 and 953.
        if (spnMinBandwidth.containValidValue() != null) {
            Object[] args = new Object[] { new Integer(LIMIT_BW_BY_KB), new Integer(LIMIT_BW_BY_MB),
                    new Integer(LIMIT_BW_BY_GB) };
            String msg = MessageFormat.format(minBandwidthErrorMsg, args);

            UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
            return false;
        }

        if (spnMaxBandwidth.containValidValue() != null) {
            Object[] args = new Object[] { new Integer(LIMIT_BW_BY_KB), new Integer(LIMIT_BW_BY_MB),
                    new Integer(LIMIT_BW_BY_GB) };
            String msg = MessageFormat.format(maxBandwidthErrorMsg, args);

            UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
            return false;
        }

        // Both values are converted to Kbps before they are compared, so different units compare
        // correctly. For example, a maximum of 1 Mbps (1024) with a guaranteed 2000 Kbps fails,
        // because 2000 > 1024.
        int maxBW = (Integer) spnMaxBandwidth.getValue();
        String unit = (String) cbxMaxBandwidth.getSelectedItem();

        if (unit != null && unit.equals(UNITS[1])) {
            maxBW *= 1024;
        } else if (unit != null && unit.equals(UNITS[2])) {
            maxBW *= 1024 * 1024;
        }

        int minBW = (Integer) spnMinBandwidth.getValue();

        unit = (String) cbxMinBandwidth.getSelectedItem();

        if (unit != null && unit.equals(UNITS[1])) {
            minBW *= 1024;
        } else if (unit != null && unit.equals(UNITS[2])) {
            minBW *= 1024 * 1024;
        }

        // A maximum of 0 skips this comparison, so any guaranteed value passes it.
        if (maxBW != 0 && minBW > maxBW) {
            UtilDialog.error(getTopLevelAncestor(), maxLowerMinErrorMsg, GENERIC_DIALOG_TITLE);
            return false;
        }

        // Runs for every type, even when the instance spinner is hidden; its value is saved only
        // for type 3.
        if (spnMaxInstance.containValidValue() != null) {
            Object[] args = new Object[] { new Integer(LIMIT_MAX_INSTANCE) };
            String msg = MessageFormat.format(maxInstanceErrorMsg, args);

            UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
            return false;
        }
        return true;
    }
}

// eof "TrafficManNewPropPane.java"
