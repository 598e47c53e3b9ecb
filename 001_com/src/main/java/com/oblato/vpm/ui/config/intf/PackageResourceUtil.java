/*
 * Loads this package's resource bundle once, at class initialization, for localized UI string
 * lookup.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ResourceBundle;

public class PackageResourceUtil {
	static final String resourceFile = "com.oblato.vpm.ui.config.intf.Resource";
	public static ResourceBundle res = WgResourceBundleLoader.getBundle(resourceFile);
}
