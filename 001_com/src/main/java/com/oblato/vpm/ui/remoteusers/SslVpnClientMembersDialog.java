/*
 * Shows a resizable dialog around a SslVpnClientMembersPane built from the given property manager;
 * CommonPropDialog.initialize places it above a UtilButtonPanel. The title is set once in the
 * static block: the English default first, then the bundle's value when its key is present, with
 * any failure logged. No permission check runs here, so the pane and buttons stay as initialize
 * leaves them.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SslVpnClientMembersDialog extends CommonPropDialog {

    static Logger logger = Logger.getLogger(SslVpnClientMembersDialog.class);

    // Localization
    final static String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }
    /**
     * This has no initializer, so the value from the static block above is kept.
     */
    private static String sslVpnClientMembersDialogTitle;

    // GUI
    private SslVpnClientMembersPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(1);


    public SslVpnClientMembersDialog(Frame parent, IPropertyManager propManager, boolean modal) {
        super(parent, sslVpnClientMembersDialogTitle, modal);
        // The manager must be non-null; the pane is built from it before initialize places the
        // pane.
        Assert.isTrue(propManager!=null);
        panelMain = new SslVpnClientMembersPane(propManager);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    public SslVpnClientMembersDialog(Dialog parent, IPropertyManager propManager, boolean modal) {
        super(parent, sslVpnClientMembersDialogTitle, modal);
        Assert.isTrue(propManager!=null);
        panelMain = new SslVpnClientMembersPane(propManager);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    private static void resourceDefaults() {
        sslVpnClientMembersDialogTitle = "Client Members";
    }
    private static void initLocalization() {
        try {
            String tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "SslVpnClientMembersDialog.ui.sslVpnClientMembersDialogTitle")) != null) {
                sslVpnClientMembersDialogTitle = tmpStr;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

}
