package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.antivirus.MailGavSettingsObj;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class AdvancedViewMailContTypesPane extends JPanel {

	// logging
	static Logger logger = Logger.getLogger( AdvancedViewMailContTypesPane.class );

	// Resource file
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

	//localization
	static ResourceBundle res = null;
	static {
		// Defaults are loaded before the bundle so the label still has text if the bundle cannot
		// be loaded. Any failure is only logged.
		try {
			// Load the default resource strings. These should be overwritten below.
			resourceDefaults();

			// Load the UI strings (with localization).
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
		} catch ( Throwable t ) {
			logger.error( t.getMessage(), t );
		}
	}

	/**
	 * This is declared after the static block and has no initializer, so the value the block
	 * assigns is kept.
	 */
	private static String ckBoxAutodetect;

	// Data
	private Object  mailContainerObj;

	// The values within this data object are not the actual ones.
	// As such, we need sync the UI values with this object whenever there is a change.

	// GUI
	private GeneralRuleSetsTablePane ruleSetPane;
	private JCheckBox  ckbAutodetect = new JCheckBox(ckBoxAutodetect);

	 private boolean doneInit;

	/* **********************
	 * PUBLIC METHODS
	 * ********************** */

     /** The constructor. */
	 public AdvancedViewMailContTypesPane() {
		 // Created before the try block so it is non-null even if initUI throws. enableUI and the
		 // setters dereference it without a check.
		 ruleSetPane = new GeneralRuleSetsTablePane();
		try {
			doneInit = false;
			initUI();
			initialize();
			guiComponentsState();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error ( e.getMessage(),  e);
		}
	}
	 
	 public void enableUI( boolean enable ) {
		 ckbAutodetect.setEnabled( enable );
		 ruleSetPane.enableUI( enable );

	 }

	 /** Set the proxy type. */
	 public void setProxyType ( String proxyType ) {
		 if (proxyType != null) {
			 ruleSetPane.setProxyType ( proxyType);
		 }
	 }

	 /** Set the category type. */
	 public void setCategoryType ( String categoryType ) {
		if (categoryType != null)
			ruleSetPane.setCategoryType ( categoryType );
	 }

	/**
	 * Initialize the UI component.
	 */
	private void initUI() {
		// Layout
		this.setLayout(new BorderLayout());

		JPanel panel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		this.add ( panel, BorderLayout.NORTH );
		panel.setBorder( new EmptyBorder(4, 0, 7, 0) );
		panel.add ( ckbAutodetect );

		// rule set pane
		this.add(ruleSetPane, BorderLayout.CENTER);
	}

	/** Initialize the gui components */
	private void initialize() {
	}

	/* **********************
	 * PUBLIC INTERFACE
	 * ********************** */

	/**
	 * Synchronize the values in internal data object (mailContainerObj)
	 * with the UI values.
	 */
	public void syncValuesFromUI()
	{
		// setRulesCategoryObj must run first. Any object that is neither SMTP nor POP3 is treated
		// as mail GAV settings.
		if (this.mailContainerObj instanceof SmtpProxyActionObj) {
			((SmtpProxyActionObj)this.mailContainerObj).setContentTypeAutoDetection( ckbAutodetect.isSelected() );
		}
		else if (this.mailContainerObj instanceof Pop3ProxyActionObj) {
			((Pop3ProxyActionObj)this.mailContainerObj).setContentTypeAutoDetection( ckbAutodetect.isSelected() );			
		}
		else {  //Mail gav
			((MailGavSettingsObj)this.mailContainerObj).setContentTypeAutoDetection( ckbAutodetect.isSelected() );			
		}

		ruleSetPane.syncValuesFromUI();	
	}

	/**
	 * Specify the data to manipulate.  It must synchronize to set
	 * the initial values for fields in the UI elements.
	 */
	public void setRulesCategoryObj(Object mailContainerCategoryObj)
	{
		Assert.isTrue ( mailContainerCategoryObj != null );
		// Only these three container types are accepted. syncValuesFromUI relies on this when it
		// casts without checking.
		Assert.isTrue ( (mailContainerCategoryObj instanceof SmtpProxyActionObj) || 
				        (mailContainerCategoryObj instanceof Pop3ProxyActionObj) ||
				        (mailContainerCategoryObj instanceof MailGavSettingsObj)
		               );


		doneInit = false;

		// The same container is kept so syncValuesFromUI writes auto detection back to the object
		// it was read from.
		this.mailContainerObj = mailContainerCategoryObj;
		RulesCategoryObj contTypeRules = null;
		boolean contentTypeAutoDetection = false;
		if (this.mailContainerObj instanceof SmtpProxyActionObj) {
			contentTypeAutoDetection = ((SmtpProxyActionObj)this.mailContainerObj).getContentTypeAutoDetection();
			contTypeRules = ((SmtpProxyActionObj)this.mailContainerObj).getContChkingContentTypeRules();
		}
		else if (this.mailContainerObj instanceof Pop3ProxyActionObj) {
			contentTypeAutoDetection = ((Pop3ProxyActionObj)this.mailContainerObj).getContentTypeAutoDetection();
			contTypeRules = ((Pop3ProxyActionObj)this.mailContainerObj).getContChkingContentTypeRules();			
		}
		else {  //Mail gav
			contentTypeAutoDetection = ((MailGavSettingsObj)this.mailContainerObj).getContentTypeAutoDetection();
			// Mail GAV settings keep their content type rules under a different getter than the
			// SMTP and POP3 action objects.
			contTypeRules = ((MailGavSettingsObj)this.mailContainerObj).getContentTypesRuleset();			
		}
		
		ckbAutodetect.setSelected( contentTypeAutoDetection );
		ruleSetPane.setRulesCategoryObj(contTypeRules);
		
		guiComponentsState();

		doneInit = true;		
	}

	//Adjust state of GUI comonents
	//do not synchronize values
	protected void guiComponentsState() {

	}

	/** Set user defined action choices in general rule set table. */
	public void setOverrideUserDefinedActionChoices (String[]  choiceLabels) {
		ruleSetPane.setOverrideUserDefinedActionChoices (choiceLabels);
	}
	
	/** Set the default action choices in the general proxy dropdown menu. */	
	public void setOverrideDefaultActionChoices (String[]  choiceLabels) {
		ruleSetPane.setOverrideDefaultActionChoices (choiceLabels);
	}	
	
	/**
	 * Only the rule set table is validated. The auto detection checkbox has no invalid state.
	 */
	public boolean validateValues(IPropertyManager pm) {
	  return ruleSetPane.validateValues(pm);
	}

	/* ****************************
	 * LOCALIZATION
	 * **************************** */

private static void resourceDefaults() {
	ckBoxAutodetect = "Enable content type auto detection";
}

private static void initLocalization() {
	try {
	   String str = LocalizeUtils.getResStr( res, "ui.ckBoxAutodetect" );
	   if (str != null)
		   ckBoxAutodetect = str;

	} catch ( Throwable t ) {
		t.printStackTrace();
		logger.error( t.getMessage(), t );
	}
}

}
