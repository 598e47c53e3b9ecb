/*
 * Dialog that wraps a ConfigureSyslogPane built from the property manager, the system parameters
 * and an index, with the standard button panel. The static block sets a default title, loads the
 * logging resource bundle and replaces the title when the bundle supplies one. Any failure there
 * is logged and leaves the default. Both constructors assert their arguments are non-null and
 * differ only in parent type.
 */
package com.oblato.vpm.ui.logging;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ConfigureSyslogDialog
    extends CommonPropDialog {

    /**
     * Resolved once when the class is initialised, before any constructor hands it to super.
     */
    private static String titleText;

    static final String resourceFile = "com.oblato.vpm.ui.logging.Resource";
    static Logger logger = Logger.getLogger(ConfigureSyslogDialog.class);
    static ResourceBundle res = null;

    private ConfigureSyslogPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    static
	{
		// Defaults come first, so the title is set even when bundle loading throws.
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

    public ConfigureSyslogDialog(Frame parent, IPropertyManager dpm, SystemParamsObj systemParams, boolean modal, int index) {
        super(parent, titleText, modal);
        Assert.isTrue(dpm != null);
        Assert.isTrue(systemParams != null);

        // The index is passed unchanged to the pane, which defines its meaning.
        panelMain = new ConfigureSyslogPane(dpm, systemParams, index);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
    }


	public ConfigureSyslogDialog(Dialog parent, IPropertyManager dpm, SystemParamsObj systemParams, boolean modal, int index) {
		super(parent, titleText, modal);
		Assert.isTrue(dpm != null);
		Assert.isTrue(systemParams != null);

		panelMain = new ConfigureSyslogPane(dpm, systemParams, index);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
	}

    private static void resourceDefaults() {
        titleText = "Configure Syslog";
    }

    private static void initLocalization() {
        String s = null;

        try {
            s = LocalizeUtils.getResStr(res, "ConfigureSyslogDialog.ui.titleText");
            // The title is only replaced when the lookup returns a value, so a missing key keeps
            // the default.
            if (s != null) {
                titleText = s;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
