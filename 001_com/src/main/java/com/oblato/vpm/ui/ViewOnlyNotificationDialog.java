/*
 * Shows a modal alert dialog that holds a ViewOnlyNotificationPane above a UtilButtonPanel. A
 * static block first sets an English default title, then loads the shared resource bundle and
 * replaces the title with the localized text when the key is found. Both constructors do the same
 * work for a Frame or a Dialog parent: pass the title and modal flag to the superclass, build the
 * pane with the given property manager, and hand the pane and buttons to
 * CommonPropDialog.initialize before making the dialog resizable.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class is for ViewOnly Mode notification dialog
 */
public class ViewOnlyNotificationDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(ViewOnlyNotificationDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;
    
    // Dialog titles
    private static String dialogTitle;
    
    static {
        try {
            // Defaults are set before the bundle is loaded, so the title still has text if loading
            // or lookup throws.
            resourceDefaults(); // set defaults
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable th) {
            logger.error(th.getMessage(), th);
        }
    }
    
    private static void resourceDefaults() {
        // Dialog title
        dialogTitle = "Security Permission Alert";
    }
    
    private static void initLocalization() {
        try {
            String s;
            
            // Dialog title
            s = LocalizeUtils.getResStr(res, "ViewOnlyNotificationDialog.ui.dialogTitle");
            // A null from getResStr means the key was not found, so the English default is kept.
            if (s != null) {
                dialogTitle = s;
            }

        } catch (Throwable th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }

    // Main panels
    private ViewOnlyNotificationPane panelMain = null;
    
    // Dialog buttons
    private UtilButtonPanel panelButton = new UtilButtonPanel(9);
    
    /**
     * Construct a ViewOnlyNotification Dialog 
     *  
     * @param parent
     * @param pm
     */
    public ViewOnlyNotificationDialog(Frame parent, IPropertyManager pm) { 
        // By now the static block has run, so dialogTitle holds either the default or the
        // localized text.
        super(parent, dialogTitle, true); 
        // initialize main panel
        this.panelMain = new ViewOnlyNotificationPane(pm);
        super.initialize(this.panelMain, this.panelButton, false);
        super.setResizable(true);
    }    
    
    /**
     * Construct a ViewOnlyNotification Dialog 
     * 
     * @param parent
     * @param pm
     */
    public ViewOnlyNotificationDialog(Dialog parent, IPropertyManager pm) {
        // The dialog is always modal here, whatever the caller's context.
        super(parent, dialogTitle, true);
        // initialize main panel
        this.panelMain = new ViewOnlyNotificationPane(pm);
        super.initialize(this.panelMain, this.panelButton, false);
        super.setResizable(true);
    }

}
