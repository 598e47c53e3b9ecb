/*
 * Static holder read and written by the client's windows and start-up code; it is never
 * instantiated.
 */
package com.welnofen.cpm.client.console;

import com.welnofen.cpm.client.appliance.ApplianceList;

/**
 * The client's state shared by its windows: its session with the server and the appliances it is
 * connected to.
 */
public class Top {
	/**
	 * Session id that LightServer.init copies from PluginManager; null until then.
	 */
	private static String sid;
	private static boolean showClientMemory = true;
	/**
	 * One list for the whole process; SMConnectDialog adds each appliance after it connects.
	 */
	private static final ApplianceList applianceList = new ApplianceList();

	private Top() {}

	public static String getSid() {
		return sid;
	}

	public static void setSid(String s) {
		sid = s;
	}

	public static ApplianceList getApplianceList() {
		return applianceList;
	}

	/**
	 * Whether the client's memory use is shown; Main turns it off.
	 */
	public static void setShowClientMemory(boolean show) {
		showClientMemory = show;
	}
}
