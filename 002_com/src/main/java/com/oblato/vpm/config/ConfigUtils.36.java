package com.oblato.vpm.config;

/**
 * Holds user-facing message texts as static strings, with default values set by resourceDefaults.
 * Placeholders {0}, {1} and so on are filled by argument position.
 */
public class ConfigUtils {
	private static String cantEnableHighAvailExtInterfaceNotConfig;
	
	private static String cantEnableHighAvailExtInterfaceConfigDHCPClient;
	
	private static String cantEnableHighAvailExtInterfaceConfigPPoE;

	
	// Validator common messsages
	/******************************************************************************
	 * Name   
	 */
	private static String nameIsEmpty;
	private static String validCharsForUnicodeName;
	private static String validCharsForName;
	private static String validCharsForNameNoSpace;
	private static String validCharsForDescr;
	private static String validCharsForComment;
	private static String nameCannotBeEmpty;
	private static String nameCannotStartWithT_;
	
	private static String usernameCannotBeMsg;
	private static String groupnameEmptyMsg;
	private static String profilenameEmptyMsg;
	private static String usernameSpaceMsg;
	private static String maxNameLength;
	private static String reservedName;
	
	private static String maxUsernameLength;
	private static String maxGroupnameLength;
	private static String maxProfilenameLength;
	
	/******************************************************************************
	 * UI interface   
	 */
	private static String validateIntName;

	
	// Interface Name
	private static String vlanNameMsg;
	private static String groupNameMsg;
	private static String bridgeNameMsg;
	private static String laNameMsg;
	private static String BOVPNTunnelMsg;
	private static String MobileVPNMsg;
	
	private static String aliasNameMsg;

	private static String filenameCharsMsg;
	private static String reservedDeviceNameMsg;
    private static String failedAddressGrp;
    private static String minBandwidthError1;
    private static String minBandwidthError2;
    private static String invalidLDAPandActDir;    
    private static String LDAPAuthServerInvalid;    
    private static String ActDirAuthServerInvalid;
    private static String interfaceAlreadyInUse;
    private static String interfaceInUseByBOVPN;
    private static String interfaceInUseByPBR;    
    private static String interfaceInUseBy1to1NAT;
    private static String interfaceInUseByDNAT;
    private static String interfaceInUseBySNAT;
    private static String cantAddIPorNetworkAddrToBlockedSitesList;
    private static String warnAddIPorNetworkAddrToBlockedSitesList;
    
    /******************************************************************************
     * Policy
     ******************************************************************************/
	private static  String belongsToMsg;
	private static  String includesMsg;
	private static  String sameAsMsg;	
	private static String loadBalancingPolicyViolates;
	private static String policyConditionViolates;
	private static String samePortUsedBySSLVPN;
	private static String loadBalancingpolicyUseSamePort;
	
	/******************************************************************************
	 * Model
	 */
	private static String invalidModel;
    private static String invalidSnatExternal;
    
    /******************************************************************************
	 * FireCluster
	 */
    private static String fclusterMgmtIpOverlapLoopbackMsg;
    private static String fclusterMgmtIpOverlapSecondaryMsg;
	
    /******************************************************************************
   	 * Mobile VPN
   	 */
    private static String cannotEnableL2tpMsg;
    private static String cannotEnableL2tpAskMsg;
    private static String cannotEnableL2tpIpsecMsg;
    private static String cannotEnableL2tpAskIpsecMsg;
    private static String cannotEnableL2tpIpsecMainModeMsg;
    private static String cannotEnableL2tpAskStr;
    private static String authGroupStr;
    private static String ipsecActionStr;
    private static String interfaceStr;
    private static String aliasStr;
    private static String ikePolicyStr;
    private static String errorL2TPPhase2UseAHTypeStr;
    
    /**
     * Public and not final, unlike most fields here, so other classes can read it directly and can
     * also replace it. usedByHotspotMsg_11_9 differs only in also allowing the custom zone.
     */
    public static String usedByHotspotMsg;
    public static String usedByHotspotMsg_11_9;
    private static String validCharsForMuvpnMsg;
    
    private static String unsupportedIPv6SettingInHAModeMsg;
    private static String validCharsForDescrField;
    
    private static String cannotDisbleWirelessClientMsg;
    private static String ifUsedByMulticastTunnel;
    private static String ifUsedByMulticastBOVPNVirtualIntf;
    private static String ifUsedByMulticastTunnelAndBOVPNVirtualIntf;
    private static String conflictWithSSLVPNAddressRange;
    private static String customOptionSameCodeDiffTypeMsg;
    
    private static String listOfEmptyQuotaRulesMsg;
    private static String hasDelegatedPrefixForTypeMsg;
    private static String netAddressDuplicatedMsg;
    private static String netAddressOverlapMsg;
    private static String ipv6TemplateWarningMsg;
    private static String websenseTemplateWarningMsg;
    private static String fqdnTemplateWarningMsg;
    private static String ewpTemplateWarningMsg;
    private static String mobileSecurityTemplateWarningMsg;
    private static String deviceGrpTemplateWarningMsg;
    private static String bovpnTunnelLocalRemotePaireDuplicatedBetweenTunnelsMsg;
    private static String bovpnTunnelLocalRemotePaireConflictedBetweenTunnelsMsg;
    private static String bovpnTunnelLocalRemotePaireConflictedMsg;
    private static String conflictedWithBOVPNVifRemoteGatewayIPMsg;
    public static String usedByMobileSecurityMsg;
    
    // IPv6 in proxies
    private static String ipv6InProxyPoliciesTemplateWarningMsg;
    private static String ipv6InQuarantineServerAddrTemplateWarningMsg;
    private static String ipv6InAptLocalServerAddrTemplateWarningMsg;
    private static String ipv6InHttpProxyWebCacheServerAddrTemplateWarningMsg;
    private static String ipv6InHttpProxyServerTemplateWarningMsg;
    private static String ipv6InSpamBlockerServerTemplateWarningMsg;
    
    private static String botnetExceptionExistMsg;

    // Assigns the default text of the message fields.
    private static void resourceDefaults() {
        // A doubled apostrophe, as in Can''t and ''{0}'', suits java.text.MessageFormat. There a
        // single apostrophe starts a quoted run and would hide the following {n} placeholder,
        // while '' prints as one apostrophe. Shown without formatting, both apostrophes appear.
        // Keep this form when editing any text that has placeholders.
        cantEnableHighAvailExtInterfaceNotConfig = "Can''t enable FireCluster configuration because the External interface, {0}, has not been configured.";
        cantEnableHighAvailExtInterfaceConfigDHCPClient = "The external interface specified for your FireCluster is configured to use DHCP. You can only enable a FireCluster if the external interface is configured with a static IP address.";
        cantEnableHighAvailExtInterfaceConfigPPoE = "Can''t enable FireCluster configuration because the External interface, {0}, is configured to use PPPoE.\t";
        nameIsEmpty = "Name is empty";
        // Swing renders text that starts with <html> as HTML, and there \n does not break a line.
        // That is why the HTML texts below use <br> and the plain texts use \n.
        validCharsForUnicodeName = "<html>" +
                "Valid special characters for the name are " +
                "(-, space, _, +, ., *)." +
                "</html>";
        validCharsForName = "Valid ascii characters for the name are (A-Z, a-z), (0-9), or \n (-, space, _, +, ., *).";
        validCharsForNameNoSpace = "Valid ascii characters for the name are (A-Z, a-z), (0-9), or \n (-, _, +, ., *).";
        validCharsForDescr = "Valid characters the description are (A-Z, a-z), (0-9), or \n (-, space, comma, _, +, ., (, ), *, :, @, /, ;).";
        validCharsForComment = "Valid characters for comments are (A-Z, a-z), (0-9), or \n (-, space, _, +, ., (, ), *, ;).";
        nameCannotBeEmpty = "Name cannot be empty.";
        // The rule this text states: names beginning with T_ are kept for template objects.
        nameCannotStartWithT_ = "Name cannot start with 'T_' (reserved for template objects)";
        usernameCannotBeMsg = "The user name cannot be empty.";
        groupnameEmptyMsg = "The group name cannot be empty.";
        profilenameEmptyMsg = "The profile name cannot be empty.";
        usernameSpaceMsg = "The user name cannot contain spaces.";
        // {0} receives the length limit, so the limit itself is supplied by the caller, not kept
        // here. The same holds for the user, group and profile length texts.
        maxNameLength = "The maximum name length cannot exceed {0} characters.";
        reservedName = "{0} is a reserved name.";
        maxUsernameLength = "The maximum length for a user name is {0} characters.";
        maxGroupnameLength = "The maximum length for a group name is {0} characters.";
        maxProfilenameLength = "The maximum length for a profile name is {0} characters.";
        // validateIntName and vlanNameMsg take a second argument {1}; the other "name is used by"
        // texts take only {0}. MessageFormat ignores surplus arguments, so passing two to those
        // drops the second without error.
        validateIntName = "The name ''{0}'' is used by interface {1}.";
        vlanNameMsg = "The name ''{0}'' is used by VLAN with the id {1}.";
        groupNameMsg = "The name, {0}, is used by an existing alias group.";
        bridgeNameMsg = "The name, {0}, is used by an existing bridge interface.";
        laNameMsg = "The name, {0}, is used by an existing Link Aggregation interface.";
        BOVPNTunnelMsg = "The name, {0}, is used by a BOVPN tunnel.";
        MobileVPNMsg = "The name, {0}, is used by a Mobile VPN with IPSec group.";
        aliasNameMsg = "The name, {0}, is used by an alias.";
        // In the Java literal, "\\\\" yields two backslash characters and "\\" yields one. The
        // shown text therefore reads \\ at the start and a single \ before <.
        filenameCharsMsg = "File name cannot contain the following characters: \\\\ / : * ? \\ < > |";
        reservedDeviceNameMsg = "Reserved device names, aux, nul, con, prn, \nlpt1-lpt9, and com1-com9 cannot be used as a filename.";
        failedAddressGrp = "Fail to create an address group for {0}";
        // minBandwidthError1 is for a sum of guaranteed minimums that exceeds the interface
        // maximum. minBandwidthError2 is for one that only approaches it. The two differ only in
        // "exceeds" versus "is approaching".
        minBandwidthError1 = "The sum of all of the guaranteed minimum bandwidths for interface ''{0}''\n exceeds its maximum bandwidth. The Firebox may not be able to guarantee\n all of the requested bandwidth for this interface, and traffic may be dropped.";
        minBandwidthError2 = "The sum of all of the guaranteed minimum bandwidths for interface ''{0}''\n is approaching its maximum bandwidth. The Firebox may not be able to guarantee\n all of the requested bandwidth for this interface, and traffic may be dropped.";
        invalidLDAPandActDir = "LDAP and Active Directory authentication server configurations are invalid.";
        LDAPAuthServerInvalid = "LDAP authentication server configuration is invalid.";
        ActDirAuthServerInvalid = "Active Directory authentication server configuration is invalid.";
        interfaceAlreadyInUse = "Can''t change the interface type because it is used by Branch Office Gateway, {0}";
        interfaceInUseByBOVPN = "Cannot delete {0} interface because it is used by Branch Office Gateway, {1}.";
        interfaceInUseByPBR = "Cannot delete {0} interface because it is used by following policies for Policy Based Routing:\n {1}";
        interfaceInUseBy1to1NAT = "Cannot delete {0} interface because it is used by 1-to-1 NAT settings.";
        interfaceInUseByDNAT = "Cannot delete {0} interface because it is used by DNAT settings.";
        interfaceInUseBySNAT = "Cannot delete {0} interface because it is used by SNAT action, {1}.";
        // Both Blocked Sites texts end in a blank line, which keeps them apart from any text shown
        // after them.
        cantAddIPorNetworkAddrToBlockedSitesList = "Are you sure you want to add the above address(es) to the Blocked Sites list?\n\n";
        warnAddIPorNetworkAddrToBlockedSitesList = "You cannot add internal IP or network addresses to the Blocked Sites list. If you must\nblock an address range that includes internal IP address, you must first add the\ninternal IP addresses to the Blocked Sites Exceptions list.\n\n";
        // These three share one argument layout: {0}:{1} name the first item and {2} ({3}) the
        // second. A caller can pick among them by relation and still pass the same four values.
        belongsToMsg = "{0}:{1} belongs to {2} ({3})";
        includesMsg = "{0}:{1} includes {2} ({3})";
        sameAsMsg = "{0}:{1} is same as {2} ({3})";
        policyConditionViolates = "The policy: {0} violates such condition.";
        // Ends with a comma, not a full stop, so the offending policies are meant to follow.
        // loadBalancingpolicyUseSamePort and listOfEmptyQuotaRulesMsg end the same way.
        loadBalancingPolicyViolates = "The following SNAT and Server Load Balancing policies violate such condition,";
        samePortUsedBySSLVPN = "You have configured SSL VPN to use the same port as other policies: {0}";
        loadBalancingpolicyUseSamePort = "The following SNAT and Server Load Balancing policies uses the same port as that used by SSL VPN,";
        invalidModel = "Model: {0} is not valid or is no longer supported.";
        invalidSnatExternal = "The external IP ''{0}'' is no longer valid.";
        fclusterMgmtIpOverlapLoopbackMsg = "The FireCluster management IP address {0} cannot be on the\nsame subnet as the IP address of loopback interface {1}.";
        fclusterMgmtIpOverlapSecondaryMsg = "The FireCluster management IP address {0} cannot be on the same\nsubnet as the secondary IP address {1} of loopback interface {2}.";
        // The two plain L2TP texts end by asking the user to rename. The Ask variants end in {2}
        // instead, which cannotEnableL2tpAskStr can fill: it starts with <br>, so its question
        // lands on a new line inside the same <html> block.
        cannotEnableL2tpMsg = "<html>Mobile VPN with L2TP cannot be enabled due to a configuration conflict.<br>Please rename the existing {0} named ''{1}'' and try again.</html>";
        cannotEnableL2tpAskMsg = "<html>Mobile VPN with L2TP cannot be enabled due to a configuration conflict with the existing {0} named ''{1}''.{2}</html>";
        cannotEnableL2tpIpsecMsg = "<html>Mobile VPN with L2TP using IPSec cannot be enabled due to a configuration conflict.<br>Please rename the existing {0} named ''{1}'' and try again.</html>";
        cannotEnableL2tpAskIpsecMsg = "<html>Mobile VPN with L2TP using IPSec cannot be enabled due to a configuration conflict with the existing {0} named ''{1}''.{2}</html>";
        cannotEnableL2tpIpsecMainModeMsg = "<html>Mobile VPN with L2TP using IPSec cannot be enabled when there is an existing BOVPN gateway using main mode with a dynamic peer IP.{0}</html>";
        cannotEnableL2tpAskStr = "<br>Would you like to enable L2TP without IPSec?";
        // These lowercase nouns read as the {0} in "the existing {0} named ''{1}''". A capital
        // letter or an added article would show up mid-sentence.
        authGroupStr = "authorized user or group";
        ipsecActionStr = "BOVPN tunnel";
        interfaceStr = "interface";
        aliasStr = "alias";
        ikePolicyStr = "BOVPN gateway";
        errorL2TPPhase2UseAHTypeStr = "IPSec Phase-2 proposal used by L2TP cannot support the AH encapsulation.";
        usedByHotspotMsg = "<html>Interface {0} is used by Hotspot configuration and cannot be deleted, disabled<br>or changed to a security zone other than trusted or optional.</html>";
        usedByHotspotMsg_11_9 = "<html>Interface {0} is used by Hotspot configuration and cannot be deleted, disabled<br>or changed to a security zone other than trusted or optional or custom.</html>";
        validCharsForMuvpnMsg = "Valid characters for a group name are (A-Z, a-z), (0-9), or \n (-, space, _, +).";
        unsupportedIPv6SettingInHAModeMsg = "<html>You cannot enable FireCluster because the interface {0} uses IPv6 Address Autoconfiguration or DHCPv6 Client.</html>";
        validCharsForDescrField = "Valid characters for the description are A-Za-z0-9- _+.*:@/(),.";
        cannotDisbleWirelessClientMsg = "Cannot disable the wireless client because it is used by Branch Office Gateway {0}";
        ifUsedByMulticastTunnel = "Interface {0} is used in the multicast settings of the BOVPN tunnel:\n{1}";
        ifUsedByMulticastBOVPNVirtualIntf = "Interface {0} is used in the multicast settings of the BOVPN virtual interface:\n{1}";
        ifUsedByMulticastTunnelAndBOVPNVirtualIntf = "Interface {0} is used in the multicast settings of the BOVPN tunnel and BOVPN virtual interface:\n{1}";
        conflictWithSSLVPNAddressRange = "Mobile VPN with SSL is configured to bridge VPN traffic to this interface. Verify the address range in\nthe Mobile VPN with SSL configuration to make sure the range is on the same subnet as this interface,\nand that the range does not include the IP address of this interface.";
        customOptionSameCodeDiffTypeMsg = "<html>Interface <b>{0}</b> has a custom option with the same code <b>{1}</b>, but different type, <b>{2}</b>. A custom option with same code can<br>be configured across multiple interfaces only if their types match. Please change the type to <b>{2}</b> or add a new code.</html>";
        listOfEmptyQuotaRulesMsg = "The list of quota rules that do not contain any user or group,";
        hasDelegatedPrefixForTypeMsg = "You cannot change the interface type because IPv6 addresses or networks use the delegated prefix.";
        netAddressDuplicatedMsg = "The network address {0} is duplicated.";
        netAddressOverlapMsg = "The network address {0} is overlap with network address {1}.";
        ipv6TemplateWarningMsg = "<html>Because an IPv6 IP address is specified in this template, you can only apply this template to XTM devices that run Fireware OS v11.7 or later.</html>";
        websenseTemplateWarningMsg = "<html>Because the Websense cloud is specified as the WebBlocker Server in this template, you can only apply this template to XTM devices that run Fireware OS v11.7 or later.</html>";
        // Unlike the neighbouring template warnings, the minimum version here is {0} and comes
        // from the caller. The others write the version into the text.
        fqdnTemplateWarningMsg = "<html>Because Fully Qualified Domain Names are specified in this template, you can only apply this template to XTM devices that run Fireware OS v{0} or later.</html>";
        ewpTemplateWarningMsg = "<html>Because there is an Explicit Web Proxy policy in this template, you can only apply this template to XTM devices that run Fireware OS v11.11 or later.</html>";
        mobileSecurityTemplateWarningMsg = "<html>Because Mobile Security is specified in this template, you can only apply this template to XTM devices that run Fireware OS v11.11 or later.</html>";
        deviceGrpTemplateWarningMsg = "<html>Because Device Group is specified in this template, you can only apply this template to XTM devices that run Fireware OS v11.11 or later.</html>";
        bovpnTunnelLocalRemotePaireDuplicatedBetweenTunnelsMsg = "The BOVPN tunnel route, {0}, is duplicated in tunnel {1} and tunnel {2}.";
        // These two use \r\n where the rest of the texts use \n. The indented "Route:" lines rely
        // on those breaks to start on their own lines.
        bovpnTunnelLocalRemotePaireConflictedBetweenTunnelsMsg = "The BOVPN tunnel, {0}, and, {1}, contain conflicted BOVPN tunnel route. \r\n  Route: {2}\r\n  Route: {3}";
        bovpnTunnelLocalRemotePaireConflictedMsg = "BOVPN tunnel, {0}, contains conflicted routes. \r\n  Route: {1}\r\n  Route: {2}";
        conflictedWithBOVPNVifRemoteGatewayIPMsg = "The interface IP address cannot be the same as an IP address assigned to a BOVPN remote gateway.";
        usedByMobileSecurityMsg = "<html>Interface {0} is used by Mobile Security configuration and cannot be deleted, disabled<br>or changed to a security zone other than trusted, optional or custom.</html>";
        ipv6InProxyPoliciesTemplateWarningMsg = "<html>Because IPv6 addresses are used in proxy policies in this template, you can only apply the template to Fireboxes that run Fireware OS v11.12 or higher.</html>";
        ipv6InQuarantineServerAddrTemplateWarningMsg = "<html>An IPv6 address is specified for the Quarantine Server address in this template. You can only apply this template to Fireboxes that run Fireware OS v11.12 or higher.</html>";
        ipv6InAptLocalServerAddrTemplateWarningMsg = "<html>An IPv6 address is specified for the APT local server address in this template. You can only apply this template to Fireboxes that run Fireware OS v11.12 or higher.</html>";
        ipv6InHttpProxyWebCacheServerAddrTemplateWarningMsg = "<html>An IPv6 address is specified for the HTTP proxy web cache server address in this template. You can only apply this template to Fireboxes that run Fireware OS v11.12 or higher.</html>";
        ipv6InHttpProxyServerTemplateWarningMsg = "<html>An IPv6 address is specified for the HTTP proxy server address in this template. You can only apply this template to Fireboxes that run Fireware OS v11.12 or higher.</html>";
        ipv6InSpamBlockerServerTemplateWarningMsg = "<html>An IPv6 address is specified for the spamBlocker server address in this template. You can only apply this template to Fireboxes that run Fireware OS v11.12 or higher.</html>";
        fqdnLogServerTemplateWarningMsg = "<html>The Log Servers list includes one or more FQDN addresses.<br>You can only apply this Device Configuration Template to Fireboxes that run Fireware OS v11.12 and higher.</html>";
        blockedSitesExceptionExistMsg = "{0} already exists in Blocked Sites Exceptions.";
        botnetExceptionExistMsg = "{0} already exists in Botnet Exceptions.";
        geoExceptionExistMsg = "{0} already exists in Geolocation Exceptions.";
        httpContentActTemplateWarningMsg = "<html>This template includes HTTP content actions. You can apply this template only to Fireboxes that run Fireware OS v12.0 or higher.</html>";
        imapProxyTemplateWarningMsg = "<html>This template includes an IMAP Proxy policy. You can only apply this template to Fireboxes that run Fireware OS v12.0 or higher.</html>";
        newAddrOverlapsWithMsg = "{0} overlaps with {1}";
        overlapsWithPPTPGroupMsg = "{0} overlaps with the address: {1} of Mobile VPN with PPTP: {2}.";
        overlapsWithMobileL2TPMsg = "{0} overlaps with the address: {1} of Mobile VPN with L2TP: {2}.";
        overlapsWithMobileVPNWithSSLGroupMsg = "{0} overlaps with {1} of Mobile VPN with SSL: {2}.";
        overlapsWithMobileVPNWithIPSecGroupMsg = "{0} overlaps with {1} of Mobile VPN with IPSec group: {2}.";
        overlapsWithMobileIkev2GroupMsg = "{0} overlaps with {1} of Mobile VPN with IKEv2: {2}.";
        poolOverlapFireClusterIPAddrMsg = "The address pool must not overlap with the FireCluster primary or backup cluster IP address.";
        tlsProfileTemplateWarningMsg = "<html>This template includes TLS profiles. You can apply this template only to Fireboxes that run Fireware OS v12.1 or higher.</html>";
        httpsExceptionOverrideTemplateWarningMsg = "<html>This template includes HTTPS Exception Overrides. You can apply this template only to Fireboxes that run Fireware OS v12.1 or higher.</html>";
        rasUserGroupauthStr = "ras user group";
        cannotEnableMuvpnIkev2Msg = "<html>Mobile VPN with IKEv2 cannot be enabled due to a configuration conflict.<br>Please rename the existing {0} named ''{1}'' and try again.</html>";
        invalidVifMsg = "Virtual Interface: {0}";
        invalidGatewayMsg = "VPN Gateway: {0}";
        invalidMultiWanMsg = "MultiWAN";
        invalidPolicyMsg = "Policy: {0}";
        invalidOneToOneNatMsg = "One to One NAT: {0}";
        invalidDynamicNatMsg = "Dynamic NAT: {0}";
        invalidSnatMsg = "SNAT: {0}";
        invalidDdnsMsg = "Dynamic DNS: {0}";
        // These texts end in an open <UL>, so the list items and the closing tags must be appended
        // by whatever shows them. The toMany variants say "First 25 shown" as fixed text, so the
        // number of entries actually listed has to match 25.
        singleResourceTxt = "<HTML>The following resource will be removed or changed. Continue?<UL>";
        multipleResourceTxt = "<HTML>The following resources will be removed or changed. Continue?<UL>";
        toManyResourceTxt = "<HTML>The following resources will be removed or changed. (First 25 shown) Continue?<UL>";
        singlePolicyGroupTxt = "The following Policy Group will be invalid (Not all external Interface were used. Fix and try again.<UL>";
        multiplePolicyGroupsTxt = "The following Policy Groups will be invalid (Not all external Interface were used). Fix and try again.<UL>";
        toManyPolicyGroupsTxt = "The following Policy Groups will be invalid (Not all external Interface were used) (First 25 shown) Fix and try again.<UL>";
        interfaceUsing32 = "<HTML>The following Interface is using /31 or /32. Fix and try again.<UL>";
        interfacesUsing32 = "<HTML>The following Interfaces are using /31 or /32. Fix and try again.<UL>";
        dnsWatchTemplateWarningMsg = "<html>This template includes the DNSWatch feature. You can apply this template only to Fireboxes that run Fireware OS v12.1.1 or higher.</html>";
        dhcpOption3Txt = "<HTML>The OS version of the Firebox or configuration file does not support the configuration<BR>of a different default gateway in the DHCP Server settings.<BR><BR>This default gateway will be removed. Do you want to continue?</HTML>";
        onPremisesWebBlockerTemplateWarningMsg = "<html>This template includes a WebBlocker action with on-premises server. You can apply this template only to Fireboxes that run Fireware OS v12.2 or higher.</html>";
        hostOutTemplateWarningMsg = "<html>This template enables the global setting Control of Firebox Generated Traffic. You can apply this template only to Fireboxes that run Fireware OS v12.2 or higher.</html>";
        pop3sSmtpsPolicyTemplateWarningMsg = "<html>This template includes a POP3-proxy or SMTP-proxy policy with TLS support of Enabled or Required. You can apply this template only to Fireboxes that run Fireware OS v12.2 or higher.</html>";
        natToFqdnTemplateWarningMsg = "<html>This template includes a Static NAT with FQDN configuration that can only be applied to a Firebox running Fireware v12.2 and higher.</html>";
        tlsv11_tlsv12_TemplateWarningMsg = "<html>This template includes TLS profiles that have a minimum protocol version greater than TLS 1.0. You can apply this template only to Fireboxes that run Fireware OS v12.2 or higher.</html>";
        imapProxyPolicyWithTlsTemplateWarningMsg = "<html>This template includes an IMAP-proxy policy with TLS Support set to Enabled or Required. You can apply this template only to Fireboxes that run Fireware OS v12.1 or higher.</html>";
        pop3ProxyPolicyWithTlsTemplateWarningMsg = "<html>This template includes a POP3-proxy policy with TLS Support set to Enabled or Required. You can apply this template only to Fireboxes that run Fireware OS v12.2 or higher.</html>";
        smtpProxyPolicyWithTlsTemplateWarningMsg = "<html>This template includes an SMTP-proxy policy with TLS Support set to Enabled or Required. You can apply this template only to Fireboxes that run Fireware OS v12.2 or higher.</html>";
        okToConvertWebBlockersToUseWebBlockerCloudMsg = "<html>The WebBlocker Server with SurfControl is no longer supported. WebBlocker actions that use a WebBlocker Server with SurfControl will be updated to use WebBlocker cloud instead.<br>Do you want to continue?</html>";
        smtpProxyWithDenyInGavOrVODMsg = "<html>This template includes an SMTP proxy action with a Deny action selected in the Gateway AntiVirus or Virus Outbreak Detection settings.<br>You can apply this template only to Fireboxes that run Fireware v12.2.1 or higher.</html>";
        geolocationHasUserDefinedActionMsg = "<html>This template includes the user defined geolocation action(s).<br>You can apply this template only to Fireboxes that run Fireware v12.3 or higher.</html>";
        singleSdWanMsg = "<HTML>The following SD-WAN Action uses the Modem Interface. Fix and try again<UL>";
        multipleSdWanMsg = "<HTML>The following SD-WAN Actions use the Modem Interface. Fix and try again<UL>";
        warnActionInWebBlockersTemplateWarningMsg = "<html>This template includes a WebBlocker action that specifies the Warn action. You can only apply this template to Fireboxes that run Fireware OS v12.4 or higher.</html>";
        warnActionRadiusIpv6TemplateWarningMsg = "<html>This template includes IPv6 addresses for RADIUS server. You can only apply this template to Fireboxes that run Fireware OS v12.4 or higher.</html>";
        // The 32-character limit appears only in the wording. Each \" puts a literal double quote
        // around Shared Secret.
        warnRadiusSharedSecretOverLongTemplateMsg = "<html>This template includes \"Shared Secret\" of RADIUS server longer than 32 characters. You can only apply this template to Fireboxes that run Fireware OS v12.4 or higher.</html>";
        warnSecurIdSharedSecretOverLongTemplateMsg = "<html>This template includes \"Shared Secret\" of SecurID server longer than 32 characters. You can only apply this template to Fireboxes that run Fireware OS v12.4 or higher.</html>";
        tlsv12_TemplateWarningMsg = "<html>This template includes TLS profiles that have a minimum protocol version TLS 1.2. You can apply this template only to Fireboxes that run Fireware OS v12.4 or higher.</html>";
        webBlockerUserGroupOverrideTemplateWarningMsg = "<html>This template includes a WebBlocker action that is configured with User Group Override. You can apply this template only to Fireboxes that run Fireware OS v12.5 or higher.</html>";
        webBlockerPerCateOverrideTemplateWarningMsg = "<html>This template includes a WebBlocker action that has WebBlocker Override configured for specific categories. You can apply this template only to Fireboxes that run Fireware OS v12.5 or higher.</html>";
        multiRadiusTemplateWarningMsg = "<html>This template includes unsupported RADIUS servers(Or SecurID servers).<BR>You can apply this template only to Fireboxes that run Fireware OS v12.5 or higher.</html>";
        // Uses \" rather than '' around its arguments, so its quoting does not depend on how
        // apostrophes are handled.
        attachedToHotSpotErrorMsg = "You cannot change the VLAN ID of \"{0}\" because it is already associated with hotspot \"{1}\".";
        hostSensorEnforcementWarningMsg = "<html>This template includes one or more authentication groups that have Host Sensor Enforcement enabled.<br>You can apply this template only to Fireboxes that run Fireware OS v12.5.4 or higher.</html>";
        icmpv6ProtocolWarningMsg = "<html>This template includes a Custom Policy Template using ICMPv6.<br>You can apply this template only to Fireboxes that run Fireware OS v12.6.2 or higher.</html>";
        aliasUnicodeNameTemplate = "Alias: {0}";
        geoActionUnicodeNameTemplate = "Geo-Action: {0}";
        sdWanUnicodeNameTemplate = "SD-WAN: {0}";
        serviceUnicodeNameTemplate = "Service: {0}";
        interfaceUnicodeNameTemplate = "Interface: {0}";
        snatUnicodeNameTemplate = "SNAT: {0}";
        authPointUserGroupMsg = "<html>This template includes AuthPoint Users or Groups.<br>You can apply this template only to Fireboxes that run Fireware OS v12.7 or higher.</html>";
        onlyHSEEnabledMsg = "<html>This template includes one or more TDR accounts in Host Sensor Enforcement, but Threat Detection and Response is disabled.<br>You can apply this template only to Fireboxes that run Fireware OS v12.9 or higher.</html>";
        microsoft365AliasMsg = "<html>This template includes Microsoft365 alias settings.<br>You can apply this template only to Fireboxes that run Fireware OS v12.10.0 or higher.</html>";
        addressOverlapMsg = "The specified address pool is a conflict with interface {0}.";
    }
}
