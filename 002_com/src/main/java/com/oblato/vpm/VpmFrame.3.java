package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.util.ConfigChangedListener;
import javax.swing.JFrame;

/**
 * The frame is both a UIEventListener and a UIEventNotifier, and it also implements
 * ConfigChangedListener and HelpManager.HelpHelper. Its message text lives in static fields, so
 * all frames in one JVM share one set of strings.
 */
public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier,
        HelpManager.HelpHelper {
    /**
     * Private, static and not final: like any static reference field, each holds null until it is
     * assigned, so showing one before resourceDefaults has run yields null. One assignment is seen
     * by every VpmFrame in the JVM.
     */
    private static String fpmTitle, openFireBoxTitle, errorOpeningFileMsg, openBtnText, doesNotExistMsg, binaryFileMsg,
            isReadOnlyMsg, saveBtnText, alreadyExistsMsg, saveToFireBoxTitle, subscriptionExpiresMsg,
            infoLabelText, featureKeyWarningMsg, notValidConfigFileMsg, backUpTitle, restoreTitle, upgradeTitle,
            changeParaphraseTitle, loginTitle, configureNetInterfacesTitle, configureHotspotInterfaceTitle,
            savingTitle, openingNewFileTitle, invalidConfigFileMsg, vmHostFileNotFoundMsg,
            pmVersionConfigVersionMsg, pmIncompatibleFileVersionUpgradeMsg, configureFileVersionMsg,
            openingTitle, errorSavingFileMsg, unableToCreateNewFileMsg, errorOrderingPolicyMsg,
            saveNewConfigToFileMsg, saveChangesMsg, cantChangeViewMsg, awitchAutoOrderMsg, fireWarePMTitle,
            switchManualOrderModeMsg, systemNeedsToBesetMsg, dnsConfiguredHostNameServerMsg, noFeatureKeysMsg,
            updateFeatureKeyMsg, listeningPortVPNMsg, primaryBackupIPMsg, conflictingPoliciesAppearMsg,
            overlappingAddressTitle, removeOverlappingAddressMsg, fileDoesNotExistsMsg, filedoesnotContaioainVersionMsg,
            smallFileSizeMsg, imageSelectUpdateFirewareMsg, mobileVPNIPSecMsg, containEmptyAddressPoolMsg,
            configurationDoesNotExistMsg;

    /**
     * Same storage as the group above, but public. Any class can read these or reassign them, and
     * a new value changes the text for every frame at once. A later call to resourceDefaults
     * writes its English text back over the fields it assigns.
     */
    public static String viewOnlyMode, denyModeForPolicies, removeExtraLicenses, policyOrderingDisabledStr,
            templateConfigrationModeStr, templateRestrictionStr,
            managedDeviceModeStr, managedDeviceFullModeStr, managedDeviceFullReadonlyModeStr,
            noDevicePermMsg, incorrectTimezoneMsg, incorrectEncryptAlgoMsg,
            onlyDailyRebootsAllowedMsg,
            notSupportPPPoERestartMsg, notSupportRejectAuthUserMsg,
            notSupportFWUsersAutoTerminateMsg, notSupportConfigPortForSSLVPNMsg, notSupportREDMsg,
            notSupportWirelessHotspotMsg, notSupportWirelessWebServerAuthMsg,
            notSupportMoreThanFourExternalInterfacesMsg, notSupportSMTPLogCmdEnableMsg,
            notSupportAppControlMsg, noSupportForDLPMsg, notSupportIPSMsg, notSupport802_1_X_Msg,
            notSupportLDAPS_Msg, notSupportIPMsg, notSupportClusterAndDropInModeMsg,
            notSupportClusterAndDropInModeMsg1,
            notSupportSSOSubnetandHostrangeIp,
            configSaveSuccessfulMsg, configSaveFailedMsg, configSaveAbortedMsg, saveConfigToServerMsg,
            errorOpeningConfigFromServerMsg, invalidTemplateFileMsg, errorOpeningTemplateMsg,
            invalidTemplateParamsMsg, templateSaveSuccessfulMsg, templateSaveFailedMsg,
            templateSaveAbortedMsg, errorSavingTemplateMsg, noTemplatePermMsg, saveTemplateToServerMsg, dvcpManagedDeviceMsg,
            failToContactMgmtServerMsg, msgConfigNotChanged, msgTemplateNotChanged,
            notSupportTrafficMgmtMsg,
            notSupportWidsMsg, notSupportMultipleADMsg, promptToUpgradeMsg, succeededUpgradeMsg,
            notSupportTerminalServiceMsg, configSaveIncompatibleVersion, notSupportTcpTimeOutMsg;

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
}
