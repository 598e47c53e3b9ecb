package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.IPTextField;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * This is a property pane that edits one SSID on two tabs, settings and security. Before the
 * values are accepted it checks them against the other SSIDs and the configured VLANs.
 */
public class SsidConfigPane extends AbstractPropPane
{
	JTabbedPane tbpCont = new JTabbedPane();

	private JPanel pnlSsidSettings = new JPanel();
	private JPanel pnlSsidSecurity = new JPanel();


	private JTextField txtNetworkName = new JTextField(28);


	private JCheckBox chkEnableVlanTagging = new JCheckBox(enableVlanTaggingText);
	/**
	 * VLAN IDs are limited to 1 to 4094.
	 */
	private IntSpinner spinVlanId = new IntSpinner(1, 1, 4094, 1);

	private JCheckBox chkEnableRateShaping = new JCheckBox(enableRateShapingText);
	/**
	 * Base and ceiling rates must be at least 1, but burst may be 0.
	 */
	private IntSpinner spinRateBase = new IntSpinner(10000, 1, 1000000, 1);
	private IntSpinner spinRateCeiling = new IntSpinner(10000, 1, 1000000, 1);
	private IntSpinner spinBurst = new IntSpinner(0, 0, 1000000, 1);

	private JComboBox cbxSecurityMode = new JComboBox();

	private JComboBox cbxInputType = new JComboBox();

	private IntSpinner spinDefaultKey = new IntSpinner(1, 1, 4, 1);

	private JTextField txtKey1 = new JTextField(28);
	private JTextField txtKey2 = new JTextField(28);
	private JTextField txtKey3 = new JTextField(28);
	private JTextField txtKey4 = new JTextField(28);

	/**
	 * Both group key intervals share the same 30 to 3600 range and default to the top of it.
	 */
	private IntSpinner spinKeyUpdateIntervalWpaPsk = new IntSpinner(3600, 30, 3600, 1);

	private IntSpinner spinKeyUpdateIntervalWpa = new IntSpinner(3600, 30, 3600, 1);
	private JTextField txtPasphrase = new JTextField(28);

	private IPTextField txtRadiusServer = new IPTextField();
	private IntSpinner spinRadiusPort = new IntSpinner(1812, 1, 65535, 1);
	private JPasswordField txtRadiusSecret = new JPasswordField(28);


	private JCheckBox chkRadiusAcct = new JCheckBox();
	private IPTextField txtRadiusAcctServer = new IPTextField();
	private IntSpinner spinRadiusAcctPort = new IntSpinner(1813, 1, 65535, 1);
	private JPasswordField txtRadiusAcctSecret = new JPasswordField(28);
	/**
	 * The accounting interval is limited to 60 to 600 and defaults to the maximum.
	 */
	private IntSpinner spinRadiusAcctInterval = new IntSpinner(600, 60, 600, 1);

	private JCheckBox cbkEnableAutoDeploy = new JCheckBox(enableAutoDeployText);

	private JCheckBox chkEnableTimeBased = new JCheckBox(enableTimeBased);
	/**
	 * The schedule defaults to 9:00 to 17:00. Hours range from 0 to 23 and minutes from 0 to 59.
	 * The start and end times are each checked for range, but not against each other.
	 */
	private IntSpinner spinStartHour = new IntSpinner(9, 0, 23, 1);
	private IntSpinner spinEndHour = new IntSpinner(17, 0, 23, 1);
	private IntSpinner spinStartMin = new IntSpinner(0, 0, 59, 1);
	private IntSpinner spinEndMin = new IntSpinner(0, 0, 59, 1);


	/**
	 * When true, the pane edits a new SSID. Every existing entry then counts for the duplicate
	 * name and auto-deploy checks.
	 */
	private boolean newMode;

	private IPropertyManager propManager;
	/**
	 * These are the SSIDs the new or edited name is compared against for duplicates and for the
	 * auto-deploy count.
	 */
	private SsidObj[] ssidObjArray;

	/**
	 * These flags decide whether the passphrase and secrets get their ASCII and length checks.
	 * When they are false, only presence is checked.
	 */
	private boolean passphraseChanged = false;
	private boolean radiusSecretChanged = false;
	private boolean radiusAcctSecretChanged = false;

	/**
	 * This is the name the SSID had when editing began. A trimmed name equal to it counts as
	 * unchanged.
	 */
	private String previousSsidName;

	// Checks the SSID settings and reports the first invalid entry.
	private boolean validateValues()
	{
		// Checks run in a fixed order: name, VLAN ID, auto-deploy limit, rate shaping, schedule,
		// security, then the VLAN warning. Each failure selects the tab or field at fault where
		// the code sets one, so reordering changes which error the user sees first.
		String strPassphrase = null;
		String strRadiusSecret = null;
		String strRadiusAcctSecret = null;
		Object [] objErr;

		// check name
		if ((txtNetworkName.getText() == null) || txtNetworkName.getText().trim().equals(""))
		{
			UtilDialog.error(getTopLevelAncestor(), enterSsidNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		String strSsidName = txtNetworkName.getText().trim();
		// The name checks run only for a new SSID or a renamed one. An edit that keeps the name
		// skips them, so the entry does not clash with its own stored copy.
		if (newMode || !strSsidName.equals(previousSsidName))
		{
			try {
				// The 32 limit counts UTF-8 bytes, not characters. For example, 11 characters of
				// three bytes each make 33 bytes and are rejected, while 32 ASCII characters pass.
				int nSsidNameLength = strSsidName.getBytes("UTF-8").length;
				if (nSsidNameLength > 32) {
					UtilDialog.error(getTopLevelAncestor(), ssidNameMaxLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			} catch(Throwable ouee) {
				ouee.printStackTrace();
			}
			// The duplicate test ignores case, so "Guest" is rejected when "guest" already exists.
			for (SsidObj ssidObj: ssidObjArray)
				if (ssidObj.getSsidName().equalsIgnoreCase(strSsidName))
				{
					objErr = new Object[] {strSsidName};
					String errMsg = MessageFormat.format(ssidNameExistMsg, objErr);
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
		}

		if (chkEnableVlanTagging.isSelected())
		{
			String errStr = spinVlanId.containValidValue();
			if (errStr != null)
			{
				objErr = new Object[] {errStr};
				String errMsg = MessageFormat.format(invalidVlanIdMsg, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}
		}

		int nAutoDpCnt = 0;
		for (SsidObj ssidObj: ssidObjArray)
		{
			// This counts the other SSIDs that have auto-deploy on. In edit mode an entry is left
			// out only when its name equals the raw field text exactly, with case and spaces
			// counted. A null auto-deploy flag counts as off.
			if ((newMode || !ssidObj.getSsidName().equals(txtNetworkName.getText())) &&
				ssidObj.getAutoDeploy() != null && ssidObj.getAutoDeploy() == true)
				nAutoDpCnt++;
		}
		// At most 8 SSIDs may have auto-deploy on. If 8 others already do, turning it on here
		// fails, while 7 others still allow it.
		if (cbkEnableAutoDeploy.isSelected() && nAutoDpCnt >= 8)
		{
			UtilDialog.error(getTopLevelAncestor(), max8SsidsAutoDeployMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		if (chkEnableRateShaping.isSelected())
		{
			String errStr = spinRateBase.containValidValue();
			if (errStr != null)
			{
				objErr = new Object[] {errStr};
				String errMsg = MessageFormat.format(invalidBaseRate, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}

			errStr = spinRateCeiling.containValidValue();
			if (errStr != null)
			{
				objErr = new Object[] {errStr};
				String errMsg = MessageFormat.format(invalidCeilingRate, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}

			errStr = spinBurst.containValidValue();
			if (errStr != null)
			{
				objErr = new Object[] {errStr};
				String errMsg = MessageFormat.format(invalidBurst, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}
		}

		if (chkEnableTimeBased.isSelected())
		{
			if (spinStartHour.containValidValue() != null)
			{
				UtilDialog.error(getTopLevelAncestor(), timeHourError, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}

			if (spinStartMin.containValidValue() != null)
			{
				UtilDialog.error(getTopLevelAncestor(), timeMinError, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}

			if (spinEndHour.containValidValue() != null)
			{
				UtilDialog.error(getTopLevelAncestor(), timeHourError, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}

			if (spinEndMin.containValidValue() != null)
			{
				UtilDialog.error(getTopLevelAncestor(), timeMinError, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}
		}

		// The mode is matched by its label string against the static texts below. A mode matching
		// none of the branches, such as an open mode, needs no key or server checks.
		String securityType = (String) cbxSecurityMode.getSelectedItem();

		// check wep
		if (securityType.equals(secuModeWep))
		{
			String spinnerError = spinDefaultKey.containValidValue();
			if (spinnerError != null) {
				objErr = new Object[] {spinnerError};
				spinDefaultKey.requestFocusInWindow();
				String errMsg = MessageFormat.format(invalidDefaultkeyMsg, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			String inputType = (String) cbxInputType.getSelectedItem();
			// Keys are checked in order 1 to 4. The first failing key gets focus and its text
			// selected. An input type that is neither ASCII nor hex skips the per-key checks.
			if (inputType.equals(inputTypeAscii))
			{
				if (validateKeyForAscii(txtKey1.getText(), key1Text) == false)
				{
					txtKey1.requestFocusInWindow();
					txtKey1.selectAll();
					return false;
				}

				if (validateKeyForAscii(txtKey2.getText(), key2Text) == false)
				{
					txtKey2.requestFocusInWindow();
					txtKey2.selectAll();
					return false;
				}

				if (validateKeyForAscii(txtKey3.getText(), key3Text) == false)
				{
					txtKey3.requestFocusInWindow();
					txtKey3.selectAll();
					return false;
				}

				if (validateKeyForAscii(txtKey4.getText(), key4Text) == false)
				{
					txtKey4.requestFocusInWindow();
					txtKey4.selectAll();
					return false;
				}
			}
			else if (inputType.equals(inputTypeHex))
			{
				if (validateKeyForHex(txtKey1.getText(), key1Text) == false)
				{
					txtKey1.requestFocusInWindow();
					txtKey1.selectAll();
					return false;
				}

				if (validateKeyForHex(txtKey2.getText(), key2Text) == false)
				{
					txtKey2.requestFocusInWindow();
					txtKey2.selectAll();
					return false;
				}

				if (validateKeyForHex(txtKey3.getText(), key3Text) == false)
				{
					txtKey3.requestFocusInWindow();
					txtKey3.selectAll();
					return false;
				}

				if (validateKeyForHex(txtKey4.getText(), key4Text) == false)
				{
					txtKey4.requestFocusInWindow();
					txtKey4.selectAll();
					return false;
				}
			}

			// Only the key chosen as default must be non-blank. The other keys may be left blank
			// and still pass this step.
			int nDefKey = spinDefaultKey.getLegalValue();
			if (nDefKey == 1 && txtKey1.getText().trim().equals(""))
			{
				objErr = new Object[] {key1Text};
				String errMsg = MessageFormat.format(defaultKeyEmptyMsg, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtKey1.requestFocusInWindow();
				txtKey1.selectAll();
				return false;
			}
			if (nDefKey == 2 && txtKey2.getText().trim().equals(""))
			{
				objErr = new Object[] {key2Text};
				String errMsg = MessageFormat.format(defaultKeyEmptyMsg, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtKey2.requestFocusInWindow();
				txtKey2.selectAll();
				return false;
			}
			if (nDefKey == 3 && txtKey3.getText().trim().equals(""))
			{
				objErr = new Object[] {key3Text};
				String errMsg = MessageFormat.format(defaultKeyEmptyMsg, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtKey3.requestFocusInWindow();
				txtKey3.selectAll();
				return false;
			}
			if (nDefKey == 4 && txtKey4.getText().trim().equals(""))
			{
				objErr = new Object[] {key4Text};
				String errMsg = MessageFormat.format(defaultKeyEmptyMsg, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtKey4.requestFocusInWindow();
				txtKey4.selectAll();
				return false;
			}
		} // if (securityType.equals(secuModeWep))
		else if (securityType.equals(secuModeWpaPsk) ||
				 securityType.equals(secuModeWpa2Psk) ||
				 securityType.equals(secuModeWpsPskMixed))
		{
			String spinnerError = spinKeyUpdateIntervalWpaPsk.containValidValue();
			if (spinnerError != null) {
				objErr = new Object[] {spinnerError};
				spinKeyUpdateIntervalWpaPsk.requestFocusInWindow();
				String errMsg = MessageFormat.format(invalidGroupKeyUpdateInterval, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			// A passphrase is always required. Its ASCII and length rules are checked only when
			// passphraseChanged is set, so an unchanged stored value is accepted as it is.
			if (txtPasphrase.getText() == null || txtPasphrase.getText().isEmpty())
			{
				UtilDialog.error(getTopLevelAncestor(), enterPassphraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if (passphraseChanged)
			{
				strPassphrase = new String(txtPasphrase.getText());
				if(!ConfigUtils.isAscii(strPassphrase, true))
				{
					UtilDialog.error(getTopLevelAncestor(), passphraseAsciiCharactersOnlyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtPasphrase.requestFocusInWindow();
					txtPasphrase.selectAll();
					return false;
				}
				// The passphrase must be 8 to 63 characters inclusive, counted as chars: 7 fails,
				// 8 and 63 pass, 64 fails.
				if (strPassphrase.length() < 8 || strPassphrase.length() > 63)
				{
					objErr = new Object[] {8, 63};
					String errMsg = MessageFormat.format(passphraseLengthLimitationMsg, objErr);
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtPasphrase.requestFocusInWindow();
					txtPasphrase.selectAll();
					return false;
				}
			}
		}
		else if (securityType.equals(secuModeWpa) ||
				securityType.equals(secuModeWpa2) ||
				securityType.equals(secuModeWpaMixed))
		{
			String spinnerError = spinKeyUpdateIntervalWpa.containValidValue();
			if (spinnerError != null) {
				objErr = new Object[] {spinnerError};
				spinKeyUpdateIntervalWpa.requestFocusInWindow();
				String errMsg = MessageFormat.format(invalidGroupKeyUpdateInterval, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if (txtRadiusServer.getText() == null || txtRadiusServer.isEmpty()) {
				UtilDialog.error(getTopLevelAncestor(), invalidRadiusServerIP, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSecurity);
				txtRadiusServer.requestFocusInWindow();
				return false;
			}
			String err = IpHelper.isUsableHostIP(txtRadiusServer.getText());
			if (err != null) {
				UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSecurity);
				txtRadiusServer.requestFocusInWindow();
				txtRadiusServer.selectAll();
				return false;
			}

			spinnerError = spinRadiusPort.containValidValue();
			if (spinnerError != null) {
				objErr = new Object[] {spinnerError};
				spinRadiusPort.requestFocusInWindow();
				String errMsg = MessageFormat.format(invalidRadiusPortMsg, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			if (txtRadiusSecret.getPassword() == null || txtRadiusSecret.getPassword().length == 0) {
				UtilDialog.error(getTopLevelAncestor(), enterRadiusSecretMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtRadiusSecret.requestFocusInWindow();
				return false;
			}
			// The format rules run only after the secret was edited. An untouched secret only has
			// to be non-empty.
			if (radiusSecretChanged)
			{
				strRadiusSecret = new String(txtRadiusSecret.getPassword());
				if (strRadiusSecret.length() != 0)
				{
					if(!ConfigUtils.isAscii(strRadiusSecret, true))
					{
						UtilDialog.error(getTopLevelAncestor(), radiusSecretAsciiCharactersOnlyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						txtRadiusSecret.requestFocusInWindow();
						txtRadiusSecret.selectAll();
						return false;
					}
					// The RADIUS secret must be 1 to 32 characters inclusive. The same bounds are
					// passed to the message so the text shows them.
					if (strRadiusSecret.length() < 1 || strRadiusSecret.length() > 32)
					{
						objErr = new Object[] {1, 32};
						String errMsg = MessageFormat.format(radiusSecretLengthLimitationMsg, objErr);
						UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						txtRadiusSecret.requestFocusInWindow();
						txtRadiusSecret.selectAll();
						return false;
					}
				}
			}
			// The accounting server, port, secret and interval are checked only when accounting is
			// enabled. Otherwise their fields are ignored here.
			if (chkRadiusAcct.isSelected())
			{
				if (txtRadiusAcctServer.getText() == null || txtRadiusAcctServer.isEmpty()) {
					UtilDialog.error(getTopLevelAncestor(), invalidRadiusAcctServerIP, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlSsidSecurity);
					txtRadiusAcctServer.requestFocusInWindow();
					return false;
				}
				err = IpHelper.isUsableHostIP(txtRadiusAcctServer.getText());
				if (err != null) {
					UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlSsidSecurity);
					txtRadiusAcctServer.requestFocusInWindow();
					txtRadiusAcctServer.selectAll();
					return false;
				}
				spinnerError = spinRadiusAcctPort.containValidValue();
				if (spinnerError != null) {
					objErr = new Object[] {spinnerError};
					spinRadiusAcctPort.requestFocusInWindow();
					String errMsg = MessageFormat.format(invalidRadiusAcctPortMsg, objErr);
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
				if (txtRadiusAcctSecret.getPassword() == null || txtRadiusAcctSecret.getPassword().length == 0) {
					UtilDialog.error(getTopLevelAncestor(), enterRadiusAcctSecretMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtRadiusAcctSecret.requestFocusInWindow();
					return false;
				}
				if (radiusAcctSecretChanged)
				{
					strRadiusAcctSecret = new String(txtRadiusAcctSecret.getPassword());
					if (strRadiusAcctSecret.length() != 0)
					{
						if(!ConfigUtils.isAscii(strRadiusAcctSecret, true))
						{
							UtilDialog.error(getTopLevelAncestor(), radiusAcctSecretAsciiCharactersOnlyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
							txtRadiusAcctSecret.requestFocusInWindow();
							txtRadiusAcctSecret.selectAll();
							return false;
						}
						if (strRadiusAcctSecret.length() < 1 || strRadiusAcctSecret.length() > 32)
						{
							objErr = new Object[] {1, 32};
							String errMsg = MessageFormat.format(radiusAcctSecretLengthLimitationMsg, objErr);
							UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
							txtRadiusAcctSecret.requestFocusInWindow();
							txtRadiusAcctSecret.selectAll();
							return false;
						}
					}
				}
				spinnerError = spinRadiusAcctInterval.containValidValue();
				if (spinnerError != null) {
					objErr = new Object[] {spinnerError};
					spinRadiusAcctInterval.requestFocusInWindow();
					String errMsg = MessageFormat.format(invalidRadiusAcctIntervalMsg, objErr);
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
		}

		// This check runs last and only warns. An ID with no matching VLAN interface still returns
		// true, so the settings are kept after the warning.
		if (chkEnableVlanTagging.isSelected())
		{
			ArrayList vlanObjects = ConfigUtils.getVLANObjects(propManager);
			boolean inExistingVlans = false;
			int currVlanId = spinVlanId.getLegalValue();

			for (Iterator iterator = vlanObjects.iterator(); iterator.hasNext();)
			{
				VLANIfObj vlanIfObj = (VLANIfObj) iterator.next();
				if (currVlanId == vlanIfObj.getVlanID())
				{
					inExistingVlans = true;
					break;
				}
			}

			if (!inExistingVlans)
			{
				tbpCont.setSelectedComponent(pnlSsidSettings);
				objErr = new Object[] {currVlanId};
				String msg = MessageFormat.format(vlanIdNotConfigdMsg, objErr);
				UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
		}
		return true;
	}

	/**
	 * These labels are compared with equals against the combo box items. They must match those
	 * items exactly for any security branch to run.
	 */
	private static String key1Text;
	private static String key2Text;
	private static String key3Text;
	private static String key4Text;

	private static String secuModeWep;
	private static String secuModeWpaPsk;
	private static String secuModeWpa2Psk;
	private static String secuModeWpsPskMixed;
	private static String secuModeWpa;
	private static String secuModeWpa2;
	private static String secuModeWpaMixed;

	private static String invalidDefaultkeyMsg;
	private static String defaultKeyEmptyMsg;
	private static String invalidGroupKeyUpdateInterval;
	private static String enterPassphraseMsg;
	private static String passphraseAsciiCharactersOnlyMsg;
	private static String passphraseLengthLimitationMsg;
	private static String enterRadiusSecretMsg;
	private static String radiusSecretAsciiCharactersOnlyMsg;
	private static String radiusSecretLengthLimitationMsg;
	private static String enterRadiusAcctSecretMsg;
	private static String radiusAcctSecretAsciiCharactersOnlyMsg;
	private static String radiusAcctSecretLengthLimitationMsg;
	private static String invalidRadiusPortMsg;
	private static String invalidRadiusAcctPortMsg;
	private static String invalidRadiusAcctIntervalMsg;
	private static String invalidRadiusServerIP;
	private static String invalidRadiusAcctServerIP;
	private static String inputTypeAscii;
	private static String inputTypeHex;
	private static String enterSsidNameMsg;
	private static String ssidNameMaxLengthMsg;
	private static String ssidNameExistMsg;
	private static String invalidVlanIdMsg;
	private static String vlanIdNotConfigdMsg;

	private static String invalidBaseRate;
	private static String invalidCeilingRate;
	private static String invalidBurst;
	private static String max8SsidsAutoDeployMsg;
	private static String timeHourError;
	private static String timeMinError;

}
