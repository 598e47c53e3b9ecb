/*
 * Builds a fixed-size dialog around an AddAddrPane and a shared button panel, with a title looked
 * up once, when the class loads, from a resource bundle that falls back to an English default. The
 * Frame and Dialog constructors do the same work and differ only in the owner type. The FQDN count
 * accessors pass straight through to the pane.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AddAddrDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(AddAddrDialog.class);

    private AddAddrPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

     /** dialog 제목. */
    private static String strTitle = "";

    /** resource파일 */
    static final String  resourceFile = "com.oblato.vpm.ui.svcicon.Resource";

    /** resource bundle */
    static ResourceBundle res = null;

    static {
        // The default is set before the bundle loads, so a failure in getBundle, which skips
        // initLocalization, still leaves a usable title. Any Throwable is logged and does not stop
        // the class from loading.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }//try
    }// static initializer


    private static void resourceDefaults() {
        strTitle = "Add Address";
    }

    private static void initLocalization() {
        try {
            String str = null;

            // Only a non-null lookup replaces the default, and any exception here also leaves the
            // default in place.
            str = LocalizeUtils.getResStr(res, "AddAddrDialog.ui.title.lbl");
            if (str != null) {
                strTitle = str;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }//try
    }

    public AddAddrDialog(Frame owner, IPropertyManager im, ArrayList arr, boolean enableOK, boolean modal, ServiceIconObj sio, boolean showAddrGrp) {
        // The title is the static value fixed when the class loaded, so every instance shares it.
        super(owner, strTitle, modal);

        //check
        Assert.isTrue(im != null);
        Assert.isTrue(arr != null);

        // The pane is built after the superclass constructor and before initialize, which receives
        // it with the button panel.
        panelMain = new AddAddrPane(im, arr, enableOK, sio, showAddrGrp);

        super.initialize(panelMain, panelButton, false);

        super.setResizable(false);
    }

    public AddAddrDialog(Dialog parent, IPropertyManager im, ArrayList arr, boolean enableOK, boolean modal, ServiceIconObj sio, boolean showAddrGrp) {
        super(parent, strTitle, modal);

        //check
        Assert.isTrue(im != null);
        Assert.isTrue(arr != null);

        panelMain = new AddAddrPane(im, arr, enableOK, sio, showAddrGrp);

        super.initialize(panelMain, panelButton, false);

        super.setResizable(false);
    }

    /**
     * panelMain is set in both constructors, so this delegate can be called on any constructed
     * dialog.
     */
    protected void setFQDNCount(int value) {
        panelMain.setFQDNCount(value);
    }
    protected int getFQDNCount() {
        return panelMain.getFQDNCount();
    }
} //class
