/*
 * Builds the APT Blocker properties dialog around an APTMainPane and a standard button panel, then
 * makes it read-only when the user's permission calls for that. The title is resolved once per
 * class load: the static block loads the resource bundle, and initLocalization replaces the
 * default title with the localized string when one exists. The constructor must build and
 * initialize both panels before checkPermissions runs, because that method disables the OK button
 * and the pane's controls.
 */
package com.oblato.vpm.ui.apt;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class APTMainDialog extends CommonPropDialog implements CheckPermission {
	static Logger logger = Logger.getLogger(APTMainDialog.class);
	
    static final String resourceFile = "com.oblato.vpm.ui.apt.Resource";
    static ResourceBundle res = null;
    
	private static String TITLE;
    
    static {
		try {
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
    }

	private APTMainPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	public APTMainDialog(VpmFrame parent, IPropertyManager propMgr, boolean isViewOnlyMode, boolean modal) {
		// TITLE comes from the static field the class initializer filled in, so localization has
		// already run before any instance exists.
		super(parent, TITLE, modal);
		
		Assert.isTrue(propMgr != null);
		
		panelMain = new APTMainPane(propMgr, isViewOnlyMode);
		
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
		
		checkPermissions(propMgr);
	}
	
	/**
	 * 
	 * checkPermissions() : implementation for CheckPermission interface
	 * 
	 */
	public void checkPermissions(IPropertyManager propMgr) {
		try {
			// Both casts assume the concrete manager types. A manager of any other type throws
			// ClassCastException, which the catch below logs, and the dialog stays fully editable.
			VPMPermissionManager permMgr = (VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager();
			
			// permission 222 at level 1 means view-only access
			int perm = permMgr.getPermission(Integer.valueOf(222));
			if (1 == perm) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				
				// The notice opens only when the property manager says the prompt should be shown,
				// and it is centered over this dialog.
				if (((VPMPropertyManager)propMgr).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog dialog = new ViewOnlyNotificationDialog(this, propMgr);
					dialog.snapToCenter(this);
					dialog.setVisible(true);
				}
			}
				
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	public void checkPermissions(IPropertyManager propMgr, Object obj) {
	}

    private static void initLocalization() {
        TITLE = "APT Blocker";
        String temp;
        // main dialog title
        temp = LocalizeUtils.getResStr(res, "APTMainDialog.TITLE"); 
        if (temp != null) TITLE = temp;
    }
}
