// Stand-in for the netaphor SNMP library, written from its callers (util/comm/snmp, util/comm/cmm):
// the value of a variable binding; the wire form comes from SNMP4J.
package com.netaphor.snmp;

public abstract class Variable {

    /** This value as an SNMP4J variable, for encoding. */
    abstract org.snmp4j.smi.Variable toSmi();

    /** Wraps a decoded SNMP4J value; types the callers do not handle keep the SNMP4J value. */
    static Variable of(final org.snmp4j.smi.Variable v) {
        switch (v.getSyntax()) {
            case org.snmp4j.smi.SMIConstants.SYNTAX_OCTET_STRING:
                return new OctetString(((org.snmp4j.smi.OctetString) v).getValue());
            case org.snmp4j.smi.SMIConstants.SYNTAX_INTEGER32:
                return new Integer32(v.toInt());
            case org.snmp4j.smi.SMIConstants.SYNTAX_TIMETICKS:
                return new TimeTicks(v.toLong());
            case org.snmp4j.smi.SMIConstants.SYNTAX_OBJECT_IDENTIFIER:
                return new OID((org.snmp4j.smi.OID) v);
            default:
                return new Variable() {
                    org.snmp4j.smi.Variable toSmi() {
                        return v;
                    }
                };
        }
    }

    public String toString() {
        return toSmi().toString();
    }
}
