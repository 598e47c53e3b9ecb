/*
 * Edits the ESP settings of one IPSec proposal in a Swing property pane: the type, the
 * authentication and encryption algorithms, and optional time and traffic key-expiration limits.
 * The constructor clones the proposal, takes the clone's first ESP transform (or a fresh one) as a
 * working cache, builds the layout, wires listeners, fills the controls from the cache and then
 * reports content state. Edits stay in the clone and cache until ok() validates the inputs, writes
 * the controls into the cache, replaces the clone's transforms with it and copies the clone into
 * the caller's proposal. Label and message text comes from static defaults, which a resource
 * bundle may override.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class MuvpnIPSecProposalPropPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(MuvpnIPSecProposalPropPane.class);

	/**
	 * Bundle name loaded once in the static block; its keys override the defaults set in
	 * resourceDefaults.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource"; //$NON-NLS-1$
	static ResourceBundle res = null;

	/**
	 * Set to 310 by resourceDefaults and replaced by the bundle's integer when one is found.
	 */
	private static int rootPaneWidth;

	// LOCALIZABLE
	// ui
	private static String encryptionLbl;
	private static String authenticationLbl;
	private static String typeLbl;
	private static String kilobytesLbl;
	private static String forceKeyExpirationLbl;
	private static String forceKeyExpirationNote;
	private static String ckbTimeTxt;
	private static String ckbTrafficTxt;
	// msg
	private static String keyExpireTimeStatusErrorMsg;
	private static String keyExpireKilobytesStatusErrorMsg;
	private static String a3DESFeatureKeyIsRequiredMsg;
	private static String gcmNote;
	// LOCALIZABLE

    private boolean supportGCM=false;

    static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private static final String ESP_LABEL = "ESP (Encapsulating Security Payload)"; //$NON-NLS-1$

	// root pane width
	private final int ROOT_PANE_WIDTH = rootPaneWidth;

	private IPropertyManager propManager;
	private IPSecProposalObj ipsecProposalObj;

	/**
	 * Working copy edited by this pane; the caller's ipsecProposalObj changes only when ok()
	 * succeeds and copies this into it.
	 */
	private IPSecProposalObj clonedObj;
	/**
	 * Single ESP transform the controls read from and write to; it either belongs to clonedObj or
	 * is created in initData.
	 */
	private IPSecProposalObj.ESPTransformObj cacheEspSettings;

	private boolean newMode;

	// UI Components:
	private JLabel lblEncryption = new JLabel(encryptionLbl);
	private JLabel lblAuth = new JLabel(authenticationLbl);
	private JComboBox cbxAuth = new JComboBox();
	private JComboBox cbxEncryption = new JComboBox();
	private JLabel lblType = new JLabel(typeLbl);
	private JComboBox cbxType = new JComboBox();
	private JCheckBox ckbSetTimeLimit = new JCheckBox(ckbTimeTxt);
	private JCheckBox ckbSetByteLimit = new JCheckBox(ckbTrafficTxt);
	private TimeInputPanel timeLimitField;
	/**
	 * Starts at 128000, the same value used as the traffic default in initData and populateValues.
	 */
	private JSpinner spnKeyExpireKB = new IntSpinner(128000, 24 * 1024/* 24MB */, Integer.MAX_VALUE, 1);
	private JLabel lblKeyExpireKbComment = new JLabel(kilobytesLbl);
	private JLabel lblNote = new JLabel(forceKeyExpirationNote);

	private JPanel pnlPh2Top = new JPanel(new SpringLayout());

	/**
	 * The call order matters: initData must set cacheEspSettings before populateValues reads it,
	 * and initialize adds the encryption listener before populateValues selects values, so that
	 * selection can fire it. Any Throwable is logged and swallowed, leaving a partly built pane.
	 */
	public MuvpnIPSecProposalPropPane(IPropertyManager propManager, IPSecProposalObj ipsecProposalObj) {
		try {
			this.propManager = propManager;
			this.ipsecProposalObj = ipsecProposalObj;

			this.initData();

			jbInit();
			initialize();
			populateValues();
			initializeState();

		} catch (Throwable e) {
			e.printStackTrace();
            logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void setGUIEnabled(boolean isGuiEnabled) {
		cbxType.setEnabled(isGuiEnabled);
		cbxAuth.setEnabled(isGuiEnabled);
		cbxEncryption.setEnabled(isGuiEnabled);
		ckbSetTimeLimit.setEnabled(isGuiEnabled);
		timeLimitField.setEnabled(isGuiEnabled);
		ckbSetByteLimit.setEnabled(isGuiEnabled);
		spnKeyExpireKB.setEnabled(isGuiEnabled);
		lblKeyExpireKbComment.setEnabled(isGuiEnabled);
		UIUtils.setLabelState(lblNote, isGuiEnabled);
	}

	/**
	 * When the clone has no ESP transform, a new one with a 128000 traffic limit is used; it is
	 * added to the clone only in syncValues.
	 */
	private void initData() {
		// for cancel operation
		this.clonedObj = (IPSecProposalObj) this.ipsecProposalObj.clone();
		IPSecProposalObj.ESPTransformObj[] espTransforms = this.clonedObj.getESPTransforms();
		if (espTransforms.length == 0) {
			this.cacheEspSettings = new IPSecProposalObj.ESPTransformObj();

			this.cacheEspSettings.setLifeLength(128000);
		} else {
			this.cacheEspSettings = espTransforms[0];
		}

	}

	@Override
	public Object getUserObject() {
		return null;
	}

	// init ui
	// ----------------------------------------------------
	private void jbInit() throws Exception {
		setLayout(new BorderLayout(0, 11));
		setBorder(new EmptyBorder(6, 12, 11, 0));

		// ------ top panel -----
		// north
		JPanel panel = new JPanel(new BorderLayout(0, 3));
		this.add(panel, BorderLayout.NORTH);

		// D-1
		JPanel panel1 = new JPanel(new SpringLayout());

		panel.add(panel1, BorderLayout.NORTH);
		panel1.add(lblType);
		panel1.add(cbxType);
		// One row by two columns: the type label and its combo box.
		SpringUtilities.makeCompactGrid(panel1, 1, 2, 0, 0, 11, 5);

		// D-2, center
		pnlPh2Top = new JPanel(new SpringLayout());
		panel.add(pnlPh2Top, BorderLayout.CENTER);
		pnlPh2Top.setBorder(new EmptyBorder(0, 25, 0, 0));
		pnlPh2Top.add(lblAuth);
		pnlPh2Top.add(cbxAuth);
		pnlPh2Top.add(lblEncryption);
		pnlPh2Top.add(cbxEncryption);
		lblAuth.setHorizontalAlignment(SwingConstants.TRAILING);
		lblEncryption.setHorizontalAlignment(SwingConstants.TRAILING);

		SpringUtilities.makeCompactGrid(pnlPh2Top, 2, 2, 0, 0, 11, 5);

		// ----- key expiration ------
		JPanel panel2 = new JPanel(new BorderLayout(0, 3));
		this.add(panel2, BorderLayout.CENTER);

		panel2.add(new JLabel(forceKeyExpirationLbl), BorderLayout.WEST);
		String[] units = new String[]{TimeInputPanel.MINUTES, TimeInputPanel.HOURS};
		// The time field offers minutes and hours, each with its own range; the first argument to
		// setRange is the starting value in that unit, 480 minutes or 8 hours.
		timeLimitField = new TimeInputPanel("", units);
		timeLimitField.setRange(480, 1, 35791394, 1, TimeInputPanel.MINUTES);
		timeLimitField.setRange(8, 1, 596523, 1, TimeInputPanel.HOURS);

		int WEST_HORIZONTAL_SPACE = 25;
		// Filled with six cells in order (strut, time row, strut, traffic row, strut, note) to
		// match the 3 by 2 grid made below, so the strut keeps each row 25 pixels in.
		JPanel panel3 = new JPanel(new SpringLayout());
		panel2.add(panel3, BorderLayout.SOUTH);

		panel3.add(Box.createHorizontalStrut(WEST_HORIZONTAL_SPACE));

		// Time
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel3.add(panel4);
		panel4.add(ckbSetTimeLimit);
		panel4.add(Box.createHorizontalStrut(5));
		panel4.add(timeLimitField.getTimeField());
		panel4.add(Box.createHorizontalStrut(11));
		panel4.add(timeLimitField.getUnitField());

		panel3.add(Box.createHorizontalStrut(WEST_HORIZONTAL_SPACE));

		// Traffic
		JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel3.add(panel5);
		panel5.add(ckbSetByteLimit);
		panel5.add(Box.createHorizontalStrut(5));
		panel5.add(spnKeyExpireKB);
		panel5.add(Box.createHorizontalStrut(11));
		panel5.add(lblKeyExpireKbComment);

		panel3.add(Box.createHorizontalStrut(WEST_HORIZONTAL_SPACE));

		// Note
		JPanel panel6 = new JPanel(new BorderLayout());
		panel6.setBorder(new EmptyBorder(0, 5, 0, 0));
		panel6.add(lblNote, BorderLayout.WEST);

		panel3.add(panel6);

		SpringUtilities.makeCompactGrid(panel3, 3, 2, 0, 0, 11, 5);

		// alignment ckb
		Dimension d1 = ckbSetTimeLimit.getPreferredSize();
		Dimension d2 = ckbSetByteLimit.getPreferredSize();
		int maxwidth = Math.max(d1.width, d2.width);
		ckbSetTimeLimit.setPreferredSize(new Dimension(maxwidth, d1.height));
		ckbSetByteLimit.setPreferredSize(new Dimension(maxwidth, d2.height));

		// input field
		Dimension d3 = timeLimitField.getTimeField().getPreferredSize();
		Dimension d4 = spnKeyExpireKB.getPreferredSize();
		timeLimitField.getTimeField().setPreferredSize(new Dimension(120, d3.height));
		spnKeyExpireKB.setPreferredSize(new Dimension(120, d4.height));
		Dimension d5 = timeLimitField.getUnitField().getPreferredSize();
		timeLimitField.getUnitField().setPreferredSize(new Dimension(100, d5.height));
	}

	/**
	 * Fills the type combo with the one ESP entry and adds listeners; the encryption listener
	 * swaps the auth list, the checkbox listeners only refresh enablement.
	 */
	private void initialize() {
		String[] typeItems = {ESP_LABEL};
		cbxType.setModel(new DefaultComboBoxModel<>(typeItems));
		// Encryption dependency
		cbxEncryption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				try {
					// Only SELECTED events are handled, so a change of choice runs this once and
					// not again for the DESELECTED item.
					if (ie.getStateChange() == ItemEvent.SELECTED) {
						String selectedEncrypt = (String) cbxEncryption.getSelectedItem();
						// The three AES-GCM choices leave a single empty, disabled auth entry with
						// an explanatory tooltip.
						if (selectedEncrypt.equals("AES-GCM (128-bit)") || //$NON-NLS-1$
							selectedEncrypt.equals("AES-GCM (192-bit)") || //$NON-NLS-1$
							selectedEncrypt.equals("AES-GCM (256-bit)")) { //$NON-NLS-1$
							// GCM needs no separate authentication algorithm
							Vector typeList = new Vector();
							typeList.add(""); //$NON-NLS-1$
							cbxAuth.setModel(new DefaultComboBoxModel<>(typeList));
							cbxAuth.setSelectedItem(typeList.get(0));
							cbxAuth.setEnabled(false);
							cbxAuth.setToolTipText(gcmNote);
						} else {
							// Any other choice rebuilds the auth list, including GOST entries when
							// CommonUtils reports support, and reselects the cached algorithm.
							// That is the last loaded or saved value, not whatever was shown
							// before a GCM choice.
							boolean isSupportGOST = CommonUtils.checkSupportGOST(propManager);
							Vector typeList = CommonUtils.calcAuthTypeList(propManager, isSupportGOST);
							cbxAuth.setModel(new DefaultComboBoxModel<>(typeList));
							cbxAuth.setSelectedItem(cacheEspSettings.getAuthAlgm());
							cbxAuth.setEnabled(true);
							cbxAuth.setToolTipText(null);
						}
						// Runs after the model swap so the enablement and the reported content
						// state reflect the new auth list.
						guiComponentsState();
						MuvpnIPSecProposalPropPane.this
						.fireContentStatus(MuvpnIPSecProposalPropPane.this.getContentState());

					}
				} catch (Throwable e) {
					e.printStackTrace();
					logger.error(e.getMessage(), e);
				}
			}
		});

		// Time & byte limit dependency
		this.ckbSetTimeLimit.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				guiComponentsState();
			}
		});

		this.ckbSetByteLimit.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				guiComponentsState();
			}
		});

	}

	/**
	 * Called last in the constructor so the controls' enablement and the first status event match
	 * the populated values.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Populate GUI components according to the data
	 */
	private void populateValues() {
		String encryAlgm = "";
		String authAlgm = "";
		int lifeTime = 0;
		String timeUnit = "";
		int lifeLength = 0;

		cbxType.setSelectedItem(ESP_LABEL);

		// This first auth list passes false for GOST and drops the None and GOST89-MAC entries;
		// the encryption listener may replace it when the encryption selection below changes.
		Vector authTypeItems = CommonUtils.calcAuthTypeList(this.propManager, false);
		authTypeItems.remove("None"); //$NON-NLS-1$
		authTypeItems.remove("GOST89-MAC"); //$NON-NLS-1$
		cbxAuth.setModel(new DefaultComboBoxModel<>(authTypeItems));

		String[] encryptItems = {"None", "DES", "3DES", "AES (128-bit)", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"AES (192-bit)", //$NON-NLS-1$
				"AES (256-bit)"}; //$NON-NLS-1$
		// The three AES-GCM choices are added only when supportGCM is set and ConfigUtils reports
		// compatibility.
		if (this.supportGCM && ConfigUtils.isOSCompat_12_0_plus(this.propManager)) {
			encryptItems = new String[]{"None", "DES", "3DES", "AES (128-bit)", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					"AES (192-bit)", //$NON-NLS-1$
					"AES (256-bit)", //$NON-NLS-1$
					"AES-GCM (128-bit)", "AES-GCM (192-bit)", "AES-GCM (256-bit)"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		cbxEncryption.setModel(new DefaultComboBoxModel<>(encryptItems));

		// Get values
		authAlgm = this.cacheEspSettings.getAuthAlgm();
		encryAlgm = this.cacheEspSettings.getEncryptionText();
		lifeTime = this.cacheEspSettings.getLifeTime();
		timeUnit = this.cacheEspSettings.getTimeUnit();
		lifeLength = this.cacheEspSettings.getLifeLength();

		cbxAuth.setSelectedItem(authAlgm);
		// If this selection differs from the model's current item, Swing fires SELECTED and the
		// listener from initialize rebuilds the auth list and reselects the cached algorithm.
		cbxEncryption.setSelectedItem(encryAlgm);

		// lifetime
		if (lifeTime == 0){
			ckbSetTimeLimit.setSelected(false);
			timeLimitField.setTimeInLargestUnit(8, TimeInputPanel.HOURS);

		} else {
			ckbSetTimeLimit.setSelected(true);

			// set the time panel value
			if ("hour".equals(timeUnit)) { //$NON-NLS-1$
				timeLimitField.setTimeInLargestUnit(lifeTime, TimeInputPanel.HOURS);
			} else if ("minute".equals(timeUnit)) { //$NON-NLS-1$
				timeLimitField.setTimeInLargestUnit(lifeTime, TimeInputPanel.MINUTES);
			}
		}

		// lifetime bytes
		if (lifeLength == 0){
			ckbSetByteLimit.setSelected(false);
			spnKeyExpireKB.setValue(128000);
		} else {
			this.ckbSetByteLimit.setSelected(true);
			this.spnKeyExpireKB.setValue(new Integer (lifeLength));
		}
	}

	/**
	 * Arrange IPSecProtoObj
	 */
	private void syncValues() {
		String auth = (String) cbxAuth.getSelectedItem();
		String encry = (String) cbxEncryption.getSelectedItem();

		int lifeTime = 0;
		String timeUnit = "minute"; //$NON-NLS-1$

		if (ckbSetTimeLimit.isSelected()) {
			lifeTime = timeLimitField.getTimeInMinute();
			timeUnit = "minute"; //$NON-NLS-1$
			// Whole hours are stored in hours: 480 minutes becomes 8 with unit hour, while 90
			// minutes stays 90 with unit minute.
			if ((lifeTime % 60) == 0) {
				lifeTime = lifeTime / 60;
				timeUnit = "hour"; //$NON-NLS-1$
			}
		}

		int lifeLength = 0;

		if (ckbSetByteLimit.isSelected()) {
			lifeLength = ((IntSpinner) spnKeyExpireKB).getLegalValue();
		}

		// syncing data
		clonedObj.clearESPTransforms();
		clonedObj.clearAHTransforms();

		// Assemble
		this.cacheEspSettings.setAuthAlgm(auth);
		this.cacheEspSettings.setEncrypAlgm(encry);
		this.cacheEspSettings.setLifeTime(lifeTime);
		this.cacheEspSettings.setTimeUnit(timeUnit);
		this.cacheEspSettings.setLifeLength(lifeLength);

		clonedObj.addESPTranformItem(cacheEspSettings);
	}

	/**
	 * Enables the time field and the traffic spinner and label from their checkboxes, and disables
	 * the auth label and combo for AES-GCM choices.
	 */
	private void guiComponentsState() {
		timeLimitField.setEnabled(ckbSetTimeLimit.isSelected());

		spnKeyExpireKB.setEnabled(ckbSetByteLimit.isSelected());
		lblKeyExpireKbComment.setEnabled(ckbSetByteLimit.isSelected());
		String encryptionStr = (String) cbxEncryption.getSelectedItem();
		// The null check covers a combo with no selected item, for example while models are being
		// replaced.
		if (encryptionStr != null) {
			if (encryptionStr.equals("AES-GCM (128-bit)") || //$NON-NLS-1$
					encryptionStr.equals("AES-GCM (192-bit)") || //$NON-NLS-1$
					encryptionStr.equals("AES-GCM (256-bit)")) { //$NON-NLS-1$
				lblAuth.setEnabled(false);
				cbxAuth.setEnabled(false);
			} else {
				lblAuth.setEnabled(true);
				cbxAuth.setEnabled(true);
			}
		}
	}

	@Override
	public boolean getContentState() {
		// the predefined ones can never be customized.
		if (this.clonedObj.isPredefined()) {
			return false;
		}

		Color windowsColor = UIManager.getColor("Label.foreground"); //$NON-NLS-1$

		String type = (String) cbxType.getSelectedItem();

		if (type == null || type.trim().equals("")) { //$NON-NLS-1$
			lblType.setForeground(Color.red);
			return false;
		} else {
			lblType.setForeground(windowsColor);
		}

		timeLimitField.setEnabled(ckbSetTimeLimit.isSelected());

		spnKeyExpireKB.setEnabled(ckbSetByteLimit.isSelected());
		lblKeyExpireKbComment.setEnabled(ckbSetByteLimit.isSelected());

		return true;
	}

	/**
	 * Handler for OK
	 */
	public int ok() {
		try {
			if (validateValues()) {
				// sync
				this.syncValues();

				// content copying
				this.clonedObj.copyContentTo(this.ipsecProposalObj);
				return 0;
			} else {
				return 1;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return 1;
	}

    /**
     * Checks only the enabled limits, time first and then traffic; the first failure shows an
     * error dialog and stops, and a traffic failure also moves focus to the spinner.
     */
    private boolean validateValues() {
        if (ckbSetTimeLimit.isSelected()) {
            String timeStatus = timeLimitField.validateTime();

            if (timeStatus != null) {
                Object[] args1 = {timeStatus};
                // The validator's status text fills the {0} placeholder in the localized message.
                String msg = MessageFormat.format(keyExpireTimeStatusErrorMsg, args1);
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        if (ckbSetByteLimit.isSelected()) {
            String kbStatus = ((IntSpinner) spnKeyExpireKB).containValidValue();

            if (kbStatus != null) {
                Object[] args1 = {kbStatus};
                String msg = MessageFormat.format(keyExpireKilobytesStatusErrorMsg, args1);
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                spnKeyExpireKB.requestFocusInWindow();
                return false;
            }
        }

        boolean has3DES = true;
        if (!has3DES && "3DES".equals((String) cbxEncryption.getSelectedItem())) {
            UtilDialog.error(this.getTopLevelAncestor(), a3DESFeatureKeyIsRequiredMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        return true;
    }

	/**
	 * Refreshes enablement and then reports content state, logging instead of throwing on any
	 * error.
	 */
	void ckbEnablePFS_itemStateChanged(ItemEvent e) {
		try {
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Throwable ee) {
			ee.printStackTrace();
            logger.error(ee.getMessage(), ee);
		}
	}

	/**
	 * Sets the English defaults that initLocalization may replace; the doubled single quotes in
	 * the error messages are MessageFormat escapes for one quote.
	 */
	private static void resourceDefaults() {
		// LOCALIZABLE
		// ui
		rootPaneWidth = 310;

		encryptionLbl = "Encryption:"; //$NON-NLS-1$
		authenticationLbl = "Authentication:"; //$NON-NLS-1$
		typeLbl = "Type:"; //$NON-NLS-1$
		kilobytesLbl = "kilobytes"; //$NON-NLS-1$
		forceKeyExpirationLbl = "Force Key Expiration:"; //$NON-NLS-1$
		forceKeyExpirationNote = "<html>If both Force Key Expiration options are disabled,<br />the key expiration interval is set to 8 hours.</html>"; //$NON-NLS-1$
		ckbTimeTxt = "Time"; //$NON-NLS-1$
		ckbTrafficTxt = "Traffic"; //$NON-NLS-1$
		// msg
		keyExpireTimeStatusErrorMsg = "''Key Expire Time'' {0}"; //$NON-NLS-1$
		keyExpireKilobytesStatusErrorMsg = "''Key Expire kilobytes'' {0}"; //$NON-NLS-1$
		a3DESFeatureKeyIsRequiredMsg = "A 3DES feature key is required to use 3DES encryption."; //$NON-NLS-1$
		gcmNote= "<html>A separate authentication algorithm is not " + //$NON-NLS-1$
			     "needed when using a GCM encryption algorithm.</html>"; //$NON-NLS-1$
		// LOCALIZABLE
	}

	/**
	 * Each key replaces its default only when the bundle returns a non-null value; if a lookup
	 * throws, the remaining strings keep their defaults.
	 */
	private static void initLocalization() {
		// LOCALIZABLE
		try {
			Integer localizedInteger;

			localizedInteger = LocalizeUtils.getResInt(res, "MuvpnIPSecProposalPropPane.ui.rootPane.width"); //$NON-NLS-1$
			if (localizedInteger != null) {
				rootPaneWidth = localizedInteger.intValue();
			}

			// ui
			String localized;

			localized = LocalizeUtils.getResStr(res, "ui.encryptionLbl"); //$NON-NLS-1$
			if (localized != null) {
				encryptionLbl = localized;
			}

			localized = LocalizeUtils.getResStr(res, "ui.authenticationLbl"); //$NON-NLS-1$
			if (localized != null) {
				authenticationLbl = localized;
			}

			localized = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.ui.typeLbl"); //$NON-NLS-1$
			if (localized != null) {
				typeLbl = localized;
			}

			localized = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.ui.kilobytesLbl"); //$NON-NLS-1$
			if (localized != null) {
				kilobytesLbl = localized;
			}

			localized = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.ui.forceKeyExpirationChkBox"); //$NON-NLS-1$
			if (localized != null) {
				forceKeyExpirationLbl = localized;
			}

			localized = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.ui.forceKeyExpirationNote2"); //$NON-NLS-1$
			if (localized != null) {
				forceKeyExpirationNote = localized;
			}

			localized = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.ui.ckbTimeTxt"); //$NON-NLS-1$
			if (localized != null) {
				ckbTimeTxt = localized;
			}

			localized = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.ui.ckbTrafficTxt"); //$NON-NLS-1$
			if (localized != null) {
				ckbTrafficTxt = localized;
			}

			// msg
			localized = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.msg.keyExpireTimeStatusErrorMsg"); //$NON-NLS-1$
			if (localized != null) {
				keyExpireTimeStatusErrorMsg = localized;
			}

			localized = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.msg.keyExpireKilobytesStatusErrorMsg"); //$NON-NLS-1$
			if (localized != null) {
				keyExpireKilobytesStatusErrorMsg = localized;
			}

			localized = LocalizeUtils.getResStr(res, "msg.a3DESFeatureKeyIsRequiredMsg"); //$NON-NLS-1$
			if (localized != null) {
				a3DESFeatureKeyIsRequiredMsg = localized;
			}

			localized = LocalizeUtils.getResStr(res, "ui.gcmNote"); //$NON-NLS-1$
			if (localized != null) {
				gcmNote = localized;
			}
			// LOCALIZABLE
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
