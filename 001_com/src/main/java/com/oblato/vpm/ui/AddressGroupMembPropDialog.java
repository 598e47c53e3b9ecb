/*
 * Dialog that hosts an AddressGroupMembPropPane for adding or editing one address group member,
 * with a button panel under it. Four constructors cover a Frame or Dialog owner in new or edit
 * mode; new mode gives the pane a fresh AddressGroupMembObj, edit mode the caller's object. Each
 * title is a mode prefix directly followed by TITLE, all loaded once when the class loads, with
 * English defaults. main opens the dialog standalone for manual checks.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AddressGroupMembPropDialog extends CommonPropDialog
{
    static Logger logger = Logger.getLogger(AddressGroupMembPropDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;
    static {
        try {
            // Defaults come first so the strings have values even if loading the bundle throws;
            // lookups then override only the keys the bundle defines.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    // no initializers here: they would run after the static block and discard the localized values
    private static String TITLE;
    private static String addFrame;
    private static String editFrame;
    private static String addDialog;
    private static String editDialog;

    private static void resourceDefaults() {

        TITLE = "Address Group";
        addFrame = "New";
        editFrame = "Edit";
        addDialog = "New";
        editDialog = "Edit";
    }

    private static void initLocalization() {
        try {
            String cmp = "AddressGroupMembPropDialog.ui.TITLE";
            String cmpStr = LocalizeUtils.getResStr(res, cmp);
            if(cmpStr != null) {
                TITLE = cmpStr;
            }
            cmp = "AddressGroupMembPropDialog.ui.addFrame";
            cmpStr = LocalizeUtils.getResStr(res, cmp);
            if(cmpStr != null) {
                addFrame = cmpStr;
            }
            cmp = "AddressGroupMembPropDialog.ui.editFrame";
            cmpStr = LocalizeUtils.getResStr(res, cmp);
            if(cmpStr != null) {
                editFrame = cmpStr;
            }
            cmp = "AddressGroupMembPropDialog.ui.addDialog";
            cmpStr = LocalizeUtils.getResStr(res, cmp);
            if(cmpStr != null) {
                addDialog = cmpStr;
            }
            cmp = "AddressGroupMembPropDialog.ui.editDialog";
            cmpStr = LocalizeUtils.getResStr(res, cmp);
            if(cmpStr != null) {
                editDialog = cmpStr;
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    private AddressGroupMembPropPane panelMain = null;
    /**
     * The same button panel is used in every mode.
     */
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    public AddressGroupMembPropDialog(Frame parent, IPropertyManager cfgTarget, boolean modal) {
	super(parent, addFrame + TITLE, modal);
	// A property manager is required in every mode; only the edit constructors also require an
	// existing object.
	Assert.isTrue(cfgTarget != null);
	this.panelMain = new AddressGroupMembPropPane(cfgTarget, new AddressGroupMembObj());
	super.initialize(this.panelMain, this.panelButton, false);
	super.setResizable(true);
    }

    public AddressGroupMembPropDialog(Frame parent, IPropertyManager cfgTarget, AddressGroupMembObj userObj, boolean modal) {
	super(parent, editFrame + TITLE, modal);
	Assert.isTrue(cfgTarget != null);
	Assert.isTrue(userObj != null);
	this.panelMain = new AddressGroupMembPropPane(cfgTarget, userObj);
	super.initialize(this.panelMain, this.panelButton, false);
	super.setResizable(true);
    }

    public AddressGroupMembPropDialog(Dialog parent, IPropertyManager cfgTarget, boolean modal) {
	super(parent, addDialog + TITLE, modal);
	Assert.isTrue(cfgTarget != null);
	this.panelMain = new AddressGroupMembPropPane(cfgTarget, new AddressGroupMembObj());
	super.initialize(this.panelMain, this.panelButton, false);
	super.setResizable(true);
    }

    public AddressGroupMembPropDialog(Dialog parent, IPropertyManager cfgTarget, AddressGroupMembObj userObj, boolean modal) {
	super(parent, editDialog + TITLE, modal);
	Assert.isTrue(cfgTarget != null);
	Assert.isTrue(userObj != null);
	this.panelMain = new AddressGroupMembPropPane(cfgTarget, userObj);
	super.initialize(this.panelMain, this.panelButton, false);
	super.setResizable(true);
    }

    /**
     * Returns the object edited in the main panel.
     */
    public Object getUserObject() {
        // Delegates to the pane, which holds the new or edited object.
        return this.panelMain.getUserObject();
    }

    public static void main(String[] args) {
        try {
            // Applies a display workaround from UIUtils before any window is created, then builds
            // a fresh VPMPropertyManager for the dialog.
            UIUtils.fixDisplayJDK1_4();
            VPMPropertyManager cfgTarget = new VPMPropertyManager();
            // The cast picks the Frame constructor, since a bare null would match both the Frame
            // and Dialog overloads.
            AddressGroupMembPropDialog dlg = new AddressGroupMembPropDialog(
                                                                            (Frame)null, cfgTarget, true);
            dlg.setVisible(true);
            // The dialog is modal, so setVisible blocks until it closes and the return code is
            // final here; System.exit then ends the process, which the AWT threads would otherwise
            // keep alive.
            System.out.println("==> ret code: " + dlg.getReturnCode());
            System.exit(0);
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
