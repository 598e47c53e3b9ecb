/*
 * Builds a resizable property dialog for a mobile VPN with IPSec policy from a
 * MuvpnServiceIconPropPane and a button panel. Two constructors, one owned by a Frame and one by a
 * Dialog, create a new policy from a name and type. The other two wrap an existing PolicyObjUI
 * whose type must be "MUVPN". Each constructor sets a title, calls initialize and then
 * checkPermissions, which can switch the dialog to view-only mode and change the title. The four
 * static titles are set once at class load from English defaults, then overridden by any localized
 * entries.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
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
 * 
 * A dialog displaying mobile vpn with ipsec policy properties.
 */
@SuppressWarnings("serial")
public class MuvpnServiceIconPropDialog extends CommonPropDialog implements CheckPermission 
{
	static Logger			logger = Logger.getLogger(MuvpnServiceIconPropDialog.class);
	static final String		resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	static ResourceBundle	res = null;

    static{
		// Defaults are set before the bundle is read, so each title stays non-null even if loading
		// throws; the Throwable is only logged, and class initialization still succeeds.
		try{
			resourceDefaults();
//	 get resource bundle values
			res = WgResourceBundleLoader.getBundle(resourceFile);
//override the defaults with the binary protected resource from the locales
			initLocalization();
		}catch(Throwable t){
			logger.error(t.getMessage(),t);
		}
	}
    /**
     * Each constructor creates this pane before checkPermissions runs, which may disable it.
     */
    private MuvpnServiceIconPropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    private static String viewOnlyDialogTitle;
    private static String newDialogTitle;
    private static String editDialogTitle;
    private static String viewDVCPcreatedDialogTitle;
	
	/**
	 * Creates the dialog for a new policy: the PolicyObjUI is built here with empty strings as its
	 * first two text arguments, and the pane is passed true.
	 */
	public MuvpnServiceIconPropDialog(Frame parentDialog, IPropertyManager dm, String aPolicyName, String type, boolean modal)
	{
		super(parentDialog,"",modal); //$NON-NLS-1$
		
		Assert.isTrue(dm != null);
		super.setTitle(newDialogTitle);

	    PolicyObjUI policyObjUI = PolicyObjUI.newMuvpnPolicy(dm, "", "", aPolicyName, type); //$NON-NLS-1$ //$NON-NLS-2$

	    panelMain = new MuvpnServiceIconPropPane(dm, policyObjUI, true);
	    
	    super.initialize(panelMain, panelButton, false);
		
		super.setResizable(true);

		// This must follow initialize, because checkPermissions uses panelMain and the OK button
		// of panelButton.
		checkPermissions(dm,policyObjUI);
	}
	
	public MuvpnServiceIconPropDialog(Frame frame, IPropertyManager dm, PolicyObjUI policyObjUI, boolean modal)
	{
		super(frame,"",modal); //$NON-NLS-1$
		
		Assert.isTrue(dm != null);
		Assert.isTrue(policyObjUI != null);
		Assert.isTrue(policyObjUI.getPolicyObj().getType() != null);
		// Only MUVPN-typed policies are accepted; the null check before this keeps equals from
		// being called on null.
		Assert.isTrue(policyObjUI.getPolicyObj().getType().equals("MUVPN")); //$NON-NLS-1$
	    
		super.setTitle(editDialogTitle);
		// A DVCP-created object gets its own title in place of the edit title.
		if(policyObjUI.getPolicyObj().isDvcpObj()){
			super.setTitle(viewDVCPcreatedDialogTitle);
		}

		panelMain = new MuvpnServiceIconPropPane(dm, policyObjUI, false);

		super.initialize(panelMain, panelButton, false);
		
		super.setResizable(true);
		
		checkPermissions(dm,policyObjUI);
	}

	/**
	 * Same as the Frame-owned new-policy constructor, but owned by a Dialog.
	 */
	public MuvpnServiceIconPropDialog(Dialog parentDialog, IPropertyManager dm, String aPolicyName, String type, boolean modal)
	{
		super(parentDialog,"",modal); //$NON-NLS-1$
		
		Assert.isTrue(dm != null);
		super.setTitle(newDialogTitle);

	    PolicyObjUI policyObjUI = PolicyObjUI.newMuvpnPolicy(dm, "", "", aPolicyName, type); //$NON-NLS-1$ //$NON-NLS-2$

	    panelMain = new MuvpnServiceIconPropPane(dm, policyObjUI, true);
	    
	    super.initialize(panelMain, panelButton, false);
		
		super.setResizable(true);

		checkPermissions(dm,policyObjUI);
	}
	
	/**
	 * Same as the Frame-owned edit constructor, but owned by a Dialog.
	 */
	public MuvpnServiceIconPropDialog(Dialog dialog, IPropertyManager dm, PolicyObjUI policyObjUI, boolean modal)
	{
		super(dialog,"",modal); //$NON-NLS-1$
		
		Assert.isTrue(dm != null);
	    Assert.isTrue(policyObjUI != null);
		Assert.isTrue(policyObjUI.getPolicyObj().getType() != null);
		Assert.isTrue(policyObjUI.getPolicyObj().getType().equals("MUVPN")); //$NON-NLS-1$
	    
	    super.setTitle(editDialogTitle);
		if(policyObjUI.getPolicyObj().isDvcpObj()){
			super.setTitle(viewDVCPcreatedDialogTitle);
		}

	    panelMain = new MuvpnServiceIconPropPane(dm, policyObjUI, false);

	    super.initialize(panelMain, panelButton, false);
		
		super.setResizable(true);

		checkPermissions(dm,policyObjUI);
	}

	public void checkPermissions(IPropertyManager dm){
	}
	
	/**
	 * 
	 * @param dm IPropertyManager for permission checking.
	 * @param ui Corresponding object.
	 */
	public void checkPermissions(IPropertyManager dm, Object ui){
		try{
			// The casts require dm to be a DefaultPropertyManager whose permission manager is a
			// VPMPermissionManager; a failed cast is caught below, and the dialog stays editable.
			VPMPermissionManager permissionManager = (VPMPermissionManager) ((DefaultPropertyManager)dm).getPermissionManager();
			// permission value 1 for feature 210 puts the dialog into view-only mode
			if(1 == permissionManager.getPermission(Integer.valueOf(210))) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				setTitle(viewOnlyDialogTitle);
				
				// dm must also be a VPMPropertyManager, and the notification dialog is shown only
				// when that manager asks for the view-only prompt.
				if(((VPMPropertyManager)dm).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog dialog = new ViewOnlyNotificationDialog(this,dm);
					dialog.snapToCenter(this);
					dialog.setVisible(true);
				}

				
				// This runs after the view-only title is set, so a DVCP-created object ends with
				// the DVCP title; ui must be a PolicyObjUI.
				if(((PolicyObjUI)ui).getPolicyObj().isDvcpObj()){
					setTitle(viewDVCPcreatedDialogTitle);
		    	}				
			}
		}
		catch(Exception e){
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
	//set the default values of all the resources fetched from the binary resource file
	private static void resourceDefaults(){
		newDialogTitle = "New Mobile VPN with IPSec Policy Properties";
		editDialogTitle = "Edit Mobile VPN with IPSec Policy Properties";
		viewOnlyDialogTitle = "View Mobile VPN with IPSec Policy Properties";

		viewDVCPcreatedDialogTitle = "View Mobile VPN with IPSec Policy Properties (DVCP-created)"; 
	}
	
	//reset the values of the resources with the cached binary values
	private static void initLocalization(){
		String tmp;
		try{
	        //base
			if((tmp =LocalizeUtils.getResStr(res,"MuvpnServiceIconPropDialog.ui.newDialogTitle")) != null){
				newDialogTitle = tmp;
			}
			if((tmp =LocalizeUtils.getResStr(res,"MuvpnServiceIconPropDialog.ui.editDialogTitle")) != null){
				editDialogTitle = tmp;
			}
			if((tmp =LocalizeUtils.getResStr(res,"MuvpnServiceIconPropDialog.ui.viewOnlyDialogTitle")) != null){
				viewOnlyDialogTitle = tmp;
			}
			if((tmp =LocalizeUtils.getResStr(res,"MuvpnServiceIconPropDialog.ui.viewDVCPcreatedDialogTitle")) != null){
				viewDVCPcreatedDialogTitle = tmp;
			}
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}

}
