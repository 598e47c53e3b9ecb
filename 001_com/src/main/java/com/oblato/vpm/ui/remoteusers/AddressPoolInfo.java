package com.oblato.vpm.ui.remoteusers;

import com.oblato.vpm.util.Assert;

import java.util.ArrayList;

/**
 * Pairs a group name with its address pool. toString() returns the name, so Swing lists and combo
 * boxes show the group.
 */
public class AddressPoolInfo
{
	private String groupName = ""; 
	private ArrayList addrsPool;
	
	/**
	 * The constructor rejects nulls but the setters do not. The pool list is held by reference.
	 */
	public AddressPoolInfo( String groupName, ArrayList addrsPool )
	{
		Assert.isTrue( groupName != null );
		Assert.isTrue( addrsPool != null );
		
		this.groupName 	= groupName;
		this.addrsPool	= addrsPool;
	}

	public String toString()
	{
		return groupName;
	}
	
    /**
     * @return Returns the groupName.
     */
    public String getGroupName()
    {
        return groupName;
    }
    /**
     * @param groupName The groupName to set.
     */
    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }
    /**
     * @return Returns the addrsPool.
     */
    public ArrayList getAddrsPool()
    {
        return addrsPool;
    }
    /**
     * @param addrsPool The addrsPool to set.
     */
    public void setAddrsPool(ArrayList addrsPool)
    {
        this.addrsPool = addrsPool;
    }
}
