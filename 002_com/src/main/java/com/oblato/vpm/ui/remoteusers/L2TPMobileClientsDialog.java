/*
 * Hosts an L2TPMobileClientsPane above a three-button panel in a property dialog whose title is
 * localized once by a static initializer. Both constructors reject a null property manager and
 * build the pane with this dialog as its owner. After initialize() has created the controls, they
 * apply permissions. When the permission manager returns 1 for granularity 210, meaning view-only,
 * the OK button and the pane are disabled. A notice dialog may also be shown.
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

/**
 * Displays Mobile Client User configuration.
 *
 */
public class L2TPMobileClientsDialog extends CommonPropDialog implements CheckPermission 
{
	private static Logger logger = Logger.getLogger(L2TPMobileClientsDialog.class);

	private L2TPMobileClientsPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);


	// localization start
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	private static ResourceBundle res = null;

	private static String title;


	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	// localization end 



	public L2TPMobileClientsDialog(Frame frame, IPropertyManager theProperties, boolean isActive) 
	{

		super(frame, title, isActive);
		// The check runs before the pane is built from the property manager.
		Assert.isTrue(theProperties != null);

		panelMain = new L2TPMobileClientsPane (theProperties, this);
		// The pane and button panel must be passed to initialize() before checkPermissions, which
		// disables controls inside them.
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);

		// Permissions are applied last so that the OK button and pane it may disable already
		// exist.
		checkPermissions(theProperties);
	}


	public L2TPMobileClientsDialog(Dialog dialog, IPropertyManager theProperties, boolean isActive) 
	{

		super(dialog, title, isActive);
		Assert.isTrue(theProperties != null);

		panelMain = new L2TPMobileClientsPane (theProperties, this);
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);

		checkPermissions(theProperties);
	}


	/**
	 * This overload, required by CheckPermission, does nothing; the constructors call only the
	 * single-argument version.
	 */
	public void checkPermissions(IPropertyManager props, Object data) {
		//Nothing
	}

	/**
	 * Obtain the permission of  the administration authority who log in. depend on the result of function <Code> getPermission </Code>
	 * determine which component dialog has.
	 * @param theProperties property manager
	 */ 
	public void checkPermissions(IPropertyManager theProperties)
	{
		try {
			int vpnp = 210; // permission granularity value
			// The property manager must be a DefaultPropertyManager whose permission manager is a
			// VPMPermissionManager. A failed cast is caught below and logged, and all controls
			// stay enabled.
			int _permissionResult = ((VPMPermissionManager) ((DefaultPropertyManager) theProperties).getPermissionManager()).getPermission(vpnp);
			// Any result other than 1 leaves every control as initialize() set it.
			if (_permissionResult == 1)   // 1 means view-only access
			{
				panelButton.getOkButton().setEnabled(false);  //Reset OK button to false when read only mode

				panelMain.setGUIEnabled(false);

				// Whether the notice appears is decided by the property manager, so view-only mode
				// can be applied silently.
				if ( ((VPMPropertyManager)theProperties).showPromptForViewOnlyMode())
				{
					ViewOnlyNotificationDialog	viewOnlydlg = new ViewOnlyNotificationDialog(this, theProperties);
					// The notice is centered over this dialog before it is shown.
					viewOnlydlg.snapToCenter(this);
					viewOnlydlg.setVisible(true);

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}


	// localization start
	private static void resourceDefaults() {	    
		// This English title remains in use when the bundle has no matching key.
		title = "Mobile Clients";
	}

	private static void initLocalization() {
		try {
			String tmpStr = null;


			// A null lookup keeps the default title.
			if ((tmpStr = LocalizeUtils.getResStr(res, 
					"L2TPMobileClientsDialog.ui.title")) != null) 
			{
				title = tmpStr;
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	// localization END

}
