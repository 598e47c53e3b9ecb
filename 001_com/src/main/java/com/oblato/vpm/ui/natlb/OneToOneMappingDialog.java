/*
 * Shows the add or edit dialog for one 1-to-1 NAT mapping by wrapping a OneToOneMappingPane that
 * is given the property manager, the existing mapping list and, when editing, the rule being
 * changed. Frame and Dialog owners each get a pair of constructors: the one without a rule uses
 * the add title and passes null, and the one with a rule uses the edit title. Every constructor
 * asserts its inputs, lays out the pane with the button panel and then checks permissions. For
 * view-only access, that check disables OK and the pane and retitles the dialog. The title strings
 * get defaults and are localized from the resource bundle when the class loads.
 */
package com.oblato.vpm.ui.natlb;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class OneToOneMappingDialog extends CommonPropDialog implements CheckPermission {

    static Logger logger = Logger
            .getLogger(OneToOneMappingDialog.class.getName());

    final static String resourceFile = "com.oblato.vpm.ui.natlb.Resource";

    static ResourceBundle res = null;

    private static String newTitle;
    private static String editTitle;
    private static String viewTitle;

    private OneToOneMappingPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    /**
     * Constructor for creation of a new 1-1 mapping
     */
    public OneToOneMappingDialog(Frame owner, IPropertyManager pm, ArrayList mappingList, boolean modalFlag) {
        super(owner, newTitle, modalFlag);

        Assert.isTrue(pm != null);
        Assert.isTrue(mappingList != null);

        // The null rule is what separates this add form from the edit constructors, which pass the
        // existing rule instead.
        panelMain = new OneToOneMappingPane(pm, mappingList, null);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);

        // This is called after initialize so that the OK button and the pane exist when view-only
        // access disables them.
        checkPermissions(pm);
    }

    public OneToOneMappingDialog(Frame owner, IPropertyManager pm, ArrayList mappingList, OneToOneRuleEntryObj rule, boolean modalFlag) {
        super(owner, editTitle, modalFlag);

        Assert.isTrue(pm != null);
        Assert.isTrue(mappingList != null);
        // Only the edit constructors require a rule, so a null here fails the assertion.
        Assert.isTrue(rule != null);

        panelMain = new OneToOneMappingPane(pm, mappingList, rule);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        checkPermissions(pm);
    }
    /**
     * Constructor for creation of a new 1-1 mapping
     */
    public OneToOneMappingDialog(Dialog owner, IPropertyManager pm, ArrayList mappingList, boolean modalFlag) {
        super(owner, newTitle, modalFlag);

        Assert.isTrue(pm != null);
        Assert.isTrue(mappingList != null);

        panelMain = new OneToOneMappingPane(pm, mappingList, null);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);

        checkPermissions(pm);
    }

    public OneToOneMappingDialog(Dialog owner, IPropertyManager pm, ArrayList mappingList, OneToOneRuleEntryObj rule, boolean modalFlag) {
        super(owner, editTitle, modalFlag);

        Assert.isTrue(pm != null);
        Assert.isTrue(mappingList != null);
        Assert.isTrue(rule != null);

        panelMain = new OneToOneMappingPane(pm, mappingList, rule);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);

        checkPermissions(pm);
    }

    /**
     * This overload does nothing; every constructor calls only the single-argument version.
     */
    public void checkPermissions(IPropertyManager pm, Object perm_id) {
    }

    public void checkPermissions(IPropertyManager pm) {
        try {
            // Both casts assume the concrete manager types; a mismatch throws into the catch
            // below, which logs it and leaves the dialog editable with its add or edit title.
            VPMPermissionManager pmgr = (VPMPermissionManager) ((DefaultPropertyManager) pm).getPermissionManager();
            int FW_Nat_perm = pmgr.getPermission(Integer.valueOf(215));
            // 1 means view-only access
            if (FW_Nat_perm == 1) {
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
                // The view title replaces whichever title the constructor set, whether add or
                // edit.
                setTitle(viewTitle);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /******************************************************************************************************************
     * RESOURCE BUNDLE
     ******************************************************************************************************************/

    static {
        try {
            // Defaults come first so all three titles are non-null even if loading the bundle
            // fails; viewTitle is read only later, inside checkPermissions.
            resourceDefaults();

            // get the localized bundle
            res = WgResourceBundleLoader.getBundle( resourceFile ) ;

            // initialize the localized variables
            initLocalization();

        } catch ( Throwable e ) {
            logger.error( e.getMessage(), e );
        }
    }

    private static void resourceDefaults() {
        newTitle = "Add 1-to-1 Mapping";
        editTitle = "Edit 1-to-1 Mapping";
        viewTitle = "View 1-to-1 Mapping";
    }

    private static void initLocalization() {
        // Each title is replaced only when its key yields a non-null string, and a throw part-way
        // leaves the later titles at their defaults.
        try {
            String data;

            data = LocalizeUtils.getResStr( res, "OneToOneMappingDialog.ui.newTitle" );
            if ( data != null ) newTitle = data;

            data = LocalizeUtils.getResStr( res, "OneToOneMappingDialog.ui.editTitle" );
            if ( data != null ) editTitle = data;

            data = LocalizeUtils.getResStr( res, "OneToOneMappingDialog.ui.viewTitle" );
            if ( data != null ) viewTitle = data;

        } catch ( Throwable e ) {
            e.printStackTrace();
            logger.error( e.getMessage(), e );
        }
    }
}
