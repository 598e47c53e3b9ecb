// Stand-in for the netaphor SNMP library, written from its callers (util/comm/snmp, util/comm/cmm):
// the communities and SNMP version that Message.encode puts in a message.
package com.netaphor.snmp;

public class CommunityTarget {
    private String readCommunity = "";
    private String writeCommunity = "";
    private int version;

    public void setReadCommunity(String community) {
        readCommunity = community;
    }

    String getReadCommunity() {
        return readCommunity;
    }

    public void setWriteCommunity(String community) {
        writeCommunity = community;
    }

    String getWriteCommunity() {
        return writeCommunity;
    }

    /** The version number as sent in the message: 0 for SNMPv1, 1 for SNMPv2c. */
    public void setVersion(int version) {
        this.version = version;
    }

    int getVersion() {
        return version;
    }
}
