/*
 * Swing pane that edits the antivirus part of an FTP proxy action: the action, alarm and log
 * choices for a detected virus and for a scan error, plus a file-scan size limit. A static block
 * fills the label strings before any instance exists, so the field initializers can read them. The
 * constructor gathers model data, builds the layout and sets ranges, in that order. setArg copies
 * an FtpProxyActionObj into the controls and gates them on the antivirus license; syncValuesFromUI
 * writes them back. propManager.isTemplateMode() decides throughout whether the limit is one
 * spinner value or a per-model table.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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

import org.apache.log4j.Logger;

public class CategoryPropPaneFtpAV extends JPanel implements ICategoryPropPane
{	
	static Logger logger = Logger.getLogger(CategoryPropPaneFtpAV.class);

	/**
	 * Bundle name handed to WgResourceBundleLoader; res stays null if loading fails, and the
	 * defaults then remain in force.
	 */
	final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;

    private static String descriptionLbl;
    private static String tempLbl;
    private static String allowResponse;
    private static String chkBoxFileScan;
    private static String limitScanUnitLbl;
    private static String errLbl;
    private static String denyTransaction;
    private static String dropConnection;
    private static String autoBlockSource;
    private static String chkBoxAlarm;
    private static String chkBoxLog;
    private static String virusFoundLbl;
    private static String licenseInfoLbl;
	private static String byteCountLimitMsg;
	private static String actionBorderTitle;
	private static String fileScanBorderTitle;
	private static String strVB;
	private static String strGAV;
	private static String lblKB;
    private static String lblMB;
	private static String perModelLbl;
    private static String tmpltLicenseInfoLbl;

	/**
	 * Defaults are set before the bundle loads, so every string has a value even if loading or
	 * lookup fails; any Throwable is logged so the class still initializes.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Parallel to avScanOptions: combo index i maps to action i, so both arrays must keep the same
	 * order; index 2 (drop) is the fallback used in setArg and syncValuesFromUI.
	 */
	private String[] avScanActions = {ConfigConst.PROXY_RULE_ACTION_ALLOW, 
		ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP,
		ConfigConst.PROXY_RULE_ACTION_BLOCK};

	private String[] avScanOptions = {allowResponse, denyTransaction, dropConnection, autoBlockSource};

	private String[] avScanUnits = {lblMB, lblKB};
	
    /**
     * Filled only outside template mode, as {default, min, max} in kilobytes; setArg passes these
     * to setNumberRanges and clamps stored values against min and max.
     */
    private int[] scanInfo = null;
	private IPropertyManager propManager;
	private FtpProxyActionObj ftpProxyActionObj;

    private JLabel lblTitle = new JLabel(" ");
    /**
     * These initializers read the static strings when each pane is built, so localization must
     * already be done, which the static block ensures.
     */
    private JLabel lblVirusFound = new JLabel(virusFoundLbl);
    private JCheckBox ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbVirusFoundLog = new JCheckBox(chkBoxLog);
    private JComboBox cbxVirusFoundAction = new JComboBox(avScanOptions);
    private JLabel lblLicenseInfo = new JLabel("");
    private JLabel lblDescription = new JLabel();
    private JLabel lblFileScan = new JLabel(chkBoxFileScan);
    /**
     * Copies tempLbl when the instance is created; later changes to tempLbl do not reach it.
     */
    final String FILE_SCAN_COMMENT = tempLbl;
    private JLabel lblLimitScanUnit = new JLabel(lblKB);
    /**
     * Starting range only; in device mode initialize and setArg replace it with the model's limits
     * from scanInfo.
     */
    private IntSpinner spnLimitScan = new IntSpinner(1024, 10, 20480, 1);
    /**
     * Per-model rows from ModelInfo, loaded in template mode and handed to the AVScanLimitTable
     * constructor.
     */
    private Object[][] avPerModelEntries = null;
	/**
	 * avTable and scpAVTable are created only by createFileScanPerModelPanel, so they stay null
	 * outside template mode; code touching them checks the mode first.
	 */
	private AVScanLimitTable avTable;
	private JScrollPane scpAVTable = null;
	private ImageIcon warningIcon = null;

    private JLabel lblError = new JLabel(errLbl);
    private JCheckBox ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbErrorLog = new JCheckBox(chkBoxLog);
    private JComboBox cbxErrorAction = new JComboBox(avScanOptions);
	/**
	 * Service name substituted as {0} into the description and license messages.
	 */
	private String avService = strGAV;
	
    /**
     * initData must run before jbInit and initialize, because the per-model panel reads
     * avPerModelEntries and initialize reads scanInfo. A failure is logged and the pane is left as
     * built so far.
     */
    public CategoryPropPaneFtpAV(IPropertyManager propManager)
    {
        try 
        {
			this.propManager = propManager;
            initData();
            jbInit();
            initialize();
			guiComponentsState();
        } 
        catch (Throwable e)
        {
        	e.printStackTrace(); 
            logger.error(e.getMessage(), e);
        }
    }

    public CategoryPropPaneFtpAV(IPropertyManager propManager, String title, Object arg)
    {
        // Title and argument are applied after the full build; setArg requires an
        // FtpProxyActionObj.
        this(propManager);
        setTitle(title);
        setArg(arg);
    }

	/** Enables or disables the editable components of this pane
      */
    public void setUIViewOnly(boolean isViewMode)
    {
		// The flag goes straight to setEnabled, so passing true enables the controls.
		ckbVirusFoundAlarm.setEnabled(isViewMode);
		ckbVirusFoundLog.setEnabled(isViewMode);
	    cbxVirusFoundAction.setEnabled(isViewMode);
		ckbErrorAlarm.setEnabled(isViewMode);
		ckbErrorLog.setEnabled(isViewMode);
	    cbxErrorAction.setEnabled(isViewMode);
		// Only the limit control for the current mode exists, so only that one is toggled.
		if (propManager.isTemplateMode())
		{
			scpAVTable.setEnabled(isViewMode);
			avTable.setEnabled(isViewMode);
		}
		else
			spnLimitScan.setEnabled(isViewMode);
    }

	/** validate if the input param is proper in this sub-class
      */
	public boolean validateArg(Object param)
	{
		if (param == null)
			return false;
		
		// A null param also fails instanceof, so this test alone decides the result.
		if (param instanceof FtpProxyActionObj)
			return true;
		else
			return false;
	}

	/** Loads the given FtpProxyActionObj into the UI components
      */
	public void setArg(Object param)
	{
		// The cast below depends on param being an FtpProxyActionObj.
		Assert.isTrue(validateArg(param));
		
		ftpProxyActionObj = (FtpProxyActionObj)param;
		
		// The license passes when the feature status is zero or higher, or when an expired feature
		// has keyType "subscription". It stays false if there is no manager or the check throws.
		boolean enabledForLicense = false;
		
		ILicenseManager mgrLicense = propManager.getLicenseManager();
		if (mgrLicense == null)
		{
			logger.error("The license manager is not available");
		}
		else
		{
			try
			{
				if (mgrLicense.getFeatureStatus(Feature.FEATURE_V_AV) >= 0)
				{
					enabledForLicense = true;
				}
				else
				{
					Feature expiredFeature = propManager.getLicenseManager().getExpiredFeatureByType(Feature.FEATURE_V_AV);
					if (expiredFeature != null && expiredFeature.keyType.equals("subscription"))
					{
						enabledForLicense = true;
					}
				}
			}
			catch (Throwable e)
			{
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}

  		// There are three outcomes. A license hides the label. Template mode shows the template
  		// notice. Device mode shows licenseInfoLbl with the icon cleared. With the default
  		// strings, an unlicensed device shows "No Gateway AntiVirus license".
  		if (enabledForLicense)
  		{
			lblLicenseInfo.setText("");
			lblLicenseInfo.setVisible(false);
  		}
  		else if (propManager.isTemplateMode())
  		{
        	lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl,
    	        new String[] { avService }));
        	lblLicenseInfo.setVisible(true);  		
        }
  		else
  		{
        	lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl,
    	        new String[] { avService }));
        	lblLicenseInfo.setIcon(null);
        	lblLicenseInfo.setVisible(true);
        }

		// The virus-found setting is used without a null check here, unlike in syncValuesFromUI.
		ActionSetting vf = ftpProxyActionObj.getVirusFound();
		ckbVirusFoundAlarm.setSelected(vf.isAlarm());
		ckbVirusFoundLog.setSelected(vf.isLog());
		String action = vf.getAction();
		if (null != action)
		{
			// An action that matches no entry in avScanActions selects index 2 (drop). A stored
			// block action, for example, matches index 3.
			int index = 2; // default to drop
			for (int i = 0; i < avScanActions.length; i++)
			{
				if (action.equals(avScanActions[i]))
				{
					index = i;
					break;
				}
			}
			cbxVirusFoundAction.setSelectedIndex(index);
		}
		else	//default
			cbxVirusFoundAction.setSelectedIndex(2);

		// The scan-error setting is mapped to its combo in the same way as the virus-found one.
		ActionSetting ae = ftpProxyActionObj.getAvError();
		ckbErrorAlarm.setSelected(ae.isAlarm());
		ckbErrorLog.setSelected(ae.isLog());
		action = ae.getAction();
		if (null != action)
		{
			int index = 2; // default to drop
			for (int i = 0; i < avScanActions.length; i++)
			{
				if (action.equals(avScanActions[i])) 
				{
					index = i;
					break;
				}
			}
			cbxErrorAction.setSelectedIndex(index);
		}
		else //default
			cbxErrorAction.setSelectedIndex(2);
		
		
		// The stored limit is in bytes and the division truncates to whole kilobytes. If scanInfo
		// were {100, 10, 500}, then 2,097,152 bytes gives 2048 and is clamped to 500, while 512
		// bytes gives 0 and uses the default 100.
		if (!propManager.isTemplateMode())
		{		
	        spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
			int kbytes = ftpProxyActionObj.getAvFileScanLimit() / 1024;
			if (kbytes==0)
				spnLimitScan.setValue(new Integer(scanInfo[0])); //0, use the default value of that model number
			else if (kbytes > scanInfo[2])
				spnLimitScan.setValue(new Integer(scanInfo[2])); //larger than max, use max
			else if (kbytes < scanInfo[1])
				spnLimitScan.setValue(new Integer(scanInfo[1])); //less than min, use min
			else
				spnLimitScan.setValue(kbytes);
		}
        else
        {
            // Template mode hands the stored per-model limits to the table.
            avTable.setCurrentPerModelValues(ftpProxyActionObj.getAvFileScanLimitPerModel());
        }

		// Only device mode disables controls when there is no license; in template mode they stay
		// editable and only the notice is shown.
		if (!propManager.isTemplateMode())
		{
			cbxVirusFoundAction.setEnabled(enabledForLicense);
			ckbVirusFoundAlarm.setEnabled(enabledForLicense);
			ckbVirusFoundLog.setEnabled(enabledForLicense);
			cbxErrorAction.setEnabled(enabledForLicense);
			ckbErrorAlarm.setEnabled(enabledForLicense);
			ckbErrorLog.setEnabled(enabledForLicense);
			spnLimitScan.setEnabled(enabledForLicense);			
		}
		// Hook that is empty here; it is protected so subclasses can adjust control state after
		// loading.
		guiComponentsState();
    }

	/** Set the title for this property tab
      */
    public void setTitle(String title)
    {
		// A null title leaves the current label text unchanged.
		if (title == null)
			return;
		
        lblTitle.setText(title);
    }

	/**
      * get the updated values according to user input from UI components
      * and set the values into ftpProxyActionObj
      */
    public boolean syncValuesFromUI()
    {
		// A missing setting is skipped, so its combo and checkboxes are not saved.
		ActionSetting vf = ftpProxyActionObj.getVirusFound();
		if (vf != null)
		{
			vf.setAlarm(ckbVirusFoundAlarm.isSelected());
			vf.setLog(ckbVirusFoundLog.isSelected());

			String action = "";
			try
			{
				//If current sel index is -1 (not get selected), an exception will be caught
				int sel = cbxVirusFoundAction.getSelectedIndex();
				action = avScanActions[sel];
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				// Same drop fallback that setArg uses when no action matches.
				action = ConfigConst.PROXY_RULE_ACTION_DROP;
			}
			vf.setAction(action);
		}

		// The scan-error setting is written back in the same way as the virus-found one.
		ActionSetting ae = ftpProxyActionObj.getAvError();
		if (ae != null)
		{
			ae.setAlarm(ckbErrorAlarm.isSelected());
			ae.setLog(ckbErrorLog.isSelected());

			String action = "";
			try
			{
				//If current sel index is -1 (not get selected), an exception will be caught
				int sel = cbxErrorAction.getSelectedIndex();
				action = avScanActions[sel];
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				action = ConfigConst.PROXY_RULE_ACTION_DROP;
			}
			ae.setAction(action);
		}

        // check whether the integer spin is valid
		if (!propManager.isTemplateMode())
		{
	        // Returns null when the value is valid, otherwise error text shown in the dialog. The
	        // action settings above are already written when this returns false, so the object can
	        // end up partly updated.
	        String errStr = spnLimitScan.containValidValue();
	        if (errStr != null)
	        {
	            String errMsg = MessageFormat.format(byteCountLimitMsg, new String[]{lblKB, errStr});
	            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	            spnLimitScan.requestFocusInWindow();
	            return false;
	        }
			
			// The spinner holds kilobytes and the object stores bytes; 2048 KB is saved as
			// 2,097,152.
			int kbytes = spnLimitScan.getLegalValue();
			ftpProxyActionObj.setAvFileScanLimit(kbytes * 1024);
		}
        else
        {
            // check values from table, and if ok, save them
            if (!avTable.saveValues())
                return false;
                
            // Reached only when the table accepted its values; otherwise the method returned false
            // and the per-model values were not stored.
            ftpProxyActionObj.setAvFileScanPerModel(avTable.getCurrentPerModelValues());
        }
		
        return true;
    }

	public void setDescription(String description)
    {}

    private void jbInit() throws Exception
    {
        // The license label starts empty; setArg sets its text and visibility.
        lblLicenseInfo.setForeground(Color.red);
        lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);

        setLayout(new BorderLayout(0, 2));
        add(lblTitle, BorderLayout.NORTH);

        JPanel pnlCenter = new JPanel();
        add(pnlCenter, BorderLayout.CENTER);
        VerticalFlowLayout centerLayout = new VerticalFlowLayout();
        centerLayout.setHgap(0);
        centerLayout.setVgap(5);
        pnlCenter.setLayout(centerLayout);
        pnlCenter.setBorder(new EmptyBorder(3, 0, 0, 0));
        
        pnlCenter.add(lblLicenseInfo);
        pnlCenter.add(lblDescription);
        
//////////////////////////////////////////////////////////////////////////////////
// virus found
        JPanel pnlVirusFound = new JPanel();
        pnlCenter.add(pnlVirusFound);
        
		// Both combos are widened to the larger preferred width plus 10 pixels, so the two action
		// rows line up.
		Dimension size1 = cbxVirusFoundAction.getPreferredSize();
		Dimension size2 = cbxErrorAction.getPreferredSize();
		int w = Math.max(size1.width, size2.width) + 10;
		cbxVirusFoundAction.setPreferredSize(new Dimension(w, size1.height));
		cbxErrorAction.setPreferredSize(new Dimension(w, size2.height));

        CompoundBorder actionCBorder = BorderFactory.createCompoundBorder(
        	new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)), actionBorderTitle),
            BorderFactory.createEmptyBorder(0,6,5,5));
        
        VerticalFlowLayout vflow = new VerticalFlowLayout();
        vflow.setHgap(0);
        vflow.setVgap(2);
        pnlVirusFound.setLayout(vflow);
        pnlVirusFound.setBorder(actionCBorder);
        
		pnlVirusFound.add(lblVirusFound);
		
		// Each action row holds the combo, the Alarm box and the Log box, with fixed struts
		// between them.
		JPanel pnlTmp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlVirusFound.add(pnlTmp);
		pnlTmp.add(cbxVirusFoundAction);
		pnlTmp.add(Box.createHorizontalStrut(11));
		pnlTmp.add(ckbVirusFoundAlarm);
		pnlTmp.add(Box.createHorizontalStrut(7));
		pnlTmp.add(ckbVirusFoundLog);

        pnlVirusFound.add(Box.createVerticalStrut(2));
// scan error
        pnlVirusFound.add(lblError);

		pnlTmp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlVirusFound.add(pnlTmp);
		pnlTmp.add(cbxErrorAction);
		pnlTmp.add(Box.createHorizontalStrut(11));
		pnlTmp.add(ckbErrorAlarm);
		pnlTmp.add(Box.createHorizontalStrut(7));
		pnlTmp.add(ckbErrorLog);

		// The mode picks which limit editor is built, which is why only one of spnLimitScan and
		// avTable is laid out.
		if (propManager.isTemplateMode())
			pnlCenter.add(createFileScanPerModelPanel());
		else
			pnlCenter.add(createFileScanPanel());  		
    }
	
	
	/**
	 * Device-mode editor: the explanatory note, then the spinner between its label and unit label,
	 * with the spinner forced to 70 pixels wide.
	 */
	private JPanel createFileScanPanel()
	{
    	JPanel panel = new JPanel(new BorderLayout(0, 9));
        panel.setBorder(BorderFactory.createCompoundBorder(
        	new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)), fileScanBorderTitle),
            BorderFactory.createEmptyBorder(0,6,5,5)));

        panel.add(new JLabel(FILE_SCAN_COMMENT), BorderLayout.NORTH);

		JPanel pnlTmp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		panel.add(pnlTmp, BorderLayout.CENTER);
		pnlTmp.add(lblFileScan);
		pnlTmp.add(Box.createHorizontalStrut(11));
		pnlTmp.add(spnLimitScan);
		pnlTmp.add(Box.createHorizontalStrut(11));
		pnlTmp.add(lblLimitScanUnit);
		Dimension size = spnLimitScan.getPreferredSize();
		size = new Dimension(70, size.height);
		spnLimitScan.setPreferredSize(size);

		return panel;
	}
	
    /**
     * Template-mode editor; this is the only place avTable and scpAVTable are assigned.
     */
    private JPanel createFileScanPerModelPanel()
    {
        JPanel panel = new JPanel(new BorderLayout(0, 9));
        panel.setBorder(BorderFactory.createCompoundBorder(
        	new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)), fileScanBorderTitle),
            BorderFactory.createEmptyBorder(0,6,5,5)));
        
        panel.add(new JLabel(perModelLbl), BorderLayout.NORTH);
        
        // Table
        JPanel pnlTable = new JPanel(new BorderLayout());
        panel.add(pnlTable, BorderLayout.CENTER);

        avTable = new AVScanLimitTable(avPerModelEntries);
        scpAVTable = new JScrollPane(avTable);
        pnlTable.add(scpAVTable, BorderLayout.CENTER);
        scpAVTable.setPreferredSize(new Dimension(220, 150));
        
        return panel;
    }
    	
    /**
     * Makes the title bold, and fills the description with the service name and the scan action
     * constant as {0} and {1}.
     */
    private void initialize()
    {
        // lblTitle
        Font ft = lblTitle.getFont();
        lblTitle.setFont(new Font(ft.getName(), Font.BOLD, ft.getSize()));

		avService = strGAV;
        lblDescription.setText(MessageFormat.format(descriptionLbl,
            new String[] { avService, ConfigConst.PROXY_RULE_ACTION_SCAN }));

        if (!propManager.isTemplateMode())
		{
            // spnLimitScan
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
		}
    }
    
    /**
     * Device mode asks ModelInfo for the limits of the model named in the "system-parameters"
     * property; if that object is missing, the error is logged and scanInfo stays null. Template
     * mode loads the entries for all models and the warning icon instead.
     */
    private void initData()
    {
		if (!propManager.isTemplateMode())
		{
			SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", "");                
			if (sysParams != null)
			{
				scanInfo = ModelInfo.getAVFileScanLimitsInfo(sysParams.getForModel());
			}    
			else
				logger.error("Could not get the model information.");
		}
        else
        {
            this.warningIcon = WGImageFactory.getInstance().
                getImage("com/oblato/vpm/images/warning.png"); //$NON-NLS-1$
            this.avPerModelEntries = ModelInfo.getAVFileScanLimitsInfo();
        }    

    }
    
    protected void guiComponentsState()
    {
    }

	/**
	 * English defaults. MessageFormat reads '' as one literal quote, so ''Upload'' shows as
	 * 'Upload', and {0} and {1} are filled by the callers above.
	 */
	private static void resourceDefaults()
	{
		descriptionLbl = "<html>{0} settings are applied only when the Action drop-down lists on the " +
				"''Upload'' and ''Download'' rulesets is set to ''{1}''.</html>";
		tempLbl = "<html>Use this setting to limit the number of bytes to scan at the start of each file. " +
            "The Firebox does not scan data past this limit. This allows large files to pass with partial scanning.</html>";
		allowResponse = "<html><b>Allow:</b> allow the response to pass through";
		dropConnection = "<html><b>Drop:</b> drop the connection immediately";
		denyTransaction = "<html><b>Deny:</b> deny the transaction and send a deny message";
		autoBlockSource = "<html><b>Block:</b> drop the connection and auto-block the source";
		chkBoxAlarm = "Alarm";
		chkBoxLog = "Log";
		virusFoundLbl = "When a virus is detected";
		chkBoxFileScan = "Limit scanning to first";
		limitScanUnitLbl = "kilobyte(s)";
		errLbl = "When a scan error occurs:";
		licenseInfoLbl = "No {0} license";
		byteCountLimitMsg = "File scan limits (in {0}) : {1}";
		actionBorderTitle = "Actions";
		fileScanBorderTitle = "File Scan";
		strVB = "VirusBlocker";
		strGAV = "Gateway AntiVirus";
        lblKB = "kilobytes";
        lblMB = "megabytes";

        perModelLbl = "<html>Use this setting to limit the number of bytes to scan " +
            "at the start of each file per model. The Firebox does not scan data past this limit. This allows " +
            "large files to pass with partial scanning. All values are in kilobytes.</html>";

        tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on "
                + "the device.";
	}

	/**
	 * Each key replaces its default only when the lookup returns non-null. A Throwable partway
	 * through keeps the overrides already applied and leaves the defaults for the rest.
	 */
	private static void initLocalization()
	{
		try
		{
			String str = null;

			str = LocalizeUtils.getResStr(res, "CategoryPropPaneFtpAV.ui.descriptionLbl");
			if (str != null)
				descriptionLbl = str;

			str = LocalizeUtils.getResStr(res, "ui.strVB");
			if (str != null)
				strVB = str;
			
			str = LocalizeUtils.getResStr(res, "ui.strGAV");
			if (str != null)
				strGAV = str;
				
			str = LocalizeUtils.getResStr(res, "ui.lblKB");
			if (str != null)
				lblKB = str;
			str = LocalizeUtils.getResStr(res, "ui.lblMB");
			if (str != null)
				lblMB = str;

            str = LocalizeUtils.getResStr(res, "ui.virusFoundLbl");
			if (str != null)
				virusFoundLbl = str;

			str = LocalizeUtils.getResStr(res, "ui.chkBoxFileScan");
			if (str != null)
				chkBoxFileScan = str;

			str = LocalizeUtils.getResStr(res, "ui.limitScanUnitLbl");
			if (str != null)
				limitScanUnitLbl = str;

			str = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl");
			if (str != null)
				licenseInfoLbl = str;

			str = LocalizeUtils.getResStr(res, "ui.errLbl");
			if (str != null)
				errLbl = str;

            str = LocalizeUtils.getResStr(res, "ui.tempLbl");
			if (str != null)
				tempLbl = str;

            str = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
			if (str != null)
				chkBoxAlarm = str;

            str = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
			if (str != null)
				chkBoxLog = str;
        
            str = LocalizeUtils.getResStr(res, "ui.allowResponse");
			if (str != null)
				allowResponse = str;

            str = LocalizeUtils.getResStr(res, "ui.denyTransaction");
			if (str != null)
				denyTransaction = str;

            str = LocalizeUtils.getResStr(res, "ui.dropConnection");
			if (str != null)
				dropConnection = str;

            str = LocalizeUtils.getResStr(res, "ui.autoBlockSource");
			if (str != null)
				autoBlockSource = str;

			str = LocalizeUtils.getResStr(res, "msg.byteCountLimit");
			if (str != null)
				byteCountLimitMsg = str;

			str = LocalizeUtils.getResStr(res, "ui.actionBorderTitle");
			if (str != null)
				actionBorderTitle = str;
				
			str = LocalizeUtils.getResStr(res, "ui.fileScanBorderTitle");
			if (str != null)
				fileScanBorderTitle = str;
				
			str = LocalizeUtils.getResStr(res, "ui.perModelLbl");
            if (str != null)
                perModelLbl = str;

            str = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
            if (str != null)
                tmpltLicenseInfoLbl = str;
        
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
}
