package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * This is a dialog pane used for creating/modifying
 * policy of the Service Icon in the service icon window.
 */

public class ServiceIconPropPane extends AbstractPropPane 
{

	/**
	 * These two are not final because resourceDefaults assigns them again, with the same text.
	 */
	private static String NO_LIMIT_LABEL = "No Limit";

	private static String CUSTOM_LABEL = "Custom";

	/**
	 * This stays 0 until resourceDefaults runs and sets it to 360.
	 */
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

	// Mnemonics
	private static char pMne = 0; // See resourceDefaults
	/**
	 * Both mnemonics stay 0 until resourceDefaults sets 'P' and 'T'.
	 */
	private static char tMne = 0; // See resourceDefaults

	// Tool Tips
	private static String cloneProxyTooltipTxt;
	private static String viewEditProxyTooltipTxt;
	private static String cloneAppControlTooltipTxt;
	private static String viewEditAppControlTooltipTxt;
	private static String viewEditScheduleTooltipTxt;
	private static String viewEditTrafficManagementTooltipTxt;
	private static String newCloneScheduleTooltipTxt;
	private static String newCloneTrafficManagementTooltipTxt;

	// Tab titles
	private static String policyTabLbl;
	private static String propertiesTabLbl;
	private static String advancedTabLbl;
	private static String natTabLbl;
	private static String qosTabLbl;
	private static String stickyConnectionTabLbl;

	// Border and dialog titles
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

	private static String connRateBorderTitle;

	/**
	 * This is the same none entry the schedule pane uses. It is selected whenever no traffic
	 * management name is given.
	 */
	private static final String TRAFFIC_MGMT_NONE_ENTRY = SchedulePropPane.NONE_ENTRY;
	private IPropertyManager propManager;
	/**
	 * This defaults to true. In the shown code it matters only in template mode.
	 */
	private boolean is114Mode = true ;
	private final JButton btnTrafficMgmtEdit = new JButton() ;
	/**
	 * Color-coded boxes have their foreground set again by setTrafficMgmtComboBox after each
	 * refill.
	 */
	private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded() ;
	private JPanel pnlTrafficMgmt ;
	private JPanel pnlTrafficMgmtOld ;
	private JPanel pnlTrafficMgmtNew ;
	private final JComboBox cbxTrafficMgmtForward = new JComboBoxColorCoded() ;
	private final JButton btnTrafficMgmtForwardEdit = new JButton() ;
	private final JComboBox cbxTrafficMgmtReverse = new JComboBoxColorCoded() ;
	private final JButton btnTrafficMgmtReverseEdit = new JButton() ;

	/**
	 * enum 
	 * TrafficMgmtComp:
	 * For identify old-Style (Traffic Management) or
	 * new-Style (Traffic Management Action),
	 * new-Style is included:
	 * Forward (From -> To)
	 * Reserve (To -> From).
	 * 
	 * These three enums can used for 
	 * ComboBox, Button...
	 */
	enum TrafficMgmtComp {
		Old, Forward, Reserve
	}	

	/**
	 * Exactly one of the three traffic management panels is shown, or none in template mode when
	 * is114Mode is false. The combo boxes are refilled only for a panel that ends up visible.
	 */
	private void refreshTrafficMgmtComponent () {
        if (propManager.isTemplateMode()) {
            // is114Mode is only read here, in template mode. It starts true, so template mode
            // shows the new-style panel unless the flag is cleared.
            if (is114Mode) {
            	pnlTrafficMgmt.setVisible(false);
            	pnlTrafficMgmtOld.setVisible(false);
            	pnlTrafficMgmtNew.setVisible(true);
                // Passing "" with canRefreshComp false keeps whatever each box already selects.
                // Only an empty box falls back to the none entry.
                setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), "", false);
                setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), "", false);
            } else {
            	pnlTrafficMgmt.setVisible(false);
            	pnlTrafficMgmtOld.setVisible(false);
            	pnlTrafficMgmtNew.setVisible(false);
            }
        } else {
	        // useNewStyleTMAction gives three answers, so it is kept as a Boolean. The null check
	        // must stay first, because the else-if unboxes b and would throw a
	        // NullPointerException on null.
	        Boolean b = TrafficMgmtObj.useNewStyleTMAction(propManager);
	        if ( b == null ) {
	        	// With a null answer neither the old nor the new combo panel is shown, only
	        	// pnlTrafficMgmt.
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

	/**
	 * All three boxes are refilled so that every list holds the same current entries. Only the box
	 * named by tmc is switched to refreshName; the other two keep their own selection.
	 */
	private void refreshAllTrafficMgmtComboBoxs ( TrafficMgmtComp tmc, String refreshName ) {

		// Old-style
		if ( tmc == TrafficMgmtComp.Old ) {
			// canRefreshComp is true only for the box that tmc names, so only that box is switched
			// to refreshName.
			setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), refreshName, true);
		} else {
			setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), refreshName, false);
        }
		// Each edit button's state is set after its box is refilled, so it follows the selection
		// the box ends up with.
		setEnabledTrafficMgmtEditButton(cbxTrafficMgmt, btnTrafficMgmtEdit);

		// Traffic Management Action
		if ( tmc == TrafficMgmtComp.Forward ) {
			setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), refreshName, true);
		} else {
			setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), refreshName, false);
        }
		setEnabledTrafficMgmtEditButton(cbxTrafficMgmtForward, btnTrafficMgmtForwardEdit);

		// Reserve is the enum constant for the reverse box, cbxTrafficMgmtReverse.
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

		// A null or empty name selects the none entry. For example, "" becomes
		// SchedulePropPane.NONE_ENTRY.
		if (itemTrfmgmtName == null || itemTrfmgmtName.equals("") ) {
			itemTrfmgmtName = TRAFFIC_MGMT_NONE_ENTRY;
			}

		// Keep the current selection.
		if ( !canRefreshComp ) {
			// The cast assumes every item in the box is a TrafficMgmtObj. Any other item type
			// throws ClassCastException here.
			TrafficMgmtObj selection = (TrafficMgmtObj) box.getSelectedItem();
			// An empty box has no selection, so the name passed in (or the none entry) is used
			// instead.
			if ( selection != null) {
				itemTrfmgmtName = selection.getName();
		        }
			}
		// This replaces all entries and then selects the entry with the computed name.
		UIUtils.setComboBoxEntries(box, trafficMgmtEntries(), itemTrfmgmtName);
		// This runs after the entries are replaced, so the colour coding matches the new list and
		// selection.
		UIUtils.setComboBoxForeground(box);
		}

	/**
	 * This fills every static label, tooltip and message in one place. Being static, the values
	 * are shared by all instances of the pane. Any field read before this runs is still null,
	 * apart from the two labels given initial values.
	 */
	private static void resourceDefaults()
	{
		// Main
		rootPaneWidth = 360;

		// These repeat the field initializers, so both places must change together to alter the
		// text.
		CUSTOM_LABEL = "Custom";
		NO_LIMIT_LABEL = "No Limit";

		// The {0} placeholder is filled with a value when the text is shown.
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
		// Swing renders text that starts with <html> as HTML, which lets a long label wrap inside
		// the fixed pane width.
		selectTheStickyConnectionLbl = "<html>Select the sticky connection configuration mode for this policy: </html>";
		thePolicyBasedStickyConnectionFeatureLbl = "<html>The policy-based sticky connection feature is active only if Multi-WAN is configured with Round-robin, Interface Overflow or Routing table and this policy is configured to not use policy-based routing.</html>";
		secondsLbl = "seconds";
		minutesLbl = "minutes";
		hoursLbl = "hours";
		// The <br> tags force three line breaks in this long label rather than leaving the
		// wrapping to the layout.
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
		// The name is inserted at {0}. It sits inside doubled single quotes, unlike the escaped
		// double quotes used in the next messages.
		areYouSureYouWantToChangeMsg = "Are you sure you want to change the name to ''{0}''?";
		nameIsAReservedPolicyNameMsg = "{0} is a reserved policy name.";
		policyAlreadyExistsMsg = "Policy \"{0}\" already exists, select a different name.";

		connectionIdleTimeoutStatusMsg = "''Connection Idle Timeout'' {0}";
		// The \n breaks give a three-line message.
		fromAnyToAnyMsg = "From: Any, To: Any is not allowed for policies of type\nAny, TCP, UDP, TCP-UDP, or TCP-Proxy.\nPlease be more restrictive.";
		invalidStateMsg = "Invalid state!";

		pleaseEnterAValidDNATMsg = "Please enter a valid DNAT Source IP.\n\n{0}";

		stickyConnectionStatusMsg = "''Sticky connection'' {0}";
		// This starts with \n so that it can be appended directly after another message.
		wouldYouLikeToContinueMsg = "\nWould you like to continue?";
		warningMsg = "Warning";

		mustSetSourceIPMsg = "The BOVPN virtual interface ''{0}'' was not configured with IP addresses, so you must set the source IP.";

		sourceIPConflictsWithOtherIPMsg = "The source IP conflicts with an IP address used by this OblaTo XTM device.";

		// This message is built by concatenating several literals. {0} takes the alias name, shown
		// in bold, and <br> sets the line breaks.
		whenAPolicyIsConfiguredToUseMultiWANMsg = "<html>When a policy is configured to use Multi-WAN or policy-based routing to route outbound<br>" + 
		" non-IPSec traffic through external interfaces, the policy must use the <b>{0}</b> alias instead of " +
		"<br>individual external interface aliases in the To field.  This policy may violate such condition." +
		"<br><br>Click <b>Yes</b> if this policy is not used to handle outbound non-IPSec traffic or if you want to proceed with the save.<br></html>";
		interfaceSpecifiedToRouteOutboundNonIPSecMsg = "<html>The <b> {0} </b> interface specified to route outbound non-IPSec traffic is not included in the <b>To</b> field.";

		// The trailing <br> leaves an empty line after the question.
		serverLoadBalancingMustNotBeUsedMsg = "<html>Server load balancing must not be used with static NAT, 1-to-1 NAT, or Dynamic NAT." +
		"<br> Do you want to reset these conflicting settings and proceed?" +
		"<br></html>";

		fromOrToShouldNotBeNoneMsg = "Either 'From' or 'To' should not be None";

		removeTheSelectedAddressesInTheFromListMsg = "Are you sure you want to remove the selected address(es) in the 'From' list?";
		removeTheSelectedAddressesInTheToListMsg = "Are you sure you want to remove the selected address(es) in the 'To' list?";

		policyBasedRoutingFeatureMsg = "<html>You must have a <b>Fireware Pro</b> feature key to use the policy-based routing feature.";
		// The first sentence repeats policyBasedRoutingFeatureMsg word for word, so a change to
		// one needs the same change in the other.
		disablePolicyBasedRoutingFeatureMsg = "<html>You must have a <b>Fireware Pro</b> feature key to use the policy-based routing feature.<br>" +
		"Would you like to disable policy-based routing for this policy?";
		serverLoadBalancingFeatureMsg = "<html>You must have a <b>Fireware Pro</b> feature key to use the server load balancing feature.";

		ckbBoxEnableAlarm = "Alarm when capacity exceeded";
		connRateBorderTitle = "Connection Rate (per second)";
		alarmConfigBtn = "Notification...";
		// This is split into two lines with \n.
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
		// This and msgFQDNErrorTemplate name the template version ranges they reject, so the text
		// must be kept in step with those ranges.
		ipv6ErrorTemplateMsg = "IPv6 addresses are not allowed in v11.0-11.3.x templates.";

		msgFQDNErrorTemplate = "Fully Qualified Domain Names are not allowed in v11.0-11.3.x and v11.4-11.9.3 templates.";
		
		policyTagsLbl = "Tags:";
		policyTagsBtn = "Policy Tags...";

		// Traffic Management Action
		trafficManagementBorderTitle = "Traffic Management Actions";
		// The > in these labels is plain text; these two strings are not HTML.
		trafficManagementForwardActionLbl = "Forward (From > To):";
		trafficManagementReverseActionLbl = "Reverse (To > From):";
		trafficManagementConfigureBtn = "Set OS Compatibility";
		// This is wrapped in <html> so the long sentence can wrap inside the panel.
		trafficManagementConfigureLbl = "<html>Before you can configure Traffic Management, you must set the OS compatibility version for this configuration file.</html>";

		// FQDN feature
		configureDNSMsg = "The FQDN requires DNS to be configured.\n"
			+ "Do you want to configure DNS now?";
		fqdnFeature = "FQDN";
		// {0} takes the name of the feature, such as the value of fqdnFeature.
		warnDNSMsg = "<html>The {0} feature requires DNS to be configured for the device. <BR>If DNS is not configured, the feature will not work.</html>";
	}

}
