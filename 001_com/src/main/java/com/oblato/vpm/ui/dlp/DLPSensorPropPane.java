/*
 * Supplies the main content of the DLP sensor property dialog: a name and description header above
 * three tabs for rules, actions and settings. The constructor takes the incoming sensor and custom
 * rule through clone(), hands the sensor copy to all three tab panes, and fills the header from
 * it. When the owning dialog's OK is pressed, ok() validates the header and each tab, and only if
 * every check passes does it write the tab values and header text back into the sensor copy that
 * getUserObject returns. Sizes, labels and messages are static, with defaults that the resource
 * bundle can replace.
 */
package com.oblato.vpm.ui.dlp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * A main propPanel of DLPSensorPropDialog
 *
 * @see DLPSensorPropDialog
 */ 

public class DLPSensorPropPane extends AbstractPropPane {

    static Logger logger= Logger.getLogger(DLPMainPane.class);    

    static final String resourceFile="com.oblato.vpm.ui.dlp.Resource";

    static ResourceBundle res=null;
    
	static{
		try{
			// Defaults are set before the bundle is loaded, so if loading or localization throws,
			// the catch below logs it and every value not yet replaced keeps its default.
			DLPSensorPropPane.resourceDefaults();
			res=WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
    
	//localization resouces
	private static int paneWidth;	
	private static int paneHeight;
	private static String rulesTab;
	private static String actionsTab;
	private static String settingsTab;
	private static String nameLblTxt;
    private static String descLblTxt;
    
    private static String noRulesSelected;
    private static String noActionsDefined;
    
    /**
     * Mnemonic for the name label; only the first character of the localized value is used.
     */
    private static char nameLblMne;
    
    //data member
    private IPropertyManager propManager;
	private DLPSensorObj sensorCloneObj;//input cloned obj.
	private DLPCustomRuleObj customRuleObj;
	private ArrayList<String> existingSensorNames;

	//UI 
	private JLabel lblName= new JLabel(nameLblTxt);
	/**
	 * The labels read the static texts when each pane is created, so they already show the values
	 * set in the static block.
	 */
	private JLabel lblDesc= new JLabel(descLblTxt);
	private JTextField txtName= new JTextField(40);
	private JTextField txtDesc= new JTextField();
	private JTabbedPane tbpMain= new JTabbedPane(); //tab panel

	private DLPRulesPane rulesPane;
	private DLPActionsPane actionsPane;
	private DLPSettingsPane settingsPane;

	public DLPSensorPropPane(IPropertyManager pm, DLPSensorObj sensorObj, 
			DLPCustomRuleObj customRuleObj, ArrayList<String> existingSensorNames)
	{
		super();

		Assert.isTrue(sensorObj != null);

		propManager = pm;
		// The pane works on this clone; the caller's sensor is not passed to the tab panes.
		sensorCloneObj = sensorObj.clone();
		// The rule copy goes only to the rules tab.
		this.customRuleObj = customRuleObj.clone(); //cloned content-control rule object
		this.existingSensorNames = existingSensorNames;
		
		propManager = pm; 
           
		// jbInit must run first because it creates the tab panes that validateValues and
		// syncValues use; initialize then fills the header fields from the sensor copy.
		jbInit();
		initialize();
		
		// With no bundle values, the preferred size is 710 by 590 pixels.
		setPreferredSize(new Dimension(paneWidth,paneHeight));
	}


        //override the parent
	public void setGUIEnabled(boolean b) {
		// Only the name field is switched; the description field and the tabs keep their state.
		txtName.setEnabled(b);
	}

    private void jbInit() {
        this.setLayout(new BorderLayout(0,0));
        this.setBorder(new EmptyBorder(0, 0, 11, 0));
        
        // Through setLabelFor, the mnemonic moves focus to txtName; the description label has no
        // mnemonic.
        lblName.setDisplayedMnemonic(nameLblMne);
        lblName.setLabelFor(txtName);
        lblDesc.setLabelFor(txtDesc);
        
        JPanel panHeader = new JPanel();
    	panHeader.setLayout(new SpringLayout());
    	panHeader.add(lblName);
    	panHeader.add(txtName);
    	panHeader.add(lblDesc);
    	panHeader.add(txtDesc);    	        	

    	// Components fill the 2 by 2 grid row by row, so the add order above pairs each label with
    	// its field.
    	SpringUtilities.makeCompactGrid(panHeader,
                2, 2,        //rows, cols
                0, 0,        //initX, initY
                5, 5);       //xPad, yPad

        this.add(panHeader, BorderLayout.NORTH);
        
        // All three tabs share the same sensor copy, so each tab's syncValues writes into one
        // object.
        rulesPane = new DLPRulesPane(sensorCloneObj, customRuleObj, propManager);
        actionsPane = new DLPActionsPane(sensorCloneObj, propManager);
        settingsPane = new DLPSettingsPane(propManager, sensorCloneObj);

        JPanel panelTab = new JPanel(new BorderLayout(0,5));
        
        //add tabbed pane lables.
        tbpMain.add(rulesPane, rulesTab);
        tbpMain.add(actionsPane, actionsTab);
        tbpMain.add(settingsPane, settingsTab);
        	
        panelTab.add(tbpMain, BorderLayout.PAGE_START);

        this.add(panelTab, BorderLayout.CENTER);
    }

	/** Helper method to intialize the fields */
	private void initialize() {
		txtName.setText(sensorCloneObj.getName());
		txtDesc.setText(sensorCloneObj.getDescr()); 
		
	}

	/**
	 * Returns the sensor copy, which holds the UI values only after ok() has returned 0.
	 */
	public Object getUserObject() {
		return sensorCloneObj;
	}

	/** When 'OK' button is pressed on parent dialog. Returns 0 if the values are valid, else 1 */
	public int ok() {
		//do some validations
		if(!validateValues()){
			// A failed check leaves the sensor copy untouched, because syncValues is skipped.
			return 1;
		}
		syncValues();
		
		return 0;
	}
	/** Helper method to synch up ui values and business object */
	private void syncValues() {
		//call the real sync values from each pane.
		rulesPane.syncValues();
		actionsPane.syncValues();
		settingsPane.syncValues();
		
		// When the name field is read-only (the edit path), the sensor keeps its current name; the
		// description is always written.
		if (txtName.isEditable())
			sensorCloneObj.setName(txtName.getText()); //finally set the name.
		sensorCloneObj.setDescr(txtDesc.getText());
	}

	/** Helper method to validate values. */
	private boolean validateValues() {		
		//validate the dlp sensor name
		if(txtName.isEditable() && !DLPUtil.validateSensorName(getTopLevelAncestor(), txtName, existingSensorNames)){
			return false;
		}
		
		//we have to check if the sensor contains at least one rule.
		String objName=txtName.getText().trim();
		
		// A sensor with no content rules is rejected with an error dialog whose message uses the
		// trimmed name text; with the defaults and a name of x, it reads "No content control rules
		// selected for x".
		if (rulesPane.getContentRuleList().isEmpty()){
			UtilDialog.error(getTopLevelAncestor(), 
	            			MessageFormat.format(noRulesSelected, new Object[]{objName}), 
				            ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		
		// An empty action list is only logged at debug level and does not block OK.
		if (actionsPane.getActionList().isEmpty()){
        	String msgNoActions=MessageFormat.format(noActionsDefined, new Object[]{objName});
            logger.debug(msgNoActions);
        }
		
		// Tab checks run only after the header and rule checks pass, actions before settings, and
		// the first failure stops the rest.
		if (!actionsPane.validateValues())
			return false;
		
		if (!settingsPane.validateValues())
			return false;
					
		return true;
	}
	
    private static void resourceDefaults() {
    	// Built-in English values, used for any key the bundle lacks.
    	paneWidth = 710;
    	paneHeight = 590;
    	rulesTab = "Rules";
    	actionsTab = "Actions";
    	settingsTab = "Settings";
    	nameLblTxt = "Name:";
        descLblTxt = "Description:";
         
        nameLblMne='M';
        
        noRulesSelected = "No content control rules selected for {0}";
        noActionsDefined = "No actions defined for {0}";
    }

    // Initialize the UI elements' settings.
    private static void initLocalization() {
	    String uiStr=LocalizeUtils.getResStr(res, "DLPSensorPropPane.ui.paneWidth");
	    if (uiStr!=null){
	    	// A non-numeric value makes parseInt throw; the static block's catch logs it, and the
	    	// keys after it keep their defaults.
	    	paneWidth=Integer.parseInt(uiStr);
	    }
	    uiStr=LocalizeUtils.getResStr(res, "DLPSensorPropPane.ui.paneHeight");
	    if (uiStr!=null){
	    	paneHeight=Integer.parseInt(uiStr);
	    }
	    uiStr=LocalizeUtils.getResStr(res, "DLPSensorPropPane.ui.rulesTab");	
	    if(uiStr!=null){
	    	rulesTab=uiStr;
	    }
	    uiStr=LocalizeUtils.getResStr(res, "DLPSensorPropPane.ui.actionsTab");	
	    if(uiStr!=null){
	    	actionsTab=uiStr;
	    }
	    uiStr=LocalizeUtils.getResStr(res, "DLPSensorPropPane.ui.settingsTab");	
	    if(uiStr!=null){
	    	settingsTab=uiStr;
	    }
	    uiStr=LocalizeUtils.getResStr(res, "DLPSensorPropPane.ui.nameLblTxt");	
	    if(uiStr!=null){
	    	nameLblTxt=uiStr;
	    }
	    uiStr=LocalizeUtils.getResStr(res, "DLPSensorPropPane.ui.descLblTxt");	
	    if(uiStr!=null){
	    	descLblTxt=uiStr;
	    }
	    uiStr=LocalizeUtils.getResStr(res, "DLPSensorPropPane.ui.nameLblMne"); 
	    // An empty string is ignored as well as null, since charAt(0) needs at least one
	    // character.
	    if(uiStr!=null && uiStr.length() >0){
	        nameLblMne=uiStr.charAt(0);
	    }
	    uiStr=LocalizeUtils.getResStr(res, "DLPSensorPropPane.ui.noRulesSelected"); 
	    if(uiStr!=null){
	        noRulesSelected=uiStr;
	    }
	    uiStr=LocalizeUtils.getResStr(res, "DLPSensorPropPane.ui.noActionsDefined"); 
	    if(uiStr!=null){
	        noActionsDefined=uiStr;
	    }
    }

	public void setNameEditable(boolean b){
		// The editable state decides whether validateValues checks the name and whether syncValues
		// copies it into the sensor.
		txtName.setEditable(b);
	}
	
}
