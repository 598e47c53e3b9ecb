package com.oblato.vpm.ui;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.ui.event.UIEventListener;
import javax.swing.JMenuBar;
import javax.swing.event.MenuListener;

/**
 * Menu bar that also registers as a UI event listener, a property manager listener and a Swing
 * MenuListener, so one instance can be notified of UI events, property changes and menu select,
 * deselect and cancel events.
 */
public class AppMenuBar extends JMenuBar
implements UIEventListener, PropertyManagerListener, MenuListener
{
  /**
   * All label, mnemonic and message fields are static, so every instance shares them. Until
   * resourceDefaults() runs, the String fields are null and the char fields hold 0.
   */
  private static String fileMenu;
  
  private static String newMenuItem;
  
  private static String openMenu;
  
  private static String configMenuItem;
  
  private static String fireBoxMenuItem;
  
  private static String saveMenu;
  
  private static String saveAsFileMenuItem;
  
  private static String saveToServerMenuItem;
  
  private static String saveToFireBoxMenuItem;
  
  private static String backupExMenuItem;
  
  private static String upgradeMenuItem;
  
  private static String pwdMenuItem;
  
  private static String exitMenuItem;
  
  private static String editMenu;
  
  private static String addPolicyMenuItem;
  
  private static String modifyPolicyMenuItem;
  
  private static String delPolicyMenuItem;
  
  private static char bovpnPolicyMenuItemMne;
  
  private static char fileMenuMne;
  
  private static char newMenuItemMne;
  
  private static char openMenuMne;
  
  private static char configMenuItemMne;
  
  private static char fireBoxMenuItemMne;
  
  private static char saveMenuMne;
  
  private static char saveToServerMenuItemMne;
  
  private static char saveAsFileMenuItemMne;
  
  private static char saveToFireBoxMenuItemMne;
  
  private static char backupExMenuItemMne;
  
  private static char upgradeMenuItemMne;
  
  private static char pwdMenuItemMne;
  
  private static char exitMenuItemMne;
  
  private static char editMenuMne;
  
  private static char addPolicyMenuItemMne;
  
  private static char modifyPolicyMenuItemMne;
  
  private static char delPolicyMenuItemMne;
  
  private static char findMenuItemMne;
  
  private static char viewMenuMne;
  
  private static char viewPolicyMenuItemMne;
  
  private static char radItemLIconsMne;
  
  private static char radItemDtlsMne;
  
  private static char chkBoxItemAutoOrderMne;
  
  private static char setupMenuMne;
  
  private static char systemMenuItemMne;
  
  private static char featureMenuItemMne;
  
  private static char aliasesMenuItemMne;
  
  private static char loggingMenuItemMne;
  
  private static char authMenuMne;
  
  private static char authServerMenuItemMne;
  
  private static char authUsrMenuItemMne;
  
  private static char webServerCertMenuItemMne;
  
  private static char authSettingMenuItemMne;
  
  private static char ssoMenuItemMne;
  
  private static char hotspotMenuItemMne;
  
  private static char actionsMenuMne;
  
  private static char activateMenuItemMne;
  
  private static char trafficMgmtMenuItemMne;
  
  private static char proxiesMenuItemMne;
  
  private static char appBlockerMenuItemMne;
  
  private static char appControlMenuItemMne;
  
  private static char schedulesMenuItemMne;
  
  private static char threatProtectMenuMne;
  
  private static char packetHandlingMenuItemMne;
  
  private static char blockSitesMenuItemMne;
  
  private static char blockPortsMenuItemMne;
  
  private static char ntpMenuItemMne;
  
  private static char snmpMenuItemMne;
  
  private static char globalSettingMenuItemMne;
  
  private static char networkMenuMne;
  
  private static char configurationMenuItemMne;
  
  private static char natMenuItemMne;
  
  private static char routesMenuItemMne;
  
  private static char dynamicRoutingMenuItemMne;
  
  private static char gatewayWirelessControllerItemMne;
  
  private static char highAvailabilityMenuItemMne;
  
  private static char accessPortalMenuItemMne;
  
  private static char mobileVPNMenuMne;
  
  private static char proposalsMenuItemMne;
  
  private static char ike2SharedMenuItemMne;
  
  private static char tunnelsMenuItemMne;
  
  private static char vpnMenuMne;
  
  private static char gatewaysMenuItemMne;
  
  private static char bovpnVirtualIfsMenuItemMne;
  
  private static char ipSecMenuItemMne;
  
  private static char pptpMenuItemMne;
  
  private static char sslMenuItemMne;
  
  private static char manageClientMenuItemMne;
  
  private static char vpnSettingMenuItemMne;
  
  private static char tasksMenuMne;
  
  private static char quarantineServerMenuItemMne;
  
  private static char dlpMenuItemMne;
  
  private static char helpMenuMne;
  
  private static char aboutMenuItemMne;
  
  private static char helpContentsMenuItemMne;
  
  private static char wirelessMenuItemMne;
  
  private static char webBlockMenuMne;
  
  private static char spamBlockerMenuMne;
  
  private static char configureMenuItemMne;
  
  private static char mobileClientsMenuItemMne;
  
  private static char gatewayAntiVirusMenuMne;
  
  private static char intrusionPreventionMenuMne;
  
  private static char modemMenuItemMne;
  
  private static char activeNMenuItemMne;
  
  private static char arpMenuItemMne;
  
  private static char updateSigGAVIPSMenuItemMne;
  
  private static char raMenuItemMne;
  
  private static char botnetMenuItemMne;
  
  private static char snatMenuItemMne;
  
  private static char createTemplMenuItemMne;
  
  private static char l2tpMenuMne;
  
  private static char compatVersionMenuItemMne;
  
  private static char l2tpMenuItemMne;
  
  private static char aptMenuItemMne;
  
  private static char certMenuItemMne;
  
  private static char geoBlockingMenuItemMne;
  
  private static char contentsMenuItemMne;
  
  private static char ikev2MenuItemMne;
  
  private static char saveAsVersionMenuItemMne;
  
  private static char bovpnTlsMenuItemMne;
  
  private static char mobileVpnLandingMenuItemMne;
  
  private static char dnsTemplateMenuItemMne;
  
  private static char sdwanMenuItemMne;
  
  /**
   * Assigns the built-in English text to every static label, mnemonic and message. Any text set
   * earlier is overwritten, because each field is assigned unconditionally. Keep each label next
   * to its mnemonic, so that a changed label can be checked against its letter.
   */
  private static void resourceDefaults() {
    fileMenu = "File";
    // Mnemonics are stored as character codes rather than char literals. For example, 70 is 'F',
    // the first letter of "File", and 78 below is 'N' in "New...".
    fileMenuMne = 70;
    newMenuItem = "New...";
    newMenuItemMne = 78;
    openMenu = "Open";
    openMenuMne = 79;
    configMenuItem = "Configuration File...";
    configMenuItemMne = 67;
    fireBoxMenuItem = "Firebox...";
    fireBoxMenuItemMne = 70;
    saveMenu = "Save";
    saveMenuMne = 83;
    saveAsFileMenuItem = "As File...";
    saveAsFileMenuItemMne = 65;
    saveAsVersionMenuItem = "As Version...";
    saveAsVersionMenuItemMne = 86;
    saveToFireBoxMenuItem = "To Firebox...";
    saveToFireBoxMenuItemMne = 84;
    saveToServerMenuItem = "To Management Server...";
    saveToServerMenuItemMne = 77;
    backupExMenuItem = "Backup and Restore...";
    backupExMenuItemMne = 66;
    upgradeMenuItem = "Upgrade...";
    upgradeMenuItemMne = 85;
    pwdMenuItem = "Manage Users and Roles...";
    pwdMenuItemMne = 71;
    exitMenuItem = "Exit";
    exitMenuItemMne = 88;
    editMenu = "Edit";
    editMenuMne = 69;
    addPolicyMenuItem = "Add Policy...";
    addPolicyMenuItemMne = 65;
    modifyPolicyMenuItem = "Modify Policy...";
    modifyPolicyMenuItemMne = 77;
    delPolicyMenuItem = "Delete Policy...";
    delPolicyMenuItemMne = 68;
    findMenuItem = "Find...";
    findMenuItemMne = 70;
    viewMenu = "View";
    viewMenuMne = 86;
    viewPolicyMenuItem = "Policy...";
    viewPolicyMenuItemMne = 80;
    policyColorMenuItem = "Policy Highlighting...";
    radItemLIcons = "Large Icons";
    radItemLIconsMne = 76;
    radItemDtls = "Details";
    radItemDtlsMne = 68;
    chkBoxItemAutoOrder = "Auto-Order Mode";
    chkBoxItemAutoOrderMne = 65;
    inheritanceSettingsMenuItem = "Inheritance Settings...";
    setupMenu = "Setup";
    setupMenuMne = 83;
    systemMenuItem = "System...";
    // 121 is lowercase 'y', a letter inside "System...". Unlike most entries, this code is not
    // uppercase.
    systemMenuItemMne = 121;
    featureMenuItem = "Feature Keys...";
    featureMenuItemMne = 70;
    featureAutoSyncMenuItem = "Enable Automatic Synchronization";
    aliasesMenuItem = "Aliases...";
    aliasesMenuItemMne = 65;
    loggingMenuItem = "Logging...";
    loggingMenuItemMne = 76;
    authMenu = "Authentication";
    authMenuMne = 84;
    authServerMenuItem = "Authentication Servers...";
    authServerMenuItemMne = 83;
    authUsrMenuItem = "Users and Groups...";
    authUsrMenuItemMne = 85;
    webServerCertMenuItem = "Web Server Certificate...";
    webServerCertMenuItemMne = 87;
    authSettingMenuItem = "Authentication Settings...";
    authSettingMenuItemMne = 84;
    ssoMenuItem = "Single Sign-On...";
    ssoMenuItemMne = 83;
    hotspotMenuItem = "Hotspot...";
    hotspotMenuItemMne = 72;
    actionsMenu = "Actions";
    // 111 is lowercase 'o', found in "Actions". 111 is also used for "Blocked Ports...", where it
    // is the 'o' in "Ports".
    actionsMenuMne = 111;
    activateMenuItem = "Activate...";
    activateMenuItemMne = 65;
    trafficMgmtMenuItem = "Traffic Management...";
    trafficMgmtMenuItemMne = 81;
    proxiesMenuItem = "Proxies...";
    proxiesMenuItemMne = 80;
    contentsMenuItem = "Content...";
    contentsMenuItemMne = 67;
    appBlockerMenuItem = "Application Blocker...";
    appBlockerMenuItemMne = 65;
    appControlMenuItem = "Application Control...";
    appControlMenuItemMne = 65;
    schedulesMenuItem = "Schedules...";
    schedulesMenuItemMne = 83;
    threatProtectMenu = "Default Threat Protection";
    threatProtectMenuMne = 68;
    packetHandlingMenuItem = "Default Packet Handling...";
    packetHandlingMenuItemMne = 68;
    blockSitesMenuItem = "Blocked Sites...";
    blockSitesMenuItemMne = 66;
    blockPortsMenuItem = "Blocked Ports...";
    blockPortsMenuItemMne = 111;
    ntpMenuItem = "NTP...";
    ntpMenuItemMne = 80;
    snmpMenuItem = "SNMP...";
    snmpMenuItemMne = 77;
    globalSettingMenuItem = "Global Settings...";
    globalSettingMenuItemMne = 71;
    networkMenu = "Network";
    networkMenuMne = 78;
    configurationMenuItem = "Configuration...";
    configurationMenuItemMne = 67;
    natMenuItem = "NAT...";
    natMenuItemMne = 78;
    routesMenuItem = "Routes...";
    routesMenuItemMne = 82;
    dynamicRoutingMenuItem = "Dynamic Routing...";
    dynamicRoutingMenuItemMne = 121;
    gatewayWirelessControllerMenuItem = "Gateway Wireless Controller...";
    gatewayWirelessControllerItemMne = 71;
    arpMenuItem = "Arp Entries...";
    arpMenuItemMne = 65;
    highAvailabilityMenuItem = "High Availability...";
    highAvailabilityMenuItemMne = 72;
    activeNMenuItemText = "FireCluster";
    // 114 is lowercase 'r', a letter of "FireCluster". That word is the text assigned to
    // activeNMenuItemText just above.
    activeNMenuItemMne = 114;
    setupMenuItemText = "Setup...";
    vpnMenu = "VPN";
    vpnMenuMne = 80;
    gatewaysMenuItem = "Branch Office Gateways...";
    gatewaysMenuItemMne = 71;
    tunnelsMenuItem = "Branch Office Tunnels...";
    tunnelsMenuItemMne = 84;
    bovpnPolicyMenuItem = "Create BOVPN Policy...";
    bovpnPolicyMenuItemMne = 67;
    bovpnVirtualIfsMenuItem = "BOVPN Virtual Interfaces...";
    bovpnVirtualIfsMenuItemMne = 66;
    proposalsMenuItem = "Phase2 Proposals...";
    proposalsMenuItemMne = 80;
    ike2SharedMenuItem = "IKEv2 Shared Settings...";
    ike2SharedMenuItemMne = 83;
    accessPortalMenuItem = "Access Portal";
    accessPortalMenuItemMne = 65;
    mobileVPNMenu = "Mobile VPN";
    mobileVPNMenuMne = 77;
    mobileVpnLandingMenuItem = "Get Started...";
    mobileVpnLandingMenuItemMne = 77;
    ipSecMenuItem = "IPSec...";
    ipSecMenuItemMne = 73;
    pptpMenuItem = "PPTP...";
    pptpMenuItemMne = 80;
    sslMenuItem = "SSL...";
    sslMenuItemMne = 83;
    l2tpMenu = "L2TP";
    l2tpMenuMne = 76;
    l2tpMenuItem = "L2TP...";
    l2tpMenuItemMne = 76;
    ikev2MenuItem = "IKEv2...";
    ikev2MenuItemMne = 73;
    manageClientMenuItem = "Managed Device Settings...";
    manageClientMenuItemMne = 77;
    wgCloudMenuItem = "OblaTo Cloud...";
    vpnSettingMenuItem = "VPN Settings...";
    vpnSettingMenuItemMne = 83;
    tasksMenu = "Subscription Services";
    tasksMenuMne = 84;
    spamBlockerMenu = "spamBlocker";
    spamBlockerMenuMne = 66;
    configureMenuItem = "Configure...";
    configureMenuItemMne = 67;
    gatewayAntiVirusMenu = "Gateway AntiVirus";
    gatewayAntiVirusMenuMne = 86;
    virusBlockerMenu = "VirusBlocker";
    intrusionPreventionMenu = "Intrusion Prevention";
    intrusionPreventionDotMenu = "Intrusion Prevention...";
    intrusionBlockerMenu = "IntrusionBlocker";
    intrusionPreventionMenuMne = 73;
    updateSigGAVIPSMenuItem = "Gateway AV/IPS Signature Update Server...";
    updateSigGAVIPSMenuItemMne = 85;
    webBlockMenu = "WebBlocker...";
    webBlockMenuMne = 87;
    quarantineServerMenuItem = "Quarantine Server...";
    quarantineServerMenuItemMne = 81;
    raMenuItem = "Reputation Enabled Defense...";
    // The feature name has no trailing ellipsis, while its menu label carries one. The same split
    // holds for the other *Feature and *Service names set below.
    raFeature = "Reputation Enabled Defense";
    raMenuItemMne = 82;
    botnetMemuItem = "Botnet Detection...";
    botnetMenuItemMne = 84;
    appControlFeature = "Application Control";
    webBlockerService = "WebBlocker";
    dlpFeature = "Data Loss Prevention";
    dlpMenuItem = "Data Loss Prevention...";
    dlpMenuItemMne = 68;
    dnswatchFeature = "DNSWatch";
    dnswatchMenuItem = "DNSWatch...";
    iavMenuItem = "IntelligentAV...";
    iavFeature = "IntelligentAV";
    helpMenu = "Help";
    helpMenuMne = 72;
    aboutMenuItem = "About...";
    aboutMenuItemMne = 65;
    helpContentsMenuItem = "Help Contents...";
    helpContentsMenuItemMne = 72;
    aptMenuItem = "APT Blocker...";
    aptMenuItemMne = 80;
    aptFeature = "APT Blocker";
    quotasMenuItem = "Quotas...";
    modemMenuItem = "Modem...";
    modemMenuItemMne = 77;
    wirelessMenuItem = "Wireless...";
    wirelessMenuItemMne = 87;
    multicastMenuItem = "Multicast...";
    multicastMenuItemMne = 85;
    // {0} is a positional placeholder. The escaped double quotes put literal quote marks around
    // the value that fills it, so "abc" produces "abc" with the quotes in the message.
    fileNotExistsMsg = "\"{0}\" does not exist.";
    configNetworkInterfaceMsg = "Please configure the network interfaces first.";
    // These plain-text messages break lines with \n. The messages that begin with <html> use <BR>
    // or <br> instead, because Swing renders such text as HTML.
    spamBlockerEnabledMsg = "The spamBlocker service is already enabled.\nDo you want to go to the spamBlocker central configuration?";
    // Two placeholders: {0} and {1} are filled in separately. The same service name can therefore
    // appear twice, or a different name can go in each slot. The next message has the identical
    // pattern.
    gatewayAntiVirusEnabledMsg = "The {0} service is already enabled.\nDo you want to go to the {1} central configuration?";
    intrusionPreventionEnabledMsg = "The {0} service is already enabled.\nDo you want to go to the {1} central configuration?";
    invalidServiceKeyMsg = "You do not have a valid {0} feature key.\nDo you want to configure the feature key now?";
    configureDNSMsg = "The {0} service requires DNS to be configured.\nDo you want to configure DNS now?";
    noDynamicRouteWithCluster = "You can not set up dynamic routing when FireCluster is enabled.";
    disableInBridgeModeMsg = "{0} is disabled when device is in bridge mode.";
    disableFireClusterInBridgeMode = "FireCluster is disabled when device is in bridge mode.";
    disableVPNInBridgeMode = "VPN is disabled when device is in bridge mode";
    disableFireClusterInDropInMode = "FireCluster is disabled when device is in drop-in mode.";
    // When shown in a Swing component, text that starts with <html> is parsed as HTML. Line breaks
    // here must stay as <BR> tags; a \n would not start a new line.
    warnDNSMsg = "<html>The {0} service requires DNS to be configured for the device. <BR>If DNS is not configured, the service will not work.</html>";
    avIPSSignAutoTmpltConfiguredMsg = "<html>Gateway AV/IPS server settings for signature updates have been configured in the template applied to this device. <BR>You can view the configuration, but you cannot change it.</html>";
    disableClusterMsg = "<html>FireCluster is currently enabled, but there is no feature key for it. Would you like to<br>disable FireCluster so that you can add a feature key?</html>";
    snatMenuItem = "SNAT...";
    snatMenuItemMne = 78;
    chkBoxItemCreateBackup = "Always create a backup";
    createTemplMenuItem = "Create Template...";
    createTemplMenuItemMne = 84;
    // Single-line plain message with no placeholder, so it is shown as written.
    fireClusterWirelessClientMsg = "You cannot enable FireCluster when Wireless Client is enabled.";
    mobileClientsMenuItem = "Mobile Clients...";
    mobileClientsMenuItemMne = 77;
    enableWirelessGuestMsg = "<html>Hotspot cannot be enabled unless Wireless Guest is enabled.<br>Would you like to enable Wireless Guest?</html>";
    compatVersionMenuItem = "OS Compatibility...";
    compatVersionMenuItemMne = 79;
    certMenuItem = "Certificates...";
    certMenuItemMne = 67;
    mobileSecurityMenuItem = "Mobile Security...";
    // With MessageFormat-style patterns, a doubled single quote prints one quote. A lone quote
    // would start a quoted section, which would leave {0} as literal text instead of the gateway
    // name. The other patterns in this method contain no single quotes.
    ikev2SharedSettingsMsg = "The IKEv2 shared settings cannot be used while user-defined gateway ''{0}'' exists.";
    mobileSecurityFeature = "Mobile Security";
    geoBlockingMenuItem = "Geolocation...";
    geoBlockingMenuItemMne = 71;
    tcrMenuItem = "Threat Detection...";
    // Sits next to tcrMenuItem and holds different label text. The two are separate fields, and
    // changing one does not change the other.
    tcrMenuItem126 = "Network Access Enforcement...";
    tcrFeature = "Threat Detection & Response";
    connectWiseMenuItem = "ConnectWise...";
    techIntegrationsMenu = "Technology Integrations";
    autotaskMenuItem = "Autotask...";
    tigerpawMenuItem = "Tigerpaw...";
    tlsProfilesMenuItem = "TLS Profiles...";
    accessPortalFeature = "Access Portal";
    bovpnTlsMenuItem = "BOVPN Over TLS...";
    bovpnTlsMenuItemMne = 76;
    netflowMenuItem = "Netflow...";
    dnsTemplateMenuItem = "DNS/WINS...";
    dnsTemplateMenuItemMne = 68;
    sdwanMenuItem = "SD-WAN...";
    // 87 is 'W', a letter in "SD-WAN...". It is the last assignment, so every field set here has
    // its value once this method returns.
    sdwanMenuItemMne = 87;
  }
}
