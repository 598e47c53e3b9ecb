package com.oblato.vpm.ui;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMServer;
import com.oblato.util.WSMVersion;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.PolicySorter;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.backup.BackupRestoreClusterDialog;
import com.oblato.vpm.ui.backup.BackupRestoreDialog;
import com.oblato.vpm.ui.backup.UpgradeDialog;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.ProgressTablePane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.WGDLInfo;
import java.io.File;
import java.text.MessageFormat;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.apache.log4j.Logger;

/**
 * Dialog that runs appliance operations against one device: saving the configuration and licenses,
 * backing up the image, and uploading firmware. Progress and status text go to the shared label
 * and progress bar.
 */
public class ConnectApplianceDialog extends UtilDialog implements StatusListener,ButtonActionsListener
{
	static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);
	
	private static String uploadingOSImgMsg;
    private static String uploadingWGPKGImgMsg;
    private static String savingLicenseMsg;
    private static String backingUpImgMsg;
    private static String imgSavedMsg;
    private static String preparingConfigMsg;
    private static String generatingPoliciesMsg;
    private static String uploadingConfigurationMsg;
    private static String backupFailedMsg;
    private static String savedSuccessfullyMsg;

    private static String wantFireBoxBackupMsg;
    private static String continueUpgradeMsg;
    private static String waitingForRebootingMsg;
    private static String imgUploadOSSuccessfullyMsg;
    private static String imgUploadWGPKGSuccessfullyMsg;
    private static String timeOutWaitingMsg;
    private static String sunchronizeManuallyMsg;
    private static String loggingOutMsg;
    private static String restartingFireboxMsg;
    private static String downgradeMsg;
    private static String downgradeMsg2;
    private static String downgradeMsg3;
    private static String upgradeDidntUpgradeMsg;
    private static String imgRecoverDowngradeSuccessfully;
    private static String imgRecoverUpgradeSuccessfully;
    private static String imgUploadSuccessDownloadAskMsg;
    /**
     * Static, so every instance shares the last value set. The firmware upgrade path compares
     * image versions against this value, not against the version read from the device during the
     * upgrade.
     */
    private static String applianceFirmwareVersion; // passed on to UpgradeDialog

    private final VPMPropertyManager propManager;
    
    /**
     * When true, the cluster backup skips its own "image saved" message.
     */
    private boolean firmwareUpgradeAndSaveConfigOperation = false;
    private WSMServer wsmServer = null; 
    private String auditComment = null; 
    private final JPanel pgbProgressPane = new JPanel();
    private final JLabel lblStatusMsg = new JLabel(ConnectApplianceDialog.statusLbl);
    private final JProgressBar pgbProgress = new JProgressBar();
    private ProgressTablePane progressTable;
    /**
     * Static, so it is shared across instances. The cluster backup reads it to write the backup
     * property file, so it must be set before that backup runs.
     */
    private static WgXmlRpcResponse clusterInfo;
    
    /**
     * Returns the bit flags from uploadConfigOp. Bit value 1 means the appliance is restarting,
     * and bit value 2 means a manual synchronization is needed. A result of 3 means both.
     */
    private int saveConfigToAppliance(IApplianceManager applianceManager, String host, 
            String username, String password, String serialNumber) throws Throwable
    {
        int errorCode = 0;

        showStatusMsg(lblStatusMsg, false, preparingConfigMsg);
        // Validation runs before policy generation and output, so if it throws, nothing is
        // generated or uploaded.
        ConfigUtils.validateAllSettingsBeforeSave(propManager);

        showStatusMsg(lblStatusMsg, false, generatingPoliciesMsg);
        new PolicySorter(propManager).generate(); 
        
        String configData = ((VPMConfigManager)propManager.getConfigManager()).getOutputString(true);

        showStatusMsg(lblStatusMsg, false, uploadingConfigurationMsg);
        Vector<LicenseObj> licenses = propManager.getLicenseManager().getLicenseList();
        
        // remove wrong device licenses from list
        // This case is possible when someone is trying to upload config/license to a box that is different from the license
        //generic_xtmv model is special that uses a generic key, which can be used on all kinds of models,                                    
        // so skip the license cleanup part
        SystemParamsObj sysParamsObj = (SystemParamsObj)propManager.getProp("system-parameters" , "");
        FireClusterObj fireClusterObj = sysParamsObj.getFireClusterObj();
        boolean bFireCluster = (fireClusterObj != null && fireClusterObj.getEnabled());
        // With a FireCluster enabled, no license is removed.
        if(!bFireCluster)
        {
            for(int i=0; i<licenses.size(); i++)
            {
                LicenseObj lic = (LicenseObj)licenses.get(i);
                // A license with a null serial is always kept. A generic XTMv, FireboxV or
                // FireboxCloud serial, or the cloud pay-as-you-go model, keeps every license.
                if( lic.serialNumber != null && !lic.serialNumber.equals(serialNumber) && 
                        !ModelInfo.isGenericXtmV(serialNumber) && 
                        !ModelInfo.isGenericFireboxV(serialNumber) && 
                        !ModelInfo.isGenericFireboxCloud(serialNumber) && 
                        !ConfigUtils.isCloudPayAsYouGoLicenseModel(propManager))
                {
                    // The index steps back because removal shifts the next license into slot i.
                    // Without this, a second mismatched license next to the first one would be
                    // skipped.
                    licenses.remove(i--);
                    logger.info("License for sn="+lic.serialNumber+" does not match device with " +
                                "sn="+serialNumber+"; removing...");
                }
            }
        }
            // For pay-as-you-go, no license list is passed at all, whatever the cleanup left.
            if(ConfigUtils.isCloudPayAsYouGoLicenseModel(propManager)) {
                licenses = null;
            }
        
        
        errorCode = applianceManager.uploadConfigOp(configData, licenses);

        configData = null;
        return errorCode;
    }
    
    private void saveConfigToSpecialBufferOnAppliance(IApplianceManager applianceManager, String host, 
            String username, String password) throws Throwable
    {
        showStatusMsg(lblStatusMsg, false, preparingConfigMsg);
        ConfigUtils.validateAllSettingsBeforeSave(propManager);

        showStatusMsg(lblStatusMsg, false, generatingPoliciesMsg);
        new PolicySorter(propManager).generate(); 
        
        String configData = ((VPMConfigManager)propManager.getConfigManager()).getOutputString(false);

        showStatusMsg(lblStatusMsg, false, uploadingConfigurationMsg);
        
        applianceManager.uploadConfigToSpecialBufferAreaOp(configData);

        configData = null;
    }
    
    /**
     * Returns 0 on success, 1 when the user cancels the backup dialog, and -1 after an error has
     * been shown. The upgrade path treats any nonzero result as a reason to ask whether to
     * continue.
     */
    private int backupFirewareImage(IApplianceManager applianceManager, String hostname)
    {
        try
        {
            BackupRestoreDialog dlg = new BackupRestoreDialog(this, propManager, true, true);
            dlg.setFireboxVersion(applianceManager.getApplianceVersionOp());
            
            dlg.showDefaultPath(hostname);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
            
            String encrytionKey = "";
            String path = "";
            if(dlg.getReturnCode()!=0) return 1;
            
            encrytionKey = dlg.getEncrytionKey();
            path = dlg.getImagePath();
            
            showStatusMsg(lblStatusMsg, false, backingUpImgMsg);
            applianceManager.backupImageOp(encrytionKey, path);

            // wait for the Firebox to come back after the backup restart
            if ( !applianceManager.waitUntilApplReadyOp() )
            {
                logger.warn("Timed out waiting for Firebox to come back from restarting.");
            }
            // Stored only after a backup that did not throw, as the default path for a later
            // restore.
            VpmProperties.getInstance().storeProperty("main.menu.file.restore.path", path);
            return 0;
        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t);
            UtilDialog.error(this, backupFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return -1;
        }
    }

    /**
     * Uses the same return codes as backupFirewareImage. The file name is built from the host name
     * and the appliance version before the dialog opens. The property file and the image both use
     * that name in the chosen folder.
     */
    private int backupClusterFirewareImage(IApplianceManager applianceManager, Object[][] applObj, 
    		String hostname, String sn, String ver)
    {
        try
        {
        	//init for cluster backup file name
        	String filename = null;
            filename = BackupRestoreClusterDialog
            .getImageFilename(null, hostname,
            		applianceManager.getApplianceVersionOp());
            BackupRestoreClusterDialog dlg
            = new BackupRestoreClusterDialog(this, 
            		propManager, true, true);
            dlg.setFireboxVersion(applianceManager.getApplianceVersionOp());
            
            dlg.showDefaultPath(hostname);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
   
            String encrytionKey = "";
            String path = "";
            if(dlg.getReturnCode()!=0) return 1;
            
            encrytionKey = dlg.getEncrytionKey();
            path = dlg.getImagePath();

            //generate backup property file
            try
            {
               String retval = 
            	saveClusterBackupPropertyFile(clusterInfo
            			, path, filename);
               // A non-null result is warning text. The backup still goes ahead.
               if (retval != null)
               {
            	   // show a warning
            	   UtilDialog.warn(this, retval, ConfigConst.GENERIC_DIALOG_TITLE);
               }
            }
            catch(Exception e)
            {
                // A failure writing the property file aborts before any image backup starts.
                UtilDialog.error(this, backupFailedMsg + "\n" + e.getMessage(), 
                		ConfigConst.GENERIC_DIALOG_TITLE);        	
                return -1;
            }            
           
            // Swaps the progress table for the progress bar while the backup runs.
            pgbProgressPane.setVisible(true);
            progressTable.setVisible(false);     
            pgbProgress.setVisible(true);     
            pack();
                
            showStatusMsg(lblStatusMsg, false, backingUpImgMsg);
            applianceManager.backupImageOp(encrytionKey, 
            		path + File.separator + filename);

            // wait for the Firebox to come back after the backup restart
            if ( !applianceManager.waitUntilApplReadyOp() )
            {
                logger.warn("Timed out waiting for Firebox to come back from restarting.");
            }
            
            VpmProperties.getInstance().storeProperty("main.menu.file.restore.path", path);
            if(!firmwareUpgradeAndSaveConfigOperation) 
                UtilDialog.info(this, imgSavedMsg, 
                		ConfigConst.GENERIC_DIALOG_TITLE);
            
        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t);
            UtilDialog.error(this, backupFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return -1;
        }
        finally
        {
                // Runs on every exit, including a cancel, so the bar is hidden again.
                pgbProgress.setVisible(false);
                pack();
        }
        return 0;
    }    
    
    
    
    /**
     * Returns null when the catalog gives no file name or folder, or when the user cancels the
     * picker. A file picked by the user is returned without checking that it exists.
     */
    private File selectFirewareImage()
    {
        CatalogReader reader = new CatalogReader();
        String model = ((SystemParamsObj)propManager.getProp("system-parameters" , "")).getForModel();
        logger.info("Firebox model = "+model);
        String baseVersion = ModelInfo.getBaseVersion(model); //get major version

        String fileName = reader.getUpgradeImageName(model, applianceFirmwareVersion, baseVersion);
        String dirPath = reader.getUpgradeDirPath(model, applianceFirmwareVersion, baseVersion);

        File file = null;
        
        if(fileName!=null && dirPath!=null)
        {
            file = new File(dirPath+File.separatorChar+fileName);
            //let the user pick the image if it isn't at the expected path
            if(!file.exists())
            {
               
                UpgradeDialog dlg = new UpgradeDialog(this,propManager, applianceFirmwareVersion, fileName, dirPath);
              
                dlg.snapToCenter(this);
                dlg.setVisible(true);
                if(dlg.getReturnCode()!=0) return null;
                
                String imgFilePath = dlg.getImagePath();
                file = new File(imgFilePath);
            }
        }
        return file;
    }
    
    private void doUploadConfiguration(final String host, final String username, final String password, 
            String serialNumber) throws Throwable
    {
        // save config and licenses first, if the config changed
        IApplianceManager applianceManager = propManager.getApplianceManager();
        
        if(propManager.getConfigManager().isConfigChanged())
        {
            // A save result of 1 logs out and stops before anything is uploaded.
            int res = VpmFrame.saveCurrentFile(propManager, this, true);
            if(res==1)
            {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                showStatusMsg(lblStatusMsg, false, " ");
                return;
            }
            else
            {
                propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
            }
        }
        
        // Set whether or not a save happened.
        propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
        
        // Refusing the audit comment logs out without uploading.
        boolean commentToSave = doSendAuditComment(0);
        if(commentToSave)
        {
            int errorCode = saveConfigToAppliance(applianceManager, 
                    host, username, password, serialNumber);
            // Bit 1 means the appliance restarts after the upload. A wait timeout is only reported
            // and the flow goes on.
            if((errorCode & 1)>0)
            {
                showStatusMsg(lblStatusMsg, false, restartingFireboxMsg);
                if(!(applianceManager).waitUntilApplReadyOp())
                {
                    String msg = timeOutWaitingMsg; 
                    logger.warn(msg);
                    UtilDialog.info(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }
            // Bit 2 shows an error in place of the success message.
            if((errorCode & 2)>0)
            {
              String msg = sunchronizeManuallyMsg; 
              logger.error(msg);
              UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
            }
            else
            {
        		UtilDialog.info(this, savedSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }
        }
        else
        {
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            showStatusMsg(lblStatusMsg, false, " ");
            return;
        }
    }
    
    private void doUploadFirmware(final String host, final String username, final String password, 
            String serialNumber, File file, WGDLInfo wgdlInfo, String build, String options, 
            boolean backupFirst)
            throws Throwable
    {
        IApplianceManager applianceManager = null;
        applianceManager = propManager.getApplianceManager();
        if(propManager.getConfigManager().isConfigChanged())
        {
        	
            int res = VpmFrame.saveCurrentFile(propManager, this, true);
            if(res==1)
            {
                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
                applianceManager.logOutApplianceOp();
                showStatusMsg(lblStatusMsg, false, " ");
                return;
            }
        }
        // Rescue or installation images skip the backup step. Appliances at 12.2.1 up to but not
        // including 12.3 get an unprompted quick backup when backupFirst is set. For example,
        // 12.1.5 on a low-memory platform is still asked about a backup, while 11.x on a
        // low-memory platform is not. Appliances at 12.3 or later get no backup step.
        if( ! isForAllPlatforms(wgdlInfo) )
        {
            if((CatalogReader.compareVersion(applianceFirmwareVersion, "12.2.1") >= 0) 
            		&& (CatalogReader.compareVersion(applianceFirmwareVersion, "12.3") < 0))
            {                                                                             
            	if(backupFirst)         // we do "quick backup" when upgrading
            	{
            		try
            		{
            			// A failed quick backup aborts the upgrade with returnCode -1.
            			applianceManager.backupImageExOp(generateAutoBackupImageName());
            		}
            		catch(Throwable t)
            		{
            			UtilDialog.error(this, t.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);        	
            			showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            			applianceManager.logOutApplianceOp();
            			returnCode = -1;
            			dispose();
            			return;
            		}
            	}
            }
            else if((!isLowMemoryPlatform(wgdlInfo) 
            		&& CatalogReader.compareVersion(applianceFirmwareVersion, "12.2.1") < 0) 
            		|| (CatalogReader.compareVersion(applianceFirmwareVersion, "12.1.1") >= 0 && 
            		CatalogReader.compareVersion(applianceFirmwareVersion, "12.2.1") < 0))
            {                                                                             
		        if(UtilDialog.confirm_yes_no(this, wantFireBoxBackupMsg, 
		        		ConfigConst.GENERIC_DIALOG_TITLE)== 0)                                                                                           
		        {
		            int result = backupFirewareImage(applianceManager, host);
		            if(result!=0 && UtilDialog.confirm_yes_no(this, continueUpgradeMsg, 
		            		ConfigConst.GENERIC_DIALOG_TITLE)!=0)
		            {
		                showStatusMsg(lblStatusMsg, false, loggingOutMsg);
		                applianceManager.logOutApplianceOp();
		                returnCode = -1;
		                dispose();
		                return;
		            }
		            // Logs in again after the backup, since the backup restarts the appliance.
		            // This also runs when the backup was cancelled and the user chose to continue.
		            reLogin(applianceManager, host, username, password, serialNumber, 
		                    2);
		        }
		    }
         }     
		         
        // Refusing the audit comment aborts with returnCode -1 before any upload.
        if(!doSendAuditComment(1))
        {
            showStatusMsg(lblStatusMsg, false, loggingOutMsg);
            applianceManager.logOutApplianceOp();
            returnCode = -1;
            dispose();
            return;
        }
		 
        //------------------------------------
        //check if active is up with the license already
        if(!(applianceManager).checkActiveSecondaryOp())
        {
            showStatusMsg(lblStatusMsg, false, savingLicenseMsg);
            handleSaveApplLicenses(null, host, username, 
                    password, serialNumber);
        }
        //------------------------------------
       
		DataContainer dataContainer  =  applianceManager.getApplianceInfoOp();
		String pkgName = dataContainer.getString("package");
		String applianceVersionWithBuild = dataContainer.getString("version");
		String applianceVersion = applianceVersionWithBuild; 
		// Drops the build suffix, for example "12.5.4.B1000" becomes "12.5.4". The result is
		// compared with the image version after the upgrade.
		if (applianceVersionWithBuild.indexOf(".B") != -1) {
			applianceVersion = applianceVersionWithBuild.substring(0, 
					applianceVersionWithBuild.indexOf(".B"));
		}		
		
        String sysADlVersion = getDlVersion(wgdlInfo);
        boolean isDowngrade = false;
        
        boolean isSysADlImage = isSysaDlImage(wgdlInfo);
        boolean isSysBDlImage = isSysbDlImage(wgdlInfo);
        //if rescue or installation image, no build to show on progress dialog
        if(isForAllPlatforms(wgdlInfo))
            showStatusMsg(lblStatusMsg, false, uploadingWGPKGImgMsg);
        else if(CatalogReader.compareVersion(sysADlVersion, 
                applianceFirmwareVersion)<0)
        {
            isDowngrade = true;
            showStatusMsg(lblStatusMsg, false, uploadingOSImgMsg);
        }
        else
            showStatusMsg(lblStatusMsg, false, uploadingOSImgMsg);
        
        
	// When this returns false the dialog only logs out. The steps below still run.
	if(applianceManager.upgradeApplianceOp(file.getAbsolutePath(), false, build, options))
	{
		showStatusMsg(
			lblStatusMsg, false, rebootingFireBoxStatusMsg(wgdlInfo, pkgName));
		pack();
	}
	else
	{
		applianceManager.logOutApplianceOp();
	}
        
        Thread.sleep(15000); // wait before checking the appliance after the upgrade
        
        // An image that declares a minimum downgrade version ends the flow here, with no reboot
        // wait and no version check.
        String minFirewareVersionSupported = getDlDowngradeVersion(wgdlInfo);
        if(minFirewareVersionSupported != null)
        {
            UtilDialog.info(this, MessageFormat.format(downgradeMsg, 
            minFirewareVersionSupported), ConfigConst.GENERIC_DIALOG_TITLE);
            notifyInProgressPercentage(100);
            return;
        }

        // After a SYSA downgrade, the flow stops once the message is shown. An empty build string
        // selects the one-argument message.
        if(isDowngrade && isSysADlImage)
        {
            if(build.isEmpty())
                UtilDialog.info(this, 
                    MessageFormat.format(downgradeMsg2, new Object[]{ sysADlVersion}), ConfigConst.GENERIC_DIALOG_TITLE);
            else
                UtilDialog.info(this, 
                MessageFormat.format(downgradeMsg3, new Object[] {sysADlVersion, build}), ConfigConst.GENERIC_DIALOG_TITLE);
            notifyInProgressPercentage(100);
            return;
        }
        
        // Set before the reboot wait and the re-login that follow.
        CommUtil.setUsesXmlRpc(true);
                
        String applianceInfo = "";
        
        // A timeout ends the flow at 100 percent without verifying or downloading anything.
        if ( !applianceManager.waitUntilApplReadyOp(getRebootTimeout(wgdlInfo, pkgName)) )
        {
            String msg = waitingForRebootingMsg; 
            logger.info(msg);
            UtilDialog.info(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
            notifyInProgressPercentage(100);
            return;
        }
       	        	
        if( sysADlVersion == null )
        {
        	logger.info("doUploadFirmware: unknown version in the upgrade image");
        }
        
        //After a SYSA upgrade, log in again and check that the appliance reports the new version.
        if (isSysADlImage) {
	        try
	        {
	        	// A failed login is only logged. The flow continues to the download and success
	        	// steps.
	        	if (!handleLogin(host, username, password, serialNumber, 2))
	        	{
	        		logger.warn("Error logging into device after upgrade - unable to verify upgrade.");
	        	}
	        	else
	        	{
	        		try
	        		{	
	        			String sysADlVersionWithBuild = getDlVersionWithBuild(wgdlInfo);
	        			// Compared as the full version string including the build, which must
	        			// match exactly.
	        			String currentVersionWithBuild = applianceManager.getApplianceInfoOp().getString("version");		
	        			if (currentVersionWithBuild == null || sysADlVersionWithBuild == null) {
	        				logger.warn("Unable to verify new device version after upgrade: " +
	        					"sysa-dl_version="+sysADlVersionWithBuild+"; appliance_version="+currentVersionWithBuild);
	        			} else if (!currentVersionWithBuild.equals(sysADlVersionWithBuild)) {
	        				String msg = upgradeDidntUpgradeMsg;
	        				logger.info(msg);
	        				UtilDialog.info(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
	        				notifyInProgressPercentage(100);
	        				return;
	        			}
	        		}
	        		catch(Exception e2) 
	        		{
	        			logger.error("Error checking new appliance version after upgrade: ", e2);
	        		}
	        		finally
	        		{
		        		//we have to log out.
		        		applianceManager.logOutApplianceOp();		        		
	        		}
	        	}
	        }
	        catch(Exception e)
	        {
	        	logger.error("Error checking new appliance version after upgrade: ", e);
	        }        
        }
        
        // Downloads the configuration without asking when the upgrade crosses one of these
        // versions, meaning the old version is below it and the image version is at or above it.
        // For example, 11.3 to 11.5 crosses 11.4. An upgrade from below 11.9.3 to 12.0 or later
        // also meets the prompt condition below.
        if(isSysADlImage && (sysADlVersion!=null) && 
                WSMVersion.isWsmXtmVersionCompatible(sysADlVersion) && 
                ((CatalogReader.compareVersion("11.4",applianceFirmwareVersion)>0 && CatalogReader.compareVersion("11.4",sysADlVersion)<=0) ||
                        (CatalogReader.compareVersion("11.6",applianceFirmwareVersion)>0 && CatalogReader.compareVersion("11.6",sysADlVersion)<=0) ||
                        (CatalogReader.compareVersion("11.9",applianceFirmwareVersion)>0 && CatalogReader.compareVersion("11.9",sysADlVersion)<=0) ||
                        (CatalogReader.compareVersion("11.9.3",applianceFirmwareVersion)>0 && CatalogReader.compareVersion("11.9.3",sysADlVersion)<=0))) 

        {
            handleDownloadConfig(host, username, password, serialNumber,2);
        }
            
            // report success on image upload
        String applianceDesc = null;
        // Recovery wording is used only for a SYSB image with a known version.
        if(isSysBDlImage && (sysADlVersion!=null))
        {
            if(isDowngrade) applianceDesc = MessageFormat.format(imgRecoverDowngradeSuccessfully, 
                    new Object[]{ sysADlVersion }); 
            else 
                applianceDesc = MessageFormat.format(imgRecoverUpgradeSuccessfully, 
                        new Object[]{ sysADlVersion });
        }
        else
        {
            if(isForAllPlatforms(wgdlInfo))
            {
                applianceDesc = imgUploadWGPKGSuccessfullyMsg;
            }
            else
            {
                applianceDesc = imgUploadOSSuccessfullyMsg;
            }
        }
        
        logger.info(applianceDesc);

        //Automatically ask to recovery config from appliance.
        if(isSysADlImage && !isDowngrade  && (sysADlVersion != null) && (applianceVersion != null)
        		&& (CatalogReader.compareVersion(sysADlVersion,applianceVersion)!=0) &&
                WSMVersion.isWsmXtmVersionCompatible(sysADlVersion) &&
                (CatalogReader.compareVersion("12.0",sysADlVersion)<=0))
        {
            if(UtilDialog.confirm_yes_no(this, imgUploadSuccessDownloadAskMsg, 
                    ConfigConst.GENERIC_DIALOG_TITLE)== 0)                                                                                           
            {
                handleDownloadConfig(host, username, password, serialNumber,2);
            }
            else
                UtilDialog.info(this, applianceDesc, 
            		ConfigConst.GENERIC_DIALOG_TITLE);
        }
        else
            UtilDialog.info(this, applianceDesc, 
            		ConfigConst.GENERIC_DIALOG_TITLE);
        
	 notifyInProgressPercentage(100);
    }
    
    
    private int getRebootTimeout(WGDLInfo wgdlInfo, String pkgName)
    {
        //return longer timeout if DSL upgrade
        if(isDlDslUpgrade(wgdlInfo))
        {
            // 600000 ms is 10 minutes.
            return 600000;
        }
        
        //otherwise use the reboot timeout for the package type
        return ModelInfo.getRebootTimeout(pkgName);
    }

    //	-----------------------------------------------------------------------------------
	// doAuditCommentDlg
	//
	//	Performs the following:
	//	- Determines if comment prompt (or edit element) is enabled in manager
	//	- Launch save comments dlg if comment edit is enabled
	// -----------------------------------------------------------------------------------
    public boolean doAuditCommentDlg()
    {
        boolean commentToSave = true;
        
        // only proceed if a manager is currently in use.
        if( wsmServer != null )
        {       
            SaveCommentsDialog saveDialog;
            
            auditComment = null; // default to no comment
            boolean bPromptEnabled = wsmServer.isCommentPromptFor();
            
            if( bPromptEnabled )
            {
                // display dialog to collect comment
                //
                
                saveDialog = new SaveCommentsDialog(this, 
                		bPromptEnabled, wsmServer.getCommentTemplate(), true);
                saveDialog.snapToCenter(this);
                saveDialog.setVisible(true);
                if( saveDialog.getReturnCode() != 0 )
                    return false;
            
                auditComment = saveDialog.getComment();
            }
        }
        
        return commentToSave;
    }
    
}
