/*
 * Opens the action items dialog with an application blockers pane and a localized title, then
 * checks the user's permission. The title is resolved in a static block before any constructor
 * runs: it starts from an English default and is replaced by the bundle string when one exists.
 * After the base constructor has built the pane, checkPermissions looks up the permission level;
 * at view-only it disables the pane and may show a notice.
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

/**
 * Application blocker list dialog. It switches its pane to read-only when the user holds
 * view-only permission.
 */
public class AppBlockersListDialog extends ActionItemsListDialog implements CheckPermission {

	static Logger logger = Logger.getLogger(AppBlockersListDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";
	static ResourceBundle res = null;
	private static String title;
	static {
		try {
			// The default comes first so the title is never null, even if the bundle cannot be
			// loaded.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	private static void resourceDefaults() {
		title = "Application Blockers";
	}
	private static void initLocalization() {
		try {
			String o = LocalizeUtils.getResStr(res, "AppBlockersListDialog.ui.TITLE");
			if (o != null)
				title = o;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public AppBlockersListDialog(Frame owner, IPropertyManager propMgr, boolean modal) {
		super(owner, title, propMgr, new AppBlockersListPane(propMgr), modal);
		// Runs after super so that panelMain is already set when the permission check disables it.
		checkPermissions(propMgr);
	}
	public AppBlockersListDialog(Dialog owner, IPropertyManager propMgr, boolean modal) {
		super(owner, title, propMgr, new AppBlockersListPane(propMgr), modal);
		checkPermissions(propMgr);
	}

	/**
	 * The two-argument form does nothing; the constructors call the one-argument form.
	 */
	public void checkPermissions(IPropertyManager propMgr, Object topMostParent) {
	}

	public void checkPermissions(IPropertyManager propMgr) {
		// The casts assume the manager is both a DefaultPropertyManager and a VPMPropertyManager;
		// a failed cast is caught below and logged like any other exception.
		try {
			// 1 is the view-only permission level
			if (1 == ((VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager()).getPermission(Integer.valueOf(207))) {
				panelMain.setGUIEnabled(false);
				// The notice appears only when the manager asks for the view-only prompt, but the
				// pane is disabled either way.
				if (((VPMPropertyManager)propMgr).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(this, propMgr);
					// Centred on this dialog before it is shown.
					dlg.snapToCenter(this);
					dlg.setVisible(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
