/*
 * Builds a resizable dialog around a FailoverPropPane made from a property manager and a required
 * list. Its title is set once, when the class loads, from a resource bundle with an English
 * default. The two constructors differ only in whether the owner is a Frame or a Dialog.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class FailoverPropDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(FailoverPropDialog.class);

    private FailoverPropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

     /** dialog 제목. */
    private static String strTitle = "";

    /** resource파일 */
    static final String  resourceFile = "com.oblato.vpm.ui.svcicon.Resource";

    /** resource bundle */
    static ResourceBundle res = null;

    static {
        // The default is set before loading, so a bundle failure still leaves a title. Any
        // Throwable is caught and logged, so the class still initializes.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }//try
    }// static initializer


    private static void resourceDefaults() {
        strTitle = "Policy Failover Configuration";
    }

    private static void initLocalization() {
        try {
            String str = null;

            // This key has no .lbl suffix, unlike the title keys of the other dialogs in this
            // package.
            str = LocalizeUtils.getResStr(res, "FailoverPropDialog.ui.title");
            if (str != null) {
                strTitle = str;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }//try
    }

    public FailoverPropDialog(Frame owner, IPropertyManager im, ArrayList arr, boolean modal) {
        super(owner, strTitle, modal);

        //check
        Assert.isTrue(im != null);
        // Both arguments are checked before the pane is built, since the pane receives them
        // directly.
        Assert.isTrue(arr != null);

        panelMain = new FailoverPropPane(im, arr);

        super.initialize(panelMain, panelButton, false);

        // Unlike the address and member dialogs, this one can be resized by the user.
        super.setResizable(true);
    }

    public FailoverPropDialog(Dialog parent, IPropertyManager im, ArrayList arr, boolean modal) {
        super(parent, strTitle, modal);

        //check
        Assert.isTrue(im != null);
        Assert.isTrue(arr != null);

        panelMain = new FailoverPropPane(im, arr);

        super.initialize(panelMain, panelButton, false);

        super.setResizable(true);
    }
} //class
