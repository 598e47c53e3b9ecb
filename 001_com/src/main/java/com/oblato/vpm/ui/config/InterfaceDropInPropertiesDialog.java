/*
 * Hosts an InterfaceDropInPropertiesPane for an interface, under a title localized once in the
 * static block. The two constructors take a Frame or a Dialog parent and otherwise run the same
 * steps. Each sets the title, asserts a property manager, builds the pane, installs it with the
 * button panel and allows resizing.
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

public class InterfaceDropInPropertiesDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(InterfaceDropInPropertiesDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    private static String dropInModePropertiesTitle = "";
    private InterfaceDropInPropertiesPane panelMain = null; // main component.
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    private static void resourceDefaults()
    {

        // Used when the bundle or its key is missing.
        dropInModePropertiesTitle = "Drop-In mode Properties";
    }
    private static void initLocalization()
    {

        try
        {

            String resStr;

            resStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesDialog.ui.dropInModePropertiesTitle");
            if (resStr != null)
                dropInModePropertiesTitle = resStr;

        }
        catch (Throwable e)
        {

            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    static
    {

        try
        {

            // Defaults come first, so a failed bundle load leaves the English title.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e)
        {

            logger.error(e.getMessage(), e);
        }                           
    }

    public InterfaceDropInPropertiesDialog(Frame parent, IPropertyManager propManager, InterfaceSettingsPane parPane,
        InterfaceObj transInfo, boolean modal)
    {

        // The super call must come first, so the assertion below runs only after the dialog is
        // created.
        super(parent, dropInModePropertiesTitle, modal);

        Assert.isTrue(propManager != null);

        // transInfo is passed straight to the pane, together with the parent settings pane.
        panelMain = new InterfaceDropInPropertiesPane(propManager, parPane, transInfo);

        super.initialize(panelMain, panelButton, false);

        setResizable(true);
    }
    
    /**
     * Mirror of the Frame constructor, for a Dialog parent.
     */
    public InterfaceDropInPropertiesDialog(Dialog parent, IPropertyManager propManager, InterfaceSettingsPane parPane,
            InterfaceObj transInfo, boolean modal)
        {

            super(parent, dropInModePropertiesTitle, modal);

            Assert.isTrue(propManager != null);

            panelMain = new InterfaceDropInPropertiesPane(propManager, parPane, transInfo);

            super.initialize(panelMain, panelButton, false);

            setResizable(true);
        }
}
