/*
 * Builds the dialog for adding or editing one quota rule, placing a QuotaRulePane above a button
 * panel through the inherited initialize call. Constructors without a current rule pass null to
 * the pane and use the add title. Those with one pass it on and use the edit title. Both titles
 * are static and are set once when the class loads: first to English defaults, then to any strings
 * found in the quota resource bundle. They are therefore ready before any constructor hands them
 * to the superclass.
 */
package com.oblato.vpm.ui.quota;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class represents the QuotaRule dialog.
 *
 */
public class QuotaRuleDialog extends CommonPropDialog { 
	static Logger logger = Logger.getLogger(QuotaRuleDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.quota.Resource";
	static ResourceBundle res = null;
	private IPropertyManager propManager = null;
	private QuotaRulePane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);

	private static String titleTextNew;
	private static String titleTextEdit;

	//All initialization is done here
	static {
		// Defaults are set first, so a failure while loading or reading the bundle still leaves
		// each title with usable text instead of null; if getBundle throws, the catch below skips
		// initLocalization entirely.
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

	/**
	 * Add form, owned by a Frame: the existing rules and actions must be non-null, as Assert
	 * checks, and are handed to the pane with no current rule.
	 */
	public QuotaRuleDialog(Frame frame,IPropertyManager propManager,ArrayList<QuotaRuleObj> exQuotaRules,ArrayList<QuotaActionObj> exQuotaActions,boolean modalState){
		super(frame,titleTextNew,modalState);
		Assert.isTrue(propManager!=null);
		Assert.isTrue(exQuotaRules!=null);
		Assert.isTrue(exQuotaActions!=null);
		this.propManager = propManager;
		panelMain = new QuotaRulePane(propManager,exQuotaRules,exQuotaActions,null);

		super.initialize(panelMain,panelButton,false);
		super.setResizable(true);
	}

	/**
	 * Edit form: currentObj is required and goes to the pane in place of the null that the add
	 * form passes; the title is the edit text.
	 */
	public QuotaRuleDialog(Frame frame,IPropertyManager propManager,ArrayList<QuotaRuleObj> exQuotaRules,ArrayList<QuotaActionObj> exQuotaActions,QuotaRuleObj currentObj,boolean modalState){
		super(frame,titleTextEdit,modalState);
		Assert.isTrue(propManager!=null);
		Assert.isTrue(exQuotaRules!=null);
		Assert.isTrue(exQuotaActions!=null);
		Assert.isTrue(currentObj!=null);
		this.propManager = propManager;
		panelMain = new QuotaRulePane(propManager,exQuotaRules,exQuotaActions,currentObj);
		super.initialize(panelMain,panelButton,false);
		super.setResizable(true);
	}
	
	/**
	 * Same as the Frame add form, but owned by another dialog so it can be opened from within one.
	 */
	public QuotaRuleDialog(Dialog dialog,IPropertyManager propManager,ArrayList<QuotaRuleObj> exQuotaRules,ArrayList<QuotaActionObj> exQuotaActions,boolean modalState){
		super(dialog,titleTextNew,modalState);
		Assert.isTrue(propManager!=null);
		Assert.isTrue(exQuotaRules!=null);
		Assert.isTrue(exQuotaActions!=null);
		this.propManager = propManager;
		panelMain = new QuotaRulePane(propManager,exQuotaRules,exQuotaActions,null);

		super.initialize(panelMain,panelButton,false);
		super.setResizable(true);
	}

	/**
	 * Edit form owned by another dialog; the same four non-null checks apply as in the Frame edit
	 * form.
	 */
	public QuotaRuleDialog(Dialog dialog,IPropertyManager propManager,ArrayList<QuotaRuleObj> exQuotaRules,ArrayList<QuotaActionObj> exQuotaActions,QuotaRuleObj currentObj,boolean modalState){
		super(dialog,titleTextEdit,modalState);
		Assert.isTrue(propManager!=null);
		Assert.isTrue(exQuotaRules!=null);
		Assert.isTrue(exQuotaActions!=null);
		Assert.isTrue(currentObj!=null);
		this.propManager = propManager;
		panelMain = new QuotaRulePane(propManager,exQuotaRules,exQuotaActions,currentObj);
		super.initialize(panelMain,panelButton,false);
		super.setResizable(true);
	}

	private static void resourceDefaults() {
		titleTextNew = "Add Quota Rule";
		titleTextEdit = "Edit Quota Rule";
	}//end of resourceDefaults

	/**
	 * A key that yields null keeps the default set earlier; the catch keeps a lookup error from
	 * breaking class loading, and each title keeps whatever value it held before the error.
	 */
	private static void initLocalization() {
		try {
			String titleLocalizedStr = null;

			titleLocalizedStr = LocalizeUtils.getResStr(res, "QuotaRuleDialog.ui.titleTextNew");
			if ( titleLocalizedStr != null ) {
				titleTextNew = titleLocalizedStr;
			}

			titleLocalizedStr = LocalizeUtils.getResStr(res, "QuotaRuleDialog.ui.titleTextEdit");
			if ( titleLocalizedStr != null ) {
				titleTextEdit = titleLocalizedStr;
			}
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(),ex);
		}
	}//initLocalization
}//QuotaRuleDialog
