/*
 * Builds the resizable add/edit SNAT entry dialog around a SnatObjectPane and a UtilButtonPanel
 * inside CommonPropDialog. Static setup loads the svcicon resource bundle and resolves two
 * localized titles, one for adding and one for editing. Constructors come in Frame/Dialog owner
 * pairs. The add form passes a null entry to the pane, and the edit form asserts and passes a
 * ListSnatEntry. A third form passes a caller string to the pane. Every constructor lays out the
 * dialog and then calls checkPermissions, which disables OK and the pane when permission 224 is 1.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SnatObjectDialog extends CommonPropDialog implements CheckPermission {
    static Logger               logger = Logger.getLogger(SnatObjectDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
    static ResourceBundle res = null;
    
    private SnatObjectPane panelMain = null;
    /**
     * Exists before the constructor body runs, so it can be given to initialize.
     */
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    private final static String TITLE_NEW = "Add SNAT";
    private final static String TITLE_EDIT = "Edit SNAT";

    static {
    	// A throw here skips initLocalization and leaves both titles null when constructors pass
    	// them to super.
    	try {
           	res = WgResourceBundleLoader.getBundle(resourceFile);
   			initLocalization();
    	} catch(Throwable t) {
    		logger.error(t.getMessage(), t);
    	}
    }
    
    /**
     * Declared after the static block without an initializer, so the values the block wrote are
     * not overwritten.
     */
    private static  String    addDialogTitle;
    private static  String    editDialogTitle;
    
    /**
     * Add form: the pane receives a null entry, and other is handed on without a null check.
     */
    public SnatObjectDialog(Frame owner, IPropertyManager externPropManager, ArrayList other, boolean modal){
    	super(owner, addDialogTitle, modal);
        Assert.isTrue(externPropManager != null);
        
        panelMain = new SnatObjectPane(externPropManager, other, null);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
        
        checkPermissions(externPropManager);
        
    }
    
    /**
     * Edit form: listSnatEntry must be non-null and goes to the pane together with other.
     */
    public SnatObjectDialog(Frame owner, IPropertyManager externPropManager, ArrayList other,
    		ListSnatEntry listSnatEntry, boolean modal) {
        super(owner, editDialogTitle, modal);
        Assert.isTrue(externPropManager != null);
        Assert.isTrue(listSnatEntry != null);

        panelMain = new SnatObjectPane(externPropManager, other, listSnatEntry);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
        
        checkPermissions(externPropManager);
        
    }
    
    public SnatObjectDialog(Dialog owner, IPropertyManager externPropManager, ArrayList other, boolean modal){
    	super(owner, addDialogTitle, modal);
        Assert.isTrue(externPropManager != null);
        
        panelMain = new SnatObjectPane(externPropManager, other, null);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
        
        checkPermissions(externPropManager);
        
    }
    
    public SnatObjectDialog(Dialog owner, IPropertyManager externPropManager, ArrayList other,
    		ListSnatEntry listSnatEntry, boolean modal) {
        super(owner, editDialogTitle, modal);
        Assert.isTrue(externPropManager != null);
        Assert.isTrue(listSnatEntry != null);

        panelMain = new SnatObjectPane(externPropManager, other, listSnatEntry);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
        
        checkPermissions(externPropManager);
        
    }

    /**
     * The window title is editDialogTitle; the dialogTitle argument is asserted non-null and given
     * only to the pane.
     */
    public SnatObjectDialog(Frame owner, IPropertyManager externPropManager, String dialogTitle, boolean modal) {
		super(owner, editDialogTitle, modal);
		
		Assert.isTrue(externPropManager != null);
        Assert.isTrue(dialogTitle != null);

        panelMain = new SnatObjectPane(externPropManager, dialogTitle);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
        
        checkPermissions(externPropManager);
	}
    
    public SnatObjectDialog(Dialog owner, IPropertyManager externPropManager, String dialogTitle, boolean modal) {
		super(owner, editDialogTitle, modal);
		
		Assert.isTrue(externPropManager != null);
        Assert.isTrue(dialogTitle != null);

        panelMain = new SnatObjectPane(externPropManager, dialogTitle);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
        
        checkPermissions(externPropManager);
	}

	public void checkPermissions(IPropertyManager manager, Object componentToUse){
	    /*
	     * This is a dialog, we do not care about componentToUse
	     * 
	     */
	}

	/**
	 * Same test as the list dialog's but with no view-only notice. A cast or lookup failure is
	 * logged and leaves the controls as initialized.
	 */
	public void checkPermissions(IPropertyManager manager){
    	try {
			VPMPermissionManager pm = (VPMPermissionManager)((DefaultPropertyManager)manager).getPermissionManager();
			if(1 == pm.getPermission(224)) {
				this.panelButton.getOkButton().setEnabled(false);
				this.panelMain.setGUIEnabled(false);
			}
    	} catch(Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	
    private static void initLocalization() {
		// Defaults are set before lookup, so each key resolving to null falls back on its own. A
		// throw on the first key leaves both defaults, and a throw on the second keeps the first
		// result.
		addDialogTitle = TITLE_NEW;
		editDialogTitle = TITLE_EDIT;
		String s;
		
		try {
			s = LocalizeUtils.getResStr(res, "SnatObjectDialog.ui.addDialogTitle");
			if(null != s) addDialogTitle = s;
			s = LocalizeUtils.getResStr(res, "SnatObjectDialog.ui.editDialogTitle");
			if(null != s) editDialogTitle = s;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

}
