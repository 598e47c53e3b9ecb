/*
 * Builds the add/edit dialog for one client entry, a BovpnTLSClientObjUI. It passes the entry and
 * the current client list to a BovpnTlsConfigServerTunnelPane inside the shared property dialog
 * frame. The add, edit and view titles are localized once in a static initializer. Each
 * constructor picks the add or edit title, builds the pane, initializes the frame and then checks
 * permissions. A view-only user gets the view title, a disabled OK button and a disabled pane.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.wrapper.BovpnTLSClientObjUI;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BovpnTlsConfigServerTunnelDialog extends CommonPropDialog implements CheckPermission {

    static Logger logger = Logger.getLogger(BovpnTlsConfigServerTunnelDialog.class);

    private BovpnTlsConfigServerTunnelPane panelMain;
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
    
    static private String strAdd;
    static private String strEdit;
    static private String strView;
    /**
     * Because static initializers run in textual order, this copies the add title after the block
     * above has filled it. The value only serves the superclass constructor before updateTitle
     * overrides it.
     */
    static private String TITLE = strAdd;
    
    /**
     * Create a client tunnel dialog.
     * 
     * @param parent        The parent frame.
     * @param mgr           The agent for reading and writing.
     */
    public BovpnTlsConfigServerTunnelDialog(Frame parent, IPropertyManager mgr,BovpnTLSClientObjUI client, Vector<BovpnTLSClientObjUI> clientList, boolean bAdd, boolean bMulti) {
        super(parent, TITLE, bMulti);
        Assert.isTrue(mgr != null);
        // Must precede checkPermissions; otherwise the add/edit title would overwrite the view
        // title set for view-only users.
        updateTitle(bAdd);
        panelMain = new BovpnTlsConfigServerTunnelPane(mgr, client, clientList, bAdd);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        // Kept last since it disables the pane and OK button, which exist only after the two lines
        // above.
        checkPermissions(mgr);
    }

    /**
     * Create a client tunnel dialog.
     * 
     * @param parent        The parent dialog.
     * @param mgr           The agent for reading and writing.
     */
    public BovpnTlsConfigServerTunnelDialog(Dialog parent, IPropertyManager mgr,BovpnTLSClientObjUI client, Vector<BovpnTLSClientObjUI> clientList, boolean bAdd, boolean bMulti) {
        super(parent, TITLE,  bMulti);
        Assert.isTrue(mgr != null);
        updateTitle(bAdd);
        panelMain = new BovpnTlsConfigServerTunnelPane(mgr, client, clientList, bAdd);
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
            // A result of 1 takes the view-only branch; every other value leaves the dialog
            // editable.
            int viewPermission = ((VPMPermissionManager) mgr.getPermissionManager()).getPermission(Integer.valueOf(209));
            if (1 == viewPermission) {
                //disable ok button
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
                //update dialog title
                setTitle(strView);
                // Any exception in this try block, including a failed cast, is logged and ends the
                // check, and whatever was already disabled stays disabled. An exception at the
                // permission lookup leaves the dialog fully editable.
                if(((VPMPropertyManager)mgr).showPromptForViewOnlyMode()){
                    // The notice is owned by and centred on this dialog, which is still inside its
                    // constructor.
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
    
    private void updateTitle(boolean bAdd){
        if (bAdd) {
            setTitle(strAdd);
        } else {
            setTitle(strEdit);
        }
    }

    static private void resourceDefaults(){
        strAdd = "Add Client";
        strEdit = "Edit Client";
        strView = "View Client";
    }
    
    static private void initLocalization(){
        try{
            String tmp = LocalizeUtils.getResStr(res,"BovpnTlsConfigServerTunnelDialog.ui.strAdd");
            if(tmp!=null) strAdd=tmp;
            tmp = LocalizeUtils.getResStr(res,"BovpnTlsConfigServerTunnelDialog.ui.strEdit");
            if(tmp!=null) strEdit=tmp;
            tmp = LocalizeUtils.getResStr(res,"BovpnTlsConfigServerTunnelDialog.ui.strView");
            if(tmp!=null) strView=tmp;
        }catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(),t); 
        }
    }

}
