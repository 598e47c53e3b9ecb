/*
 * Builds the update server dialog around a GavIpsSignaturesUpdatePane and a button panel, then
 * makes it view-only when the permission check calls for it. The title is resolved at class load:
 * an English default, replaced by a localized string when the shared bundle has one, then copied
 * into TITLE. Both constructors build the pane and initialize the dialog before checking
 * permissions, because that check disables the OK button and the pane.
 */
package com.oblato.vpm.ui.config;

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
 * The GAV/IPS Signatures update dialog
 *
 */
public class GavIpsSignaturesUpdateDialog extends CommonPropDialog implements
		CheckPermission {
	static Logger logger = Logger.getLogger(GavIpsSignaturesUpdateDialog.class);

	final static String resourceFile = "com.oblato.vpm.ui.config.Resource";

	static ResourceBundle res = null;

	/**
	 * Starts empty; resourceDefaults in the static block below sets the real default before TITLE
	 * copies it.
	 */
	private static String updateServerTitle = "";

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private static String TITLE;
	static {
		TITLE = updateServerTitle;
	}

	private static void resourceDefaults() {
		updateServerTitle = "Update Server";
	}

	private static void initLocalization() {
		try {
			String str = LocalizeUtils.getResStr(res,
					"GavIpsSignaturesUpdateDialog.ui.updateServerTitle");
			if (str != null)
				updateServerTitle = str;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private GavIpsSignaturesUpdatePane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            parent frame
	 * @param propManager
	 *            IPropertyManager
	 * @param modal
	 *            true if modal
	 */
	public GavIpsSignaturesUpdateDialog(Frame parent,
			IPropertyManager propManager, boolean modal) {
		super(parent, TITLE, modal);
		Assert.isTrue(propManager != null);

		panelMain = new GavIpsSignaturesUpdatePane(propManager);
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);

		checkPermissions(propManager);
	}

	public GavIpsSignaturesUpdateDialog(Dialog parent,
			IPropertyManager propManager, boolean modal) {
		super(parent, TITLE, modal);
		Assert.isTrue(propManager != null);

		panelMain = new GavIpsSignaturesUpdatePane(propManager);
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);

		checkPermissions(propManager);

	}

	public void checkPermissions(IPropertyManager pm, Object obj) {

	}

	public void checkPermissions(IPropertyManager pm) {
		// The casts require the manager and its permission manager to be these concrete types; a
		// failed cast or lookup lands in the catch below, which logs and leaves the dialog
		// editable.
		try {
			// permission 1 means read-only access
			if (1 == ((VPMPermissionManager) ((DefaultPropertyManager) pm)
					.getPermissionManager())
					.getPermission(Integer.valueOf(217))) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				// The notice opens only when the manager asks for it, centered over this dialog.
				if (((VPMPropertyManager) pm).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(
							this, pm);
					dlg.snapToCenter(this);
					dlg.setVisible(true);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

}
