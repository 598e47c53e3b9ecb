/*
 * Builds the Phase2 proposal window for one IPSecProposalObj, placing a MuvpnIPSecProposalPropPane
 * above a command button panel. Its title comes from a static initializer that sets an English
 * default and then replaces it from the shared remote-users bundle if an entry exists. Each
 * constructor checks the manager and the proposal, builds the pane, lays it out and makes the
 * dialog resizable. It finally runs checkPermissions, which can lock both the pane and the OK
 * button.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class MuvpnIPSecProposalPropDialog extends CommonPropDialog implements CheckPermission
{

    static Logger logger = Logger.getLogger(MuvpnIPSecProposalPropDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    static ResourceBundle res = null;

	/**
	 * Has no initializer, so the value set in the static block stands; both constructors pass it
	 * to the superclass as the title.
	 */
	static private String phase2ProposalDialogTitle;

    static
    {
        try
        {
            // Defaults go in before the bundle load, so a failure in getBundle, caught below,
            // still leaves a usable title.
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(),t);
        }
    }


    private MuvpnIPSecProposalPropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);


    /* ------- Constructor ------- */

    public MuvpnIPSecProposalPropDialog(Frame owner, IPropertyManager propertyManager, IPSecProposalObj ipsecProposalObj, boolean modal)
    {
        super(owner, phase2ProposalDialogTitle, modal);

		/* parameter check */
		Assert.isTrue(propertyManager != null);
		// The proposal is passed on to the pane, so it is checked here together with the manager
		// before the pane is built.
		Assert.isTrue(ipsecProposalObj != null);

        /* create the panel */
        panelMain = new MuvpnIPSecProposalPropPane(propertyManager, ipsecProposalObj);

        /* initialize main and command button panel */
        super.initialize(panelMain, panelButton, false);

        super.setResizable(true);

		// Runs after panelMain is assigned, since it disables that pane and the OK button; before
		// that assignment panelMain is null.
		checkPermissions(propertyManager);        
    }
    /* ------- Constructor ------- */

    /* ------- Constructor ------- */

    public MuvpnIPSecProposalPropDialog(Dialog owner, IPropertyManager propertyManager, IPSecProposalObj ipsecProposalObj, boolean modal)
    {
        super(owner, phase2ProposalDialogTitle, modal);

		/* parameter check */
		Assert.isTrue(propertyManager != null);
		Assert.isTrue(ipsecProposalObj != null);

        /* create the panel */
        panelMain = new MuvpnIPSecProposalPropPane(propertyManager, ipsecProposalObj);

        /* initialize main and command button panel */
        super.initialize(panelMain, panelButton, false);

        super.setResizable(true);
        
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
        	// The casts require a DefaultPropertyManager backed by a VPMPermissionManager; any
        	// failure is caught and logged, and the dialog stays fully editable.
        	int readOnlyMode = ((VPMPermissionManager)((DefaultPropertyManager)propertyManager).getPermissionManager()).getPermission(Integer.valueOf(210));
    		// Only a value of exactly 1 disables the OK button and the pane together, so changes
    		// can be neither entered nor confirmed.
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
        phase2ProposalDialogTitle = "Phase2 Proposal";
    }

    private static void initLocalization()
    {
        try
        {
            String str;

            // The default title is kept when the key yields null or when any Throwable is caught
            // and logged.
            str = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropDialog.ui.phase2ProposalDialogTitle");
            if (str != null)
            {
            	phase2ProposalDialogTitle = str;
            }
        }
        catch (Throwable t)
        {
			t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }	
}
