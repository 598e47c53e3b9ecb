/*
 * Holds one set of global settings: firmware update, syslog, management VLAN, passphrase, SSH and
 * logging flags, a country code, an optional restart schedule, and a denied and an allowed MAC
 * list. The denied list starts empty and non-null, and its adds and snapshots lock on the list
 * itself. The allowed list stays null until an add or getAllowedMacEntries creates it. clone
 * builds a new instance through the constructor and setters, and copies the schedule and each MAC
 * entry with their own clone.
 */
package com.oblato.vpm.data.gwc;

import java.util.ArrayList;

public class GwcGlobalSettingsObj implements Cloneable {
	private boolean autoFirmwareUpdate = true;	
	private boolean enableSyslogServer = false;
	private String syslogServer = "";
	private Boolean enableMgmtVlan = false;		//may be empty
	private Integer mgmtVlanId = 4094;			//may be empty
	private boolean enableGlobalPassphrase = false;	
	private String globalPassphrase="";
	private Boolean enableSSH = false;			//may be empty
	/**
	 * Starts as a fresh ScheduledActionObj, but setScheduledActionObj can store null, and clone
	 * checks for that before copying.
	 */
	private ScheduledActionObj scheduledActionObj = new ScheduledActionObj();	//may be null
	private int countryCode=840;
	/**
	 * The list instance is itself the lock for adds and snapshots, so a new list set by
	 * setDeniedMacList becomes the new lock.
	 */
	private ArrayList<MACEntry> denyMacList = new ArrayList<MACEntry>();
	private ArrayList<MACEntry> allowedMacList = null;
    
    private boolean gwcEnabled = false;
    private Boolean enableLoggingReport=true; //may be empty
    private Boolean enableLoggingAssociation=false; //may be empty
    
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
		return enableGlobalPassphrase;
	}
	public void setEnableGlobalPassphrase(boolean enableGlobalPassphrase) {
		this.enableGlobalPassphrase = enableGlobalPassphrase;
	}
	public String getGlobalPassphrase() {
		return globalPassphrase;
	}
	public void setGlobalPassphrase(String globalPassphrase) {
		this.globalPassphrase = globalPassphrase;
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
	public Boolean getEnableLoggingAssociation() {
		return enableLoggingAssociation;
	}
	public void setEnableLoggingAssociation(Boolean enableLoggingAssociation) {
		this.enableLoggingAssociation = enableLoggingAssociation;
	}
	
	public Boolean getEnableLoggingReport() {
		return enableLoggingReport;
	}
	public void setEnableLoggingReport(Boolean enableLoggingReport) {
		this.enableLoggingReport = enableLoggingReport;
	}

	/**
	 * Returns the live list, not a copy, so edits through it change this object directly.
	 */
	public ArrayList<MACEntry> getDeniedMacList() {
		return denyMacList;
	}
	
	/**
	 * Locks the outgoing list while swapping in the caller's list.
	 */
	public void setDeniedMacList(ArrayList<MACEntry> denyMacList) {
		synchronized (this.denyMacList) {
			this.denyMacList = denyMacList;
		}
	}
	
	/**
	 * Null returns false; any other entry is appended under the lock, and ArrayList.add returns
	 * true even for a duplicate.
	 */
	public boolean addMacAddressToDeniedMacList(MACEntry denyMacEntry) {
		if(denyMacEntry==null) {
			return false;
		}
		
		boolean nSuccess = false;
		synchronized (denyMacList) {
			 nSuccess = denyMacList.add(denyMacEntry);
		}		
		return nSuccess;
	}
	
	/**
	 * Copies under the lock into a new array, which is a snapshot that later adds do not change.
	 */
	public MACEntry[] getDeniedMacEntries() {
		synchronized (denyMacList) {
			MACEntry[] retEntries = (MACEntry[])denyMacList.toArray(new MACEntry[0]);
			return retEntries;
		}		
	}
	
	/*
	 * get allowed MAC entry List
	 */
	public ArrayList<MACEntry> getAllowedMacList() {
		return this.allowedMacList;
	}
	
	/*
	 * set allowed MAC entry List
	 */
	public void setAllowedMacList(ArrayList<MACEntry> allowedMacList) {
		this.allowedMacList = allowedMacList;
	}
	
	/**
	 * A null entry returns false before any list is created.
	 */
	public boolean addMacAddressToAllowedMacList(MACEntry allowedMac) {
		if(allowedMac==null) {
			return false;
		}
		
		if(allowedMacList==null) {
			allowedMacList = new ArrayList<MACEntry>();
		}
		
		boolean nSuccess = false;
		synchronized (allowedMacList) {
			 nSuccess = allowedMacList.add(allowedMac);
		}		
		return nSuccess;
	}
	
	
	/**
	 * Also turns a null allowed list into an empty one, so getAllowedMacList stops returning null
	 * after this call.
	 */
	public MACEntry[] getAllowedMacEntries() {
		if(allowedMacList==null) {
			allowedMacList = new ArrayList<MACEntry>();
		}
		
		synchronized (allowedMacList) {
			MACEntry[] retEntries = (MACEntry[])allowedMacList.toArray(new MACEntry[0]);
			return retEntries;
		}		
	}
	
	/**
	 * Uses the constructor and setters rather than Object.clone; strings and boxed values are
	 * shared because they are immutable, while the schedule and the MAC entries are copied.
	 */
	public Object clone() {
		GwcGlobalSettingsObj globalSetting = new GwcGlobalSettingsObj();
		
		globalSetting.setAutoFirmwareUpdate(this.isAutoFirmwareUpdate());
		globalSetting.setEnableSyslogServer(this.isEnableSyslogServer());
		globalSetting.setSyslogServer(this.getSyslogServer());
		globalSetting.setEnableMgmtVlan(this.getEnableMgmtVlan());
		globalSetting.setMgmtVlanId(this.getMgmtVlanId());
		globalSetting.setEnableGlobalPassphrase(this.isEnableGlobalPassphrase());
		globalSetting.setGlobalPassphrase(this.getGlobalPassphrase());
		globalSetting.setEnableSSH(this.getEnableSSH());
		
		if(this.getEnableLoggingReport()!=null) {
			globalSetting.setEnableLoggingReport(this.getEnableLoggingReport());
		} else {
			globalSetting.setEnableLoggingReport(null);			
		}
		globalSetting.setEnableLoggingAssociation(this.getEnableLoggingAssociation());
		
		// A null schedule stays null in the copy instead of keeping the new object's default
		// schedule.
		if(this.getScheduledActionObj()!=null) {
			globalSetting.setScheduledActionObj((ScheduledActionObj)this.getScheduledActionObj().clone());
		} else {
			globalSetting.setScheduledActionObj(null);
		}
		
		globalSetting.setCountryCode(this.getCountryCode());
		
		globalSetting.setGwcEnabled(this.isGwcEnabled());
		
    	// Each denied entry is cloned into the copy's fresh empty list, so edits to entries on one
    	// object never reach the other.
    	for(MACEntry entry: this.getDeniedMacList()) {
    		globalSetting.addMacAddressToDeniedMacList((MACEntry)entry.clone());
    	}
    	
    	// Null stays null, and an empty non-null list also comes out null, because the copy's list
    	// only appears at its first add; a source list with two entries gives a new list of two
    	// clones.
    	if(this.getAllowedMacList()==null) {
    		globalSetting.setAllowedMacList(null);
    	} else {
    		for(MACEntry entry: this.getAllowedMacList()) {
        		globalSetting.addMacAddressToAllowedMacList((MACEntry)entry.clone());
        	}
    	}
		return globalSetting;
	}
}
