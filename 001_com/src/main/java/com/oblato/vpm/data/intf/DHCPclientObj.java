/*
 * Holds an interface's DHCP client settings: host name, host IP, client ID, lease time, an
 * optional force-renew choice and an auth token. copyContentTo and clone copy them field by field.
 * All fields are strings, an int or a Boolean, so each copy is independent of its source.
 */
package com.oblato.vpm.data.intf;

public class DHCPclientObj {
    private String hostName = "";
    private String hostIP = "";
    private String clientID = "";
    /**
     * Starts at -1; setLeaseTime stores any int unchanged.
     */
    private int leaseTime = -1;
    /**
     * This is a Boolean rather than a boolean, so it has three states. It starts null, and callers
     * that unbox the result of getForceRenew must check for null first.
     */
    private Boolean forceRenew = null;
    private String authToken = "";

    public DHCPclientObj() {
    }

    public String getClientID() {
        return this.clientID;
    }

    public void setClientID(String sClientID) {
        this.clientID = sClientID;
    }

    public String getHostName() {
        return this.hostName;
    }

    public void setHostName(String sHostName) {
        this.hostName = sHostName;
    }

    public String getHostIP() {
        return this.hostIP;
    }

    public void setHostIP(String sHostIP) {
        this.hostIP = sHostIP;
    }

    public int getLeaseTime() {
        return this.leaseTime;
    }

    public void setLeaseTime(int time) {
        this.leaseTime = time;
    }

    public Boolean getForceRenew() { return this.forceRenew; }

    public void setForceRenew(Boolean forceRenew) { this.forceRenew = forceRenew; }

    public String getAuthToken() { return this.authToken; }

    public void setAuthToken(String authToken) { this.authToken = authToken; }

    public void copyContentTo(DHCPclientObj dest) {
	dest.setClientID(this.getClientID());
        dest.setHostName(this.getHostName());
        dest.setHostIP(this.getHostIP());
        dest.setLeaseTime(this.getLeaseTime());
	dest.setForceRenew(this.getForceRenew());
	dest.setAuthToken(this.getAuthToken());
    }

    public Object clone() {
        DHCPclientObj copy = new DHCPclientObj();
        copy.setClientID(this.getClientID());
        copy.setHostName(this.getHostName());
        copy.setHostIP(this.getHostIP());
        copy.setLeaseTime(this.getLeaseTime());
	copy.setForceRenew(this.getForceRenew());
	copy.setAuthToken(this.getAuthToken());
        return copy;
    }

    // for debugging
    public void debugPrint() {
        // Writes to standard output rather than a log4j logger. Only the client ID, host name,
        // host IP and lease time are printed; the force-renew value and auth token are not.
        System.out.println("  DHCPClientObj - Client ID = " + this.getClientID());
        System.out.println("  DHCPClientObj - Host Name = " + this.getHostName());
        System.out.println("  DHCPClientObj - Host IP = " + this.getHostIP());
        System.out.println("  DHCPClientObj - Lease Time = " + this.getLeaseTime());
    }
}
