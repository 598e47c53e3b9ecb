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
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.TimeInputPanel;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JEditorPane;
import javax.swing.JList;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.data.ServiceObj;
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
import java.awt.FlowLayout;
import java.awt.Frame;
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
import com.oblato.vpm.data.geo.GEOActionObj;
import com.oblato.vpm.ui.AppBlockingActionPropDialog;
import com.oblato.vpm.ui.geo.GEOActionDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.config.SdWanAddEditDialog;
import com.oblato.vpm.ui.config.SdWanPanel.ActionEntry;
import com.oblato.vpm.ui.config.SdWanPanel.SdWanActionWrapper;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeSet;
import java.util.stream.Collectors;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import java.text.MessageFormat;
import java.util.Objects;
import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.PolicyTagListUI;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.ui.util.IconAddrJList.ListEntry;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrGroup;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2GrpObj;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2UserObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPUserObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpUserObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrUser;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import java.util.Iterator;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import java.io.IOException;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;
import com.oblato.vpm.ui.proxy.ContentActionHttpPropDialog;
import com.oblato.vpm.ui.proxy.DnsProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.FtpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.H323ProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.HttpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.HttpsProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.ImapProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.OutgoingProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.Pop3ProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.SipProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.SmtpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.TftpProxyActionPropDialog;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.SchedulePropDialog;
import com.oblato.vpm.ui.TrafficMgmtPropDialog;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.config.CompatibilityVersionDialog;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.ui.alias.EditUserDefinedAliasDialog;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.data.DefaultProperty;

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
   
   
	private final int ROOT_PANE_WIDTH;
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

	private final JLabel lblPriorityType;

	private final JComboBox cbxPriorityType;

	private final JLabel lblPriorityValue;

	private final JComboBox cbxPriorityValue;

	private final JLabel lblMarkAudio;

	private final JComboBox cbxAudioPriorityValue;

	private final JLabel lblMarkVideo;

	private final JComboBox cbxVideoPriorityValue;

	private final JLabel lblMarkData;

	private final JComboBox cbxDataPriorityValue;

	private final JComboBox cbxConnRate;

	private final JButton btnAlarmConfig;

	private final JCheckBox ckbEnableAlarm;

	private JSpinner spnConnRate;

	private int lastSelectedQoSType;

	private TimeInputPanel pnlStickyTimeSetting;

	private boolean isReservedBovpnPolicy;

	private JLabel lblPolicyTag;

	private JEditorPane txtPolicyTags;

	private JButton btnPolicyTags;

	private JPanel pnlTrafficMgmt;

	private JPanel pnlTrafficMgmtOld;

	private JPanel pnlTrafficMgmtNew;

	private final JButton btnConfigureTrafficMgmt;

	private final JComboBox cbxTrafficMgmtForward;

	private final JLabel lblTrafficMgmtForward;

	private final JButton btnTrafficMgmtForwardEdit;

	private final JButton btnTrafficMgmtForwardNewOrClone;

	private final JComboBox cbxTrafficMgmtReverse;

	private final JLabel lblTrafficMgmtReverse;

	private final JButton btnTrafficMgmtReverseEdit;

	private final JButton btnTrafficMgmtReverseNewOrClone;

	private final JLabel lblTLSSupport;

	private final JComboBox cbxTLSSupport;

	private boolean isHigherThan12_0;

	private Boolean geoLocationEnabled;

	private JCheckBox enableGeoLocationCheckbox;

	private final JComboBox cbxGeoAction;

	private final JButton btnGeoActionAdd;

	private final JButton btnGeoActionEdit;

	
	private JPanel sdWanRoutingPanel;

	private JPanel pbrRoutingPanel;

	private JPanel routingPanel;

	private JPanel routingCardPanel;

	private JPanel templateSdWanPanel;

	private JComboBox<String> routingComboBox;

	private JComboBox<String> sdWanActionComboBox;

    private JButton sdWanEditButton;

    private JButton sdWanCloneButton;

    private JLabel interfaceLabel;

    private JLabel sdWanActionLabel;

    private List<String> sdWanActionList;

    private Map<String, SdWanActionObj> sdWanActionMap;

    private Set<String> sdWanActionNameSet;

	
    private boolean isHigherThan12_6;

    private boolean sourcePortFilteringEnabled;

    private List<String> sourcePortList;

    JList<String> sourcePortJList;

    private DefaultListModel<String> sourcePortListModel;

    private JRadioButton applyAllRadioButton;

    private JRadioButton applySpecifiedRadioButton;

    private ButtonGroup applyRadioButtonGroup;

    private JButton addSourcePortButton;

    private JButton editSourcePortButton;

    private JButton removeSourcePortButton;

    private JButton cancelAddSourcePortButton;

    
    private JComboBox<String> typeSourcePortCombobox;

    private JLabel typeLabel;

    private JLabel sourcePortLabel;

    private JLabel startPortLabel;

    private JLabel endPortLabel;

    private JLabel allPortsLabel;

    private JLabel specificPortsLabel;

    private JLabel anyLabel;

    private boolean validGeoBlockingLicense;

    private JCheckBox enableGeoDenyPageCheckbox;

	/**
	 * Same as the four-argument form, with isReservedBovpnPolicy false.
	 */
	public ServiceIconPropPane(IPropertyManager manager, PolicyObjUI ui, boolean isNew) {
		this(manager, ui, isNew, false);
	}

	
    public ServiceIconPropPane(IPropertyManager propManager, PolicyObjUI polWrapperObj,
                               boolean newMode, boolean isReservedBovpnPolicy) {
        // The width is captured once here; the final preferred width is built from it, not from
        // the computed layout width.
        ROOT_PANE_WIDTH = rootPaneWidth;
        // These label strings were set by the static initializer, which has finished before any
        // constructor runs.
        lblPriorityType = new JLabel(prioritizeTrafficBasedOnLbl);
        cbxPriorityType = new JComboBox<>(QoSMarkingObj.PRIORITY_METHODS);
        lblPriorityValue = new JLabel(valueLbl);
        cbxPriorityValue = new JComboBox<>(QoSMarkingObj.PRIORITY_VALUES);
        lblMarkAudio = new JLabel("Audio Value:");
        cbxAudioPriorityValue = new JComboBox<>(QoSMarkingObj.PRIORITY_VALUES);
        lblMarkVideo = new JLabel("Video Value:");
        cbxVideoPriorityValue = new JComboBox<>(QoSMarkingObj.PRIORITY_VALUES);
        lblMarkData = new JLabel("Data Value:");
        cbxDataPriorityValue = new JComboBox<>(QoSMarkingObj.PRIORITY_VALUES);
        cbxConnRate = new JComboBox<>();
        btnAlarmConfig = new JButton();
        ckbEnableAlarm = new JCheckBox();
        spnConnRate = new IntSpinner();
        lastSelectedQoSType = -1;
        // Stays false if anything in the try block throws before the parameter is copied in.
        this.isReservedBovpnPolicy = false;
        lblPolicyTag = new JLabel(policyTagsLbl);
        txtPolicyTags = new JEditorPane();
        btnPolicyTags = new JButton(policyTagsBtn);
        btnConfigureTrafficMgmt = new JButton();
        cbxTrafficMgmtForward = new JComboBoxColorCoded();
        lblTrafficMgmtForward = new JLabel(trafficManagementForwardActionLbl);
        btnTrafficMgmtForwardEdit = new JButton();
        btnTrafficMgmtForwardNewOrClone = new JButton();
        cbxTrafficMgmtReverse = new JComboBoxColorCoded();
        lblTrafficMgmtReverse = new JLabel(trafficManagementReverseActionLbl);
        btnTrafficMgmtReverseEdit = new JButton();
        btnTrafficMgmtReverseNewOrClone = new JButton();
        lblTLSSupport = new JLabel(tlsSupportLbl);
        cbxTLSSupport = new JComboBox<>();
        isHigherThan12_0 = false;
        enableGeoLocationCheckbox = new JCheckBox(enableGeoLocationText);
        cbxGeoAction = new JComboBoxColorCoded();
        btnGeoActionAdd = new JButton();
        btnGeoActionEdit = new JButton();
        sdWanRoutingPanel = new JPanel(new GridBagLayout());
        pbrRoutingPanel = new JPanel(new GridBagLayout());
        routingPanel = new JPanel(new GridBagLayout());
        routingCardPanel = new JPanel(new CardLayout());
        templateSdWanPanel = new JPanel(new GridBagLayout());
        routingComboBox = new JComboBox<>();

        sdWanActionComboBox = new JComboBox<>();
        sdWanEditButton = new JButton();
        sdWanCloneButton = new JButton();
        interfaceLabel = new JLabel();
        sdWanActionLabel = new JLabel();
        sdWanActionList = new Vector<>();
        sdWanActionMap = new HashMap<>();
        sdWanActionNameSet = new HashSet<>();        
        
        sourcePortList = new ArrayList<>();
        sourcePortJList = new JList<>();
        applyAllRadioButton = new JRadioButton(sourcePortAppliesAllText);
        applySpecifiedRadioButton = new JRadioButton(sourcePortAppliesSpecificText);
        applyRadioButtonGroup = new ButtonGroup();
        addSourcePortButton = new JButton(addBtn);
        editSourcePortButton = new JButton(editBtn);
        removeSourcePortButton = new JButton(removeBtn);
        cancelAddSourcePortButton = new  JButton(cancelButtonText);
        
        typeSourcePortCombobox = new JComboBox<>();
        typeLabel = new JLabel();
        sourcePortLabel = new JLabel();
        startPortLabel = new JLabel();
        endPortLabel = new JLabel();
        allPortsLabel = new JLabel();
        specificPortsLabel = new JLabel();
        anyLabel = new JLabel();
        
        enableGeoDenyPageCheckbox = new JCheckBox(enableGeoDenyPageWithVerText);

        // Any failure is logged and swallowed, so the caller still gets a pane, possibly half
        // built, with doneInit left false.
        try {
            this.propManager = propManager;
            this.polWrapperObj = polWrapperObj;
            // The pane works on this copy; cloneObj is the policy object inside the copy, not
            // inside polWrapperObj.
            this.clonedPolWrapperObj = (PolicyObjUI) polWrapperObj.clone();
            this.cloneObj = this.clonedPolWrapperObj.getPolicyObj();
            this.newMode = newMode;
            // doneInit becomes true only after every setup step below has returned without
            // throwing.
            this.doneInit = false;
            this.isReservedBovpnPolicy = isReservedBovpnPolicy;
            // propManager must really be a VPMPropertyManager; any other IPropertyManager fails
            // this cast and ends setup here.
            this.supportsUserDefSnat = ((VPMPropertyManager) propManager).supportsUserDefinedSnat();
            this.lstFrom = new IconAddrJList(propManager);
            this.lstTo = new IconAddrJList(propManager);
            // Version flags are read before initData and jbInit so those steps can depend on them.
            this.isHigherThan12_0 = ConfigUtils.isOSCompat_12_0_plus(propManager);
            this.isHigherThan12_6 = ConfigUtils.isOSCompat_12_6_plus(propManager);
            // The preferred size is read only after all five setup steps, so it reflects the built
            // and populated components.
            this.initData();
            this.jbInit();
            this.initialize();
            this.populateValues();
            this.initializeState();
            Dimension preferredSize = this.getPreferredSize();
            int extraWidth = 40;
            int extraHeight = 5;
            // more room when QoS is on but no traffic management actions exist yet
            if (((SystemParamsObj) propManager.getProp("system-parameters", "")).getQoSEnable()
                    && propManager.getPropList("traffic-mgmt").length == 0) {
                extraHeight += 50;
            }
            // Width ignores the computed preferred width. For example, a computed height of 600
            // gives 605, or 655 when QoS is on with no traffic-mgmt entries.
            this.setPreferredSize(new Dimension(this.ROOT_PANE_WIDTH + extraWidth, preferredSize.height + extraHeight));
            this.doneInit = true;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    
    static {
        // Remains null if the bundle cannot be loaded.
        res = null;

        try {
            // Defaults are filled first, so the labels keep fallback text if loading the bundle or
            // localizing fails.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.svcicon.Resource");
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }

        // The finals are assigned after the try, not inside it, so they are definitely assigned on
        // every path, including the catch path. Each takes the label value as it stands once
        // localization has run or failed.
        FIREWALL_ACTION_ALLOWED_LABEL = allowedLbl;
        FIREWALL_ACTION_BLOCKED_LABEL = deniedLbl;
        FIREWALL_ACTION_REJECTED_LABEL = deniedSendResetLbl;
        REJECT_ACTION_TCP_RST_LABEL = rejectTcpRstLbl;
        REJECT_ACTION_ICMP_PORT_LABEL = rejectIcmpPortLbl;
        REJECT_ACTION_ICMP_PROTOCOL_LABEL = rejectIcmpProtocolLbl;
        REJECT_ACTION_ICMP_NETWORK_LABEL = rejectIcmpNetworkLbl;
        REJECT_ACTION_ICMP_HOST_LABEL = rejectIcmpHostLbl;
        ICMP_USE_GLOBAL_SETTING_LABEL = useGlobalSettingLbl;
        ICMP_SPECIFY_SETTING_LABEL = specifySettingLbl;
        // Taken from ConfigConst, not from the resource bundle.
        GENERIC_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
        TRAFFIC_MGMT_NONE_ENTRY = defaultNoLimitsLbl;
    }

  /**
   * Resets every mode and license flag from the current configuration before the UI reads them;
   * lstTo, propManager, cloneObj and polWrapperObj must already be set.
   */
  private void initData() {
    // Decide whether to give user ability to turn SNAT consolidation on/off.
    lstTo.setConsolidateSnatAddrs(((VPMPropertyManager) propManager).supportsUserDefinedSnat());

    // If we are offline, is114Mode() will return null, but we just want to block if it
    // explicitly returns false (ie. we know it's below 11.4)
    is114Mode = true;
    // is114Mode() returns a Boolean that is null when offline, so null is treated as 11.4 or later
    // and only an explicit false switches the 11.4 features off.
    if (((VPMPropertyManager) propManager).is114Mode() != null && (!((VPMPropertyManager) propManager).is114Mode())) {
      is114Mode = false;
    }

      final SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");

      // The global IPS state is only read for 11.4 or later; otherwise globalIPSEnabledIn114Mode
      // keeps its earlier value.
      if (is114Mode && prop.getIpsObj() != null) {
        globalIPSEnabledIn114Mode = prop.getIpsObj().isEnabled();
      }

      globalQuotaEnabled = false;
      includeQuotaChkbox = true;
      useProxyActionOrContentActionLbl = true;
      // Template mode decides from the template version, while a live device is checked against
      // its OS version.
      if (propManager.isTemplateMode()) {
        Version.TemplateMode templateMode = ((VPMPropertyManager) propManager).getTemplateMode();
        if (templateMode == Version.TemplateMode.v11_0 ||
            templateMode == Version.TemplateMode.v11_4) {
          includeQuotaChkbox = false;
        }
        if (templateMode == Version.TemplateMode.v11_0 ||
            templateMode == Version.TemplateMode.v11_4 ||
            templateMode == Version.TemplateMode.v11_9_4) {
          useProxyActionOrContentActionLbl = false;
        }
      } else {
        includeQuotaChkbox = (! ConfigUtils.isBelowVersion119(propManager));
        useProxyActionOrContentActionLbl = (! ConfigUtils.isBelowVersion120(propManager));
      }

      if (includeQuotaChkbox && prop.getQuotaConf() != null) {
        globalQuotaEnabled = prop.getQuotaConf().isEnabled();
        if (globalQuotaEnabled) {
          // The alias-with-user map is built only when quota is both supported and globally
          // enabled, otherwise aliasHash stays as it was.
          aliasHash = AliasUtils.buildAliasWithUserHash(propManager);
        }
      }

    includeMobileSecurityChkbox = false;
    try {
      int ipsStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_IPS);
      int ipsTrialStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_IPS_TRIAL);
      // A negative feature status means unlicensed, so either the full or the trial license is
      // enough to enable IPS.
      if (ipsStatus < 0 && ipsTrialStatus < 0) {
        hasIPSLicense = false;
      } else {
        hasIPSLicense = true;
      }
      int appControlStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL);
      int appControlTrialStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL_TRIAL);
      if (appControlStatus < 0 && appControlTrialStatus < 0) {
        hasAppControlLicense = false;
      } else {
        hasAppControlLicense = true;
      }
      // Geo-blocking needs a status strictly above zero, while policy routing and server load
      // sharing below accept zero as licensed.
      validGeoBlockingLicense = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_RED) > 0;
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }

    // A new policy gets a generated name that does not clash with existing policies for the same
    // service.
    if (newMode) {
      String uniquePolicyName = NameGenerator.getUniquePolicyName(cloneObj
          .getService(), propManager);
      cloneObj.setName(uniquePolicyName);
    }

    proxyService = false;
    containProxyActions = false;
    ServiceObj prop1 = (ServiceObj) propManager.getProp("service", cloneObj
        .getService());
    if (prop1 != null) {
      proxyService = prop1.isProxyService();
      // The proxy-action or content-action wording is used only for HTTP proxy services on
      // versions that support it.
      useProxyActionOrContentActionLbl = useProxyActionOrContentActionLbl && proxyService
          && "HTTP".equals(prop1.getProxyType());
    } else {
      // A policy whose service no longer exists is rebound to "Any" after warning the user;
      // proxyService stays false in that case.
      UtilDialog.info(getTopLevelAncestor(), msgServiceMissing, GENERIC_DIALOG_TITLE);
      prop1 = (ServiceObj) propManager.getProp("service", "Any");
      cloneObj.setService(prop1.getName());
      // If service not there, set to Any.
    }

    serviceSettings = prop1.getSettingObjs();

    if (proxyActionEntries(cloneObj.getService()).length > 0)
      containProxyActions = true;

    allowSettingIdleTimeout = true;
    if (prop1 != null) {
      ServiceSettingObj[] otherSettings = prop1.getSettingObjs();
      // Idle timeout is disallowed only for a service with exactly one setting whose protocol is
      // ICMP or ICMPV6; a zero is written to both the policy and the clone so they agree.
      if (otherSettings.length == 1) {
        if (otherSettings[0].getProtocol().equals("ICMP")
            || otherSettings[0].getProtocol().equals("ICMPV6")) {
          allowSettingIdleTimeout = false;
        }
      }
    }
    if (!allowSettingIdleTimeout) {
      polWrapperObj.getPolicyObj().setIdleTimeout(0);
      cloneObj.setIdleTimeout(0);
    }

    // Policy routes info
    multiWanEnabled = false;
    // Multi-WAN applies only in routed mode with more than one external interface.
    if (!ConfigUtils.isDropInMode(propManager) && !ConfigUtils.isBridgeMode(propManager)
        && ConfigUtils.getAllExternalInterfaceObjs(propManager).size() > 1) {
      multiWanEnabled = true;
    }

    polRoutUI = new PolicyRoutingUI(propManager, cloneObj.getPolicyRouting());

    // determine if can customize policy routing
    hasPolicyRoutingLicense = false;
    hasServerLoadSharingLicense = false;

    try {

      ILicenseManager licenseManager = propManager.getLicenseManager();
      if (licenseManager == null) {
        logger
            .error("The license manager is not available");
      } else {
        hasPolicyRoutingLicense = (licenseManager
            .getFeatureStatus(Feature.FEATURE_V_POLICY_ROUTING) >= 0);

        hasServerLoadSharingLicense = (licenseManager
            .getFeatureStatus(Feature.FEATURE_V_SERVER_LOAD_BALANCING) >= 0);
      }

    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }


    fqdnCount = WFSFQDNObj.getInUseFQDNCount(propManager);

    // For proxy services showLogForReports is not recomputed and keeps its previous value.
    if (!proxyService) {
      if (propManager.isTemplateMode()) {
        Version.TemplateMode templateMode = ((VPMPropertyManager) propManager).getTemplateMode();
        if (templateMode == Version.TemplateMode.v11_0 ||
            templateMode == Version.TemplateMode.v11_4) {
          showLogForReports = false;
        } else {
          showLogForReports = true;
        }
      } else {
        showLogForReports = (! ConfigUtils.isBelowVersion119(propManager));
      }
    }

    // Cleared first so that only the proxy type of the current service turns one of the secure
    // mail flags on.
    showIMAPSRelatedInfo = false;
    showPOP3SRelatedInfo = false;
    showSMTPSRelatedInfo = false;

    if (ConfigUtils.isOSCompat_12_0_plus(propManager) && prop1.isProxyService()) {
      if ("IMAP".equals(prop1.getProxyType())) {
        showIMAPSRelatedInfo = true;
      } else if ("POP3".equals(prop1.getProxyType())) {
        showPOP3SRelatedInfo = true;
      } else if ("SMTP".equals(prop1.getProxyType())) {
        showSMTPSRelatedInfo = true;
      }
    }

    final GEOBlockingObj prop2 = (GEOBlockingObj) propManager.getProp("geolocation-blocking", "");
    // Without a stored geolocation object, a default one is created and its action synced with the
    // global setting; geolocation counts as enabled unless a stored object is explicitly disabled.
    if (prop2 == null) {
      cloneGeoObj = new GEOBlockingObj();
      cloneGeoObj.syncGlobalActionValue();
    } else {
      cloneGeoObj = prop2.clone();
    }

    if (prop2!= null && !prop2.isEnabled()) {
      geoLocationEnabled = false;
    } else {
      geoLocationEnabled = true;
    }

    if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
      // On 12.0 or later the DNAT note is replaced with the sticky connection text.
      USER_DNAT_INFO = thePolicyBasedStickyConnectionFeatureLbl_1;

    }


    sourcePortFilteringEnabled = cloneObj.isSourcePortFilterEnabled();

    // The source port list is copied into a new model, so edits in the pane do not touch the
    // clone's list until saved.
    sourcePortListModel = new DefaultListModel<>();
    sourcePortListModel.addAll(cloneObj.getSourcePortFilterList());

    // The Tor blocking label text depends on whether the device is 12.6 or later.
    if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
      ckbEnableTorBlocking.setText(enableTorblocking);
    } else {
      ckbEnableTorBlocking.setText(enableTorblocking125) ;
    }

  }

  private JPanel createTrafficMgmtPanel() {
    JPanel thePanel = new JPanel(new GridBagLayout());

    thePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trafficManagementBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
      JPanel positionForward = new JPanel(new FlowLayout(FlowLayout.LEADING, 0,0));
      positionForward.add(btnTrafficMgmtForwardEdit);
      positionForward.add(Box.createHorizontalStrut(3));
      positionForward.add(btnTrafficMgmtForwardNewOrClone);

      JPanel TMPanel = new JPanel(new SpringLayout());
      pnlAdvancedCont.add(TMPanel);

      TMPanel.add(lblTrafficMgmtForward);
      TMPanel.add(cbxTrafficMgmtForward);
      TMPanel.add(positionForward);
      TMPanel.add(Box.createHorizontalGlue());

      JPanel positionReverse = new JPanel(new FlowLayout(FlowLayout.LEADING, 0 , 0));
      positionReverse.add(btnTrafficMgmtReverseEdit);
      positionReverse.add(Box.createHorizontalStrut(3));
      positionReverse.add(btnTrafficMgmtReverseNewOrClone);

      TMPanel.add(lblTrafficMgmtReverse);
      TMPanel.add(cbxTrafficMgmtReverse);
      TMPanel.add(positionReverse);
      TMPanel.add(Box.createHorizontalGlue());

      // Arguments are rows, columns, initial x, initial y, horizontal pad and vertical pad; the
      // eight components above fill two rows of four in order, so adding or removing one breaks
      // the grid.
      SpringUtilities.makeCompactGrid(TMPanel, 2, 4, 0, 0, 11, 5);

      thePanel.add(TMPanel);

      // Set preferred and maximum sizes of the combo boxes so that they don't stretch
      final Dimension comboSize = cbxTrafficMgmt.getPreferredSize();
      cbxTrafficMgmtForward.setPreferredSize(new Dimension(150, comboSize.height));
      cbxTrafficMgmtForward.setMaximumSize(new Dimension(150, comboSize.height));
      cbxTrafficMgmtReverse.setPreferredSize(new Dimension(150, comboSize.height));
      cbxTrafficMgmtReverse.setMaximumSize(new Dimension(150, comboSize.height));

      lblTrafficMgmtForward.setHorizontalAlignment(SwingConstants.TRAILING);
      lblTrafficMgmtReverse.setHorizontalAlignment(SwingConstants.TRAILING);

      return thePanel;
  }

  private JPanel createConnectionRatePanel() {
    JPanel thePanel = new JPanel(new GridBagLayout());
    thePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(connRateBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));

    // Only SELECTED events are handled; choosing the custom entry shows the spinner and focuses
    // it, any other entry hides it.
    cbxConnRate.addItemListener(new ItemListener() {
      public void itemStateChanged(final ItemEvent ie) {
        if (ie.getStateChange() == ItemEvent.SELECTED) {
          final String selectedItem = (String) cbxConnRate.getSelectedItem();
          if (selectedItem != null && selectedItem.equals(CUSTOM_LABEL)) {
            spnConnRate.setVisible(true);
            spnConnRate.requestFocusInWindow();
          } else {       // Needed so it is not left visible when switching off custom (eg. Mouse traversal)
            spnConnRate.setVisible(false);
          }
        }
      }
    });

    // Spinner for custom connection Rate
    final TrafficMgmtObj tmpTrafficObj = new TrafficMgmtObj("");
    int tmpConnRateInt = tmpTrafficObj.getConnectionRate();
    if (tmpConnRateInt < 1) {
      tmpConnRateInt = 100; // 100 is default value
    } else if (tmpConnRateInt > 100000) {
      tmpConnRateInt = 100; // 100 is default value
    }
    // This replaces the spinner created at field initialisation; it must happen before panel1 adds
    // it, and the combo listener reads the field when it fires, so it acts on this instance.
    spnConnRate = new IntSpinner(tmpConnRateInt, 1, 100000, 1);

    ckbEnableAlarm.setText(ckbBoxEnableAlarm);
    ckbEnableAlarm.addItemListener(new ItemListener() {
      public void itemStateChanged(final ItemEvent ie) {
        btnAlarmConfig.setEnabled(ckbEnableAlarm.isSelected());
      }
    });
    btnAlarmConfig.setActionCommand("Alarm...");
    btnAlarmConfig.setText(alarmConfigBtn);
    // The alarm button starts disabled and the checkbox listener keeps it in step with the
    // checkbox.
    btnAlarmConfig.setEnabled(false);
    btnAlarmConfig.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent ae) {
        // Alarm settings are copied into a LogNotificationObj for the dialog and written back only
        // when it returns 0, so cancelling leaves clonedAlarmObj unchanged.
        final LogNotificationObj logNotification = new LogNotificationObj();

        logNotification.setSnmpTrapEnabled(clonedAlarmObj.getTrapEnable());
        logNotification.setNotificationEnabled(clonedAlarmObj.getRmtActionEnable());
        logNotification.setNotificationType(clonedAlarmObj.getRmtActionType());
        logNotification.setLaunchInterval(clonedAlarmObj.getLaunchInterval());
        logNotification.setRepeatCount(clonedAlarmObj.getRepeatCount());

        final Container cont = getTopLevelAncestor();
        CommonPropDialog commonPropDialog;
        // The top-level ancestor is assumed to be either a Dialog or a Frame; any other container
        // type fails the cast.
        if (cont instanceof Dialog) {
          commonPropDialog = new NotificationDialog((Dialog) cont, logNotification,
                                                    true, propManager);
        } else {
          commonPropDialog = new NotificationDialog((Frame) cont, logNotification,
                                                    true, propManager);
        }

        commonPropDialog.snapToCenter(cont);
        commonPropDialog.setVisible(true);
        final int rc = commonPropDialog.getReturnCode();
        if (rc == 0) {
            // Set the remote syslog alert action and the SNMP trap.
          clonedAlarmObj.setTrapEnable(logNotification.isSnmpTrapEnabled());
          clonedAlarmObj.setRmtActionEnable(logNotification.isNotificationEnabled());
          clonedAlarmObj.setRmtActionType(logNotification.getNotificationType());
          clonedAlarmObj.setLaunchInterval(logNotification.getLaunchInterval());
          clonedAlarmObj.setRepeatCount(logNotification.getRepeatCount());
        }
      }
    });

    final JPanel panel1 = new JPanel(new BorderLayout(5,5));
    panel1.add(cbxConnRate, BorderLayout.CENTER);
    panel1.add(spnConnRate, BorderLayout.EAST);

    final JPanel panel2 = new JPanel(new BorderLayout(5,5));
    panel2.add(ckbEnableAlarm, BorderLayout.CENTER);
    panel2.add(btnAlarmConfig, BorderLayout.EAST);

    // Replaces the GridBagLayout set above with two equal rows: connection rate on top, alarm
    // below.
    thePanel.setLayout(new GridLayout(2,1,5,5));
    thePanel.add(panel1);
    thePanel.add(panel2);


    return thePanel;
  }

    /**
     * Builds every tab, sets the starting states, and only then registers the listeners. The
     * fields and flags it reads must be set before it is called.
     */
    private void jbInit() throws Exception {
    	if(useProxyActionOrContentActionLbl) {
    		lblProxy.setText(proxyActionOrContentActionLbl);
    	}
    	else {
    		lblProxy.setText(proxyActionLbl);
    	}
        ckbRouteOutboundTraffic.setMnemonic(pMne);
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
        Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
        Icon cloneOrAddIcon = VpmUIManager.getIcon("button.new.icon");
        btnProxyEdit.setIcon(editIcon);
        btnProxyClone.setIcon(cloneOrAddIcon);
        btnAppActionEdit.setIcon(editIcon);
        btnAppActionClone.setIcon(cloneOrAddIcon);
		btnGeoActionAdd.setIcon(cloneOrAddIcon);
		btnGeoActionEdit.setIcon(editIcon);
        btnTrafficMgmtEdit.setIcon(editIcon);
        btnTrafficMgmtNewOrClone.setIcon(cloneOrAddIcon);
        btnScheduleEdit.setIcon(editIcon);
        btnScheduleNewOrClone.setIcon(cloneOrAddIcon);
        btnTrafficMgmtForwardEdit.setIcon(editIcon);
        btnTrafficMgmtForwardNewOrClone.setIcon(cloneOrAddIcon);
        btnTrafficMgmtReverseEdit.setIcon(editIcon);
        btnTrafficMgmtReverseNewOrClone.setIcon(cloneOrAddIcon);

        btnConfigureTrafficMgmt.setText(trafficManagementConfigureBtn);

		 JButton[] newAddCloneEditButtons = {
				btnProxyEdit,
				btnProxyClone,
				btnAppActionEdit,
				btnAppActionClone,
				btnTrafficMgmtEdit,
				btnTrafficMgmtNewOrClone,
				btnScheduleEdit,
				btnScheduleNewOrClone,
				btnTrafficMgmtForwardEdit,
				btnTrafficMgmtForwardNewOrClone,
				btnTrafficMgmtReverseEdit,
				btnTrafficMgmtReverseNewOrClone,
				btnGeoActionAdd,
				btnGeoActionEdit,
		 };

        // Icon buttons are fixed at 21x21 so every edit and new/clone pair is the same square. The
        // geo buttons are sized even when their row is not shown.
        Dimension newAddCloneEditBtnSize = new Dimension(21, 21);

        for(JButton button : newAddCloneEditButtons) {
            button.setPreferredSize(newAddCloneEditBtnSize);
            button.setMaximumSize(newAddCloneEditBtnSize);
        }
        
        JButton[] addEditRemoveButtons = {
        		btnFromAdd, btnFromEdit, btnFromRemove,
                btnToAdd, btnToEdit, btnToRemove};

        // Widths start at 1 and grow to the widest small button.
        int maxWidth = 1;
        for(JButton button : addEditRemoveButtons) {
            UIUtils.smallButton(button);
            maxWidth = Math.max(maxWidth, button.getPreferredSize().width);
        }

        // A second pass is needed because the common width is known only after every button has
        // been measured. Each button keeps its own height.
        for(JButton button : addEditRemoveButtons) {
            button.setPreferredSize(new Dimension(maxWidth, button.getPreferredSize().height));
        }

        // A white viewport makes the empty area below the rows match the table.
        scpServiceSettings.getViewport().setBackground(Color.white);

        rdbDnatGlobal.setSelected(true);

        // Sticky timeout interface
        String units[] = {TimeInputPanel.SECONDS, TimeInputPanel.MINUTES, TimeInputPanel.HOURS};
        // Conversion factors in seconds: SEC = 1, MIN = 60, HR = 3600.
        int SEC    = 1;
        int MIN    = 60*SEC;
        int HR     = 60*MIN;

        // Largest sticky timeout accepted, in seconds
        int maxSecs = 42949672;

        pnlStickyTimeSetting = new TimeInputPanel("",units);
        // The same bound is converted per unit with integer division: 42949672 seconds,
        // 42949672/60 = 715827 minutes, and 42949672/3600 = 11930 hours. The first value is 3*MIN
        // = 180 in seconds and 3 in minutes, so both units start from the same three-minute span.
        pnlStickyTimeSetting.setRange(3*MIN,   1*SEC,   maxSecs, 1, TimeInputPanel.SECONDS);
        pnlStickyTimeSetting.setRange(3,  1,   maxSecs/MIN, 1, TimeInputPanel.MINUTES);
        pnlStickyTimeSetting.setRange(1,  1,   maxSecs/HR,  1, TimeInputPanel.HOURS);

        this.setLayout(new BorderLayout(0, 11));

        JPanel pnlTmp = new JPanel(new BorderLayout(11, 0));
        this.add(pnlTmp, "North");
        pnlTmp.add(lblName, "West");
        pnlTmp.add(txtName, "Center");
        pnlTmp.add(ckbEnableService, "East");

        // The tabs sit in a scroll pane so a small window can still reach every control.
        this.add(new JScrollPane(tbpCont, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), "Center");
        tbpCont.add(pnlPolicyCont, policyTabLbl);
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(1);
        pnlPolicyCont.setLayout(vfl);
        pnlPolicyCont.setBorder(new EmptyBorder(6, 6, 5, 5));
        pnlPolicyCont.add(Box.createVerticalStrut(2));

        JPanel pnlFirewallAction = new JPanel(new BorderLayout(9, 2));
        pnlPolicyCont.add(pnlFirewallAction);
        pnlFirewallAction.add(lblFirewallAction, "North");
        pnlFirewallAction.add(cbxFirewallAction, "West");
        pnlFirewallAction.add(cbxFirewallRejectAction, "Center");
        // The TLS support row is added under the firewall action only for the IMAPS, POP3S or
        // SMTPS variants.
        if(showIMAPSRelatedInfo || showPOP3SRelatedInfo || showSMTPSRelatedInfo) {
        	JPanel pnlSouth = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        	pnlSouth.setBorder(new EmptyBorder(5, 0, 0, 0));
        	pnlFirewallAction.add(pnlSouth, "South");
        	pnlSouth.add(lblTLSSupport);
        	pnlSouth.add(Box.createHorizontalStrut(7));
        	pnlSouth.add(cbxTLSSupport);
        	Dimension d = cbxTLSSupport.getPreferredSize();
        	cbxTLSSupport.setPreferredSize(new Dimension(150, d.height));
        }

        // d is declared after the TLS block, which has its own d. It is then reused for every
        // later size read in jbInit, so each use must read the size just before it.
        Dimension d = cbxFirewallAction.getPreferredSize();
        cbxFirewallAction.setPreferredSize(new Dimension(160, d.height));

        pnlPolicyCont.add(Box.createVerticalStrut(5));

        JPanel pnlPanelFrom = new JPanel(new BorderLayout(0, 2));
        pnlPolicyCont.add(pnlPanelFrom);
        pnlPanelFrom.setBorder(BorderFactory.createCompoundBorder(
                         new TitledBorder(
                                BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), fromBorderTitle),
                                BorderFactory.createEmptyBorder(0,3,2,2)));
        scpFrom.getViewport().add(lstFrom, null);
        pnlPanelFrom.add(scpFrom, "Center");
        d = scpFrom.getPreferredSize();
        scpFrom.setPreferredSize(new Dimension(d.width, 90));
        // The trailing FlowLayout keeps the add, edit and remove buttons at the right edge under
        // the list.
        JPanel pnlPanelFromBtn = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
        pnlPanelFrom.add(pnlPanelFromBtn, "South");

        
        JPanel pnlPanelFromBtnInner = new JPanel();
        pnlPanelFromBtn.add(pnlPanelFromBtnInner);
        // A GridLayout created with no arguments puts all components in one row, one column each,
        // at equal widths, with a 5 px gap between them.
        GridLayout fromBtnGl = new GridLayout();
        fromBtnGl.setHgap(5);
        pnlPanelFromBtnInner.setLayout(fromBtnGl);
        pnlPanelFromBtnInner.add(btnFromAdd, null);
        pnlPanelFromBtnInner.add(btnFromEdit, null);
        pnlPanelFromBtnInner.add(btnFromRemove, null);

        JPanel pnlPanelTo = new JPanel();
        pnlPolicyCont.add(pnlPanelTo);
        pnlPanelTo.setBorder(BorderFactory.createCompoundBorder(
                         new TitledBorder(
                                BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), toBorderTitle),
                                BorderFactory.createEmptyBorder(0,3,2,2)));
        VerticalFlowLayout toVfl = new VerticalFlowLayout();
        toVfl.setHgap(0);
        toVfl.setVgap(0);
        pnlPanelTo.setLayout(toVfl);

        JPanel pnlPanelTo1st = new JPanel(new BorderLayout(0, 2));
        pnlPanelTo.add(pnlPanelTo1st);
        scpTo.getViewport().add(lstTo, null);
        pnlPanelTo1st.add(scpTo, "Center");
        d = scpTo.getPreferredSize();
        scpTo.setPreferredSize(new Dimension(d.width, 90));
        JPanel pnlPanelToBtn = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));

        pnlPanelTo1st.add(pnlPanelToBtn, "South");

        JPanel pnlPanelToBtnInner = new JPanel();
        pnlPanelToBtn.add(pnlPanelToBtnInner);
        GridLayout toBtnGl = new GridLayout();
        toBtnGl.setHgap(5);
        pnlPanelToBtnInner.setLayout(toBtnGl);
        pnlPanelToBtnInner.add(btnToAdd, null);
        pnlPanelToBtnInner.add(btnToEdit, null);
        pnlPanelToBtnInner.add(btnToRemove, null);

        String[] routingModes = {policyBasedRoutingText, sdWanBasedRoutingText};

        ckbRouteOutboundTraffic.setText(enableTrafficRoutingText);
        sdWanActionLabel.setText(sdWanActonText);
        interfaceLabel.setText(interfaceLabelText);
        sdWanEditButton.setToolTipText(sdWanEditButtonTooltip);
        sdWanEditButton.setIcon(editIcon);
        sdWanEditButton.setPreferredSize(new Dimension(21, 21));
        sdWanEditButton.setMaximumSize(new Dimension(21, 21));
        sdWanCloneButton.setToolTipText(sdWanCloneButtonTooltip);
        sdWanCloneButton.setIcon(cloneOrAddIcon);
        sdWanCloneButton.setPreferredSize(new Dimension(21, 21));
        sdWanCloneButton.setMaximumSize(new Dimension(21, 21));

        routingComboBox.setModel(new DefaultComboBoxModel<>(routingModes));
        // The model is set before the listener is added, so the first item selected by the new
        // model does not trigger doRoutingAction.
        routingComboBox.addItemListener(this::doRoutingAction);

        sdWanCloneButton.addActionListener(this::doAddCloneAction);
        sdWanEditButton.addActionListener(this::doEditAction);

        sdWanActionComboBox.setModel(new DefaultComboBoxModel<>((Vector)sdWanActionList));
        routingCardPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        pbrRoutingPanel.add(interfaceLabel,       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 3, 0, 0), 0, 0));
        pbrRoutingPanel.add(cbxPolRoutingIntf,    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 13, 0, 0), 0, 0));
        pbrRoutingPanel.add(lblApplyToNonIpsec,   new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        pbrRoutingPanel.add(ckbFailover,          new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,     GridBagConstraints.NONE,       new Insets(5, 0, 0, 0), 0, 0));
        pbrRoutingPanel.add(btnFailoverConf,      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 0), 0, 0));
        // The glue spans three rows and takes all the weight, so the other cells keep their
        // preferred sizes at the left.
        pbrRoutingPanel.add(Box.createGlue(),     new GridBagConstraints(3, 0, 1, 3, 1.0, 1.0, GridBagConstraints.WEST,     GridBagConstraints.BOTH,       new Insets(0, 5, 0, 0), 0, 0));

        sdWanRoutingPanel.add(sdWanActionLabel,           new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 3, 0, 0), 0, 0));
        sdWanRoutingPanel.add(sdWanActionComboBox,        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        sdWanRoutingPanel.add(sdWanEditButton,            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 5, 0, 0), 0, 0));
        sdWanRoutingPanel.add(sdWanCloneButton,           new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 5, 0, 0), 0, 0));
        sdWanRoutingPanel.add(Box.createGlue(),           new GridBagConstraints(4, 0, 1, 2, 1.0, 1.0, GridBagConstraints.WEST,     GridBagConstraints.BOTH,       new Insets(0, 5, 0, 0), 0, 0));

        // In template mode the SD-WAN panel is shown with its own checkbox only on 12.0 or later.
        // An older template gets no routing panel. Outside template mode, both routing modes are
        // offered as cards.
        if(propManager.isTemplateMode() && isHigherThan12_0) {
            templateSdWanPanel.add(ckbTemplateSdWan,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 0, 0, 0), 0, 0));
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the SD-WAN panel takes the rest
            // of its row, indented 10 px under the checkbox.
            templateSdWanPanel.add(sdWanRoutingPanel,    new GridBagConstraints(0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 10, 0, 0), 0, 0));
            pnlPanelTo.add(templateSdWanPanel);
        }
        else if(!propManager.isTemplateMode()){
            // Card names are the same strings as the routingModes combo entries, so a combo item
            // can name its card. Keep the two in step.
            routingCardPanel.add(pbrRoutingPanel, policyBasedRoutingText);
            routingCardPanel.add(sdWanRoutingPanel, sdWanBasedRoutingText);

            routingPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
            routingPanel.add(ckbRouteOutboundTraffic, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 0, 0, 0), 0, 0));
            routingPanel.add(routingComboBox,         new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 5, 0, 0), 0, 0));
            routingPanel.add(routingCardPanel,        new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, GridBagConstraints.WEST,     GridBagConstraints.BOTH,       new Insets(0, 5, 0, 0), 0, 0));

            pnlPanelTo.add(routingPanel);
        }
        pnlPolicyCont.add(Box.createVerticalStrut(7));
        JPanel pnlTmpAppActionOrFirewalldLabels = new JPanel(new BorderLayout(5, 0));
        d = cbxAppAction.getPreferredSize();
        // This height is kept apart from d because it is reused for the geo combo, so the
        // app-action and geo combos share one size (140 wide).
        int appActionComboHeight = d.height;
        cbxAppAction.setPreferredSize(new Dimension(140, appActionComboHeight));
        d = ckbAppAction.getPreferredSize();
        pnlTmpAppActionOrFirewalldLabels.add(ckbAppAction, "West");
        pnlTmpAppActionOrFirewalldLabels.add(cbxAppAction, "East");
        JPanel pnlPnlTmpALineLabels = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		// The app-action row is always built, but it appears on the policy tab only in is114Mode.
		if(is114Mode) {
			pnlPolicyCont.add(pnlPnlTmpALineLabels);
		}
        pnlPnlTmpALineLabels.add(pnlTmpAppActionOrFirewalldLabels);
        pnlPnlTmpALineLabels.add(Box.createHorizontalStrut(11));
        pnlPnlTmpALineLabels.add(btnAppActionEdit);
        pnlPnlTmpALineLabels.add(Box.createHorizontalStrut(3));
		pnlPnlTmpALineLabels.add(btnAppActionClone);

		if(isHigherThan12_0) {
			btnGeoActionAdd.setToolTipText(cloneGeoActionTooltipTxt);
			btnGeoActionEdit.setToolTipText(viewEditGeoActionTooltipTxt);
			cbxGeoAction.setPreferredSize(new Dimension(140, appActionComboHeight));
			// Here d still holds ckbAppAction's preferred size, set before the app-action row was
			// built. This gives the geo checkbox the same width, so both combos line up. Don't
			// reassign d between those two points.
			enableGeoLocationCheckbox.setPreferredSize(d);
			enableGeoLocationCheckbox.setMinimumSize(d);
			enableGeoLocationCheckbox.setMaximumSize(d);

			JPanel pnlTmpGeoLocationOrFirewalldLabels = new JPanel(new BorderLayout(5, 0));
			pnlTmpGeoLocationOrFirewalldLabels.add(enableGeoLocationCheckbox, "West");
			pnlTmpGeoLocationOrFirewalldLabels.add(cbxGeoAction, "East");

			JPanel geoLocationPnlTmpLineLabels = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			geoLocationPnlTmpLineLabels.add(pnlTmpGeoLocationOrFirewalldLabels);
			geoLocationPnlTmpLineLabels.add(Box.createHorizontalStrut(11)); //gap between combo box and buttons
			geoLocationPnlTmpLineLabels.add(btnGeoActionEdit);
			geoLocationPnlTmpLineLabels.add(Box.createHorizontalStrut(3)); //gap between two buttons
			geoLocationPnlTmpLineLabels.add(btnGeoActionAdd);

			pnlPolicyCont.add(geoLocationPnlTmpLineLabels);
			if(isHigherThan12_6) {
				JPanel geoLocationEnableBlockPagePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
				// The 20 px strut indents the deny-page option under the geo checkbox.
				geoLocationEnableBlockPagePanel.add(Box.createHorizontalStrut(20));
				geoLocationEnableBlockPagePanel.add(enableGeoDenyPageCheckbox);
				pnlPolicyCont.add(geoLocationEnableBlockPagePanel);
			}
			enableGeoLocationCheckbox.setSelected(cloneObj.getGeoAction() != null && !cloneObj.getGeoAction().isEmpty());
			// The listener is added after setSelected, so setting the starting state does not run
			// geoLocationStateChange.
			enableGeoLocationCheckbox.addItemListener(this::geoLocationStateChange);

			// cloneGeoObj starts as null and isEnabled() is called on it directly. It must be
			// assigned before jbInit runs whenever isHigherThan12_0 is true.
			if(cloneGeoObj.isEnabled()) {
				enableGeoLocationCheckbox.setEnabled(true);
				cbxGeoAction.setEnabled(true);
				btnGeoActionEdit.setEnabled(true);
				btnGeoActionAdd.setEnabled(true);
			} else {
				enableGeoLocationCheckbox.setEnabled(false);
				cbxGeoAction.setEnabled(false);
				btnGeoActionEdit.setEnabled(false);
				btnGeoActionAdd.setEnabled(false);
			}
			// The deny-page option is usable only while the geo checkbox is both enabled and
			// selected.
			enableGeoDenyPageCheckbox.setEnabled(enableGeoLocationCheckbox.isEnabled() && enableGeoLocationCheckbox.isSelected());
			enableGeoDenyPageCheckbox.setSelected(cloneObj.isShowGeoDenyPageEnabled());
			// The label depends on the starting selection: selected shows enableGeoDenyPageText,
			// unselected shows enableGeoDenyPageWithVerText. It is set only here.
			enableGeoDenyPageCheckbox.setText(
					enableGeoDenyPageCheckbox.isSelected()?
							enableGeoDenyPageText : enableGeoDenyPageWithVerText);
			// The deny-page checkbox shares the geo checkbox handler.
			enableGeoDenyPageCheckbox.addItemListener(this::geoLocationStateChange);
		}

		if(is114Mode) {
			pnlPolicyCont.add(ckbEnableIPS);
		}

        if(includeQuotaChkbox) {
        	pnlPolicyCont.add(ckbEnableQuota);
        }

        if(includeMobileSecurityChkbox) {
        	pnlPolicyCont.add(ckbEnableComplianceCheck);
        		// The drop option is indented 10 px under the compliance check, and both are shown
        		// only when includeMobileSecurityChkbox is set.
        		ckbEnableNonCompliantDrop.setBorder(new EmptyBorder(0, 10, 0, 0));
        		pnlPolicyCont.add(ckbEnableNonCompliantDrop);
        }

        // Tor blocking is offered only from 12.0 on.
        if(ConfigUtils.isOSCompat_12_0_plus(propManager)) {
        	pnlPolicyCont.add(ckbEnableTorBlocking);
        }

        JPanel pnlTmpProxyLabels = new JPanel(new BorderLayout(5, 0));
        lblProxy.setBorder(new EmptyBorder(0, 5, 0, 0));

        pnlTmpProxyLabels.add(lblProxy,     "West");
        pnlTmpProxyLabels.add(cbxProxy,     BorderLayout.CENTER);
        d = cbxProxy.getPreferredSize();
        cbxProxy.setPreferredSize(new Dimension(230, d.height));
        JPanel pnlPnlTmpLineLabels = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlPolicyCont.add(Box.createVerticalStrut(7));
        pnlPolicyCont.add(pnlPnlTmpLineLabels);
        pnlPnlTmpLineLabels.add(pnlTmpProxyLabels);
        pnlPnlTmpLineLabels.add(Box.createHorizontalStrut(11));
        pnlPnlTmpLineLabels.add(btnProxyEdit);
        pnlPnlTmpLineLabels.add(Box.createHorizontalStrut(3));
        pnlPnlTmpLineLabels.add(btnProxyClone);

        tbpCont.add(pnlPropertiesCont, propertiesTabLbl);
        VerticalFlowLayout vflTab2 = new VerticalFlowLayout();
        vflTab2.setHgap(0);
        vflTab2.setVgap(3);
        pnlPropertiesCont.setLayout(vflTab2);
        pnlPropertiesCont.setBorder(new EmptyBorder(6, 6, 5, 5));

        JPanel pnlTmpSrvPolicyType = new JPanel(new BorderLayout(7, 0));
        pnlPropertiesCont.add(pnlTmpSrvPolicyType);
        pnlTmpSrvPolicyType.add(lblService, "West");
        pnlTmpSrvPolicyType.add(lblServiceVal, "Center");

        scpServiceSettings.getViewport().add(tblServiceDetails, null);

        // Without those variants there is a single port table 76 high. With them, the plain port
        // table sits above a TLS port table, each 240x52.
        if(!showIMAPSRelatedInfo && !showPOP3SRelatedInfo && !showSMTPSRelatedInfo) {
        	pnlPropertiesCont.add(scpServiceSettings);
        	d = scpServiceSettings.getPreferredSize();
        	scpServiceSettings.setPreferredSize(new Dimension(d.width, 76));
        }
        else {
        	JPanel pnlTmpServiceSettings = new JPanel(new BorderLayout(20, 0));
        	pnlPropertiesCont.add(pnlTmpServiceSettings);

            JPanel pnlTmpCell10Settings = new JPanel(new BorderLayout(0, 5));
            pnlTmpServiceSettings.add(pnlTmpCell10Settings, "West");

            String colPort1 = null;
            String colPort2 = null;
        	if(showIMAPSRelatedInfo) {
                colPort1 = colIMAPPortTxt;
                colPort2 = colIMAPSPortTxt;
        	}
        	else if(showPOP3SRelatedInfo) {
                colPort1 = colPOP3PortTxt;
                colPort2 = colPOP3SPortTxt;
        	}
        	else {
                colPort1 = colSMTPPortTxt;
                colPort2 = colSMTPSPortTxt;
        	}

            scpServiceSettings.setPreferredSize(new Dimension(240, 52));
            tblServiceDetails.getColumnModel().getColumn(0).setHeaderValue(colPort1);
            // Changing a header value does not repaint the header by itself.
            tblServiceDetails.getTableHeader().repaint();

            scpTLSServiceSettings.setPreferredSize(new Dimension(240, 52));

            scpTLSServiceSettings.getViewport().setBackground(Color.white);

            scpTLSServiceSettings.getViewport().add(tblTLSServiceDetails, null);
            tblTLSServiceDetails.getColumnModel().getColumn(0).setHeaderValue(colPort2);
            tblTLSServiceDetails.getTableHeader().repaint();

            pnlTmpCell10Settings.add(scpServiceSettings, "North");
            pnlTmpCell10Settings.add(scpTLSServiceSettings, "West");
        }

        pnlPropertiesCont.add(Box.createVerticalStrut(2));
        JPanel pnlTmpSrvComments = new JPanel(new BorderLayout(0, 3));
        pnlPropertiesCont.add(pnlTmpSrvComments);
        pnlTmpSrvComments.add(lblServiceComment, "North");
        scpComment.getViewport().add(txtComment, null);
        txtComment.setMargin(new Insets(0, 3, 3, 3)); //leave some space around the comment text
        pnlTmpSrvComments.add(scpComment, "Center");
        d = scpComment.getPreferredSize();
        scpComment.setPreferredSize(new Dimension(d.width, 55));

		// This assumes propManager is a VPMPropertyManager. Any other IPropertyManager fails this
		// cast.
		if(((VPMPropertyManager) propManager).supportsPolicyTags()) {
			pnlPropertiesCont.add(Box.createVerticalStrut(7));
			JPanel tagPanel = new JPanel();
			tagPanel.setLayout(new GridBagLayout());
			pnlPropertiesCont.add(tagPanel);

			txtPolicyTags.setEditable(false);
			txtPolicyTags.setEditorKit(new HTMLEditorKit());

			Font defaultFont = UIManager.getFont("Label.font");
			// An HTML pane does not follow the look-and-feel label font, so the label font is
			// applied through CSS. With a 12-point Dialog font the rule reads "body { font-family:
			// Dialog; font-size: 12pt; }".
			String bodyRule = "body { font-family: " + defaultFont.getFamily() + "; " +
					"font-size: " + defaultFont.getSize() + "pt; }";
			((HTMLDocument) txtPolicyTags.getDocument()).getStyleSheet().addRule(bodyRule);
			JScrollPane tagScrollPane = new JScrollPane(txtPolicyTags);
			tagScrollPane.setPreferredSize(new Dimension((int) tagScrollPane.getPreferredSize().getWidth(), 45));
			tagPanel.add(lblPolicyTag, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
			// A gridwidth of 0 (REMAINDER) with weightx 1.0 lets the tag pane fill the row. Its
			// height is fixed at 45.
			tagPanel.add(tagScrollPane, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
			UIUtils.smallButton(btnPolicyTags);
			tagPanel.add(btnPolicyTags, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}

        pnlPropertiesCont.add(Box.createVerticalStrut(35));
        JPanel pnlTmpButtonLeft = new JPanel(new BorderLayout());
        pnlPropertiesCont.add(pnlTmpButtonLeft);
        pnlTmpButtonLeft.add(btnLogging, "West");
        UIUtils.smallButton(btnLogging);

        pnlPropertiesCont.add(Box.createVerticalStrut(7));
        
        pnlPropertiesCont.add(ckbAutoBlock);
        JPanel pnlPnl1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlPropertiesCont.add(pnlPnl1);
        pnlPnl1.add(ckbIdleTimeout);
        pnlPnl1.add(Box.createHorizontalStrut(11));
        pnlPnl1.add(spnIdleTimeout);
        pnlPnl1.add(Box.createHorizontalStrut(11));
        pnlPnl1.add(lblIdleTimeoutSecond);
        d = spnIdleTimeout.getPreferredSize();
        spnIdleTimeout.setPreferredSize(new Dimension(100, d.height));

        tbpCont.add(pnlAdvancedCont, advancedTabLbl);
        VerticalFlowLayout vfl3 = new VerticalFlowLayout();
        vfl3.setHgap(0);
        vfl3.setVgap(5);
        vfl3.setHorizontalFill(true);
        vfl3.setVerticalFill(true);
        pnlAdvancedCont.setLayout(vfl3);
        pnlAdvancedCont.setBorder(new EmptyBorder(6, 6, 5, 5));

        JPanel pnl8 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnl8.add(btnScheduleEdit);
        pnl8.add(Box.createHorizontalStrut(3));
        pnl8.add(btnScheduleNewOrClone);

        JPanel pnl9 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnl9.add(btnTrafficMgmtEdit);
        pnl9.add(Box.createHorizontalStrut(3));
        pnl9.add(btnTrafficMgmtNewOrClone);

        JPanel pnl10 = new JPanel(new SpringLayout());
        pnlAdvancedCont.add(pnl10);
        pnl10.add(lblSchedule);
        pnl10.add(cbxSchedule);
        pnl10.add(pnl8);
        pnl10.add(Box.createHorizontalGlue());
        // One row of four cells with 11 px horizontal and 5 px vertical padding. The glue in the
        // last cell takes the spare width, so the combo and buttons stay on the left.
        SpringUtilities.makeCompactGrid(pnl10, 1, 4, 0, 0, 11, 5);

        pnlTrafficMgmtOld = new JPanel(new SpringLayout());
        pnlAdvancedCont.add(pnlTrafficMgmtOld);
        pnlTrafficMgmtOld.add(lblTrafficMgmt);
        pnlTrafficMgmtOld.add(cbxTrafficMgmt);
        pnlTrafficMgmtOld.add(pnl9);
        pnlTrafficMgmtOld.add(Box.createHorizontalGlue());
        SpringUtilities.makeCompactGrid(pnlTrafficMgmtOld, 1, 4, 0, 0, 11, 5);

        d = cbxTrafficMgmt.getPreferredSize();
        cbxTrafficMgmt.setPreferredSize(new Dimension(150, d.height));
        cbxTrafficMgmt.setMaximumSize(new Dimension(150, d.height));

        d = cbxSchedule.getPreferredSize();
        cbxSchedule.setPreferredSize(new Dimension(150, d.height));
        cbxSchedule.setMaximumSize(new Dimension(150, d.height));

        lblSchedule.setHorizontalAlignment(SwingConstants.TRAILING);
        lblTrafficMgmt.setHorizontalAlignment(SwingConstants.TRAILING);
        // The schedule label is given the traffic-management label's width so both combos start at
        // the same x. Its height comes from d, which at this point is cbxSchedule's preferred
        // size.
        lblSchedule.setPreferredSize(new Dimension(lblTrafficMgmt.getPreferredSize().width, d.height));

        pnlTrafficMgmt = new JPanel(new BorderLayout());
        pnlTrafficMgmt.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(trafficManagementBorderTitle),
                BorderFactory.createEmptyBorder(0, 6, 5, 5))
        );
        JLabel lblTrafficMgmtLbl = new JLabel(trafficManagementConfigureLbl);
        pnlTrafficMgmt.add(lblTrafficMgmtLbl, "North");
        JPanel tmpPnl = new JPanel(new FlowLayout());
        tmpPnl.add(btnConfigureTrafficMgmt);
        pnlTrafficMgmt.add(tmpPnl, "Center");

        pnlAdvancedCont.add(pnlTrafficMgmt);

        pnlTrafficMgmtNew = createTrafficMgmtPanel();
        pnlAdvancedCont.add(pnlTrafficMgmtNew);

        // Called only after all three traffic management panels have been created and added.
        refreshTrafficMgmtComponent();
        JPanel connRatePanel = createConnectionRatePanel();
        pnlAdvancedCont.add(connRatePanel);

        JPanel pnl11 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlAdvancedCont.add(pnl11);
        pnl11.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(icmpErrorHandlingBorderTitle),
                BorderFactory.createEmptyBorder(0, 6, 5, 5))
        );
        pnl11.add(cbxICMP);
        pnl11.add(Box.createHorizontalStrut(11));
        pnl11.add(btnICMP);
        d = cbxICMP.getPreferredSize();
        cbxICMP.setPreferredSize(new Dimension(175, d.height));
        UIUtils.smallButton(btnICMP);

        pnlAdvancedCont.add(tbpAdvSub1);
        pnlAdvancedCont.add(Box.createVerticalGlue());

        tbpAdvSub1.add(pnlTabNAT, natTabLbl);
        VerticalFlowLayout vfl4 = new VerticalFlowLayout();
        vfl4.setHgap(0);
        vfl4.setVgap(3);
        pnlTabNAT.setLayout(vfl4);
        pnlTabNAT.setBorder(new EmptyBorder(3, 6, 5, 5));
        pnlTabNAT.add(lblNatDescr);
        pnlTabNAT.add(ckbOneToOneNAT);

        JPanel pnlTabNAT1 = new JPanel();
        pnlTabNAT.add(pnlTabNAT1);
        VerticalFlowLayout vfl5 = new VerticalFlowLayout();
        vfl5.setHgap(0);
        vfl5.setVgap(1);
        pnlTabNAT1.setLayout(vfl5);
        pnlTabNAT1.add(ckbDnat);

        // The two DNAT radios are mutually exclusive, and rdbDnatGlobal is preselected before the
        // listeners exist.
        ButtonGroup t1RadioButtonGroup = new ButtonGroup();

        t1RadioButtonGroup.add(rdbDnatGlobal);
        t1RadioButtonGroup.add(rdbDnatAllTraffic);

        JPanel tmpPnl1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlTabNAT1.add(tmpPnl1);
        tmpPnl1.setBorder(new EmptyBorder(0, 15, 0, 0));
        tmpPnl1.add(rdbDnatGlobal);

        JPanel tmpPnl2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlTabNAT1.add(tmpPnl2);
        tmpPnl2.setBorder(new EmptyBorder(0, 15, 0, 0));
        tmpPnl2.add(rdbDnatAllTraffic);

        JPanel tmpAllPnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlTabNAT1.add(tmpAllPnl);
        // The 35 px indent, against 15 px for the radios, nests the source IP option under the
        // all-traffic choice.
        tmpAllPnl.setBorder(new EmptyBorder(0, 35, 0 ,0));
        tmpAllPnl.add(ckbSpecifySrcDnatIP);
        tmpAllPnl.add(Box.createHorizontalStrut(11));
        tmpAllPnl.add(txtSrcDnatIP);
        d = txtSrcDnatIP.getPreferredSize();
        txtSrcDnatIP.setPreferredSize(new Dimension(130, d.height));

        String curSvcName = cloneObj.getService();
        // The H323-ALG and SIP-ALG services get the proxy QoS panel. Every other service,
        // including a null service name, gets the plain QoS panel.
        if (curSvcName != null && (curSvcName.equals("H323-ALG") || curSvcName.equals("SIP-ALG"))) {
            tbpAdvSub1.add(createProxyQoSPanel(), qosTabLbl);
        }
        else {
            tbpAdvSub1.add(createQoSPanel(), qosTabLbl);
        }

        tbpAdvSub1.add(pnlStickyConn, stickyConnectionTabLbl);
        // The source port tab is added only for 12.6 or later and only for services that
        // ConfigUtils says can use source ports.
        if(isHigherThan12_6 && ConfigUtils.canServiceSupportSourcePorts(propManager, curSvcName)) {
	        tbpAdvSub1.add(createSourcePortPanel(), sourcePortTabText);
        }

        VerticalFlowLayout vfl6 = new VerticalFlowLayout();
        vfl6.setHgap(0);
        vfl6.setVgap(5);
        pnlStickyConn.setLayout(vfl6);
        pnlStickyConn.setBorder(new EmptyBorder(6, 6, 5, 5));

        pnlStickyConn.add(lblStickyConnDescr);
        pnlStickyConn.add(ckbOverrideMultiWanSticky);

        JPanel tmpAllPnl2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlStickyConn.add(tmpAllPnl2);
        tmpAllPnl2.setBorder(new EmptyBorder(0, 20, 0, 0));
        tmpAllPnl2.add(ckbEnableSticky);
        tmpAllPnl2.add(Box.createHorizontalStrut(7));
        // Only the TimeInputPanel's time field and unit field are placed, inline after the sticky
        // checkbox. The panel itself is never added.
        tmpAllPnl2.add(pnlStickyTimeSetting.getTimeField());
        tmpAllPnl2.add(Box.createHorizontalStrut(5));
        tmpAllPnl2.add(pnlStickyTimeSetting.getUnitField());

        pnlStickyTimeSetting.getTimeField().setPreferredSize(new Dimension(60, pnlStickyTimeSetting.getTimeField().getPreferredSize().height));
        pnlStickyTimeSetting.getUnitField().setPreferredSize(new Dimension(80, pnlStickyTimeSetting.getUnitField().getPreferredSize().height));

        // This must run after the sub-tabs are added. On a 12.0+ template it removes the sticky
        // tab and hides the source DNAT IP fields. On an older template the whole sub-tab set is
        // removed.
        if (propManager.isTemplateMode()) {
            ((VPMPropertyManager) propManager).getTemplateMode();

            if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
                tbpAdvSub1.remove(pnlStickyConn);
                ckbSpecifySrcDnatIP.setVisible(false);
                txtSrcDnatIP.setVisible(false);
            }
            else {
                pnlAdvancedCont.remove(tbpAdvSub1);
            }
        }

        // All listeners are registered after the widgets get their starting values, for example
        // the rdbDnatGlobal selection above, so building the pane fires none of the handlers.
        cbxFirewallAction.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxFirewallAction_itemStateChanged(e);
            }
        });

        cbxProxy.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            cbxProxy_itemStateChanged(e);
        }
        });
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

        ckbAppAction.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });
        cbxAppAction.addItemListener(new ItemListener() {
           public void itemStateChanged(ItemEvent e) {
               try {
                   // Only SELECTED events are handled. A change of selection also fires DESELECTED
                   // for the old item, and without this check the work would run twice.
                   if (e.getStateChange() == ItemEvent.SELECTED) {
                      JComboBox combo = (JComboBox) e.getSource();
                      UIUtils.setEnabledEditButton(combo, btnAppActionEdit);
                      UIUtils.setEnabledEditButton(combo, btnAppActionClone);
                      UIUtils.setComboBoxForeground(combo);
                   }
               }
               catch (Throwable t) {
                   // Throwable is caught so a failure is logged and does not escape into the Swing
                   // event dispatch.
                   t.printStackTrace();
                   logger.error(t.getMessage(), t);
               }
           }
        });

        btnAppActionClone.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               try {
            	   CommonPropDialog appActionPropDlg = null;
            	   final boolean isClone = true;
                   AppActionObj selAppAction = (AppActionObj) cbxAppAction.getSelectedItem();
                   Container topLevelParent = getTopLevelAncestor();
                   // The pane's top-level window owns the dialog. Any top-level container that is
                   // not a Dialog is cast to Frame.
                   if (topLevelParent instanceof Dialog) {
                	   boolean reuseActionForClone  = true;
                       String selAppActionName = null;
                       if(selAppAction != null) {
                    	   selAppActionName = selAppAction.getName();
                       }
                       // A null, empty or "[None]" name counts as no action. The dialog then opens
                       // without a source action and with reuse turned off.
                       if(selAppActionName != null && !selAppActionName.equals("[None]") && !selAppActionName.equals("")) {
                           appActionPropDlg = new AppBlockingActionPropDialog((Dialog)topLevelParent, propManager, true, null, true, reuseActionForClone, selAppAction, isClone);
                       }
                       else {
        	               appActionPropDlg = new AppBlockingActionPropDialog((Dialog)topLevelParent, propManager, true, null, true, false, null, isClone);
                       }
                   }
                   else {
                	   boolean reuseActionForClone  = true;
                       String selAppActionName = null;
                       if(selAppAction != null) {
                    	   selAppActionName = selAppAction.getName();
                       }
                       if(selAppActionName != null && !selAppActionName.equals("[None]") && !selAppActionName.equals("")) {
                           appActionPropDlg = new AppBlockingActionPropDialog((Frame)topLevelParent, propManager, true, null, true, reuseActionForClone, selAppAction, isClone);
                       }
                       else {
        	               appActionPropDlg = new AppBlockingActionPropDialog((Frame)topLevelParent, propManager, true, null, true, false, null, isClone);
                       }
               }
                   if (appActionPropDlg != null) {
                       appActionPropDlg.snapToOffCenter(topLevelParent);
                       appActionPropDlg.setVisible(true);
                       // Only a return code of 0 refreshes the combo and the dependent states. Any
                       // other code leaves the pane unchanged.
                       if (appActionPropDlg.getReturnCode() == 0) {
                          String appActionName = "";
                          AppActionObj obj = (AppActionObj) appActionPropDlg.getUserObject();
                          if(obj != null) {
                        	  appActionName = obj.getName();
                          }
                          UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), appActionName);
                          ServiceIconPropPane.setEnabledTrafficMgmtEditButton(cbxAppAction, btnAppActionEdit);
                          guiComponentsState();
                          fireContentStatus(getContentState());
                      }
                  }
               }
    	       catch (Throwable t) {
    	           t.printStackTrace();
    	           logger.error(t.getMessage(), t);
    	           CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
    	       }
           }
        });

        btnAppActionEdit.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               try {
                  AppActionObj selAppAction = (AppActionObj)cbxAppAction.getSelectedItem();
                  // Editing requires a selected item. A "[None]" or empty name opens no dialog.
                  Assert.isTrue(selAppAction != null);
            	  String selAppActionName = selAppAction.getName();
                  if(selAppActionName != null && !selAppActionName.equals("[None]") && !selAppActionName.equals("")) {
                	  CommonPropDialog appActionPropDlg = null;
                	  final boolean isCloneStatusOfCallDlg = false;
                      Container topLevelParent = getTopLevelAncestor();
                      if (topLevelParent instanceof Dialog) {
                    	   boolean reuseActionForClone  = false;
                           appActionPropDlg = new AppBlockingActionPropDialog((Dialog)topLevelParent, propManager, true, null, false, reuseActionForClone, selAppAction, isCloneStatusOfCallDlg);
                      }
                      else {
                    	   boolean reuseActionForClone  = false;
                    	   appActionPropDlg = new AppBlockingActionPropDialog((Frame)topLevelParent, propManager, true, null, false, reuseActionForClone, selAppAction, isCloneStatusOfCallDlg);
                      }

                      if (appActionPropDlg != null) {
                          appActionPropDlg.snapToOffCenter(topLevelParent);
                          appActionPropDlg.setVisible(true);
                          if(appActionPropDlg.getReturnCode() == 0) {
                        	  String appActionName = "";
                              AppActionObj obj = (AppActionObj)appActionPropDlg.getUserObject();
                              if(obj != null) {
                            	  appActionName = obj.getName();
                              }
                              UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), appActionName);
                              ServiceIconPropPane.setEnabledTrafficMgmtEditButton(cbxAppAction, btnAppActionEdit);
                          }
                      }
                  }
              }
    	       catch (Throwable t) {
    	           t.printStackTrace();
    	           logger.error(t.getMessage(), t);
    	           CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
    	       }
           }
        });

		cbxGeoAction.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						JComboBox combo = (JComboBox) e.getSource();
						UIUtils.setEnabledEditButton(combo, btnGeoActionEdit);
						UIUtils.setEnabledEditButton(combo, btnGeoActionAdd);
						UIUtils.setComboBoxForeground(combo);
					}
				}
				catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		btnGeoActionAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					CommonPropDialog geoActionPropDlg = null;
					GeoActionUIObj geoActionObj = (GeoActionUIObj) cbxGeoAction.getSelectedItem();
					Container topLevelParent = getTopLevelAncestor();
					boolean reuseActionForClone  = true;
					boolean isLookUpAction = true;
					GEOActionObj selGeoActionObj = null;
					// The dialog gets a clone of the selected action, so the listed original is
					// not changed. With nothing selected it starts from a new GEOActionObj, and
					// when that name is null or empty no suffix is added.
					if(geoActionObj != null) {
						selGeoActionObj = geoActionObj.getGEOActionObj().clone();
					}
					else {
						selGeoActionObj = new GEOActionObj();
					}
					// The copy gets the first free "<name>.<n>", dropping any numeric suffix first
					String beforeName = selGeoActionObj.getName();
					if (beforeName != null && !beforeName.isEmpty()) {
						// Examples: "Block.2" loses its suffix and tries "Block.1" first; "Block"
						// has no dot, so the first try is also "Block.1"; in "a.b" the suffix is
						// not numeric, so it is kept and the first try is "a.b.1".
						int lastIndexOfDot = beforeName.lastIndexOf(".");
						int i = 1;
						if (lastIndexOfDot != -1) {
							String preName = beforeName.substring(0, lastIndexOfDot);
							String possibleNum = beforeName.substring(lastIndexOfDot + 1,
									beforeName.length());
							boolean isNum = true;
							try {
								// parseInt rejects an empty suffix and numbers outside int range,
								// so "Rule." keeps its trailing dot and the first try is
								// "Rule..1". A signed suffix such as "-1" parses and is dropped.
								Integer.parseInt(possibleNum);
							}	catch (Exception ex) {
								isNum = false;
							}
							if (isNum) {
								beforeName = preName;
							}
						}
						boolean found = true;
						// Counting restarts at 1 on every copy, so a gap is reused. If "Block.1"
						// is free and "Block.2" exists, a copy of "Block.2" is named "Block.1".
						while (found) {
							String nowName = beforeName + "." + i;
							found = geoActionAlreadyExistWithSameName(nowName);
							if(found) {
								i++;
								continue;
							}
							else {
								selGeoActionObj.setName(nowName);
								break;
							}
						}
					}
					boolean hasPermission = true;
					if(!propManager.isTemplateMode()) {
						int geoLiteStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_RED);
						// A feature status of 0 or more grants permission. A negative status still
						// opens the dialog, but without permission. In template mode no license is
						// checked and permission stays true.
						if(geoLiteStatus >= 0) {
						 hasPermission = true;
						}
						else {
							hasPermission = false;
						}
					}
					if (topLevelParent instanceof Dialog) {
						geoActionPropDlg = new GEOActionDialog((Dialog)topLevelParent, propManager, hasPermission, isLookUpAction, reuseActionForClone, cloneGeoObj,  selGeoActionObj);
					}
					else {
						geoActionPropDlg = new GEOActionDialog((Frame)topLevelParent, propManager, hasPermission, isLookUpAction, reuseActionForClone, cloneGeoObj,  selGeoActionObj);
					}
					if (geoActionPropDlg != null) {
						geoActionPropDlg.snapToOffCenter(topLevelParent);
						geoActionPropDlg.setVisible(true);
						if (geoActionPropDlg.getReturnCode() == 0) {
							GEOActionObj obj = (GEOActionObj) geoActionPropDlg.getUserObject();
							if(obj != null) {
								GeoActionUIObj actionUIObj = new GeoActionUIObj(obj);
								// The new action is appended and selected. Selecting it fires the
								// combo listener, which updates the edit and add buttons.
								cbxGeoAction.addItem(actionUIObj);
								cbxGeoAction.setSelectedItem(actionUIObj);
							}
							// After adding a geo action the dependent states are recomputed and
							// the content status is fired so the owner sees the change.
							guiComponentsState();
							fireContentStatus(getContentState());
						}
					}
				}
				catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
					CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
				}
			}
		});

		btnGeoActionEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					CommonPropDialog geoActionPropDlg = null;
					 GeoActionUIObj geoActionObj = (GeoActionUIObj) cbxGeoAction.getSelectedItem();
					Container topLevelParent = getTopLevelAncestor();
					boolean reuseActionForClone  = false;
					boolean isLookUpAction = true;
					boolean hasPermission = true;
					if(!propManager.isTemplateMode()) {
						int geoLiteStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_RED);
						if(geoLiteStatus >= 0) {
							hasPermission = true;
						}
						else {
							hasPermission = false;
						}
					}
					if (topLevelParent instanceof Dialog) {
						// This requires a selected item, because the selected wrapper is
						// dereferenced here. Unlike the add path, the dialog receives the listed
						// object itself rather than a copy.
						geoActionPropDlg = new GEOActionDialog((Dialog)topLevelParent, propManager, hasPermission, isLookUpAction, reuseActionForClone, cloneGeoObj,  geoActionObj.getGEOActionObj());
					}
					else {
						geoActionPropDlg = new GEOActionDialog((Frame)topLevelParent, propManager, hasPermission, isLookUpAction, reuseActionForClone, cloneGeoObj,  geoActionObj.getGEOActionObj());
					}
					if (geoActionPropDlg != null) {
						geoActionPropDlg.snapToOffCenter(topLevelParent);
						geoActionPropDlg.setVisible(true);
						// On acceptance the combo keeps its entries. Only the dependent states and
						// the content status are refreshed.
						if (geoActionPropDlg.getReturnCode() == 0) {
							guiComponentsState();
							fireContentStatus(getContentState());
						}
					}
				}
				catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
					CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
				}
			}
		});

        btnLogging.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnLogging_actionPerformed(e);
            }
        });
        ckbEnableService.addItemListener(new ItemListener() {
           public void itemStateChanged(ItemEvent e) {
               ckbEnableService_itemStateChanged(e);
           }
       });
        btnScheduleEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnScheduleEdit_actionPerformed(e);
            }
        });
        btnTrafficMgmtEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Each edit or new button passes its own combo and TrafficMgmtComp value (Old,
            	// Forward, Reserve), so the shared handlers know which row they serve.
            	TrafficMgmtComp servicePropPaneComp = TrafficMgmtComp.Old;
            	btnTrafficMgmtEdit_actionPerformed(e, cbxTrafficMgmt, servicePropPaneComp);
            }
        });

        btnTrafficMgmtNewOrClone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	TrafficMgmtComp servicePropPaneComp = TrafficMgmtComp.Old;
            	btnTrafficMgmtNewOrClone_actionPerformed(e, cbxTrafficMgmt, servicePropPaneComp);
            }
        });
        btnTrafficMgmtForwardEdit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TrafficMgmtComp servicePropPaneComp = TrafficMgmtComp.Forward;
				btnTrafficMgmtEdit_actionPerformed(e, cbxTrafficMgmtForward, servicePropPaneComp);
			}
		});
        btnTrafficMgmtForwardNewOrClone.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TrafficMgmtComp servicePropPaneComp = TrafficMgmtComp.Forward;
				btnTrafficMgmtNewOrClone_actionPerformed(e, cbxTrafficMgmtForward, servicePropPaneComp);
			}
		});
        btnTrafficMgmtReverseEdit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TrafficMgmtComp servicePropPaneComp = TrafficMgmtComp.Reserve;
				btnTrafficMgmtEdit_actionPerformed(e, cbxTrafficMgmtReverse, servicePropPaneComp);
			}
		});
        btnTrafficMgmtReverseNewOrClone.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TrafficMgmtComp servicePropPaneComp = TrafficMgmtComp.Reserve;
				btnTrafficMgmtNewOrClone_actionPerformed(e, cbxTrafficMgmtReverse, servicePropPaneComp);
			}
		});

        cbxTrafficMgmt.addItemListener(new ItemListener() {
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		// Each traffic combo passes the edit button of its own row.
        		cbxTrafficMgmt_itemStateChanged(e, btnTrafficMgmtEdit);
        	}
        });
        cbxTrafficMgmtForward.addItemListener(new ItemListener() {
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		cbxTrafficMgmt_itemStateChanged(e, btnTrafficMgmtForwardEdit);
        	}
        });
        cbxTrafficMgmtReverse.addItemListener(new ItemListener() {
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		cbxTrafficMgmt_itemStateChanged(e, btnTrafficMgmtReverseEdit);
        	}
        });

        cbxSchedule.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            cbxSchedule_itemStateChanged(e);
        }
        });
        btnScheduleNewOrClone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnScheduleNewOrClone_actionPerformed(e);
            }
        });
        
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
        // Because of the ButtonGroup, switching radios fires DESELECTED on one button and SELECTED
        // on the other, so both radio handlers run on each switch.
        rdbDnatGlobal.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            	rdbDnatGlobal_itemStateChanged(e);
            }
        });
        ckbSpecifySrcDnatIP.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	ckbSpecifySrcDnatIP_ActionListener();
            }
        });
        ckbDnat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	ckbDnat_actionPeroformed(e);
            }
        });
        rdbDnatAllTraffic.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            	rdbDnatAllTraffic_itemStateChanged(e);
            }
        });
        ckbOneToOneNAT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	ckbOneToOneNAT_actionPeroformed(e);
            }
        });

        // nested enable time out with spinner
        ckbIdleTimeout.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            ckbIdleTimeout_actionPerformed(e);
        }
        });
        // The item listener also fires on setSelected calls from code, while the action listener
        // above fires only on user clicks or doClick, so a click runs both handlers.
        ckbIdleTimeout.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            ckbIdleTimeout_itemStateChanged(e);
        }
        });

        lstFrom.addListSelectionListener(new ListSelectionListener() {
           public void valueChanged(ListSelectionEvent e) {
               lstFrom_valueChanged(e);
           }
        });
        btnFromAdd.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               btnFromAdd_actionPerformed(e);
           }
        });
        btnFromRemove.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               btnFromRemove_actionPerformed(e);
           }
        });
        lstTo.addListSelectionListener(new ListSelectionListener() {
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
        ckbRouteOutboundTraffic.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
        		ckbUsePolRouting_itemStateChanged(e);
            }
        });

        ckbTemplateSdWan.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
        		guiComponentsState();
            }
        });

        cbxPolRoutingIntf.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
                cbxPolRoutingIntf_itemStateChanged(e);
            }
        });
        ckbFailover.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
                ckbFailover_itemStateChanged(e);
            }
        });
        btnFailoverConf.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
                btnFailoverConf_actionPerformed(e);
            }
        });
        ckbEnableSticky.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
                ckbEnableSticky_itemStateChanged(e);
            }
        });

        ckbOverrideMultiWanSticky.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
        		ckbOverrideMultiWanSticky_itemStateChanged(e);
        	}
        });

        btnConfigureTrafficMgmt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnConfigureTrafficManagement_actionPerformed(e);
            }
        });

        ckbEnableComplianceCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                guiComponentsState();
            }
        });

        cbxTLSSupport.addItemListener(e -> {
            // Handles SELECTED only, so a change of TLS choice refreshes the states once rather
            // than twice.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
            }
        });
    }

    
    
    /**
     * Only SELECTED is handled, because changing the combo box also fires DESELECTED for the
     * previous item. Policy-based routing is refused unless multi-WAN is enabled or a VIF exists.
     */
    private void doRoutingAction(ItemEvent ie) {
	    	if( ie.getStateChange() != ItemEvent.SELECTED ) {
	    		return;
	    	}
	    	
	    	String selectedItem = (String) routingComboBox.getSelectedItem();
	    	if( policyBasedRoutingText.equals(selectedItem) && !this.multiWanEnabled && !hasVif() ) {
	    		// The error and the switch back to SD-WAN routing are deferred, so the selection
	    		// is not changed again while this item event is still being delivered.
	    		SwingUtilities.invokeLater( 
	    			new Runnable() { 
		    			public void run() { 
		    				UtilDialog.error(getTopLevelAncestor(), 
		    						invalidPolicyBasedRoutingMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			    			routingComboBox.setSelectedItem(sdWanBasedRoutingText);
		    			} 
	    			}
	    		);
	    		return;
	        }
	    	// Card names must equal the combo box item strings, since the selected text is used as
	    	// the card key.
	    	CardLayout routingCardLayout = (CardLayout) routingCardPanel.getLayout();
	    	routingCardLayout.show( routingCardPanel, selectedItem );   		
    }

    
	private void doAddCloneAction(ActionEvent ae) {
    	String selectedAction = (String) sdWanActionComboBox.getSelectedItem();

		ActionEntry actionEntry = null;
    	if (selectedAction == null) {
    		// With nothing selected, the new action is named from "ACTION" with the ".new" suffix,
    		// and jitter, loss and latency are all set to -1.
    		String defaultName = getNewActionName("ACTION", sdWanActionNameSet, ".new");
			SdWanActionObj sdWanActionObj = new SdWanActionObj(defaultName);
			sdWanActionObj.setJitter(-1);
			sdWanActionObj.setLoss(-1);
			sdWanActionObj.setLatency(-1);
			actionEntry = new ActionEntry(sdWanActionObj, "");
		} else {
			String newName = getNewActionName(selectedAction, sdWanActionNameSet, ".clone");
			// Every name in the combo box needs an entry in sdWanActionMap. The clone gets an
			// unused name before the dialog opens.
			SdWanActionObj sdWanActionObj = (SdWanActionObj) sdWanActionMap.get(selectedAction).clone();
			sdWanActionObj.setName(newName);
			actionEntry = new ActionEntry(sdWanActionObj, "");
		}
		SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
		LinkMonitorObj[] linkMonitors = sysParams.getMonitorDConfObj().getLinkMonitors();
        List<SdWanActionWrapper> sdWanActionWrapperList = new ArrayList<>();
        for (LinkMonitorObj linkMonitor : linkMonitors) {
            SdWanActionWrapper sdWanActionWrapper = new SdWanActionWrapper(linkMonitor.getTargetList(), linkMonitor.getIntfName(), false, true, linkMonitor.isInternal());
            sdWanActionWrapperList.add(sdWanActionWrapper);
            // Monitored interface names are added to sdWanActionNameSet, which is also passed to
            // the dialog.
            sdWanActionNameSet.add(sdWanActionWrapper.getInterfaceName());
        }
        sdWanActionWrapperList.addAll(getAllInterfaces());
		// Only the first wrapper for each interface name is kept. Link-monitor wrappers carry
		// target lists and are added first, so they win over the plain interface entries.
		HashSet<String> interfaceNameSet = new HashSet<>();
		 // remove duplicates
		sdWanActionWrapperList = sdWanActionWrapperList.stream()
								.filter(w -> interfaceNameSet.add(w.getInterfaceName()))
								.collect(Collectors.toList());
		
		SdWanAddEditDialog dialog = null;
		Container popup = getTopLevelAncestor();
		if (popup instanceof Dialog) {
			dialog = new SdWanAddEditDialog((Dialog)popup, propManager, sdWanActionWrapperList, sdWanActionNameSet, actionEntry, true);
		} else {
			dialog = new SdWanAddEditDialog((Frame)popup, propManager, sdWanActionWrapperList, sdWanActionNameSet, actionEntry, true);
		}
		// In template mode the dialog gets 20 extra pixels of height. The width is always 640.
		int templateFix = propManager.isTemplateMode()? 20 : 0;
		dialog.setSize(640, (int)dialog.getSize().getHeight() + templateFix);
		dialog.snapToCenter(popup);

		dialog.setVisible(true);
		// A non-zero return code leaves the map, the list and the combo box untouched.
		if (dialog.getReturnCode() != 0) {
        	return;
        }
		ActionEntry userObject = (ActionEntry) dialog.getUserObject();
		sdWanActionMap.put(userObject.getActionObject().getName(), userObject.getActionObject());
		sdWanActionNameSet.add(userObject.getActionObject().getName());
		sdWanActionList.add(userObject.getActionObject().getName());
		sdWanActionComboBox.setSelectedItem(userObject.getActionObject().getName());
		// Clearing the prototype lets the combo box size itself from its items, including the new
		// name.
		sdWanActionComboBox.setPrototypeDisplayValue(null);
		propManager.putProp(userObject.getActionObject());
	}

	
	private void doEditAction(ActionEvent ae) {
		String selectedAction = (String) sdWanActionComboBox.getSelectedItem();
		// Editing needs a selected action. Without one, the error is shown and focus returns to
		// the combo box.
		if (selectedAction == null) {
			UtilDialog.error(getTopLevelAncestor(), missingSdWanActionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        	sdWanActionComboBox.requestFocus();
        	return;
		}
		SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
		LinkMonitorObj[] linkMonitors = sysParams.getMonitorDConfObj().getLinkMonitors();
        List<SdWanActionWrapper> sdWanActionWrapperList = new ArrayList<>();
        for (LinkMonitorObj linkMonitor : linkMonitors) {
            SdWanActionWrapper sdWanActionWrapper = new SdWanActionWrapper(linkMonitor.getTargetList(), linkMonitor.getIntfName(), linkMonitor.isVif(), true, linkMonitor.isInternal());
            sdWanActionWrapperList.add(sdWanActionWrapper);
            sdWanActionNameSet.add(sdWanActionWrapper.getInterfaceName());
        }
        sdWanActionWrapperList.addAll(getAllInterfaces());
        // sort by interface name
        Set<SdWanActionWrapper> sortedTreeSet = new TreeSet<SdWanActionWrapper>(new Comparator<SdWanActionWrapper>() {
    		@Override
			public int compare(SdWanActionWrapper w1, SdWanActionWrapper w2) {
				return w1.getInterfaceName().compareTo(w2.getInterfaceName());
			}
   		   });
        sortedTreeSet.addAll(sdWanActionWrapperList);
        sdWanActionWrapperList.clear();
        sdWanActionWrapperList.addAll( Arrays.asList(sortedTreeSet.toArray(new SdWanActionWrapper[0])) ) ;
		
		SdWanActionObj sdWanActionObj = sdWanActionMap.get(selectedAction);
		ActionEntry actionEntry = new ActionEntry(sdWanActionObj, "");
		Container topLevel = getTopLevelAncestor();
		SdWanAddEditDialog dialog = null;
		if (topLevel instanceof Dialog) {
			dialog = new SdWanAddEditDialog((Dialog)topLevel, propManager, sdWanActionWrapperList, sdWanActionNameSet, actionEntry, false);
		} else {
			dialog = new SdWanAddEditDialog((Frame)topLevel, propManager, sdWanActionWrapperList, sdWanActionNameSet, actionEntry, false);
		}
		int templateFix = propManager.isTemplateMode()? 20 : 0;
		dialog.setSize(640, (int)dialog.getSize().getHeight() + templateFix);
		dialog.snapToCenter(topLevel);
		dialog.setVisible(true);
		int result = dialog.getReturnCode();
		if (result != 0) {
			return;
		}
		ActionEntry userObject = (ActionEntry) dialog.getUserObject();
		// The edited object is stored under the key that was selected, and its current name is
		// added to the name set.
		sdWanActionMap.put(selectedAction, userObject.getActionObject());
		sdWanActionNameSet.add(userObject.getActionObject().getName());
	}

	
	// Appends the suffix, then a "-n" counter, until the name is not yet taken
	private String getNewActionName(String baseName, Set<String> allActionNames, String suffix) { 
		// With base "ACTION" and suffix ".new" this yields "ACTION.new", then "ACTION.new-1",
		// "ACTION.new-2" and so on. A base that already holds the suffix starts at "-1", and
		// "X.clone-3" becomes "X.clone-4". If the text after the last "-" is not a number, "-1" is
		// appended, so "a-b.clone" becomes "a-b.clone-1". The result never equals baseName, and
		// the set is only read.
		String actionName = baseName;
		boolean keepTrying = true;
		int counter = 1;
		while (keepTrying) {
			if (actionName.contains(suffix)) {
				int idx = actionName.lastIndexOf("-");
				if( idx == -1 ) {
					actionName += "-" + counter;
				} else {
					try {
						int seq = Integer.parseInt(actionName.substring(idx + 1));
						actionName = actionName.substring(0, idx + 1) + (seq + 1);
					} catch (NumberFormatException e) {
						actionName += "-1";
					}
				}
					
			} else {
				actionName += suffix;
			}
			keepTrying = allActionNames.contains(actionName); 
		}
		return actionName;
	}

	
	/**
	 * Each item yields one wrapper, so an interface with several items appears several times, and
	 * callers remove duplicates by name. Items of type "BOVPN Interface Group" get the VIF flag,
	 * and every target list starts empty.
	 */
	private List<SdWanActionWrapper> getAllInterfaces() {
		List<SdWanActionWrapper> result = new ArrayList<>();
		for (InterfaceObj obj : ConfigUtils.getAllExternalAndBovpnVifInterfaceObjs(propManager)) {
			for (InterfaceObj.Item item : obj.getItems()) {
				ArrayList targetList = new ArrayList<>();
				if (item.getType().equals("BOVPN Interface Group")) {
					SdWanActionWrapper wrapper = new SdWanActionWrapper(targetList, obj.getName(), true, false, false);
					result.add(wrapper);
				} else {
					SdWanActionWrapper wrapper = new SdWanActionWrapper(targetList, obj.getName(), false, false, false);
					result.add(wrapper);
				}
			}
		}
		return result;
	}

	/**
	 * This is an exact, case-sensitive match on GEO action names. cloneGeoObj must be non-null.
	 */
	private boolean geoActionAlreadyExistWithSameName(String geoActionName) {
		boolean exist = false;
		for(int i=0 ; i< cloneGeoObj.getGeoActionList().size(); i++)  {
			if( geoActionName.equals(((GEOActionObj) cloneGeoObj.getGeoActionList().get(i)).getName()) ) {
				exist = true;
				break;
			}
		}
		return exist;
	}

    
    /**
     * sourcePortListModel must be set before this runs. The radio buttons start from
     * sourcePortFilteringEnabled.
     */
    private JPanel createSourcePortPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        applyRadioButtonGroup.add(applyAllRadioButton);
        applyRadioButtonGroup.add(applySpecifiedRadioButton);

        JPanel applyPanel = new JPanel(new GridBagLayout());
        applyPanel.add(applyAllRadioButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        applyPanel.add(applySpecifiedRadioButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
        
        if (sourcePortFilteringEnabled) {
            applySpecifiedRadioButton.setSelected(true);
        } else {
            applyAllRadioButton.setSelected(true);
        }
        
        sourcePortJList.setModel(sourcePortListModel);
        JScrollPane portScrollPanel = new JScrollPane(sourcePortJList);
        sourcePortJList.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        sourcePortJList.setVisibleRowCount(5);
        sourcePortJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The labels are reapplied so the buttons show the static texts as they stand when the
        // panel is built.
        addSourcePortButton.setText(addBtn);
        editSourcePortButton.setText(editBtn);
        removeSourcePortButton.setText(removeBtn);


        JPanel portButtonPanel = new JPanel(new GridBagLayout());
        // The list spans four rows beside three buttons, so it can grow taller than the button
        // column.
        portButtonPanel.add(portScrollPanel, new GridBagConstraints(0, 0, 1, 4, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 3, 5), 0, 0));
        portButtonPanel.add(addSourcePortButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        portButtonPanel.add(editSourcePortButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        portButtonPanel.add(removeSourcePortButton, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        panel.add(applyPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        panel.add(portButtonPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 0), 0, 0));
        // This strut takes all extra width and the vertical strut below takes all extra height,
        // which keeps the content at the top left.
        panel.add(Box.createHorizontalStrut(5), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        panel.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 3, 0), 0, 0));


        // Choosing all ports turns filtering off and empties both the saved list and the shown
        // list.
        applyAllRadioButton.addActionListener(actionEvent -> {
                    guiComponentsState();
                    cloneObj.setSourcePortFilterEnable(applySpecifiedRadioButton.isSelected());
                    cloneObj.setSourcePortFilterList(Collections.emptyList());
                    ((DefaultListModel) sourcePortJList.getModel()).removeAllElements();
                });
        applySpecifiedRadioButton.addActionListener(actionEvent -> {
			guiComponentsState();
            cloneObj.setSourcePortFilterEnable(applySpecifiedRadioButton.isSelected());
		});

        sourcePortJList.addListSelectionListener(actionEvent -> guiComponentsState());

        addSourcePortButton.addActionListener(actionEvent -> showAddOrEditSourcePort("", cloneObj.getSourcePortFilterList()));

        // Removal goes by index in the shown list and by value in the saved list.
        removeSourcePortButton.addActionListener(actionEvent -> {
            int index = sourcePortJList.getSelectedIndex();
            String port = sourcePortJList.getSelectedValue();
            if (index != -1) {
                ((DefaultListModel) sourcePortJList.getModel()).remove(index);
            }
			// switch back to all ports once the list is empty
            if (sourcePortJList.getModel().getSize() == 0) {
				applyAllRadioButton.setSelected(true);
			}

            cloneObj.getSourcePortFilterList().remove(port);
            guiComponentsState();
        });

        editSourcePortButton.addActionListener(actionEvent -> {
			int index = sourcePortJList.getSelectedIndex();
            // Edit works only when a port is selected, while add starts from an empty string.
            if (index != -1) {
            	String item =(String)sourcePortListModel.getElementAt(index);
                showAddOrEditSourcePort(item, cloneObj.getSourcePortFilterList());
            }
		});

        return panel;
    }

    // Return code 0 means confirmed, 2 means cancelled
    private class AddOrEditSourcePortDialog extends JDialog {
    	
        /**
         * Stays -1 if the window is closed from its frame, since DISPOSE_ON_CLOSE sets no code.
         * That case is then treated like a cancel.
         */
        private int returnCode = -1;

    	public AddOrEditSourcePortDialog(Dialog parent, String title, boolean modal) {
			super(parent, title, modal);
		}
    	
        public int getReturnCode() {
			return returnCode;
		}

        public void setReturnCode(int returnCode) {
			this.returnCode = returnCode;
		}
    }

    private void showAddOrEditSourcePort(String currentValue, List<String> allValues) {
        // An empty currentValue means add mode. Any other text is the existing entry being edited.
        boolean updateMode = !currentValue.isEmpty();

        final JButton okButton = new JButton(ServiceIconPropPane.okButtonText);
        String[] rangePorts = null;
        boolean isRangePort = false;
        // Spinners are bounded to the port range 0 to 65535, step 1, so no out-of-range number can
        // reach the value string.
        final JSpinner singleport = new IntSpinner(0, 0, 65535, 1);
        final JSpinner startRangePort = new IntSpinner(0, 0, 65535, 1);
        final JSpinner endRangePort = new IntSpinner(0, 0, 65535, 1);
        String title;
        
        if (updateMode) {
            title = MessageFormat.format(ServiceIconPropPane.editTitleText, currentValue);
            // "8080" splits into one part and counts as a single port. "1000-2000" splits into two
            // parts and counts as a range.
            rangePorts = currentValue.split("-");
            isRangePort = (rangePorts.length > 1);
        } else {
            title = ServiceIconPropPane.addTitleText;
        }

        this.typeLabel.setText(ServiceIconPropPane.typeText);
        this.sourcePortLabel.setText(ServiceIconPropPane.sourcePortText);
        this.startPortLabel.setText(ServiceIconPropPane.startRangeText);
        this.endPortLabel.setText(ServiceIconPropPane.endRangeText);
        this.anyLabel.setText(ServiceIconPropPane.anyText);

        ((JSpinner.DefaultEditor) singleport.getEditor()).getTextField().setColumns(6);
        ((JSpinner.DefaultEditor) startRangePort.getEditor()).getTextField().setColumns(6);
        ((JSpinner.DefaultEditor) endRangePort.getEditor()).getTextField().setColumns(6);
        
        String[] elements = {ServiceIconPropPane.singlePortText, ServiceIconPropPane.portRangeText};
        typeSourcePortCombobox.setModel(new DefaultComboBoxModel<>(elements));

        final JPanel typePanel = new JPanel(new GridBagLayout());
        typePanel.add(this.typeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        typePanel.add(this.typeSourcePortCombobox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

        // One row with any number of columns gives OK and Cancel equal widths and a 5-pixel gap.
        final JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 0));
        buttonPanel.add(okButton);
        buttonPanel.add(this.cancelAddSourcePortButton);

        
        final JPanel normalPortRangePanel = new JPanel(new GridBagLayout());
        final JPanel singlePortRangePanel = new JPanel(new GridBagLayout());
        final JPanel typePortRangePanel = new JPanel(new CardLayout());
        // Card names must equal the combo items exactly. The first card added is shown first,
        // which matches the combo's default first item.
        typePortRangePanel.add(normalPortRangePanel, ServiceIconPropPane.singlePortText);
        typePortRangePanel.add(singlePortRangePanel, ServiceIconPropPane.portRangeText);

        normalPortRangePanel.add(this.sourcePortLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        normalPortRangePanel.add(singleport, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        normalPortRangePanel.add(this.anyLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        normalPortRangePanel.add(Box.createHorizontalGlue(), new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        normalPortRangePanel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        singlePortRangePanel.add(this.startPortLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 3, 0), 0, 0));
        singlePortRangePanel.add(startRangePort, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 3, 0), 0, 0));
        singlePortRangePanel.add(this.endPortLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        singlePortRangePanel.add(endRangePort, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 0, 0));
        singlePortRangePanel.add(Box.createHorizontalGlue(), new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 0), 0, 0));

        final JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(typePanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        panel.add(Box.createHorizontalGlue(), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        panel.add(typePortRangePanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 3, 0), 0, 0));
        panel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 3, 0), 0, 0));
        panel.add(Box.createHorizontalGlue(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 0), 0, 0));
        panel.add(buttonPanel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 3, 0), 0, 0));

        Container window = getTopLevelAncestor();
        // The top-level ancestor is cast to Dialog, so this pane must sit inside a Dialog when the
        // method runs; any other window type throws ClassCastException here.
        final AddOrEditSourcePortDialog dialog = new AddOrEditSourcePortDialog((Dialog) window, title, true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Container content = dialog.getContentPane();
        content.add(panel, BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(this);

        // This listener is added before the edit-mode setSelectedItem below so that selecting the
        // range item also flips the card. Card names are the combo item texts, so the item can be
        // passed straight to show().
        typeSourcePortCombobox.addItemListener(e -> {
                                                    CardLayout layout = (CardLayout) typePortRangePanel.getLayout();
                                                    layout.show(typePortRangePanel, (String) e.getItem());
                                               });
        
        KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
        AbstractAction escapeAction =  new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent event) {
                dialog.setReturnCode(2);
                dialog.dispose();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape cancel wherever focus is inside the dialog, not only
        // when the panel itself has focus.
        panel.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(stroke, "ESCAPE");
        panel.getActionMap().put("ESCAPE", escapeAction);
        cancelAddSourcePortButton.addActionListener(e -> {
                                                            dialog.setReturnCode(2);
                                                            dialog.dispose();
                                                    });
        okButton.addActionListener(e -> {
									        String value;
									
									        if (ServiceIconPropPane.portRangeText.equals(typeSourcePortCombobox.getSelectedItem())) {
									            // A range is stored as "start-end", for example 1000
									            // and 2000 give "1000-2000". This is the same form
									            // that split("-") parses back in edit mode.
									            value = startRangePort.getValue() +
									                    "-" + endRangePort.getValue();
									        }
									        else {
									            value = String.valueOf(singleport.getValue());
									        }
									
									        // An unchanged value closes the dialog as cancelled
									        // (code 2), so nothing is written. It also stops an
									        // edited entry from matching itself in allValues when
									        // allValues holds it.
									        if (currentValue.equals(value)) {
									            dialog.setReturnCode(2);
									            dialog.dispose();
									        }
									        else if (allValues.contains(value)) {
									            JOptionPane.showMessageDialog(dialog, ServiceIconPropPane.portValuesAlreadExistText, ServiceIconPropPane.errorText, JOptionPane.ERROR_MESSAGE);
									            return;
									        }
									        else {
									            if (ServiceIconPropPane.portRangeText.equals(typeSourcePortCombobox.getSelectedItem())) {
									                // Start must be strictly below end. An equal pair
									                // such as 80 and 80 is rejected, so a range string
									                // never names a single port.
									                if (((Integer) startRangePort.getValue()).intValue() >= ((Integer) endRangePort.getValue()).intValue()) {
									                    JOptionPane.showMessageDialog(dialog, ServiceIconPropPane.portValuesIncorrectText, ServiceIconPropPane.errorText, JOptionPane.ERROR_MESSAGE);
														return;
														
									                } else {
									                    dialog.setReturnCode(0);
									                    dialog.dispose();
									                }
									            } else {
									                dialog.setReturnCode(0);
									                dialog.dispose();
									            }
									        }
									   });

        if (updateMode) {
            if (isRangePort) {
                typeSourcePortCombobox.setSelectedItem(ServiceIconPropPane.portRangeText);
                // The stored value must be "N" or "N-M" with numeric parts, or parseInt throws
                // NumberFormatException. Parts after the second are ignored.
                startRangePort.setValue(Integer.parseInt(rangePorts[0]));
                endRangePort.setValue(Integer.parseInt(rangePorts[1]));
            }
            else {
                singleport.setValue(Integer.parseInt(rangePorts[0]));
            }
        }
        // Enter triggers OK through the default button, so it goes through the same validation.
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.setVisible(true);
        // Only an explicit OK (code 0) goes on to change the list or the clone object.
        if (dialog.getReturnCode() != 0) {
            return;
        }
        
        // When the specific-ports option is not selected, the filter is disabled and emptied even
        // after OK. The value just entered is dropped.
        if (applySpecifiedRadioButton.isSelected()) {
			 // The spinners and combo still hold what the user confirmed, so the value is rebuilt
			 // from them the same way the OK handler built it.
			 String value;
			
				if (ServiceIconPropPane.portRangeText.equals(typeSourcePortCombobox.getSelectedItem())) {
				    value = startRangePort.getValue() + "-" + endRangePort.getValue();
				}
				else {
				    value = String.valueOf(singleport.getValue());
				}

				if (!currentValue.isEmpty()) {
				    // Edit mode replaces the entry at the list's current selection. The selection
				    // must still point at the entry whose text was passed in as currentValue.
				    sourcePortListModel.setElementAt(value, sourcePortJList.getSelectedIndex());
				}
				else {
					sourcePortListModel.addElement(value);
				}
				
			cloneObj.setSourcePortFilterEnable(true);
			// The whole model is copied into a new list of strings. Objects.toString(obj, null)
			// keeps any null element as null instead of the text "null".
			List<String> filterList = Arrays.stream(sourcePortListModel.toArray())
										    .map(obj->Objects.toString(obj, null))
										    .collect(Collectors.toList());
			cloneObj.setSourcePortFilterList(filterList);
        } else {
	        cloneObj.setSourcePortFilterEnable(false);
	        cloneObj.setSourcePortFilterList(new ArrayList<>());
        }
    }

    private JPanel createProxyQoSPanel() {
        ckbQoSMarking.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                boolean checked = ckbQoSMarking.isSelected();

                cbxQoSType.setEnabled(checked);
                cbxMarkingMethod.setEnabled(checked);
                // The priority value boxes are enabled only while the override box is checked and
                // the second marking method (index 1) is selected.
                cbxAudioPriorityValue.setEnabled(checked && cbxMarkingMethod.getSelectedIndex() == 1);
                cbxVideoPriorityValue.setEnabled(checked && cbxMarkingMethod.getSelectedIndex() == 1);
                cbxDataPriorityValue.setEnabled(checked && cbxMarkingMethod.getSelectedIndex() == 1);
            }
        });

        cbxMarkingMethod.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cbxAudioPriorityValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
                cbxVideoPriorityValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
                cbxDataPriorityValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
            }
        });

        cbxQoSType.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int selected = cbxQoSType.getSelectedIndex();
                // Re-selecting the current type keeps the user's chosen values. Only a real change
                // of type reloads the lists and resets them.
                if (selected != lastSelectedQoSType) {
                    // Index 0 loads the DSCP values. Every other index loads the IP precedence
                    // values.
                    if (selected + 1 == 1) { // On selection of DSCP
                        cbxAudioPriorityValue.removeAllItems();
                        cbxVideoPriorityValue.removeAllItems();
                        cbxDataPriorityValue.removeAllItems();
                        for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_DSCP.length; i++) {
                            cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                            cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                            cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                        }
                    } else { // On selection of IP Precedence
                        cbxAudioPriorityValue.removeAllItems();
                        cbxVideoPriorityValue.removeAllItems();
                        cbxDataPriorityValue.removeAllItems();
                        for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; i++) {
                            cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                            cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                            cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                        }
                    }
                    // Resetting to the first entry assumes both value arrays are non-empty; an
                    // empty array makes setSelectedIndex(0) throw.
                    cbxAudioPriorityValue.setSelectedIndex(0);
                    cbxVideoPriorityValue.setSelectedIndex(0);
                    cbxDataPriorityValue.setSelectedIndex(0);
                }
                lastSelectedQoSType = selected;
            }
        });

        JPanel pnlSetting = new JPanel();
        pnlSetting.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 30));
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints1.ipadx = 0;
        gridBagConstraints1.ipady = 0;

        pnlSetting.setLayout(gridBagLayout1);
        gridBagConstraints1.weightx = 0.0;
        // Each label takes a RELATIVE cell and each box takes the REMAINDER cell, which gives two
        // columns per row. The zero-weight labels keep their width, and the boxes take the extra
        // width.
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        pnlSetting.add(lblQoSType, gridBagConstraints1);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        pnlSetting.add(cbxQoSType, gridBagConstraints1);
        gridBagConstraints1.weightx = 0.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        pnlSetting.add(lblMarkingMethod, gridBagConstraints1);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        pnlSetting.add(cbxMarkingMethod, gridBagConstraints1);
        gridBagConstraints1.weightx = 0.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        pnlSetting.add(lblMarkAudio, gridBagConstraints1);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        pnlSetting.add(cbxAudioPriorityValue, gridBagConstraints1);
        gridBagConstraints1.weightx = 0.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        pnlSetting.add(lblMarkVideo, gridBagConstraints1);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        pnlSetting.add(cbxVideoPriorityValue, gridBagConstraints1);
        gridBagConstraints1.weightx = 0.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        pnlSetting.add(lblMarkData, gridBagConstraints1);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        pnlSetting.add(cbxDataPriorityValue, gridBagConstraints1);

        // This strut is the only row with vertical weight, so it absorbs spare height and keeps
        // the rows packed at the top.
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        pnlSetting.add(Box.createVerticalStrut(5), gridBagConstraints1);
        JPanel pnlQoSSetting = new JPanel(new BorderLayout(5, 5));
        pnlQoSSetting.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
        pnlQoSSetting.add(ckbQoSMarking, BorderLayout.NORTH);
        pnlQoSSetting.add(pnlSetting, BorderLayout.CENTER);
        return pnlQoSSetting;
    }

  /**
   * Create QoS Marking Panel
   * 
   * @return QoS Marking Panel
   */
  private JPanel createQoSPanel() {
    // Override per interface settings is selected or not
    ckbQoSMarking.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent ae) {
        boolean selected = ckbQoSMarking.isSelected();

        // Only enable if overriding per interface settings is selected
        cbxQoSType.setEnabled(selected);
        cbxMarkingMethod.setEnabled(selected);
        // The marking value is editable only when overriding is on and marking method index 1 is
        // chosen.
        cbxMarkingValue.setEnabled(selected && (cbxMarkingMethod.getSelectedIndex() == 1));
        cbxPriorityType.setEnabled(selected);
        // (index + 1) == 1 holds only for index 0, so the priority value is editable only for the
        // first priority type.
        cbxPriorityValue.setEnabled(selected && ((cbxPriorityType.getSelectedIndex() + 1) == 1));
      }
    });

    // Marking method
    cbxMarkingMethod.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent ae) {
        // This checks only the method, not the override checkbox.
        cbxMarkingValue.setEnabled((cbxMarkingMethod.getSelectedIndex() == 1));
      }
    });

    // Priority type
    cbxPriorityType.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent ae) {
        // This checks only the priority type, not the override checkbox.
        cbxPriorityValue.setEnabled((cbxPriorityType.getSelectedIndex() == 0));
      }
    });

    // QoS Type
    cbxQoSType.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent ae) {
        int type = cbxQoSType.getSelectedIndex();

        // Update marking value if QoS type change
        if (type != lastSelectedQoSType) {
          // Index 0 loads the DSCP values and any other index loads the IP Precedence values.
          if ((type + 1) == 1) {
            cbxMarkingValue.removeAllItems();
            for (int loop = 0; loop < QoSMarkingObj.MARKING_VALUES_DSCP.length; loop++) {
              cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[loop]);
            }
          } else {
            cbxMarkingValue.removeAllItems();
            for (int loop = 0; loop < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; loop++) {
              cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[loop]);
            }
          }
          // The old index may not exist in the new list, so selection returns to the first entry.
          // Both value arrays must be non-empty for this call to succeed.
          cbxMarkingValue.setSelectedIndex(0);
        }

        lastSelectedQoSType = type;
      }
    });

    JPanel pnlQoSCont = new JPanel();
    pnlQoSCont.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 30));
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(5, 5, 5, 5);
    c.ipadx = 0;
    c.ipady = 0;

    pnlQoSCont.setLayout(gridbag);
    c.weightx = 0;
    // RELATIVE puts the label next to last and REMAINDER ends the row, so each label and combo
    // pair forms one row.
    c.gridwidth = GridBagConstraints.RELATIVE;
    pnlQoSCont.add(lblQoSType, c);
    c.weightx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    pnlQoSCont.add(cbxQoSType, c);

    c.weightx = 0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    pnlQoSCont.add(lblMarkingMethod, c);
    c.weightx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    pnlQoSCont.add(cbxMarkingMethod, c);

    c.weightx = 0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    pnlQoSCont.add(lblMarkingValue, c);
    c.weightx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    pnlQoSCont.add(cbxMarkingValue, c);

    c.weightx = 0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    pnlQoSCont.add(lblPriorityType, c);
    c.weightx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    pnlQoSCont.add(cbxPriorityType, c);

    c.weightx = 0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    pnlQoSCont.add(lblPriorityValue, c);
    c.weightx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    pnlQoSCont.add(cbxPriorityValue, c);

    // The strut takes all extra vertical space, which keeps the rows packed at the top.
    c.weighty = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    pnlQoSCont.add(Box.createVerticalStrut(5), c);

    JPanel pnlQoS = new JPanel(new BorderLayout(5, 5));
    pnlQoS.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
    pnlQoS.add(ckbQoSMarking, BorderLayout.NORTH);
    pnlQoS.add(pnlQoSCont, BorderLayout.CENTER);
    return pnlQoS;
  }

  private void initialize() {
    // The table is not focusable, so tab traversal skips it.
    tblServiceDetails.setFocusable(false);

    // Visibility is reset first because only the Any From Firebox branch hides the reject combo.
    cbxFirewallRejectAction.setVisible(true);
    // Policy names are matched exactly and case-sensitively. getName() must not be null here, or
    // this throws before any model is set.
    if (cloneObj.getName().equals("Unhandled External Packet")) {
      // The combo index does not mean the same action for every policy: here index 0 is Blocked,
      // while in the general list index 0 is Allowed. Code that reads the selected index must use
      // the model that was set for this policy.
      String[] actionTypes = new String[] { ServiceIconPropPane.FIREWALL_ACTION_BLOCKED_LABEL, ServiceIconPropPane.FIREWALL_ACTION_REJECTED_LABEL };
      cbxFirewallAction.setModel(new DefaultComboBoxModel(actionTypes));
    } else if (cloneObj.getName().equals("Unhandled Internal Packet")) {
      String[] actionTypes = new String[] { ServiceIconPropPane.FIREWALL_ACTION_BLOCKED_LABEL, ServiceIconPropPane.FIREWALL_ACTION_REJECTED_LABEL };
      cbxFirewallAction.setModel(new DefaultComboBoxModel(actionTypes));
    } else if (cloneObj.getName().equals("Any From Firebox")) {
      String[] actionTypes = new String[] { ServiceIconPropPane.FIREWALL_ACTION_ALLOWED_LABEL };
      cbxFirewallAction.setModel(new DefaultComboBoxModel(actionTypes));
      cbxFirewallRejectAction.setVisible(false);
    } else {
      String[] firewallActions = new String[] { ServiceIconPropPane.FIREWALL_ACTION_ALLOWED_LABEL, ServiceIconPropPane.FIREWALL_ACTION_BLOCKED_LABEL,
          ServiceIconPropPane.FIREWALL_ACTION_REJECTED_LABEL };
      cbxFirewallAction.setModel(new DefaultComboBoxModel(firewallActions));
    }

    String[] rejectTypes = new String[] { ServiceIconPropPane.REJECT_ACTION_TCP_RST_LABEL, ServiceIconPropPane.REJECT_ACTION_ICMP_PORT_LABEL,
        ServiceIconPropPane.REJECT_ACTION_ICMP_PROTOCOL_LABEL, ServiceIconPropPane.REJECT_ACTION_ICMP_NETWORK_LABEL, ServiceIconPropPane.REJECT_ACTION_ICMP_HOST_LABEL };
    cbxFirewallRejectAction.setModel(new DefaultComboBoxModel(rejectTypes));

    String[] icmpTypes = new String[] { ServiceIconPropPane.ICMP_USE_GLOBAL_SETTING_LABEL, ServiceIconPropPane.ICMP_SPECIFY_SETTING_LABEL };
    cbxICMP.setModel(new DefaultComboBoxModel(icmpTypes));

    // only show policy routing, sticky and failover options in multi-wan
    // or bovpn vif tunnel enabled firewall
    pnlToPolRouting.setVisible(multiWanEnabled || hasVif());

    // The option order sets each option's index in the combo.
    String[] tlsOptions = new String[] { ServiceIconPropPane.tlsSettingDisabled, ServiceIconPropPane.tlsSettingEnabled, ServiceIconPropPane.tlsSettingRequired };

    cbxTLSSupport.setModel(new DefaultComboBoxModel(tlsOptions));

    // changedUpdate reports only attribute changes, so only inserts and removals refresh the
    // content state.
    DocumentListener docListner = new DocumentListener() {
      public void changedUpdate(final DocumentEvent de) {
      }

      public void insertUpdate(final DocumentEvent de) {
        fireContentStatus(getContentState());
      }

      public void removeUpdate(final DocumentEvent de) {
        fireContentStatus(getContentState());
      }
    };

    // Only the name field drives the content state; edits to the comment do not fire it.
    txtName.getDocument().addDocumentListener(docListner);

    // Removing the TAB binding stops the pane from inserting a tab character. The key listener
    // below moves focus on instead.
    txtComment.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "none");
    txtComment.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(final KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.VK_TAB) {
          txtComment.transferFocus();
        } // end if ( keyEvent.getKeyCode() == KeyEvent.VK_TAB )
      } // end of keyPressed
    });

    /* We should have to add key listener to source or list but not the removeBtn */
    lstFrom.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(final KeyEvent keyEvent) {
        try {
          if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
            // The null event means the remove handler must not read its event. Any Throwable is
            // logged here so that it does not escape the key dispatch.
            btnFromRemove_actionPerformed(null);
          }
        } catch (Throwable t) {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
        }

      } // end of keyPressed
    });

    lstTo.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(final KeyEvent keyEvent) {
        try {
          if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
            btnToRemove_actionPerformed(null);
          }

        } catch (Throwable t) {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
        }
      } // end of keyPressed
    });

    /* A double click on a single user defined entry opens its editor. */
    MouseAdapter mouseListener = new MouseAdapter() {
      public void mouseClicked(final MouseEvent e) {
        if (e.getClickCount() == 2) {
          if (!(e.getSource() instanceof JList)) {
            return;
          }

          // Only a double click on exactly one user-defined, non-template entry opens an editor.
          Object[] obj = (( JList) e.getSource()).getSelectedValuesList().toArray();
          if (obj == null || obj.length != 1) {
            return;
          }

          if (!(obj[0] instanceof IconAddrJList.ListEntry)) {
            return;
          }

          IconAddrJList.ListEntry entry = ( IconAddrJList.ListEntry) obj[0];

          if (entry.isPredefinedEntry()) {
            return;
          }

          if (entry.isTemplateEntry()) {
            return;
          }

          // Aliases can be edited from either list, but SNAT objects only from lstTo.
          if (entry.getUserObj() instanceof WFSAddrAliasName) {
            editUserDefinedAlias(( ( WFSAddrAliasName) entry.getUserObj() ).getValue());
          } else if (e.getSource() == lstTo) {
            if (!supportsUserDefSnat) {
              // Without user-defined SNAT support, every non-alias entry in the To list goes to
              // the older handler.
              handleEditSnatNatOrServerLoadSharing_old();
            } else {
              // A single selection is guaranteed above, so this is that row. The lookup in
              // allEntries assumes the array is in the same order as the list rows.
              int index = lstTo.getSelectedIndex();
              WFSAddr[] allEntries = lstTo.getAllEntries();

              // Server load sharing entries are named by their user object, while static NAT
              // entries are read from allEntries at the selected row.
              if (entry.getUserObj() instanceof WFSAddrServerLoadSharingObj) {
                editUserDefinedSnatObj( ( ( WFSAddrServerLoadSharingObj) entry.getUserObj() ).getName(), index);
              } else if (allEntries[index] instanceof WFSAddrStaticNatObj) {
                editUserDefinedSnatObj( ( ( WFSAddrStaticNatObj) allEntries[index] ).getName(), index);
              }
            }
          }
        }
      }
    };

    /* We should have to add listener to source or list but not the addBtn */
    lstFrom.addMouseListener(mouseListener);
    lstTo.addMouseListener(mouseListener);

    ActionListener editActionListener = new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        // check what is to be edited - that is to be found out based on which edit button the user has pressed.
        // if the button that the user has pressed does not correspond to the object of the list (either to or from)
        // do nothing.
        Object[] obj = null;
        // Any source other than btnFromEdit is treated as the To list, so this listener must only
        // be attached to the two edit buttons.
        if (e.getSource() == btnFromEdit)
          obj = lstFrom.getSelectedValuesList().toArray();
        else
          obj = lstTo.getSelectedValuesList().toArray();

        if (obj == null || obj.length != 1) {
          return;
        }

        if (!(obj[0] instanceof IconAddrJList.ListEntry)) {
          return;
        }

        IconAddrJList.ListEntry entry = ( IconAddrJList.ListEntry) obj[0];

        if (entry.isPredefinedEntry()) {
          return;
        }

        if (entry.isTemplateEntry())
        {
          return;
        }

        if (entry.getUserObj() instanceof WFSAddrAliasName) {
          editUserDefinedAlias(( ( WFSAddrAliasName) entry.getUserObj() ).getValue());
        } else if (e.getSource() == btnToEdit) {
          if (!supportsUserDefSnat) {
            handleEditSnatNatOrServerLoadSharing_old();
          } else {
            // The index and allEntries must line up row for row with lstTo, because a static NAT
            // name is read from allEntries at this index.
            int index = lstTo.getSelectedIndex();
            WFSAddr[] allEntries = lstTo.getAllEntries();

            // server load sharing entries are edited by their user object, static NAT ones by the list entry
            if (entry.getUserObj() instanceof WFSAddrServerLoadSharingObj) {
              editUserDefinedSnatObj( ( ( WFSAddrServerLoadSharingObj) entry.getUserObj() ).getName(), index);
            } else if (allEntries[index] instanceof WFSAddrStaticNatObj) {
              editUserDefinedSnatObj( ( ( WFSAddrStaticNatObj) allEntries[index] ).getName(), index);
            }
          }
        }
      }
    };

    btnFromEdit.addActionListener(editActionListener);
    btnToEdit.addActionListener(editActionListener);

    btnPolicyTags.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent event) {
        btnPolicyTags_actionPerformed(event);
      }
    });

    /*
     * If multi-wan is enabled and it's a Reserved Branch Office VPN Policy, disable the
     * following: - Override Multi-WAN Sticky Connection Settings - Enable sticky connection, - Use
     * Policy Based routing - Treat this policy as a failover policy - Configure to Failover Settings
     */
    if (multiWanEnabled && isReservedBovpnPolicy) {
      // Each option is both disabled and deselected, so none stays switched on while it cannot be
      // changed. The routing interface combo is only disabled and keeps its selection.
      ckbOverrideMultiWanSticky.setEnabled(false);
      ckbOverrideMultiWanSticky.setSelected(false);
      ckbEnableSticky.setEnabled(false);
      ckbEnableSticky.setSelected(false);
      ckbRouteOutboundTraffic.setEnabled(false);
      ckbRouteOutboundTraffic.setSelected(false);
      cbxPolRoutingIntf.setEnabled(false);
      ckbFailover.setEnabled(false);
      ckbFailover.setSelected(false);
      btnFailoverConf.setEnabled(false);
    }
  }

  private void initializeState() {
    if (!multiWanEnabled) {
      // The sticky connection tab is removed when multi-WAN is off, and also when the load balance
      // algorithm is 2. If no load-balance property is found, the tab stays.
      tbpAdvSub1.remove(pnlStickyConn);
    } else {
      GlobalLoadBalanceObj prop = ( GlobalLoadBalanceObj) propManager.getProp("load-balance", "LBIG");
      // hide sticky settings for load balance algorithm 2
      if (prop != null && prop.getAlgorithm() == 2)
        tbpAdvSub1.remove(pnlStickyConn);
    }

    // Component states are set after logging, and content status is fired last so that it reflects
    // the final state of the components.
    initialLoggingSetting();
    guiComponentsState();
    fireContentStatus(getContentState());

    // Focus is requested later on the event thread, after the pane has been shown. In new mode the
    // name is fully selected so typing replaces it.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (newMode) {
          txtName.selectAll();
        } else {
          pnlPolicyCont.requestFocusInWindow();
        }
      }
    });
  }

  private boolean hasVif() {
    // This is true when the configuration holds at least one BOVPN VIF interface object.
    return ( ConfigUtils.getAllBovpnVifInterfaceObjs(propManager).size() > 0 );
  }

    /**
     * Fills every control from cloneObj and its wrappers. cloneObj, clonedPolWrapperObj,
     * polRoutUI, cloneGeoObj, propManager and the QoS marking object must be non-null here, or
     * this throws NullPointerException. The order matters: routing selections made early are
     * overridden at the end, and the firewall value mapped near the top also drives auto-block.
     */
    private void populateValues()
    {
        txtName.setText(cloneObj.getName());
        ckbEnableService.setSelected(cloneObj.isEnabled());
        // The service name fills the first placeholder of the label pattern.
        MessageFormat formatter = new MessageFormat(connectionsAreLbl);
        Object[] args = new Object[] { cloneObj.getService()};
        String connectionsText = formatter.format(args);
        lblFirewallAction.setText(connectionsText);
        lblServiceVal.setText(cloneObj.getService());

        // TLS support is only set for POP3S, IMAPS or SMTPS
        if (this.showIMAPSRelatedInfo || this.showPOP3SRelatedInfo || this.showSMTPSRelatedInfo)
        {
            String tlsSetting = cloneObj.getTLSSetting();
            // Any value other than these two, including null, is shown as disabled.
            if("TLS_ENABLED".equals(tlsSetting))
            {
                this.cbxTLSSupport.setSelectedItem(tlsSettingEnabled);
            }
            else if("TLS_REQUIRED".equals(tlsSetting))
            {
                this.cbxTLSSupport.setSelectedItem(tlsSettingRequired);
            }
            else
            {
                this.cbxTLSSupport.setSelectedItem(tlsSettingDisabled);
            }
        }

        String firewall = cloneObj.getFirewall();
        if (firewall != null && firewall.equals("Proxy"))
        {
            firewall = "Allow"; // a proxy policy is shown as Allow
        }
        cbxFirewallAction.setSelectedItem(toFirewallActionLabel(firewall));

        String firewallRejectAction = cloneObj.getFirewallRejectAction();
        cbxFirewallRejectAction.setSelectedItem(toFirewallRejectActionLabel(firewallRejectAction));

        WFSAddr[] tmpFromAddrs = clonedPolWrapperObj.getTmpFromAddrs();
        ArrayList fromList = new ArrayList();
        for (int i = 0; i < tmpFromAddrs.length; i++)
        {
            fromList.add(tmpFromAddrs[i]);
        }
        // An empty address list gets the default entry, but only when a default exists; otherwise
        // it stays empty.
        if (fromList.size() == 0)
        {
            WFSAddr addr = defaultFrom(); // initialize empty default values
            if (addr != null)
                fromList.add(addr);
        }

        minAddrList(fromList);
        updateAddrListEntries(lstFrom, fromList);

        WFSAddr[] tmpToAddrs = clonedPolWrapperObj.getTmpToAddrs();
        ArrayList toList = new ArrayList();
        for (int i = 0; i < tmpToAddrs.length; i++)
        {
            toList.add(tmpToAddrs[i]);
        }
        if (toList.size() == 0)
        {
            WFSAddr addr = defaultTo(); // initialize empty default values
            if (addr != null)
                toList.add(addr);
        }
        minAddrList(toList);
        updateAddrListEntries(lstTo, toList);

        // Template mode only mirrors whether an SD-WAN action exists; outside template mode an
        // SD-WAN action forces policy-based routing on.
        boolean hasSdWanAction = cloneObj.getSdWanAction() != null;
        ckbTemplateSdWan.setSelected(false);
        if(propManager.isTemplateMode()) {
            ckbTemplateSdWan.setSelected(hasSdWanAction);
        } else {
            if(hasSdWanAction) {
                ckbRouteOutboundTraffic.setSelected(true);
            } else if (multiWanEnabled || hasVif()) {
                // Algorithm 0 keeps routing off; any other value turns it on, except for a
                // reserved BOVPN policy while multi-WAN is enabled.
                if (polRoutUI.getAlgorithm() == 0) {
                    ckbRouteOutboundTraffic.setSelected(false);
                } else {
                    ckbRouteOutboundTraffic.setSelected(!multiWanEnabled || !isReservedBovpnPolicy);
                }
                int selectedEntryCount = polRoutUI.selectedEntryCount();
                // Failover is checked only when more than one routing entry is selected, e.g. 2
                // entries checks it and 1 leaves it clear.
                ckbFailover.setSelected(selectedEntryCount > 1);
                routingComboBox.setSelectedItem(policyBasedRoutingText);
            }
        }

        // A null primary interface is passed on as "".
        String primaryIntfName = polRoutUI.primaryIntfName();
        if (primaryIntfName == null)
            primaryIntfName = "";
        UIUtils.setComboBoxEntries(cbxPolRoutingIntf, polRoutUI.allIntfs(), primaryIntfName);

        String settingsName = "";
        ServiceObj serviceObj = (ServiceObj) propManager.getProp("service", cloneObj.getService());
        if (serviceObj != null)
        {
            ArrayList settingsDetails = ServiceObj.getSettingsDetails(propManager, serviceObj.getName());
            ArrayList detailsList = new ArrayList();
            ArrayList tlsDetailsList = new ArrayList();

            // TLS ports and plain ports go to separate tables.
            for(ServiceSettingsDetailsTable.TableEntry entry : (ArrayList<ServiceSettingsDetailsTable.TableEntry>) settingsDetails)
            {
                if(entry.isTLSPort())
                {
                    tlsDetailsList.add(entry);
                }
                else
                {
                    detailsList.add(entry);
                }
            }
            this.tblServiceDetails.setEntriesList(detailsList);
            this.tblTLSServiceDetails.setEntriesList(tlsDetailsList);
        }

        txtComment.setText(cloneObj.getDescr());
        // Caret set to 0 so the view opens at the start of the text.
        txtComment.setCaretPosition(0);

        txtPolicyTags.setText(PolicyTagListUI.getPolicyTagListUI(propManager, cloneObj).toHtmlString());
        txtPolicyTags.setCaretPosition(0);

        // A null or empty proxy falls back to the default action for the type of the first offered
        // proxy action, or to "" when none are offered.
        ProxyActionObj objs[] = proxyActionEntries(cloneObj.getService());
        String proxy = cloneObj.getProxy();
        if (proxy == null || proxy.isEmpty())
        {
            if (objs != null && objs.length > 0)
                proxy = ConfigUtils.getDefaultProxyActionName(propManager, objs[0].getType());
            else
                proxy = "";
        }
        UIUtils.setComboBoxEntries(cbxProxy, objs, proxy, true);
        UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
        UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);
        UIUtils.setComboBoxForeground(cbxProxy);

        String appAction = cloneObj.getAppAction();
        if (appAction == null)
            appAction = "";
        // The checkbox is selected only when an action name is present.
        ckbAppAction.setSelected(!appAction.equals(""));
        UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), appAction);
        UIUtils.setComboBoxForeground(cbxAppAction);

        String geoAction = cloneObj.getGeoAction();
        if (geoAction == null)
            geoAction = "";
        this.enableGeoLocationCheckbox.setSelected(!geoAction.equals(""));
        GeoActionUIObj selectedGeoObj = null;
        // The combo entry is chosen by exact name match. When no action matches, the combo's
        // selection is left unchanged.
        for(int i = 0; i < cloneGeoObj.getGeoActionList().size(); i++)
        {
            GeoActionUIObj geoUiObj = new GeoActionUIObj((GEOActionObj)cloneGeoObj.getGeoActionList().get(i));
            cbxGeoAction.addItem(geoUiObj);
            if(geoUiObj.getGEOActionObj().getName().equals(geoAction))
            {
                selectedGeoObj = geoUiObj;
            }
        }
        if(selectedGeoObj != null)
        {
            cbxGeoAction.setSelectedItem(selectedGeoObj);
        }
        UIUtils.setComboBoxForeground(cbxGeoAction);

        this.enableGeoDenyPageCheckbox.setSelected(cloneObj.isShowGeoDenyPageEnabled());
        // The label text follows the checkbox state at load time: the plain text when checked, the
        // variant when not.
        this.enableGeoDenyPageCheckbox.setText(enableGeoDenyPageCheckbox.isSelected() ? enableGeoDenyPageText : enableGeoDenyPageWithVerText);

        ckbEnableIPS.setSelected(cloneObj.isIpsMonitorEnabled());

        if (includeQuotaChkbox)
        {
            // A null flag is shown as unchecked rather than unboxed.
            if(cloneObj.isQuotaEnabled() != null)
            {
                ckbEnableQuota.setSelected(cloneObj.isQuotaEnabled());
            }
            else
            {
                ckbEnableQuota.setSelected(false);
            }
        }

        ckbEnableTorBlocking.setSelected(cloneObj.isTorBlockEnabled());
        if(includeMobileSecurityChkbox)
        {
            if(cloneObj.isComplianceCheckEnable() != null)
            {
                ckbEnableComplianceCheck.setSelected(cloneObj.isComplianceCheckEnable());
            }
            else
            {
                ckbEnableComplianceCheck.setSelected(false);
            }
            if(cloneObj.isNonCompliantDropEnable() != null)
            {
                ckbEnableNonCompliantDrop.setSelected(cloneObj.isNonCompliantDropEnable());
            }
            else
            {
                ckbEnableNonCompliantDrop.setSelected(false);
            }
        }

        ckbOneToOneNAT.setSelected(cloneObj.getApplyOneToOneNatRules());

        // the dynamic NAT checkbox is selected when either of the two
        // dynamic NAT options applies to the policy's traffic
        ckbDnat.setSelected(cloneObj.getApplyGlobalDnat() || cloneObj.getApplyDnat());
        rdbDnatAllTraffic.setSelected(cloneObj.getApplyDnat());
        rdbDnatGlobal.setSelected(cloneObj.getApplyGlobalDnat());

        // An empty result is treated as "no source IP", which clears both the checkbox and the
        // field.
        String srcDnatIp = UIUtils.nonZeroIP(cloneObj.getDnatSrcIP());
        if (srcDnatIp.equals(""))
        {
            ckbSpecifySrcDnatIP.setSelected(false);
            txtSrcDnatIP.setText("");
        }
        else
        {
            ckbSpecifySrcDnatIP.setSelected(true);
            txtSrcDnatIP.setText(srcDnatIp);
        }

        setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), cloneObj.getTrafficMgmt(), true);
        setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), cloneObj.getForwardTrafficMgmt(), true);
        setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), cloneObj.getReverseTrafficMgmt(), true);

        UIUtils.setComboBoxEntries(cbxSchedule, scheduleEntries(), cloneObj.getSchedule());
        UIUtils.setComboBoxForeground(cbxSchedule);
        boolean autoBlockEnabled = false;
        // This tests the mapped value, so a Proxy policy (shown as Allow) never starts with
        // auto-block checked. Auto-block is read only for Block or Reject.
        if ("Block".equals(firewall) || "Reject".equals(firewall))
        {
            autoBlockEnabled = cloneObj.isAutoBlockSite();
        }
        ckbAutoBlock.setSelected(autoBlockEnabled);

        // populate connection rate
        Vector vector = new Vector();
        vector.add(NO_LIMIT_LABEL);
        vector.add(CUSTOM_LABEL);
        cbxConnRate.setModel(new DefaultComboBoxModel(vector));

        int connectionRate = cloneObj.getConnectionRate();
        // A zero or negative rate means no limit. The hidden spinner keeps whatever value it held
        // before.
        if (connectionRate <= 0)
        {
            cbxConnRate.setSelectedItem(NO_LIMIT_LABEL);
            spnConnRate.setVisible(false);
        }
        else
        {
            cbxConnRate.setSelectedItem(CUSTOM_LABEL);
            spnConnRate.setValue(connectionRate);
            spnConnRate.setVisible(true);
        }

        // cache the alarm object
        clonedAlarmObj = null;
        String connectionRateAlarm = cloneObj.getConnectionRateAlarm();
        if (connectionRateAlarm != null && !connectionRateAlarm.equals(""))
        {
            ckbEnableAlarm.setSelected(true);
            AlarmActionObj alarmObj = (AlarmActionObj) propManager.getProp("alarm-action", connectionRateAlarm);
            if (alarmObj != null)
                clonedAlarmObj = (AlarmActionObj) alarmObj.clone();
        }
        else
        {
            ckbEnableAlarm.setSelected(false);
        }
        // A missing alarm name, or a name with no stored alarm, yields a new POLICY-type alarm
        // with IP blocking off. After this point clonedAlarmObj is never null.
        if (clonedAlarmObj == null)
        {
            clonedAlarmObj = new AlarmActionObj("", "Created by Policy Manager", false);
            clonedAlarmObj.setType("POLICY");
            clonedAlarmObj.setBlkIpEnable(false);
        }

        // populate ICMP error handling
        ICMPErrorHandlingObj icmp = cloneObj.getIcmp();
        // Index 0 means the policy has no ICMP object of its own. A fresh object is cached so that
        // switching to index 1 later has one to edit.
        if (icmp == null)
        {
            cbxICMP.setSelectedIndex(0);
            cacheIcmpObj = new ICMPErrorHandlingObj();
        }
        else
        {
            cbxICMP.setSelectedIndex(1);
            cacheIcmpObj = icmp;
        }

        // idle timeout
        int idleTimeout = cloneObj.getIdleTimeout();
        // Zero means no custom idle timeout. The spinner then keeps its current value.
        if (idleTimeout == 0)
        {
            ckbIdleTimeout.setSelected(false);
        }
        else
        {
            ckbIdleTimeout.setSelected(true);
            spnIdleTimeout.setValue(idleTimeout);
        }

        // H323 ALG/SIP ALG
        int algOverride = 0;
        String service = cloneObj.getService();
        if (service != null)
        {
            // These two services, matched case-insensitively, change how the marking method and
            // value controls are set below.
            if (service.equalsIgnoreCase("H323-ALG") || service.equalsIgnoreCase("SIP-ALG"))
            {
                algOverride = 1;
            }
        }

        // Set QoS Marking type
        QoSMarkingObj qoSMarkingObj = cloneObj.getQoSMarkingObj();
        // Marking counts as on only when both the marking field and the priority method are
        // non-zero. The type index is field minus 1, so field 2 selects index 1.
        ckbQoSMarking.setSelected(qoSMarkingObj.getMarkingField() != 0 && qoSMarkingObj.getPriorityMethod() != 0);
        if (ckbQoSMarking.isSelected())
        {
            cbxQoSType.setSelectedIndex(qoSMarkingObj.getMarkingField() - 1);
        }
        else
        {
            cbxQoSType.setSelectedIndex(0);
        }

        // Marking method 1 with value 0 is shown at index 2, except for the ALG services, which
        // keep index 1.
        if (qoSMarkingObj.getMarkingMethod() == 1 && qoSMarkingObj.getMarkingValue() == 0 && algOverride == 0)
        {
            cbxMarkingMethod.setSelectedIndex(2);
        }
        else
        {
            cbxMarkingMethod.setSelectedIndex(qoSMarkingObj.getMarkingMethod());
        }

        // Fields 0 and 1 use the DSCP list, where each stored value is turned into a list index
        // through dscpValueStrMap. A value missing from the map unboxes null and throws. The other
        // fields use the IP precedence list, where the stored value is the index itself.
        if (qoSMarkingObj.getMarkingField() == 1 || qoSMarkingObj.getMarkingField() == 0)
        {
            // Lists are cleared first so that repeated loads do not pile up duplicate entries.
            cbxMarkingValue.removeAllItems();
            cbxAudioPriorityValue.removeAllItems();
            cbxVideoPriorityValue.removeAllItems();
            cbxDataPriorityValue.removeAllItems();

            for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_DSCP.length; i++)
            {
                cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
            }
            cbxMarkingValue.setSelectedIndex((Integer) QoSMarkingObj.dscpValueStrMap.get(qoSMarkingObj.getMarkingValue()));
            cbxAudioPriorityValue.setSelectedIndex((Integer) QoSMarkingObj.dscpValueStrMap.get(qoSMarkingObj.getAudioPriorityValue()));
            cbxVideoPriorityValue.setSelectedIndex((Integer) QoSMarkingObj.dscpValueStrMap.get(qoSMarkingObj.getVideoPriorityValue()));
            cbxDataPriorityValue.setSelectedIndex((Integer) QoSMarkingObj.dscpValueStrMap.get(qoSMarkingObj.getDataPriorityValue()));
        }
        else
        {
            cbxMarkingValue.removeAllItems();
            cbxAudioPriorityValue.removeAllItems();
            cbxVideoPriorityValue.removeAllItems();
            cbxDataPriorityValue.removeAllItems();
            for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; i++)
            {
                cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
            }
            cbxMarkingValue.setSelectedIndex(qoSMarkingObj.getMarkingValue());
            cbxAudioPriorityValue.setSelectedIndex(qoSMarkingObj.getAudioPriorityValue());
            cbxVideoPriorityValue.setSelectedIndex(qoSMarkingObj.getVideoPriorityValue());
            cbxDataPriorityValue.setSelectedIndex(qoSMarkingObj.getDataPriorityValue());
        }

        // H323 ALG/SIP ALG
        if (algOverride == 0)
        {
            // For ALG services the enabled state of the marking value is left as it is.
            cbxMarkingValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
        }

        if (ckbQoSMarking.isSelected())
        {
            // The priority type index is the method minus 1, matching the type index above.
            cbxPriorityType.setSelectedIndex(qoSMarkingObj.getPriorityMethod() - 1);
        }
        else
        {
            cbxPriorityType.setSelectedIndex(0);
        }
        cbxPriorityValue.setSelectedIndex(qoSMarkingObj.getPriorityValue());

        // The sticky time is reset to 180 seconds first, so a value from an earlier load does not
        // show through when the timer is off or global settings apply.
        pnlStickyTimeSetting.setTimeInLargestUnit(180, TimeInputPanel.SECONDS);

        if (multiWanEnabled)
        {
            // With global sticky settings in use, both overrides are cleared. Otherwise sticky is
            // on only for a timer greater than 0.
            if (cloneObj.getUseGlobalStickyConnSettings())
            {
                ckbOverrideMultiWanSticky.setSelected(false);
                ckbEnableSticky.setSelected(false);
            }
            else
            {
                ckbOverrideMultiWanSticky.setSelected(true);

                boolean stickyEnabled = cloneObj.getPolicyStickyTimer() > 0;
                ckbEnableSticky.setSelected(stickyEnabled);
                if (stickyEnabled)
                {
                    pnlStickyTimeSetting.setTimeInLargestUnit(cloneObj.getPolicyStickyTimer(), TimeInputPanel.SECONDS);
                }
            }
        }

        // routing selection
        String routingLabel = (polWrapperObj.getPolicyObj().getSdWanAction() == null) ? sdWanBasedRoutingText : policyBasedRoutingText;
        ((CardLayout) routingCardPanel.getLayout()).show(routingCardPanel, routingLabel);
        routingComboBox.setSelectedItem(routingLabel);
        SdWanActionObj[] filteredSdWanActions = ConfigUtils.getFilteredSdWanActions(this.propManager);
        Arrays.stream(filteredSdWanActions).forEach(o -> sdWanActionList.add(((SdWanActionObj) o).getName()));
        Arrays.stream(filteredSdWanActions).forEach(o -> sdWanActionMap.put(((SdWanActionObj) o).getName(), (SdWanActionObj) o));
        // With no actions, the twelve-character prototype sets the width of the empty combo.
        if (sdWanActionList.isEmpty()) sdWanActionComboBox.setPrototypeDisplayValue("XXXXXXXXXXXX");
        sdWanActionNameSet.addAll(sdWanActionMap.keySet());
        // This is the final routing selection and overrides the ones made earlier. With neither
        // routing checkbox selected it is the SD-WAN text; otherwise it is the SD-WAN text when
        // the policy names an SD-WAN action and the policy-based text when it does not.
        if (!ckbRouteOutboundTraffic.isSelected() && !ckbTemplateSdWan.isSelected()) {
            routingComboBox.setSelectedItem(sdWanBasedRoutingText);
        } else {
            String sdWanAction = cloneObj.getSdWanAction();
            if (sdWanAction != null) {
                sdWanActionComboBox.setSelectedItem(sdWanAction);
                routingComboBox.setSelectedItem(sdWanBasedRoutingText);
            } else {
                routingComboBox.setSelectedItem(policyBasedRoutingText);
            }
        }
    }

    /**
     * Copies the values shown in the UI into the cloned policy objects.
     */
    private void syncValues() {
        // The name is stored without leading or trailing spaces.
        cloneObj.setName(txtName.getText().trim());
        cloneObj.setEnabled(ckbEnableService.isSelected());
        // A missing selection is passed on as an empty label rather than null.
        String actionLabel = (String) cbxFirewallAction.getSelectedItem();
        if (actionLabel == null) {
            actionLabel = "";
        }
        String firewallAction = fromFirewallActionLabel(actionLabel);
        // an allowing proxy policy with proxy actions is stored as a proxy
        if (firewallAction.equals("Allow") && proxyService && containProxyActions) {
            firewallAction = "Proxy";
        }
        cloneObj.setFirewall(firewallAction);
        String rejectActionLabel = (String) cbxFirewallRejectAction.getSelectedItem();
        cloneObj.setFirewallRejectAction(fromFirewallRejectActionLabel(rejectActionLabel));
        ArrayList fromList = new ArrayList<>();
        getListEntries(lstFrom, fromList);
        Object[] fromEntries = fromList.toArray();
        // The temporary address lists are cleared before refilling, so repeated syncs do not
        // duplicate entries.
        clonedPolWrapperObj.clearTmpFromAddrs();
        for (int i = 0; i < fromEntries.length; i++) {
            clonedPolWrapperObj.addTmpFromAddr((WFSAddr) fromEntries[i]);
        }
        ArrayList toList = new ArrayList<>();
        getListEntries(lstTo, toList);
        Object[] toEntries = toList.toArray();
        clonedPolWrapperObj.clearTmpToAddrs();
        for (int i = 0; i < toEntries.length; i++) {
            clonedPolWrapperObj.addTmpToAddr((WFSAddr) toEntries[i]);
        }
        // The TLS setting is kept only for IMAPS, POP3S or SMTPS. Any label other than enabled or
        // required, including no selection, is stored as TLS_DISABLED.
        if (!showIMAPSRelatedInfo && !showPOP3SRelatedInfo && !showSMTPSRelatedInfo) {
            cloneObj.setTLSSetting(null);
        } else {
            String tlsLabel = (String) cbxTLSSupport.getSelectedItem();
            if (tlsSettingEnabled.equals(tlsLabel)) {
                cloneObj.setTLSSetting("TLS_ENABLED");
            } else if (tlsSettingRequired.equals(tlsLabel)) {
                cloneObj.setTLSSetting("TLS_REQUIRED");
            } else {
                cloneObj.setTLSSetting("TLS_DISABLED");
            }
        }
        cloneObj.setDescr(txtComment.getText());
        ProxyActionObj proxyAction = (ProxyActionObj) cbxProxy.getSelectedItem();
        // With no proxy action selected, an empty name is stored.
        String proxyName = "";
        if (proxyAction != null) {
            proxyName = proxyAction.getName();
        }
        cloneObj.setProxy(proxyName);
        // An app action is stored only when the checkbox is selected and an entry is chosen;
        // otherwise it is null.
        if (!ckbAppAction.isSelected()) {
            cloneObj.setAppAction(null);
        } else {
            AppActionObj appAction = (AppActionObj) cbxAppAction.getSelectedItem();
            if (appAction == null) {
                cloneObj.setAppAction(null);
            } else {
                cloneObj.setAppAction(appAction.getName());
            }
        }
        // The deny page flag is reset to true first, and only a selected geo action lets the
        // checkbox change it.
        cloneObj.setShowGeoDenyPageEnabled(true);
        if (!enableGeoLocationCheckbox.isSelected()) {
            cloneObj.setGeoAction("");
        } else {
            GeoActionUIObj geoAction = (GeoActionUIObj) cbxGeoAction.getSelectedItem();
            if (geoAction != null) {
                cloneObj.setGeoAction(geoAction.getGEOActionObj().getName());
                cloneObj.setShowGeoDenyPageEnabled(enableGeoDenyPageCheckbox.isSelected());
            } else {
                cloneObj.setGeoAction("");
            }
        }
        cloneObj.setIpsMonitorEnabled(ckbEnableIPS.isSelected());
        // Null means the quota option is not offered, which is distinct from false.
        if (!includeQuotaChkbox) {
            cloneObj.setQuotaEnabled(null);
        } else {
            cloneObj.setQuotaEnabled(ckbEnableQuota.isSelected());
            // with global quota on, quota only applies to policies with users or groups
            if (ckbEnableQuota.isSelected() && globalQuotaEnabled && !containUserOrGroup()) {
                cloneObj.setQuotaEnabled(false);
            }
        }
        cloneObj.setTorBlockEnabled(ckbEnableTorBlocking.isSelected());
        // Both mobile security values become null when the checkbox group is not offered.
        if (!includeMobileSecurityChkbox) {
            cloneObj.setComplianceCheckEnable(null);
            cloneObj.setNonCompliantDropEnable(null);
        } else {
            cloneObj.setComplianceCheckEnable(ckbEnableComplianceCheck.isSelected());
            cloneObj.setNonCompliantDropEnable(ckbEnableNonCompliantDrop.isSelected());
        }
        cloneObj.setApplyOneToOneNatRules(ckbOneToOneNAT.isSelected());
        // The global and all-traffic DNAT flags come from radio buttons, so at most one is true.
        // Both are false when dynamic NAT is unchecked.
        cloneObj.setApplyGlobalDnat(ckbDnat.isSelected() && rdbDnatGlobal.isSelected());
        cloneObj.setApplyDnat(ckbDnat.isSelected() && rdbDnatAllTraffic.isSelected());
        // A source IP is kept only for all-traffic DNAT with the source IP checkbox selected;
        // every other case stores an empty string.
        if (ckbDnat.isSelected() && rdbDnatAllTraffic.isSelected()) {
            if (ckbSpecifySrcDnatIP.isSelected()) {
                cloneObj.setDnatSrcIP(txtSrcDnatIP.getText());
            } else {
                cloneObj.setDnatSrcIP("");
            }
        } else {
            cloneObj.setDnatSrcIP("");
        }
        TrafficMgmtObj trafficMgmt = (TrafficMgmtObj) cbxTrafficMgmt.getSelectedItem();
        String trafficMgmtName = "";
        if (trafficMgmt != null) {
            trafficMgmtName = trafficMgmt.getName();
        }
        // Both "[None]" and TRAFFIC_MGMT_NONE_ENTRY mean no traffic management and are stored as
        // an empty name.
        if (trafficMgmtName == null || trafficMgmtName.equals("[None]") || trafficMgmtName.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
            trafficMgmtName = "";
        }
        cloneObj.setTrafficMgmt(trafficMgmtName);
        // When the forward combo has no selection, the name already normalized for the main
        // traffic management is stored again. The same carry-over applies to the reverse combo.
        TrafficMgmtObj forwardTrafficMgmt = (TrafficMgmtObj) cbxTrafficMgmtForward.getSelectedItem();
        if (forwardTrafficMgmt != null) {
            trafficMgmtName = forwardTrafficMgmt.getName();
        }
        if (trafficMgmtName == null || trafficMgmtName.equals("[None]") || trafficMgmtName.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
            trafficMgmtName = "";
        }
        cloneObj.setForwardTrafficMgmt(trafficMgmtName);
        TrafficMgmtObj reverseTrafficMgmt = (TrafficMgmtObj) cbxTrafficMgmtReverse.getSelectedItem();
        if (reverseTrafficMgmt != null) {
            trafficMgmtName = reverseTrafficMgmt.getName();
        }
        if (trafficMgmtName == null || trafficMgmtName.equals("[None]") || trafficMgmtName.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
            trafficMgmtName = "";
        }
        cloneObj.setReverseTrafficMgmt(trafficMgmtName);
        ScheduleObj schedule = (ScheduleObj) cbxSchedule.getSelectedItem();
        String scheduleName = "";
        if (schedule != null) {
            scheduleName = schedule.getName();
        }
        if (scheduleName == null || scheduleName.equals("[None]")) {
            scheduleName = "";
        }
        cloneObj.setSchedule(scheduleName);
        boolean autoBlock = false;
        // Auto-block is kept only for Block or Reject and is stored as false for any other action,
        // whatever the checkbox shows. It is tested after an allowing proxy policy has been
        // rewritten to "Proxy".
        if (firewallAction.equals("Block") || firewallAction.equals("Reject")) {
            autoBlock = ckbAutoBlock.isSelected();
        }
        cloneObj.setAutoBlockSite(autoBlock);
        // A connection rate of 0 stands for no limit.
        if (((String) cbxConnRate.getSelectedItem()).equals(NO_LIMIT_LABEL)) {
            cloneObj.setConnectionRate(0);
        } else {
            cloneObj.setConnectionRate(((IntSpinner) spnConnRate).getLegalValue());
        }
        // The first ICMP entry stores null, and any other entry stores the cached ICMP object.
        if (cbxICMP.getSelectedIndex() == 0) {
            cloneObj.setIcmp(null);
        } else {
            cloneObj.setIcmp(cacheIcmpObj);
        }
        // An idle timeout of 0 means no custom timeout. The spinner itself only allows values from
        // 1 upward, starting at 180.
        if (!ckbIdleTimeout.isSelected()) {
            cloneObj.setIdleTimeout(0);
        } else {
            int idleTimeout = (Integer) spnIdleTimeout.getValue();
            cloneObj.setIdleTimeout(idleTimeout);
        }
        QoSMarkingObj qoSMarkingObj = cloneObj.getQoSMarkingObj();
        if (ckbQoSMarking.isSelected()) {
            // The combo index is shifted by one because 0 means no override. For example, the
            // second entry (index 1) is stored as 2.
            qoSMarkingObj.setMarkingField(cbxQoSType.getSelectedIndex() + 1);
            qoSMarkingObj.setPriorityMethod(cbxPriorityType.getSelectedIndex() + 1);
        } else {
            qoSMarkingObj.setMarkingField(0);
            qoSMarkingObj.setPriorityMethod(0);
        }
        String service = cloneObj.getService();
        // H323-ALG and SIP-ALG always get proxy marking and priority method 2, even when the
        // per-interface override is unchecked.
        if (service != null && (service.equalsIgnoreCase("H323-ALG") || service.equalsIgnoreCase("SIP-ALG"))) {
            qoSMarkingObj.setProxyMarking(true);
            qoSMarkingObj.setPriorityMethod(2);
        }
        // A marking method index above 1 is stored as method 1, with the marking value and all
        // three priority values set to 0.
        if (cbxMarkingMethod.getSelectedIndex() > 1) {
            qoSMarkingObj.setMarkingMethod(1);
            qoSMarkingObj.setMarkingValue(0);
            qoSMarkingObj.setAudioPriorityValue(0);
            qoSMarkingObj.setVideoPriorityValue(0);
            qoSMarkingObj.setDataPriorityValue(0);
        } else {
            qoSMarkingObj.setMarkingMethod(cbxMarkingMethod.getSelectedIndex());
            // DSCP marking maps the list index to its DSCP value
            if (qoSMarkingObj.getMarkingField() == 1) {
                qoSMarkingObj.setMarkingValue((Integer) QoSMarkingObj.dscpValueMap.get(cbxMarkingValue.getSelectedIndex()));
                qoSMarkingObj.setAudioPriorityValue((Integer) QoSMarkingObj.dscpValueMap.get(cbxAudioPriorityValue.getSelectedIndex()));
                qoSMarkingObj.setVideoPriorityValue((Integer) QoSMarkingObj.dscpValueMap.get(cbxVideoPriorityValue.getSelectedIndex()));
                qoSMarkingObj.setDataPriorityValue((Integer) QoSMarkingObj.dscpValueMap.get(cbxDataPriorityValue.getSelectedIndex()));
            } else {
                qoSMarkingObj.setMarkingValue(cbxMarkingValue.getSelectedIndex());
                qoSMarkingObj.setAudioPriorityValue(cbxAudioPriorityValue.getSelectedIndex());
                qoSMarkingObj.setVideoPriorityValue(cbxVideoPriorityValue.getSelectedIndex());
                qoSMarkingObj.setDataPriorityValue(cbxDataPriorityValue.getSelectedIndex());
            }
        }
        // The priority value is always stored from its combo index, whatever the override and
        // marking method settings.
        qoSMarkingObj.setPriorityValue(cbxPriorityValue.getSelectedIndex());
        // A per-policy sticky timer is stored only with multi-WAN on, no server load sharing, and
        // the override checkbox both selected and enabled. Otherwise the global settings apply
        // with a timer of 0.
        if (multiWanEnabled && !containServerLoadSharing()) {
            if (ckbOverrideMultiWanSticky.isSelected() && ckbOverrideMultiWanSticky.isEnabled()) {
                cloneObj.setUseGlobalStickyConnSettings(false);
                int stickyTimer = 0;
                // The timer stays 0 when sticky connections are off or the time panel is disabled.
                if (ckbEnableSticky.isSelected() && pnlStickyTimeSetting.isEnabled()) {
                    stickyTimer = pnlStickyTimeSetting.getTimeInSecond();
                }
                cloneObj.setPolicyStickyTimer(stickyTimer);
            } else {
                cloneObj.setUseGlobalStickyConnSettings(true);
                cloneObj.setPolicyStickyTimer(0);
            }
        } else {
            cloneObj.setUseGlobalStickyConnSettings(true);
            cloneObj.setPolicyStickyTimer(0);
        }
        // Every action other than Allow, including the rewritten "Proxy", clears logging for
        // reports. For Allow the stored value is left as it was.
        if (!"Allow".equals(firewallAction)) {
            cloneObj.setLogForReports(false);
        }
        // Policy-based routing with the second routing entry stores the SD-WAN action with
        // algorithm 0. Any other routing entry clears it with algorithm 1. The template SD-WAN
        // checkbox alone also stores the action with algorithm 0.
        if (ckbRouteOutboundTraffic.isSelected()) {
            if (routingComboBox.getSelectedIndex() == 1) {
                cloneObj.setSdWanAction((String) sdWanActionComboBox.getSelectedItem());
                polRoutUI.setAlgorithm(0);
            } else {
                cloneObj.setSdWanAction(null);
                polRoutUI.setAlgorithm(1);
            }
        } else if (ckbTemplateSdWan.isSelected()) {
            cloneObj.setSdWanAction((String) sdWanActionComboBox.getSelectedItem());
            polRoutUI.setAlgorithm(0);
        } else {
            cloneObj.setSdWanAction(null);
            polRoutUI.setAlgorithm(0);
        }
    }

    @Override
    public Object getUserObject() {
        // Returns polWrapperObj, not the cloned wrapper that syncValues fills.
        return polWrapperObj;
    }

    /**
     * The reject action combo is enabled only when the condition holds and the selected firewall
     * action is the reject label. Any other selection, including none, disables it.
     */
    private void enableRejectActions(boolean condition) {
        String actionStr = (String) cbxFirewallAction.getSelectedItem();
        if (actionStr != null && actionStr.equals(FIREWALL_ACTION_REJECTED_LABEL)) {
        } else {
            condition = false;
        }
        cbxFirewallRejectAction.setEnabled(condition);
    }

    // Updates the enabled, visible and selected state of the controls from the current settings.
    private void guiComponentsState() {
        boolean enabled = true;

        String sAction = (String) this.cbxFirewallAction.getSelectedItem();
        // A null selection becomes an empty string before mapping. It then matches none of the
        // action names compared below.
        if (sAction == null)
            sAction = "";

        // From here on sAction holds the internal action name ("Disabled", "Allow", "Block",
        // "Reject"), not the displayed label.
        sAction = fromFirewallActionLabel(sAction);

        // enabled is the master switch. It is false when the service is unchecked or the action is
        // Disabled, and every control below is gated on it.
        if ((!(this.ckbEnableService.isSelected())) || ((sAction != null) && (sAction.equals("Disabled")))) {
            enabled = false;
        }

        // The "Any From Firebox" policy is detected by the name field. Its name and enable
        // checkbox are locked and the whole pane is treated as disabled.
        if ("Any From Firebox".equals(this.txtName.getText())) {
            this.txtName.setEnabled(false);
            this.ckbEnableService.setEnabled(false);
            enabled = false;
        }

        boolean mobileSecurity = ConfigUtils.isMobileSecurityEnabled(this.propManager);

        this.cbxFirewallAction.setEnabled(enabled);
        enableRejectActions(enabled);
        this.lblServiceComment.setEnabled(enabled);
        this.txtComment.setEnabled(enabled);
        this.lstFrom.setEnabled(enabled);
        this.btnFromAdd.setEnabled(enabled);
        this.btnFromEdit.setEnabled(enabled);
        this.btnFromRemove.setEnabled(enabled);

        this.lstTo.setEnabled(enabled);
        this.btnToAdd.setEnabled(enabled);
        this.btnToEdit.setEnabled(enabled);
        this.btnToRemove.setEnabled(enabled);

        UIUtils.setLabelState(this.lblStickyConnDescr, enabled);

        // The sticky checkboxes are blocked only when multi-WAN is on and the policy is a reserved
        // BOVPN policy at the same time. The enabled block below recomputes them.
        this.ckbOverrideMultiWanSticky.setEnabled((enabled) && ((!this.multiWanEnabled) || (!this.isReservedBovpnPolicy)));

        this.ckbEnableSticky.setEnabled((enabled) && ((!this.multiWanEnabled) || (!this.isReservedBovpnPolicy)));
        this.pnlStickyTimeSetting.setEnabled(enabled);

        this.lblProxy.setEnabled(enabled);
        this.cbxProxy.setEnabled(enabled);
        this.btnProxyEdit.setEnabled(enabled);
        this.btnProxyClone.setEnabled(enabled);

        // Application control needs a license, except in template mode, where it is always
        // editable.
        this.ckbAppAction.setEnabled(
                (enabled) && ((this.hasAppControlLicense) || (this.propManager.isTemplateMode())));
        this.cbxAppAction.setEnabled(
                (enabled) && ((this.hasAppControlLicense) || (this.propManager.isTemplateMode())));
        this.btnAppActionEdit.setEnabled(
                (enabled) && ((this.hasAppControlLicense) || (this.propManager.isTemplateMode())));
        this.btnAppActionClone.setEnabled(
                (enabled) && ((this.hasAppControlLicense) || (this.propManager.isTemplateMode())));

        // IPS needs the policy enabled, the is114Mode flag set, IPS enabled globally, and either
        // an IPS license or template mode.
        this.ckbEnableIPS
                .setEnabled((enabled) && (this.is114Mode) && (this.globalIPSEnabledIn114Mode)
                        && ((this.hasIPSLicense) || (this.propManager.isTemplateMode())));
        this.ckbEnableQuota.setEnabled((enabled) && (quotaEnabledState()));
        setTorBlockingCheckboxEnabled(enabled);
        this.ckbEnableComplianceCheck.setEnabled((enabled) && (mobileSecurity));
        // The drop option is cleared before its enabled state is set, so it can never stay
        // selected while compliance checking is off.
        if (!this.ckbEnableComplianceCheck.isSelected()) {
            this.ckbEnableNonCompliantDrop.setSelected(false);
        }
        this.ckbEnableNonCompliantDrop
                .setEnabled((enabled) && (mobileSecurity) && (this.ckbEnableComplianceCheck.isSelected()));
        this.ckbAutoBlock.setEnabled(enabled);
        this.btnLogging.setEnabled(enabled);
        this.btnPolicyTags.setEnabled(enabled);

        this.lblSchedule.setEnabled(enabled);
        this.cbxSchedule.setEnabled(enabled);
        this.btnScheduleEdit.setEnabled(enabled);
        this.btnScheduleNewOrClone.setEnabled(enabled);

        this.lblTrafficMgmt.setEnabled(enabled);
        this.cbxTrafficMgmt.setEnabled(enabled);
        this.btnTrafficMgmtEdit.setEnabled(enabled);
        this.btnTrafficMgmtNewOrClone.setEnabled(enabled);
        this.btnConfigureTrafficMgmt.setEnabled(enabled);

        this.lblTrafficMgmtForward.setEnabled(enabled);
        this.cbxTrafficMgmtForward.setEnabled(enabled);
        this.btnTrafficMgmtForwardEdit.setEnabled(enabled);
        this.btnTrafficMgmtForwardNewOrClone.setEnabled(enabled);
        this.lblTrafficMgmtReverse.setEnabled(enabled);
        this.cbxTrafficMgmtReverse.setEnabled(enabled);
        this.btnTrafficMgmtReverseEdit.setEnabled(enabled);
        this.btnTrafficMgmtReverseNewOrClone.setEnabled(enabled);

        // Geolocation controls need the feature enabled plus a valid license or template mode. The
        // action combo and its buttons also need the geolocation checkbox selected.
        this.enableGeoLocationCheckbox.setEnabled((enabled) && (this.geoLocationEnabled) && ((this.validGeoBlockingLicense)
                || (this.propManager.isTemplateMode())));
        this.cbxGeoAction.setEnabled((enabled) && (this.geoLocationEnabled)
                && (this.enableGeoLocationCheckbox.isSelected()) && ((this.validGeoBlockingLicense)
                        || (this.propManager.isTemplateMode())));
        this.btnGeoActionEdit.setEnabled((enabled) && (this.geoLocationEnabled)
                && (this.enableGeoLocationCheckbox.isSelected()) && ((this.validGeoBlockingLicense)
                        || (this.propManager.isTemplateMode())));
        this.btnGeoActionAdd.setEnabled((enabled) && (this.geoLocationEnabled)
                && (this.enableGeoLocationCheckbox.isSelected()) && ((this.validGeoBlockingLicense)
                        || (this.propManager.isTemplateMode())));

        // This depends on the enabled state given to enableGeoLocationCheckbox just above, so it
        // must come after that line.
        this.enableGeoDenyPageCheckbox.setEnabled((this.enableGeoLocationCheckbox.isEnabled())
                && (this.enableGeoLocationCheckbox.isSelected()));

        this.cbxConnRate.setEnabled(enabled);
        this.spnConnRate.setEnabled(enabled);

        this.ckbEnableAlarm.setEnabled(enabled);
        // Alarm configuration opens only when alarms are enabled for the policy.
        this.btnAlarmConfig.setEnabled((enabled) && (this.ckbEnableAlarm.isSelected()));

        boolean bridgeMode = ConfigUtils.isBridgeMode(this.propManager);

        // Bridge mode disables every NAT control.
        this.lblNatDescr.setEnabled((enabled) && (!bridgeMode));
        this.ckbOneToOneNAT.setEnabled((enabled) && (!bridgeMode));
        this.ckbDnat.setEnabled((enabled) && (!bridgeMode));
        this.rdbDnatGlobal.setEnabled((enabled) && (!bridgeMode));
        this.rdbDnatAllTraffic.setEnabled((enabled) && (!bridgeMode));
        this.ckbSpecifySrcDnatIP.setEnabled((enabled) && (!bridgeMode));
        this.txtSrcDnatIP.setEnabled((enabled) && (!bridgeMode));
        this.cbxICMP.setEnabled(enabled);
        this.btnICMP.setEnabled(enabled);

        this.ckbIdleTimeout.setEnabled(enabled);
        this.spnIdleTimeout.setEnabled(enabled);
        this.lblIdleTimeoutSecond.setEnabled(enabled);

        this.cbxTLSSupport.setEnabled(enabled);

        // This runs after the generic idle timeout lines so that allowSettingIdleTimeout can turn
        // them back off.
        if ((enabled) && (!this.allowSettingIdleTimeout)) {
            this.ckbIdleTimeout.setEnabled(false);
            this.spnIdleTimeout.setEnabled(false);
            this.lblIdleTimeoutSecond.setEnabled(false);
        }

        // Visibility follows the checkbox selection alone. A selected but disabled checkbox still
        // shows the spinner.
        if (this.ckbIdleTimeout.isSelected()) {
            this.spnIdleTimeout.setVisible(true);
            this.lblIdleTimeoutSecond.setVisible(true);
        } else {
            this.spnIdleTimeout.setVisible(false);
            this.lblIdleTimeoutSecond.setVisible(false);
        }

        // In template mode the SD-WAN controls follow only the template checkbox. They ignore the
        // enabled flag and the routing rules below.
        if (this.propManager.isTemplateMode()) {
            boolean state = this.ckbTemplateSdWan.isSelected();
            this.sdWanEditButton.setEnabled(state);
            this.sdWanCloneButton.setEnabled(state);
            this.sdWanActionLabel.setEnabled(state);
            this.sdWanActionComboBox.setEnabled(state);
        } else {
            // Outbound routing is unavailable with server load sharing, for reserved BOVPN
            // policies, or when the policy is disabled.
            boolean enabledRouteOutbound = (!containServerLoadSharing()) && (!this.isReservedBovpnPolicy)
                    && (enabled);
            this.ckbRouteOutboundTraffic.setEnabled(enabledRouteOutbound);
            // The routing controls below also require the checkbox to be selected, not just
            // enabled.
            enabledRouteOutbound = (this.ckbRouteOutboundTraffic.isSelected()) && (enabledRouteOutbound);
            // The interface and failover controls additionally need multi-WAN or a virtual
            // interface from hasVif().
            boolean enabledRouteOutboundUsingPriority = ((this.multiWanEnabled) || (hasVif()))
                    && (enabledRouteOutbound);
            this.routingComboBox.setEnabled(enabledRouteOutbound);
            this.interfaceLabel.setEnabled(enabledRouteOutboundUsingPriority);
            this.lblApplyToNonIpsec.setEnabled(enabledRouteOutboundUsingPriority);
            this.cbxPolRoutingIntf.setEnabled(enabledRouteOutboundUsingPriority);
            this.ckbFailover.setEnabled(enabledRouteOutboundUsingPriority);
            this.btnFailoverConf.setEnabled(enabledRouteOutboundUsingPriority);
            this.sdWanEditButton.setEnabled(enabledRouteOutbound);
            this.sdWanCloneButton.setEnabled(enabledRouteOutbound);
            this.sdWanActionLabel.setEnabled(enabledRouteOutbound);
            this.sdWanActionComboBox.setEnabled(enabledRouteOutbound);
        }

        // These refinements run only when enabled. When disabled, every control keeps the false
        // state set above.
        if (enabled) {
            Object[] selection = this.lstFrom.getSelectedValuesList().toArray();
            if ((selection == null) || (selection.length == 0)) {
                this.btnFromRemove.setEnabled(false);
                this.btnFromEdit.setEnabled(false);
            } else {
                boolean canRemove = true;
                for (int i = 0; i < selection.length; i++) {
                    // A selection that contains the "None" placeholder cannot be removed, even if
                    // other rows are selected too.
                    if (selection[i].toString().equals("None")) {
                        canRemove = false;
                        break;
                    }
                }
                this.btnFromRemove.setEnabled(canRemove);

                // Editing a From entry needs exactly one selected user alias that is neither
                // predefined nor a template entry.
                if ((selection.length != 1) || (!(selection[0] instanceof ListEntry))
                        || (!(((ListEntry) selection[0])
                                .getUserObj() instanceof WFSAddrAliasName))
                        || (((ListEntry) selection[0])
                                .isPredefinedEntry())
                        || (((ListEntry) selection[0])
                                .isTemplateEntry())) {
                    this.btnFromEdit.setEnabled(false);
                }
            }

            selection = this.lstTo.getSelectedValuesList().toArray();
            if ((selection == null) || (selection.length == 0)) {
                this.btnToRemove.setEnabled(false);
                this.btnToEdit.setEnabled(false);
            } else {
                boolean canRemove = true;
                for (int i = 0; i < selection.length; i++) {
                    if (selection[i].toString().equals("None")) {
                        canRemove = false;
                        break;
                    }
                }
                this.btnToRemove.setEnabled(canRemove);

                // The static NAT test reads getAllEntries() at the selected index rather than the
                // ListEntry's user object, so that array must stay index-aligned with the list
                // model. The test only runs when exactly one row is selected, because the length
                // check short-circuits first.
                int selectedIndex = this.lstTo.getSelectedIndex();
                WFSAddr[] allElementAt = this.lstTo.getAllEntries();
                if ((selection.length != 1) || (!(selection[0] instanceof ListEntry))
                        || ((!(((ListEntry) selection[0])
                                .getUserObj() instanceof WFSAddrAliasName))
                                && (!(((ListEntry) selection[0])
                                        .getUserObj() instanceof WFSAddrServerLoadSharingObj))
                                && (!(allElementAt[selectedIndex] instanceof WFSAddrStaticNatObj)))
                        || (((ListEntry) selection[0])
                                .isPredefinedEntry())
                        || (((ListEntry) selection[0])
                                .isTemplateEntry())) {
                    this.btnToEdit.setEnabled(false);
                }
            }

            // This block overrides the sticky states set earlier. Per-policy sticky needs
            // perPolicyStickyAppliacable() and no server load sharing. The enable checkbox and
            // time panel open only when the override is selected.
            if ((perPolicyStickyAppliacable()) && (!containServerLoadSharing())) {
                this.ckbOverrideMultiWanSticky.setEnabled((!this.multiWanEnabled) || (!this.isReservedBovpnPolicy));
                this.ckbEnableSticky.setEnabled((!this.multiWanEnabled) || (!this.isReservedBovpnPolicy));
                this.pnlStickyTimeSetting.setEnabled(true);
                if (!this.ckbOverrideMultiWanSticky.isSelected()) {
                    this.ckbEnableSticky.setEnabled(false);
                    this.pnlStickyTimeSetting.setEnabled(false);
                } else {
                    this.ckbEnableSticky.setEnabled((!this.multiWanEnabled) || (!this.isReservedBovpnPolicy));
                    boolean sticky = this.ckbEnableSticky.isSelected();
                    this.pnlStickyTimeSetting.setEnabled(sticky);
                }
            } else {
                this.ckbOverrideMultiWanSticky.setEnabled(false);
                this.ckbEnableSticky.setEnabled(false);
                this.pnlStickyTimeSetting.setEnabled(false);
            }

            // Proxy controls are enabled only for a proxy service that has proxy actions and the
            // Allow action. Otherwise the label, combo and buttons are all disabled.
            if ((this.proxyService) && (this.containProxyActions) && (sAction.equals("Allow"))) {
                UIUtils.setEnabledEditButton(this.cbxProxy, this.btnProxyEdit);
                UIUtils.setEnabledEditButton(this.cbxProxy, this.btnProxyClone);
            } else {
                this.lblProxy.setEnabled(false);
                this.cbxProxy.setEnabled(false);
                this.btnProxyEdit.setEnabled(false);
                this.btnProxyClone.setEnabled(false);
            }

            // Block and Reject turn off application control, IPS and quota, whatever the licenses
            // allow.
            if ((sAction.equals("Block")) || (sAction.equals("Reject"))) {
                this.ckbAppAction.setEnabled(false);
                this.cbxAppAction.setEnabled(false);
                this.btnAppActionEdit.setEnabled(false);
                this.btnAppActionClone.setEnabled(false);

                this.ckbEnableIPS.setEnabled(false);
                this.ckbEnableQuota.setEnabled(false);
            } else if ((this.ckbAppAction.isSelected())
                    && ((this.hasAppControlLicense) || (this.propManager.isTemplateMode()))) {
                this.btnAppActionClone.setEnabled(true);
                UIUtils.setEnabledEditButton(this.cbxAppAction, this.btnAppActionEdit);
            } else {
                this.cbxAppAction.setEnabled(false);
                this.btnAppActionEdit.setEnabled(false);
                this.btnAppActionClone.setEnabled(false);
            }

            setEnabledTrafficMgmtEditButton(this.cbxTrafficMgmt, this.btnTrafficMgmtEdit);

            setEnabledTrafficMgmtEditButton(this.cbxTrafficMgmtForward, this.btnTrafficMgmtForwardEdit);
            setEnabledTrafficMgmtEditButton(this.cbxTrafficMgmtReverse, this.btnTrafficMgmtReverseEdit);
            UIUtils.setEnabledEditButton(this.cbxSchedule, this.btnScheduleEdit);

            // Auto-blocking applies only to Block and Reject, so any other action disables it.
            if ((sAction.equals("Block")) || (sAction.equals("Reject"))) {
                this.ckbAutoBlock.setEnabled(true);
            } else {
                this.ckbAutoBlock.setEnabled(false);
            }

            // The ICMP settings button is usable only when the second entry of cbxICMP is
            // selected.
            if (this.cbxICMP.getSelectedIndex() != 1) {
                this.btnICMP.setEnabled(false);
            } else {
                this.btnICMP.setEnabled(true);
            }

            // The dynamic NAT radios need the DNAT checkbox. The source IP options additionally
            // need the all-traffic radio, and the field needs its own checkbox.
            if (this.ckbDnat.isSelected()) {
                this.rdbDnatAllTraffic.setEnabled(!bridgeMode);
                this.rdbDnatGlobal.setEnabled(!bridgeMode);
                if (this.rdbDnatAllTraffic.isSelected()) {
                    this.ckbSpecifySrcDnatIP.setEnabled(!bridgeMode);
                    this.txtSrcDnatIP.setEnabled((this.ckbSpecifySrcDnatIP.isSelected()) && (!bridgeMode));
                } else {
                    this.ckbSpecifySrcDnatIP.setEnabled(false);
                    this.txtSrcDnatIP.setEnabled(false);
                }
            } else {
                this.rdbDnatAllTraffic.setEnabled(false);
                this.rdbDnatGlobal.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setEnabled(false);
                this.txtSrcDnatIP.setEnabled(false);
            }

            // Static NAT or server load sharing in the policy forces network NAT settings. The
            // source IP is cleared, the global radio is selected, and it stays the only enabled
            // choice while dynamic NAT is checked.
            if (containSnat()) {
                this.rdbDnatGlobal.setEnabled(false);
                this.rdbDnatAllTraffic.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setEnabled(false);
                this.txtSrcDnatIP.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setSelected(false);
                this.txtSrcDnatIP.setText("");
                this.rdbDnatGlobal.setSelected(true);
                if (this.ckbDnat.isSelected()) {
                    this.rdbDnatGlobal.setEnabled(!bridgeMode);
                }
            } else if (containServerLoadSharing()) {
                this.rdbDnatGlobal.setEnabled(false);
                this.rdbDnatAllTraffic.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setEnabled(false);
                this.txtSrcDnatIP.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setSelected(false);
                this.txtSrcDnatIP.setText("");
                this.rdbDnatGlobal.setSelected(true);
                if (this.ckbDnat.isSelected()) {
                    this.rdbDnatGlobal.setEnabled(!bridgeMode);
                }
            }

            // These built-in policies are matched by name. Their address lists, NAT, schedule,
            // traffic management, ICMP and idle timeout controls are locked regardless of the
            // states set above.
            if (this.cloneObj.getName().equals("Unhandled External Packet")) {
                this.btnToRemove.setEnabled(false);
                this.btnFromRemove.setEnabled(false);
                this.btnToAdd.setEnabled(false);
                this.btnFromAdd.setEnabled(false);
                this.btnToEdit.setEnabled(false);
                this.btnFromEdit.setEnabled(false);
                this.ckbEnableService.setEnabled(false);

                this.ckbOneToOneNAT.setEnabled(false);
                this.ckbDnat.setEnabled(false);
                this.rdbDnatGlobal.setEnabled(false);
                this.rdbDnatAllTraffic.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setEnabled(false);
                this.txtSrcDnatIP.setEnabled(false);

                this.cbxTrafficMgmt.setEnabled(false);
                this.cbxSchedule.setEnabled(false);
                this.btnScheduleNewOrClone.setEnabled(false);
                this.btnScheduleEdit.setEnabled(false);
                this.btnTrafficMgmtNewOrClone.setEnabled(false);
                this.btnTrafficMgmtEdit.setEnabled(false);
                this.ckbAutoBlock.setEnabled(false);

                this.cbxICMP.setEnabled(false);
                this.btnICMP.setEnabled(false);
                this.ckbIdleTimeout.setEnabled(false);
                this.spnIdleTimeout.setEnabled(false);
                this.lblIdleTimeoutSecond.setEnabled(false);
            } else if (this.cloneObj.getName().equals("Unhandled Internal Packet")) {
                this.btnToRemove.setEnabled(false);
                this.btnFromRemove.setEnabled(false);
                this.btnToAdd.setEnabled(false);
                this.btnFromAdd.setEnabled(false);
                this.btnToEdit.setEnabled(false);
                this.btnFromEdit.setEnabled(false);
                this.ckbEnableService.setEnabled(false);

                this.ckbOneToOneNAT.setEnabled(false);
                this.ckbDnat.setEnabled(false);
                this.rdbDnatGlobal.setEnabled(false);
                this.rdbDnatAllTraffic.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setEnabled(false);
                this.txtSrcDnatIP.setEnabled(false);

                this.cbxTrafficMgmt.setEnabled(false);
                this.cbxSchedule.setEnabled(false);
                this.btnScheduleNewOrClone.setEnabled(false);
                this.btnScheduleEdit.setEnabled(false);
                this.btnTrafficMgmtNewOrClone.setEnabled(false);
                this.btnTrafficMgmtEdit.setEnabled(false);
                this.ckbAutoBlock.setEnabled(false);

                this.cbxICMP.setEnabled(false);
                this.btnICMP.setEnabled(false);
                this.ckbIdleTimeout.setEnabled(false);
                this.spnIdleTimeout.setEnabled(false);
                this.lblIdleTimeoutSecond.setEnabled(false);
            } else if (this.cloneObj.getName().equals("Any From Firebox")) {
                this.btnToRemove.setEnabled(false);
                this.btnFromRemove.setEnabled(false);
                this.btnToAdd.setEnabled(false);
                this.btnFromAdd.setEnabled(false);
                this.btnToEdit.setEnabled(false);
                this.btnFromEdit.setEnabled(false);
                this.ckbEnableService.setEnabled(false);

                this.ckbOneToOneNAT.setEnabled(false);
                this.ckbDnat.setEnabled(false);
                this.rdbDnatGlobal.setEnabled(false);
                this.rdbDnatAllTraffic.setEnabled(false);

                this.cbxTrafficMgmt.setEnabled(false);
                this.cbxSchedule.setEnabled(false);
                this.btnScheduleNewOrClone.setEnabled(false);
                this.btnScheduleEdit.setEnabled(false);
                this.btnTrafficMgmtNewOrClone.setEnabled(false);
                this.btnTrafficMgmtEdit.setEnabled(false);
                this.ckbAutoBlock.setEnabled(false);

                this.cbxICMP.setEnabled(false);
                this.btnICMP.setEnabled(false);
                this.ckbIdleTimeout.setEnabled(false);
                this.spnIdleTimeout.setEnabled(false);
                this.lblIdleTimeoutSecond.setEnabled(false);
            } else if (this.cloneObj.getService().equals("NetMeeting")) {
                this.ckbOneToOneNAT.setEnabled(false);
                this.ckbOneToOneNAT.setSelected(false);

                this.ckbDnat.setEnabled(false);
                this.ckbDnat.setSelected(false);
                this.rdbDnatGlobal.setEnabled(false);
                this.rdbDnatAllTraffic.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setEnabled(false);
                this.txtSrcDnatIP.setEnabled(false);
            } else if (this.isReservedBovpnPolicy) {
                this.txtName.setEnabled(false);
                this.btnToRemove.setEnabled(false);
                this.btnFromRemove.setEnabled(false);
                this.btnToAdd.setEnabled(false);
                this.btnFromAdd.setEnabled(false);
                this.btnToEdit.setEnabled(false);
                this.btnFromEdit.setEnabled(false);
                this.cbxFirewallAction.setEnabled(false);
                // For reserved BOVPN policies the first tab of tbpAdvSub1 is disabled, so the
                // selection moves to tab 1. Otherwise the disabled tab could stay the one showing.
                this.tbpAdvSub1.setEnabledAt(0, false);

                this.tbpAdvSub1.setSelectedIndex(1);
            }
        }

        // This QoS state is computed outside the enabled block. The marking combos follow the
        // marking checkbox even when the policy itself is disabled, unless the global QoS check
        // below turns them off.
        boolean qosEnable = this.ckbQoSMarking.isSelected();
        this.cbxQoSType.setEnabled(qosEnable);
        this.cbxMarkingMethod.setEnabled(qosEnable);
        this.cbxMarkingValue.setEnabled(qosEnable);

        this.cbxPriorityType.setEnabled(qosEnable);
        this.cbxPriorityValue.setEnabled(qosEnable);

        if (qosEnable) {
            this.cbxMarkingValue.setEnabled(this.cbxMarkingMethod.getSelectedIndex() == 1);
            this.cbxAudioPriorityValue.setEnabled(this.cbxMarkingMethod.getSelectedIndex() == 1);
            this.cbxVideoPriorityValue.setEnabled(this.cbxMarkingMethod.getSelectedIndex() == 1);
            this.cbxDataPriorityValue.setEnabled(this.cbxMarkingMethod.getSelectedIndex() == 1);
            // getSelectedIndex() + 1 == 1 holds only for index 0. With nothing selected (-1) it
            // gives 0, so the priority value combo stays disabled.
            this.cbxPriorityValue.setEnabled(this.cbxPriorityType.getSelectedIndex() + 1 == 1);
        }

        // Global QoS off overrides every traffic management and QoS control. It runs after the
        // enabled block and the marking checkbox logic, so it always wins. The cast requires the
        // "system-parameters" property to be a SystemParamsObj, or a ClassCastException is thrown.
        boolean qosGlobalEnabled = ((SystemParamsObj) this.propManager
                .getProp("system-parameters", "")).getQoSEnable();
        if (!qosGlobalEnabled) {
            this.btnConfigureTrafficMgmt.setEnabled(false);

            this.lblTrafficMgmt.setEnabled(false);
            this.cbxTrafficMgmt.setEnabled(false);
            this.btnTrafficMgmtNewOrClone.setEnabled(false);
            this.btnTrafficMgmtEdit.setEnabled(false);

            this.lblTrafficMgmtForward.setEnabled(false);
            this.cbxTrafficMgmtForward.setEnabled(false);
            this.btnTrafficMgmtForwardNewOrClone.setEnabled(false);
            this.btnTrafficMgmtForwardEdit.setEnabled(false);

            this.lblTrafficMgmtReverse.setEnabled(false);
            this.cbxTrafficMgmtReverse.setEnabled(false);
            this.btnTrafficMgmtReverseNewOrClone.setEnabled(false);
            this.btnTrafficMgmtReverseEdit.setEnabled(false);

            this.ckbQoSMarking.setEnabled(false);
            this.lblQoSType.setEnabled(false);
            this.cbxQoSType.setEnabled(false);

            this.lblMarkingMethod.setEnabled(false);
            this.cbxMarkingMethod.setEnabled(false);

            this.lblMarkingValue.setEnabled(false);
            this.cbxMarkingValue.setEnabled(false);

            this.lblMarkAudio.setEnabled(false);
            this.cbxAudioPriorityValue.setEnabled(false);

            this.lblMarkVideo.setEnabled(false);
            this.cbxVideoPriorityValue.setEnabled(false);

            this.lblMarkData.setEnabled(false);
            this.cbxDataPriorityValue.setEnabled(false);

            this.lblPriorityType.setEnabled(false);
            this.cbxPriorityType.setEnabled(false);

            this.lblPriorityValue.setEnabled(false);
            this.cbxPriorityValue.setEnabled(false);
        }

        stickyConnectionDescr();
        // Tooltips are set after all enable logic so they match the final enabled state. Passing
        // null removes the tooltip from a disabled field.
        if (this.ckbSpecifySrcDnatIP.isEnabled())
            this.ckbSpecifySrcDnatIP.setToolTipText(this.USER_DNAT_INFO);
        else {
            this.ckbSpecifySrcDnatIP.setToolTipText(null);
        }
        if (this.txtSrcDnatIP.isEnabled())
            this.txtSrcDnatIP.setToolTipText(this.USER_DNAT_INFO);
        else {
            this.txtSrcDnatIP.setToolTipText(null);
        }

        boolean bFlaggedSnat = false;

        // Every selected entry is cast to ListEntry, so the To list must hold only ListEntry
        // items. Static NAT entries with an empty name never set the flag, and the loop stops at
        // the first named one.
        Object[] selections = this.lstTo.getSelectedValuesList().toArray();
        for (int i = 0; (i < selections.length) && (!bFlaggedSnat); i++) {
            Object listobj = ((ListEntry) selections[i]).getUserObj();
            if ((listobj instanceof WFSAddrStaticNatObj)
                    && (!((WFSAddrStaticNatObj) listobj).getName().isEmpty())) {
                bFlaggedSnat = true;
            }

        }

        // Once a named static NAT entry is selected, select every named static NAT entry in the list
        if (bFlaggedSnat) {
            // The selected indices are captured once before rows are added.
            // addSelectionInterval(i, i) adds a single row and keeps the existing selection.
            int[] selIndices = this.lstTo.getSelectedIndices();
            for (int i = 0; i < this.lstTo.getModel().getSize(); i++) {
                Object listobj = ((ListEntry) this.lstTo.getModel().getElementAt(i))
                        .getUserObj();
                if ((listobj instanceof WFSAddrStaticNatObj)
                        && (!((WFSAddrStaticNatObj) listobj).getName().isEmpty())) {
                    boolean selected = false;
                    for (int j = 0; (j < selIndices.length) && (!selected); j++) {
                        if (selIndices[j] == i) {
                            selected = true;
                        }
                    }
                    if (!selected)
                        this.lstTo.addSelectionInterval(i, i);
                }
            }
        }

        // Choosing all source ports disables the source port list. Edit and remove also need a
        // selected entry.
        boolean bApplyAllPorts = this.applyAllRadioButton.isSelected();
        boolean listContainsValue = !this.sourcePortJList.isSelectionEmpty();
        this.addSourcePortButton.setEnabled(!bApplyAllPorts);
        this.editSourcePortButton.setEnabled((!bApplyAllPorts) && (listContainsValue));
        this.removeSourcePortButton.setEnabled((!bApplyAllPorts) && (listContainsValue));
        this.sourcePortJList.setEnabled(!bApplyAllPorts);

        // TLS panes matter only for the IMAPS, POP3S and SMTPS services. Disabled shows only the
        // plain settings, Required shows only the TLS settings, and any other value, including a
        // null selection, shows both.
        if ((this.showIMAPSRelatedInfo) || (this.showPOP3SRelatedInfo)
                || (this.showSMTPSRelatedInfo)) {
            String tlsSetting = (String) this.cbxTLSSupport.getSelectedItem();
            if (tlsSettingDisabled.equals(tlsSetting)) {
                this.scpServiceSettings.setVisible(true);
                this.scpTLSServiceSettings.setVisible(false);
            } else if (tlsSettingRequired.equals(tlsSetting)) {
                this.scpServiceSettings.setVisible(false);
                this.scpTLSServiceSettings.setVisible(true);
            } else {
                this.scpServiceSettings.setVisible(true);
                this.scpTLSServiceSettings.setVisible(true);
            }
            // revalidate() redoes the layout after the pane visibility changes.
            repaint();
            revalidate();
        }
    }

	// ///////////////////////////////////////////////////////////////////////
	// private methods

    private boolean quotaEnabledState() {
        // When the global quota is off, the policy's quota state is always false, whatever the
        // From and To lists hold.
        if(!globalQuotaEnabled) return false;
        
        return containUserOrGroup();
    }

	/**
	 * True when any From or To entry is a user or group address of the listed kinds, an alias
	 * triplet member whose auth group is not "Any", or an alias name marked true in aliasHash. Any
	 * error is logged and the result is false.
	 */
	private boolean containUserOrGroup() {
		try {
			ArrayList tmp = new ArrayList();
			getListEntries(lstFrom, tmp);
			ArrayList fromUserGroup = new ArrayList();
			fromUserGroup.addAll(tmp);
			
			tmp = new ArrayList();
			getListEntries(lstTo, tmp);
			ArrayList toUserGroup = new ArrayList();
			toUserGroup.addAll(tmp);

			fromUserGroup.addAll(toUserGroup);
			boolean hasAliasNameWithNotUnknownAuthMethod = false;

			// From and To entries are checked as one list; the first match returns, so their order
			// only changes which entry decides the result.
			for (Iterator it = fromUserGroup.iterator(); it.hasNext(); ) {
				Object addr = it.next();
				if (addr instanceof WFSAddrUser || addr instanceof WFSAddrGroup || addr instanceof WFSAddrL2TPUserObj || addr instanceof WFSAddrL2TPGrpObj
						|| addr instanceof WFSAddrIKEv2UserObj || addr instanceof WFSAddrIKEv2GrpObj
 						|| addr instanceof WFSAddrPptpUserObj || addr instanceof WFSAddrPptpGrpObj
						|| addr instanceof WFSAddrSslVpnUserObj || addr instanceof WFSAddrSslVpnGrpObj) {
					return true;
				}
				if (addr instanceof WFSAddrAliasTripletMember) {
					if (!"Any".equals(((WFSAddrAliasTripletMember) addr).getAuthGroup()))
						return true;//containUserOrGroup
				} else if (addr instanceof WFSAddrAliasName) {
					// Without aliasHash, alias names are skipped and can never make the result
					// true.
					if (aliasHash == null)
						continue;
					Boolean state = aliasHash.get(addr.toString());
					if (state == null) {
						// An alias name missing from aliasHash does not return at once, but it
						// still makes the result true once the loop ends.
						hasAliasNameWithNotUnknownAuthMethod = true;
						continue;// alias name has no corresponding compound alias
					}
					if (state.booleanValue()) {
						return true;//compound alias containUserOrGroup
					}
				} //else others, don't care.
			}
			if (hasAliasNameWithNotUnknownAuthMethod)//alias name without corresponding compound alias, return true to enable
				return true; 
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return false;
	}

	@Override
	public void setGUIEnabled(boolean enabled) {
		txtName.setEnabled(enabled);
		ckbEnableService.setEnabled(enabled);
		cbxFirewallAction.setEnabled(enabled);
		txtComment.setEnabled(enabled);

		// from
		lstFrom.setEnabled(enabled);
		btnFromAdd.setEnabled(enabled);
		btnFromRemove.setEnabled(enabled);
		// The Edit buttons are disabled here even when enabling the pane.
		btnFromEdit.setEnabled(false);

		// to
		lstTo.setEnabled(enabled);
		btnToAdd.setEnabled(enabled);
		btnToRemove.setEnabled(enabled);
		btnToEdit.setEnabled(false);

		// routing tab
		ckbRouteOutboundTraffic.setEnabled(enabled);
		cbxPolRoutingIntf.setEnabled(enabled);
		ckbFailover.setEnabled(enabled);
		btnFailoverConf.setEnabled(enabled);
		ckbOverrideMultiWanSticky.setEnabled(enabled);
		ckbEnableSticky.setEnabled(enabled);
		pnlStickyTimeSetting.setEnabled(enabled);

		// application tab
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

		// traffic mgmt tab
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
        // The alarm button is enabled only while the alarm checkbox is also selected.
        btnAlarmConfig.setEnabled(enabled && ckbEnableAlarm.isSelected());

		// advance tab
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

		cbxTLSSupport.setEnabled(enabled);

		enableGeoLocationCheckbox.setEnabled(enabled);
		cbxGeoAction.setEnabled(enabled);
		btnGeoActionAdd.setEnabled(enabled);
		btnGeoActionEdit.setEnabled(enabled);
		enableGeoDenyPageCheckbox.setEnabled(enabled);

		setTorBlockingCheckboxEnabled(enabled);
	}

	@Override
	public boolean getContentState() {
		// DVCP, managed VPN and "Any From Firebox" policies always report false, before the name
		// is checked.
		if (cloneObj.isDvcpObj() || cloneObj.isManagedVpnObj()
				|| "Any From Firebox".equals(cloneObj.getName())) {
			return false;
		}
		Color fCl = UIManager.getColor("Label.foreground");
		boolean isTxtValid = true;

		isTxtValid = true;
		String text = txtName.getText().trim();
		if (text == null || text.trim().equals("")) {
			isTxtValid = false;
		}
		// A valid name resets the label colour, so a label turned red by an earlier blank name
		// goes back to normal.
		if (isTxtValid) {
			lblName.setForeground(fCl);
		} else {
			lblName.setForeground(Color.red);
		}
		return isTxtValid;
	}

	@Override
	public int ok() {
		try {
			if (!validateValues()) {
				// do not update
				addToDeleteObjList = false;
				return 1;
			}

			// The template restriction features are read before syncValues, so the check at the
			// end compares against the state before this edit.
			ConfigUtils.TemplateRestrictionFeatures resFeature = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
			if (propManager.isTemplateMode()) {
				// check for the current FW features.
				// build the list of template type for which restriction is
				// violated.
				resFeature = ConfigUtils.hasTemplateRestrictionFeature(propManager);
			}

			syncValues();
			List sPortFilterList = cloneObj.getSourcePortFilterList();
			// The enable flag comes from whether the list is non-empty. The list itself is copied
			// only when cloneObj reports the filter as enabled; otherwise an empty list is stored.
			clonedPolWrapperObj.getPolicyObj().setSourcePortFilterEnable(
					sPortFilterList.size() > 0);
			if (cloneObj.isSourcePortFilterEnabled()) {
				clonedPolWrapperObj.getPolicyObj().setSourcePortFilterList(cloneObj.getSourcePortFilterList());
			} else {
				clonedPolWrapperObj.getPolicyObj().setSourcePortFilterList(Collections.EMPTY_LIST);
			}

			// With the alarm off, the rate alarm reference is cleared and the alarm-action object
			// with that name is removed, if it exists.
			if (!ckbEnableAlarm.isSelected()) {
				// just null out the property
				cloneObj.setConnectionRateAlarm("");
				String alarmObjName = clonedAlarmObj.getName();
				// after making the rate null, delete the alarm obj from DB
				if (alarmObjName != null && !alarmObjName.equals("")) {
					AlarmActionObj aObj = (AlarmActionObj) propManager.getProp(
							"alarm-action", alarmObjName);
					if (aObj != null) {
						propManager
								.delProp(aObj);
					}
				}
			} else {
				// the alarm is enabled: warn if neither trap nor remote
				// action is enabled for it
				if (!clonedAlarmObj.getTrapEnable()
						&& !clonedAlarmObj.getRmtActionEnable()) {
					UtilDialog
							.warn(
									getTopLevelAncestor(),
									alarmTurnedOffMsg,
									ConfigConst.GENERIC_DIALOG_TITLE);
					cloneObj.setConnectionRateAlarm("");
					String alarmObjName = clonedAlarmObj.getName();
					// after making the rate null, delete the alarm obj from DB
					if (alarmObjName != null && !alarmObjName.equals("")) {
						AlarmActionObj aObj = (AlarmActionObj) propManager
								.getProp("alarm-action", alarmObjName);
						if (aObj != null) {
							propManager.delProp(aObj);
						}
					}

				} else {
					// build a new name for the alarm obj
					String newAlarmName = cloneObj.getName() + "-qs";
					newAlarmName = ConfigUtils.truncateObjectName(newAlarmName);
					clonedAlarmObj.setName(newAlarmName);
					// set the name of the alarm obj now
					cloneObj.setConnectionRateAlarm(clonedAlarmObj.getName());
					propManager.putProp(clonedAlarmObj);
				}
			}

			String updatedObjName = cloneObj.getName();
			String oldName = polWrapperObj.getPolicyObj().getName().trim();
			boolean nameChanged = updatedObjName.equals(oldName) ? false : true;
			// On a rename, the policy is deleted from the DB under its old name. The clone's
			// generated policies, policy NAT and From/To alias lists are emptied before it is
			// copied back.
			if (nameChanged) {
				// delete old policy obj from DB
				polWrapperObj.deletePolicyFromDB();
				clonedPolWrapperObj.getPolicyObj().removeAllPolicies();
				clonedPolWrapperObj.getPolicyObj().setPolicyNAT("");
				clonedPolWrapperObj.getPolicyObj().getFromAliases().clear();
				clonedPolWrapperObj.getPolicyObj().getToAliases().clear();

				// The old name is queued for deletion only for an existing policy, when a template
				// delete list exists and validation has not cleared addToDeleteObjList.
				if (propManager.hasTemplateDeleteObjList() && !newMode
						&& addToDeleteObjList) {
					// add to delete obj list
					propManager
							.notifyUIEvent(
									this,
									"cmd.add.delete_obj",
									new DeleteObjectsArenaPane.ObjectTypeNode(
											InheritanceSettingsObj.Type.ABS_POLICY,
											oldName));
				}
			}

			// Policy routing is saved under the new name only with multi-WAN or a VIF present, no
			// server load sharing and a non-zero algorithm. In every other case it is cleared and
			// removed from the DB.
			if (multiWanEnabled || hasVif()) {
				// delete no longer required policy routing polices from DB
				if (!containServerLoadSharing() && polRoutUI.getAlgorithm() != 0) {
					// save policy routing to DB
					String policyID = polRoutUI.saveToDB(updatedObjName);
					// add to the serice obj
					cloneObj.setPolicyRouting(policyID);
				} else {
					cloneObj.setPolicyRouting("");
					polRoutUI.deleteFromDB();
				}
			}
			// The edited clone is copied into the original wrapper here. The order reset and
			// savePolicyToDB below act on the original wrapper, so they must stay after this copy.
			clonedPolWrapperObj.copyContentTo(polWrapperObj);

			// reset order when auto order is enabled
			if (!newMode
					&& ConfigUtils
							.isAutoOrderEnabled(propManager)) {
				// Order -1 is set only for existing policies, and only when auto order is enabled.
				polWrapperObj.getPolicyObj().setOrder(-1);
			}

			polWrapperObj.savePolicyToDB();
			// For Firewall policies, "policy.wg_auth.create" is sent at most once. From addresses
			// are searched first; the To loop is skipped once a match is found.
			if (polWrapperObj.getPolicyObj().getType().equals("Firewall")) {
				boolean hasAuthGrpObj = false;
				WFSAddr[] addrs = polWrapperObj.getTmpFromAddrs();
				for (int i = 0; i < addrs.length && hasAuthGrpObj == false; i++) {
					if (addrs[i] instanceof WFSAddrAuthGrpObj
							|| addrs[i] instanceof WFSAddrAuthUsrObj ||
							hasAuthUserGroupObj(addrs[i])) {
						propManager.notifyUIEvent(this,"policy.wg_auth.create", null);
						hasAuthGrpObj = true;
					}
				}
				addrs = polWrapperObj.getTmpToAddrs();
				for (int i = 0; i < addrs.length && hasAuthGrpObj == false; i++) {
					if (addrs[i] instanceof WFSAddrAuthGrpObj
							|| addrs[i] instanceof WFSAddrAuthUsrObj ||
							hasAuthUserGroupObj(addrs[i])) {
						propManager.notifyUIEvent(this,"policy.wg_auth.create", null);
						hasAuthGrpObj = true;
					}
				}
			}

			// These config-wide updates run after every successful save, whatever was changed.
			PolicyUtils.handleWebBlockerAuthService(propManager);

			// check for any templateRestrictions
			if (propManager.isTemplateMode())
				ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(
						getTopLevelAncestor(), resFeature, propManager);

			if (ConfigUtils.containExplicitPolicy(propManager))
				PolicyUtils.createPACFileDownloadServices(propManager);
			
			ConfigUtils.handleWGCertificatePolicy(propManager);

			propManager.notifyUIEvent(this, "policy.modify.done", null);

			return 0;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
		return 1;
	}

	/**
	 * True only for an alias triplet member whose auth group is an AuthGroupObjUI. Any other
	 * address is false.
	 */
	private boolean hasAuthUserGroupObj(WFSAddr wfsAddr) {
		if (!(wfsAddr instanceof WFSAddrAliasTripletMember)) {
			return false;
		}
		return (((WFSAddrAliasTripletMember)wfsAddr).getAuthGroup() instanceof AuthGroupObjUI);
	}

	
	
    /**
     * Checks run in a fixed order and the first failure shows its message, moves focus or the tab
     * where it can, and returns false. Several steps only ask the user to confirm, and answering
     * No aborts the save.
     */
    private boolean validateValues()
    {
        if(cloneObj.isDvcpObj()){
            UtilDialog.error(getTopLevelAncestor(), policyManagerDoesNotAllowModificationsMsg, GENERIC_DIALOG_TITLE);
            return false;
        }
        String name = txtName.getText().trim();
        // The names PPTP and SSL-VPN skip the general name syntax check. A renamed or new policy
        // with these names still goes through the reserved-name and duplicate checks below.
        if (!(name.equals("PPTP") || name.equals("SSL-VPN"))) {
        	String errMsg = ConfigUtils.validateObjectName(name);
        	if (errMsg != null){
        		UtilDialog.error(getTopLevelAncestor(), errMsg, GENERIC_DIALOG_TITLE);
        		txtName.requestFocusInWindow();
        		txtName.selectAll();
        		return false;
        	}
        }
        
        String comment = txtComment.getText().trim();
        String invalidStrs = ConfigUtils.invalidCharsInCommentField(comment);
        if (invalidStrs != null) {
            Object[] arg = new Object[] {invalidStrs};
            String msg = MessageFormat.format(commentContainsInvalidCharsMsg, arg);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtComment.requestFocusInWindow();
            txtComment.selectAll();
            return false;
        }
		// The limit is 127 characters after trimming. The invalid-character check runs first, so
		// the user fixes those before being told about length.
		if (comment.length() > 127) {
            tbpCont.setSelectedComponent(pnlPropertiesCont);
			String msg = MessageFormat.format(invalidCommentLengthMsg, 127);
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtComment.requestFocusInWindow();
			txtComment.selectAll();
			return false;
		}

		String origPolName = polWrapperObj.getPolicyObj().getName().trim();
		boolean policyNameChanged = !name.equals(origPolName);

		// A rename of an existing policy needs confirmation. When a template delete list exists,
		// Yes or No only records whether the old name goes on that list, and Cancel aborts.
		if(!newMode && policyNameChanged) {
			Object[] arg = new Object[] {name};
			String msg = MessageFormat.format(areYouSureYouWantToChangeMsg, arg);
			
			if(propManager.hasTemplateDeleteObjList()) {
				int ret = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), msg, addOrigPolicyToDelObjListMsg);
				if(ret == JOptionPane.YES_OPTION)
					addToDeleteObjList = true;
				else if(ret == JOptionPane.NO_OPTION)
					addToDeleteObjList = false;
				else // Cancel
					return false;
			}
			else if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
				return false;
		}

		// New policies and renamed ones must avoid reserved names and names already in use.
		if(newMode || policyNameChanged) {
			if(ConfigUtils.isReservedPolicyName(name)) {
				Object[] arg = new Object[] {name};
				String msg = MessageFormat.format(nameIsAReservedPolicyNameMsg, arg);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				txtName.requestFocusInWindow();
				txtName.selectAll();
				return false;
			}
			String n = PolicyUtils.findPolicy(name, propManager);
			
			// The check lets through only when the found name is the name of the original policy
			if(n != null && !n.equals(origPolName)) {
				Object[] arg = new Object[] {n};
				String msg = MessageFormat.format(policyAlreadyExistsMsg, arg);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				txtName.requestFocusInWindow();
				txtName.selectAll();
				return false;
			}
		}
		
		// check if DNS is configured if FQDN is used
		boolean containFQDN = false;
		WFSAddr[] addrs = null;
		
		addrs = lstFrom.getAllEntries();
		for(WFSAddr obj: addrs)
		{
			if (WFSFQDNObj.isFQDN(obj))
			{
				containFQDN = true;
				break;
			}
		}
		
		// only if containFQDN is false
		if (!containFQDN)
		{
			addrs = lstTo.getAllEntries();
			for(WFSAddr obj: addrs)
			{
				if (WFSFQDNObj.isFQDN(obj))
				{
					containFQDN = true;
					break;
				}
			}
		}
		
		if (containFQDN)
		{
			if (propManager.isTemplateMode())
			{
				String msg = MessageFormat.format(warnDNSMsg,fqdnFeature);
				UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
			else
			{
				// A missing DNS setup does not block the save. The user may open the modal network
				// dialog on its DNS tab, and validation carries on after it closes.
				if (ConfigUtils.checkDNS(propManager) == false)
				{
					if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), configureDNSMsg,ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION)
					{
						boolean modal = true;
						NetworkPropDialog dialog;
						Container container = getTopLevelAncestor();
						if(container instanceof Frame)
							dialog = new NetworkPropDialog((Frame)container, propManager, modal);
						else
							dialog = new NetworkPropDialog((Dialog)container, propManager, modal);
						dialog.turnToDnsTab();
						dialog.snapToCenter(container);
						dialog.setVisible(true);
					}
				}
			}
		}

		
        // The spinner value only matters when a custom idle timeout is chosen.
        String errorMsg = ((IntSpinner)spnIdleTimeout).containValidValue();
        if(ckbIdleTimeout.isSelected() && errorMsg != null){
    		Object[] arg = new Object[] {errorMsg};
    		String msg = MessageFormat.format(connectionIdleTimeoutStatusMsg, arg);
			UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
			return false;
        }
        
		String currentService = cloneObj.getService();
		// A null service becomes empty so the comparisons below cannot throw. An empty service
		// matches none of the listed services.
		if (currentService == null) {
			currentService = "";
		}
		
		// For these broad services, a policy from Any to Any is rejected. "Unhandled External
		// Packet" is exempt.
		if ((currentService.equalsIgnoreCase("Any") || currentService.equalsIgnoreCase("TCP") 
				|| currentService.equalsIgnoreCase("UDP") || currentService.equalsIgnoreCase("TCP-UDP") 
				|| currentService.equalsIgnoreCase("TCP-proxy")) 
				&& !name.equals("Unhandled External Packet")) {
			boolean isFromTrafficAny = false;
			boolean isToTrafficAny = false;
			Object obj[] = null;
			ArrayList<WFSAddr> entries = new ArrayList<WFSAddr>();
			getListEntries(lstFrom, entries);
			obj = entries.toArray();
			// Any if no 'from' entries
			if (obj.length == 0 || (obj.length == 1 && (obj[0] instanceof WFSAddrAliasName) && obj[0].toString().equals("Any"))) {
				isFromTrafficAny = true;				
			}
			// The 'to' list is inspected only when 'from' is already Any.
			if (isFromTrafficAny) {
				entries = new ArrayList<WFSAddr>();
				getListEntries(lstTo, entries);
				obj = entries.toArray();
				// Any if no 'to' entries
				if (obj.length == 0 ||  (obj.length == 1 && (obj[0] instanceof WFSAddrAliasName) && obj[0].toString().equals("Any"))) {
					isToTrafficAny = true;
				}				
			}
			
			if (isFromTrafficAny && isToTrafficAny) {
				errorMsg = fromAnyToAnyMsg;
				UtilDialog.error(getTopLevelAncestor(), errorMsg, GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlPolicyCont);
				return false;
			}
		}
		
		// check alias state
		if (!getContentState())
		{
			UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, GENERIC_DIALOG_TITLE);
			return false;
		}
		
		if (!checkNoneAddr())	return false;
		
		//check dnat
		if(ckbDnat.isSelected() && rdbDnatAllTraffic.isSelected()){
			WFSAddr []DnatEntrys = null;
			String intfName = "";
			
			ArrayList<String> dnatOutBovpnList = new ArrayList<String>();
			// may be a set of bovpn vifs 
			if(ckbRouteOutboundTraffic.isSelected()){			
				// route policy, external bovpn
				if(1 == polRoutUI.getSelectedMembers().size()){
					intfName = ((PolicyRoutingUI.MembEntryWrapper)polRoutUI.getSelectedMembers().get(0)).getGatewayInfo().getIntfName();				
					if(ConfigUtils.isBovpnVirtualIntf(((InterfaceObj)(propManager.getProp("interface", intfName))))){
						dnatOutBovpnList.add(intfName);
					} 
				}
			} else {
				//check if external bovpn dnat any-traffic 
				DnatEntrys = lstTo.getAllEntries();			
				// Without policy routing, the interface comes from each 'to' entry. An alias name
				// is looked up as an interface name, and a triplet member gives its interface. Any
				// other entry is looked up with an empty name.
				for(int i = 0; i < DnatEntrys.length; i++){
					intfName = "";
					if(DnatEntrys[i] instanceof WFSAddrAliasName){
						intfName = DnatEntrys[i].toString();
					} else if(DnatEntrys[i] instanceof WFSAddrAliasTripletMember){
						intfName = ((WFSAddrAliasTripletMember) DnatEntrys[i]).getIface();
					}
					if(ConfigUtils.isBovpnVirtualIntf(((InterfaceObj)(propManager.getProp("interface", intfName))))){
						dnatOutBovpnList.add(intfName);
					}
				}
			}
			
			// each bovpn vif needs its own IPs or a set source IP
			for(String bovpnName :dnatOutBovpnList){
				if(!ConfigUtils.isVifIPsConfigured(propManager, bovpnName)){
					// A source IP counts as set only when its checkbox is ticked and the text is
					// not blank.
					if(!(ckbSpecifySrcDnatIP.isSelected() && txtSrcDnatIP.getText()!=null && !txtSrcDnatIP.getText().trim().isEmpty()))
					{	
						Object[] arg = new Object[] {bovpnName};
						UtilDialog.error(this, MessageFormat.format(mustSetSourceIPMsg, arg), GENERIC_DIALOG_TITLE);
						tbpCont.setSelectedComponent(pnlAdvancedCont);
						tbpAdvSub1.setSelectedComponent(pnlTabNAT);
						return false;
					}
				}
			}
			
			// check that the Source IP is correctly entered and does not conflict with a real IP
			if (ckbSpecifySrcDnatIP.isSelected())
			{
				String msg = IpHelper.isUsablePolicyHostIP(txtSrcDnatIP.getPlainText());
				if(msg != null){
					msg = MessageFormat.format(pleaseEnterAValidDNATMsg, msg);
					UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlAdvancedCont);
					tbpAdvSub1.setSelectedComponent(pnlTabNAT);
					txtSrcDnatIP.requestFocusInWindow();
					return false;
				}
				else
				{
					// The conflict with other device addresses is checked only when a BOVPN
					// virtual interface is involved.
					if(dnatOutBovpnList.size() > 0 && ConfigUtils.isSrcIPConflictsWithOtherFireboxIP(propManager, txtSrcDnatIP.getText().trim())) {
						UtilDialog.error(this, sourceIPConflictsWithOtherIPMsg, GENERIC_DIALOG_TITLE);
						tbpCont.setSelectedComponent(pnlAdvancedCont);
						tbpAdvSub1.setSelectedComponent(pnlTabNAT);
						return false;
					}
				}
			}
		}
		
		// Sticky-connection time is validated only while its panel is enabled.
		if(pnlStickyTimeSetting.isEnabled()){
			String error = pnlStickyTimeSetting.validateTime();
			if(error != null){
				Object[] arg = new Object[] {error};
				String errorMsg1 = MessageFormat.format(stickyConnectionStatusMsg, arg);
				UtilDialog.error(getTopLevelAncestor(), errorMsg1, GENERIC_DIALOG_TITLE);
				pnlStickyTimeSetting.getTimeField().requestFocusInWindow();
				
				tbpCont.setSelectedComponent(pnlAdvancedCont);
				tbpAdvSub1.setSelectedComponent(pnlStickyConn);
				return false;
			}
		}
		
		//ask if user want to over subscribe the pool
		TrafficMgmtObj tmo = (TrafficMgmtObj)cbxTrafficMgmt.getSelectedItem();
		// The oversubscription check runs only when a real traffic management action is chosen and
		// it differs from the one already on the policy.
		if(tmo != null && !tmo.getName().equals(TRAFFIC_MGMT_NONE_ENTRY) && !tmo.getName().equals(cloneObj.getTrafficMgmt())){ //has Traffic Management change
			for(TrafficMgmtObj.MinBwObj minBW : tmo.getMinBandwidthList()){
				// Only the first oversubscribed interface found is reported.
				String ifName = ConfigUtils.isOversubscribed(minBW.getIfNum(), null, 0, tmo.getName(), cloneObj.getTrafficMgmt(), -1, propManager);
				if(ifName != null){
					Object[] arg = new Object[] {ifName};
					if(JOptionPane.showConfirmDialog(this,MessageFormat.format(wouldYouLikeToContinueMsg, arg),warningMsg, JOptionPane.YES_NO_OPTION)!= JOptionPane.YES_OPTION){
						return false;
					}
					break;
				}
			}
		}
		
		// The multi-WAN checks apply only when multi-WAN is enabled, and the destination check
		// only to policies without server load sharing.
		if(multiWanEnabled){
			if (!containServerLoadSharing()){	// not server load sharing policy
	    		//check if any on internal is selected and any on external is selected
	    		WFSAddr[] tos = lstTo.getAllEntries();
	    		HashMap<String, String> hm = AliasUtils.predefinedAliasesUsed((AliasTripletObj[])propManager.getPropList("alias"),tos);
	    		
	    		int lbigOrderChoiceIdx = -1;
	    		GlobalLoadBalanceObj globalLB = (GlobalLoadBalanceObj)propManager.getProp("load-balance", "LBIG");
	    		
	    		// Without the LBIG load-balance object, a warning is logged and the destination
	    		// check is skipped.
	    		if(globalLB == null){
	    			logger.warn("Could not locate global load balance: LBIG");
	    		} else {
	    			
	    			//warn if the destination is a single external interface rather than any
	
	    			//	Get all externals
	    			ArrayList<InterfaceObj> intfObjList = ConfigUtils.getAllExternalAndBovpnVifInterfaceObjs(propManager);
	    			boolean isAny = false;
	    			
        			//	Is Any-External or Any?
	    			if(hm.containsKey("Any") || hm.containsKey("Any-External")){
	    				isAny = true;
	    			} 
	    				
        			//	not Any-External, nor Any, are any in "To homes"?
        			if(!isAny){
	    				boolean hasSingleInterfaceAsDest = false;

	    				for(int i = 0; i < intfObjList.size(); i++) {
	    					if(hm.containsKey(intfObjList.get(i).getName())){
	    						hasSingleInterfaceAsDest = true;
	    						break;
	    					}
	    				}
	    				
	    				// Neither Any nor a single external or BOVPN interface among the
	    				// destinations is also treated as Any. Only a destination naming one such
	    				// interface prompts the user.
	    				if(!hasSingleInterfaceAsDest){
	    					isAny = true;
	    				} else {
	    					isAny = false;
	    				}
        			}
        			
        			if(!isAny) {
        					Object[] arg = new Object[] {"Any-External"};
        					String msg1 = MessageFormat.format(whenAPolicyIsConfiguredToUseMultiWANMsg, arg);
							if((UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg1, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION) == false) {
                    			tbpCont.setSelectedComponent(pnlPolicyCont);
                    			return false;
                			}
                		}
				} //end load balance obj check
	            	
            	//compare the user selected policy routing interfaces with the destinations
    			if(ckbRouteOutboundTraffic.isSelected()
        				&& lbigOrderChoiceIdx != -1
        				&& !(hm.containsKey("Any") || hm.containsKey("Any-External"))){
        					        			
					//Get users selection
					ArrayList<String> userSelIntfList = new ArrayList<String>();
					ArrayList<PolicyRoutingUI.MembEntryWrapper> memberList = (ArrayList<PolicyRoutingUI.MembEntryWrapper>)polRoutUI.getMembers();
				
        			Iterator<PolicyRoutingUI.MembEntryWrapper> iter = memberList.iterator();
					while (iter.hasNext()) {
						PolicyRoutingUI.MembEntryWrapper wrapper = iter.next();
						if (wrapper.isSelected()) {
							userSelIntfList.add(wrapper.getGatewayInfo().getIntfName());
						}
					}
					
                	boolean isIPsecSelected = true;
                	// If the policy is not well configured, we do nothing;
                	for(WFSAddr dest : tos){
                		if(dest instanceof WFSAddrAliasName){
                			if(!hm.containsKey(((WFSAddrAliasName)dest).getValue())){
                				isIPsecSelected = false;
                				break;
                			}
                		} else if(dest instanceof WFSAddrAliasTripletMember){
                			//take the value to compare
                			String intfName = ((WFSAddrAliasTripletMember)dest).getIface();
                			hm.put(intfName, intfName);
                			continue;
                		} else {
                			//dest unknown
                			isIPsecSelected = false;
                			break;
                		}
                	}	
                	if(isIPsecSelected){
						for (String intfName: userSelIntfList) {
							if (!hm.containsKey(intfName)) {
								Object[] arg = new Object[] {intfName};
								String msg1 = MessageFormat.format(interfaceSpecifiedToRouteOutboundNonIPSecMsg, arg);
								UtilDialog.error(getTopLevelAncestor(), msg1, ConfigConst.GENERIC_DIALOG_TITLE);
								tbpCont.setSelectedComponent(pnlPolicyCont);
								return false;
							}
						}
                	}
            	}
			} // end of not server load sharing

			// License check for policy-based load balancing feature
			if(!containServerLoadSharing() && ckbRouteOutboundTraffic.isSelected()){
				if(!verifyPolicyRoutingLicenseWithOptionToDisable()) {
					return false;
				}
			}
		}	
		
		//validation of server load sharing policy.
		if(containServerLoadSharing() && ckbEnableService.isSelected()){
			if(!verifyServerLoadSharingLicense()) {
				return false;
			}
		}
		
		// check with none addresses
		if (!checkNoneAddr()) return false;
		
        //  ask user before disabling a policy required for Dynamic Routing
        if(!ckbEnableService.isSelected() && PolicyUtils.isDynRoutingPolicyRequired(propManager, cloneObj)){
			String warnMsg = requirePolicyForDynamicRoutingMsg;
			if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), warnMsg, GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
				return false;
        }
		
		
        ((VPMPropertyManager)propManager).getTemplateMode();
        // Any exception here, including from the cast to VPMPropertyManager, is logged and
        // validation goes on as if the check had passed.
        try  {
        
	        //in template mode without 11.4 mode, IPv6 and FQDN addresses are not allowed
	        if (propManager.isTemplateMode())
	        {
	        	// Templates without 11.4 mode reject IPv6 and FQDN addresses. The 'to' list is
	        	// checked before 'from', and the first offending entry ends validation.
	        	if (!((VPMPropertyManager)propManager).is114Mode())
	        	{
	        		addrs = lstTo.getAllEntries();
	        		boolean containIPv6 = false;
	        		for(WFSAddr obj: addrs)
	        		{
	        			containIPv6 = WFSAddrUtils.isIPv6Addr(obj);
	        			if (containIPv6)
	        			{
	        				UtilDialog.error(getTopLevelAncestor(), ipv6ErrorTemplateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	        				return false;	//only do error message once.
	        			}
	        			else
	        			{
	        				if (WFSFQDNObj.isFQDN(obj))
	        				{
	        					UtilDialog.error(getTopLevelAncestor(), msgFQDNErrorTemplate, ConfigConst.GENERIC_DIALOG_TITLE);
		        				return false;	//only do error message once.
	        				}
	        			}
	        		}
	        	
	        		addrs = lstFrom.getAllEntries();
	        		for(WFSAddr obj: addrs)
	        		{
	        			containIPv6 = WFSAddrUtils.isIPv6Addr(obj);
	        			if (containIPv6)
	        			{
	        				UtilDialog.error(getTopLevelAncestor(), ipv6ErrorTemplateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	        				return false;	//only do error message once.
	        			}
	        			else
	        			{
	        				if (WFSFQDNObj.isFQDN(obj))
	        				{
	        					UtilDialog.error(getTopLevelAncestor(), msgFQDNErrorTemplate, ConfigConst.GENERIC_DIALOG_TITLE);
		        				return false;	//only do error message once.
	        				}
	        			}
	        		}
	        	}
	        }
        }catch (Exception e) {
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }
        
        // service checking
    	if (ConfigUtils.isBridgeMode(propManager) && ConfigUtils.isExplicitService((ServiceObj)propManager.getProp("service", cloneObj.getService())))
    	{
	        UtilDialog.error(getTopLevelAncestor(), bridgeModeEwpPolicyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	        return false;	//only do error message once.
    	}
    	
    	//SDWAN check
    	if(ckbRouteOutboundTraffic.isSelected() && routingComboBox.getSelectedIndex() == 1 && sdWanActionComboBox.getSelectedItem()==null) {
	    	UtilDialog.error(getTopLevelAncestor(), missingSdWanActionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	    	sdWanActionComboBox.requestFocus();
	    	return false;	//only do error message once.
    	}
    	
    	//check for external management port over exposure
    	boolean enabled = ckbEnableService.isSelected();
    	String firewallAction = (String)cbxFirewallAction.getSelectedItem();
    	// A null action becomes empty before it is converted from its label, so the conversion
    	// never receives null.
    	if(firewallAction==null) {
    		firewallAction = "";
    	}
    	firewallAction = fromFirewallActionLabel(firewallAction);
    	addrs = lstFrom.getAllEntries(); //source
    	WFSAddr[] dest = lstTo.getAllEntries(); //destination
    	if(PolicyUtils.isExtMgmtPolicy(propManager, enabled, firewallAction, 
    			currentService, dest, addrs)) {
    		// The HTML message is shown in a read-only editor pane with the label font and panel
    		// background, so it looks like normal dialog text. HONOR_DISPLAY_PROPERTIES makes the
    		// pane use that font for the HTML.
    		JEditorPane jep = new JEditorPane();
    		jep.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    		jep.setFont(new JLabel().getFont());
    		jep.setEditable(false);
    		jep.setBackground(new JPanel().getBackground());
    		jep.setContentType("text/html");
    		jep.setText(mgmtPortOverexposureMsg);
    		jep.addHyperlinkListener(new HyperlinkListener() {
    			public void hyperlinkUpdate(HyperlinkEvent e) {
    				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
    					try {
    						// Opening a link hands its URL to the Windows shell URL handler
    						// through rundll32. If the command cannot be started, the error is
    						// only logged.
    						String[] cmdarray = new String[] {"rundll32",
    						"url.dll,FileProtocolHandler",e.getURL().toString()};
    						Runtime.getRuntime().exec(cmdarray);
    					} catch (IOException ioe) {
    						logger.error("Unable to open web browser for url: "+e.getURL());
    					}
    				}
    			}
    		});
    		// Any answer other than Yes, including closing the dialog, blocks the save.
    		int response = JOptionPane.showConfirmDialog(getTopLevelAncestor(), jep, ConfigConst.GENERIC_DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
    		
    		if(response!=JOptionPane.YES_OPTION) {
    			return false;
    		}
    	}
    	
        return true;
    }

    // contains none checking.
    private boolean checkNoneAddr() {
        // Passes only when both lists have at least one entry and neither holds the "None"
        // placeholder. On failure it shows an error, brings the policy tab forward so the user
        // sees the lists, and returns false.
        WFSAddr[] froms = this.lstFrom.getAllEntries();
        WFSAddr[] tos = this.lstTo.getAllEntries();
        boolean fromR = true;
        boolean toR = true;
        if (froms.length == 0) {
            fromR = false;
        } else {
            for (int i = 0; i < froms.length; i++) {
                if (froms[i].toString().equals("None")) {
                    fromR = false;
                }
            }
        }
        if (tos.length == 0) {
            toR = false;
        } else {
            for (int i = 0; i < tos.length; i++) {
                if (tos[i].toString().equals("None")) {
                    toR = false;
                }
            }
        }
        if (fromR && toR) {
            return true;
        } else {
            String msg = fromOrToShouldNotBeNoneMsg;
            UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlPolicyCont);
            return false;
        }
    }

    // Returns the interface names of the load-balance gateways in gateway order, or an empty list
    // for null. A gateway whose interface is not among the external interfaces is logged and
    // skipped.
    private ArrayList<String> multiWanIntfs(GlobalLoadBalanceObj lbObj) {
        ArrayList<String> multiWanIntfs = new ArrayList<String>();
        if (lbObj == null) {
            return multiWanIntfs;
        }
        ArrayList<InterfaceObj> intfs = ConfigUtils.getAllExternalInterfaceObjs(propManager);
        for (GlobalLoadBalanceObj.GatewayInfo gwInfo : lbObj.getGatewayInfos()) {
            InterfaceObj intf = null;
            for (InterfaceObj it : intfs) {
                if (it.getName().equals(gwInfo.getIntfName())) {
                    intf = it;
                    break;
                }
            }
            if (intf == null) {
                logger.warn("Interface: " + gwInfo.getIntfName() + " contained in the LBIG does not exist.");
                continue;
            }
            multiWanIntfs.add(intf.getName());
        }
        return multiWanIntfs;
    }

    private void handleEditSnatNatOrServerLoadSharing_old() {
        try {

            // The selection is read from the To list, despite the variable name.
            Object[] selectedFrom = this.lstTo.getSelectedValuesList().toArray();
            // Acts only when exactly one entry is selected and it is a static NAT or
            // server-load-sharing address. Anything else returns without a message.
            if ((selectedFrom == null) || (selectedFrom.length != 1)) {
                return;
            }

            IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry) selectedFrom[0];
            Object obj = entry.getUserObj();
            if ((obj instanceof WFSAddrStaticNatObj) || (obj instanceof WFSAddrServerLoadSharingObj)) {
                Container dlgOwner = getTopLevelAncestor();
                boolean editMode = true;

                // To dialog
                WFSAddr[] toArray = this.lstTo.getAllEntries();
                ArrayList<WFSAddr> toList = new ArrayList<WFSAddr>(Arrays.asList(toArray));
                StaticNatDialog dlg = null;

                if (dlgOwner instanceof Dialog) {
                    dlg = new StaticNatDialog((Dialog) dlgOwner, propManager,
                            toList, (WFSAddr) entry.getUserObj(),
                            cloneObj, editMode);
                } else {
                    dlg = new StaticNatDialog((Frame) dlgOwner, propManager,
                            toList, (WFSAddr) entry.getUserObj(),
                            cloneObj, editMode);
                }

                dlg.snapToCenter(dlgOwner);
                dlg.setVisible(true);
                int rc = dlg.getReturnCode();
                // The dialog edits toList in place. On return code 0 the To list is rebuilt from
                // it; on any other code the list is unchanged.
                if (rc == 0) {
                    ArrayList<WFSAddr> currToAddrList = new ArrayList<WFSAddr>();
                    currToAddrList.clear();
                    for (WFSAddr addr : toList) {
                        currToAddrList.add(addr);
                    }
                    this.lstTo.populate((WFSAddr[]) currToAddrList.toArray(new WFSAddr[0]));

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            UtilDialog.error(this.getTopLevelAncestor(), e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }

    void cbxFirewallAction_itemStateChanged(ItemEvent e) {
        try {
            // A combo box fires DESELECTED for the old item and SELECTED for the new one. Reacting
            // only to SELECTED recomputes once per change.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                initialLoggingSetting();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    void btnFromAdd_actionPerformed(ActionEvent e) {
        try {

            AddAddrDialog addAddrDlg = null;
            boolean isDestDialog = false;
            boolean excludeFQDN = true;


            Container dlgOwner = getTopLevelAncestor();
            int listType = 1;

            // List 1
            ArrayList<WFSAddr> ao = new ArrayList<WFSAddr>();
            // ao is refilled with a snapshot of the current entries, and the dialog works on this
            // copy rather than on the list.
            getListEntries(lstFrom, ao);

            if (dlgOwner instanceof Dialog) {
                addAddrDlg = new AddAddrDialog((Dialog) dlgOwner, propManager,
                        ao, isDestDialog, excludeFQDN, cloneObj, proxyService);
            } else {
                addAddrDlg = new AddAddrDialog((Frame) dlgOwner, propManager, ao, isDestDialog,
                        excludeFQDN, cloneObj, proxyService);
            }
            // The dialog gets the FQDN total for both lists, not just this one.
            addAddrDlg.setFQDNCount(fqdnCount);
            addAddrDlg.snapToOffCenter(dlgOwner);
            addAddrDlg.setVisible(true);

            int rc = addAddrDlg.getReturnCode();
            if (rc == 0) {
                // The dialog edits ao in place, and an emptied result gets the "None" placeholder
                // before the list is rebuilt. Any other return code leaves both the list and
                // fqdnCount untouched.
                minAddrList(ao);
                updateAddrListEntries(lstFrom, ao);
                // The count is taken back only on OK, since the dialog started from the shared
                // total.
                fqdnCount = addAddrDlg.getFQDNCount();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable ex) {
            // Any failure, including an owner that is neither a Dialog nor a Frame, is logged and
            // shown here and does not leave the event handler.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    void btnFromRemove_actionPerformed(ActionEvent e) {
        try {
            String msg;
            String title;
            int decision;
            // List 1
            DefaultListModel lm = (DefaultListModel) lstFrom.getModel();
            Object[] selected = lstFrom.getSelectedValuesList().toArray();
            if (selected == null || selected.length <= 0) {
                //do nothing
            } else {
                // Confirm only when the event is null.
                if (e == null) {
                    msg = removeTheSelectedAddressesInTheFromListMsg;
                    title = ConfigConst.GENERIC_DIALOG_TITLE;
                    decision = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, title);
                    // Answering No or closing the dialog returns before any entry is removed or
                    // the count changes.
                    if ((decision == JOptionPane.NO_OPTION) || (decision == JOptionPane.CLOSED_OPTION)) {
                        return;
                    }
                }
                for (int i = 0; i < selected.length; i++) {
                    // "None" entries are skipped, so the placeholder stays in the list and is not
                    // counted.
                    if (selected[i].toString().equals("None"))
                        continue;
                    // fqdnCount covers FQDN objects in both lists, so each removed FQDN entry
                    // lowers the shared total by one. The next add dialog is seeded with this
                    // total.
                    if (((IconAddrJList.ListEntry) selected[i]).getUserObj() instanceof WFSFQDNObj) {
                        fqdnCount = fqdnCount - 1;
                    }

                    lm.removeElement(selected[i]);

                }
            }
            // Auto fill with None
            if (lm.size() == 0) {
                // An emptied list is refilled with the "None" placeholder, so the list is never
                // left blank. checkNoneAddr then rejects it until a real address is added.
                ArrayList<WFSAddr> ao = new ArrayList<WFSAddr>();
                minAddrList(ao);
                updateAddrListEntries(lstFrom, ao);
            }
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    void btnToAdd_actionPerformed(ActionEvent e) {
        try {

            AddAddrDialog addAddrDlg = null;
            boolean isDestDialog = true;
            boolean excludeFQDN = true;


            Container dlgOwner = getTopLevelAncestor();

            // List 2
            ArrayList<WFSAddr> ao = new ArrayList<WFSAddr>();
            getListEntries(lstTo, ao);

            if (dlgOwner instanceof Dialog) {
                addAddrDlg = new AddAddrDialog((Dialog) dlgOwner, propManager,
                        ao, isDestDialog, excludeFQDN, cloneObj, proxyService);
            } else {
                addAddrDlg = new AddAddrDialog((Frame) dlgOwner, propManager, ao, isDestDialog,
                        excludeFQDN, cloneObj, proxyService);
            }
            addAddrDlg.setFQDNCount(fqdnCount);
            addAddrDlg.snapToOffCenter(dlgOwner);
            addAddrDlg.setVisible(true);
            int rc = addAddrDlg.getReturnCode();
            if (rc == 0) {
                minAddrList(ao);
                updateAddrListEntries(lstTo, ao);
                fqdnCount = addAddrDlg.getFQDNCount();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    void btnToRemove_actionPerformed(ActionEvent e) {
        try {
            String msg;
            String title;
            int decision;

            DefaultListModel lm = (DefaultListModel) lstTo.getModel();
            Object[] selected = lstTo.getSelectedValuesList().toArray();
            if (selected == null || selected.length <= 0) {
                //do nothing
            } else {
                // Confirm only when the event is null.
                if (e == null) {
                    msg = removeTheSelectedAddressesInTheToListMsg;
                    title = ConfigConst.GENERIC_DIALOG_TITLE;
                    decision = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, title);
                    if ((decision == JOptionPane.NO_OPTION) || (decision == JOptionPane.CLOSED_OPTION)) {
                        return;
                    }
                }
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i].toString().equals("None"))
                        continue;
                    if (((IconAddrJList.ListEntry) selected[i]).getUserObj() instanceof WFSFQDNObj) {
                        fqdnCount = fqdnCount - 1;
                    }

                    lm.removeElement(selected[i]);
                }
            }
            // Auto fill with None
            if (lm.size() == 0) {
                ArrayList<WFSAddr> ao = new ArrayList<WFSAddr>();
                minAddrList(ao);
                updateAddrListEntries(lstTo, ao);
            }
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    void lstFrom_valueChanged(ListSelectionEvent e) {
        // Ignores events while the selection is still adjusting, so button states update once per
        // gesture.
        if (e.getValueIsAdjusting() == false) {
            guiComponentsState();
        }
    }

    void lstTo_valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() == false) {
            guiComponentsState();
        }
    }

    private void geoLocationStateChange(ItemEvent ie) {

        // Every geo-action control is enabled only while the geo-location checkbox is selected.
        final boolean selected = enableGeoLocationCheckbox.isSelected();
        cbxGeoAction.setEnabled(selected);
        btnGeoActionEdit.setEnabled(selected);
        btnGeoActionAdd.setEnabled(selected);
        enableGeoDenyPageCheckbox.setEnabled(selected);
        // The label follows the deny-page checkbox's own selected state, not the geo-location
        // checkbox.
        enableGeoDenyPageCheckbox.setText(enableGeoDenyPageCheckbox.isSelected() ? enableGeoDenyPageText : enableGeoDenyPageWithVerText);
    }

    // A null list is ignored and a non-empty list is left as is. Only an empty list gets a single
    // predefined "None" entry.
    private void minAddrList(ArrayList ao) {
        if (ao == null)
            return;
        if (ao.size() == 0) {
            WFSAddrAliasName addr = new WFSAddrAliasName("None");
            addr.setPredefined(true);
            ao.add(addr);
        }
    }

    private WFSAddr defaultFrom() {
        WFSAddr addr = new WFSAddrAliasName("Any-Trusted");
        addr.setPredefined(true);
        return addr;
    }

    private WFSAddr defaultTo() {
        WFSAddr addr = new WFSAddrAliasName("Any-External");
        addr.setPredefined(true);
        return addr;
    }

    // Clears the list first, so afterwards it shows exactly the non-null WFSAddr elements of ao,
    // in order. Other elements are dropped.
    private void updateAddrListEntries(IconAddrJList jl, ArrayList<?> ao) {
        Assert.isTrue(jl != null);
        Assert.isTrue(ao != null);

        jl.populate(new WFSAddr[0]);

        for (Object o : ao) {
            if ((o != null) && (o instanceof WFSAddr)) {
                AliasUtils.setDisplaySslVpnL2tpUserGrp(propManager, (WFSAddr) o);
                // Predefined and template flags are refreshed from the current "alias" property on
                // every rebuild. When no alias has that name, the entry keeps the flags it already
                // had. The local cloneObj here hides the field of the same name.
                if (o instanceof WFSAddrAliasName) {
                    // set predefined
                    AliasTripletObj cloneObj = (AliasTripletObj) propManager.getProp("alias", o.toString());
                    if (cloneObj != null) {
                        ((WFSAddr) o).setPredefined(cloneObj.isPredefined());
                        ((WFSAddrAliasName) o).setTemplateCreated(cloneObj.isTemplateObj());
                    }
                    // mark aliases that are BOVPN over TLS tunnels
                    {
                        // Starts as false so a stale BOVPN-over-TLS mark is cleared when no
                        // "bovpntls-client" entry matches.
                        boolean isBovpnTLS = false;
                        if (propManager.getProp("bovpntls-client",
                                ((WFSAddrAliasName) o).getValue()) != null) {
                            isBovpnTLS = true;
                        }
                        ((WFSAddrAliasName) o).setBovpnTLSTunnel(isBovpnTLS);
                    }
                }
                jl.addEntry((WFSAddr) o);
            }
        }
    }

    // Replaces, rather than appends to, ao's contents.
    private void getListEntries(IconAddrJList jl, ArrayList<WFSAddr> ao) {
        Assert.isTrue(jl != null);
        Assert.isTrue(ao != null);

        ao.clear();
        WFSAddr addrs[] = jl.getAllEntries();
        for (int i = 0; i < addrs.length; i++) {
            ao.add(addrs[i]);
        }
    }

    void btnProxyEdit_actionPerformed(ActionEvent e) {
        handleInProxyEdit();
    }

	/*************************************************
	 * INSTANCE EVENT HANDLERS
	 ************************************************/
	private void handleInProxyEdit() {
		try {
			// Every dialog opened from this pane gets this flag as true.
			boolean is_test_only = true;

			ProxyActionObj proxy = (ProxyActionObj) cbxProxy.getSelectedItem();
			if (proxy == null) {
				return;
			}

			// cache the currently selected proxy action
			String projName = proxy.getName();

			// Stays null when the selected action matches none of the types below. In that case
			// nothing is shown and the combo box is not reloaded.
			CommonPropDialog dlg = null;
			Container parent = this.getTopLevelAncestor();
			// Dialogs need an owner of the right type. Any top-level ancestor that is not a Dialog
			// is cast to Frame. A null ancestor passes that cast, but any other window type throws
			// ClassCastException, which the catch below reports.
			if (parent instanceof Dialog) {
				// The first matching instanceof wins. A subclass placed after its superclass in
				// this chain would never reach its own branch.
				if (proxy instanceof DnsProxyActionObj)
					dlg = new DnsProxyActionPropDialog((Dialog) parent, propManager, null,
							false, false, (DnsProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof FtpProxyActionObj)
					dlg = new FtpProxyActionPropDialog((Dialog) parent, propManager, null,
							false, false, (FtpProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof HttpProxyActionObj) {
					// HTTP actions that are content actions get their own dialog instead of the
					// plain HTTP one.
					if (ConfigUtils.isHttpContentAction(proxy)) {
						dlg = new ContentActionHttpPropDialog((Dialog) parent, propManager, null,
								false, false, (HttpProxyActionObj) proxy, is_test_only);
					}
					else {
						dlg = new HttpProxyActionPropDialog((Dialog) parent, propManager, null,
								false, false, (HttpProxyActionObj) proxy, is_test_only);
					}
				}
				else if (proxy instanceof SmtpProxyActionObj) {
					dlg = new SmtpProxyActionPropDialog((Dialog) parent, propManager, null,
							false, false, (SmtpProxyActionObj) proxy, is_test_only);
					// Only the SMTP, POP3 and IMAP dialogs get the policy name and TLS mode. This
					// must run before setVisible so the dialog has them while it is open.
					setPolicyContextInfo(dlg);
				}
				else if (proxy instanceof OutgoingProxyActionObj) {
					dlg = new OutgoingProxyActionPropDialog((Dialog) parent, propManager, null,
							false, false, (OutgoingProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof Pop3ProxyActionObj) {
					dlg = new Pop3ProxyActionPropDialog((Dialog) parent, propManager, null,
							false, false, (Pop3ProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo(dlg);
				}

				else if (proxy instanceof TftpProxyActionObj) {
					dlg = new TftpProxyActionPropDialog((Dialog) parent,
							propManager, null, false, false, (TftpProxyActionObj) proxy, is_test_only);
				}

				else if (proxy instanceof H323ProxyActionObj) {
					dlg = new H323ProxyActionPropDialog((Dialog) parent,
							propManager, null, false, false, (H323ProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof SipProxyActionObj) {
					dlg = new SipProxyActionPropDialog((Dialog) parent,
							propManager, null, false, false, (SipProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof HttpsProxyActionObj) {
					dlg = new HttpsProxyActionPropDialog((Dialog) parent,
							propManager, null, false, false, (HttpsProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof ImapProxyActionObj) {
					dlg = new ImapProxyActionPropDialog((Dialog) parent, propManager, null,
							false, false, (ImapProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo((ImapProxyActionPropDialog) dlg);
				}
			} // non-dialog holder
			else {
				if (proxy instanceof DnsProxyActionObj)
					dlg = new DnsProxyActionPropDialog((Frame) parent, propManager, null,
							false, false, (DnsProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof FtpProxyActionObj)
					dlg = new FtpProxyActionPropDialog((Frame) parent, propManager, null,
							false, false, (FtpProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof HttpProxyActionObj) {
					if (ConfigUtils.isHttpContentAction(proxy)) {
						dlg = new ContentActionHttpPropDialog((Frame) parent, propManager, null,
								false, false, (HttpProxyActionObj) proxy, is_test_only);
					}
					else {
						dlg = new HttpProxyActionPropDialog((Frame) parent, propManager, null,
								false, false, (HttpProxyActionObj) proxy, is_test_only);
					}
				}
				else if (proxy instanceof SmtpProxyActionObj) {
					dlg = new SmtpProxyActionPropDialog((Frame) parent, propManager, null,
							false, false, (SmtpProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo(dlg);
				}
				else if (proxy instanceof OutgoingProxyActionObj) {
					dlg = new OutgoingProxyActionPropDialog((Frame) parent, propManager, null,
							false, false, (OutgoingProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof Pop3ProxyActionObj) {
					dlg = new Pop3ProxyActionPropDialog((Frame) parent, propManager, null,
							false, false, (Pop3ProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo(dlg);
				}
				else if (proxy instanceof TftpProxyActionObj) {
					dlg = new TftpProxyActionPropDialog((Frame) parent,
							propManager, null, false, false, (TftpProxyActionObj) proxy, is_test_only);
				}

				else if (proxy instanceof H323ProxyActionObj) {
					dlg = new H323ProxyActionPropDialog((Frame) parent,
							propManager, null, false, false, (H323ProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof SipProxyActionObj) {
					dlg = new SipProxyActionPropDialog((Frame) parent,
							propManager, null, false, false, (SipProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof HttpsProxyActionObj) {
					dlg = new HttpsProxyActionPropDialog((Frame) parent,
							propManager, null, false, false, (HttpsProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof ImapProxyActionObj) {
					dlg = new ImapProxyActionPropDialog((Frame) parent, propManager, null,
							false, false, (ImapProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo((ImapProxyActionPropDialog) dlg);
				}
			}

			if (dlg != null) {

				// A template action on a managed device can only be viewed. The user is warned
				// first, then the dialog is made view-only. Clone skips this check.
				if (proxy.isTemplateObj() && propManager.isManagedDevice()) {
					UtilDialog.warn(parent, msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
					dlg.setViewOnly(true);
				}

				dlg.snapToOffCenter(parent);
				dlg.setVisible(true);

				// Only an OK result can change the name used to reselect. On cancel the original
				// name is kept, so the same entry is selected again.
				if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
					ProxyActionObj obj = (ProxyActionObj) dlg.getUserObject();
					// if we get an updated object back then use its name
					if (obj != null) {
						projName = obj.getName();
					}
				}

				// The list is rebuilt from the service rather than edited in place, because the
				// dialog may have added or renamed an action. The entry is then found again by
				// name.
				ProxyActionObj proxyEntries[] = proxyActionEntries(cloneObj
						.getService());

				// populate the combobox and enable the edit and clone buttons
				UIUtils.setComboBoxEntries(cbxProxy, proxyEntries, projName,
						true);
				// The edit and clone buttons follow the new selection. They must be refreshed
				// after the entries are replaced.
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);

				// Recomputes the component states before the content status is fired, so listeners
				// see the refreshed pane.
				guiComponentsState();

				fireContentStatus(getContentState());
			}
		}
		catch (Throwable fatal) {
			// Any failure is printed, logged and shown to the user instead of leaving the event
			// handler.
			fatal.printStackTrace();
			logger.error(fatal.getMessage(), fatal);

			CommonUtils.showErrorDialog(getTopLevelAncestor(), fatal);
		}
	}

	/**
	 * Same dispatch as the edit handler, but it passes true, true where the edit handler passes
	 * false, false.
	 */
	void btnProxyClone_actionPerformed(ActionEvent e) {
		try {
			boolean is_test_only = true;

			CommonPropDialog dlg = null;
			ProxyActionObj proxy = (ProxyActionObj) cbxProxy.getSelectedItem();
			if (proxy == null) {
				return;
			}

			// cache the currently selected proxy action
			String projName = proxy.getName();

			Container parent = this.getTopLevelAncestor();
			if (parent instanceof Dialog) {
				if (proxy instanceof DnsProxyActionObj)
					dlg = new DnsProxyActionPropDialog((Dialog) parent, propManager, null,
							true, true, (DnsProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof FtpProxyActionObj)
					dlg = new FtpProxyActionPropDialog((Dialog) parent, propManager, null,
							true, true, (FtpProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof HttpProxyActionObj) {
					if (ConfigUtils.isHttpContentAction(proxy)) {
						dlg = new ContentActionHttpPropDialog((Dialog) parent, propManager, null,
								true, true, (HttpProxyActionObj) proxy, is_test_only);
					}
					else {
						dlg = new HttpProxyActionPropDialog((Dialog) parent, propManager, null,
								true, true, (HttpProxyActionObj) proxy, is_test_only);
					}
				}
				else if (proxy instanceof SmtpProxyActionObj) {
					dlg = new SmtpProxyActionPropDialog((Dialog) parent, propManager, null,
							true, true, (SmtpProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo(dlg);
				}
				else if (proxy instanceof OutgoingProxyActionObj) {
					dlg = new OutgoingProxyActionPropDialog((Dialog) parent, propManager, null,
							true, true, (OutgoingProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof Pop3ProxyActionObj) {
					dlg = new Pop3ProxyActionPropDialog((Dialog) parent, propManager, null,
							true, true, (Pop3ProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo(dlg);
				}
				else if (proxy instanceof TftpProxyActionObj) {
					dlg = new TftpProxyActionPropDialog((Dialog) parent,
							propManager, null, true, true, (TftpProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof H323ProxyActionObj) {
					dlg = new H323ProxyActionPropDialog((Dialog) parent,
							propManager, null, true, true, (H323ProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof SipProxyActionObj) {
					dlg = new SipProxyActionPropDialog((Dialog) parent,
							propManager, null, true, true, (SipProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof HttpsProxyActionObj) {
					dlg = new HttpsProxyActionPropDialog((Dialog) parent,
							propManager, null, true, true, (HttpsProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof ImapProxyActionObj) {
					dlg = new ImapProxyActionPropDialog((Dialog) parent, propManager, null,
							true, true, (ImapProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo((ImapProxyActionPropDialog) dlg);
				}
			}
			// non-dialog parent
			else {
				if (proxy instanceof DnsProxyActionObj)
					dlg = new DnsProxyActionPropDialog((Frame) parent, propManager, null,
							true, true, (DnsProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof FtpProxyActionObj)
					dlg = new FtpProxyActionPropDialog((Frame) parent, propManager, null,
							true, true, (FtpProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof HttpProxyActionObj) {
					if (ConfigUtils.isHttpContentAction(proxy)) {
						dlg = new ContentActionHttpPropDialog((Frame) parent, propManager, null,
								true, true, (HttpProxyActionObj) proxy, is_test_only);
					}
					else {
						dlg = new HttpProxyActionPropDialog((Frame) parent, propManager, null,
								true, true, (HttpProxyActionObj) proxy, is_test_only);
					}
				}
				else if (proxy instanceof SmtpProxyActionObj) {
					dlg = new SmtpProxyActionPropDialog((Frame) parent, propManager, null,
							true, true, (SmtpProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo(dlg);
				}

				else if (proxy instanceof OutgoingProxyActionObj) {
					dlg = new OutgoingProxyActionPropDialog((Frame) parent, propManager, null,
							true, true, (OutgoingProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof Pop3ProxyActionObj) {
					dlg = new Pop3ProxyActionPropDialog((Frame) parent, propManager, null,
							true, true, (Pop3ProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo(dlg);
				}
				else if (proxy instanceof TftpProxyActionObj) {
					dlg = new TftpProxyActionPropDialog((Frame) parent,
							propManager, null, true, true, (TftpProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof H323ProxyActionObj) {
					dlg = new H323ProxyActionPropDialog((Frame) parent,
							propManager, null, true, true, (H323ProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof SipProxyActionObj) {
					dlg = new SipProxyActionPropDialog((Frame) parent,
							propManager, null, true, true, (SipProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof HttpsProxyActionObj) {
					dlg = new HttpsProxyActionPropDialog((Frame) parent,
							propManager, null, true, true, (HttpsProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof ImapProxyActionObj) {
					dlg = new ImapProxyActionPropDialog((Frame) parent, propManager, null,
							true, true, (ImapProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo((ImapProxyActionPropDialog) dlg);
				}
			}

			// Unlike edit, there is no template or view-only check before showing the dialog.
			if (dlg != null) {
				dlg.snapToOffCenter(parent);
				dlg.setVisible(true);

				// A cancelled clone keeps the source action's name, so the original entry is
				// reselected.
				if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
					ProxyActionObj obj = (ProxyActionObj) dlg.getUserObject();
					// if we get an updated object back then use its name
					if (obj != null) {
						projName = obj.getName();
					}
				}

				// reget the proxy list
				ProxyActionObj proxyEntries[] = proxyActionEntries(cloneObj
						.getService());
				UIUtils.setComboBoxEntries(cbxProxy, proxyEntries, projName, true);
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);

				guiComponentsState();

				fireContentStatus(getContentState());
			}
		}
		catch (Throwable fatal) {
			fatal.printStackTrace();
			logger.error(fatal.getMessage(), fatal);

			CommonUtils.showErrorDialog(getTopLevelAncestor(), fatal);
		}
	}

	// passes the policy name and the selected TLS mode on to the mail proxy dialogs
	private void setPolicyContextInfo(CommonPropDialog dlg) {
		// Nothing is passed unless at least one of the IMAPS, POP3S or SMTPS flags is set.
		if (showIMAPSRelatedInfo || showPOP3SRelatedInfo || showSMTPSRelatedInfo) {
			String selItem = (String) cbxTLSSupport.getSelectedItem();
			String tlsMode;
			// Any selection that is neither the disabled nor the required label maps to
			// TLS_ENABLED. This includes a null selection, since equals(null) is false.
			if (tlsSettingDisabled.equals(selItem)) {
				tlsMode = "TLS_DISABLED";
			}
			else if (tlsSettingRequired.equals(selItem)) {
				tlsMode = "TLS_REQUIRED";
			}
			else {
				tlsMode = "TLS_ENABLED";
			}
			// The policy name is passed trimmed, so leading and trailing spaces typed in the name
			// field are not sent to the dialog.
			if (dlg instanceof ImapProxyActionPropDialog) {
				((ImapProxyActionPropDialog) dlg).setPolicyContextInfo(txtName.getText().trim(),
						tlsMode);
			}
			else if (dlg instanceof Pop3ProxyActionPropDialog) {
				((Pop3ProxyActionPropDialog) dlg).setPolicyContextInfo(txtName.getText().trim(),
						tlsMode);
			}
			else if (dlg instanceof SmtpProxyActionPropDialog) {
				((SmtpProxyActionPropDialog) dlg).setPolicyContextInfo(txtName.getText().trim(),
						tlsMode);
			}
		}

	}

	void cbxProxy_itemStateChanged(ItemEvent e) {
		try {

			// JComboBox fires a DESELECTED event for the old item as well as SELECTED for the new
			// one. Only the latter is acted on.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// fetch source combo box
				JComboBox cbo = (JComboBox) e.getSource();

				// enable its edit and clone buttons
				UIUtils.setEnabledEditButton(cbo, btnProxyEdit);
				UIUtils.setEnabledEditButton(cbo, btnProxyClone);

				// update fg color of combo
				UIUtils.setComboBoxForeground(cbo);
			}
		}
		catch (Throwable fatal) {
			// Unlike the button handlers, failures here are only printed and logged, with no error
			// dialog.
			fatal.printStackTrace();
			logger.error(fatal.getMessage(), fatal);
		}
	}

	// common handler for Traffic Mgmt related combo boxes
	void cbxTrafficMgmt_itemStateChanged(ItemEvent e, JButton j_btn_edit) {
		try {

			// Acts only on the SELECTED half of the deselect and select pair.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// fetch source combo box
				JComboBox cbo = (JComboBox) e.getSource();

				// enable its edit button
				setEnabledTrafficMgmtEditButton(cbo, j_btn_edit);

				// update fg color of combo
				UIUtils.setComboBoxForeground(cbo);
			}
		}
		catch (Throwable fatal) {
			fatal.printStackTrace();
			logger.error(fatal.getMessage(), fatal);
		}
	}

    /**
     * Identifies which traffic-management combo box started an action, so
     * refreshAllTrafficMgmtComboBoxs knows which one to select the result in.
     */
    enum TrafficMgmtComp {Old, Forward, Reserve};

    /**
     * Opens the selected traffic-management action for editing. A placeholder entry or an
     * undecided style opens nothing.
     */
    void btnTrafficMgmtEdit_actionPerformed(ActionEvent event, JComboBox cbx,
                                            TrafficMgmtComp component) {
        try {
            TrafficMgmtObj tm = (TrafficMgmtObj)cbx.getSelectedItem();

            Assert.isTrue(tm != null);

            final Boolean useNewStyle = TrafficMgmtObj.useNewStyleTMAction(propManager);

            // A null Boolean means no style could be chosen, so no dialog is shown. Only a
            // non-null value is passed on as useNewStyle.
            if (useNewStyle == null)
                return;

            String name = tm.getName();
            // Both the literal "[None]" and TRAFFIC_MGMT_NONE_ENTRY name the placeholder row,
            // which has nothing behind it to edit.
            if (name == null || name.equals("[None]") ||
                    name.equals(TRAFFIC_MGMT_NONE_ENTRY))
                return;

            CommonPropDialog dlg = null;
            final boolean isEditMode = true;

            // Any ancestor that is not a Dialog is cast to Frame. The pane must therefore sit in a
            // Dialog or a Frame, or the cast fails and the catch below shows the error.
            Container topContainer = this.getTopLevelAncestor();
            if (topContainer instanceof Dialog) {
                dlg = new TrafficMgmtPropDialog((Dialog)topContainer, propManager,
                        null, false, false, tm, isEditMode, useNewStyle.booleanValue());
            } else
                dlg = new TrafficMgmtPropDialog((Frame)topContainer, propManager,
                        null, false, false, tm, isEditMode, useNewStyle.booleanValue());

            if (dlg != null) {
                dlg.snapToOffCenter(topContainer);
                dlg.setVisible(true);
                // Only return code 0 applies the dialog's result. Any other code leaves the combo
                // boxes and content state untouched.
                if (dlg.getReturnCode() == 0) {
                    // Stays empty when the dialog hands back no object, and is then passed as the
                    // name to select.
                    String newTrafficMgmtName = "";
                    TrafficMgmtObj propObj = (TrafficMgmtObj)dlg.getUserObject();
                    if (propObj != null)
                        newTrafficMgmtName = propObj.getName();

                    // Every traffic-management box is rebuilt so a new or renamed action shows up
                    // in all of them, not only in the one that was clicked.
                    refreshAllTrafficMgmtComboBoxs(component, newTrafficMgmtName);
                    
                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        }
        catch (Throwable t) {
            // Any failure, including a failed Assert or cast, is printed, logged and shown in an
            // error dialog instead of leaving the event handler.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Creates a new traffic-management action. When a real entry is selected, it is handed to the
     * dialog as the source; the placeholder row starts a blank one.
     */
    void btnTrafficMgmtNewOrClone_actionPerformed(ActionEvent event, JComboBox cbx,
                                                  TrafficMgmtComp component) {
        try {
            CommonPropDialog dlg = null;
            final boolean isEditMode = true;

            TrafficMgmtObj selectedEntry = (TrafficMgmtObj)cbx.getSelectedItem();
            // An empty combo box gives a null selection; nothing happens then.
            if (selectedEntry == null)
                return;

            final Boolean useNewStyle = TrafficMgmtObj.useNewStyleTMAction(propManager);

            if (useNewStyle == null)
                return;

            Container topContainer = this.getTopLevelAncestor();
            if (topContainer instanceof Dialog) {
                String name = selectedEntry.getName();
                if (name == null || name.equals("[None]") ||
                        name.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
                    dlg = new TrafficMgmtPropDialog((Dialog)topContainer, propManager,
                            null, true, false, null, isEditMode, useNewStyle.booleanValue());
                }
                else {
                    dlg = new TrafficMgmtPropDialog((Dialog)topContainer, propManager,
                            null, true, true, selectedEntry, isEditMode, useNewStyle.booleanValue());
                }
            }
            else {
                String name = selectedEntry.getName();
                if (name == null || name.equals("[None]") ||
                        name.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
                    dlg = new TrafficMgmtPropDialog((Frame)topContainer, propManager,
                            null, true, false, null, isEditMode, useNewStyle.booleanValue());
                }
                else {
                    dlg = new TrafficMgmtPropDialog((Frame)topContainer, propManager,
                        null, true, true, selectedEntry, isEditMode, useNewStyle.booleanValue());
                }
            }

            if (dlg != null) {
                dlg.snapToOffCenter(topContainer);
                dlg.setVisible(true);
                if (dlg.getReturnCode() == 0) {
                    String newTrafficMgmtName = "";
                    TrafficMgmtObj propObj = (TrafficMgmtObj)dlg.getUserObject();
                    if (propObj != null)
                        newTrafficMgmtName = propObj.getName();

                    refreshAllTrafficMgmtComboBoxs(component, newTrafficMgmtName);

                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    void btnScheduleEdit_actionPerformed(ActionEvent e) {
        try {
            ScheduleObj schedule = (ScheduleObj)cbxSchedule.getSelectedItem();

            // The Edit button is expected only while a schedule is selected, so a null selection
            // here is treated as an error.
            Assert.isTrue(schedule != null);

            String name = schedule.getName();
            // An unnamed schedule has nothing to edit.
            if (name == null || name.equals(""))
                return;

            CommonPropDialog dlg = null;
            final boolean isEditMode = true;

            Container topContainer = this.getTopLevelAncestor();
            if (topContainer instanceof Dialog) {
                dlg = new SchedulePropDialog((Dialog)topContainer, propManager, null,
                        false, false,
                        schedule, isEditMode);
            } else
                dlg = new SchedulePropDialog((Frame)topContainer, propManager, null,
                        false, false,
                        schedule, isEditMode);

            if (dlg != null) {
            	/*
            	 * A template-based schedule is shown view-only when the
            	 * device is managed.
            	 */
            	if (schedule.isTemplateObj() && propManager.isManagedDevice()) {
            		dlg.setViewOnly(true);
            	}
                dlg.snapToOffCenter(topContainer);
                dlg.setVisible(true);
                if (dlg.getReturnCode() == 0) {

                    String newScheduleName = "";

                    ScheduleObj newSchedule = (ScheduleObj)dlg.getUserObject();

                    if (newSchedule != null)
                        newScheduleName = newSchedule.getName();

                    // The list is rebuilt from the property manager so a renamed schedule appears,
                    // and newScheduleName is selected. An empty name matches no entry.
                    UIUtils.setComboBoxEntries(
                        cbxSchedule, scheduleEntries(), newScheduleName);

                    // The Edit button's enabled state follows the new selection.
                    UIUtils.setEnabledEditButton(cbxSchedule, btnScheduleEdit);
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Creates a new schedule. The "[None]" row or a null name opens a blank dialog; any other
     * schedule is handed to the dialog as the source.
     */
    void btnScheduleNewOrClone_actionPerformed(ActionEvent e) {
        try {
            CommonPropDialog dlg = null;
            final boolean isEditMode = true;

            ScheduleObj selectedSchedule = (ScheduleObj)cbxSchedule.getSelectedItem();
            if (selectedSchedule == null)
                return;

            Container topContainer = this.getTopLevelAncestor();
            if (topContainer instanceof Dialog) {
                String name = selectedSchedule.getName();
                if (name == null || name.equals("[None]")) {
                    dlg = new SchedulePropDialog((Dialog)topContainer, propManager, null,
                                                                                        true, false,
                                                                                        null, isEditMode);
                }
                else
                    dlg = new SchedulePropDialog((Dialog)topContainer, propManager, null,
                                                                                        true, true,
                                                                                        selectedSchedule, isEditMode);
            }
            else {
                String name = selectedSchedule.getName();
                if (name == null || name.equals("[None]")) {
                    dlg = new SchedulePropDialog((Frame)topContainer, propManager, null,
                                                                                        true, false,
                                                                                        null, isEditMode);
                }
                else
                    dlg = new SchedulePropDialog((Frame)topContainer, propManager, null,
                                                                                        true, true,
                                                                                        selectedSchedule, isEditMode);
            }

            if (dlg != null) {
                dlg.snapToOffCenter(topContainer);
                dlg.setVisible(true);
                if (dlg.getReturnCode() == 0) {
                    String newScheduleName = "";
                    ScheduleObj obj = (ScheduleObj)dlg.getUserObject();
                    if (obj != null)
                        newScheduleName = obj.getName();

                    UIUtils.setComboBoxEntries(
                        cbxSchedule, scheduleEntries(), newScheduleName);

                    UIUtils.setEnabledEditButton(cbxSchedule, btnScheduleEdit);

                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    void cbxSchedule_itemStateChanged(ItemEvent e) {
        try {
            // Swing also sends a DESELECTED event for the previous item. Only the SELECTED event
            // updates the button and the colour.
            if (e.getStateChange() == e.SELECTED) {
                JComboBox jcb = (JComboBox)e.getSource();
                UIUtils.setEnabledEditButton(jcb, btnScheduleEdit);
                UIUtils.setComboBoxForeground(jcb);
            }
        }
        catch (Throwable t) {
            // Errors from a selection change are logged only. No dialog interrupts the user.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void btnLogging_actionPerformed(ActionEvent e) {
        try {
            Container topContainer = this.getTopLevelAncestor();
            final boolean isEditMode = true;
            // The firewall action is read as its display label, not as "Allow", "Block" or
            // "Reject".
            String actionType = (String)cbxFirewallAction.getSelectedItem();
            if (actionType == null)
                return;
            // Only the allowed action gets the allowed title. Blocked and rejected actions both
            // use the denied title.
            String title = allowedPacketsDialogTitle;
            if (actionType.equals(FIREWALL_ACTION_ALLOWED_LABEL) == false)
                title = deniedPacketsDialogTitle;
            // Settings are copied into a separate object, so cloneObj changes only if the dialog
            // is accepted.
            LogNotificationObj obj = new LogNotificationObj();
            obj.setTitle(title);
            obj.setLogEnabled(cloneObj.isLogEnabled());
            obj.setLogForReports(cloneObj.isLogForReports());
            obj.setSnmpTrapEnabled(cloneObj.isSnmpTrapEnabled());
            obj.setNotificationEnabled(cloneObj.isNotificationEnabled());
            obj.setLaunchInterval(cloneObj.getLaunchInterval());
            obj.setRepeatCount(cloneObj.getRepeatCount());
            // The notification type is handed to the dialog only while notifications are enabled.
            if (cloneObj.isNotificationEnabled())
                obj.setNotificationType(cloneObj.getNotificationType());
            ArrayList list = new ArrayList();
            list.add(obj);
            CommonPropDialog dlg = null;
            if (topContainer instanceof Dialog) {
                dlg = new LogNotificationDialog((Dialog)topContainer, propManager,
                                                                              list, isEditMode);
            } else
                dlg = new LogNotificationDialog((Frame)topContainer, propManager,
                                                                              list, isEditMode);
            // The log-for-reports option is shown only when showLogForReports is set and the
            // action is allowed.
            if (showLogForReports &&
                actionType.equals(FIREWALL_ACTION_ALLOWED_LABEL))
                ((LogNotificationDialog)dlg).setLogForReportsVisible(true);            
            dlg.snapToCenter(topContainer);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0) {
                ArrayList newList = (ArrayList)dlg.getUserObject();
                // Only the first returned entry is read. A null or empty list leaves cloneObj
                // unchanged.
                if (newList != null && newList.size() > 0) {
                    LogNotificationObj newObj = (LogNotificationObj)newList.get(0);
                    cloneObj.setLogEnabled(newObj.isLogEnabled());
                    cloneObj.setLogForReports(newObj.isLogForReports());
                    cloneObj.setSnmpTrapEnabled(newObj.isSnmpTrapEnabled());
                    cloneObj.setNotificationEnabled(newObj.isNotificationEnabled());
                    // Unlike the copy-in above, the type is copied back whether or not
                    // notifications are enabled.
                    cloneObj.setNotificationType(newObj.getNotificationType());
                    cloneObj.setLaunchInterval(newObj.getLaunchInterval());
                    cloneObj.setRepeatCount(newObj.getRepeatCount());
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    private void btnPolicyTags_actionPerformed(ActionEvent e) {
        try {
            Container topContainer = this.getTopLevelAncestor();       
            SelectPolicyTagDialog dlg = null;
            if (topContainer instanceof Dialog)
                dlg =
                    new SelectPolicyTagDialog((Dialog)topContainer, propManager,
                    																 cloneObj.getPolicyTagList());
            else {
                dlg =
                    new SelectPolicyTagDialog((Frame)topContainer, propManager, 
                                                                                 cloneObj.getPolicyTagList());
            }
            dlg.snapToCenter(this);
            dlg.setVisible(true);
            // A null tag list leaves the tags as they were. Any array, even an empty one, replaces
            // the whole list; an empty array clears every tag.
            PolicyTagObj[] tagList = dlg.getTagList();
            if (tagList != null) {
                cloneObj.clearPolicyTagList();
                for (PolicyTagObj tag : tagList)                
                    cloneObj.addPolicyTag(tag.getName());               
                txtPolicyTags.setText(
                    PolicyTagListUI.getPolicyTagListUI(propManager, cloneObj).toHtmlString());                
                // Moves the caret to the start so the rebuilt HTML is shown from the top.
                txtPolicyTags.setCaretPosition(0);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    /*
     * Internal utility methods
     *************************************************************************/
    private ProxyActionObj[] proxyActionEntries(String serviceName) {
        ArrayList proxyActionList = new ArrayList();
        
        ServiceObj serviceObj = (ServiceObj)propManager.getProp("service", serviceName);
        if (serviceObj.isProxyService() == false)
            return (ProxyActionObj[])
                proxyActionList.toArray(new ProxyActionObj[0]);
        
        try {
            ProxyActionObj[] objs = (ProxyActionObj[])
                propManager.getPropList("proxy-action");
            String serviceProxyType = serviceObj.getProxyType();
            // A null proxy type is compared as "". It then matches only actions whose type is the
            // empty string.
            if (serviceProxyType == null)
                serviceProxyType = "";
            for (int i=0; i<objs.length; i++) {
                if (serviceProxyType.equals(objs[i].getType()) == true) {
                    String typeAttr = objs[i].getTypeAttribute();
                    // For SMTP, predefined "incoming" actions are moved to the front. Every other
                    // type promotes predefined "outgoing" or "client" actions instead.
                    if (serviceProxyType.equals("SMTP")) {
                        if (typeAttr != null &&
                                objs[i].isPredefined()  &&
                                typeAttr.equalsIgnoreCase("incoming")) {
                            // add(0) puts each later match ahead of earlier ones. Predefined
                            // matches A then B end up as [B, A, ...], followed by the rest in
                            // source order.
                            proxyActionList.add(0, objs[i]);
                        } else
                            proxyActionList.add(objs[i]);
                    }
                    else {
                        if (typeAttr != null &&
                                objs[i].isPredefined()  &&
                                (typeAttr.equalsIgnoreCase("outgoing") ||
                                 typeAttr.equalsIgnoreCase("client"))) {
                            proxyActionList.add(0, objs[i]);
                        }
                        else
                            proxyActionList.add(objs[i]);
                    }
                }
            }

            // HTTP content actions from Utils are appended after all matching proxy actions.
            if (serviceProxyType.equals("HTTP")) {
                ArrayList<ProxyActionObj> standardObjs = Utils.httpContentActions(propManager);
                for (ProxyActionObj a : standardObjs)
                    proxyActionList.add(a);
            }
        }
        catch (Throwable t) {
            // On failure, whatever was collected before the error is still returned.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return (ProxyActionObj[])
            proxyActionList.toArray(new ProxyActionObj[0]);
    }

    /**
     * Copies every app action as it comes. Unlike the other lists, a failure here is not caught.
     */
    private AppActionObj[] appActionEntries() {
        ArrayList appActionList = new ArrayList();
        AppActionObj[] proxyActions = (AppActionObj[])
            propManager.getPropList("app-action");
        for (AppActionObj action : proxyActions)
            appActionList.add(action);


        return (AppActionObj[]) appActionList.toArray(new AppActionObj[0]);
    }

    /**
     * The placeholder row is always first, and it remains even when reading the stored actions
     * fails.
     */
    private TrafficMgmtObj[] trafficMgmtEntries() {
        ArrayList trafficMgmtList = new ArrayList();
        try {
            TrafficMgmtObj obj =
                new TrafficMgmtObj(TRAFFIC_MGMT_NONE_ENTRY, "", true);
            trafficMgmtList.add(obj);
            TrafficMgmtObj[] trafficMgmtObjs = (TrafficMgmtObj[])
                propManager.getPropList("traffic-mgmt");
            for (int i=0; i<trafficMgmtObjs.length; i++)
                trafficMgmtList.add(trafficMgmtObjs[i]);
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return (TrafficMgmtObj[])
            trafficMgmtList.toArray(new TrafficMgmtObj[0]);
    }

    /**
     * Returns an empty array if reading the schedules fails.
     */
    private ScheduleObj[] scheduleEntries() {
        ArrayList scheduleList = new ArrayList();
        try {
            ScheduleObj[] scheduleObjs = (ScheduleObj[])
                propManager.getPropList("schedule");
            for (int i=0; i<scheduleObjs.length; i++)
                scheduleList.add(scheduleObjs[i]);
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return (ScheduleObj[])
            scheduleList.toArray(new ScheduleObj[0]);
    }

    /**
     * Maps "Allow", "Block" or "Reject" to its label. Any other value gives "", and a null value
     * throws.
     */
    public static String toFirewallActionLabel(String firewallAction) {
        String label = "";
        if (firewallAction.equals("Allow"))
            label = FIREWALL_ACTION_ALLOWED_LABEL;
        else if (firewallAction.equals("Block"))
            label = FIREWALL_ACTION_BLOCKED_LABEL;
        else if (firewallAction.equals("Reject"))
            label = FIREWALL_ACTION_REJECTED_LABEL;
        return label;
    }

    /**
     * Maps a stored reject action to its label. Null or an unrecognised value falls back to the
     * TCP reset label.
     */
    public static String
    toFirewallRejectActionLabel(String firewallRejectAction) {
        if (firewallRejectAction == null)
            return REJECT_ACTION_TCP_RST_LABEL;
        if (firewallRejectAction.equals("ICMP_PORT"))
            return REJECT_ACTION_ICMP_PORT_LABEL;
        if (firewallRejectAction.equals("ICMP_PROTOCOL"))
            return REJECT_ACTION_ICMP_PROTOCOL_LABEL;
        if (firewallRejectAction.equals("ICMP_NETWORK"))
            return REJECT_ACTION_ICMP_NETWORK_LABEL;
        if (firewallRejectAction.equals("ICMP_HOST"))
            return REJECT_ACTION_ICMP_HOST_LABEL;
        return REJECT_ACTION_TCP_RST_LABEL;
    }

    /**
     * Inverse of toFirewallRejectActionLabel. Null or an unrecognised label gives "TCP_RST", so a
     * round trip of any known value returns that value.
     */
    public static String
    fromFirewallRejectActionLabel(String firewallRejectActionLabel) {
        if (firewallRejectActionLabel == null)
            return "TCP_RST";
        if (firewallRejectActionLabel.equals(REJECT_ACTION_ICMP_PORT_LABEL))
            return "ICMP_PORT";
        if (firewallRejectActionLabel.equals(REJECT_ACTION_ICMP_PROTOCOL_LABEL))
            return "ICMP_PROTOCOL";
        if (firewallRejectActionLabel.equals(REJECT_ACTION_ICMP_NETWORK_LABEL))
            return "ICMP_NETWORK";
        if (firewallRejectActionLabel.equals(REJECT_ACTION_ICMP_HOST_LABEL))
            return "ICMP_HOST";
        return "TCP_RST";
    }

    /**
     * Inverse of toFirewallActionLabel. An unrecognised label gives "", and a null label throws.
     */
    public static String fromFirewallActionLabel(String label) {
        String value = "";
        if (label.equals(FIREWALL_ACTION_ALLOWED_LABEL))
            value = "Allow";
        else if (label.equals(FIREWALL_ACTION_BLOCKED_LABEL))
            value = "Block";
        else if (label.equals(FIREWALL_ACTION_REJECTED_LABEL))
            value = "Reject";
        return value;
    }

    /**
     * Returns false both for a null name and for a service the property manager does not know.
     */
    public boolean isPredefinedService(String service) {
        if (service == null)
            return false;
        ServiceObj serviceObj = (ServiceObj)propManager.getProp("service", service);
        if (serviceObj == null)
            return false;
        return serviceObj.isPredefined();
    }

    /**
     * Toggling the service recomputes which controls are enabled and reports the new content state
     * to listeners.
     */
    void ckbEnableService_itemStateChanged(ItemEvent e) {
        try {
            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

	
	
    void cbxICMP_itemStateChanged(ItemEvent e) 
    {
        try
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
                guiComponentsState();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );            
        }        
    }

	
	
	
	
	

	void ckbDnat_actionPerformed(ActionEvent e) 
    {
    }

    
	void ckbDnat_actionPeroformed(ActionEvent e) 
    {
        try
        {
            guiComponentsState();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );            
        }        
    }

    void ckbOneToOneNAT_actionPerformed(ActionEvent e) 
    {
    }

	

    void ckbOneToOneNAT_actionPeroformed(ActionEvent e) 
    {
        try
        {
            guiComponentsState();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );            
        }        
    }

	

    void btnICMP_actionPerformed(ActionEvent ae)
    {
        try
        {
            Object obj = null;
            boolean bEdit = true;
            Container parent = this.getTopLevelAncestor ();
            CommonPropDialog dialog;
            if (parent instanceof Dialog)
                dialog = new IcmpErrorHandlingPropDialog((Dialog)parent, propManager, cacheIcmpObj, bEdit );
            else
                dialog = new IcmpErrorHandlingPropDialog((Frame)parent, propManager, cacheIcmpObj, bEdit);
            dialog.snapToOffCenter ( parent );
            dialog.setVisible(true);
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );
            CommonUtils.showErrorDialog ( this.getTopLevelAncestor (), t );
        }
    }

    void ckbIdleTimeout_actionPerformed(ActionEvent e)
    {
    }

    void ckbIdleTimeout_itemStateChanged(ItemEvent e)
    {
		try
        {
			guiComponentsState();
		}
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );            
		}
	}

	
	/**
     * check if nat function is allowed on static port mapping
     */
    private boolean allowStaticNAT() {
        
        // If the service cannot be found the check is not applied and NAT stays allowed, so a
        // missing service never blocks the dialog.
        final ServiceObj service = (ServiceObj)propManager.getProp("service", cloneObj.getService());
        
        if ( service == null ) 
        { 
            logger.error ( "Could not locate service: " + cloneObj.getService () );
            return true;
        }

        boolean retVal = true;
        // NAT is refused as soon as one setting has no fixed server port. A TCP/UDP single service
        // with port 0 or an "Any" protocol entry is enough. For other protocols any port of 0 or
        // less also blocks.
        for ( ServiceSettingObj setObj : serviceSettings )
        {
            if ( setObj.getProtocol().equals( "TCP") || 
                 setObj.getProtocol().equals( "UDP") )
            {                
                if ( setObj.getType().equals( "Single Service") && setObj.getServerPort () == 0 ) 
                {
                    retVal = false;
                    break;
                }
            }
            else if ( setObj.getProtocol().equals( "Any") ) 
            {
                retVal = false;
                break;
            }
            else 
            {
                if ( setObj.getType().equals( "Single Service") && setObj.getServerPort () <= 0 ) 
                {
                    retVal = false;
                    break;
                }
            }
        }                    
        
        return retVal;
    }

    
    /**
     * Returns true if any alias address among the given ones resolves, directly or through nested
     * members, to a non-external interface. Non-alias addresses are not examined.
     */
    private boolean containNonExternalInterfaceAlias ( WFSAddr[] addrs )
    {
        AliasTripletObj[] datas = (AliasTripletObj[])propManager.getPropList ( "alias" );
        ArrayList aliasList = new ArrayList ( Arrays.asList(datas));
        HashMap aliasMemberDb = AliasUtils.buildAliasesMembersDB(aliasList);
        
        ArrayList licensedInterfaces = ConfigUtils.getLicensedNonHAInterfaces (propManager);

        
        for ( int i = 0; i < addrs.length; i++ )
        {
            if (addrs[i] instanceof WFSAddrAliasName)
            {                
                boolean retVal = nonExternInfAlias ( aliasList, aliasMemberDb, licensedInterfaces, addrs[i].toString());
                if ( retVal == true ) return true;
            }
        }
        
        return false;
    }

    
    /**
     * Resolves an alias by name. Predefined aliases are judged directly. Any other alias is
     * expanded through its member list, and each member is checked the same way recursively.
     * Unknown names, or aliases with no member entry, count as false.
     */
    private boolean nonExternInfAlias ( ArrayList aliasList, HashMap aliasMemberDb, ArrayList licensedInterfaces, String aliasName )
    {   
        AliasTripletObj srcAliasObj = null;
        for (Iterator it = aliasList.iterator(); it.hasNext();)
        {
            AliasTripletObj aliasObj = (AliasTripletObj)it.next();
            if ( aliasObj.getName().equals(aliasName) )
            {
                srcAliasObj = aliasObj;
                break;
            }
        }
        if ( srcAliasObj == null )
        {
            logger.warn ("No record for alias object: " + aliasName );
            return false;
        }
        
        if ( srcAliasObj.isPredefined() )
        {            
            // These two predefined aliases always stand for non-external traffic, so no interface
            // lookup is needed.
            if ( aliasName.equals("Any-Trusted") || aliasName.equals("Any-Optional") ) return true;
            
            InterfaceObj intfObj = null;
            for (Iterator it = licensedInterfaces.iterator(); it.hasNext();)
            {
                InterfaceObj io = (InterfaceObj)it.next();
                if ( aliasName.equals(io.getName()) )
                {
                    intfObj = io;
                    break;
                }
            }
            
            // A predefined alias that does not match a licensed non-HA interface name yields
            // false.
            if ( intfObj != null && !intfObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_EXTERNAL) ) 
                return true;
            else 
                return false;
        }
        else
        {
            ArrayList members = (ArrayList)aliasMemberDb.get(aliasName);
            
            if ( members == null )
            {
                logger.warn ("No record for in the Hash Map for alias: " + aliasName );
                return false;
            }
            
            for ( Iterator it = members.iterator(); it.hasNext(); )
            {
                String name = (String)it.next();
                boolean retVal = nonExternInfAlias (aliasList, aliasMemberDb, licensedInterfaces, name);
                if ( retVal == true ) return true;
            }
            return false;            
        }    
    }

	
    /**
     * The edit button is enabled only for a real selection. Null, blank, "[None]" or the localized
     * none entry all disable it.
     */
    private static void setEnabledTrafficMgmtEditButton ( JComboBox cb, JButton btn )
    {
		if (cb.getSelectedItem() == null)
        {
            btn.setEnabled(false);
            return;
        }
			
		String name = cb.getSelectedItem().toString().trim();
		if (name.length () > 0 && !name.equals("[None]") && !name.equals(TRAFFIC_MGMT_NONE_ENTRY))
			btn.setEnabled(true);
		else
			btn.setEnabled(false);
	}

	void rdbDnatGlobal_itemStateChanged(ItemEvent e) 
	{
        // Radio selections made while the pane is being populated must not trigger a state
        // refresh.
        if ( doneInit == false ) return;
        
		try
        {
			if (e.getStateChange() == ItemEvent.SELECTED)
				guiComponentsState();
		}
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );            
		}
	}

	void rdbDnatAllTraffic_itemStateChanged(ItemEvent e) 
	{
        if ( doneInit == false ) return;
        
		try
        {
			if (e.getStateChange() == ItemEvent.SELECTED)
				guiComponentsState();
		}
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );            
		}
	}

	

	
	void ckbSpecifySrcDnatIP_ActionListener () 
    {
		try
        {
			guiComponentsState();
			// The hint about dynamic NAT appears only for a user click that checks the box, never
			// during initial loading.
			if (doneInit == true)
				if (ckbSpecifySrcDnatIP.isSelected())
					UtilDialog.info(getTopLevelAncestor(), USER_DNAT_INFO, ConfigConst.GENERIC_DIALOG_TITLE);
		}
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );            
		}
	}

	
	
	/**
	 * Only a newly created policy gets default logging. An allowed action starts with logging and
	 * report logging off. Every other action starts with both on.
	 */
	private void initialLoggingSetting ( ) 
	{
		if ( newMode == false ) return;
		if (( (String)cbxFirewallAction.getSelectedItem() ).equals( FIREWALL_ACTION_ALLOWED_LABEL))
		{
			cloneObj.setLogEnabled(false);
			cloneObj.setLogForReports(false);
		}
		else
		{
			cloneObj.setLogEnabled(true);
			cloneObj.setLogForReports(true);
		}
		
	}

	
	
	void ckbUsePolRouting_itemStateChanged(ItemEvent e) 
	{
		try
		{
			// Without a license the box is cleared again. That setSelected call re-enters this
			// handler with the box unchecked, so the error dialog is not shown twice.
			if ((doneInit == true) && ckbRouteOutboundTraffic.isSelected() && !verifyPolicyRoutingLicense())
			{
			    ckbRouteOutboundTraffic.setSelected( false);
			}
			
			// Routing only touches the algorithm when an SD-WAN action entry is selected.
			Object srcObject = sdWanActionComboBox.getSelectedItem();
			if(srcObject != null)
			{
				boolean sdWanOption = sdWanBasedRoutingText.equals(srcObject);
				
				// Plain policy routing uses algorithm 1 and drops any SD-WAN action. With routing
				// off, or with the SD-WAN option chosen, the algorithm is 0.
				if (ckbRouteOutboundTraffic.isSelected() && !sdWanOption)
				{
					// set SD-WAN action to null and Algorithm to 1
					polRoutUI.setAlgorithm(1);					
					cloneObj.setSdWanAction(null);
				}
				else
				{
					polRoutUI.setAlgorithm(0);
				}
			}

			guiComponentsState();
			
			fireContentStatus ( getContentState () );
		}
		catch(Throwable t)
		{
	        t.printStackTrace();
	        logger.error ( t.getMessage (), t );
		}
	}

	
	/**
	 * This only ever disables failover. A BOVPN virtual interface, or fewer than two external
	 * interfaces, clears and disables the checkbox and its button. Otherwise their current state
	 * is left as is.
	 */
	void setFailoverControlState ( )
	{
		InterfaceObj intfObj = (InterfaceObj)cbxPolRoutingIntf.getSelectedItem();
		
		boolean bovpnVirtualIntf = ConfigUtils.isBovpnVirtualIntf(intfObj);
		if (bovpnVirtualIntf)
		{
			ckbFailover.setEnabled(false);
			ckbFailover.setSelected( false );
			
			btnFailoverConf.setEnabled(false);
		}
		else
		{
			ArrayList list = ConfigUtils.getAllExternalInterfaceObjs (propManager);
			if (list.size() < 2)
			{
				ckbFailover.setEnabled(false);
				ckbFailover.setSelected( false );
				
				btnFailoverConf.setEnabled(false);
			}
		}
		// The non-IPSec note is hidden for a BOVPN virtual interface.
		lblApplyToNonIpsec.setVisible( !bovpnVirtualIntf );
	}

	void cbxPolRoutingIntf_itemStateChanged(ItemEvent e) 
	{
		try
		{
			// Combo boxes fire a DESELECTED event before SELECTED. Reacting only to SELECTED
			// refreshes once per change.
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				// Failover state is settled first, so the flag handed to updateIntf reflects any
				// failover the new interface just cleared.
				setFailoverControlState ( );
				if (doneInit == true)
				{
					String intfName = cbxPolRoutingIntf.getSelectedItem().toString();
					boolean bovpnVirtualIntf = ConfigUtils.isBovpnVirtualIntf((InterfaceObj)cbxPolRoutingIntf.getSelectedItem());
					polRoutUI.updateIntf ( intfName, ckbFailover.isSelected(), bovpnVirtualIntf);
				}
				guiComponentsState();
				
				fireContentStatus ( getContentState () );
			}
		}
		catch(Throwable t)
		{
	        t.printStackTrace();
	        logger.error ( t.getMessage (), t );
		}
	}

		

	void ckbFailover_itemStateChanged(ItemEvent e) 
	{
		// The configure button tracks the checkbox. The routing model is only updated after
		// initialization, so loading a saved value does not rewrite it.
		btnFailoverConf.setEnabled( ckbFailover.isSelected() );
		if (doneInit == true)
		{
			polRoutUI.updateFailoverFlag ( ckbFailover.isSelected() );
		}
	}

	
	void btnFailoverConf_actionPerformed(ActionEvent ae)
    {
		try
        {
			// Failover members can only be configured on a multi-WAN device.
			if (multiWanEnabled == false) return;
            Object obj = null;
            boolean bEdit = true;
            ArrayList members = polRoutUI.getMembers();
            Container parent = this.getTopLevelAncestor ();
			CommonPropDialog dialog;
            if (parent instanceof Dialog)
                dialog = new FailoverPropDialog((Dialog)parent, propManager, members, bEdit);
            else
                dialog = new FailoverPropDialog((Frame)parent, propManager, members, bEdit);
            dialog.snapToOffCenter ( parent );
            dialog.setVisible(true);
            // A return code of 0 means the dialog was accepted. Only then are the external members
            // copied back.
            if (dialog.getReturnCode() == 0)
			{
				for (int i = 0; i < members.size(); i++)
                    polRoutUI.copyExtMemberstoAllMembers();
            }
		}
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );
            CommonUtils.showErrorDialog ( this.getTopLevelAncestor (), t );
		}
	}

	private void stickyConnectionDescr ( )
	{
		// When per-policy sticky connections cannot apply, the label carries an info icon and the
		// "off" explanation instead of the normal description.
		if ( perPolicyStickyAppliacable( ) == false )
		{
			lblStickyConnDescr.setIcon(VpmUIManager.getIcon("info.icon"));		
			lblStickyConnDescr.setText(STICKY_CONN_DESCR_OFF);
		}
		else
		{
			lblStickyConnDescr.setIcon(null);
			lblStickyConnDescr.setText(STICKY_CONN_DESCR);
		}
	}

	
	/**
	 * Per-policy sticky connections apply only when all of these hold: multi-WAN is enabled,
	 * policy-based routing is off, and the global load-balance setting exists with algorithm 1, 4
	 * or 5.
	 */
	private boolean perPolicyStickyAppliacable ( )
	{
		if (multiWanEnabled == false) return false;
		
		if (ckbRouteOutboundTraffic.isSelected()) return false;
		
		int algorithm;
		GlobalLoadBalanceObj lbObj = (GlobalLoadBalanceObj)propManager.getProp ( "load-balance", "LBIG" );
		if (lbObj != null)
		{
			algorithm = lbObj.getAlgorithm();
			if (algorithm == 1 ||
					algorithm == 4 ||
					algorithm == 5) 
				return true;
		}
		
		return false;
	}

	void ckbOverrideMultiWanSticky_itemStateChanged(ItemEvent e) 
	{
		try
		{
			// Overriding the multi-WAN sticky setting implies sticky connections. Checking the
			// enable box here also runs its handler, which may fill in the default period.
			if ((doneInit == true) && ckbOverrideMultiWanSticky.isSelected() && !ckbEnableSticky.isSelected())
			{
				ckbEnableSticky.setSelected ( true );
			}		
			guiComponentsState();
			
			fireContentStatus ( getContentState () );
		}
		catch(Throwable t)
		{
	        t.printStackTrace();
	        logger.error ( t.getMessage (), t );
		}
	}

   
	void ckbEnableSticky_itemStateChanged(ItemEvent e) 
	{
		// A zero period is useless once sticky is enabled. A user enable sets it to a default of
		// 180 seconds.
		if (doneInit == true && ckbEnableSticky.isSelected() && pnlStickyTimeSetting.getTimeInSecond() == 0)
		{
			pnlStickyTimeSetting.setTimeInLargestUnit ( 180, TimeInputPanel.SECONDS );
		}
		guiComponentsState();
		
		fireContentStatus ( getContentState () );
	}

	void btnConfigureTrafficManagement_actionPerformed(java.awt.event.ActionEvent event)
    {
		try
        {
			Object obj = null;
            boolean bAdd = true;
            Container parent = this.getTopLevelAncestor ();
			Boolean nsStyle = null;
            TrafficMgmtObj srcObj = null;
			CompatibilityVersionDialog cvDialog;
            // The compatibility choice comes first. If it is cancelled, nsStyle stays null and no
            // traffic-management dialog opens.
            if (parent instanceof Dialog)
                cvDialog = new CompatibilityVersionDialog((Dialog)parent, propManager, bAdd);
            else
                cvDialog = new CompatibilityVersionDialog((Frame)parent, propManager, bAdd);
            cvDialog.snapToCenter ( parent );
            cvDialog.setVisible(true);
            if (cvDialog.getReturnCode() == 0)
                nsStyle = TrafficMgmtObj.useNewStyleTMAction( propManager );
			if (nsStyle == null) return;

			TrafficMgmtPropDialog dialog;
            if (parent instanceof Dialog)
                dialog = new TrafficMgmtPropDialog((Dialog)parent, propManager, null, bAdd, nsStyle.booleanValue() );
            else
                dialog = new TrafficMgmtPropDialog((Frame)parent, propManager, null, bAdd, nsStyle.booleanValue()  );
			if (dialog != null)
            {
                dialog.snapToOffCenter ( parent );
                dialog.setVisible(true);
                // The list is refreshed even after a cancel, so the combo boxes always match the
                // stored objects.
                refreshTrafficMgmtComponent ();
                if (dialog.getReturnCode() == 0)
                {
                    String s = "";
                    TrafficMgmtObj destObj = (TrafficMgmtObj)dialog.getUserObject();
                    // With no returned object the combos are refreshed with an empty selection
                    // name.
                    if ( destObj != null ) s = destObj.getName();
                    
					if ( nsStyle ) refreshAllTrafficMgmtComboBoxs ( TrafficMgmtComp.Forward, s );
					else refreshAllTrafficMgmtComboBoxs ( TrafficMgmtComp.Old, s );					

					guiComponentsState();
					
					fireContentStatus ( getContentState () );
				}
			}
		}
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );
			CommonUtils.showErrorDialog ( this.getTopLevelAncestor (), t );
		}
	}

	/**
	 * Picks the largest unit that divides the value exactly and returns {count, unit}. For example
	 * 7200 gives {2, hours}, 180 gives {3, minutes} and 90 gives {90, seconds}. 0 falls through to
	 * {0, seconds} because each quotient must be positive.
	 */
	private Object[] toValueOfOtherUnit (int nSeconds )
	{
		Object[] os = new Object[2];
		int nHour = 3600;
		int nMin = 60;
		if (nSeconds % nHour == 0 && nSeconds / nHour > 0)
		{
			os[0] = nSeconds / nHour;
			os[1] = STICKY_PERIOD_UNIT_HOUR;
		}
		else if (nSeconds % nMin == 0 && nSeconds / nMin > 0)
		{
			os[0] = nSeconds / nMin;
			os[1] = STICKY_PERIOD_UNIT_MINUTE;
		}
		else
		{
			os[0] = nSeconds;
			os[1] = STICKY_PERIOD_UNIT_SECOND;
		}
		return os;
	}

	
	/**
	 * Inverse of toValueOfOtherUnit. For example {3, minutes} gives 180. Any unit string other
	 * than hours or minutes is treated as seconds.
	 */
	private int toSeconds ( Object[] os )
	{
		int nValue = 0;
		int nUnit = (Integer)os[0];
		String unit = (String)os[1];
        if ( unit.equals(STICKY_PERIOD_UNIT_HOUR) )
		{
			nValue = nUnit * 3600;
		}
		else if ( unit.equals(STICKY_PERIOD_UNIT_MINUTE) )
		{
			nValue = nUnit * 60;
		}
		else nValue = nUnit;
		
		return nValue;
	}

	
	/**
	 * Without the license an error is shown and false is returned, so the caller must undo the
	 * selection.
	 */
	private boolean verifyPolicyRoutingLicense ()
	{
		String message = policyBasedRoutingFeatureMsg;
		if (hasPolicyRoutingLicense == false)
		{
			UtilDialog.error( this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE );
			return false;
		}
		return true;
	}

	/**
	 * Without the license the user is asked whether to turn routing off. Only a confirmation
	 * result of 0 clears the checkbox and returns true. Any other answer returns false and leaves
	 * the checkbox unchanged.
	 */
	private boolean verifyPolicyRoutingLicenseWithOptionToDisable ()
	{		
		if (hasPolicyRoutingLicense == false)
		{
			String message = disablePolicyBasedRoutingFeatureMsg;
			int i = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE );
			if (i != 0) return false;
			
			ckbRouteOutboundTraffic.setSelected(false);
		}
		return true;
	}

	/**
	 * Shows the feature message and returns false when the load-sharing license flag is not set.
	 */
	private boolean verifyServerLoadSharingLicense() {
		if (!hasServerLoadSharingLicense) {
			String errMsg = serverLoadBalancingFeatureMsg;
			UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		return true;
	}

	private boolean containSnat() {
		boolean isContained = false;
		WFSAddr[] addrs = lstTo.getAllEntries();
		for (WFSAddr addr : addrs) {
			if (addr instanceof WFSAddrStaticNatObj) {
				isContained = true;
				break;
			}
		}
		return isContained;
	}

	private boolean containServerLoadSharing() {
		boolean isContained = false;
		WFSAddr[] addrs = lstTo.getAllEntries();
		for (WFSAddr addr : addrs) {
			if (addr instanceof WFSAddrServerLoadSharingObj) {
				isContained = true;
				break;
			}
		}
		return isContained;
	}

	private void removeAllSnatEntries() {
		// remove all/any snat entry in the list
		WFSAddr[] addrs = lstTo.getAllEntries();
		ArrayList<WFSAddr> snats = new ArrayList<WFSAddr>();
		for (WFSAddr addr : addrs) {
			if (addr instanceof WFSAddrStaticNatObj) {
				snats.add(addr);
			}
		}
		// Entries are collected first and removed afterwards, so the scan runs over the complete
		// list.
		for (WFSAddr snat : snats) {
			lstTo.removeEntry(new IconAddrJList.ListEntry(snat));
		}

		// add default entry when list has no entry
		if (lstTo.getAllEntries().length == 0 && ((DefaultListModel) lstTo.getModel()).size() == 0) {
			ArrayList<WFSAddr> list = new ArrayList<>();
			minAddrList(list);
			updateAddrListEntries(lstTo, list);
		}
	}

	private void editUserDefinedAlias(String name) {
		if (name == null) {
			return;
		}

		try {
			// show dialog for user to edit address
			EditUserDefinedAliasDialog dialog = null;

			// edit existing address--allow user to change name
			boolean allowUserToEditName = true;
			Container topWindow = getTopLevelAncestor();
			// The dialog owner follows the top-level window type. Anything that is not a Dialog is
			// cast to Frame, and a failed cast reaches the handler below.
			if (topWindow instanceof Dialog) {
				dialog = new EditUserDefinedAliasDialog((Dialog) topWindow, propManager, name, allowUserToEditName);
			} else {
				dialog = new EditUserDefinedAliasDialog((Frame) topWindow, propManager, name, allowUserToEditName);
			}

			dialog.snapToOffCenter(topWindow);
			dialog.setVisible(true);

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}

	}

	private void editUserDefinedSnatObj(String name, int selIndex) {

		if (name == null) {
			return;
		}

		try {
			// show dialog for user to edit address
			SnatObjectDialog dialog = null;

			// edit existing address--allow user to change name
			boolean allowUserToEditName = true;
			Container topWindow = getTopLevelAncestor();

			// get exist entry's before action obj.
			ArrayList<WFSAddr> oldAddrs = new ArrayList<WFSAddr>();
			getListEntries(lstTo, oldAddrs);
			// A name with no stored "nat" property still gets an empty NATLoadBalObj, so the
			// member count below can be zero.
			NATLoadBalObj userObj = (NATLoadBalObj) propManager.getProp("nat", name);
			if (userObj == null) {
				userObj = new NATLoadBalObj(name);
			}
			ListSnatEntry selEntry = new ListSnatEntry(propManager, userObj);
			int objSize = selEntry.getTmpMembers().size();
			// Assumes the selected object's members sit in consecutive list slots starting at
			// selIndex. Each removal shifts the next member into selIndex, so three members at
			// index 2 are removed by deleting index 2 three times. If too few entries remain, the
			// exception goes to the handler below.
			for (int i = 0; i < objSize; i++) {
				oldAddrs.remove(selIndex);
			}

			if (topWindow instanceof Dialog) {
				dialog = new SnatObjectDialog((Dialog) topWindow, propManager, name, allowUserToEditName);
			} else {
				dialog = new SnatObjectDialog((Frame) topWindow, propManager, name, allowUserToEditName);
			}

			dialog.snapToOffCenter(topWindow);
			dialog.setVisible(true);

			// process the entry
			if (dialog.getReturnCode() == 0) {
				ListSnatEntry listSnatEntry = ((ListSnatEntry) dialog.getUserObject());
				String objName = listSnatEntry.getUserObj().getName();
				WFSAddr[] wfsAddrs = (WFSAddr[]) listSnatEntry.getTmpMembers().toArray(new WFSAddr[0]);
				// Members are appended to oldAddrs after the surviving entries, walking from the
				// last member back to the first.
				for (int i = wfsAddrs.length - 1; i >= 0; i--) {
					if (wfsAddrs[i] instanceof WFSAddrStaticNatObj) {
						((WFSAddrStaticNatObj) wfsAddrs[i]).setName(objName);
						oldAddrs.add((WFSAddr) wfsAddrs[i]);
					} else if (wfsAddrs[i] instanceof WFSAddrServerLoadSharingObj) {
						NATLoadBalObj nat = (NATLoadBalObj) listSnatEntry.getUserObj();
						WFSAddr[] loadSharingAddr = WFSAddrUtils.toWFSAddrs(propManager, nat);
						// A load-sharing member replaces the whole list with a single entry built
						// from the NAT object, dropping entries kept from before and any static
						// NAT members already added.
						oldAddrs.clear();
						oldAddrs.add(loadSharingAddr[0]);
					}
				}

				minAddrList(oldAddrs);
				updateAddrListEntries(lstTo, oldAddrs);

				guiComponentsState();
				fireContentStatus(getContentState());
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}

	}

	private void refreshTrafficMgmtComponent() {

		// In template mode, the old and generic panels are always hidden. The forward/reverse
		// panel shows only when is114Mode is set.
		if (propManager.isTemplateMode()) {
			if (is114Mode) {
				pnlTrafficMgmt.setVisible(false);
				pnlTrafficMgmtOld.setVisible(false);
				pnlTrafficMgmtNew.setVisible(true);

				// refresh combo box for traffic mgmt
				setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), "", false);
				setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), "", false);


			} else {
				pnlTrafficMgmt.setVisible(false);
				pnlTrafficMgmtOld.setVisible(false);
				pnlTrafficMgmtNew.setVisible(false);
			}

		} else {
			// Null means the style is unknown. True shows the forward and reverse combos, and
			// false shows the single old-style combo.
			Boolean newStyleTMAction = TrafficMgmtObj.useNewStyleTMAction(propManager);
			if (newStyleTMAction == null) {
				// style unknown: show only the generic traffic mgmt panel
				pnlTrafficMgmt.setVisible(true);
				pnlTrafficMgmtOld.setVisible(false);
				pnlTrafficMgmtNew.setVisible(false);


			} else if (newStyleTMAction.booleanValue()) {
				pnlTrafficMgmt.setVisible(false);
				pnlTrafficMgmtOld.setVisible(false);
				pnlTrafficMgmtNew.setVisible(true);

				// refresh combo box for traffic mgmt
				setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), "", false);
				setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), "", false);


			} else {
				pnlTrafficMgmt.setVisible(false);
				pnlTrafficMgmtOld.setVisible(true);
				pnlTrafficMgmtNew.setVisible(false);

				// refresh combo box for traffic mgmt
				setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), "", false);

			}
		}
	}

	/**
	 * Only the combo matching tmc is forced to the given name; the other two keep their selection.
	 * Each edit button is refreshed after its combo.
	 */
	private void refreshAllTrafficMgmtComboBoxs(TrafficMgmtComp tmc, String name) {
		if (tmc == TrafficMgmtComp.Old) {
			setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), name, true);
		} else {
			setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), name, false);
		}
		setEnabledTrafficMgmtEditButton(cbxTrafficMgmt, btnTrafficMgmtEdit);

		if (tmc == TrafficMgmtComp.Forward) {
			setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), name, true);
		} else {
			setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), name, false);
		}
		setEnabledTrafficMgmtEditButton(cbxTrafficMgmtForward, btnTrafficMgmtForwardEdit);

		if (tmc == TrafficMgmtComp.Reserve) {
			setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), name, true);
		} else {
			setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), name, false);
		}
		setEnabledTrafficMgmtEditButton(cbxTrafficMgmtReverse, btnTrafficMgmtReverseEdit);
	}

	private void setTrafficMgmtComboBox(JComboBox cbx, TrafficMgmtObj[] enabledTMObjs, String name, boolean override) {
		String selName = name;

		if (selName == null || selName.equals("")) {
			selName = TRAFFIC_MGMT_NONE_ENTRY;
		}
		// Without override, the combo keeps its current selection and name is used only when
		// nothing is selected. A null or empty name falls back to the none entry.
		if (!override) {
			TrafficMgmtObj selObj = (TrafficMgmtObj) cbx.getSelectedItem();
			if (selObj != null) {
				selName = selObj.getName();
			}
		}
		UIUtils.setComboBoxEntries(cbx, trafficMgmtEntries(), selName);
		UIUtils.setComboBoxForeground(cbx);
	}

	private void setTorBlockingCheckboxEnabled(boolean refresh) {
		SystemParamsObj sysParamsObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
		// A null Tor blocking setting counts as disabled.
		Boolean torState = false;
		if (sysParamsObj.getTorBlocking() != null) {
			torState = sysParamsObj.getTorBlocking();
		}
		// The checkbox is enabled only when system Tor blocking is on, the caller asks for it, and
		// the geo-blocking license is valid.
		ckbEnableTorBlocking.setEnabled(torState && refresh && validGeoBlockingLicense);
	}

    // Assigns the default texts of the labels, titles, tooltips and messages.
    private static void resourceDefaults() {
        // This is the only assignment of rootPaneWidth in this method; until it runs the field is
        // 0.
        rootPaneWidth = 500;
        CUSTOM_LABEL = "Custom";
        NO_LIMIT_LABEL = "No Limit";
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
        // Text starting with <html> is rendered by Swing as HTML. There, a plain newline is only
        // whitespace, so line breaks must be written as <br>.
        selectTheStickyConnectionLbl = "<html>Select the sticky connection configuration mode for this policy: </html>";
        thePolicyBasedStickyConnectionFeatureLbl = "<html>The policy-based sticky connection feature is active only if Multi-WAN is configured with<br>Round-robin, Interface Overflow or Routing table and this policy is configured to not use<br>policy-based routing.</html>";
        secondsLbl = "seconds";
        minutesLbl = "minutes";
        hoursLbl = "hours";
        dynamicNATToOperateCorrectlyLbl = "<html>When you set the DNAT source IP address in a policy, make sure the policy is configured to allow traffic out <br>through only one interface. If the interface is a BOVPN virtual interface, the DNAT source IP address must be <br>an IP address that the BOVPN remote peer can route to. If the interface is any other type, the DNAT source IP <br>address must be on the same subnet as that interface.</html>";
        // $NON-NLS-1$ tells Eclipse string externalization to skip the first literal on its line.
        // A line holding a second literal would also need $NON-NLS-2$.
        nameLbl = "Name:"; //$NON-NLS-1$
        policyTypeLbl = "Policy Type:"; //$NON-NLS-1$
        commentLbl = "Comment"; //$NON-NLS-1$
        proxyActionLbl = "Proxy action:"; //$NON-NLS-1$
        proxyActionOrContentActionLbl = "Proxy action or Content action:"; //$NON-NLS-1$
        enableAppControlLbl = "Enable Application Control:"; //$NON-NLS-1$
        enableIPSLbl = "Enable IPS for this policy";
        enableQuotaLbl = "Enable bandwidth and time quotas"; //$NON-NLS-1$
        // The two TOR blocking labels differ only in the minimum OS version named in the text.
        enableTorblocking = "Enable TOR exit node blocking (Fireware OS v12.8.1 and higher)"; //$NON-NLS-1$
        enableTorblocking125 = "Enable TOR exit node blocking (Fireware OS v12.5.10 and higher)"; //$NON-NLS-1$
        autoBlockSitesThatAttemptToConnectLbl = "Auto-block sites that attempt to connect"; //$NON-NLS-1$
        loggingBtn = "Logging..."; //$NON-NLS-1$
        enableChkBox = "Enable"; //$NON-NLS-1$
        scheduleLbl = "Schedule:"; //$NON-NLS-1$
        trafficManagementLbl = "Traffic Management:"; //$NON-NLS-1$
        icmpSettingBtn = "ICMP Setting..."; //$NON-NLS-1$
        useNetworkNATSettingsRadioBtn = "Use Network NAT Settings"; //$NON-NLS-1$
        setSourceIPChkBox = "Set source IP"; //$NON-NLS-1$
        oneToOneNATTakesPrecedenceLbl = "<html>1-to-1 NAT takes precedence if the traffic qualifies for both rules.</html>"; //$NON-NLS-1$
        dynamicNATChkBox = "Dynamic NAT"; //$NON-NLS-1$
        allTrafficInThisPolicyRadioBtn = "All traffic in this policy"; //$NON-NLS-1$
        oneToOneNATUseNetworkNATSettingsChkBox = "1-to-1 NAT (Use Network NAT Settings)"; //$NON-NLS-1$
        specifyCustomIdleTimeoutChkBox = "Specify Custom Idle Timeout"; //$NON-NLS-1$
        addBtn = "Add..."; //$NON-NLS-1$
        editBtn = "Edit"; //$NON-NLS-1$
        removeBtn = "Remove"; //$NON-NLS-1$
        selectTheMethodToRouteOutboundLbl = "Select the method to route outbound traffic:"; //$NON-NLS-1$
        applyToNonIpsecTrafficLbl = "*Only applies to non-IPSec traffic"; //$NON-NLS-1$
        usePolicyBasedRoutingChkBox = "Use policy-based routing"; //$NON-NLS-1$
        failoverChkBox = "Failover"; //$NON-NLS-1$
        configureBtn = "Configure..."; //$NON-NLS-1$
        enableStickyConnectionChkBox = "Enable sticky connection"; //$NON-NLS-1$
        overrideMultiWANStickyConnectionSettingChkBox = "Override Multi-WAN sticky connection setting"; //$NON-NLS-1$
        overridePerInterfaceSettingsChkBox = "Override per-interface settings"; //$NON-NLS-1$
        markingTypeLbl = "Marking Type:"; //$NON-NLS-1$
        markingMethodLbl = "Marking Method:"; //$NON-NLS-1$
        valueLbl = "Value:"; //$NON-NLS-1$
        prioritizeTrafficBasedOnLbl = "Prioritize Traffic Based On:"; //$NON-NLS-1$
        // KeyEvent.VK_A through VK_Z equal the codes of 'A' to 'Z', so this cast yields 'P' (0x50)
        // and the next line yields 'T' (0x54).
        pMne = (char)KeyEvent.VK_P;
        tMne = (char)KeyEvent.VK_T;
        cloneProxyTooltipTxt = "Clone Proxy";
        viewEditProxyTooltipTxt = "View/Edit Proxy";
        cloneAppControlTooltipTxt = "Clone Application Control";
        viewEditAppControlTooltipTxt = "View/Edit Application Control";
        cloneGeoActionTooltipTxt = "Clone Geolocation Action";
        viewEditGeoActionTooltipTxt = "View/Edit Geolocation Action";
        viewEditScheduleTooltipTxt = "View/Edit Schedule";
        viewEditTrafficManagementTooltipTxt = "View/Edit Traffic Management";
        newCloneScheduleTooltipTxt = "New/Clone Schedule";
        newCloneTrafficManagementTooltipTxt = "New/Clone Traffic Management";
        policyTabLbl = "Policy"; //$NON-NLS-1$
        propertiesTabLbl = "Properties"; //$NON-NLS-1$
        advancedTabLbl = "Advanced"; //$NON-NLS-1$
        natTabLbl = "NAT"; //$NON-NLS-1$
        qosTabLbl = "QoS"; //$NON-NLS-1$
        stickyConnectionTabLbl = "Sticky Connection"; //$NON-NLS-1$
        fromBorderTitle = "From"; //$NON-NLS-1$
        toBorderTitle = "To"; //$NON-NLS-1$
        icmpErrorHandlingBorderTitle = "ICMP Error Handling"; //$NON-NLS-1$
        allowedPacketsDialogTitle = "Allowed Packets"; //$NON-NLS-1$
        deniedPacketsDialogTitle = "Denied Packets"; //$NON-NLS-1$
        qosMarkingBorderTitle = "QoS Marking"; //$NON-NLS-1$
        trafficPriorityBorderTitle = "Traffic Priority"; //$NON-NLS-1$
        policyManagerDoesNotAllowModificationsMsg = "Policy Manager does not allow modifications to a DVCP-created object."; //$NON-NLS-1$
        // The line break puts the argument on its own line. For example, "<>" shows as " <>" below
        // the first sentence.
        commentContainsInvalidCharsMsg = "Comment contains one or more invalid characters.\n {0}"; //$NON-NLS-1$
        // In these {0} patterns a quote is written twice, the MessageFormat escape for one quote.
        // With the argument Web this prints 'Web'. A lone quote would open a quoted run, and {0}
        // would print as written instead of the argument.
        areYouSureYouWantToChangeMsg = "Are you sure you want to change the name to ''{0}''?"; //$NON-NLS-1$
        addOrigPolicyToDelObjListMsg = "This will remove the policy object with the original name from the template. If you add this object to the \"Objects to be Deleted\" list, the policy object with the original name will be deleted from the target device(s) when the template is applied."; //$NON-NLS-1$
        nameIsAReservedPolicyNameMsg = "{0} is a reserved policy name."; //$NON-NLS-1$
        policyAlreadyExistsMsg = "Policy \"{0}\" already exists, select a different name."; //$NON-NLS-1$
        // The doubled quotes print as single quotes around the feature name, before the text
        // filled into {0}.
        connectionIdleTimeoutStatusMsg = "''Connection Idle Timeout'' {0}"; //$NON-NLS-1$
        // Plain-text messages break lines with \n instead of <br>, since they have no <html>
        // prefix.
        fromAnyToAnyMsg = "From: Any, To: Any is not allowed for policies of type\nAny, TCP, UDP, TCP-UDP, or TCP-Proxy.\nPlease be more restrictive."; //$NON-NLS-1$
        invalidStateMsg = "Invalid state!"; //$NON-NLS-1$
        pleaseEnterAValidDNATMsg = "Please enter a valid DNAT Source IP.\n\n{0}"; //$NON-NLS-1$
        // As above, ''Sticky connection'' prints with single quotes and {0} takes the status text.
        stickyConnectionStatusMsg = "''Sticky connection'' {0}"; //$NON-NLS-1$
        // Starts with a line break, so when it is added after another message the question begins
        // on a new line.
        wouldYouLikeToContinueMsg = "\nWould you like to continue?"; //$NON-NLS-1$
        warningMsg = "Warning"; //$NON-NLS-1$
        // The interface name in {0} prints between single quotes because each quote is doubled.
        mustSetSourceIPMsg = "The BOVPN virtual interface ''{0}'' was not configured with IP addresses, so you must set the source IP."; //$NON-NLS-1$
        sourceIPConflictsWithOtherIPMsg = "The source IP conflicts with an IP address used by this ExampleVendor XTM device."; //$NON-NLS-1$
        // The three literals join into one HTML string. {0} sits inside <b> and is filled with the
        // alias name the To field must use.
        whenAPolicyIsConfiguredToUseMultiWANMsg = "<html>When a policy is configured to use Multi-WAN or policy-based routing to route outbound<br> non-IPSec traffic through external interfaces, the policy must use the <b>{0}</b> alias instead of "+ //$NON-NLS-1$
                "<br>individual external interface aliases in the To field.  This policy may violate such condition.<br><br>"+ //$NON-NLS-1$
                "Click <b>Yes</b> if this policy is not used to handle outbound non-IPSec traffic or if you want to proceed with the save.<br></html>"; //$NON-NLS-1$
        // The interface name passed as {0} is shown in bold, with spaces on both sides inside the
        // tag.
        interfaceSpecifiedToRouteOutboundNonIPSecMsg = "<html>The <b> {0} </b> interface specified to route outbound non-IPSec traffic is not included in the <b>To</b> field."; //$NON-NLS-1$
        serverLoadBalancingMustNotBeUsedMsg="<html>Server load balancing must not be used with static NAT, 1-to-1 NAT, or Dynamic NAT.<br> Do you want to reset these conflicting settings and proceed?<br></html>"; //$NON-NLS-1$
        fromOrToShouldNotBeNoneMsg = "Either 'From' or 'To' should not be None"; //$NON-NLS-1$
        removeTheSelectedAddressesInTheFromListMsg = "Are you sure you want to remove the selected address(es) in the 'From' list?"; //$NON-NLS-1$
        removeTheSelectedAddressesInTheToListMsg = "Are you sure you want to remove the selected address(es) in the 'To' list?"; //$NON-NLS-1$

        policyBasedRoutingFeatureMsg = "<html>You must have a <b>Fireware Pro</b> feature key to use the policy-based routing feature."; //$NON-NLS-1$
        // The two literals join into one HTML message that ends in a yes/no question about
        // disabling the routing option.
        disablePolicyBasedRoutingFeatureMsg = "<html>You must have a <b>Fireware Pro</b> feature key to use the policy-based routing feature.<br>" + //$NON-NLS-1$
                "Would you like to disable policy-based routing for this policy?"; //$NON-NLS-1$
        serverLoadBalancingFeatureMsg = "<html>You must have a <b>Fireware Pro</b> feature key to use the server load balancing feature."; //$NON-NLS-1$
        ckbBoxEnableAlarm = "Alarm when capacity exceeded";
        connRateBorderTitle = "Connection Rate (per second)";
        alarmConfigBtn = "Notification...";
        alarmTurnedOffMsg = "The alarm will be turned off because its settings\nhave not been configured.";
        msgCannotModifyTemplateObj = "This is a template-created object. Its properties cannot be modified.";
        msgServiceMissing = "The policy type for this policy does not exist.\nThe default 'Any' policy type will be used.";
        requirePolicyForDynamicRoutingMsg = "This policy may be required for Dynamic Routing to work.\nAre you sure you want to disable this policy?";
        ipv6WarningTemplateMsg  = "<html>Because an IPv6 IP address is specified in a policy in this template, you can only apply this template to XTM devices that run Fireware OS v11.7 or later.</html>";
        ipv6ErrorTemplateMsg  = "IPv6 addresses are not allowed in v11.0-11.3.x templates.";
        msgFQDNErrorTemplate = "Fully Qualified Domain Names are not allowed in v11.0-11.3.x and v11.4-11.9.3 templates.";
        policyTagsLbl = "Tags:";
        policyTagsBtn = "Policy Tags...";
        trafficManagementBorderTitle = "Traffic Management Actions";
        trafficManagementForwardActionLbl = "Forward (From > To):";
        trafficManagementReverseActionLbl = "Reverse (To > From):";
        trafficManagementConfigureBtn = "Set OS Compatibility";
        trafficManagementConfigureLbl = "<html>Before you can configure Traffic Management, you must set the OS compatibility version for this configuration file.</html>";
        configureDNSMsg = "The FQDN requires DNS to be configured.\nDo you want to configure DNS now?";
        fqdnFeature = "FQDN";
        warnDNSMsg = "<html>The {0} feature requires DNS to be configured for the device. <BR>If DNS is not configured, the feature will not work.</html>";
        bridgeModeEwpPolicyMsg = "You cannot add Explicit Web Proxy policy when the network is configured in Bridge mode.";
        enableComplianceChecklbl = "Enable Mobile Security";
        enableNonCompliantDroplbl = "Drop connections from or to managed mobile devices that fail to meet compliance requirements";
        colIMAPPortTxt = "IMAP Port";
        colIMAPSPortTxt = "IMAPS Port";
        tlsSettingDisabled = "Disabled";
        tlsSettingEnabled = "Enabled";
        tlsSettingRequired = "Required";
        tlsSupportTxt = "TLS Support";
        colPOP3PortTxt = "POP3 Port";
        colPOP3SPortTxt = "POP3S Port";
        tlsPOP3SupportTxt = "TLS Support";
        colSMTPPortTxt = "SMTP Port";
        colSMTPSPortTxt = "SMTPS Port";
        tlsSMTPSupportTxt = "TLS Support";
        enableGeoLocationText = "Enable Geolocation";
        tlsSupportLbl = "TLS Support:";
        thePolicyBasedStickyConnectionFeatureLbl_1 = "<html>When you set the DNAT source IP address in a policy, make sure the policy is configured to allow traffic out through only one interface. If the policy is used to allow hostout traffic to go through BOVPN traffic selector tunnel, the DNAT source IP address must match the tunnel route local address. If the interface is a BOVPN virtual interface, the DNAT source IP address must be an IP address that the BOVPN remote peer can route to. If the interface is any other type, the DNAT source IP address must be on the same subnet as that interface, or must be on the same subnet of the primary or secondary IP address of the Loopback interface.</html>";
        raFeature = "Reputation Enabled Defense";
        interfaceLabelText = "Interface";
        enableTrafficRoutingText = "Route outbound traffic using";
        sdWanActonText = "SD-WAN Action";
        policyBasedRoutingText = "Policy Based Routing";
        sdWanBasedRoutingText = "SD-WAN Based Routing";

        sdWanEditButtonTooltip = "View/Edit SD-WAN Action";
        sdWanCloneButtonTooltip = "New/Clone SD-WAN Action";
        missingSdWanActionMsg = "You must select a SD-WAN Action";
        invalidPolicyBasedRoutingMsg = "<HTML>Policy Based Routing requires at least two external interfaces or at least one BOVPN Virtual Interface.</HTML>";
        invalidCommentLengthMsg = "The maximum length of a comment is {0} characters.";

        sourcePortText = "Source Port:";
        sourcePortAppliesAllText = "Apply this to traffic from all source ports";
        sourcePortAppliesSpecificText =  "Apply this to traffic from only the specified source ports";
        addSourcePortTitleText = "Add source port";
        addSourcePortText = "Source port:";
        typeText = "Type:";
        sourcePortTabText = "Source Port";
        singlePortText = "Single Port";
        portRangeText= "Port Range";
        startRangeText = "Start source port:";
        endRangeText = "End source port:";
        okButtonText = "OK";
        cancelButtonText = "Cancel";
        addTitleText = "Add source port";
        // {0} takes the source port being edited, so the title names the entry.
        editTitleText= "Edit source port: {0}";
        // Source port 0 is shown as meaning any port.
        anyText = "(0: Any)";
        portValuesIncorrectText = "Starting Port value must be lower than the Ending Port value";
        portValuesAlreadExistText = "Source port already exists";
        errorText = "Error";
        useSdWanActionChkBox = "Use SD-WAN Action";
        enableGeoDenyPageText = "Enable deny page";
        enableGeoDenyPageWithVerText = "Enable deny page (Fireware OS v12.8 and higher)";
        // The five literals join into one HTML message that ends in a yes/no question. The anchor
        // wraps only the word "here".
        mgmtPortOverexposureMsg = "<html>This policy allows any IP address on external interfaces (including the Internet) to connect to your Firebox<br>"
                                + "management ports and is not secure. We recommend that you restrict access to a very limited number of IP<br>"
                                + "addresses or use VPN with multi-factor authentication. Click <a href=\""
                                + "https://www.vendor.example/help/docs/help-center/en-US/index.html#cshid=2265"
                                + "\">here</a> for more information.<br><br>Do you want to save this policy?</html>";
    }

	/*
	 * Overrides the default texts with the localized resources, where present.
	 */
	private static void initLocalization() {
		// Every lookup follows one rule: a null result keeps the field's current value, and any
		// non-null result replaces it. An empty string is non-null, so an empty resource blanks
		// the text instead of falling back to the default. The method only overwrites, so calling
		// it again just re-reads the bundle.
		try {
			// The value is unboxed only after the null check. Assigning a null Integer to the int
			// field would throw NullPointerException, and the catch below would then skip every
			// later key.
			Integer val = LocalizeUtils.getResInt(res, "ServiceIconPropPane.ui.rootPane.width");
			if(val != null) rootPaneWidth = val;
			String temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.connectionsAreLbl");
			if(temp != null) connectionsAreLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.customLbl");
			if(temp != null) CUSTOM_LABEL = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.noLimitLbl");
			if(temp != null) NO_LIMIT_LABEL = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.allowedLbl");
			if(temp != null) allowedLbl = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.deniedLbl");
			if(temp != null) deniedLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.rejectTcpRstLbl");
			if(temp != null) rejectTcpRstLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.rejectIcmpPortLbl");
			if(temp != null) rejectIcmpPortLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.rejectIcmpProtocolLbl");
			if(temp != null) rejectIcmpProtocolLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.rejectIcmpNetworkLbl");
			if(temp != null) rejectIcmpNetworkLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.rejectIcmpHostLbl");
			if(temp != null) rejectIcmpHostLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.deniedSendResetLbl");
			if(temp != null) deniedSendResetLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.allowedLbl");
			if(temp != null) allowedLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.useGlobalSettingLbl");
			if(temp != null) useGlobalSettingLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.specifySettingLbl");
			if(temp != null) specifySettingLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.defaultNoLimitsLbl");
			if(temp != null) defaultNoLimitsLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.selectTheStickyConnectionLbl");
			if(temp != null) selectTheStickyConnectionLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.thePolicyBasedStickyConnectionFeatureLbl");
			if(temp != null) thePolicyBasedStickyConnectionFeatureLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.secondsLbl");
			if(temp != null) secondsLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.minutesLbl");
			if(temp != null) minutesLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.hoursLbl");
			if(temp != null) hoursLbl = temp;
			// This key carries a .1 suffix that the field name lacks. The suffix must match the
			// bundle key exactly, or the lookup returns null and the field keeps its old value.
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.dynamicNATToOperateCorrectlyLbl.1");
			if(temp != null) dynamicNATToOperateCorrectlyLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.nameLbl");
			if(temp != null) nameLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.policyTypeLbl");
			if(temp != null) policyTypeLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.commentLbl");
			if(temp != null) commentLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.proxyActionLbl");
			if(temp != null) proxyActionLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.proxyActionOrContentActionLbl");
			if(temp != null) proxyActionOrContentActionLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.enableAppControlLbl");
			if(temp != null) enableAppControlLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.enableQuotaLbl.1");
			if(temp != null) enableQuotaLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.enableIPSLbl");
			if(temp != null) enableIPSLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.autoBlockSitesThatAttemptToConnectLbl");
			if(temp != null) autoBlockSitesThatAttemptToConnectLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.loggingBtn");
			if(temp != null) loggingBtn = temp; 
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.enableChkBox");
			if(temp != null) enableChkBox = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.scheduleLbl");
			if(temp != null) scheduleLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.trafficManagementLbl");
			if(temp != null) trafficManagementLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.icmpSettingBtn");
			if(temp != null) icmpSettingBtn = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.useNetworkNATSettingsRadioBtn");
			if(temp != null) useNetworkNATSettingsRadioBtn = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.setSourceIPChkBox");
			if(temp != null) setSourceIPChkBox = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.oneToOneNATTakesPrecedenceLbl");
			if(temp != null) oneToOneNATTakesPrecedenceLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.dynamicNATChkBox");
			if(temp != null) dynamicNATChkBox = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.allTrafficInThisPolicyRadioBtn");
			if(temp != null) allTrafficInThisPolicyRadioBtn = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.oneToOneNATUseNetworkNATSettingsChkBox");
			if(temp != null) oneToOneNATUseNetworkNATSettingsChkBox = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.specifyCustomIdleTimeoutChkBox");
			if(temp != null) specifyCustomIdleTimeoutChkBox = temp;

			// These keys use the bare ui. prefix instead of ServiceIconPropPane.ui., and they are
			// looked up under that exact name in the same bundle.
			temp = LocalizeUtils.getResStr(res, "ui.btnAddText");
			if(temp != null) addBtn = temp;
			temp = LocalizeUtils.getResStr(res, "ui.btnEditText");
			if(temp != null) editBtn = temp;
			temp = LocalizeUtils.getResStr(res, "ui.btnRemoveText");
			if(temp != null) removeBtn = temp;

			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.selectTheMethodToRouteOutboundLbl");
			if(temp != null) selectTheMethodToRouteOutboundLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.applyToNonIpsecTrafficLbl");
			if(temp != null) applyToNonIpsecTrafficLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.usePolicyBasedRoutingChkBox");
			if(temp != null) usePolicyBasedRoutingChkBox = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.failoverChkBox");
			if(temp != null) failoverChkBox = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.configureBtn");
			if(temp != null) configureBtn = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.enableStickyConnectionChkBox");
			if(temp != null) enableStickyConnectionChkBox = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.overrideMultiWANStickyConnectionSettingChkBox");
			if(temp != null) overrideMultiWANStickyConnectionSettingChkBox = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.overridePerInterfaceSettingsChkBox");
			if(temp != null) overridePerInterfaceSettingsChkBox = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.markingTypeLbl");
			if(temp != null) markingTypeLbl = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.markingMethodLbl");
			if(temp != null) markingMethodLbl = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.valueLbl");
			if(temp != null) valueLbl = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.prioritizeTrafficBasedOnLbl");
			if(temp != null) prioritizeTrafficBasedOnLbl = temp;

			// Only the first character after trimming becomes the mnemonic. For example, a
			// resource of " Policy" gives 'P'. When the key is missing, the mnemonic stays '\0'.
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.pMne.mne");
			if(temp != null && temp.length() > 0) pMne = temp.trim().charAt(0);
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.tMne.mne");
			if(temp != null && temp.length() > 0) tMne = temp.trim().charAt(0);

			// Tooltip keys end in .tooltip, a suffix the field names drop. The mnemonic keys above
			// likewise end in .mne.
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.cloneProxyTooltipTxt.tooltip");
			if(temp != null) cloneProxyTooltipTxt = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.viewEditProxyTooltipTxt.tooltip");
			if(temp != null) viewEditProxyTooltipTxt = temp;
			
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.cloneAppControlTooltipTxt.tooltip");
			if(temp != null) cloneAppControlTooltipTxt = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.viewEditAppControlTooltipTxt.tooltip");
			if(temp != null) viewEditAppControlTooltipTxt = temp;

			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.cloneGeoActionTooltipTxt.tooltip");
			if(temp != null) cloneGeoActionTooltipTxt = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.viewEditGeoActionTooltipTxt.tooltip");
			if(temp != null) viewEditGeoActionTooltipTxt = temp;

			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.raFeature");
			if(temp != null) raFeature = temp;
			
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.viewEditScheduleTooltipTxt.tooltip");
			if(temp != null) viewEditScheduleTooltipTxt = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.viewEditTrafficManagementTooltipTxt.tooltip");
			if(temp != null) viewEditTrafficManagementTooltipTxt = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.newCloneScheduleTooltipTxt.tooltip");
			if(temp != null) newCloneScheduleTooltipTxt = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.newCloneTrafficManagementTooltipTxt.tooltip");
			if(temp != null) newCloneTrafficManagementTooltipTxt = temp;
			
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.policyTabLbl");
			if(temp != null) policyTabLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.propertiesTabLbl");
			if(temp != null) propertiesTabLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.advancedTabLbl");
			if(temp != null) advancedTabLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.natTabLbl");
			if(temp != null) natTabLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.qosTabLbl");
			if(temp != null) qosTabLbl = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.stickyConnectionTabLbl");
			if(temp != null) stickyConnectionTabLbl = temp;

			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.fromBorderTitle");
			if(temp != null) fromBorderTitle = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.toBorderTitle");
			if(temp != null) toBorderTitle = temp;
			
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.icmpErrorHandlingBorderTitle");
			if(temp != null) icmpErrorHandlingBorderTitle = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.allowedPacketsDialogTitle");
			if(temp != null) allowedPacketsDialogTitle = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.deniedPacketsDialogTitle");
			if(temp != null) deniedPacketsDialogTitle = temp;
			
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.qosMarkingBorderTitle");
			if(temp != null) qosMarkingBorderTitle = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.trafficPriorityBorderTitle");
			if(temp != null) trafficPriorityBorderTitle = temp;
			
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.cannotModifyTemplateObj");
			if(temp != null) msgCannotModifyTemplateObj = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.policyManagerDoesNotAllowModificationsMsg");
			if(temp != null) policyManagerDoesNotAllowModificationsMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.commentContainsInvalidCharsMsg");
			if(temp != null) commentContainsInvalidCharsMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.areYouSureYouWantToChangeMsg");
			if(temp != null) areYouSureYouWantToChangeMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.addOrigPolicyToDelObjListMsg");
			if(temp != null) addOrigPolicyToDelObjListMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.nameIsAReservedPolicyNameMsg");
			if(temp != null) nameIsAReservedPolicyNameMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.policyAlreadyExistsMsg");
			if(temp != null) policyAlreadyExistsMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.connectionIdleTimeoutStatusMsg");
			if(temp != null) connectionIdleTimeoutStatusMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.fromAnyToAnyMsg");
			if(temp != null) fromAnyToAnyMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.invalidStateMsg");
			if(temp != null) invalidStateMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.pleaseEnterAValidDNATMsg");
			if(temp != null) pleaseEnterAValidDNATMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.stickyConnectionStatusMsg");
			if(temp != null) stickyConnectionStatusMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.wouldYouLikeToContinueMsg");
			if(temp != null) wouldYouLikeToContinueMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.warningMsg");
			if(temp != null) warningMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.mustSetSourceIPMsg");
			if(temp != null) mustSetSourceIPMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.sourceIPConflictsWithOtherIPMsg");
			if(temp != null) sourceIPConflictsWithOtherIPMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.whenAPolicyIsConfiguredToUseMultiWANMsg");
			if(temp != null) whenAPolicyIsConfiguredToUseMultiWANMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.interfaceSpecifiedToRouteOutboundNonIPSecMsg");
			if(temp != null) interfaceSpecifiedToRouteOutboundNonIPSecMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.serverLoadBalancingMustNotBeUsedMsg");
			if(temp != null) serverLoadBalancingMustNotBeUsedMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.fromOrToShouldNotBeNoneMsg");
			if(temp != null) fromOrToShouldNotBeNoneMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.removeTheSelectedAddressesInTheFromListMsg");
			if(temp != null) removeTheSelectedAddressesInTheFromListMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.removeTheSelectedAddressesInTheToListMsg");
			if(temp != null) removeTheSelectedAddressesInTheToListMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.policyBasedRoutingFeatureMsg");
			if(temp != null) policyBasedRoutingFeatureMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.disablePolicyBasedRoutingFeatureMsg");
			if(temp != null) disablePolicyBasedRoutingFeatureMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.serverLoadBalancingFeatureMsg");
			if(temp != null) serverLoadBalancingFeatureMsg = temp;
			// The msg. prefix also carries plain UI texts here, such as a border title, a checkbox
			// and a button label. The key prefix does not follow the kind of field, so keep the
			// key strings exactly as they are when renaming fields.
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.connRateBorderTitle");
			if(temp != null) connRateBorderTitle = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.ckbBoxEnableAlarm");
			if(temp != null) ckbBoxEnableAlarm = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.alarmConfigBtn");
			if(temp != null) alarmConfigBtn = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.alarmTurnedOffMsg");
			if(temp != null) alarmTurnedOffMsg = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.serviceMissing");
			if(temp != null) msgServiceMissing = temp;
			temp = LocalizeUtils.getResStr(res, "ServiceIconPropPane.msg.requirePolicyForDynamicRoutingMsg");
			if(temp != null) requirePolicyForDynamicRoutingMsg = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.policyTagsLbl");
			if(temp != null) policyTagsLbl = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.policyTagsBtn");
			if(temp != null) policyTagsBtn = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.msg.ipv6WarningTemplateMsg");
			if(temp != null) ipv6WarningTemplateMsg = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.msg.ipv6ErrorTemplateMsg");
			if(temp != null) ipv6ErrorTemplateMsg = temp;
			
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.trafficManagementBorderTitle");
			if(temp != null) trafficManagementBorderTitle = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.trafficManagementForwardActionLbl");
			if(temp != null) trafficManagementForwardActionLbl = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.trafficManagementReverseActionLbl");
			if(temp != null) trafficManagementReverseActionLbl = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.trafficManagementConfigureBtn");
			if(temp != null) trafficManagementConfigureBtn = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.trafficManagementConfigureLbl");
			if(temp != null) trafficManagementConfigureLbl = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.msg.msgFQDNErrorTemplate");
			if(temp != null) msgFQDNErrorTemplate = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.msg.configureDNSMsg");
			if(temp != null) configureDNSMsg = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.fqdnFeature");
			if(temp != null) fqdnFeature = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.msg.warnDNSMsg");
			if(temp != null) warnDNSMsg = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.msg.bridgeModeEwpPolicyMsg");
			if(temp != null) bridgeModeEwpPolicyMsg = temp;
			
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.enableComplianceChecklbl.1");
			if(temp != null) enableComplianceChecklbl = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.enableNonCompliantDroplbl");
			if(temp != null) enableNonCompliantDroplbl = temp;
			
			temp = LocalizeUtils.getResStr(res,  "ui.colIMAPPortTxt");
			if(temp != null) colIMAPPortTxt = temp;
			temp = LocalizeUtils.getResStr(res,  "ui.colIMAPSPortTxt");
			if(temp != null) colIMAPSPortTxt = temp;
			
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.tlsSettingDisabled");
			if(temp != null) tlsSettingDisabled = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.tlsSettingEnabled");
			if(temp != null) tlsSettingEnabled = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.tlsSettingRequired");
			if(temp != null) tlsSettingRequired = temp;
			
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.tlsSupportTxt.1");
			if(temp != null) tlsSupportTxt = temp;
			temp = LocalizeUtils.getResStr(res,  "ui.colPOP3PortTxt");
			if(temp != null) colPOP3PortTxt = temp;
			temp = LocalizeUtils.getResStr(res,  "ui.colPOP3SPortTxt");
			if(temp != null) colPOP3SPortTxt = temp;
			
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.enableGeoLocationText");
			if(temp != null) enableGeoLocationText = temp;
			temp = LocalizeUtils.getResStr(res,  "ui.tlsPOP3SupportTxt.1");
			if(temp != null) tlsPOP3SupportTxt = temp;
			
			temp = LocalizeUtils.getResStr(res,  "ui.colSMTPPortTxt");
			if(temp != null) colSMTPPortTxt = temp;
			temp = LocalizeUtils.getResStr(res,  "ui.colSMTPSPortTxt");
			if(temp != null) colSMTPSPortTxt = temp;
			temp = LocalizeUtils.getResStr(res,  "ui.tlsSMTPSupportTxt.1");
			if(temp != null) tlsSMTPSupportTxt = temp;
		
			temp = LocalizeUtils.getResStr(res,  "ui.tlsSupportLbl");
			if(temp != null) tlsSupportLbl = temp;
			
			// Key and field differ by more than a suffix here: the
			// dynamicNATToOperateCorrectlyLbl_1.1 key fills
			// thePolicyBasedStickyConnectionFeatureLbl_1. Renaming the field does not change which
			// key is read.
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.dynamicNATToOperateCorrectlyLbl_1.1");
			if(temp != null) thePolicyBasedStickyConnectionFeatureLbl_1 = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.interfaceLabelText");
			if(temp != null) interfaceLabelText = temp;
			
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.enableTrafficRoutingText");
			if(temp != null) enableTrafficRoutingText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.sdWanActonText");
			if(temp != null) sdWanActonText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.policyBasedRoutingText");
			if(temp != null) policyBasedRoutingText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.sdWanBasedRoutingText");
			if(temp != null) sdWanBasedRoutingText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.sdWanEditButtonTooltip");
			if(temp != null) sdWanEditButtonTooltip = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.sdWanCloneButtonTooltip");
			if(temp != null) sdWanCloneButtonTooltip = temp;
			// These message texts sit under the ui. prefix, unlike most messages, which use msg.
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.missingSdWanActionMsg");
			if(temp != null) missingSdWanActionMsg = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.invalidPolicyBasedRoutingMsg");
			if(temp != null) invalidPolicyBasedRoutingMsg = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.invalidCommentLengthMsg");
			if(temp != null) invalidCommentLengthMsg = temp;
			
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.sourcePortText");
			if(temp != null) sourcePortText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.sourcePortAppliesAllText");
			if(temp != null) sourcePortAppliesAllText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.sourcePortAppliesSpecificText");
			if(temp != null) sourcePortAppliesSpecificText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.addSourcePortText");
			if(temp != null) addSourcePortText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.typeText");
			if(temp != null) typeText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.addSourcePortTitleText");
			if(temp != null) addSourcePortTitleText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.singlePortText");
			if(temp != null) singlePortText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.portRangeText");
			if(temp != null) portRangeText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.startRangeText");
			if(temp != null) startRangeText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.endRangeText");
			if(temp != null) endRangeText = temp;
			
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.okButtonText");
			if(temp != null) okButtonText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.cancelButtonText");
			if(temp != null) cancelButtonText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.editTitleText");
			if(temp != null) editTitleText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.addTitleText");
			if(temp != null) addTitleText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.anyText");
			if(temp != null) anyText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.portValuesIncorrectText");
			if(temp != null) portValuesIncorrectText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.portValuesAlreadExistText");
			if(temp != null) portValuesAlreadExistText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.errorText");
			if(temp != null) errorText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.useSdWanActionChkBox");
			if(temp != null) useSdWanActionChkBox = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.enableGeoDenyPageText");
			if(temp != null) enableGeoDenyPageText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.enableGeoDenyPageWithVerText");
			if(temp != null) enableGeoDenyPageWithVerText = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.mgmtPortOverexposureMsg");
			if(temp != null) mgmtPortOverexposureMsg = temp;

			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.enableTorblocking");
			if(temp != null) enableTorblocking = temp;
			temp = LocalizeUtils.getResStr(res,  "ServiceIconPropPane.ui.enableTorblocking125");
			if(temp != null) enableTorblocking125 = temp;
			
		} catch (Throwable e) {
			// Any Throwable from a lookup ends the whole pass. Fields whose keys come before the
			// failing one are already set, and every later field keeps its earlier value. The
			// error is printed and logged but not rethrown, so callers cannot tell that loading
			// stopped early.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	

	
	/**
	 * Private Class for GeoAction object
	 */
	private class GeoActionUIObj extends DefaultProperty {
		/**
		 * This is an inner, non-static class, so every instance also holds a reference to the
		 * enclosing pane.
		 */
		private GEOActionObj action;
		
		/**
		 * action must not be null, because its getters run before the field is assigned and null
		 * throws NullPointerException. Name and description reach DefaultProperty as they are at
		 * construction, so a later rename of the action is not reflected there. toString still
		 * reads the current name.
		 */
		public GeoActionUIObj (GEOActionObj action) {
			super("geo-action", action.getName(), action.getDescription(), action.isGlobalAction());
			this.action = action;
		}
		
		public GEOActionObj getGEOActionObj() {
			return action;
		}
		/**
		 * Returns only the name, so a default Swing list or combo box renderer shows the action's
		 * name, not the object identity.
		 */
		public String toString () {return action.getName();}
	}
}
