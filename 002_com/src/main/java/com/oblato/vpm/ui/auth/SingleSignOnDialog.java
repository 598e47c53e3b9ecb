/*
 * Shows the Single Sign-On settings in a resizable dialog built from a SingleSignOnPane and a
 * standard button panel, then applies the user's permission for that feature. Both constructors
 * build the dialog the same way and differ only in the owner type. checkPermissions runs last,
 * once the pane and OK button exist; in view-only mode it disables both and may show a notice
 * dialog. The title comes from a static default that the resource bundle can replace.
 */
package com.oblato.vpm.ui.auth;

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

public class SingleSignOnDialog extends CommonPropDialog implements CheckPermission
{
	static Logger logger = Logger.getLogger( SingleSignOnDialog.class );

	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	static ResourceBundle res = null;
	
	private static String singleSignOnDialogTitle;
	
	private SingleSignOnPane panelMain = null;
	
	private UtilButtonPanel panelButton = new UtilButtonPanel( 11 );

	static
	{
		try
		{
			// The default title is set before the bundle loads, so it survives a failed lookup.
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle( resourceFile );

			initLocalization();
		}
		catch ( Throwable ex )
		{
			logger.error( ex.getMessage(), ex );
		}
	}

	public SingleSignOnDialog( Frame owner, IPropertyManager propManager, boolean isModal )
	{
		super( owner, singleSignOnDialogTitle, isModal );
		
		// The pane and checkPermissions both use the manager, so it is checked before either of
		// them runs.
		Assert.isTrue( propManager != null );

		panelMain = new SingleSignOnPane( propManager );

		super.initialize( panelMain, panelButton, false );
		
		super.setResizable( true );
		
		checkPermissions( propManager );
	}

	public SingleSignOnDialog( Dialog owner, IPropertyManager propManager, boolean isModal )
	{
		super( owner, singleSignOnDialogTitle, isModal );
		
		Assert.isTrue( propManager != null );

		panelMain = new SingleSignOnPane( propManager );

		super.initialize( panelMain, panelButton, false );
		
		super.setResizable( true );
		
		checkPermissions( propManager );
	}

	public void checkPermissions( IPropertyManager propManager, Object accountObj ) {}

	/**
	 * Any permission level other than 1 leaves the dialog fully editable. If the cast to
	 * VPMPermissionManager fails, the exception is only logged and the dialog stays editable.
	 */
	public void checkPermissions( IPropertyManager propManager )
	{
		try{
			VPMPermissionManager permManager = (VPMPermissionManager)propManager.getPermissionManager();
			
			// Permission 212 at level 1 means view-only access to Single Sign-On
			if( permManager.getPermission( Integer.valueOf( 212 ) ) == 1 )
			{
				panelButton.getOkButton().setEnabled( false );
				panelMain.setGUIEnabled( false );
				
				// The property manager's setting decides whether the notice appears; the notice is
				// centred over this dialog.
				if( ((VPMPropertyManager)propManager).showPromptForViewOnlyMode() )
				{
					ViewOnlyNotificationDialog viewOnlyDialog = new ViewOnlyNotificationDialog( this, propManager );
					viewOnlyDialog.snapToCenter( this );
					viewOnlyDialog.setVisible( true );
				}
			}	
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			logger.error( ex.getMessage(), ex );
		}
	}
	
	private static void resourceDefaults()
	{
		singleSignOnDialogTitle			= "Single Sign-On";
	}

	private static void initLocalization()
	{
		String str=null;

		try
		{
			if( ( str = LocalizeUtils.getResStr( res, "SingleSignOnDialog.ui.authenticationSettingsDialogTitle" ) ) != null )
				singleSignOnDialogTitle = str;
		}
		catch( Throwable ex )
 		{
	 		ex.printStackTrace();
			logger.error( ex.getMessage(), ex );
 		}
	}

}
