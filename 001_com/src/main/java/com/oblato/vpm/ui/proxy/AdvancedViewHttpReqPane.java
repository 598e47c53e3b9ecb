package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class AdvancedViewHttpReqPane extends JPanel {

	// logging
	static Logger logger = Logger.getLogger( AdvancedViewHttpReqPane.class );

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
	 * assigns survives. Adding "= null" here would wipe it out.
	 */
	private static String ckBoxEnableWebDAV;

	private static String CHOICE_WEB_DAV      = ConfigConst.PROXY_LABEL_WEB_DAV;
	private static String CHOICE_WEB_DAV_EXT  = ConfigConst.PROXY_LABEL_WEB_DAV_EXT;


	// Data
	private HttpProxyActionObj httpProxyActionObj;
	private RulesCategoryObj  rulesCategoryObj;
	// The values within this data object are not the actual ones.
	// As such, we need sync the UI values with this object whenever there is a change.


	// GUI
     Border border5;
     /**
      * The label comes from the static field, which the class's static initialization has already
      * set before any instance exists.
      */
     JCheckBox ckbEnableWebDAV = new JCheckBox (ckBoxEnableWebDAV);
     JComboBox cbxWebDAV = new JComboBox();
	 private GeneralRuleSetsTablePane ruleSetPane;

	 /**
	  * This stays false while setRulesCategoryObj pushes stored values into the controls, so
	  * listeners do not rewrite rules in the middle of loading. It only becomes true after data
	  * has been set, which guarantees rulesCategoryObj is non-null when handlingOfWebDAVrules
	  * runs.
	  */
	 private boolean doneInit;

	/* **********************
	 * PUBLIC METHODS
	 * ********************** */

     /** The constructor. */
	 public AdvancedViewHttpReqPane() {
		
		// Failures are logged, not rethrown, so the constructor always returns a panel, possibly
		// only partly built.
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
		  ckbEnableWebDAV.setEnabled ( enable );
		  cbxWebDAV.setEnabled ( enable );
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
		
		panel.add ( ckbEnableWebDAV );
		panel.add( Box.createHorizontalStrut( 5 ) );
		panel.add( cbxWebDAV );
		
		Dimension d = cbxWebDAV.getPreferredSize();
		cbxWebDAV.setPreferredSize( new Dimension( 235, d.height) );

		// rule set pane
		ruleSetPane = new GeneralRuleSetsTablePane();
		this.add(ruleSetPane, BorderLayout.CENTER);
	}

	/** Initialize the gui components */
	private void initialize() {
		
		ckbEnableWebDAV.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					// The checkbox reacts to both check and uncheck, since each changes which
					// WebDAV rules are enabled.
					if (doneInit) {  //ignore initial value selection when this method is called within setRulesCategoryObj()
						handlingOfWebDAVrules();
					}
					guiComponentsState();					

				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(),  t);
				}
			}
		});
		
		
		// Choice order fixes the index mapping: index 0 is mechanism 1 (WebDAV) and index 1 is
		// mechanism 2 (WebDAV and extensions). syncValuesFromUI, setRulesCategoryObj and
		// handlingOfWebDAVrules all rely on it.
		String [] choiceStrs = { CHOICE_WEB_DAV, 	CHOICE_WEB_DAV_EXT    };
		cbxWebDAV.setModel(new DefaultComboBoxModel(choiceStrs));
		cbxWebDAV.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					 // A combo selection change fires DESELECTED for the old item and SELECTED for
					 // the new one. Filtering on SELECTED applies the rules once per change.
					 if (e.getStateChange() == ItemEvent.SELECTED) {
						 if (doneInit) {  //ignore initial value selection when this method is called within setRulesCategoryObj()
							 handlingOfWebDAVrules();
						 }
					 }
					guiComponentsState();

				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(),  t);
				}
			}
		});
		
	}

	/* **********************
	 * PUBLIC INTERFACE
	 * ********************** */

	/**
	 * Synchronize the values in internal data object (httpProxyActionObj)
	 * with the UI values.
	 */
	public void syncValuesFromUI()
	{
          
          // Maps the controls to the stored mechanism value: unchecked is 0, checked with index 0
          // is 1, checked with index 1 is 2. httpProxyActionObj is only set by
          // setRulesCategoryObj, which must run first.
          if ( !ckbEnableWebDAV.isSelected() ) {
        	  httpProxyActionObj.setWebDAVMech( 0 );	//no WebDAV
          }
          else {
        	  if (cbxWebDAV.getSelectedIndex() == 0) {
        		  httpProxyActionObj.setWebDAVMech( 1 );	//WebDAV
        	  }
        	  else {
        		  httpProxyActionObj.setWebDAVMech( 2 );	//WebDAV and Extensions
        	  }
          }
          
		  ruleSetPane.syncValuesFromUI();	
	}

	/**
	 * Specify the data to manipulate.  It must synchronize to set
	 * the initial values for fields in the UI elements.
	 */
	public void setRulesCategoryObj(HttpProxyActionObj httpProxyActionObj)
	{
		Assert.isTrue ( httpProxyActionObj != null );

		// Cleared first so the setSelected calls below fire listeners without changing rules.
		doneInit = false;
		this.httpProxyActionObj = httpProxyActionObj;
		this.rulesCategoryObj = this.httpProxyActionObj.getReqMethodsRules();

		
        int webDAVmech = this.httpProxyActionObj.getWebDAVMech();
        
        // Any value other than 1 or 2 is shown as "no WebDAV".
        if (webDAVmech == 1) {
            ckbEnableWebDAV.setSelected(true);
            cbxWebDAV.setSelectedIndex(0);	//WebDAV
		}
		else if (webDAVmech == 2) {
			ckbEnableWebDAV.setSelected(true);
            cbxWebDAV.setSelectedIndex(1);	//WebDAV and Extensions
		}
		else {								//no WebDAV
            ckbEnableWebDAV.setSelected(false);
            // When WebDAV is off, the hidden choice is preset to WebDAV and extensions. Checking
            // the box then enables both rule sets.
            cbxWebDAV.setSelectedIndex(1);	//WebDAV and Extensions
		}
        

		ruleSetPane.setRulesCategoryObj(this.rulesCategoryObj);
		
		guiComponentsState();

		doneInit = true;
	}

	//Adjust state of GUI comonents
	//do not synchronize values
	protected void guiComponentsState() {
           cbxWebDAV.setEnabled( (ckbEnableWebDAV.isSelected()) );
	}
	
	//If the user changes method selection in "Enable webDAV" changes rules.
	//do not synchronize values
	private void handlingOfWebDAVrules() {
		
		// Rules are only enabled or disabled, never removed. Unchecking keeps them in the category
		// so they can be re-enabled later.
		if (!ckbEnableWebDAV.isSelected()) {			
			webDAVrules (HttpProxyActionObj.webDAVreqMethodRules, false);
			webDAVrules (HttpProxyActionObj.webDAVextReqMethodRules, false);			
		}
		else {
			if (cbxWebDAV.getSelectedIndex() == 0) {
				webDAVrules (HttpProxyActionObj.webDAVreqMethodRules, true);
				webDAVrules (HttpProxyActionObj.webDAVextReqMethodRules, false);
			}
			else {
				webDAVrules (HttpProxyActionObj.webDAVreqMethodRules, true);
				webDAVrules (HttpProxyActionObj.webDAVextReqMethodRules, true);
			}
		}
		

		// Rules may have been added to the category, so the table is repainted and re-laid out to
		// show them.
		ruleSetPane.repaint(); 
		ruleSetPane.revalidate(); 

	}
		
	
//Helper function		
private void webDAVrules (String[] reqMethodNames, boolean ruleState) {
			
			for ( int ii = 0; ii < reqMethodNames.length; ii++) {
                // Method names are trimmed but rule names are not, so a rule only matches when its
                // name equals the trimmed method name exactly. Only the first rule with that name
                // is changed.
                String mName = reqMethodNames[ii].trim();

                IRule methodRule = null;
                RulesCategoryObj rState = this.rulesCategoryObj;
                IRule[] rules = rState.getRules();
                for ( int j = 0; j < rules.length; j++ ) {
                      if ( rules[j].getName().equals(mName) ) {
                             methodRule = rules[j];
                             break;
                      }
                }
                if (!ruleState) {
                	if (methodRule != null)
                	   methodRule.setEnabled ( false );
                }
                else {
                	if (methodRule != null)
                		methodRule.setEnabled ( true );

                	else { // create new general rule
                		// A missing method is added as an enabled rule that allows an exact match
                		// on its own name, with alarm and logging off.
                		GeneralRule newRule = new GeneralRule( mName );
                		newRule.setEnabled ( true );
                		newRule.setAction ( ConfigConst.PROXY_RULE_ACTION_ALLOW );
                		newRule.setMatchType ( ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT );
                		newRule.setMatchVal ( mName );
                		newRule.setAlarmActionObjName( "0" );
                		newRule.setAlarm ( false );
                		newRule.setLog ( false );
                		rState.addRule (newRule);
                	}
                }
			}
}
	
	
	
	 
	/* ****************************
	 * LOCALIZATION
	 * **************************** */

private static void resourceDefaults() {

	ckBoxEnableWebDAV = "Enable webDAV";

}

private static void initLocalization() {
	try {
	   String str = LocalizeUtils.getResStr( res, "ui.ckBoxEnableWebDAV" );
	   if (str != null)
		   ckBoxEnableWebDAV = str;

	} catch ( Throwable t ) {
		t.printStackTrace();
		logger.error( t.getMessage(), t );
	}
}

}
