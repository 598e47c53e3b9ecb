package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/*
 * Provides the dialog user interface to register the Firebox with the cloud server.
 */
public class WGCloudRegDialog extends CommonPropDialog {

    static Logger logger = Logger.getLogger(WGCloudRegDialog.class);

	final static String resourceFile = "com.oblato.vpm.ui.Resource";

    static ResourceBundle res = null;
	
	/**
     * Localized string used in the GUI.
     */
	private static String title;
	
	private WGCloudRegPane panelMain = null;

    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	static {
        try {

        	resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);
            
    		initLocalization();
            
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
	}
	
	private static void resourceDefaults() {
		
		title = "Register Firebox";
		
    }


	private static void initLocalization() {
		try {
			String str = null;
			if ((str = LocalizeUtils.getResStr(res,
					"WGCloudRegDialog.ui.TITLE")) != null) {
				title = str;
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
    /**
     * title is static, so every dialog shares the localized value resolved when the class loads.
     */
    public WGCloudRegDialog(Frame parent, boolean modal) {

        // call base class, set title
        super(parent, title, modal);

        // create the panel contents
        panelMain = new WGCloudRegPane(title);

        // init the panels using the base class
        super.initialize(panelMain, panelButton, false);
    }

    public WGCloudRegDialog(Dialog parent, boolean modal) {

        // call base class, set title
        super(parent, title, modal);

        // create the panel contents
        panelMain = new WGCloudRegPane(title);

        // init the panels using the base class
        super.initialize(panelMain, panelButton, false);
    }

    /**
     * Returns the API token received from the cloud server 
     */
	public String getApiToken() {
		// The token comes from the main pane; this dialog only delegates to it.
		return panelMain.getApiToken();
	}
 
}
