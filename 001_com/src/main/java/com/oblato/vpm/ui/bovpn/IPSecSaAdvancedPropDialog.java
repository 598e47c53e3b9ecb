/*
 * Wraps an IPSecSaAdvancedPropPane, built for the given IPSecActionObj, in a CommonPropDialog
 * together with a UtilButtonPanel. Both constructors follow the same order: set the title, create
 * the pane, lay out pane and buttons through the base initialize, then apply permissions. The
 * permission check asks the property manager's permission manager and, on a result of 1, disables
 * the OK button and the pane's controls. The static strings are filled once per class, hardcoded
 * defaults first, then localized values from the shared resource bundle.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Description: displays the configuration data from the IPSecSaAdvancedPropPanel
 */
public class IPSecSaAdvancedPropDialog extends CommonPropDialog implements CheckPermission
{
    public IPSecSaAdvancedPropDialog(Frame owner, IPropertyManager propertyManager, final IPSecActionObj changingObj, boolean modal)
    {
        // The title comes from a static field that the class initializer has already filled, with
        // the localized value if one was found, otherwise the default.
        super(owner, strSASettings, modal);

        Assert.isTrue(propertyManager != null);

        // create panel and button panel
        panelMain = new IPSecSaAdvancedPropPane(propertyManager, changingObj);

        // initialize layout
        super.initialize(panelMain, panelButton, false);

        // Must follow the assignment of panelMain; called earlier, setGUIEnabled would throw, the
        // catch would only log it, and the dialog would stay editable.
        checkPermissions(propertyManager);
    }
    
    public IPSecSaAdvancedPropDialog(Dialog owner, IPropertyManager propertyManager, final IPSecActionObj changingObj, boolean modal)
    {
        super(owner, strSASettings, modal);

        Assert.isTrue(propertyManager != null);

        // create panel and button panel
        panelMain = new IPSecSaAdvancedPropPane(propertyManager, changingObj);

        // initialize layout
        super.initialize(panelMain, panelButton, false);

        checkPermissions(propertyManager);
    }
    /**
     * CheckPermssion
     * Disables editing when the user has read permission only
     *
     * @param propertyManager a implementation of IPropertyManager class
     */
    public void checkPermissions(IPropertyManager propertyManager)
    {
    	try {
    		// The casts assume a DefaultPropertyManager holding a VPMPermissionManager; any other
    		// implementation throws here and is only logged, leaving editing enabled.
    		if (1 == 
				((VPMPermissionManager)(((DefaultPropertyManager)propertyManager).
						getPermissionManager())).getPermission(209)) {
    			panelButton.getOkButton().setEnabled(false);
    			panelMain.setGUIEnabled(false);
			}               
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}            	
    }

    /**
     * CheckPermssion
     * Not used by this dialog
     *
     * @param propertyManager a implementation of IPropertyManager class
     */
    public void checkPermissions(IPropertyManager propertyManager, Object object)
    {}

    /** handles all the main panel message */
    private IPSecSaAdvancedPropPane panelMain = null;

    /** handles all the button panel message */
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);
	
	
	/** Logger for this class */
	static Logger logger = Logger.getLogger(IPSecSaAdvancedPropDialog.class);		
	
	/**
	 *	Resources
	 */
	
	final static String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
	static ResourceBundle res=null;
	
	static {
		try {
			// Defaults are set before the bundle is loaded so each string keeps a usable value if
			// loading or lookup fails.
			resourceDefaults();			
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex3) {
			logger.error(ex3.getMessage(),ex3);
		}
	}
	
	private static String strTitle;
	private static String strSASettings;
	
	private static void resourceDefaults() {
		strTitle =  "Security Assication Settings";
		strSASettings = "Advanced SA Settings";
	}
	
	private static void initLocalization() {
		try {
			
			// Each lookup replaces its default only when it returns a non-null string; a thrown
			// error stops the remaining lookups but keeps the defaults already set.
			String temp = LocalizeUtils.getResStr(res, "IPSecSaAdvancedPropDialog.ui.lblSecurityAssication");				
			if (null != temp) strTitle = temp;
			temp = LocalizeUtils.getResStr(res, "IPSecSaAdvancedPropDialog.ui.lblAdvancedSA");
			if (null != temp) strSASettings = temp;
		} catch (Throwable t) {
			t.printStackTrace();			
			logger.error(t.getMessage(),t);
		}
	}    
}
