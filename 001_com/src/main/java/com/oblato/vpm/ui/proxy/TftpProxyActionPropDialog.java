/*
 * Shows a dialog for creating, cloning, editing or viewing a TFTP proxy action. A static
 * initializer sets English title strings and then replaces any that the resource bundle supplies.
 * Each full constructor picks a mode from isNew and isClone, sets the title, and prepares the
 * object to edit. It then passes that object and any alarm action to a TftpProxyActionPropPane and
 * lays out the pane with the button panel. checkPermissions runs last because it needs panelMain
 * and panelButton, and it may overwrite the title and disable editing.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class TftpProxyActionPropDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(TftpProxyActionPropDialog.class);
    /**
     * Copied from strTitle when the dialog is built, so every title variant of this instance uses
     * the localized base text loaded at class initialization.
     */
    private final String TITLE;
    private static String strTitle;
    private static String strTitlepredefined;
    private static String strTitleEdit;
    private static String strTitleView;
    private static String strTitleClone;
    private static String strTitleNew;
    
    private final String NEW_PROXY_NAME = "newTftpProxy";

    private TftpProxyActionPropPane panelMain = null;
    private UtilButtonPanel panelButton;
    final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    static {
        // Defaults are assigned before the bundle is loaded, so if loading or lookup throws, the
        // titles still hold the English strings and the class stays usable.
        try {
            resourceDefaults ();
            res = WgResourceBundleLoader.getBundle (resourceFile);
            initLocalization ();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    } 
    
    private static void resourceDefaults () {

        strTitle = "TFTP Proxy Action Configuration";
        strTitlepredefined = "(predefined)";
        strTitleEdit = "Edit";
        strTitleView = "View";
        strTitleClone = "Clone";
        strTitleNew = "New";
    }
    
    /**
     * Overrides a title only when its lookup returns non-null, so a key that is absent from the
     * bundle keeps its default.
     */
    private static void initLocalization () {
        try {
            String str;
        	
            str = LocalizeUtils.getResStr (res, "TftpProxyActionPropDialog.ui.strTitle");
            if (str != null) {
                strTitle = str;
            }
            
            str = LocalizeUtils.getResStr (res, "ui.predefinedDialogTitle");
            if (str != null) {
                strTitlepredefined = str;
            }
            
            str = LocalizeUtils.getResStr (res, "ui.editDialogTitle");
            if (str != null) {
                strTitleEdit = str;
            }
            
            str = LocalizeUtils.getResStr (res, "ui.viewDialogTitle");
            if (str != null) {
                strTitleView = str;
            }
            
            str = LocalizeUtils.getResStr (res, "ui.cloneDialogTitle");
            if (str != null) {
                strTitleClone = str;
            }
            
            str = LocalizeUtils.getResStr (res, "ui.newDialogTitle");
            if (str != null) {
                strTitleNew = str;
            }
            
        } catch (Throwable t) {
            t.printStackTrace ();
            logger.error(t.getMessage(), t);
        }
    }
    
    
    /**
     * Mode rules: isNew false edits tftpProxyObj, which must be non-null. isNew true with isClone
     * true copies tftpProxyObj, which then must also be non-null. isNew true with isClone false
     * ignores tftpProxyObj and starts from a generated name.
     */
    public TftpProxyActionPropDialog (Frame parent, 
            IPropertyManager propMgr, 
            ArrayList allNames, 
            boolean isNew,
            boolean isClone,
            TftpProxyActionObj tftpProxyObj,
            boolean isModal) {
        super (parent, "", isModal);
        TftpProxyActionObj workingCopy = null;
        AlarmActionObj alarmAction = null;
        
        this.TITLE = strTitle;

        panelButton = new UtilButtonPanel (11);
        Assert.isTrue (propMgr != null);

        // The pane receives the caller's object itself rather than a clone.
        if (!isNew) {
            Assert.isTrue (tftpProxyObj != null);
            workingCopy = tftpProxyObj;
            // A predefined object gets its marker after the base title, for example "TFTP Proxy
            // Action Configuration (predefined)", while other edits get "Edit" in front of it.
            if (tftpProxyObj.isPredefined()) {
                super.setTitle(TITLE + " " + strTitlepredefined); 
            } else {
                super.setTitle(strTitleEdit + " " + TITLE);
            }
        } else {
            if (isClone) {
                super.setTitle(strTitleClone + " " + TITLE);

                workingCopy = (TftpProxyActionObj) tftpProxyObj.clone();
                String oldName = workingCopy.getName();
                String cloneName = Utils.genNewProxyName(propMgr, allNames, oldName);
                workingCopy.setName(cloneName);
                workingCopy.setPredefined(false);
                workingCopy.setProperty(0);
                workingCopy.setAutoGenerated(false);

                // Look up the alarm action belonging to the source proxy.
                alarmAction = (AlarmActionObj)propMgr.getProp("alarm-action", oldName + "-px");
                
            } else {
                super.setTitle(strTitleNew + " " + TITLE);

                // The generated name starts from "newTftpProxy" and is checked against allNames
                // and propMgr. The new object is created with an empty second argument and false.
                String name = Utils.genNewProxyName(propMgr, allNames, NEW_PROXY_NAME);
                workingCopy = new TftpProxyActionObj (name, "", false);
            }	
        }
        
        // The alarm action is non-null only on the clone path. It is looked up under the key
        // "alarm-action" with the source name plus "-px", so the pane can see the alarm settings
        // of the proxy being copied.
        panelMain = new TftpProxyActionPropPane (propMgr, allNames, workingCopy, isNew,alarmAction);
        super.initialize (panelMain, panelButton, false);
        super.setResizable (true);
        // Runs after initialize so the pane and buttons it may disable already exist. Its title
        // overrides the one set above.
        checkPermissions (propMgr);
    }


    /**
     * Convenience form for a brand-new action: isNew true, isClone false, no source object.
     */
    public TftpProxyActionPropDialog (Frame parent, 
            IPropertyManager propMgr, 
            ArrayList allNames, 
            boolean isModal) {

        this (parent, propMgr, allNames, true, false, null,isModal);
    }

    /**
     * Convenience form for editing an existing action: tftpProxyObj must be non-null.
     */
    public TftpProxyActionPropDialog (Frame parent, 
            IPropertyManager propMgr, 
            ArrayList allNames, 
            TftpProxyActionObj tftpProxyObj,
            boolean isModal) {

        this (parent, propMgr, allNames, false, false, tftpProxyObj,isModal);
    }
    

    /**
     * Same steps as the Frame constructor but owned by a Dialog. A change to either body must be
     * repeated in the other to keep both owners alike.
     */
    public TftpProxyActionPropDialog (Dialog parent, 
            IPropertyManager propMgr, 
            ArrayList allNames, 
            boolean isNew,
            boolean isClone,
            TftpProxyActionObj tftpProxyObj,
            boolean isModal) {
        super (parent, "", isModal);
        TftpProxyActionObj workingCopy = null;
        AlarmActionObj alarmAction = null;
        
        this.TITLE = strTitle;

        panelButton = new UtilButtonPanel (11);
        Assert.isTrue (propMgr != null);

        if (!isNew) {
            Assert.isTrue (tftpProxyObj != null);
            workingCopy = tftpProxyObj;
            if (tftpProxyObj.isPredefined()) {
                super.setTitle(TITLE + " " + strTitlepredefined); 
            } else {
                super.setTitle(strTitleEdit + " " + TITLE);
            }
        } else {
            if (isClone) {
                super.setTitle(strTitleClone + " " + TITLE);

                workingCopy = (TftpProxyActionObj) tftpProxyObj.clone();
                String oldName = workingCopy.getName();
                String cloneName = Utils.genNewProxyName(propMgr, allNames, oldName);
                workingCopy.setName(cloneName);
                workingCopy.setPredefined(false);
                workingCopy.setProperty(0);
                workingCopy.setAutoGenerated(false);

                // Look up the alarm action belonging to the source proxy.
                alarmAction = (AlarmActionObj)propMgr.getProp("alarm-action", oldName + "-px");
                
            } else {
                super.setTitle(strTitleNew + " " + TITLE);

                String name = Utils.genNewProxyName(propMgr, allNames, NEW_PROXY_NAME);
                workingCopy = new TftpProxyActionObj (name, "", false);
            }	
        }
        
        panelMain = new TftpProxyActionPropPane (propMgr, allNames, workingCopy, isNew,alarmAction);
        super.initialize (panelMain, panelButton, false);
        super.setResizable (true);
        checkPermissions (propMgr);
    }


    public TftpProxyActionPropDialog (Dialog parent, 
            IPropertyManager propMgr, 
            ArrayList allNames, 
            boolean isModal) {

        this (parent, propMgr, allNames, true, false, null,isModal);
    }

    public TftpProxyActionPropDialog (Dialog parent, 
            IPropertyManager propMgr, 
            ArrayList allNames, 
            TftpProxyActionObj tftpProxyObj,
            boolean isModal) {

        this (parent, propMgr, allNames, false, false, tftpProxyObj,isModal);
    }
    
    /**
     * Takes a name object but has an empty body, so calling it changes nothing. Only the
     * single-argument form is called by the constructors.
     */
    public void checkPermissions (IPropertyManager pm, Object nameObj) {        
    }

    /**
     * Casts pm to DefaultPropertyManager, so another IPropertyManager type throws
     * ClassCastException. That exception is caught and logged, and the dialog stays editable.
     */
    public void checkPermissions (IPropertyManager pm) {   
        try {
            // Any exception from the cast or the permission lookup ends this method early and
            // leaves the buttons, pane and title unchanged.
            VPMPermissionManager pmgr = (VPMPermissionManager)((DefaultPropertyManager)pm).getPermissionManager();
            int perm = pmgr.getPermission(Integer.valueOf(207));
            // read-only access: disable editing and show a view title
            if (1 == perm) {
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
                // Replaces the Edit, Clone, New or predefined title, so a read-only user sees
                // "View" followed by the base title in every mode.
                super.setTitle(strTitleView + " " + TITLE);
            }         
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }      
    }
   
}
