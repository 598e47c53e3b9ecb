/*
 * Builds a resizable cluster configuration dialog that wraps a FireClusterPane around the given
 * property manager, with a button panel below it. Each constructor lays the dialog out and then
 * runs the permission check, which may switch the dialog and its pane to view-only, disable OK and
 * show a notification dialog. A static initializer replaces the default title with a localized one
 * before any constructor reads it.
 */
package com.oblato.vpm.ui.firecluster;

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

public class FireClusterDialog extends CommonPropDialog
{
    static Logger logger = Logger.getLogger(FireClusterDialog.class);

    public static ResourceBundle resBundle = WgResourceBundleLoader.getBundle(
        "com.oblato.vpm.ui.firecluster.Resource");

    /**
     * Fallback title, kept when the resource lookup yields null; the static block below runs after
     * this initializer because static initializers run in textual order, so the localized value is
     * not overwritten.
     */
    private static String dialogTitle = "ActiveN Cluster Configuration";

    private FireClusterPane panelMain = null;

    // Bit mask selecting the buttons shown in the button panel
    private final UtilButtonPanel panelButton = 
        new UtilButtonPanel( 11 );

    /**
    * Constructor
    */
    public FireClusterDialog(Frame owner, IPropertyManager ipm, boolean showHelp)
    {
        super(owner, dialogTitle, showHelp);

        // A property manager is required because the pane is built from it and the permission
        // check casts it.
        Assert.isTrue(ipm != null);

        panelMain = new FireClusterPane(ipm);

        initialize(panelMain, panelButton, false);

        setResizable(true);
        // The dialog is packed before the permission check, so it already has its size when a
        // view-only prompt is centered over it.
        pack();

        checkPermissions(ipm);
    }

    /**
     * Constructor
     */
    public FireClusterDialog(Dialog owner, IPropertyManager ipm, boolean showHelp)
    {
        super(owner, dialogTitle, showHelp);

        Assert.isTrue(ipm != null);

        panelMain = new FireClusterPane(ipm);

        initialize(panelMain, panelButton, false);

        setResizable(true);
        pack();

        checkPermissions(ipm);
    }

    /**
     * Check if the current login should have a permission to operate the dialog
     */
    public void checkPermissions(IPropertyManager ipm, Object dialogType)
    {
        // The dialog type is ignored; both overloads apply the same check.
        checkPermissions(ipm);
    }

    public void checkPermissions(IPropertyManager ipm)
    {
        try
        {
            // These casts assume the manager is a DefaultPropertyManager and later a
            // VPMPropertyManager; a ClassCastException lands in the catch below and leaves
            // view-only state unchanged.
            VPMPermissionManager vpmPM =
                (VPMPermissionManager)((DefaultPropertyManager)ipm).getPermissionManager();
            // 206 identifies the cluster dialog, 1 means view-only access
            int viewRetVal = vpmPM.getPermission(206);
            if (1 == viewRetVal)
            {
                setViewOnly(true);
            }
            else
            {
                setViewOnly(false);
            }

            if (1 == viewRetVal)
            {
                panelButton.getOkButton().setEnabled(false);
                panelMain.setViewOnly(true);
                setTitle(getTitle());
                if( ((VPMPropertyManager)ipm).showPromptForViewOnlyMode() )
                {
                    ViewOnlyNotificationDialog vOnlyDialog = 
                        new ViewOnlyNotificationDialog(this, ipm);
                    vOnlyDialog.snapToCenter(this);
                    vOnlyDialog.setVisible(true);
                }
            }

        }
        catch (Exception e)
        {
            // Any failure is printed and logged but not rethrown, so construction still completes.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * We need to load the titles and the messages and brushing up these first.
     */
    static 
    {
        try
        {
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Get some titles and the messages and brushing up these
     */
    private static void initLocalization()
    {
        String resDialogTitle = LocalizeUtils.getResStr(resBundle, 
            "FireClisterDialog.ui.dialogTitle");
        // A missing key leaves the built-in title in place.
        if(resDialogTitle != null)
            dialogTitle = resDialogTitle;
    }
}
