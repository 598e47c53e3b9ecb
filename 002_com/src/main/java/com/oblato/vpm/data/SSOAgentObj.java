/*
 * Wraps one address, which the first constructor requires to be a non-null host IP-string WFSAddr,
 * together with a free-text description. Equality and toString come from the address alone; clone
 * deep-copies the address, while copyContentTo shares it.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.util.Assert;

import org.apache.log4j.Logger;

public class SSOAgentObj implements Cloneable{
	static Logger logger = Logger.getLogger(SSOAgentObj.class);
	private WFSAddr wfsAddr;
	private String description;
	
	public SSOAgentObj(WFSAddr wfsAddr) {
		Assert.isTrue(wfsAddr!=null);
		Assert.isTrue((wfsAddr instanceof WFSAddrHostIpStr));
		this.description = "";
    	this.wfsAddr = wfsAddr;
    }
    
    /**
     * The string goes through WFSAddrFactory first, so a malformed IP surfaces as WFSAddrException
     * before the delegated checks run.
     */
    public SSOAgentObj(String ipStr) throws WFSAddrException {
    	this(WFSAddrFactory.createWFSAddrIpStr(ipStr));
    	this.description = "";
    }
    
    public String toString(){
    	return wfsAddr.toString();
    }
    
	
	public void setWFSAddr(WFSAddr wfsAddr){
		this.wfsAddr = wfsAddr;
	}
	
	public WFSAddr getWFSAddr(){
		return this.wfsAddr;
	}
		
	public void setDescription(String description){
		this.description = description;
	}
	
	public String getDescription(){
		return this.description;
	}
	
	/**
	 * Only the addresses are compared, so two agents with different descriptions but equal
	 * addresses are equal.
	 */
	public boolean equals(Object that){
		if (that == null) return false;
		WFSAddr thatAddr = ((SSOAgentObj) that).getWFSAddr();
		return this.wfsAddr.equals(thatAddr);
	}
	
	/**
	 * Passes the same WFSAddr reference, so afterwards both objects hold one address instance.
	 */
	public void copyContentTo(SSOAgentObj obj){
		obj.setWFSAddr(this.getWFSAddr());
		obj.setDescription(this.getDescription());
	}
			
	public Object clone(){
		try{
			WFSAddr addr = (WFSAddr) wfsAddr.clone();
			SSOAgentObj obj = new SSOAgentObj(addr);
			obj.setDescription(getDescription());
			return obj;
		}catch(Throwable t){
			t.printStackTrace();
			logger.warn(t.getMessage(), t);
			return null;
		}
	}
}
