/*
 * Holds one managed appliance on the client side. connect logs in through the plug-in manager,
 * then reads the model, firmware version, serial number and read time, which the feature checks
 * use. Each version check compares rt_version with a minimum through atLeast, and the Wi-Fi checks
 * look up rt_model in ModelInfo, so all of them answer from what connect last stored. Before any
 * connect, they see the inherited values. The zoom checks depend only on Main's cluster member id,
 * not on the appliance.
 */
package com.oblato.cpm_vclass.client.appliance;

import com.welnofen.cpm.client.Main;
import com.welnofen.cpm.client.ManagerCenter;
import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.console.Top;
import com.welnofen.cpm.rmi.DApplianceBasicInfo;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.cpm_vclass.rmi.AgentCommandUtil;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;
import com.oblato.cpm_vclass.rmi.DVclassApplianceMgmtSettings;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;

import java.util.Date;

/**
 * An appliance of this plug-in. What it supports follows from the model and firmware version it
 * reported when it was connected.
 */
public class VclassAppliance extends Appliance {
	/**
	 * Starts as true and is overwritten by each connect.
	 */
	private boolean xmlRpc = true;

	public VclassAppliance(DApplianceBasicInfo basicInfo) {
		super(basicInfo);
	}

	/**
	 * Logs in with the account of the management settings and reads the model, firmware version
	 * and serial number.
	 */
	public void connect() throws Exception {
		DVclassApplianceMgmtSettings s = (DVclassApplianceMgmtSettings) getMgmtSettings();
		DataContainer dc = ManagerCenter.getPluginManager().connect(Top.getSid(), id, manageViaIp, s.userId,
				s.rsPassword, s.domain);
		// When the key is absent or holds anything but 1, xmlRpc becomes false, so a missing key
		// also clears the default of true.
		xmlRpc = dc.indexOf("isXmlRpc") >= 0 && dc.getInt("isXmlRpc") == 1;
		// The reply is cast to WgXmlRpcResponse, so any other reply type makes connect throw
		// ClassCastException.
		WgXmlRpcResponse r = (WgXmlRpcResponse) AgentCommandUtil.sendCommand(this,
				DAgentManagerCommand.getXmlRpcMessageCommand(id, WgXmlRpcRequest.createStatusRequest("/system/info")))
				.getData();
		rt_model = r.getString("/system/info/model");
		rt_version = r.getString("/system/info/version");
		// The serial is optional in the reply; when it is absent, manageSn keeps its previous
		// value.
		if (r.hasString("/system/info/serial"))
			manageSn = r.getString("/system/info/serial");
		// Set only after the model and version were read, so a failure above leaves the old
		// timestamp.
		rt_time = new Date();
	}

	/**
	 * Ends the plug-in session; rt_model, rt_version and xmlRpc keep their last values.
	 */
	public void disconnect() {
		ManagerCenter.getPluginManager().disconnect(Top.getSid(), id);
	}

	/**
	 * The label of a physical interface, e.g. "eth1" for id 1.
	 */
	public String getInterfaceLbl(long ifId) {
		return "eth" + ifId;
	}

	public boolean usesXmlRpc() {
		return xmlRpc;
	}

	/**
	 * Whether the firmware version is the given one or later; false while it is unknown.
	 */
	private boolean atLeast(String version) {
		try {
			// A result of zero or less is taken as the actual version being equal to or later than
			// the required one; a null version is never supported.
			return rt_version != null && CatalogReader.compareVersion(version, rt_version) <= 0;
		} catch (Exception e) {
			// A version that compareVersion rejects is logged and counted as unsupported, so every
			// version check on it is false.
			EZLogger.println("VclassAppliance", "version check: " + e);
			return false;
		}
	}

	// The firmware versions that brought each function.
	public boolean canForceRekey() { return atLeast("9.0"); }
	public boolean supportsBovpnErrors() { return atLeast("11.12"); }
	public boolean supportsVpnDiagReport() { return atLeast("11.12"); }
	public boolean supportsRealIdAdmins() { return atLeast("11.0"); }
	public boolean supportsGuestAdmin() { return atLeast("11.9.4"); }
	public boolean supportsUnicode() { return atLeast("11.9"); }
	public boolean supportsRSA3072() { return atLeast("12.1"); }
	public boolean supportsRSA4096() { return atLeast("12.1"); }
	public boolean supportsECDSA() { return atLeast("12.5"); }
	public boolean supportsDlp() { return atLeast("11.0"); }
	public boolean supportsGavEngine() { return atLeast("11.0"); }
	public boolean supportsGeoLocation() { return atLeast("12.2"); }
	public boolean supportsBotnetDetection() { return atLeast("11.11"); }
	public boolean supportsMicrosoft365() { return atLeast("12.10"); }
	public boolean supportsL2TP() { return atLeast("11.9"); }
	/**
	 * The check is inverted: PPTP counts as present below 12.0, and also while the version is
	 * unknown or rejected, since atLeast then returns false.
	 */
	public boolean supportsPPTP() { return !atLeast("12.0"); }
	public boolean supportsMobileIkev2() { return atLeast("11.11"); }
	public boolean supportsTDR() { return atLeast("11.11"); }
	public boolean supportsDNSWatch() { return atLeast("12.1"); }
	public boolean supportsDimensionCommand() { return atLeast("11.11"); }
	public boolean supportsWGCloud() { return atLeast("12.7"); }
	public boolean supportsNetworkRouteDistance() { return atLeast("12.3"); }
	public boolean hasSslVpn() { return atLeast("11.0"); }

	/**
	 * rt_model is passed as it is, so it is null before the first connect.
	 */
	public boolean hasDualWifi() { return ModelInfo.hasDualWiFi(rt_model); }
	public boolean supportsWiFi6() { return ModelInfo.supportsWiFi6(rt_model); }
	public boolean supportsWiFi7() { return ModelInfo.supportsWiFi7(rt_model); }
	public boolean isWifiNXPChipset() { return "NXP".equals(ModelInfo.getApplianceWiFiChipset(rt_model)); }

	/**
	 * Zoomed in on one cluster member (started with -memberId), or out on the whole cluster.
	 */
	public boolean isZoomInView() { return Main.getClusterMemberId() != null; }
	public boolean isZoomOutView() { return !isZoomInView(); }
}
