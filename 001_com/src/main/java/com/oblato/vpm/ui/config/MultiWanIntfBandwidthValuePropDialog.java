/*
 * Wraps the bandwidth threshold pane in a resizable property dialog with a button panel and a
 * localized title. The static initializer sets an English default title, loads the shared resource
 * bundle, and replaces the title with the bundle's entry if there is one. The result is fixed in
 * TITLE before any constructor runs. Each constructor passes the property manager, interface and
 * gateway entry to a new pane and lets CommonPropDialog lay out the pane with the buttons.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Multi-WAN Interface Overflow Threshold Property Dialog
 */
public class MultiWanIntfBandwidthValuePropDialog extends CommonPropDialog
{
    static Logger logger = Logger.getLogger(
            MultiWanIntfBandwidthValuePropDialog.class);

    static final String resourceFile =
        "com.oblato.vpm.ui.config.Resource";
    /**
     * Shared resource bundle; it stays null if loading throws.
     */
    static ResourceBundle res = null;    
    private static String titleText = null;
    
    /**
     * Assigned once, at the end of the static block, from whatever titleText holds at that point.
     */
    private static final String TITLE;
    
    /** the inner UI */
    private MultiWanIntfBandwidthValuePropPane panelMain = null;
    
    /** the buttton panel */
    private UtilButtonPanel panelButton = 
        new UtilButtonPanel(3);
    
    /**
     * Defaults are set before the bundle is loaded, so the title has a value even if loading or
     * lookup throws. Any Throwable is only logged, so class loading still completes.
     */
    static
    {
        try
        {            
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);        
            initLocalization();
        }
        catch(Throwable ex)
        {
            logger.error(ex.getMessage(), ex);
        }
        
        TITLE = titleText;
    }
    
    /** Create a dialog with the specified owner frame, and modality */
    public MultiWanIntfBandwidthValuePropDialog(Frame owner, 
            IPropertyManager propManager, 
            InterfaceObj intfObj, 
            MultiWanSettingUI.MembEntryWrapper entryWrapper,
            boolean modal)
    {
        // The superclass constructor must run first, so the title cannot be worked out per
        // instance; the precomputed static TITLE supplies it.
        super(owner, TITLE, modal);
        
        // Only these two are checked here; intfObj is passed to the pane without a check.
        Assert.isTrue(propManager != null);
        Assert.isTrue(entryWrapper != null);
        
        // The pane writes its result into the given entry wrapper when ok() succeeds.
        panelMain = new MultiWanIntfBandwidthValuePropPane(propManager, intfObj, entryWrapper);
        
        // Hands the pane and the button panel to the base dialog, which builds the layout.
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    /** Create a dialog with the specified owner dialog, and modality */
    public MultiWanIntfBandwidthValuePropDialog(Dialog owner, 
            IPropertyManager propManager, 
            InterfaceObj intfObj,
            MultiWanSettingUI.MembEntryWrapper entryWrapper,
            boolean modal)
    {
        // Same setup as the Frame constructor, for a dialog owned by another dialog.
        super(owner, TITLE, modal);
        
        Assert.isTrue(propManager != null);
        Assert.isTrue(entryWrapper != null);
        
        panelMain = new MultiWanIntfBandwidthValuePropPane(propManager, intfObj, entryWrapper);
        
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    ////////////////////////////////////////////////////////////////////////
    // private methods
    ////////////////////////////////////////////////////////////////////////
    
    private static void resourceDefaults()
    {
        titleText = "Interface Overflow Threshold";
    }
    
    private static void initLocalization()
    {
        try
        {
            String strVal = null;
            
            // Only a non-null lookup replaces the default, so a missing key keeps the English
            // title.
            if((strVal = LocalizeUtils.getResStr(res,
                    "MultiWanIntfBandwidthValuePropDialog.ui.titleText")) != null)
                titleText = strVal;
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
}
