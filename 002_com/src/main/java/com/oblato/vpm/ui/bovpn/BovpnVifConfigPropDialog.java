/*
 * Dialog for creating, editing or viewing one IKE policy group shown as a "BOVPN Virtual
 * Interface", together with its tunnel object. Each constructor first resolves the group, naming
 * it uniquely when it is new, and then the tunnel, which takes the group's name. It builds
 * BovpnVifConfigPropPane and passes it with the button panel to CommonPropDialog.initialize. Last,
 * it applies the permission check, which needs both panels to exist already. Titles come from
 * static strings: English defaults are set at class load and then overridden from the resource
 * bundle.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class BovpnVifConfigPropDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(BovpnVifConfigPropDialog.class);
    /* resource bundle */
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

    /**
     * Base name given to NameGenerator when a new group is created.
     */
    private final String NEW_BOVPN_VIF_NAME = "BovpnVif";
    private BovpnVifConfigPropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    //________________________________________________________________________________
    public BovpnVifConfigPropDialog(Frame parent, IPropertyManager propMgr, ArrayList vifArray, IKEPolicyGroup pGroup, BovpnTunnelObj bovpnTunnel, boolean bCreateNew,
            boolean modal) {

        super(parent, "", modal);

        Assert.isTrue(propMgr != null);

        // Both parameters are replaced by resolved objects. The group must come first because the
        // tunnel is named after it, and the group is never null afterwards.
        pGroup = initialize(propMgr, vifArray, bCreateNew, pGroup);

        bovpnTunnel = initialize(propMgr, vifArray, bCreateNew, bovpnTunnel, pGroup.getName());

        panelMain = new BovpnVifConfigPropPane(this, propMgr, vifArray, pGroup, bovpnTunnel, bCreateNew);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);

        // Must follow super.initialize, because it disables the OK button and the main panel and
        // may replace the title set during initialize.
        checkPermissions(propMgr);
    }

    //________________________________________________________________________________
    public BovpnVifConfigPropDialog(Dialog parent, IPropertyManager propMgr, ArrayList vifArray, IKEPolicyGroup pGroup, BovpnTunnelObj bovpnTunnel, boolean bCreateNew, boolean modal) {
        // Same sequence as the Frame constructor, with a Dialog owner.
        super(parent, "", modal);

        Assert.isTrue(propMgr != null);

        pGroup = initialize(propMgr, vifArray, bCreateNew, pGroup);
        bovpnTunnel = initialize(propMgr, vifArray, bCreateNew, bovpnTunnel, pGroup.getName());

        panelMain = new BovpnVifConfigPropPane(this, propMgr, vifArray, pGroup, bovpnTunnel, bCreateNew);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);

        checkPermissions(propMgr);
    }

    //________________________________________________________________________________
    public void checkPermissions(IPropertyManager propMgr, Object helper) {
    }

    //________________________________________________________________________________
    public void checkPermissions(IPropertyManager propMgr) {
        try {
            VPMPermissionManager permMgr = (VPMPermissionManager) ((DefaultPropertyManager) propMgr).getPermissionManager();
            // permission value 1 is view-only
            if (1 == permMgr.getPermission(Integer.valueOf(209))) {
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
                // Replaces the New, Edit or predefined title chosen in initialize, e.g. "View
                // BOVPN Virtual Interface".
                setTitle(lblView + " " + lblBovpnVif);

                if (((VPMPropertyManager) propMgr).showPromptForViewOnlyMode()) {
                    ViewOnlyNotificationDialog viewOnlyNotificationDialog = new ViewOnlyNotificationDialog(this, propMgr);
                    viewOnlyNotificationDialog.snapToCenter(this);
                    viewOnlyNotificationDialog.setVisible(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    //________________________________________________________________________________
    private IKEPolicyGroup initialize(IPropertyManager dfm, ArrayList vifArray, boolean isNew, IKEPolicyGroup ikePolicyGroup) {
        IKEPolicyGroup rc = null;
        if (isNew == false) {
            Assert.isTrue(ikePolicyGroup != null);

            rc = ikePolicyGroup;
            if (!ikePolicyGroup.isPredefined()) {
                super.setTitle(lblEdit + " " + lblBovpnVif);
            } else {
                if ((ikePolicyGroup.getProperty() & 8) > 0) {
                    super.setTitle(lblBovpnVif + " " + lblDVCP);
                } else if ((ikePolicyGroup.getProperty() & 0x80) > 0) {
                    super.setTitle(lblBovpnVif + " " + managedByDimensionTitle);
                } else {
                    super.setTitle(lblBovpnVif + " " + lblPredefined);
                }
            }
        } else {
            // New group: a unique name of at most 42 characters is drawn from vifArray when one is
            // given. Otherwise the property manager is passed with the "ike-policy-group" key.
            super.setTitle(lblNew + " " + lblBovpnVif);
            // get a newly generated name.
            String bovpnName = null;
            if (vifArray != null)
                bovpnName = NameGenerator.getSizedUniqueName(NEW_BOVPN_VIF_NAME, "", 42, vifArray);
            else
                bovpnName = NameGenerator.getSizedUniqueName("ike-policy-group", NEW_BOVPN_VIF_NAME, "", 42, dfm);

            // A group supplied by the caller is reused but renamed. Otherwise a new group is
            // created with an empty name that is then overwritten.
            if (ikePolicyGroup != null)
                rc = ikePolicyGroup;
            else
                rc = new IKEPolicyGroup("", "Created by Policy Manager", false);
            rc.setName(bovpnName);
        }

        return rc;
    }

    //________________________________________________________________________________
    private BovpnTunnelObj initialize(IPropertyManager dfm, ArrayList list, boolean isNew, BovpnTunnelObj bovpnTunnel, String name) {
        BovpnTunnelObj rc = null;

        if (bovpnTunnel != null)
            rc = bovpnTunnel;
        else
            rc = new BovpnTunnelObj("", "", false);
        rc.setName(name);
        return rc;
    }

    //[START] i18n section //////////////////////////////////////////////////////
    private static String lblEdit;
    private static String lblView;
    private static String lblDVCP;
    private static String lblPredefined;
    private static String lblNew;
    private static String lblBovpnVif;
    private static String managedByDimensionTitle;

    private static void resourceDefaults() {
        lblNew = "New";
        lblEdit = "Edit";
        lblView = "View";
        lblDVCP = "(DVCP-created)";
        lblPredefined = "(predefined)";
        lblBovpnVif = "BOVPN Virtual Interface";
        managedByDimensionTitle = "(Managed by Dimension)";
    }

    private static void initLocalization() {
        String resVal = null;

        try {
            // Most keys here belong to the GatewayConfigPropDialog namespace, so changing those
            // bundle entries also changes these titles.
            resVal = LocalizeUtils.getResStr(res, "BovpnVifConfigPropDialog.ui.bovpnVifTitle");
            if (resVal != null) {
                lblBovpnVif = resVal;
            }

            resVal = LocalizeUtils.getResStr(res, "GatewayConfigPropDialog.ui.lblEdit");
            if (resVal != null) {
                lblEdit = resVal;
            }

            resVal = LocalizeUtils.getResStr(res, "GatewayConfigPropDialog.ui.lblView");
            if (resVal != null) {
                lblView = resVal;
            }

            resVal = LocalizeUtils.getResStr(res, "GatewayConfigPropDialog.ui.DVCP");
            if (resVal != null) {
                lblDVCP = resVal;
            }

            resVal = LocalizeUtils.getResStr(res, "GatewayConfigPropDialog.ui.predefined");
            if (resVal != null) {
                lblPredefined = resVal;
            }

            resVal = LocalizeUtils.getResStr(res, "GatewayConfigPropDialog.ui.newDialogTitle");
            if (resVal != null) {
                lblNew = resVal;
            }

            resVal = LocalizeUtils.getResStr(res, "ui.managedByDimensionTitle");
            if (resVal != null) {
                managedByDimensionTitle = resVal;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    //[END] i18n section //////////////////////////////////////////////////////

}
