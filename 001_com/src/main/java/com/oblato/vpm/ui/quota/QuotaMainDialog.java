/*
 * Shows the quota settings in a dialog built from a QuotaMainPane and a button panel, then
 * restricts the dialog when the permission check returns view-only. Each constructor builds the
 * pane and initializes the base dialog before calling checkPermissions, because that method
 * disables the OK button and the pane, so both must already exist. In view-only mode the property
 * manager can also request a notice dialog, which is shown centered over this one.
 */
package com.oblato.vpm.ui.quota;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class QuotaMainDialog extends CommonPropDialog {

    static Logger logger = Logger.getLogger(QuotaMainDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.quota.Resource";
    static ResourceBundle res = null;
    static private String dialogTitle;
    private QuotaMainPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    static {
        try {
            // The default title is assigned inside initLocalization, which runs only if getBundle
            // returns without throwing.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    public QuotaMainDialog(Frame parent, IPropertyManager propManager, boolean modal) {
        super(parent, dialogTitle, modal);
        Assert.isTrue(propManager != null);
        this.panelMain = new QuotaMainPane(propManager);
        super.initialize(this.panelMain, this.panelButton, false);
        setResizable(true);
        checkPermissions(propManager);
    }

    public QuotaMainDialog(Dialog parent, IPropertyManager propManager, boolean modal) {
        super(parent, dialogTitle, modal);
        Assert.isTrue(propManager != null);
        this.panelMain = new QuotaMainPane(propManager);
        super.initialize(this.panelMain, this.panelButton, false);
        setResizable(true);
        checkPermissions(propManager);
    }


    public void checkPermissions(IPropertyManager propManager, Object userObject) {
    }

    /**
     * The property manager is cast to DefaultPropertyManager and to VPMPropertyManager. If a cast
     * or a call fails, the exception is logged and the dialog stays fully enabled.
     */
    public void checkPermissions(IPropertyManager propManager) {
        try {
            // 207: policy access privilege; 1: view-only
            int policyAccessPrivilege = ((VPMPermissionManager)(((DefaultPropertyManager)
                    (propManager)).
                    getPermissionManager()
            )).getPermission(207);
            // Only the value 1 restricts the dialog; any other permission value leaves OK and the
            // pane enabled.
            if (1 == policyAccessPrivilege) {
                this.panelButton.getOkButton().setEnabled(false);
                this.panelMain.setGUIEnabled(false);
                if (((VPMPropertyManager) propManager).showPromptForViewOnlyMode()) {
                    // The notice is created with this dialog as its owner and centered on it
                    // before it is shown.
                    ViewOnlyNotificationDialog dialog = new ViewOnlyNotificationDialog(this, propManager);
                    dialog.snapToCenter(this);
                    dialog.setVisible(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    static private void initLocalization() {
        dialogTitle = "Quotas";
        // A null lookup result keeps "Quotas" as the title.
        String resValue = LocalizeUtils.getResStr(res, "QuotaMainDialog.ui.dialogTitle");
        if (resValue != null) {
            dialogTitle = resValue;
        }
    }
}
