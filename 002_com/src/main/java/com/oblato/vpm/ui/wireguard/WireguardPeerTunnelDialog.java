/*
 * Builds a property dialog for one WireGuard peer tunnel. A WireguardVpnPeerTunnelPane holds the
 * editable fields and a UtilButtonPanel holds the buttons, and both are handed to
 * CommonPropDialog.initialize. The title is fixed once per class load by the static block, which
 * starts from a built-in English string and replaces it with the localized one when the bundle has
 * it.
 */
package com.oblato.vpm.ui.wireguard;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.WireguardVPNPeerTunnelObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * JDialog which show VPN Over WireGuard peer tunnel
 */
public class WireguardPeerTunnelDialog extends CommonPropDialog implements CheckPermission
{
    /** this class's logger */
	static Logger logger = Logger.getLogger(WireguardVpnConfigDialog.class);

	/** resource file */
	static final String resourceFile = "com.oblato.vpm.ui.wireguard.Resource";
    /**
     * Loaded once in the static block; stays null if loading throws.
     */
    static ResourceBundle res = null;

    /** The dialog title */
    private static String TITLE;
    /**
     * Holds the title during static setup: resourceDefaults sets it, initLocalization may replace
     * it, and then it is copied into TITLE.
     */
    private static String titleText;

    /**************************/
    /* Main Parameter Pane */
    private WireguardVpnPeerTunnelPane panelMain;

    /**************************/
    /* Button Pane */
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    /** Static Block for resource loading */
    static
    {
        try
        {
        	// The default is set before the bundle is touched, so a failed load or a missing key
        	// still leaves a usable title.
        	resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable throwable)
        {
        	// Any failure is only logged, so class loading goes on and the title keeps whatever
        	// titleText already held.
        	logger.error(throwable.getMessage(), throwable);
        }

        // This sits outside the try so that TITLE is assigned even when loading failed.
        TITLE = titleText;
    }

    public WireguardPeerTunnelDialog(Dialog owner, IPropertyManager prop, WireguardVPNPeerTunnelObj obj,Vector<WireguardVPNPeerTunnelObj> peer_names ,boolean bOvDialog, boolean isModal)
    {
        // Passes null for the WFSAddr, and that null goes on to the pane.
        this(owner,prop,obj,peer_names,bOvDialog,isModal,null);
    }

    public WireguardPeerTunnelDialog(Dialog owner, IPropertyManager prop, WireguardVPNPeerTunnelObj obj, Vector<WireguardVPNPeerTunnelObj> peer_names,boolean bOvDialog, boolean isModal, WFSAddr _fw_wfs_loc_ip)
    {
        // call super constructor
        super(owner, TITLE, isModal);
        Assert.isTrue(prop != null);

        // create main parameter panel
        this.panelMain = new WireguardVpnPeerTunnelPane(prop, obj, peer_names, bOvDialog, _fw_wfs_loc_ip);

        // initialize dialog
        super.initialize(this.panelMain, this.panelButton,false);
        setResizable(true);
    }
    
    /**
     * Both permission hooks have empty bodies, so calling them changes nothing in this dialog.
     */
    @Override
    public void checkPermissions(IPropertyManager prop) {
    }
    
    @Override
    public void checkPermissions(IPropertyManager prop, Object obj) {
    }

    ////////////////////
    // private methods
    private static void resourceDefaults()
    {
    	titleText = "WireGuard Peer Tunnel Settings";
    }
    private static void initLocalization()
    {
        try
        {
            String tempStr;
            // A null lookup result keeps the default title rather than clearing it.
            tempStr = LocalizeUtils.getResStr(res, "WireguardPeerTunnelDialog.ui.strPeerTunnelTitle");
            if(tempStr!=null)
            {
            	titleText = tempStr;
            }
        }
        catch(Throwable throwable)
        {
            // Errors are printed and logged but not rethrown, which leaves titleText at its
            // earlier value.
            throwable.printStackTrace();
            logger.error(throwable.getMessage(), throwable);            
        }
    }    
}
