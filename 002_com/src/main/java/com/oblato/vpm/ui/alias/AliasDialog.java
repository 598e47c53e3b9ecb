package com.oblato.vpm.ui.alias;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * "Add Alias" dialog
 *
 *
 */
public class AliasDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(AliasDialog.class);

    // Resource localization files
    final static String resourceFile = "com.oblato.vpm.ui.alias.Resource";
    static ResourceBundle res = null;
    private static String addDialogTitle;
    private static String editDialogTitle;

    private AliasPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    // Fallback defaults
    private static String TITLE_NEW  = "Add Alias";
    private static String TITLE_EDIT = "Edit Alias";

    // Implementation

    /**
     * Constructs the dialog.
     * 
     * This constructor should be used for creating new alias.
     * <b>Use public AliasDialog(... ListAliasEntry entry ...)</b>
     * for editing purposes.
     * 
     * @param parent main frame
     * @param propertyManager dialogs configuration
     * @param initMembers initial members
     * @param startAddrs starting  addresses
     * @param startSvcs starting  services
     * @param startPrfs starting  user profiles
     * @param modal true for a modal dialog
     * @param existingNames existing alias names
     */
    public AliasDialog(Frame parent, IPropertyManager propertyManager, HashMap initMembers, ArrayList startAddrs, ArrayList startSvcs, ArrayList startPrfs, boolean modal, ArrayList existingNames) {
        // The add constructors take addDialogTitle and the edit constructors take editDialogTitle.
        // Both are static values fixed once, when the class is loaded.
        super(parent, addDialogTitle, modal);

        Assert.isTrue(propertyManager != null);

        // Passing null as the entry is what separates these add constructors from the edit ones,
        // which pass a non-null ListAliasEntry.
        this.panelMain = new AliasPane(propertyManager, initMembers, startAddrs, startSvcs, startPrfs, null, existingNames);
        super.initialize(this.panelMain, this.panelButton, false);

        // The permission check that follows disables the OK button and the pane, so both must
        // already be set up by initialize above.
        this.setResizable(true);

        // Handle permissions
        this.checkPermissions(propertyManager);
    }

    /**
     * Constructs the dialog.
     * 
     * This constructor should be used for editing alias
     * 
     * @param parent main frame
     * @param propertyManager dialogs configuration
     * @param members initial list cells
     * @param startAddrs starting  addresses
     * @param startSvcs starting  services
     * @param startPrfs starting  user profiles
     * @param entry entry to edit
     * @param modal true for a modal dialog
     * @param existingNames existing alias names
     */
    public AliasDialog(Frame parent, IPropertyManager propertyManager, HashMap members, ArrayList startAddrs, ArrayList startSvcs, ArrayList startPrfs, ListAliasEntry entry, boolean modal, ArrayList existingNames) {
        super(parent, editDialogTitle, modal);

        Assert.isTrue(propertyManager != null);
        // The edit constructors require the entry being edited; only the add constructors pass
        // null to the pane.
        Assert.isTrue(entry != null);

        this.panelMain = new AliasPane(propertyManager, members, startAddrs, startSvcs, startPrfs, entry, existingNames);
        super.initialize(this.panelMain, this.panelButton, false);

        // The permission check runs after initialize for the same reason as in the add
        // constructors.
        this.setResizable(true);

        // Handle permissions
        this.checkPermissions(propertyManager);
    }

    /**
     * Constructs the dialog.
     * 
     * This constructor should be used for creating new alias.
     * <b>Use public AliasDialog(... ListAliasEntry entry ...)</b>
     * for editing purposes.
     * 
     * @param parent main dialog
     * @param propertyManager dialogs configuration
     * @param initMembers initial members
     * @param startAddrs starting  addresses
     * @param startSvcs starting  services
     * @param startPrfs starting  user profiles
     * @param modal true for a modal dialog
     * @param existingNames existing alias names
     */
    public AliasDialog(Dialog parent, IPropertyManager propertyManager, HashMap initMembers, ArrayList startAddrs, ArrayList startSvcs, ArrayList startPrfs, boolean modal, ArrayList existingNames) {
        super(parent, addDialogTitle, modal);

        Assert.isTrue(propertyManager != null);

        this.panelMain = new AliasPane(propertyManager, initMembers, startAddrs, startSvcs, startPrfs, null, existingNames);
        super.initialize(this.panelMain, this.panelButton, false);

        this.setResizable(true);

        // Handle permissions
        this.checkPermissions(propertyManager);
    }

    /**
     * Constructs the dialog.
     * 
     * This constructor should be used for editing alias
     * 
     * @param parent main dialog
     * @param propertyManager dialogs configuration
     * @param members initial list cells
     * @param startAddrs starting  addresses
     * @param startSvcs starting  services
     * @param startPrfs starting  user profiles
     * @param entry entry to edit
     * @param modal true for a modal dialog
     * @param existingNames existing alias names
     */
    public AliasDialog(Dialog parent, IPropertyManager propertyManager, HashMap members, ArrayList startAddrs, ArrayList startSvcs, ArrayList startPrfs, ListAliasEntry entry, boolean modal, ArrayList existingNames) {
        super(parent, editDialogTitle, modal);

        Assert.isTrue(propertyManager != null);
        Assert.isTrue(entry != null);

        this.panelMain = new AliasPane(propertyManager, members, startAddrs, startSvcs, startPrfs, entry, existingNames);
        super.initialize(this.panelMain, this.panelButton, false);

        this.setResizable(true);

        // Handle permissions
        this.checkPermissions(propertyManager);
    }

    /**
     * Used to store the number of unique FQDN addresses found
     *
     * @param numFQDN the number of Fully Qualified Domain Names found
     */

    public void setFQDNCount(int numFQDN) {
        // Delegates to the pane. Every constructor builds panelMain, so it is set once
        // construction finishes.
        panelMain.setFQDNCount(numFQDN);
    }

    /**
     * Returns the total number of FQDN addresses found
     * 
     * @return number of Fully Qualified Domain Names
     */

    public int getFQDNCount() {
        return panelMain.getFQDNCount();
    }

    /**
     * Checks if the given user has permission to access
     * the editable field in this dialog.
     */
    public void checkPermissions(IPropertyManager propManager, Object obj) {
    }

    /**
     * Checks if the given user has permission to access
     * the tab in this dialog.
     */
    public void checkPermissions(IPropertyManager propManager) {
        try {
            // This expects a DefaultPropertyManager whose permission manager is a
            // VPMPermissionManager. Any other type throws here, is caught below, and leaves the
            // dialog fully editable.
            VPMPermissionManager perm = (VPMPermissionManager) ((DefaultPropertyManager)propManager).getPermissionManager();
            // Only a result of exactly 1 restricts the dialog; any other level leaves OK and the
            // fields enabled.
            if (1 == perm.getPermission(Integer.valueOf(224))) {
                // Permission level 1 for the alias permission:
                // disable the editable fields in the panel.
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
            }
        } catch (Exception e) {
            // Failures are only printed and logged, so the dialog still opens with no permission
            // restriction applied.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Localize the dialog
     */
    private static void initLocalization() {
        // Defaults first (localization might be broken) ...
        addDialogTitle = TITLE_NEW;
        editDialogTitle = TITLE_EDIT;

        try {
            String tmpStr = LocalizeUtils.getResStr(res, "alias.ui.addDialogTitle");
            // A null lookup keeps the fallback title assigned above.
            if (tmpStr != null) addDialogTitle = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "alias.ui.editDialogTitle");
            if (tmpStr != null) editDialogTitle = tmpStr;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    static {
        try {
            // Loading the bundle and localizing share one try, so an exception from getBundle
            // skips initLocalization entirely.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
}
