package com.oblato.vpm.ui.config;
import com.oblato.vpm.ui.util.AbstractPropPane;

/**
 * Pane for network settings. It also serves as the helper that DnsWinsPane calls back into. The
 * texts it shows come from the static fields below.
 */
public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper {
	private static int rootPaneWidth;
	private static int rootPaneHeight;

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
	private static String replaceHostEntryMsg;
	private static String infoText;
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
	private static String intHasInvalidPPPoEIPMsg;
	private static String intHasEmptyUserNameMsg;
	private static String intHasEmptyPwdMsg;

	// Default English texts for the labels and messages of this pane.
	private static void resourceDefaults() {
		// Every call reassigns all fields here, so any value set earlier is overwritten. Names
		// assigned below but not declared in this class, such as unavailableText, must be static
		// fields inherited from a superclass. A static method could not assign them otherwise, so
		// renaming one there breaks this method.
		rootPaneWidth = 610;
		rootPaneHeight = 520;
		autoConfTxt = "Auto";
		unavailableText = "Unavailable";

		firewarePMTitle = "Fireware Policy Manager";
		columnIFInterface = "Interface";
		columnIFModule = "Module";
		columnIFType = "Type";
		columnIFName = "Name (Alias)";
		columnIFIP4 = "IPv4 Address";
		columnIFIP6 = "IPv6 Address";
		columnIFNICConfig = "NIC Config";
		columnIFGateway = "Gateway";

		// CloudMode specific
		columnIFPublicHostName =  "Public Hostname";
		columnIFPublicIpv4s =  "Public IPv4s";
		columnIFLocalIpv4s =  "Local IPv4s";
		fbCloudIntfPropertyLabelNameEnabled =  "Enabled";
		fbCloudIntfPropertyLabelNameZone =  "Zone";
		fbCloudIntfPropertyLabelNameGateway =  "Gateway";
		fbCloudIntfPropertyLabelNameMacAddress =  "MAC Address";
		fbCloudIntfPropertyLabelNameInterfaceId =  "Interface ID";
		fbCloudIntfPropertyLabelNamePublicHostname =  "Public Hostname";
		fbCloudIntfPropertyLabelNamePublicIpv4s =  "Public IPv4s";
		fbCloudIntfPropertyLabelNameLocalIpv4s = "Local IPv4s";
		fbCloudIntfPropertyLabelNameLocalHostName = "Local Hostname";
		fbCloudIntfPropertyLabelNameDeviceNumber = "Device Number";
		fbCloudIntfPropertyLabelNameVpcId = "VPC ID";

		labelModeText = "Configure Interfaces in";
		ckbTransparentModeText = "Drop-In mode";
		ckbBridgeModeText = "Bridge mode";
		ckbMixedModeText = "Mixed mode";

		btnEditMnemonic = '0';
		btnEditSysText = "Configure...";
		btnEditText = "Configure...";
		btnViewText = "View...";

		lblDefaultGatewayText = "Default Gateway:";
		interfaceText = "Interfaces";
		dynamicText = "Dynamic DNS";
		winsDNSText = "WINS/DNS";
		multiWANText = "Multi-WAN";

		// The <html> wrapper is what makes the <b> tag render as bold. These strings use tags for
		// formatting, while the plain-text messages rely on \n.
		selectIntToEditText1 = "<html>" + "Select the interface to edit and click <b>Configure</b>. "
				+ "You must configure an external interface for your Firebox to operate correctly." + "</html>";

		// Tooltip and label texts come in pairs that explain why the mode checkbox is disabled.
		// ckbTransparentModeText4 is the plain label used when nothing blocks the mode.
		ckbTransparentModeToolTipText1 = "Enable at least one interface to allow Drop-in mode configuration.";
		ckbTransparentModeText1 = "Drop-In mode (Disabled when all interfaces are disabled)";
		ckbTransparentModeToolTipText2 = "Set only one interface as 'External' to enable Drop-in mode configuration.";
		ckbTransparentModeText2 = "Drop-In mode (Disabled when Multi-WAN is configured)";

		ckbTransparentModeToolTipText3 = "Cannot enable Drop-in mode when interface 1 is configured for HA.";
		ckbTransparentModeText3 = "Drop-In mode (Disabled when FireCluster is enabled)";
		ckbTransparentModeText4 = "Drop-In mode";

		ckbBrigeVlanIdText = "Allow VLAN tag for management access with VLAN ID";

		ckbTransparentModeText5 = "Drop-In mode (Disabled when FireCluster Active/Active is configured)";

		sdWanTabText = "SD-WAN";
		linkMonitorTabText = "Link Monitor";

		ckbTransparentModeText6 = "Drop-In mode (Disabled when dynamic routes are defined)";

		// Same scheme for Bridge mode. ckbBridgeModeText4 is the plain label, and each numbered
		// variant names one condition that disables the checkbox.
		ckbBridgeModeText1 = "Bridge mode (Disabled when all interfaces are disabled)";
		ckbBridgeModeText2 = "Bridge mode (Disabled when Multi-WAN is configured)";
		ckbBridgeModeText3 = "Bridge mode (Disabled when FireCluster is enabled)";
		ckbBridgeModeText4 = "Bridge mode";
		ckbBridgeModeText5 = "Bridge mode (Disable when static/dynamic NAT is defined)";
		ckbBridgeModeText6 = "Bridge mode (Disable when static/dynamic routes are defined)";
		ckbBridgeModeText7 = "Bridge mode (Disable when Modem is enabled)";

		intfSpeedAutoNegotiateLbl = "Auto Negotiate";

		identicalIPAddressMsg = "The Interface IP address and default gateway cannot be identical.";
		defGatewayIsNetworkAddressMsg = "The default gateway you entered is a network address. "
				+ "Please enter a valid IP address.";
		defGatewayIPExtSubnetMsg = "The default gateway must be an IP address within the external subnet.";

		// {0} and {1} both identify the interface, so both values must be supplied. Supplying only
		// one leaves the literal {1} in the text.
		defGatewayIPIntSubnetMsg = "The default gateway of interface {0} (interface {1}) must be an IP address within the interface's subnet.";
		errNoVLANDefinedMsg = "The interface {0} is VLAN type but has no VLAN defined.";
		errNoBridgeDefinedMsg = "The interface {0} is Bridge type but has not defined any bridge member.";
		errNoLADefinedMsg = "The interface {0} is Link Aggregation type but has not defined any member.";

		// The \n splits the message into two lines; {0} and {1} are the two conflicting
		// interfaces.
		intWithIPOnSameSubnetMsg = "Cannot configure interfaces with IPs on the same subnet. \nInterfaces {0} and {1}"
				+ " are on the same subnet.";

		// Placeholders are interface, IP, other interface, in that order. The same order is used
		// by the DHCP start and end IP messages below.
		samePrimaryIPOfIntMsg = "Interface {0} primary IP '{1}' is the same as the primary or secondary IP of interface {2}.";

		// Doubled single quotes are pattern escapes and print as one quote around the value. Keep
		// them doubled wherever a placeholder sits inside quotes, or the placeholder is printed
		// literally instead of being filled.
		intSecondaryNetworkSystemIPMsg = "Interface ''{0}'' secondary network ''{1}'' can't be the same as the system IP.";

		intSecondaryNetworkSystemSameIPMsg = "Interface ''{0}'' secondary network ''{1}'' can't be on the same subnet as the system IP.";

		intDHCPStartIPSameMsg = "Interface {0} DHCP starting IP ''{1}'' is the same as the primary or secondary IP of interface {2}.";

		intDHCPStartIPCantBelongToDropInMsg = "Interface {0} DHCP starting IP ''{1}'' cannot belong to the Drop-in Network.";

		intDHCPEndIPSameMsg = "Interface {0} DHCP ending IP ''{1}'' is the same as the primary or secondary IP of interface {2}.";
		intDHCPEndIPCantBelongToDropInMsg = "Interface {0} DHCP ending IP ''{1}'' cannot belong to the Drop-in Network.";

		// These two fill {3} of invalidDHCPServerIPRangeMsg, giving for example "All ranges per
		// interface must belong to a secondary network."
		secondaryNetMsg = "a secondary network";
		primarySecondaryNetMsg = "the primary or a secondary network";
		// Four placeholders: interface, start IP, end IP, then one of secondaryNetMsg or
		// primarySecondaryNetMsg. The message ends without a period, because the filled text
		// supplies its own wording.
		invalidDHCPServerIPRangeMsg = "Interface {0} DHCP starting IP {1} and ending IP {2} is not a valid DHCP server IP range.\n"
				+ "All ranges per interface must belong to {3}.";

		haStaticIPMsg = "When high availability is enabled, external interface {0} must have static IP or PPPoE.";
		remoteUserPPTPMsg = "When Remote User using PPTP is enabled, there must be at least one external interface.";

		replaceHostEntryMsg = "Related Host entry {0} will be replaced by {1}";
		infoText = "Info";
		defGatewayAddedToHostListMsg = "Default gateway {0} will be added to Related Host list automatically";

		secondaryPrimaryIPSameForInterfaceMsg = "The secondary IP, {0} for interface, {1}\nis the same as the primary IP address for interface, {2}";
		secondaryIPHasSameSubnetMsg = "The secondary IP, {0} for interface, {1}\nis from the same subnet as the primary IP for interface, {2}";
		secondaryIPSameMsg = "The secondary IP, {0} for interface, {1}\nis the same as the secondary IP for interface, {2}";
		secondaryIPFromSameSubnetMsg = "The secondary IP, {0} for interface, {1}\nis from the same subnet as the secondary IP for interface, {2}";

		missingPhyIntMsg = "Missing physical interface for interface {0}.";
		interfaceNameEmptyMsg = "Interface {0} name is empty.";
		interfaceInvalidIPMsg = "Interface {0} has invalid IP.";
		missingDHCPServerForIntMsg = "Missing DHCP server object for interface {0}.";
		intHasInvalidDHCPAddressPoolMsg = "Interface {0} has invalid IP in its DHCP server address pool range.";

		intHasInvalidStartIPInDHCPMsg = "Interface {0} has invalid starting IP in its DHCP server address pool range.";
		intHasInvalidEndIPInDHCPMsg = "Interface {0} has invalid ending IP in its DHCP server address pool range.";
		intHasInvalidRemoteDHCPIPMsg = "Interface {0} has invalid remote DHCP server IP.";
		missingExtInterfaceMsg = "Missing external interface for interface {0}.";
		intHasInvalidStaticIpMsg = "Interface {0} has invalid static IP.";
		intHasInvalidDefGatewayIPMsg = "Interface {0} has invalid default gateway IP.";
		intStaticAndDefGatewayIPSameMsg = "Interface {0} static IP and default gateway IP are identical.";

		missingPPPoEForIntMsg = "Missing PPPoE object for Interface {0}.";
		intHasInvalidPPPoEIPMsg = "Interface {0} has invalid PPPoE IP address.";
		intHasEmptyUserNameMsg = "Interface {0} has empty user name.";
		intHasEmptyPwdMsg = "Interface {0} has empty user password.";

		intHasUnknownTypeMsg = "Interface {0} has unknown type {1}.";

		invalidGatewayIPMsg = "Invalid gateway IP.";
		invalidDefGatewayIPMsg = "Invalid default gateway IP.";
		invalidDNSServerIP = "Invalid DNS server IP.";

		vlanIntHasNoMember = "The following VLAN interfaces have no members: \n{0}"
				+ "\nIf you continue, these VLANs will be removed.\n\nDo you want to delete them?";
		bridgeIntHasNoMember = "The following Bridge interfaces have no members: \n{0}"
				+ "\nIf you continue, these Bridges will be removed.\n\nDo you want to delete them?";
		laIntHasNoMember = "The following Link Aggregation interfaces have no members: \n{0}"
				+ "\nIf you continue, these Link Aggregation interfaces will be removed.\n\nDo you want to delete them?";
		// These four pieces fill changedExtToNonExtMsg. {0} takes interfaceMsg, with sText
		// appended for more than one. {2} takes hasText or haveText. For two names the result
		// reads "The following interfaces:", then the names, then "have changed from external to
		// non-external".
		interfaceMsg = "interface";
		hasText = "has";
		sText = "s";
		haveText = "have";
		// Placeholders are the noun, the list of names, then the verb; see the pieces above for
		// how they are built.
		changedExtToNonExtMsg = "The following {0}:\n{1}\n{2} changed from external to non-external.\n"
				+ "Any tunnel route of a BOVPN tunnel or policy containing one of these interfaces"
				+ " will be removed from the policy or tunnel. Do you want to proceed?";

		warnText = "Warn";
		failToUpdateDBForSysParamsMsg = "Fail to update database for system parameters (default gateways).";
		failToUpdateDBForIntMsg = "Fail to update database for interface {0}.";
		invalidSystemIP = "You must specify an IP address for the System IP Address.";
		// The three parts are one message split for layout. policiesMsg2 ends in a newline, so
		// policy names shown between it and policiesMsg3 start on a new line.
		policiesMsg1 = "Policies whose static NAT and server load balancing entries were removed,";
		policiesMsg2 = "Policies that were left with empty From or To field. "
			+ "Please correct the following policies, \n";
		policiesMsg3 = "by adding addresses to their empty From or To fields.";
		relatedHostNotInSameSubnetMsg = "Related Host {0} is not in the same subnet as the system IP \n"
				+ "or in the Static MAC/IP Adress Binding of any interface.";
		errInVerifyingHostIPMsg = "Error in verifying Related Host IP: ";
		relatedHostCantBeSameAsSystemIPMsg = "Related Host {0} cannot be the same as the system IP.";
		oneExtIntInDropInModeMsg = "In Drop-in mode, you can only specify one External interface.";
		intOneMustAlwaysBeEnabledMsg = "In Drop-in mode, interface 1 must always be enabled.";
		oneIntMustBeEnabledInDropInModeMsg = "In Drop-in mode, at least one interface must be enabled.";
		specifyFourExtInterfacesMsg = "You can specify at most four external interfaces.";
		// The list of affected policies goes between this text and doYouWantMsg. This one ends
		// with a blank line and doYouWantMsg starts with ".\n", so the last policy name is closed
		// by that period.
		multiWANMsg = "Multi-WAN is not enabled.\n"
				+ "As a result, the policy routing of the following policies will be disabled.\n\n";
		doYouWantMsg = ".\n" + "Do you want to proceed with the save?\n";

		linkMonitorIPCantBeSameAsPrimaryIP = "The link monitor by {0} IP address, {1} can't be \nthe same as the primary IP for the interface, {2}";
		monitorInterfaceLinkMsg = "To monitor interface link status by domain name, you must have DNS configured.";
		// Fill {0} of linkMonitorIPCantBeSameAsPrimaryIP, for example "The link monitor by Ping IP
		// address".
		pingText = "Ping";
		tcpText = "TCP";
		// Each bullet starts with "* " and ends with ",\n". Concatenate the ones that apply into
		// {0} of unsupportedFeturesInDropInModeMsg so each sits on its own line before "and they
		// will be disabled".
		pppoeDHCPForExtIntMsg = "* PPPoE or DHCP (client) for an External interface,\n";
		foundIntConfiguredAsVLANMsg = "* Have found interface that is configured as VLAN,\n";
		foundIntConfiguredAsBridgeMsg = "* Have found interface that is configured as a Bridge,\n";
		foundIntConfiguredAsLAMsg = "* Have found interface that is configured as Link Aggregation,\n";
		foundLoopbackIsEnabledMsg = "* Have found Loopback is enabled,\n";
		foundIntConfiguredAsSecPPPoEMsg = "* Have found interface that is configured as Secondary PPPoE,\n";
		// {0} follows a line break and runs straight into " and they will be disabled". The filled
		// list must therefore end with its own newline, as the bullet texts do.
		unsupportedFeturesInDropInModeMsg = "The following features are not supported in Drop-in mode, \n"
				+ "{0} and they will be disabled in the configuration. Do you want to continue?";
		unsupportedFeaturesText = "Unsupported features";
		fullText = "Full";
		halfText = "Half";
		autoHostMappingDisabledByDefault = "For security reason, the Automatic Host Mapping of an External interface will"
				+ " be set to disabled by default.";

		nameCantBeBlankOrEmptyMsg = "Name cannot be blank or empty.";
		// {0} is the maximum length to report, filled in by the caller.
		nameCantExceedCharsMsg = "Name cannot exceed {0} characters.";
		nameConflictsWithIntMsg = "Name conflicts with that of interface {0}.";
		nameConflictsWithExistingIntGrpMsg = "Name conflicts with that of an existing interface group.";
		enterValidIPMsg = "Please enter a valid IP.";
		ipConflictsWithIntMsg = "IP conflicts with that of interface {0}.";
		vlanText = "VLAN";
		bridgeText = "Bridge";
		laText = "Link Aggregation";
		enableServerLabelText = "Use DHCP Server";
		enableRelayLabelText = "Use DHCP Relay";

		disablePolicyBasedStaticNAT = "Found policy with static NAT and Inbound Server Load Balancing addresses.\n"
				+ "If you configure the device in Bridge mode, these addresses will be removed from policies.\n\n"
				+ "Do you still want to continue?";
		dnsServerFormatMsg = "Invalid DNS server IP address.\n{0}";
		invalidIPv4FormatMsg = "An IPv4 address must use this format: n.n.n.n.";
		areYouSureToRemoveMsg = "Are you sure you want to remove?";
		sslvpnFireboxAddrsNotMatchedMsg = "The Mobile VPN with SSL primary and backup IP addresses must match external IP addresses"
				+ " in the network configuration.\nReview and correct the Mobile VPN with SSL settings.";
		muvpnFireboxAddrsNotMatchedMsg = "The Mobile VPN with IPSec primary and backup IP addresses must match external IP addresses"
				+ " in the network configuration.\nReview and correct the following Mobile VPN with IPSec groups,";

		// Prints the words VLAN ID in single quotes followed by the number in {0}. The doubled
		// quotes are the same escape as in the other patterns.
		vlanIdMsg = "''VLAN ID'' {0}";
		ckbBridgeModeText8 = "Bridge mode (Disabled when Mobile VPN with SSL is enabled)";
		ckbTransparentModeText7 = "Drop-In mode (Disabled when Mobile VPN with SSL is configured to bridge VPN traffic)";
		ckbTransparentModeText8 = "Drop-In mode (Disabled when wireless is enabled)";

		// The HTML messages break lines with <br>; a \n here would not produce a line break inside
		// the HTML text.
		fireClusterRemoveMgmtIPv6Msg = "<html>IPv6 addresses are not supported in Drop-in Mode. "
			+ "If you select Drop-in Mode, the IPv6 management addresses "
			+ "configured for the FireCluster will be removed.<br>Do you want to continue?</html>";
		fireClusterNeedMgmtIPv4Msg = "<html>IPv6 addresses are not supported in Drop-in Mode. "
			+ "Before you can use Drop-in Mode, you must configure the FireCluster with IPv4 management addresses.</html>";
		disableDynamicRoutingMsg = "<html>Dynamic Routing is not supported in Drop-in Mode. "
			+ "If you select Drop-in Mode, the Dynamic Routing will be disabled.<br>Do you want to continue?</html>";
		configureDNSForFQDNMsg = "<html>This device configuration uses fully qualified domain names. In order to resolve the domain names, you must have at<br>"
			+ "least one DNS server configured, or have an external interface configured with DHCP or PPPoE for DNS configuration.<br>"
			+ "Would you like to configure DNS now?</html>";
		bridgeModeEwpPolicyMsg = "<html>Explicit Web Proxy policies are not supported in Bridge mode.<br>"
			+ "You must remove all Explicit Web Proxy policies before you can change to Bridge mode.</html>";

		enabledSwapIfWithNoPort = "The interface {0} is enabled but the corresponding interface module is not installed.";
		// Plural forms append {0} directly after the period, with no separator. The filled list
		// must start with its own line break or spacing. The singular forms take one interface
		// name inside the sentence.
		enabledSwapIfsWithNoPort = "These interfaces are enabled but the corresponding interface module is not installed.{0}";
		intfWithInvalidLinkspeed = "The interface {0} is configured with an invalid link speed.";
		intfsWithInvalidLinkspeed = "These interfaces are configured with invalid link speeds.{0}";
		loopbackText = "Loopback";
		ckbBridgeModeText9 = "Bridge mode (Disabled when Mobile Security is enabled)";
		lblFireboxAddressText = "Firebox Address";
		lblConfiguredInterfaceText = "Configured Interfaces";
		ckbBridgeModeText10 = "Bridge mode (Disabled when Hotspot is enabled)";
		ckbBridgeModeText11 = "Bridge mode (Disabled when BOVPN over TLS is enabled)";
		bovpnTlsFireboxAddrsNotMatchedMsg = "The BOVPN over TLS primary and backup IP addresses must match external IP addresses"
				+ " in the network configuration.\nReview and correct the BOVPN over TLS settings.";

		isClusterMemberIP = "The IP address {0} is used in FireCluster {1}.";

	}
}
