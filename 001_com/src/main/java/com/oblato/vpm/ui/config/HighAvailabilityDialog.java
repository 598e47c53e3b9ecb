/*
 * Wraps a HighAvailabilityPane in a CommonPropDialog with a UtilButtonPanel, under a title loaded
 * once from the shared resource bundle. After the pane is built, each constructor calls
 * checkPermissions. When the permission manager reports 1, that call switches the dialog to
 * view-only: it disables the OK button and the pane, and may show a view-only notice.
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

public class HighAvailabilityDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(HighAvailabilityDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    private static String TITLE;
    private static String highAvailabilityTitle = "";
    private HighAvailabilityPane panelMain = null; // main component.
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    private static void resourceDefaults() {
    	highAvailabilityTitle = "High Availability (Active/Standby)";
    }
    private static void initLocalization() {
        try {
            String resStr;

            resStr = LocalizeUtils.getResStr(res, "HighAvailabilityDialog.ui.highAvailabilityTitle");
            if (resStr != null)
            	highAvailabilityTitle = resStr;
            
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(),e);
        }
        
        // Assigned outside the try, so TITLE still gets the default title when the bundle load
        // fails.
        TITLE = highAvailabilityTitle ;
    }

    public HighAvailabilityDialog(Frame owner, IPropertyManager propManager,
            boolean modal) {

        // TITLE is a static already set by the static block, which matters because the super call
        // must run first.
        super(owner, TITLE, modal);

        Assert.isTrue(propManager != null);

        panelMain = new HighAvailabilityPane(propManager);

        super.initialize(panelMain, panelButton, false);

        setResizable(true);
        // Permissions are checked last, because they disable the button panel and pane built
        // above.
        checkPermissions(propManager);      
    }
    
    /**
     * Same steps as the Frame constructor, for a Dialog owner.
     */
    public HighAvailabilityDialog(Dialog owner, IPropertyManager propManager,
            boolean modal) {
        super(owner, TITLE, modal);

        Assert.isTrue(propManager != null);
        panelMain = new HighAvailabilityPane(propManager);

        super.initialize(panelMain, panelButton, false);

        setResizable(true);
        checkPermissions(propManager);
    }

    @Override
    public void checkPermissions(IPropertyManager propManager, Object context) {
        // The context argument is ignored.
        checkPermissions(propManager);    
    }

    @Override
    public void checkPermissions(IPropertyManager propManager) {
        try {
            // Requires a DefaultPropertyManager whose permission manager is a
            // VPMPermissionManager. A failing cast is caught below, leaving the dialog editable.
            DefaultPropertyManager defMgr = (DefaultPropertyManager)propManager;
            int permission = ((VPMPermissionManager)defMgr.getPermissionManager()).getPermission(206);
            setViewOnly(1 == permission); //permission == 1 means view only
            if( 1 == permission)
            {
                //VIEW_ONLY
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
                setTitle(getTitle());
                
                VPMPropertyManager vpmPropertyManager = (VPMPropertyManager) propManager;
                // The notice is shown only when the property manager asks for it, centred on this
                // dialog.
                if (vpmPropertyManager.showPromptForViewOnlyMode()) {
                    ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(this, propManager);            
                    dlg.snapToCenter(this);
                    dlg.setVisible(true);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
