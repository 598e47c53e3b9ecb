/*
 * Wraps one exception address for the quota configuration, which must be a host, network, range or
 * FQDN form, along with a description trimmed by ConfigUtils. Equality compares only the address.
 */
package com.oblato.vpm.data.quota;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.util.Assert;

import org.apache.log4j.Logger;

public class QuotaExcObj implements Cloneable {
	static Logger logger = Logger.getLogger(QuotaExcObj.class);
	
	private WFSAddr wfsAddr;
	private String description = "";
	
	public QuotaExcObj(WFSAddr wfsAddr) {
		Assert.isTrue(wfsAddr != null);
		// Only these four address forms pass, and any other WFSAddr subtype fails the assertion.
		Assert.isTrue(wfsAddr instanceof WFSAddrHostIpStr ||
					  wfsAddr instanceof WFSAddrNetIpStr ||
					  wfsAddr instanceof WFSAddrRangeIpStr ||
					  wfsAddr instanceof WFSFQDNObj
					  );
		this.wfsAddr = wfsAddr;
	}
	
	public QuotaExcObj(String wfsAddrStr) throws WFSAddrException {
		// WFSAddrFactory parses the string and may throw WFSAddrException, and the result then
		// goes through the same checks as the other constructor.
		this(WFSAddrFactory.createWFSAddrIpStr(wfsAddrStr));
	}
	
	@Override
	public String toString() {
		return wfsAddr.toString();
	}

	public void setWFSAddr(WFSAddr wfsAddr) {
		this.wfsAddr = wfsAddr;
	}
	public WFSAddr getWFSAddr() {
		return wfsAddr;
	}

	public void setDescription(String description) {
		this.description = ConfigUtils.truncateDescription(description);
	}

	public String getDescription() {
		return description;
	}

	public boolean equals(Object o) {
		if(o == null)
			return false;
		
		// The description plays no part here, so two exceptions with the same address and
		// different descriptions compare equal.
		WFSAddr wa = ((QuotaExcObj)o).getWFSAddr();
		return wfsAddr.equals(wa);
	}
	
	public void copyContentTo(QuotaExcObj qeo) {
		qeo.setWFSAddr(getWFSAddr());
		qeo.setDescription(getDescription());
	}
	
	
	public Object clone() {
		WFSAddr wa = null;
		QuotaExcObj qeo = null;
		try {
			wa = (WFSAddr)wfsAddr.clone();
			qeo = new QuotaExcObj(wa);
		} catch(Throwable e) {
			e.printStackTrace();
			logger.warn(e.getMessage(), e);
			// If cloning the address or building the object fails, the error is logged and null is
			// returned, so QuotaConfObj.clone can add a null entry.
			return null;
		}
		qeo.setDescription(getDescription());
		
		return qeo;
	}
}
