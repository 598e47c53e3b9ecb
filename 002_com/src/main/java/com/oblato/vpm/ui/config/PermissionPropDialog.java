/*
 * Supplies the shared set-up of the simple config dialogs. A subclass constructor calls a base
 * constructor with a title from localizedTitle, then calls init once with its pane and permission
 * id. init lays the pane over an OK/Cancel button panel and, for a nonzero id, asks the permission
 * manager. A status of 1 disables OK and the pane and may show a view-only notice. Failures in the
 * bundle lookup or the permission check are logged, never thrown.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;

import org.apache.log4j.Logger;

/**
 * A properties pane with the OK/Cancel button panel, the base of the config dialogs that have no
 * more than that. Given a permission id, a user with view-only permission for it gets the pane
 * read-only.
 */
abstract class PermissionPropDialog extends CommonPropDialog implements CheckPermission {

	private static final Logger logger = Logger.getLogger(PermissionPropDialog.class);
	private static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

	private AbstractPropPane panelMain;
	/**
	 * Created with the dialog so it exists before init lays it out; checkPermissions later reaches
	 * its OK button.
	 */
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);
	/**
	 * Set by init before checkPermissions reads it.
	 */
	private int permissionId;

	PermissionPropDialog(Frame f, String title, boolean modal) {
		super(f, title, modal);
	}

	PermissionPropDialog(Dialog d, String title, boolean modal) {
		super(d, title, modal);
	}

	/** The dialog's title: the bundle's "<name>.ui.titleText", else the English default. */
	static String localizedTitle(String name, String defaultTitle) {
		// Catches Throwable because this runs from a subclass's static TITLE initializer, where an
		// escaping error would fail the whole class.
		try {
			// Example: name "NTPPropDialog" looks up "NTPPropDialog.ui.titleText". If the key is
			// absent (null) or the lookup throws, the English default is returned.
			String resStr = LocalizeUtils.getResStr(WgResourceBundleLoader.getBundle(resourceFile), name + ".ui.titleText");
			if (resStr != null)
				return resStr;
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
		return defaultTitle;
	}

	/** Lays out the pane; permissionId 0 means no permission check. */
	void init(IPropertyManager propManager, AbstractPropPane pane, int permissionId) {
		// Precondition: checkPermissions needs the manager, so a null manager is rejected before
		// anything is built.
		Assert.isTrue(propManager != null);
		this.panelMain = pane;
		this.permissionId = permissionId;
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		// last: it disables the pane and the OK button built above
		if (permissionId != 0)
			checkPermissions(propManager);
	}

	/** Not used. */
	public void checkPermissions(IPropertyManager propManager, Object obj) {
	}

	public void checkPermissions(IPropertyManager propManager) {
		try {
			// The cast assumes a VPMPermissionManager. A failed cast or lookup is caught below and
			// leaves the dialog fully editable.
			int nStatus = ((VPMPermissionManager) propManager.getPermissionManager()).getPermission(Integer.valueOf(permissionId));
			// 1 is view-only
			if (1 == nStatus) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				// The second cast assumes a VPMPropertyManager. The notice is owned by this dialog
				// and centred on it.
				if (((VPMPropertyManager) propManager).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog vond = new ViewOnlyNotificationDialog(this, propManager);
					vond.snapToCenter(this);
					vond.setVisible(true);
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
}
