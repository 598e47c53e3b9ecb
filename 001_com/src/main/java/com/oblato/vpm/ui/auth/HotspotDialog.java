package com.oblato.vpm.ui.auth;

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

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog for the hotspot configuration. It opens read-only when the user has view-only access.
 */
public class HotspotDialog extends CommonPropDialog implements CheckPermission {
	static Logger logger = Logger.getLogger(HotspotDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";

	static ResourceBundle res = null;

	private HotspotPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	private static String hotspotConfigurationDialogTitle;

	static
	{
		try
		{
			// Defaults are set first so the title has text even if the bundle fails to load.
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);

			initLocalization();
		}
		catch ( Throwable e )
		{
			logger.error(e.getMessage(), e);
		}
	}

/**
 * Show dialog for modify hotspot configuration.
 * @param frame to be the parent frame of this dialog
 * @param modal true if this dialog should be a modal dialog.
 */
	public HotspotDialog(Frame frame, IPropertyManager cfg, boolean modal) {
		super(frame, hotspotConfigurationDialogTitle,
			  modal);

		// cfg must be non-null. checkPermissions casts it to concrete manager types.
		Assert.isTrue(cfg != null);

		// The frame is cast to VpmFrame, so any other Frame parent throws ClassCastException here.
		this.panelMain = new HotspotPane((VpmFrame) frame, cfg);

		super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
        // Must follow initialize(), since it disables the OK button and the main pane built there.
        checkPermissions(cfg);
	}

	/**
	 * Show dialog for modify hotspot configuration.
	 * @param dialog to be the parent dialog of this dialog
	 * @param modal true if this dialog should be a modal dialog.
	 */
		public HotspotDialog(Dialog dialog, IPropertyManager cfg, boolean modal) {
			super(dialog, hotspotConfigurationDialogTitle, modal);

			Assert.isTrue(cfg != null);

			// No frame is passed to the pane in the dialog-parented variant.
			this.panelMain = new HotspotPane(cfg);
			super.initialize(panelMain, panelButton, false);
			this.setResizable(true);
            checkPermissions(cfg);
		}

	public void checkPermissions(IPropertyManager cfg, Object object){
	}
	/**
	 * Check if current user has permission to edit hotspot configuration
	 *
	 */
	public void checkPermissions(IPropertyManager cfg){
		// Any failure of the casts or the lookup is logged, and the dialog is left fully editable.
		try{
			// permission 212 with level 1 means view-only access
			boolean readonly = (1 ==((VPMPermissionManager)((DefaultPropertyManager)cfg).getPermissionManager()).getPermission(Integer.valueOf(212)));
			if(readonly){
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				if(((VPMPropertyManager)cfg).showPromptForViewOnlyMode()){
					ViewOnlyNotificationDialog  viewOnlyNotificationDialog = new ViewOnlyNotificationDialog(this, cfg);
					// Centered on this dialog before it is shown.
					viewOnlyNotificationDialog.snapToCenter(this);
					viewOnlyNotificationDialog.setVisible(true);
				}
			}//end if(readonly)
		}catch(Exception e){
			e.printStackTrace();
					logger.error(e.getMessage(), e);
		}
	}//end checkPermissions()

	private static void resourceDefaults() {

		hotspotConfigurationDialogTitle = "Hotspot";

	}

	private static void initLocalization() {
		try
		{
			String tmpStr;

			// The key prefix is HotspotConfigurationDialog, not the class name; bundle entries
			// must use this exact key.
			tmpStr = LocalizeUtils.getResStr(res,
											 "HotspotConfigurationDialog.ui.hotspotConfigurationDialogTitle");

			if ( tmpStr != null )
			{
				hotspotConfigurationDialogTitle = tmpStr;
			}
		}
		catch ( Throwable e )
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

}
