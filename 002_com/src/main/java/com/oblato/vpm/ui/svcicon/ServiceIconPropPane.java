package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.data.wrapper.PolicyRoutingUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.JComboBoxColorCodedWithContAct;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;
import java.util.HashMap;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
 * Property pane built on AbstractPropPane. Its components and text fields copy the shared static
 * strings when each pane is constructed, so those strings must hold their text before the first
 * instance is created.
 */
public class ServiceIconPropPane extends AbstractPropPane {
   // SDWAN Type
   private static final int SDWAN_ROUTING = 1;
   
   private static final String CLONE_ACTION = ".clone";
   private static final String NEW_ACTION = ".new";
   private static final String ACTION_NAME = "ACTION";

   /**
    * One logger for the whole class, shared by all panes.
    */
   static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

   //## Labels of combo boxes.
   private static final String FIREWALL_ACTION_ALLOWED_LABEL;
   /**
    * These are blank static finals, as are GENERIC_DIALOG_TITLE and TRAFFIC_MGMT_NONE_ENTRY. Java
    * requires each one to be assigned exactly once during class initialization, which completes
    * before any instance field can read them.
    */
   private static final String FIREWALL_ACTION_BLOCKED_LABEL;
   private static final String FIREWALL_ACTION_REJECTED_LABEL;
   private static final String REJECT_ACTION_TCP_RST_LABEL;
   private static final String REJECT_ACTION_ICMP_PORT_LABEL;
   private static final String REJECT_ACTION_ICMP_PROTOCOL_LABEL;
   private static final String REJECT_ACTION_ICMP_NETWORK_LABEL;
   private static final String REJECT_ACTION_ICMP_HOST_LABEL;
   private static final String ICMP_USE_GLOBAL_SETTING_LABEL;
   private static final String ICMP_SPECIFY_SETTING_LABEL;
 
   /**
    * These defaults are static but not final, so one reassignment changes them for every pane.
    */
   private static String NO_LIMIT_LABEL = "No Limit";
   private static String CUSTOM_LABEL   = "Custom";
   /**
    * This is static and not final, so every pane shares one value. Each pane snapshots it once
    * into ROOT_PANE_WIDTH during construction, and it is 0 until assigned.
    */
   private static int rootPaneWidth;

   /* these variables will be internationalized */	   
   private static String connectionsAreLbl;
   /**
    * The field initializers below read these shared statics when a pane is constructed, so a value
    * assigned afterwards only reaches panes created after that point.
    */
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
   private static String proxyActionOrContentActionLbl;
   private static String enableQuotaLbl;
   private static String enableTorblocking;
   private static String enableTorblocking125;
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
    * Both mnemonic chars are shared by every pane and hold the char 0 until they are assigned.
    */
   private static char pMne = 0;
   private static char tMne = 0;
   
   private static String cloneProxyTooltipTxt;
   private static String viewEditProxyTooltipTxt;
   private static String cloneAppControlTooltipTxt;
   private static String viewEditAppControlTooltipTxt;
   private static String cloneGeoActionTooltipTxt;
   private static String viewEditGeoActionTooltipTxt;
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
   private static String addOrigPolicyToDelObjListMsg;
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

   // Traffic Management
   private static String trafficManagementBorderTitle;
   private static String trafficManagementForwardActionLbl;
   private static String trafficManagementReverseActionLbl;
   private static String trafficManagementConfigureBtn;
   private static String trafficManagementConfigureLbl;

   // Message for FQDN error
   private static String msgFQDNErrorTemplate;
   private static String configureDNSMsg;
   private static String fqdnFeature;

   //Message for DNS Config Error
   private  static String warnDNSMsg;
   
   //Message when add EWP to a bridge mode member
   private  static String bridgeModeEwpPolicyMsg;
   
	private static String enableComplianceChecklbl;
	private static String enableNonCompliantDroplbl;

   private static String colIMAPPortTxt;
   private static String colIMAPSPortTxt;
   private static String tlsSettingDisabled;
   private static String tlsSettingEnabled;
   private static String tlsSettingRequired;
   private static String tlsSupportTxt;
   private static String colPOP3PortTxt;
   private static String colPOP3SPortTxt;
   private static String tlsPOP3SupportTxt;
   private static String colSMTPPortTxt;
   private static String colSMTPSPortTxt;
   private static String tlsSMTPSupportTxt;
   private static String tlsSupportLbl;
   private static String enableGeoLocationText;
   private static String thePolicyBasedStickyConnectionFeatureLbl_1;
   private static String enableTrafficRoutingText;
   private static String sdWanActonText;
   private static String policyBasedRoutingText;
   private static String sdWanBasedRoutingText;
   private static String interfaceLabelText;
   private static String sdWanCloneButtonTooltip;
   private static String sdWanEditButtonTooltip;
   private static String missingSdWanActionMsg;
   private static String invalidPolicyBasedRoutingMsg;
   private static String invalidCommentLengthMsg;
   private static String sourcePortText;
   private static String sourcePortAppliesAllText;
   private static String sourcePortAppliesSpecificText;
   private static String addSourcePortText;
   private static String typeText;
   private static String addSourcePortTitleText;
   private static String sourcePortTabText;
   private static String singlePortText;
   private static String portRangeText;
   private static String startRangeText;
   private static String endRangeText;
   private static String okButtonText;
   private static String cancelButtonText;
   private static String addTitleText;
   private static String editTitleText;
   private static String anyText;
   private static String portValuesIncorrectText;
   private static String portValuesAlreadExistText;
   private static String errorText;
   private static String useSdWanActionChkBox;
   private static String enableGeoDenyPageText;
   private static String enableGeoDenyPageWithVerText;
   private static String mgmtPortOverexposureMsg;
   
   private boolean supportsUserDefSnat;
   
   private static String raFeature;

   //## Resource strings and images.
   final static String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
   /**
    * Being static, one bundle is shared by every pane; resourceFile gives its base name.
    */
   static ResourceBundle res;
   
   //## All initialized.
   private final int ROOT_PANE_WIDTH = rootPaneWidth;
   private static final String GENERIC_DIALOG_TITLE;
   
   // Traffic Management - None entry
   private static final String TRAFFIC_MGMT_NONE_ENTRY;
   
   //## STICKY CONNECTION region. --------------------------------------------
   private final String STICKY_CONN_DESCR = selectTheStickyConnectionLbl;
   /**
    * Unlike STICKY_CONN_DESCR, this copy is not final, so each instance can replace it.
    */
   private String STICKY_CONN_DESCR_OFF = thePolicyBasedStickyConnectionFeatureLbl;
   
   /**
    * These are public per-instance copies of the static unit labels, taken at construction. They
    * keep their values even if secondsLbl, minutesLbl or hoursLbl are changed afterwards.
    */
   public final String STICKY_PERIOD_UNIT_SECOND = secondsLbl;
   public final String STICKY_PERIOD_UNIT_MINUTE = minutesLbl;
   public final String STICKY_PERIOD_UNIT_HOUR = hoursLbl;
   
   //## NAT region. ----------------------------------------------------------
   private String USER_DNAT_INFO = dynamicNATToOperateCorrectlyLbl;

   private IPropertyManager propManager;
   private PolicyObjUI polWrapperObj; // original policy obj
   private PolicyObjUI clonedPolWrapperObj; // cloned policy obj
   private AlarmActionObj clonedAlarmObj;
   private ServiceIconObj cloneObj;
   private GEOBlockingObj cloneGeoObj = null;
   private ServiceSettingObj[] serviceSettings = null;
   private boolean newMode;
   private boolean doneInit = false;
   private boolean is114Mode = true;
   private boolean hasIPSLicense = false;
   private boolean hasAppControlLicense = false;
   private boolean globalIPSEnabledIn114Mode = false;
   private boolean globalQuotaEnabled = false;
   private boolean includeQuotaChkbox = true;
   private boolean includeMobileSecurityChkbox = true;
   private boolean showLogForReports = false;
   private boolean addToDeleteObjList = false;
   private boolean useProxyActionOrContentActionLbl = true;
   private boolean proxyService;
   private boolean containProxyActions;
   private ICMPErrorHandlingObj cacheIcmpObj;
   private boolean allowSettingIdleTimeout;   
   
   // FQ Multi-WAN
   private boolean multiWanEnabled = false;
   
   // Policy-based Routing and Server Load Sharing feature
   private PolicyRoutingUI polRoutUI;
   /**
    * The license flags start false, so the features they gate stay off until a flag is set.
    */
   private boolean hasPolicyRoutingLicense = false;
   private boolean hasServerLoadSharingLicense = false;
   
   // Alias
   private HashMap<String, Boolean> aliasHash = null;

   // FQDN count
   private int fqdnCount;
   
   // IMAPS POP3S SMTPS feature
   private boolean showIMAPSRelatedInfo = false;
   private boolean showPOP3SRelatedInfo = false;
   private boolean showSMTPSRelatedInfo = false;

   //## Tabs and panels.
   private final JTabbedPane tbpCont = new JTabbedPane();
   /**
    * The component fields are final, so each pane creates its widgets once and keeps the same
    * instances for its whole lifetime.
    */
   private final JPanel pnlPolicyCont = new JPanel();
   private final JPanel pnlPropertiesCont = new JPanel();
   private final JLabel lblFirewallAction = new JLabel();
   private final JComboBox cbxFirewallAction = new JComboBox<>();
   private final JComboBox cbxFirewallRejectAction = new JComboBox<>();
   /**
    * Field initializers run in declaration order, before the constructor body. Each component
    * below therefore captures the static string's value when the pane is created, and changing
    * that static later does not relabel an existing pane.
    */
   private final JLabel lblName = new JLabel(nameLbl);
   private final JTextField txtName = new JTextField();
   private final JScrollPane scpServiceSettings = new JScrollPane();
   private final JScrollPane scpTLSServiceSettings = new JScrollPane();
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
   private final JCheckBox ckbEnableTorBlocking = new JCheckBox(enableTorblocking);
   private final JCheckBox ckbEnableComplianceCheck = new JCheckBox(enableComplianceChecklbl);
   private final JCheckBox ckbEnableNonCompliantDrop = new JCheckBox(enableNonCompliantDroplbl);
   private final JComboBoxColorCodedWithContAct cbxProxy = new JComboBoxColorCodedWithContAct();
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
   private final JComboBox cbxICMP = new JComboBox<>();
   /**
    * A single space, rather than an empty string, keeps the label's text height in the layout
    * while no value is shown.
    */
   private final JLabel lblServiceVal = new JLabel(" ");
   private final JButton btnICMP = new JButton(icmpSettingBtn);
   private final JTabbedPane tbpAdvSub1 = new JTabbedPane();

   //## NAT tab.
   private final JPanel pnlTabNAT = new JPanel();
   private final JRadioButton rdbDnatGlobal = new JRadioButton(useNetworkNATSettingsRadioBtn);
   private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox(setSourceIPChkBox);
   private final JLabel lblNatDescr = new JLabel(oneToOneNATTakesPrecedenceLbl);
   private final IPTextField txtSrcDnatIP = new IPTextField();
   private final JCheckBox ckbDnat = new JCheckBox(dynamicNATChkBox);
   private final JRadioButton rdbDnatAllTraffic = new JRadioButton(allTrafficInThisPolicyRadioBtn);
   private final JCheckBox ckbOneToOneNAT = new JCheckBox(oneToOneNATUseNetworkNATSettingsChkBox);

   //## Idle timeout.
   private final JCheckBox ckbIdleTimeout = new JCheckBox(specifyCustomIdleTimeoutChkBox);
   private final JLabel lblIdleTimeoutSecond = new JLabel(secondsLbl);
   private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);
   private String spnStatus = null;
   private final ServiceSettingsDetailsTable tblServiceDetails = new ServiceSettingsDetailsTable();
   private final ServiceSettingsDetailsTable tblTLSServiceDetails = new ServiceSettingsDetailsTable();

   //## From / To lists.
   private final JScrollPane scpFrom = new JScrollPane();
   /**
    * Unlike the other components, the two address lists are not final and start out null. They
    * must be assigned before any code dereferences them.
    */
   private IconAddrJList lstFrom = null;
   private final JButton btnFromAdd = new JButton(addBtn);
   private final JButton btnFromEdit = new JButton(editBtn);
   private final JButton btnFromRemove = new JButton(removeBtn);
   private final JPanel pnlToPolRouting = new JPanel();
   private final JScrollPane scpTo = new JScrollPane();
   private IconAddrJList lstTo = null;
   private final JButton btnToAdd = new JButton(addBtn);
   private final JButton btnToEdit = new JButton(editBtn);
   private final JButton btnToRemove = new JButton(removeBtn);

   //## Policy-based routing.
   private final JLabel lblPolRoutingTxt1 = new JLabel(selectTheMethodToRouteOutboundLbl);
   private final JLabel lblApplyToNonIpsec = new JLabel(applyToNonIpsecTrafficLbl);
   private final JCheckBox ckbRouteOutboundTraffic = new JCheckBox(usePolicyBasedRoutingChkBox);
   private final JCheckBox ckbTemplateSdWan = new JCheckBox(useSdWanActionChkBox);
   private final JComboBox cbxPolRoutingIntf = new JComboBox<>();
   private final JCheckBox ckbFailover = new JCheckBox(failoverChkBox);
   private final JButton btnFailoverConf = new JButton(configureBtn);

   //## Sticky connection.
   private final JPanel pnlStickyConn = new JPanel();
   /**
    * This reads STICKY_CONN_DESCR, so it must stay declared after that field. Java rejects a
    * forward reference by simple name in an instance initializer, and the label text is fixed once
    * the pane is built.
    */
   private final JLabel lblStickyConnDescr = new JLabel(STICKY_CONN_DESCR);
   private final JCheckBox ckbEnableSticky = new JCheckBox(enableStickyConnectionChkBox);
   private final JCheckBox ckbOverrideMultiWanSticky = new JCheckBox(overrideMultiWANStickyConnectionSettingChkBox);

   //## QoS marking.
   private final JCheckBox ckbQoSMarking = new JCheckBox(overridePerInterfaceSettingsChkBox);
   private final JLabel lblQoSType = new JLabel(markingTypeLbl);
   private final JComboBox cbxQoSType = new JComboBox<>(QoSMarkingObj.MARKING_FIELD_LIST);
   private final JLabel lblMarkingMethod = new JLabel(markingMethodLbl);
   private final JComboBox cbxMarkingMethod = new JComboBox<>(QoSMarkingObj.MARKING_METHOD_LIST);
   private final JLabel lblMarkingValue = new JLabel(valueLbl);
   /**
    * These combo boxes start from QoSMarkingObj's static lists, so every new pane offers the same
    * initial choices. The value box starts with the DSCP list.
    */
   private final JComboBox cbxMarkingValue = new JComboBox<>(QoSMarkingObj.MARKING_VALUES_DSCP);
  
}
