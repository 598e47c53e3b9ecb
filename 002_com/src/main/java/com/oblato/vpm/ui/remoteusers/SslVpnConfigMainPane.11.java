package com.oblato.vpm.ui.remoteusers;
import com.oblato.vpm.ui.util.AbstractPropPane;

/**
 * Property pane for the Mobile VPN with SSL settings. The resource texts are static, so every
 * instance of the pane shares one set of labels and messages.
 */
public class SslVpnConfigMainPane extends AbstractPropPane {
	/*
	* Resource Section
	*/
	private static String addBtn;
	private static String removeBtn;
	private static String secondsLbl;
	private static String minutesLbl;
	private static String encryptionLbl;
	private static String authenticationLbl;
	private static String primaryLbl;
	private static String backupLbl;
	private static String advancedTabLbl;
	private static String generalTabLbl;
	private static String authenticationTabLbl;
	private static String authenticationServerBorderTitle;
	private static String authenticationServerSettingsBorderTitle;
	private static String a3DESFeatureKeyIsRequiredMsg;
	private static String authServerisNotConfiguredMsg;
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static String whenYouActivateMobileVPNWithSSLHTMLDescrLbl;
	private static String typeOrSelectAFireboxDescrLbl;
	private static String virtualIpAddrPoolBorderTitle;
	private static String enterASubnetToBeUsedAsAVADescrLbl;
	private static String bridgeAddrPoolDescrLbl;
	private static String activateMobileVPNWithSSLChkBox;
	private static String authServersDescrLbl;
	private static char configureBtnMne;
	private static String configureBtn;
	private static String makeDefaultBtn;
	private static String defaultTxt;
	private static String nameColHeader;
	private static String typeColHeader;
	private static String selectColHeader;
	private static String authServerColHeader;
	private static String forceUsersToAuthenticateChkBox;
	private static String autoReconnectChkBoxLbl;
	private static String allowSSLClientRememberConnectionChkBox;
	private static String forceAllClientTrafficThroughTunnelChkBox;
	private static String allowAccessToNetworksConnectedRadioBtn;
	private static String specifyAllowedResourcesRadioBtn;
	private static String protocolLbl;
	private static String portLbl;
	private static String keepAliveLbl;
	private static String renegDataChannelLbl;
	private static String intervalLbl;
	private static String timeoutLbl;
	private static String domainNameLbl;
	private static String dnsServersLbl;
	private static String winsServersLbl;
	private static String restoreDefaultsBtn;
	private static String fireboxIPAddressesBorderTitle;
	private static String ipAddressPoolBorderTitle;
	private static String dnsAndWINSServersBorderTitle;
	private static String routedModeLbl;
	private static String bridgeModeLbl;
	private static String brigdeToIntfLbl;
	private static String startAddressLbl;
	private static String endAddressLbl;
	private static String usersAndGroupsLbl;
	private static String usrgrpAddBtn;
	private static String usrgrpRemoveBtn;
	private static String usrgrpTypeLbl;
	private static String groupTxt;
	private static String userTxt;
	private static String anyTxt;
	private static String authServerLbl;
	private static String nameLbl;
	private static String disablingMobileVPNWithSSLWillDisassociateMsg;
	private static String couldntActivateMobileVPNWithSSLMsg;
	private static String pleaseEnterAValidFireboxIPAddressMsg;
	private static String pleaseEnterAValidBackupFireboxIPAddressMsg;
	private static String primaryAndBackupFireboxIPAddressesMsg;
	private static String pleaseEnterAnAllowedResourceMsg;
	private static String pleaseEnterAValidAddressPoolMsg;
	private static String address00000CannotBeUsedMsg;
	private static String addressPoolMustBeLargeerThan30NetworkMsg;
	private static String addressPoolIsNotANetworkAddressMsg;
	private static String addressPoolIPOf0000IsNotAllowedMsg;
	private static String firstOctetOfTheIPCannotBe0or127Msg;
	private static String firstOctetOfTheIPCannotBeOver223Msg;
	private static String toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg;
	private static String toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg;
	private static String overlapsWithIPSecGroupMsg;
	private static String overlapsWithPPTPGroupMsg;
	private static String portNumMsg;
	private static String listeningPortConfiguredForSSLVPNIsAReservedPortMsg;
	private static String primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg;
	private static String pleaseMakeSureConflictingPoliciesMsg;
	private static String keepAliveIntervalStatusMsg;
	private static String keepAliveTimeoutStatusMsg;
	private static String keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg;
	private static String pleaseEnterAValidDomainNameMsg;
	private static String invalidDNSServerIP;
	private static String invalidWINSServerIP;
	private static String yourFireboxAllowsUsersMsg;
	private static String yourFireboxAllowsUserMsg;
	private static String noBridgeInterfaceMsg;
	private static String selBridgeToInterfaceMsg;
	private static String sameSubnetOfInterfaceMsg;
	private static String samePrimaryIpMsg;
	private static String networkingDescrLbl;
	private static String dataProtoPortLbl;
	private static String dataPortNumMsg;
	private static String configProtoPortLbl;
	private static String configPortNumMsg;

	/**
	 * Assigns the default English text to every resource field. Until this runs, these static
	 * fields hold null unless something else sets them, so it must run before any label or message
	 * is built.
	 */
	private static void resourceDefaults() { // resources
		addBtn = "Add...";
		removeBtn = "Remove";
		secondsLbl = "seconds";
		minutesLbl = "minutes";
		encryptionLbl = "Encryption:";
		authenticationLbl = "Authentication:";
		primaryLbl = "Primary:";
		backupLbl = "Backup:";
		advancedTabLbl = "Advanced";
		generalTabLbl = "General";
		authenticationTabLbl = "Authentication";
		authenticationServerBorderTitle = "Authentication Server";
		authenticationServerSettingsBorderTitle = "Authentication Server Settings";
		a3DESFeatureKeyIsRequiredMsg = "A 3DES feature key is required to use 3DES encryption.";
		// {0} is filled with the server name. The \n breaks the dialog text into two lines.
		authServerisNotConfiguredMsg = "The {0} is not configured.\nDo you want to configure it?";
		// initial size of the Mobile VPN with SSL pane
		rootPaneWidth = 560;
		rootPaneHeight = 620;
		// Strings that start with <html> are rendered as HTML by Swing, which wraps long text to
		// the label width and allows tags such as <b>. Here {0} takes the group name and {1} takes
		// the policy name.
		whenYouActivateMobileVPNWithSSLHTMLDescrLbl =
			"<html>When you activate Mobile VPN with SSL, "
				+ "the \"{0}\" group and the \"{1}\" policy are created to allow Mobile VPN with SSL connections " +
				"from the Internet to the external interface.</html>";
		typeOrSelectAFireboxDescrLbl =
			"<html>Type or select a Firebox IP address or domain name for SSL VPN users to connect to.</html>";
		virtualIpAddrPoolBorderTitle = "Virtual IP Address Pool";
		enterASubnetToBeUsedAsAVADescrLbl = "Specify the private IP addresses to assign to Mobile VPN with SSL " +
			"users.";
		bridgeAddrPoolDescrLbl =
			"Enter an IP address that is on the same subnet of the interface you want to bridge to.";
		activateMobileVPNWithSSLChkBox = "Activate Mobile VPN with SSL";
		authServersDescrLbl =
			"<html>Select one or more authentication servers. The first server in the list is the default " +
				"authentication server. To configure additional authentication servers, click <b>Configure</b>.</html>";
		configureBtn = "Configure...";
		// The mnemonic must be a letter that appears in configureBtn. Swing underlines its first
		// occurrence, and a letter missing from the label gets no underline. Change both together.
		configureBtnMne = 'C';
		makeDefaultBtn = "Make Default";
		defaultTxt = "Default";
		nameColHeader = "Name";
		typeColHeader = "Type";
		selectColHeader = "Select";
		authServerColHeader = "Authentication Server";
		autoReconnectChkBoxLbl = "Auto reconnect after a connection is lost";
		forceUsersToAuthenticateChkBox = "Force users to authenticate after a connection is lost";
		allowSSLClientRememberConnectionChkBox = "Allow the Mobile VPN with SSL client to remember password";
		forceAllClientTrafficThroughTunnelChkBox = "Force all client traffic through tunnel";
		allowAccessToNetworksConnectedRadioBtn =
			"Allow access to all Trusted, Optional, and Custom networks";
		specifyAllowedResourcesRadioBtn = "Specify allowed resources";
		protocolLbl = "Protocol:";
		portLbl = "Port:";
		keepAliveLbl = "Keep-alive:";
		renegDataChannelLbl = "Renegotiate data channel:";
		intervalLbl = "Interval:";
		timeoutLbl = "Timeout:";
		domainNameLbl = "Domain name:";
		dnsServersLbl = "DNS servers:";
		winsServersLbl = "WINS servers:";
		restoreDefaultsBtn = "Restore Defaults";
		fireboxIPAddressesBorderTitle = "Firebox IP Addresses";
		ipAddressPoolBorderTitle = "Networking and IP Address Pool";
		dnsAndWINSServersBorderTitle = "DNS and WINS servers";
		routedModeLbl = "Routed VPN traffic";
		bridgeModeLbl = "Bridge VPN traffic";
		brigdeToIntfLbl = "Bridge to interface:";
		startAddressLbl = "Start:";
		endAddressLbl = "End:";
		usersAndGroupsLbl =
			"<html>Define users and groups to authenticate with Mobile VPN with SSL. " +
				"The users and groups you define are automatically included in the \"SSLVPN-Users\" group.</html>";
		usrgrpAddBtn = "Add";
		usrgrpRemoveBtn = "Remove";
		usrgrpTypeLbl = "Type:";
		groupTxt = "Group";
		userTxt = "User";
		anyTxt = "Any";
		authServerLbl = "Authentication Server:";
		nameLbl = "Name:";
		disablingMobileVPNWithSSLWillDisassociateMsg =
			"Disabling Mobile VPN with SSL will disassociate the \"{0}\" group and " +
				"SSL VPN users from policies.\n Do you want to deactivate remote user using Mobile VPN with SSL?";
		couldntActivateMobileVPNWithSSLMsg =
			"Couldn't activate Mobile VPN with SSL. It requires at least one" +
				" external interface.";
		pleaseEnterAValidFireboxIPAddressMsg = "Please enter a valid Firebox IP address.";
		pleaseEnterAValidBackupFireboxIPAddressMsg = "Please enter a valid backup Firebox IP address.";
		primaryAndBackupFireboxIPAddressesMsg = "Primary and backup Firebox IP addresses used by Mobile VPN with SSL clients cannot be the same.";
		pleaseEnterAnAllowedResourceMsg = "Please enter an allowed resource.";
		pleaseEnterAValidAddressPoolMsg = "Please enter a valid address pool.";
		// Takes two arguments, which the text shows joined by a colon.
		listeningPortConfiguredForSSLVPNIsAReservedPortMsg = "The listening port, {0}:{1}, configured for SSL VPN is a reserved port.";
		address00000CannotBeUsedMsg = "0.0.0.0/0 cannot be used as an address pool.";
		// A /30 holds 4 addresses, only 2 of them usable. A pool must therefore have a shorter
		// prefix; for example, a /29 gives 8 addresses.
		addressPoolMustBeLargeerThan30NetworkMsg = "The address pool must be larger than /30 network.";
		addressPoolIsNotANetworkAddressMsg = "The address pool: {0} is not a network address.\nIt will be converted to the network address: " +
			"{1}.";
		addressPoolIPOf0000IsNotAllowedMsg = "The address pool IP of 0.0.0.0 is not allowed.";
		// 0 is the "this network" block and 127 is loopback, so neither can act as a client
		// address range.
		firstOctetOfTheIPCannotBe0or127Msg = "The first octet of the address pool IP cannot be 0 or 127.";
		// First octets 224 and above are the multicast and reserved ranges, so 223 is the highest
		// allowed value.
		firstOctetOfTheIPCannotBeOver223Msg = "The first octet of the address pool IP cannot be over 223.";
		toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg =
			"To use IP addresses that belong to the system primary network \nas the address pool, " +
				"the address pool must be a smaller subnet of that network.";
		// The doubled quote in interface''s follows MessageFormat quoting, where '' yields one
		// apostrophe. A single ' would start a quoted section, and the {0} after it would no
		// longer be replaced.
		toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg =
			"To use IP addresses that belong to a Trusted or Optional Or Custom interface''s primary " +
				"network \nas the address pool, the address pool must be a smaller subnet of that network. " +
				"\nThe specified address pool is a conflict with interface {0}.";
		// {0} is the conflicting entry, {1} the overlapped address, and {2} the group name. The
		// PPTP message below uses the same argument order.
		overlapsWithIPSecGroupMsg = "{0} overlaps with the address: {1} of Mobile VPN with IPSec group: {2}.";
		overlapsWithPPTPGroupMsg = "{0} overlaps with the address: {1} of Mobile VPN with PPTP group: {2}.";
		// Under MessageFormat quoting this renders as 'Port' followed directly by the argument.
		// The other ''...''{0} status messages follow the same pattern.
		portNumMsg = "''Port''{0}";
		primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg = "The primary and backup IP addresses of SSL VPN cannot be used as " +
			"the NAT-from IP\nin SNAT and Server Load Balancing policies with the same listening port of SSL VPN.\n\n{0}";
		// {0} is placed ahead of the advice text. The message ends in a yes/no question about
		// proceeding with the save.
		pleaseMakeSureConflictingPoliciesMsg =
			"{0} \n\n If you do this, make sure you review your configuration to make the order of your " +
				"policies meets your business needs.\n For example, it is a good idea to set the SSL VPN policy " +
				"at lower precedence than policies you have configured\n with static NAT that may use this same " +
				"port.\n\n Do you want to proceed with the save?";
		keepAliveIntervalStatusMsg = "''Keep-alive Interval'' {0}";
		keepAliveTimeoutStatusMsg = "''Keep-alive Timeout'' {0}";
		// The timeout must be at least twice the interval. For example, an interval of 10 seconds
		// needs a timeout of 20 seconds or more.
		keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg =
			"'Keep-alive Timeout' must be at least twice the 'Keep-alive " +
				"Interval'.";
		pleaseEnterAValidDomainNameMsg = "Please enter a valid domain name.";
		invalidDNSServerIP = "Invalid DNS server IP.";
		invalidWINSServerIP = "Invalid WINS server IP.";
		// Plural form of the allowed-user count message. The next string is the singular form for
		// a count of one. Keep both in step when editing the wording.
		yourFireboxAllowsUsersMsg = "Your Firebox allows {0} Mobile VPN with SSL users.";
		yourFireboxAllowsUserMsg = "Your Firebox allows {0} Mobile VPN with SSL user.";
		selBridgeToInterfaceMsg = "You must select the interface to bridge to.";
		dataProtoPortLbl = "Data channel:";
		configProtoPortLbl = "Configuration channel:";
		dataPortNumMsg = "''Data channel port''{0}";
		configPortNumMsg = "''Configuration channel port''{0}";
		dataPortConfiguredForSSLVPNIsAReservedPortMsg = "The data channel port {0} configured for SSL VPN is a reserved port.";
		configPortConfiguredForSSLVPNIsAReservedPortMsg =
			"The configuration channel port {0}, configured for SSL VPN is a reserved port.";
		removeUsrGroupConfirmationMsg = "Are you sure you want to remove the selected user(s)/group(s)?";
		// With Firebox-DB the only allowed entry is the SSLVPN-Users group, so the list is reset
		// to hold just that group.
		resetUsersGroupsWithFireboxDBMsg =
			"Only SSLVPN-Users group is allowed with Firebox-DB. The users/groups list will be reset to " +
				"contain only the group.";
		enterAtLeastOneUserOrGroupMsg = "Please enter at least one user or group.";
		selAtLeastOneAuthServerMsg = "You must select at least one authentication server.";
		// SAML alone does not satisfy the server selection rule. At least one other server must be
		// selected.
		selAtLeastOneAuthServerExceptSamlMsg = "You must select at least one authentication server except SAML.";
		fireboxAddrsNotMatchedMsg =
			"The primary or backup IP address does not match an external IP address in the network configuration.\nDo you want to continue?";
		poolOverlapFireClusterIPAddrMsg =
			"The address pool must not overlap with the FireCluster primary or backup cluster IP address.";
		overlapsWithMobileVPNWithL2TPMsg = "{0} overlaps with {1} of the Mobile VPN with L2TP IP pool.";
		// {0} and {1} are the start and end of the range, and {2} is the interface address it
		// overlaps.
		overlapsWithBridgeInterfaceMsg = "{0}-{1} overlaps with the interface IP address: {2}";
		sameSubnetOfInterfaceMsg =
			"The starting and ending IP addresses must be on the same subnet of\nthe interface that is " +
				"bridged to.";
		samePrimaryIpMsg =
			"The starting and ending IP addresses must not be the primary interface IP of\nthe interface " +
				"that is bridged to.";
		// {0} is inserted before the rest of the text with no separator of its own.
		mobileVPNWithConfiguredByServerMsg =
			"You have changed the settings for these features:\n{0}The Mobile VPN with SSL settings that you " +
				"changed are used by the Management Tunnels through this gateway Firebox.\nWhen you save these changes " +
				"to this XTM device, the Management Tunnels will restart.\nDo you want to continue?";
		// When a Management Tunnel through this gateway uses Firebox-DB, that server cannot be
		// disabled here.
		fireboxDBSharedByServerMsg =
			"Firebox-DB is the authentication server specified in the Authentication Server Settings for a Management " +
				"Tunnel through this gateway Firebox.\nYou cannot disable the Firebox-DB authentication server on the " +
				"gateway Firebox.";
		// Explains why some controls are locked while this Firebox is the Hub for a Management
		// Tunnel over SSL. The next label does the same for BOVPN over TLS in Server mode.
		mgmtTunnelEnabledLbl = "<html>(This Firebox is the Hub device for a Management Tunnel over " +
			"SSL. You cannot modify some Mobile VPN with SSL settings.)</html>";
		bovpnTLSServerModeEnabledLbl = "<html>(BOVPN over TLS is enabled in Server mode and overrides some " +
			"settings.)</html>";
		// These plain names identify settings in messages, apart from the UI labels that carry
		// colons.
		allowResourcesName = "Allowed resources";
		encryptionName = "Encryption";
		authenticationName = "Authentication";
		keepAliveIntervalName = "Keep-alive Interval";
		keepAliveTimeoutName = "Keep-alive Timeout";
		renegDataChannelName = "Renegotiate data channel";
		domainNameName = "Domain name";
		dnsServersName = "DNS servers";
		winsServersName = "WINS servers";
		noBridgeInterfaceMsg =
			"<html>Before you can configure Bridge VPN traffic, you must configure Bridge interface first.</html>";
		clientsLbl = "Client Members";
		networkingDescrLbl = "<html>Choose the method the Firebox uses to send traffic through the " +
			"VPN tunnel. " +
			"Select <b>Bridge VPN traffic</b> if you want to bridge the user to a network you specify. Select <b>Route VPN traffic</b> " +
			"if you want the Firebox to route VPN traffic to specified networks and resources.";
		enterDnsFieldsForClientToGetDnswinsInfoLbl =
			"<html>For Mobile VPN with SSL clients to resolve unqualified names and FQDNs " +
				"for your domain, you must specify a domain name and at least one DNS or WINS server. " +
				"The Firebox DNS settings you specified in the Network Configuration do not apply to Mobile VPN with SSL clients.</html>";
		// Restore Defaults leaves alone any setting controlled by BOVPN over TLS Server Mode or a
		// Management Tunnel over SSL.
		restoreDefaultsLimitedMsg =
			"Some settings are controlled by BOVPN over TLS Server Mode or Management Tunnel over SSL and will not be reset to their default values.";
		// GCM modes authenticate the data themselves, so no separate authentication algorithm
		// applies.
		gcmNote = "<html>A separate authentication algorithm is not needed when using a GCM encryption algorithm.</html>";
		// A change to the configuration port also applies to the Access Portal port. The next
		// message does the same for the authentication server list, which is why both ask for
		// confirmation.
		configPortChangedMsg =
			"<html>The changes made to the Configuration Port for Mobile VPN with SSL will also be applied to the Access Portal port.<br>Do you want to continue?</html>";
		authServersChangedMsg =
			"<html>The changes made to the Authentication Servers list for Mobile VPN with SSL will also be applied to the Access Portal.<br>Do you want to continue?</html>";
	} // end of resources
} // +SslVpnConfigMainPane
