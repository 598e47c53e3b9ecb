/*
 * Dialog that hosts a ConfigureIPsPane for a caller-supplied list of interface IP strings, under a
 * localized title. The title is resolved once when the class loads and is shared by both
 * constructors. The constructors differ only in whether the parent is a Frame or a Dialog. Each
 * passes the caller's list to the pane and installs the pane and the button panel through
 * CommonPropDialog.initialize.
 */
package com.oblato.vpm.ui.config.webcert;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ConfigureIPsDialog 
    extends CommonPropDialog
{

    static Logger logger = Logger.getLogger(ConfigureIPsDialog.class);

    final static String resourceFile = "com.oblato.vpm.ui.config.webcert.Resource";
    
    static ResourceBundle res = null;

    private static String title;

    private final static String TITLE;

    private ConfigureIPsPane panelMain = null;

    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    static { 
        // Defaults are set first, so a missing bundle or key still yields the English title.
        try { 
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error( t.getMessage(), t );
        }
        // This assignment sits outside the try so the final field is assigned even when loading
        // throws.
        TITLE = title; 
    };

    public ConfigureIPsDialog(Frame parent, IPropertyManager propManager, ArrayList<String> ipList, boolean modal) {
        super(parent, TITLE, modal);
        assert propManager != null;
        assert ipList != null;
        // The pane receives the caller's list itself, not a copy.
        panelMain = new ConfigureIPsPane(propManager, ipList);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    public ConfigureIPsDialog(Dialog parent, IPropertyManager propManager, ArrayList<String> ipList, boolean modal) {
        super(parent, TITLE, modal);
        assert propManager != null;
        assert ipList != null;
        panelMain = new ConfigureIPsPane(propManager, ipList);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    private static void resourceDefaults() {
        title = "Add Interface IP Addresses";
    }

    private static void initLocalization() {
        try {
            String str;
            str = LocalizeUtils.getResStr(res, "ConfigureIPsDialog.ui.title");
            // Only a non-null lookup replaces the default title.
            if ( str != null )
                title = str;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error( t.getMessage(), t );
        }
    }
    
}
