// Stand-in for the netaphor SNMP library, written from its callers (util/comm/snmp, util/comm/cmm):
// sets a PDU's type.
package com.netaphor.snmp;

public class PDUHelper {
    public static void setType(PDU pdu, int type) {
        pdu.type = type;
    }
}
