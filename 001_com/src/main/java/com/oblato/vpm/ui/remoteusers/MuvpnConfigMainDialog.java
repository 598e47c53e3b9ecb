/*
 * Builds the Mobile VPN with IPSec configuration window from a MuvpnConfigMainPane and a command
 * button panel. A static initializer first sets an English default title and then swaps in the
 * localized one when the bundle supplies it, so the title is ready before any constructor passes
 * it to the superclass. Each constructor checks the property manager, builds the pane, lays it out
 * with the buttons and makes the dialog resizable. It then runs checkPermissions, which may
 * disable the pane and show a view-only notice.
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

public class MuvpnConfigMainDialog extends CommonPropDialog implements CheckPermission
{

    static Logger logger = Logger.getLogger(MuvpnConfigMainDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    /**
     * Stays null until the static initializer loads the bundle, and initLocalization reads it only
     * after that load succeeds.
     */
    static ResourceBundle res = null;

	/**
	 * Has no initializer of its own, so the value that resourceDefaults assigns in the static
	 * block is not overwritten; both constructors pass it to the superclass as the title.
	 */
	static private String mobileVPNWithIPSecConfigurationDialogTitle;

    static
    {
        try
        {
            // Defaults are set before the bundle load, so a failure in getBundle, caught below,
            // still leaves a usable title.
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
			logger.error(t.getMessage(), t);
        }
    }


    private MuvpnConfigMainPane panelMain = null;
    /**
     * Created during field initialization, before the constructor body runs, so it already exists
     * when initialize receives it.
     */
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);


    /* ------- Constructor ------- */

    public MuvpnConfigMainDialog(Frame owner, IPropertyManager propertyManager, boolean modal)
    {
        super(owner, mobileVPNWithIPSecConfigurationDialogTitle, modal);

		/* parameter check */
		Assert.isTrue(propertyManager != null);

        /* create the panel */
        panelMain = new MuvpnConfigMainPane(propertyManager);

        /* initialize main and command button panel */
        super.initialize(panelMain, panelButton, false);
        
        this.setResizable(true);
		// Must come after panelMain is assigned, because checkPermissions calls setGUIEnabled on
		// it and would otherwise fail on a null pane.
		checkPermissions(propertyManager);
    }
    /* ------- Constructor ------- */

    /* ------- Constructor ------- */

    public MuvpnConfigMainDialog(Dialog owner, IPropertyManager propertyManager, boolean modal)
    {
        super(owner, mobileVPNWithIPSecConfigurationDialogTitle, modal);

		/* parameter check */
		Assert.isTrue(propertyManager != null);

        /* create the panel */
        panelMain = new MuvpnConfigMainPane(propertyManager);

        /* initialize main and command button panel */
        super.initialize(panelMain, panelButton, false);
        
        this.setResizable(true);
		checkPermissions(propertyManager);
    }
    /* ------- Constructor ------- */
   
    /**
     * @see com.oblato.vpm.ui.util.CheckPermission#checkPermissions(com.oblato.vpm.config.IPropertyManager, java.lang.Object)
     */
    public void checkPermissions(IPropertyManager propertyManager, Object object){

    }
    
    /**
     * @see com.oblato.vpm.ui.util.CheckPermission#checkPermissions(com.oblato.vpm.config.IPropertyManager)
     */
    public void checkPermissions(IPropertyManager propertyManager) {
        try {
        	// The casts require a DefaultPropertyManager whose permission manager is a
        	// VPMPermissionManager; any cast or lookup failure lands in the catch below, which
        	// logs it and leaves the pane editable.
        	int readOnlyMode = ((VPMPermissionManager)((DefaultPropertyManager)propertyManager).getPermissionManager()).getPermission(Integer.valueOf(210));
    		// Only a value of exactly 1 locks the dialog; any other value leaves the pane enabled
    		// and shows no notice.
    		if(1 == readOnlyMode){
    			panelMain.setGUIEnabled(false);   	
	        	// The notice needs the manager to also be a VPMPropertyManager that asks for the
	        	// prompt; the pane is disabled before this cast, so a failing cast here still
	        	// leaves it locked.
	        	if(((VPMPropertyManager)propertyManager).showPromptForViewOnlyMode()){
	        		ViewOnlyNotificationDialog voDialog = new ViewOnlyNotificationDialog(this,propertyManager);
	        		// Centers the notice over this dialog before showing it.
	        		voDialog.snapToCenter(this);
	        		voDialog.setVisible(true);
	        	}
        	}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
   
    /**
     * These values are used if the resource is not found.
     */
    private static void resourceDefaults()
    {
		mobileVPNWithIPSecConfigurationDialogTitle = "Mobile VPN with IPSec Configuration";
    }

    private static void initLocalization()
    {
        try
        {
            String str;

            // The result replaces the default only when it is non-null, so a missing key keeps the
            // English title; any Throwable is caught and logged with the same outcome.
            str = LocalizeUtils.getResStr(res, "MuvpnConfigMainDialog.ui.mobileVPNWithIPSecConfigurationDialogTitle");
            if (str != null)
            {
            	mobileVPNWithIPSecConfigurationDialogTitle = str;
            }
        }
        catch (Throwable t)
        {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
        }
    }	
    
}
