/*
 * Dialog that hosts a ConfigureDnsPane for editing a caller-supplied list of domain names, under a
 * localized title. The title is resolved once when the class loads. It starts as the English
 * default, is overridden from the resource bundle when that key exists, and is then frozen into
 * TITLE. Both constructors pass TITLE to CommonPropDialog. Each builds the pane on the caller's
 * list and installs it, together with a button panel, through CommonPropDialog.initialize.
 */
package com.oblato.vpm.ui.config.webcert;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ConfigureDnsDialog extends CommonPropDialog {

    static Logger logger = Logger.getLogger(ConfigureDnsDialog.class);

    final static String resourceFile = "com.oblato.vpm.ui.config.webcert.Resource";

    static ResourceBundle res = null;

    private static String title;

    private final static String TITLE;

    private ConfigureDnsPane panelMain = null;

    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    static {
        // Defaults are set before the bundle loads, so a failed load or a missing key still leaves
        // an English title.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
        // This assignment sits outside the try so the final field is definitely assigned even when
        // loading throws. It holds either the default or the localized text.
        TITLE = title;
    };

    public ConfigureDnsDialog(Frame parent,
                              IPropertyManager propManager,
                              ArrayList<String> dnsList,
                              boolean modal) {
        // The two constructors differ only in the parent type. The pane receives the caller's list
        // itself, not a copy, so entries confirmed in the pane appear in that same list.
        super(parent, TITLE, modal);
        assert propManager != null;
        assert dnsList != null;
        panelMain = new ConfigureDnsPane(propManager, dnsList);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    public ConfigureDnsDialog(Dialog parent,
                              IPropertyManager propManager,
                              ArrayList<String> dnsList,
                              boolean modal) {
        super(parent, TITLE, modal);
        assert propManager != null;
        assert dnsList != null;
        panelMain = new ConfigureDnsPane(propManager, dnsList);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    private static void resourceDefaults() {
        title = "Add Domain Names";
    }

    private static void initLocalization() {
        try {
            String str;
            // A null lookup result keeps the default title.
            str = LocalizeUtils.getResStr(res, "ConfigureDnsDialog.ui.title");
            if (str != null)
                title = str;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
