package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.util.ConfigChangedListener;
import javax.swing.JFrame;

/**
 * Main Policy Manager window. It listens for configuration changes and UI events, notifies others
 * of UI events and supplies help context. All message text lives in static fields, so every
 * instance shares one copy.
 */
public class VpmFrame extends JFrame implements  ConfigChangedListener,UIEventListener, UIEventNotifier,
    HelpManager.HelpHelper {

    // Strings
    private static String fpmTitle;
    /**
     * Private messages that only code in this class can read. Like every field here, they have no
     * initializer and hold null until assigned.
     */
    private static String openFireBoxTitle;
    private static String errorOpeningFileMsg;
    private static String openBtnText;
    private static String doesNotExistMsg;
    private static String binaryFileMsg;
    private static String  isReadOnlyMsg;
    private static String  saveBtnText;

    private static String  alreadyExistsMsg;
    private static String  saveToFireBoxTitle;
    private static String  subscriptionExpiresMsg;

    private static String  infoLabelText;

    private static String  featureKeyWarningMsg;

    private static String  notValidConfigFileMsg;

    private static String backUpTitle;
    private static String restoreTitle;
    private static String upgradeTitle;
    private static String changeParaphraseTitle;
    private static String loginTitle;
    private static String configureNetInterfacesTitle;
    private static String configureHotspotInterfaceTitle;
    private static String savingTitle;
    private static String openingNewFileTitle;
    private static String invalidConfigFileMsg;
    private static String pmVersionConfigVersionMsg;
    private static String pmIncompatibleFileVersionUpgradeMsg;

    private static String configureFileVersionMsg;
    private static String openingTitle;
    private static String errorSavingFileMsg;
    private static String unableToCreateNewFileMsg;
    private static String errorOrderingPolicyMsg;
    private static String saveNewConfigToFileMsg;
    private static String saveChangesMsg;
    private static String cantChangeViewMsg;
    private static String awitchAutoOrderMsg;
    private static String fireWarePMTitle;
    private static String switchManualOrderModeMsg;
    private static String systemNeedsToBesetMsg;
    private static String dnsConfiguredHostNameServerMsg;
    private static String noFeatureKeysMsg;
    private static String updateFeatureKeyMsg;
    private static String listeningPortVPNMsg;
    private static String primaryBackupIPMsg;
    private static String conflictingPoliciesAppearMsg;
    private static String overlappingAddressTitle;
    private static String removeOverlappingAddressMsg;
    private static String fileDoesNotExistsMsg;
    private static String filedoesnotContaioainVersionMsg;
    private static String smallFileSizeMsg;
    private static String imageSelectUpdateFirewareMsg;
    private static String mobileVPNIPSecMsg;
    private static String containEmptyAddressPoolMsg;
    private static String configurationDoesNotExistMsg;

    /**
     * Public and non-final: any class can read or replace these. Because the fields are static, a
     * replacement is seen by every frame.
     */
    public static String viewOnlyMode;
    public static String denyModeForPolicies;

    public static String removeExtraLicenses;

    public static String policyOrderingDisabledStr;
    public static String  templateConfigrationModeStr;
    public static String  templateRestrictionStr;
    public static String  managedDeviceModeStr;
    public static String  managedDeviceFullModeStr;
    public static String  managedDeviceFullReadonlyModeStr;
    public static String noDevicePermMsg;

    public static String incorrectTimezoneMsg;
    public static String incorrectEncryptAlgoMsg;
    public static String onlyDailyRebootsAllowedMsg;
    public static String notSupportPPPoERestartMsg;
    public static String notSupportRejectAuthUserMsg;
    public static String notSupportFWUsersAutoTerminateMsg;
    public static String notSupportConfigPortForSSLVPNMsg;
    public static String notSupportREDMsg;
   public static String notSupportWirelessHotspotMsg;
   public static String notSupportWirelessWebServerAuthMsg;
    public static String notSupportMoreThanFourExternalInterfacesMsg;

    public static String notSupportSMTPLogCmdEnableMsg;
    public static String notSupportAppControlMsg;
    public static String noSupportForDLPMsg;
    public static String notSupportIPSMsg;
    public static String notSupport802_1_X_Msg;
    public static String notSupportLDAPS_Msg;
    public static String notSupportIPMsg;

    public static String notSupportClusterAndDropInModeMsg;
    public static String notSupportClusterAndDropInModeMsg1;
    public static String notSupportSSOSubnetandHostrangeIp;

    public static String msgConfigNotChanged;
    public static String msgTemplateNotChanged;
    public static String notSupportTrafficMgmtMsg;
   public static String notSupportWidsMsg;

   public static String notSupportMultipleADMsg;

    //Save Related
    public static String configSaveSuccessfulMsg;
    public static String configSaveFailedMsg;
    public static String configSaveAbortedMsg;
    public static String saveConfigToServerMsg;
    public static String errorOpeningConfigFromServerMsg;

    //Templates Related
    public static String noTemplatePermMsg;
    public static String invalidTemplateFileMsg;
    public static String errorOpeningTemplateMsg;
    public static String invalidTemplateParamsMsg;
    public static String templateSaveSuccessfulMsg;
    public static String templateSaveFailedMsg;
    public static String templateSaveAbortedMsg;
    public static String errorSavingTemplateMsg;
    public static String saveTemplateToServerMsg;

    public static String dvcpManagedDeviceMsg;

    public static String failToContactMgmtServerMsg;

    public static String promptToUpgradeMsg;
    public static String succeededUpgradeMsg;
    public static String notSupportTerminalServiceMsg;
    public static String configSaveIncompatibleVersion;
    public static String notSupportTcpTimeOutMsg;

    public static String notSupportIPv6Msg;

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
}
