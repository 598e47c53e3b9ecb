/*
 * Carries a log server's address, user name and passphrase in plain, mutable fields, with no
 * checks on any of them.
 */
package com.oblato.logviewer.ui;

/**
 * The address and credentials of a log server: its IP address, user name and passphrase.
 */
public class SecurityObj {

	private String ipAddress = null;
	private String userName = null;
	private String passphrase = null;

	/**
	 * This form leaves every field null until its setter is called, and toString then prints null
	 * for the address and the user.
	 */
	public SecurityObj() {
	}

	public SecurityObj(String ipAddress, String userName, String passphrase) {
		this.ipAddress = ipAddress;
		this.userName = userName;
		this.passphrase = passphrase;
	}

	public String getIPAddress() { return ipAddress; }

	public void setIPAddress(String ipAddress) { this.ipAddress = ipAddress; }

	public String getUserName() { return userName; }

	public void setUserName(String userName) { this.userName = userName; }

	public String getPassphrase() { return passphrase; }

	public void setPassphrase(String passphrase) { this.passphrase = passphrase; }

	/**
	 * The passphrase is left out, since this text goes to the console and the log.
	 */
	public String toString() {
		return "Log Server " + ipAddress + ", user " + userName;
	}
}
