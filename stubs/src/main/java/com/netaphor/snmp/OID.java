// Stand-in for the netaphor SNMP library, written from its callers (util/comm/snmp, util/comm/cmm):
// an object identifier, given in dotted form.
package com.netaphor.snmp;

public class OID extends Variable {
    private final org.snmp4j.smi.OID oid;

    public OID(String oid) {
        this(new org.snmp4j.smi.OID(oid));
    }

    OID(org.snmp4j.smi.OID oid) {
        this.oid = oid;
    }

    org.snmp4j.smi.OID toSmi() {
        return oid;
    }

    public String toString() {
        return oid.toDottedString();
    }
}
