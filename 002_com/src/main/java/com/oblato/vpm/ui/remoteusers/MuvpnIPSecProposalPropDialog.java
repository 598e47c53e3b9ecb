/*
 * Shows an IPSecProposalObj in a MuvpnIPSecProposalPropPane inside a CommonPropDialog with a
 * UtilButtonPanel, for either a Frame or a Dialog parent. The phase 2 proposal title is a static
 * value built once when the class loads: the English default first, then a localized replacement
 * if the bundle has one. Each constructor checks its arguments, builds the pane, lays out both
 * panels through initialize and last applies checkPermissions.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <code>MuvpnIPSecProposalPropDialog</code> is configuration dialog for IPSec Proposal Settings
 * 
 */
public class MuvpnIPSecProposalPropDialog extends CommonPropDialog implements CheckPermission 
{
	static Logger logger = Logger.getLogger(MuvpnIPSecProposalPropDialog.class);
	
	/***************************************** Localized strings *******************************************/
	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";  
	static ResourceBundle res = null;
	static {
		// The default is assigned before the bundle is fetched, so a failed load, which is only
		// logged, still leaves a usable title.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Because this declaration has no initializer, it keeps the value that the static block above
	 * already assigned.
	 */
	private static String phase2ProposalDialogTitle;
	/************************************ End Localized strings *******************************************/

	private MuvpnIPSecProposalPropPane panelMain = null;
	
	private UtilButtonPanel panelButton = new UtilButtonPanel( 11 );

	public MuvpnIPSecProposalPropDialog(Frame parent, IPropertyManager pMgr, IPSecProposalObj prop, boolean isEdit) {
		super(parent, phase2ProposalDialogTitle, isEdit);
		Assert.isTrue(pMgr  != null);
		Assert.isTrue(prop  != null);
		
		panelMain = new MuvpnIPSecProposalPropPane(pMgr, prop);

		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
		
		// This runs after initialize so that panelMain and the OK button already exist when they
		// might be disabled.
		checkPermissions(pMgr);
	}

	public MuvpnIPSecProposalPropDialog(Dialog parent, IPropertyManager pMgr, IPSecProposalObj prop, boolean isEdit) {
		super(parent, phase2ProposalDialogTitle, isEdit);
		Assert.isTrue(pMgr  != null);
		Assert.isTrue(prop  != null);
		
		panelMain = new MuvpnIPSecProposalPropPane(pMgr, prop);

		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
		
		checkPermissions(pMgr);
	}
	
	public void checkPermissions(IPropertyManager pMgr, Object obj)
	{
		/* No per-object permission checks */
	}  
	
	public void checkPermissions(IPropertyManager pMgr)
	{
		// A level of 1 disables both OK and every control in the pane, while other levels leave
		// the dialog as it is; a pMgr of another class makes the casts throw, and that is logged
		// rather than rethrown.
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
		phase2ProposalDialogTitle = "Phase 2 Proposal";
	}
	private static void initLocalization() {
		try {
			// The default title is replaced only by a non-null localized string.
			String s = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropDialog.ui.phase2ProposalDialogTitle.1" ); if (s != null) phase2ProposalDialogTitle = s;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
	}	
}
