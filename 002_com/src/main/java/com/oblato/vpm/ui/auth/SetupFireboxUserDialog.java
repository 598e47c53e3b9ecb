/*
 * Builds a resizable dialog for setting up a Firebox user around a SetupFireboxUserPane and a
 * standard button panel. All four constructors follow the same order: they pass the shared static
 * title to the base dialog, create the pane from the caller's groups, Fireboxes, per-Firebox info
 * map and user list, hand the pane and buttons to CommonPropDialog.initialize, and then disable OK
 * when the pane reports view-only. The constructors that take no account pass a null account and a
 * column value of 8, while the others forward the account and column they are given. The title is
 * fixed once per class load by the static initializer.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SetupFireboxUserDialog extends CommonPropDialog
{
	static Logger logger = Logger.getLogger( SetupFireboxUserDialog.class );

	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	static ResourceBundle res = null;
	
	/**
	 * Every constructor reads this as the dialog title, so the static initializer must fill it in
	 * before the first instance is built.
	 */
	private static String setupFireboxUserDialogTitle;
	
	private SetupFireboxUserPane panelMain = null;
	
	private UtilButtonPanel panelButton = new UtilButtonPanel( 11 );

	/**
	 * The English default is set before the bundle loads, so the title is never null even if
	 * loading the bundle or reading the key fails; such failures are only logged.
	 */
	static
	{
		try
		{
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle( resourceFile );

			initLocalization();
		}
		catch ( Throwable ex )
		{
			logger.error( ex.getMessage(), ex );
		}
	}

	public SetupFireboxUserDialog( Frame owner, IPropertyManager propManager, ArrayList groupList, ArrayList fireboxList, HashMap<String, Integer[]> fireboxInfoMap, ArrayList fireboxUserList, boolean isModal, boolean ipsecOnly, boolean isAddOnly )
	{
		super( owner, setupFireboxUserDialogTitle, isModal );

		panelMain = new SetupFireboxUserPane( propManager, groupList, fireboxList, fireboxInfoMap, fireboxUserList, null, ipsecOnly, isAddOnly, 8 );

		// panelButton already exists here, because instance field initializers run right after the
		// super call and before this line.
		super.initialize( panelMain, panelButton, false );
		
		super.setResizable( true );
		
		initializeState();		
	}

	public SetupFireboxUserDialog( Frame owner, IPropertyManager propManager, ArrayList groupList, ArrayList fireboxList, HashMap<String, Integer[]> fireboxInfoMap, ArrayList fireboxUserList, AccountObj acct, boolean isModal, boolean ipsecOnly, boolean isAddOnly, int col )
	{
		super( owner, setupFireboxUserDialogTitle, isModal );

		panelMain = new SetupFireboxUserPane( propManager, groupList, fireboxList, fireboxInfoMap, fireboxUserList, acct, ipsecOnly, isAddOnly, col );

		super.initialize( panelMain, panelButton, false );
		
		super.setResizable( true );
		
		initializeState();		
	}

	public SetupFireboxUserDialog( Dialog owner, IPropertyManager propManager, ArrayList groupList, ArrayList fireboxList, HashMap<String, Integer[]> fireboxInfoMap, ArrayList fireboxUserList, boolean isModal, boolean ipsecOnly, boolean isAddOnly )
	{
		super( owner, setupFireboxUserDialogTitle, isModal );

		panelMain = new SetupFireboxUserPane( propManager, groupList, fireboxList, fireboxInfoMap, fireboxUserList, null, ipsecOnly, isAddOnly, 8 );

		super.initialize( panelMain, panelButton, false );
		
		super.setResizable( true );
		
		initializeState();		
	}

	public SetupFireboxUserDialog( Dialog owner, IPropertyManager propManager, ArrayList groupList, ArrayList fireboxList, HashMap<String, Integer[]> fireboxInfoMap, ArrayList fireboxUserList, AccountObj acct, boolean isModal, boolean ipsecOnly, boolean isAddOnly, int col )
	{
		super( owner, setupFireboxUserDialogTitle, isModal );

		panelMain = new SetupFireboxUserPane( propManager, groupList, fireboxList, fireboxInfoMap, fireboxUserList, acct, ipsecOnly, isAddOnly, col );

		super.initialize( panelMain, panelButton, false );
		
		super.setResizable( true );
		
		initializeState();		
	}

	private static void resourceDefaults()
	{
		setupFireboxUserDialogTitle			= "Setup Firebox User";
	}

	private static void initLocalization()
	{
		String str=null;

		try
		{
			// If the key is missing or yields null, the default title stays in place.
			if( ( str = LocalizeUtils.getResStr( res, "SetupFireboxUserDialog.ui.setupFireboxUserDialogTilte" ) ) != null )
				setupFireboxUserDialogTitle = str;
		}
		catch( Throwable ex )
 		{
	 		ex.printStackTrace();
			logger.error( ex.getMessage(), ex );
 		}
	}

	/**
	 * Each constructor calls this last, after the pane and buttons are assembled. A pane that is
	 * not view-only leaves OK as it is.
	 */
	private void initializeState()
	{
		if( panelMain.isViewOnly() )
		{
			panelButton.getOkButton().setEnabled( false );
		}
	}
}
