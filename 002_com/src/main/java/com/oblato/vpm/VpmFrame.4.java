package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.util.ConfigChangedListener;
import java.util.ResourceBundle;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Main frame of the class. It listens for configuration changes and UI events, sends UI events,
 * and serves as a help helper. It also holds the localized UI text as static fields, filled by
 * initLocalization from the bundle in res.
 */
public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper {
    /**
     * One logger shared by all instances. initLocalization also uses it to report lookup failures.
     */
    private static Logger logger = Logger.getLogger(VpmFrame.class);

    // UIStrings
    static ResourceBundle res;

    /**
     * The private strings from here on are read only inside this class. They are null until
     * initLocalization finds their key, and the order of these declarations has no link to the
     * order of the lookups.
     */
    private static String dnsConfiguredHostNameServerMsg;

    private static String primaryBackupIPMsg;

    private static String fpmTitle;

    private static String openFireBoxTitle;

    private static String errorOpeningFileMsg;

    private static String openBtnText;

    private static String doesNotExistMsg;

    private static String binaryFileMsg;

    private static String isReadOnlyMsg;

    private static String saveBtnText;

    private static String alreadyExistsMsg;

    private static String saveToFireBoxTitle;

    private static String subscriptionExpiresMsg;

    private static String howToBuyText;

    private static String infoLabelText;

    private static String featureKeyWarningMsg;

    private static String notValidConfigFileMsg;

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

    private static String vmHostFileNotFoundMsg;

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

    private static String noFeatureKeysMsg;

    private static String updateFeatureKeyMsg;

    private static String listeningPortVPNMsg;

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
     * The public strings from here on are also read from outside this class. Like the private ones
     * they start as null, are set when initLocalization finds their key, and keep their old value
     * when the key is missing.
     */
    public static String viewOnlyMode;

    public static String denyModeForPolicies;

    public static String removeExtraLicenses;

    public static String policyOrderingDisabledStr;

    public static String templateConfigrationModeStr;

    public static String templateRestrictionStr;

    public static String managedDeviceModeStr;

    public static String managedDeviceFullModeStr;

    public static String managedDeviceFullReadonlyModeStr;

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

    public static String configSaveSuccessfulMsg;

    public static String configSaveFailedMsg;

    public static String configSaveAbortedMsg;

    public static String saveConfigToServerMsg;

    public static String errorOpeningConfigFromServerMsg;

    public static String invalidTemplateFileMsg;

    public static String errorOpeningTemplateMsg;

    public static String invalidTemplateParamsMsg;

    public static String templateSaveSuccessfulMsg;

    public static String templateSaveFailedMsg;

    public static String templateSaveAbortedMsg;

    public static String errorSavingTemplateMsg;

    public static String noTemplatePermMsg;

    public static String saveTemplateToServerMsg;

    public static String dvcpManagedDeviceMsg;

    public static String msgConfigNotChanged;

    public static String msgTemplateNotChanged;

    public static String notSupportTrafficMgmtMsg;

    public static String notSupportWidsMsg;

    public static String notSupportMultipleADMsg;

    public static String promptToUpgradeMsg;

    public static String succeededUpgradeMsg;

    public static String notSupportTerminalServiceMsg;

    public static String nameStr;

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
}
