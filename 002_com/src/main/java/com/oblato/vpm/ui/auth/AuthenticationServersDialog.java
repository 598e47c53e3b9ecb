/*
 * Shows the authentication server settings in a resizable dialog. An AuthenticationServersPane
 * built from the given property manager sits above a UtilButtonPanel, and
 * CommonPropDialog.initialize receives both. The title comes from a class-wide string that the
 * static block sets to an English default and then replaces with the bundle text when one is
 * found. Every constructor ends by checking permission 212, and a result of 1 disables the OK
 * button and the pane and may open a ViewOnlyNotificationDialog. The to...Pane methods and
 * setAllowRemoveUser only forward to the inner pane.
 */
package com.oblato.vpm.ui.auth;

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

public class AuthenticationServersDialog extends CommonPropDialog implements CheckPermission 
{
    static Logger logger = Logger.getLogger(AuthenticationServersDialog.class);
    static final String resourceFile =
      "com.oblato.vpm.ui.auth.Resource";
    static ResourceBundle res = null;



	private AuthenticationServersPane panelMain = null;
	/**
	 * Created by the field initializer, which runs after the super call and before the constructor
	 * body, so it already exists when initialize receives it.
	 */
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	//----------------------------------------------------------------------
	// static initializer

    private static String authenticationServersDialogTitle;

	/**
	 * Runs once when the class loads, before any constructor reads the title. Defaults are set
	 * first so that a failed bundle load or a missing key still leaves a title, and any Throwable
	 * is only logged.
	 */
	static
	{
	    try {
	      resourceDefaults();
	      res = WgResourceBundleLoader.getBundle(resourceFile);
	      initLocalization();
	    } catch (Throwable t) {
	      logger.error(t.getMessage(), t);
	    }
	}
	
	
	//----------------------------------------------------------------------
	// Constructors
	
    public AuthenticationServersDialog(Frame owner, IPropertyManager propMgr, boolean asService)
    {
		super(owner, authenticationServersDialogTitle, asService);

		Assert.isTrue(propMgr != null);

		panelMain = new AuthenticationServersPane(propMgr);

		// The pane and the buttons must both exist before this call. checkPermissions comes after
		// it because it disables the OK button and the pane placed here.
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		checkPermissions(propMgr);
    }

    public AuthenticationServersDialog(Dialog owner, IPropertyManager propMgr, boolean asService)
    {
		super(owner, authenticationServersDialogTitle, asService);

		Assert.isTrue(propMgr != null);

		panelMain = new AuthenticationServersPane(propMgr);

		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		checkPermissions(propMgr);
    }

    public AuthenticationServersDialog(Frame owner, IPropertyManager propMgr, boolean asService, boolean is115)
    {
		super(owner, authenticationServersDialogTitle, asService);

		Assert.isTrue(propMgr != null);

		panelMain = new AuthenticationServersPane(propMgr, is115);

		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		checkPermissions(propMgr);
    }

    public AuthenticationServersDialog(Dialog owner, IPropertyManager propMgr, boolean asService, boolean is115)
    {
		super(owner, authenticationServersDialogTitle, asService);

		Assert.isTrue(propMgr != null);

		panelMain = new AuthenticationServersPane(propMgr, is115);

		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		checkPermissions(propMgr);
    }

	public void checkPermissions(IPropertyManager propMgr, Object preLoadedConfigId) {
		//not implemented
	}

	public void checkPermissions(IPropertyManager propMgr)
	{
		try{
			// permission 212: authentication settings are view-only
			if( ((VPMPermissionManager) (((DefaultPropertyManager) propMgr).getPermissionManager())).getPermission(Integer.valueOf(212))== (1))
			{	// disable Ok button and the panes
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				// The notice opens only when the property manager asks for it, and the OK button
				// and the pane stay disabled either way.
				if ( ((VPMPropertyManager)propMgr).showPromptForViewOnlyMode() ) {
					ViewOnlyNotificationDialog vonDialog = new ViewOnlyNotificationDialog(this, propMgr);
					vonDialog.snapToCenter(this);
					vonDialog.setVisible(true);
				}
			}
		}catch(Exception e){e.printStackTrace();
		logger.error(e.getMessage(), e);
		}


	}

	public void toRadiusPane() {
		panelMain.toRadiusPane();
	}

	public void toRadiusPaneOnly() {
		panelMain.toRadiusPaneOnly();
	}

	public void toFireboxPaneOnly() {
		panelMain.toFireboxPaneOnly();
	}

	public void toSecureIdPane() {
		panelMain.toSecureIdPane();
	}

	public void toLdapPane() {
		panelMain.toLdapPane();
	}

	public void toActiveDirPane() {
		panelMain.toActiveDirPane();
	}

	public void setAllowRemoveUser(boolean flag) {
		panelMain.setAllowRemoveUser(flag);
	}

    private static void resourceDefaults() {
        authenticationServersDialogTitle   = "Authentication Servers";
    }
    
    private static void initLocalization() {
        try {

            String authenticationServersDialogTitleStr = LocalizeUtils.getResStr(res, "AuthenticationServersDialog.ui.authenticationServersDialogTitle");
            // A null lookup keeps the English default from resourceDefaults.
            if (authenticationServersDialogTitleStr != null) {
                authenticationServersDialogTitle = authenticationServersDialogTitleStr;
            }
            
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
