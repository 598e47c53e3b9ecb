/*
 * Swing property pane for editing intrusion prevention settings. Its first tab holds an enable
 * switch, the scan mode, an action, alarm and log choice for each threat level, and summaries of
 * exceptions and notifications; its second tab lists policies, each with an IPS on/off flag. The
 * constructor loads working copies of the IPS, alarm and policy data from the property manager,
 * builds the widgets, copies values into them and sets which widgets are enabled. Listeners and
 * sub-dialogs change only those copies. ok() copies widget values back into the copies, and
 * handleOK() writes them to the property manager, storing a policy flag only where it changed.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.config.GavIpsSignaturesUpdateDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Keeps every edit in cloned objects and a private policy list, so nothing reaches the property
 * manager until ok() or handleOK() runs; a pane that is discarded without them leaves stored
 * settings untouched.
 */
public class IPSMainPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(IPSMainPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;
    /**
     * These static strings start as English defaults from resourceDefaults() and are then replaced
     * by initLocalization() wherever the resource bundle has a value. The instance field
     * initializers below read them, which works because class initialization finishes before the
     * first constructor runs.
     */
    private static String strIPS;
    private static int paneWidth = 0;
    private static int paneHeight = 0;
    private static String settingsTab = null;
    private static String policiesTab = null;
    private static String actionAllowTxt = null;
    private static String actionDropTxt = null;
    private static String actionBlockTxt = null;
    private static String enableIPSLbl = null;
    private static String scanModeLbl = null;
    private static String scanModeFullLbl = null;
    private static String scanModeFastLbl = null;
    private static String threatLevelLbl = null;
    private static String actionLbl = null;
    private static String alarmLbl = null;
    private static String logLbl = null;
    private static String criticalLbl = null;
    private static String highLbl = null;
    private static String mediumLbl = null;
    private static String lowLbl = null;
    private static String informationLbl = null;
    private static String selectActionLbl = null;
    private static String disabledLbl = null;
    private static String enabledLbl = null;
    private static String exceptionsBtn = null;
    private static String notificationBtn = null;
    private static String updateServerBtn = null;
    private static String exceptionsStatNone = null;
    private static String exceptionsStatTxt = null;
    private static String noneTxt = null;
    private static String snmpTrapTxt = null;
    private static String emailTxt = null;
    private static String popupWindowTxt = null;
    private static String notificationStat1 = null;
    private static String notificationStat2 = null;
    private static String nameLbl;
    private static String ipsLbl;
    private static String tmpltLicenseInfoLbl = null;
    private static String ipsSignAutoTmpltConfiguredMsg = null;
    private static String autoUpdateMsg = null;
    private static String autoUpdateOffWarnMsg = null;

    private IPropertyManager propManager;
    /**
     * When false and the manager is not in template mode, guiComponentsState forces the enable box
     * off and locks it, and ok() stores IPS as disabled.
     */
    private final boolean isLicensed;
    /**
     * Set by setGUIEnabled; once true, guiComponentsState returns without touching any widget, so
     * the enabled states chosen by setGUIEnabled stay as they are.
     */
    private boolean isViewOnlyMode = false;
    /**
     * Read from the DVCP client settings in handleManagedDeviceMode; when true, the update server
     * dialog opens view-only after a warning.
     */
    private boolean useTemplate = false;
    /**
     * Stays false while the constructor sets up models and selections, so the bulk action listener
     * ignores the events that setup fires; it becomes true only if construction finished without
     * throwing.
     */
    private boolean doneInit = false;
    /**
     * Cached IPS signature auto-update flag; it decides whether the warning label shows, and it is
     * re-read after the update server dialog closes.
     */
    private boolean sigUpdateEnabled = false;

    /**
     * Working copy of the IPS settings, cloned from the system parameters or newly created;
     * widgets and dialogs edit it, and ok() or handleOK() stores it.
     */
    private IpsObj clonedIpsObj;
    /**
     * One entry per listed policy in table row order; sorting reorders this list in place, so a
     * table row index is always a valid index into it.
     */
    private ArrayList<PolicyEntry> policyList;
    /**
     * Working copy of the alarm action named "IPS"; the notification dialog edits it and
     * handleOK() stores it.
     */
    private AlarmActionObj clonedAlarmObj;

    private JTabbedPane tbpMain = new JTabbedPane();

    /**
     * The text of this and the following widgets comes from the static labels, which are already
     * localized when these initializers run.
     */
    private JCheckBox ckbEnable = new JCheckBox(enableIPSLbl);
    private JLabel lblLicenseInfo = new JLabel("");

    private JLabel lblScanMode = new JLabel(scanModeLbl);
    private JRadioButton rdbScanFull = new JRadioButton(scanModeFullLbl);
    private JRadioButton rdbScanFast = new JRadioButton(scanModeFastLbl);

    private JLabel lblTitleThreatLevel = new JLabel(threatLevelLbl);
    private JLabel lblTitleAction = new JLabel(actionLbl);
    private JLabel lblTitleAlarm = new JLabel(alarmLbl);
    private JLabel lblTitleLog = new JLabel(logLbl);
    private JLabel lblCritical = new JLabel(criticalLbl);
    private JLabel lblHigh = new JLabel(highLbl);
    private JLabel lblMedium = new JLabel(mediumLbl);
    private JLabel lblLow = new JLabel(lowLbl);
    private JLabel lblInformation = new JLabel(informationLbl);
    private JComboBox cbxActionCritical = new JComboBox();
    private JComboBox cbxActionHigh = new JComboBox();
    private JComboBox cbxActionMedium = new JComboBox();
    private JComboBox cbxActionLow = new JComboBox();
    private JComboBox cbxActionInformation = new JComboBox();
    private JCheckBox ckbAlarmCritical = new JCheckBox();
    private JCheckBox ckbAlarmHigh = new JCheckBox();
    private JCheckBox ckbAlarmMedium = new JCheckBox();
    private JCheckBox ckbAlarmLow = new JCheckBox();
    private JCheckBox ckbAlarmInformation = new JCheckBox();
    private JCheckBox ckbLogCritical = new JCheckBox();
    private JCheckBox ckbLogHigh = new JCheckBox();
    private JCheckBox ckbLogMedium = new JCheckBox();
    private JCheckBox ckbLogLow = new JCheckBox();
    private JCheckBox ckbLogInformation = new JCheckBox();

    private JButton btnExceptions = new JButton(exceptionsBtn);
    private JLabel lblExceptionsStatus = new JLabel();
    private JButton btnNotification = new JButton(notificationBtn);
    private JLabel lblNotificationStatus = new JLabel();
    private JButton btnUpdateServer = new JButton(updateServerBtn);
    /**
     * Shown only when the IPS settings are usable and signature auto-update is off; see
     * guiComponentsState.
     */
    private JLabel lblSigOffWarn = new JLabel(autoUpdateOffWarnMsg);

    private JScrollPane scpPolicies = new JScrollPane();
    /**
     * The model asks policyList for its rows on every call, so the table shows whatever initData
     * put into that list, in its current order.
     */
    private JTable tblPolicies = new PoliciesTable(new PolicyTableModel(), new DefaultTableCellRenderer());

    /**
     * Bulk action chooser for the policies tab: item 0 is a placeholder; the enabled and disabled
     * labels apply to every selected row.
     */
    private JComboBox cbxSelectAction = new JComboBox();

    static {
        // resourceDefaults runs first so every string has a value even if the bundle cannot be
        // loaded. initLocalization then overrides only the keys it finds. Any Throwable is logged,
        // and the strings keep whatever they were last assigned.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable x) {
            logger.error(x.getMessage(), x);
        }
    }

    // Construct the panel
    public IPSMainPane(IPropertyManager propManager, boolean isLicensed) {
        // A manager is required; every later step reads from it.
        Assert.isTrue(propManager != null);

        this.propManager = propManager;
        this.isLicensed = isLicensed;

        try {
            // The order of these calls matters. initData fills the working copies and policyList.
            // jbInit lays out the widgets and attaches listeners. initialize installs the combo
            // models, which populateValues needs so that setSelectedItem finds its item.
            // initializeState runs last so that enabled states reflect the loaded values. If
            // populateValues changes the enable box, that box's listener fires during this
            // sequence.
            doneInit = false;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            // This runs after initializeState, so useTemplate affects only later clicks of the
            // update server button, not the initial widget states.
            if (this.propManager.isManagedDevice() || this.propManager.isDvcpManagedDevice()) {
                handleManagedDeviceMode();
            }

            doneInit = true;
        } catch (Throwable x) {
            // On failure the pane stays partly built and doneInit stays false, so the bulk action
            // combo ignores all selections from then on.
            x.printStackTrace();
            logger.error(x.getMessage(), x);
        }
    }

    /**
     * Sets the enabled state of the edit widgets directly, then marks the pane view-only. The flag
     * is set for either argument, and from then on guiComponentsState leaves every widget alone.
     * The scan mode radios, the labels, the update server button and the Policies tab are not
     * touched here.
     */
    public void setGUIEnabled(boolean isEnabled) {
        ckbEnable.setEnabled(isEnabled);

        cbxActionCritical.setEnabled(isEnabled);
        ckbAlarmCritical.setEnabled(isEnabled);
        ckbLogCritical.setEnabled(isEnabled);

        cbxActionHigh.setEnabled(isEnabled);
        ckbAlarmHigh.setEnabled(isEnabled);
        ckbLogHigh.setEnabled(isEnabled);

        cbxActionMedium.setEnabled(isEnabled);
        ckbAlarmMedium.setEnabled(isEnabled);
        ckbLogMedium.setEnabled(isEnabled);

        cbxActionLow.setEnabled(isEnabled);
        ckbAlarmLow.setEnabled(isEnabled);
        ckbLogLow.setEnabled(isEnabled);

        cbxActionInformation.setEnabled(isEnabled);
        ckbAlarmInformation.setEnabled(isEnabled);
        ckbLogInformation.setEnabled(isEnabled);

        btnExceptions.setEnabled(isEnabled);
        btnNotification.setEnabled(isEnabled);

        cbxSelectAction.setEnabled(isEnabled);

        isViewOnlyMode = true;
    }

    /**
     * handleManagedDeviceMode
     */
    private void handleManagedDeviceMode() {
        // When the system parameters are absent, useTemplate keeps its initial false.
        SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
        if (prop != null) {
            useTemplate = ((SystemParamsObj) prop).getDVCPclient().getUseTemplate();
        }
    }

    /**
     * Builds the working data. It reads the signature flag, clones the IPS object, collects the
     * visible policies, and finds or creates the IPS alarm action.
     */
    private void initData() {
        //get IPS signature update settings
        sigUpdateEnabled = getSigUpdateSetting();

        SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");

        // The clone keeps edits off the stored object until handleOK puts it back; when there is
        // no IPS object, a default IpsObj is used instead.
        if (prop.getIpsObj() != null) {
            clonedIpsObj = (IpsObj) prop.getIpsObj().clone();
        } else {
            clonedIpsObj = new IpsObj();
        }

        policyList = new ArrayList<PolicyEntry>();

        ServiceIconObj[] objlist = (ServiceIconObj[]) propManager.getPropList("service-icon");
        // Hidden, predefined, DVCP and managed-VPN service icons are skipped. Template-only icons
        // are listed only in template mode, and that check casts the manager to
        // VPMPropertyManager, so it must be that implementation whenever template icons exist.
        for (ServiceIconObj obj : objlist) {
            if (!obj.isHiddenObj() && !obj.isPredefined()) {
                if (!obj.isDvcpObj() && !obj.isManagedVpnObj()) {
                    if (obj.isTemplateObj()) {
                        // Template specific policy - don't display this policy if not in template mode
                        if (((VPMPropertyManager) propManager).isTemplateMode() == false) {
                            continue;
                        }
                    }
                    // The entry starts with the same value for its displayed and original state,
                    // which handleOK reads as "unchanged".
                    policyList.add(new PolicyEntry(obj.getName(), obj.isIpsMonitorEnabled()));
                }
            }
        }

        AlarmActionObj alarmProp = (AlarmActionObj) propManager.getProp("alarm-action", "IPS");
        // When no "IPS" alarm action exists, one is created here with the values below. It exists
        // only in this pane until handleOK stores it.
        if (alarmProp == null) {
            logger.warn("Alarm IPS does not exist. Creating one.");
            clonedAlarmObj = new AlarmActionObj("IPS", "", true);
            clonedAlarmObj.setProperty(2);
            clonedAlarmObj.setType("IPS");
        } else {
            clonedAlarmObj = (AlarmActionObj) alarmProp.clone();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // get sig-update setting for IPS signatures
    private boolean getSigUpdateSetting() {
        // Returns false when no signature update settings exist, which also shows the auto-update
        // warning when IPS is usable.
        SignatureUpdateObj prop = (SignatureUpdateObj) propManager.getProp("signature-update", "signature-update");

        if (prop == null) {
            return false;
        }

        return prop.getUpdateIpsSig();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //Component initialization
    private void jbInit() {
        // Builds the Settings tab and the Policies tab and attaches the listeners. It does not
        // fill values; initialize and populateValues do that.
        setLayout(new BorderLayout());

        JPanel pnlSettings = new JPanel(new BorderLayout(0, 5));
        pnlSettings.setBorder(new EmptyBorder(7, 11, 10, 10));

        JPanel pnlTop = new JPanel(new BorderLayout(0, 3));
        pnlSettings.add(pnlTop, BorderLayout.NORTH);
        pnlTop.setBorder(new EmptyBorder(0, 0, 2, 0));

        // The license notice goes on top only in template mode; populateValues sets its text.
        if (propManager.isTemplateMode()) {
            pnlTop.add(lblLicenseInfo, BorderLayout.NORTH);
        }
        pnlTop.add(ckbEnable, BorderLayout.WEST);

        // The group makes the two scan mode radios mutually exclusive, so selecting one clears the
        // other.
        ButtonGroup group = new ButtonGroup();
        group.add(rdbScanFull);
        group.add(rdbScanFast);

        JPanel pnlScan = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlScan.setBorder(new EmptyBorder(5, 0, 0, 0));
        pnlScan.add(Box.createHorizontalStrut(15));
        pnlScan.add(lblScanMode);
        pnlScan.add(Box.createHorizontalStrut(11));
        pnlScan.add(rdbScanFull);
        pnlScan.add(Box.createHorizontalStrut(10));
        pnlScan.add(rdbScanFast);
        pnlTop.add(pnlScan, BorderLayout.SOUTH);

        VerticalFlowLayout pnlLeftLayout = new VerticalFlowLayout();
        pnlLeftLayout.setHgap(0);
        pnlLeftLayout.setVgap (3);
        pnlLeftLayout.setHorizontalFill(true);
        JPanel pnlLeft = new JPanel(pnlLeftLayout);
        pnlSettings.add(pnlLeft, BorderLayout.WEST);
        pnlLeft.setBorder(new EmptyBorder(0, 15, 0, 0));

        Font font = lblTitleThreatLevel.getFont();
        // The header fonts are bold versions of the threat level header's own font, keeping its
        // face and size.
        lblTitleThreatLevel.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
        lblTitleAction.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
        lblTitleAlarm.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
        lblTitleLog.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

        JLabel[] labels = new JLabel[] { lblCritical, lblHigh, lblMedium, lblLow, lblInformation };
        // Every threat level label gets the widest preferred width and right alignment, so the
        // names line up against their color bars. For example, widths 40, 31, 52, 27 and 70 give
        // all five labels a width of 70. Starting at 1 keeps the width positive even if every
        // label is empty.
        int labelWidth = 1;
        for (JLabel label : labels) {
            labelWidth = Math.max(labelWidth, label.getPreferredSize().width);
        }
        for (JLabel label : labels) {
            label.setPreferredSize(new Dimension(labelWidth, label.getPreferredSize().height));
            label.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        Dimension cbxSize = cbxActionCritical.getPreferredSize();
        // Each action combo gets a fixed width of 125 pixels and keeps its natural height.
        Dimension size = new Dimension(125, cbxSize.height);

        cbxActionCritical.setPreferredSize(size);
        cbxActionHigh.setPreferredSize(size);
        cbxActionMedium.setPreferredSize(size);
        cbxActionLow.setPreferredSize(size);
        cbxActionInformation.setPreferredSize(size);

        // The SpringLayout grid is filled row by row. First comes a header row of four titles,
        // then one row per threat level: color bar with label, action combo, alarm box, log box.
        JPanel pnlThreat = new JPanel(new SpringLayout());
        pnlThreat.setBorder(new EmptyBorder(5, 0, 15, 0));
        pnlLeft.add(pnlThreat);

        pnlThreat.add(lblTitleThreatLevel);
        pnlThreat.add(lblTitleAction);
        pnlThreat.add(lblTitleAlarm);
        pnlThreat.add(lblTitleLog);

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // Each level row starts with a 7x35 color bar (red critical, orange high, yellow medium,
        // cyan low, green information), then an 11 pixel gap, then the label.
        JPanel pnlColor = new JPanel();
        pnlColor.setPreferredSize(new Dimension(7, 35));
        pnlColor.setBackground(Color.RED);
        panel.add(pnlColor);
        panel.add(Box.createHorizontalStrut(11));
        panel.add(lblCritical);
        pnlThreat.add(panel);

        // The combo is wrapped in a FlowLayout with a vertical gap of 7 so that it sits centered
        // against the 35 pixel bar beside it.
        panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 7));
        panel.add(cbxActionCritical);
        pnlThreat.add(panel);
        pnlThreat.add(ckbAlarmCritical);
        pnlThreat.add(ckbLogCritical);

        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlColor = new JPanel();
        pnlColor.setPreferredSize(new Dimension(7, 35));
        pnlColor.setBackground(Color.ORANGE);
        panel.add(pnlColor);
        panel.add(Box.createHorizontalStrut(11));
        panel.add(lblHigh);
        pnlThreat.add(panel);

        panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 7));
        panel.add(cbxActionHigh);
        pnlThreat.add(panel);
        pnlThreat.add(ckbAlarmHigh);
        pnlThreat.add(ckbLogHigh);

        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlColor = new JPanel();
        pnlColor.setPreferredSize(new Dimension(7, 35));
        pnlColor.setBackground(Color.YELLOW);
        panel.add(pnlColor);
        panel.add(Box.createHorizontalStrut(11));
        panel.add(lblMedium);
        pnlThreat.add(panel);

        panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 7));
        panel.add(cbxActionMedium);
        pnlThreat.add(panel);
        pnlThreat.add(ckbAlarmMedium);
        pnlThreat.add(ckbLogMedium);

        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlColor = new JPanel();
        pnlColor.setPreferredSize(new Dimension(7, 35));
        pnlColor.setBackground(Color.CYAN);
        panel.add(pnlColor);
        panel.add(Box.createHorizontalStrut(11));
        panel.add(lblLow);
        pnlThreat.add(panel);

        panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 7));
        panel.add(cbxActionLow);
        pnlThreat.add(panel);
        pnlThreat.add(ckbAlarmLow);
        pnlThreat.add(ckbLogLow);

        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlColor = new JPanel();
        pnlColor.setPreferredSize(new Dimension(7, 35));
        pnlColor.setBackground(Color.GREEN);
        panel.add(pnlColor);
        panel.add(Box.createHorizontalStrut(11));
        panel.add(lblInformation);
        pnlThreat.add(panel);

        panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 7));
        panel.add(cbxActionInformation);
        pnlThreat.add(panel);
        pnlThreat.add(ckbAlarmInformation);
        pnlThreat.add(ckbLogInformation);

        // makeCompactGrid needs exactly rows times cols children, in the order they were added: 4
        // headers plus 5 levels of 4 cells gives 24, which matches 6 by 4. Adding a cell to a row
        // without changing the counts shifts every later cell. The 26 pixel padding separates the
        // columns.
        SpringUtilities.makeCompactGrid(pnlThreat, 6, 4, //rows, cols
                0, 0, //initX, initY
                26, 0);//xPad, yPad

        UIUtils.smallButton(btnExceptions);
        UIUtils.smallButton(btnNotification);
        UIUtils.smallButton(btnUpdateServer);

        //make exceptions and notification buttons the same width
        Dimension dmExceptions = btnExceptions.getPreferredSize();
        // The Exceptions and Notification buttons get the wider of their two preferred widths, so
        // their status labels start at the same x position.
        Dimension dmNotification = btnNotification.getPreferredSize();
        int maxWidth = Math.max(dmExceptions.width, dmNotification.width);

        btnExceptions.setPreferredSize(new Dimension(maxWidth, dmExceptions.height));
        btnNotification.setPreferredSize(new Dimension(maxWidth, dmNotification.height));

        JPanel pnlExceptions = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlLeft.add(pnlExceptions);
        pnlExceptions.add(btnExceptions);
        pnlExceptions.add(Box.createHorizontalStrut(11));
        pnlExceptions.add(lblExceptionsStatus);

        JPanel pnlNotification = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlLeft.add(pnlNotification);
        pnlNotification.add(btnNotification);
        pnlNotification.add(Box.createHorizontalStrut(11));
        pnlNotification.add(lblNotificationStatus);

        // The update server button sits below the summaries, with the auto-update warning under
        // it; guiComponentsState decides whether the warning shows.
        pnlLeft.add(Box.createVerticalStrut(5));
        JPanel pnlUpdateServer = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlLeft.add(pnlUpdateServer);
        pnlUpdateServer.add(btnUpdateServer);
        pnlLeft.add(lblSigOffWarn);

        /////////////////////////////////////////////////////////////
        JPanel pnlPolicies = new JPanel(new BorderLayout(0, 3));
        pnlPolicies.setBorder(new EmptyBorder(11, 11, 10, 10));

        // Multiple selection lets the bulk action combo set several policies in one step.
        tblPolicies.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        scpPolicies.getViewport().setBackground(Color.white);
        scpPolicies.getViewport().add(tblPolicies, null);

        pnlPolicies.add(scpPolicies, BorderLayout.CENTER);

        JPanel pnlSelectAction = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        pnlPolicies.add(pnlSelectAction, BorderLayout.NORTH);
        pnlSelectAction.add(cbxSelectAction);
        size = cbxSelectAction.getPreferredSize();
        size = new Dimension(150, size.height);
        cbxSelectAction.setPreferredSize(size);

        ////////////////////////////////////////////////////////////////
        // add to main tabbed pane
        tbpMain.add(pnlSettings, settingsTab);
        tbpMain.add(pnlPolicies, policiesTab);
        setLayout(new BorderLayout());
        this.add(tbpMain, BorderLayout.CENTER);

        ///////////////////////////////////////////////////////////////////////////////
        ckbEnable.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        try {
                            guiComponentsState();
                            fireContentStatus(getContentState());
                        } catch (Throwable x) {
                            x.printStackTrace();
                            logger.error(x.getMessage(), x);
                        }
                    }
                });

        // The exceptions dialog gets the working copy's list. Only on OK does the returned list
        // replace it and the summary get recounted; cancel leaves the copy as it was.
        btnExceptions.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            CommonPropDialog dialog;
                            // The dialog's parent constructor is chosen by ancestor type; any
                            // ancestor that is not a Dialog is cast to Frame.
                            Container parent = getTopLevelAncestor();
                            if (parent instanceof Dialog) {
                                dialog = new IPSSigExceptionsDialog((Dialog) parent, propManager,
                                        clonedIpsObj.getExceptionList(), isLicensed, true);
                            } else {
                                dialog = new IPSSigExceptionsDialog((Frame) parent, propManager,
                                        clonedIpsObj.getExceptionList(), isLicensed, true);
                            }

                            dialog.snapToOffCenter(parent);

                            dialog.setVisible(true);

                            int rc = dialog.getReturnCode();
                            if (rc == JOptionPane.OK_OPTION) {
                                clonedIpsObj.setExceptionList((ArrayList) dialog.getUserObject());

                                //update exceptions label
                                updateExceptionsLbl();
                            }
                        } catch (Throwable x) {
                            x.printStackTrace();
                            logger.error(x.getMessage(), x);
                        }
                    }
                });

        // Five alarm fields are copied into a LogNotificationObj for the dialog to edit. On OK the
        // same five are copied back and the summary label is rebuilt; cancel keeps the old values.
        btnNotification.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            LogNotificationObj dataObj = new LogNotificationObj();
                            dataObj.setSnmpTrapEnabled(clonedAlarmObj.getTrapEnable());
                            dataObj.setNotificationEnabled(clonedAlarmObj.getRmtActionEnable());
                            dataObj.setNotificationType(clonedAlarmObj.getRmtActionType());
                            dataObj.setLaunchInterval(clonedAlarmObj.getLaunchInterval());
                            dataObj.setRepeatCount(clonedAlarmObj.getRepeatCount());

                            CommonPropDialog dialog;
                            Container parent = getTopLevelAncestor();
                            if (parent instanceof Dialog) {
                                dialog = new NotificationDialog((Dialog) parent, dataObj, true, propManager);
                            } else {
                                dialog = new NotificationDialog((Frame) parent, dataObj, true, propManager);
                            }

                            dialog.snapToOffCenter(parent);

                            dialog.setVisible(true);

                            int rc = dialog.getReturnCode();
                            if (rc == JOptionPane.OK_OPTION) {
                                clonedAlarmObj.setTrapEnable(dataObj.isSnmpTrapEnabled());
                                clonedAlarmObj.setRmtActionEnable(dataObj.isNotificationEnabled());
                                clonedAlarmObj.setRmtActionType(dataObj.getNotificationType());
                                clonedAlarmObj.setLaunchInterval(dataObj.getLaunchInterval());
                                clonedAlarmObj.setRepeatCount(dataObj.getRepeatCount());

                                updateNotificationLbl();
                            }
                        } catch (Throwable x) {
                            x.printStackTrace();
                            logger.error(x.getMessage(), x);
                        }
                    }
                });

        // Once the update server dialog closes, the signature setting is re-read from the manager
        // whatever the dialog returned, and widget states are refreshed so the auto-update warning
        // matches it.
        btnUpdateServer.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            boolean hiddenMode = true;

                            CommonPropDialog dialog;
                            Container parent = getTopLevelAncestor();
                            if (parent instanceof Dialog) {
                                dialog = new GavIpsSignaturesUpdateDialog((Dialog) parent, propManager, hiddenMode);
                            } else {
                                dialog = new GavIpsSignaturesUpdateDialog((Frame) parent, propManager, hiddenMode);
                            }

                            // template mode can't change
                            if (useTemplate) {
                                String msg = ipsSignAutoTmpltConfiguredMsg;
                                String fmtMsg = MessageFormat.format(msg, new Object[] { strIPS });
                                UtilDialog.warn(getTopLevelAncestor(), fmtMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                                dialog.setViewOnly(true);
                            }

                            dialog.snapToOffCenter(parent);

                            dialog.setVisible(true);

                            sigUpdateEnabled = getSigUpdateSetting();
                            guiComponentsState();
                        } catch (Throwable x) {
                            x.printStackTrace();
                            logger.error(x.getMessage(), x);
                        }
                    }
                });

        // A click may change the row selection, and guiComponentsState enables the bulk action
        // combo only when at least one row is selected.
        tblPolicies.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        try {
                            guiComponentsState();
                        } catch (Throwable x) {
                            x.printStackTrace();
                            logger.error(x.getMessage(), x);
                        }
                    }
                });

        cbxSelectAction.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        // Ignored during construction, including the setSelectedIndex(0) in
                        // initialize.
                        if (!doneInit) return;
                        try {
                            // Each change also fires a DESELECTED event for the previous item;
                            // only the selection of the new item is handled.
                            if (e.getStateChange() != ItemEvent.SELECTED) return;

                            // The placeholder is never applied. This check also makes the reset at
                            // the end of this handler harmless when its own events come back in.
                            if (cbxSelectAction.getSelectedIndex() <= 0) {
                                // ignore the first "Select action" item
                                return;
                            }

                            String action = (String) cbxSelectAction.getSelectedItem();
                            if (action == null) return;

                            // Selected row indexes are used directly as policyList indexes; this
                            // holds because doColumnSort sorts the list itself.
                            int[] indexes = tblPolicies.getSelectedRows();
                            if (indexes.length == 0) {
                                return;
                            }

                            for (int x = 0; x < indexes.length; x++) {
                                PolicyEntry entry = policyList.get(indexes[x]);
                                if (entry != null) {
                                    // The localized label string itself is stored; handleOK later
                                    // compares it with enabledLbl to decide the flag.
                                    entry.setDisplayIPSEnabled(action);
                                }
                            }

                            tblPolicies.revalidate();
                            tblPolicies.repaint();

                            guiComponentsState();

                            // Resetting to the placeholder lets the same action be chosen again;
                            // the nested events return early at the index check.
                            cbxSelectAction.setSelectedIndex(0);
                        } catch (Throwable x) {
                            x.printStackTrace();
                            logger.error(x.getMessage(), x);
                        }
                    }
                });
    }

    // Component initialization
    private void initialize() {
        // The auto-update warning is drawn in blue.
        lblSigOffWarn.setForeground(Color.blue);

        // Set the items for the action comboboxes
        String items[] = new String[] { actionAllowTxt, actionDropTxt, actionBlockTxt };
        cbxActionCritical.setModel(new DefaultComboBoxModel(items));
        cbxActionHigh.setModel(new DefaultComboBoxModel(items));
        cbxActionMedium.setModel(new DefaultComboBoxModel(items));
        cbxActionLow.setModel(new DefaultComboBoxModel(items));
        cbxActionInformation.setModel(new DefaultComboBoxModel(items));

        // One extra pixel of row height is added to the table's default.
        tblPolicies.setRowHeight(tblPolicies.getRowHeight() + 1);

        items = new String[] { selectActionLbl, enabledLbl, disabledLbl };
        cbxSelectAction.setModel(new DefaultComboBoxModel(items));
        // The placeholder is selected at start; doneInit is still false, so the bulk action
        // listener ignores this change.
        cbxSelectAction.setSelectedIndex(0);
    }

    private void initializeState() {
        // The update server button is enabled when licensed or in template mode;
        // guiComponentsState never changes it.
        btnUpdateServer.setEnabled(isLicensed || propManager.isTemplateMode());

        updateExceptionsLbl();
        updateNotificationLbl();

        guiComponentsState();

        fireContentStatus(getContentState());
    }

    /**
     * Recomputes the enabled state of the settings widgets from the license, the template mode and
     * the enable box. In view-only mode it does nothing.
     */
    private void guiComponentsState() {
        if (!isViewOnlyMode) {
            // Unlicensed outside template mode, the box is unchecked and locked.
            // setSelected(false) fires the box's listener, which calls this method again; the
            // nested call sees the box unchecked and takes the same path without calling
            // setSelected, so the recursion stops after one level.
            if (!isLicensed && (!propManager.isTemplateMode())) {
                if (ckbEnable.isSelected()) {
                    ckbEnable.setSelected(false);
                }
                ckbEnable.setEnabled(false);
            }

            // components are usable only when IPS is enabled and licensed (or in template mode)
            boolean enableComps = ckbEnable.isSelected() && (isLicensed || propManager.isTemplateMode());

            // The warning shows only while the settings are usable and IPS signature auto-update
            // is off.
            lblSigOffWarn.setVisible(enableComps && !sigUpdateEnabled);

            // take care of tab first
            tbpMain.setEnabledAt(1, enableComps);

            lblCritical.setEnabled(enableComps);
            lblHigh.setEnabled(enableComps);
            lblMedium.setEnabled(enableComps);
            lblLow.setEnabled(enableComps);
            lblInformation.setEnabled(enableComps);
            cbxActionCritical.setEnabled(enableComps);
            cbxActionHigh.setEnabled(enableComps);
            cbxActionMedium.setEnabled(enableComps);
            cbxActionLow.setEnabled(enableComps);
            cbxActionInformation.setEnabled(enableComps);
            ckbAlarmCritical.setEnabled(enableComps);
            ckbAlarmHigh.setEnabled(enableComps);
            ckbAlarmMedium.setEnabled(enableComps);
            ckbAlarmLow.setEnabled(enableComps);
            ckbAlarmInformation.setEnabled(enableComps);
            ckbLogCritical.setEnabled(enableComps);
            ckbLogHigh.setEnabled(enableComps);
            ckbLogMedium.setEnabled(enableComps);
            ckbLogLow.setEnabled(enableComps);
            ckbLogInformation.setEnabled(enableComps);
            btnExceptions.setEnabled(enableComps);
            btnNotification.setEnabled(enableComps);
            lblScanMode.setEnabled(enableComps);
            rdbScanFull.setEnabled(enableComps);
            rdbScanFast.setEnabled(enableComps);
            lblTitleThreatLevel.setEnabled(enableComps);
            lblTitleAction.setEnabled(enableComps);
            lblTitleAlarm.setEnabled(enableComps);
            lblTitleLog.setEnabled(enableComps);
            lblExceptionsStatus.setEnabled(enableComps);
            lblNotificationStatus.setEnabled(enableComps);

            // The bulk combo is enabled only when the settings are usable and at least one row is
            // selected. Otherwise it keeps its previous state while the Policies tab itself is
            // disabled.
            if (enableComps) {
                int[] indexes = tblPolicies.getSelectedRows();
                cbxSelectAction.setEnabled(indexes.length > 0);
            }
        }
    }

    /**
     * Always true, so fireContentStatus is always told the content is acceptable.
     */
    public boolean getContentState() {
        return true;
    }

    private void populateValues() {
        // In template mode the license notice is shown in red, with the IPS name filled into {0}.
        if (propManager.isTemplateMode()) {
            //set license info label for IPS
            String msg = tmpltLicenseInfoLbl;
            String fmtMsg = MessageFormat.format(msg, new Object[] { strIPS });
            lblLicenseInfo.setText(fmtMsg);
            lblLicenseInfo.setForeground(Color.RED);
        }

        // Changing the box here fires its item listener.
        ckbEnable.setSelected(clonedIpsObj.isEnabled());

        // A null or false full scan value selects Fast, so one radio is always selected.
        if ((clonedIpsObj.getFullScan() != null) && clonedIpsObj.getFullScan().booleanValue()) {
            rdbScanFull.setSelected(true);
        } else {
            rdbScanFast.setSelected(true);
        }

        // Each threat level is loaded the same way: the action through setActionComboBoxVal, and
        // the alarm and log flags straight into their boxes.
        setActionComboBoxVal(cbxActionCritical, clonedIpsObj.getCritical().getAction());
        ckbAlarmCritical.setSelected(clonedIpsObj.getCritical().isAlarmOn());
        ckbLogCritical.setSelected(clonedIpsObj.getCritical().getLog());

        setActionComboBoxVal(cbxActionHigh, clonedIpsObj.getHigh().getAction());
        ckbAlarmHigh.setSelected(clonedIpsObj.getHigh().isAlarmOn());
        ckbLogHigh.setSelected(clonedIpsObj.getHigh().getLog());

        setActionComboBoxVal(cbxActionMedium, clonedIpsObj.getMedium().getAction());
        ckbAlarmMedium.setSelected(clonedIpsObj.getMedium().isAlarmOn());
        ckbLogMedium.setSelected(clonedIpsObj.getMedium().getLog());

        setActionComboBoxVal(cbxActionLow, clonedIpsObj.getLow().getAction());
        ckbAlarmLow.setSelected(clonedIpsObj.getLow().isAlarmOn());
        ckbLogLow.setSelected(clonedIpsObj.getLow().getLog());

        setActionComboBoxVal(cbxActionInformation, clonedIpsObj.getInfo().getAction());
        ckbAlarmInformation.setSelected(clonedIpsObj.getInfo().isAlarmOn());
        ckbLogInformation.setSelected(clonedIpsObj.getInfo().getLog());
    }

    /**
     * Copies every widget value into clonedIpsObj; it does not store anything itself.
     */
    private void syncValues() {
        // In template mode, the inheritance prompt is shown whenever the enable box is checked,
        // because templateValsChanged looks at nothing else; it runs before any value is copied.
        if (propManager.isTemplateMode()) {
            if (templateValsChanged()) {
                InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(),
                        propManager, "ips");
            }
        }

        String chk;

        clonedIpsObj.setEnabled(ckbEnable.isSelected());

        if (rdbScanFull.isSelected()) {
            clonedIpsObj.setFullScan(true);
        } else {
            clonedIpsObj.setFullScan(false);
        }

        clonedIpsObj.getCritical().setAction(getActionComboBoxVal(cbxActionCritical));
        clonedIpsObj.getCritical().setLog(ckbLogCritical.isSelected());
        // The alarm is stored as a string: "IPS" refers to the alarm action of that name when
        // checked, and "0" when unchecked. The same pattern repeats for each level below.
        chk = (ckbAlarmCritical.isSelected()) ? "IPS" : "0";
        clonedIpsObj.getCritical().setAlarm(chk);

        clonedIpsObj.getHigh().setAction(getActionComboBoxVal(cbxActionHigh));
        clonedIpsObj.getHigh().setLog(ckbLogHigh.isSelected());
        chk = (ckbAlarmHigh.isSelected()) ? "IPS" : "0";
        clonedIpsObj.getHigh().setAlarm(chk);

        clonedIpsObj.getMedium().setAction(getActionComboBoxVal(cbxActionMedium));
        clonedIpsObj.getMedium().setLog(ckbLogMedium.isSelected());
        chk = (ckbAlarmMedium.isSelected()) ? "IPS" : "0";
        clonedIpsObj.getMedium().setAlarm(chk);

        clonedIpsObj.getLow().setAction(getActionComboBoxVal(cbxActionLow));
        clonedIpsObj.getLow().setLog(ckbLogLow.isSelected());
        chk = (ckbAlarmLow.isSelected()) ? "IPS" : "0";
        clonedIpsObj.getLow().setAlarm(chk);

        clonedIpsObj.getInfo().setAction(getActionComboBoxVal(cbxActionInformation));
        clonedIpsObj.getInfo().setLog(ckbLogInformation.isSelected());
        chk = (ckbAlarmInformation.isSelected()) ? "IPS" : "0";
        clonedIpsObj.getInfo().setAlarm(chk);
    }

    /**
     * Returns JOptionPane.OK_OPTION when the settings were stored, and 1 when validation fails or
     * anything throws; after a throw, an error dialog has already been shown.
     */
    public int ok() {
        try {
            // Unlicensed outside template mode, only the IPS copy is stored, forced to disabled.
            // Widget values are never copied into it, and the alarm action and policy flags are
            // not stored.
            if (!isLicensed && (!propManager.isTemplateMode())) {
                clonedIpsObj.setEnabled(false);

                SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
                prop.setIpsObj(clonedIpsObj);
                propManager.putProp(prop);
                return JOptionPane.OK_OPTION;
            }

            // validateValues always returns true, so this exit is not taken at present.
            if (!validateValues()) {
                return 1;
            }

            // syncValues must run before handleOK so that the stored copy holds the widget values.
            syncValues();

            handleOK(propManager);

            // After IPS is stored as enabled, the user is asked whether to turn on IPS signature
            // auto-update if it is off. A return of 0 is treated as yes: the setting is stored,
            // and in template mode the signature update inheritance setting is marked.
            if (clonedIpsObj.isEnabled()) {
                //if ips signature autoUpdate is disabled, prompt user if he wants to enable it
                SignatureUpdateObj sigProp = (SignatureUpdateObj) propManager.getProp("signature-update",
                        "signature-update");
                if ((sigProp != null) && !(sigProp.getUpdateIpsSig())) {
                    String fmtMsg = MessageFormat.format(autoUpdateMsg, new Object[] { strIPS, strIPS });
                    int rc = UtilDialog.confirm_yes_no(getTopLevelAncestor(), fmtMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    if (rc == 0) {
                        sigProp.setUpdateIpsSig(true);
                        propManager.putProp(sigProp);
                        if (propManager.isTemplateMode()) {
                            InheritanceSettingsObj.setOtherInheritanceSettingNoAllow(propManager, "sig update");
                        }
                    }
                }
            }

            return JOptionPane.OK_OPTION;
        } catch (Throwable x) {
            x.printStackTrace();
            logger.error(x.getMessage(), x);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), x);
            return 1;
        }
    }

    /**
     * Stores the IPS copy inside the system parameters, stores the alarm action, then stores each
     * changed policy flag. The manager argument is used for the policies and the propManager field
     * for the rest.
     */
    public void handleOK(IPropertyManager manager) {
        SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
        prop.setIpsObj(clonedIpsObj);
        propManager.putProp(prop);

        propManager.putProp(clonedAlarmObj);

        boolean changed = false;
        for (PolicyEntry entry : policyList) {
            // Only entries whose displayed label differs from the loaded one are written. For
            // example, loaded "Disabled" and displayed "Enabled" leads to
            // setIpsMonitorEnabled(true); any label other than enabledLbl stores false. A policy
            // the manager no longer returns is skipped and does not count as a change.
            if (!entry.getDisplayIPSEnabled().equals(entry.getOrigIPSEnabled())) {
                ServiceIconObj obj = (ServiceIconObj) manager.getProp("service-icon", entry.getPolicyName());
                if (obj != null) {
                    changed = true;
                    obj.setIpsMonitorEnabled(entry.getDisplayIPSEnabled().equals(enabledLbl));
                    manager.putProp(obj);
                }
            }
        }

        // The reload event is sent only when at least one policy was written.
        if (changed) {
            manager.notifyUIEvent(this, "cmd.reload.policies", null);
        }
    }

    private boolean validateValues() {
        // nothing to validate, so always returns true
        return true;
    }

    /**
     * Reports only whether IPS is enabled in the box; changes to any other widget do not count.
     */
    private boolean templateValsChanged() {
        return (ckbEnable.isSelected());
    }

    /**
     * Maps a stored action to its localized combo item. Anything other than exactly "Drop" or
     * "Allow", including null, selects Block. The stored values are fixed English words,
     * independent of the display text.
     */
    private void setActionComboBoxVal(JComboBox cbxActionComponent, String valStr) {
        if ("Drop".equals(valStr)) {
            cbxActionComponent.setSelectedItem(actionDropTxt);
        } else if ("Allow".equals(valStr)) {
            cbxActionComponent.setSelectedItem(actionAllowTxt);
        } else {
            // default if nothing selected
            cbxActionComponent.setSelectedItem(actionBlockTxt);
        }
    }

    /**
     * The reverse mapping, from display text back to the fixed stored word. A null selection
     * becomes "" and so "Block". Round trip example: stored "Allow" selects actionAllowTxt, which
     * maps back to "Allow".
     */
    private String getActionComboBoxVal(JComboBox cbxActionComponent) {
        String selectedItem = (String) cbxActionComponent.getSelectedItem();
        if (selectedItem == null) {
            selectedItem = "";
        }

        if (selectedItem.equals(actionDropTxt)) {
            return "Drop";
        } else if (selectedItem.equals(actionAllowTxt)) {
            return "Allow";
        } else {
            // default if nothing selected
            return "Block";
        }
    }

    /**
     * An empty list shows the "none" text; otherwise each exception is counted by its action, and
     * any action other than Block or Allow counts as drop. For example, actions Block, Drop, Block
     * with the default template give "Exceptions: 2 block, 1 drop, 0 allow".
     */
    private void updateExceptionsLbl() {
        if (clonedIpsObj.getExceptionList().size() == 0) {
            lblExceptionsStatus.setText(exceptionsStatNone);
        } else {
            int blockCount = 0;
            int dropCount = 0;
            int allowCount = 0;

            for (IpsObj.IpsException exception : clonedIpsObj.getExceptionList()) {
                if (exception.getAction().equals("Block")) {
                    blockCount++;
                } else if (exception.getAction().equals("Allow")) {
                    allowCount++;
                } else {
                    // Drop
                    dropCount++;
                }
            }

            String fmtMsg = MessageFormat.format(exceptionsStatTxt, new Object[] {
                        new Integer(blockCount), new Integer(dropCount), new Integer(allowCount) });
            lblExceptionsStatus.setText(fmtMsg);
        }
    }

    /**
     * Four cases, from the trap flag and the remote action flag. A remote type of exactly "Email"
     * shows the email text, and any other type shows the pop-up text. For example, trap on with an
     * Email remote action gives "Notification: SNMP Trap, Email" with the default strings.
     */
    private void updateNotificationLbl() {
        if ((clonedAlarmObj.getTrapEnable() == false) && (clonedAlarmObj.getRmtActionEnable() == false)) {
            // None
            String fmtMsg = MessageFormat.format(notificationStat1, new Object[] { noneTxt });
            lblNotificationStatus.setText(fmtMsg);
        } else if (clonedAlarmObj.getTrapEnable() && (clonedAlarmObj.getRmtActionEnable() == false)) {
            // SNMP Trap only
            String fmtMsg = MessageFormat.format(notificationStat1, new Object[] { snmpTrapTxt });
            lblNotificationStatus.setText(fmtMsg);
        } else if ((clonedAlarmObj.getTrapEnable() == false) && clonedAlarmObj.getRmtActionEnable()) {
            // Email or Pop-up window only
            if (clonedAlarmObj.getRmtActionType().equals("Email")) {
                String fmtMsg = MessageFormat.format(notificationStat1, new Object[] { emailTxt });
                lblNotificationStatus.setText(fmtMsg);
            } else {
                String fmtMsg = MessageFormat.format(notificationStat1, new Object[] { popupWindowTxt });
                lblNotificationStatus.setText(fmtMsg);
            }
        } else {
            // SNMP Trap and Email or Pop-up window
            if (clonedAlarmObj.getRmtActionType().equals("Email")) {
                String fmtMsg = MessageFormat.format(notificationStat2, new Object[] { snmpTrapTxt, emailTxt });
                lblNotificationStatus.setText(fmtMsg);
            } else {
                String fmtMsg = MessageFormat.format(notificationStat2, new Object[] { snmpTrapTxt,
                            popupWindowTxt });
                lblNotificationStatus.setText(fmtMsg);
            }
        }
    }

    private static void resourceDefaults() {
        // English defaults, used wherever the bundle lacks a key or cannot be loaded.
        strIPS = "Intrusion Prevention";
        paneWidth = 400;
        paneHeight = 430;
        settingsTab = "Settings";
        policiesTab = "Policies";
        actionAllowTxt = "Allow";
        actionDropTxt = "Drop";
        actionBlockTxt = "Block";
        enableIPSLbl = "Enable Intrusion Prevention";
        scanModeLbl = "Scan Mode:";
        scanModeFullLbl = "Full Scan";
        scanModeFastLbl = "Fast Scan";
        threatLevelLbl = "Threat Level";
        actionLbl = "Action";
        alarmLbl = "Alarm";
        logLbl = "Log";
        criticalLbl = "Critical";
        highLbl = "High";
        mediumLbl = "Medium";
        lowLbl = "Low";
        informationLbl = "Information";
        selectActionLbl = "Select action";
        disabledLbl = "Disabled";
        enabledLbl = "Enabled";
        exceptionsBtn = "Exceptions...";
        notificationBtn = "Notification...";
        updateServerBtn = "Update Server...";
        exceptionsStatNone = "Exceptions: None";
        exceptionsStatTxt = "Exceptions: {0} block, {1} drop, {2} allow";
        noneTxt = "None";
        snmpTrapTxt = "SNMP Trap";
        emailTxt = "Email";
        popupWindowTxt = "Pop-up Window";
        notificationStat1 = "Notification: {0}";
        notificationStat2 = "Notification: {0}, {1}";
        nameLbl = "Name";
        ipsLbl = "IPS";
        tmpltLicenseInfoLbl = "<html>{0} license will be required to activate this feature on the device.</html>";
        ipsSignAutoTmpltConfiguredMsg = "<html>{0} server settings for signature updates have been configured in the template applied to this device. <BR>You can view the configuration, but you cannot change it.</html>";
        autoUpdateMsg = "The {0} service is enabled. \nDo you want to enable automatic updates for {1} signatures?";
        autoUpdateOffWarnMsg = "<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for Intrusion Prevention Signatures.</html>";
    }

    /**
     * Each key replaces its default only when getResStr returns non-null. The pane sizes are
     * parsed as integers; a non-numeric value throws NumberFormatException, which ends this method
     * so every later string keeps its default, and the static initializer logs it.
     */
    private static void initLocalization() {
        String val;

        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.strIPS");
        if (val != null) {
            strIPS = val;
        }

        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.paneWidth");
        if (val != null) {
            paneWidth = Integer.parseInt(val);
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.paneHeight");
        if (val != null) {
            paneHeight = Integer.parseInt(val);
        }

        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.settingsTab");
        if (val != null) {
            settingsTab = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.policiesTab");
        if (val != null) {
            policiesTab = val;
        }

        val = LocalizeUtils.getResStr(res, "ui.ips.actionAllowTxt");
        if (val != null) {
            actionAllowTxt = val;
        }
        val = LocalizeUtils.getResStr(res, "ui.ips.actionDropTxt");
        if (val != null) {
            actionDropTxt = val;
        }
        val = LocalizeUtils.getResStr(res, "ui.ips.actionBlockTxt");
        if (val != null) {
            actionBlockTxt = val;
        }

        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.enableIPSLbl");
        if (val != null) {
            enableIPSLbl = val;
        }

        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.scanModeLbl");
        if (val != null) {
            scanModeLbl = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.scanModeFullLbl");
        if (val != null) {
            scanModeFullLbl = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.scanModeFastLbl");
        if (val != null) {
            scanModeFastLbl = val;
        }

        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.threatLevelLbl");
        if (val != null) {
            threatLevelLbl = val;
        }
        val = LocalizeUtils.getResStr(res, "ui.actionLbl");
        if (val != null) {
            actionLbl = val;
        }
        val = LocalizeUtils.getResStr(res, "ui.alarmLbl");
        if (val != null) {
            alarmLbl = val;
        }
        val = LocalizeUtils.getResStr(res, "ui.logLbl");
        if (val != null) {
            logLbl = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.criticalLbl");
        if (val != null) {
            criticalLbl = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.highLbl");
        if (val != null) {
            highLbl = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.mediumLbl");
        if (val != null) {
            mediumLbl = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.lowLbl");
        if (val != null) {
            lowLbl = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.informationLbl");
        if (val != null) {
            informationLbl = val;
        }

        val = LocalizeUtils.getResStr(res, "ui.updateServerBtn");
        if (val != null) {
            updateServerBtn = val;
        }

        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.exceptionsBtn");
        if (val != null) {
            exceptionsBtn = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.notificationBtn");
        if (val != null) {
            notificationBtn = val;
        }

        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.exceptionsStatNone");
        if (val != null) {
            exceptionsStatNone = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.exceptionsStatTxt");
        if (val != null) {
            exceptionsStatTxt = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.noneTxt");
        if (val != null) {
            noneTxt = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.snmpTrapTxt");
        if (val != null) {
            snmpTrapTxt = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.emailTxt");
        if (val != null) {
            emailTxt = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.popupWindowTxt");
        if (val != null) {
            popupWindowTxt = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.notificationStat1");
        if (val != null) {
            notificationStat1 = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.notificationStat2");
        if (val != null) {
            notificationStat2 = val;
        }

        val = LocalizeUtils.getResStr(res, "IPSMainPane.ui.selectActionLbl");
        if (val != null) {
            selectActionLbl = val;
        }
        val = LocalizeUtils.getResStr(res, "ui.enabledLbl");
        if (val != null) {
            enabledLbl = val;
        }
        val = LocalizeUtils.getResStr(res, "ui.disabled");
        if (val != null) {
            disabledLbl = val;
        }

        val = LocalizeUtils.getResStr(res, "ui.policyTableColumnName");
        if (val != null) {
            nameLbl = val;
        }
        val = LocalizeUtils.getResStr(res, "ui.ipsLbl");
        if (val != null) {
            ipsLbl = val;
        }
        val = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
        if (val != null) {
            tmpltLicenseInfoLbl = val;
        }
        val = LocalizeUtils.getResStr(res, "msg.ipsSignAutoTmpltConfiguredMsg");
        if (val != null) {
            ipsSignAutoTmpltConfiguredMsg = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.msg.autoUpdateMsg");
        if (val != null) {
            autoUpdateMsg = val;
        }
        val = LocalizeUtils.getResStr(res, "IPSMainPane.msg.autoUpdateOffWarnMsg");
        if (val != null) {
            autoUpdateOffWarnMsg = val;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    private class PolicyTableModel extends PoliciesTable.PoliciesTableModel {
        private String COLUMN_NAME = nameLbl;
        private String COLUMN_IPS = ipsLbl;

        private String[] columnNames = new String[] { COLUMN_NAME, COLUMN_IPS };
        private int[] columnWidths = new int[] { 200, 100 };

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * No cell is editable in either mode; IPS state changes go through the bulk action combo
         * instead.
         */
        public boolean isCellEditable(int row, int col) {
            if (isViewOnlyMode) {
                return false;
            }

            return false;
        }

        /**
         * Edits are ignored, which matches isCellEditable never allowing one.
         */
        public void setValueAt(Object value, int row, int col) {
        }

        /**
         * Column widths are 200 and 100 pixels; an index outside the two columns gives 0.
         */
        public int getColumnWidth(int column) {
            if (column < 0) {
                return 0;
            }
            if (column >= columnNames.length) {
                return 0;
            }
            return (columnWidths[column]);
        }

        /**
         * An index outside the two columns gives an empty title.
         */
        public String getColumnName(int column) {
            if (column < 0) {
                return "";
            }
            if (column >= columnNames.length) {
                return "";
            }
            return (columnNames[column]);
        }

        public int getRowCount() {
            return policyList.size();
        }

        /**
         * A row past the end of the list, or a column other than 0 or 1, gives null.
         */
        public synchronized Object getValueAt(int row, int col) {
            if (row >= policyList.size()) {
                return null;
            }
            PolicyEntry entry = policyList.get(row);
            Object rc = null;
            switch (col) {
            case 0: //name
                rc = entry.getPolicyName();
                break;
            case 1: //ips enabled
                rc = entry.getDisplayIPSEnabled();
                break;
            }

            return rc;
        }

        /**
         * Sorting the backing list in place keeps each row index equal to its list index, which
         * the bulk action handler relies on.
         */
        public void doColumnSort(int column, boolean direction) {
            Collections.sort(policyList, new PolicyColumnComparator(column, direction));
        }
    }


    //////////////////////////////////////////////////////////////
    class PolicyColumnComparator implements Comparator {
        private int sortCol;
        private boolean sortAsc;

        public PolicyColumnComparator(int col, boolean acend) {
            this.sortCol = col;
            this.sortAsc = acend;
        }

        public int compare(Object o1, Object o2) {
            if (!(o1 instanceof PolicyEntry) || !(o2 instanceof PolicyEntry)) {
                return 0;
            }

            int returnValue = 0;
            PolicyEntry pe1 = (PolicyEntry) o1;
            PolicyEntry pe2 = (PolicyEntry) o2;

            if (sortCol == 0) {
                returnValue = pe1.getPolicyName().compareTo(pe2.getPolicyName());
                if (!sortAsc) {
                    returnValue = -returnValue;
                }

                return returnValue;
            } else if (sortCol == 1) {
                returnValue = pe1.getDisplayIPSEnabled().compareTo(pe2.getDisplayIPSEnabled());
                if (!sortAsc) {
                    returnValue = -returnValue;
                }

                return returnValue;
            }

            return 0;
        }
    }


    /**
     * One table row: the policy name, its displayed IPS state and the state it was loaded with,
     * both as localized label strings. Being static, it reads the shared static labels directly.
     */
    public static class PolicyEntry {
        private String policyName;
        private String displayIPSEnabled;
        private String origIPSEnabled;

        /**
         * The Boolean is unboxed, so a null argument throws NullPointerException. Both state
         * fields start equal, which handleOK treats as unchanged.
         */
        public PolicyEntry(String name, Boolean ipsMonitorEnabled) {
            this.policyName = name;

            if (ipsMonitorEnabled) {
                this.displayIPSEnabled = enabledLbl;
                this.origIPSEnabled = enabledLbl;
            } else {
                this.displayIPSEnabled = disabledLbl;
                this.origIPSEnabled = disabledLbl;
            }
        }

        public String getPolicyName() {
            return policyName;
        }

        public void setpolicyName(String name) {
            this.policyName = name;
        }

        public String getDisplayIPSEnabled() {
            return displayIPSEnabled;
        }

        /**
         * Takes a label string; only a value equal to enabledLbl is later stored as enabled.
         */
        public void setDisplayIPSEnabled(String enabled) {
            this.displayIPSEnabled = enabled;
        }

        public String getOrigIPSEnabled() {
            return origIPSEnabled;
        }

        public void setOrigIPSEnabled(String enabled) {
            this.origIPSEnabled = enabled;
        }
    }
}
