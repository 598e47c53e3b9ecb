/*
 * Computes the intersection of two ServiceUnion service sets and records it into this object
 * through inherited add, addSingle, addRange and setAny calls. The set-level xand handles "any" on
 * either side, then pairs every port entry of each protocol present in both sets and hands each
 * pair to the string-level xand. That method checks the strings, parses them with parsePorts into
 * a single port or a two-element range, and adds the overlap; port 0 stands for all ports and "-1"
 * marks a portless protocol. Results accumulate, so one instance gathers the output of every xand
 * call made on it.
 */
package com.oblato.vpm.util;

import com.oblato.vpm.config.IPropertyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class takes two servicelists and finds the intersection of the two.
 */
public class ServiceIntersection extends ServiceUnion {
    private Logger logger = Logger.getLogger(ServiceIntersection.class);

    public ServiceIntersection(IPropertyManager aPropMgr) {
        super(aPropMgr);
    }
    
    // Find the intersection of svc1 and svc2, result is in the union.
    public void xand(ServiceUnion svc1, ServiceUnion svc2) {               
        HashMap prot1 = svc1.getProtocols();
        HashMap prot2 = svc2.getProtocols();
        // Only svc1's protocols are walked; a protocol missing from svc2 gives a null list and is
        // skipped, since it cannot overlap.
        Set keys = prot1.keySet();
        if (svc1.isAny() && svc2.isAny()) {
            // already any
            setAny();
        }
        else if (svc1.isAny()) {
            // Intersecting with "any" keeps the other side whole.
            add(svc2);
        }
        else if (svc2.isAny()) {
            add(svc1);
        }
        else {
            for (Iterator iter = keys.iterator(); iter.hasNext();) {
                String protoID = (String) iter.next();
                // Loop through all the protocols and find the intersection...
                ArrayList ports1 = (ArrayList) prot1.get(protoID);
                ArrayList ports2 = (ArrayList) prot2.get(protoID);
                
                if (ports1 != null && ports2 != null && !ports1.isEmpty() && !ports2.isEmpty()) {
                    for (Iterator iterator = ports1.iterator(); iterator.hasNext();) {
                        String range1 = (String) iterator.next();
                        for (Iterator iterator2 = ports2.iterator(); iterator2.hasNext();) {
                            String range2 = (String) iterator2.next();
                            // Every pairing of entries is tried so all overlaps accumulate; m and
                            // n entries mean m*n calls.
                            xand(protoID, range1, range2);
                }
                }
            }
        }
    }
}

    /**
     * Each port argument is a port string for one protocol; bad input is logged and ignored.
     * Single against single keeps the port when equal or when either is 0; single against range
     * keeps the port when inside the range; range against range keeps the overlap, e.g. 10-50 and
     * 30-80 give 30-50, and disjoint ranges add nothing.
     */
    public void xand(String protoID, String protoNum1, String protoNum2) {
        if (protoID == null || protoID.length() == 0) {
            this.logger.error("Attempting to find the intersection of a null or emtpy protocol");
            return;
        }
        else if (protoNum1 == null || protoNum1.length() == 0) {
            this.logger.error("xand(String protocol, String port1, String port2): port1 is null or empty");
            return;
        }
        else if (protoNum2 == null || protoNum2.length() == 0) {
            this.logger.error("xand(String protocol, String port1, String port2): port2 is null or empty");
            return;
        }
        else if ((protoNum1.equals("-1") || protoNum2.equals("-1")) && ( !protoNum1.equals("-1") || !protoNum2.equals("-1"))) {
            this.logger.error("xand(String protocol=" + protoID + ", String port1=" + protoNum1 + ", String port2=" + protoNum2 +
                              "): -1 indicates a portless protocol such as ICMP,but a port was specified");
            return;
        }
        else if (protoNum1.equals(protoNum2)){
            this.add(protoID, protoNum1);
        }
        // The code below reads a one-element result as a single port and any other as a range; a
        // null result ends processing without logging.
        int[] ports1 = parsePorts(protoNum1);
        int[] ports2 = parsePorts(protoNum2);
        if (ports1 == null || ports2 == null) {
            return;
        }
        if (ports1.length == 1) {
            if (ports1[0] < 0) {
                this.logger.error("xand(String protocol, String port1, String port2): port1 is invalid: " + protoNum1);
                return;
        }
            // Port 0 covers every port, so the other side is kept as it is, single or range.
            if (ports1[0] == 0) { // all ports
                if (ports2.length == 1) {
                    this.addSingle(protoID, ports2[0]);
                }
                else { // range
                    this.addRange(protoID, ports2[0], ports2[1]);
                }
                return;
            }
            else { // single port
                if (ports2.length == 1) {
                    if (ports2[0] < 0) {
                        this.logger.error("xand(String protocol, String port1, String port2): port2 is invalid: " + protoNum2);
                        return;
                    }
                    if (ports1[0] == ports2[0]) {
                        this.addSingle(protoID, ports1[0]);
                    }
                    else if (ports2[0] == 0) { // all ports
                        this.addSingle(protoID, ports1[0]);
            }
                }
                else if (ports2.length == 2) {
                    if (ports2[0] < 0) {
                        this.logger.error("xand(String protocol, String port1, String port2): first entry of port2 is invalid: " + protoNum2);
                        return;
                    }
                    if (ports2[1] < 0) {
                        this.logger.error("xand(String protocol, String port1, String port2): second entry of port2 is invalid: " + protoNum2);
                        return;
                    }
                    if (ports1[0] >= ports2[0] && ports1[0] <= ports2[1]) {
                        this.addSingle(protoID, ports1[0]);
                    }
                }
            }
        }
        else { // port1 is a range
            // Any result not of length 1 is treated as the range ports1[0] to ports1[1].
            if (ports2.length == 1) {
                if (ports2[0] < 0) {
                    this.logger.error("xand(String protocol, String port1, String port2): port2 is invalid: " + protoNum2);
                    return;
                }
                if (ports2[0] == 0) { // all ports
                    this.addRange(protoID, ports1[0], ports1[1]);
                }
                else if (ports2[0] >= ports1[0] && ports2[0] <= ports1[1]) {
                    // port2[0] is within port1[0,1]
                    this.addSingle(protoID, ports2[0]);
                }
            }
            else { // range
                if (ports2[0] < 0) {
                    this.logger.error("xand(String protocol, String port1, String port2): first entry of port2 is invalid: " + protoNum2);
                    return;
                }
                if (ports2[1] < 0) {
                    this.logger.error("xand(String protocol, String port1, String port2): second entry of port2 is invalid: " + protoNum2);
                    return;
                }
                // Containment is checked both ways before partial overlap; a partial overlap runs
                // from the later start to the earlier end, e.g. 30-80 against 10-50 reaches the
                // last test and adds 30-50.
                if (ports1[0] >= ports2[0] && ports1[1] <= ports2[1]) {
                    // port2[0,1] is a superset of port1[0,1]
                    this.addRange(protoID, ports1[0], ports1[1]);
                }
                else if (ports2[0] >= ports1[0] && ports2[1] <= ports1[1]) {
                    // port1[0,1] is a superset of port2[0,1]
                    this.addRange(protoID, ports2[0], ports2[1]);
                }
                else if (ports2[0] >= ports1[0] && ports2[0] <= ports1[1]) {
                    // port2[0] is within port1[0,1]
                    this.addRange(protoID, ports2[0], ports1[1]);
                }
                else if (ports1[0] >= ports2[0] && ports1[0] <= ports2[1]) {
                    // port1[0] is within port2[0,1]
                    this.addRange(protoID, ports1[0], ports2[1]);
                }
            }
        }
    }

    /**
     * Single-protocol variant: with "any" on one side, the other side's whole port list for
     * protoID is added; otherwise each pair of entries goes through the string-level xand. When
     * both sides are "any", svc2's list is the one used.
     */
    public void xand(String protoID, ServiceUnion svc1, ServiceUnion svc2) {
        ArrayList ports1 = (ArrayList) svc1.getProtocols().get(protoID);
        ArrayList ports2 = (ArrayList) svc2.getProtocols().get(protoID);

        if (svc1.isAny()) {
            if (ports2 != null && ports2.size() > 0) {
                this.add(protoID, ports2);
        }
    }

        else if (svc2.isAny()) {
            if (ports1 != null && ports1.size() > 0) {
                this.add(protoID, ports1);
    }
        }
        else if (ports1 != null && ports2 != null && ports1.size() > 0 && ports2.size() > 0) {
            for (Iterator iterator = ports1.iterator(); iterator.hasNext();) {
                String port1 = (String) iterator.next();
                for (Iterator iterator2 = ports2.iterator(); iterator2.hasNext();) {
                    String port2 = (String) iterator2.next();
                    this.xand(protoID, port1, port2);
                }
            }
        }
    }
}
