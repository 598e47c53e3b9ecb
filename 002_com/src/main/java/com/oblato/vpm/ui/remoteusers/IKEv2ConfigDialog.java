/*
 * Builds the modal or modeless IKEv2 configuration dialog, with an IKEv2ConfigPane as its main
 * content above a standard button panel. The title comes from the resource bundle in a static
 * block, falling back to an English default. Both constructors run the same steps: build the pane,
 * hand it and the buttons to CommonPropDialog.initialize, then call checkPermissions. When the
 * permission check returns 1, that call disables OK and the pane and may show a notification
 * dialog.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class IKEv2ConfigDialog extends CommonPropDialog implements CheckPermission {
    // Logger for log4j
    private static Logger logger = Logger.getLogger(IKEv2ConfigDialog.class);
    
    private final static String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	/**
	 * Stays null if the bundle fails to load; the default title then remains.
	 */
	private static ResourceBundle res = null;
	
	// Used Localizable Resources
	private static String title;	
	
    private IKEv2ConfigPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    
    static {
    	try {
    		// The default title is assigned first, so the dialog has a title even if loading or
    		// lookup fails.
    		resourceDefaults();
    		res = WgResourceBundleLoader.getBundle(resourceFile);
    		initLocalization();
    	} catch (Throwable t) {
            logger.error(t.getMessage(), t);
    	}
    }    
    
    public IKEv2ConfigDialog(Frame parent, IPropertyManager manager, boolean modal) {
        super(parent, title, modal);
        // A null manager is rejected before any pane is built.
        Assert.isTrue(manager != null);
        
        panelMain = new IKEv2ConfigPane(manager);  
        super.initialize(panelMain, panelButton, false);	    
        setResizable(true);
        
        // account for VPM being opened in view-only mode
        checkPermissions(manager);
    }    
    
    public IKEv2ConfigDialog(Dialog parent, IPropertyManager manager, boolean modal) {
        super(parent, title, modal);
        Assert.isTrue(manager != null);
        
        panelMain = new IKEv2ConfigPane(manager);  
        super.initialize(panelMain, panelButton, false);	    
        setResizable(true);
        
        // account for VPM being opened in view-only mode
        checkPermissions(manager);
    }
    
	public void checkPermissions(IPropertyManager manager, Object script) {
		// no implementation
	}
    
	/**
	 * Looks up permission 210 through the manager's permission manager. A result of 1 turns off OK
	 * and disables the whole pane, which stops the user from saving. A notification dialog is
	 * shown only if the manager asks for that prompt.
	 */
	public void checkPermissions(IPropertyManager manager){
		try {
			// These casts require the manager to be a DefaultPropertyManager, and later a
			// VPMPropertyManager. Any other type throws, the exception is logged below, and the
			// dialog stays fully enabled.
			VPMPermissionManager permMgr = (VPMPermissionManager) ((DefaultPropertyManager) manager).getPermissionManager();	
	        if (1 == permMgr.getPermission(Integer.valueOf(210))) {    	        	
				this.panelButton.getOkButton().setEnabled(false);
				
				this.panelMain.setGUIEnabled(false);
				
				if (((VPMPropertyManager) manager).showPromptForViewOnlyMode()){
					ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(this, manager);
					dlg.snapToCenter(this);
					dlg.setVisible(true);				    	
				}    	        		        	
	        }
		} 
		catch(Exception e){
		    e.printStackTrace();
	        logger.error(e.getMessage(), e);
		}
	}
	
	private static void resourceDefaults() {
        title = "Mobile VPN with IKEv2 Configuration";
    }
	
	private static void initLocalization() {
		try {
            String line = LocalizeUtils.getResStr(res, "IKEv2ConfigDialog.ui.title");
            if (line != null) {
                title = line;
            }
		} catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Gives callers the pane so they can read back the values the user entered.
	 */
	public IKEv2ConfigPane getConfigPane() {
		return panelMain;
	}
}
