package com.oblato.vpm.ui;

import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.util.WSMServer;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.VPMApplianceManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WebServerCertParamObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.StatusListener;
import java.io.File;
import java.io.FileFilter;
import java.text.MessageFormat;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import org.apache.log4j.Logger;

/**
 * Dialog that logs in to an appliance, runs one operation, logs out and reports status. returnCode
 * is 0 on success and -1 when the login step fails.
 */
public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener
{
	static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);
	private static String changingPassphrasesMsg;
	private static String changingPassphraseForDeviceMsg;
	private static String passphraseChangedMsg;
	private static String updatePassphraseInWSMMsg;
	private static String invalidIPSecCertificateMsg;
	private static String thirdPartyCertificateInvalidMsg;
	private static String invalidWirelessCertificateMsg;
	private static String invalidWirelessCACertificateMsg;
	private static String loggingOutMsg;
	private static String doneMsg;
	private static String uploadCustomLogoSuccessfullyMsg;
	private static String connectingDeviceMsg;
	private static String initiatingWapsScanMsg;
	private static String searchingResultMsg;
	private static String gwcPolicyNotExitMsg;
	private static String wapsListRetrievalMsg;
	private final VPMPropertyManager propManager;
	private ConnectApplianceCallback callback;
	private String imageLogoFilePath;
	/**
	 * Stays "-1" until handleLoginToManageAdminUsers reads the appliance version.
	 */
	private String boxVersion = "-1";
	private String newStatusPassphrase;
	private String newConfigurationPassphrase;
	private WSMServer wsmServer = null;
	private final JPasswordField txtStatus = new PasswordFieldExtended();
	private final JPasswordField txtConfig = new PasswordFieldExtended();
	private final JLabel lblStatusMsg = new JLabel(statusLbl);

	/**
	 * Changes the status and configuration passphrases on the appliance, then stores the new ones
	 * on the WSM server if one is set. The done event and resetState in finally run on every exit,
	 * including a failed login.
	 */
	private void handleChangePassphrases(String loginUser, String loginPass, String loginIpAddr, String currAdminPw)
			throws Throwable {
		// An empty field becomes null, so that passphrase is passed on as having no new value.
		this.newStatusPassphrase = new String(this.txtStatus.getPassword());
		this.newConfigurationPassphrase = new String(this.txtConfig.getPassword());
		if (this.newStatusPassphrase.length() == 0) {
			this.newStatusPassphrase = null;
		}
		if (this.newConfigurationPassphrase.length() == 0) {
			this.newConfigurationPassphrase = null;
		}

		String eventArgs = loginUser + " " + loginPass + " \""
				+ (this.newStatusPassphrase == null ? "UNCHANGED" : this.newStatusPassphrase) + "\" \""
				+ (this.newConfigurationPassphrase == null ? "UNCHANGED" : this.newConfigurationPassphrase) + "\"";

		this.propManager.notifyUIEvent(this, "firebox.change_passphrases.start", eventArgs);
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			if (!handleLogin(loginUser, loginPass, loginIpAddr, currAdminPw, 2)) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;

				dispose();
				return;
			}

			showStatusMsg(this.lblStatusMsg, false, changingPassphrasesMsg);
			applianceManager.changePassphrasesOp(loginIpAddr, this.newStatusPassphrase, this.newConfigurationPassphrase);

			// The session is closed on the appliance before the WSM server is contacted. A WSM
			// failure after this point cannot leave the appliance logged in.
			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			// Starts true, so with no WSM server the plain success message is shown.
			boolean updatedWsmPasses = true;
			if (this.wsmServer != null) {
				showStatusMsg(this.lblStatusMsg, false, changingPassphraseForDeviceMsg);
				this.wsmServer.setCurrentDeviceROPass(getStatusPasswd());
				this.wsmServer.setCurrentDeviceRWPass(getAdminPasswd());
				if (this.wsmServer.connect()) {
					updatedWsmPasses = this.wsmServer.saveCurrentDevicePasswords();
					this.wsmServer.sendCommentToServer(5, "");
				} else {
					// A failed connect skips saving and leads to the warning that asks the user to
					// update the passphrase in WSM by hand.
					updatedWsmPasses = false;
				}

				this.wsmServer.close();
			}

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);

			if (updatedWsmPasses)
				UtilDialog.info(this, passphraseChangedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			else {
				UtilDialog.warn(this, updatePassphraseInWSMMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;

			dispose();
		} catch (Throwable t) {
			throw t;
		} finally {
			this.propManager.notifyUIEvent(this, "firebox.change_passphrases.done", eventArgs);
			applianceManager.resetState();
		}
	}

	/**
	 * Expires the lease on the appliance. Any failure logs out first if a session is still open.
	 */
	private void handleExpireLease(String deviceAdminName, String deviceAdminPass, String loginIpAddr, String currAdminPw)
			throws Throwable {
		this.propManager.notifyUIEvent(this, "firebox.expire_lease.start");

		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			if (!handleLogin(deviceAdminName, deviceAdminPass, loginIpAddr, currAdminPw, 2)) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;

				dispose();
				return;
			}

			showStatusMsg(this.lblStatusMsg, false, "");
			applianceManager.expireLeaseOnApplianceOp();

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;

			dispose();
		} catch (Throwable t) {
			// Logout errors are swallowed here, so the caller sees the original throwable.
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable e1) {
				}
			}

			throw t;
		} finally {
			this.propManager.notifyUIEvent(this, "firebox.expire_lease.done");
			applianceManager.resetState();
			System.gc();
		}
	}

	/**
	 * The three logo uploads differ only in the manager call. Each one re-enables config-changed
	 * events in finally, on every exit path.
	 */
	private void handleUploadLogonBannerLogo(String deviceAdminName, String deviceAdminPass, String loginIpAddr,
			String currAdminPw) throws Throwable {
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			if (!handleLogin(deviceAdminName, deviceAdminPass, loginIpAddr, currAdminPw, 2)) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;

				dispose();
				return;
			}

			applianceManager.uploadCustomLogonBannerLogoOp(this.imageLogoFilePath);

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			UtilDialog.info(this, uploadCustomLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;

			dispose();
		} catch (Throwable t) {
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable e) {
				}
			}

			throw t;
		} finally {
			this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			applianceManager.resetState();
			System.gc();
		}
	}

	private void handleUploadAuthPortalLogo(String deviceAdminName, String deviceAdminPass, String loginIpAddr,
			String currAdminPw) throws Throwable {
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			if (!handleLogin(deviceAdminName, deviceAdminPass, loginIpAddr, currAdminPw, 2)) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;

				dispose();
				return;
			}

			applianceManager.uploadCustomAuthPortalLogoOp(this.imageLogoFilePath);

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			UtilDialog.info(this, uploadCustomLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;

			dispose();
		} catch (Throwable t) {
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable e) {
				}
			}

			throw t;
		} finally {
			this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			applianceManager.resetState();
			System.gc();
		}
	}

	private void handleUploadImageLogo(String deviceAdminName, String deviceAdminPass, String loginIpAddr,
			String currAdminPw) throws Throwable {
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			if (!handleLogin(deviceAdminName, deviceAdminPass, loginIpAddr, currAdminPw, 2)) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;

				dispose();
				return;
			}

			applianceManager.uploadCustomImageLogoOp(this.imageLogoFilePath);

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			UtilDialog.info(this, uploadCustomLogoSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;

			dispose();
		} catch (Throwable t) {
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable e) {
				}
			}

			throw t;
		} finally {
			this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			applianceManager.resetState();
			System.gc();
		}
	}

	/**
	 * Returns null when the scan response is null, has no result entry, or its result is not "ok".
	 * Only an "ok" scan leads to fetching the unactivated list.
	 */
	private WgXmlRpcResponse getUnactivatedAccessPoints(WgXmlRpcResponse scanResultResp)
			throws Exception, Throwable {
		if (scanResultResp == null) { return null;
		}

		String statusStr = "";
		try {
			statusStr = scanResultResp.getString("/gwc/scan_for_waps/result");
		} catch (DataNotFoundException e) {
			logger.error(e);
			return null;
		}

		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		if (statusStr.equals("ok")) {
			return applianceManager.getGwcUnactivatedWaps();
		}

		return null;
	}

	/**
	 * Sends the final list, or null when there is none, to the callback. It always logs out
	 * afterwards, so every stop path ends the session.
	 */
	private void returnResponseToUI(IApplianceManager applianceManager, WgXmlRpcResponse scanResultResp)
			throws Exception, Throwable {
		WgXmlRpcResponse unactivatedWapsResp = getUnactivatedAccessPoints(scanResultResp);
		if (unactivatedWapsResp != null) {
			List apList = CommonUtils.parseWapsXmlRpcResponse(unactivatedWapsResp.getDocument());
			// The argument is the number of access points found, used by searchingResultMsg.
			Object[] args = { Integer.valueOf(apList.size()) };
			String progrmMsg = MessageFormat.format(searchingResultMsg, args);

			if (this.callback != null) {
				this.callback.notifyProgress(progrmMsg);
				this.callback.notifyFinish(unactivatedWapsResp.getDocument());
			}
		} else if (this.callback != null) {
			this.callback.notifyFinish(null);
		}

		applianceManager.logOutApplianceOp();
	}

	/**
	 * Scans for unactivated access points. Progress goes to the callback, because the dialog is
	 * disposed as soon as login succeeds.
	 */
	private void handleGetUnactivatedAccessPoints(String deviceAdminName, String deviceAdminPass, String loginIpAddr,
			String currAdminPw) throws Throwable {
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			if (!handleLogin(deviceAdminName, deviceAdminPass, loginIpAddr, currAdminPw, 2)) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;

				dispose();
				return;
			}

			showStatusMsg(this.lblStatusMsg, false, connectingDeviceMsg);
			this.returnCode = 0;
			dispose();
			if (this.callback != null) {
				this.callback.notifyStart(null);
			}

			// Without a GWC policy there is nothing to scan. notifyFinish("") is sent only when a
			// session was open, and the error dialog follows the logout.
			if (!applianceManager.hasGwcPolicy()) {
				if (applianceManager.isLogin()) {
					try {
						if (this.callback != null) {
							this.callback.notifyProgress(loggingOutMsg);
						}
						applianceManager.logOutApplianceOp();
					} catch (Throwable e1) {
					} finally {
						if (this.callback != null) {
							this.callback.notifyFinish("");
						}
					}
				}

				UtilDialog.error(this, gwcPolicyNotExitMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			WgXmlRpcResponse scanResultResp = null;

			// Start a scan, wait for it, then poll its results; the user may stop at any point.
			for (int i = 0; i < 3; i++) {
				if ((this.callback != null) && (this.callback.isStopped())) {
					returnResponseToUI(applianceManager, scanResultResp);
					return;
				}

				if (this.callback != null) {
					this.callback.notifyProgress(initiatingWapsScanMsg);
				}

				scanResultResp = applianceManager.scanForWaps();

				// Waits 10 x 500 ms = 5 s after starting a scan. isStopped is checked every 500
				// ms, so a stop takes effect within half a second.
				for (int j = 0; j < 10; j++) {
					if ((this.callback != null) && (this.callback.isStopped())) {
						returnResponseToUI(applianceManager, scanResultResp);
						return;
					}

					Thread.sleep(500L);
				}

				// Polls the result three times per scan round. Each non-null result is pushed to
				// the callback as both the document and a count message.
				for (int k = 0; k < 3; k++) {
					if ((this.callback != null) && (this.callback.isStopped())) {
						returnResponseToUI(applianceManager, scanResultResp);
						return;
					}

					WgXmlRpcResponse unactivatedWapsResp = getUnactivatedAccessPoints(scanResultResp);
					if ((unactivatedWapsResp != null) && (this.callback != null)) {
						this.callback.notifyProgress(unactivatedWapsResp.getDocument());
						List apList = CommonUtils.parseWapsXmlRpcResponse(unactivatedWapsResp.getDocument());
						Object[] args = { Integer.valueOf(apList.size()) };
						String progrmMsg = MessageFormat.format(searchingResultMsg, args);

						this.callback.notifyProgress(progrmMsg);
					}

					// The check is on the scan round (i), not the poll (k). In rounds 0 and 1
					// every poll, including the last, is followed by a 2 s wait. In the last round
					// the polls run back to back. The worst-case sleep is 11 + 11 + 5 = 27 s.
					if (i != 2) {
						for (int l = 0; l < 4; l++) {
							if ((this.callback != null) && (this.callback.isStopped())) {
								returnResponseToUI(applianceManager, scanResultResp);
								return;
							}

							Thread.sleep(500L);
						}
					}
				}
			}

			// Reached only when all three rounds finish without a stop.
			returnResponseToUI(applianceManager, scanResultResp);
		} catch (Throwable t) {
			// Ends the callback's progress state before logging out, so a failure does not leave
			// it waiting.
			if (this.callback != null) {
				this.callback.notifyFinish("");
			}
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable e1) {
				}
			}

			throw t;
		} finally {
			applianceManager.resetState();
			System.gc();
		}
	}

	/**
	 * Login uses level 1 here, where the other operations pass 2. notifyFinish is skipped when the
	 * list response is null.
	 */
	private void handleDownloadWapsList(String deviceAdminName, String deviceAdminPass, String loginIpAddr,
			String currAdminPw) throws Throwable {
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			if (!handleLogin(deviceAdminName, deviceAdminPass, loginIpAddr, currAdminPw, 1)) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;

				dispose();
				return;
			}

			showStatusMsg(this.lblStatusMsg, false, wapsListRetrievalMsg);

			WgXmlRpcResponse wapsListResp = applianceManager.getWapsListOp();

			if ((this.callback != null) && (wapsListResp != null)) {
				this.callback.notifyFinish(wapsListResp.getDocument());
			}

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;

			dispose();
		} catch (Throwable t) {
			// Logout is attempted even when no session is open, and its errors are discarded.
			try {
				applianceManager.logOutApplianceOp();
			} catch (Throwable e) {
			}

			throw t;
		} finally {
			applianceManager.resetState();
		}
	}

	/**
	 * On success the session is left open for admin user management. Nothing here logs out or
	 * calls resetState. On a failed login the dialog stays open with returnCode -1.
	 */
	private void handleLoginToManageAdminUsers(String deviceAdminName, String deviceAdminPass, String loginIpAddr,
			String currAdminPw) throws Throwable {
		VPMApplianceManager applianceManager = (VPMApplianceManager) this.propManager.getApplianceManager();
		try {
			if (!handleLogin(deviceAdminName, deviceAdminPass, loginIpAddr, currAdminPw, 2)) {
				this.returnCode = -1;

				return;
			}

			this.boxVersion = applianceManager.getApplianceVersionOp();
			this.returnCode = 0;
			dispose();
		} catch (Throwable t) {
			this.returnCode = -1;
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable e1) {
				}
			}

			throw t;
		}
	}

	/**
	 * Returns false after showing an error for the first reference to a missing or wrong-purpose
	 * certificate. Checks after that one are skipped.
	 */
	private boolean validateCertificates()
	{
		try {
			IKEPolicyGroup[] ikePolicyGroup = (IKEPolicyGroup[]) (IKEPolicyGroup[]) this.propManager
					.getPropList("ike-policy-group");
			Assert.isTrue(ikePolicyGroup != null);
			for (int i = 0; i < ikePolicyGroup.length; i++) {
				IKEPolicyGroup group = ikePolicyGroup[i];
				// Only groups without a preshared key use certificates.
				if (group.getPresharedKey().equals("")) {
					if ((group.getDsaId() > 0) || (group.getRsaId() > 0))
					{
						// When both ids are positive, the DSA certificate is the one checked.
						int certId = group.getDsaId() > 0 ? group.getDsaId() : group.getRsaId();
						CertificateObj certObj = (CertificateObj) this.propManager.getProp("cert", Integer.toString(certId));
						if ((certObj == null) || (!certObj.isForVPN())) {
							Object[] args = { group.getName() };
							UtilDialog.error(this, MessageFormat.format(invalidIPSecCertificateMsg, args),
									ConfigConst.GENERIC_DIALOG_TITLE);

							return false;
						}
					}
				}
			}

			WebServerCertParamObj webCertObj = ((SystemParamsObj) this.propManager.getProp("system-parameters", ""))
					.getWebServerCertObj();
			// Only the third-party method names a certificate to check. The certificate must exist
			// and be marked for web server use.
			if (webCertObj.getCertMethod() == WebServerCertParamObj.CertMethodValue.THIRD_PARTY_CERT) {
				CertificateObj certObj = (CertificateObj) this.propManager.getProp("cert",
						Integer.toString(webCertObj.getThirdPartyCertID()));
				if ((certObj == null) || (!certObj.isForWebServer())) {
					UtilDialog.error(this, thirdPartyCertificateInvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}

			InterfaceObj[] intfs = (InterfaceObj[]) (InterfaceObj[]) this.propManager.getPropList("interface");
			CertificateObj[] certs = (CertificateObj[]) (CertificateObj[]) this.propManager.getPropList("cert");
			CACertificateObj[] caCerts = (CACertificateObj[]) (CACertificateObj[]) this.propManager
					.getPropList("cacert");
			for (InterfaceObj intf : intfs) {
				WirelessIfObj wifObj = intf.getWirelessIfObj();
				// Disabled wireless interfaces are not checked.
				if ((wifObj != null) && (wifObj.isEnable())) {
					if (wifObj.getThirdPartyCertID() != null) {
						int wapCertID = wifObj.getThirdPartyCertID().intValue();
						boolean exists = false;
						for (CertificateObj userCert : certs) {
							// The certificate is matched by id against the full certificate list,
							// whatever its purpose.
							if (wapCertID == userCert.getCertId()) {
								exists = true;

								break;
							}
						}
						if (!exists) {
							UtilDialog.error(this, MessageFormat.format(invalidWirelessCertificateMsg, intf.getName()),
									ConfigConst.GENERIC_DIALOG_TITLE);

							return false;
						}
					}
					String caCertName = wifObj.getThirdPartyCAName();
					// A null or empty CA name means none is configured. Otherwise it must equal
					// the name of an existing CA certificate exactly.
					if ((caCertName != null) && (!caCertName.isEmpty())) {
						boolean exists = false;
						for (CACertificateObj caCert : caCerts) {
							if (caCertName.equals(caCert.getName())) {
								exists = true;

								break;
							}
						}
						if (!exists) {
							UtilDialog.error(this, MessageFormat.format(invalidWirelessCACertificateMsg, intf.getName()),
									ConfigConst.GENERIC_DIALOG_TITLE);

							return false;
						}
					}
				}
			}

			return true;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return true;
	}

	/**
	 * Lists non-directory files directly under pathName whose names end in ".wgu", with a
	 * case-sensitive match and no subdirectories. Returns null when the path is missing or is not
	 * a directory.
	 */
	public static File[] wguListFiles(String pathName) {
		File[] fileList = null;
		try {
			File dirFile = new File(pathName);
			if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
				return null;
			}

			// listFiles returns null if the directory cannot be read, and that null is returned
			// unchanged.
			fileList = dirFile.listFiles(new FileFilter()
			{
				public boolean accept(File theFile) {
					if (theFile.exists()) {
						if (theFile.isDirectory()) {
							return false;
						}

						if (theFile.getName().endsWith(".wgu"))
							return true;
					}

					return false;
				}
			});
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return fileList;
	}
}
