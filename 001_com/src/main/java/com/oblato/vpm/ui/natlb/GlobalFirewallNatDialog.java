/*
 * Builds a resizable NAT settings dialog that shows a dynamic NAT pane and a 1-to-1 NAT pane as
 * tabs beneath an explanatory label, with both panes built from the same property manager. The
 * dialog's content pane reports success only when both tabs' ok() calls do, and it checks the
 * dynamic tab first. After layout, a permission lookup can make the dialog read-only by disabling
 * OK and both tabs, and it can also show a view-only notice. The static strings get English
 * defaults first and are then overridden by any localized values, all at class load, so
 * constructors already see the final title.
 */
package com.oblato.vpm.ui.natlb;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class GlobalFirewallNatDialog extends CommonPropDialog implements ContentStatusListener, CheckPermission {

    static Logger logger = Logger
            .getLogger(GlobalFirewallNatDialog.class.getName());

    final static String resourceFile = "com.oblato.vpm.ui.natlb.Resource";

    static ResourceBundle res = null;

    private static String title;
    private static String settingApplyLbl;
    private static String dynamicNATTabPane;
    private static String natTabPane;

    private IPropertyManager propManager;

    private JTabbedPane panelMain;

    private DynNatSetupPane dynNatPane;
    private OneToOneNatSetupPane oneToOneNatPane;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    public GlobalFirewallNatDialog(Frame owner, IPropertyManager pm, boolean modal) {
        // title is static and is filled during class initialization, so it is already localized
        // when it is passed to the superclass here.
        super(owner, title, modal);
        init(pm);
    }

    public GlobalFirewallNatDialog(Dialog owner, IPropertyManager pm, boolean modal) {
        super(owner, title, modal);
        init(pm);
    }

    private void init(IPropertyManager pm)  {
        // A null pm fails this assertion before any pane is built, because both panes and the
        // permission check depend on it.
        Assert.isTrue(pm != null);

        propManager = pm;

        dynNatPane = new DynNatSetupPane(propManager);
        oneToOneNatPane = new OneToOneNatSetupPane(propManager);
        panelMain = new JTabbedPane();
        panelMain.addTab(dynamicNATTabPane, dynNatPane);
        panelMain.addTab(natTabPane, oneToOneNatPane);

        AbstractPropPane panel = new AbstractPropPane() {
            public int ok() {
                // Any non-zero result from the dynamic tab becomes 1, and the 1-to-1 tab's ok() is
                // then never called; only when the dynamic tab returns 0 does the 1-to-1 result
                // decide, so 0 then 3 gives 3.
                if (0 != dynNatPane.ok()) return 1;
                return oneToOneNatPane.ok();
            }
        };
        JLabel label = new JLabel(settingApplyLbl);
        BorderLayout layout = new BorderLayout();
        layout.setVgap(9);
        panel.setLayout(layout);
        panel.add(label, BorderLayout.NORTH);
        panel.add(panelMain, BorderLayout.CENTER);

        super.initialize(panel, panelButton, false);
        setResizable(true);

        // This runs last because it disables the OK button and both panes, which exist only after
        // the steps above.
        checkPermissions(pm);
    }

    public void checkPermissions(IPropertyManager pm, Object object) {
    }

    public void checkPermissions(IPropertyManager pm) {
        try {

            // Both casts assume the concrete manager types; a mismatch throws into the catch
            // below, which logs it and leaves every control enabled.
            VPMPermissionManager pmgr = (VPMPermissionManager) ((DefaultPropertyManager) pm).getPermissionManager();
            int gbl_FW_NAT_perm = pmgr.getPermission(Integer.valueOf(206));
            // 1 means view-only access
            if (gbl_FW_NAT_perm == 1) {

                panelButton.getOkButton().setEnabled(false);

                dynNatPane.setGUIEnabled(false);
                oneToOneNatPane.setGUIEnabled(false);

                // The notice appears only when the manager asks for it, and it is centred on this
                // dialog.
                if (((VPMPropertyManager) pm).showPromptForViewOnlyMode()) {
                    ViewOnlyNotificationDialog dialog = new ViewOnlyNotificationDialog(this, pm);
                    dialog.snapToCenter(this);
                    dialog.setVisible(true);
                }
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

        // Defaults are set before the bundle is loaded, so every string is usable even if the load
        // or a lookup throws.
        try {
            // get the default resource value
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
        title = "NAT Setup";
        settingApplyLbl = "These NAT settings apply only to firewall policies.";
        dynamicNATTabPane = "Dynamic NAT";
        natTabPane = "1-to-1 NAT";
    }

    private static void initLocalization() {

        // Each key replaces its default only when the lookup returns non-null; since one try
        // covers all lookups, a throw part-way leaves the remaining strings at their defaults.
        try {
            String data;

            data = LocalizeUtils.getResStr( res, "GlobalFirewallNatDialog.ui.title" );
            if ( data != null ) title = data;

            data = LocalizeUtils.getResStr( res, "GlobalFirewallNatDialog.ui.settingApplyLbl" );
            if ( data != null ) settingApplyLbl = data;

            data = LocalizeUtils.getResStr( res, "GlobalFirewallNatDialog.ui.dynamicNATTabPane" );
            if ( data != null ) dynamicNATTabPane = data;

            data = LocalizeUtils.getResStr( res, "GlobalFirewallNatDialog.ui.natTabPane" );
            if ( data != null ) natTabPane = data;


        } catch ( Throwable e ) {
            e.printStackTrace();
            logger.error( e.getMessage(), e );
        }
    }
}
