/*
 * Wraps a ClientlessVpnConfigPanel in a dialog together with a UtilButtonPanel, joined through the
 * inherited initialize. The title is a static field filled at class load: resourceDefaults sets an
 * English default, then initLocalization replaces it only when the shared bundle returns a
 * non-null string. The forUserAccessConfig flag is passed to the panel unchanged. The two
 * constructors differ only in their owner window.
 */
package com.oblato.vpm.ui.clientlessvpn;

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
 * Dialog hosting the {@link ClientlessVpnConfigPanel}.
 * <p>
 * The {@link #checkPermissions(IPropertyManager) checkPermissions} method is
 * called during construction; in view only mode it disables the OK button and
 * the main panel, and may show a notice dialog.
 */
public class ClientlessVpnConfigDialog extends CommonPropDialog implements CheckPermission {
    private static Logger logger = Logger.getLogger(ClientlessVpnConfigDialog.class);


    private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
    private static ResourceBundle res         = null;
    static {
        // Defaults are set first so the title exists even if the bundle fails; errors are logged
        // so the class still loads.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }


    private static String title;


    // GUIs
    private ClientlessVpnConfigPanel panelMain   = null;
    private UtilButtonPanel          panelButton = new UtilButtonPanel(11);


    public ClientlessVpnConfigDialog(Frame frame, final IPropertyManager pm, boolean forUserAccessConfig, boolean modal) {
        // The static title has already been filled by the static block.
        super(frame, title, modal);
        Assert.isTrue(pm != null);
        panelMain = new ClientlessVpnConfigPanel(pm, forUserAccessConfig);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);

        // Must follow initialize, since it reaches the OK button and panelMain.
        checkPermissions(pm);
    }

    public ClientlessVpnConfigDialog(Dialog dialog, final IPropertyManager pm, boolean forUserAccessConfig, boolean modal) {
        super(dialog, title, modal);
        Assert.isTrue(pm != null);
        panelMain = new ClientlessVpnConfigPanel(pm, forUserAccessConfig);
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
            // Only a result of exactly 1 selects view-only mode; any other value leaves the dialog
            // editable.
            boolean viewOnlyMode = 1 == pMgr.getPermission(Integer.valueOf(210));

            if (viewOnlyMode) {
                // disable OK button
                panelButton.getOkButton().setEnabled(false);

                panelMain.setGUIEnabled(false);

                // show notice
                if (((VPMPropertyManager) pm).showPromptForViewOnlyMode()) {
                    // Shown only when the property manager's prompt setting is on, centered over
                    // this dialog.
                    ViewOnlyNotificationDialog viewOnlyDlg = new ViewOnlyNotificationDialog(this, pm);
                    viewOnlyDlg.snapToCenter(this);
                    viewOnlyDlg.setVisible(true);
                }

            }
        } catch (Exception e) {
            // A failed cast or lookup is logged, and the dialog stays fully enabled.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }



    private static void resourceDefaults() {

        title = "Enable Access Portal";
    }
    private static void initLocalization() {
        try {
            String tmpStr;

            // A null result keeps the English default.
            tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnConfigDialog.ui.title");
            if (tmpStr != null)
                title = tmpStr;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }








}
