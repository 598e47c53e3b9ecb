/*
 * Builds the dialog used to add or edit one clientless VPN application entry. Each constructor
 * wraps a ClientlessVpnAppSettingPanel and a UtilButtonPanel through the inherited initialize,
 * then applies the permission check. The title is a static field: resourceDefaults gives it an
 * English default, and initLocalization may replace it from the shared resource bundle, both
 * before any instance exists. When the permission manager reports view-only access,
 * checkPermissions disables the OK button and the panel's controls and may show a notice dialog.
 * The two constructors differ only in the owner window passed to the superclass.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ClientlessVpnAppSettingDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(ClientlessVpnAppSettingDialog.class);


    static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
    static ResourceBundle res         = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }


    private static String clientlessVpnAppsDialogTitle;


    private ClientlessVpnAppSettingPanel panelMain           = null;
    private UtilButtonPanel              panelButton         = new UtilButtonPanel(11);




    public ClientlessVpnAppSettingDialog(Frame frame, final IPropertyManager pm, ClientlessVpnObj clientlessVpnObj, AppGroupObj appGroupObj,
        AppGroupObj.AppObj appObj, ClientlessVpnConfigPanel.URLCallbacks urlCallbacks, boolean forAppGroupTab, boolean modal) {
        // The static title is already filled by the static block when this runs.
        super(frame, clientlessVpnAppsDialogTitle, modal);

        Assert.isTrue(pm != null);

        // All data objects go straight to the panel, which replaces a null ClientlessVpnObj with a
        // new one.
        panelMain = new ClientlessVpnAppSettingPanel(pm, clientlessVpnObj, appGroupObj, appObj, urlCallbacks, forAppGroupTab);
        super.initialize(panelMain, panelButton, false);

        setResizable(true);

        // Runs last because it touches the OK button and panelMain, which exist only after
        // initialize has run.
        checkPermissions(pm);
    }

    public ClientlessVpnAppSettingDialog(Dialog dialog, final IPropertyManager pm, ClientlessVpnObj clientlessVpnObj, AppGroupObj appGroupObj,
        AppGroupObj.AppObj appObj, ClientlessVpnConfigPanel.URLCallbacks urlCallbacks, boolean forAppGroupTab, boolean modal) {
        super(dialog, clientlessVpnAppsDialogTitle, modal);

        Assert.isTrue(pm != null);

        panelMain = new ClientlessVpnAppSettingPanel(pm, clientlessVpnObj, appGroupObj, appObj, urlCallbacks, forAppGroupTab);
        super.initialize(panelMain, panelButton, false);

        setResizable(true);

        checkPermissions(pm);
    }





    @Override
    public void checkPermissions(final IPropertyManager pm, Object aDeviceObj) {
        ;
    }


    /**
     * Set up VPM for view only mode.
     */
    @Override
    public void checkPermissions(final IPropertyManager pm) {
        try {
            VPMPermissionManager pMgr = (VPMPermissionManager) ((DefaultPropertyManager) pm).getPermissionManager();
            // View-only mode holds only when the lookup returns exactly 1; any other value leaves
            // the dialog editable.
            boolean viewOnlyMode = 1 == pMgr.getPermission(Integer.valueOf(212));

            if (viewOnlyMode) {
                // disable OK button
                panelButton.getOkButton().setEnabled(false);

                panelMain.setGUIEnabled(false);

                // show notice
                if (((VPMPropertyManager) pm).showPromptForViewOnlyMode()) {
                    // Reached only when the property manager's prompt setting is on; the notice is
                    // centered over this dialog.
                    ViewOnlyNotificationDialog viewOnlyDlg = new ViewOnlyNotificationDialog(this, pm);
                    viewOnlyDlg.snapToCenter(this);
                    viewOnlyDlg.setVisible(true);
                }

            }
        } catch (Exception e) {
            // A failing cast or permission lookup is logged and skipped, leaving the dialog fully
            // enabled.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }



    private static void resourceDefaults() {

        clientlessVpnAppsDialogTitle = "Web Application or Application Group";
    }
    private static void initLocalization() {
        try {
            String tmpStr;

            // A null result keeps the English default set by resourceDefaults.
            tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnAppSettingDialog.ui.title");
            if (tmpStr != null)
                clientlessVpnAppsDialogTitle = tmpStr;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


}
