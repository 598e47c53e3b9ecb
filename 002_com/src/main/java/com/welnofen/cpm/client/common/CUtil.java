/*
 * Static helper for loading icons from the class path.
 */
package com.welnofen.cpm.client.common;

import com.welnofen.cpm.util.EZLogger;

import java.net.URL;

import javax.swing.ImageIcon;

public class CUtil {
	private CUtil() {}

	/**
	 * Loads an image from the class path, e.g. "com/welnofen/cpm/client/appliance/images/x.gif";
	 * null when it is not there.
	 */
	public static ImageIcon getImageIcon(String path) {
		// The class loader resolves the path from the class-path root, so it takes no leading
		// slash; a missing resource is logged and yields null, which callers must handle.
		URL url = CUtil.class.getClassLoader().getResource(path);
		if (url == null) {
			EZLogger.println("CUtil.getImageIcon", "Unable to load image: " + path);
			return null;
		}
		return new ImageIcon(url);
	}
}
