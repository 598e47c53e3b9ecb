package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Property pane whose labels, tooltips and messages are static fields filled from a resource
 * bundle and shared by all instances. It also converts firewall reject-action codes to display
 * labels and back.
 */
public class MuvpnServiceIconPropPane extends AbstractPropPane 
{
	/**
	 * This logger is shared by every instance and is only written to when initLocalization catches
	 * a failure.
	 */
	static Logger logger = Logger.getLogger(MuvpnServiceIconPropPane.class);
	/**
	 * This is the bundle that initLocalization reads. It is static and is not assigned in this
	 * class body, so it has to hold a bundle before the lookups run.
	 */
	static ResourceBundle res;

	/**
	 * Pane size read from the bundle. It stays 0 when the key is missing.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static String connectionsAreLbl;
	private static String commentContainsInvalidCharsMsg;
	private static String doesNotAllowModificationsToaDVCPMsg;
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
	private static String thereIsNoMobileVPNMsg;
	private static String notASubsetOfAllowedResourcesMsg;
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
	private static String trafficManagementBorderTitle;
	private static String trafficManagementForwardActionLbl;
	private static String trafficManagementReverseActionLbl;
	private static String trafficManagementConfigureBtn;
	private static String trafficManagementConfigureLbl;
	/**
	 * These final labels are assigned once, when the class is initialized, and are separate from
	 * the rejectTcpRstLbl group of fields. The two mapping methods compare against these strings,
	 * so the text shown in a reject-action list has to come from the same fields for a selection
	 * to map back to its code.
	 */
	private static final String REJECT_ACTION_TCP_RST_LABEL;
	private static final String REJECT_ACTION_ICMP_PORT_LABEL;
	private static final String REJECT_ACTION_ICMP_PROTOCOL_LABEL;
	private static final String REJECT_ACTION_ICMP_NETWORK_LABEL;
	private static final String REJECT_ACTION_ICMP_HOST_LABEL;
	
	/**
	 * Fills the static label and message fields from res, so res has to be set before this runs. A
	 * field changes only when its key lookup returns non-null. If a key is missing, the field
	 * keeps its earlier value, which is null for these strings and 0 for the two sizes unless
	 * something else set them.
	 */
	private static void initLocalization() 
	{
		try 
		{
			// getResInt returns a boxed Integer, and null means the key gave no value. Checking
			// for null before unboxing keeps a missing size from throwing inside the try block.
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
			// The key ends in ".1", unlike the neighbouring keys, so the bundle entry has to carry
			// that suffix for this label to load.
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
			// This key and the other keys without the MuvpnServiceIconPropPane prefix, such as
			// ui.addBtn, ui.removeBtn, ui.allowedResourcesBorderTitle, ui.advancedTabLbl and
			// msg.pleaseEnterTheAllowedResourcesMsg, are read as plain names from the same bundle.
			// Changing their text changes every use of those keys.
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
			
			// This and the next four lookups fill the per-pane reject labels, not the
			// REJECT_ACTION constants that the mapping methods use.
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
			// The failure is reported twice, once as a stack trace on standard error and once
			// through the class logger with its cause attached.
			t.printStackTrace ();
			logger.error ( t.getMessage(), t );
		}
	}
	
	/**
	 * Maps a reject-action code to its display label. Matching is case-sensitive. A null or
	 * unknown code gives the TCP reset label, and so does "TCP_RST" itself, since it has no branch
	 * of its own. For each of the five codes, passing the result to fromFirewallRejectActionLabel
	 * returns that code, as long as the four ICMP labels differ from each other and from the TCP
	 * label.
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
	 * Turns a displayed reject-action label back into its code. It compares against the localized
	 * label text with case-sensitive equals, so two labels with the same text make the earlier
	 * branch win. The TCP reset label is never tested directly and reaches "TCP_RST" only through
	 * the default branch. A null or unrecognized label also gives "TCP_RST".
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
	
	/**
	 * Package-private enum. Its constant names are kept exactly as written.
	 */
	enum TrafficMgmtComp
	{
		Old,
		Forward,
		Reserve
	}
	
}
