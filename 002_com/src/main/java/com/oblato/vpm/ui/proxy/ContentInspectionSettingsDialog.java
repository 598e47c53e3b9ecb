/*
 * Shows ContentInspectionSettingsPane for a proxy action in a resizable dialog with a shared
 * button panel, under either a Frame or a Dialog parent. The title is static: the static block
 * sets an English default and then replaces it from the bundle when a value is found, so it is
 * ready before super() uses it in either constructor.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ContentInspectionSettingsDialog extends CommonPropDialog {
	
	static Logger	logger			= Logger.getLogger(ContentInspectionSettingsDialog.class);

	final static String		resourceFile	= "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle	res				= null;

	private ContentInspectionSettingsPane panelMain = null;
	/**
	 * Passes 11 to UtilButtonPanel as the code shows; the value's meaning is set inside
	 * UtilButtonPanel.
	 */
	private UtilButtonPanel	panelButton		= new UtilButtonPanel(11);
	

	private static String           title;
	
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}	
	


	public ContentInspectionSettingsDialog(Frame parent, IPropertyManager propManager, HttpsProxyActionObj obj, boolean modal) {
		super(parent, title, modal);
		
		panelMain = new ContentInspectionSettingsPane(propManager, obj);

		// The pane is built before initialize, so the dialog has its content and buttons before it
		// is laid out.
		super.initialize(panelMain, panelButton, false);

		super.setResizable(true);
	}
	
	public ContentInspectionSettingsDialog(Dialog parent, IPropertyManager propManager, HttpsProxyActionObj obj, boolean modal) {
		super(parent, title, modal);

		Assert.isTrue(propManager != null);
		
		panelMain = new ContentInspectionSettingsPane(propManager, obj);
		super.initialize(panelMain, panelButton, false);

		super.setResizable(true);
	}

	
	/*########################################################
	 * Resource Bundles
	 *########################################################
	 */

	private static void resourceDefaults() {
		title  			= "Content Inspection Settings";
	}

	/**
	 * Errors are caught here as well, so a failed lookup leaves the default title in place instead
	 * of stopping class loading.
	 */
	private static void initLocalization() {
		try {
			String val = LocalizeUtils.getResStr(res, "ContentInspectionSettingsDialog.ui.title");
			if (val != null)
				title = val;
		}
		catch (Throwable x) {
			x.printStackTrace();
			logger.error(x.getMessage(), x);
		}		
	}
	
	
}
