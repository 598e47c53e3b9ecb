/*
 * Wraps a TOSMarkingPane in a resizable common property dialog with a localized title, so a caller
 * can edit a TOSMarkingObj and read the result back. The title is resolved once at class load: an
 * English default is set first, then replaced by the resource bundle entry when one is found.
 * Either constructor builds the pane and passes it, with the shared button panel, to the base
 * class. getUserObject then returns whatever the pane produces.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.TOSMarkingObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class TOSMarkingDialog extends CommonPropDialog {
	static Logger logger = Logger.getLogger(TOSMarkingDialog.class);
	
	final static String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;
	
	private static String dialogTitle;
	private static String TITLE;
	
	private TOSMarkingPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);
	
	static {
		//
		// localization
		//
		try {
			// Defaults are set before the bundle is loaded, so a missing bundle or key still
			// leaves a usable title.
			resourceDefaults();  // defaults
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable t) {
			logger.error(t.getMessage(), t);			
		}		
		
		// Copied after the try block, so TITLE keeps the default even when localization throws.
		// The constructors need TITLE in their super call, which must come first.
		TITLE = dialogTitle;		
	}
	
	private static void resourceDefaults(){
		dialogTitle = "TOS Marking";
	}

	private static void initLocalization(){
		try {
			
			String tempStr = LocalizeUtils.getResStr(res, "TOSMarkingDialog.ui.dialogTitle");			
			// A null lookup keeps the default title.
			if (tempStr != null)
				dialogTitle = tempStr;

			
		}catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);		
		}
	}
	
	public TOSMarkingDialog(Frame owner, IPropertyManager propMan, TOSMarkingObj tosmarkingObj, boolean modal) {        
        super(owner, TITLE, modal);

        Assert.isTrue(propMan != null);
        Assert.isTrue(tosmarkingObj != null);
        
        this.panelMain = new TOSMarkingPane(propMan, tosmarkingObj);        
        super.initialize(this.panelMain, this.panelButton, true);        
        super.setResizable(true);        
    }
	
	public TOSMarkingDialog(Dialog owner, IPropertyManager propMan, TOSMarkingObj tosmarkingObj, boolean modal) {        
        super(owner, TITLE, modal);

        Assert.isTrue(propMan != null);
        Assert.isTrue(tosmarkingObj != null);
        
        this.panelMain = new TOSMarkingPane(propMan, tosmarkingObj);        
        super.initialize(this.panelMain, this.panelButton, true);        
        super.setResizable(true);        
    }
	
	@Override
	public Object getUserObject(){
		// Delegates to the pane, which holds the edited state; the dialog itself keeps none.
		return this.panelMain.getUserObject();
	}
	
	
	/**
	 * Launcher for trying the dialog on its own: it shows a modal dialog over an empty
	 * TOSMarkingObj and a fresh property manager, prints the return code once the dialog closes,
	 * then exits.
	 */
	public static void main(String args[]) {
		try {
			UIUtils.fixDisplayJDK1_4();
			
			VPMPropertyManager propMan = new VPMPropertyManager();			
			TOSMarkingDialog dialog = new TOSMarkingDialog( (Frame)null, propMan, new TOSMarkingObj(), true);			
			dialog.setVisible(true);
			System.out.println("==> ret code: " + dialog.getReturnCode());
			System.exit(0);

		} catch(Throwable t) {
			t.printStackTrace();
		}		
	}

	
}
