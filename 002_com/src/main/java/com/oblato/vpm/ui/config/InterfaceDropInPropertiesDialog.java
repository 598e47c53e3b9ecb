/*
 * Builds the drop-in mode properties dialog. A static initializer sets the title once per class
 * load, and each constructor wraps a new InterfaceDropInPropertiesPane and a shared-style button
 * panel through the base class's initialize, then makes the window resizable.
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

public class InterfaceDropInPropertiesDialog extends CommonPropDialog {
	static Logger logger = Logger.getLogger(InterfaceDropInPropertiesDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;

	private static String dropInModePropertiesTitle = "";

	static {
		// The default title is set before the bundle loads, so it stays in place if loading or
		// lookup throws; any Throwable is logged rather than failing class initialization.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch( Throwable ex ) {
			logger.error(ex.getMessage(), ex);
		}
	}

	private static void resourceDefaults() {
		dropInModePropertiesTitle = "Drop-In mode Properties";
	}

	private static void initLocalization() {
		String _str = null;

		try {
			_str = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesDialog.ui.dropInModePropertiesTitle.1");
			// The default is replaced only when the lookup returns a non-null string.
			if( _str != null )       dropInModePropertiesTitle = _str;
		} catch( Throwable ex ) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	private InterfaceDropInPropertiesPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	public InterfaceDropInPropertiesDialog(Frame parent, IPropertyManager propManager, NetworkPropPane iTree, boolean isEditable, boolean modal) {
		super(parent, dropInModePropertiesTitle, modal);
		// A null propManager fails here, after super() has already built the window.
		Assert.isTrue(propManager != null);

		this.panelMain = new InterfaceDropInPropertiesPane(propManager, iTree, isEditable);
		super.initialize(this.panelMain, this.panelButton, false);

		this.setResizable(true);
	}

	/**
	 * Same setup as the Frame constructor, but owned by another Dialog.
	 */
	public InterfaceDropInPropertiesDialog(Dialog parent, IPropertyManager propManager, NetworkPropPane iTree, boolean isEditable, boolean modal) {
		super(parent, dropInModePropertiesTitle, modal);
		Assert.isTrue(propManager != null);

		this.panelMain = new InterfaceDropInPropertiesPane(propManager, iTree, isEditable);
		super.initialize(this.panelMain, this.panelButton, false);

		this.setResizable(true);
	}
}
