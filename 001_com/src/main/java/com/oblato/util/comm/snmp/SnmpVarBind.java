package com.oblato.util.comm.snmp;

import com.netaphor.snmp.OID;
import com.netaphor.snmp.VariableBinding;

/**
 * SnmpVarBind<br> 
 *   
 * A VariableBinding that can be bound to an OID, given either as an OID or
 * as its string form.
 */
public class SnmpVarBind extends VariableBinding {
    /**
     * Constructs a 'default' empty binding - i.e. no Oid and no OID value
     */ 
    public SnmpVarBind() {
    }

    /**
     * The dotted string is parsed by OID's constructor. The binding's value is left unset.
     */
    public SnmpVarBind(String oid) {
        this(new OID(oid));
    }

    public SnmpVarBind(OID oid) {
        setOid(oid);
    }
}
