/*
 * Builds the dialog for adding or editing one geolocation control action by placing a
 * GEOActionPane and a UtilButtonPanel inside CommonPropDialog. Both titles start as English
 * defaults when the class loads and are then replaced by any values found in the geo resource
 * bundle. Both constructors follow the same order: they choose the title from isAdd, build the
 * pane from the blocking set and the action, pass the pane and buttons to initialize, then call
 * checkPermissions. When the permission manager reports view-only status, the OK button and the
 * pane are disabled and a notice may be shown.
 */
package com.oblato.vpm.ui.geo;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.geo.GEOActionObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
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
	Implementation of the <code>UtilDialog</code> that handles adding, 
	or editing a set of geolocation-based policies.
 */
public class GEOActionDialog extends CommonPropDialog implements CheckPermission {
	static Logger logger = Logger.getLogger(GEOActionDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.geo.Resource";
	static ResourceBundle res = null;

	private static String editGeoActionTitle;
	private static String addGeoActionTitle;

	// the content pane
	private GEOActionPane panelMain = null;
	// the button pane
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);
	
	static {
		// The defaults are set before the bundle loads, so the titles still hold English text if
		// loading or lookup throws. The catch only logs, so a failure here never stops the class
		// from loading.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
		}
		catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	} 
	
	private static void resourceDefaults()
	{
		editGeoActionTitle = "Edit Geolocation Control Action";
		addGeoActionTitle = "New Geolocation Control Action";
	}
	
	private static void initLocalization()
	{
		try {
			String str = null;
			
			// Each key is looked up on its own, and a null result keeps the current default. A
			// bundle that lacks one key therefore leaves only that title in English.
			str = LocalizeUtils.getResStr( res, "GEOBlockingDialog.ui.editGeoActionTitle");
			if( null != str) {
				editGeoActionTitle = str;
			}
			str = LocalizeUtils.getResStr( res, "GEOBlockingDialog.ui.addGeoActionTitle");
			if( null != str) {
				addGeoActionTitle = str;
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Creates an instance of the dialog 
	 */
	public GEOActionDialog(
			Frame fParent,
			IPropertyManager propertyManager,
			boolean isViewOnly,
			boolean bModal,
			boolean isAdd,
			GEOBlockingObj geoblockingObj,
			GEOActionObj geoActionObj
	) {
		// The title must be chosen in the superclass call, which Java requires as the first
		// statement. isAdd true gives the "New" title and false gives the "Edit" title.
		super( fParent, isAdd ? addGeoActionTitle : editGeoActionTitle,  bModal);

		// A property manager is required because the pane and checkPermissions both use it.
		Assert.isTrue( propertyManager != null);

		panelMain = new GEOActionPane( this, propertyManager, isViewOnly, isAdd, geoblockingObj, geoActionObj);

		// checkPermissions runs after panelMain is assigned. If it ran earlier,
		// panelMain.setGUIEnabled would be called on null.
		super.initialize( panelMain, panelButton, false);

		setResizable( true);

		checkPermissions( propertyManager);

	}
	
	/**
	 * Creates an instance of the dialog 
	 */
	public GEOActionDialog(
			Dialog parentDialog,
			IPropertyManager propertyManager,
			boolean isViewOnly,
			boolean bModal,
			boolean isAdd,
			GEOBlockingObj geoblockingObj,
			GEOActionObj geoActionObj
	) {
		// Runs the same sequence as the Frame constructor; only the owner passed to the superclass
		// differs.
		super( parentDialog, isAdd ? addGeoActionTitle : editGeoActionTitle,  bModal);

		Assert.isTrue (propertyManager != null);

		panelMain = new GEOActionPane( this, propertyManager, isViewOnly, isAdd, geoblockingObj, geoActionObj);

		super.initialize( panelMain, panelButton, false);

		setResizable( true);

		checkPermissions( propertyManager);
}
	
	/**
	 * @see com.oblato.vpm.ui.util.CheckPermission#checkPermissions(com.oblato.vpm.config.IPropertyManager, java.lang.Object)
	 */
	public void checkPermissions(
		IPropertyManager pm,
		Object arg
	) {
	}

	/**
	 * Reads permission 230 from the VPMPermissionManager. The cast requires pm to be a
	 * DefaultPropertyManager whose permission manager is a VPMPermissionManager, and the prompt
	 * check also requires a VPMPropertyManager. With any other type a ClassCastException is
	 * thrown, logged by the catch, and the dialog stays fully enabled.
	 */
	public void checkPermissions(
			IPropertyManager pm
	) {
		
		try {
			DefaultPropertyManager dpm = (DefaultPropertyManager) pm;
			VPMPermissionManager vpmpm = (VPMPermissionManager) dpm.getPermissionManager();

			int status = vpmpm.getPermission(Integer.valueOf(230));

			// 1 means view-only access
			if (1 == status)
			{
				
				
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
	
				VPMPropertyManager vpropertyManager = (VPMPropertyManager) pm;
				
				// The controls are disabled even when this setting is off; the setting only
				// decides whether the notice appears.
				if (vpropertyManager.showPromptForViewOnlyMode()) 
				{
					ViewOnlyNotificationDialog viewOnlyDialog = new ViewOnlyNotificationDialog(
							this, pm);
	
					// The notice is centred before setVisible, so it opens over this dialog.
					viewOnlyDialog.snapToCenter(this);
				
					viewOnlyDialog.setVisible(true);
				}
	
		
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}	
		
	}

}
