package com.oblato.vpm.ui;
import com.oblato.util.CatalogReader;
import com.oblato.util.Util;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.config.ApplianceManagerException;
import com.oblato.vpm.config.BackupImageHeader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.backup.BackupRestoreDialog;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.ProgressTablePane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import com.oblato.vpm.util.WGDLInfo;
import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener {
    static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);
    
    private static String fireBoxVersionCheckMsg;
    private static String imgRestoredMsg;
    private static String imgNotRestoreMsg;
    private static String serialNoNotMatchMsg;
    private static String incorrectBackupPassphraseMsg;
    private static String invalidFileHeaderMsg;
    private static String timeOutWaitingMsg;
    private static String loggingOutMsg;
    private static String doneMsg;
    private static String confirmClusterRestoreMsg;
    private static String clusterCheckingForBackupMasterMsg;
    private static String clusterLeaveMsg;
    private static String clusterJoinMsg;
    private static String rebootingClusterMsg;
    private static String timeOutWaitingClusterMsg;
    private static String restoreClusterImgMsg;
    private static String clusterRestoreDoneMsg;
    private static String downgradeBlockMsg;
    private static String downgradeConfirmMsg;
    private static String oldVersionBelow11_7_5Str;
    private static String oldVersionBelow11_8_4Str;
    private static String dslUpgradeConfirmMsg;
    private static String dslUpgradeConfirmRebootMsg;

    private static String applianceFirmwareVersion;
    
    private final VPMPropertyManager propManager;
    private ConnectApplianceCallback callback;
    private String upgradeFilePath;
    
    // GUI components
    private final JPanel pgbProgressPane = new JPanel();
    private final JLabel lblStatusMsg = new JLabel(statusLbl);
    private final JProgressBar pgbProgress = new JProgressBar();
    
    // progress stuff
    private ProgressTablePane progressTable;
    /**
     * Handle cluster restore from a backup image.
     *
     * @param host
     * @param userName
     * @param password
     * @param authToken
     * @throws Throwable
     */
    private void handleRestoreCluster(String host, String userName, String password, String authToken) throws Throwable {
        // Only a cancelled image selection sets this flag, so the finally block then logs out and
        // disposes the dialog. Other early returns do their own cleanup.
        boolean needCleanup = false;
        String localIp, localName;  
        String peerIp, peerName;
        String eventDetail = "";
        Element element;
        
        // Get the Appliance Manager from the Property Manager
        IApplianceManager manager = propManager.getApplianceManager();
        
        // Get serial number of the local appliance (the one currently connected).
        String localSn = getApplianceSerialNumber(manager);
        
        try {
            // Prompt to confirm whether to restore cluster.
            if (UtilDialog.confirm_yes_no(this, confirmClusterRestoreMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                // When the user declines, the finally block still sends "firebox.restore.done"
                // with an empty detail and resets the manager.
                returnCode = -1;
                dispose(); 
                return;
            } 
            // If doSendAuditComment returns false, the code logs out and stops before any image is
            // chosen.
            if (doSendAuditComment(3) == false)
            {
            	 // Logout from current appliance 
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                manager.logOutApplianceOp();
                returnCode = -1; 
                dispose();
                return;
            }

            BackupRestoreDialog dialog = new BackupRestoreDialog(this, propManager, true, false);
            String applianceVersion = manager.getApplianceVersionOp();
            dialog.setFireboxVersion(applianceVersion);
            dialog.showDefaultPath(host);
            dialog.snapToCenter(this);
            dialog.setVisible(true);
            
            String imagePath = "";
            String passphrase = "";
           
            if (dialog.getReturnCode() == 0) {
                passphrase = dialog.getEncrytionKey();
                imagePath = dialog.getImagePath();
            }
            else {
                // Canceled, don't restore image.
                needCleanup = true;
                return;
            }
            
            // The code switches from the table to the progress bar, and pack() resizes the dialog
            // to fit.
            pgbProgressPane.setVisible(true);
            progressTable.setVisible(false);
            pgbProgress.setVisible(true);
            pack();

            // Get information about cluster member devices.
            showStatusMsg(lblStatusMsg, false, clusterCheckingForBackupMasterMsg);
            DataContainer clusterInfo = manager.clusterInfoOp(null);
            List<Element> members = (List<Element>)clusterInfo.getList("/cluster/info/member_list/member");
            
            // Look for the local device and the peer.
            peerIp = null;
            localIp = null;
            localName = null;
            peerName = null;
            
            for (Iterator<Element> it = members.iterator(); it.hasNext(); ) {
                element = it.next();
                String memberId = element.getChildText("member_id");
                String state = element.getChildText("device_state");
                String role = element.getChildText("role");
                String mgmtIp = element.getChildText("mgmt_ip");
                String devName = element.getChildText("name");
                
                // The local member is found by its serial number. Only a non-local member whose
                // device_state is "6" and whose role is "2" is taken as the peer, and if several
                // match, the last one wins. If no member matches, peerIp stays null and only the
                // local appliance is restored.
                if (localSn.equals(memberId)) {
                    // Save the Mgmt IP and Firebox name.
                    localIp = mgmtIp;
                    localName = devName;
                } else if ("6".equals(state) && "2".equals(role)) {
                    // Save the Mgmt IP and Firebox name.
                    peerIp = mgmtIp;
                    peerName = devName;
                }
            }
            
            // Logout the current management session.
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            // The local session is closed before the peer login, and the same manager then talks
            // to the peer.
            manager.logOutApplianceOp();
            
            // The peer is restored first, after it leaves the cluster. The local appliance is
            // restored second. After the local appliance has rebooted, the peer is told to join
            // again. The same image and passphrase are used for both.
            if (peerIp != null) {
                // There is a peer device in the cluster.
                
                // Log into the peer to update it.
                if (handleLogin(peerIp, userName, password, authToken, 2) == false) {
                    // Logout the current management session.
                    showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                    manager.logOutApplianceOp();
                    returnCode = -1;
                    dispose();
                    return;
                }
                
                // Issue the /cluster/leave on the peer.
                showStatusMsg(lblStatusMsg, false, MessageFormat.format(clusterLeaveMsg, new Object[] { peerName }));
                manager.clusterLeaveOp();
                
                // After the leave, the code waits 10 seconds before polling for readiness. A fresh
                // login follows, so the session opened before the leave is not reused.
                Thread.sleep(10 * 1000); 
                if (manager.waitUntilApplReadyOp() == false) {
                    String errmsg = MessageFormat.format(timeOutWaitingClusterMsg, new Object[] { peerName });
                    logger.warn(errmsg);
                    UtilDialog.info(this, errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    returnCode = -1;
                    dispose();
                    return;
                }
                
                // Log back in.
                if (handleLogin(peerIp, userName, password, authToken, 2) == false) {
                    // Logout the current management session.
                    showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                    manager.logOutApplianceOp();
                    returnCode = -1;
                    dispose();
                    return;
                }
                
                // Upload image file to box.
                eventDetail = host + " " + userName + " \"" + imagePath + "\"";
                propManager.notifyUIEvent(this, "firebox.restore.start", eventDetail);
                
                
                BackupImageHeader imhdr = BackupImageHeader.parseHeader(new File(imagePath));
                // Check image and appliance compartibility
      			if (imhdr != null && !validateBackupImage(manager.getApplianceInfoOp(), imhdr, passphrase))
      			{
      				logger.debug("Failed image validation of " + imagePath + ", aborting restore.");
      				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                    manager.logOutApplianceOp();
      				showStatusMsg(lblStatusMsg, false, "");
      				return;
      			}

      			// A header length of 0 is passed to the restore when the image has no parsable
      			// header. In that case validation is skipped.
      			int imhdrlen = 0;
      			if(imhdr != null)
      			{
      				imhdrlen = imhdr.getSize();
      			}
      			
      			showStatusMsg(lblStatusMsg, false, MessageFormat.format(restoreClusterImgMsg, new Object[] { peerName }));
      			manager.restoreImageOp(passphrase, imagePath, imhdrlen);
      			propManager.notifyUIEvent(this, "firebox.restore.done", eventDetail);               
            }
            
            // Re-login to the local appliance.
            if (handleLogin(localIp, userName, password, authToken, 2) == false) {
                // Logout the current management session.
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                manager.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            }
                        
            showStatusMsg(lblStatusMsg, false, MessageFormat.format(restoreClusterImgMsg, new Object[] { localName }));

            eventDetail = host + " " + userName + " \"" + imagePath + "\"";
            propManager.notifyUIEvent(this, "firebox.restore.start", eventDetail);
            
            BackupImageHeader imhdr = BackupImageHeader.parseHeader(new File(imagePath));

            // Check image and appliance compartibility
  			if (imhdr != null && !validateBackupImage(manager.getApplianceInfoOp(), imhdr, passphrase))
  			{
  				logger.debug("Failed image validation of " + imagePath + ", aborting restore.");
  				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                manager.logOutApplianceOp();
  				showStatusMsg(lblStatusMsg, false, "");
  				return;
  			}

  			int imhdrlen = 0;
  			if(imhdr != null)
  			{
  				imhdrlen = imhdr.getSize();
  			}
			
  			manager.restoreImageOp(passphrase, imagePath, imhdrlen);
  			propManager.notifyUIEvent(this, "firebox.restore.done", eventDetail);
            if (peerIp != null) {
                // If there was a peer in the cluster, re-join.
            
                // Wait for the restore to finish and the Firebox to reboot.
                Thread.sleep(15 * 1000);
                showStatusMsg(lblStatusMsg, false, MessageFormat.format(rebootingClusterMsg, new Object[] { localName }));
                if (manager.waitUntilApplReadyOp() == false) {
                    String errMsg = MessageFormat.format(timeOutWaitingMsg, new Object[] { localName });
                    logger.warn(errMsg);
                    UtilDialog.info(this, errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    
                    // Go back to the main screen.
                    returnCode = -1;
                    dispose();
                    return;
                }
                
                // Login to the peer and initiate /cluster/join.
                if (handleLogin(peerIp, userName, password, authToken, 2) == false) {
                    // Logout the current management session.
                    showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                    manager.logOutApplianceOp();
                    returnCode = -1;
                    dispose();
                    return;
                }
                
                showStatusMsg(lblStatusMsg, false, MessageFormat.format(clusterJoinMsg, new Object[] { peerName }));
                manager.clusterJoinOp();
                
                // Wait for the join to start.
                Thread.sleep(10 * 1000);
            }
            showStatusMsg(lblStatusMsg, false, doneMsg);

            // The final message depends only on whether a peer was found.
            if (peerIp != null) {
                UtilDialog.info(this, clusterRestoreDoneMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            } else {
                UtilDialog.info(this, imgRestoredMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }
            returnCode = 0;
            dispose();
        } catch (Throwable exp) {
            // The exception is rethrown unchanged, and the finally block below runs in every case.
            throw exp;
        } finally {
            if (needCleanup == true) {
                // Logout the current management session.
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                manager.logOutApplianceOp();
                returnCode = -1;
                dispose();    
            }

            
            // This event is sent on every exit path. That includes paths where it was already sent
            // after a restore completed.
            propManager.notifyUIEvent(this, "firebox.restore.done", eventDetail);             
            // The manager state is reset however the method ends.
            manager.resetState();
        }
    }
    /**
     * Read country specific information from the Firebox.
     * 
     * @param host
     * @param userName
     * @param password
     * @param authToken
     * @throws Throwable
     */
    private void handleDownloadCountryInfo(String host, String userName, String password, String authToken) throws Throwable {
        
        // Get the Appliance Manager from the Property Manager
        IApplianceManager manager = propManager.getApplianceManager();
        
        try {
            // Login to the Firebox using the XMLRPC login interface.
            if (handleLogin(host, userName, password, authToken, 1) == false) {
                // Logout the current management session.
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                manager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            // The callback is optional. When present, it is told when the request starts and
            // receives the response document.
            if (callback != null) {
                callback.notifyStart(null);
            }
            
            WgXmlRpcResponse response = CommUtil.clusterCmdXmlRpc("/lsd/country_spec/info");
            
            if (callback != null) {
                callback.notifyFinish(response.getDocument());
            }
            
            // Logout the current management session.
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            manager.logOutApplianceOp();
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();  
        } catch (Throwable e) {
            // A failing logout is ignored so that the caller sees the original exception.
            try {
                manager.logOutApplianceOp();
            } catch (Throwable infoExp) {
                // Ignore any exceptions from this.
            }
            
            // Throw the original exception.
            throw e;
        } finally {
            manager.resetState();
        }
    }

    /**
     * Validate a backup image against the appliance being updated.
     * 
     * @param applianceInfo from /appl/info
     * @param imageInfo backup image header
     * @param passphrase backup image passphrase
     * @return true if the image is compatible with the appliance
     */
    private boolean validateBackupImage(DataContainer applianceInfo, BackupImageHeader imageInfo, String passphrase) {
        try {
            DataContainer imageHeader = imageInfo.getDc();
            
            // Verify that the image is for this box.
            String applianceModel = "Firebox " + applianceInfo.getString("package");
            String imageModel = imageHeader.getString("package");
                             
            // Compare the models.
            if (!imageModel.equals(applianceModel)) {
                logger.debug("Backup image header validation: package mismatch.");
                Object[] args = new Object[] {
                        imageModel,
                        applianceModel
                };
                UtilDialog.error(this, MessageFormat.format(imgNotRestoreMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            
            // Verify the serial number also matches
            String applianceSn = applianceInfo.getString("sn");
            String imageSn = imageHeader.getString("sn");
            
            // Compare the serial numbers.
            if (!imageSn.equals(applianceSn)) {
                logger.debug("Backup image header validation: sn mismatch.");
                if(0 != UtilDialog.confirm_yes_no(this, serialNoNotMatchMsg, ConfigConst.GENERIC_DIALOG_TITLE)) {
                    return false;
                }
            }
            
            // Validate passphrase
            boolean passphraseValid = imageInfo.validatePassphrase(passphrase);
            // The passphrase is checked last, after model and serial number.
            if (!passphraseValid) {
            	logger.debug("Backup image header validation: passphrase mismatch.");
            	UtilDialog.error(this, incorrectBackupPassphraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            	return false;
            }
            
            logger.debug("Backup image header validation succeeded.");
            
            return true;
        }
        // CHECkSTYLE_OFF: EmptyBlock
        catch (DataNotFoundException dnfe) {
            // mismatch - abort
        }
        // CHECkSTYLE_ON: EmptyBlock
        
        logger.error("Invalid file header in backup image.");
        UtilDialog.error(this, invalidFileHeaderMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        
        return false;    
    }
    
    /**
     * Logout of an appliance due to a cancel operation
     * @param manager
     */
    private void cancelOp(IApplianceManager manager) {
        // If logout throws, the exception is printed. returnCode is then left as it was and the
        // dialog stays open.
        try {
            manager.logOutApplianceOp();
            returnCode = -1;
            dispose();
        } catch (ApplianceManagerException e) {
            e.printStackTrace();
        }        
    }

    /**
     * Handle firmware upgrade.
     *
     * @param host
     * @param userName
     * @param password
     * @param authToken
     * @throws Throwable
     */
    private void handleUpgrade(String host, String userName, String password, String authToken) throws Throwable {    
        // Notify start of the method.
        String eventDetail = host + " " + userName + " \"" + upgradeFilePath + "\"";
        // The start event is sent before login, and the finally block always sends the matching
        // done event.
        propManager.notifyUIEvent(this, "firebox.upgrade.start", eventDetail);

        // Get the Appliance Manager from the Property Manager
        IApplianceManager manager = propManager.getApplianceManager();
                
        try {
            // Ignore configuration changes
            propManager.getConfigManager().setIgnoreConfigChangedEvent(true);

            // Check if we are logged in to the appliance
            if (!(manager.isLogin())) {
                // Log into device
                if (handleLogin(host, userName, password, authToken, 2) == false) {
                    // Logout the current management session.
                    showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                    manager.logOutApplianceOp();
                    returnCode = -1;
                    dispose();
                    return;
                }
            }
            
           //////************* Begin HA to Fire Cluster Consolidation Support *************//////

            if (handleUpgradeHAToFireCluster(manager, upgradeFilePath, host, userName, password, authToken)) {
                // The HA to Fire Cluster upgrade was handled, so the upgrade is done.
                showStatusMsg(lblStatusMsg, false, doneMsg);
                propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
                returnCode = 0;
                dispose();                    
                // Done.
                return;
            }
            
            //////************* End HA to Fire Cluster Consolidation Support *************//////
            
            
            //////************* Begin Single Appliance Upgrade *************//////
            
            showStatusMsg(lblStatusMsg, false, fireBoxVersionCheckMsg);
            // Check the appliance version against the upgrade image.
            WGDLInfo info = WGDLInfo.getDlInfo(upgradeFilePath);
            
            // A negative result aborts the upgrade. Any other value is kept in
            // resultPerformVersionCheck, and later confirmations overwrite it.
            int resultPerformVersionCheck = checkApplianceVersionForFirmwareUpgrade(manager, upgradeFilePath, info);
            if (resultPerformVersionCheck < 0) {
                // Logout the current management session.
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                manager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                // Done.
                return;
            }
            
            // Get Image File Information
            // If the image file does not exist, prompt user to select the upgrade wgu file.
            File wgImageFile = new File(upgradeFilePath);
            // A missing image file makes the user pick one. If the pick is cancelled or the file
            // version is rejected, the code logs out and returns without setting returnCode or
            // disposing the dialog.
            if(wgImageFile == null || !wgImageFile.exists()) {
                logger.info("handleUpgrade: imagePath is null ...hence calling selectFirewareImage()");
                 wgImageFile = selectFirewareImage();
                 if(wgImageFile == null || !wgImageFile.exists()) {                     
                     logger.info("handleUpgrade: imagePath is still null after calling selectFirewareImage()");
                     showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                     manager.logOutApplianceOp();
                     
                     return;
                 }                 
                 else {
                     // Verify WGU FIle version
                     if(VpmFrame.checkWguFileVersion(this, wgImageFile.getAbsolutePath()) != true) {
                         showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                         logger.info("handleUpgrade: logging out appliance as invalid wgu file version!");
                         manager.logOutApplianceOp();
                         
                         return;
                     } 
                         
                 }
            }
            
         // Check version of wgu file and appliance version compatibility
            if (!validateUpgradeImage(manager.getApplianceInfoOp(), wgImageFile.getAbsolutePath())) {
                // mismatch - abort
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                manager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }
            
            // For case of down grade or imcompatible upgrade check
            String applianceVersionString = ConnectApplianceDialog.getApplianceFirmwareVersion();
            // A value of "-1" is only logged, and it is still used in the version comparisons
            // below.
            if(applianceVersionString.equals("-1")){
                logger.info("handleUpgrade: getApplianceFirmwareVersion() returned -1");
            }
            
            WGDLInfo dlInfo = WGDLInfo.getDlInfo(wgImageFile.getAbsolutePath());
            // Check whether the downgrade is allowed.
            String dlVersion = getDlVersion(dlInfo);
            if(dlVersion == null) {
                logger.info("handleUpgrade: unknown version in the upgrade image");
            }
            boolean needsReboot = false;
            boolean applianceDlIsSysa = isSysaDlImage(dlInfo);
            boolean isDsl = false;
            boolean isDowngrade = (getDlDowngradeVersion(dlInfo) != null);
            isDsl = isDlDslUpgrade(dlInfo);
            // This is a downgrade by version number of a sysa image that has no downgrade version
            // of its own. It is refused outright when the appliance is below 11.7, for example
            // 11.6 to 11.5. Otherwise the user must confirm it.
            if (applianceDlIsSysa && !isDowngrade && 
                    (Util.UtilCompareVersions(applianceVersionString, dlVersion) == 1)) {
                // Block downgrades when the appliance version is below 11.7.
                if (CatalogReader.compareVersion("11.7", applianceVersionString) > 0) {
                    UtilDialog.error(this,
                                     MessageFormat.format(downgradeBlockMsg, applianceVersionString, dlVersion),
                                     ConfigConst.GENERIC_DIALOG_TITLE);
                    cancelOp(manager);
                    return;
                }
                
                // Prompt appropriate message if apply downgrade. 
                resultPerformVersionCheck = UtilDialog.confirm_yes_no(this,
                                                                      MessageFormat.format(downgradeConfirmMsg, applianceVersionString, dlVersion),
                                                                      ConfigConst.GENERIC_DIALOG_TITLE);
                if (resultPerformVersionCheck != 0) {
                    cancelOp(manager);
                    return;
                } 
            }
                      
            else if (isDsl) {
                String confirm_msg = MessageFormat.format(dslUpgradeConfirmMsg, "");
                needsReboot = getDlNeedsReboot(dlInfo);
                if (needsReboot){
                    confirm_msg = MessageFormat.format(dslUpgradeConfirmMsg, dslUpgradeConfirmRebootMsg);
                }
                
                // Confirm the DSL upgrade.
                resultPerformVersionCheck = UtilDialog.confirm_yes_no(this, confirm_msg, ConfigConst.GENERIC_DIALOG_TITLE);
                
                if (resultPerformVersionCheck != 0) {
                    cancelOp(manager);
                    return;
                }            
            }
            
            // This takes the minor part of the image version, so "11.10.2" gives "10" and "11.9.1"
            // gives "9". Only a two-digit minor triggers the old-version block below.
            String localDlVersionMinor = "";
            String[] dlVersionValues = dlVersion.split("\\.");
            if (dlVersionValues != null && dlVersionValues.length >= 2) {
                localDlVersionMinor = dlVersionValues[1];
            }
            
           // Block upgrades above 11.9 from appliance versions that are too old
            if (!isDowngrade &&
                    !isDsl && // it's not dsl
                    (CatalogReader.compareVersion("11.9", dlVersion) < 0) && (localDlVersionMinor.length() == 2) && // two-digit minor version in the image
                    (CatalogReader.compareVersion("11.9", applianceVersionString) > 0) && // local Version is below 11.9
                    (CatalogReader.compareVersion("11.7.5", applianceVersionString) != 0) &&// not exactly 11.7.5
                    (CatalogReader.compareVersion("11.8.4", applianceVersionString) != 0) // not exactly 11.8.4
               ){
                String oldFcVersionMessage = "";
                // An appliance below 11.7.5 gets one message, and one below 11.8.4 gets the other.
                // For example, 11.7.3 to 11.10 gets the first message, 11.7.6 gets the second, and
                // 11.8.5 gets no message, so the upgrade goes on.
                if(CatalogReader.compareVersion("11.7.5", applianceVersionString) > 0){
                   oldFcVersionMessage = oldVersionBelow11_7_5Str;
                }else if (CatalogReader.compareVersion("11.8.4", applianceVersionString) > 0){
                   oldFcVersionMessage = oldVersionBelow11_8_4Str;
                }
                
                if(!oldFcVersionMessage.isEmpty()){
                   // Appliance version is too old for this upgrade.
                    UtilDialog.error(this, oldFcVersionMessage, ConfigConst.GENERIC_DIALOG_TITLE);
                    cancelOp(manager);
                   return;
               }
            } 

            // Check if it is with cluster 
            int clusterState = checkClusterOnDevice(manager);
            
            // Any cluster state above 0 other than 4 hands the whole upgrade to the cluster path.
            // The finally block below still runs when that path returns.
            if ((clusterState > 0) && 
                           (clusterState != 4)) {
                // is a cluster member
                handleUpgradeCluster(host, userName, password, authToken, dlInfo);
                return;
            }
            
            //////************* End Single Appliance Upgrade *************//////
     
            //////************* Begin common process between single appliance and (peer) cluster member upgrade *************//////
           
            // Display the installation message.
            pgbProgressPane.setVisible(true);
            progressTable.setVisible(false);
            pgbProgress.setVisible(true);
            pack();
      
            // Upload the file to the Firebox.
            if (resultPerformVersionCheck == 0) {
                doUploadFirmware(host, userName, password, authToken, wgImageFile, dlInfo);
            }
            
            //////************* End common process between single appliance and (peer) cluster member upgrade *************//////
            
            showStatusMsg(lblStatusMsg, false, doneMsg);
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
                        
            // Dispose of the dialog.
            returnCode = 0;
            dispose();
        } catch (Throwable exp) {            
            // If login was successful logout any eror
            if (manager.isLogin()) {
                try {
                    manager.logOutApplianceOp();
                } catch (Throwable e) {
                    // Ignore any exceptions from this.
                }
            }
            // Throw the original exception.
            throw exp;
        } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
            propManager.notifyUIEvent(this, "firebox.upgrade.done", eventDetail);
            manager.resetState();
            System.gc();
        }
    }
	
}
