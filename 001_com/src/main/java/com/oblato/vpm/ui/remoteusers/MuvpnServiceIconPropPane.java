package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.apache.log4j.Logger;

/**
 * Property pane for editing a mobile VPN service icon policy.
 */
public class MuvpnServiceIconPropPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(MuvpnServiceIconPropPane.class);

	// for localization
	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";

	static ResourceBundle res = null;

	private static int rootPaneWidth;

	private static int rootPaneHeight ;

	private static String connectionsAreLbl;
	private static String commentContainsInvalidCharsMsg;

	private static String fireWallActionAllowedLbl;
	private static String fireWallActionDeniedLbl;
	private static String fireWallActionRejectedLbl;
	private static String rejectTcpRstLbl;
	private static String rejectIcmpPortLbl;
	private static String rejectIcmpProtocolLbl;
	private static String rejectIcmpNetworkLbl;
	private static String rejectIcmpHostLbl;

	private static String icmpUseGlobalSettingLbl;
	private static String icmpSpecifySettingLbl;
	private static String trafficMGNTNoneEntryLbl;
	private static String nameLbl;
	private static String policyTypeLbl;
	private static String commentLbl;
	private static String proxyActionLbl;
	private static String enableAppControlLbl;
	private static String enableIPSLbl;
	private static String enableQuotaLbl;
	private static String autoBlockSitesThatAttemptToConnectChkBox;
	private static String loggingBtn;
	private static String enableChkBox;
	private static String groupLbl;
	private static String trafficManagementLbl;
	private static String scheduleLbl;
	private static String specifyUsersBtn;
	private static String specifyCustomIdleTimeoutChkBox;
	private static String secondsLbl;
	private static String icmpSettingBtn;
	private static String OverridePerInterfaceSettingsChkBox;
	private static String markingTypeLbl;
	private static String markingMethodLbl;
	private static String ValueLbl;
	private static String prioritizeTrafficBasedOnLbl;
	private static String specifyThePerPolicyHTMLLbl;
	private static String addBtn;
	private static String removeBtn;
	private static String copyFromGrpBtn;

	private static String cloneProxyToolTipText;
	private static String viewEditProxyToolTipText;

	private static String cloneAppControlTooltipText;
	private static String viewEditAppControlTooltipText;

	private static String viewEditScheduleToolTipText;
	private static String newCloneScheduleToolTipText;

	private static String viewEditTrafficManagementToolTipText;
	private static String newCloneTrafficManagementToolTipText;

	private static String viewEditGroupToolTipText;

	private static String policyTabLbl;
	private static String allowedResourcesBorderTitle;
	private static String propertiesTabLbl;
	private static String advancedTabLbl;
	private static String icmpErrorHandlingBorderTitle;
	private static String qosMarkingBorderTitle;
	private static String trafficPriorityBorderTitle;
	private static String noneStr;
	private static String trafficManagementBorderTitle;
	private static String trafficManagementForwardActionLbl;
	private static String trafficManagementReverseActionLbl;
	private static String trafficManagementConfigureBtn;
	private static String trafficManagementConfigureLbl;

	private static String thereIsNoMobileVPNMsg;
	private static String notASubsetOfAllowedResourcesMsg;
	private static String doesNotAllowModificationsToaDVCPMsg;
	private static String youWantToChangeTheNameMsg;
	private static String nameIsAReservedPolicyName;
	private static String policyAlreadyExistsMsg;
	private static String pleaseEnterTheAllowedResourcesMsg;
	private static String connectionIdleTimeoutMsg;
	private static String wouldYouLikeToContinueMsg;
	private static String warningMsg;
	private static String invalidStateMsg;

	private static String policyTagsLbl;
	private static String policyTagsBtn;

	// ui constants
	private final int ROOT_PANE_WIDTH = rootPaneWidth;

	private final String FIREWALL_ACTION_ALLOWED_LABEL = fireWallActionAllowedLbl;

	private final String FIREWALL_ACTION_BLOCKED_LABEL = fireWallActionDeniedLbl;

	private final String FIREWALL_ACTION_REJECTED_LABEL = fireWallActionRejectedLbl;

	private final String ICMP_USE_GLOBAL_SETTING_LABEL = icmpUseGlobalSettingLbl;

	private final String ICMP_SPECIFY_SETTING_LABEL = icmpSpecifySettingLbl;

	private final String SUGGESTED_NAME_PREFIX = "Tunnel-";

	private static final String GENERIC_DIALOG_TITLE;

	private final String TRAFFIC_MGMT_NONE_ENTRY = trafficMGNTNoneEntryLbl;

	private static final String REJECT_ACTION_TCP_RST_LABEL;

	private static final String REJECT_ACTION_ICMP_PORT_LABEL;

	private static final String REJECT_ACTION_ICMP_PROTOCOL_LABEL;

	private static final String REJECT_ACTION_ICMP_NETWORK_LABEL;

	private static final String REJECT_ACTION_ICMP_HOST_LABEL;

	//
	private IPropertyManager propManager;

	/**
	 * Edits go to clonedPolWrapperObj. This object is read only for the idle-timeout reset in
	 * initData.
	 */
	private PolicyObjUI polWrapperObj;				// original PolicyObjUI
	private PolicyObjUI clonedPolWrapperObj;		// clone of polWrapperObj
	/**
	 * This is the same object that clonedPolWrapperObj wraps, so changes through either reference
	 * are shared.
	 */
	private ServiceIconObj cloneObj;				// ServiceIconObj wrapped inside clonedPolWrapperObj

	private boolean newMode;
	/**
	 * Defaults to true. initData clears it only when the manager explicitly reports 11.4 mode is
	 * off.
	 */
	private boolean is114Mode = true;		// use 11_4 capability
	private boolean hasIPSLicense = false;
	private boolean hasAppControlLicense = false;
	private boolean globalIPSEnabledIn114Mode = false;		// default to disable
	private boolean globalQuotaEnabled = false;				// default to disable
	/**
	 * Cleared in initData for 11.0 and 11.4 templates and for devices below 11.9.
	 */
	private boolean includeQuotaChkbox = true;				// default show the quota checkbox
	private boolean proxyService;
	private boolean containProxyActions;
	private ICMPErrorHandlingObj cacheIcmpObj;
	/**
	 * Stays false for services whose only setting is ICMP.
	 */
	private boolean allowSettingIdleTimeout;				// not set for ICMP

	// Mobile VPN group info of the policy's group
	private GroupMuvpnInfoObj groupMuvpnInfoObj = null;

	// UI View
	private final JTabbedPane tbpCont = new JTabbedPane();
	private final JPanel pnlPolicyCont = new JPanel();
	private final JPanel pnlPropertiesCont = new JPanel();

	// tab 1: Policy
	private final JLabel lblFirewallAction = new JLabel("");
	private final JComboBox cbxFirewallAction = new JComboBox(); // Action
	private final JComboBox cbxFirewallRejectAction = new JComboBox();
	private final JLabel lblName = new JLabel(nameLbl);

	private final JTextField txtName = new JTextField();
	private final JScrollPane scpServiceSettings = new JScrollPane();

	private final JTextPane txtComment = new JTextPane();	  // Input comment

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

	private final JCheckBox ckbAutoBlock = new JCheckBox(autoBlockSitesThatAttemptToConnectChkBox);
	private final JButton btnLogging = new JButton(loggingBtn);

	private final JCheckBox ckbEnableService = new JCheckBox(enableChkBox);
	private final JLabel lblMuvpnGrp = new JLabel(groupLbl);
	private final JTextField txtGroup = new JTextField();
	private final JButton btnGroupEdit = new JButton();


	// Advanced
	private final JPanel pnlAdvancedCont = new JPanel();
	private final JButton btnScheduleNewOrClone = new JButton();
	private final JButton btnScheduleEdit = new JButton();
	private final JButton btnTrafficMgmtNewOrClone = new JButton();
	private final JButton btnTrafficMgmtEdit = new JButton();

	private final JLabel lblTrafficMgmt = new JLabel(trafficManagementLbl);

	private final JComboBox cbxSchedule = new JComboBoxColorCoded();
	private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();
	private final JLabel lblSchedule = new JLabel(scheduleLbl);


	private final JComboBox cbxICMP = new JComboBox();
	private final JScrollPane scpAddresses = new JScrollPane();
	private final JButton btnUsers = new JButton(specifyUsersBtn);
	private final JList lstLocalResources = new JList(new DefaultListModel());

	private final JLabel lblServiceVal = new JLabel(" ");

	private final ServiceSettingsDetailsTable tblServiceDetails = new ServiceSettingsDetailsTable();

	/**
	 * Value is in seconds: default 180 (3 minutes), minimum 1, step 1.
	 */
	private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);	// in seconds, default 3min

	private final JCheckBox ckbIdleTimeout = new JCheckBox(specifyCustomIdleTimeoutChkBox);

	private final JLabel lblIdleTimeoutSecond = new JLabel(secondsLbl);

	private final JButton btnICMP = new JButton(icmpSettingBtn);

	private final JCheckBox ckbQoSMarking = new JCheckBox(OverridePerInterfaceSettingsChkBox);	// Enable QoS Marking

	private final JLabel lblQoSType = new JLabel(markingTypeLbl);							// QoS Type

	private final JComboBox cbxQoSType = new JComboBox(QoSMarkingObj.MARKING_FIELD_LIST);	// QoS Type Combobox

	private final JLabel lblMarkingMethod = new JLabel(markingMethodLbl);							// QoS Method

	private final JComboBox cbxMarkingMethod = new JComboBox(QoSMarkingObj.MARKING_METHOD_LIST);	// QoS Method Combobox

	private final JLabel lblMarkingValue = new JLabel(ValueLbl);

	private final JComboBox cbxMarkingValue = new JComboBox(QoSMarkingObj.MARKING_VALUES_DSCP);

	private final JCheckBox ckbPriority = new JCheckBox(OverridePerInterfaceSettingsChkBox);	// Enable traffic prioritization

	private final JLabel lblPriorityType = new JLabel(prioritizeTrafficBasedOnLbl);							// Priority Type

	private final JComboBox cbxPriorityType = new JComboBox(QoSMarkingObj.PRIORITY_METHODS);	// Priority Type Combobox

	private final JLabel lblPriorityValue = new JLabel(ValueLbl);							// Priority Value

	private final JComboBox cbxPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);	// Priority Value Combobox

	private int lastSelectedQoSType = -1;

	private final JLabel lblAddresses = new JLabel(specifyThePerPolicyHTMLLbl);

	private final JButton btnAddResource = new JButton(addBtn);

	private final JButton btnRemoveResource = new JButton(removeBtn);

	private final JButton btnCopyFromGroup = new JButton(copyFromGrpBtn);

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



static {
		try {
				// Defaults are loaded before the bundle so any label the bundle cannot supply
				// still has a value.
				resourceDefaults();
				res = WgResourceBundleLoader.getBundle(resourceFile);
				initLocalization();
			} catch (Throwable e) {
				logger.error(e.getMessage(), e);
		}
		// assigned after localization has loaded the labels
		GENERIC_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
		REJECT_ACTION_TCP_RST_LABEL = rejectTcpRstLbl;
		REJECT_ACTION_ICMP_PORT_LABEL = rejectIcmpPortLbl;
		REJECT_ACTION_ICMP_PROTOCOL_LABEL = rejectIcmpProtocolLbl;
		REJECT_ACTION_ICMP_NETWORK_LABEL = rejectIcmpNetworkLbl;
		REJECT_ACTION_ICMP_HOST_LABEL = rejectIcmpHostLbl;
	}

/**
 * Builds the pane on a clone of the policy so edits stay off the original. Any Throwable during
 * setup is logged and swallowed, which can leave the pane partly built and without a preferred
 * size.
 */
public MuvpnServiceIconPropPane(IPropertyManager propManager, PolicyObjUI polWrapperObj, boolean newMode) {
	super();

	try {
		this.propManager = propManager;
		this.polWrapperObj = polWrapperObj;
		this.clonedPolWrapperObj = (PolicyObjUI)polWrapperObj.clone();
		if (newMode) {
			String muvpnGroupName = clonedPolWrapperObj.getPolicyObj().getMuvpnGroupName();
			// A null or empty group name skips the lookup, and the clone keeps its own allowed
			// resources.
			if (muvpnGroupName != null && !muvpnGroupName.equals("")) {
				GroupMuvpnInfoObj muvpnGroupInfoObj = (GroupMuvpnInfoObj)propManager.getProp("group-muvpn-info", muvpnGroupName);
				if (muvpnGroupInfoObj != null) {
					// The group's array is copied into a new ArrayList, so the list set on the
					// clone can change without touching that array.
					ArrayList muvpnAllowedResources = new ArrayList(Arrays.asList(muvpnGroupInfoObj.getAllowedResources()));
					clonedPolWrapperObj.setMuvpnAllowedResources(muvpnAllowedResources);
				}
			}
		}
		this.cloneObj = this.clonedPolWrapperObj.getPolicyObj();

		this.newMode = newMode;

		// initData runs before the UI steps, so the license flags, group info and suggested name
		// are already set when they run.
		initData();
		this.jbInit();
		this.initialize();
		this.populateValues();

		this.initializeState();

		// Extra space over the localized root size. The height is 40 by default, 90 when QoS
		// marking is on and there are no traffic-management actions, and 60 when QoS marking is
		// off.
		int widthExtra = 40;
		int newHeight = 40;

		SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
		boolean qosMarkingEnabled = sysParams.getQoSEnable();

		if (qosMarkingEnabled) {
			if (propManager.getPropList("traffic-mgmt").length == 0) {
				newHeight += 50; //Add 50px if there is no traffic management action
			}
		} else {
			newHeight += 20;  //Add 20px if this screen won't have QOS Marking
		}

		this.setPreferredSize(new Dimension(ROOT_PANE_WIDTH + widthExtra, rootPaneHeight + newHeight));

	} catch(Throwable e) {
		e.printStackTrace();
		logger.error(e.getMessage(), e);
	}
}


private void initData() {
	this.is114Mode = true;
	// Only an explicit FALSE turns 11.4 mode off; a null answer keeps it on. This cast requires
	// the manager to be a VPMPropertyManager.
	if (((VPMPropertyManager)propManager).is114Mode() != null && ((VPMPropertyManager)propManager).is114Mode().booleanValue() == false) is114Mode = false;
	SystemParamsObj spObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
	// The global IPS flag is read only in 11.4 mode. Otherwise it stays false.
	if (this.is114Mode) {
		if (spObj.getIpsObj() != null) {
			this.globalIPSEnabledIn114Mode = spObj.getIpsObj().isEnabled();
		}
	}

	this.globalQuotaEnabled = false;
	// Both flags are reset here, so every call starts from the same defaults.
	this.includeQuotaChkbox = true;

	// Templates for 11.0 and 11.4 never show the quota checkbox. Outside template mode, it shows
	// only when the version is not below 11.9.
	if (propManager.isTemplateMode()) {
		Version.TemplateMode templateMode = ((VPMPropertyManager)propManager).getTemplateMode();
		if (templateMode == Version.TemplateMode.v11_0 || templateMode == Version.TemplateMode.v11_4) {
			includeQuotaChkbox = false;
		}
	} else {		
		includeQuotaChkbox = !ConfigUtils.isBelowVersion119(propManager);
	}
	
	
	// The global quota state is read only when the checkbox will be shown. Otherwise it stays
	// false.
	if(this.includeQuotaChkbox) {
		if (spObj.getQuotaConf() != null) {
			this.globalQuotaEnabled = spObj.getQuotaConf().isEnabled();
		}
	}


	try {
		//IPS
		int ipsStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_IPS);
		int trialIpsStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_IPS_TRIAL);
		// A negative status for both the full and the trial feature means no license. Either one
		// being non-negative counts as licensed.
		if ((ipsStatus < 0) && (trialIpsStatus < 0)) {
			this.hasIPSLicense = false;
		} else {
			this.hasIPSLicense = true;
		}
		//AppControl
		int appStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL);
		int trialAppStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL_TRIAL);
		if ((appStatus < 0) && (trialAppStatus < 0)) {
			this.hasAppControlLicense = false;
		} else {
			this.hasAppControlLicense = true;
		}

	} catch(Throwable e) {
		e.printStackTrace();
		logger.error(e.getMessage(), e);
	}

	// check if the selected policy type is assigned to a mobile VPN group
	String muvpnGroupName = cloneObj.getMuvpnGroupName();
	if (muvpnGroupName != null) {
		groupMuvpnInfoObj = (GroupMuvpnInfoObj)propManager.getProp("group-muvpn-info", muvpnGroupName);
	}
	// With no group info, the error is shown and the method returns early. That skips the name
	// suggestion, the proxy flags and the idle-timeout rule. During construction the pane has no
	// top-level ancestor yet, so the dialog has no parent. A null group name is formatted into the
	// message as "null".
	if (groupMuvpnInfoObj == null) {
		String msg = MessageFormat.format(thereIsNoMobileVPNMsg, new Object[] {muvpnGroupName});
		UtilDialog.error(MuvpnServiceIconPropPane.this.getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
		return;
	}
	groupMuvpnInfoObj.populateTmpCaches(propManager);

	if (newMode) {
		// A new policy's name is based on its service type.
		String suggestion = SUGGESTED_NAME_PREFIX + cloneObj.getService();
		int suffix = 1;
		// The first free name wins. For service HTTP the tries are "Tunnel-HTTP", then
		// "Tunnel-HTTP.1", "Tunnel-HTTP.2", and so on.
		while (entryExist(suggestion)) {
			suggestion = SUGGESTED_NAME_PREFIX + cloneObj.getService() + "." + (suffix++) ;
		}
		cloneObj.setName(suggestion);
	}

	// Proxy
	this.proxyService = false;
	this.containProxyActions = false;

	ServiceObj serviceObj = (ServiceObj)propManager.getProp("service", cloneObj.getService());
	if (serviceObj != null) {
		proxyService = serviceObj.isProxyService();
	}
	// Any proxy action listed for this service marks the policy as having proxy actions, whatever
	// isProxyService() says.
	if (proxyActionEntries(cloneObj.getService()).length > 0) {
		containProxyActions = true;
	}

	// Idle Timeout (not applicable for ICMP)
	this.allowSettingIdleTimeout = true;
	if (serviceObj != null) {
		ServiceSettingObj[] settingObjs = serviceObj.getSettingObjs();
		// Only a service whose single setting is ICMP loses the idle timeout. A service with ICMP
		// among several settings still allows it.
		if (settingObjs.length == 1 && settingObjs[0].getProtocol().equals("ICMP")) {
			allowSettingIdleTimeout = false;
		}
	}
	if (!allowSettingIdleTimeout) {
		// Both the original and the clone are set to 0, so the two agree on this field.
		polWrapperObj.getPolicyObj().setIdleTimeout(0);
		cloneObj.setIdleTimeout(0);
	}
}
}
