/*
 * Dialog that hosts a GavEngineSettingsPane with a button panel and titles itself from a localized
 * pattern filled with the antivirus name. Both constructors build the same content and differ only
 * in whether a Frame or a Dialog owns the window. After setup, the user's permission is checked,
 * and a read-only result disables the OK button and the pane's controls.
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

/**
 * Dialog for Gateway AntiVirus decompression settings
 */
public class GavEngineSettingsDialog extends CommonPropDialog implements CheckPermission
{
	static Logger logger = Logger.getLogger(GavEngineSettingsDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
    static ResourceBundle res = null;

	private static String title    ;
    private static String strVB    ;
	private static String strGAV   ;
    
    /**
     * Defaults are set first and the bundle second, so a failure while loading leaves the built-in
     * strings in place for the constructors' title.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    // GUI components
    private GavEngineSettingsPane panelMain = null;
    private UtilButtonPanel  panelButton = new UtilButtonPanel(11);

    /**
     * Constructor
     */
    public GavEngineSettingsDialog(Frame frame, IPropertyManager propManager, boolean modal)
    {
    	// super receives the raw pattern with {0} unfilled; initTitle replaces it with the
    	// formatted title after the content is set up.
    	super(frame, title, modal);
        // A null property manager fails the assertion before any content is built.
        Assert.isTrue(propManager != null);            

    	panelMain = new GavEngineSettingsPane(propManager);
    	super.initialize(panelMain, panelButton, false);
    	setResizable(true);

    	initTitle();    	
    	checkPermissions(propManager);
    }
    public GavEngineSettingsDialog(Dialog dialog, IPropertyManager propManager, boolean modal)
    {
    	super(dialog, title, modal);
        Assert.isTrue(propManager != null);            

    	panelMain = new GavEngineSettingsPane(propManager);
    	super.initialize(panelMain, panelButton, false);
    	setResizable(true);

    	initTitle();
    	checkPermissions(propManager);
    }

    private void initTitle()
    {
    	setTitle(MessageFormat.format(title, new Object[]{strGAV}));
    }
    
    /**
     * This overload ignores both arguments and does nothing; the constructors call the
     * one-argument version.
     */
    public void checkPermissions(IPropertyManager propManager, Object parameters) {}
    
    /*
     * Used to set GUI state base on user permission
     */
    public void checkPermissions(IPropertyManager propManager)
    {
    	// Expects a DefaultPropertyManager whose permission manager is a VPMPermissionManager; any
    	// exception, including a failed cast, is logged and leaves the dialog fully enabled.
    	try
    	{
    		DefaultPropertyManager dpm = (DefaultPropertyManager)propManager;
    		VPMPermissionManager pm = (VPMPermissionManager) dpm.getPermissionManager();
    		int result = pm.getPermission(Integer.valueOf(222));

    		// Read only
    		if(result == 1)
    		{
    			// A result of 1 is the read-only case: the OK button and the pane's controls are
    			// disabled, and any other result leaves both enabled.
    			panelButton.getOkButton().setEnabled(false);    			
    			panelMain.setGUIEnabled(false);
    		}
    	}
    	catch (Exception e){
    		e.printStackTrace();
    		logger.error(e.getMessage(), e);
		}
    }
    
    /**
     * initTitle fills the title pattern's {0} with strGAV, so the default title reads Gateway
     * AntiVirus Decompression Settings.
     */
    private static void resourceDefaults()
    {
        title     = "{0} Decompression Settings";
        strVB     = "VirusBlocker";
        strGAV    = "Gateway AntiVirus";
    }

    private static void initLocalization()
    {
        try
        {
        	// Each lookup overrides its default only when LocalizeUtils returns non-null.
        	String tmpStr = LocalizeUtils.getResStr( res, "GavEngineSettingsDialog.ui.title" );

            if( tmpStr != null ) title = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res, "ui.strVB" );

            if( tmpStr != null ) strVB = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res, "ui.strGAV" );

            if( tmpStr != null ) strGAV = tmpStr;
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
