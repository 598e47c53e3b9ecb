/*
 * Shows the list of application control action objects in a resizable dialog with a button panel.
 * The static initializer loads the resource bundle and localizes TITLE before any constructor uses
 * it. Each constructor builds the list pane, lays it out through the superclass and then applies
 * permissions. Under read-only permission, the OK button and the pane are disabled, and a
 * notification dialog may be shown.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 
 * Application Control Action 객체 목록을 보여주는 대화상자.
 *          
 */
public class AppBlockingActionsDialog extends CommonPropDialog implements CheckPermission {

	static Logger logger = Logger.getLogger(AppBlockingActionsDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;  
	static {
		try {
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private static String TITLE;

	private AppBlockingActionsPane panelMain = null; //Property content panel
	private UtilButtonPanel panelButton = new UtilButtonPanel(11); //button panel

	/**
	 * Constructor that takes care of AppBlockingActions pane and buttons pane creation
	 * and initialization of dialog UI.
	 */
	public AppBlockingActionsDialog(Frame frame, IPropertyManager props, 
	boolean isProfile, boolean isModal) {
		// TITLE is read from static state. If getBundle throws before initLocalization runs, TITLE
		// is still null here.
		super(frame, TITLE, isModal);
		Assert.isTrue(props != null);

		panelMain = new AppBlockingActionsPane(props, isProfile);

		super.initialize(panelMain, panelButton, false);
		// Unlike the single-action dialog, this list dialog is made resizable.
		setResizable(true);
		checkPermissions(props);
	}

	public AppBlockingActionsDialog(Dialog dialog, IPropertyManager props, 
	boolean isProfile, boolean isModal) {
		super(dialog, TITLE, isModal);
		Assert.isTrue(props != null);

		panelMain = new AppBlockingActionsPane(props, isProfile);
		
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		checkPermissions(props);
	}

	public void checkPermissions(IPropertyManager props, Object data) { }

	public void checkPermissions(IPropertyManager props) {
		VPMPermissionManager permMgr = null;
		try {
			// This uses the same casts and permission key 232 as the single-action dialog. A
			// failed cast is caught and logged, which leaves the dialog editable.
			permMgr = (VPMPermissionManager) ((DefaultPropertyManager) props).getPermissionManager();
			int res = permMgr.getPermission(Integer.valueOf(232));	
			// 1: read-only permission
			if (1 == res) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				
				// props must also be a VPMPropertyManager. The notice appears only when
				// showPromptForViewOnlyMode returns true, after the controls are already disabled.
				if (((VPMPropertyManager) props).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog msgDlg = new ViewOnlyNotificationDialog(this, props);
					// The notice is centered on this dialog and shown while the constructor is
					// still running.
					msgDlg.snapToCenter(this);
					msgDlg.setVisible(true);
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}		
	}
	
	private static void initLocalization() {
		// The default is assigned first, so TITLE has a value even when the bundle has no such
		// key.
		TITLE =  "Application Control Actions";   
		String str = null; 
		final String textTitle = "AppBlockingActionsDialog.ui.title";
		                        
		str = LocalizeUtils.getResStr(res, textTitle);
		if (null != str) TITLE  = str;	
	}
}
