package com.oblato.vpm.ui.config.gwc;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Property pane for one SSID. Its localized sizes and texts are static fields shared by every
 * instance, and initLocalization fills them class-wide from the static bundle res.
 */
public class SsidConfigPane extends AbstractPropPane {
	private static Logger logger = Logger.getLogger(SsidConfigPane.class);

	// localization
	private static ResourceBundle res;
	/**
	 * Width and height are static, so a value read from the bundle applies to every instance. When
	 * the entry is absent they keep their prior value, which is 0 if nothing else has set them.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	/**
	 * Like every text field here, this stays null unless something else sets it. It is replaced
	 * only when the bundle returns a non-null entry for its key.
	 */
	private static String networkNameText;
	private static String settingsText;
	private static String associatedAPsText;

	private static String securityText;
	private static String bcastSsidText;
	private static String enableStationIsolationText;
	private static String limitNumberOfAccociationsText;
	private static String maxNumberOfAssociationsText;

	private static String enableMacAclText;
	private static String deniedMacAddressesText;
	private static String allowedMacAddressesText;

	private static String enableVlanTaggingText;
	private static String vlanIdText;
	private static String enableRateShapingText;
	private static String baseRateText;
	private static String ceilingRateText;
	private static String rateUnitText;
	private static String burstText;
	private static String burstUnitText;
	private static String maxDownloadText;
	private static String maxDownloadPerUserText;
	private static String maxUploadText;
	private static String maxUploadPerUserText;
	private static String maxRateUnitText;
	private static String enableRateShapingPerStationText;
	private static String globalSSIDRateShapingText;
	private static String apsWithSsidText;
	private static String securityModeText;
	private static String authTypeText;
	private static String inputTypeText;
	private static String keyLengthText;
	private static String defaultKeyText;
	private static String key1Text;
	private static String key2Text;
	private static String key3Text;
	private static String key4Text;
	private static String encryptionText;
	private static String groupKeyUpdateIntervalText;
	private static String passphrassText;
	private static String radiusServerText;
	private static String radiusPortText;
	private static String radiusSecretText;
	private static String radiusAccountingText;
	private static String radiusAcctServerText;
	private static String radiusAcctPortText;
	private static String radiusAcctSecretText;
	private static String radiusAcctIntervalText;
	private static String secuModeDisabled;
	private static String secuModeWep;
	private static String secuModeWpaPsk;
	private static String secuModeWpa2Psk;
	private static String secuModeWpsPskMixed;
	private static String secuModeWpa;
	private static String secuModeWpa2;
	private static String secuModeWpaMixed;
	private static String authTypeOpenSystem;
	private static String authTypeSharedKey;
	private static String inputTypeAscii;
	private static String inputTypeHex;
	/**
	 * Each hex digit holds 4 bits, so these three choices line up with the 40-, 104- and 128-bit
	 * messages below: 10×4=40, 26×4=104 and 32×4=128.
	 */
	private static String keyLengthHexDigits10;
	private static String keyLengthHexDigits26;
	private static String keyLengthHexDigits32;
	private static String encryptionBoth;
	private static String encryptionTKIP;
	private static String encyptionAES;
	private static String columnMember;
	private static String columnApRadio;
	private static String columnAvailable;

	private static String enableFastRoamingText;
	private static String fastRoamingDescribeMsg;
	private static String enableAutoDeployText;

	private static String rogueAccessPointDetectionText;
	private static String enableRogueAccessPointDetectionText;
	private static String rogueAccessPointExceptionsText;
	private static String resBtnAdd;
	private static String resBtnRemove;
	private static String enableTeleCommuterText;
	private static String enableWorkaroundsText;
	private static String enableBandSteeringText;
	private static String lblBandSteeringText;
	private static String enableSmartSteeringText;
	private static String enableMinAssocRssiText;

	private static String enterSsidNameMsg;
	private static String ssidNameMaxLengthMsg;
	private static String ssidNameExistMsg;
	private static String invalidVlanIdMsg;
	private static String invalidBaseRate;
	private static String invalidCeilingRate;
	private static String invalidBurst;
	private static String vlanIdNotConfigdMsg;
	private static String invalidDefaultkeyMsg;

	private static String defaultKeyEmptyMsg;

	private static String wrongAsciiKeyLength40BitMsg;
	private static String wrongAsciiKeyLength104BitMsg;
	private static String wrongAsciiKeyLength128BitMsg;
	private static String wrongHexKeyLength40BitMsg;
	private static String wrongHexKeyLength104BitMsg;
	private static String wrongHexKeyLength128BitMsg;
	private static String onlyHexDigitsAllowedMsg;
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

    /**
     * Despite its constant-style name this field is not final, and initLocalization may overwrite
     * it from the bundle.
     */
    private static int VERTICAL_GAP_BETWEEN_LABELS;

	private static String enableTimeBased;
	private static String startTime;
	private static String endTime;
	private static String timeHourError;
    private static String timeMinError;

	private static String max8SsidsAutoDeployMsg;

	// Replaces each size and text with its localized value where the resource bundle has one.
	private static void initLocalization() {
		// Every lookup shares this one try, so the first exception or error stops all lookups
		// after it. Fields set before the failure keep their localized values, and the rest keep
		// whatever they held before.
		try {
			// These two locals are reused for every key. Each is reassigned just before it is
			// tested, so a value read for one key never reaches another key's field.
			Integer intValue = null;
			String stringValue = null;

			intValue = LocalizeUtils.getResInt(res, "SsidConfigPane.ui.rootPaneWidth");
			// The null test has to come before the assignment. intValue is an Integer, and
			// unboxing null into the int field would throw and end every lookup that follows.
			if (null != intValue) {
				rootPaneWidth = intValue;
			}

			// The key ends in ".4" while the field name does not. The bundle must define exactly
			// this key, and renaming the field has no effect on which entry is read.
			intValue = LocalizeUtils.getResInt(res, "SsidConfigPane.ui.rootPaneHeight.4");
			if (null != intValue) {
				rootPaneHeight = intValue;
			}

			// The gap is read with the two sizes above it. All three unbox only after the null
			// test, so a missing entry keeps the old spacing instead of failing.
			intValue = LocalizeUtils.getResInt(res, "SsidConfigPane.ui.verticalGapBetweenLabels");
			if (null != intValue) {
				VERTICAL_GAP_BETWEEN_LABELS = intValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.networkNameText");
			if (null != stringValue) {
				networkNameText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.settingsText");
			if (null != stringValue) {
				settingsText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityText");
			if (null != stringValue) {
				securityText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.associatedAPsText");
			if (null != stringValue) {
				associatedAPsText = stringValue;
			}

			// Numbered suffixes such as ".1" and ".2", here and on later keys, are part of the key
			// string. They must match the bundle entry exactly or the default text stays in place.
			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.bcastSsidText.1");
			if (null != stringValue) {
				bcastSsidText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableStationIsolationText.1");
			if (null != stringValue) {
				enableStationIsolationText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.limitNumberOfAccociationsText.1");
			if (null != stringValue) {
				limitNumberOfAccociationsText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.maxNumberOfAssociationsText");
			if (null != stringValue) {
				maxNumberOfAssociationsText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableMacAclText");
			if (null != stringValue) {
				enableMacAclText = stringValue;
			}

			// These two keys use the GlobalSettingsPane prefix rather than this pane's own.
			// Rewording or renaming those entries changes these labels as well.
			stringValue = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.DeniedMACAddress");
			if (null != stringValue) {
				deniedMacAddressesText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.AllowedMACAddress");
			if (null != stringValue) {
				allowedMacAddressesText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableVlanTaggingText");
			if (null != stringValue) {
				enableVlanTaggingText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.vlanIdText");
			if (null != stringValue) {
				vlanIdText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableRateShapingText.2");
			if (null != stringValue) {
				enableRateShapingText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.baseRateText");
			if (null != stringValue) {
				baseRateText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.ceilingRateText");
			if (null != stringValue) {
				ceilingRateText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.rateUnitText");
			if (null != stringValue) {
				rateUnitText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.burstText");
			if (null != stringValue) {
				burstText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.burstUnitText");
			if (null != stringValue) {
				burstUnitText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.maxDownloadText.2");
			if (null != stringValue) {
				maxDownloadText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.maxDownloadPerUserText");
			if (null != stringValue) {
				maxDownloadPerUserText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.maxUploadText.2");
			if (null != stringValue) {
				maxUploadText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.maxUploadPerUserText");
			if (null != stringValue) {
				maxUploadPerUserText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.maxRateUnitText");
			if (null != stringValue) {
				maxRateUnitText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableRateShapingPerStationText.1");
			if (null != stringValue) {
				enableRateShapingPerStationText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.globalSSIDRateShapingText.1");
			if (null != stringValue) {
				globalSSIDRateShapingText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.apsWithSsidText");
			if (null != stringValue) {
				apsWithSsidText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode");
			if (null != stringValue) {
				securityModeText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.authType");
			if (null != stringValue) {
				authTypeText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.inputType");
			if (null != stringValue) {
				inputTypeText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.keyLength");
			if (null != stringValue) {
				keyLengthText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.defaultkey");
			if (null != stringValue) {
				defaultKeyText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.key1");
			if (null != stringValue) {
				key1Text = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.key2");
			if (null != stringValue) {
				key2Text = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.key3");
			if (null != stringValue) {
				key3Text = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.key4");
			if (null != stringValue) {
				key4Text = stringValue;
			}

			// This key uses the GatewayWirelessController prefix and is spelled as shown. Lookups
			// match character for character, so changing the spelling here alone loses the
			// localized text.
			stringValue = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.Enryption");
			if (null != stringValue) {
				encryptionText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.groupKeyUpdateInterval");
			if (null != stringValue) {
				groupKeyUpdateIntervalText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.passPhrase");
			if (null != stringValue) {
				passphrassText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusServer");
			if (null != stringValue) {
				radiusServerText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusPort");
			if (null != stringValue) {
				radiusPortText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusSecret");
			if (null != stringValue) {
				radiusSecretText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusAccounting");
			if (null != stringValue) {
				radiusAccountingText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusAccountingServer");
			if (null != stringValue) {
				radiusAcctServerText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusAccountingPort");
			if (null != stringValue) {
				radiusAcctPortText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusAccountingSecret");
			if (null != stringValue) {
				radiusAcctSecretText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusAccountingInterval");
			if (null != stringValue) {
				radiusAcctIntervalText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.disabled");
			if (null != stringValue) {
				secuModeDisabled = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.wep");
			if (null != stringValue) {
				secuModeWep = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.wpa.psk");
			if (null != stringValue) {
				secuModeWpaPsk = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.wpa2.psk");
			if (null != stringValue) {
				secuModeWpa2Psk = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.wpa.psk.mixed");
			if (null != stringValue) {
				secuModeWpsPskMixed = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.wpa");
			if (null != stringValue) {
				secuModeWpa = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.wpa2");
			if (null != stringValue) {
				secuModeWpa2 = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.wpa.mixed");
			if (null != stringValue) {
				secuModeWpaMixed = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.authType.openSystem");
			if (null != stringValue) {
				authTypeOpenSystem = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.authType.sharedKey");
			if (null != stringValue) {
				authTypeSharedKey = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.inputType.ascii");
			if (null != stringValue) {
				inputTypeAscii = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.inputType.hex");
			if (null != stringValue) {
				inputTypeHex = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.keyLength.10hexdigits");
			if (null != stringValue) {
				keyLengthHexDigits10 = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.keyLength.26hexdigits");
			if (null != stringValue) {
				keyLengthHexDigits26 = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.keyLength.32hexdigits");
			if (null != stringValue) {
				keyLengthHexDigits32 = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.encryptionBoth");
			if (null != stringValue) {
				encryptionBoth = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.encryptionTKIP");
			if (null != stringValue) {
				encryptionTKIP = stringValue;
			}

			// The key is spelled "encyptionAES" in both the field and the bundle key. It must stay
			// identical to the bundle entry for the lookup to succeed.
			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.encyptionAES");
			if (null != stringValue) {
				encyptionAES = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.member");
			if (null != stringValue) {
				columnMember = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.apRadio");
			if (null != stringValue) {
				columnApRadio = stringValue;
			}

			// The key is spelled "availble", and the lookup succeeds only while the bundle uses
			// the same spelling.
			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.availble");
			if (null != stringValue) {
				columnAvailable = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableFastRoamingText.2");
			if (null != stringValue) {
				enableFastRoamingText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.fastRoamingDescribeMsg.1");
			if (null != stringValue) {
				fastRoamingDescribeMsg = stringValue;
			}
			
			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterSsidNameMsg");
			if (null != stringValue) {
				enterSsidNameMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.ssidNameMaxLengthMsg");
			if (null != stringValue) {
				ssidNameMaxLengthMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.ssidNameExistMsg");
			if (null != stringValue) {
				ssidNameExistMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidVlanIdMsg");
			if (null != stringValue) {
				invalidVlanIdMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.vlanIdNotConfigdMsg.2");
			if (null != stringValue) {
				vlanIdNotConfigdMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidBaseRate");
			if (null != stringValue) {
				invalidBaseRate = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidCeilingRate");
			if (null != stringValue) {
				invalidCeilingRate = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidBurst");
			if (null != stringValue) {
				invalidBurst = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidDefaultkeyMsg");
			if (null != stringValue) {
				invalidDefaultkeyMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.defaultKeyEmptyMsg");
			if (null != stringValue) {
				defaultKeyEmptyMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.wrongAsciiKeyLength40BitMsg");
			if (null != stringValue) {
				wrongAsciiKeyLength40BitMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.wrongAsciiKeyLength104BitMsg");
			if (null != stringValue) {
				wrongAsciiKeyLength104BitMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.wrongAsciiKeyLength128BitMsg");
			if (null != stringValue) {
				wrongAsciiKeyLength128BitMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.wrongHexKeyLength40BitMsg");
			if (null != stringValue) {
				wrongHexKeyLength40BitMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.wrongHexKeyLength104BitMsg");
			if (null != stringValue) {
				wrongHexKeyLength104BitMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.wrongHexKeyLength128BitMsg");
			if (null != stringValue) {
				wrongHexKeyLength128BitMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.onlyHexDigitsAllowedMsg");
			if (null != stringValue) {
				onlyHexDigitsAllowedMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidGroupKeyUpdateInterval");
			if (null != stringValue) {
				invalidGroupKeyUpdateInterval = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterPassphraseMsg");
			if (null != stringValue) {
				enterPassphraseMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.passphraseAsciiCharactersOnlyMsg");
			if (null != stringValue) {
				passphraseAsciiCharactersOnlyMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.passphraseLengthLimitationMsg");
			if (null != stringValue) {
				passphraseLengthLimitationMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterRadiusSecretMsg");
			if (null != stringValue) {
				enterRadiusSecretMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusSecretAsciiCharactersOnlyMsg");
			if (null != stringValue) {
				radiusSecretAsciiCharactersOnlyMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusSecretLengthLimitationMsg");
			if (null != stringValue) {
				radiusSecretLengthLimitationMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterRadiusAcctSecretMsg");
			if (null != stringValue) {
				enterRadiusAcctSecretMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusAcctSecretAsciiCharactersOnlyMsg");
			if (null != stringValue) {
				radiusAcctSecretAsciiCharactersOnlyMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusAcctSecretLengthLimitationMsg");
			if (null != stringValue) {
				radiusAcctSecretLengthLimitationMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidRadiusPortMsg");
			if (null != stringValue) {
				invalidRadiusPortMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidRadiusAcctPortMsg");
			if (null != stringValue) {
				invalidRadiusAcctPortMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidRadiusAcctIntervalMsg");
			if (null != stringValue) {
				invalidRadiusAcctIntervalMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidRadiusServerIP");
			if (null != stringValue) {
				invalidRadiusServerIP = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidRadiusAcctServerIP");
			if (null != stringValue) {
				invalidRadiusAcctServerIP = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableTimeBased.2");
			if (null != stringValue) {
				enableTimeBased = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.startTime");
			if (null != stringValue) {
				startTime = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.endTime");
			if (null != stringValue) {
				endTime = stringValue;
			}

			// These two keys use the ".msg." prefix instead of ".ui.". The prefix is part of the
			// key, so moving the entries in the bundle means changing it here too.
			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.timeHourError");
			if (null != stringValue) {
				timeHourError = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.timeMinError");
			if (null != stringValue) {
				timeMinError = stringValue;
			}


			// This label and the message after it are read late in the sequence. An exception in
			// any earlier lookup leaves both at their prior values.
			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableAutoDeployText.2");
			if (null != stringValue) {
				enableAutoDeployText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.max8SsidsAutoDeployMsg");
			if (null != stringValue) {
				max8SsidsAutoDeployMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.rogueAccessPointDetectionText");
			if (null != stringValue) {
				rogueAccessPointDetectionText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableRogueAccessPointDetectionText.1");
			if (null != stringValue) {
				enableRogueAccessPointDetectionText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.rogueAccessPointExceptionsText");
			if (null != stringValue) {
				rogueAccessPointExceptionsText = stringValue;
			}

			// The Add and Remove captions come from GatewayWirelessControllerPane keys, so one
			// bundle entry supplies the caption for both prefixes' users.
			stringValue = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnAdd");
			if (null != stringValue) {
				resBtnAdd = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnRemove");
			if (null != stringValue) {
				resBtnRemove = stringValue;
			}

			// This field follows the same rule as the others: it is overwritten only when the
			// entry exists and otherwise keeps its earlier value.
			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.removeRogueExceptionsConfirmMsg");
			if (null != stringValue) {
				removeRogueExceptionsConfirmMsg = stringValue;
			}


			// These checkbox labels are read from ".msg." keys. The key text decides the lookup,
			// not whether the field is a label or a message.
			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.enableTeleCommuterText.1");
			if (null != stringValue) {
				enableTeleCommuterText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.enableWorkaroundsText");
			if (null != stringValue) {
				enableWorkaroundsText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.enableBandSteeringText.1");
			if (null != stringValue) {
				enableBandSteeringText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.lblBandSteeringText");
			if (null != stringValue) {
				lblBandSteeringText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.enableSmartSteeringText.1");
			if (null != stringValue) {
				enableSmartSteeringText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.enableMinAssocRssiText.1");
			if (null != stringValue) {
				enableMinAssocRssiText = stringValue;
			}

		} catch (Throwable e) {
			// Catching Throwable also catches Errors, so a failed lookup never leaves
			// initLocalization. The pane then carries on with text that is only partly localized,
			// and the failure is recorded in the log and on the console.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
