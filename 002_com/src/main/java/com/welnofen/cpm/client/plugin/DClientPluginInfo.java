/*
 * Immutable holder for a plug-in's display data; the constructor sets all three fields once and
 * checks none of them for null.
 */
package com.welnofen.cpm.client.plugin;

import javax.swing.ImageIcon;

/**
 * A plug-in's name, description and icon.
 */
public class DClientPluginInfo {
	public final String name;
	public final String description;
	public final ImageIcon icon;

	public DClientPluginInfo(String name, String description, ImageIcon icon) {
		this.name = name;
		this.description = description;
		this.icon = icon;
	}
}
