/*
 * Shows a resizable dialog that wraps a MuvpnUsersPane, built from a property manager, policy
 * type, policy name and member list, above a button panel. Its title is a static string set at
 * class load to an English default and replaced by the localized entry when one is found.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UsersDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class MuvpnUsersDialog extends CommonPropDialog
{
	static Logger			logger = Logger.getLogger(UsersDialog.class);
	static final String		resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	static ResourceBundle	res = null;

    static{
		// Setting the default first keeps the title non-null if the bundle cannot be loaded; any
		// Throwable is logged instead of failing class initialization.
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

    private MuvpnUsersPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);
    private static String mobileVPNwithIPSecUsersGroupDialogTitle;
    
	public MuvpnUsersDialog(Frame	frame,
		     			IPropertyManager 	dm,
						String			type,
						String			policyName,
						ArrayList		memberList,
						boolean			isModal)
	{
		// The static title is already set here, because the static block runs before any
		// constructor.
		super(frame,mobileVPNwithIPSecUsersGroupDialogTitle,isModal);
	
		Assert.isTrue(dm != null);
		Assert.isTrue(type != null);
		Assert.isTrue(policyName != null);
	
		// memberList is not asserted non-null and is passed to the pane as given.
		panelMain = new MuvpnUsersPane(dm, type, policyName, memberList);
	
		super.initialize(panelMain, panelButton, false);
	
		super.setResizable(true);
	}

	/**
	 * Same as the Frame-owned constructor, but owned by a Dialog.
	 */
	public MuvpnUsersDialog(Dialog	dialog,
		     			IPropertyManager 	dm,
						String			type,
						String			policyName,
						ArrayList		memberList,
						boolean			isModal)
	{
		super(dialog,mobileVPNwithIPSecUsersGroupDialogTitle,isModal);
	
		Assert.isTrue(dm != null);
		Assert.isTrue(type != null);
		Assert.isTrue(policyName != null);
	
		panelMain = new MuvpnUsersPane(dm, type, policyName, memberList);
	
		super.initialize(panelMain, panelButton, false);
	
		super.setResizable(true);
	}
	//set the default values of all the resources fetched from the binary resource file
	private static void resourceDefaults(){
		mobileVPNwithIPSecUsersGroupDialogTitle = "Mobile VPN with IPSec Users/Group";
	}
	
	//reset the values of the resources with the cached binary values
	private static void initLocalization(){
		String tmp;
		try{
	        //base
			if((tmp =LocalizeUtils.getResStr(res,"MuvpnUsersDialog.ui.mobileVPNwithIPSecUsersGroupDialogTitle")) != null){
					mobileVPNwithIPSecUsersGroupDialogTitle = tmp;
			}
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}
}
