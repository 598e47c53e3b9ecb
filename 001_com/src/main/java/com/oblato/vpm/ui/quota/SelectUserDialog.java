/*
 * Wraps a SelectUserPane in a non-resizable dialog for choosing users or groups, with its OK
 * button relabelled as a select button. The title and button text are static. They are set when
 * the class loads, from English defaults and then from the quota resource bundle wherever a key is
 * found. The two constructors differ only in the type of owner window.
 */
package com.oblato.vpm.ui.quota;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class represents the dialog for selecting users or groups.
 *
 */
public class SelectUserDialog extends CommonPropDialog{
	static Logger logger = Logger.getLogger(SelectUserDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.quota.Resource";
	static ResourceBundle res = null;

	private SelectUserPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);

	private static String selectBtn;
	private static String AddUserDialogTitle;

	//All initialization is done here
	static {
		try {
			//Set the default strings
			resourceDefaults();

			//Load the specific international localization resource file.
			res = WgResourceBundleLoader.getBundle(resourceFile);

			//Get the strings from the localization resource bundle.
			initLocalization();
		}
		catch (Throwable ex) {
			logger.error(ex.getMessage(),ex);
		}
	}

	public SelectUserDialog(Frame parent,IPropertyManager propManager,boolean modalState) {
		// The title passed here is already localized, because the static block runs before any
		// constructor.
		super(parent, AddUserDialogTitle, modalState);
		// Relabels the OK button of the panel; that panel is built by the field initializer, so it
		// already exists here before initialize lays it out.
		panelButton.getOkButton().setText(selectBtn);

		this.panelMain = new SelectUserPane(propManager);
		super.initialize(panelMain,panelButton,false);

		super.setResizable(false);
	}

	public SelectUserDialog(Dialog parent,IPropertyManager propManager,boolean modalState){
		super(parent, AddUserDialogTitle, modalState);
		panelButton.getOkButton().setText(selectBtn);

		this.panelMain = new SelectUserPane(propManager);
		super.initialize(panelMain,panelButton,false);

		super.setResizable(false);
	}

	private static void resourceDefaults() {
		selectBtn = "Select";
		AddUserDialogTitle = "Add Users or Groups";
	}//end of resourceDefaults

	/**
	 * A key with no localized string leaves its default; errors are printed and logged, and the
	 * defaults are kept.
	 */
	private static void initLocalization() {
		try {
			String localizedStr = null;

			localizedStr = LocalizeUtils.getResStr(res, "ui.selectBtn");
			if (localizedStr != null) {
				selectBtn = localizedStr;
			}

			localizedStr = LocalizeUtils.getResStr(res, "SelectUserDialog.ui.AddUserDialogTitle");
			if (localizedStr != null) {
				AddUserDialogTitle = localizedStr;
			}
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(),ex);
		}
	}//initLocalization
}//end of SelectUserDialog
