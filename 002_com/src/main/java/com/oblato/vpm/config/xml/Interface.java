package com.oblato.vpm.config.xml;

import org.apache.log4j.Logger;

/**
 * Holds only the element names used in the interface configuration XML, plus a class logger. It
 * has no instance state, so every member is read through the class.
 */
public class Interface {
	
	static Logger logger = Logger.getLogger(Interface.class);
	
	/**
	 * Each value is an element name in the interface configuration document. Changing a value
	 * means documents written with the old name no longer match on reading.
	 */
	public static final String INTERFACE_LIST_XML = "interface-list";
	public static final String INTERFACE_XML = "interface";
	public static final String ITEM_LIST_XML = "if-item-list";
	public static final String ITEM_TYPE_XML = "item-type";
	public static final String PHYSICAL_XML = "physical-if";
	/**
	 * This value is "enabled", while ENABLE_XML is "enable" and STATIC_IP_ENABLED_XML is
	 * "static-ip-enable". Each constant must match its own element exactly, whatever the constant
	 * name suggests.
	 */
	public static final String IF_ENABLED_XML = "enabled";
	public static final String IF_NUM_XML = "if-num";
	public static final String IF_DEV_NAME_XML = "if-dev-name";
	public static final String IF_PROPERTY_XML = "if-property";
	public static final String IP_NODE_TYPE_XML = "ip-node-type";
	public static final String NETMASK_XML = "netmask";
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
	public static final String DHCP_SERVER_XML = "dhcp-server";
	public static final String DHCP_SERVER_TYPE_XML = "server-type";
	public static final String DHCP_ADDR_POOL_LIST_XML = "address-pool-list";
	public static final String DHCP_ADDR_POOL_XML = "address-pool";
	public static final String DHCP_START_IP_XML = "start-ip";
	public static final String DHCP_END_IP_XML = "end-ip";
	public static final String DHCP_RESERVED_LIST_XML = "reserved-address-list";
	public static final String DHCP_RESERVED_ADDR_XML = "reserved-address";
	public static final String DHCP_HOST_NAME_XML = "host-name";
	/**
	 * This has the same value as MAC_ADDRESS_XML. The two are told apart only by their parent
	 * element, so a lookup by this name alone cannot separate a reserved-address entry from an
	 * interface setting.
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
	/**
	 * These four generic names (code, name, type, value) are only unique beneath a custom-option
	 * element. "name" is also the value of NAME_XML.
	 */
	public static final String DHCP_CUSTOM_OPTION_CODE_XML = "code";
	public static final String DHCP_CUSTOM_OPTION_NAME_XML = "name";
	public static final String DHCP_CUSTOM_OPTION_TYPE_XML = "type";
	public static final String DHCP_CUSTOM_OPTION_VALUE_XML = "value";
	public static final String DHCP_RELAY_SERVER_IP_XML = "relay-server-ip";
	public static final String EXTERNAL_XML = "external-if";
	public static final String EXTERNAL_TYPE_XML = "external-type";
	public static final String DHCP_HOST_ID_XML = "dhcp-host-id";
	public static final String DHCP_CLIENT_XML = "dhcp-client";
	public static final String DHCP_CLIENT_ID_XML = "client-id";
	/**
	 * This has the same value as DHCP_HOST_NAME_XML. Server and client entries share this name and
	 * are distinguished only by the enclosing element.
	 */
	public static final String DHCP_CLIENT_HOST_NAME_XML = "host-name";
	/**
	 * "ip" is also the value of IP_XML, so search for it only beneath its own parent element.
	 */
	public static final String DHCP_CLIENT_IP_XML = "ip";
	/**
	 * This has the same value as DHCP_LEASE_TIME_XML, so it must be looked up beneath a
	 * dhcp-client element to mean the client lease.
	 */
	public static final String DHCP_CLIENT_LEASE_TIME_XML = "lease-time";
	public static final String DHCP_CLIENT_FORCE_RENEW_XML = "force-renew";
	public static final String DHCP_CLIENT_AUTH_TOKEN_XML = "auth-token";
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
	 * The PPPoE client settings that follow are plain element names. The password constant holds
	 * only a tag name, not a value.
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
	/**
	 * The element name is "ddns"; the constant keeps its own spelling.
	 */
	public static final String DYANMIC_DNS_XML = "ddns";
	public static final String VIRTUAL_XML = "virtual-if";
	public static final String VLAN_IF_XML = "vlan-if";
	public static final String VLAN_INTRA_INSPECTION_XML = "intra-vlan-inspection";
	/**
	 * The element read and written is "pvid-enabled". Go by the value, not the constant name.
	 */
	public static final String VLAN_ID_ENABLED_XML = "pvid-enabled";
	public static final String VIF_PROPERTY_XML = "vif-property";
	public static final String VTYPE_XML = "vif-type";
	public static final String VLAN_ID_XML = "vlan-id";
	public static final String VLAN_START_ID_XML = "vlan-start-id";
	public static final String VLAN_END_ID_XML = "vlan-end-id";
	public static final String MEMBER_LIST_XML = "member-list";
	public static final String MEMBER_XML = "member";
	public static final String BRIDGE_PROTOCOL_XML = "br-protos";
	/**
	 * These bridge and spanning-tree constants lack the _XML suffix but are element names like the
	 * rest.
	 */
	public static final String BRIDGE_PROTOCOL_ENABLED = "stp-enabled";
	public static final String BRIDGE_PROTOCOL_PRIORITY = "bridge-priority";
	public static final String BRIDGE_PROTOCOL_AGING_TIME = "aging-time";
	public static final String BRIDGE_PROTOCOL_HELLO_TIME = "hello-time";
	public static final String BRIDGE_PROTOCOL_MAX_AGE = "max-age";
	public static final String BRIDGE_PROTOCOL_FORWARD_DELAY = "forward-delay";
	public static final String SPANNING_TREE_XML = "stp-port";
	public static final String SPANNING_TREE_PATH_COST = "path-cost";
	public static final String SPANNING_TREE_PORT_PRIORITY = "port-priority";
	public static final String BRIDGE_IF_XML = "bridge-if";
	public static final String AP_INTERNAL_XML = "ap-internal";
	public static final String SECURITY_ZONE_XML = "security-zone";
	public static final String BRIDGE_INTRA_INSPECTION_XML = "intra-bridge-inspection";
	public static final String LA_IF_XML = "la-if";
	public static final String IF_NAME_XML = "if-name";
    public static final String	VPN_DF_BIT_XML = "vpn-df-bit";
    public static final String	VPN_MIN_PMTU_XML = "vpn-min-pmtu";
    public static final String	VPN_AGING_PMTU_XML = "vpn-aging-pmtu";
    public static final String STATIC_MAC_IP_BINDS_XML = "static-mac-ip-binds";
    public static final String STATIC_MAC_IP_BIND_LIST_XML = "static-mac-ip-bind-list";
    public static final String STATIC_MAC_IP_BIND_XML = "static-mac-ip-bind";
    public static final String IP_XML = "ip";
    public static final String RESTRICT_TRAFFIC_XML = "restrict-traffic";
	public static final String STATIC_MAC_ACL_XML = "static-mac-acl";
	public static final String NAME_XML = "name";
	public static final String STATIC_MAC_ACL_ENABLE_XML = "enable";
	public static final String IPSEC_ACTION_XML = "ipsec-action";
    public static final String SSLVPN_XML = "sslvpn";
    public static final String L2TP_XML = "l2tp";
    public static final String IKE_POLICY_GROUP_XML = "ike-policy-group";
    public static final String WIRELESS_IF_XML = "wireless-if";
	/**
	 * This has the same value as STATIC_MAC_ACL_ENABLE_XML, so the enclosing element decides which
	 * setting a match belongs to.
	 */
	public static final String ENABLE_XML = "enable";
	public static final String MODE_XML = "mode";
	public static final String BRIDGE_TO_IF_NAME_XML = "bridge-to-if-name";
	public static final String SSID_XML = "ssid";
	public static final String AUTHTYPE_XML = "authtype";
	public static final String ENCTYPE_XML = "enctype";
	public static final String KEY_XML = "key";
	/**
	 * These are four fixed key slots, each its own element. There is no list element that groups
	 * them.
	 */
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
	public static final String HOTSPOT_XML = "hotspot";
	public static final String EXTERNAL_HOTSPOT_XML = "external-hotspot";
	public static final String IP6_IF_XML = "ip6-if"; 
	public static final String STATIC_ADDR6_LIST_XML = "static-addr6-list";
	public static final String STATIC_ADDR6_XML = "static-addr6";
	public static final String HOP_LIMIT_XML = "hop-limit";
	public static final String DAD_TRANSMIT_XML = "dad-transmit";
	public static final String ADVERT_CONF_XML = "advert-conf";
	/**
	 * This has the same value as EXTERNAL_XML, so both constants match the same element. Changing
	 * one value and not the other would split them into two different tags.
	 */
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
	/**
	 * This has the same value as DHCP_VALID_LIFE_TIME_XML. Its preferred counterpart here is
	 * spelled "prefer-life-time", while the DHCP one is "preferred-life-time", so those two are
	 * not interchangeable.
	 */
	public static final String VALID_LIFE_TIME_XML = "valid-life-time";
	public static final String PREFER_LIFE_TIME_XML = "prefer-life-time";
	public static final String AUTONOMOUS_XML = "autonomous";
	public static final String ONLINK_XML = "onlink";
	public static final String DHCPV6_CLIENT_XML = "dhcp6-client";
	public static final String RAPID_COMMIT_XML = "rapid-commit";
	public static final String DHCPV6_CLIENT_PD_XML = "dhcp6-client-pd";
	public static final String DHCPV6_SERVER_XML = "dhcp6-server";
    public static final String SEC_PPPOE_IF_XML = "secondary-pppoe-if";
    /**
     * This has the same value as MTU_XML. It names the MTU inside a secondary PPPoE interface
     * element, and only the parent tells the two apart.
     */
    public static final String SEC_PPPOE_MTU_XML = "mtu";
    public static final String SEC_PPPOE_ASSC_IF_XML = "associated-if-name";
	/**
	 * This is protected and is a value rather than an element name. It is the default member
	 * interface number used alongside the "sslvpn0" device name below.
	 */
	protected static final int SSL_VPN_BRIDGE_DEFAULT_MEMBER_IF_NUM = 0;
	protected static final String SSL_VPN_BRIDGE_DEFAULT_MEMBER_IF_DEV_NAME = "sslvpn0";
	public static final String IP_ENTRY_XML = "ip-entry";;
	public static final String LOOPBACK_IF_XML = "loopback-if";
	public static final String MULTICAST_IF_XML = "multicast-if"; 
	public static final String RP_CANDIDATE_XML = "rp-candidate";
	public static final String MODEM_XML = "modem";
	
	public static final String SSL_CLIENT_XML = "ssl-client";
	public static final String DNSWATCH_XML = "dnswatch";
	/**
	 * "gateway-ip" is a separate element from GATEWAY_XML ("gateway") and DEFAULT_GATEWAY_XML
	 * ("default-gateway"). The three are distinct tags.
	 */
	public static final String GATEWAY_IP = "gateway-ip";
	public static final String NETFLOW_XML = "netflow";
	/**
	 * The element name is "pcp-enabled", not a form of the constant name.
	 */
	public static final String VLAN_PCP_XML = "pcp-enabled";
	public static final String GARP_XML = "garp";
	
}
