package com.oblato.vpm.ui.remoteusers;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class SslVpnConfigMainPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);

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

	private static String version11_8Text;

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

	private static String yourFireboxAllowsUsersMsg;
	private static String yourFireboxAllowsUserMsg;

	static final SslVpnObj.Hash DEFAULT_AUTH;
	static final SslVpnObj.Cipher DEFAULT_ENCRYPT;

	/**
	 * Copied from the static text when each instance is constructed, so the static text must be
	 * assigned before the first instance; a later change to the static field does not reach an
	 * existing pane.
	 */
	final String ADDR_POOL_DESCR = enterASubnetToBeUsedAsAVADescrLbl;
	final String ADDR_POOL_BRIDGE_DESCR =bridgeAddrPoolDescrLbl;
	
	private static SslVpnObj.Hash[] authOptionsInternal;

	private static SslVpnObj.Hash[] authOptionsInternal119;

	private static SslVpnObj.Cipher[] encryptOptionsInternal;
	
	private static SslVpnObj.Protocol[] protocolOptionsInternal;

	private IPropertyManager propManager;	
	
	private int sslvpnLicensedUsers = -1;

	boolean doneInit = false;

	/**
	 * These initializers run in declaration order, after ADDR_POOL_DESCR and
	 * ADDR_POOL_BRIDGE_DESCR above; moving the labels above those fields would build them with
	 * null text.
	 */
	private JLabel lblAddressPool = new JLabel(ADDR_POOL_DESCR);
	private JLabel lblBridgeAddressPool = new JLabel(ADDR_POOL_BRIDGE_DESCR);
	
	/** React to the state changes of the "Activate" check box.
	 */
	void ckbActivate_itemStateChanged(ItemEvent ie) {

		// Item events fired before doneInit is set are ignored, so state changes made while the
		// pane is being filled do not recompute component states or fire content status.
		if (doneInit == false) {
			return;
		}

		// Exceptions are logged and swallowed so a failure here never propagates out of the Swing
		// listener.
		try {

			guiComponentsState();
			fireContentStatus(getContentState());

		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	
	private void setLicenseInfo() {
		
		// A negative count, including the initial -1, means no licence figure is known; the labels
		// then show only the description, wrapped in html so the JLabel can wrap the text.
		if (sslvpnLicensedUsers < 0) {
			lblAddressPool.setText("<html>" + ADDR_POOL_DESCR + "</html>");
			lblBridgeAddressPool.setText("<html>" + ADDR_POOL_BRIDGE_DESCR + "</html>");
			return;
		}
		
		String s = "";
		
		// MessageFormat formats a numeric argument with the locale's grouping, so 1000 users can
		// appear as "1,000" in an English locale.
		Object[] obj = {sslvpnLicensedUsers};
		
		// Only counts above one use the plural text; both 0 and 1 use the singular message, so 0
		// gives "Your Firebox allows 0 Mobile VPN with SSL user."
		if (sslvpnLicensedUsers > 1) {
			s = MessageFormat.format(yourFireboxAllowsUsersMsg, obj);
		} else {
			s = MessageFormat.format(yourFireboxAllowsUserMsg, obj);
		}
		
		lblAddressPool.setText("<html>" + ADDR_POOL_DESCR + " " + s + "</html>");
		lblBridgeAddressPool.setText("<html>" + ADDR_POOL_BRIDGE_DESCR + " " + s + "</html>");
		
	}

	/**
	 * Returns the position of auth in the option table for the configured version, matched by
	 * reference; a value that is not in that table, or null, maps to index 0.
	 */
	private int authToIndex(SslVpnObj.Hash auth) {
		
		SslVpnObj.Hash[] arr = null;
		
		// The same version test as in indexToAuth; both must pick the same table or a value would
		// not survive a round trip through its index.
		if (ConfigUtils.isBelowVersion119(propManager)) {
			arr = authOptionsInternal;
		} else {
			arr = authOptionsInternal119;
		}
		
		for (int i=0; i<arr.length; i++) {
			if (arr[i] == auth) {
				return i;
			}
		}
		
		return 0;
	}
	
	/**
	 * Any index outside the table, including a negative one, yields DEFAULT_AUTH rather than
	 * element 0, so the two fallbacks of this pair can differ.
	 */
	private SslVpnObj.Hash indexToAuth(int index) {
		
		SslVpnObj.Hash[] arr = null;
		
		if (ConfigUtils.isBelowVersion119(propManager)) {
			arr = authOptionsInternal;
		} else {
			arr = authOptionsInternal119;
		}
		
		try {
			return arr[index];
		} catch (ArrayIndexOutOfBoundsException ex) {
			return DEFAULT_AUTH;
		}	
	}
	
	/**
	 * Reference match against encryptOptionsInternal; an unknown value or null maps to index 0.
	 */
	private static int encryptToIndex(SslVpnObj.Cipher encrypt) {
		for (int i=0; i<encryptOptionsInternal.length; i++) {
			if (encryptOptionsInternal[i] == encrypt) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * An out-of-range index, including a negative one, yields DEFAULT_ENCRYPT.
	 */
	private static SslVpnObj.Cipher indexToEncrypt(int index) {
		try {
			return encryptOptionsInternal[index];
		} catch (ArrayIndexOutOfBoundsException ex) {
			return DEFAULT_ENCRYPT;
		}	
	}
	
	/**
	 * Reference match against protocolOptionsInternal; an unknown value or null maps to index 0.
	 */
	private static int protocolToIndex(SslVpnObj.Protocol protocol) {
		for (int i=0; i<protocolOptionsInternal.length; i++) {
			if (protocolOptionsInternal[i] == protocol) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * An out-of-range index, including a negative one, yields TCP.
	 */
	private static SslVpnObj.Protocol indexToProtocol(int index) {
		try {
			return protocolOptionsInternal[index];
		} catch (ArrayIndexOutOfBoundsException ex) {
			return SslVpnObj.Protocol.TCP;
		}	
	}

	/**
	 * Collects the licensed non-HA interfaces that are trusted or optional;
	 * physical interfaces must also be enabled.
	 */
	public static ArrayList<InterfaceObj> getTrustedOptionalInterfacesObjs(IPropertyManager manager) {
		// The list is returned untyped; the loop below casts it and expects only InterfaceObj
		// elements, otherwise iteration throws ClassCastException.
		ArrayList interfaces = ConfigUtils.getLicensedNonHAInterfaces(manager);
		ArrayList<InterfaceObj> list = new ArrayList<InterfaceObj>();
		
		for (InterfaceObj obj : (ArrayList<InterfaceObj>) interfaces) {
			if (obj.getPhysicalIfObj() != null) {
				PhysicalIfObj physicalIfObj = obj.getPhysicalIfObj();
				// && binds tighter than ||, so an interface is skipped when it is disabled, or
				// when it is neither trusted nor optional; a trusted or optional interface that is
				// disabled is still skipped.
				if (!physicalIfObj.getEnabled() || !physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
						&& !physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)) {
					continue;
				}
				list.add(obj);
				// A physical interface is decided here and never reaches the LA check below.
				continue;
			}
			
			// An LA interface is kept on its property alone, with no enabled test; an object with
			// neither a physical nor an LA part is dropped. The result keeps the input order.
			if (obj.getLAIfObj() != null && (obj.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
					|| obj.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL))) {
				list.add(obj);
			}
		}
		
		return list;
	}

	/**
	 * Layouts for table header used in the authentication server JTable.
	 */
	protected TableCellRenderer createAuthServersHeaderRenderer() {
		// The renderer copies the header's colours and font on every call so the cells follow the
		// current table header; with no table or no header the renderer keeps its own defaults.
		DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {

			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				if (table != null) {
					JTableHeader header = table.getTableHeader();
					if (header != null) {
						setForeground(header.getForeground());
						setBackground(header.getBackground());
						setFont(header.getFont());
					}
				}

				// A null header value renders as empty text instead of "null".
				setText((value == null) ? "" : value.toString()); // $NON-NLS-1$
				return this;
			}
		};
		
		// The border comes from the current look and feel so these cells match ordinary header
		// cells.
		tableCellRenderer.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		tableCellRenderer.setHorizontalTextPosition(DefaultTableCellRenderer.LEFT);
		return tableCellRenderer;
	}

	/**
	 * Assigns the English default text and sizes to the static fields. Texts with {n} are
	 * MessageFormat patterns: in them a doubled single quote prints one quote, e.g. "''Port''{0}"
	 * with argument " 443" gives "'Port' 443", and a lone single quote starts quoted text.
	 */
	private static void resourceDefaults() {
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
		authServerisNotConfiguredMsg = "The {0} is not configured.\nDo you want to configure it?";
		// Root pane size in pixels.
		rootPaneWidth = 600;
		rootPaneHeight = 545;
		whenYouActivateMobileVPNWithSSLHTMLDescrLbl = "<html>"
				+ "When you activate Mobile VPN with SSL, the \"{0}\" group and the \"{1}\""
				+ " policy are created to allow Mobile VPN with SSL connections" + " from the Internet to the external interface.</html>";
		typeOrSelectAFireboxDescrLbl = "<html>Type or select a Firebox IP address or domain name "
				+ "for SSL VPN users to connect to.</html>";
		virtualIpAddrPoolBorderTitle = "Virtual IP Address Pool";
		enterASubnetToBeUsedAsAVADescrLbl = "Enter a subnet that is not used "
				+ "by computers locally connected to the Firebox.";
		bridgeAddrPoolDescrLbl = "Enter an IP address that is on the same "
				+ "subnet of the interface you want to bridge to.";
		activateMobileVPNWithSSLChkBox = "Activate Mobile VPN with SSL";
		authServersDescrLbl = "<html>Select one or more authentication servers. The first server in the list is the default "
				+ "authentication server. To configure additional authentication servers" + ", click <b>Configure</b>.</html>";
		configureBtn = "Configure...";
		// The mnemonic is the first letter of the Configure button text.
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
		version11_8Text = "(Fireware XTM OS v11.8 and higher)";
		forceAllClientTrafficThroughTunnelChkBox = "Force all client traffic through tunnel";
		allowAccessToNetworksConnectedRadioBtn = "Allow access to all Trusted, Optional, and Custom networks";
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
		networkingDescrLbl = "<html>Choose the method the Firebox uses to send traffic through "
				+ "the VPN tunnel. Select <b>Bridge VPN traffic</b> if you want to bridge "
				+ "the user to a network you specify. Select <b>Route VPN traffic</b> if you "
				+ "want the Firebox to route VPN traffic to specified networks and resources.";
		usersAndGroupsLbl = "<html>Define users and groups to authenticate with Mobile VPN "
				+ "with SSL. The users and groups you define are automatically "
				+ "included in the \"SSLVPN-Users\" group.</html>";
		usrgrpAddBtn = "Add";
		usrgrpRemoveBtn = "Remove";
		usrgrpTypeLbl = "Type:";
		groupTxt = "Group";
		userTxt = "User";
		anyTxt = "Any";
		authServerLbl = "Authentication Server:";
		nameLbl = "Name:";
		disablingMobileVPNWithSSLWillDisassociateMsg = "Disabling Mobile VPN "
				+ "with SSL will disassociate "
				+ "the \"{0}\" group and SSL "
				+ "VPN users from policies.\n Do you want to deactivate remote user using "
				+ "Mobile VPN with SSL?";
		couldntActivateMobileVPNWithSSLMsg = "Couldn't activate Mobile VPN with SSL. It requires at least one external interface.";
		pleaseEnterAValidFireboxIPAddressMsg = "Please enter a valid Firebox IP address.";
		pleaseEnterAValidBackupFireboxIPAddressMsg = "Please enter a valid backup Firebox IP address.";
		primaryAndBackupFireboxIPAddressesMsg = "Primary and backup Firebox IP addresses used by "
				+ "Mobile VPN with SSL clients cannot be the same.";
		pleaseEnterAnAllowedResourceMsg = "Please enter an allowed resource.";
		pleaseEnterAValidAddressPoolMsg = "Please enter a valid address pool.";
		listeningPortConfiguredForSSLVPNIsAReservedPortMsg =
				"The listening port, {0}:{1}, configured for SSL VPN is a reserved port.";
		address00000CannotBeUsedMsg = "0.0.0.0/0 cannot be used as an address pool.";
		addressPoolMustBeLargeerThan30NetworkMsg = "The address pool must be larger than /30 network.";
		addressPoolIsNotANetworkAddressMsg = "The address pool: {0} is not a network address.\n"
			+ "It will be converted to the network address: {1}.";
		addressPoolIPOf0000IsNotAllowedMsg = "The address pool IP of 0.0.0.0 is not allowed."; 
		firstOctetOfTheIPCannotBe0or127Msg =
				"The first octet of the address pool IP cannot be 0 or 127."; 
		firstOctetOfTheIPCannotBeOver223Msg =
				"The first octet of the address pool IP cannot be over 223."; 
		toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg =
				"To use IP addresses that belong to the system primary network \n"
					+ "as the address pool, the address pool must be a smaller subnet of that network.";  
		toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg =
				"To use IP addresses that belong to a Trusted or Optional Or Custom interface''s primary network \n"
					+ "as the address pool, the address pool must be a smaller subnet of that network. \n"
					+ "The specified address pool is a conflict with interface {0}.";
		overlapsWithIPSecGroupMsg = "{0} overlaps with the address: {1} of Mobile VPN with IPSec group: {2}.";
		overlapsWithPPTPGroupMsg = "{0} overlaps with the address: {1} of Mobile VPN with PPTP group: {2}.";
		portNumMsg = "''Port''{0}";
		primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg = "The primary and backup IP addresses of SSL VPN cannot be used as the NAT-from IP\n"
			+ "in SNAT and Server Load Balancing policies with the same listening port of SSL VPN.\n\n{0}";
		pleaseMakeSureConflictingPoliciesMsg = "{0} \n\n "
			+ "If you do this, make sure you review your configuration to make the order of your policies meets your business needs.\n"
			+ " For example, it is a good idea to set the SSL VPN policy at lower precedence than policies you have configured\n"
			+ " with static NAT that may use this same port.\n\n Do you want to proceed with the save?";
		keepAliveIntervalStatusMsg = "''Keep-alive Interval'' {0}";
		keepAliveTimeoutStatusMsg = "''Keep-alive Timeout'' {0}";
		keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg = "'Keep-alive Timeout' must be at least twice the 'Keep-alive Interval'.";
		pleaseEnterAValidDomainNameMsg = "Please enter a valid domain name.";
		invalidDNSServerIP = "Invalid DNS server IP.";
		invalidWINSServerIP = "Invalid WINS server IP.";
		yourFireboxAllowsUsersMsg = "Your Firebox allows {0} Mobile VPN with SSL user(s).";
		yourFireboxAllowsUserMsg = "Your Firebox allows {0} Mobile VPN with SSL user.";
		selBridgeToInterfaceMsg = "You must select the interface to bridge to.";
		sameSubnetOfInterfaceMsg = "The starting and ending IP addresses must be on the same subnet of\nthe interface that is bridged to.";
		samePrimaryIpMsg = "The starting and ending IP addresses must not be the primary interface IP of\nthe interface that is bridged to.";
		dataProtoPortLbl = "Data channel:";
		configProtoPortLbl = "Configuration channel:";
		dataPortNumMsg = "''Data channel port''{0}";
		configPortNumMsg = "''Configuration channel port''{0}";
		dataPortConfiguredForSSLVPNIsAReservedPortMsg = "The data channel port {0} configured for SSL VPN is a reserved port.";
		configPortConfiguredForSSLVPNIsAReservedPortMsg = "The configuration channel port {0}, configured for SSL VPN is a reserved port.";
		removeUsrGroupConfirmationMsg = "Are you sure you want to remove the selected user(s)/group(s)?";
		resetUsersGroupsWithFireboxDBMsg = "Only SSLVPN-Users group is allowed with Firebox-DB. The users/groups list will be reset to contain only the group.";
		enterAtLeastOneUserOrGroupMsg = "Please enter at least one user or group.";
		selAtLeastOneAuthServerMsg = "You must select at least one authentication server.";
		fireboxAddrsNotMatchedMsg = "The primary or backup IP address does not match an external IP address in the network configuration.\nDo you want to continue?";
		poolOverlapFireClusterIPAddrMsg = "The address pool must not overlap with the FireCluster primary or backup cluster IP address.";
		overlapsWithMobileVPNWithL2TPMsg = "{0} overlaps with {1} of the Mobile VPN with L2TP IP pool.";
		mobileVPNWithConfiguredByServerMsg =
				"You have changed the settings for these features:\n" + "{0}"
				+ "The Mobile VPN with SSL settings that you changed are used by the Management Tunnels through this gateway Firebox.\n"
				+ "When you save these changes to this XTM device, the Management Tunnels will restart.\n"
				+ "Do you want to continue?";
		fireboxDBSharedByServerMsg = "Firebox-DB is the authentication server specified in the"
			+ " Authentication Server Settings for a Management Tunnel through this gateway Firebox.\n"
			+ "You cannot disable the Firebox-DB authentication server on the gateway Firebox.";
		mgmtTunnelEnabledLbl = "(The Management Tunnel over SSL feature is enabled)";
		allowResourcesName = "Allowed resources";
		encryptionName = "Encryption";
		authenticationName = "Authentication";
		keepAliveIntervalName = "Keep-alive Interval";
		keepAliveTimeoutName = "Keep-alive Timeout";
		renegDataChannelName = "Renegotiate data channel";
		domainNameName = "Domain name";
		dnsServersName = "DNS servers";
		winsServersName = "WINS servers";
		noBridgeInterfaceMsg = "<html>Before you can configure Bridge VPN traffic, you must configure Bridge interface first.</html>";
		overlapsWithBridgeInterfaceMsg = "{0}-{1} overlaps with the interface IP address: {2}";
		clientsLbl = "Client Members";
	}

}
