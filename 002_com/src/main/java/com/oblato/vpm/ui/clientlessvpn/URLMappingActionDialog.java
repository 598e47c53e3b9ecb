/*
 * Shows a property dialog for one URL mapping action, built around URLMappingActionPanel with a
 * button panel. The two constructors differ only in owner type and take the same steps: create the
 * buttons and the panel, pass both to CommonPropDialog.initialize, allow resizing, then check
 * permissions. The permission check comes last because it disables the OK button and the panel,
 * which must already exist.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This dialog holds URLMappingActionPanel
 */

public class URLMappingActionDialog extends CommonPropDialog implements CheckPermission {

	/********************************************************
	 * Class content manager
	 ********************************************************/
	private static final long serialVersionUID = 1L;

	static Logger logger = Logger.getLogger(ClientlessVpnAppSettingDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";

	static ResourceBundle res = null;

	private static String urlMappingActionDialog;

	static {
		// The title must be ready before a constructor's super call, so it is resolved here; the
		// default is set first, so a failed bundle load still leaves a title.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private static void resourceDefaults() {
		urlMappingActionDialog = "URL Mapping Action";
	}

	/**
	 * The bundle value replaces the default title only when it is non-null.
	 */
	private static void initLocalization() {
		try {
			String resStr;
			resStr = LocalizeUtils.getResStr(res, "URLMappingActionDialog.ui.title");
			if (resStr != null)
				urlMappingActionDialog = resStr;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/********************************************************
    * Class instance variables
    ********************************************************/
	private URLMappingActionPanel panelMain = null;

	private UtilButtonPanel panelButton;


	/********************************************************
	   * Class methods
	   ********************************************************/
    public URLMappingActionDialog(Frame owner, IPropertyManager propManager, URLMappingActionObj urlMappingActionObj, boolean isEditable,
    		int editMode, ArrayList<URLMappingActionObj> cacheURLMappingActionObjs)
	{
		super(owner, urlMappingActionDialog, isEditable);
		// Checked before use because checkPermissions casts and queries it.
		Assert.isTrue(propManager != null);
		panelButton = new UtilButtonPanel(11);
		panelMain = new URLMappingActionPanel(propManager, urlMappingActionObj, isEditable, editMode, cacheURLMappingActionObjs);
		super.initialize(panelMain, panelButton, false);
		setResizable( true );
		checkPermissions(propManager);
    }

    public URLMappingActionDialog(Dialog owner, IPropertyManager propManager, URLMappingActionObj urlMappingActionObj, boolean isEditable, int editMode, ArrayList<URLMappingActionObj> cacheURLMappingActionObjs)
	{
		super(owner, urlMappingActionDialog, isEditable);
		Assert.isTrue(propManager != null);
		panelButton = new UtilButtonPanel(11);
		panelMain = new URLMappingActionPanel(propManager, urlMappingActionObj, isEditable, editMode, cacheURLMappingActionObjs);
		super.initialize(panelMain, panelButton, false);
		setResizable( true );
		checkPermissions(propManager);
    }

    @Override
    public void checkPermissions( IPropertyManager prop, Object o ) {
    }

	/**
	 * Disables editing when the user only has view access to permission 212.
	 */
    @Override
    public void checkPermissions( IPropertyManager prop ) {
		VPMPermissionManager VPMpm;
		try {
			// The property manager must be a DefaultPropertyManager holding a
			// VPMPermissionManager, and later a VPMPropertyManager; any other type raises a
			// ClassCastException, which is caught and logged, leaving the dialog editable.
			VPMpm = (VPMPermissionManager)((DefaultPropertyManager)prop).getPermissionManager();

			// 1 = view-only access
			if (VPMpm.getPermission(212) == 1) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);

				// The notice appears only when the property manager asks for the view-only prompt,
				// and it is centred on this dialog.
				if (((VPMPropertyManager)prop).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog vonDlg = new ViewOnlyNotificationDialog(this, prop);
					vonDlg.snapToCenter( this );
					vonDlg.setVisible( true );
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

}
