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
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WSMServer;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.ui.LicenseAndModelDlg;
import com.oblato.vpm.ui.arena.ArenaTabbedPane;
import com.oblato.vpm.ui.navtree.NavSplitPane;
import com.oblato.vpm.ui.navview.NavViewSplitPane;
import com.oblato.vpm.util.VpmProperties;
import java.awt.Cursor;
import java.util.HashMap;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigDB;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPermissionManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.convert.ConfigConvertMercer;
import com.oblato.vpm.convert.TemplateConvert11_9_4;
import com.oblato.vpm.convert.TemplateConvert12_0;
import com.oblato.vpm.convert.TemplateConvert12_6;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Arguments;
import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.Date;
import javax.swing.JOptionPane;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.SaveCommentsDialog;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.svcicon.ServiceIconPropDialog;
import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.event.HyperlinkEvent;
import com.oblato.util.CatalogReader;
import com.oblato.util.WSMVersion;
import com.oblato.util.WgCfg;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.util.XmlFileFilter;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import javax.swing.JFileChooser;
import com.oblato.util.ApplicationControl;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.config.GEOBlockingControl;
import com.oblato.vpm.config.HTTPSExceptionList;
import com.oblato.vpm.config.VPMLicenseManager;
import com.oblato.vpm.config.WebSenseSurfControl;
import com.oblato.vpm.config.xml.Header;
import com.oblato.vpm.data.license.LicenseObj;
import java.io.StringReader;
import java.util.Vector;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import com.oblato.vpm.data.InheritanceSettingsObj;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Pattern;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.ui.wizard.scheduler.ScheduleWizard;
import javax.swing.SwingUtilities;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.FindPolicyDialog;
import com.oblato.vpm.ui.SelectFireboxModelDialog;
import com.oblato.vpm.ui.WGCloudRegDialog;
import com.oblato.vpm.ui.config.CompatibilityVersionPane;
import com.oblato.vpm.ui.license.LicenseComplianceDialog;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import com.oblato.uiutil.ManageAdminUsersDialog;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.ui.AddPolicyTagDialog;
import com.oblato.vpm.ui.ManagePolicyTagsDialog;
import com.oblato.vpm.ui.actionitems.QoSesListDialog;
import com.oblato.vpm.ui.arena.FirewallArenaPane;
import com.oblato.vpm.ui.arena.MuvpnArenaPane;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.auth.AuthenticationSettingsDialog;
import com.oblato.vpm.ui.auth.HotspotDialog;
import com.oblato.vpm.ui.backup.UpgradeDialog;
import com.oblato.vpm.ui.bovpn.GatewaysDialog;
import com.oblato.vpm.ui.bovpn.Phase2ProposalsDialog;
import com.oblato.vpm.ui.bovpn.TunnelsDialog;
import com.oblato.vpm.ui.config.BlockedPortsDialog;
import com.oblato.vpm.ui.config.BlockedSitesConfigDialog;
import com.oblato.vpm.ui.config.DefaultPacketHandlingPropDialog;
import com.oblato.vpm.ui.config.GlobalSettingsConfigDialog;
import com.oblato.vpm.ui.config.NTPPropDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.config.SNMPPropDialog;
import com.oblato.vpm.ui.config.Wireless2ConfigDialog;
import com.oblato.vpm.ui.logging.LoggingSetupDialog;
import com.oblato.vpm.ui.natlb.GlobalFirewallNatDialog;
import com.oblato.vpm.ui.remoteusers.MobileVpnLandingDialog;
import com.oblato.vpm.ui.svcicon.AddServiceIconDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.config.ConfigManagerException;
import com.oblato.vpm.config.FileOperationError;
import com.oblato.vpm.ui.util.PMProgressDialog;
import java.awt.Dialog;
import java.awt.Frame;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.DVCPclientObj;
import com.oblato.vpm.ui.util.ManagedModeOptionDialog;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ObjectUtils;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.remoteusers.MuvpnConfigMainDialog;
import java.util.Random;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.config.DvcpClientSetupDialog;
import com.oblato.vpm.ui.config.ManagedDeviceSetupDialog;
import com.oblato.vpm.ui.config.NetflowPropDialog;
import com.oblato.vpm.ui.util.JOptionPaneWithLink;
import com.oblato.vpm.util.Assert;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import com.oblato.vpm.data.QoSObj;
import java.io.FileReader;
import java.net.URLEncoder;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.ui.config.Wireless2ConfigPane;
import java.util.List;
import com.oblato.uiutil.SpringUtilities;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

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

	/**
	 * Static initializers run in textual order, so every field initialized above is already ""
	 * when this block starts.
	 */
	static
	{
	    // empty defaults before the localized text is loaded
	    notSupportWirelessNGModeMsg = "";
	    notSupportTrafficMgmtStyleMsg = "";
	    notSupportTrafficMgmtStyleMsg2 = "";
	    notSupportDhGroupMsg = "";
	    notSupportVIFIPv6 = "";
	    notSupportDynamicRoutingForPriorTo11_9 = "";
	    notSupportBOVPNVIFRouteForIPv6 = "";
	    notSupportCustomRuleInDLPSensor = "";
	    notSupportSHAInSSLVpn = "";
	    notSupportAP102 = "";
	    notSupportLogFormatLeef = "";
	    removeEnableTagFromGatewayAndTunnel = "";
	    removeTagsFromWAP = "";
	    removeEnableSSHFromWAP = "";
	    removeLockTimeFromHotspot = "";
	    notSupportWirelessAPStyleMsg = "";
	    replaceInterfacePropertyCustomToOptional = "";
	    notSupportBovpnOnWirelessClientWhenDropInMode = "";
	    disabledAllWirelessInterfacesWhenDropInMode = "";
	    noSupportForDefaultGWInDiffSubnet = "";
	    notSupportBridgeVlanAsClusterMgmtIntf = "";
	    notSupportSSLVPNStyleMsg = "";
	    confirmRebootDeviceMsg = "";
	    confirmRebootHaChangeMsg = "";
	    confirmRebootHaIpChangeMsg = "";
	    confirmRebootHaInfChangeMsg = "";
	    confirmRebootHaIdChangeMsg = "";
	    openXMLFailedMsg = "";
	    xmlFileNameConfiguration = "";
	    xmlFileNameCertificate = "";
	    xmlFileNameLicenses = "";
	    confirmSetThresholdWithDefault = "";
	    notSupportApnInModemMsg = "";
	    confirmSetWirelessWithDefaultName = "";
	    wirelessDefaultNameUsedMsg = "";
	    noSupportBovpnVIFGWInterface = "";
	    notSupportWirelessStyleMsg = "";
	    noSupportForLogonBannerMsg = "";
	    noSupportDxcpClientMsg = "";
	    noSupportForFQDNMsg = "";
	    configSaveSuccessfulRegisterDaasFailedMsg = "";
	    noSupportFqdnUnderscoreUnknown = "";
	    noSupportFqdnUnderscoreKnown = "";
	    notSupportAP325 = "";
	    notSupportAP125 = "";
	    notSupportAP327X = "";
	    // Order matters here: getBundle assigns res before initLocalization runs. If getBundle
	    // throws, initLocalization is skipped and the fields keep their earlier values.
	    try
		{
	       resourceDefaults();
		   res = WgResourceBundleLoader.getBundle("com.oblato.vpm.Resource");
		   initLocalization();
		}
	    catch (Throwable e)
	    {
	        logger.error(e.getMessage(), e);
	    }

	}

	private NavSplitPane navTree = null;

	/**
	 * Copied once per instance, after static initialization has run. Later changes to fpmTitle do
	 * not reach an existing frame's TITLE.
	 */
	private final String TITLE = fpmTitle;

	private static final String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

	private NavViewSplitPane paneView = null;

	private ArenaTabbedPane paneTabArena = null;

	private boolean showTree = false;

	private boolean showView = false;

	private VPMPropertyManager propMgr = null;

	private VpmProperties vpmConf = null;

	boolean newFile = false;

	/**
	 * Static, unlike newFile, so it is shared across all frames.
	 */
	static boolean backupFile = false;

	private boolean configChanged = false;

	private String curFilename = "";

	private Cursor cursorWait = null;

	private Cursor cursorDefault = null;

	/**
	 * One server reference shared by all frames. It is null until assigned.
	 */
	private static WSMServer wsmServer = null;

	/**
	 * Unlike the other messages, this has no "" initializer, so it is null until something assigns
	 * it.
	 */
	private static String vpnPortalPortIsAReservedPortMsg;

	/**
	 * Raw map that stays null until assigned. Callers must not assume it exists.
	 */
	private HashMap userPermissions = null;

	private boolean isManagedDevice = false;

	private boolean isTemplateMode = false;

	private boolean standaloneManagedMode = false;

	private boolean isFrameConstructed = false;

	// Audit Comment
	private String auditComment = null;

	private int masterPerm;

	private int upgradeDevice;

	private int restoreDevice;

	private int backupDevice;

	private int changePasswds;

	private int updateFeatures;

	private int configManagedClient;

	private boolean modifyAllowed = false;

	private boolean bUpgrade = false;

	private LicenseAndModelDlg licenseAndModeDlg = null;

	private String modeBarText = null;

	/**
	 * The value is in milliseconds: 120000 / 1000 = 120 seconds, or two minutes.
	 */
	private final static long MAX_LOGIN_WAIT_TIME = 120000; // 120 seconds

	private final static int CONNECTDIALOG_INIT_CODE = 1;

	private FireClusterObj originalFireClusterObj = null;

    // Assigns the default English text of the frame's messages and titles.
    private static void resourceDefaults() {
        // Each call overwrites every field named below, with no check for values set elsewhere.
        // This title starts with " - " so it reads as a suffix: appended to a.xml it gives "a.xml
        // - " followed by the rest.
        fpmTitle = " - Fireware Policy Manager";
        openFireBoxTitle = "Open Firebox";
        errorOpeningFileMsg = "Error Opening File";
        openBtnText = "Open";
        // One argument, the name. For example, {0}=a.xml gives "a.xml does not exist."
        // fileDoesNotExistsMsg further down puts "File:" and two spaces before the same kind of
        // argument.
        doesNotExistMsg = "{0} does not exist.";
        // The question runs opposite to the operation: a Yes reply here means cancel. For the
        // reply to match the text, Yes has to lead to the abort path and No to carrying on with
        // the file.
        binaryFileMsg =
                "File: {0} may be a binary file.\n Do you want to cancel the operation?";
        // The trailing "\n" leaves a line break after the sentence, so text appended after it
        // starts on a new line.
        isReadOnlyMsg = "{0} is read-only.\n";
        saveBtnText = "Save";
        // Yes here means replace the existing file. {0} is the name. For example, a.xml gives
        // "a.xml already exists."
        alreadyExistsMsg = "{0} already exists.\n Do you want to replace it?";
        saveToFireBoxTitle = "Save To Firebox";
        // Ends with "\n" so that text appended after it starts on a new line. If nothing is
        // appended, the message ends in an empty line.
        subscriptionExpiresMsg = "The following subscriptions are about to expire:\n";
        // The trailing space keeps whatever is appended after "visit" from running into the word.
        infoLabelText = "To renew your Security Subscriptions, visit ";
        featureKeyWarningMsg = "Feature Key Warning";
        notValidConfigFileMsg = "This does not seem to be a valid configuration file:\n {0}";
        backUpTitle = "Backup and Restore";
        restoreTitle = "Restore";
        upgradeTitle = "Upgrade";
        changeParaphraseTitle = "Change Passphrases";
        loginTitle = "Login";
        configureNetInterfacesTitle =
                "Please configure the network interfaces.";
        configureHotspotInterfaceTitle =
                "The hotspot feature requires a valid interface. Before you can save"
                        + " this configuration, you must select a hotspot interface. \n To create a new"
                        + " Wireless Guest interface, select Network > Wireless and enable the Wireless"
                        + " guest network.";
        // Trailing space: this reads as a prefix, for example with a.xml appended it gives "Saving
        // a.xml". openingTitle below has the same form.
        savingTitle = "Saving ";
        openingNewFileTitle = "Opening New File";
        invalidConfigFileMsg = "Invalid configuration file:\n {0}";
        vmHostFileNotFoundMsg = "Could not find Firebox Cloud local vmhost.json file:\n {0}";
        pmVersionConfigVersionMsg =
                "Policy Manager version {0} does not work with the configuration "
                        + "version {1} .";
        // Swing renders label and dialog text as HTML only when it begins with <html>, in any
        // letter case. Any character before the tag makes the markup show literally. In HTML mode
        // "\n" is only whitespace, so line breaks must be <br>. {1} appears twice and one argument
        // fills both: {0}=12.0, {1}=12.5 gives "v12.0 installed", "file is for ... v12.5" and
        // "upgrade ... to v12.5".
        pmIncompatibleFileVersionUpgradeMsg =
                "<html>You currently have Policy Manager v{0} installed. Your configuration"
                        + " file is for Fireware OS v{1}. <br>You cannot use an older version of Policy"
                        + " Manager to edit this configuration file.<br>Before you can make changes to"
                        + " this configuration file, you must upgrade Policy Manager to v{1}.</html>";
        configureFileVersionMsg = "The configuration file {0} is of an older format." +
                "\nThe file must be converted to the version  +{1} before being used." +
                " Would you like to convert it now?";
        openingTitle = "Opening ";
        // The file name comes before the colon and the error text goes on the next line. For
        // example, {0}=a.xml, {1}=Disk full gives "Error saving file a.xml :\n Disk full".
        // errorSavingTemplateMsg below has the same shape.
        errorSavingFileMsg = "Error saving file {0} :\n {1}";
        unableToCreateNewFileMsg = "Unable to create new file:\n {0}";
        errorOrderingPolicyMsg = "Error ordering policies:\n {0}";
        saveNewConfigToFileMsg =
                "Do you want to save this new configuration to a file?";
        // One argument, the name to save. For example, a.xml gives "Save changes to a.xml ?", with
        // the space before the question mark kept.
        saveChangesMsg =
                "Save changes to {0} ?";
        // The single quotes around Large Icons are literal only while the text is shown as it is.
        // If the string were passed through MessageFormat, the quotes would be read as quoting and
        // vanish. Texts in this method that carry placeholders write a literal quote as ''.
        cantChangeViewMsg =
                "Cannot change view to the 'Large Icons' while in Manual-Order mode.";
        // Plain text. "\n" puts the confirming question on a line of its own below the warning.
        awitchAutoOrderMsg = "You are about to switch to Auto-Order mode, this will remove any manual changes you made to your policy order."
                + "\nAre you sure you wish to do this?";
        fireWarePMTitle = "Fireware Policy Manager";
        // The text begins with <HTML>, so the <UL>/<LI> list renders as bullets. Plain "\n" would
        // not break lines here.
        switchManualOrderModeMsg =
                "<HTML>You are about to change to Manual-Order mode. Do you want to continue?"
                        + "<BR><BR> In Manual-Order mode, to change the order of a policy, you can:<BR><UL>"
                        + "<LI>Select the policy <B>Order</B> number and type the number for the new location"
                        + " in the policy list.</LI><LI>Select a policy and click the <B>Up</B> and"
                        + " <B>Down</B> arrows in the toolbar.</LI><LI>Select a policy and drag it to a"
                        + " new location in the policy list.</LI></UL></HTML>";
        systemNeedsToBesetMsg =
                "System name needs to be set.";

        dnsConfiguredHostNameServerMsg =
                "DNS must be configured when a hostname is specified for an NTP server.";

        // The question makes Yes the reply that adds a feature key before continuing. No carries
        // on without one.
        noFeatureKeysMsg =
                "There are no feature keys configured for this Firebox. Without a feature key, the"
                        + " Firebox will run with limited functionality.\nWould you like to add a feature key before continuing?";

        updateFeatureKeyMsg =
                "Please update your feature key.";

        // The two arguments are joined by " : " with spaces on both sides. For example, A and B
        // read "A : B".
        listeningPortVPNMsg =
                "The listening port, {0} : {1} , configured for SSL VPN is a reserved port.";

        // Plain text, so a dialog that splits on "\n" keeps the mid-sentence wrap before "in SNAT"
        // and the blank line before {0}. {0} stands alone at the end of the message.
        primaryBackupIPMsg =
                "The primary and backup IP addresses of SSL VPN cannot be used as the NAT-from IP\n in"
                        + " SNAT and Server Load Balancing policies with the same listening port of SSL"
                        + " VPN.\n\n {0}";

        // {0} comes first, followed by a blank line and then the fixed advice, so whatever text is
        // passed in leads the dialog. The closing question asks whether to go on with the save, so
        // a No reply fits stopping the save.
        conflictingPoliciesAppearMsg =
                "{0} \n\n If you do this, make sure you review your configuration to make the "
                        + "order of your policies meets your business needs.\n "
                        + "For example, it is a good idea to set the SSL VPN policy at lower precedence "
                        + "than policies you have configured\n with static NAT that may use this same port."
                        + "\n\n Do you want to proceed with the save?";

        overlappingAddressTitle = "There are overlapping addresses in the Blocked Sites list";
        // The text offers three answers: Yes continues and keeps the overlaps, No removes the
        // overlapping addresses, Cancel aborts. The prompt that shows it must offer all three
        // buttons for the wording to hold. {0} and {1} each stand on a line of their own.
        removeOverlappingAddressMsg = "{0} \n {1} \n Click Yes to continue, click No to remove these overlapping addresses"
                + " or click Cancel to abort.\n";

        fileDoesNotExistsMsg = "File:  {0} does not exist.";
        filedoesnotContaioainVersionMsg = "The file: {0} does not contain the version information.";
        smallFileSizeMsg = "The size of the file: {0} is too small to be a valid image file.";
        // HTML collapses runs of plain spaces into one, so the repeated non-breaking spaces are
        // what keep a visible gap between the two versions. {0} is the upgrade file version and
        // {1} is the system version.
        imageSelectUpdateFirewareMsg = "<html> You cannot use the image you selected to update Fireware."
                + " The version of the <br> upgrade file must match the version of OblaTo System"
                + " Manager (WSM) you are using. <br><br> Upgrade file version: {0} &nbsp &nbsp &nbsp"
                + " &nbsp &nbsp &nbsp &nbsp &nbsp WSM version: {1}</html>";

        mobileVPNIPSecMsg = "The Mobile VPN with IPSec group: {0} contains an empty address pool.";
        // Ends with a comma, so the sentence is only complete once more text is appended after it.
        containEmptyAddressPoolMsg = "The following Mobile VPN with IPSec groups contain empty address pools," ;

        configurationDoesNotExistMsg = "The configuration was modified or does not exist. Do you want to save it first?";

        viewOnlyMode = "You are currently in ViewOnly mode. No changes will be saved in this mode.";
        denyModeForPolicies = "You do not have the permission to view/edit policies.";
        // In HTML mode "\n" is whitespace. If {0} holds several license IDs, they need <br>
        // between them to stand on separate lines between the two fixed breaks.
        removeExtraLicenses = "<html>The following licenses with ID have serial number do not match any of cluster members:<br>{0}<br><br>You need to remove them to save the configuration to Firebox.<br><br>Would you like to delete these licenses now?";
        policyOrderingDisabledStr = "Policy auto-ordering is disabled";
        templateConfigrationModeStr = "Configuration Template";
        templateRestrictionStr = "Model Restriction";
        managedDeviceModeStr = "Basic Managed Device";
        managedDeviceFullModeStr = "Fully Managed Device";
        managedDeviceFullReadonlyModeStr = "Fully Managed Device (View-only)";
        noDevicePermMsg = "You do not have permission to access this device.";
        configSaveSuccessfulMsg =
                "Your configuration was saved to the Management Server successfully.";

        configSaveFailedMsg =
                "Your configuration could not be saved to the Management Server.";

        configSaveAbortedMsg =
                "Your configuration changes have not been saved to the Management Server.";

        errorOpeningConfigFromServerMsg =
                "Error occurred while loading configuration from Management Server.";

        noTemplatePermMsg = "You do not have permission to access this template.";
        invalidTemplateFileMsg = "Invalid template file:\n {0}";
        errorOpeningTemplateMsg = "Error occurred while opening template from Management Server.";
        invalidTemplateParamsMsg = "Policy Manager was launched with invalid parameters for template!";
        templateSaveSuccessfulMsg =
                "Template was saved to the Management Server successfully.";

        templateSaveFailedMsg =
                "Template could not be saved to the Management Server.";

        templateSaveAbortedMsg =
                "Template changes have not been saved to the Management Server.";

        errorSavingTemplateMsg = "Error saving template {0} :\n {1}";
        // The doubled single quotes are MessageFormat escaping. Formatted with the argument
        // Branch, this reads "...changes to template 'Branch' to the Management Server?". A lone
        // quote would start a quoted span instead, so {0} would print as the literal characters
        // {0}.
        saveTemplateToServerMsg =
                "Do you want to save changes to template ''{0}'' to the Management Server?";

        incorrectTimezoneMsg =
                "<html>The OS version of the Firebox or configuration file does not support time zone - {0}."
                        + "<BR>Before you can save the configuration for this OS version, you must select a valid time zone.</html>";
        // ''None'' holds no placeholder but is still doubled, because the same string carries {0}.
        // Formatted through MessageFormat with the argument P1, it shows 'None' and 'P1'. A single
        // quote before None would quote out the rest of the text, {0} included.
        incorrectEncryptAlgoMsg =
                "<html>The OS version of the Firebox or configuration file does not support Encryption Algorithm ''None'' for IPSec Phase 2 proposal ''{0}''."
                        + "<BR>Before you can save the configuration for this OS version, you must select a valid encryption algorithm for IPSec Phase 2 settings.</html>";
        // As with cantChangeViewMsg, the single quotes around Daily stay visible only if the
        // string is shown without MessageFormat. The string has no placeholder, so nothing
        // requires formatting it.
        onlyDailyRebootsAllowedMsg =
                "<html>The OS version of the Firebox or configuration file supports only the 'Daily' Automatic Reboot setting."
                        + "<BR>Before you can save the configuration for this OS version, you must select a valid option for the Automatic Reboot setting.</html>";
        // Texts of this kind end in a question, so they fit a yes/no prompt where Yes accepts
        // losing the setting. Those that say "Before you can save ..., you must" state a condition
        // to fix first and ask nothing.
        notSupportPPPoERestartMsg =
                "<html>The OS version of the Firebox or configuration file does not support PPPoE restart.<BR>The setting will be removed. Do you want to continue?</html>";
        notSupportRejectAuthUserMsg =
                "<html>The OS version of the Firebox or configuration file does not support the rejection of subsequent login attempts when a user is already logged in."
                        +
                        "<BR>Before you can save the configuration for this OS version, you must select a valid option in the authentication settings.</html>";
        notSupportFWUsersAutoTerminateMsg =
                "<html>The OS version of the Firebox or configuration file does not support the Outbound Access List automatic timeout feature."
                        + "<BR>This setting will be removed. Do you want to continue?</html>";
        notSupportConfigPortForSSLVPNMsg =
                "<html>The OS version of the Firebox or configuration file does not support configuration of the UDP port for Mobile VPN with SSL.<BR>This setting will be removed. Do you want to continue?</html>";
        notSupportREDMsg =
                "<html>The OS version of the Firebox or configuration file does not support Reputation Enabled Defense.<BR>This setting will be removed. Do you want to continue?</html>";
        notSupportWirelessHotspotMsg =
                "<html>The OS version of the Firebox or configuration file does not support the Wireless Hotspot feature.<BR>This setting will be removed. Do you want to continue?</html>";
        notSupportWirelessWebServerAuthMsg =
                "<html>The OS version of the Firebox or configuration file does not support External Guest Authentication. <br>You must disable this feature before you can save the configuration.</html>";

        notSupportMoreThanFourExternalInterfacesMsg =
                "<html>The OS version of the Firebox or configuration file does not support more than 4 external interfaces.<BR>Before you can save the configuration for this OS version, you must make sure that no more than four external interfaces are enabled.</html>";
        // This message covers active/passive clusters and offers routed mode or disabling the
        // cluster. notSupportClusterAndDropInModeMsg1 covers active/active and offers switching to
        // active/passive instead.
        notSupportClusterAndDropInModeMsg =
                "<html>The OS version of the Firebox or configuration file does not support Drop-in Mode with FireCluster A/P enabled."
                        + "<BR>Before you can save the configuration for this OS version, you must select Routed Mode or disable FireCluster.</html>";
        // Active/active counterpart of the message above. The way out it offers differs: routed
        // mode or active/passive, rather than disabling the cluster.
        notSupportClusterAndDropInModeMsg1 =
                "<html>The OS version of the Firebox or configuration file does not support Drop-in Mode with FireCluster A/A enabled."
                        + "<BR>Before you can save the configuration for this OS version, you must select Routed Mode or configure FireCluster in A/P mode.</html>";

        // {0} appears twice and is filled once. With 20 it reads "a maximum of 20 Traffic
        // Management actions" and "limit Traffic Management actions to 20."
        notSupportTrafficMgmtMsg =
                "<html>The OS version of the Firebox or configuration file supports a maximum of {0} Traffic Management actions."
                        + "<BR>Before you can save the configuration for this OS version, you must limit Traffic Management actions to {0}.</html>";
        notSupportWidsMsg =
                "<html>The OS version of the Firebox or configuration file does not support rogue access point detection."
                        + "<br>Before you can save the configuration for this OS version, you must disable rogue access point detection.</html>";
        notSupportMultipleADMsg =
                "<html>The OS version of the Firebox or configuration file does not support multiple Active Directory servers. "
                        + "<br>Before you can save the configuration for this OS version, you must have only one Active Directory server configured.</html>";
        notSupportSSOSubnetandHostrangeIp =
                "<html>The OS version of the Firebox or configuration file supports only host IP addresses for "
                        + "Single Sign-On (SSO) Exceptions.<BR>"
                        + "Before you can save the configuration for this OS version,"
                        + " you must update the SSO exception list to include only host IP addresses.</html>";
        notSupportSMTPLogCmdEnableMsg =
                "<html>The OS version of the Firebox or configuration file does not support the log setting"
                        + " for SMTP commands that are denied.<BR>This setting will be removed. Do you want to continue?</html>";
        notSupportAppControlMsg =
                "<html>The OS version of the Firebox or configuration file does not support Application Control.<BR>This setting will be removed. Do you want to continue?</html>";
        // This text says the setting is not applied on the device, rather than removed as most
        // neighbours say. notSupportSdWanActions uses the same wording.
        noSupportForDLPMsg =
                "<html>The OS version of the Firebox or configuration file does not support Data Loss Prevention.<BR>"
                        + " This setting will not be applied on the device."
                        + " Do you want to continue?</html>";
        notSupportIPSMsg =
                "<html>The OS version of the Firebox or configuration file does not support IPS v11.4.<BR>This setting will be removed. Do you want to continue?</html>";
        // Unlike its neighbours, this says the setting will be removed but asks no question, so it
        // reads as a notice rather than a prompt.
        notSupport802_1_X_Msg =
                "<html>The OS version of the Firebox or configuration file does not support 802.1X.<BR>This setting will be removed.</html>";
        notSupportTerminalServiceMsg =
                "<html>The OS version of the Firebox or configuration file does not support terminal services. "
                        + "<br>This setting will be removed. Do you want to continue?</html>";
        notSupportLDAPS_Msg =
                "<html>The OS version of the Firebox or configuration file does not support LDAPS.<BR>This setting will be removed. Do you want to continue?</html>";
        notSupportIPMsg =
                "<html>The OS version of the Firebox or configuration file does not support the use of a DNS"
                        + " name as an entry in the IP address field.<BR>Before you can save the "
                        + "configuration for this OS version, you must specify a valid IP address.</html>";

        saveConfigToServerMsg =
                "Do you want to save configuration changes to the Management Server?";

        failToContactMgmtServerMsg = "Policy Manager failed to contact the Management Server and is not able to log this "
                + "operation.\nDo you wish to continue with this operation?";
        msgConfigNotChanged =
                "<html>The configuration has not been changed.<br>"
                        + "Do you want to save a copy to the Management Server?</html>";
        msgTemplateNotChanged =
                "<html>The template has not been changed.<br>"
                        + "Do you want to save a copy to the Management Server?</html>";
        promptToUpgradeMsg =
                "<html>You have selected a configuraton file for an older version of Fireware.<br>"
                        + "In order to work with Fireware 11.x, the file format must be updated. Do<br>"
                        + "you want to update this configuration file now?</html>";
        succeededUpgradeMsg =
                "You have successfully update your configuration file to the 11.x format.";
        // {0} is the device OS version. For example, 12.0 gives "not compatible with ... v12.0."
        configSaveIncompatibleVersion = "This configuration is not compatible with Fireware v{0}. "
                + "Before you can save this configuration to this Firebox, you you must upgrade to a higher OS version.";
        // The quoted setting name uses single quotes with no placeholder. The same MessageFormat
        // caution as for cantChangeViewMsg applies if an argument is ever added here.
        notSupportTcpTimeOutMsg =
                "<html>The OS version of the Firebox or configuration file does not support the 'TCP connection idle timeout' setting."
                        + "<BR>This setting will be ignored.</html>";
        notSupportIPv6Msg =
                "<html>The OS version of the Firebox or configuration file does not support IPv6."
                        +
                        "<BR>Before you can save the configuration for this OS version, you must disable this feature.</html>";
        notSupportIPv6Phase2Msg =
                "<html>The OS version of the Firebox or configuration file does not support IPv6 in"
                        +
                        "<BR>Blocked Sites, Blocked Site Exceptions, Aliases, and Policies." +
                        "<BR>Before you can save the configuration for this OS version, you must remove" +
                        " IPv6 addresses.</html>";
        notSupportFireClusterInOlderNewportNewcastleMsg =
                "<html>The OS version of the Firebox or configuration file does not support FireCluster."
                        +
                        "<BR>Before you can save the configuration for this OS version, you must disable FireCluster.</html>";
        removeBovpnModemFailoverMsg =
                "<html>The OS version of the Firebox or configuration file does not support use of the modem<br>"
                        +
                        "for BOVPN failover. This feature will be disabled.<br>Would you like to continue?</html>";
        notSupportLinkAggregationMsg =
                "<html>The OS version of the Firebox or configuration file does not support Link Aggregation."
                        +
                        "<BR>Before you can save the configuration for this OS version, you must remove" +
                        " the link aggregation interfaces.</html>";
        errorCreatingTemplateMsg = "Unable to create new template: {0}";
        errorGetDvcpCfgMgs = "Error downloading the configuration from the server";
        errorLockingTemplateMsg = "Error locking the new template";
        errorUnlockingTemplateMsg = "Error unlocking the new template";
        errorLoadingDefTemplateMsg = "Error loading the default template";
        errorSavingNewTemplateMsg = "Error saving the new template to the server";
        newTemplateTitle = "New Template";
        nameStr = "Name:";
        // {0} is the version of the template to be created. For example, 12.5 gives "A new v12.5
        // configuration template".
        newTemplateDescr = "<html>A new v{0} configuration template will be created from the current "
                + "device configuration. The device configuration will not be changed.</html>";
        errorTemplateNameEmptyMsg = "The template name cannot be empty.";
        // {0} is the limit, and the text says "less than". With {0}=50 the message reads "less
        // than 50 characters", so by this wording a name of exactly 50 characters is already too
        // long.
        errorTemplateNameLongMsg = "The template name must be less than {0} characters.";
        errorNameUniqueMsg = "This name is already in use. Specify a different name.";

        okStr = "OK";
        cancelStr = "Cancel";

        dvcpManagedDeviceMsg =
                "<html>This OblaTo device is configured for "
                        + "centralized management. You must use OblaTo System Manager to make changes to "
                        + "the configuration of this device. If you have administrative rights for this device, "
                        + "you can release it from centralized management. To do this, select <B>Policy Manager >"
                        + " Setup > Managed Client</B>.</html>";

        notSupportDynamicRoutingWithFireClusterMsg =
                "<html>The OS version of the Firebox or configuration file does not"
                        + " support Dynamic Routing with FireCluster enabled.<BR>Before you can save the"
                        +
                        " configuration for this OS version, you must disable Dynamic Routing or disable FireCluster.</html>";
        noChelanClusterMsg =
                "<html>For XTM330 devices, FireCluster is supported on Fireware v11.5.2 or higher.<br>"
                        +
                        "Before you can save the configuration for this OS version, you must disable FireCluster.</html>";
        errorSslvpnWithMultipleAuthServersMsg =
                "<html>The OS version of the Firebox or configuration file does not support Mobile VPN with SSL " +
                        "with multiple authentication servers.<BR>" +
                        "Before you can save the configuration for this OS version, " +
                        "you must configure Mobile VPN with SSL to use only one authentication server.</html>";

        msgIntfCountRequired =
                "<html>Unable to get the number of available physical interfaces for the device.<BR>" +
                        "Make sure the device information is up to date in OblaTo System Manager and try again.</html>";
        // Plain text with four arguments. For example, {0}=60, {1}=model-A, {2}=11.5, {3}=50 gives
        // "There are 60 VLANs configured, but an model-A that runs ... v11.5 supports a maximum of
        // 50 VLANs." "\n" starts the second sentence on a new line.
        tooManyVlansMsg =
                "There are {0} VLANs configured, but an {1} that runs Fireware XTM v{2} supports "
                        +
                        "a maximum of {3} VLANs.\n" +
                        "Before you can save the configuration, make sure the number of configured VLANS " +
                        "does not exceed the maximum.";
        removePolicyTagsMsg =
                "The OS version of the Firebox or configuration file does not support Policy tags."
                        +
                        " Policy tags will be removed.\nDo you want to continue?";

        modemDisableMsg =
                "<html>The OS version of the Firebox or configuration file does not support configuration of modem settings.<br>" +
                        " This feature will be disabled.<br>Would you like to continue?</html>";
        // The text promises a reset rather than a removal: a configured value of 3 would become 1.
        // The limit 1 is fixed text and appears twice.
        notSupportGlobalConcurrentUserSessionsMsg =
                "<html>The OS version of the Firebox or configuration file does not support"
                        + "<BR>global concurrent user sessions greater than 1. The value will be reset to 1.</html>";
        notSupportPerUserOrGroupLoginLimitsMsg =
                "<html>The OS version of the Firebox or configuration file does not support"
                        + "<BR>the per user or group login settings. "
                        + "These settings will be removed. Do you want to continue?</html>";
        notSupportDHCPOptionsMsg =
                "<html>The OS version of the Firebox or configuration file does not support"
                        + "<BR>DHCP options. These settings will be removed. Do you want to continue?</html>";
        notSupportL2tpMsg =
                "<html>The OS version of the Firebox or configuration file does not support Mobile VPN with L2TP."
                        +
                        "<BR>Before you can save the configuration for this OS version, you must disable Mobile VPN with L2TP.</html>";
        notSupportWebSenseMsg =
                "<html>The OS version of the Firebox or configuration file does not support WebBlocker with Websense."
                        +
                        "<BR>Before you can save the configuration for this OS version, you must configure WebBlocker to use SurfControl.</html>";
        notSupportGatewayWirelessControllerMsg =
                "<html>The OS version of the Firebox or configuration file does not support Gateway Wireless Controller."
                        +
                        "<br>The Gateway Wireless Controller settings will be removed. Do you want to continue?</html>";
        onlyHotspotOnWirelessGuestAllowedMsg =
                "<html>The OS version of the Firebox or configuration file only supports a hotspot for the WG-Wireless-Guest interface."
                        + "<br>Before you can save the configuration for this OS version, you must change the hotspot interface.</html>";
        notSupportSHA2Msg =
                "<html>The OS version of the Firebox or configuration file does not support the SHA2 algorithm."
                        +
                        "<BR>Before you can save the configuration for this OS version, you must remove SHA2 from all VPN configuration settings.</html>";
        notSupportSHA2PlatformMsg =
                "<html>The OS version of the Firebox or configuration file does not support the SHA2 algorithm."
                        + " Before you can save the configuration file for this OS version,"
                        + " you must select a different algorithm.</html>";

        notSupportGOSTMsg =
                "<html>The OS version of the Firebox or configuration file does not support GOST algorithm."
                        + " To use GOST, your Firebox or configuration file must have a higher version of"
                        + " Fireware.</html>";
        noGOSTFeatureKey =
                "<html>The configuration uses a GOST algorithm, but does not include the GOST feature"
                        + " in the feature key. You must add the GOST feature key or select a different"
                        + " algorithm.</html>";
        notSupport3g4gMsg =
                "<html>The OS version of the Firebox or configuration file does not support 3G/4G modems."
                        +
                        "<BR>Before you can save the configuration for this OS version, you must disable 3G/4G modem support.</html>";
        notSupportGWCAllowedMacAddresses =
                "<html>The OS version of the Firebox or configuration file does not support the Allowed"
                        + " MAC Address list in the<BR>Gateway Wireless Controller settings. The Allowed MAC"
                        + " Address list will be removed, and all SSIDs that used this<BR>list will not"
                        + " use a MAC access control list. Do you want to continue?</html>";
        notSupportFireClusterWithOnlyManIPv6Msg =
                "<html>The OS version of the Firebox or configuration file does not support FireCluster"
                        + "<BR>with only a management IPv6 address. "
                        + "Before you can save the configuration for"
                        + " this OS version, you must add an IPv4 management IP address to the FireCluster"
                        + " configuration.</html>";
        notSupportBovpnVirtualInterfaceMsg =
                "<html>The OS version of the Firebox or configuration file does not support the BOVPN Virtual Interface feature."
                        + "<br>Before you can save the configuration for this OS version, you must remove the BOVPN Virtual Interface.</html>";
        notSupportDHCPv6Msg =
                "<html>The OS version of the Firebox or configuration file does not support the DHCPv6 server or DHCPv6 client."
                        + "<br>Before you can save the configuration for this OS version, you must disable the DHCPv6 server and DHCPv6 client on all physical interfaces.</html>";
        notSupportMTOverSSLMsg =
                "<html>The OS version of the Firebox or configuration file does not support the Management Tunnel over SSL feature."
                        + "<br>The Management Tunnel settings will be removed. Do you want to continue?</html>";
        // The allowed range [1, 10] is literal text. As with cantChangeViewMsg, the quotes around
        // 0 survive only if the string is shown without MessageFormat. The square brackets need no
        // escaping in either case.
        notSupportZeroDADTransmitsMsg =
                "<html>The OS version of the Firebox or configuration file does not support IPv6 DAD Transmits set to '0', which"
                        + "<br>disables duplicate IP address detection. Before you can save the configuration for this OS version, you must change"
                        + "<br>all DAD Transmits to a value in the range [1, 10].</html>";
        notSupportSecPPPoEMsg =
                "<html>The OS version of the Firebox or configuration file does not support Secondary PPPoE interfaces.<br> Before you can save the configuration for"
                        + " this OS version," + " you must remove the Secondary PPPoE interfaces.</html>";
        // {0} follows "\n", so the tunnel list starts on a fresh line after the instructions.
        invalidGatewayforBOVPNTunnelMsg =
                "These BOVPN tunnels have either a gateway that does not exist or a DVCP created gateway. "
                        + "Before you can save the configuration, you must either select a valid gateway "
                        +
                        "or create a new gateway. \n {0}";
        // The limit of 25 is fixed text, while {0} is passed in. If {0} is the excess over the
        // limit, 30 configured secondary interfaces give {0}=5, which leaves exactly 25.
        invalidNumberOfSecPpppoeIntfsMsg =
                "This configuration contains more than 25 secondary PPPoE interfaces. "
                        + "Before you can save this configuration, \n you must delete {0} secondary PPPoE "
                        +
                        "interfaces.";
        notSupportMulticastBridgeVlanInterfaceMsg =
                "<html>The OS version of the Firebox or configuration file does not support Bridge"
                        +
                        " or VLAN interfaces in the BOVPN multicast settings. <br>"
                        + "Before you can save the configuration for this OS version,"
                        + " you must remove the Bridge or VLAN interface from the BOVPN"
                        + " multicast settings. </html>";
        notSupportBridgeToSameInfMsg =
                "<html>The OS version of the Firebox or configuration file does not support <br />"
                        +
                        " Wireless access point 1 and access point 2 bridged to the same interface."
                        + "<br>Before you can save the configuration for this OS version,"
                        + " you must update the configuration.</html>";
        // Plain text. {0} comes on the last line after "\n", so several SNAT actions passed in
        // read as a trailing list.
        noSupportSNATWithOptional =
                "The OS version of the Firebox or configuration file does not support SNAT for Optional interfaces."
                        +
                        "\nBefore you can save the configuration for this OS version, you must remove or edit these SNAT actions," +
                        " which include Optional interfaces."
                        + "\n{0}";
        noSupportForDHCPAuthMsg =
                "The OS version of the Firebox or configuration file does not "
                        + "support DHCP Authentication"
                        + " and Force Renew of IP addresses. \nThese settings will be removed from any interfaces that include them."
                        + " Do you want to continue?";
        allowedMacMsg =
                "The number of Allowed MAC Addresses specified in the Gateway Wireless Controller exceeds the maximum of {0}.";
        deniedMacMsg =
                "The number of Denied MAC Addresses specified in the Gateway Wireless Controller exceeds the maximum of {0}.";
        notSupportWirelessNGModeMsg =
                "The OS version of the Firebox or configuration file does not support the configured {0} wireless mode."
                        + "\nBefore you can save this configuration for this OS version, you must change the wireless mode.";
        // This form also tells the user how to keep traffic management by changing OS
        // Compatibility. notSupportTrafficMgmtStyleMsg2 states only the removal requirement.
        notSupportTrafficMgmtStyleMsg =
                "<html>The OS version of the Firebox or configuration file does not support the configured traffic management actions. Before you can save the configuration for"
                        + "<br/>this OS version, you must remove all traffic management actions. To use traffic management for this device, change the OS Compatibility setting "
                        + "to match the OS"
                        + "<br/>version of this device or configuration file, and then configure new traffic management actions.</html>";
        notSupportTrafficMgmtStyleMsg2 =
                "<html>The OS version of the Firebox or configuration file does not support the configured traffic management actions. Before you can save the configuration for"
                        + "<br/>this OS version, you must remove all traffic management actions.</html>";
        notSupportClusterWithPPPoE =
                "<html>The OS version of the Firebox or configuration file does not support FireCluster when the external interface uses PPPoE. Before you "
                        + "can save the configuration for" + "<br/>this OS version, you must change the external interface configuration or disable FireCluster.</html>";

        notSupportDhGroupMsg =
                "<html>The OS version of the Firebox or configuration file does not support {0}.<BR>Before "
                        + "you can save the configuration for this OS version you must update the configured Diffie Hellman groups.</html>";
        notSupportVIFIPv6 =
                "The OS version of the Firebox or configuration file does not support IPv6 addresses on a VLAN, Bridge, or Link Aggregation interface. "
                        + "\nThese IPv6 addresses will be removed from the interfaces that use them. "
                        + "Do you want to continue?";
        notSupportDynamicRoutingForPriorTo11_9 =
                "<html>The OS version of the Firebox or configuration file does not support the dynamic "
                        + "routing protocol RIPng or OSPFv3.<br/>The protocols and related policies will be "
                        + "removed. Do you want to continue?</html>";
        notSupportBOVPNVIFRouteForIPv6 =
                "<html>The OS version of the Firebox or configuration file does not support the IPv6 route "
                        + "in the BOVPN virtual interface<br/>" + "in this configuration. Before you can save the configuration for this OS version,"
                        + "<br/>you must remove the IPv6 route from the BOVPN virtual interface.</html>";
        notSupportCustomRuleInDLPSensor =
                "<html>The OS version of the Firebox or configuration file does not support the custom rule for the DLP sensor" +
                        "<br/>in this configuration. Before you can save the configuration for this OS version,"
                        + "<br/>you must remove the custom rule in the DLP sensor.</html>";
        // Unlike its neighbours, this text names a forced change to SHA-1 rather than a removal.
        notSupportSHAInSSLVpn =
                "<html>The SHA algorithm used in the Mobile VPN with SSL configuration is not supported in" +
                        "<br/>Fireware v11.9 or higher. The authentication algorithm will be changed to SHA-1." +
                        "<br/>Do you want to continue?</html>";
        notSupportAP102 =
                "<html>The OS version of the Firebox or configuration file does not support the AP102 Access Point in"
                        + "<br/>this configuration. You must remove the AP102 Access Point from the Gateway" +
                        "<br/> Wireless Controller before you can save the configuration to this device.</html>";
        notSupportLogFormatLeef =
                "<html>The OS version of the Firebox or configuration file does not support the LEEF log "
                        + "format.</html>";
        removeEnableTagFromGatewayAndTunnel =
                "<html>The OS version of the Firebox or configuration file does not support settings to disable a BOVPN"
                        + "<br>or a BOVPN Virtual Interface. Disabled BOVPN and the BOVPN Virtual Interface will"
                        + "<br>be enabled when the configuration is saved. Do you want to continue?</html>";
        replaceInterfacePropertyCustomToOptional =
                "The OS version of the Firebox or configuration file does not support the Custom type interface. "
                        +
                        "\nThe type Custom will be replaced with Optional. Do you want to continue?";
        removeTagsFromWAP =
                "<html>The OS version of the Firebox or configuration file does not support"
                        + "<br/>settings to enable or disable some unsupported Access Point settings." +
                        "<br/>Disabled settings will be removed." +
                        "<br/>Do you want to continue?</html>";
        removeEnableSSHFromWAP =
                "<html>The OS version of the Firebox or configuration file does not support the setting to enable or disable SSH"
                        + "<br/>access on all OblaTo APs. This setting will be removed when the configuration is saved."
                        + "<br/>Do you want to continue?</html>";
        removeLockTimeFromHotspot =
                "<html>The OS version of the Firebox or configuration file does not support the user lock out setting in Hotspot settings."
                        + "<br>This setting will be removed."
                        + "<br>Do you want to continue?</html>";
        notSupportWirelessAPStyleMsg =
                "<html>The OS version of the Firebox or configuration file does not support the OblaTo APs in"
                        + "<br/>the configuration. Before you can save the configuration," +
                        "<br/>you must disable all OblaTo APs. To use OblaTo APs for this OS version, " +
                        "change the OS Compatibility setting to match the OS" +
                        "<br/>version on this device, and then configure new OblaTo APs.</html>";
        notSupportBovpnOnWirelessClientWhenDropInMode =
                "<html>The OS version of the Firebox or configuration file does not support Drop-in Mode with the Wireless Client"
                        + " interface enabled.<BR>Before you can save the configuration for this OS version, you must change"
                        + " to routed mode or disable the Wireless Client interface.</html>";
        disabledAllWirelessInterfacesWhenDropInMode =
                "<html>The OS version of the Firebox or configuration file does not support Drop-in Mode with"
                        + " Wireless interfaces enabled<br/> for this device. Before you can save the configuration"
                        + " to<br/>this XTM device, you must disable all Wireless interfaces.<br>Would you like to continue?</html>";
        // {1} appears twice. For example, {0}=gw1, {1}=External gives "default gateway gw1 ...
        // interface, External" and "...the physical external interface External".
        noSupportForDefaultGWInDiffSubnet =
                "<html>The OS version of the Firebox or configuration file does not support default gateway {0},"
                        + " which is not on the same subnet as the physical external interface, {1}.<BR>Before you can save"
                        + " the configuration for this OS version, add a default gateway on the same subnet" +
                        " as the physical external interface {1}.</html>";
        notSupportBridgeVlanAsClusterMgmtIntf =
                "<html>The OS version of the Firebox or configuration file does not support the use of"
                        + " a bridge or VLAN interface<br>" + "as the cluster management interface. Before you can save the configuration for "
                        + "this OS version<br>" + "you must change the cluster management interface setting.</html>";
        notSupportSSLVPNStyleMsg =
                "<html>The OS version of the Firebox or configuration file does not support the current Bridge VPN traffic "
                        + "setting for Mobile VPN with SSL. <br>" +
                        "Before you can save the configuration for this OS version, you must either disable Mobile VPN with SSL or "
                        + "configure it to route VPN traffic. </html>";
        confirmRebootDeviceMsg =
                "You have disabled FireCluster in your configuration. This change requires a device reboot."
                        + "\nDo you want to continue?";
        confirmRebootHaChangeMsg =
                "The HA mode of your FireCluster is different than the new\nconfiguration. This change requires a reboot.\nDo you want to continue?";
        confirmRebootHaIpChangeMsg =
                "The FireCluster IP address is different than the new configuration.\n This change" +
                        " requires a reboot.\n\nDo you want to continue?";
        confirmRebootHaInfChangeMsg =
                "The FireCluster interface is different than the new configuration.\n This change" +
                        " requires a reboot.\n\nDo you want to continue?";
        confirmRebootHaIdChangeMsg =
                "The FireCluster ID is different than the new configuration.\n This change requires" +
                        " a reboot.\n\nDo you want to continue?";
        // A fixed comma-separated list with no placeholders. Its wording matches the "Only these
        // DHCP options are supported" slot of the message that follows.
        oldDHCPOptions =
                "TFTP Server IP (Option 150), TFTP Server Name (Option 66), TFTP Boot Filename (Option 67)";
        // {0} sits between two double breaks, so a list passed in stands on its own block. Inside
        // <html>, separate lines in that list need <br /> rather than "\n".
        noSupportForCertainDHCPOptionsMsg =
                "<html>The OS version of the Firebox or configuration file does not support some of the "
                        + "configured DHCP options. <br />Only these DHCP options are supported:<br /><br />{0}"
                        + "<br /><br />All unsupported DHCP options will be removed. Do you want to continue?</html>";
        // {0} is a file kind. The three xmlFileName values below read in that slot; for example,
        // licenses gives "There is an error in the licenses file for your device." Plain text, so
        // "\n" breaks the lines.
        openXMLFailedMsg = "There is an error in the {0} file for your device.\n" +
                "To refresh the file and correct the error, change the Management Mode for\n" +
                "your device to Basic Managed Mode and then again to Fully Managed Mode.\n\n" +
                "If this does not correct the error, contact OblaTo Technical Support\n" +
                "for assistance.";
        // Lower-case single words, so they read naturally in the middle of openXMLFailedMsg when
        // passed as its {0}.
        xmlFileNameConfiguration = "configuration";
        xmlFileNameCertificate = "certificate";
        xmlFileNameLicenses = "licenses";
        notSupportApnInModemMsg =
                "<html>The OS version of the Firebox or configuration file does not support the access point name specified in the"
                        + "<br>modem configuration settings. The access point name in the modem configuration will"
                        + "<br>be removed when the configuration is saved. Do you want to continue?</html>";
        confirmSetThresholdWithDefault =
                "<html>The OS version of the Firebox or configuration file requires the same Fragmentation and "
                        + "RTS thresholds for all wireless access points." + "<br>Default threshold values are set in the "
                        + "Wireless Radio Settings configuration.</html>";
        // The names are converted rather than removed. wirelessDefaultNameUsedMsg covers the case
        // where a default name is already taken; its {0} is that alias.
        confirmSetWirelessWithDefaultName =
                "<html>The OS version of the Firebox or configuration file does not support the user-defined "
                        + "wireless interface names (aliases) in the configuration file."
                        + "<br>The user-defined names will be converted to the default wireless interface names "
                        + "(aliases). Do you want to continue?</html>";
        wirelessDefaultNameUsedMsg =
                "The default wireless interface name (alias) {0} is already used by another interface. You must specify"
                        + " a different name for the duplicate interface.";
        noSupportBovpnVIFGWInterface =
                "<html>The OS version of the Firebox or configuration file supports only External "
                        + "interface types for BOVPN Virtual Interfaces. <br/>Before you can save the"
                        + " configuration for this OS version, </b>  you must choose an External "
                        + "interface for <b>{0}.</html>";
        notSupportWirelessStyleMsg =
                "<html>The OS version of the Firebox or configuration file does not support the "
                        + "current wireless configuration settings.<br/>Before you can save the configuration for this OS version, you must disable wireless,"
                        + "<br/>and change the OS compatibility setting to match the OS version on this device."
                        + "<br/>Then enable and configure wireless.</html>";
        noSupportForLogonBannerMsg =
                "The OS version of the Firebox or configuration file does not support Logon Disclaimer. "
                        + "\nThe Logon Disclaimer will be removed. Do you want to continue?";
        noSupportForActionsInHeaderOfHTTPProxyActsMsg =
                "<html>The OS version of the Firebox or configuration file does not support the Deny, Drop, or Block action in the Request Header Fields and"
                        + "<br>the Response Header Fields of HTTP proxy action: {0}."
                        + "<br>Before you can save the configuration for this OS version, you must select a different action.</html>";
        noSupportInspectActionInHTTPSProxyActionsMsg =
                "<html>The OS version of the Firebox or configuration file does not support the Inspect action in HTTPS proxy action: {0}."
                        + "<br>Before you can save the configuration for this OS version, you must change it to another action.</html>";
        noSupportSSLv3Msg =
                "<html>The OS version of the Firebox or configuration file does not support the ability to enable SSLv3 if SSLv2 is not also enabled.<br>"
                        +
                        "Before you can save the configuration for this OS version, you must disable SSLv3, " +
                        "or enable both SSLv2 and SSLv3 in the HTTPS proxy action or SMTP proxy action.</html>";
        noSupportQuotasMsg =
                "<html>The OS version of the Firebox or configuration file does not support Quotas. " +
                        "Before you can save the configuration for this OS version, you must disable Quotas.</html>";
        noSupportDxcpClientMsg =
                "<html>The OS version of the Firebox or configuration file does not support device management with Dimension. " +
                        "Before you can save the configuration for this OS version, you must either disable Centralized Management<br> or select to manage the device with a Management Server.</html>";
        noSupportSSIDActivationSchedule =
                "<html>The OS version of the Firebox or configuration file does not support the SSID activation schedule.<br>"
                        +
                        "Before you can save the configuration for this OS version, you must disable the SSID activation schedule.</html>";
        noSupportNTPServerMsg =
                "<html>The OS version of the Firebox or configuration file does not support NTP server. " +
                        "Before you can save the configuration for this OS version, you must disable the NTP server.</html>";
        noSupportDenyMailAction =
                "<html>The OS version of the Firebox or configuration file does not support the Deny mail action for DLP.<br>"
                        +
                        "Before you can save the configuration for this OS version, you must select a different action.</html>";
        noSupportIPv6Non64PrefixMsg =
                "<html>The OS version of the Firebox or configuration file does not support IPv6 prefix advertisements without a /64 prefix.<br>"
                        +
                        "Before you can save the configuration for this OS version, you must change the prefix for all prefix advertisements to /64.</html>";
        noSupportDelegatedPrefixMsg =
                "<html>The OS version of the Firebox or configuration file does not support DHCPv6 client prefix delegation.<br>"
                        +
                        "Before you can save the configuration for this OS version, <br>you must clear the Use delegated prefix"
                        + " check box in the interface IPv6 settings.</html>";
        noIPv6DHCPAddressPoolMsg =
                "<html>The OS version of the Firebox or configuration file does not support an empty IPv6 "
                        +
                        "DHCP server address pool. <br>Before you can save the configuration for this OS version, you must update "
                        +
                        "the DHCP server settings for the {0} interface.</html>";
        noSupportSecondaryWgLogServerSMsg =
                "<html>The OS version of the Firebox or configuration file does not support the"
                        + " addition of Log Servers on the <b>Log Servers 2</b> tab.<br>All servers specified"
                        + " on the <b>Log Servers 2</b> tab will be removed.<br><br>Do you want to continue?</html>";

        // Only the first relay address is kept. For example, with relay addresses A, B and C
        // configured, only A remains after the user confirms.
        noSupportDHCPRelayIP =
                "<html>The OS version of the Firebox or configuration file does not support more than one IP address"
                        + " for DHCP relay. All addresses except the first DHCP relay IP address will be removed. Do you want to continue?</html>";

        noSupportForFQDNMsg =
                "The OS version of the Firebox or configuration file does not support FQDN. "
                        +
                        "All FQDNs will be removed from aliases, policies, blocked sites, and \n"
                        + "blocked sites exceptions. Do you want to continue?";
        configureDNSWhenFQDNPresentMsg =
                "DNS must be configured for the device when Fully Qualified Domain Names are used.";
        noSupportMultipleReadWriteMsg =
                "<html>The OS version of the Firebox or configuration file does not support the feature to enable more"
                        + " than one Device Administrator to connect at the same time. This setting will be removed." +
                        "<br>Do you want to continue?</html>";
        noSupportDimensionManagedVPNPropertiesMsg =
                "<html>The OS version of the Firebox or configuration file does not support properties that are managed by Dimension." +
                        "<BR>Before you can save the configuration for this OS version, you must remove these settings.</html>";
        noSupportAPTDifferentServerMsg =
                "<html>The OS version of the Firebox or configuration file does not support sending APT Blocker requests " +
                        "to a different data center location.<br>The ability to send APT Blocker requests to a different data" +
                        " center location will be disabled.<br>" +
                        "<br>Do you want to continue?</html>";
        noSupportWireless80MHzMsg =
                "<html>The OS version of the Firebox or configuration file does not support 802.11ac mode in the wireless" +
                        " radio settings.<br>Before you can save the configuration for this OS version," +
                        " you must configure a different wireless mode.</html>";
        notSupportAP300 =
                "<html>The OS version of the Firebox or configuration file does not support the AP300 access point in"
                        + "<br/>this configuration. Before you can save the configuration for this OS version, you must remove" +
                        " the AP300 access point from the Gateway<br/> Wireless Controller.</html>";
        notSupportWirelessModeGN =
                "<html>The OS version of the Firebox or configuration file does not support Access Points configured with" +
                        " 802.11 g/n wireless mode.<br>Before you can save the configuration for this OS version," +
                        " you must specify a different wireless mode.</html>";
        fireboxContainsInvalidConfigMsg = "The Firebox network configuration is invalid.";
        policyManagerIsExitingMsg = "Policy Manager is exiting.";
        notSupportGwcInDropinBridgeMode =
                "<html>The OS version of the Firebox or configuration file does not support the Gateway Wireless "
                        + "Controller in bridge mode or drop-in mode.This feature requires Fireware OS v11.10.7 or higher."
                        + "<br>Before you can save the configuration for this OS version, you must disable the Gateway Wireless Controller.</html>";
        notSupportSsoWithRadiusMsg =
                "<html>The OS version of the Firebox or configuration file does not support Single Sign-On with RADIUS. "
                        + "<br>The Single Sign-On with RADIUS settings will be removed. "
                        + "<br><br>Do you want to continue?</html>";
        noSupportExplicitPolicyMsg =
                "<html>The OS version of the Firebox or configuration file does not support Explicit Web Proxy policies.<br>"
                        + "Before you can save the configuration for this OS version, you must remove all Explicit Web Proxy policies.</html>";
        noSupportMobileSecurityMsg =
                "<html>The OS version of the Firebox or configuration file does not support Mobile Security.<br>"
                        + "Before you can save the configuration for this OS version, you must disable Mobile Security.</html>";
        noSupportHotspotSettingMsg =
                "<html>The OS version of the Firebox or configuration file supports one hotspot assigned to a single interface."
                        + "<br>Before you can save the configuration for this OS version, you must assign a hotspot to no more than one interface.</html>";
        notSupportLoopbackSettings =
                "<html>The OS version of the Firebox or configuration file does not support the Loopback settings. "
                        + "<br>The loopback settings will be removed. Do you want to continue?</html>";
        notSupportNetmaskPeerBOVPNVif =
                "<html>The OS version of the Firebox or configuration file does not support "
                        + "a netmask as a peer IP address in BOVPN Virtual Interfaces.<br>"
                        + "Before you can save the configuration for this OS version, you must disable the virtual interface IP addresses "
                        + "or change all netmasks to other IP addresses.</html>";
        // Three arguments, in this order: the address, the virtual interface name, and the
        // interface name. Each is wrapped in <b>, so the argument itself should carry no markup.
        intfIpConflictedWithBOVPNVifRemoteGatewayMsg =
                "<html>The IP address <b>{0}</b> is conflicted between BOVPN Virtual Interface <b>{1}</b> and Interface <b>{2}</b>."
                        + "<br>Before you can save the configuration, you must specify a different IP address.</html>";
        // 10000Mbps is 10 Gbps. By this text a higher value such as 25000 is set to 10000. Both
        // mentions of the cap are literal and must stay in step with each other.
        notSupportInterfaceBandwidthMoreThan10GMsg =
                "<html>The OS version of the Firebox or configuration file does not support outgoing "
                        + "interface bandwidth higher than 10000Mbps. <br>The outgoing interface bandwidth will be set to 10000Mbps."
                        + "<br>Do you want to continue?</html>";
        notSupportWGCertPortalPolicyMsg =
                "<html>The OS version of the Firebox or configuration file does not support the OblaTo Certificate Portal. "
                        + "<br>The OblaTo Certificate Portal policy will be removed. "
                        + "<br>Do you want to continue?</html>";
        // {0} names the device type in both sentences, so one argument fills both. The argument is
        // expected in a form that reads as a plural noun, since the text says "all {0} devices".
        notSupportMojoMsg =
                "<html>The OS version of the Firebox or configuration file does not support {0} devices. You must remove"
                        + " all {0} devices from the Gateway Wireless Controller before you can save the configuration to"
                        + " this device.</html>";
        noSupportIkev2Msg =
                "<html>The OS version of the Firebox or configuration file does not support IKEv2 BOVPN gateways."
                        + "<br>Before you can save the configuration for this OS version, you must remove the IKEv2 BOVPN gateways.</html>";
        noSupportIPv6InProxyPoliciesMsg =
                "<html>The OS version of the Firebox or configuration file does not support IPv6 addresses in proxy policies. "
                        + "<br>Before you can save the configuration for this OS version, you must remove the IPv6 addresses from all proxy policies.</html>";
        noSupportIPv6InQuarantineServerAddrMsg =
                "<html>The OS version of the Firebox or configuration file does not support an IPv6 address for the Quarantine "
                        + "Server address.<br>Before you can save the configuration for this OS version, you must specify an "
                        + "IPv4 address or remove the IPv6 address for the Quarantine Server.</html>";
        noSupportIPv6InAptLocalServerAddrMsg =
                "<html>The OS version of the Firebox or configuration file does not support an IPv6 address for the APT Blocker local "
                        + "server address.<br>Before you can save the configuration for this OS version, you must specify an IPv4 address or host name, or "
                        + "remove the IPv6 address from the APT Blocker settings.</html>";
        noSupportIPv6InHttpProxyWebCacheServerAddrMsg =
                "<html>The OS version of the Firebox or configuration file does not support an IPv6 address for the HTTP proxy web "
                        + "cache server address.<br>Before you can save the configuration for this OS version, you must specify an IPv4 address "
                        + "or remove the IPv6 address from the web cache server settings.</html>";
        noSupportIPv6InHttpProxyServerMsg =
                "<html>The OS version of the Firebox or configuration file does not support an IPv6 address for the HTTP proxy "
                        + "server address.<br>Before you can save the configuration for this OS version, you must specify an IPv4 "
                        + "address or host name, or remove the IPv6 address from the HTTP proxy server configuration.</html>";
        noSupportIPv6InSpamBlockerServerMsg =
                "<html>The OS version of the Firebox or configuration file does not support an IPv6 address for the spamBlocker server address."
                        + "<br>Before you can save the configuration for this OS version, you must specify an IPv4 address or host name, or remove "
                        + "the IPv6 address from the spamBlocker server configuration.</html>";
        notSupportClusterWithDHCP =
                "The OS version of the Firebox or configuration file does not support FireCluster when the external interface uses DHCP.";
        notSupportHotspotExtFqdnURLMsg =
                "<html>The OS version of the Firebox or configuration file does not support domain names for Hotspot External Guest "
                        + "Authentication.<br>Before you can save the configuration for this OS version, you must change the Authentication "
                        + "URL and Authentication Failure URL in the Hotspot External Guest Authentication settings to use an IP address, not a "
                        + "domain name.</html>";
        noSupportForFqdnLogServer =
                "<html>The OS version of the Firebox or configuration file does not support FQDN addresses in the Log Servers list.<br>"
                        + "Before you can save the configuration for this OS version, you must replace the Log Server FQDN address "
                        + "with an IPv4 address, or remove the FQDN address from the Log Servers list.</html>";
        notSupportWebBlockerProxyServerMsg =
                "<html>The OS version of the Firebox or configuration file does not support a Proxy Server for Websense WebBlocker configuration."
                        + "<br><br>These settings will be removed. Do you want to continue?</html>";
        notSupportGEOMsg =
                "<html>The OS version of the Firebox or configuration file does not support the Geolocation feature. "
                        + "<br>The Geolocation settings will be removed. "
                        + "<br>Do you want to continue?</html>";
        noSupportVifProtoMsg =
                "<html>The OS version of the Firebox or configuration file does not support BOVPN Virtual Interfaces to cloud or "
                        + "third-party gateways. "
                        + "<br>Before you can save the configuration for this OS version, you must change the Remote Endpoint Type for ''{0}''.</html>";
        noSupportTCRMsg =
                "<html>The OS version of the Firebox or configuration file does not support Threat Detection & Response."
                        + "<br><br>These settings will be removed. Do you want to continue?</html>";
        noSupportConnectWiseMsg =
                "<html>The OS version of the Firebox or configuration file does not support ConnectWise."
                        + "<br><br>These settings will be removed. Do you want to continue?</html>";
        noSupportConnectWise119ModeMsg =
                "<html>The OS version of the Firebox or configuration file does not support ConnectWise settings for Service Ticket, Support Board, and Configuration settings."
                        + "<br><br>These settings will be removed. Do you want to continue?</html>";
        noSupportDaasClientMsg =
                "<html>The OS version of the Firebox or configuration file does not support OblaTo Cloud."
                        + "<br><br>These settings will be removed. Do you want to continue?</html>";
        noSupportPerEndpointPsk =
                "<html>The OS version of the Firebox or configuration file does not support different pre-shared keys across endpoints in the"
                        + " same VPN gateway.<br>Before you can save the configuration for this OS version, you must make sure that for each"
                        + " VPN gateway, all endpoints have the same pre-shared key.</html>";
        noSupportGwcDynamicPassphrases =
                "<html>The OS version of the Firebox or configuration file does not support auto-generated passphrases for OblaTo APs in the"
                        + " Gateway Wireless Controller.<br>Before you can save the configuration for this OS version, you must change"
                        + " the Gateway Wireless Controller settings to use a global passphrase.</html>";
        noSupportBruteForceProtectionMsg =
                "<html>The OS version of the Firebox or configuration file does not support account lockouts.<br>"
                        + "Before you can save the configuration for this OS version, you must remove the account lockout settings.</html>";
        noSupportDHCPClientTransparentModeMsg =
                "<html>The OS version of the Firebox or configuration file does not support the DHCP Client option for Bridge Mode.</html>";
        noSupportDnsForwardMsg =
                "<html>The OS version of the Firebox or configuration file does not support the DNS Forwarding Protocol."
                        + "<br><br>These settings will be removed. Do you want to continue?</html>";
        noSupportDynDetermineIpMsg =
                "<html>The OS version of the Firebox or configuration file does not support Dynamic DNS."
                        + "<br><br>These settings will be removed. Do you want to continue?</html>";
        noSupportStpMsg =
                "<html>The OS version of the Firebox or configuration file does not support Spanning Tree Protocol."
                        + "<br><br>These settings will be removed. Do you want to continue?</html>";
        // One of a set that name a required OS Compatibility range, with {0} as the target
        // version. The set is 114, 119, 120 and 126. Each range is literal and must match the
        // check that picks the message.
        configSaveLowerOsCompatModeConfigTo119Device =
                "<html>The OS Compatibility setting for the configuration must be <b>11.9-11.12.x</b> before it can be saved to a v{0} device or file.</html>";
        noSupportGwcShieldsUpWithCluster =
                "<html>The OS version of the Firebox or configuration file does not support dynamic passphrases in the Gateway Wireless " +
                        "Controller or<br>the trust store mechanism in Gateway Wireless Controller when FireCluster is enabled. Before you can "
                        + "save the configuration for this OS version, <br>you must set a global passphrase and disable the trust store mechanism.</html>";
        noSupportHttpContentActionInPolicyMsg =
                "<html>The OS version of the Firebox or configuration file does not support a policy with an HTTP content action."
                        + "<br>Before you can save the configuration for this OS version, you must change or remove the ''{0}'' policy.</html>";
        noSupportHttpContentActionInProxyMsg =
                "<html>The OS version of the Firebox or configuration file does not support a proxy action with an HTTP content action."
                        + "<br>Before you can save the configuration for this OS version, you must change or remove the ''{0}'' proxy action.</html>";
        noSupportDiffHttpInHttpsMsg =
                "<html>The OS version of the Firebox or configuration file does not support an HTTPS proxy action that includes "
                        + "Domain Names rules and Content Inspection settings that do not have the same proxy action."
                        + "<br>Before you can save the configuration for this OS version, you must change the ''{0}'' proxy action.</html>";
        noSupportRoutingActsPortsInHttpsProxyMsg =
                "<html>The OS version of the Firebox or configuration file does not support Routing Action and Port settings in HTTPS proxy actions."
                        + "<br><br>These settings will be removed. Do you want to continue?</html>";
        noSupportWbRedInServerHttpProxyMsg =
                "<html>The OS version of the Firebox or configuration file does not support WebBlocker or Reputation Enabled " +
                        "Defense settings in HTTPS server proxy actions."
                        + "<br><br>These settings will be removed. Do you want to continue?</html>";
        noSupportWbOcspInServerHttpsProxyMsg =
                "<html>The OS version of the Firebox or configuration file does not support WebBlocker or OCSP settings in HTTPS server proxy actions." +
                        "<br><br>These settings will be removed. Do you want to continue?</html>";
        noSupportWebBlockerGlobalCache =
                "<html>The OS version of the Firebox or configuration file does not support the WebBlocker global cache settings. "
                        + "<br>The WebBlocker global cache settings will be disabled."
                        + "<br><br>Do you want to continue?</html>";
        noSupportImapProxyPolicyMsg =
                "<html>The OS version of the Firebox or configuration file does not support IMAP Proxy policies."
                        + "<br>Before you can save the configuration for this OS version,"
                        + " you must remove all IMAP Proxy policies from the configuration.</html>";
        // The text names the replacement, SHA-256, so a Yes reply implies that conversion. The two
        // cipher messages that follow name AES-256 instead.
        noSupportSslvpnHashMd5Msg =
                "<html>The OS version on this device does not support Mobile VPN with SSL to be configured with MD5 as the authentication algorithm."
                        + "<br>Would you like to convert it to SHA-256?</html>";
        noSupportSslvpnCipherBfMsg =
                "<html>The OS version on this device does not support Mobile VPN with SSL to be configured with Blowfish as the encryption algorithm."
                        + "<br>Would you like to convert it to AES-256?</html>";
        noSupportSslvpnCipherDesMsg =
                "<html>The OS version on this device does not support Mobile VPN with SSL to be configured with DES as the encryption algorithm."
                        + "<br>Would you like to convert it to AES-256?</html>";
        // Same form as configSaveLowerOsCompatModeConfigTo119Device, with a different fixed range
        // in bold and {0} as the target version.
        configSaveLowerOsCompatModeConfigTo120Device =
                "<html>The OS Compatibility setting for the configuration must be <b>12.0-12.5.11</b> before it can be saved to a v{0} device or file.</html>";
        noSupportPptpFor120Device =
                "<html>The configuration has Mobile VPN with PPTP enabled. This feature is not supported "
                        + "when the OS Compatibility version is <b>12.0 or higher</b>.</html>";
        noSupportMulticastMsg =
                "<html>The OS version of the Firebox or configuration file does not support Multicast."
                        + "<br><br>The multicast settings will be removed. Do you want to continue?</html>";
        configSaveSuccessfulRegisterDaasFailedMsg =
                "<html>Your configuration was saved to the Management Server successfully.<br>The device failed to register with OblaTo Cloud.</html>";
        // Used when only the FQDN is known. noSupportFqdnUnderscoreKnown adds {1} for where the
        // FQDN was found. The two messages otherwise carry the same requirement.
        noSupportFqdnUnderscoreUnknown =
                "<html>The FQDN {0} includes an underscore character. The version of Fireware OS on "
                        + "this Firebox does not support underscores in FQDNs. Before you can save the"
                        + " configuration for this OS version, you must remove this FQDN.</html>";
        // {0} is the FQDN and {1} is where it is set. The wording "specified in the {1}" means the
        // argument reads best as a noun phrase without an article.
        noSupportFqdnUnderscoreKnown =
                "<html>The FQDN {0}, specified in the {1}, includes an underscore character. "
                        + "The version of Fireware OS on this Firebox does not support underscores in FQDNs. "
                        + "Before you can save the configuration for this OS version, you must remove this FQDN.</html>";
        erorSaveMuvpnIkev2ToPre121Device =
                "<html>The OS version of the Firebox or configuration file does not support Mobile VPN with IKEv2." +
                        "<br>Before you can save the configuration for this OS version, you must disable Mobile VPN with IKEv2.</html>";
        noSupportAutotaskMsg =
                "<html>The OS version of the Firebox or configuration file does not support Autotask."
                        + "<br><br>These settings will be removed. Do you want to continue?</html>";
        noSupportDomainRestriction = "<HTML>The OS version of the Firebox or configuration file does not "
                + "support unrestricted BOVPN modem failover. "
                + "<br>Before you can save the configuration for this OS version,"
                + "you must specify Domains for local gateway IDs.</HTML>";
        noSupportWildcard = "<HTML>The OS version of the Firebox or configuration file does not support "
                + "Wildcard IP Addresses. "
                + "<br>Before you can save the configuration for this OS version, you must remove all Wildcard IP Addresses.</HTML>";
        noSupportAccessPortal = "<html>The OS version of the Firebox or configuration file does not support the Access Portal feature. "
                + "<br>Before you can save the configuration to this device, you must disable the Access Portal. </html>";
        noSupportBovpnTlsClient = "<html>The OS version of the Firebox or configuration file does not support BOVPN over TLS in Client Mode. "
                + "<br>Before you can save the configuration for this OS version, you must disable BOVPN over TLS. </html>";
        noSupportBovpnTlsServer = "<html>The OS version of the Firebox or configuration file does not support the BOVPN over TLS in server mode."
                + " <br>Before you can save the configuration to this device, you must disable BOVPN over TLS. </html>";
        noSupportTLSProfileMsg =
                "<html>The OS version of the Firebox or configuration file does not support TLS profiles."
                        + "<br>These profiles will be removed. Do you want to continue?</html>";
        // {0} follows a <BR>, so the argument starts on a new line. Inside this <HTML> text, any
        // line breaks within the argument itself must also be <BR>.
        noSupportUseModemFailover = "<HTML>The OS version of the Firebox or configuration file does not support "
                + "unrestricted BOVPN modem failover.<BR>{0}</HTML>";
        // Like noSupportUseModemFailover, {0} starts on a new line after <BR>. Any breaks inside
        // the argument must be HTML breaks, not "\n".
        noSupport31Or32Netmask = "<HTML>The OS version of the Firebox or configuration file does not support "
                + "/31 or /32 IP addresses for non-external interfaces or for secondary IP addresses for external interfaces.<BR>{0}</HTML>";
        noSupportSaml =
                "<html>The OS version of the Firebox or configuration file does not support the Saml."
                        + "<br><br>These profiles will be removed. Do you want to continue?</html>";
        macOverride = "MAC override is not supported for FireCluster and will be disabled. Do you want to continue?";
        // Auto-order form: it says the policy order will be updated from the proxy ports. The
        // manual-order twin below drops that sentence, so keep the shared wording of the pair in
        // step.
        noSupportIMAPSPoliciesMsg =
                "<html>The OS version of the Firebox or configuration file does not support an IMAP-proxy policy with TLS Support"
                        + " set to Enabled or Required." + "<br>TLS Support will be reset to Disabled and the policy order will be "
                        + "updated based on the ports in the proxy policy.<br><br>Do you want to continue?</html>";
        // Manual-order form of the message above, without the sentence about the policy order
        // being updated.
        noSupportIMAPSPoliciesManualOrderMsg =
                "<html>The OS version of the Firebox or configuration file does not support an IMAP-proxy policy with TLS Support"
                        + " set to Enabled or Required. TLS Support will be reset to Disabled."
                        + "<br><br>Do you want to continue?</html>";
        notSupportAP325 =
                "<html>The OS version of the Firebox or configuration file does not support the AP325 Access Point in"
                        + "<br/>this configuration. You must remove the AP325 Access Point from the Gateway"
                        + "<br/> Wireless Controller before you can save the configuration to this device.</html>";
        // {0} appears twice and one value fills both. With admin it reads "locked by admin" and
        // "until admin logs out".
        deviceLockedMsg =
                "<html>This device configuration is locked by {0}."
                        + "<br>You cannot modify the configuration until {0} logs out of the Firebox.</html>";
        noSupportWirelessWepAuthType =
                "<html>The OS version of the Firebox or configuration file does not support the use of WEP encryption. "
                        + "<br>You must select a different wireless encryption method before you can save the configuration to this device.</html>";
        noSupportAlternateDdnsProvider =
                "<HTML>The OS version of the Firebox or configuration file only supports using DynDNS as a Provider.</HTML>";
        noSupportDNSWatchMsg =
                "<html>The OS version of the Firebox or configuration file does not support the use of DNSWatch."
                        + "<br><br>The settings will be removed. Do you want to continue?</html>";
        // {0} is the port. For example, 443 gives "The Access Portal Port 443 ... is a reserved
        // port."
        vpnPortalPortIsAReservedPortMsg =
                "The Access Portal Port {0} configured for the Access Portal is a reserved port.";

        notSupportAP125 =
                "<html>The OS version of the Firebox or configuration file does not support the AP125 Access Point in"
                        + "<br/>this configuration. You must remove the AP125 Access Point from the Gateway"
                        + "<br/> Wireless Controller before you can save the configuration to this device.</html>";
        noSupportPolicyGeoLocationMsg = "<HTML>The OS version of the Firebox or configuration file does not support Geolocation by Policy." +
                "<BR>The feature will be disabled.<BR>Do you want to continue?</HTML>";
        noSupportControlHostoutTraffic = "<HTML>The OS version of the Firebox or configuration file does not support configuration of"
                +
                " policies for traffic generated by the Firebox.<BR>Before you can save the configuration for this OS version,"
                +
                " you must disable this option in the Global Settings.<HTML>";

        noSupportWebBlockerOnPremisesServerMsg =
                "<html>The OS version of the Firebox or configuration file does not support the use of an on-premises " +
                        "server in WebBlocker actions.<br><br>The settings will be removed. Do you want to continue?</html>";
        noSupportServerCertsInHttpsMsg =
                "<html>The OS version of the Firebox or configuration file does not support the use of non-default Proxy " +
                        "Server certificates in HTTPS proxy actions.<br><br>The settings will be removed. Do you want to continue?</html>";
        gcmProposalIsUsedMsg =
                "<html>The OS version of the Firebox or configuration file does not support the use of GCM proposals."
                        + " You must remove those uses of GCM proposals.</html>";
        // The first agent in the list is the one kept. The two keep-alive settings are dropped as
        // well, so the prompt covers two separate losses.
        noSupportRedundantSSO =
                "<html>The OS version of the Firebox or configuration file does not support multiple SSO agents." +
                        "<br>The first SSO agent will be saved, but all other agents will be removed.<br>The " +
                        "Keep-Alive Internal and Keep-Alive Timeout SSO settings will also be removed. " +
                        "<br><br>Do you want to continue?</html>";
        secondaryIpIsUsedMsg =
                "<html>The OS version of the Firebox or configuration file does not support the use of secondary IP for"
                        + " IKE/IPSec-based BOVPN/VIF. You must remove those uses of secondary IP.</html>";
        noSupportDualScansMsg =
                "<html>The OS version of the Firebox or configuration file does not support the Dual Engines scan mode." +
                        "<br><br>The settings will be removed. Do you want to continue?</html>";
        gcmTransformIsUsedMsg =
                "<html>The OS version of the Firebox or configuration file does not support the use of GCM transforms. "
                        + "You must remove those uses of GCM transforms.</html>";
        noSupportDnatUsingLoopback =
                "<HTML>The OS version of the Firebox or configuration file does<BR>"
                        + "not support the use of the Loopback Interface for Dynamic NAT configuration.<BR>Before you can save the"
                        + " configuration for this OS version,<BR>you must remove the Dynamic NATs using the Loopback Interface.<HTML>";
        noSupportSnatUsingFqdn =
                "<html>The OS version of the Firebox or configuration file does not support FQDNs for Static NAT. "
                        + "You must remove the FQDN entry in the Static NAT settings before you can save the configuration.</html>";
        noSupportTLS11_TLS12 =
                "<html>The OS version of the Firebox or configuration file does not support the use of TLS profiles that use a "
                        + "minimum protocol version greater than TLS 1.0. You must change the TLS profiles to use another setting.</html>";
        // Auto-order form. The manual-order twin that follows omits the sentence about the policy
        // order being updated.
        noSupportPOP3SPoliciesMsg =
                "<html>The OS version of the Firebox or configuration file does not support a POP3-proxy policy with "
                        +
                        "TLS Support set to Enabled or Required.<br>TLS Support will be reset to Disabled and the policy order will be updated " +
                        "based on the ports in the proxy policy.<br><br>Do you want to continue?</html>";
        noSupportPOP3SPoliciesManualOrderMsg =
                "<html>The OS version of the Firebox or configuration file does not support a POP3-proxy policy with TLS Support set to Enabled or Required. "
                        + "TLS Support will be reset to Disabled.<br><br>Do you want to continue?</html>";
        // Auto-order form. The manual-order twin that follows omits the sentence about the policy
        // order being updated.
        noSupportSMTPSPoliciesMsg =
                "<html>The OS version of the Firebox or configuration file does not support an SMTP-proxy policy with TLS Support set "
                        + "to Enabled or Required.<br>TLS Support will be reset to Disabled and the policy order will be updated "
                        + "based on the ports in the proxy policy.<br><br>Do you want to continue?</html>";
        noSupportSMTPSPoliciesManualOrderMsg =
                "<html>The OS version of the Firebox or configuration file does not support an SMTP-proxy policy with TLS Support "
                        + "set to Enabled or Required. TLS Support will be reset to Disabled.<br><br>Do you want to continue?</html>";
        noSupportIkeGatewayDfPmtuMsg =
                "<html>The OS version of the Firebox or configuration file does not support DF bit or PMTU settings in a BOVPN Gateway Endpoint. "
                        + "You must disable these settings in the gateway endpoint(s).</html>";
        noSupportFileExceptionsMsg =
                "<html>The OS version of the Firebox or configuration file does not support File Exceptions." +
                        "<br><br>The settings will be removed. Do you want to continue?</html>";
        noSupportSmtpWithDenyInGavOrVodMsg =
                "<html>The OS version of the Firebox or configuration file does not support SMTP proxy actions with a Deny "
                        + "action selected in the Gateway AntiVirus or Virus Outbreak Detection settings. You must select a different action.</html>";
        noSupportSnatUsingLoopbackMsg =
                "<HTML>The OS version of the Firebox or configuration file does not support loopback IP "
                        + "addresses for SNAT.<BR>Before you can save the configuration for this OS version, "
                        + "you must edit the SNAT configuration.</HTML>";
        noSupportSslVpnDnsSettingsMsg =
                "<html>The OS version of the Firebox or configuration file does " +
                        "not support the Network DNS/WINS settings for Mobile VPN with SSL." +
                        "<br>The settings will be removed.<br><br>Do you want to continue?</html>";
        noSupportL2tpDnsSettingsMsg =
                "<html>The OS version of the Firebox or configuration file does not support custom DNS " +
                        "settings for Mobile VPN with L2TP.<br>The settings will be changed to use the Network DNS/WINS settings." +
                        "<br><br>Do you want to continue?</html>";
        noSupportMobileIkev2DnsSettingsMsg =
                "<html>The OS version of the Firebox or configuration file does not support" +
                        " custom DNS settings for Mobile VPN with IKEv2.<br>The settings will be " +
                        "changed to use the Network DNS/WINS settings.<br><br>Do you want to continue?</html>";
        // Single-group form: one group name, quoted through the doubled quotes. With {0}=Sales it
        // reads "group 'Sales'". noSupportMuvpnIpsecDnsSettingsListMsg below is the several-group
        // form.
        noSupportMuvpnIpsecDnsSettingsMsg =
                "<html>The OS version of the Firebox or configuration file does not support custom" +
                        " DNS settings for Mobile VPN with IPSec.<br>The settings for group ''{0}''"
                        + " will be changed to use the Network DNS/WINS settings.<br><br>Do you want to continue?</html>";
        // List form of the message above. {0} comes after "Mobile IPSec Group(s):<br>", so several
        // names need <br> between them to appear one per line.
        noSupportMuvpnIpsecDnsSettingsListMsg =
                "<html>The OS version of the Firebox or configuration file does not support " +
                        "custom DNS settings for Mobile VPN with IPSec.<br>The settings for " +
                        "group(s) below will be changed to use the Network DNS/WINS " +
                        "settings. Do you want to continue?<br><br>Mobile IPSec Group(s):<br>{0}</html>";
        noSupportTigerpawMsg =
                "<html>The OS version of the Firebox or configuration file does not support Tigerpaw."
                        + "<br><br>These settings will be removed. Do you want to continue?</html>";
        noSupportIPV6SSO =
                "<html>The OS version of the Firebox or configuration file does not support IPv6 addresses for SSO agents "
                        + "and SSO exceptions.<br>All IPv6 addresses will be removed.<br><br>Do you want to continue?</html>";
        noSupportPolicyUserDefinedGeoLocationActionMsg = "<HTML>The OS version of the Firebox or configuration file does not support user defined Geolocation Action by Policy." +
                "<BR>The feature will be disabled.<BR>Do you want to continue?</HTML>";
        noSupportNetflowMsg =
                "<HTML>The OS version of the Firebox or configuration file does not support Netflow." +
                        "<BR>Netflow will be disabled.<BR><BR>Do you want to continue?";
        // {0} follows the colon with no space or break, so any separator before the interface list
        // has to come from the argument. For example, "<BR>eth1<BR>eth2" puts each interface on a
        // new line.
        noSupportLinkMonitorTargets =
                "<HTML>The OS version of the Firebox or configuration file does not support the link monitor configuration " +
                        "for these interfaces:" +
                        "{0}</HTML>";
        // Single-interface twin of noSupportLinkMonitorTargets. It has the same join: {0} directly
        // follows the colon, so spacing must come from the argument.
        noSupportLinkMonitorTarget =
                "<HTML>The OS version of the Firebox or configuration file does not support the link monitor configuration " +
                        "for this interface:" +
                        "{0}</HTML>";
        noSupportSdWanPolicies =
                "<HTML>The OS version of the Firebox or configuration file does not support the use of SD-WAN Actions for Policy routing. " +
                        "You must edit the Policies to remove the SD-WAN Actions.</HTML>";
        noSupportPbrPolicies =
                "<HTML>The OS version of the Firebox or configuration file does not support the use of Policy based routing. " +
                        "You must edit the Policies to remove the Policy based routing.</HTML>";
        noSupportSdWanActions =
                "<HTML>The OS version of the Firebox or configuration file does not support the use of SD-WAN Actions.<BR>"
                        +
                        "These Actions/Configurations will not be applied to the Firebox.<BR>Do you want to continue?</HTML>";
        noSupportWebBlockerGlobalExceptionsMsg =
                "<html>The OS version of the Firebox or configuration file does not support the use of Global Exceptions in "
                        +
                        "WebBlocker actions.<br><br>The settings will be removed. Do you want to continue?</html>";
        noSupportImapStarttlsMsg =
                "<html>The OS version of the Firebox or configuration file does not support STARTTLS in IMAP proxy actions.<br><br>" +
                        "STARTTLS will be reset to Disabled. Do you want to continue?</html>";
        noSupportFailbackNever =
                "<HTML>The OS version of the Firebox or configuration file does not support the use of No Failover." +
                        "<BR>You must edit the Multi-WAN and changed the Failback for Active Connections to Immediate or Gradual.</HTML>";
        // Only the first syslog server survives. For example, with three servers listed, the
        // second and third are dropped once the user confirms.
        noSupportMoreSyslogs =
                "<html>The OS version of the Firebox or configuration file does not support multiple syslog servers."
                        + "<br>Syslog servers other than the first one will be removed.<br><br>Do you want to continue?</html>";
        // This message and displayUpdateToReconnect describe opposite conversions, Automatic to
        // Reconnect and Reconnect to Automatic. Each pick must match the direction of the change
        // it reports.
        reconnectToDisplayUpdate =
                "<html>The OS version of the Firebox or configuration file does not support \"Automatic\" "
                        + "resize method configured<br>in the Access Portal RDP settings. "
                        + "The resize method will be changed from \"Automatic\" to \"Reconnect\".<br><br>Do you want to continue?</html>";
        displayUpdateToReconnect =
                "<html>The OS version of the Firebox or configuration file does not support \"Reconnnect\" method configured<br>in the Access Portal RDP settings. "
                        + "The resize method will be changed from \"Reconnect\" to \"Automatic\".<br><br>Do you want to continue?</html>";

        noSupportIPV6Radius =
                "<html>The OS version of the Firebox or configuration file does not support IPv6 addresses for RADIUS server.</html>";
        // The bounds 1 and 255 are fixed words, not placeholders. By this text, a distance of 0
        // becomes 1 and 300 becomes 255. If the accepted range changes, both numbers here must be
        // edited by hand.
        routeDistanceOutOfRange =
                "<html>The valid range for static route distance is from 1 to 255. Any value below 1 will be converted to 1, and any value above 255 will be converted to 255.</html>";
        noSupportWarnActionInWebBlockerMsg =
                "<html>The OS version of the Firebox or configuration file does not support the Warn action in a WebBlocker action."
                        + "<br>Before you can change the OS Compatibility setting, you must select a different action in the WebBlocker category settings.</html>";
        // The 32-character limit is literal text, not an argument. A 33-character shared secret is
        // the shortest value this message describes. The next message repeats the same fixed limit
        // for the other server type.
        noSupportRadiusSharedSecretOverLong =
                "<html>The OS version of the Firebox or configuration file does not support \"Shared Secret\" of RADIUS server longer than 32 characters.</html>";
        noSupportSecuridSharedSecretOverLong =
                "<html>The OS version of the Firebox or configuration file does not support \"Shared Secret\" of SecurID server longer than 32 characters.</html>";
        erorSaveBOVPNWithIpv6ToPre121Device =
                "<html>The OS version of the Firebox or configuration file does not support IPv6 addresses for BOVPNs." +
                        "<br>Before you can save the configuration for this OS version, you must remove any IPv6 addresses from the BOVPN configuration.</html>";
        noSupportTLS12Msg =
                "<html>The OS version of the Firebox or configuration file does "
                        + "not support the use of TLS profiles that use a minimum protocol"
                        + " version TLS v1.2 and higher.<br>You must change the TLS profiles to use another setting.</html>";
        // {0} is the FQDN limit. For example, 100 gives "more than 100 FQDN entries".
        tooManyFqdnMsg =
                "<HTML>The OS version of the Firebox or configuration file does not support more than {0} FQDN entries." +
                        "<BR>Before you can save the configuration for this OS version, you must remove some FQDN entries.</HTML>";
        noSupportNetflowEgress =
                "<HTML>The OS version of the Firebox or configuration file does not support the Egress option for Netflow." +
                        "<BR>In the Netflow configuration, you must clear the Egress check box.</HTML>";
        // This text has no placeholder but still doubles its quotes. Formatted with MessageFormat,
        // each '' pair comes out as one quote mark. Shown without formatting, both characters of
        // each pair would appear.
        noSupportNetflowDestined =
                "<HTML>The OS version of the Firebox or configuration file does not support the ''Monitor traffic destined for"
                        + " the Firebox'' option for Netflow.<BR>In the Netflow configuration,"
                        + " you must clear the check box for that option.</HTML>";
        notSupportAP327X =
                "<html>The OS version of the Firebox or configuration file does not support the AP327X Access Point in"
                        + "<br/>this configuration. You must remove the AP327X Access Point from the Gateway"
                        + "<br/> Wireless Controller before you can save the configuration to this device.</html>";
        noSupportUserGroupOverrideInWebBlockerMsg =
                "<html>The OS version of the Firebox or configuration file does not support User Group Override in a WebBlocker "
                        + "action." + " WebBlocker Override will be disabled. <br>Do you want to continue?</html>";
        noSupportPerCateOverrideInWebBlockerMsg =
                "<html>The OS version of the Firebox or configuration file does not support WebBlocker Override for "
                        + "categories in a WebBlocker action. The WebBlocker Category Overrides will "
                        + "be removed.<br>Do you want to continue?</html>";
        notSupportURLMappings =
                "<html>The OS version of the Firebox or configuration file does not support Reverse Proxy Actions."
                        + "<br>The settings will be removed. Do you want to continue?</html>";
        noSupportIkeEcCert =
                "<html>The OS version of the Firebox does not support EC certificates for BOVPN gateway endpoints, "
                        + "BOVPN virtual interfaces, or Mobile VPN with IKEv2. You must select other certificates or "
                        + "specify a pre-shared key before you save the configuration to the Firebox.</html>";
        notSupportMultiRadius =
                "<html>The OS version of the Firebox or configuration file does not support multiple RADIUS servers." +
                        "<br>Before you can save the configuration for this OS version, you must have only a RADIUS server named \"RADIUS\" configured.</html>";
        notSupportMultiSecurId =
                "<html>The OS version of the Firebox or configuration file does not support multiple SecurID servers." +
                        "<br>Before you can save the configuration for this OS version, you must have only a SecurID server named \"SecurID\" configured.</html>";
        notSupportApLicenseIsExpiringAlarm =
                "<html>The OS version of the Firebox or configuration file does not support alarm notification" +
                        "<br>when the license is going to be expired or has been expired." +
                        "<br><br>The settings will be removed. Do you want to continue?</html>";
        notSupportAutoSyncApLicense =
                "<html>The OS version of the Firebox or configuration file does not support automatic Access Point license synchronization." +
                        "<br>The settings will be removed. Do you want to continue?</html>";
        // The 63-character limit is written out twice, once in each sentence, and is not passed
        // in. A change to the accepted local ID length must be copied into both places.
        notSupportLongBovpnLocalId =
                "<html>The OS version of the Firebox or configuration file does not support a BOVPN gateway local ID "
                        + "longer than 63 characters." +
                        "<br>In the BOVPN gateway settings, you must specify a domain name or user@domain name with fewer than 63 characters," +
                        "<br>or you must select a certificate with an X500 name with fewer than 63"
                        + " characters before you save the configuration to the Firebox.</html>";
        noSupportIkeVifMtu =
                "<html>The OS version of the Firebox does not support configuring the MTU for BOVPN virtual interfaces. " +
                        "You must disable the MTU setting before you save the configuration to the Firebox.</html>";

        notSupportAP225W =
                "<html>The OS version of the Firebox or configuration file does not support the AP225W Access Point in"
                        + "<br/>this configuration. You must remove the AP225W Access Point from the Gateway"
                        + "<br/> Wireless Controller before you can save the configuration to this device.</html>";
        noSupportAuthGroupEnforcementCheck =
                "<html>The OS version of the Firebox or configuration file does not support the Host Sensor Enforcement option" +
                        " for authentication groups.<br>The settings will be removed. Do you want to continue?</html>";
        noSupportMobileVpnEnforcement =
                "<html>The OS version of the Firebox or configuration file does not support Host Sensor Enforcement for" +
                        " mobile VPN connections.<br>The settings will be removed. Do you want to continue?</html>";
        // Same form as the other OS Compatibility range messages. Only the bold range text
        // differs.
        configSaveLowerOsCompatModeConfigTo114Device =
                "<html>The OS Compatibility setting for the configuration must be <b>11.4-11.8.x</b> before it can be saved to a v{0} device or file.</html>";
        // Same form as the other OS Compatibility range messages. The range here is open-ended
        // ("or higher") rather than a span.
        configSaveLowerOsCompatModeConfigTo126Device =
                "<html>The OS Compatibility setting for the configuration must be <b>12.5.12 or higher</b> before it can be saved to a v{0} device or file.</html>";
        noSupportIkeHexPsk = "<html>The OS version of the Firebox does not support configuring the Hex-Based pre-shared key for " +
                "BOVPN gateway endpoints. You must change the pre-shared key to String-Based before you save the configuration to the Firebox.</html>";
        noSupportCloudflareDdnsProvider = "<html>The OS version of the Firebox or configuration file does not support the use of " +
                "Cloudflare as a DDNS Provider.<br><br>You must change the DDNS Provider before you save the configuration to the Firebox or file.</html>";
        caCertificateIsUsedMsg =
                "<html>The OS version of the Firebox or configuration file does not support the use of CA certificate. "
                        + "You must remove those uses of CA certificate in Bovpn/VIF.</html>";
        hasUnsupportStringValue =
                "<html>The OS version of the Firebox or configuration file does not support these string values due to character set or string length: "
                        + "<BR>{0}"
                        + "<BR>Before you can save the configuration for this OS version, remove objects with those names.</html>";
        // Inside <UL>, bullets appear only for <LI> items. An argument such as
        // "<LI>name</LI><LI>alias</LI>" shows two bullets, while plain text passed in shows no
        // bullets at all.
        configContainsExtendedValues =
                "<html>A configuration template cannot be created from a Firebox configuration that uses unsupported characters or " +
                        "values that exceed the maximum length. The following configuration properties contain unsupported characters or "
                        + "values that exceed the maximum length: <UL>{0}</UL></html>";
        hasUnsupportStringValue =
                "<html>The OS version of the Firebox or configuration file does not support these string values: "
                        + "<BR>{0}"
                        + "<BR>Before you can save the configuration for this OS version, remove objects with those names.</html>";
        noSupportIcmpv6 =
                "<html>The OS version of the Firebox or configuration file does not support the use of ICMPv6 as a Policy Protocol." +
                        "<br><br>You must remove the ICMPv6 custom Protocol before you save the configuration to the Firebox or file.</html>";
        noSupportSourcePortFilter =
                "<html>The OS version of the Firebox or configuration file does not support Source Port Filtering in Policies."
                        + "<br>The settings will be removed. Do you want to continue?</html>";
        noSupportLogRateMsg =
                "<html>The OS version of the Firebox or configuration file does not support configuration of log rates. "
                        + "Log rates settings will be removed. Do you want to continue?</html>";

        // As with configContainsExtendedValues, {0} sits inside <UL>. The argument needs <LI>
        // items to list each user or group on a line of its own.
        noSupportAuthPoint =
                "<html>The OS version of the Firebox or configuration file does not support AuthPoint Authentication Server. "
                        + "<UL>{0}</UL>Before you can save the configuration for this OS version, remove Users and Groups referencing AuthPoint."
                        + "</html>";

        noSupportVlanPcpMsg =
                "<html>The OS version of the Firebox or configuration file does not support configuration of VLAN 802.1P. "
                        + "VLAN 802.1P settings will be removed. Do you want to continue?</html>";

        noSupportIntraBridgeInspection =
                "<html>The OS version of the Firebox or configuration file does not support IntraBridge Inspection.  "
                        + "IntraBridge Inspection settings will be removed. Do you want to continue?</html>";

        // This is the reverse of the usual wording: the unsupported setting is enabled, not
        // removed.
        noSupportDnsCache =
                "<html>The OS version of the Firebox or configuration file does not support configuration of DNS Cache."
                        + "<BR>DNS Cache settings will be enabled. Do you want to continue?</html>";

        noSupportLteModem =
                "<html>The OS version of the Firebox or configuration file does not support configuration of LTE mode. "
                        + "<BR>Before you can save the configuration for this OS version, you must change the modem settings.</html>";

        noSupportBridgeModeIpv6 =
                "<html>The OS version of the Firebox or configuration file does not support configuration of Bridge Mode IPv6."
                        + "<BR>Bridge Mode IPv6 will be disabled. Do you want to continue?</html>";

        noSupportSdwanRoundRobin =
                "<html>The OS version of the Firebox or configuration file does not support SD-WAN actions that use Round-robin."
                        + "<BR>Before you can save the configuration for this OS version, you must change the method to Failover.</html>";

        // {0} is a VLAN here, as in the untagged-members message that follows.
        // noSupportExternalVlanMixedMembers uses {0} for an interface instead.
        noSupportExternalVlanMultiMembers =
            "<html>The OS version of the Firebox or configuration file does not support external VLANs with multiple members.<BR>" +
             "Before you can save the configuration for this OS version, you must update VLAN {0} so that it is a member of exactly one interface.</html>";
        noSupportExternalVlanUntaggedMembers = "<html>The OS version of the Firebox or configuration file does not support external VLANs with untagged members." +
                        "<BR>Before you can save the configuration for this OS version, you must update VLAN {0} so that it is not used as an untagged member.</html>";
        // Here {0} is an interface, not a VLAN as in the two messages above.
        noSupportExternalVlanMixedMembers =
             "<html>The OS version of the Firebox or configuration file does not support interfaces that have both external and non-external VLAN members.<BR>" +
             "Before you can save the configuration for this OS version, you must update interface {0} to have either external or non-external VLAN members.</html>";
        strMgmtPortBanner =
                "<html><b>Warning:</b> These policies allow any IP address on external interfaces (including the Internet) to connect to your Firebox " +
                        "management ports and is not secure. We recommend that you edit these policies to restrict access to a very limited number of " +
                        "IP addresses or use VPN with multi-factor authentication. Click <a href=\"https://docs.example/help-center/en-US/index.html#cshid=2265\">here</a> for more information.{0}<html>";
        // One argument, the policy name. For example, Ping gives "Policy not found: Ping".
        strPolicyNotFound =
                "Policy not found: {0}";
        strNoPolicyConfigPerm =
                "You do not have permission to configure policies.";

        // {2} is used twice and filled by one argument. For example, {0}=12.1, {1}=model-A, {2}=8
        // gives "The v12.1 model-A supports 8 interfaces ..." and "...disable all interfaces
        // beyond 8."
        errTooManyInterfaces =
                "The v{0} {1} supports {2} interfaces and one or more interfaces beyond that are enabled. "
                        + "You must disable all interfaces beyond {2}.";
        noSupportIkev2SpecifyResources =
                "<html>The OS version of the Firebox or configuration file does not support specifying allowed resources for Mobile VPN with IKEv2.<BR>" +
                        "Before you can save the configuration for this OS version, you must update the Mobile VPN with IKEv2 settings.</html>";
        noSupportClientCertInLdaps =
                "<html>The OS version of the Firebox or configuration file does not support the option " +
                        "to specify a client certificate in LDAP server settings.<BR>" +
                        "Before you can save the configuration for this OS version, you must clear the Client Certificate check box" +
                        " in the LDAP server settings.</html>";

        noSupportOnlyEnableHSE =
                "<html>The OS version of the Firebox or configuration file does not support only enabling Host Sensor " +
                        "Enforcement.<BR>Before you can save the configuration for this OS version, you must enable Threat Detection " +
                        "and Response, or disable Host Sensor Enforcement.</html>";
        retryUnlockConfigMsg =
                "<html>The managed configuration could not be unlocked by the Management Server. Ensure<br>"
                        + "the Management Server is available and any multifactor authentication is approved in<br>"
                        + "order to connect to unlock the configuration.<html>";
        noSupportMuvpnIkev2DomainName =
                "<html>The OS version of the Firebox or configuration file does not support specifying a custom Domain Name<br>"
                        + "for Mobile VPN with IKEv2. The Domain Name setting will be removed. Do you want to continue?</html>";
        noSupportMicrosoft365Alias =
                "<html>The OS version of the Firebox or configuration file does not support Microsoft365 alias.<br>"
                        + "Before you can save the configuration for this OS version, you must remove the Microsoft365 alias settings.</html>";
        // {0} is used twice and {1} once. For example, {0}=Group 21, {1}=gateway settings gives
        // "does not support Group 21" and "remove the Group 21 setting from the gateway settings".
        noSupportDHGroup21 =
                "<html>The OS version of the Firebox or configuration file does not support {0}.<br>"
                        + "Before you can save the configuration for this OS version, you must remove the {0} setting from the {1}.</html>";
        noSupportRED1210And12515 =
                "<html>The OS version of the Firebox or configuration file does not support Reputation Enabled Defense. "
                        + "If you continue, Reputation Enabled Defense will be disabled. <br>Do you want to continue?</html>";
        noSupportHseLegacyWinVer =
                "<html>The OS version of the Firebox of configuration file does not support the selected Network Access Enforcement "
                        + "Windows OS version.<br>Before you can save the configuration for this OS version, "
                        + "you must change to enforce a supported Windows OS version.</html>";
        noSupportHseLegacyMacVer =
                "<html>The OS version of the Firebox of configuration file does not support the selected Network Access Enforcement "
                        + "macOS version.<br>Before you can save the configuration for this OS version, you must "
                        + "change to enforce a supported macOS version.</html>";
        noSupportBruteForceLoginProtectionMsg =
                "<html>The OS version of the Firebox or configuration file does not support blocking invalid login IP addresses."
                        + "<br>Before you can save the configuration for this OS version, you must remove the login blocking settings.</html>";
    }

    /**
     * Loads every localized string of this class from res into the static fields below. Each key
     * is looked up as written, and the result replaces the field only when it is non-null. A
     * missing key therefore leaves the field as it was: null on a first call, or the earlier text
     * on a repeat call. Because the fields are static, one call serves every VpmFrame instance.
     * res must already hold the bundle, since every lookup reads it. The whole body sits in one
     * try block, so if any lookup throws, the lookups after it are skipped and those fields keep
     * their previous values. The method itself never throws.
     */
    private static void initLocalization() {
        try {
            // str is reassigned from each lookup before it is tested. A null result for one key
            // can never carry the previous key's text into the next field.
            String str = null;
            // Title and button keys use the VpmFrame.ui prefix and message keys use VpmFrame.msg.
            // The prefix is part of the key, so moving a string between the two needs the bundle
            // entry renamed as well.
            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.fpmTitle");
            if (str != null)
                fpmTitle = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.openFireBoxTitle");
            if (str != null)
                openFireBoxTitle = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorOpeningFileMsg");
            if (str != null)
                errorOpeningFileMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.openBtnText");
            if (str != null)
                openBtnText = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.doesNotExistMsg");
            if (str != null)
                doesNotExistMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.binaryFileMsg");
            if (str != null)
                binaryFileMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.isReadOnlyMsg");
            if (str != null)
                isReadOnlyMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.saveBtnText");
            if (str != null)
                saveBtnText = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.alreadyExistsMsg");
            if (str != null)
                alreadyExistsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.saveToFireBoxTitle");
            if (str != null)
                saveToFireBoxTitle = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.subscriptionExpiresMsg");
            if (str != null)
                subscriptionExpiresMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.howToBuyText");
            if (str != null)
                howToBuyText = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.infoLabelText");
            if (str != null)
                infoLabelText = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.featureKeyWarningMsg");
            if (str != null)
                featureKeyWarningMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notValidConfigFileMsg");
            if (str != null)
                notValidConfigFileMsg = str;


            // The trailing ".1" is part of the key. The bundle must carry
            // "VpmFrame.ui.backUpTitle.1", and a plain "VpmFrame.ui.backUpTitle" entry would not
            // be found.
            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.backUpTitle.1");
            if (str != null)
                backUpTitle = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.restoreTitle");
            if (str != null)
                restoreTitle = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.upgradeTitle");
            if (str != null)
                upgradeTitle = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.changeParaphraseTitle");
            if (str != null)
                changeParaphraseTitle = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.loginTitle");
            if (str != null)
                loginTitle = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.configureNetInterfacesTitle");
            if (str != null)
                configureNetInterfacesTitle = str;


            // This title is read from the VpmFrame.msg group, not VpmFrame.ui, and its key carries
            // the ".1" suffix.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.configureHotspotInterfaceTitle.1");
            if (str != null)
                configureHotspotInterfaceTitle = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.savingTitle");
            if (str != null)
                savingTitle = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.openingNewFileTitle");
            if (str != null)
                openingNewFileTitle = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.invalidConfigFileMsg");
            if (str != null)
                invalidConfigFileMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.vmHostFileNotFoundMsg");
            if (str != null)
                vmHostFileNotFoundMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.pmVersionConfigVersionMsg");
            if (str != null)
                pmVersionConfigVersionMsg = str;


            // The numeric suffix is part of the key, here and on the other keys that end in ".1",
            // ".2" or ".3". Changing the suffix points the field at a different bundle entry.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.pmIncompatibleFileVersionUpgradeMsg.1");
            if (str != null)
                pmIncompatibleFileVersionUpgradeMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.configureFileVersionMsg");
            if (str != null)
                configureFileVersionMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.openingTitle");
            if (str != null)
                openingTitle = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorSavingFileMsg");
            if (str != null)
                errorSavingFileMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.unableToCreateNewFileMsg");
            if (str != null)
                unableToCreateNewFileMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorOrderingPolicyMsg");
            if (str != null)
                errorOrderingPolicyMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.saveNewConfigToFileMsg");
            if (str != null)
                saveNewConfigToFileMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.saveChangesMsg");
            if (str != null)
                saveChangesMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.cantChangeViewMsg");
            if (str != null)
                cantChangeViewMsg = str;


            // The key and the field share the same spelling, so renaming either one means renaming
            // the other.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.awitchAutoOrderMsg");
            if (str != null)
                awitchAutoOrderMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.fireWarePMTitle");
            if (str != null)
                fireWarePMTitle = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.switchManualOrderModeMsg.1");
            if (str != null)
                switchManualOrderModeMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.systemNeedsToBesetMsg");
            if (str != null)
                systemNeedsToBesetMsg = str;


            // This field and primaryBackupIPMsg are declared first but loaded here, in the middle
            // of the list. A throw from an earlier lookup leaves them unset.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.dnsConfiguredHostNameServerMsg");
            if (str != null)
                dnsConfiguredHostNameServerMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noFeatureKeysMsg");
            if (str != null)
                noFeatureKeysMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.updateFeatureKeyMsg");
            if (str != null)
                updateFeatureKeyMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.listeningPortVPNMsg");
            if (str != null)
                listeningPortVPNMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.primaryBackupIPMsg");
            if (str != null)
                primaryBackupIPMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.conflictingPoliciesAppearMsg");
            if (str != null)
                conflictingPoliciesAppearMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.overlappingAddressTitle");
            if (str != null)
                overlappingAddressTitle = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.fileDoesNotExistsMsg");
            if (str != null)
                fileDoesNotExistsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.filedoesnotContaioainVersionMsg");
            if (str != null)
                filedoesnotContaioainVersionMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.smallFileSizeMsg");
            if (str != null)
                smallFileSizeMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.imageSelectUpdateFirewareMsg");
            if (str != null)
                imageSelectUpdateFirewareMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.mobileVPNIPSecMsg");
            if (str != null)
                mobileVPNIPSecMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.containEmptyAddressPoolMsg");
            if (str != null)
                containEmptyAddressPoolMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.configurationDoesNotExistMsg");
            if (str != null)
                configurationDoesNotExistMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.viewOnlyMode");
            if (str != null)
                viewOnlyMode = str;


            // The key "denyMode" does not match the field name denyModeForPolicies. Searching the
            // bundle by field name will not find it.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.denyMode");
            if (str != null)
                denyModeForPolicies = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.removeExtraLicenses");
            if (str != null)
                removeExtraLicenses = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.removeOverlappingAddressMsg");
            if (str != null)
                removeOverlappingAddressMsg = str;


            // From here on several keys drop the "Str" suffix that the field names carry. Keep the
            // keys as written when renaming the fields.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.policyOrderingDisabled");
            if (str != null)
                policyOrderingDisabledStr = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.templateConfigrationMode");
            if (str != null)
                templateConfigrationModeStr = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.managedDeviceMode");
            if (str != null)
                managedDeviceModeStr = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.managedDeviceFullMode");
            if (str != null)
                managedDeviceFullModeStr = str;


            // The key ends in "managedDeviceReadonlyMode2" while the field is
            // managedDeviceFullReadonlyModeStr. The names differ, so the key has to be kept as
            // written.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.managedDeviceReadonlyMode2");
            if (str != null)
                managedDeviceFullReadonlyModeStr = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noDevicePermMsg");
            if (str != null)
                noDevicePermMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorOpeningConfigFromServerMsg");
            if (str != null)
                errorOpeningConfigFromServerMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.configSaveAbortedMsg");
            if (str != null)
                configSaveAbortedMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.configSaveSuccessfulMsg");
            if (str != null)
                configSaveSuccessfulMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.configSaveFailedMsg");
            if (str != null)
                configSaveFailedMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorOpeningTemplateMsg");
            if (str != null)
                errorOpeningTemplateMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.templateSaveAbortedMsg");
            if (str != null)
                templateSaveAbortedMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.templateSaveSuccessfulMsg");
            if (str != null)
                templateSaveSuccessfulMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.templateSaveFailedMsg");
            if (str != null)
                templateSaveFailedMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.invalidTemplateParamsMsg");
            if (str != null)
                invalidTemplateParamsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorSavingTemplateMsg");
            if (str != null)
                errorSavingTemplateMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.invalidTemplateFileMsg");
            if (str != null)
                invalidTemplateFileMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noTemplatePermMsg");
            if (str != null)
                noTemplatePermMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.saveTemplateToServerMsg");
            if (str != null)
                saveTemplateToServerMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.dvcpManagedDeviceMsg");
            if (str != null)
                dvcpManagedDeviceMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.saveConfigToServerMsg");
            if (str != null)
                saveConfigToServerMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.promptToUpgradeMsg");
            if (str != null)
                promptToUpgradeMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.succeededUpgradeMsg");
            if (str != null)
                succeededUpgradeMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.incorrectTimezoneMsg.1");
            if (str != null)
                incorrectTimezoneMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.incorrectEncryptAlgoMsg.1");
            if (str != null)
                incorrectEncryptAlgoMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.onlyDailyRebootsAllowedMsg.1");
            if (str != null)
                onlyDailyRebootsAllowedMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportPPPoERestartMsg.1");
            if (str != null)
                notSupportPPPoERestartMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportRejectAuthUserMsg.1");
            if (str != null)
                notSupportRejectAuthUserMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportFWUsersAutoTerminateMsg.1");
            if (str != null)
                notSupportFWUsersAutoTerminateMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportConfigPortForSSLVPNMsg.1");
            if (str != null)
                notSupportConfigPortForSSLVPNMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportREDMsg.1");
            if (str != null)
                notSupportREDMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportWirelessHotspotMsg.1");
            if (str != null)
                notSupportWirelessHotspotMsg = str;


            // The key names an external web server authentication message, but the text lands in
            // notSupportWirelessWebServerAuthMsg. The two names must be kept paired by hand.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportExternalWebServerAuthenticateMsg.1");
            if (str != null)
                notSupportWirelessWebServerAuthMsg = str;


            // The key starts with "error", while the field starts with "notSupport". Both refer to
            // the same string.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorMoreThanFourExternalInterfacesMsg.1");
            if (str != null)
                notSupportMoreThanFourExternalInterfacesMsg = str;


            // This lookup and the next differ only by the "1" before the suffix. They fill two
            // separate fields and must not be merged.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportClusterAndDropInModeMsg.1");
            if (str != null)
                notSupportClusterAndDropInModeMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportClusterAndDropInModeMsg1.1");
            if (str != null)
                notSupportClusterAndDropInModeMsg1 = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportTrafficMgmtMsg.1");
            if (str != null)
                notSupportTrafficMgmtMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportSMTPLogCmdEnableMsg.1");
            if (str != null)
                notSupportSMTPLogCmdEnableMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportWidsMsg.1");
            if (str != null)
                notSupportWidsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportMultipleADMsg.1");
            if (str != null)
                notSupportMultipleADMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportSSOSubnetandHostrangeIp.1");
            if (str != null)
                notSupportSSOSubnetandHostrangeIp = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportAppControlMsg.1");
            if (str != null)
                notSupportAppControlMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportForDLPMsg.1");
            if (str != null)
                noSupportForDLPMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportIPSMsg.1");
            if (str != null)
                notSupportIPSMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupport802_1_X_Msg.1");
            if (str != null)
                notSupport802_1_X_Msg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportLDAPS_Msg.1");
            if (str != null)
                notSupportLDAPS_Msg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportTerminalServiceMsg.1");
            if (str != null)
                notSupportTerminalServiceMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportIPMsg.1");
            if (str != null)
                notSupportIPMsg = str;


            // Here the "msg" prefix is on the field name, not on the key. The same holds for the
            // template lookup below.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.configNotChanged");
            if (str != null)
                msgConfigNotChanged = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.templateNotChanged");
            if (str != null)
                msgTemplateNotChanged = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.configSaveIncompatibleVersion.1");
            if (str != null)
                configSaveIncompatibleVersion = str;


            // The key spells "Timeout" with a lowercase o, and the field spells "TimeOut". Bundle
            // keys are case-sensitive, so the key's spelling is the one that counts.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportTcpTimeoutMsg.1");
            if (str != null)
                notSupportTcpTimeOutMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportIPv6Msg.1");
            if (str != null)
                notSupportIPv6Msg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportIPv6Phase2Msg.1");
            if (str != null)
                notSupportIPv6Phase2Msg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportFireClusterInOlderNewportNewcastleMsg.1");
            if (str != null)
                notSupportFireClusterInOlderNewportNewcastleMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportDynamicRoutingWithFireClusterMsg.1");
            if (str != null)
                notSupportDynamicRoutingWithFireClusterMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.removeBovpnModemFailoverMsg.1");
            if (str != null)
                removeBovpnModemFailoverMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportLinkAggregationMsg.1");
            if (str != null)
                notSupportLinkAggregationMsg = str;


            // The key keeps the "Str" suffix here, unlike the other "Str" fields above. It lives
            // under VpmFrame.msg even though the field is a public string used for a restriction
            // notice.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.templateRestrictionStr");
            if (str != null)
                templateRestrictionStr = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorCreatingTemplateMsg");
            if (str != null)
                errorCreatingTemplateMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorGetDvcpCfgMgs.1");
            if (str != null)
                errorGetDvcpCfgMgs = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorLockingTemplateMsg.1");
            if (str != null)
                errorLockingTemplateMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorUnlockingTemplateMsg.1");
            if (str != null)
                errorUnlockingTemplateMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorLoadingDefTemplateMsg.1");
            if (str != null)
                errorLoadingDefTemplateMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorSavingNewTemplateMsg.1");
            if (str != null)
                errorSavingNewTemplateMsg = str;


            // The title and the description of the new-template prompt come from separate keys.
            // Only the description key carries a suffix.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.newTemplateTitle");
            if (str != null)
                newTemplateTitle = str;


            // This key lives under VpmFrame.ui, unlike the message keys around it.
            str = LocalizeUtils.getResStr(res, "VpmFrame.ui.nameStr");
            if (str != null)
                nameStr = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.newTemplateDescr.1");
            if (str != null)
                newTemplateDescr = str;


            // The empty-name and long-name messages are separate keys. Each one can be missing on
            // its own and stay null independently.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorTemplateNameEmptyMsg");
            if (str != null)
                errorTemplateNameEmptyMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorTemplateNameEmptyMsg");
            if (str != null)
                errorTemplateNameEmptyMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorTemplateNameLongMsg");
            if (str != null)
                errorTemplateNameLongMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorNameUniqueMsg.1");
            if (str != null)
                errorNameUniqueMsg = str;


            // Generic button keys without the VpmFrame prefix. They are looked up in the same res
            // bundle, so that bundle must carry them too.
            str = LocalizeUtils.getResStr(res, "button.ok");
            if (str != null)
                okStr = str;


            str = LocalizeUtils.getResStr(res, "button.cancel");
            if (str != null)
                cancelStr = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noChelanClusterMsg.1");
            if (str != null)
                noChelanClusterMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorSslvpnWithMultipleAuthServersMsg.1");
            if (str != null)
                errorSslvpnWithMultipleAuthServersMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.msgIntfCountRequired.1");
            if (str != null)
                msgIntfCountRequired = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.tooManyVlansMsg.1");
            if (str != null)
                tooManyVlansMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.removePolicyTagsMsg.1");
            if (str != null)
                removePolicyTagsMsg = str;


            // The key begins with a capital M ("ModemDisableMsg"), while the field begins with a
            // lowercase m. The key's casing must stay as written.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.ModemDisableMsg.1");
            if (str != null)
                modemDisableMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportGlobalConcurrentUserSessionsMsg.1");
            if (str != null)
                notSupportGlobalConcurrentUserSessionsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportPerUserOrGroupLoginLimitsMsg.1");
            if (str != null)
                notSupportPerUserOrGroupLoginLimitsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportDHCPOptionsMsg.1");
            if (str != null)
                notSupportDHCPOptionsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportL2tpMsg.1");
            if (str != null)
                notSupportL2tpMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportWebSenseMsg.1");
            if (str != null)
                notSupportWebSenseMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportGatewayWirelessControllerMsg.1");
            if (str != null)
                notSupportGatewayWirelessControllerMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.onlyHotspotOnWirelessGuestAllowedMsg.1");
            if (str != null)
                onlyHotspotOnWirelessGuestAllowedMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportSHA2Msg.1");
            if (str != null)
                notSupportSHA2Msg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportSHA2PlatformMsg.1");
            if (str != null)
                notSupportSHA2PlatformMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportGOSTMsg.1");
            if (str != null)
                notSupportGOSTMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noGOSTFeatureKey.1");
            if (str != null)
                noGOSTFeatureKey = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupport3g4gMsg.1");
            if (str != null)
                notSupport3g4gMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportGWCAllowedMacAddresses.1");
            if (str != null)
                notSupportGWCAllowedMacAddresses = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportFireClusterWithOnlyManIPv6Msg.1");
            if (str != null)
                notSupportFireClusterWithOnlyManIPv6Msg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportBovpnVirtualInterfaceMsg.1");
            if (str != null)
                notSupportBovpnVirtualInterfaceMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportDHCPv6Msg.1");
            if (str != null)
                notSupportDHCPv6Msg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportMTOverSSLMsg.1");
            if (str != null)
                notSupportMTOverSSLMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportZeroDADTransmitsMsg.1");
            if (str != null)
                notSupportZeroDADTransmitsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportSecPPPoEMsg.1");
            if (str != null)
                notSupportSecPPPoEMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.invalidGatewayforBOVPNTunnelMsg.1");
            if (str != null)
                invalidGatewayforBOVPNTunnelMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.invalidNumberOfSecPpppoeIntfsMsg.1");
            if (str != null)
                invalidNumberOfSecPpppoeIntfsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportMulticastBridgeVlanInterfaceMsg.1");
            if (str != null)
                notSupportMulticastBridgeVlanInterfaceMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportBridgeToSameInfMsg.1");
            if (str != null)
                notSupportBridgeToSameInfMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSNATWithOptional.1");
            if (str != null)
                noSupportSNATWithOptional = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportForDHCPAuthMsg.1");
            if (str != null)
                noSupportForDHCPAuthMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportTrafficMgmtStyleMsg.1");
            if (str != null)
                notSupportTrafficMgmtStyleMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportTrafficMgmtStyleMsg2.1");
            if (str != null)
                notSupportTrafficMgmtStyleMsg2 = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportClusterWithPPPoE.1");
            if (str != null)
                notSupportClusterWithPPPoE = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportVIFIPv6.1");
            if (str != null)
                notSupportVIFIPv6 = str;


            // The MAC address messages have no numeric suffix.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.allowedMacMsg");
            if (str != null)
                allowedMacMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.deniedMacMsg");
            if (str != null)
                deniedMacMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportDhGroupMsg.1");
            if (str != null)
                notSupportDhGroupMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportWirelessNGModeMsg.1");
            if (str != null)
                notSupportWirelessNGModeMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportDynamicRoutingForPriorTo11_9.1");
            if (str != null)
                notSupportDynamicRoutingForPriorTo11_9 = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportBOVPNVIFRouteForIPv6.1");
            if (str != null)
                notSupportBOVPNVIFRouteForIPv6 = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportCustomRuleInDLPSensor.1");
            if (str != null)
                notSupportCustomRuleInDLPSensor = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportSHAInSSLVpn.1");
            if (str != null)
                notSupportSHAInSSLVpn = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportAP102.1");
            if (str != null)
                notSupportAP102 = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportLogFormatLeef.1");
            if (str != null)
                notSupportLogFormatLeef = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.removeEnableTagFromGatewayAndTunnel.1");
            if (str != null)
                removeEnableTagFromGatewayAndTunnel = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.removeTagsFromWAP.1");
            if (str != null)
                removeTagsFromWAP = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.removeEnableSSHFromWAP.1");
            if (str != null)
                removeEnableSSHFromWAP = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.removeLockTimeFromHotspot.1");
            if (str != null)
                removeLockTimeFromHotspot = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportWirelessAPStyleMsg.1");
            if (str != null)
                notSupportWirelessAPStyleMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.replaceInterfacePropertyCustomToOptional.1");
            if (str != null)
                replaceInterfacePropertyCustomToOptional = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportBovpnOnWirelessClientWhenDropInMode.1");
            if (str != null)
                notSupportBovpnOnWirelessClientWhenDropInMode = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportForDefaultGWInDiffSubnet.1");
            if (str != null)
                noSupportForDefaultGWInDiffSubnet = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportBridgeVlanAsClusterMgmtIntf.1");
            if (str != null)
                notSupportBridgeVlanAsClusterMgmtIntf = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportSSLVPNStyleMsg.1");
            if (str != null)
                notSupportSSLVPNStyleMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.confirmRebootDeviceMsg.1");
            if (str != null)
                confirmRebootDeviceMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.confirmRebootHaChangeMsg.1");
            if (str != null)
                confirmRebootHaChangeMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.confirmRebootHaIpChangeMsg.1");
            if (str != null)
                confirmRebootHaIpChangeMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.confirmRebootHaInfChangeMsg.1");
            if (str != null)
                confirmRebootHaInfChangeMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.confirmRebootHaIdChangeMsg.1");
            if (str != null)
                confirmRebootHaIdChangeMsg = str;


            // The three lookups after this one fill the xmlFileName fields from the message group
            // as well. They are text from the bundle, so translating that bundle changes them too.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.openXMLFailedMsg");
            if (str != null)
                openXMLFailedMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.xmlFileNameConfiguration");
            if (str != null)
                xmlFileNameConfiguration = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.xmlFileNameCertificate");
            if (str != null)
                xmlFileNameCertificate = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.xmlFileNameLicenses");
            if (str != null)
                xmlFileNameLicenses = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportApnInModemMsg.1");
            if (str != null)
                notSupportApnInModemMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.confirmSetThresholdWithDefault.1");
            if (str != null)
                confirmSetThresholdWithDefault = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportForCertainDHCPOptionsMsg.1");
            if (str != null)
                noSupportForCertainDHCPOptionsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.oldDHCPOptions");
            if (str != null)
                oldDHCPOptions = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.confirmSetWirelessWithDefaultName.1");
            if (str != null)
                confirmSetWirelessWithDefaultName = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.wirelessDefaultNameUsedMsg.1");
            if (str != null)
                wirelessDefaultNameUsedMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportBovpnVIFGWInterface.1");
            if (str != null)
                noSupportBovpnVIFGWInterface = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportWirelessStyleMsg.1");
            if (str != null)
                notSupportWirelessStyleMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportForLogonBannerMsg.1");
            if (str != null)
                noSupportForLogonBannerMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportInspectActionInHTTPSProxyActionsMsg.1");
            if (str != null)
                noSupportInspectActionInHTTPSProxyActionsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportForActionsInHeaderOfHTTPProxyActsMsg.1");
            if (str != null)
                noSupportForActionsInHeaderOfHTTPProxyActsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSSLv3Msg.1");
            if (str != null)
                noSupportSSLv3Msg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportQuotasMsg.1");
            if (str != null)
                noSupportQuotasMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDxcpClientMsg.1");
            if (str != null)
                noSupportDxcpClientMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSSIDActivationSchedule.1");
            if (str != null)
                noSupportSSIDActivationSchedule = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportNTPServerMsg.1");
            if (str != null)
                noSupportNTPServerMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDenyMailAction.1");
            if (str != null)
                noSupportDenyMailAction = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIPv6Non64PrefixMsg.1");
            if (str != null)
                noSupportIPv6Non64PrefixMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDelegatedPrefixMsg.1");
            if (str != null)
                noSupportDelegatedPrefixMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noIPv6DHCPAddressPoolMsg.1");
            if (str != null)
                noIPv6DHCPAddressPoolMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSecondaryWgLogServerSMsg.1");
            if (str != null)
                noSupportSecondaryWgLogServerSMsg = str;


            // The key starts with "notSupport" while the field starts with "noSupport". Search by
            // the key when editing the bundle.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportDHCPRelayIP.1");
            if (str != null)
                noSupportDHCPRelayIP = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportForFQDNMsg.1");
            if (str != null)
                noSupportForFQDNMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.configureDNSWhenFQDNPresentMsg");
            if (str != null)
                configureDNSWhenFQDNPresentMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportMultipleReadWriteMsg.1");
            if (str != null)
                noSupportMultipleReadWriteMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportAPTDifferentServerMsg.1");
            if (str != null)
                noSupportAPTDifferentServerMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDimensionManagedVPNPropertiesMsg.1");
            if (str != null)
                noSupportDimensionManagedVPNPropertiesMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportSsoWithRadiusMsg.1");
            if (str != null)
                notSupportSsoWithRadiusMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportExplicitPolicyMsg.1");
            if (str != null)
                noSupportExplicitPolicyMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportWGCertPortalPolicyMsg.1");
            if (str != null)
                notSupportWGCertPortalPolicyMsg = str;


            // This key carries ".3", the highest suffix in the list. An entry with a lower suffix
            // does not satisfy this lookup.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportMojoMsg.3");
            if (str != null)
                notSupportMojoMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportHotspotSettingMsg.1");
            if (str != null)
                noSupportHotspotSettingMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportHotspotExtFqdnURLMsg.1");
            if (str != null)
                notSupportHotspotExtFqdnURLMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportLoopbackSettings.1");
            if (str != null)
                notSupportLoopbackSettings = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportNetmaskPeerBOVPNVif.1");
            if (str != null)
                notSupportNetmaskPeerBOVPNVif = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportWireless80MHzMsg.1");
            if (str != null)
                noSupportWireless80MHzMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIkev2Msg.1");
            if (str != null)
                noSupportIkev2Msg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportMobileSecurityMsg.1");
            if (str != null)
                noSupportMobileSecurityMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportAP300.1");
            if (str != null)
                notSupportAP300 = str;


            // Here the suffix is ".2". A ".1" entry under the same base name would be ignored.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportWirelessModeGN.2");
            if (str != null)
                notSupportWirelessModeGN = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.fireboxContainsInvalidConfigMsg");
            if (str != null)
                fireboxContainsInvalidConfigMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.policyManagerIsExitingMsg");
            if (str != null)
                policyManagerIsExitingMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportGwcInDropinBridgeMode.1");
            if (str != null)
                notSupportGwcInDropinBridgeMode = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.intfIpConflictedWithBOVPNVifRemoteGatewayMsg.1");
            if (str != null)
                intfIpConflictedWithBOVPNVifRemoteGatewayMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportInterfaceBandwidthMoreThan10GMsg.1");
            if (str != null)
                notSupportInterfaceBandwidthMoreThan10GMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIPv6InProxyPoliciesMsg.1");
            if (str != null)
                noSupportIPv6InProxyPoliciesMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIPv6InQuarantineServerAddrMsg.1");
            if (str != null)
                noSupportIPv6InQuarantineServerAddrMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIPv6InAptLocalServerAddrMsg.1");
            if (str != null)
                noSupportIPv6InAptLocalServerAddrMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIPv6InHttpProxyWebCacheServerAddrMsg.1");
            if (str != null)
                noSupportIPv6InHttpProxyWebCacheServerAddrMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIPv6InHttpProxyServerMsg.1");
            if (str != null)
                noSupportIPv6InHttpProxyServerMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIPv6InSpamBlockerServerMsg.1");
            if (str != null)
                noSupportIPv6InSpamBlockerServerMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportClusterWithDHCP.1");
            if (str != null)
                notSupportClusterWithDHCP = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportForFqdnLogServer.1");
            if (str != null)
                noSupportForFqdnLogServer = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportWebBlockerProxyServerMsg.1");
            if (str != null)
                notSupportWebBlockerProxyServerMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportGEOMsg.1");
            if (str != null)
                notSupportGEOMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportVifProtoMsg.1");
            if (str != null)
                noSupportVifProtoMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportTCRMsg.1");
            if (str != null)
                noSupportTCRMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportConnectWiseMsg.1");
            if (str != null)
                noSupportConnectWiseMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportConnectWise119ModeMsg.1");
            if (str != null)
                noSupportConnectWise119ModeMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDaasClientMsg.1");
            if (str != null)
                noSupportDaasClientMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportPerEndpointPsk.1");
            if (str != null)
                noSupportPerEndpointPsk = str;


            // This key also carries ".2".
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportGwcDynamicPassphrases.2");
            if (str != null)
                noSupportGwcDynamicPassphrases = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportBruteForceProtectionMsg.1");
            if (str != null)
                noSupportBruteForceProtectionMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDHCPClientTransparentModeMsg.1");
            if (str != null)
                noSupportDHCPClientTransparentModeMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDnsForwardMsg.1");
            if (str != null)
                noSupportDnsForwardMsg = str;


            // The key says "DynDns" while the field says "Dyn". The names do not match, so keep
            // the key as written.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDynDnsDetermineIpMsg.1");
            if (str != null)
                noSupportDynDetermineIpMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportStpMsg.1");
            if (str != null)
                noSupportStpMsg = str;


            // The key has no "Msg" ending, but the field does.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportMulticast.1");
            if (str != null)
                noSupportMulticastMsg = str;


            // The compatibility-mode save message for this device level uses the ".2" suffix. The
            // later ones for the 114 and 126 levels have no suffix at all.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.configSaveLowerOsCompatModeConfigTo119Device.2");
            if (str != null)
                configSaveLowerOsCompatModeConfigTo119Device = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportGwcShieldsUpWithCluster.1");
            if (str != null)
                noSupportGwcShieldsUpWithCluster = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportWebBlockerGlobalCache.1");
            if (str != null)
                noSupportWebBlockerGlobalCache = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportHttpContentActionInPolicyMsg.1");
            if (str != null)
                noSupportHttpContentActionInPolicyMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportHttpContentActionInProxyMsg.1");
            if (str != null)
                noSupportHttpContentActionInProxyMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDiffHttpInHttpsMsg.1");
            if (str != null)
                noSupportDiffHttpInHttpsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportRoutingActsPortsInHttpsProxyMsg.1");
            if (str != null)
                noSupportRoutingActsPortsInHttpsProxyMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportWbRedInServerHttpProxyMsg.1");
            if (str != null)
                noSupportWbRedInServerHttpProxyMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportWbOcspInServerHttpsProxyMsg.1");
            if (str != null)
                noSupportWbOcspInServerHttpsProxyMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportImapProxyPolicyMsg.1");
            if (str != null)
                noSupportImapProxyPolicyMsg = str;


            // This one also uses ".2", while the PPTP message just below uses ".1".
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.configSaveLowerOsCompatModeConfigTo120Device.2");
            if (str != null)
                configSaveLowerOsCompatModeConfigTo120Device = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportPptpFor120Device.1");
            if (str != null)
                noSupportPptpFor120Device = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.configSaveSuccessfulRegisterDaasFailedMsg.1");
            if (str != null)
                configSaveSuccessfulRegisterDaasFailedMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportFqdnUnderscoreUnknown.1");
            if (str != null)
                noSupportFqdnUnderscoreUnknown = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportFqdnUnderscoreKnown.1");
            if (str != null)
                noSupportFqdnUnderscoreKnown = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportAutotaskMsg.1");
            if (str != null)
                noSupportAutotaskMsg = str;


            // The key and the field share the spelling "eror", so renaming one requires renaming
            // the other.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.erorSaveMuvpnIkev2ToPre121Device.1");
            if (str != null)
                erorSaveMuvpnIkev2ToPre121Device = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDomainRestriction.1");
            if (str != null)
                noSupportDomainRestriction = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportWildcard.1");
            if (str != null)
                noSupportWildcard = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportAccessPortal.1");
            if (str != null)
                noSupportAccessPortal = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportBovpnTlsClient.1");
            if (str != null)
                noSupportBovpnTlsClient = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportBovpnTlsServer.1");
            if (str != null)
                noSupportBovpnTlsServer = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportTLSProfileMsg.1");
            if (str != null)
                noSupportTLSProfileMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportUseModemFailover.1");
            if (str != null)
                noSupportUseModemFailover = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupport31Or32Netmask.1");
            if (str != null)
                noSupport31Or32Netmask = str;


            // From about here on, most keys have no numeric suffix and match their field names
            // exactly.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.macOverride");
            if (str != null)
                macOverride = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSaml");
            if (str != null)
                noSupportSaml = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportWirelessWepAuthType");
            if (str != null)
                noSupportWirelessWepAuthType = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportAlternateDdnsProvider");
            if (str != null)
                noSupportAlternateDdnsProvider = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDNSWatchMsg");
            if (str != null)
                noSupportDNSWatchMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.deviceLockedMsg");
            if (str != null)
                deviceLockedMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.vpnPortalPortIsAReservedPortMsg.1");
            if (str != null)
                vpnPortalPortIsAReservedPortMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportWebBlockerOnPremisesServerMsg");
            if (str != null)
                noSupportWebBlockerOnPremisesServerMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportServerCertsInHttpsMsg");
            if (str != null)
                noSupportServerCertsInHttpsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.gcmProposalIsUsedMsg");
            if (str != null)
                gcmProposalIsUsedMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportRedundantSSO");
            if (str != null)
                noSupportRedundantSSO = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.secondaryIpIsUsedMsg");
            if (str != null)
                secondaryIpIsUsedMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDualScansMsg");
            if (str != null)
                noSupportDualScansMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.gcmTransformIsUsedMsg");
            if (str != null)
                gcmTransformIsUsedMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportPolicyGeoLocationMsg");
            if (str != null)
                noSupportPolicyGeoLocationMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportControlHostoutTraffic");
            if (str != null)
                noSupportControlHostoutTraffic = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDnatUsingLoopback");
            if (str != null)
                noSupportDnatUsingLoopback = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSnatUsingFqdn");
            if (str != null)
                noSupportSnatUsingFqdn = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportTLS11_TLS12");
            if (str != null)
                noSupportTLS11_TLS12 = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIMAPSPoliciesMsg");
            if (str != null)
                noSupportIMAPSPoliciesMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIMAPSPoliciesManualOrderMsg");
            if (str != null)
                noSupportIMAPSPoliciesManualOrderMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportPOP3SPoliciesMsg");
            if (str != null)
                noSupportPOP3SPoliciesMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportPOP3SPoliciesManualOrderMsg");
            if (str != null)
                noSupportPOP3SPoliciesManualOrderMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSMTPSPoliciesMsg");
            if (str != null)
                noSupportSMTPSPoliciesMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSMTPSPoliciesManualOrderMsg");
            if (str != null)
                noSupportSMTPSPoliciesManualOrderMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIkeGatewayDfPmtuMsg");
            if (str != null)
                noSupportIkeGatewayDfPmtuMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSmtpWithDenyInGavOrVodMsg");
            if (str != null)
                noSupportSmtpWithDenyInGavOrVodMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSnatUsingLoopbackMsg");
            if (str != null)
                noSupportSnatUsingLoopbackMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSslVpnDnsSettingsMsg");
            if (str != null)
                noSupportSslVpnDnsSettingsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportL2tpDnsSettingsMsg");
            if (str != null)
                noSupportL2tpDnsSettingsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportMobileIkev2DnsSettingsMsg");
            if (str != null)
                noSupportMobileIkev2DnsSettingsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportMuvpnIpsecDnsSettingsMsg");
            if (str != null)
                noSupportMuvpnIpsecDnsSettingsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportMuvpnIpsecDnsSettingsListMsg");
            if (str != null)
                noSupportMuvpnIpsecDnsSettingsListMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportTigerpawMsg");
            if (str != null)
                noSupportTigerpawMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIPV6SSO");
            if (str != null)
                noSupportIPV6SSO = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportPolicyUserDefinedGeoLocationActionMsg");
            if (str != null)
                noSupportPolicyUserDefinedGeoLocationActionMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportNetflowMsg");
            if (str != null)
                noSupportNetflowMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportLinkMonitorTarget");
            if (str != null)
                noSupportLinkMonitorTarget = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSdWanActions");
            if (str != null)
                noSupportSdWanActions = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportWebBlockerGlobalExceptionsMsg");
            if (str != null)
                noSupportWebBlockerGlobalExceptionsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportImapStarttlsMsg");
            if (str != null)
                noSupportImapStarttlsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportFileExceptionsMsg");
            if (str != null)
                noSupportFileExceptionsMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportMoreSyslogs");
            if (str != null)
                noSupportMoreSyslogs = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.reconnectToDisplayUpdate");
            if (str != null)
                reconnectToDisplayUpdate = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.displayUpdateToReconnect");
            if (str != null)
                displayUpdateToReconnect = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportFailbackNever");
            if (str != null)
                noSupportFailbackNever = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIPV6Radius");
            if (str != null)
                noSupportIPV6Radius = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportWarnActionInWebBlockerMsg");
            if (str != null)
                noSupportWarnActionInWebBlockerMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportRadiusSharedSecretOverLong");
            if (str != null)
                noSupportRadiusSharedSecretOverLong = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSecuridSharedSecretOverLong");
            if (str != null)
                noSupportSecuridSharedSecretOverLong = str;


            // The key and the field share the spelling "eror", the same as the IKEv2 message
            // above.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.erorSaveBOVPNWithIpv6ToPre121Device");
            if (str != null)
                erorSaveBOVPNWithIpv6ToPre121Device = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportTLS12Msg");
            if (str != null)
                noSupportTLS12Msg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.tooManyFqdnMsg");
            if (str != null)
                tooManyFqdnMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportNetflowEgress");
            if (str != null)
                noSupportNetflowEgress = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportNetflowDestined");
            if (str != null)
                noSupportNetflowDestined = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportAP327X");
            if (str != null)
                notSupportAP327X = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportUserGroupOverrideInWebBlockerMsg");
            if (str != null)
                noSupportUserGroupOverrideInWebBlockerMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportPerCateOverrideInWebBlockerMsg");
            if (str != null)
                noSupportPerCateOverrideInWebBlockerMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportURLMappings");
            if (str != null)
                notSupportURLMappings = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIkeEcCert");
            if (str != null)
                noSupportIkeEcCert = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportAP125");
            if (str != null)
                notSupportAP125 = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportAP325");
            if (str != null)
                notSupportAP325 = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportMultiRadius");
            if (str != null)
                notSupportMultiRadius = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportMultiSecurId");
            if (str != null)
                notSupportMultiSecurId = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportApLicenseIsExpiringAlarm");
            if (str != null)
                notSupportApLicenseIsExpiringAlarm = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportAutoSyncApLicense");
            if (str != null)
                notSupportAutoSyncApLicense = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIkeVifMtu");
            if (str != null)
                noSupportIkeVifMtu = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportAP225W");
            if (str != null)
                notSupportAP225W = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportAuthGroupEnforcementCheck");
            if (str != null)
                noSupportAuthGroupEnforcementCheck = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportMobileVpnEnforcement");
            if (str != null)
                noSupportMobileVpnEnforcement = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportLongBovpnLocalId");
            if (str != null)
                notSupportLongBovpnLocalId = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.configSaveLowerOsCompatModeConfigTo114Device");
            if (str != null)
                configSaveLowerOsCompatModeConfigTo114Device = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.configSaveLowerOsCompatModeConfigTo126Device");
            if (str != null)
                configSaveLowerOsCompatModeConfigTo126Device = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIkeHexPsk");
            if (str != null)
                noSupportIkeHexPsk = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportCloudflareDdnsProvider");
            if (str != null)
                noSupportCloudflareDdnsProvider = str;


            // The key and the field share the spelling "Unsupport", so they must change together.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.hasUnsupportStringValue");
            if (str != null)
                hasUnsupportStringValue = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.caCertificateIsUsedMsg");
            if (str != null)
                caCertificateIsUsedMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIcmp4InvalidType");
            if (str != null)
                noSupportIcmp4InvalidType = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSourcePortFilter");
            if (str != null)
                noSupportSourcePortFilter = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.configContainsExtendedValues");
            if (str != null)
                configContainsExtendedValues = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportLogRateMsg");
            if (str != null)
                noSupportLogRateMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportAuthPoint");
            if (str != null)
                noSupportAuthPoint = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportVlanPcpMsg");
            if (str != null)
                noSupportVlanPcpMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIntraBridgeInspection");
            if (str != null)
                noSupportIntraBridgeInspection = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDnsCache");
            if (str != null)
                noSupportDnsCache = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportBridgeModeIpv6");
            if (str != null)
                noSupportBridgeModeIpv6 = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportLteModem");
            if (str != null)
                noSupportLteModem = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSdwanRoundRobin");
            if (str != null)
                noSupportSdwanRoundRobin = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportExternalVlanMultiMembers");
            if (str != null)
                noSupportExternalVlanMultiMembers = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportExternalVlanUntaggedMembers");
            if (str != null)
                noSupportExternalVlanUntaggedMembers = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportExternalVlanMixedMembers");
            if (str != null)
                noSupportExternalVlanMixedMembers = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.strMgmtPortBanner");
            if (str != null)
                strMgmtPortBanner = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.strPolicyNotFound");
            if (str != null)
                strPolicyNotFound = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.strNoPolicyConfigPerm");
            if (str != null)
                strNoPolicyConfigPerm = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.errTooManyInterfaces");
            if (str != null)
                errTooManyInterfaces = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIkev2SpecifyResources");
            if (str != null)
                noSupportIkev2SpecifyResources = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportClientCertInLdaps");
            if (str != null)
                noSupportClientCertInLdaps = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportOnlyEnableHSE");
            if (str != null)
                noSupportOnlyEnableHSE = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.routeDistanceOutOfRange");
            if (str != null)
                routeDistanceOutOfRange = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.retryUnlockConfigMsg");
            if (str != null)
                retryUnlockConfigMsg = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportMuvpnIkev2DomainName");
            if (str != null)
                noSupportMuvpnIkev2DomainName = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportMicrosoft365Alias");
            if (str != null)
                noSupportMicrosoft365Alias = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDHGroup21");
            if (str != null)
                noSupportDHGroup21 = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportRED1210And12515");
            if (str != null)
                noSupportRED1210And12515 = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportHseLegacyWinVer");
            if (str != null)
                noSupportHseLegacyWinVer = str;


            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportHseLegacyMacVer");
            if (str != null)
                noSupportHseLegacyMacVer = str;


            // This is the last lookup. Nothing after it runs inside the try block, so a failure
            // anywhere above always leaves this field unset on that call.
            str = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportBruteForceLoginProtectionMsg");
            if (str != null)
                noSupportBruteForceLoginProtectionMsg = str;


        } catch (Throwable t) {
            // Everything is caught, Errors included. The failure goes to stderr and to the log,
            // and then the method returns normally. Callers get no sign that part of the list was
            // skipped, and they must allow for fields that are still null.
            t.printStackTrace();
            // The Throwable is passed as well as its message, so the log keeps the stack trace
            // even when getMessage() returns null.
            logger.error(t.getMessage(), t);
        }
    }

	
    /**
     * This is static, so the saving status is shared by every frame rather than held per window.
     */
    public static void setSavingStatus(int status) {
        savingStatus = status;
    }

    /**
     * Listeners are registered on the property manager before any configuration is loaded, so
     * change and UI events from loading reach this frame. The first branch whose arguments are all
     * present decides the source: device credentials, then a server session, then a file, then a
     * new config, and otherwise the last used file.
     */
    public VpmFrame(Arguments arguments) {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        HelpManager.registerHelpKey(this);
        try {
			cursorWait = new Cursor(Cursor.WAIT_CURSOR);
        	cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);
			setCursor(cursorWait);
            vpmConf = VpmProperties.getInstance();
            propMgr = new VPMPropertyManager();
            propMgr.addConfigChangedListener(this);
            propMgr.addUIListener(this);

            // Command-line parameters
            String  roPassword = arguments.get(Arguments.ROPASSWORD);
            String  rwPassword = arguments.get(Arguments.RWPASSWORD);
            String  deviceName = arguments.get(Arguments.FIREBOX);
            String  roUser     = arguments.get(Arguments.USER);
            String  rwUser     = arguments.get(Arguments.RWUSER);
            String  domain     = arguments.get(Arguments.DOMAIN);
            String  file       = arguments.get(Arguments.FILE);
            String  newFile    = arguments.get(Arguments.NEW);

            String  wsmServerAddr = arguments.get(Arguments.WSM_SRVR);
            String  wsmLogin      = arguments.get(Arguments.WSM_LOGIN);
            String  wsmPassword   = arguments.get(Arguments.WSM_PASSWORD);
            String  wsmSessionId  = arguments.get(Arguments.WSM_SESSION_ID);

            String  wsmDevice     = arguments.get(Arguments.WSM_DEVICE);
            String  wsmDeviceIp   = arguments.get(Arguments.WSM_DEVICE_IP);
            String  wsmDeviceSn   = arguments.get(Arguments.WSM_DEVICE_SN);

            String  wsmTemplateMode = arguments.get(Arguments.WSM_TEMPLATE_MODE);
            String  wsmTemplateSourceId   = arguments.get(Arguments.WSM_TEMPLATE_SOURCE_ID);
            String  wsmTemplateTargetId   = arguments.get(Arguments.WSM_TEMPLATE_TARGET_ID);
            String  wsmMbmgmt     = arguments.get(Arguments.WSM_MBMGMT);

            String  wsmConfigRev  = arguments.get(Arguments.WSM_CONFIG_REV);

            // Auxiliary parameters to manage template/xml files
            String  configConvert = arguments.get(Arguments.CONFIG_CONVERT);
            String  createTemplate = arguments.get(Arguments.CREATE_TEMPLATE);

            logger.info("WSM = " + wsmServerAddr + " , " + wsmLogin);
            logger.info("device = " + wsmDevice + ", " + wsmDeviceIp);
            logger.info("Managed mode = " + wsmMbmgmt + " , template mode = " + wsmTemplateMode);
            logger.info("Template ID = " + wsmTemplateSourceId + ", " + wsmTemplateTargetId);
            logger.info("Config revision = " + wsmConfigRev);

            isManagedDevice       = Arguments.TRUE.equals(wsmMbmgmt);
            isTemplateMode        = Arguments.TRUE.equals(wsmTemplateMode);
            // Template mode starts at 11.9.4. The converter block below can move it forward one
            // step.
            propMgr.setIsTemplateMode(isTemplateMode());
            if (isTemplateMode) {
                propMgr.setTemplateMode(Version.TemplateMode.v11_9_4);
            }
            propMgr.setIsManagedDevice(isManagedDevice());
            if (isTemplateMode()) {
                logger.info("Using template mode");
            }
            else if (isManagedDevice()) {
                logger.info("Using managed device mode");
            }
            else {
                logger.info("Using single device mode");
            }
            //
            // Start populating the system objects model and configuration settings. The configuration
            // comes from a device, from the WSMServer, from a file or a new configuration. If none of
            // those is set then the last used file is loaded instead
            //

            // 1st -- device credentials were given
            isFrameConstructed = false;
            // Device credentials win over every other source, even when server arguments are also
            // present.
            if (roPassword != null && deviceName != null && roUser != null && propMgr != null &&
                domain != null) {
                if (!checkIfDvcpManagedDevice(deviceName, roUser, roPassword, domain, isFrameConstructed, false)) {
                    System.exit(0);
                }
            } // 2nd -- check if we are being called from a WSMServer session. Therefore, we are to connect to WSMServer
              // get informed about the device that triggered this VPM session and download its configuration
              // and passwords
            else if (wsmServerAddr != null && wsmLogin != null && wsmPassword != null) {
                logger.info("Connecting to WSMServer = " + wsmServerAddr + ", " + wsmLogin);
                wsmServer = new WSMServer(wsmServerAddr, wsmLogin, wsmPassword, wsmSessionId);
                propMgr.setWSMServer(wsmServer);

                // read current configuration revision
                try {
                    Date rev = null;
                    if (wsmConfigRev != null) {
                        long revTime = Long.parseLong(wsmConfigRev); // secs
                        // The revision argument is in seconds since the epoch and Date wants
                        // milliseconds, so 1500000000 becomes 1500000000000 ms. A non-numeric
                        // value throws here, and setCurrentConfigRev is then never called.
                        rev = new Date(revTime * 1000);
                    }
                    wsmServer.setCurrentConfigRev(rev);
                }
                catch (Exception ex) {
                    logger.error("Error reading historical revision identifier (-rev) '" +
                                 wsmConfigRev + "'", ex);
                }
                boolean vpmJspCheckSucceeded = false;
                // at least the device with its ip was given or configuration revision is passed
                // as a parameter
                if (wsmDevice != null && (wsmDeviceIp != null || wsmConfigRev != null) && !isTemplateMode) {
                    wsmServer.setCurrentDeviceId(wsmDevice);
                    if (wsmDeviceIp == null) {
                        // A revision-only launch carries no IP, so an empty string is stored in
                        // place of null.
                        wsmDeviceIp = "";
                    }
                    wsmServer.setCurrentDeviceIp(wsmDeviceIp);
                    wsmServer.setCurrentDeviceSn(wsmDeviceSn);
                    // connect ...
                    if (!wsmServer.downloadDevicesPasswords()) { // cannot connect with WSMServer at this time
                        wsmServer = null;
                        logger.info("Could not download passwords ....setting wsmserver object to null!");
                        UtilDialog.error(this, errorOpeningConfigFromServerMsg,
                                         ConfigConst.GENERIC_DIALOG_TITLE);
                        System.exit(0);
                    }
                    else {
                        // The serial number, when given, is the key for the permission lookup. The
                        // hash id is used only when no serial number was passed.
                        if (wsmDeviceSn != null) {
                            userPermissions = wsmServer.getUserDeviceOperations(WSMServer.IDTYPE_SN,
                                wsmDeviceSn);
                        } else {
                            userPermissions = wsmServer.getUserDeviceOperations(WSMServer.IDTYPE_HASHID,
                                wsmDevice);
                        }
                    }
                    // if managed device mode is set i.e. connect to the device
                    // through WSMServer to get the config

                    if (isManagedDevice()) {
                        jbInit();
                        showSmallFrame();
                        // Download device configuration now
                        openConfigFromServer();
                        SystemParamsObj systemParams = (SystemParamsObj)propMgr.getProp(
                            "system-parameters", "");
                        if ( systemParams != null )
                        	originalFireClusterObj = systemParams.getFireClusterObj();
                        // a historical revision is shown read-only
                        if (wsmServer.getCurrentConfigRev() != null) {
                            ( (DefaultPermissionManager)propMgr.getPermissionManager()).setAllPermissions(
                                1);
                            userPermissions = ( (DefaultPermissionManager)propMgr.
                                               getPermissionManager()).getAllPermissions();
                            initPermissions();

                            notifyUIEvent(this, "main.ui.readonly", Boolean.valueOf(true));
                        }
                    }
                    else { // not managed: check the device directly
                        // jbInit and showSmallFrame have not run on this path, so
                        // isFrameConstructed is still false here.
                        if (!checkIfDvcpManagedDevice(deviceName, roUser, roPassword, domain, isFrameConstructed, false)) {
                            System.exit(0);
                        }
                        else {
                            // Recording success keeps the cleanup below from closing the server
                            // session that this check relied on.
                            vpmJspCheckSucceeded = true;
                        }
                    }
                }
                else if (isTemplateMode) { // template mode is set, show and operate templates
                    // The process exits when the source id is missing. Later code can therefore
                    // call wsmTemplateSourceId.equals without a null check.
                    if (wsmTemplateSourceId == null) {
                        logger.info("Invalid command-line parameter - template-id = NULL");
                        UtilDialog.error(this, invalidTemplateParamsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        wsmServer.close();
                        wsmServer = null;
                        System.exit(0);
                    }
                    wsmServer.setCurrentTemplateID(wsmTemplateSourceId);
                    // The current template id must be set before connecting and before the
                    // template permissions are fetched.
                    wsmServer.connect();
                    userPermissions = wsmServer.getUserTemplatePermissions();
                    jbInit();
                    showSmallFrame();
                    // opening file that is passed through command line
                    if (file != null) {
                        logger.info("Loading file from local filesystem (" + file + ")...");
                        // When the server has no name for the template, its id is used as the
                        // name.
                        String templateName = wsmServer.getTemplateName(wsmServer.getCurrentTemplateID());
                        if (templateName == null) {
                            templateName = wsmServer.getCurrentTemplateID();
                        }
                        String content = readFileAsString(file);
                        if (content == null) {
                            logger.error("Unable to load template configuration from file: "+ file);
                            // This message reaches the user through the Throwable handler at the
                            // end of the constructor.
                            throw new RuntimeException(errorOpeningFileMsg);
                        }
                        dialogStringTemplateOpenProgress(content, templateName, true);
                        if (!wsmServer.lockCurrentTemplate()) {
                            logger.error("WSMServer managed template - " +
                                         wsmServer.getCurrentTemplateID() +
                                         "could not be locked for editing!!");
                        }
                        // The local file is removed once it has been loaded. If deletion fails
                        // now, it is retried when the JVM exits.
                        if (!new File(file).delete()) {
                            logger.warn("Unable to delete temporary file: " + file);
                            new File(file).deleteOnExit();
                        }
                    }
                    else if (wsmDevice != null) {
                        if (wsmServer == null) {
                            logger.error("wsmServer object is null");
                            throw new RuntimeException(errorOpeningTemplateMsg);
                        }
                        HashMap objFile = wsmServer.getObjectFile(WSMServer.OBJECT_TYPE_CONFIG,
                                wsmDevice, wsmServer.getCurrentConfigRev());
                        if (objFile == null) {
                            logger.error("data object in dvcp.get_object_file(" + wsmDevice +
                                ") is null.");
                            throw new RuntimeException(errorOpeningTemplateMsg);
                        }
                        // The config text is expected under the "object" key. A value that is not
                        // a String fails the cast and ends up in the Throwable handler.
                        Object o = objFile.get("object");
                        if (o == null) {
                            logger.error("config object in dvcp.get_object_file(" + wsmDevice +
                                ") is null.");
                            throw new RuntimeException(errorOpeningTemplateMsg);
                        }
                        String templateName = wsmServer.getTemplateName(wsmServer.getCurrentTemplateID());
                        if (templateName == null) {
                            templateName = wsmServer.getCurrentTemplateID();
                        }
                        dialogStringTemplateOpenProgress( (String) o, templateName, true);
                        if (!wsmServer.lockCurrentTemplate()) {
                            logger.error("WSMServer managed template - " +
                                         wsmServer.getCurrentTemplateID() +
                                         "could not be locked for editing!!");
                        }
                    }
                    else { // open the template that was passed through -template-id parameter
                        openTemplateFromServer();
                    }
                    // if create template was ticked...
                    if (Arguments.TRUE.equals(createTemplate)) {
                        // Conversion to a template runs after the source content is loaded and
                        // before any switch to the target template.
                        ConfigUtils.convertToTemplate(propMgr);
                    }
                    //
                    // switch to the target template if it differs from the source
                    //
                    if (!wsmTemplateSourceId.equals(wsmTemplateTargetId)) {
                        if (!wsmServer.unlockCurrentTemplate()) {
                            logger.error("WSMServer managed template - " +
                                         wsmServer.getCurrentTemplateID() +
                                         "could not be unlocked!!");
                        }
                        wsmServer.setCurrentTemplateID(wsmTemplateTargetId);
                        if (!wsmServer.lockCurrentTemplate()) {
                            logger.error("WSMServer managed template - " +
                                         wsmServer.getCurrentTemplateID() +
                                         "could not be locked for editing!!");
                        }
                        // Set the title of the frame.
                        String templateName = wsmServer.getTemplateName(wsmServer.getCurrentTemplateID());
                        if (templateName == null) {
                            templateName = wsmServer.getCurrentTemplateID();
                        }
                        propMgr.setConfigName(templateName);
                        setTitle(templateName);
                    }
                    // perform template conversions
                    if (Arguments.TRUE.equals(configConvert)) {
                        // convert the template by one version step
                        Version.TemplateMode mode = propMgr.getTemplateMode();
                        if (mode == Version.TemplateMode.v11_0) {
                            String compatVersion = Version.TemplateMode.v11_4.getBaseVersion();
                            if (!ConfigConvertMercer.convert(propMgr, compatVersion)) {
                                logger.error("Error converting template from pre-11.4 to 11.4 and later.");
                                propMgr.setIs114Mode(true);
                            }
                            propMgr.setConfigChanged(true, true);
                            notifyUIEvent(this, "template.convert.done", compatVersion);
                            // update template mode to 11.4.x
                            propMgr.setTemplateMode(Version.TemplateMode.v11_4);
                            propMgr.setCompatVersion("11.4");
                        }
                        else if (mode == Version.TemplateMode.v11_4) {
                            String compatVersion = Version.TemplateMode.v11_9_4.getBaseVersion();
                            if (!TemplateConvert11_9_4.convert(propMgr, compatVersion)) {
                                logger.error("Error converting template from pre-11.9.4 to 11.9.4 and later.");
                                propMgr.setIs114Mode(true);
                            }
                            propMgr.setConfigChanged(true, true);
                            notifyUIEvent(this, "template.convert.done", compatVersion);
                            // update template mode to 11.9.4
                            propMgr.setTemplateMode(Version.TemplateMode.v11_9_4);
                            propMgr.setCompatVersion("11.9");
                        }
                        else if (mode == Version.TemplateMode.v11_9_4) {
                            String compatVersion = Version.TemplateMode.v12_0.getBaseVersion();
                            if (!TemplateConvert12_0.convert(propMgr, compatVersion)) {
                                logger.error("Error converting template from pre-12.0 to 12.0 and later.");
                                propMgr.setIs114Mode(true);
                            }
                            propMgr.setConfigChanged(true, true);
                            notifyUIEvent(this, "template.convert.done", compatVersion);
                            // update template mode to 12.0
                            propMgr.setTemplateMode(Version.TemplateMode.v12_0);
                            propMgr.setCompatVersion("12.0");
                        }
                        else if (mode == Version.TemplateMode.v12_0) {
                            String compatVersion = Version.TemplateMode.v12_6.getBaseVersion();
                            if (!TemplateConvert12_6.convert(propMgr, compatVersion)) {
                                logger.error("Error converting template from 12.0 to 12.5.12 and later.");
                                propMgr.setIs114Mode(true);
                            }
                            propMgr.setConfigChanged(true, true);
                            notifyUIEvent(this, "template.convert.done", compatVersion);
                            // update template mode to 12.6
                            propMgr.setTemplateMode(Version.TemplateMode.v12_6);
                            propMgr.setCompatVersion("12.5.12");
                        }
                    }
                    // This applies the same read-only handling as the managed-device path, here
                    // for a template opened at a historical revision.
                    if (wsmServer.getCurrentConfigRev() != null) { // a historical revision is shown read-only
                        ( (DefaultPermissionManager)propMgr.getPermissionManager()).setAllPermissions(
                            1);
                        userPermissions = ( (DefaultPermissionManager)propMgr.getPermissionManager()).getAllPermissions();
                        initPermissions();

                        notifyUIEvent(this, "main.ui.readonly", Boolean.valueOf(true));
                    }
                }
                // If server connection was not finished successfully then close the connection and set
                // wsmServer object to null in order to avoid further tries on this VPM session
                if (wsmServer != null && !isTemplateMode && !vpmJspCheckSucceeded && !wsmServer.hasCurrentDevice()) {
                    wsmServer.close();
                    wsmServer = null;
                }
            } // 3rd -- a file was given on the command line
            else if (file != null) { // open existing file
                logger.info("Loading file from local filesystem ...");
                jbInit();
                showSmallFrame();
                // A non-zero result from the open dialog exits the process.
                if (dialogFileOpenProgress(file) != 0) {
                    System.exit(0);
                }
            }
            else if (newFile != null && newFile.equals(Arguments.TRUE)) { // create new configuration file
                logger.info("Opening new file ...");
                jbInit();
                showSmallFrame();
                if (newFile() != 0) {
                    System.exit(0);
                }
            }

            // If no parameters came in that made us choose what to display
            // then simply show main screen for WSPM
            else {
                // Open (initialize) the screen, populate the tree and read the
                // last used file (if any)
                logger.info("Loading last known file ...");
                jbInit();
                showSmallFrame();
                // Used only when no device, server, file or new-file argument was given.
                loadLastFile();
            }
        }
        catch (Throwable t) {
            JOptionPane.showMessageDialog(this, t.getMessage(), errorOpeningFileMsg,
                                          JOptionPane.ERROR_MESSAGE);
            t.printStackTrace();
        }
        finally
        {
			// The wait cursor is reset on every path, including failures.
			setCursor( cursorDefault ); 
        }

        // This runs after every startup path, including a failed one.
        vpmConf.cleanFileHistory();
        specialKeys();

        // in template mode, show the template's model restrictions
        if (isTemplateMode()) {
            notifyUIEvent(this, "template.restriction.change", ConfigUtils.getTemplateModelRestrictionStr(propMgr));
        }
        else
        if ( isManagedDevice() )
        {
       		modeBarText = managedDeviceFullModeStr;
    		modeBar.setText( buildModeBarText( modeBarText ) );        	
        }
    }

    /**
     * Constructs the frame without arguments.
     */
    public VpmFrame() {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        HelpManager.registerHelpKey(this);
        try {
            vpmConf = VpmProperties.getInstance();
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        vpmConf.cleanFileHistory();
        specialKeys();
    }

    public static WSMServer getWsmServer() {
        return wsmServer;
    }

    public void autoFeatureKeySync(boolean autoFeatureSync) {
        ConfigDB configDB = ((VPMPropertyManager)getPropertyManager()).getConfigDB();
        // The boolean is stored as 1 or 0. The config is flagged as changed before the new value
        // is written.
        Integer autoFeatureSyncVal = autoFeatureSync?Integer.valueOf(1):Integer.valueOf(0);
        // notify the config manager if autoFeature value is different
        if (configDB.getSystemParams().getLsdObj().getFeatureKeyAutoSync() != autoFeatureSyncVal) {
            propMgr.getConfigManager().setConfigChanged(true,false);
        }
        configDB.getSystemParams().getLsdObj().setFeatureKeyAutoSync(autoFeatureSyncVal);
    }

    public boolean isTemplateMode() {
        return isTemplateMode;
    }

    public boolean isManagedDevice() {
        return isManagedDevice;
    }

    public boolean hasTemplateDeleteObjList() {
        return isTemplateMode();
    }

    /**
     * The frame is shown at 1x1 pixels at the centre of the screen, and the frame is marked as
     * constructed for later calls.
     */
    private void showSmallFrame() {
        isFrameConstructed=true;
        this.setSize(new Dimension(1, 1));
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation( (int) screenSize.getWidth() / 2, (int) screenSize.getHeight() / 2);
        this.setVisible(true);
    }

 
    /**
     * The permissions are cached from fixed ids on the permission manager. If the lookup fails,
     * for example because the manager is not a VPMPermissionManager, the error is logged and the
     * fields keep their previous values, with modifyAllowed still false unless it was set before.
     */
    private void initPermissions() {
    	try
    	{
			VPMPermissionManager pm =  (VPMPermissionManager) propMgr.getPermissionManager();
			masterPerm = pm.getPermission(201);
			upgradeDevice = pm.getPermission(202);
			backupDevice = pm.getPermission(203);
			restoreDevice = pm.getPermission(204);
			changePasswds = pm.getPermission(200);
			updateFeatures = pm.getPermission(220);
			configManagedClient =  pm.getPermission(225);
	        modifyAllowed = pm.isModifyAllowed();
    	}
    	catch ( Exception ex)
    	{
    		ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
    	}		
    }

	
    /**
     * Builds or rebuilds the frame. Permissions are resolved before any pane is created, so that
     * the panes see the final permission set.
     */
    private void jbInit() throws Exception {
        this.setIconImage(Toolkit.getDefaultToolkit().createImage(VpmFrame.class.getResource("images/policyMngr-24.png")));
        logger.info("USerPermissions = " + userPermissions);

		// With no permission map, managed mode shows an error and exits, while unmanaged mode
		// grants level 2 everywhere.
		if(userPermissions == null) { // no permission either in template or in device
			if(wsmServer != null) {  // managed mode
                if(isTemplateMode)  
                    UtilDialog.error(this, VpmFrame.noTemplatePermMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                else
                    UtilDialog.error(this, VpmFrame.noDevicePermMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                // Exiting normally ends the process. The return stops setup if the exit is
                // abandoned at the save step.
                exitActionPerformed(null);
                return;
			} else 	{ // unmanaged mode
    			((DefaultPermissionManager)propMgr.getPermissionManager()).setAllPermissions(2);
			}
		} else {
			// An empty map is treated like having no rights, in both template and device mode.
			if(userPermissions.size()==0) {
                if(isTemplateMode) 
                    UtilDialog.error(this, VpmFrame.noTemplatePermMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                else
                    UtilDialog.error(this, VpmFrame.noDevicePermMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                exitActionPerformed(null);
                return;
            }

            if (isTemplateMode()) {
				// Template mode uses only key 11. Without it, the permission manager keeps its
				// existing defaults.
				if(userPermissions.containsKey(new Integer(11))) {
					Integer templatePermission = (Integer)userPermissions.get(new Integer(11));
					((DefaultPermissionManager)propMgr.getPermissionManager()).setAllPermissions(templatePermission);
				}

            } else {
                // A result of -1 means none of keys 0, 1 or 2 is present, so the defaults are left
                // unchanged.
                int max = getPermission();

                if (max != -1)
                    ((DefaultPermissionManager)propMgr.getPermissionManager()).setAllPermissions(max);
            }
			
			((DefaultPermissionManager)propMgr.getPermissionManager()).loadPermissions(userPermissions);
		}

		// Reads back the merged set, so userPermissions matches the manager before initPermissions
		// runs.
		userPermissions = ((DefaultPermissionManager)propMgr.getPermissionManager()).getAllPermissions();
        initPermissions();

        String propBuf = vpmConf.getProperty("main.navtree.show");
        // Only these literal, case-sensitive values switch the tree on. A missing key or any other
        // text leaves it off.
        if(propBuf != null && propBuf.matches("y|yes|yep|1|true|on|enable[d]?")) {
            showTree = true;
        }
        String navView = vpmConf.getProperty("main.navview.show");
        if(navView != null && navView.matches("y|yes|yep|1|true|on|enable[d]?")) {
            showView = true;
        }
        // On a rebuild, the existing panes and banner are reused and only the menu, toolbar and
        // layout are recreated. The tree takes precedence over the view, and the view over the
        // tabbed arena.
        if(!isFrameConstructed) {
            // normal init
            if(showTree)
                navTree = new NavSplitPane(this);
            else if(showView)
                paneView = new NavViewSplitPane(this, propMgr);
            else
                paneTabArena = new ArenaTabbedPane(this);

            mgmtPortBanner = buildMgmtPortBanner();
        }

        contentPane = (JPanel)this.getContentPane();
        // Clears the old components so that a second call does not stack them.
        contentPane.removeAll();
        contentPane.setLayout(borderLayout);
        setTitle("(none)");
        menuMain = new AppMenuBar(this);
        toolBarMain = new AppToolBar(this);
        statusBar.setText(" ");
        modeBar.setText(" ");

        final JPanel toolBarPanel = new JPanel(new BorderLayout());
        toolBarPanel.add(toolBarMain, BorderLayout.NORTH);
        toolBarPanel.add(mgmtPortBanner, BorderLayout.CENTER);
        final JPanel statusPanel = new JPanel(new GridBagLayout());
        statusPanel.add(statusBar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0), 0, 0));
        statusPanel.add(Box.createHorizontalStrut(5), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        statusPanel.add(modeBar, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3), 0, 0));

        setJMenuBar(menuMain);
        contentPane.add(toolBarPanel, BorderLayout.NORTH);
        contentPane.add(statusPanel, BorderLayout.SOUTH);

        if(showTree)
            contentPane.add(navTree, BorderLayout.CENTER);

        if(showTree)
            contentPane.add(navTree, BorderLayout.CENTER);
        else if(showView)
            contentPane.add(paneView, BorderLayout.CENTER);
        else
            contentPane.add(paneTabArena, BorderLayout.CENTER);


		// Boolean.valueOf gives true only for "true", ignoring case. A missing property gives
		// false.
		backupFile = Boolean.valueOf(VpmProperties.getInstance().getProperty("config.file.backup")).booleanValue();
		if(backupFile)
			notifyUIEvent(this, "cmd.file.backup", "file.backup.enable");
		else
			notifyUIEvent(this, "cmd.file.backup", "file.backup.disable");
    }

	// permission from key 0 wins; otherwise the higher of keys 1 and 2
	private int getPermission() throws Exception	{
		int cp = -1;
		int cu = -1;		
		
		if(userPermissions.containsKey(new Integer(0))) {
			cp = ((Integer)userPermissions.get(new Integer(0))).intValue();
			return cp; 
		}

		if(userPermissions.containsKey(new Integer(1))) {
			int c = ((Integer)userPermissions.get(new Integer(1))).intValue();
			cp = c;
		}		
		if(userPermissions.containsKey(new Integer(2))) {
			int c = ((Integer)userPermissions.get(new Integer(2))).intValue();
			cu = c;
		}
		return (cp >= cu) ? cp : cu;
	}

    private JEditorPane buildMgmtPortBanner() {

        final JEditorPane banner = new JEditorPane();
        banner.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        // Makes the HTML text use the font set on the next line instead of the HTML default.
        banner.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
        banner.setFont(new JLabel().getFont());
        banner.setBackground(new Color(0xf8, 0xd7, 0xda));
        banner.setOpaque(true);
        banner.setEditable(false);
        banner.setContentType("text/html");

        // Register hyperlink listener to handle hyperlink clicks
        banner.addHyperlinkListener(e -> {

            // Hover enter and exit events are ignored, so only clicks are handled.
            if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
                return;
            }

            if (e.getDescription().startsWith("policy://")) {
                final String name = URLDecoder.decode(e.getDescription().substring("policy://".length()), StandardCharsets.UTF_8);
                // If the permission lookup throws, the value stays 0, which leads to the
                // no-permission error.
                Integer policiesPermission = 0;
                final VPMPermissionManager permissionMgr = ((VPMPermissionManager) propMgr.getPermissionManager());
                try {
                    policiesPermission = permissionMgr.getPermission(207);
                } catch (final Exception ex) {
                    logger.error(ex.getMessage(), ex);
                }
                // allow policies window to be opened
                if(policiesPermission != 0)  {
                    final ServiceIconObj prop = (ServiceIconObj) propMgr.getProp("service-icon", name);

                    if (prop != null) {
                        final PolicyObjUI vpmPolicies = new PolicyObjUI(propMgr, prop);
                        // The wait cursor is restored only after setVisible returns.
                        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        final UtilDialog dlgSvcIcon = new ServiceIconPropDialog(this, propMgr, vpmPolicies, true, false);
                        dlgSvcIcon.snapToCenter(this);
                        dlgSvcIcon.setVisible(true);
                        this.setCursor(Cursor.getDefaultCursor());
                    }
                    else {
                        UtilDialog.error(this, MessageFormat.format(strPolicyNotFound, name), ConfigConst.GENERIC_DIALOG_TITLE);
                    }
                }
                else {
                    UtilDialog.error(this, strNoPolicyConfigPerm, ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }
            else if (e.getURL().getProtocol().equals("https")) {
                try {
                    // Passing an array keeps the URL as a single argument, so it is not split on
                    // spaces. Only https links are opened; any other scheme is logged.
                    final String[] cmds = new String[] {
                        "rundll32",
                        "url.dll,FileProtocolHandler",
                        e.getURL().toString()
                    };
                    Runtime.getRuntime().exec(cmds);
                } catch (final IOException ex) {
                    logger.error("Unable to open web browser for url: " + e.getURL());
                }
            }
            else {
                logger.error("Unsupported hyperlink type: " + e.getURL());
            }
        });

        return banner;
    }

    public void exitActionPerformed(ActionEvent e) {
        exitActionPerformed(e, false);
    }

	public void exitActionPerformed(ActionEvent ae, boolean isRollback)	{
        // A rollback skips both the save prompt and the saving of window geometry.
        if(!isRollback && isConfigChanged()) {
			int ret = 0;
			if(isTemplateMode || isManagedDevice) {
			    if(isTemplateMode)
				    ret = saveCurrentTemplate(true);
		        else if(isManagedDevice) 
				    ret = saveCurrentConfig(true);
		        // A save result of 1 or -1 abandons the exit and leaves the application running.
		        if(1 == ret || -1 == ret)
    			    return;	
            } else {
                ret = saveCurrentFile();
			    if(1 == ret || -1 == ret)
    			    return;	
            }
		}

		// The connection is tried twice, with an error dialog before the second try. The exit goes
		// ahead even if the unlock fails.
		if(wsmServer != null) {
			boolean result = wsmServer.connect();

			if(!result) {
	    		UtilDialog.error(this, 
                        "<html>The managed configuration could not be unlocked by the Management Server. Ensure" +
                        "<br>the Management Server is available and any multifactor authentication is approved in" +
                        "<br>order to connect to unlock the configuration." +
                        "<html>", 
                        ConfigConst.GENERIC_DIALOG_TITLE);
                result = wsmServer.connect();
			}

			if(result) {
                if(isTemplateMode) {
                    if(wsmServer.isLockedCurrentTemplate()) {
                        result = wsmServer.unlockCurrentTemplate();
                        if(!result)
                            logger.error("Error unclocking template: " + wsmServer.getLastError());
                    }

                } else if(wsmServer.isLockedCurrentDevice()) {
                    result = wsmServer.unlockCurrentDevice();

                    if(!result)
                        logger.error("Error unclocking device: " + wsmServer.getLastError());

                }
			} else {
                logger.error("Error unclocking configuration: " + wsmServer.getLastError());
            }
            
			wsmServer.close();
			// Cleared so that the audit comment methods stop using the server after this point.
			wsmServer = null;
		}

        if(!isRollback) {
            saveDimension();
	        savePosition();

			// save the column widths of the details view
			propMgr.notifyUIEvent(this, "details_view.column.widths.save");
        }

		// store config files
		vpmConf.setProperty("config.file.backup", String.valueOf(backupFile));
		if(navTree != null) navTree.saveDivider();
		propMgr.notifyUIEvent(this, "app.exit");
        propMgr.waitAndExit(100, 10);
        // Must come before System.exit, because nothing runs after it.
        vpmConf.store();	
        System.exit(0);
    }

    protected void processWindowEvent(WindowEvent e) {
        // The close button goes through the same save and unlock path as the menu exit. The event
        // is not passed to super, so the default close operation never runs for it.
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {
            exitActionPerformed(null);
            return;
        }
        super.processWindowEvent(e);
    }

    // save current position and dimension to config file
    private void savePosition() {
        savePosition(false);
    }

    /**
     * Nothing is saved while the frame is maximized or iconified, so the stored values stay the
     * last normal bounds. The flush argument is not read here, and the store always happens.
     */
    private void savePosition(boolean flush) {
        Point p = new Point(getX(), getY());

        if(getExtendedState() != NORMAL) {
            // not in normal state
            return;
        }

        vpmConf.setProperty("main.frame.pos.x", "" + p.x);
        vpmConf.setProperty("main.frame.pos.y", "" + p.y);
        vpmConf.store();
    }

    
    /**
     * Centres the frame on the primary screen when there is no usable saved position. For example,
     * a 1920x1080 screen and an 800x600 frame give (560, 240).
     */
    public Point getPosition() {
        Point p = null;
        int x = -1, y = -1, cx = 0, cy = 0;
        Toolkit t = Toolkit.getDefaultToolkit();
        Dimension screenDim = t.getScreenSize();
        Dimension myDim = getDimension();

        // The size is clamped so that the centring offset never goes negative.
        if(myDim.height > screenDim.height)
            myDim.height = screenDim.height;
        if(myDim.width > screenDim.width)
            myDim.width = screenDim.width;

        cx = (screenDim.width-myDim.width)/2;
        cy = (screenDim.height-myDim.height)/2;

        String xStr = vpmConf.getProperty("main.frame.pos.x");
        String yStr = vpmConf.getProperty("main.frame.pos.y");
        // If either value is missing or fails to parse, the point stays (-1, -1). That falls back
        // to the centre unless some screen covers that point.
        if(xStr != null && yStr != null)
            try {
                x = Integer.parseInt(xStr);
                y = Integer.parseInt(yStr);
            } catch(NumberFormatException e) {
            }

        // in case the screen was ocnfig to a bigger screen than now
        if(!isPointOnScreen(x, y)) {
            x = cx;
            y = cy;
        }

        p = new Point(x, y);
        return p;
    }

    /**
     * Checks only the top-left corner against the bounds of every screen device. The rest of the
     * frame may still extend off-screen.
     */
    private boolean isPointOnScreen(int x, int y) {
        boolean result = false;

        GraphicsDevice[] gds = (GraphicsEnvironment.getLocalGraphicsEnvironment()).getScreenDevices();
        for(int i=0; i<gds.length; i++) {
            GraphicsDevice gd = gds[i];
            Rectangle b = gd.getDefaultConfiguration().getBounds();

            if(b.contains(x, y)) {
                result = true;
                break;
            }
        }

        return result;
    }

    private void saveDimension() {
        saveDimension(false);
    }

    private void saveDimension(boolean flush) {
        Dimension dimension = getSize();

        if(getExtendedState() != NORMAL) {
            // not in normal state
            return;
        }

        vpmConf.setProperty("main.frame.dim.x", "" + dimension.width);
        vpmConf.setProperty("main.frame.dim.y", "" + dimension.height);
        // The values are only written to disk when flush is true. Otherwise they wait for the next
        // store.
        if(flush)
            vpmConf.store();
    }

    public Dimension getDimension() {
        Dimension d = null;
        // The default is 800x600. If the width parses but the height does not, the parsed width is
        // kept with a height of 600.
        int w = 800, h = 600;

        String xStr = vpmConf.getProperty("main.frame.dim.x");
        String yStr = vpmConf.getProperty("main.frame.dim.y");

        if(xStr != null && yStr != null)
            try {
                w = Integer.parseInt(xStr);
                h = Integer.parseInt(yStr);
            } catch(NumberFormatException e) {
            }

        d = new Dimension(w, h);
        return d;
    }

    //================================================
    /* Management interfaces for VPM properties/listeners 
     *
     */

	public IPropertyManager getPropertyManager() {
		return propMgr;
	}

    public void addUIListener(UIEventListener l) {
        propMgr.addUIListener(l);
    }

    public void removeUIListener(UIEventListener l) {
        propMgr.removeUIListener(l);
    }

    public void notifyUIEvent(UIEvent e) {
        propMgr.notifyUIEvent(e);
    }

    /* convenience version of notifyUIEvent(UIEvent);
     */
    public void notifyUIEvent(Object o, String eventName, Object data) {
        propMgr.notifyUIEvent(o, eventName, data);
    }

    /* convenience version of notifyUIEvent(UIEvent);
     */
    public void notifyUIEvent(Object o, String eventName) {
        propMgr.notifyUIEvent(o, eventName, null);
    }

    /* convenience version of notifyUIEvent(UIEvent);
     * src = this
     */
    private void notifyUIEvent(String eventName, Object data) {
        propMgr.notifyUIEvent(this, eventName, data);
    }

    /* convenience version of notifyUIEvent(UIEvent);
     */
    private void notifyUIEvent(String eventName) {
        propMgr.notifyUIEvent(this, eventName, null);
    }

    public void queueUIEvent(UIEvent e) {
        propMgr.queueUIEvent(e);
    }

    /* convenience version of queueUIEvent(UIEvent);
     */
    public void queueUIEvent(Object o, String eventName, Object data) {
        propMgr.queueUIEvent(o, eventName, data);
    }

    public void notifyUIEvents() {
        propMgr.notifyUIEvents();
    }

    //================for saving audit comments ====================--

    /*
     * Handles the Save Comments dialog
     */
    public boolean doAuditCommentDlg() {

        boolean result = true;

        if(wsmServer != null) {
            // Cleared on every call so that a comment from an earlier save is never sent again.
            auditComment = null;
            boolean promptFor = wsmServer.isCommentPromptFor();
            if(promptFor) {

                final SaveCommentsDialog commentsDlg = new SaveCommentsDialog(this, promptFor, wsmServer.getCommentTemplate(), true);
                commentsDlg.snapToCenter(this);
                commentsDlg.setVisible(true);
                if (commentsDlg.getReturnCode() != 0) {
                    return false;
                }

                auditComment = commentsDlg.getComment();
			}
        }

        return result;
    }

	/**
	 * Without a server this does nothing and returns true. If the send fails, the user chooses
	 * whether to continue: yes (0) returns true.
	 */
	public boolean doSendAuditComment(String type, String operation, int config, Long eventTime) {
        boolean result = true;

		if(wsmServer != null) {

			result = wsmServer.connect();

            if (result) {
                result = wsmServer.sendCommentToServer(type, operation, config, auditComment, eventTime);
            } else {
                result = false;
            }

            if(!result) {
				result = 
					UtilDialog.confirm_yes_no(this, failToContactMgmtServerMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 0;
            }
		}
		return result;
	}

    /**
     * Only the navigation tree is reset. The view and arena panes are left as they are.
     */
    public void buildUI() {
        if(navTree != null)
            navTree.reset();
    }

    public void openTemplate() {
        File selectedFile = null;

        // With masterPerm at 0, open and save do nothing.
        if (0 == masterPerm) {
            return;
        }

        // A failure reading either property is ignored, and the chooser then opens at its default
        // location.
        String lastOpenedFile = null;
        try {
            lastOpenedFile = VpmProperties.getInstance().getLastFile();
        } catch (Exception ex) {
        }
        if (lastOpenedFile == null) {
            try {
                lastOpenedFile = VpmProperties.getInstance().getSaveConfigPath();
            } catch (Exception ex) {
            }
        }
        JFileChooser fileChooser = null;
        if (lastOpenedFile != null && lastOpenedFile.length() != 0) {
            fileChooser = FileChooserFactory.instance(lastOpenedFile);
        } else {
            fileChooser = FileChooserFactory.instance();
        }
        fileChooser.setFileFilter(new XmlFileFilter());
        int button_pressed = fileChooser.showDialog(this, openBtnText);
        if (button_pressed == JFileChooser.APPROVE_OPTION) {
            selectedFile = fileChooser.getSelectedFile();
        } else {
            return;
        }

        if (!selectedFile.exists()) {
            Object args[] = { selectedFile.getAbsolutePath() };
            UtilDialog.error(this, MessageFormat.format(doesNotExistMsg, args),
                    PROMPT_DIALOG_TITLE);
        } else {
            try {
                if (CommonUtils.maybeBinaryFile(selectedFile)) {
                    Object args[] = { selectedFile };
                    // The file is opened only when the confirm dialog returns 1.
                    if (UtilDialog.confirm_yes_no(this, MessageFormat.format(binaryFileMsg,
                                args), PROMPT_DIALOG_TITLE) != 1) {
                        return;
                    }
                }
                dialogTemplateOpenProgress(selectedFile.getAbsolutePath());
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), PROMPT_DIALOG_TITLE,
                        JOptionPane.ERROR_MESSAGE);
                // The default cursor is restored after a failed open.
                setCursor(cursorDefault);
            }
        }
    }

    /**
     * Returns 0 on success and 2 on any Throwable. The finally block always restores the default
     * cursor.
     */
    public int newTemplate() {
        int result = -1;
        try {
            setCursor(cursorWait);
            dialogTemplateNewProgress("untitled_template.xml");
            result = 0;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
            result = 2;
        } finally {
            setCursor(cursorDefault);
        }
        return result;
    }

    public void saveTemplate() {
        if (0 == masterPerm) {
            return;
        }
        saveTemplate(propMgr, this);
    }

    public static void saveTemplate(VPMPropertyManager propMgr, Component comp) {
        saveTemplate(propMgr, comp, false);
    }

    public static void saveTemplate(VPMPropertyManager propMgr, Component comp, boolean restoreToTemplateFlag) {
        boolean bUntitled = false;

        String oldName = (String)propMgr.getConfigName();
        if (oldName == null) {
            oldName = "";
        }
        // A null or empty config name, or the name "untitled_template.xml", counts as untitled and
        // always goes through the chooser.
        if (oldName.equals("") || oldName.equals("untitled_template.xml")) {
            bUntitled = true;
        }

        String lastSaveDirectory = null;
        String suggestedFileName = null;
        JFileChooser fileChooser = null;
        File fSelectedFile = null;

        try {
            lastSaveDirectory = VpmProperties.getInstance().getSaveConfigPath();
        } catch (Throwable t) {
        }
        // Keep the config name in step with the suggested file name
        suggestedFileName = ConfigUtils.suggestFileName(propMgr);
        // The directory string is joined directly to the file name, so it is expected to end in a
        // separator.
        if (!(lastSaveDirectory + suggestedFileName).equals(propMgr.getConfigManager().getConfigName())) {
            propMgr.getConfigManager().setConfigName(lastSaveDirectory + suggestedFileName);
        }
        String autoFileName = lastSaveDirectory + suggestedFileName;
        // A named template whose target file does not exist yet is saved without a chooser. An
        // existing file falls through to the chooser, so an overwrite is always confirmed.
        if (!bUntitled && !new File(autoFileName).exists()) {
            File file = new File(autoFileName);
            if (file.exists() && !file.canWrite()) {
                String args[] = { autoFileName };
                UtilDialog.error(comp, MessageFormat.format(isReadOnlyMsg, args), PROMPT_DIALOG_TITLE);
            } else {
                dialogTemplateSaveProgress(propMgr, comp, autoFileName);
            }
            return;
        }
        // Saving to a file
        if (lastSaveDirectory != null) {
            fileChooser = FileChooserFactory.instance(lastSaveDirectory);
        } else {
            fileChooser = FileChooserFactory.instance();
        }
        fileChooser.setFileFilter(new XmlFileFilter());
        fileChooser.setSelectedFile(new File(suggestedFileName));
        int button_pressed = fileChooser.showDialog(comp, saveBtnText);
        if (JFileChooser.APPROVE_OPTION == button_pressed) {
            fSelectedFile = fileChooser.getSelectedFile();
        } else {
            return;
        }

        // ".xml" is appended when it is missing, and the check is case-sensitive, e.g. "site"
        // becomes "site.xml" and "site.XML" becomes "site.XML.xml".
        String absFileName = fSelectedFile.getAbsolutePath();
        if (!absFileName.endsWith(".xml")) {
            absFileName = absFileName + ".xml";
        }
        String shortFileName = fSelectedFile.getName();
        if (!shortFileName.endsWith(".xml")) {
            shortFileName = shortFileName + ".xml";
        }
        // Only the short name is validated. A non-null result is the error text to show.
        String msg = ConfigUtils.validateFileName(shortFileName);
        if (msg != null) {
            UtilDialog.error(comp, msg, PROMPT_DIALOG_TITLE);
        } else {
            File file = new File(absFileName);
            // A read-only file is rejected before the overwrite prompt, so the prompt appears only
            // for writable files.
            if (file.exists() && !file.canWrite()) {
                String args[] = { absFileName };
                UtilDialog.error(comp, MessageFormat.format(isReadOnlyMsg, args), PROMPT_DIALOG_TITLE);
            } else if (file.exists()) {
                String args[] = { absFileName };
                if (UtilDialog.confirm_yes_no(comp, MessageFormat.format(alreadyExistsMsg, args), PROMPT_DIALOG_TITLE) == JOptionPane.YES_OPTION) {
                    dialogTemplateSaveProgress(propMgr, comp, absFileName);
                }
            } else {
                dialogTemplateSaveProgress(propMgr, comp, absFileName);
            }
        }

    }

    public void openTemplateFromServer(){
        try {
            if (wsmServer != null) {
                if (wsmServer.connect()) {
                    // The current template is locked only when no config revision is selected.
                    if (wsmServer.getCurrentConfigRev() == null) {
                        if (!wsmServer.lockCurrentTemplate()) {
                            // A failed lock is only logged, and retrieval still goes ahead.
                            logger.error("WSMServer managed template - " + wsmServer.getCurrentTemplateID() + "could not be locked prior to retrieving template configuration!!");
                        }
                    }
                }
                logger.info("Proceeding to retrieve template file from management server ...");
                HashMap objectMap = wsmServer.getObjectFile(
                    WSMServer.OBJECT_TYPE_TEMPLATE,
                    wsmServer.getCurrentTemplateID(),
                    wsmServer.getCurrentConfigRev());
                String tempName = wsmServer.getTemplateName(wsmServer.getCurrentTemplateID());
                // When the server has no name for the template, its id is used as the display
                // name.
                if (tempName == null) {
                    tempName = wsmServer.getCurrentTemplateID();
                }
                if (objectMap != null) {
                    Object templateObj = objectMap.get("object");
                    if (templateObj != null) {
                        dialogStringTemplateOpenProgress((String)templateObj, tempName);
                        logger.info("Template retrieved from management server successfully!");
                    }
                    else {
                        logger.info("NULL template retrieved from management server!");
                    }
                    Object schedule = objectMap.get("schedule");
                    if ((schedule != null)
                      && (schedule instanceof Date)) {
                        propMgr.setScheduleDate(((Date)schedule).getTime());
                    }
                    else {
                        // A missing schedule, or one that is not a Date, resets the schedule to 0.
                        propMgr.setScheduleDate(0l);
                    }
                }
                else {
                    logger.info("Error occurred while retrieving template/schedule from management server!!");
                }
                // The signature and category lists are refreshed whether or not the template was
                // retrieved.
                updateAppControlSignatures(wsmServer.getCurrentTemplateID(), true);
                updateWebSenseSurfControlCategories(wsmServer.getCurrentTemplateID(), true);
                updateDLPSignatures(wsmServer.getCurrentTemplateID(), true);
                updateGeoCountryList(wsmServer.getCurrentTemplateID(), true);
                updateHTTPSExceptionList(wsmServer.getCurrentTemplateID(), true);
            }
            else {
                logger.info("Could not retrieve template from management server as wsmserver object is null ...");
            }
        }
        catch (Throwable e) {
            // Any Throwable here is reported with the same generic message.
            UtilDialog.error(this, errorOpeningTemplateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            e.printStackTrace();
        }
    }

    /**
     * Loads current configuration from the device
     * to create a new template.
     */
    public void createTemplateFromConfig() {
        boolean objectLocked = false;
        String objectNumber = null;

        try {
            // Configurations holding extended string values are refused before anything is locked
            // or downloaded. The parameter names are joined with <BR> so each appears on its own
            // line in the dialog.
            String[] unsupportedParams = ConfigUtils.hasExtendedStrVal(propMgr);
            if (unsupportedParams != null) {
                logger.error("Incompatible configuration string values " + wsmServer.getLastError());
                String s = String.join("<BR>", unsupportedParams);
                UtilDialog.error(this, MessageFormat.format(configContainsExtendedValues, s), ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            WgCfg saveDvcpCfg = wsmServer.downloadCfg();
            if (saveDvcpCfg == null){
                logger.error("Unable to download dvcp.cfg from server: " + wsmServer.getLastError());
                throw new RuntimeException(errorGetDvcpCfgMgs);
            }

            HashMap existingTemplateNames = new HashMap();
            // Marks a template object whose prefix has been seen but whose name has not, so a name
            // read later can still replace it.
            final String TEMPLATE_MISSING_NAME = "\n\n";
            objectNumber = "00000";
            int prefixLen = "dvcp.props.".length();
            Enumeration e = saveDvcpCfg.enumProps("dvcp.props.*");
            while (e.hasMoreElements()) {
                String prop = (String) e.nextElement();
                // Keys are expected to carry a five-digit object number after "dvcp.props.", e.g.
                // "dvcp.props.00012.name" gives "00012". A key without five digits there throws,
                // which ends in the error dialog below.
                String obj = prop.substring(prefixLen, prefixLen + 5);
                if (Integer.parseInt(obj) > Integer.parseInt(objectNumber)) {
                    objectNumber = obj;
                }
                // Only objects whose prefix is templatefile are kept, because a different prefix
                // removes the entry. The names left over are passed to the dialog as the names
                // already in use.
                if (prop.equals("dvcp.props." + obj + ".name")) {
                    Object attr = existingTemplateNames.get(obj);
                    if ((attr == null) || attr.equals(TEMPLATE_MISSING_NAME)) {
                        existingTemplateNames.put(obj, saveDvcpCfg.get(prop));
                    }
                } else if (prop.equals("dvcp.props." + obj + ".prefix")) {
                    if (saveDvcpCfg.get(prop).equals("templatefile")) {
                        if (existingTemplateNames.get(obj) == null) {
                            existingTemplateNames.put(obj, TEMPLATE_MISSING_NAME);
                        }
                    } else {
                        existingTemplateNames.remove(obj);
                    }
                }
            }
            // increment object number (which should be a non-conflicting template identifier)
            objectNumber = String.valueOf(Integer.parseInt(objectNumber) + 1);
            // pad with leading 0 to reach 5 chars
            while (objectNumber.length() < 5) {
                objectNumber = "0" + objectNumber;
            }
            // Locking the new number before the name dialog is shown reserves it on the server,
            // and objectLocked tells the catch block whether a lock has to be released.
            if (!wsmServer.lockObject(WSMServer.OBJECT_TYPE_TEMPLATE, objectNumber)) {
                logger.error("Error locking new template object: " + wsmServer.getLastError());
                throw new RuntimeException(errorLockingTemplateMsg);
            }
            objectLocked = true;
            String templateName = null;
            String pmVersion = ((ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "")).getForVersion();
            NewTemplateDialog dlg = new NewTemplateDialog(this, existingTemplateNames, pmVersion);
            if (dlg.showDialog() == 0) {
                templateName = dlg.getTemplateName();
            }
            // A cancelled or closed dialog leaves templateName null. The reserved number is then
            // released and the current config stays open. A failed unlock throws while
            // objectLocked is still true, so the catch block tries the unlock again.
            if (templateName == null) {
                if (!wsmServer.unlockObject(WSMServer.OBJECT_TYPE_TEMPLATE, objectNumber)) {
                    logger.error("Error unlocking new template object: " + wsmServer.getLastError());
                    throw new RuntimeException(errorUnlockingTemplateMsg);
                } else {
                    objectLocked = false;
                }
                // user cancelled creating template, so will return to current config
                return;
            }

            // find default template created for the same version with PM
            String defaultTemplateId = "00001";
            String templateVersion = "11.0";
            if (CatalogReader.compareVersion(pmVersion, "12.5.12") >= 0) {
                defaultTemplateId = "00005";
                templateVersion = "12.5.12";
            } else if (CatalogReader.compareVersion(pmVersion, "12.0") >= 0) {
                defaultTemplateId = "00004";
                templateVersion = "12.0";
            } else if (CatalogReader.compareVersion(pmVersion, "11.9.4") >= 0) {
                defaultTemplateId = "00003";
                templateVersion = "11.9.4";
            } else if (CatalogReader.compareVersion(pmVersion, "11.4") >= 0) {
                defaultTemplateId = "00002";
                templateVersion = "11.4";
            }
            HashMap obj = wsmServer.getObjectFile("templates", defaultTemplateId);
            if (obj == null) {
                logger.error("Unable to get default template " + defaultTemplateId + ": " + wsmServer.getLastError());
                throw new RuntimeException(errorLoadingDefTemplateMsg);
            }
            Object oData = obj.get("object");
            if (oData == null) {
                logger.error("Default template data is null");
                throw new RuntimeException(errorLoadingDefTemplateMsg);
            }
            // The new template starts as a copy of the default template for that version, with a
            // zero schedule.
            boolean bSetOK = wsmServer.setObjectFile(WSMServer.OBJECT_TYPE_TEMPLATE, objectNumber, (String) oData, 0L, "Created from device configuration");
            if (!bSetOK) {
                logger.error("setObjectFile() failed for new template: " + wsmServer.getLastError());
                throw new RuntimeException(errorLoadingDefTemplateMsg);
            }
            // The cookie is characters 2 to 5 of the current time in milliseconds, e.g.
            // "1234567890123" gives "3456".
            String strDate = String.valueOf((new java.util.Date()).getTime());
            String cookie = strDate.substring(2, strDate.length() >= 6 ? 6 : strDate.length());
            StringBuffer sbuffer = new StringBuffer();
            // Each property is a "key: value" line, and the lines are joined with newlines for
            // WgCfg to parse.
            sbuffer.append("dvcp.props." + objectNumber + ".name: " + templateName);
            sbuffer.append("\ndvcp.props." + objectNumber + ".type: " + templateVersion);
            sbuffer.append("\ndvcp.props." + objectNumber + ".cookie: " + cookie);
            sbuffer.append("\ndvcp.props." + objectNumber + ".prefix: templatefile");
            sbuffer.append("\ndvcp.props." + objectNumber + ".precedence: dvcp");
            sbuffer.append("\ndvcp.props." + objectNumber + ".isfileobject: 1");
            WgCfg newDvcpCfg = new WgCfg(sbuffer.toString());

            // save dvcp.cfg with template object definition
            bSetOK = wsmServer.saveRecord(WSMServer.OBJECT_TYPE_TEMPLATE, objectNumber, newDvcpCfg);
            if (!bSetOK) {
                logger.error("saveRecord() failed for new template: " + wsmServer.getLastError());
                throw new RuntimeException(errorSavingNewTemplateMsg);
            }
            // Create temporary config file
            File configFile = File.createTempFile("wg_config", ".xml");
            ((VPMConfigManager) propMgr.getConfigManager()).saveFile(configFile.getAbsolutePath());
            ProcessBuilder builder;
            // INSTALL_TOP and COMMON_TOP are read as JVM system properties. The executable path is
            // quoted because it may contain spaces.
            String installTopEnv = System.getProperty("INSTALL_TOP");
            // -sid is passed only when a non-empty session id exists.
            if (wsmServer.getWSMSessionId() == null || wsmServer.getWSMSessionId().isEmpty()) {
                // no session id available
                builder = new ProcessBuilder("\"" + installTopEnv + "\\pm\\bin\\pm_fb.exe\"",
                    "-wsm", wsmServer.getWSMServerIP(),                                         // wsm server address
                    "-login", wsmServer.getWSMLogin(),                                          // wsm login
                    "-pw", wsmServer.getWSMPassword(),                                          // wsm password
                    "-t", objectNumber,                                                         // template id
                    "-create_template",                                                         // function
                    "-file", configFile.getAbsolutePath());                                     // temp config file

            } else {
                // pass the session id as well
                builder = new ProcessBuilder("\"" + installTopEnv + "\\pm\\bin\\pm_fb.exe\"",
                        "-wsm", wsmServer.getWSMServerIP(),                                     // wsm server address
                        "-login", wsmServer.getWSMLogin(),                                      // wsm login
                        "-pw", wsmServer.getWSMPassword(),                                      // wsm password
                        "-sid", wsmServer.getWSMSessionId(),
                        "-t", objectNumber,                                                     // template id
                        "-create_template",                                                     // function
                        "-file", configFile.getAbsolutePath());                                 // temp config file
            }

            // Merging stderr into stdout lets one reader drain both streams.
            Process proc = builder.directory(new File(System.getProperty("COMMON_TOP") + "\\bin"))
                    .redirectErrorStream(true).start();
            final BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            // drain the merged stdout/stderr so the spawned process does not block
            Thread flusherThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        while (in.readLine() != null) {
                        }
                        in.close();
                    } catch (Exception e) {
                        logger.error(e);
                    }
                }
            });
            flusherThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            UtilDialog.error(this, MessageFormat.format(errorCreatingTemplateMsg, e.getMessage()), ConfigConst.GENERIC_DIALOG_TITLE);
            // The lock is released only when it was taken in this call.
            if (objectLocked) {
                if (!wsmServer.unlockObject(WSMServer.OBJECT_TYPE_TEMPLATE, objectNumber)) {
                        logger.error("Unable to unlock new template object: " + wsmServer.getLastError());
                }
            }
        }
    }

    /**
     * Returns true after showing the error when the file version is incompatible, and false
     * otherwise. The message receives the current version first and the file version second.
     */
    private boolean showVersionIncompatibleDialog(String fileVersion) {
        if (!WSMVersion.isWsmXtmVersionCompatible(fileVersion)) {
            // show error message
            Object[] messageArguments = {WSMVersion.getCurrentXTMVersion(), fileVersion};
            UtilDialog.error(this, MessageFormat.format(pmIncompatibleFileVersionUpgradeMsg, messageArguments), PROMPT_DIALOG_TITLE);
            return true;
        }
        return false;
    }

    
    /**
     * Opens a configuration from a WSM server.
     */
    public void openConfigFromServer() {
        boolean openConfigSucceeded = false;
        // This local copy shadows the static field, so reassigning it only changes the message for
        // this one call and the static default stays untouched.
        String errorOpeningConfigFromServerMsg = VpmFrame.errorOpeningConfigFromServerMsg;
        
        try {
            if (wsmServer != null) {
                if (wsmServer.connect()) {
                    // A lock is only attempted when connect succeeds. If connect fails, retrieval
                    // continues without a lock.
                    if (!wsmServer.lockCurrentDevice()) {
                        logger.error("WSMServer managed device - "+
                                        wsmServer.getCurrentDeviceId()+
                                        "could not be locked prior to retrieving config file!!");
                        String user = wsmServer.getLockedUser();
                        String msg = MessageFormat.format(deviceLockedMsg, new Object[]{user});
                        UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        exitActionPerformed(null);
                        return;
                    }
                }
                
                logger.info("Proceeding to retrieve config file from management server ...");
                
                
                // The returned map holds the config XML under "object" and its schedule under
                // "schedule".
                HashMap cfgAndSchedule = wsmServer.getObjectFile(
                        WSMServer.OBJECT_TYPE_CONFIG,
                        wsmServer.getCurrentDeviceId(),
                        wsmServer.getCurrentConfigRev());
                if (cfgAndSchedule == null) {
                    logger.error("Error occurred while retrieving config/schedule from management server!!");
                    errorOpeningConfigFromServerMsg = MessageFormat.format(openXMLFailedMsg, new Object[]{xmlFileNameConfiguration});
                    openConfigSucceeded = false;
                    return;
                }
                
                Object cfgSkObj = cfgAndSchedule.get("schedule");
                // instanceof is already false for null. Any non-Date schedule is stored as 0.
                if (cfgSkObj != null && cfgSkObj instanceof Date) {
                    Date cfgSkDate = (Date) cfgSkObj;
                    propMgr.setScheduleDate(cfgSkDate.getTime());
                } else {
                    propMgr.setScheduleDate(0L);
                }
                
                Object cfgObject = cfgAndSchedule.get("object");
                if (cfgObject != null) {
                    SAXBuilder builder = new SAXBuilder(false);
                    // Every external entity or DTD referenced by the config resolves to empty
                    // input, so parsing never reads anything outside the config string.
                    builder.setEntityResolver(new EntityResolver() {
                        public InputSource resolveEntity(String publicId, String systemId) {
                            return new InputSource(new StringReader(""));
                        }
                    });
		    Document doc = builder.build(new StringReader((String)cfgObject));
		    // check WSM config version first
		    Element configRoot = doc.getRootElement();
		    ConfigHeaderObj header = Header.parseHeader(configRoot);
		    String configVersion = header.getForVersion();
		    // Returning here leaves openConfigSucceeded false, so the finally block shows the
		    // generic error dialog after the version dialog.
		    if (showVersionIncompatibleDialog(configVersion)) {
			return;
		    }

                    // Change events are suppressed while the config database is rebuilt, so
                    // loading is not reported as a user edit.
                    propMgr.setIgnoreConfigChangedEvent(true);
                    propMgr.setConfigChanged(false, false);

                    ((VPMConfigManager)propMgr.getConfigManager()).genConfigDBFromDoc(doc);
                    // The name is cleared before suggestFileName runs, so the suggestion is
                    // computed with no name left from the previously open config.
                    propMgr.getConfigManager().setConfigName("");
                    String sugName = ConfigUtils.suggestFileName(propMgr);
                    propMgr.getConfigManager().setConfigName(sugName);
                    propMgr.getConfigManager().setLoadConfigFromFile(true);

                    // The config manager's own ignore flag is switched off only for finishOpening
                    // and the interface sync, then restored to its previous value.
                    boolean origIgnore = propMgr.getConfigManager().getIgnoreConfigChangedEvent();
                    propMgr.getConfigManager().setIgnoreConfigChangedEvent(false);

                    propMgr.finishOpening();
                    String errInfo = ConfigValidationUtils.syncIntfsWithDeviceOrMgmtServer(propMgr);
                    if (errInfo != null ) {
                       UtilDialog.error(this,
                            fireboxContainsInvalidConfigMsg + "\n\n" + errInfo
                            + policyManagerIsExitingMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                       exitActionPerformed(null);
                    }

                    propMgr.getConfigManager().setIgnoreConfigChangedEvent(origIgnore);



                    if (!isTemplateMode()) {
                        handleBridgeMode();
                    }
                    // Drops the reference to the parsed tree before licenses and certificates are
                    // fetched.
                    doc = null;
                    
                    logger.info("Configuration retrieved from management server successfully!");
                    
                } else {
                    // A null config object is not fatal: licenses and certificates are still
                    // retrieved.
                    logger.info("NULL configuration retrieved from management server!!");
                }
                
                
                logger.info("Proceeding to retrieve licenses for the device from management server...");
                
                String licFiles = wsmServer.getDeviceLicense(wsmServer.getCurrentDeviceId());
                if (licFiles!=null) {
                    int stat = ((VPMConfigManager)propMgr.getConfigManager()).genLicensesFromString(licFiles);
                    licFiles = null;
                    // Any positive status counts as failure; zero or negative continues.
                    if (stat > 0) {
                        errorOpeningConfigFromServerMsg =
                            MessageFormat.format(openXMLFailedMsg, new Object[]{xmlFileNameLicenses});
                        openConfigSucceeded = false;
                        return;
                    }
                    logger.info("Licenses retrieved from management server successfully!");
                } else {
                    logger.info("No license found for device on the management server!!");
                    logger.info("Proceeding to load the default license...");
                    // With no license on the server, the model's default license is loaded. If
                    // system-parameters is missing, no license is loaded at all.
                    SystemParamsObj sysp = (SystemParamsObj)propMgr.getProp("system-parameters", "");
                    if(sysp != null){
                    	String forModel = sysp.getForModel();
                    	LicenseObj licObj = ((VPMLicenseManager)propMgr.getLicenseManager()).getDefaultLicenseByModel(forModel);
                    	Vector<LicenseObj> licObjs = new Vector<LicenseObj>();
                    	licObjs.add(licObj);
                    	((VPMLicenseManager)propMgr.getLicenseManager()).loadApplLicenses(licObjs);
                    }
                }
                
                logger.info("Proceeding to retrieve certificates for the device from management server...");
                
                String certFiles = wsmServer.getDeviceCerts(wsmServer.getCurrentDeviceId());
                if (certFiles!=null) {
                    int stat = ((VPMConfigManager)propMgr.getConfigManager()).genCertificatesFromString(certFiles);
                    certFiles = null;
                    if (stat > 0) {
                        errorOpeningConfigFromServerMsg =
                            MessageFormat.format(openXMLFailedMsg, new Object[]{xmlFileNameCertificate});
                        openConfigSucceeded = false;
                        return;
                    }
                    logger.info("Certificates retrieved from management server successfully!");
                } else {
                    logger.info("No certificates found for device on the management server!!"); 
                }
                // The value is cleared first so a previous device's VM host info does not carry
                // over. Only cloud models fetch a new one.
                propMgr.getConfigManager().setVmHostConfig(null);
                if (ConfigUtils.isCloudModel(propMgr)) {
                    String vmHostConfig = wsmServer.getVmHostInfo(wsmServer.getCurrentDeviceId());
                    propMgr.getConfigManager().setVmHostConfig(vmHostConfig);
                }
                // The app-control and WebSense updates can throw. Either one aborts the rest of
                // the open through the Throwable handler, which also skips the later updates and
                // the open-done event. The DLP and geo updates catch their own exceptions.
                updateAppControlSignatures(wsmServer.getCurrentDeviceId(), false);
                updateWebSenseSurfControlCategories(wsmServer.getCurrentDeviceId(), false);
                updateDLPSignatures(wsmServer.getCurrentDeviceId(), false);
                updateGeoCountryList(wsmServer.getCurrentDeviceId(), false);
                updateHTTPSExceptionList(wsmServer.getCurrentDeviceId(), false);

                notifyUIEvent(this, "firebox.open.done", null);
                openConfigSucceeded = true;
            } else {
                logger.info("Could not retrieve configuration and license from management server as wsmserver object is null ...");
                openConfigSucceeded = false;
            }
        } catch (Throwable e) {
            JOptionPane.showMessageDialog(this, e.getMessage(),
                    errorOpeningFileMsg,
                    JOptionPane.ERROR_MESSAGE);
            openConfigSucceeded = false;
            e.printStackTrace();
            return;
        } finally {
            // Runs on every exit, including the early returns: it always re-enables change events
            // and re-publishes the change state. Whenever openConfigSucceeded is still false, it
            // also shows the generic error dialog, even after another dialog has already been
            // shown.
            propMgr.setIgnoreConfigChangedEvent(false);
            propMgr.setConfigChanged(isConfigChanged(), true);
            if (!openConfigSucceeded) {
                UtilDialog.error(this, errorOpeningConfigFromServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }
        }
    }

    private void updateDLPSignatures(String serial, boolean forceUpdate)
    {
        if (propMgr.is114Mode() != null && propMgr.is114Mode())
        {
            String CSSVersion = wsmServer.getDLPContentControlList(serial, forceUpdate, true);
            // A missing server version is only logged, not returned. The comparison below still
            // runs, and anything it throws is caught and logged here.
            if (CSSVersion == null || CSSVersion.isEmpty())
                logger.error("Unable to get application control signature version from server.");

            String model = ((VPMConfigManager)propMgr.getConfigManager()).getConfigDB().getSystemParams().getForModel();
            DLPContentControlLists inst = DLPContentControlLists.getInstance();
            String localSigVersion = inst.getVersion(model);

            try
            {
                // Full content is fetched only when the server version is strictly newer; an equal
                // or older version keeps the local list.
                if (CatalogReader.compareVersion(CSSVersion, localSigVersion) > 0)
                {
                    String content = wsmServer.getDLPContentControlList(serial, forceUpdate);
                    if (content == null || content.isEmpty())
                        logger.error("Unable to get application control signature data from server.");
                    else
                        inst.loadCCLsFromContent(content, model);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }
    }

    private void updateAppControlSignatures(String serial, boolean forceUpdate) throws Exception
    {
        // is114Mode is a Boolean here; null is treated the same as false.
        if (propMgr.is114Mode() == null || ! propMgr.is114Mode())
            return;

        String model = ((VPMConfigManager)propMgr.getConfigManager()).getConfigDB().getSystemParams().getForModel();
        String fwVersion = ((ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG,"")).getForVersion();

        ApplicationControl inst = ApplicationControl.instance();
        // FireboxV models using engine TDTs update each signature set separately
        if (model.startsWith("FireboxV") && inst.usesEngineTdts(fwVersion))
            updateAppControlSignaturesFireboxV(serial);
        else
        {
            String CSSVersion = wsmServer.getAppControlSignatureData(serial, forceUpdate, true);
            if (CSSVersion == null || CSSVersion.isEmpty())
                logger.error("Unable to get application control signature version from server.");

            String localSigVersion = inst.getVersion(fwVersion, model);

            // compareVersion is not wrapped in a try here, so anything it throws propagates up to
            // openConfigFromServer.
            if (CatalogReader.compareVersion(CSSVersion, localSigVersion) > 0)
            {
                String content = wsmServer.getAppControlSignatureData(serial, forceUpdate);
                if (content == null || content.isEmpty())
                    logger.error("Unable to get application control signature data from server.");
                else
                    inst.loadAppsFromAppliance(content, fwVersion, model);
            }
        }
    }

    private void updateAppControlSignaturesFireboxV(String serial) throws Exception
    {
        String model = ((VPMConfigManager)propMgr.getConfigManager()).getConfigDB().getSystemParams().getForModel();
        String fwVersion = ((ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG,"")).getForVersion();
        ApplicationControl inst = ApplicationControl.instance();

        // ENTERPRISE is processed before COMPREHENSIVE. A missing version, an up-to-date set or
        // empty content skips only that set. The lowercased enum name selects the set on the
        // server.
        for (ApplicationControl.SignatureSetType sigType : new ApplicationControl.SignatureSetType[] {ApplicationControl.SignatureSetType.ENTERPRISE, ApplicationControl.SignatureSetType.COMPREHENSIVE})
        {
            String CSSVersion = wsmServer.getAppControlSignatureData(serial, false, sigType.toString().toLowerCase(), true);
            if (CSSVersion == null || CSSVersion.isEmpty())
            {
                logger.error("Unable to get application control signature version from server for FireboxV/" + sigType + ".");
                continue;
            }

            String localSigVersion = inst.getVersion(fwVersion, sigType);
            if (CatalogReader.compareVersion(CSSVersion, localSigVersion) <= 0)
                continue;

            String content = wsmServer.getAppControlSignatureData(serial, false, sigType.toString().toLowerCase(), false);
            if (content == null || content.isEmpty())
            {
                logger.error("Unable to get application control signature data from server for FireboxV/" + sigType + ".");
                continue;
            }

            inst.loadAppsFromAppliance(content, fwVersion, model);
        }
    }

    private void updateWebSenseSurfControlCategories(String serial, boolean forceUpdate) throws Exception
    {
        if (propMgr.is114Mode() == null || ! propMgr.is114Mode())
            return;
        
        WebSenseSurfControl inst = WebSenseSurfControl.instance();
        String currVersion = getWebSenseVersion(serial, forceUpdate);
        // A reference comparison is enough here: getWebSenseVersion returns the interned literal
        // "" on failure, and a non-empty version can never be that object.
        if (currVersion == "")
            return;

        String oldVersion = "";
        
        if (CatalogReader.compareVersion(currVersion, inst.getWebSenseVersion()) > 0)
        {
            String content = wsmServer.getWebSenseCategoriesData(serial, forceUpdate);
            if (content == null || content.isEmpty())
                logger.error("Unable to get websense categories data from server.");
            else
            {
                inst.loadWebSenseCatFromAppliance(content);
            }
        }
    }

    private void updateHTTPSExceptionList(String serial, boolean forceUpdate) throws Exception
    {
        if (propMgr.is114Mode() == null || ! propMgr.is114Mode())
            return;

        HTTPSExceptionList inst = HTTPSExceptionList.instance();
        String currVersion = getHTTPSExceptionListVersion(serial, forceUpdate);
        if (currVersion == "")
            return;

        if (CatalogReader.compareVersion(currVersion, inst.getVersion()) > 0)
        {
            String content = wsmServer.getHTTPSContentInspectionExceptionListData(serial, forceUpdate);
            if (content == null || content.isEmpty())
                logger.error("Unable to get HTTPS exception list data from server.");
            else
            {
                // Unlike the WebSense list, this list is given the server version together with
                // its content.
                inst.loadFromAppliance(currVersion, content);
            }
        }
    }

    private void updateGeoCountryList(String serial, boolean forceUpdate)
    {
        if (propMgr.is114Mode() == null || ! propMgr.is114Mode())
            return;

        String currVersion = wsmServer.getGeoCountryList(serial, forceUpdate, true);
        if (currVersion == null || currVersion.isEmpty())
            logger.error("Unable to get geolocation country list version from server.");

        GEOBlockingControl inst = GEOBlockingControl.getInstance();
        String oldVersion = inst.getVersion();

        try
        {
            if (CatalogReader.compareVersion(currVersion, oldVersion) > 0)
            {
                String content = wsmServer.getGeoCountryList(serial, forceUpdate);
                if (content == null || content.isEmpty())
                    logger.error("Unable to get geolocation country list from server.");
                else
                    inst.loadFromContentGen(content);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private String getWebSenseVersion(String serial, boolean forceUpdate)
    {
        // Returns "" after logging the server's last error when the version is null or empty.
        String version = wsmServer.getWebSenseCategoriesData(serial, forceUpdate, true);
        
        if (version == null || version.isEmpty()) {
            logger.error(wsmServer.getLastError());
            return "";
        }
        return version;
    }

    private String getHTTPSExceptionListVersion(String serial, boolean forceUpdate)
    {
        String version = wsmServer.getHTTPSContentInspectionExceptionListData(serial, forceUpdate, true);

        if (version == null || version.isEmpty()) {
            logger.error(wsmServer.getLastError());
            return "";
        }
        return version;
    }

    
    /**
     * Returns "" after logging the server's last error when the version is null or empty.
     */
    private String getDlpVersion(String serial, boolean forceUpdate) {
        String version = wsmServer.getDLPContentControlList(serial, forceUpdate, true);
        
        if (version == null || version.isEmpty()) {
            logger.error(wsmServer.getLastError());
            return "";
        }
        return version;
    }

    
    /**
     * Returns "" after logging the server's last error when the version is null or empty.
     */
    private String getGeoVersion(String serial, boolean forceUpdate) {
        String version = wsmServer.getGeoCountryList(serial, forceUpdate, true);
        
        if (version == null || version.isEmpty()) {
            logger.error(wsmServer.getLastError());
            return "";
        }
        return version;
    }

    
    public void openFile() {
        String currentFile = null;
        JFileChooser jfc = null;

        // Nothing happens when masterPerm is 0.
        if (0 != masterPerm) {
            if (this.isConfigChanged()) {
                int response = saveCurrentFile();
                // A save response of 1 or -1 aborts the open; any other value continues.
                if (1 == response || -1 == response) {
                    return;
                }
            }

            // Falls back from the last opened file to the save path. Exceptions are ignored, so a
            // failure leaves the chooser at its default location.
            try {
            	currentFile = VpmProperties.getInstance().getLastFile();
            } catch (Exception ex) {}
            if (null == currentFile) {
            	try {
            		currentFile = VpmProperties.getInstance().getSaveConfigPath();
            	} catch (Exception ex) {}
            }
            // An empty path is treated like a missing one.
            if (null == currentFile || 0 == currentFile.length()) {
                jfc = FileChooserFactory.instance();
            } else {
                jfc = FileChooserFactory.instance(currentFile);
            }
                        
            jfc.setFileFilter(new XmlFileFilter());
            
            int returnVal = jfc.showDialog(this, openBtnText);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File selectedFile = jfc.getSelectedFile();
                
                if (!selectedFile.exists()) {
                    Object[] args = new Object[] {
                        selectedFile.getAbsolutePath()
                    };
                    
                    UtilDialog.error(this, MessageFormat.format(doesNotExistMsg, args), PROMPT_DIALOG_TITLE);
                    return;
                }
                
                try {
                    // Files that look binary are opened only if the user answers with option 1.
                    if (CommonUtils.maybeBinaryFile(selectedFile)) {
                        Object[] args = new Object[] { selectedFile };
                        
                        int option = UtilDialog.confirm_yes_no(
                                                this, 
                                                MessageFormat.format(binaryFileMsg, args), 
                                                PROMPT_DIALOG_TITLE);
                           
                        if (1 != option) {
                            return;
                        }
                    } 
                        
                    dialogFileOpenProgress(selectedFile.getAbsolutePath());
                    
                    if (!isTemplateMode()) {
                        handleBridgeMode(); 
                    }
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage(),
                                            PROMPT_DIALOG_TITLE,
                                            JOptionPane.OK_OPTION);
                    // Resets the cursor to cursorDefault after a failed open.
                    this.setCursor(cursorDefault);
                }
            }
        }
    }

    public void openAppliance() {
        bUpgrade = false;
        boolean configuredFireware = propMgr.isDvcpManagedDevice();
        
        // Allowed when modifyAllowed is set, or when masterPerm is exactly 1 and the device is
        // DVCP-managed.
        if(modifyAllowed || 
                (1==(masterPerm)&& configuredFireware)){
        // Unsaved changes are offered for saving first; a response of 1 or -1 cancels.
        if (this.isConfigChanged()) {
            int response = saveCurrentFile();
            if (1 == response || -1 == response) {
                return;
            }
        }

        checkIfDvcpManagedDevice(null, null, null, null, isFrameConstructed, true);
       }
    }

    
    public void saveFile() {
        if (0 != masterPerm) {
            saveFile(propMgr, this);
        }
    }

    /**
     * Saves the config without the flag set in saveFile(propMgr, parent, false).
     * @param propMgr PropertyManager object containing configuration data
     * @param parent component the dialogs are shown over
     */
    public static void saveFile(VPMPropertyManager propMgr, Component parent) {
        // Delegates to the three-argument overload with the flag false.
        saveFile(propMgr, parent, false);
    }

    /**
     * Validates the config against the given value and, if valid, saves it to a file.
     **/
    public void saveRapidDeployFile(String httpsLoggingPass) {
        // The initial 1 is always overwritten; a status of 0 means validation passed.
        int status = 1;
        String model = ((SystemParamsObj)propMgr.getProp("system-parameters","")).getForModel();
        status = validateForSaveConfigToAppliance(this, propMgr, httpsLoggingPass, model, false);
        if(status == 0){
                // The version-dependent properties apply only to this save and are reset right
                // afterwards. An exception from saveFile skips the reset.
                propMgr.setVersionDependentProps(httpsLoggingPass);
                saveFile(propMgr, this, false);
                propMgr.setVersionDependentProps("reset_all_dependent_props");
        }
        else{
                logger.error("validateForSaveConfigToAppliance() failed, saving config aborted");
        }
    }

	    
	/**
	 * Saves the configuration as XML. With dontPrompt it writes straight to the save-config
	 * directory under the suggested name. Otherwise the user picks a file in a chooser.
	 */
	public static void saveFile(VPMPropertyManager propMgr, java.awt.Component window, boolean dontPrompt) {
		JFileChooser chooser = null;
		File directory = null;
		File file = null;
		boolean saved = false;
		boolean deviceAlreadyInList = false;
		
        String xmlFile = propMgr.getConfigName();

        if ( xmlFile == null )
        	xmlFile = "";

        if ( xmlFile.equals( "" ) || xmlFile.equals( "untitled.xml" ) ) {
            xmlFile = "untitled.xml";  
            deviceAlreadyInList = true;
        }
        
        xmlFile = null;     
        try {
        	xmlFile = VpmProperties.getInstance().getSaveConfigPath();
        } catch (Throwable e) {
        	// no save path available; continue without one
        }
        String saveFile = ConfigUtils.suggestFileName(propMgr);
        // The config name becomes the save directory plus the suggested file name, so later saves
        // use that same name.
        if(!(xmlFile+saveFile).equals(propMgr.getConfigManager().getConfigName())) 
        propMgr.getConfigManager().setConfigName(xmlFile+saveFile);
        String fullFilePath = xmlFile + saveFile;
        if(dontPrompt)
		{
			if (dontPrompt) {
				directory = new File( xmlFile );
				if (!directory.exists()) {
					// Creates any missing parent directories so that writing the file does not
					// fail on a new directory.
					directory.mkdirs();
				}
			}
			file = new File(fullFilePath);
			// An existing read-only file only produces an error dialog. It is never written.
			if (file.exists() && !file.canWrite()) {
				UtilDialog.error(window, MessageFormat.format(isReadOnlyMsg, new Object[] {fullFilePath}), PROMPT_DIALOG_TITLE);
			} else {
				dialogFileSaveProgress(propMgr, window, fullFilePath);
			}
		}
		else
		{

			if ( !dontPrompt && xmlFile != null ) {
				chooser = com.oblato.vpm.ui.util.FileChooserFactory.instance( xmlFile );
			} else {
				chooser = com.oblato.vpm.ui.util.FileChooserFactory.instance();
			}

			chooser.setFileFilter(new XmlFileFilter());
			chooser.setSelectedFile(new File(saveFile));

			if (chooser.showDialog(window, saveBtnText) == JFileChooser.APPROVE_OPTION) {
				File ioFile = chooser.getSelectedFile();
				String fileName = ioFile.getAbsolutePath();

				// The .xml suffix goes on both the full path and the bare name, so the name that
				// is validated matches the file that is written.
				if (!fileName.endsWith(".xml")) { fileName = fileName+".xml";}
				String localName=ioFile.getName();
				if(!localName.endsWith(".xml")){localName = localName+".xml";}
				// A null result means the name is acceptable. Anything else is the message to
				// show.
				String invalid = ConfigUtils.validateFileName(localName);
				if (invalid != null) {
					UtilDialog.error(window, invalid, PROMPT_DIALOG_TITLE);
					saved = false;
				} else {


					//Get the file from the chooser
					file = new File( fileName );
					if (file.exists() && !file.canWrite()) {
						UtilDialog.error(window, MessageFormat.format(isReadOnlyMsg, new Object[] {fileName}), PROMPT_DIALOG_TITLE);
					} else {
						if (file.exists()) {
							// A result other than 0 means the user declined to replace the file,
							// so nothing is written.
							if (UtilDialog.confirm_yes_no(window, MessageFormat.format(alreadyExistsMsg, new Object[] {fileName}), PROMPT_DIALOG_TITLE) != 0) {
								return;             // File exists and doesn't want to replace it
							}
							
						} 
						// The backup goes into the same directory as the chosen file and is
						// written before the main save.
						if(backupFile)
						{
							createBackupFile(propMgr,window,ioFile);
							
						}
						 dialogFileSaveProgress(propMgr, window, fileName);
						

					}
				}

			}
		}


	}

	/**
	 * Writes the current configuration to a timestamped copy, named as
	 * prefix_yyyy-MM-dd_HH-mm-ss.xml. For example, "branch.xml" becomes "branch_" plus the current
	 * stamp plus ".xml".
	 */
	private static void createBackupFile(VPMPropertyManager propMgr,
			Component window, File ioFile) {
		
		 		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");
				String strCurrentBackDateTime = LocalDateTime.now().format(format);
				// Matches one or more stamps in a row, each followed by optional dashes,
				// underscores or whitespace. This lets earlier backup stamps be stripped instead
				// of piling up.
				String patternString = "(\\d{2,4}-\\d{1,2}-\\d{1,2}_\\d{1,2}-\\d{1,2}-\\d{1,2}(-|_)*\\s*)+";
				Pattern pattern = Pattern.compile(patternString);
				String triimFileName=ioFile.getName().trim();
				int extIndex = triimFileName.lastIndexOf(".");
				String triimFilenameWithOutExt = extIndex >= 0 ? triimFileName.substring(0, extIndex) : triimFileName;
				// If the name consists only of stamps, the prefix is dropped and the backup name
				// is just the new stamp.
				if(!Pattern.matches(patternString,triimFilenameWithOutExt))
				{
					// Splitting on stamp runs and joining the pieces removes old stamps. For
					// example, "branch_<stamp>_" leaves "branch_", which already ends in "_", so
					// no separator is added.
					String[] already_backup = pattern.split(triimFilenameWithOutExt);
					if(already_backup.length != 0){
						StringBuffer sb = new StringBuffer();
						for (int index = 0; index<already_backup.length;index++){
							sb.append(already_backup[index]);
						}
						triimFilenameWithOutExt = sb.toString();
					}
					if(!triimFilenameWithOutExt.endsWith("_"))
			        	triimFilenameWithOutExt = triimFilenameWithOutExt+"_";
				
				}
				else
				{
					triimFilenameWithOutExt = "";
				}
		        dialogFileSaveProgress(propMgr, window, ioFile.getParent()+File.separator+triimFilenameWithOutExt+strCurrentBackDateTime+".xml");
				
			}

	
	
	/**
	 * Save the current template to the management server.
	 */
	public void saveTemplateToServer() {
		// Stays false on every early return. The finally block then shows the failure dialog.
		boolean success = false;
		
		try {
			
			if (modifyAllowed == false) {
				return;
			}
			
			if (validateForSaveTemplateToServer(this, propMgr) != 0) {
				return;
			}
			
			if (isTemplateMode() && wsmServer != null) {
				// When nothing has changed, the template is saved only if the user confirms with
				// answer 0.
				if (isConfigChanged() == false) {
					if (UtilDialog.confirm_yes_no(this,msgTemplateNotChanged, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
						return;
					}
				}
				
				setCursor (cursorWait);
				
				wsmServer.connect();

				String strTemplateId = wsmServer.getCurrentTemplateID();
				String productVersion = ((ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "")).getForVersion();

				// websense category data updating.
				WebSenseSurfControl webSenseConfig = WebSenseSurfControl.instance();
				
				String strWebsenseMetaData;
				// Websense, DLP and HTTPS exception metadata are each pushed only when the
				// server's version compares older than the local one. Upload failures are only
				// logged and do not stop the template save.
				String strVersionFromServer = getWebSenseVersion( wsmServer.getCurrentTemplateID(), true);		// get metadata version from server.
				String strLatestVersion = webSenseConfig.getWebSenseVersion();

				strWebsenseMetaData = webSenseConfig.getMetaDataStringFormat();

				if (strVersionFromServer == "" || CatalogReader.compareVersion(strVersionFromServer, strLatestVersion) < 0) {
					logger.info("Saving the websense metadata to the management server...");

					strWebsenseMetaData = webSenseConfig.getMetaDataStringFormat();

					if (wsmServer.setWebSenseCategoriesData( wsmServer.getCurrentTemplateID(),strWebsenseMetaData, true) == null) {
						logger.error( wsmServer.getLastError());
					}
				}
								
				String dlpVersionFromServer = getDlpVersion( wsmServer.getCurrentTemplateID(), true);  // get dlp signature version from server.					
				
				// A missing DLP version is only logged. The comparison below still runs.
				if (dlpVersionFromServer == null || dlpVersionFromServer.isEmpty()) {
					logger.error("Unable to get dlp signature version from server.");
				}

				String dlpContentFile = "";
				DLPContentControlLists dlpCCLs = DLPContentControlLists.getInstance();
				String versionFromLocalFile = dlpCCLs.getVersion( dlpContentFile);   // get dlp signature version local file.
				String strDLPMetaData = "";

				if (versionFromLocalFile == "" || CatalogReader.compareVersion(dlpVersionFromServer, versionFromLocalFile) < 0) {
					logger.info("Save the dlp metadata to the management server...");

					String dlpContent = dlpCCLs.getCclsFromTemplate( dlpContentFile);

					if (wsmServer.setDLPContentControlList( wsmServer.getCurrentTemplateID(), dlpContent, true) == null) {
						logger.error( wsmServer.getLastError());
					}
				}

                //send https exception list to manager server. 
                HTTPSExceptionList exceptionInfoList = HTTPSExceptionList.instance(); 
                String exceptionListVerionFromMgrSvr = getHTTPSExceptionListVersion( wsmServer.getCurrentTemplateID(), true); 
                String exceptionListVersionFromLocalFile = exceptionInfoList.getVersion(); 
                
                if ( exceptionListVerionFromMgrSvr.equals("") || CatalogReader.compareVersion(exceptionListVerionFromMgrSvr, exceptionListVersionFromLocalFile) < 0 ) { 
                	logger.info("Saving the HTTPS exception list metadata to the management server..."); 
                	String httpsExceptionContent = exceptionInfoList.getContentFromDisk(); //retrieve exception list content; 
                    if (wsmServer.setHTTPSContentInspectionExceptionListData( wsmServer.getCurrentTemplateID(), httpsExceptionContent, true) == null) {  
                    	logger.error( wsmServer.getLastError()); 
                    }
                }                

				// The metadata uploads above have already happened, so they stay on the server
				// even if the audit comment is cancelled here.
				if (doAuditCommentDlg() == false) {
					wsmServer.close();
				    return;
				
				}
				
				if (doSendAuditComment(WSMServer.OBJECT_TYPE_TEMPLATE, strTemplateId, 35,  new Long(propMgr.getScheduleDate()))) {
					logger.info("Saving the template to the management server...");

					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					String whole = propMgr.saveTemplateToBuffer(true);

					boolean objectFileSaved = wsmServer.setObjectFile(WSMServer.OBJECT_TYPE_TEMPLATE, strTemplateId, whole, new Long(propMgr.getScheduleDate()), auditComment);
					// The schedule date is in epoch milliseconds, as its use with java.util.Date
					// shows.
					logger.info("schedule time = " + propMgr.getScheduleDate() + ", Date = " + new Date(propMgr.getScheduleDate()));

					logger.info("Saving the template scheduled task to the management server...");
					boolean scheduleSaved = wsmServer.setSchedule(WSMServer.OBJECT_TYPE_TEMPLATE, strTemplateId, new Long(propMgr.getScheduleDate()));

					// The template record is downloaded again after the object file and schedule
					// are saved, so that the properties below are written onto its current
					// contents.
					WgCfg cfg = wsmServer.downloadTemplateRecord(strTemplateId);        // get all current info
					if (cfg == null) {
						logger.error("Error getting template config from dvcp.cfg: " + wsmServer.getLastError());
						throw new RuntimeException(errorSavingNewTemplateMsg);
					} else {

						String myModelRestriction = null;
						InheritanceSettingsObj inheritanceSetting = (InheritanceSettingsObj)propMgr.getProp("inheritance-settings", "");
						
						if (null == inheritanceSetting) {
							logger.error("InheritanceSettingsObj is null for template - model restriction will not be set");
						} else {
							myModelRestriction = inheritanceSetting.getModelRestriction();
						}
						
						// model_restriction is always written. An empty string replaces any
						// earlier value when none is set.
						if (myModelRestriction == null) {
							cfg.put("dvcp.props." + strTemplateId + ".model_restriction", "");
						} else {
							cfg.put("dvcp.props." + strTemplateId + ".model_restriction", myModelRestriction);
						}

						// The type property is skipped for v11_0 templates.
						if (propMgr.getTemplateMode() != Version.TemplateMode.v11_0) {
							cfg.put( "dvcp.props." + strTemplateId + ".type", productVersion);
						}

						if (!wsmServer.saveRecord(WSMServer.OBJECT_TYPE_TEMPLATE, strTemplateId, cfg)) {
							logger.error("saveRecord() failed for template: " + wsmServer.getLastError());
							throw new RuntimeException(errorSavingNewTemplateMsg);
						}
					}
					
					// A successful saveRecord is not enough. Both the object file and the schedule
					// must also have been saved.
					if (objectFileSaved && scheduleSaved) {
						logger.info("Template saved on the management server successfully!");
						success = true;
					}
				} else {
				    wsmServer.close();
				}
			}
						
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			UtilDialog.error(this, templateSaveFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			success = false;
		} finally {
			setCursor(cursorDefault);
			
			if (success == true) {
				eventTemplateSaveDone(null);
				UtilDialog.info(this, templateSaveSuccessfulMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				// Marking the config unchanged makes the next save of an unedited template ask for
				// confirmation.
				propMgr.getConfigManager().setIgnoreConfigChangedEvent(false);
				propMgr.getConfigManager().setConfigChanged(false, true);
			} else {
				UtilDialog.error(this, templateSaveFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
		}
	}

    
    /**
     * saveConfigToServer - Take the current configuration and save it to the
     * management server, so that the device can later retrieve it through
     * polling.
     */
    public void saveConfigToServer() {
        // The finally block picks the closing dialog from these four flags, so every branch that
        // stops the save must set them before it falls through or returns.
        boolean messageSucc = true; // error(false) or success message(true)
        boolean displayMessage = true; // false to leave without any result message
        // Branches that have already shown configSaveAbortedMsg clear this, so the user does not
        // also get the generic failure dialog.
        boolean abortDialog = true; // false to suppress the error message
        boolean daasRegistered = false; // true if the device was registered at the daas service

        try {

            if (!modifyAllowed) {
                messageSucc = false;
                return;
            }

            // validate the configuration before saving it
            if (validateForSaveConfigToAppliance(this, propMgr) != 0) {
                messageSucc = false;
                return;
            }

            if (!isManagedDevice() || wsmServer == null) {
                messageSucc = false;
                return;
            }

            // put up the hourglass
            setCursor(cursorWait);

            String fileName;

            // Connect up to the server
            wsmServer.connect();

            //////////////////////////////
            // SAVE WEBSENSE WHITE LIST //
            //////////////////////////////
            WebSenseSurfControl webSenseCtrl = WebSenseSurfControl.instance();
            // Get the stored version from the management server
            String currentVersion = getWebSenseVersion(wsmServer.getCurrentDeviceId(), false);
            String appsignVersion = webSenseCtrl.getWebSenseVersion();
            String oldData = "";
            // Each metadata set is uploaded only when the server's stored version sorts below the
            // bundled one. Upload failures are only logged and never stop the configuration save.
            if(currentVersion == "" ||
                CatalogReader.compareVersion(currentVersion, appsignVersion) < 0) {
                logger.info("Saving the websense metadata to the management server...");
                String newData = webSenseCtrl.getMetaDataStringFormat();

                oldData = "";
                if(wsmServer.setWebSenseCategoriesData
                   (wsmServer.getCurrentDeviceId(), newData, false) == null)
                    logger.error(wsmServer.getLastError());
            }
            
            ////////////////////////////////////
            // SAVE DLP CONTENT CONTROL LISTS //
            ////////////////////////////////////
            // Get the stored version from the management server
            currentVersion = getDlpVersion(wsmServer.getCurrentDeviceId(), false);
            if(currentVersion ==null || currentVersion.isEmpty())
                logger.error("Unable to get dlp signature version from server.");
            
            // DLP lists are chosen by the model the configuration targets, not by the connected
            // device.
            String model = ((VPMConfigManager) 
                    propMgr.getConfigManager()).getConfigDB().getSystemParams().getForModel();
            DLPContentControlLists dlpCcl = DLPContentControlLists.getInstance();
            appsignVersion = dlpCcl.getVersion(model);            
            if(appsignVersion == "" ||
                CatalogReader.compareVersion(currentVersion, appsignVersion) < 0) { 
                logger.info("Save the dlp metadata to the management server...");
                String newData = dlpCcl.getCclsFromTemplate(model);
                oldData = "";
                if(wsmServer.setDLPContentControlList
                   (wsmServer.getCurrentDeviceId(), newData, false) == null)
                    logger.error(wsmServer.getLastError());
            }
            
            /////////////////////////////////////////
            // SAVE HTTPS EXCEPTION LIST TEMPLATES //
            /////////////////////////////////////////
            HTTPSExceptionList exceptionList = HTTPSExceptionList.instance();
            // Get the stored version from the management server
            currentVersion = getHTTPSExceptionListVersion
                (wsmServer.getCurrentDeviceId(), false);
            appsignVersion = exceptionList.getVersion();
            // This uses the same version rule as above. The exception list content is read from
            // disk each time it is uploaded.
            if (currentVersion.equals("") ||
                 CatalogReader.compareVersion(currentVersion, appsignVersion) < 0) {
                logger.info("Saving the HTTPS exception list metadata to the management server...");
                String newData = exceptionList.getContentFromDisk();

                if(wsmServer.setHTTPSContentInspectionExceptionListData
                   (wsmServer.getCurrentDeviceId(), newData, false) == null)
                    logger.error(wsmServer.getLastError());
            }
            
            // Once this is false, every later stage is skipped and nothing more is written to the
            // server.
            boolean isSchedulePromptResults = true;
            // If the config was changed, check the cluster against the original
            // cluster from the server and warn the user; otherwise ask whether to
            // save the unchanged config.
            if (!isConfigChanged()) {
                if(UtilDialog.confirm_yes_no(this, 
                          msgConfigNotChanged, ConfigConst.GENERIC_DIALOG_TITLE)!= JOptionPane.YES_OPTION ) {
                    isSchedulePromptResults = false;
                    // Declining is not a failure, so the save ends with no closing dialog.
                    displayMessage = false;
                }
            }
            else {
                // A null result means the cluster check found nothing to warn about, and the
                // scheduling wizard opens directly.
                String warningClusterMsg = checkClusterForFullMgmt(
                                                        propMgr, 
                                                        originalFireClusterObj, 
                                                        wsmServer.getCurrentDeviceSN());
                if(null!= warningClusterMsg && UtilDialog.confirm_yes_no(this, 
                          warningClusterMsg, ConfigConst.GENERIC_DIALOG_TITLE)!= JOptionPane.YES_OPTION ) {
                    UtilDialog.warn(this, configSaveAbortedMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                    isSchedulePromptResults = false;
                    messageSucc = false;
                    displayMessage = false;
                    abortDialog = false;
                }
                else {
                    ScheduleWizard scheduleWizard = new ScheduleWizard(this, propMgr);
                    scheduleWizard.setLocationRelativeTo(this);
                    scheduleWizard.setVisible(true);
                    int status = scheduleWizard.getReturnCode();
                    if (status == -1) { // user cancelled
                        UtilDialog.warn(this, configSaveAbortedMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                        isSchedulePromptResults = false;
                        messageSucc = false;
                        displayMessage = false;
                        abortDialog = false;
                    }
                }
            }

            // Read the number of physical interfaces the device record holds;
            // a virtual device without any interface prevents saving the config.
            int numInterfaces = 0;
            // The record keys are built from the device id. For example, id 7 reads
            // "dvcp.devices.7.num_interfaces" and "dvcp.devices.7.serialno". If an earlier stage
            // stopped the save, numInterfaces stays 0.
            if (isSchedulePromptResults) {
                String deviceIdToUse = wsmServer.getCurrentDeviceId();
                WgCfg dvcp_cfg = wsmServer.downloadDeviceRecord(deviceIdToUse);
                numInterfaces = dvcp_cfg.getInt(
                		"dvcp.devices." + deviceIdToUse + ".num_interfaces");
                String deviceSerialNo = dvcp_cfg.get(
                		"dvcp.devices." + deviceIdToUse + ".serialno");
				logger.debug("Device " + deviceIdToUse + " (sn: " + deviceSerialNo
						+ ") has " + numInterfaces + " interfaces from dvcp.cfg");
				// Only virtual models, recognised by serial number, are blocked here when the
				// count is zero. Hardware models go on to the enabled-interface check below.
				if ((ModelInfo.isXtmV(deviceSerialNo) || ModelInfo.isFireboxV(deviceSerialNo))
						&& numInterfaces == 0) {
					logger.error("Invalid number of physical interfaces for device "
							+ deviceIdToUse + " (" + deviceSerialNo + ")");
					UtilDialog.error(this, msgIntfCountRequired,
							ConfigConst.GENERIC_DIALOG_TITLE);
					isSchedulePromptResults = false;
					messageSucc = false;
					displayMessage = false;
				}
            }
            
            // make sure that the interfaces shown in the GUI match those of the
            // device or the management server.
            if (isSchedulePromptResults) {
        	    String err = ConfigValidationUtils.syncIntfsWithDeviceOrMgmtServer(this.propMgr);
        	    if (err != null) {
        	    	UtilDialog.error(this, err, ConfigConst.GENERIC_DIALOG_TITLE);
        	    	isSchedulePromptResults = false;
                    messageSucc = false;
                    displayMessage = false;
                    // force the user switch to Network Tab
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                        	dialogNetConfig();
                        }
                    });
        	    } else {
        	    	// interfaces synced successfully, do other validation, then save 
        	        err = ConfigUtils.checkEnabledIntfCount(this.propMgr,numInterfaces);
        	        if (err != null) {
        		        // show the message
        		        UtilDialog.error(this, err, ConfigConst.GENERIC_DIALOG_TITLE);
        		        isSchedulePromptResults = false;
                        messageSucc = false;
                        displayMessage = false;
                        // force the user switch to Network Tab
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                            	dialogNetConfig();
                            }
                        });
        	        }
        	    }
            }
            
            if (isSchedulePromptResults) {
                // If the user cancels the audit comment, the connection is closed. displayMessage
                // stays true, so the finally block shows the failure dialog.
                if (!doAuditCommentDlg()) {
                    wsmServer.close();
                    isSchedulePromptResults = false;
                    messageSucc = false;
                }
            }

            if (isSchedulePromptResults) {
                // The audit comment and schedule date must be accepted before anything is
                // uploaded. If they are rejected, neither the licenses nor the configuration are
                // saved.
                if (doSendAuditComment(WSMServer.OBJECT_TYPE_CONFIG,
                        wsmServer.getCurrentDeviceId(), 34,
                        new Long(propMgr.getScheduleDate()))) {

                    ///////////////////
                    // Save Licenses //
                    ///////////////////
                    logger.info("Saving the licenses to the management server...");
                    String licenseForDevice = ((VPMConfigManager) 
                            propMgr.getConfigManager()).getLicenseOutputString();
                    
                    // Save licenses
                    boolean setStatus = wsmServer.setDeviceLicense(
                            wsmServer.getCurrentDeviceId(), licenseForDevice);

                    if (setStatus)
                        logger.info("Licenses saved on the management server successfully!");
                    else
                        logger.info("Failed to save licenses on the management server!");

                    // Get the config file generated with purpose 2 from propMgr
                    logger.info("Saving the configuration to the management server...");

                    setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    logger.info("schedule time = " + propMgr.getScheduleDate());

                    // set dependent properties on firmware version for saving
                    // config 'for this device',
                    // required since the device model/sn is set just before
                    // saving config.
                    String firmwareVersion = wsmServer.getCurrentDeviceFirmware();
                    propMgr.setVersionDependentProps(firmwareVersion);

                    fileName = propMgr
                            .saveConfigToBufferWithXmlPurpose(true, 2);
                    boolean setObjectStatus = wsmServer.setObjectFile(
                            WSMServer.OBJECT_TYPE_CONFIG, wsmServer
                                    .getCurrentDeviceId(), fileName, new Long(propMgr
                                    .getScheduleDate()), auditComment);

                    // need to cancel any scheduled downloads.
                    setStatus = wsmServer
                            .setSchedule(WSMServer.OBJECT_TYPE_CONFIG,
                                    wsmServer.getCurrentDeviceId(), 0L);

                    // The save counts as successful only if both the object upload and the
                    // schedule reset succeed. A failed license upload above is only logged and
                    // does not fail the save.
                    if (setObjectStatus && setStatus) {
                        logger.info("Configuration saved on the management server successfully!");
                        // Register the device at the daas service
                        daasRegistered = registerDaasToServer();
                    } else {
                        messageSucc = false;
                        logger.info("Failed to save configuration on the management server!");
                    }
                } else {// setAuditMessage failed
                    wsmServer.close();
                    messageSucc = false;
                }
            } // schedule prompt was OK
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            UtilDialog.error(this, configSaveFailedMsg,ConfigConst.GENERIC_DIALOG_TITLE);
            messageSucc = false;
        } finally {
            // reset the cursor
            setCursor(cursorDefault);

            if (displayMessage) {
                if (messageSucc) {
                    eventFileSaveDone(null);

                    UtilDialog
                            .info(
                                    this,
                                    (daasRegistered ? configSaveSuccessfulMsg
                                            : configSaveSuccessfulRegisterDaasFailedMsg),ConfigConst.GENERIC_DIALOG_TITLE);
                    
                    // The changed flag is cleared only after a fully successful save, so
                    // isConfigChanged() reports unchanged until the next edit. Event tracking is
                    // switched back on first, so that edit is noticed.
                    propMgr.getConfigManager().setIgnoreConfigChangedEvent(false);
                    propMgr.getConfigManager().setConfigChanged(false, true);
                } else if(abortDialog) {
                    UtilDialog.error(this, configSaveFailedMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }
            
            // This runs on every exit, including the early returns and failures before the
            // version-dependent properties were set, so properties chosen for this device's
            // firmware never carry over into later edits or saves.
            propMgr.setVersionDependentProps("reset_all_dependent_props");
        }
    }

   
    /**
     * Register OblaTo Cloud
     * If nothing is returned, then schedule to register WGCloud.(Will pass in API token if needed) Once scheduled,
     * return immediately.(Ignoring the response from the server) Otherwise, get the set of ActivationServers with
     * getDaasInfo( ) Next, parse for 'common.registration_status' If that's set to '1' or '2', it is registered, then
     * return immediately Otherwise, schedule to register WGCloud.(Will pass in API token if needed)
     * 
     * @return true/false to indicate whether it is registered or not.
     */
    private boolean registerDaasToServer() {

        // Stays false when the status cannot be parsed or an exception is caught. It is true when
        // the feature is off or the device is registered.
        boolean result = false;

        try {

            // if the feature is not enabled in policy mgr then simply return true
            IPropertyManager pmgr = getPropertyManager();
            if (!ConfigUtils.hasDAASclient(pmgr)) {
                return true;
            }
            
            String deviceId = wsmServer.getCurrentDeviceId();
            String daasInfo = wsmServer.getDaasInfo(deviceId);

            // With no info from the server, the user is always asked for a token before
            // scheduling.
            if (daasInfo == null || daasInfo.equals("")) {
                result = registerDaas(true);
            } else {
                String regStatus = wsmServer.getDaasRegistrationStatus(daasInfo);
                boolean tokenRequired = wsmServer.getDaasTokenRequired(daasInfo);
    
                // When a status is present but is not "1" or "2", a token is asked for only if the
                // server says one is needed. A missing status returns false without scheduling.
                if (regStatus != null && !regStatus.isEmpty()) {
                    if (regStatus.equals("1")
                            || regStatus.equals("2")) {
    
                        // if status is either 1 or 2, return true.
                        result = true;
                    } else {
                        result = registerDaas(tokenRequired);
                    }
                } else {
                    logger.error("Failed to parse registration status element in dimension_info metadata.");
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return result;
    }

    
    /**
     * Returns the result of scheduling. Without a prompt, a null token is passed.
     */
    private boolean registerDaas(boolean promptToken){

        String token = null;

        if (promptToken) {
            // prompt a dialog to get token
            WGCloudRegDialog dlg = new WGCloudRegDialog(this, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
            token = dlg.getApiToken();
        }

        // schedule to register WGCloud
        String deviceId = wsmServer.getCurrentDeviceId();
        boolean result = wsmServer.setDaasSchedule(WSMServer.OBJECT_TYPE_CONFIG, deviceId, token);
        if (result) {
            logger.info("Schduled to register Oblato cloud successfully.");
        } else {
            logger.info("Failed to schdule to register Oblato cloud.");
        }

        return result;
    }

    
	/**
	 * Returns the confirmation text for the first change that needs a reboot, or null when none is
	 * needed. mgtIp is only tested for null.
	 */
	public String checkClusterForFullMgmt(IPropertyManager pmgr, FireClusterObj fireCluster, String mgtIp) {
		
		pmgr.getApplianceManager();
		if (mgtIp == null) {
			return null;
		}
		SystemParamsObj systemParams = (SystemParamsObj)pmgr.getProp("system-parameters", "");
		if (systemParams == null) {
			return null;
		}
		FireClusterObj curCluster = systemParams.getFireClusterObj();

		boolean curClusterEnabled = false;
		if (curCluster != null) {
			curClusterEnabled = curCluster.getEnabled();
		}
		boolean requestedClusterEnabled = false;
		if (fireCluster != null) {
			requestedClusterEnabled = fireCluster.getEnabled();
		}

		// Only a switch from disabled to enabled asks for a device reboot. Disabling a running
		// cluster does not return this message.
		if (curClusterEnabled != requestedClusterEnabled && curClusterEnabled == false) {
			// device will be rebooting and spew license errors on its own.
			return confirmRebootDeviceMsg;
		}

		if (curClusterEnabled == true && fireCluster != null) {

			// The checks run in this order: mode, HA interfaces, cluster ID, member IPs. The first
			// difference found decides the message, so a mode change hides any interface change.
			if(curCluster.getMode() != fireCluster.getMode()){
				return confirmRebootHaChangeMsg;
			}
			
			if( fireCluster.getHA1() != curCluster.getHA1() ||
				fireCluster.getHA2() != curCluster.getHA2() ||
				fireCluster.getHA2Enabled() != curCluster.getHA2Enabled()){
  					  return confirmRebootHaInfChangeMsg;
			}

			if( fireCluster.getClusterID() != curCluster.getClusterID()){
				return confirmRebootHaIdChangeMsg;
			}

			// Holds the requested members keyed by member ID; with duplicate IDs, the last one
			// wins. A member present in only one of the two clusters is not compared.
			HashMap curMembers = new HashMap();
			
			for (Iterator i = Arrays.asList(fireCluster.getMembers()).iterator(); i.hasNext();){
				FireClusterObj.Member m = (FireClusterObj.Member) i.next();
				curMembers.put(m.getMemberID(), m);
			}
			
			for (Iterator i = Arrays.asList(curCluster.getMembers()).iterator(); i.hasNext();){
				FireClusterObj.Member existingMember = (FireClusterObj.Member) i.next();
				FireClusterObj.Member m = (FireClusterObj.Member) curMembers.get(existingMember.getMemberID());
			    if(m != null){
			    	if( ! m.getHa1IP().equals(existingMember.getHa1IP())  
			    		||
			    		!m.getHa2IP().equals(existingMember.getHa2IP()) ) {
				    	return confirmRebootHaIpChangeMsg;
				    }
			    }
			}	
		}
		return null;
	}

	
	public void expireLease (){
        logger.info("in expireLease()");

        ConnectApplianceDialog dlg = new ConnectApplianceDialog(this, "Expiring lease on "+ wsmServer.getCurrentDeviceIp(), 
        			propMgr, ConnectApplianceDialog.MODE_EXPIRE_LEASE);
		if(wsmServer != null){
			dlg.setWSMServer(wsmServer, false);
		}
		
		dlg.snapToCenter(this);
		dlg.clickOK();

		int retCode = dlg.getReturnCode();
		if (retCode != JOptionPane.OK_OPTION) {
            logger.info("error in expireLease()");
			return;
		}
		logger.info("done expireLease()");
		}

	public boolean checkIfDvcpManagedDevice(String deviceIP, String userid, String pwd, String domain, boolean fromLoggin, boolean fromMgtButton) {
        logger.info("in checkIfDvcpManagedDevice()");
		// Read before the dialog runs, so this reflects the managed flag as it was before this
		// query.
		boolean isDvcpManaged = propMgr.isDvcpManagedDevice();
		ConnectApplianceDialog dlg = new ConnectApplianceDialog(this, "",
				propMgr, ConnectApplianceDialog.MODE_GET_DVCP_MANAGED_FLAG);
    	dlg.setOpenFireboxFromPM(fromMgtButton);
		// Without a WSM server, the given credentials go to the dialog. With a server, the session
		// is reused only when not called from login. From login, neither is set.
		if(wsmServer == null)
		{
			dlg.setHost(deviceIP);
			dlg.setUserName(userid);
			dlg.setPassword(pwd);
			dlg.setDomain(domain);
		}
		else if(fromLoggin == false )
			dlg.setWSMServer(wsmServer, true);
		
		dlg.snapToCenter(this);

		if(deviceIP == null &&  pwd == null ){
			dlg.setTitle(openFireBoxTitle);
			if(fromLoggin == false)
				dlg.clickOK();
			dlg.setVisible(true);
		}
		else
		{
			dlg.clickOK();
			// Return code 1 marks the query as still running; the loop below waits only while it
			// keeps that value.
			dlg.initReturnCode(1);
			dlg.setVisible(false);
			
			long startTime = System.currentTimeMillis();
			long elapsedTime = 0;
			// Polls once a second while the return code is still 1, for at most 120000 ms (two
			// minutes). If the wait times out, the code is still 1, which is not
			// JOptionPane.OK_OPTION (0), so the call is treated as a failure.
			while(elapsedTime < 120000 && dlg.getReturnCode() == 1) {
				try {
					Thread.sleep(1000);
				}catch (Exception e) {
					logger.error("Error waiting for checkIfDvcpManagedDevice() task: " + e.getMessage(), e);
				}
				elapsedTime = System.currentTimeMillis() - startTime;
			}
		}
		int retCode = dlg.getReturnCode();
		if (retCode != JOptionPane.OK_OPTION) {
			
			// Off the event dispatch thread, this waits for the worker thread to end before
			// returning false, checking every 5 seconds with no time limit. On the event dispatch
			// thread, sleeping here would freeze the UI, so the wait is skipped.
			if (!SwingUtilities.isEventDispatchThread())
			{
				Thread t = dlg.getWorkerThread();
				
				try {
					while (t.isAlive())
					{
						Thread.sleep(5000);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
			logger.info("error or operation cancelled in checkIfDvcpManagedDevice()");
			return false;
		}
		
		if (retCode == JOptionPane.OK_OPTION && fromLoggin == true) {
			// Runs only from login with no device IP and no password, modify not allowed,
			// masterPerm 1, and a device that was already managed. All permissions are then set to
			// 2 and reloaded.
			if(deviceIP == null && pwd == null && !modifyAllowed && 1 == masterPerm){
				if(isDvcpManaged){
					try {
						((DefaultPermissionManager)propMgr.getPermissionManager()).setAllPermissions(2);
						userPermissions = ((DefaultPermissionManager)propMgr.getPermissionManager()).getAllPermissions();
						initPermissions();
					}catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			}
			// wsmServer is static, so clearing it affects every later call. Those calls then fall
			// back to direct host and credentials.
			if(wsmServer != null){
				if(wsmServer.connect()){
					boolean unLockOk = wsmServer.unlockCurrentDevice();
					if(!unLockOk){
					}
				}
				wsmServer.close();
				wsmServer = null;
			}
		}
        logger.info("done checkIfDvcpManagedDevice()");
		return true;
	}

		
	/**
	 * Order: permission check, validation, local save of unsaved edits, then upload. Without a WSM
	 * server, the credentials from the last login on ConnectApplianceDialog are used.
	 */
	public void saveAppliance() {
        try {
			if(!modifyAllowed){
				return;
			}

			if(validateForSaveConfigToAppliance(this, propMgr) != 0){
				return;
			}
			
			if(isConfigChanged())
				saveFile();

			ConnectApplianceDialog dlg = new ConnectApplianceDialog(this, saveToFireBoxTitle, propMgr,
                                        ConnectApplianceDialog.MODE_UPLOAD_CONFIGURATION);
			if(wsmServer != null){
				dlg.setWSMServer(wsmServer, false);
			}else{
				dlg.setHost(ConnectApplianceDialog.loggedInHost);
				dlg.setUserName(ConnectApplianceDialog.loggedInUser);
				dlg.setPassword(ConnectApplianceDialog.loggedInPwd);
			}
			// The OK action is triggered before showing, so the upload starts without user input.
			dlg.clickOK();
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
			int retCode = dlg.getReturnCode();
			if (retCode != JOptionPane.OK_OPTION) {
				return;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(VpmFrame.this, t);
		}
	}

    

	public static void showNotifications(final Component parent, final LicenseComplianceDialog dialog) {
		
		// if time for expiry,  in case of any warnings

		StringBuffer msg = new StringBuffer();
		msg.append(subscriptionExpiresMsg);

		ArrayList featureList = dialog.getExpireByDayFeatureList();
		
		// The warning is shown only when some feature expires. Its text is subscriptionExpiresMsg
		// followed by one feature per line.
		if(featureList.size() != 0){
			
			JPanel warningPanel = new JPanel(new BorderLayout());
			JPanel buyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
			JLabel infoLabel = new JLabel();
			JTextArea  licenseArea = new JTextArea();
            HyperLinkLabel buyLabel = new HyperLinkLabel(howToBuyText, dialog.getSupportLinkForServices());
			infoLabel.setText(infoLabelText);
			infoLabel.setFont(new Font("Dialog", Font.BOLD, 11));

			for(int i=0; i < featureList.size(); i++){
				msg.append(featureList.get(i).toString()+"\n");
			}
			
			licenseArea.setText(msg.toString());
			licenseArea.setEditable(false);
			licenseArea.setFont(new Font("Dialog", Font.BOLD, 11));
			licenseArea.setBackground(UIManager.getColor("Panel.background"));
			
			buyPanel.add(Box.createHorizontalStrut(15));			
			buyPanel.add(infoLabel);
			buyPanel.add(Box.createHorizontalStrut(5));
			buyPanel.add(buyLabel);
			buyPanel.add(Box.createHorizontalStrut(5));

			warningPanel.add(licenseArea, BorderLayout.CENTER);
			warningPanel.add(buyPanel, BorderLayout.SOUTH);

			JOptionPane.showMessageDialog(parent, warningPanel,  featureKeyWarningMsg, JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * False when the property or config manager is null.
	 */
	public  boolean isConfigChanged() {
		
		if(getPropertyManager() != null)
		if(getPropertyManager().getConfigManager() != null)
		if(getPropertyManager().getConfigManager().isConfigChanged() == true)
			return true;

		return false;
	}

	
    /**
     * Create a new file.
     * @return 0 - success, 2 - current file was not saved, -1 otherwise.
     */
    public int newFile() {
       // Stays -1 when the model dialog is cancelled or an exception is caught.
       int result = -1;
       int resultSaveFile = -1;

       // The save prompt appears only when masterPerm is nonzero and the config has changed. If
       // saveCurrentFile returns 1 or -1, the new file is abandoned and 2 is returned, before the
       // cursor or bridge handling below.
       if(0 != masterPerm &&  isConfigChanged()){
			resultSaveFile = saveCurrentFile();
			if(1 == resultSaveFile
					||
				-1 == resultSaveFile)
					return 2 ;// == canceled	
                    }

        try {
			SelectFireboxModelDialog dlg = new SelectFireboxModelDialog(this);
			dlg.snapToCenter(this);
			dlg.setVisible(true);
			if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
				result = 0;
				String modelNumber = dlg.getSystemModel();
				String systemName = dlg.getSystemName();
                String compVer = dlg.getOSCompatibilityVersion();
                // Any value other than exactly "11.0", null included, selects version 12
                // compatibility.
                boolean useOsCompatV12 = !"11.0".equals(compVer);
                
                setCursor(cursorWait);

				propMgr.setIs114Mode(useOsCompatV12);
				dialogFileNewProgress("untitled.xml", modelNumber);
				modeBarText = ""; 
				if (modelNumber != null && !modelNumber.equals("")) {
					ConfigHeaderObj header = (ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "");
					if (header != null) {
						header.setForVersion(ConfigUtils.getHighestVersionForOsCompat(compVer, modelNumber));
						header.setForModel(modelNumber);
					
						// with 11.0 compatibility on an FBNG model, use 11.0 as for-version
						if (!useOsCompatV12 && ModelInfo.isModelTypeFBNG(modelNumber)) {
							header.setForVersion("11.0");
						} else if (useOsCompatV12 && header.getForVersion().split("\\.").length == 2) {
							header.setForVersion(header.getForVersion() + ".0");
						}
					}
					SystemParamsObj paramsObj = (SystemParamsObj) propMgr.getProp("system-parameters", "");
                    paramsObj.setForModel(modelNumber);
					// By default refresh active feature list for the specified model type...
					VPMLicenseManager licenseMgr = (VPMLicenseManager) propMgr.getLicenseManager();
					licenseMgr.refreshActiveFeatures();
				
					// XTM Edge models have NTP enabled by default.
					if (ModelInfo.isXEdgeFirebox(modelNumber)) {
						paramsObj.getNTPParam().setEnabled(true);
					}

          // Spam and idle-timeout defaults are applied only when a model number was chosen.
          ConfigUtils.setSpamEngineDefaults(propMgr);
	  
          if (!useOsCompatV12) {
            ConfigUtils.setOldServiceIdleTimeoutDefaults(propMgr);
          }
				}
				
				// system name was specified, set the system name
				SystemParamsObj systParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");
				if (systemName != null && !systemName.equals("") && systParams != null) {
					systParams.setSystemName(systemName);
				}

                // In 11.0 mode, proxy action updates are reverted before the compat version is
                // recorded. Otherwise the version is recorded first, then the related objects are
                // created.
                if (!useOsCompatV12) {
                    PreBuiltObjs.revertProxyActionUpdates(propMgr);
                    propMgr.setCompatVersion(compVer);
                } else {
                    propMgr.setCompatVersion(compVer);

                    // create the default objects related to the OS compatibility version
                    CompatibilityVersionPane.handleOSCompatRelatedObjs(propMgr);
                    IpsObj ipsObj = systParams.getIpsObj();
                    // Creates the IPS object if missing so the full-scan flag always has a target.
                    if (ipsObj == null) {
                        ipsObj = new IpsObj();
                        systParams.setIpsObj(ipsObj);
                    }

                    // turn on full ips scan capabilities if the model supports it
                    ipsObj.setFullScan(ModelInfo.supportsFullIPSScan(modelNumber));
                }
                
                // reset max dlp file scan limits for built-in sensors, based on device specs
                PreBuiltObjs.resetDlpFileScanLimitsOfBuiltinSensors(propMgr);
                
               	TLSProfileObj[] profiles = (TLSProfileObj[])propMgr.getPropList("tls-profile");                
                for (TLSProfileObj profile : profiles) {    
                    // Only predefined profiles are changed; user-defined TLS profiles keep their
                    // settings.
                    if (profile.isPredefined() && ConfigUtils.shouldSetTLSMinVersion12(propMgr)) {
                        profile.getSSLFilter().getClient().setType("TLS_V12");
                        profile.getSSLFilter().getServer().setType("TLS_V12");
                    }
                }             
			}
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(VpmFrame.this, t);
        } finally {
            // reset cursor
            setCursor(cursorDefault);
            
            // Runs after every path through the try, including cancel and exceptions.
            handleBridgeMode();
        }
        return result;
    }

    /**
     * Load the last edited file, or start a new file if there is none.
     * The application exits if neither can be loaded.
     */
    private void loadLastFile() {
        // With no last file, an untitled config is created without asking for a model. If opening
        // fails, newFile runs, and any result but 0, including a cancel (2), exits the
        // application.
        String filename = vpmConf.getLastFile();
       try {
            if (filename == null) {
                filename = "untitled.xml";
			    dialogFileNewProgress(filename);
            }else{
                if (dialogFileOpenProgress(filename) != 0) {
                        if (newFile() != 0) {
                            // shut down if unsucessful starting up
                            System.exit(0);
                        }
                    }
            }
        } catch (Throwable t) {
            // error while loading. Remove filename from history and start with new file.
            vpmConf.deleteFileFromHistory(filename);
            t.printStackTrace();
            logger.error(t.getMessage(), t);

            Object[] args = new Object[] {filename};
            UtilDialog.error(VpmFrame.this,
                                MessageFormat.format(notValidConfigFileMsg, args),
                                PROMPT_DIALOG_TITLE);


            if (newFile() != 0) {
                // shut down if unsucessful starting up
                System.exit(0);
            }
        }

	    // Bridge mode is not handled in template mode.
	    if(!isTemplateMode()) {
	        handleBridgeMode();
	    }
    }

	public void loadLicenseComplianceDialog(){
		LicenseComplianceDialog licensecomplianceDlg = new LicenseComplianceDialog(this, propMgr,true);
		licensecomplianceDlg.setModal(false);
		licensecomplianceDlg.setVisible(true);
	}

    @Override
    public void setTitle(String filename) {
        String parsedFilename = null;
        if (filename == null)  {
            filename = "";
        }
        
        // Titles shorter than 80 characters are shown whole. Longer ones keep only the text after
        // the last backslash; with no backslash, lastIndexOf gives -1 and the whole string is
        // kept.
        if (filename.length() < 80) {
            parsedFilename = filename;  
        } else {
            parsedFilename = filename.substring(filename.lastIndexOf('\\') + 1);
        }
                
        super.setTitle(parsedFilename + TITLE);
    }

	public void setStatusBar(String message) {
		statusBar.setText(message);
	}

	public void setTopView(Component top) {
        if (navTree == null) {
            return;
        }
		// The divider position is saved and restored so that swapping the component leaves the
		// divider where it was.
		int divLoc = navTree.getNavView().getDividerLocation();
		navTree.getNavView().setTopComponent(top);
		navTree.getNavView().setDividerLocation(divLoc);
	}

	public void setBottomView(Component bottom) {
        if (navTree == null) {
            return;
        }
		int divLoc = navTree.getNavView().getDividerLocation();
		navTree.getNavView().setBottomComponent(bottom);
		navTree.getNavView().setDividerLocation(divLoc);
	}

	
	public Component getTopComponent() {
        if (navTree == null) {
            return null;
        }
		return navTree.getNavView().getTopComponent();
	}

	
	public Component getBottomComponent() {
        if (navTree == null) {
            return null;
        }
		return navTree.getNavView().getBottomComponent();
	}

	
	public VpmProperties getProperties() {
		return vpmConf;
	}

    /**
     *  (non-Javadoc)
     * @see com.oblato.vpm.util.ConfigChangedListener#notifyConfigChanged(java.lang.Object, java.lang.String, boolean)
     */
    public void notifyConfigChanged(Object source, String currentConfigFilename,
                                    boolean hasChanged) {
        setFrameTitle(currentConfigFilename, hasChanged);
    }

    
    /**
     * A null name becomes "", then it is trimmed and " *" is appended when changed. For example,
     * "a.xml" becomes "a.xml *" before setTitle adds TITLE.
     */
    public void setFrameTitle(String currentConfigFilename, boolean hasChanged) {
        curFilename = currentConfigFilename;
        if (curFilename == null) {
            curFilename = "";
        }
        curFilename = curFilename.trim(); 
        configChanged = hasChanged;
        
        String title = curFilename;
        if (configChanged) {
            title = curFilename + " *";
        }
        
        setTitle(title);
    }

    public void findPolicies() {
        final FindPolicyDialog dlg = new FindPolicyDialog(this, propMgr, true);
            dlg.snapToCenter(this);
        dlg.setVisible(true);
    }

    public void backup() {
        // Does nothing, with no message, unless backupDevice is 2.
        if(2 == backupDevice){
            final ConnectApplianceDialog dlg = new ConnectApplianceDialog(this, backUpTitle, propMgr,
                                                    ConnectApplianceDialog.MODE_BACKUP);
        if(wsmServer != null){
            dlg.setWSMServer(wsmServer, false);
        }
        dlg.snapToCenter(this);
        dlg.setVisible(true);
        }
    }

    public void restore() {
        // Does nothing, with no message, unless restoreDevice is 2.
        if(2 == restoreDevice){
            final ConnectApplianceDialog dlg = new ConnectApplianceDialog(this, restoreTitle, propMgr,
                                                    ConnectApplianceDialog.MODE_RESTORE);

        if(wsmServer != null){
            dlg.setWSMServer(wsmServer, false);
        }
        dlg.snapToCenter(this);
        dlg.setVisible(true);
        }
    }

    
    public void upgrade()
    {
        try {
            // Only an upgradeDevice value of 2 lets the upgrade run. Any other value returns
            // before unsaved changes are saved or any dialog appears.
            if (2 != upgradeDevice) return;


            // Unsaved changes are written out before the upgrade starts, so nothing pending is
            // lost if the upgrade goes ahead.
            if (isConfigChanged()) {
                saveFile();
            }

            UpgradeDialog dlgUpgrade = new UpgradeDialog(this, propMgr);
            // An application version of "-1", compared ignoring case, stops here before the dialog
            // is ever shown.
            if(dlgUpgrade.getAppVersion().equalsIgnoreCase("-1"))
                return;
            
            dlgUpgrade.snapToCenter(this);
            dlgUpgrade.setVisible(true);
            // Any nonzero return code from the upgrade dialog ends the upgrade without connecting.
            if (dlgUpgrade.getReturnCode() != 0) return;   

            boolean isXedge = false;
            try {
				// If the active model cannot be resolved, the stack trace is printed and the
				// device is treated as not XEdge. The image file version check then decides.
				String model = ModelInfo.getDeviceTypeId(propMgr.getLicenseManager().getActiveModel());
				if ("XEdge".equals(model)) 
					isXedge = true;
			} catch (ModelInfo.InvalidFireboxModel e1) {
				e1.printStackTrace();
			}
            // For XEdge the image file version check is skipped entirely, because the ||
            // short-circuits.
            if (isXedge || checkWguFileVersion(this, dlgUpgrade.getImagePath()))
            {
	            ConnectApplianceDialog dlgConnectAppliance = new ConnectApplianceDialog(this, upgradeTitle, 
                                                                                        propMgr, ConnectApplianceDialog.MODE_UPGRADE);
	            if (wsmServer != null) {
	                dlgConnectAppliance.setWSMServer(wsmServer, false);
	            }
	            dlgConnectAppliance.setUpgradeFilePath(dlgUpgrade.getImagePath());
	            // Host, user and password come from the static fields ConnectApplianceDialog keeps
	            // for the last login. They are set and clickOK is called before the dialog is
	            // shown.
	            dlgConnectAppliance.setHost(ConnectApplianceDialog.loggedInHost);
	            dlgConnectAppliance.setUserName(ConnectApplianceDialog.loggedInUser);
	            dlgConnectAppliance.setPassword(ConnectApplianceDialog.loggedInPwd);
	            dlgConnectAppliance.clickOK();
	            
	            dlgConnectAppliance.snapToCenter(this);
	            dlgConnectAppliance.setVisible(true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void manageAdminUsers(String[] selectedRoles)
    {
        // Only a changePasswds value of 2 lets admin user management run. Any other value returns
        // at once.
        if (2 != changePasswds) return;
        
        ConnectApplianceDialog dlgConnectAppliance = new ConnectApplianceDialog(this, loginTitle, 
                                                                                propMgr, ConnectApplianceDialog.MODE_LOGIN_TO_MANAGE_ADMIN_USERS);
        // Without a WSM server, the host from the last login is used with an empty password.
        if (getWsmServer() != null) {
            dlgConnectAppliance.setWSMServer(getWsmServer(), false);
        } else {
            dlgConnectAppliance.setHost(ConnectApplianceDialog.loggedInHost);
            // we know this dlg doesn't need password at this time, since the password is the one we are going to modify in the manage admin user dlg
            dlgConnectAppliance.setPassword(""); 
        }
        dlgConnectAppliance.snapToCenter(this);
        dlgConnectAppliance.setVisible(true);
        
        // A nonzero return code from the login dialog stops here, so no admin dialog opens.
        if (dlgConnectAppliance.getReturnCode() != 0) return;
        
        String boxVersion = dlgConnectAppliance.getBoxVersion();
        try {
            // compareVersion("11.9", boxVersion) <= 0 means the box version is greater or equal to 11.9
            // firebox 11.9 using the management interface to manage admin users.
            if (CatalogReader.compareVersion("11.9", boxVersion) > 0) { // old models
            	// Boxes older than 11.9 do not get the admin users dialog. Any current appliance
            	// session is logged out, then the passphrase change dialog is shown instead.
            	IApplianceManager appMgr = propMgr.getApplianceManager();
            	if (appMgr.isLogin()) {
            		try {
            			appMgr.logOutApplianceOp();
            		} catch (Throwable t) {
            			// a failed logout is ignored
            		}
            	}
            	ConnectApplianceDialog dlgConnectAppliance1 = new ConnectApplianceDialog(this, changeParaphraseTitle, 
																propMgr, ConnectApplianceDialog.MODE_CHANGE_PASSPHRASES);
            	if (wsmServer != null) {
            		dlgConnectAppliance1.setWSMServer(wsmServer, false);
            	}
            	
            	dlgConnectAppliance1.snapToCenter(this);
            	dlgConnectAppliance1.setVisible(true);
			} else { // new models
                // Guest admin entries are dropped from selectedRoles unless the box supports that
                // role. The other roles are kept in their original order. An empty array gives an
                // empty list. A null array throws inside the try and is only logged.
                boolean isSupportGuestAdmin = ConfigUtils.isSupportGuestAdminRole(propMgr, boxVersion);
                
                ArrayList<String> user_roles_to_keep = new ArrayList<String>();
                for (String role : selectedRoles) {
                	if (isSupportGuestAdmin || !ManageAdminUsersDialog.ROLE_GUEST_ADMIN.equals(role)) {
                		user_roles_to_keep.add(role);
                	}
                }
                
                // Super admin support needs version 12.5.5 or later, except the exact string
                // "12.6.1". For example "12.5.5" and "12.7" give true, while "12.5.4" and "12.6.1"
                // give false. The exclusion is an exact string match, so only "12.6.1" as written
                // is excluded.
                boolean isSuperamin2 = CatalogReader.compareVersion("12.5.5", boxVersion) <= 0;
                boolean isSuperamin = (isSuperamin2 && !"12.6.1".equals(boxVersion)); // 12.6.1 is excluded from the super admin support
                ManageAdminUsersDialog dlg = new ManageAdminUsersDialog(this, CommUtil.getRSServer(), 
                                                                        true, user_roles_to_keep, isSuperamin, boxVersion);
                dlg.setLogInRDC(propMgr.getApplianceManager().getLogInRDC());
                dlg.setWSMServer(wsmServer);
                dlg.snapToCenter(this);
                dlg.setVisible(true);
			}
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    
    public NavSplitPane getNavTree() {
        return navTree;
    }

    
    public NavViewSplitPane getPaneView() {
        return paneView;
    }

    
    public ArenaTabbedPane getPaneTabArena() {
        return paneTabArena;
    }

    
    public void handleBridgeMode()
    {
        // Either bar may still be null, and only the bars that exist are updated.
        if (toolBarMain != null) toolBarMain.handleBridgeMode();
        if (menuMain != null) 	 menuMain.handleBridgeMode();
    }

    
    public void dialogDefaultPacket()
    {
        try {
            DefaultPacketHandlingPropDialog dlg = new DefaultPacketHandlingPropDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogNAT()
    {
        try {
            GlobalFirewallNatDialog dlg = new GlobalFirewallNatDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogNetConfig()
    {
        try {
            NetworkPropDialog dlg = new NetworkPropDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
        // This runs outside the try, so bridge mode is refreshed after the network dialog even if
        // it was cancelled or threw.
        handleBridgeMode();
    }

    
    public void dialogAddPolicies()
    {
        try {
            // The tab pane held by this frame is preferred. The nav tree's arena is used only when
            // that pane is null. If neither exists, selectedComp stays null and the generic add
            // dialog opens.
            Component selectedComp = null;
            if (paneTabArena != null) 
                 selectedComp = paneTabArena.getSelectedComponent();
            else if (navTree != null) {
                 ArenaTabbedPane arenaPane = navTree.getArenaPane();
                 if (arenaPane != null)
                     selectedComp = arenaPane.getSelectedComponent(); 
            }

            // Firewall and mobile VPN arenas create the icon themselves; every other selection
            // falls back to AddServiceIconDialog.
            if (selectedComp instanceof FirewallArenaPane) {
                ((FirewallArenaPane)selectedComp).newServiceIcon();
            }
            else if (selectedComp instanceof MuvpnArenaPane) {
                ((MuvpnArenaPane)selectedComp).newServiceIcon();
            }
            else {
                AddServiceIconDialog dlg = new AddServiceIconDialog(this, propMgr, true);
        	    dlg.snapToCenter(this);
        	    dlg.setVisible(true);
        	}
        } catch (Throwable t) {
            t.printStackTrace();

            logger.error(t.getMessage(), t);

            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogAuthServer()
    {
        try {
            AuthenticationServersDialog dlg = new AuthenticationServersDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogMultipleADSettings()
    {
        try {
            AuthenticationServersDialog dlg = new AuthenticationServersDialog(this, propMgr, true);
            // Same dialog as dialogAuthServer, but opened on the Active Directory pane.
            dlg.toActiveDirPane();
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    public void dialogLDAPSettings()
    {
        try {
            AuthenticationServersDialog dlg = new AuthenticationServersDialog(this, propMgr, true);
            // Same dialog as dialogAuthServer, but opened on the LDAP pane.
            dlg.toLdapPane();
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogGlobalSettings()
    {
        try {
            GlobalSettingsConfigDialog dlg = new GlobalSettingsConfigDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogHotspotSettings()
    {
        try {
            HotspotDialog dlg = new HotspotDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogAuthSettings()
    {
        try {
            AuthenticationSettingsDialog dlg = new AuthenticationSettingsDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogTrafficMgmtSettings()
    {
        try {
            CommonPropDialog dlg = new QoSesListDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogWirelessSettings()
    {
        try {
            CommonPropDialog dlg = new Wireless2ConfigDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogSNMP()
    {
        try {
            SNMPPropDialog dlg = new SNMPPropDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogNTP()
    {
        try {
            NTPPropDialog dlg = new NTPPropDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();

            logger.error(t.getMessage(), t);

            CommonUtils.showErrorDialog(this, t);
        }
    }

   
    public void dialogBlockedPorts()
    {
        try {
            BlockedPortsDialog dlg = new BlockedPortsDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogBlockedSites()
    {
        try {
        	if (!ConfigUtils.ArePhyscialInterfacesConfigured(propMgr))
        	{
        		//no physical interfaces are configured yet: tell the user and open the network settings first
        		UtilDialog.error(this, configureNetInterfacesTitle,PROMPT_DIALOG_TITLE);
        		
				NetworkPropDialog dlg = new NetworkPropDialog(this, propMgr, true);
				dlg.snapToCenter(this);
				dlg.setVisible(true);
				// Configuration is checked again after the network dialog closes. If there are
				// still no physical interfaces, blocked sites are not opened.
				if (!ConfigUtils.ArePhyscialInterfacesConfigured(propMgr)
						)
        		{
					return;
        		}
        	}
        	BlockedSitesConfigDialog dlg = new BlockedSitesConfigDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();

            logger.error(t.getMessage(), t);

            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogGateways()
    {
        try {
            GatewaysDialog dlg = new GatewaysDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogTunnels()
    {
        try {
            TunnelsDialog dlg = new TunnelsDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();

            logger.error(t.getMessage(), t);

            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogPhase2Proposals()
    {
        try {
            Phase2ProposalsDialog dlg = new Phase2ProposalsDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogMobileVpn()
    {
        try {
        	if (!ConfigUtils.ArePhyscialInterfacesConfigured(propMgr))
        	{
        		//no physical interfaces are configured yet: tell the user and open the network settings first
        		UtilDialog.info(this, configureNetInterfacesTitle,ConfigConst.GENERIC_DIALOG_TITLE);
        		
				NetworkPropDialog dlg = new NetworkPropDialog(this, propMgr, true);
					dlg.snapToCenter(this);
					dlg.setVisible(true);
				// Same recheck as for blocked sites. Mobile VPN stays closed until physical
				// interfaces exist.
				if (!ConfigUtils.ArePhyscialInterfacesConfigured(propMgr)
						)
				{
						return;
				}
        		}
        	MobileVpnLandingDialog dlg = new MobileVpnLandingDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();

            logger.error(t.getMessage(), t);

            CommonUtils.showErrorDialog(this, t);
        }
    }

    
    public void dialogLogging()
    {
        try {
            CommonPropDialog dlg = new LoggingSetupDialog(this, propMgr, true);
        	dlg.snapToCenter(this);
        	dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

   
    public void dialogManagePolicyTags()
    {
        try {
        	ManagePolicyTagsDialog dlg = new ManagePolicyTagsDialog(this, propMgr);
        	dlg.snapToCenter(this);
        	dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }    	
    }

    
    public String dialogAddNewPolicyTag()
    {
        try {
        	// The existing policy tags are passed to the dialog so it can check the new name
        	// against them.
        	PolicyTagObj[] policyTags = (PolicyTagObj[])propMgr.getPropList("policy-tag");
        	AddPolicyTagDialog dlg = new AddPolicyTagDialog(this, policyTags, true);
        	dlg.snapToCenter(this);
        	dlg.setVisible(true);
        	
        	PolicyTagObj newTag = dlg.getNewTag();
        	// A null tag means nothing was created. The method also returns null after an
        	// exception, so callers cannot tell the two apart.
        	if (newTag == null)
        		return null;
        	
        	// The tag is stored in propMgr before its name is returned, so callers can look it up
        	// by that name at once.
        	propMgr.putProp(newTag);
        	return newTag.getName();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
        
        return null;
    }

    
    public void addPolicyTag(String tagName, PolicyObjUI[] policies)
    {
    	PolicyTagObj tag = (PolicyTagObj)propMgr.getProp("policy-tag", tagName);
    	// An unknown tag name is only logged. No policy changes and no UI event is sent.
    	if (tag == null)
    	{
    		logger.error("Trying to add policy tag '" + tagName + "' that doesn't exist.");
    		return;
    	}
    	
    	for (PolicyObjUI polUI : policies)
    	{
    		// Policies that already carry the tag are skipped. The config is flagged as changed
    		// only when a tag is actually added.
    		if (!polUI.getPolicyObj().hasPolicyTag(tagName))
    		{
    			polUI.getPolicyObj().addPolicyTag(tagName);
    			propMgr.getConfigManager().setConfigChanged(true, false);
    		}
    	}
    	
    	// The modify event is sent once after the loop, even when no policy changed.
    	propMgr.notifyUIEvent(this, "policy.modify.done", null);
    }

    public void setPolicyTag(String tagName, PolicyObjUI[] policies)
    {
    	// Replaces all tags with just tagName: existing tags are cleared first, then the one tag
    	// is added. If tagName does not exist, the tags are still cleared and the add step only
    	// logs an error.
    	removePolicyTags(null, policies);
    	addPolicyTag(tagName, policies);
    }

    
    public void removePolicyTags(PolicyObjUI[] policies)
    {
    	removePolicyTags(null, policies);
    }

    
    /**
     * A null tagName clears every tag from each policy. Otherwise only that tag is removed from
     * policies that have it. The config is flagged only for policies that actually change.
     */
    public void removePolicyTags(String tagName, PolicyObjUI[] policies)
    {
    	for (PolicyObjUI polUI : policies)
    	{
    		if (tagName == null)
    		{
    			if (polUI.getPolicyObj().hasPolicyTag())
    			{
    				polUI.getPolicyObj().clearPolicyTagList();
    				propMgr.getConfigManager().setConfigChanged(true, false);
    			}
    		}
    		else if (polUI.getPolicyObj().hasPolicyTag(tagName))
    		{
    			polUI.getPolicyObj().removePolicyTag(tagName);
    			propMgr.getConfigManager().setConfigChanged(true, false);
    		}
    	}
    	
    	// Sent once per call, even for an empty array or when nothing was removed.
    	propMgr.notifyUIEvent(this, "policy.modify.done", null);
    }

    public static void dialogFileSaveProgress(VPMPropertyManager propMgr,
                                              Component parent,
                                              String configFilename)
    {
        // The wait cursor is not restored here. eventFileSaveDone and eventFileSaveError restore
        // it.
        try
        {
            parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            PMProgressDialog pd = null;
            String progressTitle = null;
            // Splitting on runs of either slash keeps only the last path part for the title, e.g.
            // "C:\cfg\fw.xml" gives "fw.xml". With no separator the whole name is used.
            String pathArray[] = configFilename.split("[/\\\\]+");
            if (pathArray.length > 1)
                progressTitle = savingTitle + " " + pathArray[pathArray.length - 1];
            else
                progressTitle = savingTitle + " " + configFilename;

            // Any parent that is not a Frame is cast to Dialog. Another kind of Component throws,
            // and the catch below reports it.
            if (parent instanceof Frame)
                pd = new PMProgressDialog((Frame)parent, propMgr, progressTitle, true);
            else
                pd = new PMProgressDialog((Dialog)parent, propMgr, progressTitle, true);

            // The done and error events are both registered as exit events, so the dialog closes
            // on either outcome.
            pd.addTotalProgressEvent("file.save.total.progress");
            pd.addStatusEvent("file.save.status");
            pd.addProgressEvent("file.save.progress");
            pd.addExitEvent("file.save.done");
            pd.addExitEvent("file.save.error");
            pd.snapToCenter(parent);

            // see if this save is a save as new version
            if (savingStatus == 3)
                propMgr.notifyUIEvent(parent, "file.save.as.version", configFilename);
            else
                propMgr.notifyUIEvent(parent, "file.save", configFilename);

            pd.setVisible(true);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
        }
    }

    public void dialogTemplateNewProgress(final String templateName)
    {
        // newFile makes eventFileOpenDone add default service icons and load local licenses. It
        // also makes eventFileOpenError report a failed create instead of dropping a file from
        // history.
        newFile = true;

        try
        {
            this.setCursor(cursorWait);

            PMProgressDialog pd = new PMProgressDialog(this, propMgr, "New Template", true);
            pd.addTotalProgressEvent("template.open.total.progress");
            pd.addStatusEvent("template.open.status");
            pd.addProgressEvent("template.open.progress");
            pd.addExitEvent("template.open.done");
            pd.addExitEvent("template.open.error");
            pd.snapToCenter(this);

            propMgr.notifyUIEvent(this, "new.template", templateName);

            pd.setVisible(true);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this, e);
        }
    }

    public void dialogFileNewProgress(final String templateName)
    {
        dialogFileNewProgress(templateName, null);
    }

    public void dialogFileNewProgress(final String templateName, final String wgUrl)
    {
        newFile = true;

        try
        {
            this.setCursor(cursorWait);

            PMProgressDialog pd = new PMProgressDialog(this, propMgr, openingNewFileTitle, true);
            pd.addTotalProgressEvent("file.open.total.progress");
            pd.addStatusEvent("file.open.status");
            pd.addProgressEvent("file.open.progress");
            pd.addExitEvent("file.open.done");
            pd.addExitEvent("file.open.error");
            pd.snapToCenter(this);

            // wgUrl may be null when called through the one-argument overload.
            propMgr.notifyUIEvent(this, "new.file", new String []{templateName, wgUrl});

            pd.setVisible(true);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this, e);
        }
    }

    public static void dialogTemplateSaveProgress(VPMPropertyManager propMgr,
                                                  Component parent,
                                                  String configFilename)
    {
        try
        {
            parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            PMProgressDialog pd = null;
            String progressTitle = null;
            String pathArray[] = configFilename.split("[/\\\\]+");
            if (pathArray.length > 1)
                progressTitle = savingTitle + " " + pathArray[pathArray.length - 1];
            else
                progressTitle = savingTitle + " " + configFilename;

            if (parent instanceof Frame)
                pd = new PMProgressDialog( (Frame)parent, propMgr, progressTitle, true);
            else
                pd = new PMProgressDialog( (Dialog)parent, propMgr, progressTitle, true);

            pd.addTotalProgressEvent("template.save.total.progress");
            pd.addStatusEvent("template.save.status");
            pd.addProgressEvent("template.save.progress");
            pd.addExitEvent("template.save.done");
            pd.addExitEvent("template.save.error");
            pd.snapToCenter(parent);

            propMgr.notifyUIEvent(parent, "template.save", configFilename);

            pd.setVisible(true);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(parent, e);
        }
        finally
        {
            // Template saves restore the cursor here as well as in the done and error callbacks.
            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Opens without deriving a version from for-version.
     */
    public int dialogStringTemplateOpenProgress(String strConfigFile, String templateName)
        {
        return dialogStringTemplateOpenProgress(strConfigFile, templateName, false);
        }

    
    /**
     * Parses template XML passed in as a string, not a path. Returns 0 when the open was started,
     * -1 on a refused version or any error, and 1 when the user declines the version prompt.
     */
    public int dialogStringTemplateOpenProgress(String strConfigFile, String templateName, boolean isAdd)
    {
        org.jdom.Document doc = null;
        try
        {
            this.setCursor(cursorWait);


            org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder(false);
            // do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            doc = builder.build(new java.io.StringReader(strConfigFile));
            //derive the template version from the for-version element and add it to the template
            if(isAdd)
            {
                // With isAdd, a version element is derived from for-version, which defaults to
                // 11.0 when absent. Each band is tested from highest to lowest, so a for-version
                // of 12.3 falls in the 12.0 band.
                Element forVersion=doc.getRootElement().getChild("for-version");
                String MA= "11.0";
                if(forVersion!=null)
                {
                MA= forVersion.getTextTrim();           
                }
                if(CatalogReader.compareVersion(MA, "12.5.12")>=0)
                    doc.getRootElement().addContent(new Element("version").setText("12.5.12"));
                else if(CatalogReader.compareVersion(MA, "12.0")>=0)
                    doc.getRootElement().addContent(new Element("version").setText("12.0"));
                else if(CatalogReader.compareVersion(MA, "11.9.4")>=0)
                    doc.getRootElement().addContent(new Element("version").setText("11.9.4"));
                else if(CatalogReader.compareVersion(MA, "11.4")>=0)
                    doc.getRootElement().addContent(new Element("version").setText("11.4"));
                else
                //all versions lower than 11.4 use template version 11.0
                    doc.getRootElement().addContent(new Element("version").setText("11.0"));
            }
            
            // getChild returns the first version child, so a version already in the document wins
            // over one appended above.
            Element version = doc.getRootElement().getChild("version");
            if (version == null)
            {
                version = new Element("version").setText("11.0");
                doc.getRootElement().addContent(version);
            }
            String temFileVersion = version.getTextTrim();
            
            // Bands are checked from newest to oldest because each test is ">= base version";
            // testing the oldest first would put every template in v11_0.
            if (CatalogReader.compareVersion(temFileVersion, Version.TemplateMode.v12_6.getBaseVersion()) >= 0) {
                propMgr.setTemplateMode(Version.TemplateMode.v12_6);
            } else if (CatalogReader.compareVersion(temFileVersion, Version.TemplateMode.v12_0.getBaseVersion()) >= 0) {
                propMgr.setTemplateMode(Version.TemplateMode.v12_0);
            } else if (CatalogReader.compareVersion(temFileVersion, Version.TemplateMode.v11_9_4.getBaseVersion()) >= 0) {
                propMgr.setTemplateMode(Version.TemplateMode.v11_9_4);
            } else if (CatalogReader.compareVersion(temFileVersion, Version.TemplateMode.v11_4.getBaseVersion()) >= 0) {
                propMgr.setTemplateMode(Version.TemplateMode.v11_4);
            } else {
                propMgr.setTemplateMode(Version.TemplateMode.v11_0);
            }
            
            // A result of -1 refuses the file outright. Any other non-zero result asks for
            // confirmation, and 0 goes straight on.
            int rtn = Version.compareVersion(temFileVersion);
            if ( rtn  != 0)
            {
                if ( rtn == -1)
                {
                    Object args[] = { Version.getPmVersion(), temFileVersion }; 
                    UtilDialog.error(VpmFrame.this, MessageFormat.format(pmVersionConfigVersionMsg, args), PROMPT_DIALOG_TITLE);

                    this.setCursor(cursorDefault);
                    return -1;
                }
                else
                {
                    // The literal "Template" takes the place of a file name as the first message
                    // argument.
                    Object args[] = { "Template", majorVersionDotX(Version.getPmVersion()) };
                    if ( UtilDialog.confirm_yes_no(VpmFrame.this, MessageFormat.format(configureFileVersionMsg, args), PROMPT_DIALOG_TITLE) != JOptionPane.YES_OPTION )
                        return 1;
                }
            }


            String progressTitle = openingTitle + " " + templateName;                    

            PMProgressDialog pd = new PMProgressDialog(this, propMgr, progressTitle, true);
                
            pd.addTotalProgressEvent("template.open.total.progress");
            pd.addStatusEvent("template.open.status");
            pd.addProgressEvent("template.open.progress");
            pd.addExitEvent("template.open.done");
            pd.addExitEvent("template.open.error");
            pd.snapToCenter(this);
            if (doc == null)
                propMgr.notifyUIEvent(this, "open.template", templateName );
            else
                propMgr.notifyUIEvent(this, "open.template", new Object [] {templateName, doc} );
            pd.setVisible(true);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this, e);
            return -1;
        }
        finally
        {
            doc = null;
            this.setCursor(cursorDefault);
        }
        
        
        return 0;
    }

    public int dialogTemplateOpenProgress(String templateName)
    {
        org.jdom.Document doc = null;
        try
        {
            this.setCursor(cursorWait);

            String progressTitle = null;
            String pathArray[] = templateName.split("[/\\\\]+");

            // The untitled template has no file behind it, so it is neither checked nor parsed and
            // doc stays null.
            if (templateName.equals("untitled_template.xml"))
            {
                progressTitle = "New Template";
            }
            else 
                {
                // A missing template is dropped from history and replaced by a new template. A
                // non-zero result from newTemplate ends the application.
                if (new File(templateName).exists() == false)
                    {
                    // report and remove the missing file from the vpmConf list
                    UtilDialog.error(VpmFrame.this, MessageFormat.format("File {0} does not exist!", templateName), PROMPT_DIALOG_TITLE);
                    vpmConf.deleteFileFromHistory( templateName );
                    if (0 != newTemplate())
                        System.exit(0);
                    return 0;
                    }


                
                
                try
                {
                    java.io.FileInputStream fis = new java.io.FileInputStream(new File(templateName));                
                    org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder(false);
                    // do not resolve external entities
                    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                    doc = builder.build(fis);
                    

                    
                    Element version = doc.getRootElement().getChild("version");
                    if (version == null)
                    {
                        version = new Element("version").setText("11.0");
                        doc.getRootElement().addContent(version);
                    }
                    String fileVersion = version.getTextTrim();


                    int rtn = Version.compareVersion(fileVersion);
                    if ( rtn  != 0)
                    {
                        if ( rtn == -1)
                        {
                            Object args[] = { Version.getPmVersion(), fileVersion }; 
                            UtilDialog.error(VpmFrame.this, MessageFormat.format(pmVersionConfigVersionMsg, args), PROMPT_DIALOG_TITLE);
        
                            this.setCursor(cursorDefault);
                            return -1;
                        } 
                        else
                        {
                            Object args[] = { templateName, majorVersionDotX(Version.getPmVersion()) };
                            if ( UtilDialog.confirm_yes_no(VpmFrame.this, MessageFormat.format(configureFileVersionMsg, args), PROMPT_DIALOG_TITLE) != JOptionPane.YES_OPTION )
                                return 1;
                        }
                    }
                    
                   
                }
                catch( Exception e )
                {
                    logger.error(e.getMessage(), e);
                    UtilDialog.error(VpmFrame.this, e.getMessage(), PROMPT_DIALOG_TITLE);
                    
                    return -1;
                }

                
                if (pathArray.length > 1)
                    progressTitle = openingTitle + " " + pathArray[pathArray.length - 1];
                else
                    progressTitle = openingTitle + " " + templateName;                    
            }

            PMProgressDialog pd = new PMProgressDialog(this, propMgr, progressTitle, true);
                
            pd.addTotalProgressEvent("template.open.total.progress");
            pd.addStatusEvent("template.open.status");
            pd.addProgressEvent("template.open.progress");
            pd.addExitEvent("template.open.done");
            pd.addExitEvent("template.open.error");
            pd.snapToCenter(this);
            // doc is null only on the untitled path, so then only the name is sent; otherwise the
            // parsed document travels with it as a two-element array.
            if (doc == null)
                propMgr.notifyUIEvent(this, "open.template", templateName );
            else
                propMgr.notifyUIEvent(this, "open.template", new Object [] {templateName, doc} );
            pd.setVisible(true);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this, e);
            return -1;
        }
        finally
        {
            doc = null;
            this.setCursor(cursorDefault);
        }
        
        
        return 0;
    }

    /**
     * Same return codes as the template open. bUpgrade is cleared first so that only this open's
     * upgrade choice reaches eventFileOpenAfterLoadingXml.
     */
    public int dialogFileOpenProgress(String configFilename)
        {
        org.jdom.Document doc = null;
        bUpgrade = false;
        try
            {
            this.setCursor(cursorWait);

            String progressTitle = null;

            if (configFilename.equals("untitled.xml"))
                progressTitle = openingNewFileTitle;
            else 
                {
                // A missing file is dropped from history and a new file is opened instead. If that
                // also fails, the application exits; otherwise 0 is returned as if opened.
                if (new File(configFilename).exists() == false)
                    {
                    // report and remove invalidConfigFile from vpmConf list
                    Object args[] = { configFilename };
                    UtilDialog.error(VpmFrame.this, MessageFormat.format(invalidConfigFileMsg, args), PROMPT_DIALOG_TITLE);
                    vpmConf.deleteFileFromHistory(configFilename);
                    if (0 != newFile())
                        System.exit(0);
                    return 0;
                    }

                

                try
                    {
                    java.io.FileInputStream fis = new java.io.FileInputStream(new File(configFilename));
                    org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder(false);
                    // do not resolve external entities
                    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                    doc = builder.build(fis);

                    ConfigHeaderObj header = Header.parseHeader(doc.getRootElement());
                    
                    String configVersion = header.getForVersion(); 
                    
                    //Check for VERSION compatibility
                    if (showVersionIncompatibleDialog (configVersion))
                        {
                        this.setCursor(cursorDefault);
                        return -1;
                        }

                    int rtn = Version.compareVersion(configVersion);
                    if ( rtn  != 0)
                        {
                        if ( rtn == -1)
                            {
                            Object args[] = {Version.getPmVersion(), configVersion};
                            UtilDialog.error(VpmFrame.this, MessageFormat.format(pmVersionConfigVersionMsg, args), PROMPT_DIALOG_TITLE);
        
                            this.setCursor(cursorDefault);
                            return -1;
                            }
                        else
                            {
                            // Upgrading a file whose model is not valid needs both the upgrade
                            // confirmation and the license and model dialog. A non-zero code from
                            // either cancels with 1, leaving bUpgrade false.
                            String forModel = header.getForModel();
                            if (!ModelInfo.isValidModel(forModel))
                                {
                                ConfirmUpgradeDlg upgradeDlg = new ConfirmUpgradeDlg(true);
                                upgradeDlg.snapToCenter(this);
                                upgradeDlg.setVisible(true);
                                if (upgradeDlg.getReturnCode() != 0)
                                    return 1;
                                licenseAndModeDlg = new LicenseAndModelDlg(this, propMgr, forModel, true);
                                licenseAndModeDlg.snapToCenter(this);
                                licenseAndModeDlg.setVisible(true);
                                if (licenseAndModeDlg.getReturnCode() != 0)
                                    return 1;
                                // Set only after both dialogs are accepted;
                                // eventFileOpenAfterLoadingXml then imports the license.
                                bUpgrade = true;
                                }
                            else
                                {
                                Object args[] = { configFilename, majorVersionDotX(Version.getPmVersion()) };
                                if ( UtilDialog.confirm_yes_no(VpmFrame.this, MessageFormat.format(configureFileVersionMsg, args), PROMPT_DIALOG_TITLE) != JOptionPane.YES_OPTION )
                                    return 1;
                                }
                            }
                    }
                    
                   
                }
                catch( Exception e )
                    {
                    logger.error(e.getMessage(), e);
                    UtilDialog.error(VpmFrame.this, e.getMessage(), PROMPT_DIALOG_TITLE);
                    
                    return -1;
                    }

                System.out.println("Filename to read config from : " + configFilename);
                String pathArray[] = configFilename.split("[/\\\\]+");
                if (pathArray.length > 1)
                    progressTitle = openingTitle + " " + pathArray[pathArray.length - 1];
                else
                    progressTitle = openingTitle + " " + configFilename;                    
                }

            PMProgressDialog pd = new PMProgressDialog(this, propMgr, progressTitle, true);
                
            pd.addTotalProgressEvent("file.open.total.progress");
            pd.addStatusEvent("file.open.status");
            pd.addProgressEvent("file.open.progress");
            pd.addExitEvent("file.open.done");
            pd.addExitEvent("file.open.error");
            pd.snapToCenter(this);
            if (doc == null)
                propMgr.notifyUIEvent(this, "open.file", configFilename);
            else
                propMgr.notifyUIEvent(this, "open.file", new Object [] { configFilename, doc} );
            pd.setVisible(true);
            }
        catch (Throwable e)
            {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this, e);
            return -1;
            }
        finally
            {
            doc = null;
            this.setCursor(cursorDefault);
            }
        
        
        return 0;
    }

    /**
     * Keeps the part before the first dot: "12.5.1" becomes "12.x". Returns "" for null or for a
     * version with no dot.
     */
    private String majorVersionDotX(String fullVersion)
    {
        if ( fullVersion == null )
            return "";

        String returnStr = "";
        int dotIdx = fullVersion.indexOf('.');
        if ( dotIdx >= 0) {
            returnStr = fullVersion.substring(0, dotIdx) + ".x";
        }
                
        return returnStr;
    }

    
    
    
    /*-----------------------------------------------------------------------
     * Event callback
     *-----------------------------------------------------------------------*/
    private void eventFileSaveDone(UIEvent event)
    {
        this.setFrameTitle(propMgr.getConfigName(), propMgr.isConfigChanged());
        this.setCursor(cursorDefault);
    }

    private void eventTemplateSaveDone(UIEvent event)
    {
        this.setFrameTitle(propMgr.getConfigName(), propMgr.isConfigChanged());
        this.setCursor(cursorDefault);
    }

    private void eventFileOpenDone(UIEvent event)
    {
        // Only files that already exist are recorded as the last file. For a new file, the flag is
        // cleared once defaults are added.
        if (newFile)
        {
            propMgr.addDefaultServiceIcons();
            newFile = false;
            
            try
            {
                // A license failure is shown, but the rest of the open still runs.
                propMgr.getLicenseManager().loadLocalLicenses(null);
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(VpmFrame.this,
                                              e.getMessage(),                                     
                                              errorOpeningFileMsg, 
                                              JOptionPane.ERROR_MESSAGE);

            }
        }
        else
        {
            // The done event's object must be the file name as a String here; anything else throws
            // ClassCastException.
            vpmConf.setLastFile((String)event.getEventObj());

            try
            {
                propMgr.getLicenseManager().refreshActiveFeatures();
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(VpmFrame.this,
                                              e.getMessage(),                                     
                                              errorOpeningFileMsg, 
                                              JOptionPane.ERROR_MESSAGE);

            }
        }

        // Bridge handling applies only outside template mode.
        if (!isTemplateMode())
            handleBridgeMode();

        
        this.setCursor(cursorDefault);
        buildUI();
        this.setCurrentView();
        showFirewallTab();
        
        this.modeBar.setText(buildModeBarText(modeBarText));
    }

    
    private void eventFileOpenAfterLoadingXml(UIEvent event)
    {
        // Only an open that went through the upgrade dialogs imports a license.
        if (bUpgrade)
        {
            importLicense();
        }
    }

    private void eventTemplateSaveError(UIEvent event)
    {
        this.setCursor(cursorDefault);

        // The error event's object must be a FileOperationError.
        FileOperationError foe = (FileOperationError)event.getEventObj();

        logger.error("Error saving template: "+foe);
        Object[] args = { foe.getFileName(), foe.getException() }; 
        UtilDialog.error(VpmFrame.this, MessageFormat.format(errorSavingFileMsg, args), PROMPT_DIALOG_TITLE);
    }

    private void eventFileSaveError(UIEvent event)
    {
        this.setCursor(cursorDefault);

        FileOperationError foe = (FileOperationError)event.getEventObj();

        logger.error("Error saving file: "+foe);
        Object[] args = { foe.getFileName(), foe.getException() }; 
        UtilDialog.error(VpmFrame.this, MessageFormat.format(errorSavingFileMsg, args), PROMPT_DIALOG_TITLE);
    }

    private void eventFileOpenError(UIEvent event)
    {
        this.setCursor(cursorDefault);

        FileOperationError foe = (FileOperationError)event.getEventObj();
        
        logger.error("Invalid configuration file: "+foe.getFileName()+": "+foe.getException());
        // A failed new file only shows a message. A failed existing file is removed from history
        // and replaced by a new file, and the application exits if that fails.
        if (newFile)
        {
            UtilDialog.error(VpmFrame.this, unableToCreateNewFileMsg, PROMPT_DIALOG_TITLE);
        }
        else
        {
            // exception type 1: host file not found
            if (  foe.getException() != null
                  && (foe.getException() instanceof ConfigManagerException)
                  && ((ConfigManagerException)foe.getException()).getExceptionType() == 1 )
            {
                Object[] args = { ((ConfigManagerException)foe.getException()).getObject() };
                UtilDialog.error(VpmFrame.this, MessageFormat.format(vmHostFileNotFoundMsg, args), PROMPT_DIALOG_TITLE);
            }
            else
            {
                Object[] args = { foe.getFileName() };
                UtilDialog.error(VpmFrame.this, MessageFormat.format(invalidConfigFileMsg, args), PROMPT_DIALOG_TITLE);
            }

            vpmConf.deleteFileFromHistory(foe.getFileName());
            if (0 != newFile())
                System.exit(0);
        }
    }

    private void eventFireboxDvcpManagedDone(UIEvent event) {
	String host;
        String user;
        String pass;
        String domain;

	host = "";
	user = "";
	pass = "";
	domain="";
	// A non-null, non-empty event object is read as host, user, password and domain, in that
	// order. A null or empty array leaves all four as empty strings.
	String retVal[] = (String[])event.getEventObj();
	if (retVal != null && retVal.length > 0) {
	    host = retVal[0];
	    user = retVal[1];
	    pass = retVal[2];
            domain=retVal[3];
	}

	boolean isManagedDevice = propMgr.isDvcpManagedDevice();
        boolean isReadOnly = false;

        // The finally block restores the default cursor on every normal or exceptional exit,
        // including the early return after the option dialog.
        setCursor(cursorWait);
	try {
            if (isManagedDevice) {
                standaloneManagedMode = true;
		int returnCode;
		ManagedModeOptionDialog optDialog = new ManagedModeOptionDialog(this);
                optDialog.snapToCenter(this);
                optDialog.setVisible(true);
                optDialog.toFront();
                returnCode = optDialog.getReturnCode();
		if (returnCode == ManagedModeOptionDialog.RELEASE_OPTION) {
                    isManagedDevice = false;
                    propMgr.setDvcpManagedDevice(isManagedDevice);
		} else if (returnCode == ManagedModeOptionDialog.READ_ONLY_OPTION) {
                    // 1 = read-only permission for everything
                    ((DefaultPermissionManager)propMgr.getPermissionManager()).setAllPermissions(1);

                    // The permission map is re-read after everything is forced to read-only, so
                    // initPermissions works from the updated values.
                    userPermissions = ((DefaultPermissionManager)propMgr.getPermissionManager()).getAllPermissions();
                    initPermissions();
                    isReadOnly = true;
                }

		// A return code of -1 means the option dialog was closed without a choice. Before the
		// frame is constructed this exits the application; afterwards the current frame stays as
		// it is.
		if (returnCode == -1) {
		    optDialog.dispose();
                    optDialog = null;
		    if (!isFrameConstructed) {
			exitActionPerformed(null);
		    }
		    return;
		}

		optDialog.dispose();
                optDialog = null;
	    }

	    //Hide the toolbar while loading the first configuration
	    if (getContentPane() != null && toolBarMain != null) {
		getContentPane().remove(toolBarMain);
	    }

            //Build the interface
            jbInit();

	    //Welcome frame should appear first while loading first configuration
	    boolean welcomeInitialized = !isFrameConstructed;
	    if (welcomeInitialized) {
		showSmallFrame();
	    }

	    logger.info("Connecting to appliance to retrieve config...");
	    ConnectApplianceDialog connectApplianceDialog =
		new ConnectApplianceDialog(VpmFrame.this, openFireBoxTitle, propMgr, ConnectApplianceDialog.MODE_DOWNLOAD_CONFIGURATION);

	    // Without a WSM server, the dialog connects with the credentials from the event. With one,
	    // the server is handed over and the event credentials are not used.
	    if (wsmServer == null) {
		connectApplianceDialog.setHost(host);
		connectApplianceDialog.setPassword(pass);
		connectApplianceDialog.setUserName(user);
                connectApplianceDialog.setDomain(domain);
	    } else {
		connectApplianceDialog.setWSMServer(wsmServer, true);
	    }
	    connectApplianceDialog.setDownloadConfigDuringStartup(true);
	    connectApplianceDialog.clickOK();
	    connectApplianceDialog.snapToCenter(this);
	    connectApplianceDialog.setVisible(true);

	    // Any non-zero return from the connect dialog ends the process. System.exit never returns
	    // normally, so the finally block below does not reset the cursor on this path.
	    if (connectApplianceDialog.getReturnCode() != 0) {
		System.exit(0);
	    }

            // Outside template mode, a server with no current device is closed and cleared, so
            // later connects fall back to plain credentials.
            if (wsmServer != null && !isTemplateMode && !wsmServer.hasCurrentDevice()) {
                wsmServer.close();
                wsmServer = null;
	    }

	    boolean dvcpclientEnabled = false;
	    SystemParamsObj systemParamsObj = (SystemParamsObj)propMgr.getProp("system-parameters", "");
	    if (systemParamsObj != null) {
		DVCPclientObj dvcpclientObj = systemParamsObj.getDVCPclient();
		if (dvcpclientObj != null) {
		    dvcpclientEnabled = dvcpclientObj.getEnabled();
		}
	    } else {
                logger.debug("SystemParamsObj is null in VpmFrame.eventFireboxDvcpManagedDone()");
	    }

	    // Mode bar precedence is full managed mode (read-only or not), then an enabled DVCP
	    // client, then empty text. Choosing release earlier cleared isManagedDevice, so it falls
	    // through to the DVCP check.
	    if (isManagedDevice) {
                if (isReadOnly) {
                    modeBarText = managedDeviceFullReadonlyModeStr;
                } else {
		    modeBarText = managedDeviceFullModeStr;
                }
	    } else if (dvcpclientEnabled) {
		modeBarText = managedDeviceModeStr;
	    } else {
                modeBarText = "";
	    }

	    modeBar.setText(buildModeBarText(modeBarText));

	    vpmConf.cleanFileHistory();

	    final boolean _tmp_welcomeInitialized = welcomeInitialized;

	    // These UI steps run on the event dispatch thread after this handler returns. On the first
	    // load, position and size are applied before the frame is shown.
	    SwingUtilities.invokeLater(() -> {
		if (_tmp_welcomeInitialized) {
		    // Get Properties
		    Point pos = getPosition();
		    setLocation(pos.x, pos.y);
		    setSize(getDimension());
		}
		setVisible(true);
		specialKeys();
		buildUI();
		setCurrentView();
		showFirewallTab();
	    });
	}
	catch (Exception e) {
	    e.printStackTrace();
	    logger.error("Exception : "+e);
	} finally {
            setCursor(cursorDefault);
        }
    }

    /**
     * While creating a new file, the error is only reported. Otherwise the bad file is reported,
     * removed from the file history, and replaced by a new template. If that fails, the process
     * exits.
     */
    private void eventTemplateOpenError(UIEvent event) {
	setCursor(cursorDefault);
	FileOperationError e = (FileOperationError)event.getEventObj();
	logger.error("Invalid template file: "+e.getFileName()+": "+e.getException());

        if (newFile) {
            UtilDialog.error(this, unableToCreateNewFileMsg, PROMPT_DIALOG_TITLE);
        } else {
            Object[] args = {e.getFileName()};
            UtilDialog.error(this,
                             MessageFormat.format(invalidTemplateFileMsg, args),
                             PROMPT_DIALOG_TITLE);
            vpmConf.deleteFileFromHistory(e.getFileName());

            if (0 != newTemplate()) {
                System.exit(0);
            }
        }
    }

    /**
     * The newFile flag is consumed here, and a newly created file is not recorded as the last
     * file.
     */
    private void eventTemplateOpenDone(UIEvent event) {
	if (newFile) {
	    newFile = false;
	} else {
	    vpmConf.setLastFile((String)event.getEventObj());
	}

	buildUI();
	setCurrentView();
	showFirewallTab();

	setCursor(cursorDefault);
    }

    /**
     * Only the payload "auto" enables automatic ordering. Any other value shows the
     * ordering-disabled message and the manual policy buttons.
     */
    private void eventAutoOrder(UIEvent event) {
	Object orderBy = event.getEventObj();
	boolean isAutoOrderEnabled = orderBy.equals("auto");

	setStatusBar(isAutoOrderEnabled? " " : policyOrderingDisabledStr);
	toolBarMain.setPolicyBtnsVisible(!isAutoOrderEnabled);

	// Config-changed events are suppressed while the icons are reordered. The previous flag is
	// restored afterwards rather than set to false, so a caller that had already suppressed events
	// keeps that setting.
	boolean ignoreConfigChangedEvent = propMgr.getIgnoreConfigChangedEvent();
	propMgr.setIgnoreConfigChangedEvent(true);
	if (isAutoOrderEnabled) {
	    propMgr.autoOrderServiceIcons();
	}
	propMgr.setIgnoreConfigChangedEvent(ignoreConfigChangedEvent);
    }

    private void eventAutoOrderError(UIEvent event) {
	setCursor(cursorDefault);

	Object[] args = {event.getEventObj()};
	UtilDialog.error(this,
			 MessageFormat.format(errorOrderingPolicyMsg, args),
			 PROMPT_DIALOG_TITLE);
    }

    /**
     * This is the entry point for every UI event. Any Throwable from a handler is logged and not
     * rethrown to the notifier.
     */
    public void uiEvent(UIEvent event) {
	try {
	    uiEventHandlers(event);
	}
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * The dispatcher matches on the exact event name. Names that are not listed are ignored.
     */
    private void uiEventHandlers(UIEvent event) {
	if (event.getEvent().equals("main.statusbar.message")) {
	    statusBar.setText((String )event.getEventObj());
	}
	else if (event.getEvent().equals("file.save.done")) {
	    eventFileSaveDone(event);
	}
	else if (event.getEvent().equals("file.save.error")) {
	    eventFileSaveError(event);
	}
	else if (event.getEvent().equals("firebox.open.done")) {
	    setFrameTitle(propMgr.getConfigName(), propMgr.isConfigChanged());
	    setCurrentView();
	    showFirewallTab();

            // In standalone managed mode, the managed flag chosen at startup is written into the
            // system parameters of the config that was just opened.
            if (standaloneManagedMode) {
                SystemParamsObj sysParam = (SystemParamsObj) getPropertyManager()
                        .getProp("system-parameters", "");
                if (sysParam != null) {
                    sysParam.getDVCPclient().setManaged(getPropertyManager().isDvcpManagedDevice());
                    getPropertyManager().putProp(sysParam);
                }
            }

            // A non-null result is an error message about the model and is shown to the user. A
            // null result means the model is accepted.
            String validModel = ConfigUtils.isValidModel(propMgr);
            if (validModel != null) {
                UtilDialog.error(VpmFrame.this, validModel, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            if (!isTemplateMode()) {
                handleBridgeMode();
            }
	}
	else if (event.getEvent().equals("file.name.change")) {
	    setFrameTitle(propMgr.getConfigName(), propMgr.isConfigChanged());
	}
	else if (event.getEvent().equals("file.open.error")) {
	    eventFileOpenError(event);
	}
	else if (event.getEvent().equals("file.open.after.loading.xml")) {
	    eventFileOpenAfterLoadingXml(event);
	}
	else if (event.getEvent().equals("file.open.done")) {
	    eventFileOpenDone(event);
	}
	else if (event.getEvent().equals("template.open.done")) {
	    eventTemplateOpenDone(event);
	}
	else if (event.getEvent().equals("template.save.done")) {
	    eventTemplateSaveDone(event);
	}
	else if (event.getEvent().equals("template.open.error")) {
            eventTemplateOpenError(event);
        }
	else if (event.getEvent().equals("template.save.error")) {
	    eventTemplateSaveError(event);
	}
	else if (event.getEvent().equals("table.order")) {
	    eventAutoOrder(event);
	}
	else if (event.getEvent().equals("auto.order.start")) {
	    setCursor(cursorWait);
	}
	else if (event.getEvent().equals("auto.order.done")) {
	    setCursor(cursorDefault);
	}
	else if (event.getEvent().equals("auto.order.error")) {
	    eventAutoOrderError(event);
	}
	else if (event.getEvent().equals("firebox.dvcp_managed_flag.done")) {
	    eventFireboxDvcpManagedDone(event);
	}
	else if (event.getEvent().equals("dialog.file.save")) {
	    Object o = event.getEventObj();
	    // A Boolean payload chooses whether to close after saving. Any other payload, including
	    // null, uses the plain save.
	    if (o != null && o instanceof Boolean) {
		boolean closeAfterSave = ((Boolean )o).booleanValue();
		saveFile(propMgr, this, closeAfterSave);
	    } else {
		saveFile(propMgr, this);
	    }
	}
	else if (event.getEvent().equals("dialog.file.open")) {
	    openFile();
	}
	else if (event.getEvent().equals("dialog.firebox.open")) {
	    openAppliance();
	}
	else if (event.getEvent().equals("dialog.firebox.save")) {
	    saveAppliance();
	}
	else if (event.getEvent().equals("dialog.policies.add")) {
	    dialogAddPolicies();
	}
	else if (event.getEvent().equals("cmd.arena.view")) {
	    boolean isAutoOrder = true;
	    String view = (String) event.getEventObj();
	    // Only "details" turns auto order off. A null payload or any other value keeps it on.
	    if (view != null && view.equals("details")) {
		isAutoOrder = false;
	    }
	    doChangeView(isAutoOrder);
	}
	else if (event.getEvent().equals("cmd.auto.order")) {
	    boolean enableAutoOrder = true;
	    String orderType = (String) event.getEventObj();
	    // Only "manual" disables auto ordering. A null payload or any other value enables it.
	    if (orderType != null && orderType.equals("manual")) {
		enableAutoOrder = false;
	    }
	    doAutoOrder(enableAutoOrder);
	}
	else if (event.getEvent().equals("bovpn.policy.any.create")) {
	    String edit_name = (String) event.getEventObj();
	    int rc = PolicyUtils.createBovpnPolicy(edit_name, propMgr);
	    if (rc == 0) {
		notifyUIEvent(this, "cmd.reload.policies", null);
	    }
	}
	else if (event.getEvent().equals("muvpn.policy.any.create")) {
	    String edit_name = (String) event.getEventObj();
	    int rc = PolicyUtils.createMuvpnPolicy(edit_name, propMgr);
	    if (rc == 0) {
		notifyUIEvent(this, "cmd.reload.policies", null);
	    }
	}
	else if (event.getEvent().equals("main.ui.114mode")) {
            modeBar.setText(buildModeBarText(modeBarText));
	}
        else if (event.getEvent().equals("template.restriction.change")) {
            // A non-null payload appends a red restriction marker and becomes the tooltip text. A
            // null payload clears the tooltip.
            String tmp = templateConfigrationModeStr;
            modeBar.setToolTipText("");
            if (event.getEventObj() != null) {
                tmp += " <font color=\"rgb(150,0,0)\">(" + templateRestrictionStr + ")</font>";
                modeBar.setToolTipText(event.getEventObj().toString());
            }
	    modeBarText = tmp;
	    modeBar.setText(buildModeBarText(modeBarText));
	}
        else if (event.getEvent().equals("cmd.file.backup")) {
	    String fileBackup = (String) event.getEventObj();
	    // Only "file.backup.disable" turns backups off. A null payload or any other value turns
	    // them on. The flag is static, so it is shared by all frames.
	    if (fileBackup != null && fileBackup.equals("file.backup.disable")) {
		backupFile = false;
	    } else {
		backupFile = true;
	    }
	}
        else if (event.getEvent().equals("firebox.save.done")) {
            modeBar.setText(buildModeBarText(modeBarText));
        }
	else if (event.getEvent().equals("config.versionChanged")) {
	    modeBar.setText(buildModeBarText(modeBarText));

            // change menu items for the firebox
            menuMain.updateMenuItems();
	}
	else if(event.getEvent().equals("event.system.model.changed")) {
	    menuMain.setFireclusterMenuVisibility();
	}
	else if (event.getEvent().equals("policy.mgmt_port.changed")) {
	    setMgmtPortBanner((ArrayList) event.getEventObj());
	}
	else if (event.getEvent().equals("app.force.exit")) {
	    exitActionPerformed(null, true);
	}
    }

    /**
     * The frame's own arena pane is preferred, then the navigation tree's pane. If neither exists,
     * nothing happens.
     */
    private void showFirewallTab() {
	if (paneTabArena != null) {
	    paneTabArena.turnToFirewallTab();
	} else if (navTree != null) {
	    ArenaTabbedPane arenaPane = navTree.getArenaPane();
	    if (arenaPane != null) {
		arenaPane.turnToFirewallTab();
	    }
	}
    }

    /**
     * Auto ordering being off forces the "details" view, overriding the saved arena.view property.
     * The chosen view is written back so it persists. For example, a saved "large" view with
     * manual ordering stores and announces "details", followed by table.order "manual".
     */
    private void setCurrentView() {

        // disable/enable certain items for cloud model, before setting arena view
        updateMenusForFireboxCloud();
        menuMain.setFireclusterMenuVisibility();

	boolean isAutoOrderEnabled = ConfigUtils.isAutoOrderEnabled(propMgr);

	String currentView = "large";
	String view = vpmConf.getProperty("arena.view");
	if (view != null && view.equals("details")) {
	    currentView = "details";
	}

	if (!isAutoOrderEnabled) {
	    currentView = "details";
	}

	if (currentView.equals("large")) {
	    vpmConf.setProperty("arena.view", "large");
	    notifyUIEvent(this, "arena.view", "large");
	} else {
	    vpmConf.setProperty("arena.view", "details");
	    notifyUIEvent(this, "arena.view", "details");
	}

	if (isAutoOrderEnabled) {
	    notifyUIEvent(this, "table.order", "auto");
	} else {
	    notifyUIEvent(this, "table.order", "manual");
	}

        // A null or zero value counts as disabled, and any other value counts as enabled.
        Integer license_feature_key_auto = ((VPMPropertyManager) getPropertyManager()).getConfigDB().getSystemParams()
                .getLsdObj().getFeatureKeyAutoSync();

        if (license_feature_key_auto != null && license_feature_key_auto != 0) {
            notifyUIEvent(this, "Automatic.feature.key.synchronization.enabled", null);
        } else {
            notifyUIEvent(this, "Automatic.feature.key.synchronization.disabled", null);
        }
    }

    /**
     * Updates menu items for cloud models.
     */
    private void updateMenusForFireboxCloud() {
        boolean isCloudDevice = ConfigUtils.isCloudModel(propMgr);
        menuMain.updateForFireboxCloud(isCloudDevice);
    }

    /**
     * Saves template to server
     * @param allowCancelBtn
     * @return int - 0(Yes), 1(Cancel), 2(No)
     */
    public int saveCurrentTemplate(boolean allowCancelBtn) {
        int rc = 0;

	String filename = propMgr.getConfigName();
	if (filename == null) {
	    filename = "";
	}

	if (propMgr.isConfigChanged() || filename.equals("") ||
                filename.equals("untitled_template.xml")) {

            String msg = MessageFormat.format(saveTemplateToServerMsg, filename);
            int option = allowCancelBtn ?
                         UtilDialog.confirm_yes_no_cancel(this, msg, PROMPT_DIALOG_TITLE) :
                         UtilDialog.confirm_yes_no(this, msg, PROMPT_DIALOG_TITLE);

            // Dialog option 2 or -1 (closed) maps to 1 (Cancel). Any other non-zero option maps to
            // 2 (No). Option 0 saves.
            if (2 == option || -1 == option) {
                return 1;
            } else if (0 != option) {
                return 2;
            } else {
                saveTemplateToServer();
            }
        }

        return rc;
    }

    /**
     * Saves configuration to appliance.
     * @param allowCancelBtn
     * @return int - 0(Yes), 1(Cancel), 2(No)
     */
    public int saveCurrentConfig(boolean allowCancelBtn) {
        int rc = 0;

	String filename = propMgr.getConfigName();
	if (filename == null) {
	    filename = "";
	}

	if (propMgr.isConfigChanged() || filename.equals("") ||
	    filename.equals("untitled.xml")) {

            String msg = MessageFormat.format(saveConfigToServerMsg, filename);
            int option = allowCancelBtn ?
                         UtilDialog.confirm_yes_no_cancel(this, msg, PROMPT_DIALOG_TITLE) :
                         UtilDialog.confirm_yes_no(this, msg, PROMPT_DIALOG_TITLE);

            if (2 == option || -1 == option) {
                return 1;
            } else if (0 != option) {
                return 2;
            } else {
                saveConfigToServer();
            }
        }

        return rc;
    }

    /**
     * Saves configuration to file, allowing the user to cancel.
     * @return int -  0 (Yes),
     *               -1 (File is read-only),
     *                1 (Cancel),
     *                2 (No),
     */
    public int saveCurrentFile() {
        return saveCurrentFile(propMgr, this, true);
    }

    /**
     * This static form takes the property manager and the dialog parent explicitly, so it can be
     * called without a VpmFrame.
     */
    public static int  saveCurrentFile(VPMPropertyManager vpmPropMgr, Component parent, boolean allowCancelBtn) {
	int rc = 0;

	String filename = vpmPropMgr.getConfigName();
	if (filename == null) {
	    filename = "";
	}

	//Configuration changed or this is the first save
	if (vpmPropMgr.isConfigChanged() ||
	    filename.equals("") ||
	    filename.equals("untitled.xml")) {

            // An empty file name gives a File that does not exist, so an unnamed config gets the
            // new-config prompt. Only an existing file gets the save-changes prompt that names it.
            boolean fileExists = new File(filename).exists();
            if (!fileExists) {
                String msg = saveNewConfigToFileMsg;
                int option = allowCancelBtn ?
                             UtilDialog.confirm_yes_no_cancel(parent, msg, PROMPT_DIALOG_TITLE) :
                             UtilDialog.confirm_yes_no(parent, msg, PROMPT_DIALOG_TITLE);

                if (2 == option || -1 == option) {
                    return 1;
                } else if (0 != option) {
                    return 2;
                } else {
                    saveFile(vpmPropMgr, parent);
                }
            } else {
                Object[] args = {filename};
                String msg = MessageFormat.format(saveChangesMsg, args);
                int option = allowCancelBtn ?
                             UtilDialog.confirm_yes_no_cancel(parent, msg, PROMPT_DIALOG_TITLE) :
                             UtilDialog.confirm_yes_no(parent, msg, PROMPT_DIALOG_TITLE);

                if (2 == option || -1 == option) {
                    return 1;
                } else if (0 != option) {
                    return 2;
                } else {
                    File testFile = new File(filename);
                    // Write permission is checked only after the user agrees to save. A read-only
                    // file is reported, nothing is written, and -1 is returned.
                    if (testFile.exists() && !testFile.canWrite()) {
                        Object[] args2 = {filename};
                        UtilDialog.error(parent,
                                         MessageFormat.format(isReadOnlyMsg, args2),
                                         PROMPT_DIALOG_TITLE);
                        rc = -1;
                    } else {
                        dialogFileSaveProgress(vpmPropMgr, parent, filename);
                    }
                }    
            }
	}

	return rc;
    }

			
	/**
	 * The large view needs auto order. When auto order is off, listeners are told "details" so a
	 * toggle that was already flipped goes back.
	 */
	private void doChangeView( boolean bSet ){
		if (!bSet){
			vpmConf.setProperty("arena.view","details");
			this.notifyUIEvent(this,"arena.view","details");		
			return;
		}
		
		if (!ConfigUtils.isAutoOrderEnabled(this.propMgr)){
			UtilDialog.error(this,this.cantChangeViewMsg,this.PROMPT_DIALOG_TITLE);
			this.notifyUIEvent(this,"arena.view","details");	
			return;
		}
		
		vpmConf.setProperty("arena.view","large");		
		this.notifyUIEvent(this,"arena.view","large");		
	}

	/**
	 * Each branch asks for confirmation. A "no" notifies the opposite order, so the UI control
	 * reverts to the mode still stored in system-parameters.
	 */
	private void doAutoOrder(boolean bSet)
	{
		this.propMgr.setAutoOrderOn(bSet);
		if ( bSet ) {	
			if ( JOptionPane.showConfirmDialog(
				this,
				this.awitchAutoOrderMsg,
				this.fireWarePMTitle,
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){				
				SystemParamsObj ph = (SystemParamsObj)this.propMgr.getProp("system-parameters","");
				ph.setAutoOrderEnabled(true);
				this.propMgr.putProp(ph);			
				this.notifyUIEvent(this,"table.order","auto");					
			}else{
				this.notifyUIEvent(this,"table.order","manual");		
			}
		} else {
			String manual_mode_msg = this.switchManualOrderModeMsg; //default msg
			// When the property whose name decodeString yields is present, the default prompt is
			// replaced by one of the candidate messages below, picked at random.
			if(this.getProperties().getProperty(decodeString("sfgsjehjobups")) != null)
			{
				String candMsg[] = {"Tbscboft.Pymfz" , "Cfjkp!Cbht" , "NBJM!SPPN!DMPTJOH!BU!4QN!UPEBZ\"\"" ,
						"SFGSJHFSBUPS!.!GSFF[FS!.!LJUDIFO!DMFBO!PVUJ!IBWF!DMFBOFE"+
						"!PVU!POF!BOE!PO!NZ!XBZ!UP!UIF!PUIFST/!!MPPLT!MJLF!UIFSF!JT!B!MPUPG!TUVGG!OPU!MBCFMFE!BOE!EBUF/!!IVSSZ!JG!ZPV!XBOU!UP!TBWF!ZPVS!JUFNT///"}; 
				Random rand = new Random( System.currentTimeMillis());
				// nextInt() can be negative, and % on a negative value gives a negative index, so
				// the sign bit is cleared first. For example, -7 & 0x7FFFFFFF = 2147483641, and
				// 2147483641 % 4 = 1.
				int i = rand.nextInt() & 0x7FFFFFFF;
				i %= candMsg.length;
				manual_mode_msg = decodeString(candMsg[i]);
			}
			if(JOptionPane.showConfirmDialog(
					this,
					manual_mode_msg
					,this.fireWarePMTitle
					,JOptionPane.YES_NO_OPTION
			)==JOptionPane.YES_OPTION)
			{	
				SystemParamsObj ph = (SystemParamsObj)this.propMgr.getProp("system-parameters","");
				ph.setAutoOrderEnabled(false);
				this.propMgr.putProp(ph);						
				
				// Manual order forces the details view, since doChangeView allows the large view
				// only with auto order.
				this.vpmConf.setProperty("arena.view","details");
				this.notifyUIEvent(this,"arena.view","details");				
				this.notifyUIEvent(this,"table.order","manual");
			} else {
				this.notifyUIEvent(this,"table.order","auto");
			}
		}		
	}

	
	//-----------------------------------------------------------------------
   // encode function: shifts every character up by one
  public String encodeString(String sMsg)
   {
     // This is the inverse of decodeString. Each char is raised by one, e.g. "abc" -> "bcd". Char
     // arithmetic wraps, so 0xFFFF becomes 0 here and decodes back to 0xFFFF. An empty input
     // returns "".
     String sEncMsg = "";
     for(int i = 0; i < sMsg.length(); i++)
        sEncMsg += (char)(sMsg.charAt(i) + 1);
     return sEncMsg;
   }

  // decode function: shifts every character down by one
  public String decodeString(String sMsg)
   {
     // Each char is lowered by one, so decodeString(encodeString(s)) equals s for any s.
     String sEncMsg = "";
     for(int i = 0; i < sMsg.length(); i++)
        sEncMsg += (char)(sMsg.charAt(i) - 1);
     return sEncMsg;
   }

  	
	// PRE-SAVE VALIDATION
	
	public static int validateForSaveTemplateToServer(Component parent, IPropertyManager propMgr) {		
		
		try {
			ConfigUtils.validateAllSettingsBeforeSave(propMgr);
			
			String error = ObjectUtils.checkEmptyAliasMemberOfPolicies(propMgr);			
			if(error != null) {
				UtilDialog.error(parent, error,
							ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;										
			}

			error = ObjectUtils.checkEmptyAliasMemberOfAliases(propMgr);
			if(error != null) {
				UtilDialog.error(parent, error,
							ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;										
			}
			
			return 0;
		} catch(Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
		
		return -1;
	}

	
	public static int validateForSaveConfigToAppliance(Component parent, IPropertyManager propMgr) {
		return validateForSaveConfigToAppliance(parent, propMgr, null, null, true);
	}

	
	/**
	 * Checks run in a fixed order and stop at the first failure. Where an editor exists, it opens
	 * modally and the check runs again once it closes. The feature compatibility check takes the
	 * two-name form only when both names are given.
	 */
	public static int validateForSaveConfigToAppliance(Component parent, IPropertyManager propMgr, 
								String oppositeFeatureA, String oppositeFeatureB, boolean checkLicense) {
		
		try {
			//next, make sure they have a model selected
			String errorMessage = ConfigUtils.isValidModel( propMgr );

			if ( ConfigUtils.isValidModel( propMgr ) != null )	{
				UtilDialog.error( parent, errorMessage, ConfigConst.GENERIC_DIALOG_TITLE );
				return -1;
			}

			//next, make sure they have the physical interfaces configured
			if ( !ConfigUtils.ArePhyscialInterfacesConfigured(propMgr) )	{
				
				UtilDialog.error(parent,
					configureNetInterfacesTitle, 
					ConfigConst.GENERIC_DIALOG_TITLE);
				//Network Interface dialog
				NetworkPropDialog dlgProp = null; 
				// The parent must be a Frame or a Dialog. Any other Component fails the cast, and
				// the outer catch then returns -1.
				if(parent instanceof java.awt.Frame)
					dlgProp = new NetworkPropDialog(
						(Frame)parent,propMgr, true);
				else
					dlgProp = new NetworkPropDialog(
						(Dialog)parent,propMgr, true);
				dlgProp.snapToCenter(parent);//must snap it first
				dlgProp.setVisible(true); //modal	
	
				//did not configure the interfaces, return
				if ( !ConfigUtils.ArePhyscialInterfacesConfigured(propMgr) ) 
					return -1;
			}

			if ( ! validateBlockedSitesList(parent, propMgr) ) {
				return -1;
			}

			// Check the hotspot settings
			if ( !ConfigUtils.validateNonEmptyIfDevNameExistsForHotspot(parent, propMgr) ) {
				UtilDialog.error(parent, configureHotspotInterfaceTitle, 
										ConfigConst.GENERIC_DIALOG_TITLE);
				
				HotspotDialog dlgHotSpot = null; 
				if(parent instanceof java.awt.Frame)
					dlgHotSpot = new HotspotDialog( (Frame)parent, propMgr, true );
				else
					dlgHotSpot = new HotspotDialog( (Dialog)parent, propMgr, true);
				dlgHotSpot.snapToCenter(parent);//must snap it first
				dlgHotSpot.setVisible(true); //modal	
				
				 if ( !ConfigUtils.validateNonEmptyIfDevNameExistsForHotspot(parent, propMgr) ) {
					return -1;
				}
			}

			// Check if any BOVPN phase1 has an invalid gateway
			String gatewayName;
			if((gatewayName=ConfigUtils.validateGatewayOfBOVPNTunnels(propMgr))!=null)
			{
				String msg = MessageFormat.format(invalidGatewayforBOVPNTunnelMsg,gatewayName);
				UtilDialog.error(parent, msg,
										ConfigConst.GENERIC_DIALOG_TITLE);
				TunnelsDialog dlgTunnels = null;
				if(parent instanceof java.awt.Frame)
					dlgTunnels = new TunnelsDialog( (Frame)parent, propMgr, true );
				else
					dlgTunnels = new TunnelsDialog((Dialog)parent, propMgr, true);
				dlgTunnels.snapToCenter(parent);//must snap it first
				dlgTunnels.setVisible(true); //modal	
				
				if ((gatewayName=ConfigUtils.validateGatewayOfBOVPNTunnels(propMgr))!=null)
				{
					return -1;		
				}
			}
			//Check to see if the number of Secondary PPPoE devices exceeds
			// MAX_LIMIT_OF_SEC_PPPOE_INTERFACES
			int count = ConfigUtils.getSecPppoeInterfaces(propMgr).size();
			// The message names how many must be removed, e.g. a limit of 4 and 6 interfaces
			// reports 2.
			if(count > PPPoEListPane.MAX_LIMIT_OF_SEC_PPPOE_INTERFACES) {
				// Tell them they have to delete extra ones
				UtilDialog.error(parent,
						MessageFormat.format(
								invalidNumberOfSecPpppoeIntfsMsg, 
								Integer.valueOf(count - PPPoEListPane.MAX_LIMIT_OF_SEC_PPPOE_INTERFACES)),
						ConfigConst.GENERIC_DIALOG_TITLE);
				//Network Interface dialog
				NetworkPropDialog dlgProp = null; 
				if(parent instanceof java.awt.Frame)
					dlgProp = new NetworkPropDialog(
							(Frame)parent,propMgr, true);
				else
					dlgProp = new NetworkPropDialog(
							(Dialog)parent,propMgr, true);
				dlgProp.snapToCenter(parent);//must snap it first
				// The tab is selected before setVisible because the modal call blocks until the
				// dialog closes.
				dlgProp.turnToPPPoETab();
				dlgProp.setVisible(true); //modal	
			    if (ConfigUtils.getSecPppoeInterfaces(propMgr).size() > PPPoEListPane.MAX_LIMIT_OF_SEC_PPPOE_INTERFACES) 
					return -1;
			}
			
			//next, make sure there is a name for the system
			SystemParamsObj sys = (SystemParamsObj) propMgr.getProp("system-parameters", "");
			String sysName = sys.getSystemName();
			if (sysName == null || sysName.trim().equals("")) {
				UtilDialog.error(parent, systemNeedsToBesetMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				
				return -1;	
			}
			
			// next, make sure they have at least one feature key
			if (checkLicense) {

				// If the user declines to add keys, validation goes on without any; the compliance
				// check below then decides.
				if(propMgr.getLicenseManager().getLicenseList().size() < 1) {					
					if (UtilDialog.confirm_yes_no( parent, noFeatureKeysMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.OK_OPTION) {
						LicenseDialog dlgLicense = null; 
						if(parent instanceof java.awt.Frame)
							dlgLicense = new LicenseDialog((Frame)parent,propMgr, true);
						else
							dlgLicense = new LicenseDialog((Dialog)parent,propMgr, true);
						dlgLicense.snapToCenter(parent);
						dlgLicense.setVisible(true); // model 

						if(propMgr.getLicenseManager().getLicenseList().size() < 1) {
							return -1;
						}
					}
				}
				
				// This dialog is non-modal and is shown only when the config is not compliant. The
				// save stops even after it is displayed.
				LicenseComplianceDialog dlgLicenseCompliance = null;
				if(parent instanceof java.awt.Frame) 
					dlgLicenseCompliance = new LicenseComplianceDialog((Frame)parent, propMgr, false);
				else
					dlgLicenseCompliance = new LicenseComplianceDialog((Dialog)parent, propMgr, false);
								
				showNotifications(parent, dlgLicenseCompliance); //show error or warning
						
				if (!dlgLicenseCompliance.isLicenseCompliant()) {
					UtilDialog.error(parent,updateFeatureKeyMsg,ConfigConst.GENERIC_DIALOG_TITLE);
					dlgLicenseCompliance.snapToCenter(parent);
					dlgLicenseCompliance.setVisible(true);
					return -1;
				}
			}
			
			//next, make sure some incompatibility between different features are resolved.
			if (oppositeFeatureA != null && oppositeFeatureB != null) {
				if (!validateFeatureCompatibility(parent, propMgr, oppositeFeatureA, oppositeFeatureB))  
					return -1;
			} else {
				if (!validateFeatureCompatibility(parent, propMgr)) 
					return -1;				
			}
		

			// validate the FireCluster settings
			FireClusterObj fc = sys.getFireClusterObj();
			errorMessage = FireClusterObj.validateObj(fc,propMgr);
			if (errorMessage!=null){
					UtilDialog.error(parent,
						errorMessage,
						ConfigConst.GENERIC_DIALOG_TITLE);
					return -1;
			}
			
			// The result of this call is not checked here; anything it throws ends in the catch
			// below and yields -1.
			ConfigUtils.validateAllSettingsBeforeSave(propMgr);
		
			String error = ObjectUtils.checkEmptyAliasMemberOfPolicies(propMgr);			
			if(error != null) {
				UtilDialog.error(parent, error,
							ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;										
			}

			error = ObjectUtils.checkEmptyAliasMemberOfAliases(propMgr);
			if(error != null) {
				UtilDialog.error(parent, error,
							ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;										
			}

			error = ConfigUtils.checkQuotaRulesWithNoUsers(propMgr);
			if(error != null) {
				UtilDialog.error(parent, error,
							ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;										
			}
			
			ConfigHeaderObj config = (ConfigHeaderObj) propMgr.getProp(ConfigHeaderObj.TAG, "");
			
			// This applies only when compareVersion ranks 11.12.2 above the version the
			// configuration targets, and FQDNs are in use.
			if (CatalogReader.compareVersion("11.12.2", config.getForVersion()) > 0
				&& (WFSFQDNObj.getInUseFQDNCount(propMgr) > 0 )) {
				if (!ConfigUtils.checkDNS(propMgr)) {
				    UtilDialog.error(parent, configureDNSWhenFQDNPresentMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
					 return -1;										
				}
			}
			if (CatalogReader.compareVersion("11.11.2", config.getForVersion())  > 0) {
				NTPParamObj ntpObj = ((VPMPropertyManager)propMgr).getConfigDB().getSystemParams().getNTPParam();
				if( ntpObj.getEnabled()  ) {
					boolean isDNSConfigured =ConfigUtils.checkDNS(propMgr);
					String[] servers = ntpObj.getServers();
					// Servers that pass isValidHost are skipped. At the first one that fails, a
					// missing DNS setup aborts the save, and a present one ends the loop because
					// DNS covers every such server.
					for( int i=0;i<servers.length;i++){
						if (!IpHelper.isValidHost(servers[i])){
							if (!isDNSConfigured){
								UtilDialog.error(parent, dnsConfiguredHostNameServerMsg,
		                                ConfigConst.GENERIC_DIALOG_TITLE);
									 return -1;	
											
							}else{
								break;
							}
						}
					}
				}
			}
			
			String error_auth_servers=ConfigUtils.validateAuthenticationServers(propMgr);
			if (error_auth_servers!=null){
				UtilDialog.error(parent,error_auth_servers,ConfigConst.GENERIC_DIALOG_TITLE);
				
				AuthenticationServersDialog dlg = null; 
				if(parent instanceof Frame)
					dlg = new AuthenticationServersDialog((Frame)parent, propMgr,true);
				else
					dlg = new AuthenticationServersDialog((Dialog)parent,propMgr, true);
				dlg.snapToCenter(parent);//must snap it first
				dlg.setVisible(true); //modal	
				
				if ((error_auth_servers=ConfigUtils.validateAuthenticationServers(propMgr))!=null)
				{
					return -1;		
				}
			}
			//Check all the groups in muvpn with an empty address pool 
			String msg = checkEmptyAddrPoolOfMuvpnGroups(propMgr);
			if(msg != null){
				UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
				MuvpnConfigMainDialog dlgMuvpn = null; 
				if(parent instanceof Frame)
					dlgMuvpn = new MuvpnConfigMainDialog((Frame)parent, propMgr,true);
				else
					dlgMuvpn = new MuvpnConfigMainDialog((Dialog)parent,propMgr, true);
				dlgMuvpn.snapToCenter(parent);//must snap it first
				dlgMuvpn.setVisible(true); //modal	
				
				if (checkEmptyAddrPoolOfMuvpnGroups(propMgr)!=null){
					return -1;
				}
			}
			//check the SSL VPN listening ports and addresses
			SslVpnObj sslVpn = (SslVpnObj) propMgr.getProp("sslvpn", "SSL-VPN");
			if (sslVpn != null && sslVpn.isEnabled()) {
				
				//first check listening port
				String protocol = "TCP";
				// The listening port uses the configured protocol, but the config port is always
				// checked as TCP.
				if (sslVpn.getProtocol().equals(SslVpnObj.Protocol.UDP)) {
					protocol = "UDP";
				}
				int port = sslVpn.getPort();
				
				if (ConfigUtils.isSslVpnReservedPort(propMgr, protocol, port)) {
					Object[] args = { protocol, new Integer(port) };
					UtilDialog.error(parent, MessageFormat.format(
							listeningPortVPNMsg,
							args), ConfigConst.GENERIC_DIALOG_TITLE);
					return -1;
				}
				int confPort = sslVpn.getConfigPort();
				if (ConfigUtils.isSslVpnReservedPort(propMgr, "TCP", confPort)) {
					Object[] args = { "TCP", new Integer(confPort) };
					UtilDialog.error(parent, MessageFormat.format(
							listeningPortVPNMsg,
							args), ConfigConst.GENERIC_DIALOG_TITLE);
					return -1;
				}					
				
				//then check IP addresses
				String sslVpnDomain1 = "", sslVpnDomain2 = "";
				String[] domains = sslVpn.getGatewayIpDomainAddrs();
				int idx = 0;
				// Only the first two gateway entries count. With fewer entries, the missing ones
				// stay "".
				for (String domain : domains) {
					if (idx == 0)
						sslVpnDomain1 = domain;
					else if (idx == 1)
						sslVpnDomain2 = domain;
					++idx;
				}
				if (sslVpnDomain1 == null) sslVpnDomain1 = "";
				sslVpnDomain1 = sslVpnDomain1.trim();
				// A primary that fails isValidHost is sent as "". The backup is only trimmed and
				// not host-checked.
				if (!IpHelper.isValidHost(sslVpnDomain1)) 
					sslVpnDomain1 = "";
				
				if (sslVpnDomain2 == null) sslVpnDomain2 = "";
				
				error=ConfigUtils.validateSslVpnIpAddrs( propMgr, protocol,
						port, sslVpnDomain1,sslVpnDomain2.trim());
				if (error!=null){
					Object[] args = { error };
					UtilDialog.error(parent, MessageFormat.format(
							primaryBackupIPMsg,
							args), ConfigConst.GENERIC_DIALOG_TITLE);
					return -1;
				}
				else {
					error=ConfigUtils.validateSslVpnListeningPort( propMgr, protocol,port);
					if (error!=null){
						Object[] args = { error };
						// A conflict with policies is only a warning; answering yes lets the save
						// continue.
						if(UtilDialog.confirm_yes_no(parent, 
							MessageFormat.format(
							conflictingPoliciesAppearMsg,
							args), ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.OK_OPTION) {
							return -1;
						}
					}
				}
			}
			
			VpnPortalObj portal = (VpnPortalObj)
			propMgr.getProp("vpn-portal","");
			
			// The portal port matters only while mobile SSL VPN or clientless VPN is on, and it is
			// always checked as TCP.
			if(portal != null ){
				if(ConfigUtils.isMobileSslVpnEnabled(propMgr)||
					ConfigUtils.isClientlessVPNEnabled(propMgr)){
					int port = portal.getPort();
					if (ConfigUtils.isSslVpnReservedPort(propMgr, "TCP",port)) {
						Object[] args = { "TCP:"+port };
						UtilDialog.error(parent, MessageFormat.format(
								vpnPortalPortIsAReservedPortMsg,
								args), ConfigConst.GENERIC_DIALOG_TITLE);
						return -1;
					}
				}
			}
			
			// finally update the member lists; a true result stops the save
			boolean do_save = ConfigUtils.updateMemberlist(propMgr, sys);
			if (do_save)
				return -1;
			else
				return 0;
		} catch(Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
		
		return -1;
	}

    private static boolean validateFeatureCompatibility(Component parent,
                                                        IPropertyManager propertyManager) {
        // Get the firmware version from appliance
        logger.info("Retrieving appliance firmware version ... ");
        String currentDeviceFW = null;
        String applianceModel  = null;
        ConnectApplianceDialog connectDialog = null;

        // The parent must be a VpmFrame, or the cast throws ClassCastException. A managed device
        // with a WSM server takes firmware and model from the server. Otherwise the connect dialog
        // is shown, and the values are read from its static fields after setVisible returns.
        if (((VpmFrame) parent).isManagedDevice() && 
            (getWsmServer() != null)) {
            currentDeviceFW = getWsmServer().getCurrentDeviceFirmware();
            applianceModel  = ModelInfo.getModelName( getWsmServer().getCurrentDeviceSN());
        } else {
            connectDialog = new ConnectApplianceDialog((VpmFrame) parent,
                                                       saveToFireBoxTitle,
                                                       propertyManager,
                                                       ConnectApplianceDialog.MODE_GET_DEVICE_INFO);
            if (getWsmServer() != null) {
                connectDialog.setWSMServer(getWsmServer(), false);
            }
            connectDialog.snapToCenter((VpmFrame) parent);
            connectDialog.setVisible (true);
            currentDeviceFW = ConnectApplianceDialog.getApplianceFirmwareVersion();
            applianceModel  = ConnectApplianceDialog.getApplianceModel();
        }
        // A firmware string of "-1" is treated the same as no firmware, and the save stops without
        // showing an error here.
        if (currentDeviceFW == null ||
            (currentDeviceFW != null &&
             currentDeviceFW.equalsIgnoreCase("-1"))) {
            return false;
        }
        logger.info("Appliance is running version " + currentDeviceFW + " of firmware");
        if (applianceModel == null || applianceModel.equals("")) {
            return false;
        }
        logger.info("Appliance model is " + applianceModel);

        // This must run before the other checks because it can remove routing protocols and their
        // policies from the configuration they read next.
        if (!validateDynamicRouting((VpmFrame) parent, propertyManager, currentDeviceFW, connectDialog)) 
            return false;

        return validateFeatureCompatibility(parent, propertyManager, currentDeviceFW, applianceModel);
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so the user sees only one
     * problem per save attempt. Each check that reports back gets its own ValidateFeatureCb.
     */
    private static boolean validateFeatureCompatibility(Component parent,
                                                        IPropertyManager propertyManager,
                                                        String currentDeviceFW,
                                                        String applianceModel) {
        // Validate number of physical interfaces (ifNum < Num interfaces)
        if (!validateNumPhysIntfs( (VpmFrame) parent, propertyManager, currentDeviceFW, applianceModel))
            return false;

        // vlan count limitation based on model and firmware
        if (!validateNumVlans( (VpmFrame) parent, propertyManager, currentDeviceFW) )
            return false;

        if (!validateGWCMacAddresses( (VpmFrame) parent, propertyManager) )
            return false;

        // traffic management actions limitation based on model and firmware
        if (!ConfigValidationUtils.validateNumTrafficMgmtActions(propertyManager,
                                                                 new ValidateFeatureCb(parent, propertyManager),
                                                                 currentDeviceFW,
                                                                 applianceModel))
            return false;


        // 802.11ac
        if (!ConfigValidationUtils.validateWirelessAcMode(propertyManager,
                                                          new ValidateFeatureCb(parent, propertyManager),
                                                          currentDeviceFW,
                                                          applianceModel))
            return false;

        // conflicted BOVPN
        if (!ConfigValidationUtils.validateConflictedBovpnTunnelRoute(propertyManager,
                                                                      new ValidateFeatureCb(parent, propertyManager)))
            return false;

        // BOVPN endpoints
        if (!ConfigValidationUtils.validateBovpnRemoteGatewayIpAddress(propertyManager,
                                                                       new ValidateFeatureCb(parent, propertyManager)))
            return false;

        // Unlike the other checks, this one takes no callback.
        if (!ConfigValidationUtils.validateMTUForOutgoingIntfs(propertyManager) )
            return false;

        return ConfigValidationUtils.validateFeatureCompatibility(propertyManager,
                                                                  new ValidateFeatureCb(parent, propertyManager),
                                                                  currentDeviceFW,
                                                                  applianceModel);
    }

	
	
	/**
	 * Errors opening the dialog are logged and shown to the user, not thrown.
	 */
	public void dialogNetflow() {
        VpmFrame parent = this;
        try {
            NetflowPropDialog dialog = new NetflowPropDialog(parent,
                                                             this.propMgr,
                                                             true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            VpmFrame.logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(parent, t);
        }
    }

	
	
	/**
	 * Each list may hold at most 256 entries, so 257 is rejected. The allowed list is checked
	 * first, and only one error is shown. A missing GWC object, or any exception, lets the save
	 * continue.
	 */
	private static boolean validateGWCMacAddresses (VpmFrame parent,
                                                    IPropertyManager propertyManager) {
        try {		
            String propertyName = "gateway-wireless-controller";

            // GWC global setting is not there
            GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj)propertyManager.getProp(propertyName, "");
            if (gwcObj == null) {
                return true;
            }

            // too many entries in allowed/denied mac list
            GwcGlobalSettingsObj globalSettingsObj = gwcObj.getGlobalSettingsObj();
            ArrayList allowedMacList = globalSettingsObj.getAllowedMacList();
            ArrayList deniedMacList  = globalSettingsObj.getDeniedMacList();
            if (allowedMacList != null && allowedMacList.size() > 256) {
                UtilDialog.error(parent,
                                 MessageFormat.format(allowedMacMsg,
                                                      new Object[] {256}),
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            } else if (deniedMacList != null && deniedMacList.size() > 256) {
                UtilDialog.error(parent,
                                 MessageFormat.format(deniedMacMsg,
                                                      new Object[] {256}),
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return true;
    }

	
	
	private static boolean validateDynamicRouting(VpmFrame parent,
                                                  IPropertyManager propertyManager,
                                                  String       currentDeviceFW,
                                                  ConnectApplianceDialog connectDialog) {
        SystemParamsObj   systemParamsObj = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
        DynamicRoutingParamObj dynRoutingParamObj = systemParamsObj.getDynRoutingParam();

        // firmware prior to 11.9 supports neither RIPng nor OSPFv3, so remove them
        try {
            // When the configuration has no IPv6 routing protocol, no prompt is shown and RIPng
            // and OSPFv3 are still removed along with their policies. When it has one, any answer
            // other than 0 from the yes/no prompt aborts the save before anything is removed.
            if (dynRoutingParamObj != null && CatalogReader.compareVersion("11.9", currentDeviceFW) > 0) {
                if (ConfigUtils.findDynamicRoutingProtocolForIPv6(propertyManager) &&
                    0 != UtilDialog.confirm_yes_no(parent,
                                                   VpmFrame.notSupportDynamicRoutingForPriorTo11_9,
                                                   ConfigConst.GENERIC_DIALOG_TITLE)) {
                    return false;
                }
                /* remove ripng */				
                DynamicRoutingParamObj.RoutingProtocol ripngProtocol =
                    new DynamicRoutingParamObj.RoutingProtocol();
                ripngProtocol.setType("RIPng");
                dynRoutingParamObj.removeProtocol(ripngProtocol);
                PolicyUtils.deleteRIPngPolicy(propertyManager);

                /* remove ospf v3 */				
                DynamicRoutingParamObj.RoutingProtocol ospfV3Protocol =
                    new DynamicRoutingParamObj.RoutingProtocol();
                ospfV3Protocol.setType("OSPFv3");
                dynRoutingParamObj.removeProtocol(ospfV3Protocol);
                PolicyUtils.deleteOSPFv3Policy(propertyManager);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }

        // validate the enabled dynamic routing protocol configurations against the device
        try {
            // This check runs only when the device firmware is 11.5.1 or later and dynamic routing
            // is enabled. RIPng and OSPFv3 were already stripped above for firmware before 11.9,
            // so they are not checked against the device.
            if ( (CatalogReader.compareVersion("11.5.1",
                                              currentDeviceFW) <= 0) &&
                 (dynRoutingParamObj != null) && dynRoutingParamObj.isEnabled()) {
                boolean isRemoteDevice  = false;
                String  host            = null;
                String  loggedinUser    = "admin";
                String  loggedinPwd     = null;
                String  domainName      = "Firebox-DB";
                // For a managed device the domain keeps its default of "Firebox-DB", because only
                // host, user and password come from the WSM server. A local connection takes all
                // four values from the static fields left by the connect dialog.
                if (parent.isManagedDevice() && (getWsmServer() != null)) {
                    host             =  getWsmServer().getCurrentDeviceIp();
                    loggedinUser     =  getWsmServer().getCurrentDeviceRWUser();
                    loggedinPwd      =  getWsmServer().getCurrentDeviceRWPass();
                    isRemoteDevice   = true;
                } else if (connectDialog != null) {
                    host             = ConnectApplianceDialog.loggedInHost;
                    loggedinUser     = ConnectApplianceDialog.loggedInUser;
                    loggedinPwd      = ConnectApplianceDialog.loggedInPwd;
                    domainName       = ConnectApplianceDialog.loggedInDomain;
                    isRemoteDevice   = false;
                }
                // check all dynamic routing protocol configurations to ensure that we raise
                // detected dynamic routing issues
                for (DynamicRoutingParamObj.RoutingProtocol routingProtocol : dynRoutingParamObj.getProtocols()) {
                    if (routingProtocol.isEnabled()) {
                        boolean hasValidDynRoutingConfig
                            = ConnectApplianceDialog.validateDynamicRouting(parent,
                                                                            propertyManager,
                                                                            host,
                                                                            loggedinUser,
                                                                            loggedinPwd,
                                                                            domainName,
                                                                            routingProtocol.getType(),
                                                                            routingProtocol.getConfig(),
                                                                            isRemoteDevice);
                        // A remote (managed) device never fails here, whatever the device check
                        // returned. Only a local connection made through the connect dialog can
                        // block the save, and the loop stops at the first enabled protocol that
                        // fails.
                        hasValidDynRoutingConfig = hasValidDynRoutingConfig || isRemoteDevice;
                        if (!hasValidDynRoutingConfig) {
                            return hasValidDynRoutingConfig;
                        }
                    }
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }

        return true;
    }

	
	
	private static boolean validateNumVlans(final VpmFrame parent,
                                            IPropertyManager propertyManager,
                                            String  currentDeviceFW)
	{
        try {
            ArrayList vlans = ConfigUtils.getVLANInterfaces(propertyManager);
            // A null VLAN list counts as zero VLANs.
            int nVlans = (vlans == null) ? 0 : vlans.size();
            int maxVlans = 0;
            String appType = propertyManager.getLicenseManager().getActiveModel();			
            maxVlans = propertyManager.getLicenseManager().getVersionedFeatureStatus(Feature.FEATURE_V_VLAN,
                                                                                    appType,
                                                                                    currentDeviceFW);

            // Zero VLANs never fail, even if the license returns a negative maximum. A negative
            // maximum is shown as 0 in the message only.
            if (nVlans > 0 && nVlans > maxVlans) {
                if (maxVlans < 0)
                    maxVlans = 0;
                UtilDialog.error(parent,
                                 MessageFormat.format(VpmFrame.tooManyVlansMsg,
                                                      new Object[] {
                                                          nVlans,
                                                          appType,
                                                          currentDeviceFW,
                                                          maxVlans
                                                      }),
                                 ConfigConst.GENERIC_DIALOG_TITLE);
				// let the user reconfigure the VLANs
				SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            NetworkPropDialog dialog = null;   
                            dialog = new NetworkPropDialog(parent, 
                                                           parent.getPropertyManager(), 
                                                           true);
                            dialog.snapToCenter(parent);
                            dialog.setVisible (true);
                        }
                    });							 
                return false;
            }
        } catch (Exception e) {
            logger.error("Error checking max vlan count: " + e.getMessage(), e);
        }

        return true;
    }

	
	/**
	 * There are three cases. If the model has more interfaces than the configuration, the
	 * configuration is adjusted to the model and the check passes. If the counts are equal, the
	 * check passes without any adjustment. If the model has fewer, the check fails only when an
	 * enabled interface has ifNum >= modelIntfs; for example, with modelIntfs 8, an enabled ifNum
	 * 8 fails but a disabled one does not.
	 */
	private static boolean validateNumPhysIntfs(VpmFrame parent,
                                                IPropertyManager propertyManager,
                                                String       currentDeviceFW,
                                                String       applianceModel) {

        int modelIntfs        = ModelInfo.getInfsNum(applianceModel, currentDeviceFW);
        InterfaceObj[] intfObjs  = InterfaceObj.getPhysicalIfList(propertyManager);
        if (modelIntfs > intfObjs.length) {
            ConfigUtils.validateIntfsAgainstModel(propertyManager, applianceModel, currentDeviceFW);
            return true;
        } else if (modelIntfs < intfObjs.length) {
            boolean hasExceedInterfaces = false;
            for (int i = 0; i < intfObjs.length; ++i) {
                if (intfObjs[i].getPhysicalIfObj().getIfNum() >= modelIntfs &&
                    intfObjs[i].getPhysicalIfObj().getEnabled()) {
                    hasExceedInterfaces = true;
					break;
                }
            }
            // Extra interfaces that are all disabled are adjusted to the model instead of being
            // reported.
            if (!hasExceedInterfaces) {
                ConfigUtils.validateIntfsAgainstModel(propertyManager, applianceModel, currentDeviceFW);
                return true;
            }
			UtilDialog.error(parent, 
							 MessageFormat.format(errTooManyInterfaces, new Object[] {currentDeviceFW,applianceModel,Integer.valueOf(modelIntfs)}),
							 ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        return true;
    }

	
	
	
	
	/**
	 * This returns false only when the user cancels. Yes keeps the overlapping blocked sites, and
	 * any exception is logged with the save still allowed.
	 */
	private static boolean validateBlockedSitesList(Component parent, IPropertyManager propertyManager) {
        try {
            final SystemParamsObj systemParamsObj = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
            Assert.isTrue(systemParamsObj != null);

            ArrayList blockedSitesToBeRemoved = new ArrayList();
            // Build an array of addresses in the exception list
            BlockedSiteExceptionObj[] exceptionArray = systemParamsObj.getBlockedSitesExc();
            WFSAddr[] exceptionList = new WFSAddr[exceptionArray.length];
            for (int i = 0; i < exceptionArray.length; i++)
                exceptionList[i] = exceptionArray[i].getWFSAddr();
            //Now we pass in the exception list to verification
            BlockedSiteObj[] blockedSitesArray = systemParamsObj.getBlockedSites();
            if (blockedSitesArray.length > 0)
            {
                WFSAddr[] blockedSitesList = new WFSAddr[blockedSitesArray.length];
                for (int i = 0; i < blockedSitesArray.length; i++)
                {
                    blockedSitesList[i] = blockedSitesArray[i].getWFSAddr();
                }
                String overlappingNets = "";
                String[] overlappingIntfNets = null;
                overlappingIntfNets = ConfigUtils.overlapTrustedOrOptionalOrCustomIntfNets(propertyManager, blockedSitesList, exceptionList);
                if (overlappingIntfNets.length > 0) {
                    overlappingNets = ConfigUtils.formatOverlapTrustedOptionalIntfNetsMsgs(overlappingIntfNets);
                }

                if (overlappingNets.length() > 0) {
                    Object[] message_args = { overlappingAddressTitle, overlappingNets };
                    int confirmed = UtilDialog.confirm_yes_no_cancel
                        (parent,
                         MessageFormat.format(removeOverlappingAddressMsg, message_args),
                         ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed == JOptionPane.CANCEL_OPTION) {
                        return false;
                    } else if (confirmed == JOptionPane.NO_OPTION) { // NO option means removal of overlapping addresses
                        for (int i = 0; i < overlappingIntfNets.length; i++) {
                            // The text before the first '|' of each overlap entry is the blocked
                            // site address to remove.
                            blockedSitesToBeRemoved.add(overlappingIntfNets[i].split("\\|", 3)[0]);
                        }
                    }
                }
            }

            // The list is rebuilt by clearing and re-adding the remaining sites. Removal matches
            // on BlockedSiteObj equality with an object built from the address text alone.
            if (blockedSitesToBeRemoved.size() > 0) {
                // remove blocked sites
                BlockedSiteObj[] bs = systemParamsObj.getBlockedSites();
                ArrayList unBlockedSites = new ArrayList(Arrays.asList(bs));
                for (Iterator iter = blockedSitesToBeRemoved.iterator(); iter.hasNext();) {
                    String blockedSite = (String) iter.next();
                    unBlockedSites.remove(new BlockedSiteObj(blockedSite));
                }
                systemParamsObj.clearBlockedSites();
                for (Iterator iter = unBlockedSites.iterator(); iter.hasNext();) {
                    BlockedSiteObj blockedSite = (BlockedSiteObj) iter.next();
                    systemParamsObj.addBlockedSite(blockedSite);
                }
                propertyManager.putProp(systemParamsObj);
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return true;
    }

	
	
	
	/**
	 * The file must exist. A path containing ".wgu" anywhere is then checked for a version in its
	 * name, a size of at least 10000 bytes, and a version equal to Version.compareVersion's
	 * reference (result 0). Any Throwable counts as a failed check.
	 */
	public static boolean checkWguFileVersion(Component parent, String wguFile) {
        try {
            File f = new File(wguFile);
            if (!f.exists()) {
                UtilDialog.error(parent,
                                 MessageFormat.format(fileDoesNotExistsMsg,
                                                      new Object[] {wguFile}),
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // Paths without ".wgu" pass once the file exists.
            if (wguFile.indexOf(".wgu") == -1)
                return true;

            String wguVersion = Version.getVersionFromWguFile(f.getName());
            if (wguVersion == null || wguVersion.equals("")) {
                UtilDialog.error(parent,
                                 MessageFormat.format(filedoesnotContaioainVersionMsg,
                                                      new Object[] {f.getName()}),
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // For example, a file of 9999 bytes is rejected.
            if (f.length() < 10000) {
                UtilDialog.error(parent,
                                 MessageFormat.format(smallFileSizeMsg, 
                                                      new Object[] {wguFile}),
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // Only an exact version match passes; any other version shows the update message.
            if (Version.compareVersion(wguVersion) == 0)
                return true;

            Object[] msgArgs = {wguVersion, Version.getPmVersion()};
            String msg = MessageFormat.format(imageSelectUpdateFirewareMsg, msgArgs);

            JOptionPaneWithLink.showErrorDialog(parent,
                                                ConfigConst.GENERIC_DIALOG_TITLE,
                                                msg,
                                                "",
                                                "");
            return false;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            return false;
        }
    }

	
	/**
	 * This returns null when every group has a non-empty pool or when an exception occurs. A group
	 * whose address group is null counts as empty.
	 */
	public static String checkEmptyAddrPoolOfMuvpnGroups(IPropertyManager propertyManager) {
        String msg = null;
        try {
            // get muvpn group list
            ArrayList emptyAddrPoolGroup = new ArrayList();
            GroupMuvpnInfoObj[] arrGroupMobileUserInfoObj = (GroupMuvpnInfoObj[]) propertyManager.getPropList("group-muvpn-info");
            for (int i = 0; i < arrGroupMobileUserInfoObj.length; ++i) {
                AddressGroupObj addressGroupObj = arrGroupMobileUserInfoObj[i].getAddressGroupObj(propertyManager);
                if (addressGroupObj == null ||
                    addressGroupObj.getAddressGroupMembObjs().length == 0) {
                    emptyAddrPoolGroup.add( arrGroupMobileUserInfoObj[i].getName() );			
                }
            }
            // Exactly one group uses the single-group message with the name as {0}.
            if (emptyAddrPoolGroup.size() == 1) {
                msg = MessageFormat.format(VpmFrame.mobileVPNIPSecMsg,
                                           new Object[] {(String)emptyAddrPoolGroup.get(0)});
            } else if (emptyAddrPoolGroup.size() > 1) {
                int maxGroups = 10;

                StringBuffer sb = new StringBuffer();
                sb.append(containEmptyAddressPoolMsg);
                // At most 10 names are listed. Only the last group overall ends with '.', so with
                // 12 groups the tenth ends with ',' and "..." is appended.
                for (int i = 0; i < maxGroups && i < emptyAddrPoolGroup.size(); ++i) {
                    String groupName = (String)emptyAddrPoolGroup.get(i);
                    if (i == emptyAddrPoolGroup.size() - 1) {
                        sb.append("\n  "+groupName+".");
                    } else {
                        sb.append("\n  "+groupName+",");
                    }
                }
                if (emptyAddrPoolGroup.size() > maxGroups) {
                    sb.append("...\n");
                }
                msg = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpmFrame.logger.error(e.getMessage(), e);
        }
        return msg;
    }

	
	
	/**
	 * All three keys are bound WHEN_IN_FOCUSED_WINDOW, so they fire from any focused component in
	 * the frame. F and M have no modifier and do nothing while updateFeatures or
	 * configManagedClient is 0.
	 */
	private void specialKeys() {
        // Handle Ctrl-alt-space hotKey for UI & config dump
        KeyStroke ctrlAltSpace = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false);
        AbstractAction dumpConfig = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    VpmFrame.this.handleCtrlALtSpace();
                }
            };
        this.getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(ctrlAltSpace, "SHOW CONFIG");
        this.getRootPane().getActionMap().put("SHOW CONFIG", dumpConfig);

        KeyStroke keyF = KeyStroke.getKeyStroke(KeyEvent.VK_F, 0, false);
        AbstractAction changeFeatures = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    if (0 != VpmFrame.this.updateFeatures) {
                        VpmFrame.this.showFeatureKeys();
                    }
                }
            };
        this.getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(keyF, "SHOW FEATURE KEYS");
        this.getRootPane().getActionMap().put("SHOW FEATURE KEYS", changeFeatures);

        KeyStroke keyM = KeyStroke.getKeyStroke(KeyEvent.VK_M, 0, false);
        AbstractAction configManagedClient = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    if (0 != VpmFrame.this.configManagedClient) {
                        VpmFrame.this.showManagedClient();
                    }
                }
            };
        this.getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(keyM, "SHOW MANAGED CLIENT");
        this.getRootPane().getActionMap().put("SHOW MANAGED CLIENT", configManagedClient);		
		
    }

	
	/**
	 * When isBelowVersion119 is false, the managed device dialog is used, and the group path is
	 * editable only with the dimension command feature. Otherwise the Dvcp client dialog is used.
	 * Any Throwable is shown to the user instead of propagating.
	 */
	public void showManagedClient() {
        try {
            if (!ConfigUtils.isBelowVersion119(propMgr)) {
                boolean          canEditGroupPath = ConfigUtils.hasDimensionCommandFeature(propMgr);
                ManagedDeviceSetupDialog dialog = new ManagedDeviceSetupDialog(this, propMgr, true, canEditGroupPath);
                dialog.snapToCenter(this);
                dialog.setVisible(true);
            } else {
                DvcpClientSetupDialog dialog = new DvcpClientSetupDialog(this, propMgr, true);
                dialog.snapToCenter(this);
                dialog.setVisible(true);
            }

        } catch (Throwable t) {
            t.printStackTrace();
            VpmFrame.logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

  //------------------------------------------------------------
  //-- Nested classes
  //------------------------------------------------------------
  private static class ValidateFeatureCb implements ConfigValidationUtils.ValidateFeatureCb
    {
      private Component   parent  = null;
      private IPropertyManager  propMgr = null;

      public ValidateFeatureCb (Component parent, IPropertyManager propMgr)
        {
          this.parent  = parent;
          this.propMgr = propMgr;
        }

        /**
         * Shows the dialog for one validation result and returns a boolean to the caller. Most
         * errors return true after the message, and most plain notices return false. Yes/no and
         * OK/Cancel prompts return true for any answer code other than 0. The enum prefix does not
         * fix the value: some ERROR_ cases return false or prompt, and some INFO_ and WARN_ cases
         * return true. Read each case before relying on its name.
         */
        @Override
        public boolean handleConfigUpdate(ConfigValidationUtils.ValidateFeatureCb.ValidateFeatureResult result,
                Object data) {

                String msg;

                switch (result) {
                    // Returns true without showing any dialog.
                    case ERROR_SILENT:
                        return true;

                    case ERROR_TIMEZONE:
                        // data must be the SystemParamsObj being checked, and its time zone fills
                        // {0}. In patterns passed to MessageFormat a single quote starts quoted
                        // text, so an apostrophe there must be doubled. Messages shown directly
                        // are displayed as written.
                        msg = MessageFormat.format(incorrectTimezoneMsg, ((SystemParamsObj) data).getTimeZone());
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_P2_NONE:
                        // data must be an IPSecProposalObj, and its name fills {0}.
                        msg = MessageFormat.format(incorrectEncryptAlgoMsg, ((IPSecProposalObj) data).getName());
                        // The error is shown first, and then the dialog for the offending settings
                        // is opened so they can be corrected. Several error cases below follow the
                        // same order.
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogPhase2Proposals();
                        return true;

                    case ERROR_DAILY_REBOOT:
                        UtilDialog.error((VpmFrame)parent, onlyDailyRebootsAllowedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogGlobalSettings();
                        return true;

                    case ERROR_MORE_THAN_FOUR_EXTERNAL_INTERFACES_CONFIGURED:
                        UtilDialog.error((VpmFrame)parent, notSupportMoreThanFourExternalInterfacesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogNetConfig();
                        return true;

                    case ERROR_EXTERNAL_WEB_SERVER_AUTHENTICATION:
                        UtilDialog.error((VpmFrame)parent, notSupportWirelessWebServerAuthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogHotspotSettings();
                        return true;

                    case INFO_PPPOE_RESTART:
                        UtilDialog.info((VpmFrame)parent, notSupportPPPoERestartMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case ERROR_MULTI_LOGIN_REJECT:
                        UtilDialog.error((VpmFrame)parent, notSupportRejectAuthUserMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogAuthSettings();
                        return true;

                    case ERROR_CLUSTER_DROP_IN_NOSUPPORT:
                        UtilDialog.error((VpmFrame)parent, notSupportClusterAndDropInModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_CLUSTERAA_DROP_IN_NOSUPPORT:
                        UtilDialog.error((VpmFrame)parent, notSupportClusterAndDropInModeMsg1, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                 
                        
                    case INFO_RED:
                         // The removal is logged first, and then the notice is shown. The result
                         // is false, like the other notices.
                         logger.info("Removing Reputation Enabled Defense settings.");
                        UtilDialog.info((VpmFrame)parent, notSupportREDMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case INFO_HOTSPOT:
                        logger.info("Removing Wireless Hotspot settings.");
                        UtilDialog.info((VpmFrame)parent, notSupportWirelessHotspotMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case INFO_SSLVPN_CONFIG_PORT:
                        UtilDialog.info((VpmFrame)parent, notSupportConfigPortForSSLVPNMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case ERROR_TRAFFIC_MGMT_LIMIT:
                        // args is declared once for the whole switch body, like msg, ans, strs,
                        // code, targets, sb and tips further down. Later cases that reuse one of
                        // these names assign it before reading it. Jumping straight to a later
                        // label skips the initializer in the case that declared it.
                        Object[] args = new Object[1];
                        args[0]=31;
                        // The three traffic-management cases share one pattern and differ only in
                        // the number placed in {0}: 31 here, 200 in the next case, and whatever
                        // data holds in the third. Each one then reopens the traffic management
                        // settings.
                        msg = MessageFormat.format(notSupportTrafficMgmtMsg, args);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogTrafficMgmtSettings();
                        return true;

                    case ERROR_TRAFFIC_MGMT_MAX_LIMIT:
                        Object[] args2 = new Object[1];
                        args2[0] = 200;
                        msg = MessageFormat.format(notSupportTrafficMgmtMsg, args2);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame) parent).dialogTrafficMgmtSettings();
                        return true;

                    case ERROR_NEW_TRAFFIC_MGMT_MAX_LIMIT:
                        Object[] args3 = new Object[1];
                        // data fills {0} as it is. An Integer is formatted with locale grouping,
                        // so 1500 shows as "1,500" in an English locale, and a null shows as the
                        // text "null".
                        args3[0] = data;
                        msg = MessageFormat.format(notSupportTrafficMgmtMsg, args3);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame) parent).dialogTrafficMgmtSettings();
                        return true;

                    case INFO_SMTP_LOGCMD:
                        UtilDialog.info((VpmFrame)parent, notSupportSMTPLogCmdEnableMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    
                    case INFO_SSO_SUBNET_HOSTRANGE_UNSUPPORTED:
                	// An INFO_ result that returns true, unlike most notices.
                	UtilDialog.info((VpmFrame)parent, notSupportSSOSubnetandHostrangeIp,ConfigConst.GENERIC_DIALOG_TITLE);
                	return true;

                    case INFO_BROADWEB_APP_CONTROL:
                        UtilDialog.info((VpmFrame)parent, notSupportAppControlMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case INFO_DLP:
                        UtilDialog.info((VpmFrame)parent, noSupportForDLPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case INFO_BROADWEB_IPS:
                        UtilDialog.info((VpmFrame)parent, notSupportIPSMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case INFO_802_1_X:
                        UtilDialog.info((VpmFrame)parent, notSupport802_1_X_Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case ERROR_SAVING_WIDS:
                        UtilDialog.error((VpmFrame) parent, notSupportWidsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogWirelessSettings();
                        return true;

                    case INFO_TERMINAL_SERVICE_UNSPPORTED:
                        UtilDialog.info((VpmFrame) parent, notSupportTerminalServiceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case ERROR_SAVING_MULTIPLE_ACTIVE_DIRECTORY:
                        UtilDialog.error((VpmFrame) parent, notSupportMultipleADMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogMultipleADSettings();
                        return true;

                    case INFO_DISABLING_LDAPS:
                        UtilDialog.info((VpmFrame) parent, notSupportLDAPS_Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                        
                    case ERROR_INVALID_IP_FOR_LDAP:
                        UtilDialog.error((VpmFrame) parent, notSupportIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogLDAPSettings();
                        return true;
                  
                    case ERROR_INVALID_IP_FOR_ACTIVE_DIRECTORY:
                        // Same message as the LDAP case, but this one opens the Active Directory
                        // settings instead.
                        UtilDialog.error((VpmFrame) parent, notSupportIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ((VpmFrame)parent).dialogMultipleADSettings();
                        return true;

                    case ERROR_INCOMPATIBLE_CONFIG_VERSION:
                        msg = MessageFormat.format(configSaveIncompatibleVersion, data);
                        // data names the target device. It fills {0} of the message and is also
                        // written to the log.
                        logger.info("Blocking saving the 11.4 config the " + data + " device.");
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_TCP_TIMEOUT:
                        UtilDialog.info((VpmFrame) parent, notSupportTcpTimeOutMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case ERROR_SAVE_IPV6_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportIPv6Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_IPV6_PHASE2_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportIPv6Phase2Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_ENABLED_DYNAMIC_ROUTING_WITH_FIRECLUSTER:
                        UtilDialog.error((VpmFrame) parent, notSupportDynamicRoutingWithFireClusterMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                        
                    case ERROR_CHELAN_CLUSTER:
                        UtilDialog.error((VpmFrame) parent, noChelanClusterMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;


                    case ERROR_SAVE_SSLVPN_WITH_MUTLIPLE_AUTH_SERVERS:
                        UtilDialog.error((VpmFrame) parent, errorSslvpnWithMultipleAuthServersMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_FIRECLUSTER_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportFireClusterInOlderNewportNewcastleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;


                    // Though named as an error, this result asks a yes/no question, and the answer
                    // decides the return value. Several later ERROR_ results do the same.
                    case ERROR_SAVE_BOVPN_MODEM_FAILOVER:
                        // ans is declared here for the rest of the switch, and every later prompt
                        // assigns it before reading it. Any answer code other than 0 makes this
                        // result return true.
                        int ans = UtilDialog.confirm_yes_no((VpmFrame) parent, removeBovpnModemFailoverMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_REMOVE_POLICY_TAGS:

                        msg = MessageFormat.format(removePolicyTagsMsg, data);
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;


                    case ERROR_SAVE_MODEM_DISABLE:
                    	ans = UtilDialog.confirm_yes_no((VpmFrame) parent, modemDisableMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                      
                    case INFO_NOT_SUPPORT_GLOBAL_CONCURRENT_USER_SESSTIONS:
                        UtilDialog.info((VpmFrame) parent, notSupportGlobalConcurrentUserSessionsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    case INFO_NOT_SUPPORT_PER_USER_OR_GROUP_LOGIN_LIMITS:
                        UtilDialog.info((VpmFrame) parent, notSupportPerUserOrGroupLoginLimitsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    case INFO_NOT_SUPPORT_DHCP_OPTIONS:
                        UtilDialog.info((VpmFrame) parent, notSupportDHCPOptionsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case INFO_NOT_SUPPORT_GATEWAY_WIRELESS_CONTROLLER:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportGatewayWirelessControllerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_ONLY_HOTSPOT_ON_WIRELESS_GUEST_ALLOWED:
                        UtilDialog.info((VpmFrame) parent, onlyHotspotOnWirelessGuestAllowedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;


                    case ERROR_SAVE_LA_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportLinkAggregationMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;


                    case ERROR_SAVE_L2TP:
                        UtilDialog.error((VpmFrame) parent, notSupportL2tpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;


                    case ERROR_SAVE_WEBSENSE_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportWebSenseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_SHA2_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportSHA2Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_NOT_SUPPORT_SHA2_TO_PLATFORM:
                        // Shown as an error and returns true, although the result is named INFO_.
                        // The secondary PPPoE and multicast bridge cases below behave the same
                        // way.
                        UtilDialog.error((VpmFrame) parent, notSupportSHA2PlatformMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_GOST_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportGOSTMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_GOST_WITHOUT_FEATURE_KEY:
                        UtilDialog.error((VpmFrame) parent, noGOSTFeatureKey, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_MODEM_ENABLE_3G4G_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupport3g4gMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_NOT_SUPPORT_GWC_ALLOWED_MAC_ADDRESSES:
                        ans = UtilDialog.confirm_yes_no(parent, notSupportGWCAllowedMacAddresses, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_SAVE_FIRECLUSTER_WITH_MAN_IPV6_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportFireClusterWithOnlyManIPv6Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_BOVPN_VIRTUAL_INTERFACE:
                        UtilDialog.error((VpmFrame) parent, notSupportBovpnVirtualInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_DHCPV6_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportDHCPv6Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_NOT_SUPPORT_BOVPN_OVER_SSL:
                        UtilDialog.info((VpmFrame) parent, notSupportMTOverSSLMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;

                    case INFO_NOT_SUPPORT_SEC_PPPOE:
                        UtilDialog.error((VpmFrame) parent, notSupportSecPPPoEMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_NOT_SUPPORT_MULTICAST_BRIDGE_VLAN_INTERFACE:
                        UtilDialog.error((VpmFrame) parent, notSupportMulticastBridgeVlanInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_IPV6_ZERO_DAD_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportZeroDADTransmitsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_APS_BRIDGE_SAME_INTERFACE_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportBridgeToSameInfMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SNAT_OPTIONAL_INTERFACE_TO_OLDER_FIREBOX:
                        msg = MessageFormat.format(noSupportSNATWithOptional, data);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_NO_SUPPORT_DHCP_AUTH_FORCE_RENEW:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, noSupportForDHCPAuthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_SAVE_NOT_COMPATIBLE_TRAFFIC_MGMT_TO_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportTrafficMgmtStyleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_NOT_COMPATIBLE_TRAFFIC_MGMT_TO_FIREBOX_2:
                        UtilDialog.error((VpmFrame) parent, notSupportTrafficMgmtStyleMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_PPPOE_CLUSTER_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportClusterWithPPPoE, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_DH_GROUP_TO_OLDER_FIREBOX:
                        msg = MessageFormat.format(notSupportDhGroupMsg, data);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_VIF_IPV6_TO_OLDER_FIREBOX:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportVIFIPv6, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_SAVE_WIRELESS_MODE_NG_TO_OLDER_FIREBOX:
                        // data must be the WirelessRadioSettingsObj whose mode caused the error.
                        // The display name for that mode fills {0}.
                        WirelessRadioSettingsObj obj = (WirelessRadioSettingsObj)data;
                        String modeName = Wireless2ConfigPane.getNameByMode(propMgr, obj.getMode());
                        msg = MessageFormat.format(notSupportWirelessNGModeMsg, modeName);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_BOVPN_VIF_ROUTE_IPV6_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportBOVPNVIFRouteForIPv6, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_DLP_CUSTOM_RULE_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportCustomRuleInDLPSensor, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_CHANGE_SHA_TO_SHA1_IN_SSLVPN:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportSHAInSSLVpn, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_SAVE_AP102_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportAP102, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_CHANGE_LEEF_TO_PLAIN_TEXT_IN_LOG:
                        UtilDialog.error((VpmFrame) parent, notSupportLogFormatLeef, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_REMOVE_ENABLE_TAG_FROM_GATEWAY_AND_TUNNEL:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, removeEnableTagFromGatewayAndTunnel, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_REMOVE_TAGS_FROM_WAP:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, removeTagsFromWAP, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_REMOVE_ENABLE_SSH_FROM_WAP:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, removeEnableSSHFromWAP, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_REMOVE_LOCK_TIME_FROM_HOTSPOT:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, removeLockTimeFromHotspot, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_REPLACE_INTERFACE_PROPERTY_CUSTOM_TO_OPTIONAL:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, replaceInterfacePropertyCustomToOptional, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_SAVE_NOT_COMPATIBLE_WIRELESS_AP_TO_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportWirelessStyleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NOT_SUPPORT_BOVPN_ON_WIRELESS_CLIENT_WHEN_DROP_IN_MODE:
                        UtilDialog.error((VpmFrame) parent, notSupportBovpnOnWirelessClientWhenDropInMode, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case INFO_DISABLE_WIRELESS_INTERFACE_WHEN_DROP_IN_MODE:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, disabledAllWirelessInterfacesWhenDropInMode, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case ERROR_NO_SUPPORT_FOR_DEFAULT_GATEWAY_IN_DIFF_SUBNET:
                        // data must be a String[] with at least two entries, used as {0} and {1}.
                        // A shorter array throws ArrayIndexOutOfBoundsException.
                        String[] strs = (String[]) data;
                        msg = MessageFormat.format(noSupportForDefaultGWInDiffSubnet, strs[0], strs[1]);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NO_SUPPORT_BRIDGE_VLAN_AS_MGMT_INTF:
                        UtilDialog.error((VpmFrame) parent, notSupportBridgeVlanAsClusterMgmtIntf, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_SAVE_NOT_COMPATIBLE_SSLVPN_BRIDGE_TRAFFIC_TO_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportSSLVPNStyleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case INFO_SAVE_THRESHOLD_WITH_DEFAULT_VALUES:
                        // Uses an OK/Cancel prompt instead of yes/no. The same rule applies: any
                        // answer code other than 0 gives true.
                        ans = UtilDialog.confirm_ok_cancel((VpmFrame) parent, confirmSetThresholdWithDefault, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case INFO_REMOVE_APN_IN_MODEM:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportApnInModemMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case INFO_SAVE_WIRELESS_WITH_DEFAULT_NAME:
                        ans = UtilDialog.confirm_ok_cancel((VpmFrame) parent, confirmSetWirelessWithDefaultName, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case WARN_NO_SUPPORT_FOR_SPECIFIC_DHCP_OPTIONS:
                        // {0} comes from the static oldDHCPOptions, not from data.
                        args = new Object[1];
                        args[0] = oldDHCPOptions;
                        msg = MessageFormat.format(noSupportForCertainDHCPOptionsMsg, args);
                        ans = UtilDialog.confirm_yes_no(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case WARN_NO_SUPPORT_FOR_LOGON_BANNER:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportForLogonBannerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case ERROR_WIRELESS_DEFAULT_NAME_USED_BY_OTHER_INTF:
                        // Only the first entry of the String[] in data is shown, as {0}. Any
                        // further entries are ignored.
                        strs = (String[]) data;
                        msg = MessageFormat.format(wirelessDefaultNameUsedMsg, strs[0]);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_FOR_NEW_HEADER_ACTIONS:
                        msg = MessageFormat.format(noSupportForActionsInHeaderOfHTTPProxyActsMsg, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_BOVPN_VIF_GATEWAY_INTERFACE:
                        // data must be a String here, because the cast throws for any other type.
                        msg = MessageFormat.format(noSupportBovpnVIFGWInterface, (String)data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_FOR_INSPECT_ACTION:
                        msg = MessageFormat.format(noSupportInspectActionInHTTPSProxyActionsMsg, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_SSLV3_FOR_ACTION:
                        UtilDialog.error((VpmFrame)parent, noSupportSSLv3Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_QUOTAS:
                        UtilDialog.error((VpmFrame)parent, noSupportQuotasMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_DXCP_CLIENT:
                        UtilDialog.error((VpmFrame)parent, noSupportDxcpClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_SSID_SCHEDULE:
                        UtilDialog.error((VpmFrame)parent, noSupportSSIDActivationSchedule, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_NTP_SERVER:
                        UtilDialog.error((VpmFrame)parent, noSupportNTPServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_IPV6_NON_64_PREFIX:
                        UtilDialog.error((VpmFrame)parent, noSupportIPv6Non64PrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_DLP_MAIL_ACTION_DENY:
                        UtilDialog.error((VpmFrame)parent, noSupportDenyMailAction, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_NOT_SUPPORT_DHCP_RELAY_IP:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportDHCPRelayIP, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_PREFIX_DELEGATION_IN_IPv6_ADDR_OR_NETWORK:
                        UtilDialog.error((VpmFrame)parent, noSupportDelegatedPrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_IPV6_DHCP_ADDRESS_POOL:
                        msg = MessageFormat.format(noIPv6DHCPAddressPoolMsg, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPROT_FOR_SECONDARY_WG_LOG_SERVER:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportSecondaryWgLogServerSMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_FOR_FQDN:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportForFQDNMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_MULTIPLE_READWRITE_SESSIONS:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportMultipleReadWriteMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_DIMENSION_MANAGED_VPN_PROPS:
                        UtilDialog.error((VpmFrame)parent, noSupportDimensionManagedVPNPropertiesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case WARN_NO_SUPPORT_APT_LOCAL_SERVER:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportAPTDifferentServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_NO_SUPPORT_SSO_RADIUS:
                        ans = UtilDialog.confirm_yes_no(parent, notSupportSsoWithRadiusMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_EXPLICIT_WEB_PROXY:
                        UtilDialog.error((VpmFrame)parent, noSupportExplicitPolicyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NO_SUPPORT_DOWNLOAD_PROXY_AUTH_CERTIFICATE:
                        ans = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportWGCertPortalPolicyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case ERROR_NO_SUPPORT_WIRLESS_80MHZ:
                        UtilDialog.error((VpmFrame)parent, noSupportWireless80MHzMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NO_SUPPORT_MULTIPLE_HOTSPOT:
                        UtilDialog.error((VpmFrame)parent, noSupportHotspotSettingMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NO_SUPPORT_LOOPBACK:
                        ans = UtilDialog.confirm_yes_no((VpmFrame)parent, notSupportLoopbackSettings, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    case ERROR_NO_SUPPORT_IKE_V2:
                        UtilDialog.error(parent, noSupportIkev2Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NO_SUPPORT_MOBILE_SECURITY:
                        UtilDialog.error((VpmFrame)parent, noSupportMobileSecurityMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_CONFLICTED_BOVPN_TUNNEL:
                        // data is the complete message text built by the caller. It is shown as it
                        // is, with no pattern from this class applied.
                        UtilDialog.error(parent, data, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_AP300_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportAP300, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_WIRELESS_MODE_GN_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportWirelessModeGN, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NOT_SUPPORT_GWC_IN_NON_MIXED_ROUTING_MODE:
                        UtilDialog.error((VpmFrame) parent, notSupportGwcInDropinBridgeMode, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_NETMASK_PEER_SUPPORT_BOVPNVIF:
                        UtilDialog.error((VpmFrame) parent, notSupportNetmaskPeerBOVPNVif, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_INTERFACE_IP_CONFLICTED_WITH_BOVPN_VIF_GATEWAY:
                        // data must be an Object[]. The cast makes MessageFormat take its elements
                        // as {0}, {1}, and so on. Passed as a plain Object, the whole array would
                        // be wrapped as the single {0} argument.
                        args = (Object[]) data;
                        msg = MessageFormat.format(intfIpConflictedWithBOVPNVifRemoteGatewayMsg, args);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_NO_SUPPORT_INTERFACE_BANDWIDTH_MORE_THAN_10G:
                        ans = UtilDialog.confirm_yes_no((VpmFrame)parent, notSupportInterfaceBandwidthMoreThan10GMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_MOJO_DEVICES:
                        String models = ConfigUtils.getGwcMojoModelNames();
                        args = new Object[1];
                        args[0] = models;
                        // A non-null data replaces the model names from ConfigUtils as {0}. The
                        // model names are fetched first in either case.
                        if (data != null){
                            args = new Object[1];
                            args[0] = data;
                        }

                        msg = MessageFormat.format(notSupportMojoMsg, args);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_WEBBLOCKER_PROXY_SERVER:
                        ans = UtilDialog.confirm_yes_no(parent, notSupportWebBlockerProxyServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_IPV6_SUPPORT_IN_PROXY_POLICIES:
                        UtilDialog.error(parent, noSupportIPv6InProxyPoliciesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_IPV6_SUPPORT_IN_QUARANTINE_SERVER_ADDR:
                        UtilDialog.error(parent, noSupportIPv6InQuarantineServerAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_IPV6_SUPPORT_IN_APT_LOCAL_SERVER_ADDR:
                        UtilDialog.error(parent, noSupportIPv6InAptLocalServerAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_IPV6_SUPPORT_IN_HTTP_PROXY_WEB_CACHE_SERVER_ADDR:
                        UtilDialog.error(parent, noSupportIPv6InHttpProxyWebCacheServerAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_IPV6_SUPPORT_IN_HTTP_PROXY_SERVER:
                        UtilDialog.error(parent, noSupportIPv6InHttpProxyServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_IPV6_SUPPORT_IN_SPAMBLOCKER_SERVER:
                        UtilDialog.error(parent, noSupportIPv6InSpamBlockerServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_DHCP_CLUSTER_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame)parent, notSupportClusterWithDHCP, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_HOTSPOT_EXT_FQDN_URL:
                        UtilDialog.error((VpmFrame)parent, notSupportHotspotExtFqdnURLMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NO_SUPPORT_FOR_FQDN_LOGSERVER:
                        UtilDialog.error((VpmFrame)parent, noSupportForFqdnLogServer, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_GEO_BLOCKING:
                        ans = UtilDialog.confirm_yes_no((VpmFrame)parent, notSupportGEOMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_VIF_PROTO:
                        msg = MessageFormat.format(noSupportVifProtoMsg, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_TCR:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportTCRMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_ONLY_ENABLE_HSE:
                        UtilDialog.error((VpmFrame)parent, noSupportOnlyEnableHSE, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_CONNECTWISE:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportConnectWiseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_CONNECTWISE_119Mode:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportConnectWise119ModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_DAAS_CLIENT:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportDaasClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_PER_ENDPOINT_PSK:
                        UtilDialog.error((VpmFrame)parent, noSupportPerEndpointPsk, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_DHCP_CLIENT_TRANSPARENT_MODE:
                        UtilDialog.error((VpmFrame)parent, noSupportDHCPClientTransparentModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_GWC_DYNAMIC_PASSPHRASES:
                        UtilDialog.error((VpmFrame)parent, noSupportGwcDynamicPassphrases, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_BRUTE_FORCE_PROTECTION:
                        UtilDialog.error((VpmFrame)parent, noSupportBruteForceProtectionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_DNS_FORWARD:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportDnsForwardMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_DYN_DETERMINE_IP:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportDynDetermineIpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_MULTICAST:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportMulticastMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_STP:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportStpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;


                    case ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_119DEVICE:
                    	msg = MessageFormat.format(configSaveLowerOsCompatModeConfigTo119Device, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_GWC_SHIELDS_UP_WITH_CLUSTER:
                        UtilDialog.error((VpmFrame)parent, noSupportGwcShieldsUpWithCluster, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_NO_SUPPORT_GLOBAL_CACHE:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportWebBlockerGlobalCache, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_HTTP_CONTENT_ACTION_IN_POLICY:
                        msg = MessageFormat.format(noSupportHttpContentActionInPolicyMsg, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_HTTP_CONTENT_ACTION_IN_PROXY_ACTION:
                        msg = MessageFormat.format(noSupportHttpContentActionInProxyMsg, data);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_DIFFERENT_HTTP_PROXIES_IN_HTTPS:
                        msg = MessageFormat.format(noSupportDiffHttpInHttpsMsg, data);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_IMAP_PROXY:
                        UtilDialog.error((VpmFrame) parent, noSupportImapProxyPolicyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case INFO_NO_SUPPORT_ROUTING_ACTS_PORTS_IN_HTTPS:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportRoutingActsPortsInHttpsProxyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_NO_SUPPORT_WB_RED_IN_SERVER_HTTP:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportWbRedInServerHttpProxyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case INFO_NO_SUPPORT_WB_OCSP_IN_SERVER_HTTPS:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportWbOcspInServerHttpsProxyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_SSLVPN_HASH_MD5:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportSslvpnHashMd5Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_SSLVPN_CIPHER_BF:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportSslvpnCipherBfMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_SSLVPN_CIPHER_DES:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportSslvpnCipherDesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_120DEVICE:
                    	msg = MessageFormat.format(configSaveLowerOsCompatModeConfigTo120Device, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    case ERROR_NO_SUPPORT_PPTP:
                        UtilDialog.error((VpmFrame)parent, noSupportPptpFor120Device, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;


                    case ERROR_NO_SUPPORT_FQDN_UNDERSCORE_UNKNOWN:
                        msg = MessageFormat.format(noSupportFqdnUnderscoreUnknown, data);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_FQDN_UNDERSCORE_KNOWN:
                        // data must be an Object[], so its elements fill {0}, {1}, and so on.
                        args = (Object[]) data;
                        msg = MessageFormat.format(noSupportFqdnUnderscoreKnown, args);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_AUTOTASK:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportAutotaskMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_MOBILE_IKEV2:
                        UtilDialog.error(parent, erorSaveMuvpnIkev2ToPre121Device, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_MODEM_AS_AN_INTERFACE:
                        // data is the full prompt text, and the answer decides the return value as
                        // in the other prompts.
                        ans = UtilDialog.confirm_yes_no(parent, data, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_DOMAIN_RESTRICTION:
                        msg = MessageFormat.format(noSupportDomainRestriction, data);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_WILDCARD:
                        msg = MessageFormat.format(noSupportWildcard, data);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_ACCESS_PORTAL:
                        UtilDialog.error((VpmFrame) parent, noSupportAccessPortal, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_TLS_PROFILE:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportTLSProfileMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_BOVPN_TLS_CLIENT:
                        UtilDialog.error(parent, noSupportBovpnTlsClient, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_BOVPN_TLS_SERVER:
                        UtilDialog.error(parent, noSupportBovpnTlsServer, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_USE_MODEM_FAILOVER:
                        msg = MessageFormat.format(noSupportUseModemFailover, data);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_SAML:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportSaml, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_31_32_NETMASK:
                        msg = MessageFormat.format(noSupport31Or32Netmask, data);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_MAC_OVERRIDE:
                        ans = UtilDialog.confirm_yes_no(parent, macOverride, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_WIRELESS_WEP_AUTH_TYPE:
                        UtilDialog.error(parent, noSupportWirelessWepAuthType, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_ALTERNATE_DDNS_PROVIDER_USED:
                        UtilDialog.error(parent, noSupportAlternateDdnsProvider, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_DNSWATCH:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportDNSWatchMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_DHCP_OPTION_3_USED:
                        // data is the full prompt text supplied by the caller.
                        ans = UtilDialog.confirm_yes_no(parent, data, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_WEBBLOCKER_ON_PREMISES_SERVER:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportWebBlockerOnPremisesServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_SERVER_CERT_HTTPS:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportServerCertsInHttpsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_GCM_PROPOSAL_IS_USED:
                        UtilDialog.error((VpmFrame) parent, gcmProposalIsUsedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_REDUNDANT_SSO:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportRedundantSSO, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_DUAL_SCANS:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportDualScansMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_POLICY_GEO_LOCATION:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportPolicyGeoLocationMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_POLICY_USER_DEFINED_GEO_ACTION:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportPolicyUserDefinedGeoLocationActionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_SECONDARY_IP_IS_USED_ON_VPN:
                        UtilDialog.error((VpmFrame) parent, secondaryIpIsUsedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_GCM_TRANSFORM_IS_USED:
                        UtilDialog.error((VpmFrame) parent, gcmTransformIsUsedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_CONTROL_HOST_TRAFFIC:
                        UtilDialog.error(parent, noSupportControlHostoutTraffic, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_DNAT_USING_LOOPBACK:
                        UtilDialog.error(parent, noSupportDnatUsingLoopback, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NAT_TO_FQDN_IS_USED:
                        UtilDialog.error(parent, noSupportSnatUsingFqdn, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_TLS11_TLS12_IS_USED:
                        UtilDialog.error(parent, noSupportTLS11_TLS12, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_DF_OR_PMTU_IS_ENABLED_PER_GATEWAY:
                        UtilDialog.error((VpmFrame) parent, noSupportIkeGatewayDfPmtuMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;


                    case WARN_NO_SUPPORT_IMAPS_POLICY:
                    	// Only a Boolean false in data switches to the manual-order message. A
                    	// null, a true, or a value of any other type keeps the default message.
                    	// code is declared here for the rest of the switch, and later cases assign
                    	// it before use.
                    	String code = noSupportIMAPSPoliciesMsg;
                    	if (data != null) {
                    		if (data instanceof Boolean) {
                    			Boolean allowed = (Boolean)data;
                    			if (! allowed) {
                    				code = noSupportIMAPSPoliciesManualOrderMsg;
                    			}
                    		}
                    	}
                        ans = UtilDialog.confirm_yes_no(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    	
                    // Same Boolean rule as the IMAPS case, using the POP3S messages.
                    case WARN_NO_SUPPORT_POP3S_POLICY:
                    	code = noSupportPOP3SPoliciesMsg;
                    	if (data != null) {
                    		if (data instanceof Boolean) {
                    			Boolean allowed = (Boolean)data;
                    			if (! allowed) {
                    				code = noSupportPOP3SPoliciesManualOrderMsg;
                    			}
                    		}
                    	}
                        ans = UtilDialog.confirm_yes_no(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
 
                        
                    // Same Boolean rule as the IMAPS case, using the SMTPS messages.
                    case WARN_NO_SUPPORT_SMTPS_POLICY:
                    	code = noSupportSMTPSPoliciesMsg;
                    	if (data != null) {
                    		if (data instanceof Boolean) {
                    			Boolean allowed = (Boolean)data;
                    			if (! allowed) {
                    				code = noSupportSMTPSPoliciesManualOrderMsg;
                    			}
                    		}
                    	}
                        ans = UtilDialog.confirm_yes_no(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                        
                    case ERROR_SNAT_USING_LOOPBACK:
                        UtilDialog.error((VpmFrame) parent, noSupportSnatUsingLoopbackMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SMTP_PROXY_WITH_DENY_IN_GAV_OR_VOD:
                        UtilDialog.error((VpmFrame) parent, noSupportSmtpWithDenyInGavOrVodMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_MOBILE_SSLVPN_DNS_SETTINGS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportSslVpnDnsSettingsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_MOBILE_L2TP_DNS_SETTINGS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportL2tpDnsSettingsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_MOBILE_IKEV2_DNS_SETTINGS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportMobileIkev2DnsSettingsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_MOBILE_IPSEC_DNS_SETTINGS:
                    	// data must be a non-null String[]. Exactly one entry uses the
                    	// single-entry pattern, with that entry as {0}. Any other count, zero
                    	// included, uses the list pattern. An empty array joins to an empty
                    	// string.
                    	String[] entries = (String[])data;
                    	if (entries.length == 1) {
                    		code = MessageFormat.format(noSupportMuvpnIpsecDnsSettingsMsg, entries[0]);
                    	}else {
                    		// Worked example: with 8 entries, index 5 becomes "..." and the copy
                    		// keeps indexes 0 to 5, so the dialog lists five entries followed by
                    		// "...", joined by <br>. An array of 6 also ends in "...", because the
                    		// check is "more than 5". With 5 or fewer entries, every entry is
                    		// listed.
                    		if (entries.length > 5) {
                    			// limit to 5 entries only
                    			entries[5] = "...";
                    			entries = Arrays.copyOfRange(entries, 0, 6);
                    		}
                    		code = MessageFormat.format(noSupportMuvpnIpsecDnsSettingsListMsg, String.join("<br>", entries));
                    	}
                    	ans = UtilDialog.confirm_yes_no(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NETFLOW_ENABLED:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportNetflowMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_IPV6_SSO:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportIPV6SSO, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                        
                    case WARN_NO_SUPPORT_TIGERPAW:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportTigerpawMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_LINK_MONITOR_TARGETS_BEING_USED:
                    	// construct the string with the targets inside
                    	List<String> targets = (List<String>)data;
                    	StringBuilder sb = new StringBuilder();
                    	sb.append("<UL>");
                    	for (String ip : targets) {
                    		sb.append("<LI>").append(ip).append("</LI>");
                    	}
                    	sb.append("</UL>");
                		
                		if (targets.size() == 1) {
                        	code = MessageFormat.format(noSupportLinkMonitorTarget, sb.toString());
                        } else {
                         	code = MessageFormat.format(noSupportLinkMonitorTargets, sb.toString());
                        }
                        UtilDialog.error(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                        
                    case ERROR_NO_SUPPORT_SDWAN_ROUTING:
                    	UtilDialog.error(parent, noSupportSdWanPolicies, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;


                    case ERROR_NO_SUPPORT_PBR_ROUTING:
                    	UtilDialog.error(parent, noSupportPbrPolicies, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;


                    case WARN_NO_SUPPORT_SDWAN_ACTIONS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportSdWanActions, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                        
                    case WARN_NO_SUPPORT_FILE_EXCEPTIONS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportFileExceptionsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                        
                    case WARN_NO_SUPPORT_WB_GLOBAL_EXCEPTIONS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportWebBlockerGlobalExceptionsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                        
                    case ERROR_FAILBACK_NEVER_USED:
                        UtilDialog.error(parent, noSupportFailbackNever, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                        
                    case WARN_NO_SUPPORT_IMAP_STARTTLS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportImapStarttlsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_MORE_SYSLOGS:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportMoreSyslogs, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_RECONNECT_TO_DISPLAY_UPDATE:
                    	ans = UtilDialog.confirm_yes_no(parent, reconnectToDisplayUpdate, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_DISPLAY_UPDATE_TO_RECONNECT:
                    	ans = UtilDialog.confirm_yes_no(parent, displayUpdateToReconnect, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_IPV6_RADIUS_SERVER:
                    	UtilDialog.error((VpmFrame)parent, noSupportIPV6Radius, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                        
                    case ERROR_RADIUS_SHARE_SECRET_OVER_LONG:
                    	UtilDialog.error((VpmFrame)parent, noSupportRadiusSharedSecretOverLong, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SECURID_SHARE_SECRET_OVER_LONG:
                    	UtilDialog.error((VpmFrame)parent, noSupportSecuridSharedSecretOverLong, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_WEBBLOCKER_WITH_WARN_ACTION:
                    	UtilDialog.error((VpmFrame)parent, noSupportWarnActionInWebBlockerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NO_SUPPORT_IPV6_BOVPN:
                    	UtilDialog.error(parent, erorSaveBOVPNWithIpv6ToPre121Device, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                        
                    case ERROR_NO_SUPPORT_LINK_MONITORING:
                    	// construct the string with the targets inside
                    	targets = (List<String>)data;
                    	sb = new StringBuilder();
                    	sb.append("<UL>");
                    	for (String ip : targets) {
                    		sb.append("<LI>").append(ip).append("</LI>");
                    	}
                    	sb.append("</UL>");
                		
                		if (targets.size() == 1) {
                        	code = MessageFormat.format(noSupportLinkMonitorTarget, sb.toString());
                        } else {
                         	code = MessageFormat.format(noSupportLinkMonitorTargets, sb.toString());
                        }
                        UtilDialog.error(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                        
                    case ERROR_TLS12_IS_USED:
                    	UtilDialog.error(parent, noSupportTLS12Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                        
                    case ERROR_TOO_MANY_FQDN_ENTRIES:
                    	// The cast unboxes data, so it must be a non-null Integer; anything else
                    	// throws. As a Number, max is formatted with the locale's grouping, so
                    	// 1000 appears as "1,000" in an English locale.
                    	int max = (int)data;
                    	code = MessageFormat.format(tooManyFqdnMsg, max);
                    	UtilDialog.error(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                        
                    case ERROR_NETFLOW_USING_EGRESS:
                    	UtilDialog.error(parent, noSupportNetflowEgress, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_NETFLOW_USING_DESTINED:
                    	UtilDialog.error(parent, noSupportNetflowDestined, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_AP327X_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportAP327X, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
        
                        
                    case ERROR_WEBBLOCKER_USER_GROUP_OVERRIDE:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportUserGroupOverrideInWebBlockerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                     
                        
                    case ERROR_WEBBLOCKER_PER_CATE_OVERRIDE:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportPerCateOverrideInWebBlockerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                        
                    case WARN_NO_SUPPORT_URL_MAPPINGS:
                    	ans = UtilDialog.confirm_yes_no(parent, notSupportURLMappings, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                        
                    case ERROR_IKE_USING_EC_CERT:
                        UtilDialog.error((VpmFrame) parent, noSupportIkeEcCert, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_AP125_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportAP125, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
        
                    case ERROR_SAVE_AP325_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportAP325, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;


                    case WARN_NO_SUPPORT_MULTI_RADIUS:
                    	// This WARN_ result shows an error and returns true instead of prompting.
                    	// The SecurID case that follows does the same.
                    	UtilDialog.error((VpmFrame)parent, notSupportMultiRadius, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return true;

                    case WARN_NO_SUPPORT_MULTI_SECURID:
                    	UtilDialog.error((VpmFrame)parent, notSupportMultiSecurId, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return true;
                    	
                    case ERROR_IKE_USING_VIF_MTU:
                    	UtilDialog.error((VpmFrame)parent, noSupportIkeVifMtu, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return true;

                    case WARN_NO_SUPPORT_AP_LICENSE_IS_EXPIRING_ALARM:
                    	ans = UtilDialog.confirm_yes_no(parent, notSupportApLicenseIsExpiringAlarm, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                        
                    case WARN_NO_SUPPORT_AUTO_SYNC_AP_LICENSE:
                    	ans = UtilDialog.confirm_yes_no(parent, notSupportAutoSyncApLicense, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                        
                    case ERROR_SAVE_AP225W_TO_OLDER_FIREBOX:
                        UtilDialog.error((VpmFrame) parent, notSupportAP225W, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
        
                    case WARN_NO_SUPPORT_AUTH_GROUP_ENFORCEMENT_CHECK:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportAuthGroupEnforcementCheck, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_MOBILE_VPN_ENFORCEMENT:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportMobileVpnEnforcement, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
            
                    case ERROR_LONG_BOVPN_LOCAL_ID:
                        UtilDialog.error((VpmFrame)parent, notSupportLongBovpnLocalId, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return true;
                 
                    case ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_114DEVICE:
                    	msg = MessageFormat.format(configSaveLowerOsCompatModeConfigTo114Device, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_SAVE_LOWER_OS_COMPAT_MODE_CONFIG_TO_126DEVICE:
                    	msg = MessageFormat.format(configSaveLowerOsCompatModeConfigTo126Device, data);
                        UtilDialog.error((VpmFrame)parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
            
                    case ERROR_IKE_USING_HEX_PSK:
                        UtilDialog.error((VpmFrame) parent, noSupportIkeHexPsk, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
            
                    case ERROR_CLOUDFLARE_DDNS_PROVIDER_USED:
                        UtilDialog.error(parent, noSupportCloudflareDdnsProvider, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case ERROR_ICMPV6_USED:
                        UtilDialog.error(parent, noSupportIcmpv6, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                   
                    case ERROR_ICMPV4_EXTENDED_TYPES:
                        msg = MessageFormat.format(noSupportIcmp4InvalidType, data);
                        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    
                    case ERROR_HAS_UNSUPPORT_STRING_VALUE:
                        // data must be a String[]. Its entries are joined with <BR> into {0}, so
                        // {"a", "b"} becomes "a<BR>b". A null entry appears as the text "null",
                        // and a null array throws.
                        String tips = String.join("<BR>", (String[]) data);
                        msg = MessageFormat.format(hasUnsupportStringValue, tips);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    
                    case ERROR_CA_CERTICATE_IS_USED:
                    	UtilDialog.error((VpmFrame)parent, caCertificateIsUsedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return true;
                    
                    case ERROR_NO_SUPPORT_SOURCE_PORT_FILTER:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportSourcePortFilter, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                    	
                    case WARN_NO_SUPPORT_LOG_RATE:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportLogRateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case ERROR_NO_SUPPORT_AUTHPOINT:
                    	// Same joining as the unsupported-string-value case: the entries of the
                    	// String[] are separated by <BR> and fill {0}.
                    	tips = String.join("<BR>", (String[]) data);
                        msg = MessageFormat.format(noSupportAuthPoint, tips);
                        UtilDialog.error((VpmFrame) parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_VLAN_PCP:
                        ans = UtilDialog.confirm_yes_no(parent, noSupportVlanPcpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_INTRA_BRIDGE_INSPECTION:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportIntraBridgeInspection, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;

                    case WARN_NO_SUPPORT_DNS_CACHE:
                    	ans = UtilDialog.confirm_yes_no(parent, noSupportDnsCache, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                        
                    // This error and several that follow return false after their dialog, not
                    // true.
                    case ERROR_NO_SUPPORT_LTEMODEM:
                        UtilDialog.error((VpmFrame)parent, noSupportLteModem, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case WARN_NO_SUPPORT_BRIDGE_MODE_IPV6:
                      	ans = UtilDialog.confirm_yes_no(parent, noSupportBridgeModeIpv6, ConfigConst.GENERIC_DIALOG_TITLE);
                        return ans != 0;
                        
                    case ERROR_NO_SUPPORT_SDWAN_ROUND_ROBIN:
                    	UtilDialog.error(parent, noSupportSdwanRoundRobin, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case ERROR_NO_SUPPORT_EXTERNAL_VLAN_MULTI_MEMBERS:
                    	// data fills {0}. The untagged and mixed external VLAN cases below are
                    	// built the same way and also return false.
                    	code = MessageFormat.format(noSupportExternalVlanMultiMembers, data);
                    	UtilDialog.error(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case ERROR_NO_SUPPORT_EXTERNAL_VLAN_UNTAGGED_MEMBERS:
                    	code = MessageFormat.format(noSupportExternalVlanUntaggedMembers, data);
                    	UtilDialog.error(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case ERROR_NO_SUPPORT_EXTERNAL_VLAN_MIXED_MEMBERS:
                    	code = MessageFormat.format(noSupportExternalVlanMixedMembers, data);
                    	UtilDialog.error(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case ERROR_NO_SUPPORT_IKEV2_SPECIFY_RESOURCES:
                    	UtilDialog.error(parent, noSupportIkev2SpecifyResources, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case ERROR_NO_SUPPORT_CLIENT_CERT_IN_LDAPS:
                    	UtilDialog.error(parent, noSupportClientCertInLdaps, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case WARN_ROUTE_DISTANCE_OUT_OF_RANGE:
                    	// A notice that returns true.
                    	UtilDialog.info(parent, routeDistanceOutOfRange, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;

                    case WARN_NO_SUPPORT_MIKEV2_DOMAIN_NAME:
                    	// Returns the prompt result directly, so any answer code other than 0
                    	// gives true. The later cases written this way follow the same rule.
                    	return UtilDialog.confirm_yes_no(parent, noSupportMuvpnIkev2DomainName, ConfigConst.GENERIC_DIALOG_TITLE) != 0;

                    case ERROR_NO_SUPPORT_MICROSOFT_365_ALIAS:
                    	UtilDialog.error(parent, noSupportMicrosoft365Alias, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case ERROR_NO_SUPPORT_DH_GROUP_21:
                    	// {0} is the display label for DH group 21 from ConfigUtils, and {1} is
                    	// data.
                    	code = MessageFormat.format(noSupportDHGroup21, ConfigUtils.getDhGroupLabel(21), data);
                    	UtilDialog.error(parent, code, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case WARN_NO_SUPPORT_RED_12_10_0_AND_12_5_12:
                    	return UtilDialog.confirm_yes_no(parent, noSupportRED1210And12515, ConfigConst.GENERIC_DIALOG_TITLE) != 0;

                    case ERROR_NO_SUPPORT_HSE_WINOS_VER:
                    	UtilDialog.error(parent, noSupportHseLegacyWinVer, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case ERROR_NO_SUPPORT_HSE_MACOS_VER:
                    	UtilDialog.error(parent, noSupportHseLegacyMacVer, ConfigConst.GENERIC_DIALOG_TITLE);
                    	return false;

                    case WARN_NO_SUPPORT_BRUTE_FORCE_LOGIN_PROTECTION:
                    	return UtilDialog.confirm_yes_no(parent, noSupportBruteForceLoginProtectionMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0;

                    default:
                        // Any result without its own case lands here. It is logged, no dialog is
                        // shown, and false is returned.
                        logger.info("Unhandled validateFeatureCompatibility() parameter: " + result);
                        return false;
                }

        }
    }

  private void showFeatureKeys()
    {
      try {
        LicenseDialog dlg = new LicenseDialog (this, propMgr, true);
        dlg.snapToCenter (this);
        dlg.setVisible (true);
      }
      catch (Throwable t) { t.printStackTrace(); logger.error(t.getMessage(), t); CommonUtils.showErrorDialog(this, t); }
    }

  // Opens the configuration file with the system's default handler, offering to save pending changes first.
  private void handleCtrlALtSpace()
    {
      try {
        if (isConfigChanged ())
          {
            int y_n_c = UtilDialog.confirm_yes_no_cancel (this, configurationDoesNotExistMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            if (y_n_c == JOptionPane.CANCEL_OPTION || y_n_c == JOptionPane.CLOSED_OPTION)
              {
                return;
              }
           else
             if (JOptionPane.NO_OPTION == y_n_c)
               {
                // Continues without saving, so the file that is opened lacks the unsaved edits.
                ;
               }
             else
               if (JOptionPane.YES_OPTION == y_n_c)
                 {
                  saveFile(propMgr,this,false);
                  // Waits two seconds after saving before the file is checked and opened.
                  Thread.sleep(2000);
                 }
          }
        String filename = propMgr.getConfigName();
        final File f = new File (filename);
        if (!f.exists())
          {
            UtilDialog.error (this, doesNotExistMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
          }

        setCursor (new Cursor (Cursor.WAIT_CURSOR));

        new Thread ()
          {
            public void run ()
              {
                try {
                        // rundll32 with url.dll's FileProtocolHandler opens the file in the
                        // program Windows has registered for it. It runs on its own thread, so the
                        // exec call does not block this one.
                        String cmd[] = {"rundll32","url.dll,FileProtocolHandler", filename};
                        Runtime.getRuntime ().exec (cmd);
                     }
                catch (Throwable t) { t.printStackTrace(); logger.error(t.getMessage(), t); }
              }
          }.start();

        // Keeps the wait cursor for two seconds while the external program starts. The finally
        // block restores the default cursor on every path, including the early returns.
        Thread.sleep(2000);
      }
      catch (Throwable t) { t.printStackTrace(); logger.error(t.getMessage(), t); }
      finally {
        setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
              }
    }

  private void importLicense()
  {
    // The license dialog must be set before this is called.
    Assert.isTrue (licenseAndModeDlg != null);
    try {
        propMgr.getLicenseManager().setLicenseList (licenseAndModeDlg.getNewLicenses(), this);

        SystemParamsObj sp = (SystemParamsObj) (propMgr.getProp ("system-parameters", ""/*no id*/));
        String oldModel = sp.getForModel();

        ConfigHeaderObj hdr = (ConfigHeaderObj) (propMgr.getProp (ConfigHeaderObj.TAG, ""/*no id*/));
        // The base model is cleared on every import, even when the model does not change.
        hdr.setBaseModel ("");
        VPMLicenseManager lm = (VPMLicenseManager) propMgr.getLicenseManager();

        String modelSelected = lm.getActiveModel();

        // With no newly imported licenses, the model picked in the dialog replaces the license
        // manager's active model.
        if (licenseAndModeDlg.getNewLicenses().isEmpty()) {
          modelSelected = licenseAndModeDlg.getModel();
        }

        // The corrections below run only when a non-null model differs from the one stored in
        // system parameters. Otherwise the configuration is left as is, but the success message is
        // still shown.
        if (null != modelSelected && !modelSelected.equals(oldModel)) {
          hdr.setForModel (modelSelected);
          sp.setForModel (modelSelected);
          // Active features are refreshed after the new model is stored and before the interface,
          // HA, NAT and policy checks that follow.
          lm.refreshActiveFeatures();

          ConfigUtils.setSpamEngineDefaults(propMgr);
          ConfigUtils.validateIntfsAgainstModel(propMgr, modelSelected);
          ConfigUtils.validateIntfsAgainstLicenses(propMgr);
          ConfigUtils.validateHaAgainstInterfaces(propMgr);
          ConfigUtils.checkAndCorrectWirelessIntfs(propMgr);
          ConfigUtils.checkAndCorrectPolicyFromToAddresses(propMgr);
          ConfigUtils.checkAndCorrectDynamicNatEntries(propMgr);
          ConfigUtils.checkAndCorrectOneToOneNatEntries(propMgr);
          ConfigUtils.validateMultiWan(propMgr);
          ConfigUtils.checkAndCorrectStaticArpEntries(propMgr);
          
          if (ModelInfo.is100MbpsHardware(modelSelected)){
          	QoSObj[] qoss = (QoSObj[])propMgr.getPropList("qos");
          	for (int i=0; i<qoss.length; i++){
          		// 1000*100 is 100,000 Kbps (100 Mbps). Only larger bandwidths are lowered; smaller
          		// ones are kept.
          		if (qoss[i].getBandwidth() >1000*100){
          			logger.info("Reset the bandwidth of "+qoss[i].getName() + " to "+(1000*100)+" Kbps.");
          			qoss[i].setBandwidth(1000*100);
          		}
          	}
          }
          
          if (ModelInfo.supportsPfsInProxy(modelSelected)){
          	ConfigValidationUtils.addPfsToDefaultProxyActions(propMgr);
          }
        }

        UtilDialog.info (this, succeededUpgradeMsg, PROMPT_DIALOG_TITLE);
      }
    catch (Exception ex) { ex.printStackTrace(); logger.error(ex.getMessage(), ex); }
  }

  
  
  private String buildModeBarText(String tipText) {
	  String modeBarText=null;
	  String fwVersion=((ConfigHeaderObj) propMgr.getProp (ConfigHeaderObj.TAG,"")).getForVersion();
	  if(propMgr.isTemplateMode() == true) {
		  if(tipText==null) tipText="";
		  // In template mode the text shows the firmware range the template targets. An unknown
		  // mode shows only the header's version.
		  if (propMgr.getTemplateMode() == Version.TemplateMode.v11_0) { 
			  modeBarText= tipText + " | Fireware OS v11.0-v11.3.x"; 
		  }
		  else if (propMgr.getTemplateMode() == Version.TemplateMode.v11_4) { 
			  modeBarText= tipText + " | Fireware OS v"+fwVersion +"-v11.9.3";  
		  }
		  else if (propMgr.getTemplateMode() == Version.TemplateMode.v11_9_4) { 
			  modeBarText= tipText + " | Fireware OS v"+fwVersion +"-v11.12.x";
		  }
	      else if (propMgr.getTemplateMode() == Version.TemplateMode.v12_0) { 
			  modeBarText= tipText + " | Fireware OS v"+fwVersion +"-v12.5.x";
		  }
		  else {
			  modeBarText= tipText + " | Fireware OS v"+fwVersion;
		  }
		 	  
	  }else {
		  // is114Mode() may return null. In each tipText branch the null test comes before the
		  // booleanValue() tests, so reordering these conditions would throw a
		  // NullPointerException on unboxing.
		  if ((((tipText==null || tipText.isEmpty()) )) && (propMgr.is114Mode()==null))
			  modeBarText= "";
		  else if ((((tipText==null || tipText.isEmpty()) )) && (propMgr.is114Mode().booleanValue() ==true))
			  modeBarText= "Fireware OS v"+fwVersion;
		  else if ((((tipText==null || tipText.isEmpty()) )) && (propMgr.is114Mode().booleanValue()==false))
			  modeBarText= "Fireware OS v11.0-v11.3.x";
		  else if((tipText != null) && (!tipText.isEmpty()) && (propMgr.is114Mode()==null))
			  modeBarText= tipText;
		  else if((tipText != null) && (!tipText.isEmpty()) && (propMgr.is114Mode().booleanValue() ==true))
			  modeBarText= tipText + " | Fireware OS v"+fwVersion;
		  else if((tipText != null) && (!tipText.isEmpty()) && (propMgr.is114Mode().booleanValue()==false))
			  modeBarText= tipText + " | Fireware OS v11.0-v11.3.x";
	  }
	  // The text is wrapped in html tags so the mode bar renders it as HTML. An empty result gives
	  // "<html></html>".
	  modeBarText = "<html>"+modeBarText+"</html>";
	  return modeBarText;
  }

  
  private void setMgmtPortBanner(final ArrayList<String> optList) {
	    if (SwingUtilities.isEventDispatchThread()) {
	        _setMgmtPortBanner(optList);
	    } else {
	        // Swing components are changed only on the event dispatch thread. The list is not
	        // copied, so it is read when the queued task runs.
	        SwingUtilities.invokeLater(() -> _setMgmtPortBanner(optList));
	    }
	}

  
  private void _setMgmtPortBanner(ArrayList<String> optList) {
	  // An empty list only hides the banner; its previous text stays.
	  if (optList.size() == 0) {
	    	mgmtPortBanner.setVisible(false);
	    }else {
	    	StringBuilder b = new StringBuilder();
	    	b.append("<ul style=\"margin-top:4px; margin-bottom:2px\">");
	    	for (String s: optList) {
	    		// Each option is URL-encoded (UTF-8) so the href holds it as one token, e.g. a
	    		// space becomes '+'.
	    		String enc = "policy://" + URLEncoder.encode(s, StandardCharsets.UTF_8);
	    		b.append("<li><a href=").append(enc).append(">").append(s).append("</a></li>");
	    	}
	    	b.append("</ul>");
	    	
	    	// The built list is inserted into the banner text at placeholder {0}.
	    	String strMsg = MessageFormat.format(strMgmtPortBanner, b.toString());
	        mgmtPortBanner.setText(strMsg);
	        mgmtPortBanner.setVisible(true);
	    }
  }

  
  public String getHelpName(String id)
   {
     return id;
   }

  public String getHelpTitle (String helpDocName) {
	  // The help title follows the template mode flag.
	  if(isTemplateMode){
		  return templateConfigrationModeStr; 	  
	  } else {
		  return fireWarePMTitle;
	  }
  }

 

  public String getHelpTab(String currentTab)
   {
     return currentTab;
   }

  
  private String readFileAsString(String fileName) throws IOException{
	  try{
	      StringBuffer fileData = new StringBuffer(2048);
	      // FileReader decodes with the platform default charset.
	      FileReader fileReader = new FileReader(fileName);
	      char[] buf = new char[2048];
	      int numRead=0;
	      while((numRead=fileReader.read(buf)) != -1){
	          String readData = String.valueOf(buf, 0, numRead);
	          fileData.append(readData);
	      }
	      fileReader.close();
	      return fileData.toString();
	  }catch(Exception e){
		  logger.error("Unable to read config from file (" + fileName + "): " + e);
		  return null;
	  }	  
  }

  private class NewTemplateDialog extends UtilDialog
    {
    private HashMap<String, String> nameMap;

    private JTextField txtName;
    private JButton btnOk;
    private JButton btnCancel;
    private final int MAX_NAME_LEN = 64;

    private class OkActionListener implements ActionListener
      {
      public void actionPerformed(ActionEvent e)
        {
        doOk();
        }
      }

    ;

    private class CancelActionListener implements ActionListener
      {
      public void actionPerformed(ActionEvent e)
        {
        cancel();
        }
      }

    ;

    public NewTemplateDialog(Frame owner, HashMap<String, String> nameMap, String version)
      {
      super(owner, newTemplateTitle, true);

      this.nameMap = nameMap;

      txtName = new JTextField();
      // Pressing Enter runs doOk even while the OK button is disabled, so doOk must do its own
      // empty-name check.
      txtName.addActionListener(
        new ActionListener()
        {
        public void actionPerformed(ActionEvent event)
          {
          doOk();
          }
        }
      );
      btnOk = new JButton(okStr);
      btnOk.setEnabled(false);
      btnOk.addActionListener(new NewTemplateDialog.OkActionListener());
      btnCancel = new JButton(cancelStr);
      btnCancel.addActionListener(new NewTemplateDialog.CancelActionListener());
      txtName.addCaretListener(
        new CaretListener()
        {
        public void caretUpdate(CaretEvent e)
          {
          // OK is enabled for any non-empty text, including whitespace only; doOk rejects that
          // case.
          btnOk.setEnabled(!txtName.getText().isEmpty());
          }
        }
      );

      JLabel lblName = new JLabel(nameStr);
      // Catalog version range shown in the description, chosen by the device version
      String catalog_range="";
      try
        {
          // Thresholds are checked from highest to lowest, so the first one the version reaches
          // picks the range; for example, "11.9.4" gives "11.9.4-11.12.x" and anything below
          // "11.4" gives "11.0-11.3.x".
          if (CatalogReader.compareVersion(version, "12.5.12") >= 0) {
        	  catalog_range= "12.5.12+";
          }
          else if (CatalogReader.compareVersion(version, "12.0") >= 0) {
        	  catalog_range= "12.0-12.5.11";
          }
          else if (CatalogReader.compareVersion(version, "11.9.4") >= 0) {
        	  catalog_range= "11.9.4-11.12.x";
          }
          else if (CatalogReader.compareVersion(version, "11.4") >= 0) {
        	  catalog_range= "11.4-11.9.3";
          }
          else {
        	  catalog_range= "11.0-11.3.x";
          }
        }
      catch (Exception e) {e.printStackTrace();
      logger.error(e.getMessage(),e);}
      JLabel lblDescr = new JLabel(MessageFormat.format(newTemplateDescr, catalog_range));
      JPanel centerPanel = new JPanel(new BorderLayout(3, 0));
      centerPanel.add(lblName, BorderLayout.WEST);
      centerPanel.add(txtName, BorderLayout.CENTER);
      JPanel descrPanel = new JPanel(new BorderLayout());
      descrPanel.add(lblDescr, BorderLayout.CENTER);
      JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
      btnPanel.add(btnOk);
      btnPanel.add(btnCancel);

      JPanel panel = new JPanel(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
      panel.add(centerPanel, BorderLayout.NORTH);
      panel.add(descrPanel, BorderLayout.CENTER);
      panel.add(btnPanel, BorderLayout.SOUTH);
      // The preferred size is set before pack() so that pack() sizes the window to 375x185.
      setPreferredSize(new Dimension(375, 185));
      add(panel);
      pack();
      }

    public int showDialog()
      {
      snapToCenter(getOwner());
      // The dialog is modal, so this call blocks until ok() or cancel() closes it, and returnCode
      // is read afterwards.
      setVisible(true);

      return returnCode;
      } // showDialog

    public String getTemplateName()
      {
      // An empty field yields null rather than "", so callers can test for null after the dialog
      // closes.
      return txtName.getText().isEmpty() ? null : txtName.getText();
      } // getTemplateName

    private void doOk()
      {
      // The empty check trims, but the length and uniqueness checks below use the untrimmed text,
      // so surrounding spaces count toward the 64-character limit and make a name differ.
      if (txtName.getText().trim().isEmpty())
        {
        UtilDialog.error(this, errorTemplateNameEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return;
        }

      if (txtName.getText().length() > MAX_NAME_LEN)
        {
        // MAX_NAME_LEN is passed as the {0} argument of the message.
        UtilDialog.error(this, MessageFormat.format(errorTemplateNameLongMsg, MAX_NAME_LEN), ConfigConst.GENERIC_DIALOG_TITLE);
        return;
        }

      String nameToCheck = getTemplateName();

      boolean nameExists = false;

      // Only the map's values are compared, with a case-sensitive exact match, so "Web" and "web"
      // both pass.
      for (String names : nameMap.values())
        {
        if (names.equals(nameToCheck))
        {
        nameExists = true;
        break;
        }
        }
      if (nameExists)
        {
        UtilDialog.error(this, errorNameUniqueMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return;
        }
      ok();
      } // doOk

    // overriding
    public int cancel()
      {
      // Clearing the text makes getTemplateName return null after a cancel.
      txtName.setText("");
      return super.cancel();
      } // cancel

    } // class NewTemplateDialog

  /**
   * Dialog asking the user to confirm an upgrade.
   */
  private class ConfirmUpgradeDlg extends UtilDialog
    {

    private final JButton btnOk = new JButton();
    private final JButton btnCancel = new JButton();
    private final JLabel lblPropMsg = new JLabel();
    private final JPanel pnlButtonCont = new JPanel();

    public ConfirmUpgradeDlg(boolean modal)
      {
      super(VpmFrame.this, "Confirm", modal);

      jbInit();
      pack();
      setResizable(false);
      } // constructor

    private void jbInit()
      {
      // Panels
      JPanel pnlCont = new JPanel();
      BorderLayout borderLayout1 = new BorderLayout();
      borderLayout1.setVgap(20);
      btnOk.setText(Resource.getString("button.ok"));
      btnCancel.setText(Resource.getString("button.cancel"));

      btnOk.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent e)
        {
        ok();
        }
      });
      btnCancel.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent e)
        {
        cancel();
        }
      });

      lblPropMsg.setText(promptToUpgradeMsg);
      pnlCont.setLayout(borderLayout1);
      pnlCont.setBorder(new EmptyBorder(16, 16, 15, 15));
      pnlCont.add(lblPropMsg, BorderLayout.NORTH);

      int initialX = 0;
      int initialY = 0;
      int xpad = 5;
      int ypad = 0;
      pnlButtonCont.setLayout(new SpringLayout());
      pnlButtonCont.add(btnOk, null);
      pnlButtonCont.add(btnCancel, null);
      pnlButtonCont.add(Box.createHorizontalStrut(30), null);
      pnlButtonCont.add(btnHelp, null);
      // One row and four columns match the four components added above, with the strut separating
      // Help from OK and Cancel.
      SpringUtilities.makeCompactGrid(pnlButtonCont, 1, 4, initialX, initialY, xpad, ypad);

      pnlCont.add(pnlButtonCont, BorderLayout.EAST);
      add(pnlCont);
      } // jbInit

    } // class ConfirmUpgradeDlg
}
