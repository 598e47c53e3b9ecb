package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * The Dialog that permits viewing and editing of LocalRemotePairObj instances.
 *
 */
public class BovpnLocalRemoteAddrPairDialog extends CommonPropDialog {
    /**
     * Class initialization runs the static block below before strTitle, so by the time a
     * constructor calls super(...), the title is already localized.
     */
    static Logger logger = Logger.getLogger(BovpnLocalRemoteAddrPairDialog.class);
    
    private BovpnLocalRemoteAddrPairPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    static ResourceBundle res = null;
    static{
        // Defaults are set before the bundle is loaded, so the English title stays in place if
        // loading or lookup throws; the error is only logged.
        try{
            resourceDefaults();
            res=WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }catch(Throwable t){
            logger.error(t.getMessage(),t);
        }
    }
    
    /**
     * There is no initializer here. One would run after the static block and overwrite the title
     * it set.
     */
    static private String strTitle;
    

    /** 
     * Create a tunnel route dialog.
     * 
     * @param parent        The parent frame.
     * @param mgr           The agent for reading and writing.
     * @param obj           The data to edit.
     */
    public BovpnLocalRemoteAddrPairDialog(Frame parent, IPropertyManager mgr, LocalRemotePairObj obj,
    		int index, boolean bMulti)
    {
        super(parent, strTitle, bMulti);
        
        // Only mgr and obj are checked here; index is handed to the pane unchanged.
        Assert.isTrue(mgr != null);
        Assert.isTrue(obj != null);
        
        panelMain = new BovpnLocalRemoteAddrPairPane(mgr, obj, index);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }
    
    /** 
     * Create a tunnel route dialog.
     * 
     * @param parent        The parent dialog.
     * @param mgr           The agent for reading and writing.
     * @param obj           The data to edit.
     */
    public BovpnLocalRemoteAddrPairDialog(Dialog parent, IPropertyManager mgr, LocalRemotePairObj obj,
            int index, boolean bMulti)
    {
        super(parent, strTitle, bMulti);
        
        Assert.isTrue(mgr != null);
        Assert.isTrue(obj != null);
        
        panelMain = new BovpnLocalRemoteAddrPairPane(mgr, obj, index);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    private static void resourceDefaults(){
        strTitle = "Tunnel Route Settings";
    }
    
    private static void initLocalization(){
        try{
            String tmp = LocalizeUtils.getResStr(res,"BovpnLocalRemoteAddrPairDialog.ui.title");
            // A missing key returns null and keeps the default from resourceDefaults.
            if(tmp!=null) strTitle=tmp;
        }catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(),t); 
        }
    }

}
