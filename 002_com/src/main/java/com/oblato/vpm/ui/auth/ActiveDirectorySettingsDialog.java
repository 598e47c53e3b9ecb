/*
 * A dialog, built on CommonPropDialog, that pairs an ADPane with a button panel to add or edit an
 * Active Directory domain. Titles and a message come from the resource bundle when the class
 * loads. Constructors that take an AuthDomainObj use the edit title, and the others use the new
 * title. After the pane is built, checkPermissions can disable the OK button and the pane,
 * depending on a permission lookup.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ActiveDirectorySettingsDialog extends CommonPropDialog implements CheckPermission {
    
    static Logger logger = Logger.getLogger(ActiveDirectorySettingsDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    static ResourceBundle res = null;
    /**
     * Defaults are set before localization, so the titles still have text if the bundle fails. The
     * static block further down depends on this one running first.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable ex)
        {
            logger.error(ex.getMessage(),ex);
        }
    }
    
   private ADPane panelMain = null;
    private static String titleTextNew;
   private static String titleTextEdit;
   private static String TITLE_NEW;
   private static String TITLE_EDIT;
   private UtilButtonPanel panelButton = new UtilButtonPanel(11);
   /**
    * It has no English default, so it stays null when its key is missing and is passed to ADPane
    * that way.
    */
   private static String activeDirectoryMsg; 
   
    static { 
        TITLE_NEW = titleTextNew;
        TITLE_EDIT = titleTextEdit;    
    }

    /**
     * Edit form for an existing domain with a Frame owner; checkPermissions runs last so it can
     * disable the OK button and pane that are already built.
     */
    public ActiveDirectorySettingsDialog(Frame parent, IPropertyManager pm, AuthDomainObj adObj, boolean newDialog, ArrayList<String> existingObjs) { 
        super(parent, TITLE_EDIT, newDialog);
        this.panelMain = new ADPane(pm, adObj, activeDirectoryMsg, existingObjs);
        super.initialize(panelMain, panelButton, true);
        super.setResizable(true);    
        checkPermissions(pm);
    }
    
    /**
     * New-domain form with a Frame owner; ADPane gets no message argument here.
     */
    public ActiveDirectorySettingsDialog(Frame parent, IPropertyManager pm, boolean newDialog, ArrayList<String> existingObjs) { 
        super(parent, TITLE_NEW, newDialog);
        Assert.isTrue(pm != null);
        this.panelMain = new ADPane(pm, null, existingObjs);
        super.initialize(panelMain, panelButton, true);
        this.setResizable(true);    
        checkPermissions(pm);    
    }
    
    public ActiveDirectorySettingsDialog(Dialog parent, IPropertyManager pm, AuthDomainObj adObj, boolean newDialog, ArrayList<String> existingObjs) { 
        super(parent, TITLE_EDIT, newDialog);
        this.panelMain = new ADPane(pm, adObj, activeDirectoryMsg, existingObjs);
        super.initialize(panelMain, panelButton, true);
        super.setResizable(true);    
        checkPermissions(pm);
    }
    
    /**
     * New-domain form with a Dialog owner. Unlike the other three constructors, it passes false as
     * the last initialize argument.
     */
    public ActiveDirectorySettingsDialog(Dialog parent, IPropertyManager pm, boolean newDialog, ArrayList<String> existingObjs) { 
        super(parent, TITLE_NEW, newDialog);
        Assert.isTrue(pm != null);
        this.panelMain = new ADPane(pm, null, activeDirectoryMsg, existingObjs);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);    
        checkPermissions(pm);    
    }

    public void checkPermissions(IPropertyManager pm, Object obj) { 
    }
    
    /**
     * A value of exactly 1 for id 212 disables the OK button and the pane; any other value leaves
     * them enabled. The casts need a DefaultPropertyManager whose permission manager is a
     * VPMPermissionManager; otherwise the exception is logged and nothing is disabled.
     */
    public void checkPermissions(IPropertyManager pm) {
         try { 
             final VPMPermissionManager permissionMgr = ((VPMPermissionManager) ((DefaultPropertyManager) pm).getPermissionManager());
             if (1 == permissionMgr.getPermission(Integer.valueOf(212))) { 
                 panelButton.getOkButton().setEnabled(false);
                 this.panelMain.setGUIEnabled(false);
             }
         }
         catch (Exception e) { 
             e.printStackTrace();
             logger.error(e.getMessage(),e);
         }

   }
    
    /**
     * Only the two titles get English defaults.
     */
    private static void resourceDefaults()  { 
        titleTextNew = "Add Active Directory Domain"; 
        titleTextEdit = "Edit Active Directory Domain";    
    }
    
    
    /**
     * Same rule as in the defaults: a key replaces its value only when the lookup returns
     * non-null.
     */
    private static void initLocalization()
    {
        try
        {
            String tmp = LocalizeUtils.getResStr(res, "ActiveDirectorySettingsDialog.ui.titleTextNew");
            if (tmp != null) {
                titleTextNew = tmp;
            }
            tmp = LocalizeUtils.getResStr(res, "ActiveDirectorySettingsDialog.ui.titleTextEdit");
            if (tmp != null) {
                titleTextEdit = tmp;
            }
            tmp = LocalizeUtils.getResStr(res, "ActiveDirTabPane.msg.activeDirectoryMsg");
            if (tmp != null) {
                activeDirectoryMsg= tmp;
            }
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }   
    
}
