/*
 * Maps the numeric help ids that CHyperLinkPanel receives to help topic titles, using a table
 * filled once when the class loads. getHelpTitle is the only lookup, and it returns null for an id
 * with no entry.
 */
package com.oblato.qswiz.common;

import java.util.Hashtable;

public class HelpMap {

	/**
	 * The ids are not final; the table is keyed by their values at class load, so changing one
	 * later leaves its old entry in place and the new value unmapped.
	 */
	public static int HELP_ID_LICENSE_KEY = 1;
	public static int HELP_ID_IP_ADDR_ASSIGNMENT = 2;
	public static int HELP_ID_FB_EXTERNAL_INTERFACE = 3;
	public static int HELP_ID_SLASH_NOTATION = 4;
	public static int HELP_ID_FB_INTERNAL_INTERFACE = 5;
	public static int HELP_ID_SECONDARY_PRIVATE_NET = 6;
	public static int HELP_ID_STRONG_PASSPHRASES = 7;
	public static int HELP_ID_FIRMWARE_VERSION = 8;
	public static int HELP_ID_SAFE_MODE = 9;
	public static int HELP_ID_TEMP_IP = 10;
    public static int HELP_ID_FIREWARE_VERSION = 11;
    public static int HELP_ID_RECOVERY_MODE = 12;
    public static int HELP_ID_MGMT_SERVER = 13;
    public static int HELP_ID_XTMV_SETUP = 14;
    public static int HELP_ID_DEVICE_FEEDBACK = 15;
    public static int HELP_ID_FIREBOX_V_SETUP = 16;
	
	public static String HELP_NOT_FOUND = "unknown.htm";
	
	/**
	 * Hashtable rejects null keys and values and synchronizes each call; int ids are boxed to
	 * Integer for both put and get.
	 */
	private static Hashtable<Integer, String> helpMap = new Hashtable<Integer, String>();
	
	static {
		helpMap.put(HELP_ID_LICENSE_KEY, "Feature Keys");
		helpMap.put(HELP_ID_IP_ADDR_ASSIGNMENT, "IP Address Assignment");
		helpMap.put(HELP_ID_FB_EXTERNAL_INTERFACE, "External Interface");
		helpMap.put(HELP_ID_SLASH_NOTATION, "Slash Notation");
		helpMap.put(HELP_ID_FB_INTERNAL_INTERFACE, "Internal Interface");
		helpMap.put(HELP_ID_SECONDARY_PRIVATE_NET, "Secondary Network");
		helpMap.put(HELP_ID_STRONG_PASSPHRASES, "Strong Passwords");
		helpMap.put(HELP_ID_FIRMWARE_VERSION, "Firmware Version");
		helpMap.put(HELP_ID_SAFE_MODE, "Safe Mode");
		helpMap.put(HELP_ID_TEMP_IP, "Temporary IP");
        helpMap.put(HELP_ID_FIREWARE_VERSION, "Fireware Version");
		helpMap.put(HELP_ID_RECOVERY_MODE, "Recovery Mode");
		helpMap.put(HELP_ID_MGMT_SERVER, "Management Server");
		helpMap.put(HELP_ID_XTMV_SETUP, "XTMv Setup");
		helpMap.put(HELP_ID_DEVICE_FEEDBACK, "Device Feedback");
		helpMap.put(HELP_ID_FIREBOX_V_SETUP, "FireboxV Setup");
	}
	
	/**
	 * Looking up 0 or 99 returns null, and CHyperLinkPanel passes that null title on to its URL
	 * lookup.
	 */
	public static String getHelpTitle(int helpId) {
		return helpMap.get(helpId);
	}
	
}
