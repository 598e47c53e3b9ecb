package com.oblato.logviewer.util;

import java.io.IOException;

/**
 * Runs command lines through the platform's shell.
 */
public class PlatformUtil {

	/**
	 * Starts the command line in the shell (cmd on Windows, sh elsewhere). Its error output is
	 * merged into its standard output.
	 */
	public static Process shellStart(String command) throws IOException {
		String[] shell = System.getProperty("os.name").startsWith("Win")
				? new String[] { "cmd", "/c", command }
				: new String[] { "/bin/sh", "-c", command };
		return new ProcessBuilder(shell).redirectErrorStream(true).start();
	}
}
