/*
 * Validates an address and a mask together as one "addr/mask" string, then stores each with spaces
 * trimmed. Display, equality and cloning all work from those two stored strings.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.util.IpHelper;

/**
 * IPv4 host address with a wildcard mask whose bits need not be contiguous, such as
 * 10.0.1.5/255.0.255.255. Written as "address/mask".
 */
public class WFSAddrWildcardHostIpStr extends WFSAddr implements WFSAliasMemberItem
{
    private String value;
    private String netmask;

    /**
     * An address or mask that is not a valid IPv4 address throws WFSAddrException.
     */
    public WFSAddrWildcardHostIpStr(String addr, String mask) throws WFSAddrException {
        // A null part is rejected before the helper runs; otherwise both parts are checked
        // together in the same "addr/mask" form that toString produces.
        if (addr == null || mask == null || !IpHelper.isValidWildcardIpStr(addr + "/" + mask)) {
            throw new WFSAddrException("Invalid Host Wildcard IP string: " + addr + "/" + mask);
        }
        // The stored parts are the helper-trimmed forms, and these are what toString and equals
        // use.
        value = IpHelper.trimSpaces(addr);
        netmask = IpHelper.trimSpaces(mask);
    }

    public String toString() {
        return value + "/" + netmask;
    }

    public String getValue() {
        return value;
    }

    public String getNetmask() {
        return netmask;
    }

    public Boolean isIPv4() {
        return Boolean.TRUE;
    }

    public Object clone() {
        try {
            WFSAddrWildcardHostIpStr obj = new WFSAddrWildcardHostIpStr(value, netmask);
            obj.setPredefined(isPredefined());
            return obj;
        } catch (WFSAddrException e) {
            // Reached only if the stored values no longer pass validation, in which case the
            // caller receives null.
            return null;
        }
    }

    public boolean equals(Object obj) {
        // Compares the printed address/mask text, so two objects are equal when their value and
        // mask strings match exactly.
        return obj instanceof WFSAddrWildcardHostIpStr && toString().equals(obj.toString());
    }
}
