/*
 * Wraps an ADIPPane in a resizable property dialog with a button panel, used to enter one IP
 * address or DNS name. Class initialization sets an English title, replaces it with the localized
 * string from the shared auth resource bundle when that key exists, and copies the result into
 * TITLE_NEW. Both constructors pass that title to the superclass, so it is resolved before any
 * dialog is built.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ADIPDialog extends CommonPropDialog 
{
	static Logger logger = Logger.getLogger(ADIPDialog.class);
	
    final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    static ResourceBundle res = null;
    
    /**
     * Defaults are assigned before the bundle loads, so the title still has text if the bundle or
     * its key is missing; any failure here is only logged.
     */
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
    	
    	TITLE_NEW = ADIPDialog.addIPAddress;
    }
    
    private ADIPPane panelMain = null;
    /**
     * Declared without initializers after the static block, so the values that block assigns are
     * kept, not reset.
     */
    private static String addIPAddress;	
    private static String TITLE_NEW ;
	
  
    private UtilButtonPanel panelButton = new UtilButtonPanel( 3 );
    
    public ADIPDialog(Frame owner, IPropertyManager propManager, boolean modal)
    {
        super(owner, TITLE_NEW, modal);
        // Precondition: propManager must be non-null, because the pane reads it to decide which
        // entry types to offer.
        Assert.isTrue(propManager != null); 
        
        this.panelMain = new ADIPPane(propManager);
        super.initialize(panelMain, panelButton, true);
        super.setResizable(true);
    }
    
    
    public ADIPDialog(Dialog owner, IPropertyManager propManager, boolean modal)
    {
        super(owner, TITLE_NEW, modal);
        Assert.isTrue(propManager != null); 
        
        this.panelMain = new ADIPPane(propManager);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }
    private static void resourceDefaults() {

    	addIPAddress = "Add IP / DNS Name";
    } 

    private static void initLocalization() { 

    	try 
    	{
    		String str =LocalizeUtils.getResStr(res,"ADIPDialog.ui.addIPAddress");         
    		if (str != null) addIPAddress = str;
    	
    	}
    	catch(java.lang.Throwable t) { 
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    	}
    } 	
    
}
