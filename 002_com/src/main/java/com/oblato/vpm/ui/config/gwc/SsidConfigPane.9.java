package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.IPTextField;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.gwc.APEntry;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.util.EncryptWrapper;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SsidConfigPane extends AbstractPropPane {

	/* Security mode names */
	private static String secuModeWep;

	private static String secuModeWpaPsk;

	private static String secuModeWpa2Psk;

	private static String secuModeWpsPskMixed;

	private static String secuModeWpa;

	private static String secuModeWpa2;

	private static String secuModeWpaMixed;

	/* UI components */
	private JTextField txtNetworkName = new JTextField(28);

	private JCheckBox chkEnableBcastSsid = new JCheckBox(bcastSsidText);

	private JCheckBox chkEnableStationIsolation = new JCheckBox(enableStationIsolationText);

	private JCheckBox chkLimitNumberOfAccociations = new JCheckBox(
			limitNumberOfAccociationsText);

	private IntSpinner spinMaxNumberOfAssociations = new IntSpinner(1, 1, 127, 1);

	private JCheckBox chkEnableMacAcl = new JCheckBox(enableMacAclText);

	private JComboBox cbxMacListType = new JComboBox();

	private JCheckBox chkEnableVlanTagging = new JCheckBox(enableVlanTaggingText);

	private IntSpinner spinVlanId = new IntSpinner(1, 1, 4094, 1);

	private JCheckBox chkEnableRateShaping = new JCheckBox(enableRateShapingText);

	private IntSpinner spinRateBase = new IntSpinner(10000, 1, 1000000, 1);

	private IntSpinner spinRateCeiling = new IntSpinner(10000, 1, 1000000, 1);

	private IntSpinner spinBurst = new IntSpinner(0, 0, 1000000, 1);

	private JCheckBox chkEnableRateShapingPerStation = new JCheckBox(
			enableRateShapingPerStationText);

	private IntSpinner spinGlobalSSIDDownloadRate = new IntSpinner(0, 0, 1000000, 1);

	private IntSpinner spinGlobalSSIDUploadRate = new IntSpinner(0, 0, 1000000, 1);

	private IntSpinner spinPerStationDownloadRate = new IntSpinner(0, 0, 1000000, 1);

	private IntSpinner spinPerStationUploadRate = new IntSpinner(0, 0, 1000000, 1);

	private JCheckBox chkEnableWorkarounds = new JCheckBox(enableWorkaroundsText);

	private JCheckBox chkEnableBandSteering = new JCheckBox(enableBandSteeringText);

	private IntSpinner spinBandSteering = new IntSpinner(-75, -75, -55, 1);

	private JCheckBox chkEnableSmartSteering = new JCheckBox(enableSmartSteeringText);

	private JCheckBox chkEnableMinAssocRssi = new JCheckBox(
			enableMinAssocRssiText);

	private JComboBox cbxSecurityMode = new JComboBox();

	private JComboBox cbxAuthType = new JComboBox();

	private JComboBox cbxInputType = new JComboBox();

	private JComboBox cbxKeyLength = new JComboBox();

	private IntSpinner spinDefaultKey = new IntSpinner(1, 1, 4, 1);

	private JTextField txtKey1 = new JTextField(28);

	private JTextField txtKey2 = new JTextField(28);

	private JTextField txtKey3 = new JTextField(28);

	private JTextField txtKey4 = new JTextField(28);

	private JComboBox cbxEncryptionWpaPsk = new JComboBox();

	private IntSpinner spinKeyUpdateIntervalWpaPsk = new IntSpinner(3600, 30, 3600, 1);

	private JComboBox cbxEncryptionWpa = new JComboBox();

	private IntSpinner spinKeyUpdateIntervalWpa = new IntSpinner(3600, 30, 3600, 1);

	private JTextField txtPasphrase = new JTextField(28);

	private IPTextField txtRadiusServer = new IPTextField();

	private IntSpinner spinRadiusPort = new IntSpinner(1812, 1, 65535, 1);

	private JPasswordField txtRadiusSecret = new JPasswordField(28);

	private JCheckBox chkRadiusAcct = new JCheckBox();

	private IPTextField txtRadiusAcctServer = new IPTextField();

	private IntSpinner spinRadiusAcctPort = new IntSpinner(1813, 1, 65535, 1);

	private JPasswordField txtRadiusAcctSecret = new JPasswordField(28);

	private IntSpinner spinRadiusAcctInterval = new IntSpinner(600, 60, 600, 1);

	private JCheckBox cbkEnableAutoDeploy = new JCheckBox(enableAutoDeployText);

	private JCheckBox chkEnableTelecommuter = new JCheckBox(enableTeleCommuterText);
	private JCheckBox chkEnableTimeBased = new JCheckBox(enableTimeBased);
	private IntSpinner spinStartHour = new IntSpinner(9, 0, 23, 1);
	private IntSpinner spinEndHour = new IntSpinner(17, 0, 23, 1);

	/**
	 * Copies the pane's controls into the cloned SSID and policy domain objects. Fields that do
	 * not apply to the device version are set to null rather than left as they were.
	 */
	private void syncValues() {
		clonedSsidObj.setSsidName(txtNetworkName.getText().trim());
		clonedSsidObj.setSsidBcast(chkEnableBcastSsid.isSelected());
		clonedSsidObj.setSsidIsolate(chkEnableStationIsolation.isSelected());

		// 0 means no MAC ACL. Otherwise the list type index is shifted by one, so the first entry
		// becomes 1 and the second becomes 2.
		int macAcl = 0;
		if (chkEnableMacAcl.isSelected()) {
			macAcl = cbxMacListType.getSelectedIndex() + 1;
		}
		clonedSsidObj.setMacAcl(macAcl);

		clonedSsidObj.setVlanTagging(chkEnableVlanTagging.isSelected());
		clonedSsidObj.setVlanId(spinVlanId.getLegalValue());

		int selectedIndex = cbxSecurityMode.getSelectedIndex();
		clonedSsidObj.setSecurityMode(secIndexToModeStr(selectedIndex));

		clonedSsidObj.setAutoDeploy(cbkEnableAutoDeploy.isSelected());

		// When not below version 120, steering, workarounds and client limits are written and
		// telecommuter is cleared. Below it, only telecommuter is written and the others are
		// nulled.
		if (!ConfigUtils.isBelowVersion120(propManager)) {
			clonedSsidObj.setWorkaroundsEnabled(chkEnableWorkarounds.isSelected());
			clonedSsidObj.setBandSteeringEnabled(chkEnableBandSteering.isSelected());
			// The RSSI is null when band steering is off. The client limit count below follows the
			// same rule.
			if (chkEnableBandSteering.isSelected()) {
				clonedSsidObj.setBandSteeringRssi(spinBandSteering.getLegalValue());
			} else {
				clonedSsidObj.setBandSteeringRssi(null);
			}
			clonedSsidObj.setSmartSteeringEnabled(chkEnableSmartSteering.isSelected());
			clonedSsidObj.setMinAssocRssiEnabled(chkEnableMinAssocRssi.isSelected());
			clonedSsidObj.setTelecommuterEnabled(null);
			clonedSsidObj.setClientLimit(chkLimitNumberOfAccociations.isSelected());
			if (chkLimitNumberOfAccociations.isSelected()) {
				clonedSsidObj.setClientLimitCount(spinMaxNumberOfAssociations.getLegalValue());
			} else {
				clonedSsidObj.setClientLimitCount(null);
			}
		} else {
			clonedSsidObj.setTelecommuterEnabled(chkEnableTelecommuter.isSelected());
			clonedSsidObj.setWorkaroundsEnabled(null);
			clonedSsidObj.setBandSteeringEnabled(null);
			clonedSsidObj.setBandSteeringRssi(null);
			clonedSsidObj.setSmartSteeringEnabled(null);
			clonedSsidObj.setMinAssocRssiEnabled(null);
			clonedSsidObj.setClientLimit(null);
			clonedSsidObj.setClientLimitCount(null);
		}

		// Expects a selected item. A null here would throw, and ok() then reports the failure.
		String secuMode = (String) cbxSecurityMode.getSelectedItem();
		if (secuMode.equals(secuModeWep)) {
			clonedSsidObj.setAuthType(cbxAuthType.getSelectedIndex());
			clonedSsidObj.setKeyType(cbxInputType.getSelectedIndex() + 1);
			clonedSsidObj.setKeyLength(cbxKeyLength.getSelectedIndex());
			clonedSsidObj.setDefaultKeyIndex(spinDefaultKey.getLegalValue());
			clonedSsidObj.setKey1(txtKey1.getText().trim());
			clonedSsidObj.setKey2(txtKey2.getText().trim());
			clonedSsidObj.setKey3(txtKey3.getText().trim());
			clonedSsidObj.setKey4(txtKey4.getText().trim());
		} else if (secuMode.equals(secuModeWpaPsk)
				|| secuMode.equals(secuModeWpa2Psk)
				|| secuMode.equals(secuModeWpsPskMixed)) {
			clonedSsidObj.setEncryption((String) cbxEncryptionWpaPsk
					.getSelectedItem());
			clonedSsidObj.setGroupKeyUpdateInterval(spinKeyUpdateIntervalWpaPsk
					.getLegalValue());
			// The passphrase is only rewritten when it was edited, so an untouched field keeps the
			// stored encrypted value. An emptied field clears it to null.
			if (passphraseChanged) {
				String passphrase = new String(txtPasphrase.getText());
				if (passphrase.equals(""))
					clonedSsidObj.setPassphrass(null);
				else
					clonedSsidObj.setPassphrass(EncryptWrapper
							.encrypt(passphrase));
			}
		} else if (secuMode.equals(secuModeWpa)
				|| secuMode.equals(secuModeWpa2)
				|| secuMode.equals(secuModeWpaMixed)) {
			clonedSsidObj.setEncryption((String) cbxEncryptionWpa
					.getSelectedItem());
			clonedSsidObj.setGroupKeyUpdateInterval(spinKeyUpdateIntervalWpa
					.getLegalValue());

			// A null text is stored as an empty string rather than null.
			if (txtRadiusServer.getText() == null)
				clonedSsidObj.setRadiusServer("");
			else
				clonedSsidObj.setRadiusServer(txtRadiusServer.getText().trim());

			clonedSsidObj.setRadiusPort(spinRadiusPort.getLegalValue());
			// Same rule as the passphrase: the secret is only re-encrypted when changed, and empty
			// becomes null.
			if (radiusSecretChanged) {
				String secret = new String(txtRadiusSecret.getPassword());
				if (secret.equals(""))
					clonedSsidObj.setRadiusSecret(null);
				else
					clonedSsidObj
							.setRadiusSecret(EncryptWrapper.encrypt(secret));
			}

			clonedSsidObj.setRadiusAccouting(chkRadiusAcct.isSelected());
			// With accounting off, the accounting server, port, secret and interval on the clone
			// are left unchanged.
			if (chkRadiusAcct.isSelected()) {
				if (txtRadiusAcctServer.getText() == null)
					clonedSsidObj.setRadiusAcctServer("");
				else
					clonedSsidObj.setRadiusAcctServer(txtRadiusAcctServer
							.getText().trim());

				clonedSsidObj.setRadiusAcctPort(spinRadiusAcctPort
						.getLegalValue());
				if (radiusAcctSecretChanged) {
					String acctSecret = new String(txtRadiusAcctSecret
							.getPassword());
					if (acctSecret.equals(""))
						clonedSsidObj.setRadiusAcctSecret(null);
					else
						clonedSsidObj.setRadiusAcctSecret(EncryptWrapper
								.encrypt(acctSecret));
				}

				clonedSsidObj.setRadiusAcctInterval(spinRadiusAcctInterval
						.getLegalValue());
			}
		}

		clonedPdObj.setSsidName(txtNetworkName.getText().trim());
		// Refilled with clones so the policy domain holds its own entries rather than those of
		// clonedApListFromPd.
		clonedPdObj.clearApList();
		for (Iterator iter = clonedApListFromPd.iterator(); iter.hasNext();) {
			APEntry apEntry = (APEntry) iter.next();
			clonedPdObj.addApEntry((APEntry) apEntry.clone());
		}

		// Rate shaping, time-based access, fast roaming and rogue detection are written only when
		// not below version 119. Below 120 uses base, ceiling and burst; from 120 on, per-station
		// and global SSID rates.
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			if (ConfigUtils.isBelowVersion120(propManager)) {
				clonedSsidObj.setEnableRateShaping(chkEnableRateShaping
						.isSelected());
				if (chkEnableRateShaping.isSelected()) {
					clonedSsidObj.setRateBase(spinRateBase.getLegalValue());
					clonedSsidObj.setRateCeiling(spinRateCeiling
							.getLegalValue());
					clonedSsidObj.setRateBurst(spinBurst.getLegalValue());
				}
			} else {
				clonedSsidObj
						.setEnableRateShapingPerStation(chkEnableRateShapingPerStation
								.isSelected());

				if (chkEnableRateShapingPerStation.isSelected()) {
					clonedSsidObj
							.setPerStationDownloadRate(spinPerStationDownloadRate
									.getLegalValue());
					clonedSsidObj
							.setPerStationUploadRate(spinPerStationUploadRate
									.getLegalValue());
				}
				// Global rates are written whether or not per-station shaping is on. Per-station
				// rates are only written when it is.
				clonedSsidObj
						.setGlobalSSIDDownloadRate(spinGlobalSSIDDownloadRate
								.getLegalValue());
				clonedSsidObj
						.setGlobalSSIDUploadRate(spinGlobalSSIDUploadRate
								.getLegalValue());
			}
			clonedSsidObj.setTimeBased(chkEnableTimeBased.isSelected());
			if (chkEnableTimeBased.isSelected()) {
				clonedSsidObj.setStartHour(spinStartHour.getLegalValue());
				clonedSsidObj.setStartMin(spinStartMin.getLegalValue());
				clonedSsidObj.setEndHour(spinEndHour.getLegalValue());
				clonedSsidObj.setEndMin(spinEndMin.getLegalValue());

			} else if (!newMode) {
				clonedSsidObj.setStartHour(oldSsidObj.getStartHour());
				clonedSsidObj.setStartMin(oldSsidObj.getStartMin());
				clonedSsidObj.setEndHour(oldSsidObj.getEndHour());
				clonedSsidObj.setEndMin(oldSsidObj.getEndMin());

			}

			// A hidden checkbox always stores false, whatever its selected state.
			if (chkEnableFastRoaming.isVisible()) {
				clonedSsidObj.setFastRoaming(chkEnableFastRoaming.isSelected());
			} else {
				clonedSsidObj.setFastRoaming(false);

			}

			clonedSsidObj.setRogueDetection(this.ckbEnableRogueDetection
					.isSelected());
			// A fresh list, so the SSID never holds the list object that was there before.
			clonedSsidObj.setRogueExceptions(new ArrayList<>());
			clonedSsidObj.getRogueExceptions().addAll(
					rogueExceptionsTblModel.getExcList());

		}

		// Runs last because it compares against the name set at the top of this method. On a
		// rename of an existing SSID, the policy domain filed under the old name is removed from
		// both the working and the source objects.
		if (!newMode) {
			if (!clonedSsidObj.getSsidName().equals(previousSsidName)) {
				clonedGwcObj.delPolicyDomainObjBySsid(previousSsidName);
				// original value
				sourceGwcObj.delPolicyDomainObjBySsid(previousSsidName);
			}
		}
	}

	/**
	 * Validates the input and applies it to the edited objects.
	 * 
	 * @return 0 on success, 1 on failure.
	 */
	@Override
	public int ok() {
		// Returns 0 when the values pass validation and were applied, 1 otherwise. Any Throwable
		// from validating or syncing is logged, shown in a dialog and counted as a failure.
		try {
			if (validateValues()) {
				syncValues();
			} else {
				return 1;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
			return 1;
		} finally {
			// Sent in every case, including failed validation and exceptions, so the reload event
			// fires whenever OK is pressed.
			propManager.notifyUIEvent(this, "cmd.reload.policies",
					null);
		}
		return 0;
	}

	/**
	 * Convert security mode string to security mode index. The index matches
	 * the index of the security mode combo box.
	 * 
	 * @param secModeStr security mode string.
	 * @return the index of the security mode combo box.
	 */
	private int secModeStrToIndex(String secModeStr) {
		// Null and unrecognised strings map to 0, the disabled entry. The order here must match
		// the combo box and secIndexToModeStr.
		if (secModeStr == null)
			return 0;
		int index = 0;

		if (secModeStr.equals(ConfigConst.SECURITY_MODE_DISABLED))
			index = 0;
		else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA_PSK))
			index = 1;
		else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA2_PSK))
			index = 2;
		else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA_PSK_MIXED))
			index = 3;

		else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA))
			index = 4;
		else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA2))
			index = 5;
		else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA_MIXED))
			index = 6;
		else
			logger.warn("Unsupported security mode string for GWC SSID: "
					+ secModeStr);
		return index;
	}

	/**
	 * Convert security mode index to security mode string.
	 * 
	 * @param secIndex the index of the security mode combo box.
	 * @return equivalent security mode string.
	 */
	private String secIndexToModeStr(int secIndex) {
		// Any index outside 0 to 6, such as -1 when nothing is selected, falls back to disabled
		// after a warning.
		String secModeStr = ConfigConst.SECURITY_MODE_DISABLED;
		switch (secIndex) {
		case 0:
			secModeStr = ConfigConst.SECURITY_MODE_DISABLED;
			break;
		case 1:
			secModeStr = ConfigConst.SECURITY_MODE_WPA_PSK;
			break;
		case 2:
			secModeStr = ConfigConst.SECURITY_MODE_WPA2_PSK;
			break;
		case 3:
			secModeStr = ConfigConst.SECURITY_MODE_WPA_PSK_MIXED;
			break;
		case 4:
			secModeStr = ConfigConst.SECURITY_MODE_WPA;
			break;
		case 5:
			secModeStr = ConfigConst.SECURITY_MODE_WPA2;
			break;
		case 6:
			secModeStr = ConfigConst.SECURITY_MODE_WPA_MIXED;
			break;
		default:
			logger.warn("Unsupported security mode index for GWC SSID: "
					+ secIndex);
		}
		return secModeStr;
	}

}
