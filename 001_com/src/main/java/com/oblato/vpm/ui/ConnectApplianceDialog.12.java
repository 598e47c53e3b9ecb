package com.oblato.vpm.ui;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.util.comm.cmm.MessangerException;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.VPMLicenseManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.convert.ConfigConvertMercer;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.config.SystemPropDialog;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.JOptionPaneWithLink;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener
{
	static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);
	private static String lowerPMVersionMsg;

	private static String upgradeVeryOldFireboxMsg;

	private static String saveConfigToOldFireboxMsg;

	private static String clusterMasterCheckMsg;

	private static String notClusterMasterMsg;

	private static String notClusterOnDeviceMsg;

	private static String badClusterOnDeviceMsg;

	private static String confirmRebootDeviceMsg;

	private static String noLicenseMsg;

	private static String confirmFailoverMastMsg;

	private static String failingOverMsg;
	private static String waitingForMasterMsg;

	private static String stillMasterMsg;

	private static String forceFailoverFailedMsg;

	private static String confirmRebootHaChangeMsg;

	private static String configSaveIncompatibleVersion;

	private static String confirmUpgradeConfig;

	private static String configConvertMsg;

	private static String configConvertFailedMsg;

	private static String confirmRebootHaIpChangeMsg;

	private static String confirmRebootHaInfChangeMsg;

	private static String confirmRebootHaIdChangeMsg;

	private static String modelMismatchMsg;

	/** Column names of cluster. */
	private static String[] CLUSTER_COLUMN_NAMES;

	private static String applianceFirmwareVersion;
	private static String applianceModel;
	private final VPMPropertyManager propManager;

	private boolean showRebootDialog = false;

	private final JLabel lblStatusMsg = new JLabel(ConnectApplianceDialog.statusLbl);

	private VpmFrame vpmFrame = null;

	/* data table for cluster upgrade */
	private static Hashtable<String, String> clusterMemberIpTable; //key: SN; value: mgmt IP
	private static Hashtable<String, String> clusterMemberIpv6Table; //key: SN; value: mgmt IPv6
	private static Hashtable<String, String> clusterMemberNameTable; //key: SN; value: device name
	private static Hashtable<String, String> clusterMemberCVersionTable; //key: SN; value: cluster version
	/**
	 * This holds the last cluster info read, or null if that read failed before a response came
	 * back.
	 */
	private static WgXmlRpcResponse clusterInfo;

	/*
	 * Checks the model and the firmware version for saving configuration to the appliance
	 */
	private int checkModelVersionForUploadConfig(IApplianceManager im)
	{
		try {
			DataContainer dc = im.getApplianceInfoOp();
			String ver = dc.getString("version");

			/* Strips the build part of the version. (i.e. 11.4.x.B432771 --> 11.4.x) */
			if (ver.indexOf(".B") != -1)
				ver = ver.substring(0, ver.indexOf(".B"));

			String packString = dc.getString("package");
			SystemParamsObj sysObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
			String configModel = sysObj.getForModel();
			// XTMv appliance.
			if ("XTMv".equals(configModel) && (packString != null && packString.startsWith("XTMv-"))) {
				// A generic "XTMv" config takes the device's specific XTMv package name.
				sysObj.setForModel(packString);
			} else if (!("XTMv".equals(packString) && configModel.startsWith("XTMv-"))
					&& !configModel.equals(packString)) {
				// Reached when the models differ, except a specific XTMv config on a generic
				// "XTMv" device, which is accepted.
				boolean noMatch = true;
				// A license for the config model accepts the mismatch.
				VPMLicenseManager lm = (VPMLicenseManager) propManager.getLicenseManager();
				boolean hasLicense = lm.getLicenseList().size() > 0;
				String licenseModel = lm.getActiveModel();
				if (hasLicense && configModel.equals(licenseModel))
					noMatch = false;
				if (noMatch) {
					logger.info("Model mismatch between device and config models: config=" + configModel + "; device="
							+ packString);
					Object args[] = { configModel, packString };
					UtilDialog.error(this, MessageFormat.format(modelMismatchMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
					// This runs after the current event finishes, so the properties dialog opens
					// after the error dialog and after this method has returned -1.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// Opens the system properties so that the model can be changed
							SystemPropDialog dlg = new SystemPropDialog(vpmFrame, propManager, true);
							dlg.snapToCenter(vpmFrame);
							dlg.setVisible(true);
						}
					});
					return -1;
				}
			}

			/*
			 * Makes sure the target appliance is runnable by the current PM version.
			 */
			int comp = Version.compareVersion(ver);
			if (comp == -1) {// the PM version is lower.
				Object args[] = { ver, Version.getPmVersion() };
				String msg = MessageFormat.format(lowerPMVersionMsg, args);

				JOptionPaneWithLink.showErrorDialog(this, ConfigConst.GENERIC_DIALOG_TITLE, msg, "", "");
				return -1;
			}
			else if (comp == 1) { // the firmware is older than the PM
				// Firmware below 10.0 gets its own message. Both branches block the upload.
				if (Version.compareVersions(ver, "10.0") < 0) {
					logger.info(upgradeVeryOldFireboxMsg);
					UtilDialog.error(this, upgradeVeryOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				}
				else {
					logger.info(saveConfigToOldFireboxMsg);
					UtilDialog.error(this, saveConfigToOldFireboxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				}

				return -1;
			}

			// A config in 11.4 mode is never saved to a device older than 11.4.
			if (propManager.is114Mode() && CatalogReader.compareVersion(ver, "11.4") == -1) {
				String msg = MessageFormat.format(configSaveIncompatibleVersion, ver);
				logger.info("Blocking saving the 11.4 config the " + ver + " device.");
				UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;
			}

			// If this is a pre-11.4 config for an 11.4 or newer device, get permission to convert.
			if (propManager.is114Mode() || CatalogReader.compareVersion(ver, "11.4") < 0) {
				return 0;
			}
			else {
				// Declining stops the upload. Only a successful conversion goes on to return 0.
				String msg = MessageFormat.format(confirmUpgradeConfig, ver);
				logger.info("Prompting user to convert config");
				if (UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
					return -1;
				showStatusMsg(lblStatusMsg, false, configConvertMsg);
				if (!ConfigConvertMercer.convert(propManager, ver)) {
					UtilDialog.error(this, MessageFormat.format(configConvertFailedMsg, ver),
							ConfigConst.GENERIC_DIALOG_TITLE);
					return -1;
				}
			}
		}
		catch (Throwable th) {
			// Any failure, including a NullPointerException from a missing version or config
			// model, shows the message and blocks the upload.
			th.printStackTrace();

			String errMsg = th.getMessage();
			logger.error(errMsg, th);

			UtilDialog.error(this, errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return -1;
		}

		return 0;
	}

	/**
	 * Returns 0 when a license matches or the user agrees to go on without one. Otherwise, or on
	 * any error, it returns -1.
	 */
	private int checkLicenseForUploadConfig(IApplianceManager im, String serialNo)
	{
		try {
			Vector licList = propManager.getLicenseManager().getLicenseList();
			String sn = serialNo;

			if (serialNo == null) {
				logger.error("Can not get the appliance's serial number.");
				// An empty string stands in for a null serial number so that the comparisons below
				// can run.
				sn = "";
			}

			boolean foundFlag = false;

			for (int i = 0; i < licList.size(); i++) {
				LicenseObj lo = (LicenseObj) licList.elementAt(i);

				if (sn.equals(lo.serialNumber)) {
					foundFlag = true;
					break;
				}
				// a generic XTMv serial number matches any XTMv license
				if (ModelInfo.isGenericXtmV(sn) && ModelInfo.isXtmV(lo.serialNumber)) {
					foundFlag = true;
					break;
				}
			}

			// If does not have a license, warns the user.
			if (!foundFlag) {
				String msg = MessageFormat.format(noLicenseMsg, sn);

				// Yes (0) continues; any other answer aborts.
				if (UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
					logger.info(msg);
				}
				else {
					return -1;
				}
			}

			return 0;
		}
		catch (Throwable th) {
			// Errors block the upload without showing a dialog.
			String errMsg = th.getMessage();

			th.printStackTrace();
			logger.error(errMsg, th);

			return -1;
		}
	}

	/**
	 * Returns null on any failure. Callers treat null as an unknown device and skip the cluster
	 * checks.
	 */
	private String getApplianceSerialNumber(IApplianceManager im)
	{
		DataContainer dc = null;
		String sn = null;

		try {
			dc = im.getApplianceInfoOp();
			sn = dc.getString("sn");
			return sn;
		}
		catch (Throwable e) {
			String errMsg = e.getMessage();

			e.printStackTrace();
			logger.error(errMsg, e);

			return null;
		}
	}

	private void getApplianceInfo(IApplianceManager im)
	{
		DataContainer dc = null;
		String ver = null;

		try {
			dc = im.getApplianceInfoOp();
			ver = dc.getString("version");
			// This cuts one character before the first 'B', e.g. "11.4.1.B432771" becomes
			// "11.4.1". On failure the static fields keep their earlier values.
			int idx = ver.indexOf('B');
			if (idx >= 0) {
				ver = ver.substring(0, idx - 1);
			}
			applianceFirmwareVersion = ver;
			applianceModel = dc.getString("package");
		}
		catch (Throwable e) {
			String errMsg = e.getMessage();

			e.printStackTrace();
			logger.error(errMsg, e);
		}
	}

	private Object[][] getClusterDevices(String serialNumberToExclude)
	{
		int i = 0;
		// The row count equals the number of members with an IPv4 entry. Column 3 is always 0. The
		// excluded member, when it has an address, fills the last row.
		Object[][] clusterDevices = new Object[clusterMemberIpTable.size()][CLUSTER_COLUMN_NAMES.length];
		for (String memberSn : clusterMemberIpTable.keySet()) {
			if (serialNumberToExclude != null && memberSn.equals(serialNumberToExclude)) {
				continue;
			}
			clusterDevices[i][0] = clusterMemberNameTable.get(memberSn);

			clusterDevices[i][1] = memberSn;

			clusterDevices[i][2] = getMgmtIpStr(clusterMemberIpTable.get(memberSn), clusterMemberIpv6Table.get(memberSn));
			clusterDevices[i][3] = 0;
			clusterDevices[i][4] = clusterMemberCVersionTable.get(memberSn);
			i++;
		}

		// the excluded device is put last
		if (serialNumberToExclude != null) {
			String mgmtIp = getMgmtIpStr(clusterMemberIpTable.get(serialNumberToExclude),
					clusterMemberIpv6Table.get(serialNumberToExclude));
			if (mgmtIp != null) {
				clusterDevices[i][0] = clusterMemberNameTable.get(serialNumberToExclude);

				clusterDevices[i][1] = serialNumberToExclude;

				clusterDevices[i][2] = mgmtIp;
				clusterDevices[i][3] = 0;
				clusterDevices[i][4] = clusterMemberCVersionTable.get(serialNumberToExclude);
				i++;
			}
		}

		return clusterDevices;
	}

	protected String getMgmtIpStr(String mgmtIpv4, String mgmtIpv6)
	{
		return ("0.0.0.0".equals(mgmtIpv4) && IpHelper.isValidIPv6(mgmtIpv6)) ? mgmtIpv6 : mgmtIpv4;
	}

	/* Reads the cluster members from the device and returns the cluster status of the device.
	 */
	private int checkClusterOnDevice(IApplianceManager im)
	{
		// The tables are static and shared across instances, so they are emptied first. After any
		// early return they hold only what was parsed so far.
		clusterMemberIpTable.clear();
		clusterMemberIpv6Table.clear();
		clusterMemberNameTable.clear();
		clusterMemberCVersionTable.clear();
		String sn = getApplianceSerialNumber(im);
		if (sn == null) {
			return 0;
		}
		boolean foundFlag = false;
		int outOfClusterCount = 0;
		clusterInfo = null;
		boolean clusterEnabled = false;
		try {
			clusterInfo = im.clusterInfoOp(null);
			if (clusterInfo == null) {
				return 0;
			}
			logger.debug(clusterInfo.getRawResult());
			try {
				// A missing error node throws DataNotFoundException, which is ignored so that
				// parsing goes on.
				String errorMsg = clusterInfo.getString("/cluster/info/error");
				if (errorMsg != null) {
					return 0;
				}
			} catch (DataNotFoundException e) {

			}
			if (clusterInfo.getBoolean("/cluster/standby/enabled")) {
				return 4;
			}
			Boolean enabled = clusterInfo.getBoolean("/cluster/info/enabled");
			clusterEnabled = (enabled != null && enabled.booleanValue());
			// The double cast turns the raw list into List<Element> without a compile error.
			List<Element> members = (List<Element>) (List) clusterInfo.getList("/cluster/info/member_list/member");
			for (Element member : members) {
				String memberSn = member.getChildText("member_id");
				// Members without an id are skipped entirely and are not counted in
				// outOfClusterCount.
				if (memberSn == null)
					continue;
				String mgmtIp = member.getChildText("mgmt_ip");
				if (mgmtIp != null) {
					clusterMemberIpTable.put(memberSn, mgmtIp);
				}
				String mgmtIp6 = member.getChildText("mgmt_ip6");
				if (mgmtIp6 != null) {
					clusterMemberIpv6Table.put(memberSn, mgmtIp6);
				}
				String name = member.getChildText("name");
				if (name != null) {
					clusterMemberNameTable.put(memberSn, name);
				}
				String clusterVer = member.getChildText("cluster_version");
				if (clusterVer != null) {
					clusterMemberCVersionTable.put(memberSn, clusterVer);
				}

				String deviceState = member.getChildText("device_state");
				if ("6".equals(deviceState)) {
					outOfClusterCount++;
				}

				if (memberSn.equals(sn)) {
					String roleStr = member.getChildText("role");
					if (roleStr != null) {
						if (roleStr.equals("3"))
							foundFlag = true;
						else if (roleStr.equals("0")) {// unknown
							deviceState = member.getChildText("device_state");
							if (deviceState != null && deviceState.equals("7")) {// inactiveMember
								foundFlag = true;
								logger.info("Device is in unknown role and inactive member.");
							}
						}
					}
				}
			}
		}
		catch (DataNotFoundException e) {
			logger.error("Invalid /cluster/info.", e);
			if (clusterInfo != null) {
				logger.error(clusterInfo.getRawResult());
			}
			return 0;
		}
		catch (MessangerException e) {
			logger.error("Invalid /cluster/info.", e);
			if (clusterInfo != null) {
				logger.error(clusterInfo.getRawResult());
			}
			return 0;
		}
		catch (Throwable e) {
			return -1;
		}
		if (clusterEnabled) {
			if (foundFlag) {
				if (outOfClusterCount <= 1)
					return 9;
				return 1;
			}
			else {
				if (outOfClusterCount <= 1)
					return 10;
				return 2;
			}
		}
		return 0;
	}

	/*
	 * Updates cluster status while uploading configuration to the master device.
	 */
	private int checkClusterForUploadConfig(IApplianceManager im, String username, String password, String iAddr,
			String devAddr, String deviceSn)
	{

		showStatusMsg(lblStatusMsg, false, clusterMasterCheckMsg);
		// This is reset so that a value from an earlier upload does not carry over.
		showRebootDialog = false;

		if (deviceSn == null)
			return 0;

		VPMPropertyManager vpm = propManager;
		SystemParamsObj sysParams = (SystemParamsObj) vpm.getProp("system-parameters", "");
		FireClusterObj fcObj = sysParams.getFireClusterObj();

		boolean clusterEnabled = false;
		boolean isMaster = false;
		boolean isModeActive = false;
		WgXmlRpcResponse dc = null;

		try {
			dc = im.clusterCmdOp("/cluster/role");
			if (dc == null)
				return 0;
			logger.debug(dc.getRawResult());
			String role = dc.getString("/cluster/role");
			if (role == null || role.equals("0"))// unknown
			{
				return 0;
			}
			else {
				clusterEnabled = true;

				if (role.equals("3"))// role is master
					isMaster = true;

				// The response is replaced with the full cluster info. The HA IP, interface and ID
				// checks further down read from this response.
				dc = im.clusterInfoOp(null);
				int mode = dc.getInt("/cluster/info/mode");
				isModeActive = (mode == 1);
			}
		}
		catch (DataNotFoundException e) {
			logger.error("Invalid /cluster/role", e);
			if (dc != null) {
				logger.error(dc.getRawResult());
			}
			return 0;
		}
		catch (Throwable e) {
			// A failed role query blocks the upload only when the config has clustering enabled.
			logger.error("Error /cluster/role", e);
			if (dc != null) {
				logger.error(dc.getRawResult());
			}
			if (fcObj == null || !fcObj.getEnabled()) {
				return 0;
			}
			UtilDialog.error(this, MessageFormat.format(badClusterOnDeviceMsg, deviceSn, e.getMessage()),
					ConfigConst.GENERIC_DIALOG_TITLE);
			return -1;
		}

		if (clusterEnabled) {
			if (!isMaster) {
				UtilDialog.error(this, MessageFormat.format(notClusterMasterMsg, deviceSn),
						ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;
			}
			else {// the connected device is the cluster master
				if (fcObj == null || !fcObj.getEnabled()) {
					// Only an answer of 1 aborts here; any other answer marks that a reboot is
					// needed and continues.
					if (UtilDialog.confirm_yes_no(this, confirmRebootDeviceMsg,
							ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
						return -1;
					}
					showRebootDialog = true;
					return 0;
				}

				if (fcObj.getMember(deviceSn) == null) {// the connected device is not a member in the config
					int ret = UtilDialog.confirm_yes_no(this, MessageFormat.format(confirmFailoverMastMsg, deviceSn),
							ConfigConst.GENERIC_DIALOG_TITLE);
					if (ret != 0) {
						return -1;
					}

					try {
						propManager.notifyUIEvent(this, "firebox.reboot.start", username + " " + password);
						showStatusMsg(lblStatusMsg, false, failingOverMsg);
						im.clusterFailoverOp();
						// The device gets 5 s to start failing over before the login is redone.
						Thread.sleep(5 * 1000);
						reLogin(im, username, password, iAddr, devAddr, 2);
						showStatusMsg(lblStatusMsg, false, waitingForMasterMsg);
						// The wait budget is 30 s, and each pass subtracts its real elapsed time,
						// including the 5 s sleep. Each pass takes at least 5000 ms, so there are
						// at most six polls (30000 / 5000) before giving up.
						long timeout = 30 * 1000;
						while (isMaster && timeout > 0) {
							long start = System.currentTimeMillis();
							Thread.sleep(5 * 1000);
							dc = im.clusterInfoOp(deviceSn);
							// Any role other than 3 for this serial number ends the wait, because
							// the device is no longer the master.
							if (dc.getInt("/cluster/info/member_list/member[member_id='" + deviceSn + "']/role") != 3) {
								isMaster = false;
							}
							timeout -= System.currentTimeMillis() - start;
						}
						if (isMaster) {
							UtilDialog.error(this, MessageFormat.format(stillMasterMsg, deviceSn),
									ConfigConst.GENERIC_DIALOG_TITLE);
							return -1;
						}
						return 0;
					}
					catch (Throwable e) {
						UtilDialog.error(this, MessageFormat.format(forceFailoverFailedMsg, deviceSn),
								ConfigConst.GENERIC_DIALOG_TITLE);
						logger.error("Failed force fail the master, " + deviceSn, e);
						return -1;
					}
					finally {
						// The finally block always sends the done event once the start event was
						// sent, including on early return or failure.
						propManager.notifyUIEvent(this, "firebox.reboot.done", username + " " + password);
					}
				}
				else {
					// A mismatch between the config mode and the device mode (1 = active) in
					// either direction needs a reboot.
					if ((fcObj.getMode() && !isModeActive) || (!fcObj.getMode() && isModeActive)) {
						if (UtilDialog.confirm_yes_no(this, confirmRebootHaChangeMsg,
								ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
							return -1;
						}
						showRebootDialog = true;
					}
					else {
						// The checks run in order: IP, then interface, then cluster ID. Only the
						// first change found is put to the user, so there is at most one reboot
						// prompt.
						boolean ipChanged = false;
						for (FireClusterObj.Member member : fcObj.getMembers()) {
							ipChanged = checkClusterHaIpChanging(fcObj, dc, member.getMemberID());
							if (ipChanged) {
								break;
							}
						}
						if (ipChanged) {
							if (UtilDialog.confirm_yes_no(this, confirmRebootHaIpChangeMsg,
									ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
								showRebootDialog = true;
							}
							else {
								return -1;
							}
						}

						boolean infChanged = false;
						if (!ipChanged) {
							infChanged = checkClusterHaInfChanging(fcObj, dc);
							if (infChanged) {
								if (UtilDialog.confirm_yes_no(this, confirmRebootHaInfChangeMsg,
										ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
									showRebootDialog = true;
								}
								else {
									return -1;
								}
							}
						}

						boolean haIdChanged = false;
						if (!ipChanged && !infChanged) {
							haIdChanged = checkClusterHaIdChanging(fcObj, dc);
							if (haIdChanged) {
								if (UtilDialog.confirm_yes_no(this, confirmRebootHaIdChangeMsg,
										ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
									showRebootDialog = true;
								}
								else {
									return -1;
								}
							}
						}
					}
				}
			}
		}
		else {
			// If the device is not clustered, the upload is blocked only when the config enables a
			// cluster that does not list this device.
			if (fcObj != null && fcObj.getEnabled() && fcObj.getMember(deviceSn) == null) {
				UtilDialog.error(this, MessageFormat.format(notClusterOnDeviceMsg, deviceSn),
						ConfigConst.GENERIC_DIALOG_TITLE);
				return -1;
			}
		}

		return 0;
	}

	/**
	 * Returns true on the first HA1 or HA2 difference. An empty ha2_ip means HA2 is off on the
	 * device. Errors count as no change.
	 */
	private boolean checkClusterHaIpChanging(FireClusterObj fcObj, WgXmlRpcResponse dc, String memberId)
	{
		try {
			boolean ipChanged = false;
			String currentClusterHa1Ip = dc
					.getString("/cluster/info/member_list/member[member_id='" + memberId + "']/ha1_ip");
			if (!currentClusterHa1Ip.equals(fcObj.getClusterIP(fcObj.getHA1IfDevName(), memberId))) {
				ipChanged = true;
			}
			String currentClusterHa2Ip = dc
					.getString("/cluster/info/member_list/member[member_id='" + memberId + "']/ha2_ip");
			if (currentClusterHa2Ip.isEmpty() && fcObj.getHA2Enabled()) {
				ipChanged = true;
			}
			else if (!currentClusterHa2Ip.isEmpty() && !fcObj.getHA2Enabled()) {
				ipChanged = true;
			}
			else if (!currentClusterHa2Ip.isEmpty() && fcObj.getHA2Enabled()) {
				if (!currentClusterHa2Ip.equals(fcObj.getClusterIP(fcObj.getHA2IfDevName(), memberId))) {
					ipChanged = true;
				}
			}

			return ipChanged;
		}
		catch (Exception e) {
			logger.error("An error ocurred while check for cluster IP change: ", e);
			return false;
		}
	}

	/**
	 * -1 stands for HA2 being off on both sides. An empty device value and a disabled config HA2
	 * both map to it, so they compare equal.
	 */
	private boolean checkClusterHaInfChanging(FireClusterObj fcObj, WgXmlRpcResponse dc)
	{
		try {
			boolean infChanged = false;
			int currentClusterHa1IfNum = dc.getInt("/cluster/info/ha1_if_num");
			if (currentClusterHa1IfNum != fcObj.getHA1()) {
				infChanged = true;
			}
			String currentClusterHa2IfNumStr = dc.getString("/cluster/info/ha2_if_num");
			int currentClusterHa2IfNum = -1;
			if (!currentClusterHa2IfNumStr.isEmpty()) {
				currentClusterHa2IfNum = Integer.parseInt(currentClusterHa2IfNumStr);
			}
			int configHa2IfNum = -1;
			if (fcObj.getHA2Enabled()) {
				configHa2IfNum = fcObj.getHA2();
			}
			if (currentClusterHa2IfNum != configHa2IfNum) {
				infChanged = true;
			}
			return infChanged;
		}
		catch (Exception e) {
			logger.error("An error ocurred while check for cluster interface change: ", e);
			return false;
		}
	}

	/**
	 * Errors count as no change.
	 */
	private boolean checkClusterHaIdChanging(FireClusterObj fcObj, WgXmlRpcResponse dc)
	{
		try {
			boolean clusterIdChanged = false;
			int currentHaClusterId = dc.getInt("/cluster/info/cluster_id");
			if (currentHaClusterId != fcObj.getClusterID()) {
				clusterIdChanged = true;
			}
			return clusterIdChanged;
		}
		catch (Exception e) {
			logger.error("An error ocurred while check for cluster interface change: ", e);
			return false;
		}
	}
}
