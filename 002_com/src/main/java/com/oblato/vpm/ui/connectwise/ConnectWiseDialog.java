/*
 * Builds a ConnectWise property dialog from a ConnectWisePane and a button panel, then locks it to
 * read-only when the permission manager reports view-only access. The static block sets TITLE
 * first to a default and then from a resource bundle, so the title exists before either
 * constructor passes it to the superclass. Both constructors follow the same order: create the
 * pane, lay it out, allow resizing, then check permissions.
 */
package com.oblato.vpm.ui.connectwise;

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

public class ConnectWiseDialog extends CommonPropDialog implements CheckPermission {
    
    static Logger logger = Logger.getLogger(ConnectWiseDialog.class); 
    
    /**
     * Filled in by the static block, which runs before any constructor reads it.
     */
    private static String TITLE;
    
    private ConnectWisePane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    public ConnectWiseDialog(Frame frame, IPropertyManager pr, boolean bViewOnMode) {
        super(frame, TITLE, bViewOnMode);
        
        Assert.isTrue(pr != null);  
        
        panelMain = new ConnectWisePane(pr);
        super.initialize(panelMain, panelButton, false);
        
        setResizable(true);

        // Runs last because it disables panelMain, which must already exist, or setGUIEnabled
        // would hit a null pane.
        checkPermissions(pr);
    }

    public ConnectWiseDialog(Dialog dialog, IPropertyManager pr, boolean bViewOnMode) {
        super(dialog, TITLE, bViewOnMode);
        
        Assert.isTrue(pr != null);  
        
        panelMain = new ConnectWisePane(pr);
        super.initialize(panelMain, panelButton, false);
        
        setResizable(true);

        checkPermissions(pr);       
    }
    
    /**
     * This overload is empty; both constructors call only the one-argument form.
     */
    public void checkPermissions(IPropertyManager ipm, Object obj) {
    }

    public void checkPermissions(IPropertyManager ipm) {
    	try {
            // The casts require a DefaultPropertyManager whose permission manager is a
            // VPMPermissionManager; a failed cast goes to the catch below and leaves the dialog
            // editable.
            int iView = ((VPMPermissionManager)(((DefaultPropertyManager)ipm).getPermissionManager()))
            		.getPermission(Integer.valueOf(224));
            
            if (1 == iView) {
                // disable any modification
                panelButton.getOkButton().setEnabled(false);               
                panelMain.setGUIEnabled(false);
                
                // A second cast, to VPMPropertyManager, decides whether the notice dialog is
                // shown.
                if (((VPMPropertyManager)ipm).showPromptForViewOnlyMode()) {
	                // show View Only dialog
                    ViewOnlyNotificationDialog ld = new ViewOnlyNotificationDialog(this, ipm);
                    ld.snapToCenter(this);
                    ld.setVisible(true);
                }
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
        	logger.error(ex.getMessage(), ex);
        }
    }
    
    /*
     * localization
     */
    static final String resourceFile = "com.oblato.vpm.ui.connectwise.Resource";

    static ResourceBundle res = null;

    static {
        // Errors are logged, not rethrown, so the class still loads and TITLE keeps its default if
        // the bundle fails.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable tt) {
            logger.error(tt.getMessage(), tt);
        }
    }

    private static void resourceDefaults() {
        TITLE = "ConnectWise";           
    }

    private static void initLocalization() {
        String str = null;

        str = LocalizeUtils.getResStr(res, "ConnectWiseDialog.ui.TITLE");
        // A missing key leaves the default title in place.
        if (str != null) {
            TITLE = str;
        }
    }
}
