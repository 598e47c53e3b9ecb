package com.oblato.vpm.ui;

import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.config.BackupImageHeader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.config.VPMLicenseManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.backup.BackupExDialog;
import com.oblato.vpm.ui.backup.BackupRestoreClusterDialog;
import com.oblato.vpm.ui.backup.BackupRestoreDialog;
import com.oblato.vpm.ui.backup.BackupRestoreModeDialog;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.ProgressTablePane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.WGDLInfo;
import java.awt.Dimension;
import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * <p>Title: ConnectApplianceDialog</p>
 * <p>Description: The ConnectApplianceDialog class represents the Connect to Appliance dialog for end-users.
 **/
public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener {

	// Component data definitions
	static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);

	// Message strings
	private static String loggingInMsg;
	private static String rebootingMsg;
	private static String rebootingFireBoxWarningMsg;
	private static String rebootingFireBoxMsg;
	private static String waitingForFireboxMsg;
	private static String licRetrievalMsg;
	private static String backingUpImgMsg;
	private static String imgSavedMsg;
	private static String restartMsg;
	private static String restoreImgMsg;
	private static String backupFailedMsg;
	private static String terminatingSessionMsg;
	private static String loggingOutMsg;
	private static String restartingFireboxMsg;
	private static String doneMsg;
	private static String cannotRestoreClusterMemberMsg;
	private static String clusterBackupDiffVersMsg;
	private static String confRestoreBigEdgeMsg;
	private static String xtm2BackupWarningMsg;
	private static String backupAndRestoreBackupMemberMsg;
	public static String imgRestoredMsg;
	public static String cannotRestoreClusterMsg;

	/**
	 * These fields are static, so their values are shared by all instances of this dialog and kept
	 * between uses.
	 */
	private	static String	applianceFirmwareVersion;
	private static String	applianceModel;
	private	static String	applianceBuildNumber;
	private	static String	applianceName;

	private final VPMPropertyManager	propManager;
	private	ConnectApplianceCallback	callback;
	private boolean firmwareUpgradeAndSaveConfigOperation = false;

	private final JPanel pgbProgressPane = new JPanel();
	private final JLabel 			lblStatusMsg = new JLabel(statusLbl);
	private final JProgressBar 		pgbProgress = new JProgressBar();
	private ProgressTablePane progressTable;
	private JPanel pnlRoot;
	private VpmFrame vpmFrame = null;

    /**
     * Static as well, and read by handleBackupCluster when the property file is written.
     */
    private static WgXmlRpcResponse clusterInfo = null;


	/**
	 * Handle save appliance licenses feature.
	 */
	private void handleSaveApplLicenses(Vector vecLicenses,
										String host,
										String username,
										String password,
										String passphrase) throws Throwable {

		// Appliance handle
		IApplianceManager applianceManager =  propManager.getApplianceManager();

    	// Retrieve license list from appliance
    	Vector vecApplLicenses = applianceManager.getApplLicensesOp();

		// See if any new licenses need to be added to the appliance
		Vector vecAllLicenses = propManager.getLicenseManager().getLicenseList();
		// A missing serial number becomes "" so the equals test below cannot throw, and the
		// license must then match through the cluster checks instead.
		String strAppSN = getApplianceSerialNumber(applianceManager);
		if(strAppSN == null){
			logger.error("Can not get the appliance's serial number.");
			strAppSN = "";
		}
		FireClusterObj clusterObj =  ((SystemParamsObj) propManager.getProp("system-parameters", "")).getFireClusterObj();

    	for (int x=0; x < vecAllLicenses.size(); x++) {

    	    LicenseObj lObj = (LicenseObj) vecAllLicenses.elementAt(x);

			// A local license is uploaded only if the appliance lacks an equal one and it is for
			// this appliance's serial number, or no cluster object exists, or its serial number
			// belongs to a cluster member.
			if( !VPMLicenseManager.sameExisted(vecApplLicenses, lObj) &&
				( strAppSN.equals(lObj.serialNumber) || clusterObj == null || clusterObj.getMember(lObj.serialNumber) != null)
				){

				// An upload can reboot the appliance, which ends the session. Each such upload
				// waits for the appliance and logs in again before the next license is sent, and a
				// timeout aborts the remaining uploads.
				boolean bRebootNeeded = applianceManager.uploadLicenseOp(lObj.getContent());
				logger.debug("Save license for device, " + lObj.serialNumber);

				if (bRebootNeeded) {

					// update UI components
					showStatusMsg(lblStatusMsg, false, restartingFireboxMsg);

					// wait until the Firebox finishes the reboot..
					if(applianceManager.waitUntilApplReadyOp()){
	                	// need to login again, because the session has lost
	                	reLogin(applianceManager, host, username, password, passphrase, 2);
					}else{
						// timeout
						throw new LicenseManagerException("Timeout! The Firebox is still out of contact!");
					}
				}

			}
		}

    	// See if any obsolete licenses need to be removed from the appliance
		for (int x=0; x < vecApplLicenses.size(); x++) {

    	    LicenseObj lObj = (LicenseObj) vecApplLicenses.elementAt(x);
    	    // An appliance license is removed only when it is absent from both the full local list
    	    // and vecLicenses. A null vecLicenses drops the second condition, so the full list
    	    // alone decides.
    	    if( (vecLicenses == null || VPMLicenseManager.notIncluded(vecLicenses, lObj)) &&
    	    	VPMLicenseManager.notIncluded(vecAllLicenses, lObj) ){

				applianceManager.removeLicenseOp(lObj.id);
    	    }
    	}

		// Update the local license cache
    	propManager.getLicenseManager().saveApplLicenses(vecLicenses);
	}

	/**
	 * Reset the management session with the appliance if it is no longer valid.
	 */
	private void reLogin(IApplianceManager applianceManager,
	                     String host,
	                     String username,
	                     String password,
	                     String passphrase,
	                     int mode) throws Throwable {

		// Returning early while the session is valid lets callers invoke this unconditionally.
		if (applianceManager.isMgmtSessionValidOp()) {
			return; // nothing to do
		}

		// Reset the appliance management handle, connect to appliance, and login
		applianceManager.resetState();
    	showStatusMsg(lblStatusMsg, false, loggingInMsg);
		applianceManager.logInApplianceOp(host, username, password, passphrase, mode);

		// Terminate any remote management session if necessary
		if (applianceManager.readWriteSessionToBeKilledOp().size() > 0) {
			showStatusMsg(lblStatusMsg, false, terminatingSessionMsg);
			applianceManager.killReadWriteSessionOp();
		}
	}

	/**
	 * Handle appliance reboot feature.
	 */
	private void handleReboot(String host, String username, String password, String passphrase) throws Throwable {

	    propManager.notifyUIEvent(this, "firebox.reboot.start", host + " " + username);

		IApplianceManager applianceManager =  propManager.getApplianceManager();


		// Add audit comment
		if (!doSendAuditComment(4)) {
			showStatusMsg(lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();
			returnCode=-1;
			dispose();
			return;
		}

    	try {

    		if(!handleLogin(host, username, password, passphrase, 2)){
    			 // login failed or user cancelled
    			showStatusMsg(lblStatusMsg, false, loggingOutMsg);
    			applianceManager.logOutApplianceOp();

    			returnCode=-1;
    			dispose();
    			return;
    		}

    		// Shut down the appliance
			showStatusMsg(lblStatusMsg, false, rebootingMsg);
			applianceManager.rebootApplianceOp();

    		// update UI components
			showStatusMsg(lblStatusMsg, false, rebootingFireBoxMsg);

    		// wait until the Firebox finishes the reboot..
		    if(!applianceManager.waitUntilApplReadyOp()){
		        String warnMsg = waitingForFireboxMsg;
		        logger.warn(warnMsg);
		        showStatusMsg(lblStatusMsg, false, warnMsg);
		        Thread.sleep(5*1000); // sleep for 5 seconds anyway
		    }

		    showStatusMsg(lblStatusMsg, false, doneMsg);

	    	returnCode=0;
    		dispose();

    	} catch (Throwable e) {
	    	// Cleanup and rethrow exception
	    	throw e;

    	} finally {
             // Sent on every exit from the try block, including failed login and exceptions, so
             // each start event after the audit check gets a matching done event.
             propManager.notifyUIEvent(this, "firebox.reboot.done", host + " " + username);

    	    applianceManager.resetState();
        }
	}

	/**
	 * Generates the status message displayed in the dialog while the Firebox is rebooting.
	 */
	private String rebootingFireBoxStatusMsg(WGDLInfo wgdInfo, String userName) {
		int timeoutMS = getRebootTimeout(wgdInfo, userName);
		// A non-positive timeout falls back to 480000 ms, which is 8 minutes.
		if (timeoutMS <= 0) {
			// Fall back to the default timeout of 8 minutes
			timeoutMS = 480000;
		}
		StringBuffer msg = new StringBuffer();
		// The html wrapper lets the label render the br line break.
		msg.append("<html>");
		msg.append(rebootingFireBoxMsg);
		// Embed appropriate warning message in dialog if reboot time is long.
		if (timeoutMS > 480000) {
			double width = pnlRoot.getPreferredSize().getWidth();
			double height = pnlRoot.getPreferredSize().getHeight();
	        pnlRoot.setPreferredSize(new Dimension((int) width, (int) height + 20));
			msg.append("<br/>");
			msg.append(MessageFormat.format(rebootingFireBoxWarningMsg, timeoutMS / (1000 * 60)));
		}
		msg.append("</html>");
		// Display appropriate message about the appliance going down.
		return msg.toString();
	}

	/**
	 * Handle appliance license download feature.
	 */
	private void handleDownloadLicenses(String host , String username, String password, String passphrase) throws Throwable {

		IApplianceManager applianceManager =  propManager.getApplianceManager();

		// Retrieve the current set of licenses from the appliance
    	try {
            // Licenses are read with login mode 1, while reboot, backup and license upload use
            // mode 2.
            if (!handleLogin(host, username, password, passphrase, 1)) {
                // login failed or user cancelled
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

    	    // update UI components
    	    if(callback != null){
    	    	callback.notifyStart(null);
    	    }
			showStatusMsg(lblStatusMsg, false, licRetrievalMsg);

	    	Vector appLicensesOp = applianceManager.getApplLicensesOp();

	    	if(callback != null){
	    	    callback.notifyFinish(appLicensesOp);
	    	}
    		showStatusMsg(lblStatusMsg, false, loggingOutMsg);
	    	applianceManager.logOutApplianceOp();
    		showStatusMsg(lblStatusMsg, false, doneMsg);

	    	returnCode=0;
    		dispose();
    	} catch (Throwable e) {
    		// Cleanup and rethrow exception
    		try {
    		    applianceManager.logOutApplianceOp();
    		} catch(Throwable t){
    		    // don't need to propagate the exception to the caller
    		}
    		throw e;
    	}finally{
    		// resetState runs on every exit, after any logout above.
    		applianceManager.resetState();
    	}
	}

	/**
	 * Handle appliance backup extended dialog in a new style.
	 */
	private void handleBackupEx(String host, String username, String password, String passphrase) throws Throwable {

	    // Retreive a handle to the appliance manager
	    IApplianceManager applianceManager =  propManager.getApplianceManager();
	    boolean needLogOut = true;

    	try {
		    if(!handleLogin(host, username, password, passphrase, 2)){
		        // login failed or user cancelled
	        	showStatusMsg(lblStatusMsg, false, loggingOutMsg);
		    	applianceManager.logOutApplianceOp();
		    	returnCode=-1;
		    	dispose();
		    	return;
		    }

		    // Get Firebox info
            getApplianceInfo(applianceManager);

            // A result below zero means firmware older than 12.2.1, which gets the mode dialog.
            // 12.2.1 and later use BackupExDialog.
            if (CatalogReader.compareVersion(applianceFirmwareVersion, "12.2.1") < 0) {
            	// Handle old style backup dialog (Firebox versions < 12.2.1)
            	BackupRestoreModeDialog restoreModeDlg = new BackupRestoreModeDialog(this);
            	restoreModeDlg.snapToCenter(this);
            	restoreModeDlg.setVisible(true);
            	boolean backupResult = true;
            	int returnOption = restoreModeDlg.getReturnCode();
            	if (returnOption == BackupRestoreModeDialog.BACKUP_OPTION) {
            		backupResult = handleBackup(host, username, password, passphrase);
            	}else if (returnOption == BackupRestoreModeDialog.RESTORE_OPTION){
            		backupResult = handleRestore(host, username, password, passphrase);
            		// Only a successful restore skips the logout below. A failed or cancelled
            		// restore still logs out through the false branch.
            		needLogOut = false;
            	}else{
            		backupResult = false;
            	}
            	// Any false result, including a dismissed mode dialog, logs out and sets
            	// returnCode -1.
            	if(!backupResult){
            		showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            		applianceManager.logOutApplianceOp();
            		returnCode=-1;
            		dispose();
            		return;
            	}
            } else {
            	// Handle new WebUI style backup dialog (Firebox versions >= 12.2.1)
		        int clusterMode = checkClusterOnDevice(applianceManager);
		        // Cluster modes above zero count as membership, except 4. Non-members and modes 1
		        // and 9 may open the backup dialog; other members get an error, and the method
		        // still finishes with returnCode 0.
		        boolean isClusterMember = (clusterMode > 0 && clusterMode != 4);
		        if ((clusterMode != 1
		                && clusterMode != 9 && isClusterMember)) {
		            String msg = backupAndRestoreBackupMemberMsg;
		            UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
		        } else {
		            BackupExDialog backupExDialog = new BackupExDialog(vpmFrame, propManager, CommUtil.getRSServer(), applianceModel, applianceFirmwareVersion, applianceBuildNumber, applianceName, isClusterMember, true);
		            backupExDialog.snapToCenter(this);
		            backupExDialog.setVisible(true);
		            // BackupExDialog decides whether the session is closed below.
		            needLogOut = backupExDialog.needLogout();
		        }
            }

            if (needLogOut) {
            	showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            	applianceManager.logOutApplianceOp();
            }

            showStatusMsg(lblStatusMsg, false, doneMsg);

            returnCode=0;
            dispose();

	    } catch (Throwable e) {
	        // cleanup and rethrow exception
	        try {
	            applianceManager.logOutApplianceOp();
	        } catch (Throwable t) {
	            // don't need to propagate this exception to the caller
	        }
	        throw e;
	    } finally {
            // Sent on every exit from the try block, including early returns and exceptions.
            propManager.notifyUIEvent(this, "firebox.backup.done", "this is image path");
	        applianceManager.resetState();
	    }
	}

	/**
	 * Handle appliance backup feature.
	 */
	private boolean handleBackup(String host, String username, String password, String passphrase) throws Throwable  {
	    String imgPath = "";

	    IApplianceManager applianceManager =  propManager.getApplianceManager();
	    WgXmlRpcResponse clusterInfoData = applianceManager.clusterInfoOp(null);
        // With clustering enabled, the first member's software_version is the reference. Any
        // member that differs asks the user to confirm, and an answer other than Yes returns
        // false.
        if (clusterInfoData != null && clusterInfoData.getInt("/cluster/info/enabled") == 1) {
            List memberList = clusterInfoData.getList("/cluster/info/member_list/member");
            String ver1 = null;
            boolean diffVer = false;
            for (Iterator iter = memberList.iterator(); iter.hasNext();) {
                Element member = (Element) iter.next();
                String ver = member.getChildText("software_version");
                if (ver1 == null)
                    ver1 = ver;
                if (!ver1.equals(ver))
                    diffVer = true;
            }
            if (diffVer) {
                if (UtilDialog.confirm_yes_no(this, clusterBackupDiffVersMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
                    return false;
            }
        }

	    String deviceName = applianceManager.getApplianceInfoOp().getString("package");
	    boolean isRichlandFamily = ModelInfo.isRichlandFirebox(deviceName);
	    String version = applianceManager.getApplianceVersionOp();
	    // Richland models on firmware 11.4 or later need an extra confirmation before backup.
	    boolean isFW114OrAbove = CatalogReader.compareVersion(version, "11.4") >= 0;
	    if (isRichlandFamily && isFW114OrAbove) {
	        if (UtilDialog.confirm_yes_no(this, xtm2BackupWarningMsg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
	            return false;
	    }

	    BackupRestoreDialog backupDialog = new BackupRestoreDialog(this, propManager, true, true);
	    backupDialog.setFireboxVersion(applianceManager.getApplianceVersionOp());
	    backupDialog.showDefaultPath(host);
	    backupDialog.snapToCenter(this);
	    backupDialog.setVisible(true);

	    int returnVal = backupDialog.getReturnCode();
	    String encKey = "";
	    String titlePrefix = "";
	    // Return code 0 means OK. Anything else counts as cancel and returns false, leaving logout
	    // and returnCode to the caller.
	    if (returnVal == 0) {
	        // User clicked OK button.
	        encKey    = backupDialog.getEncrytionKey();
	        imgPath   = backupDialog.getImagePath();

    		pgbProgressPane.setVisible(true);
    		progressTable.setVisible(false);

    		pgbProgress.setVisible(true);
    		pack();
    		// The image path is quoted so a path with spaces stays one argument in the event
    		// parameters.
    		String paramsOpt = host + " " + username + " \"" + imgPath + "\"";
    		propManager.notifyUIEvent(this, "firebox.backup.start", paramsOpt);

    		// update UI components
    		showStatusMsg(lblStatusMsg, false, backingUpImgMsg);

            applianceManager.backupImageOp(encKey, imgPath);
            // The backup path is stored as the default path for a later restore.
            VpmProperties.getInstance().storeProperty("main.menu.file.restore.path", imgPath);
	    } else {
	        // User clicked cancel button.
	        return false;
	    }

	    // update UI components
	    showStatusMsg(lblStatusMsg, false, loggingOutMsg);

	    if (!firmwareUpgradeAndSaveConfigOperation) {
	    	// Notify user where the image has been saved.
	    	UtilDialog.info(this, imgSavedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	    }

	    // update UI components
	    showStatusMsg(lblStatusMsg, false, doneMsg);

        return true;
	}

	private void handleBackupCluster(String host,String username, String password) throws Throwable {
		String imgPath = "";
		String paramsOpt = "";
		String clusterBackupPropertyFileName = "";
		// Retreive a handle to the appliance manager
		IApplianceManager applianceManager = propManager.getApplianceManager();
		String fwVersion = applianceManager.getApplianceVersionOp();
		// The image file name is derived from host and firmware version and fixed before the
		// dialog opens. The imgPath chosen in the dialog is used as the directory the image goes
		// into.
		clusterBackupPropertyFileName = BackupRestoreClusterDialog
				.getImageFilename(null, host, fwVersion);
		try {
			BackupRestoreClusterDialog backupDialog = new BackupRestoreClusterDialog(
					this, propManager, true, true);
			backupDialog.setFireboxVersion(fwVersion);
			backupDialog.showDefaultPath(host);
			backupDialog.snapToCenter(this);
			backupDialog.setVisible(true);

			int returnVal = backupDialog.getReturnCode();
			String encKey = "";
			if (returnVal == 0) {
				// User clicked OK button.
				encKey = backupDialog.getEncrytionKey();
				imgPath = backupDialog.getImagePath();

				pgbProgressPane.setVisible(true);
				progressTable.setVisible(false);

				pgbProgress.setVisible(true);
				pack();

				try {
					// Uses the static clusterInfo. A returned hint is only a warning and the
					// backup continues, while an exception aborts before backupImageOp runs and
					// sets returnCode -1.
					String hint = saveClusterBackupPropertyFile(clusterInfo, imgPath,
							clusterBackupPropertyFileName);
					if (hint != null) {
						UtilDialog.warn(this, hint, ConfigConst.GENERIC_DIALOG_TITLE);
					}
				} catch (Exception e) {
					UtilDialog.error(this, backupFailedMsg + "\n"
							+ e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
					returnCode = -1;
					dispose();
					return;
				}

				paramsOpt = host + " " + username + " \"" + imgPath + "\"";
				propManager.notifyUIEvent(this, "firebox.backup.start",
						paramsOpt);
				// update UI components
				showStatusMsg(lblStatusMsg, false, backingUpImgMsg);
				applianceManager.backupImageOp(encKey, imgPath + File.separator
						+ clusterBackupPropertyFileName);
				VpmProperties.getInstance().storeProperty(
						"main.menu.file.restore.path", imgPath);
			} else {
				// User clicked cancel button.
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				returnCode = -1;
				dispose();
				return;
			}
			// update UI components
			if (!firmwareUpgradeAndSaveConfigOperation) {
				// Notify user where the image has been saved.
				UtilDialog.info(this, imgSavedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
			progressTable.setStatus(doneMsg);
			// update UI components
			showStatusMsg(lblStatusMsg, false, doneMsg);
			returnCode = 0;
			dispose();
		} catch (Throwable e) {
			try {
				applianceManager.logOutApplianceOp();
			} catch (Throwable t) {
				// don't need to propagate this exception to the caller
			}
			throw e;
		} finally {
			propManager.notifyUIEvent(this, "firebox.backup.done", paramsOpt);
			applianceManager.resetState();
		}
	}


	/**
	 * Handle appliance restore feature.
	 */
	private boolean handleRestore(String host, String username, String password, String passphrase) throws Throwable {
	    String imgPath = "";

	    IApplianceManager applianceManager =  propManager.getApplianceManager();
        int clusterMode = checkClusterOnDevice(applianceManager);
        // Restore is refused when the device reports cluster mode 1, 2 or 10. Each returns false,
        // which makes the caller log out.
        if (clusterMode == 1) {
            // You may not restore a single system image to a cluster.
            UtilDialog.info(this, cannotRestoreClusterMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        if (clusterMode == 2 || clusterMode == 10) {
            UtilDialog.info(this, cannotRestoreClusterMemberMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

    	// The restart confirmation and the audit comment both come before the file dialog, and
    	// declining either returns false.
    	if (UtilDialog.confirm_yes_no(this, restartMsg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
    	    return false;
    	}

    	// Add audit comment
		if (!doSendAuditComment(3)) {
			return false;
		}

		BackupRestoreDialog backupDialog = new BackupRestoreDialog(this, propManager, true, false);
		backupDialog.setFireboxVersion(applianceManager.getApplianceVersionOp());
		backupDialog.showDefaultPath(host);
	    backupDialog.snapToCenter(this);
	    backupDialog.setVisible(true);

	    int returnVal = backupDialog.getReturnCode();
	    String encKey = "";
	    BackupImageHeader header = null;
	    String titlePrefix = "";

	    if(returnVal == 0){
            // User clicked OK button.
            encKey = backupDialog.getEncrytionKey();
            imgPath = backupDialog.getImagePath();

            String paramsOpt = host + " " + username + " \"" + imgPath + "\"";
            // The start event is sent before validation, so a rejected image or a declined size
            // prompt returns after it.
            propManager.notifyUIEvent(this, "firebox.restore.start", paramsOpt);

            // When the header is null, validation is skipped and length 0 is passed to
            // restoreImageOp.
            header = BackupImageHeader.parseHeader(new File(imgPath));
            boolean isImgValid = true;

            // If header != null, need to validate the image to make sure it's compatible with the appliance
            if (null != header) {
                isImgValid = validateBackupImage(applianceManager.getApplianceInfoOp(), header, encKey);
            }
            if (!isImgValid) {
                logger.debug("Failed image validation of " + imgPath + ", aborting restore.");
                return false;
            }

            // Prompt user when restoring large images to Edge or Yakima models.
            String devTypeName = ModelInfo.getModelName(applianceManager.getApplianceInfoOp().getString("sn"));
            if (ModelInfo.isDeviceTypeEdge(devTypeName) || ModelInfo.isYakima(devTypeName)) {
                // The limit is 10,000,000 bytes of the file on disk, about 9.5 MiB.
                if (new File(imgPath).length() > 10000000) {
                    String confRestoreBigEdge = confRestoreBigEdgeMsg;
                    if (UtilDialog.confirm_yes_no(this, confRestoreBigEdge, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
                        return false;
                    }
                }
            }

            pgbProgressPane.setVisible(true);
            progressTable.setVisible(false);

            pgbProgress.setVisible(true);
            pack();
            int len = 0;
            if (null != header) {
                len = header.getSize();
            }

            // update UI components
            showStatusMsg(lblStatusMsg, false, restoreImgMsg);
            // len is the size read from the image header, not the file length checked above.
            applianceManager.restoreImageOp(encKey, imgPath, len);
            UtilDialog.info(this, imgRestoredMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return true;
	    }

	    return false;

	}

}
