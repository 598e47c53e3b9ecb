/*
 * Builds a dialog for adding an address alias by placing an AddAddrAliasPane above a
 * UtilButtonPanel through CommonPropDialog.initialize. The class initializer sets the English
 * title, loads the resource bundle and replaces the title with the localized string if one is
 * found. Both constructors read that static title, and setTypeLabel passes a label change through
 * to the pane.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AddAddrAliasDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(AddAddrAliasDialog.class);

    // localization resource
    static final String resourceFile = "com.oblato.vpm.ui.util.Resource"; //NOI18N
    static ResourceBundle res = null;

    // Member variables
    private static String TITLE;

    private AddAddrAliasPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    static { // try loading resource bundle
        try {
            // The default is set before the bundle is loaded, so if loading throws, the title
            // stays as the English text rather than null.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);

            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    public AddAddrAliasDialog(Frame owner, int choiceMode, String[] aliases, boolean isModal) {
        // TITLE comes from the class initializer, which has already run by the time any
        // constructor executes.
        super(owner, TITLE, isModal);

        panelMain = new AddAddrAliasPane(choiceMode, aliases);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    public AddAddrAliasDialog(Dialog owner, int choiceMode, String[] aliases, boolean isModal) {
        super(owner, TITLE, isModal);

        panelMain = new AddAddrAliasPane(choiceMode, aliases);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    // Sets default (English) values for main UI elements
    private static void resourceDefaults() {
        TITLE = "Add Address"; // NOI18N - dialog title
    }

    /**
     * Both constructors assign panelMain, so this can be called on any constructed dialog.
     */
    public void setTypeLabel(String type) {
        panelMain.setTypeLabel(type);
    }

    // Set user interface to current localized values
    private static void initLocalization() {
        try {
            String str = null;

            // A null lookup result leaves the default title unchanged.
            if ((str = LocalizeUtils.getResStr(res, "AddAddrAliasDialog.ui.dialogTitle")) != null) { //NOI18N
                TITLE = str;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
