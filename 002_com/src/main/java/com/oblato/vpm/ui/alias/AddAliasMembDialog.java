package com.oblato.vpm.ui.alias;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * "Add member" dialog.
 *
 *
 */
public class AddAliasMembDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(AddAliasMembDialog.class);

    final static String resourceFile = "com.oblato.vpm.ui.alias.Resource";
    static ResourceBundle res = null;

    // Localization
    private static String dialogTitle;
    private static String editDialogTitle;

    private AddAliasMembPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    /**
     * Constructs the dialog.
     * 
     * @param parent main frame
     * @param propertyManager dialogs configuration
     * @param members existing members
     * @param modal true for a modal dialog
     */
    public AddAliasMembDialog(Frame parent, IPropertyManager propertyManager, ArrayList members, boolean modal) {
        this(parent, propertyManager, members, modal, true);
    }

    /**
     * Constructs the dialog.
     * 
     * @param parent main frame
     * @param propertyManager dialogs configuration
     * @param members existing members
     * @param modal true for a modal dialog
     * @param showCtrlTxt control (+,-) of entries mode
     */
    public AddAliasMembDialog(Frame parent, IPropertyManager propertyManager, ArrayList members, boolean modal, boolean showCtrlTxt) {
        // dialogTitle is a static field set by the static initializer, which runs before any
        // constructor. Its English fallback is assigned before the bundle is read, so a failed
        // bundle load still leaves a title.
        super(parent, dialogTitle, modal);

        // Only the property manager is checked here; members is handed to the pane as given.
        Assert.isTrue(propertyManager != null);

        this.panelMain    = new AddAliasMembPane(propertyManager, members);
        // initialize receives the pane, so panelMain has to be built first.
        super.initialize(this.panelMain, this.panelButton, false);
        super.setResizable(true);
    }

    /**
     * Constructs the dialog.
     * 
     * @param parent main dialog
     * @param propertyManager dialogs configuration
     * @param members existing members
     * @param modal true for a modal dialog
     */
    public AddAliasMembDialog(Dialog parent, IPropertyManager propertyManager, ArrayList members, boolean modal) {
        this(parent, propertyManager, members, modal, true);
    }

    /**
     * Constructs the dialog.
     * 
     * @param parent main dialog
     * @param propertyManager dialogs configuration
     * @param members existing members
     * @param modal true for a modal dialog
     * @param showCtrlTxt control (+,-) of entries mode
     */
    public AddAliasMembDialog(Dialog parent, IPropertyManager propertyManager, ArrayList members, boolean modal, boolean showCtrlTxt) {
        super(parent, dialogTitle, modal);

        Assert.isTrue(propertyManager != null);

        this.panelMain    = new AddAliasMembPane(propertyManager, members);
        super.initialize(this.panelMain, this.panelButton, false);
        super.setResizable(true);
    }

    /**
     * Prepares dialog for edit mode
     *
     */
    public void prepareForEdit(WFSAddr addr) {
        // Switches to the edit wording; the add title given to the constructor is replaced.
        this.setTitle(editDialogTitle);
        panelMain.populateForEdit(addr);
        // The type is locked only after the fields are filled, so the edited member keeps the type
        // it was populated with.
        panelMain.lockChooseType();
        // pack() comes last so the size fits the new title and the populated contents.
        this.pack();
    }

    // Resource defaults
    private static void resourceDefaults() {
        dialogTitle     = "Add Member";
        editDialogTitle = "Edit Member";
    }

    static {
        try {
            // Defaults go in before the bundle is loaded, so any failure below still leaves both
            // titles set.
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private static void initLocalization() {
        try {
            String tmpStr = LocalizeUtils.getResStr(res, "AddAliasMembDialog.ui.dialogTitle");
            // A null lookup keeps the default title.
            if (tmpStr != null) dialogTitle = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res, "AddAliasMembDialog.ui.editDialogTitle");
            if (tmpStr != null) editDialogTitle = tmpStr;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
