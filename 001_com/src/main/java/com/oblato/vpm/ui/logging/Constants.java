/*
 * Holds the category names and diagnostic level labels for the logging UI. Category names are
 * fixed strings, while the level labels start as English defaults and are replaced by resource
 * bundle values where found, once, when the class is first loaded.
 */
package com.oblato.vpm.ui.logging;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class Constants {
	static Logger logger = Logger.getLogger(Constants.class.getName());

	static final String resourceFile = "com.oblato.vpm.ui.logging.Resource";
	static ResourceBundle res = null; /* Variable for resource strings */

	/**
	 * Category strings are final and are never localized.
	 */
	public static final String ROOT_NODE = "Category";

	public static final String CATE_AUTH = "Authentication";

	public static final String CATE_FIRECLUSTER = "FireCluster";

	public static final String CATE_FIREWALL = "Firewall";

	public static final String CATE_FQDN = "FQDN";

	public static final String CATE_MANAGEMENT = "Management";

	public static final String CATE_NETWORKING = "Networking";

	public static final String CATE_PROXIES = "Proxy";

	public static final String CATE_SUBSCRIPTIONS = "Security Subscriptions";

	public static final String CATE_VPN = "VPN";

	/**
	 * diagnosis logging level
	 */
	public static String LEVEL_DIAG_OFF;

	/**
	 * Level labels are not final because the static block below may overwrite them with localized
	 * text.
	 */
	public static String LEVEL_DIAG_LOW;

	public static String LEVEL_DIAG_MEDIUM;

	public static String LEVEL_DIAG_HIGH;

	public static String LEVEL_DIAG_ADVANCED;

	/**
	 * Unlike the other levels, Custom is final and is not localized.
	 */
	public static final String LEVEL_DIAG_CUSTOM = "Custom";

	static {
		// Defaults are set first, so a failed bundle load still leaves every level label set.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	private static void resourceDefaults() {
		LEVEL_DIAG_ADVANCED = "Debug";
		LEVEL_DIAG_HIGH = "Information";
		LEVEL_DIAG_MEDIUM = "Warning";
		LEVEL_DIAG_LOW = "Error";
		LEVEL_DIAG_OFF = "Off";
	}

	private static void initLocalization() {
		try {
			String value = null;

			// Keys use the AdvDiagnosticsPane prefix; a null lookup keeps the default, and a
			// thrown lookup keeps the labels already replaced before it.
			value = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mnuAdvancedText");
			if (null != value) {
				LEVEL_DIAG_ADVANCED = value;
			}
			value = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mitHighText");
			if (null != value) {
				LEVEL_DIAG_HIGH = value;
			}
			value = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mitMediumText");
			if (null != value) {
				LEVEL_DIAG_MEDIUM = value;
			}
			value = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mitLowText");
			if (null != value) {
				LEVEL_DIAG_LOW = value;
			}
			value = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mitOffText");
			if (null != value) {
				LEVEL_DIAG_OFF = value;
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
}
