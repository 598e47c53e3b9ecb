/*
 * Static holder for the server-side plug-in manager and management server manager that client code
 * reaches for. Both getters return null until init has run, and init may replace them at any time.
 */
package com.welnofen.cpm.client;

import com.welnofen.cpm.rmi.IWsmServerManager;
import com.welnofen.cpm.server.PluginManager;

/**
 * The client's access to the server's managers, set when the server starts.
 */
public class ManagerCenter {
	private static PluginManager pluginManager;
	private static IWsmServerManager wsmServerManager;

	private ManagerCenter() {}

	/**
	 * Both references are overwritten together; passing null for wsm leaves the management server
	 * manager absent.
	 */
	public static void init(PluginManager pm, IWsmServerManager wsm) {
		pluginManager = pm;
		wsmServerManager = wsm;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Null unless the program was started with a Management Server (-wsm).
	 */
	public static IWsmServerManager getWsmServerManager() {
		return wsmServerManager;
	}
}
