/*
 * Holds SNMP agent settings: a community string, an SNMPv3 user with authentication and privacy
 * algorithms and passwords, and the agent version. It also holds a trap version and type and a
 * list of manager station addresses. Enumerations name the allowed versions and algorithms; the
 * defaults are V2C, MD5, DES, disabled traps and the TRAP type. clone copies every field and gives
 * the copy its own station list.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

public class SNMPParamObj implements Cloneable {
	private String commStr = "";
	// V3 tags
	private String userName = "";
	private SnmpAuthAlgm authAlgm = SnmpAuthAlgm.MD5;
	private String authPassw = ""; 
	private SnmpPrivAlgm	privAlgm = SnmpPrivAlgm.DES; 
	private String privPassw = "";

	/**
	 * Read through getTrapEnable; isSnmpTrapEnabled does not use it and decides from trapVersion
	 * alone.
	 */
	private boolean fEnable = false;
	private SnmpVersion version = SnmpVersion.V2C;
	/**
	 * Raw list of String addresses; getMgrStations and clone cast its elements to String.
	 */
	private ArrayList mgrStationList=new ArrayList();
	
	/**
	 * Has three states: null when never set, or an explicit true or false; clone passes it on
	 * unchanged.
	 */
	private Boolean algNat = null;
    
	private SnmpTrapVersion trapVersion = SnmpTrapVersion.DISABLED;
	private SnmpTrapType trapType = SnmpTrapType.TRAP;
	
	
	// snmpver enumeration
	public enum SnmpVersion {
		DISABLED,
		V1,
		V2C,
		V3;
	}
	
	public enum SnmpTrapVersion {
		DISABLED,
		V1,
		V2C,
		V3;
	}
	
	public enum SnmpTrapType {
		TRAP,
		INFORM;
	}

	// SNMP auth algorithm
	public enum SnmpAuthAlgm {
		NONE,
		MD5,
		SHA1;
	}

	// SNMP privacy algorithm
	public enum SnmpPrivAlgm {
		NONE,
		DES;
	}
	
	/**
	 * True for any trap version except DISABLED, so with the default trapVersion it returns false
	 * whatever setTrapEnable was given.
	 */
	public boolean isSnmpTrapEnabled() {
		return trapVersion != SnmpTrapVersion.DISABLED;
	}

	
	public Boolean getAlgNat() {
		return algNat;
	}

	public void setAlgNat(Boolean algNat) {
		this.algNat = algNat;
	}

	public String getCommStr() {
		return commStr;
	}

	public void setCommStr(String commStr) {
		this.commStr = commStr;
	}

	public boolean getTrapEnable() {
		return fEnable;
	}

	public void setTrapEnable(boolean v) {
		this.fEnable=v;
	}
	
	public SnmpVersion getVersion() {
		return version;
	}

	public void setVersion(SnmpVersion ver) {
		this.version = ver;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String username) {
		this.userName = username;
	}

	public SnmpAuthAlgm getAuthAlgm() {
		return authAlgm;
	}

	public void setAuthAlgm(SnmpAuthAlgm aalgm) {
		this.authAlgm = aalgm;
	}

	public String getAuthPassw() {
		return authPassw;
	}

	public void setAuthPassw(String authpass) {
		this.authPassw = authpass;
	}
	
	public SnmpPrivAlgm getPrivAlgm() {
		return privAlgm;
	}

	public void setPrivAlgm(SnmpPrivAlgm palgm) {
		this.privAlgm = palgm;
	}
	
	public String getPrivPassw() {
		return privPassw;
	}

	public void setPrivPassw(String privpass) {
		this.privPassw = privpass;
	}

	public SnmpTrapVersion getTrapVersion() {
		return trapVersion;
	}

	public void setTrapVersion(SnmpTrapVersion trapVersion) {
		this.trapVersion = trapVersion;
	}
	
	public SnmpTrapType getTrapType() {
		return this.trapType;
	}
	
	public void setTrapType(SnmpTrapType v) {
		this.trapType=v;
	}

	public void clearMgrStations() {
		mgrStationList=new ArrayList();
	}
	
	public String[] getMgrStations() {
        synchronized(this.mgrStationList)
        {
            // Returns a copy, so callers can change the array without touching the stored list.
            String[] ips = (String[]) this.mgrStationList.toArray(new String[0]);
            return ips;
        }
	}
	
	public boolean addMgrStation(String strIP) {
		if (strIP == null) { return false; }
		
		synchronized(this.mgrStationList)
        {
            // A duplicate is not added but is still reported as success, so true means the address
            // is now in the list and false comes only from null input.
            if (this.mgrStationList.contains(strIP)) {
            	return true;
            }
            else 
            	return this.mgrStationList.add(strIP);
        } 
	}
 
	public Object clone() {
		SNMPParamObj obj = new SNMPParamObj();
		obj.setCommStr(this.getCommStr());
		obj.setTrapEnable(this.getTrapEnable());

		obj.setVersion(this.getVersion());
		obj.setUserName(this.getUserName());
		obj.setAuthAlgm(this.getAuthAlgm());
		obj.setAuthPassw(this.getAuthPassw());
		obj.setPrivAlgm(this.getPrivAlgm());
		obj.setPrivPassw(this.getPrivPassw());
		obj.setTrapVersion(this.getTrapVersion());
		obj.setTrapType(this.getTrapType());
		obj.setAlgNat(this.getAlgNat());

		obj.mgrStationList=new ArrayList();
		for(String mngrStation : (ArrayList<String>)mgrStationList) {
			obj.mgrStationList.add(mngrStation);
		}
		
		return obj;
	}
	
}
