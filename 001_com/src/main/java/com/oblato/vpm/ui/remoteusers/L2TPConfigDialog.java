/*
 * Wraps an L2TPConfigPane and a button panel in a resizable dialog, then restricts it when the
 * user has read-only permission. The title is resolved once, when the class loads: the English
 * default is set first and then replaced by a localized string if the bundle supplies one. Each
 * constructor asserts that a property manager is present and builds the pane from it. It then
 * calls initialize and finally checkPermissions.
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

/**
 * <p>Title: L2TPConfigDialog </p>
 * <p>Description: Mobile Users VPN with L2TP global config dialog</p>
 */

public class L2TPConfigDialog extends CommonPropDialog implements CheckPermission
{
    /** variables **/
    private static Logger logger = Logger.getLogger(L2TPConfigDialog.class);

    /**
     * Same bundle name as the other dialogs in this package; lookup keys are prefixed with the
     * class name.
     */
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    private static ResourceBundle res = null;

    /**
     * Static so it is filled during class initialization, before any constructor passes it to the
     * superclass.
     */
    private static String title;

    private L2TPConfigPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    static {
      // Defaults go in first so that a failed bundle load or a missing key still leaves an English
      // title; any Throwable is logged instead of failing class initialization.
      try {
        resourceDefaults();
        res = WgResourceBundleLoader.getBundle(resourceFile);
        initLocalization();
      }
      catch(Throwable e) {
        logger.error(e.getMessage(), e);
      }
    }

    public L2TPConfigDialog(Frame frame, IPropertyManager propMgr, boolean modal) {
      super(frame, title, modal);
      Assert.isTrue(propMgr != null);

      // set panel
      panelMain = new L2TPConfigPane(propMgr);

      // setup dialog
      super.initialize(panelMain, panelButton, false);
      setResizable(true);

      // Runs after initialize, so the OK button and pane that it disables are already part of the
      // dialog.
      checkPermissions(propMgr);
    }


    public L2TPConfigDialog(Dialog dlg, IPropertyManager propMgr, boolean modal) {
      super(dlg, title, modal);
      Assert.isTrue(propMgr != null);

      // set panel
      panelMain = new L2TPConfigPane(propMgr);

      // setup dialog
      super.initialize(panelMain, panelButton, false);
      setResizable(true);

      checkPermissions(propMgr);
    }


    public void checkPermissions(IPropertyManager propMgr, Object obj) {
      // we do nothing here
    }

    public void checkPermissions(IPropertyManager propMgr) {
      try {
        // Both casts assume concrete manager types; a failed cast or lookup lands in the catch
        // below, which only logs it and leaves the dialog editable.
        VPMPermissionManager permissionMgr = (VPMPermissionManager) ((DefaultPropertyManager)propMgr).getPermissionManager();
        int level = permissionMgr.getPermission(Integer.valueOf(210));
        // level 1 means read-only access
        if (level == 1) {
           panelButton.getOkButton().setEnabled(false);
           panelMain.setGUIEnabled(false);

           // The view-only notice is optional even under read-only access and is centred over this
           // dialog.
           if (((VPMPropertyManager)propMgr).showPromptForViewOnlyMode()) {
               ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(this, propMgr);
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


    /**
     * Set default English strings.
     */
    private static void resourceDefaults() 
    {
        title = "Mobile VPN with L2TP Configuration";
    }


    /**
     * Set localization strings.
     */
    private static void initLocalization() 
    {
        try {
            String str;
    
            str = LocalizeUtils.getResStr(res, "L2TPConfigDialog.ui.title");
            // A null lookup keeps the default title from resourceDefaults.
            if (str != null) {
                title = str;
            }
        }
        catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
