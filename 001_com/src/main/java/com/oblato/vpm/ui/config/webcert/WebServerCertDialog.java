/*
 * Builds a resizable property dialog around a WebServerCertPane and a UtilButtonPanel, with a
 * title set once at class load from a default and an optional bundle entry. Both constructors do
 * the same work for a Frame or a Dialog owner: they build the pane from the property manager, hand
 * both panels to CommonPropDialog.initialize, and then apply permissions. In view-only mode the OK
 * button and the pane are disabled, and a notice dialog may be shown.
 */
package com.oblato.vpm.ui.config.webcert;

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

public class WebServerCertDialog extends CommonPropDialog implements CheckPermission
{
	
	static Logger logger = Logger.getLogger( WebServerCertDialog.class );
	
	
	static final String resourceFile="com.oblato.vpm.ui.config.webcert.Resource";
	static ResourceBundle res = null;
	
	private static String title;

	static
	{
		try
		{
			// The default title is set first so it survives a failed bundle load.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t)
		{
			logger.error(t.getMessage(), t);
		}
	}
  
	/**
	 * Read after the static block above runs, so TITLE holds the localized title.
	 */
	private static final String TITLE = title;

	private WebServerCertPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);
	
	
	
	public WebServerCertDialog(Frame frame, IPropertyManager propMgr, boolean isDuplicate)
	{
		super(frame, TITLE, isDuplicate);
		Assert.isTrue( propMgr != null );
		
		this.panelMain = new WebServerCertPane(propMgr);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
		checkPermissions(propMgr);
	}

	public WebServerCertDialog(Dialog dialog, IPropertyManager propMgr, boolean isDuplicate)
	{
		super(dialog, TITLE, isDuplicate);
		Assert.isTrue( propMgr != null );
		
		this.panelMain = new WebServerCertPane(propMgr);
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
		checkPermissions(propMgr);
	}
	
	public void checkPermissions(IPropertyManager propManager, Object object){}
	
	/**
	 * A permission value of 1 for 213 is treated as view-only. The casts require a
	 * DefaultPropertyManager and a VPMPropertyManager; otherwise the exception is logged and the
	 * dialog stays editable.
	 */
	public void checkPermissions(IPropertyManager propManager)
	{
		try
		{
			int	nViewOnly		= 1;
			
			VPMPermissionManager permMgr = (VPMPermissionManager)((DefaultPropertyManager)propManager).getPermissionManager();
			
			if( nViewOnly == permMgr.getPermission(Integer.valueOf(213)) )
			{
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);

				// bring up ViewOnlyNotificationDialog if show flag is set
				boolean	bShow	= ((VPMPropertyManager)propManager).showPromptForViewOnlyMode();
				if( bShow )
				{
					ViewOnlyNotificationDialog	dialog	= new ViewOnlyNotificationDialog(this, propManager);
					dialog.snapToCenter(this);
					dialog.setVisible(true);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}


	private static void resourceDefaults() {

		title = "Web Server Certificate";
	}

	private static void initLocalization() {

		try
		{
			// A missing key leaves the default title in place.
			String val = LocalizeUtils.getResStr(res, "WebServerCertDialog.ui.title");
			if( val != null )
				title = val;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
