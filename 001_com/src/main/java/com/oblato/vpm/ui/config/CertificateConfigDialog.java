/*
 * Shows a certificate configuration pane with a button panel in a dialog whose title is localized.
 * Both constructors build the same content and then apply permissions. When the permission manager
 * reports view-only access, the OK button and the pane are disabled, and a notice may be shown.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class CertificateConfigDialog extends CommonPropDialog implements CheckPermission
{
    static Logger logger = Logger.getLogger(CertificateConfigDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;

    private static String certificatesTitle = "";

    private AbstractPropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    static {
        try {
	        // Defaults are set before the bundle is loaded, so the title still has a value if
	        // loading throws.
	        resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
    	}
    }

    private static void resourceDefaults() {
	certificatesTitle = "Certificates";
    }

    private static void initLocalization() {
        try {
            String s = LocalizeUtils.getResStr(res, "CertificateConfigDialog.ui.certificatesTitle");
            if (s != null)
                certificatesTitle = s;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    public CertificateConfigDialog(Frame srcFrame, IPropertyManager propManager, boolean isModal)
    {
        // The static title is passed here, and the static initializer has set it before any
        // constructor runs.
        super(srcFrame, certificatesTitle, isModal);
        Assert.isTrue(propManager != null);

        panelMain = new CertificateConfigPane(propManager);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);

	    // Must follow initialize, because checkPermissions uses panelButton and panelMain.
	    checkPermissions(propManager);
    }

    public CertificateConfigDialog(Dialog srcDialog, IPropertyManager propManager, boolean isModal)
    {
        super(srcDialog, certificatesTitle, isModal);
        Assert.isTrue(propManager != null);

        panelMain = new CertificateConfigPane(propManager);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);

	    checkPermissions(propManager);
    }

    /**
     * This overload does nothing; the constructors call the single-argument version.
     */
    public void checkPermissions(IPropertyManager propertyManager, Object obj) {
    }

    /**
     * Casts propertyManager to DefaultPropertyManager and VPMPropertyManager. If it is another
     * type, the exception is caught and logged, and the dialog stays editable.
     */
    public void checkPermissions(IPropertyManager propertyManager) {
        try {
            // Permission 1 on type 224 means view-only access
            if(1 ==
                    ((VPMPermissionManager) (((DefaultPropertyManager) propertyManager).getPermissionManager())).getPermission(Integer.valueOf(224))) {
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
                // The notice is shown only when the property manager asks for it; the controls are
                // disabled either way.
                if (((VPMPropertyManager)propertyManager).showPromptForViewOnlyMode()) {
                    ViewOnlyNotificationDialog viewOnlyDialog = new ViewOnlyNotificationDialog(this, propertyManager);
                    viewOnlyDialog.snapToCenter(this);
                    viewOnlyDialog.setVisible(true);
                }
            }
        } catch (Exception  ex) {
		    ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
	    }
    }
}
