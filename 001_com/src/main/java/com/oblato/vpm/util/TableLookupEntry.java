package com.oblato.vpm.util;

import java.util.Comparator;

/**
 * Ordering and equality depend only on the name. The descr and predefined fields never affect
 * them.
 */
public class TableLookupEntry implements Comparable, Comparator
{
	/**
	  * The name of this entry
	  */
	private String name;

	/**
	  * A user defined description for this entry
	  */
	private String descr;

	/**
	  * Flag representing whether this entry is a predefined (vs. user defined) entry
	  */
	private boolean predefined;

	/**
	  * Constructor
	  */
	public TableLookupEntry(String name, String descr, boolean predefined)
	{
		// The name is trimmed here, so it must not be null. setName stores its value exactly as
		// given, without trimming.
		this.name = name.trim();
		this.descr = descr;
		this.predefined = predefined;
	}

	/**
	  * Constructor with empty descr
	  */
	public TableLookupEntry(String name, boolean predefined)
	{
		this(name, "", predefined);
	}

	/**
	  * Return this as a string
	  */
	public String toString()
	{
		return this.name;
	}

	/**
	  * Return the name
	  */
	public String getName()
	{
		return this.name;
	}

	/**
	  * Set the name
	  */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	  * Return the descr
	  */
	public String getDescr()
	{
		return this.descr;
	}

	/**
	  * Set the descr
	  */
	public void setDescr(String descr)
	{
		this.descr = descr;
	}

	/**
	  * Return true if predefined; false otherwise
	  */
	public boolean isPredefined()
	{
		return this.predefined;
	}

	/**
	  * Set the predefined
	  */
	public void setPredefined(boolean predefined)
	{
		this.predefined = predefined;
	}
	
	/**
	  * Get details-text
	  */
	public String getDetailsText()
	{
		return "";
	}

	/**
	  * Compare two entries alphabetically
	  */
	public int compare(Object o1, Object o2)
	{
		// Both arguments are cast to TableLookupEntry, so any other type throws
		// ClassCastException. The comparison is case sensitive.
		return ((TableLookupEntry)o1).getName().compareTo(((TableLookupEntry)o2).getName());
	}

	/**
	  * Compare us to another entry alphabetically
	  */
	public int compareTo(Object o)
	{
		return compare(this, o);
	}
	
	/**
	  * Return true if this TableLookupEntry is alphabetically "equal" to the given object.
	  */
	public boolean equals(Object o)
	{
		if (o == null)
			return false;		

		if (!(o instanceof TableLookupEntry))
			return false;
			
		String oname = ((TableLookupEntry)o).getName();
		
		if (oname == null)
			return false;
						
		// An entry whose name is null is never equal to anything, including itself.
		if (getName() == null)
			return false;

		return getName().equals(oname);
	}
}
