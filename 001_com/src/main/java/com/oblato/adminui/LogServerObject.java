package com.oblato.adminui;

/**
 * This class contains Logging Server information
 * 
 * 
 */

public class LogServerObject {

	private String ipAddress = "";
	private String serverPassword = "";

	/**
	 * constructor
	 * 
	 */
	public LogServerObject() {

	}

	/**
	 * compares with another object and returns true if both have the same IP address
	 * 
	 * @param o :
	 *            object
	 * @return boolean
	 */
	public boolean equals(Object o) {
		// Two objects with non-null IPs are equal when the IPs are equal, and the password is
		// ignored. If either IP is null, the result falls back to identity.
		if (getIpAddress() != null
				&& (((LogServerObject) o).getIpAddress() != null))
			return getIpAddress().equals(((LogServerObject) o).getIpAddress());
		return super.equals(o);
	}

	/**
	 * returns a hash code consistent with equals
	 * 
	 * @return int
	 */
	public int hashCode() {
		if (getIpAddress() != null)
			return getIpAddress().hashCode();
		return super.hashCode();
	}

	/**
	 * Copy all attributes to the given object
	 * 
	 * @param vo
	 *            LogServerObject to copy to
	 */
	public void copyContentTo(LogServerObject vo) {

		// This overwrites both fields of vo with this object's values.
		vo.setIpAddress(getIpAddress());

		vo.setserverPassword(getserverPassword());

	}

	public Object clone() {
		// Builds a new instance with the same IP and password instead of using Object.clone.
		LogServerObject dup = new LogServerObject();
		dup.setIpAddress(getIpAddress());
		dup.setserverPassword(getserverPassword());
		return dup;
	}

	/**
	 * sets server Password
	 * 
	 * @param serverPassword
	 *            the serverPassword to set
	 */
	public void setserverPassword(String serverPassword) {
		this.serverPassword = serverPassword;
	}

	/**
	 * returns server Password
	 * 
	 * @return String the serverPassword
	 */
	public String getserverPassword() {
		return serverPassword;
	}

	/**
	 * sets Ip Address
	 * 
	 * @param ipAddress
	 *            the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * returns ip Address
	 * 
	 * @return String the ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}

}
