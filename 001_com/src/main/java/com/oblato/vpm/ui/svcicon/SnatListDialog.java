/*
 * Builds the resizable SNAT list window. A static initializer loads the shared svcicon resource
 * bundle and resolves the localized title once per class load. Each constructor places a
 * SnatListPane and a UtilButtonPanel in the CommonPropDialog frame, then calls checkPermissions.
 * That method reads permission 224 from the property manager's permission manager. When the value
 * is 1, it disables OK and the pane and may show a view-only notice. The two constructors differ
 * only in owner type.
 */
package com.oblato.vpm.ui.svcicon;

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

public class SnatListDialog extends CommonPropDialog implements CheckPermission{
    static Logger               logger = Logger.getLogger(SnatListDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
    static ResourceBundle res = null;
    
    private SnatListPane panelMain = null;
    /**
     * Field initializers run right after super(...) returns, so panelButton already exists when
     * the constructor hands it to the pane.
     */
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    
    private final static String TITLE = "SNAT";
    
    static {
    	// If the bundle load throws, initLocalization is skipped and dialogTitle stays null, which
    	// is then the title both constructors pass to super.
    	try {
           	res = WgResourceBundleLoader.getBundle(resourceFile);
   			initLocalization();
    	} catch(Throwable t) {
    		logger.error(t.getMessage(), t);
    	}
    }
    
    /**
     * Declared after the static block with no initializer, so the value the block wrote is kept,
     * not reset.
     */
    private static  String    dialogTitle;
    
    public SnatListDialog(Frame owner, IPropertyManager externPropManager, boolean isViewOnlyMode, boolean modal) {
        super(owner, dialogTitle, modal);
        Assert.isTrue(externPropManager != null);

        panelMain = new SnatListPane(externPropManager, panelButton, isViewOnlyMode);
        super.initialize(panelMain, panelButton, false);

        panelMain.setOkEnable(!isViewOnlyMode);

        super.setResizable(true);
        
        // Runs last so that a permission value of 1 overrides the OK state just set from
        // isViewOnlyMode.
        checkPermissions(externPropManager);
        
    }

    public SnatListDialog(Dialog owner, IPropertyManager externPropManager, boolean isViewOnlyMode, boolean modal) {
        super(owner, dialogTitle, modal);
        Assert.isTrue(externPropManager != null);
        
        panelMain = new SnatListPane(externPropManager, panelButton, isViewOnlyMode);
        super.initialize(panelMain, panelButton, false);
        
        panelMain.setOkEnable(!isViewOnlyMode);
        super.setResizable(true);
        
        checkPermissions(externPropManager);
        
    }

	public void checkPermissions(IPropertyManager manager, Object componentToUse){
	    /*
	     * This is a dialog, we do not care about componentToUse
	     * 
	     */
	}

	public void checkPermissions(IPropertyManager manager){
    	try {
			// Both casts assume concrete manager types; a ClassCastException or any other
			// Exception is caught below, leaving the controls as the constructor set them.
			VPMPermissionManager pm = (VPMPermissionManager)((DefaultPropertyManager)manager).getPermissionManager();
			if(1 == pm.getPermission(224)) {
				this.panelButton.getOkButton().setEnabled(false);
				this.panelMain.setGUIEnabled(false);
				// The notice opens only when showPromptForViewOnlyMode returns true, and is
				// centred over this dialog.
				if(((VPMPropertyManager)manager).showPromptForViewOnlyMode()) {
	                ViewOnlyNotificationDialog dialog = new ViewOnlyNotificationDialog(this, manager);
	         	    dialog.snapToCenter(this);      	    
	         	    dialog.setVisible(true);
				}
			}
    	} catch(Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	
   
    private static void initLocalization() {
		// The hard-coded title is set first, so a null lookup keeps it.
		dialogTitle = TITLE;
		String s;
		
		try {
			s = LocalizeUtils.getResStr(res, "SnatListDialog.ui.dialogTitle");
			if(null != s) dialogTitle = s;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

}
