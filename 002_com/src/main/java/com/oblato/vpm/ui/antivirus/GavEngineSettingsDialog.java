/*
 * Shows the Gateway AntiVirus engine settings as a dialog: a GavEngineSettingsPane above a button
 * panel, titled by formatting the localized title pattern with the GAV product name. Both
 * constructors, one for a Frame parent and one for a Dialog parent, do the same steps: build the
 * pane, lay it out, set the title, then check permissions. When the permission check returns 1,
 * the OK button and every control in the pane are disabled, leaving the dialog view-only.
 */
package com.oblato.vpm.ui.antivirus;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class GavEngineSettingsDialog extends CommonPropDialog implements CheckPermission
{
	static Logger logger = Logger.getLogger(GavEngineSettingsDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
	static ResourceBundle res = null;

	private static String title;
	private static String strVB;
	private static String strGAV;

	/**
	 * Defaults are set before the bundle is loaded, so the title still has text if loading throws.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	private GavEngineSettingsPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	public GavEngineSettingsDialog(Frame parent, IPropertyManager propManager, boolean modal)
	{
		// The unformatted pattern is passed to the superclass here; initTitle replaces it once the
		// dialog is built.
		super(parent, title, modal);

		Assert.isTrue(propManager != null);

		panelMain = new GavEngineSettingsPane(propManager);
		this.initialize(panelMain, panelButton, false);
		this.setResizable(true);

		initTitle();
		checkPermissions(propManager);

	}

	public GavEngineSettingsDialog(Dialog parent, IPropertyManager propManager, boolean modal)
	{
		super(parent, title, modal);

		Assert.isTrue(propManager != null);

		panelMain = new GavEngineSettingsPane(propManager);
		this.initialize(panelMain, panelButton, false);
		this.setResizable(true);

		initTitle();
		checkPermissions(propManager);

	}

	//************************************************          
	//**        Initialize GUI sections.                **
	//******************************************************************************************         

	//---------------------------------------initTitle---------------------------------------------------         

	private void initTitle()
	{
		// With the defaults, "{0} Settings" becomes "Gateway AntiVirus Settings".
		this.setTitle(MessageFormat.format(title, strGAV));
	}
	
	//*********************************************         
	//** CheckPermission                    **
	//********************************************************************************************************         
    public void checkPermissions(IPropertyManager pm, Object o) {
    }
    /**
     * Runs after the pane exists, because a permission result of 1 disables that pane's controls.
     */
    public void checkPermissions(IPropertyManager pm)    {
        try{
            // Requires pm to be a DefaultPropertyManager whose permission manager is a
            // VPMPermissionManager; otherwise the cast throws, the exception is logged, and the
            // dialog stays fully enabled.
            if (1== ((VPMPermissionManager) ((DefaultPropertyManager)pm).getPermissionManager()).getPermission(Integer.valueOf(222))){
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);  
            }
        }catch( Exception ex ) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
	
	//********************************************         
	//**            Resource Functions              **
	//********************************************************************************************************         

	private static void resourceDefaults()
	{
		title = "{0} Settings";

		strVB = "VirusBlocker";
		strGAV = "Gateway AntiVirus";
	}

	/**
	 * Each key that resolves to null keeps the default assigned in resourceDefaults.
	 */
	private static void initLocalization()
	{
		try
		{
			String strData;

			strData = LocalizeUtils.getResStr(res, "GavEngineSettingsDialog.ui.title.1");
			if (strData != null) title = strData;

			strData = LocalizeUtils.getResStr(res, "ui.strVB");
			if (strData != null) strVB = strData;

			strData = LocalizeUtils.getResStr(res, "ui.strGAV");
			if (strData != null) strGAV = strData;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
