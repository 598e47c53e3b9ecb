/*
 * Shared constant strings, arrays and lookup maps used by the data objects, the XML readers and
 * writers, and the panes. Plain constants are initialized in declaration order. The maps are
 * created empty and filled once by the static block when the class loads, so they are complete
 * before any caller can read them. Several maps come in pairs, index to word and word to index,
 * and one helper fills both at once so the two directions always agree. The maps are ordinary
 * mutable HashMap and LinkedHashMap objects, and the String arrays are plain arrays, so any code
 * that writes into one changes it for every user.
 */
package com.oblato.vpm.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared constants of the Policy Manager: the values that the data objects hold and that the
 * readers and writers in vpm/config/xml map to and from the configuration XML, and the fixed
 * choice lists that the panes offer. Most strings are shown as they are, so a value doubles as
 * its display label.
 */
public class ConfigConst
{
    public static final String GENERIC_DIALOG_TITLE = "Policy Manager";

    /**
     * One zero-length array shared by all callers, so returning an empty list allocates nothing.
     */
    public static final String[] EMPTY_STRING_LIST = new String[0];

    // ---- interface properties (types); MappingUtils maps them to the codes 1 to 8
    public static final String IF_PROP_TRUSTED = "Trusted";
    public static final String IF_PROP_EXTERNAL = "External";
    public static final String IF_PROP_OPTIONAL = "Optional";
    public static final String IF_PROP_HA = "HA";
    public static final String IF_PROP_VLAN = "VLAN";
    public static final String IF_PROP_BRIDGE = "Bridge";
    /**
     * IF_PROP_LA_SHORT_NAME is the shorter label for this same type.
     */
    public static final String IF_PROP_LA = "Link Aggregation";
    public static final String IF_PROP_CUSTOM = "Custom";
    /**
     * Not a stored property: a disabled interface keeps its property and clears its enabled flag.
     */
    public static final String IF_PROP_DISABLED = "Disabled";
    public static final String IF_PROP_LA_SHORT_NAME = "LA";

    /**
     * Choices of the interface type combo. HA is left out: an HA interface gets a one-item list.
     */
    public static final String[] IF_PROP_NO_HA_LIST_BEFORE_11_4 = { IF_PROP_EXTERNAL, IF_PROP_TRUSTED,
            IF_PROP_OPTIONAL, IF_PROP_BRIDGE, IF_PROP_VLAN, IF_PROP_DISABLED };
    /**
     * Same eight entries, in the same order, as IF_PROP_NO_HA_LIST_11_9_PLUS; the pre-11.4 list
     * lacks Custom and Link Aggregation.
     */
    public static final String[] IF_PROP_NO_HA_LIST = { IF_PROP_EXTERNAL, IF_PROP_TRUSTED, IF_PROP_OPTIONAL,
            IF_PROP_CUSTOM, IF_PROP_BRIDGE, IF_PROP_VLAN, IF_PROP_LA, IF_PROP_DISABLED };
    public static final String[] IF_PROP_NO_HA_LIST_11_9_PLUS = { IF_PROP_EXTERNAL, IF_PROP_TRUSTED,
            IF_PROP_OPTIONAL, IF_PROP_CUSTOM, IF_PROP_BRIDGE, IF_PROP_VLAN, IF_PROP_LA, IF_PROP_DISABLED };
    /**
     * Drop-in mode offers only the three zone types plus Disabled; the 11.9-plus drop-in list adds
     * Custom before Disabled.
     */
    public static final String[] IF_PROP_DROP_IN_LIST = { IF_PROP_EXTERNAL, IF_PROP_TRUSTED, IF_PROP_OPTIONAL,
            IF_PROP_DISABLED };
    public static final String[] IF_PROP_DROP_IN_LIST_11_9_PLUS = { IF_PROP_EXTERNAL, IF_PROP_TRUSTED,
            IF_PROP_OPTIONAL, IF_PROP_CUSTOM, IF_PROP_DISABLED };

    // ---- proxy rule actions; ActionSettingXML writes each as an element of the same word
    public static final String PROXY_RULE_ACTION_ALLOW = "Allow";
    public static final String PROXY_RULE_ACTION_WARN = "Warn";
    public static final String PROXY_RULE_ACTION_DENY = "Deny";
    public static final String PROXY_RULE_ACTION_DROP = "Drop";
    public static final String PROXY_RULE_ACTION_BLOCK = "Block";
    public static final String PROXY_RULE_ACTION_SCAN = "AV Scan";
    public static final String PROXY_RULE_ACTION_STRIP = "Strip";
    public static final String PROXY_RULE_ACTION_LOCK = "Lock";
    public static final String PROXY_RULE_ACTION_REPLACE = "Replace";
    public static final String PROXY_RULE_ACTION_QUARANTINE = "Quarantine";
    public static final String PROXY_RULE_ACTION_INSPECT = "Inspect";
    /**
     * Label only: the spam panes show the replace action under this name.
     */
    public static final String PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG = "Add subject tag";

    // ---- proxy rule match types; written as pattern, regexp, string and value elements
    public static final String PROXY_RULE_MATCH_PATTERN = "Pattern Match";
    public static final String PROXY_RULE_MATCH_PROXY_EXACT = "Exact Match";
    public static final String PROXY_RULE_MATCH_REGEXP = "Regular Expression";
    public static final String PROXY_RULE_MATCH_VALUE = "Value";

    // ---- reserved proxy rule names
    public static final String PROXY_EMPTY_RULE = "<empty>";
    public static final String SOURCE_ROUTE_RULE = "Source Route";
    public static final String EIGHT_BIT_CHARACTERS_RULE = "8-Bit Characters";
    public static final String MAXIMUM_LENGTH_RULE = "Maximum Length";

    public static final String PROXY_HTTP_CLIENT = "HTTP-Client";
    public static final String PROXY_LABEL_WEB_DAV = "WebDAV";
    public static final String PROXY_LABEL_WEB_DAV_EXT = "WebDAV Extended";
    public static final String PROXY_PROTECTION_TYPE_CLIENT = "Client";
    public static final String PROXY_PROTECTION_TYPE_SERVER = "Server";

    /**
     * Property of the "Global" geolocation action that GEOBlockingObj creates when none exists.
     */
    public static final int DEFAULT_GLOBAL_ACTION_PROPERTY = 4;

    // ---- certificate local ID types; MappingUtils maps them to the codes 0, 1, 2, 3, 5 and 9
    public static final String CERT_LOCAL_ID_TYPE_NONE = "None";
    public static final String CERT_LOCAL_ID_TYPE_IP_ADDRESS = "IP Address";
    public static final String CERT_LOCAL_ID_TYPE_DOMAIN = "Domain Name";
    public static final String CERT_LOCAL_ID_TYPE_USER_DOMAIN = "User Domain Name";
    public static final String CERT_LOCAL_ID_TYPE_IPV6_ADDRESS = "IPv6 Address";
    public static final String CERT_LOCAL_ID_TYPE_X500 = "X500 Name";

    // ---- peer gateway ID types; IKEPolicyObj maps them to the peer auth masks 1, 4, 8 and 2
    public static final String PEER_AUTH_MASK_TYPE_IP_ADDRESS = CERT_LOCAL_ID_TYPE_IP_ADDRESS;
    /**
     * Each peer ID type reuses the matching local ID label, so one string names the type in both
     * lists and compares equal across them.
     */
    public static final String PEER_AUTH_MASK_TYPE_DOMAIN = CERT_LOCAL_ID_TYPE_DOMAIN;
    public static final String PEER_AUTH_MASK_TYPE_USER_DOMAIN = CERT_LOCAL_ID_TYPE_USER_DOMAIN;
    public static final String PEER_AUTH_MASK_TYPE_X500 = CERT_LOCAL_ID_TYPE_X500;

    // ---- VPN algorithms
    public static final String[] VPN_AUTH_TYPES_BASIC = { "None", "MD5", "SHA1" };
    /**
     * Kept apart from VPN_AUTH_TYPES_BASIC; a list offering both must combine the two arrays.
     */
    public static final String[] VPN_AUTH_TYPES_SHA2 = { "SHA2-256", "SHA2-384", "SHA2-512" };
    /**
     * Wrapped as unmodifiable, unlike the String arrays in this class, so add or set on these
     * lists throws UnsupportedOperationException.
     */
    public static final List<String> AUTH_GOST_LIST = Collections.unmodifiableList(Arrays.asList("MD-GOST94", "GOST89-MAC"));
    public static final List<String> ENCRYPTION_GOST_LIST = Collections.unmodifiableList(Arrays.asList("Russian GOST"));
    /**
     * Each key group list is a prefix of the next: the 11.4 list has groups 1, 2 and 5, and the
     * later lists only append. An index into a shorter list therefore names the same group in a
     * longer one.
     */
    public static final String[] VPN_KEY_GROUPS_11_4 = { "Diffie-Hellman Group1", "Diffie-Hellman Group2",
            "Diffie-Hellman Group5" };
    /**
     * Adds groups 14, 15, 19 and 20 after the three groups of the 11.4 list.
     */
    public static final String[] VPN_KEY_GROUPS_PRE_12_6 = { "Diffie-Hellman Group1", "Diffie-Hellman Group2",
            "Diffie-Hellman Group5", "Diffie-Hellman Group14", "Diffie-Hellman Group15", "Diffie-Hellman Group19",
            "Diffie-Hellman Group20" };
    /**
     * The pre-12.6 list with group 21 appended at the end.
     */
    public static final String[] VPN_KEY_GROUPS = { "Diffie-Hellman Group1", "Diffie-Hellman Group2",
            "Diffie-Hellman Group5", "Diffie-Hellman Group14", "Diffie-Hellman Group15", "Diffie-Hellman Group19",
            "Diffie-Hellman Group20", "Diffie-Hellman Group21" };

    /**
     * OS compatibility versions a configuration can be saved for.
     */
    public static final List<String> COMPAT_VERSION_LIST = Collections.unmodifiableList(Arrays.asList("11.0", "11.4",
            "11.9", "12.0", "12.5.12"));

    /**
     * Built-in alias names, which no user object may take.
     */
    public static final String[] reservedNames = { "Any", "Firebox", "Any-External", "Any-Trusted", "Any-Optional",
            "PPTP", "Any-BOVPN", "Any-MUVPN", "SSL-VPN", "L2TP", "L2TP-IPSec" };

    /**
     * Names of the built-in DoS alarm actions, in the order the logging dialog lists them.
     */
    public static final String[] ALL_BUILTIN_DOS_ALARMS_LIST = { "spoofing_dos", "arp_spoofing_dos",
            "port_scan_dos", "ip_scan_dos", "ip_source_route_dos", "ping_of_death_dos", "ipsec_flood_dos",
            "ike_flood_dos", "icmp_flood_dos", "syn_attack_dos", "udp_flood_dos", "ddos_attack_dest_dos",
            "ddos_attack_src_dos" };

    /**
     * Index order matters: AddressGroupMembPropPane picks its fields by position.
     */
    public static final String[] ADDRESS_TYPE_LIST = { "Host IP Address", "IP Network Address",
            "IP Address Range", "Address Group" };

    /**
     * Index order matters: ServiceSettingPane shows the port card for 0 and 1, ICMP for 5 and IP
     * for 8.
     */
    public static final String[] PROTOCOL_TYPE_LIST = { "TCP", "UDP", "GRE", "ESP", "AH", "ICMP", "IGMP", "OSPF",
            "IP", "PIM", "ICMPV6", "Any" };

    /**
     * ICMPv4 types offered before OS 12.6; 255 stands for any type.
     */
    public static final Integer[] ICMP_TYPE_LIST = { 0, 3, 4, 5, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 255 };

    /**
     * The labels MappingUtils.toRmtLogFacility gives.
     */
    public static final String[] RMT_LOG_FACILITY_LIST = { "NONE", "Auth", "Authpriv", "Cron", "Daemon", "ftp",
            "Kern", "Lpr", "Mail", "News", "Syslog", "User", "uucp", "Local0", "Local1", "Local2", "Local3",
            "Local4", "Local5", "Local6", "Local7" };

    /**
     * Indexed by the policy traffic type of ServiceIconObj.calculatePolicyTrafficType.
     */
    public static final String[] SERVICE_ICON_TRAFFIC_TYPE_STR = { "", "Normal", "BOVPN", "Mixed", "Managed VPN",
            "Mobile VPN", "Disabled", "Deny", "Allow" };

    /**
     * The configuration stores the index into this list, and QSWizard.TIMEZONE_IDS follows the
     * same order, so entries are only ever appended.
     */
    public static final String[] TIMEZONE_LIST = {
        "(GMT-12:00) Eniwetok, Kwajalein",
        "(GMT-11:00) Midway Island, Samoa",
        "(GMT-10:00) Hawaii",
        "(GMT-09:00) Alaska",
        "(GMT-08:00) Pacific Time (US & Canada)",
        "(GMT-07:00) Arizona",
        "(GMT-07:00) Mountain Time (US & Canada)",
        "(GMT-06:00) Central Time (US & Canada)",
        "(GMT-06:00) Mexico City",
        "(GMT-06:00) Saskatchewan",
        "(GMT-05:00) Bogota, Lima, Quito",
        "(GMT-05:00) Eastern Time (US & Canada)",
        "(GMT-05:00) Indiana (East)",
        "(GMT-04:00) Atlantic Time (Canada)",
        "(GMT-04:00) Caracas, La Paz",
        "(GMT-03:30) Newfoundland",
        "(GMT-03:00) Buenos Aires, Georgetown",
        "(GMT-01:00) Azores",
        "(GMT) Casablanca, Monrovia",
        "(GMT) Dublin, Edinburgh, Lisbon, London",
        "(GMT+01:00) Amsterdam, Berlin, Bern, Rome, Stockholm",
        "(GMT+01:00) Belgrade, Bratislava, Budapest, Ljubljana, Prague",
        "(GMT+01:00) Sarajevo, Skopje, Warsaw, Zagreb",
        "(GMT+01:00) Brussels, Copenhagen, Madrid, Paris, Vienna",
        "(GMT+02:00) Athens, Istanbul, Minsk",
        "(GMT+02:00) Bucharest",
        "(GMT+02:00) Cairo",
        "(GMT+02:00) Harare, Pretoria",
        "(GMT+02:00) Helsinki, Kyiv, Riga, Sofia, Tallinn, Vilnius",
        "(GMT+03:00) Baghdad",
        "(GMT+03:00) Moscow, St. Petersburg, Volgograd",
        "(GMT+03:00) Nairobi",
        "(GMT+03:30) Tehran",
        "(GMT+04:00) Abu Dhabi, Muscat",
        "(GMT+04:00) Baku, Tbilisi, Yerevan",
        "(GMT+04:30) Kabul",
        "(GMT+05:00) Islamabad, Karachi, Tashkent",
        "(GMT+05:30) Chennai, Kolkata, Mumbai, New Delhi",
        "(GMT+06:00) Almaty, Novosibirsk",
        "(GMT+06:00) Sri Jayawardenepura",
        "(GMT+07:00) Bangkok, Hanoi, Jakarta",
        "(GMT+08:00) Beijing, Chongqing, Hong Kong, Urumqi",
        "(GMT+08:00) Perth",
        "(GMT+08:00) Kuala Lumpur, Singapore",
        "(GMT+08:00) Taipei",
        "(GMT+09:00) Osaka, Sapporo, Tokyo",
        "(GMT+09:00) Seoul",
        "(GMT+09:00) Yakutsk",
        "(GMT+09:30) Adelaide",
        "(GMT+09:30) Darwin",
        "(GMT+10:00) Brisbane",
        "(GMT+10:00) Canberra, Melbourne, Sydney",
        "(GMT+10:00) Guam, Port Moresby",
        "(GMT+10:00) Hobart",
        "(GMT+10:00) Vladivostok",
        "(GMT+11:00) Magadan, Solomon Is., New Caledonia",
        "(GMT+12:00) Auckland, Wellington",
        "(GMT+12:00) Fiji, Kamchatka, Marshall Is.",
        "(GMT-09:30) Marquesas Islands",
        "(GMT+06:30) Rangoon",
        "(GMT+10:30) Lord Howe Island",
        "(GMT+11:30) Norfolk Island",
        "(GMT-04:30) Caracas",
        "(GMT-02:00) Mid-Atlantic",
        "(GMT+05:45) Kathmandu",
        "(GMT+13:00) Nuku'alofa"
    };

    // ---- wireless modes of the access points managed by the wireless controller
    public static final String MODE802_11_B = "802.11b ONLY";
    /**
     * These mode labels are also the building blocks of the per-radio Mode_ strings below, so
     * changing one here changes those labels too.
     */
    public static final String MODE802_11_G = "802.11g ONLY";
    public static final String MODE802_11_BG_MIXED = "802.11g and 802.11b";
    public static final String MODE802_11_GN = "802.11n and 802.11g";
    public static final String MODE802_11_BGN_MIXED = "802.11n, 802.11g and 802.11b";
    public static final String MODE802_11_N_ONLY = "802.11n ONLY";
    public static final String MODE802_11_A = "802.11a ONLY";
    public static final String MODE802_11_AN_MIXED = "802.11a and 802.11n";
    /**
     * Used only for 5 GHz: among the shown constants it appears solely in Mode_5GHZ_NAC_MIXED.
     */
    public static final String MODE802_11_NAC_MIXED = "802.11n and 802.11ac";

    /**
     * Radio modes as listed for each AP radio; GatewayWirelessControllerObj maps the codes 0 to 8.
     */
    public static final String Mode_24GHZ_BGN_MIXED = "2.4 GHz " + MODE802_11_BGN_MIXED;
    /**
     * Each value is a band prefix plus a mode label: "2.4 GHz " + "802.11n and 802.11g" gives "2.4
     * GHz 802.11n and 802.11g".
     */
    public static final String Mode_24GHZ_GN = "2.4 GHz " + MODE802_11_GN;
    public static final String Mode_24GHZ_BG_MIXED = "2.4 GHz " + MODE802_11_BG_MIXED;
    public static final String Mode_24GHZ_G = "2.4 GHz " + MODE802_11_G;
    public static final String Mode_24GHZ_N_ONLY = "2.4 GHz " + MODE802_11_N_ONLY;
    /**
     * The band text here is a separate literal from AP_RADIO2_DESC, so the two must be changed
     * together to keep matching.
     */
    public static final String Mode_5GHZ_AN_MIXED = "5 GHz " + MODE802_11_AN_MIXED;
    public static final String Mode_5GHZ_A = "5 GHz " + MODE802_11_A;
    public static final String Mode_5GHZ_N_ONLY = "5 GHz " + MODE802_11_N_ONLY;
    public static final String Mode_5GHZ_NAC_MIXED = "5 GHz " + MODE802_11_NAC_MIXED;

    // ---- SSID security modes; MappingUtils maps them to the codes 0 to 7
    public static final String SECURITY_MODE_DISABLED = "Disabled";
    public static final String SECURITY_MODE_WEP = "WEP";
    public static final String SECURITY_MODE_WPA_PSK = "WPA only (PSK)";
    public static final String SECURITY_MODE_WPA2_PSK = "WPA2 only (PSK)";
    public static final String SECURITY_MODE_WPA_PSK_MIXED = "WPA/WPA2 (PSK)";
    public static final String SECURITY_MODE_WPA = "WPA Enterprise";
    public static final String SECURITY_MODE_WPA2 = "WPA2 Enterprise";
    public static final String SECURITY_MODE_WPA_MIXED = "WPA/WPA2 Enterprise";

    // ---- SSID encryption; MappingUtils maps them to the codes 0 to 2
    public static final String GWC_ENCRYPTION_TKIS_OR_AES = "TKIP or AES";
    public static final String GWC_ENCRYPTION_TKIP = "TKIP";
    public static final String GWC_ENCRYPTION_AES = "AES";

    // ---- AP radios, written as ap-radio
    public static final String AP_RADIO1 = "radio1";
    /**
     * Stored radio names; AP_RADIO1_DESC and AP_RADIO2_DESC give the matching display bands, 2.4
     * GHz for radio1 and 5 GHz for radio2.
     */
    public static final String AP_RADIO2 = "radio2";
    public static final String AP_RADIO1_DESC = "2.4 GHz";
    public static final String AP_RADIO2_DESC = "5 GHz";

    // ---- scheduled-restart-action values
    public static final String SCHEDULED_ACTION_REBOOT_WAP = "reboot";
    public static final String SCHEDULED_ACTION_RESTART_WIRELESS = "restart-wireless";

    /**
     * AP model ids and names.
     */
    public static final Map<Integer, String> GWC_AP_MODEL_MAP = new LinkedHashMap<Integer, String>();
    /**
     * The models of GWC_AP_MODEL_MAP that take the newer dual-band radio settings.
     */
    public static final Map<Integer, String> GWC_AP_MOJO_MODEL_MAP = new LinkedHashMap<Integer, String>();

    /**
     * Device name of the 5 GHz interface paired with each 2.4 GHz wireless interface on a
     * dual-radio model.
     */
    public static final Map<String, String> DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP = new HashMap<String, String>();

    /**
     * Wireless auth type code to the encryption type code that OS 12.6 and later derive from it:
     * 0 none, 1 WEP, 4 AES, 5 TKIP or AES.
     */
    public static final Map<Integer, Integer> WIRELESS_AUTH_TYPE_ENCRYPTION_TYPE_MAP = new HashMap<Integer, Integer>();

    /**
     * 2.4 GHz channel to the side a 40 MHz extension channel may take: U upper only, L lower
     * only, B both. The second map is for radios without channels 12 and 13.
     */
    public static final Map<String, String> INDEX_TO_EXTENSION_CHANNEL = new HashMap<String, String>();
    /**
     * Filled only for channels 1 to 11, so a lookup of 12, 13 or any 5 GHz channel returns null
     * from this map.
     */
    public static final Map<String, String> INDEX_TO_EXTENSION_CHANNEL_WITH_CHANNEL_12_13_NOT_SUPPORTED = new HashMap<String, String>();

    // ---- trusted access point and scan settings: stored index <-> XML word
    public static final Map<Integer, String> INDEX_TO_CHANNEL_MAP = new HashMap<Integer, String>();
    /**
     * Channels 1 to 14 map to their own number as text, in both directions; index 0 is absent.
     */
    public static final Map<String, Integer> CHANNEL_TO_INDEX_MAP = new HashMap<String, Integer>();
    /**
     * Encryption indexes start at 1, so get(0) returns null.
     */
    public static final Map<Integer, String> INDEX_TO_ENCRYPTION_MAP = new HashMap<Integer, String>();
    public static final Map<String, Integer> ENCRYPTION_TO_INDEX_MAP = new HashMap<String, Integer>();
    /**
     * Cipher words take indexes 0 to 5 in the order of the putAll call.
     */
    public static final Map<Integer, String> INDEX_TO_CIPHER_MAP = new HashMap<Integer, String>();
    public static final Map<String, Integer> CIPHER_TO_INDEX_MAP = new HashMap<String, Integer>();
    /**
     * PSK is index 0 and 802.1x index 1.
     */
    public static final Map<Integer, String> INDEX_TO_AUTH_MAP = new HashMap<Integer, String>();
    public static final Map<String, Integer> AUTH_TO_INDEX_MAP = new HashMap<String, Integer>();
    /** Monday is 0 and Sunday 6. */
    public static final Map<Integer, String> INDEX_TO_DAYS_MAP = new HashMap<Integer, String>();
    /**
     * Reverse lookups are plain HashMap string keys and case-sensitive: "monday" is not found.
     */
    public static final Map<String, Integer> DAYS_TO_INDEX_MAP = new HashMap<String, Integer>();
    /** 0 is first, 1 last. */
    public static final Map<Integer, String> INDEX_TO_WEEK_MAP = new HashMap<Integer, String>();
    /**
     * Only first and last exist; no index is defined for any other week of the month.
     */
    public static final Map<String, Integer> WEEK_TO_INDEX_MAP = new HashMap<String, Integer>();
    /** Day of the month minus one: 0 is "1" and 30 is "31". */
    public static final Map<Integer, String> INDEX_TO_DATE_MAP = new HashMap<Integer, String>();
    /**
     * Keys are unpadded day numbers, so "01" is not found.
     */
    public static final Map<String, Integer> DATE_TO_INDEX_MAP = new HashMap<String, Integer>();

    /**
     * FQDNs that the predefined WG-Cloud-Managed-WiFi and WG-TDR-Host-Sensor policies allow.
     */
    public static final String[] WG_CLOUD_MANAGED_WIFI_FQDN_LIST = { "*.cloudwifi.com" };
    public static final String[] WG_TDR_HOST_SENSOR_FQDN_LIST = { "*.oblato.com" };

    static {
        // Parallel arrays: apIds[i] pairs with apNames[i], so both must keep the same length and
        // order. The ids are not in numeric order, and the LinkedHashMap keeps this insertion
        // order for anyone iterating over it.
        int[] apIds = { 0, 2, 1, 3, 120, 125, 225, 320, 322, 325, 327, 420 };
        String[] apNames = { "AP100", "AP102", "AP200", "AP300", "AP120", "AP125", "AP225W", "AP320", "AP322",
                "AP325", "AP327X", "AP420" };
        for (int i = 0; i < apIds.length; i++) {
            GWC_AP_MODEL_MAP.put(apIds[i], apNames[i]);
            // Every id from 120 up goes into both maps: 225 gives AP225W in each, while 3 (AP300)
            // goes only into GWC_AP_MODEL_MAP.
            if (apIds[i] >= 120) {
                GWC_AP_MOJO_MODEL_MAP.put(apIds[i], apNames[i]);
            }
        }

        // ath0 to ath3 pair with the device four higher: i = 2 maps ath2 to ath6.
        for (int i = 0; i < 4; i++) {
            DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.put("ath" + i, "ath" + (i + 4));
        }
        // The uap pairs do not follow the ath offset of four, so they are put one by one.
        DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.put("uap4", "uap1");
        DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.put("uap5", "uap2");

        // The position in the array is the auth type code and the element its encryption code, so
        // auth 2 gives 5 (TKIP or AES) and auth 4 gives 4 (AES). Codes 0 to 11 are covered; any
        // other code returns null.
        int[] encTypes = { 0, 1, 5, 5, 4, 5, 4, 5, 4, 4, 4, 4 };
        for (int i = 0; i < encTypes.length; i++) {
            WIRELESS_AUTH_TYPE_ENCRYPTION_TYPE_MAP.put(i, encTypes[i]);
        }

        // Channels 1 to 4 may only extend upward, 5 to 9 either way, and 10 to 13 only downward:
        // channel 7 gives B and 11 gives L.
        for (int ch = 1; ch <= 13; ch++) {
            INDEX_TO_EXTENSION_CHANNEL.put(String.valueOf(ch), ch <= 4 ? "U" : (ch <= 9 ? "B" : "L"));
        }
        // Without 12 and 13 the either-way range shrinks to 5 to 7, so channel 8 gives L here but
        // B in the map above.
        for (int ch = 1; ch <= 11; ch++) {
            INDEX_TO_EXTENSION_CHANNEL_WITH_CHANNEL_12_13_NOT_SUPPORTED.put(String.valueOf(ch),
                    ch <= 4 ? "U" : (ch <= 7 ? "B" : "L"));
        }
        // 5 GHz channels pair up in 40 MHz blocks: the lower channel of each pair extends upward.
        int[] ch5 = { 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 140, 144,
                149, 153, 157, 161 };
        // Even positions extend up and odd positions down: 36 gives U, 40 gives L, 149 (position
        // 20) gives U and 153 gives L. Pairs must stay adjacent in ch5 or every side after a
        // change shifts. These keys never collide with 1 to 13, so one map serves both bands.
        for (int i = 0; i < ch5.length; i++) {
            INDEX_TO_EXTENSION_CHANNEL.put(String.valueOf(ch5[i]), i % 2 == 0 ? "U" : "L");
        }

        for (int ch = 1; ch <= 14; ch++) {
            putBoth(INDEX_TO_CHANNEL_MAP, CHANNEL_TO_INDEX_MAP, ch, String.valueOf(ch));
        }
        // WPA is 1, WPA2 2 and WPA/WPA2 3.
        putAll(INDEX_TO_ENCRYPTION_MAP, ENCRYPTION_TO_INDEX_MAP, 1, "WPA", "WPA2", "WPA/WPA2");
        // WEP40 is 0, and each following cipher word takes the next index, ending with TKIP+CCMP
        // at 5.
        putAll(INDEX_TO_CIPHER_MAP, CIPHER_TO_INDEX_MAP, 0, "WEP40", "TKIP", "WRAP", "CCMP", "WEP104", "TKIP+CCMP");
        putAll(INDEX_TO_AUTH_MAP, AUTH_TO_INDEX_MAP, 0, "PSK", "802.1x");
        // Monday gets 0 and Sunday 6, in argument order.
        putAll(INDEX_TO_DAYS_MAP, DAYS_TO_INDEX_MAP, 0, "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
                "Saturday", "Sunday");
        putAll(INDEX_TO_WEEK_MAP, WEEK_TO_INDEX_MAP, 0, "first", "last");
        // Day 31 is stored under index 30, and "31" maps back to 30.
        for (int day = 1; day <= 31; day++) {
            putBoth(INDEX_TO_DATE_MAP, DATE_TO_INDEX_MAP, day - 1, String.valueOf(day));
        }
    }

    /**
     * Writes one pair in both directions; if a word were put twice, the reverse map would keep
     * only the later index.
     */
    private static void putBoth(Map<Integer, String> toWord, Map<String, Integer> toIndex, int index, String word) {
        toWord.put(index, word);
        toIndex.put(word, index);
    }

    /**
     * Gives consecutive indexes from first, in argument order: first = 1 with three words yields
     * 1, 2 and 3.
     */
    private static void putAll(Map<Integer, String> toWord, Map<String, Integer> toIndex, int first, String... words) {
        for (int i = 0; i < words.length; i++) {
            putBoth(toWord, toIndex, first + i, words[i]);
        }
    }
}
