/*
 * Holds one blocked-site record: an address that must be a host IP, network, IP range or FQDN
 * object, plus who triggered the block, a reason, and an expiry type and time. Records compare
 * equal by address alone. clone copies the address object, while copyContentTo shares it.
 */
package com.oblato.vpm.data;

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

/**
 * The BlockedSiteObj is just a blocked site one record, the value include a WFSAddr, this is blocked site, triggeredBy, Reason and expire setting.
 * to create a BlockedSiteObj, need a WFSAddr as a parameter
 */
public class BlockedSiteObj implements Cloneable{
	
	static Logger logger = Logger.getLogger(BlockedSiteObj.class);
	
	/**
	 * The only field that decides equals and toString.
	 */
	private WFSAddr wfsAddr;														// required
	private String triggeredBy;
	private String reason;
	private String expType;
	private int expTime;
	
	public BlockedSiteObj(WFSAddr wfsAddr) {
		Assert.isTrue(wfsAddr != null);
		Assert.isTrue(wfsAddr instanceof WFSAddrHostIpStr ||
					  wfsAddr instanceof WFSAddrNetIpStr || 
					  wfsAddr instanceof WFSAddrRangeIpStr ||
					  wfsAddr instanceof WFSFQDNObj);
		
		this.wfsAddr = wfsAddr;
		// default setting those field.
		this.triggeredBy = "";
		this.reason = "";
		this.expType = "Never Expire";
		this.expTime = 0;
	}
	/**
	 * Builds the address from an IP string through WFSAddrFactory; a string the factory rejects
	 * surfaces as WFSAddrException before any field is set.
	 */
	public BlockedSiteObj(String ip) throws WFSAddrException {
		this(WFSAddrFactory.createWFSAddrIpStr(ip));
	}
	
	public String toString()
	{
		return wfsAddr.toString();	
	}

	public void setWFSAddr(WFSAddr wfsAddr){ 
		this.wfsAddr = wfsAddr;
	}
	
	public WFSAddr getWFSAddr()	{ 
		return this.wfsAddr;
	}
	
	public void setTriggeredBy(String triggeredBy){ 
		this.triggeredBy = triggeredBy;
	}
	public String getTriggeredBy()	{ 
		return this.triggeredBy;
	}
	
	/**
	 * The stored reason is what ConfigUtils.truncateDescription returns, so getReason can differ
	 * from the argument passed here.
	 */
	public void setReason(String description)	{
		this.reason = ConfigUtils.truncateDescription(description);
	}
	
	public String getReason() { 
		return this.reason;
	}
	
	public void setExpType(String expType){ 
		this.expType = expType;
	}
	public String getExpType()	{ 
		return this.expType;
	}
	
	public void setExpTime(int expTime){ 
		this.expTime = expTime;
	}
	public int getExpTime()	{ 
		return this.expTime;
	}
	
	
	/**
	 * @param o : BlockedSiteObj
	 */
	public boolean equals(Object o) {
		// A null argument is unequal; otherwise only the addresses are compared, so two records
		// with the same address but different reasons or expiry settings are equal.
		if(o==null) {
			return false;
		}
		
		WFSAddr addr = ((BlockedSiteObj)o).getWFSAddr();
		
		return wfsAddr.equals(addr);
	}
	
	public void copyContentTo(BlockedSiteObj obj) {
		// The address object is shared, not copied, so a later change to it shows in both records;
		// clone is the path that copies it.
		obj.setWFSAddr(this.getWFSAddr());
		
		obj.setTriggeredBy(this.getTriggeredBy());
		obj.setReason(this.getReason());
		obj.setExpType(this.getExpType());
		obj.setExpTime(this.getExpTime());
	}
	
	/**
	 * Clone this object to another object, and return the object. Return null if cloning failed.
	 */
	public Object clone() {
		BlockedSiteObj to;
		
		// Any Throwable from cloning the address or from the constructor's type assertions is
		// logged and turns into a null result.
		try {
			WFSAddr addr = (WFSAddr) wfsAddr.clone();
			to = new BlockedSiteObj(addr);
		} 
		catch (Throwable ex) { 
			ex.printStackTrace(); 
			logger.warn(ex.getMessage(), ex);
			return null; 
		}
		
		to.setTriggeredBy(this.getTriggeredBy());
		to.setReason(this.getReason());
		to.setExpType(this.getExpType());
		to.setExpTime(this.getExpTime());
		return to;
	}
	
}
