package com.oblato.vpm.ui;

import com.oblato.util.CatalogReader;
import com.oblato.util.WSMServer;
import com.oblato.util.WSMVersion;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.ProxyServerCertificateObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import com.oblato.vpm.util.VpmProperties;
import java.text.MessageFormat;
import java.util.Vector;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class ConnectApplianceDialog extends UtilDialog
implements StatusListener, ButtonActionsListener{

	static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);

	//Global static message strings
	private static String versionConflictMsg;
	private static String pmIncompatibleApplianceVersionUpgradeMsg;
	private static String likeToConvertMsg;
	private static String licenseRetrievalMsg;
	private static String certificatesRetrievalMsg;
	private static String configDownloadMsg;
	private static String configDatabaseMsg;
	private static String lockingDeviceMsg;
	private static String unableToLockDeviceMsg;
	private static String userLockedDeviceMsg;
	private static String loggingOutMsg;
	private static String loggedOutMsg;
	private static String getLogonBannerLogoMsg;
	private static String doneMsg;
	private static String fireboxContainsInvalidConfigMsg;
	private static String invalidNetworkSettingsWarnMsg;

	private final VPMPropertyManager propManager;
	private static boolean isOpenFireboxFromPM;

	private WSMServer wsmServer = null;

	private final JLabel lblStatusMsg = new JLabel(statusLbl);

	private VpmFrame vpmFrame = null;

	/**
	 * Opens a device: logs in, checks versions, pulls licenses, certificates and config, builds
	 * the config DB, fetches optional lists, logs out and then tries to lock the device. Any
	 * Throwable logs out and is rethrown. The finally block always turns config-changed events
	 * back on and resets the appliance bean.
	 */
	private void handleDownloadConfig(
			String deviceName,
			String username,
			String passPhrase,
			String passPhrase2,
			int iBt)
					throws Throwable{

		propManager.notifyUIEvent(this,"firebox.open.start",deviceName+" "+username);
		IApplianceManager applianceBean = propManager.getApplianceManager();
		String validateErr;
		try{
			// Loading the downloaded config would otherwise fire config-changed events. The
			// finally block sets this back to false on every exit path.
			propManager.getConfigManager().setIgnoreConfigChangedEvent(true);

			propManager.getConfigManager().setConfigChanged(false, false);

			if(! handleLogin(
					deviceName,
					username,
					passPhrase,
					passPhrase2,
					iBt)){
				// Login failed or canceled
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);
				applianceBean.logOutApplianceOp();
				returnCode = -1;
				dispose();
				return;
			}

			String verStr = applianceBean.getApplianceVersionOp();

			// This check runs before Version.compareVersion, so an incompatible appliance never
			// reaches the convert prompt.
			if (! WSMVersion.isWsmXtmVersionCompatible(verStr)){
				Object[] messageArguments = { WSMVersion.getCurrentXTMVersion(), verStr};
				String errWarnMsg = MessageFormat.format(pmIncompatibleApplianceVersionUpgradeMsg, messageArguments);
				UtilDialog.error(this, errWarnMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				showStatusMsg(lblStatusMsg, false, loggedOutMsg);
				applianceBean.logOutApplianceOp();
				returnCode = -1;
				return;
			}

			// A result of -1 aborts with the conflict message and 1 asks to convert. Any other
			// value continues without a prompt.
			int verConflict = Version.compareVersion(verStr);
			if (verConflict == -1){
				Object[] messageArguments = {Version.getPmVersion(), verStr};
				String msg = MessageFormat.format(versionConflictMsg, messageArguments);
				UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
				showStatusMsg(lblStatusMsg, false,loggingOutMsg);
				applianceBean.logOutApplianceOp();
				returnCode = -1;
				dispose();
				return;
			}
			else if(verConflict == 1){
				Object[] messageArguments = {verStr};
				String msg = MessageFormat.format(likeToConvertMsg, messageArguments);
				int val = UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);

				// Any answer other than 0 counts as a decline, not just an explicit no.
				if(val != 0){
					showStatusMsg(lblStatusMsg, false,loggingOutMsg);
					applianceBean.logOutApplianceOp();
					returnCode = -1;		//User declined the conversion
					dispose();
					return;
				}
			}

			// Set flag for v11.4 computing
			if (CatalogReader.compareVersion( "11.4" , verStr ) > 0) {
				// The log text treats a positive result as an appliance below 11.4. For example,
				// "11.3" gives false, while "11.4" (result 0) and later give true.
				propManager.setIs114Mode(new Boolean(false));
				logger.info("Setting to internal flag to v11.0-11.3");
			}
			else {
				propManager.setIs114Mode(new Boolean(true));
				logger.info("Setting to internal flag to v11.4");
			}

			showStatusMsg(lblStatusMsg, false,licenseRetrievalMsg);
			Vector fromToLicenseList = applianceBean.getApplLicensesOp();

			showStatusMsg(lblStatusMsg, false,certificatesRetrievalMsg);
			Vector fromToCertList=applianceBean.getApplCertsOp();
			// CA and proxy server certificates are optional; failures leave the lists empty
			Vector<CACertificateObj> fromToCaCertList = new Vector<CACertificateObj>();
			Vector<ProxyServerCertificateObj> fromToProxyServerCertList = new Vector<ProxyServerCertificateObj>();
			try {
				fromToCaCertList=applianceBean.getApplCaCertsOp();
				fromToProxyServerCertList=applianceBean.getApplProxyServerCertsOp();				
			} catch(Throwable e){
			}

			showStatusMsg(lblStatusMsg, false,configDownloadMsg);
			String configStr = applianceBean.downloadConfigOp();

			//Now generate config DB with the downloaded config
			showStatusMsg(lblStatusMsg, false, configDatabaseMsg);
			((VPMConfigManager)propManager.getConfigManager()).genConfigDBFromString(configStr);

			// Set the model of the system params to the appliance model
			((VPMConfigManager)propManager.getConfigManager()).getConfigDB().getSystemParams().setForModel(
					CommUtil.getAppModel());

			// delete the current entries
			CertificateObj[] currentCerts = (CertificateObj[])propManager.getPropList("cert");
			// Certificates from a previously opened device are removed before the downloaded ones
			// are added. Without this they would stay mixed in. The CA and proxy lists below
			// follow the same order.
			propManager.delPropList(currentCerts);
			propManager.putPropList(fromToCertList.toArray());

			// delete the current entries
			CACertificateObj[] currentCaCerts = (CACertificateObj[])propManager.getPropList("cacert");
			propManager.delPropList(currentCaCerts);
			propManager.putPropList(fromToCaCertList.toArray());

			// delete the current entries
			ProxyServerCertificateObj[] currentProxyServerCerts = (ProxyServerCertificateObj[])propManager.getPropList("proxy-server-cert");
			propManager.delPropList(currentProxyServerCerts);
			propManager.putPropList(fromToProxyServerCertList.toArray());

			// adjust config file name
			propManager.getConfigManager().setConfigName("");
			String configName = VpmProperties.getInstance().getSaveConfigPath() + ConfigUtils.suggestFileName(propManager);			
			propManager.getConfigManager().setConfigName(configName);
			propManager.getConfigManager().setLoadConfigFromFile(false);

			// set appliance licenses
			propManager.getLicenseManager().loadApplLicenses(fromToLicenseList);

			// App Control support
			if (propManager.is114Mode() != null && propManager.is114Mode()) {
				int status= propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL);
				int trialStatus= propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL_TRIAL);
				if (status >= 0 || trialStatus >= 0) {
					downloadAppControlSigListFile(applianceBean, verStr,
							((VPMConfigManager)propManager.getConfigManager()).getConfigDB().getSystemParams().getForModel() );
				}
			}

			// WebBlocker support
			// Only applicable for v11.7 and above appliances
			int compareVerInt = CatalogReader.compareVersion( "11.7", verStr);
			// A result of 0 or below means the appliance is 11.7 or later. For example, "11.7"
			// gives 0 and "11.6" gives a positive value.
			if (compareVerInt <= 0) {
				int status= propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_WEBBLOCKER);
				if (status >= 0) {
					downloadWebSenseCatListFile(applianceBean,
							((VPMConfigManager)propManager.getConfigManager()).getConfigDB().getSystemParams().getForModel() );
				}
			}

			// DLP support
			if (propManager.is114Mode()) {
				int status= propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_DLP);
				int trialStatus= propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_DLP_TRIAL);
				if (status >= 0 || trialStatus >= 0) {
					downloadDLPContentCntrlListFile(applianceBean,
							((VPMConfigManager)propManager.getConfigManager()).getConfigDB().getSystemParams().getForModel());
				}
			}

			// Geo file download support
			// Code will only get executed for v11.12 and above
			if (CatalogReader.compareVersion( "11.12", verStr) <= 0) {
				int status= propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_RED);
				if (status >= 0) {
					downloadGeoCountryListFile(applianceBean);
				}
			}			

			if (CatalogReader.compareVersion( "12.1" , verStr ) <= 0) {
				downloadHTTPSExceptionList(applianceBean);		
				
			}
			
			// Events are re-enabled around finishOpening and the interface sync, so edits made by
			// the sync mark the config as changed. The saved flag is restored afterwards.
			boolean bIgnoreChangedEvt = propManager.getConfigManager().getIgnoreConfigChangedEvent();
			propManager.getConfigManager().setIgnoreConfigChangedEvent(false);

			propManager.finishOpening();

			validateErr = ConfigValidationUtils.syncIntfsWithDeviceOrMgmtServer(propManager);

			propManager.getConfigManager().setIgnoreConfigChangedEvent(bIgnoreChangedEvt);

			// Show the login banner
			LogonBannerObj bannerObj = (LogonBannerObj)propManager.getProp("logon-banner", "");
			// The logo is fetched here because the appliance session is closed a few steps below.
			if(isOpenFireboxFromPM && bannerObj != null && bannerObj.isEnableDisclaimer()) {
				showStatusMsg(lblStatusMsg, false,getLogonBannerLogoMsg);
				byte[] logoImage = applianceBean.getLogonBannerLogoOp(bannerObj.isEnableCustomLogo());
				LogonBannerDialog.loadLogoImage(logoImage);
			}

			// download vmhost configuration
			propManager.getConfigManager().setVmHostConfig(null);
			if (ConfigUtils.isCloudModel(propManager)) {
				String vmHostConfig = applianceBean.downloadVmHostOp();	
				propManager.getConfigManager().setVmHostConfig(vmHostConfig);
			}

			// Logout happens before locking, because the lock goes through the WSM server, not the
			// appliance session.
			showStatusMsg(lblStatusMsg, false, loggingOutMsg);
			applianceBean.logOutApplianceOp();

			// Lock the opened firebox
			if (wsmServer != null) {
				showStatusMsg(lblStatusMsg, false, lockingDeviceMsg);
				// This stays false when connect fails, so a connection failure also produces the
				// warning. Locking is attempted only when a WSM server is set.
				boolean alreadyLocked = false;
				if(wsmServer.connect()) {
					// Try to lock the current device
					alreadyLocked = wsmServer.lockCurrentDevice();
				}

				if(! alreadyLocked) {
					// Failed to lock the device, clear out the current device info
					wsmServer.clearCurrentDevice();
					String unable2LockMsg = null;

					String loggedInUser = wsmServer.getLockedUser();
					// A null or empty user name falls back to the generic message.
					if (loggedInUser != null && ! loggedInUser.isEmpty()) {
						Object[] messageArguments = {loggedInUser};
						unable2LockMsg = MessageFormat.format(userLockedDeviceMsg, messageArguments);
					}
					else {
						unable2LockMsg = unableToLockDeviceMsg;
					}

					UtilDialog.warn(this, unable2LockMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				}
			}

			showStatusMsg(lblStatusMsg, false, doneMsg);

			// Refresh active features after refreshing licenses from appliance
			propManager.getLicenseManager().refreshActiveFeatures();

			returnCode = 0; //Successful
			dispose();

			// Show the logon banner dialog after this dialog is disposed
			if(isOpenFireboxFromPM && bannerObj != null && bannerObj.isEnableDisclaimer()) {
				LogonBannerDialog loginBannerDlg = new LogonBannerDialog(vpmFrame, "", propManager, true);
				loginBannerDlg.snapToCenter(this);
				loginBannerDlg.setVisible(true);
			}
			propManager.notifyUIEvent(this,"firebox.open.done",deviceName+" "+username);
		}
		catch(Throwable e){
			// The session is closed on any failure before the error propagates. The finally block
			// still runs after this.
			applianceBean.logOutApplianceOp();
			throw e;
		}
		finally{
			propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			// Reapplies the current changed state now that events are no longer ignored.
			propManager.getConfigManager().setConfigChanged(propManager.getConfigManager().isConfigChanged(), true);

			applianceBean.resetState();

			System.gc();
		}

		// Only a completed open reaches this point, because the early returns and the rethrow skip
		// it. The warning appears after cleanup and after the dialog is disposed.
		if(validateErr != null)
			UtilDialog.warn(this, fireboxContainsInvalidConfigMsg+"\n\n"+validateErr+invalidNetworkSettingsWarnMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	}

}
