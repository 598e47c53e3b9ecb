// Stand-in for the netaphor SNMP library, written from its callers (util/comm/snmp, util/comm/cmm):
// a TimeTicks value in hundredths of a second.
package com.netaphor.snmp;

public class TimeTicks extends Variable {
    private final long value;

    public TimeTicks(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    org.snmp4j.smi.Variable toSmi() {
        return new org.snmp4j.smi.TimeTicks(value);
    }
}
