package com.oblato.vpm.ui;
import com.oblato.util.CatalogReader;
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
import com.oblato.vpm.ui.backup.BackupImageListDialog;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ConnectApplianceDialog extends UtilDialog
		implements StatusListener, ButtonActionsListener {

	static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);

	private static String fireBoxVersionCheckMsg;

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

	private static String downgradeClusterConfirmMsg;

    private static String oldVersionBelow11_7_5Str;

    private static String oldVersionBelow11_8_4Str;

	private static String dslUpgradeConfirmMsg;

	private static String dslUpgradeConfirmRebootMsg;

	public static String imgRestoredMsg;

	private final VPMPropertyManager propManager;

	private String upgradeFilePath;

	private final JPanel pgbProgressPane = new JPanel();

	private final JLabel lblStatusMsg = new JLabel(ConnectApplianceDialog.statusLbl);

	private final JProgressBar pgbProgress = new JProgressBar();

	private ProgressTablePane progressTable;

	private ConnectApplianceCallback callback;

	private VpmFrame vpmFrame = null;

	private static String applianceFirmwareVersion;
	
	/**
	 * Restores one backup image to a cluster. If a second member reports device_state "6" and role
	 * "2", that member leaves the cluster, gets the image first and rejoins after this member is
	 * restored and back up. Without such a member only this appliance is restored. Each abort logs
	 * out, sets returnCode to -1 and disposes; the finally block runs on every exit.
	 */
	private void handleRestoreCluster(final String mgmtIp, final String username,
			final String passwd, final String domain) throws Throwable {

		IApplianceManager applMan = propManager.getApplianceManager();

		String applianceSerialNo = getApplianceSerialNumber(applMan);
		
		String origMgmtIp = null;
		String origMemberName = null;
		String otherMgmtIp = null;
		String otherMemberName = null;

		// Set only when the backup dialog is cancelled; the finally block then logs out and
		// disposes.
		boolean bFailedRestore = false;

		String eventOtherArgs = "";


		try {
			if (UtilDialog.confirm_yes_no(this, confirmClusterRestoreMsg,
					ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
				returnCode = -1;
				this.dispose();
				return;
			}

			if (!this.doSendAuditComment(3)) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;
				this.dispose();
				return;
			}

			BackupRestoreDialog dlg = new BackupRestoreDialog(this, propManager, true,false);
			dlg.setFireboxVersion(applMan.getApplianceVersionOp());
			dlg.showDefaultPath(mgmtIp);
			dlg.snapToCenter(this);
			dlg.setVisible(true);
			String fpath = "";
			String pwd = "";

			// A nonzero return code means no image was chosen; the return still passes through
			// finally.
			if(dlg.getReturnCode() != 0) {
				bFailedRestore = true;
				return;
			}

			pwd = dlg.getEncrytionKey();
			fpath = dlg.getImagePath();

			pgbProgressPane.setVisible(true);
			progressTable.setVisible(false);
			pgbProgress.setVisible(true);
			this.pack();

			showStatusMsg(lblStatusMsg, false, clusterCheckingForBackupMasterMsg);
			DataContainer nodes = applMan.clusterInfoOp(null);
			// This appliance is found by matching its serial number to member_id. If several
			// members qualify as backup master, the last one in the list wins.
			for(Iterator it = nodes.getList("/cluster/info/member_list/member").iterator(); it.hasNext();) {
				Element node = (Element)it.next();

				String memberId = node.getChildText("member_id");
				String deviceState = node.getChildText("device_state");
				String role = node.getChildText("role");
				String memberMgmtIp = node.getChildText("mgmt_ip");
				String memberName = node.getChildText("name");

				if (applianceSerialNo.equals(memberId)) {
					origMgmtIp = memberMgmtIp;
					origMemberName = memberName;
				}
				else {
					// check for the backup master
					if ("6".equals(deviceState)
							&& "2".equals(role)) {
						otherMgmtIp = memberMgmtIp;
						otherMemberName = memberName;
					}
				}
			}

			// The manager holds one session, so this member is logged out before another member is
			// logged in.
			showStatusMsg(lblStatusMsg, false, loggingOutMsg);
			applMan.logOutApplianceOp();
			
			// if restoring to backup master
			if (otherMgmtIp != null) {
				if (!handleLogin(otherMgmtIp, username, passwd, domain, 2)) {
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
					applMan.logOutApplianceOp();
					returnCode = -1;
					this.dispose();
					return;
				}
				
				showStatusMsg(lblStatusMsg, false, MessageFormat.format(clusterLeaveMsg, new Object[] {  otherMemberName }));
				applMan.clusterLeaveOp();

				// Fixed 10 s pause after the leave request before readiness is polled.
				Thread.sleep(10000L);
				if(!applMan.waitUntilApplReadyOp()) {
					String msg = MessageFormat.format(timeOutWaitingClusterMsg, new Object[] {otherMemberName});
					
					logger.warn(msg);
					UtilDialog.info(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
					returnCode = -1;
					this.dispose();
					return;
				}

				// A second login after the member has left; the earlier session is not reused.
				if (!handleLogin(otherMgmtIp, username, passwd, domain, 2)) {
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
					applMan.logOutApplianceOp();
					returnCode = -1;
					this.dispose();
					return;
				}
				
				eventOtherArgs = mgmtIp + " " + username + " \"" + fpath + "\"";
				propManager.notifyUIEvent(this, "firebox.restore.start", eventOtherArgs);

				// The header is parsed again for each member because validation compares it with
				// the appliance currently logged in. If it is unreadable, validation is skipped
				// and size 0 is sent.
				BackupImageHeader imgHeader = BackupImageHeader.parseHeader(new File(fpath));

				// if the header is valid, validate backup image
				if (null != imgHeader) {
					if (!validateBackupImage(applMan.getApplianceInfoOp(), imgHeader, pwd)) {
						logger.debug("Failed image validation of " + fpath + ", aborting restore.");
						showStatusMsg(lblStatusMsg, false, loggingOutMsg);
						applMan.logOutApplianceOp();
						showStatusMsg(lblStatusMsg, false, "");
						// This return leaves returnCode unchanged and the dialog open; finally
						// still sends restore.done and resets the manager.
						return;
					}
				}
    
				int imgsize = 0;
				if (null != imgHeader) {
				    imgsize = imgHeader.getSize();
				}
				// show restoring image for other member
				showStatusMsg(lblStatusMsg, false, MessageFormat.format(restoreClusterImgMsg, new Object[] {otherMemberName}));
				applMan.restoreImageOp(pwd, fpath, imgsize);

				// show done for other member
				propManager.notifyUIEvent(this, "firebox.restore.done", eventOtherArgs);
			}
			
			if (!handleLogin(origMgmtIp, username, passwd, domain, 2)) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;
				this.dispose();
				return;
			}

			showStatusMsg(lblStatusMsg, false, MessageFormat.format(restoreClusterImgMsg, new Object[] {origMemberName}));
			eventOtherArgs = mgmtIp + " " + username + " \"" + fpath + "\"";
			propManager.notifyUIEvent(this, "firebox.restore.start", eventOtherArgs);

			// restore cluster image
			BackupImageHeader imgHeader = BackupImageHeader.parseHeader(new File(fpath));

			// if the header is valid, validate backup image
			if (null != imgHeader) {
				if (!validateBackupImage(applMan.getApplianceInfoOp(), imgHeader, pwd)) {
					logger.debug("Failed image validation of " + fpath + ", aborting restore.");
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
					applMan.logOutApplianceOp();
					showStatusMsg(lblStatusMsg, false, "");
					return;
				}
			}
    
			int imgsize = 0;
			if (null != imgHeader) {
			    imgsize = imgHeader.getSize();
			}
			applMan.restoreImageOp(pwd, fpath, imgsize);

			// show done for cluster master
			propManager.notifyUIEvent(this, "firebox.restore.done", eventOtherArgs);

			// Only on the two-member path. A 15 s pause lets the restored member begin rebooting
			// before readiness is polled, then the other member rejoins.
			if (otherMgmtIp != null) {
				// wait for the cluster master to reboot
				Thread.sleep(15000L);
				
				showStatusMsg(lblStatusMsg, false,
						MessageFormat.format(rebootingClusterMsg, new Object[] {origMemberName}));
				if(!applMan.waitUntilApplReadyOp()) {
					String msg = MessageFormat.format(timeOutWaitingMsg, new Object[] {origMemberName});
					logger.warn(msg);
					UtilDialog.info(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
					returnCode = -1;
					this.dispose();
					return;
				}
			
				// now let the other member join the cluster again
				if (!handleLogin(otherMgmtIp, username, passwd, domain, 2)) {
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
					applMan.logOutApplianceOp();
					returnCode = -1;
					this.dispose();
					return;
				}
		
				showStatusMsg(lblStatusMsg, false, MessageFormat.format(clusterJoinMsg, new Object[] {otherMemberName}));
				applMan.clusterJoinOp();
		
				Thread.sleep(10000L);
			}
						
			showStatusMsg(lblStatusMsg, false, doneMsg);

			if (otherMgmtIp != null) {
				UtilDialog.info(this, clusterRestoreDoneMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
			else {
				UtilDialog.info(this, imgRestoredMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
       
			returnCode = 0;	
			this.dispose();
			  
		}catch (Throwable t) {
			throw t;
		}finally {
			if (bFailedRestore == true) {
				// logout
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;	
				this.dispose();
			}

			propManager.notifyUIEvent(this, "firebox.restore.done", eventOtherArgs);

			// clean up memory
			applMan.resetState();
		}
		
	}

	/**
	 * Logs in, fetches /lsd/country_spec/info and passes the response document to the callback, if
	 * one is set, between notifyStart and notifyFinish. Then logs out.
	 */
	private void handleDownloadCountryInfo(final String mgmtIp, final String username,
			final String passwd, final String domain) throws Throwable {
		IApplianceManager applMan = propManager.getApplianceManager();
		try{
			
			if(!handleLogin(mgmtIp, username, passwd, domain, 1)) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;
				this.dispose();
				return;
			}
			
			if (callback != null) {
				callback.notifyStart(null);
			}
			
			WgXmlRpcResponse rsp = CommUtil.clusterCmdXmlRpc("/lsd/country_spec/info");
			
			if (callback != null) {
				callback.notifyFinish(rsp.getDocument());
			}
			
			showStatusMsg(lblStatusMsg, false, loggingOutMsg);
			applMan.logOutApplianceOp();
			showStatusMsg(lblStatusMsg, false, doneMsg);
			returnCode = 0;
			this.dispose();
		}catch(Throwable e){
			// log out before rethrowing; a failed logout is ignored
			try{
				applMan.logOutApplianceOp();
			}catch (Throwable subE) {
			}
			throw e;
		}finally{
			applMan.resetState();
		}
	}
		
	/**
	 * Checks run in this order: package, serial number, passphrase. The first failure shows its
	 * message and returns false. A missing header field raises DataNotFoundException and is
	 * reported as an invalid header.
	 */
	private boolean validateBackupImage(DataContainer applInfo, BackupImageHeader imgHeader, String pwd) {
		try {
			DataContainer bkupHdr = imgHeader.getDc();
			
			// check if the image is for same package
			String applPkg = applInfo.getString("package");
			// The header stores the package with a "Firebox " prefix: appliance package "ABC" must
			// match header package "Firebox ABC".
			applPkg = "Firebox " + applPkg;
			String backupImagePkg = bkupHdr.getString("package");
			if (!backupImagePkg.equals(applPkg)) {
				logger.debug("Backup image header validation: package mismatch.");
				Object[] arguments = {backupImagePkg, applPkg};
				UtilDialog.error(this, MessageFormat.format(imgNotRestoreMsg, arguments), 
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			
			// check if the serial number same
			String applsn = applInfo.getString("sn");
			if (! bkupHdr.getString("sn").equals(applsn)) {
				logger.debug("Backup image header validation: sn mismatch.");
				// A serial mismatch only warns. Answering yes (0) continues to the passphrase
				// check.
				if(0 != UtilDialog.confirm_yes_no(this, serialNoNotMatchMsg, ConfigConst.GENERIC_DIALOG_TITLE)) {
					return false;
				}
			}

			// check if the backup passphrase is valid
			if (!imgHeader.validatePassphrase(pwd)) {
				logger.debug("Backup image header validation: passphrase mismatch.");
				UtilDialog.error(this, incorrectBackupPassphraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
    
			
			logger.debug("Backup image header validation succeeded.");
			return true;
		} catch (DataNotFoundException e) {
			logger.error("Invalid file header in backup image.");
			UtilDialog.error(this, invalidFileHeaderMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
	}
	
	/**
	 * If logout throws, returnCode is not set and the dialog stays open; the error is only
	 * printed.
	 */
	private void cancelOp(final IApplianceManager applMan) {
		try {
			applMan.logOutApplianceOp();
			returnCode = -1;	
			this.dispose();
		} catch (ApplianceManagerException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Upgrades or downgrades firmware on the logged-in appliance. Config-changed events are
	 * ignored until finally. finally always sends firebox.upgrade.done, paired with the start
	 * event sent here, and resets the manager.
	 */
	private void handleUpgrade(final String mgmtIp, final String username, final String passwd, final String domain) throws Throwable {
		String eventArgs = mgmtIp + " " + username + " \"" + upgradeFilePath + "\"";
		propManager.notifyUIEvent(this, "firebox.upgrade.start", eventArgs);
		
		final IApplianceManager applMan = propManager.getApplianceManager();
		
		try{
			propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
	
			// If we haven't already logged in, do it now
			if (!applMan.isLogin() &&
					!handleLogin(mgmtIp, username, passwd, domain, 2)) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;
				this.dispose();
				return;
			}
			
			// When this helper handles the upgrade, it does the whole job and the checks below are
			// skipped.
			if(handleUpgradeHAToFireCluster(applMan, upgradeFilePath, mgmtIp, username, passwd, domain)) {
				showStatusMsg(lblStatusMsg, false, doneMsg);
				propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
				returnCode = 0;
				this.dispose();
				return;
			}

			showStatusMsg(lblStatusMsg, false, fireBoxVersionCheckMsg);
			WGDLInfo fileDlInfo = WGDLInfo.getDlInfo(upgradeFilePath);
			if (checkApplianceVersionForFirmwareUpgrade(applMan, upgradeFilePath,fileDlInfo) < 0) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;
				this.dispose();
				return;
			}
			
			File imagePath = new File(upgradeFilePath);
			// If the given file does not exist, the user picks another image, which must also pass
			// the wgu version check.
			if(imagePath == null || imagePath.exists() == false) {
				logger.info("handleUpgrade: imagePath is null ...hence calling selectFirewareImage()");
				imagePath = selectFirewareImage();
				if (imagePath == null || imagePath.exists() == false) {
					logger.info("handleUpgrade: imagePath is still null after calling selectFirewareImage()");
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
					applMan.logOutApplianceOp();
					// These two returns leave returnCode unchanged and do not dispose the dialog.
					return;
				} else {
					boolean wguabv = VpmFrame.checkWguFileVersion(this, imagePath.getAbsolutePath());
					if(!wguabv){
						showStatusMsg(lblStatusMsg, false, loggingOutMsg);
						logger.info("handleUpgrade: logging out appliance as invalid wgu file version!");
						applMan.logOutApplianceOp();
						return;
					}
				}
			}
			
			if(!validateUpgradeImage(applMan.getApplianceInfoOp(),imagePath.getAbsolutePath())){
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;
				this.dispose();
				return;
			}

			// "-1" means the version could not be read; the comparisons below still use it.
			String applianceVersionStr = getApplianceFirmwareVersion();
			if (applianceVersionStr.equals("-1")) {
				logger.info("handleUpgrade: getApplianceFirmwareVersion() returned -1");
			}

			String downgradeMsg = null;

			//Get the version info from the selected image file
			WGDLInfo imageDlInfo = WGDLInfo.getDlInfo(imagePath.getAbsolutePath());
			String fileImageVer = getDlVersion(imageDlInfo);
			if (fileImageVer == null) {
				logger.info("handleUpgrade: unknown version in the upgrade image");
			}
			boolean isSysaImage = isSysaDlImage(imageDlInfo);
			String fileImageDowngradeVer = getDlDowngradeVersion(imageDlInfo);
			// An image that carries a downgrade version takes neither the downgrade branch nor the
			// old-version check.
			boolean isDowngradeImage = ((fileImageDowngradeVer != null)? true: false);
			boolean isDslUpgrade = isDlDslUpgrade(imageDlInfo);
			String usbBackupImageName = "";
			String usbBackupImageAuth = "";

			int check = checkClusterOnDevice(applMan);
			boolean isCluster = (check > 0 && check != 4) ? true : false;
			// True only when compareVersion returns exactly 1, e.g. appliance 12.3 with image
			// 12.1. Its negation is passed to doUploadFirmware.
			boolean applVerHigher = (CatalogReader.compareVersion(applianceVersionStr, fileImageVer) == 1) ? true : false;
			if ((isSysaImage == true) && (isDowngradeImage == false) && (applVerHigher == true)) {
				// The image is older than the appliance firmware: this is a downgrade
				if (CatalogReader.compareVersion("11.7", applianceVersionStr) > 0) {
					// appliance firmware is too old to allow a downgrade
					UtilDialog.error(this, 
						MessageFormat.format(downgradeBlockMsg, applianceVersionStr, fileImageVer),
						ConfigConst.GENERIC_DIALOG_TITLE);
					cancelOp(applMan);
					return;
				}
				if ((CatalogReader.compareVersion(applianceVersionStr, "12.2.1") >= 0) && (isCluster == false) ) {
					// Offer the stored backup images before a downgrade from 12.2.1 or later; not offered for clusters
					List<Element> backupImages = CommUtil.getBackupImageList(getDlVersionWithBuild(imageDlInfo));
					// Each entry is tagged with where it is stored, Firebox or USB, before both
					// lists are merged for the picker.
					if (!backupImages.isEmpty()) {
						for (Element backupImage : backupImages)
							backupImage.addContent(new Element("storedOn").setText("Firebox"));
					}
					if (CommUtil.getUsbDriveConnectInfo() == true) {
						List<Element> usbBackupImages = CommUtil.getUsbBackupImageList(getDlVersionWithBuild(imageDlInfo));
						if (!usbBackupImages.isEmpty()){
							for (Element backupImage : usbBackupImages)
								backupImage.addContent(new Element("storedOn").setText("USB"));
							backupImages.addAll(usbBackupImages);
						}
					}
					if (!backupImages.isEmpty()) {
						BackupImageListDialog backupImgDlg = new BackupImageListDialog(this.vpmFrame, ConfigConst.GENERIC_DIALOG_TITLE, backupImages);
						backupImgDlg.snapToCenter(this);
						backupImgDlg.setVisible(true);
						int iRC = backupImgDlg.getReturnCode();
						if(iRC == 0) {
							usbBackupImageName = backupImgDlg.getSelectedImageName();
							usbBackupImageAuth = backupImgDlg.getSelectedUsbPassword();
						}
					}
				}
				// Choosing a stored backup image skips the downgrade confirmation; its name and
				// password go to the upload.
				if (usbBackupImageName.isEmpty()) {
					downgradeMsg = (isCluster && CatalogReader.compareVersion(applianceVersionStr, "12.2.1") >= 0) ? downgradeClusterConfirmMsg : downgradeConfirmMsg;
					if (UtilDialog.confirm_yes_no(this, MessageFormat.format(downgradeMsg, new Object[] {applianceVersionStr, fileImageVer}),
													ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
						cancelOp(applMan);
						return;
					}
				}
			}
			else if (isDslUpgrade == true) {
				// The placeholder gets either an empty string or the reboot notice.
				String confirmMsg = MessageFormat.format(dslUpgradeConfirmMsg, "");
				if (getDlNeedsReboot(imageDlInfo) == true) {
					confirmMsg = MessageFormat.format(dslUpgradeConfirmMsg, dslUpgradeConfirmRebootMsg);
				}
				if (UtilDialog.confirm_yes_no(this, confirmMsg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
					cancelOp(applMan);
					return;
				}
			}

			boolean minorVerCheck = false;
			// the old-version check below only applies to a two-digit minor version
			String [] temp = fileImageVer.split("\\.");
			if(temp != null && temp.length >= 2) {
				minorVerCheck = (temp[1].length() == 2) ? true : false;
			}

			// For such an image, an appliance below 11.9 must run exactly 11.7.5 or at least
			// 11.8.4. 11.6 gets the 11.7.5 message, 11.8.1 gets the 11.8.4 message, and 11.8.5
			// passes.
			if (isDowngradeImage == false && isDslUpgrade == false && CatalogReader.compareVersion("11.9", fileImageVer) < 0 && minorVerCheck == true) {

				if (CatalogReader.compareVersion("11.9", applianceVersionStr) > 0 &&
				    CatalogReader.compareVersion("11.7.5", applianceVersionStr) != 0 &&
				    CatalogReader.compareVersion("11.8.4", applianceVersionStr) != 0) {

					String message = "";
					if (CatalogReader.compareVersion("11.7.5", applianceVersionStr) > 0) {
						message = oldVersionBelow11_7_5Str;
					} else if (CatalogReader.compareVersion("11.8.4", applianceVersionStr) > 0) {
						message = oldVersionBelow11_8_4Str;
					}
					if (message.isEmpty() == false) {
						UtilDialog.error(this, message, ConfigConst.GENERIC_DIALOG_TITLE);
						cancelOp(applMan);
						return;
					}
				}
			}

			// Uses the static applianceFirmwareVersion field, not applianceVersionStr. A negative
			// value aborts. Only 0 uploads below; a positive value skips the upload but still
			// reports done.
			int joinCluster = checkUpgradeCross120(applianceFirmwareVersion, getDlVersion(imageDlInfo));
			if(joinCluster < 0) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applMan.logOutApplianceOp();
				returnCode = -1;
				this.dispose();
				return;
			}
  
			// Clusters are upgraded elsewhere; this return skips the progress pane and the done
			// status, but finally still runs.
			if (isCluster) {
				handleUpgradeCluster(mgmtIp, username, passwd, domain, imageDlInfo);	    
				return;
			}

			pgbProgressPane.setVisible(true);
			progressTable.setVisible(false);
			pgbProgress.setVisible(true);
			this.pack();

			if(joinCluster == 0) {
				// The upload uses upgradeFilePath, not an image picked above.
				doUploadFirmware(mgmtIp, username, passwd, domain, new File(upgradeFilePath), imageDlInfo, usbBackupImageName, usbBackupImageAuth, !applVerHigher);
			}

			showStatusMsg(lblStatusMsg, false, doneMsg);
			
			propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			returnCode = 0;
			this.dispose();
		}catch(Throwable t) {
			// Logs out only if a session exists; a failed logout is ignored and the original error
			// is rethrown.
			if (applMan.isLogin()) {
				try {
					applMan.logOutApplianceOp();
				} catch (Throwable subE) {
				}
			}
			throw t;
		}finally{
			// Reset ignoreConfigChangedEvent
			propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			
			propManager.notifyUIEvent(this, "firebox.upgrade.done", eventArgs);

			//clean up memory 
			applMan.resetState();
			//recycle used memory
			System.gc();
		}
		
	}
}
