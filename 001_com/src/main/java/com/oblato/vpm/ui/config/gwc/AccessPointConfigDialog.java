/*
 * Builds a dialog for adding or editing a wireless access point by wrapping an
 * AccessPointConfigPane and a button panel in a CommonPropDialog. When the class loads, it sets
 * English titles and then replaces them with any localized strings found in the shared resource
 * bundle. Each constructor asserts that it has a property manager, builds the pane, passes the
 * pane and buttons to initialize, and only then runs the permission check. The check needs both
 * the pane and the OK button to exist, because in view-only mode it disables them.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * AccessPoint dialog
 */

public class AccessPointConfigDialog extends CommonPropDialog implements
		CheckPermission {
	
	private static Logger logger = Logger.getLogger(AccessPointConfigDialog.class);
	private static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
	private static ResourceBundle res = null;
	static{
		try{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch(Throwable t){
			logger.error(t.getMessage(), t);
		}
	}	
    /**
     * These fields have no initializer, so the values written by the static block above stay in
     * place; an initializer here would run after the block and overwrite them.
     */
    private static String addTitle;
    private static String editTitle;

    private AccessPointConfigPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    /**
     * Add-mode constructor for a Frame owner: the pane gets the domain, null for the access point
     * and for both name lists, and access point types are always disabled.
     */
    public AccessPointConfigDialog(Frame owner, IPropertyManager propMgr, String domain,
                                   SsidObj[] reservedSsids,
                                   AccessPointObj[] reservedAcc,
                                   int accNumber, boolean modal) {
        super(owner, addTitle, modal);
		Assert.isTrue(propMgr != null);

        // The three nulls stand for the access point and the two assigned-name lists, since there
        // is nothing to edit yet.
        panelMain = new AccessPointConfigPane(propMgr, domain,
                null, null, null, reservedSsids,
                reservedAcc, accNumber, false);

        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        checkPermissions(propMgr);
    }

    /**
     * Add-mode constructor for a Dialog owner, so it can open on top of another dialog; otherwise
     * the same as the Frame version.
     */
    public  AccessPointConfigDialog(Dialog owner, IPropertyManager propMgr, String domain,
            SsidObj[] reservedSsids,
            AccessPointObj[] reservedAcc,
            int accNumber, boolean modal) {
        super(owner, addTitle, modal);
		Assert.isTrue(propMgr != null);

        panelMain = new AccessPointConfigPane(propMgr, domain,
                null, null, null, reservedSsids,
                reservedAcc, accNumber, false);
        
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        checkPermissions(propMgr);
    }
            

    /**
     * Edit-mode constructor: it uses the edit title and passes the existing access point, its two
     * name lists and the caller's isApTypesEnabled flag, with a null domain.
     */
    public AccessPointConfigDialog(Frame owner, IPropertyManager propMgr,
                                   AccessPointObj accPoint, ArrayList<String> nAssignedRads,
                                   ArrayList<String> nAssignedVirtAps,
                                   SsidObj[] reservedSsids,
                                   AccessPointObj[] reservedAcc,
                                   int accNumber, boolean isApTypesEnabled, boolean modal) {
        super(owner, editTitle, modal);
		Assert.isTrue(propMgr != null);

        panelMain = new AccessPointConfigPane(propMgr, null, accPoint,
                nAssignedRads, nAssignedVirtAps, reservedSsids,
                reservedAcc, accNumber, isApTypesEnabled);

        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        checkPermissions(propMgr);
    }

    /**
     * Dialog-owner version of the edit constructor above.
     */
    public AccessPointConfigDialog(Dialog owner, IPropertyManager propMgr,
            AccessPointObj accPoint, ArrayList<String> nAssignedRads,
            ArrayList<String> nAssignedVirtAps,
            SsidObj[] reservedSsids,
            AccessPointObj[] reservedAcc,
            int accNumber, boolean isApTypesEnabled, boolean modal) {
        super(owner, editTitle, modal);
		Assert.isTrue(propMgr != null);

        panelMain = new AccessPointConfigPane(propMgr, null, accPoint,
                nAssignedRads, nAssignedVirtAps, reservedSsids,
                reservedAcc, accNumber, isApTypesEnabled);
        
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        checkPermissions(propMgr);
    }

	public void checkPermissions(IPropertyManager propMgr, Object context){
	}
	/**
	 * Checks is current user's having permissions to be able save data
	 * 
	 * @param propMgr configuration property manager
	 */
	public void checkPermissions(IPropertyManager propMgr){
		try{
			// Reads permission 206 through casts to the VPM manager types; any value other than 1
			// returns early and leaves the dialog fully editable. If propMgr is not a
			// DefaultPropertyManager, the cast throws, the catch logs it, and the dialog likewise
			// stays editable.
			if (1 != ((VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager()).getPermission(Integer.valueOf(206))){
				return;
			}
			// In view-only mode, OK is disabled so nothing can be saved, and the whole pane is
			// disabled.
			panelButton.getOkButton().setEnabled(false);
			panelMain.setGUIEnabled(false);
			// The notice is shown only when the property manager asks for it, and it is centred
			// over this dialog.
			if (((VPMPropertyManager)propMgr).showPromptForViewOnlyMode()){
				ViewOnlyNotificationDialog dlg =new ViewOnlyNotificationDialog(this, propMgr);
				dlg.snapToCenter(this);
				dlg.setVisible(true);
			}
		}catch (Exception e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
        
    private static void resourceDefaults(){
        addTitle = "Add Access Point";
        editTitle = "Edit Access Point";
    }
    
    private static void initLocalization(){
        try{
            String str;
            // Each key replaces its default only when LocalizeUtils returns a non-null string, so
            // a missing key keeps the English title.
            if ((str = LocalizeUtils.getResStr(res, "AccessPointConfigDialog.ui.addTitle")) != null){
                addTitle = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "AccessPointConfigDialog.ui.editTitle")) != null){
                editTitle = str;
            }
        }catch(Throwable t){
            t.printStackTrace();
			logger.error(t.getMessage(), t);
        }
    }
}
