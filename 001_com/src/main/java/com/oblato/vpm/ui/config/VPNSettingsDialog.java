/*
 * Builds a resizable VPN settings dialog around a VPNSettingsPane and a button panel, then
 * restricts it for read-only users. Class loading sets the default title, loads the shared
 * resource bundle and replaces the title with any localized string. The constructors for Frame and
 * Dialog parents take the same steps: require a non-null property manager, build the pane from it,
 * lay it out with initialize, and run checkPermissions. The check must come last, since it
 * disables the OK button and the already-built pane.
 */
package com.oblato.vpm.ui.config;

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

public class VPNSettingsDialog
	extends CommonPropDialog
	implements CheckPermission
{
	static Logger logger = Logger.getLogger(VPNSettingsDialog.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

	static ResourceBundle res = null;

	static
	{
		try
                {
                        // Defaults come first so a failed bundle load, which is only logged, still
                        // leaves a usable title.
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
	private static String titleText;

	// default dialog title
	private static void resourceDefaults()
	{	
		titleText = "VPN Settings";
	}

	//localize the resource file
	private static void initLocalization()
	{				
		try
		{
			String strVal = null;

			strVal = LocalizeUtils.getResStr(res, "VPNSettingsDialog.ui.titleText");
			if (strVal != null)  titleText = strVal;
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
	private static String TITLE = titleText;

	private VPNSettingsPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public VPNSettingsDialog(Frame parent, IPropertyManager prop, boolean modal)
	{
		// TITLE is initialized after the static block in textual order, so it holds the localized
		// title; moving its declaration above the block would leave it null.
		super(parent, TITLE, modal);		

		// Checked before the pane is built, since both the pane and checkPermissions rely on the
		// manager.
		Assert.isTrue(prop != null);

		panelMain = new VPNSettingsPane(prop);

		this.initialize(panelMain, panelButton, false); //scrollbar
		this.setResizable(true);

		checkPermissions(prop);
	}

	
	public VPNSettingsDialog(Dialog parent, IPropertyManager prop, boolean modal)
	{
		super(parent, TITLE, modal);
		
		Assert.isTrue(prop != null);

		panelMain = new VPNSettingsPane(prop);

		this.initialize(panelMain, panelButton, false); //scrollbar
		this.setResizable(true);

		checkPermissions(prop);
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
			// The casts tie this check to the concrete manager classes; a ClassCastException lands
			// in the catch below, is only logged, and leaves the OK button and pane enabled.
			nAclID = ((VPMPermissionManager)((DefaultPropertyManager)propManager).getPermissionManager()).getPermission(Integer.valueOf(209));
          	
			// 1 means read-only access
			if (1 == nAclID)
			{
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				// The pane and OK button stay disabled whether or not the notice is shown; the
				// notice is centred on this dialog before it opens.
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
	 * Left empty, so a caller using this overload gets no read-only restriction.
	 */
	public void checkPermissions(IPropertyManager propManager, Object obj) 
	{
		
	}
}
