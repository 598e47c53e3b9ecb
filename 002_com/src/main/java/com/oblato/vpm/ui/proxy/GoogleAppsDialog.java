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

public class GoogleAppsDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(GoogleAppsDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

	static ResourceBundle res = null;
    static {
		// Defaults are set first, so the title stays usable if the bundle cannot load. Failures
		// are only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(),e);
		}
    }

	/**
	 * Read by both constructors when calling super. The static block sets it before any instance
	 * exists.
	 */
	private static String title;

	private GoogleAppsPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(
            11);

    /**
     * The constructor.
     * 
     * @param frame  The frame that will own this dialog.
     * @param properties  The property manager passed to the pane.
     * @param httpsActionObj  The HTTPS proxy action shown in the pane.
     * @param componentEnable   passed on to the parent dialog
     */
    public GoogleAppsDialog(Frame frame, IPropertyManager properties, HttpsProxyActionObj httpsActionObj, boolean componentEnable) {
        // The title is passed to the parent at construction, so a later change to the static field
        // does not affect an open dialog.
        super(frame, title, componentEnable); 
        panelMain = new GoogleAppsPane(properties, httpsActionObj);        
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);        
    }

    /**
     * The constructor.
     * 
     * @param parentDialog The dialog that will own this dialog.
     * @param properties  The property manager passed to the pane; must not be null.
     * @param httpsActionObj  The HTTPS proxy action shown in the pane.
     * @param componentEnable   passed on to the parent dialog
     */
    public GoogleAppsDialog(Dialog parentDialog, IPropertyManager properties, HttpsProxyActionObj httpsActionObj, boolean componentEnable) { 
        super(parentDialog, title, componentEnable);
        // Checked before the pane is built. The Frame constructor performs no such check.
        Assert.isTrue(properties != null); 

        panelMain = new GoogleAppsPane(properties, httpsActionObj);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);        
    }

	private static void resourceDefaults() {
		title = "Google Apps Allowed Domains";
	}

	private static void initLocalization() {
		try {
			// Only a non-null lookup replaces the default title.
			String titleTmp = LocalizeUtils.getResStr(res, "GoogleAppsDialog.ui.title");
			if (titleTmp != null) {
				title = titleTmp; 
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}	
	}

}
