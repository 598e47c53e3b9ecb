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
 * Main frame class. Besides being a JFrame it listens for configuration changes and UI events,
 * sends UI events, and supplies help context through HelpManager.HelpHelper. The static strings
 * below are shared by every instance, so localizing them once covers all frames.
 */
public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper
{
    /**
     * A single class-wide log4j logger. initLocalization is static, so its failures can only be
     * logged through a static logger like this one.
     */
    private static Logger logger = Logger.getLogger(VpmFrame.class);

	/**
	 * The bundle initLocalization reads every key from. It must be assigned before
	 * initLocalization runs. It is package-private and static, so any class in this package can
	 * replace it, and all frames share it.
	 */
	static ResourceBundle res;
	// internationalization section
	static private String fpmTitle;
	/**
	 * Private message texts are used only inside this class. None has an initializer, so each one
	 * is null until initLocalization finds its key or something else assigns it.
	 */
	static private String openFireBoxTitle;
	static private String errorOpeningFileMsg;
	static private String openBtnText;
	static private String doesNotExistMsg;
	static private String binaryFileMsg;
	static private String isReadOnlyMsg;
	static private String saveBtnText;
	static private String alreadyExistsMsg;
	static private String saveToFireBoxTitle;
	static private String subscriptionExpiresMsg;
	static private String howToBuyText;
	static private String infoLabelText;
	static private String featureKeyWarningMsg;
	static private String notValidConfigFileMsg;
	static private String backUpTitle;
	static private String restoreTitle;
	static private String upgradeTitle;
	static private String changeParaphraseTitle;
	static private String loginTitle;
	static private String configureNetInterfacesTitle;
	static private String configureHotspotInterfaceTitle;
	static private String savingTitle;
	static private String openingNewFileTitle;
	static private String invalidConfigFileMsg;
	static private String pmVersionConfigVersionMsg;
	static private String pmIncompatibleFileVersionUpgradeMsg;
	static private String configureFileVersionMsg;
	static private String openingTitle;
	static private String errorSavingFileMsg;
	static private String unableToCreateNewFileMsg;
	static private String errorOrderingPolicyMsg;
	static private String saveNewConfigToFileMsg;
	static private String saveChangesMsg;
	static private String cantChangeViewMsg;
	static private String awitchAutoOrderMsg;
	static private String fireWarePMTitle;
	static private String switchManualOrderModeMsg;
	static private String systemNeedsToBesetMsg;
	static private String dnsConfiguredHostNameServerMsg;
	static private String noFeatureKeysMsg;
	static private String updateFeatureKeyMsg;
	static private String listeningPortVPNMsg;
	static private String primaryBackupIPMsg;
	static private String conflictingPoliciesAppearMsg;
	static private String overlappingAddressTitle;
	static private String removeOverlappingAddressMsg;
	static private String fileDoesNotExistsMsg;
	static private String filedoesnotContaioainVersionMsg;
	static private String smallFileSizeMsg;
	static private String imageSelectUpdateFirewareMsg;
	static private String mobileVPNIPSecMsg;
	static private String containEmptyAddressPoolMsg;
	static private String configurationDoesNotExistMsg;
	/**
	 * These public texts are read directly by other classes. They hold whatever initLocalization
	 * last put there, so code that reads them before localization runs sees null, or an earlier
	 * value.
	 */
	static public String viewOnlyMode;
	static public String denyModeForPolicies;
	static public String removeExtraLicenses;
	static public String policyOrderingDisabledStr;
	static public String templateConfigrationModeStr;
	static public String templateRestrictionStr;
	static public String managedDeviceModeStr;
	static public String managedDeviceFullModeStr;
	static public String managedDeviceFullReadonlyModeStr;
	static public String noDevicePermMsg;
	static public String incorrectTimezoneMsg;
	static public String incorrectEncryptAlgoMsg;
	static public String onlyDailyRebootsAllowedMsg;
	static public String notSupportPPPoERestartMsg;
	static public String notSupportRejectAuthUserMsg;
	static public String notSupportFWUsersAutoTerminateMsg;
	static public String notSupportConfigPortForSSLVPNMsg;
	static public String notSupportREDMsg;
	static public String notSupportWirelessHotspotMsg;
	static public String notSupportWirelessWebServerAuthMsg;
	static public String notSupportMoreThanFourExternalInterfacesMsg;
	static public String notSupportSMTPLogCmdEnableMsg;
	static public String notSupportAppControlMsg;
	static public String noSupportForDLPMsg;
	static public String notSupportIPSMsg;
	static public String notSupport802_1_X_Msg;
	static public String notSupportLDAPS_Msg;
	static public String notSupportIPMsg;
	static public String notSupportClusterAndDropInModeMsg;
	static public String notSupportClusterAndDropInModeMsg1;
	static public String notSupportSSOSubnetandHostrangeIp;
	static public String configSaveSuccessfulMsg;
	static public String configSaveFailedMsg;
	static public String configSaveAbortedMsg;
	static public String saveConfigToServerMsg;
	static public String errorOpeningConfigFromServerMsg;
	static public String invalidTemplateFileMsg;
	static public String errorOpeningTemplateMsg;
	static public String invalidTemplateParamsMsg;
	static public String templateSaveSuccessfulMsg;
	static public String templateSaveFailedMsg;
	static public String templateSaveAbortedMsg;
	static public String errorSavingTemplateMsg;
	static public String noTemplatePermMsg;
	static public String saveTemplateToServerMsg;
	static public String dvcpManagedDeviceMsg;
	static public String msgConfigNotChanged;
	static public String msgTemplateNotChanged;
	static public String notSupportTrafficMgmtMsg;
	static public String notSupportWidsMsg;
	static public String notSupportMultipleADMsg;
	static public String promptToUpgradeMsg;
	static public String succeededUpgradeMsg;
	static public String notSupportTerminalServiceMsg;
	static public String configSaveIncompatibleVersion;
	static public String nameStr;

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
}
