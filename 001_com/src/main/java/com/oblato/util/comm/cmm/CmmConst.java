/*
 * Holds, in one interface of compile-time constants, the shared numbering used by the messaging
 * code: message category codes, message ids for each category, and the enumerated values and bit
 * flags carried inside those messages, such as ports, IP protocols, certificate, IPsec, QoS,
 * alarm, log and trace codes. Classes that implement the interface, or import its members
 * statically, see every name unqualified. Because each field is a compile-time constant, the
 * compiler copies its value into every class that uses it, so changing a number here takes effect
 * only after those classes are recompiled. Numeric values repeat between groups, so a value is
 * meaningful only together with the group it was read for.
 */
package com.oblato.util.comm.cmm;

/**
 * Every field of an interface is implicitly public, static and final, so the modifiers written on
 * each line add nothing. A class that implements this and another interface declaring the same
 * name, such as NONE or ENABLED, gets a compile error when it uses that name unqualified.
 */
public interface CmmConst 
{
	public static final String CPM_SERVER_ID = "cpmserver";
	/**
	 * Four message categories, numbered 1 to 4. The ids below are unique only inside their own
	 * group: MSG_ID_CMM_LOGIN and MSG_ID_SYS_REBOOT are both 1, and MSG_ID_CMM_GET_CAPABILITY and
	 * MSG_ID_SYS_PING_HOST are both 401, so code that matches an id must already know which
	 * category the message belongs to.
	 */
	public static final int MSG_CAT_CMM = 0x1;
	public static final int MSG_CAT_PCY = 0x2;
	public static final int MSG_CAT_NM  = 0x3;
	public static final int MSG_CAT_SYS = 0x4;
	
	public static final String RootAccountName = "rsadmin";

	/**
	 * Largest unsigned 16-bit value, 2^16 - 1 = 65535; it fits in an int, which runs up to
	 * 2147483647.
	 */
	public static final int USHRT_MAX = 65535;
	/**
	 * Largest unsigned 32-bit value, 2^32 - 1 = 4294967295. It is above Integer.MAX_VALUE
	 * (2147483647), so it has to be a long and the literal needs its L suffix; casting it to int
	 * gives -1.
	 */
	public static final long ULONG_MAX = 4294967295L;
	
	/**
	 * Size limits held as plain ints; the constants enforce nothing themselves, so any length
	 * check has to compare against them explicitly.
	 */
	public static final int CMM_COMMENT_SIZE = 127;
	public static final int CMM_OBJ_NAME_SIZE = 31;
	
	/**
	 * Port kinds: -1 for none, 0 to 3 for specific kinds and 255 for any. A -1 must stay in a
	 * signed type, because masking it to a byte (-1 & 0xFF) gives 255, which reads as RS_PORT_ANY.
	 */
	public static final int RS_PORT_NONE = -1;
	public static final int RS_PORT_PRIVATE = 0;
	public static final int RS_PORT_PUBLIC = 1;
	public static final int RS_PORT_DMZ = 2;
	public static final int RS_PORT_HOST = 3;
	public static final int RS_PORT_ANY = 255;
	
	/**
	 * RS_PORT_DMZ2 has the same value as RS_PORT_HOST, 3, so an equality test cannot tell the two
	 * apart and a switch cannot list both as case labels.
	 */
	public static final int RS_PORT_DMZ2 = 3;
	
	// IP protocol numbers
	public static final int RS_IPPROTO_ANY = 0; /* any protocol */
    /**
     * RS_IPPROTO_ANY, RS_IPPROTO_IP and RS_IPPROTO_HOPOPTS all equal 0, so a protocol field of 0
     * matches all three names. The nonzero values follow the standard assigned IP protocol
     * numbers, for example TCP 6 and UDP 17.
     */
    public static final int RS_IPPROTO_IP = 0; /* dummy for IP */
    public static final int RS_IPPROTO_HOPOPTS = 0; /* IP6 hop-by-hop options*/
    public static final int RS_IPPROTO_ICMP = 1; /* control message protocol */
    public static final int RS_IPPROTO_IGMP = 2; /* group management protocol */
    public static final int RS_IPPROTO_IPIP = 4; /* IP in IP encapsulation */
    public static final int RS_IPPROTO_TCP = 6; /* tcp */
    public static final int RS_IPPROTO_EGP = 8; /* exterior gateway protocol */
    public static final int RS_IPPROTO_PUP = 12; /* pup */
    public static final int RS_IPPROTO_UDP = 17; /* user datagram protocol */
    public static final int RS_IPPROTO_IDP = 22; /* xns idp */
    public static final int RS_IPPROTO_TP = 29; /* tp-4 w/ class negotiation */
    public static final int RS_IPPROTO_IPV6 = 41; /* IP6 header */
    public static final int RS_IPPROTO_ROUTING = 43; /* IP6 routing header */
    public static final int RS_IPPROTO_FRAGMENT = 44; /* IP6 fragmentation header */
    public static final int RS_IPPROTO_RSVP = 46; /* resource reservation */
    public static final int RS_IPPROTO_GRE = 47; /* generic routing encapsulation */
    public static final int RS_IPPROTO_ESP = 50; /* Encap. Security Payload */
    public static final int RS_IPPROTO_AH = 51; /* Authentication Header */
    public static final int RS_IPPROTO_ICMPV6 = 58; /* ICMP6 */
    public static final int RS_IPPROTO_NONE = 59; /* IP6 no next header */
    public static final int RS_IPPROTO_DSTOPTS = 60; /* IP6 destination option */
    public static final int RS_IPPROTO_MTP = 92; /* Multicast Transport Protocol */
    public static final int RS_IPPROTO_ENCAP = 98; /* Encapsulation Header */
    public static final int RS_IPPROTO_PIM = 103; /* Protocol Independent Multicast */
    /**
     * 255 is the largest value an 8-bit protocol field can hold.
     */
    public static final int RS_IPPROTO_RAW = 255; /* raw IP packet */
        	
	/**
	 * Port 0 stands for any port, the same number as RS_IPPROTO_ANY uses for protocols.
	 */
	public static final int RS_IPPORT_ANY = 0;
	
	/**
	 * CMM message ids are sparse: 1, 3, 4, 12 to 14, 21, 101, 202, 203, 211, 401 and 603.
	 * MSG_ID_CMM_SYNC_DATA (211) also equals MSG_ID_SYS_GET_SYS_PARAMETER, and
	 * MSG_ID_CMM_HANDSHAKE (603) equals MSG_ID_SYS_DEL_LICENSE.
	 */
	public static final int MSG_ID_CMM_LOGIN = 1;
	public static final int MSG_ID_CMM_LOGOUT = 3;
	public static final int MSG_ID_CMM_LOGOUT_PEER = 4;	
	public static final int MSG_ID_CMM_USER_UPDATE_PASSWORD = 12;
	public static final int MSG_ID_CMM_USER_LOGOUT = 13;
	public static final int MSG_ID_CMM_GET_AUTH_USER_LIST = 14;
	public static final int MSG_ID_CMM_SERVER_READY = 21;
	public static final int MSG_ID_CMM_GET_ALARM_COUNT = 101;
	public static final int MSG_ID_CMM_GET_SYS_COUNTERS = 202;
	public static final int MSG_ID_CMM_GET_IF_COUNTERS = 203;
	public static final int MSG_ID_CMM_SYNC_DATA = 211;
	public static final int MSG_ID_CMM_GET_CAPABILITY = 401;
	public static final int MSG_ID_CMM_HANDSHAKE = 603;    
    /**
     * Three consecutive ids, 31 to 33, declared between the CMM and SYS groups.
     */
    public static final int MSG_ID_CPM_LOGIN = 31;
    public static final int MSG_ID_CPM_UPDATE_PASSWORD = 32;
    public static final int MSG_ID_CPM_SET_PERMIT = 33;
    /**
     * SYS ids start again from 1, overlapping the CMM ids; 6 has no name in this run, so 5 is
     * followed by 7.
     */
    public static final int MSG_ID_SYS_REBOOT = 1;
	public static final int MSG_ID_SYS_SHUTDOWN = 2;
	public static final int MSG_ID_SYS_UPGRADE = 3;
    public static final int MSG_ID_SYS_DOWNGRADE = 4;
    public static final int MSG_ID_SYS_RESTART = 5;
    public static final int MSG_ID_SYS_DO_NOT_RESTART = 7;
    public static final int MSG_ID_SYS_PRE_UPGRADE = 11;
    public static final int MSG_ID_SYS_GET_RUNTIME_INFO = 100;
	/**
	 * The one String in this stretch of ints; its text contains a hyphen, so refer to the constant
	 * rather than retyping the text.
	 */
	public static final String INFO_TYPE_STRING = "info-type";
    /**
     * Runtime info types 2 and 4; 1 and 3 have no name here.
     */
    public static final int RUNTIME_INFO_TYPE_INTERFACE = 2;
    public static final int RUNTIME_INFO_TYPE_BACKUP_STATUS = 4;
    /**
     * 101 and 102 are also the values of MSG_ID_SYS_BACKUP_IMAGE and MSG_ID_SYS_RESTORE_IMAGE
     * further down, so within the SYS group the value alone does not separate configuration backup
     * from image backup.
     */
    public static final int MSG_ID_SYS_BACKUP_CONFIGURATION = 101;
	public static final int MSG_ID_SYS_RESTORE_CONFIGURATION = 102;
	public static final int MSG_ID_SYS_RESTORE_FACTORY = 103;

	/**
	 * Log operations use 111 to 113 and 121 to 124; MSG_ID_SYS_DELETE_SYSTEM_LOG (115) falls in
	 * the same range but is declared later, among the 27x ids.
	 */
	public static final int MSG_ID_SYS_ARCHIVE_LOG = 111;
    public static final int MSG_ID_SYS_DOWNLOAD_LOG = 112;
    public static final int MSG_ID_SYS_DOWNLOAD_KDIAG = 113;
    public static final int MSG_ID_SYS_VIEW_LOG = 121;
    public static final int MSG_ID_SYS_VIEW_UPGRADE_HISTORY = 122;
    public static final int MSG_ID_SYS_VIEW_SIGNATURE_HISTORY = 123;
    public static final int MSG_ID_SYS_MANUAL_UPD_SIGNATURE = 124;

    /**
     * Log types are not declared in value order: ALARM is 1 and TRAFFIC 2. The listed values are 1
     * to 7, 9 and 12, so 8, 10 and 11 have no name.
     */
    public static final int LOG_TRAFFIC = 2;
    public static final int LOG_ALARM = 1;
    public static final int LOG_EVENT = 3;
    public static final int LOG_TRACE = 4;
    public static final int LOG_RASUSER = 5;
	
    public static final int LOG_P2SA = 6;
    public static final int LOG_P1SA = 7;
    public static final int LOG_ALL_LOGS = 12;
    public static final int LOG_STATUS_REPORT = 9;
    
    /**
     * Direction for paging through a log: 0 backward, 1 forward.
     */
    public static final int VIEW_LOG_BACKWARD = 0;
    public static final int VIEW_LOG_FORWARD = 1;
    
    /**
     * Certificate ids 131 to 137 each take the next value, with GEN_WEB_CERT_REQ at 136 after
     * DELETE_CERT.
     */
    public static final int MSG_ID_SYS_GEN_CERT_REQ = 131;
    public static final int MSG_ID_SYS_UPLOAD_CERT = 132;
    public static final int MSG_ID_SYS_UPLOAD_CRL = 133;
    public static final int MSG_ID_SYS_GET_ALL_CERTS = 134;
    public static final int MSG_ID_SYS_DELETE_CERT = 135;
    public static final int MSG_ID_SYS_GEN_WEB_CERT_REQ = 136;
    public static final int MSG_ID_SYS_GET_CERT_REQ = 137;
    /**
     * Certificate state codes 0 to 5, each a single value rather than a bit.
     */
    public static final int CERT_TYPE_PENDING = 0;
    public static final int CERT_TYPE_DEVICE = 1;
    public static final int CERT_TYPE_NOT_YET_VALID = 2;
    public static final int CERT_TYPE_HAS_EXPIRED = 3;
    public static final int CERT_TYPE_CA = 4;
    public static final int CERT_TYPE_REVOKED = 5;
    
    /**
     * CERT_ALGO_DSA and CERT_ALGO_RSA share the values 0 and 1 with USE_DSA_ALGORITHM and
     * USE_RSA_ALGORITHM further down, so either pair reads the same number the same way.
     */
    public static final int CERT_ALGO_DSA = 0;
    public static final int CERT_ALGO_RSA = 1;
    public static final int CERT_ALGO_EC = 2;
    
    /**
     * CERT_USAGE_BOTH (3) equals WEB_ONLY | VPN_ONLY (1 | 2), but WEB_CLIENT (5) also equals
     * WEB_ONLY | PENDING (1 | 4), so these are whole values to compare with ==, not bits to test
     * with a mask.
     */
    public static final int CERT_USAGE_NONE = 0;
    public static final int CERT_USAGE_WEB_ONLY = 1;
    public static final int CERT_USAGE_VPN_ONLY = 2;
    public static final int CERT_USAGE_BOTH = 3;
    public static final int CERT_USAGE_PENDING = 4;
    public static final int CERT_USAGE_WEB_CLIENT = 5;
    
    public static final int MSG_ID_SYS_GET_SYS_INFO = 201;
    
    // CMM_SYS_INFO.type
    public static final int CMM_SYS_INFO_FEATURE_LB = 1;
    
    /**
     * SYS settings ids are laid out by tens per area, starting at a value ending in 1: routes use
     * 241 to list all, 242 to get one, 243 to add, 244 to delete and 245 to update, then 246 and
     * 247 for dynamic routing; 248 is skipped before RESTART at 249.
     */
    public static final int MSG_ID_SYS_GET_SYS_PARAMETER = 211;
    public static final int MSG_ID_SYS_UPDATE_SYS_PARAMETER = 212;
    public static final int MSG_ID_SYS_SET_TIMESTAMP = 213;
    public static final int MSG_ID_SYS_GET_ALL_DNS_SERVERS = 221;
    public static final int MSG_ID_SYS_ADD_DNS_SERVER = 222;
    public static final int MSG_ID_SYS_DELETE_DNS_SERVER = 223;
    public static final int MSG_ID_SYS_UPDATE_DNS_SERVER = 224;
    public static final int MSG_ID_SYS_GET_ALL_INTERFACES = 231;
    public static final int MSG_ID_SYS_UPDATE_INTERFACES = 232;
    public static final int MSG_ID_SYS_GET_PUBLIC_PORT_INFO = 233;
    public static final int MSG_ID_SYS_SWITCH_WAN = 236;
    public static final int MSG_ID_SYS_GET_ALL_ROUTES = 241;
    public static final int MSG_ID_SYS_GET_ROUTE_INFO = 242;
    public static final int MSG_ID_SYS_ADD_ROUTE = 243;
    public static final int MSG_ID_SYS_DELETE_ROUTE = 244;
    public static final int MSG_ID_SYS_UPDATE_ROUTE = 245;
    public static final int MSG_ID_SYS_SET_DYNAMIC_ROUTE = 246;
    public static final int MSG_ID_SYS_GET_DYNAMIC_ROUTE = 247;
    public static final int MSG_ID_SYS_RESTART_DYNAMIC_ROUTE = 249;
       
    /**
     * 0 means no dynamic routing, so a zeroed field reads as DROUTE_NONE, just as a zeroed OSPF
     * auth field reads as OSPF_AUTH_TYPE_NONE.
     */
    public static final int DROUTE_NONE = 0;
    public static final int DROUTE_RIP = 1;
    public static final int DROUTE_RIP_V2 = 2;
    public static final int DROUTE_OSPF = 3;
    
    public static final int OSPF_AUTH_TYPE_NONE = 0;
    public static final int OSPF_AUTH_TYPE_SIMPLE = 1;
    public static final int OSPF_AUTH_TYPE_MD5 = 2;
    
    /**
     * Here failure is 0 and success is 1, the reverse of the BACKUP_*, RESTORE_* and
     * SIGNATURE_RESULT_* codes further down, where 0 means success.
     */
    public static final int ROUTE_STATUS_FAIL = 0;
    public static final int ROUTE_STATUS_SUCCESS = 1;
    public static final int ROUTE_STATUS_UNKNOWN = 2;
    public static final int ROUTE_STATUS_IP_GEN = 3;
    
    /**
     * Settings ids pair GET at a value ending in 1 with UPDATE or SET at the next, for example 261
     * gets SNMP info and 262 updates it; MSG_ID_SYS_DELETE_SYSTEM_LOG (115) is the exception in
     * this block, numbered with the log ids instead.
     */
    public static final int MSG_ID_SYS_GET_IKE_INFO = 251;
    public static final int MSG_ID_SYS_UPDATE_IKE_INFO = 252;
    public static final int MSG_ID_SYS_GET_SNMP_INFO = 261;
    public static final int MSG_ID_SYS_UPDATE_SNMP_INFO = 262;
    public static final int MSG_ID_SYS_GET_LOG_INFO = 271;
    public static final int MSG_ID_SYS_UPDATE_LOG_INFO = 272;
    public static final int MSG_ID_SYS_DELETE_SYSTEM_LOG = 115;
    public static final int MSG_ID_SYS_GET_LDAP_INFO = 281;
    public static final int MSG_ID_SYS_SET_LDAP_INFO = 282;
    public static final int MSG_ID_SYS_GET_SESSION_TIMEOUT = 291;
    public static final int MSG_ID_SYS_SET_SESSION_TIMEOUT = 292;
    public static final int MSG_ID_SYS_GET_INSTALLATION_STEP = 293;
    public static final int MSG_ID_SYS_SET_INSTALLATION_STEP = 294;
    /**
     * 298 and 299 keep the get/set pairing but sit at the end of the 29x block, after 291 to 294.
     */
    public static final int MSG_ID_SYS_GET_HACKER_PROOF = 298;
    public static final int MSG_ID_SYS_SET_HACKER_PROOF = 299;
    /**
     * Account ids 301 to 305 and role ids 311 to 315 share one layout: get all, get one, add,
     * delete and update at offsets 1 to 5.
     */
    public static final int MSG_ID_SYS_GET_ALL_ACCOUNTS = 301;
    public static final int MSG_ID_SYS_GET_ACCOUNT_INFO = 302;
    public static final int MSG_ID_SYS_ADD_ACCOUNT = 303;
    public static final int MSG_ID_SYS_DELETE_ACCOUNT = 304;
    public static final int MSG_ID_SYS_UPDATE_ACCOUNT = 305;
    public static final int MSG_ID_SYS_GET_ALL_ROLES = 311;
    public static final int MSG_ID_SYS_GET_ROLE_INFO = 312;
    public static final int MSG_ID_SYS_ADD_ROLE = 313;
    public static final int MSG_ID_SYS_DELETE_ROLE = 314;
    public static final int MSG_ID_SYS_UPDATE_ROLE = 315;
    /**
     * Session ids skip 322 and 323.
     */
    public static final int MSG_ID_SYS_GET_ALL_SESSIONS = 321;
    public static final int MSG_ID_SYS_DELETE_SESSION = 324;
    public static final int MSG_ID_SYS_EXEC_REMOTE_CLI = 331;
    /**
     * The CLI ids 1000 to 1002 lie far above the rest of the SYS range and sit between 331 and 341
     * only in declaration order.
     */
    public static final int MSG_ID_SYS_CLI_SYNC = 1000;
    public static final int MSG_ID_SYS_CLI_ASYNC_CMD = 1001;
    public static final int MSG_ID_SYS_CLI_ASYNC_RESP = 1002;
    public static final int MSG_ID_SYS_IMPORT_USER_XML = 341;
    public static final int MSG_ID_SYS_EXPORT_USER_XML = 342;
    public static final int MSG_ID_SYS_IMPORT_UPGRADE_XML = 343;
    
    
     
    /**
     * DoS types are 1 to 5, then 9 and 10; 6 to 8 have no name. PCY_DOS_LAST is 11, one above the
     * largest listed type, so an array indexed directly by type needs PCY_DOS_LAST entries,
     * indexes 0 to 10.
     */
    public static final int PCY_DOS_SYN = 1;
	public static final int PCY_DOS_ICMP = 2;
	public static final int PCY_DOS_UDP = 3;
	public static final int PCY_DOS_PingOfDeath = 4;
	public static final int PCY_DOS_IPSourceRoute = 5;
	public static final int PCY_DOS_DDOS_SRC = 9;
	public static final int PCY_DOS_DDOS_DST = 10;
	public static final int PCY_DOS_LAST = 11;
	/**
	 * Here GET (362) is numbered above SET (361), the reverse of the get/set pairs elsewhere.
	 */
	public static final int MSG_ID_PCY_GET_PREDEFINED_POLICIES = 362;
	public static final int MSG_ID_PCY_SET_PREDEFINED_POLICY = 361;
	public static final int MSG_ID_SYS_PING_HOST = 401;
	public static final int MSG_ID_SYS_GET_DB_STATUS = 421;
	/**
	 * SYS HA ids run 501 to 506, then 514; the AA HA ids 523 to 529 further down are separate
	 * numbers.
	 */
	public static final int MSG_ID_SYS_GET_HA_DEVICES = 501;
    public static final int MSG_ID_SYS_SET_HA_DEVICES = 502;
    public static final int MSG_ID_SYS_HA_HOTSYNC = 503;
    public static final int MSG_ID_SYS_GET_HA_ENABLED = 504;
    public static final int MSG_ID_SYS_GET_HA2_IF = 505;
    public static final int MSG_ID_SYS_SET_HA2_IF = 506;
    public static final int MSG_ID_SYS_GET_HA_REMOTE_STATUS = 514;
    
    /**
     * Off is 0, so a zeroed role field reads as HA_ROLE_OFF.
     */
    public static final int HA_ROLE_OFF = 0;
    public static final int HA_ROLE_SLAVE = 1;
    public static final int HA_ROLE_MASTER = 2;
    
    
    /**
     * License operations use 601 to 605, then the LSS sync at 606, which has its own result codes
     * below.
     */
    public static final int MSG_ID_SYS_UPLOAD_LICENSE = 601;
    public static final int MSG_ID_SYS_GET_ALL_LICENSES = 602;
    public static final int MSG_ID_SYS_DEL_LICENSE = 603;
    public static final int MSG_ID_SYS_GET_ACTIVE_FEATURE = 604;
    public static final int MSG_ID_SYS_UPLOAD_LICENSE_PACKAGE = 605;

    public static final int MSG_ID_SYS_SYNC_LSS_LICENSE = 606;
    /**
     * Sync results start at 1 for success, unlike BACKUP_STATUS_OK and SIGNATURE_RESULT_DONE,
     * which are 0, so a zero here matches no named result.
     */
    public static final int SYNC_LSS_LICENSE_SUCCESS = 0x01;
    public static final int SYNC_LSS_LICENSE_ERROR_UNREGISTERED = 0x02;
    public static final int SYNC_LSS_LICENSE_ERROR_CONNECT = 0x03;
    public static final int SYNC_LSS_LICENSE_ERROR = 0x04;
    
    
    /**
     * Peer and tunnel ids run 703 to 706. IPSEC_PEER_ID_STRING and TUNNEL_ID_STRING hold
     * camel-case text, while the other string constants, such as INFO_TYPE_STRING and
     * LIST_NAME_STRING, use hyphens.
     */
    public static final int MSG_ID_SYS_GET_IPSEC_PEERS = 703;
    public static final int MSG_ID_SYS_GET_IPSEC_PEER_INFO = 704;
    public static final int MSG_ID_SYS_GET_TUNNEL_INFO = 705;
    public static final String IPSEC_PEER_ID_STRING = "ipsecPeerId";
    public static final String TUNNEL_ID_STRING = "tunnelId";
    public static final int MSG_ID_SYS_DEL_TUNNEL = 706;

    /**
     * NTP uses 730 to get, 731 to upload and 732 to restart; this block starts at a value ending
     * in 0 rather than 1.
     */
    public static final int MSG_ID_SYS_GET_NTP_INFO = 730;
    public static final int MSG_ID_SYS_UPLOAD_NTP_INFO = 731;
    public static final int MSG_ID_SYS_RESTART_NTP = 732;
    
    public static final int MSG_ID_SYS_GET_BRIDGE_LAN = 831;
    public static final int MSG_ID_SYS_SET_BRIDGE_LAN = 832;
    
    /**
     * The runtime blocked IP list uses 845 to 848 for get list, add, delete and update.
     */
    public static final int MSG_ID_SYS_GET_RUNTIME_BLOCKED_IP_LIST = 845;
    public static final int MSG_ID_SYS_ADD_RUNTIME_BLOCKED_IP = 846;
    public static final int MSG_ID_SYS_DEL_RUNTIME_BLOCKED_IP = 847;
    public static final int MSG_ID_SYS_UPD_RUNTIME_BLOCKED_IP = 848;
    
    public static final int MSG_ID_SYS_GET_ALL_IPS_SIGNATURE = 912;
    public static final int MSG_ID_SYS_MWAN_FORCE_FAILBACK = 950;
    public static final int MSG_ID_SYS_GET_MWAN_FAILBACK_STATUS = 951;
    public static final int MSG_ID_SYS_GET_ACTIVE_LOCAL_REMOTE_PAIR_NUM = 961;
    public static final int MSG_ID_SYS_GET_ACTIVE_SELECTOR_PAIRS_PER_IKE_GROUP = 962;
    public static final int MSG_ID_SYS_GET_IPSEC_TUNNEL_RECORD = 963;
    
    public static final int MSG_ID_SYS_REKEY_ALL_VPN_TUNNELS = 966;
    public static final int MSG_ID_SYS_REKEY_VPN_TUNNEL = 967;
    
    public static final int MSG_ID_SYS_GET_VLAN_COUNTERS = 971;
    public static final int MSG_ID_SYS_QSW_CONFIG = 981;
    
    /**
     * Matching-list and alarm-action ids pair GET and SET as 991/992 and 993/994.
     */
    public static final int MSG_ID_SYS_GET_LOG_MSG_ID_MATCHING_LIST = 991;
    public static final int MSG_ID_SYS_SET_LOG_MSG_ID_MATCHING_LIST = 992;
    public static final int MSG_ID_SYS_GET_LOG_ALARM_ACTION = 993;
    public static final int MSG_ID_SYS_SET_LOG_ALARM_ACTION = 994;
    /**
     * Two value sets share numbers: REMOTE_EMAIL and ADD are both 1, REMOTE_POPUP and REPLACE are
     * both 3, so the meaning of a value depends on the field it was read from, not on the number.
     */
    public static final int ALARM_ACTION_REMOTE_EMAIL = 1;
    public static final int ALARM_ACTION_REMOTE_POPUP = 3;
    public static final int ALARM_ACTION_ADD = 1;
    public static final int ALARM_ACTION_DELETE = 2;
    public static final int ALARM_ACTION_REPLACE = 3;
    public static final int ALARM_ACTION_LOG_ALARM = 4;
    public static final int ALARM_ACTION_TYPE_SYSTEM = 7;
    
  
    
    /**
     * Policy ids are written in hex. Each object kind takes a block starting at a decimal value
     * ending in 1, with NEW, GET, UPD, DEL and GET_ALL at offsets 0 to 4: 0x65 to 0x69 is 101 to
     * 105, and MOVE_PCY, 0x6a, is 106.
     */
    public static final int MSG_ID_PCY_NEW_PCY = 0x65;
    public static final int MSG_ID_PCY_GET_PCY = 0x66;
    public static final int MSG_ID_PCY_UPD_PCY = 0x67;
    public static final int MSG_ID_PCY_DEL_PCY = 0x68;
    public static final int MSG_ID_PCY_GET_ALL_PCY = 0x69;
    public static final int MSG_ID_PCY_MOVE_PCY = 0x6a;
    public static final int MSG_ID_PCY_NEW_QOS = 0x79;
    public static final int MSG_ID_PCY_GET_QOS = 0x7a;
    public static final int MSG_ID_PCY_UPD_QOS = 0x7b;
    public static final int MSG_ID_PCY_DEL_QOS = 0x7c;
    public static final int MSG_ID_PCY_GET_ALL_QOS = 0x7d;
    /**
     * 0x98 and 0x99 (152 and 153) are also the values of MSG_ID_PCY_GET_MANUAL_KEY and
     * MSG_ID_PCY_UPD_MANUAL_KEY, so a switch over PCY ids cannot list both names of a pair as case
     * labels.
     */
    public static final int MSG_ID_PCY_GET_SYS_QOS = 0x98;
    public static final int MSG_ID_PCY_SET_SYS_QOS = 0x99;
    /**
     * Address groups start at 0x8d (141), manual keys at 0x97 (151) and pre-shared keys at 0xa1
     * (161), keeping the ten-step layout.
     */
    public static final int MSG_ID_PCY_NEW_ADDR_GROUP = 0x8d;
    public static final int MSG_ID_PCY_GET_ADDR_GROUP = 0x8e;
    public static final int MSG_ID_PCY_UPD_ADDR_GROUP = 0x8f;
    public static final int MSG_ID_PCY_DEL_ADDR_GROUP = 0x90;
    public static final int MSG_ID_PCY_GET_ALL_ADDR_GROUP = 0x91;
    public static final int MSG_ID_PCY_NEW_MANUAL_KEY = 0x97;
    public static final int MSG_ID_PCY_GET_MANUAL_KEY = 0x98;
    public static final int MSG_ID_PCY_UPD_MANUAL_KEY = 0x99;
    public static final int MSG_ID_PCY_DEL_MANUAL_KEY = 0x9a;
    public static final int MSG_ID_PCY_GET_ALL_MANUAL_KEY = 0x9b;
    public static final int MSG_ID_PCY_NEW_PRE_SHARED_KEY = 0xa1;
    public static final int MSG_ID_PCY_GET_PRE_SHARED_KEY = 0xa2;
    public static final int MSG_ID_PCY_UPD_PRE_SHARED_KEY = 0xa3;
    public static final int MSG_ID_PCY_DEL_PRE_SHARED_KEY = 0xa4;
    public static final int MSG_ID_PCY_GET_ALL_PRE_SHARED_KEY = 0xa5;
    /**
     * NAT starts at 0xb5 (181), skipping 171 to 180; services follow at 0xbf (191), IKE transforms
     * at 0xc9 (201) and IKE actions at 0xd3 (211).
     */
    public static final int MSG_ID_PCY_NEW_NAT = 0xb5;
    public static final int MSG_ID_PCY_GET_NAT = 0xb6;
    public static final int MSG_ID_PCY_UPD_NAT = 0xb7;
    public static final int MSG_ID_PCY_DEL_NAT = 0xb8;
    public static final int MSG_ID_PCY_GET_ALL_NAT = 0xb9;
    public static final int MSG_ID_PCY_NEW_SERVICE = 0xbf;
    public static final int MSG_ID_PCY_GET_SERVICE = 0xc0;
    public static final int MSG_ID_PCY_UPD_SERVICE = 0xc1;
    public static final int MSG_ID_PCY_DEL_SERVICE = 0xc2;
    public static final int MSG_ID_PCY_GET_ALL_SERVICE = 0xc3;
    public static final int MSG_ID_PCY_NEW_IKE_TRANSFORM = 0xc9;
    public static final int MSG_ID_PCY_GET_IKE_TRANSFORM = 0xca;
    public static final int MSG_ID_PCY_UPD_IKE_TRANSFORM = 0xcb;
    public static final int MSG_ID_PCY_DEL_IKE_TRANSFORM = 0xcc;
    public static final int MSG_ID_PCY_GET_ALL_IKE_TRANSFORM = 0xcd;
    public static final int MSG_ID_PCY_NEW_IKE_ACTION = 0xd3;
    public static final int MSG_ID_PCY_GET_IKE_ACTION = 0xd4;
    public static final int MSG_ID_PCY_UPD_IKE_ACTION = 0xd5;
    public static final int MSG_ID_PCY_DEL_IKE_ACTION = 0xd6;
    public static final int MSG_ID_PCY_GET_ALL_IKE_ACTION = 0xd7;
    /**
     * ESP transforms start at 0xdd (221) and AH transforms at 0xe7 (231).
     */
    public static final int MSG_ID_PCY_NEW_ESP_TRANSFORM = 0xdd;
    public static final int MSG_ID_PCY_GET_ESP_TRANSFORM = 0xde;
    public static final int MSG_ID_PCY_UPD_ESP_TRANSFORM = 0xdf;
    public static final int MSG_ID_PCY_DEL_ESP_TRANSFORM = 0xe0;
    public static final int MSG_ID_PCY_GET_ALL_ESP_TRANSFORM = 0xe1;
    public static final int MSG_ID_PCY_NEW_AH_TRANSFORM = 0xe7;
    public static final int MSG_ID_PCY_GET_AH_TRANSFORM = 0xe8;
    public static final int MSG_ID_PCY_UPD_AH_TRANSFORM = 0xe9;
    public static final int MSG_ID_PCY_DEL_AH_TRANSFORM = 0xea;
    public static final int MSG_ID_PCY_GET_ALL_AH_TRANSFORM = 0xeb;
    /**
     * IPsec proposals start at 0xf1 (241) and actions at 0xfb (251); CLONE_IPSEC_ACTION, 0x100, is
     * 256, the value right after GET_ALL at 0xff (255).
     */
    public static final int MSG_ID_PCY_NEW_IPSEC_PROPOSAL = 0xf1;
    public static final int MSG_ID_PCY_GET_IPSEC_PROPOSAL = 0xf2;
    public static final int MSG_ID_PCY_UPD_IPSEC_PROPOSAL = 0xf3;
    public static final int MSG_ID_PCY_DEL_IPSEC_PROPOSAL = 0xf4;
    public static final int MSG_ID_PCY_GET_ALL_IPSEC_PROPOSAL = 0xf5;
    public static final int MSG_ID_PCY_NEW_IPSEC_ACTION = 0xfb;
    public static final int MSG_ID_PCY_GET_IPSEC_ACTION = 0xfc;
    public static final int MSG_ID_PCY_UPD_IPSEC_ACTION = 0xfd;
    public static final int MSG_ID_PCY_DEL_IPSEC_ACTION = 0xfe;
    public static final int MSG_ID_PCY_GET_ALL_IPSEC_ACTION = 0xff;
    public static final int MSG_ID_PCY_CLONE_IPSEC_ACTION = 0x100;
    /**
     * 0x11d is 285, the same value as MSG_ID_PCY_GET_ALL_CERT declared below.
     */
    public static final int MSG_ID_PCY_GET_ALL_IPSEC_CANDIDATE = 0x11d;
    /**
     * Policies at 0x105 (261) add MOVE (0x10a) and CLONE (0x10b) after the usual five; 0x10c has
     * no name, and SET_POLICY_LOGGING is 0x10d (269).
     */
    public static final int MSG_ID_PCY_NEW_POLICY = 0x105;
    public static final int MSG_ID_PCY_GET_POLICY = 0x106;
    public static final int MSG_ID_PCY_UPD_POLICY = 0x107;
    public static final int MSG_ID_PCY_DEL_POLICY = 0x108;
    public static final int MSG_ID_PCY_GET_ALL_POLICY = 0x109;
    public static final int MSG_ID_PCY_MOVE_POLICY = 0x10a;
    public static final int MSG_ID_PCY_CLONE_POLICY = 0x10b;
    public static final int MSG_ID_PCY_SET_POLICY_LOGGING = 0x10d;
    /**
     * IKE policies start at 0x10f (271) and also have MOVE and CLONE, at 0x114 and 0x115.
     */
    public static final int MSG_ID_PCY_NEW_IKE_POLICY = 0x10f;
    public static final int MSG_ID_PCY_GET_IKE_POLICY = 0x110;
    public static final int MSG_ID_PCY_UPD_IKE_POLICY = 0x111;
    public static final int MSG_ID_PCY_DEL_IKE_POLICY = 0x112;
    public static final int MSG_ID_PCY_GET_ALL_IKE_POLICY = 0x113;
    public static final int MSG_ID_PCY_MOVE_IKE_POLICY = 0x114;
    public static final int MSG_ID_PCY_CLONE_IKE_POLICY = 0x115;
    /**
     * Certificates run from 0x119 (281) to 0x11d (285); the next two constants are small status
     * values, 1 and 0, despite the MSG_ID prefix.
     */
    public static final int MSG_ID_PCY_NEW_CERT = 0x119;
    public static final int MSG_ID_PCY_GET_CERT = 0x11a;
    public static final int MSG_ID_PCY_UPD_CERT = 0x11b;
    public static final int MSG_ID_PCY_DEL_CERT = 0x11c;
    public static final int MSG_ID_PCY_GET_ALL_CERT = 0x11d;
    public static final int MSG_ID_PCY_VALID_CERT = 1;
    public static final int MSG_ID_PCY_PENDING_CERT = 0;
    /**
     * Schedules run from 0x123 (291) to 0x127 (295).
     */
    public static final int MSG_ID_PCY_NEW_SCHEDULE = 0x123;
    public static final int MSG_ID_PCY_GET_SCHEDULE = 0x124;
    public static final int MSG_ID_PCY_UPD_SCHEDULE = 0x125;
    public static final int MSG_ID_PCY_DEL_SCHEDULE = 0x126;
    public static final int MSG_ID_PCY_GET_ALL_SCHEDULE = 0x127;
    /**
     * Schedule type runs 0 to 2; the enabled, period, DB-changed and gateway-to-gateway flags all
     * use 1 for on and 0 for off.
     */
    public static final int CMM_SCHED_TYPE_ALWAYSON = 0;
    public static final int CMM_SCHED_TYPE_DAILY = 1;
    public static final int CMM_SCHED_TYPE_WEEKLY = 2;
    public static final int CMM_SCHED_ENABLED = 1;
    public static final int CMM_SCHED_DISABLED = 0;
    public static final int CMM_SCHED_PERIOD_ON = 1;
    public static final int CMM_SCHED_PERIOD_OFF = 0;
    public static final int CMM_PCY_DB_CHANGED = 1;
    public static final int CMM_PCY_DB_NO_CHANGED = 0;
    public static final int CMM_GW_TO_GW_ON = 1;
    public static final int CMM_GW_TO_GW_OFF = 0;
    
    /**
     * Commit and control ids in decimal: full commit 0x12d is 301, delta commit 0x137 is 311,
     * abort 0x141 is 321, commit-flush 0x14b is 331 and policy check 0x14c is 332.
     */
    public static final int MSG_ID_PCY_FULL_POLICY_COMMIT = 0x12d;
    public static final int MSG_ID_PCY_DELTA_POLICY_COMMIT = 0x137;
    public static final int MSG_ID_PCY_DELTA_POLICY_COMMIT_FLUSH = 0x14b;
    /**
     * Delete SA 0x155 is 341, delta flush 0x15f is 351, change status 0x160 is 352, get all active
     * 0x16d is 365, restart-new 0x173 is 371, dump-all 0x174 is 372, restart-old 0x17d is 381,
     * dump-short 0x17e is 382 and stream flush 0x187 is 391.
     */
    public static final int MSG_ID_PCY_DELETE_SA = 0x155;
    public static final int MSG_ID_PCY_DELTA_POLICY_FLUSH = 0x15f;
    public static final int MSG_ID_PCY_ABORT_POLICY = 0x141;
    public static final int MSG_ID_PCY_POLICY_CHECK = 0x14c;
    public static final int MSG_ID_PCY_GET_CHANGE_STATUS = 0x160;
    public static final int MSG_ID_PCY_RESTART_WITH_NEW_POLICY = 0x173;
    public static final int MSG_ID_PCY_POLICY_DUMP_ALL = 0x174;
    public static final int MSG_ID_PCY_RESTART_WITH_OLD_POLICY = 0x17d;
    public static final int MSG_ID_PCY_POLICY_DUMP_ALL_SHORT = 0x17e;
    public static final int MSG_ID_PCY_GET_ALL_ACTIVE_POLICY = 0x16d;
    public static final int MSG_ID_PCY_FLUSH_STREAM = 0x187;
    
    /**
     * Active users use 0x1f8 and 0x1f9 (504 and 505). PPTP and SSL VPN ids run 0x246 to 0x24a (582
     * to 586) with 0x247 unused, and GET_ALL_OBJECTS is 0x25d (605).
     */
    public static final int MSG_ID_PCY_KILL_ACTIVE_USERS = 0x1f8;
    public static final int MSG_ID_PCY_GET_ALL_ACTIVE_USERS = 0x1f9;
    
    public static final int MSG_ID_PCY_GET_PPTP_TUNNEL = 0x246;
    public static final int MSG_ID_PCY_KILL_PPTP_SESSION = 0x248;
    public static final int MSG_ID_PCY_GET_SSLVPN_TUNNEL_LIST = 0x249;
    public static final int MSG_ID_PCY_KILL_SSLVPN_TUNNEL = 0x24a;
    public static final int MSG_ID_PCY_GET_ALL_OBJECTS = 0x25d;
    
    /**
     * Hyphenated text; use these constants rather than repeating the text, so the spelling stays
     * the same everywhere.
     */
    public static final String LIST_NAME_STRING = "list-name";
    public static final String INTERFACE_LIST_STRING = "interface-list"; 
    
    /**
     * Interface kinds 1 to 3; 0 has no name here.
     */
    public static final int INF_TYPE_TRUSTED = 1;
    public static final int INF_TYPE_EXTERNAL = 2;
    public static final int INF_TYPE_OPTIONAL = 3;
    
    
    public static final int CMM_SERVICE_SINGLE = 1;
    public static final int CMM_SERVICE_RANGE = 2;
    public static final int CMM_SERVICE_GROUP = 3;
    
    public static final int PCY_CHECK_USE_SERVICE = 0;
    public static final int PCY_CHECK_USE_PRO_PORT = 1;
    
    /**
     * Address kinds 0x1 to 0x4 are sequential codes, not bits: 0x3 is IP_RANGE, not IP | IP_NET.
     */
    public static final int CMM_ADDR_IP = 0x1;
    public static final int CMM_ADDR_IP_NET = 0x2;
    public static final int CMM_ADDR_IP_RANGE = 0x3;
    public static final int CMM_ADDR_GROUP = 0x4;
    
    /**
     * NAT types are declared in reverse order, 3 down to 1.
     */
    public static final int CMM_NAT_TYPE_DNAPT = 3;
    public static final int CMM_NAT_TYPE_SNAPT = 2;
    public static final int CMM_NAT_TYPE_VIP = 1;

    public static final int IKE_MD5 = 1;
    public static final int IKE_SHA = 2;
    
    /**
     * HMAC_SHA is defined from HMAC_SHA_1, so both are 2 and HMAC_SHA follows any change to
     * HMAC_SHA_1; a switch cannot list both as case labels.
     */
    public static final int HMAC_NONE = 0;
    public static final int HMAC_MD5 = 1;
    public static final int HMAC_SHA_1 = 2;
    public static final int HMAC_SHA = HMAC_SHA_1;
    public static final int DES_MAC = 3;
    public static final int KPDK = 4;
    
    public static final int DES_CBC = 1;
    public static final int IDEA_CBC = 2;
    public static final int Blowfish_CBC = 3;
    public static final int RC5_R16_B64_CBC = 4;
    public static final int THREE_DES_CBC = 5;
    public static final int CAST_CBC = 6;

    /**
     * Manual SPI bounds are 256 and 65535; MANUAL_MAX_SPI equals USHRT_MAX, so every value up to
     * it fits an unsigned 16-bit field.
     */
    public static final int MANUAL_MAX_SPI = 65535;
    public static final int MANUAL_MIN_SPI = 256;
    
    public static final int CMM_APPL_TYPE_NONE = 0x0;
	public static final int CMM_APPL_TYPE_APPLET = 0x1;
	
	/**
	 * Firewall actions are 1 pass, 2 block and 3 reject; 0 is not a named action here, unlike the
	 * user firewall switch below, where 0 is OFF.
	 */
	public static final int CMM_FIREWALL_ACTION_PASS = 0x1;
	public static final int CMM_FIREWALL_ACTION_BLOCK = 0x2;
	public static final int CMM_FIREWALL_ACTION_REJECT = 0x3;
	
	public static final int CMM_USER_FIREWALL_ACTION_OFF = 0x0;
	public static final int CMM_USER_FIREWALL_ACTION_ON = 0x1;
	
	
	/**
	 * Identification types 1, 2, 3 and 9; 4 to 8 have no name here. CMM_IKE_MAX_ID_LEN is 256.
	 */
	public static final int ID_IPV4_ADDR = 0x1;
	public static final int ID_FQDN = 2;
	public static final int ID_USER_FQDN = 3;
	public static final int ID_DER_ASN1_DN = 9;
	
	public static final int CMM_IKE_MAX_ID_LEN = 256;
	
	/**
	 * Peer id kinds are distinct powers of two, 0x1 to 0x10, so several can be ORed into one int:
	 * IP_ADDR | FQDN is 0x5, and (v & CMM_IKE_PEER_FQDN) != 0 finds FQDN in it.
	 */
	public static final int CMM_IKE_PEER_IP_ADDR = 0x1;
	public static final int CMM_IKE_PEER_X509_DN = 0x2;
	public static final int CMM_IKE_PEER_FQDN = 0x4;
	public static final int CMM_IKE_PEER_USER_FQDN = 0x8;
	public static final int CMM_IKE_PEER_ANY = 0x10;
	
	/**
	 * Group codes 1 to 4, and the authentication methods 1 to 5 below, are sequential values
	 * rather than flags.
	 */
	public static final int IKE_MODP_768 = 0x1;
	public static final int IKE_MODP_1024 = 0x2;
	public static final int IKE_EC2N_155 = 0x3;
	public static final int IKE_EC2N_185 = 0x4;
	
	public static final int PRE_SHAREDKEY = 0x1;
	public static final int DSS_SIGN = 0x2;
	public static final int RSA_SIGN = 0x3;
	public static final int RSA_ENCRYPT = 0x4;
	public static final int RSA_REV_ENCRYPT = 5;
    public static final int CMM_IPSEC_MAX_PROPOSAL_NUM = 8;
    
    /**
     * Mode and key mode both use 1 and 2, so a value of 1 is TUNNEL in one field and MANUAL in the
     * other.
     */
    public static final int CMM_IPSEC_MODE_TUNNEL = 0x1;
	public static final int CMM_IPSEC_MODE_TRANSPORT = 0x2;
	public static final int CMM_IPSEC_KEY_MODE_MANUAL = 0x1;
	public static final int CMM_IPSEC_KEY_MODE_AUTOMATIC = 0x2;

	/**
	 * Balancing algorithms 1 to 6: each weighted variant follows its plain one, RR 1 then WRR 2,
	 * RANDOM 3 then WRANDOM 4, LEASTCONN 5 then WLEASTCONN 6.
	 */
	public static final int CMM_NAT_VIP_ALGO_RR = 0x1;
	public static final int CMM_NAT_VIP_ALGO_WRR = 0x2;
	public static final int CMM_NAT_VIP_ALGO_RANDOM = 0x3;
	public static final int CMM_NAT_VIP_ALGO_WRANDOM = 0x4;
	public static final int CMM_NAT_VIP_ALGO_LEASTCONN = 0x5;
	public static final int CMM_NAT_VIP_ALGO_WLEASTCONN = 0x6;
	
	/**
	 * PFS uses 1 for yes and 0 for no, the same numbers as ENABLED and DISABLED.
	 */
	public static final int CMM_PFS_YES = 1;
	public static final int CMM_PFS_NO = 0;
	
	/**
	 * CMM_PROTOCOL_BOTH (3) equals ENCRYPT | AUTH (1 | 2), so a mask test and an equality test
	 * both pick it out.
	 */
	public static final int CMM_PROTOCOL_ENCRYPT = 1;
	public static final int CMM_PROTOCOL_AUTH = 2;
    public static final int CMM_PROTOCOL_BOTH = 3;
    
    public static final int CMM_QOS_TYPE_WFQ = 1;
	public static final int CMM_QOS_TYPE_CB = 2;
	public static final int CMM_QOS_TYPE_RB = 3;
	
	public static final int BW_KBIT = 0;
	public static final int BW_MBIT = 1;
	
	public static final int QOS_OFF = 0;
	public static final int QOS_ON = 1;
	
	/**
	 * Exchange codes 0 to 5 carry generic names such as NONE and BASE; a class implementing this
	 * interface and another that declares the same name must write CmmConst.NONE.
	 */
	public static final int NONE = 0;
	public static final int BASE = 1;
	public static final int MAIN_MODE = 2;
	public static final int AUTHONLY = 3;
	public static final int AGGR_MODE = 4;
	public static final int INFORMATIONAL = 5;
	
	/**
	 * AH and ESP codes are not declared in value order and overlap each other: AH_SHA and ESP_3DES
	 * are both 3, AH_MD5 and ESP_DES both 2, so a value is read as AH or ESP by the field it came
	 * from.
	 */
	public static final int AH_DES = 4;
	public static final int AH_MD5 = 2;
	public static final int AH_SHA = 3;
	public static final int ESP_3DES = 3;
	public static final int ESP_3IDEA = 8;
	public static final int ESP_BLOWFISH = 7;
	public static final int ESP_CAST = 6;
	public static final int ESP_DES = 2;
	public static final int ESP_DES_IV32 = 9;
	public static final int ESP_DES_IV64 = 1;
	public static final int ESP_IDEA = 5;
	public static final int ESP_NULL = 11;
	public static final int ESP_RC4 = 10;
	public static final int ESP_RC5 = 4;
	
	// cert
	public static final int KU_DIGITAL_SIGNATURE = 0x80;
    /**
     * Key usage bits: the eight bits 0x80 down to 0x01 fill the low byte and DECIPHER_ONLY is
     * 0x8000, the top bit of a 16-bit value, so a usage is an OR of bits, e.g. DIGITAL_SIGNATURE |
     * KEY_ENCIPHERMENT = 0xa0. KU_UNDEF, 0xffff, sets all 16 bits and so passes every single-bit
     * test.
     */
    public static final int KU_NON_REPUDIATION = 0x40;
    public static final int KU_KEY_ENCIPHERMENT = 0x20;
    public static final int KU_DATA_ENCIPHERMENT = 0x10;
    public static final int KU_KEY_AGREEMENT = 0x08;
    public static final int KU_KEY_CERT_SIGN = 0x04;
    public static final int KU_CRL_SIGN = 0x02;
    public static final int KU_ENCIPHER_ONLY = 0x01;
    public static final int KU_DECIPHER_ONLY = 0x8000;
    public static final int KU_UNDEF = 0xffff;
    
    public static final int USE_DSA_ALGORITHM = 0;
    public static final int USE_RSA_ALGORITHM = 1;
    
    // time 
    public static final int CMM_TIME_IN_HOUR = 0x1;
	public static final int CMM_TIME_IN_MIN = 0x2;
	/**
	 * Bandwidth range index 0 to 7; as the names read, each step doubles both ends and the upper
	 * end is 100 times the lower, e.g. index 3 is 64K to 6.4M.
	 */
	public static final int CMM_QOS_BW_RANGE_8K_800K = 0;
	public static final int CMM_QOS_BW_RANGE_16K_1POINT6M = 1;
	public static final int CMM_QOS_BW_RANGE_32K_3POINT2M = 2;
	public static final int CMM_QOS_BW_RANGE_64K_6POINT4M = 3;
	public static final int CMM_QOS_BW_RANGE_128K_12POINT8M = 4;
	public static final int CMM_QOS_BW_RANGE_256K_25POINT6M = 5;
	public static final int CMM_QOS_BW_RANGE_512K_51POINT2M = 6;
	public static final int CMM_QOS_BW_RANGE_1POINT024M_102POINT4M = 7;
	
    /**
     * PREDEFINED 0x2 and INTERNAL 0x4 are separate bits, giving 0x6 when both are set; UNDEFINED,
     * 0, has no bit set.
     */
    public static final int CMM_OBJ_PREDEFINED = 0x2;
	public static final int CMM_OBJ_INTERNAL = 0x4;
    public static final int CMM_OBJ_UNDEFINED = 0x0;
    
    // NM
    public static final int MSG_ID_NET_GET_SYS_PROBE_DEF_LIST = 101;
    /**
     * Probe definitions come in sys, IPsec and policy triplets: get list 101 to 103, modify 104 to
     * 106, add 107 to 109, delete 110 to 112, enable 131 to 133 and disable 134 to 136, so each
     * action's IPsec id is its sys id plus 1 and its policy id is plus 2.
     */
    public static final int MSG_ID_NET_GET_IPSEC_PROBE_DEF_LIST = 102;
    public static final int MSG_ID_NET_GET_POLICY_PROBE_DEF_LIST = 103;
    public static final int MSG_ID_NET_MODIFY_SYS_PROBE_DEF = 104;
    public static final int MSG_ID_NET_MODIFY_IPSEC_PROBE_DEF = 105;
    public static final int MSG_ID_NET_MODIFY_POLICY_PROBE_DEF = 106;
    public static final int MSG_ID_NET_ADD_SYS_PROBE_DEF = 107;
    public static final int MSG_ID_NET_ADD_IPSEC_PROBE_DEF = 108;
    public static final int MSG_ID_NET_ADD_POLICY_PROBE_DEF = 109;
    public static final int MSG_ID_NET_DELETE_SYS_PROBE_DEF = 110;
    public static final int MSG_ID_NET_DELETE_IPSEC_PROBE_DEF = 111;
    public static final int MSG_ID_NET_DELETE_POLICY_PROBE_DEF = 112;
    public static final int MSG_ID_NET_START_PROBING = 113;
    public static final int MSG_ID_NET_STOP_PROBING = 114;
    public static final int MSG_ID_NET_GET_PROBEVALUE = 115;
    public static final int MSG_ID_NET_GET_IPSEC_TUNNEL_LIST = 121;
    public static final int MSG_ID_NET_GET_SYS_COUNTER_LIST = 122;
    public static final int MSG_ID_NET_GET_IPSEC_COUNTER_LIST = 123;
    public static final int MSG_ID_NET_GET_POLICY_COUNTER_LIST = 124;
    public static final int MSG_ID_NET_ENABLE_SYS_PROBE_DEF = 131;
    public static final int MSG_ID_NET_ENABLE_IPSEC_PROBE_DEF = 132;
    public static final int MSG_ID_NET_ENABLE_POLICY_PROBE_DEF = 133;
    public static final int MSG_ID_NET_DISABLE_SYS_PROBE_DEF = 134;
    public static final int MSG_ID_NET_DISABLE_IPSEC_PROBE_DEF = 135;
    public static final int MSG_ID_NET_DISABLE_POLICY_PROBE_DEF = 136;
    /**
     * Alarm ids 201 to 210 skip 209; like the probe ids, they repeat values used by SYS and CMM
     * ids, so they too depend on the group.
     */
    public static final int MSG_ID_NET_GET_ALARM_LIST = 201;
    public static final int MSG_ID_NET_GET_ALARM_DEF_LIST = 202;
    public static final int MSG_ID_NET_GET_ALARM_LOG = 203;
    public static final int MSG_ID_NET_ADD_ALARM_DEF = 204;
    public static final int MSG_ID_NET_DELETE_ALARM_DEF = 205;
    public static final int MSG_ID_NET_MODIFY_ALARM_DEF = 206;
    public static final int MSG_ID_NET_GET_ALARM_DEF = 207;
    public static final int MSG_ID_NET_GET_ALARM = 208;
    public static final int MSG_ID_NET_CLEAR_ALARM = 210;
    public static final int MA_SYNC_ALARM = 0;
    public static final int MA_ASYNC_ALARM = 1;
    /**
     * Severity values descend from 6 for info to 2 for major, so a comparison such as level <=
     * SL_MINOR selects minor (3) and major (2).
     */
    public static final int SL_INFO = 6;
    public static final int SL_WARNING = 4;
    public static final int SL_MINOR = 3;
    public static final int SL_MAJOR = 2;
    public static final int ST_NORMAL = 0;
    public static final int ST_CANCELLED = 1;
    /**
     * Logical operators 1 to 3 and comparison operators 1 to 9 reuse the same numbers: OP_AND and
     * OP_LESS are both 1, so a stored operator code is read against one set or the other by where
     * it appears.
     */
    public static final int OP_AND = 1;
    public static final int OP_OR = 2;
    public static final int OP_NOT = 3;
    public static final int OP_LESS = 1;
    public static final int OP_GREATER = 2;
    public static final int OP_EQUAL = 3;
    public static final int OP_LESS_EQUAL = 4;
    public static final int OP_GREATER_EQUAL = 5;
    public static final int OP_NOT_EQUAL = 6;
    public static final int OP_BECOME_GREATER = 7;
    public static final int OP_BECOME_LESS = 8;
    public static final int OP_BECOME_EQUAL = 9;
    
    // HA
    public static final int MSG_ID_AA_HA_DISCOVER = 523;
    /**
     * AA ids 523 to 529 continue above the SYS HA range 501 to 514.
     */
    public static final int MSG_ID_AA_HA_HOTSYNC = 524;
    public static final int MSG_ID_AA_GET_HA_RUNTIME_STATUS = 525;
    public static final int MSG_ID_AA_HA_FAILOVER = 526;
    public static final int MSG_ID_AA_HA_RECOVER = 527;
    public static final int MSG_ID_AA_RESTART_PEER = 528;
    public static final int MSG_ID_AA_FAILOVER_PEER = 529;
    public static final int HLP_ID_LOGIN = 0x1;
	public static final int HLP_ID_BASE = 0x2;
    // general
    public static final int INTERFACE_IS_UP = 1;
	/**
	 * UP is 1 and DOWN is 0, the same numbers as ENABLED and DISABLED.
	 */
	public static final int INTERFACE_IS_DOWN = 0;
    public static final int ENABLED = 1;
    public static final int DISABLED = 0;
    
    // signature CMM_MSG
    public static final int SIGNATURE_IPS = 1;
    public static final int SIGNATURE_AV = 2;
    public static final int SIGNATURE_AV_ENGINE = 3;
    public static final int SIGNATURE_DLP = 4;
    
    /**
     * SIGNATURE_CHECK_LASTEST and SIGNATURE_ACTION are both 0, and SIGNATURE_UPDATE and
     * SIGNATURE_ACTION_RESULT are both 1, so each triple is its own enumeration.
     */
    public static final int SIGNATURE_CHECK_LASTEST = 0;
    public static final int SIGNATURE_UPDATE = 1;
    public static final int SIGNATURE_FORCE_UPDATE = 2;
    public static final int SIGNATURE_ACTION = 0;
	public static final int SIGNATURE_ACTION_RESULT = 1;
	public static final int SIGNATURE_ACTION_CANCEL = 2;
    
    /**
     * DONE is 0 and FAIL is 1, the opposite of ROUTE_STATUS, where FAIL is 0 and SUCCESS is 1.
     */
    public static final int SIGNATURE_RESULT_DONE = 0;
    public static final int SIGNATURE_RESULT_FAIL = 1;
    public static final int SIGNATURE_RESULT_PENDING = 2;
	public static final int SIGNATURE_RESULT_ERROR = 3;
    
    /**
     * Status results 0 to 19 have no gaps, so a named code satisfies 0 <= code <=
     * SIGD_STAT_RESULT_CURL.
     */
    public static final int SIGD_STAT_RESULT_OK = 0;
    public static final int SIGD_STAT_RESULT_RUNNING = 1;
    public static final int SIGD_STAT_RESULT_ERR = 2;
    public static final int SIGD_STAT_RESULT_BADTYPE = 3;
    public static final int SIGD_STAT_RESULT_INITFAIL = 4;
    public static final int SIGD_STAT_RESULT_STANDBY = 5;
    public static final int SIGD_STAT_RESULT_MEM_URL = 6;
    public static final int SIGD_STAT_RESULT_REG_OPEN = 7;
    public static final int SIGD_STAT_RESULT_REG_DNLD = 8;
    public static final int SIGD_STAT_RESULT_REG_BAD = 9;
    public static final int SIGD_STAT_RESULT_PROF_OPEN = 10;
    public static final int SIGD_STAT_RESULT_PROF_DNLD = 11;
    public static final int SIGD_STAT_RESULT_PROF_BAD = 12;
    public static final int SIGD_STAT_RESULT_SIGDB_OPEN = 13;
    public static final int SIGD_STAT_RESULT_SIGDB_DNLD = 14;
    public static final int SIGD_STAT_RESULT_SIGDB_BAD = 15;
    public static final int SIGD_STAT_RESULT_UNNEEDED = 16;
    public static final int SIGD_STAT_RESULT_SIGDB_COPY = 17;
    public static final int SIGD_STAT_RESULT_SIGDB_PERM = 18;
    public static final int SIGD_STAT_RESULT_CURL = 19;
	
    /**
     * Image backup and restore reuse 101 and 102, the configuration backup and restore ids; 103 is
     * RESTORE_FACTORY in the earlier block, and download and upload are 104 and 105.
     */
    public static final int MSG_ID_SYS_BACKUP_IMAGE = 101;
    public static final int MSG_ID_SYS_RESTORE_IMAGE = 102;
    public static final int MSG_ID_SYS_DOWNLOAD_IMAGE = 104;
    public static final int MSG_ID_SYS_UPLOAD_IMAGE = 105;
    /**
     * Script return codes and status codes all use 0 for success, but the same nonzero number
     * means different things per set: 2 is NOT_CF for the backup script, SIG_FAIL for backup
     * status and NO_FILE for the restore script.
     */
    public static final int BACKUP_SCRIPT_RC_OK = 0;
    public static final int BACKUP_SCRIPT_RC_NO_MEM = 1;
    public static final int BACKUP_SCRIPT_RC_NOT_CF = 2;
    public static final int BACKUP_STATUS_OK = 0;
    public static final int BACKUP_STATUS_IMAGE_FAIL = 1;
    public static final int BACKUP_STATUS_SIG_FAIL = 2;
    
    public static final int RESTORE_SCRIPT_RC_OK = 0;
    public static final int RESTORE_SCRIPT_RC_SIG_FAIL = 1;
    public static final int RESTORE_SCRIPT_RC_NO_FILE = 2;
    public static final int RESTORE_SCRIPT_RC_NOT_CF = 3;
    
    /**
     * Trace sources 1 to 20 have no gaps, so an array of 21 slots can be indexed directly by any
     * of them.
     */
    public static final int TRACE_BY_PMM = 1;
    public static final int TRACE_BY_IKE = 2;
    public static final int TRACE_BY_CMM = 3;
    public static final int TRACE_BY_HA = 4;
    public static final int TRACE_BY_ADM = 5;
    public static final int TRACE_BY_MIA = 6;
    public static final int TRACE_BY_MA = 7;
    public static final int TRACE_BY_SNMP = 8;
    public static final int TRACE_BY_PPTP = 9;
    public static final int TRACE_BY_DHCP = 10;
    public static final int TRACE_BY_CFM = 11;
    public static final int TRACE_BY_SM = 12;
    public static final int TRACE_BY_HTTP = 13;
    public static final int TRACE_BY_SMTP = 14;
    public static final int TRACE_BY_FTP = 15;
    public static final int TRACE_BY_DNS = 16;
    public static final int TRACE_BY_WEBBLOCKER = 17;
    public static final int TRACE_BY_CLAMAV = 18;
    public static final int TRACE_BY_ADSL = 19;
    public static final int TRACE_BY_MONITORD = 20;
}
