/*
 * Holds link monitor settings for one interface: a ping probe and a TCP probe, each with its own
 * on flag and target address, the logical operator combining them, the probe interval, and the
 * deactivate and reactivate counts. Instances are identified and ordered by interface name alone,
 * since equals and compareTo look only at intfName. clone copies the settable fields into a new
 * object built from that name.
 */
package com.oblato.vpm.data;

public class LinkMonitorObj implements java.lang.Cloneable, Comparable {

    /**
     * Values for logicalOP; DEFAULT_OP makes OP_OR the starting value.
     */
    public static final int OP_AND = 1;
    public static final int OP_OR = 2;
    
    /**
     * Values held by the two protocol fields; neither field has a setter, so they keep these
     * values in every instance.
     */
    public static final int PROTOCOL_PING = 1;
    public static final int PROTOCOL_TCP = 6;
    
    public static final int DEFAULT_OP = OP_OR;
    public static final int DEFAULT_PORT = 80;
    public static final int DEFAULT_PROBE_INTERVAL = 15;
    public static final int DEFAULT_DEACTIVATE_COUNT = 3;
    public static final int DEFAULT_REACTIVATE_COUNT = 3;
    
    /**
     * Stays -1 when the object is built from a name, while intfName stays "" when it is built from
     * a number, so the constructor used decides which identifier is filled.
     */
    private int intfNumber = -1;
    private String intfName = ""; //$NON-NLS-1$
    
    private boolean pingEnabled = false;
    private int pingProtocol = PROTOCOL_PING;
    private String pingAddr = ""; //$NON-NLS-1$
    
    private boolean tcpEnabled = false;
    private int tcpProtocol = PROTOCOL_TCP;
    private String tcpAddr = ""; //$NON-NLS-1$
    private int tcpPort = DEFAULT_PORT;
    
    private int logicalOP = DEFAULT_OP;
    private int probeInterval = DEFAULT_PROBE_INTERVAL;
    private int deactivateCount = DEFAULT_DEACTIVATE_COUNT;
    private int reactivateCount = DEFAULT_REACTIVATE_COUNT;
    
    public LinkMonitorObj(String intfName){
        this.intfName = intfName;
    }
    
    public LinkMonitorObj(int intfNumber){
        this.intfNumber = intfNumber;
    }

    public String getIntfName() {
        return intfName;
    }

    public void setIntfName(String intfName) {
        this.intfName = intfName;
    }

    public int getIntfNumber() {
        return intfNumber;
    }

    public void setIntfNumber(int intfNumber) {
        this.intfNumber = intfNumber;
    }

    public boolean isPingEnabled() {
        return pingEnabled;
    }

    public void setPingEnabled(boolean pingEnabled) {
        this.pingEnabled = pingEnabled;
    }

    public String getPingAddr() {
        return pingAddr;
    }

    public void setPingAddr(String pingAddr) {
        this.pingAddr = pingAddr;
    }

    public boolean isTcpEnabled() {
        return tcpEnabled;
    }

    public void setTcpEnabled(boolean tcpEnabled) {
        this.tcpEnabled = tcpEnabled;
    }

    public String getTcpAddr() {
        return tcpAddr;
    }

    public void setTcpAddr(String tcpAddr) {
        this.tcpAddr = tcpAddr;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public int getLogicalOP() {
        return logicalOP;
    }

    public void setLogicalOP(int logicalOP) {
        this.logicalOP = logicalOP;
    }

    public int getProbeInterval() {
        return probeInterval;
    }

    public void setProbeInterval(int probeInterval) {
        this.probeInterval = probeInterval;
    }

    public int getDeactivateCount() {
        return deactivateCount;
    }

    public void setDeactivateCount(int deactivateCount) {
        this.deactivateCount = deactivateCount;
    }

    public int getReactivateCount() {
        return reactivateCount;
    }

    public void setReactivateCount(int reactivateCount) {
        this.reactivateCount = reactivateCount;
    }
    
    /**
     * Uses the name constructor and then sets the number, so both identifiers carry over. The
     * protocol fields are not copied because they never differ from their defaults.
     */
    public Object clone(){
        LinkMonitorObj toObj = new LinkMonitorObj(this.getIntfName());

        toObj.setIntfNumber(this.getIntfNumber());
        toObj.setPingEnabled(this.isPingEnabled());
        toObj.setPingAddr(this.getPingAddr());
        
        toObj.setTcpEnabled(this.isTcpEnabled());
        toObj.setTcpAddr(this.getTcpAddr());
        toObj.setTcpPort(this.getTcpPort());
        
        toObj.setLogicalOP(this.getLogicalOP());
        toObj.setProbeInterval(this.getProbeInterval());
        toObj.setDeactivateCount(this.getDeactivateCount());
        toObj.setReactivateCount(this.getReactivateCount());
        
        return toObj;
    }

    
    /**
     * Two monitors are equal when their interface names are equal, whatever their probe settings.
     * Objects built only from a number all have name "" and so are equal to each other.
     */
    public boolean equals(Object oneObj) {
        if (null == oneObj) return false;
        if (!(oneObj instanceof LinkMonitorObj)) return false;
        else return (this.getIntfName().equals(((LinkMonitorObj)oneObj).getIntfName()));
    }

    /**
     * Orders by interface name with String.compareTo, which is case-sensitive, e.g. "eth1" sorts
     * before "eth2". An argument that is not a LinkMonitorObj makes the cast throw
     * ClassCastException.
     */
    public int compareTo(Object o){
        LinkMonitorObj otherObj = (LinkMonitorObj)o;
        String otherName = otherObj.intfName;
        return intfName.compareTo(otherName);
    }
}
