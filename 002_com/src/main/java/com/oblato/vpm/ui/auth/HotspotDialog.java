/*
 * Builds the Hotspot configuration dialog. A static initializer fixes the window title once per
 * class load, and each constructor passes that title to the common dialog base. init then picks
 * one of two hotspot panes by configuration version, installs it with the shared button panel and
 * applies the permission check. When permission 212 is read-only, OK and the pane are disabled and
 * a view-only notice may appear.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigUtils;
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

public class HotspotDialog extends CommonPropDialog implements CheckPermission{
	static Logger logger = Logger.getLogger(HotspotDialog.class);
	private AbstractPropPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(
			11);

	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	static ResourceBundle res = null;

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
	 * Declared after the static block with no initializer, so the value assigned there survives;
	 * adding an initializer here would overwrite it when class initialization reaches this line.
	 */
	private static String hotspotConfigurationDialogTitle;

	public HotspotDialog(Frame parent, IPropertyManager propertyManager, boolean modal) {
		super(parent, hotspotConfigurationDialogTitle, modal);
		init(parent,propertyManager);
	}
	
	/**
	 * A Dialog parent is not a Frame, so init receives null and the pane is built without a
	 * VpmFrame.
	 */
	public HotspotDialog(Dialog parent, IPropertyManager propertyManager, boolean modal) {
		super(parent, hotspotConfigurationDialogTitle, modal);
		init(null,propertyManager);
	}

	protected void init(Frame parent,	IPropertyManager propertyManager) {
		Assert.isTrue(propertyManager != null);
		
		// Older configurations get HotspotPane, others HotspotPane2; a non-null Frame parent must
		// be a VpmFrame or the cast throws ClassCastException.
		if (ConfigUtils.isBelowVersion119(propertyManager)){
			panelMain = new HotspotPane((VpmFrame)parent, propertyManager);
		}else {
			panelMain = new HotspotPane2((VpmFrame)parent, propertyManager);
		}		
		super.initialize(panelMain, panelButton, false);
		
		setResizable(true);
		// Must run after initialize so panelMain is already set when the controls are disabled.
		this.checkPermissions(propertyManager);
	}
	/**
	 * Does nothing; only the single-argument overload is applied at construction.
	 */
	public void checkPermissions(IPropertyManager manager, Object monitor) {
	}
	public void checkPermissions(IPropertyManager manager) {
		// Any failure, such as a failed cast to the concrete manager types, is printed and logged;
		// the controls are disabled only if the check gets that far.
		try {
			
			// 1 is the read-only permission level for permission 212
			if (1 == ((VPMPermissionManager)((DefaultPropertyManager)manager).getPermissionManager()).getPermission(212)){
				this.panelButton.getOkButton().setEnabled(false);
				this.panelMain.setGUIEnabled(false);
				
				// The notice is centred over this dialog and shown only when the manager asks for
				// the view-only prompt.
				if(((VPMPropertyManager)manager).showPromptForViewOnlyMode()){
					ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(this,manager);
					dlg.snapToCenter(this);
					dlg.setVisible(true);				
				}
				
				
			}		
			
		} catch (Exception e) {
			
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}


	private static void resourceDefaults() {
		hotspotConfigurationDialogTitle = "Hotspot";
	}

	private static void initLocalization() {
		try {
			// If the lookup yields null the default title is kept; a throw is printed and logged
			// without stopping class initialization.
			String tmpStr = LocalizeUtils.getResStr(res,"HotspotConfigurationDialog.ui.hotspotConfigurationDialogTitle");
			if (tmpStr != null)
				hotspotConfigurationDialogTitle = tmpStr;
		} catch (Throwable t) {
			t.printStackTrace();

			
			logger.error(t.getMessage(), t);
		} 
	}
}
