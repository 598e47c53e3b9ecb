package com.oblato.vpm.ui.tls;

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
 * TLSProfileMainDialog
 * The entry to launching the TLS Profiles panel.
 */
public class TLSProfileMainDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(TLSProfileMainDialog.class);

    // localization resource
    static final String resourceFile = "com.oblato.vpm.ui.tls.Resource"; //NOI18N
    static ResourceBundle res = null;

    // Member variables
    private static String TITLE;
    private TLSProfileMainPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    static { // try loading resource bundle
        // There is no separate defaults step here. TITLE gets its English default inside
        // initLocalization, which runs only after the bundle has loaded.
        try {
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();

        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * @param owner
     * @param propertyManager
     * @param isModal
     */
    public TLSProfileMainDialog(Frame owner, IPropertyManager propertyManager, boolean isModal) {
        // TITLE is read from the static initializer, which has already run by the time any
        // constructor executes.
        super(owner, TITLE, isModal);
        Assert.isTrue(propertyManager != null);

        this.panelMain = new TLSProfileMainPane(propertyManager);

        super.initialize(this.panelMain, this.panelButton, false);
        this.setResizable(true);
        // This is called after initialize, so panelMain and the OK button exist when they are
        // disabled.
        checkPermissions(propertyManager);
    }

    /**
     * @param owner
     * @param propertyManager
     * @param isModal
     */
    public TLSProfileMainDialog(Dialog owner, IPropertyManager propertyManager, boolean isModal) {
        super(owner, TITLE, isModal);
        Assert.isTrue(propertyManager != null);

        this.panelMain = new TLSProfileMainPane(propertyManager);
        super.initialize(this.panelMain, this.panelButton, false);
        this.setResizable(true);
        checkPermissions(propertyManager);
    }

    /**
     * Check the permission of the current logged on user to see
     * if he is allowed to edit the profiles. Without write access
     * the panel is disabled.
     * @param propertyManager
     */
    public void checkPermissions(IPropertyManager propertyManager) {
        try {
            // These casts assume the concrete manager types. Any failure is logged, and the panel
            // then stays enabled.
            final VPMPermissionManager permMgr = (VPMPermissionManager) ((DefaultPropertyManager) propertyManager)
                    .getPermissionManager();

            // Permission 207 at level 1 makes the panel read-only.
            if (1 == permMgr.getPermission(Integer.valueOf(207))) {

                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
                // show this dialog to tell the user the panel is in readonly mode

                if (((VPMPropertyManager) propertyManager).showPromptForViewOnlyMode()) {
                    // Shown only when the property manager asks for the view-only prompt, and
                    // centered over this dialog.
                    ViewOnlyNotificationDialog dialog = new ViewOnlyNotificationDialog(this, propertyManager);
                    dialog.snapToCenter(this);
                    dialog.setVisible(true);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    } //checkPermissions()

    /**
     * Permission check with an untyped object; does nothing here.
     */
    public void checkPermissions(IPropertyManager propertyManager, Object object) {
    }

    // Set user interface to current localized values
    private static void initLocalization() {
        // English default, overridden only when the bundle key resolves to non-null.
        TITLE = "Transport Layer Security Profiles"; //NOI18N
        String str = null;

        if ((str = LocalizeUtils.getResStr(res, "TLSProfileMainDialog.ui.title")) != null) { //NOI18N
            TITLE = str;
        }
    }
}
