/*
 * Checked exception whose message names the missing type; for example, type 7 gives "...appliance
 * type 7".
 */
package com.welnofen.cpm.util.plugin;

/**
 * Thrown when no loaded plug-in serves an appliance type.
 */
public class PluginNotFoundException extends Exception {
	public PluginNotFoundException(int applianceType) {
		super("No plug-in found for appliance type " + applianceType);
	}
}
