/*
 * Builds a Swing settings pane for an FTP proxy action's general limits: maximum user name,
 * password, file name and command line lengths, a failed-login count with an optional time period,
 * request logging, and a diagnostic log level override. setArg copies values from an
 * FtpProxyActionObj into checkboxes, spinners and a combo box, and syncValuesFromUI validates the
 * controls and writes them back into that same object, so setArg must run before syncValuesFromUI.
 * A stored value of 0 means a limit is off. Each limit's checkbox decides whether its spinner,
 * unit label and auto-block checkbox are shown, and guiComponentsState recomputes this after
 * construction, after setArg and on checkbox changes. Label and message text comes from static
 * fields that a static block fills with defaults and then overrides from a resource bundle before
 * any instance exists.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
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
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneFtpGeneral extends JPanel implements ICategoryPropPane
{
	/**
	 * Shared by all instances and by the static initializer, which logs bundle and localization
	 * failures through it.
	 */
	static Logger logger = Logger.getLogger(CategoryPropPaneFtpGeneral.class);
	
    /**
     * Base name handed to WgResourceBundleLoader.getBundle in the static block; the keys looked up
     * in initLocalization must exist in this bundle to override the defaults.
     */
    static final String resourceFile =
        "com.oblato.vpm.ui.proxy.Resource";
	/**
	 * Set only by the static block; it stays null if loading the bundle throws, and
	 * initLocalization is then skipped.
	 */
	static ResourceBundle res;
	
	/**
	 * Kept so jbInit can decide through isShowLoginLimitation whether the failed-login time period
	 * row is built.
	 */
	private final IPropertyManager propertyManager;
	/**
	 * The static text fields below are written once during class initialization, by
	 * resourceDefaults and then initLocalization, and are read by the instance field initializers
	 * when each pane is constructed.
	 */
	private static String descriptionLbl;
	private static String chkBoxLogRequestEnabled;
	private static String chkBoxUsernameLen;
	private static String chkBoxPasswordLen;
	private static String chkBoxFilenameLen;
	private static String maxPwdLengthMsg;
	private static String maxFileNameLengthMsg;
	private static String chkBoxCommandLineLen;
	private static String chkBoxLogins;
	private static String bytesLbl;
	private static String chkBoxAutoBlock;
	private static String userNameLengthMsg;
	private static String maxCmdLengthMsg;
	private static String maxFailLoginsMsg;
	private static String limitBorderTitle;
	private static String secondsLbl;
	private static String chkBoxtimePeriod;
	private static String maxTimePeriodMsg;
	/**
	 * Width in pixels applied to every spinner's preferred and maximum size; 65 unless the bundle
	 * supplies ui.spinnerWidth.
	 */
	private static int spinnerWidth;

	/**
	 * Instance copies taken at construction time, after the static block has run, so they hold the
	 * localized values.
	 */
	private final int SPINNER_WIDTH = spinnerWidth;
	private final String DESCR1 = descriptionLbl;
	private static String setDiagLogLevelTxt;
	private static String setDiagLogLevelCommentTxt;
	
	private static String diagLogError;
	private static String diagLogWarning;
	private static String diagLogInformation;
	private static String diagLogDebug;

	/**
	 * Combo box labels, built per instance from the localized statics. Position i here pairs with
	 * position i of diagLogLevelsInternal, so index 2 ("Information") stores level 3. Reordering
	 * or adding a level means changing both arrays together.
	 */
	private String diagLogLevels[] = {
		diagLogError,
		diagLogWarning,
		diagLogInformation,
		diagLogDebug
	};
	// must match "diagLogLevels" array above
	private Integer diagLogLevelsInternal[] = {
		1,
		2,
		3,
		4
	};
	
	
	/**
	 * The object being edited. It is null until setArg runs, and syncValuesFromUI writes straight
	 * into it rather than into a copy.
	 */
	private FtpProxyActionObj ftpProxyActionObj;
	/**
	 * Made bold in initialize and filled by setTitle.
	 */
	private JLabel lblTitle = new JLabel("");
	private JSpinner spnPasswordLen = new IntSpinner(32, 1, 256, 1);
	private JSpinner spnCommandLineLen = new IntSpinner(1030, 1, 9999999, 1);
	private JSpinner spnFilenameLen = new IntSpinner(1024, 1, 9999999, 1);
	private JSpinner spnUsernameLen = new IntSpinner(64, 1, 256, 1);
	
	/**
	 * Uses DESCR1, so the description comes from the localized text, with HTML markup allowing it
	 * to wrap.
	 */
	private JLabel lblDescr1 = new JLabel(DESCR1);
	private JCheckBox ckbUsernameLen = new JCheckBox(chkBoxUsernameLen);
	private JCheckBox ckbPasswordLen = new JCheckBox(chkBoxPasswordLen);
	private JCheckBox ckbFilenameLen = new JCheckBox(chkBoxFilenameLen);
	private JCheckBox ckbCommandLineLen = new JCheckBox(chkBoxCommandLineLen);
	private JLabel lblUsernameLenUnit = new JLabel(bytesLbl);
	private JLabel lblPasswordLenUnit = new JLabel(bytesLbl);
	private JLabel lblFilenameLenUnit = new JLabel(bytesLbl);
	private JLabel lblCommandLineLenUnit = new JLabel(bytesLbl);
	/**
	 * Each length limit has its own auto-block checkbox. When checked, syncValuesFromUI stores the
	 * block action for that limit; when unchecked it stores deny, or drop for failed logins.
	 */
	private JCheckBox ckbUsernameLenAutoblock = new JCheckBox(chkBoxAutoBlock);
	private JCheckBox ckbPasswordLenAutoblock = new JCheckBox(chkBoxAutoBlock);
	private JCheckBox ckbFilenameLenAutoblock = new JCheckBox(chkBoxAutoBlock);
	private JCheckBox ckbCommandLineLenAutoblock = new JCheckBox(chkBoxAutoBlock); 
	private JCheckBox ckbLogins = new JCheckBox(chkBoxLogins);
	private JSpinner spnLogins = new IntSpinner(6, 1, Integer.MAX_VALUE,
												1);
	/**
	 * Number of seconds for the failed-login time period. It is shown only while both ckbLogins
	 * and ckbtimePeriod are selected.
	 */
	private JSpinner spnExpire = new IntSpinner(0, 0, 60, 1);
	private JLabel lblLoginUnit = new JLabel(secondsLbl);
	private JCheckBox ckbLoginsAutoblock = new JCheckBox(chkBoxAutoBlock);

	/**
	 * Only meaningful while ckbLogins is selected; guiComponentsState clears it whenever ckbLogins
	 * is cleared.
	 */
	private JCheckBox ckbtimePeriod = new JCheckBox(chkBoxtimePeriod);
	
	private JCheckBox ckbLogRequestEnabled = new JCheckBox(chkBoxLogRequestEnabled);
	/**
	 * Enables or disables the indented comment label and level combo box below it, through the
	 * listener added in jbInit.
	 */
	private JCheckBox ckbDiagLogLevel = new JCheckBox(setDiagLogLevelTxt);
	private JComboBox cbxDiagLogLevel = new JComboBox(diagLogLevels);
	private JLabel lblDiagLogLevelComment = new JLabel(setDiagLogLevelCommentTxt);
	
	/**
	 * Steps must run in this order. jbInit adds the components and the four length listeners.
	 * initialize styles the title and adds the logins and time-period listeners.
	 * guiComponentsState then hides the detail controls of every unchecked limit, which at this
	 * point is all of them. Any Throwable is printed and logged, so a failure leaves a partly
	 * built pane rather than propagating.
	 */
	public
	CategoryPropPaneFtpGeneral(IPropertyManager propertyManager)
	{
		this.propertyManager = propertyManager;
		try
		{
			jbInit();
			initialize();
			guiComponentsState();
		} catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Convenience constructor that also sets the title and loads the edited object. The arg must
	 * pass validateArg, or the assertion in setArg fires.
	 */
	public
	CategoryPropPaneFtpGeneral(IPropertyManager propertyManager, String title, Object arg)
	{
		this(propertyManager);
		setTitle(title);
		setArg(arg);
	}
	
	/**
	 * Passes the flag straight to setEnabled on every spinner, checkbox, unit label and the combo
	 * box, without changing what is visible.
	 */
	public void
	setUIViewOnly(boolean viewonly)
	{
		boolean disable = viewonly;
		
		spnPasswordLen.setEnabled(disable);
		spnCommandLineLen.setEnabled(disable);
		spnFilenameLen.setEnabled(disable);
		spnUsernameLen.setEnabled(disable);
		spnLogins.setEnabled(disable);
		spnExpire.setEnabled(disable);
		
		ckbUsernameLen.setEnabled(disable);
		ckbPasswordLen.setEnabled(disable);
		ckbFilenameLen.setEnabled(disable);
		ckbCommandLineLen.setEnabled(disable);
		ckbLogins.setEnabled(disable);
		
		lblUsernameLenUnit.setEnabled(disable);
		lblPasswordLenUnit.setEnabled(disable);
		lblFilenameLenUnit.setEnabled(disable);
		lblCommandLineLenUnit.setEnabled(disable);
		
		ckbUsernameLenAutoblock.setEnabled(disable);
		ckbPasswordLenAutoblock.setEnabled(disable);
		ckbFilenameLenAutoblock.setEnabled(disable);
		ckbCommandLineLenAutoblock.setEnabled(disable);
		ckbLoginsAutoblock.setEnabled(disable);
		
		ckbLogRequestEnabled.setEnabled(disable);
		ckbtimePeriod.setEnabled(disable);
		ckbDiagLogLevel.setEnabled(disable);
		lblDiagLogLevelComment.setEnabled(disable);
		cbxDiagLogLevel.setEnabled(disable);
	}
	
	/**
	 * Accepts only a non-null FtpProxyActionObj; null and every other type give false.
	 */
	public boolean
	validateArg(Object arg)
	{
		if (arg == null)
		{
			return false;
		}
		
		if (arg instanceof FtpProxyActionObj)
		{
			return true;
		} else
		{
			return false;
		}
	}
	
	/**
	 * Copies every setting from the object into the controls. A length or login value of 0 clears
	 * the matching checkbox and leaves the spinner at its current value. For example, a stored
	 * user name length of 0 leaves spnUsernameLen showing 64 from its construction, while 100
	 * checks the box and shows 100. An auto-block box is checked only when the stored action
	 * equals the block constant, so deny, drop or any other action leave it clear.
	 */
	public void
	setArg(Object arg)
	{
		Assert.isTrue(validateArg(arg));
		
		this.ftpProxyActionObj = (FtpProxyActionObj) arg;
		
		// username len
		int nUNameLen = ftpProxyActionObj.getGeneralLimitsCategoryObj().getUserNameLen();
		ckbUsernameLen.setSelected(nUNameLen != 0);
		if (nUNameLen != 0) {
			spnUsernameLen.setValue(new Integer(nUNameLen));
		}
		
		// username len autoblock
		ActionSetting UserNameLenActn = ftpProxyActionObj.getGeneralLimitsCategoryObj().getUserNameLenActn();	
		boolean bUNameLenAct = false;
		
		if (UserNameLenActn.getAction().equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
			bUNameLenAct = true;			
		}
		
		ckbUsernameLenAutoblock.setSelected(bUNameLenAct);
		
		// password len
		int nPasswdLen = ftpProxyActionObj.getGeneralLimitsCategoryObj().getPasswdLen();
		ckbPasswordLen.setSelected(nPasswdLen != 0);
		if (nPasswdLen != 0) {
			spnPasswordLen.setValue(new Integer(nPasswdLen));
		}
		
		// password len autoblock
		ActionSetting PasswdLenActn = ftpProxyActionObj.getGeneralLimitsCategoryObj().getPasswdLenActn();	
		boolean bPasswdLenAct = false;
		
		if (PasswdLenActn.getAction().equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
			bPasswdLenAct = true;			
		}
		
		ckbPasswordLenAutoblock.setSelected(bPasswdLenAct);

		// file name len
		int nFileNameLen = ftpProxyActionObj.getGeneralLimitsCategoryObj().getFileNameLen();
		ckbFilenameLen.setSelected(nFileNameLen != 0);
		if (nFileNameLen !=0) {
			spnFilenameLen.setValue(new Integer(nFileNameLen));
		}
		
		// file name len autoblock
		ActionSetting FileNameLenActn = ftpProxyActionObj.getGeneralLimitsCategoryObj().getFileNameLenActn();	
		boolean bFileNameLenAct = false;
		
		if (FileNameLenActn.getAction().equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
			bFileNameLenAct = true;			
		}
		
		ckbFilenameLenAutoblock.setSelected(bFileNameLenAct);
		
		// command len
		int nCommandLineLen = ftpProxyActionObj.getGeneralLimitsCategoryObj().getCommandLen();
		ckbCommandLineLen.setSelected(nCommandLineLen != 0);
		if (nCommandLineLen !=0) {
			spnCommandLineLen.setValue(new Integer(nCommandLineLen));
		}

		// command len autoblock
		ActionSetting CommandLenActn = ftpProxyActionObj.getGeneralLimitsCategoryObj().getCommandLenActn();	
		boolean bCommandLenAct = false;
		
		if (CommandLenActn.getAction().equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
			bCommandLenAct = true;			
		}
		
		ckbCommandLineLenAutoblock.setSelected(bCommandLenAct);
		
		// logins
		int nLogins = ftpProxyActionObj.getGeneralLimitsCategoryObj().getLogins();
		ckbLogins.setSelected(nLogins != 0);
		if (nLogins != 0) {
			spnLogins.setValue(new Integer(nLogins));
		}
		
		// A null expiry sets the spinner to 0 and leaves ckbtimePeriod's selection unchanged. A
		// non-null value checks the box only when it is non-zero.
		Integer nExpires = ftpProxyActionObj.getGeneralLimitsCategoryObj().getExpires();
		if(nExpires != null)
		{
			ckbtimePeriod.setSelected(nExpires.intValue() != 0);
			spnExpire.setValue(nExpires);
		} else {
			
			spnExpire.setValue(new Integer(0));
		}
		
		// logins autoblock
		ActionSetting LoginsActn = ftpProxyActionObj.getGeneralLimitsCategoryObj().getLoginsActn();	
		boolean bLoginsAct = false;
		
		if (LoginsActn.getAction().equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
			bLoginsAct = true;			
		}
		
		ckbLoginsAutoblock.setSelected(bLoginsAct);
		
		// request enabled
		ckbLogRequestEnabled.setSelected(ftpProxyActionObj.getLogReq());
		
		// diagnostic log level
		// set the checkbox according to whether there's (1) an object and (2) it contains a number
		if(ftpProxyActionObj.getDiagLogLevel() != null
			&& ftpProxyActionObj.getDiagLogLevel().intValue() != 0)
		{
			// A stored level such as 3 maps to index 2 through diagLogLevelToUIIndex. A value
			// found in neither array, such as 7, falls back to index 0.
			ckbDiagLogLevel.setSelected(true);
			// set the combobox according to the value in the object
			cbxDiagLogLevel.setSelectedIndex(diagLogLevelToUIIndex(ftpProxyActionObj.getDiagLogLevel()));
		} else {
			// options for a null or zero
			ckbDiagLogLevel.setSelected(false);
			// default combox to the "error" entry
			cbxDiagLogLevel.setSelectedIndex(0);
		}
		
		// Re-run so the visibility of each limit's detail controls matches the checkbox states
		// just loaded.
		guiComponentsState();
	}

	public void
	setTitle(String title)
	{
		// A null title is ignored and the label keeps its previous text.
		if (title == null)
		{
			return ;
		}
		
		this.lblTitle.setText(title);
	}

	/**
	 * Writes the controls back into ftpProxyActionObj in a fixed order: user name, password, file
	 * name and command line lengths, logins, logging, then diagnostic level. It stops at the first
	 * spinner whose containValidValue returns a message. In that case it shows an error dialog
	 * built from that message, focuses the spinner and returns false, and settings processed
	 * earlier are already written to the object. An unchecked limit stores 0 and leaves its stored
	 * action as it was. It returns true only when every checked spinner passed.
	 */
	public boolean
	syncValuesFromUI()
	{
		// username length
		if (!ckbUsernameLen.isSelected())
		{
			ftpProxyActionObj.getGeneralLimitsCategoryObj().setUserNameLen(0);
		} else
		{
			String errmsg = ((IntSpinner)spnUsernameLen).containValidValue();
			if (errmsg != null)
			{
				// The templates hold doubled quotes, which MessageFormat turns into literal
				// quotes. For example, the default user name template with the message "x" yields
				// 'Maximum user name length 'x.
				errmsg = MessageFormat.format(userNameLengthMsg, errmsg);
				UtilDialog.error(getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnUsernameLen.requestFocusInWindow();
				return false;
			}
			ftpProxyActionObj.getGeneralLimitsCategoryObj().setUserNameLen(((Integer)spnUsernameLen.getValue()).intValue());
			// autoblock
			if (ckbUsernameLenAutoblock.isSelected()) {
				ftpProxyActionObj.getGeneralLimitsCategoryObj().getUserNameLenActn().setAction(ConfigConst.PROXY_RULE_ACTION_BLOCK);
			} else {
				ftpProxyActionObj.getGeneralLimitsCategoryObj().getUserNameLenActn().setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
			}
		}
		
		// password length
		if (!ckbPasswordLen.isSelected())
		{
			ftpProxyActionObj.getGeneralLimitsCategoryObj().setPasswdLen(0);
		} else
		{
			String errmsg = ((IntSpinner)spnPasswordLen).containValidValue();
			if (errmsg != null)
			{
				errmsg = MessageFormat.format(maxPwdLengthMsg, errmsg);
				UtilDialog.error(getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnPasswordLen.requestFocusInWindow();
				return false;
			}
			ftpProxyActionObj.getGeneralLimitsCategoryObj().setPasswdLen(((Integer)spnPasswordLen.getValue()).intValue());
			// autoblock
			if (ckbPasswordLenAutoblock.isSelected()) {
				ftpProxyActionObj.getGeneralLimitsCategoryObj().getPasswdLenActn().setAction(ConfigConst.PROXY_RULE_ACTION_BLOCK);
			} else {
				ftpProxyActionObj.getGeneralLimitsCategoryObj().getPasswdLenActn().setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
			}

		}
		
		// file name length
		if (!ckbFilenameLen.isSelected())
		{
			ftpProxyActionObj.getGeneralLimitsCategoryObj().setFileNameLen(0);
		} else
		{
			String errmsg = ((IntSpinner)spnFilenameLen).containValidValue();
			if (errmsg != null)
			{
				errmsg = MessageFormat.format(maxFileNameLengthMsg, errmsg);
				UtilDialog.error(getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnFilenameLen.requestFocusInWindow();
				return false;
			}
			ftpProxyActionObj.getGeneralLimitsCategoryObj().setFileNameLen(((Integer)spnFilenameLen.getValue()).intValue());
			// autoblock
			if (ckbFilenameLenAutoblock.isSelected()) {
				ftpProxyActionObj.getGeneralLimitsCategoryObj().getFileNameLenActn().setAction(ConfigConst.PROXY_RULE_ACTION_BLOCK);
			} else {
				ftpProxyActionObj.getGeneralLimitsCategoryObj().getFileNameLenActn().setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
			}

		}
		
		// command line length
		if (!ckbCommandLineLen.isSelected())
		{
			ftpProxyActionObj.getGeneralLimitsCategoryObj().setCommandLen(0);
		} else
		{
			String errmsg = ((IntSpinner)spnCommandLineLen).containValidValue();
			if (errmsg != null)
			{
				errmsg = MessageFormat.format(maxCmdLengthMsg, errmsg);
				UtilDialog.error(getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnCommandLineLen.requestFocusInWindow();
				return false;
			}
			ftpProxyActionObj.getGeneralLimitsCategoryObj().setCommandLen(((Integer)spnCommandLineLen.getValue()).intValue());
			// autoblock
			if (ckbCommandLineLenAutoblock.isSelected()) {
				ftpProxyActionObj.getGeneralLimitsCategoryObj().getCommandLenActn().setAction(ConfigConst.PROXY_RULE_ACTION_BLOCK);
			} else {
				ftpProxyActionObj.getGeneralLimitsCategoryObj().getCommandLenActn().setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
			}
		}
		
		
		// logins
		if (!ckbLogins.isSelected())
		{
			// Turning off the failed-login limit also clears the expiry, so a later setArg finds 0
			// and leaves the time period unchecked.
			ftpProxyActionObj.getGeneralLimitsCategoryObj().setLogins(0);
			// set expires
			ftpProxyActionObj.getGeneralLimitsCategoryObj().setExpires(new Integer(0));
		} else
		{
			String errmsg = ((IntSpinner)spnLogins).containValidValue();
			if (errmsg != null)
			{
				errmsg = MessageFormat.format(maxFailLoginsMsg, errmsg);
				UtilDialog.error(getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnLogins.requestFocusInWindow();
				return false;
			}
			ftpProxyActionObj.getGeneralLimitsCategoryObj().setLogins(((Integer)spnLogins.getValue()).intValue());
			// The expiry spinner is validated only when the time period box is checked; otherwise
			// the expiry is stored as 0.
			if (ckbtimePeriod.isSelected())
			{
			
				String errmsg2 = ((IntSpinner)spnExpire).containValidValue();
				if (errmsg2 != null)
				{
					errmsg2 = MessageFormat.format(maxTimePeriodMsg, errmsg2);
					UtilDialog.error(getTopLevelAncestor(), errmsg2, ConfigConst.GENERIC_DIALOG_TITLE);
					spnExpire.requestFocusInWindow();
					return false;
				}
				
				ftpProxyActionObj.getGeneralLimitsCategoryObj().setExpires((Integer)spnExpire.getValue());
			} else {
				ftpProxyActionObj.getGeneralLimitsCategoryObj().setExpires(new Integer(0));
			}
			// autoblock
			if (ckbLoginsAutoblock.isSelected()) {
				ftpProxyActionObj.getGeneralLimitsCategoryObj().getLoginsActn().setAction(ConfigConst.PROXY_RULE_ACTION_BLOCK);
			} else {
				// Unlike the length limits, an unchecked auto-block for failed logins stores the
				// drop action rather than deny.
				ftpProxyActionObj.getGeneralLimitsCategoryObj().getLoginsActn().setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
			}
		}

		// logging settings
		ftpProxyActionObj.setLogReq(ckbLogRequestEnabled.isSelected());
		
		// diagnostic log level
		if(! ckbDiagLogLevel.isSelected())
		{
			// checkbox is unselected
			ftpProxyActionObj.setDiagLogLevel(0);
		} else {
			// checkbox is selected
			ftpProxyActionObj.setDiagLogLevel(uiIndexTodiagLogLevel(cbxDiagLogLevel.getSelectedIndex()));
		}
		// Reached only when no spinner reported an error; the diagnostic level above stores 0 for
		// off, or the internal level for the selected combo index.
		return true;
	}

	public void
	setDescription(String description)
	{
	}
	
	/**
	 * Builds the component tree. The title sits at the top of a BorderLayout, with a vertical flow
	 * panel in the centre. That panel holds a bordered limits group, then the logging checkbox,
	 * the diagnostic checkbox and an indented row with the level combo box. It also attaches the
	 * item listeners of the four length checkboxes and of the diagnostic checkbox.
	 */
	private void
	jbInit()
	throws Exception
	{
		this.setLayout(new BorderLayout(0, 2));
		this.add(lblTitle, BorderLayout.NORTH);
		
		VerticalFlowLayout vfl;

		vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(0);
		vfl.setHorizontalFill(true);		
		JPanel pnlLimit = new JPanel(vfl);
		this.add(pnlLimit, BorderLayout.CENTER);
		
		// Etched titled border around the limits group, with an inner empty border for padding.
		CompoundBorder cprdbrdLimit = BorderFactory.createCompoundBorder(
												new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
														new Color(148, 145, 140)),
	                    				limitBorderTitle),
	                    				BorderFactory.createEmptyBorder(3, 6, 5, 5));
		
		JPanel panel = new JPanel();
		pnlLimit.add(panel);
		
		vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(0);
		panel.setLayout(vfl);
		panel.setBorder(cprdbrdLimit);
		panel.add(lblDescr1);
		
		panel.add(Box.createVerticalStrut(7));
		
		// Grid for the four length limits. Each row adds exactly six cells in the same order:
		// checkbox, spinner, unit label, 7-pixel strut, auto-block checkbox and glue. The
		// makeCompactGrid call below relies on that count.
		JPanel panel2 = new JPanel(new SpringLayout());
		panel.add(panel2);
		
		panel2.add(ckbUsernameLen);
		panel2.add(spnUsernameLen);
		panel2.add(lblUsernameLenUnit);	
		panel2.add(Box.createHorizontalStrut(7));
		panel2.add(ckbUsernameLenAutoblock);
		panel2.add(Box.createHorizontalGlue());

		panel2.add(ckbPasswordLen);
		panel2.add(spnPasswordLen);
		panel2.add(lblPasswordLenUnit);	
		panel2.add(Box.createHorizontalStrut(7));
		panel2.add(ckbPasswordLenAutoblock);
		panel2.add(Box.createHorizontalGlue());

		panel2.add(ckbFilenameLen);
		panel2.add(spnFilenameLen);
		panel2.add(lblFilenameLenUnit);	
		panel2.add(Box.createHorizontalStrut(7));
		panel2.add(ckbFilenameLenAutoblock);
		panel2.add(Box.createHorizontalGlue());

		panel2.add(ckbCommandLineLen);
		panel2.add(spnCommandLineLen);
		panel2.add(lblCommandLineLenUnit);	
		panel2.add(Box.createHorizontalStrut(7));
		panel2.add(ckbCommandLineLenAutoblock);
		panel2.add(Box.createHorizontalGlue());

		// Each spinner keeps its natural height but is pinned to SPINNER_WIDTH, so all spinners
		// line up in one column.
		Dimension d = spnUsernameLen.getPreferredSize();
		spnUsernameLen.setPreferredSize(new Dimension(SPINNER_WIDTH, d.height));
		spnUsernameLen.setMaximumSize(new Dimension(SPINNER_WIDTH, d.height));

		d = spnPasswordLen.getPreferredSize();
		spnPasswordLen.setPreferredSize(new Dimension(SPINNER_WIDTH, d.height));
		spnPasswordLen.setMaximumSize(new Dimension(SPINNER_WIDTH, d.height));
		
		d = spnFilenameLen.getPreferredSize();
		spnFilenameLen.setPreferredSize(new Dimension(SPINNER_WIDTH, d.height));
		spnFilenameLen.setMaximumSize(new Dimension(SPINNER_WIDTH, d.height));
		
		d = spnCommandLineLen.getPreferredSize();
		spnCommandLineLen.setPreferredSize(new Dimension(SPINNER_WIDTH, d.height));
		spnCommandLineLen.setMaximumSize(new Dimension(SPINNER_WIDTH, d.height));
		
		// The 4 and 6 must equal the rows and per-row cells added above. Adding a limit row means
		// adding six components and raising the row count.
		SpringUtilities.makeCompactGrid(panel2, 4, 6, 0, 0, 7, 3);

		panel.add(Box.createVerticalStrut(3));
		panel.add(ckbLogins);
		
		// Finds the widest length checkbox and the widest unit label. The login rows below then
		// use struts of these widths to put their spinner in the same column as the length
		// spinners. For example, checkbox widths 220, 230, 215 and 250 give a 250-pixel leading
		// strut. Starting both maxima at 1 keeps the struts at least 1 pixel wide.
		int maxChkBoxLen = 1;
		int maxSpaceLen = 1;
		d = ckbUsernameLen.getPreferredSize();
		if (d.width > maxChkBoxLen)
		{
			maxChkBoxLen = d.width;
		}
		d = lblUsernameLenUnit.getPreferredSize();
		if (d.width > maxSpaceLen)
		{
			maxSpaceLen = d.width;
		}		
		d = ckbPasswordLen.getPreferredSize();
		if (d.width > maxChkBoxLen)
		{
			maxChkBoxLen = d.width;
		}
		d = lblPasswordLenUnit.getPreferredSize();
		if (d.width > maxSpaceLen)
		{
			maxSpaceLen = d.width;
		}
		d = ckbFilenameLen.getPreferredSize();
		if (d.width > maxChkBoxLen)
		{
			maxChkBoxLen = d.width;
		}
		d = lblFilenameLenUnit.getPreferredSize();
		if (d.width > maxSpaceLen)
		{
			maxSpaceLen = d.width;
		}		
		d = ckbCommandLineLen.getPreferredSize();
		if (d.width > maxChkBoxLen)
		{
			maxChkBoxLen = d.width;
		}
		d = lblCommandLineLenUnit.getPreferredSize();
		if (d.width > maxSpaceLen)
		{
			maxSpaceLen = d.width;
		}
		
		panel.add(Box.createVerticalStrut(3));
		
		JPanel panel3 = new JPanel(new SpringLayout());
		panel.add(panel3);
		
		// Both branches build the same one-row, six-cell logins grid. Only the first branch adds
		// the time period checkbox and its seconds row, so in the other branch those controls are
		// never part of the pane even though guiComponentsState still toggles them.
		if (isShowLoginLimitation(this.propertyManager))
		{
			panel3.add(Box.createHorizontalStrut(maxChkBoxLen));  // width of checkbox column
			panel3.add(spnLogins);
			panel3.add(Box.createHorizontalStrut(maxSpaceLen)); // width of unit label
			panel3.add(Box.createHorizontalStrut(7));  // width of autoblock margin
			panel3.add(ckbLoginsAutoblock);
			panel3.add(Box.createHorizontalGlue());
			
			d = spnLogins.getPreferredSize();
			spnLogins.setPreferredSize(new Dimension(SPINNER_WIDTH, d.height));
			spnLogins.setMaximumSize(new Dimension(SPINNER_WIDTH, d.height));

			SpringUtilities.makeCompactGrid(panel3, 1, 6, 0, 0, 7, 3);
			
			panel.add(Box.createVerticalStrut(3));
			//chkBoxtimePeriod x轴方向偏移15个像素，使其显示在failed logins输入框的下方
			ckbtimePeriod.setBorder(new EmptyBorder(0,15,0,0));
			panel.add(ckbtimePeriod);

			panel.add(Box.createVerticalStrut(3));
			
			// The time period row uses the same six-cell pattern. It starts with the
			// checkbox-column strut so spnExpire lines up under spnLogins, and two 7-pixel struts
			// stand where the login row has its unit label and auto-block checkbox.
			JPanel panel4 = new JPanel(new SpringLayout());
			panel.add(panel4);
			
			panel4.add(Box.createHorizontalStrut(maxChkBoxLen));  // width of checkbox column
			panel4.add(spnExpire);
			panel4.add(lblLoginUnit);
			panel4.add(Box.createHorizontalStrut(7));
			panel4.add(Box.createHorizontalStrut(7));
			panel4.add(Box.createHorizontalGlue());
			
			d = spnExpire.getPreferredSize();
			spnExpire.setPreferredSize(new Dimension(SPINNER_WIDTH, d.height));
			spnExpire.setMaximumSize(new Dimension(SPINNER_WIDTH, d.height));
			
			SpringUtilities.makeCompactGrid(panel4, 1, 6, 0, 0, 7, 3);

		} else {		
			panel3.add(Box.createHorizontalStrut(maxChkBoxLen));  // width of checkbox column
			panel3.add(spnLogins);
			panel3.add(Box.createHorizontalStrut(maxSpaceLen)); // width of unit label
			panel3.add(Box.createHorizontalStrut(7));  // width of autoblock margin
			panel3.add(ckbLoginsAutoblock);
			panel3.add(Box.createHorizontalGlue());
			
			d = spnLogins.getPreferredSize();
			spnLogins.setPreferredSize(new Dimension(SPINNER_WIDTH, d.height));
			spnLogins.setMaximumSize(new Dimension(SPINNER_WIDTH, d.height));

			SpringUtilities.makeCompactGrid(panel3, 1, 6, 0, 0, 7, 3);
		}
		
		pnlLimit.add(Box.createVerticalStrut(20));
		pnlLimit.add(ckbLogRequestEnabled);
		pnlLimit.add(Box.createVerticalStrut(5));
		
		// Left-aligned flow panels with no gaps keep the diagnostic checkbox flush left and the
		// level row indented by the 20-pixel strut.
		JPanel pnlLogging = new JPanel(new FlowLayout(
				FlowLayout.LEFT, 0, 0));
		pnlLimit.add(pnlLogging);
		
		pnlLogging.add(ckbDiagLogLevel);
		pnlLimit.add(Box.createVerticalStrut(2));
		
		JPanel pnlIndentedGroup = new JPanel(new FlowLayout(
				FlowLayout.LEFT, 0, 0));
		pnlLimit.add(pnlIndentedGroup);

		pnlIndentedGroup.add(Box.createHorizontalStrut(20));
		pnlIndentedGroup.add(lblDiagLogLevelComment);
		pnlIndentedGroup.add(Box.createHorizontalStrut(11));
		pnlIndentedGroup.add(cbxDiagLogLevel);
		// expand combobox
		Dimension origDim = cbxDiagLogLevel.getPreferredSize();
		// extra room for the drop-down button
		cbxDiagLogLevel.setPreferredSize(new Dimension(origDim.width + 20, origDim.height));
		
		// Adapter objects receive this pane. Only the logins, time period and diagnostic
		// checkboxes have their listeners defined here or in initialize.
		ckbUsernameLen.addItemListener(new CategoryPropPaneFtpGeneral_ckbUsernameLen_itemAdapter(this));
		ckbPasswordLen.addItemListener(new CategoryPropPaneFtpGeneral_ckbPasswordLen_itemAdapter(this));
		ckbFilenameLen.addItemListener(new CategoryPropPaneFtpGeneral_ckbFilenameLen_itemAdapter(this));
		ckbCommandLineLen.addItemListener(new CategoryPropPaneFtpGeneral_ckbCommandLineLen_itemAdapter(this));
		
		// Recomputes enabled and visible state whenever the diagnostic checkbox changes. Unlike
		// the other listeners it does not catch exceptions.
		ckbDiagLogLevel.addItemListener(
			new ItemListener()
			{
				public void
				itemStateChanged(ItemEvent e)
				{
					guiComponentsState();
				}
			}
		);
	}

	/**
	 * In template mode, the two listed template versions hide the time period row and every other
	 * template version shows it. Outside template mode, the row is shown unless
	 * ConfigUtils.isBelowVersion119 returns true. The manager must be a VPMPropertyManager, or the
	 * cast throws and the constructor's catch logs it with jbInit unfinished.
	 */
	private boolean
	isShowLoginLimitation(IPropertyManager propertyManager)
	{
		VPMPropertyManager vpmp = (VPMPropertyManager)propertyManager;
		
		if (vpmp.isTemplateMode())
		{
			if (vpmp.getTemplateMode() == Version.TemplateMode.v11_0
				|| vpmp.getTemplateMode() == Version.TemplateMode.v11_4)
				return false;
			else
				return true;
		} else 
		{
			return !ConfigUtils.isBelowVersion119(vpmp);
		}
	}

	/**
	 * Runs after jbInit. It rebuilds the title font in bold at the same size, and adds listeners
	 * so toggling the logins or time period checkbox recomputes visibility, logging any Throwable
	 * instead of letting it reach the event thread.
	 */
	private void
	initialize()
	{
		Font f = lblTitle.getFont();
		lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
		ckbLogins.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                try
                {
                    guiComponentsState();
                }catch(Throwable ex){
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });
		ckbtimePeriod.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                try
                {
                    guiComponentsState();
                }catch(Throwable ex){
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });
		
	}
	
	/**
	 * Each length checkbox shows or hides its spinner, unit label and auto-block checkbox. Hiding
	 * keeps the stored spinner value, and syncValuesFromUI ignores it because the checkbox is
	 * clear. The diagnostic checkbox enables rather than hides its label and combo box.
	 */
	protected void
	guiComponentsState()
	{
		boolean state = false;
		
		if (ckbUsernameLen.isSelected())
		{
			state = true;
		}
		spnUsernameLen.setVisible(state);
		lblUsernameLenUnit.setVisible(state);
		ckbUsernameLenAutoblock.setVisible(state);
		
		state = false;
		if (ckbPasswordLen.isSelected())
		{
			state = true;
		}
		spnPasswordLen.setVisible(state);
		lblPasswordLenUnit.setVisible(state);
		ckbPasswordLenAutoblock.setVisible(state);

		state = false;
		if (ckbFilenameLen.isSelected())
		{
			state = true;
		}
		spnFilenameLen.setVisible(state);
		lblFilenameLenUnit.setVisible(state);
		ckbFilenameLenAutoblock.setVisible(state);

		
		state = false;
		if (ckbCommandLineLen.isSelected())
		{
			state = true;
		}
		spnCommandLineLen.setVisible(state);
		lblCommandLineLenUnit.setVisible(state);
		ckbCommandLineLenAutoblock.setVisible(state);
		
		state = false;
		if (ckbLogins.isSelected())
		{
			state = true;
		}
		spnLogins.setVisible(state);
		ckbLoginsAutoblock.setVisible(state);
		// spnExpire and lblLoginUnit are first made visible with the logins state and are then
		// overridden below by the time period state, so they show only when both boxes are
		// checked.
		ckbtimePeriod.setVisible(state);
		spnExpire.setVisible(state);
		lblLoginUnit.setVisible(state);
		if (!state) {
			// Clearing a selected checkbox fires its item listener from initialize, which
			// re-enters this method. The nested pass sees the same cleared state, so the result is
			// unchanged. Re-checking logins later leaves the time period unchecked.
			ckbtimePeriod.setSelected(false);
		}
		state = false;
		if (ckbtimePeriod.isSelected()) {
			state = true;
		}
		spnExpire.setVisible(state);
		lblLoginUnit.setVisible(state);
		
		lblDiagLogLevelComment.setEnabled(ckbDiagLogLevel.isSelected());
		cbxDiagLogLevel.setEnabled(ckbDiagLogLevel.isSelected());
	}

	/**
	 * The four handlers below share one pattern: recompute visibility, and print and log any
	 * Throwable.
	 */
	void
	ckbUsernameLen_itemStateChanged(ItemEvent e)
	{
		try
		{
			guiComponentsState();
		} catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	
	void
	ckbPasswordLen_itemStateChanged(ItemEvent e)
	{
		try
		{
			guiComponentsState();
		} catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	
	void
	ckbFilenameLen_itemStateChanged(ItemEvent e)
	{
		try
		{
			guiComponentsState();
		} catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	
	void
	ckbCommandLineLen_itemStateChanged(ItemEvent e)
	{
		try
		{
			guiComponentsState();
		} catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	
	// convert internal diag-log-level value to index we can use for our combobox
	private int
	diagLogLevelToUIIndex(Integer rhs)
	{
		// Linear search of diagLogLevelsInternal using equals, so value 4 returns index 3. Null
		// and unknown values both return 0, the Error entry.
		if(rhs == null)
		{
			// default to Error level
			return 0;
		}
		
		for(int idx=0; idx < diagLogLevelsInternal.length; ++idx)
		{
			if(diagLogLevelsInternal[idx].equals(rhs))
			{ 
				return idx;
			}
		}
		
		// default to Error level
		return 0;
	}
	
	// convert diag-log-level index to value we can use internally
	private Integer
	uiIndexTodiagLogLevel(int idx)
	{
		// Index -1, which JComboBox reports when nothing is selected, or any index past 3, lands
		// in the catch and yields level 1.
		try
		{
			return diagLogLevelsInternal[idx];
		} catch (ArrayIndexOutOfBoundsException e)
		{
			// default to Error level
			return 1;
		}	
	}
	
	/**
	 * Fallback text used whenever the bundle lacks a key or fails to load. It must run before
	 * initLocalization, which only replaces a field when the bundle returns non-null. The message
	 * templates are MessageFormat patterns with {0} receiving the spinner's validation message.
	 */
	private static void
	resourceDefaults()
	{
		descriptionLbl
		 ="<html>If any FTP connection parameter is greater than "
		+ "the values set below, the Firebox denies the connection.</html>";
	
		// Pixel width used for SPINNER_WIDTH unless ui.spinnerWidth overrides it.
		spinnerWidth = 65;
		
		chkBoxLogRequestEnabled = "Turn on logging for reports";
		
		chkBoxUsernameLen = "Set the maximum user name length to";
		chkBoxPasswordLen = "Set the maximum password length to";
		chkBoxFilenameLen = "Set the maximum file name length to";
		chkBoxCommandLineLen = "Set the maximum command line length to";
		bytesLbl = "bytes";
		
		chkBoxAutoBlock = "Auto-block";
		
		userNameLengthMsg = "''Maximum user name length ''{0}";
		maxFileNameLengthMsg = "''Maximum file name length ''{0}";
		maxCmdLengthMsg = "''Maximum command line length ''{0}";
		
		maxFailLoginsMsg = "''Maximum failed logins'' {0}";
		limitBorderTitle ="Limits";
		setDiagLogLevelTxt = "Override the diagnostic log level for proxy policies that use this proxy action";
		setDiagLogLevelCommentTxt = "Diagnostic log level for this proxy action";

		secondsLbl = "seconds";
		chkBoxtimePeriod = "Set the maximum time period for failed logins";
		maxTimePeriodMsg ="''Maximum time period''" + " {0}";	
		
		diagLogError = "Error";
		diagLogWarning = "Warning";
		diagLogInformation = "Information";
		diagLogDebug = "Debug";
	}
	
	/**
	 * Looks up one key per field and overwrites the default only when the lookup returns non-null.
	 * A Throwable from any lookup stops the remaining lookups, so fields after that key keep their
	 * defaults, and the error is printed and logged.
	 */
	private static void
	initLocalization()
	{
		try
		{ 
			Integer resInt = LocalizeUtils.getResInt(res, "ui.spinnerWidth");
			if (resInt != null)
			{
				spinnerWidth = resInt.intValue();
			}
			
			String resStr= LocalizeUtils.getResStr(res, "CategoryPropPaneFtpGeneral.ui.descriptionLbl");
			if (resStr != null)
			{
				descriptionLbl = resStr;
			}
			resStr= LocalizeUtils.getResStr(res, "CategoryPropPaneFtpGeneral.msg.maxCmdLength");
			if (resStr != null)
			{
				maxCmdLengthMsg = resStr;
			}
			resStr= LocalizeUtils.getResStr(res, "ui.limitBorderTitle");
			if (resStr != null)
			{
				limitBorderTitle = resStr;
			}
			resStr= LocalizeUtils.getResStr(res, "CategoryPropPaneFtpGeneral.msg.maxFailLogins");
			if (resStr != null)
			{
				maxFailLoginsMsg = resStr;
			}
			
			resStr= LocalizeUtils.getResStr(res, "ui.chkBoxLogRequestEnabled");
			if (resStr != null)
			{
				chkBoxLogRequestEnabled = resStr;
			}
			
			resStr= LocalizeUtils.getResStr(res, "CategoryPropPaneFtpGeneral.ui.chkBoxUsernameLen");
			if (resStr != null)
			{
				chkBoxUsernameLen = resStr;
			}
			resStr= LocalizeUtils.getResStr(res, "CategoryPropPaneFtpGeneral.msg.maxPwdLength");
			if (resStr != null)
			{
				maxPwdLengthMsg = resStr;
			}
			resStr= LocalizeUtils.getResStr(res, "CategoryPropPaneFtpGeneral.msg.maxFileNameLength");
			if (resStr != null)
			{
				maxFileNameLengthMsg = resStr;
			}
			resStr= LocalizeUtils.getResStr(res, "CategoryPropPaneFtpGeneral.ui.chkBoxPasswordLen");
			if (resStr != null)
			{
				chkBoxPasswordLen = resStr;
			}
			resStr= LocalizeUtils.getResStr(res, "CategoryPropPaneFtpGeneral.ui.chkBoxFilenameLen");
			if (resStr != null)
			{
				chkBoxFilenameLen = resStr;
			}
			resStr= LocalizeUtils.getResStr(res, "CategoryPropPaneFtpGeneral.ui.chkBoxCommandLineLen");
			if (resStr != null)
			{
				chkBoxCommandLineLen = resStr;
			}
			resStr= LocalizeUtils.getResStr(res, "CategoryPropPaneFtpGeneral.ui.chkBoxLogins");
			if (resStr != null)
			{
				chkBoxLogins = resStr;
			}
			
			resStr= LocalizeUtils.getResStr(res, "ui.bytesLbl");
			if (resStr != null)
			{
				bytesLbl = resStr;
			}
			
			resStr= LocalizeUtils.getResStr(res, "CategoryPropPaneFtpGeneral.ui.chkBoxAutoBlock");
			if (resStr != null)
			{
				chkBoxAutoBlock = resStr;
			}
			resStr= LocalizeUtils.getResStr(res, "CategoryPropPaneFtpGeneral.msg.userNameLength");
			if (resStr != null)
			{
				userNameLengthMsg = resStr;
			}
			
			resStr= LocalizeUtils.getResStr(res, "ui.setDiagLogLevelTxt");
			if (resStr != null)
			{
				setDiagLogLevelTxt = resStr;
			}
			
			resStr= LocalizeUtils.getResStr(res, "ui.setDiagLogLevelCommentTxt");
			if (resStr != null)
			{
				setDiagLogLevelCommentTxt = resStr;
			}
			
			resStr= LocalizeUtils.getResStr(res, "ui.diagLogError");
			if (resStr != null)
			{
				diagLogError = resStr;
			}
			resStr= LocalizeUtils.getResStr(res, "ui.diagLogWarning");
			if (resStr != null)
			{
				diagLogWarning = resStr;
			}
			resStr= LocalizeUtils.getResStr(res, "ui.diagLogInformation");
			
			if (resStr != null)
			{
				diagLogInformation = resStr;
			}
			resStr= LocalizeUtils.getResStr(res, "ui.diagLogDebug");
			if (resStr != null)
			{
				diagLogDebug = resStr;
			}
			
			resStr= LocalizeUtils.getResStr(res, "ui.secondsLbl");
			if (resStr != null)
			{
				secondsLbl = resStr;
			}			
			
			resStr= LocalizeUtils.getResStr(res, "CategoryPropPaneFtpGeneral.ui.chkBoxtimePeriod");
			if (resStr != null)
			{
				chkBoxtimePeriod = resStr;
			}
			resStr= LocalizeUtils.getResStr(res, "CategoryPropPaneFtpGeneral.msg.maxTimePeriodMsg");
			if (resStr != null)
			{
				maxTimePeriodMsg = resStr;
			}

		}catch(Throwable e){
			e.printStackTrace();
			CategoryPropPaneFtpGeneral.logger.error(e.getMessage(), e);
		}		
	}
	
	/**
	 * Runs once when the class is first used, before any instance field initializer reads the
	 * static text. Defaults are set before the bundle is loaded, so even if getBundle throws every
	 * field already has a value. A failure is logged and res stays null.
	 */
	static
	{
		res = null;
		try
		{
			resourceDefaults();
		
			res = WgResourceBundleLoader.getBundle(resourceFile);
			CategoryPropPaneFtpGeneral.initLocalization();
		}
		catch(Throwable e)
		{
			CategoryPropPaneFtpGeneral.logger.error(e.getMessage(), e);
		}
	}
}
