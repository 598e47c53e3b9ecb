/*
 * Wraps a CompatibilityVersionPane in a common property dialog that has a button panel. The title
 * is loaded from the resource bundle when the class loads. Both constructors build the pane with
 * the given property manager, install it, and then run the permission check. When the permission
 * value is 1, the check disables OK and the pane's controls, and it may also show a view-only
 * notice.
 */
package com.oblato.vpm.ui.config;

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

/**
 * The dialog for setting the compatibility version
 */
public class CompatibilityVersionDialog extends CommonPropDialog implements CheckPermission{
    /** Logger */
    static Logger logger = Logger.getLogger(CompatibilityVersionDialog.class);
    /** Resource Bundle */
    final static String resourceFile="com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    private static String titleText;
    private static String TITLE;

    static {
        // Fills the default title first, so the title is still set if the bundle or the key lookup
        // fails.
        try{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }catch(Throwable e) {
            logger.error(e.getMessage(), e);
        }
        // Assigned after the try block, so TITLE gets whatever titleText holds even when loading
        // throws.
        TITLE = titleText;
    }
    private static void resourceDefaults(){
        titleText = "Compatibility Version Settings";
    }
    private static void initLocalization(){
        try{
            String str = null;
            str = LocalizeUtils.getResStr(res, "CompatibilityVersionDialog.ui.titleText");
            if(str!=null) titleText = str;
        }catch(java.lang.Throwable e){
        	e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    // end, initial resources
    
    
    /** Main Panel */
    private CompatibilityVersionPane panelMain = null;
    /** Button Panel */
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    /**
     * The Frame and Dialog constructors differ only in the owner type passed to the superclass;
     * each requires a non-null property manager.
     */
    public CompatibilityVersionDialog(Frame frame, IPropertyManager pm, boolean modal){
        super(frame, TITLE, modal);
        Assert.isTrue(pm!=null);
        
        panelMain = new CompatibilityVersionPane(pm);
        // The pane must be installed before checkPermissions, because that method disables the
        // pane's controls and uses the dialog as the parent of the notice.
        super.initialize(panelMain, panelButton, false);
        checkPermissions(pm);
    }
    
    public CompatibilityVersionDialog(Dialog dialog, IPropertyManager pm, boolean modal){
        super(dialog, TITLE, modal);
        Assert.isTrue(pm!=null);
        
        panelMain = new CompatibilityVersionPane(pm);
        super.initialize(panelMain, panelButton, false);
        checkPermissions(pm);
    }
    
    
    /**
     * This overload, which takes an extra object, has no effect; only the single-argument form
     * applies restrictions.
     */
    public void checkPermissions(IPropertyManager pm, Object obj){
        // do nothing!
    }
    
    public void checkPermissions(IPropertyManager pm){
        try{
            // Casts the property manager to DefaultPropertyManager and its permission manager to
            // VPMPermissionManager; if pm is of another type, the cast throws, the exception is
            // logged below, and the dialog stays editable.
            int result = ((VPMPermissionManager)(((DefaultPropertyManager)pm).getPermissionManager()))
                .getPermission(224);
            
            // A result of exactly 1 switches the dialog to view-only mode; any other value leaves
            // it unchanged.
            if(1 == result){
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
                
                // The notice is shown only when the property manager asks for it, and it is
                // centred on this dialog.
                if(((VPMPropertyManager)pm).showPromptForViewOnlyMode()){
                    // popup the notification dialog
                    ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(this, pm);
                    dlg.snapToCenter(this);
                    dlg.setVisible(true);
                }
            }
        }catch(Exception ex){
        	// Failures here are only logged, so the constructor still completes.
        	ex.printStackTrace();
            logger.error(ex.getMessage(), ex);  
        }
    }
}
