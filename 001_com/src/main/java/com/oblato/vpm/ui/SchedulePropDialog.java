/*
 * Builds the property dialog for a schedule object and picks one of three modes from the
 * constructor flags: edit the given object, create a new one with a generated unique name, or
 * clone the given one under a new unique name. Static initialization first fills the title strings
 * with English defaults and then overrides each one from the resource bundle, so every instance
 * sees localized titles. Each constructor prepares the schedule object and hands it to a
 * SchedulePropPane inside the common dialog frame. It then sets the OK button and applies the
 * permission check last, which can switch the dialog to view-only and retitle it.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SchedulePropDialog extends CommonPropDialog implements CheckPermission
{
    static Logger logger = Logger.getLogger(SchedulePropDialog.class);
    static final String      resourceFile = "com.oblato.vpm.ui.Resource";
    /**
     * Set once by the static initializer; if bundle loading throws, this stays null,
     * initLocalization is never reached and the defaults remain.
     */
    static ResourceBundle    res = null;

    private static String title;
    private static String predefinedTitle;
    private static String editDialogTitle;
    private static String cloneDialogTitle;			
    private static String newDialogTitle;
    private static String viewDialogTitle;
	private static String templateTitle;
    /**
     * Copied per instance from the static title; the static initializer runs before any
     * constructor, so this already holds the localized text.
     */
    private final String TITLE = title;

    /**
     * Base name for generated names of brand-new schedules, passed to NameGenerator with an empty
     * suffix.
     */
    private static final String NEW_SCHEDULE_NAME = "newSchedule";
    
    /**
     * Defaults are set before the bundle is read so that a key missing from the bundle, or a
     * failed load, still leaves a usable English string.
     */
    static
    {
        try
        {
        	// Load the default name value for those UI components that
        	// require internationalization.
            resourceDefaults();

            // Now re-set those names from the resource file
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

    private static void resourceDefaults()
    {
        // Set all UI related string defaults
    	
    	//<LOCALIZE>
        title = "Schedule";
        predefinedTitle       = " (predefined)";
        editDialogTitle      = "Edit";
        cloneDialogTitle     = "Clone";
        newDialogTitle       = "New";                   
        viewDialogTitle      = "View";
		// MessageFormat pattern where {0} receives TITLE and {1} the schedule's name, e.g.
		// "Schedule: Weekdays (template-created)".
		templateTitle		 = "{0}: {1} (template-created)";
        //</LOCALIZE>
    }
    /**
     * Each key replaces its field only when getResStr returns non-null; because all lookups share
     * one try block, an exception from one lookup leaves every later field at its default.
     */
    private static void initLocalization()
    {
        try
        {
            //<LOCALIZE> initialize your text fields
                String title = LocalizeUtils.getResStr(res, "SchedulePropDialog.ui.TITLE");
                if (title != null) SchedulePropDialog.title = title;
                    
                String predefinedTitle = LocalizeUtils.getResStr(res, "ui.predefinedTitle");
                if(predefinedTitle != null)
                	SchedulePropDialog.predefinedTitle = predefinedTitle;
                
                String templateTitle = LocalizeUtils.getResStr(res, "ui.templateTitle");
				if ( templateTitle != null )
					SchedulePropDialog.templateTitle = templateTitle;
                
                String editTitle = LocalizeUtils.getResStr(res, "ui.editDialogTitle");
                if(editTitle != null)
                	SchedulePropDialog.editDialogTitle = editTitle;
                
                String cloneTitle = LocalizeUtils.getResStr(res, "ui.cloneDialogTitle");
                if(cloneTitle != null)
                	SchedulePropDialog.cloneDialogTitle = cloneTitle;
                
                String newTitle = LocalizeUtils.getResStr(res, "SchedulePropDialog.ui.newDialogTitle");
                if(newTitle != null)
                	SchedulePropDialog.newDialogTitle = newTitle;
                
                String viewTitle = LocalizeUtils.getResStr(res, "ui.viewDialogTitle");
                if(viewTitle != null)
                	SchedulePropDialog.viewDialogTitle = viewTitle;

            //</LOCALIZE>
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
   
    /**
     * Created in the constructor after the title is chosen; setViewOnly uses it, which is why the
     * permission check runs only after it exists.
     */
    private SchedulePropPane panelMain = null;

    // control buttons on the bottom
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    
    /**
     * Constructor.
     */
    public SchedulePropDialog(Frame frame, IPropertyManager manager,
                       ArrayList cacheList, boolean newObj, boolean cloneObj,
                       ScheduleObj scheduleObj, boolean showButtonPanel)
    {
        super(frame, "", showButtonPanel);

        // Make sure we don't hit null pointers
        Assert.isTrue(manager != null);

        ScheduleObj theScheduleObj = null;
		String suffix = null;

        if (!newObj)  // edit an existing object
        {
            Assert.isTrue(scheduleObj != null);
            theScheduleObj = scheduleObj;

            // In edit mode, predefined takes precedence over template: a predefined object gives
            // "Schedule (predefined)", a template named Weekdays gives "Schedule: Weekdays
            // (template-created)", and anything else gives "Edit Schedule".
            if(scheduleObj.isPredefined())
            	super.setTitle(TITLE + predefinedTitle);
            else
				if ( scheduleObj.isTemplateObj() )
					super.setTitle(MessageFormat.format(templateTitle, 
							new Object[]{TITLE, scheduleObj.getName()}));
				else
					super.setTitle(editDialogTitle + " " + TITLE);
        }
        else if (!cloneObj)
        {
            // create a brand new object to be edited
            super.setTitle(newDialogTitle + " " + TITLE);
            
            suffix = "";
            String name;
            // With a cache list, the generated name is checked against that list; without one, the
            // property manager's "schedule" entries are consulted instead.
            if(cacheList != null)
            	name = NameGenerator.getSizedUniqueName(NEW_SCHEDULE_NAME, suffix,
							42, cacheList);
			else       
	            name = NameGenerator.getSizedUniqueName("schedule", 
	                							NEW_SCHEDULE_NAME, suffix,
	                							42, manager);
            theScheduleObj = new ScheduleObj(name, "", false);
        }
        else // create a clone
        {
            super.setTitle(cloneDialogTitle + " " + TITLE);

            // The copy, not the source object, is renamed and reset: it loses predefined status,
            // its property is set to 0 and its type is forced to 2.
            theScheduleObj = (ScheduleObj) scheduleObj.clone();
                                                            
            suffix = "";
            String name = null;
            if(cacheList != null)
            	name = NameGenerator.getSizedUniqueName(scheduleObj.getName(), suffix,
							42, cacheList);
			else       
	            name = NameGenerator.getSizedUniqueName("schedule",
	                                                scheduleObj.getName(), suffix,
	                								42, manager);
            theScheduleObj.setName(name);
            theScheduleObj.setPredefined(false);
            theScheduleObj.setProperty(0);
			if (theScheduleObj.getType() != 2 )
				theScheduleObj.setType(2);
        }
                
        // newObj is passed through unchanged, so for a clone the pane runs in edit mode on the
        // renamed copy and its generated name cannot be edited there.
        panelMain = new SchedulePropPane(manager, cacheList,
                                  theScheduleObj, newObj);

        super.initialize(panelMain, panelButton, false);
        super.setResizable(false);

        // Short-circuit evaluation calls isPredefined only when editing, where scheduleObj was
        // asserted non-null; new and clone dialogs always start with OK enabled.
        panelButton.getOkButton().setEnabled(cloneObj || newObj || !scheduleObj.isPredefined());

        // Runs last because view-only mode disables panelMain and panelButton and replaces the
        // title chosen above.
        checkPermissions(manager);
    }

    /**
     * Shorthand for creating a new schedule: newObj true, cloneObj false and no source object.
     */
    public SchedulePropDialog(Frame frame, IPropertyManager manager,
                              ArrayList cacheList, boolean showButtonPanel)
    {
        this(frame, manager, cacheList, true, false, 
        		null, showButtonPanel);        
    }

    /**
     * Shorthand for editing the given schedule without cloning it.
     */
    public SchedulePropDialog(Frame frame, IPropertyManager manager,
        ArrayList cacheList, ScheduleObj scheduleObj, boolean showButtonPanel)
    {
        this(frame, manager, cacheList, false, false, 
            scheduleObj, showButtonPanel);
    }

    /**
     * Same mode selection as the Frame-owned constructor, but the dialog is owned by a parent
     * Dialog.
     */
    public SchedulePropDialog(Dialog dialog, IPropertyManager manager,
                       ArrayList cacheList, boolean newObj, boolean cloneObj,
                       ScheduleObj scheduleObj, boolean showButtonPanel)
    {
       super(dialog, "", showButtonPanel);

       // Make sure we don't hit null pointers
       Assert.isTrue(manager != null);

       ScheduleObj theScheduleObj = null;
       String suffix = null;

       if (!newObj)  // edit an existing object
       {
           Assert.isTrue(scheduleObj != null);
           theScheduleObj = scheduleObj;

           if(scheduleObj.isPredefined())
           	super.setTitle(TITLE + predefinedTitle);
           else
	           	if ( scheduleObj.isTemplateObj() )
	           		super.setTitle(MessageFormat.format(templateTitle, 
							new Object[]{TITLE, scheduleObj.getName()}));
	           	else
	           		super.setTitle(editDialogTitle + " " + TITLE);
       }
       else if (!cloneObj)
       {
           // create a brand new object to be edited
           super.setTitle(newDialogTitle + " " + TITLE);

           suffix = "";
           String name;
           if(cacheList != null)
           	name = NameGenerator.getSizedUniqueName(NEW_SCHEDULE_NAME, suffix,
							42, cacheList);
			else       
	            name = NameGenerator.getSizedUniqueName("schedule", 
	                							NEW_SCHEDULE_NAME, suffix,
	                							42, manager);
           theScheduleObj = new ScheduleObj(name, "", false);
	    }
       else // create a clone
       {
           super.setTitle(cloneDialogTitle + " " + TITLE);

           theScheduleObj = (ScheduleObj) scheduleObj.clone();
                                                           
           suffix = "";
           String name = null;
           if(cacheList != null)
           	name = NameGenerator.getSizedUniqueName(scheduleObj.getName(), suffix,
							42, cacheList);
		else       
	           	name = NameGenerator.getSizedUniqueName("schedule",
	                                                scheduleObj.getName(), suffix,
	                								42, manager);
	           theScheduleObj.setName(name);
	           theScheduleObj.setPredefined(false);
	           theScheduleObj.setProperty(0);
			if (theScheduleObj.getType() != 2 )
				theScheduleObj.setType(2);
      }
               
      panelMain = new SchedulePropPane(manager, cacheList,
                                 theScheduleObj, newObj);

       super.initialize(panelMain, panelButton, false);
       super.setResizable(false);

       panelButton.getOkButton().setEnabled(cloneObj || newObj || !scheduleObj.isPredefined());

       checkPermissions(manager);
   }

   public SchedulePropDialog(Dialog dialog, IPropertyManager manager,
                             ArrayList cacheList, boolean showButtonPanel)
   {
       this(dialog, manager, cacheList, true, false, 
       		null, showButtonPanel);        
   }

   public SchedulePropDialog(Dialog dialog, IPropertyManager manager,
       ArrayList cacheList, ScheduleObj scheduleObj, boolean showButtonPanel)
   {
       this(dialog, manager, cacheList, false, false, 
           scheduleObj, showButtonPanel);
   }

    /**
     * This data-specific variant does nothing; the constructors call the single-argument form.
     */
    @Override
    public void checkPermissions(IPropertyManager propertyManager, Object data) {
    }

    @Override
    public void checkPermissions(IPropertyManager propertyManager) {
		// Requires the manager to be a DefaultPropertyManager whose permission manager is a
		// VPMPermissionManager; a failed cast or a null permission value throws, is logged, and
		// leaves the dialog editable with its earlier title.
		try {
			// 207: schedule objects UI state, 1: view only
			Integer uiState = (Integer) (((VPMPermissionManager) ((DefaultPropertyManager) propertyManager)
                    .getPermissionManager()).getPermission(Integer.valueOf(207)));
		
			// Any permission value other than 1 leaves the dialog as the constructor set it.
			if (1 == uiState.intValue()) {
				this.setViewOnly(true);
				setTitle(viewDialogTitle + " " + TITLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
    @Override
    public void setViewOnly(boolean viewOnly){
        // Disables OK and the pane's inputs together; the pane's setGUIEnabled covers the name,
        // the description and the schedule panel.
        this.panelButton.getOkButton().setEnabled(!viewOnly);

        this.panelMain.setGUIEnabled(!viewOnly);
    }
        
    /**
     * main.
     */
    public static void main(String[] args)
    {
        try
        {
            // Stand-alone run: opens a new-schedule dialog with no owner and no cache list, so
            // name uniqueness is checked through a fresh VPMPropertyManager, then prints the
            // return code after setVisible returns.
            UIUtils.fixDisplayJDK1_4();
            VPMPropertyManager propManager = new VPMPropertyManager();
                        
			SchedulePropDialog dlg = new SchedulePropDialog((Frame) null, propManager, null, true);
				dlg.setVisible(true);
				System.out.println("==> ret code: " + dlg.getReturnCode());
			System.exit(0);
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }

}
