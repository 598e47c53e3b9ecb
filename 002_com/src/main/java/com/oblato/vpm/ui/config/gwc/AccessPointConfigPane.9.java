package com.oblato.vpm.ui.config.gwc;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Property pane for the configuration of an access point. Its localized
 * dimensions, labels, model names, tabs and messages are loaded from the
 * resource bundle into the class's static fields.
 */
public class AccessPointConfigPane extends AbstractPropPane {
	private static Logger logger = Logger.getLogger(AccessPointConfigPane.class);
	/**
	 * Both sizes stay 0 unless their ui keys are found in res.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;

	/**
	 * Loaded by the last lookup in initLocalization, so any earlier failure leaves it at 0.
	 */
	private static int labelWidth;

	/**
	 * Every lookup in initLocalization reads this bundle.
	 */
	private static ResourceBundle res;

	private static String nameText;
	private static String modelText;
	private static String snText;
	private static String enableSyslogText;
	private static String sysServerIPText;
	private static String enableMgmtVlanText;
	private static String mgmtVlanIdText;
	private static String stealthLedsText;
	private static String outdoorOnlyText;
	private static String disableDfsText;
	private static String networkSettingsText;
	private static String dhcpText;
	private static String staticText;
	private static String locationText;
	private static String passphraseText;
	private static String changePairPasswordText;
	private static String radio1SettingsText;
	private static String radio2SettingsText;
	private static String worldText;
	private static String countryText;
	private static String bandText;
	private static String band24GHzText;
	private static String band5GHzText;
	private static String wirelessModeText;
	private static String channelHtModeText;
	private static String channelText;
	private static String ssidText;
	private static String btnAddText;
	private static String btnRemoveText;
	private static String ipAddressText;
	private static String ipSubnetMaskText;
	private static String defaultGatewayText;
	private static String channelHtMode40MHzText;
	private static String channelHtMode20_40MHzText;
	private static String channelHtMode20MHzText;
	private static String channelHtMode80MHzText;
	private static String channelHtMode160MHzText;

	private static String channelAutoText;
	private static String modelAP100Text;
	private static String modelAP200Text;
	private static String modelAP102Text;
	private static String modelAP300Text;
	private static String modelAP120Text;
	private static String modelAP125Text;
	private static String modelAP225WText;
	private static String modelAP320Text;
	private static String modelAP322Text;
	private static String modelAP325Text;
	private static String modelAP327XText;
	private static String modelAP420Text;
	private static String viewChannelText;
	private static String queryChannelDialogTitle;
	private static String rateText;
	private static String txpowerText;
	private static String settingsTabText;
	private static String radiosTabText;

	private static String newQuincySettingsText;
	private static String enableFastHandoverText;
	private static String fastHandoverThreshText;
	private static String enableBandsteeringText;
	private static String unlimitedText;
	private static String clientLimitText;
	private static String availableChannelsTitle;
	private static String availableChannelsText;
	private static String availableChannesRadio1Text;
	private static String availableChannesRadio2Text;
	private static String steeringRssiThresholdText;
	private static String steeringAttemptsThresholdText;
	private static String steeringBlackoutPeriodText;

	private static String roamInitiationThresholdIntervalText;
	private static String roamInitiationThresholdPacketsText;

	// error/warn message
	private static String enterAccessPointNameMsg;
	private static String apNameMaxLengthMsg;
	private static String apNameExistMsg;
	private static String enterSerialNumberMsg;
	private static String serialNumberExistMsg;
	private static String invalidSerialNumberMsg;
	private static String invalidSyslogServerIPMsg;
	private static String invalidVlanIdMsg;
	private static String locationMaxLengthMsg;
	private static String channelHtModeErrorMsg;
	private static String passphraseAsciiCharactersOnlyMsg;
	private static String passphraseLengthLimitationMsg;
	private static String invalidIPAddressMsg;
	private static String invalidSubnetMaskMsg;
	private static String enterIPAddressMsg;
	private static String enterSubnetMaskMsg;
	private static String enterDefaultDefaultGwMsg;
	private static String enterSyslogServerMsg;
	private static String defaultGwIPAddressInSameSubnetMsg;
	private static String mgmtVlanIdNotConfiguredMsg;
	private static String apStaticIPExistMsg;
	private static String apStaticIPExistInFireBoxMsg;
	private static String notReadyWAPsWarnMsg;
	private static String serialNumberInvalidMsg;
	private static String invalidHandoverThreshMsg;

	private static String optionAutoText;

	/**
	 * Loads every label, title and message of this pane from res into the static fields, so the
	 * text is per class and shared by all instances. Each lookup overwrites its field only when it
	 * returns non-null, so a missing key leaves the field as it was: null for the strings, 0 for
	 * the ints. Calling the method again changes only the fields whose keys now resolve.
	 */
	private static void initLocalization() {
		try {
			Integer rootPaneWidthRes = LocalizeUtils.getResInt(res, "AccessPointConfigPane.ui.rootPaneWidth");
			if (rootPaneWidthRes != null) {
				// The null check also guards the unboxing. Assigning a null Integer to the int
				// field would throw NullPointerException, which the catch below would turn into an
				// aborted load of every later key.
				rootPaneWidth = rootPaneWidthRes;
			}
			Integer rootPaneHeightRes = LocalizeUtils.getResInt(res, "AccessPointConfigPane.ui.rootPaneHeight");
			if (rootPaneHeightRes != null) {
				rootPaneHeight = rootPaneHeightRes;
			}

			// This key sits under the GatewayWirelessController prefix, not this pane's own, so
			// the text is shared with that prefix. Changing the entry there changes this label
			// too. The field name and key name differ, so search by key, not by field.
			String nameTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.nameText");
			if (nameTextRes != null) {
				nameText = nameTextRes;
			}

			String modelTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelText");
			if (modelTextRes != null) {
				modelText = modelTextRes;
			}

			// The field is snText, but the key is serialNumberText under the
			// GatewayWirelessController prefix.
			String snTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.serialNumberText");
			if (snTextRes != null) {
				snText = snTextRes;
			}

			String enableSyslogTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.enableSyslogText");
			if (enableSyslogTextRes != null) {
				enableSyslogText = enableSyslogTextRes;
			}

			String sysServerIPTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.sysServerIPText");
			if (sysServerIPTextRes != null) {
				sysServerIPText = sysServerIPTextRes;
			}

			// The ".1" suffix is part of the key. Lookups match the whole key, so dropping or
			// changing a suffix here or in the bundle leaves the field unset.
			String enableMgmtVlanTextRes = LocalizeUtils.getResStr(res,
					"GatewayWirelessController.ui.enableMgmtVlanText.1");
			if (enableMgmtVlanTextRes != null) {
				enableMgmtVlanText = enableMgmtVlanTextRes;
			}

			String mgmtVlanIdTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.mgmtVlanIdText.1");
			if (mgmtVlanIdTextRes != null) {
				mgmtVlanIdText = mgmtVlanIdTextRes;
			}

			String stealthLedsTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.stealthLedsText");
			if (stealthLedsTextRes != null) {
				stealthLedsText = stealthLedsTextRes;
			}

			String outdoorOnlyTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.outdoorOnlyText");
			if (outdoorOnlyTextRes != null) {
				outdoorOnlyText = outdoorOnlyTextRes;
			}

			String disableDfsTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.disableDfsText");
			if (disableDfsTextRes != null) {
				disableDfsText = disableDfsTextRes;
			}

			String networkSettingsTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.networkSettingsText");
			if (networkSettingsTextRes != null) {
				networkSettingsText = networkSettingsTextRes;
			}

			String dhcpTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.dhcpText");
			if (dhcpTextRes != null) {
				dhcpText = dhcpTextRes;
			}

			String staticTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.staticText");
			if (staticTextRes != null) {
				staticText = staticTextRes;
			}

			String locationTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.locationText");
			if (locationTextRes != null) {
				locationText = locationTextRes;
			}

			String passphraseTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.passphraseText");
			if (passphraseTextRes != null) {
				passphraseText = passphraseTextRes;
			}

			// The field name (changePairPasswordText) does not match the key name
			// (changePairingPassphraseText).
			String changePairPasswordTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.changePairingPassphraseText");
			if (changePairPasswordTextRes != null) {
				changePairPasswordText = changePairPasswordTextRes;
			}

			String radio1SettingsTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.radio1SettingsText");
			if (radio1SettingsTextRes != null) {
				radio1SettingsText = radio1SettingsTextRes;
			}

			String radio2SettingsTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.radio2SettingsText");
			if (radio2SettingsTextRes != null) {
				radio2SettingsText = radio2SettingsTextRes;
			}

			// The bandText, countryText and worldText keys all end in ".1". Each suffix must match
			// the bundle exactly.
			String bandTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.bandText.1");
			if (bandTextRes != null) {
				bandText = bandTextRes;
			}

			String countryTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.countryText.1");
			if (countryTextRes != null) {
				countryText = countryTextRes;
			}

			String worldTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.worldText.1");
			if (worldTextRes != null) {
				worldText = worldTextRes;
			}

			String band24GHzTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.band24GHzText");
			if (band24GHzTextRes != null) {
				band24GHzText = band24GHzTextRes;
			}

			String band5GHzTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.band5GHzText");
			if (band5GHzTextRes != null) {
				band5GHzText = band5GHzTextRes;
			}

			String wirelessModeTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.wirelessModeText");
			if (wirelessModeTextRes != null) {
				wirelessModeText = wirelessModeTextRes;
			}

			String channelHtModeTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.channelHtModeText.1");
			if (channelHtModeTextRes != null) {
				channelHtModeText = channelHtModeTextRes;
			}

			// This key uses an underscore suffix, "_1", not the ".1" form used by the neighbouring
			// keys.
			String channelTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.channelText_1");
			if (channelTextRes != null) {
				channelText = channelTextRes;
			}

			String ssidTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.ssidText");
			if (ssidTextRes != null) {
				ssidText = ssidTextRes;
			}

			String btnAddTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.btnAddText");
			if (btnAddTextRes != null) {
				btnAddText = btnAddTextRes;
			}

			String btnRemoveTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.btnRemoveText");
			if (btnRemoveTextRes != null) {
				btnRemoveText = btnRemoveTextRes;
			}

			String ipAddressTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.ipAddressText");
			if (ipAddressTextRes != null) {
				ipAddressText = ipAddressTextRes;
			}

			String ipSubnetMaskTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.ipSubnetMaskText");
			if (ipSubnetMaskTextRes != null) {
				ipSubnetMaskText = ipSubnetMaskTextRes;
			}

			String defaultGatewayTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.defaultGatewayText");
			if (defaultGatewayTextRes != null) {
				defaultGatewayText = defaultGatewayTextRes;
			}

			String channelHtMode40MHzTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.channelHtMode40MHzText");
			if (channelHtMode40MHzTextRes != null) {
				channelHtMode40MHzText = channelHtMode40MHzTextRes;
			}

			// The underscore in 20_40 is part of both the field name and the key.
			String channelHtMode20_40MHzTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.channelHtMode20_40MHzText");
			if (channelHtMode20_40MHzTextRes != null) {
				channelHtMode20_40MHzText = channelHtMode20_40MHzTextRes;
			}

			String channelHtMode20MHzTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.channelHtMode20MHzText");
			if (channelHtMode20MHzTextRes != null) {
				channelHtMode20MHzText = channelHtMode20MHzTextRes;
			}

			String channelHtMode80MHzTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.channelHtMode80MHzText");
			if (channelHtMode80MHzTextRes != null) {
				channelHtMode80MHzText = channelHtMode80MHzTextRes;
			}

			String channelHtMode160MHzTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.channelHtMode160MHzText");
			if (channelHtMode160MHzTextRes != null) {
				channelHtMode160MHzText = channelHtMode160MHzTextRes;
			}

			// The "auto" channel text comes from the GatewayWirelessController prefix.
			// optionAutoText further down comes from this pane's own prefix. The two are separate
			// fields.
			String channelAutoTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.channelAutoText");
			if (channelAutoTextRes != null) {
				channelAutoText = channelAutoTextRes;
			}

			// The model keys are looked up in a different order from their field declarations.
			// Order matters only for how far a failed load gets.
			String modelAP100TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP100Text");
			if (modelAP100TextRes != null) {
				modelAP100Text = modelAP100TextRes;
			}

			String modelAP102TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP102Text");
			if (modelAP102TextRes != null) {
				modelAP102Text = modelAP102TextRes;
			}

			String modelAP200TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP200Text");
			if (modelAP200TextRes != null) {
				modelAP200Text = modelAP200TextRes;
			}

			String modelAP300TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP300Text");
			if (modelAP300TextRes != null) {
				modelAP300Text = modelAP300TextRes;
			}

			String modelAP120TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP120Text");
			if (modelAP120TextRes != null) {
				modelAP120Text = modelAP120TextRes;
			}

			String modelAP125TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP125Text");
			if (modelAP125TextRes != null) {
				modelAP125Text = modelAP125TextRes;
			}

			String modelAP225WTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP225WText");
			if (modelAP225WTextRes != null) {
				modelAP225WText = modelAP225WTextRes;
			}

			String modelAP320TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP320Text");
			if (modelAP320TextRes != null) {
				modelAP320Text = modelAP320TextRes;
			}

			String modelAP322TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP322Text");
			if (modelAP322TextRes != null) {
				modelAP322Text = modelAP322TextRes;
			}

			String modelAP325TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP325Text");
			if (modelAP325TextRes != null) {
				modelAP325Text = modelAP325TextRes;
			}

			String modelAP327XTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP327XText");
			if (modelAP327XTextRes != null) {
				modelAP327XText = modelAP327XTextRes;
			}

			String modelAP420TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP420Text");
			if (modelAP420TextRes != null) {
				modelAP420Text = modelAP420TextRes;
			}

			String viewChannelTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.viewChannelText");
			if (viewChannelTextRes != null) {
				viewChannelText = viewChannelTextRes;
			}

			String rateTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.rateText");
			if (rateTextRes != null) {
				rateText = rateTextRes;
			}

			// error/warn
			String enterAccessPointNameMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.enterAccessPointNameMsg");
			if (enterAccessPointNameMsgRes != null) {
				enterAccessPointNameMsg = enterAccessPointNameMsgRes;
			}

			String apNameMaxLengthMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.apNameMaxLengthMsg.1");
			if (apNameMaxLengthMsgRes != null) {
				apNameMaxLengthMsg = apNameMaxLengthMsgRes;
			}

			String apNameExistMsgRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.apNameExistMsg");
			if (apNameExistMsgRes != null) {
				apNameExistMsg = apNameExistMsgRes;
			}

			String enterSerialNumberMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.enterSerialNumberMsg");
			if (enterSerialNumberMsgRes != null) {
				enterSerialNumberMsg = enterSerialNumberMsgRes;
			}

			String serialNumberExistMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.serialNumberExistMsg");
			if (serialNumberExistMsgRes != null) {
				serialNumberExistMsg = serialNumberExistMsgRes;
			}

			String invalidSerialNumberMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.invalidSerialNumberMsg");
			if (invalidSerialNumberMsgRes != null) {
				invalidSerialNumberMsg = invalidSerialNumberMsgRes;
			}

			String invalidSyslogServerIPMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.invalidSyslogServerIPMsg");
			if (invalidSyslogServerIPMsgRes != null) {
				invalidSyslogServerIPMsg = invalidSyslogServerIPMsgRes;
			}

			String invalidVlanIdMsgRes = LocalizeUtils.getResStr(res,
					"GatewayWirelessController.ui.invalidVlanIdMsg.1");
			if (invalidVlanIdMsgRes != null) {
				invalidVlanIdMsg = invalidVlanIdMsgRes;
			}

			String locationMaxLengthMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.locationMaxLengthMsg");
			if (locationMaxLengthMsgRes != null) {
				locationMaxLengthMsg = locationMaxLengthMsgRes;
			}

			String channelHtModeErrorMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.channelHtModeErrorMsg.1");
			if (channelHtModeErrorMsgRes != null) {
				channelHtModeErrorMsg = channelHtModeErrorMsgRes;
			}

			String passphraseAsciiCharactersOnlyMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.passphraseAsciiCharactersOnlyMsg");
			if (passphraseAsciiCharactersOnlyMsgRes != null) {
				passphraseAsciiCharactersOnlyMsg = passphraseAsciiCharactersOnlyMsgRes;
			}

			String passphraseLengthLimitationMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.passphraseLengthLimitationMsg");
			if (passphraseLengthLimitationMsgRes != null) {
				passphraseLengthLimitationMsg = passphraseLengthLimitationMsgRes;
			}

			String invalidIPAddressMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.invalidIPAddressMsg");
			if (invalidIPAddressMsgRes != null) {
				invalidIPAddressMsg = invalidIPAddressMsgRes;
			}

			String invalidSubnetMaskMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.invalidSubnetMaskMsg");
			if (invalidSubnetMaskMsgRes != null) {
				invalidSubnetMaskMsg = invalidSubnetMaskMsgRes;
			}

			// These four entry prompts are read from the SsidConfigPane prefix, so that pane's
			// bundle entries supply this pane's text as well.
			String enterIPAddressMsgRes = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterIPAddressMsg");
			if (enterIPAddressMsgRes != null) {
				enterIPAddressMsg = enterIPAddressMsgRes;
			}

			String enterSubnetMaskMsgRes = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterSubnetMaskMsg");
			if (enterSubnetMaskMsgRes != null) {
				enterSubnetMaskMsg = enterSubnetMaskMsgRes;
			}

			String enterDefaultDefaultGwMsgRes = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterDefaultDefaultGwMsg");
			if (enterDefaultDefaultGwMsgRes != null) {
				enterDefaultDefaultGwMsg = enterDefaultDefaultGwMsgRes;
			}

			String enterSyslogServerMsgRes = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterSyslogServerMsg");
			if (enterSyslogServerMsgRes != null) {
				enterSyslogServerMsg = enterSyslogServerMsgRes;
			}

			// Key carries no suffix, unlike the neighbouring mgmtVlanIdNotConfiguredMsg and
			// apStaticIPExistInFireBoxMsg keys, which end in ".1".
			String defaultGwIPAddressInSameSubnetMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.defaultGwIPAddressInSameSubnetMsg");
			if (defaultGwIPAddressInSameSubnetMsgRes != null) {
				defaultGwIPAddressInSameSubnetMsg = defaultGwIPAddressInSameSubnetMsgRes;
			}

			String mgmtVlanIdNotConfiguredMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.mgmtVlanIdNotConfiguredMsg.1");
			if (mgmtVlanIdNotConfiguredMsgRes != null) {
				mgmtVlanIdNotConfiguredMsg = mgmtVlanIdNotConfiguredMsgRes;
			}

			String apStaticIPExistMsgRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.apStaticIPExistMsg");
			if (apStaticIPExistMsgRes != null) {
				apStaticIPExistMsg = apStaticIPExistMsgRes;
			}

			String apStaticIPExistInFireBoxMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.apStaticIPExistInFireBoxMsg.1");
			if (apStaticIPExistInFireBoxMsgRes != null) {
				apStaticIPExistInFireBoxMsg = apStaticIPExistInFireBoxMsgRes;
			}

			// The dialog title and the not-ready warning come from the
			// GatewayWirelessControllerPane prefix. That prefix is distinct from the
			// GatewayWirelessController prefix used above.
			String queryChannelDialogTitleRes = LocalizeUtils.getResStr(res,
					"GatewayWirelessControllerPane.ui.queryChannelDialogTitle");
			if (queryChannelDialogTitleRes != null) {
				queryChannelDialogTitle = queryChannelDialogTitleRes;
			}

			// The ".2" suffix must match the bundle entry exactly.
			String notReadyWAPsWarnMsgRes = LocalizeUtils.getResStr(res,
					"GatewayWirelessControllerPane.ui.notReadyWAPsWarnMsg.2");
			if (notReadyWAPsWarnMsgRes != null) {
				notReadyWAPsWarnMsg = notReadyWAPsWarnMsgRes;
			}

			String serialNumberInvalidMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.serialNumberInvalidMsg");
			if (serialNumberInvalidMsgRes != null) {
				serialNumberInvalidMsg = serialNumberInvalidMsgRes;
			}

			// The key ends in ".1" although the field name has no suffix.
			String txpowerTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.txpowerText.1");
			if (txpowerTextRes != null) {
				txpowerText = txpowerTextRes;
			}

			String optionAutoTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.optionAutoText");
			if (optionAutoTextRes != null) {
				optionAutoText = optionAutoTextRes;
			}

			String settingsTabTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.settingsTabText");
			if (settingsTabTextRes != null) {
				settingsTabText = settingsTabTextRes;
			}

			String radiosTabTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.radiosTabText");
			if (radiosTabTextRes != null) {
				radiosTabText = radiosTabTextRes;
			}

			// The ".2" suffix is part of the key and must match the bundle exactly.
			String newQuincySettingsTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.newQuincySettingsText.2");
			if (newQuincySettingsTextRes != null) {
				newQuincySettingsText = newQuincySettingsTextRes;
			}

			String enableFastHandoverTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.enableFastHandoverText");
			if (enableFastHandoverTextRes != null) {
				enableFastHandoverText = enableFastHandoverTextRes;
			}

			String fastHandoverThreshTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.fastHandoverThreshText");
			if (fastHandoverThreshTextRes != null) {
				fastHandoverThreshText = fastHandoverThreshTextRes;
			}

			String enableBandsteeringTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.enableBandsteeringText");
			if (enableBandsteeringTextRes != null) {
				enableBandsteeringText = enableBandsteeringTextRes;
			}

			// This message is read among the label lookups, not with the other error and warning
			// messages above. Its place in the sequence matters only when a load fails partway.
			String invalidHandoverThreshMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.invalidHandoverThreshMsg");
			if (invalidHandoverThreshMsgRes != null) {
				invalidHandoverThreshMsg = invalidHandoverThreshMsgRes;
			}

			String unlimitedTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.unlimitedText");
			if (unlimitedTextRes != null) {
				unlimitedText = unlimitedTextRes;
			}

			String clientLimitTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.clientLimitText");
			if (clientLimitTextRes != null) {
				clientLimitText = clientLimitTextRes;
			}

			String availableChannelsTitleRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.availableChannelsTitle");
			if (availableChannelsTitleRes != null) {
				availableChannelsTitle = availableChannelsTitleRes;
			}

			String availableChannelsTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.availableChannelsText");
			if (availableChannelsTextRes != null) {
				availableChannelsText = availableChannelsTextRes;
			}

			// The key spells "Channes" just as the field does. A bundle entry spelled any other
			// way would leave these fields null.
			String availableChannesRadio1TextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.availableChannesRadio1Text");
			if (availableChannesRadio1TextRes != null) {
				availableChannesRadio1Text = availableChannesRadio1TextRes;
			}

			String availableChannesRadio2TextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.availableChannesRadio2Text");
			if (availableChannesRadio2TextRes != null) {
				availableChannesRadio2Text = availableChannesRadio2TextRes;
			}

			String steeringRssiThresholdTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.steeringRssiThresholdText");
			if (steeringRssiThresholdTextRes != null) {
				steeringRssiThresholdText = steeringRssiThresholdTextRes;
			}

			String steeringAttemptsThresholdTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.steeringAttemptsThresholdText");
			if (steeringAttemptsThresholdTextRes != null) {
				steeringAttemptsThresholdText = steeringAttemptsThresholdTextRes;
			}

			String steeringBlackoutPeriodTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.steeringBlackoutPeriodText");
			if (steeringBlackoutPeriodTextRes != null) {
				steeringBlackoutPeriodText = steeringBlackoutPeriodTextRes;
			}

			String roamInitiationThresholdIntervalTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.roamInitiationThresholdIntervalText");
			if (roamInitiationThresholdIntervalTextRes != null) {
				roamInitiationThresholdIntervalText = roamInitiationThresholdIntervalTextRes;
			}

			String roamInitiationThresholdPacketsTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.roamInitiationThresholdPacketsText");
			if (roamInitiationThresholdPacketsTextRes != null) {
				roamInitiationThresholdPacketsText = roamInitiationThresholdPacketsTextRes;
			}

			// The label width is the only int read after the strings. A failure in any string
			// lookup means it is never assigned.
			Integer labelWidthRes = LocalizeUtils.getResInt(res, "AccessPointConfigPane.ui.labelWidth");
			if (labelWidthRes != null) {
				labelWidth = labelWidthRes;
			}
		} catch (Throwable e) {
			// Any Throwable from a lookup ends the whole load. Fields assigned before the failing
			// key keep their new values; the rest stay null or 0. The error goes to both stderr
			// and the log.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
