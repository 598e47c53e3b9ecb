/*
 * Opens the modem configuration dialog around a ModemConfigPane, with its title read from a
 * resource bundle when the class loads. Each constructor builds the pane, installs it with the
 * button panel and then applies permissions. A user with view-only access therefore gets a
 * disabled OK button and a disabled pane. userDisabledModem passes the pane's answer on to the
 * caller.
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

public class ModemConfigDialog extends CommonPropDialog implements CheckPermission {

	static Logger logger = Logger.getLogger(ModemConfigDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

	static ResourceBundle res = null;

	/**
	 * Set by the static initializer, which runs when the class initializes and so before any
	 * constructor passes it to super. It stays the English default if the bundle lookup fails.
	 */
	private static String dialogTitle;

	private ModemConfigPane panelMain = null;

	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	

	public ModemConfigDialog(Frame owner, IPropertyManager manager, boolean modal) {

		super(owner, dialogTitle, modal);

		// Checked up front because both the pane and checkPermissions use the manager.
		Assert.isTrue(manager != null);

		panelMain = new ModemConfigPane(manager);

		super.initialize(panelMain, panelButton, false);

		this.setResizable(true);

		this.checkPermissions(manager);
	}

	public ModemConfigDialog(Dialog owner, IPropertyManager manager, boolean modal) {

		super(owner, dialogTitle, modal);

		Assert.isTrue(manager != null);

		panelMain = new ModemConfigPane(manager);

		super.initialize(panelMain, panelButton, false);

		this.setResizable(true);

		this.checkPermissions(manager);
	}

	/* ------------------------------------------------
	 * @see com.oblato.vpm.ui.util.CheckPermission#checkPermissions(com.oblato.vpm.config.IPropertyManager, java.lang.Object)
	 */
	public void checkPermissions(IPropertyManager manager, Object source) {
		// This overload takes no action; permissions are applied only by the single-argument
		// version.
		return;
	}
	
	/* ------------------------------------------------
	 * @see com.oblato.vpm.ui.util.CheckPermission#checkPermissions(com.oblato.vpm.config.IPropertyManager)
	 */
	public void checkPermissions(IPropertyManager manager) {
		try {
			// The casts need the manager to be a DefaultPropertyManager, and a VPMPropertyManager
			// for the prompt check. Any other type throws here; the exception is logged and the
			// dialog stays editable.
			DefaultPropertyManager dpm = (DefaultPropertyManager)manager;
			VPMPermissionManager pmanager = (VPMPermissionManager)dpm.getPermissionManager();
			
			int permissionValue = pmanager.getPermission(Integer.valueOf(206));
			// View-only access: disable editing
			if(1 == permissionValue) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);

				// The notice appears only when the manager asks for the prompt, and it is centered
				// on this dialog.
				if( ((VPMPropertyManager)manager).showPromptForViewOnlyMode() ) {
					ViewOnlyNotificationDialog voDialog = new ViewOnlyNotificationDialog(this, manager);
					voDialog.snapToCenter(this);
					voDialog.setVisible(true);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/* ------------------------------------------
	 * Sets resource values with default values,
	 * before localized values are set
	 */
	private static void resourceDefaults() {
		dialogTitle = "Modem Configuration";
	}

	private static void initLocalization() {
		String s;

		try {
			s = LocalizeUtils.getResStr(res, "ModemConfigDialog.ui.dialogTitle");
			if (s != null)
				dialogTitle = s;
		}

		catch (Throwable e) {
			e.printStackTrace();
			logger.error( e.getMessage(), e);
		}
	}
	
	public boolean userDisabledModem() {
		return this.panelMain.didUserDisabledModem();
	}
}
