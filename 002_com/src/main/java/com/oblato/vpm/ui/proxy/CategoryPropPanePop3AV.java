/*
 * Builds a Swing settings pane for the antivirus part of a POP3 proxy action, and moves values
 * between its controls and a Pop3ProxyActionObj. Construction runs initData, jbInit, initialize
 * and guiComponentsState in that order. setArg or populateGavEntry then fills the controls from
 * the object, and syncValuesFromUI or syncGavEntry writes them back, returning false when the scan
 * limit fails validation. Template mode, read from the property manager, swaps the single kilobyte
 * spinner for a per-model limit table, and an OS 12.0-or-later check adds rows for too-large and
 * encrypted content. The enable checkbox gates the action and scan-limit controls through
 * guiComponentsState and, once doneInit is set, notifies ContentModifiedListeners.
 */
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
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.ui.util.ContentModifiedListener;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.HashMap;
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

public class CategoryPropPanePop3AV extends JPanel implements ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPanePop3AV.class);

	/**
	 * Base name of the bundle that the static block loads through WgResourceBundleLoader.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

	/**
	 * Stays null until the static block loads it. This null initializer runs before that block
	 * because static initializers execute in textual order and the block comes last.
	 */
	static ResourceBundle res = null;

	// Note : making most of the labels non-final so that they can be localized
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
	 * Built per instance, after the static block has filled descriptionLbl, so localized text is
	 * used. Only the scan action is passed here; initialize() later replaces the label text using
	 * both the service name and the scan action.
	 */
	final String COMMENT = MessageFormat.format(descriptionLbl,
			new Object[] { ConfigConst.PROXY_RULE_ACTION_SCAN });

	/**
	 * Config action strings in the same order as the labels in avScanOptions, so a combo index
	 * maps directly to an action: 0 allow, 1 lock, 2 strip. The too-large and encrypted rows look
	 * up through this array, while the virus-found and error rows use if chains with the same
	 * order.
	 */
	private String[] avScanActions = {
			ConfigConst.PROXY_RULE_ACTION_ALLOW,
			ConfigConst.PROXY_RULE_ACTION_LOCK,
			ConfigConst.PROXY_RULE_ACTION_STRIP };

	/**
	 * Display labels shared by all four action combos, so every combo's indexes line up with
	 * avScanActions.
	 */
	private String[] avScanOptions = { allowEmail, lockMessageContent,
			removeMsgParts };

	private String[] avScanUnits = { lblMB, lblKB };

	/**
	 * Kilobyte scan limits for the device model, set by initData outside template mode. Index 0 is
	 * used as the default when the stored limit is zero, index 1 as the minimum and index 2 as the
	 * maximum. It stays null in template mode.
	 */
	private int[] scanInfo = null;

	private IPropertyManager propManager;
	/**
	 * Object being edited. setArg assigns it and the sync and populate methods read or write it
	 * directly, so setArg must have run before any of them.
	 */
	private Pop3ProxyActionObj pop3ProxyActionObj;

	/**
	 * False while the constructors run, so item events raised while loading data do not reach
	 * listeners. Only the three-argument constructor sets it to true.
	 */
	private boolean doneInit = false;

	/**
	 * Holds ContentModifiedListener registrations for fireContentModifiedEvent.
	 */
	private EventListenerList listenerList = new EventListenerList();

	private JLabel lblTitle = new JLabel(" ");

	/**************************** GENERAL **************************************/

	private JLabel lblVirusFound = new JLabel(virusFoundLbl);

	private JCheckBox ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);

	private JCheckBox ckbVirusFoundLog = new JCheckBox(logRangeReq);

	/**
	 * The selected index is turned into an action string by the sync methods and set back from the
	 * object by setArg and populateGavEntry.
	 */
	private JComboBox<String> cbxVirusFoundAction = new JComboBox<>(avScanOptions);

	private JLabel lblLicenseInfo = new JLabel("");

	private JCheckBox ckbEnableGAV = new JCheckBox(chkEnableGAV);

	private JLabel lblDescription = new JLabel(COMMENT);

	private JLabel lblFileScan = new JLabel(chkBoxFileScan);

	private JLabel lblLimitScanUnit = new JLabel(lblKB);

	/**
	 * Holds a value in kilobytes. Outside template mode these starting bounds are replaced by
	 * scanInfo in initialize and again whenever the object is loaded.
	 */
	private IntSpinner spnLimitScan = new IntSpinner(1024, 10, 20480, 1);

	/**
	 * Per-model rows from ModelInfo, loaded only in template mode and handed to the
	 * AVScanLimitTable built in createFileScanPerModelPanel.
	 */
	private Object[][] avPerModelEntries = null;
	/**
	 * avTable and scpAVTable are created only in template mode, so every use of them is guarded by
	 * isTemplateMode().
	 */
	private AVScanLimitTable avTable;
	private JScrollPane scpAVTable = null;

	/**
	 * Loaded by initData in template mode.
	 */
	private ImageIcon warningIcon = null;

	/****************************** END GENERAL *******************************/

	private JLabel lblError = new JLabel(errLbl);
	private JCheckBox ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
	private JCheckBox ckbErrorLog = new JCheckBox(logRangeReq);
	private JComboBox<String> cbxErrorAction = new JComboBox<>(avScanOptions);

	/**
	 * The too-large and encrypted controls are always constructed, but they are laid out, loaded
	 * and synced only on OS 12.0 or later.
	 */
	private JLabel lblTooLarge = new JLabel(avTooLargeLbl);
	private JComboBox<String> cbxTooLargeAction = new JComboBox<>(avScanOptions);
	private JCheckBox ckbTooLargeAlarm = new JCheckBox(chkBoxAlarm);
	private JCheckBox ckbTooLargeLog = new JCheckBox(logRangeReq);

	private JLabel lblEncrypted = new JLabel(avEncryptedLbl);
	private JComboBox<String> cbxEncryptedAction = new JComboBox<>(avScanOptions);
	private JCheckBox ckbEncryptedAlarm = new JCheckBox(chkBoxAlarm);
	private JCheckBox ckbEncryptedLog = new JCheckBox(logRangeReq);

	private JLabel lblAVDescr;

	/**
	 * Service name placed into the description and license messages; initialize() assigns it again
	 * from strGAV.
	 */
	private String avService = strGAV;

	/**
	 * initData must run before jbInit, which builds the per-model table from avPerModelEntries,
	 * and before initialize, which reads scanInfo. Any throwable is logged and swallowed. A
	 * failure therefore leaves the pane only partly built, and the caller sees no exception.
	 */
	public CategoryPropPanePop3AV(IPropertyManager aManager) {
		try {
			doneInit = false;
			propManager = aManager;

			initData(); // propManager need to be set.
			jbInit();
			initialize();
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		} // end of try-catch
	}

	/**
	 * Adds the title and data after the base construction and only then sets doneInit, so
	 * selections made by setArg fire no content-modified events. The third argument must be a
	 * Pop3ProxyActionObj, as setArg asserts.
	 */
	public CategoryPropPanePop3AV(IPropertyManager aManager, String aTitle,
			Object aHTTPProxyRealmObj) {
		this(aManager);
		setTitle(aTitle);
		setArg(aHTTPProxyRealmObj);

		doneInit = true;
	}

	/**
	 * Passing true makes the controls editable and false makes them read-only. Only one scan-limit
	 * control is touched: the table in template mode, otherwise the spinner, since only that one
	 * exists.
	 */
	public void setUIViewOnly(boolean arg) {
		ckbEnableGAV.setEnabled(arg);
		ckbVirusFoundAlarm.setEnabled(arg);
		ckbVirusFoundLog.setEnabled(arg);
		cbxVirusFoundAction.setEnabled(arg);
		ckbErrorAlarm.setEnabled(arg);
		ckbErrorLog.setEnabled(arg);
		cbxErrorAction.setEnabled(arg);

		cbxTooLargeAction.setEnabled(arg);
		ckbTooLargeAlarm.setEnabled(arg);
		ckbTooLargeLog.setEnabled(arg);
		cbxEncryptedAction.setEnabled(arg);
		ckbEncryptedAlarm.setEnabled(arg);
		ckbEncryptedLog.setEnabled(arg);

		if (propManager.isTemplateMode()) {
			scpAVTable.setEnabled(arg);
			avTable.setEnabled(arg);
		} else {
			spnLimitScan.setEnabled(arg);
		} // end of else

	}

	/**
	 * Accepts only a non-null Pop3ProxyActionObj. The instanceof test would already reject null,
	 * so the first check only makes that explicit.
	 */
	public boolean validateArg(Object arg) {
		if (arg == null) {
			return false;
		}

		if (arg instanceof Pop3ProxyActionObj) {
			return true;
		}

		return false;
	}

	/**
	 * Loads a Pop3ProxyActionObj into the controls: license state, enable flag, each action row,
	 * the scan limit and, on OS 12.0 or later, the too-large and encrypted rows. It ends with
	 * guiComponentsState so the controls match the enable checkbox.
	 */
	public void setArg(Object arg) {
		Assert.isTrue(validateArg(arg));

		pop3ProxyActionObj = (Pop3ProxyActionObj) arg;

		// Check license installed or not
		boolean isLicensed = false;

		// Licensed means getFeatureStatus returns zero or more for the antivirus feature. A
		// missing manager or any throwable leaves isLicensed false, and the unlicensed message is
		// shown.
		ILicenseManager licenseManager = propManager.getLicenseManager();
		if (licenseManager == null) {
			logger.error("The license manager is not available");
		} else {
			try {
				if (licenseManager
						.getFeatureStatus(Feature.FEATURE_V_AV) >= 0) {
					isLicensed = true;
				}
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}

		if (isLicensed) {
			// Hide big red message
			lblLicenseInfo.setText("");
			lblLicenseInfo.setVisible(false);
		} else {
			// Template mode shows a notice that a license will be needed on the device, with {0}
			// filled by avService. Otherwise the no-license text is shown and any icon is cleared.
			if (propManager.isTemplateMode()) {
				lblLicenseInfo.setText(MessageFormat.format(
						tmpltLicenseInfoLbl, new Object[] { avService }));
				lblLicenseInfo.setVisible(true);
			} else {
				lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl,
						new Object[] { avService }));
				lblLicenseInfo.setIcon(null);
				lblLicenseInfo.setVisible(true);
			} // end of else
		}

		// If this changes the selection, the item listener runs guiComponentsState;
		// content-modified events go out only if doneInit is already true.
		ckbEnableGAV.setSelected(pop3ProxyActionObj.getAvEnabledFlag());
		// End of setting data for Gateway AntiVirus

		/*************************************************************************************/

		ActionSetting actionSet = pop3ProxyActionObj.getVirusFound();
		ckbVirusFoundAlarm.setSelected(actionSet.isAlarm());
		ckbVirusFoundLog.setSelected(actionSet.isLog());
		String action = actionSet.getAction();
		if (action == null) {
			action = ""; // Just in case
		}

		// Unknown or null actions fall back to index 2, the remove option. Example:
		// PROXY_RULE_ACTION_LOCK gives index 1, while null becomes the empty string, matches
		// nothing and keeps 2.
		int defaultIndex = 2;
		if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
			defaultIndex = 0;
		} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
			defaultIndex = 1;
		} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
			defaultIndex = 2;
		}

		cbxVirusFoundAction.setSelectedIndex(defaultIndex);

		// The scan-error row uses the same mapping and the same fallback to index 2.
		actionSet = pop3ProxyActionObj.getAvError();
		ckbErrorAlarm.setSelected(actionSet.isAlarm());
		ckbErrorLog.setSelected(actionSet.isLog());
		action = actionSet.getAction();
		if (action == null) {
			action = "";
		}
		defaultIndex = 2;
		if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
			defaultIndex = 0;
		} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
			defaultIndex = 1;
		} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
			defaultIndex = 2;
		}

		cbxErrorAction.setSelectedIndex(defaultIndex);

		/*************************************************************************************/

		if (!propManager.isTemplateMode()) {
			// Bounds are reset first so the value set below is checked against the current model's
			// range.
			spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
			// The stored limit is in bytes and the spinner in kilobytes, so it is divided by 1024
			// and clamped into scanInfo. Example: 2097152 bytes gives 2048. A result of 0,
			// including anything under 1024 bytes, gives the default scanInfo[0], and a value
			// above scanInfo[2] becomes scanInfo[2].
			int scanLimit = pop3ProxyActionObj.getAvFileScanLimit() / 1024;
			if (scanLimit == 0) {
				spnLimitScan.setValue(new Integer(scanInfo[0]));
			} else if (scanLimit > scanInfo[2]) {
				spnLimitScan.setValue(new Integer(scanInfo[2]));
			} else if (scanLimit < scanInfo[1]) {
				spnLimitScan.setValue(new Integer(scanInfo[1]));
			} else {
				spnLimitScan.setValue(scanLimit);
			}

		} else {
			// Sync up the values for tables.
			avTable.setCurrentPerModelValues(pop3ProxyActionObj
					.getAvFileScanLimitPerModel());
		} // end of else

		// Missing too-large or encrypted settings are replaced by a new ActionSetting with the
		// allow action. An action not found in avScanActions leaves index 0, allow, whereas the
		// virus rows fall back to remove.
		if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			ActionSetting avGuiConf = pop3ProxyActionObj.getAvTooLarge();
			if (avGuiConf == null) {
				avGuiConf = new ActionSetting(
						ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
			}
			ckbTooLargeAlarm.setSelected(avGuiConf.isAlarm());
			ckbTooLargeLog.setSelected(avGuiConf.isLog());
			String strAction = avGuiConf.getAction();
			int cbx = 0;
			if (null != strAction) {
				for (int i = 0; i < avScanActions.length; i++) {
					if (strAction.equals(avScanActions[i])) {
						cbx = i;
						break;
					}
				}
			}
			cbxTooLargeAction.setSelectedIndex(cbx);

			avGuiConf = pop3ProxyActionObj.getAvEncrypted();
			if (avGuiConf == null) {
				avGuiConf = new ActionSetting(
						ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
			}
			ckbEncryptedAlarm.setSelected(avGuiConf.isAlarm());
			ckbEncryptedLog.setSelected(avGuiConf.isLog());
			strAction = avGuiConf.getAction();
			cbx = 0;
			if (null != strAction) {
				for (int i = 0; i < avScanActions.length; i++) {
					if (strAction.equals(avScanActions[i])) {
						cbx = i;
						break;
					}
				}
			}
			cbxEncryptedAction.setSelectedIndex(cbx);

		} // end of if

		if (!propManager.isTemplateMode()) {
			// Outside template mode, each action control and the spinner are enabled only when
			// licensed. Template mode skips this, and guiComponentsState then applies the
			// enable-checkbox state to the dependent controls.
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

		} // end of if
		guiComponentsState();
	}

	/**
	 * A null title leaves the current text, which starts as a single space.
	 */
	public void setTitle(String title) {
		if (title == null) {
			return;
		}

		lblTitle.setText(title);
	}

	/**
	 * Writes the controls back into pop3ProxyActionObj and returns false when the scan limit is
	 * rejected. The virus-found and scan-error ActionSettings are changed in place, while the
	 * too-large and encrypted ones are replaced by new objects. Every action field is written
	 * before the limit is checked, so a false result still leaves those changes in the object.
	 */
	public boolean syncValuesFromUI() {
		pop3ProxyActionObj.setAvEnabledFlag(ckbEnableGAV.isSelected());

		ActionSetting actionSet = pop3ProxyActionObj.getVirusFound();

		actionSet.setAlarm(ckbVirusFoundAlarm.isSelected());
		actionSet.setLog(ckbVirusFoundLog.isSelected());

		// Let's get the action of e-mail.
		int whichSelected = cbxVirusFoundAction.getSelectedIndex();
		// Index 0 maps to allow and 1 to lock. Index 2, or anything else such as -1 when nothing
		// is selected, maps to strip.
		String action = ConfigConst.PROXY_RULE_ACTION_STRIP;
		if (whichSelected == 0) {
			action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
		} else if (whichSelected == 1) {
			action = ConfigConst.PROXY_RULE_ACTION_LOCK;
		} else if (whichSelected == 2) {
			action = ConfigConst.PROXY_RULE_ACTION_STRIP;
		} else {
			action = ConfigConst.PROXY_RULE_ACTION_STRIP;
		}

		actionSet.setAction(action);

		actionSet = pop3ProxyActionObj.getAvError();
		actionSet.setAlarm(ckbErrorAlarm.isSelected());
		actionSet.setLog(ckbErrorLog.isSelected());

		whichSelected = cbxErrorAction.getSelectedIndex();
		action = ConfigConst.PROXY_RULE_ACTION_STRIP;
		if (whichSelected == 0) {
			action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
		} else if (whichSelected == 1) {
			action = ConfigConst.PROXY_RULE_ACTION_LOCK;
		} else if (whichSelected == 2) {
			action = ConfigConst.PROXY_RULE_ACTION_STRIP;
		} else {
			action = ConfigConst.PROXY_RULE_ACTION_STRIP;
		}

		actionSet.setAction(action);

		// Save AV ToLarge & Encrypted action set
		if (!ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			// Older OS versions: assign null for these two
			pop3ProxyActionObj.setAvTooLarge(null);
			pop3ProxyActionObj.setAvEncrypted(null);
		} else {
			ActionSetting avGuiConf = new ActionSetting();
			avGuiConf.setAlarm(ckbTooLargeAlarm.isSelected());
			avGuiConf.setLog(ckbTooLargeLog.isSelected());
			// A selected index of -1 throws ArrayIndexOutOfBoundsException, which is caught, so
			// the action stays allow.
			String strAction = ConfigConst.PROXY_RULE_ACTION_ALLOW;
			try {
				whichSelected = cbxTooLargeAction.getSelectedIndex();
				strAction = avScanActions[whichSelected];
			} catch (ArrayIndexOutOfBoundsException e) { /* catch blank action */
			}
			avGuiConf.setAction(strAction);
			pop3ProxyActionObj.setAvTooLarge(avGuiConf);

			avGuiConf = new ActionSetting();
			avGuiConf.setAlarm(ckbEncryptedAlarm.isSelected());
			avGuiConf.setLog(ckbEncryptedLog.isSelected());
			strAction = ConfigConst.PROXY_RULE_ACTION_ALLOW;
			try {
				whichSelected = cbxEncryptedAction.getSelectedIndex();
				strAction = avScanActions[whichSelected];
			} catch (ArrayIndexOutOfBoundsException e) { /* catch blank action */
			}
			avGuiConf.setAction(strAction);
			pop3ProxyActionObj.setAvEncrypted(avGuiConf);
		} // end of if

		// Check no error
		if (!propManager.isTemplateMode()) {

			// containValidValue returns null when the spinner holds a valid number. Otherwise its
			// text fills {1} of the error message, the dialog is shown, focus moves to the spinner
			// and nothing more is stored.
			String byteCountLimit = spnLimitScan.containValidValue();
			if (byteCountLimit != null) {
				String msg = MessageFormat.format(byteCountLimitMsg,
						new Object[] { lblKB, byteCountLimit });
				UtilDialog.error(this.getTopLevelAncestor(), msg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				spnLimitScan.requestFocusInWindow();
				return false;
			}

			int val = spnLimitScan.getLegalValue();

			// Stores kilobytes as bytes; for example, 2048 becomes 2097152.
			pop3ProxyActionObj.setAvFileScanLimit(val * 1024);
		} else {
			// We are in template, we have to exact our values and stuff
			// them into the current Pop3ProxActionObj
			if (!avTable.saveValues())
				return false;

			// Reached only when avTable.saveValues succeeded; the table's current per-model map is
			// then stored in the object.
			HashMap newValues = avTable.getCurrentPerModelValues();
			pop3ProxyActionObj.setAvFileScanPerModel(newValues);

		} // end of else

		return true;
	}

	/**
	 * Ignores its argument; the description label is set only by initialize.
	 */
	public void setDescription(String desc) {
	}

	/**
	 * Lays out the title at the top, then a vertical column holding the license message, the
	 * description, the enable checkbox, the actions section and the file scan section.
	 */
	private void jbInit() throws Exception {

		// Chooses the file scan description by OS compatibility. Both the single-limit and
		// per-model panels add this same label.
		lblAVDescr = new JLabel(ConfigUtils.isOSCompat_12_0_plus(propManager) ? fileScanComment120Lbl
				: fileScanCommentLbl);
		lblLicenseInfo.setForeground(Color.red);
		lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);

		this.setLayout(new BorderLayout(0, 2));
		this.add(lblTitle, BorderLayout.NORTH);
		JPanel center = new JPanel();
		this.add(center, BorderLayout.CENTER);
		VerticalFlowLayout verticalFlowLayout = new VerticalFlowLayout();
		verticalFlowLayout.setHgap(0);
		verticalFlowLayout.setVgap(5);
		center.setLayout(verticalFlowLayout);

		center.setBorder(new EmptyBorder(3, 0, 0, 0));
		center.add(lblLicenseInfo);
		center.add(lblDescription);
		center.add(ckbEnableGAV);

		/*********************************************************/
		JPanel antivirusSection = new JPanel();
		center.add(antivirusSection);

		// Adjust spacing so ComboBoxes are all same size
		Dimension vbDim = cbxVirusFoundAction.getPreferredSize();
		Dimension gavDim = cbxErrorAction.getPreferredSize();
		// All four combos share one preferred width: the larger of the virus-found and error
		// widths plus 20 pixels. The too-large and encrypted combos reuse the virus-found height.
		int maxWidth = java.lang.Math.max(vbDim.width, gavDim.width) + 20;
		cbxVirusFoundAction.setPreferredSize(new Dimension(maxWidth,
				vbDim.height));
		cbxErrorAction.setPreferredSize(new Dimension(maxWidth, gavDim.height));
		cbxTooLargeAction.setPreferredSize(new Dimension(maxWidth,
				vbDim.height));
		cbxEncryptedAction.setPreferredSize(new Dimension(maxWidth,
				vbDim.height));

		CompoundBorder sepBorder = BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
						new Color(148, 145, 140)), actionBorderTitle),
				BorderFactory.createEmptyBorder(0, 6, 5, 5));

		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(2);
		antivirusSection.setLayout(vfl);
		antivirusSection.setBorder(sepBorder);

		// Actions when a virus is detected
		antivirusSection.add(lblVirusFound);
		JPanel avRowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		antivirusSection.add(avRowPanel);
		avRowPanel.add(cbxVirusFoundAction);
		avRowPanel.add(Box.createHorizontalStrut(11));
		avRowPanel.add(ckbVirusFoundAlarm);
		avRowPanel.add(Box.createHorizontalStrut(7));
		avRowPanel.add(ckbVirusFoundLog);

		// Actions when a scan error occurs
		antivirusSection.add(Box.createVerticalStrut(5));
		antivirusSection.add(lblError);
		avRowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		antivirusSection.add(avRowPanel);
		avRowPanel.add(cbxErrorAction);
		avRowPanel.add(Box.createHorizontalStrut(11));
		avRowPanel.add(ckbErrorAlarm);
		avRowPanel.add(Box.createHorizontalStrut(7));
		avRowPanel.add(ckbErrorLog);

		// These two rows are added to the layout only on OS 12.0 or later.
		if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			// Actions when content is too large to scan
			antivirusSection.add(Box.createVerticalStrut(5));
			antivirusSection.add(lblTooLarge);
			avRowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			antivirusSection.add(avRowPanel);
			avRowPanel.add(cbxTooLargeAction);
			avRowPanel.add(Box.createHorizontalStrut(11));
			avRowPanel.add(ckbTooLargeAlarm);
			avRowPanel.add(Box.createHorizontalStrut(7));
			avRowPanel.add(ckbTooLargeLog);

			// Actions when content is not scannable because it is encrypted
			antivirusSection.add(Box.createVerticalStrut(5));
			antivirusSection.add(lblEncrypted);
			avRowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			antivirusSection.add(avRowPanel);
			avRowPanel.add(cbxEncryptedAction);
			avRowPanel.add(Box.createHorizontalStrut(11));
			avRowPanel.add(ckbEncryptedAlarm);
			avRowPanel.add(Box.createHorizontalStrut(7));
			avRowPanel.add(ckbEncryptedLog);

		} // end of if

		/*********************************************************/
		// FILE SCAN
		if (propManager.isTemplateMode()) {
			// Only the template branch creates avTable and scpAVTable.
			center.add(createFileScanPerModelPanel());
		} else {
			center.add(createFileScanPanel());
		} // end of else

		// Each toggle re-applies the enabled state. Listeners hear of it only after doneInit is
		// set, so loading data does not count as an edit.
		ckbEnableGAV.addItemListener(evt -> {
			guiComponentsState();
			if (doneInit) {
				fireContentModifiedEvent(CategoryPropPanePop3AV.this);
			}
		});

	}

	/**
	 * Builds the single-limit section: the description on top, then a row with caption, spinner
	 * and unit label. The unit label shows lblKB, matching the kilobyte value the spinner holds.
	 */
	private JPanel createFileScanPanel() {
		JPanel fileScanPanel = new JPanel(new BorderLayout(0, 9));
		CompoundBorder sectionBorder = BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
						new Color(148, 145, 140)), fileScanBorderTitle),
				BorderFactory.createEmptyBorder(0, 6, 5, 5));
		fileScanPanel.setBorder(sectionBorder);
		fileScanPanel.add(lblAVDescr, BorderLayout.NORTH);
		JPanel fsRowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		fileScanPanel.add(fsRowPanel, BorderLayout.CENTER);
		fsRowPanel.add(lblFileScan);
		fsRowPanel.add(Box.createHorizontalStrut(11));
		fsRowPanel.add(spnLimitScan);
		fsRowPanel.add(Box.createHorizontalStrut(11));
		fsRowPanel.add(lblLimitScanUnit);
		Dimension spSize = spnLimitScan.getPreferredSize();
		// Fixes the spinner width at 70 pixels while keeping its natural height.
		spnLimitScan.setPreferredSize(new Dimension(70, spSize.height));
		return (fileScanPanel);
	}

	/**
	 * Builds the template-mode section around an AVScanLimitTable of avPerModelEntries, inside a
	 * 220 by 180 scroll pane. The table and scroll pane are kept in fields for the enable and sync
	 * code.
	 */
	private JPanel createFileScanPerModelPanel() {
		JPanel fileScanPnl = new JPanel(new BorderLayout(0, 9));
		CompoundBorder sectionBorder = BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
						new Color(148, 145, 140)), fileScanBorderTitle),
				BorderFactory.createEmptyBorder(0, 6, 5, 5));
		fileScanPnl.setBorder(sectionBorder);
		fileScanPnl.add(lblAVDescr, BorderLayout.NORTH);
		JPanel tabPanel = new JPanel(new BorderLayout());
		fileScanPnl.add(tabPanel, BorderLayout.CENTER);

		// Build the avTable.
		avTable = new AVScanLimitTable(avPerModelEntries);
		scpAVTable = new JScrollPane(avTable);
		tabPanel.add(scpAVTable, BorderLayout.CENTER);
		scpAVTable.setPreferredSize(new Dimension(220, 180));

		return fileScanPnl;
	}

	/**
	 * Applies text and fonts that depend on data from initData: a bold copy of the title font, the
	 * description filled with the service name and scan action, the spinner bounds from scanInfo
	 * outside template mode, and the shorter caption on OS 12.0 or later.
	 */
	private void initialize() {
		Font f = lblTitle.getFont();
		Font boldTitleFont = new Font(f.getName(), Font.BOLD, f.getSize());
		lblTitle.setFont(boldTitleFont);

		avService = strGAV;
		lblDescription.setText(MessageFormat.format(descriptionLbl,
				new Object[] { avService, ConfigConst.PROXY_RULE_ACTION_SCAN }));
		if (!propManager.isTemplateMode()) {
			spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
		} // end of if
		if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			lblFileScan.setText(chkBoxFileScanV12);
		}
	}

	/**
	 * Outside template mode, reads the system parameters and looks up the kilobyte scan limits for
	 * their model; a null result is logged and scanInfo stays null. Template mode instead loads
	 * the warning icon and the per-model rows from ModelInfo.
	 */
	private void initData() {
		if (!propManager.isTemplateMode()) {
			SystemParamsObj params = (SystemParamsObj) propManager.getProp(
					"system-parameters", "");
			if (params != null) {
				scanInfo = ModelInfo.getAVFileScanLimitsInfo(params
						.getForModel());
			} else {
				logger.error("Could not get the model information.");
			} // end of else
		} else {
			warningIcon = WGImageFactory.getInstance().getImage(
					"com/oblato/vpm/images/warning.png");
			avPerModelEntries = ModelInfo.getAVFileScanLimitsInfo();
		} // end of else
	}

	/**
	 * Enables the action rows and the scan-limit control only while ckbEnableGAV is selected. It
	 * is called at the end of construction, at the end of setArg and from the checkbox listener.
	 */
	protected void guiComponentsState() {
		boolean isEnabled = ckbEnableGAV.isSelected();
		// GAV
		ckbVirusFoundAlarm.setEnabled(isEnabled);
		ckbVirusFoundLog.setEnabled(isEnabled);
		cbxVirusFoundAction.setEnabled(isEnabled);
		ckbErrorAlarm.setEnabled(isEnabled);
		ckbErrorLog.setEnabled(isEnabled);
		cbxErrorAction.setEnabled(isEnabled);

		// ToLarge
		cbxTooLargeAction.setEnabled(isEnabled);
		ckbTooLargeAlarm.setEnabled(isEnabled);
		ckbTooLargeLog.setEnabled(isEnabled);
		cbxEncryptedAction.setEnabled(isEnabled);
		ckbEncryptedAlarm.setEnabled(isEnabled);
		ckbEncryptedLog.setEnabled(isEnabled);

		// File Scan
		if (propManager.isTemplateMode()) {
			scpAVTable.setEnabled(isEnabled);
			avTable.setEnabled(isEnabled);
		} else {
			spnLimitScan.setEnabled(isEnabled);
		} // end of else

	}

	/**
	 * Writes only the virus-found and scan-error rows and the scan limit into the object, leaving
	 * the enable flag and the too-large and encrypted settings untouched. In template mode a
	 * failed avTable.saveValues skips storing the map and still returns true; only a rejected
	 * spinner value returns false.
	 */
	public boolean syncGavEntry() {
		pop3ProxyActionObj.getVirusFound().setAlarm(
				ckbVirusFoundAlarm.isSelected());
		pop3ProxyActionObj.getVirusFound()
				.setLog(ckbVirusFoundLog.isSelected());

		// Let's get the action of e-mail.
		int whichSelected = cbxVirusFoundAction.getSelectedIndex();
		// Same index mapping as syncValuesFromUI: 0 allow, 1 lock, anything else strip.
		String action = ConfigConst.PROXY_RULE_ACTION_STRIP;
		if (whichSelected == 0) {
			action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
		} else if (whichSelected == 1) {
			action = ConfigConst.PROXY_RULE_ACTION_LOCK;
		} else if (whichSelected == 2) {
			action = ConfigConst.PROXY_RULE_ACTION_STRIP;
		} else {
			action = ConfigConst.PROXY_RULE_ACTION_STRIP;
		}

		pop3ProxyActionObj.getVirusFound().setAction(action);

		pop3ProxyActionObj.getAvError().setAlarm(ckbErrorAlarm.isSelected());
		pop3ProxyActionObj.getAvError().setLog(ckbErrorLog.isSelected());

		whichSelected = cbxErrorAction.getSelectedIndex();
		action = ConfigConst.PROXY_RULE_ACTION_STRIP;
		if (whichSelected == 0) {
			action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
		} else if (whichSelected == 1) {
			action = ConfigConst.PROXY_RULE_ACTION_LOCK;
		} else if (whichSelected == 2) {
			action = ConfigConst.PROXY_RULE_ACTION_STRIP;
		} else {
			action = ConfigConst.PROXY_RULE_ACTION_STRIP;
		}

		pop3ProxyActionObj.getAvError().setAction(action);

		if (!propManager.isTemplateMode()) {
			// Check no error
			String byteCountLimit = spnLimitScan.containValidValue();
			if (byteCountLimit != null) {
				String msg = MessageFormat.format(byteCountLimitMsg,
						new Object[] { lblKB, byteCountLimit });
				UtilDialog.error(this.getTopLevelAncestor(), msg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				spnLimitScan.requestFocusInWindow();
				return false;
			}

			int val = spnLimitScan.getLegalValue();
			pop3ProxyActionObj.setAvFileScanLimit(val * 1024);
		} else {
			// We are in template, we have to exact our values and stuff
			// them into the current Pop3ProxActionObj
			if (avTable.saveValues()) {
				HashMap newValues = avTable.getCurrentPerModelValues();
				pop3ProxyActionObj.setAvFileScanPerModel(newValues);
			}
		} // end of else

		return true;
	}

	/**
	 * Reverse of syncGavEntry: fills the virus-found and scan-error rows and the scan limit from
	 * the object, with the same fallbacks as setArg. It checks no license and leaves the enable
	 * checkbox as it is.
	 */
	public void populateGavEntry() {
		ckbVirusFoundAlarm.setSelected(pop3ProxyActionObj.getVirusFound()
				.isAlarm());
		ckbVirusFoundLog.setSelected(pop3ProxyActionObj.getVirusFound().isLog());

		String action = pop3ProxyActionObj.getVirusFound().getAction();
		if (action == null) {
			action = ""; // Just in case
		}

		int defaultIndex = 2;
		if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
			defaultIndex = 0;
		} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
			defaultIndex = 1;
		} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
			defaultIndex = 2;
		}

		cbxVirusFoundAction.setSelectedIndex(defaultIndex);

		ckbErrorAlarm.setSelected(pop3ProxyActionObj.getAvError().isAlarm());
		ckbErrorLog.setSelected(pop3ProxyActionObj.getAvError().isLog());
		action = pop3ProxyActionObj.getAvError().getAction();
		if (action == null) {
			action = "";
		}
		defaultIndex = 2;
		if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
			defaultIndex = 0;
		} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
			defaultIndex = 1;
		} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
			defaultIndex = 2;
		}

		cbxErrorAction.setSelectedIndex(defaultIndex);

		if (!propManager.isTemplateMode()) {
			spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
			// Same byte-to-kilobyte conversion and clamping as in setArg.
			int scanLimit = pop3ProxyActionObj.getAvFileScanLimit() / 1024;
			if (scanLimit == 0) {
				spnLimitScan.setValue(new Integer(scanInfo[0]));
			} else if (scanLimit > scanInfo[2]) {
				spnLimitScan.setValue(new Integer(scanInfo[2]));
			} else if (scanLimit < scanInfo[1]) {
				spnLimitScan.setValue(new Integer(scanInfo[1]));
			} else {
				spnLimitScan.setValue(scanLimit);
			}

		} else {
			// Sync up the values for tables.
			avTable.setCurrentPerModelValues(pop3ProxyActionObj
					.getAvFileScanLimitPerModel());
		} // end of else
	}

	/**
	 * Reads the checkbox directly, so the value reflects the screen even before any sync has
	 * updated the object.
	 */
	public boolean isCkbEnableGAVSelected() {
		return ckbEnableGAV.isSelected();
	}

	// -- ContentModifiedListener
	public void addContentModifiedListener(ContentModifiedListener listener) {
		// Registered listeners are notified from the enable checkbox listener once doneInit is
		// true.
		listenerList.add(ContentModifiedListener.class, listener);
	}

	public void removeContentModifiedListener(ContentModifiedListener listener) {
		listenerList.remove(ContentModifiedListener.class, listener);
	}

	// -- fireContentModifiedEvent --
	protected void fireContentModifiedEvent(Object source) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// getListenerList returns class and listener pairs, hence the step of two and the
			// listener at i + 1.
			if (listeners[i] == ContentModifiedListener.class) {
				((ContentModifiedListener) listeners[i + 1])
						.notifyContentModified(source);
			} // end of if
		} // end of for (int i = listeners.length-2; i>=0; i-=2)

	}

	/**
	 * English fallbacks, assigned before the bundle is loaded so each label has a value even when
	 * a key or the whole bundle is missing. Patterns containing {0} and {1} are filled by
	 * MessageFormat where they are used.
	 */
	private static void resourceDefaults() {
		descriptionLbl = "<html>{0} settings are applied only when {1} is selected in the Action drop-down lists on the Content Types and Filenames rulesets.</html>";
		chkBoxAlarm = "Alarm";
		virusFoundLbl = "When a virus is detected";
		errLbl = "When a scan error occurs:";
		licenseInfoLbl = "No {0} license";

		actionBorderTitle = "Actions";
		allowEmail = "<html><b>Allow:</b> allow the email";
		lockMessageContent = "<html><b>Lock:</b> lock message content";
		removeMsgParts = "<html><b>Remove:</b> remove message parts";
		logRangeReq = "Log this action";

		fileScanCommentLbl = "<html>Set the maximum number of bytes to scan at the start of each file.<br><br>This scan size limit also limits the maximum size of files analyzed by APT Blocker. " +
        "If you set the Gateway AntiVirus scan limit to higher than 10 MB, APT Blocker analyzes files only up to 10 MB in size.</html>";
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

		fileScanComment120Lbl = "<html>Set the maximum file size to scan for Gateway AntiVirus and IntelligentAV.<br><br>This scan size limit also limits the maximum size of files analyzed by APT Blocker. " +
        "If you set the Gateway AntiVirus scan limit to higher than 10 MB, APT Blocker analyzes files only up to 10 MB in size.</html>";

	}

	/**
	 * Replaces each default with the bundle string under its key when the lookup returns non-null.
	 * Most keys are "ui." plus the field name, but descriptionLbl, byteCountLimitMsg and
	 * fileScanComment120Lbl read "ui.activateAntiVirusLbl.1", "msg.byteCountLimit" and
	 * "ui.fileScanComment120Lbl.1". One try block covers every lookup, so a throwable stops the
	 * remaining ones, which keep their defaults.
	 */
	private static void initLocalization() {
		String tmp;

		try {
			tmp = LocalizeUtils.getResStr(res, "ui." + "virusFoundLbl");
			if (tmp != null) {
				virusFoundLbl = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "strVB");
			if (tmp != null) {
				strVB = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "strGAV");
			if (tmp != null) {
				strGAV = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "lblKB");
			if (tmp != null) {
				lblKB = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "lblMB");
			if (tmp != null) {
				lblMB = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "chkBoxFileScan");
			if (tmp != null) {
				chkBoxFileScan = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "chkBoxFileScanV12");
			if (tmp != null) {
				chkBoxFileScanV12 = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "limitScanUnitLbl");
			if (tmp != null) {
				limitScanUnitLbl = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "msg." + "byteCountLimit");
			if (tmp != null) {
				byteCountLimitMsg = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "fileScanBorderTitle");
			if (tmp != null) {
				fileScanBorderTitle = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "licenseInfoLbl");
			if (tmp != null) {
				licenseInfoLbl = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "errLbl");
			if (tmp != null) {
				errLbl = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "chkBoxAlarm");
			if (tmp != null) {
				chkBoxAlarm = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "actionBorderTitle");
			if (tmp != null) {
				actionBorderTitle = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "activateAntiVirusLbl.1");
			if (tmp != null) {
				descriptionLbl = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "allowEmail");
			if (tmp != null) {
				allowEmail = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "lockMessageContent");
			if (tmp != null) {
				lockMessageContent = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "removeMsgParts");
			if (tmp != null) {
				removeMsgParts = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "logRangeReq");
			if (tmp != null) {
				logRangeReq = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "tmpltLicenseInfoLbl");
			if (tmp != null) {
				tmpltLicenseInfoLbl = tmp;
			} // end of if (tmp != null)

			tmp = LocalizeUtils.getResStr(res, "ui." + "chkEnableGAV");
			if (tmp != null) {
				chkEnableGAV = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "ui." + "avTooLargeLbl");
			if (tmp != null) {
				avTooLargeLbl = tmp;
			}
			tmp = LocalizeUtils.getResStr(res, "ui." + "avEncryptedLbl");
			if (tmp != null) {
				avEncryptedLbl = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "ui." + "fileScanCommentLbl");
			if (tmp != null) {
				fileScanCommentLbl = tmp;
			}

			tmp = LocalizeUtils.getResStr(res, "ui." + "fileScanComment120Lbl.1");
			if (tmp != null) {
				fileScanComment120Lbl = tmp;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}

	static {
		// Defaults come first, then the bundle, then the overrides. If loading the bundle throws,
		// initLocalization is skipped and the defaults stand. This runs before any instance
		// exists, so the instance field initializers that pass these strings to labels and combos
		// see the final values.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
}
