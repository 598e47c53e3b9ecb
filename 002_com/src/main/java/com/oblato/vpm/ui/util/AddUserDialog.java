/*
 * Builds a fixed-size dialog that wraps an AddUserPane for choosing users or groups. The class
 * initializer first sets English defaults for the title and the OK button text, then loads the
 * resource bundle and replaces each default whose key is found. Each constructor passes the title
 * to the base dialog, relabels the OK button, builds the pane from the property manager and a
 * filter value, and hands both panels to CommonPropDialog.initialize. Constructors that take no
 * filter pass 63 through to the full constructor for the same owner type.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/*
 * AddUserDialog is a simple dialog that contains AddUserPane.
 */
public class AddUserDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(AddUserDialog.class);

    // localization resource
    static final String resourceFile = "com.oblato.vpm.ui.util.Resource"; //NOI18N
    static ResourceBundle res = null;

    private static String selectBtn;
    private static String AddUserDialogTitle;

    private AddUserPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    static { // try loading resource bundle
        try {
            // Defaults come first, so an exception while loading the bundle still leaves usable,
            // non-null strings for the constructors.
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);

            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    public AddUserDialog(Frame owner, IPropertyManager propertyManager, int filter, boolean isModal) {
        super(owner, AddUserDialogTitle, isModal);
        // The OK button is relabelled to the select text before the button panel is given to
        // initialize.
        panelButton.getOkButton().setText(selectBtn);

        // The filter value is passed to AddUserPane unchanged; this class does not read it.
        panelMain = new AddUserPane(propertyManager, filter);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(false);
    }

    public AddUserDialog(Frame owner, IPropertyManager propertyManager, boolean isModal) {
        // A Frame owner with no filter argument gets 63; the Dialog-owner constructor below does
        // the same.
        this(owner, propertyManager, 63, isModal);
    }

    public AddUserDialog(Dialog owner, IPropertyManager propertyManager, int filter, boolean isModal) {
        super(owner, AddUserDialogTitle, isModal);
        panelButton.getOkButton().setText(selectBtn);

        panelMain = new AddUserPane(propertyManager, filter);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(false);
    }

    public AddUserDialog(Dialog owner, IPropertyManager propertyManager, boolean isModal) {
        this(owner, propertyManager, 63, isModal);
    }

    // Sets default (English) values for main UI elements
    private static void resourceDefaults() {
        selectBtn = "Select"; //NOI18N
        AddUserDialogTitle = "Add Users or Groups"; //NOI18N - dialog title
    }

    // Set user interface to current localized values
    private static void initLocalization() {
        try {
            String str = null;

            if ((str = LocalizeUtils.getResStr(res, "AddUserDialog.ui.selectBtn")) != null) { //NOI18N
                selectBtn = str;
            }
            // Each key is looked up on its own, so a missing key keeps only that string's default.
            if ((str = LocalizeUtils.getResStr(res, "AddUserDialog.ui.AddUsersOrGroupsDialogTitle")) != null) { //NOI18N
                AddUserDialogTitle = str;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
