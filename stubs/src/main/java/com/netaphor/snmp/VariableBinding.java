// Stand-in for the netaphor SNMP library, written from its callers (util/comm/snmp, util/comm/cmm):
// an OID and its value (NULL until one is given).
package com.netaphor.snmp;

public class VariableBinding {
    private OID oid;
    private Variable variable = Variable.of(new org.snmp4j.smi.Null());

    public VariableBinding() {
    }

    VariableBinding(OID oid, Variable variable) {
        this.oid = oid;
        this.variable = variable;
    }

    public OID getOid() {
        return oid;
    }

    public void setOid(OID oid) {
        this.oid = oid;
    }

    public Variable getVariable() {
        return variable;
    }
}
