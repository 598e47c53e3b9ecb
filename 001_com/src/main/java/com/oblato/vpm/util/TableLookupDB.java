package com.oblato.vpm.util;

import java.lang.reflect.Array;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
  * A lookup table
  */
public class TableLookupDB
{
	static Logger logger = Logger.getLogger(TableLookupDB.class);

	/**
	  * The predefined entries
	  */
	// NOTE:	the predefined map is a LinkedHashMap so that the predefined values come back
	//			in the order they were added.
	private LinkedHashMap  predefinedMap;
	
	/**
	  * The user defined entries
	  */
	// NOTE:	the user map is a TreeMap so that the user defined values come back
	//			in natural (alphabetical) order.
	private TreeMap userDefinedMap;

	/**
	  * Constructor
	  */
	public TableLookupDB()
	{
		predefinedMap = new LinkedHashMap();
		// Keys are ordered by String.compareTo, which is case sensitive, so "Zeta" sorts before
		// "alpha".
		userDefinedMap = new TreeMap();
	}

	/**
	  * Return the NAMES of the TableLookupEntry(s) in this table into a String[]
	  */
	public synchronized String[] getNames()
	{
		// Predefined names come first, in the order they were added, followed by user names in
		// sorted order. A name held in both maps appears twice.
		String[] predefinedMapNames = (String[])predefinedMap.keySet().toArray(new String[0]);
		String[] userDefinedMapNames = (String[])userDefinedMap.keySet().toArray(new String[0]);
			
		int n = 0;
		String[] buf = new String[predefinedMapNames.length + userDefinedMapNames.length];
		for (int i=0; i<predefinedMapNames.length; i++)
			buf[n++] = predefinedMapNames[i];
	
		for (int i=0; i<userDefinedMapNames.length; i++)
			buf[n++] = userDefinedMapNames[i];			

		return buf;
	}

	/**
	  * Return true if a predefined/user entry with the given name exists
	  */
	public synchronized boolean exist(String name)
	{
		String target = name;
		if (predefinedMap.containsKey(target))
			return true;
	
		if (userDefinedMap.containsKey(target))
			return true;
	 
		return false;
	}

	/**
	  * Add an entry into the correct map (depending on whether it is predefined or user defined)
	  * 
	  * @param entry the entry to add
	  * @return 1 if added ok; 0 if it overwrote an existing entry; -1 if the entry was null
	  */
	public synchronized int addEntry(TableLookupEntry entry)
	{
		// on error return -1
		if (entry == null)
			return -1;
	
		// Stays 0 only when the same map already held this name. A name that exists only in the
		// other map still counts as a new entry and returns 1.
		int ret=0;	
		String key = entry.getName();
		if (entry.isPredefined())
		{
			if (predefinedMap.put(key, entry) == null)
				ret = 1;
		}
		else
		{
			if (userDefinedMap.put(key, entry) == null)
				ret = 1;
		}
	
		return ret;
	}

	/**
	  * Remove an entry, looking in the user defined entries first and then the predefined ones
	  */
	public synchronized void removeEntry(String name)
	{
		String target = name;
		// User entries are checked first. If a name is in both maps, one call removes only the
		// user entry and a second call removes the predefined one.
		if (userDefinedMap.containsKey(target))
			userDefinedMap.remove(target);
	
		else if (predefinedMap.containsKey(target))
			predefinedMap.remove(target);			
	}

	/**
	  * Retrieve the named Entry as an Object 
	  */
	public synchronized Object getEntry(String name)
	{
		Object ret = null;
		String target = name;
		// Predefined entries take precedence. A user entry with the same name is never returned
		// here, but getAllEntries still includes it.
		if (predefinedMap.containsKey(target))
			ret = predefinedMap.get(target);
	
		else if (userDefinedMap.containsKey(target))
			ret = userDefinedMap.get(target);
	
		return ret;
	}

	/**
	  * Return all the predefined and user defined entries into a simple Object[] array 
	  */
	public synchronized Object[] getAllEntries()
	{
		Object[] predefinedMapValues = predefinedMap.values().toArray();
		Object[] userDefinedMapValues = userDefinedMap.values().toArray();
		
		int n = 0;
		Object[] buf = new Object[predefinedMapValues.length + userDefinedMapValues.length];		
		for (int i=0; i<predefinedMapValues.length; i++)
			buf[n++] = predefinedMapValues[i];
	
		for (int i=0; i<userDefinedMapValues.length; i++)
			buf[n++] = userDefinedMapValues[i];			

		return buf;
	}
	
	/**
	  * Return all the predefined and user defined entries into an array of the same component type as the given array
	  */
	public synchronized Object[] getAllEntries(Object[] myType)
	{
		Object[] predefinedMapValues = predefinedMap.values().toArray();
		Object[] userDefinedMapValues = userDefinedMap.values().toArray();
		
		int n = 0;
		Object[] buf = null;

		try
		{
			int len = predefinedMapValues.length + userDefinedMapValues.length;
			// Only the component type of myType is used; its length and contents are ignored. For
			// example, passing new TableLookupEntry[0] gives an array the caller can cast to
			// TableLookupEntry[].
			buf = (Object[]) Array.newInstance(myType.getClass().getComponentType(), len);
		}
		
		catch (Exception e)
		{
			logger.error("Unable to create new array instance of type " + myType.getClass().getComponentType() + " and size " + (predefinedMapValues.length + userDefinedMapValues.length));
		}		
		
		for (int i=0; i<predefinedMapValues.length; i++)
			buf[n++] = predefinedMapValues[i];
	
		for (int i=0; i<userDefinedMapValues.length; i++)
			buf[n++] = userDefinedMapValues[i];			
		
		return buf;
	}
}
