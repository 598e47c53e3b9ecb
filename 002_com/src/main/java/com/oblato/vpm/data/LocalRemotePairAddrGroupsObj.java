/*
 * Holds one pairing of a local and a remote address group with a direction, a NAT type, a NAT
 * address, a NAT action and a broadcast flag. Objects are built empty, from the two addresses, or
 * from every field except the broadcast flag, and the setters adjust single fields afterwards.
 * copyContentTo and clone both carry all seven fields, including the broadcast flag, while equals
 * compares six of them and leaves the broadcast flag out.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.util.Assert;

import org.apache.log4j.Logger;

public class LocalRemotePairAddrGroupsObj implements Cloneable
{
    static Logger logger = Logger.getLogger( LocalRemotePairAddrGroupsObj.class );

	/**
	 * The empty-string defaults mean an object built with the no-argument constructor holds
	 * non-null strings, so equals can call equals on each of them.
	 */
	private String localAddr = "";
	private String remoteAddr = "";
	private int direction = 0;
	private int natType = 0;
	private String natAddr = "";
	private String natAction = "";
    private boolean enableBroadcast = false;
	
	public LocalRemotePairAddrGroupsObj()
	{
	}

	public LocalRemotePairAddrGroupsObj( String local, String remote )
	{		
		// Only the two addresses are checked; direction and natType stay 0, natAddr and natAction
		// stay "", and broadcast stays false.
		Assert.isTrue( local != null );
		Assert.isTrue( remote != null );

		this.localAddr = local;
		this.remoteAddr = remote;
	}
	
	public LocalRemotePairAddrGroupsObj( String local, String remote, int direction, int natType,
										 String natAddr, String natAction )
	{		
		// natAddr and natAction are stored as given with no null check, unlike the two addresses,
		// and the broadcast flag keeps its default of false.
		Assert.isTrue( local != null );
		Assert.isTrue( remote != null );

		this.localAddr = local;
		this.remoteAddr = remote;
		this.direction = direction;
		this.natType = natType;
		this.natAddr = natAddr;
		this.natAction = natAction;
	}

    /**
     * @return Returns the localAddr.
     */
    public String getLocalAddr()
    {
        return localAddr;
    }
    /**
     * @param localAddr The localAddr to set.
     */
    public void setLocalAddr( String localAddr )
    {
        this.localAddr = localAddr;
    }
    /**
     * @return Returns the remoteAddr.
     */
    public String getRemoteAddr()
    {
        return remoteAddr;
    }
    /**
     * @param remoteAddr The remoteAddr to set.
     */
    public void setRemoteAddr( String remoteAddr )
    {
        this.remoteAddr = remoteAddr;
    }
    /**
     * @return Returns the direction.
     */
    public int getDirection()
    {
        return direction;
    }
    /**
     * @param direction The direction to set.
     */
    public void setDirection( int direction )
    {
        this.direction = direction;
    }
    /**
     * @return Returns the natAction.
     */
    public String getNatAction()
    {
        return natAction;
    }
    /**
     * @param natAction The natAction to set.
     */
    public void setNatAction( String natAction )
    {
        this.natAction = natAction;
    }
    /**
     * @return Returns the natAddr.
     */
    public String getNatAddr()
    {
        return natAddr;
    }
    /**
     * @param natAddr The natAddr to set.
     */
    public void setNatAddr( String natAddr )
    {
        this.natAddr = natAddr;
    }
    /**
     * @return Returns the natType.
     */
    public int getNatType()
    {
        return natType;
    }
    /**
     * @param natType The natType to set.
     */
    public void setNatType( int natType )
    {
        this.natType = natType;
    }
    
    /**
	 * @return the enableBroadcast
	 */
	public boolean broadcastEnabled() {
		return enableBroadcast;
	}
	/**
	 * @param enableBroadcast the enableBroadcast to set
	 */
	public void setEnableBroadcast(boolean enableBroadcast) {
		this.enableBroadcast = enableBroadcast;
	}
    
    /**
     * Overwrites all seven fields of an existing target instead of building a new object; the
     * String fields end up as shared references.
     */
    public void copyContentTo( LocalRemotePairAddrGroupsObj obj )
    {
    	obj.setLocalAddr(getLocalAddr());
    	obj.setRemoteAddr(getRemoteAddr());
    	obj.setDirection(getDirection());
    	obj.setNatType( getNatType() );
    	obj.setNatAddr( getNatAddr() );
    	obj.setNatAction( getNatAction() );
        obj.setEnableBroadcast(this.broadcastEnabled());
    }
    
    public Object clone() 
    {
    	// The six-argument constructor has no broadcast parameter, so the flag is copied on the
    	// next line; without it every clone would report broadcast disabled.
    	LocalRemotePairAddrGroupsObj re = new LocalRemotePairAddrGroupsObj(localAddr, remoteAddr, direction, natType, natAddr, natAction);
        re.setEnableBroadcast(this.broadcastEnabled());
    	return re;
    }

    /**
     * Equal means the same direction, natType, localAddr, remoteAddr, natAddr and natAction;
     * enableBroadcast is not compared, so two pairs that differ only in that flag are equal.
     */
    @Override
	public boolean equals( Object o )
	{
		boolean isEqual = false;

		if(o==null)
		{
			isEqual = false;
		}
		else if ( this == o )
		{
			isEqual = true;
		}
		else if ( o instanceof LocalRemotePairAddrGroupsObj == false) 
		{
			isEqual = false;
		} 
		else 
		{
			LocalRemotePairAddrGroupsObj b = (LocalRemotePairAddrGroupsObj) o;

			if (	(this.getDirection()==b.getDirection())&&
					this.getLocalAddr().equals(b.getLocalAddr()) &&
					this.getNatAction().equals(b.getNatAction()) &&
					this.getNatAddr().equals(b.getNatAddr()) &&
					this.getNatType()== b.getNatType() &&
					this.getRemoteAddr().equals(b.getRemoteAddr())
					 )
				isEqual = true;
			else
				isEqual = false;
		}

		return isEqual;
	}
}
