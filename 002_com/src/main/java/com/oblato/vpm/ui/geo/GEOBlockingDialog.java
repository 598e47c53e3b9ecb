/*
 * Builds the top-level geolocation dialog around a GEOBlockingPane and a button panel, using the
 * same construction and permission steps as the geolocation action dialog. Its single title starts
 * as English text and is replaced by the bundle value when one is present. After construction, a
 * view-only permission status disables the OK button and the pane and may show a notice.
 */
package com.oblato.vpm.ui.geo;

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
	Implementation of the <code>UtilDialog</code> dialog that allows a set of
	objects that represent geolocation policies. 
 */
public class GEOBlockingDialog extends CommonPropDialog implements CheckPermission {
	static Logger logger = Logger.getLogger(GEOBlockingDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.geo.Resource";
	static ResourceBundle res = null;

	// the title of dialog
	private static String title;
	// the content pane
	private GEOBlockingPane panelMain = null;
	// the button pane
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);
	
	static {
		// The default is set first and the bundle lookup comes second, so any failure is logged
		// and the default title is kept.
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
		title = "Geolocation";
	}
	
	private static void initLocalization()
	{
		try {
			String str = null;
			
			str = LocalizeUtils.getResStr( res, "GEOBlockingDialog.ui.title");
			if( null != str) {
				title = str;
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * TITLE is declared after the static block, so its initializer runs after initLocalization and
	 * copies the localized title. If it were declared above the block, it would capture null.
	 */
	private static String TITLE = title;
	
	/**
	 * Creates an instance of the dialog 
	 */
	public GEOBlockingDialog(
		Frame fParent,
		IPropertyManager propertyManager,
		boolean isViewOnly,
		boolean bModal
	) {
		// Both constructors pass TITLE. Once class initialization finishes, TITLE holds the same
		// value as title.
		super(fParent, TITLE, bModal);

		Assert.isTrue (propertyManager != null);

		// The pane receives isViewOnly, but checkPermissions may still disable the pane afterwards
		// whatever that flag is.
		panelMain = new GEOBlockingPane(this, propertyManager, isViewOnly);

		super.initialize(panelMain, panelButton, false);

		setResizable(true);
		
		checkPermissions( propertyManager);
	}

	/**
	 * Creates an instance of the dialog 
	 */
	public GEOBlockingDialog(
		Dialog parentDialog,
		IPropertyManager propertyManager,
		boolean isViewOnly,
		boolean bModal
	) {
		super( parentDialog, TITLE, bModal);

		Assert.isTrue (propertyManager != null);

		panelMain = new GEOBlockingPane(this, propertyManager, isViewOnly);

		super.initialize(panelMain, panelButton, false);

		setResizable(true);
		
		checkPermissions( propertyManager);
	}
	
	/**
	 * @param pm
	 * @param arg
	 * @see com.oblato.vpm.ui.util.CheckPermission#checkPermissions(com.oblato.vpm.config.IPropertyManager, java.lang.Object)
	 */
	public void checkPermissions(
		IPropertyManager pm,
		Object arg
	) {
	}

	
	/**
	 * Uses the same check as the geolocation action dialog: status 1 for permission 230 disables
	 * the OK button and the pane. A pm that is not one of the expected concrete types throws a
	 * ClassCastException, which is logged, and everything stays enabled.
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
				
				// The notice is created and shown only when this prompt setting is on.
				if (vpropertyManager.showPromptForViewOnlyMode()) 
				{
					ViewOnlyNotificationDialog viewOnlyDialog = new ViewOnlyNotificationDialog(
							this, pm);
	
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
