/*
 * Dialog that hosts the IKEv2 shared-settings pane, whose title is set once per class load from a
 * built-in default or a localized override. Each constructor builds the pane, hands it and the
 * button panel to CommonPropDialog.initialize, and then checks permissions. The check must follow
 * initialize because it reaches into both the OK button and the pane. Under view-only permission
 * the dialog stays open but cannot be confirmed, and may show a notice first.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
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

public class Ike2SharedSettingsDialog extends CommonPropDialog implements CheckPermission
{
	// shared static logger
    static Logger logger = Logger.getLogger(Ike2SharedSettingsDialog.class);

    // shared static resources
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    /**
     * Bundle shared with the other dialogs in this package; it stays null if loading fails.
     */
    static ResourceBundle res = null;

	private static String titleText = null;
	/**
	 * Title passed to the superclass constructors; it is filled from titleText once the static
	 * block ends.
	 */
	private static String TITLE = null;

	private Ike2SharedSettingsPane panelMain		= null;
	private UtilButtonPanel        panelButton		= new UtilButtonPanel(11);

    // load resources
    static
    {
        try
        {
            // Defaults are set before the bundle is loaded, so a failing load still leaves a
            // usable title.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e)
        {
			logger.error(e.getMessage(), e);
        }
        finally
        {
        	// Runs even when loading throws, so TITLE is never left unset by a failure after
        	// resourceDefaults has run.
        	TITLE = titleText;
        }
    }

    public Ike2SharedSettingsDialog(Frame frame, IPropertyManager propManager, boolean modal)
    {
    	super(frame, TITLE, modal);

    	Assert.isTrue(propManager != null);

		panelMain   = new Ike2SharedSettingsPane(propManager);

		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);

		checkPermissions(propManager);
    }

    public Ike2SharedSettingsDialog(Dialog dialog, IPropertyManager propManager, boolean modal)
    {
    	super(dialog, TITLE, modal);

    	Assert.isTrue(propManager != null);

		panelMain   = new Ike2SharedSettingsPane(propManager);

		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);

		checkPermissions(propManager);
    }

    public void checkPermissions(IPropertyManager propManager, Object extra)
    {
    	// Not used
    }

    /**
     * The permission manager is cast to VPMPermissionManager and the property manager to
     * VPMPropertyManager. A failed cast or any other exception is only logged, and the dialog then
     * stays fully editable.
     */
    public void checkPermissions(IPropertyManager propManager)
    {
        try
        {
        	// check VPNPermissionManager
            VPMPermissionManager pm = (VPMPermissionManager)propManager.getPermissionManager();

        	// Only the value 1 for permission 209 switches to view-only. Any other value leaves
        	// the OK button and the pane enabled.
        	if (1 == pm.getPermission( Integer.valueOf(209) ))
        	{
        		// disable the OK button
        		panelButton.getOkButton().setEnabled(false);

        		// disable all GUI components
        		panelMain.setGUIEnabled(false);

        		if( ((VPMPropertyManager)propManager).showPromptForViewOnlyMode() )
        		{
        			// The notice is centred on this dialog and shown only when the property
        			// manager asks for the view-only prompt.
        			ViewOnlyNotificationDialog proxyDialog = new ViewOnlyNotificationDialog(this, propManager);
        			proxyDialog.snapToCenter(this);
        			proxyDialog.setVisible(true);
        		}
        	}
        }
        catch (Exception ex)
        {
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
        }
    }

    /********************************************************************
     **                     resource/localization                      **
     ********************************************************************/
    private static void resourceDefaults()
    {
		titleText = "IKEv2 Shared Settings";
	}

	private static void initLocalization()
	{
        try
        {
        	String localStr = null;

			// A null lookup keeps the default title set by resourceDefaults.
			localStr = LocalizeUtils.getResStr(res, "Ike2SharedSettingsDialog.ui.titleText");
			if (localStr != null)
				titleText = localStr;

        }
        catch (Throwable e)
        {
            e.printStackTrace();
			logger.error(e.getMessage(), e);
        }
    }
}
