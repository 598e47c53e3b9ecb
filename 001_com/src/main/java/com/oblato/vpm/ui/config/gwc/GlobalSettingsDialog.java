package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Displays the Global Settings dialog
 */

public class GlobalSettingsDialog extends DefaultGwcDialog {
	private static Logger logger = Logger.getLogger(GlobalSettingsDialog.class);
	private final static String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
	private static ResourceBundle res = null;
	// title for the dialog
    private static String title;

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
	 * 	Constructor
	 * 
	 * @param owner		- parent frame
	 * @param propMgr	- property manager
	 * @param globalSettings - global settings for AP's
	 * @param isModal	- is this modal/
	 */
	public GlobalSettingsDialog(Frame owner, IPropertyManager propMgr,
			GwcGlobalSettingsObj globalSettings,
			boolean isModal) {
		// title is already set here, because class initialization, including the static block,
		// finishes before any constructor runs.
		super(owner, title, isModal);
		initComponents(propMgr, globalSettings);
	}
	/**
	 *	Constructor
	 *
	 *	@param owner - parent dialog
	 *  @param globalSettings - global settings for AP's
	 *  @param isModal - is this modal
	 */
	public GlobalSettingsDialog(Dialog owner, IPropertyManager propMgr, GwcGlobalSettingsObj globalSettings, boolean isModal){
		super(owner, title, isModal);
		initComponents(propMgr, globalSettings);
	}
	
	/**
	 * panelMain must be assigned before checkPermissions, or the base check skips disabling the
	 * pane. The assert runs only after the super call has created the dialog.
	 */
	private void initComponents(IPropertyManager propMgr, GwcGlobalSettingsObj gsObj){
		Assert.isTrue(propMgr != null);
		panelMain = new GlobalSettingsPane(propMgr, gsObj);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		checkPermissions(propMgr);
	}
	
	
    private static void resourceDefaults(){
        title = "Settings";
    }
    
    private static void initLocalization(){
        try{
            String str;
            // A null lookup result keeps the default "Settings".
            if ((str = LocalizeUtils.getResStr(res, "GlobalSettingsDialog.ui.title")) != null){
                title = str;
            }
        }catch(Throwable t){
			logger.error(t.getMessage(), t);
        }
    }
}
