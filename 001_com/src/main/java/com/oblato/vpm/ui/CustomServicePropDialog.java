/*
 * Shows a service object, titled as a policy template, in a property dialog in one of four modes:
 * read-only view of a predefined object, edit, clone or new. The static block first fills English
 * titles and then replaces each one for which the resource bundle has a value. Each full
 * constructor picks the title and the ServiceObj to show. For clone and new it makes a unique
 * name, checked against currentList when given and otherwise looked up through the property
 * manager. It then hands the object to a CustomServicePropPane and passes that pane and the button
 * panel to initialize; the shorter constructors delegate to the full ones.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class CustomServicePropDialog extends CommonPropDialog {

	static Logger logger = Logger.getLogger(CustomServicePropDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	/**
	 * Stays null if loading the bundle fails, in which case the default titles from
	 * resourceDefaults remain in use.
	 */
	static ResourceBundle res = null;

	private static String readOnlyTitle;
	private static String editDialogTitle;
	private static String cloneDialogTitle;
	private static String newDialogTitle;

	static {
		// Defaults are set before the bundle is loaded so every title has a value even if
		// getBundle or initLocalization throws.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
        } catch (Throwable e) {
        	logger.error(e.getMessage(),e);
        }
	}
	private static void resourceDefaults() {
		readOnlyTitle      = "Policy Template (read only)";
		editDialogTitle    = "Edit Policy Template";
		cloneDialogTitle   = "Clone Policy Template";
		newDialogTitle	   = "New Policy Template";
	}
	/**
	 * A key replaces its title only when getResStr returns non-null, so a missing key keeps the
	 * English default; anything thrown is caught so class initialization still completes.
	 */
	private static void initLocalization() 
	{
		try {
			String s = LocalizeUtils.getResStr(res, "CustomServicePropDialog.ui.readOnlydialogTitle");
			if(s != null)
				readOnlyTitle = s;
			s = LocalizeUtils.getResStr(res, "CustomServicePropDialog.ui.editDialogTitle");
			if(s != null)
				editDialogTitle = s;
			s = LocalizeUtils.getResStr(res, "CustomServicePropDialog.ui.cloneDialogTitle");
			if(s != null)
				cloneDialogTitle = s;
			s = LocalizeUtils.getResStr(res, "CustomServicePropDialog.ui.newDialogTitle");
			if(s != null)
				newDialogTitle = s;
		}
		catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}			
	}


    private static final String NEW_SERVICE_NAME = "NewTemplate";	
    /**
     * Created per instance and given to initialize together with the main pane.
     */
    private UtilButtonPanel panelButton= new UtilButtonPanel(11);
    private CustomServicePropPane panelMain = null;

    /**
     * isNew false means view or edit of srvObj and clone is then ignored; isNew true with clone
     * true copies srvObj; isNew true with clone false builds a fresh object. For example,
     * isNew=false with a predefined srvObj gives the read-only title and passes the caller's own
     * object to the pane.
     */
    public CustomServicePropDialog(Frame parentFrame, IPropertyManager propMgr, ArrayList currentList, boolean isNew, boolean clone, ServiceObj srvObj, boolean modal) {
        	
		// The title is empty here and is set below once the mode is known.
		super(parentFrame, "", modal);
        Assert.isTrue(propMgr != null);
        
        String newName = null;
        ServiceObj newSrvObj = null;
		if(!isNew) {
			Assert.isTrue(srvObj != null);
			newSrvObj = srvObj;
			if(srvObj.isPredefined())
	        	super.setTitle(readOnlyTitle);
	        else
	            super.setTitle(editDialogTitle);
		}
		else {
			if(clone) {
				super.setTitle(cloneDialogTitle);
				// The clone branch works on the result of srvObj.clone(), so the name, predefined
				// flag and property changes below are made on that result rather than on srvObj.
				newSrvObj = (ServiceObj) srvObj.clone();
				String strName = "";
				if(currentList != null) {
					// With a list, uniqueness is checked against currentList using the source name
					// as the base; without one, the overload taking "service" and propMgr is used
					// instead.
					newName = NameGenerator.getSizedUniqueName(srvObj.getName(), strName, 42, currentList);
				} else {
					newName = NameGenerator.getSizedUniqueName("service", srvObj.getName(), strName, 42, propMgr);
				}
				newSrvObj.setName(newName);
				// reset the predefine status to false 
				newSrvObj.setPredefined(false);
				newSrvObj.setProperty(0);	// set property to user defined property
			}
			else {
				super.setTitle(newDialogTitle);
				String strName = NEW_SERVICE_NAME;
				if(currentList != null) {
					// Same two ways of choosing a name as in the clone branch, with "NewTemplate"
					// as the base name.
					newName = NameGenerator.getSizedUniqueName(strName, "", 42, currentList);
				} else {
					newName = NameGenerator.getSizedUniqueName("service", strName, "", 42, propMgr);
				}
				newSrvObj = new ServiceObj(newName, "", false);	// new user-defined service object
			}
		}
		// The pane gets isNew, which is true for both clone and new, and false only for view or
		// edit.
		panelMain = new CustomServicePropPane(propMgr, currentList, newSrvObj, isNew);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }
    /**
     * New mode: isNew true, clone false, no source object.
     */
    public CustomServicePropDialog(Frame parentFrame,  IPropertyManager propMgr, ArrayList currentList, boolean modal) {
    	
    	this(parentFrame, propMgr, currentList, true, false, null, modal);    	    	        
    }
	/**
	 * View or edit mode for srvObj, which must be non-null.
	 */
	public CustomServicePropDialog(Frame parentFrame,  IPropertyManager propMgr, ArrayList currentList, ServiceObj srvObj, boolean modal) {

		this(parentFrame, propMgr, currentList,  false, false, srvObj, modal);
    }    

    /**
     * Same steps as the Frame constructor above, but the dialog is owned by a Dialog.
     */
    public CustomServicePropDialog(Dialog parentDialog, IPropertyManager propMgr, ArrayList currentList, boolean isNew, boolean clone, ServiceObj srvObj, boolean modal) {
    	
		super(parentDialog, "", modal);
        Assert.isTrue(propMgr != null);
        
        String newName = null;
        ServiceObj newSrvObj = null;
		if(!isNew) {
			Assert.isTrue(srvObj != null);
			newSrvObj = srvObj;
			if(srvObj.isPredefined())
	        	super.setTitle(readOnlyTitle);
	        else
	            super.setTitle(editDialogTitle);
		}
		else {
			if(clone) {
				super.setTitle(cloneDialogTitle);
				newSrvObj = (ServiceObj) srvObj.clone();
				String strName = "";
				if(currentList != null) {
					newName = NameGenerator.getSizedUniqueName(srvObj.getName(), strName, 42, currentList);
				} else {
					newName = NameGenerator.getSizedUniqueName("service", srvObj.getName(), strName, 42, propMgr);
				}
				newSrvObj.setName(newName);
				// reset the predefine status to false 
				newSrvObj.setPredefined(false);
				newSrvObj.setProperty(0);	// set property to user defined property
			}
			else {
				super.setTitle(newDialogTitle);
				String strName = NEW_SERVICE_NAME;
				if(currentList != null) {
					newName = NameGenerator.getSizedUniqueName(strName, "", 42, currentList);
				} else {
					newName = NameGenerator.getSizedUniqueName("service", strName, "", 42, propMgr);
				}
				newSrvObj = new ServiceObj(newName, "", false);	// new user-defined service object
			}
		}
		panelMain = new CustomServicePropPane(propMgr, currentList, newSrvObj, isNew);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }    
	/**
	 * New mode with a Dialog owner.
	 */
	public CustomServicePropDialog(Dialog parentDialog, IPropertyManager propMgr, ArrayList currentList, boolean modal) {
    	
    	this(parentDialog, propMgr, currentList, true, false, null, modal);
    }
	/**
	 * View or edit mode with a Dialog owner; srvObj must be non-null.
	 */
	public CustomServicePropDialog(Dialog parentDialog,  IPropertyManager propMgr, ArrayList currentList, ServiceObj srvObj,  boolean modal) {
    	this(parentDialog, propMgr, currentList,  false, false, srvObj, modal);    	    	    	
    }

    /**
     * Runs the dialog alone with no owner and a null list, so the new name comes from the property
     * manager. Because modal is true, setVisible blocks until the dialog closes, and the return
     * code is printed after that.
     */
    public static void main(String[] args) {

		try {
			UIUtils.fixDisplayJDK1_4();
			IPropertyManager prop = new VPMPropertyManager();
			
			CustomServicePropDialog s = new CustomServicePropDialog((Frame)null, prop, null, true);
			s.setVisible(true);
			System.out.println("==> ret code: " + s.getReturnCode());
			System.exit(0);
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
    }
}
