/*
 * Builds a resizable property dialog whose body is the license check-box panel from LicenseDialog,
 * titled with a localized feature-key title. Class loading sets the default title, loads the
 * shared resource bundle and replaces the title with any localized string. Each constructor passes
 * that title to the superclass, stores the property manager and calls init. init builds the panel,
 * lays it out with the button panel and only then runs the permission check, since read-only
 * access disables both the OK button and that panel.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class TemplateFeatureKeyConfigDialog
	extends CommonPropDialog
	implements CheckPermission
{	
	static Logger logger = Logger.getLogger(CertificateConfigDialog.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

	static ResourceBundle res = null;

	/**
	 * Declared before the static block, so its empty initializer runs first and resourceDefaults
	 * then replaces it; moving this declaration below the block would overwrite the loaded title
	 * with the empty string.
	 */
	private static String featureKeyTitle = "";

	static
	{
		try
                {
                        // Defaults are set before the bundle load so the title stays usable even
                        // if loading or lookup throws, because the catch below only logs.
                        resourceDefaults();
                        res = WgResourceBundleLoader.getBundle(resourceFile);
                        initLocalization();
                }
                catch (Throwable t)
                {
                	logger.error(t.getMessage(), t);
                }		
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Resources
	//////////////////////////////////////////////////////////////////////////////////////////////////	

	// default dialog title
	private static void resourceDefaults()
	{		
		featureKeyTitle = "Feature Keys";
	}	

	private static void initLocalization()
	{		
		try
		{
			String strVal = null;
			
			strVal = LocalizeUtils.getResStr(res, "TemplateFeatureKeyConfigDialog.ui.featureKeyTitle");
			// A null lookup leaves the default title in place.
			if (strVal != null)    featureKeyTitle = strVal;

		}
		catch (Throwable th)
		{	
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}				
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Member Variables
	//////////////////////////////////////////////////////////////////////////////////////////////////	
	private IPropertyManager propManager;
	private AbstractPropPane panelMain = null;
	/**
	 * Created during instance field initialization, right after the superclass constructor
	 * returns, so init can already hand it to initialize and checkPermissions can reach its OK
	 * button.
	 */
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);
		
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////////////////////////////////////////////////////////	
	public TemplateFeatureKeyConfigDialog(Dialog parent, IPropertyManager prop, boolean modal)
	{
		super(parent, featureKeyTitle, modal);

		propManager = prop;
		init();
		
	}	
	
	public TemplateFeatureKeyConfigDialog(Frame parent, IPropertyManager prop, boolean modal)
	{
		super(parent, featureKeyTitle, modal);
		
		propManager = prop;
		init();
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Methods
	//////////////////////////////////////////////////////////////////////////////////////////////////	
	protected void init()
	{
		// propManager must already be set here, which is why both constructors assign it before
		// calling init.
		panelMain = new LicenseDialog.LicenseCheckBoxPanel(propManager);

		this.initialize(panelMain, panelButton, false);
		this.setResizable(true);

		checkPermissions(propManager);
	}

	
	/**
	 * Disables the UI when the user only has read-only access.
	 *
	 * @param	propManager		The property manager has all the common objects.
	 */
	public void checkPermissions(IPropertyManager propManager ) 
	{
		try
		{
			int nAclID = 0;
			// Both casts assume the concrete manager types; if either fails, the exception is
			// caught below and only logged, so the dialog stays fully enabled.
			nAclID = ((VPMPermissionManager)((DefaultPropertyManager)propManager).getPermissionManager()).getPermission(Integer.valueOf(224));
          	
			// 1 means read-only access
			if (1 == nAclID)
			{
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				// The controls are disabled either way; the notice dialog appears only when the
				// property manager asks for the view-only prompt.
				if (((VPMPropertyManager)propManager).showPromptForViewOnlyMode() == true)
				{
					ViewOnlyNotificationDialog viewDlg = new ViewOnlyNotificationDialog(this, propManager);
					viewDlg.snapToCenter(this);
					viewDlg.setVisible(true);					
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);			
		}
	}
	
	/**
	 * This overload does nothing, so a caller using it gets no permission check.
	 */
	public void checkPermissions(IPropertyManager propManager, Object obj) 
	{
		
	}

}
