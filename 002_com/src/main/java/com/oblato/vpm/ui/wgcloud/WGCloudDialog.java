/*
 * Shows a property dialog that wraps a WGCloudPane above a button panel, titled with a localized
 * string. The static block sets the default title, loads the resource bundle and lets the bundle
 * override the title; any failure there is logged and the default title stays. After the pane is
 * built, the constructor asks the permission manager for permission key 224, and a result of 1
 * disables the OK button and the pane's checkbox, optionally showing a view-only notice.
 */
package com.oblato.vpm.ui.wgcloud;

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

import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class WGCloudDialog extends CommonPropDialog implements CheckPermission
{    
    static Logger logger = Logger.getLogger(WGCloudDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.wgcloud.Resource";
  
    static ResourceBundle res = null;
    static
    {
        try
        {
            // Defaults run before the bundle is loaded, so TITLE is set even if getBundle throws.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable e)
        {
            logger.error(e.getMessage(), e);
        }
    }
    
    // Resource strings
    private static String TITLE;         
     
    private WGCloudPane panelMain       = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    
    public WGCloudDialog(Frame parent, IPropertyManager propManager, boolean modal)
    {
        // TITLE is static and already filled by the static block, so it can be passed to the super
        // constructor.
        super(parent, TITLE, modal);
        Assert.isTrue(propManager != null);
        
        panelMain = new WGCloudPane(propManager);
        
        super.initialize(panelMain, panelButton, false);
        setResizable(true);

        // if prop manager is locked and in viewer role, disable button
        // gray out values in panels.
        checkPermissions(propManager);
    }

    /**
     * This overload has an empty body; the constructor calls the one-argument form.
     */
    public void checkPermissions(IPropertyManager prop, Object o)
    {
    }
    public void checkPermissions(IPropertyManager prop)
    {
        // Make sure the user has a right to access this node.
        // Get the permission object from the permission manager.
        try
        {
            // Both casts here and the one on the prompt check need the concrete property manager
            // types. A ClassCastException, like any other exception, falls into the catch below
            // and leaves the dialog fully enabled.
            VPMPermissionManager permManager = (VPMPermissionManager)((DefaultPropertyManager)prop).getPermissionManager();
            int permission = permManager.getPermission(Integer.valueOf(224));
            // Only a permission value of 1 switches the dialog to read-only; any other value
            // leaves it editable.
            if (permission == 1)
            {
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
                
                if (((VPMPropertyManager)prop).showPromptForViewOnlyMode())
                {
                    // The notice is owned by this dialog and centred over it.
                    ViewOnlyNotificationDialog viewOnlyNotification = new ViewOnlyNotificationDialog(this, prop);
                    viewOnlyNotification.snapToCenter(this);
                    viewOnlyNotification.setVisible(true);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
 
    private static void resourceDefaults()
    {
        // Specify localization default values...
        TITLE = "OblaTo Cloud";
    }
 
    private static void initLocalization()
    {
        // Use localization resource strings to localize...
        String str = LocalizeUtils.getResStr(res, "WGCloudDialog.ui.TITLE");
        if (str != null) TITLE = str;   
    }    

}
