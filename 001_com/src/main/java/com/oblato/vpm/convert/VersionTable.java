package com.oblato.vpm.convert;

import java.util.Hashtable;
import java.util.Map;

/** 
 * Stores a list of releases by version number
 *
 */
public class VersionTable extends Hashtable {

	/** Constructs a new, empty hashtable with the specified
	 *  initial capacity and the specified load factor.
	 */
	public VersionTable(int initialCapacity, float loadFactor) {
		// Populates the table from the releases list, as the other constructors do.
		super(initialCapacity, loadFactor);
		init();
	}

	/** Constructs a new, empty hashtable with the specified initial
	 *  capacity and default load factor (0.75).
	 */
	public VersionTable(int initialCapacity) {
		super(initialCapacity);
		init();
	}

	/** Constructs a new, empty hashtable with a default capacity
	 *  and load factor (0.75).
	 */
	public VersionTable() {
		init();
	}

	/** Constructs a new hashtable with the same mappings as the specified Map.
	 */
	public VersionTable(Map aMap) {
		// Hashtable's Map constructor calls putAll, overridden below to do nothing, so aMap's
		// entries are dropped.
		super(aMap);
		init();
	}

	/**
	 * Stores each releases row with [1] as key and [0] as value; super.put bypasses the put below.
	 */
	private void init() {
		// populate the table
		for (int i = 0; i < ConfigConverterConst.releases.length; i++)
			super.put(ConfigConverterConst.releases[i][1], ConfigConverterConst.releases[i][0]);
	}

	/** Our version of put.  Does nothing.
	 */
	public final String put(String aKey, String aValue) { return null; }

	public final void putAll(Map aMap) { }

}
