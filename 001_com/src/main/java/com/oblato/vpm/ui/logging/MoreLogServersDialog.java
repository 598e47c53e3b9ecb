package com.oblato.vpm.ui.logging;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Description: This class displays the additional log servers for devices configured with multiple external log servers.
 */

public class MoreLogServersDialog extends CommonPropDialog {
	static Logger logger = Logger.getLogger(MoreLogServersDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.logging.Resource";
	static ResourceBundle res = null;
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private MoreLogServersPane panelMain = null;
	private UtilButtonPanel panelButton =
		new UtilButtonPanel(11);

	/**
	 * 
	 * @param frame
	 *            the parent of the dialog.
	 * @param propManager
	 *            the application's propManager using to communicate with core.
	 * @param servers
	 *            the log server list.
	 * @param secServers
	 *            the secondary log server list.
	 * @param isDebug
	 *            the debug flag.
	 */
	public MoreLogServersDialog(
		Frame frame,
		IPropertyManager propManager,
		ArrayList servers,
		ArrayList secServers,
		boolean isDebug) {
		// titleText is read here, so the class's static initializer must already have run. Java
		// guarantees that before any constructor.
		super(frame, titleText, isDebug);
		Assert.isTrue(propManager != null);
		Assert.isTrue(servers != null);
		Assert.isTrue(secServers != null);
		// The argument checks come first so that the pane is never built with null lists.
		panelMain = new MoreLogServersPane(propManager, servers, secServers);
		super.initialize(
			panelMain,
			panelButton,
			false);
		setResizable(true);
	}

	public MoreLogServersDialog(
		Dialog parent,
		IPropertyManager propManager,
		ArrayList servers,
		ArrayList secServers,
		boolean isDebug){
		super(parent, titleText, isDebug);
		
		Assert.isTrue(propManager != null);
		Assert.isTrue(servers != null);
		Assert.isTrue(secServers != null);
		panelMain = new MoreLogServersPane(propManager, servers, secServers);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		
	}
	/**
	 * This field has no initializer on purpose. One here would run after the static block above
	 * and overwrite the localized title.
	 */
	private static String titleText;
	private static void resourceDefaults() {
		titleText = "Configure Log Servers";
	}

	/**
	 * Keeps the default title when the key is missing. Any failure is logged and the default
	 * stays.
	 */
	private static void initLocalization() {
		try {
			String text; //temporal variable
			text = LocalizeUtils.getResStr(res, "MoreLogServersDialog.ui.titleText");
			if (text != null) {
				titleText = text;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
