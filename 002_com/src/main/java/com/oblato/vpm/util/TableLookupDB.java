package com.oblato.vpm.util;

import java.lang.reflect.Array;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * This class contains a table of all user defined entries and all predefined entries.
 * This table is used in constructing lookup tables.  Each entry is tagged as predefined or not.
 *  
 */

public class TableLookupDB {
	static Logger logger = Logger.getLogger(TableLookupDB.class);
	
	/**
	 * Predefined entries keep insertion order. User defined entries are sorted by name in natural
	 * String order. The two maps are separate, so one name can be held in both.
	 */
	private LinkedHashMap predefinedMap = new LinkedHashMap();
	private TreeMap userDefinedMap = new TreeMap();
	
	/**
	 * Get the names of all entries in this DB, including user defined and predefined categories.
	 * @return An array of names.
	 */
	public synchronized String[] getNames() {
		// Predefined names always come first, followed by user defined names in sorted order. The
		// returned array is new on every call.
		String[] namesSys = (String[]) predefinedMap.keySet().toArray(new String[0]);
		String[] names = (String[]) userDefinedMap.keySet().toArray(new String[0]);
		String[] namesAll = new String[namesSys.length + names.length];
		int c = 0;
		
		for (int i = 0; i < namesSys.length; i++) {
			namesAll[c++] = namesSys[i];
		}
		for (int i = 0; i < names.length; i++) {
			namesAll[c++] = names[i];
		}
		
		return namesAll;
	}
	
	/**
	 * Checks if this entry exists or not.  Names are case sensitive and must be exact.
	 * @param name The name of the entry to check.
	 * @return true  if the entry exits, false if otherwise. 
	 */
	public synchronized boolean exist(String name) {
		return predefinedMap.containsKey(name) || userDefinedMap.containsKey(name);
	}
		
	/**
	 * Add the entry to the database.  Entries flagged as predefined go into the
	 * predefined table, all others into the user defined table.
	 * @param e The entry to be added.
	 * @return -1 if the entry is null, 1 if it was newly added, 0 if it replaced an entry
	 */
	public synchronized int addEntry(TableLookupEntry e) {
		if( e == null ) {
			return -1;
		}
		
		int ret = 0;
		String name = e.getName();
		
		// An entry goes only into the table its flag selects. It replaces a same-named entry in
		// that table but leaves one in the other table alone.
		if( e.isPredefined() ) {
			Object nameMarker = predefinedMap.put(name, e);			
			if( nameMarker == null ) ret = 1;
		}
		else {
			Object nameMarker = userDefinedMap.put(name, e);			
			if( nameMarker == null ) ret = 1;	
		}		
		
		return ret;
	}
	
	/**
	 * Remove an entry from the Database by name.  It does nothing if
	 * no such entry exists.  
	 * @param name The name of the entry to remove.
	 */
	public synchronized void removeEntry(String name) {		
		// When a name is in both tables, only the user defined entry is removed. The predefined
		// one stays and becomes visible again through getEntry.
		if( userDefinedMap.containsKey(name) ) {
			userDefinedMap.remove(name);
		}
		else if( predefinedMap.containsKey(name) ) {
			predefinedMap.remove(name);
		}
	}
		
	/**
	 * Get the value for name from the map.
	 * @param name
	 * @return the entry, or null if none exists
	 */
	public synchronized Object getEntry(String name) {
		Object entry = null;
		
		// A predefined entry wins over a user defined entry of the same name.
		if( predefinedMap.containsKey(name) ) {
			entry = predefinedMap.get(name);
		}
		else if( userDefinedMap.containsKey(name) ) {
			entry = userDefinedMap.get(name);
		}
		
		return entry;		
	}
	
	/**
	 * Get all entries in the database.
	 * @return predefined entries followed by user defined entries
	 */
	public synchronized Object[] getAllEntries() {		
		Object[] predefEntries= (Object[]) predefinedMap.values().toArray();
		Object[] userEntries = (Object[]) userDefinedMap.values().toArray();
				
		Object[] allEntries = new Object[predefEntries.length + userEntries.length];
		
		int c = 0;
		for( int i = 0; i < predefEntries.length; i++ ) {
			allEntries[c++] = predefEntries[i];
		}
		for( int i = 0; i < userEntries.length; i++ ) {
			allEntries[c++] = userEntries[i];
		}
		
		return allEntries;
	}
	
	/**
	 * Get all entries in the database.  The returned array has the component
	 * type of the array passed in.
	 * @return predefined entries followed by user defined entries
	 */
	public synchronized Object[] getAllEntries(Object[] rets ) {		
		Object[] predefEntries= (Object[]) predefinedMap.values().toArray();
		Object[] userEntries = (Object[]) userDefinedMap.values().toArray();
		
		int sz = predefEntries.length + userEntries.length;
		Object[] allEntries = null;
		try {
			// rets supplies only the component type; its length and contents are not used. Every
			// entry must be assignable to that type, or storing it below throws
			// ArrayStoreException.
			allEntries = (Object[]) Array.newInstance(rets.getClass().getComponentType(), sz);
		}
		catch(Exception e) {
			logger.error("Unable to create new array instance of type " + rets.getClass().getComponentType() +  " and size " + sz);
		}		
		
		int c = 0;
		for( int i = 0; i < predefEntries.length; i++ ) {
			allEntries[c++] = predefEntries[i];
		}
		for( int i = 0; i < userEntries.length; i++ ) {
			allEntries[c++] = userEntries[i];
		}
		
		return allEntries;
	}	
	
}
