/*
 * Presents and edits the multi-WAN settings held in a MultiWanSettingUI: routing method,
 * per-interface link monitor probes, sticky connection timeouts, failback mode and notification
 * options. The constructor builds widgets and default combo models; initializeData then binds a
 * property manager and setting object, picks the offered methods from license feature status,
 * loads values and sets widget enablement. guiComponentsState recomputes enablement after every
 * selection or checkbox change. Link monitor edits reach a LinkMonitorObj only through
 * syncLinkMonitorEntry, run on list selection changes and in validateValues, while syncValues
 * writes sticky and failback values.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.NotificationDialog;
import com.oblato.vpm.ui.alias.AliasUtils;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

/**
 * Callers are expected to construct the panel, call initializeData with a non-null property
 * manager and setting, optionally call setGUIEnabled, and later call validateValues and syncValues
 * to push edits back into the same MultiWanSettingUI. Most public methods read multiWanSetting
 * without a null check; refreshData is the only one that tolerates it being unset.
 */
public class MultiWanPanel extends JPanel {

    /**
     * Every caught Throwable in this class is logged here and then swallowed, so a failing handler
     * leaves the panel usable but possibly in a half-updated state.
     */
    static Logger logger = Logger.getLogger(MultiWanPanel.class);
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    /**
     * Filled once in the static initializer; initLocalization reads its keys only after
     * resourceDefaults has already put a value in every text field.
     */
    static ResourceBundle res = null;
    /**
     * The text fields below are static, so they are shared by every instance and set only during
     * class initialization: first from resourceDefaults, then possibly overridden by
     * initLocalization with non-null bundle values.
     */
    private static String loggingTitle = null;
    private static String descrNoLicense = null;
    private static String descr = null;
    private static String descrOff = null;
    private static String linkMonitorDesc = null;
    private static String defaultSettingDesc = null;
    private static String failbackDesc = null;
    private static String stickyConnDesc = null;
    private static String loggingNotificationDesc = null;
    private static String pingText = null;
    private static String tcpText = null;
    private static String portText = null;
    private static String probeIntervalText = null;
    private static String deactivateAfterText = null;
    private static String reactivateAfterText = null;
    private static String settingsText = null;
    private static String btnConfigureText = null;
    private static String btnViewText = null;
    private static String advancedText = null;
    private static String linkMonitorText = null;
    private static String stickyConnectionTitle = null;
    /**
     * Mnemonic characters carry initial values here, and resourceDefaults assigns the same
     * characters again before the bundle may replace them with the first character of a localized
     * value.
     */
    private static char btnConfigMnemonic = 'N';
    private static String lblSettings2Text = null;
    private static String lblReactUnitText = null;
    private static String lblIntvUnitText = null;
    private static char lblDeactMnemonic = 'D';
    private static char ckbTcpMnemonic = 'C';
    private static char lblIntvDisplayedMnemonic = 'V';
    private static char ckbOpMnemonic = 'B';
    private static String ckbOpText = null;
    private static char ckbPingMnemonic = 'P';
    private static char lblExtIntfDisplayedMnemonic = 'X';
    private static String lblExtIntfText = null;
    private static char lblReactDisplayedMnemonic = 'E';
    private static String lblSettings1Text = null;
    private static String lblDeactUnitText = null;
    private static char lblPortDisplayedMnemonic = 'O';
    /**
     * Fields without an initializer get their only default in resourceDefaults, which must run
     * before jbInit and initialize read them, as the static initializer ensures.
     */
    private static String multiWANConfigTitle;
    private static String failbackActiveConnTitle;
    private static String stickyUdpTimeText;
    private static String stickyOtherTimeText;
    private static String stickyTcpTimeText;
    private static String btnNotificationText = null;
    private static char btnNotificationMnemonic = 'T';
    private static String ipAddressChoiceText = null;
    private static String domainNameChoiceText = null;
    private static String methodRoundRobinChoiceText;
    private static String methodFailoverChoiceText;
    private static String methodInterfaceOverflowChoiceText;
    private static String methodRoutingTableChoiceText;
    private static String failbackImmediateChoiceText;
    private static String failbackGradualChoiceText;
    private static String selectTwoIntForRoundRobinMsg;
    private static String selectTwoIntForFailoverMsg;
    private static String selectTwoIntForMWANOverflowMsg;
    private static String selecyOneIntForRoutingTableMsg;
    private static String tcpStickyMsg;
    private static String udpStickyMsg;
    private static String otherStickyMsg;
    private static String multiWanAliasMsg1;
    private static String multiWanAliasMsg2;
    private static String multiWanAliasMsg3;
    private static String multiWanAliasMsg4;
    private static String multiWanAliasMsg5;
    private static String invalidMonitorIPAddressMsg;
    private static String cantUseLoopbackMsg;
    private static String portStatusMsg;
    private static String portCantBeZeroMsg;
    private static String probeIntervalStatusMsg;
    private static String deactivateStatusMsg;
    private static String reactivateStatusMsg;
    private static String invalidPingDomainNameMsg;
    private static String invalidTCPDomainNameMsg;
    private static String monitorIntText;
    private static String settingsForIntText;
    private static String noFeatureKeyMsg;

    private static final int DESCR_WIDTH = 500;
    private static final int DESCR2_WIDTH = 370;
    private static final int LIST_WIDTH = 115;
    /**
     * Snapshots of the description texts taken at the end of the static initializer, after
     * localization, so widgets use the localized text if the bundle supplied one and the built-in
     * default otherwise.
     */
    private static final String DESCR;
    private static final String DESCR_OFF;
    private static final String LINK_MONITOR_DESCR;
    private static final String DEFAULT_SETTING_DESCR;
    private static final String FAILBACK_DESCR;
    private static final String STICKY_CONN_DESCR;
    private static final String LOGGING_NOTIFICATION_DESCR;

    /**
     * Positions of each routing method in the current cbxMethod model. populateValues changes them
     * with the license level, and -1 marks a method missing from the model; handlers compare
     * selected indexes against these fields rather than fixed numbers.
     */
    private int METHOD_ROUND_ROBIN_INDEX;
    private int METHOD_FAILOVER_INDEX;
    private int METHOD_INTF_THRESHOLD_INDEX;
    private int METHOD_ROUTING_TABLE_INDEX;

    /**
     * Source of license status, alias and service-icon lists; set only by initializeData and also
     * passed on to every dialog this panel opens.
     */
    private IPropertyManager propManager;
    /**
     * Shared model being edited; handlers write routing method changes into it immediately, while
     * other edits reach it only through syncLinkMonitorEntry and syncValues.
     */
    MultiWanSettingUI multiWanSetting;
    /**
     * License-derived flags set in populateValues: load balancing implies failover, and with
     * neither set the method combo is emptied and guiComponentsState disables every control.
     */
    boolean allowFailover = false;
    boolean allowLoadBalance = false;
    /**
     * Tracks whether multi-WAN is active; set from the setting in refreshData via
     * enableMultiWanComponents and checked by guiComponentsState, topDescripition and
     * validateValues.
     */
    private boolean multiWanEnabled = true;

    /**
     * Index of the list row whose LinkMonitorObj values currently sit in the editors, or -1 when
     * none; lstIntf_valueChanged flushes edits to this row before loading a new one.
     */
    private int prevRow = -1;
    /**
     * Name of the interface last selected in the list, used by refreshData to reselect it after
     * the model is rebuilt and by syncLinkMonitorEntry to skip entries for other interfaces.
     */
    private String curSelIntfName = "";
    /**
     * False while initializeData loads values, so the programmatic selections made there do not
     * trigger cbxMethod_itemStateChanged writing a method back into the setting.
     */
    private boolean doneInit = false;

    /**
     * Checked by verifyMultiWanLoadBalanceLicense before allowing interface overflow or non-equal
     * weighted round-robin; computed at the end of initializeData and left false if the license
     * lookup throws.
     */
    private boolean hasMultiWanLoadBalanceLicense = false;

    JButton btnConfig = new JButton();
    JLabel lblRoutingDescr = new JLabel();
    JLabel lblSettings2 = new JLabel();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JTextField txtTcpAddrIP = new IPTextField();
    JTextField txtPingAddrIP = new IPTextField();
    JTextField txtPingDomain = new JTextField();
    JLabel lblReactUnit = new JLabel();
    JLabel lblIntvUnit = new JLabel();
    JSpinner spnReact = new IntSpinner(3, 1, 10, 1);
    JLabel lblDeact = new JLabel();
    JCheckBox ckbTcp = new JCheckBox();
    JScrollPane scpExtIntf = new JScrollPane();
    JLabel lblIntv = new JLabel();
    JLabel lblLinkMonitorDescr = new JLabel();
    JCheckBox ckbOp = new JCheckBox();
    /**
     * Holds MultiWanSettingUI.LinkMonitorWrapper elements; their toString value is shown as the
     * interface name and compared with curSelIntfName.
     */
    JList lstIntf = new JList();
    /**
     * Address type combos: index 0 selects the IP card and index 1 the domain card of the matching
     * value panel, the same indexes populateEntry and syncLinkMonitorEntry use.
     */
    JComboBox cbxTcpAddrType = new JComboBox();
    JCheckBox ckbPing = new JCheckBox();
    JSpinner spnDeact = new IntSpinner(3, 1, 10, 1);
    JLabel lblExtIntf = new JLabel();
    JLabel lblReact = new JLabel();
    JLabel lblSettings1 = new JLabel();
    JLabel lblDeactUnit = new JLabel();
    JSpinner spnPort = new IntSpinner(80, 1, 65535, 1);
    JComboBox cbxPingAddrType = new JComboBox();
    JLabel lblPort = new JLabel();
    JLabel lblSettings = new JLabel();
    JTextField txtTcpDomain = new JTextField();
    JSpinner spnIntv = new IntSpinner(15, 1, 1200, 1);
    /**
     * Index 0 stands for a failback grace period other than -1 and index 1 for -1, the mapping
     * used by both populateValues and syncValues.
     */
    JComboBox cbxFailback = new JComboBox();
    JLabel lblFailbackDescr = new JLabel();
    JLabel lblStickyConnDescr = new JLabel();
    JComboBox cbxMethod = new JComboBox();
    /**
     * Created in createStickyConnectionPanel during jbInit, so they are null until the constructor
     * has run that far.
     */
    TimeInputPanel stickyTcpTime;
    TimeInputPanel stickyUdpTime;
    TimeInputPanel stickyOtherTime;
    /**
     * CardLayout containers whose card names are the localized IP and domain choice texts;
     * guiComponentsState shows a card by matching the address type combo's selected text to these
     * same strings.
     */
    JPanel pnlPingAddrVal = new JPanel(new CardLayout());
    JPanel pnlTcpAddrVal = new JPanel(new CardLayout());
    JLabel lblLoggingDescr = new JLabel();
    JButton btnNotification = new JButton();

    /**
     * Set by setGUIEnabled and forwarded to every dialog via setViewOnly; it changes the configure
     * button text but does not disable this panel's own controls.
     */
    private boolean viewOnly = false;

    static {
        // Defaults are installed before the bundle is loaded so every text has a value even if
        // loading or localization throws; the catch keeps class initialization from failing in
        // that case.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();

        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
        // Assigned outside the try so the final fields are always initialized, holding localized
        // text when available and the defaults otherwise.
        DESCR = descr;
        DESCR_OFF = descrOff;
        LINK_MONITOR_DESCR = linkMonitorDesc;
        DEFAULT_SETTING_DESCR = defaultSettingDesc;
        FAILBACK_DESCR = failbackDesc;
        STICKY_CONN_DESCR = stickyConnDesc;
        LOGGING_NOTIFICATION_DESCR = loggingNotificationDesc;
    }

    /**
     * jbInit must run before initialize because initialize sets models on combos that jbInit has
     * already placed and wired to listeners; an exception is logged and leaves a partly built
     * panel.
     */
    public MultiWanPanel() {
        try {
            jbInit();
            initialize();

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Only switches viewOnly and the configure button label between the view and configure texts;
     * the flag takes effect when a configuration or notification dialog is next opened.
     */
    public void setGUIEnabled(boolean enabled) {
        viewOnly = !enabled;
        if (viewOnly) {
            btnConfig.setText(btnViewText);
        } else {
            btnConfig.setText(btnConfigureText);
        }
    }

    /**
     * Binds the manager and setting, then loads them in a fixed order: populateValues needs both
     * fields set, refreshData rebuilds the list and restores its selection, and initializeState
     * recomputes enablement. Both arguments are asserted non-null.
     */
    public void initializeData(IPropertyManager propMgr, MultiWanSettingUI multiWanSetting) {
        Assert.isTrue(propMgr != null);
        Assert.isTrue(multiWanSetting != null);

        // Mutes the method combo listener while populateValues changes its model and selection; it
        // is set back to true only after the license flag has been computed.
        doneInit = false;
        this.propManager = propMgr;
        this.multiWanSetting = multiWanSetting;

        this.populateValues();
        this.refreshData();
        this.initializeState();

        try {
            // Requires isPro or isEdgePro on the license manager; if either call throws, the flag
            // keeps its earlier value and the exception is only logged.
            hasMultiWanLoadBalanceLicense = propManager.getLicenseManager().isPro() || propManager.getLicenseManager().isEdgePro();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            logger.error(throwable.getMessage(), throwable);
        }
        doneInit = true;
    }

    /**
     * Rebuilds the interface list from the setting and reselects the previously chosen interface
     * by name, falling back to the first row; it does nothing when no setting has been bound yet.
     */
    public void refreshData() {
        if (multiWanSetting == null) {
            return;
        }

        // This local shadows the field; enableMultiWanComponents is what stores the value in the
        // field.
        boolean multiWanEnabled = multiWanSetting.isMultiWanEnabled();
        this.enableMultiWanComponents(multiWanEnabled);

        if (multiWanEnabled) {
            // A fresh model is built only when multi-WAN is on; when it is off,
            // enableMultiWanComponents has already installed an empty model.
            DefaultListModel model = new DefaultListModel();
            for (Iterator it = multiWanSetting.getLinkMonitors().iterator(); it.hasNext(); ) {
                model.addElement(it.next());
            }
            lstIntf.setModel(model);
        }

        // restore the selected entry
        if (multiWanEnabled) {
            // Matching is by displayed name, not index, so a reordered list still restores the
            // right row: with rows wan1, wan2, wan3 and curSelIntfName wan3, index 2 is
            // reselected; if wan3 is gone, row 0 is chosen, and an empty list selects nothing.
            int idx = -1;
            for (int i = 0; i < lstIntf.getModel().getSize(); i++) {
                if (lstIntf.getModel().getElementAt(i).toString().equals(curSelIntfName)) {
                    idx = i;
                    break;
                }
            }
            if (idx != -1) {
                lstIntf.setSelectedIndex(idx);
            } else {
                if (lstIntf.getModel().getSize() > 0) {
                    lstIntf.setSelectedIndex(0);
                }
            }
        }
    }

    /**
     * Builds the whole widget tree: a top box with the description, method combo and configure
     * button, and a tabbed pane holding the link monitor tab and an advanced tab with sticky
     * connection, failback and logging sections.
     */
    private void jbInit() throws Exception {
        spnReact = new IntSpinner(3, 1, 10, 1);
        spnDeact = new IntSpinner(3, 1, 10, 1);
        spnPort = new IntSpinner(80, 1, 65535, 1);
        spnIntv = new IntSpinner(15, 1, 1200, 1);

        btnConfig.setText(btnConfigureText);
        // Event handling goes through adapter objects constructed with this panel; the
        // package-visible handler methods further down take the matching event types.
        btnConfig.addActionListener(new MultiWanPanel_btnConfig_actionAdapter(this));
        btnConfig.setMargin(new Insets(1, 10, 1, 10));
        btnConfig.setMnemonic(btnConfigMnemonic);
        btnConfig.setActionCommand("Configure...");
        lblRoutingDescr.setText(DESCR);
        lblSettings2.setText(lblSettings2Text);
        txtTcpAddrIP.setText("");
        txtPingAddrIP.setText("");
        txtPingDomain.setText("jTextField1");
        txtPingDomain.setText("");
        lblReactUnit.setText(lblReactUnitText);
        lblIntvUnit.setText(lblIntvUnitText);
        lblDeact.setDisplayedMnemonic(lblDeactMnemonic);
        lblDeact.setLabelFor(spnDeact);
        lblDeact.setText(deactivateAfterText);
        ckbTcp.setActionCommand("TCP");
        ckbTcp.setMnemonic(ckbTcpMnemonic);
        ckbTcp.setSelected(false);
        ckbTcp.setText(tcpText);
        ckbTcp.addItemListener(new MultiWanPanel_ckbTcp_itemAdapter(this));
        lblIntv.setDisplayedMnemonic(lblIntvDisplayedMnemonic);
        lblIntv.setLabelFor(spnIntv);
        lblIntv.setText(probeIntervalText);
        lblLinkMonitorDescr.setText(LINK_MONITOR_DESCR);
        ckbOp.setMnemonic(ckbOpMnemonic);
        ckbOp.setText(ckbOpText);
        lstIntf.addListSelectionListener(new MultiWanPanel_lstIntf_listSelectionAdapter(this));
        cbxTcpAddrType.addItemListener(new MultiWanPanel_cbxTcpAddrType_itemAdapter(this));
        ckbPing.setActionCommand("Ping");
        ckbPing.setMnemonic(ckbPingMnemonic);
        ckbPing.setText(pingText);
        ckbPing.addItemListener(new MultiWanPanel_ckbPing_itemAdapter(this));
        lblExtIntf.setDisplayedMnemonic(lblExtIntfDisplayedMnemonic);
        lblExtIntf.setLabelFor(lstIntf);
        lblExtIntf.setText(lblExtIntfText);
        lblReact.setDisplayedMnemonic(lblReactDisplayedMnemonic);
        lblReact.setLabelFor(spnReact);
        lblReact.setText(reactivateAfterText);

        lblSettings1.setText(lblSettings1Text);
        lblDeactUnit.setText(lblDeactUnitText);
        cbxPingAddrType.addItemListener(new MultiWanPanel_cbxPingAddrType_itemAdapter(this));
        lblPort.setDisplayedMnemonic(lblPortDisplayedMnemonic);
        lblPort.setLabelFor(spnPort);
        lblDeactUnit.setText(lblDeactUnitText);
        cbxPingAddrType.addItemListener(new MultiWanPanel_cbxPingAddrType_itemAdapter(this));
        lblPort.setDisplayedMnemonic(lblPortDisplayedMnemonic);
        lblPort.setLabelFor(spnPort);
        lblPort.setText(portText);
        lblSettings.setText(settingsText);
        txtTcpDomain.setText("");
        cbxFailback.setBackground(Color.white);
        lblFailbackDescr.setText(FAILBACK_DESCR);
        cbxMethod.addItemListener(new MultiWanPanel_cbxMethod_itemAdapter(this));
        scpExtIntf.getViewport().add(lstIntf, null);
        lblStickyConnDescr.setText(STICKY_CONN_DESCR);

        // The card names must equal the address type combo texts, since guiComponentsState calls
        // show with the selected combo text; changing one without the other would leave the card
        // unchanged.
        pnlPingAddrVal.add(txtPingAddrIP, ipAddressChoiceText);
        pnlPingAddrVal.add(txtPingDomain, domainNameChoiceText);

        pnlTcpAddrVal.add(txtTcpAddrIP, ipAddressChoiceText);
        pnlTcpAddrVal.add(txtTcpDomain, domainNameChoiceText);

        // The interface list sits below its label in a BorderLayout, so the scroll pane takes all
        // remaining height.
        JPanel extIntfPanel = new JPanel(new BorderLayout(5, 2));
        extIntfPanel.add(lblExtIntf, BorderLayout.NORTH);
        extIntfPanel.add(scpExtIntf, BorderLayout.CENTER);

        // ping and TCP
        JPanel pingTcpPanel = new JPanel();
        // Ping/TCP grid: row 0 holds the ping checkbox, address type and value; row 1 the TCP
        // checkbox, address type, value, port label and port spinner; row 2 the AND checkbox
        // spanning five columns.
        GridBagLayout ptLayout = new GridBagLayout();
        pingTcpPanel.setLayout(ptLayout);
        GridBagConstraints ptConstraints = new GridBagConstraints();
        ptConstraints.anchor = GridBagConstraints.NORTHWEST;
        ptConstraints.fill = GridBagConstraints.BOTH;
        ptConstraints.insets = new Insets(0, 5, 5, 5);
        ptConstraints.ipadx = 0;
        ptConstraints.ipady = 0;

        // Ping
        ptConstraints.gridx = 0;
        ptConstraints.gridy = 0;
        ptLayout.setConstraints(ckbPing, ptConstraints);
        pingTcpPanel.add(ckbPing);

        ptConstraints.gridx++;
        ptLayout.setConstraints(cbxPingAddrType, ptConstraints);
        pingTcpPanel.add(cbxPingAddrType);

        ptConstraints.gridx++;
        ptLayout.setConstraints(pnlPingAddrVal, ptConstraints);
        pingTcpPanel.add(pnlPingAddrVal);

        // The strut takes all extra width with weightx 1.0 and spans two columns so row 0 lines up
        // with the longer TCP row; weightx is reset to 0 afterwards so the TCP cells keep their
        // preferred widths.
        ptConstraints.weightx = 1.0;
        Component strut = Box.createHorizontalStrut(20);
        ptConstraints.gridwidth = 2;
        ptConstraints.gridx++;
        ptLayout.setConstraints(strut, ptConstraints);
        pingTcpPanel.add(strut);

        // TCP
        ptConstraints.gridwidth = 1;
        ptConstraints.weightx = 0.0;
        ptConstraints.gridx = 0;
        ptConstraints.gridy++;
        ptLayout.setConstraints(ckbTcp, ptConstraints);
        pingTcpPanel.add(ckbTcp);

        ptConstraints.gridx++;
        ptLayout.setConstraints(cbxTcpAddrType, ptConstraints);
        pingTcpPanel.add(cbxTcpAddrType);

        ptConstraints.gridx++;
        ptLayout.setConstraints(pnlTcpAddrVal, ptConstraints);
        pingTcpPanel.add(pnlTcpAddrVal);

        ptConstraints.gridx++;
        ptLayout.setConstraints(lblPort, ptConstraints);
        pingTcpPanel.add(lblPort);

        ptConstraints.gridx++;
        ptLayout.setConstraints(spnPort, ptConstraints);
        pingTcpPanel.add(spnPort);

        // AND/OR
        ptConstraints.gridwidth = 5;
        ptConstraints.weightx = 1.0;
        ptConstraints.gridx = 0;
        ptConstraints.gridy++;
        ptLayout.setConstraints(ckbOp, ptConstraints);
        pingTcpPanel.add(ckbOp);

        pingTcpPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 5));

        JPanel settings1Panel = new JPanel(new BorderLayout(5, 5));
        settings1Panel.add(lblSettings1, BorderLayout.NORTH);
        settings1Panel.add(pingTcpPanel, BorderLayout.CENTER);

        // probe intervals
        JPanel intvDeactReactPanel = new JPanel();
        // Timing grid: one row each for probe interval, deactivate count and reactivate count,
        // each with label, spinner and unit label followed by a width-absorbing strut.
        GridBagLayout idrLayout = new GridBagLayout();
        intvDeactReactPanel.setLayout(idrLayout);
        GridBagConstraints idrConstraints = new GridBagConstraints();
        idrConstraints.anchor = GridBagConstraints.NORTHWEST;
        idrConstraints.fill = GridBagConstraints.BOTH;
        idrConstraints.insets = new Insets(0, 5, 5, 5);
        idrConstraints.ipadx = 0;
        idrConstraints.ipady = 0;

        // probe interval
        idrConstraints.gridx = 0;
        idrConstraints.gridy = 0;
        idrLayout.setConstraints(lblIntv, idrConstraints);
        intvDeactReactPanel.add(lblIntv);

        idrConstraints.gridx++;
        idrLayout.setConstraints(spnIntv, idrConstraints);
        intvDeactReactPanel.add(spnIntv);

        idrConstraints.gridx++;
        idrLayout.setConstraints(lblIntvUnit, idrConstraints);
        intvDeactReactPanel.add(lblIntvUnit);

        Component strut2 = Box.createHorizontalStrut(20);
        idrConstraints.weightx = 1.0;
        idrConstraints.gridx = idrConstraints.gridx + 1;
        idrLayout.setConstraints(strut2, idrConstraints);
        intvDeactReactPanel.add(strut2);

        // deactivate after
        idrConstraints.weightx = 0.0;
        idrConstraints.gridx = 0;
        idrConstraints.gridy++;
        idrLayout.setConstraints(lblDeact, idrConstraints);
        intvDeactReactPanel.add(lblDeact);

        idrConstraints.gridx++;
        idrLayout.setConstraints(spnDeact, idrConstraints);
        intvDeactReactPanel.add(spnDeact);

        idrConstraints.gridx++;
        idrLayout.setConstraints(lblDeactUnit, idrConstraints);
        intvDeactReactPanel.add(lblDeactUnit);

        Component strut3 = Box.createHorizontalStrut(20);
        idrConstraints.weightx = 1.0;
        idrConstraints.gridx = idrConstraints.gridx + 1;
        idrLayout.setConstraints(strut3, idrConstraints);
        intvDeactReactPanel.add(strut3);

        // reactivate after
        idrConstraints.weightx = 0.0;
        idrConstraints.gridx = 0;
        idrConstraints.gridy++;
        idrLayout.setConstraints(lblReact, idrConstraints);
        intvDeactReactPanel.add(lblReact);

        idrConstraints.gridx++;
        idrLayout.setConstraints(spnReact, idrConstraints);
        intvDeactReactPanel.add(spnReact);

        idrConstraints.gridx++;
        idrLayout.setConstraints(lblReactUnit, idrConstraints);
        intvDeactReactPanel.add(lblReactUnit);

        Component strut4 = Box.createHorizontalStrut(20);
        idrConstraints.weightx = 1.0;
        idrConstraints.gridx = idrConstraints.gridx + 1;
        idrLayout.setConstraints(strut4, idrConstraints);
        intvDeactReactPanel.add(strut4);

        // The final strut has weighty 1.0 and spans four columns, taking any extra height so the
        // three timing rows stay packed at the top.
        Component strut5 = Box.createHorizontalStrut(20);
        idrConstraints.weightx = 1.0;
        idrConstraints.weighty = 1.0;
        idrConstraints.gridwidth = 4;
        idrConstraints.gridx = 0;
        idrConstraints.gridy++;
        idrLayout.setConstraints(strut5, idrConstraints);
        intvDeactReactPanel.add(strut5);

        intvDeactReactPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 5));

        JPanel settings2Panel = new JPanel(new BorderLayout(5, 5));
        settings2Panel.add(lblSettings2, BorderLayout.NORTH);
        settings2Panel.add(intvDeactReactPanel, BorderLayout.CENTER);

        JPanel settingsPanel = new JPanel(new BorderLayout(5, 5));
        settingsPanel.add(settings1Panel, BorderLayout.NORTH);
        settingsPanel.add(settings2Panel, BorderLayout.CENTER);

        settingsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        JPanel lnkMonitorOptionPanel = new JPanel(new BorderLayout(5, 2));
        lnkMonitorOptionPanel.add(lblSettings, BorderLayout.NORTH);
        lnkMonitorOptionPanel.add(settingsPanel, BorderLayout.CENTER);

        JPanel linkMonitorSettingsPanel = new JPanel();
        GridBagLayout layout2 = new GridBagLayout();
        linkMonitorSettingsPanel.setLayout(layout2);
        GridBagConstraints constraints2 = new GridBagConstraints();
        constraints2.anchor = GridBagConstraints.NORTHWEST;
        constraints2.fill = GridBagConstraints.BOTH;
        constraints2.insets = new Insets(0, 5, 5, 5);
        constraints2.ipadx = 0;
        constraints2.ipady = 0;

        constraints2.weighty = 1.0;
        // RELATIVE then REMAINDER puts the interface list and the options side by side in one row,
        // sharing extra width 0.3 to 0.7.
        constraints2.weightx = 0.3;
        constraints2.gridwidth = GridBagConstraints.RELATIVE;
        layout2.setConstraints(extIntfPanel, constraints2);
        linkMonitorSettingsPanel.add(extIntfPanel);
        constraints2.weightx = 0.7;
        constraints2.gridwidth = GridBagConstraints.REMAINDER;
        layout2.setConstraints(lnkMonitorOptionPanel, constraints2);
        linkMonitorSettingsPanel.add(lnkMonitorOptionPanel);

        JPanel linkMonitorPanel = new JPanel(new BorderLayout(5, 5));
        linkMonitorPanel.add(lblLinkMonitorDescr, BorderLayout.NORTH);
        linkMonitorPanel.add(linkMonitorSettingsPanel, BorderLayout.CENTER);

        // The sticky panel must be created here because it assigns the three TimeInputPanel fields
        // that populateValues and guiComponentsState later use.
        JPanel stickyConnPanel = createStickyConnectionPanel();
        stickyConnPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 5));

        JPanel stickyConnPane = new JPanel(new BorderLayout(5, 5));
        stickyConnPane.add(lblStickyConnDescr, java.awt.BorderLayout.NORTH);
        stickyConnPane.add(stickyConnPanel, java.awt.BorderLayout.CENTER);

        stickyConnPane.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),
                stickyConnectionTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));

        JPanel failbackPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        failbackPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
        failbackPanel.add(cbxFailback);

        JPanel failbackNotificationPanel = new JPanel(new BorderLayout(5, 5));
        failbackNotificationPanel.add(lblFailbackDescr, BorderLayout.CENTER);
        failbackNotificationPanel.add(failbackPanel, BorderLayout.SOUTH);

        failbackNotificationPanel
                .setBorder(BorderFactory.createCompoundBorder(
                        new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), failbackActiveConnTitle),
                        BorderFactory.createEmptyBorder(0, 6, 2, 5)));

        // logging and notification
        JPanel loggingNotifPanel = loggingNotificationUI();

        loggingNotifPanel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), loggingTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));

        // Stacks the sticky, failback and logging sections in one column using REMAINDER for each;
        // the last vertical strut gets weighty 1.0 so extra height collects below them.
        JPanel advPanel = new JPanel();
        GridBagLayout layout3 = new GridBagLayout();
        advPanel.setLayout(layout3);
        GridBagConstraints constraints3 = new GridBagConstraints();
        constraints3.anchor = GridBagConstraints.NORTHWEST;
        constraints3.fill = GridBagConstraints.BOTH;
        constraints3.insets = new Insets(0, 5, 5, 5);
        constraints3.ipadx = 0;
        constraints3.ipady = 0;

        constraints3.weightx = 1.0;
        constraints3.gridwidth = GridBagConstraints.REMAINDER;
        layout3.setConstraints(stickyConnPane, constraints3);
        advPanel.add(stickyConnPane);

        constraints3.gridwidth = GridBagConstraints.REMAINDER;
        layout3.setConstraints(failbackNotificationPanel, constraints3);
        advPanel.add(failbackNotificationPanel);

        constraints3.gridwidth = GridBagConstraints.REMAINDER;
        layout3.setConstraints(loggingNotifPanel, constraints3);
        advPanel.add(loggingNotifPanel);

        Component strut6 = Box.createVerticalStrut(5);
        constraints3.weighty = 1.0;
        constraints3.gridwidth = GridBagConstraints.REMAINDER;
        layout3.setConstraints(strut6, constraints3);
        advPanel.add(strut6);

        advPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        linkMonitorPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Tab order puts link monitoring first; the whole tabbed pane is disabled when multi-WAN
        // is off or no method is licensed.
        jTabbedPane1.add(linkMonitorPanel, linkMonitorText);
        jTabbedPane1.add(advPanel, advancedText);

        // Multi-WAN methods
        JPanel choicePanel = new JPanel();
        // Method chooser row: the combo gets weightx 0.2, the button none and a trailing strut
        // 0.8, so the combo grows a little and the rest of the width stays empty.
        GridBagLayout layout1 = new GridBagLayout();
        choicePanel.setLayout(layout1);
        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.fill = GridBagConstraints.BOTH;
        constraints1.insets = new Insets(0, 5, 5, 5);
        constraints1.ipadx = 0;
        constraints1.ipady = 0;

        constraints1.gridx = 0;
        constraints1.gridy = 0;
        constraints1.weightx = 0.2;
        layout1.setConstraints(cbxMethod, constraints1);
        choicePanel.add(cbxMethod);

        constraints1.gridx = constraints1.gridx + 1;
        constraints1.weightx = 0.0;
        layout1.setConstraints(btnConfig, constraints1);
        choicePanel.add(btnConfig);

        Component strut1 = Box.createHorizontalStrut(20);
        constraints1.gridx = constraints1.gridx + 1;
        constraints1.weightx = 0.8;
        layout1.setConstraints(strut1, constraints1);
        choicePanel.add(strut1);

        JPanel descrPanel = new JPanel(new BorderLayout(5, 5));
        descrPanel.add(lblRoutingDescr, BorderLayout.CENTER);
        descrPanel.add(choicePanel, BorderLayout.SOUTH);

        descrPanel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), multiWANConfigTitle),
                BorderFactory.createEmptyBorder(0, 6, 2, 5)));

        this.setLayout(new BorderLayout(5, 5));
        this.add(descrPanel, BorderLayout.NORTH);
        this.add(jTabbedPane1, BorderLayout.CENTER);
    }

    /**
     * Builds a three-row grid of label, time field and unit field for TCP, UDP and other
     * protocols, each row ending in a strut with weightx 1.0 so the columns align and stay left.
     */
    private JPanel createStickyConnectionPanel() {
        String[] choices = {TimeInputPanel.SECONDS, TimeInputPanel.MINUTES, TimeInputPanel.HOURS};
        // Upper bounds per unit are derived from one seconds limit by integer division: 42949672 /
        // 60 gives 715827 minutes and 42949672 / 3600 gives 11930 hours.
        int maxSec = 42949672;
        int maxMin = maxSec / 60;
        int maxHour = maxSec / 3600;

        stickyTcpTime = new TimeInputPanel(stickyTcpTimeText, choices);
        // Each unit gets its own range; all three panels start at 180 seconds, 3 minutes or 1 hour
        // depending on the chosen unit, with a minimum of 1 and a step of 1.
        stickyTcpTime.setRange(180, 1, maxSec, 1, TimeInputPanel.SECONDS);
        stickyTcpTime.setRange(3, 1, maxMin, 1, TimeInputPanel.MINUTES);
        stickyTcpTime.setRange(1, 1, maxHour, 1, TimeInputPanel.HOURS);

        stickyUdpTime = new TimeInputPanel(stickyUdpTimeText, choices);
        stickyUdpTime.setRange(180, 1, maxSec, 1, TimeInputPanel.SECONDS);
        stickyUdpTime.setRange(3, 1, maxMin, 1, TimeInputPanel.MINUTES);
        stickyUdpTime.setRange(1, 1, maxHour, 1, TimeInputPanel.HOURS);

        stickyOtherTime = new TimeInputPanel(stickyOtherTimeText, choices);
        stickyOtherTime.setRange(180, 1, maxSec, 1, TimeInputPanel.SECONDS);
        stickyOtherTime.setRange(3, 1, maxMin, 1, TimeInputPanel.MINUTES);
        stickyOtherTime.setRange(1, 1, maxHour, 1, TimeInputPanel.HOURS);

        // The panels' parts are placed directly into this grid instead of adding the panels
        // themselves, so the labels, fields and unit combos of all three rows line up in shared
        // columns.
        JComponent stickyTcpLabel = stickyTcpTime.getLabel();
        JComponent stickyTcpComp1 = stickyTcpTime.getTimeField();
        JComponent stickyTcpComp2 = stickyTcpTime.getUnitField();

        JComponent stickyUdpLabel = stickyUdpTime.getLabel();
        JComponent stickyUdpComp1 = stickyUdpTime.getTimeField();
        JComponent stickyUdpComp2 = stickyUdpTime.getUnitField();

        JComponent stickyOtherLabel = stickyOtherTime.getLabel();
        JComponent stickyOtherComp1 = stickyOtherTime.getTimeField();
        JComponent stickyOpComp2 = stickyOtherTime.getUnitField();

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        GridBagLayout layout = new GridBagLayout();
        panel.setLayout(layout);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 5, 5, 0);
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;

        // TCP
        constraints.gridx = 0;
        constraints.gridy = 0;
        layout.setConstraints(stickyTcpLabel, constraints);
        panel.add(stickyTcpLabel);

        constraints.gridx++;
        layout.setConstraints(stickyTcpComp1, constraints);
        panel.add(stickyTcpComp1);

        constraints.gridx++;
        layout.setConstraints(stickyTcpComp2, constraints);
        panel.add(stickyTcpComp2);

        constraints.gridx++;
        constraints.weightx = 1.0;

        Component strut = Box.createHorizontalStrut(10);
        layout.setConstraints(strut, constraints);
        panel.add(strut);

        constraints.weightx = 0.0;
        constraints.gridx = 0;
        constraints.gridy++;
        layout.setConstraints(stickyUdpLabel, constraints);
        panel.add(stickyUdpLabel);

        constraints.gridx++;
        layout.setConstraints(stickyUdpComp1, constraints);
        panel.add(stickyUdpComp1);

        constraints.gridx++;
        layout.setConstraints(stickyUdpComp2, constraints);
        panel.add(stickyUdpComp2);

        constraints.gridx++;
        constraints.weightx = 1.0;

        Component strut1 = Box.createHorizontalStrut(10);
        layout.setConstraints(strut1, constraints);
        panel.add(strut1);

        constraints.weightx = 0.0;
        constraints.gridx = 0;
        constraints.gridy++;
        layout.setConstraints(stickyOtherLabel, constraints);
        panel.add(stickyOtherLabel);

        constraints.gridx++;
        layout.setConstraints(stickyOtherComp1, constraints);
        panel.add(stickyOtherComp1);

        constraints.gridx++;
        layout.setConstraints(stickyOpComp2, constraints);
        panel.add(stickyOpComp2);

        constraints.gridx++;
        constraints.weightx = 1.0;
        Component strut2 = Box.createHorizontalStrut(10);
        layout.setConstraints(strut2, constraints);
        panel.add(strut2);
        return panel;
    }

    /**
     * Installs the full four-method model with routing table selected, plus the address type and
     * failback choices; populateValues later replaces the method model according to the license.
     */
    private void initialize() {
        String[] choices = {methodRoundRobinChoiceText, methodFailoverChoiceText, methodInterfaceOverflowChoiceText, methodRoutingTableChoiceText};
        METHOD_ROUND_ROBIN_INDEX = 0;
        METHOD_FAILOVER_INDEX = 1;
        METHOD_INTF_THRESHOLD_INDEX = 2;
        METHOD_ROUTING_TABLE_INDEX = 3;

        DefaultComboBoxModel model = new DefaultComboBoxModel(choices);
        cbxMethod.setModel(model);
        // doneInit is still false here, so this selection change does not reach the setting.
        cbxMethod.setSelectedIndex(METHOD_ROUTING_TABLE_INDEX);

        String[] choices2 = {ipAddressChoiceText, domainNameChoiceText};
        cbxPingAddrType.setModel(new DefaultComboBoxModel(choices2));
        cbxTcpAddrType.setModel(new DefaultComboBoxModel(choices2));

        // Order matters: index 1 is the gradual choice, which populateValues and syncValues map to
        // a grace period of -1.
        String[] failbackChoices = {failbackImmediateChoiceText, failbackGradualChoiceText};
        cbxFailback.setModel(new DefaultComboBoxModel(failbackChoices));
    }

    /**
     * Loads everything from the bound setting: license-dependent method choices and selection, the
     * interface list, sticky periods and failback choice, then recomputes enablement.
     */
    private void populateValues() {
        try {
            ILicenseManager licenseMgr = propManager.getLicenseManager();
            // A feature status of 0 or more counts as licensed. Load balancing grants both flags;
            // otherwise the WAN failover feature grants only failover. If the lookup throws, both
            // flags keep their earlier values.
            if (licenseMgr.getFeatureStatus(Feature.FEATURE_V_LOAD_BALANCE) >= 0) {
                allowFailover = true;
                allowLoadBalance = true;

            } else if (licenseMgr.getFeatureStatus(Feature.FEATURE_V_WAN_FAILOVER) >= 0) {
                allowFailover = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        cbxMethod.setEnabled(true);

        // With load balancing all four methods are offered at indexes 0 to 3, matching the layout
        // initialize installed.
        if (allowLoadBalance) {
            String[] choices = {methodRoundRobinChoiceText, methodFailoverChoiceText, methodInterfaceOverflowChoiceText, methodRoutingTableChoiceText};
            METHOD_ROUND_ROBIN_INDEX = 0;
            METHOD_FAILOVER_INDEX = 1;
            METHOD_INTF_THRESHOLD_INDEX = 2;
            METHOD_ROUTING_TABLE_INDEX = 3;

            cbxMethod.setModel(new DefaultComboBoxModel(choices));
            cbxMethod.setSelectedIndex(METHOD_ROUTING_TABLE_INDEX); // default
        } else if (allowFailover) {
            // Failover-only licenses drop interface overflow: routing table moves to index 2 and
            // the overflow index becomes -1.
            String[] choices = {methodRoundRobinChoiceText, methodFailoverChoiceText, methodRoutingTableChoiceText};
            METHOD_ROUND_ROBIN_INDEX = 0;
            METHOD_FAILOVER_INDEX = 1;
            METHOD_INTF_THRESHOLD_INDEX = -1;
            METHOD_ROUTING_TABLE_INDEX = 2;

            cbxMethod.setModel(new DefaultComboBoxModel(choices));
            cbxMethod.setSelectedIndex(METHOD_ROUTING_TABLE_INDEX); // default
        } else {
            // Without either feature every index is -1 and the combo is left empty and disabled;
            // the method selection below is skipped.
            METHOD_ROUND_ROBIN_INDEX = -1;
            METHOD_FAILOVER_INDEX = -1;
            METHOD_INTF_THRESHOLD_INDEX = -1;
            METHOD_ROUTING_TABLE_INDEX = -1;
            cbxMethod.setModel(new DefaultComboBoxModel());
            cbxMethod.setEnabled(false);
        }

        if (allowLoadBalance || allowFailover) {
            // set method: 1 round-robin, 2 failover, 4 interface overflow, otherwise routing table
            int method = multiWanSetting.getMultiWanMethod();
            if (method == 1) {
                cbxMethod.setSelectedIndex(METHOD_ROUND_ROBIN_INDEX);
            } else if (method == 2) {
                cbxMethod.setSelectedIndex(METHOD_FAILOVER_INDEX);
            } else if (method == 4) {
                cbxMethod.setSelectedIndex(METHOD_INTF_THRESHOLD_INDEX);
            } else {
                cbxMethod.setSelectedIndex(METHOD_ROUTING_TABLE_INDEX);
            }
        }

        // External interfaces and their link monitor settings
        DefaultListModel model = new DefaultListModel();
        // The list is filled regardless of whether multi-WAN is on; refreshData, called right
        // after by initializeData, empties it again when it is off.
        for (Iterator it = multiWanSetting.getLinkMonitors().iterator(); it.hasNext(); ) {
            model.addElement(it.next());
        }
        lstIntf.setModel(model);

        // sticky connections
        stickyTcpTime.setTimeInLargestUnit(multiWanSetting.getStickyPeriodTCP(), TimeInputPanel.SECONDS);
        stickyUdpTime.setTimeInLargestUnit(multiWanSetting.getStickyPeriodUDP(), TimeInputPanel.SECONDS);
        stickyOtherTime.setTimeInLargestUnit(multiWanSetting.getStickyPeriodOthers(), TimeInputPanel.SECONDS);

        // failback
        int gracePeriod = multiWanSetting.getFailbackGracePeriod();
        // A grace period of -1 selects the gradual choice; any other value, 0 included, selects
        // immediate failback.
        if (gracePeriod == -1) {
            cbxFailback.setSelectedIndex(1);
        } else {
            cbxFailback.setSelectedIndex(0);
        }

        guiComponentsState();
    }

    /**
     * Builds the logging section: the description on the left and a Notification button whose
     * handler edits the setting's multi-WAN alarm object through a NotificationDialog.
     */
    private JPanel loggingNotificationUI() {
        lblLoggingDescr.setText(LOGGING_NOTIFICATION_DESCR);
        btnNotification.setText(btnNotificationText);
        btnNotification.setMnemonic(btnNotificationMnemonic);
        btnNotification.setMargin(new Insets(1, 10, 1, 10));
        btnNotification.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    // Alarm fields are copied into a LogNotificationObj because that is what
                    // NotificationDialog edits; they are copied back only when the dialog reports
                    // return code 0.
                    LogNotificationObj logObj = new LogNotificationObj();

                    AlarmActionObj multiWanAlarmObj = multiWanSetting.getClonedMultiWanAlarmObj();

                    logObj.setSnmpTrapEnabled(multiWanAlarmObj.getTrapEnable());
                    logObj.setNotificationEnabled(multiWanAlarmObj.getRmtActionEnable());
                    logObj.setNotificationType(multiWanAlarmObj.getRmtActionType());
                    logObj.setLaunchInterval(multiWanAlarmObj.getLaunchInterval());
                    logObj.setRepeatCount(multiWanAlarmObj.getRepeatCount());

                    // The dialog is parented to the top-level window, choosing the Dialog or the
                    // Frame constructor by the ancestor's type.
                    final Container topContainer = getTopLevelAncestor();
                    final boolean editable = true;
                    CommonPropDialog dlg = null;
                    if (topContainer instanceof Dialog) {
                        dlg = new NotificationDialog((Dialog) topContainer, logObj, editable, propManager);
                    } else {
                        dlg = new NotificationDialog((Frame) topContainer, logObj, editable, propManager);
                    }

                    // The dialog is always created editable; viewOnly is passed separately, so
                    // read-only mode depends on the dialog honoring setViewOnly.
                    dlg.setViewOnly(viewOnly);
                    dlg.setTitle(dlg.getTitle());
                    dlg.snapToCenter(topContainer);
                    dlg.setVisible(true);

                    // Return code 0 means the changes are accepted; any other code leaves the
                    // alarm object as it was before the dialog opened.
                    if (dlg.getReturnCode() == 0) {
                        multiWanAlarmObj.setTrapEnable(logObj.isSnmpTrapEnabled());
                        multiWanAlarmObj.setRmtActionEnable(logObj.isNotificationEnabled());
                        multiWanAlarmObj.setRmtActionType(logObj.getNotificationType());
                        multiWanAlarmObj.setLaunchInterval(logObj.getLaunchInterval());
                        multiWanAlarmObj.setRepeatCount(logObj.getRepeatCount());
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                    CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
                }
            }
        });

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(btnNotification, BorderLayout.NORTH);

        JPanel notificationPanel = new JPanel(new BorderLayout(20, 5));
        notificationPanel.add(lblLoggingDescr, BorderLayout.CENTER);
        notificationPanel.add(buttonPanel, BorderLayout.EAST);
        return notificationPanel;
    }

    /**
     * Copies sticky periods and the failback choice into the setting and always returns true; link
     * monitor edits are not written here but by syncLinkMonitorEntry.
     */
    public boolean syncValues() {
        boolean multiWanEnabled = multiWanSetting.isMultiWanEnabled();

        // sticky connection
        multiWanSetting.setStickyPeriodTCP(0);
        if (stickyTcpTime.isEnabled()) {
            multiWanSetting.setStickyPeriodTCP(stickyTcpTime.getTimeInSecond());
        }

        multiWanSetting.setStickyPeriodUDP(0);
        if (stickyUdpTime.isEnabled()) {
            multiWanSetting.setStickyPeriodUDP(stickyUdpTime.getTimeInSecond());
        }

        multiWanSetting.setStickyPeriodOthers(0);
        if (stickyOtherTime.isEnabled()) {
            multiWanSetting.setStickyPeriodOthers(stickyOtherTime.getTimeInSecond());
        }

        // failback
        int failback = 0;
        // Gradual failback (index 1) is stored as -1 only while multi-WAN is on; in every other
        // case 0 is stored, even if the combo shows gradual.
        if (multiWanEnabled) {
            int index = cbxFailback.getSelectedIndex();
            if (index == 1) {
                failback = -1;
            }
        }
        multiWanSetting.setFailbackGracePeriod(failback);

        return true;
    }

    /**
     * Always reports true; initializeState calls it without using the result.
     */
    public boolean getContentState() {
        return (true);
    }

    private void initializeState() {
        guiComponentsState();
        getContentState();
    }

    /**
     * Disabling clears the interface list and both settings labels and returns without calling
     * guiComponentsState; the enabled state of the widgets changes on the next guiComponentsState
     * call, such as the one initializeData makes through initializeState.
     */
    public void enableMultiWanComponents(boolean enabled) {
        multiWanEnabled = enabled;

        if (!enabled) {
            lstIntf.setModel(new DefaultListModel());
            // An empty name is formatted into the label templates, so the labels keep their
            // surrounding text with no interface name.
            this.formatLabelSetting1("");
            this.formatLabelSetting2("");
            return;
        }
        guiComponentsState();
    }

    /**
     * Recomputes the enabled state of every control from multi-WAN status, license flags, list
     * selection, the two probe checkboxes and the selected method, and shows the right address
     * card. It is called after nearly every user change, so it must stay free of side effects on
     * the setting.
     */
    private void guiComponentsState() {
        topDescripition();

        // With multi-WAN off or no method licensed, everything below the description is disabled
        // and the method is left untouched.
        if (!multiWanEnabled || !(allowLoadBalance || allowFailover)) {
            cbxMethod.setEnabled(false);
            btnConfig.setEnabled(false);
            setLabelState(lblLinkMonitorDescr, false);

            lblExtIntf.setEnabled(false);
            lstIntf.setEnabled(false);

            lblSettings.setEnabled(false);
            setLabelState(lblSettings1, false);

            ckbPing.setEnabled(false);
            cbxPingAddrType.setEnabled(false);
            txtPingAddrIP.setEnabled(false);
            txtPingDomain.setEnabled(false);
            ckbTcp.setEnabled(false);
            cbxTcpAddrType.setEnabled(false);
            txtTcpAddrIP.setEnabled(false);
            txtTcpDomain.setEnabled(false);
            lblPort.setEnabled(false);
            spnPort.setEnabled(false);
            ckbOp.setEnabled(false);

            setLabelState(lblSettings2, false);
            lblIntv.setEnabled(false);
            spnIntv.setEnabled(false);
            lblIntvUnit.setEnabled(false);
            lblDeact.setEnabled(false);
            spnDeact.setEnabled(false);
            lblDeactUnit.setEnabled(false);
            lblReact.setEnabled(false);
            spnReact.setEnabled(false);
            lblReactUnit.setEnabled(false);

            jTabbedPane1.setEnabled(false);

            setLabelState(lblStickyConnDescr, false);
            stickyTcpTime.setEnabled(false);
            stickyUdpTime.setEnabled(false);
            stickyOtherTime.setEnabled(false);

            setLabelState(lblFailbackDescr, false);
            cbxFailback.setEnabled(false);

            setLabelState(lblLoggingDescr, false);
            btnNotification.setEnabled(false);
            return;
        }

        // multiWanEnabled
        cbxMethod.setEnabled(true);
        // The configure button needs a method index from 0 to 3; an empty selection (-1), as after
        // the failover-only case in populateValues, disables it.
        int method = cbxMethod.getSelectedIndex();
        if (method < 0 || method > 3) {
            btnConfig.setEnabled(false);
        } else {
            btnConfig.setEnabled(true);
        }
        setLabelState(lblLinkMonitorDescr, true);

        lblExtIntf.setEnabled(true);
        lstIntf.setEnabled(true);

        lblSettings.setEnabled(true);

        // Per-interface controls depend on a list row being selected: the probe checkboxes need
        // only the selection, and each probe's address fields also need that probe checked.
        boolean selected = lstIntf.getSelectedIndex() != -1;

        setLabelState(lblSettings1, selected);
        ckbPing.setEnabled(selected);
        ckbTcp.setEnabled(selected);

        boolean pingEnabled = ckbPing.isSelected();
        boolean stateEnabled = selected && pingEnabled;
        cbxPingAddrType.setEnabled(stateEnabled);
        txtPingAddrIP.setEnabled(stateEnabled);
        txtPingDomain.setEnabled(stateEnabled);

        boolean TcpEnabled = ckbTcp.isSelected();
        stateEnabled = selected && TcpEnabled;
        cbxTcpAddrType.setEnabled(stateEnabled);
        txtTcpAddrIP.setEnabled(stateEnabled);
        txtTcpDomain.setEnabled(stateEnabled);
        lblPort.setEnabled(stateEnabled);
        spnPort.setEnabled(stateEnabled);

        // The AND checkbox only matters when both probes are on, so it is enabled just in that
        // case; syncLinkMonitorEntry also ignores it otherwise.
        ckbOp.setEnabled(selected && pingEnabled && TcpEnabled);

        // Timing spinners need at least one probe: for example, ping on and TCP off enables them,
        // while both off disables them.
        stateEnabled = selected && (pingEnabled || TcpEnabled);
        setLabelState(lblSettings2, stateEnabled);
        lblIntv.setEnabled(stateEnabled);
        spnIntv.setEnabled(stateEnabled);
        lblIntvUnit.setEnabled(stateEnabled);
        lblDeact.setEnabled(stateEnabled);
        spnDeact.setEnabled(stateEnabled);
        lblDeactUnit.setEnabled(stateEnabled);
        lblReact.setEnabled(stateEnabled);
        spnReact.setEnabled(stateEnabled);
        lblReactUnit.setEnabled(stateEnabled);

        // Ping address type
        CardLayout lay = (CardLayout) pnlPingAddrVal.getLayout();
        // Any selected text other than the domain choice, including no selection, shows the IP
        // card.
        String pingAddrType = (String) cbxPingAddrType.getSelectedItem();
        if (pingAddrType != null && pingAddrType.equals(domainNameChoiceText)) {
            lay.show(pnlPingAddrVal, domainNameChoiceText);
        } else {
            lay.show(pnlPingAddrVal, ipAddressChoiceText);
        }

        // Tcp address type
        lay = (CardLayout) pnlTcpAddrVal.getLayout();
        String tcpAddrType = (String) cbxTcpAddrType.getSelectedItem();
        if (tcpAddrType != null && tcpAddrType.equals(domainNameChoiceText)) {
            lay.show(pnlTcpAddrVal, domainNameChoiceText);
        } else {
            lay.show(pnlTcpAddrVal, ipAddressChoiceText);
        }

        // advanced
        jTabbedPane1.setEnabled(true);

        // sticky connection
        String routingMethod = (String) cbxMethod.getSelectedItem();
        // Sticky connection is compared by method text rather than index because indexes shift
        // with the license; every method except failover enables it, and an empty selection
        // disables it.
        if (routingMethod != null && (routingMethod.equals(methodRoundRobinChoiceText)
                || routingMethod.equals(methodInterfaceOverflowChoiceText) || routingMethod.equals(methodRoutingTableChoiceText))) {
            setLabelState(lblStickyConnDescr, true);
            stickyTcpTime.setEnabled(true);
            stickyUdpTime.setEnabled(true);
            stickyOtherTime.setEnabled(true);
        } else {
            setLabelState(lblStickyConnDescr, false);
            stickyTcpTime.setEnabled(false);
            stickyUdpTime.setEnabled(false);
            stickyOtherTime.setEnabled(false);
        }

        setLabelState(lblFailbackDescr, true);
        cbxFailback.setEnabled(true);

        setLabelState(lblLoggingDescr, true);
        btnNotification.setEnabled(true);
    }

    /**
     * Picks the top description: the off text with an info icon when multi-WAN is off, the
     * no-license text with the icon when no method is licensed, otherwise the normal description
     * without an icon.
     */
    private void topDescripition() {
        if (!multiWanEnabled) {
            lblRoutingDescr.setIcon(VpmUIManager.getIcon("info.icon"));
            lblRoutingDescr.setText(DESCR_OFF);
        } else if (!(allowLoadBalance || allowFailover)) {
            lblRoutingDescr.setIcon(VpmUIManager.getIcon("info.icon"));
            lblRoutingDescr.setText(descrNoLicense);
        } else {
            lblRoutingDescr.setIcon(null);
            lblRoutingDescr.setText(DESCR);
        }
    }

    /**
     * Checks the edits before saving and returns false on the first problem after telling the
     * user. Order: method-specific interface counts and license, the selected link monitor entry,
     * sticky periods, then a yes/no warning about firewall policies. With multi-WAN off it accepts
     * everything at once.
     */
    public boolean validateValues() {
        String errorMsg;

        if (!multiWanEnabled) {
            return (true);
        }

        // routing method
        int method = multiWanSetting.getMultiWanMethod();
        // Method codes here are the stored values written by cbxMethod_itemStateChanged: 1, 2, 4
        // and 5; any other code skips the count checks.
        if (method == 1) {
            // Non-equal weights and Pro license
            if (multiWanSetting.isNonEqualWeightedRoundRobin()) {
                // Non-equal weighted round-robin needs the same license flag as interface
                // overflow; without it validation stops before the count check.
                if (!verifyMultiWanLoadBalanceLicense()) {
                    return false;
                }
            }

            // Round-robin needs at least two selected interfaces. When there are fewer, the error
            // is shown and the round-robin dialog opened so the user can fix it; the count is read
            // again after that call returns and only a second failure rejects.
            int selRoundRobinCount = multiWanSetting.selRoundRobinCount();
            if (selRoundRobinCount <= 1) {
                errorMsg = selectTwoIntForRoundRobinMsg;
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                configRoundrobin();
                selRoundRobinCount = multiWanSetting.selRoundRobinCount();
                if (selRoundRobinCount <= 1) {
                    return false;
                }
            }
        } else if (method == 2) {
            int selFailoverCount = multiWanSetting.selFailoverCount();
            if (selFailoverCount <= 1) {
                errorMsg = selectTwoIntForFailoverMsg;
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                configFailover();
                selFailoverCount = multiWanSetting.selFailoverCount();
                if (selFailoverCount <= 1) {
                    return false;
                }
            }
        } else if (method == 4) {
            // Interface overflow always requires the license flag, then at least two interfaces
            // with bandwidth settings, rechecked after the dialog in the same way.
            if (!verifyMultiWanLoadBalanceLicense()) {
                return false;
            }

            int selIntfBandwidthCount = multiWanSetting.selIntfBandwidthCount();
            if (selIntfBandwidthCount <= 1) {
                errorMsg = selectTwoIntForMWANOverflowMsg;
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                configIntfBandwidthConfig();
                selIntfBandwidthCount = multiWanSetting.selIntfBandwidthCount();
                if (selIntfBandwidthCount <= 1) {
                    return false;
                }
            }
        } else if (method == 5) {
            // Routing-table mode needs only one participating interface, so the test is fewer than
            // 1 rather than at most 1.
            int selCount = multiWanSetting.selRoutingTableCount();
            if (selCount < 1) {
                errorMsg = selecyOneIntForRoutingTableMsg;
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                configRoutingTable();
                selCount = multiWanSetting.selRoutingTableCount();
                if (selCount < 1) {
                    return false;
                }
            }
        }

        // update link monitor
        if (lstIntf.getSelectedIndex() != -1) {
            // Flushes the editors into the entry of prevRow, showing any error dialog; without
            // this, edits to the currently shown interface would not reach its LinkMonitorObj
            // before saving.
            if (!syncLinkMonitorEntry(prevRow, false)) {
                return false;
            }
        }

        // sticky connection
        if (stickyTcpTime.isEnabled()) {
            // Only enabled panels are checked; validateTime returns null when the value is
            // acceptable, otherwise text that is appended to the field name for the error message.
            String stuff = stickyTcpTime.validateTime();
            if (stuff != null) {
                errorMsg = tcpStickyMsg + stuff;
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                stickyTcpTime.requestFocusInWindow();
                return false;
            }
        }

        if (stickyUdpTime.isEnabled()) {
            String stuff = stickyUdpTime.validateTime();
            if (stuff != null) {
                errorMsg = udpStickyMsg + stuff;
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                stickyUdpTime.requestFocusInWindow();
                return false;
            }
        }

        if (stickyOtherTime.isEnabled()) {
            String stuff = stickyOtherTime.validateTime();
            if (stuff != null) {
                errorMsg = otherStickyMsg + stuff;
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                stickyOtherTime.requestFocusInWindow();
                return false;
            }
        }

        // Make sure an alias used in Multi-WAN policy
        ArrayList warningAt = new ArrayList();

        // Warns about firewall policies whose To field names an individual external interface
        // alias but neither Any nor Any-External; the user may still proceed.
        AliasTripletObj[] aliasArry = (AliasTripletObj[]) propManager.getPropList("alias");
        ArrayList externalIntfs = multiWanSetting.getExtIntfs();

        ServiceIconObj[] sios = (ServiceIconObj[]) propManager.getPropList("service-icon");
        for (int i = 0; i < sios.length; i++) {
            // Service icons flagged as DVCP or managed VPN objects are excluded before the type
            // check.
            if (sios[i].isDvcpObj() || sios[i].isManagedVpnObj()) {
                continue;
            }

            // A null type becomes empty so the Firewall comparison below skips it instead of
            // throwing.
            String policyType = sios[i].getType();
            if (policyType == null) {
                policyType = "";
            }

            // only checked Firewall policies
            if (!policyType.equals("Firewall")) {
                continue;
            }

            // The policy wrapper supplies the To side addresses, from which AliasUtils returns the
            // predefined aliases used, keyed by alias name.
            PolicyObjUI polyObj = new PolicyObjUI(propManager, sios[i]);
            // to aliases and their address seeing by in the policy
            ArrayList toAlias = polyObj.getTmpToAddrs();

            // aliases used in the policy
            HashMap aliases = AliasUtils.predefinedAliasesUsed(aliasArry, toAlias);

            // A policy counts as fine when it uses Any or Any-External, or when none of the
            // configured external interface names appears among its To aliases.
            boolean found = false;
            // check if any of aliases "Any-External" or "Any"
            if (aliases.containsKey("Any") || aliases.containsKey("Any-External")) {
                found = true;
            }

            // check if any of extrenal interface aliases
            if (!found) {
                boolean found2 = false;
                for (Iterator it = externalIntfs.iterator(); it.hasNext(); ) {
                    InterfaceObj intfObj = (InterfaceObj) it.next();

                    if (aliases.containsKey(intfObj.getName())) {
                        found2 = true;
                        break;
                    }
                }
                // Inverting found2 makes a match with an individual external interface the only
                // case that adds the policy to the warning list.
                found = !found2;
            }

            if (!found) {
                warningAt.add(sios[i].getName());
            }
        }

        if (warningAt.size() > 0) {
            StringBuffer buf = new StringBuffer();
            buf.append("<html>");

            // The template's {0} is filled with the literal alias name Any-External; the singular
            // or plural middle sentence is then chosen by the count of flagged policies.
            Object[] objs = {"Any-External"};
            buf.append(MessageFormat.format(multiWanAliasMsg1, objs));
            buf.append(multiWanAliasMsg2);

            if (warningAt.size() == 1) {
                buf.append(multiWanAliasMsg3);
            } else {
                buf.append(multiWanAliasMsg4);
            }

            buf.append("<b>");
            // At most six names are shown. With eight flagged policies the output is "p0, p1, p2,
            // p3, p4, p5, .."; with exactly six the loop breaks on the last name before adding a
            // separator, giving "p0, p1, p2, p3, p4, p5".
            for (int i = 0; i < warningAt.size(); i++) {
                buf.append((String) warningAt.get(i));
                if (i >= warningAt.size() - 1) {
                    break;
                }
                buf.append(", ");
                if (i >= 5) {
                    buf.append("..");
                    break;
                }
            }
            buf.append("</b>");
            buf.append(multiWanAliasMsg5);

            // A return value of 0 continues the save; any other answer makes validation fail.
            int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), (buf.toString()), ConfigConst.GENERIC_DIALOG_TITLE);
            if (ret != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the chosen method into the setting as soon as it is selected, mapping combo index to
     * stored code, and refreshes enablement. Only SELECTED events after initialization are
     * handled, so each choice writes once.
     */
    void cbxMethod_itemStateChanged(ItemEvent e) {
        try {
            if (!doneInit) {
                return;
            }
            if (e.getStateChange() == ItemEvent.SELECTED) {
                int index = cbxMethod.getSelectedIndex();

                // Choosing interface overflow without the license shows the error and reverts to
                // routing table; that reselection fires this handler again, which stores code 5.
                if (index == METHOD_INTF_THRESHOLD_INDEX) {
                    if (!verifyMultiWanLoadBalanceLicense()) {
                        cbxMethod.setSelectedIndex(METHOD_ROUTING_TABLE_INDEX);
                        return;
                    }
                }

                // Any index that matches none of the first three, routing table's included, stores
                // code 5.
                if (index == METHOD_ROUND_ROBIN_INDEX) {
                    multiWanSetting.updateMultiWanMethod(1);
                } else if (index == METHOD_FAILOVER_INDEX) {
                    multiWanSetting.updateMultiWanMethod(2);
                } else if (index == METHOD_INTF_THRESHOLD_INDEX) {
                    multiWanSetting.updateMultiWanMethod(4);
                } else {
                    multiWanSetting.updateMultiWanMethod(5);
                }
                // Enablement must be refreshed because sticky connection depends on the selected
                // method.
                guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Opens the configuration dialog for the method selected in the combo; an index matching no
     * other method, including an empty selection, opens the routing table dialog.
     */
    void btnConfig_actionPerformed(ActionEvent e) {
        try {
            int index = cbxMethod.getSelectedIndex();

            if (index == METHOD_ROUND_ROBIN_INDEX) {
                configRoundrobin();
            } else if (index == METHOD_FAILOVER_INDEX) {
                configFailover();
            } else if (index == METHOD_INTF_THRESHOLD_INDEX) {
                configIntfBandwidthConfig();
            } else // METHOD_ROUTING_TABLE
            {
                configRoutingTable();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Opens the routing table dialog on the setting's routing table entry list; a null list means
     * nothing to edit and returns quietly.
     */
    private void configRoutingTable() {
        try {
            CommonPropDialog dialog = null;
            final boolean editable = true;
            ArrayList roundrobinArry = multiWanSetting.getRoutingTableEntries();
            if (roundrobinArry == null) {
                return;
            }
            final Container topContainer = getTopLevelAncestor();
            // The dialog is parented to this panel's top-level window, using the Dialog
            // constructor when that window is a Dialog and the Frame constructor otherwise.
            if (topContainer instanceof Dialog) {
                dialog = new MultiWanRoutingTablePropDialog((Dialog) topContainer, propManager, roundrobinArry, editable);
            } else {
                dialog = new MultiWanRoutingTablePropDialog((Frame) topContainer, propManager, roundrobinArry, editable);
            }
            dialog.setViewOnly(viewOnly);
            dialog.setTitle(dialog.getTitle());
            dialog.snapToCenter(topContainer);
            dialog.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Same pattern as configRoutingTable but with the round-robin entries; validateValues calls it
     * to let the user add interfaces and then recounts.
     */
    private void configRoundrobin() {
        try {
            CommonPropDialog dialog = null;
            final boolean editable = true;
            ArrayList roundrobinArry = multiWanSetting.getRoundRobinEntries();
            if (roundrobinArry == null) {
                return;
            }
            final Container topContainer = getTopLevelAncestor();
            if (topContainer instanceof Dialog) {
                dialog = new MultiWanRoundRobinPropDialog((Dialog) topContainer, propManager, roundrobinArry, editable);
            } else {
                dialog = new MultiWanRoundRobinPropDialog((Frame) topContainer, propManager, roundrobinArry, editable);
            }
            dialog.setViewOnly(viewOnly);
            dialog.setTitle(dialog.getTitle());
            dialog.snapToCenter(topContainer);
            dialog.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Same pattern with the failover entries; validateValues reads selFailoverCount again after it
     * returns.
     */
    private void configFailover() {
        try {
            CommonPropDialog dialog = null;
            final boolean editable = true;
            ArrayList failoverArry = multiWanSetting.getFailoverEntries();
            if (failoverArry == null) {
                return;
            }
            final Container topContainer = getTopLevelAncestor();
            if (topContainer instanceof Dialog) {
                dialog = new MultiWanFailoverPropDialog((Dialog) topContainer, propManager, failoverArry, editable);
            } else {
                dialog = new MultiWanFailoverPropDialog((Frame) topContainer, propManager, failoverArry, editable);
            }
            dialog.setViewOnly(viewOnly);
            dialog.setTitle(dialog.getTitle());
            dialog.snapToCenter(topContainer);
            dialog.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Besides the bandwidth entries, this dialog gets the setting's external interface list; only
     * a null entry list stops it from opening.
     */
    private void configIntfBandwidthConfig() {
        try {
            CommonPropDialog dialog = null;
            final boolean editable = true;
            ArrayList extIntfsArry = multiWanSetting.getExtIntfs();
            ArrayList intfBandwidthEntries = multiWanSetting.getIntfBandwidthEntries();
            if (intfBandwidthEntries == null) {
                return;
            }
            final Container topContainer = getTopLevelAncestor();
            if (topContainer instanceof Dialog) {
                dialog = new MultiWanIntfBandwidthPropDialog((Dialog) topContainer, propManager, extIntfsArry, intfBandwidthEntries, editable);
            } else {
                dialog = new MultiWanIntfBandwidthPropDialog((Frame) topContainer, propManager, extIntfsArry, intfBandwidthEntries, editable);
            }
            dialog.setViewOnly(viewOnly);
            dialog.setTitle(dialog.getTitle());
            dialog.snapToCenter(topContainer);
            dialog.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Fires on both check and uncheck, and each state change alters which ping and timing controls
     * are enabled.
     */
    void ckbPing_itemStateChanged(ItemEvent e) {
        guiComponentsState();
    }

    void ckbTcp_itemStateChanged(ItemEvent e) {
        guiComponentsState();
    }

    /**
     * Combo item events come as a DESELECTED and SELECTED pair; reacting only to SELECTED
     * refreshes once per change.
     */
    void cbxPingAddrType_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void cbxTcpAddrType_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Keeps the editors and list selection in step: before another interface is shown, edits are
     * flushed to the previous row, and a validation failure puts the selection back. Intermediate
     * adjusting events are ignored.
     */
    void lstIntf_valueChanged(ListSelectionEvent e) {
        try {
            if (e.getValueIsAdjusting()) {
                return;
            }

            int row = lstIntf.getSelectedIndex();
            // Reselecting prevRow after a failure re-enters this handler with row equal to
            // prevRow, so that call skips the sync and does not show the error twice.
            if (row != prevRow) {
                if (!syncLinkMonitorEntry(prevRow, false)) {
                    if (prevRow >= 0) {
                        lstIntf.setSelectedIndex(prevRow);
                    }
                    return;
                }
                // prevRow is updated only after a successful flush, so the editors' values are
                // always tied to the row they were loaded from.
                prevRow = row;

                // show info
                populateEntry(row);
            }

            // update intf name
            Object obj = lstIntf.getSelectedValue();
            // curSelIntfName changes only after the sync, because syncLinkMonitorEntry compares it
            // with the previous entry's interface name; a null selection leaves the old name in
            // place.
            if (obj != null) {
                curSelIntfName = obj.toString();
            }

            // Runs even when the row did not change, so the per-interface controls track the
            // current selection.
            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Loads one LinkMonitorObj into the editors and updates both settings labels with the
     * interface name; out-of-range rows, including -1, leave the editors untouched.
     */
    private void populateEntry(int row) {
        int count = lstIntf.getModel().getSize();

        if ((row < 0) || (row >= count)) {
            return;
        }

        // List elements are assumed to be LinkMonitorWrapper objects, as populateValues and
        // refreshData fill the model from getLinkMonitors.
        MultiWanSettingUI.LinkMonitorWrapper wrapper = (MultiWanSettingUI.LinkMonitorWrapper) lstIntf.getModel().getElementAt(row);
        if (wrapper == null) {
            logger.warn("There is no link monitor entry.");
            return;
        }

        String intfName = wrapper.toString();
        this.formatLabelSetting1(intfName);
        this.formatLabelSetting2(intfName);

        LinkMonitorObj lmObj = wrapper.getLinkMonitorObj();
        // Ping
        ckbPing.setSelected(lmObj.isPingEnabled());
        String pingAddr = lmObj.getPingAddr();
        if (pingAddr == null) {
            pingAddr = "";
        }
        if (pingAddr.equals("") || IpHelper.isValidIp(pingAddr)) {
            cbxPingAddrType.setSelectedIndex(0);
            txtPingAddrIP.setText(pingAddr);
            txtPingDomain.setText("");
        } else {
            cbxPingAddrType.setSelectedIndex(1);
            txtPingDomain.setText(pingAddr);
            txtPingAddrIP.setText("");
        }

        // TCP
        ckbTcp.setSelected(lmObj.isTcpEnabled());
        String tcpAddr = lmObj.getTcpAddr();
        if (tcpAddr == null) {
            tcpAddr = "";
        }
        if (tcpAddr.equals("") || IpHelper.isValidIp(tcpAddr)) {
            cbxTcpAddrType.setSelectedIndex(0);
            txtTcpAddrIP.setText(tcpAddr);
            txtTcpDomain.setText("");
        } else {
            cbxTcpAddrType.setSelectedIndex(1);
            txtTcpDomain.setText(tcpAddr);
            txtTcpAddrIP.setText("");
        }

        // port
        spnPort.setValue(new Integer(lmObj.getTcpPort()));

        // AND/OR: 1 means both checks must succeed
        ckbOp.setSelected(lmObj.getLogicalOP() == 1);

        // probe interval
        spnIntv.setValue(new Integer(lmObj.getProbeInterval()));

        // deactivate after
        spnDeact.setValue(new Integer(lmObj.getDeactivateCount()));

        // reactivate after
        spnReact.setValue(new Integer(lmObj.getReactivateCount()));
    }

    private String validateIP(String ipAddr, String field) {
        if (ipAddr == null) {
            ipAddr = "";
        }

        if (IpHelper.isUsableHostIP(ipAddr) != null) {
            Object[] objs = {field};
            return MessageFormat.format(invalidMonitorIPAddressMsg, objs);
        }

        if (ipAddr.equals("127.0.0.1")) {
            Object[] objs = {field};
            return MessageFormat.format(cantUseLoopbackMsg, objs);
        }
        return null;
    }

    /**
     * Writes the editors into the LinkMonitorObj of the given row, returning false and focusing
     * the first bad field on invalid input. With isIgnoreInvalidValue true the error dialogs are
     * suppressed but false is still returned. Out-of-range rows and null wrappers count as
     * success.
     */
    private boolean syncLinkMonitorEntry(int row, boolean isIgnoreInvalidValue) {
        int count = lstIntf.getModel().getSize();
        if ((row < 0) || (row >= count)) {
            return (true);
        }

        MultiWanSettingUI.LinkMonitorWrapper wrapper = (MultiWanSettingUI.LinkMonitorWrapper) lstIntf.getModel().getElementAt(row);
        if (wrapper == null) {
            if (!isIgnoreInvalidValue) {
                logger.warn("There is no link monitor entry.");
            }
            return (true);
        }

        // When curSelIntfName is set and names another interface, the entry is left unchanged and
        // true is returned, so editor values are never copied into an entry they were not loaded
        // from.
        LinkMonitorObj lmObj = wrapper.getLinkMonitorObj();

        // ignore non-updated entry
        if (!curSelIntfName.equals("") && !curSelIntfName.equals(lmObj.getIntfName())) {
            return (true);
        }

        String errorMsg = null;

        // ping
        boolean checkPing = ckbPing.isSelected();
        // Fields are written to lmObj step by step, so a later failure, such as an invalid TCP
        // address, returns false after the ping settings have already been stored.
        if (!checkPing) {
            lmObj.setPingEnabled(false);
            lmObj.setPingAddr("");
        } else {
            lmObj.setPingEnabled(true);
            // ping address
            String pingAddr = "";
            // Address type index 0 validates the IP field, index 1 checks the domain syntax of the
            // trimmed domain field; only the field matching the type is read.
            if (cbxPingAddrType.getSelectedIndex() == 0) {
                pingAddr = txtPingAddrIP.getText();
                errorMsg = validateIP(pingAddr, pingText);
                if (errorMsg != null) {
                    if (!isIgnoreInvalidValue) {
                        UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    }
                    txtPingAddrIP.requestFocusInWindow();
                    return false;
                }
            } else {
                pingAddr = txtPingDomain.getText().trim();
                if (!IpHelper.isValidDomainNameSyntax(pingAddr)) {
                    if (!isIgnoreInvalidValue) {
                        Object[] objs = {pingAddr};
                        errorMsg = MessageFormat.format(invalidPingDomainNameMsg, objs);
                        UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    }
                    txtPingDomain.requestFocusInWindow();
                    return false;
                }
            }
            lmObj.setPingAddr(pingAddr);
        }

        // Tcp
        boolean checkTcp = ckbTcp.isSelected();
        // Turning TCP off also clears the address and resets the port to 80, so a disabled probe
        // keeps no stale target.
        if (!checkTcp) {
            lmObj.setTcpEnabled(false);
            lmObj.setTcpAddr("");
            lmObj.setTcpPort(80);
        } else {
            lmObj.setTcpEnabled(true);

            String TcpAddr = "";
            if (cbxTcpAddrType.getSelectedIndex() == 0) {
                TcpAddr = txtTcpAddrIP.getText();
                errorMsg = validateIP(TcpAddr, tcpText);
                if (errorMsg != null) {
                    if (!isIgnoreInvalidValue) {
                        UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    }
                    txtTcpAddrIP.requestFocusInWindow();
                    return false;
                }
            } else {
                TcpAddr = txtTcpDomain.getText().trim();
                if (!IpHelper.isValidDomainNameSyntax(TcpAddr)) {
                    if (!isIgnoreInvalidValue) {
                        Object[] objs = {TcpAddr};
                        errorMsg = MessageFormat.format(invalidTCPDomainNameMsg, objs);
                        UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    }
                    txtTcpDomain.requestFocusInWindow();
                    return false;
                }
            }
            lmObj.setTcpAddr(TcpAddr);

            // containValidValue reports a spinner whose text does not parse into its allowed
            // range; its message is wrapped by the Port template.
            errorMsg = ((IntSpinner) spnPort).containValidValue();
            if (errorMsg != null) {
                if (!isIgnoreInvalidValue) {
                    Object[] objs = {errorMsg};
                    errorMsg = MessageFormat.format(portStatusMsg, objs);
                    UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                }
                spnPort.requestFocusInWindow();
                return false;
            }

            int port = ((Integer) spnPort.getValue()).intValue();
            // A port of 0 is rejected with its own message after the range check.
            if (port == 0) {
                if (!isIgnoreInvalidValue) {
                    errorMsg = portCantBeZeroMsg;
                    UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                }
                spnPort.requestFocusInWindow();
                return false;
            }

            lmObj.setTcpPort(port);
        }

        // and/or: 1 = both must succeed, 2 = either
        if (checkPing && checkTcp) {
            // The checkbox decides between 1 and 2 only when both probes are on; with one or none,
            // 2 is always stored.
            boolean checkOp = ckbOp.isSelected();
            if (checkOp) {
                lmObj.setLogicalOP(1);
            } else {
                lmObj.setLogicalOP(2);
            }
        } else {
            lmObj.setLogicalOP(2);
        }

        // probe interval
        if (!checkPing && !checkTcp) {
            // With no probe enabled the timing spinners are disabled, so invalid values are
            // silently replaced by 15, 3 and 3 instead of blocking the save.
            int intv = 15;
            String errmsg = ((IntSpinner) spnIntv).containValidValue();
            if (errmsg == null) {
                intv = ((Integer) spnIntv.getValue()).intValue();
            }
            lmObj.setProbeInterval(intv);

            int deact = 3;
            errmsg = ((IntSpinner) spnDeact).containValidValue();
            if (errmsg == null) {
                deact = ((Integer) spnDeact.getValue()).intValue();
            }
            lmObj.setDeactivateCount(deact);

            int react = 3;
            errmsg = ((IntSpinner) spnReact).containValidValue();
            if (errmsg == null) {
                react = ((Integer) spnReact.getValue()).intValue();
            }
            lmObj.setReactivateCount(react);
        } else {
            // With at least one probe enabled, each timing spinner must hold a valid value; the
            // first invalid one gets an error naming the field, focus, and a false return.
            errorMsg = ((IntSpinner) spnIntv).containValidValue();
            if (errorMsg != null) {
                if (!isIgnoreInvalidValue) {
                    Object[] objs = {errorMsg};
                    errorMsg = MessageFormat.format(probeIntervalStatusMsg, objs);
                    UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                }
                spnIntv.requestFocusInWindow();
                return false;
            }
            int intv = ((Integer) spnIntv.getValue()).intValue();
            lmObj.setProbeInterval(intv);

            errorMsg = ((IntSpinner) spnDeact).containValidValue();
            if (errorMsg != null) {
                if (!isIgnoreInvalidValue) {
                    Object[] objs = {errorMsg};
                    errorMsg = MessageFormat.format(deactivateStatusMsg, objs);
                    UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                }
                spnDeact.requestFocusInWindow();
                return false;
            }
            int deact = ((Integer) spnDeact.getValue()).intValue();
            lmObj.setDeactivateCount(deact);

            errorMsg = ((IntSpinner) spnReact).containValidValue();
            if (errorMsg != null) {
                if (!isIgnoreInvalidValue) {
                    Object[] objs = {errorMsg};
                    errorMsg = MessageFormat.format(reactivateStatusMsg, objs);
                    UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                }
                spnReact.requestFocusInWindow();
                return false;
            }
            int react = ((Integer) spnReact.getValue()).intValue();
            lmObj.setReactivateCount(react);
        }
        return true;
    }

    /**
     * Fills the interface name into the localized monitor template; the default template wraps it
     * in bold HTML.
     */
    private void formatLabelSetting1(String intfName) {
        Object[] args = {intfName};
        String str = MessageFormat.format(monitorIntText, args);
        lblSettings1.setText(str);
    }

    private void formatLabelSetting2(String intfName) {
        Object[] args = {intfName};
        String str = MessageFormat.format(settingsForIntText, args);
        lblSettings2.setText(str);
    }

    /**
     * Delegates to UIUtils so all description labels in this panel share the same enabled and
     * disabled look.
     */
    public static void setLabelState(JLabel label, final boolean state) {
        UIUtils.setLabelState(label, state);
    }

    /**
     * Shows the missing-feature message and returns false when the load balance license flag was
     * not found by initializeData.
     */
    private boolean verifyMultiWanLoadBalanceLicense() {
        String msg = noFeatureKeyMsg;

        if (!hasMultiWanLoadBalanceLicense) {
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        return true;
    }

    // Default resources
    private static void resourceDefaults() {
        // Built-in texts used whenever the bundle lacks a key. Templates with {0} go through
        // MessageFormat, where a doubled apostrophe yields one literal quote; texts used without
        // MessageFormat keep single quotes.
        loggingTitle = "Logging and Notification";
        descrNoLicense = "You need Multi-WAN feature key to configure the settings.";
        descr =
                "<html>Select the method to route non-IPSec traffic among more than one external interface. Click <b>Configure</b> to set more properties.</html>";
        descrOff = "<html>To configure settings for Multi-WAN, you must have more than one external interface configured.</html>";
        linkMonitorDesc =
                "<html>Select a method for the Firebox to use to check the status of each external interface. By default, the Firebox pings the default gateway of the interface to check if the interface is active.</html>";
        defaultSettingDesc =
                "<html>By default, Firebox performs the check by sending Ping packets to the interface's default gateway. To change this, configure the settings below.</html>";
        failbackDesc =
                "<html>If a Multi-WAN failover event occurs and the original interface becomes available again, the Firebox automatically sends all <b>new</b> connections to the original interface. For <b>active</b> non-IPSec connections, select the option you want the Firebox to take.</html>";
        stickyConnDesc =
                "<html>Set the sticky connection interval for TCP, UDP, and Others (nonTCP, nonUDP) protocols.</html>";
        loggingNotificationDesc =
                "<html>All Multi-WAN events are logged automatically. Click <b>Notification</b> to configure the notification settings for Multi-WAN events.</html>";
        pingText = "Ping";
        tcpText = "TCP";
        portText = "Port:";
        settingsText = "Settings:";
        probeIntervalText = "Probe Interval:";
        deactivateAfterText = "Deactivate After:";
        reactivateAfterText = "Reactivate After:";
        btnConfigureText = "Configure...";
        advancedText = "Advanced";
        linkMonitorText = "Link Monitor";
        stickyConnectionTitle = "Sticky Connection";
        btnConfigMnemonic = 'N';
        lblSettings2Text = "Use the following settins for ...:";
        lblReactUnitText = "Successes";
        lblIntvUnitText = "Seconds";
        lblDeactMnemonic = 'D';
        ckbTcpMnemonic = 'C';
        lblIntvDisplayedMnemonic = 'V';
        ckbOpMnemonic = 'B';
        ckbOpText = "Both Ping and TCP must be successful to define the interface as active";
        ckbPingMnemonic = 'P';
        lblExtIntfDisplayedMnemonic = 'X';
        lblExtIntfText = "External Interfaces:";
        lblReactDisplayedMnemonic = 'E';
        lblSettings1Text = "Monitor ... with the following methods:";
        lblDeactUnitText = "Failures";
        lblPortDisplayedMnemonic = 'O';
        multiWANConfigTitle = "Multi-WAN Configuration";
        failbackActiveConnTitle = "Failback for Active Connections";
        stickyTcpTimeText = "TCP sticky connection:";
        stickyUdpTimeText = "UDP sticky connection:";
        stickyOtherTimeText = "Others sticky connection:";
        btnNotificationText = "Notification...";
        btnNotificationMnemonic = 'T';
        ipAddressChoiceText = "IP Address";
        domainNameChoiceText = "Domain Name";
        methodRoundRobinChoiceText = "Round-robin";
        methodFailoverChoiceText = "Failover";
        methodInterfaceOverflowChoiceText = "Interface Overflow";
        methodRoutingTableChoiceText = "Routing table";
        failbackImmediateChoiceText = "<html><b>Immediate failback:</b> Stop all active connections immediately.</html>";
        failbackGradualChoiceText = "<html><b>Gradual failback:</b> Allow active connections to use failover interface.</html>";
        selectTwoIntForRoundRobinMsg =
                "Please select at least two interfaces to participate in the round-robin configuration.";
        selectTwoIntForFailoverMsg =
                "Please select at least two interfaces to participate in the failover configuration.";
        selectTwoIntForMWANOverflowMsg =
                "Please select at least two interfaces to participate in the Multi-WAN interface overflow configuration.";
        selecyOneIntForRoutingTableMsg =
                "Must select at least one interface to participate in the routing-table configuration.";
        tcpStickyMsg = "'TCP sticky connection'";
        udpStickyMsg = "'UDP sticky connection'";
        otherStickyMsg = "'Others sticky connection'";
        // validateValues passes the alias name as {0} and appends the other alias messages after
        // this one, so their HTML fragments must read as one sentence.
        multiWanAliasMsg1 =
                "Multi-WAN is used to route outbound non-IPSec traffic among external interfaces.<br>"
                        + "A policy to handle Multi-WAN traffic must use the" + "<b>{0}</b> alias instead of <br>";
        multiWanAliasMsg2 = "an individual external interface alias in the <b>To</b> field of that policy. ";
        multiWanAliasMsg3 = "<br><br>The following policy may violate such condition.<br>";
        multiWanAliasMsg4 = "<br><br>The following policies may violate such condition.<br>";
        multiWanAliasMsg5 = ".<br><br>Do you want to proceed with the save?<br>";
        invalidMonitorIPAddressMsg = "Invalid {0} IP address.";
        // Formatted through MessageFormat, so the doubled apostrophe prints as one apostrophe and
        // {0} takes the probe name, ping or TCP.
        cantUseLoopbackMsg = "Can\'\'t use the loopback address as a {0} IP address.";
        invalidPingDomainNameMsg = "Invalid Ping domain name, {0}";
        invalidTCPDomainNameMsg = "Invalid TCP domain name, {0}";
        // The status templates prefix the spinner's own message with the quoted field name: the
        // doubled apostrophes print as 'Port' followed directly by the text containValidValue
        // returned.
        portStatusMsg = "\'\'Port\'\'{0}";
        // Shown as is without MessageFormat, so its single quotes appear literally.
        portCantBeZeroMsg = "'Port' cannot be 0.";
        probeIntervalStatusMsg = "\'\'Probe Interval\'\'{0}";
        deactivateStatusMsg = "\'\'Deactivate After\'\'{0}";
        reactivateStatusMsg = "\'\'Reactivate After\'\'{0}";
        // Both templates receive the interface name as {0}; an empty name is formatted when
        // multi-WAN is disabled.
        monitorIntText = "<html>Monitor <b>{0}</b> by:</html>";
        settingsForIntText = "<html>Use these settings for <b>{0}</b>:</html>";
        noFeatureKeyMsg =
                "<html>You must have a <b>Fireware Pro</b> feature key to use Round-robin (with non-equal weights) or<br>"
                        + "Interface Overflow Multi-WAN routing methods.";
        btnViewText = "View...";
    }

    /**
     * Replaces each default with its bundle value when the lookup returns non-null. Mnemonic keys
     * use only the first character. Everything runs in one try, so an exception, such as charAt on
     * an empty mnemonic value, stops all later overrides and keeps their defaults.
     */
    private static void initLocalization() {
        try {
            // Keys are mostly prefixed with MultiWanPanel.ui or MultiWanPanel.msg; a few, such as
            // ui.pingText, use the plain ui prefix.
            String txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.descr");
            if (txt != null) {
                descr = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.loggingTitle");
            if (txt != null) {
                loggingTitle = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.descrOff");
            if (txt != null) {
                descrOff = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.descrNoLicense");
            if (txt != null) {
                descrNoLicense = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.linkMonitorDesc");
            if (txt != null) {
                linkMonitorDesc = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.failbackDesc");
            if (txt != null) {
                failbackDesc = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.stickyConnDesc");
            if (txt != null) {
                stickyConnDesc = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.loggingNotificationDesc");
            if (txt != null) {
                loggingNotificationDesc = txt;
            }

            txt = LocalizeUtils.getResStr(res, "ui.pingText");
            if (txt != null) {
                pingText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "ui.tcpText");
            if (txt != null) {
                tcpText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "ui.portText");
            if (txt != null) {
                portText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "ui.settingsText");
            if (txt != null) {
                settingsText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "ui.probeIntervalText");
            if (txt != null) {
                probeIntervalText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "ui.deactivateAfterText");
            if (txt != null) {
                deactivateAfterText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "ui.reactivateAfterText");
            if (txt != null) {
                reactivateAfterText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "ui.btnConfigureText");
            if (txt != null) {
                btnConfigureText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.advancedText");
            if (txt != null) {
                advancedText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.linkMonitorText");
            if (txt != null) {
                linkMonitorText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.stickyConnectionTitle");
            if (txt != null) {
                stickyConnectionTitle = txt;
            }

            // charAt(0) takes the first character of the localized value as the mnemonic; the rest
            // of the string is ignored.
            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.btnConfigMnemonic");
            if (txt != null) {
                btnConfigMnemonic = txt.charAt(0);
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.lblSettings2Text");
            if (txt != null) {
                lblSettings2Text = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.lblReactUnitText");
            if (txt != null) {
                lblReactUnitText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.lblIntvUnitText");
            if (txt != null) {
                lblIntvUnitText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.lblDeactMnemonic");
            if (txt != null) {
                lblDeactMnemonic = txt.charAt(0);
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.ckbTcpMnemonic");
            if (txt != null) {
                ckbTcpMnemonic = txt.charAt(0);
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.lblIntvDisplayedMnemonic");
            if (txt != null) {
                lblIntvDisplayedMnemonic = txt.charAt(0);
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.ckbOpMnemonic");
            if (txt != null) {
                ckbOpMnemonic = txt.charAt(0);
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.ckbOpText");
            if (txt != null) {
                ckbOpText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.ckbPingMnemonic");
            if (txt != null) {
                ckbPingMnemonic = txt.charAt(0);
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.lblExtIntfDisplayedMnemonic");
            if (txt != null) {
                lblExtIntfDisplayedMnemonic = txt.charAt(0);
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.lblExtIntfText");
            if (txt != null) {
                lblExtIntfText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.lblSettings1Text");
            if (txt != null) {
                lblSettings1Text = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.lblDeactUnitText");
            if (txt != null) {
                lblDeactUnitText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.lblPortDisplayedMnemonic");
            if (txt != null) {
                lblPortDisplayedMnemonic = txt.charAt(0);
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.multiWANConfigTitle");
            if (txt != null) {
                multiWANConfigTitle = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.failbackActiveConnTitle");
            if (txt != null) {
                failbackActiveConnTitle = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.stickyTcpTimeText");
            if (txt != null) {
                stickyTcpTimeText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.stickyUdpTimeText");
            if (txt != null) {
                stickyUdpTimeText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.stickyOtherTimeText");
            if (txt != null) {
                stickyOtherTimeText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "ui.btnNotificationText");
            if (txt != null) {
                btnNotificationText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.btnNotificationMnemonic");
            if (txt != null) {
                btnNotificationMnemonic = txt.charAt(0);
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.ipAddressChoiceText");
            if (txt != null) {
                ipAddressChoiceText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.domainNameChoiceText");
            if (txt != null) {
                domainNameChoiceText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.methodRoundRobinChoiceText");
            if (txt != null) {
                methodRoundRobinChoiceText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.methodFailoverChoiceText");
            if (txt != null) {
                methodFailoverChoiceText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.methodInterfaceOverflowChoiceText");
            if (txt != null) {
                methodInterfaceOverflowChoiceText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.methodRoutingTableChoiceText");
            if (txt != null) {
                methodRoutingTableChoiceText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.failbackImmediateChoiceText");
            if (txt != null) {
                failbackImmediateChoiceText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.failbackGradualChoiceText");
            if (txt != null) {
                failbackGradualChoiceText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.selectTwoIntForRoundRobinMsg");
            if (txt != null) {
                selectTwoIntForRoundRobinMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.selectTwoIntForFailoverMsg");
            if (txt != null) {
                selectTwoIntForFailoverMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.selectTwoIntForMWANOverflowMsg");
            if (txt != null) {
                selectTwoIntForMWANOverflowMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.selecyOneIntForRoutingTableMsg");
            if (txt != null) {
                selecyOneIntForRoutingTableMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.tcpStickyMsg");
            if (txt != null) {
                tcpStickyMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.udpStickyMsg");
            if (txt != null) {
                udpStickyMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.otherStickyMsg");
            if (txt != null) {
                otherStickyMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.multiWanAliasMsg1");
            if (txt != null) {
                multiWanAliasMsg1 = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.multiWanAliasMsg2");
            if (txt != null) {
                multiWanAliasMsg2 = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.multiWanAliasMsg3");
            if (txt != null) {
                multiWanAliasMsg3 = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.multiWanAliasMsg4");
            if (txt != null) {
                multiWanAliasMsg4 = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.multiWanAliasMsg5");
            if (txt != null) {
                multiWanAliasMsg5 = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.invalidMonitorIPAddressMsg");
            if (txt != null) {
                invalidMonitorIPAddressMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.cantUseLoopbackMsg");
            if (txt != null) {
                cantUseLoopbackMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.invalidPingDomainNameMsg");
            if (txt != null) {
                invalidPingDomainNameMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.invalidTCPDomainNameMsg");
            if (txt != null) {
                invalidTCPDomainNameMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.portStatusMsg");
            if (txt != null) {
                portStatusMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.portCantBeZeroMsg");
            if (txt != null) {
                portCantBeZeroMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.probeIntervalStatusMsg");
            if (txt != null) {
                probeIntervalStatusMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.deactivateStatusMsg");
            if (txt != null) {
                deactivateStatusMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.reactivateStatusMsg");
            if (txt != null) {
                reactivateStatusMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.monitorIntText");
            if (txt != null) {
                monitorIntText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.settingsForIntText");
            if (txt != null) {
                settingsForIntText = txt;
            }

            txt = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.noFeatureKeyMsg");
            if (txt != null) {
                noFeatureKeyMsg = txt;
            }

            txt = LocalizeUtils.getResStr(res, "ui.btnViewText");
            if (txt != null) {
                btnViewText = txt;
            }

        } catch (Throwable t) {
            // Failures are logged only; the final description constants are still assigned in the
            // static initializer from whatever values were set by then.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
