/*
 * Runs a modal dialog for adding or editing an SD-WAN action. The title is the edit title when an
 * entry is passed and the add title when it is null. The static initializer first sets English
 * default titles and then overrides them from a resource bundle, so the titles always have a
 * value. Each constructor wraps a SdWanAddEditPanel with a button panel and then applies
 * permissions. Under view-only permission, the OK button and the panel are disabled and a notice
 * may be shown.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

public class SdWanAddEditDialog extends CommonPropDialog implements CheckPermission {

    private static final Logger LOGGER = Logger.getLogger(SdWanAddEditDialog.class);
    
    // For Localization
    private static String s_sdWanEditDialogTitle;
    private static String s_sdWanAddDialogTitle;
    
    /**
     * Created before either constructor body runs, so its OK button already exists when
     * checkPermissions disables it.
     */
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    
    /**
     * Assigned in each constructor before checkPermissions is called, because that method calls
     * setGUIEnabled on it.
     */
    private SdWanAddEditPanel m_sdWanAddEditPanel;
    private TableWithActionsPanel m_interfaceTablePanel;
    
    // For localized resource
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    /**
     * Stays null if the loader throws, in which case initLocalization is never reached and the
     * default titles remain.
     */
    static ResourceBundle res;
    
    static {
        res = null;
        // Defaults are set before loading so that a failure anywhere in this block still leaves
        // usable titles; the catch only logs.
        try {
            // Set defaults.
            resourceDefaults();
            
            // Set GUI with resource values
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            LOGGER.error(t.getMessage(), t);
        }
    }

    private static void resourceDefaults () {
        s_sdWanEditDialogTitle = "Edit SD-WAN Action";
        s_sdWanAddDialogTitle = "Add SD-WAN Action";
    }
    
    /**
     * Each key replaces its title only when a non-null string comes back; if a lookup throws, the
     * later keys keep their defaults.
     */
    private static void initLocalization () {
        String str;
        
        try {
            str = LocalizeUtils.getResStr(res, "SdWanAddEditDialog.ui.sdWanEditDialogTitle");
            if (str != null) {
                s_sdWanEditDialogTitle = str;
            }
            str = LocalizeUtils.getResStr(res, "SdWanAddEditDialog.ui.sdWanAddDialogTitle");
            if (str != null) {
                s_sdWanAddDialogTitle = str;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            LOGGER.error(t.getMessage(), t);
        }
    }

    public SdWanAddEditDialog(Frame parent, IPropertyManager propertyManager, List<SdWanPanel.SdWanActionWrapper> actionManager, Set<String> existingIfaceNames, SdWanPanel.ActionEntry entry, boolean managerType) {
        // The static initializer has already run here, so the chosen title is either localized or
        // the English default.
        super(parent, entry != null ? s_sdWanEditDialogTitle : s_sdWanAddDialogTitle, true);
       
        // propertyManager is dereferenced by checkPermissions, so null is rejected up front.
        Assert.isTrue(propertyManager != null);
        m_sdWanAddEditPanel = new SdWanAddEditPanel(actionManager, existingIfaceNames, entry, managerType, propertyManager);
        super.initialize(m_sdWanAddEditPanel, panelButton, false);
        // Called last, once both the panel and the OK button exist, so they can be disabled.
        checkPermissions(propertyManager);
    }
    
    /**
     * Same steps as the Frame constructor, but the dialog is owned by another dialog.
     */
    public SdWanAddEditDialog(Dialog parent, IPropertyManager propertyManager, List<SdWanPanel.SdWanActionWrapper> actionManager, Set<String> existingIfaceNames, SdWanPanel.ActionEntry entry, boolean managerType) {
        super(parent, entry != null ? s_sdWanEditDialogTitle : s_sdWanAddDialogTitle, true);

        Assert.isTrue(propertyManager != null);
        m_sdWanAddEditPanel = new SdWanAddEditPanel(actionManager, existingIfaceNames, entry, managerType, propertyManager);
        super.initialize(m_sdWanAddEditPanel, panelButton, false);
        checkPermissions(propertyManager);
    }

    @Override
    public void checkPermissions(IPropertyManager pmx, Object obj) {
    }
    
    @Override
    public void checkPermissions(IPropertyManager pmx) {
        try {
            // If the cast fails or the manager is null, the exception is caught below and the
            // dialog stays fully editable.
            VPMPermissionManager perm = (VPMPermissionManager)pmx.getPermissionManager();
        
            // Permission 1 puts the dialog in view-only mode.
            if (perm.getPermission(Integer.valueOf(224)) == 1) {
                panelButton.getOkButton().setEnabled(false);
                m_sdWanAddEditPanel.setGUIEnabled(false);
            
                // The notice is optional and is centered over this dialog; the controls are
                // disabled whether or not it appears.
                if (((VPMPropertyManager)pmx).showPromptForViewOnlyMode()) {
                    ViewOnlyNotificationDialog dialog = new ViewOnlyNotificationDialog(this, pmx);
                    dialog.snapToCenter(this);
                    dialog.setVisible(true);
                }
            }
        }
        catch (Exception e) {
            // Every failure is printed and logged but not rethrown, so the dialog still opens.
            e.printStackTrace();
            LOGGER.error(e.getMessage(), e);
        }
    }
}
