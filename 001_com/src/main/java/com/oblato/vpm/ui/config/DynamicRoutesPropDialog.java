/*
 * Shows a DynamicRoutesPropPane in a CommonPropDialog with a standard button panel, titled from a
 * resource bundle with an English fallback. Each constructor creates the pane, passes it with the
 * buttons to initialize, then checks permissions. A result of 1 for key 206 disables OK and the
 * pane, and can show a notification centred on the dialog.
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

public class DynamicRoutesPropDialog
extends CommonPropDialog implements CheckPermission
{
	/**
	 * This is the default logger for this class
	 */
	static Logger logger = Logger.getLogger(DynamicRoutesPropDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;

	private static String dynamicRoutingTitle = "";
	static {
		// Defaults are set before the bundle loads, so the title stays English if loading or
		// lookup throws.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		} catch(Throwable t) {
			// Use the default or null string instead
			logger.error(t.getMessage(),t);
		}
	}
	/**
	 * This is initialized after the static block in source order, so it sees the localized title.
	 */
	private static final String TITLE = dynamicRoutingTitle;
	private DynamicRoutesPropPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);


	private static void resourceDefaults() {
		dynamicRoutingTitle = "Dynamic Routing Setup";
	}


	private static void initLocalization() {
		String resStr;
		try {
			// Look into the bundle for a replacement...OK to have null 
			resStr = LocalizeUtils.getResStr(res, "DynamicRoutsPropDialog.ui.dynamicRoutingTitle");
			if (resStr != null) 
				dynamicRoutingTitle = resStr;
		} catch(Throwable t) {
			//Use the default or null string instead
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}


	/**
	 * checkPermissions runs after initialize so the button panel and pane exist when it disables
	 * them; a null pm fails the assertion only after super has created the dialog shell.
	 */
	public DynamicRoutesPropDialog(Frame owner, IPropertyManager pm, boolean modal) {
		super(owner, TITLE, modal);
		Assert.isTrue(pm != null);

		panelMain = new DynamicRoutesPropPane(pm);

		initialize(panelMain, panelButton, false);

		this.setResizable(true);
		checkPermissions(pm);
	}


	public DynamicRoutesPropDialog(Dialog owner, IPropertyManager pm, boolean modal) {
		super(owner, TITLE, modal);
		Assert.isTrue(pm != null);

		panelMain = new DynamicRoutesPropPane(pm);

		initialize(panelMain, panelButton, false);

		this.setResizable(true);
		checkPermissions(pm);
	}

	public void checkPermissions(IPropertyManager propManager,
			Object oldIPMCFromDpm) {

	}

	public void checkPermissions(IPropertyManager propManager) {
		try {
			// The casts need a DefaultPropertyManager with a VPMPermissionManager; a mismatch
			// throws, and the catch only logs it, leaving everything enabled.
			int result = ((VPMPermissionManager) ((DefaultPropertyManager) propManager).getPermissionManager()).getPermission(Integer.valueOf(206));
			// 1 means view-only access
			if (1 == result) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				if (((VPMPropertyManager) propManager).showPromptForViewOnlyMode()) {
				ViewOnlyNotificationDialog vond = 
					new ViewOnlyNotificationDialog(this, propManager);
				vond.snapToCenter(this);
				vond.setVisible(true);
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
}
