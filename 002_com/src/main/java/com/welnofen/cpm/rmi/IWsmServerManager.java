/*
 * Read-only view of the Management Server link plus one write, setNewPasswords. WsmServerManager
 * implements it by delegating to a WSMServer, and LightServer passes null instead when no server
 * is given.
 */
package com.welnofen.cpm.rmi;

import com.oblato.util.WSMServer;

/**
 * The Management Server that manages the appliance, when the program was started with -wsm.
 */
public interface IWsmServerManager {
	public String getWsmServerIp();
	public String getWsmUserName();
	public String getWsmUserPassword();
	public String getWsmSessionId();
	public String getDeviceId();
	public String getDeviceIp();
	public boolean isFullyManaged();
	public WSMServer getWsmServer();
	/**
	 * Stores new status and admin passphrases of the appliance on the Management Server.
	 */
	public boolean setNewPasswords(String statusPasswd, String adminPasswd);
	public String getLastError();
}
