/*
 * Shows an IKE policy and action in a MuvpnIPSecPhase1PropPane inside a CommonPropDialog with a
 * UtilButtonPanel, opened from either a Frame or a Dialog parent. A static initializer sets the
 * title, first to a built-in default and then to the localized text, before any constructor passes
 * it to the superclass. Each constructor builds the pane, hands both panels to initialize, and
 * only then runs checkPermissions, which can turn the OK button and the pane off.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <code>MuvpnIPSecPhase1PropDialog</code> is configuration dialog for IPSec Phase1 Settings
 * 
 */
public class MuvpnIPSecPhase1PropDialog extends CommonPropDialog implements CheckPermission
{
	static Logger logger = Logger.getLogger(MuvpnIPSecPhase1PropDialog.class);
	
	/***************************************** Localized strings *******************************************/
	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";  
	static ResourceBundle res = null;
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * The field has no initializer, so reaching this declaration does not reset the value the
	 * earlier static block wrote.
	 */
	private static String phase1AdvancedSettingsDialogTitle;
	/************************************ End Localized strings *******************************************/

	private MuvpnIPSecPhase1PropPane panelMain = null;
	
	private UtilButtonPanel panelButton = new UtilButtonPanel( 11 );

	public MuvpnIPSecPhase1PropDialog(Frame parent, IPropertyManager pMgr, IKEPolicyObj ikePolicy, IKEActionObj ikeAction, boolean isEdit) {
		super(parent, phase1AdvancedSettingsDialogTitle, isEdit);
		Assert.isTrue(pMgr  != null);
		Assert.isTrue(ikePolicy  != null);
		Assert.isTrue(ikeAction  != null);
	
		// The pane has to exist before initialize and checkPermissions run, because both of them
		// use panelMain.
		panelMain = new MuvpnIPSecPhase1PropPane(pMgr, ikePolicy, ikeAction);

		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
		
		checkPermissions(pMgr);
		
	}

	public MuvpnIPSecPhase1PropDialog(Dialog parent, IPropertyManager pMgr, IKEPolicyObj ikePolicy, IKEActionObj ikeAction, boolean isEdit) {
		super(parent, phase1AdvancedSettingsDialogTitle, isEdit);
		Assert.isTrue(pMgr  != null);
		Assert.isTrue(ikePolicy  != null);
		Assert.isTrue(ikeAction  != null);
		
		panelMain = new MuvpnIPSecPhase1PropPane(pMgr, ikePolicy, ikeAction);

		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
		
		checkPermissions(pMgr);
	}
	
	public void hideXformSettings() {
		panelMain.hideXformSettings();
		// pack recomputes the dialog size after the pane hides its transform controls, so the
		// window fits what is left.
		pack();
	}
	
	public void checkPermissions(IPropertyManager pMgr, Object obj)
	{
		/* No per-object permission checks */
	}
	
	public void checkPermissions(IPropertyManager pMgr)
	{
		// pMgr must be a DefaultPropertyManager whose permission manager is a
		// VPMPermissionManager; if not, the cast throws, the exception is logged and the dialog
		// stays editable, as it also does for any level other than 1.
		try{
		// permission level 1 on right 210 makes the dialog read-only
		if(1 == ((VPMPermissionManager)((DefaultPropertyManager)pMgr).getPermissionManager()).getPermission( Integer.valueOf( 210 ))){
			panelButton.getOkButton().setEnabled(false);
			panelMain.setGUIEnabled(false);		
		}
		} catch (Exception e) {			
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	private static void resourceDefaults() {
		phase1AdvancedSettingsDialogTitle = "Phase 1 Advanced Settings";
	}
	private static void initLocalization() {
		try {
			// If the lookup returns null or throws, the default title stays.
			String s = LocalizeUtils.getResStr(res, "MuvpnIPSecPhase1PropDialog.ui.phase1AdvancedSettingsDialogTitle.1" ); if (s != null) phase1AdvancedSettingsDialogTitle = s;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
	}	
}
