/*
 * Process-wide registry of help topic sets keyed by plug-in id.
 */
package com.welnofen.cpm.client.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Help topics of one part of the program; each plug-in adds its own under its id.
 */
public class HelpConst {
	private static final Map<Integer, HelpConst> helpConsts = new HashMap<Integer, HelpConst>();

	/**
	 * Synchronized on the class; a second call with the same id replaces the earlier entry.
	 */
	public static synchronized void addHelpConst(int id, HelpConst helpConst) {
		helpConsts.put(id, helpConst);
	}
}
