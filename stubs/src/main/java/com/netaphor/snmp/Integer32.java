// Stand-in for the netaphor SNMP library, written from its callers (util/comm/snmp, util/comm/cmm):
// an INTEGER value.
package com.netaphor.snmp;

public class Integer32 extends Variable {
    private int value;

    public Integer32(int value) {
        this.value = value;
    }

    void setValue(int value) {
        this.value = value;
    }

    org.snmp4j.smi.Variable toSmi() {
        return new org.snmp4j.smi.Integer32(value);
    }
}
