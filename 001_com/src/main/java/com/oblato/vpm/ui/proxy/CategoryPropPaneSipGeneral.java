/*
 * Provides the Swing pane for editing a SIP proxy action's general settings: three feature
 * checkboxes, a 1–4 maximum-sessions combo, a user-agent rewrite field, timeout spinners, request
 * logging and an optional diagnostic-log-level override. The static block fills English defaults
 * and then overrides them from a resource bundle, and the instance fields build their labels from
 * those strings. The constructor builds the layout, setArg copies a SipProxyActionObj into the
 * controls, and syncValuesFromUI validates the controls and writes them back into that same
 * object. The force-registration row is built, loaded, validated and saved only when the property
 * manager reports is114Mode.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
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
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Property pane for the general settings of a SIP proxy action
 * (<code>SipProxyActionObj</code>): header normalization, topology hiding,
 * directory harvesting protection, maximum sessions, user agent rewriting,
 * timeouts and logging.
 */

public class CategoryPropPaneSipGeneral extends JPanel implements ICategoryPropPane {
	
	/**
	 * Shared by the static block and instances; failures during static setup and construction are
	 * logged here rather than rethrown.
	 */
	static Logger logger = Logger.getLogger(CategoryPropPaneSipGeneral.class);	
	
    /**
     * Base name handed to WgResourceBundleLoader in the static block.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * Stays null until the static block loads the bundle; initLocalization reads it.
     */
    static ResourceBundle res = null;

    // all strings in this section is localized
    private static String descriptionLbl;
    private static String disableHeaderNormLbl;
    private static String disableDirHarvestingLbl;
    private static String enableTopologyHidingLbl;
    private static String maxConnTitle;
    private static String maxConnectionsLbl;
    private static String obfuscationTitle;
    private static String maskUserAgentLbl;
    private static String maskUserAgentTooltip;
    private static String timeoutsTitle;
    private static String idleMediaChannelsLbl;
    private static String idleMediaChannelsUnitLbl;
    private static String forceRegistrationExpirationLbl;
    private static String forceRegistrationExpirationUnitLbl;
    private static String chkBoxLogRequestEnabled;
    private static String wantToRemoveRuleMsg;
    private static String userAgentSize;
	private static String idleTimeoutMsg;
    private static String forceRegExpMsg;
    private static String setDiagLogLevelTxt;
    private static String setDiagLogLevelCommentTxt;
    private static String diagLogError;
	private static String diagLogWarning;
	private static String diagLogInformation;
	private static String diagLogDebug;
    /**
     * Built for each instance from the static strings; the static block has already run by then,
     * so the combo shows localized level names in the order Error, Warning, Information, Debug.
     */
    private String[] diagLogLevels = { diagLogError, diagLogWarning, diagLogInformation, diagLogDebug };
    /**
     * Parallel to diagLogLevels: UI index i maps to stored level i + 1, so "Information" at index
     * 2 is saved as 3, and 0 is kept free to mean no override.
     */
    private Integer[] diagLogLevelsInternal = {1,2,3,4}; // need to map between GUI to internal index
    
    /**
     * Checked against the trimmed text in validateValues and inserted into the tooltip; the
     * default userAgentSize message states the same limit as literal text, so both must change
     * together.
     */
    public static final int MAX_USER_AGENT_LEN = 60;
    
	static {
		// Defaults are assigned before the bundle is loaded, so if getBundle or a lookup throws,
		// every label still holds English text instead of null.
		try {	 
	        // always make sure non-localized strings have to be populated so
	        // no NPEs can happen.
	        resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
	        initLocalization();
		}    	          
		catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
    
	/**
	 * Constructs the panel for the general settings of a 
	 * <code>SipProxyActionObj</code>.
	 * @param propManager
	 */
	
    public CategoryPropPaneSipGeneral(IPropertyManager propManager) {
        // Instance field initializers, including the components declared further down, have
        // already run before this body, so the controls exist. propManager is assigned before
        // jbInit because jbInit casts it to VPMPropertyManager to decide whether to build the
        // registration row. Any failure is only logged, so a partly built pane can still be
        // returned.
        try {
        	this.propManager = propManager;
        	
            // Must run before jbInit, which adds cbxMaxConn to the layout and reads its preferred
            // size.
            initData();
            jbInit();
            initialize();
            // Sets the initial enabled state of the diagnostic-level controls, since the checkbox
            // listener only fires on later changes.
            guiComponentsState();
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Title and argument are applied after full construction; setArg asserts that arg is a
     * non-null SipProxyActionObj.
     */
    public CategoryPropPaneSipGeneral(IPropertyManager manager, String title, Object arg) {
    	this(manager);
		setTitle(title);
		setArg(arg);
    }
    
	/**
	 * @see ICategoryPropPane#setUIViewOnly(boolean)
	 */
	public void setUIViewOnly(boolean trueOrFalse) {
		// The flag goes straight to setEnabled, so true enables the controls and false disables
		// them. The diagnostic label and combo are set here without regard to the override
		// checkbox; guiComponentsState ties them to it again on the next checkbox change or
		// setArg.
		ckbDisableHeaderNorm.setEnabled(trueOrFalse);
		ckbEnableTopologyHiding.setEnabled(trueOrFalse);
		ckbDisableDirHarvesting.setEnabled(trueOrFalse);
		cbxMaxConn.setEnabled(trueOrFalse);
		txtMaskUserAgent.setEnabled(trueOrFalse);
		spnIdleMedia.setEnabled(trueOrFalse);
		spnForceRegistrationExp.setEnabled(trueOrFalse);
		ckbLogRequestEnabled.setEnabled(trueOrFalse);
		ckbDiagLogLevel.setEnabled(trueOrFalse);
		lblDiagLogLevelComment.setEnabled(trueOrFalse);
		cbxDiagLogLevel.setEnabled(trueOrFalse);
	}

	/**
	 * @see ICategoryPropPane#validateArg(Object)
	 */
	public boolean validateArg(Object arg) {
		// Returns true only for a non-null SipProxyActionObj; every other value is rejected.
		if (arg == null) {
			return false;
		} else if (arg instanceof SipProxyActionObj) {
			return true;
		}

		return false;
	}

	/**
	 * @see ICategoryPropPane#setArg(Object)
	 */
	public void setArg(Object arg) {
		// The cast below depends on this check. The object is kept so that syncValuesFromUI writes
		// into the same instance.
		Assert.isTrue(validateArg(arg));
		sipProxyActionObj = (SipProxyActionObj)arg;
		
        ckbDisableHeaderNorm.setSelected(sipProxyActionObj.getHeaderNormalization());
        ckbEnableTopologyHiding.setSelected(sipProxyActionObj.getEnableTopologyHiding());
        ckbDisableDirHarvesting.setSelected(sipProxyActionObj.getDirHarvesting());
        int iMaxConn = sipProxyActionObj.getMaxConnections();
        // put it in the range 1-4
        if (iMaxConn > 4){
        	iMaxConn = 4;
        }else if(iMaxConn < 1){
        	iMaxConn = 1;
        }
        // setSelectedItem matches by equals, so a new Integer with the same value selects the
        // existing entry.
        cbxMaxConn.setSelectedItem(new Integer(iMaxConn));
        txtMaskUserAgent.setText(sipProxyActionObj.getUserAgent());
        spnIdleMedia.setValue(new Integer(sipProxyActionObj.getTimeoutValue()));
              
        // Outside 114 mode the registration spinner is never added to the layout, so it is not
        // loaded.
        if(((VPMPropertyManager) propManager).is114Mode())
        {
			Integer forceRegistrationExpValue = sipProxyActionObj.getForceRegistrationExpValue();
			// A null value leaves the spinner at its previous value, which is the initial 180 on a
			// fresh pane.
			if (forceRegistrationExpValue != null) {
				spnForceRegistrationExp.setValue(forceRegistrationExpValue);
			}
        }
       
        ckbLogRequestEnabled.setSelected(sipProxyActionObj.getLogReq());
        
        // a diagnostic log level of 0 means no override
        if (sipProxyActionObj.getDiagLogLevel() == null || sipProxyActionObj.getDiagLogLevel().intValue() == 0) {
        	// Index 0 is preselected so that turning the override on later starts at Error.
        	ckbDiagLogLevel.setSelected(false);
        	cbxDiagLogLevel.setSelectedIndex(0);
        }
        else {
        	ckbDiagLogLevel.setSelected(true);
        	// A known level such as 3 selects index 2; an unmapped value such as 9 selects index 0
        	// while the checkbox stays checked.
        	cbxDiagLogLevel.setSelectedIndex(diagLogLevelToUIIndex(sipProxyActionObj.getDiagLogLevel()));
        }   
        
        // setSelected fires the checkbox listener only when the state changes, so this call keeps
        // the level controls consistent when the state stays the same.
        guiComponentsState();
	}

	/**
	 * @see ICategoryPropPane#setTitle(java.lang.String)
	 */
	public void setTitle(String title) {
		// A null title is ignored and the previous text is kept; the label starts empty.
		if (title == null) {
			return;
		}
		lblTitle.setText(title);
	}

	/**
	 * @see ICategoryPropPane#setDescription(java.lang.String)
	 */
	public void setDescription(String description) {
	}

	/** 
	 * Validates the values set by a user and puts them into the 
	 * <code>SipProxyActionObj</code>.
	 * 
	 * @see ICategoryPropPane#syncValuesFromUI()
	 */
	public boolean syncValuesFromUI() {
		
		// Validation runs first and stops at the first bad field, so a failed sync leaves the
		// action object unchanged. setArg must have been called beforehand, because that is the
		// only place sipProxyActionObj is assigned.
		if (!validateValues()){
			return false;
		}
		
        sipProxyActionObj.setHeaderNormalization(ckbDisableHeaderNorm.isSelected());
        sipProxyActionObj.setEnableTopologyHiding(ckbEnableTopologyHiding.isSelected());
        sipProxyActionObj.setDirHarvesting(ckbDisableDirHarvesting.isSelected());
        // The combo holds Integer items 1 to 4, so the cast cannot see a value outside that range.
        int intVal = Integer.valueOf(((Integer)cbxMaxConn.getSelectedItem()).intValue());
        sipProxyActionObj.setMaxConnections(intVal);
        // Trimmed the same way as in validateValues, so the stored length is the length that was
        // checked.
        sipProxyActionObj.setUserAgent(txtMaskUserAgent.getText().trim());
        sipProxyActionObj.setTimeoutValue(spnIdleMedia.getLegalValue());
        
        // Matches setArg and validateValues: the registration value is only written in 114 mode,
        // and otherwise the object's existing value is left as it is.
        if(((VPMPropertyManager) propManager).is114Mode())
        {
        	sipProxyActionObj.setForceRegistrationExpValue(spnForceRegistrationExp.getLegalValue());
        }
        sipProxyActionObj.setLogReq(ckbLogRequestEnabled.isSelected());
        
        if (!ckbDiagLogLevel.isSelected()) {           
            	// Zero is the stored "no override" value that setArg reads back as an unchecked
            	// box.
            	sipProxyActionObj.setDiagLogLevel(0);            
        }
        else {          
            // Maps the combo index back to a level, for example index 3 to 4; an out-of-range
            // index such as -1 becomes 1.
            sipProxyActionObj.setDiagLogLevel(uiIndexTodiagLogLevel(cbxDiagLogLevel.getSelectedIndex()));
        }
        
		return true;
	}	
	
	// ================ private methods ================
	
	private boolean validateValues(){
		
		// Leading and trailing spaces do not count toward the limit, so 62 characters with two
		// surrounding spaces pass.
		if(txtMaskUserAgent.getText().trim().length() > MAX_USER_AGENT_LEN)
		{
			UtilDialog.error(getTopLevelAncestor(), userAgentSize, ConfigConst.GENERIC_DIALOG_TITLE);
			txtMaskUserAgent.requestFocusInWindow();
			txtMaskUserAgent.selectAll();
			return false;
		}
		
		// containValidValue returns null for a valid value; otherwise its text fills the {0} slot
		// of the field-specific template.
		String errorMessage = spnIdleMedia.containValidValue();
		if (errorMessage != null) {
			errorMessage = MessageFormat.format(idleTimeoutMsg, errorMessage);
			UtilDialog.error(getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
			spnIdleMedia.requestFocusInWindow();
			return false;
		}
		
		// Checked only in 114 mode, in step with the condition under which the row is built.
		if (((VPMPropertyManager) propManager).is114Mode()) {
			errorMessage = spnForceRegistrationExp.containValidValue();
			if (errorMessage != null) {
				errorMessage = MessageFormat.format(forceRegExpMsg, errorMessage);
				UtilDialog.error(getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				spnForceRegistrationExp.requestFocusInWindow();
				return false;
			}
		}
		
		return true;
	}
	
	/** Instantiate data objects */
	private void initData() {
		// Builds the choices 1, 2, 3, 4, the only values setArg can select after clamping.
		Integer[] availableConnections = new Integer[4];
		for (int iLoop = 0; iLoop < 4; iLoop++) {
			availableConnections[iLoop] = new Integer(iLoop + 1);
		}
		cbxMaxConn = new JComboBox<Integer>(availableConnections);
		// Index 1 makes 2 the default shown until setArg replaces it.
		cbxMaxConn.setSelectedIndex(1);
	}

	/** Constructor for UI elements */
	private void jbInit() throws Exception {
		
		setLayout(new BorderLayout(0, 2));
		this.add(lblTitle, BorderLayout.NORTH);

		JPanel jpnMain = new JPanel();
		this.add(jpnMain, BorderLayout.CENTER);

		// jpnMain
		VerticalFlowLayout jpnLay = new VerticalFlowLayout();
		// One VerticalFlowLayout with no gaps stacks every row; spacing comes only from the
		// explicit struts.
		jpnLay.setHgap(0); // left margin
		jpnLay.setVgap(0);
		jpnMain.setLayout(jpnLay);
		
		//Top Space
		jpnMain.add(Box.createVerticalStrut(5));
		
		// description
		jpnMain.add(new JLabel(descriptionLbl));
		jpnMain.add(Box.createVerticalStrut(3));
		
		// ADVANCED SETTINGS
			// enable header normalization
		jpnMain.add(ckbDisableHeaderNorm);
		jpnMain.add(Box.createVerticalStrut(2));
			// enable topology hiding
		jpnMain.add(ckbEnableTopologyHiding);
		jpnMain.add(Box.createVerticalStrut(2));
			// enable directory harvesting protection
		jpnMain.add(ckbDisableDirHarvesting);	
		jpnMain.add(Box.createVerticalStrut(3));
		
		// upper layer
		VerticalFlowLayout jpnLay2 = new VerticalFlowLayout();
		// This same layout instance serves the sessions, user agent and timeout group panels.
		jpnLay2.setHgap(0); // left margin
		jpnLay2.setVgap(0);
		
		// MAX CONNECTIONS
		JPanel jpnMaxConn = new JPanel(jpnLay2);
		jpnMain.add(Box.createVerticalStrut(2));
		jpnMain.add(jpnMaxConn);
			// add max connections labeled border
		jpnMaxConn.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), maxConnTitle), BorderFactory.createEmptyBorder(0, 6, 2, 5)));

			// lower layer
		JPanel jpnMaxConn2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));		
		jpnMaxConn.add(jpnMaxConn2);		
			// max connections label
		jpnMaxConn2.add(lblMaxConnections);
		jpnMaxConn2.add(Box.createHorizontalStrut(11));
			// max connections combo box		
		jpnMaxConn2.add(cbxMaxConn);
		// Only the width is fixed; the height stays at the combo's own preferred height.
		cbxMaxConn.setPreferredSize(new Dimension(50, cbxMaxConn.getPreferredSize().height));		
		
		// OBFUSCATION
		JPanel jpnObfuscation =  new JPanel(jpnLay2);
			// labeled border
		jpnObfuscation.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), obfuscationTitle), BorderFactory.createEmptyBorder(0, 6, 2, 5)));
		jpnMain.add(jpnObfuscation);
		
		JPanel jpnObfuscation2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));				
			// mask user agent as label
		jpnObfuscation2.add(lblMaskUserAgent);
		jpnObfuscation2.add(Box.createHorizontalStrut(11));
			// mask user agent as text field		
		jpnObfuscation2.add(txtMaskUserAgent);
		txtMaskUserAgent.setPreferredSize(new Dimension(150, txtMaskUserAgent.getPreferredSize().height));
		// Fills {0} with the limit, giving "Cannot exceed 60 characters" with the default
		// template.
		String userAgentTip = MessageFormat.format(maskUserAgentTooltip, new Integer(MAX_USER_AGENT_LEN));
		txtMaskUserAgent.setToolTipText(userAgentTip);
		jpnObfuscation.add(jpnObfuscation2);
		
		// TIMEOUT
		JPanel jpnTimeout = new JPanel(jpnLay2);
		jpnMain.add(Box.createVerticalStrut(2));
		jpnMain.add(jpnTimeout);
			// labeled border
		jpnTimeout.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), timeoutsTitle), BorderFactory.createEmptyBorder(0, 6, 2, 5)));

		JPanel jpnTimeout2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		jpnTimeout.add(jpnTimeout2);
			// idle media channel
		jpnTimeout2.add(lblIdleMediaChannels);
		jpnTimeout2.add(Box.createHorizontalStrut(11));
		jpnTimeout2.add(spnIdleMedia);
		jpnTimeout2.add(Box.createHorizontalStrut(9));
		jpnTimeout2.add(lblIdleMediaChannelsUnit);	
				
		spnIdleMedia.setPreferredSize(new Dimension(100, spnIdleMedia.getPreferredSize().height));		

		// The registration row exists only in 114 mode; setArg, validateValues and
		// syncValuesFromUI check the same flag before touching its spinner.
		if (((VPMPropertyManager) propManager).is114Mode()) {
			
			// force registration expiration
			JPanel jpnTimeout3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			jpnTimeout.add(jpnTimeout3);
			jpnTimeout3.add(lblForceRegistrationExp);
			jpnTimeout3.add(Box.createHorizontalStrut(11));
			jpnTimeout3.add(spnForceRegistrationExp);
			jpnTimeout3.add(Box.createHorizontalStrut(9));
			jpnTimeout3.add(lblForceRegistrationExpUnit);

			spnForceRegistrationExp.setPreferredSize(new Dimension(100, spnForceRegistrationExp.getPreferredSize().height));
			
			// Both labels get the wider of the two preferred widths, so the spinners line up:
			// widths of 120 and 160 become 160 for both.
			Dimension dim1 = lblIdleMediaChannels.getPreferredSize();
			Dimension dim2 = lblForceRegistrationExp.getPreferredSize();
			int labelWidth = Math.max(dim1.width, dim2.width); 
			lblIdleMediaChannels.setPreferredSize(new Dimension(labelWidth, dim1.height));
			lblForceRegistrationExp.setPreferredSize(new Dimension(labelWidth, dim2.height));
		}			
	
		// requests should be logged for reports
		jpnMain.add(Box.createVerticalStrut(3));
		jpnMain.add(ckbLogRequestEnabled);
	
		// diagnostic logging
		jpnMain.add(Box.createVerticalStrut(3));
		
		JPanel jpnDiagLog = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		jpnMain.add(jpnDiagLog);
		jpnDiagLog.add(ckbDiagLogLevel);
		
		jpnMain.add(Box.createVerticalStrut(2));
		
		JPanel jpnDiagLogLevel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		jpnMain.add(jpnDiagLogLevel);
		// The 20-pixel strut indents the level row under its checkbox.
		jpnDiagLogLevel.add(Box.createHorizontalStrut(20));
		jpnDiagLogLevel.add(lblDiagLogLevelComment);
		jpnDiagLogLevel.add(Box.createHorizontalStrut(11));
		jpnDiagLogLevel.add(cbxDiagLogLevel);
		
		Dimension dim = cbxDiagLogLevel.getPreferredSize();
		// Widens the combo by 20 pixels beyond the width Swing computed from its item labels.
		cbxDiagLogLevel.setPreferredSize(new Dimension(dim.width + 20, dim.height));
	}
    
	private void initialize() {
        // make title bold
        Font font = lblTitle.getFont();
        // Keeps the label's font family and size and changes only the style to bold.
        lblTitle.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));        
        // Each checkbox toggle re-runs guiComponentsState, so the level label and combo follow the
        // checkbox.
        ckbDiagLogLevel.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e) {
                    guiComponentsState();                    
                }
            }
        );
        
    }

    protected void guiComponentsState()
    {            
        // The level label and combo are enabled exactly when the override checkbox is selected.
        lblDiagLogLevelComment.setEnabled(ckbDiagLogLevel.isSelected());
        cbxDiagLogLevel.setEnabled(ckbDiagLogLevel.isSelected());
    }
       
    // convert between internal diag log level to index
    // use diagLogLevelsInternal array
    private int diagLogLevelToUIIndex(Integer diagLogLevel) {
    	// Null and values missing from diagLogLevelsInternal both fall back to index 0, the Error
    	// entry.
    	if (diagLogLevel == null)
    		return 0;
    
    	// A linear search over the four mapped levels; equals compares the Integer values.
    	for (int i = 0; i < diagLogLevelsInternal.length; i++) {
    		if (diagLogLevelsInternal[i].equals(diagLogLevel))
    			return i;
    	}
    	return 0;
    }
    
    // use diagLogLevelsInternal array
    private Integer uiIndexTodiagLogLevel(int uiIndex) {
    	try {
    		// The catch covers indices outside 0 to 3, for example -1 when the combo has no
    		// selection, and maps them to level 1.
    		return diagLogLevelsInternal[uiIndex];
    	}
    	catch (ArrayIndexOutOfBoundsException ex) {
    		return 1;
    	}       
	}
    
    // variables for GUI component
    private IPropertyManager propManager; 
    
    /**
     * Starts empty; setTitle fills it and initialize makes it bold.
     */
    private JLabel lblTitle = new JLabel("");
    
    // advanced settings
    private JCheckBox ckbDisableHeaderNorm = new JCheckBox(disableHeaderNormLbl);
    private JCheckBox ckbEnableTopologyHiding = new JCheckBox(enableTopologyHidingLbl);
    private JCheckBox ckbDisableDirHarvesting = new JCheckBox(disableDirHarvestingLbl);

    // MAX CONNECTIONS
    private JLabel lblMaxConnections = new JLabel(maxConnectionsLbl);	    
    /**
     * Left unassigned here and created in initData.
     */
    private JComboBox cbxMaxConn;    
    
    // OBFUSCATION
    private JLabel lblMaskUserAgent = new JLabel(maskUserAgentLbl);
    private JTextField txtMaskUserAgent = new JTextField();
    
    // TIMEOUT
    private JLabel lblIdleMediaChannels = new JLabel(idleMediaChannelsLbl);
    /**
     * Starts at 180; the other three arguments follow the IntSpinner constructor and are not
     * explained by this file.
     */
    private IntSpinner spnIdleMedia = new IntSpinner(180, 1, 3600, 1);
    private JLabel lblIdleMediaChannelsUnit = new JLabel(idleMediaChannelsUnitLbl);    
    private JLabel lblForceRegistrationExp = new JLabel(forceRegistrationExpirationLbl);
    /**
     * Also starts at 180, like the idle-media spinner.
     */
    private IntSpinner spnForceRegistrationExp =  new IntSpinner(180, 90, 7200, 1);
    private JLabel lblForceRegistrationExpUnit = new JLabel(forceRegistrationExpirationUnitLbl);    
    
    private JCheckBox ckbLogRequestEnabled = new JCheckBox(chkBoxLogRequestEnabled);
    	      
    private JCheckBox ckbDiagLogLevel = new JCheckBox(setDiagLogLevelTxt);
    /**
     * The item order must match diagLogLevelsInternal, since the two are linked only by index.
     */
    private JComboBox cbxDiagLogLevel = new JComboBox(diagLogLevels);
    private JLabel lblDiagLogLevelComment = new JLabel(setDiagLogLevelCommentTxt);
    /**
     * Assigned only by setArg, and read and written back by syncValuesFromUI.
     */
    private SipProxyActionObj sipProxyActionObj;    
         
    /** Resource Defaults */
    private static void resourceDefaults() {

		// Wrapping the text in html makes the JLabel render it as HTML, which lets the long
		// description wrap.
		descriptionLbl = "<html>These options prevent security problems that could result in Denial of Service (DOS) attacks or spam. Change these settings only when required by your VoIP provider or service.</html>";
		disableHeaderNormLbl = "Enable header normalization";
		enableTopologyHidingLbl = "Enable topology hiding";
		disableDirHarvestingLbl = "Enable directory harvesting protection";
        
		maxConnTitle = "Maximum Sessions";
		maxConnectionsLbl = "Set the maximum number of sessions allowed per call ";
		
		obfuscationTitle = "User Agent Information";		
		maskUserAgentLbl = "Rewrite user agent as:";
		// {0} is replaced with MAX_USER_AGENT_LEN in jbInit.
		maskUserAgentTooltip = "Cannot exceed {0} characters";		
		
		timeoutsTitle = "Timeouts";		
		idleMediaChannelsLbl = "Idle media channels:";		
		idleMediaChannelsUnitLbl = "seconds";		
		forceRegistrationExpirationLbl = "Registration expires after:"; 
		forceRegistrationExpirationUnitLbl = "seconds";
		
		chkBoxLogRequestEnabled = "Turn on logging for reports";
		wantToRemoveRuleMsg = "Are you sure you want to remove {0}?";
        userAgentSize = "User agent mask cannot have more than 60 characters.";
        idleTimeoutMsg = "'Idle timeout' {0}";
        // In MessageFormat a doubled apostrophe yields one literal apostrophe, so the field name
        // prints in single quotes before the {0} error text.
        forceRegExpMsg = "''Registration expires after'' {0}";
        setDiagLogLevelTxt = "Override the diagnostic log level for proxy policies that use this proxy action";
        setDiagLogLevelCommentTxt = "Diagnostic log level for this proxy action";
        
        diagLogError = "Error";
		diagLogWarning = "Warning";
		diagLogInformation = "Information";
		diagLogDebug = "Debug";
    }

    /** Override default with properties file */
    private static void initLocalization() {
        // Each key replaces its default only when the lookup returns non-null. If a lookup throws,
        // strings that were already overridden keep their translations and the rest keep the
        // defaults.
        try {
            String msg = null;
            
            msg = LocalizeUtils.getResStr(res, "ui.voip.descriptionLbl");
            if (msg != null)
            	descriptionLbl = msg;
            
			msg = LocalizeUtils.getResStr(res, "ui.voip.disableHeaderNormLbl");
			if (msg != null)
				disableHeaderNormLbl = msg;

			msg = LocalizeUtils.getResStr(res, "ui.voip.enableTopologyHidingLbl");
			if (msg != null)
				enableTopologyHidingLbl = msg;

			msg = LocalizeUtils.getResStr(res, "ui.voip.disableDirHarvestingLbl");
			if (msg != null)
				disableDirHarvestingLbl = msg;

			msg = LocalizeUtils.getResStr(res, "ui.voip.maxConnTitle");
			if (msg != null)
				maxConnTitle = msg;

			msg = LocalizeUtils.getResStr(res, "ui.voip.maxConnectionsLbl");
			if (msg != null)
				maxConnectionsLbl = msg;

			msg = LocalizeUtils.getResStr(res, "ui.voip.obfuscationTitle");
			if (msg != null)
				obfuscationTitle = msg;

			msg = LocalizeUtils.getResStr(res, "ui.voip.maskUserAgentLbl");
			if (msg != null)
				maskUserAgentLbl = msg;

			msg = LocalizeUtils.getResStr(res, "ui.voip.maskUserAgentTooltip");
			if (msg != null)
				maskUserAgentTooltip = msg;

			msg = LocalizeUtils.getResStr(res, "ui.voip.timeoutsTitle");
			if (msg != null)
				timeoutsTitle = msg;

			msg = LocalizeUtils.getResStr(res, "ui.voip.idleMediaChannelsLbl");
			if (msg != null)
				idleMediaChannelsLbl = msg;

			msg = LocalizeUtils.getResStr(res, "ui.voip.idleMediaChannelsUnitLbl");
			if (msg != null)
				idleMediaChannelsUnitLbl = msg;

			msg = LocalizeUtils.getResStr(res, "ui.voip.forceRegistrationExpirationLbl");
			if (msg != null)
				forceRegistrationExpirationLbl = msg;

			msg = LocalizeUtils.getResStr(res, "ui.voip.forceRegistrationExpirationUnitLbl");
			if (msg != null)
				forceRegistrationExpirationUnitLbl = msg;
									
            // Message keys use the msg. prefix; the labels looked up above use ui.voip.
            msg = LocalizeUtils.getResStr(res, "msg.userAgentSize");
            if (msg != null)
            	userAgentSize = msg;
            
            msg = LocalizeUtils.getResStr(res, "msg.idleTimeOut");
            if (msg != null)
            	idleTimeoutMsg = msg;
            
            msg = LocalizeUtils.getResStr(res, "msg.forceRegExpMsg");
            if (msg != null)
            	forceRegExpMsg = msg;

            msg = LocalizeUtils.getResStr(res, "ui.chkBoxLogRequestEnabled");
            if (msg != null)
            	chkBoxLogRequestEnabled = msg;      
            
            // Braces are used here unlike the neighbouring lookups, but the effect is the same:
            // the default is replaced only by a non-null lookup.
            msg = LocalizeUtils.getResStr(res, "msg.wantToRemoveRule");
            if (msg != null){
            	wantToRemoveRuleMsg = msg;
            }
            
            msg = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelTxt");
            if (msg != null)
            	setDiagLogLevelTxt = msg;
            
            msg = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelCommentTxt");
            if (msg != null)
            	setDiagLogLevelCommentTxt = msg;
            
            // The four level names must be resolved here, before any instance builds diagLogLevels
            // from them.
            msg = LocalizeUtils.getResStr(res, "ui.diagLogError");
            if (msg != null)
            	diagLogError = msg;
            
            msg = LocalizeUtils.getResStr(res, "ui.diagLogWarning");
            if (msg != null)
            	diagLogWarning = msg;
            
            msg = LocalizeUtils.getResStr(res, "ui.diagLogInformation");
            if (msg != null)
            	diagLogInformation = msg;
            
            msg = LocalizeUtils.getResStr(res, "ui.diagLogDebug");
            if (msg != null)
            	diagLogDebug = msg;
            
        }
        catch (Throwable e) {
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }
    }    

}
