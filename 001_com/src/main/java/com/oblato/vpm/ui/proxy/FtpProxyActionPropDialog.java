package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class FtpProxyActionPropDialog extends CommonPropDialog 
    implements CheckPermission {
    
    static Logger logger = Logger.getLogger(FtpProxyActionPropDialog.class);
    final static String resourceFile = 
        "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
  
    // UI strings
    private static String title;
    private static String editDialogTitle;
    private static String viewDialogTitle;
    private static String cloneDialogTitle;
    private static String newDialogTitle;
    private static String predefinedDialogTitle;

    /**
     * Copied from the static title when each instance is built, so it holds the localized text
     * once the static block has run.
     */
    private final String TITLE = title;
    private final String NEW_PROXY_NAME = "newFtpProxy";

    private FtpProxyActionPropPane panelMain = null; 
    private UtilButtonPanel panelButton 
        = new UtilButtonPanel(11);

    // init ui strings from the localized resource file
    static {
        // The defaults are set before the bundle is loaded, so if loading throws, the English
        // strings remain.
        try {
            //resource defaults
            resourceDefaults();

            //initialize from res file
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch ( Throwable t ) {
            logger.error(t.getMessage(), t);
        }
    }


    /** Constructor used to create the New
     *  dialog off the parent frame.
     *  pm = prop mgr used to access the config
     *  model. 
     *  al = list of ui objects comprising the 
     *  ftp proxy list. this is needed to generate a unique name.
     *  fpo = flag handed on to the base dialog constructor.
     */
    public FtpProxyActionPropDialog (
        Frame parent, 
        IPropertyManager pm, 
        ArrayList al, 
        boolean fpo
        ) {
        this(parent, pm, al, true, false, null, fpo);
    }


    /** Constructor used to edit the object off the parent frame
     *  o = FtpProxyActionObj object to be edited
     *  pm = prop mgr used to access the config
     *  model.
     *  al = list of UI objects comprising the ftp proxy list.
     *  fpo = flag handed on to the base dialog constructor.
     */
    public FtpProxyActionPropDialog (
        Frame parent, 
        IPropertyManager pm, 
        ArrayList al, 
        FtpProxyActionObj o,
        boolean fpo
        ) {
        this(parent, pm, al, false, false, o, fpo);
    }
    
    
    /** Constructor used to create, clone or edit the object off the
     *  parent frame, as selected by isNew and isClone.
     *  o = FtpProxyActionObj object to be edited or cloned
     *  pm = prop mgr used to access the config
     *  model.
     *  al = list of UI objects comprising the ftp proxy list.
     *  fpo = flag handed on to the base dialog constructor.
     */
    public FtpProxyActionPropDialog (
        Frame parent, 
        IPropertyManager pm, 
        ArrayList al, 
        boolean isNew, 
        boolean isClone, 
        FtpProxyActionObj o,
        boolean fpo
        ) {
        super(parent, "", fpo);
        Assert.isTrue(pm != null);
        String msg = null;
        AlarmActionObj alm = null;
        FtpProxyActionObj fpo1 = null;

        if (isNew == false) {
            Assert.isTrue(o != null);
            // Edit mode hands o itself to the pane, so changes made in the dialog go to the
            // caller's object.
            fpo1 = o;
            // Predefined objects put the marker after the title ("FTP Proxy Action Configuration
            // (predefined)"), while edits put the verb first ("Edit FTP Proxy Action
            // Configuration").
            if (o.isPredefined() == true ) {	
                msg = predefinedDialogTitle;
                super.setTitle(TITLE + " " + msg);
            } else {
                msg = editDialogTitle;
                super.setTitle(msg + " " + TITLE);
            }
            
        } else if ( isClone ) {
            // This branch is reached only when isNew and isClone are both true, and o must then be
            // non-null because it is dereferenced here without an assert.
            msg = cloneDialogTitle;
            super.setTitle(msg + " " + TITLE);
            fpo1 = (FtpProxyActionObj) o.clone();
            // The name is made unique against pm and al from the source name, and the predefined
            // flag and property are reset, so the copy starts as a user object.
            fpo1.setName(
                Utils.genNewProxyName(pm, al, fpo1.getName())
            );
            fpo1.setPredefined(false);
            fpo1.setProperty(0);
            
            // a clone is never marked as auto-generated
            fpo1.setAutoGenerated(false);	
            
            // The alarm action is looked up under the source name plus "-px" (for "ftp1",
            // "ftp1-px"); alm stays null for edit and new.
            alm = (AlarmActionObj) pm.getProp(
                "alarm-action", 
                o.getName() + 
                "-px" 
            );
        } else {
            msg = newDialogTitle;
            super.setTitle(msg + " " + TITLE);
            // New objects take a name generated from NEW_PROXY_NAME, checked against pm and al.
            String genName = Utils.genNewProxyName(pm, al, NEW_PROXY_NAME); 
            fpo1 = new FtpProxyActionObj(genName, "", false);
        }
        
        panelMain = new FtpProxyActionPropPane(pm, al, fpo1, isNew, alm); 
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
        // This must run after initialize, because it disables panelMain and the OK button and
        // replaces any title set above with the View title.
        checkPermissions(pm);
    }


/** Constructor used to create the New
 *  dialog off the parent dialog.
 *  pm = prop mgr used to access the config
 *  model. 
 *  al = list of ui objects comprising the 
 *  ftp proxy list.
 *  fpo = flag handed on to the base dialog constructor.
 */
    public FtpProxyActionPropDialog (
        Dialog parent, 
        IPropertyManager pm, 
        ArrayList al, 
        boolean fpo
        ) {
        this(parent, pm, al, true, false, null, fpo);
    }


/** Constructor used to edit the object off the parent dialog
 *  o = FtpProxyActionObj object to be edited
 *  pm = prop mgr used to access the config
 *  model.
 *  al = list of UI objects comprising the ftp proxy list.
 *  fpo = flag handed on to the base dialog constructor.
 */
    public FtpProxyActionPropDialog (
        Dialog parent, 
        IPropertyManager pm, 
        ArrayList al, 
        FtpProxyActionObj o,
        boolean fpo
        ) {
        this(parent, pm, al, false, false, o, fpo);
    }


/** Constructor used to create, clone or edit the object off the
 *  parent dialog, as selected by isNew and isClone.
 *  o = FtpProxyActionObj object to be edited or cloned
 *  pm = prop mgr used to access the config
 *  model.
 *  al = list of UI objects comprising the ftp proxy list.
 *  fpo = flag handed on to the base dialog constructor.
 */
    public FtpProxyActionPropDialog (
        Dialog parent, 
        IPropertyManager pm, 
        ArrayList al, 
        boolean isNew, 
        boolean isClone, 
        FtpProxyActionObj o,
        boolean fpo
        ) {
        super(parent, "", fpo);
        Assert.isTrue(pm != null);
        String msg = null;
        AlarmActionObj alm = null;
        FtpProxyActionObj fpo1 = null;

        if (isNew == false) {
            Assert.isTrue(o != null);
            fpo1 = o;
            if (o.isPredefined() == true) {	
                msg = predefinedDialogTitle;
                super.setTitle(TITLE + " " + msg);
            } else {
                msg = editDialogTitle;
                super.setTitle(msg + " " + TITLE);
            }
            
        } else if ( isClone ) {
            msg = cloneDialogTitle;
            super.setTitle(msg + " " + TITLE);
            fpo1 = (FtpProxyActionObj) o.clone();
            fpo1.setName(
                Utils.genNewProxyName(pm, al, fpo1.getName())
            );
            fpo1.setPredefined(false);
            fpo1.setProperty(0);
            // a clone is never marked as auto-generated
            fpo1.setAutoGenerated(false);	
            alm = (AlarmActionObj) pm.getProp(
                "alarm-action", 
                o.getName() 
                    + "-px" 
            );
        } else {
            msg = newDialogTitle;
            super.setTitle(msg + " " + TITLE);
            String genName = Utils.genNewProxyName(pm, al, NEW_PROXY_NAME); 
            fpo1 = new FtpProxyActionObj(genName, "", false);
        }
        
        panelMain = new FtpProxyActionPropPane(pm, al, fpo1, isNew, alm); 
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
        checkPermissions(pm);
    }

    /**
     * This method does nothing; the checks are made by the one-argument overload.
     */
    public void checkPermissions(IPropertyManager pm, Object context) {
	// NOOP
    }
/**
 * enables or disables the ui fields based on the user privileges level.
 * a value of 1 for permission 207 means read only.
 */
    public void checkPermissions(IPropertyManager pm) {
        try {
            // A pm that is not a DefaultPropertyManager throws ClassCastException here, which is
            // logged, and the dialog stays editable.
            VPMPermissionManager pm2 = (VPMPermissionManager) ((DefaultPropertyManager)pm).getPermissionManager();
            if (1 == pm2.getPermission(Integer.valueOf(207))) {
                panelButton.getOkButton().setEnabled(false);
                panelMain.setGUIEnabled(false);
                String msg = viewDialogTitle;
                super.setTitle(msg + " " + TITLE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

// define default ui strings
    private static void resourceDefaults()
    {
    	title = "FTP Proxy Action Configuration";
        editDialogTitle = "Edit";
        viewDialogTitle = "View";
        cloneDialogTitle = "Clone";
        newDialogTitle = "New";
        predefinedDialogTitle = "(predefined)";
    }

// initialize the ui strings from the resources file
    private static void initLocalization()
    {
        // A key that returns null keeps its default. A throw part way through leaves the earlier
        // strings localized and the later ones at their defaults.
        try {
            String key = "FtpProxyActionPropDialog.ui.title";
            String msg = LocalizeUtils.getResStr(res, key);
            if (msg != null)
                title = msg;

            // This dialog shares the resource file and these generic keys with
            // GeneralRulePropDialog, so changing one of them changes both titles.
            key = "ui.editDialogTitle";            
            msg = LocalizeUtils.getResStr(res, key);
            if (msg != null)
                editDialogTitle = msg;

            key = "ui.viewDialogTitle";
            msg = LocalizeUtils.getResStr(res, key);
            if (msg != null)
                viewDialogTitle = msg;

            key = "ui.cloneDialogTitle";
            msg = LocalizeUtils.getResStr(res, key);
            if (msg != null)
                cloneDialogTitle = msg;

            key = "ui.newDialogTitle";
            msg = LocalizeUtils.getResStr(res, key);
            if (msg != null)
                newDialogTitle = msg;

            key = "ui.predefinedDialogTitle";
            msg = LocalizeUtils.getResStr(res, key);
            if (msg != null)
                predefinedDialogTitle = msg;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
