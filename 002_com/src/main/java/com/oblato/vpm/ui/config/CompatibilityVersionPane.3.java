package com.oblato.vpm.ui.config;
import com.oblato.vpm.ui.util.AbstractPropPane;

/**
 * Holds the labels for the Fireware version choices and the HTML texts that explain why a
 * configuration cannot move to another OS compatibility setting. All fields are static, so every
 * instance of the pane shares one copy of each text.
 */
public class CompatibilityVersionPane extends AbstractPropPane
{
    /**
     * Every field below is null until resourceDefaults() assigns it, because static String fields
     * start as null.
     */
    private static String compatVersionText;
    /**
     * Label for the choice that names no Fireware release; some messages below are worded for a
     * change to Unknown.
     */
    private static String compatVersionOptionUnknown;
    /**
     * The five option labels cover contiguous, non-overlapping release ranges: 11.3.x ends where
     * 11.4 begins, and 12.5.11 ends where 12.5.12 begins. A new label must keep that chain
     * unbroken. These labels are public, unlike the message fields.
     */
    public static String compatVersionOption11_0;
    public static String compatVersionOption11_4;
    public static String compatVersionOption11_9;
    public static String compatVersionOption12_0;
    public static String compatVersionOption12_6;
    /**
     * The three traffic management texts share one required action, removing all traffic
     * management actions. They differ only in which release range the configuration conflicts
     * with.
     */
    private static String hasTMActionMsg;
    private static String hasHighVersionTMActionMsg;
    private static String hasLowVersionTMActionMsg;
    private static String hasClusterWithPPPoE;
    
    /**
     * Template whose {0} is the name of the object that has to be removed.
     */
    private static String hasUnsupportedObject;
    
    private static String hasVIFIPv6AddressMsg;
    private static String hasEnableLinkMonitorActionMsg;
    private static String hasEnableRIPngOrOSPFv3;
    private static String hasIPv6ForVPNRoute;
    private static String hasHighVersionAPTMsg;
    private static String hasCustomRuleInDLPSensor;
    private static String hasAP102;
    private static String hasHighVersionLEEFMsg;
    private static String hasWirelessAPMsg;
    private static String hasLowVersionWirelessAPMsg;
    private static String hasHighVersionWirelessAPMsg;
    private static String hasCustomTypeInterfaceMsg;
    private static String hasSHAInSSLVpn;
    private static String hasDisableLEDsForWAP;
    private static String hasEnableOutdoorOnlyForWAP;
    private static String hasDisableDfsForWAP;
    private static String hasEnableSSHForWAP;
    private static String hasLockTimeOrMaximumGuestAccountsInHotspot;
    private static String hasAutoReconnectSetMsg;
    private static String hasBridgeVlanAsMgmtIntfMsg;
    private static String apnForModemConfiguredMsg;
    private static String hasSSLVPNBridgeTrafficMsg;
    private static String hasSSLVPNMsg;
    
    /**
     * The two DHCP fields work as a pair: the message holds a {0} slot for a list of allowed
     * options, and oldDHCPOptions holds such a list as plain text.
     */
    private static String hasNewDHCPOptionsMsg;
    private static String oldDHCPOptions;
    /**
     * Two wireless variants: one names the target release through {0}, and the other omits it for
     * a change to Unknown.
     */
    private static String hasWirelessInterfacesMsg;
    private static String hasWirelessInterfacesToUnkownMsg;
    private static String hasLogonBanenrMsg;
    private static String noSupportForActionsInHeaderOfHTTPProxyActsMsg;
    private static String noSupportMobileSecurityMsg;
    
    private static String hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg;
    private static String noSupportInspectActionInHTTPSProxyActionsMsg;
    private static String noSupportForQuotasMsg;
    private static String noSupportSSLv3Msg;
    private static String noDxcpClientSupportMsg;
    private static String noSupportTimeBasedMsg;
    private static String noSupportNTPServerMsg;
    private static String noSupportMojoMsg;
    private static String notSupportDLPDenyMailActionMsg;
    private static String noSupportIPv6Non64PrefixMsg;
    private static String hasDelegatedPrefixMsg;
    private static String hasMultiWgLogServerMsg;
    private static String noSupportDHCPRelayIP;
    private static String hasFQDNsConfiguredMsg;
    private static String hasMultipleRWMsg;
    private static String noSupportDimensionManagedVPNPropertiesMsg;
    private static String noSupportSsoWithRadiusMsg;
    private static String noSupportExplicitPolicyMsg;
    private static String noSupportHttpsProxyWithEnabledDPIMsg;
    private static String noSupport80MHzMsg;
    private static String noSupportMultipleHotspotMsg;
    
    private static String noSupportIkev2Msg;
    private static String hasAP300;
    private static String hasRateVHTMCSForWAP;
    private static String hasBotnetDetectionMsg;
    private static String hasGeolocationMsg;
    private static String hasLoopbackMsg;
    private static String noSupportNetmaskPeerBOVPNVifMsg;
    
    private static String noSupportIPv6InProxyPoliciesMsg;
    private static String noSupportIPv6InQuarantineServerAddrMsg;
    private static String noSupportIPv6InAptLocalServerAddrMsg;
    private static String noSupportIPv6InHttpProxyWebCacheServerAddrMsg;
    private static String noSupportIPv6InHttpProxyServerMsg;
    private static String noSupportIPv6InSpamBlockerServerMsg;
    
    private static String noSupportCloudBOVPNVifMsg;
    private static String hasTCRMsg;
    private static String hasConnectWiseMsg;
    private static String hasDaasClientMsg;
    /**
     * Fields ending in _119Mode repeat the wording of their base field but name the 11.9-11.12.x
     * range instead of 11.4-11.8.x.
     */
    private static String hasDaasClientMsg_119Mode;
    private static String noSupportPerEndpointPsk;
    private static String noSupportGwcDynamicPassphrases;
    private static String noSupportBruteForceProtection;
    private static String noSupportDHCPClientTransparentMode;
    private static String noSupportWebBlockerGlobalCache;
    private static String noSupportImapProxyPolicyMsg;
    private static String noSupportHttpContentActionInPolicyMsg;
    
    private static String noSupportWebBlockerGlobalCache_119Mode;
    private static String noSupportImapProxyPolicyMsg_119Mode;
    private static String noSupportHttpContentActionInPolicyMsg_119Mode;
    private static String noSupportHttpContentActionInProxyMsg_119Mode;
    private static String noSupportDiffHttpInHttpsMsg_119Mode;
    
    private static String noSupportForPPTPMsg;
    
    /**
     * Assigns the default English text to every message field. Each call overwrites all values, so
     * a second call undoes any text that was replaced after the first. Within this method, order
     * matters only where a field is assigned more than once; the last assignment is the one the
     * field keeps.
     */
    private static void resourceDefaults()
    {
        // Prefix shown before the version choice.
        compatVersionText = "For Fireware version:";
        compatVersionOptionUnknown = "unknown";
        // The range in each label is the source of truth for that option. The field suffix names a
        // point release, and for the last option the label starts at 12.5.12.
        compatVersionOption11_0 = "11.0 - 11.3.x";
        compatVersionOption11_4 = "11.4 - 11.8.x";
        compatVersionOption11_9 = "11.9 - 11.12.x";
        compatVersionOption12_0 = "12.0 - 12.5.11";
        compatVersionOption12_6 = "12.5.12 or higher";
        
        // Unlike the next two texts, this one names no release range, so it fits any target.
        hasTMActionMsg = "<html>You must remove all traffic management actions from this configuration <br />" +
                         "before you can change the OS compatibility setting.</html>";
        
        // Used when the configuration conflicts with 11.9 and higher. The text gives the same
        // required action as the other traffic management texts.
        hasLowVersionTMActionMsg = "<html>The configuration includes traffic management actions that are not <br />" + 
                                   "compatible with Fireware OS v11.9 and higher. You must remove<br />" +
                                   "all traffic management actions before you can change the OS compatibility setting.</html>";
        
        // Counterpart of the text above, for a conflict with 11.4-11.8.x.
        hasHighVersionTMActionMsg = "<html>The configuration includes traffic management actions that are not<br />" + 
                                    "compatible with Fireware OS v11.4-11.8.x. You must remove<br />" +
                                    "all traffic management actions before you can change the OS compatibility setting.</html>";
        
        hasClusterWithPPPoE = "<html>The configuration enabled FireCluster when the external interface uses PPPoE<br/>" +
                              "that are not compatible with Fireware OS v11.4-11.8.x. You must disable FireCluster<br/>" +
                              "before you can change the OS compatibility setting.</html>";
        
        // The {0} sits inside the sentence, so the argument must read as a noun phrase. For
        // example, "all IKEv2 gateways" gives "You must remove all IKEv2 gateways from this
        // configuration".
        hasUnsupportedObject = "<html>You must remove {0} from this configuration <br />" + 
                                    "before you can change the OS compatibility setting.</html>";
        
        hasVIFIPv6AddressMsg = "<html>You must remove all IPv6 addresses on VLAN/Bridge/Link Aggregation interface from this configuration <br />" + 
                               "before you can change the OS compatibility setting.</html>";
        
        // Unlike most texts, this one names the 11.9 setting as the starting point of the change.
        hasEnableLinkMonitorActionMsg = "<html>You must have link monitoring enabled for all interfaces for FireCluster in A/P mode <br />" + 
                "before you can change the OS compatibility setting from 11.9 to another.</html>";
        
        hasEnableRIPngOrOSPFv3 = "<html>The configuration enables the dynamic routing protocol RIPng or OSPFv3<br />" + 
                                 "that are not compatible with Fireware OS v11.4-11.8.x. You must<br />" +
                                 "disablethe protocols before you can change the OS compatibility setting.</html>";
        
        hasIPv6ForVPNRoute = "<html>The configuration includes the IPv6 route in BOVPN virtual interface<br />" + 
                                 "that are not compatible with Fireware OS v11.4-11.8.x. You must<br />" +
                                 "remove the IPv6 route before you can change the OS compatibility setting.</html>";
        
        hasHighVersionAPTMsg = "<html>This configuration has APT blocker enabled. APT Blocker is supported only in Fireware OS v11.9 and higher. <br />" +
                               "You must disable APT Blocker before you can change the OS Compatibility setting.</html>";
        
        hasCustomRuleInDLPSensor = "<html>The configuration includes the custom rule in the DLP sensor<br />" + 
                "that are not compatible with Fireware OS v11.4-11.8.x. You must<br />" +
                "remove the custom rule in the DLP sensor before you can change the OS compatibility setting.</html>";
        
        // Here the obstacle is present in 11.9 and higher, so it blocks a move upward, not
        // downward.
        hasSHAInSSLVpn = "<html>Mobile VPN with SSL uses SHA for authentication. The SHA algorithm is not supported in<br/>" + 
                "Fireware OS v11.9 and higher. You must change the authentication method in the Mobile<br/>" +
                "VPN with SSL advanced settings before you can change the OS compatibility setting.</html>";
        
        hasAP102 = "<html>The configuration includes an AP102 Access Point that is not supported <br/>" + 
               "in Fireware OS v11.4-11.8.x. You must remove the AP102 device from the<br/>" +
               "Gateway Wireless Controller configuration before you can change the OS <br/>" +
               "compatibility setting.</html>";
               
        hasHighVersionLEEFMsg = "<html>The log format LEEF is supported only in Fireware OS version 11.9 and higher. <br />" +
                "You must change log format to Plain text before you can change the OS Compatibility setting.</html>";
        hasDisableLEDsForWAP      = "<html>Disable LEDs on the OblaTo AP is configured that is not supported in Fireware OS<br/>" + 
        "v11.4-11.8.x. You must enable it before you can change the OS compatibility setting.</html>";
        hasEnableOutdoorOnlyForWAP = "<html>Use outdoor channels only on the OblaTo AP is configured that is not supported in Fireware<br/>" + 
        "XTM v11.4-11.8.x. You must disable it before you can change the OS compatibility setting.</html>";
        
        hasDisableDfsForWAP  = "<html>Disable DFS channels on is the OblaTo AP is configured that is not supported in Fireware<br/>" + 
        "XTM v11.4-11.8.x. You must enable it before you can change the OS compatibility setting.</html>";
        
        hasEnableSSHForWAP       = "<html>Enable SSH access on all OblaTo APs is configured that is not supported in Fireware<br/>" + 
        "XTM v11.4-11.8.x. You must disable it before you can change the OS compatibility setting.</html>";
        
        hasWirelessAPMsg = "<html>You must disable all OblaTo APs or Wireless Guest interface from this configuration <br/>" + 
        "before you can change the OS compatibility setting.</html>";
        
        hasLowVersionWirelessAPMsg = "<html>The configuration includes OblaTo APs or Wireless Guest interface that are not<br/>" + 
                "compatible with Fireware OS v11.9 and higher. You must disable all OblaTo APs<br/>" +
                "and Wireless Guest interface before you can change the OS compatibility setting.</html>";
        
        hasHighVersionWirelessAPMsg = "<html>The configuration includes OblaTo APs that are not compatible<br />" + 
                "with Fireware OS v11.4-11.8.x. You must disable all OblaTo APs<br />" +
                "before you can change the OS compatibility setting.</html>";
        
        hasCustomTypeInterfaceMsg = "<html>The configuration includes the custom type interface<br />" + 
        "that are not compatible with Fireware OS v11.4-11.8.x. You must<br />" +
        "change the interface type before you can change the OS compatibility setting.</html>";
        
        // Worded as a yes/no question, unlike the blocking "You must ..." texts. It states that
        // auto-reconnect will be enabled by default on the older range.
        hasAutoReconnectSetMsg = "<html>The configuration has Auto-reconnect disabled for Mobile VPN with SSL. This is not supported<br>" + 
        "in Fireware OS v11.4-11.8.x. Auto-reconnect after a connection loss will be enabled <br> for Fireware OS v11.4-11.8.x by default. Do you want to continue?</html>";
        
        hasBridgeVlanAsMgmtIntfMsg = "<html>Fireware OS v11.4-11.8.x does not support the use of a bridge or VLAN interface as<br>" + 
        "the cluster management interface. You must select a different cluster management<br>" + 
        "interface before you can change the OS compatibility setting.</html>";
        
        // {0} takes an OS version text. For example, with the 11.0 option label it reads "not
        // compatible with Fireware OS 11.0 - 11.3.x."
        hasSSLVPNBridgeTrafficMsg = "<html>Mobile VPN with SSL is configured to bridge traffic to an interface type that is not compatible with Fireware OS {0}.<br>" +
        "You must either disable Mobile VPN with SSL, or configure it to route VPN traffic before you can change the OS compatibility setting.</html>";
        
        // Applies only to a change to Unknown, so it names no release range.
        hasSSLVPNMsg = "<html>You must disable Mobile VPN with SSL before you can change the OS compatibility setting to Unknown.</html>";
        
        apnForModemConfiguredMsg = "<html>The access point name specified in the modem configuration settings is not supported<br>" + 
        "in Fireware OS v11.4-v11.8.x. You must remove the access point name from the modem<br>" + 
        "configuration before you can change the OS compatibility setting.</html>";
                
        // The only value here without <html> markup, so it can be inserted into another HTML
        // message without nesting tags. The items are separated by commas and carry no line
        // breaks.
        oldDHCPOptions = "TFTP Server IP (Option 150), TFTP Server Name (Option 66), TFTP Boot Filename (Option 67)";
        // {0} sits between two pairs of line breaks, so an inserted list appears as its own
        // paragraph.
        hasNewDHCPOptionsMsg = "<html>The configuration includes DHCP options that are not compatible with Fireware OS v11.4-11.8.x. <br /> " +
                               "Only the following DHCP options are allowed:<br /><br />{0}<br /><br />" +
                               "You must remove all other DHCP options before you can change the OS compatibility setting.</html>";
        
        // {0} names the target release; the variant below is for a change to Unknown.
        hasWirelessInterfacesMsg = "<html>The wireless settings in this configuration are not compatible with {0}.<br/>" +
          "You must disable wireless in this configuration before you can change the OS compatibility setting.</html>";
        
        hasWirelessInterfacesToUnkownMsg = "<html>You must disable wireless in this configuration before you can change the OS compatibility setting.</html>";
        
        hasLogonBanenrMsg = "<html>Fireware OS v11.4-11.8.x does not support Logon Disclaimer. You must disable it before you can change the OS compatibility setting.</html>";

        // {0} is the name of the HTTP proxy action that uses a Deny, Drop or Block action in its
        // header fields.
        noSupportForActionsInHeaderOfHTTPProxyActsMsg = "<html>Fireware OS v11.4-11.8.x does not support the use of Deny, Drop, or Block action in the Request Header Fields and<br>" +
          "the Response Header Fields of HTTP proxy action: {0}.<br>" +
          "You must use another action before you can change the OS compatibility setting.</html>";
        
        // The confirmation text itself states the consequences: user lock out is disabled and the
        // guest account limit is set to 2000.
        hasLockTimeOrMaximumGuestAccountsInHotspot = "<html>The settings you specified are not supported for Fireware OS<br>" +
        "v11.4-v11.8.x. The user lock out feature will be disabled and<br>" +
        "the guest user account limit will be set to 2000.<br><br>Do you want to continue?<html>";

        // {0} names the target release. The text asks for an External interface as the gateway
        // interface.
        hasUnsupportedBOVPNVIFLocalGatewayInterfaceMsg = "<html>The local gateway interface of one or more BOVPN Virtual Interfaces in this configuration is not compatible with {0}.<br/> " + 
                 "You must change the gateway interface to an External interface before you can change the OS compatibility setting.</html>";

        // {0} is the HTTPS proxy action that uses Inspect.
        noSupportInspectActionInHTTPSProxyActionsMsg = "<html>Fireware OS v11.4-11.8.x does not support the use of the Inspect action in HTTPS proxy action: {0}.<br>" + 
        "You must change it to another action before you can change the OS compatibility setting.</html>";
        
        noSupportForQuotasMsg = "<html>Fireware OS v11.4-11.8.x does not support Quotas.<br>" + 
        "You must disable it before you can change the OS compatibility setting.</html>";
                
        // Passing requires either SSLv3 off, or SSLv2 and SSLv3 both on, in the HTTPS or SMTP
        // proxy action.
        noSupportSSLv3Msg = "<html>Fireware OS v11.4-11.8.x does not support the ability to enable SSLv3 if SSLv2 is not also enabled.<br>" +
                            "You must disable SSLv3, or enable both SSLv2 and SSLv3 in the HTTPS proxy action or SMTP proxy action before you can change the OS compatibility setting.</html>";
        
        // Covers 11.0-11.8.x, a wider range than most texts here, which start at 11.4.
        noDxcpClientSupportMsg = "<html>Fireware OS v11.0-11.8.x does not support configuring the device to be managed by a Dimension server. You must disable<br>" +
        "the managed device settings or change it to use a Management Server before you can change the OS compatibility setting.</html>";
        
        noSupportTimeBasedMsg = "<html>Fireware OS v11.4-11.8.x does not support the ability to enable SSID activation schedule. <br/>" + 
                                "You must disable it before you can change the OS compatibility setting.</html>";
        
        noSupportNTPServerMsg = "<html>Fireware OS v11.4-11.8.x does not support NTP server. You must disable it before you can change the OS compatibility setting.</html>";
        
        // {0} appears twice, so one argument fills both spots with the same device name.
        noSupportMojoMsg = "<html>This configuration includes {0} devices, which are not supported in Fireware OS v11.4-11.8.x.<br>" +
                           "You must remove all {0} devices from the Gateway Wireless Controller configuration before<br>" +
                           "you can change the OS compatibility setting.</html>";
        
        notSupportDLPDenyMailActionMsg = "<html>Fireware OS v11.4-11.8.x does not support the Deny mail action for DLP. You must<br>" + 
        "select a different action before you can change the OS compatibility setting.</html>";
        
        noSupportIPv6Non64PrefixMsg = "<html>Fireware OS v11.4-11.8.x does not support IPv6 prefix advertisements without a /64 prefix.<br>" + 
        "You must change the prefix for all prefix advertisements to /64 before you can change the OS compatibility setting.</html>";
        
        // Also covers 11.0-11.8.x rather than starting at 11.4.
        hasDelegatedPrefixMsg = "<html>Fireware OS v11.0-11.8.x does not support IPv6 prefix delegation.<br>" + 
        "You must clear the Use delegated prefix check box in the interface<br>" + 
        "IPv6 settings before you can change the OS compatibility setting.</html>";
        
        // A confirmation: every server on the Log Servers 2 tab is removed if the user agrees.
        hasMultiWgLogServerMsg = "<html>The <b>Log Servers 2</b> tab is not available for devices that run Fireware OS v11.4-v11.8.x.<br>" + 
        "All servers specified on the <b>Log Servers 2</b> tab will be removed.<br><br>Do you want to continue?</html>";
        
        // Yes/no question: only the first DHCP relay address is kept.
        noSupportDHCPRelayIP = "<html>Fireware OS v11.4-11.8.x does not support more than one IP address for DHCP Relay.<br/>" + 
        "Do you want to remove all except the first DHCP relay IP address?</html>";
        
        hasFQDNsConfiguredMsg = "<html>The configuration includes Fully Qualified Domain Names that are not compatible with Fireware OS v11.4-11.8.x. You must remove all Fully Qualified <br />"
            + "Domain Names from aliases, policies, blocked sites, blocked sites exceptions, or quota exceptions before you can change the OS compatibility setting.</html>";
        
        hasMultipleRWMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the feature to enable more than one Device Administrator <br>" +
        "to log in at the same time will not be supported.<br>Are you sure you want to change the OS Compatibility setting and disable "
            + "the Device Administrator Connections feature?</html>";
        
        noSupportDimensionManagedVPNPropertiesMsg = "<html>Fireware OS v11.4-11.8.x does not support properties that are managed by Dimension.<br>" + 
        "You must remove them before you can change the OS compatibility setting.</html>";
        
        // Confirmation that the Single Sign-On with RADIUS settings are removed from the
        // configuration file.
        noSupportSsoWithRadiusMsg = "<html>You selected to change the OS compatibility setting on your device to Fireware OS v11.4-11.8.x.  This OS version does not support Single Sign-On with RADIUS.<br>" +
        "If you select this OS compatibility setting, the Single Sign-On with RADIUS settings will be removed from your device configuration file.<br>" +
        "Do you want to continue?</html>";
        
        noSupportExplicitPolicyMsg = "<html>Fireware OS v11.4-11.8.x does not support Explicit Web Proxy policies.<br>" +
        "You must remove all Explicit Web Proxy policies before you can change the OS compatibility setting.</html>";
        
        // A confirmation that the Certificate Portal policy is removed, not a blocking message.
        noSupportHttpsProxyWithEnabledDPIMsg = "<html>The OblaTo Certificate Portal is only available for Fireboxes with an OS Compatibility setting<br>" +
        "of v11.9 or higher. If you select v11.4-11.8.x for the OS Compatibility setting, the OblaTo<br>" +
        "Certificate Portal policy will be removed from your configuration.  Do you want to continue?</html>";
        
        noSupport80MHzMsg = "<html>Fireware OS v11.4-11.8.x does not support the use of 802.11ac mode in the wireless radio settings.<br>" +
          "You must configure a different wireless mode before you can change the OS compatibility setting.</html>";
        
        noSupportIkev2Msg = "<html>Fireware OS v11.4-11.8.x does not support IKEv2 BOVPN gateways.<br>" + 
                       "You must remove them before you can change the OS compatibility setting.</html>";
 
        noSupportMobileSecurityMsg = "<html>Fireware OS v11.4-11.8.x does not support Mobile Security. You must disable it before you can change the OS compatibility setting.</html>";
       
        // The rule is at most one interface with a hotspot; zero interfaces also passes.
        noSupportMultipleHotspotMsg = "<html>Fireware OS v11.4-11.8.x supports a hotspot for only one interface.<br>" +
        "You must assign a hotspot to no more than one interface before you can change the OS compatibility setting.</html>";
        
        
        hasAP300 = "<html>The configuration includes an AP300 Access Point that is not supported <br>" + 
           "in Fireware OS v11.4-11.8.x. You must remove the AP300 device from the<br>" +
           "Gateway Wireless Controller configuration before you can change the OS compatibility setting.</html>";
        
        // Confirmation that MCS0 (AC) to MCS9 (AC) rates reset to Auto.
        hasRateVHTMCSForWAP = "<html>The Rates MCS0 (AC) to MCS9 (AC) of Radio Settings in Access Point configuration are not supported in <br>" +
                "Fireware OS v11.4-v11.8.x. They will be reset to Auto.<br><br>Do you want to continue?<html>";
        
        // This and the texts that follow in the same form are confirmations that remove the named
        // feature settings on agreement.
        hasBotnetDetectionMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the Botnet Detection feature will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the Botnet Detection Settings?</html>";
        
        hasLoopbackMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the Loopback will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the Loopback Settings?</html>";
        
        noSupportNetmaskPeerBOVPNVifMsg = "<html>Fireware OS v11.4-11.8.x does not support using a netmask as a peer IP address in BOVPN Virtual Interfaces.<br>" +
          "You must disable the virtual interface IP addresses or change all netmasks to other IP addresses before you can change the OS compatibility setting.</html>";
        
        // The IPv6 address texts differ only in which address field they name. Some offer a host
        // name as an alternative to an IPv4 address.
        noSupportIPv6InProxyPoliciesMsg = "<html>One or more proxy policies in this configuration use IPv6 addresses. Fireware OS v11.4-11.8.x does not support IPv6 addresses in proxy policies.<br>" +
        "You must remove the IPv6 addresses from the proxy policies before you can change the OS compatibility setting.</html>";               
            
        noSupportIPv6InQuarantineServerAddrMsg = "<html>Fireware OS v11.4-11.8.x does not support an IPv6 address for the Quarantine Server address. Before you can change the OS Compatibility setting,<br>" +
        "you must specify an IPv4 address or remove the IPv6 address from the IP Address text box.</html>";               
        
        noSupportIPv6InAptLocalServerAddrMsg = "<html>Fireware OS v11.4-11.8.x does not support an IPv6 address for the APT local server address. Before you can change the OS Compatibility setting,<br>" +
        "you must specify an IPv4 address or host name, or remove the IPv6 address from the Server Address text box.</html>";               
        
        noSupportIPv6InHttpProxyWebCacheServerAddrMsg = "<html>Fireware OS v11.4-11.8.x does not support an IPv6 address for the HTTP proxy web cache server address. Before you can change the OS Compatibility setting,<br>" +
        "you must specify an IPv4 address or remove the IPv6 address from the IP Address text box.</html>";     
        
        noSupportIPv6InHttpProxyServerMsg = "<html>Fireware OS v11.4-11.8.x does not support an IPv6 address for the HTTP proxy server address. Before you can change the OS Compatibility setting,<br>" +
        "you must specify an IPv4 address or host name, or remove the IPv6 address from the Server Address text box.</html>";        
        
        noSupportIPv6InSpamBlockerServerMsg = "<html>Fireware OS v11.4-11.8.x does not support an IPv6 address for the spamBlocker server address. Before you can change the OS Compatibility setting,<br>" +
        "you must specify an IPv4 address or host name, or remove the IPv6 address from the Server address text box.</html>";        

        hasGeolocationMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the Geolocation feature will not be supported.<br>" +
            "Are you sure you want to change the OS Compatibility setting and remove the Geolocation Settings?</html>";
    
        noSupportCloudBOVPNVifMsg = "<html>Fireware OS v11.4-11.8.x does not support BOVPN Virtual Interfaces with cloud or third-party remote endpoint type.<br>" +
        "You must change the remote endpoint type before you can change the OS compatibility setting.</html>";      
        
        hasTCRMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the Threat Detection & Response will not be supported.<br>" +
             "Are you sure you want to change the OS Compatibility setting and remove the Threat Detection & Response Settings?</html>";
        
        hasConnectWiseMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, ConnectWise will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the ConnectWise Settings?</html>";
        
        // The required state is one common pre-shared key for all endpoints of each gateway.
        noSupportPerEndpointPsk = "<html>Fireware OS v11.4-11.8.x does not support VPN gateways with different per-endpoint pre-shared keys.<br>" +
        "You must change the gateways so that each VPN gateway uses a common pre-shared for all of its endpoints before you can change the OS compatibility setting.</html>";
        
        noSupportGwcDynamicPassphrases = "<html>Fireware OS v11.4-11.8.x does not support having the Gateway Wireless Controller use auto-generated passphrases for the OblaTo Access Points.<br> " +
        "You must change the Gateway Wireless Controller settings to use a global passphrase before you can change the OS compatibility setting.</html>";
        
        // This field is assigned again later in the method, and the later text is the one it
        // keeps.
        noSupportBruteForceProtection = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, account lockouts will not be supported.<br>" +
            "Are you sure you want to change the OS Compatibility setting and remove the account lockout settings?</html>";
        
        // This field is assigned again later with the same text.
        noSupportDHCPClientTransparentMode = "<html>Fireware OS v11.4-v11.8.x does not support the DHCP Client option for Bridge Mode.<br>" + 
        "You must select a different network mode before you can change the OS Compatibility setting.</html>";
        
        // The doubled single quotes around {0} follow java.text.MessageFormat quoting, where ''
        // prints one quote mark. The policy name appears in quotes.
        noSupportHttpContentActionInPolicyMsg ="<html>Fireware OS v11.4-11.8.x does not support a policy with an HTTP content action.<br>" +
        "You must change or remove the ''{0}'' policy before you can change the OS compatibility setting.</html>";  
        
        noSupportWebBlockerGlobalCache = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the WebBlocker global cache settings will not be supported.<br>" +
                                                "Are you sure you want to change the OS Compatibility setting and remove the WebBlocker global cache settings?</html>";
        
        // Replaces the earlier text of this field, so this account of Brute Force Protection is
        // the one the field holds after the method returns.
        noSupportBruteForceProtection = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the Brute Force Protection will not be supported.<br>" +
          "Are you sure you want to change the OS Compatibility setting and remove the Brute Force Protection Settings?</html>";
        
        // Second assignment of this field with the same text as the first, so the stored value is
        // unchanged.
        noSupportDHCPClientTransparentMode = "<html>Fireware OS v11.4-v11.8.x does not support the DHCP Client option for Bridge Mode.<br>" + 
        "You must select a different network mode before you can change the OS Compatibility setting.</html>";
        
        noSupportImapProxyPolicyMsg = "<html>Fireware OS v11.4-11.8.x does not support IMAP Proxy policies.<br>" + 
        "Before you can change the OS Compatibility setting, you must remove all IMAP Proxy policies from the configuration.</html>";
        
        // The _119Mode texts name 11.9-11.12.x; otherwise they match their base text.
        noSupportWebBlockerGlobalCache_119Mode = "<html>If you change the OS Compatibility setting to Fireware OS v11.9-11.12.x, the WebBlocker global cache settings will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the WebBlocker global cache settings?</html>";
        
        noSupportImapProxyPolicyMsg_119Mode = "<html>Fireware OS v11.9-11.12.x does not support IMAP Proxy policies.<br>" + 
        "Before you can change the OS Compatibility setting, you must remove all IMAP Proxy policies from the configuration.</html>";
        
        // Same quoting rule as the base text: '' around {0} prints one quote mark.
        noSupportHttpContentActionInPolicyMsg_119Mode ="<html>Fireware OS v11.9-11.12.x does not support a policy with an HTTP content action.<br>" +
        "You must change or remove the ''{0}'' policy before you can change the OS compatibility setting.</html>";  
        
        // {0} takes an OS version text. The second sentence offers an earlier version as the way
        // out, which means PPTP is the feature missing from newer releases.
        noSupportForPPTPMsg = "<html>Mobile VPN with PPTP is not supported with Fireware OS {0}.<br>" +
        "You must either disable Mobile VPN with PPTP, or select an earlier OS version.</html>";
        
        // This field is assigned again later with the same text.
        hasDaasClientMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the OblaTo Cloud will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the OblaTo Cloud Settings?</html>";
        
        hasDaasClientMsg_119Mode = "<html>If you change the OS Compatibility setting to Fireware OS v11.9-11.12.x, the OblaTo Cloud will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the OblaTo Cloud Settings?</html>";
        
        // {0} is the proxy action name, quoted with '' as above.
        noSupportHttpContentActionInProxyMsg_119Mode = "<html>Fireware OS v11.9-11.12.x does not support a proxy action with an HTTP content action.<br>" +
        "You must change or remove the ''{0}'' proxy action before you can change the OS compatibility setting.</html>";
        
        // Blocks an HTTPS proxy action whose Domain Names rules and Content Inspection settings
        // name different proxy actions. {0} is that proxy action.
        noSupportDiffHttpInHttpsMsg_119Mode = "<html>Fireware OS v11.9-11.12.x does not support an HTTPS proxy action that includes Domain Names rules" +
                                             " and Content Inspection settings that do not have the same proxy action.<br>" +
        "You must change the ''{0}'' proxy action you can change the OS compatibility setting.</html>";
        
        hasAutotaskMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, Autotask will not be supported.<br>" +
            "Are you sure you want to change the OS Compatibility setting and remove the Autotask Settings?</html>";
        
        hasAutotaskMsg_119Mode = "<html>If you change the OS Compatibility setting to Fireware OS v11.9-11.12.x, Autotask will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the Autotask Settings?</html>";
        
        // Unlike the 11.4-11.8.x ConnectWise text, this one removes only the Ticket Priority,
        // Service Board and Configuration settings.
        hasConnectWiseMsg_119Mode = "<html>If you change the OS Compatibility setting to Fireware OS v11.9-11.12.x, ConnectWise settings for Ticket Priority, Service Board and Configuration settings will not be supported.<br>" +
             "Are you sure you want to change the OS Compatibility setting and remove the ConnectWise settings for Ticket Priority, Service Board and Configuration settings?</html>";
        
        // Same text as the earlier assignment of this field, so the stored value is unchanged.
        hasDaasClientMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, the OblaTo Cloud will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the OblaTo Cloud Settings?</html>";
        
        // {0} takes an OS version text. The way out is any 12.0 or higher setting.
        hasConfiguredIkev2MuvpnMsg = "<html>Fireware OS {0} does not support Mobile VPN with IKEv2. " +
            "You must either disable Mobile VPN with IKEv2 or select a 12.0 or higher OS Compatibility version.</html>";
        
        // A confirmation that warns the resulting configuration may be invalid.
        isModemAsAnInterfaceBeingUsed = "<html>The settings you specified are not supported for Fireware OS lower than v12.0.<br>" +
        "The Modem as an Interface feature will be disabled and this could leave an invalid configuration.<br><br>Do you want to continue?<html>";
        
        isWildcardBeingUsed = "<html>The settings you specified are not supported for Fireware OS lower than v12.0.<br>"+
        "Existing Wildcard IP addresses must be removed before you can change the OS Compatibility setting.<html>";
        
        // {0} takes an OS version text.
        noSupportAccessPortal = "<html>Access Portal is not supported with Fireware OS {0}.<br>" +
        "You must disable Access Portal before you can change the OS compatibility setting.</html>";

        hasSamlMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, Saml will not be supported.<br>" +
            "Are you sure you want to change the OS Compatibility setting and remove the Saml Settings?</html>";
        
        hasSamlMsg_119Mode = "<html>If you change the OS Compatibility setting to Fireware OS v11.9-11.12.x, Saml will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the Saml Settings?</html>";
        
        // {0} takes an OS version text. As with IKEv2 mobile VPN, the way out is 12.0 or higher.
        hasBovpnTls = "<html>Fireware OS {0} does not support BOVPN over TLS. " +
            "You must either disable BOVPN over TLS or select a 12.0 or higher OS Compatibility version.</html>";
        
        // This text and a few that follow name no release, so they read the same for any target.
        isDdnsProvidersBeingUsed = "<HTML>This version of Fireware OS only supports using DynDNS as a Provider.</HTML>";
        
        hasDNSWatchFeature = "<html>Fireware OS lower than v12.0 does not support DNSWatch. The feature will be disabled.<br>"+
        "Do you want to continue?</html>";
        
        isDhcpOption3BeingUsed = "<HTML>This version of Fireware OS does not support using a specific IP Address as a default gateway.</HTML>";
        
        // Blocks saving, not changing, until the option is disabled in Global Settings.
        fireboxGeneratedTrafficBeingUsed = "<HTML>The OS version of the Firebox or configuration file does not support " + 
                                            "configuration of policies for traffic generated by the Firebox.<BR>" +
                                            "Before you can save the configuration for this OS version, " + 
                                            "you must disable this option in the Global Settings<HTML>.";
        
        isWebBlockerOnPremisesServerUsed = "<html>Fireware OS lower than v12.0 does not support the use of an on-premises server in WebBlocker actions.<br>"+
          "The settings will be removed. Do you want to continue?</html>";
        
        hasNonDefaultProxyServerCertsInHttps = "<html>Fireware OS lower than v12.0 does not support does not support the use of non-default Proxy Server ceritificates in HTTPS proxy actions.<br>"+
         "The settings will be removed. Do you want to continue?</html>";
        
        // {0} is the SSO agent that is kept. Every other agent, and the Keep-Alive settings, are
        // dropped on agreement.
        hasRedundantSSOMsg = "<html>Fireware v11.0-v11.12.x does not support multiple SSO agents.<br>" +
          "The first SSO agent {0} will be saved, but all other agents will be removed. The Keep-Alive Internal and Keep-Alive Timeout SSO settings will also be removed.<br>" +
          "<br>Are you sure you want to change the OS Compatibility setting?</html>";
        
        // Identical text to the base SSO agent message; both name 11.0-11.12.x.
        hasRedundantSSOMsg_119Mode = "<html>Fireware v11.0-v11.12.x does not support multiple SSO agents.<br>" +
          "The first SSO agent {0} will be saved, but all other agents will be removed. The Keep-Alive Internal and Keep-Alive Timeout SSO settings will also be removed.<br>" +
          "<br>Are you sure you want to change the OS Compatibility setting?</html>";
        
        // The GCM texts come in two forms, proposals here and Phase 1 transforms below. Both
        // require removing each use.
        gcmProposalIsUsedMsg = "<html>Fireware OS lower than v12.0 does not support the use of GCM proposals. You must remove those uses of GCM proposals.</html>";
        
        secondaryIpIsUsedMsg = "<html>Fireware OS lower than v12.0 does not support the use of secondary IP for IKE/IPSec-based BOVPN/VIF. You must remove those uses of secondary IP.</html>";
        
        hasDualScansFeature = "<html>Fireware OS lower than v12.0 does not support IntelligentAV.<br>" +
          "The settings will be removed. Do you want to continue?</html>";
        
        gcmTransformIsUsedMsg = "<html>Fireware OS lower than v12.0 does not support the use of GCM Phase 1 Transforms. You must remove those uses of GCM Phase 1 Transforms.</html>";
        
        noSupportPolicyGeoLocationMsg = "<HTML>The OS version of the Firebox or configuration file does not support Geolocation by Policy.<BR>" +
                                        "The feature will be disabled.<BR>Do you want to continue?</HTML>";
        
        // Blocks saving until every Dynamic NAT that uses the Loopback Interface is removed.
        noSupportDnatUsingLoopback = "<HTML>The OS version of the Firebox or configuration file does" +
                                     "<BR>not support the use of the Loopback Interface for Dynamic NAT configuration.<BR>" +
                                     "Before you can save the configuration for this OS version," +
                                     "<BR>you must remove the Dynamic NATs using the Loopback Interface.<HTML>";
        
        hasNatToFqdn = "<HTML>The OS version of the Firebox does not support FQDNs for Static NAT.</HTML>";
        
        // Profiles must have a minimum of TLS 1.0 to pass; anything above that blocks the change.
        noSupportTLS11_TLS12 = "<html>Fireware OS lower than v12.0 does not support TLS profiles that have a minimum protocol version greater than TLS 1.0. " +
                   "You must change the TLS profiles to use another setting.</html>";
        
        // The POP3 and SMTP texts each come in two forms. The form without "ManualOrderMode" also
        // says the policy order will be recalculated from the ports, and the ManualOrderMode form
        // leaves that out.
        noSupportPOP3SPoliciesMsg = "<html>Fireware OS lower than v12.0 does not support a POP3-proxy policy with TLS Support set to Enabled or Required.<br>" +
                                      "TLS Support will be reset to Disabled and the policy order will be updated based on the ports in the proxy policy.<br><br>" +
                                      "Are you sure you want to change the OS Compatibility setting?</html>";

        noSupportPOP3SPoliciesManualOrderModeMsg = "<html>Fireware OS lower than v12.0 does not support a POP3-proxy policy with TLS Support set to Enabled or Required. " + 
                                "TLS Support will be reset to Disabled.<br><br>Are you sure you want to change the OS Compatibility setting?</html>";

        noSupportSMTPSPoliciesMsg = "<html>Fireware OS lower than v12.0 does not support an SMTP-proxy policy with TLS Support set to Enabled or Required.<br>" +
                                     "TLS Support will be reset to Disabled and the policy order will be updated based on the ports in the proxy policy.<br><br>" +
                                     "Are you sure you want to change the OS Compatibility setting?</html>";
        
        noSupportSMTPSPoliciesManualOrderModeMsg = "<html>Fireware OS lower than v12.0 does not support an SMTP-proxy policy with TLS Support set to Enabled or Required. " +
                                                    "TLS Support will be reset to Disabled.<br><br>Are you sure you want to change the OS Compatibility setting?</html>";
        
        noSupportFileExceptionsMsg = "<html>Fireware OS lower than v12.0 does not support File Exceptions.<br>" +
                                      "The settings will be removed. Do you want to continue?</html>";
        
        noSupportIkeGatewayDfPmtuMsg = "<html>Fireware OS lower than v12.0 does not support DF bit or PMTU settings in a BOVPN Gateway Endpoint. " +
                                       "You must disable these settings in the gateway endpoint(s).</html>";
        
        noSupportSmtpProxyWithDenyInGavOrVodMsg = "<html>Fireware v12.0 and lower do not support SMTP proxy actions with a Deny action selected in the Gateway AntiVirus " +
                                                   "or Virus Outbreak Detection settings. You must select a different action.</html>";
        
        // The threshold is 12.2.1 or lower, which lies inside the 12.0 - 12.5.11 option.
        noSupportSnatUsingLoopback = "<HTML>Fireware OS v12.2.1 or lower does not support loopback IP addresses for SNAT.<BR>" +
                                     "Before you can change the OS Compatibility setting, you must edit the SNAT configuration.</HTML>";
        
        noSupportSslVpnDnsSettingsMsg = "<html>Fireware OS lower than v12.0 does not support the Network DNS/WINS settings for Mobile VPN with SSL.<br>" +
                                      "The settings will be removed.<br><br>Are you sure you want to change the OS Compatibility setting?</html>";
        
        // L2TP custom DNS falls back to the Network DNS/WINS settings rather than being deleted.
        noSupportL2tpDnsSettingsMsg = "<html>Fireware OS lower than v12.0 does not support custom DNS settings for Mobile VPN with L2TP.<br>" +
                                     "The settings will be changed to use the Network DNS/WINS settings.<br><br>Are you sure you want to change the OS Compatibility setting?</html>";
        
        // Single-group form, with the group name quoted through ''{0}''. The list form below
        // places {0} after a heading at the end.
        noSupportMuvpnIpsecDnsSettingsMsg = "<html>Fireware OS lower than v12.0 does not support custom DNS settings for Mobile VPN with IPSec.<br>" +
                                            "The settings for group ''{0}'' will be changed to use the Network DNS/WINS settings." +
                                            "<br><br>Are you sure you want to change the OS Compatibility setting?</html>";
        
        // {0} follows a line break, so the inserted group list starts on its own line. Any breaks
        // between group names must come from the argument.
        noSupportMuvpnIpsecDnsSettingsListMsg = "<html>Fireware OS lower than v12.0 does not support custom DNS settings for Mobile VPN with IPSec.<br>" +
                                                "The settings for group(s) below will be changed to use the Network DNS/WINS settings. Are you sure you" +
                                                "<br>want to change the OS Compatibility setting?<br><br>Mobile IPSec Group(s):<br>{0}</html>";
        
        hasTigerpawMsg = "<html>If you change the OS Compatibility setting to Fireware OS v11.4-11.8.x, Tigerpaw will not be supported.<br>" +
                         "Are you sure you want to change the OS Compatibility setting and remove the Tigerpaw Settings?</html>";
        
        hasTigerpawMsg_119Mode = "<html>If you change the OS Compatibility setting to Fireware OS v11.9-11.12.x, Tigerpaw will not be supported.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the Tigerpaw Settings?</html>";
        
        // Identical text to the _119Mode variant; both name 11.0-11.12.x.
        noSupportIPv6SSOMsg = "<html>Fireware v11.0-v11.12.x does not support IPv6 addresses for SSO agents and SSO exceptions.<br>" +
                              "All IPv6 addresses will be removed.<br><br>Are you sure you want to change the OS Compatibility setting?" +
                              "</html>";
        
        noSupportIPv6SSOMsg_119Mode = "<html>Fireware v11.0-v11.12.x does not support IPv6 addresses for SSO agents and SSO exceptions.<br>" +
                "All IPv6 addresses will be removed.<br><br>Are you sure you want to change the OS Compatibility setting?" +
                "</html>";
        
        noSupportNetflowMsg = "<html>Fireware OS lower than v12.0 does not support Netflow.<br>" +
                              "Netflow will be disabled.<br><br>" +
                              "Are you sure you want to change the OS Compatibility setting?</html>";
        
        // Plural form for several interfaces. {0} follows the colon with no space, so the argument
        // supplies its own spacing or line breaks.
        noSupportLinkMonitorTargetsMsg = "<HTML>Fireware OS lower than v12.0 does not support " +
                "the link monitor configuration for these interfaces:{0}</HTML>";
        
        // Singular form of the text above, with the same {0} spacing rule.
        noSupportLinkMonitorTargetMsg = "<HTML>Fireware OS lower than v12.0 does not support "+
                "the link monitor configuration for this interface:{0}</HTML>";
        
        // The SD-WAN policy text blocks the change; the SD-WAN actions text below removes the
        // actions on agreement.
        noSupportSdWanPolicies = "<HTML>Fireware OS lower than v12.0 does not support the use of SD-WAN Actions " +
                                "for Policy routing. You must edit the Policies to remove the SD-WAN Actions.</HTML>";
        
        noSupportSdWanActions = "<HTML>Fireware OS lower than v12.0 does not support the use of SD-WAN Actions. " +
                                "These Actions will be removed.<BR>Do you want to continue?</HTML>";
 
        noSupportWebBlockerGlobalExceptionsMsg = "<html>Fireware OS lower than v12.0 does not support the use of Global Exceptions in WebBlocker actions.<br>" +
                                                  "The settings will be removed. Do you want to continue?</html>";
        
        noSupportImapStarttlsMsg = "<html>Fireware OS lower than v12.0 does not support STARTTLS in IMAP proxy actions.<br>" +
                                   "STARTTLS will be reset to Disabled. Do you want to continue?</html>";
        
        // Passing requires Failback for Active Connections set to Immediate or Gradual.
        noSupportFailbackNever = "<HTML>Fireware OS lower than v12.0 does not support the use of No Failover.<BR>" +
                                 "You must edit the Multi-WAN and changed the Failback for Active Connections " +
                                 "to Immediate or Gradual.</HTML>";
        
        // {0} is the syslog server that is kept; all others are removed.
        hasMultipleSyslogsMsg = "<html>Fireware v11.0-v11.12.x does not support multiple syslog servers.<br>" +
                                 "Syslog servers other than the first one {0} will be removed.<br>" +
                                 "<br>Do you want to continue?</html>";
        
        noSupportIpv6RadiusMsg = "<html>Fireware OS lower than v12.0 does not support an IPv6 addresses for the RADIUS server address.<br>" +
                                 "Before you can change the OS Compatibility setting,<br>you must specify an IPv4 address or remove the IPv6 address from the IP Address text box.</html>";
        
        noSupportWarnActionInWebBlockerMsg = "<html>Fireware OS lower than v12.0 does not support the Warn action in a WebBlocker action. " +
                                             "Before you can change the OS Compatibility setting,<br>you must select a different action in the " +
                                             "WebBlocker category settings.</html>";
        
        hasConfiguredIpv6BOVPNMsg = "<html>Fireware OS lower than v12.0 does not support IPv6 for BOVPN gateway addresses.<br>" +
                                    "Before you can change the OS compatibility setting, you must change the BOVPN gateway address to an IPv4 address or remove the IPv6 address.</html>";
        
        noSupportUserGroupOverrideInWebBlockerMsg = "<html>Fireware OS lower than v12.0 does not support User Group Override in a WebBlocker action. " + 
                                                    "WebBlocker Override will be disabled.<br>Do you want to continue?.</html>";
        
        noSupportPerCateOverrideInWebBlockerMsg = "<html>Fireware OS lower than v12.0 does not support Per Category Override in a WebBlocker action. " + 
                                                  "The Per Category Override will be removed.<br>Do you want to continue?.</html>";

        hasConfiguredEcCertInIkePolicy = "<html>Fireware OS lower than v12.0 does not support EC certificates for BOVPN gateway endpoints, BOVPN virtual interfaces, or Mobile VPN with IKEv2. " + 
             "Before you can change the OS compatibility setting, you must select other certificates or specify a pre-shared key.</html>";

        notSupportMultiRadiusMsg = "<html>Fireware OS lower than v12.0 does not support multiple RADIUS servers.<br>" +
                                   "Before you can change the OS compatibility setting, you must have only a\u00c3\u00af\u00c2\u00bf\u00c2\u00bdRADIUS\u00c3\u00af\u00c2\u00bf\u00c2\u00bdserver named \"RADIUS\"\u00c3\u00af\u00c2\u00bf\u00c2\u00bdconfigured.</html>";

        notSupportMultiSecurIdMsg = "<html>Fireware OS lower than v12.0 does not support multiple SecurID servers.<br>" +
                                     "Before you can change the OS compatibility setting, you must have only a\u00c3\u00af\u00c2\u00bf\u00c2\u00bdSecurID\u00c3\u00af\u00c2\u00bf\u00c2\u00bdserver named \"SecurID\"\u00c3\u00af\u00c2\u00bf\u00c2\u00bdconfigured.</html>";

        hasConfiguredVifMtuInIkePolicy = "<html>Fireware OS lower than v12.0 does not support configuring the MTU for BOVPN virtual interfaces.<br>" +
                                         "Before you can change the OS compatibility setting, you must disable the MTU setting.</html>";
        
        noSupportApLicenseIsExpiringAlarmMsg = "<html>Fireware OS lower than v12.0 does not support alarm notification when the license is going" +
                                                " to be expired or has been expired.<br>" +
                                                "The settings will be removed. Do you want to continue?</html>";

        // The limit is 63 characters. A domain name, user@domain name or X500 name must be shorter
        // than that.
        noSupportLongBovpnLocalIdMsg = "<html><html>Fireware OS lower than v12.0 does not support a BOVPN gateway local ID longer than 63 characters." +
                                       "<br>Before you can change the OS compatibility setting, you must specify a domain name or user@domain name with fewer than 63 characters," +
                                       "<br>or you must select a certificate with an X500 name with fewer than 63 characters.</html></html>";

        noSupportDdnsCloudflareProvider = "<html>Fireware OS lower than v12.0 does not support configuring DDNS with Cloudflare.com<BR>" +
                                          "Before you can change the OS compatibility setting, you must change the DDNS to not use Cloudflare.com</html>";

        noSupportAuthGroupEnforcementCheck = "<html>Fireware OS lower than v12.0 does not support the Host Sensor Enforcement option for authentication groups.<br>" +
                                             "The settings will be removed. Do you want to continue?</html>";

        noSupportMobileVpnEnforcement = "<html>Fireware OS lower than v12.0 does not support Host Sensor Enforcement for mobile VPN connections.<br>" +
                                        "The settings will be removed. Do you want to continue?</html>";
        
        // The threshold is 12.5.12, which matches where the last option label starts.
        hasConfiguredHexPskInIkePolicy = "<html>Fireware OS lower than v12.5.12 does not support configuring the Hex-Based pre-shared key for BOVPN gateway endpoints.<br>" +
                                         "Before you can change the OS compatibility setting, you must change the pre-shared key to String-Based.</html>";

        noSupportExtendedStringMsg = "<html>Fireware OS lower than v12.0 does not support extended string in object names. " +
                                     "You must remove the objects that have extended string names.</html>";
        
        // Also uses the 12.5.12 threshold.
        noSupportCaCertificateMsg = "<html>Fireware OS lower than v12.5.12 does not support support the use of CA certificate. " +
                                     "You must remove those uses of CA certificate in Bovpn/VIF.</html>";

        noSupportIcmpv6 = "<html>Fireware OS lower than v12.5.12 does not support the ICMPv6 custom Protocol<BR>" + 
                          "Before you can change the OS compatibility setting, you must remove the ICMPv6 custom Protocol</html>";

        // {0} is the custom policy name, quoted with ''. The listed ICMP type values are the ones
        // the message accepts, so keep them in step with whatever check raises this text.
        noSupportIcmpv4Type = "<html>Fireware OS lower than v12.5.12 does not support the ICMP Type value specified in custom policy ''{0}''." +
                              "<br> Before you can change the OS Compatibility setting, <br>you must update the ICMP Type in the custom policy" +
                              " to 0, 3, 4, 5, 8, 11, 12, 13, 14, 15, 16, 17, 18, or 255.</html>";
        
        noSupportSourcePortFilter = "<html>Fireware OS lower than v12.5.12 does not support Source Port Filter. " +
                                     "Source Port Filter will be removed.<br>Do you want to continue?.</html>";

        noSupportLogRateChange = "<html>Fireware OS lower than v12.5.12 does not support configuration of log rates.<BR>"+
                                 "If you change the OS Compatibility setting, log rates settings will be removed. "+
                                 "Do you want to continue?</html>";
        
        // {0} is the largest FQDN count the older release accepts, so the argument should be a
        // number.
        noSupportFqdnExtendedCount = "<html>Fireware OS lower than v12.5.12 does not support configuration with FQDN usage of more than {0}.<BR>"+
                "Before you can change the OS Compatibility setting you must lower the number of FQDN's</html>";
        
        noSupportVlanPCP = "<html>Fireware OS lower than v12.5.12 does not support configuration of a VLAN with 802.1P.<BR>"+
                "If you change the OS Compatibility setting, 802.1P settings will be removed. Do you want to continue?</html>";
        
        noSupportAuthPoint = "<html>Fireware OS lower than v12.5.12 does not support the AuthPoint Authentication Server.<BR>"+
                "Before you can change the OS compatibility setting, you must remove the AuthPoint Authentication Users and Groups.</html>";

        noSupportIntraBridgeInspection = "<html>Fireware OS lower than v12.5.12 does not support IntraBridge Inspection.<BR>"+
                "If you change the OS Compatibility setting, IntraBridge Inspection will be removed. Do you want to continue?</html>";

        // States that DNS Cache settings will be enabled, not removed.
        noSupportDnsCache = "<html>Fireware OS lower than v12.5.12 does not support configuration of a DNS Cache.<BR>"+
                "If you change the OS Compatibility setting, DNS Cache settings will be enabled. Do you want to continue?</html>";

        noSupportLteModem = "<html>Fireware OS lower than v12.7.1 does not support the LTE modem.<BR>"+
                "Before you can change the OS compatibility setting, you must change the modem settings.</html>";
        
        noSupportBridgeModeIpv6 = "<html>Fireware OS lower than v12.5.12 does not support configuration of Bridge Mode IPv6.<BR>"+
                "If you change the OS Compatibility setting, Bridge Mode IPv6 will be disabled. Do you want to continue?</html>";
        
        noSupportSdwanRoundRobin = "<html>Fireware OS lower than v12.5.12 does not support SD-WAN actions that use Round-robin.<BR>"+
                "Before you can change the OS compatibility setting, you must change the the method to Failover.</html>";

        // {0} is a VLAN name. The required state is membership in exactly one interface.
        noSupportExternalVlanMultiMembers = "<html>Fireware OS lower than v12.5.12 does not support external VLANs with multiple members.<BR>"+
                "Before you can change the OS compatibility setting, you must update VLAN {0} so that it is a member of exactly one interface.</html>";

        // {0} is a VLAN name that must not be an untagged member.
        noSupportExternalVlanUntaggedMembers = "<html>Fireware OS lower than v12.5.12 does not support external VLANs with untagged members.<BR>"+
                "Before you can change the OS compatibility setting, you must update VLAN {0} so that it is not used as an untagged member.</html>";

        // {0} is an interface name. All of its VLAN members must be either external or
        // non-external.
        noSupportExternalVlanMixedMembers = "<html>Fireware OS lower than v12.5.12 does not support interfaces that have both external and non-external VLAN members.<BR>"+
                "Before you can change the OS compatibility setting, you must update interface {0} to have either external or non-external VLAN members.</html>";

        // The threshold is 12.9. The required change is to allow all traffic through the tunnel.
        noSupportIkev2SpecifyResources = "<html>Fireware OS lower than v12.9 does not support specifying allowed resources for Mobile VPN with IKEv2.<BR>" +
                "Before you can change the OS compatibility setting, you must update the Mobile VPN with IKEv2 settings to allow all traffic through the tunnel.</html>";

        noSupportClientCertInLdaps = "<html>Fireware OS versions lower than Fireware v12.9 do not support the option to specify a client certificate in LDAP server settings.<BR>" +
                "Before you can change the OS Compatibility setting, you must clear the Client Certificate check box in the LDAP server settings.</html>";

        noSupportMicrosoft365Alias = "<html>Fireware OS lower than v12.5.12 does not support configuration of Microsoft365 alias.<BR>"+
                "Before you can change the OS Compatibility setting, Microsoft365 alias settings must be removed from the Firewall Policy.</html>";
        
        // Takes two arguments. {0} appears twice and names the unsupported setting, and {1} names
        // where it is configured.
        noSupportDHGroup21 = "<html>Fireware OS lower than v12.5.12 does not support {0}.<BR>"+
                "Before you can change the OS Compatibility setting, you must remove the {0} setting from the {1}.</html>";
        
        // The Windows and macOS texts share one shape and differ only in the OS they name.
        noSupportHseWinOsVersion = "<html>Fireware OS lower than v12.5.12 does not support the selected Network Access Enforcement Windows OS version.<BR>"+
                "Before you can change the OS Compatibility setting, you must change to enforce a supported Windows OS version.</html>";

        noSupportHseMacOsVersion = "<html>Fireware OS lower than v12.5.12 does not support the selected Network Access Enforcement macOS version.<BR>"+
                "Before you can change the OS Compatibility setting, you must change to enforce a supported macOS version.</html>";

        // Confirmation that removes the Login Blocking settings. It covers blocking invalid login
        // IP addresses, not the account lockout text earlier.
        noSupportBruteForceLoginProtection = "<html>Fireware OS lower than v12.5.12 does not support blocking invalid login IP addresses.<br>" +
        "Are you sure you want to change the OS Compatibility setting and remove the Login Blocking Settings?</html>";
    }
}
