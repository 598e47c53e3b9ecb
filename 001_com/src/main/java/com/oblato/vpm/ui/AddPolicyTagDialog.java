package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <p>
 * The dialog for adding new or editing policy tag .
 * The <b>format of result</b> is {@link PolicyTagObj}
 * </p>
 */
public class AddPolicyTagDialog extends CommonPropDialog
{
    static Logger logger = Logger.getLogger(AddPolicyTagDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;

    static {
        // Defaults are set before the bundle is read, so the titles are never null even if loading
        // or lookup fails.
        try {
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);

            initLocalization();
        }
        catch(Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    // no initializers here: they would run after the static block and discard the localized values
    private static String strNewTitle;
    private static String strEditTitle;

    private static void resourceDefaults() {

        strNewTitle = "New Policy Tag";
        strEditTitle = "Edit Policy Tag";
    }

    private static void initLocalization() {
        try {
            String cmp = "AddPolicyTagDialog.ui.title.new";
            String cmpStr = LocalizeUtils.getResStr(res, cmp);
            if(cmpStr != null) {
                strNewTitle = cmpStr;
            }

            cmp = "AddPolicyTagDialog.ui.title.edit";
            cmpStr = LocalizeUtils.getResStr(res, cmp);
            if(cmpStr != null) {
                strEditTitle = cmpStr;
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    private AddPolicyTagPane panelMain = null;
    private UtilButtonPanel panelButton;

    /**
     * The dialog starts with the new-mode title, and setupMode swaps it for edit mode. setupMode
     * must run before initialize, which receives panelButton.
     */
    public AddPolicyTagDialog(Frame parent, PolicyTagObj[] tags, boolean newMode) {
        super(parent, strNewTitle, true);
        setupMode(newMode);
        this.panelMain = new AddPolicyTagPane(tags, newMode);
        super.initialize(this.panelMain, this.panelButton, false);
        super.setResizable(false);
    }

    public AddPolicyTagDialog(Dialog parent, PolicyTagObj[] tags, boolean newMode) {
        super(parent, strNewTitle, true);
        setupMode(newMode);
        this.panelMain = new AddPolicyTagPane(tags, newMode);
        super.initialize(this.panelMain, this.panelButton, false);
        super.setResizable(false);
    }

    /**
     * panelButton stays null until this runs. New mode and edit mode pass different codes to
     * UtilButtonPanel.
     */
    private void setupMode(boolean newMode) {
        if (!newMode) {
            this.setTitle(strEditTitle);
            this.panelButton = new UtilButtonPanel(3);
        }
        else {
            this.panelButton = new UtilButtonPanel(11);
        }
    }

    /**
     * Get the new policy tag object.
     * @return policy tag object if OK button is pressed.
     */
    public PolicyTagObj getNewTag() {
        // Null until the pane's ok() succeeds, so a cancelled dialog yields null.
        return this.panelMain.getNewTag();
    }

    /**
     * Set the default name for this tag.
     * @param name of policy tag to be set.
     */
    public void setTagName(String name) {
        this.panelMain.setTagName(name);
    }
}
