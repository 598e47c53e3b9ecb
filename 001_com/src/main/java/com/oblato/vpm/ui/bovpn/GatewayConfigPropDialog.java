/*
 * Shows a property dialog for a gateway, held as an IKEPolicyGroup, in one of four modes: edit,
 * view, clone or new. On class load, English title labels are set and then replaced by any strings
 * found in the resource bundle. Each full constructor follows the same steps: initialize picks or
 * builds the group and sets the title, then the pane and button panel are built, and then
 * checkPermissions may switch the dialog to read-only. The order matters because checkPermissions
 * disables panelMain, so it must run after the pane exists.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class GatewayConfigPropDialog extends CommonPropDialog implements CheckPermission
{
	static Logger logger = Logger.getLogger (GatewayConfigPropDialog.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
	static ResourceBundle res = null;		
	/**
	 * Base name for a new group; initialize makes it unique before use.
	 */
	private final String NEW_GATEWAY_NAME = "gateway";
	
	 
	private static String lblEdit;                 
	private static String lblView;                 
	private static String lblDVCP;                 
	private static String lblPredefined;           
	private static String lblClone;                
	private static String lblNew;                  
	private static String lblGateway1;             
	private static String managedByDimensionTitle;
	
	
	private GatewayConfigPropPane            panelMain = null;
	private UtilButtonPanel                  panelButton = new UtilButtonPanel (11);
	
	/**
	 * Defaults are set before the bundle loads, so the labels are never null. If loading or lookup
	 * throws, the error is logged and the defaults remain.
	 */
	static
	{
		try {
			resourceDefaults(); 
			res = WgResourceBundleLoader.getBundle(resourceFile); 
			initLocalization();
		}
		catch (Throwable t)
		{
			logger.error(t.getMessage(), t);
		}
	}	
	public GatewayConfigPropDialog(Frame owner, IPropertyManager mgr, ArrayList namelist, 
								boolean isNew, boolean isFolder, IKEPolicyGroup gp, boolean onlyDatabase)
	{
		super (owner, "", onlyDatabase);
		
		Assert.isTrue(mgr != null);
		// The gp argument is replaced by the group that initialize returns. This may be the spec
		// itself, a clone of it, or a fresh group.
		gp = initialize(mgr, namelist, isNew, isFolder, gp);
		
		panelMain = new GatewayConfigPropPane (mgr, namelist, gp, isNew, false);
		super.initialize (panelMain, panelButton, false);
		super.setResizable(true);
		// When the user may only view, this call replaces the title set in initialize with "View
		// Gateway".
		checkPermissions (mgr);
	}
	
	public GatewayConfigPropDialog (Frame owner, IPropertyManager mgr, ArrayList namelist, 
	                                IKEPolicyGroup spec, boolean isNew, boolean onlyDatabase)
	{	
		// These delegating constructors pass isFolder as false. With isNew true they create a new
		// group; with isNew false they edit spec; they never clone.
		this(owner, mgr, namelist, isNew, false, spec, onlyDatabase);
	}
	
	public GatewayConfigPropDialog (Dialog owner, IPropertyManager mgr, ArrayList namelist, 
	                                boolean isNew, boolean isFolder, IKEPolicyGroup gp, boolean onlyDatabase)
	{
		super (owner, "", onlyDatabase);
		
		Assert.isTrue(mgr != null);
		gp = initialize(mgr, namelist, isNew, isFolder, gp);
		
		panelMain = new GatewayConfigPropPane (mgr, namelist, gp, isNew, false);
		super.initialize (panelMain, panelButton, false);
		super.setResizable(true);
	
		checkPermissions (mgr);
	}
	
	public GatewayConfigPropDialog (Dialog owner, IPropertyManager mgr, ArrayList namelist, 
	                                IKEPolicyGroup spec, boolean isNew, boolean onlyDatabase)
	{	
		this(owner, mgr, namelist, isNew, false, spec, onlyDatabase);
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	// METHODS TO CHECK PERMISSIONS
	///////////////////////////////////////////////////////////////////////////////////
	public  void  checkPermissions(IPropertyManager mgr, Object o) {		
		// not implemented
		return;
	}
	
	/**
	 * If mgr is not a DefaultPropertyManager, the cast throws. The exception is caught and logged,
	 * and the dialog stays editable.
	 */
	public  void  checkPermissions(IPropertyManager mgr) {		
		try {			
			VPMPermissionManager pmgr = (VPMPermissionManager)
				((DefaultPropertyManager) mgr).getPermissionManager();
			
			// check permission for viewing of vpn gateway 
			if (1 == pmgr.getPermission (Integer.valueOf(209))) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled (false);
				
				setTitle (lblView + " " + lblGateway1); 
			}// disable
		}// try
		catch (Exception e) {e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * The isNew and isFolder flags select the mode. When isNew is false, isFolder is ignored.
	 */
	private IKEPolicyGroup initialize(IPropertyManager mgr, ArrayList namelist,
										boolean isNew, boolean isFolder, IKEPolicyGroup spec) 
	{
		IKEPolicyGroup gp = null;
		String sName, name;
		
		if (!isNew) {
			Assert.isTrue(spec != null);	
			gp = spec;
			if (!gp.isPredefined()) {
				super.setTitle (lblEdit + " " + lblGateway1); 
			}
			else{
				// Bit 8 is tested before 0x80. For example, a property of 0x88 gets the DVCP
				// title, not the managed-by title.
				if ((gp.getProperty() & 8) > 0)
				super.setTitle(lblGateway1 + " " + lblDVCP);          
				else if ((gp.getProperty() & 0x80) > 0)
				super.setTitle(lblGateway1 + " " + managedByDimensionTitle);   
				else  
				super.setTitle(lblGateway1 + " " + lblPredefined);  
			}
		}  
		else if (isFolder) {
			super.setTitle (lblClone + " " + lblGateway1); 
			// spec is dereferenced here, so cloning needs a non-null spec.
			gp = (IKEPolicyGroup) spec.clone();
			name = "";
			// With a name list, uniqueness is checked against that list. Otherwise the manager is
			// queried for existing "ike-policy-group" names.
			if (namelist != null)
			sName = NameGenerator.getSizedUniqueName (spec.getName(), "", 
					 42, namelist);
			else
			sName = NameGenerator.getSizedUniqueName ("ike-policy-group",
					spec.getName(), "", 42, mgr);			
			gp.setName(sName);
			// The clone drops the predefined flag and all property bits, so none of the special
			// titles apply when it is later reopened.
			gp.setPredefined(false);
			gp.setProperty(0);	
		}
		else {
			super.setTitle (lblNew + " " + lblGateway1);
			name = NEW_GATEWAY_NAME;
			if (namelist != null)	
			sName = NameGenerator.getSizedUniqueName (name, "", 
					42, namelist);
			else
			sName = NameGenerator.getSizedUniqueName ("ike-policy-group", name, "", 
					42, mgr);
					
			// A given spec is used as is and renamed in place, not copied. Without one, a blank
			// non-predefined group is made.
			if (spec != null)
			gp = spec;
			else
			gp = new IKEPolicyGroup ("", "Created by Policy Manager", false);
			gp.setName(sName);

		} 
		
		return gp;
	}
	
	/**
	 * Fallback English labels, used when the bundle has no entry for a key.
	 */
	private static void resourceDefaults()
	{
		lblEdit                 = "Edit";                                     
		lblView                 = "View";                                     
		lblDVCP                 = "(DVCP-created)";                           
		lblPredefined           = "(predefined)";                             
		lblClone                = "Clone";                                    
		lblNew                  = "New";                                      
		lblGateway1             = "Gateway";                                  
		managedByDimensionTitle = "(Managed by Dimension)"; 
	}
	
	/**
	 * Each key replaces its label only when the lookup returns non-null. A throw part way through
	 * leaves every later label at its default.
	 */
	private static void initLocalization()
	{
		String test = null;
		try {test=null;
			test = LocalizeUtils.getResStr(res, "GatewayConfigPropDialog.ui.lblEdit");
			if (test != null)
			lblEdit = test;
			
			test = LocalizeUtils.getResStr(res, "GatewayConfigPropDialog.ui.lblView");
			if (test != null)
			lblView = test;	
			
			test = LocalizeUtils.getResStr(res, "GatewayConfigPropDialog.ui.DVCP");
			if (test != null)
			lblDVCP = test;
			
			test = LocalizeUtils.getResStr(res, "GatewayConfigPropDialog.ui.predefined");
			if (test != null)
			lblPredefined = test;
						
			test = LocalizeUtils.getResStr(res, "ui.lblClone");
			if (test != null)
			lblClone = test;
			
			test = LocalizeUtils.getResStr(res, "GatewayConfigPropDialog.ui.newDialogTitle");
			if (test != null)
			lblNew = test;
			
			test = LocalizeUtils.getResStr(res, "GatewayConfigPropDialog.ui.Gateway");
			if (test != null)
			lblGateway1 = test;
						
			test = LocalizeUtils.getResStr(res, "ui.managedByDimensionTitle");
			if (test != null)
			managedByDimensionTitle = test;		
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
