/*
 * Shows a fixed-size, localized dialog in which the user types the appliance version to save a
 * configuration as, backed by a SaveAsVersionPane. The title is resolved once at class load, with
 * the default set before the resource bundle is read. Each constructor builds the pane from the
 * property manager and installs it with the button panel in the base dialog. It then runs the
 * permission check, which disables the OK button and the pane for view-only users. Callers read
 * the entered text through getApplianceVersion.
 */
package com.oblato.vpm.ui.config;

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

public class SaveAsVersionDialog extends CommonPropDialog implements CheckPermission {
	
	/**
	 * Class Log4J Logger
	 */
	static Logger logger = Logger.getLogger(SaveAsVersionDialog.class);

	/**
	 * resource file name
	 */
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

    static ResourceBundle res = null;
	private static String titleText;

    static {
        try {
            // Defaults are set first, so the title exists even if loading the bundle or localizing
            // throws.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

	/**
	 * resource defaults.
	 */
	private static void resourceDefaults() {        
		titleText = "Save As Version"; //$NON-NLS-1$ 
	} // resourceDefaults()

    /**
     * initialize localization.
     */
    private static void initLocalization() {
        try { 
            String resStr = null;
            
            //	%%% SaveAsVersionDialog.ui.titleText %%%
            resStr = LocalizeUtils.getResStr(res, "SaveAsVersionDialog.ui.titleText");
            // A null lookup result keeps the default title.
            if (resStr != null) {titleText = resStr;}
            
		} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
	    }
	} // initLocalization()
	// =========================================================================================

	private SaveAsVersionPane panelMain;

	private UtilButtonPanel panelButton = new UtilButtonPanel(3);

	public SaveAsVersionDialog(Frame f, IPropertyManager propManager, boolean modal) {
		super(f, titleText, modal);

		Assert.isTrue(propManager != null);

		panelMain = new SaveAsVersionPane(propManager);
		// The pane must be installed before checkPermissions, because that method disables the OK
		// button and the pane.
		super.initialize(panelMain, panelButton, false);

		setResizable(false);

		checkPermissions(propManager);
	}

	public SaveAsVersionDialog(Dialog d, IPropertyManager propManager, boolean modal) {
		super(d, titleText, modal);

		Assert.isTrue(propManager != null);

		panelMain = new SaveAsVersionPane(propManager);
		super.initialize(panelMain, panelButton, false);
		
		setResizable(false);
		checkPermissions(propManager);
	}

	public void checkPermissions(IPropertyManager propManager, Object obj) {
	}
	
	// disables editing when the user has view-only permission
	public void checkPermissions(IPropertyManager propManager) {
		try {
			// Only the value 1 makes the dialog view-only. A property manager or permission
			// manager of another type makes a cast throw, and the catch logs it and leaves the
			// dialog editable.
			int permission = (((VPMPermissionManager) ((DefaultPropertyManager)propManager).getPermissionManager()).getPermission(Integer.valueOf(224)));
			if (1 == permission) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);	
				// The notice is shown during construction, centred on this dialog, only when the
				// property manager asks for the view-only prompt.
				if (((VPMPropertyManager)propManager).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog vond = new ViewOnlyNotificationDialog(this, propManager);
					vond.snapToCenter(this);
					vond.setVisible(true);
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	} // checkPermissions()

	/**
	 * Returns the pane's trimmed text, and the pane's ok method is where that text is validated.
	 */
	public String getApplianceVersion() {
		return panelMain.getApplianceVersion();
	}
}
