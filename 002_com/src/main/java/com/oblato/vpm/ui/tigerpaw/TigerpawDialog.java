/*
 * Shows the Tigerpaw settings pane in a resizable property dialog with a button panel, titled from
 * a resource bundle. Class loading sets a built-in title and then lets the bundle override it.
 * Each constructor lays out the pane and buttons and then runs the permission check, which for
 * view-only access disables the OK button and the pane and may show a notice.
 */
package com.oblato.vpm.ui.tigerpaw;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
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

public class TigerpawDialog extends CommonPropDialog implements CheckPermission {

	static Logger logger = Logger.getLogger(TigerpawDialog.class);
	
	/* Static variables */
	static final String resourceFile = "com.oblato.vpm.ui.tigerpaw.Resource";

	/* Localization variables */
	static ResourceBundle res = null;
	private static String TITLE;

	/* UI Components  */
	private TigerpawPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	/***********************************************************************************
	 * Constructors 
	 ***********************************************************************************/
	/**
	 * @param parent
	 */
	public TigerpawDialog(Frame parent, IPropertyManager pm, boolean modal) {
		// TITLE is already set here because the static block runs at class load, even though it
		// appears last in the source.
		super(parent, TITLE, modal);

		Assert.isTrue(pm != null);
		panelMain = new TigerpawPane(pm);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);

		// Runs last, because it disables the OK button and the pane built just above.
		checkPermissions( pm );
	}

	/**
	 * @param parent
	 */
	public TigerpawDialog(Dialog parent, IPropertyManager pm, boolean modal) {
		super(parent, TITLE, modal);
		
		Assert.isTrue(pm != null);
		panelMain = new TigerpawPane(pm);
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
		// Any exception, such as a failed cast when pm is not the expected manager type, is only
		// logged and leaves the dialog editable.
		try{
			int cId = ((VPMPermissionManager)((DefaultPropertyManager )pm).getPermissionManager())
				.getPermission(Integer.valueOf(224));
			// 1 = view-only permission
			if(1 == cId){
				// Permission value 1 means view-only, so saving and editing are turned off.
				panelButton.getOkButton().setEnabled( false );
	   	     	panelMain.setGUIEnabled( false );
	   	     	VPMPropertyManager vpmPM = (VPMPropertyManager)pm;
   	     		// The notice appears only when the property manager asks for the view-only prompt.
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
	private static void resourceDefaults() {
		TITLE = "Tigerpaw";
	}

	private static void initLocalization() {	
		String val = LocalizeUtils.getResStr(res, "TigerpawDialog.ui.TITLE");
		if (val != null) TITLE = val;
	}

	static {
		// Static initializers run in source order, so the res = null initializer has already run
		// and cannot wipe the loaded bundle; if loading throws, the built-in title set first is
		// kept.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

}
