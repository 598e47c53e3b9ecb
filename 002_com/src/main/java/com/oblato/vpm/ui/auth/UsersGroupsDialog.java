/*
 * Shows a dialog that hosts UsersGroupsPane for the given property manager, with a button panel,
 * under a title localized in a static block. Both constructors build the same content and differ
 * only in the owner window. After building, a permission check can switch the dialog to view-only
 * by disabling OK and the pane's controls, and may show a notification.
 */
package com.oblato.vpm.ui.auth;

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

public class UsersGroupsDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger
	    .getLogger(UsersGroupsDialog.class);

    final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    static ResourceBundle res = null;
    static {
	// The title must be set here, before any constructor passes it to the superclass.
	try {
	    resourceDefaults();
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	} catch (Throwable t) {
	    logger.error(t.getMessage(), t);
	}
    }

    /* for localization */
    private static String authorizedUsersAndGroupsDialogTitle;

    /* end localization */

    private UsersGroupsPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    public UsersGroupsDialog(Frame frame, IPropertyManager prop, boolean modal) {
	super(frame, authorizedUsersAndGroupsDialogTitle, modal);
	// Fails fast when the property manager is null, before the pane is built from it.
	Assert.isTrue(prop != null);
	panelMain = new UsersGroupsPane(prop);
	super.initialize(panelMain, panelButton, false);
	setResizable(true);
	
	// Runs last because it uses both panelButton's OK button and panelMain, which must exist by
	// now.
	checkPermissions(prop);        
    }

    public UsersGroupsDialog(Dialog dlg, IPropertyManager prop, boolean modal) {
	super(dlg, authorizedUsersAndGroupsDialogTitle, modal);
	Assert.isTrue(prop != null);
	panelMain = new UsersGroupsPane(prop);
	super.initialize(panelMain, panelButton, false);
	setResizable(true);
	
	checkPermissions(prop);
    }

    public void checkPermissions(IPropertyManager propMgr, Object data){       
    }

    public void checkPermissions(IPropertyManager propMgr){
          try {
            // The property manager and its permission manager are cast to concrete types; any
            // exception, a failed cast included, is logged and leaves the dialog editable.
            VPMPermissionManager perm = (VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager();               
            // permission 213 with value 1: view only, so disable editing
            if (1 == perm.getPermission(Integer.valueOf(213))) {            
                panelButton.getOkButton().setEnabled(false);
                
                panelMain.setGUIEnabled(false);
                
                // The notification is shown only when the property manager asks for the view-only
                // prompt, centered on this dialog.
                if( ((VPMPropertyManager)propMgr).showPromptForViewOnlyMode() ){
                    ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(this, propMgr);              
                    dlg.snapToCenter(this);
                    dlg.setVisible(true);                            
                }             
              }            
	}
	catch( Exception ex ){
	    ex.printStackTrace();
	    logger.error(ex.getMessage(), ex);
	}	
    }
    
    
    /**
     * Calls the underlying setAllowRemove method.
     */
    public void setAllowRemove(boolean b) {
    	panelMain.setAllowRemove(b);
    }
    
    private static void resourceDefaults() {
	authorizedUsersAndGroupsDialogTitle = "Users and Groups";
    }

    /**
     * The title changes only when the bundle has the key; otherwise "Users and Groups" stays.
     */
    private static void initLocalization() {
	try {
	    String resStr = null;

	    if ((resStr = LocalizeUtils
		    .getResStr(res, "UsersGroupsDialog.ui.usersAndGroupsDialogTitle")) != null) {
		authorizedUsersAndGroupsDialogTitle = resStr;
	    }

	} catch (Throwable t) {
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}
    }

}
