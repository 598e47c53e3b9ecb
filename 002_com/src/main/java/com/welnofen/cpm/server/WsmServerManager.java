/*
 * Adapter from IWsmServerManager onto one WSMServer bound to a single device; most getters read
 * back what the constructor stored in it. LightServer creates it, calls downloadPasswords and
 * getStatusPassword once at start-up, and then passes it on.
 */
package com.welnofen.cpm.server;

import com.welnofen.cpm.rmi.IWsmServerManager;
import com.oblato.util.WSMServer;

/**
 * The Management Server given with -wsm, with the device it manages.
 */
class WsmServerManager implements IWsmServerManager {
	private final WSMServer wsmServer;
	private final String sessionId;
	private final boolean fullyManaged;

	WsmServerManager(String ip, String login, String password, String sessionId, String deviceId,
			String deviceIp, boolean fullyManaged) {
		wsmServer = new WSMServer(ip, login, password);
		// Setting the current device here makes later password reads and saves apply to that
		// device.
		wsmServer.setCurrentDeviceId(deviceId);
		wsmServer.setCurrentDeviceIp(deviceIp);
		this.sessionId = sessionId;
		this.fullyManaged = fullyManaged;
	}

	/**
	 * Reads the device's passphrases from the Management Server; false when that fails.
	 */
	boolean downloadPasswords() {
		return wsmServer.downloadDevicesPasswords();
	}

	/**
	 * LightServer reads this only after downloadPasswords has returned true.
	 */
	String getStatusPassword() {
		return wsmServer.getCurrentDeviceROPass();
	}

	public String getWsmServerIp() { return wsmServer.getWSMServerIP(); }
	public String getWsmUserName() { return wsmServer.getWSMLogin(); }
	public String getWsmUserPassword() { return wsmServer.getWSMPassword(); }
	public String getWsmSessionId() { return sessionId; }
	public String getDeviceId() { return wsmServer.getCurrentDeviceId(); }
	public String getDeviceIp() { return wsmServer.getCurrentDeviceIp(); }
	public boolean isFullyManaged() { return fullyManaged; }
	public WSMServer getWsmServer() { return wsmServer; }
	public String getLastError() { return wsmServer.getLastError(); }

	public boolean setNewPasswords(String statusPasswd, String adminPasswd) {
		// Nulls are stored as empty strings, and the result is whatever the save on the server
		// reports.
		wsmServer.setCurrentDeviceROPass(statusPasswd == null ? "" : statusPasswd);
		wsmServer.setCurrentDeviceRWPass(adminPasswd == null ? "" : adminPasswd);
		return wsmServer.saveCurrentDevicePasswords();
	}
}
