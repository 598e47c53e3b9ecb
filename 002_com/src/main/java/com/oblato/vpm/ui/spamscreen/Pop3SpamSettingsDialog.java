/*
 * Wraps a Pop3SpamSettingsPane for the given settings object in a common property dialog with a
 * button panel. The title is built from the localized title and the policy name. The two
 * constructors do the same steps for a Frame or a Dialog owner: create the pane, hand it and the
 * buttons to the base dialog, set the title, then check permissions. That check may disable OK and
 * the pane. Localized strings load once per class, with built-in defaults kept for missing keys.
 */
package com.oblato.vpm.ui.spamscreen;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Contains the configuration property dialog for the Pop3 spam screen feature. 
 */
public class Pop3SpamSettingsDialog extends CommonPropDialog implements CheckPermission  {
	
	static Logger logger = Logger.getLogger(Pop3SpamSettingsDialog.class);
	
    static final String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
	static ResourceBundle res = null;
    
    /*----for internationalization------*/
    private static String strTitle="spamBlocker Configuration";
    /**
     * {0} receives the dialog title and {1} the policy name, giving for example "spamBlocker
     * Configuration of Policy:Default".
     */
    private static String ofPolicy = "{0} of Policy:{1}";
 
    private static void resourceDefaults(){
//     Setting Default strings.
        strTitle = "spamBlocker Configuration";
        ofPolicy = "{0} of Policy:{1}";
        
    }
    
    /**
     * A null lookup keeps the default; any throwable is logged, and the remaining defaults stay in
     * place.
     */
    private static void initLocalization() {
        try {
            String sCur = LocalizeUtils.getResStr(res, "ui.title");
            if( sCur != null ){strTitle = sCur;}
            
            sCur = LocalizeUtils.getResStr(res, "Pop3SpamSettingsDialog.ui.ofPolicy");
            if( sCur != null ){ofPolicy = sCur;}
        }catch(Throwable e){
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }
    }
    
    static{
    	try {
    		resourceDefaults();
    		res = WgResourceBundleLoader.getBundle(resourceFile);
    		initLocalization();
    	}catch(Throwable e){
    		logger.error(e.getMessage(), e);
    	}
    }
    
    private Pop3SpamSettingsPane     panelMain       = null;
    private UtilButtonPanel          panelButton     = new UtilButtonPanel( 11 );
    
    public Pop3SpamSettingsDialog( Frame owner, 
    		                       IPropertyManager  propManager,
                                   String policyName, 	
                            	   MailSpamscreenSettingsObj  obj, 
                                   boolean           newObject) 
    {
		  super(owner, strTitle, newObject); 
		  Assert.isTrue(propManager != null);
	      
		  panelMain = new Pop3SpamSettingsPane (propManager, obj);
          // Must follow creation of panelMain, because the base dialog is given this pane and
          // button panel.
          super.initialize(panelMain, panelButton, false);
          setResizable( true );
          Object arg[] = { strTitle, policyName };
          // Replaces the plain title passed to the superclass with the title that includes the
          // policy name.
          setTitle( MessageFormat.format(ofPolicy, arg) );
          //This checks permissions for current configuration    
          checkPermissions(propManager);
      
	}

    public Pop3SpamSettingsDialog( Dialog  owner, 
    		                       IPropertyManager  propManager,
                                   String policyName, 
                                   MailSpamscreenSettingsObj obj, 
                                   boolean           newObject) 
    {
		  super(owner, strTitle, newObject); 
		  Assert.isTrue(propManager != null);
	      
		  panelMain = new Pop3SpamSettingsPane (propManager, obj);
          super.initialize(panelMain, panelButton, false);
          setResizable( true );
          Object arg[] = { strTitle, policyName };
          setTitle( MessageFormat.format(ofPolicy, arg) );
          //This checks permissions for current configuration
          checkPermissions(propManager);
     
	}
    
    /**
     * Forwards to the pane, which is always created by both constructors before this can be
     * called.
     */
    public void setForProxyType( String type ) {
    	panelMain.setForProxyType(type);
    }
    
    public void checkPermissions( IPropertyManager propManager, Object control){}
    
    /**
     * Casts the property manager to DefaultPropertyManager and its permission manager to
     * VPMPermissionManager. When permission 215 reports 1, both OK and the pane are disabled. Any
     * exception, including a failed cast, is logged and leaves the controls enabled.
     */
    public void checkPermissions( IPropertyManager propManager) {
        try{
            VPMPermissionManager pm = (VPMPermissionManager)((DefaultPropertyManager)propManager).getPermissionManager();
            //Permission Examination
            if (1 == pm.getPermission(Integer.valueOf(215))){
                
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
            }
        }catch(Exception e){
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }
    }     
    
   
}
