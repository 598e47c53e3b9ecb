package com.oblato.vpm.ui;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;

/**
 * Implements StatusListener and ButtonActionsListener itself, so status updates and button actions
 * arrive at the dialog rather than at separate listener objects. All texts it shows are static and
 * shared across instances.
 */
public class ConnectApplianceDialog extends UtilDialog implements StatusListener,
                                                                  ButtonActionsListener
{

	/**
	 * Mnemonic keys for the labels. They are static like the texts, so one value serves every
	 * instance.
	 */
	private static char serverLblMne;
	private static char passwdLblMne;
	private static char statusLblMne;

	/**
	 * Static Strings start out null and hold text only once resourceDefaults() has run.
	 */
	private static String serverLbl;
	private static String userNameLbl;
	private static String domainLbl;
	private static String authServerLbl;
	private static String headingLbl;
	private static String configPasswdLbl;
	private static String connDialogTitle;
	private static String invalidPassphraseTitle;
	private static String dialogTitle;
	private static String statusLbl;
	private static String explanationLbl;
	private static String passwdLbl;
	private static String confirmPasswdLbl;
	private static String configLbl;
	private static String passphraseLbl;
	private static String adminUserNameLbl;
	private static String adminPassphraseLbl;
	private static String asciiCharStatusPassphrase;
	private static String asciiCharAdminPassphrase;
	private static String okBtn;
	private static String cancelBtn;
	private static String loggingInMsg;
	private static String enterServerIPMsg;
	private static String enterUserNameMsg;
	private static String enterDomainMsg;
	private static String enterPassPhraseMsg;
	private static String statusPassPhraseNotMatchedMsg;
	private static String adminPassPhraseNotMatchedMsg;
	private static String statusPassphraseLengthMsg;
	private static String adminPassphraseLengthMsg;
	private static String changePassphraseMsg;
	private static String diffPassphraseMsg;
	private static String versionConflictMsg;
	private static String pmIncompatibleApplianceVersionUpgradeMsg;
	private static String upgradeWsmPostApplianceUpgradeMsg;
	private static String upgradeMsPostApplianceUpgradeMsg;
	private static String likeToConvertMsg;
	private static String licenseRetrievalMsg;
	private static String certificatesRetrievalMsg;
	private static String configDownloadMsg;
	private static String configDatabaseMsg;
	private static String rebootingMsg;
	private static String rebootingFireBoxMsg;
	private static String rebootingFireBoxWarningMsg;
	private static String waitingForFireboxMsg;
	private static String uploadingOSImgMsg;
	private static String uploadingWGPKGImgMsg;
	private static String savingLicenseMsg;
	private static String lockingDeviceMsg;
	private static String unknownLicenseMsg;
	private static String unableToLockDeviceMsg;
	private static String userLockedDeviceMsg;
	private static String ipAddrNotMatchMsg;
	private static String fireBoxVersionCheckMsg;
	private static String licRetrievalMsg;
	private static String backingUpImgMsg;
	private static String imgSavedMsg;
	private static String restartMsg;
	private static String restoreImgMsg;
	private static String lockedForDeviceMsg;
	private static String imgRestoredMsg;
	private static String imgNotRestoreMsg;
	private static String serialNoNotMatchMsg;
	private static String incorrectBackupPassphraseMsg;
	private static String invalidFileHeaderMsg;
	private static String changingPassphrasesMsg;
	private static String changingPassphraseForDeviceMsg;
	private static String passphraseChangedMsg;
	private static String updatePassphraseInWSMMsg;
	private static String invalidIPSecCertificateMsg;
	private static String thirdPartyCertificateInvalidMsg;
	private static String invalidWirelessCertificateMsg;
	private static String invalidWirelessCACertificateMsg;

	private static String lowerPMVersionMsg;
	private static String preVersionMsg;
	private static String learnAbtFireboxMsg;
	private static String upgradeFireboxVersionMsg;
	private static String upgradeFireboxImgMsg;
	private static String cannotUpgradeFireboxMsg;
	private static String downgradeFireboxMsg;
	private static String upgradeFireBoxMsg;
	private static String upgradeNonWguWarnMsg;
	private static String upgradeWguWarnMsg;
	private static String upgradeWrongPlatformWarnMsg;
	private static String invalidUpgradeProcedureMsg;
	private static String upgradeImageMsg;
	private static String abortingUpgradeMsg;
	private static String imgUpgradationNotSupportedMsg;
	private static String activeSecondaryAppMsg;

	private static String preparingConfigMsg;
	private static String generatingPoliciesMsg;
	private static String uploadingConfigurationMsg;

	private static String backupFailedMsg;
	private static String selectFileMsg;
	private static String savedSuccessfullyMsg;
	private static String wantFireBoxBackupMsg;
	private static String continueUpgradeMsg;
	private static String waitingForRebootingMsg;
	private static String imgUploadOSSuccessfullyMsg;
	private static String imgUploadWGPKGSuccessfullyMsg;
	private static String connectFireboxForUpgradeMsg;
	private static String saveConfigFileToDiskMsg;
	private static String upgradeVerSuccessMsg;
	private static String timeOutWaitingMsg;
	private static String autoHAsyncFailed;
	private static String savingCommentsMsg;
	private static String failToContactMgmtServerMsg;
	private static String sessionInitiatedByUserMsg;
	private static String sessionInitiatedFromsrcIPMsg;
	private static String sunchronizeManuallyMsg;
	private static String terminatingSessionMsg;
	private static String loggingOutMsg;
	private static String loggedOutMsg;
	private static String getLogonBannerLogoMsg;

	/**
	 * Assigns every static label, mnemonic and message its built-in English text. Because the
	 * fields are static, each call overwrites the values seen by every instance of the dialog,
	 * including any set earlier. Texts starting with <html> break lines with <br>; the plain ones
	 * use \n.
	 */
	private static void resourceDefaults()
	{
		serverLbl = "IP Address or Name:";
		serverLblMne = 'S';
		userNameLbl = "User Name:";
		domainLbl = "Domain:";
		authServerLbl = "Authentication Server:";
		// The <html> wrapper makes this render as HTML, so any line break added here must be <br>;
		// \n has no effect inside HTML text.
		headingLbl = "<html>Type the Firebox passphrases. If you do not want to change a " +
		"passphrase, leave the text box blank.</html>";
		configPasswdLbl = "Configuration Passphrase:";
		passwdLblMne = 'P';
		connDialogTitle = "Passphrases Identical";
		invalidPassphraseTitle="Passphrase Invalid";
		// The $NON-NLS-1$ marker tells Eclipse's externalization check that this literal is not
		// for translation. The other literals carry no such marker.
		dialogTitle = "title"; //$NON-NLS-1$ 
		statusLbl = "Status...";
		statusLblMne = '0';
		explanationLbl = "";
		passwdLbl = "Status Passphrase:";
		confirmPasswdLbl = "Confirm Passphrase:";
		passphraseLbl = "Passphrase:";
		adminUserNameLbl = "Administrator User Name:";
		adminPassphraseLbl = "Administrator Passphrase:";
		configLbl = "Specify a user name and passphrase for a user with administrative <BR>" +
		"privileges.";
		asciiCharStatusPassphrase = "Please enter only ASCII characters for 'status' passphrases.";
		asciiCharAdminPassphrase = "Please enter only ASCII characters for 'admin' passphrases.";
		okBtn = "OK";
		cancelBtn = "Cancel";
		headerTxtYPad = 20;
		loggingInMsg = "Logging in...";
		enterServerIPMsg = "Please enter Server IP/Name";
		enterUserNameMsg = "You must specify a user name.";
		enterDomainMsg = "You must specify a domain.";
		enterPassPhraseMsg = "You must specify a passphrase.";
		statusPassPhraseNotMatchedMsg = "The two 'status' passphrases do not match";
		adminPassPhraseNotMatchedMsg = "The two 'admin' passphrases do not match";
		// {0} is the minimum and {1} the maximum length, in the order the sentence reads them.
		statusPassphraseLengthMsg = "The 'status' passphrase must be between {0} and {1} characters long";
		adminPassphraseLengthMsg = "The 'admin' passphrase must be between {0} and {1} characters long";
		changePassphraseMsg = "At least one passphrase must be changed before continuing";
		diffPassphraseMsg = "The 'status' and 'admin' passphrases must be different.";
		// {0} is the Policy Manager version and {1} the Fireware version on the device.
		versionConflictMsg = "Policy Manager version {0} does not work with the Fireware version {1}.";
		// {0} is the installed Policy Manager version and {1} the device OS version, which appears
		// twice. Callers must pass the arguments in that order. The &nbsp runs indent the line
		// after each <br>.
		pmIncompatibleApplianceVersionUpgradeMsg = "<html> You currently have Policy Manager v{0} " +
				"installed. Fireware XTM OS v{1} is currently installed on your XTM device. <br> " +
				"&nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp You cannot use an older version of " +
				"Policy Manager to manage an XTM device. <br> &nbsp &nbsp &nbsp Before you can manage your " +
				"XTM device, you must upgrade Policy Manager to v{1}. </html>";
		likeToConvertMsg = "The configuration file is of version {0}. It must be converted to the latest version before being used.\nWould you like to convert it now?";
		licenseRetrievalMsg = "Retrieving licenses from the Firebox...";
		certificatesRetrievalMsg = "Retrieving certificates from the Firebox...";
		configDownloadMsg = "Downloading config from the Firebox ...";
		configDatabaseMsg = "Building config database...";
		rebootingMsg = "Rebooting...";
		rebootingFireBoxMsg = "The Firebox is rebooting...";
		// {0} is a number of minutes.
		rebootingFireBoxWarningMsg = "This process can take {0} minutes or longer.";
		waitingForFireboxMsg = "Timed out waiting for Firebox to come back from rebooting.";
		uploadingOSImgMsg = "Uploading the OS file.";
		uploadingWGPKGImgMsg = "Uploading the Component Package.";
		savingLicenseMsg = "Saving licenses...";
		lockingDeviceMsg = "Locking device in Management Server...";
		unknownLicenseMsg = "Unknown license features below found in the licenses of the Firebox.\n{0} They will be ignored in Policy Manager.";
		unableToLockDeviceMsg = 
			"Unable to lock device in Management Server. The configuration passphrase "
			+ "will not be\nautomatically entered if you save to this device with this "
			+ "instance of policy manager.";
		// The escaped quotes surround {0}, the user holding the lock, so the name appears in
		// double quotes.
		userLockedDeviceMsg = 
			"Device is currently locked by \"{0}\" in the Management Server.\n"
			+ "The configuration passphrase will not be automatically entered if you "
			+ "save to this\ndevice with this instance of policy manager.";
		ipAddrNotMatchMsg = "The specified IP address does not match any of the interfaces specified in this config file.\nAre you sure you want to save to this Firebox?";
		fireBoxVersionCheckMsg = "Checking the model and version of Firebox...";
		clusterMasterCheckMsg = "Checking for clustering...";
		notClusterMasterMsg = "<html>You cannot save the configuration to this Firebox, {0}.<br>It is not a FireCluster master.</html>";
		badClusterOnDeviceMsg = "<html>You cannot save the configuration to the Firebox.<br>The Firebox, {0} cluster module has an error.<br>{1}</html>";
		notClusterOnDeviceMsg = "<html>You cannot save the configuration to this Firebox, {0}.<br>You have enabled FireCluster, but this device is not a cluster member.</html>";
		licRetrievalMsg = "Retrieving licenses...";
		backingUpImgMsg = "Backing up image...";
		imgSavedMsg = "The backup image was saved successfully.";
		restartMsg = "The Firebox will restart when the restore is complete.\nDo you want to continue?";
		restoreImgMsg = "Restoring image...";
		restoreImgDoneMsg = "Restored the image on device";
		lockedForDeviceMsg = "*This instance of Policy Manager is locked to this device.";
		imgRestoredMsg = "The image has been restored. The Firebox is rebooting, \nplease wait 4 more minutes before you connect to it again.";
		// Takes three arguments: {0} is the member just restored, {1} the next member to power on
		// and {2} where it is reached. The text asks the user to click OK before the restore goes
		// on.
		imgRestoredClusterMsg = "The image for member, {0} has been restored. \nYou can power off this device now.\nPlease power on the device, {1} at {2} to restore its image. \nWhen it is on, click OK to continue.";
		clusterMemberDiffVersionMsg = "Some cluster members are running different version of firmware.\nWhen restoring this backup image to a cluster, it'll run the same\nversion of firmware as the current cluster master.";
		// Argument order is image first, appliance second.
		imgNotRestoreMsg = "Cannot restore {0} image to {1} appliance.";
		serialNoNotMatchMsg = "The serial numbers do not match.  Any licenses contained in the image will not be valid for this Firebox.  Continue?";
		incorrectBackupPassphraseMsg = "The specified backup passphrase is incorrect.";
		invalidFileHeaderMsg = "Invalid file header in backup image.";
		changingPassphrasesMsg = "Changing passphrases...";
		changingPassphraseForDeviceMsg = "Changing passphrase for the device in the Management Server...";
		passphraseChangedMsg = "The passphrases have been changed successfully.";
		updatePassphraseInWSMMsg = "The passphrases have been changed successfully on the device.\nHowever, Policy Manager was unable to update the device information\nin the Management Server. Please update the status and configuration\npassphrases for this device in WSM as soon as possible.";
		invalidIPSecCertificateMsg = "<html>VPN Gateway - {0} is using an invalid IPSec Firebox certificate.<br>Please select a valid certificate for the gateway before saving the config to the box.</html>";
		thirdPartyCertificateInvalidMsg = "The third party certificate used in the Web Server Certificate configuration is not valid.";
		invalidWirelessCertificateMsg = "<html>Wireless interface - {0} is using an invalid third party certificate.<br>Please select a valid certificate before saving the config to the box.</html>";
		invalidWirelessCACertificateMsg = "<html>Wireless interface - {0} is using an invalid CA certificate.<br>Please select a valid certificate before saving the config to the box.</html>";

		// {0} is the Fireware version on the device and {1} the System Manager version. The &nbsp
		// run separates the two on one line.
		lowerPMVersionMsg = "<html>You cannot save the configuration to the Firebox. The version of Fireware on the Firebox<br>is higher than the version of OblaTo System Manager (WSM) on your management station. <br><br>Fireware version: {0} &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp WSM version: {1} </html>";
		preVersionMsg = "<html>You cannot save the configuration to the Firebox. You must upgrade the Fireware version on your Firebox to<br>match the OblaTo System Manager (WSM) on your management station. Because the version of Fireware <br>is below v8.3, you must use a different upgrade procedure provided in the link below.<br><br>Fireware version: {0} &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp WSM version: {1}</html>";
		learnAbtFireboxMsg = "Learn more about how to upgrade your Firebox.";
		upgradeFireboxVersionMsg = "You must upgrade the Fireware version on your Firebox to match OblaTo System Manager (WSM).\nThe Firebox will restart when the upgrade is complete. Do you want to upgrade your Firebox now?";
		upgradeFireboxImgMsg = "The Firebox will be upgraded with a new Fireware image.\nThe Firebox will restart when the upgrade is complete. Do you want to upgrade your Firebox now?";
		// Unlike lowerPMVersionMsg, {0} here is the version of the upgrade file, not of the
		// device.
		cannotUpgradeFireboxMsg = "<html>Policy Manager cannot upgrade this Firebox because the version of Fireware on the Firebox<br>is higher than the version of OblaTo System Manager (WSM) on your management station. <br><br>Upgrade file version: {0} &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp WSM version: {1}</html>";
		downgradeFireboxMsg = "Learn more about how to downgrade a Firebox.";
		upgradeFireBoxMsg = "Learn more about how to upgrade your Firebox.";
		invalidUpgradeProcedureMsg = "<html>You cannot use this procedure to upgrade your Firebox. Because the version of Fireware <br>on your Firebox is below v8.3, you must use a different upgrade procedure.<br><br></html>";
		upgradeImageMsg = "The Firebox will be upgraded with a new Fireware image and your configuration file will be saved to the Firebox.\nThe Firebox will restart when the upgrade is complete. Do you want to upgrade your Firebox now?";
		abortingUpgradeMsg = "Aborting upgrade due to invalid image: {0}.";
		imgUpgradationNotSupportedMsg = "Upgrade image version not supported by Firebox.";
		upgradeNonWguWarnMsg = "<html>The selected file does not appear to be a .wgu file. A .wgu upgrade file must be<br>used to upgrade from version 10.2.x.  Do you want to continue?</html>";
		upgradeWguWarnMsg = "<html>The selected upgrade image is only intended for upgrading from version 10.2.x. The current<br>OblaTo device is running version {0}. Do you want to continue?</html>";
		upgradeWrongPlatformWarnMsg = "<html>The selected upgrade image does not appear to be for this OblaTo device model ({0}).<br>Do you want to continue?</html>";
		activeSecondaryAppMsg = "The Firebox you are saving configuration to is an active secondary appliance \nof an HA pair. Only the configuration will be uploaded to the Firebox. \nThe uploading of licenses will be skipped. To upload licenses, please bring up the \nprimary Firebox and save configuration to it.";

		preparingConfigMsg = "Preparing config ...";
		generatingPoliciesMsg = "Generating policies ...";
		uploadingConfigurationMsg = "Uploading configuration...";
		backupFailedMsg = "Backup failed.";
		selectFileMsg = "Please select a Fireware upgrade file.";
		savedSuccessfullyMsg = "The configuration was saved successfully.";
		wantFireBoxBackupMsg = "Do you want to create a Firebox backup image before the upgrade procedure starts?";
		continueUpgradeMsg = "Do you want to continue with the upgrade?";
		waitingForRebootingMsg = "Timed out waiting for Firebox to come back from rebooting.\nThe Fireware image upgrade may be successful. Please check your Firebox.";
		imgUploadOSSuccessfullyMsg = "The Firebox OS was successfully updated.";
		imgUploadWGPKGSuccessfullyMsg = "The Component Package was successfully applied.";
		connectFireboxForUpgradeMsg = "The configuration file could not be upgraded automatically.\nTo complete the upgrade, connect to the Firebox with Policy Manager, then\nsave your configuration file to the Firebox.";
		saveConfigFileToDiskMsg = "You should save your current configuration file to disk before you start the upgrade process.";
		upgradeVerSuccessMsg = "The upgrade to v{0}  was successful.";
		timeOutWaitingMsg = "Timed out waiting for Firebox to come back from restarting.";
		autoHAsyncFailed = "The upgrade to v{0} was successful, however the automatic HA synchronization\nfailed. Please go to Firebox System Manager to synchronize manually.";
		savingCommentsMsg = "Saving comments about this change to the Management Server...";
		failToContactMgmtServerMsg = "Policy Manager failed to contact the Management Server and is not able to log this operation.\nDo you wish to continue with this operation?";
		// {0} is the user and {1} the source IP. The text names 'Yes' and 'No', so it must be
		// shown with buttons carrying those labels.
		sessionInitiatedByUserMsg = "There is a read/write session initiated by user: {0}, from src IP: {1}\nClick 'Yes' to terminate the read/write session and continue or \nclick 'No' to abort the entire operation.";
		// Single-argument variant of the message above, with only the source IP in {0}.
		sessionInitiatedFromsrcIPMsg = "There is a read/write session initiated from src IP: {0}\nClick 'Yes' to terminate the read/write session and continue or \nclick 'No' to abort the entire operation.";
		sunchronizeManuallyMsg = "The configuration was saved, however the automatic HA synchronization\nfailed. Please go to Firebox System Manager to synchronize manually.";
		terminatingSessionMsg = "terminating the read/write session...";
		loggingOutMsg = "Logging out...";
		loggedOutMsg = "Logged out";

		// The placeholders appear in reverse order: {1}, the target OS version, is shown before
		// {0}, the installed System Manager version. The first argument is still the installed
		// version. The &nbsp runs indent the following lines, because HTML collapses ordinary
		// spaces.
		upgradeWsmPostApplianceUpgradeMsg = "<html> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp You have selected to upgrade your XTM device to Fireware XTM OS v{1}. You currently have OblaTo System Manager v{0} installed. <br> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp    You cannot use an older version of OblaTo System Manager to manage this XTM device.<br> After you complete the upgrade for this XTM device, you must upgrade to OblaTo System Manager v{1} before you can manage this XTM device. <br> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp Do you want to continue? </html>";

		// Same argument order as the System Manager variant above: {0} is the installed Management
		// Server version and {1} the target OS version, shown first.
		upgradeMsPostApplianceUpgradeMsg = "<html> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp You have selected to upgrade your XTM device to Fireware XTM OS v{1}. You currently have Management Server v{0} installed. <br> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp    You cannot use an older version of Management Server to manage this XTM device.<br> After you complete the upgrade for this XTM device, you must upgrade to Management Server v{1} before you can manage this XTM device. <br> &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp Do you want to continue? </html>";

		restartingFireboxMsg = "The Firebox is restarting...";
		doneMsg= "Done";
		failToResolveHost = "Host {0} cannot be resolved.";
		upgradeVeryOldFireboxMsg = "You must upgrade your Firebox to version 10.x first.";
		saveConfigToOldFireboxMsg = "You cannot save the configuration to the Firebox. You must upgrade the Fireware version on your Firebox to\nmatch the OblaTo System Manager (WSM) on your management station.";

		clusterMemberNameText = "Member Name";
		clusterMemberIdText = "Member ID";
		clusterManagementIPText = "Management IP";
		clusterStatusText = "Status";
		clusterUpgradeTableMsg = "Upgrade image for each cluster member...";
		noRestoreMemberImageMsg = "Can not find restore image file, {0} for cluster member, {1}.";
		noImageFileMsg = "Cannot open backup image file, {0}";
		powerOnAllDeviceMsg = "All cluster members have been restored. You can power on all the devices now.";
		powerOffDeviceMsg = "There is a problem shutting down the device, {0} at {1}.\nPlease power it off then click OK to continue.";
		clusterRestoreTableMsg = "Restore image for each cluster member...";
		rebootMastFailedMsg = "Failed to reboot the cluster master device, {0}.";
		confirmRebootMastMsg = "<html>The device, {0} is current a cluster master. But the current <br>configuration has removed it from the cluster member list. If you want <br>to save the current configuration, the device will be rebooted first. <br>Do you want to continue?</html>";
		cannotRestoreClusterMemberMsg = "You can not restore a cluster member only.";
		cannotRestoreClusterMsg = "<html>The selected device currently has FireCluster enabled. Please follow the manual<br>restore process as described in the help documentation.</html>";
		cannotBackupClusterMemberMsg = "You can not backup a cluster member only.";
		
		missingClusterBackupInfoMsg = "Cluster information is missing from the backup file.\nCan not continue to restore FireCluster.";
		mismatchedClusterConfigMsg = "The current FireCluster contains different member devices than in the backup image.\nCan not restore the image.";
		missingImageFileInClusterBackup = "The backup image property file,\n{0}\ndoes not contain 'image_file'.";
		missingClusterVersionInClusterBackup = "The backup image property file,\n{0}\ndoes not contain 'cluster_version'.";
		mismatchedClusterVersionBackupMsg = "The current cluster version is different in backup file.\nYou will lose connection during restore.\n\nDo you want to continue?";
		selectClusterMemberTitle = "Select FireCluster Member";
		selectClusterMemberMsg = "Select the cluster member you want to upgrade and click OK";
		
		noLicenseMsg = "There are no feature keys configured for this Firebox, {0}.\nWithout a feature key, the Firebox will run with limited functionality.\nDo you want to continue?";
		rebootDeviceMsg = "You need to reboot the device now to have the saved configuration to take effect.";
		confirmRebootDeviceMsg = "You have disabled FireCluster configuration. This change requires a device reboot.\nDo you want to continue?";
		
		expireLeaseFailMsg = "<html>Failed to expire lease on Firebox. Please use OblaTo System Manager to check status and expire lease of Firebox.</html>";
		noBackupMasterMsg = "The cluster does not have a backup master. Continuing with the upgrade may result in service disruption through the cluster. Do you want to continue?";
		
		noClusterReformMsg = "The cluster upgrade has completed, but member {0} has not yet rejoined the cluster. " +
				"It will take more time for this member to rejoin the cluster. " +
				"You can use Firebox System Manager to monitor the status of the cluster and its members.";
		
		noActiveDeviceMsg = "The cluster does not have any active devices. Continuing with the upgrade may result in service disruption through the cluster. Do you want to continue?";
		clusterUpgradeErrorMsg = "Would you like to continue with the cluster upgrade?";
		clusterUpgradeSuccessMsg = "The cluster upgrade was successful.";
		clusterUpgradeFailedMsg = "The cluster upgrade did not complete successfully.";

		failedStr = "Failed";
		successStr = "Success";
		unknownStr = "Unknown";
		incompleteStr = "Not Attempted";
		confirmFailoverMastMsg = "<html>The device, {0} is current a cluster master and has been removed from the cluster member list. If you want to save the current configuration, the device will failover first. <br>Do you want to continue?</html>";
		failingOverMsg = "Forcing failover...";
		waitingForMasterMsg = "Waiting for failover...";
		// {0} appears twice, and a single argument fills both places.
		stillMasterMsg = "<html>The device, {0} is current a cluster master and has been removed from the cluster member list. After attempting to failover the cluster master to the backup master, the device {0} is still the cluster master. The cluster master cannot be removed from the configuration.</html>";
		forceFailoverFailedMsg = "An error occurred while forcing the master device, {0}, to failover.";

		confirmClusterRestoreMsg = "<html>The restore process will disable the cluster, restore the backup image and then attempt to restore the cluster.  If the management IP of a cluster member has changed, the restore process will not complete successfully.<br>Do you want to continue?</html>";
		clusterCheckingForBackupMasterMsg = "Checking for backup master...";
		clusterLeaveMsg = "Cluster member {0} leaving cluster...";
		clusterJoinMsg = "Cluster member {0} rejoining cluster...";
		timeOutWaitingClusterMsg = "Timeout waiting for cluster member {0} to finish rebooting.";
		restoreClusterImgMsg = "Restoring image to cluster member {0}...";
		clusterRestoreDoneMsg = "<html>The backup image has been restored to your cluster.  The second cluster member is rebooting and will automatically rejoin the cluster.</html>";

		clusterBackupDiffVersMsg = "<html>The cluster members are not running the same firmware version. If you restore the backup image<br>to the cluster, all members will be restored to the cluster master's firmware version.<br>Do you want to continue?<html>";
		rebootingClusterMsg = "Cluster member {0} is rebooting...";
		confRestoreBigEdgeMsg = "<html>The selected backup image does not appear to be for an Edge device. The restore procedure will fail if the selected image is not for an Edge device.<br>Do you want to continue?</html>";
		confirmRebootHaChangeMsg = "The HA mode of your FireCluster is different than the new\nconfiguration and this change requires a reboot.\nDo you want to continue?";
		confirmRebootHaIpChangeMsg = "The FireCluster IP address is different than the new\nconfiguration and this change requires a reboot.\nDo you want to continue?";
		confirmRebootHaInfChangeMsg = "The FireCluster interface is different than the new\nconfiguration and this change requires a reboot.\nDo you want to continue?";
		confirmRebootHaIdChangeMsg = "The FireCluster ID is different than the new\nconfiguration and this change requires a reboot.\nDo you want to continue?";
		haUpgradeSingleConfirmMsg = "<html>The second device in the HA pair is currently in the {0} state and will not<br>be upgraded. If you continue, only the active device will be upgraded and<br>FireCluster will not be enabled.<br>Do you want to continue with the upgrade?</html>";
		
		downgradeMsg = "<html>The device is rebooting into v{0}. Please use the appropriate version of the<br>management tools to continue managing the device.</html>";
		downgradeMsg2 = "<html>The device has been downgraded to <b>v{0}</b> and is rebooting to the factory default configuration. <br> </html>";	

		successDowngradeStr = "Success (Downgrade)";
		
		haDropInModeErrorMsg = "<html>High Availability is not compatible with drop-in mode in XTM 11.0.  Please switch to routed mode or de-activate High Availability before proceeding with the upgrade.</html>";
		haDropInModeErrorMsg1 = "<html>High Availability is not compatible with drop-in mode in XTM's version lower than 11.3.2.  Please switch to routed mode or de-activate High Availability before proceeding with the upgrade.</html>";
	
		// The array position is the status code, so slot 0 reads "disabled" and slot 9 reads
		// "unknown"; moving an entry renames a state. The array must already exist with at least
		// ten slots before this runs, or these writes throw a NullPointerException or an
		// ArrayIndexOutOfBoundsException.
		HA_PEER_CONS_STATUS_STR[0] = "disabled";
		HA_PEER_CONS_STATUS_STR[1] = "initializing";
		HA_PEER_CONS_STATUS_STR[2] = "in-transition";
		HA_PEER_CONS_STATUS_STR[3] = "active";
		HA_PEER_CONS_STATUS_STR[4] = "standby";
		HA_PEER_CONS_STATUS_STR[5] = "takeover";
		HA_PEER_CONS_STATUS_STR[6] = "failed";
		HA_PEER_CONS_STATUS_STR[7] = "needs admin";
		HA_PEER_CONS_STATUS_STR[8] = "unavailable";
		HA_PEER_CONS_STATUS_STR[9] = "unknown";
		
		uploadCustomLogoSuccessfullyMsg = "The custom logo was uploaded successfully.";
		
		// Under java.text.MessageFormat a doubled apostrophe prints as one. A single one would
		// open a quoted run and leave the {1} after it unreplaced. {0} is the running version and
		// {1} the target; {1} appears three times, so one argument fills all of them.
		downgradeBlockMsg = "<html>The OblaTo device is currently running Fireware XTM v{0} and cannot be downgraded to v{1} in this manner.<br>To downgrade, please restore a backup image of the device when it was running v{1} or use the device''s Recovery Mode to install a clean version of Fireware XTM v{1}.</html>";
		downgradeConfirmMsg = "<html> You are attempting to downgrade your OblaTo device which is currently running Fireware XTM <b>v{0}</b> to <b>v{1}</b>.  <br> The device will be restored to factory default after the downgrade. <br><br> Do you want to continue? </html>";
		oldVersionBelow11_7_5Str = "<html>Your Firebox runs a version of Fireware lower than <b>v11.7.5</b>.<br>" +
				"To upgrade to Fireware v11.10 or higher you must first upgrade to Fireware <b>v11.7.5</b>, <b>v11.8.4</b>, or <b>v11.9.x</b>.</html>";
		oldVersionBelow11_8_4Str = "<html>Your Firebox runs a version of Fireware lower than <b>v11.8.4</b>.<br>" +
				"To upgrade to Fireware v11.10 or higher you must first upgrade to Fireware <b>v11.8.4</b> or <b>v11.9.x</b>.</html>";
		
		// {0} is the version of the device the save was aimed at.
		configSaveIncompatibleVersion = "The configuration cannot be saved to a v{0} device. Please upgrade your device to a newer Fireware XTM release.";
		confirmUpgradeConfig = "The configuration file must be upgraded before it can be saved to the v{0} device.\nWould you like to upgrade the configuration now?";
		configConvertMsg = "Converting configuration...";
		configConvertFailedMsg = "An error occurred while converting the configuration to v{0}.";
		
		rebootDeviceMsg2 = "Your FireCluster devices are now rebooting.";
		
		clusterUpgradeDisruptMsg = 
			"The cluster will pass no traffic and be unavailable until the upgrade"
			+ "\nis complete and the devices in the cluster reboot.\nDo you want to continue?";
		
		xtm2BackupWarningMsg = "While your device creates the backup image, Application Control and IPS actions, if configured,\nwill not be applied to your network traffic. Operation will resume when the backup image has been created.\nDo you want to continue?";
		checkingIntfCountMsg = "Checking interface count...";
		msgIntfCountRequired = "<html>An error occurred while retrieving the physical interface count from the device.<br>The configuration cannot be saved without a valid interface count.</html>";
		
		upgradeDidntUpgradeMsg = "The upgrade failed to install the new Fireware XTM version onto the device.";
		
		// {0} is the model named in the configuration and {1} the model of the device being saved
		// to.
		modelMismatchMsg = "This configuration is designed for an {0}, but it is being saved to an {1}. This may cause some features to behave incorrectly.\nYou need correct the configured model before saving.";
		
		connectingDeviceMsg = "Connecting to device...";
		
		initiatingWapsScanMsg = "Initiating WAPs scan...";
		initiatingWapsScanFailedMsg = "Initiating WAPs scan failed...";		
		// {0} is the number of WAPs found so far.
		searchingResultMsg  ="Searching: {0} WAPs found.";
		gwcPolicyNotExitMsg ="The XTM device does not have the policy to allow discovery messages from the XTM device to the WAPs devices.";
		
		webSenseUpgradeMsg1 = "<html>The Websense category list on this device will be updated to include categories added since {0}.<br><br> <b>You must reboot your XTM device for the device to use the new categories.</b></html>";
		webSenseUpgradeMsg2 = "<html>The Websense category list on this device will be updated to include categories added since {0}.<br><br> <b>After you save the configuration, the WebBlocker service on the device will be <br>offline for a couple of minutes while the categories are updated.</b></html>";
		
		upgradeErrorSkipVersionMsg = "You cannot upgrade this XTM device directly to Fireware XTM OS v<{0}>.\nYou must first upgrade the device to v11.7.4 and then upgrade to v<{1}>.";
		
		wapsListRetrievalMsg = "Retrieving WAPs...";
		
		requireAdministratorPrivilegeMsg = "You must log in with a user account that has administrative privileges.";
		containWirelessInterfaceErrorMsg = "This configuration file could not be saved because it contains {0} wireless interfaces. Your {1} device does not support wireless interfaces.";
		
		imgRecoverDowngradeSuccessfully = "<html>The Fireware XTM Recovery Mode software image has been successfully downgraded to <b>v{0}</b>.</html>";
		imgRecoverUpgradeSuccessfully = "<html>Fireware XTM Recovery Mode software image <b>v{0}</b> has been successfully installed.</html>";
		
		getLogonBannerLogoMsg = "Downloading the logo image for Logon Disclaimer...";
		dslUpgradeConfirmMsg = "<html>The DSL firmware upgrade can take several minutes. While the upgrade is in<br>progress, make sure that power to the device is not interrupted.{0}<br><br>Do you want to continue?</html>";
		// This is a fragment with no <html> prefix, so it renders correctly only inside an HTML
		// message such as the {0} slot of dslUpgradeConfirmMsg. There it yields "...is not
		// interrupted.&nbsp;When the<br>upgrade is complete, the device will reboot.<br><br>Do you
		// want to continue?". The leading &nbsp; supplies the space after the previous sentence's
		// period.
		dslUpgradeConfirmRebootMsg = "&nbsp;When the<br>upgrade is complete, the device will reboot.";
		dxcpClientCheckMsg = "Checking Dimension settings...";
		dxcpClientSnMismatchMsg = "<html>The current managed device settings for the Dimension server were not intended for this device. The serial<br>number added to the Dimension server does not match the serial number of this device. Please update the<br>managed device settings and try again.</html>";
		dxcpClusterNameMismatchMsg = "<html>The current managed device settings for the Dimension server were not intended for this FireCluster. The cluster<br>name added to the Dimension server does not match the system name for this cluster. Please update the<br>managed device settings and try again.</html>";
		importCertMsg = "Importing certificate...";
		importCertErrorMsg = "Error importing Dimension CA certificate: {0}";
		
		// {0} is filled with the other logged-in administrators.
		logoutOtherAdminSessionsMsg = "<html>More than one Device Administrator is currently logged in to this Firebox. If you disable the option for more than one<br>Device Administrator to log in to the Firebox, the other connected Device Administrator(s) ({0}) will be logged out immediately.<br><br>Do you want to continue?</html>";
		
		saveGwcConfigureMsg = "<html>After you enable the Gateway Wireless Controller, you must save the configuration file <br>to the Firebox before it can discover new, unpaired AP devices.</html>";
		
		confirmRemoveDxcpObjsMsg = "<html>The Managed Device Settings in this configuration file do not match the Managed Device Settings on this Firebox.<br>The policies and configuration settings related to Centralized Management will be removed from the <br>configuration file when you save it to the Firebox.Do you want to continue?</html>";
		confirmRemoveUselessDxcpObjsMsg = "<html>The Managed Device Settings in this configuration file do not match the Managed Device Settings on this Firebox.<br>The policies and configuration settings related to Centralized Management will be removed from the configuration file <br>when you save it to the Firebox. To add these settings to the device configuration file again, you must add <br>the Firebox to Dimension for management again. Do you want to continue?</html>";
		
	}

}
