/*
 * Hosts an InterfaceAliasesPane for one interface. The title is the localized alias prefix, then
 * the interface name (or "#" and its physical interface number when the name is empty), then ")".
 * Both constructors run the same steps, for a Frame or a Dialog parent.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class InterfaceAliasesDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(InterfaceAliasesDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    private static String aliasInterfaceTitle = "";
    private InterfaceAliasesPane panelMain = null; // main component.
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    private static void resourceDefaults() {

    	// Ends with an open parenthesis and a space, which the constructors close.
    	aliasInterfaceTitle = "Aliases (Interface ";
    }
    private static void initLocalization() {

        try {
            String resStr;

            resStr = LocalizeUtils.getResStr(res, "InterfaceAliasesDialog.ui.aliasInterfaceTitle");
            if (resStr != null)
            	aliasInterfaceTitle = resStr;

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }        
    }

    public InterfaceAliasesDialog(Frame parent, IPropertyManager propManager, InterfaceSettingsPane parPane,
        boolean isViewOnly, boolean isCreateMode, InterfaceObj iface, boolean modal) {
    		
        // Example: an empty name and interface number 3 give "Aliases (Interface #3)". iface and
        // its name must be non-null, since getName().equals runs before any assertion.
        super(parent, aliasInterfaceTitle +
        		(iface.getName().equals("") ?
        				"#"+iface.getPhysicalIfObj().getIfNum()
        						: iface.getName())
        			+ ")", modal);

        // Checked only after the title is built and the super call has run.
        Assert.isTrue(propManager != null);
        panelMain = new InterfaceAliasesPane(propManager, parPane, isViewOnly, isCreateMode, iface);

        super.initialize(panelMain, panelButton, false);
    }
    
    /**
     * Mirror of the Frame constructor, for a Dialog parent.
     */
    public InterfaceAliasesDialog(Dialog parent, IPropertyManager propManager, InterfaceSettingsPane parPane,
            boolean isViewOnly, boolean isCreateMode, InterfaceObj iface, boolean modal) {
        		
            super(parent, aliasInterfaceTitle +
            		(iface.getName().equals("") ?
            				"#"+iface.getPhysicalIfObj().getIfNum()
            						: iface.getName())
            			+ ")", modal);

            Assert.isTrue(propManager != null);
            panelMain = new InterfaceAliasesPane(propManager, parPane, isViewOnly, isCreateMode, iface);

            super.initialize(panelMain, panelButton, false);
        }
}
