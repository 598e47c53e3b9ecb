/*
 * Builds a tabbed Swing pane for editing the modem settings kept in the system parameters, and
 * writes them back when the host dialog confirms. The constructor clones the stored modem object,
 * lays out the Account, DNS, Dial Up and Advanced tabs, wires the listeners, copies the clone's
 * values into the widgets and then sets which widgets are enabled. Editing only changes widgets.
 * ok() validates them, copies them into the clone, stores the clone through the property manager
 * and, when the modem is enabled, rebuilds the link monitor list so that each external interface
 * has one monitor. All label and message text lives in static fields, filled once per class load
 * from built-in defaults and then overridden by any resource bundle entries.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI.LinkMonitorWrapper;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * <P>
 * Modem configuration panel.
 */
public class ModemConfigPane extends AbstractPropPane {

    /**
     * Shared by every catch block in the class; those blocks log the Throwable and carry on rather
     * than rethrow it.
     */
    static Logger logger = Logger.getLogger(ModemConfigPane.class);

    // Private Members

    boolean doneInit = false;

    /**
     * Both source and sink of the configuration: values are read with getProp and written with
     * putProp, and the same manager is passed to ConfigUtils to decide whether the APN row exists.
     */
    private IPropertyManager propManager;

    /**
     * Set by the password document listener only after construction finishes. While it stays
     * false, syncValues leaves the clone's stored password untouched, so the placeholder text that
     * populateValues puts in the field is never saved.
     */
    private boolean passwdChanged;

    /**
     * Working copy that every widget is loaded from and saved to; nothing reaches the system
     * parameters until ok() calls setModemObj with it.
     */
    private ModemObj clonedModemObj = null;

    // Member Variables
    private JCheckBox ckbEnable = new JCheckBox(enableModemLbl);

    /**
     * On a validation failure, validateValues selects the tab that holds the first bad field
     * before focusing that field.
     */
    private JTabbedPane tbpCont = new JTabbedPane();

    private JPanel pnlAccount = new JPanel();

    private JPanel pnlDNS = new JPanel();

    private JPanel pnlDialUp = new JPanel();

    private JPanel pnlAdvanced = new JPanel();

    /**
     * Opens a LinkMonitorDialog on the same property manager; guiComponentsState enables it only
     * while the modem checkbox is selected.
     */
    private JButton btnLinkMonitor = new JButton(linkMonitorLbl);

    // Account items

    private JLabel lblAccountDescr = new JLabel(accountDescrLbl);

    private JLabel lblTelNum = new JLabel(telephoneNumberLbl);

    private JTextField txtTelNum = new JTextField();

    private JLabel lblAltTelNum = new JLabel(altTelephoneNumberLbl);

    private JTextField txtAltTelNum = new JTextField();

    private JLabel lblApName = new JLabel(apnLbl);

    private JTextField txtApn = new JTextField();

    private JLabel lblAccountName = new JLabel(accountNameLbl);

    private JTextField txtAccountName = new JTextField();

    private JLabel lblAccountDomain = new JLabel(accountDomainLbl);

    private JTextField txtAccountDomain = new JTextField();

    private JLabel lblAccountPassword = new JLabel(accountPasswordLbl);

    /**
     * Never shows the stored password. populateValues fills it with spaces when one exists, and
     * the focus listener selects all of its text so typing replaces the spaces instead of adding
     * to them.
     */
    private JPasswordField pwdAccountPassword = new JPasswordField();

    private JCheckBox ckbEnableDebugTrace = new JCheckBox(enableDebugTraceLbl);

    /**
     * When selected, validateValues no longer requires an account name or password, syncValues
     * chooses the 460800 baud rate, and an empty telephone field is filled with a default dial
     * string.
     */
    private JCheckBox ckb3g4gEnable = new JCheckBox(enable3g4gLbl);

    // DNS items

    private JLabel lblDnsDescr = new JLabel(dnsDescrLbl);

    private JCheckBox ckbManualConfigDNS = new JCheckBox(manualConfigDNSLbl);

    private JLabel lblPrimDNSServer = new JLabel(primDNSServerLbl);

    /**
     * Saved to the clone only while manual DNS is selected; in that state validateValues also
     * requires it to be non-blank.
     */
    private IPTextField txtPrimDNSServer = new IPTextField();

    private JLabel lblSecDNSServer = new JLabel(secDNSServerLbl);

    private IPTextField txtSecDNSServer = new IPTextField();

    private JLabel lblMTU = new JLabel(mtuLbl);

    /**
     * Checked in validateValues through containValidValue; any error text it returns is embedded
     * in mtuInvalidValueMsg.
     */
    private IntSpinner spnMTU = new IntSpinner(1500, 256, 1500, 1);

    private JLabel lblMTUUnit = new JLabel(mtuUnitLbl);

    // Dial Up Items

    private JLabel lblDialUpDescr = new JLabel(dialUpDescrLbl);

    private JLabel lblDialUpTimeout = new JLabel(dialUpTimeoutLbl);

    /**
     * Shown in minutes. populateValues divides the stored seconds by 60 and syncValues multiplies
     * by 60 again.
     */
    private IntSpinner spnDialUpTimeout = new IntSpinner(2, 1, 5, 1);

    private JLabel lblDialUpTimeoutUnit = new JLabel(dialUpTimeoutUnitLbl);

    private JLabel lblRedialAttempts = new JLabel(redialAttemptsLbl);

    /**
     * Copied straight to and from the modem object's retry count.
     */
    private IntSpinner spnRedialAttempts = new IntSpinner(3, 0, 5, 1);

    private JLabel lblInactivityTimeout = new JLabel(inactivityTimeoutLbl);

    /**
     * Copied to and from the idle timeout with no unit conversion, unlike the dial-up timeout
     * spinner.
     */
    private IntSpinner spnInactivityTimeout = new IntSpinner(0, 0, 30, 1);

    private JLabel lblInactivityTimeoutUnit = new JLabel(inactivityTimeoutUnitLbl);

    private JLabel lblSpeakerVolume = new JLabel(speakerVolumnLbl);

    /**
     * The selected index is the stored speaker volume: 0 Off, 1 Low, 2 Medium and 3 High,
     * following the order initialize gives the items.
     */
    private JComboBox cbxSpeakerVolume = new JComboBox();

    private JLabel lblPppdOption = new JLabel(pppdOptionLbl);

    /**
     * Saved exactly as typed; unlike the account fields, the text is not trimmed.
     */
    private JTextField txtPppdOption = new JTextField();

    private boolean viewOnlyMode = false;

    /**
     * Preferred size of the pane, 400 by 420 unless the resource bundle supplies width and height
     * keys. The field is static, so the value is set once for every instance.
     */
    private static int rootPaneWidth;

    private static int rootPaneHeight;

    /* resource strings */
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

    /**
     * Each label and message field from here on starts as null, gets a default in resourceDefaults
     * and may be replaced by initLocalization. The instance field initializers above read these
     * values; that works because class initialization, including the static block, finishes before
     * any constructor runs.
     */
    static private String enableModemLbl;

    static private String linkMonitorLbl;

    static private String accountTabLbl;

    static private String accountDescrLbl;

    static private String telephoneNumberLbl;

    static private String altTelephoneNumberLbl;

    static private String apnLbl;

    static private String accountNameLbl;

    static private String accountDomainLbl;

    static private String accountPasswordLbl;

    static private String enableDebugTraceLbl;

    static private String dnsTabLbl;

    static private String dnsDescrLbl;

    static private String manualConfigDNSLbl;

    static private String primDNSServerLbl;

    static private String secDNSServerLbl;

    static private String mtuLbl;

    static private String mtuUnitLbl;

    static private String dialUpTabLbl;

    static private String dialUpDescrLbl;

    static private String dialUpTimeoutLbl;

    static private String dialUpTimeoutUnitLbl;

    static private String redialAttemptsLbl;

    static private String inactivityTimeoutLbl;

    static private String inactivityTimeoutUnitLbl;

    static private String speakerVolumnLbl;

    /**
     * The four volume labels fill the combo box in Off, Low, Medium, High order, so each label's
     * position is the number saved as the volume.
     */
    static private String speakerVolumnOffLbl;

    static private String speakerVolumnLowLbl;

    static private String speakerVolumnMediumLbl;

    static private String speakerVolumnHighLbl;

    static private String advancedTabLbl;

    static private String pppdOptionLbl;

    static private String enable3g4gLbl;

    /* localization strings */
    static private String emptyTelNumMsg;

    /**
     * MessageFormat pattern whose {0} receives APN_MAX_LENGTH; with the default text it reads
     * "...is 255 characters."
     */
    static private String apnMaxLengthMsg;

    static private String emptyUsernameMsg;

    static private String emptyPasswordMsg;

    /**
     * Pattern whose {0} receives the spinner's own error text. Doubled single quotes are
     * MessageFormat's escape for one quote, so the default shows the field name in single quotes;
     * the three dial-up patterns below work the same way.
     */
    static private String mtuInvalidValueMsg;

    static private String msgEmptyPrimaryDnsMsg;
    
    static private String dialUpTimeoutInvalidValueMsg;

    static private String redialAttemptsInvalidValueMsg;

    static private String inactivityTimeoutInvalidValueMsg;

    /**
     * Shown in a yes/no confirmation when the modem is being disabled while IKE policies still use
     * it for failover.
     */
    static private String bovpnModemFailoverMsg;

    /** Maximum length of the APN (access point name) */
    private final static int APN_MAX_LENGTH = 255;

    /**
     * This line comes before the static block, so its null initializer runs first and the bundle
     * that the block loads is not overwritten.
     */
    static ResourceBundle res = null;

    // Constructor
    public ModemConfigPane(IPropertyManager propManager) {
        // Order matters here. initData must create the clone before populateValues reads it, the
        // components must exist before listeners and values are set, and doneInit becomes true
        // last so that the password document events caused by populateValues are ignored. Any
        // Throwable is logged and swallowed, which can leave the pane only partly built.
        try {
            this.propManager = propManager;

            doneInit = false;
            passwdChanged = false;

            initData();

            uiComponents();

            initialize();

            populateValues();

            initializeState();

            // Uses the static size values, which resourceDefaults and initLocalization settle
            // before any instance exists.
            setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));

            doneInit = true;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public void setGUIEnabled(boolean viewMode) {
        viewOnlyMode = true;
        // Only the enable checkbox follows the argument here; every other widget keeps the state
        // that guiComponentsState last gave it.
        ckbEnable.setEnabled(viewMode);
    }

    /**
     * clone all data
     * 
     */
    private void initData() {
        // Reads the shared system parameters object. A missing modem object is replaced by a fresh
        // ModemObj, so the rest of the pane never deals with a null clone.
        SystemParamsObj sysParamObj = (SystemParamsObj)propManager.getProp("system-parameters", "");

        if (sysParamObj.getModemObj() == null) {
            clonedModemObj = new ModemObj();
        } else {
            // Edits go to this clone rather than to the object held by the system parameters; ok()
            // later swaps it in.
            clonedModemObj = (ModemObj)sysParamObj.getModemObj().clone();
        }
    }

    /** ********** pane ******************** */
    /**
     * Create ui components
     * 
     */
    private void uiComponents() throws Exception {
        // The vertical gap of 11 separates the enable checkbox row, the tabbed pane and the link
        // monitor button row.
        setLayout(new BorderLayout(0, 11));

        JPanel pnlTopPanel = new JPanel(new BorderLayout(0, 0));
        pnlTopPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
        add(pnlTopPanel, BorderLayout.NORTH);
        // Top panel
        pnlTopPanel.add(ckbEnable, BorderLayout.CENTER);

        // Center Panel
        tbpCont.add(pnlAccount, accountTabLbl);
        tbpCont.add(pnlDNS, dnsTabLbl);
        tbpCont.add(pnlDialUp, dialUpTabLbl);
        tbpCont.add(pnlAdvanced, advancedTabLbl);

        add(tbpCont, BorderLayout.CENTER);
        UIUtils.smallButton(btnLinkMonitor);
        JPanel pnlButton = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlButton.setBorder(new EmptyBorder(5, 0, 5, 0));
        pnlButton.add(btnLinkMonitor);
        add(pnlButton, BorderLayout.SOUTH);

        // account panel [start]
        pnlAccount.setBorder(new EmptyBorder(12, 12, 11, 11));
        VerticalFlowLayout flowLayout0 = new VerticalFlowLayout();
        flowLayout0.setHgap(0);
        flowLayout0.setVgap(3);

        pnlAccount.setLayout(flowLayout0);

        JPanel pnlAcntSpring = null;

        pnlAccount.add(ckb3g4gEnable);

        pnlAccount.add(lblAccountDescr);

        // account fields panel [START]
        pnlAcntSpring = new JPanel(new SpringLayout());
        pnlAcntSpring.setBorder(new EmptyBorder(11, 5, 0, 25));
        pnlAccount.add(pnlAcntSpring);

        pnlAcntSpring.add(lblTelNum);
        pnlAcntSpring.add(txtTelNum);

        pnlAcntSpring.add(lblAltTelNum);
        pnlAcntSpring.add(txtAltTelNum);

        // The row count given to the compact grid must match the label and field pairs added:
        // telephone, alternate telephone, account name, domain and password make 5, and the APN
        // pair makes 6 when ConfigUtils.isBelowVersion119 is false.
        int accountFields = 5;

        if (!ConfigUtils.isBelowVersion119(propManager)) {
            pnlAcntSpring.add(lblApName);
            pnlAcntSpring.add(txtApn);
            accountFields = 6;
            }

        pnlAcntSpring.add(lblAccountName);
        pnlAcntSpring.add(txtAccountName);

        pnlAcntSpring.add(lblAccountDomain);
        pnlAcntSpring.add(txtAccountDomain);

        pnlAcntSpring.add(lblAccountPassword);
        pnlAcntSpring.add(pwdAccountPassword);

        // Lays out the spring panel's children as accountFields rows of two columns; the child
        // count must equal rows times columns, or the grid cannot be built.
        SpringUtilities.makeCompactGrid(pnlAcntSpring, accountFields, 2, 0, 0, 11, 5);

        // account fields panel [END]

        JPanel tmpPnl0 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        tmpPnl0.setBorder(new EmptyBorder(29, 5, 0, 0));
        // The debug trace checkbox sits directly under the account grid rather than inside it.
        pnlAccount.add(ckbEnableDebugTrace);

        // account panel [end]

        // DNS panel [start]
        pnlDNS.setBorder(new EmptyBorder(12, 12, 11, 11));
        VerticalFlowLayout flowLayout1 = new VerticalFlowLayout();
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(3);

        pnlDNS.setLayout(flowLayout1);

        JPanel pnlDNSSpring = null;

        pnlDNS.add(lblDnsDescr);

        JPanel tmpPnl1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        tmpPnl1.setBorder(new EmptyBorder(11, 5, 0, 0));
        // A 1-pixel strut adds a little space between the heading and the manual DNS checkbox.
        pnlDNS.add(Box.createVerticalStrut(1));
        pnlDNS.add(ckbManualConfigDNS);

        // DNS fields panel [START]
        pnlDNSSpring = new JPanel(new SpringLayout());
        pnlDNSSpring.setBorder(new EmptyBorder(5, 5, 0, 5));
        pnlDNS.add(pnlDNSSpring);

        pnlDNSSpring.add(lblPrimDNSServer);
        pnlDNSSpring.add(txtPrimDNSServer);
        // Each DNS row has four cells so the MTU row, which needs a unit label in its third cell,
        // lines up with the rest. The server rows fill that cell with a 1-pixel strut, and every
        // row ends in glue, giving 3 rows by 4 columns, or 12 children.
        pnlDNSSpring.add(Box.createHorizontalStrut(1));
        pnlDNSSpring.add(Box.createHorizontalGlue());

        pnlDNSSpring.add(lblSecDNSServer);
        pnlDNSSpring.add(txtSecDNSServer);
        pnlDNSSpring.add(Box.createHorizontalStrut(1));
        pnlDNSSpring.add(Box.createHorizontalGlue());

        pnlDNSSpring.add(lblMTU);
        pnlDNSSpring.add(spnMTU);
        pnlDNSSpring.add(lblMTUUnit);
        pnlDNSSpring.add(Box.createHorizontalGlue());
        SpringUtilities.makeCompactGrid(pnlDNSSpring, 3, 4, 0, 0, 11, 5);
        // DNS fields panel [END]
        // DNS panel [end]

        // dial up panel [start]
        pnlDialUp.setBorder(new EmptyBorder(12, 12, 11, 11));
        VerticalFlowLayout flowLayout2 = new VerticalFlowLayout();
        flowLayout2.setHgap(0);
        flowLayout2.setVgap(3);

        pnlDialUp.setLayout(flowLayout2);
        pnlDialUp.add(lblDialUpDescr);

        JPanel pnlDialUpSpring = null;

        // Dial UP panel [start]
        pnlDialUpSpring = new JPanel(new SpringLayout());
        pnlDialUpSpring.setBorder(new EmptyBorder(5, 5, 0, 5));
        pnlDialUp.add(pnlDialUpSpring);

        // Same four-cell rows as the DNS tab: the timeout rows carry a unit label in the third
        // cell, the others a strut, giving 4 rows by 4 columns, or 16 children.
        pnlDialUpSpring.add(lblDialUpTimeout);
        pnlDialUpSpring.add(spnDialUpTimeout);
        pnlDialUpSpring.add(lblDialUpTimeoutUnit);
        pnlDialUpSpring.add(Box.createHorizontalGlue());

        pnlDialUpSpring.add(lblRedialAttempts);
        pnlDialUpSpring.add(spnRedialAttempts);
        pnlDialUpSpring.add(Box.createHorizontalStrut(1));
        pnlDialUpSpring.add(Box.createHorizontalGlue());

        pnlDialUpSpring.add(lblInactivityTimeout);
        pnlDialUpSpring.add(spnInactivityTimeout);
        pnlDialUpSpring.add(lblInactivityTimeoutUnit);
        pnlDialUpSpring.add(Box.createHorizontalGlue());

        pnlDialUpSpring.add(lblSpeakerVolume);
        pnlDialUpSpring.add(cbxSpeakerVolume);
        pnlDialUpSpring.add(Box.createHorizontalStrut(1));
        pnlDialUpSpring.add(Box.createHorizontalGlue());
        SpringUtilities.makeCompactGrid(pnlDialUpSpring, 4, 4, 0, 0, 11, 5);
        // Dial up panel [end]

        // dial up panel [end]
        // Advanced modem and pppd properties
        // [start]

        pnlAdvanced.setBorder(new EmptyBorder(12, 12, 11, 11));
        VerticalFlowLayout flowLayout3 = new VerticalFlowLayout();
        flowLayout3.setHgap(0);
        flowLayout3.setVgap(3);

        pnlAdvanced.setLayout(flowLayout3);

        JPanel pnlAdvancedSpring = null;

        // Advanced panel [start]
        pnlAdvancedSpring = new JPanel(new SpringLayout());
        pnlAdvancedSpring.setBorder(new EmptyBorder(5, 5, 0, 5));
        pnlAdvanced.add(pnlAdvancedSpring);

        pnlAdvancedSpring.add(lblPppdOption);
        pnlAdvancedSpring.add(txtPppdOption);
        // A single label and field row.
        SpringUtilities.makeCompactGrid(pnlAdvancedSpring, 1, 2, 0, 0, 11, 5);

        // Advanced panel [end]
        // Advanced modem and pppd properties
        // [end]
    }

    /** ********** end pane ************************* */

    /** ******** initializations ******************** */
    /**
     * Initialize values for the ui
     */
    private void initialize() {

        // Each tab heading keeps its font face and size but turns bold.
        Font lblFont = lblAccountDescr.getFont();
        lblAccountDescr.setFont(new Font(lblFont.getName(), Font.BOLD, lblFont.getSize()));

        lblFont = lblDnsDescr.getFont();
        lblDnsDescr.setFont(new Font(lblFont.getName(), Font.BOLD, lblFont.getSize()));

        lblFont = lblDialUpDescr.getFont();
        lblDialUpDescr.setFont(new Font(lblFont.getName(), Font.BOLD, lblFont.getSize()));

        // Volume combobox
        String volumes[] = { speakerVolumnOffLbl, speakerVolumnLowLbl, speakerVolumnMediumLbl, speakerVolumnHighLbl };

        // The items go in volume order, so the selected index can be saved and restored directly
        // as the numeric speaker volume.
        cbxSpeakerVolume.setModel(new DefaultComboBoxModel(volumes));

        // Toggling the modem enables or disables every widget, then reports the new content state
        // through fireContentStatus.
        ckbEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    guiComponentsState();
                    fireContentStatus(getContentState());
                } catch (Throwable e2) {
                    e2.printStackTrace();
                    logger.error(e2.getMessage(), e2);
                }
            }
        });

        ckb3g4gEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // The telephone field is filled only when it is empty after trimming, so a
                    // number already typed is kept, and clearing the checkbox never removes the
                    // filled-in value.
                    String text = txtTelNum.getText().trim();
                    if (ckb3g4gEnable.isSelected() && text.length() == 0) {
                        txtTelNum.setText("*99#");
                    }
                    fireContentStatus(getContentState());
                } catch (Throwable e2) {
                    e2.printStackTrace();
                    logger.error(e2.getMessage(), e2);
                }
            }
        });

        ckbManualConfigDNS.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    guiComponentsState();
                    fireContentStatus(getContentState());
                } catch (Throwable e2) {
                    e2.printStackTrace();
                    logger.error(e2.getMessage(), e2);
                }
            }
        });

        // One listener serves the password field's document; any insert or removal of text marks
        // the password as changed.
        DocumentListener documentListener = new DocumentListener() {

            // Attribute changes do not alter the text, so they do not count as a password change.
            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                // Ignores the setText calls made by populateValues during construction, so the
                // placeholder does not count as a user edit.
                if (!doneInit) {
                    return;
                }

                passwdChanged = true;
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e) {
                if (!doneInit) {
                    return;
                }

                passwdChanged = true;
                fireContentStatus(getContentState());
            }
        };

        pwdAccountPassword.getDocument().addDocumentListener(documentListener);

        // Selecting all text on focus means the first keystroke replaces the placeholder spaces
        // instead of mixing typed characters with them.
        FocusListener l = new FocusListener() {
            public void focusGained(FocusEvent e) {
                Object x = e.getSource();
                if (x instanceof JPasswordField) {
                    ((JPasswordField)x).selectAll();
                }
            }

            public void focusLost(FocusEvent e) {
            }
        };

        pwdAccountPassword.addFocusListener(l);

        btnLinkMonitor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    LinkMonitorDialog dlgLinkMonitor = null;

                    // The dialog's owner is whatever window holds this pane; LinkMonitorDialog
                    // offers one constructor for a Dialog owner and one for a Frame owner.
                    Container parent = getTopLevelAncestor();

                    if (parent instanceof java.awt.Dialog) {
                        java.awt.Dialog dlg = (java.awt.Dialog)parent;
                        dlgLinkMonitor = new LinkMonitorDialog(dlg, propManager, true);
                    } else {
                        dlgLinkMonitor = new LinkMonitorDialog((Frame)parent, propManager, true);
                    }
                    
                    // Positions the new dialog relative to the owning window before it is shown.
                    dlgLinkMonitor.snapToOffCenter(parent);
                    
                    dlgLinkMonitor.setVisible(true);
                } catch (Throwable e2) {
                    e2.printStackTrace();
                    logger.error(e2.getMessage(), e2);
                }
            }
        });

    }

    /**
     * Initialize the state of the ui
     */
    private void initializeState() {
        // Runs after populateValues, so the enabled states reflect the loaded checkboxes rather
        // than their defaults.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Populate the values in the ui with the values of the cloned modem object
     */
    private void populateValues() {
        ckbEnable.setSelected(clonedModemObj.isEnabled());

        // A null 3G/4G flag in the modem object is treated the same as false.
        if (clonedModemObj.getEnabled3g4g() != null) {
            ckb3g4gEnable.setSelected(clonedModemObj.getEnabled3g4g().booleanValue());
        }else {
            ckb3g4gEnable.setSelected(false);
        }
        
        txtTelNum.setText(clonedModemObj.getPrimaryDial());

        txtAltTelNum.setText(clonedModemObj.getAlternateDial());

        if (!ConfigUtils.isBelowVersion119(propManager)) {
            txtApn.setText(clonedModemObj.getApn());
        }

        txtAccountName.setText(clonedModemObj.getUsername());

        txtAccountDomain.setText(clonedModemObj.getDomain());

        // A stored password is never decrypted into the field. A run of spaces only signals that a
        // password exists, and because passwdChanged stays false, syncValues keeps the stored
        // value.
        String pass = clonedModemObj.getPassword();

        if (pass == null || pass.equals("")) {
            pwdAccountPassword.setText("");
        } else {
            pwdAccountPassword.setText("                     ");
        }

        ckbEnableDebugTrace.setSelected(clonedModemObj.isDebug());

        ckbManualConfigDNS.setSelected(clonedModemObj.isManualDNS());

        txtPrimDNSServer.setText(clonedModemObj.getPrimaryDNS());

        txtSecDNSServer.setText(clonedModemObj.getSecondaryDNS());

        spnMTU.setValue(clonedModemObj.getMTU());

        // timers unit in minutes;
        int dialTimeout = clonedModemObj.getDialTimeout() / 60;

        // Stored in seconds and shown in whole minutes through integer division: 120 s becomes 2,
        // and 150 s also becomes 2, which syncValues would then write back as 120.
        spnDialUpTimeout.setValue(dialTimeout);

        spnRedialAttempts.setValue(new Integer(clonedModemObj.getRetryCount()));

        spnInactivityTimeout.setValue(clonedModemObj.getIdleTimeout());

        // Clamps the stored value into the combo's index range 0 to 3: for example, -1 selects Off
        // and 7 selects High, so setSelectedIndex never gets an index out of range.
        int volume = clonedModemObj.getSpeakerVolume();

        if (volume < 0) {
            volume = 0;
        }

        if (volume > 3) {
            volume = 3;
        }

        cbxSpeakerVolume.setSelectedIndex(volume);

        /* Advanced modem and pppd properties */
        txtPppdOption.setText(clonedModemObj.getPppdMisc());
    }

    /**
     * Sync values from the ui to the cloned modem object
     */
    private void syncValues() {
        // When the modem is disabled, only the enabled flag is written and the method returns
        // early, so every other value in the clone stays as it was loaded.
        clonedModemObj.setEnabled(ckbEnable.isSelected());

        if (!ckbEnable.isSelected()) {
            return;
        }

        clonedModemObj.setEnabled3g4g(ckb3g4gEnable.isSelected());

        // The baud rate follows the 3G/4G choice: 460800 when it is selected and 115200 otherwise.
        if (ckb3g4gEnable.isSelected()) {
            clonedModemObj.setBaudRate(460800);
        } else {
            clonedModemObj.setBaudRate(115200);
        }

        // The telephone numbers, APN, account name and domain are all saved trimmed.
        clonedModemObj.setPrimaryDial(txtTelNum.getText().trim());

        clonedModemObj.setAlternateDial(txtAltTelNum.getText().trim());

        if (!ConfigUtils.isBelowVersion119(propManager)) {
            clonedModemObj.setApn(txtApn.getText().trim());
        }

        clonedModemObj.setUsername(txtAccountName.getText().trim());

        clonedModemObj.setDomain(txtAccountDomain.getText().trim());

        // Only a password the user has edited is encrypted and saved; an unedited field keeps the
        // clone's previous value.
        if (passwdChanged) {
            String enc = EncryptWrapper.encrypt(new String(pwdAccountPassword.getPassword()));
            clonedModemObj.setPassword(enc);
        }

        clonedModemObj.setDebug(ckbEnableDebugTrace.isSelected());

        clonedModemObj.setManualDNS(ckbManualConfigDNS.isSelected());

        // With manual DNS off, the server fields are not written, so the clone keeps whatever DNS
        // values it had before.
        if (ckbManualConfigDNS.isSelected()) {
            clonedModemObj.setPrimaryDNS(txtPrimDNSServer.getText());

            clonedModemObj.setSecondaryDNS(txtSecDNSServer.getText());
        }

        // The MTU is stored in the same unit the spinner shows; only the dial-up timeout is
        // converted.
        clonedModemObj.setMTU((Integer)spnMTU.getValue());

        // timers value seconds
        int dialTimeout = ((Integer)spnDialUpTimeout.getValue()).intValue() * 60;

        clonedModemObj.setDialTimeout(dialTimeout);

        clonedModemObj.setRetryCount(((Integer)spnRedialAttempts.getValue()).intValue());

        clonedModemObj.setIdleTimeout(((Integer)spnInactivityTimeout.getValue()).intValue());

        // The combo index is saved directly as the volume, matching the clamp in populateValues.
        int volume = cbxSpeakerVolume.getSelectedIndex();

        clonedModemObj.setSpeakerVolume(volume);

        clonedModemObj.setPppdMisc(txtPppdOption.getText());
    }

    /**
     * Update the enabled state of the gui components
     */
    private void guiComponentsState() {
        // Every widget follows the enable checkbox, and the DNS server fields are then narrowed
        // further by the manual DNS checkbox.
        boolean state = ckbEnable.isSelected();

        tbpCont.setEnabled(state);

        pnlAccount.setEnabled(state);
        pnlDNS.setEnabled(state);
        pnlDialUp.setEnabled(state);

        /* link monitor button */
        btnLinkMonitor.setEnabled(state);

        // account panel
        lblAccountDescr.setEnabled(state);
        lblTelNum.setEnabled(state);
        txtTelNum.setEnabled(state);
        lblAltTelNum.setEnabled(state);
        txtAltTelNum.setEnabled(state);
        lblApName.setEnabled(state);
        txtApn.setEnabled(state);
        lblAccountName.setEnabled(state);
        txtAccountName.setEnabled(state);
        lblAccountDomain.setEnabled(state);
        txtAccountDomain.setEnabled(state);
        lblAccountPassword.setEnabled(state);
        pwdAccountPassword.setEnabled(state);
        ckb3g4gEnable.setEnabled(state);

        ckbEnableDebugTrace.setEnabled(state);

        // DNS panel
        lblDnsDescr.setEnabled(state);
        ckbManualConfigDNS.setEnabled(state);
        lblPrimDNSServer.setEnabled(state);
        txtPrimDNSServer.setEnabled(state);
        lblSecDNSServer.setEnabled(state);
        txtSecDNSServer.setEnabled(state);
        lblMTU.setEnabled(state);
        spnMTU.setEnabled(state);
        lblMTUUnit.setEnabled(state);

        /* Dial up panel */
        lblDialUpDescr.setEnabled(state);

        lblDialUpTimeout.setEnabled(state);
        spnDialUpTimeout.setEnabled(state);
        lblDialUpTimeoutUnit.setEnabled(state);

        lblRedialAttempts.setEnabled(state);
        spnRedialAttempts.setEnabled(state);

        lblInactivityTimeout.setEnabled(state);
        spnInactivityTimeout.setEnabled(state);
        lblInactivityTimeoutUnit.setEnabled(state);

        lblSpeakerVolume.setEnabled(state);
        cbxSpeakerVolume.setEnabled(state);

        /* advanced panel */
        lblPppdOption.setEnabled(state);
        txtPppdOption.setEnabled(state);

        // Applies only while the modem is enabled; when it is disabled, the loop above has already
        // turned the DNS fields off.
        if (state) {
            if (ckbManualConfigDNS.isSelected()) {
                lblPrimDNSServer.setEnabled(true);
                txtPrimDNSServer.setEnabled(true);

                lblSecDNSServer.setEnabled(true);
                txtSecDNSServer.setEnabled(true);

            } else {
                lblPrimDNSServer.setEnabled(false);
                txtPrimDNSServer.setEnabled(false);

                lblSecDNSServer.setEnabled(false);
                txtSecDNSServer.setEnabled(false);
            }
        }
    }

    /**
     * @return true : value valid false : value invalid
     */
    private boolean validateValues() {
        // A disabled modem skips every field check. The only thing that can stop the save is the
        // user declining to remove the modem from the failover IKE policies.
        if (!ckbEnable.isSelected()) {
            //see if the modem has been included for failover in any BOVPN IKE policy 
            if (ConfigUtils.hasModemFailoverIkePolicies(propManager)) {
                //we've asked the user if he wants to continue and he has agreed, so remove this for all IKE polices
                //the propManager is tracking the changes
                if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), bovpnModemFailoverMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
                    ConfigUtils.clearModemFailoverIkePolicies(propManager);
                } else {
                    return false;
                }
            }
            
            return true;
        }

        // account panel
        if (txtTelNum.getText().trim().equals("")) {
            // Every failed check follows the same pattern: show an error, switch to the field's
            // tab, focus the field and return false. The checks run in tab order and stop at the
            // first failure, so only one message is shown per attempt.
            UtilDialog.error(getTopLevelAncestor(), emptyTelNumMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAccount);
            txtTelNum.requestFocusInWindow();
            return false;
        }

        // A 3G/4G modem may connect without an account name or password, so both checks are
        // skipped when it is selected.
        if (!ckb3g4gEnable.isSelected()) {
            if (txtAccountName.getText().trim().equals("")) {
                UtilDialog.error(getTopLevelAncestor(), emptyUsernameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAccount);
                txtAccountName.requestFocusInWindow();
                return false;
            }

            String pwd = new String(pwdAccountPassword.getPassword());

            // Only an empty field fails here. The space placeholder that populateValues sets for a
            // stored password passes, so an unchanged password does not have to be typed again.
            if (pwd.equals("")) {
                UtilDialog.error(getTopLevelAncestor(), emptyPasswordMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAccount);
                pwdAccountPassword.requestFocusInWindow();
                return false;
            }
        }

        // The APN is checked only when its row is shown. The trimmed text may hold at most 255
        // characters; the 256th triggers the error.
        if (!ConfigUtils.isBelowVersion119(propManager)) {
            String apnStr = txtApn.getText().trim();

            if (apnStr.length() > APN_MAX_LENGTH) {
                tbpCont.setSelectedComponent(pnlAccount);

                MessageFormat msg = new MessageFormat(apnMaxLengthMsg);
                Object[] msgObj = { new Integer(APN_MAX_LENGTH) };
                String errMsg = msg.format(msgObj);

                UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtApn.requestFocusInWindow();
                txtApn.selectAll();
                return false;
            }
        }
        
        // DNS panel
        String errMsg = spnMTU.containValidValue();

        // containValidValue returns null when the spinner's value is acceptable, and otherwise
        // returns text that is embedded in the localized message.
        if (errMsg != null) {
            MessageFormat msg = new MessageFormat(mtuInvalidValueMsg);
            Object[] msgObj = { errMsg };
            errMsg = msg.format(msgObj);
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);

            tbpCont.setSelectedComponent(pnlDNS);
            spnMTU.requestFocusInWindow();
            return false;
        }

        // The primary DNS server is required only for manual DNS; the secondary server may stay
        // blank.
        if (ckbManualConfigDNS.isSelected()) {
            String pdns = txtPrimDNSServer.getText();

            if (pdns == null || pdns.trim().equals("")) {
                UtilDialog.error(getTopLevelAncestor(), msgEmptyPrimaryDnsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlDNS);
                txtPrimDNSServer.requestFocusInWindow();
                return false;
            }
        }

        // dial up panel

        errMsg = spnDialUpTimeout.containValidValue();

        // The three dial-up spinners are checked in the same way as the MTU, each with its own
        // message pattern.
        if (errMsg != null) {
            MessageFormat msg = new MessageFormat(dialUpTimeoutInvalidValueMsg);
            Object[] msgObj = { errMsg };
            errMsg = msg.format(msgObj);
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlDialUp);
            spnDialUpTimeout.requestFocusInWindow();
            return false;
        }

        errMsg = spnRedialAttempts.containValidValue();

        if (errMsg != null) {
            MessageFormat msg = new MessageFormat(redialAttemptsInvalidValueMsg);
            Object[] msgObj = { errMsg };
            errMsg = msg.format(msgObj);
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlDialUp);
            spnRedialAttempts.requestFocusInWindow();
            return false;
        }

        errMsg = spnInactivityTimeout.containValidValue();

        if (errMsg != null) {
            MessageFormat msg = new MessageFormat(inactivityTimeoutInvalidValueMsg);
            Object[] msgObj = { errMsg };
            errMsg = msg.format(msgObj);
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlDialUp);
            spnInactivityTimeout.requestFocusInWindow();
            return false;
        }

        // Reached only when every check on an enabled modem has passed.
        return true;
    }

    /** ******* end initializations ***************** */

    /**
     * Store the values entered by the user in the system parameters. This method is called when the container dialog is closed by
     * pressing the "OK" button
     * 
     * @returns 0 -- Success, and dialog allows the close 1 -- Failure, and dialog will not close
     */
    public int ok() {
        // Validation runs before anything is copied, so a failed check leaves both the clone and
        // the stored configuration unchanged. Returns 0 to let the dialog close and 1 to keep it
        // open.
        try {
            boolean r = validateValues();

            if (!r) {
                return 1;
            }

            syncValues();

            SystemParamsObj sysParamObj = (SystemParamsObj)propManager.getProp("system-parameters", "");

            sysParamObj.setModemObj(clonedModemObj);

            // modem properties are changed, put the changes on User Config
            propManager.putProp(sysParamObj);

            // Link monitors are rebuilt only for an enabled modem; disabling it leaves the
            // existing monitor list as it is.
            if (clonedModemObj.isEnabled()) {
                createMissingLinkMonitors();
            }

            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            // Any unexpected error is shown to the user, and the method falls through to return 1,
            // so the dialog stays open.
            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
        }

        return 1;
    }

    /**
     * Rebuilds the link monitor list so it holds exactly one monitor per external interface, in
     * interface order. Example: with external interfaces eth0 and eth1 and existing monitors for
     * eth0 and eth5, the eth5 monitor is dropped with a warning, the eth0 monitor is kept as it
     * is, and a new default monitor is created for eth1.
     */
    private void createMissingLinkMonitors() {
        try {

            // get current interface
            @SuppressWarnings("unchecked")
            ArrayList<InterfaceObj> allExternalInterfaceObjs = ConfigUtils.getAllExternalInterfaceObjs(propManager);

            /* Get link monitor */
            SystemParamsObj sysparams = (SystemParamsObj)propManager.getProp("system-parameters", "");

            MonitorDConfObj mdcObj = sysparams.getMonitorDConfObj();

            ArrayList<LinkMonitorWrapper> wrapperLst = new ArrayList<LinkMonitorWrapper>();

            LinkMonitorObj[] mArray = mdcObj.getLinkMonitors();

            // First pass: keeps only the monitors whose interface name matches a current external
            // interface.
            for (int i = 0; i < mArray.length; i++) {
                InterfaceObj intfObj = locateExtIntf(allExternalInterfaceObjs, mArray[i].getIntfName());

                if (intfObj == null) {
                    logger.warn("Link monitor for interface: " + mArray[i].getIntfName() + " is not valid.");
                    continue;
                }

                LinkMonitorWrapper wrapper = new LinkMonitorWrapper(intfObj.getName(), mArray[i]);

                wrapperLst.add(wrapper);
            }

            ArrayList<LinkMonitorWrapper> mainWrapperLst = new ArrayList<LinkMonitorWrapper>();

            // Second pass: goes through the interfaces rather than the monitors, so the final list
            // follows interface order and covers every interface.
            for (InterfaceObj interfaceObj : allExternalInterfaceObjs) {

                String intfName = interfaceObj.getName();

                LinkMonitorObj linkMonitorObj = locateLinkMonitor(wrapperLst, intfName);

                // An interface without a monitor gets a new LinkMonitorObj built from its name
                // alone.
                if (linkMonitorObj == null) {// create a new link monitor
                    logger.info("Adding link monitor for external interface: " + intfName);
                    linkMonitorObj = new LinkMonitorObj(intfName);
                }

                mainWrapperLst.add(new LinkMonitorWrapper(interfaceObj.getName(), linkMonitorObj));
            }

            // get latest

            ArrayList<LinkMonitorWrapper> wrapperList = mainWrapperLst;

            // get reference again
            mdcObj = sysparams.getMonitorDConfObj();

            /* Remove all link monitors */
            mdcObj.clearLinkMonitors();

            // The old list is cleared before the rebuilt one is added, so dropped and duplicate
            // monitors do not survive.
            Iterator<LinkMonitorWrapper> iter = wrapperList.iterator();

            while (iter.hasNext()) {
                LinkMonitorWrapper wrapper = iter.next();

                mdcObj.addLinkMonitor(wrapper.getLinkMonitorObj());
            }

            // Stores the system parameters a second time; ok() has already stored them with the
            // new modem object.
            propManager.putProp(sysparams);

        } catch (Throwable e) {
            // Failures here are only logged, so ok() still returns 0 and the modem settings stay
            // saved even if the monitors were not rebuilt.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Linear search by exact, case-sensitive name; returns the first matching interface, or null
     * when none matches.
     */
    private InterfaceObj locateExtIntf(ArrayList<InterfaceObj> intfList, String intfName) {
        Iterator<InterfaceObj> iter = intfList.iterator();

        while (iter.hasNext()) {
            InterfaceObj intfObj = iter.next();

            if (intfObj.getName().equals(intfName)) {
                return intfObj;
            }
        }

        return null;
    }

    /**
     * Returns the first monitor whose interface name matches exactly, so when several monitors
     * share an interface, only the first is kept; returns null when none match.
     */
    private LinkMonitorObj locateLinkMonitor(ArrayList<LinkMonitorWrapper> intfList, String intfName) {
        Iterator<LinkMonitorWrapper> iter = intfList.iterator();

        while (iter.hasNext()) {
            LinkMonitorWrapper wrapper = iter.next();

            if (wrapper.getLinkMonitorObj().getIntfName().equals(intfName)) {
                return wrapper.getLinkMonitorObj();
            }
        }

        return null;
    }

    /**
     * Sets the built-in text and the pane size that apply whenever the resource bundle has no
     * entry for a key; it must run before initLocalization, which only overrides.
     */
    private static void resourceDefaults() {
        rootPaneWidth = 400;
        rootPaneHeight = 420;
        enableModemLbl = "Enable Modem for Failover when all External interfaces are down";
        linkMonitorLbl = "Link Monitor...";
        accountTabLbl = "Account";
        accountDescrLbl = "Dial Up Account Settings";
        telephoneNumberLbl = "Telephone number:";
        altTelephoneNumberLbl = "Alternate Telephone number:";
        apnLbl = "Access point name:";
        accountNameLbl = "Account name:";
        accountDomainLbl = "Account domain:";
        accountPasswordLbl = "Account password:";
        enableDebugTraceLbl = "Enable modem and PPP debug trace";
        dnsTabLbl = "DNS";
        dnsDescrLbl = "DNS Settings";
        manualConfigDNSLbl = "Manually configure DNS server IP addresses";
        primDNSServerLbl = "Primary DNS server:";
        secDNSServerLbl = "Secondary DNS server:";
        mtuLbl = "MTU:";
        mtuUnitLbl = "bytes";
        dialUpTabLbl = "Dial Up";
        dialUpDescrLbl = "Dialing Options";
        dialUpTimeoutLbl = "Dial up timeout:";
        dialUpTimeoutUnitLbl = "minutes";
        redialAttemptsLbl = "Redial attempts:";
        inactivityTimeoutLbl = "Inactivity timeout:";
        inactivityTimeoutUnitLbl = "minutes";
        speakerVolumnLbl = "Speaker volume:";
        speakerVolumnOffLbl = "Off";
        speakerVolumnLowLbl = "Low";
        speakerVolumnMediumLbl = "Medium";
        speakerVolumnHighLbl = "High";
        advancedTabLbl = "Advanced";
        pppdOptionLbl = "PPP options:";

        emptyTelNumMsg = "Please enter the telephone number.";

        String tmp = "The maximum length for access point name is {0} characters.";
        apnMaxLengthMsg = tmp;

        emptyUsernameMsg = "Please enter the account name.";
        emptyPasswordMsg = "Please enter the account password.";
        msgEmptyPrimaryDnsMsg = "Plese enter the primary DNS server.";

        // With MessageFormat, each doubled single quote becomes one quote, so this pattern renders
        // as the field name in single quotes followed by the spinner's error text.
        mtuInvalidValueMsg = "''Maximum Transmission Unit (MTU)'' {0}";

        dialUpTimeoutInvalidValueMsg = "''Dial up timeout'' {0}";
        redialAttemptsInvalidValueMsg = "''Redial attempts'' {0}";
        inactivityTimeoutInvalidValueMsg = "''Inactivity timeout'' {0}";
        bovpnModemFailoverMsg = "Disabling the modem will make it unavailable for BOVPN failover.\nDo you want to continue?";

        enable3g4gLbl = "Enable 3G/4G modem";

    }

    // Initialize labels
    private static void initLocalization() {
        // Each key replaces its default only when a value comes back. If an exception occurs
        // partway, the keys not yet read keep their defaults, because the catch only logs.
        try {

            Integer intVal = LocalizeUtils.getResInt(res, "ModemConfigPane.ui.rootPane.width");
            if (intVal != null) {
                rootPaneWidth = intVal.intValue();
            }

            intVal = LocalizeUtils.getResInt(res, "ModemConfigPane.ui.rootPane.height");
            if (intVal != null) {
                rootPaneHeight = intVal.intValue();
            }

            String s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.enableModemLbl");
            if (s != null) {
                enableModemLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.linkMonitorLbl");
            if (s != null) {
                linkMonitorLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.accountTabLbl");
            if (s != null) {
                accountTabLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.accountDescrLbl");
            if (s != null) {
                accountDescrLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.telephoneNumberLbl");
            if (s != null) {
                telephoneNumberLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.altTelephoneNumberLbl");
            if (s != null) {
                altTelephoneNumberLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.accountNameLbl");
            if (s != null) {
                accountNameLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.accountDomainLbl");
            if (s != null) {
                accountDomainLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.accountPasswordLbl");
            if (s != null) {
                accountPasswordLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.enableDebugTraceLbl");
            if (s != null) {
                enableDebugTraceLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.dnsTabLbl");
            if (s != null) {
                dnsTabLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.dnsDescrLbl");
            if (s != null) {
                dnsDescrLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.manualConfigDNSLbl");
            if (s != null) {
                manualConfigDNSLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.primDNSServerLbl");
            if (s != null) {
                primDNSServerLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.secDNSServerLbl");
            if (s != null) {
                secDNSServerLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.mtuLbl");
            if (s != null) {
                mtuLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.mtuUnitLbl");
            if (s != null) {
                mtuUnitLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.dialUpTabLbl");
            if (s != null) {
                dialUpTabLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.dialUpDescrLbl");
            if (s != null) {
                dialUpDescrLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.dialUpTimeoutLbl");
            if (s != null) {
                dialUpTimeoutLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.dialUpTimeoutUnitLbl");
            if (s != null) {
                dialUpTimeoutUnitLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.redialAttemptsLbl");
            if (s != null) {
                redialAttemptsLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.inactivityTimeoutLbl");
            if (s != null) {
                inactivityTimeoutLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.inactivityTimeoutUnitLbl");
            if (s != null) {
                inactivityTimeoutUnitLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.speakerVolumnLbl");
            if (s != null) {
                speakerVolumnLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.speakerVolumnOffLbl");
            if (s != null) {
                speakerVolumnOffLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.speakerVolumnLowLbl");
            if (s != null) {
                speakerVolumnLowLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.speakerVolumnMediumLbl");
            if (s != null) {
                speakerVolumnMediumLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.speakerVolumnHighLbl");
            if (s != null) {
                speakerVolumnHighLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.advancedTabLbl");
            if (s != null) {
                advancedTabLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.pppdOptionLbl");
            if (s != null) {
                pppdOptionLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.msg.emptyTelNumMsg");
            if (s != null) {
                emptyTelNumMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.msg.apnMaxLengthMsg");
            if (s != null) {
                apnMaxLengthMsg = s;
            }
            
            s = LocalizeUtils.getResStr(res, "ModemConfigPane.msg.emptyUsernameMsg");
            if (s != null) {
                emptyUsernameMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.msg.emptyPasswordMsg");
            if (s != null) {
                emptyPasswordMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.msg.msgEmptyPrimaryDnsMsg");
            if (s != null) {
                msgEmptyPrimaryDnsMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.msg.mtuInvalidValueMsg");
            if (s != null) {
                mtuInvalidValueMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.msg.dialUpTimeoutInvalidValueMsg");
            if (s != null) {
                dialUpTimeoutInvalidValueMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.msg.redialAttemptsInvalidValueMsg");
            if (s != null) {
                redialAttemptsInvalidValueMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.msg.inactivityTimeoutInvalidValueMsg");
            if (s != null) {
                inactivityTimeoutInvalidValueMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.msg.bovpnModemFailoverMsg");
            if (s != null) {
                bovpnModemFailoverMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.enable3g4gLbl");
            if (s != null) {
                enable3g4gLbl = s;
            }
            
            s = LocalizeUtils.getResStr(res, "ModemConfigPane.ui.apnLbl");
            if (s != null) {
                apnLbl = s;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    // initialize backup strings and initialize labels from resource
    static {

        // Defaults are set before the bundle is loaded, so every label is non-null even if loading
        // or localization fails; failures are only logged.
        try {
            resourceDefaults();
            
            /* init strings from resource */
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();

        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

}
