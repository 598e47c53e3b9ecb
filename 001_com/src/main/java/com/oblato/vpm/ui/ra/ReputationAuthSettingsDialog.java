/*
 * Builds a resizable dialog around a ReputationAuthSettingsPane, adding a shared button panel
 * through CommonPropDialog.initialize. When the class loads, it resolves a title and a title
 * pattern from English defaults plus resource-bundle overrides. Each constructor then replaces the
 * initial title with the pattern filled in with the title and the policy name. Last, it checks
 * permissions; a permission value of 1 disables the OK button and the pane's controls.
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
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ReputationAuthSettingsDialog extends CommonPropDialog implements CheckPermission {
	static Logger logger = Logger.getLogger(ReputationAuthSettingsDialog.class);

	final static String resourceFile = "com.oblato.vpm.ui.ra.Resource";
	static ResourceBundle res;
	
	private ReputationAuthSettingsPane panelMain = null ;
	
	private static String TITLE;
	/**
	 * A MessageFormat pattern: {0} receives TITLE and {1} the policy name.
	 */
	private static String policy;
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
				policy="{0} of Policy: {1}";
				title="Reputation Enabled Defense";
	}
	private static void initLocalization() {
		try {
				String str = null;
				str = LocalizeUtils.getResStr( res, "ReputationAuthSettingsDialog.ui.policy");
				if (str != null) {
						policy=str;
				}
				str = LocalizeUtils.getResStr( res, "ReputationAuthSettingsDialog.ui.title");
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
	 * Constructor
	 */
	public ReputationAuthSettingsDialog(Frame frame, IPropertyManager propManager, String policyName, HttpProxyActionObj.ProxyReputationAuthObj rafObj, boolean isModal) {
		// The superclass receives the bare TITLE; it is replaced by the formatted title further
		// down.
		super(frame, TITLE, isModal);
		Assert.isTrue(propManager != null);
		panelMain = new ReputationAuthSettingsPane(propManager, rafObj);
		super.initialize( panelMain, panelButton, false);

		setResizable(true);
		// With the default pattern, TITLE "Reputation Enabled Defense" and policyName "Web", the
		// title becomes "Reputation Enabled Defense of Policy: Web". The local title shadows the
		// static field.
		Object args[] = { TITLE, policyName };
		String title = MessageFormat.format(policy, args);

		this.setTitle(title);
		checkPermissions(propManager);
	}

	/**
	 * Constructor
	 */
	public ReputationAuthSettingsDialog(Dialog frame, IPropertyManager propManager, String policyName, HttpProxyActionObj.ProxyReputationAuthObj rafObj, boolean isModal) {
		// Same steps as the Frame constructor, for a dialog owned by another dialog.
		super(frame, TITLE, isModal);
		Assert.isTrue(propManager != null);
		panelMain = new ReputationAuthSettingsPane(propManager, rafObj);
		super.initialize( panelMain, panelButton, false);

		setResizable(true);
		Object args[] = { TITLE, policyName };
		String title = MessageFormat.format(policy, args);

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
			// A propManager that is not a DefaultPropertyManager throws ClassCastException, which
			// is logged below, leaving every control enabled.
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
