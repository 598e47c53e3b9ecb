/*
 * Builds a Swing pane for editing the general settings of an SMTP proxy action object: idle
 * timeout, size and count limits, banner and HELO rewriting, attachment and logging flags, and an
 * optional diagnostic log level. Label text starts as English defaults, and a resource bundle may
 * override it in the static initializer; each instance copies those strings into its widgets when
 * it is created. setArg copies the object's values into the controls, converting seconds to
 * minutes and bytes to kilobytes. syncValuesFromUI validates the controls and writes them back,
 * stopping at the first bad entry. guiComponentsState keeps spinners, unit labels and text fields
 * shown or enabled to match their check boxes, and the constructor's mode flag adds the
 * header-size row.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSpinner.NumberEditor;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

/**
 * One pane edits one action object at a time. The object is held by reference, so syncValuesFromUI
 * changes the same instance that was given to setArg.
 */
public class CategoryPropPaneSmtpGeneral extends JPanel implements ICategoryPropPane  {
	static Logger logger = Logger.getLogger(CategoryPropPaneSmtpGeneral.class);
	
	/**
	 * Base name passed to WgResourceBundleLoader.getBundle in the static block below.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource"; 
	
	/**
	 * Stays null if loading the bundle throws. In that case initLocalization is never reached and
	 * every string keeps its resourceDefaults value.
	 */
	static ResourceBundle res = null;
	static
	{
	  // The order matters. Defaults are assigned first so that every static string is non-null
	  // even if the bundle fails, and initLocalization then replaces only the keys it finds. A
	  // Throwable is logged and swallowed, so class loading never fails because of the bundle.
	  try
      {

		resourceDefaults();
          
        res = WgResourceBundleLoader.getBundle (resourceFile);
        initLocalization();
		
        
      }
      catch (Throwable e){logger.error(e.getMessage(),e);}
	 	 
	}
	/**
	 * When true, the header-size row is laid out, made visible and written back by
	 * syncValuesFromUI. When false, that row is not added to the grid and the stored header size
	 * is left untouched on save.
	 */
	private boolean is114Mode;

    //Resources read as static members; defaults come from resourceDefaults()
    private static int spinnerWidth;

    /**
     * Instance initializers run after the static block has finished, so this captures the width
     * after any bundle override. The default is 65 pixels. Every spinner is given this preferred
     * and maximum width in jbInit.
     */
    private final int SPINNER_WIDTH = spinnerWidth;

    private static String idleTimeoutDescr;
    /**
     * Copied from the static string once, when the instance is created. Changing the static
     * afterwards does not affect panes that already exist.
     */
    private final String IDLE_TIMEOUT_DESCR = idleTimeoutDescr;


    private static String limitsDescLbl;

    /**
     * Text shown above the limits grid.
     */
    private final String LIMITS_DESCR = limitsDescLbl;
    
    private static String emailServerDesc;
   
                                          
    /**
     * Text shown above the banner/HELO rewrite grid.
     */
    private final String HIDE_EMAIL_SERVER_DESCR =emailServerDesc;
    		                                          
    //Resources
    private static String maxAddrLenMsg;
    /**
     * Check box captions, titles and message patterns. The patterns ending in {0} are filled by
     * MessageFormat with the spinner's validation text.
     */
    private static String chkBoxLogRequestEnabled;
    private static String chkBoxConnIdleTimeout;
    private static String enterHELODomain;
    private static String connIdleTimeoutUnitLbl;
    private static String idleTimeoutTitle;
    private static String limitBorderTitle;
    private static String enterBannerDomain;
    private static String chkBoxUUEncodeEnabled;
    private static String chkBoxLineLength;
    private static String chkBoxMaxHeaderSize;
    private static String hideEmailServerBorderTitle;
    private static String chkBoxServerReplies;
    private static String maxEmailRecipientsMsg;
    private static String kilobytesLbl;
    private static String chkBoxRewirteBanner;
    private static String chkBoxRewirteHELO;
    private static String chkBoxPadAction;
    private static String maxEmailSizeMsg;
    private static String chkBoxLogCmdEnable;

    private static String chkBoxAddressLen;
    private static String setDiagLogLevelTxt;
    private static String setDiagLogLevelCommentTxt;
    private static String chkBoxAllowBinHex;
    private static String chkBoxMaxRecipients;
    private static String chkBoxMessageID;  
    private static String bytesLbl;
    private static String chkBoxMaxSize;
    private static String idleTimeOutMsg;
    private static String maxEmailLenMsg;
    private static String maxHeaderSizeMsg;

    /**
     * Display names for the four diagnostic levels, in the same order as diagLogLevelsInternal.
     */
    private static String diagLogError;
    private static String diagLogWarning;
    private static String diagLogInformation;
    private static String diagLogDebug;	
    		
    /**
     * Built per instance from the static names, so it reflects the bundle text. Index i here pairs
     * with diagLogLevelsInternal[i].
     */
    private String diagLogLevels[] = { diagLogError , diagLogWarning , diagLogInformation , diagLogDebug };
    /**
     * Stored diagnostic levels 1 to 4, matched by index to the names above. A stored 0 means "no
     * override" and never appears in this array.
     */
    private Integer diagLogLevelsInternal[] = { new Integer(1) ,new Integer(2) , new Integer(3) , new Integer(4) };
    
	/**
	 * Null until setArg runs. syncValuesFromUI and the idle-timeout change listener both
	 * dereference it.
	 */
	private SmtpProxyActionObj smtpProxyActionObj;
    private JLabel    lblTitle                 = new JLabel("");
    private JCheckBox ckbMasqMessageID         = new JCheckBox(chkBoxMessageID);
    private JCheckBox ckbLogRequestEnabled     = new JCheckBox(chkBoxLogRequestEnabled);
    private JCheckBox ckbUUEncodeEnabled     = new JCheckBox(chkBoxUUEncodeEnabled);
    /**
     * Maximum recipients has no unit label. Its grid row fills that cell with a one-pixel strut
     * instead.
     */
    private JSpinner  spnMaxRecipients         = new IntSpinner(1, 1, 999999, 1);
    private JCheckBox ckbMasqServerReplies     = new JCheckBox(chkBoxServerReplies);
    /**
     * Shown in minutes. The upper bound of 16666 minutes gives 16666 × 60 = 999,960 seconds when
     * saved.
     */
    private JSpinner  spnConnIdleTimeout       = new IntSpinner(1, 1, 16666, 1);
    private JLabel    lblConnIdleTimeoutUnit   = new JLabel(connIdleTimeoutUnitLbl);
    private JCheckBox ckbMaxRecipients         = new JCheckBox(chkBoxMaxRecipients);
    private JLabel    lblLineLengthUnit           = new JLabel(bytesLbl);
    /**
     * Shown in kilobytes (units of 1000 bytes). The maximum of 999,999 becomes 999,999,000 bytes
     * on save, which still fits in an int.
     */
    private JSpinner  spnMaxSize               = new IntSpinner(1, 1, 999999, 1);
    private JLabel    lblMaxSizeUnit           = new JLabel(kilobytesLbl);
    private JCheckBox ckbMaxSize               = new JCheckBox(chkBoxMaxSize);
    private JCheckBox ckbLineLength            = new JCheckBox(chkBoxLineLength);
    private JSpinner  spnLineLength            = new IntSpinner(1, 1, 999999, 1);
    private JCheckBox ckbMaxHeaderSize         = new JCheckBox(chkBoxMaxHeaderSize);
    /**
     * This is the only spinner whose upper bound is Integer.MAX_VALUE. setArg never calls
     * setNumberRanges for it, so this range is the one that stays in effect.
     */
    private JSpinner  spnMaxHeaderSize         = new IntSpinner(1, 1, Integer.MAX_VALUE, 1);
    private JLabel    lblMaxHeaderSizeUnit      = new JLabel(bytesLbl);
	private JCheckBox ckbConnIdleTimeout       = new JCheckBox(chkBoxConnIdleTimeout);
	private JLabel    lblIdleTImeoutDescr      = new JLabel(IDLE_TIMEOUT_DESCR);
	private JLabel    lblLimitsDescr           = new JLabel(LIMITS_DESCR);
    private JLabel    lblHideEmailServerDescr  = new JLabel(HIDE_EMAIL_SERVER_DESCR);
    private JLabel    lblAddrLenUnit           = new JLabel(bytesLbl);
    private JSpinner  spnAddressLen            = new IntSpinner(1, 1, 999999, 1);
    private JCheckBox ckbAddressLen            = new JCheckBox(chkBoxAddressLen);
    private JCheckBox ckbRewirteBanner         = new JCheckBox(chkBoxRewirteBanner);
    private JCheckBox ckbRewirteHELO           = new JCheckBox(chkBoxRewirteHELO);
    private JTextField txtRewriteBanner        = new JTextField();
    private JTextField txtRewriteHELO          = new JTextField();
    private JCheckBox ckbPadAction             = new JCheckBox(chkBoxPadAction);
    private JCheckBox ckbAllowBinHex             = new JCheckBox(chkBoxAllowBinHex);
   
    private JCheckBox ckbLogCmdEnable           = new JCheckBox(chkBoxLogCmdEnable);
    /**
     * Non-null marks that the last text typed into the idle-timeout editor failed validation. The
     * spinner's change listener then resets the value to 10 and clears the flag.
     */
    private String    spnStatus                = null;
    private JCheckBox ckbDiagLogLevel	 = new JCheckBox(setDiagLogLevelTxt);
	/**
	 * Index 0 ("Error") is the fallback in both mapping helpers, and setArg selects it when the
	 * override is off.
	 */
	private JComboBox cbxDiagLogLevel        = new JComboBox(diagLogLevels);
	private JLabel    lblDiagLogLevelComment =  new JLabel(setDiagLogLevelCommentTxt);
	
	
	
    /**
     * Builds the widgets, applies formatting and listeners, then sets the initial visibility. A
     * failure at any step is logged and swallowed, which can leave a partly built pane rather than
     * throwing to the caller.
     */
    public CategoryPropPaneSmtpGeneral(boolean is114Mode) {
		try {
			this.is114Mode = is114Mode;
			jbInit();
			initialize();
			guiComponentsState();
		}
		catch(Throwable e) {e.printStackTrace(); logger.error(e.getMessage(),e);}
	}

	/**
	 * Runs setTitle, then setArg. setArg asserts that arg is a non-null SmtpProxyActionObj, so
	 * null or another type is rejected here.
	 */
	public CategoryPropPaneSmtpGeneral(String title, Object arg, boolean is114Mode) {
		this(is114Mode);
		setTitle(title);
		setArg(arg);
	}
	
	
	/**
	 * Despite the name, true makes the controls editable and false makes them read-only. This
	 * method does not call guiComponentsState, so enabling sets every listed control to the same
	 * state, regardless of the check box rules that guiComponentsState applies.
	 */
	public void setUIViewOnly(boolean bEditable)
	{
		this.ckbConnIdleTimeout.setEnabled(bEditable);
		this.spnConnIdleTimeout.setEnabled(bEditable);
		this.lblConnIdleTimeoutUnit.setEnabled(bEditable);
		

		this.ckbMaxRecipients.setEnabled(bEditable);
		this.spnMaxRecipients.setEnabled(bEditable);
		
		this.ckbAddressLen.setEnabled(bEditable);
		this.spnAddressLen.setEnabled(bEditable);
		this.lblAddrLenUnit.setEnabled(bEditable);
		
		this.ckbMaxSize.setEnabled(bEditable);
		this.spnMaxSize.setEnabled(bEditable);
		this.lblMaxSizeUnit.setEnabled(bEditable);

		this.ckbLineLength.setEnabled(bEditable);
		this.spnLineLength.setEnabled(bEditable);
		this.lblLineLengthUnit.setEnabled(bEditable);
		
		this.ckbMaxHeaderSize.setEnabled(bEditable);
		this.spnMaxHeaderSize.setEnabled(bEditable);
		this.lblMaxHeaderSizeUnit.setEnabled(bEditable);

		this.ckbMasqMessageID.setEnabled(bEditable);
		this.ckbMasqServerReplies.setEnabled(bEditable);
		this.ckbRewirteBanner.setEnabled(bEditable);
		this.txtRewriteBanner.setEnabled(bEditable);
		this.ckbRewirteHELO.setEnabled(bEditable);
		this.txtRewriteHELO.setEnabled(bEditable);
		
		this.ckbPadAction.setEnabled(bEditable);
		this.ckbLogCmdEnable.setEnabled(bEditable);
		this.ckbAllowBinHex.setEnabled(bEditable);
		this.ckbUUEncodeEnabled.setEnabled(bEditable);
		this.ckbLogRequestEnabled.setEnabled(bEditable);
		
		this.ckbDiagLogLevel.setEnabled(bEditable);
		this.lblDiagLogLevelComment.setEnabled(bEditable);
		this.cbxDiagLogLevel.setEnabled(bEditable);
		
	}

	/**
	 * Returns true only for a non-null SmtpProxyActionObj. setArg relies on this through
	 * Assert.isTrue.
	 */
	public boolean validateArg(Object arg)
	{
		if (arg==null)
			return false;
		else if (arg instanceof SmtpProxyActionObj)
			return true;
		else 
			return false; 
	}

	/**
	 * Loads every control from the object. Spinner ranges are set first, so any limit stored as 0
	 * leaves its spinner at whatever setNumberRanges established, while its check box is cleared.
	 */
	public void setArg(Object arg) {
		
		Assert.isTrue(validateArg(arg));
		
		smtpProxyActionObj = (SmtpProxyActionObj)arg;
		String 	typeAttribute = smtpProxyActionObj.getTypeAttribute();
		// The type is compared case-insensitively, so "Incoming" and "INCOMING" both match. Of the
		// arguments passed in the two branches, only the recipient count differs: 99 in this
		// branch and 10000 otherwise.
		if(typeAttribute!=null && typeAttribute.equalsIgnoreCase("incoming"))
		{
			 ((IntSpinner)spnConnIdleTimeout).setNumberRanges(10 , 1, 16666, 1);
			 ((IntSpinner)spnMaxRecipients).setNumberRanges(99 , 1, 999999, 1);
			 ((IntSpinner)spnMaxSize).setNumberRanges(10000 , 1, 999999, 1);
			 ((IntSpinner)spnLineLength).setNumberRanges(1000 , 1, 999999, 1);
			 ((IntSpinner)spnAddressLen).setNumberRanges(50 , 1, 999999, 1);
		
		}else
		{
			 ((IntSpinner)spnConnIdleTimeout).setNumberRanges(10 , 1, 16666, 1);
			 ((IntSpinner)spnMaxRecipients).setNumberRanges(10000 , 1, 999999, 1);
			 ((IntSpinner)spnMaxSize).setNumberRanges(10000 , 1, 999999, 1);
			 ((IntSpinner)spnLineLength).setNumberRanges(1000 , 1, 999999, 1);
			 ((IntSpinner)spnAddressLen).setNumberRanges(50 , 1, 999999, 1);
			
		}
		// The object stores seconds and the spinner shows minutes. A value of 0 or less clears the
		// check box and leaves the spinner untouched.
		int currentIdleTimeout = smtpProxyActionObj.getGenConnIdleTimeout();

		ckbConnIdleTimeout.setSelected(currentIdleTimeout>0);
		if (currentIdleTimeout>0) {
			// Integer division truncates, and anything under one minute is raised to 1. For
			// example, 90 s becomes 1 minute and 30 s becomes 0, then 1. On save both become 60 s,
			// so sub-minute precision does not survive a round trip.
			int idleTimeoutInMinutes = (int)(currentIdleTimeout/60);
			if (idleTimeoutInMinutes==0)
				idleTimeoutInMinutes = 1;
			spnConnIdleTimeout.setValue(new Integer(idleTimeoutInMinutes));
		}
		int maxRecipients = smtpProxyActionObj.getGenMaxRecipients();

		ckbMaxRecipients.setSelected(maxRecipients!=0);
		if (maxRecipients!=0)
			spnMaxRecipients.setValue(new Integer(maxRecipients));
		
		// Bytes are divided by 1000 with truncation. For example, 1,500,000 becomes 1500 KB. A
		// stored size below 1000 bytes divides to 0, so it loads with the check box cleared.
		int maxMsgSizeInKB = (int)(smtpProxyActionObj.getGenMaxMsgSize()/1000);

		ckbMaxSize.setSelected(maxMsgSizeInKB!=0);
		if (maxMsgSizeInKB!=0)
			spnMaxSize.setValue(new Integer(maxMsgSizeInKB));		

		int maxLineLength = smtpProxyActionObj.getGenMaxLineLen();

		ckbLineLength.setSelected(maxLineLength!=0);
		if (maxLineLength!=0)
			spnLineLength.setValue(new Integer(maxLineLength));

		// The header size may be absent. The getter is called again below and auto-unboxed, which
		// is only reached after this null check.
		Integer maxHeaderSize = smtpProxyActionObj.getGenMaxHeaderSize();
		if(maxHeaderSize!=null)
		{
			int headerSize =  smtpProxyActionObj.getGenMaxHeaderSize();
			
			ckbMaxHeaderSize.setSelected(headerSize!=0);
			// An explicit 0 clears the check box but still puts 128000 in the spinner, so a value
			// is already there when the user ticks the box.
			if (headerSize==0)
				spnMaxHeaderSize.setValue(128000);
			else
				spnMaxHeaderSize.setValue(headerSize);
		}else
		{
			// A missing header size loads as an active limit of 128000 bytes.
			ckbMaxHeaderSize.setSelected(true);
			spnMaxHeaderSize.setValue(128000);
		}

		int addrRecipients = smtpProxyActionObj.getGenMaxAddressLen();

		ckbAddressLen.setSelected(addrRecipients!=0);
		if (addrRecipients!=0)
			spnAddressLen.setValue(new Integer(addrRecipients));

		ckbLogRequestEnabled.setSelected(smtpProxyActionObj.getLogReq());

		ckbUUEncodeEnabled.setSelected(smtpProxyActionObj.isUUEncodeEnabled());
		ckbAllowBinHex.setSelected(smtpProxyActionObj.getAllowBinHex());
		ckbMasqMessageID.setSelected(smtpProxyActionObj.getMessageID());
		ckbMasqServerReplies.setSelected(smtpProxyActionObj.getServerReplies());

		String banner = smtpProxyActionObj.getBannerName();

		// Null is treated as empty. An empty banner clears the check box and leaves any existing
		// text in the field as it was.
		if (banner==null)
			banner = "";

		// A non-empty stored banner both ticks the check box and fills the field. syncValuesFromUI
		// reverses this by saving "" when the box is cleared.
		if (banner.equals("")) {
			ckbRewirteBanner.setSelected(false);
		} else {
			ckbRewirteBanner.setSelected(true);
			txtRewriteBanner.setText(banner);
		}

		String domainName = smtpProxyActionObj.getHeloName();

		if (domainName==null)
			domainName = "";

		if (domainName.equals("")) {
			ckbRewirteHELO.setSelected(false);
		} else {
			ckbRewirteHELO.setSelected(true);
			txtRewriteHELO.setText(domainName);
		}

		// Requires that the pad action and its action string are non-null. Otherwise this throws
		// before the remaining controls are loaded.
		String padAction = smtpProxyActionObj.getPadAction().getAction();

		// Ticked only when the action equals BLOCK. Any other value loads as unticked and is saved
		// back as ALLOW.
		ckbPadAction.setSelected(padAction.equals(ConfigConst.PROXY_RULE_ACTION_BLOCK));

		Boolean logCmdEnable = smtpProxyActionObj.getLogCmdEnable();		
		// A null value leaves the check box at its previous state instead of clearing it.
		if (logCmdEnable != null )
		{
			ckbLogCmdEnable.setSelected(logCmdEnable.booleanValue());
		}
		
		// Null or 0 means the override is off. Any other value maps through diagLogLevelToUIIndex,
		// so an unknown level such as 7 selects index 0.
		if ((smtpProxyActionObj.getDiagLogLevel() == null ) || (smtpProxyActionObj.getDiagLogLevel().intValue() == 0))
		{
			ckbDiagLogLevel.setSelected(false);
			cbxDiagLogLevel.setSelectedIndex(0);
		}else
		{
			ckbDiagLogLevel.setSelected(true);
			cbxDiagLogLevel.setSelectedIndex(diagLogLevelToUIIndex(smtpProxyActionObj.getDiagLogLevel()));
		}

		// Runs last so that visibility and enabled states match the check box values just loaded.
		guiComponentsState();		
	}

	/**
	 * A null title is ignored, which keeps the current label text.
	 */
	public void setTitle(String title)
	{
		if (title==null)
			return ;
		lblTitle.setText(title);
	}

	/**
	 * Checks and copies each section in a fixed order: idle timeout, recipients, size, line
	 * length, header size (only in 114 mode), address length, flags, banner, HELO, pad action,
	 * command logging, diagnostic level. On the first invalid entry it shows an error, focuses
	 * that control and returns false. Sections already processed have been written into the object
	 * by then, and later ones have not.
	 */
	public boolean syncValuesFromUI() {
		
		// An unchecked limit is always saved as 0, whatever the spinner holds.
		if (!ckbConnIdleTimeout.isSelected()) {
			smtpProxyActionObj.setGenConnIdleTimeout(0);
		} else {			
			// containValidValue returns null when the value is acceptable, and otherwise returns
			// error text.
			String errMsg = ((IntSpinner)spnConnIdleTimeout).containValidValue();
			if (errMsg!=null) {
				Object args [] = new Object[1];
				args[0] = errMsg;
				// The doubled quotes in the default pattern print as single quotes. For example,
				// an error text "is too large" produces 'Idle timeout' is too large.
				String message = MessageFormat.format(idleTimeOutMsg,args );
				UtilDialog.error (getTopLevelAncestor(), message , ConfigConst.GENERIC_DIALOG_TITLE);
				spnConnIdleTimeout.requestFocusInWindow();
				return false;
			}			
			// Converts minutes back to seconds. For example, 10 minutes is saved as 600.
			smtpProxyActionObj.setGenConnIdleTimeout(((Integer)spnConnIdleTimeout.getValue()).intValue()*60);
		}

		if (!ckbMaxRecipients.isSelected()) {
			smtpProxyActionObj.setGenMaxRecipients(0);
		} else {			
			String errMsg = ((IntSpinner)spnMaxRecipients).containValidValue();
			if (errMsg!=null) {
				Object args [] = new Object[1];
				args[0] = errMsg;
				String message = MessageFormat.format(maxEmailRecipientsMsg,args );
				UtilDialog.error (getTopLevelAncestor(), message , ConfigConst.GENERIC_DIALOG_TITLE);
				spnMaxRecipients.requestFocusInWindow();
				return false;
			}
			
			smtpProxyActionObj.setGenMaxRecipients(((Integer)spnMaxRecipients.getValue()).intValue());
		}

		if (!ckbMaxSize.isSelected()) {
			smtpProxyActionObj.setGenMaxMsgSize(0);
		} else {			
			String errMsg = ((IntSpinner)spnMaxSize).containValidValue();
			if (errMsg!=null) {
				Object args [] = new Object[1];
				args[0] = errMsg;
				String message = MessageFormat.format(maxEmailSizeMsg,args );
				UtilDialog.error (getTopLevelAncestor(), message , ConfigConst.GENERIC_DIALOG_TITLE);
				spnMaxSize.requestFocusInWindow();
				return false;
			}
			// Converts kilobytes back to bytes using 1000, the same factor that setArg divides by.
			smtpProxyActionObj.setGenMaxMsgSize(((Integer)spnMaxSize.getValue()).intValue()*1000);
		}

		if (!ckbLineLength.isSelected()) {
			smtpProxyActionObj.setGenMaxLineLen(0);
		} else {			
			String errMsg = ((IntSpinner)spnLineLength).containValidValue();
			if (errMsg!=null) {
				Object args [] = new Object[1];
				args[0] = errMsg;
				String message = MessageFormat.format(maxEmailLenMsg,args );
				UtilDialog.error (getTopLevelAncestor(), message , ConfigConst.GENERIC_DIALOG_TITLE);
				spnLineLength.requestFocusInWindow();
				return false;
			}
			smtpProxyActionObj.setGenMaxLineLen(((Integer)spnLineLength.getValue()).intValue());
		}
		
		
		// Outside 114 mode the header row is not laid out, so the stored header size is left
		// exactly as it was loaded.
		if (is114Mode)
		{

			if (!ckbMaxHeaderSize.isSelected()) {
				smtpProxyActionObj.setGenMaxHeaderSize(0);
			} else {			
				String errMsg = ((IntSpinner)spnMaxHeaderSize).containValidValue();
				if (errMsg!=null) {
					Object args [] = new Object[1];
					args[0] = errMsg;
					String message = MessageFormat.format(maxHeaderSizeMsg,args );
					UtilDialog.error (getTopLevelAncestor(), message , ConfigConst.GENERIC_DIALOG_TITLE);
					spnMaxHeaderSize.requestFocusInWindow();
					return false;
				}
				smtpProxyActionObj.setGenMaxHeaderSize(((Integer)spnMaxHeaderSize.getValue()).intValue());
			}					
		}
			
		
		if (!ckbAddressLen.isSelected()) {
			smtpProxyActionObj.setGenMaxAddressLen(0);
		} else {			
			String errMsg = ((IntSpinner)spnAddressLen).containValidValue();
			if (errMsg!=null) {
				Object args [] = new Object[1];
				args[0] = errMsg;
				String message = MessageFormat.format(maxAddrLenMsg,args );
				UtilDialog.error (getTopLevelAncestor(), message , ConfigConst.GENERIC_DIALOG_TITLE);
				spnAddressLen.requestFocusInWindow();
				return false;
			}
			
			smtpProxyActionObj.setGenMaxAddressLen(((Integer)spnAddressLen.getValue()).intValue());
		}

		// These flags cannot fail validation and are copied unconditionally.
		smtpProxyActionObj.setLogReq(ckbLogRequestEnabled.isSelected());

		smtpProxyActionObj.setUUEncodeEnabled(ckbUUEncodeEnabled.isSelected());
		smtpProxyActionObj.setAllowBinHex(ckbAllowBinHex.isSelected());
		smtpProxyActionObj.setMessageID(ckbMasqMessageID.isSelected());
		smtpProxyActionObj.setServerReplies(ckbMasqServerReplies.isSelected());

		if (!ckbRewirteBanner.isSelected()) {
			smtpProxyActionObj.setBannerName("");

		} else {
			// Surrounding whitespace is trimmed, and the trimmed text is what gets saved. A field
			// containing only spaces counts as empty and blocks the save.
			String bannerDomain = txtRewriteBanner.getText().trim();

			if (bannerDomain.equals("")) {
				String message = enterBannerDomain;
				UtilDialog.error (getTopLevelAncestor(), message , ConfigConst.GENERIC_DIALOG_TITLE);
				txtRewriteBanner.requestFocusInWindow();
				return false;
			}

			smtpProxyActionObj.setBannerName(bannerDomain);
		}

		if (!ckbRewirteHELO.isSelected()) {
			smtpProxyActionObj.setHeloName("");

		} else {
			String HELODomian = txtRewriteHELO.getText().trim();

			if (HELODomian.equals("")) {
				String message = enterHELODomain;
				UtilDialog.error (getTopLevelAncestor(), message , ConfigConst.GENERIC_DIALOG_TITLE);
				txtRewriteHELO.requestFocusInWindow();
				return false;
			}
			
			smtpProxyActionObj.setHeloName(HELODomian);
		}

		// Maps the check box to exactly one of the two action constants.
		if (ckbPadAction.isSelected()) {
			smtpProxyActionObj.getPadAction().setAction(ConfigConst.PROXY_RULE_ACTION_BLOCK);
		} else {
			smtpProxyActionObj.getPadAction().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
		}
		smtpProxyActionObj.setLogCmdEnable(ckbLogCmdEnable.isSelected());
		
		// 0 turns the override off. Otherwise the combo index maps to levels 1 to 4.
		if ( ckbDiagLogLevel.isSelected() == false)
		{
			smtpProxyActionObj.setDiagLogLevel(0);
		}else
		{
			smtpProxyActionObj.setDiagLogLevel(uiIndexTodiagLogLevel(cbxDiagLogLevel.getSelectedIndex()));	
		}
		return true;
	}
	  
	  
	/**
	 * Has no effect. This pane shows no description.
	 */
	public void setDescription(String desc){}
    
	/**
	 * Builds the static layout: the title at the top, then a vertical stack of the idle-timeout
	 * group, the limits grid, the rewrite grid, loose check boxes and the diagnostic-level row.
	 * Grid sizes passed to makeCompactGrid must equal the number of components added to each
	 * SpringLayout panel.
	 */
	private void jbInit() throws Exception {
		// Widest check box label, used to align the limit rows
		int compWidth = ckbConnIdleTimeout.getPreferredSize().width;
		// The widest caption among the six limit check boxes becomes their common width, so every
		// spinner column starts at the same x. The header-size box is included even when its row
		// is not shown.
		Dimension d = ckbMaxRecipients.getPreferredSize();
		if (d.width>compWidth)
			compWidth = d.width;
		d = ckbAddressLen.getPreferredSize();
		if (d.width>compWidth)
			compWidth = d.width;
		d = ckbMaxSize.getPreferredSize();
		if (d.width>compWidth)
			compWidth = d.width;
		d = ckbLineLength.getPreferredSize();
		if (d.width>compWidth)
			compWidth = d.width;
		d = ckbMaxHeaderSize.getPreferredSize();
		if (d.width>compWidth)
			compWidth = d.width;
		
		setLayout(new BorderLayout(0, 2));
		add(lblTitle, BorderLayout.NORTH);
		// Horizontal fill stretches each child of the stack to the pane's width, and zero gaps
		// leave spacing to the struts added below.
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(0);
		vfl.setHorizontalFill(true);
		
		// The 5-pixel top border separates the groups from the title label.
		JPanel controlPane = new JPanel(vfl);
		controlPane.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		add(controlPane, BorderLayout.CENTER);

		// The Idle timeout control
		//
		JPanel timeoutPane = new JPanel(new BorderLayout(0, 5));
		controlPane.add(timeoutPane, null);
		Border   border      = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
		TitledBorder title04 = new TitledBorder(border,idleTimeoutTitle );
		Border emptyBorder   = BorderFactory.createEmptyBorder(0, 6, 0, 5);
		timeoutPane.setBorder(BorderFactory.createCompoundBorder(title04, emptyBorder));
		timeoutPane.add(lblIdleTImeoutDescr, BorderLayout.NORTH);
		// A single row of 5 cells: check box, 11-pixel strut, spinner, unit label and glue. The
		// glue soaks up extra width so the spinner keeps its maximum size.
		JPanel subPane = new JPanel(new SpringLayout());
		timeoutPane.add(subPane, BorderLayout.CENTER);
		subPane.add(ckbConnIdleTimeout);
		subPane.add(Box.createHorizontalStrut(11));
		subPane.add(spnConnIdleTimeout);
		subPane.add(lblConnIdleTimeoutUnit);
		subPane.add(Box.createHorizontalGlue());

		d = ckbConnIdleTimeout.getPreferredSize();
		ckbConnIdleTimeout.setPreferredSize(new Dimension(compWidth, d.height));
		d = spnConnIdleTimeout.getPreferredSize();
		spnConnIdleTimeout.setPreferredSize(new Dimension(SPINNER_WIDTH, d.height));
		spnConnIdleTimeout.setMaximumSize(new Dimension(SPINNER_WIDTH, d.height));
		// Arguments are rows, columns, initial x, initial y, x padding and y padding, for 1 row ×
		// 5 columns.
		SpringUtilities.makeCompactGrid(subPane, 1, 5, 0, 0, 11, 2);

		// The limit control
		//
		subPane = new JPanel(new BorderLayout(0, 5));
		border    = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
		title04   = new TitledBorder(border, limitBorderTitle);
		emptyBorder = BorderFactory.createEmptyBorder(0, 6, 0, 5);
		subPane.setBorder(BorderFactory.createCompoundBorder(title04, emptyBorder));

		controlPane.add(subPane, null);
		
		subPane.add(lblLimitsDescr, BorderLayout.NORTH);
		JPanel subPane2 = new JPanel(new SpringLayout());
		subPane.add(subPane2, BorderLayout.CENTER);
		
		subPane2.add(ckbMaxRecipients);
		subPane2.add(Box.createHorizontalStrut(11));
		subPane2.add(spnMaxRecipients);
		// This strut stands in for the missing unit label, keeping the recipients row at 5 cells
		// like the other rows.
		subPane2.add(Box.createHorizontalStrut(1));
		subPane2.add(Box.createHorizontalGlue());

		subPane2.add(ckbAddressLen);
		subPane2.add(Box.createHorizontalStrut(11));
		subPane2.add(spnAddressLen);
		subPane2.add(lblAddrLenUnit);
		subPane2.add(Box.createHorizontalGlue());

		subPane2.add(ckbMaxSize);
		subPane2.add(Box.createHorizontalStrut(11));
		subPane2.add(spnMaxSize);
		subPane2.add(lblMaxSizeUnit);
		subPane2.add(Box.createHorizontalGlue());

		subPane2.add(ckbLineLength);
		subPane2.add(Box.createHorizontalStrut(11));
		subPane2.add(spnLineLength);
		subPane2.add(lblLineLengthUnit);
		subPane2.add(Box.createHorizontalGlue());
		
		// This row is added only in 114 mode. rowCount below must change together with this block,
		// or the grid will not match the number of components.
		if (is114Mode)
		{
			subPane2.add(ckbMaxHeaderSize);
			subPane2.add(Box.createHorizontalStrut(11));
			subPane2.add(spnMaxHeaderSize);
			subPane2.add(lblMaxHeaderSizeUnit);
			subPane2.add(Box.createHorizontalGlue());
		}
				
		// Widens each limit check box to compWidth. The header-size box is sized even when it is
		// not in the grid.
		for (JComponent cc : new JComponent[] { 
                ckbMaxRecipients, ckbAddressLen, 
				ckbMaxSize, ckbLineLength, 
				ckbMaxHeaderSize  }) {
			d = cc.getPreferredSize();
			cc.setPreferredSize(new Dimension(compWidth, d.height));
		}
		// Fixing both the preferred and the maximum width stops SpringLayout from stretching the
		// spinners into the glue column.
		for (JComponent cc : new JComponent[] { 
                spnMaxRecipients, spnAddressLen, 
				spnMaxSize, spnLineLength, 
				spnMaxHeaderSize  }) {
			d = cc.getPreferredSize();
			cc.setPreferredSize(new Dimension(SPINNER_WIDTH, d.height));
			cc.setMaximumSize(new Dimension(SPINNER_WIDTH, d.height));
		}	
		
		// Either 4 or 5 rows × 5 columns, matching the components added above.
		int rowCount = 0;
		if (is114Mode)
			rowCount = 5;
		else
			rowCount = 4;
			
		SpringUtilities.makeCompactGrid(subPane2, rowCount, 5, 0, 0, 11, 2);
		
		// The email rewrite control
		//
		subPane = new JPanel(new BorderLayout(0, 5));
		border    = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
		title04   = new TitledBorder(border, hideEmailServerBorderTitle);
		emptyBorder = BorderFactory.createEmptyBorder(0, 6, 0, 5);
		subPane.setBorder(BorderFactory.createCompoundBorder(title04, emptyBorder));
		
		
		controlPane.add(subPane, null);
		
		
		subPane.add(lblHideEmailServerDescr, BorderLayout.NORTH);
		subPane2 = new JPanel(new SpringLayout());
		subPane.add(subPane2, BorderLayout.CENTER);
		subPane2.add(ckbMasqMessageID);
		subPane2.add(Box.createHorizontalStrut(1));
		subPane2.add(Box.createHorizontalGlue());
		subPane2.add(ckbMasqServerReplies);
		subPane2.add(Box.createHorizontalStrut(1));
		subPane2.add(Box.createHorizontalGlue());
		// Adds 15 pixels to the banner check box's left margin, which indents it under Server
		// Replies. guiComponentsState enables the banner controls only while that box is ticked.
		Insets insets = ckbRewirteBanner.getMargin();
		ckbRewirteBanner.setMargin(new Insets(insets.top, 15+insets.left, insets.bottom, insets.right));
		subPane2.add(ckbRewirteBanner);
		subPane2.add(txtRewriteBanner);
		subPane2.add(Box.createHorizontalGlue());
		subPane2.add(ckbRewirteHELO);
		subPane2.add(txtRewriteHELO);
		subPane2.add(Box.createHorizontalGlue());
		// Both rewrite fields are fixed at 200 pixels wide, so long domains scroll inside the
		// field instead of widening the grid.
		for (JComponent cc : new JComponent[] {
                txtRewriteBanner, txtRewriteHELO }) {
			d = cc.getPreferredSize();
			cc.setPreferredSize(new Dimension(200, d.height));
			cc.setMaximumSize(new Dimension(200, d.height));
		}
		// 4 rows × 3 columns: two check-box rows padded with a strut and glue, then two
		// check-box/text-field rows ending in glue.
		SpringUtilities.makeCompactGrid(subPane2, 4, 3, 0, 0, 11, 2);

		// The check box controls
		//
		controlPane.add(Box.createVerticalStrut(1));
		controlPane.add(ckbUUEncodeEnabled);
		controlPane.add(ckbAllowBinHex);
		controlPane.add(ckbPadAction);
		controlPane.add(ckbLogCmdEnable); 
		controlPane.add(Box.createVerticalStrut(7));
		controlPane.add(ckbLogRequestEnabled);

		controlPane.add(Box.createVerticalStrut(3));		
		// The left-aligned FlowLayout wrapper keeps its contents at their preferred width, rather
		// than letting the stack's horizontal fill stretch them.
		JPanel dummyPane = new JPanel (new FlowLayout (FlowLayout.LEFT, 0, 0) );
		controlPane.add(dummyPane);
		dummyPane.add(ckbDiagLogLevel);
		controlPane.add(Box.createVerticalStrut(2));

		// The 20-pixel strut indents the level label and combo under the override check box.
		JPanel dummyPane2 = new JPanel (new FlowLayout (FlowLayout.LEFT, 0, 0) );		
		controlPane.add(dummyPane2);
		dummyPane2.add(Box.createHorizontalStrut(20));
		dummyPane2.add(lblDiagLogLevelComment);
		dummyPane2.add(Box.createHorizontalStrut(11));
		dummyPane2.add(cbxDiagLogLevel);
		
		// Adds 20 pixels to the combo's computed width.
		d = cbxDiagLogLevel.getPreferredSize();
		cbxDiagLogLevel.setPreferredSize(new Dimension (d.width+20,d.height));
		
		// Register listeners
		//
		ckbMasqServerReplies.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});
		ckbMaxRecipients.addItemListener(new CategoryPropPaneSmtpGeneral_ckbMaxRecipients_itemAdapter(this));
		ckbMaxSize.addItemListener(new CategoryPropPaneSmtpGeneral_ckbMaxSize_itemAdapter(this));
		ckbLineLength.addItemListener(new CategoryPropPaneSmtpGeneral_ckbLineLength_itemAdapter(this));		
		ckbConnIdleTimeout.addItemListener(new CategoryPropPaneSmtpGeneral_ckbConnIdleTimeout_itemAdapter(this));
		ckbAddressLen.addItemListener(new CategoryPropPaneSmtpGeneral_ckbAddressLen_itemAdapter(this));
		ckbRewirteBanner.addItemListener(new CategoryPropPaneSmtpGeneral_ckbRewirteBanner_itemAdapter(this));
		ckbRewirteHELO.addItemListener(new CategoryPropPaneSmtpGeneral_ckbRewirteHELO_itemAdapter(this));
		ckbMaxHeaderSize.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});
		
		ckbDiagLogLevel.addItemListener(new ItemListener () {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}			
		});
	}

	/**
	 * Makes the title bold and gives the idle-timeout spinner immediate feedback on typed values.
	 * The editor casts assume the spinner uses a NumberEditor.
	 */
	private void initialize()
	{
		Font font = lblTitle.getFont();
		lblTitle.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
		JFormattedTextField jtf = ((JSpinner.DefaultEditor)spnConnIdleTimeout.getEditor()).getTextField();
		// Allowing invalid edits keeps out-of-range text in the field, instead of the formatter
		// rejecting it as it is typed, so the document listener below can inspect it.
		if (jtf.getFormatter() instanceof NumberFormatter) {
			NumberFormatter nf = (NumberFormatter)jtf.getFormatter();
			nf.setAllowsInvalid(true);
		}
		((NumberEditor)spnConnIdleTimeout.getEditor()).getTextField().getDocument().addDocumentListener(
				new DocumentListener() {
					public void changedUpdate(DocumentEvent e) {
					}
					// Runs on each inserted character. It first records the committed value as a
					// non-null marker, keeps the marker and shows an error when validation fails,
					// and clears it when the value is valid.
					public void insertUpdate(DocumentEvent e) {
						spnStatus = ((Integer)spnConnIdleTimeout.getValue()).toString();
						// display a warning box to alert users
						//
						String errMsg = ((IntSpinner)spnConnIdleTimeout).containValidValue();
						// Returning with spnStatus still set tells the change listener to reset
						// the value on its next event.
						if (errMsg!=null) {
							Object args [] = new Object[1];
							args[0] = errMsg;							
							String message = MessageFormat.format(idleTimeOutMsg, args);
							UtilDialog.error (getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);				
							return ;
						} else
							spnStatus = null;
					}
					public void removeUpdate(DocumentEvent e) {
					}
				}
		);
		// Only acts while spnStatus is set. It replaces the value with 10 minutes, using the same
		// value in both branches, selects the text so the next typing overwrites it, and clears
		// the flag. setValue can fire this listener again, but by then the flag has been cleared.
		spnConnIdleTimeout.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Reading the type attribute requires that setArg has already stored the action
				// object.
				if (spnStatus != null) {
					String typeAttribute = smtpProxyActionObj.getTypeAttribute();
					if(typeAttribute!=null && typeAttribute.equalsIgnoreCase("incoming"))
						spnConnIdleTimeout.setValue(10);
					else
						spnConnIdleTimeout.setValue(10);
					((NumberEditor)spnConnIdleTimeout.getEditor()).getTextField().selectAll();
					spnStatus = null;
				}
			}
		});
	}
	
	/**
	 * Applies every dependency between check boxes and controls, so it can be called after any
	 * change. Spinners and unit labels are hidden, not disabled, when their box is clear. Text
	 * fields and the diagnostic controls are disabled instead.
	 */
	protected void guiComponentsState() {
		
		boolean flag = false;
		
		if (ckbConnIdleTimeout.isSelected()==true)
			flag = true;
		setCompVisible(spnConnIdleTimeout, flag);
		setCompVisible(lblConnIdleTimeoutUnit, flag);
		flag = false;
		if (ckbMaxRecipients.isSelected()==true)
			flag = true;
		setCompVisible(spnMaxRecipients, flag);
		flag = false;
		if (ckbMaxSize.isSelected()==true)
			flag = true;
		setCompVisible(spnMaxSize, flag);
		setCompVisible(lblMaxSizeUnit, flag);
		flag = false;
		
		if (ckbLineLength.isSelected()==true)
			flag = true;
		setCompVisible(spnLineLength, flag);
		setCompVisible(lblLineLengthUnit, flag);

		// The header-size spinner follows its check box even outside 114 mode, but there it was
		// never added to the layout.
		flag = ckbMaxHeaderSize.isSelected();
		setCompVisible(spnMaxHeaderSize, flag);		
		setCompVisible(lblMaxHeaderSizeUnit, flag);
		
		flag = false;
		if (ckbAddressLen.isSelected()==true)
			flag = true;
		setCompVisible(spnAddressLen, flag);
		setCompVisible(lblAddrLenUnit, flag);
		// The banner controls depend on two boxes. Server Replies must be ticked for the banner
		// check box to be enabled, and the banner box must also be ticked for the text field to be
		// enabled.
		if (!ckbMasqServerReplies.isSelected()) {
			ckbRewirteBanner.setEnabled(false);
			txtRewriteBanner.setEnabled(false);
			
		} else {
			ckbRewirteBanner.setEnabled(true);
			flag = false;
			if (ckbRewirteBanner.isSelected()==true)
				flag = true;
			txtRewriteBanner.setEnabled(flag);
		}
		flag = false;
		if (ckbRewirteHELO.isSelected()==true)
			flag = true;
		txtRewriteHELO.setEnabled(flag);
		
		// The level label and combo are usable only while the override box is ticked.
		lblDiagLogLevelComment.setEnabled(ckbDiagLogLevel.isSelected());
		cbxDiagLogLevel.setEnabled(ckbDiagLogLevel.isSelected());		
	}  

	/**
	 * A null component is ignored.
	 */
	private void setCompVisible(final Component comp, final boolean flag)
	{
		if(comp==null)
			return;
			
		// setVisible is queued on the Swing event thread, so right after guiComponentsState
		// returns, isVisible may still report the previous state.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				comp.setVisible(flag);	
			}
		});
						
	}	
	/**
	 * Each of these handlers just re-runs guiComponentsState.
	 */
	void ckbConnIdleTimeout_itemStateChanged(ItemEvent e) {
		guiComponentsState();
	}

	void ckbMaxRecipients_itemStateChanged(ItemEvent e) {
		guiComponentsState();
	}

	void ckbMaxSize_itemStateChanged(ItemEvent e) {
		guiComponentsState();
	}

	void ckbLineLength_itemStateChanged(ItemEvent e) {
		guiComponentsState();
	}
	
	void ckbAddressLen_itemStateChanged(ItemEvent e) {
		guiComponentsState();
	}

	void ckbRewirteBanner_itemStateChanged(ItemEvent e) {
		guiComponentsState();
	}

	void ckbRewirteHELO_itemStateChanged(ItemEvent e) {
		guiComponentsState();
	}

	
	/**
	 * Returns the combo index for a stored level by linear search. For example, 3 returns index 2.
	 * Null or an unknown level returns 0.
	 */
	private int diagLogLevelToUIIndex(Integer diagLevel)
	{	
		if (diagLevel == null)
			return 0;
		// Integer.equals compares values, so a level loaded as a separate Integer instance still
		// matches.
		for (int i=0; i<diagLogLevelsInternal.length; i++)
		{
			if (diagLogLevelsInternal[i].equals(diagLevel))
				return i;
		}
		return 0;
		
	}
		
	/**
	 * Maps a combo index back to a stored level, so index 2 gives 3.
	 */
	private Integer uiIndexTodiagLogLevel(int index)
	{
		// An index outside the array, such as -1 when nothing is selected, is caught and mapped to
		// level 1.
		try
		{
			return diagLogLevelsInternal[index];
		}catch(ArrayIndexOutOfBoundsException e )
		{
			return new Integer (1);
		}
	}
	
	
	/**
	 * English fallbacks assigned before any bundle lookup. In the {0} message patterns, doubled
	 * single quotes are MessageFormat escapes for literal quotes.
	 */
	private static void resourceDefaults()
	{
			spinnerWidth = 65;
			idleTimeoutDescr =
					"<html>You can set the time between the last traffic through this proxy and "+
					"when the Firebox closes the connection. "+
					"If you do not set a limit, the Firebox does not close the connection.</html>";

			limitsDescLbl =
					"<html>If you set a maximum value for one or more of these limits and the email message is more than that value, the Firebox denies the message.</html>";
	
			emailServerDesc =
					"<html>The Firebox can rewrite basic information about your email to help protect it from attack.</html>";
	
			// Patterns that syncValuesFromUI fills with the spinner's error text.
			maxAddrLenMsg = "''Maximum address length'' {0}";
			chkBoxLogRequestEnabled = "Turn on logging for reports";
			chkBoxConnIdleTimeout = "Set the connection idle timeout to";
			enterHELODomain = "Please enter the HELO Domain.";
			connIdleTimeoutUnitLbl = "minutes";
			idleTimeoutTitle = "Idle Timeout";
			limitBorderTitle = "Limits";
			enterBannerDomain = "Please enter the Banner Domain.";
			chkBoxUUEncodeEnabled = "Allow uuencoded attachments";
			chkBoxLineLength = "Set the maximum email line length to";
			chkBoxMaxHeaderSize = "Set the maximum email header size to";
			hideEmailServerBorderTitle = "Hide Email Server";
			chkBoxServerReplies = "Server Replies";
			maxEmailRecipientsMsg = "''Maximum email recipients'' {0}";
			kilobytesLbl = "kilobytes";
			chkBoxRewirteBanner = "Rewrite Banner Domain:";
			chkBoxRewirteHELO = "Rewrite HELO Domain:";
			chkBoxPadAction = "Auto-block source of invalid commands";
			maxEmailSizeMsg = "''Maximum email size'' {0}";
			chkBoxLogCmdEnable = "Send a log message when an SMTP command is denied";
			chkBoxAddressLen =  "Set the maximum address length to";
			setDiagLogLevelTxt =  "Override the diagnostic log level for proxy policies that use this proxy action";
			setDiagLogLevelCommentTxt =  "Diagnostic log level for this proxy action";
			diagLogError = "Error";
			diagLogWarning = "Warning";
			diagLogInformation = "Information";
			diagLogDebug = "Debug";	
			chkBoxAllowBinHex = "Allow BinHex attachments";
			chkBoxMaxRecipients = "Set the maximum email recipients to";
			chkBoxMessageID =  "Message ID";
			bytesLbl = "bytes";
			chkBoxMaxSize = "Set the maximum email size to";
			idleTimeOutMsg = "''Idle timeout'' {0}";
			maxEmailLenMsg =  "''Maximum email line length'' {0}";
			maxHeaderSizeMsg =  "''Maximum email header size'' {0}";			
	}
	
	/**
	 * Each lookup replaces a default only when the bundle returns non-null, so missing keys keep
	 * the English text. Everything runs in one try block, so an exception partway through leaves
	 * the remaining strings at their defaults.
	 */
	private static void initLocalization() {
		try
		{		
			 
			 // The only numeric resource. It changes the width that each new pane copies into
			 // SPINNER_WIDTH.
			 Integer intVal = LocalizeUtils.getResInt(res, "ui.spinnerWidth");
			 if ( intVal != null)
			 	spinnerWidth = intVal.intValue();
			 
			 String strVal = LocalizeUtils.getResStr(res, "ui.idleTimeoutDescr");
			 if (strVal != null)
			 	idleTimeoutDescr = strVal;
		 
			 strVal = LocalizeUtils.getResStr(res, "ui.chkBoxLogRequestEnabled");
			 if (strVal != null)
			 	chkBoxLogRequestEnabled = strVal;
			 
			 strVal = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.ui.limitsDescLbl");
			 if (strVal != null)
			 	limitsDescLbl = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "ui.connIdleTimeout");
			 if (strVal != null)
			 	chkBoxConnIdleTimeout = strVal;
			 
			 // The unit label after the idle-timeout spinner is read from this key.
			 strVal =  LocalizeUtils.getResStr(res, "ui.lauchIntervalUnitLbl");
			 if (strVal != null)
			 	connIdleTimeoutUnitLbl = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "ui.bytesLbl");
			 if (strVal != null)
			 	bytesLbl = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "ui.idlTimeoutTitle");
			 if (strVal != null)
			 	idleTimeoutTitle = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "ui.limitBorderTitle");
			 if (strVal != null)
			 	limitBorderTitle = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "ui.chkBoxUUEncodeEnabled");
			 if (strVal != null)
			 	chkBoxUUEncodeEnabled = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "ui.chkBoxLineLength");
			 if (strVal != null)
			 	chkBoxLineLength = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "ui.chkBoxMaxHeaderSize");
			 if (strVal != null)
			 	chkBoxMaxHeaderSize = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "ui.chkBoxAllowBinHex");
			 if (strVal != null)
			 	chkBoxAllowBinHex = strVal;				
			 
			 strVal =  LocalizeUtils.getResStr(res, "msg.idleTimeOut");
			 if (strVal != null)
			 	idleTimeOutMsg = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "msg.maxEmailLen");
			 if (strVal != null)
			 	maxEmailLenMsg = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "msg.maxHeaderSize");
			 if (strVal != null)
			 	maxHeaderSizeMsg = strVal;	
			 
			 strVal =  LocalizeUtils.getResStr(res, "ui.hideEmailServerBorderTitle");
			 if (strVal != null)
			 	hideEmailServerBorderTitle = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.ui.emailServerDesc");
			 if (strVal != null)
			 	emailServerDesc = strVal; 
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.msg.maxEmailRecipients");
			 if (strVal != null)
			 	maxEmailRecipientsMsg = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.ui.chkBoxMessageID");
			 if (strVal != null)
			 	chkBoxMessageID = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.ui.chkBoxServerReplies");
			 if (strVal != null)
			 	chkBoxServerReplies = strVal;					
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.ui.chkBoxMaxRecipients");
			 if (strVal != null)
			 	chkBoxMaxRecipients = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.ui.kilobytesLbl");
			 if (strVal != null)
			 	kilobytesLbl = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.ui.chkBoxMaxSize");
			 if (strVal != null)
			 	chkBoxMaxSize = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.ui.chkBoxAddressLen");
			 if (strVal != null)
			 	chkBoxAddressLen = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.ui.chkBoxRewirteBanner");
			 if (strVal != null)
			 	chkBoxRewirteBanner = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.ui.chkBoxRewirteHELO");
			 if (strVal != null)
			 	chkBoxRewirteHELO = strVal;	
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.ui.chkBoxPadAction");
			 if (strVal != null)
			 	chkBoxPadAction = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.ui.chkBoxLogCmdEnable");
			 if (strVal != null)
			 	chkBoxLogCmdEnable = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.msg.maxEmailSize");
			 if (strVal != null)
			 	maxEmailSizeMsg = strVal;	
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.msg.maxAddrLen");
			 if (strVal != null)
			 	maxAddrLenMsg = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.msg.enterBannerDomain");
			 if (strVal != null)
			 	enterBannerDomain = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpGeneral.msg.enterHELODomain");
			 if (strVal != null)
			 	enterHELODomain = strVal;
	
			 strVal =  LocalizeUtils.getResStr(res, "ui.setDiagLogLevelTxt");
			 if (strVal != null)
			 	setDiagLogLevelTxt = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "ui.setDiagLogLevelCommentTxt");
			 if (strVal != null)
			 	setDiagLogLevelCommentTxt = strVal;  
			 
			 strVal =  LocalizeUtils.getResStr(res, "ui.diagLogError");
			 if (strVal != null)
			 	diagLogError = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "ui.diagLogWarning");
			 if (strVal != null)
			 	diagLogWarning = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "ui.diagLogInformation");
			 if (strVal != null)
			 	diagLogInformation = strVal;
			 
			 strVal =  LocalizeUtils.getResStr(res, "ui.diagLogDebug");
			 if (strVal != null)
			 	diagLogDebug = strVal;	 	 
			 
			 
		}
		catch(java.lang.Throwable e )
    	{e.printStackTrace(); logger.error(e.getMessage(),e);}
	}

  
  
}
