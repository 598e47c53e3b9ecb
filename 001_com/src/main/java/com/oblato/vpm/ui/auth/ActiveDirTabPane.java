/*
 * Presents an LdapTabPane under an Active Directory heading, passing it a localized name resolved
 * once when the class loads. The English default is set first and is replaced only when the shared
 * auth bundle has the key; any failure is logged.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ActiveDirTabPane extends LdapTabPane 
{
	static Logger logger = Logger.getLogger(ActiveDirTabPane.class);
	
    final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    static ResourceBundle res = null;
    
    static
    {
    	try {
    		resourceDefaults();
    		res = WgResourceBundleLoader.getBundle(resourceFile);
    		initLocalization();  
    	}
    	catch(java.lang.Throwable t) { 
    		logger.error(t.getMessage(), t);
    	}
    }
	
	private static String activeDirectoryMsg ;
	  
	/**
	 * Construct the panel
	 */
	public ActiveDirTabPane(IPropertyManager propManager, AuthDomainObj authDomainObj)
	{
		// The name is read from a static field, so every instance gets the string that was
		// resolved at class load.
		super(propManager, authDomainObj, ActiveDirTabPane.activeDirectoryMsg);
	}   

	private static void resourceDefaults() {

		activeDirectoryMsg = "Active Directory";
	}
	
	private static void initLocalization() { 
		 
        try {
        	String str =LocalizeUtils.getResStr(res,"ActiveDirTabPane.msg.activeDirectoryMsg");         
        	if (str != null) activeDirectoryMsg = str;        	
        }
	 	catch(java.lang.Throwable t) { 
	 		t.printStackTrace();
	 		logger.error(t.getMessage(), t);
	 	}
        	
        }
}
