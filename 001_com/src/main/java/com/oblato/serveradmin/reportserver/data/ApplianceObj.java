/*
 * Holds one appliance as a mutable pair of an IP address string and the slNO string; the
 * constructor sets both, and each setter can change either one later.
 */
package com.oblato.serveradmin.reportserver.data;

public class ApplianceObj {

    private String ipAddress;
    private String slNO;

    public ApplianceObj(String ipAddr, String slNO) {
        this.ipAddress = ipAddr;
        this.slNO = slNO;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getSlNO() {
        return slNO;
    }

    public void setSlNO(String slNO) {
        this.slNO = slNO;
    }
}
