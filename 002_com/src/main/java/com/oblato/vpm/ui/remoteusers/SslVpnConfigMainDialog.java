/*
 * Builds a resizable settings dialog around an SslVpnConfigMainPane and a button panel. Both
 * constructors call init, which asserts the property manager, creates the pane, lays it out with
 * CommonPropDialog.initialize, and only then runs the permission check. The title and resource
 * bundle are loaded once per class in the static block and shared by every instance. When access
 * is view-only, the check disables OK and the pane, and may open a notice dialog.
 */
package com.oblato.vpm.ui.remoteusers;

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
 * Dialog that hosts the Mobile VPN with SSL settings pane; read-only when the permission check requires it.
 */
public class SslVpnConfigMainDialog extends CommonPropDialog implements CheckPermission {
	static Logger logger = Logger.getLogger(SslVpnConfigMainDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	static ResourceBundle res = null;
	/**
	 * This is the fallback title. It is kept when the bundle fails to load or has no entry for the
	 * key.
	 */
	private static String title = "Mobile VPN with SSL Configuration";

	static {
		try {
			res = WgResourceBundleLoader.getBundle(resourceFile);
			String s;
			// A null lookup leaves the fallback in place. The Throwable catch means a bundle
			// problem is only logged and never stops class loading.
			if ((s = LocalizeUtils.getResStr(res, "SslVpnConfigMainDialog.ui.title")) != null) title = s;
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private SslVpnConfigMainPane panelMain;
	/**
	 * Made by the field initializer, so it exists before init. checkPermissions disables its OK
	 * button in view-only mode.
	 */
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	public SslVpnConfigMainDialog(Frame parent, IPropertyManager propManager, boolean modal) {
		super(parent, title, modal);
		init(propManager);
	}

	public SslVpnConfigMainDialog(Dialog parent, IPropertyManager propManager, boolean modal) {
		super(parent, title, modal);
		init(propManager);
	}

	private void init(IPropertyManager propManager) {
		Assert.isTrue(propManager != null);
		// The pane must exist before checkPermissions, which disables it.
		panelMain = new SslVpnConfigMainPane(propManager);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		checkPermissions(propManager);
	}

	/**
	 * This object-scoped check is empty. All permission work happens in the one-argument overload.
	 */
	public void checkPermissions(IPropertyManager propManager, Object obj) {
	}

	/**
	 * Permission 210 at 1 means view-only: the pane is locked and the notice shown if asked for.
	 */
	public void checkPermissions(IPropertyManager propManager) {
		try {
			// A manager that is not of these concrete types throws a ClassCastException. It is
			// caught below and only logged, which leaves the dialog editable.
			VPMPermissionManager pm = (VPMPermissionManager) ((DefaultPropertyManager) propManager).getPermissionManager();
			if (1 == pm.getPermission(Integer.valueOf(210))) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				// The notice is optional. The controls are already locked whether or not it is
				// shown.
				if (((VPMPropertyManager) propManager).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(this, propManager);
					dlg.snapToCenter(this);
					dlg.setVisible(true);
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
}
