/*
 * A dialog that lists duplicate exception entries in a DuplicateExceptionsPane, inside the shared
 * CommonPropDialog frame with a button panel whose OK button is relabelled. A static block sets
 * English defaults, loads the resource bundle and overrides each text it finds. If loading fails,
 * the error is logged and the defaults stay. The two constructors differ only in parent type, and
 * both build a non-resizable dialog.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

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

public class DuplicateExceptionsDialog extends CommonPropDialog {

    static Logger logger = Logger.getLogger(DuplicateExceptionsDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
    static ResourceBundle res = null;

    private static String removeBtn;
    private static String duplicateExceptionsDialogTitle;

    private DuplicateExceptionsPane panelMain = null;
    /**
     * Field initializers run right after the super constructor call, so the panel exists before
     * the constructor relabels its OK button.
     */
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    static {
        try {
            // Defaults come first so that both strings are set even if the bundle load throws.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    public DuplicateExceptionsDialog(Frame parent, IPropertyManager mgr,
              ArrayList<DuplicateExceptionsPane.DuplicateExceptionEntry> duplicateEntries, boolean isModal) {
        // The title is a static value already fixed by the static block when any instance is
        // built.
        super(parent, duplicateExceptionsDialogTitle, isModal);

        panelButton.getOkButton().setText(removeBtn);

        panelMain = new DuplicateExceptionsPane(mgr, duplicateEntries);
        // This must follow the pane's creation because the pane is passed in here.
        super.initialize(panelMain, panelButton, false);

        super.setResizable(false);
    }

    public DuplicateExceptionsDialog(Dialog parent, IPropertyManager mgr,
              ArrayList<DuplicateExceptionsPane.DuplicateExceptionEntry> duplicateEntries, boolean isModal) {
        super(parent, duplicateExceptionsDialogTitle, isModal);

        panelButton.getOkButton().setText(removeBtn);

        panelMain = new DuplicateExceptionsPane(mgr, duplicateEntries);
        super.initialize(panelMain, panelButton, false);

        super.setResizable(false);
    }

    private static void resourceDefaults() {
        removeBtn = "Select"; // default; the localized text comes from the resource bundle
        duplicateExceptionsDialogTitle = "Duplicate Exceptions";
    }

    private static void initLocalization() {
        try {
            // A null lookup keeps the default. An exception stops the remaining lookups, so any
            // text not yet replaced keeps its default.
            String s = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (s != null) {
                removeBtn = s;
            }
            s = LocalizeUtils.getResStr(res, "DuplicateExceptionsDialog.ui.title");
            if (s != null) {
                duplicateExceptionsDialogTitle = s;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
