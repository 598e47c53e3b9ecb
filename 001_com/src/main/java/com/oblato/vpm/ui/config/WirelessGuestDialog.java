package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Property dialog wrapping WirelessGuestPane; OK is disabled and the pane locked when the user
 * only has view permission.
 */
public class WirelessGuestDialog extends CommonPropDialog implements CheckPermission {

	/* =================================== Locals ============================================ */
	static Logger logger = Logger.getLogger(WirelessGuestDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;
	static {
		try {
			resourceDefaults(); // fail-safe: loads all default strings first
			res = WgResourceBundleLoader.getBundle(resourceFile); // then overrides default strings if provided
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	} // static {

	// Locals
	private static String dialogTitle;

	private WirelessGuestPane panelMain = null;
	/**
	 * Created before the constructor body runs, so it is ready for super.initialize and
	 * checkPermissions.
	 */
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	/**
	 * Creates the dialog.
	 *
	 * @param parent  the parent frame
	 * @param propMgr VPM property manager
	 */
	public WirelessGuestDialog(java.awt.Frame parent, IPropertyManager propMgr, InterfaceObj interfaceObj, ArrayList<String> nif_list, int type, SystemParamsObj sysParamObj, boolean modal) {

		// dialogTitle is already set here, because the static block runs when the class loads,
		// before any instance is built.
		super(parent, dialogTitle, modal);
		Assert.isTrue(null != propMgr);

		panelMain = new WirelessGuestPane(propMgr, interfaceObj, nif_list, type, sysParamObj);
		// Must come before checkPermissions, which disables the OK button and the main pane built
		// here.
		super.initialize(panelMain, panelButton, false);

		setResizable(true);

		// Enable/disable OK button as needed
		checkPermissions(propMgr);
	} // WirelessGuestDialog

	/**
	 * Creates the dialog.
	 *
	 * @param parent  the parent dialog
	 * @param propMgr VPM property manager
	 */
	public WirelessGuestDialog(java.awt.Dialog parent, IPropertyManager propMgr, InterfaceObj interfaceObj, ArrayList<String> nif_list, int type, SystemParamsObj sysParamObj, boolean modal) {

		super(parent, dialogTitle, modal);
		Assert.isTrue(null != propMgr);

		panelMain = new WirelessGuestPane(propMgr, interfaceObj, nif_list, type, sysParamObj);
		super.initialize(panelMain, panelButton, false);

		setResizable(true);

		// Enable/disable OK button as needed
		checkPermissions(propMgr);
	} // WirelessGuestDialog

	public void checkPermissions(IPropertyManager propMgr, Object target) {
	} // checkPermissions

	/**
	 * Checks permissions against those held by the current VPM User.
	 */
	public void checkPermissions(IPropertyManager propMgr) {
		// Any exception, including a property manager that is not the expected type, is logged and
		// leaves the dialog fully enabled.
		try {
			// Get a handle to the permission manager.
			VPMPermissionManager pm = (VPMPermissionManager) ((DefaultPropertyManager) propMgr).getPermissionManager();

			int retCode = pm.getPermission(Integer.valueOf(206));
			// 1: view only
			if (1 == retCode) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				// The view-only notice is shown only when the property manager asks for it; OK and
				// the pane stay disabled either way.
				if (((VPMPropertyManager) propMgr).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog ntf_dlg = new ViewOnlyNotificationDialog(this, propMgr);
					ntf_dlg.snapToCenter(this);
					ntf_dlg.setVisible(true);

				}
			} // if view only

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	} // checkPermissions

	private static final void resourceDefaults() {
		dialogTitle = "Wireless Guest Configuration";
	} // resourceDefaults

	private static final void initLocalization() {
		try {
			// Overrides the default title only when the key exists.
			String str = LocalizeUtils.getResStr(res, "WirelessGuestDialog.ui.dialogTitle");
			if (str != null)
				dialogTitle = str;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	} // initLocalization

} // WirelessGuestDialog
