/*
 * Shows a resizable dialog that wraps a PptpConfigMainPane built from the given property manager,
 * with a button panel below it, and then limits the dialog by permission. The title comes from the
 * static block, which first sets the English default and then replaces it from the remoteusers
 * resource bundle when the key is found. Each constructor builds the pane before initialize so
 * that initialize can place it, and checks permissions last, once the OK button and pane exist and
 * can be disabled.
 */
package com.oblato.vpm.ui.remoteusers;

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

public class PptpConfigMainDialog extends CommonPropDialog implements CheckPermission {

	static Logger logger = Logger.getLogger(PptpConfigMainDialog.class);

	// Localization
	final static String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	static ResourceBundle res = null;
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}
	/**
	 * This is declared without an initializer, so the value set by the static block above is kept.
	 */
	private static String mobileVPNWithPPTPConfigurationDialogTitle;

	// GUI
	private PptpConfigMainPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);


	public PptpConfigMainDialog(Frame parent, IPropertyManager propManager, boolean modal) {
		super(parent, mobileVPNWithPPTPConfigurationDialogTitle, modal);		
		Assert.isTrue(propManager!=null);
		panelMain = new PptpConfigMainPane(propManager);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
		checkPermissions(propManager);		
	}

	public PptpConfigMainDialog(Dialog parent, IPropertyManager propManager, boolean modal) {
		super(parent, mobileVPNWithPPTPConfigurationDialogTitle, modal);		
		Assert.isTrue(propManager!=null);
		panelMain = new PptpConfigMainPane(propManager);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
		checkPermissions(propManager);		
	}
    
	public void checkPermissions(IPropertyManager propManager, Object arg) { }
	/**
	 * <p>
	 * This method is called to check the permissions for this user.
	 *
	 * @param propManager the propManager to check the permissions against.
	 */
	public void checkPermissions(IPropertyManager propManager) {
		try {
			// The manager is expected to be a DefaultPropertyManager and, on the view-only path, a
			// VPMPropertyManager. A failed cast or lookup is caught below and logged, and the
			// dialog then stays fully enabled.
			VPMPermissionManager pM = (VPMPermissionManager)((DefaultPropertyManager)propManager).getPermissionManager();
			// A permission result of 1 makes the dialog read-only: OK is disabled and the pane's
			// controls are switched off. The notice dialog appears only when the manager asks for
			// the prompt, and it is centred on this dialog.
			if (1 == pM.getPermission(Integer.valueOf(210))) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
                if (((VPMPropertyManager)propManager).showPromptForViewOnlyMode()){
                    ViewOnlyNotificationDialog vonDlg = new ViewOnlyNotificationDialog(this, propManager);
                    vonDlg.snapToCenter(this);
                    vonDlg.setVisible(true);
                }
			}
		}catch(Exception e){
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}

	private static void resourceDefaults() {
		mobileVPNWithPPTPConfigurationDialogTitle = "Mobile VPN with PPTP Configuration";
	}
	private static void initLocalization() {
		try {
			String tmpStr;
			if ((tmpStr = LocalizeUtils.getResStr(res, "PptpConfigMainDialog.ui.mobileVPNWithPPTPConfigurationDialogTitle")) != null) {
				mobileVPNWithPPTPConfigurationDialogTitle = tmpStr;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

}
