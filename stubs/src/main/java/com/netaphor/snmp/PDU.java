// Stand-in for the netaphor SNMP library, written from its callers (util/comm/snmp, util/comm/cmm):
// an SNMP PDU. The type is the PDU tag as a signed byte (GET = -96, GETNEXT = -95, RESPONSE = -94,
// SET = -93, GETBULK = -91); PDUHelper sets it.
package com.netaphor.snmp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PDU {
    int type;
    private int errorStatus;
    private int errorIndex;
    private int maxRepetitions;
    private int nonRepeaters;
    private OctetString contextEngineID = new OctetString();
    private OctetString contextName = new OctetString();
    private final List<VariableBinding> bindings = new ArrayList<VariableBinding>();

    public int getType() {
        return type;
    }

    public int getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    public int getErrorIndex() {
        return errorIndex;
    }

    public void setErrorIndex(int errorIndex) {
        this.errorIndex = errorIndex;
    }

    public int getMaxRepetitions() {
        return maxRepetitions;
    }

    public void setMaxRepetitions(int maxRepetitions) {
        this.maxRepetitions = maxRepetitions;
    }

    public int getNonRepeaters() {
        return nonRepeaters;
    }

    public void setNonRepeaters(int nonRepeaters) {
        this.nonRepeaters = nonRepeaters;
    }

    public OctetString getContextEngineID() {
        return contextEngineID;
    }

    public void setContextEngineID(OctetString contextEngineID) {
        this.contextEngineID = contextEngineID;
    }

    public OctetString getContextName() {
        return contextName;
    }

    public void setContextName(OctetString contextName) {
        this.contextName = contextName;
    }

    public VariableBinding[] getVariableBindingList() {
        return bindings.toArray(new VariableBinding[0]);
    }

    public void setVariableBindingList(VariableBinding[] list) {
        bindings.clear();
        if (list != null) Collections.addAll(bindings, list);
    }

    public void append(VariableBinding vb) {
        bindings.add(vb);
    }
}
