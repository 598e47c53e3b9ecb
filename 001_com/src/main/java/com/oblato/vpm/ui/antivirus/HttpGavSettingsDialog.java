/*
 * Shows HttpGavSettingsPane for one WebGavSettingsObj in a resizable dialog with a standard button
 * panel, titled with the policy name. Both constructors run the same steps: build the pane, pass
 * it and the buttons to CommonPropDialog.initialize, set the title, then check permissions. When
 * the permission manager answers 1 for key 222, the OK button and the pane are disabled. Unlike
 * GavTopLevelConfigDialog, there is no second permission check and no view-only notice.
 */
package com.oblato.vpm.ui.antivirus;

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
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class HttpGavSettingsDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(HttpGavSettingsDialog.class);

    /* ------- rsc ------- */
    static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
    static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    /* ------- end rsc ------- */

    private static String title;
    private static String dialogTitle;
    private static String strVB;
    private static String strGAV;


    private HttpGavSettingsPane panelMain = null;
    private UtilButtonPanel panelButton =
        new UtilButtonPanel(11);

    /**
     * Constructor1
     */

    public HttpGavSettingsDialog(Frame parent, IPropertyManager propManager,String PolicyName,WebGavSettingsObj webObj , boolean modal)  {
        // The raw title pattern goes to the superclass; initTitle then sets the final title.
        super(parent, title, modal);
        Assert.isTrue(propManager != null);

        panelMain = new HttpGavSettingsPane(propManager,webObj);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        initTitle(PolicyName);

        checkPermissions(propManager);
    }


    /**
     * Constructor2
     */

    public HttpGavSettingsDialog(Dialog parent, IPropertyManager propManager,String PolicyName,WebGavSettingsObj webObj, boolean modal) {
        super(parent, title, modal);
        Assert.isTrue(propManager != null);

        panelMain = new HttpGavSettingsPane(propManager,webObj);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        initTitle(PolicyName);

        checkPermissions(propManager);
    }

    /**
     * Init dialog attributes
     */
    private void initTitle(String PolicyName) {
        // Builds the title in two MessageFormat passes. With the defaults, title {0} Configuration
        // and strGAV Gateway AntiVirus give Gateway AntiVirus Configuration. Then dialogTitle {0}
        // of Policy: {1} with the policy name Default gives Gateway AntiVirus Configuration of
        // Policy: Default. A null policy name is formatted as null.
        String gavTitle = MessageFormat.format(title, strGAV);
        Object[] args = {gavTitle,PolicyName};
        this.setTitle(MessageFormat.format(dialogTitle, args));

    }

   public void checkPermissions(IPropertyManager mgrProp,Object panel){

   }
    public void checkPermissions(IPropertyManager mgrProp) {
        try {
            // Casts to DefaultPropertyManager; another manager type throws here, the exception is
            // logged, and the dialog stays enabled.
            VPMPermissionManager permMgr =
                (VPMPermissionManager) ( (DefaultPropertyManager) mgrProp).getPermissionManager();
            if (1 ==
                permMgr.getPermission(Integer.valueOf(222))) {

                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {
        title = "{0} Configuration";
        strVB = "VirusBlocker";
        strGAV = "Gateway AntiVirus";
        dialogTitle = "{0} of Policy: {1}";
    }

    private static void initLocalization() {
        try {
            // This dialog reads the shared ui.title key, while GavTopLevelConfigDialog reads its
            // own prefixed title key.
            String resStr = LocalizeUtils.getResStr(res, "ui.title");
            if (resStr != null)
                title = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.strVB");
            if (resStr != null)
                strVB = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.strGAV");
            if (resStr != null)
                strGAV = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.dialogTitle");
            if (resStr != null)
                dialogTitle = resStr;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


}
