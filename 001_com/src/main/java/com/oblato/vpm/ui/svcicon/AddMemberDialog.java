/*
 * Builds a fixed-size dialog around an AddMemberPane and a button panel, with a title taken from a
 * resource bundle that falls back to an English default. The Frame and Dialog constructors differ
 * only in owner type.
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
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AddMemberDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(AddMemberDialog.class);

    private AddMemberPane panelMain = null;
    /**
     * Created with 3, where the address and failover dialogs use 11.
     */
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    /** dialog 제목. */
    private static String strTitle = "";

    /** resource파일 */
    static final String  resourceFile = "com.oblato.vpm.ui.svcicon.Resource";

    /** resource bundle */
    static ResourceBundle res = null;

    static {
        // The default title is set first, so it remains if loading the bundle throws and
        // initLocalization is skipped. Errors are logged, not rethrown.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }//try
    }// static initializer


    private static void resourceDefaults() {
        strTitle = "Add Member";
    }

    private static void initLocalization() {
        try {
            String str = null;

            // Only a non-null lookup replaces the default title.
            str = LocalizeUtils.getResStr(res, "AddMemberDialog.ui.title.lbl");
            if (str != null) {
                strTitle = str;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }//try
    }

    public AddMemberDialog(Frame owner, IPropertyManager im, boolean enableOK, boolean modal) {
        // strTitle is static and is set once during class initialization, before this constructor
        // first runs.
        super(owner, strTitle, modal);

        //check
        Assert.isTrue(im != null);

        // Unlike AddAddrPane, no list is passed, and both constructors pass true as the third
        // argument.
        panelMain = new AddMemberPane(im, enableOK, true);

        super.initialize(panelMain, panelButton, false);

        super.setResizable(false);
    }

    public AddMemberDialog(Dialog parent, IPropertyManager im, boolean enableOK, boolean modal) {
        super(parent, strTitle, modal);

        //check
        Assert.isTrue(im != null);

        panelMain = new AddMemberPane(im, enableOK, true);

        super.initialize(panelMain, panelButton, false);

        super.setResizable(false);
    }
} //class
