/*
 * Builds and drives a three-tab Swing editor for one mobile VPN policy that belongs to a Mobile
 * VPN group. The caller's PolicyObjUI is cloned, and the constructor then runs initData, jbInit,
 * initialize, populateValues and initializeState in that order. While the pane is open, user edits
 * live in the widgets and in the clone. Widget listeners route changes through guiComponentsState,
 * which recomputes which controls are enabled from the firewall action, the licenses, the mode
 * flags and the system QoS switch. ok() validates the widgets, writes them into the clone with
 * syncValues, copies the clone back into the caller's wrapper and saves it. Every display string
 * comes from static English defaults, overlaid by a resource bundle when the class loads, before
 * any instance reads them.
 */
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
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.ui.AppBlockingActionPropDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.ui.util.AddAddrAliasDialog;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.DefaultComboBoxModel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.PolicyTagListUI;
import java.util.Enumeration;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import javax.swing.JOptionPane;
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
import com.oblato.vpm.ui.SchedulePropDialog;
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
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.config.CompatibilityVersionDialog;
import com.oblato.vpm.ui.svcicon.SelectPolicyTagDialog;
import com.oblato.vpm.ui.svcicon.IcmpErrorHandlingPropDialog;
import com.oblato.uiutil.LocalizeUtils;

/**
 * Property pane for editing a mobile VPN service icon policy.
 */
public class MuvpnServiceIconPropPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(MuvpnServiceIconPropPane.class);

	// for localization
	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";

	/**
	 * Bundle loaded once in the static block. If getBundle throws, initLocalization is skipped in
	 * the same try, and every label keeps the English text set by resourceDefaults.
	 */
	static ResourceBundle res = null;

	/**
	 * Base pane size in pixels, 360 by 480 from resourceDefaults unless the bundle supplies
	 * integers. The constructor adds 40 to the width and 40, 60 or 90 to the height, depending on
	 * QoS and on whether any traffic management actions exist.
	 */
	private static int rootPaneWidth;

	private static int rootPaneHeight ;

	/**
	 * These mutable statics hold every display string. resourceDefaults fills them, and
	 * initLocalization replaces each one whose key the bundle defines. Both steps finish before
	 * the first instance is built, so the field initializers below see the final text.
	 */
	private static String connectionsAreLbl;
	private static String commentContainsInvalidCharsMsg;

	/**
	 * The three firewall action labels double as the combo items. toFirewallActionLabel and
	 * fromFirewallActionLabel translate between them and the stored codes Allow, Block and Reject
	 * by exact string comparison, so two labels with equal text would map to the same code.
	 */
	private static String fireWallActionAllowedLbl;
	private static String fireWallActionDeniedLbl;
	private static String fireWallActionRejectedLbl;
	/**
	 * Display text for the five reject sub-actions. The static block copies them into the
	 * REJECT_ACTION_* finals, and those map to the codes TCP_RST, ICMP_PORT, ICMP_PROTOCOL,
	 * ICMP_NETWORK and ICMP_HOST.
	 */
	private static String rejectTcpRstLbl;
	private static String rejectIcmpPortLbl;
	private static String rejectIcmpProtocolLbl;
	private static String rejectIcmpNetworkLbl;
	private static String rejectIcmpHostLbl;

	/**
	 * Items of the ICMP combo: index 0 uses the global setting, and index 1 uses the policy's own
	 * ICMPErrorHandlingObj.
	 */
	private static String icmpUseGlobalSettingLbl;
	private static String icmpSpecifySettingLbl;
	/**
	 * Name of the synthetic first entry that trafficMgmtEntries puts in every traffic management
	 * combo. Selecting it means no action, and syncValues saves it as an empty string.
	 */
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
	/**
	 * Shared by both QoS checkboxes, marking and priority, so the two override options read the
	 * same.
	 */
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

	/**
	 * MessageFormat patterns. {0} is filled at the call sites with a group name, address, policy
	 * name or error text. Doubled single quotes in the defaults print as one quote.
	 */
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

	/**
	 * Per-instance copies of the localized labels, captured when each pane is constructed. Class
	 * initialization has completed by then, so they hold bundle text whenever the bundle defined
	 * it.
	 */
	private final String FIREWALL_ACTION_ALLOWED_LABEL = fireWallActionAllowedLbl;

	private final String FIREWALL_ACTION_BLOCKED_LABEL = fireWallActionDeniedLbl;

	private final String FIREWALL_ACTION_REJECTED_LABEL = fireWallActionRejectedLbl;

	private final String ICMP_USE_GLOBAL_SETTING_LABEL = icmpUseGlobalSettingLbl;

	private final String ICMP_SPECIFY_SETTING_LABEL = icmpSpecifySettingLbl;

	/**
	 * Prefix of the name proposed in new mode. initData appends the service name and, on a clash,
	 * a dot and a counter.
	 */
	private final String SUGGESTED_NAME_PREFIX = "Tunnel-";

	/**
	 * Blank static finals must be definitely assigned in the static block. They are assigned after
	 * its try, so they get values even when bundle loading throws.
	 */
	private static final String GENERIC_DIALOG_TITLE;

	/**
	 * Compared with combo entry names in syncValues, validateValues and the edit-button checks to
	 * recognize the synthetic no-action entry.
	 */
	private final String TRAFFIC_MGMT_NONE_ENTRY = trafficMGNTNoneEntryLbl;

	private static final String REJECT_ACTION_TCP_RST_LABEL;

	private static final String REJECT_ACTION_ICMP_PORT_LABEL;

	private static final String REJECT_ACTION_ICMP_PROTOCOL_LABEL;

	private static final String REJECT_ACTION_ICMP_NETWORK_LABEL;

	private static final String REJECT_ACTION_ICMP_HOST_LABEL;

	//
	private IPropertyManager propManager;

	/**
	 * polWrapperObj changes only in ok(), in handleGroupPropertyChanges and in initData's ICMP
	 * idle-timeout reset. All other edits go to cloneObj through syncValues and the dialog
	 * handlers.
	 */
	private PolicyObjUI polWrapperObj;				// original PolicyObjUI
	private PolicyObjUI clonedPolWrapperObj;		// clone of polWrapperObj
	private ServiceIconObj cloneObj;				// ServiceIconObj wrapped inside clonedPolWrapperObj

	/**
	 * True when the pane creates a policy. In that mode the constructor seeds allowed resources
	 * from the group, initData proposes a unique name, initialLoggingSetting sets logging from the
	 * action, and validateValues skips the rename confirmation.
	 */
	private boolean newMode;
	/**
	 * initData resets this to true and clears it only when the property manager reports an
	 * explicit false. jbInit adds the application control row and the IPS checkbox only while it
	 * is true.
	 */
	private boolean is114Mode = true;		// use 11_4 capability
	/**
	 * Set in initData when the full or the trial feature status is zero or more.
	 * guiComponentsState ANDs these flags into the enabled state of the IPS and application
	 * control widgets.
	 */
	private boolean hasIPSLicense = false;
	private boolean hasAppControlLicense = false;
	/**
	 * System-wide switches read from the system parameters. A policy-level checkbox can be enabled
	 * only while its global switch is on.
	 */
	private boolean globalIPSEnabledIn114Mode = false;		// default to disable
	private boolean globalQuotaEnabled = false;				// default to disable
	/**
	 * Decides both whether jbInit lays out the quota checkbox and whether syncValues stores a
	 * Boolean or null for the quota flag.
	 */
	private boolean includeQuotaChkbox = true;				// default show the quota checkbox
	/**
	 * Both proxyService and containProxyActions must be true for the proxy widgets to be enabled
	 * and for an Allowed selection to be saved as the Proxy action.
	 */
	private boolean proxyService;
	private boolean containProxyActions;
	/**
	 * Working ICMP settings handed to the ICMP dialog. populateValues fills this from the policy
	 * or with a fresh object, and syncValues stores it only when index 1, Specify setting, is
	 * chosen.
	 */
	private ICMPErrorHandlingObj cacheIcmpObj;
	/**
	 * False only when the service has exactly one setting and that setting's protocol is ICMP.
	 * guiComponentsState then keeps the idle timeout controls disabled.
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
	/**
	 * Reject sub-action. enableRejectActions enables it only while the firewall action combo shows
	 * the rejected label.
	 */
	private final JComboBox cbxFirewallRejectAction = new JComboBox();
	private final JLabel lblName = new JLabel(nameLbl);

	private final JTextField txtName = new JTextField();
	private final JScrollPane scpServiceSettings = new JScrollPane();

	private final JTextPane txtComment = new JTextPane();	  // Input comment

	private final JLabel lblService = new JLabel(policyTypeLbl);

	private final JLabel lblServiceComment = new JLabel(commentLbl);

	private final JScrollPane scpComment = new JScrollPane();

	private final JCheckBox ckbAppAction = new JCheckBox(enableAppControlLbl);
	/**
	 * Items are AppActionObj instances reloaded from the property manager. syncValues stores the
	 * selected name only while ckbAppAction is checked.
	 */
	private final JComboBox cbxAppAction = new JComboBoxColorCoded();
	private final JButton btnAppActionClone = new JButton();
	private final JButton btnAppActionEdit = new JButton();

	private final JCheckBox ckbEnableIPS = new JCheckBox(enableIPSLbl);

	private final JCheckBox ckbEnableQuota = new JCheckBox(enableQuotaLbl);

	/**
	 * Lists only the proxy actions whose type matches the service's proxy type, ordered by
	 * proxyActionEntries.
	 */
	private final JComboBox cbxProxy = new JComboBoxColorCoded();
	private final JButton btnProxyClone = new JButton();
	private final JButton btnProxyEdit = new JButton();
	private final JLabel lblProxy = new JLabel(proxyActionLbl);

	/**
	 * Only meaningful for Block or Reject. populateValues and syncValues force the flag false for
	 * any other action.
	 */
	private final JCheckBox ckbAutoBlock = new JCheckBox(autoBlockSitesThatAttemptToConnectChkBox);
	private final JButton btnLogging = new JButton(loggingBtn);

	private final JCheckBox ckbEnableService = new JCheckBox(enableChkBox);
	private final JLabel lblMuvpnGrp = new JLabel(groupLbl);
	/**
	 * Shows the policy's group name. It is not editable here; group settings change through
	 * btnGroupEdit.
	 */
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
	/**
	 * Holds GroupMuvpnInfoObj.AllowedResourceConfig entries. Several handlers cast the model to
	 * DefaultListModel, so any replacement model must be of that type.
	 */
	private final JList lstLocalResources = new JList(new DefaultListModel());

	private final JLabel lblServiceVal = new JLabel(" ");

	private final ServiceSettingsDetailsTable tblServiceDetails = new ServiceSettingsDetailsTable();

	/**
	 * Starts at 180 seconds, with a range of 1 to Integer.MAX_VALUE in steps of 1. A stored
	 * timeout of 0 means no custom value and leaves this default in place.
	 */
	private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);	// in seconds, default 3min

	private final JCheckBox ckbIdleTimeout = new JCheckBox(specifyCustomIdleTimeoutChkBox);

	private final JLabel lblIdleTimeoutSecond = new JLabel(secondsLbl);

	private final JButton btnICMP = new JButton(icmpSettingBtn);

	private final JCheckBox ckbQoSMarking = new JCheckBox(OverridePerInterfaceSettingsChkBox);	// Enable QoS Marking

	private final JLabel lblQoSType = new JLabel(markingTypeLbl);							// QoS Type

	/**
	 * Index i stands for marking field i+1, because field 0 means marking is off. syncValues adds
	 * 1 and populateValues subtracts 1.
	 */
	private final JComboBox cbxQoSType = new JComboBox(QoSMarkingObj.MARKING_FIELD_LIST);	// QoS Type Combobox

	private final JLabel lblMarkingMethod = new JLabel(markingMethodLbl);							// QoS Method

	/**
	 * Index 1 is the only method that enables the value combo. Index 2 is shown for a stored
	 * method 1 whose value is 0.
	 */
	private final JComboBox cbxMarkingMethod = new JComboBox(QoSMarkingObj.MARKING_METHOD_LIST);	// QoS Method Combobox

	private final JLabel lblMarkingValue = new JLabel(ValueLbl);

	/**
	 * Starts with the DSCP values. The QoS type listener and populateValues rebuild it with DSCP
	 * or IP precedence values.
	 */
	private final JComboBox cbxMarkingValue = new JComboBox(QoSMarkingObj.MARKING_VALUES_DSCP);

	private final JCheckBox ckbPriority = new JCheckBox(OverridePerInterfaceSettingsChkBox);	// Enable traffic prioritization

	private final JLabel lblPriorityType = new JLabel(prioritizeTrafficBasedOnLbl);							// Priority Type

	/**
	 * Index i stands for priority method i+1. Index 0 is the only one that enables the priority
	 * value combo.
	 */
	private final JComboBox cbxPriorityType = new JComboBox(QoSMarkingObj.PRIORITY_METHODS);	// Priority Type Combobox

	private final JLabel lblPriorityValue = new JLabel(ValueLbl);							// Priority Value

	private final JComboBox cbxPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);	// Priority Value Combobox

	/**
	 * Last index seen by the QoS type listener. Starting at -1 makes the first selection always
	 * rebuild the value list. populateValues presets it so that its own setSelectedIndex triggers
	 * no rebuild.
	 */
	private int lastSelectedQoSType = -1;

	private final JLabel lblAddresses = new JLabel(specifyThePerPolicyHTMLLbl);

	private final JButton btnAddResource = new JButton(addBtn);

	private final JButton btnRemoveResource = new JButton(removeBtn);

	private final JButton btnCopyFromGroup = new JButton(copyFromGrpBtn);

	private JLabel lblPolicyTag = new JLabel(policyTagsLbl);
	private JEditorPane txtPolicyTags = new JEditorPane();
	private JButton btnPolicyTags = new JButton(policyTagsBtn);

	/**
	 * Three alternative Advanced-tab panels: the prompt with the configure button, the
	 * single-combo panel, and the forward/reverse panel. refreshTrafficMgmtComponent makes exactly
	 * one of them visible.
	 */
	private JPanel pnlTrafficMgmt;
	private JPanel pnlTrafficMgmtOld;
	private JPanel pnlTrafficMgmtNew;

	private final JButton btnConfigureTrafficMgmt = new JButton();

	/**
	 * Forward and reverse traffic management selectors, used when useNewStyleTMAction returns
	 * true. They are saved through setForwardTrafficMgmt and setReverseTrafficMgmt.
	 */
	private final JComboBox cbxTrafficMgmtForward = new JComboBoxColorCoded();
	private final JLabel lblTrafficMgmtForward = new JLabel(trafficManagementForwardActionLbl);
	private final JButton btnTrafficMgmtForwardEdit = new JButton();
	private final JButton btnTrafficMgmtForwardNewOrClone = new JButton();

	private final JComboBox cbxTrafficMgmtReverse = new JComboBoxColorCoded();
	private final JLabel lblTrafficMgmtReverse = new JLabel(trafficManagementReverseActionLbl);
	private final JButton btnTrafficMgmtReverseEdit = new JButton();
	private final JButton btnTrafficMgmtReverseNewOrClone = new JButton();



static {
		// Order matters: defaults first so every label has text, then the bundle, then the per-key
		// overrides. Any throwable here is logged, and the finals below are still assigned.
		try {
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
 * Clones the wrapper, then runs initData, jbInit, initialize, populateValues and initializeState
 * in that order. jbInit reads flags set by initData, and populateValues selects items in models
 * installed by initialize. Any throwable is logged, and the pane keeps whatever was built up to
 * that point.
 */
public MuvpnServiceIconPropPane(IPropertyManager propManager, PolicyObjUI polWrapperObj, boolean newMode) {
	super();

	try {
		this.propManager = propManager;
		this.polWrapperObj = polWrapperObj;
		// Edits go to this clone, so the caller's wrapper changes only when ok() copies it back,
		// apart from the idle-timeout reset and group edits noted on the field.
		this.clonedPolWrapperObj = (PolicyObjUI)polWrapperObj.clone();
		// A new policy starts with the group's whole allowed-resource list, which the user can
		// then narrow. In edit mode the clone keeps whatever resources the wrapper already holds.
		if (newMode) {
			String muvpnGroupName = clonedPolWrapperObj.getPolicyObj().getMuvpnGroupName();
			if (muvpnGroupName != null && !muvpnGroupName.equals("")) {
				GroupMuvpnInfoObj muvpnGroupInfoObj = (GroupMuvpnInfoObj)propManager.getProp("group-muvpn-info", muvpnGroupName);
				if (muvpnGroupInfoObj != null) {
					ArrayList muvpnAllowedResources = new ArrayList(Arrays.asList(muvpnGroupInfoObj.getAllowedResources()));
					clonedPolWrapperObj.setMuvpnAllowedResources(muvpnAllowedResources);
				}
			}
		}
		// cloneObj must be taken after cloning, since initData and populateValues read and write
		// it.
		this.cloneObj = this.clonedPolWrapperObj.getPolicyObj();

		this.newMode = newMode;

		initData();
		this.jbInit();
		this.initialize();
		this.populateValues();

		this.initializeState();

		// Example with the default 360 by 480 base. The width becomes 400. The height is 520, or
		// 570 when QoS is on and no traffic-mgmt actions exist, or 540 when QoS is off.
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


/**
 * Computes the mode, license and feature flags, loads the policy's group, proposes a unique name
 * in new mode, and decides whether proxy and idle-timeout settings apply. It must run before
 * jbInit, because the layout reads is114Mode and includeQuotaChkbox.
 */
private void initData() {
	this.is114Mode = true;
	// A null answer counts as the capability being present; only an explicit false turns it off.
	if (((VPMPropertyManager)propManager).is114Mode() != null && ((VPMPropertyManager)propManager).is114Mode().booleanValue() == false) is114Mode = false;
	SystemParamsObj spObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
	if (this.is114Mode) {
		if (spObj.getIpsObj() != null) {
			this.globalIPSEnabledIn114Mode = spObj.getIpsObj().isEnabled();
		}
	}

	this.globalQuotaEnabled = false;
	this.includeQuotaChkbox = true;

	// In template mode, the v11_0 and v11_4 templates hide the quota checkbox. Outside template
	// mode it is hidden whenever ConfigUtils.isBelowVersion119 returns true.
	if (propManager.isTemplateMode()) {
		Version.TemplateMode templateMode = ((VPMPropertyManager)propManager).getTemplateMode();
		if (templateMode == Version.TemplateMode.v11_0 || templateMode == Version.TemplateMode.v11_4) {
			includeQuotaChkbox = false;
		}
	} else {		
		includeQuotaChkbox = !ConfigUtils.isBelowVersion119(propManager);
	}
	
	
	// The global quota switch is read only when the checkbox is shown; otherwise it stays false.
	if(this.includeQuotaChkbox) {
		if (spObj.getQuotaConf() != null) {
			this.globalQuotaEnabled = spObj.getQuotaConf().isEnabled();
		}
	}


	// A feature counts as licensed when its full or trial status is non-negative, and both
	// negative means unlicensed. If the license manager throws, both flags keep their initial
	// false.
	try {
		//IPS
		int ipsStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_IPS);
		int trialIpsStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_IPS_TRIAL);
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
	// A missing group shows an error and returns early. The name suggestion, the proxy flags and
	// the idle-timeout decision then keep their defaults.
	if (muvpnGroupName != null) {
		groupMuvpnInfoObj = (GroupMuvpnInfoObj)propManager.getProp("group-muvpn-info", muvpnGroupName);
	}
	if (groupMuvpnInfoObj == null) {
		String msg = MessageFormat.format(thereIsNoMobileVPNMsg, new Object[] {muvpnGroupName});
		UtilDialog.error(MuvpnServiceIconPropPane.this.getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
		return;
	}
	// Group caches are filled before any later use of groupMuvpnInfoObj in this pane.
	groupMuvpnInfoObj.populateTmpCaches(propManager);

	// Example: service HTTP where Tunnel-HTTP and Tunnel-HTTP.1 already exist. The loop tries
	// Tunnel-HTTP, then Tunnel-HTTP.1 with suffix moving to 2, then Tunnel-HTTP.2, which is free
	// and becomes the name.
	if (newMode) {
		String suggestion = SUGGESTED_NAME_PREFIX + cloneObj.getService();
		int suffix = 1;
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
	if (proxyActionEntries(cloneObj.getService()).length > 0) {
		containProxyActions = true;
	}

	// Idle Timeout (not applicable for ICMP)
	this.allowSettingIdleTimeout = true;
	if (serviceObj != null) {
		ServiceSettingObj[] settingObjs = serviceObj.getSettingObjs();
		if (settingObjs.length == 1 && settingObjs[0].getProtocol().equals("ICMP")) {
			allowSettingIdleTimeout = false;
		}
	}
	// Both the caller's policy and the clone get 0, the value meaning no custom timeout, so both
	// objects hold 0 for this field.
	if (!allowSettingIdleTimeout) {
		polWrapperObj.getPolicyObj().setIdleTimeout(0);
		cloneObj.setIdleTimeout(0);
	}
}

    /**
     * Builds the forward/reverse panel: a two-row SpringLayout grid of label, 150-pixel combo,
     * edit/new button pair and glue, inside a titled border. jbInit adds the result to the
     * Advanced tab, and refreshTrafficMgmtComponent controls its visibility.
     */
    private JPanel createTrafficMgmtPanel() {
    	JPanel pnlTrafficMgmtNew = new JPanel(new GridBagLayout());
        pnlTrafficMgmtNew.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trafficManagementBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
    	
    	JPanel pnlButtons1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlButtons1.add(btnTrafficMgmtForwardEdit);
        pnlButtons1.add(Box.createHorizontalStrut(3));
        pnlButtons1.add(btnTrafficMgmtForwardNewOrClone);
        
        JPanel pnlComboAndButtons1 = new JPanel(new SpringLayout());
        // Adding the grid to pnlTrafficMgmtNew further down moves it out of pnlAdvancedCont, since
        // a Swing component has only one parent.
        pnlAdvancedCont.add(pnlComboAndButtons1);
        pnlComboAndButtons1.add(lblTrafficMgmtForward);
        pnlComboAndButtons1.add(cbxTrafficMgmtForward);
        pnlComboAndButtons1.add(pnlButtons1);
        pnlComboAndButtons1.add(Box.createHorizontalGlue());
        
        JPanel pnlButtons2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlButtons2.add(btnTrafficMgmtReverseEdit);
        pnlButtons2.add(Box.createHorizontalStrut(3));
        pnlButtons2.add(btnTrafficMgmtReverseNewOrClone);
        
        pnlComboAndButtons1.add(lblTrafficMgmtReverse);
        pnlComboAndButtons1.add(cbxTrafficMgmtReverse);
        pnlComboAndButtons1.add(pnlButtons2);
        pnlComboAndButtons1.add(Box.createHorizontalGlue());
        // Two rows by four columns must match the eight children added above; adding or removing
        // one breaks the grid.
        SpringUtilities.makeCompactGrid(pnlComboAndButtons1, 2, 4, 0, 0, 11, 5);
        
        pnlTrafficMgmtNew.add(pnlComboAndButtons1);
    	
        // Widths are fixed at 150 pixels, with the height taken from the single traffic combo so
        // all three combos match. The maximum size keeps SpringLayout from stretching them.
        Dimension dim = cbxTrafficMgmt.getPreferredSize();
        cbxTrafficMgmtForward.setPreferredSize(new Dimension(150, dim.height));
        cbxTrafficMgmtForward.setMaximumSize(new Dimension(150, dim.height));
        cbxTrafficMgmtReverse.setPreferredSize(new Dimension(150, dim.height));
        cbxTrafficMgmtReverse.setMaximumSize(new Dimension(150, dim.height));
        
        // Trailing alignment right-aligns the labels against their combos.
        lblTrafficMgmtForward.setHorizontalAlignment(SwingConstants.TRAILING);
        lblTrafficMgmtReverse.setHorizontalAlignment(SwingConstants.TRAILING);

    	return pnlTrafficMgmtNew;
    }

    
    /**
     * Lays out the name row and the Policy, Properties and Advanced tabs, and wires almost every
     * listener. It reads is114Mode, includeQuotaChkbox and the policy-tag support flag, so the
     * optional rows exist only when those held at construction.
     */
    private void jbInit() throws Exception {
        btnProxyClone.setToolTipText(cloneProxyToolTipText);
        btnProxyEdit.setToolTipText(viewEditProxyToolTipText);
        btnAppActionClone.setToolTipText(cloneAppControlTooltipText);
        btnAppActionEdit.setToolTipText(viewEditAppControlTooltipText);
        btnScheduleEdit.setToolTipText(viewEditScheduleToolTipText);
        btnScheduleNewOrClone.setToolTipText(newCloneScheduleToolTipText);
        btnTrafficMgmtEdit.setToolTipText(viewEditTrafficManagementToolTipText);
        btnTrafficMgmtNewOrClone.setToolTipText(newCloneTrafficManagementToolTipText);
        btnGroupEdit.setToolTipText(viewEditGroupToolTipText);
        btnTrafficMgmtForwardEdit.setToolTipText(viewEditTrafficManagementToolTipText);
        btnTrafficMgmtForwardNewOrClone.setToolTipText(newCloneTrafficManagementToolTipText);
        btnTrafficMgmtReverseEdit.setToolTipText(viewEditTrafficManagementToolTipText);
        btnTrafficMgmtReverseNewOrClone.setToolTipText(newCloneTrafficManagementToolTipText);

        // Every edit button gets the edit icon and every clone/new button the new icon; their
        // meaning comes from the tooltips set above.
        Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
        Icon newIcon = VpmUIManager.getIcon("button.new.icon");
        btnGroupEdit.setIcon(editIcon);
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
 
        // These icon-only buttons get a fixed 21 by 21 size so the edit/new pairs line up next to
        // their combos.
        JButton[] aBtn = new JButton[] {
            btnGroupEdit,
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
            btnTrafficMgmtReverseNewOrClone
        };
        Dimension winBtnDim = new Dimension(21, 21);
        for (JButton btn: aBtn) {
            btn.setPreferredSize(winBtnDim);
            btn.setMaximumSize(winBtnDim);
        }
        scpServiceSettings.getViewport().setBackground(Color.white);
        scpAddresses.getViewport().setBackground(Color.white);
        // The name row goes NORTH and the tab pane CENTER, with an 11-pixel gap between them.
        setLayout(new BorderLayout(0, 11));

        JPanel pnlNameAndService = new JPanel(new BorderLayout(11, 0));
        add(pnlNameAndService, BorderLayout.NORTH);
        pnlNameAndService.add(lblName, BorderLayout.WEST);
        pnlNameAndService.add(txtName, BorderLayout.CENTER);
        pnlNameAndService.add(ckbEnableService, BorderLayout.EAST);

        add(tbpCont, BorderLayout.CENTER);
        tbpCont.add(pnlPolicyCont, policyTabLbl);
        VerticalFlowLayout vFlowLayout = new VerticalFlowLayout();
        vFlowLayout.setHgap(0);
        vFlowLayout.setVgap(3);
        pnlPolicyCont.setLayout(vFlowLayout);
        pnlPolicyCont.setBorder(new EmptyBorder(6, 6, 5, 5));

        JPanel pnlMuvpnGrpCont = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlPolicyCont.add(Box.createVerticalStrut(2));    
        pnlPolicyCont.add(pnlMuvpnGrpCont);
        pnlMuvpnGrpCont.add(lblMuvpnGrp);
        pnlMuvpnGrpCont.add(Box.createHorizontalStrut(11));
        pnlMuvpnGrpCont.add(txtGroup);
        pnlMuvpnGrpCont.add(Box.createHorizontalStrut(11));
        pnlMuvpnGrpCont.add(btnGroupEdit);
        Dimension muvpnGrpTxtDim = txtGroup.getPreferredSize();
        // Fixed 190-pixel width for the read-only group name.
        txtGroup.setPreferredSize(new Dimension(190, muvpnGrpTxtDim.height));
        txtGroup.setEditable(false);

        pnlPolicyCont.add(Box.createVerticalStrut(2));    
        JPanel firewallActionPnl = new JPanel(new BorderLayout(9,2));
        pnlPolicyCont.add(firewallActionPnl);
        firewallActionPnl.add(lblFirewallAction,BorderLayout.NORTH);
        firewallActionPnl.add(cbxFirewallAction,BorderLayout.WEST);
        firewallActionPnl.add(cbxFirewallRejectAction,BorderLayout.CENTER);
        
        // The firewall action combo is fixed at 160 pixels wide, and the reject sub-action combo
        // fills the center of the same row.
        Dimension firewallActionDim = cbxFirewallAction.getPreferredSize();
        cbxFirewallAction.setPreferredSize(new Dimension(160, firewallActionDim.height));

        JPanel pnlServiceSettings = new JPanel();
        pnlPolicyCont.add(Box.createVerticalStrut(2));    
        pnlPolicyCont.add(pnlServiceSettings);
        pnlServiceSettings.setBorder(
            BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), allowedResourcesBorderTitle),
                BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        pnlServiceSettings.setLayout(new BorderLayout(0, 3));

        pnlServiceSettings.add(lblAddresses, BorderLayout.NORTH);
        scpAddresses.getViewport().add(lstLocalResources, null);
        pnlServiceSettings.add(scpAddresses, BorderLayout.CENTER);
        Dimension dmnScpAddresses = scpAddresses.getPreferredSize();
        // Fixed 120-pixel height for the allowed-resources list; the width comes from the layout.
        scpAddresses.setPreferredSize(new Dimension(dmnScpAddresses.width, 120));

        JPanel pnlResourcesBtns = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 0));
        pnlServiceSettings.add(pnlResourcesBtns, BorderLayout.SOUTH);
        pnlResourcesBtns.add(btnAddResource);
        pnlResourcesBtns.add(btnRemoveResource);
        pnlResourcesBtns.add(btnCopyFromGroup);
        UIUtils.smallButton(btnAddResource);
        UIUtils.smallButton(btnRemoveResource);
        UIUtils.smallButton(btnCopyFromGroup);

        pnlPolicyCont.add(Box.createVerticalStrut(5));    
        JPanel pnlUserBtnCont = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlPolicyCont.add(pnlUserBtnCont);
        pnlUserBtnCont.add(btnUsers);
        UIUtils.smallButton(btnUsers);
 
        pnlPolicyCont.add(Box.createVerticalStrut(7));
        JPanel pnlAppActionCombo = new JPanel(new BorderLayout(5, 0));
        Dimension appActionComboDim = cbxAppAction.getPreferredSize();
        cbxAppAction.setPreferredSize(new Dimension(140, appActionComboDim.height));
        pnlAppActionCombo.add(ckbAppAction, BorderLayout.WEST);
        pnlAppActionCombo.add(cbxAppAction, BorderLayout.EAST);
        JPanel pnlAppActionBtns = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        // The application control row is built either way but added to the tab only in this mode.
        // Its listeners are still attached by code further down.
        if (is114Mode) {
            pnlPolicyCont.add(pnlAppActionBtns);
        }
        pnlAppActionBtns.add(pnlAppActionCombo);
        pnlAppActionBtns.add(Box.createHorizontalStrut(11));
        pnlAppActionBtns.add(btnAppActionEdit);
        pnlAppActionBtns.add(Box.createHorizontalStrut(3));
        pnlAppActionBtns.add(btnAppActionClone);
        if (is114Mode) {
            pnlPolicyCont.add(ckbEnableIPS);
        }
        if (includeQuotaChkbox) {
        	pnlPolicyCont.add(ckbEnableQuota);
        }

        JPanel pnlProxyCombo = new JPanel(new BorderLayout(5, 0));
        lblProxy.setBorder(new EmptyBorder(0, 5, 0, 0));
        pnlProxyCombo.add(lblProxy, BorderLayout.WEST);
        pnlProxyCombo.add(cbxProxy, BorderLayout.CENTER);
        // The proxy row copies the preferred size of the application control row, so both combos
        // start at the same x position.
        pnlProxyCombo.setPreferredSize(pnlAppActionCombo.getPreferredSize());
        JPanel pnlProxyBtns = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlPolicyCont.add(Box.createVerticalStrut(7));
        pnlPolicyCont.add(pnlProxyBtns);
        pnlProxyBtns.add(pnlProxyCombo);
        pnlProxyBtns.add(Box.createHorizontalStrut(11));
        pnlProxyBtns.add(btnProxyEdit);
        pnlProxyBtns.add(Box.createHorizontalStrut(3));
        pnlProxyBtns.add(btnProxyClone);

        tbpCont.add(pnlPropertiesCont, propertiesTabLbl);
        VerticalFlowLayout gFlowLayout = new VerticalFlowLayout();
        gFlowLayout.setHgap(0);
        gFlowLayout.setVgap(3);
        pnlPropertiesCont.setLayout(gFlowLayout);
        pnlPropertiesCont.setBorder(new EmptyBorder(6, 6, 5, 5));

        JPanel pnlServiceLbl = new JPanel(new BorderLayout(7, 0));
        pnlPropertiesCont.add(pnlServiceLbl);
        pnlServiceLbl.add(lblService, BorderLayout.WEST);
        pnlServiceLbl.add(lblServiceVal, BorderLayout.CENTER);
        scpServiceSettings.getViewport().add(tblServiceDetails, null);
        pnlPropertiesCont.add(scpServiceSettings);
        Dimension dmnScp = scpServiceSettings.getPreferredSize();
        // Fixed 76-pixel height for the service settings table.
        scpServiceSettings.setPreferredSize(new Dimension(dmnScp.width, 76));

        pnlPropertiesCont.add(Box.createVerticalStrut(2));    
        JPanel pnlServiceComment = new JPanel(new BorderLayout(0, 3));
        pnlPropertiesCont.add(pnlServiceComment);
        pnlServiceComment.add(lblServiceComment, BorderLayout.NORTH);
        scpComment.getViewport().add(txtComment, null);
        txtComment.setMargin(new Insets(0, 3, 3, 3));
        pnlServiceComment.add(scpComment, BorderLayout.CENTER);
        Dimension dmnScpComment = scpComment.getPreferredSize();
        scpComment.setPreferredSize(new Dimension(dmnScpComment.width, 55));

        // The tags row exists only when the property manager supports policy tags. btnPolicyTags
        // is still wired and enabled by the state code in either case.
        if (((VPMPropertyManager)propManager).supportsPolicyTags()) {
            pnlPropertiesCont.add(Box.createVerticalStrut(7));
            JPanel pnlPolicyTags = new JPanel();
            pnlPolicyTags.setLayout(new GridBagLayout());
            pnlPropertiesCont.add(pnlPolicyTags);
            txtPolicyTags.setEditable(false);
            txtPolicyTags.setEditorKit(new HTMLEditorKit());
            Font font = UIManager.getFont("Label.font");
            // The style rule makes the HTML tag list use the same font family and point size as
            // ordinary labels.
            String bodyRule = "body { font-family: " + font.getFamily() + "; " +
                      "font-size: " + font.getSize() + "pt; }";
            ((HTMLDocument)txtPolicyTags.getDocument()).getStyleSheet().addRule(bodyRule);
            JScrollPane scpPolicyTags = new JScrollPane(txtPolicyTags);
            scpPolicyTags.setPreferredSize(new Dimension((int)scpPolicyTags.getPreferredSize().getWidth(), 45));
            pnlPolicyTags.add(lblPolicyTag, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                      GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, and weightx 1 with horizontal fill
            // lets the tag view take the full row width.
            pnlPolicyTags.add(scpPolicyTags, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
            UIUtils.smallButton(btnPolicyTags);
            pnlPolicyTags.add(btnPolicyTags, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }

        // A 35-pixel gap separates the logging controls from the comment and tags above.
        pnlPropertiesCont.add(Box.createVerticalStrut(35));
        JPanel pnlLoggingBtn = new JPanel(new BorderLayout());
        pnlPropertiesCont.add(pnlLoggingBtn);
        pnlLoggingBtn.add(btnLogging, BorderLayout.WEST);
        UIUtils.smallButton(btnLogging);

        pnlPropertiesCont.add(Box.createVerticalStrut(7));
        pnlPropertiesCont.add(ckbAutoBlock);
        JPanel pnlIdleTimeout = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlPropertiesCont.add(pnlIdleTimeout);
        pnlIdleTimeout.add(ckbIdleTimeout);
        pnlIdleTimeout.add(Box.createHorizontalStrut(11));
        pnlIdleTimeout.add(spnIdleTimeout);
        pnlIdleTimeout.add(Box.createHorizontalStrut(11));
        pnlIdleTimeout.add(lblIdleTimeoutSecond);
        Dimension spnIdleTimeoutDim = spnIdleTimeout.getPreferredSize();
        spnIdleTimeout.setPreferredSize(new Dimension(80, spnIdleTimeoutDim.height));

        tbpCont.add(pnlAdvancedCont, advancedTabLbl);
        VerticalFlowLayout cFlowLayout = new VerticalFlowLayout();
        cFlowLayout.setHgap(0);
        cFlowLayout.setVgap(5);
        // Horizontal and vertical fill stretch every Advanced-tab child to the tab width.
        cFlowLayout.setHorizontalFill(true);
        cFlowLayout.setVerticalFill(true);
        pnlAdvancedCont.setLayout(cFlowLayout);
        pnlAdvancedCont.setBorder(new EmptyBorder(6, 6, 5, 5));

        JPanel pnlScheduleBtns = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlScheduleBtns.add(btnScheduleEdit);
        pnlScheduleBtns.add(Box.createHorizontalStrut(3));
        pnlScheduleBtns.add(btnScheduleNewOrClone);

        JPanel pnlTrafficMgmtBtns = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlTrafficMgmtBtns.add(btnTrafficMgmtEdit);
        pnlTrafficMgmtBtns.add(Box.createHorizontalStrut(3));
        pnlTrafficMgmtBtns.add(btnTrafficMgmtNewOrClone);

        JPanel pnlComboAndButtons = new JPanel(new SpringLayout());
        pnlAdvancedCont.add(pnlComboAndButtons);
        pnlComboAndButtons.add(lblSchedule);
        pnlComboAndButtons.add(cbxSchedule);
        pnlComboAndButtons.add(pnlScheduleBtns);
        pnlComboAndButtons.add(Box.createHorizontalGlue());
        // One row by four columns: label, combo, button pair, glue.
        SpringUtilities.makeCompactGrid(pnlComboAndButtons, 1, 4, 0, 0, 11, 5);

        pnlTrafficMgmtOld = new JPanel(new SpringLayout()); 
        pnlAdvancedCont.add(pnlTrafficMgmtOld);
        pnlTrafficMgmtOld.add(lblTrafficMgmt);
        pnlTrafficMgmtOld.add(cbxTrafficMgmt);
        pnlTrafficMgmtOld.add(pnlTrafficMgmtBtns);
        pnlTrafficMgmtOld.add(Box.createHorizontalGlue());
        SpringUtilities.makeCompactGrid(pnlTrafficMgmtOld, 1, 4, 0, 0, 11, 5);

        Dimension dim = cbxTrafficMgmt.getPreferredSize();
        cbxTrafficMgmt.setPreferredSize(new Dimension(150, dim.height));
        cbxTrafficMgmt.setMaximumSize(new Dimension(150, dim.height));
        dim = cbxSchedule.getPreferredSize();
        cbxSchedule.setPreferredSize(new Dimension(150, dim.height));
        cbxSchedule.setMaximumSize(new Dimension(150, dim.height));
        
        lblSchedule.setHorizontalAlignment(SwingConstants.TRAILING);
        lblTrafficMgmt.setHorizontalAlignment(SwingConstants.TRAILING);
        // The schedule label takes the traffic label's width so both combos start at the same
        // column.
        lblSchedule.setPreferredSize(new Dimension(lblTrafficMgmt.getPreferredSize().width, dim.height));
        
        pnlTrafficMgmt = new JPanel(new BorderLayout());
        pnlTrafficMgmt.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trafficManagementBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        
        JLabel pnlTrafficInfo = new JLabel(trafficManagementConfigureLbl);
        pnlTrafficMgmt.add(pnlTrafficInfo, BorderLayout.NORTH);
        
        JPanel pnlButtonConfTrafficMgmt = new JPanel(new FlowLayout());
        pnlButtonConfTrafficMgmt.add(btnConfigureTrafficMgmt);
        pnlTrafficMgmt.add(pnlButtonConfTrafficMgmt, BorderLayout.CENTER);
        pnlAdvancedCont.add(pnlTrafficMgmt);
        
        pnlTrafficMgmtNew = createTrafficMgmtPanel();
        pnlAdvancedCont.add(pnlTrafficMgmtNew);
       
        // Must run after all three traffic panels exist, because it toggles their visibility and
        // reloads the combos.
        refreshTrafficMgmtComponent();
        
        JPanel pnlIcmp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlAdvancedCont.add(pnlIcmp);
        pnlIcmp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(icmpErrorHandlingBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        pnlIcmp.add(cbxICMP);
        pnlIcmp.add(Box.createHorizontalStrut(11));
        pnlIcmp.add(btnICMP);
        Dimension dim2 = cbxICMP.getPreferredSize();
        // Fixed 175-pixel width for the ICMP combo.
        cbxICMP.setPreferredSize(new Dimension(175, dim2.height));
        UIUtils.smallButton(btnICMP);
        
        JPanel pnlQoS = createQoSPanel();
        
        pnlAdvancedCont.add(pnlQoS);

        cbxFirewallAction.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxFirewallAction_itemStateChanged(e);
            }
        });
        
        cbxProxy.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxProxy_itemStateChanged(e);
            }
        });
        btnProxyClone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnProxyClone_actionPerformed(e);
            }
        });
        btnProxyEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnProxyEdit_actionPerformed(e);
            }
        });
        ckbAppAction.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });
        // Only the SELECTED half of the deselect/select pair acts. Both buttons follow the
        // edit-button rule for the selection, and the combo foreground is refreshed.
        cbxAppAction.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                try {
                    //change the edit and clone button states for the selection
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        JComboBox cbx = (JComboBox) e.getSource();
                        UIUtils.setEnabledEditButton(cbx, btnAppActionEdit);
                        UIUtils.setEnabledEditButton(cbx, btnAppActionClone);
                        UIUtils.setComboBoxForeground(cbx);
                    }
                } catch(Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t); 
                }
            }
        });
        // Opens the application control dialog as a new action. If nothing usable is selected (no
        // item, [None] or an empty name), it starts blank; otherwise it starts from a copy of the
        // selection. The parent type only decides whether the owner is a Dialog or a Frame.
        btnAppActionClone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    CommonPropDialog dlg = null;
                    boolean isMobileRemoteUserSupported = true;
                    AppActionObj appObj = (AppActionObj) cbxAppAction.getSelectedItem();
                    Container c = getTopLevelAncestor();
                    if (c instanceof Dialog) {
                        String name =  null;
                        if (appObj != null) {
                            name = appObj.getName();
                        }
                        if (name == null || name.equals("[None]") || name.equals("")) {
                            dlg = new AppBlockingActionPropDialog((Dialog) c, 
                                                                  propManager, true, 
                                                                  null, true, false, null,
                                                                  isMobileRemoteUserSupported);
                        } else {
                            dlg = new AppBlockingActionPropDialog((Dialog) c, 
                                                                  propManager, true,
                                                                  null, true, true, appObj,
                                                                  isMobileRemoteUserSupported);
                        }
                    } else {
                        String name =  null;
                        if (appObj != null) {
                            name = appObj.getName();
                        }
                        if (name == null || name.equals("[None]") || name.equals("")) {
                            dlg = new AppBlockingActionPropDialog((Frame) c, 
                                                                  propManager, true, 
                                                                  null, true, false, null,
                                                                  isMobileRemoteUserSupported);
                        } else {    
                            dlg = new AppBlockingActionPropDialog((Frame) c, 
                                                                  propManager,  true,
                                                                  null, true, true, appObj,
                                                                  isMobileRemoteUserSupported);
                        }
                    }
                    if (dlg != null) {
                        dlg.snapToOffCenter(c);
                        dlg.setVisible(true);
                        // Return code 0 means the dialog was accepted. The combo is reloaded from
                        // the property manager with the returned name selected, and the edit
                        // button uses the same name test as the traffic combos.
                        if (dlg.getReturnCode() == 0) {
                            String newAppName = "";
                            AppActionObj appActionObj = (AppActionObj) dlg.getUserObject();
                            if (appActionObj != null) {
                                newAppName = appActionObj.getName();    
                            }
                            //repopulate the app action combobox
                            UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), newAppName);
                            //update the edit button state
                            setEnabledTrafficMgmtEditButton(cbxAppAction, btnAppActionEdit);

                            //fire status
                            guiComponentsState(); 
                            fireContentStatus(getContentState());
                        }
                    }
                } catch (Throwable aEx) {
                    aEx.printStackTrace();
                    logger.error(aEx.getMessage(), aEx);
                    CommonUtils.showErrorDialog(MuvpnServiceIconPropPane.this.getTopLevelAncestor(), aEx);
                }
            }
        });
        // Edits the selected application control action in place, with both mode flags false. A
        // [None] or empty selection returns without opening a dialog. Unlike the clone handler, it
        // does not recompute state or fire content status afterwards.
        btnAppActionEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    final AppActionObj appObj = (AppActionObj) cbxAppAction.getSelectedItem();
                    Assert.isTrue(appObj != null);
                    String oldName = appObj.getName();
                    if (oldName == null || oldName.equals("[None]") || oldName.equals("")) {
                        return;
                    } else {
                        CommonPropDialog dlg = null;
                        boolean isMobileRemoteUserSupported = true;
                        Container c = getTopLevelAncestor();
                        if (c instanceof Dialog) {
                            dlg = new AppBlockingActionPropDialog((Dialog) c, 
                                                                  propManager, true, 
                                                                  null, false, false, appObj,
																  isMobileRemoteUserSupported);
                        } else {
                            dlg = new AppBlockingActionPropDialog((Frame) c, 
                                                                  propManager,  true,
                                                                  null, false, false, appObj,
                                                                  isMobileRemoteUserSupported);
                        }
                        if (dlg != null) {
                            dlg.snapToOffCenter(c);
                            dlg.setVisible(true);
                            if (dlg.getReturnCode() == 0) {
                                String newAppName = "";
                                AppActionObj appActionObj = (AppActionObj) dlg.getUserObject();
                                if (appActionObj != null) {
                                    newAppName = appActionObj.getName();    
                                }
                                //repopulate the app action combobox
                                UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), newAppName);
                                //update the edit button state
                                setEnabledTrafficMgmtEditButton(cbxAppAction, btnAppActionEdit);
                            }
                        }
                    }
                } catch (Throwable aEx) {
                    aEx.printStackTrace();
                    logger.error(aEx.getMessage(), aEx);
                    CommonUtils.showErrorDialog(MuvpnServiceIconPropPane.this.getTopLevelAncestor(), aEx);
                }
            }
        });
        btnLogging.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnLogging_actionPerformed(e);
            }
        });
        ckbEnableService.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                ckbEnableService_itemStateChanged(e);
            }
        });
        btnScheduleNewOrClone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnScheduleNewOrClone_actionPerformed(e);
            }
        });
        btnScheduleEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnScheduleEdit_actionPerformed(e);
            }
        });
        // The three traffic management combos share the edit and new/clone handlers. The combo
        // argument says which combo to read, and the TrafficMgmtComp tag says which combo receives
        // the returned name after the refresh.
        btnTrafficMgmtNewOrClone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTrafficMgmtNewOrClone_actionPerformed(e, cbxTrafficMgmt, TrafficMgmtComp.Old);
            }
        });
        btnTrafficMgmtEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTrafficMgmtEdit_actionPerformed(e, cbxTrafficMgmt, TrafficMgmtComp.Old);
            }
        });
        btnTrafficMgmtForwardEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTrafficMgmtEdit_actionPerformed(e, cbxTrafficMgmtForward, TrafficMgmtComp.Forward);
            }
        });
        btnTrafficMgmtForwardNewOrClone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTrafficMgmtNewOrClone_actionPerformed(e, cbxTrafficMgmtForward, TrafficMgmtComp.Forward);
            }
        });
        btnTrafficMgmtReverseEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTrafficMgmtEdit_actionPerformed(e, cbxTrafficMgmtReverse, TrafficMgmtComp.Reserve);
            }
        });
        btnTrafficMgmtReverseNewOrClone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTrafficMgmtNewOrClone_actionPerformed(e, cbxTrafficMgmtReverse, TrafficMgmtComp.Reserve);
            }
        });
        cbxSchedule.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxSchedule_itemStateChanged(e);
            }
        });
        // Each traffic combo passes its own edit button, so a selection change updates only that
        // button.
        cbxTrafficMgmt.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxTrafficMgmt_itemStateChanged(e, btnTrafficMgmtEdit);
            }
        });
        cbxTrafficMgmtForward.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxTrafficMgmt_itemStateChanged(e, btnTrafficMgmtForwardEdit);
            }
        });
        cbxTrafficMgmtReverse.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxTrafficMgmt_itemStateChanged(e, btnTrafficMgmtReverseEdit);
            }
        });
        cbxICMP.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxICMP_itemStateChanged(e);
            }
        });

        btnUsers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnUsers_actionPerformed(e);
            }
        });

        btnGroupEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnGroupEdit_actionPerformed(e);
            }
        });
        // The item listener recomputes state, and guiComponentsState shows or hides the spinner
        // and seconds label to match the checkbox.
        ckbIdleTimeout.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                ckbIdleTimeout_itemStateChanged(e);
            }
        });
        ckbIdleTimeout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ckbIdleTimeout_actionPerformed(e);
            }
        });
        btnICMP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnICMP_actionPerformed(e);
            }
        });
       
        btnConfigureTrafficMgmt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnConfigureTrafficManagement_actionPerformed(e);
            }
        });
       
    }

	/**
	 * Wires the QoS listeners and returns a panel with the QoS Marking and Traffic Priority groups
	 * stacked in a GridBagLayout. The listeners keep each dependent combo enabled only where the
	 * current selections use it.
	 */
	private JPanel createQoSPanel() {
		// The value combo needs both marking turned on and method index 1.
		ckbQoSMarking.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbxQoSType.setEnabled(ckbQoSMarking.isSelected());
				cbxMarkingMethod.setEnabled(ckbQoSMarking.isSelected());
				cbxMarkingValue.setEnabled(ckbQoSMarking.isSelected() && cbxMarkingMethod.getSelectedIndex() == 1);
			}
		});
		// This listener does not check the marking checkbox itself; guiComponentsState reapplies
		// the checkbox rule when it next runs.
		cbxMarkingMethod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbxMarkingValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
			}
		});
		// getSelectedIndex() + 1 == 1 is the same test as index 0: the value combo applies only to
		// the first priority method.
		ckbPriority.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbxPriorityType.setEnabled(ckbPriority.isSelected());
				cbxPriorityValue.setEnabled(ckbPriority.isSelected() && cbxPriorityType.getSelectedIndex()+ 1 == 1);
			}
		});
		cbxPriorityType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cbxPriorityValue.setEnabled(cbxPriorityType.getSelectedIndex() == 0);
			}
		});
		// Rebuilds the value list only when the type index actually changed, so selecting the same
		// type again keeps the chosen value. Example: moving from index 0 to index 1 replaces the
		// DSCP values with IP precedence values and selects the first one.
		cbxQoSType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int currentIndex = cbxQoSType.getSelectedIndex();
				if (currentIndex != lastSelectedQoSType) {
					if (currentIndex + 1 == 1) {
						// clean up the marking value combo and add items for DSCP
						cbxMarkingValue.removeAllItems();
						for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_DSCP.length; i++) {
							cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
						}
					} else {
						// clean up the marking value combo and add items for IP Precedence
						cbxMarkingValue.removeAllItems();
						for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; i++) {
							cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
						}
					}

					cbxMarkingValue.setSelectedIndex(0); // set default to the 1st item
				}
				lastSelectedQoSType = currentIndex;
			}
		});

		/*  QoS Panel */
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));

		/* QoS Marking */
		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(qosMarkingBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
		// gridwidth 0 is REMAINDER, so the checkbox spans its row, and the 25-pixel strut with
		// REMAINDER height indents all rows beneath it.
		pnl.add(ckbQoSMarking, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnl.add(Box.createHorizontalStrut(25), new GridBagConstraints(0, 1, 1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnl.add(lblQoSType, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		pnl.add(cbxQoSType, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		pnl.add(lblMarkingMethod, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		pnl.add(cbxMarkingMethod, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		pnl.add(lblMarkingValue, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		pnl.add(cbxMarkingValue, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// The 120-pixel strut gives column 2 a minimum width. The 1-pixel strut with weightx 1 in
		// column 3 takes all spare width, so the fields stay left-aligned.
		pnl.add(Box.createHorizontalStrut(120), new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnl.add(Box.createHorizontalStrut(1), new GridBagConstraints(3, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		/* Traffic Priority */
		JPanel pnl2 = new JPanel(new GridBagLayout());
		pnl2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trafficPriorityBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
		pnl2.add(ckbPriority, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnl2.add(Box.createHorizontalStrut(25), new GridBagConstraints(0, 1, 1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnl2.add(lblPriorityType, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		pnl2.add(cbxPriorityType, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		pnl2.add(lblPriorityValue, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		pnl2.add(cbxPriorityValue, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// Same arrangement as the marking group, with a 95-pixel minimum for the value column.
		pnl2.add(Box.createHorizontalStrut(95), new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnl2.add(Box.createHorizontalStrut(1), new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		panel.add(pnl, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		panel.add(pnl2, new GridBagConstraints(0, 1, 1, 1, 1.0d, 0.d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// The trailing strut with weighty 1 absorbs extra height, so both groups stay at the top.
		panel.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0d, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		return panel;
	}

	/**
	 * Installs the combo models and the listeners not wired in jbInit. populateValues depends on
	 * it, because it selects items by label in these models.
	 */
	private void initialize() {
		txtGroup.setFocusable(false);
		tblServiceDetails.setFocusable(false);
		// The policy named Unhandled External Packet can only deny traffic, so the Allowed label
		// is left out of its model.
		if (cloneObj.getName().equals("Unhandled External Packet")) {
			String[] itemList = { FIREWALL_ACTION_BLOCKED_LABEL, FIREWALL_ACTION_REJECTED_LABEL };
			cbxFirewallAction.setModel(new DefaultComboBoxModel(itemList));
		} else {
			String[] itemList = { FIREWALL_ACTION_ALLOWED_LABEL, FIREWALL_ACTION_BLOCKED_LABEL, FIREWALL_ACTION_REJECTED_LABEL };
			cbxFirewallAction.setModel(new DefaultComboBoxModel(itemList));
		}
		// The reject combo is always visible; enableRejectActions controls only whether it is
		// enabled.
		cbxFirewallRejectAction.setVisible(true);
		String[] subitemList = { REJECT_ACTION_TCP_RST_LABEL, REJECT_ACTION_ICMP_PORT_LABEL, REJECT_ACTION_ICMP_PROTOCOL_LABEL, REJECT_ACTION_ICMP_NETWORK_LABEL, REJECT_ACTION_ICMP_HOST_LABEL };
		cbxFirewallRejectAction.setModel(new DefaultComboBoxModel(subitemList));

		String[] icmpItemList = { ICMP_USE_GLOBAL_SETTING_LABEL, ICMP_SPECIFY_SETTING_LABEL };
		cbxICMP.setModel(new DefaultComboBoxModel(icmpItemList));
		// add listeners
		DocumentListener contentChangeListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) { }

			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
		};
		txtName.getDocument().addDocumentListener(contentChangeListener);

		// TAB moves focus out of txtComment instead of inserting a tab
		txtComment.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "none");
		txtComment.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_TAB) {
					txtComment.transferFocus();
				}
			}
		});

		// Ignoring adjusting events recomputes state once per finished selection.
		// guiComponentsState enables Remove only while something is selected.
		lstLocalResources.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					guiComponentsState();
				}
			}
		});

		// Adds addresses picked in AddAddrAliasDialog after checking each one against the group.
		// Each address must be an IPv4 subset of at least one group allowed resource. The first
		// address that is not shows an error and returns, so earlier addresses from the same pick
		// stay added and later ones are dropped.
		btnAddResource.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					AddAddrAliasDialog dlg = null;
					Container c = getTopLevelAncestor();
					int dlgMode = 3;
					if (c instanceof Dialog) {
						dlg = new AddAddrAliasDialog((Dialog) c, dlgMode, null, true);
					} else {
						dlg = new AddAddrAliasDialog((Frame) c, dlgMode, null, true);
					}
					dlg.snapToCenter(c); // move frame to center of parent frame
					dlg.setVisible(true);
					// check return code to take action
					if (dlg.getReturnCode() == 0) {
						DefaultListModel listModel = (DefaultListModel) lstLocalResources.getModel();
						Object selectedAddrList = dlg.getUserObject();
						if (selectedAddrList instanceof ArrayList) {
							ArrayList wfsAddrList = (ArrayList) selectedAddrList;
							GroupMuvpnInfoObj.AllowedResourceConfig[] ar = groupMuvpnInfoObj.getAllowedResources();
							// every added address must lie within one of the group's allowed resources
							for (WFSAddr wfsAddr : (ArrayList<WFSAddr>) wfsAddrList) {
								boolean isAddedAddr = false;
								GroupMuvpnInfoObj.AllowedResourceConfig[] allowedResourceConfigList = ar;
								for (GroupMuvpnInfoObj.AllowedResourceConfig allowedResourceConfig : allowedResourceConfigList) {
									// Group entries that cannot be turned into an address (null)
									// never match.
									WFSAddr fromVar = GroupMuvpnInfoObj.AllowedResourceConfig.createWFSAddrEntry(allowedResourceConfig);
									if (fromVar != null && ConfigUtils.isAddr1SubsetOfAddr2IPv4(wfsAddr, fromVar)) {
										isAddedAddr = true;
										break;
									}
								}
								if (!isAddedAddr) {
									Object[] arg = { wfsAddr };
									String msg = MessageFormat.format(notASubsetOfAllowedResourcesMsg, arg);
									UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
									return;
								}

								// DefaultListModel.contains compares with equals, so an entry
								// already present is not added twice.
								GroupMuvpnInfoObj.AllowedResourceConfig allowedResourceConfig = GroupMuvpnInfoObj.AllowedResourceConfig.createResourceEntry(wfsAddr);
								if (!listModel.contains(allowedResourceConfig)) {
									listModel.addElement(allowedResourceConfig);
								}
							}
						}
						// Runs whenever the dialog returns 0, even when its user object is not a
						// list.
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				} catch (Throwable exp) {
					exp.printStackTrace();
					logger.error(exp.getMessage(), exp);
				}
			}
		});

		btnRemoveResource.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Removes every selected entry by value; an empty selection returns early.
					Object[] objectList = lstLocalResources.getSelectedValuesList().toArray();
					if (objectList == null || objectList.length == 0) {
						return;
					}
					DefaultListModel listModel = (DefaultListModel) lstLocalResources.getModel();

					for (Object o : objectList) {
						listModel.removeElement(o);
					}
					guiComponentsState();
					fireContentStatus(getContentState());
				} catch (Throwable exp) {
					exp.printStackTrace();
					logger.error(exp.getMessage(), exp);
				}
			}
		});
		// Replaces the whole list with the group's allowed resources, dropping any per-policy
		// narrowing. The new model is a DefaultListModel, as the other handlers require.
		btnCopyFromGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					GroupMuvpnInfoObj.AllowedResourceConfig[] ar = groupMuvpnInfoObj.getAllowedResources();
					DefaultListModel listModel = new DefaultListModel();
					for (GroupMuvpnInfoObj.AllowedResourceConfig allowedResourceConfig : ar) {
						listModel.addElement(allowedResourceConfig);
					}
					lstLocalResources.setModel(listModel);
				} catch (Throwable exp) {
					exp.printStackTrace();
					logger.error(exp.getMessage(), exp);
				}
			}
		});
		btnPolicyTags.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnPolicyTags_actionPerformed(e);

			}
		});
	}

	/**
	 * Applies the new-mode logging default, computes the initial enabled state and reports whether
	 * the name is valid. Focus work is queued with invokeLater, so it runs after the current event
	 * and construction work completes.
	 */
	private void initializeState() {
		initialLoggingSetting();
		guiComponentsState();
		fireContentStatus(getContentState());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// New mode selects the suggested name for overtyping; edit mode puts focus on the
				// Policy tab instead.
				if (newMode) {
					txtName.selectAll();
				} else {
					pnlPolicyCont.requestFocusInWindow();
				}
			}
		});
	}

	/**
	 * Loads every widget from cloneObj and the clone's allowed resources; it is the reverse of
	 * syncValues. Selecting a firewall action here fires the item listener wired in jbInit, which
	 * recomputes state.
	 */
	private void populateValues() {
		txtName.setText(cloneObj.getName());
		ckbEnableService.setSelected(cloneObj.isEnabled());
		txtGroup.setText(cloneObj.getMuvpnGroupName());
		Object[] params = {cloneObj.getService()};
		String connectionsStr = MessageFormat.format(connectionsAreLbl, params);
		
		lblFirewallAction.setText(connectionsStr);
		lblServiceVal.setText(cloneObj.getService());

		// A stored Proxy action is shown as Allowed. syncValues turns Allow back into Proxy when
		// the service supports proxy actions.
		String actionStr = cloneObj.getFirewall();
		if ((actionStr != null) && actionStr.equals("Proxy")) {
			actionStr = "Allow";
		}
		cbxFirewallAction.setSelectedItem(toFirewallActionLabel(actionStr));
		
		// Null or unknown reject codes show the TCP RST label.
		String rejectActionStr = cloneObj.getFirewallRejectAction();
		cbxFirewallRejectAction.setSelectedItem(toFirewallRejectActionLabel(rejectActionStr));

		// A fresh model is filled in the wrapper's order and then installed.
		DefaultListModel model = new DefaultListModel();

		// Build list model
		for (Object o : clonedPolWrapperObj.getMuvpnAllowedResources()) {
			model.addElement(o);
		}
		lstLocalResources.setModel(model);

		// Populate settings details
		String svcName = cloneObj.getService();
		ArrayList portRanges = null;
		ServiceObj svcObj = (ServiceObj) propManager.getProp("service", svcName);

		// The settings table is filled only when the service exists in the property manager.
		if (svcObj != null) {
			portRanges = ServiceObj.getSettingsDetails(propManager, svcObj.getName());
			tblServiceDetails.setEntriesList(portRanges);
		}

		txtComment.setText(cloneObj.getDescr());
		txtComment.setCaretPosition(0);
		// Tags are rendered as HTML by PolicyTagListUI. The caret is reset to 0 so the view
		// scrolls to the start.
		txtPolicyTags.setText(PolicyTagListUI.getPolicyTagListUI(propManager, cloneObj).toHtmlString());
		txtPolicyTags.setCaretPosition(0);
		// No stored proxy becomes an empty name.
		String proxyName = cloneObj.getProxy();
		if (proxyName == null) {
			proxyName = "";
		}
		String service = cloneObj.getService();
		ProxyActionObj[] entries = proxyActionEntries(service);
		UIUtils.setComboBoxEntries(cbxProxy, entries, proxyName);
		UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
		UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);
		UIUtils.setComboBoxForeground(cbxProxy);

		String appAction = cloneObj.getAppAction();
		if (appAction == null) {
			appAction = "";
		}
		// Application control counts as on when a non-empty action name is stored.
		ckbAppAction.setSelected(!appAction.equals(""));
		AppActionObj[] entries2 = appActionEntries();
		UIUtils.setComboBoxEntries(cbxAppAction, entries2, appAction);
		UIUtils.setComboBoxForeground(cbxAppAction);

		ckbEnableIPS.setSelected(cloneObj.isIpsMonitorEnabled());

		// A null stored quota flag shows the checkbox unchecked.
		if (includeQuotaChkbox) {
			if (cloneObj.isQuotaEnabled() != null) {
				ckbEnableQuota.setSelected(cloneObj.isQuotaEnabled().booleanValue());
			} else {
				ckbEnableQuota.setSelected(false);
			}
		}

		// Passing true makes each combo select the stored name; a null or empty name selects the
		// no-action entry.
		setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), cloneObj.getTrafficMgmt(), true);
		setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), cloneObj.getForwardTrafficMgmt(), true);
		setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), cloneObj.getReverseTrafficMgmt(), true);
		ScheduleObj[] entries4 = scheduleEntries();
		UIUtils.setComboBoxEntries(cbxSchedule, entries4, cloneObj.getSchedule());
		UIUtils.setComboBoxForeground(cbxSchedule);

		// Auto-block only applies to blocked or rejected connections
		boolean checked = false;
		// A stored auto-block flag is loaded only for Block or Reject and shown unchecked
		// otherwise.
		if (("Block".equals(actionStr)) || ("Reject".equals(actionStr))) {
			checked = cloneObj.isAutoBlockSite();
		}
		ckbAutoBlock.setSelected(checked);

		// A null ICMP object means the global setting. A fresh object is cached so that a later
		// switch to Specify setting has something to edit.
		ICMPErrorHandlingObj icmpObj = cloneObj.getIcmp();
		if (icmpObj == null) {
			cbxICMP.setSelectedIndex(0);
			cacheIcmpObj = new ICMPErrorHandlingObj();
		} else {
			cbxICMP.setSelectedIndex(1);
			cacheIcmpObj = icmpObj;
		}

		int idleTimeout = cloneObj.getIdleTimeout();

		// 0 means no custom idle timeout
		if (idleTimeout == 0) {
			// disable
			ckbIdleTimeout.setSelected(false);
		} else {
			ckbIdleTimeout.setSelected(true);
			spnIdleTimeout.setValue(new Integer(idleTimeout));
		}

		// initial values
		QoSMarkingObj qosMarking = cloneObj.getQoSMarkingObj();
		ckbQoSMarking.setSelected(qosMarking.getMarkingField() != 0);
		if (ckbQoSMarking.isSelected()) {
			lastSelectedQoSType = qosMarking.getMarkingField() - 1;
		} else {
			lastSelectedQoSType = 0;
		}
		cbxQoSType.setSelectedIndex(lastSelectedQoSType);
		// Marking method 1 with value 0 is shown as the third entry
		if ((qosMarking.getMarkingMethod() == 1) && (qosMarking.getMarkingValue() == 0)) {
			cbxMarkingMethod.setSelectedIndex(2);
		} else {
			cbxMarkingMethod.setSelectedIndex(qosMarking.getMarkingMethod());
		}
		// Field 1 is DSCP: the stored value becomes a list index through dscpValueStrMap. Any
		// other field uses the stored value directly as an IP precedence index.
		if (qosMarking.getMarkingField() == 1) {
			cbxMarkingValue.removeAllItems();
			for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_DSCP.length; ++i) {
				cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
			}
			cbxMarkingValue.setSelectedIndex(((Integer) QoSMarkingObj.dscpValueStrMap.get(new Integer(qosMarking.getMarkingValue()))).intValue());
		} else {
			cbxMarkingValue.removeAllItems();
			for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; ++i) {
				cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
			}
			cbxMarkingValue.setSelectedIndex(qosMarking.getMarkingValue());
		}
		// only for specific marking
		cbxMarkingValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
		// Priority method 0 means no override, and method m selects index m-1; the value index is
		// loaded either way.
		ckbPriority.setSelected(qosMarking.getPriorityMethod() != 0);
		if (ckbPriority.isSelected()) {
			cbxPriorityType.setSelectedIndex(qosMarking.getPriorityMethod() - 1);
		} else {
			cbxPriorityType.setSelectedIndex(0);
		}
		cbxPriorityValue.setSelectedIndex(qosMarking.getPriorityValue());
	}

	/**
	 * Copies every widget into cloneObj and into the clone's allowed-resource list; it is the
	 * reverse of populateValues. Only ok() calls it, after validateValues succeeds.
	 */
	private void syncValues() {
		cloneObj.setName(txtName.getText().trim());
		cloneObj.setEnabled(ckbEnableService.isSelected());
		cloneObj.setMuvpnGroupName(txtGroup.getText());
		String actionStr = (String) cbxFirewallAction.getSelectedItem();
		if (actionStr == null) {
			actionStr = "";
		}
		actionStr = fromFirewallActionLabel(actionStr);
		// Example: Allowed on a proxy service that has matching proxy actions is saved as Proxy;
		// on any other service it stays Allow.
		if (actionStr.equals("Allow") && proxyService && containProxyActions) {
			actionStr = "Proxy";
		}
		cloneObj.setFirewall(actionStr);
		
		String rejectActionStr = (String) cbxFirewallRejectAction.getSelectedItem();
		cloneObj.setFirewallRejectAction(fromFirewallRejectActionLabel(rejectActionStr));
	

		// Need to reset clonedObj values as well
		ArrayList list = new ArrayList();
		clonedPolWrapperObj.setMuvpnAllowedResources(list);
		Enumeration e = ((DefaultListModel) lstLocalResources.getModel()).elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			list.add(o);
		}

		cloneObj.setDescr(txtComment.getText());

		// The proxy name is kept only for the Proxy action and cleared otherwise.
		if (!(actionStr.equals("Proxy"))) {
			cloneObj.setProxy("");
		} else {
			String proxyName = "";
			ProxyActionObj proxyObj = (ProxyActionObj) cbxProxy.getSelectedItem();
			if (proxyObj != null) {
				proxyName = proxyObj.getName();
			}
			cloneObj.setProxy(proxyName);
		}

		// A null application action is saved when the checkbox is off or nothing is selected.
		if (!ckbAppAction.isSelected()) {
			cloneObj.setAppAction(null);
		} else {
			AppActionObj appActionObj = (AppActionObj) cbxAppAction.getSelectedItem();
			if (appActionObj == null) {
				cloneObj.setAppAction(null);
			} else {
				cloneObj.setAppAction(appActionObj.getName());
			}
		}

		cloneObj.setIpsMonitorEnabled(ckbEnableIPS.isSelected());

		// null is stored when the checkbox is not shown, and true or false otherwise.
		if (!includeQuotaChkbox) {
			cloneObj.setQuotaEnabled(null);
		} else {
			cloneObj.setQuotaEnabled(ckbEnableQuota.isSelected());
		}

		// The no-action entry, [None] or a null name is saved as an empty string. The forward and
		// reverse combos below use the same conversion.
		TrafficMgmtObj trafficMgmtObj = (TrafficMgmtObj) cbxTrafficMgmt.getSelectedItem();
		String trafficMgmtStr = "";
		if (trafficMgmtObj != null) {
			trafficMgmtStr = trafficMgmtObj.getName();
		}
		if ((trafficMgmtStr == null) || trafficMgmtStr.equals("[None]") || trafficMgmtStr.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
			trafficMgmtStr = "";
		}
		cloneObj.setTrafficMgmt(trafficMgmtStr);
		

		TrafficMgmtObj trafficMgmtObj2 = (TrafficMgmtObj) cbxTrafficMgmtForward.getSelectedItem();
		if (trafficMgmtObj2 != null) {
			trafficMgmtStr = trafficMgmtObj2.getName();
		}
		if ((trafficMgmtStr == null) || trafficMgmtStr.equals("[None]") || trafficMgmtStr.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
			trafficMgmtStr = "";
		}
		cloneObj.setForwardTrafficMgmt(trafficMgmtStr);

		TrafficMgmtObj trafficMgmtObj3 = (TrafficMgmtObj) cbxTrafficMgmtReverse.getSelectedItem();
		if (trafficMgmtObj3 != null) {
			trafficMgmtStr = trafficMgmtObj3.getName();
		}
		if ((trafficMgmtStr == null) || trafficMgmtStr.equals("[None]") || trafficMgmtStr.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
			trafficMgmtStr = "";
		}
		cloneObj.setReverseTrafficMgmt(trafficMgmtStr);

		ScheduleObj scheduleObj = (ScheduleObj) cbxSchedule.getSelectedItem();
		String scheduleStr = "";
		if (scheduleObj != null) {
			scheduleStr = scheduleObj.getName();
		}
		// A [None] or null schedule name is saved as an empty string.
		if ((scheduleStr == null) || scheduleStr.equals("[None]")) {
			scheduleStr = "";
		}
		cloneObj.setSchedule(scheduleStr);

		// Auto-block only applies to blocked or rejected connections
		boolean checked = false;
		// Auto-block is saved as false unless the action is Block or Reject.
		if ((actionStr.equals("Block")) || (actionStr.equals("Reject"))) {
			checked = ckbAutoBlock.isSelected();
		}
		cloneObj.setAutoBlockSite(checked);

		// Index 0 stores null to fall back to the global ICMP handling; index 1 stores the cached
		// object.
		if (cbxICMP.getSelectedIndex() == 0) {
			cloneObj.setIcmp(null);
		} else {
			cloneObj.setIcmp(cacheIcmpObj);
		}

		// 0 is stored when the custom timeout is off; otherwise the spinner's seconds are stored.
		if (!ckbIdleTimeout.isSelected()) {
			cloneObj.setIdleTimeout(0);
		} else {
			int seconds = ((Integer) spnIdleTimeout.getValue()).intValue();
			cloneObj.setIdleTimeout(seconds);
		}

		// Example: method index 2 is saved as method 1 with value 0. With field 1 (DSCP), a value
		// index goes through dscpValueMap to the DSCP value; with any other field the index itself
		// is stored.
		QoSMarkingObj qosMarking = cloneObj.getQoSMarkingObj();
		if (ckbQoSMarking.isSelected()) {
			qosMarking.setMarkingField(cbxQoSType.getSelectedIndex() + 1);
		} else {
			qosMarking.setMarkingField(0);
		}
		if (cbxMarkingMethod.getSelectedIndex() > 1) {
			qosMarking.setMarkingMethod(1);
			qosMarking.setMarkingValue(0);
		} else {
			qosMarking.setMarkingMethod(cbxMarkingMethod.getSelectedIndex());
			if (qosMarking.getMarkingField() == 1) {
				qosMarking.setMarkingValue(((Integer) QoSMarkingObj.dscpValueMap.get(new Integer(cbxMarkingValue.getSelectedIndex()))).intValue());
			} else {
				qosMarking.setMarkingValue(cbxMarkingValue.getSelectedIndex());
			}
		}
		// Priority method is index + 1 when overriding and 0 otherwise; the value index is always
		// saved.
		if (ckbPriority.isSelected()) {
			qosMarking.setPriorityMethod(cbxPriorityType.getSelectedIndex() + 1);
		} else {
			qosMarking.setPriorityMethod(0);
		}
		qosMarking.setPriorityValue(cbxPriorityValue.getSelectedIndex());
	}

	/**
	 * Returns the caller's wrapper, which ok() updates and saves; the clone is not returned here.
	 */
	@Override
	public Object getUserObject() {
		return polWrapperObj;
	}

	/**
	 * Turns every editable control on or off together. Unlike guiComponentsState, it ignores the
	 * firewall action, the licenses and the mode flags.
	 */
	@Override
	public void setGUIEnabled(boolean isEnabled) {
		txtName.setEnabled(isEnabled);
		ckbEnableService.setEnabled(isEnabled);
		btnGroupEdit.setEnabled(isEnabled);
		cbxFirewallAction.setEnabled(isEnabled);
		lstLocalResources.setEnabled(isEnabled);
		btnAddResource.setEnabled(isEnabled);
		btnRemoveResource.setEnabled(isEnabled);
		btnCopyFromGroup.setEnabled(isEnabled);
		btnUsers.setEnabled(isEnabled);
		txtComment.setEnabled(isEnabled);

		lblProxy.setEnabled(!isEnabled);
		cbxProxy.setEnabled(isEnabled);
		btnProxyEdit.setEnabled(isEnabled);
		btnProxyClone.setEnabled(isEnabled);
		ckbAppAction.setEnabled(isEnabled);
		cbxAppAction.setEnabled(isEnabled);
		btnAppActionEdit.setEnabled(isEnabled);
		btnAppActionClone.setEnabled(isEnabled);
		ckbEnableIPS.setEnabled(isEnabled);
		ckbEnableQuota.setEnabled(isEnabled);
		ckbAutoBlock.setEnabled(isEnabled);
		btnLogging.setEnabled(isEnabled);
		btnPolicyTags.setEnabled(isEnabled);
		cbxSchedule.setEnabled(isEnabled);
		btnScheduleEdit.setEnabled(isEnabled);
		btnScheduleNewOrClone.setEnabled(isEnabled);
		cbxTrafficMgmt.setEnabled(isEnabled);
		btnTrafficMgmtEdit.setEnabled(isEnabled);
		btnTrafficMgmtNewOrClone.setEnabled(isEnabled);
		btnConfigureTrafficMgmt.setEnabled(isEnabled);

		lblTrafficMgmtForward.setEnabled(isEnabled);
		cbxTrafficMgmtForward.setEnabled(isEnabled);
		btnTrafficMgmtForwardEdit.setEnabled(isEnabled);
		btnTrafficMgmtForwardNewOrClone.setEnabled(isEnabled);
		lblTrafficMgmtReverse.setEnabled(isEnabled);
		cbxTrafficMgmtReverse.setEnabled(isEnabled);
		btnTrafficMgmtReverseEdit.setEnabled(isEnabled);
		btnTrafficMgmtReverseNewOrClone.setEnabled(isEnabled);

		cbxICMP.setEnabled(isEnabled);
		btnICMP.setEnabled(isEnabled);

		ckbIdleTimeout.setEnabled(isEnabled);
		spnIdleTimeout.setEnabled(isEnabled);
		lblIdleTimeoutSecond.setEnabled(isEnabled);

		ckbQoSMarking.setEnabled(isEnabled);
		lblQoSType.setEnabled(isEnabled);
		cbxQoSType.setEnabled(isEnabled);
		lblMarkingMethod.setEnabled(isEnabled);
		cbxMarkingMethod.setEnabled(isEnabled);
		lblMarkingValue.setEnabled(isEnabled);
		cbxMarkingValue.setEnabled(isEnabled);
		ckbPriority.setEnabled(isEnabled);
		lblPriorityType.setEnabled(isEnabled);
		cbxPriorityType.setEnabled(isEnabled);
		lblPriorityValue.setEnabled(isEnabled);
		cbxPriorityValue.setEnabled(isEnabled);
	}

	/**
	 * The reject sub-action combo is enabled only when the caller passes true and the rejected
	 * label is selected.
	 */
	private void enableRejectActions(boolean checkEnabledEdit) {
		// Reject options only apply when the firewall action is "rejected"
		String firewallSelected = (String) cbxFirewallAction.getSelectedItem();
		if ((firewallSelected == null) || !firewallSelected.equals(FIREWALL_ACTION_REJECTED_LABEL)) {
			checkEnabledEdit = false;
		}
		cbxFirewallRejectAction.setEnabled(checkEnabledEdit);
	}

	/**
	 * Recomputes enabled and visible state from scratch. A base flag from the Enable checkbox is
	 * applied to everything first, then narrower rules switch single controls off, and the system
	 * QoS switch comes last. Later steps override earlier ones, so a new rule must come after the
	 * base assignments.
	 */
	private void guiComponentsState() {
		boolean isEnabled;
		String currItem;

		currItem = (String) cbxFirewallAction.getSelectedItem();
		if (currItem == null) {
			currItem = "";
		}
		String fwAction = fromFirewallActionLabel(currItem);
		// Everything depends on the policy being enabled. A null combo selection maps to the empty
		// action code.
		if (!ckbEnableService.isSelected() || (fwAction != null && fwAction.equals("Disabled"))) {
			isEnabled = false;
		} else {
			isEnabled = true;
		}
		lblMuvpnGrp.setEnabled(isEnabled);

		cbxFirewallAction.setEnabled(isEnabled);
		enableRejectActions(isEnabled);
		lstLocalResources.setEnabled(isEnabled);

		btnAddResource.setEnabled(isEnabled);
		btnRemoveResource.setEnabled(isEnabled);
		btnCopyFromGroup.setEnabled(isEnabled);
		btnUsers.setEnabled(isEnabled);

		lblServiceComment.setEnabled(isEnabled);
		txtComment.setEnabled(isEnabled);

		lblProxy.setEnabled(isEnabled);
		cbxProxy.setEnabled(isEnabled);
		btnProxyEdit.setEnabled(isEnabled);
		btnProxyClone.setEnabled(isEnabled);

		// Application control needs its license in addition to the base flag.
		ckbAppAction.setEnabled(isEnabled && hasAppControlLicense);
		cbxAppAction.setEnabled(isEnabled && hasAppControlLicense);
		btnAppActionEdit.setEnabled(isEnabled && hasAppControlLicense);
		btnAppActionClone.setEnabled(isEnabled && hasAppControlLicense);

		// The IPS checkbox needs the base flag, 11_4 mode, the global IPS switch and a license,
		// all at once.
		ckbEnableIPS.setEnabled(isEnabled && (is114Mode && globalIPSEnabledIn114Mode) && hasIPSLicense);
		ckbEnableQuota.setEnabled(isEnabled && globalQuotaEnabled);

		ckbAutoBlock.setEnabled(isEnabled);

		btnLogging.setEnabled(isEnabled);
		btnPolicyTags.setEnabled(isEnabled);

		lblSchedule.setEnabled(isEnabled);
		cbxSchedule.setEnabled(isEnabled);
		btnScheduleEdit.setEnabled(isEnabled);
		btnScheduleNewOrClone.setEnabled(isEnabled);

		lblTrafficMgmt.setEnabled(isEnabled);
		cbxTrafficMgmt.setEnabled(isEnabled);
		btnTrafficMgmtEdit.setEnabled(isEnabled);
		btnTrafficMgmtNewOrClone.setEnabled(isEnabled);
		btnConfigureTrafficMgmt.setEnabled(isEnabled);

		lblTrafficMgmtForward.setEnabled(isEnabled);
		cbxTrafficMgmtForward.setEnabled(isEnabled);
		btnTrafficMgmtForwardEdit.setEnabled(isEnabled);
		btnTrafficMgmtForwardNewOrClone.setEnabled(isEnabled);

		lblTrafficMgmtReverse.setEnabled(isEnabled);
		cbxTrafficMgmtReverse.setEnabled(isEnabled);
		btnTrafficMgmtReverseEdit.setEnabled(isEnabled);
		btnTrafficMgmtReverseNewOrClone.setEnabled(isEnabled);

		cbxICMP.setEnabled(isEnabled);
		btnICMP.setEnabled(isEnabled);

		ckbIdleTimeout.setEnabled(isEnabled);
		spnIdleTimeout.setEnabled(isEnabled);
		lblIdleTimeoutSecond.setEnabled(isEnabled);

		// A single-ICMP service keeps the idle timeout controls disabled even when everything else
		// is on.
		if (isEnabled && !allowSettingIdleTimeout) {
			ckbIdleTimeout.setEnabled(false);
			spnIdleTimeout.setEnabled(false);
			lblIdleTimeoutSecond.setEnabled(false);
		}
		// Visibility follows the checkbox even while the controls are disabled.
		if (ckbIdleTimeout.isSelected()) {
			spnIdleTimeout.setVisible(true);
			lblIdleTimeoutSecond.setVisible(true);
		} else {
			spnIdleTimeout.setVisible(false);
			lblIdleTimeoutSecond.setVisible(false);
		}
		if (isEnabled) {
			// Proxy widgets stay on only for a proxy service with matching actions and an Allow
			// selection. The edit and clone buttons then follow the selected entry.
			if (proxyService && containProxyActions && fwAction.equals("Allow")) {
					UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
					UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);
			} else {
				lblProxy.setEnabled(false);
				cbxProxy.setEnabled(false);
				btnProxyEdit.setEnabled(false);
				btnProxyClone.setEnabled(false);
			}
			// Blocked or rejected traffic cannot use application control, IPS or quotas.
			if ((fwAction.equals("Block") || fwAction.equals("Reject")) ) {
				ckbAppAction.setEnabled(false);
				cbxAppAction.setEnabled(false);
				btnAppActionEdit.setEnabled(false);
				btnAppActionClone.setEnabled(false);
				ckbEnableIPS.setEnabled(false);
				ckbEnableQuota.setEnabled(false);
			} else {
				// The application combo, edit and clone buttons require the checkbox to be on as
				// well as the license. The edit button also needs a real selection.
				if (ckbAppAction.isSelected() && hasAppControlLicense) {
					btnAppActionClone.setEnabled(true);
					UIUtils.setEnabledEditButton(cbxAppAction, btnAppActionEdit);					
				} else {
					cbxAppAction.setEnabled(false);
					btnAppActionEdit.setEnabled(false);		
					btnAppActionClone.setEnabled(false);
				}
			}
			
			// Each traffic edit button is enabled only for a real action, not the no-action entry.
			setEnabledTrafficMgmtEditButton(cbxTrafficMgmt,btnTrafficMgmtEdit);
			setEnabledTrafficMgmtEditButton(cbxTrafficMgmtForward,btnTrafficMgmtForwardEdit);
			setEnabledTrafficMgmtEditButton(cbxTrafficMgmtReverse,btnTrafficMgmtReverseEdit);

			UIUtils.setEnabledEditButton(cbxSchedule, btnScheduleEdit);
			// Auto-block is offered only for Block or Reject.
			if (fwAction.equals("Block") || fwAction.equals("Reject")) {
				ckbAutoBlock.setEnabled(true);
			} else {
				ckbAutoBlock.setEnabled(false);
			}
			// Remove needs at least one selected resource.
			Object[] s = lstLocalResources.getSelectedValuesList().toArray();
			if (s == null || s.length == 0) {
				btnRemoveResource.setEnabled(false);
			}
			// The ICMP settings button is enabled only for Specify setting (index 1).
			if (cbxICMP.getSelectedIndex() != 1) {
				btnICMP.setEnabled(false);
			} else {
				btnICMP.setEnabled(true);
			}

			// The Unhandled External Packet policy cannot be disabled or scheduled, and gets no
			// traffic management, auto-block, ICMP or idle-timeout changes.
			if (cloneObj.getName().equals("Unhandled External Packet")) {
				ckbEnableService.setEnabled(false);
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
		}

		// These QoS rules run outside the isEnabled branch. The combos follow their checkboxes,
		// and the value combos also need marking method index 1 or priority type index 0.
		cbxQoSType.setEnabled(ckbQoSMarking.isSelected());
		cbxMarkingMethod.setEnabled(ckbQoSMarking.isSelected());
		cbxMarkingValue.setEnabled(ckbQoSMarking.isSelected());
		cbxPriorityType.setEnabled(ckbPriority.isSelected());
		cbxPriorityValue.setEnabled(ckbPriority.isSelected());

		if (ckbQoSMarking.isSelected()) {
			cbxMarkingValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
		}
		if (ckbPriority.isSelected()) {
			cbxPriorityValue.setEnabled(cbxPriorityType.getSelectedIndex()+1 == 1);
		}

		// QoS
		boolean qosEnabled = ((SystemParamsObj)propManager.getProp("system-parameters","")).getQoSEnable();
		if ( ! qosEnabled) {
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
			ckbPriority.setEnabled(false);
			lblPriorityType.setEnabled(false);
			cbxPriorityType.setEnabled(false);
			lblPriorityValue.setEnabled(false);
			cbxPriorityValue.setEnabled(false);
		}
	}

	/**
	 * Valid only when the trimmed name is non-empty; otherwise the name label turns red. Listeners
	 * pass the result to fireContentStatus, and validateValues calls it as its final check.
	 */
	@Override
	public boolean getContentState() {
		Color fg = UIManager.getColor("Label.foreground");
		String name = txtName.getText().trim();
		if (name != null && !name.trim().equals("")) {
			lblName.setForeground(fg);
			return true;
		}
		lblName.setForeground(Color.red);
		
		return false;
	}

	/**
	 * Returns 0 after a successful save and 1 when validation fails. Any throwable also shows an
	 * error dialog and returns 1.
	 */
	@Override
	public int ok() {
		try {
			// validateValues runs before syncValues, so it reads the widgets and compares them
			// with the values still held in cloneObj.
			if ( ! validateValues()) {
				return 1;
			}
			syncValues();

			// On a rename, the old policy is deleted from the database first, and the clone's
			// policies and from/to aliases are cleared before its content is copied back.
			if ( ! cloneObj.getName().equals(polWrapperObj.getPolicyObj().getName().trim())) {
				polWrapperObj.deletePolicyFromDB();
				clonedPolWrapperObj.getPolicyObj().removeAllPolicies();
				clonedPolWrapperObj.getPolicyObj().getFromAliases().clear();
				clonedPolWrapperObj.getPolicyObj().getToAliases().clear();
			}
			clonedPolWrapperObj.copyContentTo(polWrapperObj);
			// With auto-ordering on, an edited policy gets order -1.
			if (!newMode) {
				if (com.oblato.vpm.config.ConfigUtils.isAutoOrderEnabled(propManager)) {
					polWrapperObj.getPolicyObj().setOrder(-1);
				}
			}
			polWrapperObj.savePolicyToDB();
			// Tells listeners the policy edit has finished.
			propManager.notifyUIEvent(this, "policy.modify.done", null);
			return 0;
		} catch (Throwable x) {
			x.printStackTrace();
			logger.error(x.getMessage(), x);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), x);
		}
		return 1;
	}

	/**
	 * Checks DVCP ownership, name syntax, comment characters, rename confirmation, reserved and
	 * duplicate names, the allowed-resource list, the idle timeout and traffic-management
	 * oversubscription, in that order, then the content state. The first failure shows a message
	 * and returns false.
	 */
	private boolean validateValues() {
		if (cloneObj.isDvcpObj()) {
			UtilDialog.error(getTopLevelAncestor(), doesNotAllowModificationsToaDVCPMsg, GENERIC_DIALOG_TITLE);
			return false;
		}

		String s = txtName.getText().trim();
		String m = ConfigUtils.validateObjectName(s);
		if (m != null) {
			UtilDialog.error(getTopLevelAncestor(), m, GENERIC_DIALOG_TITLE);
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}

		String invalidChar = ConfigUtils.invalidCharsInCommentField(txtComment.getText().trim());
		if (invalidChar != null) {
			Object[] arguments = {invalidChar};
			String msg = java.text.MessageFormat.format(commentContainsInvalidCharsMsg, arguments);
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtComment.requestFocusInWindow();
			txtComment.selectAll();

			return false;			
		}
		
		String currentName = polWrapperObj.getPolicyObj().getName().trim();
		boolean nameChanged = (!s.equals(currentName));

		if ( ! newMode) {
			if (nameChanged) {
				Object[] args = {s};
				String msg = java.text.MessageFormat.format(youWantToChangeTheNameMsg, args);
				// Any answer other than 0 cancels the rename and the whole OK.
				int res = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				if (res != 0) {
					return false;
				}
			}
		}
		// Reserved-name and duplicate checks run only for new policies or renamed ones.
		if (newMode || nameChanged) {
			if (ConfigUtils.isReservedPolicyName(s)) {
				Object[] args = {s};
				String msg = java.text.MessageFormat.format(nameIsAReservedPolicyName, args);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				txtName.requestFocusInWindow();
				txtName.selectAll();
				return false;
			}
	        String policyId = PolicyUtils.findPolicy(s, propManager);
	        // Finding a policy under the current name is not a clash, so a policy keeping its own
	        // name passes.
	        if (policyId != null && !policyId.equals(currentName)) {
				Object[] args = {policyId};
				String msg = java.text.MessageFormat.format(policyAlreadyExistsMsg, args);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				txtName.requestFocusInWindow();
				txtName.selectAll();
				return false;
	        }
		}

		// At least one allowed resource is required; the Policy tab is brought forward to show the
		// list.
		if (lstLocalResources.getModel().getSize() == 0) {
			UtilDialog.error(getTopLevelAncestor(), pleaseEnterTheAllowedResourcesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlPolicyCont);
			return false;			
		}
		
		// Every listed resource must lie inside the group's resources. An entry that yields no
		// address is skipped.
		GroupMuvpnInfoObj.AllowedResourceConfig configs[] = this.groupMuvpnInfoObj.getAllowedResources();
		Enumeration liRes = ((DefaultListModel)lstLocalResources.getModel()).elements();
		while (liRes.hasMoreElements()) {
			GroupMuvpnInfoObj.AllowedResourceConfig accObj = (GroupMuvpnInfoObj.AllowedResourceConfig) liRes.nextElement();
			WFSAddr ad1 = GroupMuvpnInfoObj.AllowedResourceConfig.createWFSAddrEntry(accObj); 
			
			if (ad1 == null) {
				continue;
			}
			
			boolean isSubResource = false;
			// An alias entry passes only when the group has an Alias entry whose value equals the
			// alias text exactly.
			if (ad1 instanceof WFSAddrAliasName) {
				for (GroupMuvpnInfoObj.AllowedResourceConfig cfg: configs) {
					if (cfg.getAccessType().equals("Alias") && cfg.getValue().equals(ad1.toString())) {
						isSubResource = true;
						break;
					}
				}								
			} else {
				// Any other entry must be an IPv4 subset of at least one group address that can be
				// built.
				for (GroupMuvpnInfoObj.AllowedResourceConfig cfg: configs) {
					WFSAddr ad2 = GroupMuvpnInfoObj.AllowedResourceConfig.createWFSAddrEntry(cfg);
					
					if (ad2 == null) {
						continue;
					}
					
					if (ConfigUtils.isAddr1SubsetOfAddr2IPv4(ad1, ad2)) {
						isSubResource = true;
						break;
					}
				}
			}
			
			if (! isSubResource) {
				Object args[] = {ad1};
				String errStr = MessageFormat.format(notASubsetOfAllowedResourcesMsg, args);
				UtilDialog.error(getTopLevelAncestor(), errStr, GENERIC_DIALOG_TITLE);
				return false;
			}	
		}

		// The spinner reports its own validity message; a failure selects the Properties tab.
		String errMsg = ((IntSpinner) spnIdleTimeout).containValidValue();
		if (errMsg != null) {
			Object[] arguments = {errMsg};
			String msg = java.text.MessageFormat.format(connectionIdleTimeoutMsg, arguments);
			UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlPropertiesCont);
			return false;
		}

		TrafficMgmtObj tNewObj;
		tNewObj = (TrafficMgmtObj) cbxTrafficMgmt.getSelectedItem();
		// Only a newly chosen action is checked, compared with the name still in cloneObj. Each
		// interface in the action's minimum-bandwidth list is tested in turn, and the first
		// warning ends validation: Yes returns true at once, and No returns false.
		if (tNewObj != null && !tNewObj.getName().equals(TRAFFIC_MGMT_NONE_ENTRY) && !tNewObj.getName().equals(cloneObj.getTrafficMgmt())) {
			TrafficMgmtObj.MinBwObj[] obj1 = tNewObj.getMinBandwidthList();
			String oversubscription = null;
			for (int i = 0; i < obj1.length; i++) {
				oversubscription = ConfigUtils.isOversubscribed(obj1[i].getIfNum(),null, 0, tNewObj.getName(), cloneObj.getTrafficMgmt(), -1, propManager);

				if (oversubscription != null) {
					Object[] args = {oversubscription};
					String msg = java.text.MessageFormat.format(wouldYouLikeToContinueMsg, args);
					int confirm = JOptionPane.showConfirmDialog(this,msg,warningMsg,JOptionPane.YES_NO_OPTION);
					if (confirm == 0) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		if (! getContentState()) {
			UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, GENERIC_DIALOG_TITLE);
			return false;
		}

		return true;
	}

	/**
	 * True when a service-icon entry with this name already exists in the property manager.
	 */
	private boolean entryExist(String name) {
        ServiceIconObj obj = (ServiceIconObj)propManager.getProp("service-icon", name);

		if (obj != null) {
			return true;
		}
		return false;
	}

	/**
	 * Only the SELECTED event acts. It refreshes the new-mode logging default, then recomputes
	 * state and reports the name validity.
	 */
	void cbxFirewallAction_itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				initialLoggingSetting();
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		} catch (Throwable x) {
			x.printStackTrace();
			logger.error(x.getMessage(), x);
		}
	}

	void btnProxyEdit_actionPerformed(ActionEvent e) {
		handleInProxyEdit();
	}

    /**
     * Tags which traffic management combo started an edit: Old is cbxTrafficMgmt, and Forward and
     * Reserve are the forward and reverse combos. refreshAllTrafficMgmtComboBoxs gives only the
     * tagged combo the returned name.
     */
    enum TrafficMgmtComp { Old, Forward, Reserve }

    /**
     * Handles all operations to in proxy edit.
     */
    private void handleInProxyEdit()
    {
        // Opens the property dialog that matches the selected proxy action's subtype, in edit mode
        // with both flags false. A null selection returns at once, and a subtype outside the list
        // leaves propDialog null so nothing opens.
        try {
            ProxyActionObj proxyAction = (ProxyActionObj) this.cbxProxy.getSelectedItem();
            if( proxyAction == null ) return;

            proxyAction.getName();

            CommonPropDialog propDialog = null;
            boolean   cloned   = true;
            Container topLevel = getTopLevelAncestor();

            if( topLevel instanceof Dialog ) {
                if( proxyAction instanceof DnsProxyActionObj ) {
                    propDialog =
                        new DnsProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                      false, false,  
                                                      (DnsProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof FtpProxyActionObj ) {
                    propDialog =
                        new FtpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                      false, false, 
                                                      (FtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpProxyActionObj ) {
                    propDialog =
                        new HttpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                       false, false,
                                                       (HttpProxyActionObj) proxyAction, cloned );
                    
                }
                else if( proxyAction instanceof SmtpProxyActionObj ) {
                    propDialog =
                        new SmtpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                       false, false,
                                                       (SmtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof OutgoingProxyActionObj ) {
                    propDialog =
                        new OutgoingProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                           false, false,
                                                           (OutgoingProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof Pop3ProxyActionObj ) {
                    propDialog =
                        new Pop3ProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                       false, false, 
                                                       (Pop3ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof TftpProxyActionObj ) {
                    propDialog =
                        new TftpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                       false, false, 
                                                       (TftpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof H323ProxyActionObj ) {
                    propDialog =
                        new H323ProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                       false, false,
                                                       (H323ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof SipProxyActionObj ) {
                    propDialog =
                        new SipProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                      false, false, 
                                                      (SipProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpsProxyActionObj ) {
                    propDialog = 
                        new HttpsProxyActionPropDialog( (Dialog) topLevel, 
                                this.propManager, null, false, false, 
                                (HttpsProxyActionObj) proxyAction, cloned );
                }
            }
            else {
                if( proxyAction instanceof DnsProxyActionObj ) {
                    propDialog =
                        new DnsProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                      false, false, 
                                                      (DnsProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof FtpProxyActionObj ) {
                    propDialog =
                        new FtpProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                      false, false, 
                                                      (FtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpProxyActionObj ) {
                    propDialog =
                        new HttpProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                       false, false,
                                                       (HttpProxyActionObj) proxyAction, cloned );
                    
                }
                else if( proxyAction instanceof SmtpProxyActionObj ) {
                    propDialog =
                        new SmtpProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                       false, false,
                                                       (SmtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof OutgoingProxyActionObj ) {
                    propDialog =
                        new OutgoingProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                           false, false,
                                                           (OutgoingProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof Pop3ProxyActionObj ) {
                    propDialog =
                        new Pop3ProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                       false, false,
                                                       (Pop3ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof TftpProxyActionObj ) {
                    propDialog =
                        new TftpProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                       false, false,
                                                       (TftpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof H323ProxyActionObj ) {
                    propDialog =
                        new H323ProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                       false, false,
                                                       (H323ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof SipProxyActionObj ) {
                    propDialog =
                        new SipProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                      false, false, 
                                                      (SipProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpsProxyActionObj ) {
                    propDialog = 
                        new HttpsProxyActionPropDialog( (Frame) topLevel, 
                                this.propManager, null, false, false, 
                                (HttpsProxyActionObj) proxyAction, cloned );
                }
            }

            if( propDialog != null ) {
                propDialog.snapToOffCenter( topLevel );
                propDialog.setVisible(true);

                // When accepted, the proxy list is reloaded for the service with the returned name
                // selected, the buttons follow it, and state is recomputed.
                if( propDialog.getReturnCode() == 0 ) {
                    String newProxyActionName = "";
                    ProxyActionObj obj = (ProxyActionObj) propDialog.getUserObject();
                    if (obj != null){
                        newProxyActionName = obj.getName();
                    }

                    // Reload the proxy action list and select the edited entry.
                    ProxyActionObj[] proxyActionInfo = proxyActionEntries(this.cloneObj.getService());
                    UIUtils.setComboBoxEntries(this.cbxProxy, proxyActionInfo, newProxyActionName);
                    UIUtils.setEnabledEditButton( this.cbxProxy, this.btnProxyEdit );
                    UIUtils.setEnabledEditButton( this.cbxProxy, this.btnProxyClone );
                    guiComponentsState();
                    fireContentStatus(getContentState()); 
                }
            }
        }
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
            CommonUtils.showErrorDialog( getTopLevelAncestor(), ex );
        }
    }

    /**
     * Uses the same subtype dispatch as handleInProxyEdit, but with both flags true, so the dialog
     * starts from a copy of the selection.
     */
    void btnProxyClone_actionPerformed(ActionEvent e) {
        // Handles all operations to in proxy clone.
        try {
            CommonPropDialog propDialog = null;
            boolean   cloned   = true;
            
            ProxyActionObj proxyAction = (ProxyActionObj) this.cbxProxy.getSelectedItem();

            if( proxyAction == null ) return;

            Container topLevel = getTopLevelAncestor();

            if( topLevel instanceof Dialog ) {
                if( proxyAction instanceof DnsProxyActionObj ) {
                    propDialog = 
                        new DnsProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (DnsProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof FtpProxyActionObj ) {
                    propDialog = 
                        new FtpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (FtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpProxyActionObj ) {
                    propDialog = 
                        new HttpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (HttpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof SmtpProxyActionObj ) {
                    propDialog = 
                        new SmtpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (SmtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof OutgoingProxyActionObj ) {
                    propDialog =
                        new OutgoingProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                           true, true,
                                                           (OutgoingProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof Pop3ProxyActionObj ) {
                    propDialog =
                        new Pop3ProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                       true, true,
                                                       (Pop3ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof TftpProxyActionObj ) {
                    propDialog =
                        new TftpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                       true, true,
                                                       (TftpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof H323ProxyActionObj ) {
                    propDialog =
                        new H323ProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                       true, true,
                                                       (H323ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof SipProxyActionObj ) {
                    propDialog =
                        new SipProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (SipProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpsProxyActionObj ) {
                    propDialog =
                        new HttpsProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (HttpsProxyActionObj) proxyAction, cloned );
                }
            }
            else {
                if( proxyAction instanceof DnsProxyActionObj ) {
                    propDialog = 
                        new DnsProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (DnsProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof FtpProxyActionObj ) {
                    propDialog = 
                        new FtpProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (FtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpProxyActionObj ) {
                    propDialog = 
                        new HttpProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (HttpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof SmtpProxyActionObj ) {
                    propDialog = 
                        new SmtpProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (SmtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof OutgoingProxyActionObj ) {
                    propDialog =
                        new OutgoingProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                           true, true,
                                                           (OutgoingProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof Pop3ProxyActionObj ) {
                    propDialog =
                        new Pop3ProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                       true, true,
                                                       (Pop3ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof TftpProxyActionObj ) {
                    propDialog =
                        new TftpProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                       true, true,
                                                       (TftpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof H323ProxyActionObj ) {
                    propDialog =
                        new H323ProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                       true, true,
                                                       (H323ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof SipProxyActionObj ) {
                    propDialog =
                        new SipProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (SipProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpsProxyActionObj ) {
                    propDialog =
                        new HttpsProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (HttpsProxyActionObj) proxyAction, cloned );
                }
            }

            if( propDialog != null ) {
                propDialog.snapToOffCenter( topLevel );
                propDialog.setVisible(true);

                if( propDialog.getReturnCode() == 0 ) {
                    String newProxyActionName = "";
                    ProxyActionObj obj = (ProxyActionObj) propDialog.getUserObject();
                    if (obj != null){
                        newProxyActionName = obj.getName();
                    }

                    // Reload the proxy action list and select the new entry.
                    ProxyActionObj[] proxyActionInfo = proxyActionEntries(this.cloneObj.getService());
                    UIUtils.setComboBoxEntries(this.cbxProxy, proxyActionInfo, newProxyActionName);
                    UIUtils.setEnabledEditButton( this.cbxProxy, this.btnProxyEdit );
                    UIUtils.setEnabledEditButton( this.cbxProxy, this.btnProxyClone );
                    guiComponentsState();
                    fireContentStatus(getContentState()); 
                }
            }
        }
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
            CommonUtils.showErrorDialog( getTopLevelAncestor(), ex );
        }
        
    }

    /**
     * Only the SELECTED event acts. The edit and clone buttons follow the new selection, and the
     * combo foreground is refreshed.
     */
    void cbxProxy_itemStateChanged(ItemEvent e) {
        // Handles all operations to in proxy combo box.
        try {
            if( e.getStateChange() == ItemEvent.SELECTED ) {
                JComboBox cbx = (JComboBox) e.getSource();
                UIUtils.setEnabledEditButton( cbx, this.btnProxyEdit );
                UIUtils.setEnabledEditButton( cbx, this.btnProxyClone );
                UIUtils.setComboBoxForeground(cbx);
            }
        }
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
        }
        
    }

    /**
     * Only the SELECTED event acts. It updates the edit button passed in by the calling combo's
     * listener.
     */
    void cbxTrafficMgmt_itemStateChanged( ItemEvent e, JButton btnTrafficMgmtEdit )
    {
        // Handles all operations to traffic mgmt combo box.
        try {
            if( e.getStateChange() == ItemEvent.SELECTED ) {
                JComboBox cbx = (JComboBox) e.getSource();
                setEnabledTrafficMgmtEditButton( cbx, btnTrafficMgmtEdit );
                UIUtils.setComboBoxForeground(cbx);
            }
        }
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
        }
        
    }

    /**
     * Edits the selected traffic management action. The no-action entry returns at once, and so
     * does a null result from useNewStyleTMAction; for that same null, refreshTrafficMgmtComponent
     * shows the configure prompt. When the edit is accepted, all three combos are refreshed and
     * the tagged one selects the returned name.
     */
    void btnTrafficMgmtEdit_actionPerformed( ActionEvent e, JComboBox cbxTrafficMgmt,
                                             TrafficMgmtComp tmComp )
    {
        // Handles all operations to traffic mgmt edit.
        try {
            TrafficMgmtObj obj = (TrafficMgmtObj) cbxTrafficMgmt.getSelectedItem();
            Assert.isTrue( obj != null );

            String name = obj.getName();
            if( name == null || name.equals("[None]") ||
                name.equals(this.TRAFFIC_MGMT_NONE_ENTRY) ) {
                return;
            }

            Boolean newVersion = TrafficMgmtObj.useNewStyleTMAction( this.propManager );
            if( newVersion == null ) return;

            CommonPropDialog propDialog = null;
            boolean  cloned = true;
            Container topLevel = getTopLevelAncestor();

            if( topLevel instanceof Dialog ) {
                propDialog =
                    new TrafficMgmtPropDialog( (Dialog) topLevel, this.propManager, null, 
                                               false, false, obj, cloned, newVersion );
            }
            else {
                propDialog =
                    new TrafficMgmtPropDialog( (Frame) topLevel, this.propManager, null, 
                                               false, false, obj, cloned, newVersion );
            }

            if( propDialog != null ) {
                propDialog.snapToOffCenter( topLevel );
                propDialog.setVisible(true);

                if( propDialog.getReturnCode() == 0 ) {
                    String newName = "";
                    TrafficMgmtObj user = (TrafficMgmtObj) propDialog.getUserObject();
                    if (user != null){
                        newName = user.getName();
                    }

                    // Refresh all Traffic Mgmt combo boxes when that list has been reloaded.
                    this.refreshAllTrafficMgmtComboBoxs( tmComp, newName );

                    guiComponentsState();
                    fireContentStatus(getContentState()); 
                }
            }
        }
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
            CommonUtils.showErrorDialog( getTopLevelAncestor(), ex );
        }
        
    }

    /**
     * Opens the traffic management dialog for a new action. With the no-action entry selected it
     * starts blank (copyFrom false, obj null); otherwise it starts from a copy of the selection. A
     * null result from useNewStyleTMAction returns without a dialog.
     */
    void btnTrafficMgmtNewOrClone_actionPerformed( ActionEvent e, JComboBox cbxTrafficMgmt,
                                                   TrafficMgmtComp tmComp )
    {
        // Handles all operations to traffic mgmt new / clone.
        try {
            CommonPropDialog propDialog = null;
            boolean  cloned = true;
            boolean  copyFrom = true;

            TrafficMgmtObj obj = (TrafficMgmtObj) cbxTrafficMgmt.getSelectedItem();
            if( obj == null ) return;

            Boolean newVersion = TrafficMgmtObj.useNewStyleTMAction( this.propManager );
            if( newVersion == null ) return;

            Container topLevel = getTopLevelAncestor();

            if( topLevel instanceof Dialog ) {
                String name = obj.getName();
                // Nothing to copy from: open an empty dialog for a new entry.
                if( name == null || name.equals("[None]") ||
                    name.equals(this.TRAFFIC_MGMT_NONE_ENTRY) ) {
                    copyFrom = false;
                    obj    = null;
                }

                propDialog =
                    new TrafficMgmtPropDialog( (Dialog) topLevel, this.propManager, null, 
                                               true, copyFrom, obj, cloned, newVersion );
            }
            else {
                String name = obj.getName();
                if( name == null || name.equals("[None]") ||
                    name.equals(this.TRAFFIC_MGMT_NONE_ENTRY) ) {
                    copyFrom = false;
                    obj    = null;
                }

                propDialog =
                    new TrafficMgmtPropDialog( (Frame) topLevel, this.propManager, null,
                                               true, copyFrom, obj, cloned, newVersion );
            }

            if( propDialog != null ) {
                propDialog.snapToOffCenter( topLevel );
                propDialog.setVisible(true);

                if( propDialog.getReturnCode() == 0 ) {
                    String newName = "";
                    TrafficMgmtObj user = (TrafficMgmtObj) propDialog.getUserObject();
                    if (user != null){
                        newName = user.getName();
                    }

                    // Refresh all Traffic Mgmt combo boxs when that list has been reloaded.
                    this.refreshAllTrafficMgmtComboBoxs( tmComp, newName );

                    guiComponentsState();
                    fireContentStatus(getContentState()); 
                }
            }
        }
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
            CommonUtils.showErrorDialog( getTopLevelAncestor(), ex );
        }
        
    }

    /**
     * Only a null or empty name stops the edit; this class adds no synthetic entry to the schedule
     * combo. When accepted, the schedule list is reloaded with the returned name selected.
     */
    void btnScheduleEdit_actionPerformed(ActionEvent e) {
        // Handles all operations to schedule edit.
        try {
            ScheduleObj obj = (ScheduleObj) this.cbxSchedule.getSelectedItem();
            Assert.isTrue( obj != null );

            String name = obj.getName();
            if( name == null || name.equals("") ) return;

            CommonPropDialog propDialog = null;
            boolean  cloned   = true;
            Container topLevel = getTopLevelAncestor();

            if( topLevel instanceof Dialog ) {
                propDialog = 
                    new SchedulePropDialog( (Dialog) topLevel, this.propManager, null, 
                                            false, false, obj, cloned );
            }
            else {
                propDialog = 
                    new SchedulePropDialog( (Frame) topLevel, this.propManager, null, 
                                            false, false, obj, cloned );
            }

            if( propDialog != null ) {
                propDialog.snapToOffCenter( topLevel );
                propDialog.setVisible(true);

                if( propDialog.getReturnCode() == 0 ) {
                    String newScheduleName = "";
                    ScheduleObj sched = (ScheduleObj) propDialog.getUserObject();
                    if (sched != null){
                        newScheduleName = sched.getName();
                    }

                    // Reload the schedule list and select the edited entry.
                    UIUtils.setComboBoxEntries(this.cbxSchedule, scheduleEntries(), newScheduleName);
                    UIUtils.setEnabledEditButton( this.cbxSchedule, this.btnScheduleEdit );
                }
            }
        }
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
            CommonUtils.showErrorDialog( getTopLevelAncestor(), ex );
        }
        
    }

    

    /**
     * Opens the schedule dialog for a new schedule. A selection named [None] starts blank; any
     * other selection starts from a copy. A null selection returns at once.
     */
    void btnScheduleNewOrClone_actionPerformed(ActionEvent e) {
        try {
            boolean newSchedule = true;
            boolean clone = true;
            boolean cloneNewSchedule = false;
            boolean editable = true;
            ScheduleObj schedule = (ScheduleObj)cbxSchedule.getSelectedItem();
            if (schedule == null)
                return;
            
            Container parent = this.getTopLevelAncestor();
            CommonPropDialog dialog = null;
            if (parent instanceof Dialog) {
                String name = schedule.getName();
                if (name != null && !name.equals("[None]"))
                    dialog = new SchedulePropDialog((Dialog)parent, propManager, null, newSchedule, clone,
                                                    schedule, editable);
                else 
                    dialog = new SchedulePropDialog((Dialog)parent, propManager, null, newSchedule, cloneNewSchedule,
                                                    null, editable);
            } else {
                String name = schedule.getName();
                if (name != null && !name.equals("[None]"))
                    dialog = new SchedulePropDialog((Frame)parent, propManager, null, newSchedule, clone,
                                                    schedule, editable);
                else 
                    dialog = new SchedulePropDialog((Frame)parent, propManager, null, newSchedule, cloneNewSchedule,
                                                    null, editable);
            }

            if (dialog != null) {
                dialog.snapToOffCenter(parent);
                dialog.setVisible(true);
                if (dialog.getReturnCode() != 0) 
                    return;

                String scheduleName = "";
                ScheduleObj newScheduleObj = (ScheduleObj)dialog.getUserObject();
                if (newScheduleObj != null) {
                    scheduleName = newScheduleObj.getName();
                }
                
                UIUtils.setComboBoxEntries(cbxSchedule, scheduleEntries(), scheduleName);
                UIUtils.setEnabledEditButton(cbxSchedule, btnScheduleEdit);
                guiComponentsState();	// update gui state
                fireContentStatus(this.getContentState());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    
    /**
     * Only the SELECTED event acts. The schedule edit button follows the selection, and the
     * foreground is refreshed.
     */
    void cbxSchedule_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                JComboBox srcCbx = (JComboBox)e.getSource();
                UIUtils.setEnabledEditButton(srcCbx, btnScheduleEdit);
                UIUtils.setComboBoxForeground(srcCbx);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    
    /**
     * Edits the logging settings directly on cloneObj, not through syncValues, so they reach the
     * caller's wrapper when ok() copies the clone. The dialog title is Allowed Packets for the
     * allowed label and Denied Packets for either denied label.
     */
    void btnLogging_actionPerformed(ActionEvent e) {
        try {
            Container parent = this.getTopLevelAncestor();
            CommonPropDialog dialog = null;
            boolean editable = true;

            String firewallAction = (String)cbxFirewallAction.getSelectedItem();
            if (firewallAction == null) return;
            
           
            String title = "Allowed Packets";
            if (!firewallAction.equals(FIREWALL_ACTION_ALLOWED_LABEL)) {
                title = "Denied Packets";
            }	                		
            
            LogNotificationObj log = new LogNotificationObj();
            log.setTitle(title);
            log.setLogEnabled(cloneObj.isLogEnabled());
            log.setSnmpTrapEnabled(cloneObj.isSnmpTrapEnabled());
            log.setNotificationEnabled(cloneObj.isNotificationEnabled());
            log.setLaunchInterval(cloneObj.getLaunchInterval());
            log.setRepeatCount(cloneObj.getRepeatCount());
            // The stored notification type is passed to the dialog only while notifications are
            // on.
            if (cloneObj.isNotificationEnabled()) {
                log.setNotificationType(cloneObj.getNotificationType());
            }

            ArrayList oneLogObjList = new ArrayList();
            oneLogObjList.add(log);

            if (parent instanceof Dialog) {
                dialog = new LogNotificationDialog((Dialog)parent, propManager,
                                                   oneLogObjList, editable);
            } else {
                dialog = new LogNotificationDialog((Frame)parent, propManager,
                                                    oneLogObjList, editable);
            }
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
            
            if (dialog.getReturnCode() != 0)
                return;
            
            // Only the first returned entry is read, since one entry was sent.
            ArrayList returnLogObjList = (ArrayList)dialog.getUserObject();
            if (returnLogObjList != null && returnLogObjList.size() > 0) {
                LogNotificationObj returnLog = (LogNotificationObj)returnLogObjList.get(0);
                cloneObj.setLogEnabled(returnLog.isLogEnabled());
                cloneObj.setSnmpTrapEnabled(returnLog.isSnmpTrapEnabled());
                cloneObj.setNotificationEnabled(returnLog.isNotificationEnabled());
                cloneObj.setNotificationType(returnLog.getNotificationType());
                cloneObj.setLaunchInterval(returnLog.getLaunchInterval());
                cloneObj.setRepeatCount(returnLog.getRepeatCount());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    
    /**
     * Replaces cloneObj's tag list with the tags picked in the dialog and re-renders the HTML
     * view. A null tag list leaves the tags unchanged.
     */
    private void btnPolicyTags_actionPerformed(ActionEvent e) {
        try {
            Container parent = this.getTopLevelAncestor();
            SelectPolicyTagDialog dlg=null;
            if (parent instanceof Dialog) {
                dlg = new SelectPolicyTagDialog( (Dialog)parent, propManager, cloneObj.getPolicyTagList());
            } 
            else{
                dlg = new SelectPolicyTagDialog((Frame)parent, propManager, cloneObj.getPolicyTagList());
            }
            dlg.snapToCenter(this);
            dlg.setVisible(true);

            PolicyTagObj[] selectedTags = dlg.getTagList();
            if (selectedTags != null){
                cloneObj.clearPolicyTagList();
                for (PolicyTagObj tag : selectedTags){
                    cloneObj.addPolicyTag(tag.getName());
                }
                txtPolicyTags.setText((PolicyTagListUI.getPolicyTagListUI(propManager, cloneObj)).toHtmlString());
                txtPolicyTags.setCaretPosition(0);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this, ex);
        }
    }

        
   		
    /**
     * Toggling Enable recomputes state, which cascades to nearly every control, and reports the
     * name validity.
     */
    void ckbEnableService_itemStateChanged(ItemEvent e) {
        try {
            guiComponentsState();
            fireContentStatus(this.getContentState());
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Only the SELECTED event recomputes state, which turns the ICMP button on for Specify
     * setting.
     */
    void cbxICMP_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
            }           
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    
    void ckbAllUsers_itemStateChanged(ItemEvent e) {
        try {
            guiComponentsState();
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

        
    /**
     * Opens the users dialog with the group's name and auth server and the clone's user list; the
     * dialog's return code is not read here.
     */
    void btnUsers_actionPerformed(ActionEvent e) {
        try {
            CommonPropDialog dialog = null;
            Container parent = this.getTopLevelAncestor();
            boolean editable = true;
            if (parent instanceof Dialog) {
                dialog = new MuvpnUsersDialog((Dialog)parent, propManager, groupMuvpnInfoObj.getName(), 
                                              groupMuvpnInfoObj.getAuthServer(), clonedPolWrapperObj.getMuvpnUsers(), 
                                              editable);
            } else {
                dialog = new MuvpnUsersDialog((Frame)parent, propManager, groupMuvpnInfoObj.getName(), 
                                              groupMuvpnInfoObj.getAuthServer(), clonedPolWrapperObj.getMuvpnUsers(), 
                                              editable);
            }
            dialog.snapToOffCenter(parent);
            dialog.setVisible(true);
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    /**
     * Edits a clone of the group info. An accepted edit is written to the property manager at
     * once, not deferred to ok(). The pane then adopts the clone as its group, rebuilds the group
     * caches and asks the UI to reload policies.
     */
    void btnGroupEdit_actionPerformed(ActionEvent e) {
        try {
            CommonPropDialog dialog = null;
            boolean editable = true;
            Container parent = this.getTopLevelAncestor();

            String origAuthServer = groupMuvpnInfoObj.getAuthServer();
            GroupMuvpnInfoObj groupMuvpnInfoObjClone 
                = (GroupMuvpnInfoObj)groupMuvpnInfoObj.clone();

            if (parent instanceof Dialog) {
                dialog = new MuvpnXauthGrpPropDialog((Dialog)parent, propManager, genAddressPools(),
                                                     groupMuvpnInfoObjClone, editable);
            } else {
                dialog = new MuvpnXauthGrpPropDialog((Frame)parent, propManager, genAddressPools(),
                                                     groupMuvpnInfoObjClone, editable);
            }
            dialog.snapToCenter(parent);
            dialog.setVisible(true);

            if (dialog.getReturnCode() != 0) 
                return;

            // Apply the edited group settings
            handleGroupPropertyChanges(groupMuvpnInfoObjClone, origAuthServer);

            // Update the groupMuvpnInfoObj and populate temp caches
            groupMuvpnInfoObj = groupMuvpnInfoObjClone;
            groupMuvpnInfoObj.populateTmpCaches(propManager);

            // Ask the UI to reload the policies
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    /**
     * Handle any changes made to the group fields in the properties
     * dialog that need to be reflected throughout the remainder of
     * the application.
     *
     * @param 	groupInfoObjNew 	The new object containing settings
     * @param 	origAuthServer 		The name of the original authentication server
     **/
    private void handleGroupPropertyChanges(GroupMuvpnInfoObj groupInfoObjNew, String origAuthServer) {
        // The asserts require a group and a non-empty original auth server; an empty auth server
        // fails here.
        Assert.isTrue(groupInfoObjNew != null);
        Assert.isTrue(origAuthServer != null);
        Assert.isTrue(!origAuthServer.equals(""));

        // Persist the new group settings
        propManager.putProp(groupInfoObjNew);

        // Handle any necessary tasks associated with possible authentication server change
        if (!groupInfoObjNew.getAuthServer().equals(origAuthServer))
            UsrsGrpsUtils.handleMuvpnGrpAuthServerChange(propManager, groupInfoObjNew, origAuthServer);

        // Refresh the various caches
        groupInfoObjNew.syncTmpCaches(propManager);
        
        // Refresh the polWrapperObj and clonedPolWrapperObj
        PolicyObjUI polObjUI = null;        
        // The current policy is found again by cloneObj's name among the group's policies. The
        // name is the loaded one or the new-mode suggestion, because syncValues has not run yet.
        String cloneObjName = cloneObj.getName();
        PolicyObjUI[] polObjUIs = PolicyObjUI.getMuvpnPolicies(propManager, groupInfoObjNew.getName());
        for (int i = 0; i < polObjUIs.length; ++i)
            if (polObjUIs[i].getPolicyObj().getName().equals(cloneObjName)) {
                polObjUI = polObjUIs[i];
            }
        if (polObjUI == null) {
            logger.warn("Could not locate the current policy: " + cloneObjName);
        }
        else{
            // The refreshed policy is copied into the caller's wrapper and cloned again. The user
            // list held before the group change is carried over to the new clone.
            polObjUI.copyContentTo(polWrapperObj);
            ArrayList users = clonedPolWrapperObj.getMuvpnUsers();
            clonedPolWrapperObj = (PolicyObjUI)polObjUI.clone();
            cloneObj = clonedPolWrapperObj.getPolicyObj();
            // The loop runs backwards, so removing an index never shifts entries not yet visited.
            // Authenticated users whose auth server differs from the group's new one are dropped.
            for (int i = users.size()-1; i>=0; --i){
                WFSAddr userAddr = (WFSAddr) users.get(i);
                if (userAddr instanceof WFSAddrAuthUsrObj){
                    if (! ((WFSAddrAuthUsrObj)userAddr).getAuthServer().equals(groupInfoObjNew.getAuthServer())){
                        users.remove(i);
                    }
                }
            }
            clonedPolWrapperObj.setMuvpnUsers(users);
        }
    }

    
    /**
     * First asks for the compatibility version. Only an accepted choice leads to the traffic
     * management dialog, and only if useNewStyleTMAction then returns a value. Panel visibility is
     * refreshed whatever that dialog returns. When accepted, the combos are refreshed and the
     * forward combo or the single combo, depending on the style, selects the returned name.
     */
    void btnConfigureTrafficManagement_actionPerformed(ActionEvent e){
        try {
            CommonPropDialog dialog = null;
            boolean editable = true;
            Container parent = this.getTopLevelAncestor();
            Boolean isNewStyleTMAction = null;
            if (parent instanceof Dialog) {
                dialog = new CompatibilityVersionDialog((Dialog)parent, propManager, editable);
            } else {
                dialog = new CompatibilityVersionDialog((Frame)parent, propManager, editable);
            }
            dialog.snapToCenter(parent);
            dialog.setVisible(true);

            if (dialog.getReturnCode() == 0)
                isNewStyleTMAction = TrafficMgmtObj.useNewStyleTMAction(propManager);

            if (isNewStyleTMAction == null) return;
            
            if (parent instanceof Dialog) {
                dialog = new TrafficMgmtPropDialog((Dialog)parent,  propManager,
                                                   null, editable, 
                                                   isNewStyleTMAction.booleanValue());
            } else {
                dialog = new TrafficMgmtPropDialog((Frame)parent, propManager,
                                                   null, editable,
                                                   isNewStyleTMAction.booleanValue());
            }            

            if (dialog != null) {
                dialog.snapToOffCenter(parent);
                dialog.setVisible(true);
                refreshTrafficMgmtComponent();
                
                if (dialog.getReturnCode() != 0)
                    return;

                String trafficMgmtName = "";
                TrafficMgmtObj trafficMgmtObj = (TrafficMgmtObj)dialog.getUserObject();

                if (trafficMgmtObj != null) 
                    trafficMgmtName = trafficMgmtObj.getName();

                if (isNewStyleTMAction){
                    refreshAllTrafficMgmtComboBoxs(TrafficMgmtComp.Forward, trafficMgmtName);
                }else{
                    refreshAllTrafficMgmtComboBoxs(TrafficMgmtComp.Old, trafficMgmtName);
                }
                guiComponentsState();   // update gui state
                fireContentStatus(this.getContentState());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }            
    }

        
    /**
     * Builds one AddressPoolInfo per Mobile VPN group from its address pool list. One more entry
     * is added for PPTP, named by the RAS user group, when PPTP is configured and the
     * PPTP-Users_pool address group exists.
     */
    private ArrayList genAddressPools() {
        ArrayList pools = new ArrayList();

        GroupMuvpnInfoObj[] groupInfoObjs 
            = (GroupMuvpnInfoObj[])propManager.getPropList(
                "group-muvpn-info"
            );	

        cloneObj.getMuvpnGroupName();
        for (int i = 0; i < groupInfoObjs.length; ++i) {
            GroupMuvpnInfoObj groupObj = groupInfoObjs[i];
            pools.add(new AddressPoolInfo(
                groupObj.getName(), 
                groupObj.getAddressPoolList()
            ));	                		
        }
        
        //Get PPTP address pool information
        SystemParamsObj systemParamsObj 
            = (SystemParamsObj)propManager.getProp(
            		"system-parameters", ""
            );
        if (systemParamsObj != null) {
            PPTPobj pptpObj = systemParamsObj.getPPTPobj();
            if (pptpObj != null) {
                AddressGroupObj addressGroupObj 
                    = (AddressGroupObj)propManager.getProp(
                        "address-group",
                        "PPTP-Users_pool"
                    );
                if (addressGroupObj != null)
                    pools.add(new AddressPoolInfo(
                        pptpObj.getRasUserGrp(),
                        addressGroupObj.getAddrStrMembers()
                    ));
            }
        }
        return pools;
    }

 
    /**
     * Returns the proxy actions whose type equals the service's proxy type; non-proxy services get
     * an empty array. Predefined incoming SMTP actions, and predefined outgoing or client actions
     * of other types, are inserted at index 0, so among several the last one found ends up first.
     * Example: predefined A then predefined B gives [B, A, others]. A failure is logged, and
     * whatever was collected so far is returned.
     */
    private ProxyActionObj[] proxyActionEntries(String serviceName) {
        ArrayList entries = new ArrayList();
        ServiceObj serviceObj = (ServiceObj)propManager.getProp("service", serviceName);

        if (!serviceObj.isProxyService()) 
            return (ProxyActionObj[])entries.toArray(new ProxyActionObj[0]);
        try {
            ProxyActionObj[] proxyObjs = (ProxyActionObj[])propManager.getPropList("proxy-action");

            String type = serviceObj.getProxyType();
            if (type == null)
                type = "";

            for (int i = 0; i < proxyObjs.length; ++i) {
                if (type.equals(proxyObjs[i].getType())) {
                    String typeAttr = proxyObjs[i].getTypeAttribute();
                    if (type.equals("SMTP")) {
                        if (typeAttr != null && proxyObjs[i].isPredefined() && 
                            typeAttr.equalsIgnoreCase("incoming")) 
                            entries.add(0, proxyObjs[i]);
                        else 
                            entries.add(proxyObjs[i]);
                     } else {
                         if (typeAttr != null && proxyObjs[i].isPredefined() && 
                             (typeAttr.equalsIgnoreCase("outgoing") || typeAttr.equalsIgnoreCase("client")))
                             entries.add(0, proxyObjs[i]);
                         else 
                             entries.add(proxyObjs[i]);
                     }
                }
            }
       } catch (Throwable ex) {
           ex.printStackTrace();
           logger.error(ex.getMessage(), ex);
       }
       return (ProxyActionObj[])entries.toArray(new ProxyActionObj[0]);
    }

    /**
     * Copies every application control action from the property manager into a fresh array, in the
     * manager's order.
     */
    private AppActionObj[] appActionEntries() {
        ArrayList entries = new ArrayList();
        AppActionObj[] appObjs = (AppActionObj[])propManager.getPropList("app-action");
        for (AppActionObj appObj : appObjs)
            entries.add(appObj);
        return (AppActionObj[])entries.toArray(new AppActionObj[0]);
    }

        
   
   /**
    * Always starts with a synthetic no-action entry named by TRAFFIC_MGMT_NONE_ENTRY, followed by
    * every stored action. If the lookup throws, only the synthetic entry is returned.
    */
   private TrafficMgmtObj[] trafficMgmtEntries(){
        ArrayList entries = new ArrayList();
        try{
            entries.add(new TrafficMgmtObj(TRAFFIC_MGMT_NONE_ENTRY, "", true));
            TrafficMgmtObj[] trafficMObjs = (TrafficMgmtObj[])propManager.getPropList("traffic-mgmt");
            for (int i = 0; i < trafficMObjs.length; ++i)
                entries.add(trafficMObjs[i]);
        } catch (Throwable ex) {
           ex.printStackTrace();
           logger.error(ex.getMessage(), ex);
       }
       return (TrafficMgmtObj[])entries.toArray(new TrafficMgmtObj[0]);                    
    }

        
    /**
     * Copies every stored schedule into a fresh array. A failure is logged, and whatever was
     * collected is returned.
     */
    private ScheduleObj[] scheduleEntries() {
        ArrayList entries = new ArrayList();
        try {
            ScheduleObj[] scheduleObjs 
                = (ScheduleObj[])propManager.getPropList("schedule");
            for (int i = 0; i < scheduleObjs.length; ++i)
                entries.add(scheduleObjs[i]);
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
        return (ScheduleObj[])entries.toArray(new ScheduleObj[0]);
    }

    /**
     * Maps Allow, Block and Reject to their labels. Any other code gives an empty string, which
     * matches no combo item.
     */
    public String toFirewallActionLabel(String fireWallAction) {	
        String retFirewallActionLable = "";
        if (fireWallAction.equals("Allow"))
            retFirewallActionLable = FIREWALL_ACTION_ALLOWED_LABEL;
        else if (fireWallAction.equals("Block"))
            retFirewallActionLable = FIREWALL_ACTION_BLOCKED_LABEL;
        else if (fireWallAction.equals("Reject"))
            retFirewallActionLable = FIREWALL_ACTION_REJECTED_LABEL;
        return retFirewallActionLable;
    }

    /**
     * Reverse of toFirewallActionLabel by exact text match; an unknown label gives an empty code.
     */
    public String fromFirewallActionLabel(String fireWallActionLabel) {
        String actionStr = "";
        if (fireWallActionLabel.equals(FIREWALL_ACTION_ALLOWED_LABEL))
            actionStr = "Allow";
        else if (fireWallActionLabel.equals(FIREWALL_ACTION_BLOCKED_LABEL))
            actionStr = "Block";
        else if (fireWallActionLabel.equals(FIREWALL_ACTION_REJECTED_LABEL))
            actionStr = "Reject";
        return actionStr;
    }

    
    /**
     * False for a null name or an unknown service; otherwise the service's predefined flag.
     */
    public boolean isPredefinedService(String serviceName){
        if(serviceName == null) return false;
        ServiceObj rServObj = (ServiceObj) propManager.getProp("service", serviceName);
        if(rServObj == null) return false;
        else return rServObj.isPredefined();
    }

  /**
   * Hands cacheIcmpObj to the ICMP dialog; the return code is not read. syncValues saves the
   * cached object whenever Specify setting is selected.
   */
  void btnICMP_actionPerformed(ActionEvent e) {
    try {
      final CommonPropDialog propDialog;
      boolean primaryConfiguration = true;
      Object userObject = null;
      Container parent = getTopLevelAncestor();

      if (parent instanceof Dialog) {
        propDialog = new IcmpErrorHandlingPropDialog(
          (Dialog)parent, propManager, cacheIcmpObj, primaryConfiguration
        );
      } else {
        propDialog = new IcmpErrorHandlingPropDialog(
          (Frame)parent, propManager, cacheIcmpObj, primaryConfiguration
        );
      }

      propDialog.snapToOffCenter(parent);
      propDialog.setVisible(true);

    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
    }
  }

  void ckbIdleTimeout_actionPerformed(ActionEvent e) {
  }

  /**
   * Recomputes state so the spinner and the seconds label show or hide with the checkbox.
   */
  void ckbIdleTimeout_itemStateChanged(ItemEvent e) {
    try {
      guiComponentsState();
    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

   /**
    * Enables the button only for a selection whose trimmed text is non-empty and is neither [None]
    * nor the no-action label. The application control handlers also use it for their combo.
    */
   private void setEnabledTrafficMgmtEditButton(JComboBox cbx, JButton btn) {
    if (cbx.getSelectedItem() == null) {
      btn.setEnabled(false);
    } else {
      String name = cbx.getSelectedItem().toString().trim();

      if ((name.length() > 0) && !name.equals("[None]") && !name.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
        btn.setEnabled(true);
      } else {
        btn.setEnabled(false);
      }
    }
  }

  /**
   * In new mode only, logging starts off for Allowed and on for either denied label. Edit mode
   * keeps the stored flag.
   */
  private void initialLoggingSetting() {
    if (!newMode) {
      return;
    }

    if (((String) cbxFirewallAction.getSelectedItem()).equals(FIREWALL_ACTION_ALLOWED_LABEL)) {
      cloneObj.setLogEnabled(false);
    } else {
      cloneObj.setLogEnabled(true);
    }
  }

  /**
   * useNewStyleTMAction chooses the panel. Null shows the configure prompt, true shows the
   * forward/reverse panel, and false shows the single combo. The visible combos are reloaded and
   * keep their current selection.
   */
  private void refreshTrafficMgmtComponent() {
    Boolean isTrafficMgmt = TrafficMgmtObj.useNewStyleTMAction(propManager);

    if (isTrafficMgmt == null) {
      pnlTrafficMgmt.setVisible(true);
      pnlTrafficMgmtOld.setVisible(false);
      pnlTrafficMgmtNew.setVisible(false);
    } else if (isTrafficMgmt) {
      pnlTrafficMgmt.setVisible(false);
      pnlTrafficMgmtOld.setVisible(false);
      pnlTrafficMgmtNew.setVisible(true);

      setTrafficMgmtComboBox(
        cbxTrafficMgmtForward, trafficMgmtEntries(), "", false
      );
      setTrafficMgmtComboBox(
        cbxTrafficMgmtReverse, trafficMgmtEntries(), "", false
      );
    } else {
      pnlTrafficMgmt.setVisible(false);
      pnlTrafficMgmtOld.setVisible(true);
      pnlTrafficMgmtNew.setVisible(false);

      setTrafficMgmtComboBox(
        cbxTrafficMgmt, trafficMgmtEntries(), "", false
      );
    }
  }

  // Refreshes all three traffic management combo boxes; only the one named by comp keeps selName.
  private void refreshAllTrafficMgmtComboBoxs(TrafficMgmtComp comp, String selName) {
    //
    // update combobox 1 (cbxTrafficMgmt)
    //
    if (comp == TrafficMgmtComp.Old) {
      // Only the combo matching comp is forced to selName; the other two reload their entries but
      // keep their current selection. Example: an edit from the forward combo returning TM-A
      // selects TM-A there, while the single and reverse combos keep what they showed.
      setTrafficMgmtComboBox(
        cbxTrafficMgmt, trafficMgmtEntries(), selName, true
      );
    } else {
      setTrafficMgmtComboBox(
        cbxTrafficMgmt, trafficMgmtEntries(), selName, false
      );
    }

    setEnabledTrafficMgmtEditButton(cbxTrafficMgmt, btnTrafficMgmtEdit);

    //
    // update combobox 2 (cbxTrafficMgmtForward)
    //
    if (comp == TrafficMgmtComp.Forward) {
      setTrafficMgmtComboBox(
        cbxTrafficMgmtForward, trafficMgmtEntries(), selName, true
      );
    } else {
      setTrafficMgmtComboBox(
        cbxTrafficMgmtForward, trafficMgmtEntries(), selName, false
      );
    }

    setEnabledTrafficMgmtEditButton(
      cbxTrafficMgmtForward, btnTrafficMgmtForwardEdit
    );


    //
    // update combobox 3 (cbxTrafficMgmtReverse)
    //
    if (comp == TrafficMgmtComp.Reserve) {
      setTrafficMgmtComboBox(
        cbxTrafficMgmtReverse, trafficMgmtEntries(), selName, true
      );
    } else{
      setTrafficMgmtComboBox(
        cbxTrafficMgmtReverse, trafficMgmtEntries(), selName, false
      );
    }

    setEnabledTrafficMgmtEditButton(
      cbxTrafficMgmtReverse, btnTrafficMgmtReverseEdit
    );
  }

  /**
   * A null or empty name means the no-action entry. With status false, the combo's current
   * selection, when there is one, wins over selectName. The entries are reloaded from the property
   * manager on every call.
   */
  private void setTrafficMgmtComboBox(JComboBox cbx, TrafficMgmtObj[] trafficMgmts, String selectName, boolean status) {
    if ( (selectName == null) || (selectName.equals("")) ) {
      selectName = TRAFFIC_MGMT_NONE_ENTRY;
    }

    if (!status) {
      TrafficMgmtObj obj = (TrafficMgmtObj)cbx.getSelectedItem();

      if (obj != null) {
        selectName = obj.getName();
      }
    }

    UIUtils.setComboBoxEntries(cbx, trafficMgmtEntries(), selectName);
    UIUtils.setComboBoxForeground(cbx);
  }

  /**
   * English defaults for every label and message, plus the 360 by 480 base size. initLocalization
   * then replaces the values whose keys the bundle defines.
   */
  private static void resourceDefaults() {
    rootPaneWidth = 360;
    rootPaneHeight = 480;
    specifyCustomIdleTimeoutChkBox = "Specify Custom Idle Timeout";
    secondsLbl = "seconds";
    icmpSettingBtn = "ICMP Setting...";
    OverridePerInterfaceSettingsChkBox = "Override per-interface settings";
    markingTypeLbl = "Marking Type:";
    markingMethodLbl = "Marking Method:";
    ValueLbl = "Value:";
    commentContainsInvalidCharsMsg = "Comment contains one or more invalid characters.\n {0}";
    prioritizeTrafficBasedOnLbl = "Prioritize Traffic Based On:";
    specifyThePerPolicyHTMLLbl = "<html>You can specify the per policy allowed resources with the same or subset of allowed resources configured for this Mobile VPN with IPSec group.</html>";
    addBtn = "Add...";
    removeBtn = "Remove";
    copyFromGrpBtn = "Copy from Group";
    cloneProxyToolTipText = "Clone Proxy";
    viewEditProxyToolTipText = "View/Edit Proxy";
    cloneAppControlTooltipText = "Clone Application Control";
    viewEditAppControlTooltipText = "View/Edit Application Control";
    viewEditScheduleToolTipText = "View/Edit Schedule";
    newCloneScheduleToolTipText = "New/Clone Schedule";
    viewEditTrafficManagementToolTipText = "View/Edit Traffic Management";
    newCloneTrafficManagementToolTipText = "New/Clone Traffic Management";
    viewEditGroupToolTipText = "View/Edit Group";
    policyTabLbl = "Policy";
    allowedResourcesBorderTitle = "Allowed Resources";
    propertiesTabLbl = "Properties";
    advancedTabLbl = "Advanced";
    icmpErrorHandlingBorderTitle = "ICMP Error Handling";
    qosMarkingBorderTitle = "QoS Marking";
    trafficPriorityBorderTitle = "Traffic Priority";
    noneStr = "none";
    thereIsNoMobileVPNMsg = "There is no Mobile VPN with IPSec group: {0}";
    notASubsetOfAllowedResourcesMsg = "{0} is not a subset of allowed resources configured for this Mobile VPN with IPSec group.";
    doesNotAllowModificationsToaDVCPMsg = "Policy Manager does not allow modifications to a DVCP-created object.";
    youWantToChangeTheNameMsg = "Are you sure you want to change the name to ''{0}''?";
    nameIsAReservedPolicyName = "{0} is a reserved policy name.";
    policyAlreadyExistsMsg = "Policy \"{0}\" already exists, select a different name.";
    pleaseEnterTheAllowedResourcesMsg = "Please enter the allowed resources.";
    connectionIdleTimeoutMsg = "''Connection Idle Timeout'' {0}";
    wouldYouLikeToContinueMsg = "{0}\nWould you like to continue?";
    warningMsg = "Warning";
    invalidStateMsg = "Invalid state!";
    policyTagsLbl = "Tags:";
    policyTagsBtn = "Policy Tags...";
    trafficManagementBorderTitle = "Traffic Management Actions";
    trafficManagementForwardActionLbl = "Forward (From > To):";
    trafficManagementReverseActionLbl = "Reverse (To > From):";
    trafficManagementConfigureBtn = "Set OS Compatibility";
    trafficManagementConfigureLbl = "<html>Before you can configure Traffic Management, you must set the OS compatibility version for this configuration file.</html>";

    // ****************************************
    // VPN Properties Dialog defaults
    // ****************************************
    connectionsAreLbl = "{0} connections are...";
    fireWallActionAllowedLbl = "Allowed";
    fireWallActionDeniedLbl = "Denied";
    fireWallActionRejectedLbl = "Denied (send reset)";
    rejectTcpRstLbl = "Send TCP RST";
    rejectIcmpPortLbl = "Send ICMP port unreachable";
    rejectIcmpProtocolLbl = "Send ICMP protocol unreachable";
    rejectIcmpNetworkLbl = "Send ICMP network unreachable";
    rejectIcmpHostLbl = "Send ICMP host unreachable";
    icmpUseGlobalSettingLbl = "Use global setting";
    icmpSpecifySettingLbl = "Specify setting";
    trafficMGNTNoneEntryLbl = "Default (No Limits)";
    nameLbl = "Name:";
    policyTypeLbl = "Policy Type:";
    commentLbl = "Comment:";
    proxyActionLbl = "Proxy action:";
    enableAppControlLbl = "Enable Application Control:";
    enableIPSLbl = "Enable IPS for this policy";
    enableQuotaLbl = "Enable bandwidth and time quotas (Fireware XTM OS v11.10 and higher)";
    autoBlockSitesThatAttemptToConnectChkBox = "Auto-block sites that attempt to connect";
    loggingBtn = "Logging...";
    enableChkBox = "Enable";
    groupLbl = "Group:";
    trafficManagementLbl = "Traffic Management:";
    scheduleLbl = "Schedule:";
    specifyUsersBtn = "Specify Users...";
  }

	
	/**
	 * Looks up each key separately; a null result keeps the default. A throwable stops the
	 * remaining lookups, so later labels keep their defaults. Some keys are shared across classes
	 * (ui.secondsLbl, ui.addBtn, ui.removeBtn, ui.allowedResourcesBorderTitle, ui.advancedTabLbl,
	 * msg.pleaseEnterTheAllowedResourcesMsg).
	 */
	private static void initLocalization() 
	{
		try 
		{
			Integer integer = LocalizeUtils.getResInt ( res, "MuvpnServiceIconPropPane.ui.rootPane.width" );
			if (integer != null) 
			{
				rootPaneWidth = integer.intValue();
			}
			integer = LocalizeUtils.getResInt ( res, "MuvpnServiceIconPropPane.ui.rootPane.height" );
			if (integer != null) 
			{
				rootPaneHeight = integer.intValue();
			}
			String str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.connectionsAreLbl" );
			if (str != null) 
			{
				connectionsAreLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.msg.commentContainsInvalidCharsMsg" );
			if (str != null) 
			{
				commentContainsInvalidCharsMsg = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.fireWallActionAllowedLbl" );
			if (str != null) 
			{
				fireWallActionAllowedLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.fireWallActionDeniedLbl" );
			if (str != null) 
			{
				fireWallActionDeniedLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.fireWallActionRejectedLbl" );
			if (str != null) 
			{
				fireWallActionRejectedLbl = str;
			}
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.icmpUseGlobalSettingLbl" );
			if (str != null) 
			{
				icmpUseGlobalSettingLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.icmpSpecifySettingLbl" );
			if (str != null) 
			{
				icmpSpecifySettingLbl = str;
			}
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.trafficMGNTNoneEntryLbl" );
			if (str != null) 
			{
				trafficMGNTNoneEntryLbl = str;
			}
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.nameLbl" );
			if (str != null) 
			{
				nameLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.policyTypeLbl" );
			if (str != null) 
			{
				policyTypeLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.commentLbl" );
			if (str != null) 
			{
				commentLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.proxyActionLbl" );
			if (str != null) 
			{
				proxyActionLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.enableAppControlLbl.1" );
			if (str != null) 
			{
				enableAppControlLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.enableIPSLbl" );
			if (str != null) 
			{
				enableIPSLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.enableQuotaLbl" );
			if (str != null) 
			{
				enableQuotaLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.autoBlockSitesThatAttemptToConnectChkBox" );
			if (str != null) 
			{
				autoBlockSitesThatAttemptToConnectChkBox = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.loggingBtn" );
			if (str != null) 
			{
				loggingBtn = str;
			}
			
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.enableChkBox" );
			if (str != null) 
			{
				enableChkBox = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.groupLbl" );
			if (str != null) 
			{
				groupLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.trafficManagementLbl" );
			if (str != null) 
			{
				trafficManagementLbl = str;
			}
			
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.scheduleLbl" );
			if (str != null) 
			{
				scheduleLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.specifyUsersBtn" );
			if (str != null) 
			{
				specifyUsersBtn = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.specifyCustomIdleTimeoutChkBox" );
			if (str != null) 
			{
				specifyCustomIdleTimeoutChkBox = str;
			}
			str = LocalizeUtils.getResStr ( res, "ui.secondsLbl" );
			if (str != null) 
			{
				secondsLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.icmpSettingBtn" );
			if (str != null) 
			{
				icmpSettingBtn = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.OverridePerInterfaceSettingsChkBox" );
			if (str != null) 
			{
				OverridePerInterfaceSettingsChkBox = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.markingTypeLbl" );
			if (str != null) 
			{
				markingTypeLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.markingMethodLbl" );
			if (str != null) 
			{
				markingMethodLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.ValueLbl" );
			if (str != null) 
			{
				ValueLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.prioritizeTrafficBasedOnLbl" );
			if (str != null) 
			{
				prioritizeTrafficBasedOnLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.specifyThePerPolicyHTMLLbl" );
			if (str != null) 
			{
				specifyThePerPolicyHTMLLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "ui.addBtn" );
			if (str != null) 
			{
				addBtn = str;
			}
			str = LocalizeUtils.getResStr ( res, "ui.removeBtn" );
			if (str != null) 
			{
				removeBtn = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.copyFromGrpBtn" );
			if (str != null) 
			{
				copyFromGrpBtn = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.cloneProxyToolTipText.tooltip" );
			if (str != null) 
			{
				cloneProxyToolTipText = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.viewEditProxyToolTipText.tooltip" );
			if (str != null) 
			{
				viewEditProxyToolTipText = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.viewEditProxyToolTipText.tooltip" );
			if (str != null) 
			{
				viewEditProxyToolTipText = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.cloneAppControlTooltipText.tooltip" );
			if (str != null) 
			{
				cloneAppControlTooltipText = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.viewEditAppControlTooltipText.tooltip" );
			if (str != null) 
			{
				viewEditAppControlTooltipText = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.newCloneScheduleToolTipText.tooltip" );
			if (str != null) 
			{
				newCloneScheduleToolTipText = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.viewEditTrafficManagementToolTipText.tooltip" );
			if (str != null) 
			{
				viewEditTrafficManagementToolTipText = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.newCloneTrafficManagementToolTipText.tooltip" );
			if (str != null) 
			{
				newCloneTrafficManagementToolTipText = str;
			}
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.viewEditGroupToolTipText.tooltip" );
			if (str != null) 
			{
				viewEditGroupToolTipText = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.policyTabLbl" );
			if (str != null) 
			{
				policyTabLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "ui.allowedResourcesBorderTitle" );
			if (str != null) 
			{
				allowedResourcesBorderTitle = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.propertiesTabLbl" );
			if (str != null) 
			{
				propertiesTabLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "ui.advancedTabLbl" );
			if (str != null) 
			{
				advancedTabLbl = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.icmpErrorHandlingBorderTitle" );
			if (str != null) 
			{
				icmpErrorHandlingBorderTitle = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.qosMarkingBorderTitle" );
			if (str != null) 
			{
				qosMarkingBorderTitle = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.trafficPriorityBorderTitle" );
			if (str != null) 
			{
				trafficPriorityBorderTitle = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.noneStr" );
			if (str != null) 
			{
				noneStr = str;
			}
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.msg.thereIsNoMobileVPNMsg" );
			if (str != null) 
			{
				thereIsNoMobileVPNMsg = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.msg.notASubsetOfAllowedResourcesMsg" );
			if (str != null) 
			{
				notASubsetOfAllowedResourcesMsg = str;
			}
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.msg.doesNotAllowModificationsToaDVCPMsg" );
			if (str != null) 
			{
				doesNotAllowModificationsToaDVCPMsg = str;
			}
			
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.msg.youWantToChangeTheNameMsg" );
			if (str != null) 
			{
				youWantToChangeTheNameMsg = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.msg.nameIsAReservedPolicyName" );
			if (str != null) 
			{
				nameIsAReservedPolicyName = str;
			}
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.msg.policyAlreadyExistsMsg" );
			if (str != null) 
			{
				policyAlreadyExistsMsg = str;
			}
			str = LocalizeUtils.getResStr ( res, "msg.pleaseEnterTheAllowedResourcesMsg" );
			if (str != null) 
			{
				pleaseEnterTheAllowedResourcesMsg = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.msg.connectionIdleTimeoutMsg" );
			if (str != null) 
			{
				connectionIdleTimeoutMsg = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.msg.wouldYouLikeToContinueMsg" );
			if (str != null) 
			{
				wouldYouLikeToContinueMsg = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.msg.warningMsg" );
			if (str != null) 
			{
				warningMsg = str;
			}
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.msg.invalidStateMsg" );
			if (str != null) 
			{
				invalidStateMsg = str;
			}
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.rejectTcpRstLbl" );
			if ( str != null ) 
				rejectTcpRstLbl = str;
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.rejectIcmpPortLbl" );
			if ( str != null ) 
				rejectIcmpPortLbl = str;
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.rejectIcmpProtocolLbl" );
			if ( str != null ) 
				rejectIcmpProtocolLbl = str;
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.rejectIcmpNetworkLbl" );
			if ( str != null ) 
				rejectIcmpNetworkLbl = str;
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.rejectIcmpHostLbl" );
			if ( str != null ) 
				rejectIcmpHostLbl = str;
			
			str = LocalizeUtils.getResStr ( res, "MuvpnServiceIconPropPane.ui.policyTagsLbl" );
			if ( str != null ) 
				policyTagsLbl = str;
			
			str = LocalizeUtils.getResStr (res, "MuvpnServiceIconPropPane.ui.policyTagsBtn");
			if ( str != null )
				policyTagsBtn = str;
			
			str = LocalizeUtils.getResStr (res, "MuvpnServiceIconPropPane.ui.trafficManagementBorderTitle");
			if ( str != null )
				trafficManagementBorderTitle = str;
			
			str = LocalizeUtils.getResStr (res, "MuvpnServiceIconPropPane.ui.trafficManagementForwardActionLbl");
			if ( str != null )
				trafficManagementForwardActionLbl = str;
			
			str = LocalizeUtils.getResStr (res, "MuvpnServiceIconPropPane.ui.trafficManagementReverseActionLbl");
			if ( str!= null )
				trafficManagementReverseActionLbl = str;
			
			str = LocalizeUtils.getResStr (res, "MuvpnServiceIconPropPane.ui.trafficManagementConfigureBtn");
			if ( str!= null )
				trafficManagementConfigureBtn = str;
			
			str = LocalizeUtils.getResStr (res, "MuvpnServiceIconPropPane.ui.trafficManagementConfigureLbl");
			if ( str!= null )
				trafficManagementConfigureLbl = str;
			
		} 
		catch (Throwable t) 
		{
			t.printStackTrace ();
			logger.error ( t.getMessage(), t );
		}
	}

	
	/**
	 * Maps a stored reject code to its label. Null or an unrecognized code falls back to the TCP
	 * RST label.
	 */
	public static String toFirewallRejectActionLabel ( String firewallRejectActionCode ) 
	{
		if ( firewallRejectActionCode == null )
			return REJECT_ACTION_TCP_RST_LABEL;
		else if ( firewallRejectActionCode.equals( "ICMP_PORT") )
			return REJECT_ACTION_ICMP_PORT_LABEL;
		else if ( firewallRejectActionCode.equals( "ICMP_PROTOCOL") )
			return REJECT_ACTION_ICMP_PROTOCOL_LABEL;
		else if ( firewallRejectActionCode.equals( "ICMP_NETWORK") )
			return REJECT_ACTION_ICMP_NETWORK_LABEL;
		else if ( firewallRejectActionCode.equals( "ICMP_HOST") )
			return REJECT_ACTION_ICMP_HOST_LABEL;
		else
			// Default is TCP reset.
			return REJECT_ACTION_TCP_RST_LABEL;
	}

	/**
	 * Reverse of toFirewallRejectActionLabel. Null or an unrecognized label gives TCP_RST, so
	 * every selection maps to one of the five codes.
	 */
	public static String fromFirewallRejectActionLabel ( String firewallRejectActionLabel ) 
	{
		if ( firewallRejectActionLabel == null )
			return "TCP_RST";
		else if ( firewallRejectActionLabel.equals( REJECT_ACTION_ICMP_PORT_LABEL) )
			return "ICMP_PORT";
		else if ( firewallRejectActionLabel.equals( REJECT_ACTION_ICMP_PROTOCOL_LABEL ) )
			return "ICMP_PROTOCOL";
		else if ( firewallRejectActionLabel.equals( REJECT_ACTION_ICMP_NETWORK_LABEL ) )
			return "ICMP_NETWORK";
		else if ( firewallRejectActionLabel.equals( REJECT_ACTION_ICMP_HOST_LABEL) )
			return "ICMP_HOST";
		else
			// Default is TCP reset.
			return "TCP_RST";
	}
}
