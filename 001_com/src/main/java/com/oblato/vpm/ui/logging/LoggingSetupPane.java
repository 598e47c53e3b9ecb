/*
 * Edits a device's logging settings in a Swing pane: the log server lists, one syslog destination,
 * internal storage and config-change logging, all on a clone of the "system-parameters" object.
 * The constructor fills data and the two server lists first, then builds the layout, wires
 * listeners, loads values into controls, sets enablement and finally applies template-mode or
 * managed-device limits. The Configure and other buttons open modal dialogs that get either the
 * shared clone or the two server lists, and the pane reads those same objects back afterwards.
 * ok() validates, writes control values into the clone, copies the edited parts onto the property
 * manager's current object and stores it with putProp. All UI text is static: defaults first, then
 * replaced by resource-bundle values in the static initializer.
 */
package com.oblato.vpm.ui.logging;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.CommonLogParamObj.Server;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.LogParamObj.RemoteLoggingEntryObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * ok() returns 0 only when validation passes and putProp returns 0. It returns 1 when a check
 * fails, when putProp reports an error, or when anything throws. Content state is pushed to the
 * base class through fireContentStatus after each checkbox change.
 */
public class LoggingSetupPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(LoggingSetupPane.class);

    /**
     * Base name handed to WgResourceBundleLoader in the static block. Any key the bundle lacks
     * keeps the English default from resourceDefaults.
     */
    final static String resourceFile = "com.oblato.vpm.ui.logging.Resource";
    /**
     * Stays null until the static block assigns it. If loading the bundle throws, initLocalization
     * is skipped and every default text stays in force.
     */
    static ResourceBundle res = null;

    // ---------------
    // USER INTERFACE
    // ---------------
    private int ROOT_PANE_WIDTH = Integer.parseInt(LoggingSetupPane.rootPaneWidth);
    /**
     * Both sizes are parsed per instance from the static strings, which the static block has
     * already set. A value that is not an integer throws NumberFormatException while the instance
     * is created, before the constructor's try block runs. jbInit may raise the height by 20
     * before the constructor applies it.
     */
    private int ROOT_PANE_HEIGHT = Integer.parseInt(LoggingSetupPane.rootPaneHeight);
    /**
     * The description texts are copied once per instance, so labels show whatever text the static
     * block left in place.
     */
    final String DESCR1 = LoggingSetupPane.descr1;
    final String DESCR2 = LoggingSetupPane.descr2;
    final String DESCR3 = LoggingSetupPane.descr3;
    final String DESCR4 = LoggingSetupPane.descr4;
    /**
     * Source and sink of the "system-parameters" object. It is also asked about template mode,
     * managed-device flags and the device version, which drive layout and enablement.
     */
    private IPropertyManager propManager;
    /**
     * Working copy that every control and sub-dialog edits. Nothing reaches propManager until ok()
     * copies its log, common-log, trace, bandwidth and DLP parts onto the manager's object.
     */
    private SystemParamsObj clonedSystParamsObj;
    // eventProcessorsList contains the primlogServer object and the backup
    // servers
    private ArrayList eventProcessorsList;
    /**
     * Secondary server first, then its backups, with blank hosts left out; syncValues turns
     * element 0 back into the secondary server and the rest into secondary backups. The list above
     * follows the same rule for the primary server and backups.
     */
    private ArrayList secondaryEventProcessorsList;

    private JLabel lblDescr1 = new JLabel(DESCR1);
    private JLabel lblDescr2 = new JLabel(DESCR2);
    private JLabel lblDescr3 = new JLabel(DESCR3);
    private JCheckBox ckbLogServerSendLog = new JCheckBox(ckbLogServerSendLogText);
    private JCheckBox ckbSyslogServerSendLog = new JCheckBox(ckbSyslogServerSendLogText);
    private JLabel lblDescr4 = new JLabel(DESCR4);
    private JCheckBox ckbFireboxInternalStorage = new JCheckBox(ckbFireboxInternalStorageText);
    private JCheckBox ckbLogConfigChange = new JCheckBox(ckbLogConfigChangeText);
    private JButton btnAdvDiag = new JButton(btnAdvDiagText);
    private JButton btnConfigureLogServers = new JButton(btnConfigureLogServersText);
    private JLabel lblSyslogServer = new JLabel(syslogServerIpAddress);
    private IPTextField txtSyslogServer = new IPTextField();
    private JLabel lblSyslogServerPort = new JLabel(syslogServerPort);
    /**
     * populateValues replaces this starting value with the stored port, or with 514 when no port
     * is stored.
     */
    private IntSpinner intSyslogServerPort = new IntSpinner(514, 1, 65535, 1);
    private JLabel lblSyslogServerPortVersionTip = new JLabel(syslogServerPortVersionTip);
    private JButton btnConfigureSyslog = new JButton(btnConfigureSyslogText);
    private JScrollPane scpLogServers = new JScrollPane();
    private JList lstLogServers = new JList();
    private JButton btnStatisticsLogs = new JButton(btnStatisticsLogsText);

    /**
     * Set only by handleManagedDeviceMode. While true, guiComponentsState keeps every log server
     * control disabled whatever the checkbox says.
     */
    private boolean useTemplate = false;
    private JLabel lblSyslogFormat = new JLabel(syslogFormatText);
    /**
     * Its two items are localized labels set by initData. The chosen label becomes format number 1
     * or 2 by string comparison with syslogFormatLeefStr, so the static labels must not change
     * while a pane is open.
     */
    private JComboBox cbxSyslogFormat = new JComboBox();

    /**
     * Gets its two tabs only in the two-list layout chosen in jbInit; otherwise the single scroll
     * pane is placed directly and this stays empty and off screen.
     */
    private JTabbedPane tabbedWgLogServers = new JTabbedPane();
    private JList lstSecLogServers = new JList();
    private JScrollPane scpSecLogServers = new JScrollPane();

    /**
     * Shown under the tabs, inside northLogserverPanel, and only in the two-list layout.
     */
    private JLabel lblResversion11_10 = new JLabel(resVersion11_10Txt);

    // --------------------
    // USER INTERFACE TEXT
    // --------------------
    private static String rootPaneWidth;
    /**
     * These strings are static and written once per class load by resourceDefaults and
     * initLocalization. That happens before any instance field initializer reads them to label a
     * control.
     */
    private static String rootPaneHeight;
    private static String descr1;

    private static String descr2;
    private static String descr3;
    private static String descr4;
    private static String invalidStateMsg;
    private static String ckbLogServerSendLogText;
    private static String ckbSyslogServerSendLogText;
    private static String ckbFireboxInternalStorageText;
    private static String ckbLogConfigChangeText;
    private static String btnAdvDiagText;
    private static String btnConfigureLogServersText;
    private static String btnConfigureSyslogText;
    private static String btnStatisticsLogsText;
    private static String wgLogServerTitle;
    private static String syslogServerTitle;
    private static String syslogServerIpAddress;
    private static String syslogServerPort;
    /**
     * A bundle value for this tip is wrapped in parentheses by initLocalization; the default is
     * used as is.
     */
    private static String syslogServerPortVersionTip;
    private static String fbIntStorageTitle;
    private static String failToUpdateDBMsg;
    private static String enterLogServerMsg;
    private static String enterSyslogServerIPMsg;
    private static String syslogServerIpSameAsInterfaceIpMsg;
    private static String fbIntStorageMsg;
    /**
     * MessageFormat pattern; {0} is filled with the spinner's own validation message in
     * validateValues.
     */
    private static String syslogPortValidateMsg;
    private static String syslogFormatText;
    /**
     * These two labels fill the format combo and also act as the keys for mapping the selection to
     * format numbers 1 and 2.
     */
    private static String syslogFormatLeefStr;
    private static String syslogFormatPlaitTextStr;
    private static String wgLogServerTabStr;
    private static String secondaryWgLogServerTabStr;

    private static String resVersion11_10Txt;

    // --------------
    // CONSTRUCTOR
    // --------------
    public LoggingSetupPane(IPropertyManager propManager) {
        // A null manager fails here, before any field that later steps rely on is set.
        Assert.isTrue(propManager != null);

        this.propManager = propManager;

        // The order matters. initData clones the data, builds the server lists and fills the combo
        // model, which jbInit needs in place to size the combo. initialize installs empty list
        // models and listeners. populateValues then replaces the models and ticks checkboxes,
        // which may already fire the listeners. initializeState runs the enablement pass once
        // more, so it covers the combo selection made last in populateValues.
        try {
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            // set visual elements as per template
            if (propManager.isTemplateMode()) {
                // Template mode is checked first, so a template never gets the managed-device
                // handling. Both run after initializeState, so their disabling is not overwritten
                // at startup.
                handleTemplateMode();
            } else if (this.propManager.isManagedDevice() || this.propManager.isDvcpManagedDevice()) {
                handleManagedDeviceMode();
            }

            // Applied last because jbInit adds 20 to the height for the two-list layout; for
            // example, the default 530 becomes 550.
            setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Enable/disable ui components.
     * 
     * @param enabled
     */
    public void setGUIEnabled(boolean enabled) {
        // Log server controls follow the flag in every mode. Syslog and storage controls change
        // only outside template mode, so the disabled state set by handleTemplateMode holds.
        // useTemplate is not consulted here, so passing true re-enables log server controls that
        // guiComponentsState had disabled.
        this.ckbLogServerSendLog.setEnabled(enabled);
        this.lstLogServers.setEnabled(enabled);
        this.lstSecLogServers.setEnabled(enabled);
        this.btnConfigureLogServers.setEnabled(enabled);
        this.ckbLogConfigChange.setEnabled(enabled);
        if (!this.propManager.isTemplateMode()) {
            this.ckbSyslogServerSendLog.setEnabled(enabled);
            this.txtSyslogServer.setEnabled(enabled);
            this.intSyslogServerPort.setEnabled(enabled);
            this.btnConfigureSyslog.setEnabled(enabled);
            this.ckbFireboxInternalStorage.setEnabled(enabled);
        }
    }

    // -------------
    // METHODS
    // -------------
    private void initData() {
        // obtain the clone of the system parameteres from selected device
        SystemParamsObj prop =
            (SystemParamsObj) propManager.getProp("system-parameters", "");
        // The manager must already hold "system-parameters"; a null result fails the assertion and
        // the constructor's catch logs it.
        Assert.isTrue(prop != null);

        // Edits go through the object returned by clone(); ok() later writes selected parts of it
        // back onto the manager's object.
        clonedSystParamsObj = (SystemParamsObj) prop.clone();

        CommonLogParamObj commonLogParamObj = clonedSystParamsObj.getCommonLogParamObj();
        // Builds the primary list in display order: the primary server first, then each backup
        // with a non-blank host. For example, primary "A" with backups "", "B" gives [A, B].
        eventProcessorsList = new ArrayList();

        CommonLogParamObj.Server primlogServer = commonLogParamObj.getPrimlogServer();
        if (primlogServer != null) {
            String host = primlogServer.getHost();
            // trim() makes a host of only spaces count as blank, so such a server is left out of
            // the list and is not written back by syncValues.
            if (host != null && !host.trim().equals("")) {
                eventProcessorsList.add(primlogServer);
            }
        }

        CommonLogParamObj.Server[] backupservers = commonLogParamObj.getBackupServers();
        // getBackupServers must return an array, even an empty one; the loop reads its length
        // without a null check.
        for (int i = 0; i < backupservers.length; i++) {
            String host = backupservers[i].getHost();
            if (host != null && !host.trim().equals("")) {
                eventProcessorsList.add(backupservers[i]);
            }
        }
        // Same rule for the second list: the secondary server if its host is non-blank, then each
        // non-blank secondary backup.
        secondaryEventProcessorsList = new ArrayList();
        CommonLogParamObj.Server secondarylogServer = commonLogParamObj.getSecondarylogServer();
        if (secondarylogServer != null) {
            String host = secondarylogServer.getHost();
            if (host != null && !host.trim().equals("")) {
                secondaryEventProcessorsList.add(secondarylogServer);
            }
        }

        CommonLogParamObj.Server[] secbackupservers = commonLogParamObj.getSecBackupServers();
        for (int i = 0; i < secbackupservers.length; i++) {
            String host = secbackupservers[i].getHost();
            if (host != null && !host.trim().equals("")) {
                secondaryEventProcessorsList.add(secbackupservers[i]);
            }
        }

        // Plain syslog comes first, so it is the selected item until populateValues picks the
        // stored format.
        final String[] synlogFormats = {syslogFormatPlaitTextStr, syslogFormatLeefStr};
        cbxSyslogFormat.setModel(new DefaultComboBoxModel(synlogFormats));
    }

    /**
     * Lays out the pane top to bottom: description, log server panel, syslog panel, internal
     * storage panel, config-change checkbox and the bottom button row. The server-list and syslog
     * rows depend on template mode and device version.
     */
    private void jbInit() throws Exception {
        // overall layout: vertical
        VerticalFlowLayout mainFrameLayout = new VerticalFlowLayout();
        mainFrameLayout.setHgap(0);
        mainFrameLayout.setVgap(2);
        mainFrameLayout.setVerticalFill(false);
        setLayout(mainFrameLayout);

        // top panel: description
        add(lblDescr1);
        add(Box.createVerticalStrut(2));

        // log server panel
        CompoundBorder borderCommon =
            BorderFactory.createCompoundBorder(BorderFactory
                .createTitledBorder(wgLogServerTitle), BorderFactory.createEmptyBorder(0, 6, 0, 5));
        JPanel panelCommon = new JPanel(new BorderLayout(0, 5));
        // The panel is added before its border and children are set; Swing lays it out again once
        // it is shown, so the order does not change the result.
        add(panelCommon);
        panelCommon.setBorder(borderCommon);
        panelCommon.add(ckbLogServerSendLog, BorderLayout.CENTER);

        JPanel panelLogServerList = new JPanel(new BorderLayout());
        panelCommon.add(panelLogServerList, BorderLayout.SOUTH);
        panelLogServerList.setBorder(new EmptyBorder(0, 20, 0, 0));

        // Both list viewports use the same 360x61 size, so the two tabs match when shown.
        scpLogServers.setPreferredSize(new Dimension(360, 61));
        scpLogServers.getViewport().add(lstLogServers, null);

        VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
        verticalLayout.setHgap(0);
        verticalLayout.setVgap(3);
        JPanel northLogserverPanel = new JPanel(verticalLayout);

        northLogserverPanel.add(tabbedWgLogServers);
        northLogserverPanel.add(lblResversion11_10);
        lblResversion11_10.setPreferredSize(new Dimension(361, 30));

        // This local shadows the field to reach VPMPropertyManager-only methods. A manager of
        // another class throws ClassCastException here, which the constructor's catch logs.
        VPMPropertyManager propManager = (VPMPropertyManager) this.propManager;
        // Template modes v11_4 and v11_0 get the single list; every other template mode gets the
        // tabbed pair. Outside template mode, devices not below version 119 get the tabs and older
        // ones the single list.
        if (propManager.isTemplateMode()) {
            if ((propManager.getTemplateMode() == Version.TemplateMode.v11_4)
                || (propManager.getTemplateMode() == Version.TemplateMode.v11_0)) {
                panelLogServerList.add(scpLogServers, BorderLayout.WEST);
            } else {
                panelLogServerList.add(northLogserverPanel, BorderLayout.WEST);
                scpSecLogServers.setPreferredSize(new Dimension(360, 61));
                scpSecLogServers.getViewport().add(lstSecLogServers, null);

                tabbedWgLogServers.add(scpLogServers, wgLogServerTabStr);
                tabbedWgLogServers.add(scpSecLogServers, secondaryWgLogServerTabStr);

                // The tab strip and the version note need more room, so the pane grows by 20
                // pixels in both tabbed branches.
                ROOT_PANE_HEIGHT = ROOT_PANE_HEIGHT + 20;
            }
        } else {
            // v11.9 and above
            if (!ConfigUtils.isBelowVersion119(this.propManager)) {
                panelLogServerList.add(northLogserverPanel, BorderLayout.WEST);
                scpSecLogServers.setPreferredSize(new Dimension(360, 61));
                scpSecLogServers.getViewport().add(lstSecLogServers, null);

                tabbedWgLogServers.add(scpLogServers, wgLogServerTabStr);
                tabbedWgLogServers.add(scpSecLogServers, secondaryWgLogServerTabStr);

                ROOT_PANE_HEIGHT = ROOT_PANE_HEIGHT + 20;
            } else {
                panelLogServerList.add(scpLogServers, BorderLayout.WEST);
            }
        }

        JPanel buttonPanel = new JPanel(new BorderLayout());
        // The Configure button sits in its own east column at the bottom, so it lines up with the
        // lower edge of the list or tabs.
        panelLogServerList.add(buttonPanel, BorderLayout.EAST);
        buttonPanel.add(btnConfigureLogServers, BorderLayout.SOUTH);
        UIUtils.smallButton(btnConfigureLogServers);

        // Syslog panel
        CompoundBorder bordersyslogServerPane =
            BorderFactory.createCompoundBorder(BorderFactory
                .createTitledBorder(syslogServerTitle), BorderFactory.createEmptyBorder(0, 6, 0, 5));

        // Vertical strut
        add(Box.createVerticalStrut(5));

        JPanel syslogServerPane = new JPanel(new BorderLayout(0, 5));
        add(syslogServerPane);
        syslogServerPane.setBorder(bordersyslogServerPane);
        syslogServerPane.add(ckbSyslogServerSendLog, BorderLayout.CENTER);

        JPanel syslogParamPanel = new JPanel(new VerticalFlowLayout());
        syslogServerPane.add(syslogParamPanel, BorderLayout.SOUTH);

        // try to reset the three controls to the same width
        double[] sizeList =
            new double[] {lblSyslogServer.getPreferredSize().getWidth(),
                lblSyslogServerPort.getPreferredSize().getWidth(),
                lblSyslogFormat.getPreferredSize().getWidth()};
        // Ascending sort puts the widest of the three syslog labels last.
        Arrays.sort(sizeList);

        this.propManager.getProp("", "");
        // All three labels get the widest width plus 10 and lblSyslogServer's height. For example,
        // widths 50, 30 and 70 give 80 for each, so the fields after them start in one column.
        int maxLabelWidth = (int) sizeList[sizeList.length - 1] + 10;
        Dimension preferSize = lblSyslogServer.getPreferredSize();
        lblSyslogServer.setPreferredSize(new Dimension(maxLabelWidth, preferSize.height));
        lblSyslogServerPort.setPreferredSize(new Dimension(maxLabelWidth, preferSize.height));
        lblSyslogFormat.setPreferredSize(new Dimension(maxLabelWidth, preferSize.height));

        Dimension preferTextSize = txtSyslogServer.getPreferredSize();
        // Fixed widths of 140 for the address and combo and 70 for the port keep the rows aligned
        // whatever the localized text is.
        txtSyslogServer.setPreferredSize(new Dimension(140, preferTextSize.height));
        preferTextSize = intSyslogServerPort.getPreferredSize();
        intSyslogServerPort.setPreferredSize(new Dimension(70, preferTextSize.height));
        preferTextSize = cbxSyslogFormat.getPreferredSize();
        cbxSyslogFormat.setPreferredSize(new Dimension(140, preferTextSize.height));

        JPanel paramPanel1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
        paramPanel1.add(lblSyslogServer);
        paramPanel1.add(txtSyslogServer);
        syslogParamPanel.add(paramPanel1);

        // This last row holds the format row, when present, on the west side and the Configure
        // button on the east side.
        JPanel syslogParamPanelRow2 = new JPanel(new BorderLayout());
        JPanel paramPanel2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
        paramPanel2.add(lblSyslogServerPort);
        paramPanel2.add(intSyslogServerPort);
        paramPanel2.add(lblSyslogServerPortVersionTip);

        JPanel syslogFormatPanelRow2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
        syslogFormatPanelRow2.add(lblSyslogFormat);
        syslogFormatPanelRow2.add(cbxSyslogFormat);
        // the port row and the log format row depend on the device version
        if (!((VPMPropertyManager) this.propManager).is114Mode()) {
            syslogParamPanelRow2.add(btnConfigureSyslog, BorderLayout.EAST);
        } else {
            if (ConfigUtils.isBelowVersion119(this.propManager)) {
                syslogParamPanel.add(paramPanel2);
                syslogParamPanelRow2.add(btnConfigureSyslog, BorderLayout.EAST);
            } else {
                syslogParamPanel.add(paramPanel2);
                syslogParamPanelRow2.add(syslogFormatPanelRow2, BorderLayout.WEST);
                syslogParamPanelRow2.add(btnConfigureSyslog, BorderLayout.EAST);
                lblSyslogServerPortVersionTip.setVisible(false);
            }
        }
        // Added last in all three cases, so the Configure button is always the bottom row of the
        // syslog panel.
        syslogParamPanel.add(syslogParamPanelRow2);
        UIUtils.smallButton(btnConfigureSyslog);
        UIUtils.smallButton(btnConfigureSyslog);

        // Firebox Internal Storage pane
        CompoundBorder borderFbInternalStorage =
            BorderFactory.createCompoundBorder(BorderFactory
                .createTitledBorder(fbIntStorageTitle), BorderFactory
                .createEmptyBorder(0, 6, 0, 5));

        // Vertical strut
        add(Box.createVerticalStrut(5));

        JPanel panelFbInternalStorage = new JPanel(new BorderLayout(0, 5));
        add(panelFbInternalStorage);
        panelFbInternalStorage.setBorder(borderFbInternalStorage);
        // The storage panel holds just its checkbox; the checkbox is read in validateValues and
        // written to LogParam in syncValues.
        panelFbInternalStorage.add(ckbFireboxInternalStorage, BorderLayout.CENTER);

        // log Configuration change check box
        add(Box.createVerticalStrut(9));
        // Placed outside any titled panel, as a stand-alone option under the three destinations.
        add(ckbLogConfigChange);

        // Vertical strut
        add(Box.createVerticalStrut(3));

        // bottom panel: Diagnostic log level button and Statistics Logs button
        JPanel southButtonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 0));
        // TRAILING alignment right-aligns the row, with Statistics first and Diagnostic Log Level
        // after it.
        add(southButtonPanel);
        southButtonPanel.setBorder(new EmptyBorder(9, 0, 0, 0));
        southButtonPanel.add(btnStatisticsLogs, null);
        southButtonPanel.add(btnAdvDiag, null);

        // Make small buttons
        UIUtils.smallButton(btnStatisticsLogs);
        UIUtils.smallButton(btnAdvDiag);
    }

    /**
     * Empty models are placed here and replaced in populateValues. Each adapter receives this
     * pane; the statistics button uses an inline listener instead.
     */
    private void initialize() {
        lstLogServers.setModel(new DefaultListModel());
        lstSecLogServers.setModel(new DefaultListModel());
        ckbLogServerSendLog.addItemListener(new LoggingSetupPane_ckbLogServerSendLog_itemAdapter(
            this));
        ckbSyslogServerSendLog
            .addItemListener(new LoggingSetupPane_ckbSyslogServerSendLog_itemAdapter(this));
        btnAdvDiag.addActionListener(new LoggingSetupPane_btnAdvDiag_actionAdapter(this));
        btnConfigureLogServers
            .addActionListener(new LoggingSetupPane_btnConfigureLogServers_actionAdapter(this));
        btnConfigureSyslog
            .addActionListener(new LoggingSetupPane_btnConfigureSyslog_actionAdapter(this));
        // Opens the statistics dialog modally over this pane's window and hands it the shared
        // clone. Changes made there stay on the clone until ok() saves them.
        btnStatisticsLogs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                try {
                    CommonPropDialog dlg = null;
                    Container container = LoggingSetupPane.this.getTopLevelAncestor();
                    boolean modal = true;
                    // The window type decides which constructor is used. A top-level ancestor that
                    // is not a Dialog is cast to Frame, and any other window type throws
                    // ClassCastException, which is caught and shown.
                    if (container instanceof Dialog) {
                        dlg =
                            new StatisticsLogsDialog((Dialog) container,
                                LoggingSetupPane.this.propManager, clonedSystParamsObj, modal);
                    } else {
                        dlg =
                            new StatisticsLogsDialog((Frame) container,
                                LoggingSetupPane.this.propManager, clonedSystParamsObj, modal);
                    }

                    dlg.snapToCenter(container);

                    // modal
                    dlg.setVisible(true);

                } catch (Throwable exc) {
                    exc.printStackTrace();
                    logger.error(exc.getMessage(), exc);
                    CommonUtils.showErrorDialog(LoggingSetupPane.this.getTopLevelAncestor(), exc);
                }

            }
        });
    }

    private void initializeState() {
        // Sets enablement from the current checkboxes, then reports content state, which
        // getContentState gives as true.
        guiComponentsState();
        fireContentStatus(this.getContentState());
    }

    /**
     * Determines the visual attributes control change.
     */
    private void guiComponentsState() {
        // Log server controls, the tabs included, are enabled only when their checkbox is ticked
        // and useTemplate is false.
        boolean checked = ckbLogServerSendLog.isSelected();
        tabbedWgLogServers.setEnabled(checked && !useTemplate);
        lstLogServers.setEnabled(checked && !useTemplate);
        lstSecLogServers.setEnabled(checked && !useTemplate);
        btnConfigureLogServers.setEnabled(checked && !useTemplate);

        // Syslog controls additionally need to be outside template mode, which keeps them off in
        // templates even when the checkbox is ticked.
        checked = ckbSyslogServerSendLog.isSelected() && !this.propManager.isTemplateMode();
        txtSyslogServer.setEnabled(checked);
        intSyslogServerPort.setEnabled(checked);
        btnConfigureSyslog.setEnabled(checked);

        cbxSyslogFormat.setEnabled(checked);
        // Devices below version 119 are forced to the plain label and cannot change it. A stored
        // format 2 shown by populateValues is reset here by initializeState, so syncValues would
        // save format 1.
        if (ConfigUtils.isBelowVersion119(this.propManager)) {
            cbxSyslogFormat.setSelectedItem(syslogFormatPlaitTextStr);
            cbxSyslogFormat.setEnabled(false);
        }

    }

    /**
     * 
     * @see
     * com.oblato.vpm.ui.util.AbstractPropPane#getContentState()
     */
    public boolean getContentState() {
        // always valid; an empty server list is reported by ok()
        return true;
    }

    /**
     * Leaves only the log server section and the config-change checkbox editable in template mode.
     * Syslog, storage, diagnostic and statistics controls are disabled.
     */
    private void handleTemplateMode() {
        ckbSyslogServerSendLog.setEnabled(false);
        lblSyslogServer.setEnabled(false);
        txtSyslogServer.setEnabled(false);
        lblSyslogServerPort.setEnabled(false);
        intSyslogServerPort.setEnabled(false);
        lblSyslogServerPortVersionTip.setEnabled(false);
        btnConfigureSyslog.setEnabled(false);
        lblSyslogFormat.setEnabled(false);
        cbxSyslogFormat.setEnabled(false);
        ckbFireboxInternalStorage.setEnabled(false);
        btnAdvDiag.setEnabled(false);
        btnStatisticsLogs.setEnabled(false);
        // keep the visible of this port parameter for template v11.4
        if ((((VPMPropertyManager) propManager).getTemplateMode() != Version.TemplateMode.v11_4)) {
            lblSyslogServerPortVersionTip.setVisible(false);
        }
    }

    private void handleManagedDeviceMode() {
        // Reads the manager's object, not the clone, only to get the client's use-template flag.
        SystemParamsObj systParamsObj =
            (SystemParamsObj) (SystemParamsObj) propManager.getProp(
                "system-parameters", "");

        // When the object is missing, useTemplate stays false and the controls keep the state set
        // by initializeState.
        if (systParamsObj != null) {
            this.useTemplate = systParamsObj.getDVCPclient().getUseTemplate();
            ckbLogServerSendLog.setEnabled(!useTemplate);
            lstLogServers.setEnabled(!useTemplate);
            btnConfigureLogServers.setEnabled(!useTemplate);
        }
    }

    /**
     * Copies the clone into the controls: the log server checkbox and both lists, syslog entry 0,
     * the storage and config-change checkboxes, and the syslog format.
     */
    private void populateValues() {
        CommonLogParamObj commonLogParamObj = clonedSystParamsObj.getCommonLogParamObj();
        ckbLogServerSendLog.setSelected(commonLogParamObj.getEnabled());
        DefaultListModel listModel = new DefaultListModel();

        Iterator it = eventProcessorsList.iterator();
        while (it.hasNext()) {
            listModel.addElement(it.next());
        }
        lstLogServers.setModel(listModel);
        DefaultListModel secListModel = new DefaultListModel();

        Iterator secIt = secondaryEventProcessorsList.iterator();
        while (secIt.hasNext()) {
            secListModel.addElement(secIt.next());
        }
        lstSecLogServers.setModel(secListModel);

        // syslog server
        LogParamObj logParamObj = clonedSystParamsObj.getLogParam();
        RemoteLoggingEntryObj entryObj =
            logParamObj.getRemoteLoggingObj().getRemoteLoggingList()[0];
        ckbSyslogServerSendLog.setSelected(logParamObj.getRemoteLoggingObj().isEnabled());
        txtSyslogServer.setText(UIUtils.nonZeroIP(entryObj.getServerIp()));
        // A missing port shows 514; syncValues then stores the spinner value, so such an entry
        // gets 514 written on the next save.
        if (entryObj.getServerPort() == null) {
            intSyslogServerPort.setValue(514);
        } else {
            intSyslogServerPort.setValue(entryObj.getServerPort());
        }

        // internal storage
        ckbFireboxInternalStorage.setSelected(logParamObj.getLocalEnabled());

        // log configuration change
        ckbLogConfigChange.setSelected(logParamObj.getConfigLogChangeEnable());

        // syslog format: 2 is IBM LEEF, anything else is plain syslog
        if (entryObj.getFormat() == 2) {
            cbxSyslogFormat.setSelectedItem(syslogFormatLeefStr);
        } else {
            cbxSyslogFormat.setSelectedItem(syslogFormatPlaitTextStr);
        }
    }

    /**
     * Writes the controls back into the clone in three parts: common log server settings, the
     * primary and secondary server lists, and the LogParam syslog entry. ok() calls it only after
     * validateValues passes.
     */
    private void syncValues() {
        // if template view and values changed, prompt user
        if (propManager.isTemplateMode() && templateValsChanged()) {
            // In template mode the user is prompted about inheritance, tagged "wg logserver",
            // before any value is written.
            InheritanceSettingsObj.promptOtherInheritanceSettingChange(
                this.getTopLevelAncestor(), propManager, "wg logserver");
        }

        CommonLogParamObj commonLogParamObj = clonedSystParamsObj.getCommonLogParamObj();
        // This encryption value is written on every save, whatever was stored before.
        commonLogParamObj.setEncryption("SSL Encryption");
        commonLogParamObj.setEnabled(ckbLogServerSendLog.isSelected());

        // update clonedSystParamsObj with what's in the JList
        Object[] serverList = eventProcessorsList.toArray(new Server[0]);
        // Clearing first makes the saved backups exactly the tail of the current list, so removed
        // servers do not remain.
        clonedSystParamsObj.getCommonLogParamObj().clearBackupServersList();
        if (serverList.length == 0) {
            // Reached only with the checkbox cleared, since validateValues rejects a ticked
            // checkbox with an empty list. A blank Server takes the primary slot instead of null.
            commonLogParamObj.setEnabled(false);
            // set the primlogServer to a default value
            commonLogParamObj.setPrimlogServer(new Server());
        }

        else if (serverList.length > 0) {
            // For example, the list [A, B, C] becomes primary A with backups B and C.
            commonLogParamObj.setPrimlogServer((Server) serverList[0]);
            // add remaining list elements as backup servers
            for (int i = 1; i < serverList.length; i++) {
                commonLogParamObj.addBackupServer((Server) serverList[i]);
            }
        }
        // for secondaryEventProcessorsList set
        Object[] secServerList = secondaryEventProcessorsList.toArray(new Server[0]);
        clonedSystParamsObj.getCommonLogParamObj().clearSecBackupServersList();
        if (secServerList.length == 0) {
            // An empty second list stores null as the secondary server, unlike the primary case,
            // which stores a blank Server.
            commonLogParamObj.setSecondarylogServer(null);
        } else if (secServerList.length > 0) {
            commonLogParamObj.setSecondarylogServer((Server) secServerList[0]);
            // add remaining list elements as backup servers
            for (int i = 1; i < secServerList.length; i++) {
                commonLogParamObj.addSecBackupServer((Server) secServerList[i]);
            }
        }

        // syslog server
        LogParamObj logParamObj = clonedSystParamsObj.getLogParam();
        RemoteLoggingEntryObj entryObj =
            logParamObj.getRemoteLoggingObj().getRemoteLoggingList()[0];

        // always enable traffic logging
        logParamObj.setTrafficLogEnable(true);
        // The event log level is set to this fixed value on every save; no control on this pane
        // changes it.
        logParamObj.setEventLogLevel("Enable Information Events");

        logParamObj.setLocalEnabled(ckbFireboxInternalStorage.isSelected());
        logParamObj.setConfigLogChangeEnable(ckbLogConfigChange.isSelected());

        logParamObj.getRemoteLoggingObj().setEnabled(ckbSyslogServerSendLog.isSelected());

        // The address is stored as typed; validateValues has already checked it when syslog is
        // enabled. With syslog disabled it is stored unchecked.
        entryObj.setServerIp(txtSyslogServer.getText());
        entryObj.setServerPort(intSyslogServerPort.getLegalValue());
        // Maps the label back to a number: LEEF gives 2 and anything else gives 1.
        // getLogFormatTypeByName uses the same mapping.
        String formatStr = (String) cbxSyslogFormat.getSelectedItem();
        if (formatStr.equals(syslogFormatLeefStr)) {
            entryObj.setFormat(2);
        } else {
            entryObj.setFormat(1);
        }
    }

    // -------------------------
    // EVENT HANDLING FUNCTIONS
    // -------------------------
    void btnConfigureLogServers_actionPerformed(ActionEvent e) {
        // The dialog receives the live server lists, not copies made here. Only a return code of 0
        // makes the pane rebuild both list models from those same lists; any other code leaves the
        // displayed models as they were.
        try {
            CommonPropDialog dlg = null;
            Container container = this.getTopLevelAncestor();
            boolean modal = true;
            if (container instanceof Dialog) {
                dlg =
                    new MoreLogServersDialog((Dialog) container, propManager, eventProcessorsList,
                        secondaryEventProcessorsList, modal);
            } else {
                dlg =
                    new MoreLogServersDialog((Frame) container, propManager, eventProcessorsList,
                        secondaryEventProcessorsList, modal);
            }

            dlg.snapToOffCenter(container);

            // modal
            dlg.setVisible(true);

            // Fresh models are built instead of editing the old ones, so the JLists show the
            // lists' current order and content.
            if (dlg.getReturnCode() == 0) {
                DefaultListModel listModel = new DefaultListModel();

                Iterator it = eventProcessorsList.iterator();
                while (it.hasNext()) {
                    listModel.addElement(it.next());
                }
                lstLogServers.setModel(listModel);
                DefaultListModel secListModel = new DefaultListModel();

                Iterator secIt = secondaryEventProcessorsList.iterator();
                while (secIt.hasNext()) {
                    secListModel.addElement(secIt.next());
                }
                lstSecLogServers.setModel(secListModel);

            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), exc);
        }
    }

    void btnConfigureSyslog_actionPerformed(ActionEvent e) {
        // Passes the current combo choice as format number 1 or 2, so the dialog opens with the
        // format shown on this pane, and hands it the shared clone.
        try {
            CommonPropDialog dlg = null;
            Container container = this.getTopLevelAncestor();
            boolean modal = true;
            int selectedLogFormat =
                getLogFormatTypeByName((String) cbxSyslogFormat.getSelectedItem());
            if (container instanceof Dialog) {
                dlg =
                    new ConfigureSyslogDialog((Dialog) container, propManager,
                        clonedSystParamsObj, modal, selectedLogFormat);
            } else {
                dlg =
                    new ConfigureSyslogDialog((Frame) container, propManager, clonedSystParamsObj,
                        modal, selectedLogFormat);
            }

            dlg.snapToOffCenter(container);

            // modal
            dlg.setVisible(true);
        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), exc);
        }
    }

    void btnAdvDiag_actionPerformed(ActionEvent e) {
        // The diagnostics dialog gets the clone's trace-parameter list and LogParam. ok() later
        // copies the clone's trace params to the manager's object, so edits made here are saved
        // only then.
        try {
            CommonPropDialog dlg = null;
            Container container = this.getTopLevelAncestor();
            boolean modal = true;
            if (container instanceof Dialog) {
                dlg =
                    new AdvDiagnosticsDialog((Dialog) container, propManager, clonedSystParamsObj
                        .getTraceParamsList(), clonedSystParamsObj.getLogParam(), modal);
            } else {
                dlg =
                    new AdvDiagnosticsDialog((Frame) container, propManager, clonedSystParamsObj
                        .getTraceParamsList(), clonedSystParamsObj.getLogParam(), modal);
            }

            dlg.snapToCenter(container);

            // modal
            dlg.setVisible(true);

        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), exc);
        }
    }

    /**
     * LEEF label gives 2 and every other label gives 1. A null name throws NullPointerException on
     * the equals call.
     */
    private int getLogFormatTypeByName(String logFormatName) {
        int type = 1;
        if (logFormatName.equals(syslogFormatLeefStr)) {
            type = 2;
        }
        return type;
    }

    /**
     * Save dialog state.
     * 
     * @return 0 on success, 1 otherwise.
     */
    public int ok() {
        // Steps in order: validate, sync the controls into the clone, fetch the manager's current
        // object, move the edited parts onto it, then putProp. Nothing is written to the clone or
        // the manager when validation fails.
        try {
            // validate before saving
            if (!validateValues()) {
                return 1;
            }

            syncValues();
            SystemParamsObj systemParamsObj =
                (SystemParamsObj) propManager.getProp("system-parameters", "");
            Assert.isTrue(systemParamsObj != null);

            // The clone's LogParam and CommonLogParamObj are set onto the manager's object, so
            // syncValues must have run first.
            systemParamsObj.setLogParam(clonedSystParamsObj.getLogParam());
            systemParamsObj.setCommonLogParamObj(clonedSystParamsObj.getCommonLogParamObj());

            // Clearing and re-adding makes the manager's trace params match the clone's, entry for
            // entry.
            systemParamsObj.clearTraceParams();
            // copy the trace params
            TraceParamObj[] array = clonedSystParamsObj.getTraceParams();
            for (int i = 0; i < array.length; i++) {
                systemParamsObj.addTraceParam(array[i]);
            }
            systemParamsObj.setPerformanceLogBandwidth(clonedSystParamsObj
                .getPerformanceLogBandwidth());
            systemParamsObj.setDlpObj(clonedSystParamsObj.getDlpObj());

            // reflect changes to backing propManager
            if (propManager.putProp(systemParamsObj) == 0) {
                return 0;
            } else {
                UtilDialog.error(this.getTopLevelAncestor(), failToUpdateDBMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(LoggingSetupPane.this.getTopLevelAncestor(), e);
        }
        return 1;
    }

    /**
     * Runs the checks in order and stops at the first failure. Each failure shows an error,
     * usually moves focus to the field at fault and returns false. Only the primary list is
     * checked for emptiness; the second list may be empty.
     */
    private boolean validateValues() {
        if (!getContentState()) {
            UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg,
                ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        // check for having something in the logserver list if checkbox is
        // checked
        if (ckbLogServerSendLog.isSelected() && (eventProcessorsList.size() == 0)) {
            String msg = enterLogServerMsg;
            UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            btnConfigureLogServers.requestFocusInWindow();
            return false;
        }

        if (ckbSyslogServerSendLog.isSelected()) {
            if (txtSyslogServer.getText() == null) {
                String msg = enterSyslogServerIPMsg;
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtSyslogServer.requestFocusInWindow();
                return false;
            }

            // A non-null result from the helper is itself the error text shown to the user.
            String validIPmsg = IpHelper.isUsableHostIP(txtSyslogServer.getText());
            if (validIPmsg != null) {
                UtilDialog.error(this.getTopLevelAncestor(), validIPmsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
                txtSyslogServer.requestFocusInWindow();
                return false;
            }
            // check the syslog server IP not same as, any interface IP
            ArrayList ifaceIPs = ConfigUtils.getLicensedNonHAInterfacesIPs(propManager);
            if (ifaceIPs != null && ifaceIPs.contains(txtSyslogServer.getText())) {
                String msg = syslogServerIpSameAsInterfaceIpMsg;
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtSyslogServer.requestFocusInWindow();
                return false;
            }
            // validate the port
            String highLevelMessage = intSyslogServerPort.containValidValue();
            if (highLevelMessage != null) {
                Object[] arr = {highLevelMessage};
                String msg = MessageFormat.format(syslogPortValidateMsg, arr);
                UtilDialog
                    .error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

        }

        // at least one log destination must be selected
        if (!ckbFireboxInternalStorage.isSelected() && !ckbLogServerSendLog.isSelected()
            && !ckbSyslogServerSendLog.isSelected()) {
            // At least one of the three destinations must be ticked; any single one is enough.
            String msg = fbIntStorageMsg;
            UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        return true;
    }

    /**
     * Returns true whenever the log server checkbox is ticked, so in template mode syncValues
     * prompts on every save while it stays ticked.
     */
    private boolean templateValsChanged() {
        if (ckbLogServerSendLog.isSelected()) {
            return true;
        } else {
            return false;
        }
    }

    // -------
    // LISTENERS
    // -------
    void ckbLogServerSendLog_itemStateChanged(ItemEvent e) {
        // Both checkboxes share this handler body: it recomputes enablement for both sections and
        // re-reports content state.
        guiComponentsState();
        fireContentStatus(this.getContentState());
    }

    void ckbSyslogServerSendLog_itemStateChanged(ItemEvent e) {
        guiComponentsState();
        fireContentStatus(this.getContentState());
    }

    /**
     * Alternative default localization
     */
    private static void resourceDefaults() {
        // These defaults are set before the bundle loads, so every text field has a value even
        // when the bundle or a key is missing. The sizes are strings because each instance parses
        // them.
        rootPaneWidth = "520";
        rootPaneHeight = "530";
        descr1 =
            "<html>Use these settings to configure where the device sends log messages.<br><br>"
                + "This device can send log messages to more than one destination at the same time."
                + " Select one or more check boxes to specify where log messages are sent:"
                + " OblaTo Log Server, syslog server, or Firebox internal storage.</html>";
        // These three descriptions default to empty.
        descr2 = "";
        descr3 = "";
        descr4 = "";
        invalidStateMsg = "Invalid state.";
        ckbLogServerSendLogText = "Send log messages to these OblaTo Log Servers:";
        ckbSyslogServerSendLogText = "Send log messages to this syslog server:";
        ckbFireboxInternalStorageText = "Send log messages to Firebox internal storage";
        ckbLogConfigChangeText =
            "Send log messages when the configuration for this Firebox is changed";
        btnAdvDiagText = "Diagnostic Log Level...";
        btnConfigureLogServersText = "Configure...";
        btnConfigureSyslogText = "Configure...";
        btnStatisticsLogsText = "Performance Statistics...";
        wgLogServerTitle = "OblaTo Log Server";
        syslogServerTitle = "Syslog Server";
        syslogServerIpAddress = "Address";
        syslogServerPort = "Port";
        syslogServerPortVersionTip = "Fireware XTM OS v11.7.3 and higher";
        fbIntStorageTitle = "Firebox Internal Storage";
        failToUpdateDBMsg = "Fail to update database";

        enterLogServerMsg =
            "<html>You must specify at least one OblaTo Log Server on the <b>Log Servers 1</b> tab.</html>";
        enterSyslogServerIPMsg = "Please enter the syslog server IP.";
        syslogServerIpSameAsInterfaceIpMsg =
            "The syslog server IP must not be the same as any interface IP address.";
        fbIntStorageMsg =
            "If you clear the device Internal Storage check box, you must \n"
                + "select the OblaTo Log Server check box or the Syslog Server check box.";
        // {0} is the placeholder for the port spinner's validation message.
        syslogPortValidateMsg = "The syslog server Port {0}";
        syslogFormatText = "Log format:";
        // The labels are compared, not stored, so translating them does not change the saved
        // format numbers.
        syslogFormatLeefStr = "IBM LEEF";
        syslogFormatPlaitTextStr = "Syslog";

        wgLogServerTabStr = "Log Servers 1";
        secondaryWgLogServerTabStr = "Log Servers 2";

        resVersion11_10Txt =
            "<html>The servers you specify on the <b>Log Servers 2</b> tab are only available for devices with Fireware XTM OS v11.10 and higher.</html>";
    }

    /**
     * Customize default text from translation resource bundle
     */
    private static void initLocalization() {
        // Each key that returns non-null replaces its default. An exception at any step stops the
        // lookups that follow, and those texts keep their defaults.
        try {
            // change default localization with translation resource
            String rootPaneWidthRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.rootPaneWidth");
            if (rootPaneWidthRes != null) {
                rootPaneWidth = rootPaneWidthRes;
            }
            String rootPaneHeightRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.rootPaneHeight");
            if (rootPaneHeightRes != null) {
                rootPaneHeight = rootPaneHeightRes;
            }

            // Key names carry suffixes such as ".2" and ".1"; they must match the bundle keys
            // exactly.
            String descr1Res = LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.descr1.2");
            if (descr1Res != null) {
                descr1 = descr1Res;
            }

            String invalidStateMsgRes = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
            if (invalidStateMsgRes != null) {
                invalidStateMsg = invalidStateMsgRes;
            }
            String ckbLogServerSendLogTextRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.ckbLogServerSendLogTextLabel.1");
            if (ckbLogServerSendLogTextRes != null) {
                ckbLogServerSendLogText = ckbLogServerSendLogTextRes;
            }
            String ckbSyslogServerSendLogTextRes =
                LocalizeUtils
                    .getResStr(res, "LoggingSetupPane.ui.ckbSyslogServerSendLogTextLabel");
            if (ckbSyslogServerSendLogTextRes != null) {
                ckbSyslogServerSendLogText = ckbSyslogServerSendLogTextRes;
            }
            String ckbFireboxInternalStorageTextRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.ckbFireboxInternalStorageText");
            if (ckbFireboxInternalStorageTextRes != null) {
                ckbFireboxInternalStorageText = ckbFireboxInternalStorageTextRes;
            }
            String ckbLogConfigChangeTextRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.ckbLogConfigChangeTextLabel");
            if (ckbLogConfigChangeTextRes != null) {
                ckbLogConfigChangeText = ckbLogConfigChangeTextRes;
            }

            String btnAdvDiagTextRes = LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.btnAdvDiagText");
            if (btnAdvDiagTextRes != null) {
                btnAdvDiagText = btnAdvDiagTextRes;
            }

            String btnConfigureLogServersTextRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.btnConfigureLogServersText");
            if (btnConfigureLogServersTextRes != null) {
                btnConfigureLogServersText = btnConfigureLogServersTextRes;
            }
            String btnConfigureSyslogTextRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.btnConfigureSyslogText");
            if (btnConfigureSyslogTextRes != null) {
                btnConfigureSyslogText = btnConfigureSyslogTextRes;
            }
            String btnStatisticsLogsTextRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.btnStatisticsLogsText");
            if (btnStatisticsLogsTextRes != null) {
                btnStatisticsLogsText = btnStatisticsLogsTextRes;
            }
            String wgLogServerTitleRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.wgLogServerTitle");
            if (wgLogServerTitleRes != null) {
                wgLogServerTitle = wgLogServerTitleRes;
            }
            String syslogServerTitleRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.syslogServerTitle");
            if (syslogServerTitleRes != null) {
                syslogServerTitle = syslogServerTitleRes;
            }

            String syslogServerIpAddressRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.syslogServerIpAddress");
            if (syslogServerIpAddressRes != null) {
                syslogServerIpAddress = syslogServerIpAddressRes;
            }

            String syslogServerPortRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.syslogServerPort");
            if (syslogServerPortRes != null) {
                syslogServerPort = syslogServerPortRes;
            }

            String syslogServerPortVersionTipRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.versionTip");
            if (syslogServerPortVersionTipRes != null) {
                // Only a bundle value is wrapped in parentheses; the English default has none.
                syslogServerPortVersionTip = "(" + syslogServerPortVersionTipRes + ")";
            }
            String fbIntStorageTitleRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.fbIntStorageTitle");
            if (fbIntStorageTitleRes != null) {
                fbIntStorageTitle = fbIntStorageTitleRes;
            }
            String failToUpdateDBMsgRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.msg.failToUpdateDBMsg");
            if (failToUpdateDBMsgRes != null) {
                failToUpdateDBMsg = failToUpdateDBMsgRes;
            }

            String enterLogServerMsgRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.msg.enterLogServerMsg.1");
            if (enterLogServerMsgRes != null) {
                enterLogServerMsg = enterLogServerMsgRes;
            }

            String enterSyslogServerIPMsgRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.msg.enterSyslogServerIPMsg");
            if (enterSyslogServerIPMsgRes != null) {
                enterSyslogServerIPMsg = enterSyslogServerIPMsgRes;
            }

            String syslogServerIpSameAsInterfaceIpMsgRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.msg.syslogServerIpSameAsInterfaceIpMsg");
            if (syslogServerIpSameAsInterfaceIpMsgRes != null) {
                syslogServerIpSameAsInterfaceIpMsg = syslogServerIpSameAsInterfaceIpMsgRes;
            }
            String fbIntStorageMsgRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.msg.fbIntStorageMsg1");
            if (fbIntStorageMsgRes != null) {
                fbIntStorageMsg = fbIntStorageMsgRes;
            }

            String syslogPortValidateMsgRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.msg.syslogPortValidateMsg");
            if (syslogPortValidateMsgRes != null) {
                syslogPortValidateMsg = syslogPortValidateMsgRes;
            }

            String syslogFormatTextRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.syslogFormat");
            if (syslogFormatTextRes != null) {
                syslogFormatText = syslogFormatTextRes;
            }
            String syslogFormatLeefStrRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.syslogFormatLeefStr");
            if (syslogFormatLeefStrRes != null) {
                syslogFormatLeefStr = syslogFormatLeefStrRes;
            }
            String syslogFormatPlaitTextStrRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.syslogFormatPlaitTextStr");
            if (syslogFormatPlaitTextStrRes != null) {
                syslogFormatPlaitTextStr = syslogFormatPlaitTextStrRes;
            }

            String wgLogServerTabStrRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.wgLogServerTabStr");
            if (wgLogServerTabStrRes != null) {
                wgLogServerTabStr = wgLogServerTabStrRes;
            }

            String secondaryWgLogServerTabStrRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.secondaryWgLogServerTabStr");
            if (secondaryWgLogServerTabStrRes != null) {
                secondaryWgLogServerTabStr = secondaryWgLogServerTabStrRes;
            }

            String resVersion11_10TxtRes =
                LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.resVersion11_10Txt");
            if (resVersion11_10TxtRes != null) {
                resVersion11_10Txt = resVersion11_10TxtRes;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);

        }
    }

    static {
        // Order is defaults, bundle, overrides. A failure in getBundle skips initLocalization, so
        // the defaults stay as they are.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
}
