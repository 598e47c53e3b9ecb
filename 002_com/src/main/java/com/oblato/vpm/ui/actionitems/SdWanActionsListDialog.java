/*
 * Shows an SdWanPanel in a dialog with a single close button and detects whether the
 * "sdwan-action" list changed while the dialog was open. Each constructor clones every entry of
 * that list into orgSdWanList before the panel loads its data, and checks permissions last. Both
 * ok and cancel call closeDialog. closeDialog has the panel sync its values with config-changed
 * events suppressed, then raises one config change only when objsChanged finds that the list
 * differs from the snapshot.
 */
package com.oblato.vpm.ui.actionitems;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.config.SdWanPanel;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Arrays;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SdWanActionsListDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(SdWanActionsListDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";

    static ResourceBundle res = null;

    private static String title;
    private static String closeBtn;

    public SdWanPanel panelMain;
    private final UtilButtonPanel panelButton = new UtilButtonPanel(9);
    private final IPropertyManager propManager;
    private final ConfigUtils.TemplateRestrictionFeatures hadtemplateRestrictionFeature;
    /**
     * Holds the clone() result of each entry at construction; it is compared with the live list
     * when the dialog closes.
     */
    private SdWanActionObj[] orgSdWanList;  // for tracking changes in sd wan list       

    static {
        try {
            resourceDefaults(); 
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable t) {
            logger.error(t.getMessage(), t);            
        }        
    }

    public SdWanActionsListDialog (Frame parent, IPropertyManager propManager, boolean modal) {
        super(parent, title, modal);
        panelMain = new SdWanPanel(propManager);
        this.propManager = propManager;
        hadtemplateRestrictionFeature = ConfigUtils.hasTemplateRestrictionFeature(propManager);
        // Taken before initializeData and any user edit, so the snapshot reflects the list as it
        // was when the dialog opened.
        storeSdWanList(propManager);
        panelButton.getOkButton().setText(closeBtn);
        super.initialize(panelMain, panelButton, false);
        panelMain.initializeData(null);
        checkPermissions(propManager);
    }

    public SdWanActionsListDialog (Dialog parent, IPropertyManager propManager, boolean modal) {
        super(parent, title, modal);
        panelMain = new SdWanPanel(propManager);
        this.propManager = propManager;
        hadtemplateRestrictionFeature = ConfigUtils.hasTemplateRestrictionFeature(propManager);
        storeSdWanList(propManager);
        panelButton.getOkButton().setText(closeBtn);
        super.initialize(panelMain, panelButton, false);
        panelMain.initializeData(null);
        checkPermissions(propManager);
    }

    private void storeSdWanList(IPropertyManager propManager) {
        // Fails with a NullPointerException if the manager returns no array for "sdwan-action",
        // since Arrays.stream needs one.
        orgSdWanList = Arrays.stream((SdWanActionObj[])propManager.getPropList("sdwan-action"))
                .map(obj -> (SdWanActionObj) obj.clone()).toArray(SdWanActionObj[]::new);
    }

    public void checkPermissions(IPropertyManager mgr, Object viewOnlyContainer) {
        // Not checking for container view only mode
    }

    public void checkPermissions(IPropertyManager mgr) {
        try
        {
            // Unlike the QoS dialog, this reads the permission manager directly from the
            // IPropertyManager; a result of 1 disables the panel.
            VPMPermissionManager pm = (VPMPermissionManager)mgr.getPermissionManager();
            int iPermission = pm.getPermission(Integer.valueOf(207));
            if (iPermission == 1)
            {
                panelMain.setGUIEnabled(false);

                if (((VPMPropertyManager)mgr).showPromptForViewOnlyMode()) {
                    ViewOnlyNotificationDialog d = new ViewOnlyNotificationDialog(this, mgr);
                    d.snapToCenter(this);
                    d.setVisible(true);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /* OK */
    public int ok() {
        // Cancel runs the same closeDialog, so panel values are synced and a change is recorded
        // whichever button closes the dialog.
        closeDialog();
        return super.ok();
    }

    /* Cancel */
    public int cancel() {
        closeDialog();
        return super.cancel();
    }

    private void closeDialog() {
        // suppress config-changed events while the panel values are synced
        propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
        panelMain.syncValues();
        // Events are turned back on right after syncValues, so whatever the sync changes is
        // reported at most once, through setConfigChanged below, and only when the list differs.
        propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
        if (objsChanged()) {
                propManager.getConfigManager().setConfigChanged(true, false);
        }
    }

    /**
     * A different length means the list changed; otherwise each current entry must contentEquals
     * some original. With originals [A, B] and current [A, C], A matches and C does not, so ret
     * becomes false and the method returns true. Two empty lists skip the loop, leave ret true and
     * return false.
     */
    private boolean objsChanged() {
        SdWanActionObj[] list = (SdWanActionObj[])propManager.getPropList("sdwan-action");
        if(orgSdWanList.length != list.length) return true;

        boolean ret = true;
        for (SdWanActionObj newEntry : list) {
            ret = false;
            for (SdWanActionObj orgEntry : orgSdWanList) {
                if (newEntry.contentEquals(orgEntry)) {
                    ret = true;
                    break;
                }
            }
            // did not find this entry in orgSdWanList
            if (!ret) break;
        }
        return !ret;
    }

    /* private methods: */
    private static void resourceDefaults() {
        title = "SD-WAN Actions";
        closeBtn = "Close";
    }

    private static void initLocalization() {
        try {
            String str;

            // A null lookup keeps the default.
            if ((str = LocalizeUtils.getResStr(res, "SdWanActionsListDialog.ui.TITLE")) != null)
                title = str;
                
            if ((str = LocalizeUtils.getResStr(res, "SdWanActionsListDialog.ui.closeBtn")) != null)
                closeBtn = str;
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
