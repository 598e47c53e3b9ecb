/*
 * Builds the Global Settings dialog and chooses its content pane from the property manager's mode:
 * the regular configuration pane outside template mode, and the template pane in template mode
 * when is114Mode holds. The title follows a fixed static order: English default, localized
 * replacement if found, then a copy into TITLE. After the pane and buttons are set up,
 * checkPermissions disables the OK button and the pane, and may show a view-only notice, when the
 * permission read under key 207 equals 1.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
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
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * The Global Settings dialog
 *
 */
public class GlobalSettingsConfigDialog extends CommonPropDialog implements
		CheckPermission {

	static Logger logger = Logger.getLogger(GlobalSettingsConfigDialog.class);

	final static String resourceFile = "com.oblato.vpm.ui.config.Resource";

	static ResourceBundle res = null;

	private static String globalSettingsTitle = "";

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
		// Static blocks run in source order, so this copy picks up the title set by the block
		// above rather than the empty initial value.
		TITLE = globalSettingsTitle;
	}

	private static void resourceDefaults() {
		globalSettingsTitle = "Global Settings";
	}

	private static void initLocalization() {
		try {
			String str = LocalizeUtils.getResStr(res,
					"GlobalSettingsConfigDialog.ui.globalSettingsTitle");
			if (str != null)
				globalSettingsTitle = str;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private AbstractPropPane panelMain = null;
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
	public GlobalSettingsConfigDialog(Frame parent, IPropertyManager propManager, boolean modal) {
		super(parent, TITLE, modal);
		Assert.isTrue(propManager != null);

		// In template mode propManager is cast to VPMPropertyManager; when is114Mode is false no
		// pane is created and panelMain keeps its null initial value.
		if (!propManager.isTemplateMode()) {
			panelMain = new GlobalSettingsConfigPane(propManager);
		} else {
			if (((VPMPropertyManager) propManager).is114Mode())
				panelMain = new GlobalSettingsTemplateConfigPane(propManager);
		}
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);

		checkPermissions(propManager);
	}

	/**
	 * Same pane choice and setup as the Frame constructor, for a dialog owner.
	 */
	public GlobalSettingsConfigDialog(Dialog parent, IPropertyManager propManager, boolean modal) {
		super(parent, TITLE, modal);
		Assert.isTrue(propManager != null);

		if (!propManager.isTemplateMode()) {
			panelMain = new GlobalSettingsConfigPane(propManager);
		} else {
			if (((VPMPropertyManager) propManager).is114Mode())
				panelMain = new GlobalSettingsTemplateConfigPane(propManager);
		}

		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);

		checkPermissions(propManager);

	}

	public void checkPermissions(IPropertyManager pm, Object obj) {

	}

	public void checkPermissions(IPropertyManager pm) {
		try {
			// permission 1 means read-only access
			if (1 == ((VPMPermissionManager) ((DefaultPropertyManager) pm)
					.getPermissionManager())
					.getPermission(Integer.valueOf(207))) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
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
