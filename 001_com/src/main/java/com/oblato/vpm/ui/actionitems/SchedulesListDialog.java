/*
 * Dialog listing schedules in a SchedulesListPane on top of the shared ActionItemsListDialog. Its
 * title is localized, with an English fallback. Construction ends with a permission check that
 * makes the pane read-only and may show a notice when the user has view-only access.
 */
package com.oblato.vpm.ui.actionitems;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SchedulesListDialog extends ActionItemsListDialog implements CheckPermission {

    static Logger logger = Logger.getLogger(SchedulesListDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";
    static ResourceBundle res = null;
    private static String title;
    static {
	try {
            // Setting defaults before getBundle keeps the English title if the bundle cannot be
            // loaded.
            resourceDefaults();
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	} catch (Throwable e) {
	    logger.error(e.getMessage(), e);
	}
    }
    private static void resourceDefaults() {
	title = "Schedules";
    }
    private static void initLocalization() {
	try {
	    String o;
	    o = LocalizeUtils.getResStr(
		res, "SchedulesListDialog.ui.TITLE");
	    if(o != null)
		title = o;
	} catch (Throwable e) {
	    e.printStackTrace();
	    logger.error(e.getMessage(), e);
	}
    }
  
    public SchedulesListDialog(Frame owner, IPropertyManager propMgr, boolean modal) {
	super(owner, title, propMgr,
	      new SchedulesListPane(propMgr, owner), modal);
        // Runs after super has stored the schedules pane in panelMain, which checkPermissions
        // casts to SchedulesListPane.
        checkPermissions(propMgr);
    }
    public SchedulesListDialog(Dialog owner, IPropertyManager propMgr, boolean modal) {
	super(owner, title, propMgr,
	      new SchedulesListPane(propMgr, owner), modal);
        checkPermissions(propMgr);
    }

    /**
     * Does nothing; the constructors call the one-argument overload.
     */
    public void checkPermissions(IPropertyManager propMgr, Object topMostParent) {
    }

    
    /**
     * Level 1 for permission 207 disables the pane, and the notice is shown only when
     * showPromptForViewOnlyMode is true. Exceptions, including casts on another property manager
     * type, are logged and leave the pane enabled.
     */
    public void checkPermissions(IPropertyManager propMgr) {
        try{
            // 1 is the view-only permission level
            if(1 
               ==  ((VPMPermissionManager)((DefaultPropertyManager)propMgr).
                    getPermissionManager()).getPermission(Integer.valueOf(207))){
               ((SchedulesListPane)panelMain).setGUIEnabled(false);
               if(((VPMPropertyManager)propMgr).showPromptForViewOnlyMode()){
                   ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(this,propMgr);
                   dlg.snapToCenter(this);
                   dlg.setVisible(true);
               }
           }
        }catch(Exception e){
            e.printStackTrace();
	    logger.error(e.getMessage(), e);
        }
    }
}
