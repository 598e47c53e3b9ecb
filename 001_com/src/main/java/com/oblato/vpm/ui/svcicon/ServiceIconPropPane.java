package com.oblato.vpm.ui.svcicon;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.data.wrapper.PolicyRoutingUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;
import com.oblato.vpm.ui.util.TimeInputPanel;
import java.util.HashMap;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.apache.log4j.Logger;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.NotificationDialog;
import com.oblato.vpm.ui.alias.AliasUtils;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.NameGenerator;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.ui.AppBlockingActionPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.PolicyTagListUI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrGroup;
import com.oblato.vpm.data.fromto.WFSAddrL2TPGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPUserObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpUserObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrUser;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import java.util.Iterator;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import java.util.Arrays;
import javax.swing.DefaultListModel;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;
import com.oblato.vpm.ui.TrafficMgmtPropDialog;
import com.oblato.vpm.ui.proxy.DnsProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.FtpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.H323ProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.HttpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.HttpsProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.OutgoingProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.Pop3ProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.SipProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.SmtpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.TftpProxyActionPropDialog;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.SchedulePropDialog;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.ui.alias.EditUserDefinedAliasDialog;
import com.oblato.vpm.ui.config.CompatibilityVersionDialog;
import com.oblato.uiutil.LocalizeUtils;

public class ServiceIconPropPane extends AbstractPropPane
{
    /**
     * Shared log4j logger; nearly every catch block in this class logs the Throwable here and most
     * also print its stack trace, so failures in handlers are reported rather than propagated to
     * Swing.
     */
    static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

    /**
     * Texts of the two connection-rate combo entries; they are not final because resourceDefaults
     * and initLocalization reassign them, and populateValues and syncValues compare the selected
     * item against them to choose between a rate of 0 and the spinner value.
     */
    private static String NO_LIMIT_LABEL = "No Limit";
    private static String CUSTOM_LABEL = "Custom";
    /**
     * Base width in pixels for the pane's preferred size; resourceDefaults sets 360, the bundle
     * key ServiceIconPropPane.ui.rootPane.width may replace it, and the constructor adds 40 to it
     * when it sets the preferred size.
     */
    private static int rootPaneWidth;
    /**
     * The static text fields start out null and are filled first by resourceDefaults and then, key
     * by key, by initLocalization; components and constants built from them must be created after
     * the static block has run, which is why the block sits above every declaration that reads
     * them.
     */
    private static String connectionsAreLbl;
    private static String allowedLbl;
    private static String deniedLbl;
    private static String deniedSendResetLbl;
    private static String rejectTcpRstLbl;
    private static String rejectIcmpPortLbl;
    private static String rejectIcmpProtocolLbl;
    private static String rejectIcmpNetworkLbl;
    private static String rejectIcmpHostLbl;
    private static String useGlobalSettingLbl;
    private static String specifySettingLbl;
    private static String defaultNoLimitsLbl;
    private static String selectTheStickyConnectionLbl;
    private static String thePolicyBasedStickyConnectionFeatureLbl;
    private static String secondsLbl;
    private static String minutesLbl;
    private static String hoursLbl;
    private static String dynamicNATToOperateCorrectlyLbl;
    private static String nameLbl;
    private static String policyTypeLbl;
    private static String commentLbl;
    private static String proxyActionLbl;
    private static String enableQuotaLbl;
    private static String enableAppControlLbl;
    private static String enableIPSLbl;
    private static String autoBlockSitesThatAttemptToConnectLbl;
    private static String loggingBtn;
    private static String enableChkBox;
    private static String scheduleLbl;
    private static String trafficManagementLbl;
    private static String icmpSettingBtn;
    private static String useNetworkNATSettingsRadioBtn;
    private static String setSourceIPChkBox;
    private static String oneToOneNATTakesPrecedenceLbl;
    private static String dynamicNATChkBox;
    private static String allTrafficInThisPolicyRadioBtn;
    private static String oneToOneNATUseNetworkNATSettingsChkBox;
    private static String specifyCustomIdleTimeoutChkBox;
    private static String addBtn;
    private static String editBtn;
    private static String removeBtn;
    private static String selectTheMethodToRouteOutboundLbl;
    private static String applyToNonIpsecTrafficLbl;
    private static String usePolicyBasedRoutingChkBox;
    private static String failoverChkBox;
    private static String configureBtn;
    private static String enableStickyConnectionChkBox;
    private static String overrideMultiWANStickyConnectionSettingChkBox;
    private static String overridePerInterfaceSettingsChkBox;
    private static String markingTypeLbl;
    private static String markingMethodLbl;
    private static String valueLbl;
    private static String prioritizeTrafficBasedOnLbl;
    /**
     * Mnemonic characters for the policy-routing and sticky-connection checkboxes; they hold '\0'
     * until resourceDefaults sets 'P' and 'T', and initLocalization replaces each with the first
     * character of its trimmed bundle value when that value is non-empty.
     */
    private static char pMne = '\0';
    private static char tMne = '\0';
    private static String cloneProxyTooltipTxt;
    private static String viewEditProxyTooltipTxt;
    private static String cloneAppControlTooltipTxt;
    private static String viewEditAppControlTooltipTxt;
    private static String viewEditScheduleTooltipTxt;
    private static String viewEditTrafficManagementTooltipTxt;
    private static String newCloneScheduleTooltipTxt;
    private static String newCloneTrafficManagementTooltipTxt;
    private static String policyTabLbl;
    private static String propertiesTabLbl;
    private static String advancedTabLbl;
    private static String natTabLbl;
    private static String qosTabLbl;
    private static String stickyConnectionTabLbl;
    private static String fromBorderTitle;
    private static String toBorderTitle;
    private static String icmpErrorHandlingBorderTitle;
    private static String allowedPacketsDialogTitle;
    private static String deniedPacketsDialogTitle;
    private static String qosMarkingBorderTitle;
    private static String trafficPriorityBorderTitle;
    private static String policyManagerDoesNotAllowModificationsMsg;
    private static String commentContainsInvalidCharsMsg;
    private static String areYouSureYouWantToChangeMsg;
    private static String nameIsAReservedPolicyNameMsg;
    private static String policyAlreadyExistsMsg;
    private static String connectionIdleTimeoutStatusMsg;
    private static String fromAnyToAnyMsg;
    private static String invalidStateMsg;
    private static String pleaseEnterAValidDNATMsg;
    private static String stickyConnectionStatusMsg;
    private static String wouldYouLikeToContinueMsg;
    private static String warningMsg;
    private static String mustSetSourceIPMsg;
    private static String sourceIPConflictsWithOtherIPMsg;
    private static String whenAPolicyIsConfiguredToUseMultiWANMsg;
    private static String interfaceSpecifiedToRouteOutboundNonIPSecMsg;
    private static String serverLoadBalancingMustNotBeUsedMsg;
    private static String fromOrToShouldNotBeNoneMsg;
    private static String removeTheSelectedAddressesInTheFromListMsg;
    private static String removeTheSelectedAddressesInTheToListMsg;
    private static String policyBasedRoutingFeatureMsg;
    private static String disablePolicyBasedRoutingFeatureMsg;
    private static String serverLoadBalancingFeatureMsg;
    private static String ckbBoxEnableAlarm;
    private static String connRateBorderTitle;
    private static String alarmConfigBtn;
    private static String alarmTurnedOffMsg;
    private static String msgCannotModifyTemplateObj;
    private static String msgServiceMissing;
    private static String requirePolicyForDynamicRoutingMsg;
    private static String ipv6WarningTemplateMsg;
    private static String ipv6ErrorTemplateMsg;
    private static String policyTagsLbl;
    private static String policyTagsBtn;
    private static String trafficManagementBorderTitle;
    private static String trafficManagementForwardActionLbl;
    private static String trafficManagementReverseActionLbl;
    private static String trafficManagementConfigureBtn;
    private static String trafficManagementConfigureLbl;
    private static String  msgFQDNErrorTemplate;
    private static String  configureDNSMsg;
    private static String  fqdnFeature;
    private static String  warnDNSMsg;

    /**
     * Read once in the constructor from the property manager; it selects how a double click or
     * Edit on a To entry is handled: the older StaticNatDialog path when false, or
     * editUserDefinedSnatObj for load-sharing and static NAT entries when true.
     */
    private boolean supportsUserDefSnat;

    /**
     * Base name of the resource bundle that initLocalization reads; it is loaded once per class
     * load through WgResourceBundleLoader in the static block below.
     */
    final static String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
    static ResourceBundle res = null;

    static {
        // Defaults are assigned before the bundle is loaded, so every text field has a value even
        // if loading the bundle or a later lookup throws; any Throwable here is only logged and
        // the defaults stay in place.
        try {
            resourceDefaults ();
            res = WgResourceBundleLoader.getBundle (resourceFile);
            initLocalization ();
        }
        catch ( Throwable exc ) {
            logger.error (exc.getMessage (), exc);
        }
    }

    /**
     * These constants copy the static text fields when they are initialized; because the static
     * block precedes them in the source and Java runs static initializers in textual order, the
     * static ones pick up the localized values, e.g. FIREWALL_ACTION_ALLOWED_LABEL holds whatever
     * allowedLbl was after initLocalization.
     */
    private final int ROOT_PANE_WIDTH = rootPaneWidth;
    /**
     * The three firewall-action labels are exactly what the cbxFirewallAction models hold;
     * toFirewallActionLabel and fromFirewallActionLabel translate between them and the stored
     * policy values Allow, Block and Reject.
     */
    private static final String FIREWALL_ACTION_ALLOWED_LABEL = allowedLbl;
    private static final String FIREWALL_ACTION_BLOCKED_LABEL = deniedLbl;
    private static final String FIREWALL_ACTION_REJECTED_LABEL = deniedSendResetLbl;
    /**
     * Display labels of the five reject responses; the stored codes are TCP_RST, ICMP_PORT,
     * ICMP_PROTOCOL, ICMP_NETWORK and ICMP_HOST, and the two reject-label helpers map between
     * labels and codes, with TCP RST as the fallback both ways.
     */
    private static final String REJECT_ACTION_TCP_RST_LABEL = rejectTcpRstLbl;
    private static final String REJECT_ACTION_ICMP_PORT_LABEL = rejectIcmpPortLbl;
    private static final String REJECT_ACTION_ICMP_PROTOCOL_LABEL = rejectIcmpProtocolLbl;
    private static final String REJECT_ACTION_ICMP_NETWORK_LABEL = rejectIcmpNetworkLbl;
    private static final String REJECT_ACTION_ICMP_HOST_LABEL = rejectIcmpHostLbl;
    /**
     * The two cbxICMP entries: index 0 means the policy uses the global setting and is stored as a
     * null ICMP object, index 1 means cacheIcmpObj is stored with the policy.
     */
    private static final String ICMP_USE_GLOBAL_SETTING_LABEL = useGlobalSettingLbl;
    private static final String ICMP_SPECIFY_SETTING_LABEL = specifySettingLbl;
    private static final String GENERIC_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
    /**
     * Name of the synthetic first entry that trafficMgmtEntries puts in every traffic-management
     * combo; syncValues and the edit helpers treat it like "[None]" and store or act on an empty
     * name instead.
     */
    private static final String TRAFFIC_MGMT_NONE_ENTRY = defaultNoLimitsLbl;

    /**
     * Instance copies of localized texts: stickyConnectionDescr switches the sticky tab's
     * description between the two STICKY_CONN texts, and the three unit names are what
     * toValueOfOtherUnit produces and toSeconds recognizes.
     */
    private final String STICKY_CONN_DESCR = selectTheStickyConnectionLbl;
    private final String STICKY_CONN_DESCR_OFF = thePolicyBasedStickyConnectionFeatureLbl;
    public final String STICKY_PERIOD_UNIT_SECOND = secondsLbl;
    public final String STICKY_PERIOD_UNIT_MINUTE = minutesLbl;
    public final String STICKY_PERIOD_UNIT_HOUR = hoursLbl;
    private final String USER_DNAT_INFO = dynamicNATToOperateCorrectlyLbl;

    /**
     * Source of every configuration object this pane reads, stores or deletes; passed in by the
     * caller and never replaced.
     */
    private IPropertyManager propManager;
    /**
     * The original wrapper passed in; it is left untouched until ok copies the clone into it, and
     * getUserObject returns it so the caller sees the saved result.
     */
    private PolicyObjUI polWrapperObj;
    /**
     * Working copy of the wrapper; its temporary From and To address lists are read by
     * populateValues and rebuilt by syncValues, and ok copies it back into polWrapperObj.
     */
    private PolicyObjUI clonedPolWrapperObj;
    /**
     * Copy of the connection-rate alarm action, or a fresh unnamed one built in populateValues;
     * the Notification button edits it, and ok either names and stores it or deletes the stored
     * one.
     */
    private AlarmActionObj clonedAlarmObj;
    /**
     * The policy object inside clonedPolWrapperObj; controls take their initial values from it and
     * syncValues writes the edited values back into it, so the original policy is not touched
     * before ok.
     */
    private ServiceIconObj cloneObj;
    /**
     * Settings of the policy's service, read in initData after a missing service has been replaced
     * by Any; allowStaticNAT scans them.
     */
    private ServiceSettingObj[] serviceSettings = null;

    /**
     * True when the pane creates a policy: initData then generates a unique name,
     * initialLoggingSetting sets logging by action, initializeState selects the name text, and
     * validateValues checks the name for reserved or duplicate use even if unchanged.
     */
    private boolean newMode;
    /**
     * False while the constructor builds and fills the pane; item handlers for the DNAT radios,
     * routing, failover and sticky controls check it so events fired while filling controls do not
     * show dialogs, auto-tick boxes or change the routing wrapper.
     */
    private boolean doneInit = false;
    /**
     * Defaults to true and becomes false only when the property manager reports a non-null false;
     * it decides whether the application-control row, the IPS checkbox and the non-IPSec note are
     * added, and which traffic-management layout template mode shows.
     */
    private boolean is114Mode = true;
    private boolean hasIPSLicense = false;
    private boolean hasAppControlLicense = false;
    /**
     * Global IPS switch, read only in 114 mode; the IPS checkbox can be enabled only when this is
     * true.
     */
    private boolean globalIPSEnabledIn114Mode = false;
    /**
     * Global quota switch; when true, quota on a policy is kept only if containUserOrGroup finds a
     * user or group in its addresses.
     */
    private boolean globalQuotaEnabled = false;

    /**
     * Whether the quota checkbox is added and its value stored; when false, syncValues stores a
     * null quota flag.
     */
    private boolean includeQuotaChkbox = true;
    /**
     * Together with an Allow action these decide whether the proxy row is enabled, and whether
     * syncValues stores Proxy instead of Allow as the firewall action.
     */
    private boolean proxyService;
    private boolean containProxyActions;

    /**
     * ICMP settings handed to the ICMP Setting dialog; the object is kept even while cbxICMP is on
     * index 0, so switching back to index 1 restores the last edits before saving.
     */
    private ICMPErrorHandlingObj cacheIcmpObj;

    /**
     * False when the service has exactly one setting and its protocol is ICMP; then initData
     * forces the idle timeout to 0 and guiComponentsState disables the timeout controls.
     */
    private boolean allowSettingIdleTimeout;

    // multiwan flag
    private boolean multiWanEnabled = false;

    // policy based routing wrapper
    private PolicyRoutingUI polRoutUI;
    /**
     * Licence flags read in initData; a licence counts when the feature status is 0 or more, and a
     * failed lookup leaves them false.
     */
    private boolean hasPolicyRoutingLicense = false;
    private boolean hasServerLoadSharingLicense = false;

    /**
     * Built only when the quota checkbox is shown and global quota is on; containUserOrGroup
     * treats a true value for an alias name as a user or group being present and skips alias names
     * entirely when this is null.
     */
    private HashMap<String, Boolean> aliasHash = null;

    /**
     * Number of FQDN addresses in use, read in initData; it is handed to the add-address dialogs,
     * replaced by their count on OK and decremented when a row holding an FQDN object is removed
     * here.
     */
    private int fqdnCount;

    // tab containers
    private final JTabbedPane tbpCont = new JTabbedPane();

    private final JPanel pnlPolicyCont = new JPanel();
    private final JPanel pnlPropertiesCont = new JPanel();

    // policy tab containers
    private final JLabel lblFirewallAction = new JLabel();
    /**
     * Holds display labels only; initialize chooses its model from the policy name, and each
     * change runs initialLoggingSetting and guiComponentsState through its item listener.
     */
    private final JComboBox cbxFirewallAction = new JComboBox();
    /**
     * Reject-response combo; it stays enabled only while the selected action is the send-reset
     * label, and it is hidden for the third reserved policy name.
     */
    private final JComboBox cbxFirewallRejectAction = new JComboBox();
    private final JLabel lblName = new JLabel(nameLbl);
    private final JTextField txtName = new JTextField();

    private final JScrollPane scpServiceSettings = new JScrollPane();
    private final JTextPane txtComment = new JTextPane();

    private final JLabel lblService = new JLabel(policyTypeLbl);
    private final JLabel lblServiceComment = new JLabel(commentLbl);
    private final JScrollPane scpComment = new JScrollPane();

    private final JCheckBox ckbAppAction = new JCheckBox(enableAppControlLbl);
    /**
     * Color-coded combo of AppActionObj entries from appActionEntries; only meaningful when
     * ckbAppAction is ticked.
     */
    private final JComboBox cbxAppAction = new JComboBoxColorCoded();
    private final JButton btnAppActionClone = new JButton();
    private final JButton btnAppActionEdit = new JButton();

    private final JCheckBox ckbEnableIPS = new JCheckBox(enableIPSLbl);
    private final JCheckBox ckbEnableQuota = new JCheckBox(enableQuotaLbl);

    private final JComboBox cbxProxy = new JComboBoxColorCoded();
    private final JButton btnProxyClone = new JButton();
    private final JButton btnProxyEdit = new JButton();
    private final JLabel lblProxy = new JLabel(proxyActionLbl);

    private final JCheckBox ckbAutoBlock = new JCheckBox(autoBlockSitesThatAttemptToConnectLbl);
    private final JButton btnLogging = new JButton(loggingBtn);

    private final JCheckBox ckbEnableService = new JCheckBox(enableChkBox);
    private final JButton btnScheduleEdit = new JButton();
    private final JButton btnTrafficMgmtEdit = new JButton();
    private final JButton btnTrafficMgmtNewOrClone = new JButton();
    private final JLabel lblSchedule = new JLabel(scheduleLbl);
    private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();
    private final JPanel pnlAdvancedCont = new JPanel();
    private final JLabel lblTrafficMgmt = new JLabel(trafficManagementLbl);
    private final JComboBox cbxSchedule = new JComboBoxColorCoded();
    private final JButton btnScheduleNewOrClone = new JButton();
    private final JComboBox cbxICMP = new JComboBox();
    private final JLabel lblServiceVal = new JLabel(" ");
    private final JButton btnICMP = new JButton(icmpSettingBtn);

    // advanced tab containers
    private final JTabbedPane tbpAdvSub1 = new JTabbedPane();

    // nat tab containers
    private final JPanel pnlTabNAT = new JPanel();
    /**
     * The two DNAT mode radios share a ButtonGroup built in jbInit; which one is selected,
     * together with ckbDnat, decides the two DNAT flags syncValues stores.
     */
    private final JRadioButton rdbDnatGlobal = new JRadioButton(useNetworkNATSettingsRadioBtn);
    private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox(setSourceIPChkBox);
    private final JLabel lblNatDescr = new JLabel(oneToOneNATTakesPrecedenceLbl);
    private final IPTextField txtSrcDnatIP = new IPTextField();
    private final JCheckBox ckbDnat = new JCheckBox(dynamicNATChkBox);
    private final JRadioButton rdbDnatAllTraffic = new JRadioButton(allTrafficInThisPolicyRadioBtn);
    private final JCheckBox ckbOneToOneNAT = new JCheckBox(oneToOneNATUseNetworkNATSettingsChkBox);

    private final JCheckBox ckbIdleTimeout = new JCheckBox(specifyCustomIdleTimeoutChkBox);
    private final JLabel lblIdleTimeoutSecond = new JLabel(secondsLbl);
    /**
     * Idle-timeout spinner starting at 180 seconds with a range of 1 to Integer.MAX_VALUE;
     * populateValues writes a stored non-zero timeout into it, and validateValues checks its value
     * only when the custom timeout box is ticked.
     */
    private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);
    private String spnStatus = null;

    // from
    private final ServiceSettingsDetailsTable tblServiceDetails = new ServiceSettingsDetailsTable();
    private final JScrollPane scpFrom = new JScrollPane();
    /**
     * The address lists are created in the constructor rather than here because IconAddrJList
     * needs the property manager, which is only known there.
     */
    private IconAddrJList lstFrom = null;
    private final JButton btnFromAdd = new JButton(addBtn); //$NON-NLS-MNE$
    private final JButton btnFromEdit = new JButton(editBtn); //$NON-NLS-MNE$
    private final JButton btnFromRemove = new JButton(removeBtn); //$NON-NLS-MNE$

    // to
    private final JPanel pnlToPolRouting = new JPanel();
    private final JScrollPane scpTo = new JScrollPane();
    private IconAddrJList lstTo = null;
    private final JButton btnToAdd = new JButton(addBtn); //$NON-NLS-MNE$
    private final JButton btnToEdit = new JButton(editBtn); //$NON-NLS-MNE$
    private final JButton btnToRemove = new JButton(removeBtn); //$NON-NLS-MNE$

    // policy based routing
    private final JLabel lblPolRoutingTxt1 = new JLabel(selectTheMethodToRouteOutboundLbl);
    private final JLabel lblApplyToNonIpsec = new JLabel(applyToNonIpsecTrafficLbl);
    private final JCheckBox ckbUsePolRouting = new JCheckBox(usePolicyBasedRoutingChkBox);
    private final JComboBox cbxPolRoutingIntf = new JComboBox();
    private final JCheckBox ckbFailover = new JCheckBox(failoverChkBox);
    private final JButton btnFailoverConf = new JButton(configureBtn);

    // sticky connection
    private final JPanel pnlStickyConn = new JPanel();
    /**
     * Its text and icon are reset by stickyConnectionDescr each time guiComponentsState runs.
     */
    private final JLabel lblStickyConnDescr = new JLabel(STICKY_CONN_DESCR);
    private final JCheckBox ckbEnableSticky = new JCheckBox(enableStickyConnectionChkBox);
    private final JCheckBox ckbOverrideMultiWanSticky = new JCheckBox(overrideMultiWANStickyConnectionSettingChkBox);

    // qos marking
    private final JCheckBox ckbQoSMarking = new JCheckBox(overridePerInterfaceSettingsChkBox);
    private final JLabel lblQoSType = new JLabel(markingTypeLbl);
    /**
     * The QoS combos are shared by both QoS panel builders; their value lists are refilled
     * whenever the marking type changes between DSCP and IP precedence.
     */
    private final JComboBox cbxQoSType = new JComboBox(QoSMarkingObj.MARKING_FIELD_LIST);
    private final JLabel lblMarkingMethod = new JLabel(markingMethodLbl);
    private final JComboBox cbxMarkingMethod = new JComboBox(QoSMarkingObj.MARKING_METHOD_LIST);
    private final JLabel lblMarkingValue = new JLabel(valueLbl);
    private final JComboBox cbxMarkingValue = new JComboBox(QoSMarkingObj.MARKING_VALUES_DSCP);
    private final JLabel lblPriorityType = new JLabel(prioritizeTrafficBasedOnLbl);
    private final JComboBox cbxPriorityType = new JComboBox(QoSMarkingObj.PRIORITY_METHODS);
    private final JLabel lblPriorityValue = new JLabel(valueLbl);
    private final JComboBox cbxPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);


    /**
     * Per-media value rows; only the proxy QoS panel built for the H323-ALG and SIP-ALG services
     * adds them to the layout.
     */
    private final JLabel lblMarkAudio = new JLabel("Audio Value:");
    private final JComboBox cbxAudioPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);
    private final JLabel lblMarkVideo = new JLabel("Video Value:");
    private final JComboBox cbxVideoPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);
    private final JLabel lblMarkData = new JLabel("Data Value:");
    private final JComboBox cbxDataPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);
    // connection rate control
    private final JComboBox cbxConnRate = new JComboBox();
    private final JButton btnAlarmConfig = new JButton();
    private final JCheckBox ckbEnableAlarm = new JCheckBox();
    /**
     * Not final because createConnectionRatePanel replaces it with a spinner limited to 1 through
     * 100000.
     */
    private JSpinner spnConnRate = new IntSpinner();

    /**
     * Index of the QoS type last handled by the type listener; it starts at -1 so the first event
     * always refills the value lists.
     */
    private int lastSelectedQoSType = -1;

    /**
     * Time field plus unit combo for the sticky timer; created in jbInit with per-unit ranges.
     */
    private TimeInputPanel pnlStickyTimeSetting;

    /**
     * True for a reserved BOVPN policy; guiComponentsState then locks its name, address lists and
     * action.
     */
    private boolean isReservedBovpn = false;

    /**
     * Policy-tag row; added to the Properties tab only when the property manager supports policy
     * tags, though the widgets exist either way.
     */
    private JLabel lblPolicyTag = new JLabel(policyTagsLbl);
    private JEditorPane txtPolicyTags = new JEditorPane();
    private JButton btnPolicyTags = new JButton(policyTagsBtn);

    /**
     * Three alternative traffic-management layouts; refreshTrafficMgmtComponent shows at most one
     * of them: the compatibility prompt, the single old-style combo, or the forward and reverse
     * action combos.
     */
    private JPanel pnlTrafficMgmt;
    private JPanel pnlTrafficMgmtOld;
    private JPanel pnlTrafficMgmtNew;

    /**
     * Opens the OS compatibility dialog and then the traffic-management dialog; it lives in the
     * prompt panel shown while no traffic-management style is set.
     */
    private final JButton btnConfigureTrafficMgmt = new JButton();

    /**
     * Forward and reverse action rows of the new-style layout; their edit buttons stay disabled
     * while the none entry is selected.
     */
    private final JComboBox cbxTrafficMgmtForward = new JComboBoxColorCoded();
    private final JLabel lblTrafficMgmtForward = new JLabel(trafficManagementForwardActionLbl);
    private final JButton btnTrafficMgmtForwardEdit = new JButton();
    private final JButton btnTrafficMgmtForwardNewOrClone = new JButton();
    private final JComboBox cbxTrafficMgmtReverse = new JComboBoxColorCoded();
    private final JLabel lblTrafficMgmtReverse = new JLabel(trafficManagementReverseActionLbl);
    private final JButton btnTrafficMgmtReverseEdit = new JButton();
    private final JButton btnTrafficMgmtReverseNewOrClone = new JButton();

    /**
     * Shorthand for an ordinary policy: delegates with isReservedBovpn set to false.
     */
    public ServiceIconPropPane (IPropertyManager iProp, PolicyObjUI wrapperObj, boolean newMode)
    {
        this (iProp, wrapperObj, newMode, false);
    }

    /**
     * Creates a new instance of ServiceIconPropPane
     * 
     * @param propManager property manager for the client
     * @param polWrapperObj wrapper of the policy to edit
     * @param newMode true when the policy is being created
     * @param isReservedBovpn true for a reserved BO VPN policy
     */
    public ServiceIconPropPane(IPropertyManager propManager, PolicyObjUI polWrapperObj, boolean newMode, boolean isReservedBovpn)
    {
	// All construction runs inside one try block; a Throwable is printed and logged, so a failure
	// leaves a partly built pane instead of propagating to the caller.
	try
	{
	    this.propManager = propManager;
	    this.polWrapperObj = polWrapperObj;

	    // clone the original wrapper obj (which includes the ServiceIconObj)

	    clonedPolWrapperObj = (PolicyObjUI) polWrapperObj.clone();
	    // The policy object is taken from the clone, so edits never reach polWrapperObj until ok
	    // copies the clone back.
	    cloneObj = clonedPolWrapperObj.getPolicyObj();

	    this.newMode = newMode;

	    doneInit = false;
	    this.isReservedBovpn = isReservedBovpn;

	    //
	    // wrap some logic for the user-defined SNAT.
	    //
	    supportsUserDefSnat = ((VPMPropertyManager) propManager).supportsUserDefinedSnat();

	    // Create the address lists before loading data.

	    lstFrom = new IconAddrJList(propManager);
	    // Both lists exist before initData because initData configures lstTo's SNAT consolidation.
	    lstTo = new IconAddrJList(propManager);

	    // Load data before the components are built.
	    //

	    initData();

	    // The order matters: initData sets flags such as is114Mode and includeQuotaChkbox that
	    // jbInit reads while laying out; initialize installs the combo models that populateValues
	    // selects from; initializeState then applies enable states to the filled controls.
	    jbInit();
	    initialize();
	    populateValues();
	    initializeState();

	    // Width is fixed at ROOT_PANE_WIDTH plus 40 while height follows the layout plus 5; e.g.
	    // with the default 360 and a laid-out height of 600 the pane asks for 400 by 605, or 400
	    // by 655 when QoS is on and no traffic-management objects exist.
	    Dimension d = getPreferredSize();
	    int extraHeight = 5;
	    int extraWidth  = 40;

	    if(((SystemParamsObj)propManager.getProp("system-parameters", "")).getQoSEnable())
	    {
		if(propManager.getPropList("traffic-mgmt").length == 0)
		    extraHeight += 50;
	    }

	    setPreferredSize(new Dimension(ROOT_PANE_WIDTH + extraWidth, d.height + extraHeight));

	    // Set last, so handlers guarded by doneInit start reacting only after construction has
	    // finished.
	    doneInit = true;
	}
	catch(Throwable t)
	{
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}
    }

    /**
     * Reads configuration state into fields before any component is laid out; besides reading, it
     * changes the clone (a generated name in new mode, a replaced service) and may zero the idle
     * timeout on both the clone and the original policy.
     */
    private void initData()
    {
	//
	// lstTo consolidates SNAT addresses when user-defined SNAT is supported.
	//
	lstTo.setConsolidateSnatAddrs(((VPMPropertyManager)propManager).supportsUserDefinedSnat());

	// 114 mode is the default and is switched off only by an explicit false; a null answer keeps
	// it on.
	is114Mode = true;

	if(((VPMPropertyManager) propManager).is114Mode() != null &&
	   ((VPMPropertyManager) propManager).is114Mode().booleanValue() == false)
	{
	    is114Mode = false;
	}

	// The system-parameters object is used without a null check; its IPS and quota sub-objects may
	// be null and are checked before use.
	SystemParamsObj spObj = (SystemParamsObj) propManager.getProp("system-parameters", "");

	if( is114Mode && spObj.getIpsObj() != null)
	    globalIPSEnabledIn114Mode = spObj.getIpsObj().isEnabled();

	globalQuotaEnabled = false;

	// Show quota checkbox if the version is 11.9 or later (not in template mode 11.0 or 11.4)
	
	includeQuotaChkbox = true;

	// In template mode the quota checkbox is hidden only for the v11_0 and v11_4 template modes;
	// outside template mode it follows ConfigUtils.isBelowVersion119.
	if(propManager.isTemplateMode())
	{
	    Version.TemplateMode templateMode = ((VPMPropertyManager) propManager).getTemplateMode();
	    if (templateMode == Version.TemplateMode.v11_0 || templateMode == Version.TemplateMode.v11_4)
		includeQuotaChkbox = false;
	}
	else
	    includeQuotaChkbox = !ConfigUtils.isBelowVersion119(propManager);

	if(includeQuotaChkbox && spObj.getQuotaConf() != null)
	{
	    globalQuotaEnabled = spObj.getQuotaConf().isEnabled();

	    // The alias hash is built only when it will be used, i.e. when quota can be shown and is
	    // globally on.
	    if(globalQuotaEnabled)
		aliasHash= AliasUtils.buildAliasWithUserHash(propManager);
	}

	try
	{
	    // A feature counts as licensed when either the full or the trial status is non-negative;
	    // e.g. a full status of -1 with a trial status of 0 still sets hasIPSLicense.
	    int status = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_IPS);
	    int statusTrial = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_IPS_TRIAL);
	    
	    if( status < 0 && statusTrial < 0 )
		hasIPSLicense = false;
	    else
		hasIPSLicense = true;

	    status = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL);
	    statusTrial = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL_TRIAL);
	    
	    if(status < 0 && statusTrial < 0)
		hasAppControlLicense = false;
	    else
		hasAppControlLicense = true;
	}
	catch(Throwable t)
	{
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}

	// New policies get a unique name derived from their service before the name field is filled.
	if (newMode)
	{
	    String name = NameGenerator.getUniquePolicyName(
		    cloneObj.getService(),
		    propManager);
	    cloneObj.setName(name);
	}

	proxyService = false;
	containProxyActions = false;

	// The service is looked up by the clone's service name; if it no longer exists, the user is
	// told and the policy is switched to the Any service, whose lookup is expected to succeed.
	ServiceObj serviceObj = (ServiceObj) propManager.getProp("service", cloneObj.getService());

	if (serviceObj != null)
	    proxyService = serviceObj.isProxyService();
	else
	{
	    UtilDialog.info(getTopLevelAncestor(),
		msgServiceMissing,
		GENERIC_DIALOG_TITLE);
	    
	    serviceObj = (ServiceObj) propManager.getProp("service", "Any");
	    cloneObj.setService(serviceObj.getName());
	}

	// Service settings are taken from whichever service object is now in use, the original or Any.
	serviceSettings = serviceObj.getSettingObjs();

	// proxyActionEntries returns an empty array for a non-proxy service, so this flag is set only
	// for a proxy service with at least one matching proxy action.
	if (proxyActionEntries(cloneObj.getService()).length > 0)
	    containProxyActions = true;

	allowSettingIdleTimeout = true;

	if (serviceObj != null)
	{
	    ServiceSettingObj [] settings = serviceObj.getSettingObjs();

	    // Idle timeout is disallowed only for a service with exactly one setting whose protocol is
	    // ICMP; a service with ICMP plus a TCP setting keeps it.
	    if (settings.length == 1)
	    {
		if (settings[0].getProtocol().equals("ICMP"))
		    allowSettingIdleTimeout = false;
	    }
	}

	if (!allowSettingIdleTimeout)
	{
	    // The zero timeout is written into both the original and the cloned policy.
	    polWrapperObj.getPolicyObj().setIdleTimeout(0);
	    cloneObj.setIdleTimeout(0);
	}

	multiWanEnabled = false;

	// Multi-WAN counts as enabled only outside drop-in and bridge mode and with more than one
	// external interface; e.g. two external interfaces in routed mode enable it, while the same
	// two in bridge mode do not.
	if( ConfigUtils.isDropInMode(propManager) == false &&
	    ConfigUtils.isBridgeMode(propManager) == false &&
	    ConfigUtils.getAllExternalInterfaceObjs(propManager).size() > 1)
	    multiWanEnabled = true;

	// Wraps the clone's policy-routing reference; the routing checkbox, interface combo and
	// failover controls edit this wrapper, and ok saves it under the policy name or deletes it.
	polRoutUI = new PolicyRoutingUI(propManager, cloneObj.getPolicyRouting());

	hasPolicyRoutingLicense = false;
	hasServerLoadSharingLicense = false;

	try
	{
	    // A missing licence manager is logged and leaves both routing-related licences false.
	    ILicenseManager lm = propManager.getLicenseManager();

	    if(lm == null)
		logger.error("The license manager is not available");
	    else
	    {
		hasPolicyRoutingLicense = lm.getFeatureStatus(Feature.FEATURE_V_POLICY_ROUTING) >= 0 ? true : false;

		hasServerLoadSharingLicense = lm.getFeatureStatus(Feature.FEATURE_V_SERVER_LOAD_BALANCING) >= 0 ? true : false;
	    }
	}
	catch(Throwable t)
	{
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}

	// Counted once here; later changes are tracked locally as addresses are added and removed.
	fqdnCount = WFSFQDNObj.getInUseFQDNCount(propManager);
    }

    /**
     * Builds the new-style traffic-management panel: a titled border around a SpringLayout grid
     * whose rows hold a label, a combo, the edit and new/clone buttons, and horizontal glue, one
     * row for forward and one for reverse.
     */
    @SuppressWarnings("unchecked")
    private JPanel createTrafficMgmtPanel()
    {
	// Titled panel holding the forward and reverse action rows
	JPanel tmp = new JPanel(new GridBagLayout());

	tmp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trafficManagementBorderTitle),
	    BorderFactory.createEmptyBorder(0, 6, 5, 5)));

	JPanel flA = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	flA.add(btnTrafficMgmtForwardEdit);
	flA.add(Box.createHorizontalStrut(3));
	flA.add(btnTrafficMgmtForwardNewOrClone);

	JPanel fl = new JPanel(new SpringLayout());

	// Add the action grid to the advanced container
	pnlAdvancedCont.add(fl);

	fl.add(lblTrafficMgmtForward);
	fl.add(cbxTrafficMgmtForward);
	fl.add(flA);
	fl.add(Box.createHorizontalGlue());

	JPanel flB = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	flB.add(btnTrafficMgmtReverseEdit);
	flB.add(Box.createHorizontalStrut(3));
	flB.add(btnTrafficMgmtReverseNewOrClone);


	fl.add(lblTrafficMgmtReverse);
	fl.add(cbxTrafficMgmtReverse);
	fl.add(flB);
	fl.add(Box.createHorizontalGlue());

	// Two rows of four cells starting at 0,0, with 11 pixels between columns and 5 between rows.
	SpringUtilities.makeCompactGrid(fl, 2, 4, 0, 0, 11, 5 /*yPad*/);

	tmp.add(fl);

	// Both action combos take the old combo's height with a fixed width of 150 pixels, the same
	// width given to cbxTrafficMgmt and cbxSchedule, so the columns line up.
	Dimension d = cbxTrafficMgmt.getPreferredSize();
	cbxTrafficMgmtForward.setPreferredSize(new Dimension(150, d.height));
	cbxTrafficMgmtForward.setMaximumSize(new Dimension(150, d.height));
	cbxTrafficMgmtReverse.setPreferredSize(new Dimension(150, d.height));
	cbxTrafficMgmtReverse.setMaximumSize(new Dimension(150, d.height));
	lblTrafficMgmtForward.setHorizontalAlignment(SwingConstants.TRAILING);
	lblTrafficMgmtReverse.setHorizontalAlignment(SwingConstants.TRAILING);

	return tmp;
    }

    /**
     * Creates a panel with combo box to select connection rate.
     * 
     */
    private JPanel createConnectionRatePanel()
    {
	// Builds the titled connection-rate box: the No Limit/Custom combo with its spinner on one
	// row, and the alarm checkbox with its Notification button on the next.
	JPanel tmp = new JPanel(new GridBagLayout());

	tmp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(connRateBorderTitle),
	    BorderFactory.createEmptyBorder(0, 6, 5, 5)));

	// Show the rate spinner only when the custom entry is selected
	cbxConnRate.addItemListener(new ItemListener()
	{
	    public void itemStateChanged(ItemEvent e)
	    {
		// Only the SELECTED half of a change is handled; the Custom entry shows the spinner and
		// moves focus into it, any other entry hides it, and syncValues then stores a rate of 0.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
		    String selectedItem = (String) cbxConnRate.getSelectedItem();

		    if (selectedItem != null && selectedItem.equals(CUSTOM_LABEL))
		    {
			spnConnRate.setVisible(true);
			spnConnRate.requestFocusInWindow();
		    }
		    else
		    {
			spnConnRate.setVisible(false);
		    }
		}
	    }
	});

	// A blank TrafficMgmtObj supplies the default connection rate; anything outside 1 to 100000
	// falls back to 100, e.g. a default of 0 gives a spinner that starts at 100.
	TrafficMgmtObj tmpTrafficMgmtObj = new TrafficMgmtObj("");
	int initValue = tmpTrafficMgmtObj.getConnectionRate();

	// default to 100 when the initial value is out of range

	if (initValue < 1 || initValue > 100000)
	    initValue = 100;

	// The field is replaced here; the item listener above reads the field when an event arrives,
	// so it acts on this new spinner rather than the one created with the field.
	spnConnRate = new IntSpinner(initValue, 1, 100000, 1);

	ckbEnableAlarm.setText(ckbBoxEnableAlarm);

	// The Notification button follows the alarm checkbox on every change of its state.
	ckbEnableAlarm.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent evt) {
		btnAlarmConfig.setEnabled(ckbEnableAlarm.isSelected());
	    }

	});

	btnAlarmConfig.setActionCommand("Alarm...");
	btnAlarmConfig.setText(alarmConfigBtn);
	// Starts disabled; guiComponentsState and setGUIEnabled enable it only when the pane is active
	// and the alarm box is ticked.
	btnAlarmConfig.setEnabled(false);

	btnAlarmConfig.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Copies the alarm's trap, remote-action, interval and repeat settings into a
		// LogNotificationObj for the shared notification dialog, and copies them back only when
		// the dialog returns 0.
		LogNotificationObj obj = new LogNotificationObj();

		obj.setSnmpTrapEnabled(clonedAlarmObj.getTrapEnable());
		obj.setNotificationEnabled(clonedAlarmObj.getRmtActionEnable());
		obj.setNotificationType(clonedAlarmObj.getRmtActionType());
		obj.setLaunchInterval(clonedAlarmObj.getLaunchInterval());
		obj.setRepeatCount(clonedAlarmObj.getRepeatCount());

		Container topLevel = getTopLevelAncestor();
		CommonPropDialog dlg;

		// Dialogs need an owner window; the top-level ancestor is treated as a Dialog when it is
		// one and otherwise cast to Frame, a pattern repeated by every dialog opened from this
		// pane.
		if( topLevel instanceof Dialog )
		{
		    dlg = new NotificationDialog((Dialog) topLevel, obj, true, propManager);
		}
		else
		{
		    dlg = new NotificationDialog((Frame) topLevel, obj, true, propManager);
		}

		dlg.snapToCenter(topLevel);
		dlg.setVisible(true);

		if (dlg.getReturnCode() == 0) {
		    clonedAlarmObj.setTrapEnable(obj.isSnmpTrapEnabled());
		    clonedAlarmObj.setRmtActionEnable(obj.isNotificationEnabled());
		    clonedAlarmObj.setRmtActionType(obj.getNotificationType());
		    clonedAlarmObj.setLaunchInterval(obj.getLaunchInterval());
		    clonedAlarmObj.setRepeatCount(obj.getRepeatCount());
		}
	    }
	});

	JPanel rowOne = new JPanel(new BorderLayout(5, 5));
	rowOne.add(cbxConnRate, BorderLayout.CENTER);
	rowOne.add(spnConnRate, BorderLayout.EAST);

	JPanel rowTwo = new JPanel(new BorderLayout(5, 5));

	rowTwo.add(ckbEnableAlarm, BorderLayout.CENTER);
	rowTwo.add(btnAlarmConfig, BorderLayout.EAST);

	// The GridBagLayout given at construction is replaced by a two-row, one-column grid with
	// 5-pixel gaps.
	tmp.setLayout(new GridLayout(2, 1, 5, 5));
	tmp.add(rowOne);
	tmp.add(rowTwo);

	return tmp;
    }

	
	
	/**
	 * Lays out the whole pane and registers listeners; it reads is114Mode, includeQuotaChkbox and
	 * the template mode set by initData, so initData must run first, and most listeners only
	 * forward to named handler methods below.
	 */
	private void jbInit() throws Exception
	{
		// Mnemonics and tooltips come from the static text fields filled when the class loaded.
		ckbUsePolRouting.setMnemonic(pMne);
		ckbEnableSticky.setMnemonic(tMne);
		btnProxyClone.setToolTipText(cloneProxyTooltipTxt);
		btnProxyEdit.setToolTipText(viewEditProxyTooltipTxt);
		btnAppActionClone.setToolTipText(cloneAppControlTooltipTxt);
		btnAppActionEdit.setToolTipText(viewEditAppControlTooltipTxt);
		btnScheduleEdit.setToolTipText(viewEditScheduleTooltipTxt);
		btnTrafficMgmtEdit.setToolTipText(viewEditTrafficManagementTooltipTxt);
		btnScheduleNewOrClone.setToolTipText(newCloneScheduleTooltipTxt);
		btnTrafficMgmtNewOrClone.setToolTipText(newCloneTrafficManagementTooltipTxt);
        ckbSpecifySrcDnatIP.setToolTipText(USER_DNAT_INFO);
        
        btnTrafficMgmtForwardEdit.setToolTipText(viewEditTrafficManagementTooltipTxt);
        btnTrafficMgmtForwardNewOrClone.setToolTipText(newCloneTrafficManagementTooltipTxt);
        btnTrafficMgmtReverseEdit.setToolTipText(viewEditTrafficManagementTooltipTxt);
        btnTrafficMgmtReverseNewOrClone.setToolTipText(newCloneTrafficManagementTooltipTxt);
		
        // All edit buttons share one icon and all new/clone buttons another, looked up through
        // VpmUIManager by key.
        Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
        Icon newIcon = VpmUIManager.getIcon("button.new.icon");
        btnProxyEdit.setIcon(editIcon);
        btnProxyClone.setIcon(newIcon);
        btnAppActionEdit.setIcon(editIcon);
        btnAppActionClone.setIcon(newIcon);
        btnTrafficMgmtEdit.setIcon(editIcon);
        btnTrafficMgmtNewOrClone.setIcon(newIcon);
        btnScheduleEdit.setIcon(editIcon);
        btnScheduleNewOrClone.setIcon(newIcon);
        btnTrafficMgmtForwardEdit.setIcon(editIcon);
        btnTrafficMgmtForwardNewOrClone.setIcon(newIcon);
        btnTrafficMgmtReverseEdit.setIcon(editIcon);
        btnTrafficMgmtReverseNewOrClone.setIcon(newIcon);
        
        btnConfigureTrafficMgmt.setText(trafficManagementConfigureBtn);
        
        JButton[] icoBtnList = new JButton[]{
        		btnProxyEdit, btnProxyClone, 
        		btnAppActionEdit, btnAppActionClone, 
        		btnTrafficMgmtEdit, btnTrafficMgmtNewOrClone,
        		btnScheduleEdit, btnScheduleNewOrClone,
        		btnTrafficMgmtForwardEdit, btnTrafficMgmtForwardNewOrClone,
        		btnTrafficMgmtReverseEdit, btnTrafficMgmtReverseNewOrClone};
        // Every icon button is forced to 21 by 21 pixels, both preferred and maximum, so rows of
        // combos and buttons stay compact.
        Dimension icoBtnSize = new Dimension(21,21);
        for(JButton btn : icoBtnList)
        { btn.setPreferredSize(icoBtnSize);
          btn.setMaximumSize(icoBtnSize);
        }
        
        //////////////////////////////////////////////////////////////
        // 对齐"From"和"To"部分的按钮宽度
        JButton[] lstBtnList = new JButton[]
        	{ btnFromAdd, btnFromEdit, btnFromRemove, btnToAdd, btnToEdit, btnToRemove };
        // After smallButton shrinks each of the six list buttons, all of them get the widest
        // preferred width; e.g. widths 50, 40 and 60 all become 60, and starting at 1 keeps the
        // width positive.
        int max_width = 1;
        for(JButton btn : lstBtnList) {
        	UIUtils.smallButton(btn);
        	max_width = Math.max(max_width, btn.getPreferredSize().width);
        }
        for(JButton btn : lstBtnList)
        { btn.setPreferredSize(new Dimension(max_width,btn.getPreferredSize().height));
        }
        // 对齐完毕
        //////////////////////////////////////////////////////////////
        
		scpServiceSettings.getViewport().setBackground(Color.white);
		// Starts with the network NAT mode selected; populateValues may change it.
		rdbDnatGlobal.setSelected(true); // Radio Button Initial State
		
		String sec_text = TimeInputPanel.SECONDS;
		String min_text = TimeInputPanel.MINUTES;
		String hr_text = TimeInputPanel.HOURS;
		String[] timeUnits_ = { sec_text, min_text, hr_text };
		
		// Upper bound in seconds; the minute and hour limits come from integer division:
		// 42949672/60 = 715827 minutes and 42949672/3600 = 11930 hours, so every unit's maximum
		// fits the same number of seconds.
		int max_sec = 42949672; // ~ 497 days
		int max_min = max_sec/60;
		int max_hour = max_sec/3600;
		// Each unit gets its own range with a lower bound of 1; the starting values are 180
		// seconds, 3 minutes and 1 hour.
		pnlStickyTimeSetting = new TimeInputPanel("",timeUnits_);
		pnlStickyTimeSetting.setRange(180, 1, max_sec, 1, sec_text);
		pnlStickyTimeSetting.setRange(3, 1, max_min, 1, min_text);
		pnlStickyTimeSetting.setRange(1, 1, max_hour, 1, hr_text);
		/////////////////////

		this.setLayout(new BorderLayout(0, 11));
		
		// The north row holds the name label, the name field taking the spare width, and the
		// Enable checkbox.
		JPanel pnNorth = new JPanel(new BorderLayout( 11, 0 ));
			this.add( pnNorth, BorderLayout.NORTH );
			
			pnNorth.add( lblName, BorderLayout.WEST );
			pnNorth.add( txtName, BorderLayout.CENTER );
			pnNorth.add( ckbEnableService, BorderLayout.EAST );
		
		// Three top-level tabs follow: Policy, Properties and Advanced.
		this.add(tbpCont, BorderLayout.CENTER);
			tbpCont.add(pnlPolicyCont, policyTabLbl);
			VerticalFlowLayout v6 = new VerticalFlowLayout();
			v6.setHgap(0);
			v6.setVgap(1);
			// VerticalFlowLayout stacks the Policy tab's rows with no horizontal gap and 1 pixel
			// between rows.
			pnlPolicyCont.setLayout(v6);
			pnlPolicyCont.setBorder(new EmptyBorder(6,6,5,5));
			{
				pnlPolicyCont.add(Box.createVerticalStrut(2));
				
				// 插入下拉框
				JPanel pnlActionCont = new JPanel( new BorderLayout(9,2) );
				// The action row puts its label on top, the action combo on the left and the
				// reject combo in the remaining width.
				pnlPolicyCont.add( pnlActionCont );
				pnlActionCont.add(lblFirewallAction, BorderLayout.NORTH);
				pnlActionCont.add( cbxFirewallAction, BorderLayout.WEST );
				pnlActionCont.add( cbxFirewallRejectAction, BorderLayout.CENTER );
				Dimension cbxFirewallAction_pref = cbxFirewallAction.getPreferredSize();
				// The action combo is fixed at 160 pixels wide while keeping its own height.
				cbxFirewallAction.setPreferredSize(new Dimension(160,cbxFirewallAction_pref.height));
				pnlPolicyCont.add(Box.createVerticalStrut(5));
				
				// 插入From地址
				JPanel pnlFrom = new JPanel(new BorderLayout(0,2));
				// The From box is a titled, etched border around the scrollable list and a
				// right-aligned row of Add, Edit and Remove buttons.
				pnlPolicyCont.add( pnlFrom );
				pnlFrom.setBorder(BorderFactory.createCompoundBorder(
						new TitledBorder( BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)),fromBorderTitle),
						BorderFactory.createEmptyBorder(0,3,2,2)));
					//此处加上JScrollPane用于列表的显示
					scpFrom.getViewport().add(lstFrom, null);
					pnlFrom.add( scpFrom, BorderLayout.CENTER );
					Dimension scpFrom_pref = scpFrom.getPreferredSize();
					// The list scroll area is forced to 90 pixels tall; the width stays at the
					// layout's preference. The To list gets the same height.
					scpFrom.setPreferredSize(new Dimension(scpFrom_pref.width, 90));
					// 此处使用FlowLayout把按钮放在From面板下方并靠右对齐
					JPanel pnl_fromBtnsCont = new JPanel(new FlowLayout(FlowLayout.TRAILING,0,0));
					pnlFrom.add( pnl_fromBtnsCont, BorderLayout.SOUTH );
						JPanel pnl_fromBtnsCont_border = new JPanel();
						pnl_fromBtnsCont.add(pnl_fromBtnsCont_border);
							// A GridLayout with 5-pixel gaps gives the three buttons equal widths,
							// matching the widths set earlier.
							GridLayout fromBtns_layout = new GridLayout();
							fromBtns_layout.setHgap(5);
							pnl_fromBtnsCont_border.setLayout( fromBtns_layout );
							pnl_fromBtnsCont_border.add( btnFromAdd, null );
							pnl_fromBtnsCont_border.add( btnFromEdit, null );
							pnl_fromBtnsCont_border.add( btnFromRemove, null );
				
				// 插入To地址
				JPanel pnlTo = new JPanel();
				// The To box stacks the address list, its buttons and the routing panel, which
				// initialize shows only with multi-WAN or a BOVPN virtual interface.
				pnlPolicyCont.add( pnlTo );
				pnlTo.setBorder(BorderFactory.createCompoundBorder(
						new TitledBorder( BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)), toBorderTitle ),
								BorderFactory.createEmptyBorder(0,3,2,2)));
					VerticalFlowLayout vfl_pnl_To = new VerticalFlowLayout();
					vfl_pnl_To.setHgap(0);
					vfl_pnl_To.setVgap(0);
					pnlTo.setLayout(vfl_pnl_To);
					
					//此处加上JScrollPane用于列表的显示
					JPanel pnl_toAddrs = new JPanel(new BorderLayout(0,2));
					pnlTo.add( pnl_toAddrs );
					scpTo.getViewport().add(lstTo, null);
					pnl_toAddrs.add( scpTo, BorderLayout.CENTER );
					Dimension scpTo_pref = scpTo.getPreferredSize();
					scpTo.setPreferredSize(new Dimension(scpTo_pref.width, 90));
					// 此处使用FlowLayout把按钮放在To面板下方并靠右对齐
					JPanel pnl_toBtnsCont = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
					pnl_toAddrs.add( pnl_toBtnsCont, BorderLayout.SOUTH );
						JPanel pnl_toBtnsCont_border = new JPanel();
						pnl_toBtnsCont.add( pnl_toBtnsCont_border );
							GridLayout gl3 = new GridLayout();
							gl3.setHgap(5);
							pnl_toBtnsCont_border.setLayout(gl3);
							pnl_toBtnsCont_border.add( btnToAdd );
							pnl_toBtnsCont_border.add( btnToEdit );
							pnl_toBtnsCont_border.add( btnToRemove );
							
					// 在To面板中插入pnlToPolRouting的内容
					pnlTo.add( pnlToPolRouting );
					// The routing panel puts its prompt on top, the routing checkbox on the left
					// and the interface combo plus failover controls in the centre.
					pnlToPolRouting.setLayout( new BorderLayout(15, 5) );
					pnlToPolRouting.setBorder( new EmptyBorder(11, 5, 0, 0) );
					pnlToPolRouting.add( lblPolRoutingTxt1, BorderLayout.NORTH );
					
					pnlToPolRouting.add( ckbUsePolRouting, BorderLayout.WEST );
					ckbUsePolRouting.setVerticalAlignment( SwingConstants.TOP );
					
					JPanel pnlPolRoutingBuf = new JPanel( new BorderLayout(0,3) );
					pnlToPolRouting.add( pnlPolRoutingBuf, BorderLayout.CENTER );
					pnlPolRoutingBuf.add( cbxPolRoutingIntf, BorderLayout.CENTER );
					JPanel pnlFledtBuf = new JPanel( new FlowLayout(FlowLayout.LEADING, 0, 0) );
					pnlPolRoutingBuf.add( pnlFledtBuf, BorderLayout.SOUTH );
						pnlFledtBuf.add( ckbFailover );
						pnlFledtBuf.add( Box.createHorizontalStrut(11) );
						pnlFledtBuf.add( btnFailoverConf);
						
					// This check uses the is114Mode field, like the app-control and IPS rows
					// below.
					if( is114Mode ) {
						// The note about non-IPSec traffic is added only in 114 mode;
						// setFailoverControlState later hides it for BOVPN virtual interfaces.
						JPanel gbcBuf = new JPanel( new GridBagLayout() );
						pnlToPolRouting.add( gbcBuf, BorderLayout.SOUTH );
						gbcBuf.add( lblApplyToNonIpsec, 
									new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,new Insets(0,20,0,0), 0,0) );
					}
					
					//设置按钮不要太大
					UIUtils.smallButton(btnFailoverConf);
				// ~End To
					
				pnlPolicyCont.add(Box.createVerticalStrut(7));
				// 插入Application Blocking
				JPanel cbx2btnsPanel = new JPanel( new BorderLayout(5,0) );
				// cbxAppAction is fixed at 140 pixels; the proxy row below copies this row's
				// preferred size so both rows line up.
				Dimension cbxProxy_pref = cbxAppAction.getPreferredSize();
				cbxAppAction.setPreferredSize(new Dimension(140, cbxProxy_pref.height));
				cbx2btnsPanel.add( ckbAppAction, BorderLayout.WEST);
				cbx2btnsPanel.add( cbxAppAction, BorderLayout.EAST);
				
				JPanel pnlP = new JPanel(new FlowLayout(FlowLayout.LEADING, 0,0));
				// The application-control row is built either way but added to the tab only in 114
				// mode; its widgets are still filled and updated when it is not shown.
				if( is114Mode )
					pnlPolicyCont.add( pnlP );
				pnlP.add( cbx2btnsPanel );
				pnlP.add( Box.createHorizontalStrut(11) );
				pnlP.add( btnAppActionEdit );
				pnlP.add( Box.createHorizontalStrut(3) );
				pnlP.add( btnAppActionClone );
			
			// The IPS checkbox is likewise added only in 114 mode.
			if( is114Mode )
					pnlPolicyCont.add( ckbEnableIPS );
			
                // The quota checkbox appears only when initData decided to include it.
                if (includeQuotaChkbox)
                        pnlPolicyCont.add( ckbEnableQuota );
				
				// 插入Proxy
				JPanel cbxsPanel = new JPanel(new BorderLayout(5,0));
				lblProxy.setBorder(new EmptyBorder(0,5,0,0));
				cbxsPanel.add( lblProxy, BorderLayout.WEST);
				cbxsPanel.add( cbxProxy, BorderLayout.CENTER);
				// The proxy row takes the application-control row's preferred size, so the edit
				// and clone buttons of both rows start at the same x position.
				cbxsPanel.setPreferredSize(cbx2btnsPanel.getPreferredSize());
			
				JPanel pnlQ = new JPanel(new FlowLayout(FlowLayout.LEADING, 0,0));
				
				pnlPolicyCont.add(Box.createVerticalStrut(7));
				pnlPolicyCont.add( pnlQ );
				pnlQ.add( cbxsPanel );
				pnlQ.add( Box.createHorizontalStrut(11) );
				pnlQ.add( btnProxyEdit );
				pnlQ.add( Box.createHorizontalStrut(3) );
				pnlQ.add( btnProxyClone );
			}
				
			// The Properties tab holds the service details, comment, optional policy tags, logging
			// button, auto-block checkbox and idle-timeout row.
			tbpCont.add(pnlPropertiesCont,propertiesTabLbl);
            
			VerticalFlowLayout v7 = new VerticalFlowLayout();
			v7.setHgap(0);
			v7.setVgap(3);
			pnlPropertiesCont.setLayout(v7);
			pnlPropertiesCont.setBorder(new EmptyBorder(6,6,5,5));
			{
				// The service name label shows the clone's service, set in populateValues.
				JPanel serviceLbl = new JPanel( new BorderLayout(7,0) );
				pnlPropertiesCont.add( serviceLbl );
				serviceLbl.add( lblService, BorderLayout.WEST );
                serviceLbl.add( lblServiceVal, BorderLayout.CENTER );
				// 插入Service Settings面板
                scpServiceSettings.getViewport().add(tblServiceDetails, null);
				pnlPropertiesCont.add( scpServiceSettings );
				Dimension scpServiceSettings_pref = scpServiceSettings.getPreferredSize();
				// The service-details table area is fixed at 76 pixels tall.
				scpServiceSettings.setPreferredSize(new Dimension(scpServiceSettings_pref.width, 76));
				
				pnlPropertiesCont.add(Box.createVerticalStrut(2));
				// 插入Service Comment
				JPanel pnl_servComm = new JPanel(new BorderLayout(0,3));
				pnlPropertiesCont.add( pnl_servComm );
				pnl_servComm.add( lblServiceComment, BorderLayout.NORTH );
				scpComment.getViewport().add( txtComment, null );
				txtComment.setMargin( new Insets(0,3,3,3) );
				pnl_servComm.add( scpComment, BorderLayout.CENTER );
				Dimension scpComment_pref = scpComment.getPreferredSize();
				scpComment.setPreferredSize( new Dimension(scpComment_pref.width,55) );
				
				// 插入Policy Tags
				if( ((VPMPropertyManager)propManager).supportsPolicyTags() ) {
					// The tag row is built only when the property manager supports policy tags;
					// its Edit button is still enabled and disabled by the state methods either
					// way.
					pnlPropertiesCont.add(Box.createVerticalStrut(7));
					JPanel pnlPolicyTags = new JPanel();
					pnlPolicyTags.setLayout( new GridBagLayout() );
					pnlPropertiesCont.add( pnlPolicyTags );
					
					txtPolicyTags.setEditable(false);
		
					// Tags are shown as read-only HTML; the style rule makes the body use the
					// look-and-feel label font, e.g. a 12-point family F gives body { font-family:
					// F; font-size: 12pt; }.
					txtPolicyTags.setEditorKit(new HTMLEditorKit());
					Font font = UIManager.getFont("Label.font");
		            String bodyRule = "body { font-family: " + font.getFamily() + "; " +
		                            "font-size: " + font.getSize() + "pt; }";
					((HTMLDocument)txtPolicyTags.getDocument()).getStyleSheet().addRule(bodyRule);
					
					JScrollPane buf = new JScrollPane(txtPolicyTags);
					Dimension txtPolicyTags_pref = buf.getPreferredSize();
					// The tag view is fixed at 45 pixels tall with its preferred width.
					buf.setPreferredSize(new Dimension((int)txtPolicyTags_pref.getWidth(), 45));
											
					// 插入policy tags标签
					pnlPolicyTags.add( lblPolicyTag, new GridBagConstraints(0,0,1,1,0,0,
																GridBagConstraints.WEST, GridBagConstraints.NONE,
																new Insets(0,0,2,0),0,0));
					// 插入policy tags内容
					pnlPolicyTags.add( buf, new GridBagConstraints(0,1,0,1,1.0,0,
																	GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
																	new Insets(0,0,5,0),0,0));
					// 插入policy tags Edit按钮
					UIUtils.smallButton( btnPolicyTags );
					// Label, tag view and button are stacked in three GridBag rows; the view fills
					// the width with weightx 1.
					pnlPolicyTags.add( btnPolicyTags, new GridBagConstraints(0,2,1,1,0,0,
																	GridBagConstraints.WEST, GridBagConstraints.NONE,
																	new Insets(0,0,0,0),0,0));
				} // ?supportsPolicyTags
                
				// Logging, Idle Timeout Settings
                pnlPropertiesCont.add(Box.createVerticalStrut(35));
				// A 35-pixel strut above separates the logging block from the comment and tags.
				JPanel pnlLog = new JPanel(new BorderLayout());
                pnlPropertiesCont.add(pnlLog);
                pnlLog.add(btnLogging,BorderLayout.WEST);
                UIUtils.smallButton(btnLogging);
                
				pnlPropertiesCont.add(Box.createVerticalStrut(7));
                pnlPropertiesCont.add(ckbAutoBlock);
                
                // The idle-timeout row is checkbox, spinner and seconds label; guiComponentsState
                // hides the spinner and label while the box is unticked.
                JPanel pnlIdleTime = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
                pnlPropertiesCont.add(pnlIdleTime);
                pnlIdleTime.add(ckbIdleTimeout);
                pnlIdleTime.add(Box.createHorizontalStrut(11));
                pnlIdleTime.add(spnIdleTimeout);
                pnlIdleTime.add(Box.createHorizontalStrut(11));
                pnlIdleTime.add(lblIdleTimeoutSecond);
                Dimension buf = spnIdleTimeout.getPreferredSize();
                // The spinner is fixed at 100 pixels wide.
                spnIdleTimeout.setPreferredSize(new Dimension(100, buf.height));
                
                
			}
			
			// The Advanced tab stacks schedule, the traffic-management variants, connection rate,
			// ICMP handling and, outside template mode, the NAT/QoS/sticky sub-tabs.
			tbpCont.add(pnlAdvancedCont, advancedTabLbl);
			VerticalFlowLayout v8 = new VerticalFlowLayout();
			v8.setHgap(0);
			v8.setVgap(5);
			// Horizontal and vertical fill let the stacked panels take the tab's width and the
			// glue at the end take spare height.
			v8.setHorizontalFill(true);
			v8.setVerticalFill(true);
			pnlAdvancedCont.setLayout(v8);
			pnlAdvancedCont.setBorder(new EmptyBorder(6,6,5,5));
			{
				JPanel pnlEdit = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
				pnlEdit.add(btnScheduleEdit);
				pnlEdit.add(Box.createHorizontalStrut(3));
				pnlEdit.add(btnScheduleNewOrClone);
				
				JPanel pnlEdit1 = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
				pnlEdit1.add(btnTrafficMgmtEdit);
				pnlEdit1.add(Box.createHorizontalStrut(3));
				pnlEdit1.add(btnTrafficMgmtNewOrClone);
				
				// Schedule row: one row of four cells, label, combo, buttons and glue, with
				// 11-pixel column gaps.
				JPanel pnlSchedule = new JPanel(new SpringLayout());
				pnlAdvancedCont.add(pnlSchedule);
				pnlSchedule.add(lblSchedule);
				pnlSchedule.add(cbxSchedule);
				pnlSchedule.add(pnlEdit);
				pnlSchedule.add( Box.createHorizontalGlue() );
				SpringUtilities.makeCompactGrid(pnlSchedule,
						1, 4,				//rows, cols
						0, 0, 				//initX, initY
						11, 5 ); //xPad, yPad
				
				////////////////////////////////////////////////
				pnlTrafficMgmtOld = new JPanel(new SpringLayout());
				// The old-style traffic-management row uses the same four-cell layout as the
				// schedule row.
				pnlAdvancedCont.add(pnlTrafficMgmtOld);
				pnlTrafficMgmtOld.add(lblTrafficMgmt);
				pnlTrafficMgmtOld.add( cbxTrafficMgmt );
				pnlTrafficMgmtOld.add( pnlEdit1 );
				pnlTrafficMgmtOld.add( Box.createHorizontalGlue() ); 
				SpringUtilities.makeCompactGrid(pnlTrafficMgmtOld,
						1, 4,				//rows, cols
						0, 0, 				//initX, initY
						11, 5 ); //xPad, yPad
				
				// Both combos are fixed at 150 pixels wide for preferred and maximum size, so
				// SpringLayout cannot widen them.
				Dimension cbxTrafficMgmt_pref = cbxTrafficMgmt.getPreferredSize();
				cbxTrafficMgmt.setPreferredSize( new Dimension(150, cbxTrafficMgmt_pref.height) );
				cbxTrafficMgmt.setMaximumSize(new Dimension(150, cbxTrafficMgmt_pref.height));
				Dimension cbxSchedule_pref = cbxSchedule.getPreferredSize();
				cbxSchedule.setPreferredSize( new Dimension(150, cbxSchedule_pref.height) );
				cbxSchedule.setMaximumSize(new Dimension(150, cbxSchedule_pref.height));
				
				lblSchedule.setHorizontalAlignment( SwingConstants.TRAILING );
				lblTrafficMgmt.setHorizontalAlignment( SwingConstants.TRAILING );

				// The schedule label takes the traffic-management label's width, so the two rows'
				// combos start at the same x position.
				lblSchedule.setPreferredSize(new Dimension(lblTrafficMgmt.getPreferredSize().width, cbxSchedule_pref.height));
				
				///////////////////////////////////////////////////
				pnlTrafficMgmt = new JPanel( new BorderLayout() );
				// The prompt panel shown while no traffic-management style is chosen holds an
				// explanation and the Set OS Compatibility button.
				pnlTrafficMgmt.setBorder(
						BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder( trafficManagementBorderTitle ),
								BorderFactory.createEmptyBorder(0,6,5,5)));

				// The prompt text is HTML so it wraps inside the border.
				JLabel tLbl = new JLabel( trafficManagementConfigureLbl );
				pnlTrafficMgmt.add( tLbl, BorderLayout.NORTH );
					JPanel pnlTr1 = new JPanel( new FlowLayout() );
					pnlTr1.add( btnConfigureTrafficMgmt );
						
					pnlTrafficMgmt.add( pnlTr1, BorderLayout.CENTER );
				pnlAdvancedCont.add(pnlTrafficMgmt);
				
				////////////////////////////////////////////////
				pnlTrafficMgmtNew = createTrafficMgmtPanel();
				// The new-style panel is built by createTrafficMgmtPanel and stacked after the
				// prompt.
				pnlAdvancedCont.add( pnlTrafficMgmtNew );
				// Called once all three alternative panels exist, to show the one matching the
				// template mode and traffic-management style and fill its combos.
				refreshTrafficMgmtComponent();
				
				// Connection Rate
				JPanel bw = createConnectionRatePanel();
				// The connection-rate panel comes after the traffic-management panels.
				pnlAdvancedCont.add( bw );
				
				
				// ICMP error handling is a titled row with the two-entry combo and the ICMP
				// Setting button.
				JPanel pnlError = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
				pnlAdvancedCont.add(pnlError);
				pnlError.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(icmpErrorHandlingBorderTitle),
						BorderFactory.createEmptyBorder(0,6,5,5)));
				pnlError.add(cbxICMP);
				pnlError.add(Box.createHorizontalStrut(11));
				pnlError.add(btnICMP);
				Dimension cbxICMP_pref = cbxICMP.getPreferredSize();
				// The ICMP combo is fixed at 175 pixels wide.
				cbxICMP.setPreferredSize(new Dimension( 175, cbxICMP_pref.height ));
				UIUtils.smallButton(btnICMP);
			}
			
			// The NAT, QoS and sticky sub-tabs are added only outside template mode; they are
			// still built below, so the rest of the code can read and set their controls in every
			// mode.
			if( !propManager.isTemplateMode() )
				pnlAdvancedCont.add( tbpAdvSub1 );
			
			// Vertical glue takes any spare height so the panels stay at the top of the tab.
			pnlAdvancedCont.add( Box.createVerticalGlue() );
			
			// NAT is the first sub-tab, QoS the second and sticky connection the third;
			// guiComponentsState relies on this order for reserved BOVPN policies.
			tbpAdvSub1.add(pnlTabNAT, natTabLbl);
			
			VerticalFlowLayout v1 = new VerticalFlowLayout();
			v1.setHgap(0);
			v1.setVgap(3);
			pnlTabNAT.setLayout(v1);
			pnlTabNAT.setBorder(new EmptyBorder(3,6,5,5));
			{
				// The NAT tab shows the precedence note, the 1-to-1 NAT box and the dynamic NAT
				// block.
				pnlTabNAT.add(lblNatDescr);
				pnlTabNAT.add( ckbOneToOneNAT );
				JPanel fe = new JPanel();
				pnlTabNAT.add(fe);
					VerticalFlowLayout vfl = new VerticalFlowLayout();
					vfl.setHgap(0); vfl.setVgap(1);
					fe.setLayout(vfl);
					fe.add( ckbDnat );
					// Only the two DNAT mode radios share a group; the DNAT checkbox itself is
					// independent.
					ButtonGroup bg = new ButtonGroup();
					bg.add(rdbDnatGlobal);
					bg.add(rdbDnatAllTraffic);
					// The radios are indented by 15 pixels under the DNAT checkbox.
					JPanel fBuf = new JPanel( new FlowLayout(FlowLayout.LEADING,0,0) );
					fe.add( fBuf );
					fBuf.setBorder(new EmptyBorder(0,15,0,0));
					fBuf.add( rdbDnatGlobal );
					JPanel fBuf2 = new JPanel( new FlowLayout(FlowLayout.LEADING,0,0) );
					fe.add( fBuf2 );
					fBuf2.setBorder(new EmptyBorder(0,15,0,0));
					fBuf2.add( rdbDnatAllTraffic );
					// The source-IP row is indented further, by 35 pixels, because it belongs to
					// the All traffic radio.
					JPanel fBuf3 = new JPanel( new FlowLayout(FlowLayout.LEADING,0,0) );
					fe.add( fBuf3 );
						fBuf3.setBorder(new EmptyBorder(0,35,0,0));
						fBuf3.add( ckbSpecifySrcDnatIP );
						fBuf3.add( Box.createHorizontalStrut(11) );
						fBuf3.add( txtSrcDnatIP );
						Dimension txtSrcDnatIP_pref = txtSrcDnatIP.getPreferredSize();
						// The source IP field is fixed at 130 pixels wide.
						txtSrcDnatIP.setPreferredSize(new Dimension(130,txtSrcDnatIP_pref.height));
			} // end of panel dynamic nat
			
			// The H323-ALG and SIP-ALG services get the per-media QoS panel and every other
			// service gets the marking-plus-priority panel; each builder attaches listeners to the
			// shared QoS widgets, and only one of them runs per pane.
			String _srv = cloneObj.getService();
			if( _srv != null &&
					( _srv.equalsIgnoreCase("H323-ALG") 
					  || _srv.equalsIgnoreCase("SIP-ALG") 
					) 
			 ) 
			{
		        tbpAdvSub1.add( createProxyQoSPanel(), qosTabLbl );
	        }
			else {
		        tbpAdvSub1.add( createQoSPanel(), qosTabLbl );
			}
			
			// The sticky tab may be removed again by initializeState when it does not apply.
			tbpAdvSub1.add(pnlStickyConn, stickyConnectionTabLbl);
			VerticalFlowLayout v20 = new VerticalFlowLayout();
			v20.setHgap(0);
			v20.setVgap(5);
			pnlStickyConn.setLayout(v20);
			pnlStickyConn.setBorder(new EmptyBorder(6,6,5,5));
			{
				// The description label's text is switched later by stickyConnectionDescr.
				pnlStickyConn.add( lblStickyConnDescr );
				
				// The override checkbox sits above the indented sticky row it controls.
				pnlStickyConn.add( ckbOverrideMultiWanSticky );
				
				// The sticky row is indented by 20 pixels and holds the sticky checkbox, the time
				// field and the unit combo taken from pnlStickyTimeSetting.
				JPanel pnlBuf1 = new JPanel( new FlowLayout(FlowLayout.LEADING,0,0) );
				pnlStickyConn.add( pnlBuf1 );
				pnlBuf1.setBorder(new EmptyBorder(0,20,0,0));
				pnlBuf1.add( ckbEnableSticky );
				pnlBuf1.add( Box.createHorizontalStrut(7) );
				pnlBuf1.add( pnlStickyTimeSetting.getTimeField() );
				pnlBuf1.add( Box.createHorizontalStrut(5) );
				pnlBuf1.add( pnlStickyTimeSetting.getUnitField() );
				
				Dimension timeFieldPref = pnlStickyTimeSetting.getTimeField().getPreferredSize();
				// The time field is fixed at 60 pixels and the unit combo at 80.
				pnlStickyTimeSetting.getTimeField().setPreferredSize( new Dimension(60, timeFieldPref.height) );
				
				Dimension unitFiedlPref = pnlStickyTimeSetting.getUnitField().getPreferredSize();
				pnlStickyTimeSetting.getUnitField().setPreferredSize( new Dimension(80, unitFiedlPref.height) );
			}
			
		// Listeners
		cbxFirewallAction.addItemListener(new ItemListener() {

			// Each registration below forwards to a named handler; those handlers catch and log
			// their own errors.
			public void itemStateChanged(ItemEvent e) {

				cbxFirewallAction_itemStateChanged(e);

			}

		});
		//////////////////////////////////
		cbxProxy.addItemListener(new ItemListener() {
			// A proxy selection only updates the proxy buttons and the combo color.
			public void itemStateChanged(ItemEvent e) {
				cbxProxy_itemStateChanged(e);
			}
		});
		// Clone and edit open the proxy-action dialog of the matching proxy type.
		btnProxyClone.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnProxyClone_actionPerformed(e);
			}

		});
		btnProxyEdit.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnProxyEdit_actionPerformed(e);
			}

		});
		//////////////////////////////////
		
		ckbAppAction.addItemListener(new ItemListener() {
			// Ticking or clearing app control only recomputes control states; the action name is
			// read in syncValues.
			public void itemStateChanged(ItemEvent evt) {
				guiComponentsState();
			}
		});
		
		cbxAppAction.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent evt)
            {
				try {
        			// Only the SELECTED half of a selection change is handled, so each change
        			// updates the two buttons and the color once.
        			if(evt.getStateChange() == ItemEvent.SELECTED)
        			{
        				JComboBox comboBox = (JComboBox)evt.getSource();
        				UIUtils.setEnabledEditButton(comboBox, btnAppActionEdit);
        				UIUtils.setEnabledEditButton(comboBox, btnAppActionClone);
        				UIUtils.setComboBoxForeground(comboBox);
        			}
				} catch (Throwable e) {
					e.printStackTrace();
					logger.error(e.getMessage(),e);
				}
            }
		});
		

		
		btnAppActionClone.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try{
					// Clone mode: when nothing, "[None]" or an empty name is selected an empty new
					// action is opened, otherwise the selected action is cloned; isTemplate is
					// passed as true in every case.
					CommonPropDialog apbd = null;
		        	boolean isTemplate = true;
		        	
		        	AppActionObj apao = 
		        		(AppActionObj)cbxAppAction.getSelectedItem();
		        	Container parent = getTopLevelAncestor();
		        	if( parent instanceof Dialog ) {
		        		String appActionName = null;
		        		if( apao != null )  
		        			appActionName = apao.getName();
		        		// "[None]", the empty name and a null name all count as no selection.
		        		if( appActionName == null || appActionName.equals("[None]") || appActionName.equals("")){
		        			apbd = new AppBlockingActionPropDialog((Dialog)parent, propManager, true, null, true, false, null,
		        					isTemplate);
		        		}
		        		else{
		                	apbd = new AppBlockingActionPropDialog((Dialog)parent, propManager, true, null, true, true, apao,
		                			isTemplate);
		        		}
		        		
		        	}
		        	else {
		        		String appActionName = null;
		        		if( apao != null )  
		        			appActionName = apao.getName();
		        		if( appActionName == null || appActionName.equals("[None]") || appActionName.equals("")){
		        			apbd = new AppBlockingActionPropDialog((Frame)parent, propManager, true, null, true, false, null,
		        					isTemplate);
		        		}
		        		else{
		                	apbd = new AppBlockingActionPropDialog((Frame)parent, propManager, true, null, true, true, apao,
		                			isTemplate);
		        		}
		        	}
		        	if( apbd != null ) {
			            apbd.snapToOffCenter(parent);
			            apbd.setVisible(true);

			            // On OK the combo is refilled from the property manager and the returned
			            // action selected; a null user object selects the empty name.
			            if( apbd.getReturnCode() == JOptionPane.OK_OPTION ) {
			            	String aName = "";
			            	AppActionObj newApao = (AppActionObj)apbd.getUserObject();
			                if( newApao != null )
			                    aName = newApao.getName();
			                UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), aName);
			                // The traffic-management helper is reused here; it enables the edit
			                // button unless the selected text is empty, "[None]" or the
			                // traffic-management none label.
			                setEnabledTrafficMgmtEditButton(cbxAppAction, btnAppActionEdit); 
			                // guiComponentsState runs after the refill so the app-control buttons
			                // reflect the new selection and the action rules.
			                guiComponentsState();
			                fireContentStatus(getContentState());
			            }
		        	}
		        	
				} 
			catch(Throwable err)
				{
					err.printStackTrace();
					logger.error(err.getMessage(),err);
		        	CommonUtils.showErrorDialog( getTopLevelAncestor(), err );
				}
			}// end of actionPerformde
		} );
		
		btnAppActionEdit.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try{

					AppActionObj apao_origin = (AppActionObj)cbxAppAction.getSelectedItem();
					// The combo is expected to always have a selection when Edit can be clicked.
					Assert.isTrue( apao_origin != null);
					String _name = apao_origin.getName();
					// "[None]" or an empty name cannot be edited, so nothing opens.
					if( _name == null || _name.equals("[None]") || _name.equals("") )
						return; //cant edit "none" 
					
					CommonPropDialog apbd = null;
		        	// Edit mode passes isClone false and the selected object itself, so the dialog
		        	// works on the stored action.
		        	boolean isTemplate = true;
					boolean isClone = false;
					Object field1 = null;
		        	Container parent = getTopLevelAncestor();
		        	if( parent instanceof Dialog )
		                apbd = new AppBlockingActionPropDialog( (Dialog)parent, propManager, true,
		                                          field1, isClone, false, apao_origin, isTemplate);
		            else
		                apbd = new AppBlockingActionPropDialog( (Frame)parent, propManager, true,
		                                          field1, isClone, false, apao_origin, isTemplate);
		        	if( apbd != null ) {
			            apbd.snapToOffCenter(parent);
			            apbd.setVisible(true);
			            
			            // Unlike the clone path, editing refills the combo and the edit button but
			            // does not recompute the other control states.
			            if( apbd.getReturnCode() == JOptionPane.OK_OPTION ) {
			                String aName = "";
			            	AppActionObj newApao = (AppActionObj)apbd.getUserObject();
			                
			                if( newApao != null )
			                    aName = newApao.getName();
			                UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), aName);
			                setEnabledTrafficMgmtEditButton(cbxAppAction, btnAppActionEdit); 
			            }
		                
		        	}
				}
				catch(Throwable err) {
					err.printStackTrace();
					logger.error(err.getMessage(),err);
		        	CommonUtils.showErrorDialog( getTopLevelAncestor(), err );
				}
			}// end of actionperformde
		});
		
		// Logging opens the log/notification dialog for the clone's log settings.
		btnLogging.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
				btnLogging_actionPerformed(e);

			}

		});
		// Enable changes the active state of nearly every control.
		ckbEnableService.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent arg0) {
				
				ckbEnableService_itemStateChanged(arg0);

			}

		});
		btnScheduleEdit.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				
				btnScheduleEdit_actionPerformed(arg0);

			}

		});
		btnTrafficMgmtEdit.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				
				// TrafficMgmtComp.Old tags the single old-style combo, so only it selects the
				// edited name afterwards.
				btnTrafficMgmtEdit_actionPerformed(arg0, cbxTrafficMgmt, TrafficMgmtComp.Old);
			}

		});
		btnTrafficMgmtNewOrClone.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
			
				// New/clone for the old-style combo; its result is selected in that combo only.
				btnTrafficMgmtNewOrClone_actionPerformed( e, cbxTrafficMgmt, TrafficMgmtComp.Old );
			}
		});
		
		btnTrafficMgmtForwardEdit.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				
				// The forward row's buttons pass TrafficMgmtComp.Forward.
				btnTrafficMgmtEdit_actionPerformed(arg0, cbxTrafficMgmtForward, TrafficMgmtComp.Forward);
			}

		});
		btnTrafficMgmtForwardNewOrClone.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
			
				btnTrafficMgmtNewOrClone_actionPerformed( e, cbxTrafficMgmtForward, TrafficMgmtComp.Forward );
			}
		});
		btnTrafficMgmtReverseEdit.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				
				// The reverse combo is tagged TrafficMgmtComp.Reserve, the enum's third constant.
				btnTrafficMgmtEdit_actionPerformed(arg0, cbxTrafficMgmtReverse, TrafficMgmtComp.Reserve);
			}

		});
		btnTrafficMgmtReverseNewOrClone.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
			
				btnTrafficMgmtNewOrClone_actionPerformed( e, cbxTrafficMgmtReverse, TrafficMgmtComp.Reserve );
			}
		});
		
		// All three traffic-management combos share one handler, given the edit button of their
		// own row.
		cbxTrafficMgmt.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbxTrafficMgmt_itemStateChanged( e, btnTrafficMgmtEdit );
			}
		});
		
		cbxTrafficMgmtForward.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbxTrafficMgmt_itemStateChanged( e, btnTrafficMgmtForwardEdit );
			}
		});
		
		cbxTrafficMgmtReverse.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbxTrafficMgmt_itemStateChanged( e, btnTrafficMgmtReverseEdit );
			}
		});

		// Schedule selection only updates its edit button and color.
		cbxSchedule.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				
				cbxSchedule_itemStateChanged(e);
			}
		});
		// New/clone opens the schedule dialog empty or on a copy of the selection.
		btnScheduleNewOrClone.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
								
				btnScheduleNewOrClone_actionPerformed(e);
				
			}
			
			});
		// Switching ICMP handling recomputes states, which enables the ICMP Setting button only
		// for index 1.
		cbxICMP.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				
				cbxICMP_itemStateChanged(e);
				
			}
			
			});
		btnICMP.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
				btnICMP_actionPerformed(e);
			}
			
			});
		
		// The DNAT radios react through item listeners but return early until doneInit is set.
		rdbDnatGlobal.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				rdbDnatGlobal_itemStateChanged(e);
			}
		});
		// Action listeners fire only on user clicks, not on setSelected, so populateValues and
		// guiComponentsState can change these checkboxes without re-entering the handlers.
		ckbSpecifySrcDnatIP.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ckbSpecifySrcDnatIP_ActionListener();
			}
		});

		// A DNAT click recomputes which DNAT radios and source-IP controls are enabled.
		ckbDnat.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ckbDnat_actionPeroformed(e);
			}
		});
		// Selecting All traffic enables the source-IP controls once construction is done.
		rdbDnatAllTraffic.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				rdbDnatAllTraffic_itemStateChanged(e);
			}
		});
		// The 1-to-1 NAT click only recomputes states; its value is read in syncValues.
		ckbOneToOneNAT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ckbOneToOneNAT_actionPeroformed(e);
			}
		});
		
		// The action handler is empty; the item handler below does the work, so the spinner's
		// visibility also follows a programmatic selection.
		ckbIdleTimeout.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ckbIdleTimeout_actionPerformed(e);
			}
		});

		// Item events fire on every change of the checkbox's state, including populateValues'
		// setSelected.
		ckbIdleTimeout.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				ckbIdleTimeout_itemStateChanged(e);
			}
		});
		///////////////////////////////////////////////////////

		lstFrom.addListSelectionListener(new ListSelectionListener() {
			// Selection changes in the From list re-evaluate the Edit and Remove buttons once the
			// selection settles.
			public void valueChanged(ListSelectionEvent e) {
				lstFrom_valueChanged(e);
			}
		});
		
		//from buttons
		btnFromAdd.addActionListener(new ActionListener() {

			// From Add opens the add-address dialog for the source side.
			public void actionPerformed(ActionEvent e) {
				btnFromAdd_actionPerformed(e);
			}

		});
		btnFromRemove.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnFromRemove_actionPerformed(e);
			}

		});
		
		//to buttons
		lstTo.addListSelectionListener(new ListSelectionListener() {
			// The To list handler also triggers the grouping of named static NAT rows in
			// guiComponentsState.
			public void valueChanged(ListSelectionEvent e) {
				lstTo_valueChanged(e);
			}
		});
		
		btnToAdd.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnToAdd_actionPerformed(e);
			}

		});
		btnToRemove.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnToRemove_actionPerformed(e);
			}

		});
		
		//Policy Routing
		ckbUsePolRouting.addItemListener( new ItemListener() {
			// Ticking routing checks the licence after construction and sets the wrapper's
			// algorithm.
			public void itemStateChanged(ItemEvent e) {
				ckbUsePolRouting_itemStateChanged(e);
			}
		});
		
		// Interface changes go to setFailoverControlState and, after construction, to the routing
		// wrapper.
		cbxPolRoutingIntf.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbxPolRoutingIntf_itemStateChanged(e);
			}
		});
		
		// Failover toggles its Configure button and, after construction, the wrapper's failover
		// flag.
		ckbFailover.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				ckbFailover_itemStateChanged(e);
			}
		});

		// Configure opens the failover dialog on the routing wrapper's members.
		btnFailoverConf.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnFailoverConf_actionPerformed(e);
			}

		});
		
		// The two sticky checkboxes feed guiComponentsState, which enables the time panel only
		// when both apply.
		ckbEnableSticky.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				ckbEnableSticky_itemStateChanged(e);
			}
		});
		
		ckbOverrideMultiWanSticky.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				ckbOverrideMultiWanSticky_itemStateChanged(e);
			}
		});
		
		// The compatibility prompt's button opens the OS compatibility dialog and then traffic
		// management.
		this.btnConfigureTrafficMgmt.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnConfigureTrafficManagement_actionPerformed(e);
			}
		});
	}

        
	/**
	 * Builds the QoS tab for H323-ALG and SIP-ALG: the override checkbox over a two-column GridBag
	 * of type, method and separate audio, video and data value combos.
	 */
	private JPanel createProxyQoSPanel() {
		ckbQoSMarking.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean isEnabled = ckbQoSMarking.isSelected();
				cbxQoSType.setEnabled(isEnabled);
				cbxMarkingMethod.setEnabled(isEnabled);
				// The conditional binds more loosely than &&, so each line reads (isEnabled &&
				// method index == 1) ? true : false; the value combos are enabled only when the
				// override is ticked and the method index is 1.
				cbxAudioPriorityValue.setEnabled(isEnabled && 
					(cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);
				cbxVideoPriorityValue.setEnabled(isEnabled && 
					(cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);
				cbxDataPriorityValue.setEnabled(isEnabled && 
					(cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);
			}
		});

		cbxMarkingMethod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Changing the method toggles the three value combos without looking at the
				// override checkbox; guiComponentsState later applies both conditions together.
				cbxAudioPriorityValue.setEnabled((cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);			
				cbxVideoPriorityValue.setEnabled((cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);			
				cbxDataPriorityValue.setEnabled((cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);			
			}			
		});

		cbxQoSType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                                // The value lists are refilled only when the type index actually
                                // changes: index 0 loads the DSCP values and any other index loads
                                // the IP-precedence values, then each combo selects its first
                                // entry; e.g. switching from index 0 to 1 swaps the DSCP list for
                                // the precedence list.
                                int selectedItem = cbxQoSType.getSelectedIndex();
                                if (selectedItem != lastSelectedQoSType) {
                                       if ((selectedItem + 1) == 1) {
                                              cbxAudioPriorityValue.removeAllItems();
                                              cbxVideoPriorityValue.removeAllItems();
                                              cbxDataPriorityValue.removeAllItems();
											  
                                              for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_DSCP.length; i++) { 
                                                      cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                                                      cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                                                      cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);                                            	
                                              }
      									  
                                       } else {
                                              cbxAudioPriorityValue.removeAllItems();
                                              cbxVideoPriorityValue.removeAllItems();
                                              cbxDataPriorityValue.removeAllItems();
                                              for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; i++) { 
                                                      cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                                                      cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                                                      cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                                              }
                                       }
                                       
                                      cbxAudioPriorityValue.setSelectedIndex(0);
                                      cbxVideoPriorityValue.setSelectedIndex(0);
                                      cbxDataPriorityValue.setSelectedIndex(0);
                                }
                            
                                // Recorded even when nothing was refilled, so repeated action
                                // events for the same type leave the chosen values alone.
                                lastSelectedQoSType = selectedItem;
			}
		});

		JPanel pane = new JPanel();
		pane.setBorder(BorderFactory.createEmptyBorder( 0, 20, 5, 30 ));
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		// Each row adds a label with RELATIVE width and weightx 0, then its combo with REMAINDER
		// width and weightx 1, so the combo takes the extra width and ends the row.
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5,5,5,5); // 5-pixel wide insets as a default.
		c.ipadx = 0;
		c.ipady = 0;
		pane.setLayout(gridbag);

		// QoS Marking Type
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblQoSType, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxQoSType, c);

		// Marking Method
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblMarkingMethod, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxMarkingMethod, c);

		// Marking Value
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblMarkAudio, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxAudioPriorityValue, c);

		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblMarkVideo, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxVideoPriorityValue, c);

		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblMarkData, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxDataPriorityValue, c);

		// A final strut with weighty 1 absorbs spare vertical space, keeping the rows at the top.
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(Box.createVerticalStrut(5), c);

		// The override checkbox sits above the grid, which is indented 20 pixels on the left.
		JPanel mainPane = new JPanel(new BorderLayout(5, 5));
		mainPane.setBorder(BorderFactory.createEmptyBorder( 6, 6, 5, 5 ));
		mainPane.add(ckbQoSMarking, BorderLayout.NORTH);
		mainPane.add(pane, BorderLayout.CENTER);
		return mainPane;
	}

	/**
	 * Builds the QoS tab for all other services: the override checkbox over type, method, marking
	 * value, priority type and priority value rows.
	 */
	private JPanel createQoSPanel() {
		ckbQoSMarking.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean isEnabled = ckbQoSMarking.isSelected();
				cbxQoSType.setEnabled(isEnabled);
				cbxMarkingMethod.setEnabled(isEnabled);
				// The marking value is enabled only when the override is ticked and the method
				// index is 1.
				cbxMarkingValue.setEnabled(isEnabled && 
					(cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);
				cbxPriorityType.setEnabled(isEnabled);
				// The priority value is enabled only when the override is ticked and the first
				// priority method (index 0) is chosen.
				cbxPriorityValue.setEnabled(isEnabled && 
					((cbxPriorityType.getSelectedIndex() + 1) == 1) ? true : false);
			}
		});

		cbxMarkingMethod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbxMarkingValue.setEnabled((cbxMarkingMethod.getSelectedIndex() == 1) ? true : false);			
			}			
		});

		cbxPriorityType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Changing the priority type toggles the value combo without looking at the
				// override checkbox.
				cbxPriorityValue.setEnabled((cbxPriorityType.getSelectedIndex() == 0) ? true : false);			
			}			
		});

		cbxQoSType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                                // Same refill rule as the proxy panel, applied to the single
                                // marking-value combo.
                                int selectedItem = cbxQoSType.getSelectedIndex();
                                if (selectedItem != lastSelectedQoSType) {
                                       if ((selectedItem + 1) == 1) {
                                              cbxMarkingValue.removeAllItems();
                                              for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_DSCP.length; i++) { 
                                                      cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                                              }
      									  
                                       } else {
                                              cbxMarkingValue.removeAllItems();
                                              for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; i++) { 
                                                      cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                                              }
                                       }
                                       
                                       // After a type change the first value of the new list is
                                       // selected.
                                       cbxMarkingValue.setSelectedIndex(0);
                                }
                            
                                lastSelectedQoSType = selectedItem;
			}
		});

		JPanel pane = new JPanel();
		pane.setBorder(BorderFactory.createEmptyBorder( 0, 20, 5, 30 ));
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5,5,5,5); // 5-pixel wide insets as a default.
		c.ipadx = 0;
		c.ipady = 0;
		pane.setLayout(gridbag);

		// QoS Marking Type
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblQoSType, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxQoSType, c);

		// Marking Method
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblMarkingMethod, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxMarkingMethod, c);

		// Marking Value
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblMarkingValue, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxMarkingValue, c);

		// Priority Type
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblPriorityType, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxPriorityType, c);

		// Priority Value
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(lblPriorityValue, c);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(cbxPriorityValue, c);

		// Spare vertical space again goes to a trailing strut.
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(Box.createVerticalStrut(5), c);

		JPanel mainPane = new JPanel(new BorderLayout(5, 5));
		mainPane.setBorder(BorderFactory.createEmptyBorder( 6, 6, 5, 5 ));
		mainPane.add(ckbQoSMarking, BorderLayout.NORTH);
		mainPane.add(pane, BorderLayout.CENTER);
		return mainPane;
	}

                

    /**
     * Installs the combo models and listeners that depend on the policy's identity; it runs after
     * jbInit and before populateValues, which selects from these models.
     */
    private void initialize() {

        // The service-details table is display-only and is kept out of the focus order.
        tblServiceDetails.setFocusable(false);
        // Visible by default; only the third reserved policy name hides it below.
        cbxFirewallRejectAction.setVisible(true);

        // Reserved policy names narrow the firewall choices: the two unhandled-packet policies
        // offer only the blocked and send-reset labels, and other names get all three labels
        // unless they match the third reserved name.
        if (cloneObj.getName().equals("Unhandled External Packet")) {
            String[] actions = { FIREWALL_ACTION_BLOCKED_LABEL, FIREWALL_ACTION_REJECTED_LABEL };
            cbxFirewallAction.setModel(new DefaultComboBoxModel(actions));
        } else if (cloneObj.getName().equals("Unhandled Internal Packet")) {
            String[] actions = { FIREWALL_ACTION_BLOCKED_LABEL, FIREWALL_ACTION_REJECTED_LABEL };
            cbxFirewallAction.setModel(new DefaultComboBoxModel(actions));
        } else if(cloneObj.getName().equals("Any From Firebox")) {
            // The third reserved name offers only the allowed label and hides the reject combo.
            String[] actions = { FIREWALL_ACTION_ALLOWED_LABEL };
            cbxFirewallAction.setModel(new DefaultComboBoxModel(actions));
            cbxFirewallRejectAction.setVisible(false);
        } else {
            String[] actions = { FIREWALL_ACTION_ALLOWED_LABEL, FIREWALL_ACTION_BLOCKED_LABEL, FIREWALL_ACTION_REJECTED_LABEL };
            cbxFirewallAction.setModel(new DefaultComboBoxModel(actions));
        }

        // The reject list always offers all five responses in the same order.
        String[] rejactions = { REJECT_ACTION_TCP_RST_LABEL, REJECT_ACTION_ICMP_PORT_LABEL,
                                REJECT_ACTION_ICMP_PROTOCOL_LABEL, REJECT_ACTION_ICMP_NETWORK_LABEL,
                                REJECT_ACTION_ICMP_HOST_LABEL };
        cbxFirewallRejectAction.setModel(new DefaultComboBoxModel(rejactions));        

        // Index 0 is the global setting and index 1 the policy's own setting; populateValues and
        // syncValues rely on those indices.
        String[] icmp_errorhandling = { ICMP_USE_GLOBAL_SETTING_LABEL, ICMP_SPECIFY_SETTING_LABEL };
        cbxICMP.setModel(new DefaultComboBoxModel(icmp_errorhandling));        

        // only show the route panel if multi-wan is enabled, or if there are BOVPN VIF's configured.
        pnlToPolRouting.setVisible(multiWanEnabled || hasVif());

        // Each insert into or removal from the name re-evaluates getContentState, which turns the
        // name label red when the trimmed name is empty; attribute-only changes are ignored.
        DocumentListener docListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent evt) { };
            public void insertUpdate (DocumentEvent evt) {
                fireContentStatus(getContentState()); 
            }
            public void removeUpdate (DocumentEvent evt) {          
                fireContentStatus(getContentState()); 
            }
        };
        // The listener is attached to the name field's document only.
        txtName.getDocument().addDocumentListener(docListener);
        
        // tab key moves to the dialog's next control
        txtComment.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "none"); 
        // Tab is unbound in the comment pane's input map so it inserts no tab character; the key
        // listener then moves focus to the next control instead.
        txtComment.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if(e.getKeyCode() == KeyEvent.VK_TAB) {
                    txtComment.transferFocus();
                }
            }
        });

        // Delete calls the remove handler with a null event, which makes it ask for confirmation
        // first; the Remove button passes a real event and removes without asking.
        lstFrom.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                try{
                    if(e.getKeyCode() == KeyEvent.VK_DELETE) {
                        btnFromRemove_actionPerformed(null);
                    }
                } catch(Throwable t) { 
                    t.printStackTrace();
                    logger.error(t.getMessage(), t); 
                }
            }
        });

        // The To list gets the same Delete-key behaviour through its own remove handler.
        lstTo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                try{
                    if(e.getKeyCode() == KeyEvent.VK_DELETE) {
                        btnToRemove_actionPerformed(null);
                    }
                } catch(Throwable t) { 
                    t.printStackTrace();
                    logger.error(t.getMessage(), t); 
                }
            }
        });

        // A double click edits only when exactly one user-defined, non-template entry is selected:
        // an alias opens the alias editor in either list; on the To list, static NAT and
        // server-load-sharing entries open a NAT editor chosen by supportsUserDefSnat.
        MouseAdapter mouseAdp = new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    //Fetch the selected items to handle the double click
                    if (!(evt.getSource() instanceof JList))
                        return;
                    // A double click on anything other than a JList is ignored, as is a selection
                    // of zero or several rows.
                    Object[] selected = ((JList)evt.getSource()).getSelectedValuesList().toArray();
                    if ((selected == null) || (selected.length != 1))
                        return;
                    if (! (selected[0] instanceof IconAddrJList.ListEntry))
                        return;
                    IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry)selected[0];
                    // Predefined entries and template-created entries are not editable from here.
                    if (entry.isPredefinedEntry())
                        return;
                    // Took care of predefined, now take care of template objects.
                    if (entry.isTemplateEntry())
                        return;
                    // Aliases are edited by name through editUserDefinedAlias, in either list.
                    if (entry.getUserObj() instanceof WFSAddrAliasName) {
                        editUserDefinedAlias(((WFSAddrAliasName) entry.getUserObj()).getValue());
                        return;
                    }
                    if (evt.getSource() == lstTo) {
                        if (!supportsUserDefSnat)
                            handleEditSnatNatOrServerLoadSharing_old();
                        else {
                            // Load sharing is recognized from the row's user object, while static
                            // NAT is recognized from the getAllEntries element at the selected
                            // index; both pass that index to editUserDefinedSnatObj.
                            int selectedIndex = lstTo.getSelectedIndex();
                            WFSAddr[] selectedEntries = lstTo.getAllEntries();
                            
                            if (entry.getUserObj() instanceof WFSAddrServerLoadSharingObj)
                                editUserDefinedSnatObj(((WFSAddrServerLoadSharingObj)entry.getUserObj()).getName(),selectedIndex);
                            else if (selectedEntries[selectedIndex] instanceof WFSAddrStaticNatObj) 
                                editUserDefinedSnatObj(((WFSAddrStaticNatObj)selectedEntries[selectedIndex]).getName(),selectedIndex);
                        }
                    }
                }
            }
        };
        lstFrom.addMouseListener(mouseAdp);
        lstTo.addMouseListener(mouseAdp);

        // button listeners
        ActionListener axnListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object[] selected = null;
                // Only the From Edit button reads lstFrom; any other source, i.e. the To Edit
                // button, reads lstTo.
                if (e.getSource() == btnFromEdit)
                    selected = lstFrom.getSelectedValuesList().toArray();
                else
                    selected = lstTo.getSelectedValuesList().toArray();
                // Zero or several selected rows mean there is nothing to edit.
                if ((selected == null) || (selected.length != 1))
                    return;
                if (! (selected[0] instanceof IconAddrJList.ListEntry))
                    return;
                IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry)selected[0];
                if (entry.isPredefinedEntry())
                    return;
                    // Took care of predefined, now take care of template objects.
                if (entry.isTemplateEntry())
                    return;
                if (entry.getUserObj() instanceof WFSAddrAliasName) {
                    editUserDefinedAlias(((WFSAddrAliasName) entry.getUserObj()).getValue());
                    return;
                }
               
                // NAT editing is only reachable from the To side.
                if (e.getSource() == btnToEdit) {
                    if (!supportsUserDefSnat)
                        handleEditSnatNatOrServerLoadSharing_old();
                    else {
                        int selectedIndex = lstTo.getSelectedIndex();
                        WFSAddr[] selectedEntries = lstTo.getAllEntries();
                        if (entry.getUserObj() instanceof WFSAddrServerLoadSharingObj)
                            editUserDefinedSnatObj(((WFSAddrServerLoadSharingObj)entry.getUserObj()).getName(),selectedIndex);
                        else if (selectedEntries[selectedIndex] instanceof WFSAddrStaticNatObj) 
                            editUserDefinedSnatObj(((WFSAddrStaticNatObj)selectedEntries[selectedIndex]).getName(),selectedIndex);
                    }
                    
                }
            }        
        }; 

        // One listener instance serves both Edit buttons.
        btnFromEdit.addActionListener(axnListener);
        btnToEdit.addActionListener(axnListener);

        // The tag button opens the policy-tag selection dialog.
        btnPolicyTags.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPolicyTags_actionPerformed(evt);
            }
        });
    };

    /**
     * Removes the sticky tab when multi-WAN is off, or when the global load-balance object LBIG
     * exists and uses algorithm 2; then applies logging defaults, enable states and the initial
     * content status.
     */
    private void initializeState() {

        if (!multiWanEnabled) {
            tbpAdvSub1.remove(pnlStickyConn);
        } else {
            GlobalLoadBalanceObj loadBalanceObj = (GlobalLoadBalanceObj) propManager.getProp("load-balance", "LBIG");
            if (loadBalanceObj != null) {
                // A missing LBIG object keeps the sticky tab.
                if (loadBalanceObj.getAlgorithm() == 2)
                    tbpAdvSub1.remove(pnlStickyConn);
            }
        }

        // Logging defaults are applied only for new policies; guiComponentsState then sets every
        // enable state from the filled controls.
        initialLoggingSetting();
        guiComponentsState();

        // Reports the initial state, e.g. an empty name makes the pane report false from the
        // start.
        fireContentStatus(getContentState());
        // Select the name for a new object, otherwise focus the policy panel
        SwingUtilities.invokeLater(new Runnable() {
            // Deferred with invokeLater so the selection or focus request happens after the pane
            // is shown: new policies select the generated name for retyping, existing ones focus
            // the policy panel.
            public void run() {
                if (newMode)
                    txtName.selectAll();
                else
                    pnlPolicyCont.requestFocusInWindow();
            }
        });
    };

    
    /**
     * True when at least one BOVPN virtual interface exists; with multiWanEnabled it decides
     * whether the routing controls are shown, filled and saved.
     */
    private boolean hasVif() {
        return ConfigUtils.getAllBovpnVifInterfaceObjs(propManager).size() > 0;
    }

        
    /**
     * Copies the clone into the controls; filling combos can fire the item listeners registered in
     * jbInit, and some of those check doneInit, which is still false here.
     */
    private void populateValues() {
        // The name field shows the clone's name, already generated for new policies.
        txtName.setText(cloneObj.getName());
        ckbEnableService.setSelected(cloneObj.isEnabled());

        Object [] args = { cloneObj.getService() };
        // connectionsAreLbl has one placeholder; e.g. with the default text and service HTTP the
        // label reads "HTTP connections are...".
        String lblStr = MessageFormat.format(connectionsAreLbl, args);
        lblFirewallAction.setText(lblStr);
        lblServiceVal.setText(cloneObj.getService());

        // set the firewall action combo box; a proxy policy shows as "Allow"
        String firewallAction = cloneObj.getFirewall();
        
        // A stored Proxy action is shown as Allow; syncValues turns Allow back into Proxy when the
        // service is a proxy service with proxy actions.
        if (firewallAction != null && firewallAction.equals("Proxy")) {
            firewallAction = "Allow";
        }

        // An unrecognized stored action maps to the empty string, which matches no entry, so a
        // non-editable combo keeps its current selection.
        cbxFirewallAction.setSelectedItem(toFirewallActionLabel(firewallAction));
        String firewallRejectAction = cloneObj.getFirewallRejectAction();
        // A null reject code maps to the TCP RST label.
        cbxFirewallRejectAction.setSelectedItem(toFirewallRejectActionLabel(firewallRejectAction));
        
        // src addresses...
        WFSAddr [] addresses = clonedPolWrapperObj.getTmpFromAddrs();

        // The temporary From list is copied; an empty list gets the predefined Any-Trusted
        // default, and minAddrList would add the None placeholder only to a list still left empty.
        ArrayList listAddress = new ArrayList();
        for (int i=0; i<addresses.length; ) {
            listAddress.add(addresses[i++]);
        }
        if (listAddress.size() == 0) {
            WFSAddr defaultAddr = defaultFrom();
			if (defaultAddr != null)
				listAddress.add(defaultAddr);
        }

        minAddrList(listAddress);
        updateAddrListEntries(lstFrom, listAddress);


        // destination addresses
        addresses = clonedPolWrapperObj.getTmpToAddrs();
        // The To list defaults to the predefined Any-External alias when empty.
        listAddress = new ArrayList();
        for (int i=0; i<addresses.length; ) {
            listAddress.add(addresses[i++]);
        }
        if (listAddress.size() == 0) {
            WFSAddr defaultAddr = defaultTo();
			if (defaultAddr != null)
				listAddress.add(defaultAddr);
        }

        minAddrList(listAddress);
        updateAddrListEntries(lstTo, listAddress);

        // multi WAN tab
		if (multiWanEnabled || hasVif()) {
		    // Algorithm 0 means no policy-based routing and any other value ticks the checkbox;
		    // routing controls are filled only when the routing panel is shown.
		    if (polRoutUI.getAlgorithm() == 0)
			    ckbUsePolRouting.setSelected(false);
		    else
		    	ckbUsePolRouting.setSelected(true);
		    
		    // A null primary interface selects the empty name in the interface combo.
		    String defaultEntry = polRoutUI.primaryIntfName();
		    if (defaultEntry == null)
		    	defaultEntry = "";

		    UIUtils.setComboBoxEntries(cbxPolRoutingIntf, polRoutUI.allIntfs(), defaultEntry);

		    // Failover is shown ticked when more than one routing entry is selected; e.g. two
		    // selected interfaces give failover on, one gives it off.
		    int entryCount = polRoutUI.selectedEntryCount();
		    ckbFailover.setSelected(entryCount > 1);
		}

		String comment;
		// The service-details table is filled only when the service exists.
		ServiceObj svcObj = (ServiceObj)propManager.getProp("service", cloneObj.getService());

		if (svcObj != null) {
			ArrayList details = ServiceObj.getSettingsDetails(propManager, svcObj.getName());
			tblServiceDetails.setEntriesList(details);
		}

        // comment + policy tags
        comment = cloneObj.getDescr();
        // The caret is moved to the start so a long comment is shown from its beginning.
        txtComment.setText(comment);
        txtComment.setCaretPosition(0);
        
        // The clone's tag list is rendered as HTML for the read-only tag view.
        comment = PolicyTagListUI.getPolicyTagListUI(propManager, cloneObj).toHtmlString();
        txtPolicyTags.setText(comment);
        txtPolicyTags.setCaretPosition(0);

        // proxy action
        ProxyActionObj[] proxyAct = proxyActionEntries(cloneObj.getService());
        // With no stored proxy action, the default action for the first entry's type is selected;
        // with no entries the empty name is used.
        String name = cloneObj.getProxy();

        if (name == null || name.isEmpty()) {
            if (proxyAct != null && proxyAct.length > 0) {
                name = ConfigUtils.getDefaultProxyActionName(propManager, proxyAct[0].getType());
            }
            else {
                name = "";
            }
        }

        // The proxy buttons follow the selected proxy entry; the combo is colored by its
        // selection.
        UIUtils.setComboBoxEntries(cbxProxy, proxyAct, name);
        UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
        UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);
        UIUtils.setComboBoxForeground(cbxProxy);

        // application control
        String appActionSetting = cloneObj.getAppAction();
        
        // App control is ticked exactly when a non-empty action name is stored; a null name counts
        // as empty.
        if (appActionSetting == null) appActionSetting = "";
        ckbAppAction.setSelected(!appActionSetting.equals(""));
        UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), appActionSetting);
        UIUtils.setComboBoxForeground(cbxAppAction);

        // enable intrusion prevention
        ckbEnableIPS.setSelected(cloneObj.isIpsMonitorEnabled() ? true : false);
        
        // enable bandwidth control
        if (includeQuotaChkbox) {
        	// The quota flag is a Boolean in the policy; null is shown unticked.
        	if (cloneObj.isQuotaEnabled() != null)
        		ckbEnableQuota.setSelected(cloneObj.isQuotaEnabled());
        	else
        		ckbEnableQuota.setSelected(false);
        }

        // NAT settings
        ckbOneToOneNAT.setSelected(cloneObj.getApplyOneToOneNatRules());
        // The DNAT checkbox is ticked when either mode is stored, and each radio follows its own
        // flag; e.g. applyDnat true with applyGlobalDnat false ticks DNAT and selects All traffic.
        ckbDnat.setSelected(cloneObj.getApplyGlobalDnat() || cloneObj.getApplyDnat());
        rdbDnatAllTraffic.setSelected(cloneObj.getApplyDnat());
        rdbDnatGlobal.setSelected(cloneObj.getApplyGlobalDnat());
        
        // The IP text comes back from UIUtils.nonZeroIP; an empty result clears and unticks the
        // source-IP controls, anything else is shown with the box ticked.
        String srcDnatIPStr = UIUtils.nonZeroIP(cloneObj.getDnatSrcIP());
        
        if (srcDnatIPStr.equals("")) {
        	ckbSpecifySrcDnatIP.setSelected(false);
        	txtSrcDnatIP.setText("");
        } else {
        	ckbSpecifySrcDnatIP.setSelected(true);
        	txtSrcDnatIP.setText(srcDnatIPStr);
        }

        // traffic management
        setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), cloneObj.getTrafficMgmt(), true);
        // canRefreshComp true makes each combo select the stored name; an empty or null stored
        // name selects the none entry.
        setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), cloneObj.getForwardTrafficMgmt(), true);
        setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), cloneObj.getReverseTrafficMgmt(), true);
        
        // schedule
        UIUtils.setComboBoxEntries(cbxSchedule, scheduleEntries(), cloneObj.getSchedule());
        // The schedule combo is colored according to its selection.
        UIUtils.setComboBoxForeground(cbxSchedule);

        // auto block sites that attempt to connect
        boolean autoBlockSites = false;
        // Auto-block is read from the policy only for Block or Reject; firewallAction is the
        // stored value with Proxy already rewritten to Allow, so Allow and Proxy policies show it
        // unticked.
        if ("Block".equals(firewallAction) || "Reject".equals(firewallAction)) {
	        autoBlockSites = cloneObj.isAutoBlockSite();
        }

        ckbAutoBlock.setSelected(autoBlockSites);

        // The rate combo always holds No Limit then Custom; a stored rate of 0 or less selects No
        // Limit and hides the spinner, e.g. a rate of 50 selects Custom with the spinner showing
        // 50.
        Vector ratelimitVec = new Vector();
        ratelimitVec.add(NO_LIMIT_LABEL);
        ratelimitVec.add(CUSTOM_LABEL);
        cbxConnRate.setModel(new DefaultComboBoxModel(ratelimitVec));
        int connRate = cloneObj.getConnectionRate();
        if (connRate <= 0) {
            cbxConnRate.setSelectedItem(NO_LIMIT_LABEL);
            spnConnRate.setVisible(false);
        }
        else {
            cbxConnRate.setSelectedItem(CUSTOM_LABEL);
            spnConnRate.setValue(new Integer(connRate));
            spnConnRate.setVisible(true);
        }

        // set alarm check box & combo box..
        clonedAlarmObj = null;
        // A stored alarm name ticks the alarm box and clones the named alarm action; if the name
        // is empty or the object is missing, an unnamed POLICY alarm with IP blocking off is
        // created, so the Notification button always has an object to edit.
        String alarmObjName = cloneObj.getConnectionRateAlarm();
        
        if (alarmObjName != null && alarmObjName.equals("") == false) {
            ckbEnableAlarm.setSelected(true);
            AlarmActionObj obj = (AlarmActionObj)propManager.getProp("alarm-action", alarmObjName);

            if (obj != null) {
                clonedAlarmObj = (AlarmActionObj)obj.clone();
            }
        }
        else {
            ckbEnableAlarm.setSelected(false);
        }

        if (clonedAlarmObj == null) {
            String comment2 = "Created by Policy Manager";
            clonedAlarmObj = new AlarmActionObj("", comment2, false);
            clonedAlarmObj.setType("POLICY");
            clonedAlarmObj.setBlkIpEnable(false); // no block IP
        }

        // A stored ICMP object selects index 1 and becomes the cached object; none selects index 0
        // with a fresh default object in the cache.
        ICMPErrorHandlingObj icmpObj = cloneObj.getIcmp();
        if (icmpObj == null) {
            cbxICMP.setSelectedIndex(0);
            cacheIcmpObj = new ICMPErrorHandlingObj();
        }
        else {
            cbxICMP.setSelectedIndex(1);
            cacheIcmpObj = icmpObj;
        }

        // custom idle timeout
        int timeout = cloneObj.getIdleTimeout();
        
        // A timeout of 0 means no custom timeout; the spinner keeps its default of 180 in that
        // case.
        if (timeout == 0) {
            ckbIdleTimeout.setSelected(false);
        }
        else {
            ckbIdleTimeout.setSelected(true);
            spnIdleTimeout.setValue(new Integer(timeout));
        }
        
        // ALG policies are recognized by service name, ignoring case.
        boolean isALGPolicy = false;
        String sName = cloneObj.getService();
		if (sName != null) {
			if ((sName.equalsIgnoreCase("H323-ALG")) || (sName.equalsIgnoreCase("SIP-ALG")))
				isALGPolicy = true;
		}
        
        QoSMarkingObj qos = cloneObj.getQoSMarkingObj();
        
        // The QoS override is shown ticked only when both the marking field and the priority
        // method are non-zero; fields are 1-based in the object and 0-based in the combos, e.g.
        // marking field 2 selects type index 1.
        ckbQoSMarking.setSelected((qos.getMarkingField() != 0)
        		&& (qos.getPriorityMethod() != 0)); 
        
        if (ckbQoSMarking.isSelected())
        	cbxQoSType.setSelectedIndex(qos.getMarkingField()-1);
        else
        	cbxQoSType.setSelectedIndex(0);

        // For non-ALG policies, method 1 with value 0 is shown as method index 2; syncValues
        // reverses this by storing method 1 with every value zeroed for any index above 1.
        if ((qos.getMarkingMethod() == 1) && (qos.getMarkingValue() == 0) && !isALGPolicy)
        	cbxMarkingMethod.setSelectedIndex(2);
        else
        	cbxMarkingMethod.setSelectedIndex(qos.getMarkingMethod());
        	
        // marking fields other than 0 and 1 use IP precedence values, the rest DSCP values
        if((qos.getMarkingField() != 1) && (qos.getMarkingField() != 0))
        {
        	// Marking fields other than 0 and 1 store indices into the IP-precedence list, so the
        	// stored values select directly.
        	cbxMarkingValue.removeAllItems();
        	cbxAudioPriorityValue.removeAllItems();
        	cbxVideoPriorityValue.removeAllItems();
        	cbxDataPriorityValue.removeAllItems();
        	
	        for(int i=0; i <QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; i++)
	        {
	        	cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
	        	cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
	        	cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
	        	cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
	        }
	        
	        cbxMarkingValue.setSelectedIndex(qos.getMarkingValue());
	        cbxAudioPriorityValue.setSelectedIndex(qos.getAudioPriorityValue());
	        cbxVideoPriorityValue.setSelectedIndex(qos.getVideoPriorityValue());
	        cbxDataPriorityValue.setSelectedIndex(qos.getDataPriorityValue());
	        
        } else {
        	// For marking field 0 or 1 the stored values are DSCP codes; dscpValueStrMap turns
        	// each code into its position in MARKING_VALUES_DSCP, and syncValues uses dscpValueMap
        	// for the reverse.
        	cbxMarkingValue.removeAllItems();
        	cbxAudioPriorityValue.removeAllItems();
        	cbxVideoPriorityValue.removeAllItems();
        	cbxDataPriorityValue.removeAllItems();
	        for(int i=0; i <QoSMarkingObj.MARKING_VALUES_DSCP.length; i++)
	        {
	        	cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
	        	cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
	        	cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
	        	cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
	        }
	        
	        cbxMarkingValue.setSelectedIndex(((Integer)QoSMarkingObj.dscpValueStrMap.get(new Integer(qos.getMarkingValue()))).intValue());
	        cbxAudioPriorityValue.setSelectedIndex(((Integer)QoSMarkingObj.dscpValueStrMap.get(new Integer(qos.getAudioPriorityValue()))).intValue());
	        cbxVideoPriorityValue.setSelectedIndex(((Integer)QoSMarkingObj.dscpValueStrMap.get(new Integer(qos.getVideoPriorityValue()))).intValue());
	        cbxDataPriorityValue.setSelectedIndex(((Integer)QoSMarkingObj.dscpValueStrMap.get(new Integer(qos.getDataPriorityValue()))).intValue());
	    }
        
        // For non-ALG policies the marking value is editable only for method index 1.
        if (!isALGPolicy)
        	cbxMarkingValue.setEnabled((cbxMarkingMethod.getSelectedIndex() == 1));
        
        // The priority type follows the stored 1-based method only while the override is ticked.
        if (ckbQoSMarking.isSelected())
        	cbxPriorityType.setSelectedIndex(qos.getPriorityMethod()-1);
        else 
            cbxPriorityType.setSelectedIndex(0);
        
        cbxPriorityValue.setSelectedIndex(qos.getPriorityValue());

        // The sticky timer starts at 180 seconds and is overwritten below only for an override
        // with a positive timer.
        pnlStickyTimeSetting.setTimeInLargestUnit(180, TimeInputPanel.SECONDS);

		if (multiWanEnabled) {
			// set Use Global Muti WAN Sticky Timer settings
			boolean useGlobal = cloneObj.getUseGlobalStickyConnSettings();

			// Using the global setting leaves both sticky boxes unticked; otherwise the override
			// is ticked, and sticky is ticked only for a positive stored timer.
			if (useGlobal) {
				ckbOverrideMultiWanSticky.setSelected(false);
				ckbEnableSticky.setSelected(false);
			} else {
				ckbOverrideMultiWanSticky.setSelected(true);
				boolean isEnableSticky = cloneObj.getPolicyStickyTimer() > 0;
				ckbEnableSticky.setSelected(isEnableSticky);
				if (isEnableSticky)
					pnlStickyTimeSetting.setTimeInLargestUnit(cloneObj.getPolicyStickyTimer(), TimeInputPanel.SECONDS);
			}	
		}
	}

    /**
     * Copies every control back into the clone and into the clone's temporary address lists; ok
     * calls it only after validateValues has passed.
     */
    private void syncValues() {
    	
    	// The stored name is trimmed, matching the trimmed name validateValues checked.
    	cloneObj.setName(txtName.getText().trim());
    	
    	cloneObj.setEnabled(ckbEnableService.isSelected());
    	
        // A null selection is treated as an empty label, which maps to the empty action.
        String s = (String)cbxFirewallAction.getSelectedItem();
        if (s == null) {
            s = "";
        }
        s = fromFirewallActionLabel(s);
        // Allow is stored as Proxy for a proxy service that has proxy actions, mirroring the
        // Proxy-to-Allow display rule in populateValues.
        if (s.equals("Allow") && this.proxyService &&
        		containProxyActions){
        	s = "Proxy";
        }
        cloneObj.setFirewall(s);
        
        // A null reject selection stores TCP_RST.
        String rejectAction = (String) cbxFirewallRejectAction.getSelectedItem();
        String polRejectAction = fromFirewallRejectActionLabel(rejectAction);
        cloneObj.setFirewallRejectAction(polRejectAction);

        // The temporary From and To lists are cleared and rebuilt from the list widgets, including
        // a None placeholder if that is the only entry.
        ArrayList<WFSAddr> from = new ArrayList<WFSAddr>();
        getListEntries(lstFrom, from);
        Object[] fromArr = from.toArray();
        clonedPolWrapperObj.clearTmpFromAddrs();
        for (int i = 0; i < fromArr.length; i++) {
        	clonedPolWrapperObj.addTmpFromAddr((WFSAddr) fromArr[i]);
        }

        ArrayList<WFSAddr> to = new ArrayList<WFSAddr>();
        getListEntries(lstTo, to);
        Object[] toArr = to.toArray();
        clonedPolWrapperObj.clearTmpToAddrs();
        for (int i = 0; i < toArr.length; i++) {
        	clonedPolWrapperObj.addTmpToAddr((WFSAddr) toArr[i]);
        }

        cloneObj.setDescr(txtComment.getText());

        //proxy
        ProxyActionObj p = (ProxyActionObj)cbxProxy.getSelectedItem();
        // No proxy selection stores the empty name.
        String s2 = "";

        if (p != null ) {
        	s2 = p.getName();
        }
        cloneObj.setProxy(s2);

        //application control
        if (!ckbAppAction.isSelected()){
        	// Unticked app control or no selection stores null rather than an empty name.
        	cloneObj.setAppAction(null);
        }
        else {
        	AppActionObj a = (AppActionObj)cbxAppAction.getSelectedItem();
        	if (a == null) {
        		cloneObj.setAppAction(null);
        	}
        	else {
        		cloneObj.setAppAction(a.getName());
        	}
        }
        
        //IPS
        cloneObj.setIpsMonitorEnabled(ckbEnableIPS.isSelected());
        //IPS end
        
        //Quota Monitor
        if (!includeQuotaChkbox ) {
        	// When the quota checkbox is not included, a null flag is stored.
        	cloneObj.setQuotaEnabled(null);
        }        
        else {
        	cloneObj.setQuotaEnabled(ckbEnableQuota.isSelected());
	        // With global quota off the ticked value is kept as it is; with it on, a policy whose
	        // addresses contain no user or group has quota forced off.
	        if (ckbEnableQuota.isSelected() && globalQuotaEnabled) {
	        	//quota stays on only if the policy contains a user or group
	        	if (!containUserOrGroup()) {
	        		cloneObj.setQuotaEnabled(false);
	        	}	            
	        }        
        }
        //Quota Monitor end

        // nat
        cloneObj.setApplyOneToOneNatRules(ckbOneToOneNAT.isSelected());
        // The two DNAT flags exclude each other: each needs the DNAT box plus its own radio, and
        // both are false when the box is clear.
        cloneObj.setApplyGlobalDnat(ckbDnat.isSelected() && rdbDnatGlobal.isSelected());
        cloneObj.setApplyDnat(ckbDnat.isSelected() && rdbDnatAllTraffic.isSelected());

        // A source IP is stored only for the All traffic mode with Set source IP ticked; every
        // other case stores the empty string.
        if (ckbDnat.isSelected() &&
            rdbDnatAllTraffic.isSelected()) {
            if ( ckbSpecifySrcDnatIP.isSelected() ) {
                cloneObj.setDnatSrcIP(txtSrcDnatIP.getText());
            }
            else {
                cloneObj.setDnatSrcIP("");
            }
        }
        else {
            cloneObj.setDnatSrcIP("");
        }

        // A missing name, "[None]" or the none label all store an empty traffic-management name.
        TrafficMgmtObj t = (TrafficMgmtObj)cbxTrafficMgmt.getSelectedItem();
        String tmt = "";

        if (t != null) {
        	tmt = t.getName();
        }

        if ( tmt == null ||
        		tmt.equals("[None]") ||
        		tmt.equals(TRAFFIC_MGMT_NONE_ENTRY) ) {
        	tmt = "";
        }
        cloneObj.setTrafficMgmt(tmt);
        
        //forward/reverse traffic mgmt
        t = (TrafficMgmtObj)cbxTrafficMgmtForward.getSelectedItem();
        
        // Forward and reverse names are normalized with the same rules as the old-style combo.
        if (t != null) {
        	tmt = t.getName();
        }
        
        if ( tmt == null ||
        		tmt.equals("[None]") ||
        		tmt.equals(TRAFFIC_MGMT_NONE_ENTRY) ) {
        	tmt = "";
        }
        
        cloneObj.setForwardTrafficMgmt(tmt);
        
        t = (TrafficMgmtObj)cbxTrafficMgmtReverse.getSelectedItem();
        
        if (t != null) {
        	tmt = t.getName();
        }
        
        if ( tmt == null ||
        		tmt.equals("[None]") ||
        		tmt.equals(TRAFFIC_MGMT_NONE_ENTRY) ) {
        	tmt = "";
        }
        
        cloneObj.setReverseTrafficMgmt(tmt);

        // No schedule, a null name or "[None]" store an empty schedule name.
        ScheduleObj sch = (ScheduleObj)cbxSchedule.getSelectedItem();
        String schName = "";

        if (sch != null) {
        	schName = sch.getName();
        }
        if ( schName == null ||
             schName.equals("[None]") ) {
        	schName = "";
        }
        cloneObj.setSchedule(schName);

        // Auto-block is stored only for Block and Reject, using the action value computed above.
        boolean autoBlockEnabled = false;
        //only Block and Reject have the auto-block option
        if ( s.equals("Block") ||
        		s.equals("Reject")
        		) {
        	autoBlockEnabled = ckbAutoBlock.isSelected();
        }        
        cloneObj.setAutoBlockSite(autoBlockEnabled);
        
    	// The rate combo's selection is compared to the No Limit text; Custom stores
    	// IntSpinner.getLegalValue.
    	if ( ((String) (cbxConnRate.getSelectedItem())).equals(NO_LIMIT_LABEL) ) {
    		cloneObj.setConnectionRate(0);
    	}
    	else {
    		cloneObj.setConnectionRate(((IntSpinner) spnConnRate).getLegalValue());
    	}
    	
    	//icmp setting 
    	if (this.cbxICMP.getSelectedIndex() == 0) {
        	//none selected
    		cloneObj.setIcmp(null);
        }
    	else {
    		// Index 1 stores the cached ICMP object, including any edits from the ICMP Setting
    		// dialog.
    		cloneObj.setIcmp(this.cacheIcmpObj);
    	}

        // idle timeout
    	if ( !ckbIdleTimeout.isSelected() ) {
    		cloneObj.setIdleTimeout(0);
    	}
    	else {
    		// The spinner value is stored as is; validateValues has already checked it.
    		int timeout = ((Integer)spnIdleTimeout.getValue()).intValue();
    		cloneObj.setIdleTimeout(timeout);
    	}
    	
    	QoSMarkingObj qos = cloneObj.getQoSMarkingObj();
    	if (this.ckbQoSMarking.isSelected()) {
    		//get value from combobox
    		qos.setMarkingField(this.cbxQoSType.getSelectedIndex() + 1);
    		// Stored fields are 1-based: e.g. type index 0 stores marking field 1 and priority
    		// index 1 stores method 2; an unticked override stores 0 for both.
    		qos.setPriorityMethod(this.cbxPriorityType.getSelectedIndex() + 1);
    	}
    	else {
    		//off
    		qos.setMarkingField(0);
    		qos.setPriorityMethod(0);
    	}    	
    	
    	//H323-ALG and SIP-ALG always use proxy marking
    	String svcName = cloneObj.getService();
    	// ALG services always store proxy marking with priority method 2, overriding the value set
    	// above even when the override is unticked.
    	if (svcName != null && (svcName.equalsIgnoreCase("H323-ALG") ||
    			svcName.equalsIgnoreCase("SIP-ALG"))) {
    		qos.setProxyMarking(true);
    		qos.setPriorityMethod(2);
    	}         
        
        // A method index above 1 is the entry populateValues uses for method 1 with value 0, so it
        // is saved as method 1 with every value zeroed.
        if (this.cbxMarkingMethod.getSelectedIndex() > 1) {
        	//reset marking values
        	qos.setMarkingMethod(1);
        	qos.setMarkingValue(0);
        	qos.setAudioPriorityValue(0);
        	qos.setVideoPriorityValue(0);
        	qos.setDataPriorityValue(0);
        }
        else {
        	qos.setMarkingMethod(this.cbxMarkingMethod.getSelectedIndex());
        	// For marking field 1 the combo indices go through dscpValueMap to get the DSCP codes;
        	// other fields store the indices themselves.
        	if (qos.getMarkingField() == 1) {
        		//get the real DSCP value from dscpValueMap;
        		qos.setMarkingValue((Integer)QoSMarkingObj.dscpValueMap.get(new Integer(this.cbxMarkingValue.getSelectedIndex())));
        		qos.setAudioPriorityValue((Integer)QoSMarkingObj.dscpValueMap.get(new Integer(this.cbxAudioPriorityValue.getSelectedIndex())));
        		qos.setVideoPriorityValue((Integer)QoSMarkingObj.dscpValueMap.get(new Integer(this.cbxVideoPriorityValue.getSelectedIndex())));
        		qos.setDataPriorityValue((Integer)QoSMarkingObj.dscpValueMap.get(new Integer(this.cbxDataPriorityValue.getSelectedIndex())));
        	}
        	else {
        		qos.setMarkingValue(this.cbxMarkingValue.getSelectedIndex());
        		qos.setAudioPriorityValue(this.cbxAudioPriorityValue.getSelectedIndex());
        		qos.setVideoPriorityValue(this.cbxVideoPriorityValue.getSelectedIndex());
        		qos.setDataPriorityValue(this.cbxDataPriorityValue.getSelectedIndex());
        	}
        }
        
        // The priority value is stored as the combo index.
        qos.setPriorityValue(this.cbxPriorityValue.getSelectedIndex());
        
    	// Per-policy sticky settings are stored only with multi-WAN and no server-load-sharing
    	// target, and only when the override box is both ticked and enabled; the timer is 0 unless
    	// sticky is ticked and its time panel enabled, and every other case falls back to the
    	// global setting with timer 0.
    	if (multiWanEnabled && !containServerLoadSharing()) {
    		//policy sticky settings do not apply with server load sharing
    		if (ckbOverrideMultiWanSticky.isSelected() &&
        			ckbOverrideMultiWanSticky.isEnabled()) {
            	//overridden 
            	cloneObj.setUseGlobalStickyConnSettings(false);
            	int policyStickyTimer = 0;
            	if (ckbEnableSticky.isSelected() && pnlStickyTimeSetting.isEnabled()) {
            		policyStickyTimer = pnlStickyTimeSetting.getTimeInSecond();
            	}
            	
            	cloneObj.setPolicyStickyTimer(policyStickyTimer);
            }
            else {
            	//set for multiWanEnabled with no override checkbox selected
            	//use global setting
                cloneObj.setUseGlobalStickyConnSettings(true);
            	cloneObj.setPolicyStickyTimer(0);
            }	
    	}
    	else {
    		//set for not multiWanEnabled, set default global setting
    		cloneObj.setUseGlobalStickyConnSettings(true);
        	cloneObj.setPolicyStickyTimer(0);
    	}
    }

    /**
     * Returns the original wrapper, which ok updates in place, so the caller reads the saved
     * policy from it.
     */
    @Override
    public Object getUserObject() {
        return polWrapperObj;
    }

 
    /**
     * The reject combo is enabled only when the requested state is true and the selected action is
     * the send-reset label; e.g. with the allowed label it stays disabled whatever is passed.
     */
    private void enableRejectActions(boolean enable) {
    	
    	String fwAction = (String) cbxFirewallAction.getSelectedItem();
		if (fwAction == null || !fwAction.equals(FIREWALL_ACTION_REJECTED_LABEL)) {
			enable = false;
		}
    	
    	cbxFirewallRejectAction.setEnabled(enable);
    }

  /**
   * Recomputes the enabled and visible state of every control from the current widget values; it
   * first sets everything from isEnableService and then applies narrower rules, later rules
   * overriding earlier ones, so the order of the blocks below matters.
   */
  private void guiComponentsState()
  {
    // A null selection is treated as the empty label so the action tests below never see null.
    String selectedItem = (String) cbxFirewallAction.getSelectedItem();
    if (selectedItem == null) {
      selectedItem = "";
    }
    String strFW = fromFirewallActionLabel(selectedItem);
    // The pane counts as active when Enable is ticked and the action is not Disabled.
    boolean isEnableService = ckbEnableService.isSelected() && !(strFW != null && strFW.equals("Disabled"));

    // Every setEnabled in this block is a first pass; the rules under isEnableService refine many
    // of them.
    cbxFirewallAction.setEnabled(isEnableService);

    enableRejectActions(isEnableService);

    lblServiceComment.setEnabled(isEnableService);
    txtComment.setEnabled(isEnableService);
    lstFrom.setEnabled(isEnableService);
    btnFromAdd.setEnabled(isEnableService);
    btnFromEdit.setEnabled(isEnableService);
    btnFromRemove.setEnabled(isEnableService);
    lstTo.setEnabled(isEnableService);
    btnToAdd.setEnabled(isEnableService);
    btnToEdit.setEnabled(isEnableService);
    btnToRemove.setEnabled(isEnableService);
    ckbUsePolRouting.setEnabled(isEnableService);
    cbxPolRoutingIntf.setEnabled(isEnableService);
    ckbFailover.setEnabled(isEnableService);
    btnFailoverConf.setEnabled(isEnableService);
    UIUtils.setLabelState(lblStickyConnDescr, isEnableService);
    ckbOverrideMultiWanSticky.setEnabled(isEnableService);
    ckbEnableSticky.setEnabled(isEnableService);
    pnlStickyTimeSetting.setEnabled(isEnableService);
    lblProxy.setEnabled(isEnableService);
    cbxProxy.setEnabled(isEnableService);
    btnProxyEdit.setEnabled(isEnableService);
    btnProxyClone.setEnabled(isEnableService);
    // Application control additionally needs its licence, or template mode where licences are not
    // checked.
    ckbAppAction.setEnabled(isEnableService && (hasAppControlLicense || propManager.isTemplateMode()));
    cbxAppAction.setEnabled(isEnableService && (hasAppControlLicense || propManager.isTemplateMode()));
    btnAppActionEdit.setEnabled(isEnableService && (hasAppControlLicense || propManager.isTemplateMode()));
    btnAppActionClone.setEnabled(isEnableService && (hasAppControlLicense || propManager.isTemplateMode()));
    // IPS needs 114 mode, the global IPS switch and a licence or template mode.
    ckbEnableIPS.setEnabled(isEnableService &&
                            is114Mode &&
                            globalIPSEnabledIn114Mode &&
                            (hasIPSLicense || propManager.isTemplateMode()));
    // Quota needs global quota and a user or group in the addresses.
    ckbEnableQuota.setEnabled(isEnableService &&
                              quotaEnabledState());
    ckbAutoBlock.setEnabled(isEnableService);
    btnLogging.setEnabled(isEnableService);
    btnPolicyTags.setEnabled(isEnableService);
    lblSchedule.setEnabled(isEnableService);
    cbxSchedule.setEnabled(isEnableService);
    btnScheduleEdit.setEnabled(isEnableService);
    btnScheduleNewOrClone.setEnabled(isEnableService);
    lblTrafficMgmt.setEnabled(isEnableService);
    cbxTrafficMgmt.setEnabled(isEnableService);
    btnTrafficMgmtEdit.setEnabled(isEnableService);
    btnTrafficMgmtNewOrClone.setEnabled(isEnableService);
    btnConfigureTrafficMgmt.setEnabled(isEnableService);
    lblTrafficMgmtForward.setEnabled(isEnableService);
    cbxTrafficMgmtForward.setEnabled(isEnableService);
    btnTrafficMgmtForwardEdit.setEnabled(isEnableService);
    btnTrafficMgmtForwardNewOrClone.setEnabled(isEnableService);
    lblTrafficMgmtReverse.setEnabled(isEnableService);
    cbxTrafficMgmtReverse.setEnabled(isEnableService);
    btnTrafficMgmtReverseEdit.setEnabled(isEnableService);
    btnTrafficMgmtReverseNewOrClone.setEnabled(isEnableService);
    cbxConnRate.setEnabled(isEnableService);
    spnConnRate.setEnabled(isEnableService);
    ckbEnableAlarm.setEnabled(isEnableService);
    btnAlarmConfig.setEnabled(isEnableService && ckbEnableAlarm.isSelected());

    // Bridge mode disables every NAT control, even on an active pane.
    final boolean isInBridgeMode = ConfigUtils.isBridgeMode(propManager);

    lblNatDescr.setEnabled(isEnableService && !isInBridgeMode);
    ckbOneToOneNAT.setEnabled(isEnableService && !isInBridgeMode);
    ckbDnat.setEnabled(isEnableService && !isInBridgeMode);
    rdbDnatGlobal.setEnabled(isEnableService && !isInBridgeMode);
    rdbDnatAllTraffic.setEnabled(isEnableService && !isInBridgeMode);
    ckbSpecifySrcDnatIP.setEnabled(isEnableService && !isInBridgeMode);
    txtSrcDnatIP.setEnabled(isEnableService && !isInBridgeMode);

    cbxICMP.setEnabled(isEnableService);
    btnICMP.setEnabled(isEnableService);
    ckbIdleTimeout.setEnabled(isEnableService);
    spnIdleTimeout.setEnabled(isEnableService);
    lblIdleTimeoutSecond.setEnabled(isEnableService);

    // Idle-timeout controls stay disabled for ICMP-only services.
    if (isEnableService && !allowSettingIdleTimeout) {
      ckbIdleTimeout.setEnabled(false);
      spnIdleTimeout.setEnabled(false);
      lblIdleTimeoutSecond.setEnabled(false);
    }
    // Visibility follows the checkbox regardless of enabled state, so a stored timeout still shows
    // on a disabled pane.
    if (ckbIdleTimeout.isSelected()) {
      spnIdleTimeout.setVisible(true);
      lblIdleTimeoutSecond.setVisible(true);
    }
    else {
      spnIdleTimeout.setVisible(false);
      lblIdleTimeoutSecond.setVisible(false);
    }

    // The rest applies only while the pane is active; an inactive pane keeps the blanket false
    // states set above.
    if (isEnableService) {
      // From Remove is disabled with no selection or when None is among the selected rows; From
      // Edit needs exactly one user-defined, non-template alias.
      Object[] oFrom = lstFrom.getSelectedValuesList().toArray();
      if (oFrom == null || oFrom.length == 0) {
        btnFromRemove.setEnabled(false);
        btnFromEdit.setEnabled(false);
      }
      else {
        // Scanning by display text: any selected row shown as None blocks removal of the whole
        // selection.
        boolean isRemove = true;
        for (int i = 0; i < oFrom.length; i++) {
          if ((oFrom[i].toString()).equals("None")) {
            isRemove = false;
            break;
          }
        }
        btnFromRemove.setEnabled(isRemove);
        // Edit stays enabled only for a single selected alias-name row that is neither predefined
        // nor template-created.
        if (oFrom.length != 1 ||
            !(oFrom[0] instanceof IconAddrJList.ListEntry) ||
            !(((IconAddrJList.ListEntry) oFrom[0]).getUserObj() instanceof WFSAddrAliasName) ||
            ((IconAddrJList.ListEntry) oFrom[0]).isPredefinedEntry() ||
            ((IconAddrJList.ListEntry) oFrom[0]).isTemplateEntry()) {
          btnFromEdit.setEnabled(false);
        }
      }

      // The To list applies the same Remove rule and a wider Edit rule.
      Object[] oTo = lstTo.getSelectedValuesList().toArray();
      if (oTo == null || oTo.length == 0) {
        btnToRemove.setEnabled(false);
        btnToEdit.setEnabled(false);
      }
      else {
        // Removing is not allowed while "None" is among the selected entries
        boolean isRemove = true;
        for (int i = 0; i < oTo.length; i++) {
          if ((oTo[i].toString()).equals("None")) {
            isRemove = false;
            break;
          }
        }
        btnToRemove.setEnabled(isRemove);
        // && binds tighter than ||, so the three type tests form one group: To Edit is disabled
        // when the single row is neither an alias, a load-sharing object nor a static NAT address
        // at the selected index, or when it is predefined or template-created.
        int iSelectedIndex = lstTo.getSelectedIndex();
        WFSAddr[] wfsaddrs = lstTo.getAllEntries();
        if (oTo.length != 1 ||
            !(oTo[0] instanceof IconAddrJList.ListEntry) ||
            !(((IconAddrJList.ListEntry) oTo[0]).getUserObj() instanceof WFSAddrAliasName) &&
            !(((IconAddrJList.ListEntry) oTo[0]).getUserObj() instanceof WFSAddrServerLoadSharingObj) &&
            !(wfsaddrs[iSelectedIndex] instanceof WFSAddrStaticNatObj) ||
            ((IconAddrJList.ListEntry) oTo[0]).isPredefinedEntry() ||
            ((IconAddrJList.ListEntry) oTo[0]).isTemplateEntry()) {
          btnToEdit.setEnabled(false);
        }
      }

      // With a server-load-sharing target all routing controls are disabled; otherwise the
      // interface combo and failover follow the routing checkbox, the Configure button follows
      // failover, and setFailoverControlState may disable failover again.
      if (multiWanEnabled || hasVif()) {
        if (containServerLoadSharing()) {
          ckbUsePolRouting.setEnabled(false);
          cbxPolRoutingIntf.setEnabled(false);
          ckbFailover.setEnabled(false);
          btnFailoverConf.setEnabled(false);
        }
        else {
          ckbUsePolRouting.setEnabled(true);
          cbxPolRoutingIntf.setEnabled(true);
          ckbFailover.setEnabled(true);
          btnFailoverConf.setEnabled(true);

          // This repeats the enable calls above under the routing checkbox's state, so an unticked
          // routing box leaves only the checkbox itself enabled.
          if (ckbUsePolRouting.isSelected()) {
            cbxPolRoutingIntf.setEnabled(true);
            ckbFailover.setEnabled(true);
            btnFailoverConf.setEnabled(ckbFailover.isSelected());
          }
          else {
            cbxPolRoutingIntf.setEnabled(false);
            ckbFailover.setEnabled(false);
            btnFailoverConf.setEnabled(false);
          }

          // Runs last in this branch so its BOVPN and interface-count rule wins over the enables
          // above.
          setFailoverControlState();
        }

      }


      // Sticky controls are enabled only when per-policy sticky applies and no load-sharing target
      // exists; then sticky needs the override ticked and the time panel needs sticky ticked too.
      if (perPolicyStickyAppliacable() && !containServerLoadSharing()) {
        ckbOverrideMultiWanSticky.setEnabled(true);
        ckbEnableSticky.setEnabled(true);
        pnlStickyTimeSetting.setEnabled(true);
        if (ckbOverrideMultiWanSticky.isSelected() == false) {
          ckbEnableSticky.setEnabled(false);
          pnlStickyTimeSetting.setEnabled(false);
        }
        else {
          ckbEnableSticky.setEnabled(true);
          boolean isEnable = ckbEnableSticky.isSelected();
          pnlStickyTimeSetting.setEnabled(isEnable);
        }
      }
      else {
        ckbOverrideMultiWanSticky.setEnabled(false);
        ckbEnableSticky.setEnabled(false);
        pnlStickyTimeSetting.setEnabled(false);
      }

      // The proxy row is usable only for a proxy service with proxy actions and the Allow action;
      // otherwise it is disabled even though a value may be shown.
      if (!proxyService || !containProxyActions || !strFW.equals("Allow")) {
        lblProxy.setEnabled(false);
        cbxProxy.setEnabled(false);
        btnProxyEdit.setEnabled(false);
        btnProxyClone.setEnabled(false);
      }
      else {
        // When usable, the proxy buttons follow the selected proxy entry.
        UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
        UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);
      }

      // Block and Reject disable application control, IPS and quota, overriding the licence rules
      // above.
      if (strFW.equals("Block") || strFW.equals("Reject")) {
        ckbAppAction.setEnabled(false);
        cbxAppAction.setEnabled(false);
        btnAppActionEdit.setEnabled(false);
        btnAppActionClone.setEnabled(false);
        ckbEnableIPS.setEnabled(false);
        ckbEnableQuota.setEnabled(false);
      }
      else if (ckbAppAction.isSelected() && (hasAppControlLicense || propManager.isTemplateMode())) {
        // With app control ticked and allowed, cloning is always offered and editing depends on
        // the selected action.
        btnAppActionClone.setEnabled(true);
        UIUtils.setEnabledEditButton(cbxAppAction, btnAppActionEdit);
      }
      else {
        // Unticked or unlicensed app control leaves only the checkbox as set above.
        cbxAppAction.setEnabled(false);
        btnAppActionEdit.setEnabled(false);
        btnAppActionClone.setEnabled(false);
      }

      // Traffic-management edit buttons follow their selections; the none entry disables them.
      setEnabledTrafficMgmtEditButton(cbxTrafficMgmt, btnTrafficMgmtEdit);
      setEnabledTrafficMgmtEditButton(cbxTrafficMgmtForward, btnTrafficMgmtForwardEdit);
      setEnabledTrafficMgmtEditButton(cbxTrafficMgmtReverse, btnTrafficMgmtReverseEdit);
      // The schedule edit button follows the schedule selection.
      UIUtils.setEnabledEditButton(cbxSchedule, btnScheduleEdit);

      // Auto-block is offered only for Block and Reject.
      if (strFW.equals("Block") || strFW.equals("Reject")) {
        ckbAutoBlock.setEnabled(true);
      }
      else {
        ckbAutoBlock.setEnabled(false);
      }

      // The ICMP Setting button needs the policy's own setting, index 1.
      if (cbxICMP.getSelectedIndex() != 1) {
        btnICMP.setEnabled(false);
      }
      else {
        btnICMP.setEnabled(true);
      }

      // With DNAT ticked the radios are enabled outside bridge mode; the source-IP box needs All
      // traffic, and the IP field needs the box ticked as well.
      if (ckbDnat.isSelected()) {
        rdbDnatAllTraffic.setEnabled(!isInBridgeMode);
        rdbDnatGlobal.setEnabled(!isInBridgeMode);
        if (rdbDnatAllTraffic.isSelected()) {
          ckbSpecifySrcDnatIP.setEnabled(!isInBridgeMode);
          txtSrcDnatIP.setEnabled(ckbSpecifySrcDnatIP.isSelected() && !isInBridgeMode);
        }
        else {
          ckbSpecifySrcDnatIP.setEnabled(false);
          txtSrcDnatIP.setEnabled(false);
        }
      }
      else {
        rdbDnatAllTraffic.setEnabled(false);
        rdbDnatGlobal.setEnabled(false);
        ckbSpecifySrcDnatIP.setEnabled(false);
        txtSrcDnatIP.setEnabled(false);
      }

      // A static NAT or load-sharing target forces network NAT settings: the source IP is cleared
      // and unticked, All traffic is disabled, and only the global radio stays enabled when DNAT
      // is ticked outside bridge mode.
      if (containSnat()) {

        rdbDnatGlobal.setEnabled(false);
        rdbDnatAllTraffic.setEnabled(false);
        ckbSpecifySrcDnatIP.setEnabled(false);
        txtSrcDnatIP.setEnabled(false);
        // Selecting the global radio here fires its item listener, which calls this method again
        // once doneInit is set; the second pass reaches the same state.
        ckbSpecifySrcDnatIP.setSelected(false);
        txtSrcDnatIP.setText("");
        rdbDnatGlobal.setSelected(true);
        if (ckbDnat.isSelected()) {
          rdbDnatGlobal.setEnabled(!isInBridgeMode);
        }
      }
      else if (containServerLoadSharing()) {
        // A server-load-sharing target gets the same forced NAT state as static NAT.
        rdbDnatGlobal.setEnabled(false);
        rdbDnatAllTraffic.setEnabled(false);
        ckbSpecifySrcDnatIP.setEnabled(false);
        txtSrcDnatIP.setEnabled(false);
        ckbSpecifySrcDnatIP.setSelected(false);
        txtSrcDnatIP.setText("");
        rdbDnatGlobal.setSelected(true);
        if (ckbDnat.isSelected()) {
          rdbDnatGlobal.setEnabled(!isInBridgeMode);
        }
      }
      // The two unhandled-packet policies lock their address lists, Enable box, NAT, schedule,
      // old-style traffic management, auto-block, ICMP and idle timeout.
      if (cloneObj.getName().equals("Unhandled External Packet")) {
        btnToRemove.setEnabled(false);
        btnFromRemove.setEnabled(false);
        btnToAdd.setEnabled(false);
        btnFromAdd.setEnabled(false);
        btnToEdit.setEnabled(false);
        btnFromEdit.setEnabled(false);
        ckbEnableService.setEnabled(false);
        ckbOneToOneNAT.setEnabled(false);
        ckbDnat.setEnabled(false);
        rdbDnatGlobal.setEnabled(false);
        rdbDnatAllTraffic.setEnabled(false);
        ckbSpecifySrcDnatIP.setEnabled(false);
        txtSrcDnatIP.setEnabled(false);
        cbxTrafficMgmt.setEnabled(false);
        cbxSchedule.setEnabled(false);
        btnScheduleNewOrClone.setEnabled(false);
        btnScheduleEdit.setEnabled(false);
        btnTrafficMgmtNewOrClone.setEnabled(false);
        btnTrafficMgmtEdit.setEnabled(false);
        ckbAutoBlock.setEnabled(false);
        cbxICMP.setEnabled(false);
        btnICMP.setEnabled(false);

        // Idle-timeout controls are locked for these policies even when the service allows a
        // timeout.
        ckbIdleTimeout.setEnabled(false);
        spnIdleTimeout.setEnabled(false);
        lblIdleTimeoutSecond.setEnabled(false);
      }
      else if (cloneObj.getName().equals("Unhandled Internal Packet")) {
        // The internal unhandled-packet policy is locked exactly like the external one.
        btnToRemove.setEnabled(false);
        btnFromRemove.setEnabled(false);
        btnToAdd.setEnabled(false);
        btnFromAdd.setEnabled(false);
        btnToEdit.setEnabled(false);
        btnFromEdit.setEnabled(false);
        ckbEnableService.setEnabled(false);
        ckbOneToOneNAT.setEnabled(false);
        ckbDnat.setEnabled(false);
        rdbDnatGlobal.setEnabled(false);
        rdbDnatAllTraffic.setEnabled(false);
        ckbSpecifySrcDnatIP.setEnabled(false);
        txtSrcDnatIP.setEnabled(false);
        cbxTrafficMgmt.setEnabled(false);
        cbxSchedule.setEnabled(false);
        btnScheduleNewOrClone.setEnabled(false);
        btnScheduleEdit.setEnabled(false);
        btnTrafficMgmtNewOrClone.setEnabled(false);
        btnTrafficMgmtEdit.setEnabled(false);
        ckbAutoBlock.setEnabled(false);
        cbxICMP.setEnabled(false);
        btnICMP.setEnabled(false);

        ckbIdleTimeout.setEnabled(false);
        spnIdleTimeout.setEnabled(false);
        lblIdleTimeoutSecond.setEnabled(false);
      }
      else if (cloneObj.getName().equals("Any From Firebox")) {
        // The third reserved name locks the same controls except the source-IP row, which is
        // already disabled when DNAT cannot be ticked.
        btnToRemove.setEnabled(false);
        btnFromRemove.setEnabled(false);
        btnToAdd.setEnabled(false);
        btnFromAdd.setEnabled(false);
        btnToEdit.setEnabled(false);
        btnFromEdit.setEnabled(false);
        ckbEnableService.setEnabled(false);
        ckbOneToOneNAT.setEnabled(false);
        ckbDnat.setEnabled(false);
        rdbDnatGlobal.setEnabled(false);
        rdbDnatAllTraffic.setEnabled(false);
        cbxTrafficMgmt.setEnabled(false);
        cbxSchedule.setEnabled(false);
        btnScheduleNewOrClone.setEnabled(false);
        btnScheduleEdit.setEnabled(false);
        btnTrafficMgmtNewOrClone.setEnabled(false);
        btnTrafficMgmtEdit.setEnabled(false);
        ckbAutoBlock.setEnabled(false);
        cbxICMP.setEnabled(false);
        btnICMP.setEnabled(false);

        ckbIdleTimeout.setEnabled(false);
        spnIdleTimeout.setEnabled(false);
        lblIdleTimeoutSecond.setEnabled(false);
      }
      else if (cloneObj.getService().equals("NetMeeting")) {
        // For the service tested here both NAT boxes are cleared and disabled, so syncValues saves
        // NAT off for it.
        ckbOneToOneNAT.setEnabled(false);
        ckbOneToOneNAT.setSelected(false);
        ckbDnat.setEnabled(false);
        ckbDnat.setSelected(false);
        rdbDnatGlobal.setEnabled(false);
        rdbDnatAllTraffic.setEnabled(false);
        ckbSpecifySrcDnatIP.setEnabled(false);
        txtSrcDnatIP.setEnabled(false);
      }
      else if (isReservedBovpn) {
        // A reserved BOVPN policy keeps its name, address lists and action fixed; the first
        // advanced sub-tab (NAT) is disabled and the second (QoS) selected.
        txtName.setEnabled(false);
        btnToRemove.setEnabled(false);
        btnFromRemove.setEnabled(false);
        btnToAdd.setEnabled(false);
        btnFromAdd.setEnabled(false);
        btnToEdit.setEnabled(false);
        btnFromEdit.setEnabled(false);
        cbxFirewallAction.setEnabled(false);
        tbpAdvSub1.setEnabledAt(0, false);
        tbpAdvSub1.setSelectedIndex(1);
      }
    }

    // This runs whether or not the pane is active, so QoS controls follow only the override
    // checkbox plus the method and priority rules.
    final boolean enableQoS = ckbQoSMarking.isSelected();
    cbxQoSType.setEnabled(enableQoS);
    cbxMarkingMethod.setEnabled(enableQoS);
    cbxMarkingValue.setEnabled(enableQoS);
    cbxPriorityType.setEnabled(enableQoS);
    cbxPriorityValue.setEnabled(enableQoS);

    // With the override ticked, value combos need method index 1 and the priority value needs the
    // first priority type.
    if (enableQoS) {
      cbxMarkingValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
      cbxAudioPriorityValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
      cbxVideoPriorityValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
      cbxDataPriorityValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);

      cbxPriorityValue.setEnabled((cbxPriorityType.getSelectedIndex() + 1) == 1);
    }

    // With QoS off in the system parameters every traffic-management and QoS control is disabled,
    // whatever the rules above decided.
    if (!((SystemParamsObj) propManager.getProp("system-parameters", "")).getQoSEnable()) {
      btnConfigureTrafficMgmt.setEnabled(false);
      lblTrafficMgmt.setEnabled(false);
      cbxTrafficMgmt.setEnabled(false);
      btnTrafficMgmtNewOrClone.setEnabled(false);
      btnTrafficMgmtEdit.setEnabled(false);
      lblTrafficMgmtForward.setEnabled(false);
      cbxTrafficMgmtForward.setEnabled(false);
      btnTrafficMgmtForwardNewOrClone.setEnabled(false);
      btnTrafficMgmtForwardEdit.setEnabled(false);
      lblTrafficMgmtReverse.setEnabled(false);
      cbxTrafficMgmtReverse.setEnabled(false);
      btnTrafficMgmtReverseNewOrClone.setEnabled(false);
      ckbQoSMarking.setEnabled(false);
      lblQoSType.setEnabled(false);
      cbxQoSType.setEnabled(false);
      lblMarkingMethod.setEnabled(false);
      cbxMarkingMethod.setEnabled(false);
      lblMarkingValue.setEnabled(false);
      cbxMarkingValue.setEnabled(false);
      lblMarkAudio.setEnabled(false);
      cbxAudioPriorityValue.setEnabled(false);
      lblMarkVideo.setEnabled(false);
      cbxVideoPriorityValue.setEnabled(false);
      lblMarkData.setEnabled(false);
      cbxDataPriorityValue.setEnabled(false);
      lblPriorityType.setEnabled(false);
      cbxPriorityType.setEnabled(false);
      lblPriorityValue.setEnabled(false);
      cbxPriorityValue.setEnabled(false);
    }

    // The sticky description text is updated on every pass because routing and load-balance state
    // can change it.
    stickyConnectionDescr();

    // The DNAT explanation tooltip is shown only on enabled source-IP controls.
    if (ckbSpecifySrcDnatIP.isEnabled()) {
      ckbSpecifySrcDnatIP.setToolTipText(USER_DNAT_INFO);
    }
    else {
      ckbSpecifySrcDnatIP.setToolTipText(null);
    }
    if (txtSrcDnatIP.isEnabled()) {
      txtSrcDnatIP.setToolTipText(USER_DNAT_INFO);
    }
    else {
      txtSrcDnatIP.setToolTipText(null);
    }

    // When a named static NAT entry is selected, select all named static NAT entries
    boolean isSNATSelected = false;
    // Named static NAT rows are selected as a group: if any selected To row is a static NAT
    // address with a non-empty name, every other named static NAT row is added to the selection.
    Object[] oTo = lstTo.getSelectedValuesList().toArray();
    for (int i = 0; i < oTo.length && !isSNATSelected; i++) {
      Object userObj = ((IconAddrJList.ListEntry) oTo[i]).getUserObj();
      if (userObj instanceof WFSAddrStaticNatObj) {
        WFSAddrStaticNatObj wfsAddrSNAT = (WFSAddrStaticNatObj) userObj;
        String snatName = wfsAddrSNAT.getName();
        if (!snatName.isEmpty()) {
          isSNATSelected = true;
        }
      }
    }
    if (isSNATSelected) {
      // Adding to the selection fires lstTo_valueChanged, which calls this method again; on that
      // pass all named rows are already selected, so nothing more is added.
      int[] selectedIndices = lstTo.getSelectedIndices();
      for (int i = 0; i < lstTo.getModel().getSize(); i++) {
        Object userObj = ((IconAddrJList.ListEntry) lstTo.getModel().getElementAt(i)).getUserObj();
        if (userObj instanceof WFSAddrStaticNatObj) {
          WFSAddrStaticNatObj wfsAddrSNAT = (WFSAddrStaticNatObj) userObj;
          String snatName = wfsAddrSNAT.getName();
          if (!snatName.isEmpty()) {
            boolean isSelected = false;
            for (int j = 0; j < selectedIndices.length; j++) {
              if (selectedIndices[j] == i) {
                isSelected = true;
                break;
              }
            }
            if (!isSelected) {
              lstTo.addSelectionInterval(i, i);
            }
          }
        }
      }
    }
  }

	/**
	 * Quota can be enabled only when global quota is on and the addresses contain a user or group.
	 */
	private boolean quotaEnabledState() {
		if (!globalQuotaEnabled) {
			return false;
		}

		return containUserOrGroup();
	}

	/**
	 * Returns true on the first user or group address of any kind, on an alias-triplet member
	 * whose auth group is not Any, on an alias the hash marks true, or, after the loop, when some
	 * alias name is missing from the hash; errors return false.
	 */
	private boolean containUserOrGroup() {

		try {
			ArrayList from = new ArrayList();
			getListEntries(lstFrom, from);

			ArrayList to = new ArrayList();
			getListEntries(lstTo, to);

			// From and To entries are checked together, From first.
			ArrayList fromAndToAliases = new ArrayList();

			fromAndToAliases.addAll(from);
			fromAndToAliases.addAll(to);

			boolean expandAliases = false;

			Iterator fromItr = fromAndToAliases.iterator();
			while (fromItr.hasNext()) {
				Object addrObj = fromItr.next();

				// Any direct user or group address, including L2TP, PPTP and SSL-VPN ones, is
				// enough.
				if (addrObj instanceof WFSAddrUser || addrObj instanceof WFSAddrGroup
						|| addrObj instanceof WFSAddrL2TPUserObj || addrObj instanceof WFSAddrL2TPGrpObj
						|| addrObj instanceof WFSAddrPptpUserObj || addrObj instanceof WFSAddrPptpGrpObj
						|| addrObj instanceof WFSAddrSslVpnUserObj || addrObj instanceof WFSAddrSslVpnGrpObj) {
					return true;
				} else if (addrObj instanceof WFSAddrAliasTripletMember) {

					if (!"Any".equals(((WFSAddrAliasTripletMember) addrObj).getAuthGroup()))
						return true;

					else
						continue; // an "Any" user group: go on with the next entry
				}

				// For an alias name, check if it contains groups/users
				// Note name could be address here, so only when the name is in the hashmap we can continue to check
				else if (addrObj instanceof WFSAddrAliasName) {
					if (aliasHash == null) {
						continue;
					}

					Boolean bool;
					// A name absent from the hash only sets a flag, so a later true hash entry or
					// user address can still return true first.
					if ((bool = aliasHash.get(addrObj.toString())) == null) {
						expandAliases = true;
					} else {
						if (bool.booleanValue()) {
							return true;
						}
					}
				}
			}

			if (expandAliases) {
				return true; // an alias missing from the hashmap may contain users or groups
			}

			return false;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Blanket enable or disable for the embedding dialog; both Edit buttons are turned off
	 * whatever the argument, and none of guiComponentsState's narrower rules are applied here.
	 */
	@Override
	public void setGUIEnabled(boolean enabled) {

		txtName.setEnabled(enabled);

		ckbEnableService.setEnabled(enabled);
		cbxFirewallAction.setEnabled(enabled);
		txtComment.setEnabled(enabled);

		lstFrom.setEnabled(enabled);
		btnFromAdd.setEnabled(enabled);
		btnFromRemove.setEnabled(enabled);
		// Edit buttons are only re-enabled later by guiComponentsState, which knows the selection.
		btnFromEdit.setEnabled(false);

		lstTo.setEnabled(enabled);
		btnToAdd.setEnabled(enabled);
		btnToRemove.setEnabled(enabled);
		btnToEdit.setEnabled(false);

		ckbUsePolRouting.setEnabled(enabled);
		cbxPolRoutingIntf.setEnabled(enabled);

		ckbFailover.setEnabled(enabled);
		btnFailoverConf.setEnabled(enabled);

		ckbOverrideMultiWanSticky.setEnabled(enabled);
		ckbEnableSticky.setEnabled(enabled);
		pnlStickyTimeSetting.setEnabled(enabled);

		cbxProxy.setEnabled(enabled);
		btnProxyEdit.setEnabled(enabled);
		btnProxyClone.setEnabled(enabled);

		ckbAppAction.setEnabled(enabled);
		cbxAppAction.setEnabled(enabled);
		btnAppActionEdit.setEnabled(enabled);
		btnAppActionClone.setEnabled(enabled);

		ckbEnableIPS.setEnabled(enabled);

		ckbEnableQuota.setEnabled(enabled);

		ckbAutoBlock.setEnabled(enabled);
		btnLogging.setEnabled(enabled);
		btnPolicyTags.setEnabled(enabled);

		cbxSchedule.setEnabled(enabled);
		btnScheduleEdit.setEnabled(enabled);
		btnScheduleNewOrClone.setEnabled(enabled);

		cbxTrafficMgmt.setEnabled(enabled);
		btnTrafficMgmtEdit.setEnabled(enabled);
		btnTrafficMgmtNewOrClone.setEnabled(enabled);

		btnConfigureTrafficMgmt.setEnabled(enabled);

		lblTrafficMgmtForward.setEnabled(enabled);
		cbxTrafficMgmtForward.setEnabled(enabled);
		btnTrafficMgmtForwardEdit.setEnabled(enabled);
		btnTrafficMgmtForwardNewOrClone.setEnabled(enabled);

		lblTrafficMgmtReverse.setEnabled(enabled);
		cbxTrafficMgmtReverse.setEnabled(enabled);
		btnTrafficMgmtReverseEdit.setEnabled(enabled);
		btnTrafficMgmtReverseNewOrClone.setEnabled(enabled);

		cbxConnRate.setEnabled(enabled);
		spnConnRate.setEnabled(enabled);
		ckbEnableAlarm.setEnabled(enabled);
		btnAlarmConfig.setEnabled(enabled && ckbEnableAlarm.isSelected());

		ckbOneToOneNAT.setEnabled(enabled);
		ckbDnat.setEnabled(enabled);
		rdbDnatGlobal.setEnabled(enabled);
		rdbDnatAllTraffic.setEnabled(enabled);
		ckbSpecifySrcDnatIP.setEnabled(enabled);
		txtSrcDnatIP.setEnabled(enabled);

		cbxICMP.setEnabled(enabled);
		btnICMP.setEnabled(enabled);

		ckbIdleTimeout.setEnabled(enabled);
		spnIdleTimeout.setEnabled(enabled);
		lblIdleTimeoutSecond.setEnabled(enabled);

		ckbQoSMarking.setEnabled(enabled);
		lblQoSType.setEnabled(enabled);
		cbxQoSType.setEnabled(enabled);
		lblMarkingMethod.setEnabled(enabled);
		cbxMarkingMethod.setEnabled(enabled);
		lblMarkingValue.setEnabled(enabled);
		cbxMarkingValue.setEnabled(enabled);

		lblMarkAudio.setEnabled(enabled);
		cbxAudioPriorityValue.setEnabled(enabled);
		lblMarkVideo.setEnabled(enabled);
		cbxVideoPriorityValue.setEnabled(enabled);
		lblMarkData.setEnabled(enabled);
		cbxDataPriorityValue.setEnabled(enabled);

		cbxPriorityType.setEnabled(enabled);
		cbxPriorityValue.setEnabled(enabled);
		lblPriorityType.setEnabled(enabled);
		lblPriorityValue.setEnabled(enabled);
	}

	/**
	 * DVCP-created and managed-VPN policies always report false; otherwise the result depends only
	 * on a non-empty trimmed name.
	 */
	@Override
	public boolean getContentState() {

		if (cloneObj.isDvcpObj() || cloneObj.isManagedVpnObj()) {
			return false;
		}

		// The original label color is read from the look and feel so it can be restored once the
		// name is filled.
		Color originalColor = UIManager.getColor("Label.foreground");

		String name = txtName.getText().trim();

		// The name label turns red while the trimmed name is empty, and back when it is not.
		if (name == null || name.trim().equals("")) {
			lblName.setForeground(Color.red);
			return false;

		} else {
			lblName.setForeground(originalColor);
			return true;
		}
	}

	/**
	 * Returns 0 on success and 1 when validation fails or anything throws; a throw also shows an
	 * error dialog.
	 */
	@Override
	public int ok() {
		try {
			if (!validateValues()) {
				return 1;
			}

			// get the restriction features
			ConfigUtils.TemplateRestrictionFeatures templateRestrictionFeature = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
			// The template restriction state is captured before syncValues and any save, then
			// passed to doTemplateRestrictionCheckAndUpdateVersion at the end.
			if (propManager.isTemplateMode())
				templateRestrictionFeature = ConfigUtils.hasTemplateRestrictionFeature(propManager);

			// Widget values reach the clone only after validation has passed.
			syncValues();

			// Process Connection Rate User Alarm

			if (!ckbEnableAlarm.isSelected()) {
				// Unticking the alarm clears the policy's reference and deletes the stored
				// alarm-action object named like the clone, if one exists.
				cloneObj.setConnectionRateAlarm("");

				String objName = clonedAlarmObj.getName();

				if (objName != null && !objName.equals("")) {
					AlarmActionObj alarmObj = (AlarmActionObj) propManager.getProp("alarm-action",
							objName);

					if (alarmObj != null) {
						propManager.delProp(alarmObj);
					}
				}
			} else {
				// A ticked alarm with both trap and remote action off is treated as unticked after
				// a warning.
				if (!clonedAlarmObj.getTrapEnable() && !clonedAlarmObj.getRmtActionEnable()) {
					UtilDialog.warn(getTopLevelAncestor(), alarmTurnedOffMsg, ConfigConst.GENERIC_DIALOG_TITLE);

					cloneObj.setConnectionRateAlarm("");

					String objName = clonedAlarmObj.getName();

					if (objName != null && !objName.equals("")) {
						AlarmActionObj alarmObj = (AlarmActionObj) propManager
								.getProp("alarm-action", objName);

						if (alarmObj != null) {
							propManager.delProp(alarmObj);
						}
					}
				} else {
					// Otherwise the alarm is named after the policy with the suffix -qs, truncated
					// to the object-name limit, e.g. policy Web gives Web-qs, and stored with
					// putProp.
					String objName = ConfigUtils.truncateObjectName(cloneObj.getName() + "-qs");
					clonedAlarmObj.setName(objName);
					cloneObj.setConnectionRateAlarm(clonedAlarmObj.getName());
					propManager.putProp(clonedAlarmObj);
				}
			}

			// Process rest of objects
			String newName = cloneObj.getName();
			// True when the new name differs from the trimmed original name; then the old policy
			// records are deleted, and the clone's derived policies, policy NAT and alias lists
			// are cleared before it is saved under the new name.
			boolean badbadbad = !newName.equals(polWrapperObj.getPolicyObj().getName().trim());

			if (badbadbad) {
				polWrapperObj.deletePolicyFromDB();
				clonedPolWrapperObj.getPolicyObj().removeAllPolicies();
				clonedPolWrapperObj.getPolicyObj().setPolicyNAT("");
				clonedPolWrapperObj.getPolicyObj().getFromAliases().clear();
				clonedPolWrapperObj.getPolicyObj().getToAliases().clear();
			}

			// With a load-sharing target or algorithm 0 the routing object is deleted and the
			// reference cleared; otherwise it is saved under the new policy name and the returned
			// id stored.
			if (multiWanEnabled || hasVif()) {
				// Now handle the policy routing
				if (containServerLoadSharing() || polRoutUI.getAlgorithm() == 0) {
					// Delete associate policy routing if not applicable any more
					cloneObj.setPolicyRouting("");
					polRoutUI.deleteFromDB();
				} else {
					// Save the policy routing under the policy name
					String picId = polRoutUI.saveToDB(newName);
					cloneObj.setPolicyRouting(picId);
				}

			}

			// The clone reaches the original wrapper only here, so a cancelled pane or a failed
			// validation leaves the original as it was.
			clonedPolWrapperObj.copyContentTo(polWrapperObj);

			// When editing with auto order enabled, reset the order
			if (!newMode && ConfigUtils.isAutoOrderEnabled(propManager)) {
				// -1 is the value written to reset the order of an edited policy.
				polWrapperObj.getPolicyObj().setOrder(-1);
			}

			// The original wrapper, now holding the edited values, is what gets saved.
			polWrapperObj.savePolicyToDB();

			// If any From or To address is an auth user or group, send "policy.wg_auth.create" once
			if (polWrapperObj.getPolicyObj().getType().equals("Firewall")) {
				// The event goes out at most once, and only for a Firewall policy: the From scan
				// stops at the first auth user, auth group or triplet member whose auth group is
				// an AuthGroupObjUI, and the To scan is skipped when the From scan already sent
				// it.
				boolean hasEvent = false;

				WFSAddr[] tmp_ = polWrapperObj.getTmpFromAddrs();
				for (int i = 0; i < tmp_.length && hasEvent == false; i++) {
					if (tmp_[i] instanceof WFSAddrAuthGrpObj || tmp_[i] instanceof WFSAddrAuthUsrObj
							|| hasAuthUserGroupObj(tmp_[i])) {
						propManager.notifyUIEvent(this, "policy.wg_auth.create", null);
						hasEvent = true;
					}
				}

				tmp_ = polWrapperObj.getTmpToAddrs();
				for (int i = 0; i < tmp_.length && hasEvent == false; i++) {
					if (tmp_[i] instanceof WFSAddrAuthGrpObj || tmp_[i] instanceof WFSAddrAuthUsrObj
							|| hasAuthUserGroupObj(tmp_[i])) {
						propManager.notifyUIEvent(this, "policy.wg_auth.create", null);
						hasEvent = true;
					}

				}
			}

			// Runs after every save regardless of the addresses.
			PolicyUtils.handleWebBlockerAuthService(propManager);

			if (propManager.isTemplateMode()) {
				ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(),
						templateRestrictionFeature, propManager);
			}

			// Listeners learn that the policy change is complete only after all saves succeeded.
			propManager.notifyUIEvent(this, "policy.modify.done", null);

			return 0;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);

			return 1;
		}
	}

	/**
	 * Only alias-triplet members can carry an auth group; any other address returns false.
	 */
	private boolean hasAuthUserGroupObj(WFSAddr addrObj) {
		if (!(addrObj instanceof WFSAddrAliasTripletMember))
			return false;

		return ((WFSAddrAliasTripletMember) addrObj).getAuthGroup() instanceof AuthGroupObjUI;
	}

    /**
     * Runs the checks in order and stops at the first failure, showing an error or a yes/no
     * question where No also returns false; it reads the widgets directly because syncValues has
     * not run yet.
     */
    private boolean validateValues() {
        // DVCP-created policies cannot be saved from this pane.
        if (cloneObj.isDvcpObj()) {
            UtilDialog.error(this.getTopLevelAncestor(), policyManagerDoesNotAllowModificationsMsg, GENERIC_DIALOG_TITLE);
            return false;
        }

        String name = txtName.getText().trim();
        // The names PPTP and SSL-VPN skip the generic object-name check.
        if (!name.equals("PPTP") && !name.equals("SSL-VPN")) {
            String nameError = ConfigUtils.validateObjectName(name);
            if (nameError != null) {
                UtilDialog.error(this.getTopLevelAncestor(), nameError, GENERIC_DIALOG_TITLE);
                txtName.requestFocusInWindow();
                txtName.selectAll();
                return false;
            }
        }

        // The comment is checked trimmed; the invalid characters fill the message placeholder.
        String commentError = ConfigUtils.invalidCharsInCommentField(txtComment.getText().trim());
        if (commentError != null) {
            Object[] args = { commentError };
            String commentErrorMsg = MessageFormat.format(commentContainsInvalidCharsMsg, args);
            UtilDialog.error(this.getTopLevelAncestor(), commentErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtComment.requestFocusInWindow();
            txtComment.selectAll();
            return false;
        }

        // Renaming an existing policy asks for confirmation before any other name check.
        String originalName = polWrapperObj.getPolicyObj().getName().trim();
        boolean nameChanged = !name.equals(originalName);

        if (!newMode && nameChanged) {
            Object[] args = { name };
            String confirmMsg = MessageFormat.format(areYouSureYouWantToChangeMsg, args);
            if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), confirmMsg, GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        
        // New or renamed policies must not use a reserved name nor match another policy; a match
        // that equals the original name is accepted.
        if ((newMode || nameChanged)) { 
            if (ConfigUtils.isReservedPolicyName(name)) {
                Object[] args = { name };
                String reservedMsg = MessageFormat.format(nameIsAReservedPolicyNameMsg, args);
                UtilDialog.error(this.getTopLevelAncestor(), reservedMsg, GENERIC_DIALOG_TITLE);
                txtName.requestFocusInWindow();
                txtName.selectAll();
                return false;
            }

            String existingPolicy = PolicyUtils.findPolicy(name, propManager);
            if (existingPolicy != null) {
                if (!existingPolicy.equals(originalName)) {
                    Object[] args = { existingPolicy };
                    String existsMsg = MessageFormat.format(policyAlreadyExistsMsg, args);
                    UtilDialog.error(this.getTopLevelAncestor(), existsMsg, GENERIC_DIALOG_TITLE);
                    txtName.requestFocusInWindow();
                    txtName.selectAll();
                    return false;
                }
            }
        }

        // If any From or To address is an FQDN, DNS must be set up: template mode only warns;
        // otherwise the user may open the network dialog on its DNS tab, and saving stops if DNS
        // is still not configured afterwards.
        boolean fqdnFound = false;
        WFSAddr[] fromEntries = lstFrom.getAllEntries();
        for (WFSAddr addr : fromEntries) {
            if (WFSFQDNObj.isFQDN(addr)) {
                fqdnFound = true;
                break;
            }
        }
        if (!fqdnFound) {
            WFSAddr[] toEntries = lstTo.getAllEntries();
            for (WFSAddr addr : toEntries) {
                if (WFSFQDNObj.isFQDN(addr)) {
                    fqdnFound = true;
                    break;
                }
            }
        }
        if (fqdnFound) { 
            
            if (propManager.isTemplateMode()) {
                Object[] args = { fqdnFeature };
                String warnMsg = MessageFormat.format(warnDNSMsg, args);
                UtilDialog.warn(this.getTopLevelAncestor(), warnMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }
            else if (!ConfigUtils.checkDNS(propManager)) {
                int confirmAnswer = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), configureDNSMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                // Closing the question counts as No.
                if (confirmAnswer == JOptionPane.CLOSED_OPTION || confirmAnswer == JOptionPane.NO_OPTION) {
                    return false;
                }
                else {
                    Container topLevelAncestor = this.getTopLevelAncestor();
                    NetworkPropDialog dialog;
                    if (topLevelAncestor instanceof Frame) {
                        dialog = new NetworkPropDialog((Frame) topLevelAncestor, propManager, true);
                    }
                    else {
                        dialog = new NetworkPropDialog((Dialog) topLevelAncestor, propManager, true);
                    }
                    dialog.turnToDnsTab();
                    dialog.snapToCenter(topLevelAncestor);
                    dialog.setVisible(true);
                    if (!ConfigUtils.checkDNS(propManager)) {
                        return false;
                    }
                }
            }
            
        }

        // containValidValue returns an error text or null, and only a ticked custom timeout is
        // checked.
        String idleError = ((IntSpinner)spnIdleTimeout).containValidValue();
        if (ckbIdleTimeout.isSelected() && idleError != null) {
            Object[] args = { idleError };
            String idleMsg = MessageFormat.format(connectionIdleTimeoutStatusMsg, args);
            UtilDialog.error(this.getTopLevelAncestor(), idleMsg, GENERIC_DIALOG_TITLE);
            return false;
        }

        String service = cloneObj.getService();
        if (service == null) {
            service = ""; 
        }
        // For the services Any, TCP, UDP, TCP-UDP and TCP-proxy, compared ignoring case, a policy
        // whose From and To are both empty or the single alias Any is refused, except the
        // unhandled external packet policy.
        if ( (service.equalsIgnoreCase("Any") || service.equalsIgnoreCase("TCP") || service.equalsIgnoreCase("UDP")  
                                            || service.equalsIgnoreCase("TCP-UDP") || service.equalsIgnoreCase("TCP-proxy")) 
                && !name.equals("Unhandled External Packet")) {
            ArrayList fromList = new ArrayList();
            getListEntries(lstFrom, fromList);
            Object[] fromArgs = fromList.toArray();
            // From counts as Any when empty or holding exactly one alias-name entry whose text is
            // Any.
            boolean fromIsAny = (fromArgs.length == 0 || (fromArgs.length == 1 && fromArgs[0] instanceof WFSAddrAliasName && fromArgs[0].toString().equals("Any")));
            if (fromIsAny) {
                ArrayList toList = new ArrayList();
                getListEntries(lstTo, toList);
                Object[] toArgs = toList.toArray();
                boolean toIsAny = (toArgs.length == 0 || (toArgs.length == 1 && toArgs[0] instanceof WFSAddrAliasName && toArgs[0].toString().equals("Any")));
                if (toIsAny) {
                    String msg = fromAnyToAnyMsg;
                    UtilDialog.error(this.getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlPolicyCont);
                    return false;
                }
            }
        }

        // An empty name fails here too, with a generic message.
        if (!getContentState()) {
            UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, GENERIC_DIALOG_TITLE);
            return false;
        }

        // Both lists must hold something other than None.
        if (!checkNoneAddr()) {
            return false;
        }

        // With the All traffic DNAT mode, the BOVPN virtual interfaces the traffic may leave
        // through are collected: with routing, the single selected routing member if it is one;
        // without routing, every To alias or triplet interface that resolves to one.
        if (ckbDnat.isSelected() && rdbDnatAllTraffic.isSelected()) {
            ArrayList vifNames = new ArrayList();
            if (ckbUsePolRouting.isSelected()) {
                if (polRoutUI.getSelectedMembers().size() == 1) {
                    String intfName = ((PolicyRoutingUI.MembEntryWrapper)polRoutUI.getSelectedMembers().get(0)).getGatewayInfo().getIntfName();
                    InterfaceObj bovpnObj = (InterfaceObj)propManager.getProp("interface", intfName);
                    if (ConfigUtils.isBovpnVirtualIntf(bovpnObj)) {
                        vifNames.add(intfName);
                    }
                }
            }
            else {
                WFSAddr[] toEntries = lstTo.getAllEntries();
                for (int i = 0; i < toEntries.length; i++) {
                    String ifaceName = "";
                    if (toEntries[i] instanceof WFSAddrAliasName) {
                        ifaceName = toEntries[i].toString();
                    }
                    else if (toEntries[i] instanceof WFSAddrAliasTripletMember) {
                        ifaceName = ((WFSAddrAliasTripletMember)toEntries[i]).getIface();
                    }
                    InterfaceObj bovpnObj = (InterfaceObj)propManager.getProp("interface", ifaceName);
                    if (ConfigUtils.isBovpnVirtualIntf(bovpnObj)) {
                        vifNames.add(ifaceName);
                    }
                }
            }

            // Each collected interface needs either its own IP addresses configured or a non-blank
            // source IP.
            Iterator iter = vifNames.iterator();
            while (iter.hasNext()) {
                String ifaceName = (String)iter.next();
                if (    !ConfigUtils.isVifIPsConfigured(propManager, ifaceName)
                     &&
                        (
                         !ckbSpecifySrcDnatIP.isSelected() ||
                         txtSrcDnatIP.getText() == null ||
                         txtSrcDnatIP.getText().trim().isEmpty()
                        )
                   )
                {
                    Object[] args = { ifaceName };
                    UtilDialog.error(this, MessageFormat.format(mustSetSourceIPMsg, args), GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlAdvancedCont);
                    tbpAdvSub1.setSelectedComponent(pnlTabNAT);
                    return false;
                }
            }

            // A ticked source IP must pass isUsablePolicyHostIP, which returns an error text or
            // null; with virtual interfaces the address must also not clash with another address
            // of the device.
            if (ckbSpecifySrcDnatIP.isSelected()) {
                String usablePolicyHostIP = IpHelper.isUsablePolicyHostIP(txtSrcDnatIP.getPlainText());
                if (usablePolicyHostIP != null) {
                    String dnatMsg = MessageFormat.format(pleaseEnterAValidDNATMsg, usablePolicyHostIP);
                    UtilDialog.error(this.getTopLevelAncestor(), dnatMsg, GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlAdvancedCont);
                    tbpAdvSub1.setSelectedComponent(pnlTabNAT);
                    txtSrcDnatIP.requestFocusInWindow();
                    return false;
                }
                else {
                    if (vifNames.size() > 0) {
                        if (ConfigUtils.isSrcIPConflictsWithOtherFireboxIP(propManager, txtSrcDnatIP.getText().trim())) {
                            UtilDialog.error(this, sourceIPConflictsWithOtherIPMsg, GENERIC_DIALOG_TITLE);
                            tbpCont.setSelectedComponent(pnlAdvancedCont);
                            tbpAdvSub1.setSelectedComponent(pnlTabNAT);
                            return false;
                        } 
                    }
                }
            }
        }

        // The sticky time is validated only while its panel is enabled; errors open the sticky
        // sub-tab.
        if (pnlStickyTimeSetting.isEnabled()) {
            String stickyError = pnlStickyTimeSetting.validateTime();
            if (stickyError != null) {
                Object[] args = { stickyError };
                String stickyMsg = MessageFormat.format(stickyConnectionStatusMsg, args);
                UtilDialog.error(this.getTopLevelAncestor(), stickyMsg, GENERIC_DIALOG_TITLE);
                pnlStickyTimeSetting.getTimeField().requestFocusInWindow();
                tbpCont.setSelectedComponent(pnlAdvancedCont);
                tbpAdvSub1.setSelectedComponent(pnlStickyConn);
                return false;
            }
        }

        // Only when a real traffic-management object replaces the stored one is bandwidth checked:
        // each minimum-bandwidth entry's interface is tested, and the first oversubscribed result
        // asks once whether to continue.
        TrafficMgmtObj trfObj = (TrafficMgmtObj)cbxTrafficMgmt.getSelectedItem();
        if (trfObj != null && !trfObj.getName().equals(TRAFFIC_MGMT_NONE_ENTRY)) {
            String trafficMgmt = cloneObj.getTrafficMgmt();
            if (!trfObj.getName().equals(trafficMgmt)) { // different
                TrafficMgmtObj.MinBwObj[] minBwEntries = trfObj.getMinBandwidthList();
                for (int i = 0; i < minBwEntries.length; i++) {
                    // Notify the user if the bandwidth is oversubscribed 
                    String oversubscribedIfaces =
                        ConfigUtils.isOversubscribed(
                                minBwEntries[i].getIfNum(), null,
                                0, trfObj.getName(),
                                cloneObj.getTrafficMgmt(),
                                -1, propManager);
                    if (oversubscribedIfaces != null) {
                        Object[] args = { oversubscribedIfaces };
                        if (JOptionPane.showConfirmDialog(
                                this, 
                                MessageFormat.format(wouldYouLikeToContinueMsg, args),
                                warningMsg,
                                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION 
                        ) {
                            return false;
                        }
                        // One confirmed warning is enough; the remaining entries are not checked.
                        break;
                    }
                }
            }
        }
        
        // With multi-WAN and no load-sharing target, the To aliases are checked: without Any or
        // Any-External but with an external or BOVPN virtual interface alias, the user must
        // confirm; a To list naming no such interface alias passes.
        if (multiWanEnabled) {
            if (!containServerLoadSharing()) {
                WFSAddr[] toEntries = lstTo.getAllEntries();
                HashMap map = AliasUtils.predefinedAliasesUsed((AliasTripletObj[])propManager.getPropList("alias"), toEntries);
                GlobalLoadBalanceObj globLBObj = (GlobalLoadBalanceObj)propManager.getProp("load-balance", "LBIG"); 
                // stays -1, which keeps the policy routing check below switched off
                int lbIfaceIndex = -1;
                if (globLBObj == null) {
                    logger.warn("Could not locate global load balance: LBIG");
                }
                else {
                    ArrayList externalAndBovpnVifObjs = ConfigUtils.getAllExternalAndBovpnVifInterfaceObjs(propManager);
                    boolean containsAnyAlias = false;
                    if (map.containsKey("Any") || map.containsKey("Any-External")) {
                        containsAnyAlias = true;
                    }
                    if (!containsAnyAlias) {
                        boolean containsAnExtOrBovpnVifIname = false;
                        
                        Iterator iter = externalAndBovpnVifObjs.iterator();
                        while (iter.hasNext()) {
                            InterfaceObj externalIfcObj = (InterfaceObj)iter.next();
                            if (map.containsKey(externalIfcObj.getName())) {
                                containsAnExtOrBovpnVifIname = true;
                                break;
                            }
                        }
                        if (!containsAnExtOrBovpnVifIname) {
                            containsAnyAlias = true;
                        }
                    }
                    if (!containsAnyAlias) {
                        Object[] args = { "Any-External" };
                        String wanMsg = MessageFormat.format(whenAPolicyIsConfiguredToUseMultiWANMsg, args);
                        if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), wanMsg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
                            tbpCont.setSelectedComponent(pnlPolicyCont);
                            return false;
                        }
                    }
                }
                if (ckbUsePolRouting.isSelected() && lbIfaceIndex != -1)
                {
                    
                    if (!map.containsKey("Any") &&
                         !map.containsKey("Any-External"))
                    {
                        //special check if policy routing is being used
                        java.util.ArrayList checkedMembers = new java.util.ArrayList();
                        // Only selected routing members are compared against the To aliases.
                        java.util.Iterator it = polRoutUI.getMembers().iterator();
                        while (it.hasNext()) {
                            PolicyRoutingUI.MembEntryWrapper mw =  (PolicyRoutingUI.MembEntryWrapper)it.next();
                            if (mw.isSelected()) {
                                checkedMembers.add(mw.getGatewayInfo().getIntfName());
                            }
                        }
                        
                        boolean errOccurredWithPolRoute = false;
                        
                        // A To entry that is neither an alias nor a triplet member stops this
                        // check without an error.
                        for (WFSAddr addr : toEntries) {
                            if (addr instanceof WFSAddrAliasName) {
                                if (!map.containsKey(
                                        ((WFSAddrAliasName)addr).getValue())
                                        ) 
                                {
                                    errOccurredWithPolRoute = true;
                                    break;
                                }
                            }
                            else if (addr instanceof WFSAddrAliasTripletMember) {
                                // Triplet members add their interface to the alias map so the
                                // membership test below finds it.
                                String ip6if = ((WFSAddrAliasTripletMember)addr).getIface();
                                map.put(ip6if, ip6if);
                            }
                            else {
                                errOccurredWithPolRoute = true;
                                break;
                            }
                        }
                        // Each selected routing interface must appear among the To aliases.
                        if (!errOccurredWithPolRoute) {
                            java.util.Iterator it2 = checkedMembers.iterator();
                            while (it2.hasNext()) {
                                String ifaceKey = (String)it2.next(); 
                                if (!map.containsKey(ifaceKey)) {
                                    Object[] args = { ifaceKey };
                                    String routeMsg = MessageFormat.format(interfaceSpecifiedToRouteOutboundNonIPSecMsg, args);
                                    UtilDialog.error(this.getTopLevelAncestor(), routeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                                    tbpCont.setSelectedComponent(pnlPolicyCont);
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            // Policy routing needs its licence; the user may untick routing instead of cancelling.
            if (!containServerLoadSharing() && ckbUsePolRouting.isSelected()) {
                if (!verifyPolicyRoutingLicenseWithOptionToDisable()) {
                    return false;
                }
            }
        }
        
        // A load-sharing target on an enabled policy needs its licence.
        if (containServerLoadSharing()) {
            if (ckbEnableService.isSelected() && !verifyServerLoadSharingLicense()) {
                return false;
            }
        }
        
        if (!checkNoneAddr()) {
            return false;
        }
        
        // Disabling a policy that dynamic routing may need asks for confirmation.
        if (!ckbEnableService.isSelected() && PolicyUtils.isDynRoutingPolicyRequired(propManager, cloneObj)) {
            if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), requirePolicyForDynamicRoutingMsg, ServiceIconPropPane.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
                return false;
            }
        }    
        ((VPMPropertyManager)propManager).getTemplateMode();
            // For templates outside 114 mode, IPv6 and FQDN addresses are refused, To list first
            // and then From; each scan stops at the first such address, and exceptions here are
            // only logged without blocking the save.
            try {
                if (propManager.isTemplateMode() && !((VPMPropertyManager)propManager).is114Mode()) {
                    
                    WFSAddr[] toEntries = this.lstTo.getAllEntries();
                    boolean ipv6Addr = false;
                    
                    boolean containFQDN = false;
                    for (WFSAddr addr : toEntries) {
                        ipv6Addr = WFSAddrUtils.isIPv6Addr(addr);
                        if (ipv6Addr) {
                           break;
                        }
                        containFQDN = WFSFQDNObj.isFQDN(addr);
                        if (containFQDN) {
                            break;
                        }
                    }                
                    if (ipv6Addr) {
                            UtilDialog.error(
                            this.getTopLevelAncestor(),
                            ipv6ErrorTemplateMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                    if (containFQDN) {
                        UtilDialog.error(
                            this.getTopLevelAncestor(),
                            msgFQDNErrorTemplate,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                    //check source
                    toEntries = this.lstFrom.getAllEntries();
                    // The From list is checked with the same rules.
                    for (WFSAddr addr : toEntries) {
                        ipv6Addr = WFSAddrUtils.isIPv6Addr(addr);
                        if (ipv6Addr) {
                           break;
                        }
                        containFQDN = WFSFQDNObj.isFQDN(addr);
                        if (containFQDN) {
                            break;
                        }
                    }                    
                    if (ipv6Addr) {
                        UtilDialog.error(
                            this.getTopLevelAncestor(),
                            ipv6ErrorTemplateMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                    if (containFQDN) {
                        UtilDialog.error(
                            this.getTopLevelAncestor(),
                            msgFQDNErrorTemplate,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                    
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }    
        
        return true;
    }

    /**
     * Fails when either list is empty or contains an entry displayed as None, then shows an error
     * and returns to the Policy tab; e.g. From Any-Trusted with To None fails.
     */
    private boolean checkNoneAddr(){
        WFSAddr[] objsFrom = lstFrom.getAllEntries();
        WFSAddr[] objsTo   = lstTo.getAllEntries();
        boolean hasNone = false;
        boolean hasNone1 = false;
        if (objsFrom.length == 0) {
        	hasNone=true;
        } else {
        for (int i = 0; i < objsFrom.length; i++) {
	        if(objsFrom[i].toString().equals("None")){
	        	hasNone=true;
	        	}
	        }
        }
	      if (objsTo.length == 0) {
	        	hasNone1=true;
	        } else {
	        for (int j = 0; j < objsTo.length; j++) {	
	        if(objsTo[j].toString().equals("None")){
	        	hasNone1=true;
	        	}
            }
	      }
	        // Both flags must be clear to pass.
	        if (!hasNone && !hasNone1) {
	        	return true;
	        }
	        else {
	        	String text = fromOrToShouldNotBeNoneMsg;
	             UtilDialog.error(this.getTopLevelAncestor(), text ,GENERIC_DIALOG_TITLE);
	            tbpCont.setSelectedComponent(pnlPolicyCont);
	            return false;
	        }
    }

    /**
     * Maps the pool's gateway interface names to existing external interfaces in pool order,
     * logging names with no match; a null pool gives an empty list.
     */
    private ArrayList<String> multiWanIntfs(GlobalLoadBalanceObj svrPool) {
        ArrayList<String> intfFullNames = new ArrayList<String>();
        if (svrPool == null)
            return intfFullNames;
        ArrayList<InterfaceObj> extIntfObjs = ConfigUtils.getAllExternalInterfaceObjs(propManager) ;
        for(GlobalLoadBalanceObj.GatewayInfo svr : svrPool.getGatewayInfos()){
            String intfName = svr.getIntfName();

            InterfaceObj intfObj = null ;
            for(InterfaceObj obj : extIntfObjs){
                String objName = obj.getName();
                if (objName.equals(intfName)){
                    intfObj = obj ;
                    break;
                }
            }
            if (intfObj == null) {
                logger.warn("Interface: " + intfName + " contained in the LBIG does not exist.");
            } else
                intfFullNames.add(intfObj.getName());
        }


        return intfFullNames;
    }

    //============================================================
    // member methods
    //============================================================

    private void handleEditSnatNatOrServerLoadSharing_old() {
        // Older NAT editor: for a single selected static NAT or load-sharing To entry,
        // StaticNatDialog works on a copy of all To addresses and, on return code 0, lstTo is
        // repopulated from that copy.
        try {
            Object[] objs = lstTo.getSelectedValuesList().toArray();
            if (objs == null || objs.length != 1)
                return;

            IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry) objs[0];

            // Other entry types open nothing here.
            if (entry.getUserObj() instanceof WFSAddrStaticNatObj ||
                    entry.getUserObj() instanceof WFSAddrServerLoadSharingObj) {
                Container cont = getTopLevelAncestor();
                
                boolean isService = true;


                // The dialog gets a mutable copy, so a cancelled dialog leaves the list untouched.
                ArrayList<WFSAddr> objsTo = new ArrayList(Arrays.asList(lstTo.getAllEntries()));
                StaticNatDialog dlg = null;
                if (cont instanceof Dialog) {
                    dlg = new StaticNatDialog((Dialog)cont, propManager, objsTo, (WFSAddr)entry.getUserObj(), cloneObj, isService);
                }
                else {
                    dlg = new StaticNatDialog((Frame)cont, propManager, objsTo, (WFSAddr)entry.getUserObj(), cloneObj, isService);
                }

           
                dlg.snapToCenter(cont);
                dlg.setVisible(true);
                if (dlg.getReturnCode() == 0){
                    lstTo.populate(objsTo.toArray(new WFSAddr[0]));
                } 
            }
        }
        catch(java.lang.Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(),ex );
            UtilDialog.error(this.getTopLevelAncestor(), ex.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }

    /**
     * On each new selection the logging default is reapplied for new policies, control states are
     * recomputed and the content status reported.
     */
    void cbxFirewallAction_itemStateChanged(ItemEvent e) {
        try{
            if (e.getStateChange() == ItemEvent.SELECTED) {
                initialLoggingSetting();
                guiComponentsState();
               
                    fireContentStatus(getContentState());
            }
        }
        catch(java.lang.Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(),ex );
        }
    }

    /**
     * Opens the add-address dialog on a copy of the current From entries with the current FQDN
     * count; on OK the list is rebuilt from the copy, None added if empty, the count taken back
     * and states refreshed.
     */
    void btnFromAdd_actionPerformed(ActionEvent e) {
        try {
            AddAddrDialog dlg = null;
              
                boolean useFlag=true;
	            Container cont = getTopLevelAncestor();

	            ArrayList<WFSAddr> objs = new ArrayList<WFSAddr>();
	            getListEntries(lstFrom, objs);
               
	            // The fourth argument false marks the From side; the To handler passes true.
	            if (cont instanceof Dialog)
	            	dlg = new AddAddrDialog((Dialog)cont, propManager, objs, false, useFlag,cloneObj,proxyService);
	            else
	            	dlg = new AddAddrDialog((Frame)cont, propManager, objs, false, useFlag,cloneObj,proxyService);
	            // The dialog can enforce an FQDN limit only if it knows how many are already used.
	            dlg.setFQDNCount(fqdnCount);
	            dlg.snapToOffCenter(cont);
	            dlg.setVisible(true);
	            if (dlg.getReturnCode() == 0) {
	                    this.minAddrList(objs);
	                    updateAddrListEntries(lstFrom, objs);
                        fqdnCount = dlg.getFQDNCount();
	                    
	                guiComponentsState();
	                fireContentStatus(getContentState());
	            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error( t.getMessage(),t );
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Removes the selected rows except None, decrementing fqdnCount for each FQDN row; a null
     * event means the Delete key and asks first, where 1 or -1, the values used for No and closed,
     * cancels; an emptied list gets None back.
     */
    void btnFromRemove_actionPerformed(ActionEvent e) {
        try {
            DefaultListModel model = (DefaultListModel)lstFrom.getModel();
            Object[] objs = lstFrom.getSelectedValuesList().toArray();

            if (objs != null && objs.length > 0) {
                if (e == null) {
                    String text = removeTheSelectedAddressesInTheFromListMsg;
                    int ret = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), text, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (ret == 1 || ret == -1)
                        return;
                }
                for (int i = 0; i < objs.length; i++) {
                    // Rows shown as None are skipped, so None is never removed directly.
                    if (! objs[i].toString().equals("None")){
	                    if(((IconAddrJList.ListEntry)objs[i]).getUserObj() instanceof WFSFQDNObj)
	                    	fqdnCount--;
                        model.removeElement(objs[i]);
                    }
                }
            }
            // Removing the last real entry puts the None placeholder back.
            if (model.size() == 0) {
                ArrayList<WFSAddr> objsTo = new ArrayList();
                this.minAddrList(objsTo);
                this.updateAddrListEntries(lstFrom, objsTo);
            }
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error( t.getMessage(),t );
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * To Add works like From Add but for the destination side, passing true as the side flag.
     */
    void btnToAdd_actionPerformed(ActionEvent e) {
        try {
            AddAddrDialog dlg = null ;
             
                boolean useFlag=true;
                    Container cont = getTopLevelAncestor();

                ArrayList<WFSAddr> objs = new ArrayList<WFSAddr>();
                getListEntries(lstTo, objs);
              
                if (cont instanceof Dialog)
                	dlg = new AddAddrDialog((Dialog)cont, propManager, objs, true, useFlag,cloneObj,proxyService);
                else
                	dlg = new AddAddrDialog((Frame)cont, propManager, objs, true, useFlag,cloneObj,proxyService);
            dlg.setFQDNCount(fqdnCount);
            dlg.snapToOffCenter(cont);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0) {
                this.minAddrList(objs);
                updateAddrListEntries(lstTo, objs);
                fqdnCount = dlg.getFQDNCount();
                
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error( t.getMessage(),t );
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * To Remove follows the same rules as From Remove.
     */
    void btnToRemove_actionPerformed(ActionEvent e) {
        try {
            DefaultListModel model = (DefaultListModel)lstTo.getModel();
            Object[] objs = lstTo.getSelectedValuesList().toArray();

            if (objs != null && objs.length > 0) {
                if (e == null) {
                    String text = removeTheSelectedAddressesInTheToListMsg;
                    int ret = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), text, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (ret == 1 || ret == -1)
                        return;
                }
                for (int i = 0; i < objs.length; i++) {
                    if (! objs[i].toString().equals("None")){
                        if(((IconAddrJList.ListEntry)objs[i]).getUserObj() instanceof WFSFQDNObj)
	                    	fqdnCount--;
                        model.removeElement(objs[i]);
                    }
                }
            }
            if (model.size() == 0) {
                ArrayList<WFSAddr> objsTo = new ArrayList();
                this.minAddrList(objsTo);
                this.updateAddrListEntries(lstTo, objsTo);
            }
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error( t.getMessage(),t );
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Events with getValueIsAdjusting true are skipped, so a drag selection recomputes states once
     * at the end.
     */
    void lstFrom_valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() == false) {
            guiComponentsState();
        }
    }

    void lstTo_valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() == false) {
            guiComponentsState();
        }
    }

    /**
     * Adds a predefined None alias to an empty list, so neither list is shown empty; a null list
     * is ignored and a non-empty one left alone.
     */
    private void minAddrList(ArrayList objs) {
        if (objs == null)
            return;
        if (objs.size() == 0) {
            WFSAddrAliasName none = new WFSAddrAliasName("None");
            none.setPredefined(true);
            objs.add(none);
        }
    }

    /**
     * Each call returns a new predefined Any-Trusted alias, used when the stored From list is
     * empty.
     */
    private WFSAddr defaultFrom() {
        WFSAddrAliasName all = new WFSAddrAliasName("Any-Trusted");
        all.setPredefined(true);
        return all;
    }

    
    /**
     * Each call returns a new predefined Any-External alias, used when the stored To list is
     * empty.
     */
    private WFSAddr defaultTo() {
        WFSAddrAliasName all = new WFSAddrAliasName("Any-External");
        all.setPredefined(true);
        return all;
    }

    /**
     * Clears the list and adds each WFSAddr in order, skipping nulls and other objects; alias
     * names also copy the predefined and template flags from the matching alias object, which the
     * Edit rules read.
     */
    private void updateAddrListEntries(IconAddrJList list, ArrayList addrs) {
        Assert.isTrue(list != null);
        Assert.isTrue(addrs != null);

        // clear the list
        list.populate(new WFSAddr[0]);

        // populate the list box with objs
        for (Iterator it = addrs.iterator(); it.hasNext();) {
            Object obj = it.next();
            if (obj != null && obj instanceof WFSAddr) {
            	
            	// The display of SSL-VPN and L2TP users and groups is adjusted before the entry is
            	// added.
            	AliasUtils.setDisplaySslVpnL2tpUserGrp(propManager, (WFSAddr)obj);
            	
                list.addEntry((WFSAddr)obj);

                if (obj instanceof WFSAddrAliasName) {
                    AliasTripletObj aliasObj = (AliasTripletObj)propManager.getProp("alias", obj.toString());
                    if (aliasObj != null) {
                        ((WFSAddr)obj).setPredefined(aliasObj.isPredefined());
                        ((WFSAddrAliasName)obj).setTemplateCreated(aliasObj.isTemplateObj());
                    }
                }
            }
        }
    }

    /**
     * Replaces the contents of objs with the list's current addresses in display order.
     */
    private void getListEntries(IconAddrJList list, ArrayList objs) {
        Assert.isTrue(list != null);
        Assert.isTrue(objs != null);

        objs.clear();
        WFSAddr[] objArr = list.getAllEntries();
        for (int i = 0; i < objArr.length; i++) {
            objs.add(objArr[i]);
        }
    }

    void btnProxyEdit_actionPerformed(ActionEvent e) {
        handleInProxyEdit();
    }

	/**
	 * Identifies which traffic-management combo started an edit, so refreshAllTrafficMgmtComboBoxs
	 * selects the new name only in that combo: Old is the single combo, Forward and Reserve are
	 * the forward and reverse combos.
	 */
	enum TrafficMgmtComp {
		Old,
		Forward,
		Reserve
	}

    /**
     * Only the SELECTED half of a change is handled, so buttons and color update once per change.
     */
    void cbxProxy_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                JComboBox c = (JComboBox) e.getSource();
                UIUtils.setEnabledEditButton(c, btnProxyEdit);
                UIUtils.setEnabledEditButton(c, btnProxyClone);
                UIUtils.setComboBoxForeground(c); // color coded
            }
        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

	
	/**
	 * Opens the proxy-action dialog matching the selected action's class in clone mode; an
	 * unmatched class opens nothing, and on return code 0 the combo is refilled for the policy's
	 * service with the new action selected.
	 */
	void btnProxyClone_actionPerformed(ActionEvent evt) {
		try {
			CommonPropDialog srvPropPanel = null;
			boolean fromSvcIconPage = true;

			ProxyActionObj obj = (ProxyActionObj)cbxProxy.getSelectedItem();
			if(obj == null) {
				return;
			}

			// The same ten proxy types are tested for either kind of owner window.
			java.awt.Container parent =  getTopLevelAncestor();
			if(parent instanceof java.awt.Dialog) {
			    if(obj instanceof DnsProxyActionObj) {
			        srvPropPanel = new DnsProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (DnsProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof FtpProxyActionObj) {
                    srvPropPanel = new FtpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (FtpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof HttpProxyActionObj) {
                    srvPropPanel = new HttpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (HttpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof SmtpProxyActionObj) {
                    srvPropPanel = new SmtpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (SmtpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof OutgoingProxyActionObj) {
                    srvPropPanel = new OutgoingProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (OutgoingProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof Pop3ProxyActionObj) {
                    srvPropPanel = new Pop3ProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (Pop3ProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof TftpProxyActionObj) {
                    srvPropPanel = new TftpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (TftpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof H323ProxyActionObj) {
                    srvPropPanel = new H323ProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (H323ProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof SipProxyActionObj) {
                    srvPropPanel = new SipProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (SipProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof HttpsProxyActionObj) {
                    srvPropPanel = new HttpsProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (HttpsProxyActionObj)obj, fromSvcIconPage);
                }
			} else {
                if(obj instanceof DnsProxyActionObj) {
                	srvPropPanel = new DnsProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (DnsProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof FtpProxyActionObj) {
                	srvPropPanel = new FtpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (FtpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof HttpProxyActionObj) {
                	srvPropPanel = new HttpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (HttpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof SmtpProxyActionObj) {
                	srvPropPanel = new SmtpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (SmtpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof OutgoingProxyActionObj) {
                	srvPropPanel = new OutgoingProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (OutgoingProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof Pop3ProxyActionObj) {
                	srvPropPanel = new Pop3ProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (Pop3ProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof TftpProxyActionObj) {
                	srvPropPanel = new TftpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (TftpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof H323ProxyActionObj) {
                	srvPropPanel = new H323ProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (H323ProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof SipProxyActionObj) {
                	srvPropPanel = new SipProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (SipProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof HttpsProxyActionObj) {
                	srvPropPanel = new HttpsProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (HttpsProxyActionObj)obj, fromSvcIconPage);
			    }
            }
			
			// No matching dialog means nothing to do.
			if(srvPropPanel != null) {
				srvPropPanel.snapToOffCenter(parent);
				srvPropPanel.setVisible(true);
			} else { return; }

			if(srvPropPanel.getReturnCode() == 0) {
				String selName = "";
				obj = (ProxyActionObj)srvPropPanel.getUserObject();
				if(obj != null) {
					selName = obj.getName();
				}
				// The list is rebuilt from the property manager so the new clone appears in it.
				ProxyActionObj[] proxyEntries = proxyActionEntries(cloneObj.getService());
				UIUtils.setComboBoxEntries(cbxProxy, proxyEntries, selName);
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);

                guiComponentsState();
                fireContentStatus(getContentState());
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}

	/**
	 * Same dispatch as cloning but in edit mode on the selected action; a template action on a
	 * managed device opens view-only after a warning.
	 */
	private void handleInProxyEdit() {
		try {
			CommonPropDialog srvPropDialog = null;
			boolean fromSvcIconPage = true;
			ProxyActionObj obj = (ProxyActionObj)cbxProxy.getSelectedItem();

			if(obj == null) {
				return;
			}

			obj.getName();
			java.awt.Container parent =  getTopLevelAncestor();
			if(parent instanceof java.awt.Dialog) {
			    if(obj instanceof DnsProxyActionObj) {
			        srvPropDialog = new DnsProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (DnsProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof FtpProxyActionObj) {
                    srvPropDialog = new FtpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (FtpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof HttpProxyActionObj) {
                    srvPropDialog = new HttpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (HttpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof SmtpProxyActionObj) {
                    srvPropDialog = new SmtpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (SmtpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof OutgoingProxyActionObj) {
                    srvPropDialog = new OutgoingProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (OutgoingProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof Pop3ProxyActionObj) {
                    srvPropDialog = new Pop3ProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (Pop3ProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof TftpProxyActionObj) {
                    srvPropDialog = new TftpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (TftpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof H323ProxyActionObj) {
                    srvPropDialog = new H323ProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (H323ProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof SipProxyActionObj) {
                    srvPropDialog = new SipProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (SipProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof HttpsProxyActionObj) {
                    srvPropDialog = new HttpsProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (HttpsProxyActionObj)obj, fromSvcIconPage);
                }
			} else {
                if(obj instanceof DnsProxyActionObj) {
                	srvPropDialog = new DnsProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (DnsProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof FtpProxyActionObj) {
                	srvPropDialog = new FtpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (FtpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof HttpProxyActionObj) {
                	srvPropDialog = new HttpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (HttpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof SmtpProxyActionObj) {
                	srvPropDialog = new SmtpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (SmtpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof OutgoingProxyActionObj) {
                	srvPropDialog = new OutgoingProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (OutgoingProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof Pop3ProxyActionObj) {
                	srvPropDialog = new Pop3ProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (Pop3ProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof TftpProxyActionObj) {
                	srvPropDialog = new TftpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (TftpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof H323ProxyActionObj) {
                	srvPropDialog = new H323ProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (H323ProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof SipProxyActionObj) {
                	srvPropDialog = new SipProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (SipProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof HttpsProxyActionObj) {
                    srvPropDialog = new HttpsProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (HttpsProxyActionObj)obj, fromSvcIconPage);
                }				
            }			

			if(srvPropDialog != null) {
	    		if(obj.isTemplateObj() && propManager.isManagedDevice()) {
					UtilDialog.warn(parent, msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
					srvPropDialog.setViewOnly(true);
	    		}
				srvPropDialog.snapToOffCenter(parent);
				srvPropDialog.setVisible(true);
			} else { return; }

			// On OK the combo is refilled and the edited action reselected by name.
			if(srvPropDialog.getReturnCode() == 0) {
				String selName = "";
				obj = (ProxyActionObj)srvPropDialog.getUserObject();
				if(obj != null) {
					selName = obj.getName();
				}
				ProxyActionObj[] proxyEntries = proxyActionEntries(cloneObj.getService());
				UIUtils.setComboBoxEntries(cbxProxy, proxyEntries, selName);
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);

                guiComponentsState();
                fireContentStatus(getContentState());
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}

	
	/**
	 * Enables the given row's edit button and recolors the combo whenever a new item is selected.
	 */
	void cbxTrafficMgmt_itemStateChanged(ItemEvent e, JButton editBtn) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				JComboBox c = (JComboBox) e.getSource();
				setEnabledTrafficMgmtEditButton(c, editBtn);
				UIUtils.setComboBoxForeground(c); // color coded
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	
	/**
	 * Returns without a dialog when the traffic-management style is unset or the selection is the
	 * none entry; on OK all three combos are refilled and the new name selected only in the combo
	 * that started the edit.
	 */
	void btnTrafficMgmtEdit_actionPerformed(ActionEvent evt, JComboBox cbTrafficMgmt, TrafficMgmtComp trafficMgmtComp) {
		try {
			TrafficMgmtObj trafficMgmtEntry = (TrafficMgmtObj)cbTrafficMgmt.getSelectedItem();
			// The combo is expected to have a selection whenever the button can be clicked.
			Assert.isTrue(trafficMgmtEntry != null);
			
            // useNewStyleTMAction returns null while no style is set, which stops the edit.
            Boolean useNewStyleTrafficMgmt = TrafficMgmtObj.useNewStyleTMAction(propManager);
			if (useNewStyleTrafficMgmt == null) return;

			String trafficMgmtName = trafficMgmtEntry.getName();
			if ((trafficMgmtName == null) 
					|| trafficMgmtName.equals("[None]") 
					|| trafficMgmtName.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
				return;
			}
			
			boolean fromSvcIconPage = true;
			
			CommonPropDialog trafficMgmtPropDialog = null;
			java.awt.Container parent =  getTopLevelAncestor();
			if(parent instanceof java.awt.Dialog) {
				trafficMgmtPropDialog = new TrafficMgmtPropDialog((java.awt.Dialog)parent, propManager, null, false, false, trafficMgmtEntry, fromSvcIconPage, useNewStyleTrafficMgmt);
			}
			else
				{ trafficMgmtPropDialog = new TrafficMgmtPropDialog((java.awt.Frame)parent, propManager, null, false, false, trafficMgmtEntry, fromSvcIconPage, useNewStyleTrafficMgmt); }

			if (trafficMgmtPropDialog != null) {
				trafficMgmtPropDialog.snapToOffCenter(parent);
				trafficMgmtPropDialog.setVisible(true);
			}
			else
				{ return; }

			if (trafficMgmtPropDialog.getReturnCode() == 0) {
				String selName = "";
				trafficMgmtEntry = (TrafficMgmtObj)trafficMgmtPropDialog.getUserObject();
				if (trafficMgmtEntry != null) {
					selName = trafficMgmtEntry.getName();
				}
				
				// Every combo is refilled because a new or renamed object must appear in all of
				// them.
				refreshAllTrafficMgmtComboBoxs(trafficMgmtComp, selName);
				
				guiComponentsState();
                fireContentStatus(getContentState());
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}

	
	/**
	 * A none selection opens an empty new object; a real selection is cloned; the result is
	 * handled like an edit.
	 */
	void btnTrafficMgmtNewOrClone_actionPerformed(ActionEvent evt, JComboBox cbTrafficMgmt, TrafficMgmtComp trafficMgmtComp) {
		try {
			boolean fromSvcIconPage = true;
			CommonPropDialog trafficMgmtPropDialog = null;
			
			TrafficMgmtObj trafficMgmtEntry = (TrafficMgmtObj)cbTrafficMgmt.getSelectedItem();
			if(trafficMgmtEntry == null) {
				return;
			}

			Boolean useNewStyleTrafficMgmt = TrafficMgmtObj.useNewStyleTMAction(propManager);
			if (useNewStyleTrafficMgmt == null) return;
			
			java.awt.Container parent =  getTopLevelAncestor();
			
			if(parent instanceof java.awt.Dialog) {
				String trafficMgmtName = trafficMgmtEntry.getName();
				if ((trafficMgmtName == null) || trafficMgmtName.equals("[None]") || trafficMgmtName.equals(TRAFFIC_MGMT_NONE_ENTRY))
					{ trafficMgmtPropDialog = new TrafficMgmtPropDialog((java.awt.Dialog)parent, propManager, null, true, false, null, fromSvcIconPage, useNewStyleTrafficMgmt); }
				else
					{ trafficMgmtPropDialog = new TrafficMgmtPropDialog((java.awt.Dialog)parent, propManager, null, true, true, trafficMgmtEntry, fromSvcIconPage, useNewStyleTrafficMgmt); }
			}
			else { 
				String trafficMgmtName = trafficMgmtEntry.getName();
				if ((trafficMgmtName == null) || trafficMgmtName.equals("[None]") || trafficMgmtName.equals(TRAFFIC_MGMT_NONE_ENTRY))
					{ trafficMgmtPropDialog = new TrafficMgmtPropDialog((java.awt.Frame)parent, propManager, null, true, false, null, fromSvcIconPage, useNewStyleTrafficMgmt); }
				else
					{ trafficMgmtPropDialog = new TrafficMgmtPropDialog((java.awt.Frame)parent, propManager, null, true, true, trafficMgmtEntry, fromSvcIconPage, useNewStyleTrafficMgmt); }
			}					

			if(trafficMgmtPropDialog != null) {
				trafficMgmtPropDialog.snapToOffCenter(parent);
				trafficMgmtPropDialog.setVisible(true);
			} else { return; }

			// On OK the result is selected only in the combo tagged by trafficMgmtComp.
			if(trafficMgmtPropDialog.getReturnCode() == 0) {
				String selName = "";
				trafficMgmtEntry = (TrafficMgmtObj)trafficMgmtPropDialog.getUserObject();
				if(trafficMgmtEntry != null) {
					selName = trafficMgmtEntry.getName();
				}
				
				refreshAllTrafficMgmtComboBoxs(trafficMgmtComp, selName);
				
				guiComponentsState();
                fireContentStatus(getContentState());
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}

	/**
	 * An empty or null schedule name opens nothing; a template schedule on a managed device opens
	 * view-only.
	 */
	void btnScheduleEdit_actionPerformed(ActionEvent e) {
		try {
			ScheduleObj selectedSchedule = (ScheduleObj)cbxSchedule.getSelectedItem();

			// The combo is expected to hold a schedule object whenever Edit can be clicked.
			Assert.isTrue(selectedSchedule != null);

			String selectedObjName = selectedSchedule.getName();
			// if the selected name is none, just ignore it.
			if (selectedObjName == null || selectedObjName.equals("")) return;

			CommonPropDialog dlg = null;
			String aliasName = null;

			// get the top level ancestor
			Container ancestor = this.getTopLevelAncestor();
			// The schedule dialog is opened in edit mode on the selected object.
			if (ancestor instanceof Dialog) {
				// pop up a modal dialog
				dlg = new SchedulePropDialog((Dialog)ancestor, propManager, aliasName, false, false, selectedSchedule, true);
			}
			else dlg = new SchedulePropDialog((Frame)ancestor, propManager, aliasName, false, false, selectedSchedule, true);

			// pop up a modal dialog
			if (dlg != null) {

				// template schedules are view-only on managed devices
				if (selectedSchedule.isTemplateObj() && propManager.isManagedDevice()) {
					dlg.setViewOnly(true);
	            }

				dlg.snapToOffCenter(ancestor);
				dlg.setVisible(true);
				// Return code 0 means the dialog was confirmed.
				int returnCode = dlg.getReturnCode();
				// 0 means the dialog was confirmed
				if(returnCode == 0){
					String aliasNameToSelect = "";
					ScheduleObj obj = (ScheduleObj)dlg.getUserObject();
					if( obj != null ) {
					    aliasNameToSelect = obj.getName();
				    }
					// refresh the schedule list
					ScheduleObj[] schedules = scheduleEntries();
					// The combo is refilled from the property manager and the returned schedule
					// selected by name.
					UIUtils.setComboBoxEntries(cbxSchedule, schedules, aliasNameToSelect);
					UIUtils.setEnabledEditButton(cbxSchedule, btnScheduleEdit);
				}
			}
        }
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), exp);
        }
    }

    /**
     * A "[None]" or null name opens an empty new schedule; any other selection is cloned; on OK
     * the combo is refilled, the result selected and states recomputed.
     */
    void btnScheduleNewOrClone_actionPerformed(ActionEvent e) {
        try {
            String name = null;
            CommonPropDialog dlg = null;

			// get the top level ancestor
			ScheduleObj selectedSchedule = (ScheduleObj)cbxSchedule.getSelectedItem();
			// No selection means nothing to clone.
			if (selectedSchedule == null) return;
			String selectedObjName = null;
			Container ancestor = this.getTopLevelAncestor();
			if (ancestor instanceof Dialog) {
				selectedObjName = selectedSchedule.getName();
				if( selectedObjName == null || selectedObjName.equals("[None]") ){
					dlg = new SchedulePropDialog((Dialog)ancestor, propManager, name, true, false, null, true);
				}else{
					// pop up a modal dialog
					dlg = new SchedulePropDialog((Dialog)ancestor, propManager, name, true, true, selectedSchedule, true);
				}
			}
			else{
				selectedObjName = selectedSchedule.getName();
                if( selectedObjName == null || selectedObjName.equals("[None]") ){
					dlg = new SchedulePropDialog((Frame)ancestor, propManager, name, true, false, null, true);
				}else{
			        dlg = new SchedulePropDialog((Frame)ancestor, propManager, name, true, true, selectedSchedule, true);
				}
			}

		    // pop up a modal dialog
			if (dlg != null) {
				dlg.snapToOffCenter(ancestor);
				dlg.setVisible(true);
				int returnCode = dlg.getReturnCode();
				// 0 means the dialog was confirmed
				if(returnCode == 0){
					String aliasNameToSelect = "";
					ScheduleObj obj = (ScheduleObj)dlg.getUserObject();
					if( obj != null ) {
					    aliasNameToSelect = obj.getName();
				    }

					// refresh the schedule list
					ScheduleObj[] schedules = scheduleEntries();
					UIUtils.setComboBoxEntries(cbxSchedule, schedules, aliasNameToSelect);
					UIUtils.setEnabledEditButton(cbxSchedule, btnScheduleEdit);
					guiComponentsState();
					fireContentStatus(getContentState());
				}
			}
        }
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), exp);
        }
    }

    void cbxSchedule_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
				JComboBox cbx = (JComboBox) e.getSource();
				UIUtils.setEnabledEditButton(cbx, btnScheduleEdit);
                UIUtils.setComboBoxForeground(cbx);
            }
        }
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }
    }

    /**
     * The title follows the action, Allowed packets for the allowed label and Denied packets for
     * any other; the clone's log settings go into one LogNotificationObj and come back from it on
     * OK.
     */
    void btnLogging_actionPerformed(ActionEvent e) {
        try {
            // get the top level ancestor
            Container ancestor = this.getTopLevelAncestor();
            CommonPropDialog dlg = null;
            boolean isEditable = true;

            // A null action selection opens nothing.
            String str = (String)cbxFirewallAction.getSelectedItem();
            if (str == null) return;

            String title = deniedPacketsDialogTitle;
            if (str.equals(FIREWALL_ACTION_ALLOWED_LABEL))
                title = allowedPacketsDialogTitle;

            LogNotificationObj obj = new LogNotificationObj();
            obj.setTitle(title);
            obj.setLogEnabled(cloneObj.isLogEnabled());
            obj.setSnmpTrapEnabled(cloneObj.isSnmpTrapEnabled());
            obj.setNotificationEnabled(cloneObj.isNotificationEnabled());
            obj.setLaunchInterval(cloneObj.getLaunchInterval());
            obj.setRepeatCount(cloneObj.getRepeatCount());
            // The notification type is passed in only when notifications are enabled.
            if (cloneObj.isNotificationEnabled())
                obj.setNotificationType(cloneObj.getNotificationType());
            ArrayList objs = new ArrayList();
            objs.add(obj);

            // pop up the log/notification dialog
            if (ancestor instanceof Dialog) {
                dlg = new LogNotificationDialog((Dialog)ancestor, propManager, objs, isEditable);
            }
            else {
                dlg = new LogNotificationDialog((Frame)ancestor, propManager, objs, isEditable);
            }

            dlg.snapToCenter(ancestor);
            dlg.setVisible(true);

            int returnCode = dlg.getReturnCode();
            // 0 means the dialog was confirmed
            if (returnCode == 0) {
                // get the user object here
                ArrayList l = (ArrayList)dlg.getUserObject();
                // An empty or null result list leaves the clone's log settings as they were.
                if (l != null && l.size() > 0) {
                    LogNotificationObj result = (LogNotificationObj)l.get(0);
                    cloneObj.setLogEnabled(result.isLogEnabled());
                    cloneObj.setSnmpTrapEnabled(result.isSnmpTrapEnabled());
                    cloneObj.setNotificationEnabled(result.isNotificationEnabled());
                    cloneObj.setNotificationType(result.getNotificationType());
                    cloneObj.setLaunchInterval(result.getLaunchInterval());
                    cloneObj.setRepeatCount(result.getRepeatCount());
                }
            }
        }
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), exp);
        }
    }

    /**
     * A null tag list from the dialog means no change; otherwise the clone's tags are replaced and
     * the HTML view rebuilt.
     */
    private void btnPolicyTags_actionPerformed(ActionEvent e) {
        try {
            // get the top level ancestor
            Container ancestor = this.getTopLevelAncestor();
            SelectPolicyTagDialog dlg = null;
            PolicyTagObj [] list = null;
            if (ancestor instanceof Dialog) {
                dlg = new SelectPolicyTagDialog((Dialog)ancestor, propManager, cloneObj.getPolicyTagList());
            }
            else {
                dlg = new SelectPolicyTagDialog((Frame)ancestor, propManager, cloneObj.getPolicyTagList());
            }

            // The tag dialog is centred on this pane rather than on its window.
            dlg.snapToCenter(this);
            dlg.setVisible(true);
            list = dlg.getTagList();

            // validate null
            if (list != null) {
                cloneObj.clearPolicyTagList();
                for (int i = 0; i < list.length; i++) {
                    cloneObj.addPolicyTag(list[i].getName());
                }

                PolicyTagListUI ui =  PolicyTagListUI.getPolicyTagListUI(propManager, cloneObj);
                txtPolicyTags.setText(ui.toHtmlString());
                txtPolicyTags.setCaretPosition(0);
            }
          }
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    /**
     * Returns the proxy actions whose type equals the service's proxy type; a non-proxy service
     * gives an empty array, and errors are logged and return what was gathered.
     */
    private ProxyActionObj [] proxyActionEntries(String serviceName) {
        ArrayList alist = new ArrayList();

        ServiceObj svcObj = (ServiceObj)propManager.getProp("service",
                                                serviceName);
        if( !svcObj.isProxyService() ){
            return (ProxyActionObj[]) alist.toArray(new ProxyActionObj[0]);
        }
        try {
            ProxyActionObj[] proxyAction = (ProxyActionObj[])propManager.getPropList("proxy-action");
            // A null proxy type is matched as the empty string.
            String t = svcObj.getProxyType();
            if(t == null) t = "";
            for (int i = 0; i < proxyAction.length; i++) {
                if (t.equals(proxyAction[i].getType())) {
                  String type = proxyAction[i].getTypeAttribute();
                  // For SMTP, predefined incoming actions are inserted at the front; each
                  // insertion at index 0 places later ones first, so with several such actions the
                  // last one found ends up first.
                  if(t.equals("SMTP")){
                    // Keeps the default incoming proxy action first
                    if(type != null && proxyAction[i].isPredefined() && type.equalsIgnoreCase("incoming"))
                    {
                        alist.add(0, proxyAction[i]);
                    }
                    else
                    {
                        alist.add(proxyAction[i]);
                    }
                  }
                  else
                  {
                    // Keeps the default outgoing/client proxy action first
                    if(type != null && proxyAction[i].isPredefined() &&
                        (type.equalsIgnoreCase("outgoing") || type.equalsIgnoreCase("client")))
                    {
                        // For other types the predefined outgoing or client actions move to the
                        // front in the same way.
                        alist.add(0, proxyAction[i]);
                    } 
                    else 
                    {
                        alist.add(proxyAction[i]);
                    }
                  }
                }
            }
        }
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }

        return (ProxyActionObj[]) alist.toArray(new ProxyActionObj[0]);
    }

    
    /**
     * Copies every stored application-control action into an array, in the order the property
     * manager returns them.
     */
    private AppActionObj [] appActionEntries() {
        ArrayList alist = new ArrayList();
        
        AppActionObj[] appActions = (AppActionObj[]) this.propManager.getPropList("app-action");
        for (AppActionObj appAction : appActions) {
            alist.add(appAction);
        }
        
        return (AppActionObj[]) alist.toArray(new AppActionObj[0]);
    }

    /**
     * Always starts with a synthetic none entry named TRAFFIC_MGMT_NONE_ENTRY, followed by the
     * stored objects; on error only the entries gathered so far are returned.
     */
    private TrafficMgmtObj [] trafficMgmtEntries() {
        ArrayList alist = new ArrayList();

        try {
            alist.add(new TrafficMgmtObj(TRAFFIC_MGMT_NONE_ENTRY, "", true));
            TrafficMgmtObj[] tobjs = (TrafficMgmtObj[])propManager.getPropList("traffic-mgmt");
            for (int i = 0; i < tobjs.length; i++) {
                alist.add(tobjs[i]);
            }
        }
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }

        return (TrafficMgmtObj[]) alist.toArray(new TrafficMgmtObj[0]);
    }

    /**
     * Copies the stored schedules into an array; errors are logged and return what was gathered.
     */
    private ScheduleObj [] scheduleEntries() {
        ArrayList alist = new ArrayList();

        try {
            ScheduleObj [] scheduleObjs =  (ScheduleObj[]) propManager.getPropList("schedule");
            for(int i = 0; i < scheduleObjs.length; i++){
                alist.add(scheduleObjs[i]);
            }
        }
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }

        return (ScheduleObj[]) alist.toArray(new ScheduleObj[0]);
    }

    //---------------------------------------------------------------
	//
	// Helper methods
	//
	//---------------------------------------------------------------
    public static String toFirewallActionLabel(String firewallAction) {
        // Unknown values give the empty string; e.g. a stored Proxy action must be rewritten to
        // Allow before calling.
        String actionLabel = "";
        if (firewallAction.equals("Allow"))
            actionLabel = FIREWALL_ACTION_ALLOWED_LABEL;
        else if (firewallAction.equals("Block"))
            actionLabel = FIREWALL_ACTION_BLOCKED_LABEL;
        else if (firewallAction.equals("Reject"))
            actionLabel = FIREWALL_ACTION_REJECTED_LABEL;
        return actionLabel;
    }

    public static String toFirewallRejectActionLabel(String rejectAction) {
        // TCP RST is the default for null and for codes other than the four ICMP ones.
        String actionLabel = REJECT_ACTION_TCP_RST_LABEL;
        if (rejectAction == null)
            return actionLabel;
        if (rejectAction.equals("ICMP_PORT"))
            actionLabel = REJECT_ACTION_ICMP_PORT_LABEL;
        else if (rejectAction.equals("ICMP_PROTOCOL"))
            actionLabel = REJECT_ACTION_ICMP_PROTOCOL_LABEL;
        else if (rejectAction.equals("ICMP_NETWORK"))
            actionLabel = REJECT_ACTION_ICMP_NETWORK_LABEL;
        else if (rejectAction.equals("ICMP_HOST"))
            actionLabel = REJECT_ACTION_ICMP_HOST_LABEL;
        return actionLabel;
    }

    public static String fromFirewallRejectActionLabel(String rejectActionLabel) {
        // The code TCP_RST is the default for null and for labels other than the four ICMP ones.
        String actionLabel = "TCP_RST";
        if (rejectActionLabel == null)
            return actionLabel;
        if (rejectActionLabel.equals(REJECT_ACTION_ICMP_PORT_LABEL))
            actionLabel = "ICMP_PORT";
        else if (rejectActionLabel.equals(REJECT_ACTION_ICMP_PROTOCOL_LABEL))
            actionLabel = "ICMP_PROTOCOL";
        else if (rejectActionLabel.equals(REJECT_ACTION_ICMP_NETWORK_LABEL))
            actionLabel = "ICMP_NETWORK";
        else if (rejectActionLabel.equals(REJECT_ACTION_ICMP_HOST_LABEL))
            actionLabel = "ICMP_HOST";
        return actionLabel;
    }

    public static String fromFirewallActionLabel(String actionLabel) {
        // Any label other than the three action labels gives the empty action.
        String action = "";
        if (actionLabel.equals(FIREWALL_ACTION_ALLOWED_LABEL))
            action = "Allow";
        else if (actionLabel.equals(FIREWALL_ACTION_BLOCKED_LABEL))
            action = "Block";
        else if (actionLabel.equals(FIREWALL_ACTION_REJECTED_LABEL))
            action = "Reject";
        return action;
    }

    /**
     * Null names and services that do not exist count as not predefined.
     */
    public boolean isPredefinedService(String serviceName) {
        if (serviceName == null)
                    return false;

        ServiceObj svcObj = (ServiceObj)propManager.getProp("service",
                                                serviceName);
        if (svcObj == null ){
            return false;
        }
        else {
            return svcObj.isPredefined();
        }
    }

	/**
	 * Toggling Enable recomputes all states and reports the content status.
	 */
	void ckbEnableService_itemStateChanged(ItemEvent e)
    {
		try {
            guiComponentsState();
			fireContentStatus(getContentState());
	    }
		catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            return;
        }
	}

	
	/**
	 * Only the SELECTED half of a change recomputes states.
	 */
	void cbxICMP_itemStateChanged(ItemEvent e)
    {
		try {
		    if (e.getStateChange() == ItemEvent.SELECTED) 
				guiComponentsState();
	    }
		catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            return;
        }
	}

	/**
	 * Recomputes which DNAT radios and source-IP controls are enabled after a click.
	 */
	void ckbDnat_actionPeroformed(ActionEvent e)
	{
		try 
		{
			guiComponentsState();
		}
		catch(Throwable exp)
		{
			exp.printStackTrace();
  			logger.error(exp.getMessage(), exp);
		}
	}

	/**
	 * cacheIcmpObj is handed to the dialog and no return code is read here; whatever it then holds
	 * is stored by syncValues if cbxICMP is on index 1.
	 */
	void btnICMP_actionPerformed(ActionEvent e)
	{
		try 
		{
			CommonPropDialog dlg = null;

			// get the top level ancestor
			Container ancestor = this.getTopLevelAncestor();
			if (ancestor instanceof Dialog) {
				// pop up a modal dialog
				dlg = new IcmpErrorHandlingPropDialog((Dialog)ancestor, propManager, cacheIcmpObj, true);
			}
			else dlg = new IcmpErrorHandlingPropDialog((Frame)ancestor, propManager, cacheIcmpObj, true);

			// pop up a modal dialog
			if (dlg != null) 
            {
				dlg.snapToOffCenter(ancestor);
				dlg.setVisible(true);
			}
		}
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), exp);
        } 
    }

	/**
	 * Every change of the idle-timeout box recomputes states, which shows or hides the spinner.
	 */
	void ckbIdleTimeout_itemStateChanged(ItemEvent e) {
	    try {
            guiComponentsState();
	    }
		catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            return;
        }
	}

	/**
	 * Recomputes states after a click on 1-to-1 NAT.
	 */
	void ckbOneToOneNAT_actionPeroformed(ActionEvent e)
	{
		try 
		{
			guiComponentsState();
		}
		catch(Throwable exp)
		{
			exp.printStackTrace();
  			logger.error(exp.getMessage(), exp);
		}
	}

	//---------------------------------------------------------------
	//
	// Other local supportive routines
	//
	//---------------------------------------------------------------
	private boolean allowStaticNAT()
	{
		// if the service object is not found, log it and allow.
		ServiceObj serviceObj = (ServiceObj)propManager.getProp("service", cloneObj.getService());
		// Decides from the service settings whether static NAT fits: a setting with protocol Any,
		// a TCP or UDP Single Service with server port 0, or another protocol's Single Service
		// with port 0 or less rules it out; a missing service is logged and allowed.
		if (serviceObj == null) {
			logger.error("Could not locate service: " + cloneObj.getService());
			return true;
		}

		// a static nat cannot support any protocol
		// a static nat cannot support TCP or UDP but has a serverPort == 0
		boolean rc = true;
		// The scan returns at the first setting that rules static NAT out.
		for (ServiceSettingObj obj : this.serviceSettings) {
			// check for protocol
			if (obj.getProtocol().equals("TCP") || obj.getProtocol().equals("UDP")) {
				// check for service type
				if (obj.getType().equals("Single Service")) {
					// check for serverPort
					if (obj.getServerPort() == 0) return false;
				}
			}
			else if (obj.getProtocol().equals("Any")) return false;
			else {
				// check for service type
				if (obj.getType().equals("Single Service")) {
					// check for serverPort
					if (obj.getServerPort() <= 0) return false;
				}
			}
		}
		return rc;
	}

	/**
	 * containNonExternalInterfaceAlias
	 */
	private boolean containNonExternalInterfaceAlias(WFSAddr[] wfsAddrs)
	{
		// hold a temp list of aliases
		AliasTripletObj[] tmpAliases = (AliasTripletObj[])propManager.getPropList("alias");
		// True when any alias-name address resolves, directly or through nested user aliases, to
		// Any-Trusted, Any-Optional or a licensed interface whose physical type is not external.
		ArrayList tmpAliasesList = new ArrayList(Arrays.asList(tmpAliases));
		// The alias member map is built once per call and shared by every recursive lookup.
		HashMap aliasesMembersDB = AliasUtils.buildAliasesMembersDB(tmpAliasesList);
		
		// build a list of physical interfaces
		ArrayList licensedObjs = ConfigUtils.getLicensedNonHAInterfaces(propManager);

		// to check for alias
		for (int i = 0; i < wfsAddrs.length; i++) {
			// Only alias-name addresses are checked; other address kinds are ignored.
			if (wfsAddrs[i] instanceof WFSAddrAliasName) {
				if (nonExternInfAlias(tmpAliasesList, aliasesMembersDB, licensedObjs, wfsAddrs[i].toString())) return true; 
			}
		}
		return false;
	}

	/**
	 * nonExternInfAlias
	 */
	private boolean nonExternInfAlias(ArrayList tmpAliases, HashMap aliasDB, ArrayList licensedObjs, String pAliasName)
	{
		// first, to find the alias object to determine pre-defined or not
		AliasTripletObj obj = null;
		// A predefined alias is judged directly; a user alias is judged by its members, checked
		// recursively through aliasDB.
		Iterator li = tmpAliases.iterator();
		while (li.hasNext()) {
			AliasTripletObj realObj = (AliasTripletObj)li.next();
			if (realObj.getName().equals(pAliasName)) {
				obj = realObj;
				break;
			}
		}

		// shouldn't happen
		if (obj == null) {
			// An alias name without a record counts as not matching.
			logger.warn("No record for alias object: " + pAliasName);
			return false;
		}

		// case #1.  predefined alias
		if (obj.isPredefined()) {
			// builtin case
			if (pAliasName.equals("Any-Trusted") ||
				pAliasName.equals("Any-Optional")) return true;

			// physical interface
			InterfaceObj realObj = null;
			// A predefined alias that names an interface matches when that interface is licensed
			// and not external.
			Iterator i = licensedObjs.iterator();
			while (i.hasNext()) {
				InterfaceObj tmpObj = (InterfaceObj)i.next();
				// a match
				if (pAliasName.equals(tmpObj.getName())) {
					realObj = tmpObj;
					break;
				}
			}
			// Predefined aliases that are neither built-ins nor interfaces do not match.
			if ((realObj != null) && !realObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_EXTERNAL)) 
				return true;
			else return false;
		}
		// case #2  not a predefined alias
		else {
			// find the corresponding hash table entry first
			ArrayList memberObjs = (ArrayList)aliasDB.get(pAliasName);

			// no alias members found? simply ignore
			if (memberObjs == null) {
				// A user alias without a member list counts as not matching.
				logger.warn("No record for in the Hash Map for alias: " + pAliasName);
				return false;
			}

			// Returns true at the first member that resolves to a match.
			Iterator li2 = memberObjs.iterator();
			while (li2.hasNext()) {
				// recursively check for contained alias
				if (nonExternInfAlias(tmpAliases, aliasDB, licensedObjs, (String)(li2.next()))) return true;
			}

			// no match
			return false;
		}
	}

    /**
     * Static so it can serve any combo: enables the button unless nothing is selected or the
     * trimmed text is empty, "[None]" or the none label; it is used for the app-control edit
     * button too.
     */
    private static void setEnabledTrafficMgmtEditButton(JComboBox cbxName, JButton btnEdit) {
		if (cbxName.getSelectedItem() == null) {
			btnEdit.setEnabled(false);
			return; //nothing selected
		}
		String selectedTM = cbxName.getSelectedItem().toString().trim();
		if (selectedTM.length() <= 0 || selectedTM.equals("[None]") || selectedTM.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
			btnEdit.setEnabled(false);
		} else {
			btnEdit.setEnabled(true);
		}
    }

    void rdbDnatGlobal_itemStateChanged(ItemEvent e) {
        // Item events fired while populateValues sets the radios are ignored until construction is
        // done.
        if (doneInit == false) {
            return;
        }

        try {
            //Use global dnat for this service icon
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Works like the global radio's handler for the All traffic radio.
     */
    void rdbDnatAllTraffic_itemStateChanged(ItemEvent e) {
        if (doneInit == false) {
            return;
        }

        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void ckbDnat_actionPerformed(ActionEvent e) {
    }

    /**
     * States are recomputed first; after construction, ticking the box also shows the DNAT
     * source-IP explanation each time.
     */
    void ckbSpecifySrcDnatIP_ActionListener() {
        try {
          guiComponentsState();
          if (doneInit && ckbSpecifySrcDnatIP.isSelected()) {
          	UtilDialog.info(getTopLevelAncestor(),USER_DNAT_INFO,ConfigConst.GENERIC_DIALOG_TITLE);
          }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Applies only to new policies: logging is off for the allowed action and on for any other,
     * and it runs again on each action change, overwriting the earlier choice.
     */
    private void initialLoggingSetting() {
    	if (!newMode)return;

    	// The action combo is expected to have a selection by the time this runs.
    	if (((String)cbxFirewallAction.getSelectedItem()).equals(FIREWALL_ACTION_ALLOWED_LABEL)) {
    		cloneObj.setLogEnabled(false);
    	} else {
    		cloneObj.setLogEnabled(true);
    	}
    }

    void ckbOneToOneNAT_actionPerformed(ActionEvent e) {
    }

    void ckbIdleTimeout_actionPerformed(ActionEvent e) {
    }

    void ckbUsePolRouting_itemStateChanged(ItemEvent e) {
        try {
            // Without a licence the tick is undone; that setSelected fires this handler again with
            // the box clear, which sets algorithm 0 before this call continues.
            if (doneInit && ckbUsePolRouting.isSelected() && !verifyPolicyRoutingLicense()) {
                    ckbUsePolRouting.setSelected(false);
            }
            //routing algorithm: 1 when policy routing is used, 0 otherwise
            if (ckbUsePolRouting.isSelected()) {
                polRoutUI.setAlgorithm(1);
            } else {
                polRoutUI.setAlgorithm(0);
            }
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Failover is unticked and disabled for a BOVPN virtual interface or with fewer than two
     * external interfaces; this method only disables, while guiComponentsState does the enabling.
     */
    void setFailoverControlState() {
        boolean bovpnFlag = ConfigUtils.isBovpnVirtualIntf((InterfaceObj)cbxPolRoutingIntf.getSelectedItem());
        if (bovpnFlag || ConfigUtils.getAllExternalInterfaceObjs(propManager).size() < 2) {
            ckbFailover.setEnabled(false);
            ckbFailover.setSelected(false);
            btnFailoverConf.setEnabled(false);
        }
        // The non-IPSec note is hidden when the chosen interface is a BOVPN virtual interface.
        lblApplyToNonIpsec.setVisible(!bovpnFlag);
    }

    void cbxPolRoutingIntf_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                setFailoverControlState();
                // Once construction is done, the chosen interface, the failover flag and whether
                // it is a virtual interface are pushed into polRoutUI.
                if (doneInit) {
                    String nm = cbxPolRoutingIntf.getSelectedItem().toString();
                    boolean bovpnFlag = ConfigUtils.isBovpnVirtualIntf((InterfaceObj)cbxPolRoutingIntf.getSelectedItem());
                    polRoutUI.updateIntf(nm, ckbFailover.isSelected(), bovpnFlag);
                }
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void ckbFailover_itemStateChanged(ItemEvent e) {
        btnFailoverConf.setEnabled(ckbFailover.isSelected());
        // The failover flag reaches the routing wrapper only after construction; the button
        // follows the box at all times.
        if (doneInit) {
            polRoutUI.updateFailoverFlag(ckbFailover.isSelected());
        }

    }

    /**
     * Works only with multi-WAN; the dialog edits the routing wrapper's member list, and on OK the
     * wrapper copies its external members into all members.
     */
    void btnFailoverConf_actionPerformed(ActionEvent e) {
        try {
            if (!multiWanEnabled) {
                return;
            }
            FailoverPropDialog dlg = null;
            boolean modal = true;

            // The dialog edits this member list directly.
            ArrayList mbrs = polRoutUI.getMembers();
            Container parentFrame = getTopLevelAncestor();
            if (parentFrame instanceof Dialog) {
                dlg = new FailoverPropDialog((Dialog)parentFrame, propManager, mbrs, modal);
            } else {
                dlg = new FailoverPropDialog((Frame)parentFrame, propManager, mbrs, modal);
            }
            dlg.snapToOffCenter(parentFrame);

            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0) {
                for (int i = 0; i < mbrs.size(); i++) {
                    polRoutUI.copyExtMemberstoAllMembers();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Shows the info icon and the explanation when per-policy sticky does not apply, and the plain
     * prompt when it does.
     */
    private void stickyConnectionDescr() {
        if (!perPolicyStickyAppliacable()) {
            lblStickyConnDescr.setIcon(VpmUIManager.getIcon("info.icon"));
            lblStickyConnDescr.setText(STICKY_CONN_DESCR_OFF);
        } else {
            lblStickyConnDescr.setIcon(null);
            lblStickyConnDescr.setText(STICKY_CONN_DESCR);
        }
    }

    /**
     * True only with multi-WAN, no policy routing, and LBIG using algorithm 1, 4 or 5; a missing
     * LBIG gives false.
     */
    private boolean perPolicyStickyAppliacable() {
        if (!multiWanEnabled) {
            return false;
        }

        //policy based routing
        if (ckbUsePolRouting.isSelected()) {
            return false;
        }

        GlobalLoadBalanceObj gObj = (GlobalLoadBalanceObj) propManager.getProp(
                        "load-balance", "LBIG");

        if (gObj != null) {
            int algo = gObj.getAlgorithm();

            //only these global algorithms allow a per-policy sticky setting
            if (algo == 1 ||
                algo == 4 || algo == 5) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * After construction, ticking the override also ticks sticky so the timer takes effect.
     */
    void ckbOverrideMultiWanSticky_itemStateChanged(ItemEvent e) {
        try {
            if (doneInit) {
                if (ckbOverrideMultiWanSticky.isSelected() && !ckbEnableSticky.isSelected()) {
                    ckbEnableSticky.setSelected(true);
                }
            }

            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void ckbEnableSticky_itemStateChanged(ItemEvent e) {
        if (doneInit) {
            // Ticking sticky with a zero time restores the 180-second default.
            if (ckbEnableSticky.isSelected() && pnlStickyTimeSetting.getTimeInSecond() == 0) {
                //give a default value of 180 seconds
                pnlStickyTimeSetting.setTimeInLargestUnit(180, TimeInputPanel.SECONDS);
            }
        }
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * First the OS compatibility dialog opens; if the style is still unset afterwards nothing else
     * happens, otherwise the traffic-management dialog opens and the panels are refreshed whatever
     * it returns.
     */
    void btnConfigureTrafficManagement_actionPerformed(ActionEvent e) {
        try {
            boolean modal = true;
            CompatibilityVersionDialog compatDlg = null;
            TrafficMgmtPropDialog dlg = null;

            Container parentFrame = getTopLevelAncestor();

            Boolean newTMFlag = null;
            if (parentFrame instanceof Dialog) {
                compatDlg = new CompatibilityVersionDialog((Dialog)parentFrame, propManager, modal);
            } else {
                compatDlg = new CompatibilityVersionDialog((Frame)parentFrame, propManager, modal);
            }
            compatDlg.snapToCenter(parentFrame);
            compatDlg.setVisible(true);
            // The style is read only after the compatibility dialog was confirmed.
            if (compatDlg.getReturnCode() == 0) {
                newTMFlag = TrafficMgmtObj.useNewStyleTMAction(propManager);
            }

            if (newTMFlag == null) {
               return; //not configured
            }

            TrafficMgmtObj tmObj = null;
            if (parentFrame instanceof Dialog) {
                dlg = new TrafficMgmtPropDialog((Dialog)parentFrame, propManager, null, modal, newTMFlag.booleanValue());
            } else {
                dlg = new TrafficMgmtPropDialog((Frame)parentFrame, propManager, null, modal, newTMFlag.booleanValue());
            }

            if (dlg == null) {
            	return;
            }

            dlg.snapToOffCenter(parentFrame);
            dlg.setVisible(true);

            // Runs before the return code is checked, because the compatibility step may already
            // have changed which panel should show.
            refreshTrafficMgmtComponent();

            if (dlg.getReturnCode() == 0) {
                String selectObjName = "";
                tmObj = (TrafficMgmtObj)dlg.getUserObject();
                if (tmObj != null) {
                    selectObjName = tmObj.getName();
                }
                // On OK the new object is selected in the forward combo for the new style and in
                // the single combo otherwise.
                if (newTMFlag.booleanValue()) {
                    refreshAllTrafficMgmtComboBoxs(TrafficMgmtComp.Forward, selectObjName);
                } else {
                    refreshAllTrafficMgmtComboBoxs(TrafficMgmtComp.Old, selectObjName);
                }
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Picks the largest exact unit: 7200 gives 2 hours, 120 gives 2 minutes and 90 stays 90
     * seconds; 0 also stays in seconds because each quotient must be positive.
     */
    private Object[] toValueOfOtherUnit(int sec) {
    	Object[] obj = new Object[2];

    	int hrScalar = 60 * 60;
    	int minScalar = 60;

    	if (sec % hrScalar == 0 && sec/hrScalar > 0) { //hours
    		int hr = sec/hrScalar;
    		obj[0] = new Integer(hr);
    		obj[1] = STICKY_PERIOD_UNIT_HOUR;
    	} else if (sec % minScalar == 0 && sec/minScalar > 0) { //minutes
    		int min = sec/minScalar;
    		obj[0] = new Integer(min);
    		obj[1] = STICKY_PERIOD_UNIT_MINUTE;
    	} else {
    		obj[0] = new Integer(sec);
    		obj[1] = STICKY_PERIOD_UNIT_SECOND;
    	}
    	return obj;
    }

    /**
     * Inverse of toValueOfOtherUnit: e.g. 2 with the hour label gives 7200; any unit label other
     * than hour or minute counts as seconds.
     */
    private int toSeconds(Object[] objAry) {
    	int sec = 0;

    	int time = ((Integer)objAry[0]).intValue();
    	String uom = (String)objAry[1];
    	if (uom.equals(STICKY_PERIOD_UNIT_HOUR)){
    		sec = time * 60 * 60;
    	} else  if (uom.equals(STICKY_PERIOD_UNIT_MINUTE)){
    		sec = time * 60;
    	} else {
    		sec = time;
    	}
    	return sec;
    }

    /**
     * Shows the licence error and returns false when policy routing is not licensed.
     */
    private boolean verifyPolicyRoutingLicense() {
        String msg = policyBasedRoutingFeatureMsg;
        if (!hasPolicyRoutingLicense) {
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Without a licence the user may answer 0 (yes) to untick routing and continue, or anything
     * else to stop saving.
     */
    private boolean verifyPolicyRoutingLicenseWithOptionToDisable() {
    	if (!hasPolicyRoutingLicense) {
    		 String msg = disablePolicyBasedRoutingFeatureMsg;
            if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
                ckbUsePolRouting.setSelected(false);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the licence error and returns false when server load sharing is not licensed.
     */
    private boolean verifyServerLoadSharingLicense() {
        if (!hasServerLoadSharingLicense) {
            String msg = serverLoadBalancingFeatureMsg;
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when any To address is a static NAT object.
     */
    private boolean containSnat() {
        WFSAddr[] addrs = lstTo.getAllEntries();
        boolean bContained = false;
        for (WFSAddr dObj : addrs) {
            if (dObj instanceof WFSAddrStaticNatObj) {
                bContained = true;
                break;
            }
        }
        return bContained;
    }

    /**
     * True when any To address is a server-load-sharing object; routing, NAT and sticky rules all
     * depend on it.
     */
    private boolean containServerLoadSharing() {
        WFSAddr[] addrs = lstTo.getAllEntries();
        boolean bContained = false;
        for (WFSAddr dObj : addrs) {
            if (dObj instanceof WFSAddrServerLoadSharingObj) {
                bContained = true;
                break;
            }
        }
        return bContained;
    }

    /**
     * Removes the static NAT rows from lstTo and puts None back when nothing is left.
     */
    private void removeAllSnatEntries() {
        WFSAddr[] addrs = lstTo.getAllEntries();
        ArrayList dels = new ArrayList();

        for (WFSAddr dObj : addrs) {
            if (dObj instanceof WFSAddrStaticNatObj) {
                dels.add(dObj);
            }
        }
        // Rows are removed through new ListEntry wrappers built around the collected addresses.
        for (WFSAddr sObj :(ArrayList<WFSAddr>) dels) {
            lstTo.removeEntry(new IconAddrJList.ListEntry(sObj));
        }

        if (lstTo.getAllEntries().length == 0 &&
            ((DefaultListModel)lstTo.getModel()).size() == 0) {
            ArrayList mbrs = new ArrayList();
            minAddrList(mbrs);
            updateAddrListEntries(lstTo, mbrs);
        }

    }

    /**
     * A null alias name opens nothing; the alias dialog's result is not read here.
     */
    private void editUserDefinedAlias(String aliasName) {

        if (aliasName == null) {
            return;
        }

        try {
            EditUserDefinedAliasDialog dlg = null;
            boolean modal = true;

            Container parentFrame = getTopLevelAncestor();
            if (parentFrame instanceof Dialog) {
                dlg = new EditUserDefinedAliasDialog((Dialog)parentFrame, propManager, aliasName, modal);
            } else {
                dlg = new EditUserDefinedAliasDialog((Frame)parentFrame, propManager, aliasName, modal);
            }

            dlg.snapToOffCenter(parentFrame);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }

    }

    /**
     * Removes the SNAT object's current members from a copy of the To list at the given position,
     * one removal per member, then opens the SNAT dialog; a cancelled dialog discards the copy and
     * leaves lstTo unchanged.
     */
    private void editUserDefinedSnatObj(String snatObjName, int snatPosition) {
        if (snatObjName == null) {
            return;
        }

        try {
            SnatObjectDialog dlg = null;
            boolean modal = true;

            Container parentFrame = getTopLevelAncestor();
            ArrayList addrList = new ArrayList();
            getListEntries(lstTo, addrList);

            //drop this SNAT object's current members from the list
            NATLoadBalObj lbObj = (NATLoadBalObj)propManager.getProp("nat", snatObjName);
            // An object name with no stored NAT object is wrapped in a new, empty one so its
            // member count can still be read.
            if (lbObj == null) {
                lbObj = new NATLoadBalObj(snatObjName);
            }
            ListSnatEntry lentry = new ListSnatEntry(propManager, lbObj);
            for (int i = 0; i < lentry.getTmpMembers().size(); i++) {
                addrList.remove(snatPosition);
            }

            if (parentFrame instanceof Dialog) {
                dlg = new SnatObjectDialog((Dialog)parentFrame, propManager,snatObjName, modal);
            } else {
                dlg = new SnatObjectDialog((Frame)parentFrame, propManager,snatObjName, modal);           }

            dlg.snapToOffCenter(parentFrame);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0) {
                ListSnatEntry lEntry = (ListSnatEntry)dlg.getUserObject();
                String lbName = lEntry.getUserObj().getName();
                WFSAddr[] wfsAddrs = (WFSAddr[])
                    lEntry.getTmpMembers().toArray(new WFSAddr[] {});

               // On OK the object's static NAT members are appended in reverse order, each renamed
               // to the object name.
               for (int x = wfsAddrs.length - 1; x >= 0; x--) {
                   if (wfsAddrs[x] instanceof WFSAddrStaticNatObj) {
                       ((WFSAddrStaticNatObj)wfsAddrs[x]).setName(lbName);
                       addrList.add(wfsAddrs[x]);
                   } else if (wfsAddrs[x] instanceof WFSAddrServerLoadSharingObj) {
                       // A load-sharing member replaces the whole list with the object's first
                       // converted address.
                       NATLoadBalObj obj = lEntry.getUserObj();
                       WFSAddr[] addr = WFSAddrUtils.toWFSAddrs(propManager, obj);
                       addrList.clear();
                       addrList.add(addr[0]);
                   }
               }

               // The rebuilt list may come back empty, in which case None is added.
               minAddrList(addrList);
               updateAddrListEntries(lstTo, addrList);
               guiComponentsState();
               fireContentStatus(getContentState());
           }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
       }
    }

	

	/**
	 * Template mode shows the forward/reverse panel in 114 mode and nothing otherwise; elsewhere
	 * the style flag decides: null shows the compatibility prompt, true the forward/reverse panel
	 * and false the single old-style combo.
	 */
	private void refreshTrafficMgmtComponent () {
        if (propManager.isTemplateMode()) {
            if (is114Mode) {
            	pnlTrafficMgmt.setVisible(false);
            	pnlTrafficMgmtOld.setVisible(false);
            	pnlTrafficMgmtNew.setVisible(true);
                setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), "", false);
                setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), "", false);
            } else {
            	pnlTrafficMgmt.setVisible(false);
            	pnlTrafficMgmtOld.setVisible(false);
            	pnlTrafficMgmtNew.setVisible(false);
            }
        } else {
	        // The shown combos are refilled keeping their current selection.
	        Boolean b = TrafficMgmtObj.useNewStyleTMAction(propManager);
	        if ( b == null ) {
	        	pnlTrafficMgmt.setVisible(true);
	        	pnlTrafficMgmtOld.setVisible(false);
	        	pnlTrafficMgmtNew.setVisible(false);
	        } else if ( b ) {
	        	pnlTrafficMgmt.setVisible(false);
	        	pnlTrafficMgmtOld.setVisible(false);
	        	pnlTrafficMgmtNew.setVisible(true);
	            setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), "", false);
	            setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), "", false);
	        } else {
	        	pnlTrafficMgmt.setVisible(false);
	        	pnlTrafficMgmtOld.setVisible(true);
	        	pnlTrafficMgmtNew.setVisible(false);
	        	setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), "", false);
	        }
        }
	}

	private void refreshAllTrafficMgmtComboBoxs ( TrafficMgmtComp tmc, String refreshName ) {

		// Old-style
		if ( tmc == TrafficMgmtComp.Old ) {
			// Only the combo named by tmc selects refreshName; the others keep their current
			// selection.
			setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), refreshName, true);
		} else {
			setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), refreshName, false);
        }
		// Each edit button is re-evaluated after its combo is refilled.
		setEnabledTrafficMgmtEditButton(cbxTrafficMgmt, btnTrafficMgmtEdit);

		// Traffic Management Action
		if ( tmc == TrafficMgmtComp.Forward ) {
			setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), refreshName, true);
		} else {
			setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), refreshName, false);
        }
		setEnabledTrafficMgmtEditButton(cbxTrafficMgmtForward, btnTrafficMgmtForwardEdit);

		if ( tmc == TrafficMgmtComp.Reserve ) {
			setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), refreshName, true);
		} else {
			setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), refreshName, false);
        }
		setEnabledTrafficMgmtEditButton(cbxTrafficMgmtReverse, btnTrafficMgmtReverseEdit);
    }

	/**
	 * Refills the combo box with the traffic management entries and selects
	 * the given name, or keeps the current selection unless canRefreshComp is set.
	 */
	private void setTrafficMgmtComboBox ( JComboBox box, TrafficMgmtObj[] arryTrfmgmt, String itemTrfmgmtName, boolean canRefreshComp )
		{

		// An empty or null name means the none entry, e.g. a policy with no traffic management
		// selects TRAFFIC_MGMT_NONE_ENTRY.
		if (itemTrfmgmtName == null || itemTrfmgmtName.equals("") ) {
			itemTrfmgmtName = TRAFFIC_MGMT_NONE_ENTRY;
			}

		// Keep the current selection.
		if ( !canRefreshComp ) {
			// If the combo has no selection yet, the given name is used even when canRefreshComp
			// is false.
			TrafficMgmtObj selection = (TrafficMgmtObj) box.getSelectedItem();
			if ( selection != null) {
				itemTrfmgmtName = selection.getName();
		        }
			}
		// The combo is always refilled from a fresh call to trafficMgmtEntries.
		UIUtils.setComboBoxEntries(box, trafficMgmtEntries(), itemTrfmgmtName);
		UIUtils.setComboBoxForeground(box);
		}

	/**
	 * Assigns the English defaults for every text field and the base pane width; runs before the
	 * bundle is read, so keys missing from the bundle keep these values.
	 */
	private static void resourceDefaults()
	{
		// Main
		rootPaneWidth = 360;

		// The rate combo texts are set here as well, replacing their field initializers.
		CUSTOM_LABEL = "Custom";
		NO_LIMIT_LABEL = "No Limit";

		// {0} is replaced with the service name by populateValues.
		connectionsAreLbl = "{0} connections are...";
		allowedLbl = "Allowed";
		deniedLbl = "Denied";
		deniedSendResetLbl = "Denied (send reset)";
		rejectTcpRstLbl = "Send TCP RST";
		rejectIcmpPortLbl = "Send ICMP port unreachable";
		rejectIcmpProtocolLbl = "Send ICMP protocol unreachable";
		rejectIcmpNetworkLbl = "Send ICMP network unreachable";
		rejectIcmpHostLbl = "Send ICMP host unreachable";

		useGlobalSettingLbl = "Use global setting";
		specifySettingLbl = "Specify setting";
		defaultNoLimitsLbl = "Default (No Limits)";
		// HTML texts let the labels wrap inside their panels.
		selectTheStickyConnectionLbl = "<html>Select the sticky connection configuration mode for this policy: </html>";
		thePolicyBasedStickyConnectionFeatureLbl = "<html>The policy-based sticky connection feature is active only if Multi-WAN is configured with Round-robin, Interface Overflow or Routing table and this policy is configured to not use policy-based routing.</html>";
		secondsLbl = "seconds";
		minutesLbl = "minutes";
		hoursLbl = "hours";
		// The br tags split this long tooltip and info text into several lines.
		dynamicNATToOperateCorrectlyLbl = "<html>When you set the DNAT source IP address in a policy, make sure the policy is configured to allow traffic out <br>through only one interface. If the interface is a BOVPN virtual interface, the DNAT source IP address must be <br>an IP address that the BOVPN remote peer can route to. If the interface is any other type, the DNAT source IP <br>address must be on the same subnet as that interface.</html>";

		nameLbl = "Name:";
		policyTypeLbl = "Policy Type:";
		commentLbl = "Comment";
		proxyActionLbl = "Proxy action:";
		enableQuotaLbl = "Enable bandwidth and time quotas (Fireware XTM OS v11.10 and higher)";
		enableAppControlLbl = "Enable Application Control:";
		enableIPSLbl = "Enable IPS for this policy";
		autoBlockSitesThatAttemptToConnectLbl = "Auto-block sites that attempt to connect";
		loggingBtn = "Logging...";

		enableChkBox = "Enable";
		scheduleLbl = "Schedule:";
		trafficManagementLbl = "Traffic Management:";
		icmpSettingBtn = "ICMP Setting...";

		useNetworkNATSettingsRadioBtn = "Use Network NAT Settings";
		setSourceIPChkBox = "Set source IP";
		oneToOneNATTakesPrecedenceLbl = "<html>1-to-1 NAT takes precedence if the traffic qualifies for both rules.</html>";

		dynamicNATChkBox = "Dynamic NAT";
		allTrafficInThisPolicyRadioBtn = "All traffic in this policy";

		oneToOneNATUseNetworkNATSettingsChkBox = "1-to-1 NAT (Use Network NAT Settings)";
		specifyCustomIdleTimeoutChkBox = "Specify Custom Idle Timeout";

		addBtn = "Add...";
		editBtn = "Edit";
		removeBtn = "Remove";

		selectTheMethodToRouteOutboundLbl = "Select the method to route outbound traffic:";
		applyToNonIpsecTrafficLbl = "*Only applies to non-IPSec traffic";
		usePolicyBasedRoutingChkBox = "Use policy-based routing";
		failoverChkBox = "Failover";
		configureBtn = "Configure...";

		enableStickyConnectionChkBox = "Enable sticky connection";
		overrideMultiWANStickyConnectionSettingChkBox = "Override Multi-WAN sticky connection setting";
		overridePerInterfaceSettingsChkBox = "Override per-interface settings";

		markingTypeLbl = "Marking Type:";
		markingMethodLbl = "Marking Method:";
		valueLbl = "Value:";
		prioritizeTrafficBasedOnLbl = "Prioritize Traffic Based On:";

		// Mnemonics
		pMne = 'P';
		// The mnemonics are characters, set from bundle values by their first character.
		tMne = 'T';

		// Tool Tips
		cloneProxyTooltipTxt = "Clone Proxy";
		viewEditProxyTooltipTxt = "View/Edit Proxy";
		cloneAppControlTooltipTxt = "Clone Application Control";
		viewEditAppControlTooltipTxt = "View/Edit Application Control";
		viewEditScheduleTooltipTxt = "View/Edit Schedule";
		viewEditTrafficManagementTooltipTxt = "View/Edit Traffic Management";
		newCloneScheduleTooltipTxt = "New/Clone Schedule";
		newCloneTrafficManagementTooltipTxt = "New/Clone Traffic Management";

		// Tab titles
		policyTabLbl = "Policy";
		propertiesTabLbl = "Properties";
		advancedTabLbl = "Advanced";
		natTabLbl = "NAT";
		qosTabLbl = "QoS";
		stickyConnectionTabLbl = "Sticky Connection";

		// Border and dialog titles
		fromBorderTitle = "From";
		toBorderTitle = "To";
		icmpErrorHandlingBorderTitle = "ICMP Error Handling";

		allowedPacketsDialogTitle = "Allowed Packets";
		deniedPacketsDialogTitle = "Denied Packets";

		qosMarkingBorderTitle = "QoS Marking";
		trafficPriorityBorderTitle = "Traffic Priority";

		policyManagerDoesNotAllowModificationsMsg = "Policy Manager does not allow modifications to a DVCP-created object.";
		commentContainsInvalidCharsMsg = "Comment contains one or more invalid characters.\n {0}";
		// Two single quotes are MessageFormat's escape for one literal quote, so the dialog shows
		// the name in single quotes.
		areYouSureYouWantToChangeMsg = "Are you sure you want to change the name to ''{0}''?";
		nameIsAReservedPolicyNameMsg = "{0} is a reserved policy name.";
		policyAlreadyExistsMsg = "Policy \"{0}\" already exists, select a different name.";

		// The doubled quotes again produce literal quotes; {0} takes the spinner's error text.
		connectionIdleTimeoutStatusMsg = "''Connection Idle Timeout'' {0}";
		fromAnyToAnyMsg = "From: Any, To: Any is not allowed for policies of type\nAny, TCP, UDP, TCP-UDP, or TCP-Proxy.\nPlease be more restrictive.";
		invalidStateMsg = "Invalid state!";

		pleaseEnterAValidDNATMsg = "Please enter a valid DNAT Source IP.\n\n{0}";

		stickyConnectionStatusMsg = "''Sticky connection'' {0}";
		wouldYouLikeToContinueMsg = "\nWould you like to continue?";
		warningMsg = "Warning";

		mustSetSourceIPMsg = "The BOVPN virtual interface ''{0}'' was not configured with IP addresses, so you must set the source IP.";

		sourceIPConflictsWithOtherIPMsg = "The source IP conflicts with an IP address used by this OblaTo XTM device.";

		// {0} is filled with Any-External by validateValues.
		whenAPolicyIsConfiguredToUseMultiWANMsg = "<html>When a policy is configured to use Multi-WAN or policy-based routing to route outbound<br>" + 
		" non-IPSec traffic through external interfaces, the policy must use the <b>{0}</b> alias instead of " +
		"<br>individual external interface aliases in the To field.  This policy may violate such condition." +
		"<br><br>Click <b>Yes</b> if this policy is not used to handle outbound non-IPSec traffic or if you want to proceed with the save.<br></html>";
		interfaceSpecifiedToRouteOutboundNonIPSecMsg = "<html>The <b> {0} </b> interface specified to route outbound non-IPSec traffic is not included in the <b>To</b> field.";

		serverLoadBalancingMustNotBeUsedMsg = "<html>Server load balancing must not be used with static NAT, 1-to-1 NAT, or Dynamic NAT." +
		"<br> Do you want to reset these conflicting settings and proceed?" +
		"<br></html>";

		fromOrToShouldNotBeNoneMsg = "Either 'From' or 'To' should not be None";

		removeTheSelectedAddressesInTheFromListMsg = "Are you sure you want to remove the selected address(es) in the 'From' list?";
		removeTheSelectedAddressesInTheToListMsg = "Are you sure you want to remove the selected address(es) in the 'To' list?";

		policyBasedRoutingFeatureMsg = "<html>You must have a <b>Fireware Pro</b> feature key to use the policy-based routing feature.";
		disablePolicyBasedRoutingFeatureMsg = "<html>You must have a <b>Fireware Pro</b> feature key to use the policy-based routing feature.<br>" +
		"Would you like to disable policy-based routing for this policy?";
		serverLoadBalancingFeatureMsg = "<html>You must have a <b>Fireware Pro</b> feature key to use the server load balancing feature.";

		ckbBoxEnableAlarm = "Alarm when capacity exceeded";
		connRateBorderTitle = "Connection Rate (per second)";
		alarmConfigBtn = "Notification...";
		alarmTurnedOffMsg = "The alarm will be turned off because its settings" + 
		"\nhave not been configured.";

		// can't modify a template object
		msgCannotModifyTemplateObj = "This is a template-created object. Its properties cannot be modified.";

		// service missing
		msgServiceMissing = "The policy type for this policy does not exist." +
		"\nThe default 'Any' policy type will be used.";

		// a policy may be required for dynamic routing
		requirePolicyForDynamicRoutingMsg = "This policy may be required for Dynamic Routing to work.\n" +
		"Are you sure you want to disable this policy?";

		// template IPv6 warnings
		ipv6WarningTemplateMsg = "<html>Because an IPv6 IP address is specified in a policy in this template, you can only apply this template to XTM devices that run Fireware XTM OS v11.7 or later.</html>";
		ipv6ErrorTemplateMsg = "IPv6 addresses are not allowed in v11.0-11.3.x templates.";

		msgFQDNErrorTemplate = "Fully Qualified Domain Names are not allowed in v11.0-11.3.x and v11.4-11.9.3 templates.";
		
		policyTagsLbl = "Tags:";
		policyTagsBtn = "Policy Tags...";

		// Traffic Management Action
		trafficManagementBorderTitle = "Traffic Management Actions";
		trafficManagementForwardActionLbl = "Forward (From > To):";
		trafficManagementReverseActionLbl = "Reverse (To > From):";
		trafficManagementConfigureBtn = "Set OS Compatibility";
		trafficManagementConfigureLbl = "<html>Before you can configure Traffic Management, you must set the OS compatibility version for this configuration file.</html>";

		// FQDN feature
		configureDNSMsg = "The FQDN requires DNS to be configured.\n"
			+ "Do you want to configure DNS now?";
		fqdnFeature = "FQDN";
		warnDNSMsg = "<html>The {0} feature requires DNS to be configured for the device. <BR>If DNS is not configured, the feature will not work.</html>";
	}

  /*
   * Loads the localized labels, tooltips, titles and messages from the resource bundle
   * into the static text fields; a field keeps its current value when its key is missing.
   */
  private static void initLocalization()
  {
    // One try covers every lookup, so an exception stops the remaining keys, which then keep their
    // defaults.
    try
    {
      // The width is an integer resource; a missing key leaves the default.
      Integer tempInt = LocalizeUtils.getResInt(res, "ServiceIconPropPane.ui.rootPane.width");
      if (tempInt != null)
      {
        rootPaneWidth = tempInt;
      }

      // Each lookup below replaces its field only when the key returns non-null.
      String tempString;
      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.connectionsAreLbl");
      if (tempString != null)
      {
        connectionsAreLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.customLbl");
      if (tempString != null)
      {
        CUSTOM_LABEL = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.noLimitLbl");
      if (tempString != null)
      {
        NO_LIMIT_LABEL = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.allowedLbl");
      if (tempString != null)
      {
        allowedLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.deniedLbl");
      if (tempString != null)
      {
        deniedLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.rejectTcpRstLbl");
      if (tempString != null)
      {
        rejectTcpRstLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.rejectIcmpPortLbl");
      if (tempString != null)
      {
        rejectIcmpPortLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.rejectIcmpProtocolLbl");
      if (tempString != null)
      {
        rejectIcmpProtocolLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.rejectIcmpNetworkLbl");
      if (tempString != null)
      {
        rejectIcmpNetworkLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.rejectIcmpHostLbl");
      if (tempString != null)
      {
        rejectIcmpHostLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.deniedSendResetLbl");
      if (tempString != null)
      {
        deniedSendResetLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.allowedLbl");
      if (tempString != null)
      {
        allowedLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.useGlobalSettingLbl");
      if (tempString != null)
      {
        useGlobalSettingLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.specifySettingLbl");
      if (tempString != null)
      {
        specifySettingLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.defaultNoLimitsLbl");
      if (tempString != null)
      {
        defaultNoLimitsLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.selectTheStickyConnectionLbl");
      if (tempString != null)
      {
        selectTheStickyConnectionLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.thePolicyBasedStickyConnectionFeatureLbl");
      if (tempString != null)
      {
        thePolicyBasedStickyConnectionFeatureLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.secondsLbl");
      if (tempString != null)
      {
        secondsLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.minutesLbl");
      if (tempString != null)
      {
        minutesLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.hoursLbl");
      if (tempString != null)
      {
        hoursLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.dynamicNATToOperateCorrectlyLbl.1");
      if (tempString != null)
      {
        dynamicNATToOperateCorrectlyLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.nameLbl");
      if (tempString != null)
      {
        nameLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.policyTypeLbl");
      if (tempString != null)
      {
        policyTypeLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.commentLbl");
      if (tempString != null)
      {
        commentLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.proxyActionLbl");
      if (tempString != null)
      {
        proxyActionLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.enableAppControlLbl");
      if (tempString != null)
      {
        enableAppControlLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.enableQuotaLbl");
      if (tempString != null)
      {
        enableQuotaLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.enableIPSLbl");
      if (tempString != null)
      {
        enableIPSLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.autoBlockSitesThatAttemptToConnectLbl");
      if (tempString != null)
      {
        autoBlockSitesThatAttemptToConnectLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.loggingBtn");
      if (tempString != null)
      {
        loggingBtn = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.enableChkBox");
      if (tempString != null)
      {
        enableChkBox = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.scheduleLbl");
      if (tempString != null)
      {
        scheduleLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.trafficManagementLbl");
      if (tempString != null)
      {
        trafficManagementLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.icmpSettingBtn");
      if (tempString != null)
      {
        icmpSettingBtn = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.useNetworkNATSettingsRadioBtn");
      if (tempString != null)
      {
        useNetworkNATSettingsRadioBtn = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.setSourceIPChkBox");
      if (tempString != null)
      {
        setSourceIPChkBox = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.oneToOneNATTakesPrecedenceLbl");
      if (tempString != null)
      {
        oneToOneNATTakesPrecedenceLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.dynamicNATChkBox");
      if (tempString != null)
      {
        dynamicNATChkBox = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.allTrafficInThisPolicyRadioBtn");
      if (tempString != null)
      {
        allTrafficInThisPolicyRadioBtn = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.oneToOneNATUseNetworkNATSettingsChkBox");
      if (tempString != null)
      {
        oneToOneNATUseNetworkNATSettingsChkBox = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.specifyCustomIdleTimeoutChkBox");
      if (tempString != null)
      {
        specifyCustomIdleTimeoutChkBox = tempString;
      }

      // The three list-button texts use shared ui.* keys rather than pane-specific ones.
      tempString = LocalizeUtils.getResStr(res, "ui.btnAddText");
      if (tempString != null)
      {
        addBtn = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ui.btnEditText");
      if (tempString != null)
      {
        editBtn = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ui.btnRemoveText");
      if (tempString != null)
      {
        removeBtn = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.selectTheMethodToRouteOutboundLbl");
      if (tempString != null)
      {
        selectTheMethodToRouteOutboundLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.applyToNonIpsecTrafficLbl");
      if (tempString != null)
      {
        applyToNonIpsecTrafficLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.usePolicyBasedRoutingChkBox");
      if (tempString != null)
      {
        usePolicyBasedRoutingChkBox = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.failoverChkBox");
      if (tempString != null)
      {
        failoverChkBox = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.configureBtn");
      if (tempString != null)
      {
        configureBtn = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.enableStickyConnectionChkBox");
      if (tempString != null)
      {
        enableStickyConnectionChkBox = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.overrideMultiWANStickyConnectionSettingChkBox");
      if (tempString != null)
      {
        overrideMultiWANStickyConnectionSettingChkBox = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.overridePerInterfaceSettingsChkBox");
      if (tempString != null)
      {
        overridePerInterfaceSettingsChkBox = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.markingTypeLbl");
      if (tempString != null)
      {
        markingTypeLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.markingMethodLbl");
      if (tempString != null)
      {
        markingMethodLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.valueLbl");
      if (tempString != null)
      {
        valueLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.prioritizeTrafficBasedOnLbl");
      if (tempString != null)
      {
        prioritizeTrafficBasedOnLbl = tempString;
      }

      // Only the first character of the trimmed value becomes the mnemonic, and only for a
      // non-empty value.
      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.pMne.mne");
      if (tempString != null && tempString.length() > 0)
      {
        pMne = tempString.trim().charAt(0);
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.tMne.mne");
      if (tempString != null && tempString.length() > 0)
      {
        tMne = tempString.trim().charAt(0);
      }

      // Tooltip keys carry a .tooltip suffix.
      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.cloneProxyTooltipTxt.tooltip");
      if (tempString != null)
      {
        cloneProxyTooltipTxt = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.viewEditProxyTooltipTxt.tooltip");
      if (tempString != null)
      {
        viewEditProxyTooltipTxt = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.cloneAppControlTooltipTxt.tooltip");
      if (tempString != null)
      {
        cloneAppControlTooltipTxt = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.viewEditAppControlTooltipTxt.tooltip");
      if (tempString != null)
      {
        viewEditAppControlTooltipTxt = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.viewEditScheduleTooltipTxt.tooltip");
      if (tempString != null)
      {
        viewEditScheduleTooltipTxt = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.viewEditTrafficManagementTooltipTxt.tooltip");
      if (tempString != null)
      {
        viewEditTrafficManagementTooltipTxt = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.newCloneScheduleTooltipTxt.tooltip");
      if (tempString != null)
      {
        newCloneScheduleTooltipTxt = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.newCloneTrafficManagementTooltipTxt.tooltip");
      if (tempString != null)
      {
        newCloneTrafficManagementTooltipTxt = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.policyTabLbl");
      if (tempString != null)
      {
        policyTabLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.propertiesTabLbl");
      if (tempString != null)
      {
        propertiesTabLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.advancedTabLbl");
      if (tempString != null)
      {
        advancedTabLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.natTabLbl");
      if (tempString != null)
      {
        natTabLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.qosTabLbl");
      if (tempString != null)
      {
        qosTabLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.stickyConnectionTabLbl");
      if (tempString != null)
      {
        stickyConnectionTabLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.fromBorderTitle");
      if (tempString != null)
      {
        fromBorderTitle = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.toBorderTitle");
      if (tempString != null)
      {
        toBorderTitle = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.icmpErrorHandlingBorderTitle");
      if (tempString != null)
      {
        icmpErrorHandlingBorderTitle = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.allowedPacketsDialogTitle");
      if (tempString != null)
      {
        allowedPacketsDialogTitle = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.deniedPacketsDialogTitle");
      if (tempString != null)
      {
        deniedPacketsDialogTitle = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.qosMarkingBorderTitle");
      if (tempString != null)
      {
        qosMarkingBorderTitle = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.trafficPriorityBorderTitle");
      if (tempString != null)
      {
        trafficPriorityBorderTitle = tempString;
      }

      // Message keys use the msg prefix instead of ui.
      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.cannotModifyTemplateObj");
      if (tempString != null)
      {
        msgCannotModifyTemplateObj = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.policyManagerDoesNotAllowModificationsMsg");
      if (tempString != null)
      {
        policyManagerDoesNotAllowModificationsMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.commentContainsInvalidCharsMsg");
      if (tempString != null)
      {
        commentContainsInvalidCharsMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.areYouSureYouWantToChangeMsg");
      if (tempString != null)
      {
        areYouSureYouWantToChangeMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.nameIsAReservedPolicyNameMsg");
      if (tempString != null)
      {
        nameIsAReservedPolicyNameMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.policyAlreadyExistsMsg");
      if (tempString != null)
      {
        policyAlreadyExistsMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.connectionIdleTimeoutStatusMsg");
      if (tempString != null)
      {
        connectionIdleTimeoutStatusMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.fromAnyToAnyMsg");
      if (tempString != null)
      {
        fromAnyToAnyMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.invalidStateMsg");
      if (tempString != null)
      {
        invalidStateMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.pleaseEnterAValidDNATMsg");
      if (tempString != null)
      {
        pleaseEnterAValidDNATMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.stickyConnectionStatusMsg");
      if (tempString != null)
      {
        stickyConnectionStatusMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.wouldYouLikeToContinueMsg");
      if (tempString != null)
      {
        wouldYouLikeToContinueMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.warningMsg");
      if (tempString != null)
      {
        warningMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.mustSetSourceIPMsg");
      if (tempString != null)
      {
        mustSetSourceIPMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.sourceIPConflictsWithOtherIPMsg");
      if (tempString != null)
      {
        sourceIPConflictsWithOtherIPMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.whenAPolicyIsConfiguredToUseMultiWANMsg");
      if (tempString != null)
      {
        whenAPolicyIsConfiguredToUseMultiWANMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.interfaceSpecifiedToRouteOutboundNonIPSecMsg");
      if (tempString != null)
      {
        interfaceSpecifiedToRouteOutboundNonIPSecMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.serverLoadBalancingMustNotBeUsedMsg");
      if (tempString != null)
      {
        serverLoadBalancingMustNotBeUsedMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.fromOrToShouldNotBeNoneMsg");
      if (tempString != null)
      {
        fromOrToShouldNotBeNoneMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.removeTheSelectedAddressesInTheFromListMsg");
      if (tempString != null)
      {
        removeTheSelectedAddressesInTheFromListMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.removeTheSelectedAddressesInTheToListMsg");
      if (tempString != null)
      {
        removeTheSelectedAddressesInTheToListMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.policyBasedRoutingFeatureMsg");
      if (tempString != null)
      {
        policyBasedRoutingFeatureMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.disablePolicyBasedRoutingFeatureMsg");
      if (tempString != null)
      {
        disablePolicyBasedRoutingFeatureMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.serverLoadBalancingFeatureMsg");
      if (tempString != null)
      {
        serverLoadBalancingFeatureMsg = tempString;
      }

      // The connection-rate and alarm texts are read from msg keys as well.
      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.connRateBorderTitle");
      if (tempString != null)
      {
        connRateBorderTitle = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.ckbBoxEnableAlarm");
      if (tempString != null)
      {
        ckbBoxEnableAlarm = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.alarmConfigBtn");
      if (tempString != null)
      {
        alarmConfigBtn = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.alarmTurnedOffMsg");
      if (tempString != null)
      {
        alarmTurnedOffMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.serviceMissing");
      if (tempString != null)
      {
        msgServiceMissing = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.requirePolicyForDynamicRoutingMsg");
      if (tempString != null)
      {
        requirePolicyForDynamicRoutingMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.policyTagsLbl");
      if (tempString != null)
      {
        policyTagsLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.policyTagsBtn");
      if (tempString != null)
      {
        policyTagsBtn = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.ipv6WarningTemplateMsg");
      if (tempString != null)
      {
        ipv6WarningTemplateMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.ipv6ErrorTemplateMsg");
      if (tempString != null)
      {
        ipv6ErrorTemplateMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.trafficManagementBorderTitle");
      if (tempString != null)
      {
        trafficManagementBorderTitle = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.trafficManagementForwardActionLbl");
      if (tempString != null)
      {
        trafficManagementForwardActionLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.trafficManagementReverseActionLbl");
      if (tempString != null)
      {
        trafficManagementReverseActionLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.trafficManagementConfigureBtn");
      if (tempString != null)
      {
        trafficManagementConfigureBtn = tempString;
      }

      tempString = LocalizeUtils.getResStr(res,"ServiceIconPropPane.ui.trafficManagementConfigureLbl");
      if (tempString != null)
      {
        trafficManagementConfigureLbl = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.msgFQDNErrorTemplate");
      if (tempString != null)
      {
        msgFQDNErrorTemplate = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.configureDNSMsg");
      if (tempString != null)
      {
        configureDNSMsg = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.fqdnFeature");
      if (tempString != null)
      {
        fqdnFeature = tempString;
      }

      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.warnDNSMsg");
      if (tempString != null)
      {
        warnDNSMsg = tempString;
      }
    }
    catch (Throwable e)
    {
      // Errors are printed and logged; fields read before the failure keep their localized values.
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
}
