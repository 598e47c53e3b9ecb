/*
 * Base for the gateway wireless controller settings dialogs. Subclasses assign panelMain, pass it
 * and panelButton to initialize, and then call checkPermissions, which in view-only mode disables
 * OK and the pane and may show a view-only notice.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;

import org.apache.log4j.Logger;

public class DefaultGwcDialog extends CommonPropDialog implements CheckPermission{
    protected UtilButtonPanel panelButton = new UtilButtonPanel(11);
    /**
     * Stays null until a subclass sets it, so checkPermissions checks for null before disabling
     * it.
     */
    protected AbstractPropPane panelMain = null;
	private static Logger logger = Logger.getLogger(DefaultGwcDialog.class);
	
	public DefaultGwcDialog(Frame owner, String title, boolean isModal) {
		super(owner, title, isModal);
	}

	public DefaultGwcDialog(Dialog owner, String title, boolean isModal) {
		super(owner, title, isModal);
	}
	public void checkPermissions(IPropertyManager propMgr){
		try{
			// A value of 1 for permission 206 is treated as view-only; a failed cast is caught and
			// logged, which leaves the dialog editable.
			if (1 == ((VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager()).getPermission(Integer.valueOf(206))){
				panelButton.getOkButton().setEnabled(false);
				if(panelMain != null){
					panelMain.setGUIEnabled(false);
				}
				if (((VPMPropertyManager)propMgr).showPromptForViewOnlyMode()){
					ViewOnlyNotificationDialog dlg =new ViewOnlyNotificationDialog(this, propMgr);
					dlg.snapToCenter(this);
					dlg.setVisible(true);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * The context is ignored and the call goes to the single-argument check.
	 */
	public void checkPermissions(IPropertyManager propMgr, Object context){
		checkPermissions(propMgr);
	}
}
