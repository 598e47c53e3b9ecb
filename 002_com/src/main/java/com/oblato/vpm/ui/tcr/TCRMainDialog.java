/*
 * Shows the TCR settings pane in a resizable property dialog with a button panel. Class loading
 * fills in two titles from a resource bundle. The constructor starts with the first title and
 * switches to the second when ConfigUtils.isOSCompat_12_6_plus reports true. After the pane and
 * buttons are laid out, the constructor runs the permission check, which for view-only access
 * disables the OK button and the pane and may show a notice.
 */
package com.oblato.vpm.ui.tcr;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Main dialog hosting the TCR settings pane
 */
public class TCRMainDialog extends CommonPropDialog implements CheckPermission {

	static Logger logger = Logger.getLogger(TCRMainDialog.class);
	
	/* Static variables */
	static final String resourceFile = "com.oblato.vpm.ui.tcr.Resource";

	/* Localization variables */
	static ResourceBundle res = null;
	private static String TITLE;
	private static String TITLE126;

	/* UI Components  */
	private TCRMainPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	static {
		// Runs once when the class loads, before any constructor, so TITLE is ready for the super
		// call; a load failure is only logged.
		try {
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/***********************************************************************************
	 * Constructors 
	 ***********************************************************************************/
	/**
	 * @param parent
	 */
	public TCRMainDialog(Frame parent, IPropertyManager pm, boolean bshowAddUserPanel, boolean modal) {
		super(parent, TITLE, modal);
		
		Assert.isTrue(pm != null);
		// Otherwise the title passed to super stays.
		if( ConfigUtils.isOSCompat_12_6_plus(pm) )
			this.setTitle(TITLE126);
		panelMain = new TCRMainPane(this, pm, bshowAddUserPanel);
		// Both the pane and the button panel must be laid out before checkPermissions, because it
		// disables parts of them.
		super.initialize(panelMain, panelButton, false);
		setResizable(true);

		checkPermissions( pm );
	}

	/**
	 * @param parent
	 */
	public TCRMainDialog(Dialog parent, IPropertyManager pm, boolean bshowAddUserPanel, boolean modal) {
		super(parent, TITLE, modal);
		
		Assert.isTrue(pm != null);
		if( ConfigUtils.isOSCompat_12_6_plus(pm) )
			this.setTitle(TITLE126);
		panelMain = new TCRMainPane(this, pm, bshowAddUserPanel);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);

		checkPermissions( pm );
	}

	/**
	 * Does nothing; only the single-argument form changes this dialog.
	 */
	@Override
	public void checkPermissions(IPropertyManager pm, Object role){
	}
	
	@Override
	public void checkPermissions(IPropertyManager pm){
		// Any exception here, such as a failed cast when pm is not the expected manager type, is
		// only logged and leaves the dialog editable.
		try{
			int cId = ((VPMPermissionManager)((DefaultPropertyManager )pm).getPermissionManager())
				.getPermission(Integer.valueOf(224));
			// 1 = view-only permission
			if(1 == cId){
				// Saving is turned off and the pane is disabled, so the dialog can only be read.
				panelButton.getOkButton().setEnabled( false );
	   	     	panelMain.setGUIEnabled( false );
	   	     	VPMPropertyManager vpmPM = (VPMPropertyManager)pm;
   	     		// The notice appears only when the property manager asks for the view-only prompt,
   	     		// and it is centred over this dialog.
   	     		if(vpmPM.showPromptForViewOnlyMode()){
   	     			ViewOnlyNotificationDialog promptViewOnlyNotification = new ViewOnlyNotificationDialog((Dialog)this,pm);
   	     			promptViewOnlyNotification.snapToCenter((Dialog)this);
   	     			promptViewOnlyNotification.setVisible(true);
   	     		}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/***********************************************************************************
	 * Resource Localization 
	 ***********************************************************************************/
	private static void initLocalization() {
		// The built-in titles are set first, so a key missing from the bundle keeps them; each
		// non-null bundle value overrides its title.
		TITLE = "Threat Detection and Response";
		TITLE126 = "Network Access Enforcement";		
				
		String val = LocalizeUtils.getResStr(res, "TCRMainDialog.TITLE.2");
		if (val != null) TITLE = val;
		
		val = LocalizeUtils.getResStr(res, "TCRMainDialog.ui.TITLE126");
		if (val != null) TITLE126 = val;		

	}
}
