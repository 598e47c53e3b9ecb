package com.oblato.vpm.ui;
import com.oblato.util.CatalogReader;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.VPMApplianceManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import java.text.MessageFormat;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Each handler logs in, runs one appliance operation and reports through returnCode (0 on success,
 * -1 on failure) and, when set, the callback. Every handler except the admin-user one logs out
 * before returning on every path.
 */
public class ConnectApplianceDialog extends UtilDialog
	implements StatusListener, ButtonActionsListener
{
	static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);
	private static String loggingOutMsg;
	private static String doneMsg;
	private static String connectingDeviceMsg;
	private static String initiatingWapsScanMsg;
	private static String searchingResultMsg;
	private static String gwcPolicyNotExitMsg;
	private static String wapsListRetrievalMsg;
	private static String downloadingMsg;
	private static String sslvpnClientDownloadNotSupportedMsg;
	private static String sslvpnClientDownloadNotEnabledMsg;
	private static String sslvpnClientDownloadErrorMsg;
	private static String noSupportForAccessPortalOldFireboxMsg;
	private static String uploadCustomBackgroudImageSuccessfullyMsg;
	private static String uploadCustomCssFileSuccessfullyMsg;
	private static String uploadCustomAppIconSuccessfullyMsg;
	private static String errorDownloadIkev2FromPre121Device;
	private static String apLicenseStatusMsg;
	private static String noSupportForApLicenseOldFireboxMsg;
	private static String applianceFirmwareVersion;
	private final VPMPropertyManager propManager;
	private ConnectApplianceCallback callback;
	private String customBackgroundImageFilePath;
	private String customCssFileFilePath;
	private String customAppIconPath;
	private String clientlessVpnAppName;
	private String boxVersion = "-1";
	private String apLicenseStatus = "";

	private final JLabel lblStatusMsg = new JLabel(statusLbl);

	private void handleUploadClientlessVpnBackgroudImage(String box, String id, String pwd, String cloudId) throws Throwable {
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try
		{
			boolean succ = handleLogin(box, id, pwd, cloudId, 2);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			// Rejects the upload when "12.1" compares greater than the appliance version. It logs
			// out before returning.
			if (CatalogReader.compareVersion("12.1", applianceManager.getApplianceVersionOp()) > 0) {
				error(this, noSupportForAccessPortalOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			applianceManager.uploadClientlessVpnFileOp(this.customBackgroundImageFilePath, "bkground", null);

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();
			info(this, uploadCustomBackgroudImageSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;
			dispose();

		}
		catch (Throwable e)
		{
			if (applianceManager.isLogin()) {
				try
				{
					applianceManager.logOutApplianceOp();
				} catch (Throwable thr) {
				}
			}
			throw e;
		} finally {
			this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			applianceManager.resetState();
			System.gc();
		}
	}

	private void handleUploadClientlessVpnCssFile(String box, String id, String pwd, String cloudId)
		throws Throwable
	{
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 2);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}
			if (CatalogReader.compareVersion("12.1", applianceManager.getApplianceVersionOp()) > 0) {
				error(this, noSupportForAccessPortalOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}
			applianceManager.uploadClientlessVpnFileOp(this.customCssFileFilePath, "css", null);

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();
			info(this, uploadCustomCssFileSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;
			dispose();
		}
		catch (Throwable e)
		{
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable thr) {
				}
			}
			throw e;
		} finally {
			this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			applianceManager.resetState();
			System.gc();
		}
	}

	private void handleUploadClientlessVpnAppIcon(String box, String id, String pwd, String cloudId) throws Throwable {
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 2);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}
			if (CatalogReader.compareVersion("12.1", applianceManager.getApplianceVersionOp()) > 0) {
				error(this, noSupportForAccessPortalOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}
			applianceManager.uploadClientlessVpnFileOp(this.customAppIconPath, "applogo", this.clientlessVpnAppName);

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();
			info(this, uploadCustomAppIconSuccessfullyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;
			dispose();
		}
		catch (Throwable e)
		{
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable thr) {
				}
			}
			throw e;
		} finally {
			this.propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			applianceManager.resetState();
			System.gc();
		}
	}

	/**
	 * Returns null when there is no response, the result path is missing, or the result is
	 * anything other than "ok". Only "ok" leads to fetching the unactivated access points.
	 */
	private WgXmlRpcResponse getUnactivatedAccessPoints(WgXmlRpcResponse gwcScanResp)
		throws Throwable
	{
		if (gwcScanResp == null) {
			return null;
		}

		String scanResult = "";
		try {
			scanResult = gwcScanResp.getString("/gwc/scan_for_waps/result");
		} catch (DataNotFoundException dnfe) {
			logger.error(dnfe);
			return null;
		}

		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		if (scanResult.equals("ok")) {
			return applianceManager.getGwcUnactivatedWaps();
		}
		return null;
	}

	/**
	 * Always ends by logging out. The callback gets either the unactivated-AP document or null.
	 */
	private void returnResponseToUI(IApplianceManager applianceManager, WgXmlRpcResponse resp)
		throws Throwable
	{
		WgXmlRpcResponse uawResp = getUnactivatedAccessPoints(resp);
		if (uawResp != null) {
			List uawList = CommonUtils.parseWapsXmlRpcResponse(uawResp.getDocument());
			// The entry count fills the {0} slot of searchingResultMsg. For example, a list of 4
			// access points passes 4.
			Object[] objs = { uawList.size() };
			String msg = MessageFormat.format(searchingResultMsg, objs);
			if (this.callback != null) {
				this.callback.notifyProgress(msg);
				this.callback.notifyFinish(uawResp.getDocument());
			}
		} else if (this.callback != null) {
			this.callback.notifyFinish(null);
		}
		applianceManager.logOutApplianceOp();
	}

	private void handleGetUnactivatedAccessPoints(String box, String id, String pwd, String cloudId)
		throws Throwable
	{
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 2);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			showStatusMsg(this.lblStatusMsg, false, connectingDeviceMsg);
			getApplianceInfo(applianceManager);

			// The dialog is closed before the scan starts. From here on, progress reaches the user
			// only through the callback, not the status label.
			this.returnCode = 0;
			dispose();
			if (this.callback != null) {
				this.callback.notifyStart(null);
			}
			// Without the GWC policy no scan is possible. The finally block sends notifyFinish("")
			// even if logout fails, but only when a session was open.
			if (!applianceManager.hasGwcPolicy()) {
				if (applianceManager.isLogin()) {
					try {
						if (this.callback != null) {
							this.callback.notifyProgress(loggingOutMsg);
						}
						applianceManager.logOutApplianceOp();
					}
					catch (Throwable thr)
					{
					} finally {
						if (this.callback != null) {
							this.callback.notifyFinish("");
						}
					}
				}
				error(this, gwcPolicyNotExitMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
			WgXmlRpcResponse gwcScanResp = null;
			// Three scan rounds. Each round starts a scan, waits 10 x 500 ms (5 s), then reads
			// results three times with 4 x 500 ms (2 s) after each read. Rounds 0 and 1 take about
			// 11 s of sleep each and the last round about 5 s, so about 27 s in all.
			for (int i = 0; i < 3; i++)
			{
				// Stop is checked before each scan and before every 500 ms sleep, so a stop
				// request is honoured within about half a second unless a call is running.
				if ((this.callback != null) && (this.callback.isStopped())) {
					// If stopped before the first scan, gwcScanResp is still null, so the UI gets
					// notifyFinish(null).
					returnResponseToUI(applianceManager, gwcScanResp);
					return;
				}

				if (this.callback != null) {
					this.callback.notifyProgress(initiatingWapsScanMsg);
				}

				gwcScanResp = applianceManager.scanForWaps();

				for (int j = 0; j < 10; j++)
				{
					if ((this.callback != null) && (this.callback.isStopped())) {
						returnResponseToUI(applianceManager, gwcScanResp);
						return;
					}
					Thread.sleep(500L);
				}

				for (int j = 0; j < 3; j++)
				{
					if ((this.callback != null) && (this.callback.isStopped())) {
						returnResponseToUI(applianceManager, gwcScanResp);
						return;
					}

					WgXmlRpcResponse uawResp = getUnactivatedAccessPoints(gwcScanResp);
					if ((uawResp != null) && (this.callback != null)) {
						this.callback.notifyProgress(uawResp.getDocument());
						List uawList = CommonUtils.parseWapsXmlRpcResponse(uawResp.getDocument());
						Object[] objs = { uawList.size() };
						String msg = MessageFormat.format(searchingResultMsg, objs);
						this.callback.notifyProgress(msg);
					}
					// In the last round, the wait after each read is skipped because no further
					// scan follows.
					if (i == 2) {
						continue;
					}

					for (int k = 0; k < 4; k++)
					{
						if ((this.callback != null) && (this.callback.isStopped())) {
							returnResponseToUI(applianceManager, gwcScanResp);
							return;
						}
						Thread.sleep(500L);
					}
				}
			}
			returnResponseToUI(applianceManager, gwcScanResp);
		} catch (Throwable thr) {
			if (this.callback != null) {
				this.callback.notifyFinish("");
			}

			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable thr1) {
				}
			}
			throw thr;
		} finally {
			applianceManager.resetState();
			System.gc();
		}
	}

	private void handleDownloadWapsList(String box, String id, String pwd, String cloudId) throws Throwable
	{
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 1);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			showStatusMsg(this.lblStatusMsg, false, wapsListRetrievalMsg);

			WgXmlRpcResponse resp = applianceManager.getWapsListOp();

			if ((this.callback != null) && (resp != null)) {
				this.callback.notifyFinish(resp.getDocument());
			}

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;
			dispose();
		} catch (Throwable thr) {
			try {
				applianceManager.logOutApplianceOp();
			}
			catch (Throwable thr1)
			{
			}
			throw thr;
		} finally {
			applianceManager.resetState();
		}
	}

	private void handleQueryApLicenseStatus(String box, String id, String pwd, String cloudId, String wapSn) throws Throwable
	{
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 2);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			getApplianceInfo(applianceManager);
			String out = "";
			// The query needs 12.5.1 or later. The result is still reported as success (returnCode
			// 0), with a fixed text in apLicenseStatus in place of a status.
			if (CatalogReader.compareVersion("12.5.1", applianceFirmwareVersion) > 0) {
				this.apLicenseStatus = "Unsupport AP license status query";
				error(this, noSupportForApLicenseOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = 0;
				dispose();
				return;
			}
			showStatusMsg(this.lblStatusMsg, false, apLicenseStatusMsg);
			this.apLicenseStatus = applianceManager.getApLicenseStatusOp(wapSn);

			showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
			applianceManager.logOutApplianceOp();

			showStatusMsg(this.lblStatusMsg, false, doneMsg);
			this.returnCode = 0;
			dispose();
		}
		catch (Throwable thr) {
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				}
				catch (Throwable thr1)
				{
				}
			}
			throw thr;
		} finally {
			applianceManager.resetState();
		}
	}

	private void handleLoginToManageAdminUsers(String box, String id, String pwd, String cloudId)
		throws Throwable
	{
		VPMApplianceManager applianceManager = (VPMApplianceManager)this.propManager.getApplianceManager();
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 2);
			if (!succ) {
				this.returnCode = -1;
				return;
			}

			// boxVersion stays "-1" unless login succeeds. On success the session stays logged in;
			// only the failure path logs out.
			this.boxVersion = applianceManager.getApplianceVersionOp();
			this.returnCode = 0;
			dispose();
		} catch (Throwable thr) {
			this.returnCode = -1;
			if (applianceManager.isLogin()) {
				try {
					applianceManager.logOutApplianceOp();
				}
				catch (Throwable thr1)
				{
				}
			}
			throw thr;
		}
	}

	private void handleDownloadIKEv2Profile(String box, String id, String pwd, String cloudId, String[] values)
		throws Throwable
	{
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		byte[] fileData = null;
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 2);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			getApplianceInfo(applianceManager);
			String firmwareVersion = getApplianceFirmwareVersion();
			// No logout here. The finally block logs out if the session is still open, and
			// returnCode is left unchanged.
			if (CatalogReader.compareVersion("12.1", firmwareVersion) > 0) {
				warn(this, errorDownloadIkev2FromPre121Device, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			if (this.callback != null) {
				this.callback.notifyStart(null);
			}
			showStatusMsg(this.lblStatusMsg, false, downloadingMsg);
			// values must hold at least three entries in this order: VPN name, target OS, root CA
			// name.
			String vpnName = values[0];
			String targetOS = values[1];
			String rootCaName = values[2];
			fileData = applianceManager.downloadIKEv2ProfileOp(vpnName, targetOS, rootCaName);

			// A logout failure is ignored so the downloaded profile is still delivered. The
			// finally block tries again while isLogin() holds.
			try {
				applianceManager.logOutApplianceOp();
			} catch (Throwable thr) {
			}
			if (this.callback != null) {
				this.callback.notifyFinish(fileData);
			}
			this.returnCode = 0;
			dispose();
		} catch (Throwable thr) {
			this.returnCode = -1;
			throw thr;
		} finally {
			if (applianceManager.isLogin())
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable localThrowable1) {
				}
		}
	}

	private void handleDownloadSslvpnClient(String box, String id, String pwd, String cloudId, String filePath) throws Throwable
	{
		IApplianceManager applianceManager = this.propManager.getApplianceManager();
		try {
			boolean succ = handleLogin(box, id, pwd, cloudId, 1);
			if (!succ) {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			getApplianceInfo(applianceManager);
			String version = getApplianceFirmwareVersion();
			// SSL-VPN client download needs firmware 12.3 or later. The status label is cleared,
			// and the finally block handles logout.
			if (CatalogReader.compareVersion("12.3", version) > 0) {
				warn(this, sslvpnClientDownloadNotSupportedMsg, ConfigConst.GENERIC_DIALOG_TITLE);

				showStatusMsg(this.lblStatusMsg, false, "");
				return;
			}

			int serverMode = 0;
			// Missing node, missing tags or a non-numeric value all leave serverMode at 0, which
			// is then treated as download not enabled.
			String serverModeNode = applianceManager.getApplianceConfigXml("/profile/sslvpn-list/sslvpn[name=\"SSL-VPN\"]/server-mode");
			if (serverModeNode != null) {
				int pos1 = serverModeNode.indexOf("<server-mode>");
				int pos2 = serverModeNode.indexOf("</server-mode>");
				if ((pos1 != -1) && (pos2 != -1)) {
					// Takes the text between the tags. For example, "<server-mode>3</server-mode>"
					// gives "3" and serverMode 3.
					String serverModeStr = serverModeNode.substring(pos1 + "<server-mode>".length(), pos2);
					try
					{
						serverMode = Integer.parseInt(serverModeStr);
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			}
			// the server mode is a bit mask; the client download needs bit 0x1 set
			if ((serverMode & 0x1) == 0) {
				showStatusMsg(this.lblStatusMsg, false, "");
				error(this, sslvpnClientDownloadNotEnabledMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
				this.returnCode = -1;
				dispose();
				return;
			}

			if (this.callback != null) {
				this.callback.notifyStart(null);
			}
			showStatusMsg(this.lblStatusMsg, false, downloadingMsg);
			byte[] fileData = applianceManager.downloadFileOp(filePath);
			try {
				showStatusMsg(this.lblStatusMsg, false, loggingOutMsg);
				applianceManager.logOutApplianceOp();
			} catch (Throwable thr) {
			}
			showStatusMsg(this.lblStatusMsg, false, "");
			// An empty or null download shows an error, but the callback is still notified and
			// returnCode stays 0.
			if ((fileData == null) || (fileData.length == 0)) {
				error(this, sslvpnClientDownloadErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}

			if (this.callback != null)
				SwingUtilities.invokeLater(() -> callback.notifyFinish(new Object[]{filePath, fileData}));
			this.returnCode = 0;
			dispose();
		} catch (Throwable thr) {
			this.returnCode = -1;
			throw thr;
		} finally {
			if (applianceManager.isLogin())
				try {
					applianceManager.logOutApplianceOp();
				} catch (Throwable localThrowable1) {
				}
		}
	}

}
