/*
 * Wraps an ADPane in a resizable property dialog for adding or editing an Active Directory domain.
 * Class initialization resolves the add and edit titles and the domain-type name from the shared
 * auth bundle, with English defaults for the titles, and copies the titles into TITLE_NEW and
 * TITLE_EDIT. Constructors that take an AuthDomainObj use the edit title and hand that object to
 * the pane; those without one use the add title and pass null. The domainNameCollection list goes
 * to the pane unchanged.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ActiveDirectorySettingsDialog extends CommonPropDialog 
{
	static Logger logger = Logger.getLogger(ActiveDirectorySettingsDialog.class);
	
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
    	
    	// Copied after localization, so the constructors, which run later, pass the localized
    	// titles to the superclass.
    	TITLE_NEW = ActiveDirectorySettingsDialog.titleTextNew;
    	TITLE_EDIT= ActiveDirectorySettingsDialog.titleTextEdit;
    }
    
    private ADPane panelMain = null;
	
	private static String titleTextNew; 
	private static String titleTextEdit; 
	private static String TITLE_NEW; 
	private static String TITLE_EDIT;
	private UtilButtonPanel panelButton = new UtilButtonPanel( 11 );
	/**
	 * Filled in initLocalization from the same bundle key that ActiveDirTabPane reads, and passed
	 * to ADPane by three of the four constructors.
	 */
	private static String activeDirectoryMsg ;
	
	/**
	 * Construct the panel	 
	 */
	public ActiveDirectorySettingsDialog(Frame owner, IPropertyManager propManager, AuthDomainObj authDomainObj, boolean modal,ArrayList<String> domainNameCollection)
	{
        super(owner, TITLE_EDIT, modal); 
		this.panelMain = new ADPane(propManager, authDomainObj, activeDirectoryMsg, domainNameCollection);        		
        super.initialize(panelMain, panelButton, true);
        super.setResizable(true);
	}
	public ActiveDirectorySettingsDialog(Frame owner, IPropertyManager propManager, boolean modal,ArrayList<String> domainNameCollection)
	{
        super(owner, TITLE_NEW, modal);          
        // Only the add constructors assert that propManager is non-null.
        Assert.isTrue(propManager != null);
        
        this.panelMain = new ADPane(propManager, null,domainNameCollection);        		
        super.initialize(panelMain, panelButton, true);
        this.setResizable(true);
	}
	public ActiveDirectorySettingsDialog(Dialog owner, IPropertyManager propManager, AuthDomainObj authDomainObj, boolean modal, ArrayList<String> domainNameCollection)
	{
        super(owner, TITLE_EDIT, modal);                
        this.panelMain = new ADPane(propManager, authDomainObj,activeDirectoryMsg, domainNameCollection);        		
        super.initialize(panelMain, panelButton, true);
        super.setResizable(true);
	}
	public ActiveDirectorySettingsDialog(Dialog owner, IPropertyManager propManager, boolean modal,ArrayList<String> domainNameCollection)
	{
        super(owner, TITLE_NEW, modal);          
        Assert.isTrue(propManager != null);
        
        this.panelMain = new ADPane(propManager, null,activeDirectoryMsg, domainNameCollection);        		
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
	}

	private static void resourceDefaults() {
		

		titleTextNew = "Add Active Directory Domain"; 
		titleTextEdit = "Edit Active Directory Domain";
	}
    
    private static void initLocalization() { 
	 	try {
	 		
	 		// Each title keeps its English default unless the bundle returns a non-null string for
	 		// its key.
	 		String str =LocalizeUtils.getResStr(res,"ActiveDirectorySettingsDialog.ui.titleTextNew");         
	 		if (str != null) titleTextNew = str;
	 		
	 		str =LocalizeUtils.getResStr(res,"ActiveDirectorySettingsDialog.ui.titleTextEdit");         
	 		if (str != null) titleTextEdit = str;	

	 		str =LocalizeUtils.getResStr(res,"ActiveDirTabPane.msg.activeDirectoryMsg");         
	 		if (str != null) activeDirectoryMsg = str;
	 		
	 	} 
	 	catch(java.lang.Throwable t) { 
	 		t.printStackTrace();
	 		logger.error(t.getMessage(), t);
	 	}
	 } 
		
}
