package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog for the advanced settings of either an SslClientObj (bovpn) or an SslVpnObj (sslVpn). All
 * four constructors share the title, the button panel and the view-only check.
 */
public class BovpnTlsConfigAdvancedDialog extends CommonPropDialog implements CheckPermission {

    static Logger logger = Logger.getLogger(BovpnTlsConfigAdvancedDialog.class);

    private BovpnTlsConfigAdvancedPane panelMain;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
 
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    static ResourceBundle res = null;
    static {
        try {
            // The defaults come first, so a failure to load the bundle still leaves a usable
            // title.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    static private String strTitle;
    /**
     * This runs after the static block, so it copies the already localized title. If it were
     * placed above the block, TITLE would be null.
     */
    static private String TITLE = strTitle;
    
    /**
     * Create an advanced settings dialog.
     * 
     * @param parent        The parent frame.
     * @param mgr           The agent for reading and writing.
     * @param bovpn         The data to edit.
     */
    public BovpnTlsConfigAdvancedDialog(Frame parent, IPropertyManager mgr,SslClientObj bovpn, boolean bMulti) {
        super(parent, TITLE, bMulti);
        Assert.isTrue(mgr != null);
        // bovpn is not checked here; the pane receives it as given.
        panelMain = new BovpnTlsConfigAdvancedPane(mgr,bovpn);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        // This is called last so that panelMain exists before setGUIEnabled is called on it.
        checkPermissions(mgr);
    }

    /**
     * Create an advanced settings dialog.
     * 
     * @param parent        The parent dialog.
     * @param mgr           The agent for reading and writing.
     * @param bovpn         The data to edit.
     */
    public BovpnTlsConfigAdvancedDialog(Dialog parent, IPropertyManager mgr,SslClientObj bovpn, boolean bMulti) {
        super(parent, TITLE,  bMulti);
        Assert.isTrue(mgr != null);
        panelMain = new BovpnTlsConfigAdvancedPane(mgr,bovpn);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        checkPermissions(mgr);
    }

    /**
     * Create an advanced settings dialog.
     * 
     * @param parent        The parent frame.
     * @param mgr           The agent for reading and writing.
     * @param sslVpn        The data to edit.
     */
    public BovpnTlsConfigAdvancedDialog(Frame parent, IPropertyManager mgr, SslVpnObj sslVpn,
            boolean bAllRoute, boolean bMulti) {
        super(parent, TITLE, bMulti);
        Assert.isTrue(mgr != null);
        panelMain = new BovpnTlsConfigAdvancedPane(mgr,sslVpn,bAllRoute);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        checkPermissions(mgr);
    }

    /**
     * Create an advanced settings dialog.
     * 
     * @param parent        The parent dialog.
     * @param mgr           The agent for reading and writing.
     * @param sslVpn        The data to edit.
     */
    public BovpnTlsConfigAdvancedDialog(Dialog parent, IPropertyManager mgr,SslVpnObj sslVpn, 
            boolean bAllRoute, boolean bMulti) {
        super(parent, TITLE,  bMulti);
        Assert.isTrue(mgr != null);
        panelMain = new BovpnTlsConfigAdvancedPane(mgr,sslVpn,bAllRoute);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        checkPermissions(mgr);
    }

    /**
     * Does nothing. The constructors call the one-argument checkPermissions(mgr) instead.
     */
    public void checkPermissions(IPropertyManager mgr, Object obj) {
    }

    /**
     * Disables editing when the user only has view access.
     * @param mgr
     */
    public void checkPermissions(IPropertyManager mgr) {
        try {
            // A value of 1 is treated as view-only. A ClassCastException from either cast goes to
            // the catch below and is only logged. If it comes from the VPMPropertyManager cast,
            // the controls are already disabled by then.
            int viewPermission = ((VPMPermissionManager) mgr.getPermissionManager()).getPermission(Integer.valueOf(209));
            if (1 == viewPermission) {
                //disable ok button
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
                // The notice depends on this setting, but the controls stay disabled either way.
                if(((VPMPropertyManager)mgr).showPromptForViewOnlyMode()){
                    ViewOnlyNotificationDialog errorDlg = new ViewOnlyNotificationDialog(this,mgr);
                    errorDlg.snapToCenter(this);
                    errorDlg.setVisible(true);
                }
            }
        } catch (Exception ex) {
            // A failure is only logged, and the dialog still opens; anything disabled before the
            // failure stays disabled.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    static private void resourceDefaults(){
        strTitle = "Advanced Settings";
    }
    
    static private void initLocalization(){
        try{
            String tmp = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedDialog.ui.strTitle");
            // A null result keeps the default from resourceDefaults.
            if(tmp!=null) strTitle=tmp;
        }catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(),t); 
        }
    }

}
