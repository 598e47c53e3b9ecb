/*
 * Opens a property dialog for a policy's intrusion prevention settings by placing a
 * GenericIpsSettingsPane and a standard button panel in the CommonPropDialog frame. Both
 * constructors follow the same steps for a Frame parent or a Dialog parent: build the button
 * panel, assert that the manager and config are present, build the pane, hand both to the base
 * class, set the title and apply permissions. The title is assembled from two localized
 * MessageFormat patterns. A permission lookup can make the dialog read-only by disabling OK and
 * the pane.
 */
package com.oblato.vpm.ui.ips;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class GenericIpsSettingsDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(GenericIpsSettingsDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
    static ResourceBundle res = null;

    private static String strIB;
    private static String strIPS;
    private static String strIPSConfiguration;
    private static String strTitlePolicy;
    
    // main panel
    private GenericIpsSettingsPane panelMain = null;

    // button panel
    private UtilButtonPanel panelButton = null;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    public GenericIpsSettingsDialog(Frame parent, IPropertyManager manager, String strPolicyName, ProxyActionObj proxAct, IpsConfigObj ipsConf,
            boolean modal) {
        // The raw configuration pattern is only a placeholder title here; initTitle replaces it
        // once the policy name is known.
        super(parent, strIPSConfiguration, modal);
        panelButton = new UtilButtonPanel(11);

        // Only the manager and the IPS config are checked; proxAct is passed to the pane without a
        // check.
        Assert.isTrue(manager != null);
        Assert.isTrue(ipsConf != null);

        panelMain = new GenericIpsSettingsPane(manager, proxAct, ipsConf);

        // Permissions are applied after the base class has laid out the pane and buttons, because
        // checkPermissions disables components in both.
        super.initialize(panelMain, panelButton, false);

        setResizable(true);
        
        initTitle(strPolicyName);

        checkPermissions(manager);
    }

    public GenericIpsSettingsDialog(Dialog parent, IPropertyManager manager, String strPolicyName, ProxyActionObj proxAct,
            IpsConfigObj ipsConf, boolean modal) {
        super(parent, strIPSConfiguration, modal);
        panelButton = new UtilButtonPanel(11);

        Assert.isTrue(manager != null);
        Assert.isTrue(ipsConf != null);

        panelMain = new GenericIpsSettingsPane(manager, proxAct, ipsConf);

        super.initialize(panelMain, panelButton, false);

        setResizable(true);
        
        initTitle(strPolicyName);
        
        checkPermissions(manager);
    }
    
    private void initTitle(String strPolicyName) {
        // With the default strings and a policy named P1, the inner format gives "Intrusion
        // Prevention Configuration" and the outer one gives "Intrusion Prevention Configuration of
        // Policy: P1".
        Object[] titleArgs = { MessageFormat.format(strIPSConfiguration, new Object[] { strIPS }), strPolicyName };
        setTitle(MessageFormat.format(strTitlePolicy, titleArgs));
    }
    
    public void checkPermissions(IPropertyManager propManager, Object obj) {
    }

    public void checkPermissions(IPropertyManager propManager) {
        try {
            // The casts require the DefaultPropertyManager and VPMPermissionManager
            // implementations. Any other type throws here, the exception is logged, and the dialog
            // stays fully editable.
            DefaultPropertyManager dpmPropManager = (DefaultPropertyManager) propManager;

            VPMPermissionManager vpmPropManager = (VPMPermissionManager) dpmPropManager.getPermissionManager();
            int value = vpmPropManager.getPermission(Integer.valueOf(223));
            // A permission value of 1 disables editing; any other value leaves OK and the pane
            // enabled.
            int noPermission = 1;
            if (value == noPermission) {
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {
        // {0} and {1} are MessageFormat placeholders that initTitle fills, so localized
        // replacements must keep them.
        strIPSConfiguration = "{0} Configuration";
        strTitlePolicy = "{0} of Policy: {1}";
        strIB = "IntrusionBlocker";
        strIPS = "Intrusion Prevention";
    }

    private static void initLocalization() {
        try {
            String resUIIPSConfiguration = LocalizeUtils.getResStr(res, "ui.IPSConfiguration");
            if (resUIIPSConfiguration != null) {
                strIPSConfiguration = resUIIPSConfiguration;
            }
            
            String resUIstrIB = LocalizeUtils.getResStr(res, "ui.strIB");
            if (resUIstrIB != null) {
                strIB = resUIstrIB;
            }
            
            String resUIStrIPS = LocalizeUtils.getResStr(res, "ui.strIPS");
            if (resUIStrIPS != null) {
                strIPS = resUIStrIPS;
            }
            
            String resUItitlePolicy = LocalizeUtils.getResStr(res, "ui.titlePolicy");
            if (resUItitlePolicy != null) {
                strTitlePolicy = resUItitlePolicy;
            }
            
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
