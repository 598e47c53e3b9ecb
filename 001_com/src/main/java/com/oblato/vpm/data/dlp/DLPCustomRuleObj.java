/*
 * Holds a DLP custom rule as a named DefaultProperty tagged "dlp-custom-rule", along with a list
 * of term strings. A static initializer sets an English default description, then tries to replace
 * it with a localized string from a resource bundle. getDefaultCustomRuleObj builds a rule named
 * wgUserCustomRule1 that carries that description. getCCObj wraps the rule's name and description
 * in a DLPContentControlLists.PredefinedCCObj.
 */
package com.oblato.vpm.data.dlp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.data.DefaultProperty;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * represent a dlp custom rule object
 */
public class DLPCustomRuleObj extends DefaultProperty implements Cloneable 
{
	static Logger		logger			= Logger.getLogger(DLPCustomRuleObj.class);

	static final String	resourceFile	= "com.oblato.vpm.data.dlp.Resource";

	static ResourceBundle res = null;

	private static String defaultCustomRuleDesc = "";

	// tag name
	public static final String TAG = "dlp-custom-rule";
	
	// default values for DLPCustomRuleObj
	public static final String  DEFAULT_NAME = "wgUserCustomRule1";
	
	private ArrayList<String> terms = new ArrayList<String>();

	/**
	 * resourceDefaults runs first so the description has a value even if getBundle throws; in that
	 * case initLocalization is skipped and "Custom Rule" stays.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable  e)
		{
			DLPCustomRuleObj.logger.error(e.getMessage(), e);
		}
	}
	
	private static void resourceDefaults()
	{
		defaultCustomRuleDesc = "Custom Rule";
	}
	
	private static void initLocalization()
	{
		try
		{
			String temp;
			// A null lookup result leaves the English default in place.
			if((temp = LocalizeUtils.getResStr(res, "DLPCustomRuleObj.obj.customRuleDefaultDesc")) != null)
				defaultCustomRuleDesc = temp;
		}
		catch (Throwable  e)
		{
			e.printStackTrace();
			DLPCustomRuleObj.logger.error(e.getMessage(), e);
		}
	}
	
	public DLPCustomRuleObj(
			String normalizedName, String descr, boolean predefined) 
	{
		super(TAG, normalizedName, descr, predefined);
	}

	/**
	 * Gives an empty description and predefined false; the localized default description is
	 * applied only by getDefaultCustomRuleObj.
	 */
	public DLPCustomRuleObj( String normalizedName) 
	{
		this(normalizedName, "", false);
	}

	public ArrayList<String> getTerms() {
		return terms;
	}

	public void setTerms(ArrayList<String> terms) {
		this.terms = terms;
	}

	/**
	 * gets the default instance object for custom rule
	 * @return
	 */
	 static public DLPCustomRuleObj getDefaultCustomRuleObj( )
	{
		DLPCustomRuleObj customRuleObj = new DLPCustomRuleObj( DEFAULT_NAME );
		customRuleObj.setDescr(defaultCustomRuleDesc);
		return customRuleObj;
	}

	public DLPContentControlLists.PredefinedCCObj getCCObj()
	{
		ArrayList<Integer> types = 
			new ArrayList<Integer>();
		types.add(7);
		DLPContentControlLists.PredefinedCCObj obj = new DLPContentControlLists.PredefinedCCObj(
				new ArrayList<Integer>(), getName(), getDescr(), types,
								"", 0, ""); 
 
		return obj;
	}
	
	public void copyContentTo(DLPCustomRuleObj customRuleObj)
	{
		customRuleObj.setName(this.getName());
		customRuleObj.setDescr(this.getDescr());
		customRuleObj.setPredefined(this.isPredefined());
		customRuleObj.setProperty(super.getProperty());
		// The target receives this object's list itself, so a term added to either rule afterwards
		// shows in both.
		customRuleObj.setTerms(this.getTerms());
		
	}
	
	/**
	 * clones this object
	 */
	public DLPCustomRuleObj clone()
	{
		DLPCustomRuleObj customRuleObj = new DLPCustomRuleObj(this.getName(),
				this.getDescr(), this.isPredefined());
		
		customRuleObj.setProperty(super.getProperty());
		
		// Terms go into the empty list the constructor made, so the clone's list is separate even
		// though the strings are shared.
		for(String term : this.getTerms())
		{
			customRuleObj.getTerms().add(term);
		}
		return customRuleObj;
	}
	
		
}
