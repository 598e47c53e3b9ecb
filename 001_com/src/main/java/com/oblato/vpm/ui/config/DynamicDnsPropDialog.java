/*
 * Shows a DynamicDnsPropPane for one interface's dynamic DNS entry inside a CommonPropDialog with
 * a standard button panel. The base title comes from a resource bundle with an English fallback
 * and ends with the entry's interface label. No permission check is made in this dialog.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class DynamicDnsPropDialog
extends CommonPropDialog
{
	/**
	 * This is the default logger for this class
	 */
	static Logger logger = Logger.getLogger(DynamicDnsPropDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;

	private static String dynamicInterfaceTitle = "";
	static {
		// The English default is set before the bundle loads, so a failure only logs an error and
		// keeps that default.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		} catch(Throwable t) {
			// Use the default or null string instead
			logger.error(t.getMessage(),t);
		}
	}

	/**
	 * Static initializers run in source order, so this picks up the localized title set by the
	 * block above.
	 */
	private static final String TITLE = dynamicInterfaceTitle;
	private DynamicDnsPropPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);


	private static void resourceDefaults() {
		dynamicInterfaceTitle = "Per Interface Dynamic DNS";
	}


	private static void initLocalization() {
		String resStr;
		try {
			// Look into the bundle for a replacement...OK to have null 
			resStr = LocalizeUtils.getResStr(res, "DynamicDnsPropDialog.ui.dynamicInterfaceTitle");
			if (resStr != null) 
				dynamicInterfaceTitle = resStr;
		} catch(Throwable t) {
			//Use the default or null string instead
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}


	public DynamicDnsPropDialog(Frame owner, IPropertyManager pm, DynamicDnsTabPanel.InterfaceDynamicDnsEntry interfaceDynamicDnsEntry, boolean modal) {
		// The title is built inside the super call as base title, " - ", then label, e.g. "Per
		// Interface Dynamic DNS - " followed by the label. A null entry throws
		// NullPointerException here, before Assert checks pm.
		super(owner, TITLE + " - " + interfaceDynamicDnsEntry.getIntfLabel(), modal);

		Assert.isTrue(pm != null);

		// The pane gets both the manager and the entry, and it must exist before initialize
		// receives it.
		panelMain = new DynamicDnsPropPane(pm, interfaceDynamicDnsEntry);

		initialize(panelMain, panelButton, false);

		this.setResizable(true);
	}


	public DynamicDnsPropDialog(Dialog owner, IPropertyManager pm, DynamicDnsTabPanel.InterfaceDynamicDnsEntry interfaceDynamicDnsEntry, boolean modal) {
		super(owner, TITLE + " - " + interfaceDynamicDnsEntry.getIntfLabel(), modal);
		Assert.isTrue(pm != null);

		panelMain = new DynamicDnsPropPane(pm, interfaceDynamicDnsEntry);

		initialize(panelMain, panelButton, false);

		this.setResizable(true);
	}
}
