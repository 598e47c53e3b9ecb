/*
 * Plain holder for the CPM connection settings: an enable flag, sdID and applID numbers, and a
 * primary and backup IP and port, with clone giving an independent copy.
 */
package com.oblato.vpm.data;

public class CPMParamObj implements Cloneable {
	

	private boolean controlEnable = false;
	private int sdID = 0;
	private int applID = 0;
	private String cpmIP = "";
	/**
	 * Primary and backup ports both default to 7850, and both IPs default to an empty string.
	 */
	private int cpmPort = 7850;
	
	private String backupCpmIP = "";
	private int backupCpmPort = 7850;
	
	
	public CPMParamObj () {
		
	}
	
	public boolean getControlEnable() {
		return controlEnable;	
	}
	public void setControlEnable(boolean enable) {
		this.controlEnable = enable;	
	}
	
	public int getSdID() {
		return sdID;
	}
	public void setSdID(int sdID){
		this.sdID = sdID;
	}
	
	public int getApplID() {
		return applID;
	}
	public void setApplID(int id){
		this.applID = id;
	}
	
	
	public String getCpmIP() {
		return cpmIP;		
	}
	public void setCpmIP(String ip) {
		this.cpmIP = ip;
	}
	
	
	public int getCpmPort() {
		return cpmPort;
	}
	public void setCpmPort(int port) {
		this.cpmPort = port;
	}
	
	
	public String getBackupCpmIP() {
		return backupCpmIP;		
	}
	public void setBackupCpmIP(String ip) {
		this.backupCpmIP = ip;
	}
	
	
	public int getBackupCpmPort() {
		return backupCpmPort;
	}
	public void setBackupCpmPort(int port) {
		this.backupCpmPort = port;
	}
	
	/**
	 * Clone this object to another object, and return the object.
	 */
	public Object clone() {
		// Copying field by field is enough for an independent copy because every field is a
		// primitive or an immutable String.
		CPMParamObj to = new CPMParamObj();
		to.setControlEnable(this.getControlEnable());
		to.setSdID(this.getSdID());
		to.setApplID(this.getApplID());
		to.setCpmIP(this.getCpmIP());
		to.setCpmPort(this.getCpmPort());
		to.setBackupCpmIP(this.getBackupCpmIP());
		to.setBackupCpmPort(this.getBackupCpmPort());
		
		return to;
	}
	
	
}
