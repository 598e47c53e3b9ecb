/*
 * Wraps a DLPActionEditPane in a resizable dialog with a button panel, owned by either a Frame or
 * a Dialog. The title comes from a static initializer that loads the shared resource bundle and
 * uses a built-in English string when the bundle has no localized value.
 */
package com.oblato.vpm.ui.dlp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class DLPActionEditDialog extends CommonPropDialog {

	static Logger logger = Logger.getLogger(DLPActionEditDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.dlp.Resource";
	static ResourceBundle res = null;

	static {
		try {
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Static because both constructors pass it to super(), where no instance code can run first;
	 * the static initializer must have set it by then.
	 */
	private static String TITLE;
	private DLPActionEditPane panelMain = null;
	private UtilButtonPanel panelButton =
			new UtilButtonPanel(11);

	public DLPActionEditDialog( Frame parentFrame,
			DLPSensorObj.DLPFilterObj filterObj,
			IPropertyManager propManager,
			boolean modal )
	{
		super(parentFrame, TITLE, modal);
		panelMain = new DLPActionEditPane( filterObj, propManager );

		super.initialize(panelMain, panelButton, false);
		setResizable(true);
	}

	public DLPActionEditDialog(Dialog parent,
			DLPSensorObj.DLPFilterObj filterObj,
			IPropertyManager propManager,
			boolean modal)
	{
		super(parent, TITLE, modal);
		panelMain = new DLPActionEditPane(filterObj, propManager);

		super.initialize(panelMain, panelButton, false);
		setResizable(true);
	}


	/** ******************************************************
	 * Localize ...
	 ******************************************************** */
	private static void initLocalization()
	{
		// The English default is set first so the title stays usable when the bundle has no entry
		// for the key.
		TITLE = "DLP Sensor Action";

		String localized = LocalizeUtils.getResStr( res, "DLPActionEditDialog.TITLE" );
		if( localized != null ) TITLE = localized;
	}

}
