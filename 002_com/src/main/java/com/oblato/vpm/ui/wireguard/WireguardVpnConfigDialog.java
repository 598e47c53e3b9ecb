/*
 * Builds the top-level property dialog for VPN over WireGuard settings. It places a
 * WireguardVpnConfigPane, built from the property manager, with a UtilButtonPanel through
 * CommonPropDialog.initialize. The title follows the same once-per-load order: built-in default,
 * bundle load, optional localized override, then a copy into TITLE.
 */
package com.oblato.vpm.ui.wireguard;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * JDialog which show VPN Over WireGuard configuration
 */
public class WireguardVpnConfigDialog extends CommonPropDialog implements CheckPermission
{
    /** this class's logger */
	static Logger logger = Logger.getLogger(WireguardVpnConfigDialog.class);

	/** resource file */
	static final String resourceFile = "com.oblato.vpm.ui.wireguard.Resource";
    /**
     * Stays null if the bundle load in the static block throws.
     */
    static ResourceBundle res = null;

    /** The dialog title */
    private static String TITLE;
    private static String titleText;

    /**************************/
    /* Main Parameter Pane */
    private WireguardVpnConfigPane panelMain;

    /**************************/
    /* Button Pane */
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    /** Static Block for resource loading */
    static
    {
        try
        {
            // The default is set first so that the title exists even when the bundle cannot be
            // loaded.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable throwable)
        {
            // Failures are logged only, and class loading still completes.
            logger.error(throwable.getMessage(), throwable);
        }

        // Runs after the try, so a failed load still yields the built-in title.
        TITLE = titleText;
    }    
    
    public WireguardVpnConfigDialog(Frame owner, IPropertyManager prop, boolean isModal)
    {
        // call super constructor
        super(owner, TITLE, isModal);
        Assert.isTrue(prop != null);

        // prop is the only input the pane is given.
        this.panelMain = new WireguardVpnConfigPane(prop);
        
        // initialize dialog
        super.initialize(this.panelMain, this.panelButton,false);
        setResizable(true);
    }
    
    /**
     * The permission hooks are empty bodies and impose nothing.
     */
    @Override
    public void checkPermissions(IPropertyManager prop)
    {
    }
    
    @Override
    public void checkPermissions(IPropertyManager prop, Object obj)
    {
    }

    ////////////////////
    // private methods
    private static void resourceDefaults()
    {
    	titleText = "BOVPN Over WireGuard";
    }
    private static void initLocalization()
    {
        try
        {
            String tempStr;
            tempStr = LocalizeUtils.getResStr(res, "WireguardVpnConfigDialog.ui.titleText");
            // The default is replaced only when the key resolves to a non-null string.
            if(tempStr!=null)
            {
            	titleText = tempStr;
            }
        }
        catch(Throwable throwable)
        {
            // Errors are swallowed after printing and logging, leaving the default title in place.
            throwable.printStackTrace();
            logger.error(throwable.getMessage(), throwable);            
        }
    }    
}
