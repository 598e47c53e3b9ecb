/*
 * Builds a resizable, localized properties dialog around a NetflowPropPane and locks it for users
 * who may only view settings. Class loading sets the built-in title first, then loads the shared
 * resource bundle and lets a localized title replace it. If the bundle fails to load, the default
 * title stays. Each constructor asserts that a property manager is given, builds the pane from it
 * and passes the pane with the button panel to the base dialog. The permission check runs last
 * because it disables controls that must already exist.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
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

public class NetflowPropDialog extends CommonPropDialog implements CheckPermission {

	/**
	 * Class Log4J Logger
	 */
	private static final Logger logger = Logger.getLogger(NetflowPropDialog.class);

	/**
	 * resource file name
	 */
	private final static String resourceFile = "com.oblato.vpm.ui.config.Resource";

	/**
	 * string resources
	 */
    private static ResourceBundle res = null;
	
	private static String s_titleText;

    static {
        try {
            // Defaults are set before the bundle is read, so the title has a value even when
            // loading or localizing throws.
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
		//	NetflowPropDialog.ui.titleText=Newflow Settings
		s_titleText = "Newflow Settings";
	} // resourceDefaults()

    /**
     * initialize localization.
     */
    private static void initLocalization() {
        try { 
            String resStr = null;
            
            //	%%% NetflowPropDialog.ui.titleText %%%
            resStr = LocalizeUtils.getResStr(res, "NetflowPropDialog.ui.titleText");
            // A null lookup result leaves the default title in place.
            if (resStr != null) {s_titleText = resStr;}
            
		} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
	    }
	} // initLocalization()
	// =========================================================================================
    
	private NetflowPropPane m_netflowPropPane;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	public NetflowPropDialog(Frame f, IPropertyManager propManager, boolean modal) {
		super(f, s_titleText, modal);

		Assert.isTrue(propManager != null);
		m_netflowPropPane = new NetflowPropPane(propManager);
		// The pane must be built and installed before checkPermissions, which disables the OK
		// button and the pane.
		super.initialize(m_netflowPropPane, panelButton, false);

		setResizable(true);
		
		checkPermissions(propManager);
	}

	public NetflowPropDialog(Dialog d, IPropertyManager propManager, boolean modal) {
		super(d, s_titleText, modal);

		Assert.isTrue(propManager != null);
		m_netflowPropPane = new NetflowPropPane(propManager);
		super.initialize(m_netflowPropPane, panelButton, false);

		setResizable(true);
		
		checkPermissions(propManager);
	}
	
	/**
	 * Not used
	 * 
	 * @see com.oblato.vpm.ui.util.CheckPermission#checkPermissions(com.oblato.vpm.config.IPropertyManager, java.lang.Object)
	 */
	public void checkPermissions(IPropertyManager propManager, Object obj) {
		
	}

	// disables editing when the user has view-only permission
	public void checkPermissions(IPropertyManager propManager) {
		try {
			// Only a permission value of 1 is treated as view-only, and any other value leaves the
			// dialog editable. If the permission manager is not a VPMPermissionManager, the cast
			// throws. The catch below then logs the error and the dialog stays editable.
			int nStatus = ((VPMPermissionManager) propManager.getPermissionManager()).getPermission(Integer.valueOf(224));
			if (1 == nStatus) {
				panelButton.getOkButton().setEnabled(false);
				m_netflowPropPane.setGUIEnabled(false);
					
				// The notice opens during construction, owned by and centred on this dialog, and
				// only when the property manager asks for the view-only prompt.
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
	
}
