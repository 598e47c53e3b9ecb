package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.vpm.ui.AppMenuBar;
import com.oblato.vpm.ui.AppToolBar;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.util.ConfigChangedListener;

import java.awt.BorderLayout;
import java.util.ResourceBundle;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Top-level window that owns the menu bar, toolbar, status bar and mode bar. It also serves as a
 * ConfigChangedListener, a UIEventListener, a UIEventNotifier and a HelpManager.HelpHelper, so it
 * both receives and sends UI events.
 */
public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper

{
    /**
     * One static logger for the class, named after the fully qualified class name. Log4j settings
     * for com.oblato.vpm.VpmFrame, or for its package, control its output.
     */
    private static Logger logger = Logger.getLogger(VpmFrame.class);

    /**
     * As a ResourceBundle base name, the dots separate package parts. It resolves to Resource (a
     * .properties file or a class) in com.oblato.vpm, and locale variants such as Resource_fr
     * are tried before the base. Moving or renaming that bundle means changing this string too.
     */
    static final String resourceFile = "com.oblato.vpm.Resource";
    /**
     * Stays null until it is assigned. Because it is static, one loaded bundle serves every frame,
     * and the locale in effect when it is loaded applies to all windows.
     */
    static ResourceBundle res;

    /**
     * Public, static and mutable. One value is shared by every VpmFrame and any class can
     * overwrite it, so it holds whatever the last writer stored rather than the state of one
     * window. It starts at 0.
     */
    public static int savingStatus = 0;

    /**
     * Titles and message texts for dialogs and prompts. Every String field below starts as null
     * until it is filled, so a text read too early shows as null, or as "null" when concatenated.
     * These fields are static, so filling them once covers every frame.
     */
    private static String fpmTitle, openFireBoxTitle, errorOpeningFileMsg, openBtnText, doesNotExistMsg, binaryFileMsg,
            isReadOnlyMsg, saveBtnText, alreadyExistsMsg, saveToFireBoxTitle, subscriptionExpiresMsg, howToBuyText,
            infoLabelText, featureKeyWarningMsg, notValidConfigFileMsg, backUpTitle, restoreTitle, upgradeTitle,
            changeParaphraseTitle, loginTitle, configureNetInterfacesTitle, configureHotspotInterfaceTitle, savingTitle,
            openingNewFileTitle, invalidConfigFileMsg, vmHostFileNotFoundMsg, pmVersionConfigVersionMsg,
            pmIncompatibleFileVersionUpgradeMsg, configureFileVersionMsg, openingTitle, errorSavingFileMsg,
            unableToCreateNewFileMsg;
    private static String errorOrderingPolicyMsg, saveNewConfigToFileMsg, saveChangesMsg, cantChangeViewMsg, awitchAutoOrderMsg;
    private static String fireWarePMTitle, switchManualOrderModeMsg;

    private static String systemNeedsToBesetMsg, dnsConfiguredHostNameServerMsg, noFeatureKeysMsg, updateFeatureKeyMsg,
            listeningPortVPNMsg;
    private static String primaryBackupIPMsg, conflictingPoliciesAppearMsg, overlappingAddressTitle;

    private static String removeOverlappingAddressMsg, fileDoesNotExistsMsg, filedoesnotContaioainVersionMsg, smallFileSizeMsg, imageSelectUpdateFirewareMsg;

    private static String mobileVPNIPSecMsg, containEmptyAddressPoolMsg, configurationDoesNotExistMsg;

    /**
     * From here on the texts are public, so other classes read them directly. Renaming one of
     * these breaks those readers, while the private ones can only be read inside VpmFrame.
     */
    public static String viewOnlyMode, denyModeForPolicies, removeExtraLicenses;

    public static String policyOrderingDisabledStr, templateConfigrationModeStr, templateRestrictionStr;

    public static String managedDeviceModeStr, managedDeviceFullModeStr, managedDeviceFullReadonlyModeStr, noDevicePermMsg;

    public static String incorrectTimezoneMsg, incorrectEncryptAlgoMsg, onlyDailyRebootsAllowedMsg, notSupportPPPoERestartMsg,
            notSupportRejectAuthUserMsg, notSupportFWUsersAutoTerminateMsg;
    public static String notSupportConfigPortForSSLVPNMsg, notSupportREDMsg, notSupportWirelessHotspotMsg,
            notSupportWirelessWebServerAuthMsg;
    public static String notSupportMoreThanFourExternalInterfacesMsg, notSupportSMTPLogCmdEnableMsg, notSupportAppControlMsg,
            noSupportForDLPMsg;

    public static String notSupportIPSMsg, notSupport802_1_X_Msg, notSupportLDAPS_Msg, notSupportIPMsg, notSupportClusterAndDropInModeMsg,
            notSupportClusterAndDropInModeMsg1, notSupportSSOSubnetandHostrangeIp;

    public static String configSaveSuccessfulMsg, configSaveFailedMsg, configSaveAbortedMsg, saveConfigToServerMsg,
            errorOpeningConfigFromServerMsg;
    public static String invalidTemplateFileMsg, errorOpeningTemplateMsg, invalidTemplateParamsMsg, templateSaveSuccessfulMsg,
            templateSaveFailedMsg, templateSaveAbortedMsg, errorSavingTemplateMsg;
    public static String noTemplatePermMsg, saveTemplateToServerMsg, dvcpManagedDeviceMsg, failToContactMgmtServerMsg,
            msgConfigNotChanged;
    public static String msgTemplateNotChanged;

    public static String notSupportTrafficMgmtMsg;

    public static String notSupportWidsMsg, notSupportMultipleADMsg, promptToUpgradeMsg, succeededUpgradeMsg, notSupportTerminalServiceMsg;

    public static String configSaveIncompatibleVersion;
    public static String notSupportTcpTimeOutMsg, notSupportIPv6Msg, notSupportDynamicRoutingWithFireClusterMsg, errorCreatingTemplateMsg,
            errorGetDvcpCfgMgs;

    public static String errorLockingTemplateMsg, errorUnlockingTemplateMsg, errorLoadingDefTemplateMsg, errorSavingNewTemplateMsg,
            newTemplateTitle, nameStr, newTemplateDescr, errorTemplateNameEmptyMsg, errorTemplateNameLongMsg, errorNameUniqueMsg,
            okStr, cancelStr;

    public static String noChelanClusterMsg;

    public static String errorSslvpnWithMultipleAuthServersMsg, removePolicyTagsMsg;

    public static String msgIntfCountRequired, tooManyVlansMsg;

    public static String notSupportFireClusterInOlderNewportNewcastleMsg, notSupportIPv6Phase2Msg;

    public static String removeBovpnModemFailoverMsg, modemDisableMsg;

    public static String notSupportGlobalConcurrentUserSessionsMsg, notSupportPerUserOrGroupLoginLimitsMsg, notSupportLinkAggregationMsg;
    public static String notSupportDHCPOptionsMsg, notSupportWebSenseMsg, notSupportL2tpMsg;
    public static String notSupportGatewayWirelessControllerMsg, onlyHotspotOnWirelessGuestAllowedMsg;
    /**
     * Private again from here, except noSupportForDHCPAuthMsg and
     * configSaveSuccessfulRegisterDaasFailedMsg, which stay public.
     */
    private static String notSupport3g4gMsg;
    private static String notSupportGWCAllowedMacAddresses;
    private static String notSupportGOSTMsg;
    private static String noGOSTFeatureKey;
    private static String notSupportSHA2Msg;

    private static String notSupportSHA2PlatformMsg, notSupportFireClusterWithOnlyManIPv6Msg, notSupportBovpnVirtualInterfaceMsg,
            notSupportDHCPv6Msg, notSupportMTOverSSLMsg;
    private static String notSupportZeroDADTransmitsMsg, notSupportSecPPPoEMsg, invalidGatewayforBOVPNTunnelMsg,
            invalidNumberOfSecPpppoeIntfsMsg, notSupportMulticastBridgeVlanInterfaceMsg, notSupportBridgeToSameInfMsg;
    private static String noSupportSNATWithOptional;
    public static String noSupportForDHCPAuthMsg;
    private static String allowedMacMsg, deniedMacMsg, notSupportWirelessNGModeMsg,
            notSupportTrafficMgmtStyleMsg, notSupportTrafficMgmtStyleMsg2;
    private static String notSupportClusterWithPPPoE, notSupportDhGroupMsg, notSupportVIFIPv6, notSupportDynamicRoutingForPriorTo11_9;
    private static String notSupportBOVPNVIFRouteForIPv6, notSupportCustomRuleInDLPSensor, notSupportSHAInSSLVpn, notSupportAP102,
            notSupportLogFormatLeef;
    private static String removeEnableTagFromGatewayAndTunnel, removeTagsFromWAP, removeEnableSSHFromWAP, removeLockTimeFromHotspot,
            notSupportWirelessAPStyleMsg;

    private static String replaceInterfacePropertyCustomToOptional, notSupportBovpnOnWirelessClientWhenDropInMode,
            disabledAllWirelessInterfacesWhenDropInMode, noSupportForDefaultGWInDiffSubnet;
    private static String notSupportBridgeVlanAsClusterMgmtIntf, notSupportSSLVPNStyleMsg, confirmRebootDeviceMsg,
            confirmRebootHaChangeMsg;
    private static String confirmRebootHaIpChangeMsg, confirmRebootHaInfChangeMsg, confirmRebootHaIdChangeMsg, openXMLFailedMsg,
            xmlFileNameConfiguration;
    private static String xmlFileNameCertificate, xmlFileNameLicenses, noSupportForCertainDHCPOptionsMsg, oldDHCPOptions,
            confirmSetThresholdWithDefault;

    private static String notSupportApnInModemMsg, confirmSetWirelessWithDefaultName, wirelessDefaultNameUsedMsg;

    private static String noSupportForActionsInHeaderOfHTTPProxyActsMsg, noSupportBovpnVIFGWInterface, notSupportWirelessStyleMsg;

    private static String noSupportForLogonBannerMsg, noSupportInspectActionInHTTPSProxyActionsMsg,
            noSupportSSLv3Msg,intfIpConflictedWithBOVPNVifRemoteGatewayMsg,noSupportQuotasMsg,
            noSupportDxcpClientMsg,noSupportSSIDActivationSchedule, noSupportNTPServerMsg, noSupportDenyMailAction, noSupportIPv6Non64PrefixMsg, noSupportDelegatedPrefixMsg, noIPv6DHCPAddressPoolMsg;

    private static String noSupportSecondaryWgLogServerSMsg;
    private static String noSupportDHCPRelayIP;

    private static String noSupportForFQDNMsg, configureDNSWhenFQDNPresentMsg, noSupportMultipleReadWriteMsg;

    private static String noSupportDimensionManagedVPNPropertiesMsg, noSupportAPTDifferentServerMsg, noSupportWireless80MHzMsg,
            notSupportAP300, notSupportWirelessModeGN;

    private static String fireboxContainsInvalidConfigMsg, policyManagerIsExitingMsg, notSupportGwcInDropinBridgeMode, notSupportSsoWithRadiusMsg;

    private static String noSupportExplicitPolicyMsg, noSupportHotspotSettingMsg,noSupportMobileSecurityMsg,notSupportLoopbackSettings,notSupportNetmaskPeerBOVPNVif;

    private static String notSupportInterfaceBandwidthMoreThan10GMsg;
    private static String notSupportWGCertPortalPolicyMsg;
    private static String notSupportMojoMsg,noSupportIkev2Msg,noSupportIPv6InProxyPoliciesMsg, noSupportIPv6InQuarantineServerAddrMsg, noSupportIPv6InAptLocalServerAddrMsg,
            noSupportIPv6InHttpProxyWebCacheServerAddrMsg,noSupportIPv6InHttpProxyServerMsg,noSupportIPv6InSpamBlockerServerMsg;
    private static String notSupportClusterWithDHCP;
    private static String notSupportHotspotExtFqdnURLMsg;
    private static String noSupportForFqdnLogServer;
    private static String notSupportWebBlockerProxyServerMsg, notSupportGEOMsg, noSupportVifProtoMsg;
    private static String noSupportTCRMsg, noSupportConnectWiseMsg, noSupportConnectWise119ModeMsg, noSupportDaasClientMsg;
    private static String noSupportPerEndpointPsk, noSupportGwcDynamicPassphrases;
    private static String noSupportBruteForceProtectionMsg, noSupportDHCPClientTransparentModeMsg, noSupportDnsForwardMsg,
            noSupportDynDetermineIpMsg, noSupportStpMsg;
    private static String configSaveLowerOsCompatModeConfigTo119Device;
    private static String noSupportGwcShieldsUpWithCluster;
    private static String noSupportMulticastMsg;

    private static String noSupportWebBlockerGlobalCache;
    private static String noSupportImapProxyPolicyMsg;
    private static String noSupportHttpContentActionInPolicyMsg;
    private static String noSupportHttpContentActionInProxyMsg;
    private static String noSupportDiffHttpInHttpsMsg;
    private static String noSupportRoutingActsPortsInHttpsProxyMsg;
    private static String noSupportWbRedInServerHttpProxyMsg;
    private static String noSupportWbOcspInServerHttpsProxyMsg;
    private static String noSupportSslvpnHashMd5Msg;
    private static String noSupportSslvpnCipherBfMsg;
    private static String noSupportSslvpnCipherDesMsg;
    private static String configSaveLowerOsCompatModeConfigTo120Device;
    private static String noSupportPptpFor120Device;
    public static String configSaveSuccessfulRegisterDaasFailedMsg;
    private static String noSupportFqdnUnderscoreUnknown;

    private static String noSupportFqdnUnderscoreKnown;

    private static String erorSaveMuvpnIkev2ToPre121Device;

    private static String noSupportDomainRestriction;

    private static String noSupportWildcard;

    private static String noSupportUseModemFailover;
    private static String noSupportAutotaskMsg;
    private static String noSupportAccessPortal;
    private static String noSupportBovpnTlsClient;
    private static String noSupportBovpnTlsServer;
    private static String noSupportTLSProfileMsg;
    private static String noSupportSaml;
    private static String noSupport31Or32Netmask;
    private static String macOverride;
    private static String noSupportAlternateDdnsProvider;
    private static String notSupportAP325;
    private static String noSupportWirelessWepAuthType, noSupportDNSWatchMsg;
    private static String deviceLockedMsg;

    private static String noSupportIMAPSPoliciesMsg, noSupportIMAPSPoliciesManualOrderMsg, notSupportAP125;

    private static String noSupportWebBlockerOnPremisesServerMsg;
    private static String noSupportServerCertsInHttpsMsg;
    private static String gcmProposalIsUsedMsg;

    private static String noSupportRedundantSSO, secondaryIpIsUsedMsg, noSupportDualScansMsg;
    private static String gcmTransformIsUsedMsg;

    private static String noSupportControlHostoutTraffic;

    private static String noSupportPolicyGeoLocationMsg;

    private static String noSupportPolicyUserDefinedGeoLocationActionMsg;

    private static String noSupportDnatUsingLoopback;
    private static String noSupportSnatUsingFqdn;
    private static String noSupportTLS11_TLS12;
    private static String noSupportPOP3SPoliciesMsg;
    private static String noSupportPOP3SPoliciesManualOrderMsg;
    private static String noSupportSMTPSPoliciesMsg;
    private static String noSupportSMTPSPoliciesManualOrderMsg;
    private static String noSupportFileExceptionsMsg;
    private static String noSupportIkeGatewayDfPmtuMsg;
    private static String noSupportSmtpWithDenyInGavOrVodMsg;
    private static String noSupportSnatUsingLoopbackMsg;
    private static String noSupportSslVpnDnsSettingsMsg;

    private static String noSupportL2tpDnsSettingsMsg;

    private static String noSupportMobileIkev2DnsSettingsMsg;

    private static String noSupportMuvpnIpsecDnsSettingsMsg;

    private static String noSupportMuvpnIpsecDnsSettingsListMsg;

    private static String noSupportTigerpawMsg;

    private static String noSupportIPV6SSO, noSupportNetflowMsg;

    private static String noSupportLinkMonitorTargets;
    private static String noSupportLinkMonitorTarget;
    private static String noSupportSdWanPolicies;
    private static String noSupportPbrPolicies;
    private static String noSupportSdWanActions;

    private static String noSupportWebBlockerGlobalExceptionsMsg;
    private static String noSupportImapStarttlsMsg;

    private static String noSupportMoreSyslogs;

    private static String reconnectToDisplayUpdate, displayUpdateToReconnect;

    private static String noSupportFailbackNever;

    private static String noSupportIPV6Radius;

    private static String noSupportWarnActionInWebBlockerMsg;

    private static String noSupportRadiusSharedSecretOverLong;

    private static String noSupportSecuridSharedSecretOverLong;

    private static String erorSaveBOVPNWithIpv6ToPre121Device;

    private static String noSupportTLS12Msg;
    private static String tooManyFqdnMsg;
    private static String noSupportNetflowEgress;
    private static String noSupportNetflowDestined;

    private static String notSupportAP327X;

    private static String noSupportUserGroupOverrideInWebBlockerMsg;
    private static String noSupportPerCateOverrideInWebBlockerMsg;
    private static String notSupportURLMappings;

    private static String noSupportIkeEcCert;

    private static String notSupportMultiRadius;

    private static String notSupportMultiSecurId;

    private static String notSupportApLicenseIsExpiringAlarm;
    
    private static String notSupportAutoSyncApLicense;

    private static String notSupportLongBovpnLocalId;

    private static String noSupportIkeVifMtu;

    private static String notSupportAP225W;

    private static String noSupportAuthGroupEnforcementCheck;

    private static String noSupportMobileVpnEnforcement;
    private static String configSaveLowerOsCompatModeConfigTo114Device;
    private static String configSaveLowerOsCompatModeConfigTo126Device;

    private static String noSupportIkeHexPsk;

    private static String noSupportCloudflareDdnsProvider;

    private static String hasUnsupportStringValue;
    private static String caCertificateIsUsedMsg;
    private static String configContainsExtendedValues;

    private static String noSupportIcmpv6;
    private static String noSupportIcmp4InvalidType;

    private static String noSupportSourcePortFilter;

    private static String noSupportLogRateMsg;
    private static String noSupportAuthPoint;
    private static String noSupportVlanPcpMsg;
    private static String noSupportIntraBridgeInspection;
    private static String noSupportDnsCache;

    private static String noSupportLteModem;
    private static String noSupportBridgeModeIpv6;

    private static String noSupportSdwanRoundRobin;

    private static String noSupportExternalVlanMultiMembers;
    private static String noSupportExternalVlanUntaggedMembers;
    private static String noSupportExternalVlanMixedMembers;
    
    private static String strMgmtPortBanner;
    private static String strPolicyNotFound;
    private static String strNoPolicyConfigPerm;
    private static String errTooManyInterfaces;
    
    private static String noSupportIkev2SpecifyResources;
  
    private static String noSupportClientCertInLdaps;
    
    private static String noSupportOnlyEnableHSE;
    
    private static String routeDistanceOutOfRange;
    private static String retryUnlockConfigMsg;
    
    private static String noSupportMuvpnIkev2DomainName;
    private static String noSupportMicrosoft365Alias;
    private static String noSupportDHGroup21;
    
    private static String noSupportRED1210And12515;
    private static String noSupportHseLegacyWinVer;
    private static String noSupportHseLegacyMacVer;
    private static String noSupportBruteForceLoginProtectionMsg;

    /**
     * This panel is separate from the frame's own content pane unless it is installed with
     * setContentPane. Until then, adding components to it does not put them in the window.
     */
    private JPanel contentPane;
    /**
     * The menu bar, toolbar and banner start as null. Code that uses them must run after they are
     * created or check for null first.
     */
    private AppMenuBar menuMain = null;
    private AppToolBar toolBarMain = null;
    private JEditorPane mgmtPortBanner = null;

    /**
     * These final fields are created with each frame, before any constructor body runs, so they
     * are never null. Their text and contents can change, but the references cannot be replaced.
     */
    private final JLabel statusBar = new JLabel();
    private final JLabel modeBar = new JLabel();
    /**
     * A single layout instance for this frame. Reusing it for a second container would let two
     * containers share one BorderLayout, and each of its five regions holds only one component.
     */
    private final BorderLayout borderLayout = new BorderLayout();

}
