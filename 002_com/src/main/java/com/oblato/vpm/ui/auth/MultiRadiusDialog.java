/*
 * Builds the add or edit dialog for one RADIUS authentication domain. Static setup fills the two
 * window titles with defaults, then overrides them from the shared resource bundle. Each
 * constructor picks the title by displayFlag, builds a MultiRadiusPane from the domain object and
 * server list, installs it with the button panel and applies the permission check. With permission
 * 212 at read-only, OK and the pane are disabled.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class MultiRadiusDialog extends CommonPropDialog implements CheckPermission{
	private static final long serialVersionUID = 1L;
	static Logger logger = Logger.getLogger(MultiRadiusDialog.class);
	private MultiRadiusPane panelMain = null;

	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	static ResourceBundle res = null;
	private static String titleTextNew;
	private static String titleTextEdit;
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
	 * Copied once at class load; later changes to titleTextNew or titleTextEdit do not reach
	 * these.
	 */
	private static String TITLE_NEW = titleTextNew;
	private static String TITLE_EDIT = titleTextEdit;
	
	/**
	 * Instance initializers run right after the super constructor returns, so this panel exists
	 * before initialize is called in either constructor.
	 */
	private UtilButtonPanel panelButton = new UtilButtonPanel(
			11);

	
	public MultiRadiusDialog(Dialog parent, IPropertyManager ipropMgr, AuthDomainObj radiusDomainObj, boolean modal, int displayFlag, ArrayList<String> radiusServerList, boolean collectTranslation){
		// displayFlag 0 selects the add title; any other value, for example 1, selects the edit
		// title.
		super(parent, displayFlag==0?TITLE_NEW:TITLE_EDIT, modal);			
		
		Assert.isTrue(ipropMgr != null);
		panelMain = new MultiRadiusPane(ipropMgr, radiusDomainObj,displayFlag, radiusServerList, collectTranslation);
		super.initialize(panelMain, panelButton, true);
		super.setResizable(true);
		// Runs last so both panelMain and panelButton are set when controls are disabled.
		checkPermissions(ipropMgr);
	}
	
	/**
	 * Same steps as the Dialog-parent constructor; a change to one should be mirrored in the
	 * other.
	 */
	public MultiRadiusDialog(Frame parent, IPropertyManager ipropMgr, AuthDomainObj radiusDomainObj, boolean modal, int displayFlag, ArrayList<String> radiusServerList, boolean collectTranslation){
		super(parent, displayFlag==0?TITLE_NEW:TITLE_EDIT, modal);						
		Assert.isTrue(ipropMgr != null);
		panelMain = new MultiRadiusPane(ipropMgr, radiusDomainObj,displayFlag, radiusServerList, collectTranslation);
		super.initialize(panelMain, panelButton, true);
		super.setResizable(true);
		checkPermissions(ipropMgr);
	}

	/**
	 * Does nothing; only the single-argument overload is applied at construction.
	 */
	public void checkPermissions(IPropertyManager manager, Object monitor) {
	}

	public void checkPermissions(IPropertyManager manager) {
		// A failed cast or lookup is printed and logged and leaves the controls enabled; no
		// view-only notice is shown here.
		try {
			
			// 1 is the read-only permission level for permission 212
			if (1 == ((VPMPermissionManager)((DefaultPropertyManager)manager).getPermissionManager()).getPermission(212)){
				this.panelButton.getOkButton().setEnabled(false);
				this.panelMain.setGUIEnabled(false);
			}
		
			
		} catch (Exception e) {
			
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
	
	/**
	 * Fallback titles used when the bundle or a key yields nothing.
	 */
	private static void resourceDefaults() {
		titleTextNew =  "Add Radius";
		titleTextEdit =  "Edit Radius";
		
	}

	/**
	 * Each key is checked on its own, so a missing key keeps only its own default; a throw after
	 * the first lookup leaves the first override in place.
	 */
	private static void initLocalization() {
		try {
			String tmpStr1 = LocalizeUtils.getResStr(res,"MultiRadiusDialog.ui.titleTextNew");

			if (tmpStr1 != null)
				titleTextNew = tmpStr1;
			String tmpStr2 = LocalizeUtils.getResStr(res,"MultiRadiusDialog.ui.titleTextEdit");

			if (tmpStr2 != null)
				titleTextEdit = tmpStr2;
		} catch (Throwable t) {
			t.printStackTrace();

			
			logger.error(t.getMessage(), t);
		} 
	}
	
	
}
