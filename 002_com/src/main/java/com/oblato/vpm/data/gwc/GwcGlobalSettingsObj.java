/*
 * Holds controller-wide settings. Many fields are boxed so they can start as, or be set to, null.
 * Most members are plain accessors. The denied and allowed MAC lists also have add and snapshot
 * methods that lock the list, and the allowed list is created lazily. clone copies the scalar
 * fields, clones each MAC entry and the scheduled action, and copies the discovery IP list.
 */
package com.oblato.vpm.data.gwc;

import java.util.ArrayList;

public class GwcGlobalSettingsObj implements Cloneable {
	private boolean autoFirmwareUpdate = true;
	private boolean enableSyslogServer = false;
	private String syslogServer = "";
	private String dnsServer = "";
	/**
	 * Boxed flags such as this one can be set to null, so their getters can return null.
	 */
	private Boolean enableMgmtVlan = false;
	private Integer mgmtVlanId = 4094;
	/**
	 * Null by default. isEnableGlobalPassphrase reports null as false, while
	 * getEnableGlobalPassphrase returns it unchanged.
	 */
	private Boolean enableGlobalPassphrase = null;
	private String globalPassphrase = "";
	private Boolean disableTrustMech = false;
	private Boolean enableSSH = false;
	private ScheduledActionObj scheduledActionObj = new ScheduledActionObj();
	private int countryCode = 840; // default: USA
	/**
	 * The denied list exists from the start. The allowed list stays null until the first add or a
	 * call to getAllowedMacEntries.
	 */
	private ArrayList<MACEntry> denyMacList = new ArrayList<MACEntry>();
	private ArrayList<MACEntry> allowedMacList = null;
	private boolean gwcEnabled = false;
	private Boolean enableLoggingReport = true;
	/**
	 * These options start as null and clone passes them through unchanged, including null.
	 */
	private Integer scanIntv = null;
	private Boolean alarmOffline = null;
	private Boolean alarmRogue = null;
	private Boolean autoDeploy = null;
	private Boolean airDeploy = null;
	private Boolean autoMesh = null;
	private Boolean airDiscovery = null;
	private Boolean disableDiscovery = null;
	private ArrayList<String> discoveryIPList = new ArrayList<>(); // default: empty
	private Boolean enableBridgeLans = null;
	/**
	 * No initializer, so this is null until it is set.
	 */
	private Boolean licenseIsExpiringAlarm;
	private Boolean enableAutoSyncApLicense = true;

	public boolean isAutoFirmwareUpdate() {
		return autoFirmwareUpdate;
	}

	public void setAutoFirmwareUpdate(boolean autoFirmwareUpdate) {
		this.autoFirmwareUpdate = autoFirmwareUpdate;
	}

	public boolean isEnableSyslogServer() {
		return enableSyslogServer;
	}

	public void setEnableSyslogServer(boolean enableSyslogServer) {
		this.enableSyslogServer = enableSyslogServer;
	}

	public String getSyslogServer() {
		return syslogServer;
	}

	public void setSyslogServer(String syslogServer) {
		this.syslogServer = syslogServer;
	}

	public String getDnsServer() {
		return dnsServer;
	}

	public void setDnsServer(String dnsServer) {
		this.dnsServer = dnsServer;
	}

	public Boolean getEnableMgmtVlan() {
		return enableMgmtVlan;
	}

	public void setEnableMgmtVlan(Boolean enableMgmtVlan) {
		this.enableMgmtVlan = enableMgmtVlan;
	}

	public Integer getMgmtVlanId() {
		return mgmtVlanId;
	}

	public void setMgmtVlanId(Integer mgmtVlanId) {
		this.mgmtVlanId = mgmtVlanId;
	}

	public boolean isEnableGlobalPassphrase() {
		return enableGlobalPassphrase == null ? false : enableGlobalPassphrase;
	}

	public Boolean getEnableGlobalPassphrase() {
		return enableGlobalPassphrase;
	}

	public void setEnableGlobalPassphrase(Boolean enableGlobalPassphrase) {
		this.enableGlobalPassphrase = enableGlobalPassphrase;
	}

	public String getGlobalPassphrase() {
		return globalPassphrase;
	}

	public void setGlobalPassphrase(String globalPassphrase) {
		this.globalPassphrase = globalPassphrase;
	}

	/**
	 * Returns a Boolean that may be null, even though the name reads like a primitive test.
	 */
	public Boolean isDisableTrustMech() {
		return disableTrustMech;
	}

	public void setDisableTrustMech(Boolean disableTrustMech) {
		this.disableTrustMech = disableTrustMech;
	}

	public Boolean getEnableSSH() {
		return enableSSH;
	}

	public void setEnableSSH(Boolean enableSSH) {
		this.enableSSH = enableSSH;
	}

	public ScheduledActionObj getScheduledActionObj() {
		return scheduledActionObj;
	}

	public void setScheduledActionObj(ScheduledActionObj scheduledActionObj) {
		this.scheduledActionObj = scheduledActionObj;
	}

	public int getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(int countryCode) {
		this.countryCode = countryCode;
	}

	public boolean isGwcEnabled() {
		return gwcEnabled;
	}

	public void setGwcEnabled(boolean gwcEnabled) {
		this.gwcEnabled = gwcEnabled;
	}

	public Boolean getEnableLoggingReport() {
		return enableLoggingReport;
	}

	public void setEnableLoggingReport(Boolean enableLoggingReport) {
		this.enableLoggingReport = enableLoggingReport;
	}

	public Integer getScanIntv() {
		return scanIntv;
	}

	public void setScanIntv(Integer scanIntv) {
		this.scanIntv = scanIntv;
	}

	public Boolean getAlarmOffline() {
		return alarmOffline;
	}

	public void setAlarmOffline(Boolean alarmOffline) {
		this.alarmOffline = alarmOffline;
	}

	public Boolean getAlarmRogue() {
		return alarmRogue;
	}

	public void setAlarmRogue(Boolean alarmRogue) {
		this.alarmRogue = alarmRogue;
	}

	public Boolean getAutoDeploy() {
		return autoDeploy;
	}

	public void setAutoDeploy(Boolean autoDeploy) {
		this.autoDeploy = autoDeploy;
	}

	public Boolean getAirDeploy() {
		return airDeploy;
	}

	public void setAirDeploy(Boolean airDeploy) {
		this.airDeploy = airDeploy;
	}

	public Boolean getAutoMesh() {
		return autoMesh;
	}

	public void setAutoMesh(Boolean autoMesh) {
		this.autoMesh = autoMesh;
	}

	public Boolean getAirDiscovery() {
		return airDiscovery;
	}

	public void setAirDiscovery(Boolean airDiscovery) {
		this.airDiscovery = airDiscovery;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<MACEntry> getDeniedMacList() {
		return denyMacList;
	}

	public void setDeniedMacList(ArrayList<MACEntry> denyMacList) {
		// The lock is taken on the list being replaced. A null replacement would make later add
		// and snapshot calls fail, because they synchronize on the list.
		synchronized (this.denyMacList) {
			this.denyMacList = denyMacList;
		}
	}

	public Boolean getDisableDiscovery() {
		return disableDiscovery;
	}

	public void setDisableDiscovery(Boolean disableDiscovery) {
		this.disableDiscovery = disableDiscovery;
	}

	public ArrayList<String> getDiscoveryIPList() {
		return discoveryIPList;
	}

	/**
	 * Locks the instance itself, unlike the other setters. The getter does not lock.
	 */
	synchronized public void setDiscoveryIPList(ArrayList<String> discoveryIPList) {
		this.discoveryIPList = discoveryIPList;
	}

	public Boolean getEnableBridgeLans() {
		return enableBridgeLans;
	}

	public void setEnableBridgeLans(Boolean enableBridgeLans) {
		this.enableBridgeLans = enableBridgeLans;
	}

	public Boolean getLicenseIsExpiringAlarm() {
		return licenseIsExpiringAlarm;
	}

	public void setLicenseIsExpiringAlarm(Boolean licenseIsExpiringAlarm) {
		this.licenseIsExpiringAlarm = licenseIsExpiringAlarm;
	}

	public Boolean getEnableAutoSyncApLicense() {
		return enableAutoSyncApLicense;
	}

	public void setEnableAutoSyncApLicense(Boolean enableAutoSyncApLicense) {
		this.enableAutoSyncApLicense = enableAutoSyncApLicense;
	}

	/**
	 * A null entry returns false. Duplicate entries are not checked.
	 */
	public boolean addMacAddressToDeniedMacList(MACEntry macEntry) {
		if (macEntry == null) {
			return false;
		}

		synchronized (denyMacList) {
			return denyMacList.add(macEntry);
		}
	}

	public MACEntry[] getDeniedMacEntries() {
		synchronized (denyMacList) {
			return denyMacList.toArray(new MACEntry[0]);
		}
	}

	public ArrayList<MACEntry> getAllowedMacList() {
		return allowedMacList;
	}

	public void setAllowedMacList(ArrayList<MACEntry> allowedMacList) {
		this.allowedMacList = allowedMacList;
	}

	public boolean addMacAddressToAllowedMacList(MACEntry macEntry) {
		if (macEntry == null) {
			return false;
		}

		// The allowed list is created on the first add.
		if (allowedMacList == null) {
			allowedMacList = new ArrayList<MACEntry>();
		}
		synchronized (allowedMacList) {
			return allowedMacList.add(macEntry);
		}
	}

	public MACEntry[] getAllowedMacEntries() {
		// Creates an empty list as a side effect, so getAllowedMacList returns non-null after this
		// call.
		if (allowedMacList == null) {
			allowedMacList = new ArrayList<MACEntry>();
		}
		synchronized (allowedMacList) {
			return allowedMacList.toArray(new MACEntry[0]);
		}
	}

	public Object clone() {
		GwcGlobalSettingsObj obj = new GwcGlobalSettingsObj();
		obj.setAutoFirmwareUpdate(isAutoFirmwareUpdate());
		obj.setEnableSyslogServer(isEnableSyslogServer());
		obj.setSyslogServer(getSyslogServer());
		obj.setDnsServer(getDnsServer());
		obj.setEnableMgmtVlan(getEnableMgmtVlan());
		obj.setMgmtVlanId(getMgmtVlanId());
		obj.setEnableGlobalPassphrase(getEnableGlobalPassphrase());
		obj.setGlobalPassphrase(getGlobalPassphrase());
		obj.setDisableTrustMech(isDisableTrustMech());
		obj.setEnableSSH(getEnableSSH());

		obj.setScanIntv(getScanIntv());
		obj.setAlarmOffline(getAlarmOffline());
		obj.setAlarmRogue(getAlarmRogue());
		obj.setAutoDeploy(getAutoDeploy());
		obj.setAirDeploy(getAirDeploy());
		obj.setAirDiscovery(getAirDiscovery());
		obj.setAutoMesh(getAutoMesh());
		// Both branches store the same value, null included.
		if (getEnableLoggingReport() != null) {
			obj.setEnableLoggingReport(getEnableLoggingReport());
		} else {
			obj.setEnableLoggingReport(null);
		}

		// A null scheduled action stays null. Otherwise the clone gets its own copy.
		if (getScheduledActionObj() != null) {
			obj.setScheduledActionObj((ScheduledActionObj) getScheduledActionObj().clone());
		} else {
			obj.setScheduledActionObj(null);
		}

		obj.setCountryCode(getCountryCode());
		obj.setGwcEnabled(isGwcEnabled());

		// Each denied entry is cloned into the new object's fresh list, so the two objects share
		// no MACEntry.
		for (MACEntry denied : this.getDeniedMacList()) {
			MACEntry macEntry = (MACEntry) denied.clone();
			obj.addMacAddressToDeniedMacList(macEntry);
		}

		// A null allowed list stays null. A non-empty list is rebuilt by lazy adds. An empty but
		// non-null list comes out as null, because no add runs.
		if (this.getAllowedMacList() == null) {
			obj.setAllowedMacList(null);
		} else {
			for (MACEntry allowed : this.getAllowedMacList()) {
				MACEntry macEntry = (MACEntry) allowed.clone();
				obj.addMacAddressToAllowedMacList(macEntry);
			}
		}

		obj.setDisableDiscovery(getDisableDiscovery());

		if (getDiscoveryIPList() == null) {
			obj.setDiscoveryIPList(null);
		} else {
			// clone discoveryIPList
			obj.discoveryIPList = new ArrayList<>(getDiscoveryIPList());
		}

		obj.setEnableBridgeLans(getEnableBridgeLans());

		obj.setLicenseIsExpiringAlarm(this.getLicenseIsExpiringAlarm());

		obj.setEnableAutoSyncApLicense(this.getEnableAutoSyncApLicense());
		return obj;
	}
}
