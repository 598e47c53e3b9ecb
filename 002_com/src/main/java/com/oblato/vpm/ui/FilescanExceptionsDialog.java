/*
 * Shows a FilescanExceptionsPane with a button panel inside the shared property dialog, then asks
 * the permission manager whether the user may edit. Titles are static and filled once, when the
 * class loads: English defaults first, then any strings the resource bundle supplies. Both
 * constructors run in the same order: create the pane, lay out the dialog, then check permissions.
 * A view-only result disables the OK button and the pane's controls, and puts a "View" prefix on
 * the title.
 */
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
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

// ====================================================================================================
// Dialog that hosts the file exceptions pane and a button panel; it switches
// to view-only mode depending on the user's permission.
// ====================================================================================================
public class FilescanExceptionsDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(FilescanExceptionsDialog.class);

    // -------------------------------------------------------------------
    // Local Data
    // -------------------------------------------------------------------
    private FilescanExceptionsPane  panelMain = null;
    private UtilButtonPanel panelButton =  new UtilButtonPanel(11);

    // pass in a handle to the toplevel Frame
    public FilescanExceptionsDialog(Frame frame, IPropertyManager propManager, boolean modal) {
        // title is static and is set by the static block, which runs before any instance can be
        // built, so it is never null here unless getResStr returned it.
        super(frame, title, modal);
        Assert.isTrue( propManager != null );
        panelMain = new FilescanExceptionsPane( propManager);

        // The pane must exist before checkPermissions runs, because setViewOnly calls
        // panelMain.setGUIEnabled.
        super.initialize(panelMain, panelButton, false);
        checkPermissions(propManager);
    }

    // pass in a handle to the toplevel dialog
    public FilescanExceptionsDialog( Dialog dialog, IPropertyManager propManager, boolean modal ) {
        super(dialog, title, modal);
        Assert.isTrue( propManager != null );
        panelMain = new FilescanExceptionsPane( propManager);

        super.initialize(panelMain, panelButton, false);
        checkPermissions(propManager);
    }


    /**
     * This overload does nothing; only the one-argument form can switch the dialog to view-only.
     */
    public void checkPermissions( IPropertyManager propManager, Object cContext ) {
    }

    // -----------------------------------------------------------------------
    //  checkPermissions( PropertyManager )
    // -----------------------------------------------------------------------
    public void checkPermissions( IPropertyManager propManager ) {
        try {
            // Both casts assume the concrete manager types; any other type throws
            // ClassCastException, which is logged below, and the dialog stays editable.
            DefaultPropertyManager defaultPropManager = (DefaultPropertyManager) propManager;
            VPMPermissionManager permissionManager = (VPMPermissionManager) defaultPropManager.getPermissionManager();

            // Only a result of exactly 1 makes the dialog view-only; every other value leaves it
            // editable.
            if (1 == permissionManager.getPermission( Integer.valueOf(207) )) {
                setViewOnly( true );
                // With the defaults, "View {0}" formatted with "File Exceptions" gives "View File
                // Exceptions".
                setTitle( MessageFormat.format(viewTitle, new Object[]{title}) );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            logger.error( e.getMessage(), e );
        }
    }

    public void setViewOnly( boolean viewOnly ) {
        // setViewOnly(false) re-enables both the OK button and the pane.
        panelButton.getOkButton().setEnabled( !viewOnly );
        panelMain.setGUIEnabled( !viewOnly );
    }
    
    // ===================================================================================================
    //  Localization
    // ===================================================================================================
    static final String   resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;

    static {
        try {
            // Defaults are set before the bundle is loaded, so if getBundle throws, the English
            // strings stay in use and the error is only logged.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        }
        catch( Throwable ignore ) {
            logger.error( ignore.getMessage(), ignore);
        }
    }

    /**
     * These fields have no initializers, so the values assigned by the earlier static block are
     * not reset when this declaration is reached.
     */
    private static String title, viewTitle;

    // -----------------------------------------------------------------------
    // Init local variables with static resource/default strings.
    //  Called statically.
    // -----------------------------------------------------------------------
    private static void resourceDefaults() {
        title = "File Exceptions";
        viewTitle = "View {0}";
    }

    // -----------------------------------------------------------------------
    // Init (localize) the static local variables.
    //   Each default is replaced by the string from the resource bundle
    //   when the key is found.
    // -----------------------------------------------------------------------
    private static void initLocalization() {
        try {
            // A null from getResStr, meaning the key was not found, keeps the default string.
            String tTitle = LocalizeUtils.getResStr(res, "FilescanExceptionsDialog.ui.title");
            if (tTitle != null) {
                title = tTitle;
            }
            tTitle = LocalizeUtils.getResStr(res, "FilescanExceptionsDialog.ui.viewTitle");
            if (tTitle != null) {
                viewTitle = tTitle;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
