/*
 * Pairs a WFSAddr with a reason text and an Integer exception type, which default to "" and 0. The
 * address must be a host, network, range or FQDN object, given either directly or parsed from a
 * string through WFSAddrFactory. Equality is decided by the address alone.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.util.Assert;

import org.apache.log4j.Logger;

public class BlockedSiteExceptionObj implements Cloneable {
    static Logger logger = Logger.getLogger(BlockedSiteExceptionObj.class);

    private WFSAddr wfsAddr;
    private String reason;
		private Integer exceptionType;

    public static enum ExceptionType { BlockedSite, Bonet, GEO}
		
    public BlockedSiteExceptionObj(WFSAddr wfsAddr) {
        // Both Assert checks must hold: the address is non-null, and it is one of the four
        // accepted kinds.
        Assert.isTrue(wfsAddr != null);
        Assert.isTrue(wfsAddr instanceof WFSAddrHostIpStr || wfsAddr instanceof WFSAddrNetIpStr
                || wfsAddr instanceof WFSAddrRangeIpStr || wfsAddr instanceof WFSFQDNObj);

        this.reason = "";
        this.wfsAddr = wfsAddr;
				this.exceptionType = 0;
    }

    public BlockedSiteExceptionObj(String addrStr) throws WFSAddrException {
        // A parse failure comes back as WFSAddrException from the factory, and the parsed address
        // must still pass the kind check in the delegated constructor.
        this(WFSAddrFactory.createWFSAddrIpStr(addrStr));
        this.reason = "";
				this.exceptionType = 0;
    }
		
    public BlockedSiteExceptionObj(String addrStr, String reason) throws WFSAddrException {
        // Only the reason differs from the delegated constructor, so the exception type stays 0.
        this(WFSAddrFactory.createWFSAddrIpStr(addrStr));
        this.reason = reason;
    }

    public String toString() {
        return this.wfsAddr.toString();
    }

    public void setWFSAddr(WFSAddr wfsAddr) {
        this.wfsAddr = wfsAddr;
    }

    public WFSAddr getWFSAddr() {
        return this.wfsAddr;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return this.reason;
    }
		
		public Integer getExceptionType() {
        return this.exceptionType;
    }

    public void setExceptionType(Integer exceptionType) {
        this.exceptionType = exceptionType;
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        // Only the addresses are compared, so two objects with the same address but different
        // reasons or types are equal.
        WFSAddr addr = ((BlockedSiteExceptionObj) obj).getWFSAddr();

        return this.wfsAddr.equals(addr);
    }

    public void copyContentTo(BlockedSiteExceptionObj obj) {
        // Gives the target this object's own WFSAddr instance, whereas clone makes a copy of the
        // address.
        obj.setWFSAddr(this.getWFSAddr());
        obj.setReason(this.getReason());
        obj.setExceptionType(this.getExceptionType());
    }

    public Object clone() {
        // Any failure while cloning the address or building the copy is logged and null is
        // returned, so callers must handle a null result.
        BlockedSiteExceptionObj obj = null;
        try {
            WFSAddr addr = (WFSAddr) this.wfsAddr.clone();
            obj = new BlockedSiteExceptionObj(addr);
            obj.setReason(this.getReason());
            obj.setExceptionType(this.getExceptionType());
        } catch (Throwable t) {
            t.printStackTrace();
            logger.warn(t.getMessage(), t);
            obj = null;
        }
        return obj;
    }
}
