/*
 * A resizable dialog that wraps Wireless2ConfigPane together with a button panel. Both
 * constructors, one for a Frame parent and one for a Dialog parent, build the pane, lay it out and
 * then apply permissions. checkPermissions reads permission 206 from the permission manager; a
 * value of 1 disables the OK button and the pane and may show a view-only notice. The title comes
 * from a static default that the resource bundle can override when the class loads.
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

public class Wireless2ConfigDialog extends CommonPropDialog implements CheckPermission
{
	static Logger logger = Logger.getLogger(Wireless2ConfigDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;
	/**
	 * Defaults are set before the bundle is read, so the title exists even if loading fails; a
	 * failure is only logged.
	 */
	static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }	

	private Wireless2ConfigPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);	

	public Wireless2ConfigDialog(Frame aParentFrame,
    		IPropertyManager propManager, boolean legacy)
    {
		// dialogTitle is already filled here because the static initializer runs before any
		// constructor.
		super(aParentFrame, dialogTitle, legacy);
		Assert.isTrue(propManager!=null);
		panelMain = new Wireless2ConfigPane(propManager);
        initialize(panelMain, panelButton, false);
        setResizable(true);
		checkPermissions(propManager);
	}
	
	public Wireless2ConfigDialog(Dialog aParentFrame,
    		IPropertyManager propManager, boolean legacy)
    {
		super(aParentFrame, dialogTitle, legacy);
		Assert.isTrue(propManager!=null);
		panelMain = new Wireless2ConfigPane(propManager);
        initialize(panelMain, panelButton, false);
        setResizable(true);
		checkPermissions(propManager);
	}	
	
	public void checkPermissions(IPropertyManager propManager, Object permission)
	{
	}
	
	public void checkPermissions(IPropertyManager propManager)
    {    	
		try
		{
        	// The casts require the concrete manager types; any other type throws, the catch only
        	// logs it, and the dialog stays fully editable.
        	DefaultPropertyManager dpm = (DefaultPropertyManager)propManager;
        	VPMPermissionManager pm = (VPMPermissionManager)dpm.getPermissionManager();
        	int filePermission = pm.getPermission(Integer.valueOf(206));
        	
        	// Only the value 1 restricts the dialog; any other value leaves it editable.
        	if (1==filePermission)   //READ ONLY
        	{
        		panelButton.getOkButton().setEnabled(false);
        		panelMain.setGUIEnabled(false);
        		
        		// The notice appears only when the property manager asks for it, and it is centred
        		// on this dialog.
        		if(((VPMPropertyManager)propManager).showPromptForViewOnlyMode())
                {
    				ViewOnlyNotificationDialog dvocdlg = new ViewOnlyNotificationDialog(this, propManager); 
    				dvocdlg.snapToCenter(this);
    				dvocdlg.setVisible(true);
                }            	
        	}
        }
        catch(Exception ex)
        {
	        ex.printStackTrace();
        	logger.error(ex.getMessage(), ex);        	
        }
    }
	
	//Resource entries
    private static String dialogTitle;
	
	/**
	 * Fallback title used when the bundle lacks the key.
	 */
	private static void resourceDefaults()
	{
		dialogTitle = "Wireless Configuration";
	}	
	
	private static void initLocalization()
	{
	    try
	    {
	        String tmpStr;
			
	    	tmpStr = LocalizeUtils.getResStr(res, "Wireless2ConfigDialog.ui.dialogTitle");
			if(tmpStr != null)
				dialogTitle = tmpStr;
	    }
	    catch(Throwable t)
	    {
	    	t.printStackTrace();			
			logger.error(t.getMessage(), t);			
	    }
	}	
}
