/*
 * Swing panel that edits a WebGavSettingsObj. It covers the enable flag; an action, alarm and log
 * choice for a found virus and for a scan error, plus content too large and encrypted content on
 * 12.0-compatible devices; and a file scan size limit, shown as one spinner for a device or a
 * per-model table in template mode. The constructor loads model data, builds the layout and
 * applies labels; setArg copies a settings object and the license state into the controls;
 * syncValuesFromUI validates and writes them back. Labels are static strings built once per class
 * load, and listeners hear of enable-checkbox toggles once init is done.
 */
package com.oblato.vpm.ui.antivirus;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.ui.proxy.AVScanLimitTable;
import com.oblato.vpm.ui.proxy.ICategoryPropPane;
import com.oblato.vpm.ui.util.ContentModifiedListener;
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
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

public class CategoryPropPaneHttpGeneral extends JPanel implements ICategoryPropPane 
{
	/**
	 * Static strings below stay null until the static block runs resourceDefaults, so instance
	 * fields and the option arrays that read them depend on that block running first.
	 */
	static Logger logger = Logger.getLogger(CategoryPropPaneHttpGeneral.class);
	final static String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
	/**
	 * Bundle loaded in the static block; it stays null if loading throws, in which case
	 * initLocalization is never reached and only English defaults apply.
	 */
	static ResourceBundle res = null;
	private static String descriptionLbl;
	private static String allowResponse;
	private static String errLbl;
	private static String strVB;
	private static String strGAV;
	private static String dropConnection;
	private static String autoBlockSource;
	private static String chkBoxAlarm;
	private static String chkBoxLog;
	private static String virusFoundLbl;
	private static String licenseInfoLbl;
	private static String actionBorderTitle;
	/**
	 * MessageFormat pattern: {0} is the unit label and {1} the text returned by the spinner's
	 * validity check.
	 */
	private static String byteCountLimitMsg;
	private static String fileScanBorderTitle;
	private static String chkBoxFileScan;
	private static String limitScanUnitLbl;
	private static String lblKB;
	private static String lblMB;
	/**
	 * MessageFormat pattern shown in template mode when the feature is unlicensed; {0} is
	 * avService.
	 */
	private static String tmpltLicenseInfoLbl;
	private static String chkEnableGAV;
	private static String chkBoxFileScanV12;
	private static String fileScanCommentLbl;
	private static String fileScanComment120Lbl;	
	private static String avTooLargeLbl;
	private static String avEncryptedLbl;
	
  	/**
  	 * Supplies template mode, the license manager, OS compatibility checks and system parameters;
  	 * nearly every method branches on it, so it must be set before initData runs.
  	 */
  	private IPropertyManager propManager;
  	/**
  	 * Object being edited; set only by setArg, so syncValuesFromUI needs setArg to have run first.
  	 */
  	private WebGavSettingsObj settingsObj;
  	/**
  	 * Guards the enable-checkbox listener so that selecting the box while loading does not report
  	 * a user edit; only the three-argument constructor sets it true, after setArg.
  	 */
  	private boolean doneInit = false;

	/**
	 * Holds ContentModifiedListener entries as class/listener pairs, read by
	 * fireContentModifiedEvent.
	 */
	private EventListenerList listenerList = new EventListenerList();	    

	// ui stuff	
	private JLabel lblTitle = new JLabel(" ");	
	private JLabel lblVirusFound = new JLabel(virusFoundLbl);
	private JCheckBox ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
	private JCheckBox ckbVirusFoundLog = new JCheckBox(chkBoxLog);
	/**
	 * Combo entries come from avScanOptions, so a selected index maps to the action string at the
	 * same index of avScanActions.
	 */
	private JComboBox cbxVirusFoundAction = new JComboBox(avScanOptions);

	private JLabel lblLicenseInfo = new JLabel("");
	private JCheckBox ckbEnableGAV = new JCheckBox(chkEnableGAV);
	private JLabel lblDescription = new JLabel();

	private JLabel lblFileScan = new JLabel(chkBoxFileScan);
	private JLabel lblLimitScanUnit = new JLabel(lblKB);	
	/**
	 * Used only outside template mode; its ranges are replaced from scanInfo in initialize and
	 * again in setArg.
	 */
	private IntSpinner spnLimitScan = new IntSpinner(1024, 10, 20480, 1);
	private String [] avScanUnits = { lblMB, lblKB };
	/**
	 * Model scan limits in kilobytes, read from the device model in initData: index 1 is the
	 * minimum, index 2 the maximum, and index 0 the value used when the stored limit rounds to
	 * zero kilobytes.
	 */
	private int [] scanInfo = null;
	
	// AV table for AV per Model template
	private Object [][] avPerModelEntries = null;
	/**
	 * Created only by createFileScanPerModelPanel, so it exists only in template mode; code
	 * touching it checks isTemplateMode first.
	 */
	private AVScanLimitTable avTable;
	private JScrollPane scpAVTable = null;
	private ImageIcon warningIcon = null;

	private JLabel lblError = new JLabel(errLbl);
	private JCheckBox ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
	private JCheckBox ckbErrorLog = new JCheckBox(chkBoxLog);
	private JComboBox cbxErrorAction = new JComboBox(avScanOptions);

	// content too large
	private JLabel lblTooLarge = new JLabel(avTooLargeLbl);
	private JComboBox cbxTooLargeAction = new JComboBox(avScanOptions);
	private JCheckBox ckbTooLargeAlarm = new JCheckBox(chkBoxAlarm);
	private JCheckBox ckbTooLargeLog = new JCheckBox(chkBoxLog);

	// content encrypted
	private JLabel lblEncrypted = new JLabel(avEncryptedLbl);
	private JComboBox cbxEncryptedAction = new JComboBox(avScanOptions);
	private JCheckBox ckbEncryptedAlarm = new JCheckBox(chkBoxAlarm);
	private JCheckBox ckbEncryptedLog = new JCheckBox(chkBoxLog);
    
	// file scan description
	private JLabel lblAVDescr;	
	
	/** 
	 * Name of the AV service shown in the labels
	 */
	private String avService = strGAV;

	static {
	    // Order matters: English defaults first, then the bundle, then localized overrides, so a
	    // key missing from the bundle keeps its English text.
	    try { 
	        resourceDefaults();
	        res = WgResourceBundleLoader.getBundle(resourceFile);
	        initLocalization();
	    } catch (Throwable t) {
	        logger.error(t.getMessage(), t);
	    }
    }
    
    /**
     * Stored action strings, index-aligned with avScanOptions: 0 allow, 1 drop, 2 block.
     */
    private static String [] avScanActions = {
    	ConfigConst.PROXY_RULE_ACTION_ALLOW,
    	ConfigConst.PROXY_RULE_ACTION_DROP,
    	ConfigConst.PROXY_RULE_ACTION_BLOCK
    	};	

	/**
	 * Declared after the static block on purpose in effect: static initializers run in text order,
	 * so this array captures the already localized labels; moved above the block it would hold
	 * nulls.
	 */
	private static String [] avScanOptions = {
	    	allowResponse,
	    	dropConnection,
	    	autoBlockSource
    	};
    	    	    	    
	/**
	 * Builds the panel without an object to edit. The order is required: initData fetches scanInfo
	 * and avPerModelEntries, jbInit builds the panels and avTable from them, initialize sets
	 * fonts, texts and spinner ranges from scanInfo, and guiComponentsState needs avTable or the
	 * spinner to exist. Any Throwable is logged, leaving a partly built panel.
	 */
	public CategoryPropPaneHttpGeneral( IPropertyManager propManager ) 
    {
        try {
        	this.doneInit = false;
        	
        	this.propManager = propManager;        	
        	initData();
        	jbInit();
        	initialize();
        	guiComponentsState();

        } catch( Throwable t ) {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
        }
     }
     
	/**
	 * Builds, titles and loads the panel, then sets doneInit so later checkbox toggles fire
	 * content-modified events while the loading done by setArg does not.
	 */
	public CategoryPropPaneHttpGeneral(IPropertyManager propManager, String title, Object obj)
	{    		
		this(propManager);		
		this.setTitle(title);
		setArg(obj);
        doneInit = true;    
	}


	// allow update to UI?
	public void setUIViewOnly( boolean bViewOnly ) 
	{
	    // The flag goes straight to setEnabled, so true makes the controls editable and false
	    // locks them; it ignores the enable checkbox's state.
	    ckbEnableGAV.setEnabled( bViewOnly );
	    ckbVirusFoundAlarm.setEnabled(bViewOnly);
		ckbVirusFoundLog.setEnabled(bViewOnly);
		cbxVirusFoundAction.setEnabled(bViewOnly);
		
		ckbErrorAlarm.setEnabled( bViewOnly );
		ckbErrorLog.setEnabled(bViewOnly);
		cbxErrorAction.setEnabled(bViewOnly);

		cbxTooLargeAction.setEnabled(bViewOnly);
		ckbTooLargeAlarm.setEnabled(bViewOnly);
		ckbTooLargeLog.setEnabled(bViewOnly);

		cbxEncryptedAction.setEnabled(bViewOnly);
		ckbEncryptedAlarm.setEnabled(bViewOnly);
		ckbEncryptedLog.setEnabled(bViewOnly);
		
		// Only one scan limit control exists per mode: the table in template mode, the spinner
		// otherwise.
		if (propManager.isTemplateMode()) {		    
		    scpAVTable.setEnabled(bViewOnly);
		    avTable.setEnabled(bViewOnly);
		} else {		    
	    	spnLimitScan.setEnabled(bViewOnly);		    
		}		
	}
	
	/**
	 * Accepts only a non-null WebGavSettingsObj; setArg asserts on this result.
	 */
	public boolean validateArg(Object arg) 
	{
		if (arg == null)
			return false;
		if (arg instanceof WebGavSettingsObj)
			return true;
		return false;	
	}
	
	/**
	 * Loads the given settings into the controls. License status decides whether the warning label
	 * shows; each action's stored string is turned into a combo index; and the scan limit is
	 * pushed either to the per-model table or, clamped to the model range, to the spinner.
	 */
	public void setArg(Object object)
	{		
		Assert.isTrue(validateArg(object));
		settingsObj = (WebGavSettingsObj)object;
		
		boolean fFeatureEnabled = false;
		ILicenseManager licMgr = propManager.getLicenseManager();
		if (licMgr == null)
		{			
			logger.error("The license manager is not available");		
		}
		else
		{
			try
			{
				// is Gateway AntiVirus licensed?
				int ifeatureStatus  = licMgr.getFeatureStatus(Feature.FEATURE_V_AV);
				// A non-negative status means the feature is licensed; otherwise an expired
				// feature still counts as enabled when its key type is subscription.
				if (ifeatureStatus >= 0) 
				{
					fFeatureEnabled = true;
				}
				else
				{
				    Feature feat = propManager.getLicenseManager().getExpiredFeatureByType(Feature.FEATURE_V_AV);
				    if (feat != null && feat.keyType.equals("subscription"))
				    {
				        fFeatureEnabled = true;
				    }
				}
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}

		if (fFeatureEnabled)
		{
			lblLicenseInfo.setText("");
			lblLicenseInfo.setVisible(false);
		}
		else
		{
		    // Template mode shows a notice that a license will be needed on the device rather than
		    // the plain missing-license text.
		    if (this.propManager.isTemplateMode()) {		            
		        lblLicenseInfo.setText(
		                MessageFormat.format( 
		                        tmpltLicenseInfoLbl, 
		                        new Object [] {avService}));
		        lblLicenseInfo.setVisible(true);
		    } else {    
			lblLicenseInfo.setText( 
				                		MessageFormat.format( 
				                		licenseInfoLbl,
				                		new Object[]{avService}));
							    
			lblLicenseInfo.setIcon(null);
			lblLicenseInfo.setVisible(true);
		    }

	}

		/** update the gui components
		 *  1. the rule object
		 *  2. the license verification status
		 *  3. SystemParamsObj (firebox model)
		 */		
		// 1: remember to update the gui components
		ckbEnableGAV.setSelected( settingsObj.getGAVEnabledFlag() );

		// Unknown or missing virus-found action defaults to index 1, drop, while the other three
		// actions below default to index 0, allow.
		ActionSetting vf = settingsObj.getVirusFound();
		ckbVirusFoundAlarm.setSelected( vf.isAlarm() );
		ckbVirusFoundLog.setSelected( vf.isLog() );
		String cmb = vf.getAction();
		int index = 1;
		if ( null != cmb ) {
		    for ( int i = 0; i < avScanActions.length; i++ ) {
		        if ( cmb.equals( avScanActions[i] ) ) {
		            index = i;
		            break;
		        }
		    }
		}
		cbxVirusFoundAction.setSelectedIndex(index);
	
		// Same string-to-index lookup as above; for example a stored block action matches
		// avScanActions index 2 and selects the third combo entry.
		ActionSetting error = settingsObj.getAvError();
		ckbErrorAlarm.setSelected(error.isAlarm());
		ckbErrorLog.setSelected(error.isLog());
		cmb = error.getAction();
		index = 0;
		if (null != cmb) {
	    	for (int i = 0; i < avScanActions.length; i++) {
	        	if (cmb.equals(avScanActions[i])) {
	           		index = i;
	            	break;
	        	}
	    	}
		}
		cbxErrorAction.setSelectedIndex(index);

		// handle the content too large and encrypted info
		if (ConfigUtils.isOSCompat_12_0_plus(propManager))
		{
		    // content too large
		    ActionSetting aTooLarge = settingsObj.getAvTooLarge();	
		    // A missing too-large setting is shown as allow, no alarm, log on, without changing
		    // settingsObj until syncValuesFromUI runs.
		    if (aTooLarge == null) {
		        aTooLarge = new ActionSetting(
		                ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
		    }
		
		    ckbTooLargeAlarm.setSelected(aTooLarge.isAlarm());
		    ckbTooLargeLog.setSelected(aTooLarge.isLog());
		    cmb = aTooLarge.getAction();
		    index = 0;
		    if (null != cmb) {
		        for (int i = 0; i < avScanActions.length; i++) {
		            if (cmb.equals(avScanActions[i])) {
		                index = i;
		                break;
		            }
	    	    }
		    }
		    cbxTooLargeAction.setSelectedIndex(index);
	    
		    // content encrypted
		    ActionSetting aEncrypted = settingsObj.getAvEncrypted();	
		    // Same default as for too-large content: allow, alarm off, log on.
		    if (aEncrypted == null) {
		        aEncrypted = new ActionSetting(
		                ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);		        		    
		    }
		    
		    ckbEncryptedAlarm.setSelected(aEncrypted.isAlarm());
		    ckbEncryptedLog.setSelected(aEncrypted.isLog());
		    cmb = aEncrypted.getAction();
		    index = 0;
		    if (null != cmb) {
		        for (int i = 0; i < avScanActions.length; i++) {
		            if (cmb.equals(avScanActions[i])) {
		                index = i;
		                break;
		            }
		        }
		    }
		    cbxEncryptedAction.setSelectedIndex(index);
	    }
	    
	    // Template mode hands the stored per-model limits to the table; device mode converts the
	    // stored byte count to kilobytes and clamps it.
	    if (propManager.isTemplateMode()) {
		    avTable.setCurrentPerModelValues(
		            settingsObj.getAvFileScanLimitPerModel());		    
		} else {		    
	        // 3: use the model parameters for field checking
	        spnLimitScan.setNumberRanges(
	            scanInfo[0],
	            scanInfo[1],
	            scanInfo[2],
	            1);
	
	        // clamp the stored limit to the model range
	        int iBytes = settingsObj.getScanLimit();
	        // Integer division, so 5,000,000 bytes gives 4882 KB; any value under 1024 bytes gives
	        // 0 and selects scanInfo[0].
	        int iKb = iBytes / 1024;
	
	        // With model limits like the spinner's initial 1024, 10, 20480, a stored 30,000,000
	        // bytes (29296 KB) shows as 20480 and 5,120 bytes (5 KB) shows as 10.
	        if (iKb == 0)
	        {
	            spnLimitScan.setValue(new Integer(scanInfo[0]));
	        }
	        else if (iKb > scanInfo[2])
	        {
	            spnLimitScan.setValue(new Integer(scanInfo[2]));
	        }
	        else if (iKb < scanInfo[1])
	        {
	            spnLimitScan.setValue(new Integer(scanInfo[1]));
	        }
	        else
	        {
	            spnLimitScan.setValue(iKb);
	        }
		}		
		
		// Outside template mode the license result gates the controls; in template mode they stay
		// editable because the license applies later on the device.
		if (!propManager.isTemplateMode()) {
			ckbEnableGAV.setEnabled(fFeatureEnabled);
			cbxVirusFoundAction.setEnabled(fFeatureEnabled);
			ckbVirusFoundAlarm.setEnabled(fFeatureEnabled);
			ckbVirusFoundLog.setEnabled(fFeatureEnabled);
			cbxErrorAction.setEnabled(fFeatureEnabled);
			ckbErrorAlarm.setEnabled(fFeatureEnabled);
			ckbErrorLog.setEnabled(fFeatureEnabled);
			spnLimitScan.setEnabled(fFeatureEnabled);
			
			cbxTooLargeAction.setEnabled(fFeatureEnabled);
			ckbTooLargeAlarm.setEnabled(fFeatureEnabled);
			ckbTooLargeLog.setEnabled(fFeatureEnabled);
			cbxEncryptedAction.setEnabled(fFeatureEnabled);
			ckbEncryptedAlarm.setEnabled(fFeatureEnabled);
			ckbEncryptedLog.setEnabled(fFeatureEnabled);
		}
		
	    // Resets every action and limit control from the enable checkbox, so after this call the
	    // license result above still governs only the checkbox itself.
	    this.guiComponentsState();
	 }
	
	
	/**
	 * Null titles are ignored, keeping the previous text.
	 */
	public void setTitle(String title)
	{
		if (title == null) return;
		lblTitle.setText(title);
	}
	
	/**
	 * Intentionally a no-op; the description text is fixed in initialize.
	 */
	public void setDescription( String s ) { }	

    /**
     * Copies the controls into settingsObj and returns false when the scan limit fails validation.
     * The action settings are written before that check, so a false return still leaves them
     * changed on settingsObj.
     */
    public boolean syncValuesFromUI() {
        settingsObj.setGAVEnabledFlag( ckbEnableGAV.isSelected() );
    
      	ActionSetting virusFound = settingsObj.getVirusFound();
      	if (virusFound != null) {
        	virusFound.setAlarm(ckbVirusFoundAlarm.isSelected());
        	virusFound.setLog(ckbVirusFoundLog.isSelected());
        	int i=0;
        	String strError = null;
	        try {
		        // getSelectedIndex returns -1 with no selection, which throws here and falls back
		        // to drop; the other actions fall back to allow.
		        i = cbxVirusFoundAction.getSelectedIndex();
		        strError = avScanActions[i];
	        } catch (ArrayIndexOutOfBoundsException ex) {
		        strError = ConfigConst.PROXY_RULE_ACTION_DROP;  
	        }
	    
        	virusFound.setAction(strError);
      	}

      	ActionSetting error = settingsObj.getAvError();
      	if (error != null) {
        	error.setAlarm(ckbErrorAlarm.isSelected());
        	error.setLog(ckbErrorLog.isSelected());
        	int i=0;
        	String strError = null;

        	try {
        		i = cbxErrorAction.getSelectedIndex();
            	strError = avScanActions[i];
        	} catch (ArrayIndexOutOfBoundsException ex) {
            	strError = ConfigConst.PROXY_RULE_ACTION_ALLOW;          
        	}
        	error.setAction(strError);
      	}

      	// Older devices keep no too-large or encrypted settings, so both are cleared; newer ones
      	// get fresh ActionSetting objects replacing any stored ones.
      	if (!ConfigUtils.isOSCompat_12_0_plus(propManager))
      	{
      	    settingsObj.setAvTooLarge(null);
      	    settingsObj.setAvEncrypted(null);
      	}
      	else
      	{
            ActionSetting aTooLarge = new ActionSetting();
            aTooLarge.setAlarm(ckbTooLargeAlarm.isSelected());
            aTooLarge.setLog(ckbTooLargeLog.isSelected());
            int i=0;
            String strError = null;
    
	        try {
		        i = cbxTooLargeAction.getSelectedIndex();
		        strError = avScanActions[i];
	        } catch (ArrayIndexOutOfBoundsException ex) {
		        // invalid selected entry
		        strError = ConfigConst.PROXY_RULE_ACTION_ALLOW;              
	        }
	    
	        aTooLarge.setAction(strError);
	        settingsObj.setAvTooLarge(aTooLarge);
	    
	        ActionSetting aEncrypted = new ActionSetting();
	        aEncrypted.setAlarm(ckbEncryptedAlarm.isSelected());
	        aEncrypted.setLog(ckbEncryptedLog.isSelected());
	        strError = null;

	        try {
		        i = cbxEncryptedAction.getSelectedIndex();
		        strError = avScanActions[i];
	        } catch (ArrayIndexOutOfBoundsException ex) {
		        // invalid selected entry
		        strError = ConfigConst.PROXY_RULE_ACTION_ALLOW;
	        }
	    
	        aEncrypted.setAction(strError);
	        settingsObj.setAvEncrypted(aEncrypted);	    	    
      	}
      
      	if (!propManager.isTemplateMode()) {			        
        	// A non-null result describes the invalid value; the user sees it in an error dialog
        	// and focus returns to the spinner.
        	String str = spnLimitScan.containValidValue();
        	if (str != null) {
            	str = MessageFormat.format( byteCountLimitMsg, new Object[] {lblKB, str} );
            	UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
            	spnLimitScan.requestFocusInWindow();
            	return false;
        	}

        	int i = spnLimitScan.getLegalValue();
        	// Stored in bytes, so 2048 KB is saved as 2,097,152.
        	settingsObj.setScanLimit(i * 1024);	   
		}  else {
		    // The table reports its own validation failure; nothing per-model is saved when it
		    // returns false.
		    if (!avTable.saveValues()) {
		        return false;
		    }

		    settingsObj.setAvFileScanPerModel(
		            avTable.getCurrentPerModelValues());
		}

      return true;
    }

	
	/**
	 * Lays out the title, license warning, description, enable checkbox, the Actions box with one
	 * row per condition, and the file scan box. The too-large and encrypted rows are added only
	 * for 12.0-compatible devices, and the scan box is the per-model table in template mode or the
	 * spinner otherwise.
	 */
	private void jbInit() throws Exception
	{
		// Chooses the description text once, by device OS compatibility; later compatibility
		// changes are not reflected.
		lblAVDescr = new JLabel( ConfigUtils.isOSCompat_12_0_plus(propManager) ?
				fileScanComment120Lbl : fileScanCommentLbl );
		
		lblLicenseInfo.setForeground(Color.red);
		lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);

		// 1-1: top label title
		this.setLayout(new BorderLayout(0, 2));
		this.add(lblTitle, BorderLayout.NORTH);

		// 1-2: combined warning + action + additional options		
		JPanel ckbPanel = new JPanel();
		this.add( ckbPanel, BorderLayout.CENTER );

		VerticalFlowLayout ckbPanelLayout = new VerticalFlowLayout();
		ckbPanelLayout.setHgap(0);
		ckbPanelLayout.setVgap(5);
		ckbPanel.setLayout(ckbPanelLayout);
		ckbPanel.setBorder(new EmptyBorder(3, 0, 0, 0));

		ckbPanel.add(lblLicenseInfo);

		ckbPanel.add(lblDescription);
	
		ckbPanel.add(ckbEnableGAV);

		// combined action options
		JPanel actionPanel = new JPanel();
		ckbPanel.add( actionPanel );
		
		// Block combo box larger width
	    java.awt.Dimension av = cbxVirusFoundAction.getPreferredSize();
	    java.awt.Dimension ae = cbxErrorAction.getPreferredSize();
	    
		// All four combos share one width, the larger of the two measured widths plus 10 pixels;
		// for example 180 and 200 give 210. The other two combos reuse the virus-found height.
		int comboWidth = Math.max(av.width, ae.width) + 10;
		cbxVirusFoundAction.setPreferredSize(new Dimension(comboWidth, av.height));
		cbxErrorAction.setPreferredSize(new Dimension(comboWidth, ae.height));
		cbxTooLargeAction.setPreferredSize(new Dimension(comboWidth, av.height));
		cbxEncryptedAction.setPreferredSize(new Dimension(comboWidth, av.height));
		
		CompoundBorder actionPanelBorder = 
			BorderFactory.createCompoundBorder(
					new TitledBorder(
							BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), 
							actionBorderTitle
						), 
					BorderFactory.createEmptyBorder(0, 6, 5, 5)
				);

		VerticalFlowLayout actionPanelLayout = new VerticalFlowLayout();
		actionPanelLayout.setHgap(0);
		actionPanelLayout.setVgap(2);
		actionPanel.setLayout(actionPanelLayout);
		actionPanel.setBorder( actionPanelBorder );
		
		// virus found and actions / options
		actionPanel.add(lblVirusFound);
		JPanel tmpPanel = new JPanel(new FlowLayout( FlowLayout.LEADING, 0, 0));
		actionPanel.add(tmpPanel);
		tmpPanel.add(cbxVirusFoundAction);
		tmpPanel.add(Box.createHorizontalStrut(11));
		tmpPanel.add(ckbVirusFoundAlarm);
		tmpPanel.add(Box.createHorizontalStrut(7));
		tmpPanel.add(ckbVirusFoundLog);

		// spacer
		actionPanel.add(Box.createVerticalStrut(5));

		// error and actions / options
		actionPanel.add(lblError);
		tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		actionPanel.add(tmpPanel);
		tmpPanel.add(cbxErrorAction);
		tmpPanel.add(Box.createHorizontalStrut(11));
		tmpPanel.add(ckbErrorAlarm);
		tmpPanel.add(Box.createHorizontalStrut(7));
		tmpPanel.add(ckbErrorLog);

		if (ConfigUtils.isOSCompat_12_0_plus(propManager))
		{
			// spacer
			actionPanel.add(Box.createVerticalStrut(5));

			// too large and action / options
			actionPanel.add(lblTooLarge);
			tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			actionPanel.add(tmpPanel);
			tmpPanel.add(cbxTooLargeAction);
			tmpPanel.add(Box.createHorizontalStrut(11));
			tmpPanel.add(ckbTooLargeAlarm);
			tmpPanel.add(Box.createHorizontalStrut(7));
			tmpPanel.add(ckbTooLargeLog);

			// spacer
			actionPanel.add(Box.createVerticalStrut(5));

			// encrypted and actions / options
			actionPanel.add(lblEncrypted);
			tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			actionPanel.add(tmpPanel);
			tmpPanel.add(cbxEncryptedAction);
			tmpPanel.add(Box.createHorizontalStrut(11));
			tmpPanel.add(ckbEncryptedAlarm);
			tmpPanel.add(Box.createHorizontalStrut(7));
			tmpPanel.add(ckbEncryptedLog);
		}
				
		// Add AV file scan limits
		if (propManager.isTemplateMode()) {		
			ckbPanel.add( createFileScanPerModelPanel() );		    
		} else {		    
			ckbPanel.add( createFileScanPanel() );
		}
		
		// Toggling the checkbox always re-gates the other controls, but reports a content change
		// only once doneInit is true.
		ckbEnableGAV.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent ie) 
			{
				guiComponentsState();
				if (doneInit)
				{
				    fireContentModifiedEvent(CategoryPropPaneHttpGeneral.this);
				}
			}
		});
	}

	/**
	 * Spinner row for a single device; the spinner is forced to 70 pixels wide while keeping its
	 * preferred height.
	 */
	private JPanel createFileScanPanel()
	{
		JPanel ptmp = new JPanel(new BorderLayout(0,9));
		ptmp.setBorder(
			BorderFactory.createCompoundBorder(
			new TitledBorder(
			BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), fileScanBorderTitle),
			BorderFactory.createEmptyBorder(0, 6, 5, 5))
			);

		ptmp.add(lblAVDescr, BorderLayout.NORTH);
		
		JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		ptmp.add(tmpPanel, BorderLayout.CENTER);				
		tmpPanel.add( lblFileScan );

		tmpPanel.add(Box.createHorizontalStrut(11));

		tmpPanel.add(spnLimitScan);

		tmpPanel.add(Box.createHorizontalStrut(11));
		tmpPanel.add(lblLimitScanUnit);
		
		java.awt.Dimension d = spnLimitScan.getPreferredSize();
		spnLimitScan.setPreferredSize(new Dimension(70, d.height));	    
		return ptmp;
	}	

	/**
	 * Wraps a new AVScanLimitTable over avPerModelEntries in a 220 by 150 scroll pane; must run
	 * after initData has loaded those entries.
	 */
	private JPanel createFileScanPerModelPanel()
	{
		JPanel ptmp = new JPanel(new BorderLayout(0,9));
		ptmp.setBorder(
			BorderFactory.createCompoundBorder(
			new TitledBorder(
			BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), fileScanBorderTitle),
			BorderFactory.createEmptyBorder(0, 6, 5, 5))
			);

		ptmp.add(lblAVDescr, BorderLayout.NORTH);
				
		JPanel internalPanel = new JPanel(new BorderLayout());
		ptmp.add(internalPanel, BorderLayout.CENTER);

		avTable = new AVScanLimitTable(avPerModelEntries);		
		scpAVTable = new JScrollPane(avTable);
		
		internalPanel.add(scpAVTable, BorderLayout.CENTER);

		scpAVTable.setPreferredSize(new Dimension(220,150));
		
		return ptmp;
	}	
	
	/**
	 * Bolds the title keeping its font and size, fills the description with the service name and
	 * the scan action, and applies the model ranges to the spinner outside template mode.
	 */
	private void initialize()
	{
		Font f = lblTitle.getFont();
		lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
		
		avService = strGAV;				

		lblDescription.setText( MessageFormat.format( descriptionLbl, new Object[] { avService, ConfigConst.PROXY_RULE_ACTION_SCAN } ) );
		
		// max scan size limits
		if (!propManager.isTemplateMode()) 
		{
			spnLimitScan.setNumberRanges(
			scanInfo[0],
			scanInfo[1],
			scanInfo[2],
			1);
		}
		
		if (ConfigUtils.isOSCompat_12_0_plus(propManager))
		{
			// 12.0-compatible devices relabel the limit as a scan size limit instead of the
			// first-bytes wording.
			lblFileScan.setText( chkBoxFileScanV12 );
		}
	}

	/**
	 * In device mode reads the model's scan limits from system parameters, leaving scanInfo null
	 * and logging when they are missing; in template mode loads the per-model table rows and the
	 * warning image.
	 */
	private void initData()
	{
		if (!propManager.isTemplateMode()) 
		{
			SystemParamsObj sysObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
							
			if (sysObj != null)
			{
				// fetch the corresponding firebox model / scan limit			
				scanInfo = ModelInfo.getAVFileScanLimitsInfo(sysObj.getForModel());			
			}
			else
			{
				logger.error("Could not get the model information.");	
			}
			
		} else {		    
		    warningIcon = WGImageFactory.getInstance().getImage(
		            "com/oblato/vpm/images/warning.png");

		    avPerModelEntries = ModelInfo.getAVFileScanLimitsInfo();		    
		}		
	}


   /**
    * Enables or disables every action and limit control to match the enable checkbox; the checkbox
    * itself is never changed here.
    */
   protected void guiComponentsState()
   {
       
		boolean fState = ckbEnableGAV.isSelected();
		
		ckbVirusFoundAlarm.setEnabled( fState );
		ckbVirusFoundLog.setEnabled( fState );
		cbxVirusFoundAction.setEnabled( fState );
			
		ckbErrorAlarm.setEnabled( fState );
		ckbErrorLog.setEnabled( fState );
		cbxErrorAction.setEnabled( fState );	

		cbxTooLargeAction.setEnabled( fState );
		ckbTooLargeAlarm.setEnabled( fState );
		ckbTooLargeLog.setEnabled( fState );
		cbxEncryptedAction.setEnabled( fState );
		ckbEncryptedAlarm.setEnabled( fState );
		ckbEncryptedLog.setEnabled( fState );
		
		if (propManager.isTemplateMode()) {
		    scpAVTable.setEnabled( fState );
		    avTable.setEnabled( fState );
		} else {			    
			spnLimitScan.setEnabled( fState );
		}
    }
	
	/**
	 * Lets callers read the enable state from the UI without calling syncValuesFromUI.
	 */
	public boolean isCkbEnableGAVSelected()
	{
		return ckbEnableGAV.isSelected(); 
	}

    public void addContentModifiedListener(ContentModifiedListener listener)
    {
        listenerList.add(ContentModifiedListener.class, listener);
    }

    public void removeContentModifiedListener(ContentModifiedListener listener)
    {
        listenerList.remove(ContentModifiedListener.class, listener);
    }

    /**
     * The listener array alternates class and listener, so stepping back by two from the end
     * visits each pair, notifying the most recently added listener first.
     */
    protected void fireContentModifiedEvent(Object sender)
	{
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ContentModifiedListener.class) {
                ((ContentModifiedListener)listeners[i + 1]).notifyContentModified(sender);
            }
        }
	}
	

	/**
	 * English defaults for every label; the {0} and {1} placeholders are filled by MessageFormat
	 * where the strings are used.
	 */
	private static void resourceDefaults() {
	    descriptionLbl = "<html>{0} settings are applied only when {1} is selected in the Action drop-down lists on the URL Paths, Content Types and Body Content Types rulesets.</html>";	    
	    
	    allowResponse = "<html><b>Allow:</b> allow the response to pass through";
	    
	    dropConnection = "<html><b>Drop:</b> drop the connection immediately";
	    
	    autoBlockSource = "<html><b>Block:</b> drop the connection and auto-block the source";
	    
	    chkBoxAlarm = "Alarm";
	    chkBoxLog = "Log";
	    virusFoundLbl = "When a virus is detected";

	    errLbl = "When a scan error occurs:";
	    
	    licenseInfoLbl = "No {0} license";

	    actionBorderTitle = "Actions";
	    
	    fileScanCommentLbl =  "<html>Set the maximum number of bytes to scan at the start of each file.<br><br>" +
	    "This scan size limit also limits the maximum size of files analyzed by APT Blocker. If you set the " +
	    "Gateway AntiVirus scan limit to higher than 10 MB, APT Blocker analyzes files only up to 10 MB in size.</html>";
	    
	    chkBoxFileScan = "Limit scanning to first";
	    chkBoxFileScanV12 = "Scan size limit";
	    
	    limitScanUnitLbl = "kilobyte(s)";

	    byteCountLimitMsg = "File scan limits (in {0}) : {1}";
	    
	    fileScanBorderTitle = "File Scan";

	    strVB = "VirusBlocker";
	    strGAV = "Gateway AntiVirus";
	    
	    lblKB = "kilobytes";
	    lblMB = "megabytes";

	    tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";	    
	    
	    chkEnableGAV = "Enable Gateway AntiVirus";
	    
		avTooLargeLbl = "When content exceeds scan size limit:";

		avEncryptedLbl = "When content is encrypted:";
			    
			    
	    fileScanComment120Lbl =  "<html>Set the maximum file size to scan for Gateway AntiVirus and IntelligentAV.<br><br>" +
	    "This scan size limit also limits the maximum size of files analyzed by APT Blocker. If you set the " +
	    "Gateway AntiVirus scan limit to higher than 10 MB, APT Blocker analyzes files only up to 10 MB in size.</html>";
	}
	
	/**
	 * Replaces each default only when the bundle returns a non-null value for its key. A Throwable
	 * stops the remaining lookups, but replacements already made are kept.
	 */
	private static void initLocalization() 
    {	    
	    try {
	        String resKey = LocalizeUtils.getResStr(res, "ui.virusFoundLbl");
	        if (resKey != null)
	            virusFoundLbl = resKey;
	        
	        resKey = LocalizeUtils.getResStr(res, "ui.strVB");
	        if (resKey != null)
	            strVB = resKey;

	        resKey = LocalizeUtils.getResStr(res, "ui.strGAV");
	        if (resKey != null)
	            strGAV = resKey;
			
	        resKey = LocalizeUtils.getResStr(res, "ui.lblKB");
	        if (resKey != null)
	            lblKB = resKey;
	
	        resKey = LocalizeUtils.getResStr(res, "ui.lblMB");
	        if (resKey != null)
	            lblMB = resKey;
	
	        resKey = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpGeneral.ui.lblDesc");
	        if (resKey != null)
	            descriptionLbl = resKey;
	
	        resKey = LocalizeUtils.getResStr(res, "ui.chkBoxFileScan");
	        if (resKey != null)
	            chkBoxFileScan = resKey;

	        resKey = LocalizeUtils.getResStr(res, "ui.chkBoxFileScanV12");
	        if (resKey != null)
	            chkBoxFileScanV12 = resKey;

	        resKey = LocalizeUtils.getResStr(res, "ui.limitScanUnitLbl");
	        if (resKey != null)
	            limitScanUnitLbl = resKey;
	
	        resKey = LocalizeUtils.getResStr(res, "msg.byteCountLimit");
	        if (resKey != null)
	            byteCountLimitMsg = resKey;

	        resKey = LocalizeUtils.getResStr(res, "ui.fileScanBorderTitle");
	        if (resKey != null)
	            fileScanBorderTitle = resKey;
	
	        resKey = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl");
	        if (resKey != null)
	            licenseInfoLbl = resKey;
	
	        resKey = LocalizeUtils.getResStr(res, "ui.errorLbl");
	        if (resKey != null)
	            errLbl = resKey;
	
	        resKey = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
	        if (resKey != null)
	            chkBoxAlarm = resKey;
	
	        resKey = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
	        if (resKey != null)
	            chkBoxLog = resKey;
	
	        resKey = LocalizeUtils.getResStr(res, "ui.allowChkBoxDisplayStr");
	        if (resKey != null)
	            allowResponse = resKey;
	
	        resKey = LocalizeUtils.getResStr(res, "ui.dropChkBoxDisplayStr");
	        if (resKey != null)
	            dropConnection = resKey;
	
	        resKey = LocalizeUtils.getResStr(res, "ui.blockChkBoxDisplayStr");
	        if (resKey != null)
	            autoBlockSource = resKey;
	
	        resKey = LocalizeUtils.getResStr(res, "ui.borderTitle");
	        if (resKey != null)
	            actionBorderTitle = resKey;

			resKey = LocalizeUtils.getResStr(res, "ui.fileScanCommentLbl.2");
	        if (resKey != null)
	            fileScanCommentLbl = resKey;
	        
	        resKey = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl" );
	        if (resKey != null)
	            tmpltLicenseInfoLbl = resKey;	        
	        
	        resKey = LocalizeUtils.getResStr(res, "ui.chkEnableGAV" );
	        if (resKey != null)
	            chkEnableGAV = resKey;	        
	        
	        resKey = LocalizeUtils.getResStr(res, "ui.avTooLargeLbl" );
	        if (resKey != null)
	            avTooLargeLbl = resKey;	        
	        
	        resKey = LocalizeUtils.getResStr(res, "ui.avEncryptedLbl" );
	        if (resKey != null)
	            avEncryptedLbl = resKey;	        	        	        
		
			resKey = LocalizeUtils.getResStr(res, "ui.fileScanComment120Lbl.1");
	        if (resKey != null)
	            fileScanComment120Lbl = resKey;
	        
	    } catch ( Throwable t ) {
	        t.printStackTrace();
	        logger.error(t.getMessage(), t);
	    } 
	}

}
