package com.oblato.vpm.ui;
import com.oblato.util.CatalogReader;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.ProgressTablePane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.upgrade.UpgradeHAtoFireClusterWizard;
import com.oblato.vpm.util.StatusListener;
import com.oblato.vpm.util.WGDLInfo;
import java.io.File;
import java.text.MessageFormat;
import java.util.Hashtable;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Dialog that logs in to an appliance and runs cluster upgrades, device info reads and the DVCP
 * managed flag check. Every operation leaves its outcome in returnCode: 0 for success, -1 for
 * failure or cancel.
 */
public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener {
    static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);

    private static String loggingInMsg;
    private static String configDownloadMsg;
    
    private static String uploadingOSImgMsg;

    private static String savingLicenseMsg;
    private static String wantFireBoxBackupMsg;
    private static String continueUpgradeMsg;
    private static String waitingForRebootingMsg;
    private static String imgUploadOSSuccessfullyMsg;
    private static String loggingOutMsg;
    
    private static String doneMsg;
    private static String clusterUpgradeTableMsg;
    private static String noBackupMasterMsg;
    private static String clusterUpgradeErrorMsg;
    private static String clusterUpgradeSuccessMsg;
    private static String clusterUpgradeFailedMsg;
    private static String failedStr;
    private static String successStr;
    private static String unknownStr;
    private static String incompleteStr;
    private static String haUpgradeSingleConfirmMsg;
    private static String noClusterReformMsg;
    
    private static String successDowngradeStr;
    private static String haDropInModeErrorMsg1;
    
    private static String clusterUpgradeDisruptMsg;
    
    private static String upgradeDidntUpgradeMsg;
    
    /* Display names of the HA peer consistency states. */
    private static String []HA_PEER_CONS_STATUS_STR;
    
    /* Firmware version of the appliance before any upgrade takes place. */
    private static String applianceFirmwareVersion=null;
    
    public static String loggedInHost;
    public static String loggedInUser;
    public static String loggedInPwd;
    public static String loggedInDomain;
    
    private final VPMPropertyManager propManager;

    private String upgradeFilePath; /// file to be uploaded
 
    private final JPanel pgbProgressPane = new JPanel();
    private final JLabel lblStatusMsg = new JLabel(statusLbl);
    
    private ProgressTablePane progressTable;

    /**
     * Cluster information shared by getClusterInfo() and getClusterDevices().
     */
    private static WgXmlRpcResponse clusterInfo;
    
    /**
     * Upgrades the chosen cluster members one at a time, in the order the user selected them. The
     * steps are: save the configuration, optionally back up, send the audit comment, save
     * licenses, pick members, upgrade each one, possibly download the configuration again, then
     * show a summary. In each selected_devices row, column 1 is the member id, column 2 is the
     * login address and column 4 is the cluster version; column 0 fills the no-reform warning. Any
     * Throwable is rethrown after logging out.
     */
    private void handleUpgradeCluster(String committedIP, String userName, String password, String domain, WGDLInfo dl_info) throws Throwable {
    	String eventArgs = committedIP + " " + userName + " " + "\"" + upgradeFilePath + "\"";
    	propManager.notifyUIEvent(this, "firebox.upgrade.start", eventArgs);

        // save first
        IApplianceManager appliance_manager = propManager.getApplianceManager();
        String serial_number = getApplianceSerialNumber(appliance_manager);   // fetch serial number from appliance
        try {
            // Config change events stay ignored for the whole upgrade. The finally block turns
            // them back on for every exit, including the early returns.
            propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
            File img_file = new File(upgradeFilePath);
            if (propManager.getConfigManager().isConfigChanged()) {
                // A result of 1 ends the upgrade after logout. Unlike the other aborts, this path
                // neither sets returnCode nor disposes the dialog.
                int ret = VpmFrame.saveCurrentFile(propManager, this, true);
                if (ret == 1) {
                    showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                    appliance_manager.logOutApplianceOp();
                    return;
                }
            }
            
            Object[][] cluster_devices = getClusterDevices(serial_number);
            Object[][] selected_devices = null;
            boolean replaced_backup_master = (clusterInfo.getInt("/cluster/info/mode") == 1);
            
            // Throughout this class, a confirm_yes_no result of 0 is treated as yes.
            if (0 == UtilDialog.confirm_yes_no(this, wantFireBoxBackupMsg, ConfigConst.GENERIC_DIALOG_TITLE)) {
                // A nonzero backup result only asks whether to continue. Declining logs out and
                // ends with -1.
                if (backupClusterFirewareImage(appliance_manager, cluster_devices, committedIP, userName, password) != 0) {
                    if (0 != UtilDialog.confirm_yes_no(this, continueUpgradeMsg, ConfigConst.GENERIC_DIALOG_TITLE)) {
                        showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                        appliance_manager.logOutApplianceOp();
                        returnCode = -1;
                        dispose();
                        return;
                    }
                }

                // The session is set up again after the backup, before the audit comment and
                // license steps that follow.
                reLogin(appliance_manager, committedIP, userName, password, domain, 2);
            }

            // The audit comment must go through before any member is touched. Otherwise nothing is
            // upgraded.
            if (!doSendAuditComment(1)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                appliance_manager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            // Licenses are saved only when checkActiveSecondaryOp reports false.
            if (!appliance_manager.checkActiveSecondaryOp()) {
                // save the appliance licenses
                showStatusMsg(lblStatusMsg, false, savingLicenseMsg);
                handleSaveApplLicenses(null, committedIP, userName, password, domain);
            }

            
            SelectClusterMemberDialog selectDlg = new SelectClusterMemberDialog(this, true);
            selectDlg.setData(cluster_devices);
            selectDlg.pack();
            selectDlg.snapToOffCenter(this);
            selectDlg.setVisible(true);
            
            if (0 == selectDlg.getReturnCode()) {
                selected_devices = selectDlg.getData();
            }
            
            // A cancelled dialog leaves selected_devices null, and an empty selection is treated
            // the same way. Both end with -1.
            if ((selected_devices == null) || (selected_devices.length == 0)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                appliance_manager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            /**
             * Initialize data.
             */
            boolean result = true;
            boolean fiRunning = false;
            progressTable.setData(selected_devices);
            progressTable.setInfo(clusterUpgradeTableMsg);
            pgbProgressPane.setVisible(false);
            progressTable.setVisible(true);
            pack();
            
            // Keyed by the toString of the member id. Members that are never reached keep
            // incompleteStr in the summary.
            Hashtable upgradeStatus = new Hashtable();
            for (int i=0; i<selected_devices.length; i++) {
                // Every selected member starts as incomplete.
                upgradeStatus.put(selected_devices[i][1].toString(), incompleteStr);
            }
            
            // Each member gets its own login inside the loop, so the setup session is closed here.
            appliance_manager.logOutApplianceOp();
            
            // A downgrade version in the image skips all waiting and version checks. Each member
            // is marked successDowngradeStr right after the pause.
            boolean upgradeDowngrade = (getDlDowngradeVersion(dl_info) != null);
            String sysDlVersion = getDlVersion(dl_info);
            if (null == sysDlVersion) {
                logger.info("handleUpgradeCluster: unknown version in the upgrade image");
            }

            boolean isSysaDlImage = isSysaDlImage(dl_info);
            String sysDlVersionWithBuild = getDlVersionWithBuild(dl_info);

            String status = imgUploadOSSuccessfullyMsg;

            boolean clusterReformationDisruptUser = false;
            
            /**
             * Perform the upgrade. 
             */
            for (int i = 0; i<selected_devices.length; i++) {
                // A member with no known cluster version counts as matching and is only logged.
                boolean sysdlMisMatch = false;
                if (null != selected_devices[i][4]) {
                    /* We know the version. */
                    sysdlMisMatch = !selected_devices[i][4].equals(getDlClusterVersion(dl_info));
                } else {
                    logger.error("Unknown cluster_version for member " + selected_devices[i][1]);
                }
                
                // The disruption warning is shown at most once per run. Declining stops the loop
                // with result false, and the remaining members stay incomplete.
                if (sysdlMisMatch && !clusterReformationDisruptUser) {
                    // Get positive feedback from the user once.
                    int clicked = UtilDialog.confirm_yes_no(this, 
                            clusterUpgradeDisruptMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    clusterReformationDisruptUser = true;
                    if (0 != clicked) {
                        result = false; /* so that the summary shows a failure */
                        break;
                    }
                }
                
                progressTable.setCurrentRow(i);
                progressTable.setStatus(loggingInMsg);
                progressTable.setProgress(new Integer(0));

                String clusterMember = (String) selected_devices[i][2];
                
                try {
                    boolean loginSuccess = handleLogin(clusterMember, userName, password, domain, 2);
                        
                    // A failed login fails the run but moves on to the next member. That member's
                    // status stays incomplete.
                    if (!loginSuccess) {
                        progressTable.setStatus(loggingOutMsg);
                        progressTable.setVisible(false);
                        showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                        appliance_manager.logOutApplianceOp();
                        result = false;
                        continue;
                    }
                        
                    progressTable.setStatus(uploadingOSImgMsg);
                    progressTable.setProgress(new Integer(1));
                    showStatusMsg(lblStatusMsg, false, uploadingOSImgMsg);
                    // If the image is not sent, the session is closed, but the pause and the
                    // readiness wait below still run for this member.
                    boolean upgradeSent = appliance_manager.upgradeApplianceOp(img_file.getAbsolutePath());
                    
                    if (upgradeSent) { 
                        status = rebootingFireBoxStatusMsg(dl_info);
                        progressTable.setStatus(status);
                        showStatusMsg(lblStatusMsg, false, status);
                        pack();
                        progressTable.setProgress(new Integer(0));                        
                    } else {
                        appliance_manager.logOutApplianceOp();
                    }

                    // The pause is 15 * 1000 = 15000 ms.
                    Thread.sleep(15 * 1000); // no wait for full reboot; just let the reboot start and then move on to the next member

                    if (upgradeDowngrade) {
                        upgradeStatus.put(selected_devices[i][1].toString(), successDowngradeStr);
                        logger.info(imgUploadOSSuccessfullyMsg);
                        progressTable.setStatus(imgUploadOSSuccessfullyMsg);
                        progressTable.setProgress(new Integer(100));
                        fiRunning = true;
                    } else {
                        // The member waits to become backup master only when more than one member
                        // is selected, and either it is the last one or its cluster version
                        // matches. All other cases wait for plain readiness. Example: with two
                        // mismatched members, the first waits for readiness and the second for
                        // backup master.
                        if ((selected_devices.length > 1) &&
                            ((i == (selected_devices.length - 1)) || !sysdlMisMatch)) {
                            if (!appliance_manager.waitForBackupMasterOp(clusterMember, userName, password, domain,
                                                                         getRebootTimeout(dl_info))) {
                                status = waitingForRebootingMsg;
                                result = false;
                                upgradeStatus.put(selected_devices[i][1].toString(), unknownStr);
                                // On the last member there is nothing left to ask, so only a
                                // warning is shown. Earlier members let the user stop the loop.
                                if (i == (selected_devices.length - 1)) {
                                    UtilDialog.warn(this, MessageFormat.format(noClusterReformMsg, selected_devices[i][0]),
                                                    ConfigConst.GENERIC_DIALOG_TITLE);
                                } else {
                                    if (0 != UtilDialog.confirm_yes_no(this, noBackupMasterMsg, ConfigConst.GENERIC_DIALOG_TITLE)) {
                                        break;
                                    }
                                }
                            } else {
                                upgradeStatus.put(selected_devices[i][1].toString(), successStr);
                                status = imgUploadOSSuccessfullyMsg;
                                // Only sysa-dl images are checked against the software_version the
                                // member reports after reboot. A mismatch turns the member's
                                // success into failedStr.
                                if (isSysaDlImage) {
                                    /* compare the sysa-dl version with the version the member reports */
                                    try {
                                        if (handleLogin(clusterMember, userName, password, domain, 2)) {
                                            try {
                                                WgXmlRpcResponse wgxr = appliance_manager.clusterInfoOp(null);
                                                if (null != wgxr) {
                                                    // The member is selected in the cluster info by a
                                                    // member_id equal to column 1 of the row.
                                                    String applianceVersionStr = wgxr.getSingleValue("/cluster/info/member_list/member[member_id='" + selected_devices[i][1] + "']/software_version");
                                                    if ((applianceVersionStr != null) && (sysDlVersionWithBuild != null)) {
                                                        if (!applianceVersionStr.equals(sysDlVersionWithBuild)) {
                                                            upgradeStatus.put(selected_devices[i][1].toString(), failedStr);
                                                            status = upgradeDidntUpgradeMsg;
                                                        }
                                                    } else {
                                                        logger.warn("Unable to verify new device version after upgrade: sysa-dl_version=" + sysDlVersionWithBuild + "; appliance_version=" + applianceVersionStr);
                                                    }
                                                } else {
                                                    logger.warn("Error getting cluster info after upgrade - unable to verify upgrade.");
                                                }
                                            } catch (Exception e) {
                                                logger.error("Error checking device version after upgrade: ", e);
                                            } finally {
                                                // The verification session is always closed, whether
                                                // or not the check succeeded.
                                                appliance_manager.logOutApplianceOp();
                                            }
                                        } else {
                                            logger.warn("Error logging into cluster member after upgrade - unable to verify upgrade.");
                                        }
                                    } catch (Exception e) {
                                        logger.error("Error checking device version after upgrade: ", e);
                                    }
                                }
                            }
                            logger.info(status);
                            progressTable.setStatus(status);
                            progressTable.setProgress(new Integer(100));
                        } else {
                            if (!appliance_manager.waitUntilApplReadyOp(clusterMember, getRebootTimeout(dl_info))) {
                                status = waitingForRebootingMsg;
                                result = false;
                                logger.info(status);
                                progressTable.setStatus(status);
                                progressTable.setProgress(new Integer(100));
                                upgradeStatus.put(selected_devices[i][1].toString(), unknownStr);
                            } else {
                                status = imgUploadOSSuccessfullyMsg;
                                result = true;
                                logger.info(status);
                                progressTable.setStatus(status);
                                progressTable.setProgress(new Integer(100));
                                upgradeStatus.put(selected_devices[i][1].toString(), successStr);
                            }
                        }
                        // fiRunning is set once any member finishes with successStr. A member
                        // changed to failedStr by the version check does not count.
                        if (successStr.equals(upgradeStatus.get(selected_devices[i][1].toString()))) {
                            fiRunning = true;
                        }
                    } /// if (upgradeDowngrade) ... else ...
                } catch (Throwable e) {
                    // Any error on one member marks it failed and logs out if still logged in. The
                    // user then chooses whether to go on to the next member.
                    logger.error(e);
                    status = e.getLocalizedMessage();
                    progressTable.setProgress(status);
                    if (appliance_manager.isLogin()) {
                        try {
                            appliance_manager.logOutApplianceOp();
                        } catch (Throwable e2) {} /// ignore for now
                    }
                    result = false;
                    upgradeStatus.put(selected_devices[i][1].toString(), failedStr);
            
                    String error_msg = e.getMessage();
                    error_msg += "\n\n";
                    error_msg += clusterUpgradeErrorMsg;
                    if (0 != UtilDialog.confirm_yes_no(this, error_msg, ConfigConst.GENERIC_DIALOG_TITLE)) {
                        break;
                    }
                } /// try 
                
            } /// for 
            
            // The configuration is fetched again only if at least one member now runs the new
            // firmware and the image is a sysa-dl image with a known version. Because && binds
            // tighter than ||, each pair of lines tests whether the move crosses one threshold:
            // the old firmware is below it and the image is at or above it. Example: moving from
            // 11.3 to 11.5 crosses 11.4.
            if (fiRunning && isSysaDlImage && sysDlVersion != null) {
                /* Download the configuration again when the upgrade crosses one of these versions. */
                boolean upgraded = 
                    (0 < CatalogReader.compareVersion("11.4", applianceFirmwareVersion)) &&
                    (0 >= CatalogReader.compareVersion("11.4", sysDlVersion)) || 
                    (0 < CatalogReader.compareVersion("11.6", applianceFirmwareVersion)) &&
                    (0 >= CatalogReader.compareVersion("11.6", sysDlVersion)) || 
                    (0 < CatalogReader.compareVersion("11.9", applianceFirmwareVersion)) &&
                    (0 >= CatalogReader.compareVersion("11.9", sysDlVersion)) || 
                    (0 < CatalogReader.compareVersion("11.9.3", applianceFirmwareVersion)) &&
                    (0 >= CatalogReader.compareVersion("11.9.3", sysDlVersion));
                if (upgraded) {
                    progressTable.setStatus(configDownloadMsg);
                    handleDownloadConfig(committedIP, userName, password, domain, 2);   // fetch config data from appliance
                }
            }
            
            // The summary lists one paragraph per selected member in selection order, each with
            // its final status.
            String msg = "<html>";
            if (result) {
                msg += clusterUpgradeSuccessMsg;
            } else {
                msg += clusterUpgradeFailedMsg;
            }
            
            for (int i=0; i<selected_devices.length; i++) {
                msg += "<p>Device " + selected_devices[i][1] + " - " + (String)upgradeStatus.get(selected_devices[i][1]);
            }
            msg += "</html>";
            
            UtilDialog.info(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);

            progressTable.setStatus(doneMsg);
            // Only a fully successful run closes the dialog. On failure the dialog stays open with
            // -1.
            if (result) {
                showStatusMsg(lblStatusMsg, false, doneMsg);
                returnCode = 0;
                dispose();
                return;
            }
            else {
                showStatusMsg(lblStatusMsg, false, doneMsg);
                returnCode = -1;
                return;
            }
        } catch (Throwable e) {                                // revert back to basic status
            if (appliance_manager.isLogin()) {
                try {
                    appliance_manager.logOutApplianceOp();
                } catch (Throwable e2) {} /// ignore for now
            }
            
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
          
			// The done event is sent on every exit from this method, including early returns after
			// the start event.
			propManager.notifyUIEvent(this, "firebox.upgrade.done", eventArgs);
            appliance_manager.resetState();
            // This only asks the JVM to collect garbage. It does not force a collection.
            System.gc(); 
        }
    }

    /**
     * returns <b>true</b> if the upgrade has been handled here or must not go on;
     * <b>false</b> if the normal upgrade should proceed.
     * @param ap_mgr
     * @param imageFilePath
     * @param committedIP
     * @param userName
     * @param password
     * @param domain
     * @return
     */
    private boolean handleUpgradeHAToFireCluster(IApplianceManager ap_mgr, String imageFilePath, String committedIP, String userName, String password, String domain) {
        boolean HAEnable      = false;
        int     peerConsStatus = 0; /* "unknown" */
        
        // If the HA status cannot be read, HA counts as disabled and the normal upgrade proceeds.
        try {
            DataContainer aDataContainer = CommUtil.getHAStatus();
            HAEnable = (aDataContainer.getInt("enabled") == 1);
            
            if (HAEnable) {
                peerConsStatus = aDataContainer.getInt("peer_cons_status_int");
            }
        } catch (Throwable ex) {
            logger.info("Check if the device is HA mode.", ex);
        }
        
        if (!HAEnable) {
            return false;
        }
        
        boolean inDropInMode = false;
        try {
            DataContainer aDataContainer = CommUtil.getDropInModeStatus();
            inDropInMode = (aDataContainer.getInt("drop-in-mode") == 1);
        } catch (Throwable ex) {
            logger.info("Check if the device is in drop-in mode.", ex);
        }
        
        // The version comes from the file name after the last backslash. With no backslash,
        // lastIndexOf gives -1, so the whole path is used.
        if (inDropInMode) {// in drop-in mode;
            String deviceVersion = "";
            File img_file = new File(imageFilePath);
            if (imageFilePath.indexOf(".wgu") != -1) {
                // get version string from the image file name
                deviceVersion = Version.getVersionFromWguFile(imageFilePath.substring(imageFilePath.lastIndexOf((int)('\\')) + 1));
            } 
            
            try {                
                // The image version must be 11.3.2 or later in drop-in mode.
                if (0 < CatalogReader.compareVersion("11.3.2", deviceVersion)) {
                    UtilDialog.error(this, haDropInModeErrorMsg1, ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
                UtilDialog.error(this, e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
                return true;
            }
        }
        
        // For any peer status other than 4, the user decides: yes continues with the normal
        // upgrade. The status value indexes HA_PEER_CONS_STATUS_STR directly, so it must lie
        // within that array.
        if (peerConsStatus != 4) {
            String msg = null;
            msg = MessageFormat.format(haUpgradeSingleConfirmMsg, HA_PEER_CONS_STATUS_STR[peerConsStatus]);
            
            if (0 == UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE)) {
                return false;
            } else {
                return true;
            }
        }
        
        try {
            String oldApplVersion = ap_mgr.getApplianceVersionOp();
            // The wizard is shown only when Version.compareVersion returns 1 for the appliance
            // version and that version is 10.0 or later. Otherwise the normal upgrade runs.
            if (Version.compareVersion(oldApplVersion) != 1) {
                return false;
            }
            
            if (Version.compareVersions(oldApplVersion, "10.0") < 0) {
                return false;
            }
            
            // Once the wizard path is reached, the method returns true even if the wizard throws,
            // so the normal upgrade does not run.
            UpgradeHAtoFireClusterWizard upgradeHAtoCWizard = new UpgradeHAtoFireClusterWizard(this, ap_mgr, propManager, imageFilePath, committedIP, userName, password, domain, true); 
            upgradeHAtoCWizard.setLocationRelativeTo(this);
            upgradeHAtoCWizard.setVisible(true);            
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return true;
    }

    /**
     * Logs in with mode 0, reads the appliance info and logs out. It sends the same upgrade start
     * and done events as the cluster upgrade.
     */
    private void handleGetDeviceInfo(String committedIP, String userName, String password, String domain) throws Throwable {
    	String eventArgs = committedIP + " " + userName + " " + "\"" + upgradeFilePath + "\"";
    	propManager.notifyUIEvent(this, "firebox.upgrade.start", eventArgs);

        IApplianceManager appliance_manager = propManager.getApplianceManager();
        try {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
            boolean loginSuccess = handleLogin(committedIP, userName, password, domain, 0);
            if (!loginSuccess) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                appliance_manager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            // These static fields are shared by all instances. They are overwritten only after a
            // successful login.
            loggedInHost = committedIP;
            loggedInUser = userName;
            loggedInPwd = password;
            loggedInDomain = domain;
            getApplianceInfo(appliance_manager);
            
            appliance_manager.logOutApplianceOp();
            
            returnCode = 0;
            dispose();
        } catch (Throwable e) {                                // revert back to basic status
            if (appliance_manager.isLogin()) {
                try {
                    appliance_manager.logOutApplianceOp();
                } catch (Throwable e2) {} /// ignore for now
            }
            
            throw e;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
                            
            propManager.notifyUIEvent(this, "firebox.upgrade.done", eventArgs);
            appliance_manager.resetState();
            System.gc(); 
        }
    }
    
    /**
     * The event arguments include the password, and listeners receive it as given.
     */
    private void handleGetDvcpManagedFlag(String committedIP, String userName, String password, String domain) throws Throwable {
	    String [] eventArgs = {committedIP, userName, password, domain };
        propManager.notifyUIEvent(this, "firebox.dvcp_managed_flag.start", eventArgs);

        IApplianceManager appliance_manager = propManager.getApplianceManager();
        boolean applianceDvcpManagedFlag = false;
        try {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
            // The configuration is marked unchanged before the appliance is read.
            propManager.getConfigManager().setConfigChanged(false, false); // initialize to unchanged state
            boolean loginSuccess = handleLogin(committedIP, userName, password, domain, 0);
            if (!loginSuccess ) {
                appliance_manager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            // The flag stays false unless the DVCP client is enabled.
            if (appliance_manager.checkDvcpClientEnabled()) {
                applianceDvcpManagedFlag =  appliance_manager.getApplianceDvcpManagedFlag();
            }
            propManager.setDvcpManagedDevice(applianceDvcpManagedFlag);
            
            /* Set an internal flag of 11.4 mode for certain features. */
            if (0 < CatalogReader.compareVersion("11.4", appliance_manager.getApplianceVersionOp())) {
                propManager.setIs114Mode(new Boolean(false));
                logger.info("Setting to internal flag to v11.0-11.3");
            } else { 
                propManager.setIs114Mode(new Boolean(true));
                logger.info("Setting to internal flag to v11.4");
            }
            appliance_manager.logOutApplianceOp();
            returnCode = 0;
            dispose();
        } catch (Throwable t) {                                // revert back to basic status
            // Even on failure, the flag read so far (false if not reached) is stored, then -1 is
            // set and the error is rethrown.
            if (appliance_manager.isLogin()) {
                try {
                    appliance_manager.logOutApplianceOp();
                } catch (Throwable t2) {} /// ignore for now
            }
            propManager.setDvcpManagedDevice(applianceDvcpManagedFlag);
            returnCode = -1;
            dispose();
            throw t;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            // The start event always fires, but the done event fires only on success.
            if (returnCode == 0) {
 	    		propManager.notifyUIEvent(this, "firebox.dvcp_managed_flag.done", eventArgs);
            }
            appliance_manager.resetState();
        }
    }
    
}; // end ConnectApplianceDialog
