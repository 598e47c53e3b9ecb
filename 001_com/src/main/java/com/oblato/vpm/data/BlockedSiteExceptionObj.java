/*
 * Pairs one address with a text reason as an exception to site blocking. The address must be a
 * host IP, network, IP range or FQDN object, checked when it is built from an object or parsed
 * from a string by the address factory. Equality looks at the address only.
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

/**
*  one blocked site exception.
*/
public class BlockedSiteExceptionObj implements Cloneable{
	static Logger logger = Logger.getLogger(BlockedSiteExceptionObj.class);

	private WFSAddr wfsAddr;
	private String reason;

	public BlockedSiteExceptionObj(WFSAddr wfsAddr) {
		Assert.isTrue(wfsAddr != null);
		// Any other address kind fails this assertion.
		Assert.isTrue((wfsAddr instanceof WFSAddrHostIpStr)
				|| (wfsAddr instanceof WFSAddrNetIpStr)
				|| (wfsAddr instanceof WFSAddrRangeIpStr)
				|| (wfsAddr instanceof WFSFQDNObj)
				);
		this.reason = "";
		this.wfsAddr = wfsAddr;
	}

	public BlockedSiteExceptionObj(String address) throws WFSAddrException {
		// The factory parses the string and may throw WFSAddrException before any field is set.
		this(WFSAddrFactory.createWFSAddrIpStr(address));
		this.reason = "";
	}

	public String toString() {
		return wfsAddr.toString();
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
		return reason;
	}

	/**
	 * The reason is ignored, so two exceptions for the same address with different reasons are
	 * equal.
	 */
	public boolean equals(Object obj) {
		if(obj == null)
			return false;

		BlockedSiteExceptionObj tmpObj = (BlockedSiteExceptionObj)obj;
		WFSAddr addr = tmpObj.getWFSAddr();

		return wfsAddr.equals(addr);
	}

	public void copyContentTo(BlockedSiteExceptionObj obj) {
		// The address object is shared, not copied, so both exceptions point to the same address.
		obj.setWFSAddr(this.getWFSAddr());
		obj.setReason(this.getReason());
	}
	
	public Object clone() {
		// Stays null and is returned when cloning the address or building the copy throws; the
		// error is logged as a warning.
		Object obj = null;
		
		try {
			WFSAddr wfsAddr = (WFSAddr)this.wfsAddr.clone();
			BlockedSiteExceptionObj b = new BlockedSiteExceptionObj(wfsAddr);
			b.setReason(this.getReason());
			return b;
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.warn(e.getMessage(), e);
		}
		return obj;
	}
}
