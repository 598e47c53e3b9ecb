/*
 * Client-side model of one appliance. It is built from the server's basic info and copies that
 * info into public fields that other classes read directly. Its management settings start out
 * holding only the basic info's IP. setMgmtSettings copies the new settings into the manage fields
 * and announces the change through the client's ApplianceList. Subclasses supply connect and
 * disconnect.
 */
package com.welnofen.cpm.client.appliance;

import com.welnofen.cpm.client.console.Top;
import com.welnofen.cpm.rmi.DApplianceBasicInfo;
import com.welnofen.cpm.rmi.DApplianceMgmtSettings;

import java.util.Date;

/**
 * An appliance as the client sees it. The plug-in that serves its type makes it, and knows how to
 * connect to it. The rt_ fields hold what the appliance last reported; rt_time stays null until
 * it has been contacted.
 */
public abstract class Appliance {
	public Long id;
	public String name;
	public int applianceType;
	/**
	 * Set only from management settings; it stays 0 until setMgmtSettings runs.
	 */
	public int manageMode;
	public String manageViaIp;
	public String manageSn;
	public String rt_model;
	public String rt_version;
	public Date rt_time;

	private final DApplianceBasicInfo basicInfo;
	private DApplianceMgmtSettings mgmtSettings;

	public Appliance(DApplianceBasicInfo basicInfo) {
		this.basicInfo = basicInfo;
		id = basicInfo.id;
		name = basicInfo.name;
		applianceType = basicInfo.type;
		manageViaIp = basicInfo.ip;
		// The initial settings carry only the IP from basic info; mode and serial keep their
		// default values.
		mgmtSettings = new DApplianceMgmtSettings();
		mgmtSettings.mgmtIp = basicInfo.ip;
	}

	/**
	 * Logs in to the appliance and reads its runtime data.
	 */
	public abstract void connect() throws Exception;

	public abstract void disconnect();

	public DApplianceBasicInfo getBasicInfo() {
		return basicInfo;
	}

	public DApplianceMgmtSettings getMgmtSettings() {
		return mgmtSettings;
	}

	/**
	 * Takes new management settings and tells the listeners of this appliance.
	 */
	public void setMgmtSettings(DApplianceMgmtSettings s) {
		// The previous settings object is kept so listeners receive both the old and the new
		// value.
		DApplianceMgmtSettings old = mgmtSettings;
		mgmtSettings = s;
		manageMode = s.mgmtMode;
		manageViaIp = s.mgmtIp;
		manageSn = s.mgmtSn;
		// Every listener registered for this appliance, or for all appliances, is told
		// synchronously on the calling thread.
		Top.getApplianceList().fireApplianceChanged(this, "mgmt_ip_changed", old, s);
	}

	/**
	 * With dashes set, a serial number is shown in groups of four, e.g. "80AB12345678" as
	 * "80AB-1234-5678". A null number gives "".
	 */
	public static String formatSerialNumberString(String sn, boolean dashes, int applianceType, String model, String version) {
		if (sn == null)
			return "";
		// A number that already contains a dash is returned as it is, so formatting twice does not
		// add more dashes.
		if (!dashes || sn.indexOf('-') >= 0)
			return sn;
		StringBuilder b = new StringBuilder();
		// The number is cut into four-character chunks joined by dashes, and the last chunk may be
		// shorter: "12345" becomes "1234-5".
		for (int i = 0; i < sn.length(); i += 4)
			b.append(i == 0 ? "" : "-").append(sn, i, Math.min(sn.length(), i + 4));
		return b.toString();
	}

	public String toString() {
		// Code that prints an appliance shows its name.
		return name;
	}
}
