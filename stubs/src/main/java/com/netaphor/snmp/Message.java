// Stand-in for the netaphor SNMP library, written from its callers (util/comm/snmp, util/comm/cmm):
// encodes a PDU into an SNMPv1/v2c message (SEQUENCE of version, community, PDU) and decodes a
// reply, with SNMP4J's BER codec.
package com.netaphor.snmp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;

public class Message {
    private byte[] data = new byte[0];

    /** Encodes pdu with the target's version; a SET carries the write community, others the read one. */
    public void encode(PDU pdu, CommunityTarget target) throws IOException {
        org.snmp4j.PDU p = new org.snmp4j.PDU();
        p.setType(pdu.getType() & 0xff);
        if (p.getType() == org.snmp4j.PDU.GETBULK) {
            p.setNonRepeaters(pdu.getNonRepeaters());
            p.setMaxRepetitions(pdu.getMaxRepetitions());
        } else {
            p.setErrorStatus(pdu.getErrorStatus());
            p.setErrorIndex(pdu.getErrorIndex());
        }
        for (VariableBinding vb : pdu.getVariableBindingList()) {
            p.add(new org.snmp4j.smi.VariableBinding(vb.getOid().toSmi(), vb.getVariable().toSmi()));
        }
        org.snmp4j.smi.Integer32 version = new org.snmp4j.smi.Integer32(target.getVersion());
        org.snmp4j.smi.OctetString community = new org.snmp4j.smi.OctetString(
                p.getType() == org.snmp4j.PDU.SET ? target.getWriteCommunity() : target.getReadCommunity());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BER.encodeHeader(out, BER.SEQUENCE, version.getBERLength() + community.getBERLength() + p.getBERLength());
        version.encodeBER(out);
        community.encodeBER(out);
        p.encodeBER(out);
        data = out.toByteArray();
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] bytes, int length) {
        data = Arrays.copyOf(bytes, length);
    }

    /** Decodes the message set by setData; its version and community are stored into the arguments. */
    public PDU decode(Integer32 version, OctetString community) throws IOException {
        BERInputStream in = new BERInputStream(ByteBuffer.wrap(data));
        BER.decodeHeader(in, new BER.MutableByte());
        org.snmp4j.smi.Integer32 ver = new org.snmp4j.smi.Integer32();
        ver.decodeBER(in);
        org.snmp4j.smi.OctetString comm = new org.snmp4j.smi.OctetString();
        comm.decodeBER(in);
        org.snmp4j.PDU p = new org.snmp4j.PDU();
        p.decodeBER(in);
        version.setValue(ver.getValue());
        community.setValue(comm.getValue());
        PDU pdu = new PDU();
        pdu.type = (byte) p.getType();
        pdu.setErrorStatus(p.getErrorStatus());
        pdu.setErrorIndex(p.getErrorIndex());
        for (org.snmp4j.smi.VariableBinding vb : p.getVariableBindings()) {
            pdu.append(new VariableBinding(new OID(vb.getOid()), Variable.of(vb.getVariable())));
        }
        return pdu;
    }
}
