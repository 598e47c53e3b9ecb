/*
 * Wraps one address left out of single sign-on together with a free-text reason. The address is
 * fixed at construction, either given or parsed from a string, and it alone drives display,
 * equality and hashing; the reason can change and plays no part in either.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.util.Assert;

/**
 * A single sign-on exception: an IP address (host, network or range) left out of single sign-on,
 * with a description. Equality is by address alone.
 */
public class SSOExceptionObj implements Cloneable {

    private WFSAddr wfsAddr;
    private String reason = "";

    public SSOExceptionObj(WFSAddr wfsAddr) {
        // A null address is rejected here because toString, equals and hashCode all dereference it
        // without a check.
        Assert.isTrue(wfsAddr != null);
        this.wfsAddr = wfsAddr;
    }

    /**
     * The string is parsed by the factory; a bad address throws WFSAddrException.
     */
    public SSOExceptionObj(String addrStr) throws WFSAddrException {
        this(WFSAddrFactory.createWFSAddrIpStr(addrStr));
    }

    public String toString() {
        return wfsAddr.toString();
    }

    public WFSAddr getWFSAddr() {
        return wfsAddr;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public boolean equals(Object obj) {
        return obj instanceof SSOExceptionObj && wfsAddr.equals(((SSOExceptionObj) obj).getWFSAddr());
    }

    public int hashCode() {
        // Hashes the address text rather than the address object, so two addresses that are equal
        // must also print alike for hash sets to find them.
        return wfsAddr.toString().hashCode();
    }

    public Object clone() {
        // The copy gets the address's own clone rather than the same reference.
        SSOExceptionObj obj = new SSOExceptionObj((WFSAddr) wfsAddr.clone());
        obj.setReason(reason);
        return obj;
    }
}
