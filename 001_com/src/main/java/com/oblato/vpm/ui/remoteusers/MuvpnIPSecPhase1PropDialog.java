/*
 * Builds the Phase1 advanced settings window for an IKE policy and action pair, placing a
 * MuvpnIPSecPhase1PropPane above a command button panel. A static initializer sets an English
 * default title and then swaps in the localized one from the shared remote-users bundle when
 * present, before any constructor reads it. Each constructor checks its arguments, builds the pane
 * from the property manager and both IKE objects, lays it out, makes the dialog resizable and then
 * runs checkPermissions. Callers may later call hideXformSettings, which forwards to the pane and
 * re-packs the dialog.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class MuvpnIPSecPhase1PropDialog extends CommonPropDialog implements CheckPermission
{

    static Logger logger = Logger.getLogger(MuvpnIPSecPhase1PropDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    static ResourceBundle res = null;

	/**
	 * Has no initializer, so the value set in the static block stands; both constructors pass it
	 * to the superclass as the title.
	 */
	static private String phase1AdvancedSettingsDialogTitle;

    static
    {
        try
        {
            // Defaults go in first, so a failure in getBundle, caught below, still leaves the
            // English title in place.
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(),t);
        }
    }


    private MuvpnIPSecPhase1PropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);


    /* ------- Constructor ------- */

    public MuvpnIPSecPhase1PropDialog(Frame owner, IPropertyManager propertyManager, 
    								IKEPolicyObj ikePolicyObj, IKEActionObj ikeActionObj, boolean modal)
    {
        super(owner, phase1AdvancedSettingsDialogTitle, modal);

		/* parameter check */
		Assert.isTrue(propertyManager != null);
		// Both IKE objects go straight into the pane, so they are checked here alongside the
		// manager before the pane is built.
		Assert.isTrue(ikePolicyObj != null);
		Assert.isTrue(ikeActionObj != null);

        /* create the panel */
        panelMain = new MuvpnIPSecPhase1PropPane(propertyManager, ikePolicyObj, ikeActionObj);

        /* initialize main and command button panel */
        super.initialize(panelMain, panelButton, false);

        super.setResizable(true);
        
		// Runs last because it touches panelButton and panelMain, and panelMain is null until it
		// is assigned above.
		checkPermissions(propertyManager);        
    }
    /* ------- Constructor ------- */

    /* ------- Constructor ------- */

    public MuvpnIPSecPhase1PropDialog(Dialog owner, IPropertyManager propertyManager, 
    								IKEPolicyObj ikePolicyObj, IKEActionObj ikeActionObj, boolean modal)
    {
        super(owner, phase1AdvancedSettingsDialogTitle, modal);

		/* parameter check */
		Assert.isTrue(propertyManager != null);
		Assert.isTrue(ikePolicyObj != null);
		Assert.isTrue(ikeActionObj != null);

        /* create the panel */
        panelMain = new MuvpnIPSecPhase1PropPane(propertyManager, ikePolicyObj, ikeActionObj);

        /* initialize main and command button panel */
        super.initialize(panelMain, panelButton, false);

        super.setResizable(true);
        
		checkPermissions(propertyManager);
    }
    /* ------- Constructor ------- */

    public void hideXformSettings()
    {
        panelMain.hideXformSettings();
        // pack recomputes the dialog's size from its components' preferred sizes, so the window
        // follows the pane's changed layout.
        this.pack();
    }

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
        	// VPMPermissionManager; any failure is caught below and logged, and both the button
        	// and the pane stay enabled.
        	int readOnlyMode = ((VPMPermissionManager)((DefaultPropertyManager)propertyManager).getPermissionManager()).getPermission(Integer.valueOf(210));
    		// A value of exactly 1 disables both the OK button and the pane, so no edit can be
    		// made or confirmed; any other value leaves both enabled, and unlike the main
    		// configuration dialog no notice is shown.
    		if(1 == readOnlyMode){
                panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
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
        phase1AdvancedSettingsDialogTitle = "Phase1 Advanced Settings";
    }

    private static void initLocalization()
    {
        try
        {
            String str;

            // The localized title replaces the default only when it is non-null; a missing key or
            // a caught Throwable keeps the English title.
            str = LocalizeUtils.getResStr(res, "MuvpnIPSecPhase1PropDialog.ui.phase1AdvancedSettingsDialogTitle");
            if (str != null)
            {
            	phase1AdvancedSettingsDialogTitle = str;
            }

        }
        catch (Throwable t)
        {
			t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }	
}
