/*
 * Builds the plug-in list once, on first use under the class lock, and serves lookups by appliance
 * type from that list.
 */
package com.welnofen.cpm.client.plugin;

import com.welnofen.cpm.util.EZLogger;
import com.welnofen.cpm.util.plugin.PluginNotFoundException;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the client plug-ins, each through its static getInstance(), and finds the one that serves
 * an appliance type.
 */
public class ClientPluginCenter {
	private static final String[] PLUGIN_CLASSES = {
		"com.oblato.cpm_vclass.client.plugin.VclassClientPlugin"
	};

	private static List<IClientPlugin> plugins;

	private ClientPluginCenter() {}

	public static synchronized List<IClientPlugin> getClientPlugins() {
		if (plugins == null) {
			plugins = new ArrayList<IClientPlugin>();
			for (String name : PLUGIN_CLASSES) {
				try {
					// Each class needs a public static getInstance, which invoke(null) calls
					// without an instance. A class that fails is logged and left out, and because
					// the list is built only once it is never tried again.
					plugins.add((IClientPlugin) Class.forName(name).getMethod("getInstance").invoke(null));
				} catch (Exception e) {
					EZLogger.println("ClientPluginCenter", "Unable to load plug-in " + name + ": " + e);
					EZLogger.printStackTrace(e);
				}
			}
		}
		return plugins;
	}

	public static IClientPlugin getClientPluginFor(int applianceType) throws PluginNotFoundException {
		// Plug-ins are searched in PLUGIN_CLASSES order, so the first one that lists the type
		// wins.
		for (IClientPlugin p : getClientPlugins())
			for (int t : p.getApplianceTypes())
				if (t == applianceType)
					return p;
		throw new PluginNotFoundException(applianceType);
	}
}
