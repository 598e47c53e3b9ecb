package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Property pane for network settings that also serves as the helper for DnsWinsPane. Its labels,
 * column headers and messages live in static fields, so every instance shares one set of localized
 * text filled in by initLocalization.
 */
public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper {

	/**
	 * One logger for the class. initLocalization reports its failures here.
	 */
	static Logger logger = Logger.getLogger(NetworkPropPane.class);

	/**
	 * Bundle that every lookup in initLocalization reads from. It must be assigned before
	 * initLocalization runs; a later assignment has no effect on text that was already loaded.
	 */
	static ResourceBundle res;

	/**
	 * Preferred size of the root pane. It stays 0 unless the bundle supplies an integer under the
	 * matching key.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;

	/**
	 * All of the text fields below start as null. Each one keeps null unless its key is present in
	 * the bundle, so code that displays them has to allow for a missing value.
	 */
	private static String autoConfTxt;
	private static String firewarePMTitle;
	private static String columnIFInterface;
	private static String columnIFModule;
	private static String columnIFType;
	private static String columnIFName;
	private static String columnIFIP4;
	private static String columnIFIP6;
	private static String columnIFNICConfig;
	private static String columnIFGateway;
	private static String columnIFPublicHostName;
	private static String columnIFPublicIpv4s;
	private static String columnIFLocalIpv4s;

	/**
	 * Labels for the cloud interface property list. They are read from the bundle just like the
	 * column headers.
	 */
	private static String fbCloudIntfPropertyLabelNameEnabled;
	private static String fbCloudIntfPropertyLabelNameZone;
	private static String fbCloudIntfPropertyLabelNameGateway;
	private static String fbCloudIntfPropertyLabelNameMacAddress;
	private static String fbCloudIntfPropertyLabelNameInterfaceId;
	private static String fbCloudIntfPropertyLabelNamePublicHostname;
	private static String fbCloudIntfPropertyLabelNamePublicIpv4s;
	private static String fbCloudIntfPropertyLabelNameLocalIpv4s;
	private static String fbCloudIntfPropertyLabelNameLocalHostName;
	private static String fbCloudIntfPropertyLabelNameDeviceNumber;
	private static String fbCloudIntfPropertyLabelNameVpcId;

	private static String ckbTransparentModeText;
	private static String ckbBridgeModeText;
	private static String ckbMixedModeText;
	private static char btnEditMnemonic;
	private static String btnEditSysText;
	private static String btnEditText;
	private static String btnViewText;
	private static String lblDefaultGatewayText;
	private static String interfaceText;
	private static String winsDNSText;
	private static String dynamicText;
	private static String multiWANText;

	/**
	 * Prompt key with a ".1" suffix. The bundle has to contain that exact suffixed name.
	 */
	private static String selectIntToEditText1;

	private static String ckbTransparentModeToolTipText1;
	private static String ckbTransparentModeText1;
	private static String ckbTransparentModeToolTipText2;
	private static String ckbTransparentModeText2;
	private static String ckbTransparentModeToolTipText3;
	private static String ckbTransparentModeText3;
	private static String ckbTransparentModeText4;
	private static String ckbBrigeVlanIdText;
	private static String vlanIdMsg;
	private static String ckbTransparentModeText5;
	private static String sdWanTabText;
	private static String linkMonitorTabText;
	private static String ckbTransparentModeText6;
	private static String ckbTransparentModeText7;
	private static String ckbTransparentModeText8;

	private static String ckbBridgeModeText1;
	private static String ckbBridgeModeText2;
	private static String ckbBridgeModeText3;
	private static String ckbBridgeModeText4;
	private static String labelModeText;
	private static String intfSpeedAutoNegotiateLbl;

	private static String lblFireboxAddressText;
	private static String lblConfiguredInterfaceText;
	private static String identicalIPAddressMsg;
	private static String defGatewayIsNetworkAddressMsg;
	private static String defGatewayIPExtSubnetMsg;
	private static String defGatewayIPIntSubnetMsg;
	private static String errNoVLANDefinedMsg;
	private static String errNoBridgeDefinedMsg;
	private static String errNoLADefinedMsg;
	private static String intWithIPOnSameSubnetMsg;
	private static String samePrimaryIPOfIntMsg;
	private static String intSecondaryNetworkSystemIPMsg;
	private static String intSecondaryNetworkSystemSameIPMsg;
	private static String intDHCPStartIPSameMsg;
	private static String intDHCPStartIPCantBelongToDropInMsg;
	private static String intDHCPEndIPSameMsg;
	private static String intDHCPEndIPCantBelongToDropInMsg;
	private static String secondaryNetMsg;
	private static String primarySecondaryNetMsg;
	private static String invalidDHCPServerIPRangeMsg;
	private static String haStaticIPMsg;
	private static String remoteUserPPTPMsg;

	private static String infoText;
	private static String replaceHostEntryMsg;
	private static String defGatewayAddedToHostListMsg;

	private static String secondaryPrimaryIPSameForInterfaceMsg;
	private static String secondaryIPHasSameSubnetMsg;
	private static String secondaryIPSameMsg;
	private static String secondaryIPFromSameSubnetMsg;

	private static String missingPhyIntMsg;
	private static String interfaceNameEmptyMsg;
	private static String interfaceInvalidIPMsg;
	private static String missingDHCPServerForIntMsg;
	private static String intHasInvalidDHCPAddressPoolMsg;
	private static String intHasInvalidStartIPInDHCPMsg;
	private static String intHasInvalidEndIPInDHCPMsg;
	private static String intHasInvalidRemoteDHCPIPMsg;
	private static String missingExtInterfaceMsg;
	private static String intHasInvalidStaticIpMsg;
	private static String intHasInvalidDefGatewayIPMsg;
	private static String intStaticAndDefGatewayIPSameMsg;

	private static String missingPPPoEForIntMsg;
	private static String intHasEmptyUserNameMsg;

	private static void initLocalization() {
		// Every lookup shares this one try. The first exception stops all lookups after it, while
		// fields already assigned keep their new values. For example, a failure at the mnemonic
		// leaves the column headers loaded and every message after it unset.
		try {
			// getResInt returns an Integer. The null check must come before the assignment,
			// because unboxing null into the int field would throw and end the whole load.
			Integer rootPaneWidthValue = LocalizeUtils.getResInt(res, "NetworkPropPane.ui.rootPane.width");
			// When the key is missing, the size stays at its current value and is not reset.
			if (rootPaneWidthValue != null) {
				rootPaneWidth = rootPaneWidthValue;
			}
			Integer rootPaneHeightValue = LocalizeUtils.getResInt(res, "NetworkPropPane.ui.rootPane.height");
			if (rootPaneHeightValue != null) {
				rootPaneHeight = rootPaneHeightValue;
			}
			// Lookups with a plain "ui." or "msg." prefix use keys shared with other panes. Those
			// without "NetworkPropPane." read the same entry as any other pane using that key.
			String autoConfTxtValue = LocalizeUtils.getResStr(res, "ui.autoConfTxt");
			if (autoConfTxtValue != null) {
				autoConfTxt = autoConfTxtValue;
			}
			// Column headers for the interface table. They are independent lookups, so one missing
			// key blanks only its own header.
			String columnIFInterfaceValue = LocalizeUtils.getResStr(res, "ui.columnIFInterface");
			if (columnIFInterfaceValue != null) {
				columnIFInterface = columnIFInterfaceValue;
			}
			String columnIFModuleValue = LocalizeUtils.getResStr(res, "ui.columnIFModule");
			if (columnIFModuleValue != null) {
				columnIFModule = columnIFModuleValue;
			}
			String firewarePMTitleValue = LocalizeUtils.getResStr(res, "ui.firewarePMTitle");
			if (firewarePMTitleValue != null) {
				firewarePMTitle = firewarePMTitleValue;
			}
			// Order of lookups does not matter for correctness except through the shared try. Each
			// assignment touches only its own field.
			String columnIFTypeValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFType");
			if (columnIFTypeValue != null) {
				columnIFType = columnIFTypeValue;
			}
			String columnIFNameValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFName");
			if (columnIFNameValue != null) {
				columnIFName = columnIFNameValue;
			}
			// IPv4 and IPv6 column headers reuse the generic address labels and not pane-specific
			// keys.
			String columnIFIP4Value = LocalizeUtils.getResStr(res, "ui.ip4AddressText");
			if (columnIFIP4Value != null) {
				columnIFIP4 = columnIFIP4Value;
			}
			String columnIFIP6Value = LocalizeUtils.getResStr(res, "ui.ip6AddressText");
			if (columnIFIP6Value != null) {
				columnIFIP6 = columnIFIP6Value;
			}
			String columnIFNICConfigValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFNICConfig");
			if (columnIFNICConfigValue != null) {
				columnIFNICConfig = columnIFNICConfigValue;
			}
			String columnIFGatewayValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFGateway");
			if (columnIFGatewayValue != null) {
				columnIFGateway = columnIFGatewayValue;
			}

			// Cloud interface columns. Like the rest, they are assigned only when the bundle has
			// the key.
			String columnIFPublicHostNameValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFPublicHostName");
			if (columnIFPublicHostNameValue != null) {
				columnIFPublicHostName = columnIFPublicHostNameValue;
			}
			String columnIFPublicIpv4sValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFPublicIpv4s");
			if (columnIFPublicIpv4sValue != null) {
				columnIFPublicIpv4s = columnIFPublicIpv4sValue;
			}
			String columnIFLocalIpv4sValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFLocalIpv4s");
			if (columnIFLocalIpv4sValue != null) {
				columnIFLocalIpv4s = columnIFLocalIpv4sValue;
			}
			// Cloud property labels all use the "NetworkPropPane.ui.fbCloudIntfPropertyLabelName"
			// prefix followed by the property. The field names follow the same pattern.
			String fbCloudIntfPropertyLabelNameEnabledValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameEnabled");
			if (fbCloudIntfPropertyLabelNameEnabledValue != null) {
				fbCloudIntfPropertyLabelNameEnabled = fbCloudIntfPropertyLabelNameEnabledValue;
			}
			String fbCloudIntfPropertyLabelNameZoneValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameZone");
			if (fbCloudIntfPropertyLabelNameZoneValue != null) {
				fbCloudIntfPropertyLabelNameZone = fbCloudIntfPropertyLabelNameZoneValue;
			}
			String fbCloudIntfPropertyLabelNameGatewayValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameGateway");
			if (fbCloudIntfPropertyLabelNameGatewayValue != null) {
				fbCloudIntfPropertyLabelNameGateway = fbCloudIntfPropertyLabelNameGatewayValue;
			}
			String fbCloudIntfPropertyLabelNameMacAddressValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameMacAddress");
			if (fbCloudIntfPropertyLabelNameMacAddressValue != null) {
				fbCloudIntfPropertyLabelNameMacAddress = fbCloudIntfPropertyLabelNameMacAddressValue;
			}
			String fbCloudIntfPropertyLabelNameInterfaceIdValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameInterfaceId");
			if (fbCloudIntfPropertyLabelNameInterfaceIdValue != null) {
				fbCloudIntfPropertyLabelNameInterfaceId = fbCloudIntfPropertyLabelNameInterfaceIdValue;
			}
			String fbCloudIntfPropertyLabelNamePublicHostnameValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNamePublicHostname");
			if (fbCloudIntfPropertyLabelNamePublicHostnameValue != null) {
				fbCloudIntfPropertyLabelNamePublicHostname = fbCloudIntfPropertyLabelNamePublicHostnameValue;
			}
			String fbCloudIntfPropertyLabelNamePublicIpv4sValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNamePublicIpv4s");
			if (fbCloudIntfPropertyLabelNamePublicIpv4sValue != null) {
				fbCloudIntfPropertyLabelNamePublicIpv4s = fbCloudIntfPropertyLabelNamePublicIpv4sValue;
			}
			String fbCloudIntfPropertyLabelNameLocalIpv4sValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameLocalIpv4s");
			if (fbCloudIntfPropertyLabelNameLocalIpv4sValue != null) {
				fbCloudIntfPropertyLabelNameLocalIpv4s = fbCloudIntfPropertyLabelNameLocalIpv4sValue;
			}
			String fbCloudIntfPropertyLabelNameLocalHostNameValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameLocalHostName");
			if (fbCloudIntfPropertyLabelNameLocalHostNameValue != null) {
				fbCloudIntfPropertyLabelNameLocalHostName = fbCloudIntfPropertyLabelNameLocalHostNameValue;
			}
			String fbCloudIntfPropertyLabelNameDeviceNumberValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameDeviceNumber");
			if (fbCloudIntfPropertyLabelNameDeviceNumberValue != null) {
				fbCloudIntfPropertyLabelNameDeviceNumber = fbCloudIntfPropertyLabelNameDeviceNumberValue;
			}
			String fbCloudIntfPropertyLabelNameVpcIdValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameVpcId");
			if (fbCloudIntfPropertyLabelNameVpcIdValue != null) {
				fbCloudIntfPropertyLabelNameVpcId = fbCloudIntfPropertyLabelNameVpcIdValue;
			}

			// labelModeText reads the key "modeText", not a key matching the field name.
			String labelModeTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.modeText");
			if (labelModeTextValue != null) {
				labelModeText = labelModeTextValue;
			}

			// Labels for the mode choices.
			String ckbTransparentModeTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText");
			if (ckbTransparentModeTextValue != null) {
				ckbTransparentModeText = ckbTransparentModeTextValue;
			}
			String ckbBridgeModeTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText");
			if (ckbBridgeModeTextValue != null) {
				ckbBridgeModeText = ckbBridgeModeTextValue;
			}
			String ckbMixedModeTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbMixedModeText");
			if (ckbMixedModeTextValue != null) {
				ckbMixedModeText = ckbMixedModeTextValue;
			}
			// charAt(0) on an empty value throws StringIndexOutOfBoundsException. That jumps to
			// the catch, and every field assigned after this point stays unloaded.
			String btnEditMnemonicValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.btnEditMnemonic");
			if (btnEditMnemonicValue != null) {
				// Only the first character is used; any further characters in the value are
				// ignored.
				btnEditMnemonic = btnEditMnemonicValue.charAt(0);
			}
			// The key must be matched character for character as written here, including the ".1"
			// suffix. A mismatch leaves btnEditSysText null without any error.
			String btnEditSysTextValue = LocalizeUtils.getResStr(res, "NetworkPropPaneui.btnDropInPropertiesText.1");
			if (btnEditSysTextValue != null) {
				btnEditSysText = btnEditSysTextValue;
			}
			// btnEditText reads the shared "ui.btnConfigureText" key, so the edit button shows the
			// generic configure label.
			String btnEditTextValue = LocalizeUtils.getResStr(res, "ui.btnConfigureText");
			if (btnEditTextValue != null) {
				btnEditText = btnEditTextValue;
			}
			// The view button text comes from a shared key.
			String btnViewTextValue = LocalizeUtils.getResStr(res, "ui.btnViewText");
			if (btnViewTextValue != null) {
				btnViewText = btnViewTextValue;
			}
			String lblDefaultGatewayTextValue = LocalizeUtils.getResStr(res, "ui.lblDefaultGatewayText");
			if (lblDefaultGatewayTextValue != null) {
				lblDefaultGatewayText = lblDefaultGatewayTextValue;
			}
			String interfaceTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.interfaceText");
			if (interfaceTextValue != null) {
				interfaceText = interfaceTextValue;
			}
			String winsDNSTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.winsDNSText");
			if (winsDNSTextValue != null) {
				winsDNSText = winsDNSTextValue;
			}
			// dynamicText reads the shared dynamic DNS column key "ui.dynamicDnsCol".
			String dynamicTextValue = LocalizeUtils.getResStr(res, "ui.dynamicDnsCol");
			if (dynamicTextValue != null) {
				dynamicText = dynamicTextValue;
			}
			String multiWANTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.multiWANText");
			if (multiWANTextValue != null) {
				multiWANText = multiWANTextValue;
			}

			// The field has no suffix but the key ends in ".1". Renaming either one must keep the
			// key as the bundle spells it.
			String selectIntToEditText1Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.selectIntToEditText1.1");
			if (selectIntToEditText1Value != null) {
				selectIntToEditText1 = selectIntToEditText1Value;
			}

			// Tooltip and label for each numbered transparent-mode choice are separate keys. A
			// bundle may supply one without the other.
			String ckbTransparentModeToolTipText1Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeToolTipText1");
			if (ckbTransparentModeToolTipText1Value != null) {
				ckbTransparentModeToolTipText1 = ckbTransparentModeToolTipText1Value;
			}
			String ckbTransparentModeText1Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText1");
			if (ckbTransparentModeText1Value != null) {
				ckbTransparentModeText1 = ckbTransparentModeText1Value;
			}
			String ckbTransparentModeToolTipText2Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeToolTipText2");
			if (ckbTransparentModeToolTipText2Value != null) {
				ckbTransparentModeToolTipText2 = ckbTransparentModeToolTipText2Value;
			}
			String ckbTransparentModeText2Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText2");
			if (ckbTransparentModeText2Value != null) {
				ckbTransparentModeText2 = ckbTransparentModeText2Value;
			}
			String ckbTransparentModeToolTipText3Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeToolTipText3");
			if (ckbTransparentModeToolTipText3Value != null) {
				ckbTransparentModeToolTipText3 = ckbTransparentModeToolTipText3Value;
			}
			String ckbTransparentModeText3Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText3");
			if (ckbTransparentModeText3Value != null) {
				ckbTransparentModeText3 = ckbTransparentModeText3Value;
			}
			String ckbTransparentModeText4Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText4");
			if (ckbTransparentModeText4Value != null) {
				ckbTransparentModeText4 = ckbTransparentModeText4Value;
			}
			// The field and key share the spelling "Brige"; the key must keep that spelling to be
			// found.
			String ckbBrigeVlanIdTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBrigeVlanIdText");
			if (ckbBrigeVlanIdTextValue != null) {
				ckbBrigeVlanIdText = ckbBrigeVlanIdTextValue;
			}
			String ckbBridgeModeText1Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText1");
			if (ckbBridgeModeText1Value != null) {
				ckbBridgeModeText1 = ckbBridgeModeText1Value;
			}
			String ckbBridgeModeText2Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText2");
			if (ckbBridgeModeText2Value != null) {
				ckbBridgeModeText2 = ckbBridgeModeText2Value;
			}
			String ckbBridgeModeText3Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText3");
			if (ckbBridgeModeText3Value != null) {
				ckbBridgeModeText3 = ckbBridgeModeText3Value;
			}
			String ckbBridgeModeText4Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText4");
			if (ckbBridgeModeText4Value != null) {
				ckbBridgeModeText4 = ckbBridgeModeText4Value;
			}
			String ckbBridgeModeText5Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText5");
			if (ckbBridgeModeText5Value != null) {
				ckbBridgeModeText5 = ckbBridgeModeText5Value;
			}
			String ckbBridgeModeText6Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText6");
			if (ckbBridgeModeText6Value != null) {
				ckbBridgeModeText6 = ckbBridgeModeText6Value;
			}
			String ckbBridgeModeText7Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText7");
			if (ckbBridgeModeText7Value != null) {
				ckbBridgeModeText7 = ckbBridgeModeText7Value;
			}
			String intfSpeedAutoNegotiateLblValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.intfSpeedAutoNegotiateLbl");
			if (intfSpeedAutoNegotiateLblValue != null) {
				intfSpeedAutoNegotiateLbl = intfSpeedAutoNegotiateLblValue;
			}
			// From here on, the lookups load validation and warning messages. A missing one stays
			// null, so any dialog built from it shows no text for that check.
			String identicalIPAddressMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.identicalIPAddressMsg");
			if (identicalIPAddressMsgValue != null) {
				identicalIPAddressMsg = identicalIPAddressMsgValue;
			}
			// These three gateway messages mix shared "msg." keys with a pane-specific one. Only
			// defGatewayIPIntSubnetMsg comes from the NetworkPropPane entries.
			String defGatewayIsNetworkAddressMsgValue = LocalizeUtils.getResStr(res, "msg.defGatewayIsNetworkAddressMsg");
			if (defGatewayIsNetworkAddressMsgValue != null) {
				defGatewayIsNetworkAddressMsg = defGatewayIsNetworkAddressMsgValue;
			}
			String defGatewayIPExtSubnetMsgValue = LocalizeUtils.getResStr(res, "msg.defGatewayIPExtSubnetMsg");
			if (defGatewayIPExtSubnetMsgValue != null) {
				defGatewayIPExtSubnetMsg = defGatewayIPExtSubnetMsgValue;
			}
			String defGatewayIPIntSubnetMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.defGatewayIPIntSubnetMsg");
			if (defGatewayIPIntSubnetMsgValue != null) {
				defGatewayIPIntSubnetMsg = defGatewayIPIntSubnetMsgValue;
			}

			String errNoVLANDefinedMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.errNoVLANDefinedMsg");
			if (errNoVLANDefinedMsgValue != null) {
				errNoVLANDefinedMsg = errNoVLANDefinedMsgValue;
			}
			String errNoBridgeDefinedMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.errNoBridgeDefinedMsg");
			if (errNoBridgeDefinedMsgValue != null) {
				errNoBridgeDefinedMsg = errNoBridgeDefinedMsgValue;
			}
			String errNoLADefinedMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.errNoLADefinedMsg");
			if (errNoLADefinedMsgValue != null) {
				errNoLADefinedMsg = errNoLADefinedMsgValue;
			}
			String intWithIPOnSameSubnetMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intWithIPOnSameSubnetMsg");
			if (intWithIPOnSameSubnetMsgValue != null) {
				intWithIPOnSameSubnetMsg = intWithIPOnSameSubnetMsgValue;
			}
			String samePrimaryIPOfIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.samePrimaryIPOfIntMsg");
			if (samePrimaryIPOfIntMsgValue != null) {
				samePrimaryIPOfIntMsg = samePrimaryIPOfIntMsgValue;
			}
			String intSecondaryNetworkSystemIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intSecondaryNetworkSystemIPMsg");
			if (intSecondaryNetworkSystemIPMsgValue != null) {
				intSecondaryNetworkSystemIPMsg = intSecondaryNetworkSystemIPMsgValue;
			}
			String intSecondaryNetworkSystemSameIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intSecondaryNetworkSystemSameIPMsg");
			if (intSecondaryNetworkSystemSameIPMsgValue != null) {
				intSecondaryNetworkSystemSameIPMsg = intSecondaryNetworkSystemSameIPMsgValue;
			}
			String intDHCPStartIPSameMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPStartIPSameMsg");
			if (intDHCPStartIPSameMsgValue != null) {
				intDHCPStartIPSameMsg = intDHCPStartIPSameMsgValue;
			}
			String intDHCPStartIPCantBelongToDropInMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPStartIPCantBelongToDropInMsg");
			if (intDHCPStartIPCantBelongToDropInMsgValue != null) {
				intDHCPStartIPCantBelongToDropInMsg = intDHCPStartIPCantBelongToDropInMsgValue;
			}
			String intDHCPEndIPSameMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPEndIPSameMsg");
			if (intDHCPEndIPSameMsgValue != null) {
				intDHCPEndIPSameMsg = intDHCPEndIPSameMsgValue;
			}
			String intDHCPEndIPCantBelongToDropInMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPEndIPCantBelongToDropInMsg");
			if (intDHCPEndIPCantBelongToDropInMsgValue != null) {
				intDHCPEndIPCantBelongToDropInMsg = intDHCPEndIPCantBelongToDropInMsgValue;
			}
			String secondaryNetMsgValue = LocalizeUtils.getResStr(res, "msg.secondaryNetMsg");
			if (secondaryNetMsgValue != null) {
				secondaryNetMsg = secondaryNetMsgValue;
			}
			String primarySecondaryNetMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.primarySecondaryNetMsg");
			if (primarySecondaryNetMsgValue != null) {
				primarySecondaryNetMsg = primarySecondaryNetMsgValue;
			}
			String invalidDHCPServerIPRangeMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidDHCPServerIPRangeMsg");
			if (invalidDHCPServerIPRangeMsgValue != null) {
				invalidDHCPServerIPRangeMsg = invalidDHCPServerIPRangeMsgValue;
			}
			// warnText reads the generic "ui.warnTitle" key.
			String warnTextValue = LocalizeUtils.getResStr(res, "ui.warnTitle");
			if (warnTextValue != null) {
				warnText = warnTextValue;
			}
			String failToUpdateDBForSysParamsMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.failToUpdateDBForSysParamsMsg");
			if (failToUpdateDBForSysParamsMsgValue != null) {
				failToUpdateDBForSysParamsMsg = failToUpdateDBForSysParamsMsgValue;
			}
			String failToUpdateDBForIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.failToUpdateDBForIntMsg");
			if (failToUpdateDBForIntMsgValue != null) {
				failToUpdateDBForIntMsg = failToUpdateDBForIntMsgValue;
			}
			String haveTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.haveText");
			if (haveTextValue != null) {
				haveText = haveTextValue;
			}
			String changedExtToNonExtMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.changedExtToNonExtMsg");
			if (changedExtToNonExtMsgValue != null) {
				changedExtToNonExtMsg = changedExtToNonExtMsgValue;
			}
			// sText, hasText, haveText and interfaceMsg are fragments read as separate keys. Each
			// falls back to null on its own, independently of the others.
			String sTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.sText");
			if (sTextValue != null) {
				sText = sTextValue;
			}
			String hasTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.hasText");
			if (hasTextValue != null) {
				hasText = hasTextValue;
			}
			String interfaceMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.interfaceMsg");
			if (interfaceMsgValue != null) {
				interfaceMsg = interfaceMsgValue;
			}
			String vlanIntHasNoMemberValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.vlanIntHasNoMember");
			if (vlanIntHasNoMemberValue != null) {
				vlanIntHasNoMember = vlanIntHasNoMemberValue;
			}
			String bridgeIntHasNoMemberValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.bridgeIntHasNoMember");
			if (bridgeIntHasNoMemberValue != null) {
				bridgeIntHasNoMember = bridgeIntHasNoMemberValue;
			}
			String laIntHasNoMemberValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.laIntHasNoMember");
			if (laIntHasNoMemberValue != null) {
				laIntHasNoMember = laIntHasNoMemberValue;
			}
			String invalidDNSServerIPValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidDNSServerIP");
			if (invalidDNSServerIPValue != null) {
				invalidDNSServerIP = invalidDNSServerIPValue;
			}
			String invalidDefGatewayIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidDefGatewayIPMsg");
			if (invalidDefGatewayIPMsgValue != null) {
				invalidDefGatewayIPMsg = invalidDefGatewayIPMsgValue;
			}
			String invalidGatewayIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidGatewayIPMsg");
			if (invalidGatewayIPMsgValue != null) {
				invalidGatewayIPMsg = invalidGatewayIPMsgValue;
			}
			String intHasUnknownTypeMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasUnknownTypeMsg");
			if (intHasUnknownTypeMsgValue != null) {
				intHasUnknownTypeMsg = intHasUnknownTypeMsgValue;
			}

			// PPPoE credential and address messages are each guarded on their own. A missing
			// password message does not stop the user-name message from loading.
			String intHasEmptyPwdMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasEmptyPwdMsg");
			if (intHasEmptyPwdMsgValue != null) {
				intHasEmptyPwdMsg = intHasEmptyPwdMsgValue;
			}

			String intHasEmptyUserNameMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasEmptyUserNameMsg");
			if (intHasEmptyUserNameMsgValue != null) {
				intHasEmptyUserNameMsg = intHasEmptyUserNameMsgValue;
			}

			String intHasInvalidPPPoEIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidPPPoEIPMsg");
			if (intHasInvalidPPPoEIPMsgValue != null) {
				intHasInvalidPPPoEIPMsg = intHasInvalidPPPoEIPMsgValue;
			}

			String missingPPPoEForIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingPPPoEForIntMsg");
			if (missingPPPoEForIntMsgValue != null) {
				missingPPPoEForIntMsg = missingPPPoEForIntMsgValue;
			}

			String intStaticAndDefGatewayIPSameMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intStaticAndDefGatewayIPSameMsg");
			if (intStaticAndDefGatewayIPSameMsgValue != null) {
				intStaticAndDefGatewayIPSameMsg = intStaticAndDefGatewayIPSameMsgValue;
			}

			String intHasInvalidDefGatewayIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidDefGatewayIPMsg");
			if (intHasInvalidDefGatewayIPMsgValue != null) {
				intHasInvalidDefGatewayIPMsg = intHasInvalidDefGatewayIPMsgValue;
			}

			String intHasInvalidStaticIpMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidStaticIpMsg");
			if (intHasInvalidStaticIpMsgValue != null) {
				intHasInvalidStaticIpMsg = intHasInvalidStaticIpMsgValue;
			}

			String missingExtInterfaceMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingExtInterfaceMsg");
			if (missingExtInterfaceMsgValue != null) {
				missingExtInterfaceMsg = missingExtInterfaceMsgValue;
			}

			String intHasInvalidRemoteDHCPIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidRemoteDHCPIPMsg");
			if (intHasInvalidRemoteDHCPIPMsgValue != null) {
				intHasInvalidRemoteDHCPIPMsg = intHasInvalidRemoteDHCPIPMsgValue;
			}

			String intHasInvalidEndIPInDHCPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidEndIPInDHCPMsg");
			if (intHasInvalidEndIPInDHCPMsgValue != null) {
				intHasInvalidEndIPInDHCPMsg = intHasInvalidEndIPInDHCPMsgValue;
			}

			String intHasInvalidStartIPInDHCPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidStartIPInDHCPMsg");
			if (intHasInvalidStartIPInDHCPMsgValue != null) {
				intHasInvalidStartIPInDHCPMsg = intHasInvalidStartIPInDHCPMsgValue;
			}

			String intHasInvalidDHCPAddressPoolMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidDHCPAddressPoolMsg");
			if (intHasInvalidDHCPAddressPoolMsgValue != null) {
				intHasInvalidDHCPAddressPoolMsg = intHasInvalidDHCPAddressPoolMsgValue;
			}

			String missingDHCPServerForIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingDHCPServerForIntMsg");
			if (missingDHCPServerForIntMsgValue != null) {
				missingDHCPServerForIntMsg = missingDHCPServerForIntMsgValue;
			}

			String interfaceInvalidIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.interfaceInvalidIPMsg");
			if (interfaceInvalidIPMsgValue != null) {
				interfaceInvalidIPMsg = interfaceInvalidIPMsgValue;
			}

			String interfaceNameEmptyMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.interfaceNameEmptyMsg");
			if (interfaceNameEmptyMsgValue != null) {
				interfaceNameEmptyMsg = interfaceNameEmptyMsgValue;
			}

			String missingPhyIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingPhyIntMsg");
			if (missingPhyIntMsgValue != null) {
				missingPhyIntMsg = missingPhyIntMsgValue;
			}
			// Messages for secondary IP checks.
			String secondaryIPFromSameSubnetMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryIPFromSameSubnetMsg");
			if (secondaryIPFromSameSubnetMsgValue != null) {
				secondaryIPFromSameSubnetMsg = secondaryIPFromSameSubnetMsgValue;
			}
			String secondaryIPSameMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryIPSameMsg");
			if (secondaryIPSameMsgValue != null) {
				secondaryIPSameMsg = secondaryIPSameMsgValue;
			}
			String secondaryIPHasSameSubnetMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryIPHasSameSubnetMsg");
			if (secondaryIPHasSameSubnetMsgValue != null) {
				secondaryIPHasSameSubnetMsg = secondaryIPHasSameSubnetMsgValue;
			}
			String secondaryPrimaryIPSameForInterfaceMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryPrimaryIPSameForInterfaceMsg");
			if (secondaryPrimaryIPSameForInterfaceMsgValue != null) {
				secondaryPrimaryIPSameForInterfaceMsg = secondaryPrimaryIPSameForInterfaceMsgValue;
			}
			// Messages about the default gateway host entry.
			String defGatewayAddedToHostListMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.defGatewayAddedToHostListMsg");
			if (defGatewayAddedToHostListMsgValue != null) {
				defGatewayAddedToHostListMsg = defGatewayAddedToHostListMsgValue;
			}
			String infoTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.infoText");
			if (infoTextValue != null) {
				infoText = infoTextValue;
			}
			String replaceHostEntryMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.replaceHostEntryMsg");
			if (replaceHostEntryMsgValue != null) {
				replaceHostEntryMsg = replaceHostEntryMsgValue;
			}

			String remoteUserPPTPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.remoteUserPPTPMsg");
			if (remoteUserPPTPMsgValue != null) {
				remoteUserPPTPMsg = remoteUserPPTPMsgValue;
			}
			// haStaticIPMsg reads the key "haStaticIPorPPPoEMsg". The bundle entry goes by that
			// longer name.
			String haStaticIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.haStaticIPorPPPoEMsg");
			if (haStaticIPMsgValue != null) {
				haStaticIPMsg = haStaticIPMsgValue;
			}
			// The key ends in ".1". Without that exact suffix, invalidSystemIP stays null.
			String invalidSystemIPValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidSystemIP.1");
			if (invalidSystemIPValue != null) {
				invalidSystemIP = invalidSystemIPValue;
			}
			// Three policy messages are read as separate numbered keys. A missing one leaves only
			// its own field null.
			String policiesMsg1Value = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.policiesMsg1");
			if (policiesMsg1Value != null) {
				policiesMsg1 = policiesMsg1Value;
			}
			String policiesMsg2Value = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.policiesMsg2");
			if (policiesMsg2Value != null) {
				policiesMsg2 = policiesMsg2Value;
			}
			String policiesMsg3Value = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.policiesMsg3");
			if (policiesMsg3Value != null) {
				policiesMsg3 = policiesMsg3Value;
			}
			String relatedHostNotInSameSubnetMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.relatedHostNotInSameSubnetMsg");
			if (relatedHostNotInSameSubnetMsgValue != null) {
				relatedHostNotInSameSubnetMsg = relatedHostNotInSameSubnetMsgValue;
			}
			// These drop-in and interface-enable rules use shared "msg." keys, not pane-specific
			// ones.
			String relatedHostCantBeSameAsSystemIPMsgValue = LocalizeUtils.getResStr(res, "msg.relatedHostCantBeSameAsSystemIPMsg");
			if (relatedHostCantBeSameAsSystemIPMsgValue != null) {
				relatedHostCantBeSameAsSystemIPMsg = relatedHostCantBeSameAsSystemIPMsgValue;
			}
			String oneExtIntInDropInModeMsgValue = LocalizeUtils.getResStr(res, "msg.oneExtIntInDropInModeMsg");
			if (oneExtIntInDropInModeMsgValue != null) {
				oneExtIntInDropInModeMsg = oneExtIntInDropInModeMsgValue;
			}
			String intOneMustAlwaysBeEnabledMsgValue = LocalizeUtils.getResStr(res, "msg.intOneMustAlwaysBeEnabledMsg");
			if (intOneMustAlwaysBeEnabledMsgValue != null) {
				intOneMustAlwaysBeEnabledMsg = intOneMustAlwaysBeEnabledMsgValue;
			}
			String oneIntMustBeEnabledInDropInModeMsgValue = LocalizeUtils.getResStr(res, "msg.oneIntMustBeEnabledInDropInModeMsg");
			if (oneIntMustBeEnabledInDropInModeMsgValue != null) {
				oneIntMustBeEnabledInDropInModeMsg = oneIntMustBeEnabledInDropInModeMsgValue;
			}
			String specifyFourExtInterfacesMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.specifyFourExtInterfacesMsg");
			if (specifyFourExtInterfacesMsgValue != null) {
				specifyFourExtInterfacesMsg = specifyFourExtInterfacesMsgValue;
			}
			String multiWANMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.multiWANMsg");
			if (multiWANMsgValue != null) {
				multiWANMsg = multiWANMsgValue;
			}
			String doYouWantMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.doYouWantMsg");
			if (doYouWantMsgValue != null) {
				doYouWantMsg = doYouWantMsgValue;
			}
			String linkMonitorIPCantBeSameAsPrimaryIPValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.linkMonitorIPCantBeSameAsPrimaryIP");
			if (linkMonitorIPCantBeSameAsPrimaryIPValue != null) {
				linkMonitorIPCantBeSameAsPrimaryIP = linkMonitorIPCantBeSameAsPrimaryIPValue;
			}
			// Link monitor method labels come from shared keys.
			String pingTextValue = LocalizeUtils.getResStr(res, "ui.pingText");
			if (pingTextValue != null) {
				pingText = pingTextValue;
			}
			String tcpTextValue = LocalizeUtils.getResStr(res, "ui.tcpText");
			if (tcpTextValue != null) {
				tcpText = tcpTextValue;
			}
			String pppoeDHCPForExtIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.pppoeDHCPForExtIntMsg");
			if (pppoeDHCPForExtIntMsgValue != null) {
				pppoeDHCPForExtIntMsg = pppoeDHCPForExtIntMsgValue;
			}
			String foundIntConfiguredAsVLANMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsVLANMsg");
			if (foundIntConfiguredAsVLANMsgValue != null) {
				foundIntConfiguredAsVLANMsg = foundIntConfiguredAsVLANMsgValue;
			}
			String foundIntConfiguredAsBridgeMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsBridgeMsg");
			if (foundIntConfiguredAsBridgeMsgValue != null) {
				foundIntConfiguredAsBridgeMsg = foundIntConfiguredAsBridgeMsgValue;
			}
			String foundIntConfiguredAsLAMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsLAMsg");
			if (foundIntConfiguredAsLAMsgValue != null) {
				foundIntConfiguredAsLAMsg = foundIntConfiguredAsLAMsgValue;
			}
			String foundLoopbackIsEnabledMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundLoopbackIsEnabledMsg");
			if (foundLoopbackIsEnabledMsgValue != null) {
				foundLoopbackIsEnabledMsg = foundLoopbackIsEnabledMsgValue;
			}
			String foundIntConfiguredAsSecPPPoEMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsSecPPPoEMsg");
			if (foundIntConfiguredAsSecPPPoEMsgValue != null) {
				foundIntConfiguredAsSecPPPoEMsg = foundIntConfiguredAsSecPPPoEMsgValue;
			}
			String unsupportedFeturesInDropInModeMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.unsupportedFeturesInDropInModeMsg");
			if (unsupportedFeturesInDropInModeMsgValue != null) {
				unsupportedFeturesInDropInModeMsg = unsupportedFeturesInDropInModeMsgValue;
			}
			// unsupportedFeaturesText and unsupportedFeturesInDropInModeMsg are separate keys, and
			// each spelling must match the bundle as written.
			String unsupportedFeaturesTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.unsupportedFeaturesText");
			if (unsupportedFeaturesTextValue != null) {
				unsupportedFeaturesText = unsupportedFeaturesTextValue;
			}
			// Duplex labels for link speed.
			String fullTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.fullText");
			if (fullTextValue != null) {
				fullText = fullTextValue;
			}
			String halfTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.halfText");
			if (halfTextValue != null) {
				halfText = halfTextValue;
			}
			String autoHostMappingDisabledByDefaultValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.autoHostMappingDisabledByDefault");
			if (autoHostMappingDisabledByDefaultValue != null) {
				autoHostMappingDisabledByDefault = autoHostMappingDisabledByDefaultValue;
			}
			String nameCantBeBlankOrEmptyMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.nameCantBeBlankOrEmptyMsg");
			if (nameCantBeBlankOrEmptyMsgValue != null) {
				nameCantBeBlankOrEmptyMsg = nameCantBeBlankOrEmptyMsgValue;
			}
			String nameCantBeBlankOrEmptyMsgValue1 = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.nameCantBeBlankOrEmptyMsg");
			if (nameCantBeBlankOrEmptyMsgValue1 != null) {
				nameCantBeBlankOrEmptyMsg = nameCantBeBlankOrEmptyMsgValue1;
			}
			String nameConflictsWithIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.nameConflictsWithIntMsg");
			if (nameConflictsWithIntMsgValue != null) {
				nameConflictsWithIntMsg = nameConflictsWithIntMsgValue;
			}
			String nameConflictsWithExistingIntGrpMsgValue = LocalizeUtils.getResStr(res, "msg.nameConflictsWithExistingIntGrpMsg");
			if (nameConflictsWithExistingIntGrpMsgValue != null) {
				nameConflictsWithExistingIntGrpMsg = nameConflictsWithExistingIntGrpMsgValue;
			}
			String nameCantExceedCharsMsgValue = LocalizeUtils.getResStr(res, "msg.nameCantExceedCharsMsg");
			if (nameCantExceedCharsMsgValue != null) {
				nameCantExceedCharsMsg = nameCantExceedCharsMsgValue;
			}
			String enterValidIPMsgValue = LocalizeUtils.getResStr(res, "msg.enterValidIPMsg");
			if (enterValidIPMsgValue != null) {
				enterValidIPMsg = enterValidIPMsgValue;
			}
			String ipConflictsWithIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.ipConflictsWithIntMsg");
			if (ipConflictsWithIntMsgValue != null) {
				ipConflictsWithIntMsg = ipConflictsWithIntMsgValue;
			}
			// Labels for interface kinds.
			String unavailableTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.unavailableText");
			if (unavailableTextValue != null) {
				unavailableText = unavailableTextValue;
			}
			String loopbackTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.loopbackText");
			if (loopbackTextValue != null) {
				loopbackText = loopbackTextValue;
			}
			String vlanTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.vlanText");
			if (vlanTextValue != null) {
				vlanText = vlanTextValue;
			}
			String bridgeTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.bridgeText");
			if (bridgeTextValue != null) {
				bridgeText = bridgeTextValue;
			}
			String laTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.laText");
			if (laTextValue != null) {
				laText = laTextValue;
			}
			String enableServerLabelTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.enableServerLabelText");
			if (enableServerLabelTextValue != null) {
				enableServerLabelText = enableServerLabelTextValue;
			}
			String enableRelayLabelTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.enableRelayLabelText");
			if (enableRelayLabelTextValue != null) {
				enableRelayLabelText = enableRelayLabelTextValue;
			}
			String disablePolicyBasedStaticNATValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.disablePolicyBasedStaticNAT");
			if (disablePolicyBasedStaticNATValue != null) {
				disablePolicyBasedStaticNAT = disablePolicyBasedStaticNATValue;
			}
			String systemIPSecondaryMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.systemIPSecondaryMsg");
			if (systemIPSecondaryMsgValue != null) {
				systemIPSecondaryMsg = systemIPSecondaryMsgValue;
			}

			// Format messages for DNS server and IPv4 input.
			String dnsServerFormatMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.dnsServerFormatMsg");
			if (dnsServerFormatMsgValue != null) {
				dnsServerFormatMsg = dnsServerFormatMsgValue;
			}

			String invalidIPv4FormatMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidIPv4FormatMsg");
			if (invalidIPv4FormatMsgValue != null) {
				invalidIPv4FormatMsg = invalidIPv4FormatMsgValue;
			}

			String areYouSureToRemoveMsgValue = LocalizeUtils.getResStr(res, "msg.areYouSureToRemoveMsg");
			if (areYouSureToRemoveMsgValue != null) {
				areYouSureToRemoveMsg = areYouSureToRemoveMsgValue;
			}

			// Messages raised when configured Firebox addresses do not match, one per VPN type.
			String sslvpnFireboxAddrsNotMatchedMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.sslvpnFireboxAddrsNotMatchedMsg");
			if (sslvpnFireboxAddrsNotMatchedMsgValue != null) {
				sslvpnFireboxAddrsNotMatchedMsg = sslvpnFireboxAddrsNotMatchedMsgValue;
			}

			String muvpnFireboxAddrsNotMatchedMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.muvpnFireboxAddrsNotMatchedMsg");
			if (muvpnFireboxAddrsNotMatchedMsgValue != null) {
				muvpnFireboxAddrsNotMatchedMsg = muvpnFireboxAddrsNotMatchedMsgValue;
			}
			String vlanIdMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.vlanIdMsg");
			if (vlanIdMsgValue != null) {
				vlanIdMsg = vlanIdMsgValue;
			}
			String ckbTransparentModeText5Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText5");
			if (ckbTransparentModeText5Value != null) {
				ckbTransparentModeText5 = ckbTransparentModeText5Value;
			}
			String ckbTransparentModeText6Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText6");
			if (ckbTransparentModeText6Value != null) {
				ckbTransparentModeText6 = ckbTransparentModeText6Value;
			}
			String ckbBridgeModeText8Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText8");
			if (ckbBridgeModeText8Value != null) {
				ckbBridgeModeText8 = ckbBridgeModeText8Value;
			}
			String ckbTransparentModeText7Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText7");
			if (ckbTransparentModeText7Value != null) {
				ckbTransparentModeText7 = ckbTransparentModeText7Value;
			}
			String ckbTransparentModeText8Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText8");
			if (ckbTransparentModeText8Value != null) {
				ckbTransparentModeText8 = ckbTransparentModeText8Value;
			}
			// fireClusterRemoveMgmtIPv6Msg reads "removeFireClusterMgmtIPv6Msg", with the words in
			// a different order from the field name. The next lookup does the same for the IPv4
			// message.
			String fireClusterRemoveMgmtIPv6MsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.removeFireClusterMgmtIPv6Msg");
			if (fireClusterRemoveMgmtIPv6MsgValue != null) {
				fireClusterRemoveMgmtIPv6Msg = fireClusterRemoveMgmtIPv6MsgValue;
			}
			String fireClusterNeedMgmtIPv4MsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.needFireClusterMgmtIPv4Msg");
			if (fireClusterNeedMgmtIPv4MsgValue != null) {
				fireClusterNeedMgmtIPv4Msg = fireClusterNeedMgmtIPv4MsgValue;
			}
			String disableDynamicRoutingMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.disableDynamicRoutingMsg");
			if (disableDynamicRoutingMsgValue != null) {
				disableDynamicRoutingMsg = disableDynamicRoutingMsgValue;
			}
			// The key has a ".2" suffix and must match exactly.
			String configureDNSForFQDNMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.configureDNSForFQDNMsg.2");
			if (configureDNSForFQDNMsgValue != null) {
				configureDNSForFQDNMsg = configureDNSForFQDNMsgValue;
			}
			String bridgeModeEwpPolicyMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.bridgeModeEwpPolicyMsg");
			if (bridgeModeEwpPolicyMsgValue != null) {
				bridgeModeEwpPolicyMsg = bridgeModeEwpPolicyMsgValue;
			}
			// Singular and plural forms are read as separate keys, here and for link speed below.
			// A bundle missing one form leaves only that field null.
			String enabledSwapIfWithNoPortValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.enabledSwapIfWithNoPort");
			if (enabledSwapIfWithNoPortValue != null) {
				enabledSwapIfWithNoPort = enabledSwapIfWithNoPortValue;
			}
			String enabledSwapIfsWithNoPortValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.enabledSwapIfsWithNoPort");
			if (enabledSwapIfsWithNoPortValue != null) {
				enabledSwapIfsWithNoPort = enabledSwapIfsWithNoPortValue;
			}

			String intfWithInvalidLinkspeedValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intfWithInvalidLinkspeed");
			if (intfWithInvalidLinkspeedValue != null) {
				intfWithInvalidLinkspeed = intfWithInvalidLinkspeedValue;
			}
			String intfsWithInvalidLinkspeedValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intfsWithInvalidLinkspeed");
			if (intfsWithInvalidLinkspeedValue != null) {
				intfsWithInvalidLinkspeed = intfsWithInvalidLinkspeedValue;
			}
			String ckbBridgeModeText9Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText9");
			if (ckbBridgeModeText9Value != null) {
				ckbBridgeModeText9 = ckbBridgeModeText9Value;
			}
			String lblFireboxAddressTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.lblFireboxAddressText");
			if (lblFireboxAddressTextValue != null) {
				lblFireboxAddressText = lblFireboxAddressTextValue;
			}
			String lblConfiguredInterfaceTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.lblConfiguredInterfaceText");
			if (lblConfiguredInterfaceTextValue != null) {
				lblConfiguredInterfaceText = lblConfiguredInterfaceTextValue;
			}
			String ckbBridgeModeText10Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText10");
			if (ckbBridgeModeText10Value != null) {
				ckbBridgeModeText10 = ckbBridgeModeText10Value;
			}
			String ckbBridgeModeText11Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText11");
			if (ckbBridgeModeText11Value != null) {
				ckbBridgeModeText11 = ckbBridgeModeText11Value;
			}
			String bovpnTlsFireboxAddrsNotMatchedMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.bovpnTlsFireboxAddrsNotMatchedMsg");
			if (bovpnTlsFireboxAddrsNotMatchedMsgValue != null) {
				bovpnTlsFireboxAddrsNotMatchedMsg = bovpnTlsFireboxAddrsNotMatchedMsgValue;
			}
			String sdWanTabTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.sdWanTabText");
			if (sdWanTabTextValue != null) {
				sdWanTabText = sdWanTabTextValue;
			}
			String linkMonitorTabTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.linkMonitorTabText");
			if (linkMonitorTabTextValue != null) {
				linkMonitorTabText = linkMonitorTabTextValue;
			}
			// Last lookup. Reaching this point means no earlier lookup threw.
			String isClusterMemberIPValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.isClusterMemberIP");
			if (isClusterMemberIPValue != null) {
				isClusterMemberIP = isClusterMemberIPValue;
			}

		} catch (Throwable t) {
			// Throwable is caught, so Errors are swallowed along with exceptions and the caller
			// never learns the load stopped early. The trace goes to standard error as well as to
			// the log.
			t.printStackTrace();
			// getMessage() can be null, for example on an exception thrown without a message. The
			// throwable is passed too, so the stack trace is still logged.
			logger.error(t.getMessage(), t);
		}
	}
}
