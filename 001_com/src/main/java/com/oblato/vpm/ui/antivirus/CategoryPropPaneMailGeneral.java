/*
 * Builds and drives a Swing settings pane for mail antivirus scanning, for either SMTP or POP3 as
 * chosen at construction. Static initialization sets English default strings, overrides them from
 * a resource bundle, and builds the action option lists from the result. The constructor loads
 * model data, lays out the widgets and applies defaults. setArg then copies a MailGavSettingsObj
 * into the widgets, and syncValuesFromUI writes the widgets back into that same object. In
 * template mode the file scan limit is edited as a per-model table; otherwise it is a single
 * spinner in kilobytes whose range comes from the device model's limits.
 */
package com.oblato.vpm.ui.antivirus;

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
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.ui.proxy.AVScanLimitTable;
import com.oblato.vpm.ui.proxy.ICategoryPropPane;
import com.oblato.vpm.ui.spamscreen.QuarantineServerDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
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
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * SMTP/POP3 General Tab
 */
public class CategoryPropPaneMailGeneral extends JPanel implements ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPaneMailGeneral.class);
	static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
	/**
	 * Loaded once by the static block; if loading throws, initLocalization is skipped and the
	 * English defaults from resourceDefaults remain.
	 */
	static ResourceBundle res = null;
	/**
	 * These strings are set by resourceDefaults and may be replaced by initLocalization during
	 * class initialization, before any instance exists, so instance field initializers below
	 * already see their final values.
	 */
	private static String allowChkBoxDisplayStr;
	private static String configureQuarantineServerMsg;
	private static String licenseInfoLbl;
	private static String chkBoxAlarm;
	private static String chkBoxLog;
	private static String virusFoundLbl;
	private static String errorLbl;
	private static String borderTitle;
	private static String fileScanBorderTitle;
	private static String chkBoxFileScan;
	private static String limitScanUnitLbl;
	private static String fileScanCommentLbl;
	private static String byteCountLimitMsg;
	private static String lblDesc;
	private static String perModelLbl;
	private static String tmpltLicenseInfoLbl;
	private static String dropChkBoxDisplayStr;
	private static String blockChkBoxDisplayStr;
	private static String lockChkBoxDisplayStr;
	private static String removeChkBoxDisplayStr;
	private static String quarantineChkBoxDisplayStr;
	private static String strVB;
	private static String strGAV;
	private static String lblKB;
	private static String lblMB;
	/**
	 * Copied per instance at construction, so it holds whatever text class initialization left in
	 * fileScanCommentLbl, localized or default.
	 */
	final String FILE_SCAN_COMMENT = fileScanCommentLbl;

	/**
	 * Both arrays are assigned in the static block after localization. The position of each entry
	 * is the combo index that setArg and syncValuesFromUI map to an action constant, so reordering
	 * entries means changing both mappings.
	 */
	private static String[] avScanSmtpOptions = null;
	private static String[] avScanPop3Options = null;
	private String[] avScanUnits = {lblMB, lblKB};
	private int[] scanInfo; // default, min and max file scan limits of the model
	private IPropertyManager propManager;

	/**
	 * Object being edited. setArg sets it and syncValuesFromUI writes into it, so setArg must run
	 * before any sync.
	 */
	MailGavSettingsObj settingsObj;

	/**
	 * true selects the six SMTP actions, false the three POP3 actions; it does not change after
	 * construction.
	 */
	private boolean smtpType = true;

	JLabel lblLicenseInfo = new JLabel(" ");
	JLabel lblTitle = new JLabel(" ");
	JLabel lblDescription = new JLabel();
	JLabel lblVirusFound = new JLabel(virusFoundLbl);
	/**
	 * Built with the SMTP options; for POP3 the constructor replaces this and cbxErrorAction
	 * before the layout adds them.
	 */
	JComboBox cbxVirusFoundAction = new JComboBox(avScanSmtpOptions);
	JCheckBox ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
	JCheckBox ckbVirusFoundLog = new JCheckBox(chkBoxLog);

	private JLabel lblFileScan = new JLabel(chkBoxFileScan);
	private JLabel lblLimitScanUnit = new JLabel(lblKB);
	/**
	 * Placeholder range; outside template mode initialize and setArg reset it to the model's
	 * default, minimum and maximum from scanInfo.
	 */
	private IntSpinner spnLimitScan = new IntSpinner(1024, 10, 20480, 1);
	JLabel lblFileScanComment = new JLabel(FILE_SCAN_COMMENT);

	JLabel lblError = new JLabel(errorLbl);
	JComboBox cbxErrorAction = new JComboBox(avScanSmtpOptions);
	JCheckBox ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
	JCheckBox ckbErrorLog = new JCheckBox(chkBoxLog);
	/**
	 * Per-model limit rows from ModelInfo, filled by initData in template mode and handed to the
	 * AVScanLimitTable.
	 */
	private Object[][] avPerModelEntries = null;

	/**
	 * Created only in template mode by createFileScanPerModelPanel and null otherwise, so every
	 * use is behind an isTemplateMode check.
	 */
	private AVScanLimitTable avTable;
	private JScrollPane scpAVTable = null;

	private ImageIcon warningIcon = null;

	/**
	 * Service name substituted into the license and description messages.
	 */
	private String avService = strGAV;

	public CategoryPropPaneMailGeneral(IPropertyManager propManager, boolean smtpType) {
		try {
			this.propManager = propManager;
			this.smtpType = smtpType;

			// Must happen before jbInit, which adds the combo fields to panels and sizes them;
			// replacing them later would leave the old combos on screen.
			if (!this.smtpType) {
				cbxVirusFoundAction = new JComboBox(avScanPop3Options);
				cbxErrorAction = new JComboBox(avScanPop3Options);
			}

			// Order matters: initData fills scanInfo or avPerModelEntries, which jbInit and
			// initialize then read.
			initData();
			jbInit();
			initialize();
			guiComponentsState();
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Convenience constructor that also sets the title and loads arg; arg must be a non-null
	 * MailGavSettingsObj or the assertion in setArg fails.
	 */
	public CategoryPropPaneMailGeneral(IPropertyManager propManager, String title, Object arg, boolean smtpType) {
		this(propManager, smtpType);
		this.setTitle(title);
		this.setArg(arg);
	}

	/**
	 * Passing true enables the editing controls and false disables them. In template mode the
	 * limit table and its scroll pane are toggled; otherwise the spinner.
	 */
	public void setUIViewOnly(boolean bStatus) {
		cbxVirusFoundAction.setEnabled(bStatus);
		cbxErrorAction.setEnabled(bStatus);
		ckbVirusFoundAlarm.setEnabled(bStatus);
		ckbVirusFoundLog.setEnabled(bStatus);
		ckbErrorAlarm.setEnabled(bStatus);
		ckbErrorLog.setEnabled(bStatus);
		if (propManager.isTemplateMode()) {
			scpAVTable.setEnabled(bStatus);
			this.avTable.setEnabled(bStatus);
		}
		else
			spnLimitScan.setEnabled(bStatus);
	}

	/**
	 * Accepts only a MailGavSettingsObj; instanceof already rejects null, so the first check only
	 * returns early.
	 */
	public boolean validateArg(Object arg) {
		if (arg == null) {
			return false;
		}
		if (arg instanceof MailGavSettingsObj) {
			return true;
		}
		return false;
	}

	public void setArg(Object arg) {

		Assert.isTrue(this.validateArg(arg));
		this.settingsObj = (MailGavSettingsObj) arg;

		// Antivirus counts as licensed when the feature status is zero or more, or when the
		// feature has expired but its key type is "subscription". If the license manager is
		// missing or a lookup throws, bAV stays false and, outside template mode, the controls are
		// disabled below.
		boolean bAV = false;
		ILicenseManager licenseManager = propManager.getLicenseManager();
				if(licenseManager == null){
		            logger.error("The license manager is not available");
		        }else{
		        	try {
						if(licenseManager.getFeatureStatus(Feature.FEATURE_V_AV) >=0){
							bAV= true;
						}else{
							Feature feature = propManager.getLicenseManager().getExpiredFeatureByType(Feature.FEATURE_V_AV);
							if (feature!=null && feature.keyType.equals("subscription")){
								bAV= true;
							}
						}

					} catch (Throwable e) {
						e.printStackTrace();
						logger.error(e.getMessage(), e);
					}
		        }
		// The label is hidden when licensed; otherwise template mode shows text about activation
		// on the device, and device mode reports the missing license with no icon.
		if (bAV) {
			lblLicenseInfo.setText("");
			lblLicenseInfo.setVisible(false);
		} else {
			if (propManager.isTemplateMode()) {
				lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, avService));
				lblLicenseInfo.setVisible(true);
			}
			else {
				lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl, avService));
				lblLicenseInfo.setIcon(null);
				lblLicenseInfo.setVisible(true);
			}
		}

		// virus found group
		this.ckbVirusFoundAlarm.setSelected(this.settingsObj.getVirusFound().isAlarm());
		this.ckbVirusFoundLog.setSelected(this.settingsObj.getVirusFound().isLog());
		String action = this.settingsObj.getVirusFound().getAction();

		if (action == null) {
			action = "";
		}
		// default file action -- smtp -strip, pop3 -remove
		int index = 2;
		// Index 2 is the remove entry in both option lists, so a null, empty or unknown action
		// lands there. For POP3, actions only SMTP offers (quarantine, drop, block) also fall to
		// 2.
		if (this.smtpType) {
			if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
				index = 0;
			} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
				index = 1;
			} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
				index = 2;
			} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
				index = 3;
			} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
				index = 4;
			} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
				index = 5;
			}
		} else {
			if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
				index = 0;
			} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
				index = 1;
			} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
				index = 2;
			}
		}
		// The index must fit the combo's length, at most 5 for SMTP and 2 for POP3, which the
		// branches above ensure.
		this.cbxVirusFoundAction.setSelectedIndex(index);

		this.ckbErrorAlarm.setSelected(this.settingsObj.getAvError().isAlarm());
		this.ckbErrorLog.setSelected(this.settingsObj.getAvError().isLog());
		String errorAction = this.settingsObj.getAvError().getAction();
		if (errorAction == null) {
			errorAction = "";
		}
		// default file status behaviour -- smtp -strip, pop3 -remove
		int errorIndex = 2;
		// Same mapping as the virus-found group, applied to the action taken when scanning fails.
		if (this.smtpType) {
			if (errorAction.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
				errorIndex = 0;
			} else if (errorAction.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
				errorIndex = 1;
			} else if (errorAction.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
				errorIndex = 2;
			} else if (errorAction.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
				errorIndex = 3;
			} else if (errorAction.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
				errorIndex = 4;
			} else if (errorAction.equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
				errorIndex = 5;
			}
		} else {
			if (errorAction.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
				errorIndex = 0;
			} else if (errorAction.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
				errorIndex = 1;
			} else if (errorAction.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
				errorIndex = 2;
			}
		}
		this.cbxErrorAction.setSelectedIndex(errorIndex);

		if (!propManager.isTemplateMode()) {
			// The range is reset before the value is set so that the clamping below matches the
			// spinner's bounds.
			spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
			// The stored limit is in bytes and integer division turns it into kilobytes, so
			// 3,145,728 bytes shows as 3072, and anything under 1024 bytes becomes 0 and takes the
			// model default scanInfo[0].
			int limitValue = settingsObj.getScanLimit() / 1024;
			if (limitValue == 0) {
				spnLimitScan.setValue(new Integer(scanInfo[0]));
			}
			else if (limitValue > scanInfo[2]) {
				spnLimitScan.setValue(new Integer(scanInfo[2]));
			}
			else if (limitValue < scanInfo[1]) {
				spnLimitScan.setValue(new Integer(scanInfo[1]));
			}
			else {
				spnLimitScan.setValue(limitValue);
			}

		}
		else {
			// Template mode loads per-model limits into the table instead of a single value.
			avTable.setCurrentPerModelValues(this.settingsObj.getAvFileScanLimitPerModel());
		}
		// Outside template mode every editing control is enabled only when the license check
		// passed; template mode leaves them as they are.
		if (!propManager.isTemplateMode()) {
			// if all else fails follow the license.
			this.cbxVirusFoundAction.setEnabled(bAV);
			this.ckbVirusFoundAlarm.setEnabled(bAV);
			this.ckbVirusFoundLog.setEnabled(bAV);
			this.cbxErrorAction.setEnabled(bAV);
			this.ckbErrorAlarm.setEnabled(bAV);
			this.ckbErrorLog.setEnabled(bAV);
			this.spnLimitScan.setEnabled(bAV);

		}
		// Hook run after each load; it is empty here and protected, so a subclass can override it
		// to adjust widget state.
		guiComponentsState();
	}

	public void setTitle(String title) {
		if (title == null) {
			return;
		}
		this.lblTitle.setText(title);
	}

	/**
	 * Ignored; the description text is built in initialize.
	 */
	public void setDescription(String description) {
	}

	/**
	 * Returns false to keep the user on this pane. Alarm, log and action values are written into
	 * settingsObj before the quarantine and limit checks, so a false return can leave those
	 * changes in the object.
	 */
	public boolean syncValuesFromUI() {
		boolean bQuarantine = false;

		// virus group
		this.settingsObj.getVirusFound().setAlarm(this.ckbVirusFoundAlarm.isSelected());
		this.settingsObj.getVirusFound().setLog(this.ckbVirusFoundLog.isSelected());
		int index = this.cbxVirusFoundAction.getSelectedIndex();
		if (this.smtpType) {
			// Starts at STRIP, so a selection index of -1 or out of range saves the remove action;
			// the indices mirror the mapping in setArg.
			String action = ConfigConst.PROXY_RULE_ACTION_STRIP;
			if (index == 0) {
				action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
			} else if (index == 1) {
				action = ConfigConst.PROXY_RULE_ACTION_LOCK;
			} else if (index == 2) {
				action = ConfigConst.PROXY_RULE_ACTION_STRIP;
			} else if (index == 3) {
				action = ConfigConst.PROXY_RULE_ACTION_QUARANTINE;
			} else if (index == 4) {
				action = ConfigConst.PROXY_RULE_ACTION_DROP;
			} else if (index == 5) {
				action = ConfigConst.PROXY_RULE_ACTION_BLOCK;
			}
			this.settingsObj.getVirusFound().setAction(action);
			// Only the SMTP list offers quarantine, so only the SMTP branches trigger the
			// quarantine server check.
			if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
				bQuarantine = true;
			}
		} else {
			String action = ConfigConst.PROXY_RULE_ACTION_STRIP;
			if (index == 0) {
				action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
			} else if (index == 1) {
				action = ConfigConst.PROXY_RULE_ACTION_LOCK;
			} else if (index == 2) {
				action = ConfigConst.PROXY_RULE_ACTION_STRIP;
			}
			this.settingsObj.getVirusFound().setAction(action);

		}

		// error
		this.settingsObj.getAvError().setAlarm(this.ckbErrorAlarm.isSelected());
		this.settingsObj.getAvError().setLog(this.ckbErrorLog.isSelected());
		index = this.cbxErrorAction.getSelectedIndex();
		if (this.smtpType) {
			String action = ConfigConst.PROXY_RULE_ACTION_STRIP;
			if (index == 0) {
				action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
			} else if (index == 1) {
				action = ConfigConst.PROXY_RULE_ACTION_LOCK;
			} else if (index == 2) {
				action = ConfigConst.PROXY_RULE_ACTION_STRIP;
			} else if (index == 3) {
				action = ConfigConst.PROXY_RULE_ACTION_QUARANTINE;
			} else if (index == 4) {
				action = ConfigConst.PROXY_RULE_ACTION_DROP;
			} else if (index == 5) {
				action = ConfigConst.PROXY_RULE_ACTION_BLOCK;
			}
			this.settingsObj.getAvError().setAction(action);
			if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
				bQuarantine = true;
			}
		} else {
			String action = ConfigConst.PROXY_RULE_ACTION_STRIP;
			if (index == 0) {
				action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
			} else if (index == 1) {
				action = ConfigConst.PROXY_RULE_ACTION_LOCK;
			} else if (index == 2) {
				action = ConfigConst.PROXY_RULE_ACTION_STRIP;
			}
			this.settingsObj.getAvError().setAction(action);
		}

		if (bQuarantine) {

			// check to see if quarantine server has been configured
			String propId = "QuarantineHelper";
			// If there is no helper object, no prompt is shown and saving continues.
			QuarantinePHelperObj qObj = (QuarantinePHelperObj) this.propManager.getProp("proxy-helper", propId);
			if (qObj != null && !qObj.isConfigured()) {
				Object[] args = {ConfigConst.PROXY_RULE_ACTION_QUARANTINE};
				String msg = MessageFormat.format(configureQuarantineServerMsg, args);
				int ret = UtilDialog.confirm_yes_no_cancel(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				// YES/NO/CANCEL dialog: 0 = yes, 1 = no, 2 = cancel, -1 = closed.
				// If the users choose NO or CANCEL, we just return false
				if ((1 == ret) || (2 == ret) || (ret == -1)) {
					return false;
				}
				// Yes opens the server dialog owned by whichever top-level window holds this pane,
				// since QuarantineServerDialog takes a Dialog or a Frame as owner.
				if (0 == ret) {

					boolean isSpamhelper = true;
					Container container = getTopLevelAncestor();
					CommonPropDialog dialog = null;
					if (container instanceof Dialog) {
						dialog = new QuarantineServerDialog((Dialog) container, propManager, isSpamhelper);
					}
					else {
						// Any container that is not a Dialog is cast to Frame, so the pane must
						// sit inside a Dialog or Frame when saving.
						dialog = new QuarantineServerDialog((Frame) container, propManager, isSpamhelper);
					}
					dialog.snapToCenter(container);
					dialog.setVisible(true);

					// Re-reads the helper once the dialog call returns; if it is still not
					// configured, the save is refused.
					qObj = (QuarantinePHelperObj) this.propManager.getProp("proxy-helper", propId);
					if (qObj != null && !qObj.isConfigured()) {
						return false;
					}
				}

			}
		}
		if (!propManager.isTemplateMode()) {
			// get limit scan value
			String errMsg = this.spnLimitScan.containValidValue();
			if (errMsg != null) {
				String fullMessage = MessageFormat.format(byteCountLimitMsg, lblKB, errMsg);
				UtilDialog.error(this.getTopLevelAncestor(), fullMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				this.spnLimitScan.requestFocusInWindow();
				return false;
			}
			// Kilobytes are stored as bytes; for example, 2048 becomes 2,097,152.
			int scanLimit = spnLimitScan.getLegalValue();
			this.settingsObj.setScanLimit(scanLimit * 1024);
		}
		else {
			// The table validates and commits its own edits; false means it rejected a value, so
			// nothing is copied.
			if (!avTable.saveValues()) {
				return false;
			}
			this.settingsObj.setAvFileScanPerModel(this.avTable.getCurrentPerModelValues());
		}
		return true;
	}

	static {
		// resourceDefaults runs first so every string has an English value, and the bundle then
		// overrides what it provides. If getBundle throws, the defaults stay.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
		// Built after localization so the combos show translated labels; entry order defines the
		// action indices.
		avScanSmtpOptions = new String[]{	allowChkBoxDisplayStr, lockChkBoxDisplayStr, removeChkBoxDisplayStr,
											quarantineChkBoxDisplayStr, dropChkBoxDisplayStr, blockChkBoxDisplayStr};
		avScanPop3Options = new String[]{allowChkBoxDisplayStr, lockChkBoxDisplayStr, removeChkBoxDisplayStr};
	}

	/**
	 * Lays out the title on top, then a vertical stack holding the license label, the description,
	 * the actions box and the file scan box.
	 */
	private void jbInit() throws Exception {
		this.lblLicenseInfo.setForeground(Color.red);
		this.lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);

		this.setLayout(new java.awt.BorderLayout(0, 2));
		this.add(lblTitle, BorderLayout.NORTH);
		JPanel northPanel = new JPanel();
		this.add(northPanel, BorderLayout.CENTER);
		VerticalFlowLayout northPanelLayout = new VerticalFlowLayout();
		northPanelLayout.setHgap(0);
		northPanelLayout.setVgap(5);
		northPanel.setLayout(northPanelLayout);
		northPanel.setBorder(new EmptyBorder(3, 0, 0, 0));
		northPanel.add(this.lblLicenseInfo);
		northPanel.add(this.lblDescription);
		JPanel topRightPanel = new JPanel();
		northPanel.add(topRightPanel);

		// Both combos get the same width, 50 pixels more than the wider one, so they line up; for
		// example, widths of 300 and 280 give 350 for each.
		Dimension d1 = this.cbxVirusFoundAction.getPreferredSize();
		Dimension d2 = this.cbxErrorAction.getPreferredSize();
		int w = Math.max(d1.width, d2.width) + 50;
		this.cbxVirusFoundAction.setPreferredSize(new java.awt.Dimension(w, d1.height));
		this.cbxErrorAction.setPreferredSize(new java.awt.Dimension(w, d2.height));

		CompoundBorder compoundborder = null;
		// Etched titled border around the actions, with inner padding of 0, 6, 5 and 5 pixels for
		// top, left, bottom and right.
		Border etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
		TitledBorder titleBorder = new TitledBorder(etchedBorder, borderTitle);
		Border emptyBorder = BorderFactory.createEmptyBorder(0, 6, 5, 5);
		compoundborder = BorderFactory.createCompoundBorder(titleBorder, emptyBorder);

		VerticalFlowLayout componentLayout = new VerticalFlowLayout();
		componentLayout.setHgap(0);
		componentLayout.setVgap(2);
		topRightPanel.setLayout(componentLayout);
		topRightPanel.setBorder(compoundborder);
		topRightPanel.add(this.lblVirusFound);

		JPanel virusFoundActionsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		topRightPanel.add(virusFoundActionsPanel);
		virusFoundActionsPanel.add(this.cbxVirusFoundAction);
		virusFoundActionsPanel.add(Box.createHorizontalStrut(11));
		virusFoundActionsPanel.add(this.ckbVirusFoundAlarm);
		virusFoundActionsPanel.add(Box.createHorizontalStrut(7));
		virusFoundActionsPanel.add(this.ckbVirusFoundLog);

		topRightPanel.add(Box.createVerticalStrut(2));
		topRightPanel.add(this.lblError);
		JPanel errorActionsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		topRightPanel.add(errorActionsPanel);
		errorActionsPanel.add(this.cbxErrorAction);
		errorActionsPanel.add(Box.createHorizontalStrut(11));
		errorActionsPanel.add(this.ckbErrorAlarm);
		errorActionsPanel.add(Box.createHorizontalStrut(7));
		errorActionsPanel.add(this.ckbErrorLog);
		// Template mode gets the per-model table and device mode the single spinner; this decides
		// which of avTable or spnLimitScan later code may use.
		if (propManager.isTemplateMode()) {
			northPanel.add(createFileScanPerModelPanel());
		}
		else {
			northPanel.add(createFileScanPanel());
		}
	}

	private JPanel createFileScanPanel() {
		// panel to hold File Scan Settings
		JPanel filePanel = new JPanel(new BorderLayout(0, 9));

		Border etched = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
		TitledBorder etchTitledBorder = new TitledBorder(etched, fileScanBorderTitle);
		Border empty = BorderFactory.createEmptyBorder(0, 6, 5, 5);
		CompoundBorder fScanTitleAndBorder = BorderFactory.createCompoundBorder(etchTitledBorder, empty);
		filePanel.setBorder(fScanTitleAndBorder);

		filePanel.add(new JLabel(FILE_SCAN_COMMENT), BorderLayout.NORTH);

		JPanel spinnerDetailsPnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		filePanel.add(spinnerDetailsPnl, BorderLayout.CENTER);

		spinnerDetailsPnl.add(lblFileScan);
		spinnerDetailsPnl.add(Box.createHorizontalStrut(11));
		spinnerDetailsPnl.add(spnLimitScan);
		spinnerDetailsPnl.add(Box.createHorizontalStrut(11));
		spinnerDetailsPnl.add(lblLimitScanUnit);

		// Width is fixed at 70 pixels, keeping the spinner's own preferred height.
		Dimension dim = spnLimitScan.getPreferredSize();
		spnLimitScan.setPreferredSize(new java.awt.Dimension(70, dim.height));
		return filePanel;
	}
	private JPanel createFileScanPerModelPanel() {
		// panel to hold the per model File Scan Settings
		JPanel perModelPanel = new JPanel(new BorderLayout(0, 9));
		Border etched = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
		TitledBorder etchTitledBorder = new TitledBorder(etched, fileScanBorderTitle);
		Border empty = BorderFactory.createEmptyBorder(0, 6, 5, 5);
		CompoundBorder fScanTitleAndBorder = BorderFactory.createCompoundBorder(etchTitledBorder, empty);
		perModelPanel.setBorder(fScanTitleAndBorder);

		perModelPanel.add(new JLabel(perModelLbl), BorderLayout.NORTH);

		JPanel spinnerDetailsPnl = new JPanel(new BorderLayout());
		perModelPanel.add(spinnerDetailsPnl, BorderLayout.CENTER);

		// Reads avPerModelEntries, so initData must have run first.
		this.avTable = new AVScanLimitTable(this.avPerModelEntries);
		this.scpAVTable = new JScrollPane(this.avTable);
		spinnerDetailsPnl.add(this.scpAVTable, BorderLayout.CENTER);
		this.scpAVTable.setPreferredSize(new Dimension(220, 280));

		return perModelPanel;
	}
	private void initialize() {
		// Makes the title bold while keeping its font family and size.
		this.lblTitle.setFont(new java.awt.Font(this.lblTitle.getFont().getName(), java.awt.Font.BOLD, this.lblTitle.getFont().getSize()));
		this.avService = strGAV;
		// Description gets the service name and the scan action name.
		this.lblDescription.setText(MessageFormat.format(lblDesc, avService, ConfigConst.PROXY_RULE_ACTION_SCAN));
		// Uses scanInfo from initData, so outside template mode it depends on the system
		// parameters having been found.
		if (!propManager.isTemplateMode())
			spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
	}

	private void initData() {

		// Device mode reads the model from system parameters to get the default, minimum and
		// maximum scan limits. If the parameters are missing, only an error is logged and scanInfo
		// stays null.
		if (!propManager.isTemplateMode()) {
			SystemParamsObj systemParams = (SystemParamsObj) this.propManager.getProp("system-parameters", "");
			if (systemParams != null) {
				scanInfo = ModelInfo.getAVFileScanLimitsInfo(systemParams.getForModel());
			} else {
				logger.error("Could not get the model information.");
			}
		}
		else {
			// Template mode loads the warning image and the limits for all models rather than one
			// device's limits.
			this.warningIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");
			this.avPerModelEntries = ModelInfo.getAVFileScanLimitsInfo();
		}

	}

	protected void guiComponentsState() {
	}

	/**
	 * English fallbacks used when the bundle lacks a key or fails to load. In MessageFormat a
	 * doubled quote gives one literal quote, so configureQuarantineServerMsg shows the action name
	 * in single quotes.
	 */
	private static void resourceDefaults() {
		// default values for the resource properties
		allowChkBoxDisplayStr = "<html><b>Allow:</b> allow the email";
		dropChkBoxDisplayStr = "<html><b>Drop:</b> drop the connection immediately";
		blockChkBoxDisplayStr = "<html><b>Block:</b> drop the connection and auto-block the source";
		lockChkBoxDisplayStr = "<html><b>Lock:</b> lock message content";
		removeChkBoxDisplayStr = "<html><b>Remove:</b> remove message parts";
		quarantineChkBoxDisplayStr = "<html><b>Quarantine:</b> quarantine the email";
		configureQuarantineServerMsg =	"Using ''{0}'' action requires the Quarantine server to be configured. " +
										"\nDo you want to configure the server now?";
		licenseInfoLbl = "No {0} license";
		chkBoxAlarm = "Alarm";
		chkBoxLog = "Log";
		virusFoundLbl = "When a virus is detected:";
		errorLbl = "When a scan error occurs:";
		borderTitle = "Actions";
		lblDesc = "<html>{0} settings are applied only when {1} is selected in the Action drop-down lists on the Content Types and Filenames rulesets.</html>";
		fileScanBorderTitle = "File Scan";
		chkBoxFileScan = "Limit scanning to first";
		limitScanUnitLbl = "kilobyte(s)";
		fileScanCommentLbl = "<html>Use this setting to limit the number of bytes to scan at the start of each file. "+
		 					"The Firebox does not scan data past this limit. This allows large files to pass with partial scanning.</html>";
		byteCountLimitMsg = "File scan limits (in {0}) : {1}";
		strVB = "VirusBlocker";
		strGAV = "Gateway AntiVirus";
		lblKB = "kilobytes";
		lblMB = "megabytes";
		perModelLbl = "<html>Use this setting to limit the number of bytes to scan at the start of each file per model. "
					+ "The Firebox does not scan data past this limit. This allows large files to pass with partial scanning. "
					+ "All values are in kilobytes.</html>";
		tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
	}

	/**
	 * Each key replaces its default only when LocalizeUtils returns non-null. If a lookup throws
	 * partway through, the keys not yet read keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String resourceStr = LocalizeUtils.getResStr(res, "CategoryPropPaneMailGeneral.ui.allowChkBoxDisplayStr");
			if (resourceStr != null) {
				allowChkBoxDisplayStr = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.strVB");
			if (resourceStr != null) {
				strVB = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.strGAV");
			if (resourceStr != null) {
				strGAV = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.lblKB");
			if (resourceStr != null) {
				lblKB = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.lblMB");
			if (resourceStr != null) {
				lblMB = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.dropChkBoxDisplayStr");
			if (resourceStr != null) {
				dropChkBoxDisplayStr = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.blockChkBoxDisplayStr");
			if (resourceStr != null) {
				blockChkBoxDisplayStr = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "CategoryPropPaneMailGeneral.ui.lockChkBoxDisplayStr");
			if (resourceStr != null) {
				lockChkBoxDisplayStr = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "CategoryPropPaneMailGeneral.ui.removeChkBoxDisplayStr");
			if (resourceStr != null) {
				removeChkBoxDisplayStr = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "CategoryPropPaneMailGeneral.ui.quarantineChkBoxDisplayStr");
			if (resourceStr != null) {
				quarantineChkBoxDisplayStr = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "msg.configureQuarantineServer");
			if (resourceStr != null) {
				configureQuarantineServerMsg = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
			if (resourceStr != null) {
				chkBoxAlarm = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
			if (resourceStr != null) {
				chkBoxLog = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl");
			if (resourceStr != null) {
				licenseInfoLbl = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.virusFoundLbl");
			if (resourceStr != null) {
				virusFoundLbl = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.errorLbl");
			if (resourceStr != null) {
				errorLbl = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.borderTitle");
			if (resourceStr != null) {
				borderTitle = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.fileScanBorderTitle");
			if (resourceStr != null) {
				fileScanBorderTitle = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.chkBoxFileScan");
			if (resourceStr != null) {
				chkBoxFileScan = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.limitScanUnitLbl");
			if (resourceStr != null) {
				limitScanUnitLbl = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.fileScanCommentLbl");
			if (resourceStr != null) {
				fileScanCommentLbl = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "msg.byteCountLimit");
			if (resourceStr != null) {
				byteCountLimitMsg = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "CategoryPropPaneMailGeneral.ui.lblDesc");
			if (resourceStr != null) {
				lblDesc = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.perModelLbl");
			if (resourceStr != null) {
				perModelLbl = resourceStr;
			}
			resourceStr = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
			if (resourceStr != null) {
				tmpltLicenseInfoLbl = resourceStr;
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
}
