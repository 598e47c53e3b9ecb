/*
 * Builds the top-level BOVPN over TLS settings dialog around a BovpnTlsConfigPane. It also offers
 * two static helpers that strip or add the tunnel-name suffix. The title is localized once in a
 * static initializer. Each constructor builds the pane, initializes the frame and then applies the
 * view-only permission check. The name helpers convert between the suffixed stored form and the
 * plain form shown to users.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class BovpnTlsConfigDialog extends CommonPropDialog implements CheckPermission {

    static Logger logger = Logger.getLogger(BovpnTlsConfigDialog.class);

    private BovpnTlsConfigPane panelMain;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    
    // Suffix appended to BOVPN over TLS tunnel names
    public static final String BOVPN_TLS_EXT = "$btls";
    
    static private String titleText;
    /**
     * This runs after the static block above because initializers run in textual order, so it
     * holds the localized or default title passed to the superclass constructors.
     */
    static private String TITLE = titleText;

    /**
     * Create a BOVPN over TLS dialog.
     * 
     * @param parent        The parent frame.
     * @param mgr           The agent for reading and writing.
     */
    public BovpnTlsConfigDialog(Frame parent, IPropertyManager mgr, boolean bMulti) {
        super(parent, TITLE, bMulti);
        Assert.isTrue(mgr != null);
        panelMain = new BovpnTlsConfigPane(mgr);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        // Called after initialize because it disables panelMain and the OK button, both of which
        // must already exist.
        checkPermissions(mgr);
    }

    /**
     * Create a BOVPN over TLS dialog.
     * 
     * @param parent        The parent dialog.
     * @param mgr           The agent for reading and writing.
     */
    public BovpnTlsConfigDialog(Dialog parent, IPropertyManager mgr, boolean bMulti) {
        super(parent, TITLE, bMulti);
        Assert.isTrue(mgr != null);
        panelMain = new BovpnTlsConfigPane(mgr);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        checkPermissions(mgr);
    }

    public void checkPermissions(IPropertyManager mgr, Object obj) {
    }

    /**
     * Disables editing when the user only has view access.
     * @param mgr
     */
    public void checkPermissions(IPropertyManager mgr) {
        try {
            // Only a result of 1 disables editing. An exception from the lookup or from either
            // cast is caught below, and the dialog stays as built.
            int viewPermission = ((VPMPermissionManager) mgr.getPermissionManager()).getPermission(Integer.valueOf(209));
            if (1 == viewPermission) {
                //disable ok button
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
                if(((VPMPropertyManager)mgr).showPromptForViewOnlyMode()){
                    ViewOnlyNotificationDialog errorDlg = new ViewOnlyNotificationDialog(this,mgr);
                    errorDlg.snapToCenter(this);
                    errorDlg.setVisible(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    static private void resourceDefaults(){
        titleText = "BOVPN Over TLS";
    }
    
    static private void initLocalization(){
        try{
            String tmp = LocalizeUtils.getResStr(res,"BovpnTlsConfigDialog.ui.titleText");
            if(tmp!=null) titleText=tmp;
        }catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(),t); 
        }
    }

    /**
     * Removes one trailing suffix, e.g. "site1$btls" becomes "site1", and "a$btls$btls" becomes
     * "a$btls". Names without the suffix, and null, are returned unchanged.
     */
    public static String convertNameForUI(String name){
        if (name == null){
            return null;
        }
        if (name.endsWith(BOVPN_TLS_EXT)){
            return name.substring(0,name.length()-BOVPN_TLS_EXT.length());
        }
        return name;
    }
    
    /**
     * Appends the suffix only when it is missing, so repeated calls are idempotent. For example,
     * "site1" becomes "site1$btls", and "site1$btls" is returned as is. Null returns null.
     */
    public static String convertNameForFB(String name){
        if (name == null){
            return null;
        }
        if (!name.endsWith(BOVPN_TLS_EXT)){
            return ( name + BOVPN_TLS_EXT );
        }
        return name;
    }
    
}
