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

/**
 * Property pane for one policy icon, laid out as tabs. Most visible text comes from static label
 * fields that the static initializer fills before any instance is built.
 */
public class ServiceIconPropPane extends AbstractPropPane
{
    /**
     * Must stay declared above the static initializer. Static initializers run in textual order,
     * and the catch block there logs through this field; if it were still null at that point, a
     * load failure would throw instead of being logged.
     */
    static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

    /**
     * Set by literals, so this text is fixed before the static initializer runs.
     */
    private static String NO_LIMIT_LABEL = "No Limit";
    private static String CUSTOM_LABEL = "Custom";
    private static int rootPaneWidth;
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
     * These start as '\0' before the static initializer runs; any value assigned there replaces
     * this one.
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

    private boolean supportsUserDefSnat;

    final static String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
    /**
     * This must come before the static block. If the declaration moved below it, this "= null"
     * would run afterwards and wipe out the loaded bundle.
     */
    static ResourceBundle res = null;

    static {
        try {
            // This runs before the bundle is loaded, so whatever it assigns is already in place if
            // getBundle or initLocalization throws.
            resourceDefaults ();
            res = WgResourceBundleLoader.getBundle (resourceFile);
            initLocalization ();
        }
        catch ( Throwable exc ) {
            logger.error (exc.getMessage (), exc);
        }
    }

    /**
     * Copied from the static field once per instance at construction. A later change to
     * rootPaneWidth does not reach an existing pane.
     */
    private final int ROOT_PANE_WIDTH = rootPaneWidth;
    /**
     * These constants are declared after the static block on purpose, so they copy the localized
     * values. Moving them above it would freeze them at whatever the label fields held before
     * initialization, null for most.
     */
    private static final String FIREWALL_ACTION_ALLOWED_LABEL = allowedLbl;
    private static final String FIREWALL_ACTION_BLOCKED_LABEL = deniedLbl;
    private static final String FIREWALL_ACTION_REJECTED_LABEL = deniedSendResetLbl;
    private static final String REJECT_ACTION_TCP_RST_LABEL = rejectTcpRstLbl;
    private static final String REJECT_ACTION_ICMP_PORT_LABEL = rejectIcmpPortLbl;
    private static final String REJECT_ACTION_ICMP_PROTOCOL_LABEL = rejectIcmpProtocolLbl;
    private static final String REJECT_ACTION_ICMP_NETWORK_LABEL = rejectIcmpNetworkLbl;
    private static final String REJECT_ACTION_ICMP_HOST_LABEL = rejectIcmpHostLbl;
    private static final String ICMP_USE_GLOBAL_SETTING_LABEL = useGlobalSettingLbl;
    private static final String ICMP_SPECIFY_SETTING_LABEL = specifySettingLbl;
    /**
     * Read from ConfigConst, not from this class's bundle.
     */
    private static final String GENERIC_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
    private static final String TRAFFIC_MGMT_NONE_ENTRY = defaultNoLimitsLbl;

    /**
     * Instance copies taken when each pane is built. Textual order matters here too:
     * lblStickyConnDescr below reads STICKY_CONN_DESCR, so this line must stay above that field.
     */
    private final String STICKY_CONN_DESCR = selectTheStickyConnectionLbl;
    private final String STICKY_CONN_DESCR_OFF = thePolicyBasedStickyConnectionFeatureLbl;
    public final String STICKY_PERIOD_UNIT_SECOND = secondsLbl;
    public final String STICKY_PERIOD_UNIT_MINUTE = minutesLbl;
    public final String STICKY_PERIOD_UNIT_HOUR = hoursLbl;
    private final String USER_DNAT_INFO = dynamicNATToOperateCorrectlyLbl;

    private IPropertyManager propManager;
    private PolicyObjUI polWrapperObj;
    private PolicyObjUI clonedPolWrapperObj;
    private AlarmActionObj clonedAlarmObj;
    private ServiceIconObj cloneObj;
    /**
     * Stays null until settings are loaded for the policy being edited.
     */
    private ServiceSettingObj[] serviceSettings = null;

    private boolean newMode;
    /**
     * Stays false until this instance has finished its own setup.
     */
    private boolean doneInit = false;
    /**
     * Starts true; the other feature and license flags below start false.
     */
    private boolean is114Mode = true;
    private boolean hasIPSLicense = false;
    private boolean hasAppControlLicense = false;
    private boolean globalIPSEnabledIn114Mode = false;
    private boolean globalQuotaEnabled = false;

    private boolean includeQuotaChkbox = true;
    private boolean proxyService;
    private boolean containProxyActions;

    private ICMPErrorHandlingObj cacheIcmpObj;

    private boolean allowSettingIdleTimeout;

    // multiwan flag
    private boolean multiWanEnabled = false;

    // policy based routing wrapper
    private PolicyRoutingUI polRoutUI;
    private boolean hasPolicyRoutingLicense = false;
    private boolean hasServerLoadSharingLicense = false;

    private HashMap<String, Boolean> aliasHash = null;

    private int fqdnCount;

    // tab containers
    private final JTabbedPane tbpCont = new JTabbedPane();

    private final JPanel pnlPolicyCont = new JPanel();
    private final JPanel pnlPropertiesCont = new JPanel();

    // policy tab containers
    private final JLabel lblFirewallAction = new JLabel();
    private final JComboBox cbxFirewallAction = new JComboBox();
    private final JComboBox cbxFirewallRejectAction = new JComboBox();
    /**
     * Instance field initializers run only after class initialization, so the labels they read are
     * already localized here.
     */
    private final JLabel lblName = new JLabel(nameLbl);
    private final JTextField txtName = new JTextField();

    private final JScrollPane scpServiceSettings = new JScrollPane();
    private final JTextPane txtComment = new JTextPane();

    private final JLabel lblService = new JLabel(policyTypeLbl);
    private final JLabel lblServiceComment = new JLabel(commentLbl);
    private final JScrollPane scpComment = new JScrollPane();

    private final JCheckBox ckbAppAction = new JCheckBox(enableAppControlLbl);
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
    private final JRadioButton rdbDnatGlobal = new JRadioButton(useNetworkNATSettingsRadioBtn);
    private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox(setSourceIPChkBox);
    private final JLabel lblNatDescr = new JLabel(oneToOneNATTakesPrecedenceLbl);
    /**
     * Field for the source IP that goes with ckbSpecifySrcDnatIP.
     */
    private final IPTextField txtSrcDnatIP = new IPTextField();
    private final JCheckBox ckbDnat = new JCheckBox(dynamicNATChkBox);
    private final JRadioButton rdbDnatAllTraffic = new JRadioButton(allTrafficInThisPolicyRadioBtn);
    private final JCheckBox ckbOneToOneNAT = new JCheckBox(oneToOneNATUseNetworkNATSettingsChkBox);

    private final JCheckBox ckbIdleTimeout = new JCheckBox(specifyCustomIdleTimeoutChkBox);
    /**
     * Shares its text with STICKY_PERIOD_UNIT_SECOND; both read secondsLbl.
     */
    private final JLabel lblIdleTimeoutSecond = new JLabel(secondsLbl);
    private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);
    private String spnStatus = null;

    // from
    private final ServiceSettingsDetailsTable tblServiceDetails = new ServiceSettingsDetailsTable();
    private final JScrollPane scpFrom = new JScrollPane();
    private IconAddrJList lstFrom = null;
    /**
     * The From and To lists each get their own Add, Edit and Remove buttons, built from the same
     * three label strings.
     */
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
     * Depends on STICKY_CONN_DESCR already being assigned, which holds only while that field is
     * declared above this one.
     */
    private final JLabel lblStickyConnDescr = new JLabel(STICKY_CONN_DESCR);
    private final JCheckBox ckbEnableSticky = new JCheckBox(enableStickyConnectionChkBox);
    private final JCheckBox ckbOverrideMultiWanSticky = new JCheckBox(overrideMultiWANStickyConnectionSettingChkBox);

    // qos marking
    private final JCheckBox ckbQoSMarking = new JCheckBox(overridePerInterfaceSettingsChkBox);
    private final JLabel lblQoSType = new JLabel(markingTypeLbl);
    /**
     * Each of these combo boxes is built from a shared QoSMarkingObj array. JComboBox(Object[])
     * wraps the array in a new model per box, so a selection in one box does not change another.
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


    private final JLabel lblMarkAudio = new JLabel("Audio Value:");
    /**
     * The audio, video and data boxes all start from PRIORITY_VALUES but keep separate selections.
     */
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
     * Not final, unlike most components here, so this field can be given another spinner later.
     */
    private JSpinner spnConnRate = new IntSpinner();

    /**
     * Starts at -1, which no combo box index can be.
     */
    private int lastSelectedQoSType = -1;

    private TimeInputPanel pnlStickyTimeSetting;

    private boolean isReservedBovpn = false;

    private JLabel lblPolicyTag = new JLabel(policyTagsLbl);
    private JEditorPane txtPolicyTags = new JEditorPane();
    private JButton btnPolicyTags = new JButton(policyTagsBtn);

    private JPanel pnlTrafficMgmt;
    private JPanel pnlTrafficMgmtOld;
    private JPanel pnlTrafficMgmtNew;

    private final JButton btnConfigureTrafficMgmt = new JButton();

    private final JComboBox cbxTrafficMgmtForward = new JComboBoxColorCoded();
    private final JLabel lblTrafficMgmtForward = new JLabel(trafficManagementForwardActionLbl);
    private final JButton btnTrafficMgmtForwardEdit = new JButton();
    private final JButton btnTrafficMgmtForwardNewOrClone = new JButton();
    private final JComboBox cbxTrafficMgmtReverse = new JComboBoxColorCoded();
    private final JLabel lblTrafficMgmtReverse = new JLabel(trafficManagementReverseActionLbl);
    private final JButton btnTrafficMgmtReverseEdit = new JButton();
    private final JButton btnTrafficMgmtReverseNewOrClone = new JButton();

    /**
     * Calls the four-argument constructor with false as the last argument; all setup happens
     * there.
     */
    public ServiceIconPropPane (IPropertyManager iProp, PolicyObjUI wrapperObj, boolean newMode)
    {
        this (iProp, wrapperObj, newMode, false);
    }

}
