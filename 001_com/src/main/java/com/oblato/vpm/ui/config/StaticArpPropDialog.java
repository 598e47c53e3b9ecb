/*
 * A property dialog that wraps a StaticArpPropPane and a button panel. Its title comes from a
 * static string, which is localized when the class loads. The Frame-owned and Dialog-owned
 * constructors do the same steps: build the pane, hand it to CommonPropDialog.initialize, make the
 * dialog resizable, then apply permissions. When the permission manager reports view-only access,
 * the OK button and pane are disabled, and a notice may be shown.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class StaticArpPropDialog extends CommonPropDialog implements CheckPermission{
    static Logger logger = Logger.getLogger(StaticArpPropDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
        TITLE = StaticArpPropDialog.titleText;
    }

    private static String titleText;
    private static String TITLE;
    private StaticArpPropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    /**
     * checkPermissions runs last because it disables the OK button and the pane, which exist only
     * after initialize.
     */
    public StaticArpPropDialog(Frame frame, IPropertyManager propertyManager, boolean modal) {
        super(frame, TITLE, modal);

        Assert.isTrue(propertyManager != null);

        //construct the property pane
        panelMain = new StaticArpPropPane(propertyManager);

        //initialize the dialog
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
        
        //check for different permissions
        checkPermissions(propertyManager);
    }

    public StaticArpPropDialog(Dialog frame, IPropertyManager propertyManager, boolean modal) {
        super(frame, TITLE, modal);

        Assert.isTrue(propertyManager != null);

        //construct the property pane
        panelMain = new StaticArpPropPane(propertyManager);

        //initialize the dialog
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
        
        //check for different permissions
        checkPermissions(propertyManager);
    }

    /**
     * Does nothing for this dialog.
     */
    @Override
    public void checkPermissions(IPropertyManager propertyManager, Object extra){
    }

    /* (non-Javadoc)
     * @see com.oblato.vpm.ui.util.CheckPermission#checkPermissions(com.oblato.vpm.config.IPropertyManager)
     */
    @Override
    public void checkPermissions(IPropertyManager propertyManager) {
        // Needs a DefaultPropertyManager whose permission manager is a VPMPermissionManager, and a
        // VPMPropertyManager for the prompt check. A failed cast or lookup is only logged, and the
        // dialog stays editable.
        try{
            VPMPermissionManager myPermissionMan =
                (VPMPermissionManager)((DefaultPropertyManager)propertyManager).getPermissionManager();
            // view-only permission: disable editing
            if(1 == myPermissionMan.getPermission(Integer.valueOf(206))){
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
                
            	// The notice is a separate dialog owned by this one and centred over it, shown
            	// only when the property manager asks for the view-only prompt.
            	if (((VPMPropertyManager) propertyManager).showPromptForViewOnlyMode()) 
            	{
                    ViewOnlyNotificationDialog notifyDialog = 
                        new ViewOnlyNotificationDialog(this, propertyManager);
                    notifyDialog.snapToCenter(this);
                    notifyDialog.setVisible(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Opens the dialog on its own with a new VPMPropertyManager and no owner, prints its return
     * code when it closes, then exits the JVM.
     */
    public static void main(String[] args) {
        try {
            UIUtils.fixDisplayJDK1_4();

            IPropertyManager propManager = new VPMPropertyManager();

            StaticArpPropDialog dialog = new StaticArpPropDialog((Frame) null, propManager, true);
            dialog.setVisible(true);
            System.out.println("==> ret code: " +
                dialog.getReturnCode());

            System.exit(0);
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // ////////////////////////////////////////////////
    // Misc : Resource Related ///
    // ////////////////////////////////////////////////
    private static void resourceDefaults() {
        // Fallback title, used when the bundle has no entry or cannot be loaded.
        titleText = "Static ARP Entries";
    }

    /**
     * Replaces the default title only when the key lookup gives a non-null string; failures are
     * printed and logged.
     */
    private static void initLocalization() {
        try {
            String tmp;
            
            tmp = LocalizeUtils.getResStr(res, "StaticArpPropDialog.ui.titleText");
            if (tmp != null) {
                titleText = tmp;
            }

        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
