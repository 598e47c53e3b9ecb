/*
 * Holds one blocked-site entry: an address plus what triggered the block, a reason, and an
 * expiration type and time. The address constructor checks the address kind, and the string
 * constructor parses a name through the factory first. copyContentTo copies every field into an
 * existing entry and shares the address object, while clone builds a new entry around a cloned
 * address. Equality looks only at the address.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.util.Assert;

import org.apache.log4j.Logger;

// This class defines the Blocked Site Object for Block Sites

public class BlockedSiteObj implements Cloneable
{
    static Logger logger = Logger.getLogger(BlockedSiteObj.class);

    // address object of the blocked site
    private WFSAddr wfsAddr; // WFSAddrHostIpStr, WFSAddrRangeIpStr, WFSAddrNetIpStr, WFSFQDNObj or WFSAddrAliasName

    private String triggeredBy; // what triggered the block
    private String reason;      // block reason
    private String expType;  // expiration type
    private int expTime;    // expiration time

    public BlockedSiteObj(WFSAddr wa)
    {
    	
        Assert.isTrue(wa != null);
        // Only host, network, range, FQDN or alias address kinds pass this check, and it runs
        // before any field is set.
        Assert.isTrue(wa instanceof WFSAddrHostIpStr ||
                      wa instanceof WFSAddrNetIpStr  ||
                      wa instanceof WFSAddrRangeIpStr  ||
                      wa instanceof WFSFQDNObj ||
                      wa instanceof WFSAddrAliasName);  
        
        this.wfsAddr = wa;
                
        // New entries start with an empty trigger and reason, never expire, and have an expiration
        // time of zero.
        triggeredBy = "";
        reason = "";
        expType = "Never Expire";
        expTime = 0;
    }
    
    public BlockedSiteObj(String name) throws WFSAddrException
    {

    // If the factory cannot parse the name, its WFSAddrException propagates and no entry is built.
    this(WFSAddrFactory.createWFSAddrIpStr(name)); // will throw WFSAddrException
  
    }
    
    public String toString() {
        return wfsAddr.toString();
    }

    public void   setWFSAddr(WFSAddr wa)
    {
        // Unlike the constructor, this setter does not check the address kind.
        this.wfsAddr = wa;
    }
    
    public WFSAddr getWFSAddr()
    {
        return wfsAddr;
    }
    
    public void setTriggeredBy(String triggeredBy)
    {
        this.triggeredBy = triggeredBy;
    }
    
    public String   getTriggeredBy()
    {
        return triggeredBy;
    }
    
    public void setReason(String reason)
    {
        // The reason is stored through truncateDescription, so it may be shorter than the value
        // given; copies made by copyContentTo and clone pass through it again.
        this.reason = ConfigUtils.truncateDescription(reason);
    }
    
    public String   getReason()
    {
        return reason;
    }
    
    public void setExpType(String expType)
    {
        this.expType = expType; 
    }
    
    
         
    public String   getExpType()
    {
        return expType;
    }
    
    public void setExpTime(int expTime)
    {
    this.expTime = expTime;
    }
    
    public int getExpTime()
    {
        return  expTime;
    }
    
   
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
              
       // Two entries with the same address but different reasons or expiry settings compare equal.
       WFSAddr wa  =  ((BlockedSiteObj)obj).getWFSAddr();
      
        boolean ret = wfsAddr.equals(wa);
        return ret;
    }
    
    
    
    // this will copy all the fields, sharing the same address object
    public void copyContentTo(BlockedSiteObj newObj)
    {
        newObj.setWFSAddr(getWFSAddr());
        newObj.setTriggeredBy(getTriggeredBy());
        newObj.setReason(getReason());
        newObj.setExpType(getExpType());
        newObj.setExpTime(getExpTime());
    }

    public Object clone()
    {
        BlockedSiteObj newObj;
        try {
            // The address is cloned so the copy does not share it, and building through the
            // constructor repeats the address kind check.
            WFSAddr wa = (WFSAddr)wfsAddr.clone();
            newObj = new BlockedSiteObj(wa);
       } catch (Throwable t) {
            t.printStackTrace();
            logger.warn(t.getMessage(), t);
            return null;
        }
            
        newObj.setTriggeredBy(getTriggeredBy());
        newObj.setReason(getReason());
        newObj.setExpType(getExpType());
        newObj.setExpTime(getExpTime());
        return newObj;
    }
}
