package com.oblato.vpm.ui.svcicon;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.geo.GEOActionObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.awt.Dialog;
import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * UI texts live in static fields, so every instance of the pane shares one set. initLocalization
 * changes that set for all instances at once.
 */
public class ServiceIconPropPane extends AbstractPropPane {


	static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

	/**
	 * Stays 0 until initLocalization finds ServiceIconPropPane.ui.rootPane.width.
	 */
	private static int rootPaneWidth;
	/**
	 * Not final despite the constant-style name, because initLocalization replaces it with the
	 * ui.noLimitLbl resource when present. The English default is used only when that key is
	 * missing. CUSTOM_LABEL below works the same way with ui.customLbl.
	 */
	private static String NO_LIMIT_LABEL = "No Limit";
	private static String CUSTOM_LABEL = "Custom";

	/**
	 * These fields have no initializer, so each stays null until initLocalization finds its key.
	 * Code that reads them has to cope with null whenever a key is absent.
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
	 * '\0' is the no-mnemonic value, since char 0 converts to key code 0, which Swing treats as no
	 * mnemonic.
	 */
	private static char pMne = '\0';
	private static char tMne = '\0';
	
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
	
	// Tab names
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
	
	// Static message strings
	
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
	 * Declaration order fixes ordinal() and the order of values(). Add new constants at the end if
	 * anything depends on either.
	 */
	enum TrafficMgmtComp {
		Old, Forward, Reserve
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
	
	/**
	 * With modal set to true, setVisible(true) blocks until the dialog is hidden. The return code
	 * can therefore be read right after that call returns.
	 */
	private class AddOrEditSourcePortDialog extends JDialog {
		/**
		 * Stays -1 until setReturnCode is called, marking that no code has been set. setReturnCode
		 * accepts any int and checks no range.
		 */
		private int returnCode = -1;

		/**
		 * The owner is a Dialog, so this dialog is disposed together with it.
		 */
		public AddOrEditSourcePortDialog(Dialog dialog, String title, boolean modal) {
			super(dialog, title, modal);
		}

		public int getReturnCode() {
			return returnCode;
		}

		public void setReturnCode(int returnCode) {
			this.returnCode = returnCode;
		}
	}

}
