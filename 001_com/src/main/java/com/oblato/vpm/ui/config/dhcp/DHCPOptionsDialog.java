/*
 * Shows the DHCP options for a DHCPserverObj in one of two panes. Both constructors require a
 * property manager and ask ConfigUtils.showUIForCompatVersion about the single version "11.4"; a
 * true answer selects DHCPOptionsPaneNew, which also gets the manager, and false selects
 * DHCPOptionsPane. The title comes from class loading: an English default, then the value from
 * this package's Resource bundle if there is one. setExistingInterfaces passes interface lists
 * through only to the newer pane.
 */
package com.oblato.vpm.ui.config.dhcp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class DHCPOptionsDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(DHCPOptionsDialog.class);

    // name of the resource bundle holding the localized strings
    static final String resourceFile = "com.oblato.vpm.ui.config.dhcp.Resource";

    // localized resources
    static ResourceBundle res = null;

    // strings (default/localized)
    private static String title;

    private AbstractPropPane panelMain = null;

    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    
    /**
     * Kept as a Boolean and asserted non-null before the if statement unboxes it.
     */
    private Boolean show_v11_9_NewUI;

    /**
     * The static title is read here; class initialization has already resolved it to the default
     * or localized text.
     */
    public DHCPOptionsDialog(Frame parent, DHCPserverObj serverObj, boolean modal, IPropertyManager pm) {
        super(parent, title, modal);
        
        Assert.isTrue(pm != null);

        ArrayList<String> compatVersions = new ArrayList<String>();
        compatVersions.add("11.4");
        
        show_v11_9_NewUI = ConfigUtils.showUIForCompatVersion(compatVersions,pm);

        Assert.isTrue(show_v11_9_NewUI != null);
        
        if (show_v11_9_NewUI) {
            panelMain = new DHCPOptionsPaneNew(serverObj, pm);
        } else {
            panelMain = new DHCPOptionsPane(serverObj);
        }
        
        // The pane must be chosen before initialize, which receives it together with the button
        // panel.
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    public DHCPOptionsDialog(Dialog parent, DHCPserverObj serverObj, boolean modal, IPropertyManager pm) {
        super(parent, title, modal);
        
        Assert.isTrue(pm != null);

        ArrayList<String> compatVersions = new ArrayList<String>();
        compatVersions.add("11.4");
        
        show_v11_9_NewUI = ConfigUtils.showUIForCompatVersion(compatVersions,pm);

        Assert.isTrue(show_v11_9_NewUI != null);
        
        if (show_v11_9_NewUI) {
            panelMain = new DHCPOptionsPaneNew(serverObj, pm);
        } else {
            panelMain = new DHCPOptionsPane(serverObj);
        }
        
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }
    
    /**
     * Does nothing when the older pane was chosen. Callers must call it after construction,
     * because panelMain is set only then.
     */
    public void setExistingInterfaces(InterfaceObj[] intfs,
    							   BridgeIfObj[] bridgeIntfs,
    				               VLANIfObj[] vlanIntfs,
                       			   LAIfObj[] lagIntfs) {
        if (panelMain instanceof DHCPOptionsPaneNew) {
            ((DHCPOptionsPaneNew)panelMain).setExistingIntferfaces(intfs, bridgeIntfs, vlanIntfs, lagIntfs);
        }
    }
    /**
     * Default resource values. This allows compiled-properties - only add to
     * Resource property file if changing.
     */
    private static void resourceDefaults() {
        title = "DHCP Options";
    }

    /**
     * Initializes the localization. This replaces the default values with
     * non-English if possible.
     */

    private static void initLocalization() {
        try {
            // Looks the title up in this class's res bundle; a null result, or any exception,
            // leaves the default "DHCP Options" in place.
            String titleString = LocalizeUtils.getResStr(res,
                    "DHCPOptionsDialog.ui.title");
            if (titleString != null)
                title = titleString;
            
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    // static init
    static {

        // The order matters: defaults first, then the bundle, then initLocalization, which reads
        // res and so depends on the bundle being loaded.
        try {
            resourceDefaults();
            // use the translated property values if available
            res = WgResourceBundleLoader.getBundle(resourceFile);
            // now localize default values
            initLocalization();
            
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

}
