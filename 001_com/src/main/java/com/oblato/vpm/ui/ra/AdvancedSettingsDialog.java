/*
 * Builds a resizable dialog around an AdvancedSettingsPane, adding a shared button panel through
 * CommonPropDialog.initialize. The dialog title is resolved once, when the class loads: an English
 * default is set first, then a resource-bundle value replaces it if one is found. After the layout
 * is built, each constructor queries the permission manager. A permission value of 1 turns off the
 * OK button and the pane's controls, so the settings can be viewed but not changed.
 */
package com.oblato.vpm.ui.ra;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AdvancedSettingsDialog extends CommonPropDialog implements CheckPermission {
	/**
	 * Shared by every instance; both static initialisation and the permission check report
	 * failures here.
	 */
	static Logger logger = Logger.getLogger(AdvancedSettingsDialog.class);

	final static String resourceFile = "com.oblato.vpm.ui.ra.Resource";
	static ResourceBundle res;
	
	private AdvancedSettingsPane panelMain = null ;
	
	/**
	 * Fixed when the class loads and passed to the superclass constructor, before any instance
	 * field exists.
	 */
	private static String TITLE;
	private static String title;
	
	
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);
	static {
		res = null;
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
		}
		catch (Throwable thr) {
			logger.error( thr.getMessage(),thr );
		}
		TITLE = title;
	}
	private static void resourceDefaults() {
				title="Advanced Settings";
	}
	/**
	 * Only a non-null bundle string replaces the default; a missing key keeps "Advanced Settings".
	 */
	private static void initLocalization() {
		try {
				String str = null;
				str = LocalizeUtils.getResStr( res, "AdvancedSettingsDialog.ui.title");
				if (str != null) {
						title=str;
				}
		}
		catch (Throwable thr) {
			thr.printStackTrace();
			logger.error( thr.getMessage(),thr );
		}
	}
	
	

	/**
	 * propManager must be non-null. raSettings is handed to the pane, which edits a copy and
	 * writes back only when OK succeeds. Permissions are checked last, because they disable
	 * controls that initialize has just built.
	 */
	public AdvancedSettingsDialog(Frame frame, IPropertyManager propManager, HttpProxyActionObj.ProxyReputationAuthObj raSettings, boolean isModal) {
		super(frame, TITLE, isModal);
		Assert.isTrue(propManager != null);
		panelMain = new AdvancedSettingsPane(propManager, raSettings);
		super.initialize( panelMain, panelButton, false);

		setResizable(true);
		this.setTitle( title );
		checkPermissions( propManager );
	}

	/**
	 * Constructor
	 */
	public AdvancedSettingsDialog(Dialog frame, IPropertyManager propManager, HttpProxyActionObj.ProxyReputationAuthObj raSettings, boolean isModal) {
		super(frame, TITLE, isModal);
		Assert.isTrue(propManager != null);
		panelMain = new AdvancedSettingsPane(propManager, raSettings);
		super.initialize( panelMain, panelButton, false);
		
		setResizable(true);
		this.setTitle(title);
		checkPermissions(propManager);
	}

	/**
	 * Left empty; the constructors apply permissions through the one-argument overload.
	 */
	public void checkPermissions(IPropertyManager propManager, Object dlg) {
	}

	/**
	 * Apply the permission flags to the components so the user has the right permission to make changes.
	 */
	public void checkPermissions(IPropertyManager propManager) {
		try {
			// propManager must be a DefaultPropertyManager. Any other implementation throws
			// ClassCastException, which the catch below logs, leaving every control enabled.
			DefaultPropertyManager vman = (DefaultPropertyManager)propManager;
			VPMPermissionManager pman = (VPMPermissionManager)vman.getPermissionManager();
			int perm = pman.getPermission( Integer.valueOf(230));
			// 1 means view-only access
			if (1 == perm) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

}
