/*
 * Compares a version string against the fixed release in CURRENT_XTM_VERSION. majorMinor reduces
 * both strings to their first two numbers, and areVersionsCompatible compares those two pairs.
 */
package com.oblato.util;

/**
 * The Fireware (XTM OS) release this management suite handles. A device or configuration version
 * is compatible when its major.minor is not above the release's; later parts and build suffixes
 * (such as "12.10.4.B651234") do not count.
 */
public class WSMVersion {

	private static final String CURRENT_XTM_VERSION = "12.11.1";

	public static String getCurrentXTMVersion() {
		return CURRENT_XTM_VERSION;
	}

	/** version can be managed by this release. */
	public static boolean isWsmXtmVersionCompatible(String version) {
		return areVersionsCompatible(CURRENT_XTM_VERSION, version);
	}

	/** A manager of managerVersion can handle a device of deviceVersion; false if either is unreadable. */
	public static boolean areVersionsCompatible(String managerVersion, String deviceVersion) {
		int[] m = majorMinor(managerVersion), d = majorMinor(deviceVersion);
		if (m == null || d == null)
			return false;
		// With a manager version of 12.11.1, the device versions 12.10.4.B651234 (12 equals 12, 10
		// ≤ 11) and 11.99 pass, while 12.12 and 13.0 fail.
		return d[0] < m[0] || (d[0] == m[0] && d[1] <= m[1]);
	}

	/** {major, minor} from the leading digits of the first two parts, or null. */
	private static int[] majorMinor(String version) {
		if (version == null)
			return null;
		String[] p = version.trim().split("\\.");
		int[] r = new int[2];
		for (int i = 0; i < 2; i++) {
			// Only the leading digits of each part are kept, so "10B" gives 10. A missing minor,
			// as in "12", counts as 0.
			String digits = i < p.length ? p[i].replaceAll("^(\\d*).*$", "$1") : "0";
			// A part with no leading digit makes the whole version unreadable, and so does a part
			// with more than six digits. The six-digit cap keeps parseInt from overflowing an int.
			if (digits.isEmpty() || digits.length() > 6)
				return null;
			r[i] = Integer.parseInt(digits);
		}
		return r;
	}
}
