/*
 * Shows a content-type auto-detection checkbox above a GeneralRuleSetsTablePane, and moves their
 * values to and from one of four mail settings objects. setRulesCategoryObj reads the checkbox
 * state and the content-type rule set from an SMTP, POP3 or IMAP proxy action object or from mail
 * GAV settings, and hands the rule set to the inner pane. syncValuesFromUI writes the checkbox
 * back to that same object and then has the inner pane sync, so setRulesCategoryObj must be called
 * first. Enabling, proxy type, category type, action choices and validation are passed straight to
 * the inner pane.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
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

/**
 * Content types pane for mail proxy actions and mail GAV settings.
 */
public class AdvancedViewMailContTypesPane extends JPanel {
	static Logger logger = Logger.getLogger(AdvancedViewMailContTypesPane.class);


   	static final String resourceFile	= "com.oblato.vpm.ui.proxy.Resource";
   	static ResourceBundle res			= null;

	// custom resources
	private static String ckBoxAutodetect				= null;

    // reading raw text from resource properties incase there are problems reading bundle.
    static {
    	// Defaults are assigned before the bundle is loaded, so the checkbox label is non-null
    	// even if loading fails.
    	try {		
	        resourceDefaults();
	        res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.proxy.Resource");
	        initLocalization();
    	} catch(Throwable ex) {
    		logger.error(ex.getMessage(), ex);
    	}
    }
    
    
    // Instance attributes ---------------------------------------------------
    private Object mailContainerObj;
	
    // general content chk
	private GeneralRuleSetsTablePane ruleSetPane	= new GeneralRuleSetsTablePane();
	private boolean doneInit;
		
	// UI for general tab
	private JCheckBox ckbAutodetect					= new JCheckBox(ckBoxAutodetect);
	    	
    public AdvancedViewMailContTypesPane() {
		super();
		try {				
			// Any exception during setup is logged and not thrown, so the constructor still
			// returns a panel.
			doneInit = false;
			initUI();
			initialize();
			guiComponentsState();
		} catch(Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	
	public void enableUI(boolean enable) {
		// Enabling covers both the checkbox and every control of the inner rule set pane.
		ckbAutodetect.setEnabled(enable);
		ruleSetPane.enableUI(enable);
	}
	
	
	public void setProxyType(String proxyType) {
		// A null proxy type is ignored, and the inner pane keeps its previous one.
		if(proxyType == null) return;
		ruleSetPane.setProxyType(proxyType);
	}	
	
	
	/**
	 * Sets the category type of the rule set pane.
	 */
	public void setCategoryType(String type) {
		// A null category type is ignored, and the inner pane keeps its previous one.
		if(type == null) return;
		ruleSetPane.setCategoryType(type);
	}

	
	/**
	 * Initializes UI container objects.
	 */
	private void initUI() {		
		this.setLayout(new BorderLayout());

    	// setup content types auto detect panel    	
		JPanel contentTypesAutoDetectPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0)); 
		// The checkbox row sits at the top, and the rule set pane fills the rest of the panel.
		add(contentTypesAutoDetectPanel, BorderLayout.NORTH);
		contentTypesAutoDetectPanel.setBorder(new EmptyBorder(4, 0, 7, 0));
    	
	    contentTypesAutoDetectPanel.add(ckbAutodetect);

		// profile panel
    	add(ruleSetPane, BorderLayout.CENTER);		
	}

	
	/**
	 * Initializes data for UI.
	 */
	private void initialize() {	 
	
	}
	
	
	/**
	 * Sync data from UI.
	 */
	public void syncValuesFromUI() {
		// The branches match the types accepted by setRulesCategoryObj; any other object falls to
		// the mail GAV cast, and a null object fails there, which is why setRulesCategoryObj must
		// run first.
		if(mailContainerObj instanceof SmtpProxyActionObj) {
			((SmtpProxyActionObj)mailContainerObj).setContentTypeAutoDetection(ckbAutodetect.isSelected());
		} else if(mailContainerObj instanceof Pop3ProxyActionObj) {			
			((Pop3ProxyActionObj)mailContainerObj).setContentTypeAutoDetection(ckbAutodetect.isSelected());
		} else if(mailContainerObj instanceof ImapProxyActionObj) {			
			((ImapProxyActionObj)mailContainerObj).setContentTypeAutoDetection(ckbAutodetect.isSelected());
		} else {
			((MailGavSettingsObj)mailContainerObj).setContentTypeAutoDetection(ckbAutodetect.isSelected());
		}
		// The inner pane writes its own rule edits back to the rule set it was given.
		ruleSetPane.syncValuesFromUI();
	}	
	

	/**
	 * Sets data to UI.
	 */
	public void setRulesCategoryObj(Object mailContObj) {
		// Only these four types are accepted, matching the branches below and in syncValuesFromUI.
		Assert.isTrue(mailContObj != null);
		Assert.isTrue(mailContObj instanceof SmtpProxyActionObj || mailContObj instanceof Pop3ProxyActionObj || mailContObj instanceof ImapProxyActionObj || mailContObj instanceof MailGavSettingsObj);
		doneInit = false;
		
		mailContainerObj = mailContObj;
		
		boolean autoDetect = false;
		RulesCategoryObj catObj = null;
		if(mailContainerObj instanceof SmtpProxyActionObj) {
			autoDetect = ((SmtpProxyActionObj)mailContainerObj).getContentTypeAutoDetection();
			catObj = ((SmtpProxyActionObj)mailContainerObj).getContChkingContentTypeRules();
		} else if(mailContainerObj instanceof Pop3ProxyActionObj) {		
			autoDetect = ((Pop3ProxyActionObj)mailContainerObj).getContentTypeAutoDetection();
			catObj = ((Pop3ProxyActionObj)mailContainerObj).getContChkingContentTypeRules();
		} else if(mailContainerObj instanceof ImapProxyActionObj) {		
			autoDetect = ((ImapProxyActionObj)mailContainerObj).getContentTypeAutoDetection();
			catObj = ((ImapProxyActionObj)mailContainerObj).getContChkingContentTypeRules();
		} else { 
			// Mail GAV settings expose their rule set through getContentTypesRuleset instead of
			// the getter used by the three proxy action types.
			autoDetect = ((MailGavSettingsObj)mailContainerObj).getContentTypeAutoDetection();
			catObj = ((MailGavSettingsObj)mailContainerObj).getContentTypesRuleset();
		}
		
		ckbAutodetect.setSelected(autoDetect);
		ruleSetPane.setRulesCategoryObj(catObj);
		
		// Runs after the checkbox and rule set are loaded, so the state hook sees the new data.
		guiComponentsState();
				
		doneInit = true;
	}
	

	/**
	 * Empty here so that a subclass can override it; because the constructor also calls it, an
	 * override runs before the subclass's own fields are initialized.
	 */
	protected void guiComponentsState() {
	}

	
	public void setOverrideUserDefinedActionChoices(String actionChoice[]) {
		ruleSetPane.setOverrideUserDefinedActionChoices(actionChoice);
	}
	
	public void setOverrideDefaultActionChoices(String actionChoice[]) {
		ruleSetPane.setOverrideDefaultActionChoices(actionChoice);
	}
	
	public boolean validateValues(IPropertyManager prop) {
		// Only the rule sets are checked; the checkbox cannot hold an invalid state.
		return ruleSetPane.validateValues(prop);
	}


    private static void resourceDefaults() {	
    			
    	ckBoxAutodetect				= "Enable content type auto detection";
   
	}
	
	private static void initLocalization() {
    	try {
			String localizedStr 	= null;		
			
			// Overrides the default label only when the bundle has the key.
			localizedStr = LocalizeUtils.getResStr(res, "ui.ckBoxAutodetect");
			if (localizedStr != null)
				ckBoxAutodetect = localizedStr;
	
		}
		catch(Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
    }
    
}  // End class AdvancedViewMailContTypesPane
