/*
 * Builds a resizable property dialog for WebBlocker global settings. The dialog wraps a
 * GlobalSettingsPane, which receives the property manager, helper list, proxy server, global
 * settings object and exception list, and places a shared button panel below it. The localized
 * title is resolved once at class load, with defaults first and bundle overrides after. Each
 * constructor builds the pane, hands the pane and the buttons to the inherited initialize, then
 * runs the permission check. For a view-only user that check disables the OK button and the pane,
 * and it may open a notice dialog.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.WebBlockerProxyServerObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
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

public class GlobalSettingsDialog extends CommonPropDialog implements CheckPermission {

	/**
	 * Static initializers run in textual order, so the logger is ready before the static block
	 * below needs it in its catch.
	 */
	static Logger logger = Logger.getLogger(GlobalSettingsDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";
	static ResourceBundle res = null;

	/**
	 * Reads localized strings from resource bundle and assigns them to 
	 * class fields. If localized strings are not accessible, uses
	 * default values hard coded in 'resourceDefaults' method.
	 */
	static {
		try {
			// Defaults are assigned before the bundle is loaded, so the title has a value even if
			// getBundle or a lookup throws. Catching Throwable keeps a failure from aborting class
			// initialization.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}

	} 
	
	/**
	 * This field has no initializer, so the value written by the static block above survives.
	 * Adding '= null' here would reset it, because static initializers run in textual order.
	 */
	private static String    dialogTitle;	
	private GlobalSettingsPane panelMain   = null;
	private UtilButtonPanel    panelButton = new UtilButtonPanel (11);    
	
	private static void resourceDefaults() {
		dialogTitle = "WebBlocker Global Settings";		
	}
	
	/**
	 * Reads localized names of dialog and UI control labels from the
	 * resource bundle
	 */
	private static void initLocalization() {		
		try {
			String p = "GlobalSettingsDialog";				
			String dialogTitle_ = LocalizeUtils.getResStr 
					(res, p + ".ui.dialotTitle");                 
			// A null lookup result leaves the default title in place.
			if (dialogTitle_ != null)
				dialogTitle = dialogTitle_;

		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),  t);
		}
	}
	
	public GlobalSettingsDialog (Frame frame, IPropertyManager pm, 
			               ArrayList<WebBlockerPHelperObj> wbHelperList,
			               WebBlockerProxyServerObj wbProxyServer,
			               WebBlockerGlobalSettingsObj wbGlobalSettings,
			               ArrayList<GlobalWBExceptionsObj> wbExceptionsList,
			               boolean    modal) {
		// dialogTitle is read here. Class initialization has already filled it by the time any
		// constructor runs.
		super (frame, dialogTitle, modal);
		Assert.isTrue(pm != null);

		
		panelMain = new GlobalSettingsPane (pm, wbHelperList, 
				                            wbProxyServer, 
				                            wbGlobalSettings,
				                            wbExceptionsList
				                            );
		// initialize must follow the pane's creation because it receives panelMain. Both
		// constructors pass false as the last argument.
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		// This runs last because it disables the OK button and the pane and centres any notice
		// over this dialog. All of these need the dialog already assembled.
		checkPermissions (pm);

	}
	
	public GlobalSettingsDialog (Dialog dialog, IPropertyManager pm, 
            ArrayList<WebBlockerPHelperObj> wbHelperList,
            WebBlockerProxyServerObj wbProxyServer,
            WebBlockerGlobalSettingsObj wbGlobalSettings,
            ArrayList<GlobalWBExceptionsObj> wbExceptionsList,
			boolean    modal) {
		super (dialog, dialogTitle, modal);
		Assert.isTrue(pm != null);
		panelMain = new GlobalSettingsPane (pm, wbHelperList, 
				                            wbProxyServer, 
				                            wbGlobalSettings,
				                            wbExceptionsList
				                            );

		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		checkPermissions(pm);
	}

	/**
	 * The two-argument form required by CheckPermission does nothing. The constructors use the
	 * one-argument overload below.
	 */
	public void checkPermissions (IPropertyManager ipm, Object obj) {
	}
	/**
	 * Disables the OK button and the settings panel when the user has
	 * view-only permission, and optionally shows the view-only notice.
	 */
	public void checkPermissions (IPropertyManager ipm) {

		try {
		   

		    // Both casts assume a DefaultPropertyManager whose permission manager is a
		    // VPMPermissionManager. A ClassCastException is caught below and logged, and the
		    // dialog is left fully enabled.
		    DefaultPropertyManager defpm = (DefaultPropertyManager) ipm;
			
	        VPMPermissionManager pm = (VPMPermissionManager) defpm
	                .getPermissionManager();
	        int permResult = 0;
	        
	        permResult = pm.getPermission(214);

	        // Only a result of 1 switches the dialog to view-only. Any other value leaves the
	        // controls editable.
	        if (1 == permResult) {

		      panelButton.getOkButton().setEnabled(false);
	          panelMain.setGUIEnabled(false);
	          // check if we should prompt the user
           
	          VPMPropertyManager vpmpm = (VPMPropertyManager) ipm;
           
	          // ipm is cast a second time, here to VPMPropertyManager. The notice appears only
	          // when that manager asks for it, and it is centred on this dialog before it is
	          // shown.
	          if (vpmpm.showPromptForViewOnlyMode() ) {
              	ViewOnlyNotificationDialog viewOnlyDialog = new ViewOnlyNotificationDialog (this, ipm); 
              	viewOnlyDialog.snapToCenter(this); 
              	viewOnlyDialog.setVisible(true);
	          } // end if we should show the ViewNotification Dialog
          } // end if view-only permission

		}
		catch (Exception e ) {
            // A failure here is only printed and logged, so the dialog still opens. Any controls
            // disabled before the failure stay disabled.
            e.printStackTrace();
			logger.error(e.getMessage(),  e);		
		}
	} // end checkPermissions ...		

}
