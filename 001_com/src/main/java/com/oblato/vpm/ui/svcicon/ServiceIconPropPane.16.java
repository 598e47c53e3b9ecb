package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;

import org.apache.log4j.Logger;

/**
 * Property pane for a service icon. Its localized text lives in static fields, so every instance
 * shares one copy, and a reload replaces that copy for all open panes at once.
 */
public class ServiceIconPropPane extends AbstractPropPane
{
  /**
   * One logger for the class. It is shared by all instances and used below to record a failed
   * localization load.
   */
  static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

  /**
   * These two start with English text, so they still show something if the bundle lacks their
   * keys. They are not final because initLocalization overwrites them when a key is found.
   */
  private static String NO_LIMIT_LABEL = "No Limit";
  private static String CUSTOM_LABEL = "Custom";
  /**
   * Stays 0 until a width is read from the bundle.
   */
  private static int rootPaneWidth;
  /**
   * The remaining text fields start as null. They stay null for any key the bundle does not
   * supply, so code that shows them must cope with null.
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
   * Mnemonic characters. A value of 0 remains until the bundle supplies a non-empty string for the
   * key.
   */
  private static char pMne = 0;
  private static char tMne = 0;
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

  /*
   * Loads the localized labels, tooltips, titles and messages from the resource bundle
   * into the static text fields; a field keeps its current value when its key is missing.
   */
  private static void initLocalization()
  {
    // A single try covers every lookup, so an exception from any one of them ends the method
    // early. Fields set before that point keep their new text. All later fields keep whatever they
    // held before: null for most labels, 0 for the width and mnemonics, and the English defaults
    // for the two label constants. Keep this in mind when adding or reordering lookups.
    try
    {
      // The Integer is unboxed only after the null check, because unboxing a null would throw and
      // skip every lookup after it. For example, a bundle value of 600 sets rootPaneWidth to 600.
      // A missing key leaves the previous value in place.
      Integer tempInt = LocalizeUtils.getResInt(res, "ServiceIconPropPane.ui.rootPane.width");
      if (tempInt != null)
      {
        rootPaneWidth = tempInt;
      }

      // One variable is reused for every lookup. Each assignment must be followed by its own null
      // check before it is copied, or a missing key would clear a field with a stale or null
      // value.
      String tempString;
      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.connectionsAreLbl");
      if (tempString != null)
      {
        connectionsAreLbl = tempString;
      }

      // The upper-case name looks like a constant, but the field is reassigned here with localized
      // text. Code that compares against CUSTOM_LABEL sees the translated string after this runs.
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

      // The key ends in ".1" and must match the bundle entry exactly. A lookup with the suffix
      // dropped finds nothing and leaves the field null.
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

      // The Add, Edit and Remove texts come from shared "ui." keys rather than class-prefixed
      // ones. Changing those entries in the bundle affects every screen that reads them, not just
      // this pane.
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

      // Only a non-empty string replaces the mnemonic, and the first character after trimming is
      // used. For example, " P" gives 'P', and "Policy" also gives 'P'.
      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.pMne.mne");
      if (tempString != null && tempString.length() > 0)
      {
        pMne = tempString.trim().charAt(0);
      }

      // Same rule as the mnemonic above: a null or empty value leaves 0 in place.
      tempString = LocalizeUtils.getResStr(res, "ServiceIconPropPane.ui.tMne.mne");
      if (tempString != null && tempString.length() > 0)
      {
        tMne = tempString.trim().charAt(0);
      }

      // Tooltip keys carry a ".tooltip" suffix, separate from the label keys. Renaming a field
      // does not change which key is read.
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

      // From here the keys use a ".msg." prefix for dialog and status text. The null check still
      // decides whether the target field is replaced.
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

      // These keys sit under ".msg." even though they feed a border title, a checkbox and a
      // button. The lookup depends only on the key string as written, not on what the text is used
      // for.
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

      // The lookups from here to the end follow the same pattern. A key that is not found leaves
      // the target field untouched.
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
      // The failure is written both to standard error and to the log4j logger. When the exception
      // has no message, the log line's message is null, but the stack trace is still attached.
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * Members of this enum are identified by name and position. Renaming them changes name(), and
   * reordering them changes ordinal(), for any code that stores or compares those values.
   */
  enum TrafficMgmtComp
  {
    Old,
    Forward,
    Reserve
  }

}
