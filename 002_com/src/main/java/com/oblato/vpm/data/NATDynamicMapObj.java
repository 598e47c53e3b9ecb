/*
 * Holds one dynamic NAT mapping as an address type and an IP string. The IP is also the display
 * text, and clone builds a fresh object through the setters so both fields carry over.
 */
package com.oblato.vpm.data;

/**
 * The mapping of a dynamic NAT: the source IP address the traffic is given.
 */
public class NATDynamicMapObj extends NATLBBaseMapObj {

    /**
     * Starts as a host address with an empty IP, so toString prints nothing until setIP is called.
     */
    private String addrType = "Host IP Address";
    private String ip = "";

    public String getAddrType() {
        return addrType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public String getIP() {
        return ip;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public String toString() {
        return ip;
    }

    public Object clone() {
        NATDynamicMapObj obj = new NATDynamicMapObj();
        obj.setAddrType(getAddrType());
        obj.setIP(getIP());
        return obj;
    }
}
