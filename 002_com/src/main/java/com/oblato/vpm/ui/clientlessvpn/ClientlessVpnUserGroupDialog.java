/*
 * Wraps ClientlessVpnUserGroupPanel in a common property dialog with a three-button panel, titled
 * for adding when no UserAccessObj is given and for editing otherwise. Both constructors build the
 * panel, hand it to the base class and make the dialog resizable, then apply permissions. When the
 * permission manager reports status 1 for permission 212, the OK button and the panel are disabled
 * and a view-only notice may be shown. The edited result is read back through
 * retrieveUserAccessObjFromUI.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.UserAccessObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ClientlessVpnUserGroupDialog extends CommonPropDialog implements CheckPermission {

	private static Logger logger = Logger.getLogger(ClientlessVpnUserGroupDialog.class);
	private final static String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
	private static ResourceBundle res = null;

	private static String addTitle;
	private static String editTitle;

	private UtilButtonPanel panelButton = new UtilButtonPanel(3);
	private ClientlessVpnUserGroupPanel panelMain;

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);

			// Localized resource
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	public ClientlessVpnUserGroupDialog(Dialog container, IPropertyManager propManager, ClientlessVpnObj clientlessVpnObj, 
			UserAccessObj ua, VpnPortalObj vpnPortal, boolean tree) 
	{
		// A null UserAccessObj selects the add title; the static titles are already set, because
		// the static block runs before any constructor.
		super(container, (ua == null ? addTitle : editTitle), tree);

		panelMain = new ClientlessVpnUserGroupPanel(propManager, clientlessVpnObj, ua, vpnPortal);

		// Permissions are checked only after initialize, since view-only mode disables the OK
		// button and the panel that are wired in here.
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
		// Determines if the dialog is in view only mode
		checkPermissions(propManager);
	}

	public ClientlessVpnUserGroupDialog(Frame container, IPropertyManager propManager, ClientlessVpnObj clientlessVpnObj, 
			UserAccessObj ua, VpnPortalObj vpnPortal, boolean tree) 
	{
		super(container, (ua == null ? addTitle : editTitle), tree);

		panelMain = new ClientlessVpnUserGroupPanel(propManager, clientlessVpnObj, ua, vpnPortal);

		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
		// Determines if the dialog is in view only mode
		checkPermissions(propManager);
	}

	private static void resourceDefaults() {
		addTitle = "Add a User or Group";
		editTitle = "Edit a User or Group";
	}

	private static void initLocalization() {
		try {
			String resAddTitle = LocalizeUtils.getResStr(res, "ClientlessVpnUserGroupDialog.ui.addTitle");
			if (resAddTitle != null)
				addTitle = resAddTitle;

			String resEditTitle = LocalizeUtils.getResStr(res, "ClientlessVpnUserGroupDialog.ui.editTitle");
			if (resEditTitle != null)
				editTitle = resEditTitle;

		} catch (Throwable t) {
      t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Delegates to the panel, which holds the edited fields.
	 */
	public UserAccessObj retrieveUserAccessObjFromUI() {
		return panelMain.retrieveUserAccessObjFromUI();
	}

	/**
	 * This two-argument overload does nothing; the constructors call the one-argument version.
	 */
	public void checkPermissions(IPropertyManager propManager, Object baseLevelFilterObj) {
	}
	
	public void checkPermissions(IPropertyManager propManager) {
		try {
			// The casts assume the manager is a DefaultPropertyManager whose permission manager is
			// a VPMPermissionManager. Any other type throws, is caught and logged below, and
			// leaves the dialog editable.
			VPMPermissionManager permissionManager = (VPMPermissionManager)((DefaultPropertyManager)propManager).getPermissionManager();
			int permissionStatus = permissionManager.getPermission(Integer.valueOf(212));
			// Permission status 1 means view-only mode
			if (permissionStatus == 1) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				// The notice is shown only when the property manager asks for it; the controls
				// stay disabled either way.
				if (((VPMPropertyManager) propManager).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog vonDialog = new ViewOnlyNotificationDialog(this, propManager);
					vonDialog.snapToCenter(this);
					vonDialog.setVisible(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
