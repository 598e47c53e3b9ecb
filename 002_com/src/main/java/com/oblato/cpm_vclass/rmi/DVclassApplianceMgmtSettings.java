/*
 * Adds to the base management settings the account the client signs in with: a user id, a
 * passphrase and an authentication domain.
 */
package com.oblato.cpm_vclass.rmi;

import com.welnofen.cpm.rmi.DApplianceMgmtSettings;

/**
 * The management settings of an appliance, with the account the client logs in with.
 */
public class DVclassApplianceMgmtSettings extends DApplianceMgmtSettings {
	public String userId;
	public String rsPassword;
	/**
	 * The authentication server of the account; empty for the appliance's own.
	 */
	public String domain;
}
