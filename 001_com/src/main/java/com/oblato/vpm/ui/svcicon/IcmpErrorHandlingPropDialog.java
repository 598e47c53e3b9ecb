/*
 * Builds the property dialog for ICMP error-handling settings. The static initializer first sets
 * an English title, then replaces it with the localized string from the resource bundle when one
 * is found. Both constructors pass that title to CommonPropDialog, then wrap a new
 * IcmpErrorHandlingPropPane with an OK, Cancel and Help button panel.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog that wraps an IcmpErrorHandlingPropPane for the given ICMP error settings; OK writes the
 * checkboxes back into that object.
 */
public class IcmpErrorHandlingPropDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(IcmpErrorHandlingPropDialog.class);

    private IcmpErrorHandlingPropPane panelMain = null;
    /**
     * Created during field initialization, so it exists before either constructor body hands it to
     * initialize.
     */
    private UtilButtonPanel panelButton = new UtilButtonPanel(UtilButtonPanel.BTN_OK | UtilButtonPanel.BTN_CANCEL | UtilButtonPanel.BTN_HELP);

    private static String strTitle = "";

    static final String  resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
    static ResourceBundle res = null;

    static {
        // The defaults are set before the bundle loads, so a load failure still leaves an English
        // title. Catching Throwable means the failure is only logged and the class still
        // initializes.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {
        strTitle = "ICMP Error Handling";
    }

    private static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(res, "IcmpErrorHandlingPropDialog.ui.title");
            // A null result keeps the default title.
            if (str != null) {
                strTitle = str;
            }
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    public IcmpErrorHandlingPropDialog(Frame owner, IPropertyManager im, ICMPErrorHandlingObj icmpObj, boolean modal) {
        // The static strTitle is read as each dialog is built, so it carries whatever value the
        // static initializer settled on.
        super(owner, strTitle, modal);
        // Both arguments must be non-null, because they are passed straight to the pane.
        Assert.isTrue(im != null);
        Assert.isTrue(icmpObj != null);
        panelMain = new IcmpErrorHandlingPropPane(im, icmpObj);
        // The pane is built first because initialize takes it together with the button panel.
        super.initialize(panelMain, panelButton, false);
    }

    /**
     * Same steps as the Frame constructor, for a dialog whose owner is another dialog.
     */
    public IcmpErrorHandlingPropDialog(Dialog parent, IPropertyManager im, ICMPErrorHandlingObj icmpObj, boolean modal) {
        super(parent, strTitle, modal);
        Assert.isTrue(im != null);
        Assert.isTrue(icmpObj != null);
        panelMain = new IcmpErrorHandlingPropPane(im, icmpObj);
        super.initialize(panelMain, panelButton, false);
    }
}
