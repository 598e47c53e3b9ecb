/*
 * Shows GavTopLevelConfigPane in a resizable dialog with a standard button panel and a title built
 * from a localized pattern. Both constructors run the same steps: create the pane, hand it and the
 * buttons to CommonPropDialog.initialize, set the title, then check permissions. When the
 * permission manager answers 1 for key 222, the pane is disabled, the OK button stays usable only
 * if key 217 answers 2, and a view-only notice may be shown. Texts start from English defaults and
 * are replaced by bundle entries where found.
 */
package com.oblato.vpm.ui.antivirus;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class GavTopLevelConfigDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(GavTopLevelConfigDialog.class);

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
    private static String strVB;
    private static String strGAV;


    private GavTopLevelConfigPane panelMain = null;
    private UtilButtonPanel panelButton =
        new UtilButtonPanel(11);

    /**
     * Constructor1
     */
    public GavTopLevelConfigDialog(Frame parent,
                                   IPropertyManager propManager,
                                   boolean initInTemplateMode,
                                   boolean modal)  {
        // The superclass receives the raw title pattern; initialize() replaces it with the
        // formatted text. For example, the default {0} with strGAV Gateway AntiVirus gives Gateway
        // AntiVirus.
        super(parent, title, modal);
        Assert.isTrue(propManager != null);

        panelMain = new GavTopLevelConfigPane(propManager, initInTemplateMode);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        initialize();

        // Permissions are checked last because the check disables the OK button and the pane,
        // which exist only after initialize.
        checkPermissions(propManager);
    }

    /**
     * Constructor2
     */
    public GavTopLevelConfigDialog(Dialog parent,
                                   IPropertyManager propManager,
                                   boolean initInTemplateMode,
                                   boolean modal) {
        super(parent, title, modal);
        Assert.isTrue(propManager != null);

        panelMain = new GavTopLevelConfigPane(propManager, initInTemplateMode);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        initialize();

        checkPermissions(propManager);
    }

    /**
     * Init dialog attributes
     */
    private void initialize() {
        // try setting dialog's title name here
        this.setTitle(MessageFormat.format(title, strGAV));

    }

    /**
     * Empty; the one-argument overload does all the checking.
     */
    public void checkPermissions(IPropertyManager mgrProp,Object panel){

    }

    public void checkPermissions(IPropertyManager mgrProp){
        try{
            // Casts to DefaultPropertyManager here and to VPMPropertyManager below; with another
            // manager type the cast throws, the exception is logged, and the dialog stays fully
            // enabled.
            VPMPermissionManager permMgr=(VPMPermissionManager)((DefaultPropertyManager)mgrProp).getPermissionManager();
            if(1 == permMgr.getPermission(Integer.valueOf(222))){
               int iOKPermission = permMgr.getPermission(Integer.valueOf(217));
               if(2 != iOKPermission)
                     panelButton.getOkButton().setEnabled(false);
               panelMain.setGUIEnabled(false);

               //show viewonly dialog
                if(((VPMPropertyManager)mgrProp).showPromptForViewOnlyMode()){
                     ViewOnlyNotificationDialog ondialog = new ViewOnlyNotificationDialog(this,mgrProp);
                     ondialog.snapToCenter(this);
                     ondialog.setVisible(true);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {
        // The title is a bare {0} pattern, filled with strGAV in initialize().
        title = "{0}";
        strVB = "VirusBlocker";
        strGAV = "Gateway AntiVirus";
    }

    private static void initLocalization() {
        try {
            String resStr = LocalizeUtils.getResStr(res, "GavTopLevelConfigDialog.ui.title");
            if (resStr != null)
                title = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.strVB");
            if (resStr != null)
                strVB = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.strGAV");
            if (resStr != null)
                strGAV = resStr;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
