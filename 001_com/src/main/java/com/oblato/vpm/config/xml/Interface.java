/*
 * Converts network interface configuration in both directions between a JDOM element tree and the
 * interface data objects. parseInterfaces reads each interface element under the interface list,
 * taking its name, description and property bits. It sends each item, by its mapped type, to a
 * parser that builds the physical, VLAN, bridge, link aggregation, wireless, virtual or secondary
 * PPPoE object, and those parsers share the DHCP server, external, secondary IP and IPv6 readers.
 * A pass after reading clears placeholder addresses on physical interfaces that belong to a VLAN,
 * bridge or aggregation. The xml methods write the same tags back under the root's interface list.
 * Each method catches Throwable and logs it, so bad input yields a partly filled object or partly
 * written element.
 */
package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.DNSParamObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.SIPServerObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.AdvertConfObj;
import com.oblato.vpm.data.intf.AdvertPrefixObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPOptionObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.DHCPv6ClientObj;
import com.oblato.vpm.data.intf.DHCPv6ClientPDObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj;
import com.oblato.vpm.data.intf.External6IfObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.VirtualIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Interface {
	/**
	 * Shared by every parse and write method in the class; each catch block logs here and also
	 * prints the stack trace to standard error.
	 */
	static Logger logger = Logger.getLogger(Interface.class);
	
    //Pattern tags
    public final static String INTERFACE_LIST_XML = "interface-list";
    /**
     * These names are used both to read and to write, so changing one changes the accepted input
     * and the produced output together. Several constants share the same text ("name", "ip",
     * "enable", "mac-address", "host-name", "lease-time"), which works because every lookup is a
     * getChild on a specific parent element.
     */
    public final static String INTERFACE_XML = "interface";
    public final static String ITEM_LIST_XML = "if-item-list";
    /**
     * The item-type text goes through MappingUtils.toInterfaceType on read and
     * MappingUtils.fromInterfaceType on write. The strings compared in the dispatch code
     * ("Physical", "Bridge", "VLAN" and so on) are the mapped forms, not the raw XML text.
     */
    public final static String ITEM_TYPE_XML = "item-type";
   
    // Physical If Pattern Tag
    public final static String PHYSICAL_XML = "physical-if";
    public final static String IF_ENABLED_XML = "enabled";
    /**
     * Most readers parse this with Integer.parseInt. A non-numeric value throws, and the method's
     * catch then returns whatever it had built before that point.
     */
    public final static String IF_NUM_XML = "if-num";
    public final static String IF_DEV_NAME_XML = "if-dev-name";
    /**
     * MappingUtils.toInterfaceProp turns this into the ConfigConst property values. The writers
     * later compare those values to choose the IP placeholder and decide which DHCP or external
     * sections to emit.
     */
    public final static String IF_PROPERTY_XML = "if-property";
    /**
     * Kept as raw text. parsePhysicalIf reads the ip6-if section only when this equals "IP4_6" or
     * "IP6_ONLY"; the bridge, VLAN and aggregation readers parse ip6-if whatever it holds.
     */
    public final static String IP_NODE_TYPE_XML = "ip-node-type";
    public final static String NETMASK_XML = "netmask";
    public final static String MTU_XML = "mtu";
    public final static String AUTO_NEGO_XML = "auto-negotiation";
    public final static String LINK_SPEED_XML = "link-speed";
    public final static String MAC_ADDRESS_ENABLE_XML = "mac-address-enable";
    public final static String MAC_ADDRESS_XML = "mac-address";
    public final static String FULL_DUPLEX_XML = "full-duplex";
    public final static String MONITOR_LINK_XML = "monitor-link";
    public final static String QOS_XML = "qos";
    public final static String MAX_LINK_BANDWIDTH_XML = "max-link-bandwidth";
    /**
     * The same list shape is read inline by parsePhysicalIf and by parseSecondaryNetwork for the
     * other interface kinds, and is written by xmlSecondaryNetwork.
     */
    public final static String SEC_IP_LIST_XML = "secondary-ip-list";
    public final static String SEC_IP_XML = "secondary-ip";
      
    public final static String ANTI_SPOOF_XML = "anti-spoof";
    public final static String ANTI_SCAN_XML = "anti-scan";
    public final static String BLOCK_NOTXML = "block-notification";
    public final static String DOS_PREVENTION_XML = "dos-prevention";
    /**
     * Optional on read. When it is absent, parsePhysicalIf derives the value from the interface
     * property. xmlPhysicalIf writes it only when the transparent-mode system IP is set and a
     * drop-in flag exists.
     */
    public final static String AUTO_HOST_MAPPING_XML = "auto-host-mapping";
    public final static String INTRA_INSPECTION_XML = "intra-inspection";
    
    public final static String LOGIN_ADDR_XML = "login-address";
    public final static String NO_LOGIN_ADDR_XML = "no-login-address";
    public final static String DEFAULT_GATEWAY_XML = "default-gateway"; 
    public final static String LINK_MONITOR_TARGET_XML = "link-monitor-target";    
    
    // DHCP Server Pattern Tag
    public final static String DHCP_SERVER_XML = "dhcp-server";
    /**
     * Required inside both dhcp-server and dhcp6-server. Without it, parseDHCPserver and
     * parseDHCPv6Server return null and the whole server section is dropped.
     */
    public final static String DHCP_SERVER_TYPE_XML = "server-type";    
    public final static String DHCP_ADDR_POOL_LIST_XML = "address-pool-list";
    public final static String DHCP_ADDR_POOL_XML = "address-pool";
    public final static String DHCP_START_IP_XML = "start-ip";
    public final static String DHCP_END_IP_XML = "end-ip";    
    public final static String DHCP_RESERVED_LIST_XML = "reserved-address-list";
    public final static String DHCP_RESERVED_ADDR_XML = "reserved-address";
    public final static String DHCP_HOST_NAME_XML = "host-name";
    /**
     * Same text as MAC_ADDRESS_XML; here it is looked up inside a reserved-address element.
     */
    public final static String DHCP_MAC_ADDRESS_XML = "mac-address";
    public final static String DHCP_RESERVED_IP_XML = "reserved-ip";
    public final static String DHCP_LEASE_TIME_XML = "lease-time";    
    public final static String DHCP_TFTP_SERVER_IP_XML = "tftp-server-ip";
    public final static String DHCP_TFTP_SERVER_NAME_XML = "tftp-server-name";
    public final static String DHCP_TFTP_BOOT_FILENAME_XML = "tftp-boot-filename";    
    public final static String DHCP_TIME_OFFSET_XML = "time-offset";
    public final static String DHCP_VENDOR_SPEC_XML = "vendor-spec";
    /**
     * Holds ip-entry children for IPv4 SIP servers. The CAPWAP list below uses the same child
     * name, so any other child under either element is ignored on read.
     */
    public final static String DHCP_SIP_SERVER_XML = "sip-server";
    public final static String DHCP_CAPWAP_AC_V4_XML = "capwap-ac-v4";
    /**
     * Parsed with Short.parseShort, so a value outside -32768..32767 throws and ends the DHCP
     * server parse early.
     */
    public final static String DHCP_STATE_XML = "dhcp-state";
    /**
     * Custom options are repeated children directly under dhcp-server, with no wrapping list
     * element, on both read and write.
     */
    public final static String DHCP_CUSTOM_OPTION_XML = "custom-option";
    public final static String DHCP_CUSTOM_OPTION_CODE_XML = "code";
    public final static String DHCP_CUSTOM_OPTION_NAME_XML = "name";
    public final static String DHCP_CUSTOM_OPTION_TYPE_XML = "type";
    public final static String DHCP_CUSTOM_OPTION_VALUE_XML = "value";
    /**
     * Relay addresses are also repeated children directly under dhcp-server. They are written only
     * when the server type maps to "Relay".
     */
    public final static String DHCP_RELAY_SERVER_IP_XML = "relay-server-ip";
    
    // External If Pattern Tag
    public final static String EXTERNAL_XML = "external-if";
    /**
     * MappingUtils.toPublicIPType converts this text. Its "DHCP" or "PPPoE" result decides which
     * client section xmlExternalIf writes back.
     */
    public final static String EXTERNAL_TYPE_XML = "external-type";
    
    // DHCP Client Pattern Tag
    public final static String DHCP_HOST_ID_XML = "dhcp-host-id";
    public final static String DHCP_CLIENT_XML = "dhcp-client";
    public final static String DHCP_CLIENT_ID_XML = "client-id";
   	public final static String DHCP_CLIENT_HOST_NAME_XML = "host-name";
   	public final static String DHCP_CLIENT_IP_XML = "ip";
   	public final static String DHCP_CLIENT_LEASE_TIME_XML = "lease-time";
   	/**
   	 * Read into a nullable Boolean, so an absent tag stays apart from an explicit off; the writer
   	 * emits it only when it is non-null.
   	 */
   	public final static String DHCP_CLIENT_FORCE_RENEW_XML = "force-renew";
    public final static String DHCP_CLIENT_AUTH_TOKEN_XML = "auth-token";
    
    // IPv6 DHCP Pattern Tag
    public final static String DHCP_ADDRESS6_POOL_LIST_XML = "address6-pool-list";
    public final static String DHCP_ADDRESS6_POOL_XML = "address6-pool";
    public final static String DHCP_START_IP6_XML = "start-ip6";
    public final static String DHCP_END_IP6_XML = "end-ip6";
    public final static String DHCP_PREFIX6_POOL_LIST_XML = "prefix6-pool-list";
    public final static String DHCP_PREFIX6_POOL_XML = "prefix6-pool";
    public final static String DHCP_START_PREFIX6_XML = "start-prefix6";
    public final static String DHCP_END_PREFIX6_XML = "end-prefix6";
    public final static String DHCP_PREFIX6_LENGTH_XML = "prefix-length";
    public final static String DHCP_RESERVED_ADDRESS6_LIST_XML = "reserved-address6-list";
    public final static String DHCP_RESERVED_ADDRESS6_XML = "reserved-address6";
    public final static String DHCP_DHCP6_DUID_XML= "dhcp6-duid";
    public final static String DHCP_RESERVED_IP6_XML= "reserved-ip6";
    public final static String DHCP_RESERVED_PREFIX6_XML= "reserved-prefix6";
    public final static String DHCP_SIP_SERVER_DOMAIN_XML= "sip-server-domain";
    public final static String DHCP_SIP_SERVER_LIST_XML= "sip-server-list";
    public final static String DHCP_SIP_ENTRY_XML= "sip-entry";
    public final static String DHCP_SIP_ENTRY6_XML= "sip6-entry";
    public final static String DHCP_PREFERRED_LIFETIME_XML= "preferred-life-time";
    /**
     * Both DHCPv6 lifetimes are converted with MappingUtils.longValue, which is given the tag
     * name, rather than with Long.parseLong.
     */
    public final static String DHCP_VALID_LIFE_TIME_XML= "valid-life-time";
        
    // PPPoE Client Pattern Tag
    public final static String PPPOE_CLIENT_XML = "pppoe-client";
    public final static String USER_NAME_XML = "user-name";
    /**
     * Read and written as plain text, trimmed on read.
     */
    public final static String PASSWORD_XML = "password";    
    public final static String DIAL_ON_DEMAND_XML = "dial-on-demand";
    public final static String IDLE_TIMEOUT_XML = "idle-timeout";
    public final static String RETRY_DELAY_XML = "retry-delay";
    public final static String RETRY_NUM_XML = "retry-num";
    public final static String RETRY_INTERVAL_XML = "retry-interval";
    public final static String RETRY_ENABLE_XML = "retry-enable";
    /**
     * The unnumbered-enabled/unnumbered-ip pair and the static-ip-enable/static-ip pair feed the
     * same two setters in parsePPPoEclient, with the static-ip tags read second. The writer emits
     * only the static-ip pair.
     */
    public final static String UNNUMBERED_ENABLED_XML = "unnumbered-enabled";
    public final static String UNNUMBERED_IP_XML = "unnumbered-ip";
    public final static String STATIC_IP_ENABLED_XML = "static-ip-enable";
    public final static String STATIC_IP_XML = "static-ip";
    public final static String NO_SEND_IP_XML = "no-send-ip";
    public final static String PPPOE_ENFORCE_IP_XML = "enforce-static-ip";
    public final static String USE_PEER_DNS_XML = "use-peer-dns";
    public final static String REAUTH_TOTAL_INTV_XML = "reauth-total-interval";
    public final static String REAUTH_INTV_XML = "reauth-interval";
    public final static String SERVICE_NAME_XML = "service-name";
    public final static String AC_NAME_XML = "ac-name";
    public final static String AUTH_TIMEOUT_XML = "auth-timeout";
    public final static String PPPD_MISC_XML = "pppd-misc";
    public final static String AUTH_RETRY_XML = "auth-retry";
    public final static String UNIQUE_XML = "unique";
    /**
     * A nested element whose enabled, day, hour and minute children are written only when
     * auto-restart is on.
     */
    public final static String AUTO_RESTART_XML = "auto-restart";
    public final static String DAY_XML = "day";
    public final static String HOUR_XML = "hour";
    public final static String MINUTE_XML = "minute";
    
    // Dynamical DNS
    public final static String DYANMIC_DNS_XML = "ddns";
    
    // virtual interface Pattern Tag
    public final static String VIRTUAL_XML = "virtual-if";
   
    // vlan interface Pattern Tag
    public final static String VLAN_IF_XML = "vlan-if";
    public final static String VLAN_INTRA_INSPECTION_XML = "intra-vlan-inspection";
    /**
     * Stored inverted relative to the member object. parseVLANInterface passes !pvidEnabled as the
     * tagged flag, and xmlVLANInterface writes !tagged back.
     */
    public final static String VLAN_ID_ENABLED_XML = "pvid-enabled";
    public final static String VIF_PROPERTY_XML = "vif-property";
    public final static String VTYPE_XML = "vif-type";
   
    /**
     * Shared by vlan-if, where it is required, and by virtual-if with type "VLAN Single", where it
     * is optional.
     */
    public final static String VLAN_ID_XML = "vlan-id";
    public final static String VLAN_START_ID_XML = "vlan-start-id";
    public final static String VLAN_END_ID_XML = "vlan-end-id";
    
    // member list
    public final static String MEMBER_LIST_XML = "member-list";
    public final static String MEMBER_XML = "member";
    
    // bridge interface Pattern Tag
    public final static String BRIDGE_IF_XML = "bridge-if";
    /**
     * Required for a bridge. parseBridgeInterface logs an error and returns null when it is
     * missing, which leaves the bridge item without an object.
     */
    public final static String SECURITY_ZONE_XML = "security-zone";
    public final static String BRIDGE_INTRA_INSPECTION_XML = "intra-bridge-inspection";
   
    // la interface Pattern
    public final static String LA_IF_XML = "la-if";
    
    /**
     * The only content of an "Interface Group" item; the item object is just this name string.
     */
    public final static String IF_NAME_XML = "if-name";
    
    /**
     * The DF bit is written for every physical interface. The min and aging PMTU values are
     * written only when the property is external, though they are read whenever present.
     */
    public final static String VPN_DF_BIT_XML = "vpn-df-bit";
    public final static String VPN_MIN_PMTU_XML = "vpn-min-pmtu";
    public final static String VPN_AGING_PMTU_XML = "vpn-aging-pmtu";
    
    
    /**
     * Wraps an optional bind list plus a restrict-traffic flag. xmlPhysicalIf always writes the
     * wrapper and the flag, and writes the list only when binds exist.
     */
    public final static String STATIC_MAC_IP_BINDS_XML = "static-mac-ip-binds";
    public final static String STATIC_MAC_IP_BIND_LIST_XML = "static-mac-ip-bind-list";
    public final static String STATIC_MAC_IP_BIND_XML = "static-mac-ip-bind";
    public final static String IP_XML = "ip";
    public final static String RESTRICT_TRAFFIC_XML = "restrict-traffic";
     
    /**
     * Holds an enable flag and member children directly, without a list element, for both physical
     * and wireless interfaces.
     */
    public final static String STATIC_MAC_ACL_XML	= "static-mac-acl";
    public final static String NAME_XML				= "name";
    public final static String STATIC_MAC_ACL_ENABLE_XML = "enable";
    
    public final static String IPSEC_ACTION_XML = "ipsec-action";
    public final static String SSLVPN_XML = "sslvpn";
    public final static String L2TP_XML = "l2tp";
    public final static String IKE_POLICY_GROUP_XML = "ike-policy-group";
    
    // wireless interface Pattern Tag
    public final static String WIRELESS_IF_XML = "wireless-if";
    /**
     * Same text as STATIC_MAC_ACL_ENABLE_XML. Wireless reads convert it with
     * MappingUtils.booleanValue rather than toOnOffFlag.
     */
    public final static String ENABLE_XML     = "enable";
    public final static String MODE_XML     = "mode";
    public final static String BRIDGE_TO_IF_NAME_XML = "bridge-to-if-name";
    public final static String SSID_XML			= "ssid";
    public final static String AUTHTYPE_XML		= "authtype";
    public final static String ENCTYPE_XML		= "enctype";
    /**
     * key is read as an integer through MappingUtils.intValue. key1 to key4 are read with getText
     * rather than getTextTrim, so leading and trailing whitespace is kept.
     */
    public final static String KEY_XML    		= "key";
    public final static String KEY1_XML 		= "key1";
    public final static String KEY2_XML 		= "key2";
    public final static String KEY3_XML 		= "key3";
    public final static String KEY4_XML 		= "key4";
    public final static String KEYTYPE_XML		= "keytype";
    public final static String SSID_BCAST_XML	= "ssid-bcast";
    public final static String GATEWAY_XML		= "gateway";
    public final static String LOGAUTH_XML		= "logauth";
    public final static String REQUIRE_MUVPN_XML = "require-muvpn";
    public final static String AP_ISOLATION_XML  = "ap-isolation";
    public final static String THRESHOLD_XML     = "threshold";
    public final static String RTS_THRESHOLD_XML = "rts-threshold";
    public final static String EAPOL_VERSION_XML = "eapol-version";
    public final static String WPA_VERSION_XML = "wpa-version";
    public final static String EAP_REAUTH_PERIOD_XML = "eap-reauth-period";
    public final static String EAP_SERVER_XML = "eap-server";
    public final static String EAP_PROTOCOL_XML = "eap-protocol";
    public final static String EAP_TUNNEL_PROTOCOL_XML = "eap-tunnel-protocol";
    public final static String THIRD_PARTY_CERT_XML = "third-party-cert";
    public final static String THIRD_PARTY_CERT_ID_XML = "third-party-cert-id";
    public final static String THIRD_PARTY_CA_NAME_XML = "third-party-ca-name";
    /**
     * A wireless interface's hotspot and external-hotspot elements are merged into one HotspotObj
     * on read. On write they come from the first entry of the hotspot array.
     */
    public final static String HOTSPOT_XML = "hotspot";
    public final static String EXTERNAL_HOTSPOT_XML = "external-hotspot";
    
    // IPv6 Static Addr Pattern Tag
    public final static String IP6_IF_XML = "ip6-if";
    public final static String STATIC_ADDR6_LIST_XML = "static-addr6-list";
    public final static String STATIC_ADDR6_XML = "static-addr6";
    public final static String HOP_LIMIT_XML = "hop-limit";
    public final static String DAD_TRANSMIT_XML = "dad-transmit";
    
    // IPv6 Advertisement Config Patten Tag
    public final static String ADVERT_CONF_XML = "advert-conf";
    
    // IPv6 External Config Patten Tag
    public final static String EXTERNAL_IF_XML = "external-if";
    public final static String IP6_ADDR_XML = "ip6-addr";
    public final static String ADVERT_PREFIX_XML = "advert-prefix";
    public final static String AUTOCONF_XML = "autoconf";
    
    // Advertisement Pattern Tag
    public final static String SEND_ADVERT_XML = "send-advert";
    public final static String ADVERT_PREFIX_LIST_XML = "advert-prefix-list";
    /**
     * advert-hop-limit and advert-mtu are treated as on/off flags, not numbers, on both read and
     * write.
     */
    public final static String ADVERT_HOP_LIMIT_XML = "advert-hop-limit";
    public final static String ADVERT_MTU_XML = "advert-mtu";
    public final static String MAX_RTR_ADV_INTERVAL_XML = "max-rtr-adv-interval";
    public final static String MIN_RTR_ADV_INTERVAL_XML = "min-rtr-adv-interval";
    public final static String ADVERT_MANAGED_FLAG_XML = "advert-managed-flag";
    public final static String ADVERT_OTHER_CONFIG_FLAG_XML = "advert-other-config-flag";
    public final static String ADVERT_DEFAULT_LIFE_TIME_XML = "advert-default-life-time";
    public final static String ADVERT_REACHABLE_TIME_XML = "advert-reachable-time";
    public final static String ADVERT_RETRANS_TIME_XML = "advert-retrans-time";
    
    // Advertisement Pattern Tag
    public final static String IP6_NETWORK_ADDR_XML = "ip6-network-addr";
    public final static String VALID_LIFE_TIME_XML = "valid-life-time";
    public final static String PREFER_LIFE_TIME_XML = "prefer-life-time";
    public final static String AUTONOMOUS_XML = "autonomous";
    public final static String ONLINK_XML = "onlink";
    
    // IPv6 DHCPv6 client Pattern Tag
    public final static String DHCPV6_CLIENT_XML = "dhcp6-client";
    /**
     * Shared by dhcp6-client, dhcp6-client-pd and dhcp6-server, each reading it as an on/off flag.
     */
    public final static String RAPID_COMMIT_XML = "rapid-commit";
    
    // IPv6 DHCPv6 cliend Prefix Delegation Pattern Tag
    public final static String DHCPV6_CLIENT_PD_XML = "dhcp6-client-pd";
    public final static String DHCPV6_SERVER_XML = "dhcp6-server";
    
    public final static String SEC_PPPOE_IF_XML = "secondary-pppoe-if";
    /**
     * Alias of MTU_XML, so a secondary PPPoE interface stores its MTU under the same tag as a
     * physical interface.
     */
    public final static String SEC_PPPOE_MTU_XML = MTU_XML;
    public final static String SEC_PPPOE_ASSC_IF_XML = "associated-if-name";
    
    /**
     * xmlBridgeInterface puts this member at the front of a bridge's member list when an SSL VPN
     * bridges to it. parseBridgeInterface skips it on read when both number and device name match,
     * so the object model does not hold it.
     */
    protected final static int SSL_VPN_BRIDGE_DEFAULT_MEMBER_IF_NUM = 0;
    protected final static String SSL_VPN_BRIDGE_DEFAULT_MEMBER_IF_DEV_NAME = "sslvpn0";
    
    /**
     * The child name for each entry in the IPv4 SIP server and CAPWAP lists.
     */
    public final static String IP_ENTRY_XML = "ip-entry";
	
    //find out all interfaces and instantiate them
    public static InterfaceObj[] parseInterfaces(Element root_element) {
        // Returns null when the given element is not the document root. It returns an empty array
        // when the interface list is missing, and otherwise the interfaces collected so far,
        // including when a Throwable stops the loop partway.
        ArrayList<InterfaceObj> interfaceList = new ArrayList<>(); 
    	InterfaceObj interfaceObj = null; 
        try {
            // In JDOM, isRootElement is true only for the element that is the root of a Document,
            // so a detached subtree or a nested element is rejected.
            if (!root_element.isRootElement()) {
            	logger.error("parseInterfaces(), top node is not root node");
                return null; 
            }
            Element if_list_element = root_element.getChild(INTERFACE_LIST_XML);
            if (if_list_element == null) {
            	// Records the missing tag through VPMConfigManager before returning an empty
            	// array, so the caller gets no interfaces rather than null.
            	VPMConfigManager.addMissingTag(INTERFACE_LIST_XML);
            	return new InterfaceObj[0];
            }
            // These lists are filled during the item loop and used after it. Physical interfaces
            // go in physicalList, and each virtual kind goes in its own list, so membership can be
            // checked once all interfaces exist.
            ArrayList<VLANIfObj> vlanList = new ArrayList<>();
            ArrayList<InterfaceObj> physicalList = new ArrayList<>();
            ArrayList<BridgeIfObj> bridgeList = new ArrayList<>();
            ArrayList<LAIfObj> laList = new ArrayList<>();
            
            List<Element> if_elements = if_list_element.getChildren(INTERFACE_XML);
            
            // An empty list also records the missing interface tag, but parsing continues and the
            // method returns an empty array.
            if (0 == if_elements.size()) {
            	VPMConfigManager.addMissingTag(INTERFACE_XML);
            }
            
            for (Element if_element : if_elements) {
                String if_name = null;
                String desc = "";
                int property = 0;
                Element elem = null;

                elem = if_element.getChild(NAME_XML);
                if (elem != null) {
                    if_name = elem.getTextTrim();
                }
                // Interfaces without a non-blank name are skipped entirely; no object is created
                // and their items are not read.
                if (if_name == null || if_name.equals("")) {
                	logger.error("parseInterfaces(), no name info");
                    continue;
                }
                elem = if_element.getChild("description");
                if (elem != null) {
                    desc = elem.getTextTrim();
                }
                elem = if_element.getChild("property");
                if (elem != null) {
                    // Integer.parseInt throws on non-numeric text. The outer catch then ends the
                    // whole parse, returning only the interfaces added before this one.
                    property = Integer.parseInt(elem.getTextTrim());
                }                
                boolean isModifiable = false;
                // An interface is modifiable when any of bits 2, 4 or 8 is set. Example: property
                // 6 sets bits 2 and 4 and gives true; property 1 sets none of them and gives
                // false.
                if ((property & 2) > 0 ||
                		(property & 4) > 0 ||
                		(property & 8) > 0) {
                	isModifiable = true;
                }
                interfaceObj = new InterfaceObj(if_name, desc, isModifiable);
                interfaceObj.setProperty(property);
                // The object is added before its items are read, so an item that fails to parse
                // still leaves the interface in the result. Only the IPSec branch takes it back
                // out.
                interfaceList.add(interfaceObj);
                Element list_if_type = if_element.getChild(ITEM_LIST_XML);
                if (list_if_type != null) {
                    List<Element> item_type_list = list_if_type.getChildren("item");
                    for (Element item_type : item_type_list) {
                        elem = item_type.getChild(ITEM_TYPE_XML);
                        if (elem == null) {
                            continue;
                        }
                        String str = elem.getTextTrim();
                        // An unknown type maps to a string that matches no branch below, and the
                        // item keeps only its type with no item object.
                        str = MappingUtils.toInterfaceType(str);
                        InterfaceObj.Item item = new InterfaceObj.Item();
                        item.setType(str);
                        interfaceObj.addItem(item);
                        if (str.equals("Physical")) {
                            // The physical item is parsed from the item element; the root element
                            // is passed along as well.
                            PhysicalIfObj physicalIfObj = parsePhysicalIf(root_element, item_type);
                            if (physicalIfObj != null) {
                                item.setItemObj(physicalIfObj);
                                // physicalList holds the InterfaceObj, not the PhysicalIfObj,
                                // because the membership pass after the loop calls InterfaceObj
                                // methods such as isMemberOfVLAN and setVLANType on it.
                                physicalList.add(interfaceObj);
                            }                            
                        } else if (str.equals("Virtual")) {
                            // parseVirtualIf returns null when there is no virtual-if child or it
                            // lacks vif-type. That null is what sends the item on to the vlan-if
                            // reader, so one XML type covers both virtual kinds.
                            VirtualIfObj virtualIfObj = parseVirtualIf(item_type);
                            if (virtualIfObj != null) {
                                item.setItemObj(virtualIfObj);
                            } else {
                                VLANIfObj vlanIfObj = parseVLANInterface(item_type);
                                if (vlanIfObj != null) {
                                    // The vlan-if element carries no name or description, so the
                                    // VLAN object copies them from the enclosing interface. The
                                    // item is retyped as "VLAN", which is the type xmlInterfaces
                                    // dispatches on when writing.
                                    vlanIfObj.setName(interfaceObj.getName());
                                    vlanIfObj.setDescription(interfaceObj.getDescr());
                                    item.setItemObj(vlanIfObj);
                                    item.setType("VLAN");
                                    vlanList.add(vlanIfObj);
                                }
                            }
                        } else if (str.equals("Bridge")) {
                            BridgeIfObj bridgeIfObj = parseBridgeInterface(item_type);
                            if (bridgeIfObj != null) {
                                // As with VLANs, the bridge object takes its name and description
                                // from the interface. That name is also the key xmlBridgeInterface
                                // uses to look up a bridged SSL VPN.
                                bridgeIfObj.setName(interfaceObj.getName());
                                bridgeIfObj.setDescription(interfaceObj.getDescr());
                                item.setItemObj(bridgeIfObj);
                                item.setType("Bridge");
                                bridgeList.add(bridgeIfObj);
                            }
                            
                        } else if (str.equals("Link Aggregation")) {
                            // Link aggregation objects copy the interface name and description the
                            // same way and are collected for the membership pass.
                            LAIfObj laIfObj = parseLAInterface(item_type);
                            if (laIfObj != null) {
                                laIfObj.setName(interfaceObj.getName());
                                laIfObj.setDescription(interfaceObj.getDescr());
                                item.setItemObj(laIfObj);
                                item.setType("Link Aggregation");
                                laList.add(laIfObj);
                            }
                        } else if (str.equals("Interface Group")) {
                            Element if_name_elem =
                                    item_type.getChild(IF_NAME_XML);
                            if (if_name_elem != null) {
                                String iname = if_name_elem.getTextTrim();
                                // The item object is the referenced name as a String;
                                // xmlInterfaces casts it back to String when writing.
                                item.setItemObj(iname);
                            }
                        } else if (str.equals("IPSec")) {
                        	// An IPSec item is kept only when property bit 8 is set. Example:
                        	// property 8 keeps the action name; property 2 removes the whole
                        	// interface from the result, and the break skips its remaining items.
                        	if ((property & 8) > 0) {
                        		Element ipsec_action_elem =
                                        item_type.getChild(IPSEC_ACTION_XML);
                            	if (ipsec_action_elem != null) {
                            		String ipname = ipsec_action_elem.getTextTrim();
                            		item.setItemObj(ipname);
                            	}
                        	} else { 
                        		interfaceList.remove(interfaceObj);
                        		break;
                        	}
                        } else if (str.equals("SSL-VPN")) {
                            Element sslvpn_elem =
                                    item_type.getChild(SSLVPN_XML);
                            if (sslvpn_elem != null) {
                                String ipname = sslvpn_elem.getTextTrim();
                                item.setItemObj(ipname);
                            }
                        } else if (str.equals("Wireless")) {
                            // Wireless items are not added to physicalList, so the membership pass
                            // below does not visit them.
                            WirelessIfObj wirelessIfObj = parseWirelessInterface(item_type);
                            if (wirelessIfObj != null) {
                                item.setItemObj(wirelessIfObj);
                                item.setType("Wireless");
                            }
                        } else if (str.equals("L2TP")) {
                            Element l2tp_elem =
                                    item_type.getChild(L2TP_XML);
                            if (l2tp_elem != null) {
                                String l2tpName = l2tp_elem.getTextTrim();
                                item.setItemObj(l2tpName);
                            }
                        } else if (str.equals("Secondary PPPoE")) {
                        	// Unlike the other typed readers, the secondary PPPoE object is not
                        	// collected into a list; it only gets the interface name and
                        	// description.
                        	SecPppoeIfObj secPppoeIfObj = parseSecPPPoEInterface(
                            		item_type);
                        	if (secPppoeIfObj != null) {
                        		secPppoeIfObj.setName(interfaceObj.getName());
                        		secPppoeIfObj.setDescription(interfaceObj.getDescr());
                        		
                        		item.setItemObj(secPppoeIfObj);
                        	}
                        } else if (str.equals("BOVPN Interface Group")) {
                            Element ike_policy_group_elem =
                                    item_type.getChild(IKE_POLICY_GROUP_XML);
                            if (ike_policy_group_elem != null) {
                                String ikePolicyGName = ike_policy_group_elem.getTextTrim();
                                item.setItemObj(ikePolicyGName);
                            }
                        }
                    } // for item_type_list
                } // if_list_type
            }

            // Marks a physical interface as a VLAN member only when its stored IP equals the
            // placeholder that xmlPhysicalIf writes for VLAN members, in the current or the old
            // form. Example: if-num 3 with IP equal to getVlanIp(3) becomes a member with empty IP
            // and netmask; a real address leaves it unchanged.
            if (!vlanList.isEmpty()) { // There has VLAN I/F
                InterfaceObj physicalIf = null;
                VLANIfObj vlanIf = null;
                for (Iterator iter = physicalList.iterator(); iter.hasNext();) {
                    physicalIf = (InterfaceObj) iter.next();
                    // isMemberOfVLAN searches the collected VLAN objects for one that lists this
                    // interface, and returns null when none does.
                    vlanIf = physicalIf.isMemberOfVLAN(vlanList);
                    if (vlanIf != null) {
                        IPhysicalWirelessInterface ipwi = physicalIf.getPhysicalWirelessInterfaceObj();
                        String physicalIP = ipwi.getIP();
                        if (physicalIP.equals(ConfigUtils.getVlanIp(ipwi.getIfNum())) || 
                        		physicalIP.equals(ConfigUtils.getVlanIpOld(ipwi.getIfNum()))) {
                            // setVLANType receives the matched VLAN and the whole list. The IP and
                            // netmask are cleared afterwards so the placeholder never reaches the
                            // model.
                            physicalIf.setVLANType(vlanIf, vlanList);
                            ipwi.setIP("");
                            ipwi.setNetmask("");
                        }
                    }
                }
            }

            // The same check for bridges, comparing against getBridgeIp and getBridgeIpOld, the
            // placeholders xmlPhysicalIf writes for bridge members.
            if (!bridgeList.isEmpty()) { // There has Bridge I/F
                InterfaceObj physicalIf = null;
                BridgeIfObj bridgeIf = null;
                for (Iterator iter = physicalList.iterator(); iter.hasNext();) {
                    physicalIf = (InterfaceObj) iter.next();
                    bridgeIf = physicalIf.isMemberOfBridge(bridgeList);
                    if (bridgeIf != null) {
                    	IPhysicalWirelessInterface ipwi = physicalIf.getPhysicalWirelessInterfaceObj();
                        String physicalIP = ipwi.getIP();
                        if (physicalIP.equals(ConfigUtils.getBridgeIp(ipwi.getIfNum())) ||
                        		physicalIP.equals(ConfigUtils.getBridgeIpOld(ipwi.getIfNum()))) {
                            physicalIf.setBridgeType(bridgeIf, bridgeList);
                            ipwi.setIP("");
                            ipwi.setNetmask("");
                        }
                    }
                }
            }

            // For link aggregation only the current placeholder from getLAIp is accepted; there is
            // no old-format comparison as for VLAN and bridge.
            if (!laList.isEmpty()) { // There has Link Aggregation I/F
                InterfaceObj physicalIf = null;
                LAIfObj laObj = null;
                for (Iterator<InterfaceObj> iter = physicalList.iterator(); iter.hasNext();) {
                	physicalIf = iter.next();
                    laObj = physicalIf.isMemberOfLA(laList);
                    if (laObj != null) {
                    	IPhysicalWirelessInterface ipwi = physicalIf.getPhysicalWirelessInterfaceObj();
                        String physicalIP = ipwi.getIP();
                        if (physicalIP.equals(ConfigUtils.getLAIp(ipwi.getIfNum()))) {
                        	physicalIf.setLAType(laObj, laList);
                        	ipwi.setIP("");
                            ipwi.setNetmask("");
                        }
                    }
                }
            }
        } catch (Throwable t){
        	// Any failure, including a bad number or a ClassCastException, ends the parse here.
        	// The interfaces already collected are still returned below.
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return interfaceList.toArray(new InterfaceObj[0]);
    }
    
    /**
     * Returns null when the item has no secondary-pppoe-if child. Otherwise it returns the object
     * with the fields read before any failure; the PPPoE client comes from a pppoe-client element
     * directly inside secondary-pppoe-if.
     */
    private static SecPppoeIfObj parseSecPPPoEInterface(
    		Element root_element) {
    	SecPppoeIfObj result = null;
    	Element elem = null;
        try {
            Element secPppoeIf = root_element.getChild(SEC_PPPOE_IF_XML);
            if (secPppoeIf == null) {
            	logger.warn("Cannot locate tag: " + SEC_PPPOE_IF_XML);
                return null;
            }
            result = new SecPppoeIfObj();
            
            elem = secPppoeIf.getChild(IF_NUM_XML);
            if (elem != null) {
            	result.setIfNum(Integer.parseInt(elem.getTextTrim()));
            }
            
            elem = secPppoeIf.getChild(IF_DEV_NAME_XML);
            if (elem != null) {
            	result.setIfDevName(elem.getTextTrim());
            }
            
            elem = secPppoeIf.getChild(SEC_PPPOE_MTU_XML);
            if (elem != null) {
            	// The MTU goes through MappingUtils.intValue, which is given the tag name, rather
            	// than the Integer.parseInt used for the physical MTU.
            	result.setMtu(MappingUtils.intValue(MTU_XML, elem
                      .getTextTrim()));
            }
            
            elem = secPppoeIf.getChild(SEC_PPPOE_ASSC_IF_XML);
            if (elem != null) {
            	result.setAsscInterface(elem.getTextTrim());
            }
            
            elem = secPppoeIf.getChild(QOS_XML);
            if (elem != null) {
	            // Only the QoS marking is taken from the qos element. Its max-link-bandwidth child
	            // is not read here, and xmlSecondaryPPPoEIf always writes "0" for it.
	            result.setQosMarkingObj(QoSMarking.parseQoSMarking(elem));
            }
                        
            PPPoEclientObj pppoeClientObj = parsePPPoEclient(secPppoeIf);
            // parsePPPoEclient may return null when pppoe-client is missing, and that null is
            // stored as is.
            result.setPppoeClientObj(pppoeClientObj);
            
        }catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return result;
    }
    
    //instantiate physical interfaces
    public static PhysicalIfObj parsePhysicalIf(Element root_element, Element if_element) {
    	// Returns null when the item has no physical-if child, otherwise the object with every
    	// field read before the first failure. The sub-parsers for DHCP, external and IPv6 each
    	// return null when their section is absent.
    	PhysicalIfObj result = null;
    	Element elem = null;
        try {
            Element physical_type = if_element.getChild(PHYSICAL_XML);
            if (physical_type == null) {
            	logger.warn("Cannot locate tag: " + PHYSICAL_XML);
                return null;
            }
            result = new PhysicalIfObj();
            elem = physical_type.getChild(IF_NUM_XML);
            if (elem != null) {
                result.setIfNum(Integer.parseInt(elem.getTextTrim()));
            }
            elem = physical_type.getChild(IF_DEV_NAME_XML);
            if (elem != null) {
                result.setIfDevName(elem.getTextTrim());
            }
            elem = physical_type.getChild(IF_ENABLED_XML);
            if (elem != null) {
                // MappingUtils.toOnOffFlag turns the stored flag text into a boolean. The writer
                // produces "1"/"0" for this field directly and uses fromOnOffFlag for the other
                // flags.
                result.setEnabled(MappingUtils.toOnOffFlag(elem.getTextTrim()));
            }
            elem = physical_type.getChild(IF_PROPERTY_XML);
            if (elem != null) {
                result.setIfProp(MappingUtils.toInterfaceProp(elem.getTextTrim()));
            }
            
            elem = physical_type.getChild(IP_NODE_TYPE_XML);
            if (elem != null) {
                // Kept as raw text and tested at the end of this method to decide whether ip6-if
                // is read.
                result.setIpNodeType(elem.getTextTrim());
            }
            
            elem = physical_type.getChild(IP_XML);
            if (elem != null) {
                // The stored IP may be a placeholder for VLAN, bridge or aggregation members;
                // parseInterfaces clears it afterwards when it matches.
                result.setIP(elem.getTextTrim());
            }
            elem = physical_type.getChild(NETMASK_XML);
            if (elem != null) {
                result.setNetmask(elem.getTextTrim());
            }
            elem = physical_type.getChild(MTU_XML);
            if (elem != null) {
                result.setMtu(Integer.parseInt(elem.getTextTrim()));
            }
            elem = physical_type.getChild(AUTO_NEGO_XML);
            if (elem != null) {
                boolean autonego = MappingUtils.toOnOffFlag(
                        elem.getTextTrim());
                result.setAutoNego(autonego);
            }
            elem = physical_type.getChild(LINK_SPEED_XML);
            if (elem != null) {
                result.setLinkSpeed(Integer.parseInt(elem.getTextTrim()));
            }
            
            elem = physical_type.getChild(FULL_DUPLEX_XML);
            if (elem != null) {
                boolean fullduplex =
                        MappingUtils.toOnOffFlag(elem.getTextTrim());
                result.setFullDuplex(fullduplex);
            }
            
            elem = physical_type.getChild(MAC_ADDRESS_ENABLE_XML);
            if (elem != null) {
                boolean macAddressEnable = MappingUtils.toOnOffFlag(elem.getTextTrim());
                result.setEnableOverrideMac(macAddressEnable);
            }
            
            elem = physical_type.getChild(MAC_ADDRESS_XML);
            if (elem != null) {
                result.setOverrideMac(elem.getTextTrim());
            }
            
            elem = physical_type.getChild(DEFAULT_GATEWAY_XML);
            if (elem != null) {
                result.setGateway(elem.getTextTrim());
            }
                 
            elem = physical_type.getChild(LINK_MONITOR_TARGET_XML);
            if (elem != null) {
                // The target text is stored whatever it holds. The ping type changes only when the
                // text passes the IP or the domain check, so an invalid target keeps the object's
                // default type.
                result.setPingAddress(elem.getTextTrim());
                // 1 = ping an IP address, 2 = ping a domain name
                if (IpHelper.isValidIp(
                		UIUtils.nonZeroIP(elem.getTextTrim()))) {
                	result.setPingType(1);
                } else if (IpHelper.isValidDomain(elem.getTextTrim())) {
                	result.setPingType(2);
                }
            }
            
            // Each secondary-ip child gives one SecIPObj, added before its fields are read. An
            // entry with no ip or netmask children therefore still appears with empty values.
            elem = physical_type.getChild(SEC_IP_LIST_XML);
            List<Element> secIplists = null;
            Element element = null;
            SecIPObj sec_ip = null;
            if (elem != null) {
            	secIplists = elem.getChildren(SEC_IP_XML);
                for (Iterator<Element> iter = secIplists.iterator(); iter.hasNext();) {
                    element = (Element) iter.next();
                    sec_ip = new SecIPObj();
                    result.addSecIP(sec_ip);
                    elem = element.getChild(IP_XML);
                    if (elem != null) {
                        sec_ip.setIP(elem.getTextTrim());
                    }
                    elem = element.getChild(NETMASK_XML);
                    if (elem != null) {
                        sec_ip.setNetMask(elem.getTextTrim());
                    }
                }
            }

            elem = physical_type.getChild(ANTI_SPOOF_XML);
            if (elem != null) {
                // MappingUtils.intValue converts anti-spoof with the tag name passed along, so the
                // stored value is numeric text.
                result.setAntiSpoof(MappingUtils.intValue(ANTI_SPOOF_XML,
                         elem.getTextTrim()));
            }
            
            elem = physical_type.getChild(ANTI_SCAN_XML);
            if (elem != null) {
                result.setAntiScan(MappingUtils.toOnOffFlag(elem.getTextTrim()));
            }
            
            elem = physical_type.getChild(BLOCK_NOTXML);
            if (elem != null) {
                result.setBlockNotif(MappingUtils.toOnOffFlag(elem.getTextTrim()));
            }
            
            elem = physical_type.getChild(DOS_PREVENTION_XML);
            if (elem != null) {
            	result.setDosPrevention(MappingUtils.toOnOffFlag(elem.getTextTrim()));
            }
            
            // When the tag is absent the value is derived from the property: false for an external
            // interface, true for any other. The writer omits the tag outside transparent mode, so
            // this default applies on the next read.
            elem = physical_type.getChild(AUTO_HOST_MAPPING_XML);
            if (elem != null) {
                result.setAutoHostMapping(MappingUtils.toOnOffFlag(elem.getTextTrim()));
            } else if (result.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                result.setAutoHostMapping(false);
            } else {
                result.setAutoHostMapping(true);
            }
            
            elem = physical_type.getChild(INTRA_INSPECTION_XML);
            if (elem != null) {
            	result.setIntraInspection(MappingUtils.toOnOffFlag(
                		elem.getTextTrim()));
            }
                        
            elem = physical_type.getChild(LOGIN_ADDR_XML);
            if (elem != null) {
            	result.setLoginAddr(elem.getTextTrim());
            }
            
            elem = physical_type.getChild(NO_LOGIN_ADDR_XML);
            if (elem != null) {
            	result.setNoLoginAddr(elem.getTextTrim());
            }
            
            // The DHCP server is read for any property, but xmlPhysicalIf writes it back only for
            // trusted, optional and custom interfaces.
            DHCPserverObj dhcpserverObj = parseDHCPserver(physical_type);
            if (dhcpserverObj != null) {
            	result.setDHCPserverObj(dhcpserverObj);
            }
            
            // The external section is read for any property, but xmlPhysicalIf writes it back only
            // when the property is external.
            ExternalIfObj externalIfObj = parseExternalIf(physical_type);
            if (externalIfObj != null) {
            	result.setExternalIfObj(externalIfObj);
            }
            
            elem = physical_type.getChild(VPN_DF_BIT_XML);
            if (elem != null) {
                result.setVpnDFBit(Integer.parseInt(elem.getTextTrim()));
            }
            
            elem = physical_type.getChild(VPN_MIN_PMTU_XML);
            if (elem != null) {
                result.setMinPMTU(Integer.parseInt(elem.getTextTrim()));
            }
            
            elem = physical_type.getChild(VPN_AGING_PMTU_XML);
            if (elem != null) {
                result.setAgingPMTU(Integer.parseInt(elem.getTextTrim()));
            }
            
            elem = physical_type.getChild(QOS_XML);
            // With a qos element, the bandwidth is read when its child is present and the QoS
            // marking is always parsed. Without qos, the bandwidth is set to 0 explicitly.
            if (elem != null) {
            	Element maxBw = elem.getChild(MAX_LINK_BANDWIDTH_XML);
            	if (maxBw != null) {
                    result.setMaxOutBw(Integer.parseInt(maxBw.getTextTrim()));
                }
	            result.setQoSMarkingObj(QoSMarking.parseQoSMarking(elem));
            } else {
            	result.setMaxOutBw(0);
            }
            
            elem = physical_type.getChild(STATIC_MAC_IP_BINDS_XML);
            if (elem != null) {
                Element bindsElem = elem;
                // A static-mac-ip-binds element without a bind list still yields its
                // restrict-traffic flag.
                Element bindListElem = bindsElem.getChild(STATIC_MAC_IP_BIND_LIST_XML);
                if (bindListElem != null) {
                    List<Element> bindList = bindListElem.getChildren(STATIC_MAC_IP_BIND_XML);
                    // Each bind element becomes one MacIpBind even when its ip or mac-address
                    // child is missing, leaving that field at its default.
                    for (Element item : bindList) {
                    	PhysicalIfObj.MacIpBind bind = new PhysicalIfObj.MacIpBind();
                        elem = item.getChild(IP_XML);
                        if (elem != null) {
                        	bind.setIP(elem.getTextTrim());
                        }
                        elem = item.getChild(MAC_ADDRESS_XML);
                        if (elem != null) {
                        	bind.setMAC(elem.getTextTrim());
                        }                        
                        result.addMacIpBind(bind);
                    }
                }
                
                elem = bindsElem.getChild(RESTRICT_TRAFFIC_XML);
                if (elem != null) {
                	result.setRestrictTraffic(MappingUtils.toOnOffFlag(
                			elem.getTextTrim()));
                }
            }   
            
            elem = physical_type.getChild(STATIC_MAC_ACL_XML);
            if (elem != null) {
                Element aclElem = elem;
                // ACL members are direct children of static-mac-acl, as xmlPhysicalIf writes them;
                // each one becomes a MacAclBind.
                List<Element> bindList = aclElem.getChildren(MEMBER_XML);
                for (Element item : bindList) {
                	PhysicalIfObj.MacAclBind bind = new PhysicalIfObj.MacAclBind();
                    elem = item.getChild(NAME_XML);
                    if (elem != null) {
                    	bind.setName(elem.getTextTrim());
                    }
                    elem = item.getChild(MAC_ADDRESS_XML);
                    if (elem != null) {
                    	bind.setMAC(elem.getTextTrim());
                    }
                    result.addMacAclBind(bind);
                }

                elem = aclElem.getChild(STATIC_MAC_ACL_ENABLE_XML);
                if (elem != null) {
                	result.setRestrictTrafficByMAC(MappingUtils.toOnOffFlag(
                			elem.getTextTrim()));
                }
            }            
                        
            // Any other node type, including an absent one that leaves getIpNodeType null, sets
            // the IPv6 object to null even when an ip6-if element exists.
            if ("IP4_6".equals(result.getIpNodeType()) ||
            		"IP6_ONLY".equals(result.getIpNodeType())) {
            	IPv6IfObj ipv6IfObj = parsePv6If(physical_type);
            	result.setIPv6If(ipv6IfObj);
            } else {
            	result.setIPv6If(null);
            }
        }catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return result;
    }

    //instantiate bridge interfaces
    public static BridgeIfObj parseBridgeInterface(Element root_element) {
    	// Returns null when bridge-if or its security-zone is missing. Otherwise it returns the
    	// object filled up to any failure, with intra-bridge inspection defaulting to false when
    	// its tag is absent.
    	BridgeIfObj result = null;
        Element elem = null;
        try {
            Element bridgeIf = root_element.getChild(BRIDGE_IF_XML);
            if (bridgeIf == null) {
            	logger.warn("Cannot locate tag: " + BRIDGE_IF_XML);
                return null;
            }
            result = new BridgeIfObj();
            
            elem = bridgeIf.getChild(IF_NUM_XML);
            if (elem != null) {
            	result.setIfNum(Integer.parseInt(elem.getTextTrim()));
            }
            
            elem = bridgeIf.getChild(IF_DEV_NAME_XML);
            if (elem != null) {
            	result.setIfDevName(elem.getTextTrim());
            }
            
            elem = bridgeIf.getChild(BRIDGE_INTRA_INSPECTION_XML);
            if (elem != null) {
                result.setIntraBridgeInspection(MappingUtils.toOnOffFlag(
                        elem.getTextTrim()));
            } else {
            	logger.warn("Cannot locate tag: " + 
            			BRIDGE_INTRA_INSPECTION_XML);
            	result.setIntraBridgeInspection(false);
            }
            
            elem = bridgeIf.getChild(SECURITY_ZONE_XML);
            if (elem == null) {
            	logger.error("Cannot locate tag: " + SECURITY_ZONE_XML);
                return null;
            }
            // The zone is mapped with toInterfaceProp, the same conversion used for the property
            // of physical interfaces.
            result.setSecurityZone(MappingUtils.toInterfaceProp(
            		elem.getTextTrim()));

            elem = bridgeIf.getChild(MEMBER_LIST_XML);
            if (elem != null) {
                List<Element> memberList = elem.getChildren(MEMBER_XML);
                for (Element item : memberList) {
                	// A member without an if-num child keeps -1, and one without a device name
                	// keeps "", so only an explicit 0 with "sslvpn0" is skipped.
                	int ifNum = -1;
                	String ifDevName = "";
                        
                    elem = item.getChild(IF_NUM_XML);
                    if (elem != null) {
                    	ifNum = Integer.parseInt(elem.getTextTrim());
                    }
                    elem = item.getChild(IF_DEV_NAME_XML);
                	if (elem != null) {
                    	ifDevName = elem.getTextTrim();
                    }
                	// the SSL VPN default member is added again when writing
                	if (SSL_VPN_BRIDGE_DEFAULT_MEMBER_IF_NUM == ifNum && 
                			SSL_VPN_BRIDGE_DEFAULT_MEMBER_IF_DEV_NAME.equals(ifDevName)) {
                		continue;
                	}
                    // Example: a member with if-num 0 and device name "eth0" is kept; only the
                    // exact pair of the SSL VPN default constants is dropped.
                    result.addMember(new BridgeIfObj.MemberEntry(
                                    ifNum, ifDevName));
                }
            }
            
            DHCPserverObj dhcpserverObj = parseDHCPserver(bridgeIf);
            // Stored even when null, unlike the physical reader, which only sets a non-null
            // server.
            result.setDHCPServer(dhcpserverObj);
            
            // parseSecondaryNetwork returns an empty list rather than null when the list element
            // is missing.
            ArrayList<SecIPObj> secIps = parseSecondaryNetwork(bridgeIf);
            result.setSecIPList(secIps);
            
            elem = bridgeIf.getChild(IP_NODE_TYPE_XML);
            if (elem != null) {
                result.setIpNodeType(elem.getTextTrim());
            }
            
            // The bridge reads ip6-if whatever its node type says.
            IPv6IfObj ipv6IfObj = parsePv6If(bridgeIf);
            result.setIpv6IfObj(ipv6IfObj);
            
            elem = bridgeIf.getChild(IP_XML);
            if (elem != null) {
                result.setIP(elem.getTextTrim());
            }
            elem = bridgeIf.getChild(NETMASK_XML);
            if (elem != null) {
                result.setNetmask(elem.getTextTrim());
            }
        }catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return result;
    }
    
    //instantiate LA interfaces
    public static LAIfObj parseLAInterface(Element root_element) {
        // Returns null only when la-if is missing. Otherwise it reads the link settings, members,
        // DHCP, secondary IP, external and IPv6 sections, keeping what was read before any
        // failure.
        Element elem = null;
        LAIfObj result = null;
        try {
            Element laIf = root_element.getChild(LA_IF_XML);
            if (laIf == null) {
            	logger.warn("Cannot locate tag: " + LA_IF_XML);
                return null;
            }
            result = new LAIfObj();
            
            elem = laIf.getChild(IF_NUM_XML);
            if (elem != null) {
            	result.setIfNum(Integer.parseInt(elem.getTextTrim()));
            }
            
            elem = laIf.getChild(IF_DEV_NAME_XML);
            if (elem != null) {
                result.setIfDevName(elem.getTextTrim());
            }
            
            elem = laIf.getChild(MODE_XML);
            if (elem != null) {
                // The mode is an integer written back unchanged by xmlLAInterface; its values are
                // not interpreted here.
                result.setMode(Integer.parseInt(elem.getTextTrim()));
            }
            
            elem = laIf.getChild(IF_PROPERTY_XML);
            if (elem != null) {
                result.setIfProp(MappingUtils.toInterfaceProp(elem.getTextTrim()));
            }
            
            elem = laIf.getChild(IF_ENABLED_XML);
            if (elem != null) {
                result.setEnabled(MappingUtils.toOnOffFlag(elem.getTextTrim()));
            }                                    
            
            elem = laIf.getChild(MTU_XML);
            if (elem != null) {
            	result.setMtu(Integer.parseInt(elem.getTextTrim()));
            }
            elem = laIf.getChild(AUTO_NEGO_XML);
            if (elem != null) {
            	result.setAutoNego(MappingUtils.toOnOffFlag(elem.getTextTrim()));
            }
            elem = laIf.getChild(LINK_SPEED_XML);
            if (elem != null) {
            	result.setLinkSpeed(Integer.parseInt(elem.getTextTrim()));
            }
            
            elem = laIf.getChild(FULL_DUPLEX_XML);
            if (elem != null) {
                boolean fullduplex =
                		MappingUtils.toOnOffFlag(elem.getTextTrim());
                result.setFullDuplex(fullduplex);
            }
            
            elem = laIf.getChild(MAC_ADDRESS_ENABLE_XML);
            if (elem != null) {
                boolean macAddressEnable = MappingUtils.toOnOffFlag(elem.getTextTrim());
                result.setEnableOverrideMac(macAddressEnable);
            }
            
            elem = laIf.getChild(MAC_ADDRESS_XML);
            if (elem != null) {
                result.setOverrideMac(elem.getTextTrim());
            }
            
            elem = laIf.getChild(MEMBER_LIST_XML);
            if (elem != null) {
            	List<Element> memberList = elem.getChildren(MEMBER_XML);
            	
            	// Aggregation members are identified by device name only; a member element without
            	// if-dev-name is skipped.
            	for (Element item : memberList) {
            		elem = item.getChild(IF_DEV_NAME_XML);
            		if (elem != null) {
            			result.addMember(elem.getTextTrim());
            		}

            	}
            }
            
            elem = laIf.getChild(DOS_PREVENTION_XML);
            if (elem != null) {
            	result.setDosPrevention(MappingUtils.toOnOffFlag(elem.getTextTrim()));
            }
            
            elem = laIf.getChild(INTRA_INSPECTION_XML);
            if (elem != null) {
            	result.setIntraInspection(MappingUtils.toOnOffFlag(
                		elem.getTextTrim()));
            }                 
                    
            // Like the physical reader, this sets the server only when it is non-null; the writer
            // emits it only for trusted, optional and custom properties.
            DHCPserverObj dhcpserverObj = parseDHCPserver(laIf);
            if (dhcpserverObj != null) {
            	result.setDHCPServer(dhcpserverObj);
            }
            
            ArrayList<SecIPObj> secIps = parseSecondaryNetwork(laIf);
            result.setSecIPList(secIps);
            
            // Read for any property; xmlLAInterface writes the external section only for external
            // aggregations.
            ExternalIfObj externalIfObj = parseExternalIf(laIf);
            if (externalIfObj != null) {
            	result.setExternalIfObj(externalIfObj);
            }
            
            elem = laIf.getChild(IP_XML);
            if (elem != null) {
            	result.setIP(elem.getTextTrim());
            }
            elem = laIf.getChild(NETMASK_XML);
            if (elem != null) {
            	result.setNetmask(elem.getTextTrim());
            }
            elem = laIf.getChild(DEFAULT_GATEWAY_XML);
            if (elem != null) {
                result.setGateway(elem.getTextTrim());
            }
            
            elem = laIf.getChild(IP_NODE_TYPE_XML);
            if (elem != null) {
            	result.setIpNodeType(elem.getTextTrim());
            }
            
            IPv6IfObj ipv6IfObj = parsePv6If(laIf);
            result.setIpv6IfObj(ipv6IfObj);
            
        }catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return result;
    }
    
    //instantiate vlan interfaces
    public static VLANIfObj parseVLANInterface(Element root_element) {
        // Returns null when vlan-if, vlan-id or vif-property is missing. A bad vlan-id number
        // throws inside the try and returns an object holding only the device name.
        VLANIfObj result = null;
        Element elem = null;
        try {
            Element vlanIf = root_element.getChild(VLAN_IF_XML);
            if (vlanIf == null) {
            	logger.warn("Cannot locate tag: " + VLAN_IF_XML);
                return null;
            }
            result = new VLANIfObj();
            elem = vlanIf.getChild(IF_DEV_NAME_XML);
            if (elem != null) {
                result.setIfDevName(elem.getTextTrim());
            }
            
            elem = vlanIf.getChild(VLAN_ID_XML);
            if (elem == null) {
                logger.error(
                		"Can not locate VLAN ID tag: " + VLAN_ID_XML);
                return null;
            }
            // The VLAN ID is required and parsed with Integer.parseInt; the writer emits it as
            // decimal text.
            result.setVlanID(Integer.parseInt(elem.getTextTrim()));
                      
            elem = vlanIf.getChild(VLAN_INTRA_INSPECTION_XML);
            if (elem != null) {
                result.setIntraVLANInspection(MappingUtils.toOnOffFlag(
                        elem.getTextTrim()));
            } else {
            	logger.warn(
            			"Can not locate tag: " + VLAN_INTRA_INSPECTION_XML);
                // An absent intra-VLAN inspection tag is logged and treated as off.
                result.setIntraVLANInspection(false);
            }

            elem = vlanIf.getChild(VIF_PROPERTY_XML);
            if (elem == null) {
            	logger.error(
            			"Can not locate VLAN Property tag: " + VIF_PROPERTY_XML);
                return null;
            }
            result.setVifProp(MappingUtils.toInterfaceProp(elem.getTextTrim()));
                 
            elem = vlanIf.getChild(MEMBER_LIST_XML);
            if (elem != null) {
                List<Element> memberList = elem.getChildren(MEMBER_XML);
                for (Element item : memberList) {
                    // VLAN members keep their interface number as text, unlike bridge members,
                    // which store an int.
                    String ifNum = "";
                    String ifDevName = "";
                    boolean pvidEnabled = false;
                    elem = item.getChild(IF_NUM_XML);
                    if (elem != null) {
                        ifNum = elem.getTextTrim();
                    }
                    elem = item.getChild(IF_DEV_NAME_XML);
                    if (elem != null) {
                    	ifDevName = elem.getTextTrim();
                    }
                    elem = item.getChild(VLAN_ID_ENABLED_XML);
                    if (elem != null) {
                        pvidEnabled = MappingUtils.toOnOffFlag(
                                elem.getTextTrim());
                    }
                    // Example: pvid-enabled "1" makes the member untagged (false), and an absent
                    // or off flag makes it tagged.
                    result.addMember(ifNum, !pvidEnabled, ifDevName);
                }
            }

            // DHCP server and external sections are both read, whatever the VLAN property. On
            // write only one of them is emitted, chosen by whether the property is external.
            DHCPserverObj dhcpserverObj = parseDHCPserver(vlanIf);
            if (dhcpserverObj != null) {
            	result.setDHCPServer(dhcpserverObj);
            }

            ExternalIfObj externalIfObj = parseExternalIf(vlanIf);
            if (externalIfObj != null) {
            	result.setExternalIfObj(externalIfObj);
            }
            
            ArrayList<SecIPObj> secIps = parseSecondaryNetwork(vlanIf);
            result.setSecIPList(secIps);
                        
            elem = vlanIf.getChild(IP_XML);
            if (elem != null) {
                result.setIP(elem.getTextTrim());
            }
            elem = vlanIf.getChild(NETMASK_XML);
            if (elem != null) {
                result.setNetmask(elem.getTextTrim());
            }
            elem = vlanIf.getChild(DEFAULT_GATEWAY_XML);
            if (elem != null) {
                result.setGateway(elem.getTextTrim());
            }
            
            elem = vlanIf.getChild(IP_NODE_TYPE_XML);
            if (elem != null) {
                result.setIpNodeType(elem.getTextTrim());
            }
            
            IPv6IfObj ipv6IfObj = parsePv6If(vlanIf);
            result.setIpv6IfObj(ipv6IfObj);
            
        }catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return result;
    }
    
    //instantiate virtual interfaces
    public static VirtualIfObj parseVirtualIf(Element root_element) {
        // Returns null without logging when there is no virtual-if, which parseInterfaces treats
        // as a cue to try vlan-if. It returns null with a warning when vif-type is missing.
        VirtualIfObj result = null;
        Element elem = null;
        try {
            Element virIf = root_element.getChild(VIRTUAL_XML);
            if (virIf == null) {
                return null;
            }
            result = new VirtualIfObj();
            elem = virIf.getChild(IF_NUM_XML);
            if (elem != null) {
                result.setIfNum(Integer.parseInt(elem.getTextTrim()));
            }
            elem = virIf.getChild(VTYPE_XML);
            if (elem == null) {
            	logger.warn("Cannot locate tag: " + VTYPE_XML);
                return null;
            }
            String vifType = elem.getTextTrim();
            // MappingUtils.toVifType maps the stored type to the names tested below. Any other
            // type keeps only if-num and the type.
            vifType = MappingUtils.toVifType(vifType);
            result.setVifType(vifType);
            // For "VLAN Single" a VLAN ID and an IP are read. For "VLAN Range" only start and end
            // IDs are read, with no IP.
            if (vifType.equals("VLAN Single")) {
                elem = virIf.getChild(VLAN_ID_XML);
                if (elem != null) {
                    result.setVlanID(Integer.parseInt(elem.getTextTrim()));
                }
                elem = virIf.getChild(IP_XML);
                if (elem != null) {
                    result.setIP(elem.getTextTrim());
                }
            } else if (vifType.equals("VLAN Range")) {
                elem = virIf.getChild(VLAN_START_ID_XML);
                if (elem != null) {
                    result.setVlanStartID(Integer.parseInt(elem.getTextTrim()));
                }
                elem = virIf.getChild(VLAN_END_ID_XML);
                if (elem != null) {
                    result.setVlanEndID(Integer.parseInt(elem.getTextTrim()));
                }
            }
        }catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return result;
    }

    //instantiate wireless interfaces
    public static WirelessIfObj parseWirelessInterface(Element root_element) {
    	// Returns null when wireless-if is missing, otherwise the object filled up to any failure.
    	// Flags here use MappingUtils.booleanValue, and numbers use MappingUtils.intValue with the
    	// tag name.
    	WirelessIfObj result = null;
        Element elem = null;
        try {
            Element wirIf = root_element.getChild(WIRELESS_IF_XML);
            if (wirIf == null) {
            	logger.warn("Cannot locate tag: " + WIRELESS_IF_XML);
                return null;
            }
            result = new WirelessIfObj();

            elem = wirIf.getChild(ENABLE_XML);
            if (elem != null) {
                result.setEnabled(MappingUtils.booleanValue(elem.getTextTrim()));
            }

            elem = wirIf.getChild(IF_NUM_XML);
            if (elem != null) {
                result.setIfNum(MappingUtils.intValue(IF_NUM_XML, elem
                		.getTextTrim()));
            }
            
            elem = wirIf.getChild(IF_DEV_NAME_XML);
            if (elem != null) {
                result.setIfDevName(elem.getTextTrim());
            }
            
            elem = wirIf.getChild(MODE_XML);
            if (elem != null) {
                result.setMode(MappingUtils.intValue(MODE_XML, elem.getTextTrim()));
            }
            
            elem = wirIf.getChild(IF_PROPERTY_XML);
            if (elem != null) {
                result.setIfProp(MappingUtils.toInterfaceProp(elem.getTextTrim()));
            }
                       
            elem = wirIf.getChild(BRIDGE_TO_IF_NAME_XML);
            if (elem != null) {
                result.setBridgeToIf(elem.getTextTrim());
            }

            elem = wirIf.getChild(SSID_XML);
            if (elem != null) {
                result.setSSID(elem.getTextTrim());
            }

            elem = wirIf.getChild(AUTHTYPE_XML);
            if (elem != null) {
                result.setAuthtype(MappingUtils.intValue(AUTHTYPE_XML,
                          elem.getTextTrim()));
            }

            elem = wirIf.getChild(ENCTYPE_XML);
            if (elem != null) {
                result.setEnctype(MappingUtils.intValue(ENCTYPE_XML,
                        elem.getTextTrim()));
            }

            elem = wirIf.getChild(KEY_XML);
            if (elem != null) {
                result.setKey(MappingUtils.intValue(KEY_XML, elem
                		.getTextTrim()));
            }

            elem = wirIf.getChild(KEY1_XML);
            if (elem != null) {
                // getText keeps surrounding whitespace, so a key with leading or trailing spaces
                // is stored exactly; every other field in this reader is trimmed.
                result.setKey1(elem.getText());
            }

            elem = wirIf.getChild(KEY2_XML);
            if (elem != null) {
                result.setKey2(elem.getText());
            }

            elem = wirIf.getChild(KEY3_XML);
            if (elem != null) {
                result.setKey3(elem.getText());
            }

            elem = wirIf.getChild(KEY4_XML);
            if (elem != null) {
                result.setKey4(elem.getText());
            }

            elem = wirIf.getChild(KEYTYPE_XML);
            if (elem != null) {
                result.setKeytype(MappingUtils.intValue(KEYTYPE_XML, elem.getTextTrim()));
            }

            elem = wirIf.getChild(SSID_BCAST_XML);
            if (elem != null) {
                result.setSsidBcast(MappingUtils.booleanValue(
                          elem.getTextTrim()));
            }

            elem = wirIf.getChild(IP_XML);
            if (elem != null) {
                result.setIP(elem.getTextTrim());
            }
            elem = wirIf.getChild(NETMASK_XML);
            if (elem != null) {
                result.setNetmask(elem.getTextTrim());
            }
            elem = wirIf.getChild(GATEWAY_XML);
            if (elem != null) {
                result.setGateway(elem.getTextTrim());
            }

            elem = wirIf.getChild(LOGAUTH_XML);
            if (elem != null) {
                result.setLogauth(MappingUtils.booleanValue(elem.getTextTrim()));
            }

            elem = wirIf.getChild(REQUIRE_MUVPN_XML);
            if (elem != null) {
                result.setRequireMuvpn(MappingUtils.booleanValue(
                        elem.getTextTrim()));
            }

            elem = wirIf.getChild(AP_ISOLATION_XML);
            if (elem != null) {
                result.setApIsolation(MappingUtils.booleanValue(
                        elem.getTextTrim()));
            }

            elem = wirIf.getChild(THRESHOLD_XML);
            if (elem != null) {
                result.setThreshold(MappingUtils.intValue(THRESHOLD_XML,
                        elem.getTextTrim()));
            } else {
                // An absent threshold is stored as null rather than a default number, and
                // xmlWirelessInterface writes the tag only when the value is non-null.
                result.setThreshold(null);
            }

            elem = wirIf.getChild(RTS_THRESHOLD_XML);
            if (elem != null) {
                result.setRtsThreshold(
                        MappingUtils.intValue(RTS_THRESHOLD_XML,
                                elem.getTextTrim()));
            } else {
                // The RTS threshold follows the same rule: null when absent, omitted on write
                // while null.
                result.setRtsThreshold(null);
            }           
            elem = wirIf.getChild(EAPOL_VERSION_XML);
            if (elem != null) {
                result.setEapolVersion(elem.getTextTrim());
            }
            elem = wirIf.getChild(WPA_VERSION_XML);
            if (elem != null) {
                result.setWpaVersion(elem.getTextTrim());
            }
            elem = wirIf.getChild(EAP_REAUTH_PERIOD_XML);
            if (elem != null) {
                // The EAP values are stored as Integer objects, and the writer emits each one only
                // when it is non-null.
                result.setEapReAuthPeriod(new Integer(
                        MappingUtils.intValue(EAP_REAUTH_PERIOD_XML,
                        elem.getTextTrim())));
            }
            elem = wirIf.getChild(EAP_SERVER_XML);
            if (elem != null) {
                result.setEapServer(elem.getTextTrim());
            }
            elem = wirIf.getChild(EAP_PROTOCOL_XML);
            if (elem != null) {
                result.setEapProtocol(new Integer(
                        MappingUtils.intValue(EAP_PROTOCOL_XML,
                        elem.getTextTrim())));
            }
            elem = wirIf.getChild(EAP_TUNNEL_PROTOCOL_XML);
            if (elem != null) {
                result.setEapTunnelProtocol(new Integer(
                        MappingUtils.intValue(EAP_TUNNEL_PROTOCOL_XML,
                        elem.getTextTrim())));
            }
            // Certificate ID and CA name are both optional children. The writer creates
            // third-party-cert only when at least one of them is non-null.
            elem = wirIf.getChild(THIRD_PARTY_CERT_XML);
            if (elem != null) {
            	Element elem1 = elem.getChild(THIRD_PARTY_CERT_ID_XML);
            	if (elem1 != null) {
                    result.setThirdPartyCertID(new Integer(
                            MappingUtils.intValue(THIRD_PARTY_CERT_ID_XML,
                            elem1.getTextTrim())));
                }
                elem1 = elem.getChild(THIRD_PARTY_CA_NAME_XML);
                if (elem1 != null) {
                    result.setThirdPartyCAName(elem1.getTextTrim());
                }                
            }
            
            // A HotspotObj is created only when hotspot or external-hotspot is present; with
            // neither, null is stored. Both sections fill the same object under the fixed name and
            // label given to its constructor.
            HotspotObj hotspotObj = null;
            elem = wirIf.getChild(HOTSPOT_XML);            
            if (elem != null) {
            	hotspotObj = new HotspotObj("hotspot", "Hotspot", false);
                // Makes sure a custom page object exists before Hotspot.parseCustomPage fills it
                // from the hotspot element.
                if (null == hotspotObj.getCustomPageObj()) {
                	hotspotObj.setCustomPageObj(
                			new HotspotObj.CustomPageObj());
                }
                Hotspot.parseCustomPage(hotspotObj.getCustomPageObj(), 
                		elem);
            }
            
            elem = wirIf.getChild(EXTERNAL_HOTSPOT_XML);
            if (elem != null) {
            	// The object may already exist from the hotspot branch; it is reused so both parts
            	// end up in one object.
            	if (null == hotspotObj) {
            		hotspotObj = new HotspotObj("hotspot", "Hotspot", false);
            	}
            	if (null == hotspotObj.getExWebAuthObj()) {
                	hotspotObj.setExWebAuthObj(
                			new HotspotObj.ExternalAuthObj());
                }
                Hotspot.parseExAuthWebObj(hotspotObj.getExWebAuthObj(), 
                		elem);
            }

            result.setHotspotObj(hotspotObj);           
            
            elem = wirIf.getChild(STATIC_MAC_ACL_XML);
            if (elem != null) {
            	Element elem1 = elem.getChild(STATIC_MAC_ACL_ENABLE_XML);
                if (elem1 != null) {
                	result.setRestrictTrafficByMAC(
                			MappingUtils.booleanValue(elem1.getTextTrim()));
                }
            	// Members are read with the physical interface's MacAclBind type, so wireless and
            	// physical ACL entries share one class.
            	List<Element> bindList = elem.getChildren(MEMBER_XML);
                for (Element item : bindList) {
                	PhysicalIfObj.MacAclBind bind = new PhysicalIfObj.MacAclBind();
                    elem1 = item.getChild(NAME_XML);
                    if (elem1 != null) {
                    	bind.setName(elem1.getTextTrim());
                    }
                    elem1 = item.getChild(MAC_ADDRESS_XML);
                    if (elem1 != null) {
                    	bind.setMAC(elem1.getTextTrim());
                    }
                    result.addMacAclBind(bind);
                }

                
            }            
            
            // Both DHCP server and external sections are read whatever the mode.
            // xmlWirelessInterface later chooses which to write from the mode and the bridge-to
            // interface.
            DHCPserverObj dhcpserverObj = parseDHCPserver(wirIf);
            if (dhcpserverObj != null) {
            	result.setDHCPserverObj(dhcpserverObj);
            }
            
            ExternalIfObj externalIfObj = parseExternalIf(wirIf);
            if (externalIfObj != null) {
            	result.setExternalIfObj(externalIfObj);
            }
        }catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return result;
    }
    
    //instantiate secondary ip
    public static ArrayList<SecIPObj> parseSecondaryNetwork(
			Element root_element) {
		// Never returns null. With no secondary-ip-list it returns an empty list, and each
		// secondary-ip child adds one entry even without ip or netmask children.
		ArrayList<SecIPObj> result = new ArrayList<>();
	    Element elem = null;
        try {
            Element secondary_ip_list = root_element.getChild(SEC_IP_LIST_XML);
            if (secondary_ip_list != null) {
                List<Element> secIplists = secondary_ip_list.getChildren(SEC_IP_XML);
                for (Element item : secIplists) {
                	SecIPObj sec_ip = new SecIPObj();
                	result.add(sec_ip);

                    elem = item.getChild(IP_XML);
                    if (elem != null) {
                        sec_ip.setIP(elem.getTextTrim());
                    }

                    elem = item.getChild(NETMASK_XML);
                    if (elem != null) {
                        sec_ip.setNetMask(elem.getTextTrim());
                    }
                }
            }            
        }catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return result;
	}
	
	// instantiate DHCP server
	public static DHCPserverObj parseDHCPserver(Element root_element) {
		// Returns null when dhcp-server is missing (silently) or lacks server-type (with a
		// warning). Every section is read whatever the server type, though xmlDHCPserver writes
		// back only the sections for "Local" or "Relay".
		DHCPserverObj result = null;
		Element elem = null;
		List<Element> child_list = null;
		try {

			Element dhcp_server = root_element.getChild(DHCP_SERVER_XML);
			if (dhcp_server == null) {
				return null;
			}

			elem = dhcp_server.getChild(DHCP_SERVER_TYPE_XML);
			if (elem == null) {
				logger.warn("Cannot locate tag: " + DHCP_SERVER_TYPE_XML);
				return null;
			}
			result = new DHCPserverObj();
			result.setServerType(MappingUtils.toDHCPServerType(elem.getTextTrim()));

			// The pool list is replaced only when the list element exists; otherwise the object's
			// own default pool list is left in place.
			if (dhcp_server.getChild(DHCP_ADDR_POOL_LIST_XML) != null) {
				child_list = dhcp_server.getChild(
						DHCP_ADDR_POOL_LIST_XML).getChildren(DHCP_ADDR_POOL_XML);
				ArrayList<DHCPserverObj.AddressPoolObj> pools = new ArrayList<>();
				int offset = 0;
				for (Element address_pool : child_list) {
					DHCPserverObj.AddressPoolObj pool = new DHCPserverObj.AddressPoolObj();
					elem = address_pool.getChild(DHCP_START_IP_XML);
					if (null != elem) {
						pool.setStartIP(elem.getTextTrim());
					}
					elem = address_pool.getChild(DHCP_END_IP_XML);
					if (null != elem) {
						pool.setEndIP(elem.getTextTrim());
					}
					pools.add(pool);					
				}
				result.setAddressPoolList(pools);
			}
			
			elem = dhcp_server.getChild(DHCP_RESERVED_LIST_XML);
			if (elem != null) {
				child_list = elem.getChildren(DHCP_RESERVED_ADDR_XML);
				// Reserved entries are appended one at a time through appendReservedAddress, in
				// document order.
				for (Element address_reserve : child_list) {
					DHCPserverObj.AddressReserveObj reservedAddress = new DHCPserverObj.AddressReserveObj();
					elem = address_reserve.getChild(DHCP_HOST_NAME_XML);
					if (elem != null) {
						reservedAddress.setReservationName(elem.getTextTrim());
					}
					elem = address_reserve.getChild(DHCP_MAC_ADDRESS_XML);
					if (elem != null) {
						reservedAddress.setMacAddress(elem.getTextTrim());
					}
					elem = address_reserve.getChild(DHCP_RESERVED_IP_XML);
					if (elem != null) {
						reservedAddress.setIPAddress(elem.getTextTrim());
					}
					result.appendReservedAddress(reservedAddress);
				}
			}
			
			// A DNS object is always attached, even when neither domain-name nor dns-server-list
			// is present, so callers can rely on getDNSObj being non-null.
			DNSParamObj dns_param_obj = new DNSParamObj();
			result.setDNSObj(dns_param_obj);
			
			elem = dhcp_server.getChild("domain-name");
			if (elem != null) {
				dns_param_obj.setDomainName(elem.getTextTrim());
			}

			elem = dhcp_server.getChild("dns-server-list");
			if (elem != null) {
				child_list = elem.getChildren("dns-entry");
				String dns_server = "";
				// Each dns-entry is added after trimming; an empty entry is added as an empty
				// string rather than skipped.
				for (Element dns_entry : child_list) {
					dns_server = dns_entry.getTextTrim();
					dns_param_obj.addDNSServer(dns_server);
				}
			}
			
			elem = dhcp_server.getChild("wins-server-list");
			if (elem != null) {
				child_list = elem.getChildren("wins-server");
				String wins_server = "";
				for (Element wins_entry : child_list) {
					wins_server = wins_entry.getTextTrim();
					result.addWINSServer(wins_server);
				}
			}
			
			elem = dhcp_server.getChild(DHCP_LEASE_TIME_XML);
			if (elem != null) {
				result.setLeaseTime(Integer.parseInt(elem.getTextTrim()));
			}
			
			elem = dhcp_server.getChild(DHCP_TFTP_SERVER_IP_XML);
			if (elem != null) {
				result.setTFTPServerIP(elem.getTextTrim());
			}
			
			elem = dhcp_server.getChild(DHCP_TFTP_SERVER_NAME_XML);
			if (elem != null) {
				result.setTFTPServerName(elem.getTextTrim());
			}			
			
			elem = dhcp_server.getChild(DHCP_TFTP_BOOT_FILENAME_XML);
			if (elem != null) {
				result.setTFTPBootFilename(elem.getTextTrim());
			}	
			
			elem = dhcp_server.getChild(DHCP_TIME_OFFSET_XML);
			if (elem != null) {
				result.setTimeOffset(Integer.parseInt(elem.getTextTrim()));
			}
			
			elem = dhcp_server.getChild(DHCP_VENDOR_SPEC_XML);
			if (elem != null) {
				result.setVendorSpec(elem.getTextTrim());
			}
			
			elem = dhcp_server.getChild(DHCP_SIP_SERVER_XML);
			if (elem != null) {
				// Children are walked untyped, and only those named ip-entry are added; any other
				// child under sip-server is ignored.
				for (Object o : elem.getChildren()) {
					Element elem1 = (Element) o;
					String elemName = elem1.getName();
					if (null == elemName)  {
						continue;
					}
					if (elemName.equals(IP_ENTRY_XML)) {
						result.addSIPServer(elem1.getTextTrim());
					}
				}
			}
			
			elem = dhcp_server.getChild(DHCP_CAPWAP_AC_V4_XML);
			if (elem != null) {
				for (Object o : elem.getChildren()) {
					Element elem1 = (Element) o;
					String elemName = elem1.getName();
					if (null == elemName)  {
						continue;
					}
					if (elemName.equals(IP_ENTRY_XML)) {
						result.addCapWap(elem1.getTextTrim());
					}
				}
			}
			
			elem = dhcp_server.getChild(DHCP_STATE_XML);
			if (elem != null) {
				// Example: dhcp-state "40000" exceeds the short range, so parseShort throws. The
				// custom options and relay list below are then not read, and the partly filled
				// server is returned.
				result.setDhcpState(Short.parseShort(elem.getTextTrim()));
			}
			
			// Each custom-option child is parsed on its own; options lacking a code come back null
			// and are skipped.
			child_list = dhcp_server.getChildren(DHCP_CUSTOM_OPTION_XML);
			for (Element o : child_list) {
				DHCPOptionObj customObj = parseCustomObj(o);
				if (customObj != null) {
					result.addCustomOption(customObj);
				}
			}
			
			child_list = dhcp_server.getChildren(DHCP_RELAY_SERVER_IP_XML);
			ArrayList<String> relayList = new ArrayList<>();
			if (null != child_list) {
				for (Element o : child_list) {
					relayList.add(o.getTextTrim());
				}
			}
			// The relay list is always set, as an empty list when no relay-server-ip children
			// exist.
			result.setRelayServerIPList(relayList);
			
		} catch (Throwable t){
			t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
		return result;
	}
	
	/**
	 * Returns null when the element is null or has no code child. If the code text is not a
	 * number, the object is already created, so it is returned with its default code and nothing
	 * else read.
	 */
	private static DHCPOptionObj parseCustomObj(Element root_element) {
		DHCPOptionObj result = null;
		if (root_element == null) {
			return null;
		}
		Element elem = null;
		try {
			elem = root_element.getChild(DHCP_CUSTOM_OPTION_CODE_XML);
			if (elem == null) {
				logger.warn("Cannot locate tag for custom-option: " + DHCP_CUSTOM_OPTION_CODE_XML);
				return null;
			}
			result = new DHCPOptionObj();
			result.setCode(Integer.parseInt(elem.getTextTrim()));
			
			elem = root_element.getChild(DHCP_CUSTOM_OPTION_NAME_XML);
			if (elem != null) {
				result.setName(elem.getTextTrim());
			}
			
			elem = root_element.getChild(DHCP_CUSTOM_OPTION_TYPE_XML);
			if (elem != null) {
				result.setType(Integer.parseInt(elem.getTextTrim()));
			}
			
			elem = root_element.getChild(DHCP_CUSTOM_OPTION_VALUE_XML);
			if (elem != null) {
				result.setValue(elem.getTextTrim());
			}		
		}catch (Throwable t){
			t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
		
		return result;
	}
	
	// instantiate external interface Object
	public static ExternalIfObj parseExternalIf(Element root_element) {
		// Returns null when external-if is missing or lacks external-type. Both DHCP and PPPoE
		// client sections are read whatever the type, and each is stored only when non-null.
		ExternalIfObj result = null;
		Element elem = null;
		try {
			Element external_if = root_element.getChild(EXTERNAL_XML);
			if (external_if == null) {
				return null;
			}
			
			elem = external_if.getChild(EXTERNAL_TYPE_XML);
			if (elem == null) {
				logger.warn("Cannot locate tag: " + EXTERNAL_TYPE_XML);
				return null;
			}
			result = new ExternalIfObj();
			// MappingUtils.toPublicIPType gives the type string that xmlExternalIf compares with
			// "DHCP" and "PPPoE".
			result.setType(MappingUtils.toPublicIPType(elem.getTextTrim()));
			
			DHCPclientObj dhcp_client_obj = parseDHCPclient(external_if);
			if (dhcp_client_obj != null) {
				result.setDhcpClientObj(dhcp_client_obj);
			}
			
			PPPoEclientObj pppoe_client_obj = parsePPPoEclient(external_if);
			if (pppoe_client_obj != null) {
				result.setPppoeClientObj(pppoe_client_obj);
			}
			
			elem = external_if.getChild(DYANMIC_DNS_XML);
			if (elem != null) {
				result.setDynamicDnsEnabled(
						MappingUtils.toOnOffFlag(elem.getTextTrim()));
			}
		}catch (Throwable t){
			t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
		return result;
	}
	
	// instantiate DHCP client
	public static DHCPclientObj parseDHCPclient(Element root_element) {
		// Two shapes are accepted. A dhcp-client element yields an object only when host name, IP,
		// lease time, force-renew or auth token is present. Without dhcp-client, a dhcp-host-id
		// child yields an object holding just the host name. Otherwise the result is null.
		DHCPclientObj result = null;
		try {		
			Element dhcp_client = root_element.getChild(DHCP_CLIENT_XML);
			if (null != dhcp_client) {
                String hostName = "";
                String hostIP = "";
                String leaseTime = "";
                String clientID = "";
                Boolean forceRenew = null;
                String authToken = "";
                Element clientelem = null;
                
                clientelem = dhcp_client.getChild(DHCP_CLIENT_HOST_NAME_XML);
                if (null != clientelem) {
                	hostName = clientelem.getTextTrim();
                }
                
                clientelem = dhcp_client.getChild(DHCP_CLIENT_IP_XML);
                if (null != clientelem) {
                	hostIP = clientelem.getTextTrim();
                }
                
                clientelem = dhcp_client.getChild(DHCP_CLIENT_ID_XML);
                if (null != clientelem) {
                	clientID = clientelem.getTextTrim();
                }
                
                clientelem = dhcp_client.getChild(DHCP_CLIENT_LEASE_TIME_XML);
                if (null != clientelem) {
                	leaseTime = clientelem.getTextTrim();
                }
                
                clientelem = dhcp_client.getChild(DHCP_CLIENT_FORCE_RENEW_XML);
                if (null != clientelem) {
                	forceRenew = MappingUtils.toOnOffFlag(
                			clientelem.getTextTrim());
                }
                
                clientelem = dhcp_client.getChild(DHCP_CLIENT_AUTH_TOKEN_XML);
                if (null != clientelem) {
                	authToken = clientelem.getTextTrim();
                }
                
                // The client ID alone does not create an object. Example: dhcp-client containing
                // only client-id "abc" returns null.
                if (!hostName.equals("") || !hostIP.equals("") || 
                		!leaseTime.equals("") || forceRenew != null ||
                		!authToken.equals("")) {
                	result = new DHCPclientObj();
                	if (!hostName.equals("")) {
                		result.setHostName(hostName);
                	}
                	if (!hostIP.equals("")) {
                		result.setHostIP(hostIP);
                	}
                	if (!leaseTime.equals("")) {
                		// The lease time is parsed only when present. Non-numeric text throws and
                		// leaves the object without the fields set after this point.
                		result.setLeaseTime(Integer.parseInt(leaseTime));
                	}
                	// The client ID is set even when empty, so an object built here always has a
                	// non-null ID of at least "".
                	result.setClientID(clientID);
                	
                	if (forceRenew != null) {
                		result.setForceRenew(forceRenew);
                	}             	
                	
                	if (!authToken.equals("")) {
                		result.setAuthToken(authToken);
                	}
                }
            } else {
                Element dhcp_host_id = root_element.getChild(DHCP_HOST_ID_XML);
                if (dhcp_host_id != null) {
                	result = new DHCPclientObj();
                    result.setHostName(dhcp_host_id.getTextTrim());
                }
            }
		}catch (Throwable t){
			t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
		
		return result;
	}
	
	// instantiate pppoe client
	public static PPPoEclientObj parsePPPoEclient(Element root_element) {
		// Returns null when pppoe-client is missing, otherwise the object filled up to the first
		// number that fails to parse.
		PPPoEclientObj result = null;
		Element elem = null;
		try {
			Element pppoe_client = root_element.getChild(PPPOE_CLIENT_XML);
			if (pppoe_client == null) {
				return null;
			}
			result = new PPPoEclientObj();
			elem = pppoe_client.getChild(USER_NAME_XML);
			if (elem != null) {
				result.setUserName(elem.getTextTrim());
			}
			elem = pppoe_client.getChild(PASSWORD_XML);
			if (elem != null) {
				result.setPassword(elem.getTextTrim());
			}
			
            elem = pppoe_client.getChild(DIAL_ON_DEMAND_XML);
			if (elem != null) {
				result.setDialOnDemand(
						MappingUtils.toOnOffFlag(elem.getTextTrim()));
			}
			
			elem = pppoe_client.getChild(IDLE_TIMEOUT_XML);
			if (elem != null) {
				result.setIdleTimeout(Integer.parseInt(elem.getTextTrim()));
			}		
			
			elem = pppoe_client.getChild(RETRY_ENABLE_XML);
			if (elem != null) {
			    result.setRetryEnabled(
						MappingUtils.toOnOffFlag(elem.getTextTrim()));
			}			
			
			 elem = pppoe_client.getChild(RETRY_DELAY_XML);
			if (elem != null) {
			    result.setRetryDelay(Integer.parseInt(elem.getTextTrim()));
			}			
			
			elem = pppoe_client.getChild(RETRY_NUM_XML);
			if (elem != null) {
				result.setRetry(Integer.parseInt(elem.getTextTrim()));
			}			
			
			elem = pppoe_client.getChild(RETRY_INTERVAL_XML);
			if (elem != null) {
					 result.setRetryItvl(Integer.parseInt(elem.getTextTrim()));
			}			
			
			elem = pppoe_client.getChild(UNNUMBERED_ENABLED_XML);
			if (elem != null) {
				result.setStaticIPEnabled(MappingUtils.toOnOffFlag(
						elem.getTextTrim()));
			}
			
			// static-ip-enable is read after unnumbered-enabled and overwrites it. Example:
			// unnumbered-enabled "1" with static-ip-enable "0" gives false.
			elem = pppoe_client.getChild(STATIC_IP_ENABLED_XML);
			if (elem != null) {
				result.setStaticIPEnabled(MappingUtils.toOnOffFlag(
						elem.getTextTrim()));
			}
			
			elem = pppoe_client.getChild(UNNUMBERED_IP_XML);
			if (elem != null) {
				result.setStaticIP(elem.getTextTrim());
			}
			
			// static-ip likewise overwrites any unnumbered-ip value read just before.
			elem = pppoe_client.getChild(STATIC_IP_XML);
			if (elem != null) {
				result.setStaticIP(elem.getTextTrim());
			}
			
			elem = pppoe_client.getChild(NO_SEND_IP_XML);
			if (elem != null) {
				result.setNoSendIP(MappingUtils.toOnOffFlag(
						elem.getTextTrim()));
			}
			
			elem = pppoe_client.getChild(PPPOE_ENFORCE_IP_XML);
			if (elem != null) {
				result.setEnforceStaticIP(MappingUtils.toOnOffFlag(
						elem.getTextTrim()));
			}
			
			elem = pppoe_client.getChild(USE_PEER_DNS_XML);
			if (elem != null) {
				result.setUsePeerDNS(MappingUtils.toOnOffFlag(
						elem.getTextTrim()));
			}
			
			
			elem = pppoe_client.getChild(SERVICE_NAME_XML);
			if (elem != null) {
				result.setServiceName(elem.getTextTrim());
			}
			
			elem = pppoe_client.getChild(AC_NAME_XML);
			if (elem != null) {
				result.setACName(elem.getTextTrim());
			}
			
			elem = pppoe_client.getChild(UNIQUE_XML);
			if (elem != null) {
				result.setUnique(MappingUtils.toOnOffFlag(
						elem.getTextTrim()));
			}
			elem = pppoe_client.getChild(AUTH_TIMEOUT_XML);
			if (elem != null) {
				result.setAuthTimeout(Integer.parseInt(elem.getTextTrim()));
			}
			
			elem = pppoe_client.getChild(PPPD_MISC_XML);
			if (elem != null) {
				result.setPppdMisc(elem.getTextTrim());
			}

			elem = pppoe_client.getChild(AUTH_RETRY_XML);
			if (elem != null) {
			    result.setAuthRetry(Integer.parseInt(elem.getTextTrim()));
			}
			
			// Each auto-restart child is optional; a missing one leaves that field at the object's
			// default.
			elem = pppoe_client.getChild(AUTO_RESTART_XML);			
			if (elem != null) {
				Element autoRestartElem = elem.getChild(IF_ENABLED_XML);
				if (autoRestartElem != null) {
					result.setAutoRestartEnabled(MappingUtils.toOnOffFlag(
							autoRestartElem.getTextTrim()));
				}
			    autoRestartElem = elem.getChild(DAY_XML);
				if (autoRestartElem != null) {
					result.setAutoRestartDay(
							Integer.parseInt(autoRestartElem.getTextTrim()));
				}
				autoRestartElem = elem.getChild(HOUR_XML);
				if (autoRestartElem != null) {
					result.setAutoRestartHour(
							Integer.parseInt(autoRestartElem.getTextTrim()));
				}
				autoRestartElem = elem.getChild(MINUTE_XML);
				if (autoRestartElem != null) {
					result.setAutoRestartMinute(
							Integer.parseInt(autoRestartElem.getTextTrim()));
				}
			}		
		}catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
		return result;
	}
	
	// IPv6 interface instantiate section
	public static IPv6IfObj parsePv6If(Element root_element) {
		// Returns null when ip6-if is missing. Otherwise the advert, external and DHCPv6 server
		// parts are set from their readers, and those may be null.
		IPv6IfObj result = null;
		Element elem = null;
		try {
			Element v6_if = root_element.getChild(IP6_IF_XML);
			if (v6_if == null) {
				return null;
			}
			result = new IPv6IfObj();
			
			elem = v6_if.getChild(STATIC_ADDR6_LIST_XML);
			if (elem != null) {
				ArrayList<StaticAddr6Obj> addrList = new ArrayList<>();				
				List<Element> addrLists = elem.getChildren(STATIC_ADDR6_XML);
				// Each static-addr6 child gives one entry even when ip6-addr is missing; the
				// advert-prefix flag is read as on/off.
				for (Element item : addrLists) {
					StaticAddr6Obj addr = new StaticAddr6Obj();
					Element elem1 = item.getChild(IP6_ADDR_XML);
					if (elem1 != null) {
						addr.setIP6Addr(elem1.getTextTrim());
					}
					elem1 = item.getChild(ADVERT_PREFIX_XML);
					if (elem1 != null) {
						addr.setAdvertPrefix(
								MappingUtils.toOnOffFlag(elem1.getTextTrim()));
					}
					addrList.add(addr);
				}
				result.setStaticAddr6List(addrList);
			}
			
			elem = v6_if.getChild(MTU_XML);
			if (elem != null) {
				result.setMTU(Integer.parseInt(elem.getTextTrim()));
			}
			
			elem = v6_if.getChild(DEFAULT_GATEWAY_XML);
			if (elem != null) {
				result.setDefaultGateway(elem.getTextTrim());
			}
			
			elem = v6_if.getChild(HOP_LIMIT_XML);
			if (elem != null) {
				result.setHopLimit(Integer.parseInt(elem.getTextTrim()));
			}
			
			elem = v6_if.getChild(DAD_TRANSMIT_XML);
			if (elem != null) {
				result.setDadTransmit(Integer.parseInt(elem.getTextTrim()));
			}
			
			elem = v6_if.getChild(DAD_TRANSMIT_XML);
			if (elem != null) {
				result.setDadTransmit(Integer.parseInt(elem.getTextTrim()));
			}
			
			// Null when advert-conf is absent; xmlAdvertConf skips a null object.
			AdvertConfObj advertConf = parseAdvertConf(v6_if);
			result.setAdvertConf(advertConf);
            
			External6IfObj externalIF = parseExternal6IfObj(v6_if);
			result.setExternalIf(externalIF);
			
			DHCPv6ServerObj dhcpv6ServerObj = parseDHCPv6Server(v6_if);
			result.setDHCPv6Server(dhcpv6ServerObj);
		}catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
		return result;
	}
	
	public static AdvertConfObj parseAdvertConf(Element root_element) {
		// Returns null when advert-conf is missing. Otherwise each present field is read, the two
		// advert flags as on/off and the retransmit time as a long.
		AdvertConfObj result = null;
		Element elem = null;
		try {
			Element adver_conf = root_element.getChild(ADVERT_CONF_XML);
			if (adver_conf == null) {
				return null;
			}
			result = new AdvertConfObj();
			
			elem = adver_conf.getChild(SEND_ADVERT_XML);
			if (elem != null) {
				result.setSendAdvert(
						MappingUtils.toOnOffFlag(elem.getTextTrim()));
			}
			
			elem = adver_conf.getChild(ADVERT_PREFIX_LIST_XML);
			if (elem != null) {
				ArrayList<AdvertPrefixObj> advertPrefixList = 
						new ArrayList<>();				
				List<Element> addrLists = elem.getChildren(ADVERT_PREFIX_XML);
				for (Element item : addrLists) {
					// Prefixes that come back null are left out of the list.
					AdvertPrefixObj advertPrefix = parseAdvertPrefix(item);
					if (advertPrefix != null) {
						advertPrefixList.add(advertPrefix);
					}
				}
				// The prefix list is set only when advert-prefix-list exists; otherwise the
				// object's default list stays.
				result.setAdvertPrefixList(advertPrefixList);
			}
			
			elem = adver_conf.getChild(ADVERT_HOP_LIMIT_XML);
			if (elem != null) {
				result.setAdvertHopLimit(
						MappingUtils.toOnOffFlag(elem.getTextTrim()));
			}
			
			elem = adver_conf.getChild(ADVERT_MTU_XML);
			if (elem != null) {
				result.setAdvertMTU(
						MappingUtils.toOnOffFlag(elem.getTextTrim()));
			}
			
			elem = adver_conf.getChild(MAX_RTR_ADV_INTERVAL_XML);
			if (elem != null) {
				result.setMaxRtrAdvInterval(
						Integer.parseInt(elem.getTextTrim()));
			}
			
			elem = adver_conf.getChild(MIN_RTR_ADV_INTERVAL_XML);
			if (elem != null) {
				result.setMinRtrAdvInterval(
						Integer.parseInt(elem.getTextTrim()));
			}
			
			elem = adver_conf.getChild(ADVERT_MANAGED_FLAG_XML);
			if (elem != null) {
				result.setAdvertManagedFlag(
						MappingUtils.toOnOffFlag(elem.getTextTrim()));
			}
			
			elem = adver_conf.getChild(ADVERT_OTHER_CONFIG_FLAG_XML);
			if (elem != null) {
				result.setAdvertOtherConfigFlag(
						MappingUtils.toOnOffFlag(elem.getTextTrim()));
			}
			
			elem = adver_conf.getChild(ADVERT_DEFAULT_LIFE_TIME_XML);
			if (elem != null) {
				result.setAdvertDefaultLifeTime(
						Integer.parseInt(elem.getTextTrim()));
			}
			
			elem = adver_conf.getChild(ADVERT_REACHABLE_TIME_XML);
			if (elem != null) {
				result.setAdvertReachableTime(
						Integer.parseInt(elem.getTextTrim()));
			}
			
			elem = adver_conf.getChild(ADVERT_RETRANS_TIME_XML);
			if (elem != null) {
				result.setAdvertRetransTime(
						Long.parseLong(elem.getTextTrim()));
			}			
			
		}catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
		return result;
	}
	
	public static External6IfObj parseExternal6IfObj(Element root_element) {
		// Returns null when the IPv6 external-if is missing. Here external-type is a number parsed
		// with Integer.parseInt, not the mapped text used in the IPv4 external section.
		External6IfObj result = null;
		Element elem = null;
		try {
			Element external_if = root_element.getChild(EXTERNAL_IF_XML);
			if (external_if == null) {
				return null;
			}
			result = new External6IfObj();
			
			elem = external_if.getChild(EXTERNAL_TYPE_XML);			
			if (elem != null) {				
				result.setExternalType(Integer.parseInt(elem.getTextTrim()));
			}
			
			elem = external_if.getChild(AUTOCONF_XML);			
			if (elem != null) {				
				result.setAutoConf(MappingUtils.toOnOffFlag(
						elem.getTextTrim()));
			}
			
			// parseDHCPv6Client and parseDHCPv6ClientPD always return an object, so both are
			// non-null here, with their enabled flag showing whether the element existed.
			DHCPv6ClientObj dhcpv6ClientObj = parseDHCPv6Client(external_if);
			result.setDHCPv6Client(dhcpv6ClientObj);
			
			DHCPv6ClientPDObj dhcpv6ClientPDObj = 
					parseDHCPv6ClientPD(external_if);
			result.setDHCPv6ClientPD(dhcpv6ClientPDObj);
			
			
		}catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
		return result;
	}
	
	/**
	 * The object is created before any field is read, so a failure returns it partly filled, and a
	 * missing field leaves its default.
	 */
	public static AdvertPrefixObj parseAdvertPrefix(Element root_element) {
		AdvertPrefixObj result = null;
		Element elem = null;
		try {
			result = new AdvertPrefixObj();
			
			elem = root_element.getChild(IP6_NETWORK_ADDR_XML);			
			if (elem != null) {				
				result.setIP6NetworkAddr(elem.getTextTrim());
			}
			
			elem = root_element.getChild(VALID_LIFE_TIME_XML);			
			if (elem != null) {				
				// The lifetimes are parsed as long, so values above the int range are accepted.
				result.setValidLifeTime(Long.parseLong(elem.getTextTrim()));
			}
			
			elem = root_element.getChild(PREFER_LIFE_TIME_XML);			
			if (elem != null) {				
				result.setPreferLifeTime(Long.parseLong(elem.getTextTrim()));
			}
			
			elem = root_element.getChild(AUTONOMOUS_XML);			
			if (elem != null) {				
				result.setAutonomous(
						MappingUtils.toOnOffFlag(elem.getTextTrim()));
			}
			
			elem = root_element.getChild(ONLINK_XML);			
			if (elem != null) {				
				result.setOnlink(
						MappingUtils.toOnOffFlag(elem.getTextTrim()));
			}			
			
		}catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
		return result;
	}	
	
	public static DHCPv6ClientObj parseDHCPv6Client(Element root_element) {
		// Always returns an object. enabled is false when dhcp6-client is absent and true when
		// present, and xmlDHCPv6Client writes the element back only when enabled, so its presence
		// is kept.
		DHCPv6ClientObj result = new DHCPv6ClientObj();
		Element elem = null;
		
		try {
			Element dhcpv6_client = root_element.getChild(DHCPV6_CLIENT_XML);
			if (dhcpv6_client == null) {
				result.setEnabled(false);
				return result;
			} else {
				result.setEnabled(true);
			}
			
			elem = dhcpv6_client.getChild(RAPID_COMMIT_XML);
			if (elem != null) {
				result.setRapidCommit(
						MappingUtils.toOnOffFlag(elem.getTextTrim()));
			}
		}catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
		return result;
	}
	
	public static DHCPv6ClientPDObj parseDHCPv6ClientPD(Element root_element) {
		// Same pattern as the plain client: the object is always returned, enabled reflects
		// whether dhcp6-client-pd is present, and only rapid-commit is read from it.
		DHCPv6ClientPDObj result = new DHCPv6ClientPDObj();
		Element elem = null;
		try {
			Element dhcpv6_clientPD = root_element.getChild(
					DHCPV6_CLIENT_PD_XML);
			if (dhcpv6_clientPD == null) {
				result.setEnabled(false);
				return result;
			} else {
				result.setEnabled(true);
			}
			
			elem = dhcpv6_clientPD.getChild(RAPID_COMMIT_XML);
			if (elem != null) {
				result.setRapidCommit(
						MappingUtils.toOnOffFlag(elem.getTextTrim()));
			}
		}catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
		return result;
	}
	
	// instantiate DHCP v6 server
	public static DHCPv6ServerObj parseDHCPv6Server(Element root_element) {
		// Returns null when dhcp6-server is missing or lacks server-type. The object is created
		// before the type check but dropped in that case.
		DHCPv6ServerObj result = null;
		Element elem = null;
		try {
			Element dhcp6_server = root_element.getChild(DHCPV6_SERVER_XML);
			if (dhcp6_server == null) {
				return null;
			}
			result = new DHCPv6ServerObj();
			elem = dhcp6_server.getChild(DHCP_SERVER_TYPE_XML);
			if (elem == null) {
				logger.warn("Cannot locate tag: " + DHCP_SERVER_TYPE_XML);
				return null;
			}
			result.setServerType(MappingUtils.toDHCPServerType(elem.getTextTrim()));
			// As in the IPv4 reader, the address pool list is replaced only when its list element
			// exists.
			if (dhcp6_server.getChild(DHCP_ADDRESS6_POOL_LIST_XML) != null) {
				List<Element> child_list = dhcp6_server.getChild(
						DHCP_ADDRESS6_POOL_LIST_XML).getChildren(
						DHCP_ADDRESS6_POOL_XML);
				ArrayList<DHCPv6ServerObj.AddressPoolObj> pools = null;
				pools = new ArrayList<DHCPv6ServerObj.AddressPoolObj>();
				int offset = 0;
				for (Element address_pool : child_list) {
					DHCPv6ServerObj.AddressPoolObj pool = 
							new DHCPv6ServerObj.AddressPoolObj();
					elem = address_pool.getChild(DHCP_START_IP6_XML);
					if (null != elem) {
						pool.setStartIP(elem.getTextTrim());
					}
					elem = address_pool.getChild(DHCP_END_IP6_XML);
					if (null != elem) {
						pool.setEndIP(elem.getTextTrim());
					}
					pools.add(pool);					
				}
				result.setAddressPoolList(pools);
			}
			
			elem = dhcp6_server.getChild(DHCP_PREFIX6_POOL_LIST_XML);
			if (elem != null) {
				List<Element> child_list = elem.getChildren(
						DHCP_PREFIX6_POOL_XML);
				ArrayList<DHCPv6ServerObj.PrefixPoolObj> pools = null;
				pools = new ArrayList<DHCPv6ServerObj.PrefixPoolObj>();
				for (Element prefix_pool : child_list) {
					DHCPv6ServerObj.PrefixPoolObj pool = 
							new DHCPv6ServerObj.PrefixPoolObj();
					elem = prefix_pool.getChild(DHCP_START_PREFIX6_XML);
					if (null != elem) {
						pool.setStartPrefix(elem.getTextTrim());
					}
					elem = prefix_pool.getChild(DHCP_END_PREFIX6_XML);
					if (null != elem) {
						pool.setEndPrefix(elem.getTextTrim());
					}
					// The prefix length is parsed with Integer.parseInt; the writer emits it with
					// Integer.toString.
					elem = prefix_pool.getChild(DHCP_PREFIX6_LENGTH_XML);
					if (null != elem) {
						pool.setPrefixLength(
								 Integer.parseInt(elem.getTextTrim()));
					}					
					pools.add(pool);					
				}
				result.setPrefixPoolList(pools);
			}
			
			elem = dhcp6_server.getChild(DHCP_RESERVED_ADDRESS6_LIST_XML);
			if (elem != null) {
				List<Element> child_list = elem.getChildren(
						DHCP_RESERVED_ADDRESS6_XML);
				// Each reserved entry may hold an IPv6 address, a prefix or both; the writer emits
				// each of them only when non-empty.
				for (Element address_reserve : child_list) {
					DHCPv6ServerObj.AddressReserveObj reservedAddress = 
							new DHCPv6ServerObj.AddressReserveObj();
					elem = address_reserve.getChild(DHCP_HOST_NAME_XML);
					if (elem != null) {
						reservedAddress.setReservationName(elem.getTextTrim());
					}
					elem = address_reserve.getChild(DHCP_DHCP6_DUID_XML);
					if (elem != null) {
						reservedAddress.setDuid(elem.getTextTrim());
					}
					elem = address_reserve.getChild(DHCP_RESERVED_IP6_XML);
					if (elem != null) {
						reservedAddress.setIPAddress(elem.getTextTrim());
					}
					elem = address_reserve.getChild(DHCP_RESERVED_PREFIX6_XML);
					if (elem != null) {
						reservedAddress.setPrefix(elem.getTextTrim());
					}
					result.appendReservedAddress(reservedAddress);
				}
			}
			
			// A DNS object is always attached. Its servers come from dns6-entry children, not the
			// dns-entry name used for IPv4.
			DNSParamObj dns_param_obj = new DNSParamObj();
			result.setDNSObj(dns_param_obj);
			
			elem = dhcp6_server.getChild("domain-name");
			if (elem != null) {
				dns_param_obj.setDomainName(elem.getTextTrim());
			}

			elem = dhcp6_server.getChild("dns-server-list");
			if (elem != null) {
				List<Element> child_list = elem.getChildren("dns6-entry");
				String dns_server = "";
				for (Element dns_entry : child_list) {
					dns_server = dns_entry.getTextTrim();
					dns_param_obj.addDNSServer(dns_server);
				}
			}
			
			// A SIP object is always attached. Its entries come from sip6-entry children of
			// sip-server-list.
			SIPServerObj sipServerObj = new SIPServerObj();
			result.setSipServerObj(sipServerObj);
			
			elem = dhcp6_server.getChild(DHCP_SIP_SERVER_DOMAIN_XML);
			if (elem != null) {
				sipServerObj.setSipDomainName(elem.getTextTrim());
			}

			elem = dhcp6_server.getChild(DHCP_SIP_SERVER_LIST_XML);
			if (elem != null) {
				List<Element> child_list = elem.getChildren(DHCP_SIP_ENTRY6_XML);
				for (Element sipEntry : child_list) {
					sipServerObj.addSIPServer(sipEntry.getTextTrim());
				}
			}
			
			elem = dhcp6_server.getChild(RAPID_COMMIT_XML);
			if (elem != null) {
				result.setRapidCommit(
						MappingUtils.toOnOffFlag(elem.getTextTrim()));
			}
			
			elem = dhcp6_server.getChild(DHCP_PREFERRED_LIFETIME_XML);
			if (elem != null) {
				result.setPreferLifeTime(MappingUtils.longValue(
						DHCP_PREFERRED_LIFETIME_XML, elem.getTextTrim()));
			}
			
			elem = dhcp6_server.getChild(DHCP_VALID_LIFE_TIME_XML);
			if (elem != null) {
				result.setValidLifeTime(MappingUtils.longValue(
						DHCP_VALID_LIFE_TIME_XML, elem.getTextTrim()));
			}			
			
		}catch (Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
		return result;
	}
	
	/**
	 * Returns without writing when the element is not the document root. The interface list is
	 * reused when present, so new interface elements are appended after any already there; a
	 * license check failure is only logged.
	 */
	public static void xmlInterfaces(Element root_element, 
			InterfaceObj[] interfaces, HotspotObj[] hotspots, 
			SslVpnObj[] sslvpns, VPMPropertyManager manager) {
		try {
            if (!root_element.isRootElement()) {
                logger.error(
                		"xmlInterfaces(), top node is not root node");
                return;
            }
            Element interfaceList = root_element.getChild(INTERFACE_LIST_XML);
            if (interfaceList == null) {
            	interfaceList = new Element(INTERFACE_LIST_XML);
            	root_element.addContent(interfaceList);
            }
            
            try {
            	manager.getLicenseManager().getFeatureStatus(
            			Feature.FEATURE_V_INTERFACE);
            } catch (LicenseManagerException lmme) {
            	lmme.printStackTrace();
    			logger.error(lmme.getMessage(), lmme);
            }
            
            // enabled SSL VPNs in bridge mode (network mode 2), keyed by bridged interface
            Map<String, SslVpnObj> bridgeSslvpns = new HashMap<>();
            // Keyed by bridged interface name, so if two enabled bridge-mode SSL VPNs name the
            // same interface, the later one in the array replaces the earlier.
            if (sslvpns != null) {
	            for (SslVpnObj sslvpn : sslvpns) {
	            	if (sslvpn.isEnabled() && sslvpn.getNetworkMode() == 2) {
	            		bridgeSslvpns.put(sslvpn.getBridgeToIntf(), sslvpn);
	            	}
	            }
            }
            
            // Interfaces are written in array order, each as name, optional description, property
            // and an item list.
            for (int i = 0; i < interfaces.length; i++) {
            	InterfaceObj.Item[] ifItems = interfaces[i].getItems();
            	
            	Element interfaceElement = new Element(INTERFACE_XML);
            	interfaceList.addContent(interfaceElement);
            	interfaceElement.addContent(new Element(NAME_XML).setText(
                		interfaces[i].getName()));
            	// The description is written only when non-empty. The BOVPN and group overloads
            	// write it unconditionally.
            	if (interfaces[i].getDescr() != null && 
            			!interfaces[i].getDescr().isEmpty()) {
            		interfaceElement.addContent(new Element(
                            "description").setText(interfaces[i].getDescr()));
            	}            	
            	// The property is written as a decimal int. On re-read, its bits decide
            	// modifiability and whether IPSec items are kept.
            	interfaceElement.addContent(new Element("property").setText(
            			String.valueOf(interfaces[i].getProperty())));
            	            	
            	// An interface with no items gets no if-item-list element at all.
            	if (0 != ifItems.length) {
            		Element ifItemList = new Element(ITEM_LIST_XML);
            		interfaceElement.addContent(ifItemList);
            		for (int j = 0; j < ifItems.length; j++) {
            			Element ifItem = new Element("item");
            			ifItemList.addContent(ifItem);
            			String ifItemType = ifItems[j].getType();
            			// The display type is mapped back to its stored text, the reverse of the
            			// toInterfaceType call in parseInterfaces.
            			ifItem.addContent(new Element(ITEM_TYPE_XML).setText(
            					MappingUtils.fromInterfaceType(ifItemType)));
            			if (ifItemType.equals("Physical")) {
            				// Each branch casts the item object to the type its reader produced. A
            				// mismatch throws ClassCastException, which the outer catch logs,
            				// ending the loop so later interfaces are not written.
            				PhysicalIfObj phyIfObj = (PhysicalIfObj) ifItems[j].getItemObj();
            				xmlPhysicalIf(ifItem, phyIfObj, manager);
            			} else if (ifItemType.equals("Virtual")) {
            				VirtualIfObj virIfObj = (VirtualIfObj) ifItems[j].getItemObj();
            				xmlVirtualIf(ifItem, virIfObj);
            			} else if (ifItemType.equals("VLAN")) {
            				VLANIfObj vlanIfObj = (VLANIfObj) ifItems[j].getItemObj();
            				xmlVLANInterface(ifItem, vlanIfObj, manager);
            			} else if (ifItemType.equals("Bridge")) {
            				BridgeIfObj bridgeIfObj = (BridgeIfObj) ifItems[j].getItemObj();
            				xmlBridgeInterface(ifItem, bridgeIfObj,
             					bridgeSslvpns, manager);
            			} else if (ifItemType.equals("Link Aggregation")) {
            				LAIfObj laIfObj = (LAIfObj) ifItems[j].getItemObj();
            				xmlLAInterface(ifItem, laIfObj);
            			} else if (ifItemType.equals("Interface Group")) {
            				String ifname = (String) ifItems[j].getItemObj();
            				ifItem.addContent(new Element(
            						IF_NAME_XML).setText(ifname));
            			} else if (ifItemType.equals("IPSec")) {
            				String ipAction = (String) ifItems[j].getItemObj();
            				ifItem.addContent(new Element(
            						IPSEC_ACTION_XML).setText(ipAction));
            			} else if (ifItemType.equals("SSL-VPN")) {
            				String sslVpn = (String) ifItems[j].getItemObj();
            				ifItem.addContent(new Element(
            						SSLVPN_XML).setText(sslVpn));
            			} else if (ifItemType.equals("Wireless")) {
            				WirelessIfObj wirelessIfObj = 
            					(WirelessIfObj) ifItems[j].getItemObj();
            				// The hotspot array is passed only for the interface whose name equals
            				// this literal; every other wireless interface gets null and so writes
            				// no hotspot elements.
            				if (interfaces[i].getName().equals(
            						"WG-Wireless-Guest")) {
            					xmlWirelessInterface(ifItem, wirelessIfObj, hotspots, manager);
            				} else {
            					xmlWirelessInterface(ifItem, wirelessIfObj,
            						null, manager);
            				}
            			} else if (ifItemType.equals("L2TP")) {
            				String l2tpObjName = (String) ifItems[j].getItemObj();
            				ifItem.addContent(new Element(
            						L2TP_XML).setText(l2tpObjName));
            			} else if (ifItemType.equals("Secondary PPPoE")) {
            				SecPppoeIfObj secPppoeIfObj = 
            						(SecPppoeIfObj) ifItems[j].getItemObj();
            				xmlSecondaryPPPoEIf(ifItem, secPppoeIfObj, manager);
            			} else if (ifItemType.equals("BOVPN Interface Group")) {
            				String ikePolicyGroupObjName = (String) ifItems[j].getItemObj();
            				ifItem.addContent(new Element(
            						IKE_POLICY_GROUP_XML).setText(ikePolicyGroupObjName));
            			}
            		}
            	}            	
            } // for interfaces
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	/**
	 * Always writes if-dev-name, unlike the physical writer, which checks the manager's flag. The
	 * qos element carries a fixed bandwidth of "0" followed by the QoS marking.
	 */
	private static void xmlSecondaryPPPoEIf(Element item_element, 
			SecPppoeIfObj pppoeInterfaceObj, VPMPropertyManager manager) {
		try {
            Element secondaryPPPoEIf = new Element(SEC_PPPOE_IF_XML);
            item_element.addContent(secondaryPPPoEIf);            
            
            secondaryPPPoEIf.addContent(new Element(IF_NUM_XML).setText(
            		String.valueOf(pppoeInterfaceObj.getIfNum())));
            
            secondaryPPPoEIf.addContent(new Element(IF_DEV_NAME_XML).setText(
            		pppoeInterfaceObj.getIfDevName()));
            
            secondaryPPPoEIf.addContent(new Element(MTU_XML).setText(
            		String.valueOf(pppoeInterfaceObj.getMtu())));
            
            secondaryPPPoEIf.addContent(new Element(
            		SEC_PPPOE_ASSC_IF_XML).setText(
                    pppoeInterfaceObj.getAsscInterface()));
            
            Element qos = new Element(QOS_XML);
            secondaryPPPoEIf.addContent(qos);
            qos.addContent(new Element(MAX_LINK_BANDWIDTH_XML).setText("0"));
            QoSMarking.xmlQoSMarking(qos, pppoeInterfaceObj.getQosMarkingObj());
            PPPoEclientObj pppoeClientObj = pppoeInterfaceObj.getPppoeClientObj();
            // The PPPoE client goes directly under secondary-pppoe-if, where
            // parseSecPPPoEInterface looks for it; a null client writes nothing.
            xmlPPPoEclient(secondaryPPPoEIf, pppoeClientObj);            
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
	
	/**
	 * Writes one IPSec interface per BOVPN tunnel, looking up each tunnel's IPSec action by name
	 * through the manager. Tunnels whose action has useVif set are skipped, and a null useVif
	 * counts as false.
	 */
	public static void xmlInterfaces(Element root_element, 
			BovpnTunnelObj[] bovpns, VPMPropertyManager manager) {
		try {
            if (!root_element.isRootElement()) {
                logger.error(
                		"xmlInterfaces(), top node is not root node");
                return;
            }
            Element interfaceList = root_element.getChild(INTERFACE_LIST_XML);
            if (interfaceList == null) {
            	interfaceList = new Element(INTERFACE_LIST_XML);
            	root_element.addContent(interfaceList);
            }
            
            for (int i = 0; i < bovpns.length; i++) {
            	IPSecActionObj ipsecObj = (IPSecActionObj) manager.getProp(
            			"ipsec-action", 
            			bovpns[i].getIPSecActionObjName());
            	if (null == ipsecObj.getUseVif() || 
            			!ipsecObj.getUseVif()) {// filter out useVIF Tunnel
            		Element interfaceElement = new Element(INTERFACE_XML);
                	interfaceList.addContent(interfaceElement);
                	interfaceElement.addContent(new Element(NAME_XML).setText(
                    		bovpns[i].getName()));
                	interfaceElement.addContent(new Element(
                            "description").setText(bovpns[i].getDescr()));

                	// On re-read, parseInterfaces keeps this IPSec item only when the property
                	// written here has bit 8 set.
                	interfaceElement.addContent(new Element("property").setText(
                			String.valueOf(bovpns[i].getProperty())));
                	            	
                	Element ifItemList = new Element(ITEM_LIST_XML);
                	interfaceElement.addContent(ifItemList);
                	Element ifItem = new Element("item");
                	ifItemList.addContent(ifItem);
                	ifItem.addContent(new Element(ITEM_TYPE_XML).setText(
                			MappingUtils.fromInterfaceType("IPSec")));
                	ifItem.addContent(new Element(IPSEC_ACTION_XML).setText(
                			bovpns[i].getIPSecActionObjName()));
            	}            	
            } // for
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Writes one IPSec interface per group, with no filtering and always including a description
	 * element. It appends to the same interface list as the other overloads.
	 */
	public static void xmlInterfaces(Element root_element, 
			GroupMuvpnInfoObj[] groups, VPMPropertyManager manager) {
			try {
            if (!root_element.isRootElement()) {
                logger.error(
                		"xmlInterfaces(), top node is not root node");
                return;
            }
            Element interfaceList = root_element.getChild(INTERFACE_LIST_XML);
            if (interfaceList == null) {
            	interfaceList = new Element(INTERFACE_LIST_XML);
            	root_element.addContent(interfaceList);
            }
            
            for (int i = 0; i < groups.length; i++) {
            	Element interfaceElement = new Element(INTERFACE_XML);
            	interfaceList.addContent(interfaceElement);
            	interfaceElement.addContent(new Element(NAME_XML).setText(
                		groups[i].getName()));
            	interfaceElement.addContent(new Element(
                        "description").setText(groups[i].getDescr()));

            	interfaceElement.addContent(new Element("property").setText(
            			String.valueOf(groups[i].getProperty())));
            	            	
            	Element ifItemList = new Element(ITEM_LIST_XML);
            	interfaceElement.addContent(ifItemList);
            	Element ifItem = new Element("item");
            	ifItemList.addContent(ifItem);
            	ifItem.addContent(new Element(ITEM_TYPE_XML).setText(
            			MappingUtils.fromInterfaceType("IPSec")));
            	ifItem.addContent(new Element(IPSEC_ACTION_XML).setText(
            			groups[i].getIPSecActionObjName()));            	
            } // for
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	// configure XML of physical interface
    public static void xmlPhysicalIf(Element item_element, 
    		PhysicalIfObj phyIfObj, VPMPropertyManager manager) {
    	boolean isDropInMode = false;
    	try {
    	    SystemParamsObj systemParams = 
    	    		manager.getConfigDB().getSystemParams();
    	    if (!MappingUtils.outIPString(
    	    		systemParams.getTransModeSystIP()).equals("0.0.0.0")) {
    	        Boolean dropInMode = systemParams.getDropInMode();
                if (dropInMode != null) {
                	isDropInMode = true;
                }
    	    }
    	} catch (Throwable ignore) {
    		// ignore
    	}
        try {
            Element physicalInterface = new Element(PHYSICAL_XML);
            item_element.addContent(physicalInterface);
            physicalInterface.addContent(new Element(
                    IF_NUM_XML).setText(Integer.toString(
                    phyIfObj.getIfNum())));
            // if-num is always written; the device name only when the manager's write flag is on.
            if (manager.getWriteIfDevNameFlag()) {
                physicalInterface.addContent(new Element(IF_DEV_NAME_XML).setText(
                		phyIfObj.getIfDevName()));
            }            
            boolean ifEnabled = phyIfObj.getEnabled();
            physicalInterface.addContent(new Element(IF_ENABLED_XML).setText(
            		(ifEnabled) ? "1" : "0"));
            String ifProperty = phyIfObj.getIfProp();
            physicalInterface.addContent(new Element(
            		IF_PROPERTY_XML).setText(MappingUtils.fromInterfaceProp(
            				ifProperty)));
            
            String ipNodeType = phyIfObj.getIpNodeType();
            if (ipNodeType != null) {
                physicalInterface.addContent(new Element(
                        IP_NODE_TYPE_XML).setText(ipNodeType));
            }
            
            // VLAN, bridge and aggregation members get a placeholder IP from ConfigUtils plus the
            // null netmask, which parseInterfaces recognises and clears. Example: an enabled
            // trusted interface outside drop-in mode writes its own address; disabled, it writes
            // getNullIP instead.
            if (ifProperty.equals(ConfigConst.IF_PROP_VLAN)) {
                physicalInterface.addContent(new Element(
                        IP_XML).setText(ConfigUtils.getVlanIp(
                        		phyIfObj.getIfNum())));
                physicalInterface.addContent(new Element(
                        NETMASK_XML).setText(ConfigUtils.getNullNetmask()));
            } else if (ifProperty.equals(ConfigConst.IF_PROP_BRIDGE)) {
                physicalInterface.addContent(new Element(
                        IP_XML).setText(ConfigUtils.getBridgeIp(
                        		phyIfObj.getIfNum())));
                physicalInterface.addContent(new Element(NETMASK_XML).setText(ConfigUtils.getNullNetmask()));
            } else if (ifProperty.equals(ConfigConst.IF_PROP_LA)) {
            	physicalInterface.addContent(new Element(
                        IP_XML).setText(ConfigUtils.getLAIp(
                        		phyIfObj.getIfNum())));
                physicalInterface.addContent(new Element(
                        NETMASK_XML).setText(ConfigUtils.getNullNetmask()));
            } else if (ifEnabled && !isDropInMode) {
                physicalInterface.addContent(new Element(
                		IP_XML).setText(MappingUtils.outIPString(
                		phyIfObj.getIP())));
                physicalInterface.addContent(new Element(NETMASK_XML).setText(
                        MappingUtils.outIPString(phyIfObj.getNetmask())));
            } else {
                physicalInterface.addContent(new Element(
                        IP_XML).setText(ConfigUtils.getNullIP()));
                physicalInterface.addContent(new Element(
                        NETMASK_XML).setText(ConfigUtils.getNullNetmask()));
            }
            
            physicalInterface.addContent(new Element(MTU_XML).setText(
                    Integer.toString(phyIfObj.getMtu())));
            physicalInterface.addContent(new Element(
                    AUTO_NEGO_XML).setText(MappingUtils.fromOnOffFlag(
                    phyIfObj.getAutoNego())));
            physicalInterface.addContent(new Element(
                    LINK_SPEED_XML).setText(Integer.toString(
                    phyIfObj.getLinkSpeed())));
            physicalInterface.addContent(new Element(
                    MAC_ADDRESS_ENABLE_XML).setText(MappingUtils.fromOnOffFlag(phyIfObj.enableOverrideMac())));
            physicalInterface.addContent(new Element(
                    MAC_ADDRESS_XML).setText(phyIfObj.getOverrideMac()));
            physicalInterface.addContent(new Element(
                    FULL_DUPLEX_XML).setText(MappingUtils.fromOnOffFlag(
                    phyIfObj.getFullDuplex())));
            String gateway = phyIfObj.getGateway();
            // An empty or null gateway produces no default-gateway element.
            if (gateway != null && !gateway.equals("")) {
                physicalInterface.addContent(new Element(
                        DEFAULT_GATEWAY_XML).setText(
                        MappingUtils.outIPString(gateway)));
            }
            
            // xmlSecondaryNetwork writes nothing for a null array and an empty list element for an
            // empty one.
            xmlSecondaryNetwork(physicalInterface, phyIfObj.getSecIPs());
            physicalInterface.addContent(new Element(ANTI_SPOOF_XML).setText(
                    String.valueOf(phyIfObj.getAntiSpoof())));
            physicalInterface.addContent(new Element(ANTI_SCAN_XML).setText(
                    MappingUtils.fromOnOffFlag(phyIfObj.getAntiScan())));
            physicalInterface.addContent(new Element(BLOCK_NOTXML).setText(
                    MappingUtils.fromOnOffFlag(phyIfObj.getBlockNotif())));
            physicalInterface.addContent(new Element(
                    DOS_PREVENTION_XML).setText(MappingUtils.fromOnOffFlag(
                    phyIfObj.getDosPrevention())));
            
            SystemParamsObj systemParams = 
            		manager.getConfigDB().getSystemParams();
            String transModeSysIP = MappingUtils.outIPString(
            		systemParams.getTransModeSystIP());
    		boolean writeAutoHostMapping = false;
    		if (!transModeSysIP.equals("0.0.0.0")) {
    			Boolean dropInMode = systemParams.getDropInMode();
                if (dropInMode != null) {
                	writeAutoHostMapping = true;
                }
    		}
    		// The same transparent-mode condition as isDropInMode decides whether
    		// auto-host-mapping is written. When it is omitted, parsePhysicalIf falls back to the
    		// property-based default.
    		if (writeAutoHostMapping) {
    			physicalInterface.addContent(new Element(
            		AUTO_HOST_MAPPING_XML).setText(MappingUtils.fromOnOffFlag(
                    phyIfObj.getAutoHostMapping())));
    		}
            physicalInterface.addContent(new Element(INTRA_INSPECTION_XML).setText(
                    MappingUtils.fromOnOffFlag(phyIfObj.getIntraInspection())));
            String loginAddr = phyIfObj.getLoginAddr();
			if (loginAddr != null && !loginAddr.equals("")) {
                physicalInterface.addContent(new Element(
                        LOGIN_ADDR_XML).setText(loginAddr));
            }
			String noLoginAddr = phyIfObj.getNoLoginAddr();
			if (noLoginAddr != null && !noLoginAddr.equals("")) {
                physicalInterface.addContent(new Element(
                        NO_LOGIN_ADDR_XML).setText(noLoginAddr));
            }
			
			// The DHCP server is written only for trusted, optional and custom properties;
			// xmlDHCPserver itself returns for a null object.
			if (ConfigConst.IF_PROP_TRUSTED.equals(
					phyIfObj.getIfProp()) || 
					ConfigConst.IF_PROP_OPTIONAL.equals(
							phyIfObj.getIfProp()) ||
							ConfigConst.IF_PROP_CUSTOM.equals(
									phyIfObj.getIfProp())) {
				xmlDHCPserver(physicalInterface, phyIfObj.getDHCPserverObj());
            }
            
			// External interfaces get the external section plus both PMTU values. The DF bit below
			// is written for every property.
			if (ConfigConst.IF_PROP_EXTERNAL.equals(
					phyIfObj.getIfProp())) {
				xmlExternalIf(physicalInterface, phyIfObj.getExternalIfObj()); 
				
				Element minPmtuElem = new Element(VPN_MIN_PMTU_XML);
				minPmtuElem.setText(Integer.toString(phyIfObj.getMinPMTU()));
				physicalInterface.addContent(minPmtuElem);
				
				Element agingPmtuElem = new Element(VPN_AGING_PMTU_XML);
				agingPmtuElem.setText(Integer.toString(phyIfObj.getAgingPMTU()));
				physicalInterface.addContent(agingPmtuElem);
            }
			
			physicalInterface.addContent(new Element(
					VPN_DF_BIT_XML).setText(Integer.toString(
			        	phyIfObj.getVpnDFBit())));
			
			Element qos = new Element(QOS_XML);
            physicalInterface.addContent(qos);
            // max-link-bandwidth is always written inside qos, so parsePhysicalIf finds it on the
            // next read.
            qos.addContent(new Element(
            		MAX_LINK_BANDWIDTH_XML).setText(String.valueOf(
                    phyIfObj.getMaxOutBw())));
            QoSMarking.xmlQoSMarking(qos, phyIfObj.getQoSMarkingObj());
            
            Element staticMacIpBindsElement = new Element(
            		STATIC_MAC_IP_BINDS_XML);
            // The binds wrapper is always written. The list inside appears only when binds exist,
            // and restrict-traffic follows either way.
            physicalInterface.addContent(staticMacIpBindsElement);
            
            PhysicalIfObj.MacIpBind[] macIpBinds = phyIfObj.getMacIpBinds();
            if (macIpBinds.length > 0) {
            	Element staticMacIpBindListElem = new Element(
            			STATIC_MAC_IP_BIND_LIST_XML);
            	staticMacIpBindsElement.addContent(staticMacIpBindListElem); 
	            for (PhysicalIfObj.MacIpBind entry : macIpBinds) {
	            	Element staticMacIpBindElem = new Element(
	            			STATIC_MAC_IP_BIND_XML);
	            	staticMacIpBindListElem.addContent(staticMacIpBindElem);
	            	staticMacIpBindElem.addContent(new Element(IP_XML).setText(
	                        entry.getIP()));
	            	staticMacIpBindElem.addContent(new Element(
	            			MAC_ADDRESS_XML).setText(entry.getMAC()));
	            }
            }
            
            staticMacIpBindsElement.addContent(new Element(
        		RESTRICT_TRAFFIC_XML).setText(
        		MappingUtils.fromOnOffFlag(phyIfObj.getRestrictTraffic())));
            
            // The ACL element and its enable flag are always written. Each member gets a name only
            // when it is non-empty, and always a MAC.
            Element staticMacAclElem = new Element(STATIC_MAC_ACL_XML);
            physicalInterface.addContent(staticMacAclElem); 
            staticMacAclElem.addContent(new Element(
                    STATIC_MAC_ACL_ENABLE_XML).setText(MappingUtils.fromOnOffFlag(
                            phyIfObj.getRestrictTrafficByMAC())));
                    
            PhysicalIfObj.MacAclBind[] macAclBinds = phyIfObj.getMacAclBinds();
            if (macAclBinds != null && macAclBinds.length > 0) {
            	for (PhysicalIfObj.MacAclBind entry : macAclBinds) {
            		Element memberElem = new Element(MEMBER_XML);
            		staticMacAclElem.addContent(memberElem);
            		String name = entry.getName();
            		if (name != null && !name.isEmpty()) {
            			memberElem.addContent(new Element(
            					NAME_XML).setText(name));
            		}
            		memberElem.addContent(new Element(
                            MAC_ADDRESS_XML).setText(entry.getMAC()));
            	}                    		
            }
            
            // This changes the caller's object before writing. External interfaces gain an
            // external part and lose the DHCPv6 server; trusted, optional and custom ones lose the
            // external part; any other property drops IPv6 entirely. A disabled interface is
            // written unchanged.
            if (phyIfObj.getEnabled() && null != phyIfObj.getIPv6If()) {
                if (ifProperty.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    if (null == phyIfObj.getIPv6If().getExternalIf()) {
                        phyIfObj.getIPv6If().setExternalIf(
                        		new External6IfObj());
                    }
                    phyIfObj.getIPv6If().setDHCPv6Server(null);
                } else if (ifProperty.equals(ConfigConst.IF_PROP_TRUSTED) ||
                		ifProperty.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                		ifProperty.equals(ConfigConst.IF_PROP_CUSTOM)) {
                    phyIfObj.getIPv6If().setExternalIf(null);
                } else {
                    phyIfObj.setIPv6If(null);                	
                }
            }            
            xmlIPv6If(physicalInterface, phyIfObj.getIPv6If());
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
 // configure XML for bridge interface
    public static void xmlBridgeInterface(Element item_element, 
    		BridgeIfObj bridgeIfObj, Map<String, SslVpnObj> bridgeSslvpns,
    				VPMPropertyManager manager) {
        // if-num and if-dev-name are written only when the manager's flag is on. The security
        // zone, intra-bridge flag, members, IP and netmask are always written.
        try {
            Element bridgeIf = new Element(BRIDGE_IF_XML);
            item_element.addContent(bridgeIf);
            if (manager.getWriteIfDevNameFlag()) {
                bridgeIf.addContent(new Element(
                		IF_NUM_XML).setText(String.valueOf(
                				bridgeIfObj.getIfNum()))); 
                bridgeIf.addContent(new Element(IF_DEV_NAME_XML).setText(
                		bridgeIfObj.getIfDevName()));
            }
            Element securityZone = new Element(SECURITY_ZONE_XML);
            securityZone.setText(MappingUtils.fromInterfaceProp(
                        bridgeIfObj.getSecurityZone()));
            bridgeIf.addContent(securityZone);
            
            Element intraBridgeInspection = new Element(
            		BRIDGE_INTRA_INSPECTION_XML);
            intraBridgeInspection.setText(MappingUtils.fromOnOffFlag(
                    bridgeIfObj.getIntraBridgeInspection()));
            bridgeIf.addContent(intraBridgeInspection);

            Element memberList = new Element(MEMBER_LIST_XML);
            bridgeIf.addContent(memberList);
            BridgeIfObj.MemberEntry[] bridgeIfMembers = bridgeIfObj.getMembers();
            // a bridge used by an SSL VPN gets the SSL VPN device as first member
            if (bridgeSslvpns.containsKey(bridgeIfObj.getName())) {
                ArrayList<BridgeIfObj.MemberEntry> mbentys = new ArrayList<>();
                mbentys.add(new BridgeIfObj.MemberEntry(
                		SSL_VPN_BRIDGE_DEFAULT_MEMBER_IF_NUM, 
                		SSL_VPN_BRIDGE_DEFAULT_MEMBER_IF_DEV_NAME));
                mbentys.addAll(Arrays.asList(bridgeIfMembers));
                bridgeIfMembers = mbentys.toArray(
                		new BridgeIfObj.MemberEntry[0]);
            }
            
            for (BridgeIfObj.MemberEntry entry : bridgeIfMembers) {
                Element member = new Element(MEMBER_XML);
                memberList.addContent(member);
                member.addContent(new Element(
                        IF_NUM_XML).setText(
                        		String.valueOf(entry.getIfNum())));
                // Member if-num is always written; the device name only when the write flag is on.
                if (manager.getWriteIfDevNameFlag()) {
                    member.addContent(new Element(IF_DEV_NAME_XML).setText(entry.getIfDevName()));
                }
            }            
            if (bridgeIfObj.getIpNodeType() != null) {
                bridgeIf.addContent(new Element(
                        IP_NODE_TYPE_XML).setText(
                        		bridgeIfObj.getIpNodeType()));       	
            }
            Element ip = new Element(IP_XML);
            ip.setText(MappingUtils.outIPString(bridgeIfObj.getIP()));
            bridgeIf.addContent(ip);
              
            Element netmask = new Element(NETMASK_XML);
            netmask.setText(MappingUtils.outIPString(bridgeIfObj.getNetmask()));
            bridgeIf.addContent(netmask);
            
            // DHCP server, secondary IPs and IPv6 are written for every zone; each writer returns
            // for null input.
            xmlDHCPserver(bridgeIf, bridgeIfObj.getDHCPServer()); 
            xmlSecondaryNetwork(bridgeIf, bridgeIfObj.getSecIPs());
            xmlIPv6If(bridgeIf, bridgeIfObj.getIpv6IfObj());
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
  // configure XML for LA interface
    public static void xmlLAInterface(Element item_element, LAIfObj laIfObj) {
        // Needs no manager: if-num and if-dev-name are always written. The gateway is written only
        // for external aggregations with a non-empty value.
        try {
            Element laIf = new Element(LA_IF_XML);
            item_element.addContent(laIf);
            laIf.addContent(new Element(
            		IF_NUM_XML).setText(Integer.toString(
            				laIfObj.getIfNum())));
            laIf.addContent(new Element(
                    IF_DEV_NAME_XML).setText(laIfObj.getIfDevName()));
            laIf.addContent(new Element(MODE_XML).setText(
                    Integer.toString(laIfObj.getMode())));
            laIf.addContent(new Element(IF_PROPERTY_XML).setText(
                    MappingUtils.fromInterfaceProp(laIfObj.getIfProp())));
            laIf.addContent(new Element(IF_ENABLED_XML).setText(
                    MappingUtils.fromOnOffFlag(laIfObj.getEnabled())));
            
            if (laIfObj.getIpNodeType() != null) {
                laIf.addContent(new Element(
                        IP_NODE_TYPE_XML).setText(
                        		laIfObj.getIpNodeType()));       	
            }
            laIf.addContent(new Element(
            		IP_XML).setText(MappingUtils.outIPString(laIfObj.getIP())));
            laIf.addContent(new Element(NETMASK_XML).setText(
                    MappingUtils.outIPString(laIfObj.getNetmask())));
            
            if (laIfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
				String gateway = laIfObj.getGateway();
                if (gateway != null && !gateway.isEmpty()) {
                    laIf.addContent(new Element(
                            DEFAULT_GATEWAY_XML).setText(
                            MappingUtils.outIPString(gateway)));
                }
			}            
            
            laIf.addContent(new Element(MTU_XML).setText(
                    Integer.toString(laIfObj.getMtu())));
            laIf.addContent(new Element(
            		AUTO_NEGO_XML).setText(MappingUtils.fromOnOffFlag(
            		laIfObj.getAutoNego())));
            laIf.addContent(new Element(LINK_SPEED_XML).setText(
                    Integer.toString(laIfObj.getLinkSpeed())));            
            laIf.addContent(new Element(FULL_DUPLEX_XML).setText(
            		MappingUtils.fromOnOffFlag(laIfObj.getFullDuplex())));
            
            laIf.addContent(new Element(
            		MAC_ADDRESS_ENABLE_XML).setText(MappingUtils.fromOnOffFlag(laIfObj.enableOverrideMac())));
            // The override MAC is written only when non-empty, while the enable flag before it is
            // always written.
            if (laIfObj.getOverrideMac() != null && !laIfObj.getOverrideMac().isEmpty()) {
            	laIf.addContent(new Element(
            			MAC_ADDRESS_XML).setText(laIfObj.getOverrideMac()));  
            }
            
            Element memberList = new Element(MEMBER_LIST_XML);
            laIf.addContent(memberList);
            // Each member is written as its device name only, matching what parseLAInterface reads
            // back.
            for (String entry : laIfObj.getMembers()) {
                Element member = new Element(MEMBER_XML);
                memberList.addContent(member);
                member.addContent(new Element(
                        IF_DEV_NAME_XML).setText(entry));
            }
            
            laIf.addContent(new Element(
            		DOS_PREVENTION_XML).setText(
            		MappingUtils.fromOnOffFlag(laIfObj.getDosPrevention())));
            laIf.addContent(new Element(
            		INTRA_INSPECTION_XML).setText(
            		MappingUtils.fromOnOffFlag(laIfObj.getIntraInspection())));
            // As for physical interfaces, the DHCP server is written only for trusted, optional
            // and custom properties. Secondary IPs and IPv6 are written for any property.
            if (ConfigConst.IF_PROP_TRUSTED.equals(
					laIfObj.getIfProp()) || 
					ConfigConst.IF_PROP_OPTIONAL.equals(
							laIfObj.getIfProp()) ||
							ConfigConst.IF_PROP_CUSTOM.equals(
									laIfObj.getIfProp())) {
				xmlDHCPserver(laIf, laIfObj.getDHCPServer()); 
            }
            xmlSecondaryNetwork(laIf, laIfObj.getSecIPs());
            if (ConfigConst.IF_PROP_EXTERNAL.equals(
					laIfObj.getIfProp())) {
				xmlExternalIf(laIf, laIfObj.getExternalIfObj());
			}
            xmlIPv6If(laIf, laIfObj.getIpv6IfObj());
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    // configure XML for vlan interface
    public static void xmlVLANInterface(Element item_element, 
    		VLANIfObj vlanIfObj, VPMPropertyManager manager) {
        // The members array may be null; the loop condition checks it before indexing. if-num and
        // if-dev-name appear only when the write flag is on.
        try {
            VLANIfObj.MemberEntry[] members = vlanIfObj.getMembers();
            Element vlanIf = new Element(VLAN_IF_XML);
            item_element.addContent(vlanIf);
            if (manager.getWriteIfDevNameFlag()) {
                vlanIf.addContent(new Element(
                        IF_NUM_XML).setText(
                        		String.valueOf(vlanIfObj.getIfNum())));
                vlanIf.addContent(new Element(
                        IF_DEV_NAME_XML).setText(vlanIfObj.getIfDevName()));
            }
            Element vlanID = new Element(VLAN_ID_XML);
            vlanID.setText(String.valueOf(vlanIfObj.getVlanID()));
            vlanIf.addContent(vlanID);

            Element vifProp = new Element(VIF_PROPERTY_XML);
            vifProp.setText(MappingUtils.fromInterfaceProp(
                    vlanIfObj.getVifProp()));
            vlanIf.addContent(vifProp);
            
            Element intraVLANInspection = new Element(VLAN_INTRA_INSPECTION_XML);
            intraVLANInspection.setText(MappingUtils.fromOnOffFlag(
                    vlanIfObj.getIntraVLANInspection()));
            vlanIf.addContent(intraVLANInspection);

            Element memberList = new Element(MEMBER_LIST_XML);
            vlanIf.addContent(memberList);
            for (int i = 0; (members != null) && (i < members.length); i++) {
                Element member = new Element(MEMBER_XML);
                memberList.addContent(member);
                Element ifNum = new Element(IF_NUM_XML);
                ifNum.setText(String.valueOf(members[i].getIfNum()));
                member.addContent(ifNum);
                if (manager.getWriteIfDevNameFlag()) {
                	member.addContent(new Element(
                		IF_DEV_NAME_XML).setText(members[i].getIfDevName()));
                }
                Element tagged = new Element(VLAN_ID_ENABLED_XML);
                tagged.setText(
                		MappingUtils.fromOnOffFlag(
                				!members[i].getTagged()));
                member.addContent(tagged);
            }
            if (vlanIfObj.getIpNodeType() != null) {
                vlanIf.addContent(new Element(
                        IP_NODE_TYPE_XML).setText(
                        		vlanIfObj.getIpNodeType()));       	
            }
            Element ip = new Element(IP_XML);
            ip.setText(MappingUtils.outIPString(vlanIfObj.getIP()));
            vlanIf.addContent(ip);

            Element netmask = new Element(NETMASK_XML);
            netmask.setText(MappingUtils.outIPString(vlanIfObj.getNetmask()));
            vlanIf.addContent(netmask);
            
            // An external VLAN writes its gateway, if any, and the external section. Any other
            // property writes the DHCP server instead; this is not limited to trusted, optional
            // and custom as for physical interfaces.
            if (vlanIfObj.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                String gateway = vlanIfObj.getGateway();
                if (gateway != null && !gateway.equals("")) {
                    Element defaultGateway = new Element(
                    		DEFAULT_GATEWAY_XML);
                    defaultGateway.setText(
                    		MappingUtils.outIPString(gateway));
                    vlanIf.addContent(defaultGateway);
                }
                xmlExternalIf(vlanIf, vlanIfObj.getExternalIfObj());
            } else {
            	xmlDHCPserver(vlanIf, vlanIfObj.getDHCPServer());
            }
            
            // Unlike the physical writer, an empty secondary IP array produces no list element
            // here.
            if (vlanIfObj.getSecIPs() != null &&
            		vlanIfObj.getSecIPs().length > 0) {
                xmlSecondaryNetwork(vlanIf, vlanIfObj.getSecIPs());
            }
            xmlIPv6If(vlanIf, vlanIfObj.getIpv6IfObj());
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Writes if-num and the mapped type. A single VLAN adds its ID and IP, a range adds start and
     * end IDs, and any other type writes nothing further.
     */
    public static void xmlVirtualIf(Element item_element, VirtualIfObj virIfObj) {
        try {
            Element virIf = new Element(VIRTUAL_XML);
            item_element.addContent(virIf);
            virIf.addContent(new Element(
            		IF_NUM_XML).setText(Integer.toString(
                    virIfObj.getIfNum())));
            String vifType = virIfObj.getVifType();
            virIf.addContent(new Element(VTYPE_XML).setText(
                    MappingUtils.fromVifType(vifType)));
            if (vifType.equals("VLAN Single")) {
                virIf.addContent(new Element(VLAN_ID_XML).setText(
                        Integer.toString(virIfObj.getVlanID())));
                virIf.addContent(new Element(IP_XML).setText(
                        MappingUtils.outIPString(virIfObj.getIP())));
            } else if (vifType.equals("VLAN Range")) {
                virIf.addContent(new Element(VLAN_START_ID_XML).setText(
                        Integer.toString(virIfObj.getVlanStartID())));
                virIf.addContent(new Element(VLAN_END_ID_XML).setText(
                        Integer.toString(virIfObj.getVlanEndID())));
            }
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }


    /**
     * isWirelessModule comes from a ConfigUtils capability check. isDropInMode is derived below
     * from the transparent-mode IP and the drop-in flag only when that check passes. Any exception
     * leaves both false.
     */
    public static void xmlWirelessInterface(Element item_element, 
    		WirelessIfObj wirIfObj, HotspotObj[] hotspots, 
    		VPMPropertyManager manager) {
        boolean isDropInMode = false;
        boolean isWirelessModule = false;
        try {
        	isWirelessModule = ConfigUtils.isSupportWirelessAccessPointVersion11_9(manager);
        	if (isWirelessModule) {
        		SystemParamsObj systemParams = 
        			manager.getConfigDB().getSystemParams();
        		if (!MappingUtils.outIPString(
        				systemParams.getTransModeSystIP()).equals("0.0.0.0")) {
        			Boolean dropInMode = systemParams.getDropInMode();
        			if (dropInMode != null) {
	        			if (!dropInMode.booleanValue()) {
	        				isDropInMode = true;
	        			}
        			}
        		}
        	}
        } catch (Throwable ignore) {
        	//ignore
        }
        try {
            Element wirIf = new Element(WIRELESS_IF_XML);
            item_element.addContent(wirIf);

            Element enable = new Element(ENABLE_XML);
            enable.setText(MappingUtils.fromOnOffFlag(wirIfObj.isEnable()));
            wirIf.addContent(enable);

            Element ifNum = new Element(IF_NUM_XML);
            ifNum.setText(String.valueOf(wirIfObj.getIfNum()));
            wirIf.addContent(ifNum);
            // if-num is always written; if-dev-name only when the manager's write flag is on.
            if (manager.getWriteIfDevNameFlag()) {
            	Element ifDevName = new Element(
            			IF_DEV_NAME_XML);
            	ifDevName.setText(wirIfObj.getIfDevName());
            	wirIf.addContent(ifDevName);
            }

            Element mode = new Element(MODE_XML);
            mode.setText(String.valueOf(wirIfObj.getMode()));
            wirIf.addContent(mode);

            Element ifProperty = new Element(IF_PROPERTY_XML);
            ifProperty.setText(MappingUtils.fromInterfaceProp(wirIfObj.getIfProp()));
            wirIf.addContent(ifProperty);
   
            String bridgeToIf = wirIfObj.getBridgeToIf();
            if (bridgeToIf != null && !bridgeToIf.equals("")) {
                Element bridgeToIfName = new Element(
                		BRIDGE_TO_IF_NAME_XML);
                bridgeToIfName.setText(bridgeToIf);
                wirIf.addContent(bridgeToIfName);
            }

            // The SSID and the bridge-to name are written only when non-empty. The key index, key
            // texts, key type and SSID broadcast flag are always written.
            if (null != wirIfObj.getSSID() && !wirIfObj.getSSID().equals("")) {
                Element ssid = new Element(SSID_XML);
                ssid.setText(wirIfObj.getSSID());
                wirIf.addContent(ssid);
            }

            Element authtype = new Element(AUTHTYPE_XML);
            authtype.setText(String.valueOf(wirIfObj.getAuthtype()));
            wirIf.addContent(authtype);

            Element enctype = new Element(ENCTYPE_XML);
            enctype.setText(String.valueOf(wirIfObj.getEnctype()));
            wirIf.addContent(enctype);

            Element key = new Element(KEY_XML);
            key.setText(String.valueOf(wirIfObj.getKey()));
            wirIf.addContent(key);

            Element key1 = new Element(KEY1_XML);
            key1.setText(wirIfObj.getKey1());
            wirIf.addContent(key1);

            Element key2 = new Element(KEY2_XML);
            key2.setText(wirIfObj.getKey2());
            wirIf.addContent(key2);

            Element key3 = new Element(KEY3_XML);
            key3.setText(wirIfObj.getKey3());
            wirIf.addContent(key3);

            Element key4 = new Element(KEY4_XML);
            key4.setText(wirIfObj.getKey4());
            wirIf.addContent(key4);

            Element keytype = new Element(KEYTYPE_XML);
            keytype.setText(String.valueOf(wirIfObj.getKeytype()));
            wirIf.addContent(keytype);

            Element ssidBcast = new Element(SSID_BCAST_XML);
            ssidBcast.setText(
            		MappingUtils.fromOnOffFlag(wirIfObj.isSsidBcast()));
            wirIf.addContent(ssidBcast);

            String ifProp = wirIfObj.getIfProp();
            // As for physical interfaces, VLAN and bridge properties get ConfigUtils placeholders
            // with the null netmask.
            if (ifProp.equals(ConfigConst.IF_PROP_VLAN)) {
                Element ip = new Element(IP_XML);
                ip.setText(ConfigUtils.getVlanIp(wirIfObj.getIfNum()));
                wirIf.addContent(ip);

                Element netmask = new Element(NETMASK_XML);
                netmask.setText(ConfigUtils.getNullNetmask());
                wirIf.addContent(netmask);
            } else if (ifProp.equals(ConfigConst.IF_PROP_BRIDGE)) {
                Element ip = new Element(IP_XML);
                ip.setText(ConfigUtils.getBridgeIp(wirIfObj.getIfNum()));
                wirIf.addContent(ip);

                Element netmask = new Element(NETMASK_XML);
                netmask.setText(ConfigUtils.getNullNetmask());
                wirIf.addContent(netmask);
            } else {
                // A disabled interface, or the drop-in case on a supporting module, writes the
                // null IP and netmask; otherwise the stored address is written through
                // outIPString.
                if ((isDropInMode && isWirelessModule) || 
                		!wirIfObj.isEnable()) {
                    Element ip = new Element(IP_XML);
                    ip.setText(ConfigUtils.getNullIP());
                    wirIf.addContent(ip);

                    Element netmask = new Element(NETMASK_XML);
                    netmask.setText(ConfigUtils.getNullNetmask());
                    wirIf.addContent(netmask);
                } else {
                    Element ip = new Element(IP_XML);
                    ip.setText(MappingUtils.outIPString(wirIfObj.getIP()));
                    wirIf.addContent(ip);

                    Element netmask = new Element(NETMASK_XML);
                    netmask.setText(MappingUtils.outIPString(wirIfObj.getNetmask()));
                    wirIf.addContent(netmask);
                }
            }

            String gateway = wirIfObj.getGateway();
            // The gateway is written as stored, without the outIPString conversion used for the IP
            // and netmask.
            if (gateway != null && !gateway.equals("")) {
                Element gw = new Element(GATEWAY_XML);
                gw.setText(gateway);
                wirIf.addContent(gw);
            }

            Element logauth = new Element(LOGAUTH_XML);
            logauth.setText(MappingUtils.fromOnOffFlag(wirIfObj.isLogauth()));
            wirIf.addContent(logauth);

            Element requireMuvpn = new Element(REQUIRE_MUVPN_XML);
            requireMuvpn.setText(MappingUtils.fromOnOffFlag(
                        wirIfObj.isRequireMuvpn()));
            wirIf.addContent(requireMuvpn);

            Element apIsolation = new Element(AP_ISOLATION_XML);
            apIsolation.setText(MappingUtils.fromOnOffFlag(
                    wirIfObj.isApIsolation()));
            wirIf.addContent(apIsolation);

            // Null thresholds are left out, so the next read stores null again instead of a
            // number.
            if (wirIfObj.getThreshold() != null) {
	            Element threshold = new Element(THRESHOLD_XML);
	            threshold.setText(String.valueOf(wirIfObj.getThreshold()));
	            wirIf.addContent(threshold);
            }

            if (wirIfObj.getRtsThreshold() != null) {
	            Element rtsThreshold = new Element(RTS_THRESHOLD_XML);
	            rtsThreshold.setText(String.valueOf(
	                    wirIfObj.getRtsThreshold()));
	            wirIf.addContent(rtsThreshold);
            }            
            Element eapolVersion = new Element(EAPOL_VERSION_XML);
            eapolVersion.setText(wirIfObj.getEapolVersion());
            wirIf.addContent(eapolVersion);
            
            Element wpaVersion = new Element(WPA_VERSION_XML);
            wpaVersion.setText(wirIfObj.getWpaVersion());
            wirIf.addContent(wpaVersion);
            
            if (wirIfObj.getEapReAuthPeriod() != null) {
	            Element eapReAuthPeriod = new Element(EAP_REAUTH_PERIOD_XML);
	            eapReAuthPeriod.setText(wirIfObj.getEapReAuthPeriod().toString());
	            wirIf.addContent(eapReAuthPeriod);
            }
            if (wirIfObj.getEapServer() != null) {
	            Element eapServer = new Element(EAP_SERVER_XML);
	            eapServer.setText(wirIfObj.getEapServer().toString());
	            wirIf.addContent(eapServer);
            }
            if (wirIfObj.getEapProtocol() != null) {
	            Element eapProtocol = new Element(EAP_PROTOCOL_XML);
	            eapProtocol.setText(wirIfObj.getEapProtocol().toString());
	            wirIf.addContent(eapProtocol);
            }
            if (wirIfObj.getEapTunnelProtocol() != null) {
	            Element eapTunnelProtocol = new Element(EAP_TUNNEL_PROTOCOL_XML);
	            eapTunnelProtocol.setText(wirIfObj.getEapTunnelProtocol().toString());
	            wirIf.addContent(eapTunnelProtocol);
            }
            // third-party-cert is written only when at least one of its two children has a value,
            // and then holds just the non-null ones.
            if (wirIfObj.getThirdPartyCertID() != null ||
            		wirIfObj.getThirdPartyCAName() != null) {
                Element thirdPartyCert = new Element(THIRD_PARTY_CERT_XML);
                wirIf.addContent(thirdPartyCert);
            	if (wirIfObj.getThirdPartyCertID() != null) {
            		Element thirdPartyCertID = new Element(THIRD_PARTY_CERT_ID_XML);
                    thirdPartyCertID.setText(wirIfObj.getThirdPartyCertID().toString());
                    thirdPartyCert.addContent(thirdPartyCertID);
            	}
            	if (wirIfObj.getThirdPartyCAName() != null) {
            		Element thirdPartyCAName = new Element(THIRD_PARTY_CA_NAME_XML);
                    thirdPartyCAName.setText(wirIfObj.getThirdPartyCAName());
                    thirdPartyCert.addContent(thirdPartyCAName);
            	}
            }
                
			// Only the first hotspot in the array is used. When the interface is disabled, the
			// custom page and external auth objects are switched off before being written, which
			// also changes those shared objects.
			if (null != hotspots && hotspots.length > 0) {
				if (null != hotspots[0].getCustomPageObj()) {
					if (!wirIfObj.isEnable()) {
						hotspots[0].getCustomPageObj().setEnabled(false);
					}
					Element hotspot = new Element(HOTSPOT_XML);
					wirIf.addContent(hotspot);
					Hotspot.xmlCustomPageObj(hotspot, 
							hotspots[0].getCustomPageObj(), 
							false);
				}

				if (null != hotspots[0].getExWebAuthObj()) {
					if (!wirIfObj.isEnable()) {
						hotspots[0].getExWebAuthObj().setEnabled(false);
					}
					Element externalHotspot = new Element(
							EXTERNAL_HOTSPOT_XML);
					wirIf.addContent(externalHotspot);
					Hotspot.xmlExAuthWebObj(externalHotspot, 
							hotspots[0].getExWebAuthObj(), 
							false);
				}
			}
			
			PhysicalIfObj.MacAclBind[] macAclBinds = wirIfObj.getMacAclBinds();
			// Unlike the physical writer, the ACL element, including its enable flag, is written
			// only when there is at least one bind.
			if (macAclBinds != null && macAclBinds.length > 0) {
				Element staticMacAclElem = new Element(STATIC_MAC_ACL_XML);
            	wirIf.addContent(staticMacAclElem);
            	staticMacAclElem.addContent(new Element(
                        STATIC_MAC_ACL_ENABLE_XML).setText(MappingUtils.fromOnOffFlag(
                        		wirIfObj.getRestrictTrafficByMAC())));
            	
	            for (PhysicalIfObj.MacAclBind entry : macAclBinds) {
	            	Element memberElem = new Element(MEMBER_XML);
            		staticMacAclElem.addContent(memberElem);
            		String name = entry.getName();
            		if (name != null && !name.isEmpty()) {
            			memberElem.addContent(new Element(
            					NAME_XML).setText(name));
            		}
            		memberElem.addContent(new Element(
                            MAC_ADDRESS_XML).setText(entry.getMAC()));
	            }                    		
            }
            
            // Example: mode 2 with no bridge-to interface writes both the DHCP server and the
            // external section, while mode 3 bridged to another interface writes neither.
            if (wirIfObj.getMode() == 1 || (wirIfObj.getBridgeToIf() == null ||
            		wirIfObj.getBridgeToIf().isEmpty())) {
            	xmlDHCPserver(wirIf, wirIfObj.getDHCPserverObj());
            }
            
            if (wirIfObj.getMode() == 2) {
            	xmlExternalIf(wirIf, wirIfObj.getExternalIfObj());
            }            
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * A null array writes nothing. An empty array writes an empty secondary-ip-list element. Each
     * entry writes its IP and netmask, with null or whitespace-only values written as "".
     */
    public static void xmlSecondaryNetwork(Element physical_if, 
    		SecIPObj[] secondary_configs) {
    	if (secondary_configs == null) {
    		return;
    	}
        try {
            Element secondary_ip_list = new Element(SEC_IP_LIST_XML);
            physical_if.addContent(secondary_ip_list);
            for (SecIPObj secIP : secondary_configs) {
                Element secondary_ip = new Element(SEC_IP_XML);
                secondary_ip_list.addContent(secondary_ip);
                String ip = secIP.getIP();
                if (null == ip || ip.trim().equals("")) {
                	ip = "";
                }
                secondary_ip.addContent(new Element(
                	IP_XML).setText(ip));

                String netMask = secIP.getNetMask();
                if (null == netMask || netMask.trim().equals("")) {
                	netMask = "";
                }
                secondary_ip.addContent(new Element(NETMASK_XML).setText(netMask));
            }
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * A null server writes nothing. For "Local" the pools, reservations, DNS, WINS, lease time and
     * optional extras are written; for "Relay" only the relay addresses. Any other type writes
     * just server-type.
     */
    public static void xmlDHCPserver(Element physical_if, 
    		DHCPserverObj dhcpServerObj) {
        try {
            if (dhcpServerObj == null) {
                return;
            }
            Element dhcp_server = new Element(DHCP_SERVER_XML);
            physical_if.addContent(dhcp_server);
            dhcp_server.addContent(new Element(
                    DHCP_SERVER_TYPE_XML).setText(
                    MappingUtils.fromDHCPServerType(dhcpServerObj.getServerType())));
            String server_type = dhcpServerObj.getServerType();
            if (server_type.equals("Local")) {
                ArrayList<DHCPserverObj.AddressPoolObj> dhcpAddressPoolList = 
                		dhcpServerObj.getAddressPoolList();
                // The pool list element is omitted when there are no pools, so parseDHCPserver
                // leaves its default pool list on re-read.
                if (dhcpAddressPoolList != null 
                		&& dhcpAddressPoolList.size() > 0) {
                	Element addressPoolListElement = new Element(
                			DHCP_ADDR_POOL_LIST_XML);
                    for (int i = 0; i < dhcpAddressPoolList.size(); i++) {
                        Element addressPoolElement = new Element(
                        		DHCP_ADDR_POOL_XML);
                        DHCPserverObj.AddressPoolObj addressPoolObj = dhcpAddressPoolList.get(i);
                        addressPoolElement.addContent(new Element(
                            DHCP_START_IP_XML).setText(
                            		MappingUtils.outIPString(addressPoolObj.getStartIP())));
                        addressPoolElement.addContent(new Element(
                                DHCP_END_IP_XML).setText( 
                                		MappingUtils.outIPString(addressPoolObj.getEndIP())));
                        addressPoolListElement.addContent(addressPoolElement);
                    }
                    dhcp_server.addContent(addressPoolListElement);
                }                
                
                // The reserved list element is always written, empty when there are no
                // reservations, and each entry always carries all three children.
                Element reservedAddressListElement = new Element(
                		DHCP_RESERVED_LIST_XML);
                ArrayList<DHCPserverObj.AddressReserveObj> addressReservedList =
                			dhcpServerObj.getReservedAddresses();
                for (int i = 0; i < addressReservedList.size(); i++) {
                	Element reservedAddressElement = new Element(
                			DHCP_RESERVED_ADDR_XML);
                	DHCPserverObj.AddressReserveObj addressReserveObj =
                	     (DHCPserverObj.AddressReserveObj) addressReservedList.get(i);
                	Element reservedStaticIPElement = new Element(
                			DHCP_HOST_NAME_XML);
                	reservedStaticIPElement.setText(
                			addressReserveObj.getReservationName());
                	reservedAddressElement.addContent(reservedStaticIPElement);
                	Element MacAddressElement = new Element(
                			DHCP_MAC_ADDRESS_XML);
                	MacAddressElement.setText(
                			addressReserveObj.getMacAddress());
                	reservedAddressElement.addContent(MacAddressElement);
                	Element reservedIPElement = new Element(
                			DHCP_RESERVED_IP_XML);
                	reservedIPElement.setText(
                			MappingUtils.outIPString(addressReserveObj.getIPAddress()));
                	reservedAddressElement.addContent(reservedIPElement);
                	
                	reservedAddressListElement.addContent(reservedAddressElement);
                }
                
                dhcp_server.addContent(reservedAddressListElement);
                
                // Domain name, DNS list and WINS list are always written for a local server, each
                // possibly empty.
                DNSParamObj dns_param_obj = dhcpServerObj.getDNSObj();
                dhcp_server.addContent(new Element(
                		"domain-name").setText(dns_param_obj.getDomainName()));

                Element dns_server_list_Element =
                        new Element("dns-server-list");
                dhcp_server.addContent(dns_server_list_Element);
                ArrayList<String> dns_server_list = dns_param_obj.getDNSServerList();
                for (String dns_server : dns_server_list) {
                    dns_server_list_Element.addContent(
                    		new Element("dns-entry").setText(dns_server));
                }
                
                Element wins_server_list_Element =
                        new Element("wins-server-list");
                dhcp_server.addContent(wins_server_list_Element);
                ArrayList<String> wins_server_list =
                		dhcpServerObj.getWINSServerList();
                for (String wins_server : wins_server_list) {
                    wins_server_list_Element.addContent(
                    		new Element(
                    				"wins-server").setText(wins_server));
                }
                
                dhcp_server.addContent(new Element(
                		DHCP_LEASE_TIME_XML).setText(
                		String.valueOf(dhcpServerObj.getLeaseTime())));
                // TFTP fields, time offset and vendor spec are written only when set, so absent
                // values stay absent on re-read.
                if (null != dhcpServerObj.getTFTPServerIP() && 
                		!dhcpServerObj.getTFTPServerIP().isEmpty()) {
                	dhcp_server.addContent(new Element(
                			DHCP_TFTP_SERVER_IP_XML).setText(
                			dhcpServerObj.getTFTPServerIP()));
                }
                if (null != dhcpServerObj.getTFTPServerName() && 
                		!dhcpServerObj.getTFTPServerName().isEmpty()) {
                	dhcp_server.addContent(new Element(
                			DHCP_TFTP_SERVER_NAME_XML).setText(
                			dhcpServerObj.getTFTPServerName()));
                }
                
                if (null != dhcpServerObj.getTFTPBootFilename() && 
                		!dhcpServerObj.getTFTPBootFilename().isEmpty()) {
                	dhcp_server.addContent(new Element(
                			DHCP_TFTP_BOOT_FILENAME_XML).setText(
                			dhcpServerObj.getTFTPBootFilename()));
                }
                
                if (null != dhcpServerObj.getTimeOffset()) {
                	dhcp_server.addContent(new Element(
                			DHCP_TIME_OFFSET_XML).setText(
                			String.valueOf(dhcpServerObj.getTimeOffset())));
                }
                
                String vendorSpec = dhcpServerObj.getVendorSpec();
                if (null != vendorSpec && !vendorSpec.isEmpty()) {
                	dhcp_server.addContent(new Element(
                			DHCP_VENDOR_SPEC_XML).setText(vendorSpec));
                }
                
                Element sipServerElem = null;                
                ArrayList<String> sipServerList = dhcpServerObj.getSIPServerList();
                if (null != sipServerList && !sipServerList.isEmpty()) {
                	sipServerElem = new Element(DHCP_SIP_SERVER_XML);
                	dhcp_server.addContent(sipServerElem);
                	for (String sipServerEntry : sipServerList) {
                		sipServerElem.addContent(new Element(
                				IP_ENTRY_XML).setText(sipServerEntry));
                	}
                }
                
                // The CAPWAP list reuses the same variables as the SIP list and the same ip-entry
                // child name, but under its own element.
                sipServerList = dhcpServerObj.getCapWapList();
                if (null != sipServerList && !sipServerList.isEmpty()) {
                	sipServerElem = new Element(DHCP_CAPWAP_AC_V4_XML);
                	dhcp_server.addContent(sipServerElem);
                	for (String sipServerEntry : sipServerList) {
                		sipServerElem.addContent(new Element(
                				IP_ENTRY_XML).setText(sipServerEntry));
                	}
                }
                
                if (null != dhcpServerObj.getDhcpState()) {
                	dhcp_server.addContent(new Element(
                			DHCP_STATE_XML).setText(
                			String.valueOf(dhcpServerObj.getDhcpState())));
            	}
                ArrayList<DHCPOptionObj> customOptions = 
                		dhcpServerObj.getCustomOptionsList();
                if (null != customOptions && !customOptions.isEmpty()) {
                	// Custom options go directly under dhcp-server, where parseDHCPserver looks
                	// for them.
                	xmlCustomOptions(dhcp_server, customOptions);
                }
            } else if (server_type.equals("Relay")) {
                // Each relay address becomes its own relay-server-ip child, passed through
                // outIPString.
                for (String relayServerIP : dhcpServerObj.getRelayServerIPList()) {
                    dhcp_server.addContent(new Element(
                    		DHCP_RELAY_SERVER_IP_XML).setText(
                    		MappingUtils.outIPString(relayServerIP)));
                }
            }
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    // adds one custom-option element per DHCP option to the dhcp-server element
    private static void xmlCustomOptions(Element rootElement, 
    		ArrayList<DHCPOptionObj> customList) {
    	// A null parent or list writes nothing; an empty list also adds nothing.
    	if (null == rootElement || null == customList) {
    		return;
    	}
    	try {
    		for (DHCPOptionObj customObj : customList) {
    			Element customElement = new Element(
    					DHCP_CUSTOM_OPTION_XML);
    			rootElement.addContent(customElement);
    			customElement.addContent(new Element(
    					DHCP_CUSTOM_OPTION_CODE_XML).setText(
    					String.valueOf(customObj.getCode())));
    			customElement.addContent(new Element(
    					DHCP_CUSTOM_OPTION_NAME_XML).setText(
    					customObj.getName()));
    			customElement.addContent(new Element(
    					DHCP_CUSTOM_OPTION_TYPE_XML).setText(
    					String.valueOf(customObj.getType())));
    			customElement.addContent(new Element(
    					DHCP_CUSTOM_OPTION_VALUE_XML).setText(
    					customObj.getValue()));
    		}
    	} catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * A null object writes nothing. Otherwise it writes the mapped type, the DHCP or PPPoE client
     * section for that type only, and the dynamic DNS flag as "1"/"0".
     */
    public static void xmlExternalIf(Element physical_if, 
    		ExternalIfObj externalIfObj) {
        try {
            if (externalIfObj == null) {
                return;
            }
            Element external_if = new Element(EXTERNAL_XML);
            physical_if.addContent(external_if);
            external_if.addContent(new Element(
            		EXTERNAL_TYPE_XML).setText(
            		MappingUtils.fromPublicIPType(externalIfObj.getType())));
            String type = externalIfObj.getType();
            if (type.equals("DHCP")) {
                xmlDHCPclient(external_if, externalIfObj.getDhcpClientObj());
            } else if (type.equals("PPPoE")) {
                xmlPPPoEclient(external_if, externalIfObj.getPppoeClientObj());
            } 

            boolean val = externalIfObj.isDynamicDnsEnabled();
            external_if.addContent(new Element(DYANMIC_DNS_XML).setText(
                    (val ? "1" : "0")));
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }
    
    /**
     * A null object writes nothing. Otherwise dhcp-client is always added, even if every field
     * below is left out.
     */
    public static void xmlDHCPclient(Element external_if, DHCPclientObj dhcpClientObj) {
        if (null == dhcpClientObj) {
        	return;
        }
        
        Element dhcp_client = new Element(DHCP_CLIENT_XML);
        external_if.addContent(dhcp_client);
        try {
        	if (!dhcpClientObj.getHostName().equals("")) {
        		Element hostName = new Element(DHCP_CLIENT_HOST_NAME_XML);
        		hostName.setText(dhcpClientObj.getHostName());
        		dhcp_client.addContent(hostName);
        	}
        	
        	if (!dhcpClientObj.getHostIP().equals("")) {
        		Element hostIP = new Element(DHCP_CLIENT_IP_XML);
        		hostIP.setText(dhcpClientObj.getHostIP());
        		dhcp_client.addContent(hostIP);
        	}
        	
        	// The client ID is passed through outIPString before writing, as the IP fields are.
        	if (!dhcpClientObj.getClientID().equals("")) {
        		Element clientID = new Element(DHCP_CLIENT_ID_XML);
        		clientID.setText(
        				MappingUtils.outIPString(dhcpClientObj.getClientID()));
        		dhcp_client.addContent(clientID);
        	}
        	
        	// A lease time of -1 is left out.
        	if (-1 != dhcpClientObj.getLeaseTime()) {
        		Element leaseTime = new Element(
        				DHCP_CLIENT_LEASE_TIME_XML);
        		leaseTime.setText(
        				String.valueOf(dhcpClientObj.getLeaseTime()));
        		dhcp_client.addContent(leaseTime);
        	}
        	
        	Boolean forceRenew = dhcpClientObj.getForceRenew();
        	if (forceRenew != null) {
        		Element forceRenewElem = new Element(
        				DHCP_CLIENT_FORCE_RENEW_XML);
        		forceRenewElem.setText(MappingUtils.fromOnOffFlag(forceRenew));
        		dhcp_client.addContent(forceRenewElem);
        	}
        	
        	if (!dhcpClientObj.getAuthToken().equals("")) {
        		Element authToken = new Element(DHCP_CLIENT_AUTH_TOKEN_XML);
        		authToken.setText(dhcpClientObj.getAuthToken());
        		dhcp_client.addContent(authToken);
        	}
        	
		} catch (Throwable t) {
			t.printStackTrace();
            logger.error(t.getMessage(), t);
		}
        
    }
    
    /**
     * Username, password, dial-on-demand, idle timeout, retry settings and static-ip-enable are
     * always written. Optional Boolean flags and names appear only when set.
     */
    public static void xmlPPPoEclient(Element external_if, PPPoEclientObj pppoeObj) {
        try {
            if (pppoeObj == null) {
                return;
            }
            Element pppoe_client = new Element(PPPOE_CLIENT_XML);
            external_if.addContent(pppoe_client);

            pppoe_client.addContent(new Element(USER_NAME_XML).setText(
                        pppoeObj.getUserName()));
            pppoe_client.addContent(new Element(PASSWORD_XML).setText(
                        pppoeObj.getPassword()));

            pppoe_client.addContent(new Element(DIAL_ON_DEMAND_XML).setText(
                        MappingUtils.fromOnOffFlag(
                                                pppoeObj.getDialOnDemand())));

            pppoe_client.addContent(new Element(IDLE_TIMEOUT_XML).setText(
                        String.valueOf(pppoeObj.getIdleTimeout())));
            
            pppoe_client.addContent(new Element(RETRY_ENABLE_XML).setText(
                    MappingUtils.fromOnOffFlag(pppoeObj.getRetryEnabled())));
            
            pppoe_client.addContent(new Element(RETRY_DELAY_XML).setText(
                    String.valueOf(pppoeObj.getRetryDelay())));

            pppoe_client.addContent(new Element(RETRY_NUM_XML).setText(
                        String.valueOf(pppoeObj.getRetry())));
            
            pppoe_client.addContent(new Element(RETRY_INTERVAL_XML).setText(
                        String.valueOf(pppoeObj.getRetryItvl())));

            pppoe_client.addContent(new Element(STATIC_IP_ENABLED_XML).setText(
                        MappingUtils.fromOnOffFlag(
                                                pppoeObj.getStaticIPEnabled())));

            Element ip_elem;
            if ((null != pppoeObj.getStaticIP()) &&
                            !pppoeObj.getStaticIP().equals("") && 
                            !pppoeObj.getStaticIP().equals("0.0.0.0")) {
            	ip_elem = new Element(STATIC_IP_XML).setText(
                		MappingUtils.outIPString(pppoeObj.getStaticIP()));
            } else {
            	ip_elem = new Element(STATIC_IP_XML).setText("");
            }
            pppoe_client.addContent(ip_elem);
            if (null != pppoeObj.getNoSendIP()) {
            	pppoe_client.addContent(new Element(NO_SEND_IP_XML).setText(
                            MappingUtils.fromOnOffFlag(
                            							pppoeObj.getNoSendIP())));
            }
            if (null != pppoeObj.getEnforceStaticIP()) {
            	pppoe_client.addContent(new Element(PPPOE_ENFORCE_IP_XML).setText(
                        MappingUtils.fromOnOffFlag(
                                                pppoeObj.getEnforceStaticIP())));
            }
            if (null != pppoeObj.getUsePeerDNS()) {
            	pppoe_client.addContent(new Element(USE_PEER_DNS_XML).setText(
                        MappingUtils.fromOnOffFlag(
                                                pppoeObj.getUsePeerDNS())));
            }
            if (null != pppoeObj.getServiceName() && !pppoeObj.getServiceName().equals("")) {
            	pppoe_client.addContent(new Element(SERVICE_NAME_XML).setText(
                        pppoeObj.getServiceName()));
            }
            if (null != pppoeObj.getACName() && !pppoeObj.getACName().equals("")) {
            	pppoe_client.addContent(new Element(AC_NAME_XML).setText(
                        pppoeObj.getACName()));
            }
            pppoe_client.addContent(new Element(UNIQUE_XML).setText(
                    MappingUtils.fromOnOffFlag(pppoeObj.getUnique())));
            pppoe_client.addContent(new Element(AUTH_TIMEOUT_XML).setText(
            		String.valueOf(pppoeObj.getAuthTimeout())));
            String pppdMisc = pppoeObj.getPppdMisc();
            if (pppdMisc != null && !pppdMisc.isEmpty()) {
                pppoe_client.addContent(new Element(PPPD_MISC_XML).setText(
            		pppdMisc));
            }
            pppoe_client.addContent(new Element(AUTH_RETRY_XML).setText(
            		String.valueOf(pppoeObj.getAuthRetry())));
            
            // The auto-restart block is written only when enabled, and then always holds all four
            // children.
            if (pppoeObj.isAutoRestartEnabled()) {
            	Element autoRestartElem = new Element(AUTO_RESTART_XML);
            	pppoe_client.addContent(autoRestartElem);
            	
            	autoRestartElem.addContent(new Element(IF_ENABLED_XML).setText(
                        MappingUtils.fromOnOffFlag(pppoeObj.isAutoRestartEnabled())));
                autoRestartElem.addContent(new Element(DAY_XML).setText(
                		String.valueOf(pppoeObj.getAutoRestartDay())));
                autoRestartElem.addContent(new Element(HOUR_XML).setText(
                		String.valueOf(pppoeObj.getAutoRestartHour())));
                autoRestartElem.addContent(new Element(MINUTE_XML).setText(
                		String.valueOf(pppoeObj.getAutoRestartMinute())));
            }
            
        } catch (Throwable t)  {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * A null object writes nothing. The static address list is written only when non-empty, and
     * MTU, hop limit and DAD transmit always. The advert, external and DHCPv6 writers each skip
     * their null parts.
     */
    public static void xmlIPv6If(Element item_element, IPv6IfObj ipv6IfObj) {
        try {
        	if (ipv6IfObj == null) {
                return;
            }
        	Element ip6_if = new Element(IP6_IF_XML);
        	item_element.addContent(ip6_if);
        	if (ipv6IfObj.getStaticAddr6List().size() > 0) {
        		Element static_addr6_list_Element = new Element(STATIC_ADDR6_LIST_XML);
        		ip6_if.addContent(static_addr6_list_Element);
        		ArrayList<StaticAddr6Obj> addr6List = ipv6IfObj.getStaticAddr6List();
        		for (StaticAddr6Obj addr6Obj : addr6List) {
        			Element static_addr6_Element = new Element(STATIC_ADDR6_XML);
        			static_addr6_list_Element.addContent(static_addr6_Element);
        			static_addr6_Element.addContent(new Element(IP6_ADDR_XML).setText(addr6Obj.getIP6Addr()));
        			static_addr6_Element.addContent(new Element(ADVERT_PREFIX_XML).setText(addr6Obj.getAdvertPrefix() ? "1" : "0"));
        		}
        	}
        	ip6_if.addContent(new Element(MTU_XML).setText(String.valueOf(ipv6IfObj.getMTU())));
        	if (null != ipv6IfObj.getDefaultGateway() && !ipv6IfObj.getDefaultGateway().isEmpty()) {
        		ip6_if.addContent(new Element(DEFAULT_GATEWAY_XML).setText(ipv6IfObj.getDefaultGateway()));
        	}        	
        	ip6_if.addContent(new Element(HOP_LIMIT_XML).setText(String.valueOf(ipv6IfObj.getHopLimit())));
        	ip6_if.addContent(new Element(DAD_TRANSMIT_XML).setText(String.valueOf(ipv6IfObj.getDadTransmit())));
        	
        	AdvertConfObj advertConfObj =  ipv6IfObj.getAdvertConf();
        	xmlAdvertConf(ip6_if, advertConfObj);
        	
        	External6IfObj external6IfObj =  ipv6IfObj.getExternalIf();
        	xmlExternal6If(ip6_if, external6IfObj);
        	
        	DHCPv6ServerObj dhcpSerObj = ipv6IfObj.getDHCPv6Server();
        	xmlDHCPv6Server(ip6_if, dhcpSerObj);        	
        } catch(Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * A null object writes nothing. The advert prefix list is written only when non-empty; every
     * other field is always written, with flags as "1"/"0".
     */
    public static void xmlAdvertConf(Element root_element, AdvertConfObj advertConfObj) {
        try {
        	if (advertConfObj == null) {
                return;
            }
        	Element advert_conf_Element = new Element(ADVERT_CONF_XML);
        	root_element.addContent(advert_conf_Element);
        	advert_conf_Element.addContent(new Element(SEND_ADVERT_XML).setText(advertConfObj.getSendAdvert() ? "1" : "0"));
        	if (advertConfObj.getAdvertPrefixList().size() > 0) {
        		Element advert_prefix_list_Element = new Element(ADVERT_PREFIX_LIST_XML);
        		advert_conf_Element.addContent(advert_prefix_list_Element);
        		ArrayList<AdvertPrefixObj> advertPrefixList = advertConfObj.getAdvertPrefixList();
        		for (AdvertPrefixObj advertPrefixObj : advertPrefixList) {
        			xmlAdvertPrefix(advert_prefix_list_Element, advertPrefixObj);
        		}
        	}
        	advert_conf_Element.addContent(new Element(ADVERT_HOP_LIMIT_XML).setText(advertConfObj.getAdvertHopLimit() ? "1" : "0"));
        	advert_conf_Element.addContent(new Element(ADVERT_MTU_XML).setText(advertConfObj.getAdvertMTU() ? "1" : "0"));
        	advert_conf_Element.addContent(new Element(MAX_RTR_ADV_INTERVAL_XML).setText(String.valueOf(advertConfObj.getMaxRtrAdvInterval())));
        	advert_conf_Element.addContent(new Element(MIN_RTR_ADV_INTERVAL_XML).setText(String.valueOf(advertConfObj.getMinRtrAdvInterval())));
        	advert_conf_Element.addContent(new Element(ADVERT_MANAGED_FLAG_XML).setText(advertConfObj.getAdvertManagedFlag() ? "1" : "0"));
        	advert_conf_Element.addContent(new Element(ADVERT_OTHER_CONFIG_FLAG_XML).setText(advertConfObj.getAdvertOtherConfigFlag() ? "1" : "0"));
        	advert_conf_Element.addContent(new Element(ADVERT_DEFAULT_LIFE_TIME_XML).setText(String.valueOf(advertConfObj.getAdvertDefaultLifeTime())));
        	advert_conf_Element.addContent(new Element(ADVERT_REACHABLE_TIME_XML).setText(String.valueOf(advertConfObj.getAdvertReachableTime())));
        	advert_conf_Element.addContent(new Element(ADVERT_RETRANS_TIME_XML).setText(String.valueOf(advertConfObj.getAdvertRetransTime())));
        } catch(Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * A null object writes nothing. The external type is written as a number, matching
     * Integer.parseInt in parseExternal6IfObj.
     */
    public static void xmlExternal6If(Element root_element, External6IfObj external6IfObj) {
        try {
        	if (external6IfObj == null) {
                return;
            }
        	Element external_if_Element = new Element(EXTERNAL_IF_XML);
        	root_element.addContent(external_if_Element);
        	external_if_Element.addContent(new Element(EXTERNAL_TYPE_XML).setText(String.valueOf(external6IfObj.getExternalType())));
        	external_if_Element.addContent(new Element(AUTOCONF_XML).setText(external6IfObj.getAutoConf() ? "1" : "0"));
        	
        	DHCPv6ClientObj dhcpv6ClientObj = external6IfObj.getDHCPv6Client();
        	xmlDHCPv6Client(external_if_Element, dhcpv6ClientObj);
        	
        	DHCPv6ClientPDObj dhcpv6ClientPDObj = external6IfObj.getDHCPv6ClientPD();
        	xmlDHCPv6ClientPD(external_if_Element, dhcpv6ClientPDObj);
        	
        } catch(Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * The network address is written only when non-empty; both lifetimes and both flags are always
     * written.
     */
    public static void xmlAdvertPrefix(Element root_element, AdvertPrefixObj advertPrefix) {
        try {
        	if (advertPrefix == null) {
                return;
            }
        	Element advert_prefix_Element = new Element(ADVERT_PREFIX_XML);
        	root_element.addContent(advert_prefix_Element);
        	if (advertPrefix.getIP6NetworkAddr() != null && !advertPrefix.getIP6NetworkAddr().isEmpty()) {
        		advert_prefix_Element.addContent(new Element(IP6_NETWORK_ADDR_XML).setText(advertPrefix.getIP6NetworkAddr()));
        	}
        	advert_prefix_Element.addContent(new Element(VALID_LIFE_TIME_XML).setText(String.valueOf(advertPrefix.getValidLifeTime())));
        	advert_prefix_Element.addContent(new Element(PREFER_LIFE_TIME_XML).setText(String.valueOf(advertPrefix.getPreferLifeTime())));
        	advert_prefix_Element.addContent(new Element(AUTONOMOUS_XML).setText(advertPrefix.getAutonomous() ? "1" : "0"));
        	advert_prefix_Element.addContent(new Element(ONLINK_XML).setText(advertPrefix.getOnlink() ? "1" : "0"));
        	
        } catch(Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Writes dhcp6-client only when the object is enabled, so a disabled client reads back with
     * enabled false.
     */
    public static void xmlDHCPv6Client(Element external_if_Element, DHCPv6ClientObj dhcpv6ClientObj) {
        if (null == dhcpv6ClientObj || !dhcpv6ClientObj.isEnabled()) {
        	return;
        }
        Element dhcp6_client_Element = new Element(DHCPV6_CLIENT_XML);
        external_if_Element.addContent(dhcp6_client_Element);
        try {        	
        	dhcp6_client_Element.addContent(new Element(RAPID_COMMIT_XML).setText(dhcpv6ClientObj.getRapidCommit() ? "1" : "0"));
        	
		} catch (Throwable t) {
			t.printStackTrace();
            logger.error(t.getMessage(), t);
		}
    }
    
    /**
     * The same rule for prefix delegation: the element appears only when enabled and holds just
     * rapid-commit.
     */
    public static void xmlDHCPv6ClientPD(Element external_if_Element, DHCPv6ClientPDObj dhcpv6ClientPDObj) {
        if (null == dhcpv6ClientPDObj || !dhcpv6ClientPDObj.isEnabled()) {
        	return;
        }
        Element dhcp6_client_Element = new Element(DHCPV6_CLIENT_PD_XML);
        external_if_Element.addContent(dhcp6_client_Element);
        try {        	
        	dhcp6_client_Element.addContent(new Element(RAPID_COMMIT_XML).setText(dhcpv6ClientPDObj.getRapidCommit() ? "1" : "0"));
        	
		} catch (Throwable t) {
			t.printStackTrace();
            logger.error(t.getMessage(), t);
		}
    }
    
    /**
     * A null server writes nothing. For a server of type "Local" it writes pools, reservations,
     * DNS, SIP, rapid commit and lifetimes; any other type writes only server-type.
     */
    public static void xmlDHCPv6Server(Element root_element, DHCPv6ServerObj dhcpv6ServerObj) {
        try {
            if (dhcpv6ServerObj == null) {
                return;
            }
            Element dhcp_server = new Element(DHCPV6_SERVER_XML);
            root_element.addContent(dhcp_server);
            dhcp_server.addContent(new Element(DHCP_SERVER_TYPE_XML).setText(MappingUtils.fromDHCPServerType(dhcpv6ServerObj.getServerType())));
            
            if (dhcpv6ServerObj.getServerType().equals("Local")) {
            	ArrayList<DHCPv6ServerObj.AddressPoolObj> dhcpAddressPoolList = dhcpv6ServerObj.getAddressPoolList();
            	if (dhcpAddressPoolList != null && dhcpAddressPoolList.size() > 0) {
                    Element addressPoolListElement = new Element(DHCP_ADDRESS6_POOL_LIST_XML);
                    for (int i = 0; i < dhcpAddressPoolList.size(); i++) {
                        Element addressPoolElement = new Element(DHCP_ADDRESS6_POOL_XML);
                        DHCPv6ServerObj.AddressPoolObj addressPoolObj = dhcpAddressPoolList.get(i);
                        addressPoolElement.addContent(new Element(DHCP_START_IP6_XML).setText(addressPoolObj.getStartIP()));
                        addressPoolElement.addContent(new Element(DHCP_END_IP6_XML).setText(addressPoolObj.getEndIP()));
                        addressPoolListElement.addContent(addressPoolElement);
                    }
                    dhcp_server.addContent(addressPoolListElement);
                }
            	
            	ArrayList<DHCPv6ServerObj.PrefixPoolObj> dhcpPrefixPoolList = dhcpv6ServerObj.getPrefixPoolList();
            	if (dhcpPrefixPoolList != null && dhcpPrefixPoolList.size() > 0) {
                    Element prefixPoolListElement = new Element(DHCP_PREFIX6_POOL_LIST_XML);
                    for (int i = 0; i < dhcpPrefixPoolList.size(); i++) {
                        Element prefixPoolElement = new Element(DHCP_PREFIX6_POOL_XML);
                        DHCPv6ServerObj.PrefixPoolObj prefixPoolObj = dhcpPrefixPoolList.get(i);
                        prefixPoolElement.addContent(new Element(DHCP_START_PREFIX6_XML).setText(prefixPoolObj.getStartPrefix()));
                        prefixPoolElement.addContent(new Element(DHCP_END_PREFIX6_XML).setText(prefixPoolObj.getEndPrefix()));
                        prefixPoolElement.addContent(new Element(DHCP_PREFIX6_LENGTH_XML).setText(Integer.toString(prefixPoolObj.getPrefixLength())));
                        prefixPoolListElement.addContent(prefixPoolElement);
                    }
                    dhcp_server.addContent(prefixPoolListElement);
                }
            	// The reserved list is always written for a local server. Each entry always has
            	// name and DUID, and an address or prefix only when that value is non-empty.
            	Element reservedAddressListElement = new Element(DHCP_RESERVED_ADDRESS6_LIST_XML);
                ArrayList<DHCPv6ServerObj.AddressReserveObj> addressReservedList = dhcpv6ServerObj.getReservedAddresses();
                for (int i = 0; i < addressReservedList.size(); i++) {
                	Element reservedAddressElement = new Element(DHCP_RESERVED_ADDRESS6_XML);
                	DHCPv6ServerObj.AddressReserveObj addressReserveObj = (DHCPv6ServerObj.AddressReserveObj)addressReservedList.get(i);
                	Element reservedStaticIPElement = new Element(DHCP_HOST_NAME_XML);
                	reservedStaticIPElement.setText(addressReserveObj.getReservationName());
                	reservedAddressElement.addContent(reservedStaticIPElement);
                	Element MacAddressElement = new Element(DHCP_DHCP6_DUID_XML);
                	MacAddressElement.setText(addressReserveObj.getDuid());
                	reservedAddressElement.addContent(MacAddressElement);
                	
                	if (addressReserveObj.getIPAddress() != null && addressReserveObj.getIPAddress().length() > 0) {
                		Element reservedIPElement = new Element(DHCP_RESERVED_IP6_XML);
                		reservedIPElement.setText(addressReserveObj.getIPAddress());
                		reservedAddressElement.addContent(reservedIPElement);
                	}
                	
                	if (addressReserveObj.getPrefix() != null && addressReserveObj.getPrefix().length() > 0) {
                		Element reservedPrefixElement = new Element(DHCP_RESERVED_PREFIX6_XML);
                		reservedPrefixElement.setText(addressReserveObj.getPrefix());
                		reservedAddressElement.addContent(reservedPrefixElement);
                	}
                	
                	reservedAddressListElement.addContent(reservedAddressElement);
                }
                
                dhcp_server.addContent(reservedAddressListElement);
                
                DNSParamObj dns_param_obj = dhcpv6ServerObj.getDNSObj();
                dhcp_server.addContent(new Element("domain-name").setText(dns_param_obj.getDomainName()));

                Element dns_server_list_Element = new Element("dns-server-list");
                dhcp_server.addContent(dns_server_list_Element);
                ArrayList<String> dns_server_list = dns_param_obj.getDNSServerList();
                for (String dns_server : dns_server_list) {
                    dns_server_list_Element.addContent(new Element("dns6-entry").setText(dns_server));
                }
                
                SIPServerObj sipServerObj = dhcpv6ServerObj.getSipServerObj();
                // The SIP domain and list are always written for a local server, matching the SIP
                // object parseDHCPv6Server always attaches.
                dhcp_server.addContent(new Element(DHCP_SIP_SERVER_DOMAIN_XML).setText(sipServerObj.getSipDomainName()));

                Element sip_server_list_Element = new Element(DHCP_SIP_SERVER_LIST_XML);
                dhcp_server.addContent(sip_server_list_Element);
                ArrayList<String> sip_server_list = sipServerObj.getSIPServerList();
                for (String sip_server : sip_server_list) {
                	sip_server_list_Element.addContent(new Element(DHCP_SIP_ENTRY6_XML).setText(sip_server));
                }
                
                dhcp_server.addContent(new Element(RAPID_COMMIT_XML).setText(MappingUtils.fromOnOffFlag(dhcpv6ServerObj.getRapidCommit())));
                
                dhcp_server.addContent(new Element(DHCP_PREFERRED_LIFETIME_XML).setText(String.valueOf(dhcpv6ServerObj.getPreferLifeTime())));
                dhcp_server.addContent(new Element(DHCP_VALID_LIFE_TIME_XML).setText(String.valueOf(dhcpv6ServerObj.getValidLifeTime())));
            }
            
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
