/*
 * Holds one pairing of a local and a remote address with a direction code, a NAT type, a NAT
 * address and action, and a broadcast flag. The two argument constructors assert that both
 * addresses are non-null; the no-argument one leaves the strings at "" and the ints at 0.
 * copyContentTo and clone copy all seven fields, while equals compares six of them and ignores the
 * broadcast flag.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.util.Assert;

import org.apache.log4j.Logger;

public class LocalRemotePairAddrGroupsObj implements java.lang.Cloneable {
static Logger logger = Logger.getLogger(LocalRemotePairAddrGroupsObj.class);
	
    private String localAddr = "";  //$NON-NLS-1$
    private String remoteAddr = "";  //$NON-NLS-1$
    private int direction = 0;
    private int natType = 0;
    private String natAddr = "";      //$NON-NLS-1$
    private String natAction = "";    //$NON-NLS-1$
    private boolean enableBroadcast = false;

    public LocalRemotePairAddrGroupsObj(){
    }
    
    public LocalRemotePairAddrGroupsObj(String localAddr, String remoteAddr){
    	Assert.isTrue(localAddr != null);
    	Assert.isTrue(remoteAddr != null);
        this.localAddr = localAddr;
        this.remoteAddr = remoteAddr;
    }

    /**
     * The NAT address and action are stored without the null assertion applied to the two
     * addresses.
     */
    public LocalRemotePairAddrGroupsObj(String localAddr, String remoteAddr, 
         int direction, int natType, String natAddr, String natAction){
    	Assert.isTrue(localAddr != null);
    	Assert.isTrue(remoteAddr != null);
        this.localAddr = localAddr;
        this.remoteAddr = remoteAddr;
        this.direction = direction;
        this.natType = natType;
        this.natAddr = natAddr;
        this.natAction = natAction;
    }
    
    public String getLocalAddr(){
        return localAddr;
    }
    
    public void setLocalAddr(String localAddr){
        this.localAddr = localAddr;
    }

    public String getRemoteAddr(){
        return remoteAddr;
    }
    
    public void setRemoteAddr(String remoteAddr){
        this.remoteAddr = remoteAddr;
    }

    public int getDirection(){
        return direction;
    }
    
    public void setDirection(int direction){
        this.direction = direction;
    }

    public int getNatType(){
        return natType;
    }
    
    public void setNatType(int natType){
        this.natType = natType;
    }

    public String getNatAddr(){
        return natAddr;
    }
    
    public void setNatAddr(String natAddr){
        this.natAddr = natAddr;
    }

    public String getNatAction(){
        return natAction;
    }
    
    public void setNatAction(String natAction){
        this.natAction = natAction;
    }
    
    public boolean broadcastEnabled(){
        return enableBroadcast;
    }
    
    public void setEnableBroadcast(boolean enableBroadcast){
        this.enableBroadcast = enableBroadcast;
    }

    public void copyContentTo(LocalRemotePairAddrGroupsObj toObj){
    	toObj.setLocalAddr(this.getLocalAddr());
    	toObj.setRemoteAddr(this.getRemoteAddr());
    	toObj.setDirection(this.getDirection());
    	toObj.setNatType(this.getNatType());
    	toObj.setNatAddr(this.getNatAddr());
    	toObj.setNatAction(this.getNatAction());
    	toObj.setEnableBroadcast(this.broadcastEnabled());
    }
    
    /**
     * Passes the six fields the constructor accepts straight through, then sets the broadcast
     * flag, which the constructor does not take.
     */
    public Object clone(){
    	LocalRemotePairAddrGroupsObj toObj = new LocalRemotePairAddrGroupsObj(
	   			 this.localAddr,
	   			 this.remoteAddr, 
	   			 this.direction, 
	   			 this.natType, 
	   			 this.natAddr, 
	   			 this.natAction);
    	toObj.setEnableBroadcast(this.broadcastEnabled());
    	return toObj;
    }
    
    /**
     * The same instance is equal at once; otherwise the pair matches only when direction, NAT type
     * and the four strings all match. Two pairs differing only in enableBroadcast are therefore
     * equal. Each string is compared by calling equals on this object's value, so a null natAddr
     * or natAction here throws.
     */
    public boolean equals(Object other){
    	boolean bObj = false;
    	
    	if(other == null){
    		bObj = false;
    	}else if(this == other) {
    		bObj = true;
    	}else if(other instanceof LocalRemotePairAddrGroupsObj){
    		LocalRemotePairAddrGroupsObj otherObj = (LocalRemotePairAddrGroupsObj)other;
    		if(this.getDirection() == otherObj.getDirection() 
    			&& this.getLocalAddr().equals(otherObj.getLocalAddr())
				&& this.getNatAction().equals(otherObj.getNatAction())
				&& this.getNatAddr().equals(otherObj.getNatAddr())
				&& this.getNatType() == otherObj.getNatType()
				&& this.getRemoteAddr().equals(otherObj.getRemoteAddr())){
    			bObj = true;
    		}
    		
    	}
    	return bObj;
    	
    }
    
   	
}
