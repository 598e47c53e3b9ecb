/*
 * Plain holder for the LDAP server setting: a use flag, a flag for IP use, server name, IP
 * address, password and port. The port defaults to 389, the standard LDAP port. clone relies on
 * Object.clone; because the fields are primitives or immutable Strings, editing the copy never
 * changes the original.
 */
package com.oblato.vpm.data;

/**
 * LDAP server used by the VPN settings (system-parameters/ldap).
 */
public class LDAPParamObj implements Cloneable {

	private boolean use;
	/**
	 * serverIP and serverName are both kept whatever this flag holds.
	 */
	private boolean useIP;
	private String serverName = "";
	private String serverPassword = "";
	private String serverIP = "";
	private int serverPort = 389;

	public boolean getUse() {
		return use;
	}

	public void setUse(boolean use) {
		this.use = use;
	}

	public boolean getUseIP() {
		return useIP;
	}

	public void setUseIP(boolean useIP) {
		this.useIP = useIP;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerPassword() {
		return serverPassword;
	}

	public void setServerPassword(String serverPassword) {
		this.serverPassword = serverPassword;
	}

	public String getServerIP() {
		return serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public Object clone() {
		try {
			// Cannot throw, because the class implements Cloneable, so the null return is never
			// reached.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
