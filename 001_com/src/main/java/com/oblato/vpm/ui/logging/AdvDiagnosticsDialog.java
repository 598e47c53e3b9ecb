/*
 * Dialog that wraps an AdvDiagnosticsPane and a button panel, with a title resolved once for the
 * class. The static block sets the default title, loads the bundle and replaces the title when the
 * bundle has a value. Any failure there is logged and leaves the default. Each constructor asserts
 * its arguments are non-null, lays out the pane and buttons, and then applies the permission
 * check. When the check reports level 1, the OK button and the pane are disabled.
 */
package com.oblato.vpm.ui.logging;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AdvDiagnosticsDialog
	extends CommonPropDialog
	implements CheckPermission {

    /**
     * Shared by all instances, and set by the static initialiser before any constructor passes it
     * to super.
     */
    private static String titleText;

    static final String resourceFile = "com.oblato.vpm.ui.logging.Resource";
    static Logger logger = Logger.getLogger(AdvDiagnosticsDialog.class);
    static ResourceBundle res = null;

    private AdvDiagnosticsPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    static {
		// Defaults are set before the bundle loads, so the title still has a value if loading or
		// lookup throws.
		try {
			 //initialize default resources not loaded from resource bundle
		    resourceDefaults();

			//load resource bundle
		    res = WgResourceBundleLoader.getBundle(resourceFile);

			//initialize resources loaded from resource bundle
		    initLocalization();

		}
		catch(Throwable e){
			logger.error(e.getMessage(), e);
		}
	}

    public AdvDiagnosticsDialog(Frame parent, IPropertyManager dpm, ArrayList selectedHostsGroups,
                                LogParamObj logSettings, boolean modal) {
        super(parent, titleText, modal);

        Assert.isTrue(dpm != null);
        Assert.isTrue(selectedHostsGroups != null);
        Assert.isTrue(logSettings != null);

        panelMain = new AdvDiagnosticsPane(dpm, selectedHostsGroups, logSettings);

        super.initialize(panelMain, panelButton, false);

        setResizable(true);

        // Must run after initialize, because it changes panelMain and the OK button, which only
        // exist once the panel is built.
        checkPermissions(dpm);
    }


	public AdvDiagnosticsDialog(Dialog parent, IPropertyManager dpm, ArrayList selectedHostsGroups,
								LogParamObj logSettings, boolean modal) {
		super(parent, titleText, modal);

		Assert.isTrue(dpm != null);
		Assert.isTrue(selectedHostsGroups != null);
		Assert.isTrue(logSettings != null);

		panelMain = new AdvDiagnosticsPane(dpm, selectedHostsGroups, logSettings);

		super.initialize(panelMain, panelButton, false);

		setResizable(true);

		checkPermissions(dpm);
	}

	/**
	 * The two-argument overload does nothing. Only the single-argument version is called by the
	 * constructors.
	 */
	public void checkPermissions(IPropertyManager dpm, Object obj){
	}

	public void checkPermissions(IPropertyManager dpm) {
		try {
			// The casts need a DefaultPropertyManager whose permission manager is a
			// VPMPermissionManager. Any other type throws, the exception is logged below, and the
			// controls stay enabled. Any value other than 1 also leaves them enabled.
			if (1== ((VPMPermissionManager)(((DefaultPropertyManager)dpm).getPermissionManager())).getPermission(Integer.valueOf(221))){
				//permission level 1: disable the ok button and the pane
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
			}
		} catch (Exception ex){
			ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
		}
	}

	private static void resourceDefaults() {
	    titleText  ="Advanced Diagnostics";
	}

	private static void initLocalization() {
	    String s=null;
	    try {
			// A null lookup result keeps the default title from resourceDefaults.
			s = LocalizeUtils.getResStr(res, "AdvDiagnosticsDialog.ui.titleText");
			if(s!=null)
			    titleText =s;
	    }
	    catch(Throwable e) {
	        e.printStackTrace();
	        logger.error(e.getMessage(), e);
	    }
	}

}
