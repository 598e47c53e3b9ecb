package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class is to display all application signatures.
 */
public class AppBlockingSignaturesDialog extends CommonPropDialog implements
                                                                 CheckPermission {

    static Logger logger = Logger.getLogger(AppBlockingSignaturesDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    // Constants and variables (private attribute)
    private static String title;

    private AppBlockingSignaturesPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    /************************************************************************
     * Constructor of AppBlockingSignaturesDialog class.
     * 
     * @param owner
     *            specifies the parent frame for creating the dialog's window.
     * @param pm
     *            the property manager for handling the transactions of data.
     * ***********************************************************************/
    public AppBlockingSignaturesDialog(Frame owner, IPropertyManager pm, boolean showPrevAndAppliedBtn) {
        // title comes from the static block, so localization is done before the first dialog is
        // built.
        super(owner, title, showPrevAndAppliedBtn);
        Assert.isTrue(pm != null);

        // Initialize the content of main panel
        panelMain = new AppBlockingSignaturesPane(pm);

        // Initialize the content of dialog.
        super.initialize(panelMain, panelButton, false);

        // Runs after super.initialize() because setViewOnly() needs panelMain and the button panel
        // in place.
        checkPermissions(pm);
    } // end constructor

    public AppBlockingSignaturesDialog(Dialog owner, IPropertyManager pm, boolean showPrevAndAppliedBtn) {
        super(owner, title, showPrevAndAppliedBtn);
        Assert.isTrue(pm != null);

        // Initialize the content of main panel
        panelMain = new AppBlockingSignaturesPane(pm);

        // Initialize the content of dialog.
        super.initialize(panelMain, panelButton, false);

        checkPermissions(pm);
    } // end constructor

    /**
     * Does nothing; the constructors call the one-argument form.
     */
    public void checkPermissions(IPropertyManager pm, Object dataToPopulate) {
    }

    public void checkPermissions(IPropertyManager pm) {
        // pm must be a DefaultPropertyManager whose permission manager is a VPMPermissionManager.
        // Otherwise the cast throws, the exception is logged and the dialog stays editable.
        try {
            // Switch to view-only mode when capability 232 is set
            int iValue = ((VPMPermissionManager) ((DefaultPropertyManager) pm)
                .getPermissionManager()).getPermission(Integer.valueOf(232));
            // Only the value 1 switches to view-only; any other value leaves the dialog editable.
            if (1 == iValue) {
                setViewOnly(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Disables only the OK button and the pane's controls.
     */
    public void setViewOnly(boolean b) {
        panelButton.getOkButton().setEnabled(!b);
        panelMain.setGUIEnabled(!b);
    }

    /************************************************************************
    * Resource default
    * ***********************************************************************/
    private static void resourceDefaults() {
        title = "Applications";
    }

    /************************************************************************
    * Load resource strings from Resource.properties file
    * ***********************************************************************/
    private static void initLocalization() {
        try {
            String str;

           str = LocalizeUtils.getResStr(res, "AppBlockingSignaturesPropDialog.ui.title");
           if (str != null) {
             title = str;
           }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }

}
