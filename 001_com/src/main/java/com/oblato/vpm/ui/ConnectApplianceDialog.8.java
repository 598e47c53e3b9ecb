package com.oblato.vpm.ui;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.config.ApplianceManagerException;
import com.oblato.vpm.config.BackupImageHeader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.config.VPMLicenseManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.backup.BackupRestoreClusterDialog;
import com.oblato.vpm.ui.backup.BackupRestoreDialog;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.ProgressTablePane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.WGDLInfo;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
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
import org.jdom.JDOMException;

/**
 * Main dialog help for appliance connection. Upgrade and configuration operation. Backup and Restore, License Retrieval.
 */
public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener {
    static Logger		logger				= Logger.getLogger(ConnectApplianceDialog.class);

    // some user messages
    private static String		loggingInMsg;
    private static String		rebootingMsg;
    private static String		rebootingFireBoxWarningMsg;					// part of the rebootingFireBoxMsg
    private static String		rebootingFireBoxMsg;
    private static String		waitingForFireboxMsg;
    private static String		licRetrievalMsg;
    private static String		backingUpImgMsg;
    private static String		imgSavedMsg;
    private static String		restartMsg;
    private static String		restoreImgMsg;
    private static String		imgRestoredMsg;
    private static String		backupFailedMsg;
    private static String		terminatingSessionMsg;
    private static String		loggingOutMsg;
    private static String		restartingFireboxMsg;
    private static String		doneMsg;
    private static String		cannotRestoreClusterMemberMsg;
    private static String		clusterBackupDiffVersMsg;
    private static String		confRestoreBigEdgeMsg;
    private static String		cannotRestoreClusterMsg;
    private static String       xtm2BackupWarningMsg;
    private static String		confirmRemoveDxcpObjsMsg;
    private static String		confirmRemoveUselessDxcpObjsMsg;

    private final VPMPropertyManager propManager;			// the local property manager
    private ConnectApplianceCallback callback;					// called back upon retrieving all the licenses
    /**
     * When true, both backup paths skip the image-saved info box.
     */
    private boolean firmwareUpgradeAndSaveConfigOperation = false;

    private final JPanel		pgbProgressPane		= new JPanel();
    private final JLabel		lblStatusMsg		= new JLabel(statusLbl);
    private final JProgressBar	pgbProgress			= new JProgressBar();
    private ProgressTablePane	progressTable;
    private JPanel				pnlRoot;

    /** cluster configuration written into the cluster backup property file **/
    private static WgXmlRpcResponse clusterInfo;

    /**
     * Returns true when there is nothing to reconcile or the user agreed to remove the DXCP
     * objects, and false when the user declined. Only the decline path for a missing device
     * response calls cancelOp here.
     */
    private boolean checkDxcpSettings(IApplianceManager amgr) throws ApplianceManagerException, DataNotFoundException,
    JDOMException, IOException{
        SystemParamsObj systemParaObj = (SystemParamsObj)propManager. getProp("system-parameters", "");
        if(systemParaObj == null || systemParaObj.getDXCPclient() == null){
            return true;
        }
        boolean isDxcpEnabledInVPM = systemParaObj.getDXCPclient().getEnabled();
        String clientIdInVPM = systemParaObj.getDXCPclient().getClientID();
        
        DataContainer dxcpData = propManager.getApplianceManager().getApplDxcpInfoOp();
        if(dxcpData == null){
            if(ConfigUtils.hasDxcpObjs(propManager)){
                // no dx com info from the appliance, but dx com remote addresses are set in vpm
                if(UtilDialog.confirm_yes_no(this, confirmRemoveDxcpObjsMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION){
                    clearUpAllDxcpObjs();
                }else{
                    cancelOp(amgr);
                    return false;
                }
            }
            return true;
        }
        boolean isDxcpEnabledInDevice = MappingUtils.toOnOffFlag(dxcpData.getString("enabled"));
        String clientIdInDevice = dxcpData.getString("client-id");

        // Only when DXCP is enabled on both sides with the same client id are individual remote
        // addresses compared. Any other combination offers to drop all DXCP objects.
        if(isDxcpEnabledInVPM && isDxcpEnabledInDevice && clientIdInVPM.equals(clientIdInDevice)){
            // one hand, dx com enabled in both vpm and device, and uses the same client id, a full check on remote addresses defined in vpm
            if(!ConfigUtils.isSameWithDeviceDxcpSetting(propManager, amgr)){
                if(UtilDialog.confirm_yes_no(this, confirmRemoveUselessDxcpObjsMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION){
                    clearUpAllDxcpObjs();
                }else{
                    return false;
                }
            }
        }else if(ConfigUtils.hasDxcpObjs(propManager)){
            // on other hand, dx com is disabled in vpm or device, or using different client id, all DX remote addresses and dynamic nats will be deleted additionally.	
            if(UtilDialog.confirm_yes_no(this, confirmRemoveDxcpObjsMsg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION){
                clearUpAllDxcpObjs();
            }else{
                return false;
            }
        }
        return true;
    }

    /**
     * Remove the objects first, then repair the aliases, policy addresses and dynamic NAT entries
     * that pointed at them, then send a single UI refresh.
     */
    private void clearUpAllDxcpObjs(){
        ConfigUtils.removeAllDxcpObjs(propManager);
        ConfigUtils.checkAndCorrectAliases(propManager);
        ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
        ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
        propManager.notifyUIEvent(this, "policy.modify.done", null);
    }

    /**
     * Save an appliance's licenses information and upload all the know licenses in VPM to that appliance.
     */
    private void handleSaveApplLicenses(Vector updatedLicenses, String host, String port, String login, String passwd) throws Throwable {
        IApplianceManager amgr = propManager.getApplianceManager();
        Vector currentLicenses = amgr.getApplLicensesOp();
        Vector definedLicenses = propManager.getLicenseManager().getLicenseList();

        final int index = 0;
        String serialNmb = getApplianceSerialNumber(amgr);
        // An empty serial keeps the equals comparison below from throwing; the key can still be
        // sent through the cluster conditions.
        if (serialNmb == null) {
            logger.error("Can not get the appliance's serial number.");
            serialNmb = "";
        }
        SystemParamsObj	so = (SystemParamsObj)propManager.getProp("system-parameters", "");
        FireClusterObj fc = so.getFireClusterObj();
        // Upload each VPM-defined license the appliance does not already have, but only if it
        // belongs to this device, no cluster is configured, or it belongs to a configured cluster
        // member. Each accepted upload restarts the appliance, so the wait and re-login below
        // happen before the next key is sent.
        for (int i = 0; i < definedLicenses.size(); i++) {
            LicenseObj licObj = (LicenseObj)definedLicenses.elementAt(i);
            if(!VPMLicenseManager.sameExisted(currentLicenses, licObj)){
                if(serialNmb.equals(licObj.serialNumber) ||
                        fc == null ||  
                        fc.getMember(licObj.serialNumber) != null){
                    // send the key if it belongs to this device, if no cluster is configured in VPM,
                    // or if it belongs to a member of the cluster configured in VPM
                    boolean rc = amgr.uploadLicenseOp(licObj.getContent());
                    logger.debug("Save license for device, "+licObj.serialNumber);
                    if (rc) {
                        // wait for the firebox to restart
                        showStatusMsg(lblStatusMsg, false, restartingFireboxMsg);
                        rc = amgr.waitUntilApplReadyOp();

                        // The upload is treated as failed if the appliance never comes back; no
                        // further keys are sent and nothing is removed.
                        if (!rc)
                            throw new LicenseManagerException("Timeout! The Firebox is still out of contact!");

                        // login again
                        reLogin(amgr, host, port, login, passwd, 2);
                    }    
                }   
            }
        }

        // This pass walks the license list read before any upload, so keys uploaded above are not
        // in it and cannot be removed here. A license is kept if it is in updatedLicenses (when
        // that list is non-null); otherwise it is removed only if VPM does not define it either.
        for (int i = 0; i < currentLicenses.size(); i++) {
            LicenseObj licObj = (LicenseObj)currentLicenses.elementAt(i);

            if(updatedLicenses != null && 
                    !VPMLicenseManager.notIncluded(updatedLicenses, licObj)){
                continue;   
            } 
            // remove appliance licenses that are neither in the updated list nor defined in VPM
            if(VPMLicenseManager.notIncluded(definedLicenses, licObj)){
                amgr.removeLicenseOp(licObj.id);
            }   
        }
        // updatedLicenses is passed on as given, including null.
        propManager.getLicenseManager().saveApplLicenses(updatedLicenses);                    
    }

    /**
     * Does nothing while the management session is still valid. Otherwise the state is reset, the
     * dialog logs in with the given mode, and any other read-write session is killed so this one
     * can write.
     */
    private void reLogin(IApplianceManager amgr, String host, String port, String login, String passwd, int mode) throws Throwable{
        if (amgr.isMgmtSessionValidOp()) {
            // do nothing if mgmt session is valid
            return;
        }

        // Clear any stale state before logging in again.
        amgr.resetState();  
        showStatusMsg(lblStatusMsg, false, loggingInMsg);

        amgr.logInApplianceOp(host, port, login, passwd, mode);

        // make sure to terminate the RW session if it exists
        if (amgr.readWriteSessionToBeKilledOp().size() > 0) {
            showStatusMsg(lblStatusMsg, false, terminatingSessionMsg);
            amgr.killReadWriteSessionOp();
        }    
    }

    /**
     * Reboot an appliance
     *     
     * @param host
     * @param port
     * @param login
     * @param passwd
     * @throws Throwable
     */
    private void handleReboot(String host, String port, String login, String passwd) throws Throwable {
        propManager.notifyUIEvent(this,"firebox.reboot.start",host+" "+port);
        IApplianceManager amgr = propManager.getApplianceManager();

	    // send audit comment
	    if (!doSendAuditComment(4))
	    {
		// This exit comes before the try, so the reboot start event sent above has no matching
		// done event.
		showStatusMsg(lblStatusMsg, false, loggingOutMsg);
		amgr.logOutApplianceOp();
		returnCode = -1;
		dispose();
		return;
	    }

        try {
            // make sure we have an RW session to start
            if (!handleLogin(host, port, login, passwd, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            }

            // we have an RW session, so reboot
            showStatusMsg(lblStatusMsg, false, rebootingMsg);
            amgr.rebootApplianceOp();
            showStatusMsg(lblStatusMsg, false, rebootingFireBoxMsg);
            // A false result is only reported and followed by a 5 second pause; the reboot still
            // ends with returnCode 0.
            boolean rc = amgr.waitUntilApplReadyOp();

            if (!rc) {
                String msg = waitingForFireboxMsg;
                logger.warn(msg);
                showStatusMsg(lblStatusMsg, false, msg);
                Thread.sleep(5000);
            }
            
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable t) {
            throw t;
        } finally {
            // Runs on success, early return and exception alike, so listeners always see the done
            // event.
            propManager.notifyUIEvent(this,"firebox.reboot.done",host+" "+port);
            amgr.resetState();
        }
    }

    /**
     * Returns a custom firebox reboot status message or the default.
     *     
     * @param appInfoObj
     */
    private String rebootingFireBoxStatusMsg(WGDLInfo appInfoObj) {
        String msg = rebootingFireBoxMsg;

        // The timeout is in milliseconds; 360000 ms is six minutes. A non-positive value falls
        // back to six minutes, which does not trigger the warning because the test below is
        // strictly greater.
        int timeout = getRebootTimeout(appInfoObj);

        // Just in case
        if (timeout <= 0)
            timeout = 360000;

        StringBuffer mb = new StringBuffer();
        // The HTML wrapper lets the JLabel render the <br/> as a line break.
        mb.append("<html>");
        mb.append(msg);
        if (timeout > 360000) {		// add warning message

            double w = pnlRoot.getPreferredSize().getWidth();
            double h = pnlRoot.getPreferredSize().getHeight();
            // The panel is made 20 pixels taller to make room for the extra line.
            pnlRoot.setPreferredSize(new Dimension((int)w, (int)h+20));

            mb.append("<br/>");

            String msgFormat = rebootingFireBoxWarningMsg;
            // Integer division gives whole minutes; for example, 600000 ms is formatted as 10.
            String warnMsg = MessageFormat.format(msgFormat, new Object[] { (timeout/60000)});

            mb.append(warnMsg);
        }

        mb.append("</html>");

        return mb.toString();
    }

    private void handleDownloadLicenses(String host, String	port, String	login, String	passwd)throws Throwable{
        IApplianceManager amgr = propManager.getApplianceManager();

        try {
            // make sure we have a read-only session to start
            if (!handleLogin(host, port, login, passwd, 1)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            }   
            // if licenses are to be stored, notify the saver
            if (callback != null) {
                // notifyStart comes before retrieval and notifyFinish after it; an exception in
                // between skips notifyFinish.
                callback.notifyStart(null);
            }   

            // get the licenses
            showStatusMsg(lblStatusMsg, false, licRetrievalMsg);
            Vector licensesRetrieved = amgr.getApplLicensesOp();

            // hand the retrieved licenses to the callback
            if (callback != null) {
                callback.notifyFinish(licensesRetrieved);
            }   

            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            amgr.logOutApplianceOp();

            // we're done
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable t) {
            // Logout errors are swallowed so that the original exception is the one rethrown.
            try{
                amgr.logOutApplianceOp();
            }catch(Throwable t1){ 
            	//do nothing 
            }
            throw t;
        } finally {
            amgr.resetState();
        }
    }

   
    private void handleBackup(String host, String port, String login, String passwd) throws Throwable {
        String imageFilePath = "";
        String encrytionKey = "";
        String msg = "";
        IApplianceManager amgr = propManager.getApplianceManager();

        try {
            // make sure we have an RW session to start
            if (!handleLogin(host, port, login, passwd, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            }

            // if we are backing up a cluster and the devices are not all at the same version, ask before proceeding
            WgXmlRpcResponse clusterInfo = amgr.clusterInfoOp(null);
            if (clusterInfo != null && clusterInfo.getInt("/cluster/info/enabled") == 1) {
                // get a list of versions
                List members = clusterInfo.getList("/cluster/info/member_list/member");
                String versionRefMember = null;
                boolean isAllSameVersion = true;

                // Every member is compared against the first member's version; one mismatch is
                // enough to trigger the prompt.
                for (Iterator i = members.iterator(); i.hasNext();) {
                    Element memberElement = (Element) i.next();
                    String version = memberElement.getChildText("software_version");

                    if (versionRefMember == null)
                        versionRefMember = version;

                    if (!versionRefMember.equals(version))
                        isAllSameVersion = false;
                }

                // if the versions are not the same, then prompt the user to confirm them backup
                if (isAllSameVersion == false) {
                    int rc = UtilDialog.confirm_yes_no(this, clusterBackupDiffVersMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (rc != JOptionPane.YES_OPTION) {
                        returnCode = -1;
                        dispose();
                        return;
                    }
                }
            }
            // Add warning message for XTM2 series
            boolean isRichland = ModelInfo.isRichlandFirebox(amgr.getApplianceInfoOp().getString("package"));
            // A result of zero or more means version 11.4 or later. The warning appears only when
            // this holds and the package is a Richland model.
            boolean versionGreat11_4 = CatalogReader.compareVersion(amgr.getApplianceVersionOp(),"11.4") >= 0;

            if(isRichland && versionGreat11_4)
            {
                int rc = UtilDialog.confirm_yes_no(this, xtm2BackupWarningMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		if (rc != JOptionPane.YES_OPTION) {
                        amgr.logOutApplianceOp();
                        returnCode = -1;
                        dispose();
                        return;
		}
            }

            // query the relevant backup info from the user
            BackupRestoreDialog backupRestoreDialog = new BackupRestoreDialog(this, propManager, true, true);
            backupRestoreDialog.setFireboxVersion(amgr.getApplianceVersionOp());
            backupRestoreDialog.showDefaultPath(host);
            backupRestoreDialog.snapToCenter(this);
            backupRestoreDialog.setVisible(true);

            // msg stays empty until the path is known, so the done event for an early exit carries
            // an empty message.
            encrytionKey = "";
            imageFilePath = "";
            if (backupRestoreDialog.getReturnCode() != 0) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

            encrytionKey = backupRestoreDialog.getEncrytionKey();
            imageFilePath = backupRestoreDialog.getImagePath();

            // show the progress bar and do all the heavy work
            pgbProgressPane.setVisible(true);
            progressTable.setVisible(false);
            pgbProgress.setVisible(true);
            pack();

            // The path is quoted so listeners can split host, port and a path that contains
            // spaces. The same string goes with the start and done events.
            msg = host + " " + port + " \"" + imageFilePath + "\"";

            propManager.notifyUIEvent(this,"firebox.backup.start",msg);
            showStatusMsg(lblStatusMsg, false, backingUpImgMsg);
            amgr.backupImageOp(encrytionKey, imageFilePath);

            // store the last image path for default future values
            VpmProperties vpmProperties = VpmProperties.getInstance();
            // Stored only after backupImageOp returns, so a failed backup leaves the previous
            // default path in place.
            vpmProperties.storeProperty("main.menu.file.restore.path", imageFilePath);
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            amgr.logOutApplianceOp();

            // When the backup is part of a firmware upgrade and config save, the saved-image box
            // is not shown.
            if (!firmwareUpgradeAndSaveConfigOperation) {
                UtilDialog.info(this, imgSavedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            // we're done
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable t) {
            try{
                amgr.logOutApplianceOp();
            }catch(Throwable t1){ 
            	// do nothing 
            	}
            throw t;
        } finally {
            propManager.notifyUIEvent(this,"firebox.backup.done",msg);
            amgr.resetState();
        }
    }

    private void handleBackupCluster(String host, String port, String passwd) throws Throwable {
        String imageFilePath = "";
        String encrytionKey = "";
        String msg = "";
        IApplianceManager amgr = propManager.getApplianceManager();
       
        String fireboxVersion =  amgr.getApplianceVersionOp();
        // In case of cluster, we'll create a property file, too.
        String propFileName = BackupRestoreClusterDialog.getImageFilename(null,host, fireboxVersion);

        try {
            // query the relevant backup info from the user
            BackupRestoreClusterDialog backupRestoreClusterDialog = new BackupRestoreClusterDialog(this, propManager, true, true);
            backupRestoreClusterDialog.setFireboxVersion(fireboxVersion);
            backupRestoreClusterDialog.showDefaultPath(host);
            backupRestoreClusterDialog.snapToCenter(this);
            backupRestoreClusterDialog.setVisible(true);
            encrytionKey = "";
            imageFilePath = "";
            if (backupRestoreClusterDialog.getReturnCode() != 0) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();
                returnCode = -1;
                dispose();
                return;
            }

            encrytionKey = backupRestoreClusterDialog.getEncrytionKey();
            imageFilePath = backupRestoreClusterDialog.getImagePath();

            // show the progress bar and do all the heavy work
            pgbProgressPane.setVisible(true);
            progressTable.setVisible(false);
            pgbProgress.setVisible(true);
            pack();

            try {
                boolean paramsStored = false;

                // Failing to write the property file only warns, and the image backup still runs.
                // An exception aborts with -1 instead.
                String propFileSaveError = saveClusterBackupPropertyFile(clusterInfo, imageFilePath, propFileName);
                paramsStored = (propFileSaveError == null);
                if (paramsStored == false) {
                    UtilDialog.warn(this, propFileSaveError, ConfigConst.GENERIC_DIALOG_TITLE);
                }
            } catch (Exception ex) {
                String errorMsg;
                errorMsg = backupFailedMsg + "\n" + ex.getMessage();
                UtilDialog.error(this, errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                returnCode = -1;
                dispose();
                return;
            }

            msg = host + " " + port + " \"" + imageFilePath + "\"";

            // in the cluster case, the image is saved under the generated cluster image file name in the chosen folder
            propManager.notifyUIEvent(this, "firebox.backup.start", msg);
            showStatusMsg(lblStatusMsg, false, backingUpImgMsg);
            // Unlike the single-device backup, imageFilePath here is a folder, and the image is
            // written under propFileName inside it.
            amgr.backupImageOp(encrytionKey, imageFilePath + File.separator + propFileName);

            // store the last image path for default future values
            VpmProperties vpmProperties = VpmProperties.getInstance();
            vpmProperties.storeProperty("main.menu.file.restore.path", imageFilePath);

            if (!firmwareUpgradeAndSaveConfigOperation) {
                UtilDialog.info(this, imgSavedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            // we're done
            progressTable.setStatus(doneMsg);
            showStatusMsg(lblStatusMsg, false, doneMsg);
            returnCode = 0;
            dispose();
        } catch (Throwable t) {
            try{
                amgr.logOutApplianceOp();
            }catch(Throwable t1)
            {
            	//do nothing 
            }
            
            throw t;
        } finally {
            propManager.notifyUIEvent(this,"firebox.backup.done",msg);
            amgr.resetState();
        }
    }

    /**
     * Restore a saved image onto an appliance.
     *     
     * @param host
     * @param port
     * @param login
     * @param passwd
     * @throws Throwable
     */
    private void handleRestore(String host, String port, String login, String passwd) throws Throwable {
        String imageFilePath	= "";
        String encrytionKey		= "";
        String msg				= "";

        IApplianceManager amgr = propManager.getApplianceManager();

        boolean to_logout = false;
        try {
            // make sure we have an RW session to start
            if (!handleLogin(host, port, login, passwd, 2)) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            }
            // From here on, any exit or exception makes the finally block log out, until the
            // restore itself has run.
            to_logout = true;

            // before doing anything, check to see if this device is configured as a cluster member.
            // If so, we currently do not allow that.
            int clusterOnDevice = checkClusterOnDevice(amgr);
            // Code 1 and codes 2 or 10 each get their own message and abort. Any other value lets
            // the restore go on.
            if (clusterOnDevice == 1) {
                UtilDialog.info(this, cannotRestoreClusterMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            } else if (clusterOnDevice == 2 ||
                    clusterOnDevice == 10) {
                // tell the user that a cluster member cannot be restored
                UtilDialog.info(this,  cannotRestoreClusterMemberMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            }

            // if reboot is wanted
            int rc = UtilDialog.confirm_yes_no(this, restartMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            if (rc != JOptionPane.YES_OPTION) {
                returnCode = -1;
                dispose();
                return;
            }

	    // send audit comment
	    if (!doSendAuditComment(3))
	    {
		showStatusMsg(lblStatusMsg, false, loggingOutMsg);
		amgr.logOutApplianceOp();
		returnCode = -1;
		dispose();
		return;
	    }

            // query the relevant restore info from the user
            BackupRestoreDialog backupRestoreDialog1 = new BackupRestoreDialog(this, propManager, true, false);
            backupRestoreDialog1.setFireboxVersion(amgr.getApplianceVersionOp());
            backupRestoreDialog1.showDefaultPath(host);
            backupRestoreDialog1.snapToCenter(this);
            backupRestoreDialog1.setVisible(true);

            encrytionKey = "";
            imageFilePath = "";
            if (backupRestoreDialog1.getReturnCode() != 0) {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();

                returnCode = -1;
                dispose();
                return;
            }

            encrytionKey = backupRestoreDialog1.getEncrytionKey();
            imageFilePath = backupRestoreDialog1.getImagePath();

            msg = host + " " + port + " \"" + imageFilePath + "\"";
            propManager.notifyUIEvent(this, "firebox.restore.start", msg);

            // Sanity check the incoming backup image file
            BackupImageHeader biHeader = BackupImageHeader.parseHeader(new File(imageFilePath));

            if (biHeader != null && !validateBackupImage(amgr.getApplianceInfoOp(), biHeader, encrytionKey)) {
                logger.debug("Failed image validation of " + imageFilePath + ", aborting restore.");

                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                amgr.logOutApplianceOp();
                showStatusMsg(lblStatusMsg, false, "");

                // This exit leaves returnCode and the dialog as they are; to_logout is still true,
                // so the finally block logs out as well.
                return;
            }

            // see if we need to warn that the image is big or not
            String modelName = ModelInfo.getModelName(amgr.getApplianceInfoOp().getString("sn"));

            if (ModelInfo.isDeviceTypeEdge(modelName) || ModelInfo.isYakima(modelName)) {
                File file = new File(imageFilePath);
                long size = file.length();

                // warn of big images
                if (size > 10000000) {
                    rc = UtilDialog.confirm_yes_no(this, confRestoreBigEdgeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (rc != JOptionPane.YES_OPTION) {
                        returnCode = -1;
                        dispose();
                        return;
                    }
                }
            }

            // show the progress bar and do all the heavy work
            pgbProgressPane.setVisible(true);
            progressTable.setVisible(false);
            pgbProgress.setVisible(true);
            pack();

            int		imageSize = 0;

            if (null != biHeader)
                imageSize = biHeader.getSize();

            showStatusMsg(lblStatusMsg, false, restoreImgMsg);
            amgr.restoreImageOp(encrytionKey, imageFilePath, imageSize);

            // From here an exception no longer triggers a logout in the finally block.
            to_logout = false;	// no logout in the finally block once the restore has run

            UtilDialog.info(this, imgRestoredMsg, ConfigConst.GENERIC_DIALOG_TITLE);

            // we're done
            showStatusMsg(lblStatusMsg, false, doneMsg);

            returnCode = 0;
            dispose();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (to_logout) {
                amgr.logOutApplianceOp();
            }

            // Sent on every path after the try starts; msg is empty if the image path was never
            // chosen.
            propManager.notifyUIEvent(this,"firebox.restore.done",msg);
            amgr.resetState();
        }
    }

}
