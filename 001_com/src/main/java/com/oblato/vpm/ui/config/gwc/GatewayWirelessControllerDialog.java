/*
 * Shows the top-level Gateway Wireless Controller dialog, which pairs a
 * GatewayWirelessControllerPane with a button panel that the pane also receives. When the class
 * loads, it sets an English title and then replaces it from the resource bundle; TITLE copies the
 * result once, after the static block has run. Each constructor builds the pane, calls initialize,
 * makes the window dispose on close, and then applies the permission check. In view-only mode the
 * check flags the dialog, disables OK and the pane, and may show a notice. A main method opens the
 * dialog on its own for testing.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * The main Gateway Wireless Controller dialog
 */

public class GatewayWirelessControllerDialog extends CommonPropDialog implements CheckPermission {
	static Logger logger = Logger.getLogger(GatewayWirelessControllerDialog.class);
	final static String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
	static ResourceBundle res = null;

	static{
		// Defaults are set first, so the English title remains if loading the bundle fails; errors
		// are only logged.
		try{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch(Throwable t){
			logger.error(t.getMessage(), t);
		}
	}
	/**
	 * This field has no initializer, so the value set by the static block is kept.
	 */
	private static String titleText; // title for dialog
	private GatewayWirelessControllerPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    /**
     * TITLE is declared after the static block, so it captures the localized title; later changes
     * to titleText do not reach it.
     */
    private static final String TITLE = titleText;
    
	public GatewayWirelessControllerDialog(Frame owner, IPropertyManager propMgr, boolean isModal){
		super(owner, TITLE, isModal);
		Assert.isTrue(propMgr != null);
		// The pane gets the same button panel that the dialog lays out, so it can work with the
		// dialog's buttons.
		panelMain = new GatewayWirelessControllerPane(propMgr, panelButton);
        
        super.initialize(panelMain, panelButton, false);
		setResizable(true);
		// Closing the window disposes of it rather than only hiding it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		checkPermissions(propMgr);
	}
	
	public GatewayWirelessControllerDialog(Dialog owner, IPropertyManager propMgr, boolean isModal){
		super(owner, TITLE, isModal);
		Assert.isTrue(propMgr != null);
		panelMain = new GatewayWirelessControllerPane(propMgr, panelButton);
        
        super.initialize(panelMain, panelButton, false);
		setResizable(true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        checkPermissions(propMgr);
	}

    /**
     * Gives callers access to the button panel's help button.
     */
    public JButton getHelpButton(){
        return panelButton.getHelpButton();
    }
    
    public void checkPermissions(IPropertyManager propMgr, Object context){
        checkPermissions(propMgr);
    }
    
	public void checkPermissions(IPropertyManager propMgr){
		try{
			// A value of 1 for permission 206 means view-only; setViewOnly is called before the
			// branch, so it receives false for any other value.
			int viewMode = ((VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager()).getPermission(206);
            setViewOnly(1 == viewMode? true: false);

			if (1 == viewMode){
                //disable controls
				setViewOnly(true);
				panelButton.getOkButton().setEnabled(false);
				// The constructors set panelMain before calling this method.
				panelMain.setGUIEnabled(false);
                setTitle(this.getTitle());
	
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
    
	// main method for testing
	public static void main(String[] args) {
		GatewayWirelessControllerDialog dlg;
		try {
			UIUtils.fixDisplayJDK1_4();
			VPMPropertyManager propMgr = new VPMPropertyManager();
			
			// Opens the dialog with no owner frame and a new VPMPropertyManager; because the
			// dialog is modal, setVisible blocks until it closes, and then the return code is
			// printed.
			dlg = new GatewayWirelessControllerDialog((Frame)null, propMgr, true);
			dlg.setVisible(true);
						
			System.out.println("==> ret code: " + dlg.getReturnCode());
			
			// Reached only on success; on any error the stack trace is printed and main returns
			// without calling exit.
			System.exit(0);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

    private static void resourceDefaults(){
        titleText = "Gateway Wireless Controller";
    }
    
    private static void initLocalization(){
        try{
            String str;
            // The default title is replaced only when LocalizeUtils returns a non-null string for
            // the key.
            if ((str = LocalizeUtils.getResStr(res, "GatewayWirelessControllerDialog.ui.titleText")) != null){
                titleText = str;
            }
        }catch(Throwable t){
            t.printStackTrace();
			logger.error(t.getMessage(), t);
        }
    }
}
