/*
 * A Swing property pane that shows and edits the settings of one DNS proxy action object. The
 * constructor builds the widgets from static label strings, lays them out in jbInit, wires a
 * listener in initialize and sets the enabled state. setArg copies the action object's values into
 * the widgets, and syncValuesFromUI writes them back, refusing an idle timeout the spinner
 * rejects. The static initializer must run first because every label, the action lists and the
 * action combo width come from static fields. Those fields hold built-in English defaults, which
 * entries from the resource bundle then replace one by one.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Property Pane UI for DNS Proxys
 *
 */
public class CategoryPropPaneDnsGeneral extends JPanel implements
        ICategoryPropPane {

    static Logger logger = Logger.getLogger(CategoryPropPaneDnsGeneral.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * Stays null if loading the bundle throws; initLocalization is then still skipped because it
     * runs after the load inside the same try.
     */
    static ResourceBundle res = null; 

    /*---------------------------------------------
                String constants                 
      ---------------------------------------------*/
    // new DNS ui
    private static String chkBoxLogRequestEnabled;
    /**
     * Each label field below first gets its English default in resourceDefaults and may then be
     * replaced in initLocalization.
     */
    private static String nonInetLbl;
    private static String chkBoxAlarm;
    private static String chkBoxLog;
    private static String errorLbl;
    private static String borderTitle;
    /**
     * Width in pixels given to both action combo boxes, through ACTION_WIDTH; 120 unless the
     * bundle supplies a number.
     */
    private static int chkBoxWidth;
       
    private static String setDiagLogLevelTxt;
    private static String setDiagLogLevelCommentTxt;
    private static String diagLogError;
    private static String diagLogWarning;
    private static String diagLogInformation;
    private static String diagLogDebug;
    
    // connection timeout
    private static String logTimeoutTxt;
    private static String setTimeoutLbl;  
    private static String timeoutUnitLbl;
    private static String invalidTimeoutValueMsg;
        
    static {
    	// The defaults are set before the bundle is read, so any key the bundle lacks, or a failed
    	// load, still leaves a usable label.
    	try
    	{
    		resourceDefaults();
    		res = WgResourceBundleLoader.getBundle(resourceFile);
    		initLocalization();
    	}
    	catch (Throwable e)
    	{
    		// A failure here is only logged; the action arrays below are assigned outside the try,
    		// so they exist either way.
    		logger.error(e.getMessage(), e);
    	}
        
        /* Start - imported components ------------------------------------------ */           
        actionOptions = new String[] { 
                ConfigConst.PROXY_RULE_ACTION_ALLOW,
                ConfigConst.PROXY_RULE_ACTION_DENY,
                ConfigConst.PROXY_RULE_ACTION_DROP,
                ConfigConst.PROXY_RULE_ACTION_BLOCK };
        // Same as actionOptions but without ALLOW, so a badly formatted query cannot be allowed
        // through the UI.
        actionOptionsForBadlyFormatedQeury = new String[] { 
                ConfigConst.PROXY_RULE_ACTION_DENY,
                ConfigConst.PROXY_RULE_ACTION_DROP,
                ConfigConst.PROXY_RULE_ACTION_BLOCK };
    }
    
    /**
     * Copied when each instance is created, which is after the static initializer has settled
     * chkBoxWidth.
     */
    private final int ACTION_WIDTH = chkBoxWidth;
    
    /* Start - Imported components ------------------------------------------ */
    private static String[] actionOptions;                       
    private static String[] actionOptionsForBadlyFormatedQeury;                       
    /**
     * Built per instance from the static strings, so it picks up the localized level names; its
     * order must match diagLogLevelsInternal entry for entry.
     */
    private String[] diagLogLevels = new String[] { 
            diagLogError, diagLogWarning, diagLogInformation, diagLogDebug };
    /**
     * Stored level codes 1 to 4 for the combo indexes 0 to 3; the code 0 means no override and has
     * no entry here.
     */
    private Integer[] diagLogLevelsInternal = new Integer[] { new Integer(1),
            new Integer(2), new Integer(3), new Integer(4) };

    /* Start - new UI variables ---------------------------------------------- */    
    private DnsProxyActionObj dnsProxyActionObj;
    
    private JLabel            lblTitle;
    private JCheckBox         ckbLogRequestEnabled;
    private JLabel 		      lblNonInet;
    private JComboBox         cbxNonInetAction;
    private JCheckBox 	      ckbNonInetAlarm;
    private JCheckBox         ckbNonInetLog;
    private JLabel 		      lblError;
    private JComboBox         cbxErrorAction;
    private JCheckBox 	      ckbErrorAlarm;
    private JCheckBox         ckbErrorLog;
    private JCheckBox         ckbDiagLogLevel;
    private JComboBox         cbxDiagLogLevel;
    private JLabel            lblDiagLogLevelComment;
    // timeout
    private JLabel            lblSetTimeout;
    private JLabel            lblTimeoutUnit;
    /**
     * Holds the request timeout in seconds; its own check decides validity in syncValuesFromUI.
     */
    private IntSpinner        m_idleTimeoutSpinner;
    private JCheckBox         ckbTimeout;
    // end timeout
    /* End - new UI variables ---------------------------------------------- */
    
    // CategoryPropPaneDnsGeneral 
    public CategoryPropPaneDnsGeneral()
    {
        // Start - new UI components
        lblTitle  = new JLabel(" ");
        // Labels come from the static fields, so they reflect localization done before the first
        // instance was created.
        ckbLogRequestEnabled = new JCheckBox(chkBoxLogRequestEnabled);
        lblNonInet = new JLabel(nonInetLbl);
        cbxNonInetAction = new JComboBox(actionOptions);
        ckbNonInetAlarm = new JCheckBox(chkBoxAlarm); 
        ckbNonInetLog = new JCheckBox(chkBoxLog);
        lblError = new JLabel(errorLbl);
        cbxErrorAction = new JComboBox(actionOptionsForBadlyFormatedQeury);
        ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
        ckbErrorLog = new JCheckBox(chkBoxLog);        
        ckbDiagLogLevel = new JCheckBox(setDiagLogLevelTxt);
        cbxDiagLogLevel = new JComboBox(diagLogLevels);
        lblDiagLogLevelComment= new JLabel(setDiagLogLevelCommentTxt);
        // new timeout
        lblSetTimeout        = new JLabel(setTimeoutLbl);
        lblTimeoutUnit        = new JLabel(timeoutUnitLbl);
        // The bounds 1 and 65535 match the range stated in invalidTimeoutValueMsg.
        m_idleTimeoutSpinner = new IntSpinner(10, 1, 65535, 1);
        ckbTimeout = new JCheckBox(logTimeoutTxt);
        // end timeout
        
        // End - new UI components
    
        try {
            // The widgets must exist before jbInit adds them and before initialize attaches the
            // listener, which is why they are created first.
            jbInit();
            initialize();
            // Applies the enabled state once here, since the listener only reacts to later
            // checkbox changes.
            guiComponentsState();
        } catch (Throwable e) {
        	// Any layout failure is printed and logged, leaving a pane that may be only partly
        	// built.
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }
    }

    /**
     * Convenience constructor; the argument must pass validateArg, or the assertion in setArg is
     * hit.
     */
    public CategoryPropPaneDnsGeneral(String iTitle, Object iDnsProxyAction)
    {
        // Builds and lays out all widgets before any data is pushed into them.
        this();
        // set title
        setTitle(iTitle);
        setArg(iDnsProxyAction);
    }    
        
    /* Start - ICategoryPropPane methods ------------------------------------------ */    
    public void setUIViewOnly(boolean isViewOnly)
    {
        boolean enable = isViewOnly;
        cbxNonInetAction.setEnabled(enable);
        ckbNonInetAlarm.setEnabled(enable);
        ckbNonInetLog.setEnabled(enable);
        cbxErrorAction.setEnabled(enable);
        ckbErrorAlarm.setEnabled(enable);
        ckbErrorLog.setEnabled(enable);
        ckbLogRequestEnabled.setEnabled(enable);        
        ckbDiagLogLevel.setEnabled(enable);
        lblDiagLogLevelComment.setEnabled(enable);
        cbxDiagLogLevel.setEnabled(enable);
        m_idleTimeoutSpinner.setEnabled(enable);
        ckbTimeout.setEnabled(enable);
    }
    
    /** 
     * Checks whether the arg can be used in this panel
     * @param iArg the arg to be checked
     * @return true if it can be used in this panel, false otherwise
     */
    public boolean validateArg(Object iArg) {
        // Only a non-null DnsProxyActionObj is accepted; any other type, including null, gives
        // false.
        if (iArg == null) {
            return false;
        } else if (iArg instanceof DnsProxyActionObj) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Associates the property pane with a new arg. Calling this method
     * causes the property pane to sync the data to the UI. 
     * @param iArg the arg to be associated 
     * @preconditions: validateArg(iArg) == true
     */
    public void setArg(Object iArg) {
        // Checked before the cast so an unsuitable argument reaches the assertion rather than the
        // cast.
        Assert.isTrue( validateArg(iArg) );
        
        // The pane keeps this object and syncValuesFromUI later writes straight into it.
        dnsProxyActionObj = (DnsProxyActionObj)iArg;
        
        // Start - sync to UI elements                
        cbxNonInetAction.setSelectedItem(dnsProxyActionObj.getNonInetActn().getAction());
        // Each rule has an action, an alarm flag and a log flag; the non-Internet rule and the
        // error rule are copied the same way.
        ckbNonInetAlarm.setSelected(dnsProxyActionObj.getNonInetActn().isAlarm());
        ckbNonInetLog.setSelected(dnsProxyActionObj.getNonInetActn().isLog());
        // The error combo has no ALLOW entry, so an ALLOW value stored on this rule does not match
        // any item.
        cbxErrorAction.setSelectedItem(dnsProxyActionObj.getErrorsActn().getAction());
        ckbErrorAlarm.setSelected(dnsProxyActionObj.getErrorsActn().isAlarm());
        ckbErrorLog.setSelected(dnsProxyActionObj.getErrorsActn().isLog());
        
        // The timeout value and its log flag come from two separate getters on the action object.
        m_idleTimeoutSpinner.setValue(dnsProxyActionObj.getReqTimeout());
        ckbTimeout.setSelected(dnsProxyActionObj.getReqTimeoutActn().isLog());
        
        ckbLogRequestEnabled.setSelected(dnsProxyActionObj.getLogReq());
        
        // A null or 0 level means no override: the checkbox is cleared and the combo rests on
        // index 0 (Error).
        if( dnsProxyActionObj.getDiagLogLevel() == null || dnsProxyActionObj.getDiagLogLevel().intValue() == 0 ) { // not set  
            ckbDiagLogLevel.setSelected(false);
            cbxDiagLogLevel.setSelectedIndex( diagLogLevelToUIIndex(null) );
        } else { //otherwise, set the drop down list with the current value
            ckbDiagLogLevel.setSelected(true);
            // For example a stored level 3 maps to index 2, the Information entry.
            cbxDiagLogLevel.setSelectedIndex( diagLogLevelToUIIndex(dnsProxyActionObj.getDiagLogLevel()) ); 
        } 

        // End   - sync to UI elements
        guiComponentsState();
    }
    
    /** 
     * Sets the title of the property pane. Whatever UI elements that displays
     * the title will be updated. 
     * @param iTitle the new tile
     */
    public void setTitle( String iTitle ) {
        // A null title is ignored, leaving the label's previous text, initially a single space.
        if( iTitle == null ) {
            return;
        }
        lblTitle.setText(iTitle);
    }
    
    /** Sets the description of this category UI. */
    public void setDescription(String iDescription ) {
    }
    
    /**
     * Validates input and syncs all values from the UI elements if valid.
     * It is left to subclass to determine whether a syncFromUI can be 
     * done before syncing from UI elements.
     * @return true if validation and sync from UI elements succeeded, 
     * false otherwise
     */
    public boolean syncValuesFromUI() {
        // Start - extract from UI elements
        dnsProxyActionObj.getNonInetActn().setAction((String)cbxNonInetAction.getSelectedItem());
        // Values are written straight into the object that setArg stored, so setArg must have been
        // called first.
        dnsProxyActionObj.getNonInetActn().setAlarm(ckbNonInetAlarm.isSelected());
        dnsProxyActionObj.getNonInetActn().setLog(ckbNonInetLog.isSelected());
        dnsProxyActionObj.getErrorsActn().setAction((String)cbxErrorAction.getSelectedItem());
        dnsProxyActionObj.getErrorsActn().setAlarm(ckbErrorAlarm.isSelected());
        dnsProxyActionObj.getErrorsActn().setLog(ckbErrorLog.isSelected());
        dnsProxyActionObj.setLogReq(ckbLogRequestEnabled.isSelected());
        // An unchecked override box is stored as level 0, which setArg reads back as not set.
        if( !ckbDiagLogLevel.isSelected() ) { 
            dnsProxyActionObj.setDiagLogLevel(0);
        } else { 
            // Index 3, Debug, becomes level 4; an index of -1 from an empty selection falls back
            // to level 1.
            dnsProxyActionObj.setDiagLogLevel( uiIndexTodiagLogLevel( cbxDiagLogLevel.getSelectedIndex() ) );
        }
        dnsProxyActionObj.getReqTimeoutActn().setLog(ckbTimeout.isSelected());
        // timeout validation
        if( m_idleTimeoutSpinner.containValidValue() != null ) {
            UtilDialog.error(getTopLevelAncestor(), invalidTimeoutValueMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            // Moves focus back to the spinner after the error dialog so the user can correct the
            // value.
            m_idleTimeoutSpinner.requestFocusInWindow();
            return false;            
        }
        // Reached only after the spinner check passes, so the value is cast to Integer and
        // unboxed.
        dnsProxyActionObj.setReqTimeout(((Integer)m_idleTimeoutSpinner.getValue()).intValue());
        
        // End - extract from UI elements         
        return true;
    }         
    
    /* Start - UI layout ---------------------------------------------------------- */    
    // jbInit
    private void jbInit() throws Exception
    {      
        // Title on top, all settings in the center panel, with a 2 pixel vertical gap.
        setLayout(new BorderLayout(0, 2));
                
        add(lblTitle, BorderLayout.NORTH);
        JPanel panelMain = new JPanel();
        add(panelMain, BorderLayout.CENTER);
       
        /* Start - verticalflow ------------------------------------------ */
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(0);
        // VerticalFlowLayout stacks each child below the previous one; the struts added later set
        // the spacing.
        panelMain.setLayout(vfl);               
        panelMain.add( Box.createVerticalStrut(5) );
        
        /* Start - Inspection list panel ---------------------------------------------- */
        CompoundBorder loweredEtchedNineBorder = BorderFactory.createCompoundBorder( 
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), borderTitle),
            BorderFactory.createEmptyBorder(3, 6, 0, 5) ); 
        // Holds the two protocol anomaly rules in a 2 by 5 grid under a titled etched border.
        JPanel panelInspList = new JPanel();
        panelMain.add(panelInspList);
        panelInspList.setBorder( loweredEtchedNineBorder );
        
        panelInspList.setLayout( new SpringLayout() );        
        // Added row by row, five per row: label, action combo, alarm, log, then glue to fill the
        // last column.
        panelInspList.add(lblNonInet);
        panelInspList.add(cbxNonInetAction);
        panelInspList.add(ckbNonInetAlarm);
        panelInspList.add(ckbNonInetLog);
        panelInspList.add( Box.createHorizontalGlue() );        
        panelInspList.add(lblError);
        panelInspList.add(cbxErrorAction);        
        panelInspList.add(ckbErrorAlarm);
        panelInspList.add(ckbErrorLog);        
        // makeCompactGrid below places children by their order, so this count of 10 must equal
        // rows times columns.
        panelInspList.add( Box.createHorizontalGlue() );

        Dimension dimCbxNonInetAction = cbxNonInetAction.getPreferredSize();
        // Both preferred and maximum width are fixed so the two action combos line up at
        // ACTION_WIDTH whatever their items.
        cbxNonInetAction.setPreferredSize(new Dimension(ACTION_WIDTH, dimCbxNonInetAction.height));
        cbxNonInetAction.setMaximumSize(new Dimension(ACTION_WIDTH, dimCbxNonInetAction.height));
        
        Dimension dimCbxErrorAction = cbxErrorAction.getPreferredSize();
        cbxErrorAction.setPreferredSize(new Dimension(ACTION_WIDTH, dimCbxErrorAction.height));
        cbxErrorAction.setMaximumSize(new Dimension(ACTION_WIDTH, dimCbxErrorAction.height));
        
        //Lay out the panel.
        SpringUtilities.makeCompactGrid(panelInspList,
                                        2, 5,        // rows, cols
                                        0, 0,        // initX, initY
                                        17,           // xPad
                                        5);           // yPad
        
        /* Start - connection timeout ------------------------------------------ */  
        JPanel panelConnTimeout = new JPanel( new FlowLayout(FlowLayout.LEFT, 6, 0 ) );
        
        panelConnTimeout.add( lblSetTimeout );
        panelConnTimeout.add( m_idleTimeoutSpinner  );        
        panelConnTimeout.add( lblTimeoutUnit );
        
        // The larger 20 pixel strut sets the timeout controls apart from the rule grid.
        panelMain.add( Box.createVerticalStrut(20) );
        
        panelMain.add(panelConnTimeout);
        
        panelMain.add( Box.createVerticalStrut(5) );
        // The timeout log checkbox sits directly under the timeout row.
        panelMain.add(ckbTimeout);
        
        /* Start - request logging ------------------------------------------ */
        
        panelMain.add( Box.createVerticalStrut(5) );        
        panelMain.add(ckbLogRequestEnabled);
        
        /* Start - diag log ------------------------------------------ */        

        panelMain.add( Box.createVerticalStrut(5) );
        // Wrapped in a left-aligned flow panel so the checkbox keeps its preferred size in the
        // stack.
        JPanel panelDiagLogLevel = new JPanel( new FlowLayout(FlowLayout.LEFT, 0, 0) );
        panelMain.add(panelDiagLogLevel);
        
        panelDiagLogLevel.add(ckbDiagLogLevel);
        
        panelMain.add( Box.createVerticalStrut(2) );

        JPanel panelCbxLogging = new JPanel( new FlowLayout(FlowLayout.LEFT, 0, 0) );
        panelMain.add(panelCbxLogging);

        // The 20 pixel indent places the level comment and combo under the override checkbox.
        panelCbxLogging.add( Box.createHorizontalStrut(20) );
        panelCbxLogging.add( lblDiagLogLevelComment );
        panelCbxLogging.add( Box.createHorizontalStrut(11) );
        panelCbxLogging.add(cbxDiagLogLevel);
        Dimension dimCbxLogging = cbxDiagLogLevel.getPreferredSize();
        // Adds 20 pixels to the width the combo computes from its level names.
        cbxDiagLogLevel.setPreferredSize(new Dimension(dimCbxLogging.width + 20, dimCbxLogging.height));

    }        

    // initialize
    private void initialize()
    {
        Font fntTitle = lblTitle.getFont();
        // Keeps the title label's font name and size but makes it bold.
        lblTitle.setFont(new Font(fntTitle.getName(), Font.BOLD, fntTitle.getSize()));        
        
        // Start - listeners
        ckbDiagLogLevel.addItemListener(new ItemListener() {
            // Called on both select and deselect, so the level comment and combo follow the
            // checkbox at once.
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });
        // End - listeners
    }
    
    /**
     * Makes various gui components disabled/enabled, depending on the 
     * checkbox selection. 
     */
     protected void guiComponentsState() {
         // The level label and combo are usable only while the override checkbox is selected.
         lblDiagLogLevelComment.setEnabled( ckbDiagLogLevel.isSelected() );
         cbxDiagLogLevel.setEnabled( ckbDiagLogLevel.isSelected() );
     }  
     
     /**
      * Converts a diagnostic log leve (integer) to to index used by UI. 
      * @param diagLogLevel the diagnostic log level
      * @return the index used by UI
      */
     private int diagLogLevelToUIIndex(Integer diagLogLevel) {
         // Null means no override, shown as index 0 even though the checkbox is then cleared.
         if( diagLogLevel == null ) {
             return 0;
         }
         // Linear search through the four level codes; a code not in the table also falls back to
         // index 0.
         for( int i = 0; i < diagLogLevelsInternal.length; i++ ) {
             if( diagLogLevelsInternal[i].equals(diagLogLevel) ) {
                 return i;
             }
         }
         return 0; //can't be here but just in case
     }
     
     /** Converts from UI index to diag log level */
     private Integer uiIndexTodiagLogLevel(int uiIndex) {
         try {
             // Indexes 0 to 3 map to levels 1 to 4; any other index throws and lands in the
             // fallback.
             return diagLogLevelsInternal[uiIndex];
         } catch( ArrayIndexOutOfBoundsException e ) {
             // The int 1 is autoboxed to the Integer return type.
             return 1; // default to Error, shouldn't be here ever.
         }
     }

	private static void resourceDefaults()
	{
		// These defaults are what the pane shows when the bundle is missing or lacks a key.
		chkBoxWidth = 120;
		chkBoxLogRequestEnabled      = "Turn on logging for reports";
	    nonInetLbl = "Not of class Internet:";
	    chkBoxAlarm= "Alarm";
	    chkBoxLog  = "Log";
	    errorLbl = "Badly formatted query:";
	    borderTitle = "Protocol Anomaly Detection Rules";
	    
		setDiagLogLevelTxt = "Override the diagnostic log level for proxy policies that use this proxy action";
		setDiagLogLevelCommentTxt = "Diagnostic log level for this proxy action";
	    diagLogError = "Error";
	    diagLogWarning = "Warning";
	    diagLogInformation = "Information";
	    diagLogDebug = "Debug";
	    logTimeoutTxt = "Include idle timeouts in log messages";
	    setTimeoutLbl = "Set the connection idle timeout to";
	    timeoutUnitLbl = "seconds";
	    // The range in this message matches the spinner bounds set in the constructor.
	    invalidTimeoutValueMsg = "The valid idle timeout values are 1 - 65535";
	}
	
	/**
	 * Each key is read on its own and replaces its default only when LocalizeUtils returns
	 * non-null.
	 */
	private static void initLocalization()
	{
		try
		{
			// The width is read as an integer resource, unlike the other entries, which are
			// strings.
			Integer chkBoxWidthNum = LocalizeUtils.getResInt(res,
			"CategoryPropPaneDnsGeneral.ui.chkBoxWidth");
			if (chkBoxWidthNum != null)
				chkBoxWidth = chkBoxWidthNum.intValue();

			// Keys prefixed with the class name belong to this pane; the plain "ui." keys are read
			// without that prefix.
			String chkBoxLogRequestEnabledStr =
				LocalizeUtils.getResStr(res,
					"ui.chkBoxLogRequestEnabled");
			if (chkBoxLogRequestEnabledStr != null)
				chkBoxLogRequestEnabled = chkBoxLogRequestEnabledStr;

			String nonInetLblStr =
				LocalizeUtils.getResStr(res,
					"CategoryPropPaneDnsGeneral.ui.nonInetLbl");
			if (nonInetLblStr != null)
				nonInetLbl = nonInetLblStr;

			String chkBoxAlarmStr =
				LocalizeUtils.getResStr(res,
					"ui.chkBoxAlarm");
			if (chkBoxAlarmStr != null)
				chkBoxAlarm = chkBoxAlarmStr;

			String chkBoxLogStr =
				LocalizeUtils.getResStr(res,
					"ui.chkBoxLog");
			if (chkBoxLogStr != null)
				chkBoxLog = chkBoxLogStr;

			String errorLblStr =
				LocalizeUtils.getResStr(res,
					"CategoryPropPaneDnsGeneral.ui.errorLbl");
			if (errorLblStr != null)
				errorLbl = errorLblStr;

			String borderTitleStr =
				LocalizeUtils.getResStr(res,
					"CategoryPropPaneDnsGeneral.ui.borderTitle");
			if (borderTitleStr != null)
				borderTitle = borderTitleStr;

			String setDiagLogLevelTxtStr =
				LocalizeUtils.getResStr(res,
					"ui.setDiagLogLevelTxt");
			if (setDiagLogLevelTxtStr != null)
				setDiagLogLevelTxt = setDiagLogLevelTxtStr;

			String setDiagLogLevelCommentTxtStr =
				LocalizeUtils.getResStr(res,
					"ui.setDiagLogLevelCommentTxt");
			if (setDiagLogLevelCommentTxtStr != null)
				setDiagLogLevelCommentTxt = setDiagLogLevelCommentTxtStr;

			String diagLogErrorStr =
				LocalizeUtils.getResStr(res,
					"ui.diagLogError");
			if (diagLogErrorStr != null)
				diagLogError = diagLogErrorStr;

			String diagLogWarningStr =
				LocalizeUtils.getResStr(res,
					"ui.diagLogWarning");
			if (diagLogWarningStr != null)
				diagLogWarning = diagLogWarningStr;

			String diagLogInformationStr =
			LocalizeUtils.getResStr(res,
					"ui.diagLogInformation");
			if (diagLogInformationStr != null)
				diagLogInformation = diagLogInformationStr;

			String diagLogDebugStr =
				LocalizeUtils.getResStr(res,
					"ui.diagLogDebug");
			if (diagLogDebugStr != null)
				diagLogDebug = diagLogDebugStr;

			String logTimeoutTxtStr =
				LocalizeUtils.getResStr(res,
					"ui.logTimeoutTxt");
			if (logTimeoutTxtStr != null)
				logTimeoutTxt = logTimeoutTxtStr;

			String setTimeoutLblStr =
				LocalizeUtils.getResStr(res,
					"ui.setTimeoutLbl");
			if (setTimeoutLblStr != null)
				setTimeoutLbl = setTimeoutLblStr;

			// The unit label is read from the key ui.secondsLbl, whose name differs from the field
			// it sets.
			String timeoteLblStr =
				LocalizeUtils.getResStr(res,
					"ui.secondsLbl");
			if (timeoteLblStr != null)
				timeoutUnitLbl = timeoteLblStr;

			String invalidTimeoutValueMsgStr =
				LocalizeUtils.getResStr(res,
					"ui.invalidTimeoutValueMsg");
			if (invalidTimeoutValueMsgStr != null)
				invalidTimeoutValueMsg = invalidTimeoutValueMsgStr;
		} catch (Throwable e)
		{
			// One try covers every key, so an exception stops reading at that key and the later
			// fields keep their defaults.
			e.printStackTrace();
    		logger.error(e.getMessage(), e);
		}
	}
}
