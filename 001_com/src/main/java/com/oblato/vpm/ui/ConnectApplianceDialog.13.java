package com.oblato.vpm.ui;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMServer;
import com.oblato.util.WSMVersion;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.PolicySorter;
import com.oblato.vpm.config.UpgradeImageValidator;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.backup.BackupRestoreClusterDialog;
import com.oblato.vpm.ui.backup.BackupRestoreDialog;
import com.oblato.vpm.ui.backup.UpgradeDialog;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.JOptionPaneWithLink;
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

public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener
{
    static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);

    private static String loggingOutMsg;
	
	private boolean firmwareUpgradeAndSaveConfigOperation = false;
	private static String imgUpgradationNotSupportedMsg;
	private static String backingUpImgMsg;
	private static String imgSavedMsg;
	
	private static String restartingFireboxMsg;

	private static String abortingUpgradeMsg;

	private static String upgradeMsPostApplianceUpgradeMsg;
	private static String upgradeWsmPostApplianceUpgradeMsg;
	private static String upgradeFireboxImgMsg;
	private static String upgradeNonWguWarnMsg;
	private static String upgradeWguWarnMsg;
	private static String upgradeWrongPlatformWarnMsg;
	
	private static String cannotUpgradeFireboxMsg;

	private static String downgradeFireboxMsg;
	private static String upgradeVeryOldFireboxMsg;
	private static String upgradeErrorSkipVersionMsg;
	private WSMServer wsmServer = null;		// Used to verify that management server version is compatible with Firebox version

    private static String preparingConfigMsg;
    private static String generatingPoliciesMsg;
    private static String uploadingConfigurationMsg;
	
	private static String sunchronizeManuallyMsg;
	
    private static String savedSuccessfullyMsg;
	private static String backupFailedMsg;

	private static String timeOutWaitingMsg;

	private final JPanel pgbProgressPane = new JPanel();
	private final JLabel lblStatusMsg = new JLabel(statusLbl);
	private final JProgressBar pgbProgress = new JProgressBar();
	
	private ProgressTablePane progressTable;
	private final VPMPropertyManager propManager;
	
	private static String applianceFirmwareVersion;
	
	/**
	 * Checks whether it is ok to upgrade the appliance with the given image.
	 * @return -1 if not ok, 0 if ok
	 */
	private int checkApplianceVersionForFirmwareUpgrade( IApplianceManager manager, String imgFilePath, WGDLInfo imgDlFileInfo )
	{
		boolean isReboot = false;
		String dlPlatform = "";
		String version_with_build = "";
		
		try
		{
			isReboot = getDlNeedsReboot(imgDlFileInfo);
			dlPlatform = getDlPlatform(imgDlFileInfo);
			// A missing platform is compared as an empty string, so the platform check below still
			// runs.
			if (dlPlatform == null) {
				dlPlatform = "";
			}
			version_with_build = getDlVersion(imgDlFileInfo);
			
			if ((wsmServer != null) && (wsmServer.connect()))
			{
				// If current WSM and Firebox Image are compatible, don't report
				String xtm_version;
				xtm_version = wsmServer.getXtmVersion();
				if (xtm_version != null) {
					if (!WSMVersion.areVersionsCompatible(xtm_version, version_with_build)) {
						Object[] args = {xtm_version, version_with_build};
						int response;
						response = UtilDialog.confirm_yes_no( this, MessageFormat.format(upgradeMsPostApplianceUpgradeMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
						// Any answer other than 0 cancels the upgrade.
						if (response != 0) {
							return -1;
						}
					}
				}
				else {
					// A null server version skips this prompt. The check against this console's
					// own version below still runs.
					logger.error(wsmServer.getLastError());
				}
			}

			// Check if current WG security management server and Firebox Image are compatible
			if (!WSMVersion.isWsmXtmVersionCompatible(version_with_build))
			{
				Object[] args = {WSMVersion.getCurrentXTMVersion(), version_with_build};
				int response;
				response = UtilDialog.confirm_yes_no( this, MessageFormat.format(upgradeWsmPostApplianceUpgradeMsg, args),
					ConfigConst.GENERIC_DIALOG_TITLE);
				if (response != 0) {
					return -1;
				}
			}
		}
		catch (Exception e) {
		    logger.error(e.getMessage(), e);
		}
		
		try
		{
			boolean isOldFirebox = false;
			int ret;
			DataContainer dc;
			String version, package_version;
			
			dc = manager.getApplianceInfoOp();
			
			version = dc.getString("version");
			// Strip off the ".Bxxxxx"
			if (version.indexOf(".B") != -1) {
				// Keeps only the part before ".B", so "11.7.4.B12345" becomes "11.7.4" and the
				// comparisons below ignore the build number.
				version = version.substring(0, version.indexOf(".B"));
			}
			
			package_version = dc.getString("package");

			// Stored in a static field so selectFirewareImage can look up the catalog image for
			// the running version. Every dialog instance shares it, and it stays set after this
			// method returns.
			applianceFirmwareVersion = version;
			
			// Upgrading to 11.8 or newer is refused while the device runs a version older than 11.7.4
			if (ModelInfo.isPascoFirebox(package_version) || ModelInfo.isKennewickFirebox(package_version))
			{
				int applianceCurrentVer = CatalogReader.compareVersion("11.7.4", version);
				int targetUpgradeVer = CatalogReader.compareVersion("11.8", version_with_build);
				if ((applianceCurrentVer > 0) && (targetUpgradeVer <= 0))
				{
					Object[] args = {version_with_build, version_with_build};
					UtilDialog.error( this, MessageFormat.format(upgradeErrorSkipVersionMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
					return -1;
				}
			}
			
			// Warn about upgrading 10.2.x fireboxes without a .wgu file
			if (version.startsWith("10.2") && !imgFilePath.endsWith(".wgu"))
			{
				// see if they really want to do this...
				logger.info("The selected file does not appear to be a .wgu file. A .wgu upgrade file must be used to upgrade from version 10.2.x.");
				// These three warnings form one chain, so at most one is shown. The platform check
				// runs only when neither .wgu case applies.
				if( UtilDialog.confirm_yes_no( this, upgradeNonWguWarnMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
					return -1;
			}
			else if (imgFilePath.endsWith(".wgu") && !version.startsWith("10.2"))
			{
				// see if they really want to do this...
				logger.info("The selected upgrade image is only intended for upgrading from version 10.2.x. The current OblaTo device is running version " + version + ".");
				if( UtilDialog.confirm_yes_no( this,
					MessageFormat.format(upgradeWguWarnMsg, version), ConfigConst.GENERIC_DIALOG_TITLE) != 0)
					return -1;
			}
			// Check that the platform of the upgrade firmware matches the model of the device.
			else if (!ModelInfo.platformMatchesModel(dlPlatform, package_version) && !isForAllPlatforms(imgDlFileInfo))
			{
				// see if they really want to do this...
				logger.info("The selected upgrade image (" + dlPlatform + ") does not appear to be for this OblaTo device model (" + package_version + ").");
				// An image whose platform is "all" skips this prompt.
				if( UtilDialog.confirm_yes_no( this,
					MessageFormat.format( upgradeWrongPlatformWarnMsg, package_version), ConfigConst.GENERIC_DIALOG_TITLE)  != 0 )
					return -1;
			}
			
			final String building = "";
			// Besides 0, only -1 and 1 get their own handling. Any other result falls through to
			// the final return 0 without a reboot prompt.
			ret = Version.compareVersion(version);
		    if (ret == 0) {
		        // DSL-upgrade payloads skip the reboot prompt only in this branch. The ret == 1
		        // branch prompts for any image that needs a reboot.
		        if (isReboot&&!isDlDslUpgrade(imgDlFileInfo))	// If the firmware needs a reboot, then warn the user.
		        {
					String str = upgradeFireboxImgMsg;
		        	if( UtilDialog.confirm_yes_no( this,
		        		str, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
		        		return -1;
		        }
		        return 0;
		    }
		    else if (ret == -1) {
		    	Object[] args = { version, Version.getPmVersion() };
		    	String str = MessageFormat.format(cannotUpgradeFireboxMsg, args);
		    	String helpLinkLabel;
		    	helpLinkLabel = HelpManager.getMappedFullURL(this.getClass().getName(), "downgrade_steps", building);
		    	JOptionPaneWithLink.showErrorDialog(this, ConfigConst.GENERIC_DIALOG_TITLE, str, downgradeFireboxMsg, helpLinkLabel);
		    	return -1;
		    }
		    else if (ret == 1) {
		    	// Devices below 10.0 are refused outright, with no option to continue.
		    	if( Version.compareVersions(version, "10.0") < 0) {
		    		isOldFirebox = true;
		    	}

		        if (isOldFirebox) {
					String str = upgradeVeryOldFireboxMsg;
		        	logger.info(str);
		        	UtilDialog.error( this, str, ConfigConst.GENERIC_DIALOG_TITLE);
		        	return -1;
		        }

		        if (isReboot)	// If the firmware needs a reboot, then warn the user.
		        {
		        	if( UtilDialog.confirm_yes_no( this,
		            		upgradeFireboxImgMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
		            	return -1;
		        }
		    	return 0;
		    }
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}	
		return 0;	// Ok, can upgrade
	}

	/**
	 * Each of these image-info helpers returns null or false both for null info and when the
	 * accessor throws. The exception is only logged.
	 */
	private String getDlDowngradeVersion( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return null;
			
			return dlImageInfo.getDowngradeVersion();
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return null;
	}
		
	private String getDlVersion( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return null;
			
			return dlImageInfo.getVersion();
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return null;
	}

	private String getDlVersionWithBuild( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return null;
			
			String v=dlImageInfo.getVersion();
			String b=dlImageInfo.getBuild();
			
			// Builds the ".B" form that is stripped from the appliance version, so version "11.9"
			// and build "123" give "11.9.B123". A null build yields a string ending in ".Bnull".
			return v+".B"+b;
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return null;
	}

	private boolean isDlDslUpgrade( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return false;
			
			return "dsl-upgrade".equals(dlImageInfo.getPayloadType());
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return false;
	}

	private boolean isMonroeUpgrade( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return false;
			
			return "monroe".equals(dlImageInfo.getPlatform());
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return false;
	}

	private boolean isBorenUpgrade( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return false;
			
			return "boren".equals(dlImageInfo.getPlatform());
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return false;
	}

	private boolean getDlNeedsReboot( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return false;
			
			return dlImageInfo.needReboot();
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return false;
	}

	private String getDlPlatform( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return null;
			
			return dlImageInfo.getPlatform();
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return null;
	}

	private String getDlType( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return null;
			
			return dlImageInfo.getImageType();
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return null;
	}

	private boolean isSysaDlImage( WGDLInfo dlImageInfo )
	{
		// A null image type compares unequal, so this returns false rather than throwing.
		return "sysa".equals(getDlType(dlImageInfo));
	}
	
	private boolean isSysbDlImage( WGDLInfo dlImageInfo )
	{
		return "sysb".equals(getDlType(dlImageInfo));
	}
	
	private boolean isForAllPlatforms( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return false;
			
			return "all".equals(dlImageInfo.getPlatform());
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return false;
	}

	private String getDlClusterVersion( WGDLInfo dlImageInfo )
	{
		try
		{
			if (dlImageInfo == null)
				return null;
			
			String cv = dlImageInfo.getClusterVersion();
			// An empty cluster version is treated as "1". A null one is returned unchanged.
			if ( cv != null && cv.isEmpty()) {
				cv = "1";
			}
			return cv;
		}
		catch (Exception e)
		{
		    logger.error(e.getMessage(), e);
		}
		
		return null;
	}
	
	/**
	 * Validate firmware upgrade images.
	 */
	private boolean validateUpgradeImage(DataContainer dc, String packageVersion)
	{	
		String msg = validateUpgradeImageMsg(dc, packageVersion);

		// Only an empty message counts as valid.
		if ("".equals(msg)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 *  Validate firmware upgrade image and return the message if invalid. Empty if valid.
	 */
	public String validateUpgradeImageMsg(DataContainer dc, String packageVersion)
	{	
		// Packages ending in "-dl" skip the serial-number check and count as valid.
		if (packageVersion != null && packageVersion.endsWith("-dl")) {
			// Downloadable image - ignore.
			return "";
		}

		boolean status;
		try {
			String sn = dc.getString("sn");
			status = UpgradeImageValidator.isUpgradeAllowed(sn, packageVersion);
		} catch (UnsatisfiedLinkError e) {
			logger.error(e.getMessage(), e);
			return e.getMessage();	
		} catch (Throwable e) {
			Object[] args = {packageVersion};
			String msg = MessageFormat.format(abortingUpgradeMsg, args);
			logger.error(msg, e);
			return msg;	
		}

		if (!status) {
			String msg = imgUpgradationNotSupportedMsg;
			logger.debug(msg);
			return msg;	
		}
		return "";
	}

	/**
	 * Settings are validated before policies are generated, so an exception from validation or
	 * generation propagates before uploadConfigOp is called. doUploadConfiguration reads the
	 * returned flags bit by bit.
	 */
	private int saveConfigToAppliance( IApplianceManager manager, String authKey, String postAuditCmnt, String preAuditCmnt, String managedApplSn) throws Throwable
	{
		showStatusMsg(lblStatusMsg, false, preparingConfigMsg);
		
		ConfigUtils.validateAllSettingsBeforeSave(propManager);
		
		showStatusMsg(lblStatusMsg, false, generatingPoliciesMsg);
		PolicySorter policySorter = new PolicySorter(propManager);
	
		policySorter.generate();
		VPMConfigManager cm = (VPMConfigManager) propManager.getConfigManager();
		String configStr = cm.getOutputString(true);
	
		showStatusMsg(lblStatusMsg, false, uploadingConfigurationMsg);

		int flags = 0;
		Vector licenses = propManager.getLicenseManager().getLicenseList();
		
		SystemParamsObj sysObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
		FireClusterObj cluster_obj = sysObj.getFireClusterObj();
		
		// If not part of a cluster then verify that the license is for this device
		if (cluster_obj == null || !cluster_obj.getEnabled()) {
			
			// Remove any licenses that do not match the serial number of this device.
			for (int ii=0; ii < licenses.size(); ii+=1) {
				LicenseObj ll = (LicenseObj) licenses.get(ii);
				// Licenses with no serial number are kept. On a generic XTMV serial, every license
				// is kept.
				if ((ll.serialNumber != null) && !ll.serialNumber.equals(managedApplSn)) {
					if ( !ModelInfo.isGenericXtmV(managedApplSn)) {
						licenses.remove(ii);
						// Stepping back after the removal keeps the index on the element that
						// shifted into this slot, so two adjacent mismatches are both removed.
						ii--;
						logger.info("License for sn="+ll.serialNumber+" does not match device with sn="+managedApplSn+"; removing...");
					}
				}
			}
		}
	
		int resp = manager.uploadConfigOp(configStr, licenses);

		configStr = null;
		
		return resp;
	}

	/**
	 * Save configuration to special buffer on appliance.
	 */
	private void saveConfigToSpecialBufferOnAppliance( IApplianceManager manager, String authKey, String postAuditCmnt, String preAuditCmnt) throws Throwable
	{
		showStatusMsg(lblStatusMsg, false, preparingConfigMsg);
		
		ConfigUtils.validateAllSettingsBeforeSave(propManager);
		
		showStatusMsg(lblStatusMsg, false, generatingPoliciesMsg);
		PolicySorter policySorter = new PolicySorter(propManager);

		policySorter.generate();
		VPMConfigManager cm = (VPMConfigManager) propManager.getConfigManager();
		// Unlike saveConfigToAppliance, this passes false to getOutputString and uploads no
		// licenses.
		String configStr = cm.getOutputString(false);

		showStatusMsg(lblStatusMsg, false, uploadingConfigurationMsg);

		manager.uploadConfigToSpecialBufferAreaOp(configStr);
		
		configStr = null;
	}

	/**
	 * Returns 1 if the user cancels the dialog, -1 after showing an error on failure, and 0 on
	 * success. A restart timeout is only logged, and the path is still stored.
	 */
	private int backupFirewareImage( IApplianceManager manager, String defaultPath)
	{
		int returnCode;
		
		try
		{
			String customText = "";
			String key;
			String path;
			BackupRestoreDialog restoreDlg = new BackupRestoreDialog( this, propManager, true, true);
			
			restoreDlg.setFireboxVersion(manager.getApplianceVersionOp());
			
			restoreDlg.showDefaultPath(defaultPath);

			restoreDlg.snapToCenter(this);
			restoreDlg.setVisible(true);
			customText = "";		
			key = "";
			path = "";
	
			returnCode = restoreDlg.getReturnCode();
			if (returnCode != 0)
				return 1;
	
			key = restoreDlg.getEncrytionKey();
			path = restoreDlg.getImagePath();
	
			showStatusMsg(lblStatusMsg, false, backingUpImgMsg);
			manager.backupImageOp(key, path);
			
			if (!manager.waitUntilApplReadyOp())
			{
				logger.warn("Timed out waiting for Firebox to come back from restarting.");
			}
			
			// Now store image backup path so that it can be used by default next time
			VpmProperties props = VpmProperties.getInstance();
			props.storeProperty("main.menu.file.restore.path", path);			
		}
		catch (Throwable exp)
		{
			logger.error(exp.getMessage(), exp);
			UtilDialog.error( this, backupFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			
			return -1;
		}
		
		return 0;
	}

	/**
	 * Shared by all dialog instances, and read when the cluster backup properties file is written.
	 */
	private static WgXmlRpcResponse clusterInfo;

	/** Backup cluster firware image
	 * 
	 */
	private int backupClusterFirewareImage( IApplianceManager manager, Object[][] members, String defaultPath, String imagePath, String imageFileName)
	{
		int returnCode;
		String imageFile = "";
		try
		{
			// The file name is fixed before the dialog opens. The backup is written to the chosen
			// directory joined with this name.
			imageFile = BackupRestoreClusterDialog.getImageFilename(null, defaultPath, manager.getApplianceVersionOp());
			String customText = "";
			String key = "";
			String path = "";
			BackupRestoreClusterDialog restoreDlg = new BackupRestoreClusterDialog( this, propManager, true, true);
			
			restoreDlg.setFireboxVersion(manager.getApplianceVersionOp());
			
			restoreDlg.showDefaultPath(defaultPath);

			restoreDlg.snapToCenter(this);
			restoreDlg.setVisible(true);
			customText = "";		
			key = "";
			path = "";
	
			returnCode = restoreDlg.getReturnCode();
			if (returnCode != 0)
				return 1;
	
			key = restoreDlg.getEncrytionKey();
			path = restoreDlg.getImagePath();
	
			// Write the properties file
			try {
				// The properties file is written before the backup starts. A returned warning is
				// shown and the backup continues. An exception ends the method with -1 before
				// backupImageOp runs.
				String warning = saveClusterBackupPropertyFile(clusterInfo, path, imageFile);
				if (warning != null) {
					UtilDialog.warn(this, warning, ConfigConst.GENERIC_DIALOG_TITLE);
				}
			}
			catch (Exception npfe) {
				UtilDialog.error( this, backupFailedMsg + "\n" + npfe.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;
			}
			pgbProgressPane.setVisible(true);
			progressTable.setVisible(false);
			pgbProgress.setVisible(true);
			ConnectApplianceDialog.this.pack();
			
			showStatusMsg(lblStatusMsg, false, backingUpImgMsg);
			manager.backupImageOp(key, path + File.separator + imageFile);
			
			if (!manager.waitUntilApplReadyOp())
			{
				logger.warn("Timed out waiting for Firebox to come back from restarting.");
			}
			
			// Now store image backup path so that it can be used by default next time
			VpmProperties props = VpmProperties.getInstance();
			props.storeProperty("main.menu.file.restore.path", path);
			
			// The confirmation is suppressed during a combined upgrade-and-save.
			if (!firmwareUpgradeAndSaveConfigOperation)
				UtilDialog.info( this, imgSavedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
		catch (Throwable exp)
		{
			logger.error(exp.getMessage(), exp);
			UtilDialog.error( this, backupFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			
			return -1;
		}
		finally {
			// Runs on every exit, including a cancelled dialog, so the bar is always hidden and
			// the dialog repacked.
			pgbProgress.setVisible(false);
			ConnectApplianceDialog.this.pack();
		}
		
		return 0;
	}

	/**
	 * Returns null if the catalog gives no name or directory, or if the user cancels the dialog
	 * shown when the catalog file does not exist. The lookup uses applianceFirmwareVersion as set
	 * by checkApplianceVersionForFirmwareUpgrade.
	 */
	private File selectFirewareImage()
	{
		File selectedFile = null;
		
		CatalogReader catalogReader = new CatalogReader();
		SystemParamsObj systemParams = (SystemParamsObj)propManager.getProp("system-parameters", "");
		String fireboxModel = systemParams.getForModel();
		
		logger.info("Firebox model = " + fireboxModel);

		String fileNameStr = catalogReader.getUpgradeImageName(fireboxModel,
				applianceFirmwareVersion, Version.getPmVersion(fireboxModel));
		String dirStr = catalogReader.getUpgradeDirPath(fireboxModel,
				applianceFirmwareVersion, Version.getPmVersion(fireboxModel));
		
		if( fileNameStr != null && dirStr != null)
		{
			selectedFile = new File(dirStr + File.separatorChar + fileNameStr);
			if( !selectedFile.exists())
			{
				UpgradeDialog dlg = new UpgradeDialog( this, propManager, applianceFirmwareVersion, fileNameStr, dirStr);
				dlg.snapToCenter(this);
				dlg.setVisible(true);
				if( dlg.getReturnCode() != 0)
					return null;
				String filePath = dlg.getImagePath();
				selectedFile = new File(filePath);
			}	
		}
		
		return selectedFile;
	}

	private void doUploadConfiguration(String Key, String postAuditCmnt, String preAuditCmnt, String managedApplSn) throws Throwable
	{
		IApplianceManager applManager = propManager.getApplianceManager();
		int		resp;
		
		if (propManager.getConfigManager().isConfigChanged()) {
			// A result of 1 from the save prompt logs out and abandons the upload.
			if (VpmFrame.saveCurrentFile(propManager, ConnectApplianceDialog.this, true) == 1) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applManager.logOutApplianceOp();
				showStatusMsg(lblStatusMsg, false, " ");
				return;
			}
			propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
		}

		// Set whether or not the configuration had changed, so change events during the upload are
		// ignored.
		propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
		// If the audit comment is not sent, the session is logged out and nothing is uploaded.
		if (!doSendAuditComment(0)) {
			showStatusMsg(lblStatusMsg, false, loggingOutMsg);
			applManager.logOutApplianceOp();
			showStatusMsg(lblStatusMsg, false, " ");
			return;
		}
		
		resp = saveConfigToAppliance(applManager, Key,postAuditCmnt, preAuditCmnt, managedApplSn);
	
		// Bit 1: the appliance restarts after the upload
		if ((resp & 1) > 0)
		{
			showStatusMsg(lblStatusMsg, false, restartingFireboxMsg);
			if (!applManager.waitUntilApplReadyOp())
			{
				final String str = timeOutWaitingMsg;
				logger.warn(str);
				UtilDialog.info( this, str, ConfigConst.GENERIC_DIALOG_TITLE);
			}
		}

		// Bit 2: manual synchronization is needed
		if ((resp & 2) > 0)
		{
			final String str = sunchronizeManuallyMsg;
			logger.error(str);
			UtilDialog.error( this, str, ConfigConst.GENERIC_DIALOG_TITLE);
		}
		else
		{
			// Shown whenever bit 2 is clear, including after a restart that timed out.
			UtilDialog.info( this, savedSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
	}
}
