/*
 * Shows the branch office VPN tunnel list in a pane that applies its own changes, relabels the OK
 * button as Close, and then checks one permission that can make the dialog view-only. Both
 * constructors call init, which sets the label, creates the pane, lays out the dialog and checks
 * the permission, in that order. The check depends on the pane already existing, and it may open a
 * notice centered on this dialog.
 */
package com.oblato.vpm.ui.bovpn;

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
 * Dialog listing the branch office VPN tunnels. The pane writes each add, edit and remove through the property manager, so the dialog has Close in place of OK and Cancel.
 */
public class TunnelsDialog extends CommonPropDialog implements CheckPermission {
	static Logger logger = Logger.getLogger(TunnelsDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
	static ResourceBundle res = null;
	private static String title = "Branch Office VPN Tunnels";
	private static String closeBtn = "Close";

	static {
		try {
			res = WgResourceBundleLoader.getBundle(resourceFile);
			String s;
			if ((s = LocalizeUtils.getResStr(res, "TunnelsDialog.ui.title")) != null) title = s;
			// The close label comes from the "ui.btnClose" key shared across this package's list
			// dialogs; the default stays when it is absent.
			if ((s = LocalizeUtils.getResStr(res, "ui.btnClose")) != null) closeBtn = s;
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private TunnelsPane panelMain;
	private UtilButtonPanel panelButton = new UtilButtonPanel(9);

	public TunnelsDialog(Frame parent, IPropertyManager propManager, boolean modal) {
		super(parent, title, modal);
		init(propManager);
	}

	public TunnelsDialog(Dialog parent, IPropertyManager propManager, boolean modal) {
		super(parent, title, modal);
		init(propManager);
	}

	private void init(IPropertyManager propManager) {
		Assert.isTrue(propManager != null);
		// Only the OK button's caption changes; its action remains whatever the button panel
		// assigns.
		if (closeBtn != null) panelButton.getOkButton().setText(closeBtn);
		panelMain = new TunnelsPane(propManager);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		// Kept last because it disables panelMain; run earlier, the exception would be logged and
		// the tunnel list left editable.
		checkPermissions(propManager);
	}

	public void checkPermissions(IPropertyManager propManager, Object obj) {
	}

	/**
	 * Permission 209 at 1 means view-only: the pane is locked and the notice shown if asked for.
	 */
	public void checkPermissions(IPropertyManager propManager) {
		try {
			VPMPermissionManager pm = (VPMPermissionManager) ((DefaultPropertyManager) propManager).getPermissionManager();
			if (1 == pm.getPermission(Integer.valueOf(209))) {
				panelMain.setGUIEnabled(false);
				// The pane is locked whenever the permission is 1; the notice follows only when
				// the manager asks for view-only prompts.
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
