/*
 * Maps numeric trace levels to level-name constants and builds HTML tooltip text from a message
 * pattern. The static initializer sets an English pattern first, then loads the resource bundle
 * and lets a localized "Utils.ui.tooltipText" entry replace it. Because the default is set before
 * loading, a failed bundle load still leaves a usable pattern.
 */
package com.oblato.vpm.ui.logging;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Utility functions 
 */
public class Utils
{
	static Logger logger = Logger.getLogger(Utils.class);
	final static String resourceFile = "com.oblato.vpm.ui.logging.Resource";
	static ResourceBundle res = null;
	static { 
		try {
			// Must run before initLocalization so a missing resource entry keeps this default.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e)  { logger.error(e.getMessage(), e);}
	}
	
private static String tooltipText;


	/**
	 * returns the string representation of the trace level value
	 * @param nLevel : trace level value
	 * @return trace level string
	 */
	public static String traceLevelStr(int nLevel)
	{
		// Levels 0 to 3 each have their own name, 4 to 7 share the advanced name, and negative or
		// larger values give an empty string.
		if(nLevel == 0)
			return Constants.LEVEL_DIAG_OFF;
		else if(nLevel == 1)
			return Constants.LEVEL_DIAG_LOW;
		else if(nLevel == 2)
			return Constants.LEVEL_DIAG_MEDIUM;
		else if(nLevel == 3)
			return Constants.LEVEL_DIAG_HIGH;
		else if(nLevel<=7 && nLevel>=4)
			return Constants.LEVEL_DIAG_ADVANCED;
		else
			return "";
		
	}


	/**
	 * returns the formatted tooltip text
	 */
	public static String genToolTipText(String diagName, String setting) 
	{
		Object[] arguments = { diagName, setting };
		
		// With the default pattern, ("X", "Low") gives "<html><p>Diagnose X<p>Setting:
		// Low</html>". MessageFormat treats single quotes in the pattern as escapes.
		return (MessageFormat.format(tooltipText, arguments));
	}
  
	private static void resourceDefaults()
	{
		tooltipText = "<html><p>Diagnose {0}<p>Setting: {1}</html>";
  }

	private static void initLocalization()
	{
		try {
			String temp1;
			temp1 = LocalizeUtils.getResStr(res, "Utils.ui.tooltipText");
			if( temp1 != null) tooltipText = temp1;
		} catch (Throwable e)  {e.printStackTrace();logger.error(e.getMessage(), e);}
	}


}
