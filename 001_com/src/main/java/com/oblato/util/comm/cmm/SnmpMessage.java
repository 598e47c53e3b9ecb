/*
 * Pairs a secret string with an SNMP PDU; TimedProcessMessageThread passes the whole message to
 * HttpConnect.sendSnmp and RSServer returns the reply PDU.
 */
package com.oblato.util.comm.cmm;

import com.oblato.util.comm.snmp.SnmpPDU;

public class SnmpMessage implements Cloneable {

    String secret;
    SnmpPDU pdu;


    public SnmpMessage() {
        reset();
    }

    public void reset() {
        secret = "";
        pdu = null;
    }

    public String getSecret() {
        return secret;
    }
    public void setSecret(String s) {
        secret = s;
    }

    public SnmpPDU getPDU() {
        return pdu;
    }
    public void setPDU(SnmpPDU p) {
        pdu = p;
    }


}
