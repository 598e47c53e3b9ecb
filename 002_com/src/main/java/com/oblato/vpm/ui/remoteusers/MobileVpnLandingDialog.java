/*
 * Builds the mobile VPN settings dialog around a MobileVpnLandingPane and a button panel whose
 * cancel button is relabeled Close. Its static block sets English defaults, loads the shared
 * remote-users bundle and overrides the title and button text. After the content is set up, the
 * constructor applies permissions: a view-only permission disables the pane, marks the dialog
 * view-only and may show a notification dialog.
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

import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * The MobileVpnLandingDialog is the main UI of Mobile VPN preference.
 * IT displays the mobile vpn featured options.
 */
public class MobileVpnLandingDialog extends CommonPropDialog implements CheckPermission
{
    static Logger logger = Logger.getLogger( MobileVpnLandingDialog.class );
    
    final static String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        }
        catch ( Throwable e ) {
            logger.error( e.getMessage(), e );
        }
    }
    
    private static String titleText;
    private static String btnClose;
    
    /**
     * Declared after the static block, so it captures titleText after localization. titleText has
     * no initializer, so its localized value is not reset when its declaration is reached.
     */
    private static String TITLE = titleText;
    
    private MobileVpnLandingPane panelMain;
    
    /**
     * Constructor 
     * @param frame
     * @param mgr
     * @param modal
     */
    public MobileVpnLandingDialog( Frame frame, IPropertyManager mgr, boolean modal)
    {
        super ( frame, TITLE, modal );
        Assert.isTrue( mgr != null );
        
        UtilButtonPanel buttonPanel = new UtilButtonPanel( 10 );
        buttonPanel.getCancelButton().setText( btnClose );
        // The pane is built with this dialog as its owner before being handed to initialize.
        panelMain = new MobileVpnLandingPane( frame, this, mgr );
        
        super.initialize( panelMain, buttonPanel, false );
                
        setResizable( true );
        // Permissions are applied after initialize, since the view-only path disables panelMain.
        checkPermissions( mgr );
        buttonPanel.getCancelButton().requestFocusInWindow();
    }
    
    /**
     * The handler argument is ignored; both overloads do the same check.
     */
    public void checkPermissions( IPropertyManager pm, Object handler )
    {
        checkPermissions( pm );
    }
    
    public void checkPermissions( IPropertyManager pm )
    {
        try {
            // A failed cast or lookup is caught and logged, and any steps already taken stay in
            // effect.
            VPMPermissionManager vpmPmgr = (VPMPermissionManager)pm.getPermissionManager();
            // mobile VPN feature permission
            int iPermission = vpmPmgr.getPermission( 210 );

            // 1 means view-only
            setViewOnly( iPermission == 1 );
            if ( 1 == iPermission ) {
                setViewOnly( true );
                this.panelMain.setGUIEnabled( false );
                setTitle( getTitle() );
                VPMPropertyManager propMgr = (VPMPropertyManager)pm;
                // The notification appears only when the property manager asks for the prompt.
                if ( propMgr.showPromptForViewOnlyMode() ) {
                    ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog( this, pm );
                    dlg.snapToCenter(  this );
                    dlg.setVisible( true );
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error( e.getMessage(), e );
        }
    }
    
    private static void resourceDefaults()
    {
        // English fallbacks; initLocalization replaces each one whose key resolves.
        titleText = "Configure Mobile VPN";
        btnClose = "Close";
    }
    
    private static void initLocalization()
    {
        try {
        	String resPattern	= "";
        	String val		= "";
        	        	
        	resPattern = "MobileVpnLandingDialog.ui.titleText";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null ) {
                titleText = val;
            }
            
            // The Close label uses a generic key without the dialog prefix.
            resPattern = "ui.btnClose";
            val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null ) {
                btnClose = val;
            }            
        }
        catch ( Throwable e ) {
            e.printStackTrace();
            logger.error( e.getMessage(), e );
        }
    }
}
