package com.oblato.vpm.ui;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog class that also receives events as a StatusListener and a ButtonActionsListener. All of
 * its text lives in static fields that initLocalization fills from res. Every instance therefore
 * shares one set of strings, and reloading them affects dialogs already open.
 */
public class ConnectApplianceDialog extends UtilDialog
        implements
            StatusListener,
            ButtonActionsListener {
    /**
     * Class logger; initLocalization reports any failure of the load here as well as to standard
     * error.
     */
    static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);

    /**
     * Bundle read by every lookup in initLocalization; it must be set before that method is
     * called.
     */
    static ResourceBundle res;

    // static labels;
    private static char serverLblMne;
    private static char passwdLblMne;
    private static char statusLblMne;

    // dynamic
    private static String serverLbl;
    private static String userNameLbl;
    private static String domainLbl;
    // label for the authentication server
    private static String authServerLbl;

    private static String headingLbl;
    private static String configPasswdLbl;
    private static String connDialogTitle;
    private static String invalidPassphraseTitle;
    private static String dialogTitle;

    private static String statusLbl;
    private static String passwdLbl;
    private static String confirmPasswdLbl;
    private static String configLbl;
    private static String passphraseLbl;
    private static String adminUserNameLbl;
    private static String adminPassphraseLbl;
    private static String asciiCharStatusPassphrase;
    private static String asciiCharAdminPassphrase;

    /**
     * Filled from the bare "ui.okBtn" and "ui.cancelBtn" keys rather than from keys with the class
     * prefix.
     */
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
    private static String rebootingFireBoxWarningMsg;
    private static String rebootingFireBoxMsg;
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

    /**
     * Copies localized text from the static bundle res into the static fields of this class. res
     * must be assigned before this runs, since every lookup reads from it. A field is overwritten
     * only when its key yields a non-null string, so a key missing from the bundle leaves the
     * field at its previous value. For a field declared above without an initializer and not set
     * elsewhere, that previous value is null. The fields are static, so one call changes the text
     * for every instance of the dialog at once. Order matters only for failures: a throw part way
     * through stops every later step, as the catch at the end shows.
     */
    private static void initLocalization() {
        try {

            // Message
            String lockedForDeviceMsgRes =
                    LocalizeUtils
                            .getResStr(res, "ConnectApplianceDialog.msg.lockedForDevice");
            // Every later block repeats this pattern: look up one key and assign only when the
            // result is non-null. A value that is present but empty is still non-null, so it does
            // overwrite the field. Only the mnemonic blocks also test the length.
            if (lockedForDeviceMsgRes != null)
                lockedForDeviceMsg = lockedForDeviceMsgRes;

            String noLicenseMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.noLicenseMsg");
            if (noLicenseMsgRes != null)
                noLicenseMsg = noLicenseMsgRes;

            String uploadingOSImgMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.uploadingOSImg");
            if (uploadingOSImgMsgRes != null)
                uploadingOSImgMsg = uploadingOSImgMsgRes;

            String uploadingWGPKGImgMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.uploadingWGPKGImg");
            if (uploadingWGPKGImgMsgRes != null)
                uploadingWGPKGImgMsg = uploadingWGPKGImgMsgRes;

            String savingLicenseMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.savingLicense");
            if (savingLicenseMsgRes != null)
                savingLicenseMsg = savingLicenseMsgRes;

            String backingUpImgMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.backingUpImg");
            if (backingUpImgMsgRes != null)
                backingUpImgMsg = backingUpImgMsgRes;

            String wantFireBoxBackupMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.wantFireBoxBackup");
            if (wantFireBoxBackupMsgRes != null)
                wantFireBoxBackupMsg = wantFireBoxBackupMsgRes;

            String upgradeVerSuccessMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.upgradeVerSuccess");
            if (upgradeVerSuccessMsgRes != null)
                upgradeVerSuccessMsg = upgradeVerSuccessMsgRes;

            String timeOutWaitingMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.timeOutWaiting");
            if (timeOutWaitingMsgRes != null)
                timeOutWaitingMsg = timeOutWaitingMsgRes;

            String autoHAsyncFailedRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.autoHAsyncFailed");
            if (autoHAsyncFailedRes != null)
                autoHAsyncFailed = autoHAsyncFailedRes;
            String savingCommentsMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.savingComments");
            if (savingCommentsMsgRes != null)
                savingCommentsMsg = savingCommentsMsgRes;
            String failToContactMgmtServerMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.failToContactMgmtServer");
            if (failToContactMgmtServerMsgRes != null)
                failToContactMgmtServerMsg = failToContactMgmtServerMsgRes;

            String continueUpgradeMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.continueUpgrade");
            if (continueUpgradeMsgRes != null)
                continueUpgradeMsg = continueUpgradeMsgRes;

            String waitingForRebootingMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.waitingForRebooting");
            if (waitingForRebootingMsgRes != null)
                waitingForRebootingMsg = waitingForRebootingMsgRes;

            String imgUploadOSSuccessfullyMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.imgUploadOSSuccessfully");
            if (imgUploadOSSuccessfullyMsgRes != null)
                imgUploadOSSuccessfullyMsg = imgUploadOSSuccessfullyMsgRes;

            String imgUploadWGPKGSuccessfullyMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.imgUploadWGPKGSuccessfully");
            if (imgUploadWGPKGSuccessfullyMsgRes != null)
                imgUploadWGPKGSuccessfullyMsg = imgUploadWGPKGSuccessfullyMsgRes;

            String haDropInModeErrorMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.haDropInModeErrorMsg");
            if (haDropInModeErrorMsgRes != null)
                haDropInModeErrorMsg = haDropInModeErrorMsgRes;

            String upgradeWsmPostApplianceUpgradeMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.upgradeWsmPostApplianceUpgradeMsg");
            if (upgradeWsmPostApplianceUpgradeMsgRes != null)
                upgradeWsmPostApplianceUpgradeMsg = upgradeWsmPostApplianceUpgradeMsgRes;

            String upgradeMsPostApplianceUpgradeMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.upgradeMsPostApplianceUpgradeMsg");
            if (upgradeMsPostApplianceUpgradeMsgRes != null)
                upgradeMsPostApplianceUpgradeMsg = upgradeMsPostApplianceUpgradeMsgRes;

            String backupFailedMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.backupFailed");
            if (backupFailedMsgRes != null)
                backupFailedMsg = backupFailedMsgRes;

            String selectFileMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.selectFile");
            if (selectFileMsgRes != null)
                selectFileMsg = selectFileMsgRes;

            String savedSuccessfullyMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.savedSuccessfully");
            if (savedSuccessfullyMsgRes != null)
                savedSuccessfullyMsg = savedSuccessfullyMsgRes;

            String lockingDeviceMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.lockingDevice");
            if (lockingDeviceMsgRes != null)
                lockingDeviceMsg = lockingDeviceMsgRes;

            String unableToLockDeviceMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.unableToLockDevice");
            if (unableToLockDeviceMsgRes != null)
                unableToLockDeviceMsg = unableToLockDeviceMsgRes;

            String unknownLicenseMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.unknownLicense");
            if (unknownLicenseMsgRes != null)
                unknownLicenseMsg = unknownLicenseMsgRes;

            // UI

            String connDialogTitleRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.dialogTitle");
            // The field and key names differ here. connDialogTitle reads
            // "ConnectApplianceDialog.ui.dialogTitle", while dialogTitle further down reads
            // "ConnectApplianceDialog.ui.logTitle". Match a field to its text by the key in the
            // lookup, not by its name.
            if (connDialogTitleRes != null)
                connDialogTitle = connDialogTitleRes;

            String rebootingMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.rebooting");
            if (rebootingMsgRes != null)
                rebootingMsg = rebootingMsgRes;

            String invalidIPSecCertificateMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.invalidIPSecCertificate");
            if (invalidIPSecCertificateMsgRes != null)
                invalidIPSecCertificateMsg = invalidIPSecCertificateMsgRes;

            String licRetrievalMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.licRetrieval");
            if (licRetrievalMsgRes != null)
                licRetrievalMsg = licRetrievalMsgRes;

            String imgSavedMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.imgSaved");
            if (imgSavedMsgRes != null)
                imgSavedMsg = imgSavedMsgRes;

            String imgNotRestoreMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.imgNotRestore");
            if (imgNotRestoreMsgRes != null)
                imgNotRestoreMsg = imgNotRestoreMsgRes;

            String changingPassphrasesMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.changingPassphrases");
            if (changingPassphrasesMsgRes != null)
                changingPassphrasesMsg = changingPassphrasesMsgRes;

            String ipAddrNotMatchMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.ipAddrNotMatch");
            if (ipAddrNotMatchMsgRes != null)
                ipAddrNotMatchMsg = ipAddrNotMatchMsgRes;

            String passwdLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.passwdLbl");
            if (passwdLblRes != null)
                passwdLbl = passwdLblRes;

            String restartMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.restartMsg");
            if (restartMsgRes != null)
                restartMsg = restartMsgRes;

            String upgradeFireboxImgMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.upgradeFireboxImg");
            if (upgradeFireboxImgMsgRes != null)
                upgradeFireboxImgMsg = upgradeFireboxImgMsgRes;

            String cannotUpgradeFireboxMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.cannotUpgradeFirebox");
            if (cannotUpgradeFireboxMsgRes != null)
                cannotUpgradeFireboxMsg = cannotUpgradeFireboxMsgRes;

            String downgradeFireboxMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.downgradeFirebox");
            if (downgradeFireboxMsgRes != null)
                downgradeFireboxMsg = downgradeFireboxMsgRes;

            String upgradeFireBoxMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.upgradeFireBox");
            if (upgradeFireBoxMsgRes != null)
                upgradeFireBoxMsg = upgradeFireBoxMsgRes;

            String invalidUpgradeProcedureMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.invalidUpgradeProcedure");
            if (invalidUpgradeProcedureMsgRes != null)
                invalidUpgradeProcedureMsg = invalidUpgradeProcedureMsgRes;

            String upgradeImageMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.upgradeImage");
            if (upgradeImageMsgRes != null)
                upgradeImageMsg = upgradeImageMsgRes;

            String userLockedDeviceMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.userLockedDevice");
            if (userLockedDeviceMsgRes != null)
                userLockedDeviceMsg = userLockedDeviceMsgRes;

            String waitingForFireboxMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.waitingForFirebox");

            if (waitingForFireboxMsgRes != null)
                waitingForFireboxMsg = waitingForFireboxMsgRes;

            String rebootingFireBoxWarningMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.rebootingFireBoxWarning");
            if (rebootingFireBoxWarningMsgRes != null)
                rebootingFireBoxWarningMsg = rebootingFireBoxWarningMsgRes;

            String rebootingFireBoxMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.rebootingFireBox");

            if (rebootingFireBoxMsgRes != null)
                rebootingFireBoxMsg = rebootingFireBoxMsgRes;

            String sunchronizeManuallyMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.sunchronizeManually");
            if (sunchronizeManuallyMsgRes != null)
                sunchronizeManuallyMsg = sunchronizeManuallyMsgRes;

            String passphraseLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.passphraseLbl");
            if (passphraseLblRes != null)
                passphraseLbl = passphraseLblRes;

            String adminUserNameLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.adminUserNameLbl");
            if (adminUserNameLblRes != null)
                adminUserNameLbl = adminUserNameLblRes;

            String adminPassphraseLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.adminPassphraseLbl");
            if (adminPassphraseLblRes != null)
                adminPassphraseLbl = adminPassphraseLblRes;

            // The ".1" suffix is part of the key itself, and the bundle entry must carry it
            // exactly; otherwise the lookup yields null and configLbl keeps its earlier value. The
            // same holds for the suffixed keys behind fireBoxVersionCheckMsg, serverLbl,
            // userNameLbl, enterUserNameMsg, enterPassPhraseMsg, noClusterReformMsg and
            // modelMismatchMsg.
            String configLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.configLbl.1");
            if (configLblRes != null)
                configLbl = configLblRes;

            // The key ends in ".2"; a bundle entry without that suffix is not found.
            String fireBoxVersionCheckMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.fireBoxVersionCheck.2");
            if (fireBoxVersionCheckMsgRes != null)
                fireBoxVersionCheckMsg = fireBoxVersionCheckMsgRes;

            String clusterMasterCheckMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.clusterMasterCheckMsg");
            if (clusterMasterCheckMsgRes != null)
                clusterMasterCheckMsg = clusterMasterCheckMsgRes;

            String notClusterMasterMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.notClusterMasterMsg");
            if (notClusterMasterMsgRes != null)
                notClusterMasterMsg = notClusterMasterMsgRes;

            String notClusterOnDeviceMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.notClusterOnDeviceMsg");
            if (notClusterOnDeviceMsgRes != null)
                notClusterOnDeviceMsg = notClusterOnDeviceMsgRes;

            String badClusterOnDeviceMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.badClusterOnDeviceMsg");
            if (badClusterOnDeviceMsgRes != null)
                badClusterOnDeviceMsg = badClusterOnDeviceMsgRes;

            String sessionInitiatedByUserMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.sessionInitiatedByUser");
            if (sessionInitiatedByUserMsgRes != null)
                sessionInitiatedByUserMsg = sessionInitiatedByUserMsgRes;

            String sessionInitiatedFromsrcIPMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.sessionInitiatedFromsrcIP");
            if (sessionInitiatedFromsrcIPMsgRes != null)
                sessionInitiatedFromsrcIPMsg = sessionInitiatedFromsrcIPMsgRes;

            // dynamic
            String configPasswdLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.configPasswdLbl");
            if (configPasswdLblRes != null)
                configPasswdLbl = configPasswdLblRes;

            // The key ends in ".1", and the server label is read only under that name.
            String serverLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.serverLbl.1");
            if (serverLblRes != null)
                serverLbl = serverLblRes;

            String userNameLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.userNameLbl.1");
            if (userNameLblRes != null)
                userNameLbl = userNameLblRes;

            String domainLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.domainLbl");
            if (domainLblRes != null)
                domainLbl = domainLblRes;
            String authServerLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.authServerLbl");
            if (authServerLblRes != null)
                authServerLbl = authServerLblRes;

            String passphraseChangedMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.passphraseChanged");
            if (passphraseChangedMsgRes != null)
                passphraseChangedMsg = passphraseChangedMsgRes;

            String updatePassphraseInWSMMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.updatePassphraseInWSM");
            if (updatePassphraseInWSMMsgRes != null)
                updatePassphraseInWSMMsg = updatePassphraseInWSMMsgRes;

            // mne

            String serverLblMneRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.serverLbl.mne");
            if (serverLblMneRes != null && serverLblMneRes.length() > 0)
                serverLblMne = serverLblMneRes.charAt(0);

            String passwdLblMneRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.passwdLbl.mne");
            // Same guard as the server mnemonic: a missing or empty value is skipped, and only the
            // first character counts.
            if (passwdLblMneRes != null && passwdLblMneRes.length() > 0)
                passwdLblMne = passwdLblMneRes.charAt(0);

            // This key and "ui.cancelBtn" carry no "ConnectApplianceDialog." prefix. So do
            // "msg.loggingIn", "msg.terminatingSession", "msg.loggingOut", "msg.doneMsg" and
            // "msg.restartingFirebox" further down. The bundle must hold them under these bare
            // names, or the fields keep their earlier values.
            String okBtnRes = LocalizeUtils.getResStr(res, "ui.okBtn");
            if (okBtnRes != null)
                okBtn = okBtnRes;

            String cancelBtnRes = LocalizeUtils.getResStr(res, "ui.cancelBtn");
            if (cancelBtnRes != null)
                cancelBtn = cancelBtnRes;

            String statusLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.statusLbl");
            if (statusLblRes != null)
                statusLbl = statusLblRes;

            String lowerPMVersionMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.lowerPMVersion");
            if (lowerPMVersionMsgRes != null)
                lowerPMVersionMsg = lowerPMVersionMsgRes;

            String preVersionMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.preVersion");
            if (preVersionMsgRes != null)
                preVersionMsg = preVersionMsgRes;

            String learnAbtFireboxMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.learnAbtFirebox");
            if (learnAbtFireboxMsgRes != null)
                learnAbtFireboxMsg = learnAbtFireboxMsgRes;

            String upgradeFireboxVersionMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.upgradeFireboxVersion");
            if (upgradeFireboxVersionMsgRes != null)
                upgradeFireboxVersionMsg = upgradeFireboxVersionMsgRes;

            String connectFireboxForUpgradeMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.connectFireboxForUpgrade");
            if (connectFireboxForUpgradeMsgRes != null)
                connectFireboxForUpgradeMsg = connectFireboxForUpgradeMsgRes;

            String saveConfigFileToDiskMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.saveConfigFileToDisk");
            if (saveConfigFileToDiskMsgRes != null)
                saveConfigFileToDiskMsg = saveConfigFileToDiskMsgRes;

            String statusLblMneRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.statusLbl.mne");
            // Same guard as the other mnemonics: a missing or empty value is skipped, and only the
            // first character counts.
            if (statusLblMneRes != null && statusLblMneRes.length() > 0)
                statusLblMne = statusLblMneRes.charAt(0);

            String confirmPasswdLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.confirmPasswdLbl");
            if (confirmPasswdLblRes != null)
                confirmPasswdLbl = confirmPasswdLblRes;

            String headingLblRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.headingLbl");
            if (headingLblRes != null)
                headingLbl = headingLblRes;

            String enterServerIPMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.enterServerIP");
            if (enterServerIPMsgRes != null)
                enterServerIPMsg = enterServerIPMsgRes;

            String enterUserNameMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.enterUserNameMsg.1");
            if (enterUserNameMsgRes != null)
                enterUserNameMsg = enterUserNameMsgRes;

            String enterDomainMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.enterDomainMsg");
            if (enterDomainMsgRes != null)
                enterDomainMsg = enterDomainMsgRes;

            String enterPassPhraseMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.enterPassPhrase.1");
            if (enterPassPhraseMsgRes != null)
                enterPassPhraseMsg = enterPassPhraseMsgRes;

            String statusPassPhraseNotMatchedMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.statusPassPhraseNotMatched");
            if (statusPassPhraseNotMatchedMsgRes != null)
                statusPassPhraseNotMatchedMsg = statusPassPhraseNotMatchedMsgRes;

            String adminPassPhraseNotMatchedMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.adminPassPhraseNotMatched");
            if (adminPassPhraseNotMatchedMsgRes != null)
                adminPassPhraseNotMatchedMsg = adminPassPhraseNotMatchedMsgRes;

            String statusPassphraseLengthMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.statusPassphraseLength");
            if (statusPassphraseLengthMsgRes != null)
                statusPassphraseLengthMsg = statusPassphraseLengthMsgRes;

            String adminPassphraseLengthMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.adminPassphraseLength");
            if (adminPassphraseLengthMsgRes != null)
                adminPassphraseLengthMsg = adminPassphraseLengthMsgRes;

            String serialNoNotMatchMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.serialNoNotMatch");
            if (serialNoNotMatchMsgRes != null)
                serialNoNotMatchMsg = serialNoNotMatchMsgRes;

            String changePassphraseMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.changePassphrase");
            if (changePassphraseMsgRes != null)
                changePassphraseMsg = changePassphraseMsgRes;

            String diffPassphraseMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.diffPassphrase");
            if (diffPassphraseMsgRes != null)
                diffPassphraseMsg = diffPassphraseMsgRes;

            // dialog title
            String dialogTitleRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.logTitle");
            // dialogTitle is filled from the "ui.logTitle" key, not from "ui.dialogTitle"; that
            // one feeds connDialogTitle above.
            if (dialogTitleRes != null)
                dialogTitle = dialogTitleRes;
            String invalidPassphraseTitleRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.invalidPassphraseTitle");
            if (invalidPassphraseTitleRes != null)
                invalidPassphraseTitle = invalidPassphraseTitleRes;
            String asciiCharAdminPassphraseRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.asciiCharAdminPassphrase");
            if (asciiCharAdminPassphraseRes != null)
                asciiCharAdminPassphrase = asciiCharAdminPassphraseRes;

            String imgRestoredMsgRes =
                    LocalizeUtils.getResStr(res, "ConnectApplianceDialog.msg.imgRestored");
            if (imgRestoredMsgRes != null)
                imgRestoredMsg = imgRestoredMsgRes;

            String asciiCharStatusPassphraseRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.asciiCharStatusPassphrase");
            if (asciiCharStatusPassphraseRes != null)
                asciiCharStatusPassphrase = asciiCharStatusPassphraseRes;

            String restoreImgMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.restoreImg");
            if (restoreImgMsgRes != null)
                restoreImgMsg = restoreImgMsgRes;

            // Bare key without the class prefix, like the button keys above; the bundle must hold
            // it under exactly this name.
            String loggingInMsgRes = LocalizeUtils.getResStr(res, "msg.loggingIn");
            if (loggingInMsgRes != null)
                loggingInMsg = loggingInMsgRes;
            String terminatingSessionMsgRes =
                    LocalizeUtils.getResStr(res, "msg.terminatingSession");
            if (terminatingSessionMsgRes != null)
                terminatingSessionMsg = terminatingSessionMsgRes;

            String loggingOutMsgRes = LocalizeUtils.getResStr(res, "msg.loggingOut");
            if (loggingOutMsgRes != null)
                loggingOutMsg = loggingOutMsgRes;

            String loggedOutMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.loggedOutMsg");
            if (loggedOutMsgRes != null)
                loggedOutMsg = loggedOutMsgRes;

            String certificatesRetrievalMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.certificatesRetrieval");
            if (certificatesRetrievalMsgRes != null)
                certificatesRetrievalMsg = certificatesRetrievalMsgRes;

            String configDownloadMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.configDownload");
            if (configDownloadMsgRes != null)
                configDownloadMsg = configDownloadMsgRes;

            String configDatabaseMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.configDatabase");
            if (configDatabaseMsgRes != null)
                configDatabaseMsg = configDatabaseMsgRes;

            String versionConflictMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.versionConflict");
            if (versionConflictMsgRes != null)
                versionConflictMsg = versionConflictMsgRes;

            String pmIncompatibleApplianceVersionUpgradeMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.pmIncompatibleApplianceVersionUpgradeMsg");
            if (pmIncompatibleApplianceVersionUpgradeMsgRes != null)
                pmIncompatibleApplianceVersionUpgradeMsg = pmIncompatibleApplianceVersionUpgradeMsgRes;

            String likeToConvertMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.likeToConvert");
            if (likeToConvertMsgRes != null)
                likeToConvertMsg = likeToConvertMsgRes;

            String licenseRetrievalMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.licenseRetrieval");
            if (licenseRetrievalMsgRes != null)
                licenseRetrievalMsg = licenseRetrievalMsgRes;

            String changingPassphraseForDeviceMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.changingPassphraseForDevice");
            if (changingPassphraseForDeviceMsgRes != null)
                changingPassphraseForDeviceMsg = changingPassphraseForDeviceMsgRes;

            String doneMsgRes = LocalizeUtils.getResStr(res, "msg.doneMsg");
            if (doneMsgRes != null)
                doneMsg = doneMsgRes;

            String restartingFireboxMsgRes =
                    LocalizeUtils.getResStr(res, "msg.restartingFirebox");
            if (restartingFireboxMsgRes != null)
                restartingFireboxMsg = restartingFireboxMsgRes;

            String incorrectBackupPassphraseMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.incorrectBackupPassphrase");
            if (incorrectBackupPassphraseMsgRes != null)
                incorrectBackupPassphraseMsg = incorrectBackupPassphraseMsgRes;

            String invalidFileHeaderMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.invalidFileHeader");
            if (invalidFileHeaderMsgRes != null)
                invalidFileHeaderMsg = invalidFileHeaderMsgRes;

            String thirdPartyCertificateInvalidMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.thirdPartyCertificateInvalid");
            if (thirdPartyCertificateInvalidMsgRes != null)
                thirdPartyCertificateInvalidMsg = thirdPartyCertificateInvalidMsgRes;

            String invalidWirelessCertificateMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.invalidWirelessCertificateMsg");
            if (invalidWirelessCertificateMsgRes != null)
                invalidWirelessCertificateMsg = invalidWirelessCertificateMsgRes;

            String invalidWirelessCACertificateMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.invalidWirelessCACertificateMsg");
            if (invalidWirelessCACertificateMsgRes != null)
                invalidWirelessCACertificateMsg = invalidWirelessCACertificateMsgRes;

            String abortingUpgradeMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.abortingUpgrade");
            if (abortingUpgradeMsgRes != null)
                abortingUpgradeMsg = abortingUpgradeMsgRes;

            String upgradeNonWguWarnMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.upgradeNonWguWarnMsg");
            if (upgradeNonWguWarnMsgRes != null)
                upgradeNonWguWarnMsg = upgradeNonWguWarnMsgRes;

            String upgradeWguWarnMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.upgradeWguWarnMsg");
            if (upgradeWguWarnMsgRes != null)
                upgradeWguWarnMsg = upgradeWguWarnMsgRes;

            String upgradeWrongPlatformWarnMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.upgradeWrongPlatformWarnMsg");
            if (upgradeWrongPlatformWarnMsgRes != null)
                upgradeWrongPlatformWarnMsg = upgradeWrongPlatformWarnMsgRes;

            String imgUpgradationNotSupportedMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.imgUpgradationNotSupported");
            if (imgUpgradationNotSupportedMsgRes != null)
                imgUpgradationNotSupportedMsg = imgUpgradationNotSupportedMsgRes;

            String activeSecondaryAppMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.activeSecondaryApp");
            if (activeSecondaryAppMsgRes != null)
                activeSecondaryAppMsg = activeSecondaryAppMsgRes;

            String preparingConfigMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.preparingConfig");
            if (preparingConfigMsgRes != null)
                preparingConfigMsg = preparingConfigMsgRes;

            String uploadingConfigurationMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.uploadingConfiguration");
            if (uploadingConfigurationMsgRes != null)
                uploadingConfigurationMsg = uploadingConfigurationMsgRes;

            String generatingPoliciesMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.generatingPolicies");
            if (generatingPoliciesMsgRes != null)
                generatingPoliciesMsg = generatingPoliciesMsgRes;

            Integer headerTxtYPadRes = LocalizeUtils.getResInt(res,
                    "ConnectApplianceDialog.ui.headerTxtYPad");
            // This is the one numeric value in the load. getResInt yields an Integer, and the null
            // check keeps a missing key from replacing the current padding.
            if (headerTxtYPadRes != null)
                headerTxtYPad = headerTxtYPadRes;

            String failToResolveHostRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.failToResolveHost");
            if (failToResolveHostRes != null)
                failToResolveHost = failToResolveHostRes;

            String upgradeVeryOldFireboxMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.upgradeVeryOldFireboxMsg");
            if (upgradeVeryOldFireboxMsgRes != null)
                upgradeVeryOldFireboxMsg = upgradeVeryOldFireboxMsgRes;

            String saveConfigToOldFireboxMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.saveConfigToOldFireboxMsg");
            if (saveConfigToOldFireboxMsgRes != null)
                saveConfigToOldFireboxMsg = saveConfigToOldFireboxMsgRes;

            // cluster
            String clusterMemberNameTextRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterMemberNameText");
            if (clusterMemberNameTextRes != null)
                clusterMemberNameText = clusterMemberNameTextRes;

            String clusterMemberIdTextRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterMemberIdText");
            if (clusterMemberIdTextRes != null)
                clusterMemberIdText = clusterMemberIdTextRes;

            String clusterStatusTextRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.clusterStatusText");
            if (clusterStatusTextRes != null)
                clusterStatusText = clusterStatusTextRes;

            String clusterManagementIPTextRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterManagementIPText");
            if (clusterManagementIPTextRes != null)
                clusterManagementIPText = clusterManagementIPTextRes;

            String noRestoreMemberImageMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.noRestoreMemberImageMsg");
            if (noRestoreMemberImageMsgRes != null)
                noRestoreMemberImageMsg = noRestoreMemberImageMsgRes;

            String noImageFileMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.noImageFileMsg");
            if (noImageFileMsgRes != null)
                noImageFileMsg = noImageFileMsgRes;

            String imgRestoredClusterMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.imgRestoredClusterMsg");
            if (imgRestoredClusterMsgRes != null)
                imgRestoredClusterMsg = imgRestoredClusterMsgRes;

            String clusterMemberDiffVersionMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterMemberDiffVersionMsg");
            if (clusterMemberDiffVersionMsgRes != null)
                imgRestoredClusterMsg = clusterMemberDiffVersionMsgRes;

            String restoreImgDoneMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.restoreImgDoneMsg");
            if (restoreImgDoneMsgRes != null)
                restoreImgDoneMsg = restoreImgDoneMsgRes;

            String powerOnAllDeviceMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.powerOnAllDeviceMsg");
            if (powerOnAllDeviceMsgRes != null)
                powerOnAllDeviceMsg = powerOnAllDeviceMsgRes;

            String powerOffDeviceMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.powerOffDeviceMsg");
            if (powerOffDeviceMsgRes != null)
                powerOffDeviceMsg = powerOffDeviceMsgRes;

            String clusterRestoreTableMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterRestoreTableMsg");
            if (clusterRestoreTableMsgRes != null)
                clusterRestoreTableMsg = clusterRestoreTableMsgRes;

            String clusterUpgradeTableMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterUpgradeTableMsg");
            if (clusterUpgradeTableMsgRes != null)
                clusterUpgradeTableMsg = clusterUpgradeTableMsgRes;

            String rebootMastFailedMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.rebootMastFailedMsg");
            if (rebootMastFailedMsgRes != null)
                rebootMastFailedMsg = rebootMastFailedMsgRes;

            String confirmRebootMastMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.confirmRebootMastMsg");
            if (confirmRebootMastMsgRes != null)
                confirmRebootMastMsg = confirmRebootMastMsgRes;

            String cannotBackupClusterMemberMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.cannotBackupClusterMemberMsg");
            if (cannotBackupClusterMemberMsgRes != null)
                cannotBackupClusterMemberMsg = cannotBackupClusterMemberMsgRes;

            String cannotRestoreClusterMemberMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.cannotRestoreClusterMemberMsg");
            if (cannotRestoreClusterMemberMsgRes != null)
                cannotRestoreClusterMemberMsg = cannotRestoreClusterMemberMsgRes;

            String cannotRestoreClusterMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.cannotRestoreClusterMsg");
            if (cannotRestoreClusterMsgRes != null)
                cannotRestoreClusterMsg = cannotRestoreClusterMsgRes;

            String missingClusterBackupInfoMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.missingClusterBackupInfoMsg");
            if (missingClusterBackupInfoMsgRes != null)
                missingClusterBackupInfoMsg = missingClusterBackupInfoMsgRes;

            String mismatchedClusterConfigMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.mismatchedClusterConfigMsg");
            if (mismatchedClusterConfigMsgRes != null)
                mismatchedClusterConfigMsg = mismatchedClusterConfigMsgRes;

            String missingImageFileInClusterBackupRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.missingImageFileInClusterBackup");
            if (missingImageFileInClusterBackupRes != null)
                missingImageFileInClusterBackup = missingImageFileInClusterBackupRes;

            String missingClusterVersionInClusterBackupRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.ui.missingClusterVersionInClusterBackup");
            if (missingClusterVersionInClusterBackupRes != null)
                missingClusterVersionInClusterBackup = missingClusterVersionInClusterBackupRes;

            String mismatchedClusterVersionBackupMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.mismatchedClusterVersionBackupMsg");
            if (mismatchedClusterVersionBackupMsgRes != null)
                mismatchedClusterVersionBackupMsg = mismatchedClusterVersionBackupMsgRes;

            String selectClusterMemberTitleRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.selectClusterMemberTitle");
            if (selectClusterMemberTitleRes != null)
                selectClusterMemberTitle = selectClusterMemberTitleRes;

            String selectClusterMemberMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.selectClusterMemberMsg");
            if (selectClusterMemberMsgRes != null)
                selectClusterMemberMsg = selectClusterMemberMsgRes;

            String rebootDeviceMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.rebootDeviceMsg");
            if (rebootDeviceMsgRes != null)
                rebootDeviceMsg = rebootDeviceMsgRes;

            String confirmRebootDeviceMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.confirmRebootDeviceMsg");
            if (confirmRebootDeviceMsgRes != null)
                confirmRebootDeviceMsg = confirmRebootDeviceMsgRes;

            String expireLeaseFailMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.expireLeaseFailMsg");
            if (expireLeaseFailMsgRes != null)
                expireLeaseFailMsg = expireLeaseFailMsgRes;

            String noBackupMasterMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.noBackupMasterMsg");
            if (noBackupMasterMsgRes != null)
                noBackupMasterMsg = noBackupMasterMsgRes;

            // The key ends in ".2"; a bundle entry under the bare name is not found.
            String noClusterReformMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.noClusterReformMsg.2");
            if (noClusterReformMsgRes != null)
                noClusterReformMsg = noClusterReformMsgRes;

            String noActiveDeviceMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.noActiveDeviceMsg");
            if (noActiveDeviceMsgRes != null)
                noActiveDeviceMsg = noActiveDeviceMsgRes;

            String clusterUpgradeErrorMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterUpgradeErrorMsg");
            if (clusterUpgradeErrorMsgRes != null)
                clusterUpgradeErrorMsg = clusterUpgradeErrorMsgRes;

            String clusterUpgradeSuccessMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterUpgradeSuccessMsg");
            if (clusterUpgradeSuccessMsgRes != null)
                clusterUpgradeSuccessMsg = clusterUpgradeSuccessMsgRes;

            String clusterUpgradeFailedMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterUpgradeFailedMsg");
            if (clusterUpgradeFailedMsgRes != null)
                clusterUpgradeFailedMsg = clusterUpgradeFailedMsgRes;

            String failedStrRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.failedStr");
            if (failedStrRes != null)
                failedStr = failedStrRes;

            String successStrRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.successStr");
            if (successStrRes != null)
                successStr = successStrRes;

            String unknownStrRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.unknownStr");
            if (unknownStrRes != null)
                unknownStr = unknownStrRes;

            String incompleteStrRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.incompleteStr");
            if (incompleteStrRes != null)
                incompleteStr = incompleteStrRes;

            String confirmFailoverMastMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.msg.confirmFailoverMastMsg");
            if (confirmFailoverMastMsgRes != null)
                confirmFailoverMastMsg = confirmFailoverMastMsgRes;

            String failingOverMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.failingOverMsg");
            if (failingOverMsgRes != null)
                failingOverMsg = failingOverMsgRes;

            String waitingForMasterMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.waitingForMasterMsg");
            if (waitingForMasterMsgRes != null)
                waitingForMasterMsg = waitingForMasterMsgRes;

            String stillMasterMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.stillMasterMsg");
            if (stillMasterMsgRes != null)
                stillMasterMsg = stillMasterMsgRes;

            String forceFailoverFailedMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.forceFailoverFailedMsg");
            if (forceFailoverFailedMsgRes != null)
                forceFailoverFailedMsg = forceFailoverFailedMsgRes;

            String confirmClusterRestoreMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.confirmClusterRestoreMsg");
            if (confirmClusterRestoreMsgRes != null)
                confirmClusterRestoreMsg = confirmClusterRestoreMsgRes;

            String clusterCheckingForBackupMasterMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.clusterCheckingForBackupMasterMsg");
            if (clusterCheckingForBackupMasterMsgRes != null)
                clusterCheckingForBackupMasterMsg = clusterCheckingForBackupMasterMsgRes;

            String clusterLeaveMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.clusterLeaveMsg");
            if (clusterLeaveMsgRes != null)
                clusterLeaveMsg = clusterLeaveMsgRes;

            String clusterJoinMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.clusterJoinMsg");
            if (clusterJoinMsgRes != null)
                clusterJoinMsg = clusterJoinMsgRes;

            String timeOutWaitingClusterMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.timeOutWaitingClusterMsg");
            if (timeOutWaitingClusterMsgRes != null)
                timeOutWaitingClusterMsg = timeOutWaitingClusterMsgRes;

            String restoreClusterImgMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.restoreClusterImgMsg");
            if (restoreClusterImgMsgRes != null)
                restoreClusterImgMsg = restoreClusterImgMsgRes;

            String clusterRestoreDoneMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.clusterRestoreDoneMsg");
            if (clusterRestoreDoneMsgRes != null)
                clusterRestoreDoneMsg = clusterRestoreDoneMsgRes;

            String clusterBackupDiffVersMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.clusterBackupDiffVersMsg");
            if (clusterBackupDiffVersMsgRes != null)
                clusterBackupDiffVersMsg = clusterBackupDiffVersMsgRes;

            String rebootingClusterMsgRes = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.rebootingClusterMsg");
            if (rebootingClusterMsgRes != null)
                rebootingClusterMsg = rebootingClusterMsgRes;

            String confRestoreBigEdgeMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.confRestoreBigEdgeMsg");
            if (confRestoreBigEdgeMsgRes != null)
                confRestoreBigEdgeMsg = confRestoreBigEdgeMsgRes;

            String confirmRebootHaChangeMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.confirmRebootHaChangeMsg");
            if (confirmRebootHaChangeMsgRes != null)
                confirmRebootHaChangeMsg = confirmRebootHaChangeMsgRes;

            String confirmRebootHaIpChangeMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.confirmRebootHaIpChangeMsg");
            if (confirmRebootHaIpChangeMsgRes != null)
                confirmRebootHaIpChangeMsg = confirmRebootHaIpChangeMsgRes;

            String confirmRebootHaInfChangeMsgRes = LocalizeUtils
                    .getResStr(res,
                            "ConnectApplianceDialog.ui.confirmRebootHaInfChangeMsg");
            if (confirmRebootHaInfChangeMsgRes != null)
                confirmRebootHaInfChangeMsg = confirmRebootHaInfChangeMsgRes;

            String confirmRebootHaIdChangeMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.confirmRebootHaIdChangeMsg");
            if (confirmRebootHaIdChangeMsgRes != null)
                confirmRebootHaIdChangeMsg = confirmRebootHaIdChangeMsgRes;

            String haUpgradeSingleConfirmMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.haUpgradeSingleConfirmMsg");
            if (haUpgradeSingleConfirmMsgRes != null)
                haUpgradeSingleConfirmMsg = haUpgradeSingleConfirmMsgRes;

            // downgrade messages
            String downgradeMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.downgradeMsg");
            if (downgradeMsgRes != null)
                downgradeMsg = downgradeMsgRes;

            String downgradeMsg2Res = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.downgradeMsg2");
            if (downgradeMsg2Res != null)
                downgradeMsg2 = downgradeMsg2Res;

            String successDowngradeStrRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.ui.successDowngradeStr");
            if (successDowngradeStrRes != null)
                successDowngradeStr = successDowngradeStrRes;

            String haPeerStatusDisabledRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.disabled");
            // The array slots are positional. Index 0 through 9 take disabled, initializing,
            // inTransition, active, standby, takeover, failed, needsAdmin, unavailable and
            // unknown, in that order. Reordering or inserting a state changes which text sits at
            // which index, so every later index must move with it. The array needs at least 10
            // slots. A shorter one throws ArrayIndexOutOfBoundsException at the first index past
            // its end, and the catch at the end turns that into a silent stop of the remaining
            // load.
            if (haPeerStatusDisabledRes != null)
                HA_PEER_CONS_STATUS_STR[0] = haPeerStatusDisabledRes;

            String haPeerStatusInitializingRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.initializing");
            if (haPeerStatusInitializingRes != null)
                HA_PEER_CONS_STATUS_STR[1] = haPeerStatusInitializingRes;

            String haPeerStatusInTransitionRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.inTransition");
            if (haPeerStatusInTransitionRes != null)
                HA_PEER_CONS_STATUS_STR[2] = haPeerStatusInTransitionRes;

            String haPeerStatusActiveRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.active");
            if (haPeerStatusActiveRes != null)
                HA_PEER_CONS_STATUS_STR[3] = haPeerStatusActiveRes;

            String haPeerStatusStandbyRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.standby");
            if (haPeerStatusStandbyRes != null)
                HA_PEER_CONS_STATUS_STR[4] = haPeerStatusStandbyRes;

            String haPeerStatusTakeoverRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.takeover");
            if (haPeerStatusTakeoverRes != null)
                HA_PEER_CONS_STATUS_STR[5] = haPeerStatusTakeoverRes;

            String haPeerStatusFailedRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.failed");
            if (haPeerStatusFailedRes != null)
                HA_PEER_CONS_STATUS_STR[6] = haPeerStatusFailedRes;

            String haPeerStatusNeedsAdminRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.needsAdmin");
            if (haPeerStatusNeedsAdminRes != null)
                HA_PEER_CONS_STATUS_STR[7] = haPeerStatusNeedsAdminRes;

            String haPeerStatusUnavailableRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.unavailable");
            if (haPeerStatusUnavailableRes != null)
                HA_PEER_CONS_STATUS_STR[8] = haPeerStatusUnavailableRes;

            String haPeerStatusUnknownRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.ui.haPeerStatus.unknown");
            if (haPeerStatusUnknownRes != null)
                HA_PEER_CONS_STATUS_STR[9] = haPeerStatusUnknownRes;

            String uploadCustomLogoSuccessfullyMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.uploadCustomLogoSuccessfullyMsg");
            if (uploadCustomLogoSuccessfullyMsgRes != null)
                uploadCustomLogoSuccessfullyMsg = uploadCustomLogoSuccessfullyMsgRes;

            String downgradeBlockMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.downgradeBlockMsg");
            if (downgradeBlockMsgRes != null)
                downgradeBlockMsg = downgradeBlockMsgRes;

            String downgradeConfirmMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.downgradeConfirmMsg");
            if (downgradeConfirmMsgRes != null)
                downgradeConfirmMsg = downgradeConfirmMsgRes;

            String haDropInModeErrorMsg1Res =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.haDropInModeErrorMsg1");
            if (haDropInModeErrorMsg1Res != null)
                haDropInModeErrorMsg1 = haDropInModeErrorMsg1Res;

            String oldVersionBelow11_7_5StrRes =
                    LocalizeUtils
                            .getResStr(res, "ConnectApplianceDialog.msg.oldVersionBelow11_7_5Str");
            if (oldVersionBelow11_7_5StrRes != null)
                oldVersionBelow11_7_5Str = oldVersionBelow11_7_5StrRes;
            String oldVersionBelow11_8_4StrRes =
                    LocalizeUtils
                            .getResStr(res, "ConnectApplianceDialog.msg.oldVersionBelow11_8_4Str");
            if (oldVersionBelow11_8_4StrRes != null)
                oldVersionBelow11_8_4Str = oldVersionBelow11_8_4StrRes;

            String configSaveIncompatibleVersionRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.configSaveIncompatibleVersion");

            if (configSaveIncompatibleVersionRes != null)
                configSaveIncompatibleVersion = configSaveIncompatibleVersionRes;

            String confirmUpgradeConfigRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.confirmUpgradeConfig");

            if (confirmUpgradeConfigRes != null)
                confirmUpgradeConfig = confirmUpgradeConfigRes;

            String configConvertMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.configConvertMsg");

            if (configConvertMsgRes != null)
                configConvertMsg = configConvertMsgRes;

            String configConvertFailedMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.configConvertFailedMsg");

            if (configConvertFailedMsgRes != null)
                configConvertFailedMsg = configConvertFailedMsgRes;

            String rebootDeviceMsg2Res = LocalizeUtils
                    .getResStr(res, "ConnectApplianceDialog.ui.rebootDeviceMsg2");

            if (rebootDeviceMsg2Res != null)
                rebootDeviceMsg2 = rebootDeviceMsg2Res;

            String clusterUpgradeDisruptRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.clusterUpgradeDisrupt");
            if (clusterUpgradeDisruptRes != null)
                clusterUpgradeDisruptMsg = clusterUpgradeDisruptRes;

            String xtm2BackupWarningMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.xtm2BackupWarningMsg");
            if (xtm2BackupWarningMsgRes != null)
                xtm2BackupWarningMsg = xtm2BackupWarningMsgRes;

            String checkingIntfCountMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.checkingIntfCountMsg");
            if (checkingIntfCountMsgRes != null)
                checkingIntfCountMsg = checkingIntfCountMsgRes;

            String msgIntfCountRequiredRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.msgIntfCountRequired");
            if (msgIntfCountRequiredRes != null)
                msgIntfCountRequired = msgIntfCountRequiredRes;

            String upgradeDidntUpgradeMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.upgradeDidntUpgradeMsg");
            if (upgradeDidntUpgradeMsgRes != null)
                upgradeDidntUpgradeMsg = upgradeDidntUpgradeMsgRes;

            // The key ends in ".1"; a bundle entry under the bare name is not found.
            String modelMismatchMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.modelMismatchMsg.1");
            if (modelMismatchMsgRes != null)
                modelMismatchMsg = modelMismatchMsgRes;

            String connectingDeviceMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.connectingDeviceMsg");
            if (connectingDeviceMsgRes != null)
                connectingDeviceMsg = connectingDeviceMsgRes;

            String initiatingWapsScanMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.initiatingWapsScanMsg");
            if (initiatingWapsScanMsgRes != null)
                initiatingWapsScanMsg = initiatingWapsScanMsgRes;

            String searchingResultMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.searchingResultMsg");
            if (searchingResultMsgRes != null)
                searchingResultMsg = searchingResultMsgRes;

            String initiatingWapsScanFailedMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.initiatingWapsScanFailedMsg");
            if (initiatingWapsScanFailedMsgRes != null)
                initiatingWapsScanFailedMsg = initiatingWapsScanFailedMsgRes;

            String gwcPolicyNotExitMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.gwcPolicyNotExitMsg");
            if (gwcPolicyNotExitMsgRes != null)
                gwcPolicyNotExitMsg = gwcPolicyNotExitMsgRes;

            String webSenseUpgradeMsg1Res =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.webSenseUpgradeMsg1");
            if (webSenseUpgradeMsg1Res != null)
                webSenseUpgradeMsg1 = webSenseUpgradeMsg1Res;

            String webSenseUpgradeMsg2Res =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.webSenseUpgradeMsg2");
            if (webSenseUpgradeMsg2Res != null)
                webSenseUpgradeMsg2 = webSenseUpgradeMsg2Res;

            String upgradeErrorSkipVersionMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.upgradeErrorSkipVersionMsg");
            if (upgradeErrorSkipVersionMsgRes != null)
                upgradeErrorSkipVersionMsg = upgradeErrorSkipVersionMsgRes;

            String wapsListRetrievalMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.wapsListRetrievalMsg");
            if (wapsListRetrievalMsgRes != null)
                wapsListRetrievalMsg = wapsListRetrievalMsgRes;

            String requireAdministratorPrivilegeMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.requireAdministratorPrivilegeMsg");
            if (requireAdministratorPrivilegeMsgRes != null)
                requireAdministratorPrivilegeMsg = requireAdministratorPrivilegeMsgRes;

            String containWirelessInterfaceErrorMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.containWirelessInterfaceErrorMsg");
            if (containWirelessInterfaceErrorMsgRes != null)
                containWirelessInterfaceErrorMsg = containWirelessInterfaceErrorMsgRes;

            String imgRecoverDowngradeSuccessfullyRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.imgRecoverDowngradeSuccessfully");
            if (imgRecoverDowngradeSuccessfullyRes != null)
                imgRecoverDowngradeSuccessfully = imgRecoverDowngradeSuccessfullyRes;

            String imgRecoverUpgradeSuccessfullyRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.imgRecoverUpgradeSuccessfully");
            if (imgRecoverUpgradeSuccessfullyRes != null)
                imgRecoverUpgradeSuccessfully = imgRecoverUpgradeSuccessfullyRes;

            String getLogonBannerLogoMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.getLogonBannerLogoMsg");
            if (getLogonBannerLogoMsgRes != null)
                getLogonBannerLogoMsg = getLogonBannerLogoMsgRes;

            String dslUpgradeConfirmMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.dslUpgradeConfirmMsg");
            if (dslUpgradeConfirmMsgRes != null)
                dslUpgradeConfirmMsg = dslUpgradeConfirmMsgRes;

            String dslUpgradeConfirmRebootMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.dslUpgradeConfirmRebootMsg");
            if (dslUpgradeConfirmRebootMsgRes != null)
                dslUpgradeConfirmRebootMsg = dslUpgradeConfirmRebootMsgRes;

            String dxcpClientCheckMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.dxcpClientCheckMsg");
            if (dxcpClientCheckMsgRes != null)
                dxcpClientCheckMsg = dxcpClientCheckMsgRes;

            // dxcpClientSnMismatchMsg
            String dxcpClientSnMismatchMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.dxcpClientSnMismatchMsg");
            if (dxcpClientSnMismatchMsgRes != null)
                dxcpClientSnMismatchMsg = dxcpClientSnMismatchMsgRes;

            // dxcpClusterNameMismatchMsg
            String dxcpClusterNameMismatchMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.dxcpClusterNameMismatchMsg");
            if (dxcpClusterNameMismatchMsgRes != null)
                dxcpClusterNameMismatchMsg = dxcpClusterNameMismatchMsgRes;
            // Import certificate message
            String importCertMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.importCertMsg");
            if (importCertMsgRes != null)
                importCertMsg = importCertMsgRes;

            // Import certificate error message
            String importCertErrorMsgRes = LocalizeUtils.getResStr(res,
                    "ConnectApplianceDialog.msg.importCertErrorMsg");
            if (importCertErrorMsgRes != null)
                importCertErrorMsg = importCertErrorMsgRes;

            String logoutOtherAdminSessionsMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.logoutOtherAdminSessionsMsg");
            if (logoutOtherAdminSessionsMsgRes != null)
                logoutOtherAdminSessionsMsg = logoutOtherAdminSessionsMsgRes;

            // GWC message
            String saveGwcConfigureMsgRes =
                    LocalizeUtils.getResStr(res,
                            "ConnectApplianceDialog.msg.saveGwcConfigureMsg");
            if (saveGwcConfigureMsgRes != null)
                saveGwcConfigureMsg = saveGwcConfigureMsgRes;

            // confirm message for removing the Dxcp objects
            String confirmRemoveDxcpObjsMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.saveGwcConfigureMsg.confirmRemoveDxcpObjsMsg");
            // The key is nested under the "saveGwcConfigureMsg" prefix even though it fills a
            // different field; the bundle entry must use this full dotted name.
            if (confirmRemoveDxcpObjsMsgRes != null)
                confirmRemoveDxcpObjsMsg = confirmRemoveDxcpObjsMsgRes;
            // confirm message for removing the useless Dxcp objects
            String confirmRemoveUselessDxcpObjsMsgRes =
                    LocalizeUtils
                            .getResStr(res,
                                    "ConnectApplianceDialog.msg.saveGwcConfigureMsg.confirmRemoveUselessDxcpObjsMsg");
            // Nested under the same "saveGwcConfigureMsg" prefix as the key above; the full dotted
            // name must match the bundle entry.
            if (confirmRemoveUselessDxcpObjsMsgRes != null)
                confirmRemoveUselessDxcpObjsMsg = confirmRemoveUselessDxcpObjsMsgRes;
        } catch (Throwable e) {
            // Any Throwable, including an Error, ends the whole load at the step that raised it.
            // Every assignment after that step is skipped and those fields keep their earlier
            // values. The method still returns normally, so a caller cannot tell a partial load
            // from a full one. The trace goes both to standard error and to the class logger.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

}
