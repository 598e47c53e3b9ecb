/*
 * Converts interface configuration between a JDOM tree and the interface data model, in both
 * directions. parseInterfaces walks the root's interface-list and hands each if-item-list item to
 * a parser chosen by its item type. It then re-types physical ports that are members of a parsed
 * VLAN, bridge or link aggregation, but only when their stored address equals a generated
 * placeholder. The xmlInterfaces overloads and the xml methods write the model back and emit those
 * placeholders for member ports; some read VPMPropertyManager flags or change the objects they
 * write. Most methods catch Throwable, log it and keep whatever was built so far.
 */
package com.oblato.vpm.config.xml;

import org.apache.log4j.Logger;
import com.oblato.vpm.config.VPMConfigManager;
import java.util.ArrayList;
import java.util.List;
import org.jdom.Element;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.BridgeProtocolsObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.SpanningTreeProtocolObj;
import com.oblato.vpm.ui.util.UIUtils;
import java.util.Iterator;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.MulticastIfObj;
import com.oblato.vpm.data.intf.ModemIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.VirtualIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.DNSParamObj;
import com.oblato.vpm.data.intf.AdvertConfObj;
import com.oblato.vpm.data.intf.AdvertPrefixObj;
import com.oblato.vpm.data.intf.DHCPOptionObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.External6IfObj;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.SIPServerObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.DHCPv6ClientObj;
import com.oblato.vpm.data.intf.DHCPv6ClientPDObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LoopbackObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.data.license.Feature;
import java.util.HashMap;
import java.util.Map;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigUtils;
import java.util.Arrays;

/**
 * Holds no state besides the static logger. Every method is static and works only on the elements
 * and objects passed in, so no call order is needed beyond what each method's arguments require.
 */
public class Interface {
	
	/**
	 * Shared by every method. The catch blocks both print the stack trace and log the throwable
	 * here, so one failure is reported twice.
	 */
	static Logger logger = Logger.getLogger(Interface.class);
	
	/**
	 * Tag names of the interface XML. The parse and write methods of this class spell the same
	 * names as string literals instead of using these constants. Renaming a tag therefore means
	 * changing those literals; changing a constant alone alters nothing in this class.
	 */
	public static final String INTERFACE_LIST_XML = "interface-list";
	public static final String INTERFACE_XML = "interface";
	public static final String ITEM_LIST_XML = "if-item-list";
	public static final String ITEM_TYPE_XML = "item-type";
	/**
	 * Item payload tag that parsePhysicalIf reads and xmlPhysicalIf writes.
	 */
	public static final String PHYSICAL_XML = "physical-if";
	public static final String IF_ENABLED_XML = "enabled";
	public static final String IF_NUM_XML = "if-num";
	public static final String IF_DEV_NAME_XML = "if-dev-name";
	/**
	 * For physical, LA and wireless ports the text goes through MappingUtils.toInterfaceProp when
	 * parsed and fromInterfaceProp when written. Loopback interfaces keep it as a raw string in
	 * both directions.
	 */
	public static final String IF_PROPERTY_XML = "if-property";
	/**
	 * parsePhysicalIf reads the ip6-if block only for the values IP4_6 and IP6_ONLY. The bridge,
	 * LA and VLAN parsers read ip6-if whatever this value is.
	 */
	public static final String IP_NODE_TYPE_XML = "ip-node-type";
	public static final String NETMASK_XML = "netmask";
	/**
	 * The element's presence alone marks a swappable port; its children are optional.
	 */
	public static final String SWAP_IF_XML = "swap-if";
	public static final String HAS_HARDWARE_PORT_XML = "has-hardware-port";
	public static final String MODULE_TYPE_XML = "module-type";
	public static final String MTU_XML = "mtu";
	public static final String AUTO_NEGO_XML = "auto-negotiation";
	public static final String LINK_SPEED_XML = "link-speed";
	public static final String MAC_ADDRESS_ENABLE_XML = "mac-address-enable";
	public static final String MAC_ADDRESS_XML = "mac-address";
	public static final String FULL_DUPLEX_XML = "full-duplex";
	public static final String MONITOR_LINK_XML = "monitor-link";
	/**
	 * Under a physical port it carries max-link-bandwidth plus QoS marking; a physical port
	 * without it gets a bandwidth of 0.
	 */
	public static final String QOS_XML = "qos";
	public static final String MAX_LINK_BANDWIDTH_XML = "max-link-bandwidth";
	public static final String SEC_IP_LIST_XML = "secondary-ip-list";
	public static final String SEC_IP_XML = "secondary-ip";
	public static final String ANTI_SPOOF_XML = "anti-spoof";
	public static final String ANTI_SCAN_XML = "anti-scan";
	public static final String BLOCK_NOTXML = "block-notification";
	public static final String DOS_PREVENTION_XML = "dos-prevention";
	public static final String AUTO_HOST_MAPPING_XML = "auto-host-mapping";
	public static final String INTRA_INSPECTION_XML = "intra-inspection";
	public static final String LOGIN_ADDR_XML = "login-address";
	public static final String NO_LOGIN_ADDR_XML = "no-login-address";
	public static final String DEFAULT_GATEWAY_XML = "default-gateway";
	public static final String LINK_MONITOR_TARGET_XML = "link-monitor-target";
	/**
	 * Appears under physical, bridge, LA, VLAN and wireless payloads. parseDHCPserver needs its
	 * server-type child, or it returns null.
	 */
	public static final String DHCP_SERVER_XML = "dhcp-server";
	public static final String DHCP_SERVER_TYPE_XML = "server-type";
	/**
	 * Each address-pool entry holds start-ip and end-ip; entries are read and written in document
	 * order.
	 */
	public static final String DHCP_ADDR_POOL_LIST_XML = "address-pool-list";
	public static final String DHCP_ADDR_POOL_XML = "address-pool";
	public static final String DHCP_START_IP_XML = "start-ip";
	public static final String DHCP_END_IP_XML = "end-ip";
	public static final String DHCP_RESERVED_LIST_XML = "reserved-address-list";
	public static final String DHCP_RESERVED_ADDR_XML = "reserved-address";
	public static final String DHCP_HOST_NAME_XML = "host-name";
	/**
	 * Same text as MAC_ADDRESS_XML. DHCP reserved-address entries and the port MAC override share
	 * the tag name and differ only by parent element.
	 */
	public static final String DHCP_MAC_ADDRESS_XML = "mac-address";
	public static final String DHCP_RESERVED_IP_XML = "reserved-ip";
	public static final String DHCP_LEASE_TIME_XML = "lease-time";
	public static final String DHCP_TFTP_SERVER_IP_XML = "tftp-server-ip";
	public static final String DHCP_TFTP_SERVER_NAME_XML = "tftp-server-name";
	public static final String DHCP_TFTP_BOOT_FILENAME_XML = "tftp-boot-filename";
	public static final String DHCP_TIME_OFFSET_XML = "time-offset";
	public static final String DHCP_VENDOR_SPEC_XML = "vendor-spec";
	public static final String DHCP_SIP_SERVER_XML = "sip-server";
	public static final String DHCP_CAPWAP_AC_V4_XML = "capwap-ac-v4";
	public static final String DHCP_STATE_XML = "dhcp-state";
	public static final String DHCP_CUSTOM_OPTION_XML = "custom-option";
	public static final String DHCP_CUSTOM_OPTION_CODE_XML = "code";
	public static final String DHCP_CUSTOM_OPTION_NAME_XML = "name";
	public static final String DHCP_CUSTOM_OPTION_TYPE_XML = "type";
	public static final String DHCP_CUSTOM_OPTION_VALUE_XML = "value";
	public static final String DHCP_RELAY_SERVER_IP_XML = "relay-server-ip";
	/**
	 * Same text as EXTERNAL_IF_XML. The tag appears both in the IPv4 port block, read by
	 * parseExternalIf, and inside ip6-if, read by parseExternal6IfObj; the parent element decides
	 * which reader applies.
	 */
	public static final String EXTERNAL_XML = "external-if";
	public static final String EXTERNAL_TYPE_XML = "external-type";
	/**
	 * parseDHCPclient reads this only when no dhcp-client child exists, and it supplies just the
	 * host name.
	 */
	public static final String DHCP_HOST_ID_XML = "dhcp-host-id";
	public static final String DHCP_CLIENT_XML = "dhcp-client";
	public static final String DHCP_CLIENT_ID_XML = "client-id";
	public static final String DHCP_CLIENT_HOST_NAME_XML = "host-name";
	public static final String DHCP_CLIENT_IP_XML = "ip";
	public static final String DHCP_CLIENT_LEASE_TIME_XML = "lease-time";
	public static final String DHCP_CLIENT_FORCE_RENEW_XML = "force-renew";
	public static final String DHCP_CLIENT_AUTH_TOKEN_XML = "auth-token";
	/**
	 * DHCPv6 server address pools; xmlDHCPv6Server writes them only for Local servers and only
	 * when the list is non-empty.
	 */
	public static final String DHCP_ADDRESS6_POOL_LIST_XML = "address6-pool-list";
	public static final String DHCP_ADDRESS6_POOL_XML = "address6-pool";
	public static final String DHCP_START_IP6_XML = "start-ip6";
	public static final String DHCP_END_IP6_XML = "end-ip6";
	public static final String DHCP_PREFIX6_POOL_LIST_XML = "prefix6-pool-list";
	public static final String DHCP_PREFIX6_POOL_XML = "prefix6-pool";
	public static final String DHCP_START_PREFIX6_XML = "start-prefix6";
	public static final String DHCP_END_PREFIX6_XML = "end-prefix6";
	public static final String DHCP_PREFIX6_LENGTH_XML = "prefix-length";
	public static final String DHCP_RESERVED_ADDRESS6_LIST_XML = "reserved-address6-list";
	public static final String DHCP_RESERVED_ADDRESS6_XML = "reserved-address6";
	/**
	 * DHCPv6 reservations identify a client by this DUID, where the IPv4 reservations use a MAC
	 * address.
	 */
	public static final String DHCP_DHCP6_DUID_XML = "dhcp6-duid";
	public static final String DHCP_RESERVED_IP6_XML = "reserved-ip6";
	public static final String DHCP_RESERVED_PREFIX6_XML = "reserved-prefix6";
	public static final String DHCP_SIP_SERVER_DOMAIN_XML = "sip-server-domain";
	public static final String DHCP_SIP_SERVER_LIST_XML = "sip-server-list";
	public static final String DHCP_SIP_ENTRY_XML = "sip-entry";
	public static final String DHCP_SIP_ENTRY6_XML = "sip6-entry";
	public static final String DHCP_PREFERRED_LIFETIME_XML = "preferred-life-time";
	public static final String DHCP_VALID_LIFE_TIME_XML = "valid-life-time";
	/**
	 * PPPoE client settings. They sit under an external-if block or directly under
	 * secondary-pppoe-if.
	 */
	public static final String PPPOE_CLIENT_XML = "pppoe-client";
	public static final String USER_NAME_XML = "user-name";
	public static final String PASSWORD_XML = "password";
	public static final String DIAL_ON_DEMAND_XML = "dial-on-demand";
	public static final String IDLE_TIMEOUT_XML = "idle-timeout";
	public static final String RETRY_DELAY_XML = "retry-delay";
	public static final String RETRY_NUM_XML = "retry-num";
	public static final String RETRY_INTERVAL_XML = "retry-interval";
	public static final String RETRY_ENABLE_XML = "retry-enable";
	/**
	 * unnumbered-enabled and static-ip-enable both feed the same static-IP flag in
	 * parsePPPoEclient. Only the static-* names are written back.
	 */
	public static final String UNNUMBERED_ENABLED_XML = "unnumbered-enabled";
	public static final String UNNUMBERED_IP_XML = "unnumbered-ip";
	public static final String STATIC_IP_ENABLED_XML = "static-ip-enable";
	public static final String STATIC_IP_XML = "static-ip";
	public static final String NO_SEND_IP_XML = "no-send-ip";
	public static final String PPPOE_ENFORCE_IP_XML = "enforce-static-ip";
	public static final String USE_PEER_DNS_XML = "use-peer-dns";
	public static final String REAUTH_TOTAL_INTV_XML = "reauth-total-interval";
	public static final String REAUTH_INTV_XML = "reauth-interval";
	public static final String SERVICE_NAME_XML = "service-name";
	public static final String AC_NAME_XML = "ac-name";
	public static final String AUTH_TIMEOUT_XML = "auth-timeout";
	public static final String PPPD_MISC_XML = "pppd-misc";
	public static final String AUTH_RETRY_XML = "auth-retry";
	public static final String UNIQUE_XML = "unique";
	public static final String AUTO_RESTART_XML = "auto-restart";
	public static final String DAY_XML = "day";
	public static final String HOUR_XML = "hour";
	public static final String MINUTE_XML = "minute";
	public static final String DYANMIC_DNS_XML = "ddns";
	/**
	 * Payload of a Virtual item. When it is missing, parseInterfaces tries vlan-if for the same
	 * item.
	 */
	public static final String VIRTUAL_XML = "virtual-if";
	public static final String VLAN_IF_XML = "vlan-if";
	public static final String VLAN_INTRA_INSPECTION_XML = "intra-vlan-inspection";
	/**
	 * Stored inverted as a member's tagged flag: true here means not tagged, and xmlVLANInterface
	 * writes the negation of getTagged().
	 */
	public static final String VLAN_ID_ENABLED_XML = "pvid-enabled";
	public static final String VIF_PROPERTY_XML = "vif-property";
	public static final String VTYPE_XML = "vif-type";
	public static final String VLAN_ID_XML = "vlan-id";
	public static final String VLAN_START_ID_XML = "vlan-start-id";
	public static final String VLAN_END_ID_XML = "vlan-end-id";
	public static final String MEMBER_LIST_XML = "member-list";
	public static final String MEMBER_XML = "member";
	/**
	 * Bridge protocol settings, parsed under bridge and VLAN payloads. xmlBridgeProtocol writes
	 * nothing when the object is null.
	 */
	public static final String BRIDGE_PROTOCOL_XML = "br-protos";
	public static final String BRIDGE_PROTOCOL_ENABLED = "stp-enabled";
	public static final String BRIDGE_PROTOCOL_PRIORITY = "bridge-priority";
	public static final String BRIDGE_PROTOCOL_AGING_TIME = "aging-time";
	public static final String BRIDGE_PROTOCOL_HELLO_TIME = "hello-time";
	public static final String BRIDGE_PROTOCOL_MAX_AGE = "max-age";
	public static final String BRIDGE_PROTOCOL_FORWARD_DELAY = "forward-delay";
	/**
	 * Per-member spanning tree settings under bridge and VLAN members.
	 */
	public static final String SPANNING_TREE_XML = "stp-port";
	public static final String SPANNING_TREE_PATH_COST = "path-cost";
	public static final String SPANNING_TREE_PORT_PRIORITY = "port-priority";
	public static final String BRIDGE_IF_XML = "bridge-if";
	/**
	 * Written only for models where ModelInfo.hasDualWiFi is true; parsing defaults it to false
	 * when it is absent.
	 */
	public static final String AP_INTERNAL_XML = "ap-internal";
	/**
	 * Required in a bridge payload; parseBridgeInterface returns null without it.
	 */
	public static final String SECURITY_ZONE_XML = "security-zone";
	public static final String BRIDGE_INTRA_INSPECTION_XML = "intra-bridge-inspection";
	public static final String LA_IF_XML = "la-if";
	public static final String IF_NAME_XML = "if-name";
    /**
     * All three VPN tags are read for every physical port. xmlPhysicalIf writes vpn-df-bit for
     * every port, but the two PMTU values only for external ports.
     */
    public static final String	VPN_DF_BIT_XML = "vpn-df-bit";
    public static final String	VPN_MIN_PMTU_XML = "vpn-min-pmtu";
    public static final String	VPN_AGING_PMTU_XML = "vpn-aging-pmtu";
    /**
     * Wrapper for static MAC/IP bindings and the restrict-traffic flag; xmlPhysicalIf always
     * writes the wrapper.
     */
    public static final String STATIC_MAC_IP_BINDS_XML = "static-mac-ip-binds";
    public static final String STATIC_MAC_IP_BIND_LIST_XML = "static-mac-ip-bind-list";
    public static final String STATIC_MAC_IP_BIND_XML = "static-mac-ip-bind";
    public static final String IP_XML = "ip";
    public static final String RESTRICT_TRAFFIC_XML = "restrict-traffic";
	/**
	 * Used by physical and wireless ports. Members sit directly under it, and its on/off flag is
	 * the enable child.
	 */
	public static final String STATIC_MAC_ACL_XML = "static-mac-acl";
	public static final String NAME_XML = "name";
	/**
	 * Same text as ENABLE_XML.
	 */
	public static final String STATIC_MAC_ACL_ENABLE_XML = "enable";
	/**
	 * Payload of an IPSec item. parseInterfaces keeps such items only on interfaces whose property
	 * has bit 8 set.
	 */
	public static final String IPSEC_ACTION_XML = "ipsec-action";
    public static final String SSLVPN_XML = "sslvpn";
    public static final String L2TP_XML = "l2tp";
    public static final String IKE_POLICY_GROUP_XML = "ike-policy-group";
    /**
     * Wireless payload. The four key strings under it are read untrimmed.
     */
    public static final String WIRELESS_IF_XML = "wireless-if";
	public static final String ENABLE_XML = "enable";
	public static final String MODE_XML = "mode";
	/**
	 * Wireless bridge target. When it is empty or missing, xmlWirelessInterface writes the DHCP
	 * server block.
	 */
	public static final String BRIDGE_TO_IF_NAME_XML = "bridge-to-if-name";
	public static final String SSID_XML = "ssid";
	public static final String AUTHTYPE_XML = "authtype";
	public static final String ENCTYPE_XML = "enctype";
	/**
	 * Key index stored as an integer, separate from the four key strings that follow.
	 */
	public static final String KEY_XML = "key";
	public static final String KEY1_XML = "key1";
	public static final String KEY2_XML = "key2";
	public static final String KEY3_XML = "key3";
	public static final String KEY4_XML = "key4";
	public static final String KEYTYPE_XML = "keytype";
	public static final String SSID_BCAST_XML = "ssid-bcast";
	public static final String GATEWAY_XML = "gateway";
	public static final String LOGAUTH_XML = "logauth";
	public static final String REQUIRE_MUVPN_XML = "require-muvpn";
	public static final String AP_ISOLATION_XML = "ap-isolation";
	public static final String THRESHOLD_XML = "threshold";
	public static final String RTS_THRESHOLD_XML = "rts-threshold";
	public static final String EAPOL_VERSION_XML = "eapol-version";
	public static final String WPA_VERSION_XML = "wpa-version";
	public static final String EAP_REAUTH_PERIOD_XML = "eap-reauth-period";
	public static final String EAP_SERVER_XML = "eap-server";
	public static final String EAP_PROTOCOL_XML = "eap-protocol";
	public static final String EAP_TUNNEL_PROTOCOL_XML = "eap-tunnel-protocol";
	public static final String THIRD_PARTY_CERT_XML = "third-party-cert";
	public static final String THIRD_PARTY_CERT_ID_XML = "third-party-cert-id";
	public static final String THIRD_PARTY_CA_NAME_XML = "third-party-ca-name";
	/**
	 * Hotspot blocks inside wireless-if. On write they come from the hotspot array passed to
	 * xmlInterfaces, and only for the interface named WG-Wireless-Guest.
	 */
	public static final String HOTSPOT_XML = "hotspot";
	public static final String EXTERNAL_HOTSPOT_XML = "external-hotspot";
	/**
	 * IPv6 block. parsePv6If returns null without it, and xmlIPv6If writes nothing for a null
	 * object.
	 */
	public static final String IP6_IF_XML = "ip6-if"; 
	public static final String STATIC_ADDR6_LIST_XML = "static-addr6-list";
	public static final String STATIC_ADDR6_XML = "static-addr6";
	public static final String HOP_LIMIT_XML = "hop-limit";
	public static final String DAD_TRANSMIT_XML = "dad-transmit";
	public static final String ADVERT_CONF_XML = "advert-conf";
	public static final String EXTERNAL_IF_XML = "external-if";
	public static final String IP6_ADDR_XML = "ip6-addr";
	public static final String ADVERT_PREFIX_XML = "advert-prefix";
	public static final String AUTOCONF_XML = "autoconf";
	public static final String SEND_ADVERT_XML = "send-advert";
	public static final String ADVERT_PREFIX_LIST_XML = "advert-prefix-list";
	public static final String ADVERT_HOP_LIMIT_XML = "advert-hop-limit";
	public static final String ADVERT_MTU_XML = "advert-mtu";
	public static final String MAX_RTR_ADV_INTERVAL_XML = "max-rtr-adv-interval";
	public static final String MIN_RTR_ADV_INTERVAL_XML = "min-rtr-adv-interval";
	public static final String ADVERT_MANAGED_FLAG_XML = "advert-managed-flag";
	public static final String ADVERT_OTHER_CONFIG_FLAG_XML = "advert-other-config-flag";
	public static final String ADVERT_DEFAULT_LIFE_TIME_XML = "advert-default-life-time";
	public static final String ADVERT_REACHABLE_TIME_XML = "advert-reachable-time";
	public static final String ADVERT_RETRANS_TIME_XML = "advert-retrans-time";
	public static final String IP6_NETWORK_ADDR_XML = "ip6-network-addr";	
	public static final String VALID_LIFE_TIME_XML = "valid-life-time";
	public static final String PREFER_LIFE_TIME_XML = "prefer-life-time";
	public static final String AUTONOMOUS_XML = "autonomous";
	public static final String ONLINK_XML = "onlink";
	/**
	 * The tag's presence alone enables the DHCPv6 client. xmlDHCPv6Client writes it only when
	 * enabled, so a disabled client round-trips as a missing tag.
	 */
	public static final String DHCPV6_CLIENT_XML = "dhcp6-client";
	public static final String RAPID_COMMIT_XML = "rapid-commit";
	public static final String DHCPV6_CLIENT_PD_XML = "dhcp6-client-pd";
	public static final String DHCPV6_SERVER_XML = "dhcp6-server";
    /**
     * Secondary PPPoE payload; its mtu and qos children reuse tag names seen under physical ports.
     */
    public static final String SEC_PPPOE_IF_XML = "secondary-pppoe-if";
    public static final String SEC_PPPOE_MTU_XML = "mtu";
    public static final String SEC_PPPOE_ASSC_IF_XML = "associated-if-name";
	/**
	 * Member number and device name that parseBridgeInterface drops from bridge member lists and
	 * xmlBridgeInterface prepends when an SSL VPN bridges to that bridge. Those methods use the
	 * literals 0 and sslvpn0 rather than these fields.
	 */
	protected static final int SSL_VPN_BRIDGE_DEFAULT_MEMBER_IF_NUM = 0;
	protected static final String SSL_VPN_BRIDGE_DEFAULT_MEMBER_IF_DEV_NAME = "sslvpn0";
	public static final String IP_ENTRY_XML = "ip-entry";;
	public static final String LOOPBACK_IF_XML = "loopback-if";
	public static final String MULTICAST_IF_XML = "multicast-if"; 
	public static final String RP_CANDIDATE_XML = "rp-candidate";
	/**
	 * The tag's presence marks a modem item. Its text is written from a display name but is never
	 * read back.
	 */
	public static final String MODEM_XML = "modem";
	
	public static final String SSL_CLIENT_XML = "ssl-client";
	public static final String DNSWATCH_XML = "dnswatch";
	public static final String GATEWAY_IP = "gateway-ip";
	/**
	 * Integer per interface. It is written only when the system netflow setting is non-null and
	 * the interface has at least one item.
	 */
	public static final String NETFLOW_XML = "netflow";
	/**
	 * VLAN PCP flag, written only when VPMPropertyManager.isVlanPcpFlag is true.
	 */
	public static final String VLAN_PCP_XML = "pcp-enabled";
	/**
	 * Optional per-interface on/off flag. When it is missing, parseInterfaces derives a default
	 * from the property bits.
	 */
	public static final String GARP_XML = "garp";

	/**
	 * Builds the model for every interface under root/interface-list and returns it as an array in
	 * document order, minus skipped interfaces. Returns null when rootNode is not the document
	 * root, and an empty array when interface-list is missing. Any Throwable stops the parse: the
	 * interfaces already collected are still returned, but the member re-typing passes after the
	 * loop do not run.
	 */
	public static com.oblato.vpm.data.intf.InterfaceObj[] parseInterfaces(org.jdom.Element rootNode) {

		// Result list. An interface is added as soon as its header is read, so it stays present
		// even if its items fail to parse. Only the IPSec rule below removes one.
		ArrayList<com.oblato.vpm.data.intf.InterfaceObj> intfs = new ArrayList<com.oblato.vpm.data.intf.InterfaceObj>();

		try {

			// The isRootElement check rejects a detached or nested element. A null return here is
			// distinct from the empty array for a missing list.
			if (!rootNode.isRootElement()) {
				logger.error("parseInterfaces(), top node is not root node");
				return null;
			}

			// A missing list is recorded through VPMConfigManager.addMissingTag and treated as no
			// interfaces.
			if (rootNode.getChild("interface-list") == null) {
				VPMConfigManager.addMissingTag("interface-list");
				return new com.oblato.vpm.data.intf.InterfaceObj[0];
			}

			// These lists are filled during the loop for the re-typing passes. They hold the
			// parsed VLAN, bridge and LA payloads, and the interfaces that carry a parsed physical
			// item. An interface with two physical items is added to regularIntfs twice.
			ArrayList<com.oblato.vpm.data.intf.VLANIfObj> vlans = new ArrayList<com.oblato.vpm.data.intf.VLANIfObj>();
			ArrayList<com.oblato.vpm.data.intf.BridgeIfObj> bridges = new ArrayList<com.oblato.vpm.data.intf.BridgeIfObj>();
			ArrayList<com.oblato.vpm.data.intf.LAIfObj> las = new ArrayList<com.oblato.vpm.data.intf.LAIfObj>();
			ArrayList<com.oblato.vpm.data.intf.InterfaceObj> regularIntfs = new ArrayList<com.oblato.vpm.data.intf.InterfaceObj>();
			java.util.List<Element> ifs = rootNode.getChild("interface-list").getChildren("interface");
			// An empty list is also recorded as a missing interface tag, but parsing continues and
			// yields an empty array.
			if (0 == ifs.size()) {
				VPMConfigManager.addMissingTag("interface");
			}
			for (Element thisIf : ifs) {

				// Defaults used when optional tags are absent. A missing property leaves 0, which
				// sets no GARP bit and fails the IPSec bit test below.
				String name = null;
				String descr = "";
				int property = 0;
				int type = 0;

				Element subNode = thisIf.getChild("name");
				if (subNode != null) {
					// getTextTrim strips surrounding whitespace, so a name made only of spaces
					// counts as blank.
					name = subNode.getTextTrim();
				}
				// A missing or blank name skips the interface entirely, including all of its
				// items.
				if (name == null || name.equals("")) {
					logger.error("parseInterfaces(), no name info");
					continue;
				}

				subNode = thisIf.getChild("description");
				if (subNode != null) {
					// A missing description keeps the empty string, which the constructor then
					// receives.
					descr = subNode.getTextTrim();
				}

				subNode = thisIf.getChild("property");
				if (subNode != null) {
					// Integer.parseInt throws on non-numeric text. The outer catch then ends the
					// whole parse, so one bad property drops every later interface and skips the
					// re-typing passes.
					property = Integer.parseInt(subNode.getTextTrim());
				}

				// property is a bit set; any of these bits makes the interface GARP eligible
				boolean garpEligible = ((property & 2) > 0)
						|| ((property & 4) > 0)
						|| ((property & 8) > 0);

				// DNS forwarding defaults to true when the tag is missing. The value is copied
				// below to VLAN, bridge, LA, wireless and modem payloads.
				Boolean enableDnsForward = true;
				subNode = thisIf.getChild("dns-forwarding");
				if (subNode != null) {
					enableDnsForward = MappingUtils.toOnOffFlag(subNode.getText());
				}

				// Worked example of the GARP rule: property 10 has bits 2 and 8 set, so
				// garpEligible is true; property 1 sets none of bits 2, 4 or 8, so it is false.
				com.oblato.vpm.data.intf.InterfaceObj thisObj = new com.oblato.vpm.data.intf.InterfaceObj(name,
						descr, garpEligible);
				// The raw property is kept on the object, and xmlInterfaces writes it back with
				// String.valueOf.
				thisObj.setProperty(property);
				thisObj.setEnableDnsForward(enableDnsForward);
				intfs.add(thisObj);

				// dnswatch is stored as an integer; the writer emits it only when getDNSWatchVal
				// is non-null.
				subNode = thisIf.getChild("dnswatch");
				if (subNode != null) {
					thisObj.setDNSWatchVal(Integer.parseInt(subNode.getTextTrim()));
				}

				// parseMulticastObject has no catch of its own, so anything it throws reaches the
				// outer catch and ends the parse.
				subNode = thisIf.getChild("multicast-if");
				if (subNode != null) {
					thisObj.setMulticastIfObj(parseMulticastObject(subNode));
				}

				subNode = thisIf.getChild("netflow");
				if (subNode != null) {
					// Read with getText rather than getTextTrim, so the tag must contain bare
					// digits for parseInt to accept it.
					thisObj.setEnableNetflow(Integer.parseInt(subNode.getText()));
				}

				com.oblato.vpm.data.intf.InterfaceObj.Item ifItem;

				subNode = thisIf.getChild("if-item-list");
				if (subNode != null) {
					// Each item is attached to the interface before its payload is parsed. A
					// payload that fails or is missing therefore leaves an item with a type and no
					// object.
					for (Element itemNode : (List<Element>) subNode.getChildren("item")) {

						// Items with no item-type child are ignored.
						Element typeNode = itemNode.getChild("item-type");
						if (typeNode == null)
							continue;

						// Maps the XML type code to the internal type names compared below. A name
						// that matches no branch leaves a bare item with only its type.
						String ifType = MappingUtils.toInterfaceType(typeNode.getTextTrim());
						ifItem = new com.oblato.vpm.data.intf.InterfaceObj.Item();
						ifItem.setType(ifType);
						thisObj.addItem(ifItem);
						// Only physical items that parse successfully make the interface a
						// candidate for the VLAN, bridge and LA passes.
						if (ifType.equals("Physical")) {
							com.oblato.vpm.data.intf.PhysicalIfObj physicalIf = parsePhysicalIf(rootNode, itemNode);
							if (physicalIf != null) {
								ifItem.setItemObj(physicalIf);
								regularIntfs.add(thisObj);
							}
						} else if (ifType.equals("Virtual")) {
							// The Virtual type covers two payloads. If parseVirtualIf returns
							// null, the item is read as a vlan-if block and re-typed VLAN, which
							// is the type xmlInterfaces branches on for VLAN payloads.
							com.oblato.vpm.data.intf.VirtualIfObj virtualIf = parseVirtualIf(itemNode);
							if (virtualIf != null) {
								ifItem.setItemObj(virtualIf);
							} else {
								com.oblato.vpm.data.intf.VLANIfObj vlanIfObj = parseVLANInterface(itemNode);
								if (vlanIfObj != null) {
									// parseVLANInterface reads no name, description or DNS
									// forwarding, so the VLAN payload takes them from the
									// interface header.
									vlanIfObj.setName(thisObj.getName());
									vlanIfObj.setDescription(thisObj.getDescr());
									vlanIfObj.setDnsForwarding(enableDnsForward);
									ifItem.setItemObj(vlanIfObj);
									ifItem.setType("VLAN");
									vlans.add(vlanIfObj);
								}
							}
						} else if (ifType.equals("Bridge")) {
							// Bridge payloads get the same copies from the header and are
							// collected for the bridge pass.
							com.oblato.vpm.data.intf.BridgeIfObj bridgeIfObj = parseBridgeInterface(itemNode);
							if (bridgeIfObj != null) {
								bridgeIfObj.setName(thisObj.getName());
								bridgeIfObj.setDescription(thisObj.getDescr());
								bridgeIfObj.setDnsForwarding(enableDnsForward);
								ifItem.setItemObj(bridgeIfObj);
								ifItem.setType("Bridge");
								bridges.add(bridgeIfObj);
							}
						} else if (ifType.equals("Link Aggregation")) {
							// Link aggregation payloads get the same treatment and are collected
							// for the LA pass.
							com.oblato.vpm.data.intf.LAIfObj laIfObj = parseLAInterface(itemNode);
							if (laIfObj != null) {
								laIfObj.setName(thisObj.getName());
								laIfObj.setDescription(thisObj.getDescr());
								laIfObj.setDnsForwarding(enableDnsForward);
								ifItem.setItemObj(laIfObj);
								ifItem.setType("Link Aggregation");
								las.add(laIfObj);
							}
						} else if (ifType.equals("Interface Group")) {
							// Interface Group items store only the referenced interface name as a
							// string.
							if ((subNode = itemNode.getChild("if-name")) != null)
								ifItem.setItemObj(subNode.getTextTrim());
						} else if (ifType.equals("IPSec")) {
							// IPSec items survive only when property bit 8 is set. Otherwise the
							// whole interface is removed from the result, and break skips its
							// remaining items. Example: property 8 keeps the item, property 2
							// drops the interface.
							if ((property & 8) > 0) {
								if ((subNode = itemNode.getChild("ipsec-action")) != null) {
									ifItem.setItemObj(subNode.getTextTrim());
								}
							} else {
								intfs.remove(thisObj);
								break;
							}
						} else if (ifType.equals("SSL-VPN")) {
							// SSL-VPN, L2TP, BOVPN group and TLS client items each hold one name
							// string taken from their own child tag.
							if ((subNode = itemNode.getChild("sslvpn")) != null) {
								ifItem.setItemObj(subNode.getTextTrim());
							}
						} else if (ifType.equals("Wireless")) {
							// Wireless payloads get only the DNS forwarding flag; the name and
							// description stay on the InterfaceObj.
							com.oblato.vpm.data.intf.WirelessIfObj wIfObj = parseWirelessInterface(itemNode);
							if (wIfObj != null) {
								wIfObj.setDnsForwarding(enableDnsForward);
								ifItem.setItemObj(wIfObj);
								ifItem.setType("Wireless");
							}
						} else if (ifType.equals("Modem")) {
							// parseModemInterface builds an enabled modem whenever the modem tag
							// exists.
							com.oblato.vpm.data.intf.ModemIfObj modemIfObj = parseModemInterface(itemNode);
							if (modemIfObj != null) {
								modemIfObj.setDnsForwarding(enableDnsForward);
								ifItem.setItemObj(modemIfObj);
								ifItem.setType("Modem");
							}
						} else if (ifType.equals("L2TP")) {
							if ((subNode = itemNode.getChild("l2tp")) != null) {
								ifItem.setItemObj(subNode.getTextTrim());
							}
						} else if (ifType.equals("BOVPN Interface Group")) {
							if ((subNode = itemNode.getChild("ike-policy-group")) != null) {
								ifItem.setItemObj(subNode.getTextTrim());
							}
						} else if (ifType.equals("Secondary PPPoE")) {
							// Secondary PPPoE payloads take the name and description but not the
							// DNS forwarding flag.
							com.oblato.vpm.data.intf.SecPppoeIfObj secPppoeObj = parseSecPPPoEInterface(itemNode);
							if (secPppoeObj != null) {
								secPppoeObj.setName(thisObj.getName());
								secPppoeObj.setDescription(thisObj.getDescr());
								ifItem.setItemObj(secPppoeObj);
							}
						} else if (ifType.equals("Loopback")) {
							// Loopback payloads keep only their own fields; nothing is copied from
							// the interface header.
							com.oblato.vpm.data.intf.LoopbackObj loopbackObj = parseLoopbackInterface(itemNode);
							if (loopbackObj != null) {
								ifItem.setItemObj(loopbackObj);
								ifItem.setType("Loopback");
							}
						} else if (ifType.equals("BOVPN over TLS Client")) {
							if ((subNode = itemNode.getChild("ssl-client")) != null) {
								ifItem.setItemObj(subNode.getTextTrim());
							}
						}
					}
				}
				// An explicit garp tag wins. Otherwise eligible interfaces default to true and
				// others to null. xmlInterfaces writes garp only for a non-null value, so a
				// non-eligible interface without the tag stays without it.
				subNode = thisIf.getChild("garp");
				if (subNode != null)
					thisObj.setEnableGarp(MappingUtils.toOnOffFlag(subNode.getText()));
				else
					thisObj.setEnableGarp(thisObj.isGarpEligible() ? true : null);

			}

			// VLAN pass. A physical port listed as a VLAN member becomes a VLAN member only if its
			// stored IP equals the placeholder that xmlPhysicalIf writes for VLAN ports, in either
			// the current or the old form for its ifNum. A port with any other IP stays a plain
			// interface.
			if (!vlans.isEmpty()) {

				// check vlan first

				for (com.oblato.vpm.data.intf.InterfaceObj obj : regularIntfs) {
					com.oblato.vpm.data.intf.VLANIfObj vlanIfObj;

					// isMemberOfVLAN yields the matching VLAN or null; the placeholder test runs
					// only for members.
					vlanIfObj = obj.isMemberOfVLAN(vlans);
					if (vlanIfObj != null) {
						com.oblato.vpm.data.intf.IPhysicalWirelessInterface iPhysicalWirelessIf = obj
								.getPhysicalWirelessInterfaceObj();
						if (!iPhysicalWirelessIf.getIP()
								.equals(com.oblato.vpm.config.ConfigUtils.getVlanIp(iPhysicalWirelessIf.getIfNum()))
								&& !iPhysicalWirelessIf.getIP().equals(
										com.oblato.vpm.config.ConfigUtils.getVlanIpOld(iPhysicalWirelessIf.getIfNum()))) {
							continue;
						}

						// setVLANType receives the whole VLAN list as well as the match. The IP
						// and netmask are cleared afterwards, so the placeholder does not remain
						// in the model.
						obj.setVLANType(vlanIfObj, vlans);
						iPhysicalWirelessIf.setIP("");
						iPhysicalWirelessIf.setNetmask("");
					}
				}
			}

			// Bridge pass, using the same rule with the bridge placeholder addresses. It runs
			// after the VLAN pass and visits every physical interface again, including those the
			// VLAN pass converted.
			if (!bridges.isEmpty()) {

				for (com.oblato.vpm.data.intf.InterfaceObj obj : regularIntfs) {
					com.oblato.vpm.data.intf.BridgeIfObj bridgeIfObj;
					bridgeIfObj = obj.isMemberOfBridge(bridges);

					if (bridgeIfObj != null) {
						com.oblato.vpm.data.intf.IPhysicalWirelessInterface iPhysicalWirelessIf = obj
								.getPhysicalWirelessInterfaceObj();
						if (!iPhysicalWirelessIf.getIP().equals(
								com.oblato.vpm.config.ConfigUtils.getBridgeIp(iPhysicalWirelessIf.getIfNum()))
								&& !iPhysicalWirelessIf.getIP().equals(
										com.oblato.vpm.config.ConfigUtils.getBridgeIpOld(iPhysicalWirelessIf.getIfNum()))) {
							continue;
						}
						// As in the VLAN pass, the type is set before the placeholder address is
						// cleared.
						obj.setBridgeType(bridgeIfObj, bridges);
						iPhysicalWirelessIf.setIP("");
						iPhysicalWirelessIf.setNetmask("");
					}
				}

			}

			// LA pass. Unlike the VLAN and bridge passes, it compares only against the current
			// getLAIp form, with no old form.
			if (!las.isEmpty()) {
				for (com.oblato.vpm.data.intf.InterfaceObj obj : regularIntfs) {
					com.oblato.vpm.data.intf.LAIfObj laIfObj;
					laIfObj = obj.isMemberOfLA(las);

					if (laIfObj != null) {
						com.oblato.vpm.data.intf.IPhysicalWirelessInterface iPhysicalWirelessIf = obj
								.getPhysicalWirelessInterfaceObj();
						if (iPhysicalWirelessIf.getIP()
								.equals(com.oblato.vpm.config.ConfigUtils.getLAIp(iPhysicalWirelessIf.getIfNum()))) {
							obj.setLAType(laIfObj, las);
							iPhysicalWirelessIf.setIP("");
							iPhysicalWirelessIf.setNetmask("");
						}
					}
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// toArray with a zero-length array returns a new array sized to the list, so an empty list
		// yields an empty array.
		return intfs.toArray(new com.oblato.vpm.data.intf.InterfaceObj[0]);
	}

	/**
	 * Reads a secondary-pppoe-if payload. Returns null when the tag is absent; after a parse error
	 * it returns the object with the fields read so far. Each step looks up secondary-pppoe-if
	 * again instead of reusing subNode, because subNode is reassigned to each field's element.
	 */
	private static com.oblato.vpm.data.intf.SecPppoeIfObj parseSecPPPoEInterface(Element parentNode) {

		com.oblato.vpm.data.intf.SecPppoeIfObj thisObj = null;

		try {

			Element subNode = parentNode.getChild("secondary-pppoe-if");
			if (subNode == null) {
				logger.warn("Cannot locate tag: secondary-pppoe-if");
				return null;
			}

			thisObj = new com.oblato.vpm.data.intf.SecPppoeIfObj();

			if ((subNode = (parentNode.getChild("secondary-pppoe-if")).getChild("if-num")) != null) {
				// if-num must be an integer. A bad value throws, and every later field is skipped.
				thisObj.setIfNum(Integer.parseInt(subNode.getTextTrim()));
			}

			if ((subNode = (parentNode.getChild("secondary-pppoe-if")).getChild("if-dev-name")) != null) {
				thisObj.setIfDevName(subNode.getTextTrim());
			}

			if ((subNode = (parentNode.getChild("secondary-pppoe-if")).getChild("mtu")) != null) {
				thisObj.setMtu(MappingUtils.intValue("mtu", subNode.getTextTrim()));
			}

			if ((subNode = (parentNode.getChild("secondary-pppoe-if")).getChild("associated-if-name")) != null) {
				thisObj.setAsscInterface(subNode.getTextTrim());
			}

			if ((subNode = (parentNode.getChild("secondary-pppoe-if")).getChild("qos")) != null) {
				// Only the QoS marking is read. max-link-bandwidth inside qos is ignored, and
				// xmlSecondaryPPPoEIf always writes it as 0.
				thisObj.setQosMarkingObj(QoSMarking.parseQoSMarking(subNode));
			}

			// The PPPoE client settings sit directly inside secondary-pppoe-if. parsePPPoEclient
			// returns null when its pppoe-client child is missing.
			thisObj.setPppoeClientObj(parsePPPoEclient(parentNode.getChild("secondary-pppoe-if")));

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return thisObj;
	}

	/**
	 * Reads a loopback-if payload. Returns null when the tag is missing, otherwise a LoopbackObj
	 * holding whichever fields are present. It uses the same re-lookup pattern as the secondary
	 * PPPoE parser.
	 */
	private static com.oblato.vpm.data.intf.LoopbackObj parseLoopbackInterface(Element parentNode) {

		com.oblato.vpm.data.intf.LoopbackObj thisObj = null;

		try {

			Element subNode = parentNode.getChild("loopback-if");
			if (subNode == null) {
				logger.warn("Cannot locate tag: loopback-if");
				return null;
			}

			thisObj = new com.oblato.vpm.data.intf.LoopbackObj();

			if ((subNode = (parentNode.getChild("loopback-if")).getChild("enabled")) != null) {
				thisObj.setEnabled(MappingUtils.toOnOffFlag(subNode.getTextTrim()));
			}

			if ((subNode = (parentNode.getChild("loopback-if")).getChild("if-num")) != null) {
				thisObj.setIfNum(Integer.parseInt(subNode.getTextTrim()));
			}

			if ((subNode = (parentNode.getChild("loopback-if")).getChild("if-dev-name")) != null) {
				thisObj.setIfDevName(subNode.getTextTrim());
			}

			if ((subNode = (parentNode.getChild("loopback-if")).getChild("ip-node-type")) != null) {
				// ip-node-type and if-property are stored as raw strings, and xmlLoopbackIf writes
				// them back unchanged, so no mapping applies in either direction.
				thisObj.setIpNodeType(subNode.getTextTrim());
			}

			if ((subNode = (parentNode.getChild("loopback-if")).getChild("if-property")) != null) {
				thisObj.setIfProperty(subNode.getTextTrim());
			}

			if ((subNode = (parentNode.getChild("loopback-if")).getChild("ip")) != null) {
				thisObj.setIp(subNode.getTextTrim());
			}

			if ((subNode = (parentNode.getChild("loopback-if")).getChild("netmask")) != null) {
				thisObj.setNetmask(subNode.getTextTrim());
			}

			// Secondary addresses come from parseSecondaryNetwork, which yields an empty list when
			// there are none.
			thisObj.setSecIPList(parseSecondaryNetwork(parentNode.getChild("loopback-if")));

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return thisObj;
	}

    /**
     * Reads one physical-if payload into a PhysicalIfObj. Returns null when the tag is absent.
     * After a parse error it returns the partly filled object, with every field after the failing
     * one left at its default. Some defaults below depend on fields read earlier, so the order of
     * the steps matters.
     */
    public static PhysicalIfObj parsePhysicalIf(Element container, Element interfaceElem) {

        PhysicalIfObj phIf = null;

        try {
            Element ifElem = interfaceElem.getChild("physical-if");
            if (ifElem == null) {
                logger.warn("Cannot locate tag: physical-if");
                return null;
            }

            phIf = new PhysicalIfObj();

            Element inumElem = ifElem.getChild("if-num");
            if (inumElem != null) {
                // A non-numeric if-num throws here and leaves everything else at defaults. ifNum
                // later feeds the placeholder address checks in parseInterfaces.
                phIf.setIfNum(Integer.parseInt(inumElem.getTextTrim()));
            }

            Element inameElem = ifElem.getChild("if-dev-name");
            if (inameElem != null)
                phIf.setIfDevName(inameElem.getTextTrim());

            Element enabledElem = ifElem.getChild("enabled");
            if (enabledElem != null) {
                // enabled is an on/off flag; xmlPhysicalIf writes it back as 1 or 0.
                phIf.setEnabled(MappingUtils.toOnOffFlag(enabledElem.getTextTrim()));
            }

            Element ifPropElem = ifElem.getChild("if-property");
            if (ifPropElem != null) {
                // Converts the XML property code to the internal property name. The
                // auto-host-mapping default below and the writers compare that name against
                // ConfigConst values.
                phIf.setIfProp(MappingUtils.toInterfaceProp(ifPropElem.getTextTrim()));
            }

            Element ipNodeTypeElem = ifElem.getChild("ip-node-type");
            if (ipNodeTypeElem != null) {
                // Stored unchanged; it decides below whether the ip6-if block is read at all.
                phIf.setIpNodeType(ipNodeTypeElem.getTextTrim());
            }

            Element ipElem = ifElem.getChild("ip");
            if (ipElem != null) {
                // The stored IP may be a member placeholder; parseInterfaces clears it if the port
                // is re-typed.
                phIf.setIP(ipElem.getTextTrim());
            }

            Element nmElem = ifElem.getChild("netmask");
            if (nmElem != null) {
                phIf.setNetmask(nmElem.getTextTrim());
            }

            // tag swap-if is optional
            Element swapElem = ifElem.getChild("swap-if");
            // Reset to false first, so a port without swap-if is explicitly non-swappable. The
            // element's presence, not its content, sets true.
            phIf.setSwapIf(false);
            if (swapElem != null) {
                phIf.setSwapIf(true);

                // if swap-if is enable, the following tags are optional
                Element hasHwElem = swapElem.getChild("has-hardware-port");
                if (hasHwElem != null) {
                    phIf.setHasHardwarePort(MappingUtils.toOnOffFlag(hasHwElem.getTextTrim()));
                }

                Element moduleTypeElem = swapElem.getChild("module-type");
                if (moduleTypeElem != null) {
                    // The module type code is read as an int and mapped through
                    // PhysicalIfObj.SwapIfModuleType.getType. xmlPhysicalIf writes back
                    // getModuleType().getValue().
                    phIf.setModuleType(PhysicalIfObj.SwapIfModuleType.getType(MappingUtils.intValue("module-type", moduleTypeElem.getTextTrim())));
                }
            }

            Element mtuElem = ifElem.getChild("mtu");
            if (mtuElem != null)
                phIf.setMtu(Integer.parseInt(mtuElem.getTextTrim()));

            Element anElem = ifElem.getChild("auto-negotiation");
            if (anElem != null)
                phIf.setAutoNego(MappingUtils.toOnOffFlag(anElem.getTextTrim()));

            Element linkElem = ifElem.getChild("link-speed");
            if (linkElem != null)
                phIf.setLinkSpeed(Integer.parseInt(linkElem.getTextTrim()));

            Element fdEle = ifElem.getChild("full-duplex");
            if (fdEle != null)
                phIf.setFullDuplex(MappingUtils.toOnOffFlag(fdEle.getTextTrim()));

            // The MAC override flag and the MAC itself are separate tags, and xmlPhysicalIf writes
            // both back unconditionally.
            Element macAddrEnableElem = ifElem.getChild("mac-address-enable");
            if (macAddrEnableElem != null)
                phIf.setEnableOverrideMac(MappingUtils.toOnOffFlag(macAddrEnableElem.getTextTrim()));

            Element macAddrElem = ifElem.getChild("mac-address");
            if (macAddrElem != null)
                phIf.setOverrideMac(macAddrElem.getTextTrim());

            Element gwElem = ifElem.getChild("default-gateway");
            if (gwElem != null)
                phIf.setGateway(gwElem.getTextTrim());

            // The target text is stored whatever it contains; only the ping type depends on the
            // classification. Text that is neither a valid IP after UIUtils.nonZeroIP nor a valid
            // domain leaves the ping type at its default.
            Element pingAddrElem = ifElem.getChild("link-monitor-target");
            if (pingAddrElem != null) {
                phIf.setPingAddress(pingAddrElem.getTextTrim());
                if (IpHelper.isValidIp(UIUtils.nonZeroIP(pingAddrElem.getTextTrim()))) {
                    // target is an IP address
                    phIf.setPingType(1);
                }
                else if (IpHelper.isValidDomain(pingAddrElem.getTextTrim())) {
                    // target is a domain name
                    phIf.setPingType(2);
                }
            }

            Element secIpListElem = ifElem.getChild("secondary-ip-list");
            if (secIpListElem != null) {
                // Each secondary-ip entry is added before its children are read, so an entry
                // lacking both ip and netmask still appears with default values.
                List secIpElems = secIpListElem.getChildren("secondary-ip");
                for (Iterator it = secIpElems.iterator(); it.hasNext();) {
                    Element secIpElem = (Element) it.next();
                    SecIPObj secNet = new SecIPObj();
                    phIf.addSecIP(secNet);

                    Element addrElem = secIpElem.getChild("ip");
                    if (addrElem != null)
                        secNet.setIP(addrElem.getTextTrim());

                    Element nmaskElem = secIpElem.getChild("netmask");
                    if (nmaskElem != null)
                        secNet.setNetMask(nmaskElem.getTextTrim());
                }
            }

            // anti-spoof is numeric and written back with String.valueOf, while the neighbouring
            // anti-scan, block-notification and dos-prevention tags are on/off flags.
            Element spoofElem = ifElem.getChild("anti-spoof");
            if (spoofElem != null)
                phIf.setAntiSpoof(MappingUtils.intValue("anti-spoof", spoofElem.getTextTrim()));

            Element scanElem = ifElem.getChild("anti-scan");
            if (scanElem != null)
                phIf.setAntiScan(MappingUtils.toOnOffFlag(scanElem.getTextTrim()));

            Element bnElem = ifElem.getChild("block-notification");
            if (bnElem != null)
                phIf.setBlockNotif(MappingUtils.toOnOffFlag(bnElem.getTextTrim()));

            Element dposElem = ifElem.getChild("dos-prevention");
            if (dposElem != null)
                phIf.setDosPrevention(MappingUtils.toOnOffFlag(dposElem.getTextTrim()));

            Element aHostMappingElem = ifElem.getChild("auto-host-mapping");
            // When the tag is missing, the default follows the port's property: false for an
            // external port, true otherwise. This reads getIfProp, so the step must stay after the
            // if-property step. Example: an external port with no auto-host-mapping tag gets
            // false.
            if (aHostMappingElem != null) {
                phIf.setAutoHostMapping(MappingUtils.toOnOffFlag(aHostMappingElem.getTextTrim()));
            }
            else {
                if (phIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    phIf.setAutoHostMapping(false);
                }
                else {
                    phIf.setAutoHostMapping(true);
                }
            }

            Element inspectionElem = ifElem.getChild("intra-inspection");
            if (inspectionElem != null) {
                phIf.setIntraInspection(MappingUtils.toOnOffFlag(inspectionElem.getTextTrim()));
            }
            Element loginAddrElem = ifElem.getChild("login-address");
            // login-address and no-login-address are stored as text, and xmlPhysicalIf writes them
            // back only when non-empty.
            if (loginAddrElem != null) {
                phIf.setLoginAddr(loginAddrElem.getTextTrim());
            }
            Element noLoginAddrElem = ifElem.getChild("no-login-address");
            if (noLoginAddrElem != null) {
                phIf.setNoLoginAddr(noLoginAddrElem.getTextTrim());
            }
            // DHCP server
            DHCPserverObj dhcpSvr = parseDHCPserver(ifElem);
            // The DHCP server and the external settings are both read whatever the property is;
            // xmlPhysicalIf later writes only the one that fits the property.
            if (dhcpSvr != null)
                phIf.setDHCPserverObj(dhcpSvr);

            // external if
            ExternalIfObj externalIfObj = parseExternalIf(ifElem);
            if (externalIfObj != null) {
                phIf.setExternalIfObj(externalIfObj);
            }

            // vpn
            Element vpnDfBitElem = ifElem.getChild("vpn-df-bit");
            // These three VPN values must be integers. A bad one throws and drops every later
            // field.
            if (vpnDfBitElem != null) {
                phIf.setVpnDFBit(Integer.parseInt(vpnDfBitElem.getTextTrim()));
            }
            Element vpnMinPmtuElem = ifElem.getChild("vpn-min-pmtu");
            if (vpnMinPmtuElem != null) {
                phIf.setMinPMTU(Integer.parseInt(vpnMinPmtuElem.getTextTrim()));
            }
            Element vpnAgingPmtuElem = ifElem.getChild("vpn-aging-pmtu");
            if (vpnAgingPmtuElem != null) {
                phIf.setAgingPMTU(Integer.parseInt(vpnAgingPmtuElem.getTextTrim()));
            }

            // QoS
            Element qosElem = ifElem.getChild("qos");
            // Without a qos block, the maximum outbound bandwidth is set to 0 and no marking
            // object is set.
            if (qosElem != null) {
                Element maxElem = qosElem.getChild("max-link-bandwidth");
                if (maxElem != null)
                    phIf.setMaxOutBw(Integer.parseInt(maxElem.getTextTrim()));

                phIf.setQoSMarkingObj(QoSMarking.parseQoSMarking(qosElem));
            }
            else {
                phIf.setMaxOutBw(0);
            }

            // static mac/ip
            Element sMacIpElem = ifElem.getChild("static-mac-ip-binds");
            // Each static-mac-ip-bind becomes a binding even when neither ip nor mac-address is
            // present. restrict-traffic sits beside the list, not inside it.
            if (sMacIpElem != null) {

                Element macIpListElem = sMacIpElem.getChild("static-mac-ip-bind-list");
                if (macIpListElem != null) {
                    List macIpElems = macIpListElem.getChildren("static-mac-ip-bind");
                    for (Iterator it = macIpElems.iterator(); it.hasNext();) {
                        Element macIpElem = (Element) it.next();
                        PhysicalIfObj.MacIpBind bind = new PhysicalIfObj.MacIpBind();

                        Element bindIpElem = macIpElem.getChild("ip");
                        if (bindIpElem != null) {
                            bind.setIP(bindIpElem.getTextTrim());
                        }

                        Element macElem = macIpElem.getChild("mac-address");
                        if (macElem != null) {
                            bind.setMAC(macElem.getTextTrim());
                        }

                        phIf.addMacIpBind(bind);
                    }
                }

                Element restrictElem = sMacIpElem.getChild("restrict-traffic");
                if (restrictElem != null) {
                    phIf.setRestrictTraffic(MappingUtils.toOnOffFlag(restrictElem.getTextTrim()));
                }
            }

            // static mac/acl
            Element sMacAclElem = ifElem.getChild("static-mac-acl");
            // MAC ACL members sit directly under static-mac-acl. Each becomes a binding even when
            // its name or MAC is missing.
            if (sMacAclElem != null) {
                List aclElems = sMacAclElem.getChildren("member");
                for (Iterator it = aclElems.iterator(); it.hasNext();) {
                    Element aclElem = (Element) it.next();
                    PhysicalIfObj.MacAclBind bind = new PhysicalIfObj.MacAclBind();

                    Element aclNameElem = aclElem.getChild("name");
                    if (aclNameElem != null) {
                        bind.setName(aclNameElem.getTextTrim());
                    }

                    Element macElem = aclElem.getChild("mac-address");
                    if (macElem != null) {
                        bind.setMAC(macElem.getTextTrim());
                    }

                    phIf.addMacAclBind(bind);
                }

                Element restrictElem = sMacAclElem.getChild("enable");
                if (restrictElem != null) {
                    phIf.setRestrictTrafficByMAC(MappingUtils.toOnOffFlag(restrictElem.getTextTrim()));
                }
            }

            // IPv6 settings are read only for these two node types. Any other or missing node type
            // clears IPv6, even if an ip6-if block exists.
            if ("IP4_6".equals(phIf.getIpNodeType()) || "IP6_ONLY".equals(phIf.getIpNodeType())) {
                phIf.setIPv6If(parsePv6If(ifElem));
            }
            else {
                phIf.setIPv6If(null);
            }

        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return phIf;
    }

    /**
     * Reads a bridge-if payload. Returns null when bridge-if or its required security-zone is
     * missing. parseInterfaces then leaves the item without an object, and the bridge is not
     * collected for the bridge pass.
     */
    public static BridgeIfObj parseBridgeInterface(Element interfaceElem) {
        BridgeIfObj ifObj = null;

        try {
            Element ifElem = interfaceElem.getChild("bridge-if");
            if (ifElem == null) {
                logger.warn("Cannot locate tag: bridge-if");
                return null;
            }
            ifObj = new BridgeIfObj();

            Element ifNumElem = ifElem.getChild("if-num");
            if (ifNumElem != null) {
                // if-num is optional here; xmlBridgeInterface writes it only when the property
                // manager's dev-name flag is on.
                ifObj.setIfNum(Integer.parseInt(ifNumElem.getTextTrim()));
            }

            Element nameElem = ifElem.getChild("if-dev-name");
            if (nameElem != null)
                ifObj.setIfDevName(nameElem.getTextTrim());

            Element enableElem = ifElem.getChild("security-zone");
            if (enableElem == null) {
                logger.error("Cannot locate tag: security-zone");
                return null;
            }

            // The security zone uses the same property-code mapping as physical ports.
            ifObj.setSecurityZone(MappingUtils.toInterfaceProp(enableElem.getTextTrim()));

            // tag "ap-internal" is optional
            Element apIntElem = ifElem.getChild("ap-internal");
            // ap-internal and intra-bridge-inspection default to false, with a warning, when
            // absent.
            if (apIntElem != null)
                ifObj.setApInternal(MappingUtils.toOnOffFlag(apIntElem.getTextTrim()));
            else {
                logger.warn("Cannot locate tag: ap-internal");
                ifObj.setApInternal(false);
            }

            Element iibiElem = ifElem.getChild("intra-bridge-inspection");
            if (iibiElem != null)
                ifObj.setIntraBridgeInspection(MappingUtils.toOnOffFlag(iibiElem.getTextTrim()));
            else {
                logger.warn("Cannot locate tag: intra-bridge-inspection");
                ifObj.setIntraBridgeInspection(false);
            }

            // members
            Element mListElem = ifElem.getChild("member-list");
            if (mListElem != null) {
                List members = mListElem.getChildren("member");
                for (Iterator it = members.iterator(); it.hasNext();) {
                    Element memberElem = (Element) it.next();

                    // A member without if-num keeps -1, and one without if-dev-name keeps an empty
                    // name; both are still added.
                    int num = -1;
                    String name = "";
                    nameElem = memberElem.getChild("if-num");
                    if (nameElem != null)
                        num = Integer.parseInt(nameElem.getTextTrim());

                    nameElem = memberElem.getChild("if-dev-name");
                    if (nameElem != null)
                        name = nameElem.getTextTrim();

                    // skip the sslvpn0 member
                    if (0 == num && "sslvpn0".equals(name)) {
                        // xmlBridgeInterface prepends member 0 named sslvpn0 when an enabled SSL
                        // VPN in network mode 2 bridges to this bridge. Keeping it here would make
                        // a later write list it twice. Both the number 0 and the name sslvpn0 must
                        // match; member 0 with any other name is kept.
                        continue;
                    }

                    // spanning tree settings
                    SpanningTreeProtocolObj spp = parseSpanningTreeProtocol(memberElem);
                    // parseSpanningTreeProtocol returns null when the member has no stp-port, and
                    // xmlSpanningTreeProtocol then writes nothing for that member.
                    ifObj.addMember(new BridgeIfObj.MemberEntry(num, name, spp));
                }
            }

            // The bridge protocol block is optional. The DHCP server and secondary networks set
            // next are assigned even when absent, as null and an empty list.
            BridgeProtocolsObj bpObj = parseBridgeProtocol(ifElem);
            if (bpObj != null)
                ifObj.setBridgeProtocolsObj(bpObj);

            // DHCP
            ifObj.setDHCPServer(parseDHCPserver(ifElem));

            // sec ip list
            ifObj.setSecIPList(parseSecondaryNetwork(ifElem));

            // ip-node-type is stored, but unlike in parsePhysicalIf it does not gate the IPv6 read
            // below.
            nameElem = ifElem.getChild("ip-node-type");
            if (nameElem != null)
                ifObj.setIpNodeType(nameElem.getTextTrim());

            // IPv6 is read whenever an ip6-if child exists, whatever the node type.
            ifObj.setIpv6IfObj(parsePv6If(ifElem));

            nameElem = ifElem.getChild("ip");
            if (nameElem != null)
                ifObj.setIP(nameElem.getTextTrim());

            nameElem = ifElem.getChild("netmask");
            if (nameElem != null)
                ifObj.setNetmask(nameElem.getTextTrim());

            nameElem = ifElem.getChild("default-gateway");
            if (nameElem != null)
                ifObj.setGateway(nameElem.getTextTrim());

        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return ifObj;
    }

    /**
     * Reads a la-if payload; returns null when it is absent and a partly filled object after an
     * error. Members are kept as device-name strings only.
     */
    public static LAIfObj parseLAInterface(Element interfaceElem) {

        LAIfObj ifObj = null;

        try {
            Element ifElem = interfaceElem.getChild("la-if");
            if (ifElem == null) {
                logger.warn("Cannot locate tag: la-if");
                return null;
            }

            ifObj = new LAIfObj();

            Element aIfNumElem = ifElem.getChild("if-num");
            if (aIfNumElem != null) {
                ifObj.setIfNum(Integer.parseInt(aIfNumElem.getTextTrim()));
            }

            Element aIfDevElem = ifElem.getChild("if-dev-name");
            if (aIfDevElem != null) {
                ifObj.setIfDevName(aIfDevElem.getTextTrim());
            }

            Element modeElem = ifElem.getChild("mode");
            // mode is stored as an integer and written back with Integer.toString.
            if (modeElem != null)
                ifObj.setMode(Integer.parseInt(modeElem.getTextTrim()));

            Element ifPropElem = ifElem.getChild("if-property");
            if (ifPropElem != null) {
                ifObj.setIfProp(MappingUtils.toInterfaceProp(ifPropElem.getTextTrim()));
            }

            Element aEnableElem = ifElem.getChild("enabled");
            if (aEnableElem != null) {
                ifObj.setEnabled(MappingUtils.toOnOffFlag(aEnableElem.getTextTrim()));
            }

            Element mtuElem = ifElem.getChild("mtu");
            if (mtuElem != null)
                ifObj.setMtu(Integer.parseInt(mtuElem.getTextTrim()));

            Element anElem = ifElem.getChild("auto-negotiation");
            if (anElem != null)
                ifObj.setAutoNego(MappingUtils.toOnOffFlag(anElem.getTextTrim()));

            Element linkElem = ifElem.getChild("link-speed");
            if (linkElem != null)
                ifObj.setLinkSpeed(Integer.parseInt(linkElem.getTextTrim()));

            Element fdEle = ifElem.getChild("full-duplex");
            if (fdEle != null)
                ifObj.setFullDuplex(MappingUtils.toOnOffFlag(fdEle.getTextTrim()));

            Element macAddrEnableElem = ifElem.getChild("mac-address-enable");
            if (macAddrEnableElem != null)
                ifObj.setEnableOverrideMac(MappingUtils.toOnOffFlag(macAddrEnableElem.getTextTrim()));

            Element macAddrElem = ifElem.getChild("mac-address");
            if (macAddrElem != null)
                ifObj.setOverrideMac(macAddrElem.getTextTrim());

            Element mListElem = ifElem.getChild("member-list");
            if (mListElem != null) {
                List members = mListElem.getChildren("member");
                for (Iterator it = members.iterator(); it.hasNext();) {
                    Element memberElem = (Element) it.next();
                    // A member without if-dev-name is dropped rather than added as a blank name.
                    Element nameElem = memberElem.getChild("if-dev-name");
                    if (nameElem != null)
                        ifObj.addMember(nameElem.getTextTrim());
                }
            }

            Element dposElem = ifElem.getChild("dos-prevention");
            if (dposElem != null)
                ifObj.setDosPrevention(MappingUtils.toOnOffFlag(dposElem.getTextTrim()));

            Element inspectionElem = ifElem.getChild("intra-inspection");
            if (inspectionElem != null) {
                ifObj.setIntraInspection(MappingUtils.toOnOffFlag(inspectionElem.getTextTrim()));
            }
            // DHCP
            DHCPserverObj dhcpSvr = parseDHCPserver(ifElem);
            if (dhcpSvr != null)
                ifObj.setDHCPServer(dhcpSvr);

            // sec ip list
            ifObj.setSecIPList(parseSecondaryNetwork(ifElem));

            // external if
            ExternalIfObj externalIfObj = parseExternalIf(ifElem);
            if (externalIfObj != null) {
                ifObj.setExternalIfObj(externalIfObj);
            }

            Element nameElem = ifElem.getChild("ip");
            if (nameElem != null)
                ifObj.setIP(nameElem.getTextTrim());

            nameElem = ifElem.getChild("netmask");
            if (nameElem != null)
                ifObj.setNetmask(nameElem.getTextTrim());

            nameElem = ifElem.getChild("default-gateway");
            if (nameElem != null)
                ifObj.setGateway(nameElem.getTextTrim());

            nameElem = ifElem.getChild("ip-node-type");
            if (nameElem != null)
                ifObj.setIpNodeType(nameElem.getTextTrim());

            // IPv6 is parsed regardless of ip-node-type, as for bridges.
            ifObj.setIpv6IfObj(parsePv6If(ifElem));
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return ifObj;
    }

   /**
    * parse VLAN information.<br>
    *
    * <pre>
    *  &lt;vlan-if&gt;
    *    &lt;if-dev-name&gt;eth0&lt;/if-dev-name&gt;
    *    &lt;vlan-id&gt;2&lt;/vlan-id&gt;
    *    &lt;intra-vlan-inspection&gt;1&lt;/intra-vlan-inspection&gt;
    *    &lt;vif-property&gt;2&lt;/vif-property&gt;
    *    &lt;member-list&gt;
    *      &lt;member&gt;
    *        &lt;if-num&gt;0&lt;/if-num&gt;
    *        &lt;pvid-enabled&gt;true&lt;/pvid-enabled&gt;
    *        &lt;stp-port&gt;
    *          &lt;port-priority&gt;128&lt;/port-priority&gt;
    *          &lt;path-cost&gt;200&lt;/path-cost&gt;
    *        &lt;/stp-port&gt;
    *      &lt;/member&gt;
    *    &lt;/member-list&gt;
    *    &lt;dhcp-server&gt;
    *      &lt;server-type&gt;1&lt;/server-type&gt;
    *      &lt;first-address&gt;10.0.0.1&lt;/first-address&gt;
    *      &lt;num-addresses&gt;128&lt;/num-addresses&gt;
    *      &lt;static-client-list&gt;
    *        &lt;client&gt;
    *          &lt;name&gt;Client 1&lt;/name&gt;
    *          &lt;ip-address&gt;10.0.0.3&lt;/ip-address&gt;
    *          &lt;mac-address&gt;005048436447&lt;/mac-address&gt;
    *        &lt;/client&gt;
    *      &lt;/static-client-list&gt;
    *      &lt;relay-list&gt;
    *        &lt;relay&gt;10.0.0.210&lt;/relay&gt;
    *      &lt;/relay-list&gt;
    *      &lt;wins-servers&gt;
    *        &lt;primary&gt;10.0.0.212&lt;/primary&gt;
    *        &lt;secondary&gt;10.0.0.213&lt;/secondary&gt;
    *      &lt;/wins-servers&gt;
    *      &lt;lease-time&gt;2880&lt;/lease-time&gt;
    *      &lt;nameservers&gt;
    *        &lt;primary&gt;10.0.0.200&lt;/primary&gt;
    *        &lt;secondary&gt;10.0.0.201&lt;/secondary&gt;
    *      &lt;/nameservers&gt;
    *    &lt;/dhcp-server&gt;
    * 		&lt;ip&gt;10.0.0.1&lt;/ip&gt;
    *     &lt;netmask&gt;255.0.0.0&lt;/netmask&gt;
    *     &lt;default-gateway&gt;203.0.113.4&lt;/default-gateway&gt;
    *  &lt;/vlan-if&gt;
    * </pre>
    *
    * @param element The XML Element containing information to load
    * @return the VLAN interface loaded from the XML file
    */
   @SuppressWarnings("unchecked")
   public static VLANIfObj parseVLANInterface(Element element)
   {
      VLANIfObj obj = null;

      try
      {
         // The later steps fetch vlan-if from element again because tmpEle and el are reused for
         // child tags. In particular, tmpEle is replaced by vif-property below.
         Element tmpEle = element.getChild("vlan-if");

         if (tmpEle == null)
         {
            logger.warn("Cannot locate tag: vlan-if");
            return null;
         }

         obj = new VLANIfObj();

         Element el = tmpEle.getChild("if-dev-name");

         if (el != null)
         {
             obj.setIfDevName(el.getTextTrim());
         }

         Element ifVlanId = tmpEle.getChild("vlan-id");

         // vlan-id is required. Without it the method returns null, and parseInterfaces leaves the
         // item without a payload.
         if (ifVlanId == null)
         {
            logger.error("Can not locate VLAN ID tag: vlan-id");
            return null;
         }

         obj.setVlanID(Integer.parseInt(ifVlanId.getTextTrim()));

         Element vlanInsEle = tmpEle.getChild("intra-vlan-inspection");

         // A missing intra-vlan-inspection defaults to false, with a warning.
         if (vlanInsEle != null)
            obj.setIntraVLANInspection(MappingUtils.toOnOffFlag(vlanInsEle.getTextTrim()));
         else
         {
            logger.warn("Can not locate tag: intra-vlan-inspection");
            obj.setIntraVLANInspection(false);
         }

         tmpEle = tmpEle.getChild("vif-property");

         // A missing vif-property also returns null, which discards what was read so far.
         if (tmpEle == null)
         {
            logger.error("Can not locate VLAN Property tag: vif-property");
            return null;
         }

         obj.setVifProp(MappingUtils.toInterfaceProp(tmpEle.getTextTrim()));

         // get list of members
         el = element.getChild("vlan-if");
         tmpEle = el.getChild("member-list");

         if (tmpEle != null)
         {
            java.util.List<Element> list = tmpEle.getChildren("member");

            for (Element memberEle : list)
            {
               // The member number is kept as a string, empty when if-num is missing, and
               // VLANIfObj.addMember takes it in that form.
               String num = "";
               String devName = "";
               boolean pvid_enabled = false;
               el = memberEle.getChild("if-num");

               if (el != null)
               {
                  num = el.getTextTrim();
               }

               el = memberEle.getChild("if-dev-name");

               if (el != null)
               {
                   devName = el.getTextTrim();
               }

               el = memberEle.getChild("pvid-enabled");

               if (el != null)
               {
                  pvid_enabled = MappingUtils.toOnOffFlag(el.getTextTrim());
               }

               // Interface PVID, stored negated
               SpanningTreeProtocolObj stpObj = parseSpanningTreeProtocol(memberEle);

               // Example of the negation: pvid-enabled true is stored as Boolean false, and
               // xmlVLANInterface writes !getTagged(), giving true again. A missing pvid-enabled
               // is stored as true.
               obj.addMember(num, Boolean.valueOf(!pvid_enabled), devName, stpObj);
            }
         }

         // parse dhcp server
         DHCPserverObj dhcpServerObj = parseDHCPserver(element.getChild("vlan-if"));

         // The DHCP server and external settings are both read when present. xmlVLANInterface
         // writes the external settings for an external VLAN and the DHCP server otherwise.
         if (dhcpServerObj != null)
         {
            obj.setDHCPServer(dhcpServerObj);
         }

         // parse external if
         ExternalIfObj externalObj = parseExternalIf(element.getChild("vlan-if"));

         if (externalObj != null)
         {
            obj.setExternalIfObj(externalObj);
         }

         // Secondary networks are always set, as an empty list when there are none.
         obj.setSecIPList(parseSecondaryNetwork(element.getChild("vlan-if")));

         el = element.getChild("vlan-if");
         tmpEle = el.getChild("ip");

         if (tmpEle != null)
         {
            obj.setIP(tmpEle.getTextTrim());
         }

         tmpEle = el.getChild("netmask");

         if (tmpEle != null)
         {
            obj.setNetmask(tmpEle.getTextTrim());
         }

         tmpEle = el.getChild("default-gateway");

         if (tmpEle != null)
         {
            obj.setGateway(tmpEle.getTextTrim());
         }

         el = element.getChild("vlan-if");
         tmpEle = el.getChild("ip-node-type");

         if (tmpEle != null)
         {
            obj.setIpNodeType(tmpEle.getTextTrim());
         }

         // Parse IPv6 if
         obj.setIpv6IfObj(parsePv6If(element.getChild("vlan-if")));

         el = element.getChild("vlan-if");

         // Parse Bridge Protocols
         Element el3 = el.getChild("br-protos");

         // Checked here because parseBridgeProtocol logs a warning when br-protos is missing; its
         // result would be null either way.
         if (null != el3)
         {
            BridgeProtocolsObj bpo = parseBridgeProtocol(element.getChild("vlan-if"));

            obj.setBridgeProtocolsObj(bpo);
         }

         el = element.getChild("vlan-if");

         // VLAN PCP
         tmpEle = el.getChild("pcp-enabled");

         if (tmpEle != null)
         {
            // Parsed with MappingUtils.booleanValue. xmlVLANInterface writes it only when the
            // property manager's PCP flag is on.
            obj.setVlanPCP(MappingUtils.booleanValue(tmpEle.getTextTrim()));
         }
      }
      catch (Throwable t)
      {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }

      return obj;
   }

   /**
       * parse a virtual interface.<br>
       *
       * <pre>
       *  &lt;virtual-if&gt;
       *    &lt;if-num&gt;1&lt;/if-num&gt;
       *    &lt;vif-type&gt;2&lt;/vif-type&gt;
       *    &lt;vlan-start-id&gt;1&lt;/vlan-start-id&gt;
       *    &lt;vlan-end-id&gt;4094&lt;/vlan-end-id&gt;
       *  &lt;/virtual-if&gt;
       *  &lt;virtual-if&gt;
       *    &lt;if-num&gt;10&lt;/if-num&gt;
       *    &lt;vif-type&gt;1&lt;/vif-type&gt;
       *    &lt;vlan-id&gt;5&lt;/vlan-id&gt;
       *    &lt;ip&gt;10.0.0.1&lt;/ip&gt;
       *  &lt;/virtual-if&gt;
       * </pre>
       *
       * @param element The XML Element containing information to load
       * @return the virtual interface loaded from the XML file
       */
   public static VirtualIfObj parseVirtualIf(Element element)
   {
      VirtualIfObj obj = null;

      try
      {
         Element tmpEle = element.getChild("virtual-if");

         // No warning here: a missing virtual-if is the normal signal for parseInterfaces to try
         // vlan-if instead.
         if (tmpEle == null)
         {
            return null;
         }

         obj = new VirtualIfObj();

         Element el = tmpEle.getChild("if-num"); // if-num

         if (el != null)
         {
            obj.setIfNum(Integer.parseInt(el.getTextTrim()));
         }

         el = tmpEle.getChild("vif-type"); // vif-type

         // A missing vif-type also returns null, which likewise makes parseInterfaces try the
         // vlan-if form for this item.
         if (el == null)
         {
            logger.warn("Cannot locate tag: vif-type");
            return null;
         }

         String strVifType = MappingUtils.toVifType(el.getTextTrim());
         obj.setVifType(strVifType);

         // Only two vif types carry extra fields: a single VLAN reads vlan-id and ip, and a range
         // reads its start and end ids. Any other type keeps only if-num.
         if (strVifType.equals("VLAN Single"))
         {
            el = tmpEle.getChild("vlan-id");

            if (el != null)
            {
               obj.setVlanID(Integer.parseInt(el.getTextTrim()));
            }

            el = tmpEle.getChild("ip");

            if (el != null)
            {
               obj.setIP(el.getTextTrim());
            }
         }
         else if (strVifType.equals("VLAN Range"))
         {
            el = tmpEle.getChild("vlan-start-id");

            if (el != null)
            {
               obj.setVlanStartID((Integer.parseInt(el.getTextTrim())));
            }

            el = tmpEle.getChild("vlan-end-id");

            if (el != null)
            {
               obj.setVlanEndID((Integer.parseInt(el.getTextTrim())));
            }
         }
      }
      catch (Throwable t)
      {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }

      return obj;
   }

   /**
    * Reads the multicast flags of an interface and always returns an object; missing tags keep the
    * object's defaults. It has no catch, so an exception reaches the catch in parseInterfaces.
    */
   public static MulticastIfObj parseMulticastObject(Element element)
   {
      MulticastIfObj obj = new MulticastIfObj();

      Element tmpEle = element.getChild("enabled");

      if (tmpEle != null)
      {
         obj.setEnabled(MappingUtils.booleanValue(tmpEle.getTextTrim()));
      }

      tmpEle = element.getChild("rp-candidate");

      if (tmpEle != null)
      {
         obj.setRpCandidate(MappingUtils.booleanValue(tmpEle.getTextTrim()));
      }

      return obj;
   }

   /**
    * Parse modem object. A present modem tag yields an enabled modem
    * with a DHCP/PPP external interface.<br>
    *
    * @param element The XML Element containing information to load
    * @return the modem interface loaded from the XML file
    */
   public static ModemIfObj parseModemInterface(Element element)
   {
      ModemIfObj obj = null;

      try
      {
         // Only the tag's presence is used. Its text, which xmlModemInterface fills with a display
         // name, is not read.
         Element tmpEle = element.getChild("modem");

         if (tmpEle == null)
         {
            logger.warn("Cannot locate tag: modem");
            return null;
         }

         obj = new ModemIfObj();

         obj.setEnabled(true);
         ExternalIfObj externalObj = new ExternalIfObj();
         externalObj.setType("DHCP/PPP");
         externalObj.setIP("DHCP/PPP");

         obj.setExternalIfObj(externalObj);
      }
      catch (Throwable t)
      {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }

      return obj;
   }

   /**
    * Parse wireless object.<br>
    *
    * @param element The XML Element containing information to load
    * @return the wireless interface loaded from the XML file
    */
   @SuppressWarnings("unchecked")
   public static WirelessIfObj parseWirelessInterface(Element element)
   {
      // Reads a wireless-if payload; returns null when it is absent and a partly filled object
      // after an error. The scalar fields come first, then the hotspot, MAC ACL, DHCP server and
      // external blocks.
      WirelessIfObj obj = null;

      try
      {
         Element tmpEle = element.getChild("wireless-if");

         if (tmpEle == null)
         {
            logger.warn("Cannot locate tag: wireless-if");
            return null;
         }

         obj = new WirelessIfObj();

         Element el = tmpEle.getChild("enable");

         if (el != null)
         {
            obj.setEnabled(MappingUtils.booleanValue(el.getTextTrim()));
         }

         el = tmpEle.getChild("if-num");

         if (el != null)
         {
            // Unlike the wired parsers, the numeric wireless fields go through
            // MappingUtils.intValue, which also receives the tag name.
            obj.setIfNum(MappingUtils.intValue("if-num", el.getTextTrim()));
         }

         el = tmpEle.getChild("if-dev-name");

         if (el != null)
         {
             obj.setIfDevName(el.getTextTrim());
         }

         el = tmpEle.getChild("mode");

         if (el != null)
         {
            // mode is numeric. xmlWirelessInterface uses modes 1 and 2 to choose between DHCP and
            // external output.
            obj.setMode(MappingUtils.intValue("mode", el.getTextTrim()));
         }

         el = tmpEle.getChild("if-property");

         if (el != null)
         {
            obj.setIfProp(MappingUtils.toInterfaceProp(el.getTextTrim()));
         }

         el = tmpEle.getChild("bridge-to-if-name");

         if (el != null)
         {
             // Affects the writer: a non-empty bridge target suppresses the DHCP block unless mode
             // is 1.
             obj.setBridgeToIf(el.getTextTrim());
         }

         el = tmpEle.getChild("ssid");

         if (el != null)
         {
            obj.setSSID(el.getTextTrim());
         }

         el = tmpEle.getChild("authtype");

         if (el != null)
         {
            obj.setAuthtype(MappingUtils.intValue("authtype", el.getTextTrim()));
         }

         el = tmpEle.getChild("enctype");

         if (el != null)
         {
            obj.setEnctype(MappingUtils.intValue("enctype", el.getTextTrim()));
         }

         el = tmpEle.getChild("key");

         if (el != null)
         {
            obj.setKey(MappingUtils.intValue("key", el.getTextTrim()));
         }

         el = tmpEle.getChild("key1");

         if (el != null)
         {
            // The keys are read with getText, untrimmed, so leading or trailing spaces in a key
            // are kept; the writer stores them as they are.
            obj.setKey1(el.getText());
         }

         el = tmpEle.getChild("key2");

         if (el != null)
         {
            obj.setKey2(el.getText());
         }

         el = tmpEle.getChild("key3");

         if (el != null)
         {
            obj.setKey3(el.getText());
         }

         el = tmpEle.getChild("key4");

         if (el != null)
         {
            obj.setKey4(el.getText());
         }

         el = tmpEle.getChild("keytype");

         if (el != null)
         {
            obj.setKeytype(MappingUtils.intValue("keytype", el.getTextTrim()));
         }

         el = tmpEle.getChild("ssid-bcast");

         if (el != null)
         {
            obj.setSsidBcast(MappingUtils.booleanValue(el.getTextTrim()));
         }

         el = tmpEle.getChild("ip");

         if (el != null)
         {
            obj.setIP(el.getTextTrim());
         }

         el = tmpEle.getChild("netmask");

         if (el != null)
         {
            obj.setNetmask(el.getTextTrim());
         }

         el = tmpEle.getChild("gateway");

         if (el != null)
         {
            obj.setGateway(el.getTextTrim());
         }

         el = tmpEle.getChild("logauth"); // retrieve Web Auth

         if (el != null)
         {
            obj.setLogauth(MappingUtils.booleanValue(el.getTextTrim()));
         }

         el = tmpEle.getChild("require-muvpn"); // retrieve Require Mobile
         // VPN

         if (el != null)
         {
            obj.setRequireMuvpn(MappingUtils.booleanValue(el.getTextTrim()));
         }

         el = tmpEle.getChild("ap-isolation");

         if (el != null)
         {
            obj.setApIsolation(MappingUtils.booleanValue(el.getTextTrim()));
         }

         // A missing threshold or rts-threshold is stored as null, and xmlWirelessInterface then
         // omits the tag, so its absence round-trips.
         el = tmpEle.getChild("threshold");

         if (el != null)
         {
             obj.setThreshold(MappingUtils.intValue("threshold", el.getTextTrim()));
         }
         else
         {
            // No threshold set
            obj.setThreshold(null);
         }

         el = tmpEle.getChild("rts-threshold");

         if (el != null)
         {
             obj.setRtsThreshold(MappingUtils.intValue("rts-threshold", el.getTextTrim()));
         }
         else
         {
            // No threshold set
             obj.setRtsThreshold(null);
         }

         el = tmpEle.getChild("eapol-version");

         if (el != null)
         {
            obj.setEapolVersion(el.getTextTrim());
         }

         el = tmpEle.getChild("wpa-version");

         if (el != null)
         {
            obj.setWpaVersion(el.getTextTrim());
         }

         el = tmpEle.getChild("eap-reauth-period");

         if (el != null)
         {
            // The EAP numbers are boxed; the writer omits each one whose getter returns null.
            obj.setEapReAuthPeriod(
                new Integer(
                        MappingUtils.intValue("eap-reauth-period", el.getTextTrim())));
         }

         el = tmpEle.getChild("eap-server");

         if (el != null)
         {
            obj.setEapServer(el.getTextTrim());
         }

         el = tmpEle.getChild("eap-protocol");

         if (el != null)
         {
            obj.setEapProtocol(
                new Integer(
                        MappingUtils.intValue("eap-protocol", el.getTextTrim())));
         }

         el = tmpEle.getChild("eap-tunnel-protocol");

         if (el != null)
         {
            obj.setEapTunnelProtocol(
                new Integer(
                        MappingUtils.intValue("eap-tunnel-protocol", el.getTextTrim())));
         }

         // third-party-cert groups the certificate id and the CA name, and either may be missing.
         Element stmp = tmpEle.getChild("third-party-cert");
         if (stmp != null) {
            el = stmp.getChild("third-party-cert-id");
            if (el != null)
               obj.setThirdPartyCertID(
                     new Integer(
                           MappingUtils.intValue("third-party-cert-id", el.getTextTrim())));
            el = stmp.getChild("third-party-ca-name");
            if (el != null)
               obj.setThirdPartyCAName(el.getTextTrim());
         }  // end if

         /* Import hotspot */
         el = tmpEle.getChild("hotspot");

         // One HotspotObj named hotspot collects both the custom page and the external web auth
         // settings. It stays null when neither tag exists.
         HotspotObj hotspotObj = null;

         if(null != el)
         {
            hotspotObj = new HotspotObj("hotspot", "Hotspot", false);

            // The custom-page holder is created when the new HotspotObj lacks one, because
            // Hotspot.parseCustomPage fills an existing object.
            if(null == hotspotObj.getCustomPageObj())
            {
               hotspotObj.setCustomPageObj(new HotspotObj.CustomPageObj());
            }

            Hotspot.parseCustomPage(hotspotObj.getCustomPageObj(), el);
         }

         el = tmpEle.getChild("external-hotspot");
         if(null != el)
         {
            // When only external-hotspot is present, the HotspotObj is created here instead.
            if(null == hotspotObj)
            {
               hotspotObj = new HotspotObj("hotspot", "Hotspot", false);
            }

            if(null == hotspotObj.getExWebAuthObj())
            {
               hotspotObj.setExWebAuthObj(new HotspotObj.ExternalAuthObj());
            }

            Hotspot.parseExAuthWebObj(hotspotObj.getExWebAuthObj(), el);
         }


         // Stored on the wireless object. xmlWirelessInterface writes hotspot tags from its
         // hotspotObjs argument, not from this field.
         obj.setHotspotObj(hotspotObj);

         // parse static mac acl
         el = tmpEle.getChild("static-mac-acl");

         if (el != null)
         {
            // The enable flag is read first. Each member then becomes a binding, even when its
            // name or MAC is missing.
            Element subElement = el.getChild("enable"); // acl-enable

            if (subElement != null)
            {
               obj.setRestrictTrafficByMAC(MappingUtils.booleanValue(subElement.getTextTrim()));
            }

            java.util.List<Element> subEleAclList = el.getChildren("member");
            //  import mac acl binds.
            for (Element aclMemberElement : subEleAclList)
            {
               PhysicalIfObj.MacAclBind bind = new PhysicalIfObj.MacAclBind();

               subElement = aclMemberElement.getChild("name"); // acl-name

               if (subElement != null)
               {
                  bind.setName(subElement.getTextTrim());
               }

               subElement = aclMemberElement.getChild("mac-address");

               if (subElement != null)
               {
                  bind.setMAC(subElement.getTextTrim());
               }

               obj.addMacAclBind(bind);
            }
         }

         // dhcp
         DHCPserverObj dhcpServerObj = parseDHCPserver(tmpEle);

         // The DHCP server and external settings are both read when present; the writer chooses
         // between them by mode and bridge target.
         if (dhcpServerObj != null)
         {
            obj.setDHCPserverObj(dhcpServerObj);
         }

         // parse external if
         ExternalIfObj externalObj = parseExternalIf(tmpEle);

         if (externalObj != null)
         {
            obj.setExternalIfObj(externalObj);
         }
      }
      catch (Throwable t)
      {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }

      return obj;
   }

   /**
    * This element will be under interface object.<br>
    * <pre>
    *   &lt;br-protos&gt;
    *     &lt;stp-enabled&gt;true&lt;/stp-enabled&gt;
    *     &lt;bridge-priority&gt;32768&lt;/bridge-priority&gt;
    *     &lt;aging-time&gt;526&lt;/aging-time&gt;
    *     &lt;hello-time&gt;2&lt;/hello-time&gt;
    *     &lt;max-age&gt;20&lt;/max-age&gt;
    *     &lt;forward-delay&gt;15&lt;/forward-delay&gt;
    *  </pre>
    */
   public static BridgeProtocolsObj parseBridgeProtocol(Element element)
   {
      // Reads br-protos into a BridgeProtocolsObj, or returns null when it is absent. Missing
      // values keep the object's defaults. A non-numeric value returns the object filled up to
      // that field.
      BridgeProtocolsObj obj = null;

      try
      {
         Element tmpEle = element.getChild("br-protos");

         if (tmpEle == null)
         {
            logger.warn("Cannot locate tag: br-protos");
            return null;
         }

         obj = new BridgeProtocolsObj();

         Element el = tmpEle.getChild("stp-enabled");

         if (el != null)
         {
            obj.setEnabled(MappingUtils.toOnOffFlag(el.getTextTrim()));
         }

         el = tmpEle.getChild("bridge-priority");

         if (el != null)
         {
            obj.setBridgePriority(Integer.parseInt(el.getTextTrim()));
         }

         el = tmpEle.getChild("aging-time");

         if (el != null)
         {
            obj.setAgingTime(Integer.parseInt(el.getTextTrim()));
         }

         el = tmpEle.getChild("hello-time");

         if (el != null)
         {
            obj.setHelloTime(Integer.parseInt(el.getTextTrim()));
         }

         el = tmpEle.getChild("max-age");

         if (el != null)
         {
            obj.setMaxAge(Integer.parseInt(el.getTextTrim()));
         }

         el = tmpEle.getChild("forward-delay");

         if (el != null)
         {
            obj.setForwardDelay(Integer.parseInt(el.getTextTrim()));
         }
      }
      catch (Throwable t)
      {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }

      return obj;
   }

   /**
    * This element will be under VLAN member or interface object
    * <pre>
    *   &lt;stp-port&gt;
    *     &lt;port-priority&gt;128&lt;/port-priority&gt;
    *     &lt;path-cost&gt;200&lt;/path-cost&gt;
    *  </pre>
    * @return stpObj will be created if the return object is not null
    */
   public static SpanningTreeProtocolObj parseSpanningTreeProtocol(Element element)
   {
      // Reads stp-port for a bridge or VLAN member, or returns null when it is absent; the writers
      // treat null as no STP block. path-cost is read before port-priority, so a bad path cost
      // leaves both at their defaults.
      SpanningTreeProtocolObj obj = null;

      try
      {
         Element tmpEle = element.getChild("stp-port");

         if (tmpEle == null)
         {
            logger.warn("Cannot locate tag: stp-port");
            return null;
         }

         obj = new SpanningTreeProtocolObj();

         Element el = tmpEle.getChild("path-cost");

         if (el != null)
         {
            obj.setPathCost(Integer.parseInt(el.getTextTrim()));
         }

         el = tmpEle.getChild("port-priority");

         if (el != null)
         {
            obj.setPortPriority(Integer.parseInt(el.getTextTrim()));
         }
      }
      catch (Throwable t)
      {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }

      return obj;
   }

   @SuppressWarnings("unchecked")
   public static ArrayList<SecIPObj> parseSecondaryNetwork(Element baseE)
   {
      // Always returns a list, empty when secondary-ip-list is missing, so callers can assign it
      // without a null check. Each entry is added before its fields are read. After an error, the
      // entries read so far are returned.
      ArrayList<SecIPObj> secNetList = new ArrayList<SecIPObj>();
      SecIPObj obj = null;

      try
      {
         Element tmpEle = baseE.getChild("secondary-ip-list");

         if (tmpEle != null)
         {
            java.util.List<Element> list = tmpEle.getChildren("secondary-ip");

            for (Element secEle : list)
            {
               obj = new SecIPObj();

               secNetList.add(obj);

               Element el = secEle.getChild("ip");

               if (el != null)
               {
                  obj.setIP(el.getTextTrim());
               }

               el = secEle.getChild("netmask");

               if (el != null)
               {
                  obj.setNetMask(el.getTextTrim());
               }
            }
         }
      }
      catch (Throwable t)
      {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }

      return secNetList;
   }

	
	/**
	 * Reads a dhcp-server block. Returns null when the block is missing or has no server-type.
	 * Otherwise every sub-list is read whatever the server type, although xmlDHCPserver writes
	 * pools, reservations and options only for Local and relay addresses only for Relay.
	 */
	public static DHCPserverObj parseDHCPserver(Element e) {
		DHCPserverObj obj = null;
		try {
			Element ee = e.getChild("dhcp-server");
			if ( null == ee ) return null;
			
			Element e2 = ee.getChild("server-type");
			if ( null == e2 ) {
				logger.warn("Cannot locate tag: server-type");
				return null;
			}
			
			obj = new DHCPserverObj();
			
			// server-type is mapped to an internal name; xmlDHCPserver recognises Local and Relay
			// and writes only server-type for any other value.
			obj.setServerType( MappingUtils.toDHCPServerType(e2.getTextTrim()) );
			
			//parse address-pool-list elements
			if ( null != ee.getChild("address-pool-list") ) {
				// The pool list is set only when address-pool-list exists. A pool lacking start-ip
				// or end-ip is still added, with defaults.
				List list = ee.getChild("address-pool-list").getChildren("address-pool");
				
				ArrayList aList = new ArrayList();
				
				Iterator iter = list.iterator();
				int index = 0;
				while ( iter.hasNext() ) {
					DHCPserverObj.AddressPoolObj po = new DHCPserverObj.AddressPoolObj();
					
					Element e3 = (Element) iter.next();
					e2 = e3.getChild("start-ip");
					if ( null != e2 )
						po.setStartIP(e2.getTextTrim());
					
					e2 = e3.getChild("end-ip");
					if ( null != e2 )
						po.setEndIP(e2.getTextTrim());
					
					aList.add(po);
				}
				
				obj.setAddressPoolList(aList);
			}
			
			// parse reserved-address-list element
			e2 = ee.getChild("reserved-address-list");
			// Reservations are appended one by one; any of name, MAC and IP may be missing.
			if ( null != e2 ) {
				Iterator iter = e2.getChildren("reserved-address").iterator();
				while ( iter.hasNext() ) {
					DHCPserverObj.AddressReserveObj ao = new DHCPserverObj.AddressReserveObj();
					Element e3 = (Element) iter.next();
					
					Element e4 = e3.getChild("host-name");
					if ( null != e4 ) {
						ao.setReservationName(e4.getTextTrim());
					}
					
					e4 = e3.getChild("mac-address");
					if ( null != e4 ) {
						ao.setMacAddress(e4.getTextTrim());
					}
					
					e4 = e3.getChild("reserved-ip");
					if ( null != e4 ) {
						ao.setIPAddress(e4.getTextTrim());
					}
					
					obj.appendReservedAddress(ao);
				}
			}
			

			// A DNSParamObj is always attached, even with no domain-name or dns-server-list, so
			// getDNSObj is non-null for any parsed server. xmlDHCPserver dereferences it without a
			// null check when writing Local servers.
			DNSParamObj dpo = new DNSParamObj();
			obj.setDNSObj(dpo);
			
			e2 = ee.getChild("domain-name");
			if ( null != e2 )
				dpo.setDomainName(e2.getTextTrim());
			
			e2 = ee.getChild("dns-server-list");
			if ( null != e2 ) {
				Iterator iter = e2.getChildren("dns-entry").iterator();
				while ( iter.hasNext() ) {
					Element e3 = (Element) iter.next();
					// DNS server entries are kept as text in document order.
					dpo.addDNSServer(e3.getTextTrim());
				}
			}
			
			e2 = ee.getChild("wins-server-list");
			if ( null != e2 ) {
				Iterator iter = e2.getChildren("wins-server").iterator();
				while ( iter.hasNext() ) {
					Element e3 = (Element) iter.next();
					obj.addWINSServer(e3.getTextTrim());
				}
			}
			
			// lease-time and time-offset must be integers and dhcp-state a short. Any bad value
			// throws and leaves the rest of the block unread.
			e2 = ee.getChild("lease-time");
			if ( null != e2 )
				obj.setLeaseTime(Integer.parseInt(e2.getTextTrim()));
			
			e2 = ee.getChild("gateway-ip");
			if ( null != e2 )
				obj.setGatewayIp(e2.getTextTrim());
			
			e2 = ee.getChild("tftp-server-ip");
			if ( null != e2 )
				obj.setTFTPServerIP(e2.getTextTrim());
			
			e2 = ee.getChild("tftp-server-name");
			if ( null != e2 )
				obj.setTFTPServerName(e2.getTextTrim());
			
			e2 = ee.getChild("tftp-boot-filename");
			if ( null != e2 )
				obj.setTFTPBootFilename(e2.getTextTrim());
			
			e2 = ee.getChild("time-offset");
			if ( null != e2 )
				obj.setTimeOffset(Integer.parseInt(e2.getTextTrim()));
			
			e2 = ee.getChild("vendor-spec");
			if ( null != e2 )
				obj.setVendorSpec(e2.getTextTrim());
			
			e2 = ee.getChild("sip-server");
			String tmp;
			Element e3;
			// Only children named ip-entry count as SIP servers; other children are ignored.
			// capwap-ac-v4 below uses the same rule.
			if ( null != e2 ) {
				Iterator iter = e2.getChildren().iterator();
				while ( iter.hasNext() ) {
					e3 = (Element) iter.next();
					tmp = e3.getName();
					if ( null != tmp && tmp.equals("ip-entry"))
						obj.addSIPServer(e3.getTextTrim());
				}
			}
			
			e2 = ee.getChild("capwap-ac-v4");
			if ( null != e2 ) {
				Iterator iter = e2.getChildren().iterator();
				while ( iter.hasNext() ) {
					e3 = (Element) iter.next();
					tmp = e3.getName();
					if ( null != tmp && tmp.equals("ip-entry"))
						obj.addCapWap(e3.getTextTrim());
				}
			}

			
			e2 = ee.getChild("dhcp-state");
			if ( null != e2 )
				obj.setDhcpState(Short.parseShort(e2.getTextTrim()));
			
			
			//handle custom-option entries
			List list = ee.getChildren("custom-option");
			// Every custom-option child goes through parseCustomObj. Null results, such as options
			// without a code, are skipped.
			Iterator iter = list.iterator();
			while ( iter.hasNext() ) {
				e2 = (Element) iter.next();
				DHCPOptionObj op = parseCustomObj(e2);
				if ( null != op )
					obj.addCustomOption(op);
			}
			
			// The relay list is always set, empty when there are no relay-server-ip tags.
			List list2 = ee.getChildren("relay-server-ip");
			ArrayList relayIps = new ArrayList();
			Iterator iter2;
			if ( null != list2 ) {
				iter2 = list2.iterator();
				while ( iter2.hasNext() ) {
					Element el = (Element)iter2.next();
					relayIps.add(el.getTextTrim());
				}
			}
			obj.setRelayServerIPList(relayIps);

		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return obj;
	}

	/**
	 * Reads one custom DHCP option. Returns null for a null element or a missing code. name, type
	 * and value are optional, and type must be an integer.
	 */
	private static DHCPOptionObj parseCustomObj(Element e) {
		DHCPOptionObj obj = null;
		Element e2;
		
		if ( null == e ) return null;
		
		try {
			e2 = e.getChild("code");
			if ( null == e2 ) {
				logger.warn("Cannot locate tag for custom-option: code");
				return null;
			}
			
			obj = new DHCPOptionObj();
			obj.setCode(Integer.parseInt(e2.getTextTrim()));
					
			e2 = e.getChild("name");
			if ( null != e2 ) {
				obj.setName(e2.getTextTrim());
			}
					
			e2 = e.getChild("type");
			if ( null != e2 ) {
				obj.setType(Integer.parseInt(e2.getTextTrim()));
			}
			
			e2 = e.getChild("value");
			if ( null != e2 ) {
				obj.setValue(e2.getTextTrim());
			}					
		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return obj;
	}

	
	/**
	 * Reads the IPv4 external block. Returns null without external-if or external-type. The DHCP
	 * client and the PPPoE client are both read whatever the type; xmlExternalIf writes only the
	 * one matching the type.
	 */
	public static ExternalIfObj parseExternalIf(Element e) {
		ExternalIfObj eobj = null;
		
		try {
			Element ee = e.getChild("external-if");
			if ( null == ee ) return null;
			
			Element e2 = ee.getChild("external-type");
			if ( null == e2 ) {
				logger.warn("Cannot locate tag: external-type");
				return null;
			}
			
			eobj = new ExternalIfObj();
			eobj.setType(MappingUtils.toPublicIPType(e2.getTextTrim()));
			
			DHCPclientObj dobj = parseDHCPclient(ee);
			if ( null != dobj )
				eobj.setDhcpClientObj(dobj);
			
			PPPoEclientObj pobj = parsePPPoEclient(ee);
			if ( null != pobj )
				eobj.setPppoeClientObj(pobj);
			
			e2 = ee.getChild("ddns");
			if ( null != e2 )
				eobj.setDynamicDnsEnabled(MappingUtils.toOnOffFlag(e2.getTextTrim()));
		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return eobj;
	}

	
	/**
	 * Reads DHCP client settings from a dhcp-client child or, when that is missing, from a
	 * dhcp-host-id tag that holds only a host name. Returns null when neither yields data.
	 */
	public static DHCPclientObj parseDHCPclient(Element e) {
		DHCPclientObj obj = null;
		
		try {
			Element e2 = e.getChild("dhcp-client");
			if ( null != e2 ) {
				String name = "";
				String ip = "";
				String leaseTime = "";
				String clientId = "";
				Boolean forceRenew =  null;
				String authToken = "";
				
				Element e3 = e2.getChild("host-name");
				if ( null != e3 ) 
					name = e3.getTextTrim();
				
				e3 = e2.getChild("ip");
				if ( null != e3 )
					ip = e3.getTextTrim();
				
				e3 = e2.getChild("client-id");
				if ( null != e3 ) {
					clientId = e3.getTextTrim();
				}
				e3 = e2.getChild("lease-time");
				if ( null != e3 )
					leaseTime = e3.getTextTrim();
				
				e3 = e2.getChild("force-renew");
				if ( null != e3 ) {
					forceRenew = MappingUtils.toOnOffFlag(e3.getTextTrim());
				}
				
				e3 = e2.getChild("auth-token");
				if ( null != e3 ) {
					authToken = e3.getTextTrim();
				}
				
				// The object is created only if a host name, IP, lease time, force-renew or auth
				// token is present. A dhcp-client carrying only client-id returns null, so that id
				// is not kept.
				if ( !name.equals("") || !ip.equals("") || 
						!leaseTime.equals("") || null != forceRenew || !authToken.equals("") ) {
					obj = new DHCPclientObj();
					if ( !name.equals("") ) 
						obj.setHostName(name);
					
					if ( !ip.equals("") )
						obj.setHostIP(ip);
					
					// lease-time is parsed only when non-empty. A non-numeric value throws, and
					// the object built so far is still returned.
					if ( !leaseTime.equals("") )
						obj.setLeaseTime(Integer.parseInt(leaseTime));
					
					// The client id is set even when empty; xmlDHCPclient omits it when empty.
					obj.setClientID(clientId);
					
					if ( null != forceRenew )
						obj.setForceRenew(forceRenew);
					
					if ( !authToken.equals("") ) 
						obj.setAuthToken(authToken);
				}
			}
			else {
				e2 = e.getChild("dhcp-host-id");
				if ( null != e2 ) {
					obj = new DHCPclientObj();
					obj.setHostName(e2.getTextTrim());
				}
			}
		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return obj;
	}

	
	/**
	 * Reads a pppoe-client block and returns null when it is missing. Every child is optional, and
	 * the numeric ones must be integers.
	 */
	public static PPPoEclientObj parsePPPoEclient(Element e) {
		PPPoEclientObj obj = null;
		
		try {
			Element ee = e.getChild("pppoe-client");
			if ( null == ee ) return null;
			
			obj = new PPPoEclientObj();
			
			Element e2 = ee.getChild("user-name");
			if ( null != e2 )
				obj.setUserName(e2.getTextTrim());
			
			e2 = ee.getChild("password");
			if ( null != e2 )
				obj.setPassword(e2.getTextTrim());

			e2 = ee.getChild("dial-on-demand");
			if ( null != e2 )
				obj.setDialOnDemand(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			
			e2 = ee.getChild("idle-timeout");
			if ( null != e2 )
				obj.setIdleTimeout(Integer.parseInt(e2.getTextTrim()));

			e2 = ee.getChild("retry-enable");
			if ( null != e2 )
				obj.setRetryEnabled(MappingUtils.toOnOffFlag(e2.getTextTrim()));


			e2 = ee.getChild("retry-delay");
			if ( null != e2 )
				obj.setRetryDelay(Integer.parseInt(e2.getTextTrim()));
			
			e2 = ee.getChild("retry-num");
			if ( null != e2 ) {
				obj.setRetry(Integer.parseInt(e2.getTextTrim()));
			}

			e2 = ee.getChild("retry-interval");
			if ( null != e2 )
				obj.setRetryItvl(Integer.parseInt(e2.getTextTrim()));


			// Two tag names feed each static-IP field: unnumbered-enabled then static-ip-enable
			// for the flag, and unnumbered-ip then static-ip for the address. When both of a pair
			// exist, the static-* one, read second, wins. xmlPPPoEclient writes only the static-*
			// names.
			e2 = ee.getChild("unnumbered-enabled");
			if ( null != e2 )
				obj.setStaticIPEnabled(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			
			e2 = ee.getChild("static-ip-enable");
			if ( null != e2 )
				obj.setStaticIPEnabled(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			
			e2 = ee.getChild("unnumbered-ip");
			if ( null != e2 )
				obj.setStaticIP(e2.getTextTrim());

			e2 = ee.getChild("static-ip");
			if ( null != e2 )
				obj.setStaticIP(e2.getTextTrim());

			e2 = ee.getChild("no-send-ip");
			if ( null != e2 )
				obj.setNoSendIP(MappingUtils.toOnOffFlag(e2.getTextTrim()));

			e2 = ee.getChild("enforce-static-ip");
			if ( null != e2 )
				obj.setEnforceStaticIP(MappingUtils.toOnOffFlag(e2.getTextTrim()));

			e2 = ee.getChild("use-peer-dns");
			if ( null != e2 )
				obj.setUsePeerDNS(MappingUtils.toOnOffFlag(e2.getTextTrim()));

		
			e2 = ee.getChild("service-name");
			if ( null != e2 )
				obj.setServiceName(e2.getTextTrim());
			
			e2 = ee.getChild("ac-name");
			if ( null != e2 ) 
				obj.setACName(e2.getTextTrim());
			
			e2 = ee.getChild("unique");
			if ( null != e2 )
				obj.setUnique(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			
			
			e2 = ee.getChild("auth-timeout");
			if ( null != e2 ) 
				obj.setAuthTimeout(Integer.parseInt(e2.getTextTrim()));

			
			e2 = ee.getChild("pppd-misc");
			if ( null != e2 ) {
				obj.setPppdMisc(e2.getTextTrim());
			}
			
			e2 = ee.getChild("auth-retry");
			if ( null != e2 ) {
				obj.setAuthRetry(Integer.parseInt(e2.getTextTrim()));
			}
			
			// auto-restart groups the schedule. A missing block leaves the enabled flag at its
			// default, and xmlPPPoEclient writes the block only when it is enabled.
			e2 = ee.getChild("auto-restart");
			if ( null != e2 ) {
				Element e3 = e2.getChild("enabled");
				if ( null != e3 ) {
					obj.setAutoRestartEnabled(MappingUtils.toOnOffFlag(e3.getTextTrim()));
				}

				e3 = e2.getChild("day");
				if ( null != e3 ) {
					obj.setAutoRestartDay(Integer.parseInt(e3.getTextTrim()));
				}
				
				e3 = e2.getChild("hour");
				if ( null != e3 ) {
					obj.setAutoRestartHour(Integer.parseInt(e3.getTextTrim()));
				}
				
				e3 = e2.getChild("minute");
				if ( null != e3 ) {
					obj.setAutoRestartMinute(Integer.parseInt(e3.getTextTrim()));
				}

			}
		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return obj;
	}

	

	
	/**
	 * Reads an ip6-if block, or returns null when it is absent. The advertisement, external and
	 * DHCPv6 server parts are each set, as null when their tags are missing.
	 */
	public static IPv6IfObj parsePv6If(Element e) {
		IPv6IfObj obj = null;
		
		try {
			Element ee = e.getChild("ip6-if");
			if ( null == ee ) return null;
			
			obj = new IPv6IfObj();
			
			Element e2 = ee.getChild("static-addr6-list");
			Element e3;
			if ( null != e2 ) {
				ArrayList arryL = new ArrayList();
				List list = e2.getChildren("static-addr6");
				Iterator iter = list.iterator();
				StaticAddr6Obj addr6;
				// e2 is reused for child tags inside the loop. The iterator was taken from the
				// list beforehand, so the reassignment does not disturb the walk.
				while ( iter.hasNext() ) {
					addr6 = new StaticAddr6Obj();
					arryL.add(addr6);
					
					e3 = (Element)iter.next();
					e2 = e3.getChild("ip6-addr");
					if ( null != e2 ) {
						addr6.setIP6Addr(e2.getTextTrim());
					}
					
					e2 = e3.getChild("advert-prefix");
					if ( null != e2 ) {
						addr6.setAdvertPrefix(MappingUtils.toOnOffFlag(e2.getTextTrim()));
					}
				}
				
				obj.setStaticAddr6List(arryL);
			}
			
			e2 = ee.getChild("mtu");
			if ( null != e2 )
				obj.setMTU(Integer.parseInt(e2.getTextTrim()));

			e2 = ee.getChild("default-gateway");
			if ( null != e2 )
				obj.setDefaultGateway(e2.getTextTrim());
			
			e2 = ee.getChild("hop-limit");
			if ( null != e2 )
				obj.setHopLimit(Integer.parseInt(e2.getTextTrim()));
			
			e2 = ee.getChild("dad-transmit");
			if ( null != e2 )
				obj.setDadTransmit(Integer.parseInt(e2.getTextTrim()));

			
			e2 = ee.getChild("dad-transmit");
			if ( null != e2 )
				obj.setDadTransmit(Integer.parseInt(e2.getTextTrim()));
			

			// parseAdvertConf returns null without advert-conf, and xmlAdvertConf then writes
			// nothing.
			AdvertConfObj conf = parseAdvertConf(ee);
			obj.setAdvertConf(conf);
			
			External6IfObj ext = parseExternal6IfObj(ee);
			obj.setExternalIf(ext);
			
			obj.setDHCPv6Server(parseDHCPv6Server(ee));
			
		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return obj;
	}

	
	/**
	 * Reads the router advertisement settings, or returns null when advert-conf is missing.
	 * advert-hop-limit and advert-mtu are on/off flags here, not numbers, and the retransmit time
	 * is a long.
	 */
	public static AdvertConfObj parseAdvertConf(Element e) {
		AdvertConfObj obj = null;
		
		try {
			Element ee = e.getChild("advert-conf");
			if ( null == ee )
				return null;
			
			obj = new AdvertConfObj();
			
			Element e2 = ee.getChild("send-advert");
			if ( null != e2 ) {
				obj.setSendAdvert(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			}
			
			e2 = ee.getChild("advert-prefix-list");
			Element e3;
			if ( null != e2 ) {
				ArrayList arrayL = new ArrayList();
				List list = e2.getChildren("advert-prefix");
				Iterator iter = list.iterator();
				while ( iter.hasNext() ) {
					e3 = (Element)iter.next();
					AdvertPrefixObj po = parseAdvertPrefix(e3);
					if ( null != po )
						arrayL.add(po);
				}
				
				obj.setAdvertPrefixList(arrayL);
			}
			
			e2 = ee.getChild("advert-hop-limit");
			if ( null != e2 ) {
				obj.setAdvertHopLimit(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			}
			
			e2 = ee.getChild("advert-mtu");
			if ( null != e2 ) {
				obj.setAdvertMTU(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			}
			
			e2 = ee.getChild("max-rtr-adv-interval");
			if ( null != e2 )
				obj.setMaxRtrAdvInterval(Integer.parseInt(e2.getTextTrim()));

			e2 = ee.getChild("min-rtr-adv-interval");
			if ( null != e2 )
				obj.setMinRtrAdvInterval(Integer.parseInt(e2.getTextTrim()));

			e2 = ee.getChild("advert-managed-flag");
			if ( null != e2 )
				obj.setAdvertManagedFlag(MappingUtils.toOnOffFlag(e2.getTextTrim()));

			e2 = ee.getChild("advert-other-config-flag");
			if ( null != e2 )
				obj.setAdvertOtherConfigFlag(MappingUtils.toOnOffFlag(e2.getTextTrim()));

			e2 = ee.getChild("advert-default-life-time");
			if ( null != e2 )
				obj.setAdvertDefaultLifeTime(Integer.parseInt(e2.getTextTrim()));

			e2 = ee.getChild("advert-reachable-time");
			if ( null != e2 )
				obj.setAdvertReachableTime(Integer.parseInt(e2.getTextTrim()));

			e2 = ee.getChild("advert-retrans-time");
			if ( null != e2 )
				obj.setAdvertRetransTime(Long.parseLong(e2.getTextTrim()));
		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return obj;
	}

	/**
	 * Reads the external block inside ip6-if. external-type is a plain integer here, whereas the
	 * IPv4 external block maps it through MappingUtils.toPublicIPType. The DHCPv6 client and PD
	 * objects are always set, since their parsers never return null.
	 */
	public static External6IfObj parseExternal6IfObj(Element e) {
		External6IfObj obj = null;
		
		try {
			Element ee = e.getChild("external-if");
			if ( null == ee )
				return null;
			
			obj = new External6IfObj();
			
			Element e2 = ee.getChild("external-type");
			if ( null != e2 ) {
				obj.setExternalType(Integer.parseInt(e2.getTextTrim()));
			}

			e2 = ee.getChild("autoconf");
			if ( null != e2 ) {
				obj.setAutoConf(MappingUtils.toOnOffFlag(e2.getTextTrim()));
			}
			
			obj.setDHCPv6Client(parseDHCPv6Client(ee));
			
			obj.setDHCPv6ClientPD(parseDHCPv6ClientPD(ee));
		}
		catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return obj;
	}

	  /**
	   * Builds an advertised prefix from one advert-prefix element and never returns null. Missing
	   * children keep their defaults, and both lifetimes must parse as long.
	   */
	  public static AdvertPrefixObj parseAdvertPrefix(Element nodeEleAdvertPrefix)
	    {
	      AdvertPrefixObj advertPrefixData = null;
	      try
	      {
	        advertPrefixData = new AdvertPrefixObj();
	        Element nodeEle = nodeEleAdvertPrefix.getChild("ip6-network-addr");
	        if (nodeEle != null) {
	          advertPrefixData.setIP6NetworkAddr(nodeEle.getTextTrim());
	        }
	        nodeEle = nodeEleAdvertPrefix.getChild("valid-life-time");
	        if (nodeEle != null) {
	          advertPrefixData.setValidLifeTime(Long.parseLong(nodeEle.getTextTrim()));
	        }
	        nodeEle = nodeEleAdvertPrefix.getChild("prefer-life-time");
	        if (nodeEle != null) {
	          advertPrefixData.setPreferLifeTime(Long.parseLong(nodeEle.getTextTrim()));
	        }
	        nodeEle = nodeEleAdvertPrefix.getChild("autonomous");
	        if (nodeEle != null) {
	          advertPrefixData.setAutonomous(MappingUtils.toOnOffFlag(nodeEle.getTextTrim()));
	        }
	        nodeEle = nodeEleAdvertPrefix.getChild("onlink");
	        if (nodeEle != null) {
	          advertPrefixData.setOnlink(MappingUtils.toOnOffFlag(nodeEle.getTextTrim()));
	        }
	      }
	      catch (Throwable t)
	      {
	        t.printStackTrace();
	        logger.error(t.getMessage(), t);
	      }
	      return advertPrefixData;
	    }

	  
	  /**
	   * Always returns an object whose enabled flag records whether dhcp6-client exists.
	   * xmlDHCPv6Client writes the tag only when enabled, so presence round-trips.
	   */
	  public static DHCPv6ClientObj parseDHCPv6Client(Element nodeEleDHCPv6Client)
	  {
	    DHCPv6ClientObj dhcpv6ClientObj = new DHCPv6ClientObj();
	    try
	    {
	      Element nodeEle = nodeEleDHCPv6Client.getChild("dhcp6-client");
	      if (nodeEle == null)
	      {
	        dhcpv6ClientObj.setEnabled(false);
	        return dhcpv6ClientObj;
	      }
	      dhcpv6ClientObj.setEnabled(true);
	      Element nodeEleRapidCommit = nodeEle.getChild("rapid-commit");
	      if (nodeEleRapidCommit != null) {
	        dhcpv6ClientObj.setRapidCommit(MappingUtils.toOnOffFlag(nodeEleRapidCommit.getTextTrim()));
	      }
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage (), t);
	    }
	    return dhcpv6ClientObj;
	  }

	  
	  /**
	   * Same presence rule, applied to prefix delegation.
	   */
	  public static DHCPv6ClientPDObj parseDHCPv6ClientPD(Element nodeEle)
	  {
	    DHCPv6ClientPDObj dhcpv6ClientPDObj = new DHCPv6ClientPDObj();
	    try
	    {
	      Element nodeEleDHCPv6ClientPD = nodeEle.getChild("dhcp6-client-pd");
	      if (nodeEleDHCPv6ClientPD == null)
	      {
	        dhcpv6ClientPDObj.setEnabled(false);
	        return dhcpv6ClientPDObj;
	      }
	      dhcpv6ClientPDObj.setEnabled(true);
	      Element nodeEleRapidCommit = nodeEleDHCPv6ClientPD.getChild("rapid-commit");
	      if (nodeEleRapidCommit != null) {
	        dhcpv6ClientPDObj.setRapidCommit(MappingUtils.toOnOffFlag(nodeEleRapidCommit.getTextTrim()));
	      }
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage(), t);
	    }
	    return dhcpv6ClientPDObj;
	  }

	  
	  /**
	   * Reads a dhcp6-server block. Returns null when the block or its server-type is missing; in
	   * the second case the object created before the check is dropped. Pools, reservations, DNS
	   * and SIP lists are read whatever the server type.
	   */
	  public static DHCPv6ServerObj parseDHCPv6Server(Element dhcpServerEle)
	  {
	    DHCPv6ServerObj dhcpv6ServerObj = null;
	    try
	    {
	      Element nodeEle = dhcpServerEle.getChild("dhcp6-server");
	      if (nodeEle == null) {
	        return null;
	      }
	      dhcpv6ServerObj = new DHCPv6ServerObj();
	      Element nodeServerType = nodeEle.getChild("server-type");
	      if (nodeServerType == null)
	      {
	        logger.warn("Cannot locate tag: server-type");
	        return null;
	      }
	      dhcpv6ServerObj.setServerType(MappingUtils.toDHCPServerType(nodeServerType.getTextTrim ()));
	      if (nodeEle.getChild("address6-pool-list") != null)
	      {
	        List addrPoolListEles = nodeEle.getChild("address6-pool-list").getChildren("address6-pool");
	        
	        ArrayList addrPoolList = new ArrayList();
	        int index = 0;
	        for (Iterator localIterator2 = addrPoolListEles.iterator(); localIterator2.hasNext();)
	        {
	          DHCPv6ServerObj.AddressPoolObj addrPoolObj = new DHCPv6ServerObj.AddressPoolObj();
	          Element tmpNodeEle = (Element)localIterator2.next();
	          Element localNodeEle = tmpNodeEle.getChild("start-ip6");
	          if (null != localNodeEle) {
	            addrPoolObj.setStartIP(localNodeEle.getTextTrim());
	          }
	          localNodeEle = tmpNodeEle.getChild("end-ip6");
	          if (null != localNodeEle) {
	            addrPoolObj.setEndIP(localNodeEle.getTextTrim());
	          }
	          addrPoolList.add(addrPoolObj);
	        }
	        dhcpv6ServerObj.setAddressPoolList(addrPoolList);
	      }
	      Element addrPoolList = nodeEle.getChild("prefix6-pool-list");
	      if (addrPoolList != null)
	      {
	        List prefixPoolEles = addrPoolList.getChildren("prefix6-pool");
	        
	        ArrayList prefixPoolList = new ArrayList();
	        for (Iterator localIterator3 = prefixPoolEles.iterator(); localIterator3.hasNext();)
	        {
	          DHCPv6ServerObj.PrefixPoolObj prefixPoolObj = new DHCPv6ServerObj.PrefixPoolObj ();
	          Element tmpNodeEle = (Element)localIterator3.next();
	          Element localNodeEle = tmpNodeEle.getChild("start-prefix6");
	          if (null != localNodeEle) {
	            prefixPoolObj.setStartPrefix(localNodeEle.getTextTrim());
	          }
	          localNodeEle = tmpNodeEle.getChild("end-prefix6");
	          if (null != localNodeEle) {
	            prefixPoolObj.setEndPrefix(localNodeEle.getTextTrim());
	          }
	          localNodeEle = tmpNodeEle.getChild("prefix-length");
	          if (null != localNodeEle) {
	            prefixPoolObj.setPrefixLength(Integer.parseInt(localNodeEle.getTextTrim()));
	          }
	          prefixPoolList.add(prefixPoolObj);
	        }
	        dhcpv6ServerObj.setPrefixPoolList(prefixPoolList);
	      }
	      Element reservedAddrListEles = nodeEle.getChild("reserved-address6-list");
	      if (reservedAddrListEles != null)
	      {
	        List reservedAddrs = reservedAddrListEles.getChildren("reserved-address6");
	        for (Iterator localIterator3 = reservedAddrs.iterator(); localIterator3.hasNext();)
	        {
	          DHCPv6ServerObj.AddressReserveObj reservedAddr = new DHCPv6ServerObj.AddressReserveObj();
	          Element tmpNodeEle = (Element)localIterator3.next();
	          Element localNodeEle = tmpNodeEle.getChild("host-name");
	          if (localNodeEle != null) {
	            reservedAddr.setReservationName(localNodeEle.getTextTrim());
	          }
	          localNodeEle = tmpNodeEle.getChild("dhcp6-duid");
	          if (localNodeEle != null) {
	            reservedAddr.setDuid(localNodeEle.getTextTrim());
	          }
	          localNodeEle = tmpNodeEle.getChild("reserved-ip6");
	          if (localNodeEle != null) {
	            reservedAddr.setIPAddress(localNodeEle.getTextTrim());
	          }
	          localNodeEle = tmpNodeEle.getChild("reserved-prefix6");
	          if (localNodeEle != null) {
	            reservedAddr.setPrefix(localNodeEle.getTextTrim());
	          }
	          dhcpv6ServerObj.appendReservedAddress(reservedAddr);
	        }
	      }
	      // DNS and SIP objects are always attached, so xmlDHCPv6Server can dereference them for
	      // Local servers. DNS entries are tagged dns6-entry and SIP entries sip6-entry.
	      DNSParamObj dnsParamObj = new DNSParamObj();
	      dhcpv6ServerObj.setDNSObj(dnsParamObj);
	      Element nodeEleDomainName = nodeEle.getChild("domain-name");
	      if (nodeEleDomainName != null) {
	        dnsParamObj.setDomainName(nodeEleDomainName.getTextTrim());
	      }
	      Element nodeEleDnsServerList = nodeEle.getChild("dns-server-list");
	      if (nodeEleDnsServerList != null)
	      {
	        List dnsServerListEle = nodeEleDnsServerList.getChildren("dns6-entry");
	        for (Iterator localIterator4 = dnsServerListEle.iterator(); localIterator4.hasNext();)
	        {
	        	Element tmpNodeEle = (Element)localIterator4.next();
	          dnsParamObj.addDNSServer(tmpNodeEle.getTextTrim());
	        }
	      }
	      SIPServerObj sipServerObj = new SIPServerObj();
	      dhcpv6ServerObj.setSipServerObj(sipServerObj);
	      Element sipServerDomainEle = nodeEle.getChild("sip-server-domain");
	      if (sipServerDomainEle != null) {
	        sipServerObj.setSipDomainName(sipServerDomainEle.getTextTrim());
	      }
	      Element sipServerListEle = nodeEle.getChild("sip-server-list");
	      if (sipServerListEle != null)
	      {
	        List sipServerEleList = sipServerListEle.getChildren("sip6-entry");
	        for (Iterator localIterator4 = sipServerEleList.iterator(); localIterator4.hasNext();)
	        {
	        	Element tmpNodeEle = (Element)localIterator4.next();
	          sipServerObj.addSIPServer(tmpNodeEle.getTextTrim());
	        }
	      }
	      Element nodeEleRapidCommit = nodeEle.getChild("rapid-commit");
	      if (nodeEleRapidCommit != null) {
	        dhcpv6ServerObj.setRapidCommit(MappingUtils.toOnOffFlag(nodeEleRapidCommit.getTextTrim()));
	      }
	      Element nodeElePreferredLifeTime = nodeEle.getChild("preferred-life-time");
	      if (nodeElePreferredLifeTime != null) {
	        // Both lifetimes go through MappingUtils.longValue along with their tag names.
	        dhcpv6ServerObj.setPreferLifeTime(MappingUtils.longValue("preferred-life-time", nodeElePreferredLifeTime.getTextTrim()));
	      }
	      Element nodeEleValidLifeTime = nodeEle.getChild("valid-life-time");
	      if (nodeEleValidLifeTime != null) {
	        dhcpv6ServerObj.setValidLifeTime(MappingUtils.longValue("valid-life-time", nodeEleValidLifeTime.getTextTrim()));
	      }
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage(), t);
	    }
	    return dhcpv6ServerObj;
	  }

	  
	  /**
	   * Writes the given interfaces under root/interface-list, creating the list when missing and
	   * appending after any existing content. Writes nothing when root is not the document root.
	   * The SSL VPN array becomes a map of enabled network-mode-2 VPNs keyed by the interface they
	   * bridge to, which xmlBridgeInterface uses to add the sslvpn0 member.
	   */
	  public static void xmlInterfaces(Element root, InterfaceObj[] interfaces, HotspotObj[] hotspots, SslVpnObj[] bridgeSslVPNObs, VPMPropertyManager propMgr)
	  {
	    try
	    {
	      if (!root.isRootElement())
	      {
	        logger.error("xmlInterfaces(), top node is not root node");
	        return;
	      }
	      // The list is created only when missing, so calling several overloads appends tunnels
	      // and groups to one shared list.
	      Element EL_interface_list = root.getChild("interface-list");
	      if (EL_interface_list == null)
	      {
	        EL_interface_list = new Element("interface-list");
	        root.addContent(EL_interface_list);
	      }
	      // System parameters are fetched with an empty key. A null netflow flag suppresses every
	      // netflow tag, while true or false both cause it to be written.
	      SystemParamsObj systemParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");
	      Boolean netflowEnabled = systemParams.getNetflowObject().isEnabled();
	      int vInterface = -1;
	      try
	      {
	        // A LicenseManagerException is logged, vInterface stays -1, and writing continues.
	        vInterface = propMgr.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_INTERFACE);
	      }
	      catch (LicenseManagerException e)
	      {
	        e.printStackTrace();
	        logger.error(e.getMessage(), e);
	      }
	      // Only enabled VPNs in network mode 2 enter the map. A later VPN with the same bridge
	      // target replaces an earlier one.
	      Map bridgeSslVPNsMap = new HashMap();
	      if (bridgeSslVPNObs != null) {
	        for (SslVpnObj bridgeObj: bridgeSslVPNObs) {
	          if ((bridgeObj.isEnabled()) && (bridgeObj.getNetworkMode() == 2)) {
	            bridgeSslVPNsMap.put(bridgeObj.getBridgeToIntf(), bridgeObj);
	          }
	        }
	      }
	      for (int i = 0; i < interfaces.length; i++)
	      {
	        InterfaceObj.Item[] items = interfaces[i].getItems();
	        
	        Element EL_interface = new Element("interface");
	        EL_interface_list.addContent(EL_interface);
	        EL_interface.addContent(new Element("name").setText(interfaces[i].getName()));
	        // The description is omitted when null or empty; parseInterfaces then defaults it to
	        // an empty string.
	        if ((interfaces[i].getDescr() != null) && (!interfaces[i].getDescr().isEmpty())) {
	          EL_interface.addContent(new Element("description").setText(interfaces[i].getDescr()));
	        }
	        // dns-forwarding is written only when non-null, and a missing tag parses back as true.
	        if (interfaces[i].isDnsForwardEnabled() != null) {
	          EL_interface.addContent(new Element("dns-forwarding").setText(MappingUtils.fromOnOffFlag(interfaces[i].isDnsForwardEnabled().booleanValue())));
	        }
	        // property is always written, including 0.
	        EL_interface.addContent(new Element("property").setText(String.valueOf(interfaces[i].getProperty())));
	        if(interfaces[i].getDNSWatchVal()!=null){
	           EL_interface.addContent(new Element("dnswatch").setText(interfaces[i].getDNSWatchVal().toString()));
	         }
	        // An interface with no items keeps only its header tags: multicast, netflow, garp and
	        // the item list are all skipped.
	        if (items.length != 0)
	        {
	        	MulticastIfObj multicastIfObj = interfaces[i].getMulticastIfObj();
	          // Multicast is written only when enabled, so a disabled setting is saved as no tag
	          // at all.
	          if ((multicastIfObj != null) && (multicastIfObj.isEnabled()))
	          {
	            Element EL_multicast_if = new Element("multicast-if");
	            Element EL_itemTmp;
	            EL_interface.addContent(EL_multicast_if);
	            EL_itemTmp = new Element("enabled");
	            EL_itemTmp.setText(MappingUtils.fromOnOffFlag(multicastIfObj.isEnabled()));
	            EL_multicast_if.addContent(EL_itemTmp);
	            EL_itemTmp = new Element("rp-candidate");
	            EL_itemTmp.setText(MappingUtils.fromOnOffFlag(multicastIfObj.isRpCandidate()));
	            EL_multicast_if.addContent(EL_itemTmp);
	          }
	          if (netflowEnabled != null)
	          {
	            Element EL_netflow = new Element("netflow");
	            EL_netflow.setText(String.valueOf(interfaces[i].getNetflowEnabled()));
	            
	            EL_interface.addContent(EL_netflow);
	          }
	          // garp needs both the property manager's flag and a non-null value. parseInterfaces
	          // leaves non-eligible interfaces without the tag at null.
	          if ((propMgr.getWriteIntfGarpFlag()) && 
	            (interfaces[i].isGarpEnabled() != null))
	          {
	            Element EL_garp = new Element("garp");
	            
	            EL_garp.setText(MappingUtils.fromOnOffFlag(interfaces[i].isGarpEnabled()));
	            EL_interface.addContent(EL_garp);
	          }
	          Element EL_itemList = new Element("if-item-list");
	          EL_interface.addContent(EL_itemList);
	          for (int j = 0; j < items.length; j++)
	          {
	            Element EL_item = new Element("item");
	            EL_itemList.addContent(EL_item);
	            Element EL_itemTmp;
	            String type = items[j].getType();
	            
	            EL_itemTmp = new Element("item-type");
	            // The type name is mapped back to its XML code. The branches below use the names
	            // parseInterfaces assigns, including VLAN for payloads that arrived under the
	            // Virtual type.
	            EL_itemTmp.setText(MappingUtils.fromInterfaceType(type));
	            EL_item.addContent(EL_itemTmp);
	            if (type.equals("Physical")) {
	              xmlPhysicalIf(EL_item, (PhysicalIfObj)items[j].getItemObj(), propMgr);
	            } else if (type.equals("Virtual")) {
	              xmlVirtualIf(EL_item, (VirtualIfObj)items[j].getItemObj());
	            } else if (type.equals("VLAN")) {
	              xmlVLANInterface(EL_item, (VLANIfObj)items[j].getItemObj(), propMgr);
	            } else if (type.equals("Bridge")) {
	              xmlBridgeInterface(EL_item, (BridgeIfObj)items[j].getItemObj(), bridgeSslVPNsMap, propMgr);
	            } else if (type.equals("Link Aggregation")) {
	              xmlLAInterface(EL_item, (LAIfObj)items[j].getItemObj());
	            } else if (type.equals("Interface Group")) {
	              EL_item.addContent(new Element("if-name").setText((String)items[j].getItemObj()));
	            } else if (type.equals("IPSec")) {
	              EL_item.addContent(new Element("ipsec-action").setText((String)items[j].getItemObj()));
	            } else if (type.equals("SSL-VPN")) {
	              EL_item.addContent(new Element("sslvpn").setText((String)items[j].getItemObj()));
	            } else if (type.equals("Wireless")) {
	              // Hotspot settings are passed only for the interface named WG-Wireless-Guest;
	              // other wireless interfaces get null and write no hotspot tags.
	              if (interfaces[i].getName().equals("WG-Wireless-Guest")) {
	                xmlWirelessInterface(EL_item, (WirelessIfObj)items[j].getItemObj(), hotspots, propMgr);
	              } else {
	                xmlWirelessInterface(EL_item, (WirelessIfObj)items[j].getItemObj(), null, propMgr);
	              }
	            } else if (type.equals("L2TP")) {
	              EL_item.addContent(new Element("l2tp").setText((String)items[j].getItemObj()));
	            } else if (type.equals("Secondary PPPoE")) {
	              xmlSecondaryPPPoEIf(EL_item, (SecPppoeIfObj)items[j].getItemObj(), propMgr);
	            } else if (type.equals("BOVPN Interface Group")) {
	              EL_item.addContent(new Element("ike-policy-group").setText((String)items[j].getItemObj()));
	            } else if (type.equals("Loopback")) {
	              xmlLoopbackIf(EL_item, (LoopbackObj)items[j].getItemObj());
	            } else if ("Modem".equals(type)) {
	              xmlModemInterface(EL_item, (ModemIfObj)items[j].getItemObj());
	            } else if (type.equals("BOVPN over TLS Client")) {
	              // An item whose type matches none of these names is written with its item-type
	              // only.
	              EL_item.addContent(new Element("ssl-client").setText((String)items[j].getItemObj()));
	            }
	          }
	        }
	      }
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage(), t);
	    }
	  }

	  
	  /**
	   * Appends one interface per BOVPN tunnel whose IPSec action does not use a virtual
	   * interface. Each gets a single IPSec item naming the action, which is looked up by name
	   * through propMgr.getProp.
	   */
	  public static void xmlInterfaces(Element root, BovpnTunnelObj[] bovpnTunnels, VPMPropertyManager propMgr)
	  {
	    try
	    {
	      if (!root.isRootElement())
	      {
	        logger.error("xmlInterfaces(), top node is not root node");
	        return;
	      }
	      Element EL_interface_list = root.getChild("interface-list");
	      if (EL_interface_list == null)
	      {
	        EL_interface_list = new Element("interface-list");
	        root.addContent(EL_interface_list);
	      }
	      for (int i = 0; i < bovpnTunnels.length; i++)
	      {
	        IPSecActionObj tmpIpsecAction = (IPSecActionObj)propMgr.getProp("ipsec-action", bovpnTunnels[i].getIPSecActionObjName());
	        // A null getUseVif counts as not using a virtual interface. Example: useVif true skips
	        // the tunnel, while null or false writes it.
	        if ((tmpIpsecAction.getUseVif() == null) || (!tmpIpsecAction.getUseVif().booleanValue()))
	        {
	          Element EL_interface = new Element("interface");
	          EL_interface_list.addContent(EL_interface);
	          EL_interface.addContent(new Element("name").setText(bovpnTunnels[i].getName()));
	          EL_interface.addContent(new Element("description").setText(bovpnTunnels[i].getDescr()));
	          // The tunnel's property is written as is. parseInterfaces keeps the IPSec item only
	          // when that value has bit 8 set.
	          EL_interface.addContent(new Element("property").setText(String.valueOf(bovpnTunnels[i].getProperty())));
	          Element EL_itemList = new Element("if-item-list");
	          EL_interface.addContent(EL_itemList);
	          Element EL_item = new Element("item");
	          EL_itemList.addContent(EL_item);
	          EL_item.addContent(new Element("item-type").setText(MappingUtils.fromInterfaceType("IPSec")));
	          EL_item.addContent(new Element("ipsec-action").setText(bovpnTunnels[i].getIPSecActionObjName()));
	        }
	      }
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage(), t);
	    }
	  }

	  
	  /**
	   * Appends one interface per mobile VPN group, each with a single IPSec item. Unlike the
	   * tunnel overload, this one applies no filter.
	   */
	  public static void xmlInterfaces(Element root, GroupMuvpnInfoObj[] groupMuvpns, VPMPropertyManager propMgr)
	  {
	    try
	    {
	      if (!root.isRootElement())
	      {
	        logger.error("xmlInterfaces(), top node is not root node");
	        return;
	      }
	      Element EL_interface_list = root.getChild("interface-list");
	      if (EL_interface_list == null)
	      {
	        EL_interface_list = new Element("interface-list");
	        root.addContent(EL_interface_list);
	      }
	      for (int i = 0; i < groupMuvpns.length; i++)
	      {
	        Element EL_interface = new Element("interface");
	        EL_interface_list.addContent(EL_interface);
	        EL_interface.addContent(new Element("name").setText(groupMuvpns[i].getName()));
	        EL_interface.addContent(new Element("description").setText(groupMuvpns[i].getDescr()));
	        EL_interface.addContent(new Element("property").setText(String.valueOf(groupMuvpns[i].getProperty())));
	        Element EL_itemList = new Element("if-item-list");
	        EL_interface.addContent(EL_itemList);
	        Element EL_item = new Element("item");
	        EL_itemList.addContent(EL_item);
	        EL_item.addContent(new Element("item-type").setText(MappingUtils.fromInterfaceType("IPSec")));
	        EL_item.addContent(new Element("ipsec-action").setText(groupMuvpns[i].getIPSecActionObjName()));
	      }
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage(), t);
	    }
	  }

	  
	  /**
	   * Writes a secondary-pppoe-if payload with its PPPoE client nested directly inside.
	   * max-link-bandwidth is always written as 0, and parseSecPPPoEInterface reads only the
	   * marking part of qos back.
	   */
	  private static void xmlSecondaryPPPoEIf(Element root, SecPppoeIfObj secondaryPPPoEObj, VPMPropertyManager propMgr)
	  {
	    try
	    {
	      Element EL_secondary_pppoe_if = new Element("secondary-pppoe-if");
	      root.addContent(EL_secondary_pppoe_if);
	      Element EL_item = new Element("if-num");
	      EL_item.setText(String.valueOf(secondaryPPPoEObj.getIfNum()));
	      EL_secondary_pppoe_if.addContent(EL_item);
	      
	      EL_item = new Element("if-dev-name");
	      EL_item.setText(secondaryPPPoEObj.getIfDevName());
	      EL_secondary_pppoe_if.addContent(EL_item);
	      
	      EL_item = new Element("mtu");
	      EL_item.setText(String.valueOf(secondaryPPPoEObj.getMtu()));
	      EL_secondary_pppoe_if.addContent(EL_item);
	      
	      EL_item = new Element("associated-if-name");
	      EL_item.setText(secondaryPPPoEObj.getAsscInterface());
	      EL_secondary_pppoe_if.addContent(EL_item);
	      
	      Element EL_Qos = new Element("qos");
	      EL_secondary_pppoe_if.addContent(EL_Qos);
	      
	      EL_item = new Element("max-link-bandwidth");
	      EL_item.setText("0");
	      EL_Qos.addContent(EL_item);
	      
	      QoSMarking.xmlQoSMarking(EL_Qos, secondaryPPPoEObj.getQosMarkingObj());
	      
	      xmlPPPoEclient(EL_secondary_pppoe_if, secondaryPPPoEObj.getPppoeClientObj());
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage(), t);
	    }
	  }

	  
	  /**
	   * Writes a loopback-if payload. if-property and ip-node-type are written raw, matching
	   * parseLoopbackInterface, and the IP goes through MappingUtils.outIPString.
	   */
	  public static void xmlLoopbackIf(Element item, LoopbackObj loopback)
	  {
	    try
	    {
	      Element EL_loopback_if = new Element("loopback-if");
	      item.addContent(EL_loopback_if);
	      Element EL_item;
	      EL_item = new Element("enabled");
	      EL_item.setText(MappingUtils.fromOnOffFlag(loopback.getEnabled()));
	      EL_loopback_if.addContent(EL_item);
	      
	      EL_item = new Element("if-num");
	      EL_item.setText(String.valueOf(loopback.getIfNum()));
	      EL_loopback_if.addContent(EL_item);
	      
	      EL_item = new Element("if-dev-name");
	      EL_item.setText(loopback.getIfDevName());
	      EL_loopback_if.addContent(EL_item);
	      
	      EL_item = new Element("ip-node-type");
	      EL_item.setText(loopback.getIpNodeType());
	      EL_loopback_if.addContent(EL_item);
	      
	      EL_item = new Element("if-property");
	      EL_item.setText(loopback.getIfProperty());
	      EL_loopback_if.addContent(EL_item);
	      
	      EL_item = new Element("ip");
	      EL_item.setText(MappingUtils.outIPString(loopback.getIp()));
	      EL_loopback_if.addContent(EL_item);
	      
	      // an invalid netmask falls back to a host mask
	      String netmask = loopback.getNetmask();
	      if (!IpHelper.isNetmask(netmask)) {
	        netmask = "255.255.255.255";
	      }
	      EL_item = new Element("netmask");
	      EL_item.setText(netmask);
	      EL_loopback_if.addContent(EL_item);
	      
	      // Secondary networks come last; nothing is written when getSecIPs returns null.
	      xmlSecondaryNetwork(EL_loopback_if, loopback.getSecIPs());
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage(), t);
	    }
	  }

	/**
	 * *************** Converting to XML *****************************
	 */

	/**
	 * This method adds the associated XML for the PhysicalIfObj object to the
	 * parent JDOM element. The parent JDOM element is passed in as the first
	 * parameter.
	 *
	 * @param ph
	 *            The parent JDOM element to attach this object to
	 * @param phif
	 *            PhysicalIfObj to generate XML for
	 */
	public static void xmlPhysicalIf(Element ph, PhysicalIfObj phif, VPMPropertyManager vpmpm) {
		// transparent drop-in mode check
		int dropIn = 0;
		// The drop-in test has its own guard, so a failure reading system parameters treats the
		// port as not in drop-in mode. Drop-in counts when transparent mode is on and
		// getDropInMode is non-null, whatever that value is.
		try {
			SystemParamsObj sysParamsObj = vpmpm.getConfigDB().getSystemParams();
			if (sysParamsObj.isTransModeEnabled() && sysParamsObj.getDropInMode() != null) {
				dropIn = 1;
			}
		} catch (Throwable e) {

		}
		try {
			Element physical_if = null;
			physical_if = new Element("physical-if");
			ph.addContent(physical_if);
			// if-num is always written; if-dev-name only when the property manager asks for it.
			physical_if.addContent(new Element("if-num").setText(Integer.toString(phif.getIfNum())));
			if (vpmpm.getWriteIfDevNameFlag()) {
				physical_if.addContent(new Element("if-dev-name").setText(phif.getIfDevName()));
			}
			boolean enabled = phif.getEnabled();
			// enabled is written directly as 1 or 0 rather than through fromOnOffFlag.
			physical_if.addContent(new Element("enabled").setText((enabled == true) ? "1" : "0"));
			String ifProp = phif.getIfProp();
			physical_if.addContent(new Element("if-property").setText(MappingUtils.fromInterfaceProp(ifProp)));

			String ipNodeType = phif.getIpNodeType();
			if (ipNodeType != null) {
				physical_if.addContent(new Element("ip-node-type").setText(ipNodeType));
			}

			/*
			 * VLAN/Bridge/LA member interfaces get a generated address and a
			 * null netmask.
			 */

			if (ifProp.equals(ConfigConst.IF_PROP_VLAN)) {
				// parseInterfaces compares a member port's IP against this generated VLAN address
				// to re-type the port on reload. The bridge and LA branches do the same with their
				// own generators.
				physical_if.addContent(new Element("ip").setText(ConfigUtils.getVlanIp(phif.getIfNum())));
				physical_if.addContent(new Element("netmask").setText(ConfigUtils.getNullNetmask()));
			} else if (ifProp.equals(ConfigConst.IF_PROP_BRIDGE)) {
				physical_if.addContent(new Element("ip").setText(ConfigUtils.getBridgeIp(phif.getIfNum())));
				physical_if.addContent(new Element("netmask").setText(ConfigUtils.getNullNetmask()));
			} else if (ifProp.equals(ConfigConst.IF_PROP_LA)) {
				physical_if.addContent(new Element("ip").setText(ConfigUtils.getLAIp(phif.getIfNum())));
				physical_if.addContent(new Element("netmask").setText(ConfigUtils.getNullNetmask()));
			} else {
				// If the interface is disabled or in transparency drop-in mode, remove ip address and netmask
				if (enabled && dropIn == 0) {
					physical_if.addContent(new Element("ip").setText(MappingUtils.outIPString(phif.getIP())));
					physical_if.addContent(new Element("netmask").setText(MappingUtils.outIPString(phif.getNetmask())));
				} else {
					physical_if.addContent(new Element("ip").setText(ConfigUtils.getNullIP()));
					physical_if.addContent(new Element("netmask").setText(ConfigUtils.getNullNetmask()));
				}
			}

			// swap-if is written only for swap ports, and only when the property manager's flag
			// allows it. Its presence alone makes parsePhysicalIf mark the port swappable.
			if (phif.isSwapIf() && vpmpm.getWriteSwapIntfsInfoFlag()) {
				Element swap_if = new Element("swap-if");
				physical_if.addContent(swap_if);
				swap_if.addContent(new Element("has-hardware-port").setText(MappingUtils.fromOnOffFlag(phif.hasHardwarePort())));
				swap_if.addContent(new Element("module-type").setText(String.valueOf(phif.getModuleType().getValue())));
			}

			physical_if.addContent(new Element("mtu").setText(Integer.toString(phif.getMtu())));
			physical_if.addContent(new Element("auto-negotiation").setText(MappingUtils.fromOnOffFlag(phif.getAutoNego())));
			physical_if.addContent(new Element("link-speed").setText(Integer.toString(phif.getLinkSpeed())));
			physical_if.addContent(new Element("mac-address-enable").setText(MappingUtils.fromOnOffFlag(phif.enableOverrideMac())));
			physical_if.addContent(new Element("mac-address").setText(phif.getOverrideMac()));
			physical_if.addContent(new Element("full-duplex").setText(MappingUtils.fromOnOffFlag(phif.getFullDuplex())));
			String gw = phif.getGateway();

			if (gw != null && !gw.equals("")) {
				// The gateway is omitted when null or empty.
				physical_if.addContent(new Element("default-gateway").setText(MappingUtils.outIPString(gw)));
			}
			Interface.xmlSecondaryNetwork(physical_if, phif.getSecIPs());
			physical_if.addContent(new Element("anti-spoof").setText(String.valueOf(phif.getAntiSpoof())));
			physical_if.addContent(new Element("anti-scan").setText(MappingUtils.fromOnOffFlag(phif.getAntiScan())));
			physical_if.addContent(new Element("block-notification").setText(MappingUtils.fromOnOffFlag(phif.getBlockNotif())));
			physical_if.addContent(new Element("dos-prevention").setText(MappingUtils.fromOnOffFlag(phif.getDosPrevention())));

			// auto-host-mapping is only written in transparent drop-in mode
			SystemParamsObj sysParamsObj = vpmpm.getConfigDB().getSystemParams();
			// This repeats the drop-in test, this time without its own guard, so a failure reading
			// system parameters here ends the element early through the outer catch.
			boolean isTDIMMode = false;
			if (sysParamsObj.isTransModeEnabled() && sysParamsObj.getDropInMode() != null) {
				isTDIMMode = true;
			}
			if (isTDIMMode) {
				physical_if.addContent(new Element("auto-host-mapping").setText(MappingUtils.fromOnOffFlag(phif.getAutoHostMapping())));
			}

			physical_if.addContent(new Element("intra-inspection").setText(MappingUtils.fromOnOffFlag(phif.getIntraInspection())));

			String loginAddr = phif.getLoginAddr();
			if (loginAddr != null && !loginAddr.equals(""))
				physical_if.addContent(new Element("login-address").setText(loginAddr));

			String noLoginAddr = phif.getNoLoginAddr();
			if (noLoginAddr != null && !noLoginAddr.equals(""))
				physical_if.addContent(new Element("no-login-address").setText(noLoginAddr));

			// The DHCP server is written only for trusted, optional and custom ports, and the
			// external settings plus PMTU values only for external ports. vpn-df-bit follows for
			// every port.
			if (ConfigConst.IF_PROP_TRUSTED.equals(phif.getIfProp()) || ConfigConst.IF_PROP_OPTIONAL.equals(phif.getIfProp())
					|| ConfigConst.IF_PROP_CUSTOM.equals(phif.getIfProp())) {
				Interface.xmlDHCPserver(physical_if, phif.getDHCPserverObj());
			}
			if (ConfigConst.IF_PROP_EXTERNAL.equals(phif.getIfProp())) {
				Interface.xmlExternalIf(physical_if, phif.getExternalIfObj());
				Element vpnMinPmtu = new Element("vpn-min-pmtu");
				vpnMinPmtu.setText(Integer.toString(phif.getMinPMTU()));
				physical_if.addContent(vpnMinPmtu);

				Element vpnAgingPmtu = new Element("vpn-aging-pmtu");
				vpnAgingPmtu.setText(Integer.toString(phif.getAgingPMTU()));
				physical_if.addContent(vpnAgingPmtu);
			}

			physical_if.addContent(new Element("vpn-df-bit").setText(Integer.toString(phif.getVpnDFBit())));

			Element qos = new Element("qos");
			physical_if.addContent(qos);
			// qos is always written. A port parsed without qos carries bandwidth 0 and writes that
			// value.
			qos.addContent(new Element("max-link-bandwidth").setText(String.valueOf(phif.getMaxOutBw())));

			QoSMarking.xmlQoSMarking(qos, phif.getQoSMarkingObj());

			// The wrapper and restrict-traffic are always written; the bind list is written only
			// when bindings exist.
			Element sMACIPBs = new Element("static-mac-ip-binds");
			physical_if.addContent(sMACIPBs);

			// static MAC-IP Bind
			PhysicalIfObj.MacIpBind[] macIPBinds = phif.getMacIpBinds();
			if (macIPBinds.length > 0) {
				Element mbl = new Element("static-mac-ip-bind-list");
				sMACIPBs.addContent(mbl);
				for (PhysicalIfObj.MacIpBind m : macIPBinds) {
					Element sMACIPB = new Element("static-mac-ip-bind");
					mbl.addContent(sMACIPB);

					sMACIPB.addContent(new Element("ip").setText(m.getIP()));
					sMACIPB.addContent(new Element("mac-address").setText(m.getMAC()));
				}
			}
			sMACIPBs.addContent(new Element("restrict-traffic").setText(MappingUtils.fromOnOffFlag(phif.getRestrictTraffic())));

			// static MAC ACL
			Element sMACACL = new Element("static-mac-acl");
			physical_if.addContent(sMACACL);
			sMACACL.addContent(new Element("enable").setText(MappingUtils.fromOnOffFlag(phif.getRestrictTrafficByMAC())));

			PhysicalIfObj.MacAclBind[] macAclBinds = phif.getMacAclBinds();
			if (macAclBinds != null && macAclBinds.length > 0) {
				for (PhysicalIfObj.MacAclBind m : macAclBinds) {
					Element maBinds = new Element("member");
					sMACACL.addContent(maBinds);
					String name = m.getName();
					// A member's name tag is omitted when null or empty; its MAC is always
					// written.
					if (name != null && !name.isEmpty()) {
						maBinds.addContent(new Element("name").setText(name));
					}
					maBinds.addContent(new Element("mac-address").setText(m.getMAC()));
				}
			}
			
			// IPv6 interface
			if (phif.getEnabled() && phif.getIPv6If() != null) {
				// For an enabled port, the IPv6 object on phif is adjusted in place before
				// writing. An external port gets an empty External6IfObj when it has none and
				// loses its DHCPv6 server. A trusted, optional or custom port loses its external
				// part. Any other property drops IPv6 entirely. A disabled port's IPv6 object is
				// written unchanged.
				if (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					if (phif.getIPv6If().getExternalIf() == null) {
						phif.getIPv6If().setExternalIf(new External6IfObj());
					}
					phif.getIPv6If().setDHCPv6Server(null);
				} else if (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
						|| ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
					phif.getIPv6If().setExternalIf(null);
				} else {
					phif.setIPv6If(null);
				}
			}

			// xmlIPv6If writes nothing for a null object.
			Interface.xmlIPv6If(physical_if, phif.getIPv6If());
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Writes a bridge-if payload. The bridges map built in xmlInterfaces decides whether member 0
	 * named sslvpn0 is prepended; the model's own member list is not changed.
	 */
	public static void xmlBridgeInterface(Element bridge_if, BridgeIfObj bridgeobj, Map<String, SslVpnObj> bridges, VPMPropertyManager vpmpm) {
		try {
			SystemParamsObj sysParamsObj = (SystemParamsObj) vpmpm.getProp("system-parameters", "");
			// ap-internal is written only for models with dual Wi-Fi, judged from the model in the
			// system parameters.
			boolean hasDualWiFi = ModelInfo.hasDualWiFi(sysParamsObj.getForModel());
			Element bridge = new Element("bridge-if");
			bridge_if.addContent(bridge);
			if (vpmpm.getWriteIfDevNameFlag()) {
				bridge.addContent(new Element("if-num").setText(String.valueOf(bridgeobj.getIfNum())));
				bridge.addContent(new Element("if-dev-name").setText(bridgeobj.getIfDevName()));
			}
			// br-protos is written before security-zone. parseBridgeInterface looks tags up by
			// name, so element order does not matter to it.
			Interface.xmlBridgeProtocol(bridge, bridgeobj.getBridgeProtocolsObj());

			Element secZone = new Element("security-zone");
			secZone.setText(MappingUtils.fromInterfaceProp(bridgeobj.getSecurityZone()));
			bridge.addContent(secZone);

			if (hasDualWiFi) {
				Element ap_internal = new Element("ap-internal");
				ap_internal.setText(MappingUtils.fromOnOffFlag(bridgeobj.getApInternal()));
				bridge.addContent(ap_internal);
			}

			Element intraBridge = new Element("intra-bridge-inspection");
			intraBridge.setText(MappingUtils.fromOnOffFlag(bridgeobj.getIntraBridgeInspection()));
			bridge.addContent(intraBridge);

			Element member_list = new Element("member-list");
			bridge.addContent(member_list);
			BridgeIfObj.MemberEntry[] memberEntries = bridgeobj.getMembers();

			// When an SSL VPN bridges to this bridge, a copy of the member array with sslvpn0
			// first is written. parseBridgeInterface drops that member again on reload.
			if (bridges.containsKey(bridgeobj.getName())) {
				ArrayList<BridgeIfObj.MemberEntry> list = new ArrayList<BridgeIfObj.MemberEntry>();
				list.add(new BridgeIfObj.MemberEntry(0, "sslvpn0"));
				list.addAll(Arrays.asList(memberEntries));
				memberEntries = list.toArray(new BridgeIfObj.MemberEntry[0]);
			}

			for (BridgeIfObj.MemberEntry memberEntry : memberEntries) {
				Element member = new Element("member");
				member_list.addContent(member);
				member.addContent(new Element("if-num").setText(String.valueOf(memberEntry.getIfNum())));
				if (vpmpm.getWriteIfDevNameFlag()) {
					member.addContent(new Element("if-dev-name").setText(memberEntry.getIfDevName()));
				}
				Interface.xmlSpanningTreeProtocol(member, memberEntry.getSpanningTreeProtocolObj());
			}

			if (bridgeobj.getIpNodeType() != null) {
				bridge.addContent(new Element("ip-node-type").setText(bridgeobj.getIpNodeType()));
			}

			Element bridgeip = new Element("ip");
			bridgeip.setText(MappingUtils.outIPString(bridgeobj.getIP()));
			bridge.addContent(bridgeip);
			Element bridgenetmask = new Element("netmask");
			bridgenetmask.setText(MappingUtils.outIPString(bridgeobj.getNetmask()));
			bridge.addContent(bridgenetmask);

			if (bridgeobj.getGateway() != null && bridgeobj.getGateway().length() > 0) {
				Element bridgegateway = new Element("default-gateway");
				bridgegateway.setText(MappingUtils.outIPString(bridgeobj.getGateway()));
				bridge.addContent(bridgegateway);
			}

			// The DHCP server is written whatever the security zone, unlike for physical and LA
			// ports.
			Interface.xmlDHCPserver(bridge, bridgeobj.getDHCPServer());
			Interface.xmlSecondaryNetwork(bridge, bridgeobj.getSecIPs());
			Interface.xmlIPv6If(bridge, bridgeobj.getIpv6IfObj());
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Writes a modem tag whose text is the display name. It has no catch, so an exception reaches
	 * the caller's catch. parseModemInterface reads only the tag's presence.
	 */
	public static void xmlModemInterface(Element modems, ModemIfObj modemobj) {
		Element modem = new Element("modem");
		modem.setText(modemobj.getIfNumDispName());
		modems.addContent(modem);
	}

	/**
	 * Writes a la-if payload. Here if-num and if-dev-name are always written, and mac-address only
	 * when non-empty, unlike in xmlPhysicalIf.
	 */
	public static void xmlLAInterface(Element la_if, LAIfObj laobj) {
		try {
			Element la = new Element("la-if");
			la_if.addContent(la);
			la.addContent(new Element("if-num").setText(Integer.toString(laobj.getIfNum())));
			la.addContent(new Element("if-dev-name").setText(laobj.getIfDevName()));
			la.addContent(new Element("mode").setText(Integer.toString(laobj.getMode())));
			la.addContent(new Element("if-property").setText(MappingUtils.fromInterfaceProp(laobj.getIfProp())));
			la.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(laobj.getEnabled())));

			String ipNodeType = laobj.getIpNodeType();
			if (ipNodeType != null) {
				la.addContent(new Element("ip-node-type").setText(ipNodeType));
			}

			la.addContent(new Element("ip").setText(MappingUtils.outIPString(laobj.getIP())));
			la.addContent(new Element("netmask").setText(MappingUtils.outIPString(laobj.getNetmask())));

			String gw = laobj.getGateway();
			if (gw != null && !gw.isEmpty()) {
				la.addContent(new Element("default-gateway").setText(MappingUtils.outIPString(gw)));
			}

			la.addContent(new Element("mtu").setText(Integer.toString(laobj.getMtu())));
			la.addContent(new Element("auto-negotiation").setText(MappingUtils.fromOnOffFlag(laobj.getAutoNego())));
			la.addContent(new Element("link-speed").setText(Integer.toString(laobj.getLinkSpeed())));
			la.addContent(new Element("full-duplex").setText(MappingUtils.fromOnOffFlag(laobj.getFullDuplex())));
			la.addContent(new Element("mac-address-enable").setText(MappingUtils.fromOnOffFlag(laobj.enableOverrideMac())));

			String overrideMac = laobj.getOverrideMac();
			if (overrideMac != null && !overrideMac.isEmpty()) {
				la.addContent(new Element("mac-address").setText(laobj.getOverrideMac()));
			}

			Element member_list = new Element("member-list");
			la.addContent(member_list);
			for (String ifDevName : laobj.getMembers()) {
				Element member = new Element("member");
				member_list.addContent(member);
				member.addContent(new Element("if-dev-name").setText(ifDevName));
			}

			la.addContent(new Element("dos-prevention").setText(MappingUtils.fromOnOffFlag(laobj.getDosPrevention())));
			la.addContent(new Element("intra-inspection").setText(MappingUtils.fromOnOffFlag(laobj.getIntraInspection())));

			// Same property rule as for physical ports: the DHCP server for trusted, optional and
			// custom ports, and external settings for external ones.
			if (ConfigConst.IF_PROP_TRUSTED.equals(laobj.getIfProp()) || ConfigConst.IF_PROP_OPTIONAL.equals(laobj.getIfProp())
					|| ConfigConst.IF_PROP_CUSTOM.equals(laobj.getIfProp())) {
				Interface.xmlDHCPserver(la, laobj.getDHCPServer());
			}

			Interface.xmlSecondaryNetwork(la, laobj.getSecIPs());

			if (ConfigConst.IF_PROP_EXTERNAL.equals(laobj.getIfProp())) {
				Interface.xmlExternalIf(la, laobj.getExternalIfObj());
			}

			Interface.xmlIPv6If(la, laobj.getIpv6IfObj());
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Writes a vlan-if payload; which blocks appear depends on the zone and on the
	 * property-manager flags. When the PCP flag is off, the object's PCP value is cleared as a
	 * side effect.
	 */
	public static void xmlVLANInterface(Element vlan_if, VLANIfObj vifobj, VPMPropertyManager vpmpm) {
		try {
			VLANIfObj.MemberEntry[] members = vifobj.getMembers();
			Element vlan = new Element("vlan-if");
			vlan_if.addContent(vlan);
			// if-num and if-dev-name both depend on the dev-name flag; parseVLANInterface reads
			// only the VLAN's if-dev-name back.
			if (vpmpm.getWriteIfDevNameFlag()) {
				vlan.addContent(new Element("if-num").setText(String.valueOf(vifobj.getIfNum())));
				vlan.addContent(new Element("if-dev-name").setText(vifobj.getIfDevName()));
			}

			Element vlan_id = new Element("vlan-id");
			vlan_id.setText(String.valueOf(vifobj.getVlanID()));
			vlan.addContent(vlan_id);

			Interface.xmlBridgeProtocol(vlan, vifobj.getBridgeProtocolsObj());

			Element vif_property = new Element("vif-property");
			vif_property.setText(MappingUtils.fromInterfaceProp(vifobj.getVifProp()));
			vlan.addContent(vif_property);
			Element intra_vlan_inspection = new Element("intra-vlan-inspection");
			intra_vlan_inspection.setText(MappingUtils.fromOnOffFlag(vifobj.getIntraVLANInspection()));
			vlan.addContent(intra_vlan_inspection);

			Element member_list = new Element("member-list");
			vlan.addContent(member_list);

			// The loop tolerates a null member array.
			for (int i = 0; members != null && i < members.length; i++) {
				Element member = new Element("member");
				member_list.addContent(member);

				Element if_num = new Element("if-num");
				if_num.setText(String.valueOf(members[i].getIfNum()));
				member.addContent(if_num);
				if (vpmpm.getWriteIfDevNameFlag()) {
					member.addContent(new Element("if-dev-name").setText(members[i].getIfDevName()));
				}

				Element pvid_enabled = new Element("pvid-enabled");
				// Negates the stored tagged flag back, undoing the inversion in
				// parseVLANInterface.
				pvid_enabled.setText(MappingUtils.fromOnOffFlag(!members[i].getTagged()));
				member.addContent(pvid_enabled);

				Interface.xmlSpanningTreeProtocol(member, members[i].getSpanningTreeProtocolObj());
			}

			if (vifobj.getIpNodeType() != null) {
				vlan.addContent(new Element("ip-node-type").setText(vifobj.getIpNodeType()));
			}

			Element vlanip = new Element("ip");
			vlanip.setText(MappingUtils.outIPString(vifobj.getIP()));
			vlan.addContent(vlanip);
			Element vlannetmask = new Element("netmask");
			vlannetmask.setText(MappingUtils.outIPString(vifobj.getNetmask()));
			vlan.addContent(vlannetmask);

			String gw = vifobj.getGateway();
			if (gw != null && !gw.isEmpty()) {
				Element vlangateway = new Element("default-gateway");
				vlangateway.setText(MappingUtils.outIPString(gw));
				vlan.addContent(vlangateway);
			}

			// External VLANs get external settings and no DHCP server; all other VLANs get the
			// DHCP server.
			if (vifobj.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
				Interface.xmlExternalIf(vlan, vifobj.getExternalIfObj());
			} else {
				Interface.xmlDHCPserver(vlan, vifobj.getDHCPServer());
			}

			// Unlike the other writers, an empty secondary array writes no secondary-ip-list at
			// all.
			if (vifobj.getSecIPs() != null && vifobj.getSecIPs().length > 0) {
				Interface.xmlSecondaryNetwork(vlan, vifobj.getSecIPs());
			}

			Interface.xmlIPv6If(vlan, vifobj.getIpv6IfObj());

			if (vpmpm.isVlanPcpFlag()) {
				Element pcp_enabled = new Element("pcp-enabled");
				pcp_enabled.setText(MappingUtils.fromOnOffFlag(vifobj.isVlanPCP()));
				vlan.addContent(pcp_enabled);
			} else {
				// With the PCP flag off, the flag on vifobj is set to false, so the model matches
				// the omitted tag.
				vifobj.setVlanPCP(false);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

    /**
     * Writes a virtual-if payload with the fields that belong to its vif type, mirroring
     * parseVirtualIf.
     */
    public static void xmlVirtualIf(Element intfElement, VirtualIfObj vifObj)
    {
        try  
        {  		  
            Element vifElement = new Element("virtual-if");
            intfElement.addContent(vifElement);
            
            vifElement.addContent(new Element("if-num").setText(Integer.toString(vifObj.getIfNum())));
            String vifType = vifObj.getVifType();
            vifElement.addContent(new Element("vif-type").setText(MappingUtils.fromVifType(vifType)));
            
            if (vifType.equals("VLAN Single")) {
                vifElement.addContent(new Element("vlan-id").setText(Integer.toString(vifObj.getVlanID())));
                vifElement.addContent(new Element("ip").setText(MappingUtils.outIPString(vifObj.getIP())));
            }
            else if (vifType.equals("VLAN Range")){
                vifElement.addContent(new Element("vlan-start-id").setText(Integer.toString(vifObj.getVlanStartID())));
                vifElement.addContent(new Element("vlan-end-id").setText(Integer.toString(vifObj.getVlanEndID())));
            }
        } 
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    
    /**
     * Write config for a wireless if.
     * 
     * @param wifObj
     * @param hotspotObjs
     * @param propMan
     */
    public static void xmlWirelessInterface(Element intfElement, WirelessIfObj wifObj, HotspotObj[] hotspotObjs, VPMPropertyManager propMan)
    {
        // dropin becomes 1 only when the ConfigUtils version check below holds, transparent mode
        // is on and the drop-in mode is explicitly false. A failure during these checks leaves
        // both defaults in place.
        int dropin = 0;
        boolean is11_9 = false;
        
        try {
            is11_9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propMan);
            if (is11_9) {
                SystemParamsObj sysParams = propMan.getConfigDB().getSystemParams();
                if (sysParams.isTransModeEnabled()) {
                    Boolean dropInMode = sysParams.getDropInMode();
                    if (dropInMode != null && !dropInMode.booleanValue()) {
                        dropin = 1;
                    }
                }
            }

        } catch (Throwable t) {
        }
        
        try
        {  	
            Element wifElement = new Element("wireless-if");
            intfElement.addContent(wifElement);
                        
            Element child = new Element("enable");
            // Written as an on/off flag from isEnable; the parser reads it back with booleanValue.
            child.setText(MappingUtils.fromOnOffFlag(wifObj.isEnable()));
            wifElement.addContent(child);
            
            child = new Element("if-num");
            child.setText(String.valueOf(wifObj.getIfNum()));
            wifElement.addContent(child);
            // if-dev-name depends on the property manager flag, as in the other writers.
            if (propMan.getWriteIfDevNameFlag()) 
            {
                child = new Element("if-dev-name");
                child.setText(wifObj.getIfDevName());
                wifElement.addContent(child);
            }
            
            child = new Element("mode");
            child.setText(String.valueOf(wifObj.getMode()));
            wifElement.addContent(child);   
                        
            child = new Element("if-property");
            child.setText(MappingUtils.fromInterfaceProp(wifObj.getIfProp()));
            wifElement.addContent(child);  
            
            // illegal object, don't write value
            String bridgeToIfName = wifObj.getBridgeToIf();
            if (bridgeToIfName != null && !bridgeToIfName.equals("")) {
                child = new Element("bridge-to-if-name");
                child.setText(bridgeToIfName);
                wifElement.addContent(child);
            }
            
            // illegal object, don't write value
            if (wifObj.getSSID() != null && !wifObj.getSSID().equals("")) {
                child = new Element("ssid");
                child.setText(wifObj.getSSID());
                wifElement.addContent(child);
            }
            
            child = new Element("authtype");
            child.setText(String.valueOf(wifObj.getAuthtype()));
            wifElement.addContent(child);            
            
            child = new Element("enctype");
            child.setText(String.valueOf(wifObj.getEnctype()));
            wifElement.addContent(child);
                        
            child = new Element("key");
            child.setText(String.valueOf(wifObj.getKey()));
            wifElement.addContent(child);
                        
            // All four keys are always written, exactly as stored.
            child = new Element("key1");
            child.setText(wifObj.getKey1());
            wifElement.addContent(child);
            
            child = new Element("key2");
            child.setText(wifObj.getKey2());
            wifElement.addContent(child);
                        
            child = new Element("key3");
            child.setText(wifObj.getKey3());
            wifElement.addContent(child);
                        
            child = new Element("key4");
            child.setText(wifObj.getKey4());
            wifElement.addContent(child);
                        
            child = new Element("keytype");
            child.setText(String.valueOf(wifObj.getKeytype()));
            wifElement.addContent(child);
                        
            child = new Element("ssid-bcast");
            child.setText(MappingUtils.fromOnOffFlag(wifObj.isSsidBcast()));
            wifElement.addContent(child);
            
            // The address depends on property and state. VLAN and bridge members get generated
            // placeholders. A disabled port gets its real values unless
            // ConfigUtils.isBelowVersion120 holds. An enabled port gets the null IP only when
            // dropin is set and the version check held.
            String prop = wifObj.getIfProp();
            if (prop.equals(ConfigConst.IF_PROP_VLAN)) 
            {
                child = new Element("ip");
                child.setText(ConfigUtils.getVlanIp(wifObj.getIfNum()));
                wifElement.addContent(child);
                            
                child = new Element("netmask");
                child.setText(ConfigUtils.getNullNetmask());
                wifElement.addContent(child);
            }
            else if (prop.equals(ConfigConst.IF_PROP_BRIDGE))
            {
                child = new Element("ip");
                child.setText(ConfigUtils.getBridgeIp(wifObj.getIfNum()));
                wifElement.addContent(child);
                            
                child = new Element("netmask");
                child.setText(ConfigUtils.getNullNetmask());
                wifElement.addContent(child);
            }
            else if (!wifObj.isEnable()) {
                //below 12.0 a disabled interface gets a null ip and netmask.
                if (!ConfigUtils.isBelowVersion120(propMan))
                {
                    child = new Element("ip");
                    child.setText(MappingUtils.outIPString(wifObj.getIP()));
                    wifElement.addContent(child);
                    
                    child = new Element("netmask");
                    child.setText(MappingUtils.outIPString(wifObj.getNetmask()));
                    wifElement.addContent(child);
                } else {
                    child = new Element("ip");
                    child.setText(ConfigUtils.getNullIP());
                    wifElement.addContent(child);
                    
                    child = new Element("netmask");
                    child.setText(ConfigUtils.getNullNetmask());
                    wifElement.addContent(child);
                }
            }
            else{
                if(dropin != 0 && is11_9){
                    child = new Element("ip");
                    child.setText(ConfigUtils.getNullIP());
                    wifElement.addContent(child);
                    
                    child = new Element("netmask");
                    child.setText(ConfigUtils.getNullNetmask());
                    wifElement.addContent(child);
                }else{
                    child = new Element("ip");
                    child.setText(MappingUtils.outIPString(wifObj.getIP()));
                    wifElement.addContent(child);
                                
                    child = new Element("netmask");
                    child.setText(MappingUtils.outIPString(wifObj.getNetmask()));
                    wifElement.addContent(child);
                }
            }
            
            // illegal object, don't write value
            String gateway = wifObj.getGateway();
            if (gateway != null && !gateway.equals("")) {
                child = new Element("gateway");
                child.setText(gateway);
                wifElement.addContent(child);
            }
            
            child = new Element("logauth");
            child.setText(MappingUtils.fromOnOffFlag(wifObj.isLogauth()));
            wifElement.addContent(child);  
            
            child = new Element("require-muvpn");
            child.setText(MappingUtils.fromOnOffFlag(wifObj.isRequireMuvpn()));
            wifElement.addContent(child);
            
            child = new Element("ap-isolation");
            child.setText(MappingUtils.fromOnOffFlag(wifObj.isApIsolation()));
            wifElement.addContent(child);
            
            // threshold and rts-threshold are omitted when null, matching the null that
            // parseWirelessInterface stores for absent tags.
            if (wifObj.getThreshold() != null)
            {
                child = new Element("threshold");
                child.setText(String.valueOf(wifObj.getThreshold()));
                wifElement.addContent(child);
            }
            
            if (wifObj.getRtsThreshold() != null)
            {
                child = new Element("rts-threshold");
                child.setText(String.valueOf(wifObj.getRtsThreshold()));
                wifElement.addContent(child);
            }
            
            // add EAP based tags
            child = new Element("eapol-version");
            // eapol-version and wpa-version are always written; the other EAP values only when
            // non-null.
            child.setText(wifObj.getEapolVersion());
            wifElement.addContent(child);
            
            child = new Element("wpa-version");
            child.setText(wifObj.getWpaVersion());
            wifElement.addContent(child);
            
            if (wifObj.getEapReAuthPeriod() != null)
            {
                child = new Element("eap-reauth-period");
                child.setText(wifObj.getEapReAuthPeriod().toString());
                wifElement.addContent(child); 
            }
            
            if (wifObj.getEapServer() != null)
            {
                child = new Element("eap-server");
                child.setText(wifObj.getEapServer().toString());
                wifElement.addContent(child); 
            }
            
            if (wifObj.getEapProtocol() != null)
            {
                child = new Element("eap-protocol");
                child.setText(wifObj.getEapProtocol().toString());
                wifElement.addContent(child); 
            }
            
            if (wifObj.getEapTunnelProtocol() != null)
            {
                child = new Element("eap-tunnel-protocol");
                child.setText(wifObj.getEapTunnelProtocol().toString());
                wifElement.addContent(child); 
            }
            
            // third-party-cert is written when either part is set, and contains only the non-null
            // parts.
            if (wifObj.getThirdPartyCertID() != null || wifObj.getThirdPartyCAName() != null) {
                Element eapThirdPartyCertElement = new Element("third-party-cert");
                wifElement.addContent(eapThirdPartyCertElement);
                
                if (wifObj.getThirdPartyCertID() != null) {
                    child = new Element("third-party-cert-id");
                    child.setText(wifObj.getThirdPartyCertID().toString());
                    eapThirdPartyCertElement.addContent(child);
                }
                
                if (wifObj.getThirdPartyCAName() != null) {
                    child = new Element("third-party-ca-name");
                    child.setText(wifObj.getThirdPartyCAName());
                    eapThirdPartyCertElement.addContent(child);
                }
            }
            
            // Only the first hotspot in the array is used. If the interface is disabled, that
            // hotspot's custom page and external auth objects are disabled in place before
            // writing, which changes the caller's objects.
            if (hotspotObjs != null && hotspotObjs.length > 0) {
                if (hotspotObjs[0].getCustomPageObj() != null) {
                    if (!wifObj.isEnable()) {
                        hotspotObjs[0].getCustomPageObj().setEnabled(false); 
                    }
                    Element eHotspot = new Element("hotspot");
                    wifElement.addContent(eHotspot);
                    Hotspot.xmlCustomPageObj(eHotspot, hotspotObjs[0].getCustomPageObj(), false);
                }
                if (hotspotObjs[0].getExWebAuthObj() != null) {
                    if (!wifObj.isEnable()) {
                        hotspotObjs[0].getExWebAuthObj().setEnabled(false); 
                    }
                    Element exHotspot = new Element("external-hotspot");
                    wifElement.addContent(exHotspot);
                    Hotspot.xmlExAuthWebObj(exHotspot, hotspotObjs[0].getExWebAuthObj(), false);
                }
            }
            
            PhysicalIfObj.MacAclBind macAclBinds[] = wifObj.getMacAclBinds();
            // Unlike in xmlPhysicalIf, static-mac-acl and its enable flag are written only when
            // bindings exist, so a flag set with no bindings is not saved.
            if (macAclBinds != null && macAclBinds.length > 0) {
            	Element eMacAcl = new Element("static-mac-acl");
            	wifElement.addContent(eMacAcl);
            	Element eMacAclEnable = new Element ("enable");
            	eMacAclEnable.setText(MappingUtils.fromOnOffFlag(wifObj.getRestrictTrafficByMAC()));
            	eMacAcl.addContent(eMacAclEnable);
            	
            	for (PhysicalIfObj.MacAclBind bind : macAclBinds)
            	{
            		Element eMacAclBind = new Element("member");
            		eMacAcl.addContent(eMacAclBind);
            		
            			String bindName = bind.getName();
            			if (bindName != null && !bindName.isEmpty())
            			{
            				Element eBindName = new Element("name").setText(bindName);
            				eMacAclBind.addContent(eBindName);
            			}
            			Element eBindMac = new Element("mac-address").setText(bind.getMAC());
            			eMacAclBind.addContent(eBindMac);
            	}
            }
            
            // The DHCP server is written for mode 1 or when there is no bridge target, and
            // external settings only for mode 2. Example: mode 2 with no bridge target writes
            // both.
            if (wifObj.getMode() == 1 || wifObj.getBridgeToIf() == null || wifObj.getBridgeToIf().isEmpty()){
                DHCPserverObj dhcpServerObj = wifObj.getDHCPserverObj();
                xmlDHCPserver(wifElement, dhcpServerObj);
            }
            
            if(wifObj.getMode() == 2){
                ExternalIfObj externalifObj = wifObj.getExternalIfObj();
                xmlExternalIf(wifElement, externalifObj);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    
    /**
     * Write secondary networks
     * 
     * @param secObjs        Secondary networks
     */
    public static void xmlSecondaryNetwork(Element intfElement, SecIPObj[] secObjs) {
        // A null array writes nothing; an empty array writes an empty secondary-ip-list.
        if (secObjs == null) {
            return;
        }
        
        try {
            Element secListElement = new Element("secondary-ip-list");
            intfElement.addContent(secListElement);
            
            for (SecIPObj secObj : secObjs) {
                Element child;
                Element root = new Element("secondary-ip");
                secListElement.addContent(root);

                // IP
                String ip = secObj.getIP();
                // Blank or whitespace-only values are written as empty tags rather than omitted,
                // so each entry always has both ip and netmask.
                if (ip != null && !ip.trim().equals("")) {
                    child = new Element("ip");
                    child.setText(ip);
                    root.addContent(child);
                } else {
                    child = new Element("ip");
                    child.setText("");
                    root.addContent(child);
                }

                // Netmask
                String netmask = secObj.getNetMask();
                if (netmask != null && !netmask.trim().equals("")) {
                    child = new Element("netmask");
                    child.setText(netmask);
                    root.addContent(child);
                } else {
                    child = new Element("netmask");
                    child.setText("");
                    root.addContent(child);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    
    /**
     * function to write bridge protocol settings
     * @param intfElement
     * @param brProtosObj
     */
    public static void xmlBridgeProtocol(Element intfElement, BridgeProtocolsObj brProtosObj)
    {
        // A null object writes nothing, and parseBridgeProtocol then returns null on reload.
        if (brProtosObj == null) {
            return;
        }
        
        try  {  	
            Element brProtosElement = new Element("br-protos");
            intfElement.addContent(brProtosElement);
            
            brProtosElement.addContent(new Element("stp-enabled").setText(MappingUtils.fromOnOffFlag(brProtosObj.isEnabled())));
            brProtosElement.addContent(new Element("bridge-priority").setText(Integer.toString(brProtosObj.getBridgePriority())));
            brProtosElement.addContent(new Element("aging-time").setText(Integer.toString(brProtosObj.getAgingTime())));
            brProtosElement.addContent(new Element("hello-time").setText(Integer.toString(brProtosObj.getHelloTime())));
            brProtosElement.addContent(new Element("max-age").setText(Integer.toString(brProtosObj.getMaxAge())));
            brProtosElement.addContent(new Element("forward-delay").setText(Integer.toString(brProtosObj.getForwardDelay())));
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    
    /**
     * Write spanning tree protocol settings
     * 
     * @param wifElement        Interface element with this protocol
     * @param stpObj            STP Object
     */
    public static void xmlSpanningTreeProtocol(Element wifElement, SpanningTreeProtocolObj stpObj)
    {
        // The same null rule applies to per-member STP settings.
        if (stpObj == null) {
            return;
        }
        
        try  {  	
            Element stpPortElement = new Element("stp-port");
            wifElement.addContent(stpPortElement);
            
            stpPortElement.addContent(new Element("path-cost").setText(Integer.toString(stpObj.getPathCost())));
            stpPortElement.addContent(new Element("port-priority").setText(Integer.toString(stpObj.getPortPriority())));
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * Write DHCP server settings.
     * 
     * @param wifElement        Interface Root document root element
     * @param dhcpServerObj        DHCP Object
     */
    public static void xmlDHCPserver(Element wifElement, DHCPserverObj dhcpServerObj)
    {
        // Writes a dhcp-server block starting with server-type. Local servers add pools,
        // reservations, DNS, WINS, lease time and optional fields; Relay servers add relay
        // addresses; any other type writes server-type only.
        try  
        {  
            if (dhcpServerObj==null)
            {
                return;
            }
                        
            Element dhcpServerElement = new Element("dhcp-server");
            wifElement.addContent(dhcpServerElement);
            
            dhcpServerElement.addContent(new Element("server-type").setText(MappingUtils.fromDHCPServerType(dhcpServerObj.getServerType())));
            String serverType = dhcpServerObj.getServerType();
            if (serverType.equals("Local"))
            {
                // address pool list
                ArrayList addressPoolList = dhcpServerObj.getAddressPoolList();
                // The pool list is omitted when empty. For Local servers, reserved-address-list,
                // domain-name, dns-server-list and wins-server-list are always written, even when
                // empty.
                if (addressPoolList!=null && addressPoolList.size()>0)
                {
                    Element addressPoolListElement = new Element("address-pool-list");
                                      
                    for (int i = 0; i < addressPoolList.size(); i++)
                    {
                        Element addressPoolElement = new Element("address-pool");
                        DHCPserverObj.AddressPoolObj addressPoolObj = (DHCPserverObj.AddressPoolObj) addressPoolList.get(i);
                        // Both pool addresses pass through outIPString.
                        addressPoolElement.addContent(new Element("start-ip").setText(MappingUtils.outIPString(addressPoolObj.getStartIP())));
                        addressPoolElement.addContent(new Element("end-ip").setText(MappingUtils.outIPString(addressPoolObj.getEndIP())));
                        
                        addressPoolListElement.addContent(addressPoolElement);
                    }
                    
                    dhcpServerElement.addContent(addressPoolListElement);
                }
                
                // reserved addresses
                Element reservedAddressesListElement = new Element("reserved-address-list");
                                
                ArrayList reservedAddresses = dhcpServerObj.getReservedAddresses();
                                    
                for (int i = 0; i < reservedAddresses.size(); i++)
                {
                    Element reservedAddressElement = new Element("reserved-address");
                    DHCPserverObj.AddressReserveObj addressReserveObj = (DHCPserverObj.AddressReserveObj) reservedAddresses.get(i);
                    
                    Element hostNameElement = new Element("host-name");
                    hostNameElement.setText(addressReserveObj.getReservationName());
                    reservedAddressElement.addContent(hostNameElement);
                  
                    Element macElement = new Element("mac-address");
                    macElement.setText(addressReserveObj.getMacAddress());
                    reservedAddressElement.addContent(macElement);                                        
                    
                    Element reservedIPElement = new Element("reserved-ip");
                    reservedIPElement.setText(MappingUtils.outIPString(addressReserveObj.getIPAddress()));
                    reservedAddressElement.addContent(reservedIPElement);
                    
                    reservedAddressesListElement.addContent(reservedAddressElement);
                }
                
                dhcpServerElement.addContent(reservedAddressesListElement);
                                                    
                // DNS Server Object
                DNSParamObj dns = dhcpServerObj.getDNSObj();
                
                Element eDomainName = new Element("domain-name");
                eDomainName.setText(dns.getDomainName());
                dhcpServerElement.addContent(eDomainName);
                
                Element dnsServerListElement = new Element("dns-server-list");
                dhcpServerElement.addContent(dnsServerListElement);
                
                // One dns-entry is written per server, in list order.
                for (String dnsServer : dns.getDNSServerList())
                {
                    Element child = new Element("dns-entry");
                    child.setText(dnsServer);
                    dnsServerListElement.addContent(child);
                }
                
                // Wins server list
                Element winsServerListElement = new Element("wins-server-list");
                dhcpServerElement.addContent(winsServerListElement);
                
                for (String winsServer : dhcpServerObj.getWINSServerList())
                {
                    Element child = new Element("wins-server");
                    child.setText(winsServer);
                    winsServerListElement.addContent(child);
                }
                
                // Lease Time
                dhcpServerElement.addContent(new Element("lease-time").setText(String.valueOf(dhcpServerObj.getLeaseTime())));
                
                Element child;
                String gatewayIP = dhcpServerObj.getGatewayIp();
                // gateway-ip is written whenever non-null, even when empty, while the TFTP and
                // vendor fields need non-empty text.
                if (gatewayIP != null) {
                    child = new Element("gateway-ip");
                    child.setText(gatewayIP);
                    dhcpServerElement.addContent(child);
                }
                String tftpServerIp = dhcpServerObj.getTFTPServerIP();
                if (tftpServerIp != null && !tftpServerIp.isEmpty()) {
                    Element tftpServerIpElement = new Element("tftp-server-ip");
                    tftpServerIpElement.setText(tftpServerIp);
                    dhcpServerElement.addContent(tftpServerIpElement);
                }
                String tftpServerName = dhcpServerObj.getTFTPServerName();
                if (tftpServerName != null && !tftpServerName.isEmpty()) {
                    Element tftpServerNameElement = new Element("tftp-server-name");
                    tftpServerNameElement.setText(tftpServerName);
                    dhcpServerElement.addContent(tftpServerNameElement);
                }
                String tftpBootFilename = dhcpServerObj.getTFTPBootFilename();
                if (tftpBootFilename != null && !tftpBootFilename.isEmpty()) {
                    Element tftpBootFilenameElement = new Element("tftp-boot-filename");
                    tftpBootFilenameElement.setText(tftpBootFilename);
                    dhcpServerElement.addContent(tftpBootFilenameElement);
                }
                if (dhcpServerObj.getTimeOffset() != null) {
                    Element timeOffsetElement = new Element("time-offset");
                    timeOffsetElement.setText(String.valueOf(dhcpServerObj.getTimeOffset()));
                    dhcpServerElement.addContent(timeOffsetElement);
                }
                String vendorSpec = dhcpServerObj.getVendorSpec();
                if (vendorSpec != null && !vendorSpec.isEmpty()) {
                    Element vendorSpecElement = new Element("vendor-spec");
                    vendorSpecElement.setText(vendorSpec);
                    dhcpServerElement.addContent(vendorSpecElement);
                }
                ArrayList sipServerList = dhcpServerObj.getSIPServerList();
                if (sipServerList != null && !sipServerList.isEmpty()) {
                    Element sipServerListElement = new Element("sip-server");
                    dhcpServerElement.addContent(sipServerListElement);
                    Iterator sipServerListIt = sipServerList.iterator();
                    while (sipServerListIt.hasNext()) {
                        Element ipEntryElement = new Element("ip-entry");
                        ipEntryElement.setText((String) sipServerListIt.next());
                        sipServerListElement.addContent(ipEntryElement);
                    }
                }
                ArrayList capWapList = dhcpServerObj.getCapWapList();
                if (capWapList != null && !capWapList.isEmpty()) {
                    Element capWapListElement = new Element("capwap-ac-v4");
                    dhcpServerElement.addContent(capWapListElement);
                    Iterator capWapListIt = capWapList.iterator();
                    while (capWapListIt.hasNext()) {
                        Element ipEntryElement = new Element("ip-entry");
                        ipEntryElement.setText((String) capWapListIt.next());
                        capWapListElement.addContent(ipEntryElement);
                    }
                }
                if (dhcpServerObj.getDhcpState() != null) {
                    Element dhcpStateElement = new Element("dhcp-state");
                    dhcpStateElement.setText(String.valueOf(dhcpServerObj.getDhcpState()));
                    dhcpServerElement.addContent(dhcpStateElement);
                }
                ArrayList customOptionsList = dhcpServerObj.getCustomOptionsList();
                // Custom options are written only when the list is non-empty.
                if (customOptionsList != null && !customOptionsList.isEmpty()) {
                    xmlCustomOptions(dhcpServerElement, customOptionsList);
                }
            }
            else if (serverType.equals("Relay"))
            {
                // Each relay address becomes its own relay-server-ip tag, which parseDHCPserver
                // reads back as a list.
                for (String oriIP : dhcpServerObj.getRelayServerIPList())
                {
                    Element child = new Element("relay-server-ip");
                    child.setText(MappingUtils.outIPString(oriIP));
                    dhcpServerElement.addContent(child);
                }
            }
        } 
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * Write DHCP server options
     * 
     * @param dhcpServerElement
     * @param customOptionsList
     */
    private static void xmlCustomOptions(Element dhcpServerElement, ArrayList<DHCPOptionObj> customOptionsList) {
        // Returns silently when either argument is null; otherwise all four fields of each option
        // are always written.
        if (dhcpServerElement == null || customOptionsList == null) {
            return;
        }
        try {
            Iterator customOptionsIt = customOptionsList.iterator();
            while (customOptionsIt.hasNext()) {
                DHCPOptionObj option = (DHCPOptionObj)customOptionsIt.next();
                Element customOptionElement = new Element("custom-option");
                dhcpServerElement.addContent(customOptionElement);
                customOptionElement.addContent(new Element("code").setText(String.valueOf(option.getCode())));
                customOptionElement.addContent(new Element("name").setText(option.getName()));
                customOptionElement.addContent(new Element("type").setText(String.valueOf(option.getType())));
                customOptionElement.addContent(new Element("value").setText(option.getValue()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * function to write external if obj
     * @param intfElement        Interface Root document root element
     * @param externalifObj      External Interface Object
     */
    public static void xmlExternalIf(Element intfElement, ExternalIfObj externalifObj)
    {
        // Writes external-if: DHCP client settings only for type DHCP, PPPoE settings only for
        // type PPPoE, and ddns always, as 1 or 0.
        try  
        {  
            if(externalifObj == null)
            {
                return;
            }
            
            Element externaliEelement = new Element("external-if");
            intfElement.addContent(externaliEelement);
            
            externaliEelement.addContent(new Element("external-type").setText(MappingUtils.fromPublicIPType(externalifObj.getType())));
            String serverType = externalifObj.getType();
            if (serverType.equals("DHCP"))
            {
                xmlDHCPclient(externaliEelement, externalifObj.getDhcpClientObj());
                
            }
            else if (serverType.equals("PPPoE"))
            {
                xmlPPPoEclient(externaliEelement, externalifObj.getPppoeClientObj());
            }
            boolean isDdns = externalifObj.isDynamicDnsEnabled();
            externaliEelement.addContent(new Element("ddns").setText(isDdns ? "1" : "0"));
        } 
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

	/**
	 * Writes dhcp-client with only the non-empty fields. The element is attached before the try,
	 * so an exception leaves an empty or partial dhcp-client in place. A lease time of -1 is
	 * omitted.
	 */
	public static void xmlDHCPclient(Element root, DHCPclientObj obj)
	{
		if(null == obj) return;

		Element ele = new Element("dhcp-client");
		root.addContent(ele);
		try
		{
			if(!obj.getHostName().equals(""))
				ele.addContent(new Element("host-name").setText(obj.getHostName()));
			if(!obj.getHostIP().equals(""))
				ele.addContent(new Element("ip").setText(obj.getHostIP()));
			// client-id goes through MappingUtils.outIPString and is omitted when empty.
			if(!obj.getClientID().equals(""))
				ele.addContent(new Element("client-id").setText(MappingUtils.outIPString(obj.getClientID())));
			if( -1 != obj.getLeaseTime() )
				ele.addContent(new Element("lease-time").setText(String.valueOf(obj.getLeaseTime())));
			Boolean forceRenew = obj.getForceRenew();
			if(forceRenew != null)
				ele.addContent(new Element("force-renew").setText(MappingUtils.fromOnOffFlag(forceRenew)));
			if(!obj.getAuthToken().equals(""))
				ele.addContent(new Element("auth-token").setText(obj.getAuthToken()));
		}
		catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	/**
	 * Writes pppoe-client. Most fields are always written; the optional ones only when set.
	 */
	public static void xmlPPPoEclient(Element root, PPPoEclientObj obj)
	{
		try {
			if(obj == null) {
				return;
			}
			Element ele = new Element("pppoe-client");
			root.addContent(ele);
			ele.addContent(new Element("user-name").setText(obj.getUserName()));
			ele.addContent(new Element("password").setText(obj.getPassword()));
			ele.addContent(new Element("dial-on-demand").setText(MappingUtils.fromOnOffFlag(obj.getDialOnDemand())));
			ele.addContent(new Element("idle-timeout").setText(String.valueOf(obj.getIdleTimeout())));

			ele.addContent(new Element("retry-enable").setText(MappingUtils.fromOnOffFlag(obj.getRetryEnabled())));
			ele.addContent(new Element("retry-delay").setText(String.valueOf(obj.getRetryDelay())));
			ele.addContent(new Element("retry-num").setText(String.valueOf(obj.getRetry())));
			ele.addContent(new Element("retry-interval").setText(String.valueOf(obj.getRetryItvl())));

			ele.addContent(new Element("static-ip-enable").setText(MappingUtils.fromOnOffFlag(obj.getStaticIPEnabled())));

			Element staticIp = null;
			if(null == obj.getStaticIP() || obj.getStaticIP().equals("") || obj.getStaticIP().equals("0.0.0.0")){
				staticIp = new Element("static-ip").setText("");
			}else{
				staticIp = new Element("static-ip").setText(MappingUtils.outIPString(obj.getStaticIP()));
			}
			ele.addContent(staticIp);

			// These Boolean flags are omitted when null.
			if(obj.getNoSendIP() != null)
				ele.addContent(new Element("no-send-ip").setText(MappingUtils.fromOnOffFlag(obj.getNoSendIP())));
			if(obj.getEnforceStaticIP() != null)
				ele.addContent(new Element("enforce-static-ip").setText(MappingUtils.fromOnOffFlag(obj.getEnforceStaticIP())));
			if(obj.getUsePeerDNS() != null)
				ele.addContent(new Element("use-peer-dns").setText(MappingUtils.fromOnOffFlag(obj.getUsePeerDNS())));

			if(null != obj.getServiceName() && !obj.getServiceName().equals(""))
				ele.addContent(new Element("service-name").setText(obj.getServiceName()));
			if(null != obj.getACName() && !obj.getACName().equals(""))
				ele.addContent(new Element("ac-name").setText(obj.getACName()));

			ele.addContent(new Element("unique").setText(MappingUtils.fromOnOffFlag(obj.getUnique())));
			ele.addContent(new Element("auth-timeout").setText(String.valueOf(obj.getAuthTimeout())));
			String MACAddress = obj.getPppdMisc();
			// pppd-misc is written only when non-empty.
			if ( MACAddress != null && !MACAddress.isEmpty()) {
				ele.addContent(new Element("pppd-misc").setText(MACAddress));
			}
			ele.addContent(new Element("auth-retry").setText(String.valueOf(obj.getAuthRetry())));

			// auto-restart and its schedule are written only when it is enabled.
			if (obj.isAutoRestartEnabled()) {
				Element autoRestartEle = new Element("auto-restart");
				ele.addContent(autoRestartEle);
				autoRestartEle.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(obj.isAutoRestartEnabled())));
				autoRestartEle.addContent(new Element("day").setText(String.valueOf(obj.getAutoRestartDay())));
				autoRestartEle.addContent(new Element("hour").setText(String.valueOf(obj.getAutoRestartHour())));
				autoRestartEle.addContent(new Element("minute").setText(String.valueOf(obj.getAutoRestartMinute())));
			}
		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	/**
	 * Writes ip6-if. Static addresses appear only when the list is non-empty; then the fixed
	 * fields, followed by the optional advertisement, external and DHCPv6 server parts.
	 */
	public static void xmlIPv6If(Element root, IPv6IfObj obj)
	{
		try {
			if(obj == null) {
				return;
			}
			Element ele = new Element("ip6-if");
			root.addContent(ele);

			if (obj.getStaticAddr6List().size() > 0) {
				Element eleStaticAddrList = new Element("static-addr6-list");
				ele.addContent(eleStaticAddrList);
				for (StaticAddr6Obj oStaticAddr6: obj.getStaticAddr6List()) {
					Element staticAddrEle = new Element("static-addr6");
					eleStaticAddrList.addContent(staticAddrEle);
					staticAddrEle.addContent(new Element("ip6-addr").setText(oStaticAddr6.getIP6Addr()));
					staticAddrEle.addContent(new Element("advert-prefix").setText(oStaticAddr6.getAdvertPrefix() ? "1" : "0"));
				}
			}
			// mtu, hop-limit and dad-transmit are always written, whatever values they hold.
			ele.addContent(new Element("mtu").setText(String.valueOf(obj.getMTU())));
			if (obj.getDefaultGateway() != null && !obj.getDefaultGateway().isEmpty()) {
				ele.addContent(new Element("default-gateway").setText(obj.getDefaultGateway()));
			}
			ele.addContent(new Element("hop-limit").setText(String.valueOf(obj.getHopLimit())));
			ele.addContent(new Element("dad-transmit").setText(String.valueOf(obj.getDadTransmit())));

			xmlAdvertConf(ele, obj.getAdvertConf());
			xmlExternal6If(ele, obj.getExternalIf());
			xmlDHCPv6Server(ele, obj.getDHCPv6Server());
		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	/**
	 * Writes advert-conf. The prefix list is omitted when empty, and every flag is written as 1 or
	 * 0.
	 */
	public static void xmlAdvertConf(Element root, AdvertConfObj obj)
	{
		try {
			if(obj == null) {
				return;
			}
			Element ele = new Element("advert-conf");
			root.addContent(ele);

			ele.addContent(new Element("send-advert").setText(obj.getSendAdvert() ? "1" : "0"));
			if (obj.getAdvertPrefixList().size() > 0) {
				Element eleAdvertPrefixList = new Element("advert-prefix-list");
				ele.addContent(eleAdvertPrefixList);
				for (AdvertPrefixObj oAdvertPrefixObj: obj.getAdvertPrefixList()) {
					xmlAdvertPrefix(eleAdvertPrefixList, oAdvertPrefixObj);
				}
			}
			ele.addContent(new Element("advert-hop-limit").setText(obj.getAdvertHopLimit() ? "1" : "0"));
			ele.addContent(new Element("advert-mtu").setText(obj.getAdvertMTU() ? "1" : "0"));
			ele.addContent(new Element("max-rtr-adv-interval").setText(String.valueOf(obj.getMaxRtrAdvInterval())));
			ele.addContent(new Element("min-rtr-adv-interval").setText(String.valueOf(obj.getMinRtrAdvInterval())));
			ele.addContent(new Element("advert-managed-flag").setText(obj.getAdvertManagedFlag() ? "1" : "0"));
			ele.addContent(new Element("advert-other-config-flag").setText(obj.getAdvertOtherConfigFlag() ? "1" : "0"));
			ele.addContent(new Element("advert-default-life-time").setText(String.valueOf(obj.getAdvertDefaultLifeTime())));
			ele.addContent(new Element("advert-reachable-time").setText(String.valueOf(obj.getAdvertReachableTime())));
			ele.addContent(new Element("advert-retrans-time").setText(String.valueOf(obj.getAdvertRetransTime())));
		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	/**
	 * Writes the external block inside ip6-if under the external-if tag name. The client and PD
	 * parts appear only when enabled.
	 */
	public static void xmlExternal6If(Element root, External6IfObj obj)
	{
		try {
			if(obj == null) {
				return;
			}
			Element ele = new Element("external-if");
			root.addContent(ele);

			ele.addContent(new Element("external-type").setText(String.valueOf(obj.getExternalType())));
			ele.addContent(new Element("autoconf").setText(obj.getAutoConf() ? "1" : "0"));
			xmlDHCPv6Client(ele, obj.getDHCPv6Client());
			xmlDHCPv6ClientPD(ele, obj.getDHCPv6ClientPD());
		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	/**
	 * Writes one advert-prefix; the network address is omitted when empty.
	 */
	public static void xmlAdvertPrefix(Element root, AdvertPrefixObj obj)
	{
		try {
			if(obj == null) {
				return;
			}
			Element ele = new Element("advert-prefix");
			root.addContent(ele);

			if (obj.getIP6NetworkAddr() != null && !obj.getIP6NetworkAddr().isEmpty()) {
				ele.addContent(new Element("ip6-network-addr").setText(obj.getIP6NetworkAddr()));
			}
			ele.addContent(new Element("valid-life-time").setText(String.valueOf(obj.getValidLifeTime())));
			ele.addContent(new Element("prefer-life-time").setText(String.valueOf(obj.getPreferLifeTime())));
			ele.addContent(new Element("autonomous").setText(obj.getAutonomous() ? "1" : "0"));
			ele.addContent(new Element("onlink").setText(obj.getOnlink() ? "1" : "0"));
		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	/**
	 * Writes dhcp6-client only when enabled; parseDHCPv6Client treats the tag's presence as
	 * enabled.
	 */
	public static void xmlDHCPv6Client(Element root, DHCPv6ClientObj obj)
	{
		if(obj == null || !obj.isEnabled()) {
			return;
		}
		Element ele = new Element("dhcp6-client");
		root.addContent(ele);
		try {
			ele.addContent(new Element("rapid-commit").setText(obj.getRapidCommit() ? "1" : "0"));
		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	/**
	 * The same presence rule applies to dhcp6-client-pd.
	 */
	public static void xmlDHCPv6ClientPD(Element root, DHCPv6ClientPDObj obj)
	{
		if(obj == null || !obj.isEnabled()) {
			return;
		}
		Element ele = new Element("dhcp6-client-pd");
		root.addContent(ele);
		try {
			ele.addContent(new Element("rapid-commit").setText(obj.getRapidCommit() ? "1" : "0"));
		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}

	/**
	 * Writes dhcp6-server. Only a Local server gets pools, reservations, DNS, SIP and lifetimes.
	 * Reserved IP and prefix are omitted when empty, while the DNS and SIP blocks are always
	 * written, and parseDHCPv6Server always attaches both objects.
	 */
	public static void xmlDHCPv6Server(Element root, DHCPv6ServerObj obj)
	{
		try {
			if(obj == null) {
				return;
			}
			Element ele = new Element("dhcp6-server");
			root.addContent(ele);

			ele.addContent(new Element("server-type").setText(MappingUtils.fromDHCPServerType(obj.getServerType())));
			if (obj.getServerType().equals("Local")) {
				ArrayList<DHCPv6ServerObj.AddressPoolObj> addressPoolList = obj.getAddressPoolList();
				if ( addressPoolList != null && addressPoolList.size() > 0 ) {
					Element addressPoolEle = new Element("address6-pool-list");
					for ( int i=0; i<addressPoolList.size(); i++ ) {
						Element pool = new Element("address6-pool");
						DHCPv6ServerObj.AddressPoolObj oPool = addressPoolList.get(i);
						pool.addContent(new Element("start-ip6").setText(oPool.getStartIP()));
						pool.addContent(new Element("end-ip6").setText(oPool.getEndIP()));
						addressPoolEle.addContent(pool);
					}
					ele.addContent(addressPoolEle);
				}

				ArrayList<DHCPv6ServerObj.PrefixPoolObj> prefixPoolList = obj.getPrefixPoolList();
				if ( prefixPoolList != null && prefixPoolList.size() > 0 ) {
					Element prefixPoolEle = new Element("prefix6-pool-list");
					for ( int i=0; i<prefixPoolList.size(); i++ ) {
						Element pool = new Element("prefix6-pool");
						DHCPv6ServerObj.PrefixPoolObj oPool = prefixPoolList.get(i);
						pool.addContent(new Element("start-prefix6").setText(oPool.getStartPrefix()));
						pool.addContent(new Element("end-prefix6").setText(oPool.getEndPrefix()));
						pool.addContent(new Element("prefix-length").setText(Integer.toString(oPool.getPrefixLength())));
						prefixPoolEle.addContent(pool);
					}
					ele.addContent(prefixPoolEle);
				}

				Element reservedAddressesEle = new Element("reserved-address6-list");
				ArrayList<DHCPv6ServerObj.AddressReserveObj> reservedAddresses = obj.getReservedAddresses();
				for ( int i=0; i<reservedAddresses.size(); i++ ) {
					Element reservedAddressEle = new Element("reserved-address6");
					DHCPv6ServerObj.AddressReserveObj oAddressReserve = reservedAddresses.get(i);

					Element hostNameEle = new Element("host-name");
					hostNameEle.setText(oAddressReserve.getReservationName());
					reservedAddressEle.addContent(hostNameEle);

					Element duidEle = new Element("dhcp6-duid");
					duidEle.setText(oAddressReserve.getDuid());
					reservedAddressEle.addContent(duidEle);

					if (oAddressReserve.getIPAddress() != null && oAddressReserve.getIPAddress().length() > 0) {
						Element ipEle = new Element("reserved-ip6");
						ipEle.setText(oAddressReserve.getIPAddress());
						reservedAddressEle.addContent(ipEle);
					}

					if (oAddressReserve.getPrefix() != null && oAddressReserve.getPrefix().length() > 0) {
						Element ipEle = new Element("reserved-prefix6");
						ipEle.setText(oAddressReserve.getPrefix());
						reservedAddressEle.addContent(ipEle);
					}

					reservedAddressesEle.addContent(reservedAddressEle);
				}
				ele.addContent(reservedAddressesEle);

				DNSParamObj oDNS = obj.getDNSObj();
				ele.addContent(new Element("domain-name").setText(oDNS.getDomainName()));
				Element dnsListEle = new Element("dns-server-list");
				ele.addContent(dnsListEle);
				for (String oDns: oDNS.getDNSServerList()) {
					dnsListEle.addContent(new Element("dns6-entry").setText(oDns));
				}

				SIPServerObj oSIP = obj.getSipServerObj();
				ele.addContent(new Element("sip-server-domain").setText(oSIP.getSipDomainName()));
				Element sipListEle = new Element("sip-server-list");
				ele.addContent(sipListEle);
				for (String oSip: oSIP.getSIPServerList()) {
					sipListEle.addContent(new Element("sip6-entry").setText(oSip));
				}

				ele.addContent(new Element("rapid-commit").setText(MappingUtils.fromOnOffFlag(obj.getRapidCommit())));
				ele.addContent(new Element("preferred-life-time").setText(String.valueOf(obj.getPreferLifeTime())));
				ele.addContent(new Element("valid-life-time").setText(String.valueOf(obj.getValidLifeTime())));
			}

		} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
	}
}
