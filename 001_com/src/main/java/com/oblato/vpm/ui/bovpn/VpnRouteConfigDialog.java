/*
 * Shows a property dialog for adding or editing one VPN route. Its body is a VpnRouteConfigPane
 * and it shares a three-button panel. When the class loads it sets English default titles, then
 * loads the resource bundle and overrides each title whose key is found; the static title
 * constants copy those results. Each of the four constructors picks the add or edit title, builds
 * the pane from the property manager and the two route lists, and hands pane and buttons to the
 * inherited initialize.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class VpnRouteConfigDialog extends CommonPropDialog {
    /**
     * Declared before the static block because that block's catch logs through it.
     */
    static Logger logger = Logger.getLogger(VpnRouteConfigDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch(Throwable e) {  logger.error(e.getMessage(), e); }
    }

    private VpnRouteConfigPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);
    private static String titleTextNew;
    private static String titleTextEdit;
    /**
     * Both constants are copied once at class initialization. They pick up the localized text only
     * because the static block above runs earlier in textual order and the title fields, having no
     * initializers, are not reset in between; moving these lines above the static block would
     * leave them null.
     */
    private static String TITLE_NEW = titleTextNew;
    private static String TITLE_EDIT= titleTextEdit;

    public VpnRouteConfigDialog(java.awt.Frame owner,
                                IPropertyManager propMgr,
                                ArrayList<VpnRouteObj> thisLocalAddress,
                                ArrayList<VpnRouteObj> peerLocalAddress,
                                boolean modal) {
        // Add mode: the pane gets -1 in place of an edit index. Frame-owner constructors pass true
        // to initialize, while Dialog-owner constructors pass false.
        super(owner, TITLE_NEW, modal);
        Assert.isTrue(propMgr != null);

        panelMain = new VpnRouteConfigPane(propMgr, thisLocalAddress, peerLocalAddress,-1);
        super.initialize(panelMain, panelButton, true);
        setResizable(true);
    }

    public VpnRouteConfigDialog(java.awt.Frame owner,
                                IPropertyManager propMgr,
                                ArrayList<VpnRouteObj> thisLocalAddress,
                                ArrayList<VpnRouteObj> peerLocalAddress,
                                int editIdx,
                                boolean modal) {
        // Edit mode: editIdx is forwarded unchanged to the pane, which receives the same two route
        // lists as in add mode.
        super(owner, TITLE_EDIT, modal);
        Assert.isTrue(propMgr != null);

        panelMain = new VpnRouteConfigPane(propMgr, thisLocalAddress, peerLocalAddress, editIdx);
        super.initialize(panelMain, panelButton, true);
        setResizable(true);
    }

    public VpnRouteConfigDialog(java.awt.Dialog owner,
                                IPropertyManager propMgr,
                                ArrayList<VpnRouteObj> thisLocalAddress,
                                ArrayList<VpnRouteObj> peerLocalAddress,
                                boolean modal) {
        super(owner, TITLE_NEW, modal);
        Assert.isTrue(propMgr != null);

        panelMain = new VpnRouteConfigPane(propMgr, thisLocalAddress, peerLocalAddress, -1);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
    }

    public VpnRouteConfigDialog(java.awt.Dialog owner,
                                IPropertyManager propMgr,
                                ArrayList<VpnRouteObj> thisLocalAddress,
                                ArrayList<VpnRouteObj> peerLocalAddress,
                                int editIdx,
                                boolean modal) {
        super(owner, TITLE_EDIT, modal);
        Assert.isTrue(propMgr != null);

        panelMain = new VpnRouteConfigPane(propMgr, thisLocalAddress, peerLocalAddress, editIdx);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
    }

    private static void resourceDefaults() {
        titleTextNew = "Add Route";
        titleTextEdit = "Edit Route";
    }

    private static void initLocalization() {
        try {
            String localValue = LocalizeUtils.getResStr(res, "VpnRouteConfigDialog.ui.titleTextNew");
            // A null lookup keeps the default from resourceDefaults; an exception skips the
            // remaining lookups but keeps any override already applied.
            if(localValue != null) titleTextNew = localValue;
            localValue = LocalizeUtils.getResStr(res, "VpnRouteConfigDialog.ui.titleTextEdit");
            if(localValue != null) titleTextEdit = localValue;
        } catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
