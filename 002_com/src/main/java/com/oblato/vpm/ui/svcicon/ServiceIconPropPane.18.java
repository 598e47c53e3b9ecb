package com.oblato.vpm.ui.svcicon;
import java.awt.event.KeyEvent;

import com.oblato.vpm.ui.util.AbstractPropPane;

/**
 * Every text here is static and not final, so resourceDefaults assigns all of them. A field read
 * before that call is null, except the two labels set at declaration and the mnemonics, which are
 * 0.
 */
public class ServiceIconPropPane extends AbstractPropPane
{
    /**
     * Holds the same value resourceDefaults assigns again, so the label reads the same before and
     * after that call.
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
     * pMne and tMne stay 0, meaning no mnemonic character, until resourceDefaults gives them a
     * key.
     */
    private static char pMne = 0x0000;
    private static char tMne = 0x0000;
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
}
