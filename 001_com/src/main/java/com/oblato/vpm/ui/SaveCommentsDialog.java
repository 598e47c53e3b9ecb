/*
 * Collects a save comment. A SaveCommentsPane holds the initial text and the enforceComments flag,
 * CommonPropDialog.initialize lays it out with a button panel, and getComment and
 * getEnforceComment read the pane's state back. The title is localized once at class load and
 * falls back to "Save Comment".
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WSMServer;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SaveCommentsDialog extends CommonPropDialog {
	static Logger logger = Logger.getLogger(SaveCommentsDialog.class);

    // ============================================================================
	// ui strings
	// ============================================================================
	private static String title;
	// ============================================================================

	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;
	static {
		// The default title is set before the bundle load, so a failure leaves "Save Comment" in
		// place and is only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private static void resourceDefaults() {
		// default ui strings
		title = "Save Comment";
	}

	private static void initLocalization() {
		try {
			String tmpStr;
			
			// init gui strings
			if ((tmpStr = LocalizeUtils.getResStr(res, "SaveCommentsDialog.ui.TITLE")) != null) {
				title = tmpStr;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
    
    // ui
    private SaveCommentsPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    
    
    /**
     * Construct save comments dialog.
     * 
     * @param owner
     * @param enforceComments
     * @param initComment
     * @param isEditable
     */
	public SaveCommentsDialog(Frame owner, boolean enforceComments, String initComment, boolean isEditable) {
        // title is read from the static field, which is already localized before any dialog is
        // built.
        super(owner, title, isEditable);
        panelMain = new SaveCommentsPane(initComment, enforceComments);
        super.initialize(panelMain, panelButton, false);
    }
    
	public SaveCommentsDialog(Dialog owner, boolean enforceComments, String initComment, boolean isEditable) {
        super(owner, title, isEditable);
        panelMain = new SaveCommentsPane(initComment, enforceComments);
        super.initialize(panelMain, panelButton, false);
    }
	
	/**
	 * Delegates to the pane on each call; the dialog keeps no copy of the comment itself.
	 */
	public String getComment() {
		return panelMain.getComment();
	}
	
	/**
	 * Returns the pane's flag, which was seeded from the enforceComments constructor argument.
	 */
	public boolean getEnforceComment() {
		return panelMain.getEnforceComment();
	}
	
    //test only
    public static void main(String[] args) {
        // Manual test: constructs a WSMServer, then shows an editable dialog with no owner and an
        // empty initial comment, prints the return code and exits.
        try {
        	UIUtils.fixDisplayJDK1_4();
        	
        	new WSMServer("192.168.52.145", "__admin__", "password");
        	
            SaveCommentsDialog nd = new SaveCommentsDialog((Frame) null, false, "", true);
            nd.setVisible(true);
            System.out.println("==> ret code: " + nd.getReturnCode());
            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
