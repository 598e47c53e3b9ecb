/*
 * Builds the path of the help maps folder under the install folder, joining the parts with the
 * platform's file separator.
 */
package com.welnofen.cpm;

import com.oblato.wgpr.builtins.Path;

import java.io.File;

/**
 * Folders of the installed System Manager.
 */
public class RuntimeEnv {
	private RuntimeEnv() {}

	public static String getFsmHelpPath() {
		return Path.getPath(Path.INSTALL) + File.separator + "help" + File.separator + "maps";
	}
}
