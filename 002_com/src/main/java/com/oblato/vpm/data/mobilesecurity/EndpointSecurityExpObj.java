/*
 * Wraps one address, which must be a host IP, a network, an IP range or an FQDN, together with a
 * description. Both constructors funnel into the checked one, so every instance starts with an
 * address of one of those kinds. Equality and hashing depend on the address alone, and clone
 * copies the address through its own clone.
 */
package com.oblato.vpm.data.mobilesecurity;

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

public class EndpointSecurityExpObj implements Cloneable{
	static Logger logger = Logger.getLogger(EndpointSecurityExpObj.class);

	private WFSAddr wfsAddr;
	private String description = "";
	
	/**
	 * Checks through Assert that the address is non-null and one of the four accepted kinds before
	 * storing it.
	 */
	public EndpointSecurityExpObj(WFSAddr wfsAddr) {
		Assert.isTrue(wfsAddr != null);
		Assert.isTrue(
				wfsAddr instanceof WFSAddrHostIpStr 
				|| wfsAddr instanceof WFSAddrNetIpStr
				|| wfsAddr instanceof WFSAddrRangeIpStr
				|| wfsAddr instanceof WFSFQDNObj);
		this.wfsAddr = wfsAddr;
	}
	
	/**
	 * Builds the address from text through the factory; a parse failure surfaces as
	 * WFSAddrException, and the kind check above still runs on the result.
	 */
	public EndpointSecurityExpObj(String ipStr) throws WFSAddrException {
		this(WFSAddrFactory.createWFSAddrIpStr(ipStr));
	}
	
	public String toString() {
		return this.wfsAddr.toString();
	}
	
	/**
	 * Unlike the constructor, performs no null or kind check.
	 */
	public void setWFSAddr(WFSAddr wfsAddr) {
		this.wfsAddr = wfsAddr;
	}
	
	public WFSAddr getWFSAddr() {
		return wfsAddr;
	}
	
	/**
	 * The stored text may be shorter than the text passed in.
	 */
	public void setDescription(String description) {
		this.description = ConfigUtils.truncateDescription(description);
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Two entries with the same address but different descriptions compare equal; null gives
	 * false.
	 */
	@Override
	public boolean equals(Object other){
		if (other == null)
			return false;
		WFSAddr dipAddr = ((EndpointSecurityExpObj)other).getWFSAddr();
		return this.wfsAddr.equals(dipAddr);
	}
	
	@Override
	public int hashCode(){
		// The address classes compare their value text, which toString returns, and keep
		// Object's hashCode, so the hash is taken from that text.
		return this.wfsAddr == null ? 0 : java.util.Objects.hashCode(this.wfsAddr.toString());
	}
	
	/**
	 * Hands the target the same address object rather than a copy, while clone copies it.
	 */
	public void copyContentTo(EndpointSecurityExpObj obj){
		obj.setWFSAddr(this.getWFSAddr());
		obj.setDescription(this.getDescription());
	}
	
	/**
	 * Any failure while copying is logged and null is returned, so callers get either a full copy
	 * or null.
	 */
	public Object clone(){
		EndpointSecurityExpObj obj = null;
		try{
			WFSAddr addr = (WFSAddr) this.wfsAddr.clone();
			obj = new EndpointSecurityExpObj(addr);
		}catch(Throwable e){
			e.printStackTrace();
			logger.warn(e.getMessage(), e);
			return null;
		}
		obj.setDescription(this.getDescription());
		return obj;
	}
}
