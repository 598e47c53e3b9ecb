package com.oblato.serveradmin.managementserver.data;

import java.util.Vector;

/**
 * This class holds details to DVCP Server operation.
 */

public class DVCPServerObj {
	
	private boolean bDVCPDebug;
	private boolean bDVCPAuditLogging;
	private boolean bnotify;
	private String contactType;
	/**
	 * Raw Vector held by reference; null until setsLicenseKeys is called.
	 */
	private Vector licenseKeys;
	private int notificationFactor;
	private boolean bDVCPSaveCommentsEnable;
	private String strDVCPCommentTemplate;
	private boolean bDVCPConfigMode;
	/**
	 * The limit value and its on/off flag are stored separately, and nothing here links them, so a
	 * nonzero limit can sit beside a disabled flag.
	 */
	private int historyLimit;
	private int instanceLock;
	private boolean bDVCPNotifyOnConfigChange;
	private boolean bDVCPEnableDeviceHealth;
	private boolean bDVCPEnableHistoryLimit;
	/**
	 * This is the only field with a non-default start value: a fresh object reports limit type 1,
	 * while every other int starts at 0 and every flag at false.
	 */
	private int historyLimitType = 1;
	private boolean bDVCPEnableIPChange;
	private boolean bDisableTLS1;
	
	public DVCPServerObj(){
		
	}
	
    public void setbDVCPDebug(boolean dt){
    	bDVCPDebug = dt;	
    }
    
    public void setbDVCPAuditLogging(boolean st){
    	bDVCPAuditLogging = st;	
    }
    
    public void setcontactType(String ct){
    	contactType = ct;	
    }
    
    /**
     * Stores the caller's Vector itself, so later edits to it show through getLicenseKeys.
     */
    public void setsLicenseKeys(Vector slk){
    	licenseKeys = slk;	
    }

    public void setnotificationFactor(int nf){
    	notificationFactor = nf;	
    }
    
    public void setbnotify(boolean n){
    	bnotify = n;	
    }


	/**
	 * @return Returns the bDVCPDebug.
	 */
	public boolean isBDVCPDebug() {
		return bDVCPDebug;
	}
	/**
	 * @return Returns the bDVCPAuditLogging.
	 */
	public boolean isBDVCPAuditLogging() {
		return bDVCPAuditLogging;
	}
	/**
	 * @return Returns the contactType.
	 */
	public String getContactType() {
		return contactType;
	}
	/**
	 * @return Returns the licenseKeys.
	 */
	public Vector getLicenseKeys() {
		return licenseKeys;
	}
	/**
	 * @return Returns the notificationFactor.
	 */
	public int getNotificationFactor() {
		return notificationFactor;
	}
	public int getInstanceLock() {
		return instanceLock;
	}
	public void setInstanceLock(int instanceLock) {
		this.instanceLock = instanceLock;
	}
	public int getHistoryLimit() {
		return historyLimit;
	}
	public void setHistoryLimit(int historyLimit) {
		this.historyLimit = historyLimit;
	}
	
	/* get method for the limit type  */	
	public int getHistoryLimitType() {
		return historyLimitType;
	}
	public void setHistoryLimitType(int limitType) {
		this.historyLimitType = limitType;
	}

	/**
	 * @return Returns the notifyOnConfigChange.
	 */
	public boolean isNotifyOnConfigChange() {
		return bDVCPNotifyOnConfigChange;
	}
	/**
	 * @param notifyOnConfigChange The notifyOnConfigChange to set.
	 */
	public void setNotifyOnConfigChange(boolean notifyOnConfigChange) {
		this.bDVCPNotifyOnConfigChange = notifyOnConfigChange;
	}
	/**
	 * @return Returns the deviceHealthEnabled.
	 */
	public boolean isDeviceHealthEnabled() {
		return bDVCPEnableDeviceHealth;
	}
	
	/**
	 * The setter and getter names do not match (setDeviceHealthEnable and isDeviceHealthEnabled),
	 * so code that pairs accessors by bean naming sees two separate properties.
	 */
	public void setDeviceHealthEnable(boolean deviceHealthEnable) {
		this.bDVCPEnableDeviceHealth = deviceHealthEnable;
	}	
	/**
	 * @return Returns the historyLimitEnabled.
	 */
	public boolean isHistoryLimitEnabled() {
		return bDVCPEnableHistoryLimit;
	}	
	public void setHistoryLimitEnable(boolean historyLimitEnable) {
		this.bDVCPEnableHistoryLimit = historyLimitEnable;
	}


	/**
	 * @return Returns the bnotify.
	 */
	public boolean isBnotify() {
		return bnotify;
	}

	/**
	 * @return returns the bDVCPSaveCommentsEnable
	 */
	public boolean isbDVCPSaveCommentsEnabled() {
		return bDVCPSaveCommentsEnable;
	}

	/**
	 *  Object setter method for save comments checkbox
	 * @param bDVCPSaveCommentsEnable
	 */
	public void setbDVCPSaveCommentsEnable(boolean bDVCPSaveCommentsEnable) {
		this.bDVCPSaveCommentsEnable = bDVCPSaveCommentsEnable;
	}

	/**
	 * Object setter method for save comments template
	 * @param strDVCPCommentTemplate
	 */
	public void setDVCPCommentTemplate(String strDVCPCommentTemplate) {
		this.strDVCPCommentTemplate = strDVCPCommentTemplate;
	}

	/**
	 * Object getter method for comment template
	 */
	public String getDVCPCommentTemplate() {
		return strDVCPCommentTemplate;
	}

	/**
	 * Config mode setter method
	 * @param bDVCPConfigMode
	 */
	public void setDVCPConfigMode(boolean bDVCPConfigMode) {
		this.bDVCPConfigMode = bDVCPConfigMode;
	}

	public boolean isDVCPConfigMode() {
		return bDVCPConfigMode;
	}
	
	/**
	 * The setter and getter names do not match here either (setNotifyOnIPChange and
	 * isIPChangeEnabled), so code that maps fields must pair them by hand.
	 */
	public void setNotifyOnIPChange(boolean bDVCPEnableIPChange) {
		this.bDVCPEnableIPChange = bDVCPEnableIPChange;
	}
	
	public boolean isIPChangeEnabled(){
		return bDVCPEnableIPChange;
	}
    
	/**
	 * Sets whether TLS 1 is disabled.
	 * 
	 * @param bTLS
	 */
	public void setbDisableTLS1(boolean bTLS){
		bDisableTLS1 = bTLS;
	}
    
	public boolean isBDisableTLS1() {
		return bDisableTLS1;
	}	

}
