package com.oblato.vpm.ui.proxy;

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
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.ui.util.ContentModifiedListener;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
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

/**
 * Property pane for the IMAP proxy Gateway AntiVirus settings.
 */
public class CategoryPropPaneImapAV 
extends JPanel
implements ICategoryPropPane
{
	static Logger logger = Logger.getLogger(CategoryPropPaneImapAV.class);
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;
	
    private static String descriptionLbl;
    private static String errLbl;
    private static String chkBoxAlarm;
    private static String virusFoundLbl;
    private static String licenseInfoLbl;
    private static String actionBorderTitle;
    private static String allowEmail;
    private static String lockMessageContent;
    private static String removeMsgParts;
    private static String logRangeReq;
    private static String strVB;
    private static String strGAV;
    private static String byteCountLimitMsg;
    private static String fileScanBorderTitle;
    private static String chkBoxFileScan;
    private static String limitScanUnitLbl;
    private static String lblKB;
    private static String lblMB;
    private static String tmpltLicenseInfoLbl;
    private static String chkEnableGAV;
    private static String chkBoxFileScanV12;
    private static String fileScanCommentLbl;
    private static String fileScanComment120Lbl;
    private static String avTooLargeLbl;
    private static String avEncryptedLbl;    
    
	/**
	 * Runs once at class load, before any instance field initializer reads these strings, so the
	 * labels and combo items built per instance get the localized text. Defaults are set first so
	 * a missing bundle or key leaves an English string rather than null.
	 */
	static
	{
		try
		{
			// put default values in case there are no possible replacement values in the 
			// resource bundle.
			CategoryPropPaneImapAV.resourceDefaults();
			
			// get the resource bundle and also the possible (optional) localized values
			CategoryPropPaneImapAV.res = WgResourceBundleLoader.getBundle(resourceFile);
			// Overrides only the strings whose key is found. It is skipped when getBundle throws,
			// and then all defaults stand.
			CategoryPropPaneImapAV.initLocalization();
		}
		catch(Throwable th)
		{ 
			// Failures here are only logged. The class still loads with whatever strings were set
			// up to that point.
			logger.error(th.getMessage(), th);
		}
	}
	    
    /**
     * Only {0} is filled here. lblDescription gets its final text in initialize(), which formats
     * descriptionLbl with both the service name and the scan action.
     */
    final String COMMENT = MessageFormat.format(descriptionLbl, ConfigConst.PROXY_RULE_ACTION_SCAN);
    
    /**
     * Entry i here is the stored action for combo item i of avScanOptions. The two arrays must
     * keep the same order (0 allow, 1 lock, 2 strip), because setArg, syncValuesFromUI and
     * populateGavEntry convert between them by index.
     */
    private String[] avScanActions = { ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_LOCK,ConfigConst.PROXY_RULE_ACTION_STRIP };

    private String[] avScanOptions = { allowEmail, lockMessageContent, removeMsgParts };
    
    private String[] avScanUnits = { lblMB, lblKB };

    /**
     * Filled by initData only outside template mode, from the model named in the system
     * parameters. As read below, [0] is the value shown when the stored limit is zero, [1] the
     * minimum and [2] the maximum, all in kilobytes. It stays null in template mode or when no
     * system parameters are found.
     */
    private int[] scanInfo = null;
    
    private IPropertyManager propManager;
	private ImapProxyActionObj imapProxyActionObj;
	
	//means not done with initialization, so item change should not set dirty flag
	private boolean doneInit = false;
	
	/**
	 * Holds the ContentModifiedListener registrations. Only the ckbEnableGAV item listener fires
	 * events through it.
	 */
	private EventListenerList listenerList = new EventListenerList();
	
    private JLabel              lblTitle = new JLabel(" ");
	private JLabel              lblVirusFound = new JLabel(virusFoundLbl);
	private JCheckBox           ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
	private JCheckBox			ckbVirusFoundLog = new JCheckBox(logRangeReq); 
	private JComboBox           cbxVirusFoundAction = new JComboBox(avScanOptions);
	private JLabel              lblLicenseInfo = new JLabel("");
	private JCheckBox           ckbEnableGAV = new JCheckBox(chkEnableGAV);
	private JLabel              lblDescription = new JLabel(COMMENT);
	private JLabel              lblFileScan = new JLabel(chkBoxFileScan);
	private JLabel              lblLimitScanUnit = new JLabel(lblKB);
	/**
	 * Starting range until setNumberRanges replaces it with the model's scanInfo. The arguments
	 * follow the same order as that call.
	 */
	private IntSpinner          spnLimitScan = new IntSpinner(1024, 10, 20480, 1);
    //-- AV scan limit per model (template mode)
	private Object[][]          avPerModelEntries = null;
    /**
     * avTable and scpAVTable are created only in template mode, by createFileScanPerModelPanel.
     * Every use is behind an isTemplateMode check, and spnLimitScan is used only on the other
     * branch.
     */
    private AVScanLimitTable    avTable;
    private JScrollPane         scpAVTable = null;
    private ImageIcon           warningIcon = null;
    
    private JLabel              lblError = new JLabel(errLbl);
    private JCheckBox           ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox			ckbErrorLog = new JCheckBox(logRangeReq);    
    private JComboBox           cbxErrorAction = new JComboBox(avScanOptions);
    
    private JLabel              lblTooLarge = new JLabel(avTooLargeLbl);
    private JComboBox           cbxTooLargeAction = new JComboBox(avScanOptions);
    private JCheckBox           ckbTooLargeAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox           ckbTooLargeLog = new JCheckBox(logRangeReq);
    
    private JLabel              lblEncrypted = new JLabel(avEncryptedLbl);
    private JComboBox           cbxEncryptedAction = new JComboBox(avScanOptions);
    private JCheckBox           ckbEncryptedAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox           ckbEncryptedLog = new JCheckBox(logRangeReq);
    
    private JLabel              lblAVDescr;//initialized in jbInit

    private String avService = strGAV;

    /** Creates a new instance of CategoryPropPaneImapAV */
    public CategoryPropPaneImapAV(IPropertyManager propManager) 
    {
        // Order matters. initData must run before jbInit, which builds the per-model table from
        // avPerModelEntries, and before initialize, which reads scanInfo. jbInit must run before
        // guiComponentsState, which touches avTable in template mode. Any failure is logged and
        // leaves a partly built pane.
        try 
        {
        	doneInit = false;
            
        	// save reference to the object that manages property files
            this.propManager = propManager;
            
            initData();
            
            jbInit();
            initialize();
            
            //install state of GUI components based on data as initialized
            guiComponentsState();
        } 
        catch(Throwable th) 
        {
        	th.printStackTrace();
        	logger.error(th.getMessage(), th);
        }
    }
    
    /**
     * doneInit becomes true only when this constructor is used. With the single-argument
     * constructor the pane never notifies listeners.
     */
    public CategoryPropPaneImapAV(IPropertyManager manager, String title, Object arg) 
    {        
        // call default constructor to permit all of the logic used by that constructor to
        // be performed here in this constructor
    	this(manager);
    	
    	// set the title and other information need by this class.
    	setTitle(title);
    	// setArg selects checkboxes programmatically, which fires item events. doneInit is still
    	// false at this point, so those changes are not reported as edits.
    	setArg(arg);
    	
    	//initialization done, item changes now notify listeners
    	doneInit = true;
    	
    	return;
    }
    
    /**
     * Method setUIViewOnly
     *
     * @param enabled
     */
    public void setUIViewOnly(boolean enabled) 
    {
    	// set the enabled, editable, etc. for the various components in this panel by calling
    	// the Component.setEnabled(boolean) method on each.  The appropriate text color, background
    	// color, etc. is automatically set by Swing based on the state set.
        
        ckbEnableGAV.setEnabled(enabled);
        // These calls ignore both ckbEnableGAV and the license. A later guiComponentsState call
        // resets the dependent controls from the checkbox again.
        ckbVirusFoundAlarm.setEnabled(enabled);
        ckbVirusFoundLog.setEnabled(enabled);
        cbxVirusFoundAction.setEnabled(enabled);
        ckbErrorAlarm.setEnabled(enabled);
        ckbErrorLog.setEnabled(enabled);
        cbxErrorAction.setEnabled(enabled);
        cbxTooLargeAction.setEnabled(enabled);
        ckbTooLargeAlarm.setEnabled(enabled);
        ckbTooLargeLog.setEnabled(enabled);
        cbxEncryptedAction.setEnabled(enabled);
        ckbEncryptedAlarm.setEnabled(enabled);
        ckbEncryptedLog.setEnabled(enabled);
        
    	// The scan limit is shown either as the per-model table (template mode) or as the single
    	// spinner, never both.
    	if (propManager.isTemplateMode())
    	{
    		scpAVTable.setEnabled(enabled);
    		avTable.setEnabled(enabled);
    	}
    	else
    	{
    		spnLimitScan.setEnabled(enabled);    		
    	}
    }

	/**
	 * Method validateArg
	 *
	 * @param arg
	 *
	 * @return true if arg is an ImapProxyActionObj
	 */
    public boolean validateArg(Object arg) 
    {
        if (arg == null) return false;
        if (arg instanceof ImapProxyActionObj) return true;
        
        return false;
    }    
    
    
    /**
     * Must run before populateGavEntry, syncGavEntry or syncValuesFromUI, all of which use
     * imapProxyActionObj without a null check. The assertion rejects null and any other type.
     */
    public void setArg(Object arg) 
    {  
    	// validate that the correct type of object is being passed and throw an assertion error if it is not
        Assert.isTrue(validateArg(arg));
        
		// cast the argument object to the appropriate object type
        this.imapProxyActionObj = (ImapProxyActionObj)arg;
                
        
        // check to see if G/AV is licensed
		boolean isLicensed = false;
		
		// A missing license manager or a failing status query both count as unlicensed. The pane
		// then shows the license notice instead of failing.
		ILicenseManager licenseMgr = this.propManager.getLicenseManager();
		if(licenseMgr == null)
		{
		    logger.error("The license manager is not available");
		}
		else
		{
			try
			{
				// Any non-negative feature status is taken as licensed.
				isLicensed = licenseMgr.getFeatureStatus(Feature.FEATURE_V_AV) >= 0;
			}
			catch(Throwable th)
			{
				th.printStackTrace();
				logger.error(th.getMessage(), th);
			}
		}
		
        if (isLicensed)
        {
            lblLicenseInfo.setText("");
            lblLicenseInfo.setVisible(false);
        }
        else 
        {
            // In template mode the text says a license will be needed on the device. Outside it,
            // the plain "no license" text is used. Both take the service name as {0}.
            if (propManager.isTemplateMode())
            {
                lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, avService));
                lblLicenseInfo.setVisible(true);
            }
            else
            {
                lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl, avService));
                lblLicenseInfo.setIcon(null);
                lblLicenseInfo.setVisible(true);
            }
        }
        
        // initialize the values for the various UI components from the related values in the action object
        
        // enable checkbox
        ckbEnableGAV.setSelected(this.imapProxyActionObj.getAvEnabledFlag());
        
        // Virus found action
        ckbVirusFoundAlarm.setSelected(this.imapProxyActionObj.getVirusFound().isAlarm());
        ckbVirusFoundLog.setSelected(this.imapProxyActionObj.getVirusFound().isLog());
        String virusFoundAction = this.imapProxyActionObj.getVirusFound().getAction();
        // A null action is handled like an unrecognized one.
        if (virusFoundAction == null)
        {
        	virusFoundAction = "";
        }
        // Anything other than allow or lock, including null and unknown strings, selects index 2
        // (remove).
        int virusFoundActionIndex = 2;
        if(virusFoundAction.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
        {
            virusFoundActionIndex = 0;
        }                      
        else
        if(virusFoundAction.equals(ConfigConst.PROXY_RULE_ACTION_LOCK))
        {
            virusFoundActionIndex = 1;
        }                
        else
        if(virusFoundAction.equals(ConfigConst.PROXY_RULE_ACTION_STRIP))
        {
            virusFoundActionIndex = 2;
        }        
        cbxVirusFoundAction.setSelectedIndex(virusFoundActionIndex);  
        
        // AV Error action
        ckbErrorAlarm.setSelected(this.imapProxyActionObj.getAvError().isAlarm());
        ckbErrorLog.setSelected(this.imapProxyActionObj.getAvError().isLog());
        String errorAction = this.imapProxyActionObj.getAvError().getAction();
        if (errorAction == null)
        {
        	errorAction = "";
        }
        int errorActionIndex = 2;
        if(errorAction.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
        {
            errorActionIndex = 0;
        }                      
        else
        if(errorAction.equals(ConfigConst.PROXY_RULE_ACTION_LOCK))
        {
            errorActionIndex = 1;
        }                
        else
        if(errorAction.equals(ConfigConst.PROXY_RULE_ACTION_STRIP))
        {
            errorActionIndex = 2;
        }        
        cbxErrorAction.setSelectedIndex(errorActionIndex);
        
        /* if we have 12.0 or later, the Gav entries need to display 
         * tooBig and encrypted action values. If an action object does not
         * have those values, defaults are used */
        if(ConfigUtils.isOSCompat_12_0_plus(propManager)) 
        {                   
            // Before 12.0 these rows are not built by jbInit and are not read here. A missing
            // setting is shown as allow.
            ActionSetting tooBigAction = imapProxyActionObj.getAvTooLarge();
            if(tooBigAction == null) 
            {
                tooBigAction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
            }

            ckbTooLargeAlarm.setSelected(tooBigAction.isAlarm());
            ckbTooLargeLog.setSelected(tooBigAction.isLog());         
            String taAction = tooBigAction.getAction();         
            // Unlike the virus-found and error combos, an unknown or null action here falls back
            // to index 0 (allow).
            int taActionIndex = 0;
            if(null != taAction)
            {
                for(int i=0; i<this.avScanActions.length; i++ )
                {
                    if(taAction.equals(avScanActions[i]))
                    {
                        taActionIndex = i;
                        break;
                    }
                }
            }
            cbxTooLargeAction.setSelectedIndex(taActionIndex);  
            
            // encrypted files setting
            ActionSetting encryptedAction = imapProxyActionObj.getAvEncrypted();
            if(encryptedAction == null)
            {
                //value not present, use the default
                encryptedAction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
            }
            ckbEncryptedAlarm.setSelected(encryptedAction.isAlarm());
            ckbEncryptedLog.setSelected(encryptedAction.isLog());
            String actAction = encryptedAction.getAction();
            int actActionIndex = 0;
            if(null != actAction)
            {
                for(int i = 0; i < avScanActions.length; i++ )
                {
                    if(actAction.equals(avScanActions[i]))
                    {
                    	actActionIndex = i;
                        break;
                    }
                }
            }
            cbxEncryptedAction.setSelectedIndex(actActionIndex);        
        }
                
    	// Repeats the range set in initialize(), so the spinner and the clamping below use the
    	// same bounds.
    	if (!(propManager.isTemplateMode()))
    	{
	        // initData has put the scan info in the order that the spinner wants it
	        spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
	        // The limit is stored in bytes and shown in kilobytes, using integer division. For
	        // example, 1,536,000 bytes gives 1500 KB. Anything under 1024 bytes gives 0, which
	        // then shows scanInfo[0].
	        int limitInKBytes = this.imapProxyActionObj.getAvFileScanLimit() / 1024;
	
	        // Out-of-range stored values are clamped only in the display. The object keeps its
	        // value until syncValuesFromUI writes the spinner back.
	        if( limitInKBytes == 0) 
	        {
	            // zero, set to recommended value
	            spnLimitScan.setValue(new Integer(scanInfo[0]));
	        }
	        else
	        if( limitInKBytes > scanInfo[2]) 
	        {
	            // this value to big for this model so set to maximum value
	            spnLimitScan.setValue(new Integer(scanInfo[2]));
	        }
	        else
	        if( limitInKBytes < scanInfo[1]) 
	        {
	            // this value is too small for this model so set to minimum value
	        	spnLimitScan.setValue(new Integer(scanInfo[1]));
	        }
	        else
	        {
	            // set to database value as it is valid
	        	spnLimitScan.setValue(limitInKBytes);
	        }
    	}
    	else
    	{
    		/* need to pass whatever AV file size limit per model to the AVScanLimitTable */
    		this.avTable.setCurrentPerModelValues(this.imapProxyActionObj.getAvFileScanLimitPerModel());
    	}
    	
        // outside template mode, the controls are enabled only when licensed
    	if(!(propManager.isTemplateMode()))
    	{
	        // Outside template mode a missing license disables every control. The
	        // guiComponentsState call below then sets every control except ckbEnableGAV from the
	        // checkbox state alone. ckbEnableGAV is therefore the control whose license-based
	        // state stays in effect.
	        ckbEnableGAV.setEnabled(isLicensed);
	        
	        cbxVirusFoundAction.setEnabled(isLicensed);
	        ckbVirusFoundAlarm.setEnabled(isLicensed);
	        ckbVirusFoundLog.setEnabled(isLicensed);
	        
	        cbxErrorAction.setEnabled(isLicensed);
	        ckbErrorAlarm.setEnabled(isLicensed);
	        ckbErrorLog.setEnabled(isLicensed);
	        
	        spnLimitScan.setEnabled(isLicensed);
	        
	        cbxTooLargeAction.setEnabled(isLicensed);
	        ckbTooLargeAlarm.setEnabled(isLicensed);
	        ckbTooLargeLog.setEnabled(isLicensed);
	        
	        cbxEncryptedAction.setEnabled(isLicensed);
	        ckbEncryptedAlarm.setEnabled(isLicensed);
	        ckbEncryptedLog.setEnabled(isLicensed);
    	}
    	
     	// init the state of the UI items based on the current data
        guiComponentsState();
        
        return;        
    }  
    
    
    public void setTitle(String s) 
    {
        if (s == null) 
        {
            return;
        }
        
        this.lblTitle.setText(s);
    }
    
    
	/**
	 * Method syncValuesFromUI
	 *
	 * @return false if a value in the UI is not valid
	 */
	public boolean syncValuesFromUI()
	{
        // enable checkbox
        imapProxyActionObj.setAvEnabledFlag(this.ckbEnableGAV.isSelected());
        
        //-- virus found
        
        // On virus detection notification/logging
        imapProxyActionObj.getVirusFound().setAlarm(this.ckbVirusFoundAlarm.isSelected());                
        // This method writes each setting into imapProxyActionObj as it goes. When it returns
        // false on a bad scan limit, the action settings above have already been changed.
        imapProxyActionObj.getVirusFound().setLog(this.ckbVirusFoundLog.isSelected());                        
        
        // On virus detected drop-list option
        int virusFoundActionIndex = cbxVirusFoundAction.getSelectedIndex();                        
        
        // set the action base on a default and the current selection from the UI
        String virusFoundAction  =  ConfigConst.PROXY_RULE_ACTION_STRIP;
                        
        // getSelectedIndex returns -1 when nothing is selected. That value, like any index past 2,
        // keeps the remove default.
        if(virusFoundActionIndex == 0)
        {
            virusFoundAction = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        }                        
        else
        if(virusFoundActionIndex == 1)
        {
            virusFoundAction = ConfigConst.PROXY_RULE_ACTION_LOCK;
        }
        else
        if(virusFoundActionIndex == 2)
        {
            virusFoundAction = ConfigConst.PROXY_RULE_ACTION_STRIP;
        }
        // store the action
        imapProxyActionObj.getVirusFound().setAction(virusFoundAction);
        
        //-- av error
        
        // On scan error notification/logging
        imapProxyActionObj.getAvError().setAlarm(this.ckbErrorAlarm.isSelected());                
        imapProxyActionObj.getAvError().setLog(this.ckbErrorLog.isSelected());                        
        
        // On scan error drop-list option
        int errorActionIndex = cbxErrorAction.getSelectedIndex();                        
        
        // set the action base on a default and the current selection from the UI
        String errorAction  =  ConfigConst.PROXY_RULE_ACTION_STRIP;
                        
        if(errorActionIndex == 0)
        {
            errorAction = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        }                        
        else
        if(errorActionIndex == 1)
        {
            errorAction = ConfigConst.PROXY_RULE_ACTION_LOCK;
        }
        else
        if(errorActionIndex == 2)
        {
            errorAction = ConfigConst.PROXY_RULE_ACTION_STRIP;
        }
        // store the action
        imapProxyActionObj.getAvError().setAction(errorAction);
                    
        /* update 12.0 settings... */
        if(!(ConfigUtils.isOSCompat_12_0_plus(propManager))) 
        {
            /* pre-12.0 - ensure data members are set to null so they are NOT persisted */
            this.imapProxyActionObj.setAvTooLarge(null);
            this.imapProxyActionObj.setAvEncrypted(null);
        } 
        else 
        {
            /* tooBig object */
            ActionSetting tooBigTemp = new ActionSetting();
            tooBigTemp.setAlarm(this.ckbTooLargeAlarm.isSelected());
            tooBigTemp.setLog(this.ckbTooLargeLog.isSelected());
            String taAction;
                        
            // With no selection, the -1 index makes the array lookup throw. The exception is
            // caught below and maps to allow.
            try 
            {
                int taSelected = cbxTooLargeAction.getSelectedIndex();
                taAction = avScanActions[taSelected];
            } 
            catch(ArrayIndexOutOfBoundsException e) 
            {                
                /* no valid selection, select "allow" */
                taAction = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            }
            tooBigTemp.setAction(taAction);            
            this.imapProxyActionObj.setAvTooLarge(tooBigTemp);

            // encrypted files setting            
            ActionSetting encryptedTemp = new ActionSetting();
            encryptedTemp.setAlarm(this.ckbEncryptedAlarm.isSelected());
            encryptedTemp.setLog(this.ckbEncryptedLog.isSelected());
            String actAction;
                       
            try 
            {
                int actSelected = cbxEncryptedAction.getSelectedIndex();
                actAction = avScanActions[actSelected];
            } 
            catch(ArrayIndexOutOfBoundsException e) 
            {
                //no valid selection, select "allow"
                actAction = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            }
            encryptedTemp.setAction(actAction);
            this.imapProxyActionObj.setAvEncrypted(encryptedTemp);
        }
        
		if ( !(propManager.isTemplateMode()) )
		{
        	// *************************************************************
        	// update scan limit, by transforming user data to bytes value
        	// if the user entered something invalid, popup a message
        	// ****************************
	        String errors = this.spnLimitScan.containValidValue();
        	
            // check for errors and handle
	        if(errors != null)
	        {
	            // {0} is the unit label and {1} is the text returned by containValidValue.
	            String err = MessageFormat.format(byteCountLimitMsg, lblKB, errors);
	            UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                        
	            /* set input focus to the failing control so user can fix. */
	            spnLimitScan.requestFocusInWindow();
	            // Returning false tells the caller not to accept the values. Nothing after this
	            // point is written.
	            return false;
	        }
        
            //update with a valid value from UI
            int limitInKBytes = this.spnLimitScan.getLegalValue();
            // Converts kilobytes back to bytes, e.g. 20480 KB becomes 20,971,520 bytes. An int
            // holds this for values up to 2,097,151 KB.
            int limitInBytes = limitInKBytes * 1024;
            this.imapProxyActionObj.setAvFileScanLimit(limitInBytes);
        }
    	else
    	{
    		// save the table values before any action is taken
    		if (avTable.saveValues())
    		{
				// update data model with any changes
                this.imapProxyActionObj.setAvFileScanPerModel(this.avTable.getCurrentPerModelValues());
			}
			else
			{
			    // A failed table save aborts the sync, and the per-model values on the object stay
			    // as they were.
			    return false;
			}
        }
        
    	// everything was valid, so return true
        return true;
        
    }

    
	/**
	 * Method setDescription
	 *
	 * @param s
	 */
    public void setDescription(String s) 
    {
        /* not implemented */
    }    
    
    /**
	 * Component initialization.
	 */
	private void jbInit() throws Exception  
	{
    	// The explanation text depends on 12.0 compatibility, matching the label text chosen in
    	// initialize().
    	lblAVDescr = new JLabel(ConfigUtils.isOSCompat_12_0_plus(this.propManager) ? fileScanComment120Lbl : fileScanCommentLbl);

    	// show the license information in red
		this.lblLicenseInfo.setForeground(java.awt.Color.red);
        this.lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);
        
		this.setLayout(new BorderLayout(0,2));
        this.add(lblTitle,  BorderLayout.NORTH);
		JPanel pnlMain = new JPanel();
		this.add(pnlMain, BorderLayout.CENTER);                    
		VerticalFlowLayout vfl1 = new VerticalFlowLayout();
		vfl1.setHgap(0);
		vfl1.setVgap(5);
		pnlMain.setLayout(vfl1);
		pnlMain.setBorder(new EmptyBorder(3,0,0,0));

		// Visible only when unlicensed; setArg hides it otherwise.
		pnlMain.add(this.lblLicenseInfo);
		pnlMain.add(this.lblDescription);
		
		pnlMain.add(this.ckbEnableGAV);

		JPanel pnlAction = new JPanel();
		pnlMain.add(pnlAction);                        
		// force the action combos to be all the same size so they line up, and also
		// take up enough space for the largest string required so that strings are
		// not cut-off
        Dimension dim1 = this.cbxVirusFoundAction.getPreferredSize();
        Dimension dim2 = this.cbxErrorAction.getPreferredSize();
        // All four action combos take the wider of the virus-found and error combo widths plus 20
        // pixels. The two 12.0 combos reuse dim1.height. All four hold the same items.
        int maxWidth = (dim1.width > dim2.width ? dim1.width : dim2.width) + 20;
		this.cbxVirusFoundAction.setPreferredSize(new Dimension(maxWidth, dim1.height));
        this.cbxErrorAction.setPreferredSize(new Dimension(maxWidth, dim2.height));
        this.cbxTooLargeAction.setPreferredSize(new Dimension(maxWidth, dim1.height));
        this.cbxEncryptedAction.setPreferredSize(new Dimension(maxWidth, dim1.height));
       
		CompoundBorder b3 = BorderFactory.createCompoundBorder(
							new TitledBorder(
								BorderFactory.createEtchedBorder(
									java.awt.Color.white,
									new java.awt.Color(148, 145, 140)
								),
								actionBorderTitle
								),
							BorderFactory.createEmptyBorder(0, 6, 5, 5)
							);
		VerticalFlowLayout vfl2 = new VerticalFlowLayout();
		vfl2.setHgap(0);
		vfl2.setVgap(2);
		pnlAction.setLayout(vfl2);
		pnlAction.setBorder(b3);
	    pnlAction.add(this.lblVirusFound); 
	        JPanel pnlOne = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	        pnlAction.add(pnlOne);
	    //this is a hack so that the action combo and the error combo line up, WARNING: its fragile!!!											
                    pnlOne.add(this.cbxVirusFoundAction); 
	                pnlOne.add(Box.createHorizontalStrut(11));
	                pnlOne.add(this.ckbVirusFoundAlarm);
	                pnlOne.add(Box.createHorizontalStrut(7));
	                pnlOne.add(this.ckbVirusFoundLog);
	        pnlAction.add(Box.createVerticalStrut(5));//vgap on vertical flow doesnt seem to do its job so added this
	    pnlAction.add(this.lblError);
            JPanel pnlTwo = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            pnlAction.add(pnlTwo);													
		    pnlTwo.add(this.cbxErrorAction);
	            pnlTwo.add(Box.createHorizontalStrut(11));
				pnlTwo.add(this.ckbErrorAlarm);
	            pnlTwo.add(Box.createHorizontalStrut(7));
				pnlTwo.add(this.ckbErrorLog);          		
		// if 12.0 or later, then add the extra ui for tooBig and encrypted
		if(ConfigUtils.isOSCompat_12_0_plus(this.propManager))
        {
            // The too-large and encrypted rows exist only for 12.0 or later. setArg and
            // syncValuesFromUI repeat the same check, so the three places must agree.
            pnlAction.add(Box.createVerticalStrut(5));//vgap on vertical flow doesnt seem to do its job so added this
			pnlAction.add(this.lblTooLarge);
            JPanel pnlThree = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            pnlAction.add(pnlThree);
                pnlThree.add(this.cbxTooLargeAction);
                    pnlThree.add(Box.createHorizontalStrut(11));
                    pnlThree.add(this.ckbTooLargeAlarm);
                    pnlThree.add(Box.createHorizontalStrut(7));
                    pnlThree.add(this.ckbTooLargeLog);
            pnlAction.add(Box.createVerticalStrut(5));
			pnlAction.add(this.lblEncrypted);
            JPanel pnlFour = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            pnlAction.add(pnlFour);
                pnlFour.add(this.cbxEncryptedAction);
                    pnlFour.add(Box.createHorizontalStrut(11));
                    pnlFour.add(this.ckbEncryptedAlarm);
                    pnlFour.add(Box.createHorizontalStrut(7));
                    pnlFour.add(this.ckbEncryptedLog);
        }

		if (propManager.isTemplateMode())
		{
			pnlMain.add(this.createFileScanPerModelPanel());
		}
		else
		{            
			pnlMain.add(this.createFileScanPanel());
		}

		// Only this checkbox reports edits. Changes to the combos, the other checkboxes, the
		// spinner or the table are not sent to ContentModifiedListener by this class.
		this.ckbEnableGAV.addItemListener
		(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// Runs even during setup, so the dependent controls follow the checkbox before
					// doneInit is set.
					guiComponentsState();
					
					//notify listeners if done with initialization
					if(doneInit)
					{
						fireContentModifiedEvent(CategoryPropPaneImapAV.this);
					}
				}
			}
		);	
    }
	
	/**
	 * Method createFileScanPanel
	 *
	 * @return the file scan panel
	 */
	private JPanel createFileScanPanel()
	{
		// create the main container for the file scan information
		JPanel pnlFileScan = new JPanel(new BorderLayout(0, 9));
		
		// Add a nice border for the container with the title
		CompoundBorder b = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(java.awt.Color.white, new java.awt.Color(148, 145, 140)), fileScanBorderTitle)
		        , BorderFactory.createEmptyBorder(0, 6, 5, 5));
		pnlFileScan.setBorder(b);
				
		pnlFileScan.add(this.lblAVDescr, BorderLayout.NORTH);
					
		JPanel pnlBoxes = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlFileScan.add(pnlBoxes, BorderLayout.CENTER);
					
		pnlBoxes.add(this.lblFileScan);
		pnlBoxes.add(Box.createHorizontalStrut(11));
					
		pnlBoxes.add(this.spnLimitScan);
		pnlBoxes.add(Box.createHorizontalStrut(11));
		
		pnlBoxes.add(this.lblLimitScanUnit);
		
		// the spinner width is hard coded
		Dimension dim = this.spnLimitScan.getPreferredSize();
		// Only the width is fixed at 70 pixels; the height stays the spinner's own.
		this.spnLimitScan.setPreferredSize(new Dimension(70, dim.height));
		
		return pnlFileScan;
		
	}
	
	/**
	 * Method createFileScanPerModelPanel
	 *
	 * @return the per-model file scan panel
	 */
	private JPanel createFileScanPerModelPanel()
	{
		// create the main container for the file scan information
		JPanel pnlFileScan = new JPanel(new BorderLayout(0, 9));
	
		// Add a nice border for the container with the title
		CompoundBorder b = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(java.awt.Color.white, new java.awt.Color(148, 145, 140)), fileScanBorderTitle)
		        , BorderFactory.createEmptyBorder(0, 6, 5, 5));
		pnlFileScan.setBorder(b);
				
		pnlFileScan.add(this.lblAVDescr, BorderLayout.NORTH);
					
		// Create a panel to hold the table
		JPanel pnlBoxes = new JPanel(new BorderLayout());
		pnlFileScan.add(pnlBoxes, BorderLayout.CENTER);
		
		// create the per-model scan limit table
		avTable = new AVScanLimitTable(this.avPerModelEntries); 
		
		// use a scrollpane to let the table scroll so all of the columns fit
		scpAVTable = new JScrollPane(avTable);
		pnlBoxes.add(scpAVTable, BorderLayout.CENTER);
		// Fixed preferred size. The scroll pane supplies scrollbars when the table needs more
		// room.
		scpAVTable.setPreferredSize(new Dimension(220, 180));
		
		return pnlFileScan;
	}

    
	/**
	 * Method initialize
	 */
    private void initialize() 
    {
    	// make the title label appear as bold	        	    
        Font f = this.lblTitle.getFont();
        // Keeps the font family and size and changes only the style.
        this.lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));    		
        
		// set the AV service name
        this.avService = strGAV;
            
        // GAV default descriptive text
        this.lblDescription.setText(MessageFormat.format(descriptionLbl, avService, ConfigConst.PROXY_RULE_ACTION_SCAN));
		
		// scanInfo is null in template mode, so the range is set only outside it.
		if (!(propManager.isTemplateMode()))
		{
			// get the file scan information
			this.spnLimitScan.setNumberRanges(this.scanInfo[0], this.scanInfo[1], this.scanInfo[2], 1);
		}
		
        // limit label
        if(ConfigUtils.isOSCompat_12_0_plus(this.propManager))
        {
            this.lblFileScan.setText(chkBoxFileScanV12);
        }        
    }        
	  
	  
	/**
	 * Method initData
	 */
    private void initData() 
    {
    	// Each mode loads only what its panel needs: the spinner range for one model, or the
    	// per-model entries and the warning icon for the table.
    	if ( !(propManager.isTemplateMode()) )		
    	{
	        // get the spin control limit's settings for the model.
	        SystemParamsObj sysParms = (SystemParamsObj)this.propManager.getProp("system-parameters", "");	    	
	    	if(sysParms != null)
            {
                String model = sysParms.getForModel();
                // The three values are read in the order described at scanInfo.
                scanInfo = ModelInfo.getAVFileScanLimitsInfo(model);
            }
            else
            {
                // scanInfo stays null here, and the later setNumberRanges calls still read it.
                logger.error("Could not get the model information.");	    		
            }
    	}
    	else
    	{
			// get the warning icon
			warningIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");
    	
    		// get the default list of entries for per model sheet
			avPerModelEntries = ModelInfo.getAVFileScanLimitsInfo();
    	}
	}
	

	/**
	 * Enables/disables various widget's in this panel according to
	 * current checkbox's selected state.
	 */
    protected void guiComponentsState() 
    {
        // The enable checkbox drives every dependent control. The checkbox itself is left
        // untouched.
        boolean b = ckbEnableGAV.isSelected();

        // AV action components
        ckbVirusFoundAlarm.setEnabled(b);
        ckbVirusFoundLog.setEnabled(b);
        cbxVirusFoundAction.setEnabled(b);
        ckbErrorAlarm.setEnabled(b);                
        ckbErrorLog.setEnabled(b);
        cbxErrorAction.setEnabled(b);
        
        // 12.0 tooLargeAction components
        cbxTooLargeAction.setEnabled(b);
        ckbTooLargeAlarm.setEnabled(b);
        ckbTooLargeLog.setEnabled(b);
        
        // 12.0 encryptedAction components
        cbxEncryptedAction.setEnabled(b);
        ckbEncryptedAlarm.setEnabled(b);
        ckbEncryptedLog.setEnabled(b);

		if (propManager.isTemplateMode())
		{
			// disable the table
			this.scpAVTable.setEnabled(b);
			this.avTable.setEnabled(b);
		}
		else
		{
        	// file scan components
        	spnLimitScan.setEnabled(b);
        }
    }
 
	
	/**
	 * Sync the current UI values for the gav control into the corresponding action object
	 *
	 */
    public boolean syncGavEntry()
    {
        //-- virus found
        
        // On virus detection notification/logging
        this.imapProxyActionObj.getVirusFound().setAlarm(this.ckbVirusFoundAlarm.isSelected());                
        // Same as syncValuesFromUI, but without the 12.0 too-large and encrypted settings. In
        // template mode a failed table save is passed over, and the method still returns true.
        this.imapProxyActionObj.getVirusFound().setLog(this.ckbVirusFoundLog.isSelected());                          
        
        // On virus detected drop-list option
        int virusFoundActionIndex = cbxVirusFoundAction.getSelectedIndex();                        
        
        // set the action base on a default and the current selection from the UI
        String virusFoundAction  =  ConfigConst.PROXY_RULE_ACTION_STRIP;
                        
        if(virusFoundActionIndex == 0)
        {
            virusFoundAction = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        }                        
        else
        if(virusFoundActionIndex == 1)
        {
            virusFoundAction = ConfigConst.PROXY_RULE_ACTION_LOCK;
        }
        else
        if(virusFoundActionIndex == 2)
        {
            virusFoundAction = ConfigConst.PROXY_RULE_ACTION_STRIP;
        }
        // store the action
        this.imapProxyActionObj.getVirusFound().setAction(virusFoundAction);
        
        //-- av error
        
        // On scan error notification/logging
        imapProxyActionObj.getAvError().setAlarm(this.ckbErrorAlarm.isSelected());                
        imapProxyActionObj.getAvError().setLog(this.ckbErrorLog.isSelected());                        
        
        // On scan error drop-list option
        int errorActionIndex = cbxErrorAction.getSelectedIndex();                        
        
        // set the action base on a default and the current selection from the UI
        String errorAction  =  ConfigConst.PROXY_RULE_ACTION_STRIP;
                        
        if(errorActionIndex == 0)
        {
            errorAction = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        }                        
        else
        if(errorActionIndex == 1)
        {
            errorAction = ConfigConst.PROXY_RULE_ACTION_LOCK;
        }
        else
        if(errorActionIndex == 2)
        {
            errorAction = ConfigConst.PROXY_RULE_ACTION_STRIP;
        }
        // store the action
        this.imapProxyActionObj.getAvError().setAction(errorAction);
                    
		if (!(propManager.isTemplateMode()))
		{
        	// *************************************************************
        	// update scan limit, by transforming user data to bytes value
        	// if the user entered something invalid, popup a message
        	// ****************************
	        String errors = this.spnLimitScan.containValidValue();
        	
            // check for errors and handle
	        if(errors != null)
	        {
	            String err = MessageFormat.format(byteCountLimitMsg, lblKB, errors);
	            UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                        
	            /* set input focus to the failing control so user can fix. */
	            spnLimitScan.requestFocusInWindow();
	            return false;
	        }
        
            //update with a valid value from UI
            int limitInKBytes = this.spnLimitScan.getLegalValue();
            int limitInBytes = limitInKBytes * 1024;
            this.imapProxyActionObj.setAvFileScanLimit(limitInBytes);
        }
    	else
    	{
    		// save the table values before any action is taken
    		if (avTable.saveValues())
    		{
				// update data model with any changes
                this.imapProxyActionObj.setAvFileScanPerModel(this.avTable.getCurrentPerModelValues());
			}
        }
        
        // Reached whenever the spinner value was valid or the pane is in template mode.
        return true;    	
   }
   
	/**
	 * Populate the ui controls for the GAV entry
	 *
	 */
    public void populateGavEntry()
    {
        //-- virus found
        
        // On virus detection notification/logging
        this.ckbVirusFoundAlarm.setSelected(this.imapProxyActionObj.getVirusFound().isAlarm());                
        // Same mapping as setArg, without the license check or the 12.0 rows. It needs
        // imapProxyActionObj from setArg, and a null or unknown action selects index 2.
        this.ckbVirusFoundLog.setSelected(this.imapProxyActionObj.getVirusFound().isLog());                        
    
        // select the action stored in the action object
        String virusFoundAction = this.imapProxyActionObj.getVirusFound().getAction();
        if(virusFoundAction == null)
        {
        	virusFoundAction = "";
        }
        int virusFoundActionIndex = 2;
        
        if(virusFoundAction.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
        {
            virusFoundActionIndex = 0;
        }                      
        else
        if(virusFoundAction.equals(ConfigConst.PROXY_RULE_ACTION_LOCK))
        {
            virusFoundActionIndex = 1;
        }                
        else
        if(virusFoundAction.equals(ConfigConst.PROXY_RULE_ACTION_STRIP))
        {
            virusFoundActionIndex = 2;
        }
        // show the action
        this.cbxVirusFoundAction.setSelectedIndex(virusFoundActionIndex);
        
        //-- av error
        
        // On scan error notification/logging
        this.ckbErrorAlarm.setSelected(this.imapProxyActionObj.getAvError().isAlarm());                
        this.ckbErrorLog.setSelected(this.imapProxyActionObj.getAvError().isLog());                        
        
        // On scan error drop-list option
        String errorAction = this.imapProxyActionObj.getAvError().getAction();
        if (errorAction == null)
        {
        	errorAction = "";
        }
        int errorActionIndex = 2;
        if(errorAction.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
        {
            errorActionIndex = 0;
        }                      
        else
        if(errorAction.equals(ConfigConst.PROXY_RULE_ACTION_LOCK))
        {
            errorActionIndex = 1;
        }                
        else
        if(errorAction.equals(ConfigConst.PROXY_RULE_ACTION_STRIP))
        {
            errorActionIndex = 2;
        }
        // show the action
        this.cbxErrorAction.setSelectedIndex(errorActionIndex);
		
		if ( !(propManager.isTemplateMode()) )
		{
	        // ***********************************************************
	        // update scan limit spinner
	        // initData has put the scan info in the order that the spinner wants it
	        this.spnLimitScan.setNumberRanges(this.scanInfo[0], this.scanInfo[1], this.scanInfo[2], 1);
	        // Same byte-to-kilobyte division and clamping as in setArg.
	        int limitInKBytes = this.imapProxyActionObj.getAvFileScanLimit() / 1024;
	             
	        if( limitInKBytes == 0) 
	        {
	            // zero, set to recommended value
	            this.spnLimitScan.setValue(new Integer(this.scanInfo[0]));
	        }
	        else
	        if( limitInKBytes > this.scanInfo[2]) 
	        {
	            // this value to big for this model so set to maximum value
	            this.spnLimitScan.setValue(new Integer(this.scanInfo[2]));
	        }
	        else
	        if( limitInKBytes < this.scanInfo[1]) 
	        {
	            // this value is too small for this model so set to minimum value
	            this.spnLimitScan.setValue(new Integer(this.scanInfo[1]));
	        }
	        else
	        {
	            // set to database value as it is valid
	            this.spnLimitScan.setValue(limitInKBytes);
	        }
    	}
    	else
    	{
			// pass the per model values to the table
            this.avTable.setCurrentPerModelValues(this.imapProxyActionObj.getAvFileScanLimitPerModel());
   		}  	
    }

    /**
     * Indicates if the G/AV checkbox is checked (selected)
     *
     * @return true if the G/AV checkbox is checked (selected)
     *
     */
    public boolean isCkbEnableGAVSelected()
    {
    	return this.ckbEnableGAV.isSelected();
    }
    
	/**
	 *
	 * @see ContentModifiedListener
	 */
	public void addContentModifiedListener(ContentModifiedListener listener)
	{
		// EventListenerList does not check for duplicates, so a listener added twice is notified
		// twice.
		listenerList.add(ContentModifiedListener.class, listener);
	}
	
	/**
	 * 
	 * @see ContentModifiedListener
	 */
	public void removeContentModifiedListener(ContentModifiedListener listener)
	{
		listenerList.remove(ContentModifiedListener.class, listener);
	}
	
    //called when something is dirty, notifies listeners
	protected void fireContentModifiedEvent(Object o)
	{
		// EventListenerList stores class and listener in pairs, so the loop steps by two from the
		// end. The most recently added listener is notified first.
		Object[] listeners = listenerList.getListenerList();
	   	
	   	//notify the listeners that the pane is now dirty
	    for (int i = listeners.length-2; i>=0; i-=2)
	   	{
	       	if (listeners[i] == ContentModifiedListener.class )
	       	{
	        	((ContentModifiedListener)listeners[i+1]).notifyContentModified(o);
		   	}
	   	}
	}
	
	private static void resourceDefaults()
	{
		   // {0} is the service name and {1} the scan action, as filled in initialize().
		   descriptionLbl = "<html>{0} settings are applied only when {1} is selected in the Action drop-down lists on the Content Types and Filenames rulesets.</html>";
		   chkBoxAlarm = "Alarm";
		   virusFoundLbl = "When a virus is detected";
		   errLbl = "When a scan error occurs:";
		   // {0} is the service name, also for tmpltLicenseInfoLbl.
		   licenseInfoLbl = "No {0} license";
		   actionBorderTitle ="Actions";
		   allowEmail  = "<html><b>Allow:</b> allow the email";
		   lockMessageContent = "<html><b>Lock:</b> lock message content";
		   removeMsgParts  = "<html><b>Remove:</b> remove message parts";
		   logRangeReq = "Log this action";
		   fileScanCommentLbl = "<html>Set the maximum number of bytes to scan at the start of each file.<br><br>This scan size limit also limits the maximum size of files analyzed by APT Blocker. If you set the Gateway AntiVirus scan limit to higher than 10 MB, APT Blocker analyzes files only up to 10 MB in size.</html>";
		   chkBoxFileScan = "Limit scanning to first";
		   chkBoxFileScanV12 = "Scan size limit";
		   limitScanUnitLbl = "kilobyte(s)";
		   // {0} is the unit label and {1} the spinner's error text.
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
		   fileScanComment120Lbl = "<html>Set the maximum file size to scan for Gateway AntiVirus and IntelligentAV.<br><br>This scan size limit also limits the maximum size of files analyzed by APT Blocker. If you set the Gateway AntiVirus scan limit to higher than 10 MB, APT Blocker analyzes files only up to 10 MB in size.</html>";
	}
	
	/**
	 * Init localizations for this module itself.
	 */
	 private static void initLocalization()
	 {
		// One try covers every lookup. If one throws, the strings after it keep their defaults.
		try
		{
			// get the possible replacement text from the resource bundle
			String str = LocalizeUtils.getResStr(res, "ui.virusFoundLbl"); 
			// since the bundle was found and there is possible replacement text, use it
			if (str != null)
			{
				virusFoundLbl = str;
			}
			
			str = LocalizeUtils.getResStr(res,"ui.strVB"); 
			if(str!= null)
			{
				strVB = str;
			}
			
			str = LocalizeUtils.getResStr(res,"ui.strGAV"); 
			if(str!= null)
			{
				strGAV = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.lblKB"); 
			if(str!= null)
			{
				lblKB = str;
			}
	
			str = LocalizeUtils.getResStr (res,"ui.lblMB"); 
			if(str!= null)
			{
				lblMB = str;
			}
	
			str = LocalizeUtils.getResStr(res,"ui.chkBoxFileScan"); 
			if(str!= null)
			{
				chkBoxFileScan = str;
			}
	
			str = LocalizeUtils.getResStr(res,"ui.chkBoxFileScanV12"); 
			if(str!= null)
			{
				chkBoxFileScanV12 = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.limitScanUnitLbl"); 
			if(str!= null)
			{
				limitScanUnitLbl = str;
			}

			str = LocalizeUtils.getResStr(res,"msg.byteCountLimit"); 
			if(str!= null)
			{
				byteCountLimitMsg = str;
			}
	
			str = LocalizeUtils.getResStr(res,"ui.fileScanBorderTitle"); 
			if(str!= null)
			{
				fileScanBorderTitle = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.licenseInfoLbl"); 
			if(str!= null)
			{
				licenseInfoLbl = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.errLbl"); 
			if(str!= null)
			{
				errLbl = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.chkBoxAlarm"); 
			if(str!= null)
			{
				chkBoxAlarm = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.actionBorderTitle"); 
			if(str!= null)
			{
				actionBorderTitle = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.activateAntiVirusLbl.1"); 
			if(str!= null)
			{
				descriptionLbl = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.allowEmail"); 
			if(str!= null)
			{
				allowEmail = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.lockMessageContent"); 
			if(str!= null)
			{
				lockMessageContent = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.removeMsgParts"); 
			if(str!= null)
			{
				removeMsgParts = str;
			}
	
			str = LocalizeUtils.getResStr(res,"ui.logRangeReq"); 
			if(str!= null)
			{
				logRangeReq = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.tmpltLicenseInfoLbl"); 
			if(str!= null)
			{
				tmpltLicenseInfoLbl = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.chkEnableGAV"); 
			if(str!= null)
			{
				chkEnableGAV = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.avTooLargeLbl.1"); 
			if(str!= null)
			{
				avTooLargeLbl = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.avEncryptedLbl.1"); 
			if(str!= null)
			{
				avEncryptedLbl = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.fileScanCommentLbl"); 
			if(str!= null)
			{
				fileScanCommentLbl = str;
			}

			str = LocalizeUtils.getResStr(res,"ui.fileScanComment120Lbl.1"); 
			if(str!= null)
			{
				fileScanComment120Lbl = str;
			}
		}
		catch(Throwable th)
		 {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
		}
	}         
	
}
