/*
 * Shows the quarantine server settings in a dialog built from a QuarantineServerPane and a button
 * panel. Either constructor first asserts that the property manager is non-null. It then builds
 * the pane, hands both panels to CommonPropDialog.initialize and runs checkPermissions. When the
 * permission manager reports 1 for permission 216, the OK button and the pane's fields are
 * disabled and a view-only notice may be shown. The title is resolved once, at class load, before
 * any constructor can use it.
 */
package com.oblato.vpm.ui.spamscreen;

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
 * 
 * Implment UI for setting Quarantine server
 * 
 */

public class QuarantineServerDialog extends CommonPropDialog implements CheckPermission
{
    static Logger logger = Logger.getLogger( QuarantineServerDialog.class );

    final static String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
    static ResourceBundle res = null;

    private static String strTitle;

    private QuarantineServerPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel( 11 );

    static {
        // English defaults are set first, so every string has a value even if loading the bundle
        // throws and initLocalization is skipped.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        }
        catch ( Throwable t ) {
            logger.error( t.getMessage(), t );
        }
    }

    /**
     * constructor
     * 
     * @param parent
     *            parent frame
     * @param pm
     *            parent's property manager
     * @param bModal
     *            dialog modality
     */
    public QuarantineServerDialog( Frame parent, IPropertyManager pm, boolean bModal )
    {
        // strTitle is static and already resolved by the static block, so it can be passed to
        // super before any instance field is initialized.
        super( parent, strTitle, bModal );
        Assert.isTrue( pm != null );

        panelMain = new QuarantineServerPane( pm );
        super.initialize( panelMain, panelButton, false );

        setResizable( true );

        // Runs after initialize so the OK button and pane fields it may disable already exist.
        checkPermissions( pm );
    }

    public QuarantineServerDialog( Dialog parent, IPropertyManager pm, boolean bModal )
    {
        super( parent, strTitle, bModal );
        Assert.isTrue( pm != null );

        panelMain = new QuarantineServerPane( pm );
        super.initialize( panelMain, panelButton, false );
        setResizable( true );
        checkPermissions( pm );
    }

    /**
     * Default overide of implmented checkPermssions method, need to over in
     * child if jobs is needed
     */
    public void checkPermissions( IPropertyManager pm, Object config )
    {

    }
    
    public void checkPermissions( IPropertyManager pm )
    {
        try {

            // The casts assume these concrete manager types; a ClassCastException or any other
            // exception is logged and leaves the dialog editable.
            if ( (1 == (((VPMPermissionManager) ((DefaultPropertyManager) pm).getPermissionManager()))
                .getPermission( Integer.valueOf( 216 ) )) ) {
                panelButton.getOkButton().setEnabled( false );
                panelMain.setGUIEnabled( false );

                // The notice is shown only when the manager asks for the prompt, centred over this
                // dialog.
                if(((VPMPropertyManager)pm).showPromptForViewOnlyMode())
                {
                    ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog( this, pm );
                    dlg.snapToCenter( this );
                    dlg.setVisible( true );
                }                 
            }
        }
        catch ( Exception e ) {
            e.printStackTrace();
            logger.error( e.getMessage(), e );
        }
    }


    private static void resourceDefaults()
    {
        strTitle = "Quarantine Server"; 
    }

    private static void initLocalization()
    {
        try {
            String strVal;

            // A missing key leaves the English default; only a non-null bundle value replaces it.
            strVal = LocalizeUtils.getResStr( res, "QuarantineServerDialog.ui.title" );
            if ( strVal != null )
                strTitle = strVal;
        }
        catch ( Throwable t ) {
            t.printStackTrace();
            logger.error( t.getMessage(), t );
        }
    }

}
