package com.oblato.util.comm.snmp;

import com.netaphor.snmp.PDU;
import com.netaphor.snmp.PDUHelper;
import com.netaphor.snmp.VariableBinding;

/**
 * SnmpPDU
 */
public class SnmpPDU extends PDU {
    /**
     * Constructor, defaults to a GET request
     */
    public SnmpPDU() {
        // -96 is the type that toString prints as "GET ".
        this(-96);
    }

    /**
     * Constructor 
     * 
     * @param pdu PDU
     */
    public SnmpPDU(PDU pdu) {
        // pdu must not be null. The type is set first through this(int), then each header field
        // and the binding list are taken from pdu.
        this(pdu.getType());
        setContextEngineID(pdu.getContextEngineID());
        setContextName(pdu.getContextName());
        setErrorIndex(pdu.getErrorIndex());
        setErrorStatus(pdu.getErrorStatus());
        setMaxRepetitions(pdu.getMaxRepetitions());
        setNonRepeaters(pdu.getNonRepeaters());
        setVariableBindingList(pdu.getVariableBindingList());
    }

    /**
     * Constructor 
     * 
     * @param pduType int
     * @param vbs VariableBinding[]
     */
    public SnmpPDU(int pduType, VariableBinding[] vbs) {
        this(pduType);
        setVariableBindingList(vbs);
    }

    /**
     * Constructor 
     * 
     * @param pduType int
     * @param vb VariableBinding
     */
    public SnmpPDU(int pduType, VariableBinding vb) {
        this(pduType);
        append(vb);
    }

    /**
     * Constructor 
     * 
     * @param pduType int
     */
    public SnmpPDU(int pduType) {
        // Every constructor ends up here, so the type is always set through setType and PDUHelper.
        setType(pduType);
    }

    /**
     * Sets the type 
     * 
     * @param pduType int
     */
    public void setType(int pduType) {
        PDUHelper.setType(this, pduType);
    }

    /** 
     * Converts this to a string
     * 
     * @return String
     */
    public String toString() {
        String str = "";

        // Types other than these four get no prefix, so the text starts with the binding count.
        switch (getType()) {
            case -96:
                str = "GET ";
                break;

            case -95:
                str = "GETNEXT ";
                break;
            case -93:
                str = "SET ";
                break;

            case -91:
                str = "GETBULK ";
                break;
        }
        // The return drops the last character. That is the trailing "," after the last binding, or
        // the space of "0 bindings, " when there are none, giving e.g. "GET 0 bindings,".
        VariableBinding[] bindlist = getVariableBindingList();
        str += bindlist.length + " bindings, ";

        // List all the bindings in the bindlist one at a time
        for (int i = 0; i < bindlist.length; i++) {
            str += "(" + bindlist[i].getOid() + ", " + SnmpUtils.getPrintableVString(bindlist[i].getVariable()) + "),";
        }

        // Return the results
        return str.substring(0, str.length() - 1);
    }
}
