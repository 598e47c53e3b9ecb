package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ApplicationControl;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This dialog lets the user set actions for application categories.
 */
public class AppBlockingSelByCategoryDialog extends CommonPropDialog {

    static Logger logger = Logger.getLogger(AppBlockingSelByCategoryDialog.class);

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

    private AppBlockingSelByCategoryPane panelMain = null;
    /**
     * Created by the field initializer right after super() returns, so it exists before
     * super.initialize() uses it.
     */
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    /************************************************************************
     * Constructor of AppBlockingSelByCategoryDialog class.
     * 
     * @param owner
     *            specifies the parent frame for creating the dialog's window.
     * @param pm
     *            the property manager for handling the transactions of data.
     * @param cateFallthroughs reference cateFallthroughs in AppBlockingActionPropPane
     * ***********************************************************************/
    public AppBlockingSelByCategoryDialog(Frame owner, IPropertyManager pm, ApplicationControl.CategoryInfo[] allCates,
    ArrayList<AppBlockingActionPropPane.CategoryLevelEntry> cateFallthroughs, String[] trafficMgmtEntries, boolean showPrevAndAppliedBtn) {
        // title is static and set by the static block, so localization is done before it is passed
        // to super().
        super(owner, title, showPrevAndAppliedBtn);
        Assert.isTrue(pm != null);

        // Initialize the content of main panel
        panelMain = new AppBlockingSelByCategoryPane(pm, allCates, cateFallthroughs, trafficMgmtEntries);

        // Initialize the content of dialog.
        super.initialize(panelMain, panelButton, false);
    } // end constructor

    /**
     * Same as the Frame constructor. cateFallthroughs is shared with the pane, which clears and
     * refills it in place when OK passes validation.
     */
    public AppBlockingSelByCategoryDialog(Dialog owner, IPropertyManager pm, ApplicationControl.CategoryInfo[] allCates, 
    ArrayList<AppBlockingActionPropPane.CategoryLevelEntry> cateFallthroughs, String[] trafficMgmtEntries, boolean showPrevAndAppliedBtn) {
        super(owner, title, showPrevAndAppliedBtn);
        Assert.isTrue(pm != null);

        // Initialize the content of main panel
        panelMain = new AppBlockingSelByCategoryPane(pm, allCates, cateFallthroughs, trafficMgmtEntries);

        // Initialize the content of dialog.
        super.initialize(panelMain, panelButton, false);
    } // end constructor

    /**
     * Only the OK button and the pane's controls are disabled here.
     */
    public void setViewOnly(boolean b) {
        panelButton.getOkButton().setEnabled(!b);
        panelMain.setGUIEnabled(!b);
    }

    /************************************************************************
    * Resource default
    * ***********************************************************************/
    private static void resourceDefaults() {
        title = "Select by Category";
    }

    /************************************************************************
    * Load resource strings from Resource.properties file
    * ***********************************************************************/
    private static void initLocalization() {
        try {
            String str;

           str = LocalizeUtils.getResStr(res, "AppBlockingSelByCategoryDialog.ui.title");
           if (str != null) {
             title = str;
           }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }
}
