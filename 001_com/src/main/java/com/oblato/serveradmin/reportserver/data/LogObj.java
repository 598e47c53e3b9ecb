package com.oblato.serveradmin.reportserver.data;

/**
 * One log server of the report server's configuration: its id (-1 when new on this client), IP
 * address, last update time, name and password.
 */
public class LogObj {

	private int id;
	private String ipAddress;
	private String updateTime;
	private String serverName;
	private String serverPassword;

	public LogObj(int id, String ipAddress, String updateTime, String serverName, String serverPassword) {
		this.id = id;
		this.ipAddress = ipAddress;
		this.updateTime = updateTime;
		this.serverName = serverName;
		this.serverPassword = serverPassword;
	}

	public int getID() {
		return id;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getupdateTime() {
		return updateTime;
	}

	public String getserverName() {
		return serverName;
	}

	public String getserverPassword() {
		return serverPassword;
	}

	public void setserverPassword(String serverPassword) {
		this.serverPassword = serverPassword;
	}
}
