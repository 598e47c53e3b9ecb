/*
 * Derives the console's code page number from the encoding name the JVM reports. getConsoleCPAlias
 * turns that number back into a Cp charset name.
 */
package com.oblato.wgpr.builtins;

import java.nio.charset.Charset;

/* Code page information of the console that runs this program.
 */
public class I18N {

	/* Returns the console's code page number, such as 437 or 932, read from the console
	 * encoding the JVM reports ("Cp437", "MS932"). 0 when the console has no numbered code
	 * page (for example UTF-8) or none is known.
	 */
	public static int getConsoleCP() {
		String enc = System.getProperty("sun.stdout.encoding");
		// When sun.stdout.encoding is unset, native.encoding is tried next, then the default
		// charset's name.
		if (enc == null)
			enc = System.getProperty("native.encoding", Charset.defaultCharset().name());
		// The (?i) flag makes the prefix match case-insensitive, so "windows-1252" gives 1252.
		// "UTF-8" keeps its text, fails to parse and yields 0.
		String digits = enc.replaceFirst("^(?i)(cp|ms|windows-|ibm)", "");
		try {
			return Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/* Returns the Java charset name of the console's code page ("Cp437"), or null when
	 * getConsoleCP() gives 0.
	 */
	public static String getConsoleCPAlias() {
		int cp = getConsoleCP();
		return (cp == 0) ? null : "Cp" + cp;
	}
}
