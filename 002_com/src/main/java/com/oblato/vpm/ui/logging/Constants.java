/*
 * Holds the fixed category names for the logging tree and the diagnostic level labels. The labels
 * start as English defaults and are overwritten with localized bundle text once, when the class
 * loads. Callers then read the public static fields directly.
 */
package com.oblato.vpm.ui.logging;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class Constants
{
	static Logger logger = Logger.getLogger(Constants.class);

	static final String resourceFile = "com.oblato.vpm.ui.logging.Resource";
	static ResourceBundle res = null;

	// Tree nodes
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
	public static final String CATE_MOBILE_SECURITY = "Mobile Security";

	/**
	 * These five labels are not final because the static block assigns them. LEVEL_DIAG_CUSTOM
	 * stays a fixed constant and is never localized.
	 */
	public static String LEVEL_DIAG_OFF;
	public static String LEVEL_DIAG_LOW;
	public static String LEVEL_DIAG_MEDIUM;
	public static String LEVEL_DIAG_HIGH;
	public static String LEVEL_DIAG_ADVANCED;
	public static final String LEVEL_DIAG_CUSTOM = "Custom";

	private static void resourceDefaults()
	{
		LEVEL_DIAG_ADVANCED = "Debug";
		LEVEL_DIAG_HIGH = "Information";
		LEVEL_DIAG_MEDIUM = "Warning";
		LEVEL_DIAG_LOW = "Error";
		LEVEL_DIAG_OFF = "Off";

	}

	private static void initLocalization()
	{
		// Keys are read in order, so an exception part way through keeps the defaults for the
		// rest. For example, if reading the medium key throws, ADVANCED and HIGH are localized
		// while MEDIUM, LOW and OFF keep Warning, Error and Off.
		try
		{
			String tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mnuAdvancedText");
			if(tmpStr != null)
				LEVEL_DIAG_ADVANCED = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mitHighText");
			if(tmpStr != null)
				LEVEL_DIAG_HIGH = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mitMediumText");
			if(tmpStr != null)
				LEVEL_DIAG_MEDIUM = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mitLowText");
			if(tmpStr != null)
				LEVEL_DIAG_LOW = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mitOffText");
			if(tmpStr != null)
				LEVEL_DIAG_OFF = tmpStr;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	static
	{
		try
		{
			// Defaults go first so that every label is non-null even when the bundle cannot be
			// loaded and initLocalization never runs.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t)
		{
			logger.error(t.getMessage(), t);
		}
	}
}
