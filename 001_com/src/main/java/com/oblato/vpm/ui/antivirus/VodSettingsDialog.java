/*
 * Shows the Virus Outbreak Detection settings in a dialog: a VodSettingsPane and a button panel
 * handed to CommonPropDialog.initialize, resizable by the user. The title is resolved once at
 * class load, taken from the resource bundle when its key is present and from the default
 * otherwise.
 */
package com.oblato.vpm.ui.antivirus;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class VodSettingsDialog extends CommonPropDialog {	
    static Logger logger = Logger.getLogger(VodSettingsDialog.class);
    final static String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
    static ResourceBundle res = null;
  
    private VodSettingsPane panelMain = null;
    private UtilButtonPanel	panelButton = new UtilButtonPanel(11);

    // variable used by UI
    private static String title;
    
    static {
        // The default is set first, so a failed bundle load still leaves a title.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    /**
     * Must follow the static block; placed above it, this would capture null.
     */
    private final static String TITLE = title;
    
    /**
     * The two constructors differ only in owner type; each rejects a null property manager before
     * building the pane.
     */
    public VodSettingsDialog(Frame aFrame, IPropertyManager aPropManager, boolean aIsModal) {
        super(aFrame, TITLE, aIsModal);
        Assert.isTrue(aPropManager != null);
        
        panelMain = new VodSettingsPane(aPropManager);

		// Runs only after panelMain exists, since the pane is passed in together with the button
		// panel.
		super.initialize(panelMain, panelButton, false);
        setResizable(true);
    }
    
    public VodSettingsDialog(Dialog aDialog, IPropertyManager aPropManager, boolean aIsModal) {
        super(aDialog, TITLE, aIsModal);
        Assert.isTrue(aPropManager != null);
        
        panelMain = new VodSettingsPane(aPropManager);

		super.initialize(panelMain, panelButton, false);
        setResizable(true);
    }
    
    //********************************************************************************************//
    // Resources Default and Localization                                                                //
    //********************************************* * ******************************************//
    private static void resourceDefaults() {
        title = "Virus Outbreak Detection (VOD) Settings";
    }

    private static void initLocalization() {
        try {
            String resStr;
            
            // The default title stays when getResStr returns null.
            if ((resStr = LocalizeUtils.getResStr(res, "VodSettingsDialog.ui.title")) != null) {title = resStr;}
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
