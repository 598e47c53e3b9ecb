/*
 * Builds the dialog that lists WebBlocker action items by handing a WebBlockersListPane to the
 * generic action-items dialog, with the title taken from the shared resource bundle. Each
 * constructor runs a permission check after the superclass is built. With read-only access the
 * pane's controls are disabled, and if the property manager asks for it, a view-only notice is
 * shown centered over this dialog.
 */
package com.oblato.vpm.ui.actionitems;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class WebBlockersListDialog extends ActionItemsListDialog implements CheckPermission {
	static Logger logger = Logger.getLogger(WebBlockersListDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";
	static ResourceBundle res = null;

	static {
		// The English default is set before the bundle loads, so a missing bundle or key leaves
		// that text in place. Catching Throwable means a loading error is logged instead of
		// failing class initialization.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private static void resourceDefaults() {
		title = "WebBlocker Actions";
	}

	private static void initLocalization() {
		try {
			String t = LocalizeUtils.getResStr(res, "WebBlockersListDialog.ui.TITLE.1");
			if (t != null)
				title = t;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * The field is declared after the static block but has no initializer, so the value assigned
	 * there is kept. Adding an initializer here would overwrite the localized title.
	 */
	private static String title;

	/**
	 * Constructor for this dialog
	 */
	public WebBlockersListDialog (Frame parent, IPropertyManager propMgr, boolean modal) {
	     super(parent, title, propMgr, new WebBlockersListPane(propMgr), modal);
	     
	     checkPermissions(propMgr);
	}

	public WebBlockersListDialog (Dialog parent, IPropertyManager propMgr, boolean modal) {
		super(parent, title, propMgr, new WebBlockersListPane(propMgr), modal);
		checkPermissions(propMgr);
	}

	public void checkPermissions(IPropertyManager propMgr, Object dlg) {
	}
	public void checkPermissions(IPropertyManager propMgr) {
		try {
			// This cast assumes propMgr is a DefaultPropertyManager whose permission manager is a
			// VPMPermissionManager. A failed cast is caught below and only logged, and the pane
			// then stays enabled.
			VPMPermissionManager vpm_prop_mng = (VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager();
			// 1 is read-only access, 214 the WebBlocker action feature
			if(1 == vpm_prop_mng.getPermission(214)) {
				((WebBlockersListPane)panelMain).setGUIEnabled(false);
			}else
				return;
			// This point is reached only with read-only access, because every other permission
			// value returned above.
			if(((VPMPropertyManager)propMgr).showPromptForViewOnlyMode()) {
				ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(this, propMgr);
				dlg.snapToCenter(this);
				dlg.setVisible(true);
			}
		}catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}
}
