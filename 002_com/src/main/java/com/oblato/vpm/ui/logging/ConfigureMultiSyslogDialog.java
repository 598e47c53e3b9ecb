/*
 * Builds a resizable property dialog for one remote syslog entry. Each constructor checks its
 * inputs, wraps the entry and index in a ConfigureMultiSyslogPane, and passes that pane and a
 * button panel to CommonPropDialog.initialize. The window title is a static string fixed once when
 * the class loads: it starts as an English default and is replaced by the localized bundle text
 * when that text can be read.
 */
package com.oblato.vpm.ui.logging;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ConfigureMultiSyslogDialog extends CommonPropDialog
{
	private static final long serialVersionUID = 1L;
	static Logger logger = Logger.getLogger(ConfigureMultiSyslogDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.logging.Resource";
	static ResourceBundle res = null;
	private static String titleText;

	private ConfigureMultiSyslogPane panelMain = null;
	/**
	 * Instance field initializers run right after the super call, so this panel already exists
	 * when either constructor passes it to initialize.
	 */
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

////////////////////////////////////////////////////////////////////////////////
	public ConfigureMultiSyslogDialog(Frame parent, IPropertyManager propManager, LogParamObj.RemoteLoggingEntryObj currObject, boolean bReadOnally, int index)
	{
		//CommonDialog
		super(parent, titleText, bReadOnally);

		Assert.isTrue(propManager != null);
		Assert.isTrue(currObject != null);

		//Common Panel which contains the system log config panel and Diagnostic settings panel
		panelMain = new ConfigureMultiSyslogPane(propManager, currObject, index);

		super.initialize(panelMain, panelButton, false);
		setResizable(true);
	}

	public ConfigureMultiSyslogDialog(Dialog parent, IPropertyManager propManager, LogParamObj.RemoteLoggingEntryObj currObject, boolean bReadOnally, int index)
	{
		//CommonDialog
		super(parent, titleText, bReadOnally);

		Assert.isTrue(propManager != null);
		Assert.isTrue(currObject != null);

		//Common Panel which contains the system log config panel and Diagnostic settings panel
		panelMain = new ConfigureMultiSyslogPane(propManager, currObject, index);

		super.initialize(panelMain, panelButton, false);
		setResizable(true);
	}

	private static void resourceDefaults()
	{
		titleText ="Configure Syslog";
	}

	private static void initLocalization()
	{
		try
		{
			// common dialog elements
			String str = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogDialog.ui.titleText");
			// A missing key returns null here, which leaves the English default title in place.
			if(str != null)
				titleText = str;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}

	/**
	 * Runs after the static field initializers above, so logger is ready for the catch and res is
	 * assigned only here. Defaults come first so that titleText is still set before any
	 * constructor reads it, even when the bundle fails to load.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t)
		{
			logger.error(t.getMessage(), t);
		}
	}
}
