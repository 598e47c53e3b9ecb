/*
 * Holds the on/off flag and the account ID for threat correlation; clone copies both through the
 * setters into a new object.
 */
package com.oblato.vpm.data;

/**
 * Threat detection and response settings (threat-correlation): whether it is on and the account
 * ID, stored encrypted.
 */
public class ThreatCorrelationObj implements Cloneable {

	private boolean enabled;
	/**
	 * Starts empty rather than null, so a fresh object can be read without a null check.
	 */
	private String accountUUID = "";

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getAccountUUID() {
		return accountUUID;
	}

	public void setAccountUUID(String accountUUID) {
		this.accountUUID = accountUUID;
	}

	public Object clone() {
		ThreatCorrelationObj obj = new ThreatCorrelationObj();
		obj.setEnabled(getEnabled());
		obj.setAccountUUID(getAccountUUID());
		return obj;
	}
}
