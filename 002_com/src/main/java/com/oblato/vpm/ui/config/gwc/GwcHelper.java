/*
 * Holds static helpers for the gateway wireless controller configuration screens. When the class
 * loads, a static block reads a resource bundle and replaces the English default messages with any
 * localized text it finds. The validators read a Swing field or a count and, on failure, show an
 * error dialog. Most also move focus back to the offending field and return false, so callers stop
 * on the first false. The bundle kept in `res` is also used later by getCountryCodeNameMap to
 * build display names for numeric country codes. There is no instance state; the only shared state
 * is the static message strings and the bundle, written once during class initialization.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * All members are static, so callers use the class without an instance, and final stops it from
 * being subclassed.
 */
public final class GwcHelper {

	/**
	 * Base name passed to WgResourceBundleLoader in the static block; both the message overrides
	 * and the country names come from this one bundle.
	 */
	private static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
	/**
	 * Set only in the static block and left null if loading throws; getCountryCodeNameMap later
	 * passes it as it stands to every country lookup.
	 */
	private static ResourceBundle res = null;
	private static Logger logger = Logger.getLogger(GwcHelper.class);

	/**
	 * Minimum passphrase length used by validatePassphrase when the access point type is 0.
	 */
	private static final int MIN_PASSPHRASE_LENGTH = 8;
	/**
	 * Minimum passphrase length used for any access point type other than 0, so a one-character
	 * passphrase passes the length check there.
	 */
	private static final int MIN_AP_PASSPHRASE_LENGTH = 1;

	/**
	 * validateSsidsCount refuses a radio that already holds this many SSIDs. A count of 7 passes
	 * and a count of 8 is rejected, so at most 8 can exist.
	 */
	private static final int MAX_SSID_COUNT_PER_RADIO = 8;

	/**
	 * These message fields are English defaults and are not final, because the static block
	 * overwrites each one whose key is found in the bundle.
	 */
	private static String enterPassphraseMsg = "You must enter the passphrase.";
	private static String passphraseAsciiCharactersOnlyMsg = "The passphrase must include ASCII characters only.";
	/**
	 * MessageFormat pattern in which {0} is replaced with the minimum length and {1} with the
	 * fixed maximum of 32.
	 */
	private static String passphraseLengthLimitationMsg = "The passphrase must be between {0} and {1} characters.";
	private static String resErrInvalidSyslogServerIP = "Invalid syslog server IP.";
	private static String ssidMaxCountMsg = "A Wireless Access Point supports a maximum of {0} SSIDs per radio.";
	private static String passphraseDefaultMsg = "The passphrase must be changed from the default.";

	static {
		// Every key is looked up on its own and a null result keeps the default. All lookups share
		// one try block, so a throw part way stops the remaining ones, and those messages keep
		// their English text.
		try {
			res = WgResourceBundleLoader.getBundle(resourceFile);
			String msg = null;

			if ((msg = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.enterPassphraseMsg")) != null) {
				enterPassphraseMsg = msg;
			}

			if ((msg = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.passphraseAsciiCharactersOnlyMsg")) != null) {
				passphraseAsciiCharactersOnlyMsg = msg;
			}

			if ((msg = LocalizeUtils
					.getResStr(res, "SsidConfigPane.ui.passphraseLengthLimitationMsg")) != null) {
				passphraseLengthLimitationMsg = msg;
			}

			if ((msg = LocalizeUtils.getResStr(res,
					"GlobalSettingsPane.err.InvalidSyslogServerIP")) != null) {
				resErrInvalidSyslogServerIP = msg;
			}

			if ((msg = LocalizeUtils.getResStr(res,
					"GatewayWirelessController.ui.ssidMaxCountMsg")) != null) {
				ssidMaxCountMsg = msg;
			}

			if ((msg = LocalizeUtils.getResStr(res,
					"GatewayWirelessController.ui.passphraseDefaultMsg")) != null) {
				passphraseDefaultMsg = msg;
			}

		} catch (Throwable e) {
			// Throwable is caught and only logged, so a bad or missing bundle does not fail class
			// initialization; the validators still work with the defaults.
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Takes the SSID count before the new one is added, shows the limit in the error dialog and
	 * returns false when no room is left. It does not touch focus because there is no field to
	 * return to.
	 */
	public static boolean validateSsidsCount(int currentSsidCount,
			Container parentComponent) {
		if (currentSsidCount >= MAX_SSID_COUNT_PER_RADIO) {
			// The int is autoboxed so MessageFormat can substitute it for {0}, giving for example
			// "...a maximum of 8 SSIDs per radio."
			Object[] params = { MAX_SSID_COUNT_PER_RADIO };
			UtilDialog.error(parentComponent, MessageFormat.format(
					ssidMaxCountMsg, params), ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		return true;
	}

	/**
	 * JPasswordField is a subclass of JTextField, so it must be tested first; with the order
	 * swapped, password fields would be read through getText instead of getPassword. Any other
	 * JTextComponent, such as a text area, gives the empty string.
	 */
	private static String getClearPassword(JTextComponent passwordField) {

		String passphrase = "";

		if (passwordField instanceof JPasswordField) {
			JPasswordField field = (JPasswordField) passwordField;
			passphrase = new String(field.getPassword());
		} else if (passwordField instanceof JTextField) {
			JTextField field = (JTextField) passwordField;
			passphrase = field.getText();
		}

		return passphrase;
	}

	/**
	 * Checks only that some text was entered. A null field returns false without a dialog, and an
	 * empty one shows the error and returns false. Content rules are left to validatePassphrase.
	 */
	public static boolean validateEmptyPassphrase(
			JTextComponent passphraseField, Component parent) {
		if(null == passphraseField){
			return false;
		}
		
	    String passphrase = getClearPassword(passphraseField);	
	    
		if (passphrase == null || passphrase.length() == 0) {
					 UtilDialog.error(parent, enterPassphraseMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					 // Focus goes back to the field so the user can type at once; unlike
					 // validatePassphrase, nothing is selected because the field is empty.
					 passphraseField.requestFocusInWindow();
					 
					return false;
				}
				
		return true;
	}
	
	/*
	 * check for letters A-Z, a-z, and digits 0-9
	 */
	public static boolean validateCharsSN(String str) {
		// Starts true, so an empty string passes. A null argument throws on str.length(). The loop
		// stops at the first character outside ASCII A-Z, a-z and 0-9: "AB12" gives true, while
		// "AB-12" gives false at '-'.
		boolean isCharsSN = true;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) {
				isCharsSN = false;
				break;
			}
		}
		
		return isCharsSN;
	}

	/**
	 * Runs three checks in order: ASCII content, then length, then the two blocked values. An
	 * empty passphrase has no check of its own and fails the length test, since 0 is below either
	 * minimum. A null field returns false without a dialog.
	 */
	public static boolean validatePassphrase(JTextComponent passphraseField,
			Component parent, int currentAPType) {
		if(null == passphraseField){
			return false;
		}

		String passphrase = getClearPassword(passphraseField);

		if (!ConfigUtils.isAscii(passphrase, true)) {
			UtilDialog.error(parent, passphraseAsciiCharactersOnlyMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			passphraseField.requestFocusInWindow();
			// Selecting all the text lets the user replace the rejected passphrase by typing over
			// it; each failing branch below repeats this focus and select pair.
			passphraseField.selectAll();
			return false;
		}

		// Type 0 requires 8 to 32 characters and any other type allows 1 to 32. For example, "abc"
		// (3 characters) fails with type 0 and the message "between 8 and 32", but passes the
		// length check with type 1.
		final int APType_AC = 0;
		final int minPassPhraseLength = 
			(APType_AC == currentAPType ? MIN_PASSPHRASE_LENGTH : MIN_AP_PASSPHRASE_LENGTH);

		if (passphrase.length() < minPassPhraseLength
				|| passphrase.length() > 32) {
			// The same 32 used in the test above is passed as {1}, so the dialog text and the
			// check stay in step only while both literals match.
			Object[] params = { new Integer(minPassPhraseLength),
					new Integer(32) };

			UtilDialog.error(parent, MessageFormat.format(
					passphraseLengthLimitationMsg, params),
					ConfigConst.GENERIC_DIALOG_TITLE);
			passphraseField.requestFocusInWindow();
			passphraseField.selectAll();
			return false;
		}
		
		// The comparison is exact and case-sensitive, so only these two spellings are rejected; a
		// variant such as "OblaTo" passes.
		if ("wgwap".equals(passphrase) || "oblato".equals(passphrase)) {
			UtilDialog.error(parent, passphraseDefaultMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			passphraseField.requestFocusInWindow();
			passphraseField.selectAll();
			return false;
		}

		return true;
	}

	/**
	 * validate syslog server IP
	 * 
	 * @param ipField
	 * @param parent
	 * @return true - validate successful, or v.v.
	 */
	public static boolean validateSyslogServerIP(IPTextField ipField,
			Component parent) {
		// A null field gives false at once and no dialog is shown.
		if (null == ipField) {
			return false;
		}

		// isEmpty on the IP field is tested before getText is checked for null. Both cases report
		// the bundle's generic "invalid syslog server IP" message rather than a parsing detail.
		if (ipField.isEmpty() || null == ipField.getText()) {
			if (null != parent) {
				UtilDialog.error(parent, resErrInvalidSyslogServerIP,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		} else {
			// IpHelper.isValidHostIP returns null for an acceptable address and otherwise returns
			// the error text, which is shown as it stands in the dialog.
			String invalidateMsg = IpHelper.isValidHostIP(ipField.getText());
			if (null != invalidateMsg) {
				if (null != parent) {
					UtilDialog.error(parent, invalidateMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Builds a new map on each call, keyed by numeric code with the localized name as the value,
	 * so callers may change the result freely. The entries are not added in key order.
	 */
	public static HashMap<Integer, String> getCountryCodeNameMap() {

		HashMap<Integer, String> ccNames = new HashMap<Integer, String>();

		// Each value is whatever LocalizeUtils.getResStr returns for its key from `res`. The map's
		// contents therefore depend on the bundle that was loaded during static initialization.
		ccNames.put(8, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Albania"));
		ccNames.put(12, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Algeria"));
		ccNames.put(32, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Argentina"));
		ccNames.put(51, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Armenia"));
		ccNames.put(36, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Australia"));
		ccNames.put(40, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Austria"));
		ccNames.put(31, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Azerbaijan"));
		ccNames.put(48, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Bahrain"));
		ccNames.put(112, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Belarus"));
		ccNames.put(56, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Belgium"));
		ccNames.put(84, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Belize"));
		ccNames.put(68, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Bolivia"));
		ccNames.put(70, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.BosniaandHerzegovina"));
		ccNames.put(76, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Brazil"));
		ccNames.put(96, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.BruneiDarussalam"));
		ccNames.put(100, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Bulgaria"));
		ccNames.put(124, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Canada"));
		ccNames.put(152, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Chile"));
		ccNames.put(156, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.PeoplesRepublicofChina"));
		ccNames.put(170, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Colombia"));
		ccNames.put(188, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.CostaRica"));
		ccNames.put(191, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Croatia"));
		ccNames.put(196, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Cyprus"));
		ccNames.put(203, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.CzechRepublic"));
		ccNames.put(208, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Denmark"));
		ccNames.put(214, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.DominicanRepublic"));
		ccNames.put(218, LocalizeUtils.getResStr(res,
		        		"GlobalSettingsPane.country.Ecuador"));
		ccNames.put(818, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Egypt"));
		ccNames.put(222, LocalizeUtils.getResStr(res,
		    			"GlobalSettingsPane.country.ElSalvador"));
		ccNames.put(233, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Estonia"));
		ccNames.put(246, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Finland"));
		ccNames.put(250, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.France"));
		ccNames.put(268, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Georgia"));
		ccNames.put(276, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Germany"));
		ccNames.put(300, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Greece"));
		ccNames.put(320, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Guatemala"));
		ccNames.put(340, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Honduras"));
		ccNames.put(344, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.HongKongSARPRC"));
		ccNames.put(348, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Hungary"));
		ccNames.put(352, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Iceland"));
		ccNames.put(356, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.India"));
		ccNames.put(360, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Indonesia"));
		ccNames.put(364, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Iran"));
		ccNames.put(372, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Ireland"));
		ccNames.put(376, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Israel"));
		ccNames.put(380, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Italy"));
		ccNames.put(392, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Japan"));
		// Several Japan variants take their own codes next to 392 (393 to 397 and 399), each with
		// a distinct resource key, so each variant shows as a separate entry.
		ccNames.put(393, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.JapanJP1"));
		ccNames.put(394, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.JapanJP0"));
		ccNames.put(395, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.JapanJP1-1"));
		ccNames.put(396, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.JapanJE1"));
		ccNames.put(397, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.JapanJE2"));
		ccNames.put(399, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.JapanJP6"));
		
		// A second group of Japan variants uses the 4007 to 4024 range, well away from the other
		// codes. Its entries are indented differently but are added the same way.
		ccNames.put(4007, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ7"));
		ccNames.put(4008, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ8"));
		ccNames.put(4009, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ9"));
		ccNames.put(4010, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ10"));
		ccNames.put(4011, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ11"));
		ccNames.put(4012, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ12"));
		ccNames.put(4013, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ13"));
		ccNames.put(4014, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ14"));
		ccNames.put(4015, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ15"));
		ccNames.put(4016, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ16"));
		ccNames.put(4017, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ17"));
		ccNames.put(4018, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ18"));
		ccNames.put(4019, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ19"));
		ccNames.put(4020, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ20"));
		ccNames.put(4021, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ21"));
		ccNames.put(4022, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ22"));
		ccNames.put(4023, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ23"));
		ccNames.put(4024, LocalizeUtils.getResStr(res,
		"GlobalSettingsPane.country.JapanJ24"));		
		ccNames.put(400, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Jordan"));
		ccNames.put(398, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Kazakhstan"));
		ccNames.put(404, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Kenya"));
		ccNames.put(408, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.NorthKorea"));
		ccNames.put(410, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.SouthKorea"));
		// Code 412 reuses the SouthKorea key from 410, so two different codes map to the same
		// display name; a reverse lookup from name to code would find two matches.
		ccNames.put(412, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.SouthKorea"));
		ccNames.put(414, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Kuwait"));
		ccNames.put(428, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Latvia"));
		ccNames.put(422, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Lebanon"));
		ccNames.put(438, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Liechtenstein"));
		ccNames.put(440, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Lithuania"));
		ccNames.put(442, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Luxembourg"));
		ccNames.put(446, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Macau"));
		ccNames.put(807, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.TheFormerYugoslavRepublicofMacedonia"));
		ccNames.put(458, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Malaysia"));
		ccNames.put(470, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Malta"));
		ccNames.put(484, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Mexico"));
		ccNames.put(492, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.PrincipalityofMonaco"));
		ccNames.put(504, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Morocco"));
		ccNames.put(528, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Netherlands"));
		ccNames.put(554, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.NewZealand"));
		ccNames.put(578, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Norway"));
		ccNames.put(512, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Oman"));
		ccNames.put(586, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.IslamicRepublicofPakistan"));
		ccNames.put(591, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Panama"));
		ccNames.put(604, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Peru"));
		ccNames.put(608, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.RepublicofthePhilippines"));
		ccNames.put(616, LocalizeUtils.getResStr(res,
		    			"GlobalSettingsPane.country.Poland"));
		ccNames.put(620, LocalizeUtils.getResStr(res,
		    			"GlobalSettingsPane.country.Portugal"));
		ccNames.put(630, LocalizeUtils.getResStr(res,
		    			"GlobalSettingsPane.country.PuertoRico"));
		ccNames.put(634, LocalizeUtils.getResStr(res,
		    			"GlobalSettingsPane.country.Qatar"));
		ccNames.put(642, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Romania"));
		ccNames.put(643, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Russia"));
		ccNames.put(682, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.SaudiArabia"));
		ccNames.put(702, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Singapore"));
		ccNames.put(703, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.SlovakRepublic"));
		ccNames.put(705, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Slovenia"));
		ccNames.put(710, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.SouthAfrica"));
		ccNames.put(724, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Spain"));
		ccNames.put(144, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.SriLanka"));
		ccNames.put(752, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Sweden"));
		ccNames.put(756, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Switzerland"));
		ccNames.put(760, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Syria"));
		ccNames.put(158, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Taiwan"));
		ccNames.put(764, LocalizeUtils.getResStr(res,
		    			"GlobalSettingsPane.country.Thailand"));
		ccNames.put(780, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.TrinidadandTobago"));
		ccNames.put(788, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Tunisia"));
		ccNames.put(792, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Turkey"));
		ccNames.put(784, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.UAE"));
		ccNames.put(804, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Ukraine"));
		ccNames.put(826, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.UnitedKingdom"));
		// Codes 829 and 830 sit beside 826 with their own band keys, giving three United Kingdom
		// entries in the map.
		ccNames.put(829, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.UnitedKingdomBandB"));
		ccNames.put(830, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.UnitedKingdomBandC"));
		ccNames.put(840, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.UnitedStates"));
		ccNames.put(858, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Uruguay"));
		ccNames.put(860, LocalizeUtils.getResStr(res,
		    			"GlobalSettingsPane.country.Uzbekistan"));
		ccNames.put(862, LocalizeUtils.getResStr(res,
		    			"GlobalSettingsPane.country.Venezuela"));
		ccNames.put(704, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Vietnam"));
		ccNames.put(887, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Yemen"));
		ccNames.put(716, LocalizeUtils.getResStr(res,
				"GlobalSettingsPane.country.Zimbabwe"));
		
		// A HashMap has no defined iteration order, so a caller that fills a list or combo box
		// from this map must sort the entries itself to get a stable order.
		return ccNames;

	}

}
