/*
 * Dialog that hosts a TcpAllIpsSettingsPane together with a button panel, built from either a
 * Frame or a Dialog parent. Both constructors pass the unformatted configuration string to the
 * superclass as the title, build the pane with the given property manager and TCP config, and then
 * let initTitle replace the title with a formatted policy title. The strings come from static
 * fields that the static block fills with defaults and then overrides from the shared resource
 * bundle.
 */
package com.oblato.vpm.ui.ips;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class TcpAllIpsSettingsDialog extends CommonPropDialog {
	static Logger logger = Logger.getLogger(TcpAllIpsSettingsDialog.class);

	//Resource loading
	static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
	static ResourceBundle res = null;

	//Initialize resources
	static {
		// resourceDefaults runs first so that every string has a value if loading fails. The
		// string fields declared below have no initializers, so later static initialization does
		// not overwrite these assignments.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	//Components from resource file
	private static String strIB;
	private static String strIPS;
	private static String strIPSConfiguration;
	private static String msgtitlePolicy;

	//Member data
	private TcpAllIpsSettingsPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    public TcpAllIpsSettingsDialog(
    	Frame parent, IPropertyManager propManager, String propPaneTitle, TcpIpsConfigContainer tcpCfg, boolean modal)
    {
        super(parent, strIPSConfiguration, modal);

		Assert.isTrue(propManager != null);

		panelMain = new TcpAllIpsSettingsPane(propManager, tcpCfg);

		super.initialize(panelMain, panelButton, false);
		setResizable(true);

		// Replaces the unformatted title passed to the superclass constructor.
		initTitle(propPaneTitle);
    }

    public TcpAllIpsSettingsDialog(
        	Dialog parent, IPropertyManager propManager, String propPaneTitle, TcpIpsConfigContainer tcpCfg, boolean modal)
        {
            super(parent, strIPSConfiguration, modal);

    		Assert.isTrue(propManager != null);

    		panelMain = new TcpAllIpsSettingsPane(propManager, tcpCfg);

    		super.initialize(panelMain, panelButton, false);
    		setResizable(true);

    		// Same title step as in the Frame constructor; the two constructors differ only in the
    		// parent type.
    		initTitle(propPaneTitle);
    }

    private void initTitle(String propPaneTitle) {
		// The title is formatted in two steps. With the defaults, the inner step gives "Intrusion
		// Prevention Configuration", and with a propPaneTitle of P1 the outer step gives
		// "Intrusion Prevention Configuration of Policy: P1".
		Object[] args = {
				MessageFormat.format(strIPSConfiguration, strIPS),
				propPaneTitle
			};
		this.setTitle(MessageFormat.format(msgtitlePolicy, args));
    }

    //Resource settings
    private static void resourceDefaults() {
    	strIPSConfiguration = "{0} Configuration";
    	msgtitlePolicy = "{0} of Policy: {1}";
    	strIPS = "Intrusion Prevention"; //$NON-NLS-1$
    	strIB = "IntrusionBlocker"; //$NON-NLS-1$
    }

    /**
     * Each default is overridden only when its lookup returns non-null, so a bundle that lacks
     * some keys keeps those defaults. A throw part-way through keeps the overrides already made.
     */
    private static void initLocalization() {
    	try {
    		String buff;
    		buff = LocalizeUtils.getResStr(res, "ui.IPSConfiguration"); //$NON-NLS-1$
    		if(buff != null) {
    			strIPSConfiguration = buff;
    		}
    		buff = LocalizeUtils.getResStr(res, "ui.strIB"); //$NON-NLS-1$
    		if(buff != null) {
    			strIB = buff;
    		}
    		buff = LocalizeUtils.getResStr(res, "ui.strIPS"); //$NON-NLS-1$
    		if(buff != null) {
    			strIPS = buff;
    		}
    		buff = LocalizeUtils.getResStr(res, "ui.titlePolicy"); //$NON-NLS-1$
    		if(buff != null) {
    			msgtitlePolicy = buff;
    		}
    	} catch(Throwable t) {
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    	}
    }
}
