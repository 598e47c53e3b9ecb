/*
 * Builds a property dialog around a DLPSensorPropPane, either to edit a given DLP sensor or to
 * clone it under a generated unique name. Both constructors run the same steps: they assert the
 * property manager, build the content pane (which also sets the window title), then lay out the
 * dialog and apply permissions. When the class loads, the title patterns get built-in English
 * defaults, and any entries found in the shared resource bundle then replace them.
 */
package com.oblato.vpm.ui.dlp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 *
 * DLP sensor property dialog which is used for cloning or editing an existing DLP sensor.
 *
 */

public class DLPSensorPropDialog extends CommonPropDialog implements CheckPermission {

	static Logger logger= Logger.getLogger(DLPSensorPropDialog.class);

    static final String resourceFile="com.oblato.vpm.ui.dlp.Resource";

    static ResourceBundle res=null;

    /**
     * Base title, which each of the four format patterns below inserts as {0}.
     */
    private static String TITLE;

    private static String predefinedTitle;
    private static String editTitle;
    private static String cloneTitle;
    private static String templateTitle;

    private DLPSensorPropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	public DLPSensorPropDialog(Frame f, IPropertyManager propertyManager, ArrayList<String> existingSensorNames, 
			DLPSensorObj sensor, DLPCustomRuleObj customRule, boolean createRightNow, boolean modal) {
		// TITLE is only a first title; createContentPanel replaces it with a formatted one.
		super(f,TITLE, modal);

		Assert.isTrue(propertyManager != null);
		
        //add content panel
        createContentPanel(propertyManager, existingSensorNames, createRightNow, sensor, customRule);

        // init must run after createContentPanel because it lays out and may disable panelMain,
        // which is still null before that.
        init(propertyManager);
    }

    public DLPSensorPropDialog(Dialog mDlg, IPropertyManager propertyManager, ArrayList<String> existingSensorNames, 
			DLPSensorObj sensor, DLPCustomRuleObj customRule, boolean createRightNow, boolean modal) {
        super(mDlg,TITLE, modal);
        
		Assert.isTrue(propertyManager != null);
		
		//add content panel
        createContentPanel(propertyManager, existingSensorNames, createRightNow, sensor, customRule);

        init(propertyManager);
    }
    
    /** Helper method to lay out the dialog and apply the user's permissions. */
    private void init(IPropertyManager pm) {
        initialize(panelMain, panelButton, false);
        setResizable(true);
        // Permissions are checked last so that the view-only notification appears over a fully
        // built dialog.
        checkPermissions (pm);
    }
 
	//implement the CheckPermission interface method.
	public void checkPermissions(IPropertyManager pm, Object o) {
		
	}
	
	//implement the CheckPermission interface method.
	public void checkPermissions(IPropertyManager propertyManager) {
		try {
	        // Both casts assume concrete manager classes; a ClassCastException, like any other
	        // failure in this block, is caught below and only logged, leaving the controls
	        // enabled.
	        VPMPermissionManager  pMgr=
	            (VPMPermissionManager) ((DefaultPropertyManager)propertyManager).getPermissionManager();
	     // 1 is view-only access to the DLP objects (permission 231)
	     if (1 == pMgr.getPermission(231)) {
	         panelButton.getOkButton().setEnabled(false);
	         panelMain.setGUIEnabled(false); //disable GUI  of the property dialog
	         // The controls are disabled in view-only mode either way; the notification dialog is
	         // shown only when the property manager says the prompt is wanted.
	         if (((VPMPropertyManager) propertyManager).showPromptForViewOnlyMode()) //viewonly-prompt
	         {
		         ViewOnlyNotificationDialog vDlg=new ViewOnlyNotificationDialog(this, propertyManager);
		         vDlg.snapToCenter(this);
		         vDlg.setVisible(true);
	         }
	    }
       }catch (Exception pe)
       {
           pe.printStackTrace();
           logger.error(pe.getMessage(),pe);
       }
	}	

    /** Helper to create the layout using the sub-panels. */
    private void createContentPanel(IPropertyManager propertyManager, ArrayList<String> existingSensorNames, 
			boolean cloneSensor, DLPSensorObj sensor, DLPCustomRuleObj customRule) {
		Assert.isTrue(propertyManager != null);
		DLPSensorObj customObj= null;
		// Stays empty on the edit path; only the clone path fills it with a generated name.
		String sensorName= "";
		//true edits the given sensor, false clones it under a new name
		if (cloneSensor == true){
			// The edit path uses the given sensor as it is, without cloning it here.
			Assert.isTrue(sensor != null);
			customObj= sensor;
			//choose the title by the kind of sensor
			if(customObj.isPredefined()){
				// Predefined is tested before template; with the defaults a predefined sensor gets
				// "Data Loss Prevention Sensor (predefined)" and an ordinary one gets "Edit Data
				// Loss Prevention Sensor".
				setTitle(MessageFormat.format(predefinedTitle, new Object[]{ TITLE } ));
			}else if (customObj.isTemplateObj()){
				setTitle(MessageFormat.format(templateTitle, new Object[]{ TITLE } ));
			}else {
				setTitle(MessageFormat.format(editTitle, new Object[]{ TITLE }) );
			}
		}
		else{
			setTitle(MessageFormat.format(cloneTitle, new Object[]{ TITLE }) );
			// if users want to clone the sensor, set it to non-predefined sensor.
			customObj= sensor.clone();
			String oldName= customObj.getName();
			// With a name list the unique name is chosen against those names; without one, the
			// sized variant is called and given the property manager instead.
			if (existingSensorNames != null){
				sensorName= NameGenerator.getUniqueName(oldName, existingSensorNames);
			}
			else{
				//name for the new cloned sensor
				sensorName = NameGenerator.getSizedUniqueName("dlp-sensor", oldName, "", 42, propertyManager);
			}	
			customObj.setName(sensorName);
			// After this, the copy no longer reports itself as predefined through isPredefined().
			customObj.setPredefined(false);
			customObj.setProperty(0); //reset the 'property' to 0. because it's a regular-user-modified.
		}

        // The pane receives the sensor chosen above, the custom rule, and the list of names it
        // checks on OK.
        panelMain = new DLPSensorPropPane(propertyManager, customObj, customRule, existingSensorNames);
		// With cloneSensor true (the edit path) the name field becomes read-only; on the clone
		// path it stays editable.
		panelMain.setNameEditable(!cloneSensor); //cloned object usually needs to be renamed.
    }

    private static void resourceDefaults(){
    	// Built-in English text, used for any key the resource bundle lacks.
    	TITLE= "Data Loss Prevention Sensor";
        predefinedTitle= "{0} (predefined)";
        editTitle= "Edit {0}";
        cloneTitle= "Clone {0}";
        templateTitle= "{0} (template-created)";
    }
    
    private static void initLocalization(){
    	// Each key replaces its default only when a value is found; a null lookup keeps the
    	// default.
    	String uiStr= LocalizeUtils.getResStr(res, "DLPSensorPropDialog.ui.TITLE");
    	if(uiStr!= null){
    		TITLE= uiStr;
    	}
    	uiStr= LocalizeUtils.getResStr(res, "DLPSensorPropDialog.ui.predefinedTitle");
    	if(uiStr!= null){
    		predefinedTitle= uiStr;
    	}
    	uiStr= LocalizeUtils.getResStr(res, "DLPSensorPropDialog.ui.editTitle");
    	if(uiStr!= null){
    		editTitle= uiStr;
    	}
    	uiStr= LocalizeUtils.getResStr(res, "DLPSensorPropDialog.ui.cloneTitle");
    	if(uiStr!= null){
    		cloneTitle= uiStr;
    	}
    	uiStr= LocalizeUtils.getResStr(res, "DLPSensorPropDialog.ui.templateTitle");
    	if(uiStr!= null){
    		templateTitle= uiStr;
    	}
    }
    
    static{
    	res= null;
    	// The bundle is loaded before initLocalization reads from it, and resourceDefaults runs
    	// first so every title has a value even when keys are missing.
    	res= WgResourceBundleLoader.getBundle(resourceFile);
    	resourceDefaults();
    	initLocalization();
    }
}
