// Stand-in for the netaphor SNMP library, written from its callers (util/comm/snmp, util/comm/cmm):
// an OCTET STRING value.
package com.netaphor.snmp;

public class OctetString extends Variable {
    private byte[] value;

    public OctetString() {
        this(new byte[0]);
    }

    OctetString(byte[] value) {
        this.value = value;
    }

    void setValue(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }

    public byte getAt(int index) {
        return value[index];
    }

    org.snmp4j.smi.Variable toSmi() {
        return new org.snmp4j.smi.OctetString(value);
    }

    public String toString() {
        return new String(value);
    }
}
