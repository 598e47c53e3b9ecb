/*
 * Builds a resizable property dialog around an AutotaskPane and a UtilButtonPanel, with a title
 * localized once in the static block. Both constructors do the same setup and then call
 * checkPermissions. That method reads permission 224 from the property manager; a value of 1
 * disables the OK button and the pane and may show a view-only notice.
 */
package com.oblato.vpm.ui.autotask;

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

public class AutotaskDialog extends CommonPropDialog implements
		CheckPermission {
	static Logger logger = Logger.getLogger(AutotaskDialog.class);
	
	// Resource bundle info.
	static final String resourceFile = "com.oblato.vpm.ui.autotask.Resource";
	static ResourceBundle res = null;

	private static String TITLE;

	private AutotaskPane panelMain = null;

	/**
	 * Created during field initialization, before the constructor body runs, so it is ready for
	 * initialize and for checkPermissions.
	 */
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * The null assertion comes after super because the superclass call must come first. The pane
	 * is built before initialize receives it, and permissions are checked last so they act on the
	 * finished controls.
	 */
	public AutotaskDialog(Frame frame, IPropertyManager propManager,
			boolean isLocked) {
		super(frame, TITLE, isLocked);
		Assert.isTrue(propManager != null);

		panelMain = new AutotaskPane(propManager);

		super.initialize(panelMain, panelButton, false);

		this.setResizable(true);
		checkPermissions(propManager);
	}

	/**
	 * Same setup as the Frame constructor, for a dialog parent.
	 */
	public AutotaskDialog(Dialog parent, IPropertyManager propManager,
			boolean isLocked) {
		super(parent, TITLE, isLocked);
		Assert.isTrue(propManager != null);

		panelMain = new AutotaskPane(propManager);

		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);
		checkPermissions(propManager);
	}

	/**
	 * Object-specific form of the CheckPermission check; it does nothing here.
	 */
	public void checkPermissions(IPropertyManager propManager, Object obj) {
	}

	/**
	 * Casts propManager to DefaultPropertyManager and its permission manager to
	 * VPMPermissionManager. A manager of another type throws ClassCastException, which the catch
	 * logs, and the dialog then stays fully editable.
	 */
	public void checkPermissions(IPropertyManager propManager) {
		try {
			int m_nPermission = ((VPMPermissionManager) ((DefaultPropertyManager) propManager)
					.getPermissionManager())
					.getPermission(224);
			// For now only view only mode is supported.
			if (m_nPermission == 1) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);

				// The notice appears only when VPMPropertyManager asks for it, centered on this
				// dialog.
				if (((VPMPropertyManager) propManager)
						.showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(
							this, propManager);
					dlg.snapToCenter(this);
					dlg.setVisible(true);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private static void resourceDefaults() {
		TITLE = "Autotask";
	}

	/**
	 * Replaces TITLE only when the bundle returns a non-null value; if getBundle threw, this
	 * method is never reached.
	 */
	private static void initLocalization() {
		String tmpStr = LocalizeUtils.getResStr(res,
				"AutotaskDialog.ui.TITLE");
		if (tmpStr != null)
			TITLE = tmpStr;
	}
}
