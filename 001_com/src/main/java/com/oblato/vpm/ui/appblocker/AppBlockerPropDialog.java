/*
 * Shows an application blocker profile in a property dialog made of an AppBlockerConfigPanel and a
 * button panel. Every constructor ends in an eight-argument form, which picks a working profile
 * and window title by mode (action-only edit, edit, clone or new) and hands both panels to the
 * base class. It then checks a permission that can switch the dialog to view-only. Titles and the
 * panel size come from English defaults that a resource bundle may override during static
 * initialization. The working profile is the caller's object when editing and a new object when
 * cloning or creating.
 */
package com.oblato.vpm.ui.appblocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AppBlockerPropDialog extends CommonPropDialog implements CheckPermission
{
    static Logger logger = Logger.getLogger(AppBlockerPropDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.appblocker.Resource";
    static ResourceBundle res = null;
    static {
        // Defaults come first, so titles and sizes are usable even when the bundle fails to load;
        // a load failure skips localization.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    /* ----------------------------------------------------------------
     * resource strings
     * ---------------------------------------------------------------- */
    private static String appBlockerConfigurationTitle;
    private static String editAppBlockerActionTitle;
    private static String predefinedTitle;
    private static String editTitle;
    private static String cloneTitle;
    private static String newTitle;
    private static String viewTitle;
    private static String templateTitle;
    private static int paneWidth;
    private static int paneHeight;
    /* ================================================================ */

    private AppBlockerConfigPanel panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel (11);

    /**
     *  For configuring a AppBlockerProfileObj object in isolation.
     */
    public AppBlockerPropDialog(Frame frame, IPropertyManager propManager, ArrayList appBlockers, boolean isNew, boolean isClone, boolean isActionMode, AppBlockerProfileObj appBlockerObj, boolean fResIndep)
    {
        // The title starts empty and is set by createContentPanel or checkPermissions. The content
        // panel must exist before super.initialize receives it, and the permission check comes
        // last so its view-only title replaces the mode title and setViewOnly finds both panels.
        super(frame, "", fResIndep);
        Assert.isTrue(null != propManager);
        createContentPanel(propManager, appBlockers, isNew, isClone, isActionMode, appBlockerObj);
        super.initialize(panelMain, panelButton, false);
        checkPermissions(propManager);
    }


    /**
     * For edit AppBlockerProfileObj (no action tab)
     */
    public AppBlockerPropDialog(Frame frame, IPropertyManager propManager, ArrayList appBlockers, boolean isNew, boolean isClone, AppBlockerProfileObj appBlockerObj, boolean fResIndep)
    {
        // Delegates with isActionMode true, so the action-only branch of createContentPanel is
        // reachable only through the eight-argument constructors.
        this( frame, propManager, appBlockers, isNew, isClone, true, appBlockerObj, fResIndep );
    }

    /**
     * For new AppBlockerProfileObj (no action tab)
     */
    public AppBlockerPropDialog(Frame frame, IPropertyManager propManager, ArrayList appBlockers, boolean fResIndep)
    {
        // New profile: isNew true, isClone false and no source object, which leads to the
        // generated-name branch.
        this( frame, propManager, appBlockers, true, false, true, null, fResIndep );
    }

    /**
     * For edit AppBlockerProfileObj and action tab
     */
    public AppBlockerPropDialog(Frame frame, IPropertyManager propManager, ArrayList appBlockers, AppBlockerProfileObj appBlockerObj, boolean fResIndep)
    {
        // Edit of an existing profile: isNew false selects the edit branch, whose title depends on
        // whether the profile is predefined or template-created.
        this( frame, propManager, appBlockers, false, false, true, appBlockerObj, fResIndep );
    }


     /**
      *  For configuring a AppBlockerProfileObj object in isolation.
      */
    public AppBlockerPropDialog(Dialog dialog, IPropertyManager propManager, ArrayList appBlockers, boolean isNew, boolean isClone, boolean isActionMode, AppBlockerProfileObj appBlockerObj, boolean fResIndep)
    {
        // Same sequence as the Frame constructor, with a Dialog as owner.
        super(dialog, "", fResIndep);
        Assert.isTrue(null != propManager);
        createContentPanel(propManager, appBlockers, isNew, isClone, isActionMode, appBlockerObj);
        super.initialize(panelMain, panelButton, false);
        checkPermissions(propManager);
    }


     /**
      * For edit AppBlockerProfileObj (no action tab)
      */
    public AppBlockerPropDialog(Dialog dialog, IPropertyManager propManager, ArrayList appBlockers, boolean isNew, boolean isClone, AppBlockerProfileObj appBlockerObj, boolean fResIndep)
    {
        this( dialog, propManager, appBlockers, isNew, isClone, true, appBlockerObj, fResIndep );
    }


    /**
     * For new AppBlockerProfileObj (no action tab)
     */
    public AppBlockerPropDialog(Dialog dialog, IPropertyManager propManager, ArrayList appBlockers, boolean fResIndep)
    {
        this( dialog, propManager, appBlockers, true, false, true, null, fResIndep );
    }

    /**
     * For edit AppBlockerProfileObj and action tab
     */
    public AppBlockerPropDialog(Dialog dialog, IPropertyManager propManager, ArrayList appBlockers, AppBlockerProfileObj appBlockerObj, boolean fResIndep)
    {
        this( dialog, propManager, appBlockers, false, false, true, appBlockerObj, fResIndep );
    }


    /**
     * @see com.oblato.vpm.ui.util.CheckPermission.checkPermissions(IPropertyManager,Object)
     */
    public void checkPermissions(IPropertyManager propManager, Object objData)
    {
    	// not defined
    }


    /**
     * This method should be overriden as neccessary by subclasses.
     * @see com.oblato.vpm.ui.util.CheckPermission.checkPermissions(IPropertyManager)
     */
    public void checkPermissions(IPropertyManager propManager)
    {
        // The manager must be a DefaultPropertyManager whose permission manager is a
        // VPMPermissionManager, and the value stored under 207 must be an Integer. A value of 1
        // switches to view-only with a title such as View Application Blocker Configuration, while
        // any other value leaves the dialog editable. A failed cast or lookup is logged and also
        // leaves it editable.
        try {
            DefaultPropertyManager dpm =  (DefaultPropertyManager)propManager;
            VPMPermissionManager ppm = (VPMPermissionManager)dpm.getPermissionManager();
            Object res = (ppm.getPermission(Integer.valueOf(207)));

            if (1 == ((Integer)res).intValue()) {
                setViewOnly(true);
        		setTitle(MessageFormat.format(viewTitle, new Object[] {appBlockerConfigurationTitle}));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    

    /**
     * @see com.oblato.vpm.ui.util.CheckPermission.setViewOnly(boolean)
     */
    public void setViewOnly(boolean bViewOnly)
    {
    	// cannot click on Ok button when is viewOnly 
    	panelButton.getOkButton().setEnabled(!bViewOnly);
    	// panelMain must already exist, which the constructors ensure by calling
    	// createContentPanel before checkPermissions.
    	panelMain.setGUIEnabled(!bViewOnly);
    }

    
    private void createContentPanel(IPropertyManager propManager, ArrayList appBlockers, boolean isNew, boolean isClone, boolean isActionMode, AppBlockerProfileObj appBlockerObj )
    {
        Assert.isTrue(null != propManager);
        // Branches are tested in order, so a false isActionMode wins over every other flag, and
        // isClone matters only when isActionMode is true and isNew is true.
        AppBlockerProfileObj workingAppBlockerObj = null;
        Object[] values = new Object[] {null};
        String title = "";

        // --------------------------------
        // Edit the action of an existing AppBlockerProfileObj
        // --------------------------------
        if (! isActionMode ) {
            Assert.isTrue(null != appBlockerObj);
            // With the default text the title is just that text, since it has no {0} placeholder;
            // a localized pattern with {0} would show the profile name.
            values = new Object[] { appBlockerObj.getName() };
            setTitle(MessageFormat.format(editAppBlockerActionTitle, values));
            // The caller's object is edited directly, so changes made in the panel apply to it.
            workingAppBlockerObj = appBlockerObj;

        // --------------------------------
        // Edit existing AppBlockerProfileObj
        // --------------------------------
        } else if (! isNew) {
        	Assert.isTrue(null != appBlockerObj);
            workingAppBlockerObj = appBlockerObj;

        	// Predefined is checked before template, so a profile that is both gets the predefined
        	// title, e.g. Application Blocker Configuration (predefined).
        	if (appBlockerObj.isPredefined())
        	    setTitle(MessageFormat.format(predefinedTitle, new Object[] {appBlockerConfigurationTitle}));
        	else if (appBlockerObj.isTemplateObj())
        	    setTitle(MessageFormat.format(templateTitle, new Object[] {appBlockerConfigurationTitle}));
        	else // custom
            	setTitle(MessageFormat.format(editTitle, new Object[] {appBlockerConfigurationTitle}));
            
        // --------------------------------
        // Clone of an existing AppBlockerProfileObj
        // --------------------------------
        } else if (isClone) {
        	setTitle(MessageFormat.format(cloneTitle, new Object[] {appBlockerConfigurationTitle}));
            // Requires a non-null source profile. The copy gets a name from
            // Utils.genNewAppBlockerName, built from the existing blockers and the source name. It
            // also loses the predefined flag and has its property reset to 0, so it is treated as
            // new.
            workingAppBlockerObj = (AppBlockerProfileObj) appBlockerObj.clone();
            workingAppBlockerObj.setName(Utils.genNewAppBlockerName(propManager, appBlockers, workingAppBlockerObj.getName()));
            workingAppBlockerObj.setPredefined(false);
            workingAppBlockerObj.setProperty(0);  // clone is new
                
            // --------------------------------
            // New AppBlockerProfileObj
            // --------------------------------
        } else {
        	setTitle(MessageFormat.format(newTitle, new Object[] {appBlockerConfigurationTitle}));
            // A new profile gets a name that Utils.genNewAppBlockerName builds from the existing
            // blockers and the base newApplicationBlocker.
            String newObjName = Utils.genNewAppBlockerName( propManager, appBlockers, "newApplicationBlocker" );
            workingAppBlockerObj = new AppBlockerProfileObj( newObjName, false );
        }

        // The panel receives the working profile, the isNew and isActionMode flags and the shared
        // logger; its preferred size is 400 by 420 pixels unless the bundle overrides it.
        panelMain = new AppBlockerConfigPanel(propManager, appBlockers, workingAppBlockerObj, isNew, logger, isActionMode);
        panelMain.setPreferredSize(new Dimension(paneWidth, paneHeight));
    }


    private static void resourceDefaults()
    {
    	// English fallbacks; the title patterns are MessageFormat strings whose {0} receives
    	// appBlockerConfigurationTitle, e.g. Clone {0} becomes Clone Application Blocker
    	// Configuration.
    	appBlockerConfigurationTitle = "Application Blocker Configuration";
    	editAppBlockerActionTitle = "Edit Application Blocker Action:";
    	predefinedTitle = "{0} (predefined)";
    	editTitle       = "Edit {0}";
    	cloneTitle      = "Clone {0}";
    	newTitle        = "New {0}";
    	viewTitle       = "View {0}";
    	templateTitle   = "{0} (template-created)";
        paneWidth       = 400;
        paneHeight      = 420;

    }


    private static void initLocalization()
    {
        // Each key replaces its default only when present, and the pane size keys use the
        // AppBlockerConfigPanel prefix. If a Throwable occurs part way through, the remaining
        // values keep their defaults.
        try {
        	String strRes;
        	
        	strRes = LocalizeUtils.getResStr( res, "AppBlockerPropDialog.ui.appBlockerConfigurationTitle" );
        	appBlockerConfigurationTitle = (strRes != null) ? strRes : appBlockerConfigurationTitle;
        	strRes = LocalizeUtils.getResStr( res, "AppBlockerPropDialog.ui.editAppBlockerActionTitle" );
        	editAppBlockerActionTitle = (strRes != null) ? strRes : editAppBlockerActionTitle;
        	strRes = LocalizeUtils.getResStr( res, "AppBlockerPropDialog.ui.predefinedTitle" );
        	predefinedTitle = (strRes != null) ? strRes : predefinedTitle;
        	strRes = LocalizeUtils.getResStr( res, "AppBlockerPropDialog.ui.templateTitle" );
        	templateTitle = (strRes != null) ? strRes : templateTitle;
        	strRes = LocalizeUtils.getResStr( res, "AppBlockerPropDialog.ui.editTitle" );
        	editTitle = (strRes != null) ? strRes : editTitle;
        	strRes = LocalizeUtils.getResStr( res, "AppBlockerPropDialog.ui.cloneTitle" );
        	cloneTitle = (strRes != null) ? strRes : cloneTitle;
        	strRes = LocalizeUtils.getResStr( res, "AppBlockerPropDialog.ui.newTitle" );
        	newTitle = (strRes != null) ? strRes : newTitle;
            strRes = LocalizeUtils.getResStr( res, "AppBlockerPropDialog.ui.viewTitle" );
        	viewTitle = (strRes != null) ? strRes : viewTitle;
            Integer intRes;
            intRes = LocalizeUtils.getResInt( res,"AppBlockerConfigPanel.ui.rootPane.width" );
            paneWidth = (intRes != null) ? intRes.intValue() : paneWidth;
            intRes = LocalizeUtils.getResInt(res,"AppBlockerConfigPanel.ui.rootPane.height");
            paneHeight = (intRes != null) ? intRes.intValue() : paneHeight;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
