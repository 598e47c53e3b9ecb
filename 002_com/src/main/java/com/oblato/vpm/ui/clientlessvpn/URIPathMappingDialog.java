/*
 * Wraps a URL path mapping panel in a dialog with a standard button panel, owned by either a frame
 * or another dialog. Both constructors build the panel from the mapping row, its order and the
 * full row list, lay it out with the buttons, and then apply permissions. When the permission
 * manager reports view-only for the mapping setting, the OK button and the panel are disabled and
 * a notice may be shown. The title comes from a static string that is localized once at class
 * load.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.clientless.URLMappingFromToObj;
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

public class URIPathMappingDialog  extends CommonPropDialog implements CheckPermission {
	private static final long serialVersionUID = 1L;
	static Logger logger = Logger.getLogger(URIPathMappingDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
	static ResourceBundle res = null;
	private static String uriPathMappingDialog;

	private URIPathMappingPanel panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	public URIPathMappingDialog(Frame owner, IPropertyManager propManager,
			URLMappingFromToObj row, boolean modal, int order, ArrayList<URLMappingFromToObj> rows) { 	
	    // The title field is already set here, because the static block runs before any
	    // constructor.
	    super(owner, uriPathMappingDialog, modal);
	    Assert.isTrue(propManager != null);

	    panelMain = new URIPathMappingPanel(propManager, row, order, rows);
	    // Both constructors make this call with the same arguments; panelMain must be built first
	    // because it is passed in here.
	    super.initialize(panelMain, panelButton, false);
	    setResizable(true);
	    
	    // Runs after initialize, so the OK button and the main panel exist by the time they may be
	    // disabled.
	    checkPermissions(propManager);			
	} 
	 
	public URIPathMappingDialog(Dialog owner, IPropertyManager propManager,
			URLMappingFromToObj row, boolean modal, int order, ArrayList<URLMappingFromToObj> rows) { 
	    super(owner, uriPathMappingDialog, modal);
	    Assert.isTrue(propManager != null);
	    
	    panelMain = new URIPathMappingPanel(propManager, row, order, rows);
	    super.initialize(panelMain, panelButton, false);
	    setResizable(true);
	    
	    checkPermissions(propManager);			
	} 

	public void checkPermissions(IPropertyManager propManager, Object obj)
	{
	}
	
	public void checkPermissions(IPropertyManager propManager)
	{
		try
		{
			// Both casts expect these concrete manager types; a ClassCastException is caught below
			// and logged, and the dialog then stays editable.
			DefaultPropertyManager dPropManager = (DefaultPropertyManager) propManager;
			VPMPermissionManager vpmPermMgr = (VPMPermissionManager) 
				dPropManager.getPermissionManager();

			// Permission value 1 for item 212: view only, so editing is disabled
			if ( 1 == vpmPermMgr.getPermission(
					Integer.valueOf(212)))
			{
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				
				// The notice is centered on this dialog and shown only when the property manager
				// asks for the view-only prompt.
				if (((VPMPropertyManager) propManager).showPromptForViewOnlyMode())
				{
					ViewOnlyNotificationDialog viewOnlyDlg = new ViewOnlyNotificationDialog(this, propManager);
					viewOnlyDlg.snapToCenter(this);
					viewOnlyDlg.setVisible(true);
				}
			}
		}catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(),ex);
		}
	}

	/**
	 * English fallback title, kept when the bundle or its key is missing.
	 */
	private static void resourceDefaults() {
		uriPathMappingDialog = "URL Path Mapping";
	}

	private static void initLocalization() {
		try {
			String ret = null;
			ret = LocalizeUtils.getResStr(res, "URLMappingActionDialog.ui.title");
			if (ret != null) { uriPathMappingDialog = ret; }
		} catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
		
	static {
		try {
			// Defaults are set before the bundle load, so a failing getBundle still leaves a
			// usable title.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

}
