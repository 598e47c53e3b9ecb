package com.oblato.vpm.ui;
import com.oblato.util.CatalogReader;
import com.oblato.util.WSMVersion;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.ProgressTablePane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import com.oblato.vpm.util.WGDLInfo;
import java.io.File;
import java.text.MessageFormat;
import java.util.Hashtable;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Upgrade dialog for a cluster. It backs up and checks the members, then upgrades them either in
 * one MOCU operation or one at a time, and shows the state of each member at the end.
 */
public class ConnectApplianceDialog extends UtilDialog implements StatusListener,
		ButtonActionsListener
{
	static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);

	// i18n string variables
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
	private static String noClusterReformMsg;
	private static String successDowngradeStr;
	private static String clusterUpgradeDisruptMsg;
	private static String upgradeDidntUpgradeMsg;
	private static String mocuUploadingOSImgMsg;
	private static String mocuReceivingMsg;
	private static String mocuRebootingMsg;
	private static String configDownloadAskMsg;

	// deviceInfo
	private static String applianceFirmwareVersion;
	private static String applianceModel;
	private static String applianceBuildNumber;
	private static String applianceSn;
	private static String applianceName;

	private final JPanel pgbProgressPane = new JPanel();

	private final JLabel lblStatusMsg = new JLabel(statusLbl);

	private final VPMPropertyManager propManager;

	private String upgradeFilePath;

	private ProgressTablePane progressTable;

	// Cluster information of the connected appliance
	private static WgXmlRpcResponse clusterInfo;

	/**
	 * Builds the name of the automatic backup image, limited to 127 characters.
	 */
	private String generateAutoBackupImageName()
	{
		String suffix = "-" + applianceModel + "-auto-backup-" + applianceFirmwareVersion + ".B" + applianceBuildNumber
				+ ".fxi";
		String name = applianceName;
		// shorten the appliance name so that the suffix still fits
		int maxNameLen = 127 - suffix.length();
		if (name.length() > maxNameLen) {
			name = name.substring(0, maxNameLen);
		}
		return name + suffix;
	}

	/**
	 *  Upgrades the members of the cluster with the selected image.
	 */
	private void handleUpgradeCluster(String host, String user, String pass, String key,
			WGDLInfo dlInfo) throws Throwable
	{
		String upgradeAction = host + " " + user + " \"" + upgradeFilePath + "\"";
		propManager.notifyUIEvent(this, "firebox.upgrade.start", upgradeAction);

		IApplianceManager appManager = propManager.getApplianceManager();		
		try{
		    getApplianceInfo(appManager);
		    propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
		    
		    File ipcImage = new File( upgradeFilePath);
		    
		    // ask to save open file, if there's one
		    if (propManager.getConfigManager().isConfigChanged()){
		    	int saveFlag = VpmFrame.saveCurrentFile( propManager, this, true);
		    	if (saveFlag == 1){
		    		// canceled
		    		showStatusMsg(lblStatusMsg, false, loggingOutMsg);
		    		appManager.logOutApplianceOp();
		    		showStatusMsg(lblStatusMsg, false, " ");
		    		return;
		    	}
		    }
		    
		    // build table data from cluster info
		    Object[][] devices = getClusterDevices(applianceSn); 
		    Object[][] selDevices = null;

			boolean clusterMode = clusterInfo.getInt("/cluster/info/mode") == 1 ? true : false;

			String appVersion = getApplianceFirmwareVersion();
			String dlVersion = getDlVersion(dlInfo);
			
			// detects if image is going to downgrade this appliance
			boolean downgradesAppliance =
				getDlDowngradeVersion(dlInfo) != null || CatalogReader.compareVersion(appVersion, dlVersion) == 1;

			// whether the image is a sysa-dl image
			boolean riImageSysa = isSysaDlImage(dlInfo);

			// automatic backup for firmware from 12.2.1 up to 12.3
			if (CatalogReader.compareVersion(applianceFirmwareVersion, "12.2.1") >= 0
					&& CatalogReader.compareVersion(applianceFirmwareVersion, "12.3") < 0) {
				if (!downgradesAppliance){
					try {
					    appManager.backupImageExOp(generateAutoBackupImageName());
					} catch (Throwable dlEx) {
						UtilDialog.error(this, dlEx.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
						showStatusMsg(lblStatusMsg, false, loggingOutMsg);
						appManager.logOutApplianceOp();
						returnCode = -1;
						dispose();
						return;
					}
				}
			} else if (CatalogReader.compareVersion(applianceFirmwareVersion, "12.2.1") < 0) {
				// older firmware: ask whether to back up the members first
				boolean nextStep =
					(UtilDialog.confirm_yes_no(
							this,
							wantFireBoxBackupMsg,
							ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION);
		
					if (nextStep) {
		
						int backupRi =
							backupClusterFirewareImage(appManager, devices, host, user, pass);

						// The upgrade goes on if the backup returned YES. Otherwise the user must
						// confirm continuing without it.
						nextStep =
							backupRi == JOptionPane.YES_OPTION
									|| (UtilDialog.confirm_yes_no(
									this,
									continueUpgradeMsg,
									ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION);
		
						if (!nextStep) {
							showStatusMsg(lblStatusMsg, false,  loggingOutMsg);
							appManager.logOutApplianceOp();
							returnCode = -1;
							dispose();
							return;
						}
						// log in again after the backup
						reLogin(appManager, host, user, pass, key, 2);
					}
			}
	
			// If no audit comment is sent, the upgrade is abandoned and the dialog closes with -1.
			if (!doSendAuditComment(1)) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				appManager.logOutApplianceOp();
				returnCode = -1;
				dispose();
				return;
			}
	
			// save the appliance licenses
			if (!appManager.checkActiveSecondaryOp()) {
				showStatusMsg(lblStatusMsg, false, savingLicenseMsg);
				handleSaveApplLicenses(null, host, user, pass, key);
			}
			
			// handling of the upgrade batch: one or collection
			boolean singleDeviceUpgrade = true;
			// Stays true only when the logged-in host matches none of the members' column 2
			// addresses. MOCU is considered only in that case.
			for (int i = 0; i < devices.length; i++) {
				if (host.equals(devices[i][2])){
					singleDeviceUpgrade =  false;
					break;
				}
			}

			// check for MOCU
			boolean doMocu = 	singleDeviceUpgrade && // single device upgrade
								riImageSysa && // sysa_dl Image
								!downgradesAppliance && // only upgrade, not downgrade
								propManager.supportsMOCU(getApplianceFirmwareVersion()) && // MOCU is supported on the fw of this device
								appManager.precheckUpgradeClusterOp(host, user, pass, key); // Precheck for mocu succeeded

	
			// select members to be upgraded
			if(!doMocu){
								
				// show the list with devices and let user select
				SelectClusterMemberDialog memberDlg = new SelectClusterMemberDialog(this, true);
				memberDlg.setData(devices);
				memberDlg.pack();
				memberDlg.snapToOffCenter(this);
				memberDlg.setVisible(true);
			
				if (0 == memberDlg.getReturnCode()) {
					selDevices = memberDlg.getData();
				}
				
			} else {
				// Mocu supported by the cluster and the dlImage to Upgrade. Select all the cluster
				selDevices = devices;
			}
				
			if (selDevices == null || selDevices.length == 0) {
				// nothing selected: log out
				showStatusMsg(lblStatusMsg, false,  loggingOutMsg);
				appManager.logOutApplianceOp();
				returnCode = -1;
				dispose();
				return;
			}
			
			// update and redraw upgrade controls
			progressTable.setData(selDevices);
			progressTable.setInfo(clusterUpgradeTableMsg);
			pgbProgressPane.setVisible(false);
			progressTable.setVisible(true);
			pack();	
			
			// do logout before starting operations
			appManager.logOutApplianceOp();

			if (doMocu) {
				upgradeClusterForMOCU(appManager, selDevices, ipcImage, host, user, pass, key, dlInfo,
						applianceModel, dlVersion, appVersion,
						riImageSysa, downgradesAppliance);
			} else {
				upgradeClusterForEachDevice(appManager, selDevices, ipcImage, host, user, pass, key, dlInfo,
						applianceModel, dlVersion, appVersion,
						riImageSysa, downgradesAppliance);
			}
		}catch(Throwable e){
			
			// do logout before throwing exception
			if (appManager.isLogin()) {
				try{
					appManager.logOutApplianceOp();
				}catch(Throwable argh){
					// do nothing
				}
			}
			throw e;
		} finally {
			// re-enable config change notifications
			propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			propManager.notifyUIEvent(this, "firebox.upgrade.done", upgradeAction);
			appManager.resetState();			
			System.gc();
		}
	}
	/**
	 * Upgrades the selected members in one cluster operation. It then polls each member in table
	 * order until every one has received the image and rebooted, or one has failed.
	 */
	private void upgradeClusterForMOCU( IApplianceManager appManager, Object[][] devices, File ipcImage, String host, String user, String pass, String key,
										WGDLInfo dlInfo, String appModel, String dlVersion, String appVersion, boolean riImageSysa, boolean downgradesAppliance) throws Throwable{
		
		boolean allOk = true;

		// States are keyed by the column 1 value as a string. Rows with equal values share one
		// entry.
		Hashtable<String,String> deviceStates = new Hashtable<String, String>();	
		for (int i = 0; i < devices.length; i++) {
			deviceStates.put(devices[i][1].toString(), incompleteStr);
		}
		
		// start on the last row of the table
		int lastIndex = devices.length - 1;
		
		// update text for current member image upload
		progressTable.setCurrentRow(lastIndex);
		progressTable.setStatus(loggingInMsg);
		progressTable.setProgress(new Integer(0));

		try
		{
			if(!handleLogin(host, user, pass, key, 2))
			{
				progressTable.setStatus(loggingOutMsg);
				progressTable.setVisible(false);
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				appManager.logOutApplianceOp();
			}
			progressTable.setStatus(mocuUploadingOSImgMsg);
			progressTable.setProgress(new Integer(1));
			showStatusMsg(lblStatusMsg, false, mocuUploadingOSImgMsg);	
			
			String deviceSerial = null;
			if(devices.length == 1){
				deviceSerial = devices[0][1].toString();
			}
			// A null serial upgrades the whole cluster. Only a one-row table names a single member
			// by its column 1 serial.
			appManager.upgradeClusterOp(ipcImage.getAbsolutePath(), deviceSerial); // no serial: whole cluster
			appManager.logOutApplianceOp();
			
			progressTable.setProgress(new Integer(0));
			// Ends once any member is marked failed or none is left incomplete. A failed wait
			// breaks the inner loop after marking its member failed, so this check then stops the
			// whole series.
			while (!checkAllMembersUpgraded(deviceStates)){
				for(int i = 0; i < devices.length; i++){
					lastIndex = i;
					progressTable.setCurrentRow(lastIndex);
					progressTable.setStatus(mocuReceivingMsg);
					// 480000 ms is the 8 minute wait for the member to receive the image. The
					// reboot wait below takes its timeout from the image and model.
					if(!appManager.waitForClusterOp(devices[lastIndex][1].toString(), host, user, pass, key, 480000, false)){ //wait 8 min
						deviceStates.put(devices[lastIndex][1].toString(), failedStr);
						allOk = false;
						break; //stop update series
					}
					progressTable.setStatus(mocuRebootingMsg);
					if(!appManager.waitForClusterOp(devices[lastIndex][1].toString(), host, user, pass, key, getRebootTimeout(dlInfo, appModel), true)){
						deviceStates.put(devices[lastIndex][1].toString(), failedStr);
						allOk = false;
						break; //stop update series
					}else{			
						deviceStates.put(devices[lastIndex][1].toString(), successStr);
					}
				}
			}
		} catch (Throwable e) {
			logger.error(e);
			UtilDialog.error(this, e.getLocalizedMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
			progressTable.setStatus(e.getLocalizedMessage());
			allOk = false;
			
			// log out after the failure
			if (appManager.isLogin())
			{
				try
				{
					appManager.logOutApplianceOp();
				} catch (Throwable argh)
				{
					// do nothing
				}
			}
			deviceStates.put(devices[lastIndex][1].toString(), failedStr);
		}
		
		// The device upgrade status will be displayed all at the end
		String text = "";
		if (allOk){
			text = "<html>" + clusterUpgradeSuccessMsg;		
		}else{
			text = "<html>" + clusterUpgradeFailedMsg;
		}
		
		for (int i = 0; i < devices.length; i++) {
			text += "<p>Device " + devices[i][1] + " - " + deviceStates.get(devices[i][1]);
		}
		text += "</html>";
		
		UtilDialog.info(this, text, ConfigConst.GENERIC_DIALOG_TITLE);
		
		// The download is offered only for an upgrade that succeeded, used a sysa-dl image,
		// changed the version and reached 12.0 or later.
		if (riImageSysa && !downgradesAppliance && allOk
				&& dlVersion != null  && appVersion != null
				&& CatalogReader.compareVersion(dlVersion, appVersion) != 0
				&& WSMVersion.isWsmXtmVersionCompatible(dlVersion)
				&& CatalogReader.compareVersion("12.0", dlVersion) <= 0) {

			// after an upgrade to 12.0 or later, offer to download the configuration from the device
			if (UtilDialog.confirm_yes_no(this, configDownloadAskMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION) {
					progressTable.setStatus(configDownloadMsg);
					handleDownloadConfig(host, user, pass, key, 2);
			}
		}
		
		progressTable.setStatus(doneMsg);
		// Only full success sets 0 and closes the dialog. On failure it stays open with -1 so the
		// table remains visible.
		if (allOk){
			showStatusMsg(lblStatusMsg, false, doneMsg);
			// OK button -> close this dialog
			returnCode = 0;
			dispose();
		} else {
			// handle error
			showStatusMsg(lblStatusMsg, false, doneMsg);
			returnCode = -1;
		}
	}
	
	/**
	 * Answers whether polling can stop: true as soon as one member failed, otherwise true only
	 * when no member is still incomplete. An empty table gives true at once.
	 */
	private boolean checkAllMembersUpgraded(Hashtable<String,String> deviceStates){

		boolean hasIncomplete = false;
		for (String status : deviceStates.values()) {
			if(failedStr.equals(status)){
				return true; //regardless it is when there is a failed, the process should ends.
			}
			if(incompleteStr.equals(status)) {
				hasIncomplete = true;
			}
		}
		
		return !hasIncomplete;
	}
	
	/**
	 * Upgrades the selected members one after the other.
	 */
	private void upgradeClusterForEachDevice( IApplianceManager appManager, Object[][] devices, File ipcImage, String host, String user, String pass, String key,
			WGDLInfo dlInfo, String appModel, String dlVersion, String appVersion, boolean riImageSysa, boolean downgradesAppliance) throws Throwable{
		
		boolean allOk = true;
		boolean memberUpgraded = false;

		if (dlVersion == null) {
			logger.info("handleUpgradeCluster: unknown version in the upgrade image");
		}

		String fullVersion = getDlVersionWithBuild(dlInfo);

		// DEVICE STATUS
		// ==============
		Hashtable<String,String> deviceStates = new Hashtable<String, String>();	
		for (int i = 0; i < devices.length; i++) {
			deviceStates.put(devices[i][1].toString(), incompleteStr); 
		}
		
		String loggingMsg = imgUploadOSSuccessfullyMsg;
		boolean askedForUpgradeDisrup = false;
		
		for (int i = 0; i < devices.length; i++) {

			// A member whose cluster version differs from the image's
			// disrupts the cluster; the user is asked only once.
			boolean upgradeDisrupt = false;
			// A member with no cluster version is only logged and counted as not disrupting.
			if (devices[i][4] != null){
				upgradeDisrupt = !devices[i][4].equals(getDlClusterVersion(dlInfo));
			}else{
				logger.error("Unknown cluster_version for member " + devices[i][1]);
			}
			
			// Only the first disrupting member triggers the question. Declining stops before any
			// member is touched and leaves every state incomplete.
			if( upgradeDisrupt && !askedForUpgradeDisrup ){
				// ask the user: upgrade the cluster or not?
				int answerDisrup = UtilDialog.confirm_yes_no(
						this,
						clusterUpgradeDisruptMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				askedForUpgradeDisrup = true;
				if( answerDisrup != JOptionPane.YES_OPTION )
				{
					allOk = false;
					break; // operation cancelled: exit
				}		
			}
			
			// update text for current member image upload
			progressTable.setCurrentRow(i);
			progressTable.setStatus(loggingInMsg);
			progressTable.setProgress(new Integer(0));

			String deviceIp = (String)devices[i][2];
			

			try
			{
				// Now starts the update of members.
				if(!handleLogin(deviceIp, user, pass, key, 2))
				{
					progressTable.setStatus(loggingOutMsg);
					progressTable.setVisible(false);
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
					appManager.logOutApplianceOp();
					allOk = false;
				}else{
					progressTable.setStatus(uploadingOSImgMsg);
					progressTable.setProgress(new Integer(1));
					showStatusMsg(lblStatusMsg, false, uploadingOSImgMsg);	
					if(appManager.upgradeApplianceOp(ipcImage.getAbsolutePath(), false, "", "")){
							String rebootingMsg = rebootingFireBoxStatusMsg(dlInfo, appModel);
							progressTable.setStatus(rebootingMsg);
							showStatusMsg(lblStatusMsg, false, rebootingMsg);		
							pack();
							progressTable.setProgress(new Integer(0));
					}else{
						appManager.logOutApplianceOp();
					}
					
					// Gives the member 15 s after the upload before any wait or login is
					// attempted.
					Thread.sleep(15000L);
					
					// A downgraded member is not waited for. It counts as upgraded for the later
					// configuration download even though its state is not successStr.
					if (downgradesAppliance) {
						// downgrades appliance so don't wait for the backup master
						deviceStates.put(devices[i][1].toString(), successDowngradeStr); 
						loggingMsg = imgUploadOSSuccessfullyMsg;
						logger.info(imgUploadOSSuccessfullyMsg);
						
						progressTable.setStatus(loggingMsg);
						progressTable.setProgress(new Integer(100));// set as completed so that we won't see the progress bar
						memberUpgraded = true;
						
					} else {
						
						// SUCCESS - NOT DOWNGRADE
						// ==================
						
						// With more than one member, poll for the
						// "Backup Master" starting up so that the next
						// login is less hazardous.
						
						if (devices.length > 1
								&& (i == devices.length - 1 || !upgradeDisrupt)) 
						{
							if (!appManager.waitForBackupMasterOp(deviceIp, user, pass, key, getRebootTimeout(dlInfo, appModel)))
							{
								loggingMsg = waitingForRebootingMsg;
								allOk = false;
								deviceStates.put(devices[i][1].toString(), unknownStr); 
								if (i == devices.length - 1)
								{
									// Last device but more than one and it is just upgraded
									// Cluster reform takes too long since BM is unreachable.

									UtilDialog.warn(this, MessageFormat
											.format(noClusterReformMsg, devices[i][0]),
											ConfigConst.GENERIC_DIALOG_TITLE);
								} else {
									// ask user to continue
									int ansContinue = UtilDialog.confirm_yes_no(
											this,
											noBackupMasterMsg,
											ConfigConst.GENERIC_DIALOG_TITLE);
		
									if (ansContinue != JOptionPane.YES_OPTION)
									{
										// Declining leaves the remaining members in the incomplete
										// state.
										break;
									}
		
								}
							}else{
								deviceStates.put(devices[i][1].toString(), successStr);
								loggingMsg = imgUploadOSSuccessfullyMsg;
								
								if( riImageSysa ){
									// verify the installed version
									try {							
										if(handleLogin(deviceIp, user, pass, key, 2)){						
											try {
												 WgXmlRpcResponse responseClusterInfo = appManager.clusterInfoOp(null);
												 if( responseClusterInfo != null ){
													 // Reads the software version of this member by
													 // matching member_id against column 1.
													 String strDeviceVersion = responseClusterInfo.getSingleValue("/cluster/info/member_list/member[member_id='" + devices[i][1] + "']/software_version");													 
													 if(  strDeviceVersion != null && fullVersion != null){
														 // The comparison uses the image version including
														 // its build, so the same version with another build
														 // also counts as failed.
														 if( !(strDeviceVersion.equals(fullVersion))){ // upgrade fails. 
															 deviceStates.put(devices[i][1].toString(), failedStr);
															 loggingMsg = upgradeDidntUpgradeMsg;
														 }
													 }else{
														 logger.warn("Unable to verify new device version after upgrade: sysa-dl_version=" + fullVersion + "; appliance_version=" + strDeviceVersion);
													 }
												 }else{
													 logger.warn("Error getting cluster info after upgrade - unable to verify upgrade.");
												 }
											 }catch (Exception ex) {
												 logger.error("Error checking device version after upgrade: ",ex);
											 }finally{
													// Logs out whether or not the version check
													// succeeded, since the check logged in again.
													appManager.logOutApplianceOp();
											 }						
										} else{
											logger.warn("Error logging into cluster member after upgrade - unable to verify upgrade.");
										}
									} catch (Exception ex) {
										logger.error("Error checking device version after upgrade: ",ex);
									}
								}
							}
							logger.info(loggingMsg);
							progressTable.setStatus(loggingMsg);
							progressTable.setProgress(new Integer(100));// set as completed so that we won't see the progress bar
									
						} else {
							// wait until the appliance is ready again
							if (!appManager.waitUntilApplReadyOp(deviceIp, getRebootTimeout(dlInfo, appModel))) {
								loggingMsg = waitingForRebootingMsg;
								allOk = false;
								logger.info(loggingMsg);
								progressTable.setStatus(loggingMsg);
								progressTable.setProgress(new Integer(100));// set as completed so that we won't see the progress bar
									
								deviceStates.put(devices[i][1].toString(), unknownStr); 
							} else {
								loggingMsg = imgUploadOSSuccessfullyMsg;
								allOk = true;
								logger.info(loggingMsg);
								progressTable.setStatus(loggingMsg);
								progressTable.setProgress(new Integer(100));// set as completed so that we won't see the progress bar
								deviceStates.put(devices[i][1].toString(), successStr); 
							}
						}
						
						// remember that at least one member was upgraded
						if( successStr.equals(deviceStates.get(devices[i][1].toString())) ){
							memberUpgraded = true;
						}
					}
				}
			} catch (Throwable e) {
				logger.error(e);

				String strErr = e.getLocalizedMessage();
				progressTable.setProgress(strErr);
				
				// log out after the failure
				if (appManager.isLogin())
				{
					try
					{
						appManager.logOutApplianceOp();
					} catch (Throwable argh)
					{
						// do nothing
					}
				}
				allOk = false;
				deviceStates.put(devices[i][1].toString(), failedStr); 
				// After a member error the user chooses whether to go on with the next member.
				// Declining leaves the rest incomplete.
				int answerContinue = UtilDialog.confirm_yes_no(this, e.getMessage() + "\n\n" + clusterUpgradeErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				if( answerContinue != JOptionPane.YES_OPTION ){
					break;
				}
			} 
		} // master loop

		// Download the configuration when the upgrade crosses 11.4, 11.6, 11.9 or 11.9.3
		if (riImageSysa && memberUpgraded && dlVersion != null &&
				((CatalogReader.compareVersion("11.4", applianceFirmwareVersion) > 0
						&& CatalogReader.compareVersion("11.4", dlVersion) <= 0) || // from < 11.4 to 11.4< 
						(CatalogReader.compareVersion("11.6", applianceFirmwareVersion) > 0
							&& CatalogReader.compareVersion("11.6", dlVersion) <= 0) || // from < 11.6 to 11.6<
						(CatalogReader.compareVersion("11.9", applianceFirmwareVersion) > 0
								&& CatalogReader.compareVersion("11.9", dlVersion) <= 0) || // from < 11.9 to 11.9< 
						(CatalogReader.compareVersion("11.9.3", applianceFirmwareVersion) > 0
								&& CatalogReader.compareVersion("11.9.3", dlVersion) <= 0))) { // from < 11.9.3 to 11.9.3<
		
			progressTable.setStatus(configDownloadMsg);
			handleDownloadConfig(host, user, pass, key, 2);
		}
	
		// The device upgrade status will be displayed all at the end
		String text = "";
		if (allOk){
			text = "<html>" + clusterUpgradeSuccessMsg;		
		}else{
			text = "<html>" + clusterUpgradeFailedMsg;
		}
		
		String statusTxt;
		for (int i = 0; i < devices.length; i++) {
			// The lookup uses the column 1 object itself, which finds the entry only if it equals
			// its string form.
			statusTxt = deviceStates.get(devices[i][1]);
			text += "<p>Device " + devices[i][1] + " - " + statusTxt;
		}
		text += "</html>";
		
		UtilDialog.info(this, text, ConfigConst.GENERIC_DIALOG_TITLE);

		// If downgrades the device, to download config doesn't make sense. To upgrade does
		
		if (riImageSysa && !downgradesAppliance && memberUpgraded
				&& dlVersion != null  && appVersion != null
				&& CatalogReader.compareVersion(dlVersion, appVersion) != 0
				&& WSMVersion.isWsmXtmVersionCompatible(dlVersion)
				&& CatalogReader.compareVersion("12.0", dlVersion) <= 0) {

			// after an upgrade to 12.0 or later, offer to download the configuration from the device
			if (UtilDialog.confirm_yes_no(this, configDownloadAskMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION) {
					progressTable.setStatus(configDownloadMsg);
					handleDownloadConfig(host, user, pass, key, 2);
			}
		}
				
		// operation is finished
		progressTable.setStatus(doneMsg);
		if (allOk){
			showStatusMsg(lblStatusMsg, false, doneMsg);
			// OK button -> close this dialog
			returnCode = 0;
			dispose();
		} else {
			// handle error
			showStatusMsg(lblStatusMsg, false, doneMsg);
			returnCode = -1;
		}
	}
}
