/*
 * Shows the IKEv2 profile download pane in a dialog, placed over either a frame or another dialog.
 * Both constructors build the same content: the button panel's OK button gets the close text, the
 * pane and buttons go to the base initializer, and the permission check runs last so it can
 * disable the pane already built. Static setup first assigns English defaults, then loads the
 * resource bundle and replaces any string it supplies.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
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

public class IKEv2DownloadProfileDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(IKEv2DownloadProfileDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    static ResourceBundle res = null;

    private IKEv2DownloadProfilePane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(9);

    private static String strTitle;
    private static String btnClose;

    static {
        // Defaults come first so the title and button text are set even if loading the bundle
        // throws; any Throwable is only logged, so class loading still succeeds.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    public IKEv2DownloadProfileDialog(Frame frame, IPropertyManager propManager, boolean isModal){
        super(frame, strTitle, isModal);
        Assert.isTrue((propManager != null));

        this.panelButton.getOkButton().setText(btnClose);
        panelMain = new IKEv2DownloadProfilePane(propManager);
        super.initialize(panelMain, panelButton, false);

        setResizable(true);

        // Must follow pane creation, because a view-only result calls panelMain.setGUIEnabled.
        checkPermissions(propManager);
    }


    public IKEv2DownloadProfileDialog(Dialog dialog, IPropertyManager propManager, boolean isModal) {
        super(dialog, strTitle, isModal);
        Assert.isTrue((propManager != null));

        this.panelButton.getOkButton().setText(btnClose);
        panelMain = new IKEv2DownloadProfilePane(propManager);
        super.initialize(panelMain, panelButton, false);

        // make dialog resizable
        setResizable(true);
        checkPermissions(propManager);
    }


    /**
     * Only the one-argument overload below acts; this one ignores its arguments.
     */
    @Override
    public void checkPermissions(IPropertyManager ppm, Object compKey){
        // empty
    }

    @Override
    public void checkPermissions(IPropertyManager ppm){

        try {

            // A failed cast or lookup lands in the catch below, which logs it and leaves the pane
            // editable.
            VPMPermissionManager tpm = (VPMPermissionManager)ppm.getPermissionManager();

            int perm = tpm.getPermission(Integer.valueOf(209));

            // view-only permission: disable editing
            if (1 == perm) {

                panelMain.setGUIEnabled( false );

                // Editing is disabled either way; this flag only decides whether the notice dialog
                // appears.
                boolean showViewOnlyDialog = ((VPMPropertyManager)ppm).showPromptForViewOnlyMode();

                if (showViewOnlyDialog) {
                    ViewOnlyNotificationDialog msg =
                        new ViewOnlyNotificationDialog(this, ppm);
                    msg.snapToCenter(this);
                    msg.setVisible(true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {

        strTitle    = "Mobile VPN with IKEv2 Client Instructions";
        btnClose    = "Close";
    }

    /**
     * Each key replaces its default only when the bundle returns non-null; an exception after the
     * title is read leaves the button text at its default.
     */
    private static void initLocalization() {

        try {
            String tmp;

            tmp = LocalizeUtils.getResStr(res, "IKEv2DownloadProfileDialog.ui.Title");
            if (tmp != null) { strTitle = tmp; }
            tmp = LocalizeUtils.getResStr(res, "IKEv2DownloadProfileDialog.ui.btnClose");
            if (tmp != null) { btnClose = tmp; }

        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
