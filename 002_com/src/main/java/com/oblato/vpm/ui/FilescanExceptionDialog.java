/*
 * Builds the add and edit dialogs for a file-scan exception by wrapping a FilescanExceptionPane in
 * the shared property-dialog frame. The "add" constructors pass index -1 to the pane, and the
 * "edit" constructors pass the chosen entry's index. Each kind has a Frame-owned and a
 * Dialog-owned version. The two titles are set at class load from built-in defaults, with
 * localized bundle values used where found. The static block runs before any constructor, even
 * though it appears after them.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FileExceptionObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class FilescanExceptionDialog extends CommonPropDialog {
	static Logger logger  = Logger.getLogger(FilescanExceptionDialog.class);
	static final String  resourceFile = "com.oblato.vpm.ui.Resource";
	
	static ResourceBundle res=null;
	private FilescanExceptionPane panelMain = null;
	/**
	 * The Frame and Dialog variants all share this button-panel setup.
	 */
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);
	
	//localization strings
	private static String titleTextNew;
	private static String titleTextEdit;
	
	//TITLE Localized strings
	private static String TITLE_NEW;
	private static String TITLE_EDIT;
	
	
	// ========================================
	// CONSTRUCTOR
	// ========================================
	public FilescanExceptionDialog(Frame frame, IPropertyManager propManager, ArrayList<FileExceptionObj> entries , boolean isEdit) {
		// The title always comes from the constructor chosen, so the isEdit flag does not affect
		// it.
		super(frame, TITLE_NEW, isEdit);
		Assert.isTrue(propManager != null);

		// -1: no entry selected, add a new one
		panelMain = new FilescanExceptionPane(propManager, entries, -1);
		// The Frame variants pass true here and the Dialog variants pass false; the base class
		// decides what that changes.
		super.initialize(panelMain, panelButton, true);
		this.setResizable(true);
	}
	/**
	 * Edit variant: selectedIndex tells the pane which entry in the list to edit, instead of -1
	 * for a new one.
	 */
	public FilescanExceptionDialog(Frame frame, IPropertyManager propManager, ArrayList<FileExceptionObj> entries , int selectedIndex, boolean isEdit) {
			super(frame, TITLE_EDIT, isEdit);
			Assert.isTrue(propManager != null);

			panelMain = new FilescanExceptionPane(propManager, entries, selectedIndex);
			super.initialize(panelMain, panelButton, true);
			this.setResizable(true);
		}	
	
	// ========================================
	// CONSTRUCTOR
	// ========================================
	public FilescanExceptionDialog(Dialog dialog, IPropertyManager propManager, ArrayList<FileExceptionObj> entries , boolean isEdit) {
		super(dialog, TITLE_NEW, isEdit);
		Assert.isTrue(propManager != null);

		// -1: no entry selected, add a new one
		panelMain = new FilescanExceptionPane(propManager, entries, -1);
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);
	}
	public FilescanExceptionDialog(Dialog dialog, IPropertyManager propManager, ArrayList<FileExceptionObj> entries, int selectedIndex, boolean isEdit) {
			super(dialog, TITLE_EDIT, isEdit);
			Assert.isTrue(propManager != null);

			panelMain = new FilescanExceptionPane(propManager, entries, selectedIndex);
			super.initialize(panelMain, panelButton, false);
			this.setResizable(true);
	}
	
	
	static {
			// Called outside the try, so both titles always get defaults before any bundle work
			// can fail.
			resourceDefaults();
		try {
			res=WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
		
		// Copied after the try, so each title holds its localized value if one was found, or the
		// default otherwise.
		TITLE_NEW = titleTextNew;
		TITLE_EDIT = titleTextEdit;
	}

	private static void resourceDefaults() {
		titleTextNew = "Add File Exception";
		titleTextEdit = "Edit File Exception";
	}
	
	/**
	 * Initialize static (localized) variables defined in this file
	 */
	private static void initLocalization() {
		try {
			// Both lookups share one try, so an error on the first leaves the edit title at its
			// default as well.
			String v = LocalizeUtils.getResStr(res, "FilescanExceptionDialog.ui.titleTextNew");
			if (v != null)
				titleTextNew = v;	
			String vEdit = LocalizeUtils.getResStr(res, "FilescanExceptionDialog.ui.titleTextEdit");
			if (vEdit != null)
				titleTextEdit = vEdit;
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}	


}
