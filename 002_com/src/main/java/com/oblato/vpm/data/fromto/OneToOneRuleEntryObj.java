/*
 * Holds one one-to-one NAT mapping between a NAT base address and a real base address on an
 * interface. It also holds a map type (single, range or subnet), a host count and optional real
 * and NAT addresses. The entry's name is derived from the NAT base, real base and interface rather
 * than stored, so entries that agree on those three share a name. copyContentTo copies only the
 * mapping fields onto an existing entry. clone builds a fresh entry that also carries the
 * description and predefined flag.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.data.DefaultProperty;

public class OneToOneRuleEntryObj extends DefaultProperty implements
		Cloneable
{
	public static final String		TAG				 = "one-to-one-nat-rule";
	
    public static final int         MAP_TYPE_SINGLE   = 1;
    public static final int         MAP_TYPE_RANGE    = 2;
    public static final int         MAP_TYPE_SUBNET   = 3;

    private String intf = "";
	private int		noHosts			 = 1;
	private String	natBase			 = "";
	private String	realBase		 = "";
	/**
	 * A new entry defaults to a range mapping of one host with empty addresses.
	 */
	private int		mapType			 = MAP_TYPE_RANGE;
	private String	realAddress		 = "";
	private String	natAddress		 = "";
	
	public OneToOneRuleEntryObj()
	{
		super(TAG, "", "", false);
	}
	
	public OneToOneRuleEntryObj(String intf, int mapType, int noHosts,
			String natBase, String realBase)
	{
	    this(intf, mapType, noHosts, natBase, realBase, "", "");
	}
	public OneToOneRuleEntryObj(String intf, int mapType, int noHosts,
			String natBase, String realBase, String realAddress, String natAddress)
	{
		// The placeholder name given to the superclass is never returned by getName, which is
		// overridden to build the name from the mapping fields.
		super(TAG, "name-will-be-filled", "", false);
		this.intf = intf;
		this.mapType = mapType;
		this.noHosts = noHosts;
		this.natBase = natBase;
		this.realBase = realBase;
        this.realAddress = realAddress;
        this.natAddress = natAddress;
	}
	
	public String uniqueEntryName()
	{
		return this.natBase + ";" + this.realBase + ";" + this.intf;
	}
	
	public String getIntf()
	{
		return intf;
	}

	public void setIntf(String intf)
	{
		this.intf = intf;
	}

	public int getNoHosts()
	{
		return noHosts;
	}

	public void setNoHosts(int noHosts)
	{
		this.noHosts = noHosts;
	}

	public String getNatBase()
	{
		return natBase;
	}

	public void setNatBase(String natBase)
	{
		this.natBase = natBase;
	}

	public String getRealBase()
	{
		return realBase;
	}

	public void setRealBase(String realBase)
	{
		this.realBase = realBase;
	}

	public int getMapType()
	{
		return mapType;
	}

	public void setMapType(int mapType)
	{
		this.mapType = mapType;
	}

    public String getRealAddress()
    {
        return realAddress;
    }

    public void setRealAddress(String realAddress)
    {
        this.realAddress = realAddress;
    }

    public String getNatAddress()
    {
        return natAddress;
    }

    public void setNatAddress(String natAddress)
    {
        this.natAddress = natAddress;
    }

	public String getName() 
	{ 
		return uniqueEntryName(); 
	}
	
	/**
	 * Compares all seven mapping fields but not the description or predefined flag, so two entries
	 * with different descriptions are still equal.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (!(obj instanceof OneToOneRuleEntryObj)) return false;
		OneToOneRuleEntryObj rObj = (OneToOneRuleEntryObj) obj;
		
		// A null field makes the String comparison throw; the exception is caught and the method
		// falls through to return false.
		try {
			if (!this.getIntf().equals(rObj.getIntf())) return false;
			if (this.getNoHosts() != rObj.getNoHosts()) return false;
			if (!this.getNatBase().equals(rObj.getNatBase())) return false;
			if (!this.getRealBase().equals(rObj.getRealBase())) return false;
			if (this.getMapType() != rObj.getMapType()) return false;
            if (!this.getRealAddress().equals(rObj.getRealAddress())) return false;
            if (!this.getNatAddress().equals(rObj.getNatAddress())) return false;
						
			return true;
		} catch (Exception e) {
		}
		
		return false;
	}

    public void copyContentTo(OneToOneRuleEntryObj rObj)
    {
        // A null target is ignored; the target's name, description and predefined flag are left
        // unchanged.
        if (rObj == null) return;

        // copy from this to other (rObj)
        rObj.setIntf(this.getIntf());
        rObj.setNoHosts(this.getNoHosts());
        rObj.setNatBase(this.getNatBase());
        rObj.setRealBase(this.getRealBase());
        rObj.setMapType(this.getMapType());
        rObj.setRealAddress(this.getRealAddress());
        rObj.setNatAddress(this.getNatAddress());
    }
	
	public Object clone() 
    {
	    // The no-argument constructor leaves the base name empty, which does not matter because
	    // getName derives the name from the copied fields.
	    OneToOneRuleEntryObj rObj = new OneToOneRuleEntryObj();
	    rObj.setDescr(this.getDescr());
	    rObj.setPredefined(this.isPredefined());	    
	    rObj.setIntf(this.getIntf());
	    rObj.setNoHosts(this.getNoHosts());
	    rObj.setNatBase(this.getNatBase());
	    rObj.setRealBase(this.getRealBase());
	    rObj.setMapType(this.getMapType());
	    rObj.setRealAddress(this.getRealAddress());
	    rObj.setNatAddress(this.getNatAddress());
		return rObj;
	}

}
