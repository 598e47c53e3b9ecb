/*
 * Builds the VPN Portal Settings dialog, which wraps a portal panel and a button bar and returns
 * the panel's portal object as its result. Both constructors pass the same inputs to the panel and
 * differ only in the owner window type. After the dialog is built it checks the permission
 * manager; a view-only result disables OK and the panel, and may show a notice.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ClientlessVpnPortalDialog extends CommonPropDialog implements CheckPermission
{
	//Debugging
	static Logger logger = Logger.getLogger(ClientlessVpnPortalDialog.class);
	final static String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
	static ResourceBundle res = null;

	//resource to be localized
	private static String clientlessVpnPortalDialogTitle;

	private ClientlessVpnPortalPanel panelMain = null;

	// buttons
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	public ClientlessVpnPortalDialog(Frame frame, IPropertyManager propManager,
		ClientlessVpnObj clientlessVpnObj, VpnPortalObj vpnPortalObj, AliasTripletObj alias,
		boolean isExtendedCreation, int dialogMode)
	{
		// The static title is already resolved here, because the class's static block runs before
		// any constructor.
		super(frame, clientlessVpnPortalDialogTitle, isExtendedCreation);

		Assert.isTrue(propManager != null);

		panelMain = new ClientlessVpnPortalPanel(propManager, clientlessVpnObj, vpnPortalObj, alias, dialogMode);
		// The permission check runs after initialize, because it disables the OK button and panel
		// that initialize installs.
		super.initialize(panelMain, panelButton, false);

		setResizable(true);

		checkPermissions(propManager);
	}

	public ClientlessVpnPortalDialog(Dialog dialog, IPropertyManager propManager,
		ClientlessVpnObj clientlessVpnObj, VpnPortalObj vpnPortalObj, AliasTripletObj alias,
		boolean isExtendedCreation, int dialogMode)
	{			
		super(dialog, clientlessVpnPortalDialogTitle, isExtendedCreation);

		Assert.isTrue(propManager != null);

		panelMain = new ClientlessVpnPortalPanel(propManager, clientlessVpnObj, vpnPortalObj, alias, dialogMode);
		super.initialize(panelMain, panelButton, false);

		setResizable(true);

		checkPermissions(propManager);
	}

	/**
	 * implements CheckPermission
	 */
	@Override
	public void checkPermissions(IPropertyManager propManager, Object context)
	{

	}

	/**
	 * implements CheckPermission
	 */
	@Override
	public void checkPermissions(IPropertyManager propManager)
	{
		try
		{
			// Requires propManager to be a DefaultPropertyManager and a VPMPropertyManager; a
			// failed cast is caught below and logged, which leaves the dialog editable.
			int accessType = 212;
			VPMPermissionManager permMgr = (VPMPermissionManager) ((DefaultPropertyManager) propManager)
				.getPermissionManager();
			// A permission value of 1 turns the dialog read-only: OK is disabled and the panel
			// controls are switched off.
			if (1 == permMgr.getPermission(Integer.valueOf(accessType)))
			{
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);

				// The view-only notice is modal to this dialog and is shown only when the property
				// manager asks for the prompt.
				if (((VPMPropertyManager) propManager).showPromptForViewOnlyMode())
				{
					ViewOnlyNotificationDialog vomDialog = new ViewOnlyNotificationDialog(this, propManager);
					vomDialog.snapToCenter(this);
					vomDialog.setVisible(true);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private static void resourceDefaults()
	{
		// default values
		clientlessVpnPortalDialogTitle = "VPN Portal Settings";
	}

	private static void initLocalization()
	{
		try
		{
			String resStr;
			// The title changes only when the bundle has the key; otherwise the default remains.
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalDialog.ui.title");
			if (resStr != null)
			{
				clientlessVpnPortalDialogTitle = resStr;
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	static
	{
		// The defaults are set before the bundle loads, so if loading fails the English title is
		// still used.
		res = null;
		try
		{
			// Set defaults
			resourceDefaults();

			//Load localization
			res = WgResourceBundleLoader.getBundle(resourceFile);

			//Initialize localization if the resources file has loaded on the bundle
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}
	
	@Override
	public Object getUserObject()
	{
		// This returns the panel's portal object as the dialog result.
		return panelMain.getVpnPortalObj();
	}
}
