package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.config.GavIpsSignaturesUpdateDialog;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * IAVMainPane
 * 
 * Settings pane for enabling the IntelligentAV file scanning engine, which
 * requires one or more active proxy policies with Gateway AntiVirus enabled.
 */
public class IAVMainPane
	extends AbstractPropPane {

	static Logger logger = Logger.getLogger(IAVMainPane.class);

	// Resource file information
	final static String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null; 

	// The dialog panel is initialized to this instance
	private IPropertyManager propManager;

	/**
	 * Both flags stay false if initData fails, which leaves the IntelligentAV checkbox disabled.
	 */
	private boolean    isLicensed      = false;	// initialized with the correct state when an instance of this class is created.
	private boolean    hasPolicyWithGAV = false;	// initialized with the correct state when an instance of this class is created.

	// Default values for GUI controls. These are the defaults unless resources override.
	private static int    paneWidth;

	/**
	 * The GUI field initializers below read these strings, so they must be set before any instance
	 * is built. The static block guarantees that.
	 */
	private static String licenseInfo;
	private static String activeGAVPolicyWarnMsg;
	private static String strIAV;
	private static String enableIAVChkbox;
	private static String iavInfo;
	private static String updateServerBtn;
	private static String autoUpdateOffWarnIAVMsg;
	private static String iavSignAutoUpdateMsg;
	private static String fileExceptionsBtn;
	private static String iavSettingsTxt;

	// GUI objects 
	private JLabel  lblLicenseInfo       = new JLabel(MessageFormat.format(licenseInfo, strIAV));
	private JLabel  lblActiveGAVPolicyWarn = new JLabel(activeGAVPolicyWarnMsg);

	/**
	 * This is kept as a field so guiComponentsState can hide the gap together with the policy
	 * warning.
	 */
	private Component vertStrutPolicyWarn = Box.createVerticalStrut(5);

	private JCheckBox ckbEnableIAV        = new JCheckBox(enableIAVChkbox); 
	private JLabel  lblIAVInfo           = new JLabel(iavInfo);
	private JButton btnSignaturesUpdate  = new JButton(updateServerBtn);
	private JLabel  lblSigOffDualScanWarn  = new JLabel(autoUpdateOffWarnIAVMsg);

	private JButton btnFileExceptions  = new JButton(fileExceptionsBtn);

	static {
		try {
			// Defaults first, then let the resource bundle override them
			resourceDefaults();
			// resourceDefaults runs first so every string is set even if loading the bundle
			// throws.
			res = WgResourceBundleLoader.getBundle(resourceFile);

			initLocalization();

		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * The default constructor for the IntelligentAVPanel. This instance is needed for any GUI operations that
	 * are required for this panel.
	 * @param pm the property manager that provides access to persistence type operations.
	 */
	public IAVMainPane(IPropertyManager pm) {
		super();
		Assert.isTrue(pm != null);
		propManager = pm;

		// Order matters here. initData sets isLicensed, which jbInit reads to decide whether the
		// license label is added. The item listener is attached in initialize before
		// populateValues selects the checkbox, and initializeState then applies the final enable
		// states.
		initData();
		jbInit();
		Dimension dim = getPreferredSize();
		// This keeps the computed height and fixes the width to paneWidth, which is 520 by
		// default.
		setPreferredSize(new Dimension(paneWidth, dim.height));
		initialize();
		populateValues();
		initializeState();
	}

	/**
	 * Initialize data and values for Gateway IntelligentAV settings.
	 */
	private void initData() {

		try {
			// Retrieve the current settings 
			isLicensed = false;
			// In template mode no license is checked and isLicensed stays false. Every later test
			// pairs it with isTemplateMode.
			if (!propManager.isTemplateMode()) {
				ILicenseManager licenseManager = propManager.getLicenseManager();
				// A status of 0 or more on either the full or the trial feature counts as
				// licensed.
				if (licenseManager.getFeatureStatus(Feature.FEATURE_V_INTELLIGENT_AV) >= 0 ||
						licenseManager.getFeatureStatus(Feature.FEATURE_V_INTELLIGENT_AV_TRIAL) >= 0) {
					isLicensed = true;
				}
			}

			hasPolicyWithGAV = Utils.hasPolicyWithEnabledGAV(propManager);

		} catch (Throwable ex) {
			ex.printStackTrace(); 
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Adds any necessary GUI components and their layout to the main panel
	 */
	private void jbInit() {
		// The border layout is used for adding the main panel, 
		// and the vertical flow with horizontal fill is used in the
		// main panel.
		//
		setLayout(new BorderLayout());
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(0);
		vfl.setHorizontalFill(true);
		vfl.setVerticalFill(false);

		JPanel mainPanel = new JPanel(vfl);
		add(mainPanel, BorderLayout.CENTER);

		// Add the license info when applicable
		if (propManager.isTemplateMode() || !isLicensed) {
			mainPanel.add(lblLicenseInfo, BorderLayout.NORTH);
			mainPanel.add(Box.createVerticalStrut(11)); 
		}

		// Add the policy GAV missing warnings
		mainPanel.add(lblActiveGAVPolicyWarn);
		mainPanel.add(vertStrutPolicyWarn);

		// Add checkbox to enable/disable IntelligentAV
		mainPanel.add(ckbEnableIAV);
		mainPanel.add(Box.createVerticalStrut(2)); 

		JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		infoPanel.add(Box.createHorizontalStrut(20));
		infoPanel.add(lblIAVInfo);
		mainPanel.add(infoPanel);
		mainPanel.add(Box.createVerticalStrut(20)); 

		// Add signature update button and file exceptions button (if applicable so start new panel) 
		JPanel sigBtnsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		sigBtnsPanel.add(Box.createHorizontalStrut(2));
		sigBtnsPanel.add(btnSignaturesUpdate);

		mainPanel.add(sigBtnsPanel);

		// The file exceptions button is placed on the panel only when isOSCompat_12_0_plus holds.
		// The state code still enables or disables it when it is not shown.
		if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			sigBtnsPanel.add(Box.createHorizontalStrut(5));
			sigBtnsPanel.add(btnFileExceptions);
		}

		mainPanel.add(Box.createVerticalStrut(4));

		// Add label -- informing user setting for auto update is off
		JPanel warningPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		warningPanel.add(Box.createHorizontalStrut(2));
		warningPanel.add(lblSigOffDualScanWarn);
		mainPanel.add(warningPanel);
	}

	/**
	 * Generic control initialization is done here.
	 */
	private void initialize() {

		lblActiveGAVPolicyWarn.setForeground(Color.BLUE);
		lblSigOffDualScanWarn.setForeground(Color.BLUE);

		// If user clicks on signature update button, then launch the signatures update dialog
		btnSignaturesUpdate.addActionListener(e -> {
			try {
				boolean isModal = true;
				// The update dialog's owner must match the top-level window type, because the
				// dialog has separate Dialog and Frame constructors.
				Container parent = getTopLevelAncestor();
				CommonPropDialog sigDlg = null;
				if (parent instanceof Dialog) {
					sigDlg = new GavIpsSignaturesUpdateDialog((Dialog)parent, propManager, isModal);
				} else {
					sigDlg = new GavIpsSignaturesUpdateDialog((Frame) parent, propManager, isModal);
				}
				sigDlg.snapToCenter(parent);
				// The dialog is modal, so setVisible returns only after it closes. The refresh
				// that follows then sees any change to the IntelligentAV auto-update setting.
				sigDlg.setVisible(true);

				// Refresh state of GUI components
				guiComponentsState();

			} catch (Throwable t) {
				t.printStackTrace(); 
				logger.error(t.getMessage(), t);
			}
		});

		// Force an update of GUI controls for enabling/disabling based on the checkbox state.
		ckbEnableIAV.addItemListener(e ->
				guiComponentsState()
				);

		// If user clicks on file exception button, then launch the file exceptions dialog
		btnFileExceptions.addActionListener(e -> {
			try {
				Container parent = getTopLevelAncestor();
				boolean isModal = true;
				CommonPropDialog fileExceptionDlg = null;
				if (parent instanceof Dialog) {
					fileExceptionDlg = new FilescanExceptionsDialog((Dialog)parent, propManager, isModal);
				} else {
					fileExceptionDlg = new FilescanExceptionsDialog((Frame)parent, propManager, isModal);
				}
				fileExceptionDlg.snapToOffCenter(parent);
				fileExceptionDlg.setVisible(true);
			} catch (Throwable t) {
				t.printStackTrace(); 
				logger.error(t.getMessage(), t);
			}
		});
	}

	/**
	 * This is for determining the scanning type for files. If FALSE, then the
	 * IntelligentAV scanning engine is not used (scan mode is not 0).
	 * @return TRUE if the IntelligentAV engine is used.
	 */
	private boolean isIntelligentAntiVirusUsed() {
		// Retrieve the current settings 
		SystemParamsObj params = (SystemParamsObj)propManager.getProp("system-parameters", "");
		Integer scanModeObj = params.getScanMode();
		// Only a scan mode of exactly 0 means IntelligentAV, and a missing value counts as not
		// used.
		return (scanModeObj != null) && (scanModeObj == 0);
	}

	/**
	 * This is for each of the scanning engine to indicate if the signatures are to
	 * be updated when an update server connection is made.
	 * @return TRUE if the IntelligentAV engine will be updated with new signature data.
	 */
	private boolean getIntelligentAntiVursSigUpdateSetting() {
		SignatureUpdateObj sigUpdateObj = 
				(SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
		// A missing object or a missing flag is treated as auto-update off.
		if (sigUpdateObj == null) return false;

		if (sigUpdateObj.getUpdateIAVSig() == null) return false;

		return sigUpdateObj.getUpdateIAVSig().booleanValue();
	}

	/**
	 * Change state of GUI components
	 * 
	 * @param enabled Control state for enabled/disabled GUI components
	 */
	@Override
	public void setGUIEnabled(boolean enabled) {
		// Only the interactive controls change here; labels and visibility are left to
		// guiComponentsState.
		ckbEnableIAV.setEnabled(enabled);
		btnSignaturesUpdate.setEnabled(enabled);
		btnFileExceptions.setEnabled(enabled);
	}

	/**
	 * Initialize GUI control states. Enabling or disabling a control for
	 * user operation is dependent on the current license and/or if away
	 * from a standalone device.
	 */
	private void initializeState() {

		// Configure the enable/disable states of the controls
		//     The update signature button can be enabled in both template mode
		//     and when the IntelligentAV service is licensed.
		btnSignaturesUpdate.setEnabled(
				(isLicensed || propManager.isTemplateMode()) && hasPolicyWithGAV);
		guiComponentsState();

	}

	/**
	 * Handles enable/disable of state components based on the selection state
	 * of the appropriate selection controls.
	 */
	private void guiComponentsState() {
		// In template mode or when licensed, the warning label is shown if no policy has GAV enabled.
		if (propManager.isTemplateMode()) {
			// Template mode shows the policy warning whenever no policy has GAV enabled, licensed
			// or not.
			lblActiveGAVPolicyWarn.setVisible(!hasPolicyWithGAV);
			vertStrutPolicyWarn.setVisible(!hasPolicyWithGAV);
		} else if (!isLicensed) {
			// There is no active license, so hide the label
			lblActiveGAVPolicyWarn.setVisible(false);
			vertStrutPolicyWarn.setVisible(false);
		} else {
			lblActiveGAVPolicyWarn.setVisible(!hasPolicyWithGAV);
			vertStrutPolicyWarn.setVisible(!hasPolicyWithGAV);
		}

		// If user can use IntelligentAV and the auto update for signatures is not selected, then show warning message.
		if ((isLicensed || propManager.isTemplateMode()) &&
				ckbEnableIAV.isSelected() && !getIntelligentAntiVursSigUpdateSetting()) {
			// This warning is shown only when a GAV policy exists, so it never appears alongside
			// the missing-policy warning.
			lblSigOffDualScanWarn.setVisible(hasPolicyWithGAV);
		}
		else {
			lblSigOffDualScanWarn.setVisible(false);
		}

		// If running in local mode and the device does not have an active license,
		// then the Settings are disabled.
		if (!propManager.isTemplateMode() && !isLicensed) {
			// Unlicensed local mode disables everything regardless of the checkbox state.
			ckbEnableIAV.setEnabled(false);
			lblIAVInfo.setEnabled(false);
			btnSignaturesUpdate.setEnabled(false);
			btnFileExceptions.setEnabled(false);
		}
		else {
			// when no GAVs, the enable IAV UI should be disabled
			ckbEnableIAV.setEnabled(hasPolicyWithGAV);
			lblIAVInfo.setEnabled(hasPolicyWithGAV);
			// This reads the state just set from hasPolicyWithGAV. The two buttons follow the
			// checkbox selection only when a GAV policy exists.
			if (ckbEnableIAV.isEnabled()) {
				// Enable other components when user has selected
				// to allow the IntelligentAV engine to be used.
				btnSignaturesUpdate.setEnabled(ckbEnableIAV.isSelected());
				btnFileExceptions.setEnabled(ckbEnableIAV.isSelected());
			} else {
				btnSignaturesUpdate.setEnabled(false);
				btnFileExceptions.setEnabled(false);
			}
		}
	}

	/**
	 * Updates UI controls and ties them to their respective
	 * data variables.
	 */
	private void populateValues() {
		// In template mode or without an active license, highlight the license info
		if (propManager.isTemplateMode() || !isLicensed) {
			lblLicenseInfo.setForeground(Color.RED);
		}

		// Unlicensed local mode forces the checkbox off, whatever scan mode is stored.
		if (!isLicensed && !propManager.isTemplateMode()) {
			// If not in Template Mode and not licensed, then no IntelligentAV is possible.
			ckbEnableIAV.setSelected(false);
		} else {
			// If in Template Mode or there is a license for IAV service, then retrieve
			// all settings at respective widgets.
			ckbEnableIAV.setSelected(isIntelligentAntiVirusUsed());
		}
	}

	/*
	 * Returns the new content state.
	 * 
	 * @return true since panel doesn't have invalid states
	 * <p>
	 * @see com.oblato.vpm.ui.util.IPropPane#getContentState()
	 */
	public boolean getContentState() {
		return true;
	}

	/**
	 * Should be called when the OK button is clicked in a dialog/editor.
	 * Responsible for updating the model to the UI state of the panel.
	 */
	private void syncValues() {
		// If change system-level IAV setting, all policy-level settings are overridden
		if (propManager.isTemplateMode() && templateValsChanged()) {
			// In template mode, selecting IntelligentAV always counts as a change. Every OK with
			// it selected therefore overrides the policy-level gav settings and prompts.
			InheritanceSettingsObj.overrideOtherStringMap("gav", iavSettingsTxt);
			InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(),
					propManager, "gav");
		}
	}

	/*
	 * Template values count as changed whenever IntelligentAV is selected.
	 */
	private boolean templateValsChanged() {
		if (ckbEnableIAV.isSelected()) {
			return true;
		}
		return false;
	}

	/*
	 * Applies the settings of the panel; returns 0 on success, 1 if validation fails.
	 * @see com.oblato.vpm.ui.util.AbstractPropPane#ok()
	 */
	public int ok() {

		// Unlicensed local mode returns success without writing anything, so the stored scan mode
		// is left as it was.
		if (!isLicensed && !propManager.isTemplateMode()) {
			// IntelligentAV usage is disabled at device, so no configuration is allowed
			return 0;
		}

		if (!validateValues()) {
			return 1;
		}

		syncValues();
		handleOk();

		return 0;
	}

	/*
	 * Process OK action: stores the scan mode and, when IntelligentAV is enabled,
	 * offers to turn on automatic IntelligentAV signature updates.
	 */
	public void handleOk() {
		// Perform the default tab processing
		SystemParamsObj sysParamsObj = 
				(SystemParamsObj) propManager.getProp("system-parameters", "");
		// Scan mode 0 selects IntelligentAV, and 1 is written whenever the checkbox is cleared.
		sysParamsObj.setScanMode(ckbEnableIAV.isSelected() ? 0 : 1);
		propManager.putProp(sysParamsObj);

		// Enabled IAV. Ask for auto update enabling
		if (sysParamsObj.getScanMode() != null && sysParamsObj.getScanMode() == 0) {
			SignatureUpdateObj sigUpdateObj = 
					(SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
			// There is no prompt when the signature-update object is missing or IAV updates are
			// already on. A null flag counts as off and does prompt.
			if (sigUpdateObj == null || 
					(sigUpdateObj.getUpdateIAVSig() != null && sigUpdateObj.getUpdateIAVSig().booleanValue() == true)) {
				return;
			}
			// A result of 0 is taken as Yes.
			boolean res = UtilDialog.confirm_yes_no(getTopLevelAncestor(), 
					iavSignAutoUpdateMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 0;
			if (res) {
				sigUpdateObj.setUpdateIAVSig(true);
				if (propManager.isTemplateMode()) {
					// Template mode also records the change on the "sig update" inheritance
					// setting.
					InheritanceSettingsObj.setOtherInheritanceSettingNoAllow(propManager, "sig update");
				}
			}
		}
	}

	/*
	 * Validates values entered on the tab and be filled to the model. Can be
	 * used before any storage is performed but after GUI is hidden from
	 * user. If no validation values required, can just return true.
	 * 
	 * @return true for valid, false for invalid.
	 */
	private boolean validateValues() {
		return true;
	}

	/**
	 * Default values are setup in this method.
	 */
	private static void resourceDefaults() {
		paneWidth              = 520;
		licenseInfo            = "<html>{0} license will be required to activate this feature on the device.</html>";
		activeGAVPolicyWarnMsg = "<html><b>Warning:</b> IntelligentAV requires one or more active proxy policies with Gateway AntiVirus enabled.</html>";

		strIAV             = "IntelligentAV";
		enableIAVChkbox    = "Enable IntelligentAV";
		iavInfo            = "When IntelligentAV is enabled, the Firebox uses dual anti-malware engines to scan files";
		updateServerBtn    = "Update Server...";
		autoUpdateOffWarnIAVMsg =
				"<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for IntelligentAV.</html>";
		iavSignAutoUpdateMsg = 
				"The IntelligentAV service is enabled. \n" +
				"Do you want to enable automatic updates for IntelligentAV?";
		fileExceptionsBtn = "File Exceptions...";
		iavSettingsTxt = "IntelligentAV settings";
	}

	/**
	 * Localized values are here. Any key that is not translated or is untranslated for some reason
	 * will use the default value
	 */
	private static void initLocalization() {

		String defValStr;

		defValStr = LocalizeUtils.getResStr(res, "IAVMainPane.ui.paneWidth");
		// A non-numeric value throws here. The static block catches it, so this key and every
		// later key keep their defaults.
		if (defValStr != null) paneWidth = Integer.parseInt(defValStr);

		defValStr = LocalizeUtils.getResStr(res, "IAVMainPane.ui.licenseInfo");
		if (defValStr != null) licenseInfo = defValStr;

		defValStr = LocalizeUtils.getResStr(res, "IAVMainPane.ui.activeGAVPolicyWarnMsg");
		if (defValStr != null) activeGAVPolicyWarnMsg = defValStr;

		defValStr = LocalizeUtils.getResStr(res, "IAVMainPane.ui.strIAV");
		if (defValStr != null) strIAV = defValStr;

		defValStr = LocalizeUtils.getResStr(res, "IAVMainPane.ui.enableIAVChkbox.1");
		if (defValStr != null) enableIAVChkbox = defValStr;

		defValStr = LocalizeUtils.getResStr(res, "IAVMainPane.ui.iavInfo");
		if (defValStr != null) iavInfo = defValStr;

		defValStr = LocalizeUtils.getResStr(res, "ui.updateServerBtn");
		if (defValStr != null) updateServerBtn = defValStr;

		defValStr = LocalizeUtils.getResStr(res, "IAVMainPane.msg.autoUpdateOffWarnIAVMsg");
		if (defValStr != null) autoUpdateOffWarnIAVMsg = defValStr;

		defValStr = LocalizeUtils.getResStr(res, "IAVMainPane.msg.iavSignAutoUpdateMsg");
		if (defValStr != null) iavSignAutoUpdateMsg = defValStr;

		defValStr = LocalizeUtils.getResStr(res, "IAVMainPane.ui.fileExceptionsBtn");
		if (defValStr != null) fileExceptionsBtn = defValStr;

		defValStr = LocalizeUtils.getResStr(res, "IAVMainPane.ui.iavSettingsTxt");
		if (defValStr != null) iavSettingsTxt = defValStr;
	}
}
