/*
 * Wizard page that embeds a DLPRulesPane, built from the wizard object's sensor and custom rule
 * objects, where the user picks content control rules. syncValues asks that pane to commit its
 * edits, reads the chosen rule list and stores it on the sensor object. When validation is on and
 * no rule is chosen, it refuses to continue.
 */
package com.oblato.vpm.ui.dlp.wizard;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.dlp.DLPRulesPane;
import com.oblato.vpm.ui.dlp.DLPUtil;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class RulesPane extends GenericWizardPane { 
	
	static Logger               logger = Logger.getLogger(RulesPane.class);
	private IPropertyManager    propManager;
	static final String resourceFile = "com.oblato.vpm.ui.dlp.wizard.Resource";
	static ResourceBundle       res = null;
	static {
		// Defaults come first and bundle values override them; the two static fields below have no
		// initializer, so they keep these values.
		try {
		resourceDefaults();
		res = WgResourceBundleLoader.getBundle(resourceFile);
		initLocalization();
		} catch(Throwable tw) {logger.error(tw.getMessage(),tw);}
	}
	
	private static String titleLabel; 
	private static String noRulesSelected; 
	
	private DLPWizardObj wizardObj;
	private JLabel lblTitle = new JLabel();
	private JScrollPane scpPolicies = new JScrollPane();
	private DLPRulesPane rulesPane;

	
	public RulesPane(DLPWizardObj wizardObj, IPropertyManager propManager) {
		try {			
			this.wizardObj = wizardObj;	
			// Assigned before jbInit because jbInit passes propManager to the DLPRulesPane
			// constructor.
			this.propManager = propManager;
			jbInit();
			initialize(); 
			initializeState(); 

		} catch(Throwable tw) {
			tw.printStackTrace();
			logger.error(tw.getMessage(),tw);
		}
	}
	
	
	public  String getPaneName() { 
		return RulesPane.class.toString() ;
	}
	
	private void jbInit() throws Exception{
		this.setLayout(new BorderLayout(0,2));
				
		add(DLPUtil.createWizardTitlePanel(titleLabel), BorderLayout.NORTH) ;
		
		// rulesPane is created only here, so syncValues relies on jbInit having reached this line;
		// if the constructor caught an exception earlier, the field stays null.
		rulesPane = new DLPRulesPane(wizardObj.getSensorObj(), wizardObj.getCustomRuleObj(), propManager);
		rulesPane.setScrollPaneSize(500, 220);
		add(rulesPane); 
	}
	
	
	private void initialize() {
		
		lblTitle.setText(titleLabel);
		
		scpPolicies.getViewport().setBackground(Color.white);
	}


	public void initializeState(){
		guiComponentsState();
		fireContentStatus(getContentState());				
	}
	public boolean syncValues(boolean validate) {
		// Lets the embedded pane commit its current edits before its rule list is read.
		rulesPane.syncValues();
		
		ArrayList rules = rulesPane.getContentRuleList(); 
		if(validate){
			if(rules == null || rules.isEmpty()) {
				// With the default text this gives "No content control rules selected for "
				// followed by the wizard's sensor name.
				String selectOnetRule = MessageFormat.format(noRulesSelected, new String[]{wizardObj.getSensorName()}) ; 	
				UtilDialog.error(this.getTopLevelAncestor(), selectOnetRule, ConfigConst.GENERIC_DIALOG_TITLE);
				return false ;
			}
		}
		// Reached when validation is off or has passed, so with validate false the sensor object
		// gets the list even when it is null or empty.
		wizardObj.getSensorObj().setContentRuleList(rules);
		
		return true;
	}	
	
	private void guiComponentsState(){
		
	}
	
	public boolean getContentState(){
		return true;
	}
	
	/*default resources, in case resource file missing.
	 */
	private static void resourceDefaults() {
		titleLabel         = "Rules" ; 
		noRulesSelected = "No content control rules selected for {0}"; 
	}
	
	/*Override the default resources with the localized ones that are present.
	 */
	private static void initLocalization() {
		// Each key replaces its default only when found; an exception is logged and leaves the
		// remaining values at their defaults.
		try {
			String str                       = null;
			
			str                       = LocalizeUtils.getResStr(res, "rulesPane.ui.titleLabel");
			if(str != null) titleLabel = str;
			
			str                    = LocalizeUtils.getResStr(res, "rulesPane.msg.noRulesSelected");
			if(str != null) noRulesSelected = str;
			 
							
		} catch (Throwable tw){
			tw.printStackTrace();
			logger.error(tw.getMessage(), tw);
		}
	}


}
