package com.oblato.cpm_vclass.util.plugin;

/**
 * What the client and server parts of this plug-in share: the appliance types it serves.
 */
public abstract class VclassPlugin {
	/**
	 * The plug-in serves one appliance type, 1.
	 */
	protected int[] applianceTypes = {1};
}
