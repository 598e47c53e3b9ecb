/*
 * Shows an L2TPMobileClientsPane in a resizable dialog with a button panel and disables editing
 * for read-only users. Its localized title is prepared in a static block: an English default
 * first, then an override from the resource bundle when a string is found. Construction checks the
 * property manager and creates the pane from it. It then lays out the dialog through initialize
 * and applies checkPermissions last.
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
 * <p>Title: L2TPMobileClientsDialog </p>
 * <p>Description: Mobile Users VPN with L2TP Mobile Clients dialog</p>
 */

public class L2TPMobileClientsDialog extends CommonPropDialog implements CheckPermission
{
    /** variables **/
    private static Logger logger = Logger.getLogger(L2TPMobileClientsDialog.class);

    /**
     * Shares the package's resource bundle; keys here start with "L2TPMobileClientsDialog.ui.".
     */
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    private static ResourceBundle res = null;

    /**
     * Must be set before a constructor runs because it is passed straight to super; the static
     * block guarantees this.
     */
    private static String title;

    private L2TPMobileClientsPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    static {
      // Order matters: resourceDefaults before initLocalization lets the localized value overwrite
      // the default only when present. Errors are logged so the class still loads.
      try {
        resourceDefaults();
        res = WgResourceBundleLoader.getBundle(resourceFile);
        initLocalization();
      }
      catch(Throwable e) {
        logger.error(e.getMessage(), e);
      }
    }

    public L2TPMobileClientsDialog(Frame frame, IPropertyManager propMgr, boolean modal) {
      super(frame, title, modal);
      Assert.isTrue(propMgr != null);

      // set panel
      panelMain = new L2TPMobileClientsPane(propMgr);

      // setup dialog
      super.initialize(panelMain, panelButton, false);
      setResizable(true);

      // Called only after the pane and button panel are installed, because it disables them.
      checkPermissions(propMgr);
    }


    public L2TPMobileClientsDialog(Dialog dlg, IPropertyManager propMgr, boolean modal) {
      super(dlg, title, modal);
      Assert.isTrue(propMgr != null);

      // set panel
      panelMain = new L2TPMobileClientsPane(propMgr);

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
        // Expects DefaultPropertyManager and VPMPermissionManager instances; any exception here is
        // caught, logged and the dialog stays fully enabled.
        VPMPermissionManager permissionMgr = (VPMPermissionManager) ((DefaultPropertyManager)propMgr).getPermissionManager();
        int level = permissionMgr.getPermission(Integer.valueOf(210));
        // level 1 means read-only access
        if (level == 1) {
           // Read-only access turns off OK and the pane's inputs but leaves the other buttons
           // usable.
           panelButton.getOkButton().setEnabled(false);
           panelMain.setGUIEnabled(false);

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
        title = "Mobile Clients";
    }


    /**
     * Set localization strings.
     */
    private static void initLocalization() 
    {
        try {
            String str;
    
            str = LocalizeUtils.getResStr(res, "L2TPMobileClientsDialog.ui.title");
            if (str != null) {
                // Only replaced when the bundle returns a string.
                title = str;
            }
        }
        catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
