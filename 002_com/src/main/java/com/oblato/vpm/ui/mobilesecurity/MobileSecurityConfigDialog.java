/*
 * Shows the Mobile Security settings as a resizable property dialog. A MobileSecurityConfigPane
 * built from the property manager and a button panel are passed to CommonPropDialog.initialize.
 * After that, checkPermissions looks up a permission value through the manager's permission
 * manager. When that value marks the dialog view-only, it disables the OK button and the pane and
 * may show a notification. The title is a static string set once at class load from an English
 * default, and replaced by localized text when that text is available.
 */
package com.oblato.vpm.ui.mobilesecurity;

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
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class MobileSecurityConfigDialog extends CommonPropDialog implements CheckPermission
{
	private static Logger logger = Logger.getLogger(MobileSecurityConfigDialog.class);
	private static final String resourceFile = "com.oblato.vpm.ui.mobilesecurity.Resource";
	private static ResourceBundle res = null;
	
	private MobileSecurityConfigPane paneMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);
	
	/**
     * Dialog Title
     */
    private static String mobileSecurityConfigDialogTitle;
    
	/**
     * Constructor.
     */
    public MobileSecurityConfigDialog(Frame parent, IPropertyManager propManager,
    		  boolean bReadOnally, boolean isEditor)
    {
        //CommonDialog
        super(parent, mobileSecurityConfigDialogTitle, isEditor);
        Assert.isTrue(propManager != null);

        // The read-only flag goes to the pane, while isEditor is the value the superclass
        // constructor receives.
        paneMain = new MobileSecurityConfigPane(propManager, bReadOnally);

        super.initialize(paneMain, panelButton, false);
        setResizable(true);

        // check using VPM config file to see if GUI components are enabled or not.
        checkPermissions(propManager);
    }

    /**
     * Constructor.
     * 
     * @param parent the parent dialog instance to add this dialog to.
     * @param propManager the property manager containing the Mobile Security configuration to be
     *            displayed.
     */
    public MobileSecurityConfigDialog(Dialog parent, IPropertyManager propManager,
        boolean bReadOnally, boolean isEditor)
    {
        // CommonDialog
        super(parent, mobileSecurityConfigDialogTitle, isEditor);
        Assert.isTrue(propManager != null);

        paneMain = new MobileSecurityConfigPane(propManager, bReadOnally);

        super.initialize(paneMain, panelButton, false);
        setResizable(true);

        // check using VPM config file to see if GUI components are enabled or not.
        checkPermissions(propManager);
    }
	
	private static void resourceDefaults()
    {
        mobileSecurityConfigDialogTitle = "Mobile Security";
    }

    private static void initLocalization()
    {
        try
        {
            // common dialog elements
            String str = LocalizeUtils.getResStr(res,
                "MobileSecurityConfigDialog.ui.mobileSecurityConfigDialogTitle");

            if (str != null)
                mobileSecurityConfigDialogTitle = str;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Defaults are assigned before the bundle load so the title is set even when loading fails. A
     * failure inside initLocalization is only printed and leaves the default in place.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }
    
    @Override
    public void checkPermissions(IPropertyManager propManager) {
        try {
            // Both casts require the manager to be a DefaultPropertyManager that holds a
            // VPMPermissionManager. If either cast or the lookup throws, the catch below logs the
            // error and nothing is disabled.
            int readOnlyMS = ((VPMPermissionManager)
                    ((DefaultPropertyManager) propManager).getPermissionManager())
                        .getPermission(Integer.valueOf(224));

            // 1 marks the dialog as view-only
            if (1 == readOnlyMS) {
                // Any other permission value skips this block, so both the OK button and the pane
                // stay enabled.
                panelButton.getOkButton().setEnabled(false);
                paneMain.setGUIEnabled(false);
                // The notification appears only when the VPM property manager asks for view-only
                // prompts, and it is centered on this dialog.
                if (((VPMPropertyManager) propManager).showPromptForViewOnlyMode()) {
                    ViewOnlyNotificationDialog dlg =
                        new ViewOnlyNotificationDialog(this, propManager);
                    dlg.snapToCenter(this);
                    dlg.setVisible(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void checkPermissions(IPropertyManager arg0, Object arg1) {
    }

}
