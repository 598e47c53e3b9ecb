/*
 * Builds a Swing pane that edits the idle timeouts and logging settings of an
 * OutgoingProxyActionObj. The static initializer sets English default strings and then replaces
 * them from a resource bundle, and the instance fields create their labels from those strings. The
 * constructor reads the OS compatibility flag, lays out the widgets, wires the checkbox listener
 * and sets enabled states. setArg copies the object's values into the widgets, and
 * syncValuesFromUI validates them and writes them back. The flag is fixed at construction and
 * decides whether the timeout group exists and whether timeouts are written or cleared. setArg
 * must run before syncValuesFromUI, which writes into the object that setArg stored.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneOutgoingGeneral extends JPanel implements ICategoryPropPane {

    static Logger logger = Logger.getLogger(CategoryPropPaneOutgoingGeneral.class);

    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    static private String timeoutsDescTxt;
    static private String chkBoxLogRequestEnabled;
    static private String setDiagLogLevelTxt;
    static private String setDiagLogLevelCommentTxt;
    static private String diagLogError;
    static private String diagLogWarning;
    static private String diagLogInformation;
    static private String diagLogDebug;

    static private String tcpLbl;
    static private String tcpUnitLbl;
    static private String udpLbl;
    static private String udpUnitLbl;

    static private String tcpTimeoutMsg;
    static private String udpTimeoutMsg;

    static {
        res = null;
        try {
            // Defaults are set first so every string has a value even if loading the bundle
            // throws, in which case initLocalization is skipped and the defaults stay.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Built per instance from the static strings, so it picks up any localized text. Each display
     * index lines up with the same index in diagLogLevelsInternal: 0 is Error and maps to code 1,
     * and 3 is Debug and maps to code 4.
     */
    private String[] diagLogLevels = {
                                         diagLogError,
                                         diagLogWarning,
                                         diagLogInformation,
                                         diagLogDebug,

                                     };

    /**
     * Internal level codes for the combo entries. Code 0 is deliberately absent because the object
     * uses it to mean the level is not overridden.
     */
    private Integer[] diagLogLevelsInternal = {
                                                  1, 2, 3, 4
                                              };


    private OutgoingProxyActionObj outgoingProxyActionObj;
    private IPropertyManager propManager;

    /**
     * Set once in the constructor and read by jbInit, setUIViewOnly, setArg and syncValuesFromUI.
     */
    private boolean osCompat_12_0_plus;


    private JLabel lblTitle = new JLabel("");
    private JLabel lblTimeoutDescr = new JLabel(timeoutsDescTxt);
    private JLabel lblTCP = new JLabel(tcpLbl);
    /**
     * The TCP spinner shows minutes, while the object stores seconds. Its initial 5 matches the
     * default setArg uses when no TCP timeout is stored.
     */
    private JSpinner spnTCP = new IntSpinner(5, 1, 480, 1);
    private JLabel lblTCPUnit = new JLabel(tcpUnitLbl);
    private JLabel lblUDP = new JLabel(udpLbl);
    /**
     * The UDP spinner shows seconds, the same unit the object stores. Its initial 30 matches the
     * default setArg uses for a null UDP timeout.
     */
    private JSpinner spnUDP = new IntSpinner(30, 10, 600, 1);
    private JLabel lblUDPUnit = new JLabel(udpUnitLbl);
    private JCheckBox ckbLogRequestEnabled = new JCheckBox(chkBoxLogRequestEnabled);
    private JCheckBox ckbDiagLogLevel = new JCheckBox(setDiagLogLevelTxt);
    private JComboBox cbxDiagLogLevel = new JComboBox(diagLogLevels);
    private JLabel lblDiagLogLevelComment = new JLabel(setDiagLogLevelCommentTxt);

    /**
     * initializes
     * builds the components and sets their initial states.
     */
    public CategoryPropPaneOutgoingGeneral(IPropertyManager propManager) {
        try {
            this.propManager = propManager;
            // The flag must be read before jbInit, which builds the timeout group only when it is
            // true. Any failure during construction is logged and swallowed, so the pane may be
            // only partly built.
            this.osCompat_12_0_plus = ConfigUtils.isOSCompat_12_0_plus(propManager);
            jbInit();
            initialize();
            // The diagnostic checkbox starts unchecked, so this call leaves the comment label and
            // the combo disabled.
            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * setTitle ignores a null title, while setArg requires an OutgoingProxyActionObj.
     */
    public CategoryPropPaneOutgoingGeneral(IPropertyManager propManager, String title, Object arg) {
        this(propManager);
        setTitle(title);
        setArg(arg);
    }

    /**
     * Passing true enables the editable controls and false disables them. The spinners are only
     * touched when the timeout group exists. This call enables the comment label and combo
     * regardless of the checkbox, until guiComponentsState next runs.
     */
    public void setUIViewOnly(boolean b) {
        if (osCompat_12_0_plus) {
            spnTCP.setEnabled(b);
            spnUDP.setEnabled(b);
        }
        ckbLogRequestEnabled.setEnabled(b);
        ckbDiagLogLevel.setEnabled(b);
        lblDiagLogLevelComment.setEnabled(b);
        cbxDiagLogLevel.setEnabled(b);
    }

    public boolean validateArg(Object arg) {
        // A null arg would also fail the instanceof test; the explicit check just makes the
        // rejection plain.
        if (arg == null) {
            return false;
        } else if (arg instanceof OutgoingProxyActionObj) {
            return true;
        } else {
            return false;
        }
    }

    public void setArg(Object arg) {
        // The argument must pass validateArg before the cast below.
        Assert.isTrue(validateArg(arg));
        outgoingProxyActionObj = (OutgoingProxyActionObj) arg;

        if (osCompat_12_0_plus) {
            // The stored TCP timeout is in seconds and is shown in whole minutes, so 300 becomes 5
            // and 90 becomes 1 by integer division. A null value shows 5 minutes.
            if (outgoingProxyActionObj.getTCPTimeout() == null) {
                spnTCP.setValue(Integer.valueOf(5));
            } else {
                spnTCP.setValue(Integer.valueOf(outgoingProxyActionObj.getTCPTimeout().intValue() / 60));
            }

            if (outgoingProxyActionObj.getUDPTimeout() == null) {
                spnUDP.setValue(Integer.valueOf(30));
            } else {
                // The UDP value is shown unchanged in seconds. A null value shows 30.
                spnUDP.setValue(outgoingProxyActionObj.getUDPTimeout());
            }

        }


        ckbLogRequestEnabled.setSelected(outgoingProxyActionObj.getLogReq());
        // A null or 0 level means no override, so the checkbox is cleared and the combo is reset
        // to its first entry. Otherwise level 3 selects index 2, Information. An unknown level
        // such as 7 selects index 0 while the box stays checked.
        if (outgoingProxyActionObj.getDiagLogLevel() == null || outgoingProxyActionObj.getDiagLogLevel().intValue() == 0) {
            ckbDiagLogLevel.setSelected(false);
            cbxDiagLogLevel.setSelectedIndex(0);
        } else {
            ckbDiagLogLevel.setSelected(true);
            cbxDiagLogLevel.setSelectedIndex(diagLogLevelToUIIndex(outgoingProxyActionObj.getDiagLogLevel()));
        }
        // setSelected fires the item listener only when the state actually changes, so this call
        // syncs the combo's enabled state in the unchanged case too.
        guiComponentsState();
    }

    public void setTitle(String title) {
        if (title == null) {
            return;
        }
        lblTitle.setText(title);
    }

    /**
     * syncValuesFromUI
     * copies the timeout and logging settings into the proxy action object.
     *
     * @return boolean
     */
    public boolean syncValuesFromUI() {
        // TCP is checked first, and the method stops at the first invalid spinner, showing an
        // error dialog, focusing that spinner and returning false. The TCP timeout is already
        // written when UDP fails, so the object can be left partly updated.
        if (osCompat_12_0_plus) {
            String tcpErr = ((IntSpinner) spnTCP).containValidValue();
            if (tcpErr != null) {
                // MessageFormat turns the doubled quotes in the pattern into literal single quotes
                // and inserts the spinner's error text at {0}.
                String m = MessageFormat.format(tcpTimeoutMsg, tcpErr);
                UtilDialog.error(this.getTopLevelAncestor(), m, ConfigConst.GENERIC_DIALOG_TITLE);
                spnTCP.requestFocusInWindow();
                return false;
            } else {
                // Minutes are converted back to seconds, so 5 is stored as 300.
                outgoingProxyActionObj.setTCPTimeout(((Integer) spnTCP.getValue()).intValue() * 60);
            }

            String udpErr = ((IntSpinner) spnUDP).containValidValue();
            if (udpErr != null) {
                String m = MessageFormat.format(udpTimeoutMsg, udpErr);
                UtilDialog.error(this.getTopLevelAncestor(), m, ConfigConst.GENERIC_DIALOG_TITLE);
                spnUDP.requestFocusInWindow();
                return false;
            } else {
                outgoingProxyActionObj.setUDPTimeout((Integer) spnUDP.getValue());
            }
        } else {
            // Without the compatibility flag, both timeouts are cleared to null rather than left
            // as they were.
            outgoingProxyActionObj.setTCPTimeout(null);
            outgoingProxyActionObj.setUDPTimeout(null);
        }

        outgoingProxyActionObj.setLogReq(ckbLogRequestEnabled.isSelected());
        // An unchecked box stores 0, meaning no override. A checked box maps the combo index to
        // its code, so index 3 stores 4.
        if (!ckbDiagLogLevel.isSelected()) {
            outgoingProxyActionObj.setDiagLogLevel(0);
        } else {
            outgoingProxyActionObj.setDiagLogLevel(uiIndexTodiagLogLevel(cbxDiagLogLevel.getSelectedIndex()));
        }

        return true;
    }

    /**
     * Does nothing; the pane has no description area.
     */
    public void setDescription(String title) {}

    /**
     * Lays out the title at the top and a vertical flow panel in the centre. The flow panel holds
     * the optional timeout group, the report logging checkbox and two rows for the diagnostic
     * level override.
     */
    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(0, 2));
        this.add(lblTitle, BorderLayout.NORTH);

        VerticalFlowLayout lyt = new VerticalFlowLayout();
        lyt.setHgap(0);
        lyt.setVgap(0);
        lyt.setHorizontalFill(true);
        JPanel pnlMain = new JPanel(lyt);
        pnlMain.setBorder(BorderFactory.createEmptyBorder(5,0,0,0));
        this.add(pnlMain, BorderLayout.CENTER);

        if (osCompat_12_0_plus){
            // The etched titled border with an empty caption serves as a framed group, padded
            // inside by the empty border.
            CompoundBorder cmpBorderSeperator = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), ""), BorderFactory.createEmptyBorder(6,9,7,7));
            JPanel pnlTimeouts = new JPanel(new BorderLayout(5,9));
            pnlTimeouts.setBorder(cmpBorderSeperator);
            pnlTimeouts.add(lblTimeoutDescr,BorderLayout.NORTH);

            JPanel pnlTimeoutInput = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
            pnlTimeouts.add(pnlTimeoutInput,BorderLayout.WEST);
            pnlTimeoutInput.add(lblTCP);
            pnlTimeoutInput.add(Box.createHorizontalStrut(11));
            pnlTimeoutInput.add(spnTCP);
            pnlTimeoutInput.add(Box.createHorizontalStrut(11));
            pnlTimeoutInput.add(lblTCPUnit);
            pnlTimeoutInput.add(Box.createHorizontalStrut(30));
            pnlTimeoutInput.add(lblUDP);
            pnlTimeoutInput.add(Box.createHorizontalStrut(11));
            pnlTimeoutInput.add(spnUDP);
            pnlTimeoutInput.add(Box.createHorizontalStrut(11));
            pnlTimeoutInput.add(lblUDPUnit);

            pnlMain.add(pnlTimeouts);
            pnlMain.add(Box.createVerticalStrut(12));

            // Both spinners get a fixed width of 90 while keeping the default height of the TCP
            // spinner.
            Dimension base = spnTCP.getPreferredSize();
            spnTCP.setPreferredSize(new Dimension(90,base.height));
            spnUDP.setPreferredSize(new Dimension(90,base.height));

        }


        pnlMain.add(Box.createVerticalStrut(5));
        pnlMain.add(ckbLogRequestEnabled);
        pnlMain.add(Box.createVerticalStrut(5));
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlMain.add(p);
        p.add(ckbDiagLogLevel);
        pnlMain.add(Box.createVerticalStrut(2));
        p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlMain.add(p);
        // The 20 pixel strut indents the comment and combo under the override checkbox.
        p.add(Box.createHorizontalStrut(20));

        p.add(lblDiagLogLevelComment);
        p.add(Box.createHorizontalStrut(11));
        p.add(cbxDiagLogLevel);

        Dimension combodim = cbxDiagLogLevel.getPreferredSize();
        // The combo is widened by 20 pixels beyond its preferred width.
        cbxDiagLogLevel.setPreferredSize(new Dimension(combodim.width + 20, combodim.height));

    }

    private void initialize() {
        Font f = lblTitle.getFont();
        // Makes the title bold while keeping its font face and size.
        lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        // The listener keeps the enabled state of the label and combo tied to the checkbox on
        // every toggle.
        ckbDiagLogLevel.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    guiComponentsState();
                }
            });
    }

    /**
     * configuring GUI components states
     *
     */
    protected void guiComponentsState() {
        lblDiagLogLevelComment.setEnabled(ckbDiagLogLevel.isSelected());
        cbxDiagLogLevel.setEnabled(ckbDiagLogLevel.isSelected());
    }

    /**
     * Returns the position of the level code in diagLogLevelsInternal, compared with equals. A
     * null or unmatched code falls back to index 0.
     */
    private int diagLogLevelToUIIndex(Integer l) {
        if (l == null) {
            return 0;
        }
        for (int i = 0; i < diagLogLevelsInternal.length; i++) {
            if (diagLogLevelsInternal[i].equals(l)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * An out-of-range index, such as the -1 that JComboBox reports when nothing is selected, falls
     * back to code 1.
     */
    private Integer uiIndexTodiagLogLevel(int selectedIndex) {
        try {
            return diagLogLevelsInternal[selectedIndex];
        } catch (ArrayIndexOutOfBoundsException t) {
            return 1;
        }
    }

    /**
     * These English strings stay in effect when the bundle or any single key is missing.
     */
    static private void resourceDefaults() {
        timeoutsDescTxt = "Specify idle timeout values for TCP and UDP connections.";
        chkBoxLogRequestEnabled = "Turn on logging for reports";
        setDiagLogLevelTxt = "Override the diagnostic log level for proxy policies that use this proxy action";
        setDiagLogLevelCommentTxt = "Diagnostic log level for this proxy action";
        diagLogError = "Error";
        diagLogWarning = "Warning";
        diagLogInformation = "Information";
        diagLogDebug = "Debug";
        tcpLbl = "TCP:";
        tcpUnitLbl = "minutes";
        udpLbl = "UDP:";
        udpUnitLbl = "seconds";
        tcpTimeoutMsg = "''TCP connection timeout'' {0}";
        udpTimeoutMsg = "''UDP connection timeout'' {0}";
    }

    /**
     * Each key replaces its default only when the lookup returns non-null. An exception stops the
     * remaining lookups, so later strings keep their defaults.
     */
    static private void initLocalization() {
        try {
            String s = LocalizeUtils.getResStr(res, "ui.chkBoxLogRequestEnabled");
            if (s != null) {
                chkBoxLogRequestEnabled = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelTxt");
            if (s != null) {
                setDiagLogLevelTxt = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelCommentTxt");
            if (s != null) {
                setDiagLogLevelCommentTxt = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.diagLogError");
            if (s != null) {
                diagLogError = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.diagLogWarning");
            if (s != null) {
                diagLogWarning = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.diagLogInformation");
            if (s != null) {
                diagLogInformation = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.diagLogDebug");
            if (s != null) {
                diagLogDebug = s;
            }

            s = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.tcpLbl");
            if (s != null) {
                tcpLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.tcpUnitLbl");
            if (s != null) {
                tcpUnitLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.udpLbl");
            if (s != null) {
                udpLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.udpUnitLbl");
            if (s != null) {
                udpUnitLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.msg.tcpTimeoutMsg");
            if (s != null) {
                tcpTimeoutMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.msg.udpTimeoutMsg");
            if (s != null) {
                udpTimeoutMsg = s;
            }

            // This key carries a .1 suffix, unlike the others in this group.
            s = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.timeoutsDescTxt.1");
            if (s != null) {
                timeoutsDescTxt = s;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
