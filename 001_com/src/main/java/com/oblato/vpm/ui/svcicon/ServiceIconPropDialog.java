/*
 * Shows a policy's properties in a CommonPropDialog built around ServiceIconPropPane. The title
 * depends on how the dialog was opened and on the policy's origin, and the user's permission is
 * applied last. Constructors for a new policy pass true to the pane and use textNew. The edit
 * constructors pass false and use textEdit, then switch to textView for isDvcpObj objects or
 * managedByDimensionTitle for managed VPN objects. Each constructor ends by calling
 * checkPermissions, directly or through another constructor, which can make the dialog view-only
 * by disabling the OK button and the pane.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ServiceIconPropDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(ServiceIconPropDialog.class);

    private ServiceIconPropPane panelMain = null;
    /**
     * Set at the field, so it already exists when the constructor body passes it to initialize and
     * when setViewOnly reaches its OK button.
     */
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    
    /**
     * Title texts shared by all instances. checkPermissions and setViewOnly can overwrite the
     * title the constructor set.
     */
    private static String textEdit;
    private static String textViewOnly;
    private static String textView;
    private static String textNew;
    private static String textViewTemplate;
    private static String managedByDimensionTitle;

    static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
    static ResourceBundle res = null;

    static {
        // Defaults are assigned first, so every title has text even if the bundle or a key is
        // missing. The Throwable is logged, so class loading still succeeds.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * The policy object is always created here through PolicyObjUI.newFirewallPolicy, so this
     * constructor only opens new policies.
     */
    public ServiceIconPropDialog(Frame parentFrame, IPropertyManager propManager, String selaliasname, boolean enabled) {
        super(parentFrame, "", enabled);
        Assert.isTrue(propManager != null);
        // Replaces the empty title passed to super. The new-policy title stays unless
        // checkPermissions changes it.
        super.setTitle(textNew);
        PolicyObjUI pobjui = PolicyObjUI.newFirewallPolicy(propManager, "", "", selaliasname);
        panelMain = new ServiceIconPropPane(propManager, pobjui, true);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
        checkPermissions(propManager, pobjui);
    }

    public ServiceIconPropDialog(Frame parentFrame, IPropertyManager propManager, PolicyObjUI uiObj, String banObjName, boolean isEnabledObj) {
        super(parentFrame, "", isEnabledObj);
        Assert.isTrue(propManager != null);
        super.setTitle(textNew);
        panelMain = new ServiceIconPropPane(propManager, uiObj, true);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
        checkPermissions(propManager, uiObj);

    }
    
    public ServiceIconPropDialog(Frame parentFrame, IPropertyManager propManager, PolicyObjUI pobjui, boolean enabled) {
        // Delegates with showSplitPolicyButton set to false.
        this(parentFrame, propManager, pobjui, enabled, false);
    }
    
    public ServiceIconPropDialog(Frame parentFrame, IPropertyManager propManager, PolicyObjUI pobjui, boolean enabled,
            boolean showSplitPolicyButton) {
        super(parentFrame, "", enabled);
        Assert.isTrue(propManager != null);
        Assert.isTrue(pobjui != null);
        super.setTitle(textEdit);
        // The isDvcpObj check comes first, so an object that reports both kinds gets textView.
        if (pobjui.getPolicyObj().isDvcpObj()) {
            super.setTitle(textView);
        } else if (pobjui.getPolicyObj().isManagedVpnObj()) {
            super.setTitle(managedByDimensionTitle);
        }
        // Passes false where the new-policy constructors pass true, plus the split-policy flag.
        panelMain = new ServiceIconPropPane(propManager, pobjui, false, showSplitPolicyButton);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
        // Must come after initialize, because a view-only result calls setViewOnly, which uses
        // panelMain and panelButton.
        checkPermissions(propManager, pobjui);
    }

    public ServiceIconPropDialog(Dialog parentDialog, IPropertyManager propManager, String selaliasname, boolean enabled) {
        super(parentDialog, "", enabled);
        Assert.isTrue(propManager != null);
        super.setTitle(textNew);
        PolicyObjUI pobjui = PolicyObjUI.newFirewallPolicy(propManager, "", "", selaliasname);
        panelMain = new ServiceIconPropPane(propManager, pobjui, true);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
        checkPermissions(propManager, pobjui);

    }

    public ServiceIconPropDialog(Dialog parentDialog, IPropertyManager propManager, PolicyObjUI uiObj, String banObjName, boolean isEnabledObj) {
        super(parentDialog, "", isEnabledObj);
        Assert.isTrue(propManager != null);
        super.setTitle(textNew);
        panelMain = new ServiceIconPropPane(propManager, uiObj, true);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
        checkPermissions(propManager, uiObj);
    }

    public ServiceIconPropDialog(Dialog parentDialog, IPropertyManager propManager, PolicyObjUI pobjui, boolean enabled) {
        this(parentDialog, propManager, pobjui, enabled, false);
    }
    
    public ServiceIconPropDialog(Dialog parentDialog, IPropertyManager propManager, PolicyObjUI pobjui, boolean enabled,
            boolean showSplitPolicyButton) {
        super(parentDialog, "", enabled);
        Assert.isTrue(propManager != null);
        Assert.isTrue(pobjui != null);
        super.setTitle(textEdit);
        if (pobjui.getPolicyObj().isDvcpObj()) {
            super.setTitle(textView);
        } else if (pobjui.getPolicyObj().isManagedVpnObj()) {
            super.setTitle(managedByDimensionTitle);
        }

        panelMain = new ServiceIconPropPane(propManager, pobjui, false,
                showSplitPolicyButton);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
        checkPermissions(propManager, pobjui);
    }

    public void checkPermissions(IPropertyManager propManager) {
    }
    
    /**
     * Reads permission 207 from the property manager's permission manager, and a value of 1 makes
     * the dialog view-only. The casts require propManager to be both a DefaultPropertyManager and
     * a VPMPropertyManager. Any Exception, including a failed cast, is logged and not rethrown.
     */
    public void checkPermissions(IPropertyManager propManager, Object anObject) {
        try {
            int view_only = ((VPMPermissionManager) ((DefaultPropertyManager) propManager)
                    .getPermissionManager()).getPermission(Integer.valueOf(207));
            if (1 == view_only) {
                this.setViewOnly(true, false);
                this.setTitle(textViewOnly);
                // The notice is shown only when the property manager asks for the prompt. It is
                // parented to this dialog and centred on it.
                if (((VPMPropertyManager) propManager).showPromptForViewOnlyMode()) {
                    ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(
                            this, propManager);
                    dlg.snapToCenter(this);
                    dlg.setVisible(true);
                }
                // The DVCP and managed titles are set again after textViewOnly, so they still win
                // in view-only mode. anObject must be a PolicyObjUI.
                PolicyObjUI pobjui = (PolicyObjUI) anObject;
                if (pobjui.getPolicyObj().isDvcpObj()) {
                    this.setTitle(textView);
                } else if (pobjui.getPolicyObj().isManagedVpnObj()) {
                    this.setTitle(managedByDimensionTitle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Disables the OK button and the pane's controls when value is true and enables them when it
     * is false. fromTemplate only changes the title, and checkPermissions passes false.
     */
    public void setViewOnly(boolean value, boolean fromTemplate) {
        panelButton.getOkButton().setEnabled(!value);
        panelMain.setGUIEnabled(!value);

        if (fromTemplate) {
            setTitle(textViewTemplate);
        }
    }
    
    private static void resourceDefaults() {
        textEdit = "Edit Policy Properties";
        textView = "View Policy Properties (DVCP-created)";
        textViewOnly = "View Policy Properties";
        textNew = "New Policy Properties";
        textViewTemplate = "View Policy Properties (template-created)";
        managedByDimensionTitle = "View Policy Properties (Managed by Dimension)";
    }
    
    /**
     * Each key replaces its default only when found. The managed title is read from
     * "ui.managedByDimensionTitle", without the class-name prefix the other keys use.
     */
    private static void initLocalization() {
        try {
            String sTemp = null;

            sTemp = LocalizeUtils.getResStr(res,
                    "ServiceIconPropDialog.ui.textEdit");
            if (sTemp != null) {
                textEdit = sTemp;
            }

            sTemp = LocalizeUtils.getResStr(res,
                    "ServiceIconPropDialog.ui.textViewTemplate");
            if (sTemp != null) {
                textViewTemplate = sTemp;
            }

            sTemp = LocalizeUtils.getResStr(res,
                    "ServiceIconPropDialog.ui.textView");
            if (sTemp != null) {
                textView = sTemp;
            }

            sTemp = LocalizeUtils.getResStr(res,
                    "ServiceIconPropDialog.ui.textViewOnly");
            if (sTemp != null) {
                textViewOnly = sTemp;
            }

            sTemp = LocalizeUtils.getResStr(res,
                    "ServiceIconPropDialog.ui.textNew");
            if (sTemp != null) {
                textNew = sTemp;
            }
            sTemp = LocalizeUtils.getResStr(res,
            "ui.managedByDimensionTitle");
                if (sTemp != null) {
                    managedByDimensionTitle = sTemp;
                }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
