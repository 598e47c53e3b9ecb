/*
 * Dialog that hosts a ContentActionsListPane above a button panel whose OK button is relabelled as
 * a close button. Both constructors build the pane, relabel the button, lay out the dialog and
 * then check permissions, which can disable the pane and show a view-only notice. Title and button
 * text start from static defaults, which localized strings replace when the resource bundle
 * supplies them.
 */
package com.oblato.vpm.ui.actionitems;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog listing the content actions.
 */
public class ContentActionsListDialog extends CommonPropDialog
{
	static Logger logger = Logger.getLogger(ContentActionsListDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";
	static ResourceBundle res = null;
	
	private static String title;
	private static String closeBtn;
	
	
	static
	{
		try
		{
			// Defaults are set before the bundle is loaded, so if loading throws, the title and
			// button text still have values.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable e) { logger.error(e.getMessage(),e); }
	}
	
	private static void resourceDefaults()
	{
		title = "Content Actions";
		closeBtn = "Close";
	}
	
	private static void initLocalization()
	{
		try
		{
			String s = LocalizeUtils.getResStr(res, "ContentActionsListDialog.ui.TITLE");
			if (s != null) title = s;
			
			s = LocalizeUtils.getResStr(res, "ActionItemsListDialog.ui.closeBtn");
			if (s != null) closeBtn = s;
		}
		catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(),e); }
	}
	
	
	public ContentActionsListPane panelMain = null;
	/**
	 * Instance field initializers run after the superclass constructor returns, so this panel
	 * exists before the constructors pass it to initialize.
	 */
	private UtilButtonPanel panelButton = new UtilButtonPanel(9);
	
	
	public ContentActionsListDialog(Frame parent, IPropertyManager propMgr, boolean modal)
	{
		super(parent,title,modal);
		panelMain = new ContentActionsListPane(propMgr);
		panelButton.getOkButton().setText(closeBtn);
		super.initialize(panelMain,panelButton,false);
		
		// Runs after panelMain is assigned, because the permission check may disable that pane.
		checkPermissions(propMgr);
	}
	
	
	public ContentActionsListDialog(Dialog parent, IPropertyManager propMgr, boolean modal)
	{
		super(parent,title,modal);
		panelMain = new ContentActionsListPane(propMgr);
		panelButton.getOkButton().setText(closeBtn);
		super.initialize(panelMain,panelButton,false);
		
		checkPermissions(propMgr);
	}

	public void checkPermissions( IPropertyManager propMgr, Object parent ) {}
	
	public void checkPermissions( IPropertyManager propMgr )
	{
		try
		{
			// The manager must be a DefaultPropertyManager whose permission manager is a
			// VPMPermissionManager, and also a VPMPropertyManager below; any other type throws
			// ClassCastException, which the catch logs, leaving the pane enabled.
			int permLevel = ((VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager()).getPermission(Integer.valueOf(207));

			// A level of exactly 1 disables the pane's controls; any other level leaves it
			// editable.
			if ( 1 == permLevel )
			{
				panelMain.setGUIEnabled(false);

				// The notice appears only when the property manager asks for the prompt, and it is
				// centred over this dialog.
				if (((VPMPropertyManager)propMgr).showPromptForViewOnlyMode())
				{
					ViewOnlyNotificationDialog dialog = new ViewOnlyNotificationDialog(this,propMgr);
					dialog.snapToCenter(this);
					dialog.setVisible(true);
				}
			}
		}
		catch(Exception e) { e.printStackTrace(); logger.error(e.getMessage(),e); }

	}

}
