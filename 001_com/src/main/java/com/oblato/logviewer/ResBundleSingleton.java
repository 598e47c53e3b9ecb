/*
 * Loads a named resource bundle for the JVM's current default locale.
 */
package com.oblato.logviewer;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResBundleSingleton {
	private ResBundleSingleton() {
	}

	public static ResourceBundle instance(String resName) throws Exception {
		// The default locale is read on every call, not fixed at class load.
		return ResourceBundle.getBundle(resName, Locale.getDefault());
	}
}
