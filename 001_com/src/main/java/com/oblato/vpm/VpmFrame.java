package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WSMServer;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.ui.AppMenuBar;
import com.oblato.vpm.ui.AppToolBar;
import com.oblato.vpm.ui.LicenseAndModelDlg;
import com.oblato.vpm.ui.arena.ArenaTabbedPane;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.navtree.NavSplitPane;
import com.oblato.vpm.ui.navview.NavViewSplitPane;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.HashMap;
import java.util.ResourceBundle;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigDB;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPermissionManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.convert.ConfigConvertMercer;
import com.oblato.vpm.convert.TemplateConvert11_9_4;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Arguments;
import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.util.Date;
import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.SaveCommentsDialog;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.util.XmlFileFilter;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import com.oblato.util.ApplicationControl;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMVersion;
import com.oblato.util.WgCfg;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMLicenseManager;
import com.oblato.vpm.config.WebSenseSurfControl;
import com.oblato.vpm.config.xml.Header;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.license.LicenseObj;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;
import org.jdom.Document;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.data.InheritanceSettingsObj;
import java.util.Calendar;
import java.util.regex.Pattern;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.wizard.scheduler.ScheduleWizard;
import java.util.Iterator;
import java.util.Map;
import javax.swing.SwingUtilities;
import com.oblato.uiutil.ManageAdminUsersDialog;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.ui.FindPolicyDialog;
import com.oblato.vpm.ui.SelectFireboxModelDialog;
import com.oblato.vpm.ui.arena.FirewallArenaPane;
import com.oblato.vpm.ui.arena.MuvpnArenaPane;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.auth.AuthenticationSettingsDialog;
import com.oblato.vpm.ui.auth.HotspotDialog;
import com.oblato.vpm.ui.backup.UpgradeDialog;
import com.oblato.vpm.ui.config.DefaultPacketHandlingPropDialog;
import com.oblato.vpm.ui.config.GlobalSettingsConfigDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.license.LicenseComplianceDialog;
import com.oblato.vpm.ui.natlb.GlobalFirewallNatDialog;
import com.oblato.vpm.ui.svcicon.AddServiceIconDialog;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.AddPolicyTagDialog;
import com.oblato.vpm.ui.ManagePolicyTagsDialog;
import com.oblato.vpm.ui.actionitems.QoSesListDialog;
import com.oblato.vpm.ui.bovpn.GatewaysDialog;
import com.oblato.vpm.ui.bovpn.Phase2ProposalsDialog;
import com.oblato.vpm.ui.bovpn.TunnelsDialog;
import com.oblato.vpm.ui.config.BlockedPortsDialog;
import com.oblato.vpm.ui.config.BlockedSitesConfigDialog;
import com.oblato.vpm.ui.config.NTPPropDialog;
import com.oblato.vpm.ui.config.SNMPPropDialog;
import com.oblato.vpm.ui.config.Wireless2ConfigDialog;
import com.oblato.vpm.ui.logging.LoggingSetupDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.PMProgressDialog;
import java.awt.Dialog;
import java.io.FileInputStream;
import java.io.StringReader;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import com.oblato.vpm.config.FileOperationError;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.DVCPclientObj;
import com.oblato.vpm.ui.util.ManagedModeOptionDialog;
import java.io.IOException;
import java.io.InputStream;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ObjectUtils;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.remoteusers.MuvpnConfigMainDialog;
import java.util.Random;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.config.DvcpClientSetupDialog;
import com.oblato.vpm.ui.config.ManagedDeviceSetupDialog;
import com.oblato.vpm.ui.util.JOptionPaneWithLink;
import com.oblato.vpm.util.Assert;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.data.QoSObj;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.ui.config.Wireless2ConfigPane;

/**
 * Top-level Swing window of the application. It listens for configuration changes and UI events,
 * also sends UI events, and supplies help context through HelpManager.HelpHelper. The localized
 * messages live in static fields, so they are filled once when the class loads and every frame
 * shares them.
 */
public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier,
        HelpManager.HelpHelper {
    private static Logger logger = Logger.getLogger(VpmFrame.class);
    private static final int CONNECTDIALOG_INIT_CODE = 1;

    /**
     * Base name passed to WgResourceBundleLoader.getBundle in the static block.
     */
    static final String resourceFile = "com.oblato.vpm.Resource";
    // localization
    static ResourceBundle res = null;
    /**
     * The "" initializers keep these strings non-null even if the static block fails before
     * assigning them.
     */
    private static String fpmTitle = "";
    private static String openFireBoxTitle = "";
    private static String errorOpeningFileMsg = "";
    private static String openBtnText = "";
    private static String doesNotExistMsg = "";
    private static String binaryFileMsg = "";
    /**
     * Unlike its neighbours this has no initializer, so it stays null until the static block
     * assigns it. A failure in that block can leave it null.
     */
    private static String isReadOnlyMsg;
    private static String saveBtnText = "";
    private static String alreadyExistsMsg = "";
    private static String saveToFireBoxTitle = "";
    private static String subscriptionExpiresMsg = "";
    private static String howToBuyText = "";
    private static String infoLabelText = "";
    private static String featureKeyWarningMsg = "";

    private static String notValidConfigFileMsg = "";
    private static String backUpTitle = "";
    private static String restoreTitle = "";
    private static String upgradeTitle = "";
    private static String changeParaphraseTitle = "";
    /**
     * No initializer: null until the static block assigns it.
     */
    private static String loginTitle;
    private static String configureNetInterfacesTitle = "";
    private static String configureHotspotInterfaceTitle = "";
    private static String savingTitle = "";
    private static String openingNewFileTitle = "";
    private static String invalidConfigFileMsg = "";
    private static String pmVersionConfigVersionMsg = "";
    private static String pmIncompatibleFileVersionUpgradeMsg = "";
    private static String configureFileVersionMsg = "";
    private static String openingTitle = "";
    private static String errorSavingFileMsg = "";
    private static String unableToCreateNewFileMsg = "";
    private static String errorOrderingPolicyMsg = "";
    private static String saveNewConfigToFileMsg = "";
    private static String saveChangesMsg = "";
    private static String cantChangeViewMsg = "";
    private static String awitchAutoOrderMsg = "";
    private static String fireWarePMTitle = "";
    private static String switchManualOrderModeMsg = "";
    private static String systemNeedsToBesetMsg = "";
    private static String dnsConfiguredHostNameServerMsg = "";
    private static String noFeatureKeysMsg = "";
    private static String updateFeatureKeyMsg = "";
    private static String listeningPortVPNMsg = "";
    private static String primaryBackupIPMsg = "";

    private static String conflictingPoliciesAppearMsg = "";
    private static String overlappingAddressTitle = "";
    private static String removeOverlappingAddressMsg = "";
    private static String fileDoesNotExistsMsg = "";
    private static String filedoesnotContaioainVersionMsg = "";
    private static String smallFileSizeMsg = "";
    private static String imageSelectUpdateFirewareMsg = "";
    private static String mobileVPNIPSecMsg = "";
    private static String containEmptyAddressPoolMsg = "";
    private static String configurationDoesNotExistMsg = "";


    /**
     * Public, static and not final, so any class can read or reassign these, and a change is seen
     * by every frame. The ones without an initializer are null until the static block assigns
     * them.
     */
    public static String viewOnlyMode;
    public static String denyModeForPolicies;
    public static String removeExtraLicenses;

    public static String policyOrderingDisabledStr = "";
    public static String templateConfigrationModeStr = "";
    public static String templateRestrictionStr = "";
    public static String managedDeviceModeStr = "";
    public static String managedDeviceFullModeStr = "";
    public static String managedDeviceFullReadonlyModeStr = "";



    public static String noDevicePermMsg = "";
    public static String incorrectTimezoneMsg = "";
    public static String incorrectEncryptAlgoMsg = "";
    public static String onlyDailyRebootsAllowedMsg = "";

    public static String notSupportPPPoERestartMsg = "";
    public static String notSupportRejectAuthUserMsg = "";
    public static String notSupportFWUsersAutoTerminateMsg = "";
    public static String notSupportConfigPortForSSLVPNMsg = "";
    public static String notSupportREDMsg = "";
    public static String notSupportWirelessHotspotMsg = "";
    public static String notSupportWirelessWebServerAuthMsg = "";
    public static String notSupportMoreThanFourExternalInterfacesMsg = "";
    public static String notSupportSMTPLogCmdEnableMsg = "";
    /**
     * These have no "" initializer and are null until the static block assigns them.
     */
    public static String notSupportAppControlMsg;
    public static String noSupportForDLPMsg;
    public static String notSupportIPSMsg;
    public static String notSupport802_1_X_Msg;
    public static String notSupportLDAPS_Msg;
    public static String notSupportIPMsg;
    public static String notSupportClusterAndDropInModeMsg = "";
    public static String notSupportClusterAndDropInModeMsg1 = "";

    public static String notSupportSSOSubnetandHostrangeIp = "";
    public static String configSaveSuccessfulMsg = "";

    public static String configSaveFailedMsg = "";
    public static String configSaveAbortedMsg = "";
    public static String saveConfigToServerMsg = "";
    public static String errorOpeningConfigFromServerMsg = "";

    public static String invalidTemplateFileMsg = "";

    public static String errorOpeningTemplateMsg = "";
    public static String invalidTemplateParamsMsg = "";

    public static String templateSaveSuccessfulMsg = "";
    public static String templateSaveFailedMsg = "";
    public static String templateSaveAbortedMsg = "";
    public static String errorSavingTemplateMsg = "";
    public static String noTemplatePermMsg = "";
    public static String saveTemplateToServerMsg = "";

    public static String dvcpManagedDeviceMsg = "";
    public static String failToContactMgmtServerMsg = "";
    public static String msgConfigNotChanged = "";
    public static String msgTemplateNotChanged = "";

    public static String notSupportTrafficMgmtMsg = "";
    public static String notSupportWidsMsg = "";
    public static String notSupportMultipleADMsg = "";
    public static String promptToUpgradeMsg = "";
    public static String succeededUpgradeMsg = "";
    public static String notSupportTerminalServiceMsg = "";
    public static String configSaveIncompatibleVersion = "";
    public static String notSupportTcpTimeOutMsg;
    public static String notSupportIPv6Msg;
    public static String notSupportDynamicRoutingWithFireClusterMsg;
    public static String errorCreatingTemplateMsg;
    public static String errorGetDvcpCfgMgs;
    public static String errorLockingTemplateMsg;
    public static String errorUnlockingTemplateMsg;
    public static String errorLoadingDefTemplateMsg;
    public static String errorSavingNewTemplateMsg;


    public static String newTemplateTitle;
    public static String nameStr;

    public static String newTemplateDescr;
    public static String errorTemplateNameEmptyMsg;
    public static String errorTemplateNameLongMsg;
    public static String errorNameUniqueMsg;
    public static String okStr;
    public static String cancelStr;
    public static String noChelanClusterMsg;
    public static String errorSslvpnWithMultipleAuthServersMsg;


    public static String removePolicyTagsMsg;
    public static String msgIntfCountRequired;
    public static String tooManyVlansMsg;
    public static String notSupportFireClusterInOlderNewportNewcastleMsg;
    public static String notSupportIPv6Phase2Msg;
    public static String removeBovpnModemFailoverMsg;
    public static String modemDisableMsg;
    public static String notSupportGlobalConcurrentUserSessionsMsg;
    public static String notSupportPerUserOrGroupLoginLimitsMsg;
    public static String notSupportLinkAggregationMsg;
    public static String notSupportDHCPOptionsMsg;
    public static String notSupportWebSenseMsg;
    public static String notSupportL2tpMsg;
    public static String notSupportGatewayWirelessControllerMsg;
    public static String onlyHotspotOnWirelessGuestAllowedMsg;

    private static String notSupport3g4gMsg = "";
    /**
     * No initializer: null until the static block assigns it.
     */
    private static String notSupportGWCAllowedMacAddresses;
    private static String notSupportGOSTMsg = "";
    private static String noGOSTFeatureKey = "";

    private static String notSupportSHA2Msg = "";
    private static String notSupportSHA2PlatformMsg = "";
    private static String notSupportFireClusterWithOnlyManIPv6Msg;
    private static String notSupportBovpnVirtualInterfaceMsg;
    private static String notSupportDHCPv6Msg;
    private static String notSupportMTOverSSLMsg;
    private static String notSupportZeroDADTransmitsMsg;
    private static String notSupportSecPPPoEMsg;
    private static String invalidGatewayforBOVPNTunnelMsg;
    private static String invalidNumberOfSecPpppoeIntfsMsg;
    private static String notSupportMulticastBridgeVlanInterfaceMsg = "";
    private static String notSupportBridgeToSameInfMsg;
    private static String noSupportSNATWithOptional;
    public static String noSupportForDHCPAuthMsg;
    private static String allowedMacMsg;
    private static String deniedMacMsg;
    private static String notSupportWirelessNGModeMsg = "";
    private static String notSupportTrafficMgmtStyleMsg = "";
    private static String notSupportTrafficMgmtStyleMsg2 = "";
    private static String notSupportClusterWithPPPoE;
    private static String notSupportDhGroupMsg = "";
    private static String notSupportVIFIPv6 = "";
    private static String notSupportDynamicRoutingForPriorTo11_9 = "";
    private static String notSupportBOVPNVIFRouteForIPv6 = "";
    private static String notSupportCustomRuleInDLPSensor = "";
    private static String notSupportSHAInSSLVpn = "";
    private static String notSupportAP102 = "";
    private static String notSupportLogFormatLeef = "";
    private static String removeEnableTagFromGatewayAndTunnel = "";
    private static String removeTagsFromWAP = "";
    private static String removeEnableSSHFromWAP = "";
    private static String removeLockTimeFromHotspot = "";
    private static String notSupportWirelessAPStyleMsg = "";
    private static String replaceInterfacePropertyCustomToOptional = "";
    private static String notSupportBovpnOnWirelessClientWhenDropInMode = "";
    private static String disabledAllWirelessInterfacesWhenDropInMode = "";
    private static String noSupportForDefaultGWInDiffSubnet = "";
    private static String notSupportBridgeVlanAsClusterMgmtIntf = "";
    private static String notSupportSSLVPNStyleMsg = "";

    private static String confirmRebootDeviceMsg = "";
    private static String confirmRebootHaChangeMsg = "";
    private static String confirmRebootHaIpChangeMsg = "";
    private static String confirmRebootHaInfChangeMsg = "";
    private static String confirmRebootHaIdChangeMsg = "";
    private static String openXMLFailedMsg = "";
    private static String xmlFileNameConfiguration = "";
    private static String xmlFileNameCertificate = "";
    private static String xmlFileNameLicenses = "";
    private static String noSupportForCertainDHCPOptionsMsg;
    private static String oldDHCPOptions;

    private static String confirmSetThresholdWithDefault = "";
    private static String notSupportApnInModemMsg = "";
    private static String confirmSetWirelessWithDefaultName = "";
    private static String wirelessDefaultNameUsedMsg = "";
    private static String noSupportForActionsInHeaderOfHTTPProxyActsMsg;
    private static String noSupportBovpnVIFGWInterface = "";
    private static String notSupportWirelessStyleMsg = "";

    private static String noSupportForLogonBannerMsg = "";
    private static String noSupportInspectActionInHTTPSProxyActionsMsg;
    private static String noSupportSSLv3Msg;
    private static String noSupportQuotasMsg;
    private static String noSupportDxcpClientMsg = "";
    private static String noSupportSSIDActivationSchedule;
    private static String noSupportNTPServerMsg;
    private static String noSupportDenyMailAction;
    private static String noSupportIPv6Non64PrefixMsg;
    private static String noSupportDelegatedPrefixMsg;
    private static String noIPv6DHCPAddressPoolMsg;
    private static String noSupportSecondaryWgLogServerSMsg;
    private static String noSupportDHCPRelayIP;
    private static String noSupportForFQDNMsg = "";
    private static String configureDNSWhenFQDNPresentMsg;
    private static String noSupportMultipleReadWriteMsg;
    private static String noSupportDimensionManagedVPNPropertiesMsg;
    private static String noSupportAPTLocalServerMsg;
    private static String noSupportWireless80MHzMsg;

    // load the defaults, then the localized strings
    static {
        // Static field initializers run in textual order before this block, so the "" defaults
        // above are already set and the values assigned here are not overwritten. A static field
        // declared below this block, such as backupFile or wsmServer, is initialized after the
        // block runs, and its initializer would replace anything the block assigned to it.
        try {
            // Runs before the bundle lookup, so whatever it assigns stays in place if getBundle or
            // initLocalization throws.
            resourceDefaults();
            // If this throws, res stays null and initLocalization is skipped.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    // constructor GUI

    private JPanel contentPane;
    private AppMenuBar menuMain = null;
    private AppToolBar toolBarMain = null;
    private final JLabel statusBar = new JLabel();
    private final JLabel modeBar = new JLabel();
    private final BorderLayout borderLayout = new BorderLayout();
    private NavSplitPane navTree = null;
    /**
     * Copied once for each instance when the frame is built. The static block has always run by
     * then, so this holds fpmTitle as that block left it. Later changes to fpmTitle do not reach
     * it.
     */
    private final String TITLE = fpmTitle;
    private static final String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

    private NavViewSplitPane paneView = null;
    private ArenaTabbedPane paneTabArena = null;

    private boolean showTree = false;
    private boolean showView = false;

    // property manager
    private VPMPropertyManager propMgr = null;

    private VpmProperties vpmConf = null;

    boolean newFile = false;
    /**
     * Static, unlike newFile: one flag shared by every frame in the JVM. It is declared after the
     * static block, so this initializer runs after that block.
     */
    static boolean backupFile = false;
    private boolean configChanged = false;
    private String curFilename = "";

    // Cursors
    private Cursor cursorWait = null;
    private Cursor cursorDefault = null;

    /**
     * Static: one server reference shared by all frames. Declared after the static block, so this
     * null is assigned after the block has run.
     */
    private static WSMServer wsmServer = null;

    /**
     * Raw HashMap, so the compiler does not check its key and value types. It starts null.
     */
    private HashMap userPermissions = null;
    private boolean isManagedDevice = false;
    private boolean isTemplateMode = false;
    private boolean standaloneManagedMode = false;

    private boolean isFrameConstructed = false;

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

    // Maximum login wait time, ms
    private static final long MAX_LOGIN_WAIT_TIME = 120000;

    private FireClusterObj originalFireClusterObj = null;

    // Fills the message fields with their default text.
     private static void resourceDefaults()
    {
        // Text holding {0} or {1} follows the java.text.MessageFormat pattern form: slot n takes
        // argument n, a slot may recur, and text without slots shows as written. Swing renders
        // strings starting with <html> as HTML, so those break lines with <br> tags and the rest
        // use \n. Running this method again overwrites anything other classes stored in the public
        // fields. fpmTitle begins with " - ", so it reads only as a tail after other text.
        fpmTitle = " - Fireware Policy Manager";
        openFireBoxTitle  = "Open Firebox";
        errorOpeningFileMsg = "Error Opening File";
        openBtnText       = "Open";
        doesNotExistMsg   = "{0} does not exist.";
        // The question is phrased so that an affirmative answer cancels the operation, the reverse
        // of most prompts here.
        binaryFileMsg     = "File: {0} may be a binary file.\n Do you want to cancel the operation?";
        // The closing newline puts any text added after it on the next line.
        isReadOnlyMsg     = "{0} is read-only.\n";
        saveBtnText       = "Save";

        // An affirmative answer means the existing file named by {0} gets replaced.
        alreadyExistsMsg = "{0} already exists.\n Do you want to replace it?";
        saveToFireBoxTitle= "Save To Firebox";
        // Ends in a newline, so text appended after it starts on its own line.
        subscriptionExpiresMsg = "The following subscriptions are about to expire:\n";

        // The trailing space keeps text appended after "visit" from running into it.
        infoLabelText = "To renew your Security Subscriptions, visit ";

        featureKeyWarningMsg =  "Feature Key Warning";

        // The newline puts {0} on its own line below the message.
        notValidConfigFileMsg = "This does not seem to be a valid configuration file:\n {0}";

        backUpTitle= "Backup";
        restoreTitle = "Restore";
        upgradeTitle = "Upgrade";
        changeParaphraseTitle = "Change Passphrases";
        loginTitle = "Login";
        configureNetInterfacesTitle = "Please configure the network interfaces.";
        // The \n inside this plain string breaks the line where shown.
        configureHotspotInterfaceTitle = "The hotspot feature needs a valid interface to work. " +
                "Please select a hotspot interface to continue with the save. \n You may also create a new Wireless Guest " +
                "interface by going to Network->Wireless and enabling the Wireless guest.";
        // The trailing space separates the title from text appended after it; openingTitle works
        // the same way.
        savingTitle = "Saving ";
        openingNewFileTitle = "Opening New File";
        invalidConfigFileMsg = "Invalid configuration file:\n {0}";
        // As the text places them, {0} is the Policy Manager version and {1} the configuration
        // version.
        pmVersionConfigVersionMsg = "Policy Manager version {0} does not work with the configuration version {1} .";
        // {0} is the Policy Manager version and {1} the device OS version. {1} appears twice, so
        // one argument fills both: with 11.8 and 11.9 the text asks to upgrade Policy Manager to
        // v11.9. The &nbsp runs make the indent, since HTML collapses ordinary spaces.
        pmIncompatibleFileVersionUpgradeMsg = "<html> You currently have Policy Manager v{0} installed. " +
                "Your configuration file is for a Fireware XTM OS v{1} device. <br>" +
                " &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp You cannot use an older version of Policy " +
                "Manager to edit this configuration file. <br> &nbsp &nbsp &nbsp Before you can make changes to " +
                "this configuration file, you must upgrade Policy Manager to v{1}. </html>";

        // {0} is the file and {1} the target version.
        configureFileVersionMsg = "The configuration file {0} is of an older format.\n" +
                "The file must be converted to the version  +{1} before being used. Would you like to convert it now?";
        openingTitle = "Opening ";
        // Two arguments: {0} the file and {1} the error text, shown on the next line.
        errorSavingFileMsg = "Error saving file {0} :\n {1}";
        unableToCreateNewFileMsg = "Unable to create new file:\n {0}";
        errorOrderingPolicyMsg = "Error ordering policies:\n {0}";
        saveNewConfigToFileMsg = "Do you want to save this new configuration to a file?";
        saveChangesMsg = "Save changes to {0} ?";
        cantChangeViewMsg = "Cannot change view to the 'Large Icons' while in Manual-Order mode.";
        // An affirmative answer discards any manual policy order.
        awitchAutoOrderMsg = "You are about to switch to Auto-Order mode, this will remove any manual changes you made to your policy order.\nAre you sure you wish to do this?";
        fireWarePMTitle = "Fireware Policy Manager";
        // The two \n make a blank line between the question and the instructions.
        switchManualOrderModeMsg = "You are about to switch to Manual-Order mode, are you sure you wish to do this?\n\n" +
                "There are two methods to manually set the policy order. Click a policy to select it, then use the Up and Down\n" +
                "arrows on the Policy Manager toolbar, or press the left mouse button and drag the policy to its new location.";
        systemNeedsToBesetMsg = "System name needs to be set.";
        dnsConfiguredHostNameServerMsg = "DNS must be configured when a hostname is specified for an NTP server.";
        // An affirmative answer means adding a feature key before continuing.
        noFeatureKeysMsg = "There are no feature keys configured for this Firebox. " +
                "Without a feature key, the Firebox will run with limited functionality.\n" +
                "Would you like to add a feature key before continuing?";
        updateFeatureKeyMsg = "Please update your feature key.";
        // Two arguments, shown around a colon as {0} : {1}.
        listeningPortVPNMsg = "The listening port, {0} : {1} , configured for SSL VPN is a reserved port.";
        primaryBackupIPMsg = "The primary and backup IP addresses of SSL VPN cannot be used as the NAT-from IP\n in SNAT and Server Load Balancing policies with the same listening port of SSL VPN.\n\n {0}";
        // {0} is text placed ahead of the advice. An affirmative answer continues the save.
        conflictingPoliciesAppearMsg = "{0} \n\n If you do this, make sure you review your configuration to make the order of your policies meets your business needs.\n "
                + "For example, it is a good idea to set the SSL VPN policy at lower precedence than policies you have configured\n with static NAT that may use this same port.\n\n Do you want to proceed with the save?";
        overlappingAddressTitle = "There are overlapping addresses in the Blocked Sites list";
        // Three answers with distinct results: Yes keeps the overlapping addresses, No removes
        // them, and Cancel stops. {0} and {1} fill the two lines above that choice.
        removeOverlappingAddressMsg = "{0} \n {1} \n Click Yes to continue, click No to remove these overlapping addresses or click Cancel to abort.\n";
        fileDoesNotExistsMsg = "File:  {0} does not exist.";
        // {0} is the file whose version information is absent.
        filedoesnotContaioainVersionMsg ="The file: {0} does not contain the version information.";
        smallFileSizeMsg = "The size of the file: {0} is too small to be a valid image file.";
        // {0} is the upgrade file version and {1} the WSM version. They are shown side by side,
        // and the text requires them to match.
        imageSelectUpdateFirewareMsg ="<html> You cannot use the image you selected to update Fireware. The version of the <br> upgrade file must match the version of OblaTo System Manager (WSM) you are using. <br><br> Upgrade file version: {0} &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp WSM version: {1}</html>";
        // Names one group per message; containEmptyAddressPoolMsg is the heading form for several
        // groups.
        mobileVPNIPSecMsg = "The Mobile VPN with IPSec group: {0} contains an empty address pool.";
        containEmptyAddressPoolMsg = "The following Mobile VPN with IPSec groups contain empty address pools,";

        // An affirmative answer means saving first.
        configurationDoesNotExistMsg = "The configuration was modified or does not exist. Do you want to save it first?";

         // Plain text without <html>, so it shows exactly as written.
         viewOnlyMode = "You are currently in ViewOnly mode. No changes will be saved in this mode.";
         denyModeForPolicies = "You do not have the permission to view/edit policies.";
         // {0} sits between <br> tags, so the list of license IDs gets its own block.
         removeExtraLicenses="<html>The following licenses with ID have serial number do not match any of cluster members:<br>{0}<br><br>" +
                 "You need to remove them to save the configuration to Firebox.<br><br>Would you like to delete these licenses now?";

        // Short labels for status and mode, with no HTML or slots.
        policyOrderingDisabledStr="Policy auto-ordering is disabled";
        templateConfigrationModeStr = "Configuration Template";
        templateRestrictionStr = "Model Restriction";
        managedDeviceModeStr = "Basic Managed Device";
        managedDeviceFullModeStr = "Fully Managed Device";
        managedDeviceFullReadonlyModeStr = "Fully Managed Device (View-only)";
        noDevicePermMsg = "You do not have permission to access this device.";

        // From here on, the firmware checks use HTML text, and <BR> puts the action to take on a
        // second line.
        incorrectTimezoneMsg = "<html>Timezone - {0} is not supported by the version of firmware running on this OblaTo device." +
                "<BR>Please select a valid timezone for the device.</html>";
        incorrectEncryptAlgoMsg = "<html>'None' Encryption Algorithm for IPSec Phase2 proposal '{0}' is not supported by the version of firmware running on this OblaTo device." +
                                                "<BR>Please select a valid encryption algorithm for IPSec Phase2 settings for this device.</html>";
        onlyDailyRebootsAllowedMsg = "<html>The version of firmware running on this OblaTo device supports only 'Daily' auto-reboots." +
                                                "<BR>Please select a valid 'Day' for the Device Auto-reboot.</html>";
        // Informs only: the text says the setting will be removed and offers no choice.
        notSupportPPPoERestartMsg = "<html>The version of firmware running on this OblaTo device does not support the PPPoE restart." +
                                                "<BR>The setting will be removed.</html>";
        notSupportRejectAuthUserMsg = "<html>The version of firmware running on this OblaTo device does not support the rejection of subsequent login attempts when a user is already logged in." +
                                                "<BR>Please select a valid option for limiting users to a single login session.</html>";
        notSupportFWUsersAutoTerminateMsg = "<html>The OS version running on this OblaTo device does not support the Outbound Access List automatic timeout feature." +
                    "<BR>This setting will be removed from the configuration of this device.</html>";
        notSupportConfigPortForSSLVPNMsg = "<html>The OS version running on this OblaTo device does not support the configuration port setting for UDP Mobile VPN with SSL feature." +
                    "<BR>This setting will be removed from the configuration of this device.</html>";
        notSupportREDMsg = "<html>The OS version running on this OblaTo device does not support Reputation Enabled Defense feature." +
                    "<BR>This setting will be removed from the configuration of this device.</html>";
        notSupportWirelessHotspotMsg = "<html>The OS version running on this OblaTo device does not support Wireless Hotspot feature." +
                    "<BR>This setting will be removed from the configuration of this device.</html>";
        // Asks the user to disable the feature rather than stating that it will be removed.
        notSupportWirelessWebServerAuthMsg = "<html>This device runs a version of Fireware XTM OS that does not support the External Guest Authentication feature. <br>" +
                    "Make sure this feature is disabled for this device.</html>";
        // The limit of four external interfaces is fixed in the text.
        notSupportMoreThanFourExternalInterfacesMsg = "<html>The Fireware XTM OS version on this device does not support more than 4 external interfaces." +
                    "<BR>You cannot save the configuration to this device if more than four external interfaces are enabled.</html>";

        notSupportSMTPLogCmdEnableMsg = "<html>The OS version running on this OblaTo device does not support log setting for SMTP commands which are denied." +
                    "<BR>This setting will be removed from the configuration of this device.</html>";
        notSupportAppControlMsg = "<html>The OS version running on this OblaTo device does not support Application Control feature." +
                    "<BR>This setting will be removed from the configuration of this device.</html>";
        noSupportForDLPMsg = "<html>The OS version running on this OblaTo device does not support Data Loss Prevention feature." +
                    "<BR>This setting will not be applied on the device.</html>";
        notSupportIPSMsg = "<html>The OS version running on this OblaTo device does not support IPS v11.4 feature." +
                    "<BR>This setting will be removed from the configuration of this device.</html>";
        notSupport802_1_X_Msg = "<html>The OS version running on this OblaTo device does not support 802.1X feature." +
                    "<BR>This setting will be removed from the configuration of this device.</html>";
        notSupportLDAPS_Msg = "<html>The OS version running on this OblaTo device does not support LDAPS feature."
                    +"<BR>This setting will be removed from the configuration of this device.</html>";
        notSupportIPMsg = "<html>The OS version running on this OblaTo device does not support DNS name as an entry for the IP address field." +
                    "<BR>You must have a valid IP address before the configuration of this device.</html>";

        notSupportClusterAndDropInModeMsg ="<html>The OS version running on this OblaTo device does not support Drop-in Mode with FireCluster A/P enabled feature." +
                    "<BR>Please switch to routed mode or disable FireCluster before saving the configuration to this device.</html>";
        notSupportClusterAndDropInModeMsg1 ="<html>The OS version running on this OblaTo device does not support Drop-in Mode with FireCluster A/A enabled feature." +
                    "<BR>Please switch to routed mode or use FireCluster in A/P mode before saving the configuration to this device.</html>";
        notSupportSSOSubnetandHostrangeIp ="<html>The OS version running on this OblaTo device only supports Host IP addresses for Single Sign On (SSO) Exceptions." +
                    "<BR>You must update the exception list to only contain Host IPs before saving the configuration to this device.</html>";
        // An affirmative answer saves a copy even though nothing changed; the template form on the
        // next line works the same.
        msgConfigNotChanged = "<html>The configuration has not been changed.<br>Do you want to save a copy to the Management Server?</html>";
        msgTemplateNotChanged = "<html>The template has not been changed.<br>Do you want to save a copy to the Management Server?</html>";
        // {0} appears twice and one value fills both, the maximum number of actions. With 4, the
        // text asks to limit actions to 4.
        notSupportTrafficMgmtMsg = "<html>The OS version running on this OblaTo device supports maximum of {0} Traffic Management actions." +
                    "<BR>Please limit Traffic Management actions to {0} before saving the configuration to this device.</html>";
        notSupportWidsMsg = "<html>The OS version running on this OblaTo device does not support Rogue access point detection feature. <br>" +
                    "Please disable rogue access point detection before saving the configuration to this device.</html>";
        notSupportMultipleADMsg = "<html>The OS version running on this OblaTo device does not support multiple active directory feature. <br>" +
                    "Please make sure you have only one active directory configured before saving the configuration to this device.</html>";

        //Save Related
        configSaveSuccessfulMsg="Your configuration was saved to the Management Server successfully.";
        configSaveFailedMsg="Your configuration could not be saved to the Management Server.";
        configSaveAbortedMsg = "Your configuration changes have not been saved to the Management Server.";
        saveConfigToServerMsg = "Do you want to save configuration changes to the Management Server?";
        errorOpeningConfigFromServerMsg = "Error occurred while loading configuration from Management Server.";
        noTemplatePermMsg = "You do not have permission to access this template.";

        //Templates Related
        invalidTemplateFileMsg = "Invalid template file:\n {0}";
        errorOpeningTemplateMsg = "Error occurred while opening template from Management Server.";
        invalidTemplateParamsMsg = "Policy Manager was launched with invalid parameters for template!";
        templateSaveSuccessfulMsg = "Template was saved to the Management Server successfully.";
        templateSaveFailedMsg = "Template could not be saved to the Management Server.";
        templateSaveAbortedMsg = "Template changes have not been saved to the Management Server.";
        // Two arguments: {0} the template and {1} the error text on the next line.
        errorSavingTemplateMsg = "Error saving template {0} :\n {1}";
        // The doubled single quotes matter under MessageFormat, where one quote opens a literal
        // section that hides any {0} inside it. Written as '', each pair prints as one quote, so
        // the template name still fills in between quotes, e.g. 'Branch'.
        saveTemplateToServerMsg = "Do you want to save changes to template ''{0}'' to the Management Server?";

       // <B> sets the menu path in bold, which takes effect only because of the <html> prefix.
       dvcpManagedDeviceMsg = "<html>This OblaTo device is configured for centralized management. " +
                     "You must use OblaTo System Manager to make changes to the configuration of this device. " +
                    "If you have administrative rights for this device, you can release it from centralized management. " +
                    "To do this, select <B>Policy Manager > Setup > Managed Client</B>.</html>";

       // An affirmative answer continues the operation even though it cannot be logged.
       failToContactMgmtServerMsg = "Policy Manager failed to contact the Management Server and is not able to log this operation.\nDo you wish to continue with this operation?";
       promptToUpgradeMsg = "<html>You have selected a configuraton file for an older version of Fireware.<br>In order to work with Fireware 11.x, the file format must be updated. Do<br>you want to update this configuration file now?</html>";
       // The two literals join into "11.x format".
       succeededUpgradeMsg = "You have successfully update your configuration file to the 11." + "x format.";
       notSupportTerminalServiceMsg = "<html>The OS version running on this OblaTo device does not support terminal service feature. <br>" +
            "This setting will be removed from the configuration of this device.</html>";
       // {0} is the device version; the two literals join into "XTM".
       configSaveIncompatibleVersion = "The configuration cannot be saved to a v{0} device. Please upgrade your device to a newer Fireware X" + "TM release.";
       notSupportTcpTimeOutMsg = "<html>The OS version running on this OblaTo device does not support 'TCP connection idle timeout'.<BR>This setting will be ignored by the device.";

       notSupportIPv6Msg = "<html>The OS version running on this OblaTo device does not support IPv6." +
                "<BR>Please upgrade your device to a newer Fireware XTM release.</html>";
       notSupportIPv6Phase2Msg = "<html>The OS version running on this OblaTo device does not support IPv6 in" +
                "<BR>Blocked Sites, Blocked Site Exceptions, Aliases, and Policies." +
                "<BR>Please upgrade your device to a newer Fireware XTM release.</html>";
       notSupportFireClusterInOlderNewportNewcastleMsg = "<html>The OS version running on this OblaTo device does not support FireCluster." +
                "<BR>Please upgrade your device to a newer Fireware XTM release or disable FireCluster before saving the configuration to this device.</html>";
       removeBovpnModemFailoverMsg = "<html>The OS version running on this OblaTo device does not support using the modem<br>for BOVPN failover. This feature will be disabled when the configuration is saved." +
                "<br>Would you like to continue?</html>";
       notSupportLinkAggregationMsg = "<html>The OS version running on this OblaTo device does not support Link Aggregation." +
        "<BR>Please upgrade your device to a newer Fireware XTM release.</html>";

       errorCreatingTemplateMsg = "Unable to create new template: {0}";
        errorGetDvcpCfgMgs = "Error downloading config from server";
        errorLockingTemplateMsg = "Error locking new template";
        errorUnlockingTemplateMsg = "Error unlocking new template";
        errorLoadingDefTemplateMsg = "Error loading default template";
         errorSavingNewTemplateMsg = "Error saving new template to server";
         newTemplateTitle = "New Template";
         nameStr = "Name:";
         // {0} is the version of the template to be created.
         newTemplateDescr = "<html>A new v{0} configuration template will be created based on the current device configuration. The device configuration will be unchanged.</html>";
         errorTemplateNameEmptyMsg = "The template name cannot be empty.";
         // {0} is the length limit, and the text asks for names shorter than it: with 32, a
         // 32-character name is refused by the wording.
         errorTemplateNameLongMsg = "The template name must be less than {0} characters.";
         errorNameUniqueMsg = "This name is already in use. Please choose a different name.";
         okStr = "OK";
         cancelStr = "Cancel";

         notSupportDynamicRoutingWithFireClusterMsg=
        "<html>The OS version running on this OblaTo device does not support Dynamic Routing and FireCluster that are both enabled." +
        "<BR>Please upgrade your device to a newer Fireware XTM release.</html>";

        noChelanClusterMsg=
        "<html>FireCluster for XTM330 devices requires Fireware XTM v11.5.2 or later." +
        "<br>Please upgrade the device.</html>";

        errorSslvpnWithMultipleAuthServersMsg=
        "<html>The OS version running on this OblaTo device does not support Mobile VPN with SSL configured with multiple authentication servers." +
        "<BR>Please upgrade your device to a newer Fireware XTM release.</html>";

        msgIntfCountRequired = "<html>Unable to get the number of available physical interfaces for the device. Ensure " +
                  "the device<br>information is up to date in the OblaTo System Manager and try again.</html>";

        // Four arguments in order: VLAN count, device model, OS version and supported limit. For
        // example, 12, a model name, 11.7 and 8 read "There are 12 VLANs configured ... only
        // supports 8 VLANs."
        tooManyVlansMsg =
        "There are {0} VLANs configured, but an {1} running Fireware XTM v{2} only supports {3} VLANs.\n" +
        "Please remove the extra VLANs before saving.";

        removePolicyTagsMsg =
            "Policy tags are not supported by Fireware XTM v{0}. They will be removed when the configuration " +
            "is saved to the device.\nDo you want to continue?";

        modemDisableMsg = "<html>The OS version running on this OblaTo device does not support configuration of modem settings." +
            "<br> This feature will be disabled when the configuration is saved.<br>Would you like to continue?</html>";

        // The global session limit is reset to 1 rather than removed.
        notSupportGlobalConcurrentUserSessionsMsg = "<html>The OS version running on this OblaTo device does not support" +
                "<BR>the global concurrent user sessions more than 1. The value will be reset to 1.</html>";

        notSupportPerUserOrGroupLoginLimitsMsg = "<html>The OS version running on this OblaTo device does not support" +
                "<BR>the per user or group login settings. These values will be removed.</html>";

        notSupportDHCPOptionsMsg = "<html>The OS version running on this OblaTo device does not support" +
                "<BR>DHCP options. These values will be removed.</html>";

        notSupportL2tpMsg=   "<html>The OS version running on this OblaTo device does not support Mobile VPN with L2TP." +
                "<BR>Please upgrade your device to a newer Fireware XTM release.</html>";

        notSupportWebSenseMsg = "<html>The OS version running on this OblaTo device does not support WebSense." +
                "<BR>Please upgrade your device to a newer Fireware XTM release or switch to SurfControl.</html>";

        notSupportGatewayWirelessControllerMsg= "<html>The version of Fireware XTM OS running on this OblaTo device does not support Gateway Wireless Controller." +
                "<br>The Gateway Wireless Controller settings will be removed. Would you like to continue?</html>";

       onlyHotspotOnWirelessGuestAllowedMsg= "<html>The OS version running on this OblaTo device only supports a hotspot for the WG-Wireless-Guest interface." +
                    "<br>Please upgrade your device to a new Fireware XTM release or change the hotspot interface.</html>";

        notSupportSHA2Msg =   "<html>The OS version running on this OblaTo device does not support SHA2 algorithm." +
                "<BR>Please upgrade your device to a newer Fireware XTM release.</html>";

        notSupportSHA2PlatformMsg =   "<html>The OblaTo device does not support SHA2 algorithm. Please select a different algorithm.</html>";

        notSupportGOSTMsg =   "<html>The OS version running on this OblaTo device does not support GOST algorithm." +
                " Please upgrade your device to a newer Fireware XTM release.</html>";

        noGOSTFeatureKey =   "<html>The configuration uses a GOST algorithm, but does not have the GOST feature in the feature key." +
                " Please add the GOST feature key or select a different algorithm.</html>";

        notSupport3g4gMsg=   "<html>The OS version running on this OblaTo device does not support 3g/4g in modem." +
                "<BR>Please upgrade your device to a newer Fireware XTM release.</html>";

        notSupportGWCAllowedMacAddresses = "<html>The version of Fireware XTM OS on this OblaTo device does not support the Allowed MAC Address" +
                " list in the<BR>Gateway Wireless Controller settings. The Allowed MAC Address list will be removed, and all SSIDs that used this<BR>list will not use a MAC access control" +
                " list. Do you want to continue?</html>";

        notSupportFireClusterWithOnlyManIPv6Msg = "<html>The OS version running on this OblaTo device does not support FireCluster" +
                "<BR>with only management IPv6 address. Please upgrade your device to a newer Fireware XTM release or use management IPv4 address before" +
                "<BR>saving the configuration to this device.</html>";

       notSupportBovpnVirtualInterfaceMsg = "<html>The OS version running on this OblaTo device does not support BOVPN Virtual Interface feature." +
                "<br>Please upgrade your device to a newer Fireware XTM release or remove the BOVPN  Virtual Interface" +
                "<br>settings before saving the configuration to this device.</html>";

       notSupportDHCPv6Msg = "<html>The OS version running on this OblaTo device neither supports DHCPv6 server nor supports DHCPv6 client." +
                "<br>Please upgrade your device to a newer Fireware XTM release or do not use DHCPv6 server and disable DHCPv6" +
                "<br>client on all physical interfaces before saving the configuration to this device.</html>";

       notSupportMTOverSSLMsg = "<html>The OS version running on this OblaTo device does not support the Management Tunnel over SSL feature." +
                "<br>The Management Tunnel settings will be removed. </html>";

       // DAD transmits of 0 disable the conflict check; the text gives the accepted range as 1 to
       // 10 inclusive.
       notSupportZeroDADTransmitsMsg = "<html>The version of Fireware XTM OS running on this OblaTo device does not support IPv6 DAD Transmits to be '0' which" +
                        "<br>means the IP address conflict check is disabled. Please upgrade your device to a newer Fireware XTM release or change" +
                        "<br>all the DAD Transmits to be a value in the range [1, 10] before saving the configuration to this device.</html>";
      notSupportSecPPPoEMsg = "<html>The OS version running on this OblaTo device does not support Secondary PPPoE interfaces." +
                "<br>Please upgrade your device to a newer Fireware XTM release or remove the Secondary PPPoE interfaces.  </html>";

      invalidGatewayforBOVPNTunnelMsg = "The following BOVPN tunnels either use non-existent gateway or a DVCP created gateway." +
              " Please select a valid gateway or create a new one. \n{0} ";

      // The cap of 25 is fixed in the text, so {0} reads as the excess: a configuration with 30
      // secondary PPPoE interfaces matches a value of 5.
      invalidNumberOfSecPpppoeIntfsMsg = "This configuration contains more than 25 secondary PPPoE interfaces. Before you can save this configuration, " +
               "\nyou must delete {0} secondary PPPoE interfaces.";


      notSupportMulticastBridgeVlanInterfaceMsg = "<html>The OS version on this device does not support Bridge or VLAN interfaces in the BOVPN " +
              "multicast settings. <br>Before you can save the configuration to this device, you must either upgrade your device to a newer OS <br>version or remove the Bridge " +
              "or VLAN interface from the BOVPN multicast settings.  </html>";

      notSupportBridgeToSameInfMsg = "<html>Wireless access point 1 and access point 2 are bridged to the same interface.<br />" +
             "The version of Fireware XTM OS on this device does not support this configuration.</html>";

      noSupportSNATWithOptional ="The OS version running on this OblaTo device does not support SNAT on Optional interfaces." +
              "\nPlease upgrade your device to a newer Fireware XTM release or remove the following SNAT on Optional interfaces \nbefore saving the configuration to this device." +
              "\n{0} ";

      noSupportForDHCPAuthMsg = "The OS version running on this OblaTo device does not support DHCP Authentication and Force Renew of IP Addresses. " +
              "\nThese values will be removed from interfaces that use them. Do you want to continue?";

      // {0} is the maximum count; the denied-address message on the next line works the same.
      allowedMacMsg = "The number of Allowed MAC Addresses specified in the Gateway Wireless Controller exceeds the maximum of {0}.";
      deniedMacMsg = "The number of Denied MAC Addresses specified in the Gateway Wireless Controller exceeds the maximum of {0}.";

      notSupportWirelessNGModeMsg = "This configuration includes the {0} wireless mode, which is not supported.\n" +
          "Before you can save this configuration to the device, you must change the wireless mode.";
      // This form tells how to keep traffic management by changing OS compatibility, while
      // notSupportTrafficMgmtStyleMsg2 only asks for removal.
      notSupportTrafficMgmtStyleMsg = "<html>The OS version on this XTM device does not support the traffic management actions<br/>" +
              "in the configuration for this device. Before you can save the configuration to<br/>" +
              "this XTM device, you must remove all traffic management actions. To use traffic<br/>" +
              "management for this device, change the OS Compatibility setting to match the OS<br/>" +
              "version on this device, and then configure new traffic management actions.</html>";
       notSupportTrafficMgmtStyleMsg2 = "<html>The OS version on this XTM device does not support the traffic management actions<br/>" +
             "in the configuration for this device. Before you can save the configuration to<br/>" +
              "this XTM device, you must remove all traffic management actions.</html>";


       notSupportClusterWithPPPoE = "The OS version on this device does not support FireCluster when the external interface uses PPPoE.";

       // {0} names the unsupported item inside the first sentence.
       notSupportDhGroupMsg = "<html>The OS version running on this OblaTo device does not support {0}." +
                "<BR>Please upgrade your device to a newer Fireware XTM release.</html>";
       notSupportVIFIPv6 = "The OS version running on this OblaTo device does not support IPv6 addresses on VLAN/Bridge/Link Aggregation interface. " +
              "\nThese IPv6 addresses will be removed from interfaces that use them. Do you want to continue?";

     notSupportDynamicRoutingForPriorTo11_9 = "<html>The OS version on this XTM device does not support the dynamic routing protocol RIPng or OSPFv3." +
               "<br/>Do you want to remove the protocols and the related policies?</html>";
     notSupportBOVPNVIFRouteForIPv6 = "<html>The OS version on this XTM device does not support the IPv6 route in BOVPN virtual interface<br/>" +
               "in the configuration for this device. Before you can save the configuration to this XTM device,<br/>" +
               "you must remove the IPv6 route in BOVPN virtual interface.</html>";

     notSupportCustomRuleInDLPSensor = "<html>The OS version on this XTM device does not support the custom rule for the DLP sensor<br/>" +
             "in the configuration for this device. Before you can save the configuration to this XTM device,<br/>" +
             "you must remove the custom rule in the DLP sensor.</html>";

     // Saving changes the algorithm to SHA-1 rather than blocking the save.
     notSupportSHAInSSLVpn = "<html>The SHA algorithm used in the Mobile VPN with SSL configuration is not supported in<br/>" +
             "Fireware XTM v11.9 and higher. The authentication algorithm will be changed to SHA-1<br/>" +
             "if you save the configuration to this XTM device</html>";

     notSupportAP102 = "<html>The OS version on this device does not support the AP102 Access Point in<br/>" +
             "this configuration. You must remove the AP102 Access Point from the Gateway<br/> Wireless Controller before you can save the configuration to this device.</html>";

     notSupportLogFormatLeef = "<html>The version of Fireware XTM OS on this device does not support the log format LEEF.</html>";

     removeEnableTagFromGatewayAndTunnel = "<html>The OS version running on this XTM device does not support to disable the BOVPN<br>" +
                "or the BOVPN Virtual Interface. The BOVPN and the BOVPN Virtual Interface will<br>" +
                "be enabled when the configuration is saved. Would you like to continue?</html>";
     removeTagsFromWAP = "<html>The OS version running on this XTM device does not support<br/>"
            + "to enable or disable some unsupported Access Point settings.<br/>" + "They will be removed when the configuration is saved.<br/>"
            + "Would you like to continue?</html>";
     removeEnableSSHFromWAP = "<html>The OS version running on this XTM device does not support to enable or disable SSH"
            + "<br/>access on all OblaTo APs. It will be removed when the configuration is saved.<br/>" + "Would you like to continue?</html>";
      removeLockTimeFromHotspot = "<html>The OS version running on this XTM device does not support user locked out in hotspot.<br>"
            + "The user locked out in hotspot will be removed when the configuration is saved.<br>" +
            "Would you like to continue?</html>";

      notSupportWirelessAPStyleMsg =
          "<html>The OS version on this XTM device does not support the OblaTo APs in<br/>" +
          "the configuration for this device. Before you can save the configuration<br/>" +
          "to this XTM device, you must disable all OblaTo APs. To use OblaTo<br/>" +
          "APs for this device, change the OS Compatibility setting to match the OS<br/>" +
          "version on this device, and then configure new OblaTo APs.</html>";

       replaceInterfacePropertyCustomToOptional = "The OS version running on this XTM device does not support Custom type interface. " +
              "\nThe type Custom will be replaced as Optional. Do you want to continue?";

       notSupportBovpnOnWirelessClientWhenDropInMode = "<html>The OS version running on this OblaTo device does not support Drop-in Mode with Wireless Client interface enabled feature." +
             "<BR>Please switch to routed mode or disable Wireless Client interface before saving the configuration to this device.</html>";
       disabledAllWirelessInterfacesWhenDropInMode = "<html>The OS version on this XTM device does not support Drop-in Mode with Wireless interfaces enabled" +
              "<br/> for this device. Before you can save the configuration to" +
              "<br/>this XTM device, you must disable all Wireless interfaces." +
              "<br>Would you like to continue?</html>";

       // {0} is the gateway and {1} the external interface. {1} is used twice, so both mentions
       // name the same interface.
       noSupportForDefaultGWInDiffSubnet = "<html>The OS version running on this OblaTo device does not support adding" +
               " default gateway {0},<br>which is not on the same subnet as the physical external interface, {1}." +
               "<BR>Please add a default gateway on the same subnet as the physical external interface {1}," +
               "<br> before saving the configuration to this device.</html>";

       notSupportBridgeVlanAsClusterMgmtIntf = "<html>The OS version on this device does not support the use of a bridge or VLAN interface" +
               "<br>as the cluster management interface. Before you can save the configuration to this" +
               "<br>device you must change the cluster management interface setting.</html>";

       notSupportSSLVPNStyleMsg = "<html>The OS version on this device does not support the current Bridge VPN traffic setting for Mobile VPN with SSL. " +
       "<br>Before you can save the configuration to this device, you must either disable Mobile VPN with SSL or configure it to route VPN traffic. </html>";


       // Each confirmation names a different FireCluster change that needs a reboot, and an
       // affirmative answer proceeds with it.
       confirmRebootDeviceMsg = "You have disabled FireCluster configuration. This change requires a device reboot.\n" +
       "Do you want to continue?";
       confirmRebootHaChangeMsg = "The HA mode of your FireCluster is different than the new\n" +
       "configuration and this change requires a reboot.\nDo you want to continue?";
       confirmRebootHaIpChangeMsg = "The FireCluster IP address is different than the new\n" +
       "configuration and this change requires a reboot.\nDo you want to continue?";
       confirmRebootHaInfChangeMsg = "The FireCluster interface is different than the new\n" +
       "configuration and this change requires a reboot.\nDo you want to continue?";
       confirmRebootHaIdChangeMsg = "The FireCluster ID is different than the new\n" +
       "configuration and this change requires a reboot.\nDo you want to continue?";

       oldDHCPOptions = "TFTP Server IP (Option 150), TFTP Server Name (Option 66), TFTP Boot Filename (Option 67)";
       // {0} sits between blank lines made by paired <br /> tags, so the supported list stands
       // apart. An affirmative answer removes every other option.
       noSupportForCertainDHCPOptionsMsg = "<html>The configuration includes DHCP options that are not compatible with the OS version running on this OblaTo device. <br /> " +
       "Only the following DHCP options are supported:<br /><br />{0}<br /><br />All unsupported DHCP options will be removed. Do you want to continue?</html>";

       // {0} is a file kind placed before "file". The text gives two recovery steps in order:
       // switch the management mode, then contact support.
       openXMLFailedMsg = "There is an error in the {0} file for your device.\nTo refresh the file and correct the error, change the Management Mode for\n" +
       "your device to Basic Managed Mode and then again to Fully Managed Mode.\n\nIf this does not correct the error, contact OblaTo Technical Support\nfor assistance.";
       xmlFileNameConfiguration = "configuration";
       xmlFileNameCertificate = "certificate";
       xmlFileNameLicenses = "licenses";

       notSupportApnInModemMsg = "<html>The OS version on this device does not support the access point name specified in the" +
               "<br>modem configuration settings. The access point name in the modem configuration will" +
               "<br>be removed when the configuration is saved. Would you like to continue?</html>";

       // Informs only: the device requires one threshold pair for all access points.
       confirmSetThresholdWithDefault = "<html>The Fireware XTM OS version on this device requires the same Fragmentation and RTS thresholds " +
               "for all wireless access points.<br>Default threshold values are set in the Wireless Radio Settings configuration.</html>";
       confirmSetWirelessWithDefaultName = "<html>The version of Fireware XTM OS on this device does not support the user-defined wireless " +
       "interface names (aliases) in the configuration file you applied to the device.<br>The user-defined names will be converted to the default wireless interface " +
       "names (aliases) available in the Fireware XTM OS version on the device.</html>";
       // {0} is the default alias already taken by another interface.
       wirelessDefaultNameUsedMsg = "The default wireless interface name (alias) {0} is already in use by another interface. " +
               "You must specify a different name for the duplicate interface.";

       // {0}, the interface needing an External choice, appears in bold.
       noSupportBovpnVIFGWInterface = "<html>The OS version running on this OblaTo device only supports External interface types for BOVPN Virtual Interfaces. " +
               "<br/>Please choose an External interface for <b>{0}</b> before saving the configuration to this device.</html>";

       notSupportWirelessStyleMsg = "<html>The OS version on this device does not support the current wireless configuration settings." +
           "<br/>Before you can save the configuration to this device, you must disable wireless," +
           "<br/>and change the OS compatibility setting to match the OS version on this device." +
           "<br/>Then you can enable and configure wireless.</html>";

       noSupportForLogonBannerMsg = "The OS version running on this OblaTo device does not support Logon Disclaimer. " +
           "\nAll unsupported Logon Disclaimer will be removed. Do you want to continue?";
       // {0} names the HTTP proxy action whose header actions must change.
       noSupportForActionsInHeaderOfHTTPProxyActsMsg = "<html>The OS version on this device does not support the use of"+
               " Deny, Drop, or Block action in the Request Header Fields and<br>the Response Header Fields of HTTP proxy action: {0}."+
               "<br>You must use another action before you can save the configuration to this device.</html>";
       noSupportInspectActionInHTTPSProxyActionsMsg = "<html>The OS version on this device does not support the use"+ 
               " of the Inspect action in HTTPS proxy action: {0}.<br>You must change it to another action before you can save the " +
               "configuration to this device.</html>";
       noSupportSSLv3Msg = "<html>The OS version on this device does not support the ability to enable SSLv3 if SSLv2 is not also enabled.<br>" +
               "You must disable SSLv3, or enable both SSLv2 and SSLv3 in the HTTPS proxy action or SMTP proxy action before you can save the configuration to this device.</html>";
       noSupportQuotasMsg = "<html>The OS version on this device does not support Quotas. You must disable Quotas before you can save the configuration to this device.</html>";
       noSupportDxcpClientMsg = "<html>The OS version on this device does not support being managed by a Dimension server. You must disable the Managed Device" + 
       "<br>settings or change them to use a Management Server before you can save the configuration to this device.</html>";

       noSupportSSIDActivationSchedule = "<html>The OS version on this device does not support SSID activation schedule." +
               "<br>You must disable activation schedule before you can save the configuration to this device.</html>";
        noSupportNTPServerMsg = "<html>The OS version on this device does not support NTP server. You must disable NTP server before you can save the configuration to this device.</html>";

       noSupportDenyMailAction = "<html>The Fireware XTM OS version on this device does not support the Deny mail action for DLP." +
       "<br>You must select a different action before you can save the configuration file to the device.</html>";

       noSupportIPv6Non64PrefixMsg = "<html>The OS version on this device does not support IPv6 prefix advertisements without a /64 prefix.<br>" +
               "You must change the prefix for all prefix advertisements to /64 before you can save the configuration to this device.</html>";

       noSupportDelegatedPrefixMsg = "<html>The OS version on this device does not support DHCPv6 client prefix delegation.<br>" +
               "You must clear the Use delegated prefix check box in the interface IPv6 settings<br>before you can save the configuration to this device.</html>";

       // {0} names the interface whose DHCP settings need updating.
       noIPv6DHCPAddressPoolMsg = "<html>The OS version on this device does not support an empty IPv6 DHCP server address pool. " +
           "<br>You must update the DHCP server settings for the {0} interface before you can save the configuration to this device.</html>";

       // An affirmative answer removes every server on the Log Servers 2 tab.
       noSupportSecondaryWgLogServerSMsg = "<html>The OS version on this device does not support the addition of Log Servers on the <b>Log Servers 2</b> tab." +
           "<br>All servers specified on the <b>Log Servers 2</b> tab will be removed.<br><br>Do you want to continue?</html>";

       // An affirmative answer keeps only the first relay address.
       noSupportDHCPRelayIP = "<html>The OS version on this device does not support more than one IP address for DHCP relay. " +
       		           "Do you want to remove all except the first DHCP relay IP address?</html>";

       // An affirmative answer removes FQDNs from aliases, policies, blocked sites and exceptions.
       noSupportForFQDNMsg = "The XTM OS version running on this OblaTo device does not support FQDN. All FQDNs will be removed from aliases, policies, blocked sites and" +
                                                  " \nblocked sites exceptions when saved to the device. Do you want to continue?";

       configureDNSWhenFQDNPresentMsg= "DNS must be configured for the device when Fully Qualified Domain Names are used.";

       // An affirmative answer saves with concurrent administrator logins disabled.
       noSupportMultipleReadWriteMsg = "<html>The OS version on this device does not support a feature enabled in this configuration file. If you save this " +
       		"configuration file to the device, <br>the feature to enable more than one Device Administrator to log in at the same time will be " +
       		"disabled.<br>Are you sure you want to save this configuration file to this device?</html>";
       noSupportDimensionManagedVPNPropertiesMsg = "<html>The OS version on this device does not support properties that are managed by Dimension.<br>" +
           "You must remove them before you can save the configuration to this device</html>";

        noSupportAPTLocalServerMsg = "<html>The Fireware OS version on this device does not support the APT Blocker on-premise server. If you save this" +
                " configuration file to the device, <br>the ability to send APT Blocker requests to a local on-premise server will be " +
                "disabled.<br><br>Are you sure you want to save the configuration file to this device?</html>";
        noSupportWireless80MHzMsg = "<html>The Fireware OS version on this device does not support 802.11ac mode in the wireless radio settings." +
            "<br>You must configure a different wireless mode before you can save the configuration to the device.</html>";

    }

	// Replaces each message with its localized text where the resource bundle has one.
	private static void initLocalization() {
		// Every lookup runs inside one try block. If any lookup throws, the lookups after it are
		// skipped, and their fields keep their earlier values. Fields assigned before the failure
		// keep their localized text.
		try {
			// A single scratch variable is reused for each key. It is tested and consumed right
			// after each lookup, so no value carries over from one pair to the next.
			String val;
			// Each field is replaced only when the bundle returns non-null text. A key missing
			// from the bundle leaves the field unchanged rather than setting it to null. The key
			// strings must match the bundle entries exactly, including their spelling and their
			// "ui" or "msg" segment.
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.fpmTitle");
			if (val!=null)
				fpmTitle=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.openFireBoxTitle");
			if (val!=null)
				openFireBoxTitle=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorOpeningFileMsg");
			if (val!=null)
				errorOpeningFileMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.openBtnText");
			if (val!=null)
				openBtnText=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.doesNotExistMsg");
			if (val!=null)
				doesNotExistMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.binaryFileMsg");
			if (val!=null)
				binaryFileMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.isReadOnlyMsg");
			if (val!=null)
				isReadOnlyMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.saveBtnText");
			if (val!=null)
				saveBtnText=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.alreadyExistsMsg");
			if (val!=null)
				alreadyExistsMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.saveToFireBoxTitle");
			if (val!=null)
				saveToFireBoxTitle=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.subscriptionExpiresMsg");
			if (val!=null)
				subscriptionExpiresMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.howToBuyText");
			if (val!=null)
				howToBuyText=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.infoLabelText");
			if (val!=null)
				infoLabelText=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.featureKeyWarningMsg");
			if (val!=null)
				featureKeyWarningMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notValidConfigFileMsg");
			if (val!=null)
				notValidConfigFileMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.backUpTitle");
			if (val!=null)
				backUpTitle=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.restoreTitle");
			if (val!=null)
				restoreTitle=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.upgradeTitle");
			if (val!=null)
				upgradeTitle=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.changeParaphraseTitle");
			if (val!=null)
				changeParaphraseTitle=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.loginTitle");
			if (val!=null)
				loginTitle=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.configureNetInterfacesTitle");
			if (val!=null)
				configureNetInterfacesTitle=val;
			// This key sits under "msg" even though the field is a title. Moving it to "ui" to
			// match the other titles would stop the lookup from finding the bundle entry.
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.configureHotspotInterfaceTitle");
			if (val!=null)
				configureHotspotInterfaceTitle=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.savingTitle");
			if (val!=null)
				savingTitle=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.openingNewFileTitle");
			if (val!=null)
				openingNewFileTitle=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.invalidConfigFileMsg");
			if (val!=null)
				invalidConfigFileMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.pmVersionConfigVersionMsg");
			if (val!=null)
				pmVersionConfigVersionMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.pmIncompatibleFileVersionUpgradeMsg");
			if (val!=null)
				pmIncompatibleFileVersionUpgradeMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.configureFileVersionMsg");
			if (val!=null)
				configureFileVersionMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.openingTitle");
			if (val!=null)
				openingTitle=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorSavingFileMsg");
			if (val!=null)
				errorSavingFileMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.unableToCreateNewFileMsg");
			if (val!=null)
				unableToCreateNewFileMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorOrderingPolicyMsg");
			if (val!=null)
				errorOrderingPolicyMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.saveNewConfigToFileMsg");
			if (val!=null)
				saveNewConfigToFileMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.saveChangesMsg");
			if (val!=null)
				saveChangesMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.cantChangeViewMsg");
			if (val!=null)
				cantChangeViewMsg=val;
			// The key carries the same spelling as the field, "awitch". Correcting either one
			// alone breaks the pairing with the bundle.
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.awitchAutoOrderMsg");
			if (val!=null)
				awitchAutoOrderMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.fireWarePMTitle");
			if (val!=null)
				fireWarePMTitle=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.switchManualOrderModeMsg");
			if (val!=null)
				switchManualOrderModeMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.systemNeedsToBesetMsg");
			if (val!=null)
				systemNeedsToBesetMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.dnsConfiguredHostNameServerMsg");
			if (val!=null)
				dnsConfiguredHostNameServerMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noFeatureKeysMsg");
			if (val!=null)
				noFeatureKeysMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.updateFeatureKeyMsg");
			if (val!=null)
				updateFeatureKeyMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.listeningPortVPNMsg");
			if (val!=null)
				listeningPortVPNMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.primaryBackupIPMsg");
			if (val!=null)
				primaryBackupIPMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.conflictingPoliciesAppearMsg");
			if (val!=null)
				conflictingPoliciesAppearMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.overlappingAddressTitle");
			if (val!=null)
				overlappingAddressTitle=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.fileDoesNotExistsMsg");
			if (val!=null)
				fileDoesNotExistsMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.filedoesnotContaioainVersionMsg");
			if (val!=null)
				filedoesnotContaioainVersionMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.smallFileSizeMsg");
			if (val!=null)
				smallFileSizeMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.imageSelectUpdateFirewareMsg");
			if (val!=null)
				imageSelectUpdateFirewareMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.mobileVPNIPSecMsg");
			if (val!=null)
				mobileVPNIPSecMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.containEmptyAddressPoolMsg");
			if (val!=null)
				containEmptyAddressPoolMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.configurationDoesNotExistMsg");
			if (val!=null)
				configurationDoesNotExistMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.viewOnlyMode");
			if (val!=null)
				viewOnlyMode=val;
			// The key name "denyMode" differs from the field denyModeForPolicies. Renaming the
			// field does not rename the key.
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.denyMode");
			if (val!=null)
				denyModeForPolicies=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.removeExtraLicenses");
			if (val!=null)
				removeExtraLicenses=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.removeOverlappingAddressMsg");
			if (val!=null)
				removeOverlappingAddressMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.policyOrderingDisabled");
			if (val!=null)
				policyOrderingDisabledStr=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.templateConfigrationMode");
			if (val!=null)
				templateConfigrationModeStr=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.managedDeviceMode");
			if (val!=null)
				managedDeviceModeStr=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.managedDeviceFullMode");
			if (val!=null)
				managedDeviceFullModeStr=val;
			// The key "managedDeviceReadonlyMode2" fills managedDeviceFullReadonlyModeStr. The
			// pairing is by this explicit assignment, not by name.
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.managedDeviceReadonlyMode2");
			if (val!=null)
				managedDeviceFullReadonlyModeStr=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noDevicePermMsg");
			if (val!=null)
				noDevicePermMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorOpeningConfigFromServerMsg");
			if (val!=null)
				errorOpeningConfigFromServerMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.configSaveAbortedMsg");
			if (val!=null)
				configSaveAbortedMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.configSaveSuccessfulMsg");
			if (val!=null)
				configSaveSuccessfulMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.configSaveFailedMsg");
			if (val!=null)
				configSaveFailedMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorOpeningTemplateMsg");
			if (val!=null)
				errorOpeningTemplateMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.templateSaveAbortedMsg");
			if (val!=null)
				templateSaveAbortedMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.templateSaveSuccessfulMsg");
			if (val!=null)
				templateSaveSuccessfulMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.templateSaveFailedMsg");
			if (val!=null)
				templateSaveFailedMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.invalidTemplateParamsMsg");
			if (val!=null)
				invalidTemplateParamsMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorSavingTemplateMsg");
			if (val!=null)
				errorSavingTemplateMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.invalidTemplateFileMsg");
			if (val!=null)
				invalidTemplateFileMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noTemplatePermMsg");
			if (val!=null)
				noTemplatePermMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.saveTemplateToServerMsg");
			if (val!=null)
				saveTemplateToServerMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.dvcpManagedDeviceMsg");
			if (val!=null)
				dvcpManagedDeviceMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.saveConfigToServerMsg");
			if (val!=null)
				saveConfigToServerMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.promptToUpgradeMsg");
			if (val!=null)
				promptToUpgradeMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.succeededUpgradeMsg");
			if (val!=null)
				succeededUpgradeMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.incorrectTimezoneMsg");
			if (val!=null)
				incorrectTimezoneMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.incorrectEncryptAlgoMsg");
			if (val!=null)
				incorrectEncryptAlgoMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.onlyDailyRebootsAllowedMsg");
			if (val!=null)
				onlyDailyRebootsAllowedMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportPPPoERestartMsg");
			if (val!=null)
				notSupportPPPoERestartMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportRejectAuthUserMsg");
			if (val!=null)
				notSupportRejectAuthUserMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportFWUsersAutoTerminateMsg");
			if (val!=null)
				notSupportFWUsersAutoTerminateMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportConfigPortForSSLVPNMsg");
			if (val!=null)
				notSupportConfigPortForSSLVPNMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportREDMsg");
			if (val!=null)
				notSupportREDMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportWirelessHotspotMsg");
			if (val!=null)
				notSupportWirelessHotspotMsg=val;
			// The key mentions external web server authentication, but the text goes into
			// notSupportWirelessWebServerAuthMsg. Callers must read that field to get this text.
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportExternalWebServerAuthenticateMsg");
			if (val!=null)
				notSupportWirelessWebServerAuthMsg=val;
			// The key begins with "error" while the field begins with "notSupport". Both refer to
			// the same message about more than four external interfaces.
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorMoreThanFourExternalInterfacesMsg");
			if (val!=null)
				notSupportMoreThanFourExternalInterfacesMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportClusterAndDropInModeMsg");
			if (val!=null)
				notSupportClusterAndDropInModeMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportClusterAndDropInModeMsg1");
			if (val!=null)
				notSupportClusterAndDropInModeMsg1=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportTrafficMgmtMsg");
			if (val!=null)
				notSupportTrafficMgmtMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportSMTPLogCmdEnableMsg");
			if (val!=null)
				notSupportSMTPLogCmdEnableMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportWidsMsg");
			if (val!=null)
				notSupportWidsMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportMultipleADMsg");
			if (val!=null)
				notSupportMultipleADMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportSSOSubnetandHostrangeIp");
			if (val!=null)
				notSupportSSOSubnetandHostrangeIp=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportAppControlMsg");
			if (val!=null)
				notSupportAppControlMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportForDLPMsg");
			if (val!=null)
				noSupportForDLPMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportIPSMsg");
			if (val!=null)
				notSupportIPSMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupport802_1_X_Msg");
			if (val!=null)
				notSupport802_1_X_Msg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportLDAPS_Msg");
			if (val!=null)
				notSupportLDAPS_Msg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportTerminalServiceMsg");
			if (val!=null)
				notSupportTerminalServiceMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportIPMsg");
			if (val!=null)
				notSupportIPMsg=val;
			// The key "configNotChanged" fills the field msgConfigNotChanged. The field adds a
			// "msg" prefix that the key lacks.
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.configNotChanged");
			if (val!=null)
				msgConfigNotChanged=val;
			// The same prefix pattern holds here: "templateNotChanged" is stored in
			// msgTemplateNotChanged.
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.templateNotChanged");
			if (val!=null)
				msgTemplateNotChanged=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.configSaveIncompatibleVersion");
			if (val!=null)
				configSaveIncompatibleVersion=val;
			// The key spells "Timeout" with a lowercase "o", while the field uses "TimeOut".
			// Renaming must keep the key as the bundle has it.
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportTcpTimeoutMsg");
			if (val!=null)
				notSupportTcpTimeOutMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportIPv6Msg");
			if (val!=null)
				notSupportIPv6Msg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportIPv6Phase2Msg");
			if (val!=null)
				notSupportIPv6Phase2Msg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportFireClusterInOlderNewportNewcastleMsg");
			if (val!=null)
				notSupportFireClusterInOlderNewportNewcastleMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportDynamicRoutingWithFireClusterMsg");
			if (val!=null)
				notSupportDynamicRoutingWithFireClusterMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.removeBovpnModemFailoverMsg");
			if (val!=null)
				removeBovpnModemFailoverMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportLinkAggregationMsg");
			if (val!=null)
				notSupportLinkAggregationMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.templateRestrictionStr");
			if (val!=null)
				templateRestrictionStr=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorCreatingTemplateMsg");
			if (val!=null)
				errorCreatingTemplateMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorGetDvcpCfgMgs");
			if (val!=null)
				errorGetDvcpCfgMgs=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorLockingTemplateMsg");
			if (val!=null)
				errorLockingTemplateMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorUnlockingTemplateMsg");
			if (val!=null)
				errorUnlockingTemplateMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorLoadingDefTemplateMsg");
			if (val!=null)
				errorLoadingDefTemplateMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorSavingNewTemplateMsg");
			if (val!=null)
				errorSavingNewTemplateMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.newTemplateTitle");
			if (val!=null)
				newTemplateTitle=val;
			// This key is under "ui" rather than "msg" and drops the "VpmFrame.msg" pattern of its
			// neighbours. The label text it returns is public for other dialogs to reuse.
			val = LocalizeUtils.getResStr(res, "VpmFrame.ui.nameStr");
			if (val!=null)
				nameStr=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.newTemplateDescr");
			if (val!=null)
				newTemplateDescr=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorTemplateNameEmptyMsg");
			if (val!=null)
				errorTemplateNameEmptyMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorTemplateNameEmptyMsg");
			if (val!=null)
				errorTemplateNameEmptyMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorTemplateNameLongMsg");
			if (val!=null)
				errorTemplateNameLongMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorNameUniqueMsg");
			if (val!=null)
				errorNameUniqueMsg=val;
			// This key has no "VpmFrame" prefix. It is a shared button key, so it must exist in
			// the bundle under this exact generic name.
			val = LocalizeUtils.getResStr(res, "button.ok");
			if (val!=null)
				okStr=val;
			// This is also a shared button key without the "VpmFrame" prefix, like the OK text
			// above.
			val = LocalizeUtils.getResStr(res, "button.cancel");
			if (val!=null)
				cancelStr=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noChelanClusterMsg");
			if (val!=null)
				noChelanClusterMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.errorSslvpnWithMultipleAuthServersMsg");
			if (val!=null)
				errorSslvpnWithMultipleAuthServersMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.msgIntfCountRequired");
			if (val!=null)
				msgIntfCountRequired=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.tooManyVlansMsg");
			if (val!=null)
				tooManyVlansMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.removePolicyTagsMsg");
			if (val!=null)
				removePolicyTagsMsg=val;
			// The key starts with an uppercase "Modem", but the field starts lowercase. Bundle
			// lookups are case-sensitive, so the key keeps its capital letter.
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.ModemDisableMsg");
			if (val!=null)
				modemDisableMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportGlobalConcurrentUserSessionsMsg");
			if (val!=null)
				notSupportGlobalConcurrentUserSessionsMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportPerUserOrGroupLoginLimitsMsg");
			if (val!=null)
				notSupportPerUserOrGroupLoginLimitsMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportDHCPOptionsMsg");
			if (val!=null)
				notSupportDHCPOptionsMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportL2tpMsg");
			if (val!=null)
				notSupportL2tpMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportWebSenseMsg");
			if (val!=null)
				notSupportWebSenseMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportGatewayWirelessControllerMsg");
			if (val!=null)
				notSupportGatewayWirelessControllerMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.onlyHotspotOnWirelessGuestAllowedMsg");
			if (val!=null)
				onlyHotspotOnWirelessGuestAllowedMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportSHA2Msg");
			if (val!=null)
				notSupportSHA2Msg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportSHA2PlatformMsg");
			if (val!=null)
				notSupportSHA2PlatformMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportGOSTMsg");
			if (val!=null)
				notSupportGOSTMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noGOSTFeatureKey");
			if (val!=null)
				noGOSTFeatureKey=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupport3g4gMsg");
			if (val!=null)
				notSupport3g4gMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportGWCAllowedMacAddresses");
			if (val!=null)
				notSupportGWCAllowedMacAddresses=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportFireClusterWithOnlyManIPv6Msg");
			if (val!=null)
				notSupportFireClusterWithOnlyManIPv6Msg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportBovpnVirtualInterfaceMsg");
			if (val!=null)
				notSupportBovpnVirtualInterfaceMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportDHCPv6Msg");
			if (val!=null)
				notSupportDHCPv6Msg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportMTOverSSLMsg");
			if (val!=null)
				notSupportMTOverSSLMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportZeroDADTransmitsMsg");
			if (val!=null)
				notSupportZeroDADTransmitsMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportSecPPPoEMsg");
			if (val!=null)
				notSupportSecPPPoEMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.invalidGatewayforBOVPNTunnelMsg");
			if (val!=null)
				invalidGatewayforBOVPNTunnelMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.invalidNumberOfSecPpppoeIntfsMsg");
			if (val!=null)
				invalidNumberOfSecPpppoeIntfsMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportMulticastBridgeVlanInterfaceMsg");
			if (val!=null)
				notSupportMulticastBridgeVlanInterfaceMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportBridgeToSameInfMsg");
			if (val!=null)
				notSupportBridgeToSameInfMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSNATWithOptional");
			if (val!=null)
				noSupportSNATWithOptional=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportForDHCPAuthMsg");
			if (val!=null)
				noSupportForDHCPAuthMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportTrafficMgmtStyleMsg");
			if (val!=null)
				notSupportTrafficMgmtStyleMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportTrafficMgmtStyleMsg2");
			if (val!=null)
				notSupportTrafficMgmtStyleMsg2=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportClusterWithPPPoE");
			if (val!=null)
				notSupportClusterWithPPPoE=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportVIFIPv6");
			if (val!=null)
				notSupportVIFIPv6=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.allowedMacMsg");
			if (val!=null)
				allowedMacMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.deniedMacMsg");
			if (val!=null)
				deniedMacMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportDhGroupMsg");
			if (val!=null)
				notSupportDhGroupMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportWirelessNGModeMsg");
			if (val!=null)
				notSupportWirelessNGModeMsg=val;
			// The key ends with an underscore-joined suffix that forms part of the name. It must
			// match the bundle entry character for character.
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportDynamicRoutingForPriorTo11_9");
			if (val!=null)
				notSupportDynamicRoutingForPriorTo11_9=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportBOVPNVIFRouteForIPv6");
			if (val!=null)
				notSupportBOVPNVIFRouteForIPv6=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportCustomRuleInDLPSensor");
			if (val!=null)
				notSupportCustomRuleInDLPSensor=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportSHAInSSLVpn");
			if (val!=null)
				notSupportSHAInSSLVpn=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportAP102");
			if (val!=null)
				notSupportAP102=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportLogFormatLeef");
			if (val!=null)
				notSupportLogFormatLeef=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.removeEnableTagFromGatewayAndTunnel");
			if (val!=null)
				removeEnableTagFromGatewayAndTunnel=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.removeTagsFromWAP");
			if (val!=null)
				removeTagsFromWAP=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.removeEnableSSHFromWAP");
			if (val!=null)
				removeEnableSSHFromWAP=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.removeLockTimeFromHotspot");
			if (val!=null)
				removeLockTimeFromHotspot=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportWirelessAPStyleMsg");
			if (val!=null)
				notSupportWirelessAPStyleMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.replaceInterfacePropertyCustomToOptional");
			if (val!=null)
				replaceInterfacePropertyCustomToOptional=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportBovpnOnWirelessClientWhenDropInMode");
			if (val!=null)
				notSupportBovpnOnWirelessClientWhenDropInMode=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportForDefaultGWInDiffSubnet");
			if (val!=null)
				noSupportForDefaultGWInDiffSubnet=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportBridgeVlanAsClusterMgmtIntf");
			// The blank line before the next entry does not change behaviour. The entries continue
			// under the same try block and the same null rule.
			if (val!=null)
				notSupportBridgeVlanAsClusterMgmtIntf=val;
			
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportSSLVPNStyleMsg");
			if (val!=null)
				notSupportSSLVPNStyleMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.confirmRebootDeviceMsg");
			if (val!=null)
				confirmRebootDeviceMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.confirmRebootHaChangeMsg");
			if (val!=null)
				confirmRebootHaChangeMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.confirmRebootHaIpChangeMsg");
			if (val!=null)
				confirmRebootHaIpChangeMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.confirmRebootHaInfChangeMsg");
			if (val!=null)
				confirmRebootHaInfChangeMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.confirmRebootHaIdChangeMsg");
			if (val!=null)
				confirmRebootHaIdChangeMsg=val;
			// The entries below supply file-name texts as well as messages. A missing key leaves
			// the file-name field at its prior value, just as it does for messages.
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.openXMLFailedMsg");
			if (val!=null)
				openXMLFailedMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.xmlFileNameConfiguration");
			if (val!=null)
				xmlFileNameConfiguration=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.xmlFileNameCertificate");
			if (val!=null)
				xmlFileNameCertificate=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.xmlFileNameLicenses");
			if (val!=null)
				xmlFileNameLicenses=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportApnInModemMsg");
			if (val!=null)
				notSupportApnInModemMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.confirmSetThresholdWithDefault");
			if (val!=null)
				confirmSetThresholdWithDefault=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportForCertainDHCPOptionsMsg");
			if (val!=null)
				noSupportForCertainDHCPOptionsMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.oldDHCPOptions");
			if (val!=null)
				oldDHCPOptions=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.confirmSetWirelessWithDefaultName");
			if (val!=null)
				confirmSetWirelessWithDefaultName=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.wirelessDefaultNameUsedMsg");
			if (val!=null)
				wirelessDefaultNameUsedMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportBovpnVIFGWInterface");
			if (val!=null)
				noSupportBovpnVIFGWInterface=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportWirelessStyleMsg");
			if (val!=null)
				notSupportWirelessStyleMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportForLogonBannerMsg");
			if (val!=null)
				noSupportForLogonBannerMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportInspectActionInHTTPSProxyActionsMsg");
			if (val!=null)
				noSupportInspectActionInHTTPSProxyActionsMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportForActionsInHeaderOfHTTPProxyActsMsg");
			if (val!=null)
				noSupportForActionsInHeaderOfHTTPProxyActsMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSSLv3Msg");
			if (val!=null)
				noSupportSSLv3Msg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportQuotasMsg");
			if (val!=null)
				noSupportQuotasMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDxcpClientMsg");
			if (val!=null)
				noSupportDxcpClientMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSSIDActivationSchedule");
			if (val!=null)
				noSupportSSIDActivationSchedule=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportNTPServerMsg");
			if (val!=null)
				noSupportNTPServerMsg=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDenyMailAction");
			if (val!=null)
				noSupportDenyMailAction=val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportIPv6Non64PrefixMsg");
			// From here on the assignments have spaces around "="; the behaviour is identical to
			// the entries above.
			if (val!=null)
				noSupportIPv6Non64PrefixMsg = val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDelegatedPrefixMsg");
			if (val!=null)
				noSupportDelegatedPrefixMsg = val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noIPv6DHCPAddressPoolMsg");
			if (val!=null)
				noIPv6DHCPAddressPoolMsg = val;
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportSecondaryWgLogServerSMsg");
			if (val!=null)
				noSupportSecondaryWgLogServerSMsg = val;
			// The key says "notSupport", but the field says "noSupport". The key must match the
			// bundle, and readers must use the field name.
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.notSupportDHCPRelayIP");
			if (val!=null)
				noSupportDHCPRelayIP = val;
			
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportForFQDNMsg");
			if (val!=null)
				noSupportForFQDNMsg = val;
				
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.configureDNSWhenFQDNPresentMsg");
			if (val!=null)
				configureDNSWhenFQDNPresentMsg = val;
		
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportMultipleReadWriteMsg");
			if (val!=null)
				noSupportMultipleReadWriteMsg = val;
			
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportAPTLocalServerMsg");
			if (val!=null)
				noSupportAPTLocalServerMsg = val;
				
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportDimensionManagedVPNPropertiesMsg");
			if (val!=null)
				noSupportDimensionManagedVPNPropertiesMsg = val;
			
			val = LocalizeUtils.getResStr(res, "VpmFrame.msg.noSupportWireless80MHzMsg");
			if (val!=null)
				noSupportWireless80MHzMsg = val;
		}
		catch(Throwable t) {
			// The error is both printed to standard error and logged with its stack trace, so it
			// appears even when log4j is not configured. Nothing is rethrown, so a failed lookup
			// never stops class setup; the frame simply shows the unlocalized values.
			t.printStackTrace();
            // getMessage may be null for some throwables. The throwable itself is passed as well,
            // so the log entry still carries the type and stack.
            logger.error(t.getMessage(),t);
		}
	}

    // Opens a configuration according to the command line arguments:
    // a firebox login, a WSM server login (device or template),
    // a local file, a new file, or else the last known file.
    public VpmFrame(Arguments args)
     {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        // Register VPM frame with help manager.
        HelpManager.registerHelpKey(this);

        try {
            cursorWait = new Cursor(Cursor.WAIT_CURSOR);
            cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);
            this.setCursor(cursorWait);
            vpmConf = VpmProperties.getInstance();
            propMgr = new VPMPropertyManager();
            propMgr.addConfigChangedListener(this);
            propMgr.addUIListener(this);

            // Get the command line arguments.
            String roPassword = args.get(Arguments.ROPASSWORD);
            args.get(Arguments.RWPASSWORD);
            String fireBox = args.get(Arguments.FIREBOX);
            String user = args.get(Arguments.USER);
            args.get(Arguments.RWUSER);
            String domain = args.get(Arguments.DOMAIN);
            String fileToOpen = args.get(Arguments.FILE);
            String newFlg = args.get(Arguments.NEW);
            String wsmSrvr = args.get(Arguments.WSM_SRVR);
            String wsmLogin = args.get(Arguments.WSM_LOGIN);
            String wsmPassword = args.get(Arguments.WSM_PASSWORD);
            String wsmDevice = args.get(Arguments.WSM_DEVICE);
            String wsmDeviceIp = args.get(Arguments.WSM_DEVICE_IP);
            String wsmDeviceSn = args.get(Arguments.WSM_DEVICE_SN);
            String wsmTemplateMode = args.get(Arguments.WSM_TEMPLATE_MODE);
            String wsmTemplateSourceId =
                    args.get(Arguments.WSM_TEMPLATE_SOURCE_ID);
            String wsmTemplateTargetId =
                    args.get(Arguments.WSM_TEMPLATE_TARGET_ID);
            String wsmMbmgmt = args.get(Arguments.WSM_MBMGMT);
            String wsmConfigRev = args.get(Arguments.WSM_CONFIG_REV);
            String configConvert = args.get(Arguments.CONFIG_CONVERT);
            String createTemplate = args.get(Arguments.CREATE_TEMPLATE);

            logger.info("WSM = " + wsmSrvr + " , " + wsmLogin);
            logger.info("device = " + wsmDevice + ", " + wsmDeviceIp);
            logger.info("Managed mode = " + wsmMbmgmt + " , template mode = "
                    + wsmTemplateMode);
            logger.info("Template ID = " + wsmTemplateSourceId + ", "
                    + wsmTemplateTargetId);
            logger.info("Config revision = " + wsmConfigRev);

            // Only the exact Arguments.TRUE value turns on managed or template mode. A missing
            // flag means off.
            isManagedDevice = Arguments.TRUE.equals(wsmMbmgmt);
            isTemplateMode =
                    (Arguments.TRUE.equals(wsmTemplateMode) ? true : false);
            propMgr.setIsTemplateMode(isTemplateMode());
            // Template mode starts at 11.9.4. The conversion step below reads the mode back from
            // the property manager.
            if (isTemplateMode) {
                propMgr.setTemplateMode(Version.TemplateMode.v11_9_4);
            }
            propMgr.setIsManagedDevice(isManagedDevice());
            if (isTemplateMode()) {
                logger.info("Using template mode");
            } else if (isManagedDevice()) {
                logger.info("Using managed device mode");
            } else {
                logger.info("Using single device mode");
            }

            isFrameConstructed = false;
            // Direct firebox login from the command line: check first whether
            // the device is under management.
            if (roPassword != null && fireBox != null && user != null
                    && propMgr != null && domain != null) {
                // Check if current device under dvcp mgmt and managed mode
                if (!checkIfDvcpManagedDevice(fireBox, user, roPassword,
                        domain, isFrameConstructed, false)) {
                    // Exits with status 0 when the managed-device check fails.
                    System.exit(0);
                }
            } else if (wsmSrvr != null && wsmLogin != null
                    && wsmPassword != null) {

                logger.info("Connecting to WSMServer = " + wsmSrvr + ", "
                        + wsmLogin);

                wsmServer = new WSMServer(wsmSrvr, wsmLogin, wsmPassword);
                try {
                    // The revision is given in seconds.
                    Date revDate = null;
                    if (wsmConfigRev != null) {
                        long revSeconds = Long.parseLong(wsmConfigRev);
                        // The revision arrives in seconds and Date takes milliseconds, so
                        // 1700000000 becomes 1700000000000. A non-numeric value throws before
                        // setCurrentConfigRev is called, and is only logged.
                        revDate = new Date(revSeconds * 1000);
                    }
                    wsmServer.setCurrentConfigRev(revDate);
                } catch (Exception e) {
                    logger.error(
                            "Error reading historical revision identifier (-rev) '"
                                    + wsmConfigRev + "'", e);
                }

                // Log in to the device only if it is set; otherwise this
                // login is for template handling only.
                boolean deviceChecked = false;
                // A device is handled only outside template mode. In template mode the login
                // serves template handling, even when a device is given.
                if (wsmDevice != null && wsmDeviceIp != null
                        && !isTemplateMode) {
                    wsmServer.setCurrentDeviceId(wsmDevice);
                    wsmServer.setCurrentDeviceIp(wsmDeviceIp);
                    wsmServer.setCurrentDeviceSn(wsmDeviceSn);

                    if (!wsmServer.downloadDevicesPasswords()) {
                        wsmServer = null;
                        logger.info("Could not download passwords "
                                + "....setting wsmserver object to null!");
                    }

                    // The serial number is preferred for the permission lookup, and the hash ID is
                    // used only when no serial number was given.
                    if (wsmServer == null) {
                        // no server connection, so no permission lookup
                    } else if (wsmDeviceSn != null) {
                        userPermissions =
                                wsmServer.getUserDeviceOperations(
                                        WSMServer.IDTYPE_SN, wsmDeviceSn);
                    } else {
                        userPermissions =
                                wsmServer.getUserDeviceOperations(
                                        WSMServer.IDTYPE_HASHID, wsmDevice);
                    }
                    if (isManagedDevice()) {
                        jbInit();
                        showSmallFrame();
                        openConfigFromServer();
                        SystemParamsObj sysParamsObj =
                                (SystemParamsObj) propMgr.getProp(
                                        "system-parameters", "");
                        if (sysParamsObj != null) {
                            originalFireClusterObj =
                                    sysParamsObj.getFireClusterObj();
                        }
                        // A historical revision opens read-only: every permission is set to 1 and
                        // the UI is told to switch to read-only. Permissions are then read again
                        // from the manager.
                        if (wsmServer != null && wsmServer.getCurrentConfigRev() != null) {
                            ((DefaultPermissionManager) propMgr
                                    .getPermissionManager()).setAllPermissions(1);
                            userPermissions =
                                    ((DefaultPermissionManager) propMgr
                                            .getPermissionManager())
                                            .getAllPermissions();
                            initPermissions();
                            notifyUIEvent(this, "main.ui.readonly", Boolean
                                    .valueOf(true));
                        }
                    } else {
                        // Outside managed mode a device login goes through the same check as a
                        // direct firebox login. A failed check exits the application.
                        if (!checkIfDvcpManagedDevice(fireBox, user, roPassword,
                                domain, isFrameConstructed, false)) {
                            System.exit(0);
                        }
                        deviceChecked = true;
                    }
                } else if (isTemplateMode) {
                    // Template mode needs a source template ID. Without one, the user sees an
                    // error, the server connection is closed and the application exits.
                    if (wsmTemplateSourceId == null) {
                        logger
                                .info("Invalid command-line parameter - template-id = NULL");
                        UtilDialog.error(this, invalidTemplateParamsMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        wsmServer.close();
                        wsmServer = null;
                        System.exit(0);
                    }
                    wsmServer.setCurrentTemplateID(wsmTemplateSourceId);
                    wsmServer.connect();
                    userPermissions = wsmServer.getUserTemplatePermissions();

                    jbInit();
                    showSmallFrame();
                    if (fileToOpen != null) {

                        logger.info("Loading file from local filesystem ("
                                + fileToOpen + ")...");

                        String configName =
                                wsmServer.getTemplateName(
                                        wsmServer.getCurrentTemplateID());
                        if (configName == null) {
                            configName = wsmServer.getCurrentTemplateID();
                        }

                        // A null result throws. The outer catch shows the message in a dialog, and
                        // construction then continues.
                        String data = readFileAsString(fileToOpen);
                        if (data == null) {
                            logger
                                    .error("Unable to load template configuration from file: "
                                            + fileToOpen);
                            throw new RuntimeException(errorOpeningFileMsg);
                        }

                        dialogStringTemplateOpenProgress(data, configName, true);
                        if (!wsmServer.lockCurrentTemplate()) {
                            logger.error("WSMServer managed template - "
                                    + wsmServer.getCurrentTemplateID()
                                    + "could not be locked for editing!!");
                        }

                        // The local file is deleted once loaded. If deletion fails, it is
                        // scheduled for deletion at JVM exit.
                        boolean success = (new java.io.File(fileToOpen))
                                .delete();
                        if (!success) {
                            logger.warn("Unable to delete temporary file: "
                                    + fileToOpen);
                            new java.io.File(fileToOpen).deleteOnExit();
                        }
                    } else if (wsmDevice != null) {

                        // The template is read from the device's stored configuration at the
                        // current revision. Its name still comes from the current template.
                        if (wsmServer == null) {
                            logger.error("wsmServer object is null");
                            throw new RuntimeException(errorOpeningTemplateMsg);
                        }
                        java.util.HashMap dataMap =
                                wsmServer.getObjectFile(
                                        WSMServer.OBJECT_TYPE_CONFIG,
                                        wsmDevice, wsmServer
                                                .getCurrentConfigRev());
                        if (dataMap == null) {

                            logger
                                    .error("data object in dvcp.get_object_file("
                                            + wsmDevice + ") is null.");
                            throw new RuntimeException(errorOpeningTemplateMsg);
                        }
                        Object dataObj = dataMap.get("object");
                        if (dataObj == null) {

                            logger
                                    .error("config object in dvcp.get_object_file("
                                            + wsmDevice + ") is null.");
                            throw new RuntimeException(errorOpeningTemplateMsg);
                        }
                        String configName =
                                wsmServer.getTemplateName(
                                        wsmServer.getCurrentTemplateID());
                        if (configName == null) {
                            configName = wsmServer.getCurrentTemplateID();
                        }
                        dialogStringTemplateOpenProgress((String) dataObj,
                                configName, true);
                        if (!wsmServer.lockCurrentTemplate()) {
                            logger.error("WSMServer managed template - "
                                    + wsmServer.getCurrentTemplateID()
                                    + "could not be locked for editing!!");
                        }
                    } else {
                        openTemplateFromServer();
                    }

                    if (Arguments.TRUE.equals(createTemplate)) {
                        ConfigUtils.convertToTemplate(propMgr);
                    }
                    // Switch to the target template when it differs from the source.
                    if (!wsmTemplateSourceId.equals(wsmTemplateTargetId)) {
                        if (!wsmServer.unlockCurrentTemplate()) {
                            logger.error("WSMServer managed template - "
                                    + wsmServer.getCurrentTemplateID()
                                    + "could not be unlocked!!");
                        }

                        wsmServer.setCurrentTemplateID(wsmTemplateTargetId);
                        if (!wsmServer.lockCurrentTemplate()) {
                            logger.error("WSMServer managed template - "
                                    + wsmServer.getCurrentTemplateID()
                                    + "could not be locked for editing!!");
                        }
                        String newTitle =
                                wsmServer.getTemplateName(wsmServer
                                        .getCurrentTemplateID());
                        if (newTitle == null) {
                            newTitle = wsmServer.getCurrentTemplateID();
                        }

                        propMgr.setConfigName(newTitle);
                        setTitle(newTitle);
                    }

                    // Each run converts only one step: 11.0 goes to 11.4 and 11.4 goes to 11.9.4.
                    // An 11.0 template therefore ends at 11.4. On a failed conversion, 11.4 mode
                    // is flagged, but the config is still marked changed and the template mode
                    // still advanced.
                    if (Arguments.TRUE.equals(configConvert)) {

                        Version.TemplateMode tMode = propMgr.getTemplateMode();
                        if (tMode == Version.TemplateMode.v11_0) {
                            String version =
                                    Version.TemplateMode.v11_4.getBaseVersion();
                            if (!ConfigConvertMercer.convert(propMgr, version)) {
                                logger
                                        .error("Error converting template from pre-11.4 to 11.4 and later.");
                                propMgr.setIs114Mode(true);
                            }

                            propMgr.setConfigChanged(true, true);
                            notifyUIEvent(this, "template.convert.done", version);
                            propMgr.setTemplateMode(Version.TemplateMode.v11_4);
                        } else if (tMode == Version.TemplateMode.v11_4) {
                            String version =
                                    Version.TemplateMode.v11_9_4
                                            .getBaseVersion();

                            boolean convertedOK =
                                    TemplateConvert11_9_4.convert(propMgr,
                                            version);
                            if (!convertedOK) {
                                logger
                                        .error("Error converting template from pre-11.9.4 to 11.9.4 and later.");
                                propMgr.setIs114Mode(true);
                            }

                            propMgr.setConfigChanged(true, true);
                            notifyUIEvent(this, "template.convert.done", version);
                            propMgr.setTemplateMode(Version.TemplateMode.v11_9_4);
                        }
                    }

                    // Same read-only handling as for a managed device when a historical revision
                    // was given.
                    if (wsmServer.getCurrentConfigRev() != null) {
                        ((DefaultPermissionManager) propMgr
                                .getPermissionManager()).setAllPermissions(1);
                        userPermissions =
                                ((DefaultPermissionManager) propMgr
                                        .getPermissionManager())
                                        .getAllPermissions();
                        initPermissions();
                        notifyUIEvent(this, "main.ui.readonly", Boolean
                                .valueOf(true));
                    }
                }

                // A connection that is not for a template, has no current device and was not kept
                // by the device check is closed and dropped.
                if ((wsmServer != null) && (!isTemplateMode)
                        && (deviceChecked == false)
                        && (wsmServer.hasCurrentDevice() == false)) {
                    wsmServer.close();
                    wsmServer = null;
                }
            } else if (fileToOpen != null) {
                // Load local file from disk ...
                logger.info("Loading file from local filesystem ...");
                jbInit();
                showSmallFrame();
                int opened = dialogFileOpenProgress(fileToOpen);
                // Anything other than an approved open ends the application.
                if (opened != JFileChooser.APPROVE_OPTION) {
                    System.exit(0);
                }
            } else if (newFlg != null && newFlg.equals(Arguments.TRUE)) {
                // -new
                logger.info("Opening new file ...");
                jbInit();
                showSmallFrame();
                int created = newFile();
                // Anything other than OK in the new-file dialog ends the application.
                if (created != JOptionPane.OK_OPTION) {
                    System.exit(0);
                }
            } else {
                // Load the last known file from the FileHistory, if any ...
                logger.info("Loading last known file ...");
                jbInit();
                showSmallFrame();
                loadLastFile();
            }
        } catch (Throwable t) {
            // Report any failure to the user.
            JOptionPane.showMessageDialog(this, t.getMessage(),
                    errorOpeningFileMsg, JOptionPane.ERROR_MESSAGE);
            t.printStackTrace();
        } finally {
            setCursor(cursorDefault);
        }

        // Clean up any left over file history.
        vpmConf.cleanFileHistory();

        specialKeys();

        // Runs after the try block, so it also runs when opening failed.
        if (isTemplateMode()) {
            notifyUIEvent(this, "template.restriction.change",
                    ConfigUtils.getTemplateModelRestrictionStr(propMgr));
        } else if (isManagedDevice()) {
            modeBarText = managedDeviceFullModeStr ;
            modeBar.setText(buildModeBarText(modeBarText));
        }
    }

    /**
     * Builds the frame without reading arguments or loading a configuration.
     */
    public VpmFrame() {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        // Register VPM frame with help manager.
        HelpManager.registerHelpKey(this);

        try {
            vpmConf = VpmProperties.getInstance();
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clean up any left over file history.
        vpmConf.cleanFileHistory();

        specialKeys();
    }

    /**
     * Static, so all frames share one server connection, which is null when there is none.
     */
    public static WSMServer getWsmServer() {
        return wsmServer;
    }

    /**
     * true is stored as 1 and false as 0. The config is marked changed only when the comparison
     * with the stored value finds a difference.
     */
    public void autoFeatureKeySync(boolean b) {

        ConfigDB db = ((VPMPropertyManager) getPropertyManager()).getConfigDB();
        Integer autosync = b ? Integer.valueOf(1) : Integer.valueOf(0);
        if (db.getSystemParams().getLsdObj().getFeatureKeyAutoSync() != autosync) {
            propMgr.getConfigManager().setConfigChanged(true, false);
        }
        db.getSystemParams().getLsdObj().setFeatureKeyAutoSync(autosync);
    }

    public boolean isTemplateMode() {
        return isTemplateMode;
    }

    public boolean isManagedDevice() {
        return isManagedDevice;
    }

    /**
     * Only template mode keeps a list of deleted objects.
     */
    public boolean hasTemplateDeleteObjList() {
        return isTemplateMode();
    }

    // Shows a 1x1 frame in the middle of the screen.
    private void showSmallFrame() {
        // Marks the frame as constructed, then shows it at 1x1 pixels in the screen centre: on a
        // 1920x1080 screen it is placed at (960, 540).
        isFrameConstructed = true;
        setSize(new Dimension(1, 1));

        Dimension winSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(winSize.width / 2, winSize.height / 2);
        setVisible(true);
    }

    /**
     * Caches the individual permission values from the permission manager. A failure is only
     * logged, so the fields keep their previous values.
     */
    private void initPermissions() {
        try {
            VPMPermissionManager vpmPermMgr =
                    (VPMPermissionManager) propMgr.getPermissionManager();
            masterPerm = vpmPermMgr.getPermission(201);
            upgradeDevice =
                    vpmPermMgr.getPermission(202);
            backupDevice = vpmPermMgr.getPermission(203);
            restoreDevice = vpmPermMgr.getPermission(204);
            changePasswds =
                    vpmPermMgr.getPermission(200);
            updateFeatures =
                    vpmPermMgr.getPermission(220);
            configManagedClient =
                    vpmPermMgr.getPermission(225);
            modifyAllowed = vpmPermMgr.isModifyAllowed();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private void jbInit() throws Exception {
        setIconImage(Toolkit.getDefaultToolkit()
                .createImage(
                        VpmFrame.class.getResource("images/policyMngr-24.png")));

        logger.info("USerPermissions = " + userPermissions);
        // With no permission map, a server login is rejected with an error and the application
        // exits. A local session with no server gets read-write on everything.
        if (userPermissions == null) {
            if (wsmServer != null) {
                if (isTemplateMode) {
                    UtilDialog.error(this, noTemplatePermMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                } else {
                    UtilDialog.error(this, noDevicePermMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                }
                exitActionPerformed(null);
                return;
            }
            ((DefaultPermissionManager) propMgr.getPermissionManager())
                    .setAllPermissions(2); // RW permission
        } else {
            // An empty map is always rejected, whether or not a server is in use. The message
            // depends only on template mode.
            if (userPermissions.size() == 0) {
                if (isTemplateMode) {
                    UtilDialog.error(this, noTemplatePermMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                } else {
                    UtilDialog.error(this, noDevicePermMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                }
                exitActionPerformed(null);
                return;
            }
            // In template mode only the value under key 11 is applied to all permissions. If that
            // key is absent, the defaults stay.
            if (isTemplateMode()) { // just RO or RW mode
                Integer permVal = Integer.valueOf(11);
                if (userPermissions.containsKey(permVal)) {
                    permVal =
                            (Integer) userPermissions.get(Integer.valueOf(11));
                    ((DefaultPermissionManager) propMgr.getPermissionManager())
                            .setAllPermissions(permVal.intValue());
                }
            } else { // not in tpl mode
                // A result of -1 leaves the permission manager's defaults as they are. The map is
                // still loaded on top of them below.
                int perm = getPermission();
                if (perm != -1) {
                    ((DefaultPermissionManager) propMgr.getPermissionManager())
                            .setAllPermissions(perm);
                }
            }
            ((DefaultPermissionManager) propMgr.getPermissionManager())
                    .loadPermissions(userPermissions);
        }
        // Read back from the permission manager so that initPermissions and later checks see what
        // was actually loaded.
        userPermissions =
                ((DefaultPermissionManager) propMgr.getPermissionManager())
                        .getAllPermissions();
        initPermissions();

        String navTreeVal =
                vpmConf.getProperty("main.navtree.show");
        // The pattern must match the whole value and is case-sensitive: "yes" and "enabled" turn
        // the tree on, but "Yes" or "TRUE" do not.
        if (navTreeVal != null
                && navTreeVal
                        .matches("y|yes|yep|1|true|on|enable[d]?")) {
            this.showTree = true;
        }
        String navViewVal =
                vpmConf.getProperty("main.navview.show");
        if (navViewVal != null
                && navViewVal
                        .matches("y|yes|yep|1|true|on|enable[d]?")) {
            this.showView = true;
        }

        // Only one centre pane is created. The tree takes precedence over the view, and the tabbed
        // arena is the fallback.
        if (!isFrameConstructed) {
            if (showTree) {
                navTree = new NavSplitPane(this);
            } else if (showView) {
                paneView = new NavViewSplitPane(this, propMgr);
            } else
            // arena
            {
                paneTabArena = new ArenaTabbedPane(this);
            }
        }

        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout);

        setTitle("(none)" + TITLE);
        menuMain = new AppMenuBar(this);
        toolBarMain = new AppToolBar(this);

        statusBar.setText(" ");
        modeBar.setText(" ");

        JPanel statusPanel = new JPanel(new GridBagLayout());
        statusPanel.add(statusBar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 3, 0, 0), 0, 0));
        statusPanel.add(Box.createHorizontalStrut(5), new GridBagConstraints(1,
                0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        statusPanel.add(modeBar, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 3), 0, 0));

        setJMenuBar(menuMain);
        contentPane.add(toolBarMain, BorderLayout.NORTH);
        contentPane.add(statusPanel, BorderLayout.SOUTH);
        if (showTree) {
          contentPane.add(navTree, BorderLayout.CENTER);
        }
        if (showTree) {
            contentPane.add(navTree, BorderLayout.CENTER);
        } else if (showView) {
            contentPane.add(paneView, BorderLayout.CENTER);
        } else {
            contentPane.add(paneTabArena, BorderLayout.CENTER);
        }

        // Boolean.valueOf is true only for "true" in any letter case. A missing property gives
        // false.
        backupFile =
                Boolean.valueOf(VpmProperties.getInstance().getProperty(
                        "config.file.backup")).booleanValue();
        if (backupFile) {
            notifyUIEvent(this, "cmd.file.backup",
                    "file.backup.enable");
        } else {
            notifyUIEvent(this, "cmd.file.backup",
                    "file.backup.disable");
        }
    }

    /**
     * Picks the single value to apply to all permissions from the user's permission map. Key 0
     * overrides everything, and -1 means no value was found.
     */
    private int getPermission() throws Exception { // called by jbInit
        int returnPerm = -1, guiPerm = -1, cmdPerm = -1;
        if (userPermissions.containsKey(Integer.valueOf(0))) {
            return ((Integer) userPermissions.get(Integer.valueOf(0)))
                    .intValue();
        }
        if (userPermissions.containsKey(Integer.valueOf(1))) {
            guiPerm =
                    ((Integer) userPermissions.get(Integer.valueOf(1)))
                            .intValue();
        }
        if (userPermissions.containsKey(Integer.valueOf(2))) {
            cmdPerm =
                    ((Integer) userPermissions.get(Integer.valueOf(2)))
                            .intValue();
        }
        // Keys 1 and 2 count only when key 0 is absent, and then the larger one wins: {1=1, 2=2}
        // gives 2. A missing key counts as -1, so a map with neither key gives -1.
        returnPerm = guiPerm >= cmdPerm ? guiPerm : cmdPerm;
        return returnPerm;
    }

	
	/**
	 * Exit the Application
	 */
	public void exitActionPerformed(ActionEvent e)
	{
		//if need, prompt for save config file
		if (isConfigChanged()) {
            if (isTemplateMode || isManagedDevice)
            {
            	int rc = 0;
            	if (isTemplateMode)
                    rc = saveCurrentTemplate(true);
            	else if (isManagedDevice)
            		rc = saveCurrentConfig(true);
            	// A return code of 1 or -1 aborts the exit and leaves the server lock and the
            	// window untouched; only 0 lets shutdown continue.
            	if (1 == rc || -1 == rc) return;
            }
            else
            {
                int rc = saveCurrentFile();
                if (1 == rc || -1 == rc)
                {
                    // user cancel
                    return;
                }
            }
        }
		
		// The lock is released only for the current mode: the template lock in template mode,
		// otherwise the device lock.
		if (null != wsmServer)
		{
		    if (wsmServer.connect())
		    {
		        if (isTemplateMode)
		        {
		            if (wsmServer.isLockedCurrentTemplate())
		            {
		                wsmServer.unlockCurrentTemplate();
		            }
		        }
		        else 
		        if (wsmServer.isLockedCurrentDevice()) 
		        {
		            wsmServer.unlockCurrentDevice();
		        }
		    }
		    wsmServer.close();
		    // The static reference is cleared so the server-dependent methods treat the session as
		    // unmanaged afterwards.
		    wsmServer = null;
		}
		
		saveDimension();
		savePosition();
		propMgr.notifyUIEvent( this, "details_view.column.widths.save" );

		// Persisted as the text "true" or "false".
		vpmConf.setProperty("config.file.backup", String.valueOf( backupFile));
		if ( navTree != null) {
			navTree.saveDivider();
		}
		
		// Settings are stored only after listeners get "app.exit" and waitAndExit returns, and
		// before System.exit, after which nothing in this method runs.
		propMgr.notifyUIEvent( this, "app.exit");
		propMgr.waitAndExit( 100, 10);
		
		// saved local configs 
		vpmConf.store();
		
		System.exit( 0);
	}

    /**
     * Overriden so we can exit when window is closed
     */
    @Override
	protected void processWindowEvent( WindowEvent e) {
        // Closing is routed through the exit path instead of super, so a cancelled save prompt
        // leaves the window open rather than letting the default close operation run.
        if ( e.getID() == WindowEvent.WINDOW_CLOSING) {
        	exitActionPerformed( null);
        }
        else {
        	super.processWindowEvent(e);
        }
    }

    /**
     * 
     * save the location of the top left corner of vpnmanager window
     *
     */
    private void savePosition()
    {
        savePosition( false);
    }

    private void savePosition( boolean flush) {
        int x = getX(), y = getY();
        // Only a normal-state frame is recorded, so a maximized or iconified window keeps the last
        // normal position.
        if ( getExtendedState() == Frame.NORMAL ) {
        	vpmConf.setProperty( "main.frame.pos.x", "" + x);
        	vpmConf.setProperty( "main.frame.pos.y", "" + y);
        	vpmConf.store();
        }
     }

    
    public Point getPosition() {
        Point pt = null;
        int x = -1;
        int y = -1;
        int height = 0, width = 0;
        Dimension scrnDim = Toolkit.getDefaultToolkit().getScreenSize();    	
        Dimension frameDim = getSize();
        // The frame size is clamped to the screen so the centered offsets below are never
        // negative.
        if (frameDim.height > scrnDim.height)
            frameDim.height = scrnDim.height;                
        if (frameDim.width > scrnDim.width)
            frameDim.width = scrnDim.width;

        // For a 1920x1080 screen and an 800x600 frame the center is (560, 240).
        int centerX = (scrnDim.width - frameDim.width) / 2;
        int centerY = (scrnDim.height - frameDim.height) / 2;

        String sx   = vpmConf.getProperty( "main.frame.pos.x");
        String sy   = vpmConf.getProperty( "main.frame.pos.y");
        if ( sx != null && sy != null) {
        	try {
                x = Integer.parseInt(sx);
                y = Integer.parseInt(sy);
        	}
        	catch ( NumberFormatException e) {
            }
        }
        // if X, Y is negative then place the window in the center of the screen
        if (x < 0 || y < 0)
        {
            x = centerX;
            y = centerY;
        }
        return new Point( x, y);
    }

    /**
     * 
     * save the dimension of vpnmanager window
     *
     */
    private void saveDimension()
    {
        saveDimension( false);
    }

    private void saveDimension( boolean flush)
    {
        Dimension d = getSize();
        if ( getExtendedState() == Frame.NORMAL) {
        	vpmConf.setProperty( "main.frame.dim.x", "" +  d.width);
        	vpmConf.setProperty( "main.frame.dim.y", "" +  d.height);
        	if ( flush ) vpmConf.store();
        }
     }

    /**
     * gets the saved dimension of vpmmanager window
     */
    public Dimension getDimension()
    {
        // The defaults apply per value: saved "1024" and "abc" give 1024x600, because width is
        // assigned before height fails to parse.
        int width = 800, height =  600;
        
        String sx = vpmConf.getProperty( "main.frame.dim.x");
        String sy = vpmConf.getProperty( "main.frame.dim.y");
        if ( sx != null && sy != null) {
        	try {
        		width = Integer.parseInt( sx);
        		height = Integer.parseInt( sy);
        	}
        	catch ( NumberFormatException e) {
        	}
        }
        
        return new Dimension( width, height);
    }

    public IPropertyManager getPropertyManager() {
    	return (IPropertyManager)propMgr;
    }

    /* --------------------------------------------------------------
     *      UIEvent* methods
     * --------------------------------------------------------------
     */
    
    @Override
    public void addUIListener( UIEventListener l) {
       	// All UI listener registration and event delivery is delegated to propMgr, so this frame
       	// keeps no listener list of its own.
       	propMgr.addUIListener( l);
    }

    @Override
    public void removeUIListener( UIEventListener l) {
    	propMgr.removeUIListener( l);
    }

    @Override
    public void notifyUIEvent( UIEvent e) {
    	propMgr.notifyUIEvent( e);
    }

    
    @Override
    public void notifyUIEvent( Object source, String event, Object data) {
    	propMgr.notifyUIEvent( source, event, data);
    }

    public void notifyUIEvent( Object source, String event) {
    	propMgr.notifyUIEvent( source, event, null);
    }

    
    private void notifyUIEvent( String event, Object data) {
    	propMgr.notifyUIEvent( this, event, data);
    }

    private void notifyUIEvent( String event) {
    	propMgr.notifyUIEvent( this, event, null);
    }

    
    @Override
    public void queueUIEvent( UIEvent e) {
    	propMgr.queueUIEvent( e);
    }

    @Override
    public void queueUIEvent( Object source, String event, Object data) {
    	propMgr.queueUIEvent( source, event, data);
    }

    @Override
    public void notifyUIEvents() {
    	propMgr.notifyUIEvents();
    }

    
    public boolean doAuditCommentDlg()
    {
        if (null != wsmServer)
        {
            // Cleared on each call, so a comment from an earlier save is never sent again.
            auditComment = null;
            boolean cmtReq = wsmServer.isCommentPromptFor();
            if (cmtReq)
            {
                SaveCommentsDialog dlg = new SaveCommentsDialog(this, cmtReq, wsmServer.getCommentTemplate(), true);
                dlg.snapToCenter(this);
                dlg.setVisible(true);
                int rc = dlg.getReturnCode();
                if (rc != JOptionPane.OK_OPTION)
                {
                    //conf. file operation cancelled
                    return false;
                }else
                    auditComment = dlg.getComment();
            }
        }
        // True when there is no server, when no comment is required, or when the user confirmed;
        // false only on cancel.
        return true;
    }

    
    public boolean doSendAuditComment(String objType, String objGuid, int objVer, Long ScheduleDate)
    {
        if (null != wsmServer)
        {
        	boolean isCmntSnd;
            if (wsmServer.connect())
            {
            	isCmntSnd = wsmServer.sendCommentToServer(objType, objGuid, objVer, auditComment,ScheduleDate);
            }
            else
            {
                isCmntSnd = false;
            }
            // If sending fails or the server cannot be reached, the user decides whether to go on;
            // Yes still returns true.
            if (! isCmntSnd) {
                int rc = UtilDialog.confirm_yes_no(this, failToContactMgmtServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return (rc == JOptionPane.YES_OPTION);
            }
        }
        // Without a server there is nothing to send, so the caller proceeds.
        return true;
    }

    
    public void buildUI()
    {
        if (navTree != null)
        {
            navTree.reset();
        }
    }

    public void openTemplate()
    {
    	// With masterPerm 0, opening and saving templates do nothing.
    	if (0 == masterPerm ) return;
        File retFile = null;
        String lastPath = null;
        try
        { 
            // Falls back from the last opened file to the save path; lookup failures are ignored
            // and the chooser's default location is used.
            lastPath = VpmProperties.getInstance().getLastFile();            
        } catch (Exception ignore) 
        {
            
        }
        if (lastPath == null)
        {
            try
            {
                lastPath = VpmProperties.getInstance().getSaveConfigPath();
            } catch (Exception ignore) 
            {
                
            }
        }
        JFileChooser fBox = null;
        if (lastPath != null && lastPath.length() != 0)        
            fBox = FileChooserFactory.instance(lastPath);         
        else
            fBox = FileChooserFactory.instance();
        fBox.setFileFilter(new XmlFileFilter());                 
        int rc = fBox.showDialog(this, openBtnText);            
        if (rc == JFileChooser.APPROVE_OPTION) 
        {
            retFile = fBox.getSelectedFile();
            if (!retFile.exists()) 
            {
                Object[] args = { retFile.getAbsolutePath()};
                String errMsg = MessageFormat.format(doesNotExistMsg, args);
                UtilDialog.error(this, errMsg, PROMPT_DIALOG_TITLE);
                return;
            }
            try
            {
	            if (CommonUtils.maybeBinaryFile(retFile))
	            {
	                Object[] args = { retFile };
	                String errMsg = MessageFormat.format(binaryFileMsg, args);
	                // Any answer other than No, including closing the dialog, stops the open, so a
	                // binary-looking file is opened only after an explicit No.
	                if (UtilDialog.confirm_yes_no(this, errMsg, PROMPT_DIALOG_TITLE) != JOptionPane.NO_OPTION) {
	                    return;
	                }
	            }
            
            	dialogTemplateOpenProgress(retFile.getAbsolutePath());
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(this, e.getMessage(), PROMPT_DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
                // Restores the cursor so a failed open does not leave the wait cursor showing.
                setCursor(cursorDefault);
                return;
            }
        }        
    }

    
    public int newTemplate()
    {
        // Returns 0 on success and 2 on any Throwable; the cursor is restored in both cases.
        int ret = -1;
        try
        {            
            setCursor(cursorWait);
            dialogTemplateNewProgress("untitled_template.xml");
            ret = 0;    
        }
        catch (Throwable t)
        {        	
            t.printStackTrace();
        	logger.error(t.getMessage(), t);
        	CommonUtils.showErrorDialog(this, t);
        	ret = 2;
        } 
        finally
        {
            setCursor(cursorDefault);
        }
        return ret;
            
    }

    
    public void saveTemplate()
    {
        if (0 != masterPerm) saveTemplate(propMgr, this);
    }

    public static void saveTemplate(VPMPropertyManager propMgr, Component parent)
    {
        saveTemplate(propMgr, parent, false);
    }

    public static void saveTemplate(VPMPropertyManager propMgr, Component parent, boolean isClosing)
    {
        File retFile = null;
        boolean untitled = false;
        String configName = propMgr.getConfigName();
        if (configName == null) {
            configName = "";
        }
        // An empty or missing name counts the same as the default untitled name.
        if (configName.equals("") || configName.equals("untitled_template.xml")) {
            untitled = true;
        }
        
        String lastPath = null;
        String saveAsName = null;
        
        try
        { 
            lastPath = VpmProperties.getInstance().getSaveConfigPath();
        } catch (Throwable t) {
        
        }
        saveAsName = ConfigUtils.suggestFileName(propMgr);
        // The config manager's name is pointed at the suggested path before any dialog, so it
        // changes even if the user later cancels.
        if (!(lastPath + saveAsName).equals(propMgr.getConfigManager().getConfigName()))
        {
            // point the config name at the suggested save path
            propMgr.getConfigManager().setConfigName(lastPath + saveAsName);
        }
        String curConfigName = lastPath + saveAsName;
        // The chooser is shown when the template is untitled or a file already exists at the
        // suggested path; otherwise the template is written straight to the suggested path without
        // asking.
        if (untitled || new File(curConfigName).exists()) 
        {
            JFileChooser fBox = null;
            if (lastPath != null)
            {
                fBox = FileChooserFactory.instance(lastPath);
            }
            else {
                fBox = FileChooserFactory.instance();
            }
        	fBox.setFileFilter(new XmlFileFilter());
            fBox.setSelectedFile(new File(saveAsName));        	
        	int rc = fBox.showDialog(parent, saveBtnText);        	
	        if (rc == JFileChooser.APPROVE_OPTION) 
	        {
	            retFile = fBox.getSelectedFile();
	            String retName = retFile.getAbsolutePath();
	            // ".xml" is appended to both the full path and the bare name, so "/tmp/a" becomes
	            // "/tmp/a.xml" and "a.xml"; validation uses the bare name and the write checks use
	            // the full path.
	            if (!retName.endsWith(".xml"))
	            {
	                retName = retName + ".xml";
	            }
	            String fName = retFile.getName();
	            if (!fName.endsWith(".xml"))
	            {
	                fName = fName + ".xml";
	            }
	            
	            String tmp = ConfigUtils.validateFileName(fName);
	            if (tmp != null)
	            {
	                UtilDialog.error(parent, tmp, PROMPT_DIALOG_TITLE);
                    return;
	            }
	            
	            File file = new File(retName);            
	            // The read-only check runs before the overwrite prompt, so the user is not asked
	            // to confirm a write that cannot happen.
	            if (file.exists() && !file.canWrite()) {
                    Object[] args = { retName };
                    String errMsg = MessageFormat.format(isReadOnlyMsg, args);
                    UtilDialog.error(parent, errMsg, PROMPT_DIALOG_TITLE);
                    return;
                }
	            if (file.exists())
	            {
	                Object[] args = { retName };
                    String warningMsg = MessageFormat.format(alreadyExistsMsg, args);                   
                    // Overwriting an existing file needs an explicit Yes; any other answer returns
                    // without saving.
                    if (UtilDialog.confirm_yes_no(parent, warningMsg, PROMPT_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
                        return;
                    }	                
	            } 
	            dialogTemplateSaveProgress(propMgr, parent, retName);
	        }
        }
        else
        {
            File file = new File(curConfigName);
            if (file.exists() && !file.canWrite()) {
                Object[] args = { curConfigName };
                String errMsg = MessageFormat.format(isReadOnlyMsg, args);
                UtilDialog.error(parent, errMsg, PROMPT_DIALOG_TITLE);
                return;
            }
            dialogTemplateSaveProgress(propMgr, parent, curConfigName);            
        }                    	
    }

    
    public void openTemplateFromServer()
    {
        try
        {
            if (null != wsmServer)
            {   
                // Lock the template only when no specific revision was requested.
                if (wsmServer.connect() &&
               	     wsmServer.getCurrentConfigRev() == null &&
               		 (! wsmServer.lockCurrentTemplate()))
                {
                    logger.error("WSMServer managed template - " + wsmServer.getCurrentTemplateID() + "could not be locked prior to retrieving template configuration!!");
                }
                logger.info("Proceeding to retrieve template file from management server ...");
            	HashMap<String,Object> configObject = wsmServer.getObjectFile(WSMServer.OBJECT_TYPE_TEMPLATE, 
            			                                                        wsmServer.getCurrentTemplateID(),
            			                                                        wsmServer.getCurrentConfigRev());
            	String tmpName = wsmServer.getTemplateName(wsmServer.getCurrentTemplateID());
            	// The template ID stands in for a missing name.
            	if (null == tmpName)
            	{
            		tmpName = wsmServer.getCurrentTemplateID();
            	}
                        
                if (null != configObject)
            	{
            	    Object templateString = configObject.get("object");
            	    if (null != templateString)
            	    {
            	        dialogStringTemplateOpenProgress((String)templateString, tmpName);
                        logger.info("Template retrieved from management server successfully!");
            	    }
            	    else
            	    {
            	       logger.info("NULL template retrieved from management server!");
            	    }
            	    
            	    Object scheduleDate = configObject.get("schedule");
            	    // A missing or non-Date schedule resets the schedule to 0, so a value from an
            	    // earlier template does not carry over.
            	    if(null != scheduleDate && scheduleDate instanceof java.util.Date )
            	    {
            	    	Date date =  (java.util.Date)scheduleDate;
            	    	long timeStamp = date.getTime();
            	    	propMgr.setScheduleDate(timeStamp);
            	    }
            	    else
            	       propMgr.setScheduleDate(0L);
            	}
            	else
            	{
            	    logger.info("Error occurred while retrieving template/schedule from management server!!");
            	}               	    
            	// These updates run even when no config object was returned.
            	updateAppControlSignatures(wsmServer.getCurrentTemplateID(), true);
            	updateWebSenseSurfControlCategories(wsmServer.getCurrentTemplateID(), true);
            	updateDLPSignatures(wsmServer.getCurrentDeviceId(),true);
            }
            else
            {
                logger.info("Could not retrieve template from management server as wsmserver object is null ...");
            }
        }
        catch (Throwable t)
        {
            UtilDialog.error(this, errorOpeningTemplateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            t.printStackTrace();
        }
    }

    /**
     * create a new template on the server based on the currently open config
     */
    public void createTemplateFromConfig() {
        boolean newTemplateLocked = false;
        String newTemplateId = null;
        try {
            WgCfg dvcpCfg = wsmServer.downloadCfg();
            if (dvcpCfg == null) {
                logger.error("Unable to download dvcp.cfg from server: "+wsmServer.getLastError());
                throw new RuntimeException(errorGetDvcpCfgMgs);
            }
                    
            //process dvcpCfg to populate list of other templates ids
            // HashMap is of format (templateId, templateName)
            HashMap currentTemplates = new HashMap();
                    
            // Placeholder name for templates that only have a prefix entry
            String templateFileName = "\n\n";

            // Get a list or templates from dvcp.cfg on server
            //only look at current templates

            //TODO: figure out a better way to count the number of digits in the templateId (currently hardcoded to 5)
            int prefixLength = "dvcp.props.".length();
            // Each template id appears once per property, such as name, prefix or type, so one id
            // can be visited several times.
            Enumeration cfgPropNames = dvcpCfg.enumProps("dvcp.props.*");
            // set initial template Id to 00000
            newTemplateId = "00000";
                
            while (cfgPropNames.hasMoreElements()) {
                String propName = (String) cfgPropNames.nextElement();
                // Takes the five characters after "dvcp.props." as the template id, e.g.
                // "dvcp.props.00007.name" gives "00007". A shorter property name or non-digit
                // characters throw, and the catch block below reports the failure.
                String templateCookie = propName.substring(prefixLength, prefixLength + 5);
                // Tracks the highest id across every matching property, including templates with
                // another prefix, so the new id lies above all of them. For example, a highest id
                // of "00007" becomes 8, which is padded back to "00008".
                if (Integer.parseInt(templateCookie) > Integer.parseInt(newTemplateId)) {
                    newTemplateId = templateCookie; // get the template id
                }

                if (propName.equals("dvcp.props." + templateCookie + ".name")) {
                    // add template file name only if not exists already
                    Object s = currentTemplates.get(templateCookie);
                    // A real name already stored for this id wins; only the "\n\n" placeholder
                    // from a prefix-only entry is replaced.
                    if (s != null && !s.equals(templateFileName)) {
                        continue;
                    }
                    currentTemplates.put(templateCookie, dvcpCfg.get(propName));
                }
                else if (propName.equals("dvcp.props." + templateCookie + ".prefix")) {
                    // keep the entry only if the prefix is "templatefile"
                    if (dvcpCfg.get(propName).equals("templatefile")) {
                        // The placeholder is added only when nothing is stored yet, so a name seen
                        // earlier is not overwritten.
                        if (currentTemplates.get(templateCookie) == null) {
                            // if only prefix is defined, put dummy
                            // string as template file name
                            currentTemplates.put(templateCookie, templateFileName);
                        }
                    }
                    else {
                        currentTemplates.remove(templateCookie); // remove other templates from list
                    }
                }
            }

            // generate next highest new template id
            newTemplateId = String.valueOf((Integer.parseInt(newTemplateId) + 1));
                    
            //make sure we have 5 digits, so template ids are padded with zeros
            while (newTemplateId.length() < 5)
                newTemplateId = "0"+newTemplateId;

            // Lock the new Template with the server
            if (!wsmServer.lockObject(WSMServer.OBJECT_TYPE_TEMPLATE, newTemplateId)) {
                logger.error("Error locking new template object: " + wsmServer.getLastError());
                throw new RuntimeException(errorLockingTemplateMsg);
            }
            else {
                // Set only after the lock succeeds, so the catch block releases a lock only when
                // one is held.
                newTemplateLocked = true;
            }

            String newTemplateName = null;

            // create a dialog to prompt for new template details
            String rev = ((ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "")).getForVersion();
            NewTemplateDialog templateDlg = new NewTemplateDialog(this, currentTemplates, rev);
            // Only a return of 0 from the dialog accepts the name; any other result leaves the
            // name null and is handled as a cancel.
            if (templateDlg.showDialog() == 0) {
                newTemplateName = templateDlg.getTemplateName();
            }
                    
            // UserCancelled?
            if (newTemplateName == null) {  
                // A failed unlock here throws into the catch block below, which shows the error
                // dialog.
                if (!wsmServer.unlockObject(WSMServer.OBJECT_TYPE_TEMPLATE, newTemplateId)) {
                    logger.error("Error unlocking new template object: " + wsmServer.getLastError());
                    throw new RuntimeException(errorUnlockingTemplateMsg);
                }
                return;
            }
                    
            //We will base our new template on either the v11.0, v11.4 or v11.9.4 master template,
            //depending on the version of the loaded configuration
            String templateMasterId = "00001";
            String templateType = "11.0";
            // The highest threshold is tested first, so a version that passes both checks gets the
            // 11.9.4 master.
            if (com.oblato.util.CatalogReader.compareVersion(rev, "11.9.4")>=0) {
                templateMasterId  = "00003";
                templateType = "11.9.4";
            } else if (com.oblato.util.CatalogReader.compareVersion(rev, "11.4")>=0) {
                templateMasterId  = "00002";
                templateType = "11.4";
            }
                    
            //load the master template for base
            HashMap master = wsmServer.getObjectFile("templates", templateMasterId);
            if (master == null) {
                logger.error("Unable to get default template "+templateMasterId+": " + wsmServer.getLastError());
                throw new RuntimeException(errorLoadingDefTemplateMsg);
            }
            Object templateData = master.get("object");
            if (templateData == null) {
                logger.error("Default template data is null");
                throw new RuntimeException(errorLoadingDefTemplateMsg);
            }

            // Add the default template into the server
            if (!wsmServer.setObjectFile(WSMServer.OBJECT_TYPE_TEMPLATE, newTemplateId, (String)templateData,
                                         0, "Created from device configuration" )) {
                logger.error("setObjectFile() failed for new template: " + wsmServer.getLastError());
                throw new RuntimeException(errorLoadingDefTemplateMsg);
            }
                    
            // Generate template's template cookie based on current time
            String templateCookie = String.valueOf(new Date().getTime());
            // Keeps characters 2 to 5 of the millisecond timestamp, e.g. "1234567890123" gives
            // "3456". The end index is clamped when the string is shorter than six characters.
            templateCookie = templateCookie.substring(2,templateCookie.length() >= 6 ? 6 : templateCookie.length());
                    
            //Create a WgCfg record describing the new template
            StringBuffer templateText = new StringBuffer();
            templateText.append("dvcp.props." + newTemplateId 
                                + ".name: " + newTemplateName) ;
            templateText.append("\n"+ "dvcp.props." + newTemplateId 
                                + ".type: " + templateType);
            templateText.append("\n"+ "dvcp.props." + newTemplateId 
                                + ".cookie: " + templateCookie);// Cookie
            templateText.append("\n"+ "dvcp.props." + newTemplateId 
                                + ".prefix: templatefile");
            templateText.append("\n"+ "dvcp.props." + newTemplateId
                                + ".precedence: dvcp"); // Precedence
            templateText.append("\n"+ "dvcp.props." + newTemplateId 
                                + ".isfileobject: 1");
                    
            // The record uses the same "dvcp.props.<id>." keys that the scan above reads, and its
            // prefix "templatefile" keeps the new template in later lists.
            WgCfg wscfg = new WgCfg(templateText.toString());
            if (!wsmServer.saveRecord(WSMServer.OBJECT_TYPE_TEMPLATE, newTemplateId, wscfg)) {
                logger.error("saveRecord() failed for new template: " + wsmServer.getLastError());
                throw new RuntimeException(errorSavingNewTemplateMsg);
            }

            // Save the current configuration to a temporary file
            File tmpTemplateFile = File.createTempFile("wg_config", ".xml");
            VPMConfigManager cm = (VPMConfigManager)propMgr.getConfigManager();
            // The open configuration is written to the temporary file so the external process can
            // read it by path.
            cm.saveFile(tmpTemplateFile.getAbsolutePath());
                    
            //Run the PM executable to create the template on the server
            ProcessBuilder builder = new ProcessBuilder("\""+System.getProperty("INSTALL_TOP")+"\\pm\\bin\\pm_fb.exe\"", 
                                                        "-wsm",   wsmServer.getWSMServerIP(), 
                                                        "-login", wsmServer.getWSMLogin(),
                                                        "-pw",    wsmServer.getWSMPassword(),
                                                        "-t",     newTemplateId,
                                                        "-create_template",
                                                        "-file",  tmpTemplateFile.getAbsolutePath());
            // The merged output stream is drained on a separate thread so the child process never
            // blocks on a full pipe. This method returns without waiting for the process to exit,
            // and the output is read only to be discarded.
            Process pm_fb = builder.directory(new File(System.getProperty("COMMON_TOP")+"\\bin")).redirectErrorStream(true).start();
            final BufferedReader in = new BufferedReader(new InputStreamReader(pm_fb.getInputStream()));
            Thread th = new Thread(new Runnable() {
                    public void run() {
                        try {
                            while (in.readLine() != null) {}
                            in.close();
                        }
                        catch (Exception e) {
                            logger.error(e);
                        }
                    }
                });
            th.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            UtilDialog.error(this,
                             MessageFormat.format(errorCreatingTemplateMsg, new Object [] {ex.getMessage()}),
                             ConfigConst.GENERIC_DIALOG_TITLE);
            
            // The new template file should be unlocked ( if locked already)
            if (newTemplateLocked) {
                if (!wsmServer.unlockObject("pops",
                                            newTemplateId)) {
                    logger.error("Unable to unlock new template object: "+wsmServer.getLastError());
                }
            }
        }
    }

    
    /**
     *  Show UtilDialog informing compatibility
     */
    private boolean showVersionIncompatibleDialog(String fileVersion) {
        // Returns true only when the file version is incompatible and the error has been shown,
        // telling the caller to stop.
        if (!WSMVersion.isWsmXtmVersionCompatible(fileVersion)) {
            Object[] msgArgs = { WSMVersion.getCurrentXTMVersion(), fileVersion };
            UtilDialog.error(this, 
                             MessageFormat.format(pmIncompatibleFileVersionUpgradeMsg, msgArgs),
                             PROMPT_DIALOG_TITLE);
            return true;
        }
        
        return false;
    }

    /**
     *  Open configuration from a remote server.
     */
    public void openConfigFromServer() {
        boolean success = false;
        // Holds the message for the error dialog in the finally block. Each early return sets it
        // to the part that failed.
        String title = errorOpeningConfigFromServerMsg;
        try {            
            if (wsmServer != null) {
                // A failed connect or device lock is only logged, and the retrieval still goes
                // ahead.
                if(wsmServer.connect()) {
                    if(!wsmServer.lockCurrentDevice()) {
                        logger.error("WSMServer managed device - " + wsmServer.getCurrentDeviceId() + "could not be locked prior to retrieving config file!!");
                    }
                }
                logger.info("Proceeding to retrieve config file from management server ...");
                HashMap retHM = wsmServer.getObjectFile(WSMServer.OBJECT_TYPE_CONFIG, wsmServer.getCurrentDeviceId(), wsmServer.getCurrentConfigRev());
                                
                if (retHM == null ) {
                    logger.error("Error occurred while retrieving config/schedule from management server!!");
                    title = MessageFormat.format(openXMLFailedMsg, xmlFileNameConfiguration);
                    // The return still runs the finally block, which shows the error dialog
                    // because success is false.
                    return;
                }
                else {

                    // First set schedule, even if there is no config,
                    // the schedule becomes valid for the new config.
                    Object scheduleObject = retHM.get("schedule");
                    // The schedule is applied even when no configuration comes back. A value that
                    // is not a Date clears it to 0.
                    if( scheduleObject != null && scheduleObject instanceof java.util.Date) {
                        propMgr.setScheduleDate(((java.util.Date)scheduleObject).getTime());
                    } else {
                        propMgr.setScheduleDate(0); // clear any set schedule
                    }
                    
                    Object obj = retHM.get("object");
                    
                    if (obj != null) {
                        
                        // Parse the configuration data an Element
                        org.jdom.input.SAXBuilder saxBuilder = new org.jdom.input.SAXBuilder(false);
                        // External entities are not resolved, so the server text is parsed without
                        // fetching outside resources.
                        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        Document configDoc = saxBuilder.build(new java.io.StringReader((String) obj));
                        
                        // Get the forversion from the header.
                        Header configHeader = Header.parseHeader(configDoc.getRootElement());
                        String fileVersion = configHeader.getForVersion();
                                                
                        // Returns before the model is touched. The finally block then also shows
                        // the generic server error dialog.
                        if (showVersionIncompatibleDialog(fileVersion)) { 
                            return;
                        }

                        // Change events stay off while the model is rebuilt from the document, so
                        // the load itself does not mark the configuration as changed.
                        propMgr.setIgnoreConfigChangedEvent(true);
                        propMgr.setConfigChanged(false, false);
                        // Generate the object model from the xml data
                        ((VPMConfigManager)propMgr.getConfigManager()).genConfigDBFromDoc(configDoc);
                        // Set the name of the config as empty
                        propMgr.getConfigManager().setConfigName("");
                        
                        // Now actually try to suggest a configuration file name.
                        String configName = com.oblato.vpm.config.ConfigUtils.suggestFileName(propMgr);
                        propMgr.getConfigManager().setConfigName(configName);
                        propMgr.getConfigManager().setLoadConfigFromFile(true);
                        
                        // Change events are allowed only while finishOpening runs, and the
                        // previous state is restored afterwards.
                        boolean oldStatus = propMgr.getConfigManager().getIgnoreConfigChangedEvent();
                        propMgr.getConfigManager().setIgnoreConfigChangedEvent(false);
                        propMgr.finishOpening();
                        propMgr.getConfigManager().setIgnoreConfigChangedEvent(oldStatus);
                        
                        if (!isTemplateMode())
                            handleBridgeMode();
                        
                        obj = null;
                        
                        logger.info("Configuration retrieved from management server successfully!");
                    } else {
                        logger.info("NULL configuration retrieved from management server!!");
                    }
                    
                    logger.info("Proceeding to retrieve licenses for the device from management server...");
                    String strLicenses = wsmServer.getDeviceLicense(wsmServer.getCurrentDeviceId());
                    if (strLicenses != null) {
                        int retVal = ((VPMConfigManager)propMgr.getConfigManager()).genLicensesFromString(strLicenses);
                        strLicenses = null;
                        // A positive result stops the load here, and the finally block reports the
                        // license error.
                        if (retVal > 0) {
                            /**
                             * non-zero value indicates that some errors occurred in processing the licenses,
                             * so loading stops here
                             */
                            title = MessageFormat.format(openXMLFailedMsg, xmlFileNameLicenses);
                            return;
                        }
                        else {
                            logger.info("Licenses retrieved from management server successfully!");
                        }
                    }
                    else {
                        logger.info("No license found for device on the management server!!");
                        logger.info("Proceeding to load the default license...");
                        // With no license on the server, the default license for the configured
                        // model is loaded. This is skipped when there are no system parameters.
                        SystemParamsObj obj1 = (SystemParamsObj)propMgr.getProp("system-parameters", "");
                        if (obj1 != null) {
                            String forModel = obj1.getForModel();
                            
                            VPMLicenseManager vlicMgr = (VPMLicenseManager)propMgr.getLicenseManager();
                            LicenseObj defLicObj = vlicMgr.getDefaultLicenseByModel(forModel);
                            Vector defaultLicense = new Vector();
                            defaultLicense.add(defLicObj);
                            ((VPMLicenseManager)propMgr.getLicenseManager()).loadApplLicenses((Vector)defaultLicense);
                        }
                    } 
            
                    logger.info("Proceeding to retrieve certificates for the device from management server...");
                    String strCerts = wsmServer.getDeviceCerts(wsmServer.getCurrentDeviceId());
                    if (strCerts != null) {
                        int retVal = ((VPMConfigManager)propMgr.getConfigManager()).genCertificatesFromString(strCerts);
                        strCerts = null;
                        if (retVal > 0) {
                            /**
                             * non-zero value indicates that some errors occurred in processing the certificates,
                             * so loading stops here
                             */
                            title = MessageFormat.format(openXMLFailedMsg, xmlFileNameCertificate);
                            return;
                        } else {
                            logger.info("Certificates retrieved from management server successfully!");
                        }
                    } else {
                        logger.info("No certificates found for device on the management server!!");
                    }

                    // These updates run after the configuration is loaded because they read the
                    // model from the configuration database.
                    updateAppControlSignatures(wsmServer.getCurrentDeviceId(), false);
                    updateWebSenseSurfControlCategories(wsmServer.getCurrentDeviceId(), false);
                    updateDLPSignatures(wsmServer.getCurrentDeviceId(), false);

                    notifyUIEvent(this, "firebox.open.done", null);
                    success = true;
                }
            } else {
                logger.info("Could not retrieve configuration and license from management server as wsmserver object is null ...");
                success = false;
            }
        } catch (Throwable ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), errorOpeningFileMsg, 
                                          JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
            return;            
        } finally {
            // Re-enable config changed events and refresh the changed flag.
            propMgr.setIgnoreConfigChangedEvent(false);
            // The changed flag is recomputed after events are re-enabled, on every exit path.
            propMgr.setConfigChanged(isConfigChanged(), true);

            // If not successful notify the user about the error by
            // posting an error dialog
            if (!success) 
                UtilDialog.error(this, title, ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }

    /**
     * Downloads the full content control lists only when the appliance version is newer than the
     * local version for this model. A failed version fetch is only logged.
     */
    private void updateDLPSignatures (String deviceId, boolean diffDevice) {
        // Download the DLP content control lists from the appliance if newer
        if (propMgr.is114Mode() != null && propMgr.is114Mode().booleanValue()) {
            String applianceDLPCCLVersion = wsmServer.getDLPContentControlList(deviceId, diffDevice, true);
            if (applianceDLPCCLVersion == null || applianceDLPCCLVersion.isEmpty()) {
                logger.error("Unable to get application control signature version from server.");
            }
            String modelStr = ((VPMConfigManager)propMgr.getConfigManager()).getConfigDB().getSystemParams()
                .getForModel();
            DLPContentControlLists dlpObj = DLPContentControlLists.getInstance();
            String localDLPVersion = dlpObj.getVersion(modelStr);
            try {
                if (com.oblato.util.CatalogReader.compareVersion(applianceDLPCCLVersion, localDLPVersion) > 0) {
                    String appBinaryCCList = wsmServer.getDLPContentControlList(deviceId, diffDevice);
                    if (appBinaryCCList == null || appBinaryCCList.isEmpty()) {
                        logger.error("Unable to get application control signature data from server.");
                    }
                    else {
                        // now load the new CCList
                        dlpObj.loadCCLsFromContent(appBinaryCCList, modelStr);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                logger.error(ex.getMessage(), ex);
            }
        }
    }

    
    /**
     * Runs only when is114Mode is TRUE; null counts as false. The appliance signatures are
     * downloaded only when their version is newer than the local one.
     */
    private void updateAppControlSignatures(String deviceId, boolean diffDevice) 
        throws Exception {
        
        // Download the application control signatures from the appliance if newer
        if (propMgr.is114Mode() != null && propMgr.is114Mode().booleanValue()) {
            String applianceAppSigsVer = wsmServer.getAppControlSignatureData(deviceId, diffDevice, true);
            if (applianceAppSigsVer == null || applianceAppSigsVer.isEmpty()) {
                logger.error("Unable to get application control signature version from server.");
            }
            
            String modelStr = ((VPMConfigManager)propMgr.getConfigManager()).getConfigDB().getSystemParams()
                .getForModel();
            ApplicationControl appObj = ApplicationControl.instance();
            String localAppSigVersion = "";
            // Models with reduced application control use the XTM2 signature set. The version
            // compared and the loader called must come from the same set.
            boolean reducedAppControl = ModelInfo.isReducedAppControl(modelStr);
            if (reducedAppControl) {
                localAppSigVersion = appObj.getVersionXTM2();
            } else {
                localAppSigVersion = appObj.getVersionGen();
            }

            if (com.oblato.util.CatalogReader.compareVersion(applianceAppSigsVer, localAppSigVersion) > 0) {
                String appBinarySigs = wsmServer.getAppControlSignatureData(deviceId, diffDevice);
                if (appBinarySigs == null || appBinarySigs.isEmpty()) {
                    logger.error("Unable to get application control signature data from server.");
                }
                else {
                    // now load the new app sigs
                    if (reducedAppControl) {
                        appObj.loadAppsFromApplianceXTM2(appBinarySigs);
                    } else {
                        appObj.loadAppsFromApplianceGen(appBinarySigs);
                    }
                }
            }
        }
    }

  
    
    /**
     * Runs only when is114Mode is TRUE. The categories are downloaded only when the appliance
     * version is newer than the loaded one.
     */
    private void updateWebSenseSurfControlCategories(String deviceId, boolean diffDevice) 
        throws Exception {
        // Download the webfilter categories from the appliance if newer
        if (propMgr.is114Mode() != null && propMgr.is114Mode().booleanValue()) {
            WebSenseSurfControl websenseObj = WebSenseSurfControl.instance();
            String applianceWebFiltVer = getWebSenseVersion(deviceId, diffDevice);
            String localWebFiltVersion = "";
            // This identity test matches because getWebSenseVersion returns its own "" literal on
            // failure. An empty string built elsewhere would not match.
            if (applianceWebFiltVer == "") {
                return;
            }
            if (com.oblato.util.CatalogReader.compareVersion(applianceWebFiltVer, websenseObj.getWebSenseVersion())>0) {
                String webSenseCatData = wsmServer.getWebSenseCategoriesData(deviceId, diffDevice);
                if (webSenseCatData == null || webSenseCatData.isEmpty()) {
                    logger.error("Unable to get websense categories data from server.");
                }
                else {
                    // now load the new web filters 
                    websenseObj.loadWebSenseCatFromAppliance(webSenseCatData);
                }
            }
        }
    }

    
    /**
     * Returns "" when the server gives no version, after logging the server's last error.
     */
    private String getWebSenseVersion(String deviceId, boolean diffDevice) {
        String ret = "";
        // get the version
        String verData = wsmServer.getWebSenseCategoriesData(deviceId, diffDevice, true);
        if (verData == null || verData.isEmpty()) {
            logger.error(wsmServer.getLastError());
        } else {
            ret = verData;
        }
        return ret;
    }

    /**
     *  Open a configuration file.
     */
    public void openFile() {
        JFileChooser dialog = null;
        File file = null;
        if (0 != masterPerm) {
            if (isConfigChanged()) {
                int retVal = saveCurrentFile();
                
                // Return values 1 and -1 from the save prompt stop the open; any other value
                // continues.
                if (1 == retVal || 
                    -1 == retVal) {
                    
                    return;
                }
            }
                        
            String path = null;
            try {
                // The last opened file is preferred over the save path. Lookup failures are
                // ignored and leave the path null.
                path = VpmProperties.getInstance().getLastFile();
            }
            catch (Exception e) {}

            if (path == null) {
                try {
                    path = VpmProperties.getInstance().getSaveConfigPath();
                }
                catch (Exception e) {}
            }
        
            // An empty or missing path opens the chooser at its default location.
            if (path == null || path.length() == 0) {
                dialog = FileChooserFactory.instance();
            }
            else {
                dialog = FileChooserFactory.instance(path);
            }
        
            dialog.setFileFilter(new XmlFileFilter());
            if (dialog.showDialog(this, openBtnText) == JFileChooser.APPROVE_OPTION) {
                file = dialog.getSelectedFile();
                
                if (!file.exists()) {
                    Object[] objectArray = { file.getAbsolutePath() };
                    UtilDialog.error(this, MessageFormat.format(doesNotExistMsg, objectArray), 
                                     PROMPT_DIALOG_TITLE);
                    return;
                }
                
                try {
                    // Check to see if user is trying to open a
                    // binary file. If so, ask the user whether to
                    // continue.
                    if (CommonUtils.maybeBinaryFile(file)) {
                        Object[] oArray = { file };
                        int ok = UtilDialog.confirm_yes_no(this, 
                                                           java.text.MessageFormat.format(binaryFileMsg, oArray),
                                                           PROMPT_DIALOG_TITLE);
                        
                        // Only a result of 1 continues with a file that looks binary.
                        if (1 != ok)  {
                            
                            return;
                        }
                    }
                    
                    dialogFileOpenProgress(file.getAbsolutePath());
                    
                    if (!isTemplateMode())
                        handleBridgeMode();
                }
                catch (Exception e) {
                    JOptionPane.showMessageDialog(this, e.getMessage(), PROMPT_DIALOG_TITLE, 
                                                  JOptionPane.ERROR_MESSAGE);
                    setCursor(cursorDefault);
                }
                
            }
        }
    }

    /**
     *  show Appliance Profile dialog and then retrieve
     *  config for selected appliance
     */
    public void openAppliance() {
        // Cleared on every call so that no earlier upgrade state carries over into this open.
        bUpgrade = false;
        boolean isDvcpDevice = propMgr.isDvcpManagedDevice();

        // && binds tighter than ||, so this allows modifyAllowed alone, or masterPerm exactly 1
        // together with a DVCP-managed device.
        if (!(modifyAllowed || 1 == masterPerm && isDvcpDevice)) {
            return;
        }

        if (isConfigChanged()) {
            int retVal = saveCurrentFile();
            
            if (1 == retVal || 
                -1 == retVal) {
                
                return;
            }
        }

        String profileName = null;
        String schedule = null;
        String dvcpPath = null;
        // Profile, schedule and path are all passed as null.
        checkIfDvcpManagedDevice(profileName, schedule, dvcpPath, null, isFrameConstructed, true);
    }

    
    /**
     *  Save current configuration to a file.
     */
    public void saveFile() {
        // Does nothing when masterPerm is 0.
        if (0 != masterPerm) {        
            saveFile(propMgr, this);
        }
    }

        
    /**
     *  A routine for other components to save configurations.
     */
    public static void saveFile(VPMPropertyManager propMgr, Component parent) {
        // Passes false for the third argument.
        saveFile(propMgr, parent, false);
    }

	
	public static void saveFile(VPMPropertyManager propMgr, Component parent, boolean overrideFlag)
	{
		String fileName = null;
		File file = null;
		boolean isTmpFile = false;
		String configName = propMgr.getConfigName();
		if (configName == null)
		{
			configName = "";
		}
		if (configName.equals("") || configName.equals("untitled.xml"))
		{
			isTmpFile = true;
		}
		String defaultDir = null;
		
		try
		{
			defaultDir = VpmProperties.getInstance().getSaveConfigPath();
		}
		catch (Throwable t) 
		{
		}
		
		// get the expanded file name, for localized labels
		String expFileName = ConfigUtils.suggestFileName(propMgr);
		// Keep the config manager's name equal to the full default path, so the direct save below
		// writes the name it reports.
		if (!(defaultDir + expFileName).equals(propMgr.getConfigManager().getConfigName()))
			propMgr.getConfigManager().setConfigName(defaultDir + expFileName);
		
		fileName = defaultDir + expFileName;
		// Saves straight to the default path with no file chooser, and creates the folder if it is
		// missing.
		if (overrideFlag)
		{
			if (overrideFlag) 
			{
				File configDir = new File(defaultDir);
				if (!configDir.exists()) 
					configDir.mkdirs();
			}
			
			file = new File(fileName);
			// An existing read-only file stops the save with an error, and nothing is written.
			if (file.exists() && !file.canWrite())
			{
				String msg = "";
				Object[] filehash = { fileName };
				
				msg = (String)MessageFormat.format(isReadOnlyMsg, filehash);
				
				UtilDialog.error(parent, msg, PROMPT_DIALOG_TITLE);
				return;
			}
			dialogFileSaveProgress(propMgr, parent, fileName);			
		} 
		else
		{
			JFileChooser fileChooser;
			if (defaultDir != null)
			{
				fileChooser = FileChooserFactory.instance(defaultDir);
			}
			else
			{
				fileChooser = FileChooserFactory.instance();
			}
			fileChooser.setFileFilter(new XmlFileFilter());
						
			fileChooser.setSelectedFile(new File(expFileName));
			
			int left_button = fileChooser.showDialog(parent, saveBtnText);
			if (left_button == JFileChooser.APPROVE_OPTION)
			{
				file = fileChooser.getSelectedFile();
				fileName = file.getAbsolutePath();

				// Both the written path and the validated name get ".xml" added if it is missing,
				// so the check covers the name that is actually saved.
				if (!fileName.endsWith(".xml"))
				{
					fileName = fileName + ".xml";
				}

				//check if file has valid xml extension
				String chk = file.getName();
				if (!chk.endsWith(".xml"))
					chk += ".xml";

				String ms = ConfigUtils.validateFileName(chk);
				if (ms != null)
				{
					UtilDialog.error(parent, ms, PROMPT_DIALOG_TITLE);
					return;
				}

				// the file that will actually be written, with the .xml extension
				File xmlFile = new File(fileName);
				
				if (xmlFile.exists() && !xmlFile.canWrite())
				{
                                	String msg = "";

					Object[] filehash = { fileName };
					msg = (String)MessageFormat.format(isReadOnlyMsg, filehash);
					
	                                UtilDialog.error(parent, msg, PROMPT_DIALOG_TITLE);
        	                        return;
				}
				// An existing writable file needs the user's yes before it is overwritten.
				if (xmlFile.exists())
				{
					Object[] filehash = { fileName };

					String msg = (String)MessageFormat.format(alreadyExistsMsg, filehash);
					
					if (UtilDialog.confirm_yes_no(parent, msg, PROMPT_DIALOG_TITLE) != JOptionPane.YES_OPTION)
						return;
					else
					{
						if(backupFile)
							createBackupFile(propMgr, parent, file);
							
					}
				}
			} else
				return;
			dialogFileSaveProgress(propMgr, parent, fileName);
		}
	} // saveFile()

	
	/**
	 * Creates a backup file at the same time saving the actual file.
	 * @param file File Object representing the file. 
	 */
	private static void createBackupFile(VPMPropertyManager propMgr, Component parent, File file) 
	{
		Calendar cal = Calendar.getInstance();
		// Year-month-day_hour-minute-second, with a 1-based month and no zero padding.
		String date = cal.get(Calendar.YEAR) + "-" + 
			(cal.get(Calendar.MONTH) + 1) + "-" +
			cal.get(Calendar.DAY_OF_MONTH) + "_" +
			cal.get(Calendar.HOUR_OF_DAY) + "-" +
			cal.get(Calendar.MINUTE) + "-" +
			cal.get(Calendar.SECOND);
		
		
		// Matches one or more stamps in the form built above, so the stamps this method writes are
		// found again on the next backup. Year takes 2 to 4 digits and the other fields 1 or 2,
		// since the fields are not zero-padded.
		String pattern = "(\\d{2,4}-\\d{1,2}-\\d{1,2}_\\d{1,2}-\\d{1,2}-\\d{1,2}(-|_)*\\s*)+";
		Pattern p = Pattern.compile(pattern);
		
		//remove the extension from the file name.
		String filename = file.getName().trim();
		int dot = filename.lastIndexOf(".");
		if (dot >= 0)
			filename = filename.substring(0, dot);
		
		// matches the date pattern
		if(!Pattern.matches(pattern, filename)) {
			//split the filename based on the pattern to strip any earlier date stamps,
			//then add a _ and the current date & time.
			String[] datesSplitted = p.split(filename);
			
			if(datesSplitted.length != 0) {
				StringBuffer digitsOnly = new StringBuffer();
				
				for(int i = 0; i < datesSplitted.length; i++) {
					digitsOnly.append(datesSplitted[i]);
				}
				
				filename = digitsOnly.toString();
			}
			
			if(!filename.endsWith("_")) 
				filename += "_";
		} else {
			filename = "";
		}
		
		//construct the new path for the backup file from the original file.
		String newfilename = file.getParent() + File.separator + 
		filename + date + ".xml";
				
		// The backup goes through the same save routine as the main file, only to the new path.
		dialogFileSaveProgress(propMgr, parent, newfilename);
	}

	
	/**
	 * Saves the template to the management server.
	 */
	public void saveTemplateToServer()
	{
		boolean savedSuccessful = false;
		
		// Every early return below still runs the finally block, which resets the cursor and, with
		// savedSuccessful still false, shows the failure message.
		try
		{
			// if we aren't authorized to modify a template, exit
			if (!modifyAllowed)
				return;
			
			// validate the template data
			int result = validateForSaveTemplateToServer(this, propMgr); 
			if (result != 0)
				return;
	
			if (!isTemplateMode() || wsmServer == null)
				return;

			// if template is not changed, get confirmation
			if (!isConfigChanged())
			{
        		int save = UtilDialog.confirm_yes_no(this, VpmFrame.msgTemplateNotChanged, 
						ConfigConst.GENERIC_DIALOG_TITLE);
				if (save != JOptionPane.YES_OPTION)
					return;
			}

			// show the wait cursor
			setCursor(cursorWait);

			// connect to the management server
			wsmServer.connect();
			String templateId = wsmServer.getCurrentTemplateID();
			String wsmTemplateVersion = ((ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "")).getForVersion();
			
			//if the websense metadata version on the management server is less than the version in the config,
			//then upload the metadata into the management server
			WebSenseSurfControl control = WebSenseSurfControl.instance();
			String msVersion = getWebSenseVersion(wsmServer.getCurrentTemplateID(), true);
			String clientVersion = control.getWebSenseVersion();
			control.getMetaDataStringFormat();

			
			// Upload the WebSense metadata when the server has no version or an older one than the
			// client.
			if (msVersion == "" || CatalogReader.compareVersion(msVersion, clientVersion) < 0)
			{
				logger.info("Saving the websense metadata to the management server...");
				String msg = null;
				String format = control.getMetaDataStringFormat();
				// A failed upload is only logged and the template save goes on.
				if ((msg = wsmServer.setWebSenseCategoriesData(wsmServer.getCurrentTemplateID(), format, true)) == null)
					logger.error(wsmServer.getLastError());
			} 

			// prompt for audit comment
			if (!doAuditCommentDlg())
			{
				wsmServer.close();
				return;
			}

			// call setAudit to save the audit comment
			// if this fails, savedSuccessful stays false
			if (doSendAuditComment(WSMServer.OBJECT_TYPE_TEMPLATE, templateId, 
					35, new Long(propMgr.getScheduleDate())))
			{
				logger.info("Saving the template to the management server...");

				// display the hourglass while sending data
				setCursor(new Cursor(Cursor.WAIT_CURSOR));

				// save the template
				String templateText = propMgr.saveTemplateToBuffer(true);
				boolean saveObjectResult = wsmServer.setObjectFile(WSMServer.OBJECT_TYPE_TEMPLATE, templateId, 
						templateText, new Long(propMgr.getScheduleDate()), auditComment);
	
				logger.info("schedule time = " + propMgr.getScheduleDate() + ", Date = " + new Date(propMgr.getScheduleDate()));
				logger.info("Saving the template scheduled task to the management server...");
				boolean saveScheduleResult = wsmServer.setSchedule(WSMServer.OBJECT_TYPE_TEMPLATE, templateId, 
						new Long(propMgr.getScheduleDate())); 

				// update the record of the template (dvcp.cfg)
				WgCfg dvcpCfg = wsmServer.downloadTemplateRecord(templateId);
				// A missing record aborts the save, and the catch below reports it as a failure.
				if (dvcpCfg == null)
				{
					logger.error("Error getting template config from dvcp.cfg: " + wsmServer.getLastError());
					throw new RuntimeException(VpmFrame.errorSavingNewTemplateMsg);
				}
				
				// get the model restriction of the template
				String modelRestrictName = null;
				InheritanceSettingsObj templateSettings = (InheritanceSettingsObj) propMgr.getProp("inheritance-settings", "");
				if(templateSettings == null){
					logger.error("InheritanceSettingsObj is null for template - model restriction will not be set");					
				} else {
					modelRestrictName = templateSettings.getModelRestriction();
				}
				// put the model restriction in the record, blank if there is none
				if(modelRestrictName == null){
					dvcpCfg.put("dvcp.props." + templateId + ".model_restriction", "");					
				} else {
					dvcpCfg.put("dvcp.props." + templateId + ".model_restriction", modelRestrictName);										
				}
				
				// The type key is not written for v11_0 templates.
				if (propMgr.getTemplateMode() != Version.TemplateMode.v11_0)
					dvcpCfg.put("dvcp.props." + templateId + ".type", wsmTemplateVersion);
				if (wsmServer.saveRecord(WSMServer.OBJECT_TYPE_TEMPLATE, templateId, dvcpCfg) == false)
				{
					logger.error("saveRecord() failed for template: " + wsmServer.getLastError());
					throw new RuntimeException(VpmFrame.errorSavingNewTemplateMsg);
				}
	
				// Success needs both the object file and the schedule. A failed record save has
				// already thrown before this point.
				if (savedSuccessful = (saveObjectResult == true && saveScheduleResult == true))
					logger.info("Template saved on the management server successfully!");
			}
			else
				wsmServer.close();
		}
		catch (Throwable e) 
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			UtilDialog.error(this, templateSaveFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			savedSuccessful = false;
			return;
		} 
		finally 
		{
			// make sure wait cursor is disabled
			setCursor(cursorDefault);

			// Only on success is the changed flag cleared and the save event sent, so a failed
			// save leaves the template marked as changed.
			if (savedSuccessful == true)
			{
				// notify that the template was saved
				eventTemplateSaveDone(null);
				UtilDialog.info(this, templateSaveSuccessfulMsg, ConfigConst.GENERIC_DIALOG_TITLE);

	        	// stop ignoring config changed events and clear the changed flag
				propMgr.getConfigManager().setIgnoreConfigChangedEvent(false);	        
				propMgr.getConfigManager().setConfigChanged(false, true);
			}
			else
				UtilDialog.error(this, templateSaveFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
	}

   /**
    * Saves the configuration of the current device to the remote
    * management server.
    */
   public void saveConfigToServer()
   {
      // Both flags are read only in the finally block. A return that leaves operationSuccessful
      // true gets the success dialog and clears the changed state. A return that sets it false
      // shows the generic error only while displayErrorMsg is still true.
      boolean operationSuccessful = true;
      boolean displayErrorMsg = true;

      try {
         // User must have Modify permission to save.
         if ( !modifyAllowed ) {
            operationSuccessful = false;
            return;
         }

         // Validate before proceeding. Exit without saving if invalid.
         int ret = validateForSaveConfigToAppliance( this, propMgr );
         if(ret != 0) {
            operationSuccessful = false;
            return;
         }

         if ( !isManagedDevice() || (wsmServer == null) ) {
            operationSuccessful = false;
            return;
         }

         this.setCursor( cursorWait );
         wsmServer.connect();

         // Check if it's time to save the websense metadata to the management server.
         // i.e. metadata has changed.
         WebSenseSurfControl websenseSurfCtrl = WebSenseSurfControl.instance();
         // An empty device version, or one older than the local catalog, triggers a metadata
         // upload. An upload failure is logged and the save continues.
         String deviceWebSenseVersion = getWebSenseVersion( wsmServer.getCurrentDeviceId(), true );
         String webSenseVersion = websenseSurfCtrl.getWebSenseVersion();
         if( deviceWebSenseVersion == ""
             || CatalogReader.compareVersion( deviceWebSenseVersion, webSenseVersion ) < 0 )
         {
            logger.info( "Saving the websense metadata to the management server..." );
            String meta_data = websenseSurfCtrl.getMetaDataStringFormat();
            String errString = "";
            if ( wsmServer.setWebSenseCategoriesData( wsmServer.getCurrentDeviceId(), meta_data, true ) == null )
            {
               logger.error( wsmServer.getLastError() );
            }
         }

         // check if ready to configure
         if ( isConfigChanged() ) {
            String msg = null;

            // check for reboot
            msg = checkClusterForFullMgmt( propMgr, originalFireClusterObj, wsmServer.getCurrentDeviceSN() );
            if ( msg != null ) {
               if ( UtilDialog.confirm_yes_no( this, msg, ConfigConst.GENERIC_DIALOG_TITLE ) != 0 ) {
                  UtilDialog.warn( this, configSaveAbortedMsg, ConfigConst.GENERIC_DIALOG_TITLE ) ;
                  operationSuccessful = false;
                  displayErrorMsg = false;
                  return;
               }
            }

            // check scheduler
            ScheduleWizard schedule = new ScheduleWizard( this, propMgr );
            schedule.setLocationRelativeTo( this );
            schedule.setVisible( true );
            int result = schedule.getReturnCode();
            schedule = null;
            if (result == -1) {
               UtilDialog.warn( this, configSaveAbortedMsg, ConfigConst.GENERIC_DIALOG_TITLE ) ;
               operationSuccessful = false;
               displayErrorMsg = false;
               return;
            }
         }
         // configuration not changed
         else if (UtilDialog.confirm_yes_no( this, msgConfigNotChanged, ConfigConst.GENERIC_DIALOG_TITLE )
                  != 0)

         {
            operationSuccessful = false;
            return;
         }

         // Verify that the number of interfaces defined in the .CFG file.
         int intfCount = 0;
         String sn = null;
         String deviceId = wsmServer.getCurrentDeviceId();

         WgCfg deviceCfg = wsmServer.downloadDeviceRecord( deviceId );
         // Keys are built from the device id, e.g. id 7 reads "dvcp.devices.7.num_interfaces".
         intfCount = deviceCfg.getInt( "dvcp.devices."+deviceId+".num_interfaces" );
         sn = deviceCfg.get( "dvcp.devices." + deviceId + ".serialno" );
         logger.debug( "Device " + deviceId
              + " (sn: " + sn + ") has " + intfCount
              + " interfaces from dvcp.cfg" );

         // An XTMv serial number with no recorded interface count stops the save, because the
         // interface check below would have nothing to compare against.
         if ( (ModelInfo.isXtmV( sn ) == true) && intfCount == 0 ) {
             logger.error( "Invalid number of physical interfaces for device " 
                + deviceId + " (" + sn + ")" );
             // Inform user device could not be managed.
             UtilDialog.error( this, msgIntfCountRequired,
                               ConfigConst.GENERIC_DIALOG_TITLE ) ;
             operationSuccessful = false;
             displayErrorMsg = false;
             return;
         }

         // Verify that .cfg matches enabled or tuned interfaces.
         String strIdsIntfList = ConfigUtils.checkEnabledIntfCount( propMgr, intfCount );
         if ( strIdsIntfList != null ) {
            // Inform user device could not be managed.
            UtilDialog.error( this, strIdsIntfList, ConfigConst.GENERIC_DIALOG_TITLE ) ;
            operationSuccessful = false;
            displayErrorMsg = false;
            // Deferred so the network dialog opens only after this handler, and its finally block,
            // have finished.
            SwingUtilities.invokeLater(
               new Runnable()
               {
                  public void run()
                  {
                     dialogNetConfig();
                  }
               }
            );
            return;
         }

         // Declining the audit comment closes the server connection and shows the generic error.
         if ( !doAuditCommentDlg() ) {
            wsmServer.close();
            operationSuccessful = false;
            return;
         }

         if ( doSendAuditComment( WSMServer.OBJECT_TYPE_CONFIG,
                  wsmServer.getCurrentDeviceId(), 34,
                  new Long( propMgr.getScheduleDate() ) ) )
         {
            logger.info( "Saving the licenses to the management server..." );
            
            // Get the license output string data
            VPMConfigManager configManager = (VPMConfigManager) propMgr.getConfigManager();
            String meta_data = configManager.getLicenseOutputString();
            
            // Send the data to the server.
            if ( wsmServer.setDeviceLicense( wsmServer.getCurrentDeviceId(), meta_data ) )
               logger.info( "Licenses saved on the management server successfully!" );
            else
               logger.info( "Failed to save licenses on the management server!" );

            logger.info( "Saving the configuration to the management server..." );

            this.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

            logger.info( "schedule time = " + propMgr.getScheduleDate() );

            /* Get the device version */
            String firmwareVer = wsmServer.getCurrentDeviceFirmware();

            /* Need to update the version dependent props */
            propMgr.setVersionDependentProps( firmwareVer );

            meta_data = propMgr.saveConfigToBufferWithXmlPurpose( true, 2 );
            boolean res1 = wsmServer.setObjectFile( WSMServer.OBJECT_TYPE_CONFIG,
                             wsmServer.getCurrentDeviceId(), meta_data,
                             new Long( propMgr.getScheduleDate() ), auditComment );
            boolean res2 = wsmServer.setSchedule( WSMServer.OBJECT_TYPE_CONFIG,
                             wsmServer.getCurrentDeviceId(), 0L );

            // The save counts as successful only when both the config upload and the schedule call
            // succeed. A license upload failure above is only logged.
            if ( res1 && res2 )
            {
               logger.info( "Configuration saved on the management server successfully!" );
               return;
            }
            else
            {
               operationSuccessful = false;
               logger.info( "Failed to save configuration on the management server!" );
               return;
            }
         }
         else
         {
            wsmServer.close();
            operationSuccessful = false;
            return;
         }
      }
      catch ( Throwable t )
      {
         t.printStackTrace();
         logger.error( t.getMessage(), t );
         UtilDialog.error( this, configSaveFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE );
         operationSuccessful = false;
         return;
      }
      finally
      {
         this.setCursor( cursorDefault );
         if ( operationSuccessful ) {
            eventFileSaveDone( null );
            
            UtilDialog.info( this, configSaveSuccessfulMsg, ConfigConst.GENERIC_DIALOG_TITLE );

            // Mark the configuration as saved so that we don't get
            // asked to save again
            propMgr.getConfigManager().setIgnoreConfigChangedEvent( false );
            propMgr.getConfigManager().setConfigChanged( false, true );
         }
         else if ( displayErrorMsg ) {
            UtilDialog.error( this, configSaveFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE );
         }

         // Unconditionally reset all version dependent properties
         propMgr.setVersionDependentProps( "reset_all_dependent_props" );
      }
   }

   /**
	* Check cluster properties for notify when full management.
	*/
   public String checkClusterForFullMgmt( IPropertyManager pm, FireClusterObj oFireClusterSnapshot, String sDeviceSN ) {
   	
   	pm.getApplianceManager();
   	// Without a serial number no reboot prompt is ever produced.
   	if ( sDeviceSN==null ) return null;

   	SystemParamsObj rulesobj = (SystemParamsObj) pm.getProp( "system-parameters", "" );
   	if ( rulesobj==null ) return null;
   	FireClusterObj currClustObj = rulesobj.getFireClusterObj();
   	boolean bCurrEnabled = false;
   	if ( currClustObj!=null ) bCurrEnabled = currClustObj.getEnabled();

   	boolean bSnapEnabled = false;
   	if ( oFireClusterSnapshot!=null ) bSnapEnabled = oFireClusterSnapshot.getEnabled();


   	/* changed to disabled */
   	if ( bCurrEnabled != bSnapEnabled && bCurrEnabled==false )
   		return confirmRebootDeviceMsg;

   	/* is it enabled */
   	if ( bCurrEnabled && oFireClusterSnapshot!=null ) {


   		// if mode changed
   		if ( currClustObj.getMode() != oFireClusterSnapshot.getMode() ) {
   			return confirmRebootHaChangeMsg;

   			// if HA1 or HA2 interface changed
   		} else if ( oFireClusterSnapshot.getHA1() != currClustObj.getHA1() ||
   				oFireClusterSnapshot.getHA2() != currClustObj.getHA2() ||
   				oFireClusterSnapshot.getHA2Enabled() != currClustObj.getHA2Enabled() ) {
   			return confirmRebootHaInfChangeMsg;
   		}
   		else if ( oFireClusterSnapshot.getClusterID() != currClustObj.getClusterID() ) {
   			return confirmRebootHaIdChangeMsg;
   		} 
   		else {
   			Map<Object, FireClusterObj.Member> idMap = new HashMap<Object, FireClusterObj.Member>();

   			/* check each member */
   			Iterator<FireClusterObj.Member> iMem;
   			FireClusterObj.Member m1;
   			FireClusterObj.Member m2;

   			// build hash
   			iMem = oFireClusterSnapshot.getMembers().iterator();
   			while ( iMem.hasNext() ) {
   				m1 = iMem.next();
   				idMap.put( m1.getMemberID(), m1 );
   			}

   			// loop through 
   			iMem = currClustObj.getMembers().iterator();
   			// Members are matched by ID. Members present only in the current cluster are skipped,
   			// and members only in the snapshot are never visited.
   			while ( iMem.hasNext() ) {
   				m1 = iMem.next();
   				m2 = idMap.get( m1.getMemberID() );
   				if ( m2==null ) continue;  // new member ok to add
   				if ( !m2.getHa1IP().equals(m1.getHa1IP()) || !m2.getHa2IP().equals(m1.getHa2IP()) )
   				{
   					return confirmRebootHaIpChangeMsg;
   				}
   			}
   		}
   	}

   	return null;
   }

   /**
    * Expire lease for a remote device
    */
   public void expireLease()
   {
      logger.info( "in expireLease()" );
 
      ConnectApplianceDialog d =
         new ConnectApplianceDialog( this, "Expiring lease on "+
                                     ( wsmServer!=null ? wsmServer.getCurrentDeviceIp() : "" ), propMgr, 
                                     ConnectApplianceDialog.MODE_EXPIRE_LEASE );

      // Without a server the dialog is still run, and the title ends with an empty host.
      if ( wsmServer!=null ) {
    	  d.setWSMServer( wsmServer, false );
      }

      d.snapToCenter( this );
      d.clickOK();

      int rc = d.getReturnCode();
      if ( 0 != rc) {
         logger.info( "error in expireLease()" );
         return;
      }

      logger.info( "done expireLease()" );
   }

   /**
    * Checks with the appliance whether the device is managed by DVCP.
    */
   public boolean checkIfDvcpManagedDevice(final String ip, final String user, final String pword, 
			final String domain, boolean bBackground, boolean isStartPm ) {
      logger.info( "in checkIfDvcpManagedDevice()" );

      // Read before the dialog runs, so the permission upgrade below depends on the state from
      // before this call.
      boolean isDvcpManaged = propMgr.isDvcpManagedDevice();

      ConnectApplianceDialog d =
         new ConnectApplianceDialog( this, "", propMgr, ConnectApplianceDialog.MODE_GET_DVCP_MANAGED_FLAG );
      d.setOpenFireboxFromPM(isStartPm);


      // Credentials are used only when no server connection exists. In background mode an existing
      // connection is not passed to the dialog.
      if ( wsmServer==null ) {
    	  d.setHost( ip );
    	  d.setUserName( user );
    	  d.setPassword( pword );
    	  d.setDomain( domain );

      }
      else if ( bBackground==false ) {
    	  d.setWSMServer( wsmServer, true );
      }

      d.snapToCenter( this );


      // With both ip and pword null the dialog is shown for the user. Otherwise it runs hidden and
      // this thread polls for the result.
      if( ip == null && pword == null)
      {
    	  d.setTitle(openFireBoxTitle);
    	  if ( bBackground == false ) {
    		  d.clickOK();
    	  }

    	  d.setVisible( true );

      } else {
    	  d.clickOK();

    	  // wait for operation to complete to continue
    	  {
    		  // A return code of 1 means still running. Polling runs once a second for up to
    		  // 120000 ms, which is two minutes. On timeout the code stays 1 and counts as failure
    		  // below.
    		  d.initReturnCode( 1 );
    		  d.setVisible( false );
    		  long startTime = System.currentTimeMillis();

    		  long elapsedTime = 0;
    		  while ( elapsedTime < 120000L &&
    				  d.getReturnCode() == 1 ) {
    			  try {
    				  Thread.sleep( 1000 );
    			  } catch ( Exception e ) {
    				  logger.error( "Error waiting for checkIfDvcpManagedDevice() task: " +
    						  e.getMessage(), e );
    			  }
    			  elapsedTime = System.currentTimeMillis() - startTime;
    		  }
    	  }


      }

      /* Error or operation cancelled */
      int rc = d.getReturnCode();
      if ( rc != 0 ) {
         // Off the event thread, this waits for the worker to end, checking every 5 s with no time
         // limit. The event thread is never blocked this way.
         if ( SwingUtilities.isEventDispatchThread() == false ) {
            Thread t = d.getWorkerThread();
            try {
               while ( t.isAlive() ) Thread.sleep( 5000 );
            }
            catch ( Exception e ) {
               logger.error( e.getMessage(), e );
            }
         }
         logger.info( "error or operation cancelled in checkIfDvcpManagedDevice()" );
         return false;
      }

      if ( rc == 0 && bBackground ) {
    	  /* Update modify permission. */
    	  if ( ip == null && pword == null && !modifyAllowed && 1==masterPerm
    			  && isDvcpManaged ) {
    		  try {
    			  ((DefaultPermissionManager) propMgr.getPermissionManager()).setAllPermissions( 2 );
    			  userPermissions = ((DefaultPermissionManager) propMgr.getPermissionManager()).getAllPermissions();
    			  initPermissions();
    		  } catch ( Exception e ) {
    			  logger.error( e.getMessage(), e );
    		  }
    	  }

    	  // The device lock is released and the static connection is dropped. Afterwards
    	  // saveConfigToServer returns early until a new server is set.
    	  if ( wsmServer != null ) {
    		  if ( wsmServer.connect() == true ) {
    			  wsmServer.unlockCurrentDevice();
    		  }
    		  wsmServer.close();
    		  wsmServer = null;
    	  }
      }

      logger.info( "done checkIfDvcpManagedDevice()" );
      return true;
   }

	public void saveAppliance()
	{
		try
		{
            if (!modifyAllowed) //readonly mode
            { 
                return;
            }
            // Any nonzero validation result stops before anything is saved or any connection
            // dialog opens.
            if (0 != validateForSaveConfigToAppliance( VpmFrame.this, propMgr)) return;
			
			// Unsaved edits are written to the file before the upload starts.
			if (this.isConfigChanged())this.saveFile();
			ConnectApplianceDialog dlgConn = new ConnectApplianceDialog(VpmFrame.this, saveToFireBoxTitle,propMgr, ConnectApplianceDialog.MODE_UPLOAD_CONFIGURATION);
			// Without a WSM server, the host and credentials from the last login are reused.
			if(wsmServer!=null)dlgConn.setWSMServer(wsmServer,false);
			else
			{
				dlgConn.setHost(ConnectApplianceDialog.loggedInHost);
				dlgConn.setUserName(ConnectApplianceDialog.loggedInUser);
				dlgConn.setPassword(ConnectApplianceDialog.loggedInPwd);
			}
			dlgConn.clickOK();
			dlgConn.snapToCenter(VpmFrame.this);
			dlgConn.setVisible(true);
			if (dlgConn.getReturnCode() == 0)return;
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}

	}

	
	static public void showNotifications(Component parentComp, LicenseComplianceDialog licenseDlg)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(subscriptionExpiresMsg);			
					
		ArrayList expireByDay= licenseDlg.getExpireByDayFeatureList();
		// Nothing is shown when no feature expires. The static message strings must be set before
		// this runs.
		if(expireByDay.size()!=0)
		{
			JPanel infoPanel = new JPanel(new BorderLayout());
			JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
			JLabel infoLabel = new JLabel();
			JTextArea infoText = new JTextArea();
			HyperLinkLabel howToBuyLabel = new HyperLinkLabel(howToBuyText,licenseDlg.getSupportLinkForServices());
			infoLabel.setText(infoLabelText);
			infoLabel.setFont(new Font("Dialog", Font.BOLD, 11));
			
			//collect expire List items
			for(int ii=0;ii<expireByDay.size();ii++)
			{
				// Each expiring feature is added on its own line after the expiry message, using
				// its toString text.
				sb.append(expireByDay.get(ii).toString()+"\n");
			}
			
			infoText.setText(sb.toString());			
			infoText.setEditable(false);
			
			
			infoText.setFont(new Font("Dialog", Font.BOLD, 11));
			// The text area takes the panel colour so it reads like a label rather than an input
			// field.
			infoText.setBackground(UIManager.getColor("Panel.background"));
			labelPanel.add(Box.createHorizontalStrut(15));
			labelPanel.add(infoLabel);
			labelPanel.add(Box.createHorizontalStrut(5));
			labelPanel.add(howToBuyLabel);
			labelPanel.add(Box.createHorizontalStrut(5));

			infoPanel.add(infoText,BorderLayout.CENTER);
			infoPanel.add(labelPanel,BorderLayout.SOUTH);
			
			JOptionPane.showMessageDialog(parentComp,infoPanel, featureKeyWarningMsg, JOptionPane.WARNING_MESSAGE);
		}		
	}

	public boolean isConfigChanged()
	{
		// Returns false while the property manager or its config manager is still null.
		if	(	(getPropertyManager()!=null) &&
				(getPropertyManager().getConfigManager()!=null) &&
				(getPropertyManager().getConfigManager().isConfigChanged())
			)
			return true;

		return false;
	}

	
	
	public int newFile()
	{
		int ret = -1;
		// With masterPerm 0 the unsaved-changes prompt is skipped and the current edits are
		// dropped.
		if (0 != masterPerm) {
			if (isConfigChanged())
			{
				int out = saveCurrentFile();
				// A save result of 1 or -1 aborts and returns 2. Otherwise ret ends as -1 on
				// cancel and as 0 once a model is chosen, even if a later step throws.
				if (1 == out
						|| -1 == out)
					return 2;
			}
		}		
		try
		{

			SelectFireboxModelDialog dlgModel = new SelectFireboxModelDialog(this);
			dlgModel.snapToCenter(this);
			dlgModel.setVisible(true);
			
			// Cancelling still runs the finally block, so the cursor reset and handleBridgeMode
			// happen on every path.
			if (dlgModel.getReturnCode() != 0)return ret;
			ret = 0;			
			
			String strModelName = dlgModel.getSystemModel();
			String sysName = dlgModel.getSystemName(); 

			setCursor(cursorWait);	
						
			// set 11.4 mode
			propMgr.setIs114Mode(dlgModel.isMode11_4());

			dialogFileNewProgress("untitled.xml");
			
			// set model
			if (strModelName != null && !strModelName.equals(""))
			{
				ConfigHeaderObj ho = (ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "");
	            if (null != ho) {
	            	ho.setForVersion(Version.getPmVersion(strModelName));
	                ho.setForModel(strModelName);
	                                // Outside 11.4 mode an FBNG model is pinned to "11.0". In 11.4
	                                // mode a two-part version gets ".0", so "11.4" becomes
	                                // "11.4.0", and a three-part version is left as is.
	                                if (!dlgModel.isMode11_4() && ModelInfo.isModelTypeFBNG(strModelName)) {
	                    ho.setForVersion("11.0");
	                 } else if (dlgModel.isMode11_4()) {
	                        String[] verList = (ho.getForVersion()).split("\\.");
	                        // pad a two-part version with ".0"
	                        if (2 == verList.length) {
	                            ho.setForVersion(ho.getForVersion()+".0");
	                        }
	                }
	            }
                SystemParamsObj sp = (SystemParamsObj)propMgr.getProp("system-parameters", "");
				sp.setForModel(strModelName);
				
		    	VPMLicenseManager lm = (VPMLicenseManager)propMgr.getLicenseManager();
				lm.refreshActiveFeatures();
		    	
		    	if (ModelInfo.isXEdgeFirebox(strModelName))
		    		sp.getNTPParam().setEnabled(true);				
				
				ConfigUtils.setSpamEngineDefaults(propMgr);
								
				//set the old service idle timeout defaults outside 11.4 mode
				if (!dlgModel.isMode11_4())
					ConfigUtils.setOldServiceIdleTimeoutDefaults(propMgr);
			}
			if ((sysName != null) && !sysName.equals("")) {
				SystemParamsObj sp = (SystemParamsObj)propMgr.getProp("system-parameters", "");
				if (null != sp) sp.setSystemName(sysName);
			}
			//revert the updates of the pre-built proxy actions
			if (! propMgr.is114Mode()) {
				PreBuiltObjs.revertProxyActionUpdates(propMgr);
            }
			// The compatibility version is cleared first so that determineCompatVersion works from
			// the new configuration rather than from a leftover value.
			propMgr.setCompatVersion("");
			((VPMConfigManager)propMgr.getConfigManager()).determineCompatVersion();
			
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
			return ret;
		}
		finally
		{
			setCursor(cursorDefault);
			handleBridgeMode();
		}
        return ret;
	}

	/**
	 * Load the last file opened when the program starts
	 */
	private void loadLastFile()
	{
		String last = vpmConf.getLastFile();
		try
		{
			if (null == last)
			{
				// With no last file, an untitled configuration is created without asking for a
				// model.
				last = "untitled.xml";
				this.dialogFileNewProgress(last);
			}
			else if (0 != dialogFileOpenProgress(last))
			{
				// If the fallback new file is cancelled or its save prompt fails, the whole
				// application exits.
				if (0 != newFile()) System.exit(0);
			}
		}
		catch (final Throwable ex)
		{
			// The bad file is removed from the history so the next start does not try to open it
			// again.
			vpmConf.deleteFileFromHistory(last);
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			Object[] params = { last };
			String msg = MessageFormat.format(notValidConfigFileMsg, params);
			UtilDialog.error(VpmFrame.this, msg, PROMPT_DIALOG_TITLE);
			//the last file is not valid, so start a new one
			if (0 != newFile()) System.exit(0);
		}

		// In template mode this is skipped. newFile already calls handleBridgeMode in its finally
		// block.
		if (!isTemplateMode()) handleBridgeMode();
	}

   		
	
	/** Shows the License Compliance dialog */
	public void loadLicenseComplianceDialog()
	{
		LicenseComplianceDialog dialog = new LicenseComplianceDialog(VpmFrame.this, propMgr , true);
		dialog.setModal(false);
		dialog.setVisible(true);
	}

	
	public void setTitle(String s)
	{
		String str=null;
		if(s==null)s="";
		// Titles of 80 or more characters keep only the text after the last backslash. With no
		// backslash, lastIndexOf gives -1 and the whole string stays.
		if(s.length()<80)str=s;
		else
		{
			int ind=s.lastIndexOf('\\');
			str=s.substring(ind+1);
			
		}
		super.setTitle(str+TITLE);
	}

	public void setStatusBar(String s)
	{
		statusBar.setText(s);
	}

	public void setTopView(Component cmpt)
	{
		if(navTree==null)return;
		// The divider position is saved and put back so swapping the component does not move it.
		// Does nothing until navTree exists.
		int i = navTree.getNavView().getDividerLocation();
		navTree.getNavView().setTopComponent(cmpt);
		navTree.getNavView().setDividerLocation(i);
	}

	public void setBottomView(Component cmpt)
	{
		if(navTree==null)return;
		int i = navTree.getNavView().getDividerLocation();
		navTree.getNavView().setBottomComponent(cmpt);
		navTree.getNavView().setDividerLocation(i);
	}

	public Component getTopComponent()
	{
		if(navTree==null)return null;
		return this.navTree.getNavView().getTopComponent();
	}

	public Component getBottomComponent()
	{
		if(navTree==null)return null;
		return this.navTree.getNavView().getBottomComponent();
	}

	public VpmProperties getProperties()
	{
		return this.vpmConf;
	}

	public void notifyConfigChanged(Object obj, String filename, boolean isConfigChanged)
	{
		setFrameTitle(filename, isConfigChanged); 
	}

	
	
	public void setFrameTitle(String filename, boolean isConfigChanged)
	{
		curFilename = filename;
		if (curFilename == null) curFilename = "";
		curFilename = curFilename.trim();

		configChanged = isConfigChanged;
		String s = curFilename;

		// A trailing " *" marks unsaved changes, for example "fw.xml *".
		if (configChanged)
			s += " *";

		setTitle(s);
	}

	
	public void findPolicies() {
		FindPolicyDialog dlgFind = new FindPolicyDialog(VpmFrame.this, propMgr, true);
		dlgFind.snapToCenter(VpmFrame.this);
		dlgFind.setVisible(true);
	}

	public void backup()
	{
		// Only a backupDevice value of 2 lets the backup run. Any other value returns without a
		// message.
		if (2 != backupDevice)
			return;
		ConnectApplianceDialog dlgConn = new ConnectApplianceDialog(VpmFrame.this, backUpTitle,propMgr, ConnectApplianceDialog.MODE_BACKUP);
		if(wsmServer!=null)dlgConn.setWSMServer(wsmServer,false);
		dlgConn.snapToCenter(VpmFrame.this);
		dlgConn.setVisible(true);
	}

	
	public void restore()
	{
		// Only a restoreDevice value of 2 lets the restore run.
		if (2 != restoreDevice)
			return;		
		ConnectApplianceDialog dlgConn = new ConnectApplianceDialog(VpmFrame.this, restoreTitle, propMgr, ConnectApplianceDialog.MODE_RESTORE);
		if(wsmServer!=null)dlgConn.setWSMServer(wsmServer,false);
		dlgConn.snapToCenter(VpmFrame.this);
		dlgConn.setVisible(true);
	}

	
	
	public void upgrade() 
	{
		try
        {
			// Only an upgradeDevice value of 2 lets the upgrade run.
			if (2 != upgradeDevice) return;
			if (this.isConfigChanged()) this.saveFile();

			// An application version of "-1" returns before the dialog is shown, but only after
			// any unsaved edits have already been written by saveFile.
			UpgradeDialog dlgChooseFile = new UpgradeDialog(VpmFrame.this, propMgr );
                        //an application version of "-1" means there is nothing to upgrade with
                        if (dlgChooseFile.getAppVersion().equalsIgnoreCase("-1")) {
                                 return;
                        }
			dlgChooseFile.snapToCenter(VpmFrame.this);
			dlgChooseFile.setVisible(true);
			if (dlgChooseFile.getReturnCode() != 0)return;


            // XEdge boxes skip the WGU file version check
            String deviceType = null;

            try {
                deviceType = ModelInfo.getDeviceTypeId(propMgr.getLicenseManager().getActiveModel());
            } catch (ModelInfo.InvalidFireboxModel ifm) {
                    ifm.printStackTrace();
            }

            // If the device type lookup fails, deviceType stays null and the WGU file version
            // check still runs. Only a device type of exactly "XEdge" skips the check.
            if ("XEdge".equals(deviceType) || VpmFrame.checkWguFileVersion(VpmFrame.this,dlgChooseFile.getImagePath())) {
			ConnectApplianceDialog dlgConn = new ConnectApplianceDialog(VpmFrame.this, upgradeTitle, propMgr,
					ConnectApplianceDialog.MODE_UPGRADE);
			if(wsmServer!=null)dlgConn.setWSMServer(wsmServer,false);
			dlgConn.setUpgradeFilePath(dlgChooseFile.getImagePath());
			// The host and credentials from the last login are always filled in here, even when a
			// WSM server was set, unlike saveAppliance, which uses them only when there is no WSM
			// server.
			dlgConn.setHost(ConnectApplianceDialog.loggedInHost);
			dlgConn.setUserName(ConnectApplianceDialog.loggedInUser);
			dlgConn.setPassword(ConnectApplianceDialog.loggedInPwd);
			dlgConn.clickOK();
			dlgConn.snapToCenter(VpmFrame.this);
			dlgConn.setVisible(true);
        }
        }
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}

	}

	public void manageAdminUsers(String[] allowedAdminUsers)
    {
		// Only a changePasswds value of 2 lets this run.
		if(2 != changePasswds) return;
		
		ConnectApplianceDialog dlgConn = new ConnectApplianceDialog(VpmFrame.this, loginTitle, propMgr,
				ConnectApplianceDialog.MODE_LOGIN_TO_MANAGE_ADMIN_USERS);
		if(getWsmServer()!=null)dlgConn.setWSMServer(getWsmServer(),false);
		else
		{
			dlgConn.setHost(ConnectApplianceDialog.loggedInHost);
			// The password is cleared while the last host is kept, so the login always asks for it
			// again.
			dlgConn.setPassword("");
		}
		dlgConn.snapToCenter(VpmFrame.this);
		dlgConn.setVisible(true);
		if (dlgConn.getReturnCode() != 0)return;


		//check the appliance version
		String boxVersion=dlgConn.getBoxVersion();

		try
		{
			//appliances older than 11.9 get the change passphrases dialog
			if (CatalogReader.compareVersion("11.9", boxVersion) > 0) {
				IApplianceManager applianceManager = propMgr.getApplianceManager();
				
				// Any existing appliance session is closed before the passphrase dialog opens. A
				// failed logout is ignored so the dialog still appears.
				if (applianceManager.isLogin()) {
		            try {					
		            	applianceManager.logOutApplianceOp();
		            } catch (Throwable e) {
		            }
				}
				ConnectApplianceDialog dlgConn1 = new ConnectApplianceDialog(VpmFrame.this, changeParaphraseTitle,
						propMgr, ConnectApplianceDialog.MODE_CHANGE_PASSPHRASES);
				if (wsmServer != null) {
					dlgConn1.setWSMServer(wsmServer, false);
                }
                dlgConn1.snapToCenter(VpmFrame.this);
                dlgConn1.setVisible(true);
        
			} else {

				boolean isGuestAdminAccountsSupported = ConfigUtils.isSupportGuestAdminRole(propMgr,boxVersion);
	            ArrayList temp = new ArrayList();
	            for(int i=0; i < allowedAdminUsers.length; i++) {
	                // Guest admin entries are dropped when ConfigUtils reports that role as
	                // unsupported for this version. All other entries pass through in their
	                // original order.
	                if (isGuestAdminAccountsSupported ||  (!ManageAdminUsersDialog.ROLE_GUEST_ADMIN.equals(allowedAdminUsers[i]))) {
	                    temp.add(allowedAdminUsers[i]);
	                }
	            }
				ManageAdminUsersDialog dlgMngAdm = new ManageAdminUsersDialog(VpmFrame.this,CommUtil.getRSServer(), true, temp);
				dlgMngAdm.setLogInRDC(propMgr.getApplianceManager().getLogInRDC());
				dlgMngAdm.setWSMServer(wsmServer);
				dlgMngAdm.snapToCenter(VpmFrame.this);
	
				dlgMngAdm.setVisible(true);        
			}
        } 
		catch (Throwable ex)
        {
	        	ex.printStackTrace();
        		logger.error(ex.getMessage(),ex);
        }
    }

	

	public NavSplitPane getNavTree()
	{
		return this.navTree;
	}

	public NavViewSplitPane getPaneView()
	{
		return paneView;
	}

	public ArenaTabbedPane getPaneTabArena()
	{
		return paneTabArena;
	}

	/**
	 * Updates the tool bar and the menu bar for the bridge mode
	 */
	public void handleBridgeMode()
	{
		if (toolBarMain != null) toolBarMain.handleBridgeMode();
		if (menuMain != null) menuMain.handleBridgeMode();
	}

   public void dialogDefaultPacket()
   {
	   try
	   {
		   DefaultPacketHandlingPropDialog dlg = new DefaultPacketHandlingPropDialog(VpmFrame.this, propMgr, true);
		   dlg.snapToCenter(VpmFrame.this);
		   dlg.setVisible(true);
	   }
	   catch (Throwable ex)
	   {
		   ex.printStackTrace();
		   logger.error(ex.getMessage(), ex);
		   CommonUtils.showErrorDialog(VpmFrame.this,ex);
	   }
   }

	
	/** Shows the global NAT dialog */
	public void dialogNAT()
	{
		try
		{
			GlobalFirewallNatDialog dlg = new GlobalFirewallNatDialog(VpmFrame.this, propMgr, true);
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}

	}

	/** Shows the network configuration dialog */
	public void dialogNetConfig()
	{
		try
		{
			NetworkPropDialog dlg = new NetworkPropDialog(VpmFrame.this, propMgr, true);
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
		//update BridgeMode
		handleBridgeMode();
	}

	/** Shows the New Service Icon dialog */
	public void dialogAddPolicies()
	{
		try
		{
			Component cmp=null;
			// The arena tab pane of this frame is preferred, and the navigation tree's arena is
			// used only when it is null.
			if(paneTabArena!=null)cmp= paneTabArena.getSelectedComponent();
			else if(navTree!=null)
			{
				ArenaTabbedPane atp = navTree.getArenaPane();
				if(atp!=null)cmp=atp.getSelectedComponent();
			}
			if(cmp instanceof FirewallArenaPane)
			{
				FirewallArenaPane arnFW = (FirewallArenaPane)cmp;
				arnFW.newServiceIcon();
			}
			else if(cmp instanceof MuvpnArenaPane)
			{
				MuvpnArenaPane arnVP = (MuvpnArenaPane)cmp;
				arnVP.newServiceIcon();
			}
			else	
			{
				AddServiceIconDialog dlg = new AddServiceIconDialog(VpmFrame.this, propMgr, true);
				dlg.snapToCenter(VpmFrame.this);
				dlg.setVisible(true);
			}
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
	}

	/** Shows the Authentication Servers dialog */
	public void dialogAuthServer()
	{
		try
		{
			AuthenticationServersDialog dlg = new AuthenticationServersDialog(VpmFrame.this, propMgr, true);
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
	}

	/** Shows the Authentication Servers dialog with the Active Directory pane activated */
	public void dialogMultipleADSettings()
	{
		try
		{
			AuthenticationServersDialog dlg = new AuthenticationServersDialog(VpmFrame.this, propMgr, true);
			dlg.toActiveDirPane();
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
	}

	/** Shows the Authentication Servers dialog with the LDAP pane activated */
	public void dialogLDAPSettings()
	{
		try
		{
			AuthenticationServersDialog dlg = new AuthenticationServersDialog(VpmFrame.this, propMgr, true);
			dlg.toLdapPane();
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
	}

	/** Shows the Global Settings dialog */
	public void dialogGlobalSettings()
	{
		try
		{
			GlobalSettingsConfigDialog dlg = new GlobalSettingsConfigDialog(VpmFrame.this, propMgr, true);
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
	}

	/** Shows the Hotspot Settings dialog */
	public void dialogHotspotSettings() {
		try {
			HotspotDialog dlg = new HotspotDialog(VpmFrame.this, propMgr, true);
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
	}

	/** Shows the Authentication Settings dialog */
	public void dialogAuthSettings()
	{
		try
		{
			AuthenticationSettingsDialog dlg = new AuthenticationSettingsDialog(VpmFrame.this, propMgr, true);
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
	}

    /**
     *  Popup dialogs for various configuration section. 
     *  Many of the process go through the same step:
     *  1. try to create a configuration dialog
     *  2. locate it at the center of the VpmFrame.
     *  3. show the dialog
     *  4. catch Throwables and display exceptions
     */

    /**
     *  trafficMgmtSettings Dialog.
     */

    public void dialogTrafficMgmtSettings()
    {
        try
        {
            CommonPropDialog dlg = new QoSesListDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    /**
     *  Wireless Settings Dialog.
     */

    public void dialogWirelessSettings()
    {
        try
        {
            CommonPropDialog dlg = new Wireless2ConfigDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    /**
     *  SNMP Dialog.
     */

    public void dialogSNMP()
    {
        try
        {
            SNMPPropDialog dlg = new SNMPPropDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    /**
     *  NTP Dialog.
     */

    public void dialogNTP()
    {
        try
        {
            NTPPropDialog dlg = new NTPPropDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    /**
     *  BlockedPorts Dialog.
     */

    public void dialogBlockedPorts()
    {
        try
        {
            BlockedPortsDialog dlg = new BlockedPortsDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    /**
     *  BlockedSites Dialog.
     */

    public void dialogBlockedSites()
    {
        try
        {
            // Blocked sites need physical interfaces to be configured. If they are not, the user
            // is sent through the network dialog first. The blocked-sites dialog opens only if the
            // interfaces are configured once that dialog returns.
            if ((ConfigUtils.ArePhyscialInterfacesConfigured(propMgr)) == false)
            {
                 //BlockedSites requires physical interfaces to be configured.

                 UtilDialog.error(this, configureNetInterfacesTitle, PROMPT_DIALOG_TITLE);

                 NetworkPropDialog netdlg = new NetworkPropDialog(this, propMgr, true);
                 netdlg.snapToCenter(this);
                 netdlg.setVisible(true);

                if ((ConfigUtils.ArePhyscialInterfacesConfigured(propMgr)) == false)
                    return; 
             }

             BlockedSitesConfigDialog dlg = new BlockedSitesConfigDialog(this, propMgr, true);
             dlg.snapToCenter(this);
             dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    /**
     *  Gateways Dialog.
     */

    public void dialogGateways()
    {
        try
        {
            GatewaysDialog dlg = new GatewaysDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    /**
     *  Tunnels Dialog.
     */

    public void dialogTunnels()
    {
        try
        {
            TunnelsDialog dlg = new TunnelsDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    /**
     *  Phase2Proposals Dialog.
     */

    public void dialogPhase2Proposals()
    {
        try
        {
            Phase2ProposalsDialog dlg = new Phase2ProposalsDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    /**
     *  RemoteUsers Dialog.
     */

    public void dialogRemoteUsers()
    {   
    }

    /**
     *  Logging Dialog.
     */

    public void dialogLogging()
    {
        try
        {
            CommonPropDialog dlg = new LoggingSetupDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    public void dialogManagePolicyTags()
    {
        try
        {
            ManagePolicyTagsDialog dlg = new ManagePolicyTagsDialog(this,
                                                                    propMgr);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    /**
     * dialogAddNewPolicyTag -- display a dialog for adding a new tag.
     *                          The caller can check return value to see if a
     *                          new tag was indeed added.  If it was, then
     *                          the tag name will be returned.
     */
    public String dialogAddNewPolicyTag()
    {
        try
        {
            // The dialog receives the existing tags. Returns the new tag's name, or null if the
            // dialog produced no tag or an error was shown.
            AddPolicyTagDialog dlg = new AddPolicyTagDialog(this,
                                                            (PolicyTagObj[])(propMgr.getPropList("policy-tag")),
                                                            true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
            
            PolicyTagObj newTag = dlg.getNewTag();
            if ( newTag == null )
            {
                return null;
            }
            
            // The tag is stored before its name is returned, so a caller can pass the name
            // straight to addPolicyTag, which rejects unknown tags.
            propMgr.putProp(newTag);
            return newTag.getName();
            
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
        
        return null;
    }

    
    /**
     * addPolicyTag adds a tag with name tagName to all the given wrapped
     *              policy objects.
     */
    public void addPolicyTag(String tagName, PolicyObjUI[] policyUIs)
    {
        // The tag must already exist in the property manager. Otherwise no policy changes and no
        // modify event is sent.
        if ( (PolicyTagObj)propMgr.getProp("policy-tag", tagName) == null )
        {
            logger.error("Trying to add policy tag '" + tagName + "' that doesn't exist.");
            return;
        }
        
        for (PolicyObjUI policyObjUI : policyUIs )
        {
            // A tag is added only where it is missing, so a policy never holds the same tag twice.
            // The config is marked changed only on a real change.
            if ( !policyObjUI.getPolicyObj().hasPolicyTag(tagName) )
            {
                policyObjUI.getPolicyObj().addPolicyTag(tagName);
                propMgr.getConfigManager().setConfigChanged(true, false);
            }
        }

       // Sent once after the loop, even when no policy changed, for example with an empty array.
       propMgr.notifyUIEvent(this, "policy.modify.done", null);
    }

    
    public void setPolicyTag(String tagName, PolicyObjUI[] policyUIs)
    {
        // Clearing comes first, so every policy ends up holding only tagName. If tagName does not
        // exist, the tags are still cleared and nothing is added. Listeners get the modify event
        // from the removal either way.
        removePolicyTags(null, policyUIs);    // remove existing tags
        addPolicyTag(tagName, policyUIs);
    }

    
    public void removePolicyTags(PolicyObjUI[] policyUIs)
    {
        removePolicyTags(null, policyUIs);
    }

    
    /**
     * A null tagName removes every tag from each policy; otherwise only that tag is removed. The
     * config is marked changed only for policies that actually lose a tag, and one modify event
     * follows the loop.
     */
    public void removePolicyTags(String tagName, PolicyObjUI[] policyUIs)
    {
        for ( PolicyObjUI policyObjUI : policyUIs )
        {
            if ( tagName == null )   // remove all policy tags
            {
                if ( policyObjUI.getPolicyObj().hasPolicyTag() )
                {
                    policyObjUI.getPolicyObj().clearPolicyTagList();
                    propMgr.getConfigManager().setConfigChanged(true, false);
                }
            }
            else    // only remove the given tag name
            {
                if ( policyObjUI.getPolicyObj().hasPolicyTag(tagName) )
                {
                    policyObjUI.getPolicyObj().removePolicyTag(tagName);
                    propMgr.getConfigManager().setConfigChanged(true, false);
                }
            }
        }
        
        
       propMgr.notifyUIEvent(this, "policy.modify.done", null);
    }

    
    /**
     *  FileSaveProgress Dialog.
     */

    public static void
            dialogFileSaveProgress(VPMPropertyManager mgr, Component parent, String filePath)
    {
        try
        {
            parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            PMProgressDialog dlg = null;
            String title = null;

            // Splits on runs of forward or back slashes and uses the last part as the file name.
            // Example: "C:\cfg\fw.xml" gives ["C:", "cfg", "fw.xml"], so the title ends in
            // "fw.xml". "/x" gives ["", "x"] and ends in "x". Trailing empty parts are dropped, so
            // "a/b/" ends in "b". With no separator the whole path is used.
            String[] splitPath = filePath.split("[/\\\\]+");
            if (splitPath.length > 1)
                title = savingTitle + " " + splitPath[splitPath.length - 1];
            else
                title = savingTitle + " " + filePath;

            // parent must be a Frame or a Dialog. Any other Component fails the cast and ends up
            // in the catch below as an error dialog.
            if (parent instanceof Frame)
                dlg = new PMProgressDialog((Frame) parent, mgr, title, true);
            else
                dlg = new PMProgressDialog((Dialog) parent, mgr, title, true);

            // Both the done and the error exit events are registered, so the dialog closes on
            // either outcome. All events are wired before the save event is fired, so early
            // progress and exit notifications reach the dialog.
            dlg.addTotalProgressEvent("file.save.total.progress");
            dlg.addStatusEvent("file.save.status");
            dlg.addProgressEvent("file.save.progress");
            dlg.addExitEvent("file.save.done");
            dlg.addExitEvent("file.save.error");

            dlg.snapToCenter(parent);
            // This event starts the save. The dialog is shown afterwards and follows the save
            // through the registered events.
            mgr.notifyUIEvent(parent, "file.save", filePath);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(parent, exp);
        }
    }

    /**
     *  Template New Dialog.
     */

    public void dialogTemplateNewProgress(String notice)
    {
        newFile = true;
        try
        {
            this.setCursor(cursorWait);
            PMProgressDialog dlg = new PMProgressDialog(this, propMgr, "New Template", true);

            dlg.addTotalProgressEvent("template.open.total.progress");
            dlg.addStatusEvent("template.open.status");
            dlg.addProgressEvent("template.open.progress");
            dlg.addExitEvent("template.open.done");
            dlg.addExitEvent("template.open.error");

            dlg.snapToCenter(this);
            propMgr.notifyUIEvent(this, "new.template", notice);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    /**
     *  File New Dialog.
     */
    public void dialogFileNewProgress(String notice)
    {
        newFile = true;
        try
        {
            this.setCursor(cursorWait);
            PMProgressDialog dlg = new PMProgressDialog(this, propMgr, openingNewFileTitle, true);

            dlg.addTotalProgressEvent("file.open.total.progress");
            dlg.addStatusEvent("file.open.status");
            dlg.addProgressEvent("file.open.progress");
            dlg.addExitEvent("file.open.done");
            dlg.addExitEvent("file.open.error");

            dlg.snapToCenter(this);
            propMgr.notifyUIEvent(this, "new.file", notice);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
        }
    }

    /**
     *  TemplateSaveProgress Dialog.
     */

    public static void
            dialogTemplateSaveProgress(VPMPropertyManager mgr, Component parent, String filePath)
    {
        try
        {
            parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            PMProgressDialog dlg = null;
            String title = null;

            String[] splitPath = filePath.split("[/\\\\]+");
            if (splitPath.length > 1)
                title = savingTitle + " " + splitPath[splitPath.length - 1];
            else
                title = savingTitle + " " + filePath;

            if (parent instanceof java.awt.Frame)
                dlg = new PMProgressDialog((Frame) parent, mgr, title, true);
            else
                dlg = new PMProgressDialog((Dialog) parent, mgr, title, true);

            dlg.addTotalProgressEvent("template.save.total.progress");
            dlg.addStatusEvent("template.save.status");
            dlg.addProgressEvent("template.save.progress");
            dlg.addExitEvent("template.save.done");
            dlg.addExitEvent("template.save.error");

            dlg.snapToCenter(parent);

            mgr.notifyUIEvent(parent, "template.save", filePath);
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(parent, exp);
        }
        finally
        {
            // Restores the parent cursor whether the save dialog closed normally or failed.
            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

    }

    public int dialogStringTemplateOpenProgress(String source, String templateName)
    {
        return dialogStringTemplateOpenProgress(source, templateName, false);
    }

    /**
     * Returns 0 once the progress dialog has been shown. Returns -1 on a parse error, an exception
     * or a rejected version, and 1 when the user declines the version prompt. The source is parsed
     * here so the built document can travel with the open event.
     */
    public int dialogStringTemplateOpenProgress(String source, String templateName, boolean warnVersion)
    {
        Document doc = null;
        try
        {
            this.setCursor(cursorWait);
            PMProgressDialog dlg = null;
            String title;

            // Non-validating parse with external general and parameter entities turned off, so the
            // template text cannot pull in outside content.
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            doc = builder.build(new StringReader(source));

            // With warnVersion set, a version element is derived from for-version, which defaults
            // to 11.0 when absent. The element is appended at the end, and getChild below returns
            // the first version child, so a version already present in the template still wins
            // over the added one.
            if (warnVersion)
            {
                Element eForVersion = doc.getRootElement().getChild("for-version");
                String sForVersion = "11.0";
                if (eForVersion != null) sForVersion = eForVersion.getTextTrim();
                if (CatalogReader.compareVersion(sForVersion, "11.9.4") >= 0)
                    doc.getRootElement().addContent(new Element("version").setText("11.9.4"));
                else if (CatalogReader.compareVersion(sForVersion, "11.4") >= 0)
                    doc.getRootElement().addContent(new Element("version").setText("11.4"));
                else
                    doc.getRootElement().addContent(new Element("version").setText("11.0"));
            }

            // A template with no version element is treated as 11.0. The element built here is not
            // attached to the document.
            Element e = doc.getRootElement().getChild("version");
            if (e == null)
                e = new Element("version").setText("11.0");

            String templateVersion = e.getTextTrim();

            // Thresholds are tested from highest to lowest, so the first base version the template
            // reaches sets the mode. Anything below the v11_4 base falls through to v11_0.
            if (CatalogReader.compareVersion(templateVersion, Version.TemplateMode.v11_9_4.getBaseVersion()) >= 0)
                propMgr.setTemplateMode(Version.TemplateMode.v11_9_4);
            else if (CatalogReader.compareVersion(templateVersion, Version.TemplateMode.v11_4.getBaseVersion()) >= 0)
                propMgr.setTemplateMode(Version.TemplateMode.v11_4);
            else
                propMgr.setTemplateMode(Version.TemplateMode.v11_0);

            // A result of -1 stops the open with an error naming both versions and returns -1. Any
            // other non-zero result asks the user, and any answer other than 0 returns 1 without
            // opening.
            int versionCompareResult = Version.compareVersion(templateVersion);
            if (versionCompareResult != 0)
            {
                if (versionCompareResult == -1)
                {
                    Object[] values = {Version.getPmVersion(), templateVersion};
                    UtilDialog.error(this, MessageFormat.format(pmVersionConfigVersionMsg, values),
                                  PROMPT_DIALOG_TITLE);

                    this.setCursor(cursorDefault);
                    return -1;
                }
                else // if version template < version pm
                {
                    // The version prompt names the source as "Template" because a string source
                    // has no file path.
                    Object[] values = {"Template", majorVersionDotX(Version.getPmVersion())};
                    if (UtilDialog.confirm_yes_no(this,
                                                  MessageFormat.format(
                                                      configureFileVersionMsg,
                                                      values), PROMPT_DIALOG_TITLE) != 0)
                    {
                        return 1;
                    }
                }
            }

            title = openingTitle + " " + templateName;

            dlg = new PMProgressDialog(this, propMgr, title, true);
            dlg.addTotalProgressEvent("template.open.total.progress");
            dlg.addStatusEvent("template.open.status");
            dlg.addProgressEvent("template.open.progress");
            dlg.addExitEvent("template.open.done");
            dlg.addExitEvent("template.open.error");

            dlg.snapToCenter(this);
            // doc is always set at this point, since build either returns a document or throws.
            // The event then carries the name and the document together.
            if (doc == null)
                propMgr.notifyUIEvent(this, "open.template", templateName);
            else
                propMgr.notifyUIEvent(this, "open.template", new Object[] {templateName, doc});
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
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
     *  Template Open Dialog.
     */

    public int dialogTemplateOpenProgress(String filePath)
    {
        Document doc = null;
        try
        {
            this.setCursor(cursorWait);
            PMProgressDialog dlg = null;
            String title;

            // This name skips the existence check, the parse and the version check entirely.
            if (filePath.equals("untitled_template.xml"))
                title = "New Template";
            else
            {
                File file = null;

                file = new File(filePath);

                // A missing file is dropped from the file history and a new template is started
                // instead. A non-zero result from newTemplate ends the whole process with exit
                // code 0. Otherwise the method returns 0, the same code as a successful open.
                if (!file.exists())
                {
                    // Display error dialog and then remove this file from the list.
                    UtilDialog.error(this, MessageFormat.format("File {0} does not exist!", filePath),
                                  PROMPT_DIALOG_TITLE);
                    vpmConf.deleteFileFromHistory(filePath);
                    if (0 != this.newTemplate()) System.exit(0);
                    return 0;
                }
                else
                {
                    try
                    {
                        FileInputStream fImport = new FileInputStream(file);
                        SAXBuilder builder = new SAXBuilder(false);
                        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        doc = builder.build(fImport);

                        Element e = doc.getRootElement().getChild("version");
                        if (e == null)
                            e = new Element("version").setText("11.0");

                        String templateVersion = e.getTextTrim();

                        int versionCompareResult = Version.compareVersion(templateVersion);
                        if (versionCompareResult != 0)
                        {
                            if (versionCompareResult == -1)
                            {
                                Object[] values = {Version.getPmVersion(), templateVersion};
                                UtilDialog.error(this, MessageFormat.format(pmVersionConfigVersionMsg, values),
                                              PROMPT_DIALOG_TITLE);

                                this.setCursor(cursorDefault);
                                return -1;
                            }
                            else // if version template < version pm
                            {
                                // Unlike the string variant, the prompt names the file path as the
                                // source.
                                Object[] values = {filePath, majorVersionDotX(Version.getPmVersion())};
                                if (UtilDialog.confirm_yes_no(this,
                                                              MessageFormat.format(
                                                                  configureFileVersionMsg,
                                                                  values), PROMPT_DIALOG_TITLE) != 0)
                                {
                                    return 1;
                                }
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        logger.error(ex.getMessage(),
                                      ex);
                        UtilDialog.error(this, ex.getMessage(), PROMPT_DIALOG_TITLE);
                        return -1;
                    }

                    String[] splitPath =
                        filePath.split("[/\\\\]+");
                    if (splitPath.length > 1)
                        title =
                                openingTitle + " " + splitPath[splitPath.length - 1];
                    else
                        title = openingTitle + " " + filePath;
                }
            }

            dlg = new PMProgressDialog(this, propMgr, title, true);
            dlg.addTotalProgressEvent("template.open.total.progress");
            dlg.addStatusEvent("template.open.status");
            dlg.addProgressEvent("template.open.progress");
            dlg.addExitEvent("template.open.done");
            dlg.addExitEvent("template.open.error");

            dlg.snapToCenter(this);
            // doc is null only for untitled_template.xml, and then the listener gets just the
            // path.
            if (doc == null)
                propMgr.notifyUIEvent(this, "open.template", filePath);
            else
                propMgr.notifyUIEvent(this, "open.template", new Object[] {filePath, doc});
            dlg.setVisible(true);
        }
        catch (Throwable exp)
        {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(this, exp);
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
     * Continue to open configuration file if no error.
     *
     * @param filename String path of the configuration file to open.
     * @return int
     */
    public int dialogFileOpenProgress(String filename) {
        // doc stays null for "untitled.xml", and the open.file event then carries only the
        // filename instead of {filename, doc}.
        Document doc = null;
        // Reset on every call so an upgrade flag from an earlier open cannot trigger
        // importLicense() for this file.
        bUpgrade = false;
        InputStream input = null;
        try {
            setCursor(cursorWait);
            String szTitle = null;
            if (filename.equals("untitled.xml")) {
                szTitle = VpmFrame.openingNewFileTitle;
            } else {
                // A missing file is dropped from the history and a new configuration is started in
                // its place. If that new file cannot be started, the program exits.
                if (!new File(filename).exists()) {
                    Object[] objMsg = {filename};
                    String msg = MessageFormat.format(invalidConfigFileMsg,
                                                 (Object[]) objMsg);

                    UtilDialog.error(this, msg, PROMPT_DIALOG_TITLE);
                    vpmConf.deleteFileFromHistory(filename);
                    if (0 != newFile())
                        System.exit(0);
                    return 0;
                }
                try {
                 //If file version != pm, then prompt user to continue.
                  File file = new File(filename);
                  input = new FileInputStream(file);
                  SAXBuilder builder = new SAXBuilder(false);
                  builder.setEntityResolver(new EntityResolver() {
                    // Every external entity or DTD the file names is resolved to an empty reader,
                    // so parsing never opens another file or network resource.
                    public InputSource resolveEntity(String publicId, String systemId) {
                      return new InputSource(new StringReader(""));
                    }
                  });
                  doc = builder.build(input);
                  Element root = doc.getRootElement();
                  ConfigHeaderObj obj = Header.parseHeader(root);

                  String fileVersion = obj.getForVersion();
                  boolean incompatible = showVersionIncompatibleDialog(fileVersion);
                  if (incompatible)
                  {
                    setCursor(cursorDefault);
                    return -1;
                  } else
                  {
                    // A result of -1 is refused with an error. Any other non-zero result goes on
                    // to the model check below.
                    int result = Version.compareVersion(fileVersion);

                    // if fileVersion and pm version do not match
                    if (result != 0) {

                      if (result == -1) {
                        Object[] objMsg = {Version.getPmVersion(), fileVersion};
                        String msg = MessageFormat.format(pmVersionConfigVersionMsg,
                                (Object[]) objMsg);

                        UtilDialog.error(this, msg, PROMPT_DIALOG_TITLE);
                        setCursor(cursorDefault);
                        return -1;
                      }

                      // *** validate model name in config ***
                      String cfgModel = obj.getForModel();
                      // An unknown model means the configuration must be converted. The user
                      // confirms the upgrade and then picks a license and model. Cancelling either
                      // dialog returns 1 before anything is loaded.
                      if (!ModelInfo.isValidModel(cfgModel))
                      {
                        // bring up dialog to inform user we are about to convert
                        // the configuration
                        ConfirmUpgradeDlg cnfUpg = new ConfirmUpgradeDlg(true);
                        cnfUpg.snapToCenter(this);
                        cnfUpg.setVisible(true);
                        if (cnfUpg.getReturnCode() != 0) return 1; //user cancelled
                        // Get the license and model from the user
                        licenseAndModeDlg = new LicenseAndModelDlg(this, propMgr, cfgModel, true);
                        licenseAndModeDlg.snapToCenter(this);
                        licenseAndModeDlg.setVisible(true);
                        if (licenseAndModeDlg.getReturnCode() != 0) return 1; //user cancelled
                        // Read in eventFileOpenAfterLoadingXml, which imports the new model
                        // licenses only after the XML has been loaded.
                        bUpgrade = true;   //just upgraded. specify model in config
                      } else   // old config version with a valid model: ask to continue
                      {
                        // The prompt shows the console's major version, e.g. "11.3.2" is shown as
                        // "11.x".
                        Object[] objMsg = {filename, majorVersionDotX(Version.getPmVersion())};
                        String msg = MessageFormat.format(configureFileVersionMsg,
                                (Object[]) objMsg);
                        if (UtilDialog.confirm_yes_no(this,
                                msg,
                                PROMPT_DIALOG_TITLE) != 0)
                          return 1;
                      }
                    }
                 }
              } catch (Exception e) {
                logger.error(e.getMessage(), e);
                UtilDialog.error(this, e.getMessage(), PROMPT_DIALOG_TITLE);
                return -1;
              }
          System.out.println("Filename to read config from : " + filename);
          // Splits on any run of '/' or '\' so the title shows only the last path segment, e.g.
          // "C:\cfg\a.xml" gives "a.xml".
          String[] tokens = filename.split("[/\\\\]+");
          if(tokens.length > 1)
            szTitle = openingTitle + " " + tokens[tokens.length - 1];
          else
            szTitle = openingTitle + " " + filename;
          }

          PMProgressDialog progressDlg = new PMProgressDialog(this, propMgr,
            szTitle, true);

        /* set the progress events for file open progress */
        progressDlg.addTotalProgressEvent("file.open.total.progress");
        progressDlg.addStatusEvent("file.open.status");
        progressDlg.addProgressEvent("file.open.progress");
        progressDlg.addExitEvent("file.open.done");
        progressDlg.addExitEvent("file.open.error");

        progressDlg.snapToCenter(this);

        if (doc == null) {
          this.propMgr.notifyUIEvent(this, "open.file", filename);
        } else {
          this.propMgr.notifyUIEvent(this,
            "open.file",
            new Object[] {filename, doc});
        }
        progressDlg.setVisible(true);
        return 0;
      } catch (Throwable e) {
        e.printStackTrace();
        logger.error(e.getMessage(), e);
        CommonUtils.showErrorDialog(this, e);
        return -1;
      } finally {
        // close input stream
        if (input != null) {
          try {
            input.close();
          } catch (IOException e) {
            // nothing more to do
          }
        }
        input = null;
        setCursor(cursorDefault);
      }
    }

    /**
     * Returns the part before the first '.' plus ".x", e.g. "12.5" gives "12.x". Returns "" for
     * null or for a version with no '.'.
     */
    private String majorVersionDotX(String version) {
      if(version == null) return "";
      String ver = "";
        int idx = version.indexOf('.');
      if(idx>=0) {
       ver = version.substring(0, idx) + ".x";
      }
      return ver;
    }

    private void eventFileSaveDone(UIEvent event) {
      setFrameTitle(this.propMgr.getConfigName(),
                    this.propMgr.isConfigChanged());
      setCursor(cursorDefault);
    }

    private void eventTemplateSaveDone(UIEvent event) {
      setFrameTitle(this.propMgr.getConfigName(),
                    this.propMgr.isConfigChanged());
      setCursor(cursorDefault);
    }

    private void eventFileOpenDone(UIEvent event) {
      // A new file gets default service icons and local licenses. An existing file is recorded as
      // the last file opened and its active features are refreshed.
      if (newFile) {
        // Added default icons for a new file
        this.propMgr.addDefaultServiceIcons();
        newFile = false;
        try{
         propMgr.getLicenseManager().loadLocalLicenses(null);
        }
         catch (Exception ex) {
          JOptionPane.showMessageDialog(
					this, ex.getMessage(),
          errorOpeningFileMsg,
          JOptionPane.ERROR_MESSAGE);
        }
     } else {
        // Update Registry/vpm.config
        this.vpmConf.setLastFile((String) event.getEventObj());

        try{
         propMgr.getLicenseManager().refreshActiveFeatures();
        }
         catch (Exception ex) {
          JOptionPane.showMessageDialog(
					this, ex.getMessage(),
          errorOpeningFileMsg,
          JOptionPane.ERROR_MESSAGE);
        }

      }

      // Bridge mode is handled only outside template mode, both here and on firebox.open.done.
      if (!isTemplateMode()) {
        handleBridgeMode();
      }

      setCursor(cursorDefault);

      // buildUI() must run before the current view is set and the firewall tab is selected.
      buildUI();
      setCurrentView();
      showFirewallTab();

      modeBar.setText(buildModeBarText(modeBarText));
    }

    private void eventFileOpenAfterLoadingXml(UIEvent event) {
      // Licenses are imported only after the XML has been loaded, so they apply to the model
      // chosen during the upgrade.
      if (bUpgrade)
      {
        // import new model licenses AFTER we just finished loading the xml so that
        // appliance is upgraded to model in properties!
        importLicense();
      }
    }

    private void eventTemplateSaveError(UIEvent event) {
      setCursor(cursorDefault);
      FileOperationError errObj = (FileOperationError) event.getEventObj();
      logger.error("Error saving template: " + errObj);
      Object[] objMsg = {errObj.getFileName(), errObj.getException()};
      String msg = MessageFormat.format(errorSavingFileMsg, (Object[]) objMsg);

      UtilDialog.error(this, msg, PROMPT_DIALOG_TITLE);
    }

    private void eventFileSaveError(UIEvent event) {
      setCursor(cursorDefault);
      FileOperationError errObj = (FileOperationError) event.getEventObj();
      logger.error("Error saving file: " + errObj);
      Object[] objMsg = {errObj.getFileName(), errObj.getException()};
      String msg = MessageFormat.format(errorSavingFileMsg, (Object[]) objMsg);

      UtilDialog.error(this, msg, PROMPT_DIALOG_TITLE);
    }

    private void eventFileOpenError(UIEvent event) {
      setCursor(cursorDefault);
      FileOperationError errObj = (FileOperationError) event.getEventObj();
      logger.error("Invalid configuration file: " + errObj.getFileName() + ": " + errObj.getException());

      // A failed new file only shows an error. A failed existing file is removed from the history
      // and replaced by a new file, and the program exits if that also fails.
      if (newFile) {
        UtilDialog.error(this, unableToCreateNewFileMsg, PROMPT_DIALOG_TITLE);
      } else {
        Object[] objMsg = {errObj.getFileName()};
        String msg = MessageFormat.format(invalidConfigFileMsg,
                                          (Object[]) objMsg);
        UtilDialog.error(this, msg, PROMPT_DIALOG_TITLE);
        vpmConf.deleteFileFromHistory( (String) errObj.getFileName());
        if (0 != newFile())
          System.exit(0);
      }
    }

    private void eventTemplateOpenError(UIEvent event) {
      setCursor(cursorDefault);
      FileOperationError errObj = (FileOperationError) event.getEventObj();
      logger.error("Invalid template file: " + errObj.getFileName() + ": " + errObj.getException());

      if (newFile) {
        UtilDialog.error(this, unableToCreateNewFileMsg, PROMPT_DIALOG_TITLE);
      } else {
        Object[] objMsg = {errObj.getFileName()};
        String msg = MessageFormat.format(invalidTemplateFileMsg,
                                          (Object[]) objMsg);
        UtilDialog.error(this, msg, PROMPT_DIALOG_TITLE);
        vpmConf.deleteFileFromHistory( (String) errObj.getFileName());
        // Same as eventFileOpenError, but the replacement is a new template.
        if (0 != newTemplate())
          System.exit(0);
      }
    }

    private void eventTemplateOpenDone(UIEvent event) {
      if (newFile) {
        newFile = false;
      } else {
        // Update Registry/vpm.config
        this.vpmConf.setLastFile((String) event.getEventObj());
      }

      buildUI();
      setCurrentView();
      showFirewallTab();

      setCursor(cursorDefault);
    }

    private void eventFireboxDvcpManagedDone(UIEvent event) {
      String ip_hostname = "", userName = "", passWord = "", domain = "";

      String[] parms = (String[]) (String[]) event.getEventObj();

      // Values stay "" when no parameters are passed. They are used only when no WSM server is
      // set.
      if ((parms != null) && (parms.length > 0)) {
        ip_hostname = parms[0];
        userName = parms[1];
        passWord = parms[2];
        domain = parms[3];
      }

      boolean isDvcpManaged = propMgr.isDvcpManagedDevice();
      boolean isReadOnly = false;

      setCursor(cursorWait);
      try {

        // check if need to show the 'Release Control' dialog
        if (isDvcpManaged) {
          standaloneManagedMode = true;
          ManagedModeOptionDialog dlg = new ManagedModeOptionDialog(this);
          dlg.snapToCenter(this);
          dlg.setVisible(true);
          dlg.toFront();

          int rc = dlg.getReturnCode();
          // Release clears the managed flag, so the mode bar falls back to the DVCP-enabled or
          // plain text below.
          if (rc == ManagedModeOptionDialog.RELEASE_OPTION) { //released
            isDvcpManaged = false;
            propMgr.setDvcpManagedDevice(isDvcpManaged);
          } else if (rc == ManagedModeOptionDialog.READ_ONLY_OPTION) {

            //set all permissions to read-only
            ( (DefaultPermissionManager) propMgr.getPermissionManager()).
                setAllPermissions(1);

            // force to populate user permissions into this.userPermissions
            userPermissions = ( (DefaultPermissionManager) propMgr.
                               getPermissionManager()).getAllPermissions();
            initPermissions();

            isReadOnly = true;
          }

          // dialog closed
          if (rc == -1) {
            dlg.dispose();
            dlg = null;
            if (! isFrameConstructed) {
              exitActionPerformed(null);
            }
            return;
          }

          //destroy the dialog
          dlg.dispose();
          dlg = null;
        }

        // destroy the current panels and recreate them
        if (getContentPane() != null) {
          if (toolBarMain != null) {
            getContentPane().remove(toolBarMain);
          }
        }

        jbInit();

        // On first construction a small frame is shown while connecting. It is then resized to the
        // stored position and size.
        boolean small = (! isFrameConstructed);
        if (small) {
          showSmallFrame();
        }
        // get the configuration from the appliance
        logger.info("Connecting to appliance to retrieve config...");
        ConnectApplianceDialog connDlg = new ConnectApplianceDialog(this,
            this.openFireBoxTitle, this.propMgr,
            ConnectApplianceDialog.MODE_DOWNLOAD_CONFIGURATION);

        // Without a WSM server the connection uses the passed host and credentials. Otherwise the
        // server connection is reused.
        if (wsmServer == null) {
          connDlg.setHost(ip_hostname);
          connDlg.setPassword(passWord);
          connDlg.setUserName(userName);
          connDlg.setDomain(domain);
        }
        else
          connDlg.setWSMServer(wsmServer, true);
        connDlg.setDownloadConfigDuringStartup(true);
	connDlg.clickOK();
	connDlg.snapToCenter(this);
	connDlg.setVisible(true);
        // Failing or cancelling the startup download ends the program.
        if (connDlg.getReturnCode() != 0){
          System.exit(0);
        }

        // release the WSM server if it has no current device
        if (wsmServer != null && !isTemplateMode) {
          if (!wsmServer.hasCurrentDevice()) {
            wsmServer.close();
            wsmServer = null;
          }
        }

        boolean isDvcpEnabled = false;
        SystemParamsObj sysParam = (SystemParamsObj) propMgr.getProp(
            "system-parameters", "");
        if (sysParam != null) {
          DVCPclientObj dvcpclient = sysParam.getDVCPclient();
          if (dvcpclient != null) {
            isDvcpEnabled = dvcpclient.getEnabled();
          }
        } else {
          logger.debug("SystemParamsObj is null in VpmFrame.eventFireboxDvcpManagedDone()");
        }

        // In managed mode, display the managed mode in the mode bar
        if (isDvcpManaged) {
          if (isReadOnly == false) {
            modeBarText = managedDeviceFullModeStr;
          } else {
            modeBarText = managedDeviceFullReadonlyModeStr;
          }
        } else if (isDvcpEnabled) {
          modeBarText = managedDeviceModeStr;
        } else {
          modeBarText = "";
        }
        modeBar.setText(buildModeBarText(modeBarText));

        if (small) {
          Point p = getPosition();
          Dimension d = getDimension();
          this.setLocation(p.x, p.y);
          this.setSize(d);
        }

        setVisible(true);

        vpmConf.cleanFileHistory();
        /* special keys handling */
        specialKeys();

        // build the UI here, because the WSMServer has been created now
        buildUI();
        setCurrentView();

        showFirewallTab();
      }
      catch (Exception ex) {
        ex.printStackTrace();
        logger.error("Exception : " + ex);
      }
      finally {
        setCursor(cursorDefault);
      }

    }

    private void eventAutoOrder(UIEvent event) {
      boolean autoOrderingState = event.getEventObj().equals("auto");

      setStatusBar(autoOrderingState ? " " : this.policyOrderingDisabledStr);
      // Order buttons are shown only when ordering is manual.
      toolBarMain.setPolicyBtnsVisible(!autoOrderingState); //don't show order btns when ordering is disabled

      // The previous flag value is restored rather than forced to false, so a suppression set by a
      // caller stays in effect. Reordering icons is therefore never reported as a config change
      // here.
      boolean b = propMgr.getIgnoreConfigChangedEvent();
      propMgr.setIgnoreConfigChangedEvent(true);
      if(autoOrderingState) propMgr.autoOrderServiceIcons();
      propMgr.setIgnoreConfigChangedEvent(b);
    }

    private void eventAutoOrderError(UIEvent event) {
      setCursor(cursorDefault);
      Object[] objMsg = {event.getEventObj()};
      String msg = MessageFormat.format(errorOrderingPolicyMsg,
                                        (Object[]) objMsg);
      UtilDialog.error(this, msg, PROMPT_DIALOG_TITLE);
    }

    /**
     * This method handles all kinds of UI event and allocate the right handler to
     * process it.
     *
     * @param event The UIEvent
     */
    @Override
    public void uiEvent(UIEvent event) {
        // Throwable is caught so a failing handler is logged and never propagates to the event
        // notifier.
        try {
        uiEventHandlers(event);
      } catch (Throwable e) {
      e.printStackTrace();
          logger.error(e.getMessage(), e);
      }
    }

    private void uiEventHandlers(UIEvent event){
      if (event.getEvent().equals("main.statusbar.message")) {
        this.statusBar.setText( (String) event.getEventObj());
      } else if (event.getEvent().equals("file.save.done")) {
        eventFileSaveDone(event);
      } else if (event.getEvent().equals("file.save.error")) {
        eventFileSaveError(event);
      } else if (event.getEvent().equals("firebox.open.done")) {
        this.setFrameTitle(propMgr.getConfigName(),
                           this.propMgr.isConfigChanged());
        setCurrentView();
        showFirewallTab();

        // set the DVCP managed flag if open appliance
        if (standaloneManagedMode) {
          SystemParamsObj sysParam = (SystemParamsObj) getPropertyManager().
                                     getProp("system-parameters", "");
          if (sysParam != null) {
            sysParam.getDVCPclient().setManaged(getPropertyManager().
                                                isDvcpManagedDevice());

            //set the flag back to PM
            getPropertyManager().putProp(sysParam);
          }
        }


        // A non-null result is an error message about the configuration's model.
        String model77 = ConfigUtils.isValidModel(propMgr);
        if (model77 != null)
          UtilDialog.error(this, model77, ConfigConst.GENERIC_DIALOG_TITLE);

        if (!isTemplateMode()) {
          handleBridgeMode();
        }
      } else if (event.getEvent().equals("file.name.change")) {
        setFrameTitle(propMgr.getConfigName(),
                          propMgr.isConfigChanged());
      } else if (event.getEvent().equals("file.open.error")) {
        eventFileOpenError(event);
      } else if (event.getEvent().equals("file.open.after.loading.xml")) {
        eventFileOpenAfterLoadingXml(event);
      } else if (event.getEvent().equals("file.open.done")) {
        eventFileOpenDone(event);
      } else if (event.getEvent().equals("template.open.done")) {
        eventTemplateOpenDone(event);
      } else if (event.getEvent().equals("template.save.done")) {
        eventTemplateSaveDone(event);
      } else if (event.getEvent().equals("template.open.error")) {
        eventTemplateOpenError(event);
      } else if (event.getEvent().equals("template.save.error")) {
        eventTemplateSaveError(event);
      } else if (event.getEvent().equals("table.order")) {
        eventAutoOrder(event);
      } else if (event.getEvent().equals("auto.order.start")) {
        setCursor(cursorWait);
      } else if (event.getEvent().equals("auto.order.done")) {
        setCursor(cursorDefault);
      } else if (event.getEvent().equals("auto.order.error")) {
        eventAutoOrderError(event);
      } else if (event.getEvent().equals("firebox.dvcp_managed_flag.done")) {
        eventFireboxDvcpManagedDone(event);
      } else if (event.getEvent().equals("dialog.file.save")) {
        Object eventObj = event.getEventObj();
        // A Boolean payload selects the saveFile overload that takes a flag. Any other payload,
        // including null, uses the default overload.
        if (eventObj != null && eventObj instanceof Boolean)
          saveFile(propMgr, this, ((Boolean)eventObj).booleanValue());
        else
          saveFile(propMgr, this);
      } else if (event.getEvent().equals("dialog.file.open")) {
        openFile();
      } else if (event.getEvent().equals("dialog.firebox.open")) {
        openAppliance();
      } else if (event.getEvent().equals("dialog.firebox.save")) {
        saveAppliance();
      } else if (event.getEvent().equals("dialog.policies.add")) {
        dialogAddPolicies();
      } else if (event.getEvent().equals("cmd.arena.view")) {
        boolean det = true;
        String eventObj = (String)event.getEventObj();
        // Only the payload "details" passes false. null or any other value passes true.
        if(eventObj != null && eventObj.equals("details")) det = false;
        doChangeView(det);
      } else if (event.getEvent().equals("cmd.auto.order")) {
        boolean auto = true;
        String eventObj = (String)event.getEventObj();
        // Only the payload "manual" turns auto ordering off. null or any other value turns it on.
        if(eventObj != null && eventObj.equals("manual")) auto = false;
        doAutoOrder(auto);
      } else if (event.getEvent().equals("bovpn.policy.any.create")) {
        // Policies are reloaded only when creation returns 0.
        if( PolicyUtils.createBovpnPolicy((String)event.getEventObj(),
            propMgr) == 0) { //notify others
              notifyUIEvent(this, "cmd.reload.policies", null);
        }
      } else if (event.getEvent().equals("muvpn.policy.any.create")) {
        if( PolicyUtils.createMuvpnPolicy((String)event.getEventObj(),
            propMgr) == 0) { //notify others
              notifyUIEvent(this, "cmd.reload.policies", null);
        }
      } else if (event.getEvent().equals("main.ui.114mode")) {
        modeBar.setText(buildModeBarText(modeBarText));
      } else if (event.getEvent().equals("template.restriction.change")) {
        modeBarText = templateConfigrationModeStr;
        modeBar.setToolTipText("");

        // The restriction note is appended in red, and the tooltip names the restricted entity.
        // Without a payload the tooltip is cleared.
        if (event.getEventObj() != null) {
          modeBarText += " <font color=\"rgb(150,0,0)\">"+"(" +
                   this.templateRestrictionStr + ")"+"</font>";

            modeBar.setToolTipText(event.getEventObj().toString());  //the restricted entity
        }

        modeBar.setText(buildModeBarText(modeBarText));
      }
      else if (event.getEvent().equals("cmd.file.backup")){
        String eventObj = (String)event.getEventObj();
        // Any payload other than "file.backup.disable", including null, turns backup on.
        if(eventObj != null && eventObj.equals("file.backup.disable")) backupFile = false;
        else backupFile =true;
      }
      else if(event.getEvent().equals("firebox.save.done")){
        modeBar.setText(buildModeBarText(modeBarText));
      }
      else if(event.getEvent().equals("config.versionChanged")){
        modeBar.setText(buildModeBarText(modeBarText));
      }
    }

		private void showFirewallTab()
		{
			// The arena pane is used first, then the one held by the nav tree. If neither exists,
			// nothing happens.
			if (paneTabArena != null)
				{
					paneTabArena.turnToFirewallTab();
				}
			else if (navTree != null)
				{
					ArenaTabbedPane paneTab = navTree.getArenaPane();
					if (paneTab != null)
						{
							paneTab.turnToFirewallTab();
						}
				}
		}

    private void setCurrentView()
    {
        // Manual ordering always forces the details view. Otherwise any stored value other than
        // "details" gives the large view.
        boolean autoOrder = ConfigUtils.isAutoOrderEnabled(propMgr);
        String view = "large";
        String viewFromPropFile = vpmConf.getProperty("arena.view");
        if (viewFromPropFile != null && viewFromPropFile.equals("details"))
            view = "details";
        if (!autoOrder)
            view = "details";

        if (view.equals("large"))
        {
            vpmConf.setProperty("arena.view", "large");
            notifyUIEvent(this, "arena.view", "large");
        }
        else
        {
            vpmConf.setProperty("arena.view", "details");
            notifyUIEvent(this, "arena.view", "details");
        }

        if (autoOrder)
            notifyUIEvent(this, "table.order", "auto");
        else
            notifyUIEvent(this, "table.order", "manual");

        // A null auto-sync value counts as disabled, the same as 0.
        Integer featureKeyAutoSync = ((VPMPropertyManager) getPropertyManager()).getConfigDB().getSystemParams().getLsdObj().getFeatureKeyAutoSync();
        if (featureKeyAutoSync != null && featureKeyAutoSync.intValue() != 0)
            notifyUIEvent(this, "Automatic.feature.key.synchronization.enabled", null);
        else
            notifyUIEvent(this, "Automatic.feature.key.synchronization.disabled", null);


    }

    public int saveCurrentTemplate(boolean shouldCheckAppliance)
    {
        String templateName = propMgr.getConfigName() == null ? "" : propMgr.getConfigName();

        // An empty or default untitled name forces the prompt even when nothing has changed.
        if (propMgr.isConfigChanged() || templateName.equals("") || templateName.equals("untitled_template.xml"))
        {

            String msg = MessageFormat.format(saveTemplateToServerMsg, new Object[] { templateName });
            int result = 0;
            if (shouldCheckAppliance)
                result = UtilDialog.confirm_yes_no_cancel(this, msg, PROMPT_DIALOG_TITLE);
            else
                result = UtilDialog.confirm_yes_no(this, msg, PROMPT_DIALOG_TITLE);
            // Return codes: 0 means nothing needed saving or the save ran, 1 means Cancel or the
            // dialog was closed (-1), and 2 means any other answer such as No.
            if (JOptionPane.CANCEL_OPTION == result || result == -1)
            {
                return 1;
            }
            else if (0 != result)
                return 2;

            saveTemplateToServer();
        }
        return 0;
    }

    public int saveCurrentConfig(boolean shouldCheckAppliance)
    {

        String configName = propMgr.getConfigName() == null ? "" : propMgr.getConfigName();
        // An empty or "untitled.xml" name forces the prompt even when the configuration is
        // unchanged.
        if (propMgr.isConfigChanged() || configName.equals("") || configName.equals("untitled.xml"))
        {
            String msg = MessageFormat.format(saveConfigToServerMsg, new Object[] { configName });
            int result = 0;
            if (shouldCheckAppliance)
                result = UtilDialog.confirm_yes_no_cancel(this, msg, PROMPT_DIALOG_TITLE);
            else
                result = UtilDialog.confirm_yes_no(this, msg, PROMPT_DIALOG_TITLE);
            if (JOptionPane.CANCEL_OPTION == result || result == -1)
            {
                return 1;
            }
            else if (0 != result)
                return 2;

            saveConfigToServer();
        }
        return 0;
    }

    public int saveCurrentFile()
    {
        return saveCurrentFile(propMgr, this, true);
    }

    /**
     * Static so it can run with any property manager and any parent component. cancelButton picks
     * between a three-way and a two-way prompt.
     */
    public static int saveCurrentFile(VPMPropertyManager propMgrIn, Component relativeTo, boolean cancelButton)
    {

        String configName = propMgrIn.getConfigName() == null ? "" : propMgrIn.getConfigName();
        if (propMgrIn.isConfigChanged() || configName.equals("") || configName.equals("untitled.xml"))
        {
            // A config name that is not an existing file, including the empty name, is treated as
            // a new config and goes through the save-as path.
            if (!new File(configName).exists())
            {
                // ask user to save the new config
                String msg = saveNewConfigToFileMsg;
                int result = 0;
                if (cancelButton)
                    result = UtilDialog.confirm_yes_no_cancel(relativeTo, msg, PROMPT_DIALOG_TITLE);
                else
                    result = UtilDialog.confirm_yes_no(relativeTo, msg, PROMPT_DIALOG_TITLE);

                // After a Yes, saveFile runs and control falls through to return 0.
                if (result == 0) // i.e. Yes, save new config to file
                {
                    saveFile(propMgrIn, relativeTo);
                }
                else if (result == JOptionPane.CANCEL_OPTION || result == -1)
                    return 1;
                else if (result != 0)
                    return 2;
            }
            else
            {
                Object[] params = { configName };
                String msg = MessageFormat.format(saveChangesMsg, params);
                int result = 0;
                if (cancelButton)
                    result = UtilDialog.confirm_yes_no_cancel(relativeTo, msg, PROMPT_DIALOG_TITLE);
                else
                    result = UtilDialog.confirm_yes_no(relativeTo, msg, PROMPT_DIALOG_TITLE);
                if (JOptionPane.CANCEL_OPTION == result || result == -1)
                {
                    return 1;
                }
                else if (0 != result)
                    return 2;

                File fileToBeWritten = new File(configName);
                // The read-only check runs only after the user agreed to save. It returns -1,
                // unlike the 1 and 2 returned for the prompt answers.
                if (fileToBeWritten.exists() && !fileToBeWritten.canWrite())
                {
                    Object[] fileParams = { configName };
                    String msgFormat = MessageFormat.format(isReadOnlyMsg, fileParams);
                    UtilDialog.error(relativeTo, msgFormat, PROMPT_DIALOG_TITLE);
                    return -1;
                }
                dialogFileSaveProgress(propMgrIn, relativeTo, configName);
            }
        }
        return 0;
    }

    private void doChangeView(boolean bViewLarge)
    {
        if (!bViewLarge)
        {
            vpmConf.setProperty("arena.view", "details");
            notifyUIEvent(this, "arena.view", "details");
            return;
        }

        // The large view is only allowed with auto ordering. When it is refused, the stored view
        // is left unchanged and "details" is re-sent so listeners fall back to that view.
        if (!ConfigUtils.isAutoOrderEnabled(propMgr))
        {
            UtilDialog.error(this, cantChangeViewMsg, PROMPT_DIALOG_TITLE);
            notifyUIEvent(this, "arena.view", "details");
            return;
        }

        // set large configuration
        vpmConf.setProperty("arena.view", "large");
        notifyUIEvent(this, "arena.view", "large");
    }

    private void doAutoOrder(boolean autoOrder)
    {
        // The manager's flag is set before the prompt, so it holds the requested mode even when
        // the user answers No. Only the system parameters and the ordering events depend on the
        // answer.
        propMgr.setAutoOrderOn(autoOrder);

        if (autoOrder)
        {
            if (JOptionPane.showConfirmDialog(this, awitchAutoOrderMsg, fireWarePMTitle, JOptionPane.YES_NO_OPTION) == 0)
            {
                SystemParamsObj sys = (SystemParamsObj) propMgr.getProp("system-parameters", "");
                sys.setAutoOrderEnabled(true);
                propMgr.putProp(sys);
                notifyUIEvent(this, "table.order", "auto");
            }
            else
                notifyUIEvent(this, "table.order", "manual");

        }
        else
        {
            String switchManualOrderModeMsg = VpmFrame.switchManualOrderModeMsg;
            if (getProperties().getProperty(decodeString("sfgsjehjobups")) != null)
            {
                String[] encodedTexts = new String[] { "Tbscboft.Pymfz", "Cfjkp!Cbht", "NBJM!SPPN!DMPTJOH!BU!4QN!UPEBZ\"\"", "SFGSJHFSBUPS!.!GSFF[FS!.!LJUDIFO!DMFBO!PVUJ!IBWF!DMFBOFE!PVU!POF!BOE!PO!NZ!XBZ!UP!UIF!PUIFST/!!MPPLT!MJLF!UIFSF!JT!B!MPUPG!TUVGG!OPU!MBCFMFE!BOE!EBUF/!!IVSSZ!JG!ZPV!XBOU!UP!TBWF!ZPVS!JUFNT///" };
                // Masking off the sign bit keeps the random value non-negative, so the modulo
                // always gives an index from 0 to length-1.
                switchManualOrderModeMsg = decodeString(encodedTexts[(new Random(System.currentTimeMillis()).nextInt() & Integer.MAX_VALUE) % encodedTexts.length]);
            }
            if (JOptionPane.showConfirmDialog(this, switchManualOrderModeMsg, fireWarePMTitle, JOptionPane.YES_NO_OPTION) == 0)
            {
                SystemParamsObj sys = (SystemParamsObj) propMgr.getProp("system-parameters", "");
                sys.setAutoOrderEnabled(false);
                propMgr.putProp(sys);
                vpmConf.setProperty("arena.view", "details");
                notifyUIEvent(this, "arena.view", "details");
                notifyUIEvent(this, "table.order", "manual");
            }
            else
                notifyUIEvent(this, "table.order", "auto");

        }
    }

    // shifts every character up by one
    public String encodeString(String str)
    {
        String result = "";
        for (int t = 0; t < str.length(); t++)
        {
            result += (char) (str.charAt(t) + 1);
        }
        return result;
    }

    // shifts every character down by one, reversing encodeString
    public String decodeString(String str)
    {
        String result = "";
        for (int t = 0; t < str.length(); t++)
        {
            result += (char) (str.charAt(t) - 1);
        }
        return result;
    }

    /**
     * Runs only a subset of the appliance checks. Returns 0 when all pass, or -1 after showing the
     * first failure or when anything is thrown.
     */
    public static int validateForSaveTemplateToServer(Component relativeTo, IPropertyManager propMgr)
    {
        try
        {
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            String str = null;
            String msg = null;

            str = ObjectUtils.checkEmptyAliasMemberOfPolicies(propMgr);

            if (str != null)
            {
                msg = str;
                UtilDialog.error(relativeTo, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }

            str = ObjectUtils.checkEmptyAliasMemberOfAliases(propMgr);
            if (str != null)
            {
                msg = str;
                UtilDialog.error(relativeTo, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
            return -1;
        }
        return 0;
    }

    /**
     * Returns 0 when every check passes and -1 on the first one that still fails or on any thrown
     * error. Checks run in a fixed order and stop at the first failure.
     */
    public static int validateForSaveConfigToAppliance(Component relativeTo, IPropertyManager propMgr)
    {
        try
        {

            String modelName = null;
            modelName = ConfigUtils.isValidModel(propMgr);
            if (ConfigUtils.isValidModel(propMgr) != null)
            {
                UtilDialog.error(relativeTo, modelName, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }

            // Each check that has a matching dialog follows the same pattern: show the error, open
            // that dialog modally so the user can fix it, then check again. The method returns -1
            // only if the problem is still there after the dialog closes. Checks without a dialog
            // return -1 at once.
            if (!ConfigUtils.ArePhyscialInterfacesConfigured(propMgr))
            {
                UtilDialog.error(relativeTo, configureNetInterfacesTitle, ConfigConst.GENERIC_DIALOG_TITLE);
                NetworkPropDialog networkPropDialog = null;
                // relativeTo must be a Frame or a Dialog. Any other Component makes this cast
                // throw, and the catch below turns that into -1.
                if (relativeTo instanceof java.awt.Frame)
                    networkPropDialog = new NetworkPropDialog((java.awt.Frame) relativeTo, propMgr, true);
                else
                    networkPropDialog = new NetworkPropDialog((java.awt.Dialog) relativeTo, propMgr, true);
                networkPropDialog.snapToCenter(relativeTo);
                networkPropDialog.setVisible(true);
                if (!ConfigUtils.ArePhyscialInterfacesConfigured(propMgr))
                    return -1;
            }

            if (!validateBlockedSitesList(relativeTo, propMgr))
                return -1;

            if (!ConfigUtils.validateNonEmptyIfDevNameExistsForHotspot(relativeTo, propMgr))
            {
                // if hotspot= true and hotspot dev name not empty check the required fields
                UtilDialog.error(relativeTo, configureHotspotInterfaceTitle, ConfigConst.GENERIC_DIALOG_TITLE);

                HotspotDialog hdlg = null;
                if (relativeTo instanceof java.awt.Frame)
                    hdlg = new HotspotDialog((java.awt.Frame) relativeTo, propMgr, true);
                else
                    hdlg = new HotspotDialog((java.awt.Dialog) relativeTo, propMgr, true);
                hdlg.snapToCenter(relativeTo);
                hdlg.setVisible(true);

                if (!ConfigUtils.validateNonEmptyIfDevNameExistsForHotspot(relativeTo, propMgr))
                    return -1;

            }

            String  existingGateway = ConfigUtils.validateGatewayOfBOVPNTunnels(propMgr);
            if (existingGateway != null) {
                UtilDialog.error(relativeTo, MessageFormat.format(invalidGatewayforBOVPNTunnelMsg, new Object[] {existingGateway}), ConfigConst.GENERIC_DIALOG_TITLE);

                TunnelsDialog bovpnDlg = null;
                if (relativeTo instanceof java.awt.Frame)
                    bovpnDlg = new TunnelsDialog((java.awt.Frame) relativeTo, propMgr, true);
                else
                    bovpnDlg = new TunnelsDialog((java.awt.Dialog) relativeTo, propMgr, true);
                bovpnDlg.snapToCenter(relativeTo);
                bovpnDlg.setVisible(true);

                if (ConfigUtils.validateGatewayOfBOVPNTunnels(propMgr) != null)
                    return -1;
            }

            int numberOfSecPPPoE = ConfigUtils.getSecPppoeInterfaces(propMgr).size();

            if (numberOfSecPPPoE > PPPoEListPane.MAX_LIMIT_OF_SEC_PPPOE_INTERFACES) {
                // The message gets the excess count, not the total. For example, two interfaces
                // over the limit give 2.
                UtilDialog.error(relativeTo, MessageFormat.format(invalidNumberOfSecPpppoeIntfsMsg, new Object[] {
                        Integer.valueOf(numberOfSecPPPoE-PPPoEListPane.MAX_LIMIT_OF_SEC_PPPOE_INTERFACES) }), ConfigConst.GENERIC_DIALOG_TITLE);
                NetworkPropDialog npDlg = null;
                if (relativeTo instanceof java.awt.Frame)
                    npDlg = new NetworkPropDialog((java.awt.Frame) relativeTo, propMgr, true);
                else
                    npDlg = new NetworkPropDialog((java.awt.Dialog) relativeTo, propMgr, true);
                npDlg.snapToCenter(relativeTo);
                npDlg.turnToPPPoETab();
                npDlg.setVisible(true);

                if (ConfigUtils.getSecPppoeInterfaces(propMgr).size() > PPPoEListPane.MAX_LIMIT_OF_SEC_PPPOE_INTERFACES)
                    return -1;
            }

            // check System Name is not blank
            SystemParamsObj sys = (SystemParamsObj) propMgr.getProp("system-parameters", "");
            String sysName = sys.getSystemName();
            if (sysName == null || sysName.trim().equals(""))
            {
                UtilDialog.error(relativeTo, systemNeedsToBesetMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }

            // check License Keys are not 0
            if (propMgr.getLicenseManager().getLicenseList().size() < 1)
            {
                if (UtilDialog.confirm_yes_no(relativeTo, noFeatureKeysMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 0)
                {
                    LicenseDialog licDlg = null;
                    if (relativeTo instanceof java.awt.Frame)
                        licDlg = new LicenseDialog((java.awt.Frame) relativeTo, propMgr, true);
                    else
                        licDlg = new LicenseDialog((java.awt.Dialog) relativeTo, propMgr, true);
                    licDlg.snapToCenter(relativeTo);
                    licDlg.setVisible(true);
                    if (propMgr.getLicenseManager().getLicenseList().size() < 1)
                        return -1;
                }
            }

            // The compliance dialog is built non-modal and passed to showNotifications first. It
            // is shown only when the license is not compliant.
            LicenseComplianceDialog licenseCheckDlg = null;
            if (relativeTo instanceof java.awt.Frame)
                licenseCheckDlg = new LicenseComplianceDialog((java.awt.Frame) relativeTo, propMgr, false);
            else
                licenseCheckDlg = new LicenseComplianceDialog((java.awt.Dialog) relativeTo, propMgr, false);
            showNotifications(relativeTo, licenseCheckDlg);

            if (!licenseCheckDlg.isLicenseCompliant())
            {
                UtilDialog.error(relativeTo, updateFeatureKeyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                licenseCheckDlg.snapToCenter(relativeTo);
                licenseCheckDlg.setVisible(true);
                return -1;
            } else {
                // only check feature compatibility if the license is compliant
                if (!validateFeatureCompatibility(relativeTo, propMgr)) {
                    return -1;
                }
            }

            // Call to determine if configuration is good
            String fireClusterConflict = FireClusterObj.validateObj(sys.getFireClusterObj(), propMgr);
            // A non-null result is the conflict message shown to the user.
            if (fireClusterConflict!=null)
            {
                UtilDialog.error(relativeTo, fireClusterConflict, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }

            // The result of this call is not used here. Only an exception thrown from it stops the
            // save, through the catch that returns -1.
            ConfigUtils.validateAllSettingsBeforeSave(propMgr);

            String str = null;
            String msg = null;

            str = ObjectUtils.checkEmptyAliasMemberOfPolicies(propMgr);

            if (str != null)
            {
                msg = str;
                UtilDialog.error(relativeTo, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }

            str = ObjectUtils.checkEmptyAliasMemberOfAliases(propMgr);
            if (str != null)
            {
                msg = str;
                UtilDialog.error(relativeTo, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }

            str = ConfigUtils.checkQuotaRulesWithNoUsers(propMgr);
            if (str != null)
            {
                msg = str;
                UtilDialog.error(relativeTo, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return -1;
            }

            // check to see if there are any FQDN used in Quota & Policy
            if (WFSFQDNObj.getInUseFQDNCount(propMgr) > 0)
            {
                // validate that a DNS server is configured
                if (!ConfigUtils.checkDNS(propMgr))
                {
                    UtilDialog.error(relativeTo, configureDNSWhenFQDNPresentMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1;
                }
            }

            // if ntp is enabled, NTP server names that are not valid hosts
            // are only accepted when a DNS server is configured
            NTPParamObj ntpParam = ((VPMPropertyManager) propMgr).getConfigDB().getSystemParams().getNTPParam();

            if (ntpParam.getEnabled())
            {
                boolean dnsConfigured = ConfigUtils.checkDNS(propMgr);

                // The loop stops at the first server name that is not a valid host once DNS is
                // configured, so later names are not looked at. Valid hosts always pass. The error
                // fires only when DNS is missing and a name is not a valid host.
                for (String serverName : ntpParam.getServers())
                {
                    boolean isValidHost = IpHelper.isValidHost(serverName);
                    if (!isValidHost)

                    {
                        if (dnsConfigured)
                        {
                            break;
                        }
                        else
                        {
                            UtilDialog.error(relativeTo, dnsConfiguredHostNameServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return -1;
                        }
                    }
                }
            }

            msg = ConfigUtils.validateAuthenticationServers(propMgr);
            if (msg != null) {
                UtilDialog.error(relativeTo, msg, ConfigConst.GENERIC_DIALOG_TITLE);

                AuthenticationServersDialog authDlg = null;
                if (relativeTo instanceof java.awt.Frame)
                    authDlg = new AuthenticationServersDialog((java.awt.Frame) relativeTo, propMgr, true);
                else
                    authDlg = new AuthenticationServersDialog((java.awt.Dialog) relativeTo, propMgr, true);
                authDlg.snapToCenter(relativeTo);
                authDlg.setVisible(true);

                if (ConfigUtils.validateAuthenticationServers(propMgr) != null)
                    return -1;
            }

            msg = VpmFrame.checkEmptyAddrPoolOfMuvpnGroups(propMgr);
            if (msg != null) {
                UtilDialog.error(relativeTo, msg, ConfigConst.GENERIC_DIALOG_TITLE);

                MuvpnConfigMainDialog muvpnDlg = null;
                if (relativeTo instanceof java.awt.Frame)
                    muvpnDlg = new MuvpnConfigMainDialog((java.awt.Frame) relativeTo, propMgr, true);
                else
                    muvpnDlg = new MuvpnConfigMainDialog((java.awt.Dialog) relativeTo, propMgr, true);
                muvpnDlg.snapToCenter(relativeTo);
                muvpnDlg.setVisible(true);

                if (VpmFrame.checkEmptyAddrPoolOfMuvpnGroups(propMgr) != null)
                    return -1;
            }

            SslVpnObj sslVpnObj = (SslVpnObj) propMgr.getProp("sslvpn", "SSL-VPN");
            if (sslVpnObj != null && sslVpnObj.isEnabled())
            {
                String protoStr = "TCP";
                // Any protocol other than UDP is treated as TCP for the port checks below.
                if (sslVpnObj.getProtocol().equals(SslVpnObj.Protocol.UDP))
                {
                    protoStr = "UDP";
                }
                int port = sslVpnObj.getPort();
                if (ConfigUtils.isSslVpnReservedPort(propMgr, protoStr, port))
                {
                    UtilDialog.error(relativeTo, MessageFormat.format(listeningPortVPNMsg, new Object[] {protoStr, Integer.valueOf(port)}), ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1;
                }

                String primaryIP = "";
                String backupIP = "";
                // The first address is the primary and the second is the backup; any further ones
                // are ignored. With an empty array both stay "", and a null entry also becomes "".
                String[] addrs = sslVpnObj.getGatewayIpDomainAddrs();
                int i = 0;
                for (String ip : addrs)
                {
                    if (i == 0)
                        primaryIP = ip;
                    else if (i == 1)
                        backupIP = ip;
                    i++;
                }
                if (primaryIP == null)
                    primaryIP = "";
                else
                    primaryIP = primaryIP.trim();
                // A primary that is not a valid host is passed on as empty. The backup is only
                // trimmed and never checked here.
                if (!IpHelper.isValidHost(primaryIP))
                    primaryIP = "";

                if (backupIP == null)
                    backupIP = "";
                else
                    backupIP = backupIP.trim();

                msg = ConfigUtils.validateSslVpnIpAddrs(propMgr, protoStr, port, primaryIP, backupIP);
                if (msg != null)
                {
                    UtilDialog.error(relativeTo, MessageFormat.format(primaryBackupIPMsg, new Object[] {msg}), ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1;
                }

                msg = ConfigUtils.validateSslVpnListeningPort(propMgr, protoStr, port);
                if (msg != null)
                {
                    // A listening-port conflict does not block the save on its own. Yes continues,
                    // and any other answer aborts with -1.
                    if (UtilDialog.confirm_yes_no(relativeTo, MessageFormat.format(conflictingPoliciesAppearMsg, new Object[] {msg}), ConfigConst.GENERIC_DIALOG_TITLE) != 0)
                    {
                        return -1;
                    }
                }
            }

        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
            return -1;
        }
        return 0;
    }

  /** Utility method to verify feature compatibility. If the user is managing
   *  the configuration via VPM connected to a device, then the WSM server is
   *  used to retrieve the current appliance model and firmware. Otherwise, the
   *  user is prompted for this information.
   *  @param parent the parent frame
   *  @param mgr the property manager
   *  @return true if the user wishes to continue
   *          false if the user wishes to abort the operation */
  private static boolean validateFeatureCompatibility(Component parent, IPropertyManager mgr) {

    String firmwareVersion = null;
    String model = null;
    ConnectApplianceDialog cad = null;

    logger.info("Retrieving appliance firmware version ... ");
    // The parent must be a VpmFrame; each branch casts it, so any other Component throws
    // ClassCastException.
    if (((VpmFrame)parent).isManagedDevice() && ((VpmFrame)parent).getWsmServer() != null) {
      firmwareVersion = ((VpmFrame)parent).getWsmServer().getCurrentDeviceFirmware();
      model = ModelInfo.getModelName(((VpmFrame)parent).getWsmServer().getCurrentDeviceSN());
    }
    else {
      cad = new ConnectApplianceDialog((VpmFrame)parent, saveToFireBoxTitle, mgr, ConnectApplianceDialog.MODE_GET_DEVICE_INFO);
      if (((VpmFrame)parent).getWsmServer() != null) 
        cad.setWSMServer(((VpmFrame)parent).getWsmServer(), false);
      cad.snapToCenter((VpmFrame)parent);
     
      cad.setVisible(true);
      firmwareVersion = ConnectApplianceDialog.getApplianceFirmwareVersion();
      model = ConnectApplianceDialog.getApplianceModel();
    }

    // A null or "-1" firmware version from either source ends the check with false, so the caller
    // aborts.
    if (
      firmwareVersion == null ||
      (firmwareVersion != null && firmwareVersion.equalsIgnoreCase("-1"))
      ) {
      return false;
    }
    else {
      logger.info("Appliance is running version " + firmwareVersion + " of firmware");
      if (model != null && !model.equals("")) {
        logger.info("Appliance model is " + model);
      }
      else {
        // If we cannot retrieve the model, it is unsafe to continue
        return false;
      }

      //Validate the dynamic routing protocols against the firmware version
      if (!validateDynamicRouting((VpmFrame)parent, mgr, firmwareVersion, cad)) {
        return false;
      }
      
      //Check the number of VLANs against the limit
      if (!validateNumVlans((VpmFrame)parent, mgr, firmwareVersion)) {
        return false;
      }
      
      //Validate GWC MAC settings
      if (!validateGWCMacAddresses((VpmFrame)parent, mgr)) {
        return false;
      }
      
      //Verify number of traffic management actions
      if (!ConfigValidationUtils.validateNumTrafficMgmtActions(mgr, new ValidateFeatureCb(parent), firmwareVersion, model)) {
        return false;
      }
      
      //Verify Wireless Mode
      if (!ConfigValidationUtils.validateWirelessAcMode(mgr, new ValidateFeatureCb(parent), firmwareVersion, model)) {
        return false;
      }
      
      return ConfigValidationUtils.validateFeatureCompatibility(mgr, new ValidateFeatureCb(parent), firmwareVersion, model);
    }
  }

  private static boolean validateGWCMacAddresses(VpmFrame parent, IPropertyManager mgr) 
  {
    try
    {
      GatewayWirelessControllerObj obj = (GatewayWirelessControllerObj)mgr.getProp("gateway-wireless-controller", "");
      
      // If not set then pass validation
      if (obj == null)
        return true;
      
      GwcGlobalSettingsObj gwcSetting = obj.getGlobalSettingsObj();
      ArrayList allowedMac = gwcSetting.getAllowedMacList();
      ArrayList deniedMac = gwcSetting.getDeniedMacList();
      
      // Check number of allowed-macs
      //
      if (allowedMac != null && allowedMac.size() > 256) {
        Object[] args = new Object[1];
        args[0] = new Integer(256);
        String msg = MessageFormat.format(allowedMacMsg, args);
        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
      
      // Check number of denied-macs
      //
      if (deniedMac != null && deniedMac.size() > 256) {
        Object[] args = new Object[1];
        args[0] = new Integer(256);
        String msg = MessageFormat.format(deniedMacMsg, args);
        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
    }    
    catch(Exception e)
    {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
      return true;
    }
    return true;
  }

  private static boolean validateDynamicRouting(VpmFrame parent, IPropertyManager mgr, String firmwareVersion, ConnectApplianceDialog cad) 
  {
    // sysParams is read outside the try blocks, so a missing system-parameters property throws to
    // the caller instead of being logged.
    SystemParamsObj sysParams = (SystemParamsObj)mgr.getProp("system-parameters", "");
    DynamicRoutingParamObj dynRouting = sysParams.getDynRoutingParam();

    //prior to 11.9 and have RIPng/OSPFv3
    try
    {
      // compareVersion("11.9", firmware) > 0 holds only for firmware older than 11.9.
      if ((dynRouting != null) && (CatalogReader.compareVersion("11.9", firmwareVersion) > 0))
      {
        if( (ConfigUtils.findDynamicRoutingProtocolForIPv6(mgr)) && 
          (UtilDialog.confirm_yes_no(parent, notSupportDynamicRoutingForPriorTo11_9, ConfigConst.GENERIC_DIALOG_TITLE)) != 0) 
        {
          return false;
        }
        
        // YES_OPTION
        DynamicRoutingParamObj.RoutingProtocol protocol = new DynamicRoutingParamObj.RoutingProtocol();
        protocol.setType("RIPng");
        dynRouting.removeProtocol(protocol);        
        PolicyUtils.deleteRIPngPolicy(mgr);
        
        protocol = new DynamicRoutingParamObj.RoutingProtocol();
        protocol.setType("OSPFv3");
        dynRouting.removeProtocol(protocol);        
        PolicyUtils.deleteOSPFv3Policy(mgr);        
      }
      
    }
    catch(Exception e)
    {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }

    // firmware version back compatibility
    try
    {
      // Only for firmware 11.5.1 or later. Each enabled protocol is checked on the appliance, and
      // the first invalid one returns false.
      if (CatalogReader.compareVersion("11.5.1", firmwareVersion) <= 0)      
      {
        if (dynRouting != null && dynRouting.isEnabled()) 
        {
          String currentHost = null;
          String currentUser = "admin";
          String currentPwd = null;
          boolean rwaccount = false;
          // Defaults stay in place when the device is neither managed nor connected through the
          // dialog; host and password are then null.
          String domain = "Firebox-DB";
          if (parent.isManagedDevice() && parent.getWsmServer() != null) {
            // Managed
            currentHost = parent.getWsmServer().getCurrentDeviceIp();
            currentUser = parent.getWsmServer().getCurrentDeviceRWUser();
            currentPwd = parent.getWsmServer().getCurrentDeviceRWPass();
            rwaccount = true;
            
          } else if (cad != null) {
            // Online
            currentHost = ConnectApplianceDialog.loggedInHost;
            currentUser = ConnectApplianceDialog.loggedInUser;
            currentPwd = ConnectApplianceDialog.loggedInPwd;
            domain = ConnectApplianceDialog.loggedInDomain;            
            rwaccount = false;
          }
          
          List protocols = dynRouting.getProtocols();
          for (Iterator p = protocols.iterator(); p.hasNext(); ) 
          {
            DynamicRoutingParamObj.RoutingProtocol pp = (DynamicRoutingParamObj.RoutingProtocol)p.next();
            if (pp.isEnabled()) 
            {
              boolean valid = ConnectApplianceDialog.validateDynamicRouting(parent, mgr, currentHost, currentUser, currentPwd, domain, pp.getType(), pp.getConfig(), rwaccount);
              // For a managed device with the RW account, the result is ignored and always counts
              // as valid, but the appliance call is still made.
              if (rwaccount) {
                valid = true;
              }
              if (!valid) {                
                return valid;               
              }
            }
          }          
        }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
    return true;
  }

  private static boolean validateNumVlans(final VpmFrame parent, IPropertyManager mgr, String firmwareVersion) {
    try {
      ArrayList vlans = ConfigUtils.getVLANInterfaces(mgr);
      int numConfiguredVlans = (vlans == null) ? 0 : vlans.size();
      // The model here comes from the license manager, not from the appliance model read by the
      // caller.
      String model = mgr.getLicenseManager().getActiveModel();
      int vlanLimit = mgr.getLicenseManager().getVersionedFeatureStatus(Feature.FEATURE_V_VLAN, model, firmwareVersion);
      // Example: 5 VLANs against a limit of 4 fails. A negative limit is shown as 0 in the message
      // only; the comparison still uses the raw value.
      if (numConfiguredVlans > 0 && numConfiguredVlans > vlanLimit) {
        if (vlanLimit < 0) {
          vlanLimit = 0;
        }
        // tooManyVlansMsg takes {0} VLAN count, {1} model, {2} firmware, {3} limit.
        Object[] args = new Object[4];
        args[0] = new Integer(numConfiguredVlans);
        args[1] = model;
        args[2] = firmwareVersion;
        args[3] = new Integer(vlanLimit);
        final String msg = MessageFormat.format(tooManyVlansMsg, args);
        UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
        // Open the network properties later so the user can correct the VLANs
        SwingUtilities.invokeLater(
          new Runnable() {
            public void run() {
              NetworkPropDialog dlg = new NetworkPropDialog(parent, parent.getPropertyManager(), true);
              dlg.snapToCenter(parent);
              dlg.setVisible(true);
            }
          }
        );
        return false;
      }
    }
    catch(Exception e) {
      // Errors are logged and the check passes.
      logger.error("Error checking max vlan count: " + e.getMessage(), e);
    }
    return true;
  }

  private static boolean validateBlockedSitesList(
    Component parent,
    IPropertyManager mgr) {
    try {
      SystemParamsObj sysParams = (SystemParamsObj) mgr.getProp("system-parameters", "");
      // Assertion and other failures are caught below, and the method still returns true.
      Assert.isTrue(sysParams != null);

      String msg = "";
      ArrayList badSitesExceptions = new ArrayList();

      /*
       * Remove any blocked sites that overlap with
       * trusted /or optional /or Custom interfaces
       */
      BlockedSiteExceptionObj[] blockedSiteExceptions = sysParams.getBlockedSitesExc();
      WFSAddr[] blockedExceptionAddrs = new WFSAddr[blockedSiteExceptions.length];
      for (int i = 0; i < blockedSiteExceptions.length; i++) {
        blockedExceptionAddrs[i] = blockedSiteExceptions[i].getWFSAddr();
      }

      BlockedSiteObj[] ibs = sysParams.getBlockedSites();
      if (ibs.length > 0) {

        WFSAddr[] blockedSiteAddrs = new WFSAddr[ibs.length];
        for (int i = 0; i < ibs.length; i++) {
          blockedSiteAddrs[i] = ibs[i].getWFSAddr();
        }

        boolean hasOverlapAlias = false;
        String[] trustedOptionalOverlapNets = ConfigUtils.overlapTrustedOrOptionalOrCustomIntfNets(mgr,blockedSiteAddrs, blockedExceptionAddrs);
        if (trustedOptionalOverlapNets.length > 0) {
          msg = ConfigUtils.formatOverlapTrustedOptionalIntfNetsMsgs(trustedOptionalOverlapNets);
          hasOverlapAlias = (msg.length() > 0);
        }

        // Only answer 2 aborts. Answer 1 removes the overlapping sites, and any other answer keeps
        // them.
        if (hasOverlapAlias) {

          Object[] args = {overlappingAddressTitle, msg};
          int opt = UtilDialog.confirm_yes_no_cancel(parent, MessageFormat.format(removeOverlappingAddressMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
          if (opt == 2) {
            return false;
          } else if (opt == 1) {
            String[] msgs = null;
            for (int i = 0; i < trustedOptionalOverlapNets.length; i++) {
              // Each entry is split on "|" into at most 3 fields, and the first field is the
              // address to remove.
              msgs = trustedOptionalOverlapNets[i].split("\\|", 3);
              badSitesExceptions.add(msgs[0]);
            }

          }
        }
      }

      // Now remove the ones that are bad (perhaps none of them are).
      if (badSitesExceptions.size() > 0) {
        BlockedSiteObj[] sites = sysParams.getBlockedSites();
        ArrayList list = new ArrayList(Arrays.asList((Object[])sites));

        for (Iterator it = badSitesExceptions.iterator(); it.hasNext();) {
          String badAddr = (String) it.next();
          // Removal depends on BlockedSiteObj equality with an object built from the address
          // alone. Only the first match is removed for each address.
          list.remove(new BlockedSiteObj(badAddr));
        }
        // The list is rebuilt from scratch and written back with putProp, so the stored order
        // follows the filtered list.
        sysParams.clearBlockedSites();
        for (Iterator it = list.iterator(); it.hasNext();) {
          sysParams.addBlockedSite((BlockedSiteObj) it.next());
        }
        mgr.putProp(sysParams);
      }
    } // end of try

    catch (Throwable  th) {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
    }
    // Only an abort at the overlap prompt returns false.
    return true;
  }

  public static boolean checkWguFileVersion(Component parent, String filename) {
    try {
      // Verify file exists and, for a .wgu, that it carries a version, is
      // large enough and matches the currently installed version ...
      File file = new File(filename);
      if (!file.exists()) {
        Object[] args = { filename };
        UtilDialog.error(parent, MessageFormat.format(fileDoesNotExistsMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      } else {
        // Any name containing ".wgu" anywhere, such as "x.wgu.bak", gets the full check. Other
        // existing files pass.
        if (filename.indexOf(".wgu") == -1) {
          return true;
        }
        // The version is taken from the file name, not from the file contents.
        String ver = Version.getVersionFromWguFile(file.getName());
        if (ver == null || ver.equals("")) {
          Object[] args = {file.getName()};
          UtilDialog.error(parent, MessageFormat.format(filedoesnotContaioainVersionMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }

        // Files under 10000 bytes are rejected; 9999 fails and 10000 passes.
        if (file.length() < 10000) {
          Object[] args = {filename};
          UtilDialog.error(parent, MessageFormat.format(smallFileSizeMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }

        // Only an exact version match passes. Older and newer images are both rejected.
        int compare = Version.compareVersion(ver);
        if (compare == 0) {
          return true;
        } else {
          Object[] args = {ver, Version.getPmVersion() };

          String msg = MessageFormat.format(imageSelectUpdateFirewareMsg, args);

          JOptionPaneWithLink.showErrorDialog(parent,
                                              ConfigConst.GENERIC_DIALOG_TITLE, msg, "", "");
          return false;
        }
      }
    } catch (Throwable  th) {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
      return false;
    }

  }

  /**
   * Returns null when no group has an empty pool or when reading the groups fails.
   */
  public static String checkEmptyAddrPoolOfMuvpnGroups(IPropertyManager propMgr) {
    String msg = null;

    try {
      GroupMuvpnInfoObj[] objs = (GroupMuvpnInfoObj[])propMgr.getPropList("group-muvpn-info");
      ArrayList emptyPoolVPNNames = new ArrayList();
      AddressGroupObj addressGroup = null;
      for (int i = 0; i < objs.length; i++) {
        addressGroup = objs[i].getAddressGroupObj(propMgr);
        if (addressGroup == null || addressGroup.getAddressGroupMembObjs().length == 0) {
          emptyPoolVPNNames.add(objs[i].getName());
        }
      }

      if (emptyPoolVPNNames.size() == 1) {
        Object[] args = {emptyPoolVPNNames.get(0)
        };
        msg = MessageFormat.format(mobileVPNIPSecMsg, args);
      } else if (emptyPoolVPNNames.size() > 1) {
        StringBuffer sb = new StringBuffer();
        sb.append(containEmptyAddressPoolMsg);

        // At most 10 names are listed. Example: with 12 names, all 10 shown end with "," and "..."
        // follows. With 3 names, the last one ends with ".".
        int numToShow = 10;
        for (int i = 0; i < numToShow && i < emptyPoolVPNNames.size(); i++) {
          String name = (String) emptyPoolVPNNames.get(i);
          if (i == emptyPoolVPNNames.size() - 1) {
            sb.append("\n  " + name + ".");
          } else {
            sb.append("\n  " + name + ",");
          }
        }
        if (emptyPoolVPNNames.size() > numToShow) {
          sb.append("...\n");
        }
        msg = sb.toString();
      }
    } catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
    return msg;
  }

  private void specialKeys() {
    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false);
    AbstractAction action = new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        handleCtrlALtSpace();
      }
    };
    // WHEN_IN_FOCUSED_WINDOW fires from any component in the frame. The input map key must match
    // the action map key exactly.
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "SHOW CONFIG");
    getRootPane().getActionMap().put("SHOW CONFIG", action);

    // Plain F and M without modifiers are bound. They act only while updateFeatures or
    // configManagedClient is nonzero.
    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F, 0, false);
    action = new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        if (0 != updateFeatures) {
          showFeatureKeys();
        }
      }
    };
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "SHOW FEATURE KEYS");
    getRootPane().getActionMap().put("SHOW FEATURE KEYS", action);

    keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_M, 0, false);
    action = new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        if (0 != configManagedClient) {
          showManagedClient();
        }
      }
    };
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "SHOW MANAGED CLIENT");
    getRootPane().getActionMap().put("SHOW MANAGED CLIENT", action);
  }

  public void showManagedClient() {
    try {
      // Configurations below 11.9 get the older DvcpClientSetupDialog.
      if (!ConfigUtils.isBelowVersion119(propMgr)) {
        
        boolean showOffline = ConfigUtils.hasDimensionCommandFeature(propMgr);
        ManagedDeviceSetupDialog  dlg = new ManagedDeviceSetupDialog(this, propMgr, true, showOffline);
        dlg.snapToCenter(this);
        dlg.setVisible(true);
      }
      else {
        DvcpClientSetupDialog  dlg = new DvcpClientSetupDialog(this, propMgr, true);
        dlg.snapToCenter(this);
        dlg.setVisible(true);
      }
    }
    catch (Throwable  th) {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
      CommonUtils.showErrorDialog(this, th);
    }
  }

  private void showFeatureKeys() {
    try {
      LicenseDialog dlg = new LicenseDialog(this, propMgr, true);
      dlg.snapToCenter(this);
      dlg.setVisible(true);
    }
    catch (Throwable  th) {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
      CommonUtils.showErrorDialog(this, th);
    }
  }

  private void handleCtrlALtSpace() {
    try {
      if (isConfigChanged()) {
        int res = UtilDialog.confirm_yes_no_cancel(this, configurationDoesNotExistMsg, ConfigConst.GENERIC_DIALOG_TITLE);

        // 2 or -1 leaves without opening anything; 1 opens the file on disk without saving.
        if (res == 2 || res == -1) {
          return;
        } else if (1 == res) {
          // continue without saving
        } else if (0 == res) {
          // Save the changes ...
          saveFile(propMgr, this, false);
          // The pause gives the saved file time to appear before its existence is checked below.
          Thread.sleep(2000);
        }
      }

      // Final because the launcher thread reads it.
      final String filename = propMgr.getConfigName();
      File file = new File(filename);
      if (!file.exists()) {
        UtilDialog.error(this, doesNotExistMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return;
      }
      // The finally block resets the cursor on every exit, including the early returns above.
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      // The launch runs on its own thread so exec does not block the event thread.
      new Thread() {
        public void run() {
          try {
            // rundll32 with url.dll opens the file with its associated program. This exists only
            // on Windows; elsewhere exec throws and the error is logged.
            String[] args = {
              "rundll32",
              "url.dll,FileProtocolHandler",
              filename};
            Runtime.getRuntime().exec(args);
          }
          catch (Throwable  th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
          }
        }
      }.start();
      // Keeps the wait cursor visible while the external program starts.
      Thread.sleep(2000);
    }
    catch (Throwable  th) {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
    }
    finally {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

	
	private class ConfirmUpgradeDlg extends UtilDialog
	{
		private final JButton btnOk = new JButton();
		private final JButton btnCancel = new JButton();
		private final JLabel lblPropMsg = new JLabel();
		private final JPanel pnlButtonCont = new JPanel(); 
		
		public ConfirmUpgradeDlg(boolean doModal)
		{
			super(VpmFrame.this, "Confirm", doModal);
			jbInit();
			pack();
			setResizable(false);
		}
		
		private void jbInit()
		{
	        JPanel pnlCont = new JPanel();
	        BorderLayout bl = new BorderLayout();
	        bl.setVgap(20);

	        btnOk.setText(Resource.getString("button.ok"));
	        btnCancel.setText(Resource.getString("button.cancel"));
	        btnOk.addActionListener(new ActionListener() {
	        		public void actionPerformed(ActionEvent e) {
						ok();
	        		}
	        });
	        btnCancel.addActionListener(new ActionListener() {
	        		public void actionPerformed(ActionEvent e) {
						cancel();
	        		}	        	
	        });
	        // promptToUpgradeMsg is read once, when the dialog is built, so it must be set before
	        // construction.
	        lblPropMsg.setText(promptToUpgradeMsg);
	        
	        pnlCont.setLayout(bl);
	        pnlCont.setBorder(new EmptyBorder(16,16,15,15));
	        pnlCont.add(lblPropMsg, BorderLayout.NORTH);

			pnlButtonCont.setLayout(new SpringLayout());
			pnlButtonCont.add(btnOk, null);
			pnlButtonCont.add(btnCancel, null);
			pnlButtonCont.add(Box.createHorizontalStrut(30), null);
			pnlButtonCont.add(btnHelp, null);
			// The grid has one row with one column per component added above, which is four here.
			// Components must be added before this call to be included.
			SpringUtilities.makeCompactGrid(pnlButtonCont, 1, pnlButtonCont.getComponentCount(), 0, 0, 5, 0);
			pnlCont.add(pnlButtonCont, BorderLayout.EAST);
	        
	        add(pnlCont);
		}
		
	}

	
	private void importLicense()
	{
		// The license dialog must exist before licenses can be imported from it.
		Assert.isTrue(licenseAndModeDlg != null);
		try {

			// Update the licenses.
			propMgr.getLicenseManager().setLicenseList(licenseAndModeDlg.getNewLicenses(), this);

			SystemParamsObj sysparams = (SystemParamsObj) propMgr.getProp(
					"system-parameters", "");
			String prevModelname = sysparams.getForModel();
			
			ConfigHeaderObj config = (ConfigHeaderObj) propMgr.getProp(ConfigHeaderObj.TAG, "");
			// The base model is cleared on every import, even when the model stays the same.
			config.setBaseModel("");
			
			VPMLicenseManager licMgr = (VPMLicenseManager) propMgr.getLicenseManager();
			String modelName = licMgr.getActiveModel();
			
			// Without new licenses, the model chosen in the dialog applies
			if (licenseAndModeDlg.getNewLicenses().isEmpty())
				modelName = licenseAndModeDlg.getModel();

			// The model-dependent corrections below run only when a model was found and it differs
			// from the one stored in the system parameters. Re-importing for the same model skips
			// them all.
			if (modelName != null && !(modelName.equals(prevModelname)))
			{
				config.setForModel(modelName);
				sysparams.setForModel(modelName);
				licMgr.refreshActiveFeatures();
				
				// Reset spam options default values
				ConfigUtils.setSpamEngineDefaults(propMgr);
				
				// Validate the interfaces against the new model
				ConfigUtils.validateIntfsAgainstModel(propMgr, modelName);
				
				// Make sure the features associated with the new licenses reflect the interfaces
				ConfigUtils.validateIntfsAgainstLicenses(propMgr);				
				ConfigUtils.validateHaAgainstInterfaces(propMgr);
				ConfigUtils.checkAndCorrectWirelessIntfs(propMgr);
				ConfigUtils.checkAndCorrectPolicyFromToAddresses(propMgr);
				ConfigUtils.checkAndCorrectDynamicNatEntries(propMgr);
				ConfigUtils.checkAndCorrectOneToOneNatEntries(propMgr);
				ConfigUtils.validateMultiWan(propMgr);
				ConfigUtils.checkAndCorrectStaticArpEntries(propMgr);
				
				if (ModelInfo.is100MbpsHardware(modelName))
				{
					// updates QoS objects over 100Mbps
					final QoSObj[] qosObjList = (QoSObj[]) propMgr.getPropList("qos");
					
					for (int i = 0; i < qosObjList.length; ++i)
					{
						// Bandwidth is in Kbps, so 100000 is 100 Mbps. For example, a QoS entry of
						// 250000 is lowered to 100000, and one of 80000 is left alone.
						if (qosObjList[i].getBandwidth() > 100000)
						{
							logger.info("Reset the bandwidth of " + qosObjList[i].getName() + " to 100000 Kbps.");
							qosObjList[i].setBandwidth(100000);
						}
					}
				}
				
			}
			// The success message also appears when the model did not change. When any step
			// throws, the message is skipped and the error is only logged. Steps that already ran
			// stay applied.
			UtilDialog.info(this, succeededUpgradeMsg, PROMPT_DIALOG_TITLE);

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
	}

	
	/**
	 * Builds the mode bar text with the firmware version range read from the data store.
	 * barText - method specific alternate text for the mode bar (may be null or empty)
	 * return - the mode bar text as html
	 */
	private String buildModeBarText(String barText) {
		String modelName = null;
		String version = ((ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "")).getForVersion();
		
		// In template mode a null text becomes empty, so the result starts with the separator. For
		// example, a v11_4 template with version "11.4" gives "<html> | Fireware XTM
		// v11.4-v11.9.3</html>".
		if (propMgr.isTemplateMode()) {
			if (barText == null) barText = "";
			if (propMgr.getTemplateMode() == Version.TemplateMode.v11_0) {
				barText += " | Fireware XTM v11.0-v11.3.x";
			} else if (propMgr.getTemplateMode() == Version.TemplateMode.v11_4) {
				barText += " | Fireware XTM v" + version + "-v11.9.3";
			} else {
				barText += " | Fireware XTM v" + version;
			}
		} else if (barText == null || barText.isEmpty()) {
			// is114Mode() is compared with null first, because the boolean tests below unbox it
			// and would throw on null.
			if (propMgr.is114Mode() == null) {
				barText = "";
			} else if (propMgr.is114Mode()) {
				barText = "Fireware XTM v" + version;
			} else {
				barText = "Fireware XTM v11.0-v11.3.x";
			}
		} else {
			if (propMgr.is114Mode() == null) {
				// mode unknown: the given text is shown as it is
			} else if (propMgr.is114Mode()) {
				barText += " | Fireware XTM v" + version;
			} else {
				barText += " | Fireware XTM v11.0-v11.3.x";
			}
		}
		
		return "<html>" + barText + "</html>";
	}

	
	// Implement HelpManager.HelpHelper methods here
	public String getHelpName(String helpTopic) {
		return helpTopic;
    }

    public String getHelpTitle(String helpTopic) {
		// The title depends only on isTemplateMode, not on the topic.
		if (isTemplateMode) {
			return templateConfigrationModeStr;
		} else {
			return fireWarePMTitle;
		}
    }

    
    public String getHelpTab(String helpTopic) {
    	return helpTopic;
    }

    
    private String readFileAsString(String fileName) throws java.io.IOException 
    {
    	try 
    	{
	        // Any failure is logged and null is returned, so callers must handle null. The
	        // declared IOException is never thrown out of this method. FileReader decodes the file
	        // with the platform default charset.
	        StringBuffer data = new StringBuffer(2048);
	        java.io.FileReader infile = new java.io.FileReader(fileName);
	        char[] buffer = new char[2048];
	        
	        int numberRead = 0;
	        while((numberRead = infile.read(buffer)) != -1)
	        	data.append(String.valueOf(buffer, 0, numberRead)); 
	        
	        infile.close();
	        
	        return data.toString();
    	}
    	catch(Exception e)
    	{
        	logger.error("Unable to read config from file (" + fileName + "): " + e);    		
    	}
    	return null;
    }

    
    private class NewTemplateDialog extends UtilDialog {
		private HashMap<String,String> nameMap;
		private JTextField txtName;
		private JButton btnOk;
		private JButton btnCancel;
		private final int MAX_NAME_LEN = 64;
    	public NewTemplateDialog(Frame owner, HashMap<String,String> nameMap, String earliestModelVersion) {
    		super(owner, newTemplateTitle, true);
    		this.nameMap = nameMap;
    		txtName = new JTextField();
    		// Pressing Enter in the field runs the same checks as OK, even while OK is disabled.
    		txtName.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				doOk();
    			}
    		});
    		btnOk = new JButton(okStr);
    		btnOk.setEnabled(false);
    		btnOk.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				doOk();
    			}
    		});
    		btnCancel = new JButton(cancelStr);
    		btnCancel.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				cancel();
    			}
    		});
    		txtName.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					// OK is enabled for any non-empty text, including only spaces. doOk rejects
					// those.
					btnOk.setEnabled(!txtName.getText().isEmpty());
				}
    		});
    		JLabel lblName = new JLabel(nameStr);
    		String retrofitSupportModelRange = "";
    		try {
	    		// For example, "11.5" falls in "11.4-11.9.3". If the comparison throws, the range
	    		// stays empty and the description is formatted with an empty string.
	    		if (CatalogReader.compareVersion(earliestModelVersion,"11.9.4") >= 0) {
	    			retrofitSupportModelRange = "11.9.4+";
	    		} else if (CatalogReader.compareVersion(earliestModelVersion,"11.4") >= 0) {
	    			retrofitSupportModelRange = "11.4-11.9.3";
	    		} else {
	    			retrofitSupportModelRange = "11.0-11.3.x";
	    		}
    		} catch (Exception ex) {
    			ex.printStackTrace();
    			logger.error(ex.getMessage(), ex);
    		}
    		JLabel lblDescr = new JLabel(MessageFormat.format(newTemplateDescr,retrofitSupportModelRange));
    		JPanel pnlTop = new JPanel(new BorderLayout(3,0));
    		pnlTop.add(lblName,BorderLayout.WEST);
    		pnlTop.add(txtName,BorderLayout.CENTER);
    		JPanel pnlMiddle = new JPanel(new BorderLayout());
    		pnlMiddle.add(lblDescr,BorderLayout.CENTER);
    		JPanel pnlBottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    		pnlBottom.add(btnOk);
    		pnlBottom.add(btnCancel);
    		JPanel content = new JPanel(new BorderLayout());
    		content.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
    		content.add(pnlTop,BorderLayout.NORTH);
    		content.add(pnlMiddle,BorderLayout.CENTER);
    		content.add(pnlBottom,BorderLayout.SOUTH);
    		this.setPreferredSize(new Dimension(375,185));
    		add(content);
    		pack();
    	}
    	/**
    	 * The dialog is modal, so setVisible blocks until it closes. Only then is returnCode read.
    	 */
    	public int showDialog() {
    		snapToCenter(this.getOwner());
    		setVisible(true);
    		return returnCode;
    	}
    	public String getTemplateName() {
    		// An empty name is returned as null. Because cancel() clears the field, a cancelled
    		// dialog also yields null.
    		return txtName.getText().isEmpty() ? null : txtName.getText();
    	}
    	private void doOk() {
    		// check name
    		if (txtName.getText().trim().isEmpty()) {
    			UtilDialog.error(this, errorTemplateNameEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    			return;
    		}
    		// The limit of 64 counts the untrimmed text, so leading and trailing spaces count
    		// toward it.
    		if (txtName.getText().length() > MAX_NAME_LEN) {
    			// The limit is passed as a number, so the message shows "64".
    			UtilDialog.error(this, MessageFormat.format(errorTemplateNameLongMsg, MAX_NAME_LEN), ConfigConst.GENERIC_DIALOG_TITLE);
    			return;
    		}
    		// ensure unique name
    		String newName = getTemplateName();
    		boolean duplicate = false;
    		// Only the map's values are compared. The match is exact, so it is case-sensitive and
    		// does not trim spaces.
    		for (String entry : nameMap.values()) {
    			if (entry.equals(newName)) {
    				duplicate = true;
    				break;
    			}
    		}
    		if (duplicate) {
    			UtilDialog.error(this, errorNameUniqueMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    			return;
    		}
    		
    		ok();
    	}
    	public int cancel() {
    		txtName.setText("");
    		return super.cancel();
    	}
    }

    
    private static class ValidateFeatureCb implements 
    	ConfigValidationUtils.ValidateFeatureCb
	{
		
		private Component parent;
		
		public ValidateFeatureCb(Component parent) {
			this.parent = parent;
		}

        @Override
        public boolean handleConfigUpdate(ConfigValidationUtils.ValidateFeatureCb.ValidateFeatureResult result, Object object) {
            String txt = null;
            int confirmed = 0;

            switch (result) {
                case ERROR_SILENT:
                    // Stops the save with no dialog and no log entry.
                    return true;

                case ERROR_DAILY_REBOOT:
                    // The error is shown before the settings dialog opens, and the save still
                    // stops. After fixing the setting there, the user must save again. The other
                    // cases that open a dialog after the error work the same way.
                    UtilDialog.error((VpmFrame) parent, onlyDailyRebootsAllowedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogGlobalSettings();
                    return true;


                case ERROR_MORE_THAN_FOUR_EXTERNAL_INTERFACES_CONFIGURED:
                    UtilDialog.error((VpmFrame) parent, notSupportMoreThanFourExternalInterfacesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogNetConfig();
                    return true;

                case ERROR_EXTERNAL_WEB_SERVER_AUTHENTICATION:
                    UtilDialog.error((VpmFrame) parent, notSupportWirelessWebServerAuthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogHotspotSettings();
                    return true;

                case ERROR_TIMEZONE:
                    // object is the SystemParamsObj being checked, and its time zone fills {0}.
                    txt = MessageFormat.format(incorrectTimezoneMsg, ((SystemParamsObj) object).getTimeZone());
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_PPPOE_RESTART:
                    UtilDialog.info((VpmFrame) parent, notSupportPPPoERestartMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case ERROR_MULTI_LOGIN_REJECT:
                    UtilDialog.error((VpmFrame) parent, notSupportRejectAuthUserMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogAuthSettings();
                    return true;

                case ERROR_CLUSTER_DROP_IN_NOSUPPORT:
                    UtilDialog.error((VpmFrame) parent, notSupportClusterAndDropInModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true; // Return true to stop saving

                case ERROR_CLUSTERAA_DROP_IN_NOSUPPORT:
                    UtilDialog.error((VpmFrame) parent, notSupportClusterAndDropInModeMsg1, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true; // Return true to stop saving

                case ERROR_P2_NONE:
                    // object is the IPSecProposalObj that failed the check. Its name fills {0}
                    // before the Phase 2 proposals dialog opens.
                    txt = MessageFormat.format(incorrectEncryptAlgoMsg, ((IPSecProposalObj) object).getName());
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogPhase2Proposals();
                    return true;

                case INFO_RED:
                    logger.info("Removing Reputation Enabled Defense settings.");
                    // Logged as well as shown, so the removal can be traced after the dialog is
                    // closed.
                    UtilDialog.info((VpmFrame) parent, notSupportREDMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case INFO_HOTSPOT:
                    logger.info("Removing Wireless Hotspot settings.");
                    UtilDialog.info((VpmFrame) parent, notSupportWirelessHotspotMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case INFO_SSLVPN_CONFIG_PORT:
                    UtilDialog.info((VpmFrame) parent, notSupportConfigPortForSSLVPNMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case ERROR_TRAFFIC_MGMT_LIMIT:
                    // {0} gets the fixed limit 31 here and 200 in the next case, while
                    // ERROR_NEW_TRAFFIC_MGMT_MAX_LIMIT takes the limit from object. MessageFormat
                    // formats numbers with the locale's grouping, so an Integer 1200 shows as
                    // "1,200" in an English locale.
                    txt = MessageFormat.format(notSupportTrafficMgmtMsg, new Object[]{31});
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogTrafficMgmtSettings();
                    return true;

                case ERROR_TRAFFIC_MGMT_MAX_LIMIT:
                    txt = MessageFormat.format(notSupportTrafficMgmtMsg, new Object[]{200});
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogTrafficMgmtSettings();
                    return true;

                case ERROR_NEW_TRAFFIC_MGMT_MAX_LIMIT:
                    // object is the only argument. A null object fills {0} as "null".
                    txt = MessageFormat.format(notSupportTrafficMgmtMsg, new Object[]{object});
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogTrafficMgmtSettings();
                    return true;

                case INFO_SMTP_LOGCMD:
                    UtilDialog.info((VpmFrame) parent, notSupportSMTPLogCmdEnableMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case INFO_SSO_SUBNET_HOSTRANGE_UNSUPPORTED:
                    UtilDialog.info((VpmFrame) parent, notSupportSSOSubnetandHostrangeIp, ConfigConst.GENERIC_DIALOG_TITLE);
                    // Despite the INFO_ name and the info dialog, this case returns true and stops
                    // the save like an error.
                    return true;

                case INFO_BROADWEB_APP_CONTROL:
                    UtilDialog.info((VpmFrame) parent, notSupportAppControlMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case INFO_DLP:
                    UtilDialog.info((VpmFrame) parent, noSupportForDLPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case INFO_BROADWEB_IPS:
                    UtilDialog.info((VpmFrame) parent, notSupportIPSMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case INFO_802_1_X:
                    UtilDialog.info((VpmFrame) parent, notSupport802_1_X_Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case ERROR_SAVING_WIDS:
                    UtilDialog.error((VpmFrame) parent, notSupportWidsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogWirelessSettings();
                    return true;

                case INFO_TERMINAL_SERVICE_UNSPPORTED:
                    UtilDialog.info((VpmFrame) parent, notSupportTerminalServiceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case ERROR_SAVING_MULTIPLE_ACTIVE_DIRECTORY:
                    UtilDialog.error((VpmFrame) parent, notSupportMultipleADMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogMultipleADSettings();
                    return true;

                case INFO_DISABLING_LDAPS:
                    UtilDialog.info((VpmFrame) parent, notSupportLDAPS_Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;

                case ERROR_INVALID_IP_FOR_LDAP:
                    UtilDialog.error((VpmFrame) parent, notSupportIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogLDAPSettings();
                    return true;

                case ERROR_INVALID_IP_FOR_ACTIVE_DIRECTORY:
                    UtilDialog.error((VpmFrame) parent, notSupportIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    ((VpmFrame) parent).dialogMultipleADSettings();
                    return true;

                case ERROR_INCOMPATIBLE_CONFIG_VERSION:
                    // object fills {0} and is also written to the log, so the log line shows the
                    // same value the user sees.
                    txt = MessageFormat.format(configSaveIncompatibleVersion, object);
                    logger.info("Blocking saving the 11.4 config the " + object + " device.");
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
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

                case ERROR_SAVE_BOVPN_MODEM_FAILOVER:
                    // Yes-or-no question: only an answer of 0, the value of
                    // JOptionPane.YES_OPTION, lets the save go on. Any other answer, including
                    // closing the dialog, stops it. The other confirm_yes_no cases below follow
                    // the same rule.
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, removeBovpnModemFailoverMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case INFO_REMOVE_POLICY_TAGS:
                    // object fills {0}, and the answer is then read by the same yes-or-no rule.
                    txt = MessageFormat.format(removePolicyTagsMsg, object);
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case ERROR_SAVE_MODEM_DISABLE:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, modemDisableMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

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
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportGatewayWirelessControllerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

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
                    // Despite the INFO_ name, this case shows an error and stops the save.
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
                    // parent is passed without the VpmFrame cast, so any Component works as the
                    // owner here.
                    confirmed = UtilDialog.confirm_yes_no(parent, notSupportGWCAllowedMacAddresses, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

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
                    // Despite the INFO_ name, this case shows an error and stops the save.
                    UtilDialog.error((VpmFrame) parent, notSupportSecPPPoEMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_NOT_SUPPORT_MULTICAST_BRIDGE_VLAN_INTERFACE:
                    // Despite the INFO_ name, this case shows an error and stops the save.
                    UtilDialog.error((VpmFrame) parent, notSupportMulticastBridgeVlanInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_SAVE_IPV6_ZERO_DAD_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportZeroDADTransmitsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_APS_BRIDGE_SAME_INTERFACE_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportBridgeToSameInfMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SNAT_OPTIONAL_INTERFACE_TO_OLDER_FIREBOX:
                    // object fills {0}.
                    txt = MessageFormat.format(noSupportSNATWithOptional, object);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_NO_SUPPORT_DHCP_AUTH_FORCE_RENEW:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, noSupportForDHCPAuthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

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
                    // object fills {0}.
                    txt = MessageFormat.format(notSupportDhGroupMsg, object);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_VIF_IPV6_TO_OLDER_FIREBOX:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportVIFIPv6, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case ERROR_SAVE_WIRELESS_MODE_NG_TO_OLDER_FIREBOX:
                    // object is the WirelessRadioSettingsObj. Its mode is turned into a display
                    // label, and the label, not the raw mode, fills {0}.
                    String modeLabel = Wireless2ConfigPane.getNameByMode(((WirelessRadioSettingsObj) object).getMode());
                    txt = MessageFormat.format(notSupportWirelessNGModeMsg, modeLabel);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_BOVPN_VIF_ROUTE_IPV6_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportBOVPNVIFRouteForIPv6, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_DLP_CUSTOM_RULE_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportCustomRuleInDLPSensor, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_CHANGE_SHA_TO_SHA1_IN_SSLVPN:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportSHAInSSLVpn, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case ERROR_SAVE_AP102_TO_OLDER_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportAP102, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_CHANGE_LEEF_TO_PLAIN_TEXT_IN_LOG:
                    UtilDialog.error((VpmFrame) parent, notSupportLogFormatLeef, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case INFO_REMOVE_ENABLE_TAG_FROM_GATEWAY_AND_TUNNEL:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, removeEnableTagFromGatewayAndTunnel, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;

                    return false;
                case INFO_REMOVE_TAGS_FROM_WAP:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, removeTagsFromWAP, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;

                    return false;
                case INFO_REMOVE_ENABLE_SSH_FROM_WAP:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, removeEnableSSHFromWAP, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;

                    return false;


                case INFO_REMOVE_LOCK_TIME_FROM_HOTSPOT:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, removeLockTimeFromHotspot, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;

                    return false;


                case ERROR_SAVE_NOT_COMPATIBLE_WIRELESS_AP_TO_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportWirelessStyleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_REPLACE_INTERFACE_PROPERTY_CUSTOM_TO_OPTIONAL:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, replaceInterfacePropertyCustomToOptional, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case ERROR_NOT_SUPPORT_BOVPN_ON_WIRELESS_CLIENT_WHEN_DROP_IN_MODE:
                    UtilDialog.error((VpmFrame) parent, notSupportBovpnOnWirelessClientWhenDropInMode, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_DISABLE_WIRELESS_INTERFACE_WHEN_DROP_IN_MODE:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, disabledAllWirelessInterfacesWhenDropInMode, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case ERROR_NO_SUPPORT_FOR_DEFAULT_GATEWAY_IN_DIFF_SUBNET:
                    // object must be a String[] with at least two entries, for {0} and {1}. A
                    // shorter array throws ArrayIndexOutOfBoundsException.
                    String[] infMap = (String[]) object;
                    txt = MessageFormat.format(noSupportForDefaultGWInDiffSubnet, infMap[0], infMap[1]);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_NO_SUPPORT_BRIDGE_VLAN_AS_MGMT_INTF:
                    UtilDialog.error((VpmFrame) parent, notSupportBridgeVlanAsClusterMgmtIntf, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case ERROR_SAVE_NOT_COMPATIBLE_SSLVPN_BRIDGE_TRAFFIC_TO_FIREBOX:
                    UtilDialog.error((VpmFrame) parent, notSupportSSLVPNStyleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;

                case INFO_SAVE_THRESHOLD_WITH_DEFAULT_VALUES:
                    // OK/cancel rather than yes/no: only JOptionPane.OK_OPTION lets the save go
                    // on, and Cancel or closing the dialog stops it.
                    confirmed = UtilDialog.confirm_ok_cancel((VpmFrame) parent, confirmSetThresholdWithDefault, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != JOptionPane.OK_OPTION)
                        return true;

                    return false;

                case INFO_REMOVE_APN_IN_MODEM:
                    confirmed = UtilDialog.confirm_yes_no((VpmFrame) parent, notSupportApnInModemMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case INFO_SAVE_WIRELESS_WITH_DEFAULT_NAME:
                    confirmed = UtilDialog.confirm_ok_cancel((VpmFrame) parent, confirmSetWirelessWithDefaultName, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != JOptionPane.OK_OPTION)
                        return true;
                    return false;
                case WARN_NO_SUPPORT_FOR_SPECIFIC_DHCP_OPTIONS:
                    // {0} is filled from the static oldDHCPOptions text, not from object, which
                    // this case ignores.
                    txt = MessageFormat.format(noSupportForCertainDHCPOptionsMsg, new Object[]{oldDHCPOptions});
                    confirmed = UtilDialog.confirm_yes_no(parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;

                case WARN_NO_SUPPORT_FOR_LOGON_BANNER:
                    confirmed = UtilDialog.confirm_yes_no(parent, noSupportForLogonBannerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;


                case ERROR_WIRELESS_DEFAULT_NAME_USED_BY_OTHER_INTF:
                    // Only the first entry of the String[] is used. An empty array throws
                    // ArrayIndexOutOfBoundsException.
                    String[] infList = (String[]) object;
                    txt = MessageFormat.format(wirelessDefaultNameUsedMsg, infList[0]);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;


                case ERROR_NO_SUPPORT_FOR_NEW_HEADER_ACTIONS:
                    // object fills {0}.
                    txt = MessageFormat.format(noSupportForActionsInHeaderOfHTTPProxyActsMsg, object);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_BOVPN_VIF_GATEWAY_INTERFACE:
                    // object is cast to String, so any other type throws ClassCastException. A
                    // null fills {0} as "null".
                    txt = MessageFormat.format(noSupportBovpnVIFGWInterface, (String) object);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_FOR_INSPECT_ACTION:
                    txt = MessageFormat.format(noSupportInspectActionInHTTPSProxyActionsMsg, object);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_SSLV3_FOR_ACTION:
                    UtilDialog.error((VpmFrame) parent, noSupportSSLv3Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_QUOTAS:
                    UtilDialog.error((VpmFrame) parent, noSupportQuotasMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_DXCP_CLIENT:
                    UtilDialog.error((VpmFrame) parent, noSupportDxcpClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_SSID_SCHEDULE:
                    UtilDialog.error((VpmFrame) parent, noSupportSSIDActivationSchedule, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_NTP_SERVER:
                    UtilDialog.error((VpmFrame) parent, noSupportNTPServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_IPV6_NON_64_PREFIX:
                    UtilDialog.error((VpmFrame) parent, noSupportIPv6Non64PrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_SUPPORT_DLP_MAIL_ACTION_DENY:
                    UtilDialog.error((VpmFrame) parent, noSupportDenyMailAction, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case INFO_NOT_SUPPORT_DHCP_RELAY_IP:
                    confirmed = UtilDialog.confirm_yes_no(parent, noSupportDHCPRelayIP, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;
                case ERROR_NO_SUPPORT_PREFIX_DELEGATION_IN_IPv6_ADDR_OR_NETWORK:
                    UtilDialog.error((VpmFrame) parent, noSupportDelegatedPrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case ERROR_NO_IPV6_DHCP_ADDRESS_POOL:
                    // object fills {0}.
                    txt = MessageFormat.format(noIPv6DHCPAddressPoolMsg, object);
                    UtilDialog.error((VpmFrame) parent, txt, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case WARN_NO_SUPPROT_FOR_SECONDARY_WG_LOG_SERVER:
                    confirmed = UtilDialog.confirm_yes_no(parent, noSupportSecondaryWgLogServerSMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;
                case WARN_NO_SUPPORT_FOR_FQDN:
                    confirmed = UtilDialog.confirm_yes_no(parent, noSupportForFQDNMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;
                case WARN_NO_SUPPORT_MULTIPLE_READWRITE_SESSIONS:
                    confirmed = UtilDialog.confirm_yes_no(parent, noSupportMultipleReadWriteMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;
                case ERROR_NO_SUPPORT_DIMENSION_MANAGED_VPN_PROPS:
                    UtilDialog.error((VpmFrame) parent, noSupportDimensionManagedVPNPropertiesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                case WARN_NO_SUPPORT_APT_LOCAL_SERVER:
                    confirmed = UtilDialog.confirm_yes_no(parent, noSupportAPTLocalServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (confirmed != 0)
                        return true;
                    return false;
                case ERROR_NO_SUPPORT_WIRLESS_80MHZ:
                    UtilDialog.error((VpmFrame) parent, noSupportWireless80MHzMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                    
                // Unknown results are only logged and let the save go on. A new result needs its
                // own case here if it should block the save.
                default:
                    logger.info("Unhandled validateFeatureCompatibility() parameter: " + result);
                    return false;
            }
        }
	}
}
