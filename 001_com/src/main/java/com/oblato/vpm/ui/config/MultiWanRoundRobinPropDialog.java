/*
 * Hosts the round-robin pane in a resizable property dialog whose title comes from the shared
 * resource bundle. The static block sets an English default title, loads the bundle, replaces the
 * title if the bundle has one, and fixes the result in TITLE before any dialog is built. Each
 * constructor checks its inputs, passes the property manager and the list of entries to a new
 * pane, and lets CommonPropDialog lay out the pane with the button panel.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Multi-WAN Round-robin Gateway Property Dialog
 */
public class MultiWanRoundRobinPropDialog extends CommonPropDialog
{
    static Logger logger = Logger.getLogger(
            MultiWanRoundRobinPropDialog.class);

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
    private MultiWanRoundRobinPropPane panelMain = null;
    
    /** the buttton panel */
    private UtilButtonPanel panelButton = 
        new UtilButtonPanel(11);
    
    /**
     * Defaults are set before the bundle is loaded, so the title has a value even if loading or
     * lookup throws. Errors are only logged, so class loading still completes.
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
    public MultiWanRoundRobinPropDialog(Frame owner, 
            IPropertyManager propManager, 
            ArrayList entriesData, 
            boolean modal)
    {
        // The superclass constructor must run first, so the precomputed static TITLE supplies the
        // title.
        super(owner, TITLE, modal);
        
        Assert.isTrue(propManager != null);
        Assert.isTrue(entriesData != null);
        
        // The pane receives the entry list that the caller passed in.
        panelMain = new MultiWanRoundRobinPropPane(propManager, entriesData);
        
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    /** Create a dialog with the specified owner dialog, and modality */
    public MultiWanRoundRobinPropDialog(Dialog owner, 
            IPropertyManager propManager, 
            ArrayList entriesData, 
            boolean modal)
    {
        // Same setup as the Frame constructor, for a dialog owned by another dialog.
        super(owner, TITLE, modal);
        
        Assert.isTrue(propManager != null);
        Assert.isTrue(entriesData != null);
        
        panelMain = new MultiWanRoundRobinPropPane(propManager, entriesData);
        
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    ////////////////////////////////////////////////////////////////////////
    // private methods
    ////////////////////////////////////////////////////////////////////////
    
    private static void resourceDefaults()
    {
        titleText = "Multi-WAN Round-robin Configuration";
    }
    
    private static void initLocalization()
    {
        try
        {
            String strVal = null;
            
            // Only a non-null lookup replaces the default, so a missing key keeps the English
            // title.
            if((strVal = LocalizeUtils.getResStr(res,
                    "MultiWanRoundRobinPropDialog.ui.titleText")) != null)
                titleText = strVal;
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
}
