/*
 * Parses one license feature entry from key text into a Feature object, and holds the tables that
 * link feature key names, numeric type codes and display strings. Class initialization first
 * assigns English display defaults, then overrides them from a resource bundle, and then copies
 * the results into the public FEATURE_S_* fields that getStringByType returns. createFeature
 * splits a key text into name, capacity, expiration, trial flag and trailing extra info, and calls
 * getTypeByName to set the type code; getNameByType and getStringByType map a code back. Instances
 * sort with compareTo by expiration, then capacity, then name, and build tooltip and debug text
 * from the same fields.
 */
package com.oblato.vpm.data.license;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Each instance holds one parsed feature entry in public fields, normally filled by createFeature.
 * The static members hold the name, code and display-string tables and the lookup methods between
 * them, and are all set up by class initialization before any instance exists.
 */
public class Feature implements Comparable<Feature> {

	/**
	 * Shared log4j logger; it gets debug messages for non-numeric capacities and error entries for
	 * failures during class initialization.
	 */
	static Logger logger = Logger.getLogger(Feature.class);

	/**
	 * Base name handed to WgResourceBundleLoader.getBundle in the static block.
	 */
	static final String resourceFile = "com.oblato.vpm.data.license.Resource";
	/**
	 * Loaded once in the static block. If loading throws, it stays null, initLocalization is never
	 * called for it, and every display text keeps its English default.
	 */
	static ResourceBundle res = null;

	/**
	 * featureParsingErrMsg is the message of the LicenseFormatException thrown by createFeature;
	 * unknownMsg is what getNameByType and getStringByType return for a code they do not list.
	 * Both start empty, get English text from resourceDefaults and may then be replaced from the
	 * bundle.
	 */
	private static String featureParsingErrMsg = "", unknownMsg = "";
	/**
	 * Display-text holders, one per feature, starting as empty strings. resourceDefaults gives
	 * each English text and initLocalization may replace it. The public FEATURE_S_* fields are set
	 * from these twice: once by their own initializers, while these are still empty, and again at
	 * the end of the static block.
	 */
	private static String featureKey_muvpn_user = "", featureKey_bovpn_tunnels = "", featureKey_fw_rule = "", featureKey_fw_speed = "", featureKey_session = "", featureKey_interface = "", featureKey_vip_lb = "", featureKey_auth_user = "", featureKey_auth_domain = "", featureKey_vpn_speed = "", featureKey_pptp_user = "", featureKey_proxy_speed = "", featureKey_model = "", featureKey_ospf = "", featureKey_bgp = "", featureKey_qos = "", featureKey_vlan = "", featureKey_3DES = "", featureKey_av = "", featureKey_av_update = "", featureKey_ips = "", featureKey_ips_update = "", featureKey_webblocker = "", featureKey_livesecurity = "", featureKey_fireware = "", featureKey_spamblocker = "", featureKey_fw = "", featureKey_wan_failover = "", featureKey_av_speed = "", featureKey_load_balance = "", featureKey_policy_routing = "", featureKey_vpn_cert = "", featureKey_server_load_balance = "", featureKey_sslvpn_user = "", featureKey_edge_pro = "", featureKey_multi_wan = "", featureKey_fw_users = "", featureKey_xtmware = "", featureKey_xtm_pro = "",
			featureKey_firecluster = "", featureKey_red = "", featureKey_l2tp_user = "", featureKey_ipsec_crypto = "", featureKey_apt = "", featureKey_apt_trial = "", featureKey_dtews = "", featureKey_dtews_trial = "", featureKey_watch_mode = "", featureKey_dimension_command = "", featureKey_dimension_command_trial = "", featureKey_network_discovery = "", featureKey_network_discovery_trial = "", featureKey_mobile_security_user = "", featureKey_mobile_security_user_trial = "", featureKey_tcr = "", featureKey_tcr_trial = "", featureKey_dimension_basic = "", featureKey_dimension_basic_trial = "", featureKey_dimension_total = "", featureKey_dimension_total_trial = "", featureKey_access_portal = "", featureKey_access_portal_trial = "", featureKey_dnswatch = "", featureKey_dnswatch_trial = "", featureKey_intelligent_av = "", featureKey_intelligent_av_trial = "", featureKey_cloud_visibility = "", featureKey_cloud_visibility_trial = "", featureKey_support = "", featureKey_cloud_connect = "",
			featureKey_max_cores = "";
	/**
	 * These six holders have no initializer, so they are null rather than empty until
	 * resourceDefaults runs, and the FEATURE_S_* fields copied from them at declaration are null
	 * too until the static block reassigns them.
	 */
	private static String featureKey_app_control, featureKey_app_control_trial, featureKey_dlp, featureKey_dlp_trial, featureKey_ips_trial, featureKey_link_aggregation;

	// feature strings
	public static String FEATURE_S_FW_RULE = featureKey_fw_rule;
	/**
	 * Static initializers run in textual order, so each FEATURE_S_* initializer here captures the
	 * empty or null holder value. The real display text arrives only through the matching
	 * reassignment at the end of the static block, and that list must stay in step with this one
	 * when a feature is added.
	 */
	public static String FEATURE_S_FW_SPEED = featureKey_fw_speed;
	public static String FEATURE_S_SESSION = featureKey_session;
	public static String FEATURE_S_INTERFACE = featureKey_interface;
	public static String FEATURE_S_VIP_LB = featureKey_vip_lb;
	public static String FEATURE_S_AUTHENTICATED_USER = featureKey_auth_user;
	public static String FEATURE_S_AUTH_DOMAIN = featureKey_auth_domain;
	public static String FEATURE_S_VPN_SPEED = featureKey_vpn_speed;
	public static String FEATURE_S_BOVPN_TUNNEL = featureKey_bovpn_tunnels;
	public static String FEATURE_S_MUVPN_USER = featureKey_muvpn_user;
	public static String FEATURE_S_PPTP_USER = featureKey_pptp_user;
	public static String FEATURE_S_PROXY_SPEED = featureKey_proxy_speed;
	public static String FEATURE_S_MODEL = featureKey_model;
	public static String FEATURE_S_OSPF = featureKey_ospf;
	public static String FEATURE_S_BGP = featureKey_bgp;
	public static String FEATURE_S_QOS = featureKey_qos;
	public static String FEATURE_S_VLAN = featureKey_vlan;
	public static String FEATURE_S_3DES = featureKey_3DES;
	public static String FEATURE_S_AV = featureKey_av;
	public static String FEATURE_S_AV_UPDATE = featureKey_av_update;
	public static String FEATURE_S_IPS = featureKey_ips;
	public static String FEATURE_S_IPS_UPDATE = featureKey_ips_update;
	public static String FEATURE_S_WEBBLOCKER = featureKey_webblocker;
	public static String FEATURE_S_LIVESECURITY = featureKey_livesecurity;
	public static String FEATURE_S_FIREWARE = featureKey_fireware;
	public static String FEATURE_S_SPAMBLOCKER = featureKey_spamblocker;
	public static String FEATURE_S_FW = featureKey_fw;
	public static String FEATURES_S_WAN_FAILOVER = featureKey_wan_failover;
	public static String FEATURE_S_AV_SPEED = featureKey_av_speed;
	public static String FEATURE_S_LOAD_BALANCE = featureKey_load_balance;
	public static String FEATURE_S_POLICY_ROUTING = featureKey_policy_routing;
	public static String FEATURE_S_VPN_CERT = featureKey_vpn_cert;
	public static String FEATURE_S_SERVER_LOAD_BALANCING = featureKey_server_load_balance;
	public static String FEATURE_S_SSLVPN_USER = featureKey_sslvpn_user;
	public static String FEATURE_S_EDGE_PRO = featureKey_edge_pro;
	/**
	 * FEATURE_S_MULTI_WAN has no FEATURE_N_ or FEATURE_V_ counterpart, so getStringByType never
	 * returns it; only code that reads the field directly sees this text.
	 */
	public static String FEATURE_S_MULTI_WAN = featureKey_multi_wan;
	public static String FEATURE_S_FW_USERS = featureKey_fw_users;
	public static String FEATURE_S_XTMWARE = featureKey_xtmware;
	public static String FEATURE_S_XTM_PRO = featureKey_xtm_pro;
	public static String FEATURE_S_FIRECLUSTER = featureKey_firecluster;
	public static String FEATURE_S_RED = featureKey_red;
	public static String FEATURE_S_APP_CONTROL = featureKey_app_control;
	public static String FEATURE_S_APP_CONTROL_TRIAL = featureKey_app_control_trial;
	public static String FEATURE_S_DLP = featureKey_dlp;
	public static String FEATURE_S_DLP_TRIAL = featureKey_dlp_trial;
	public static String FEATURE_S_IPS_TRIAL = featureKey_ips_trial;
	public static String FEATURE_S_LINK_AGGREGATION = featureKey_link_aggregation;
	public static String FEATURE_S_L2TP_USER = featureKey_l2tp_user;
	public static String FEATURE_S_IPSEC_CRYPTO = featureKey_ipsec_crypto;
	public static String FEATURE_S_APT = featureKey_apt;
	public static String FEATURE_S_APT_TRIAL = featureKey_apt_trial;
	public static String FEATURE_S_DTEWS = featureKey_dtews;
	public static String FEATURE_S_DTEWS_TRIAL = featureKey_dtews_trial;
	public static String FEATURE_S_WATCH_MODE = featureKey_watch_mode;
	public static String FEATURE_S_DIMENSION_COMMAND = featureKey_dimension_command;
	public static String FEATURE_S_DIMENSION_COMMAND_TRIAL = featureKey_dimension_command_trial;
	public static String FEATURE_S_NETWORK_DISCOVERY = featureKey_network_discovery;
	public static String FEATURE_S_NETWORK_DISCOVERT_TRIAL = featureKey_network_discovery_trial;
	public static String FEATURE_S_MOBILE_SECURITY_USER = featureKey_mobile_security_user;
	public static String FEATURE_S_MOBILE_SECURITY_USER_TRIAL = featureKey_mobile_security_user_trial;
	public static String FEATURE_S_TCR = featureKey_tcr;
	public static String FEATURE_S_TCR_TRIAL = featureKey_tcr_trial;
	public static String FEATURE_S_DIMENSION_BASIC = featureKey_dimension_basic;
	public static String FEATURE_S_DIMENSION_BASIC_TRIAL = featureKey_dimension_basic_trial;
	public static String FEATURE_S_DIMENSION_TOTAL = featureKey_dimension_total;
	public static String FEATURE_S_DIMENSION_TOTAL_TRIAL = featureKey_dimension_total_trial;
	public static String FEATURE_S_ACCESS_PORTAL = featureKey_access_portal;
	public static String FEATURE_S_ACCESS_PORTAL_TRIAL = featureKey_access_portal_trial;
	public static String FEATURE_S_DNSWATCH = featureKey_dnswatch;
	public static String FEATURE_S_DNSWATCH_TRIAL = featureKey_dnswatch_trial;
	public static String FEATURE_S_INTELLIGENT_AV = featureKey_intelligent_av;
	public static String FEATURE_S_INTELLIGENT_AV_TRIAL = featureKey_intelligent_av_trial;
	public static String FEATURE_S_CLOUD_VISIBILITY = featureKey_cloud_visibility;
	public static String FEATURE_S_CLOUD_VISIBILITY_TRIAL = featureKey_cloud_visibility_trial;
	public static String FEATURE_S_SUPPORT = featureKey_support;
	public static String FEATURE_S_CLOUD_CONNECT = featureKey_cloud_connect;
	public static String FEATURE_S_MAX_CORES = featureKey_max_cores;

	// feature names
	public static String FEATURE_N_FW_RULE = "FW_RULE";
	/**
	 * The FEATURE_N_* values are the exact, case-sensitive key names that getTypeByName compares
	 * against, after createFeature has stripped capacity, expiration, extra info and any trial
	 * suffix. getNameByType returns them for a code.
	 */
	public static String FEATURE_N_FW_SPEED = "FW_SPEED";
	public static String FEATURE_N_SESSION = "SESSION";
	public static String FEATURE_N_INTERFACE = "INTERFACE";
	public static String FEATURE_N_VIP_LB = "VIP_LB";
	public static String FEATURE_N_AUTHENTICATED_USER = "AUTHENTICATED_USER";
	public static String FEATURE_N_AUTH_DOMAIN = "AUTH_DOMAIN";
	public static String FEATURE_N_VPN_SPEED = "VPN_SPEED";
	public static String FEATURE_N_BOVPN_TUNNEL = "BOVPN_TUNNEL";
	public static String FEATURE_N_MUVPN_USER = "MUVPN_USER";
	public static String FEATURE_N_PPTP_USER = "PPTP_USER";
	public static String FEATURE_N_PROXY_SPEED = "PROXY_SPEED";
	public static String FEATURE_N_MODEL = "MODEL";
	public static String FEATURE_N_OSPF = "OSPF";
	public static String FEATURE_N_BGP = "BGP";
	public static String FEATURE_N_QOS = "QOS";
	public static String FEATURE_N_VLAN = "VLAN";
	public static String FEATURE_N_3DES = "3DES";
	public static String FEATURE_N_AV = "AV";
	public static String FEATURE_N_AV_UPDATE = "AV_UPDATE";
	public static String FEATURE_N_IPS = "IPS";
	public static String FEATURE_N_IPS_UPDATE = "IPS_UPDATE";
	public static String FEATURE_N_WEBBLOCKER = "WEBBLOCKER";
	public static String FEATURE_N_LIVESECURITY = "LIVESECURITY";
	public static String FEATURE_N_FIREWARE = "FIREWARE";
	public static String FEATURE_N_SPAMBLOCKER = "SPAMBLOCKER";
	public static String FEATURE_N_FW = "FW";
	public static String FEATURE_N_WAN_FAILOVER = "WAN_FAILOVER";
	public static String FEATURE_N_AV_SPEED = "AV_SPEED";
	public static String FEATURE_N_LOAD_BALANCE = "LOAD_BALANCE";
	public static String FEATURE_N_POLICY_ROUTING = "POLICY_ROUTING";
	public static String FEATURE_N_VPN_CERT = "VPN_CERT";
	public static String FEATURE_N_SERVER_LOAD_BALANCING = "SERVER_LOAD_BALANCING";
	public static String FEATURE_N_SSLVPN_USER = "SSLVPN_USER";
	public static String FEATURE_N_EDGE_PRO = "EDGE_PRO";
	public static String FEATURE_N_FW_USERS = "FW_USERS";
	/**
	 * The string literal here differs from the constant's suffix; key text must contain the
	 * literal, because getTypeByName matches on the value and not the constant's name.
	 */
	public static String FEATURE_N_XTMWARE = "FIREWARE_XTM";
	public static String FEATURE_N_XTM_PRO = "XTM_PRO";
	public static String FEATURE_N_FIRECLUSTER = "FIRECLUSTER";
	public static String FEATURE_N_RED = "RED";
	public static String FEATURE_N_APP_CONTROL = "APP_CONTROL";
	public static String FEATURE_N_APP_CONTROL_TRIAL = "APP_CONTROL_TRIAL";
	public static String FEATURE_N_DLP = "DLP";
	public static String FEATURE_N_DLP_TRIAL = "DLP_TRAIL";
	public static String FEATURE_N_IPS_TRIAL = "IPS_TRIAL";
	public static String FEATURE_N_LINK_AGGREGATION = "LINK_AGGREGATION";
	public static String FEATURE_N_L2TP_USER = "L2TP_USER";
	public static String FEATURE_N_IPSEC_CRYPTO = "IPSEC_CRYPTO";
	public static String FEATURE_N_APT = "APT";
	public static String FEATURE_N_APT_TRIAL = "APT_TRAIL";
	public static String FEATURE_N_DTEWS = "DTEWS";
	public static String FEATURE_N_DTEWS_TRIAL = "DTEWS_TRIAL";
	public static String FEATURE_N_WATCHMODE = "WATCHMODE";
	public static String FEATURE_N_DIMENSION_COMMAND = "DIMENSION_COMMAND";
	public static String FEATURE_N_DIMENSION_COMMAND_TRIAL = "DIMENSION_COMMAND_TRIAL";
	public static String FEATURE_N_NETWORK_DISCOVERY = "NETWORK_DISCOVERY";
	public static String FEATURE_N_NETWORK_DISCOVERY_TRIAL = "NETWORK_DISCOVERY_TRIAL";
	public static String FEATURE_N_MOBILE_SECURITY_USER = "MOBILE_SECURITY_USER";
	public static String FEATURE_N_MOBILE_SECURITY_USER_TRILA = "MOBILE_SECURITY_USER_TRIAL";
	/**
	 * Like the XTMWARE entry, the key text held by both TCR constants differs from the constant
	 * names, and it is the value that getTypeByName compares.
	 */
	public static String FEATURE_N_TCR = "TDR";
	public static String FEATURE_N_TCR_TRIAL = "TDR_TRIAL";
	public static String FEATURE_N_DIMENSION_BASIC = "DIMENSION_BASIC";
	public static String FEATURE_N_DIMENSION_BASIC_TRIAL = "DIMENSION_BASIC_TRIAL";
	public static String FEATURE_N_DIMENSION_TOTAL = "DIMENSION_TOTAL";
	public static String FEATURE_N_DIMENSION_TOTAL_TRIAL = "DIMENSION_TOTAL_TRIAL";
	public static String FEATURE_N_ACCESS_PORTAL = "ACCESS_PORTAL";
	public static String FEATURE_N_ACCESS_PORTAL_TRIAL = "ACCESS_PORTAL_TRIAL";
	public static String FEATURE_N_DNSWATCH = "DNSWATCH";
	public static String FEATURE_N_DNSWATCH_TRIAL = "DNSWATCH_TRIAL";
	public static String FEATURE_N_INTELLIGENT_AV = "INTELLIGENT_AV";
	public static String FEATURE_N_INTELLIGENT_AV_TRIAL = "INTELLIGENT_AV_TRIAL";
	public static String FEATURE_N_CLOUD_VISIBILITY = "CLOUD_VISIBILITY";
	public static String FEATURE_N_CLOUD_VISIBILITY_TRIAL = "CLOUD_VISIBILITY_TRIAL";
	public static String FEATURE_N_SUPPORT = "SUPPORT";
	public static String FEATURE_N_CLOUD_CONNECT = "CLOUD_CONNECT";
	public static String FEATURE_N_MAX_CORES = "MAX_CORES";

	// feature values
	public static int FEATURE_V_FW_RULE = 1;
	/**
	 * FEATURE_V_* values are the codes stored in Feature.type; -1 means unmatched. The codes are
	 * not contiguous (17, 18 and 50 to 58 are not assigned here), so a new feature needs an unused
	 * code plus matching branches in getTypeByName, getNameByType and getStringByType, a display
	 * holder, a bundle lookup and a static-block copy.
	 */
	public static int FEATURE_V_FW_SPEED = 2;
	public static int FEATURE_V_SESSION = 3;
	public static int FEATURE_V_INTERFACE = 4;
	public static int FEATURE_V_VIP_LB = 5;
	public static int FEATURE_V_AUTHENTICATED_USER = 6;
	public static int FEATURE_V_AUTH_DOMAIN = 7;
	public static int FEATURE_V_VPN_SPEED = 8;
	public static int FEATURE_V_BOVPN_TUNNEL = 9;
	public static int FEATURE_V_MUVPN_USER = 10;
	public static int FEATURE_V_PPTP_USER = 11;
	public static int FEATURE_V_PROXY_SPEED = 12;
	public static int FEATURE_V_MODEL = 13;
	public static int FEATURE_V_OSPF = 14;
	public static int FEATURE_V_BGP = 15;
	public static int FEATURE_V_QOS = 16;
	public static int FEATURE_V_3DES = 19;
	public static int FEATURE_V_AV = 20;
	public static int FEATURE_V_AV_UPDATE = 21;
	public static int FEATURE_V_IPS = 22;
	public static int FEATURE_V_IPS_UPDATE = 23;
	public static int FEATURE_V_WEBBLOCKER = 24;
	public static int FEATURE_V_LIVESECURITY = 25;
	public static int FEATURE_V_FIREWARE = 26;
	public static int FEATURE_V_SPAMBLOCKER = 27;
	public static int FEATURE_V_FW = 28;
	public static int FEATURE_V_WAN_FAILOVER = 29;
	public static int FEATURE_V_AV_SPEED = 30;
	/**
	 * VLAN gets 31 although its name and string are declared among earlier features; every lookup
	 * goes by value, so declaration order does not matter.
	 */
	public static int FEATURE_V_VLAN = 31;
	public static int FEATURE_V_LOAD_BALANCE = 32;
	public static int FEATURE_V_POLICY_ROUTING = 33;
	public static int FEATURE_V_VPN_CERT = 34;
	public static int FEATURE_V_SERVER_LOAD_BALANCING = 35;
	public static int FEATURE_V_SSLVPN_USER = 36;
	public static int FEATURE_V_EDGE_PRO = 37;
	public static int FEATURE_V_FW_USERS = 38;
	public static int FEATURE_V_XTMWARE = 39;
	public static int FEATURE_V_XTM_PRO = 40;
	public static int FEATURE_V_FIRECLUSTER = 41;
	public static int FEATURE_V_RED = 42;
	public static int FEATURE_V_APP_CONTROL = 43;
	public static int FEATURE_V_APP_CONTROL_TRIAL = 44;
	public static int FEATURE_V_IPS_TRIAL = 45;
	public static int FEATURE_V_LINK_AGGREGATION = 46;
	public static int FEATURE_V_L2TP_USER = 47;
	public static int FEATURE_V_IPSEC_CRYPTO = 48;
	public static int FEATURE_V_DLP = 49;
	/**
	 * DLP_TRIAL jumps to 59 while DLP is 49; codes in between fall through every lookup to
	 * unknownMsg.
	 */
	public static int FEATURE_V_DLP_TRIAL = 59;
	public static int FEATURE_V_APT = 60;
	public static int FEATURE_V_APT_TRIAL = 61;
	public static int FEATURE_V_DTEWS = 62;
	public static int FEATURE_V_DTEWS_TRIAL = 63;
	public static int FEATURE_V_WATCHMODE = 64;
	public static int FEATURE_V_DIMENSION_COMMAND = 65;
	public static int FEATURE_V_DIMENSION_COMMAND_TRIAL = 66;
	public static int FEATURE_V_NETWORK_DISCOVERY = 67;
	public static int FEATURE_V_NETWORK_DISCOVERY_TRIAL = 68;
	public static int FEATURE_V_MOBILE_SECURITY_USER = 69;
	public static int FEATURE_V_MOBILE_SECURITY_USER_TRIAL = 70;
	public static int FEATURE_V_TCR = 71;
	public static int FEATURE_V_TCR_TRIAL = 72;
	public static int FEATURE_V_DIMENSION_BASIC = 73;
	public static int FEATURE_V_DIMENSION_BASIC_TRIAL = 74;
	public static int FEATURE_V_DIMENSION_TOTAL = 75;
	public static int FEATURE_V_DIMENSION_TOTAL_TRIAL = 76;
	public static int FEATURE_V_ACCESS_PORTAL = 77;
	public static int FEATURE_V_ACCESS_PORTAL_TRIAL = 78;
	public static int FEATURE_V_DNSWATCH = 79;
	public static int FEATURE_V_DNSWATCH_TRIAL = 80;
	public static int FEATURE_V_INTELLIGENT_AV = 81;
	public static int FEATURE_V_INTELLIGENT_AV_TRIAL = 82;
	public static int FEATURE_V_CLOUD_VISIBILITY = 83;
	public static int FEATURE_V_CLOUD_VISIBILITY_TRIAL = 84;
	public static int FEATURE_V_SUPPORT = 85;
	public static int FEATURE_V_CLOUD_CONNECT = 86;
	/**
	 * 87 is the highest code in this list, so a code above it cannot collide with an existing
	 * feature.
	 */
	public static int FEATURE_V_MAX_CORES = 87;

	// virtual feature strings
	public static String[] EDGE_PRO_FEATURE_LIST = { FEATURE_N_VLAN + "#50", FEATURE_N_LOAD_BALANCE, FEATURE_N_POLICY_ROUTING, FEATURE_N_WAN_FAILOVER, FEATURE_N_VPN_CERT, FEATURE_N_SSLVPN_USER + "#1" };
	/**
	 * Parsed the same way, VLAN#25 gives capacity 25 and the bare VPN_CERT name gives noCapacity
	 * true.
	 */
	public static String[] EDGE_STANDARD_FEATURE_LIST = { FEATURE_N_VLAN + "#25", FEATURE_N_VPN_CERT };
	public static String[] STANDARD_FEATURE_LIST = { FEATURE_N_WAN_FAILOVER, FEATURE_N_VLAN + "#10", FEATURE_N_VPN_CERT };
	public static String[] PRO_FEATURE_LIST = { FEATURE_N_VLAN + "#10", FEATURE_N_LOAD_BALANCE, FEATURE_N_POLICY_ROUTING, FEATURE_N_VPN_CERT, FEATURE_N_SERVER_LOAD_BALANCING, FEATURE_N_SSLVPN_USER + "#1", FEATURE_N_FIRECLUSTER };
	/**
	 * In SSLVPN_USER#1 and L2TP_USER#1 the last underscore sits inside the name and the text after
	 * it is USER, so createFeature leaves the name whole and reads capacity 1.
	 */
	public static String[] XTM_PRO_FEATURE_LIST = { FEATURE_N_VLAN + "#200", FEATURE_N_LOAD_BALANCE, FEATURE_N_POLICY_ROUTING, FEATURE_N_VPN_CERT, FEATURE_N_SERVER_LOAD_BALANCING, FEATURE_N_SSLVPN_USER + "#1", FEATURE_N_FIRECLUSTER, FEATURE_N_LINK_AGGREGATION, FEATURE_N_L2TP_USER + "#1" };

	// legacy features
	public static String[] LEGACY_FEATURE_LIST = { FEATURE_N_WAN_FAILOVER, FEATURE_N_BGP, FEATURE_N_OSPF };

	/**
	 * Holds bare key names with no # capacity part, unlike the capacity-bearing lists above.
	 */
	public static String[] IGNORE_FEATURES_LIST = { FEATURE_N_AV_UPDATE, FEATURE_N_IPS_UPDATE, FEATURE_N_3DES };

	public static String[] ETNA_PRO_FEATURE_LIST = { FEATURE_N_VLAN + "#1", FEATURE_N_LOAD_BALANCE, FEATURE_N_POLICY_ROUTING, FEATURE_N_FIRECLUSTER, FEATURE_N_SERVER_LOAD_BALANCING, FEATURE_N_L2TP_USER + "#1" };

	public static String[] CHELAN_PRO_FEATURE_LIST = { FEATURE_N_VLAN + "#1", FEATURE_N_LOAD_BALANCE, FEATURE_N_POLICY_ROUTING, FEATURE_N_FIRECLUSTER, FEATURE_N_LINK_AGGREGATION, FEATURE_N_L2TP_USER + "#1" };

	public static String[] DIXIE2_PRO_FEATURE_LIST = { FEATURE_N_VLAN + "#200", FEATURE_N_LOAD_BALANCE, FEATURE_N_POLICY_ROUTING, FEATURE_N_VPN_CERT, FEATURE_N_SSLVPN_USER + "#1", FEATURE_N_L2TP_USER + "#1" };

	public static String[] BRIDGEPORT1_PRO_FEATURE_LIST = { FEATURE_N_VLAN + "#200", FEATURE_N_LOAD_BALANCE, FEATURE_N_POLICY_ROUTING, FEATURE_N_VPN_CERT, FEATURE_N_SSLVPN_USER + "#1", FEATURE_N_L2TP_USER + "#1" };

	public static String[] NEWPORT_PRO_FEATURE_LIST = { FEATURE_N_VLAN + "#1", FEATURE_N_LOAD_BALANCE, FEATURE_N_POLICY_ROUTING, FEATURE_N_FIRECLUSTER, FEATURE_N_LINK_AGGREGATION, FEATURE_N_L2TP_USER + "#1" };

	public static String[] NEWPORT_WIRELESS_PRO_FEATURE_LIST = { FEATURE_N_VLAN + "#1", FEATURE_N_LOAD_BALANCE, FEATURE_N_POLICY_ROUTING, FEATURE_N_FIRECLUSTER, FEATURE_N_LINK_AGGREGATION, FEATURE_N_L2TP_USER + "#1" };

	public static String[] NEWCASTLE_PRO_FEATURE_LIST = { FEATURE_N_SSLVPN_USER + "#1", FEATURE_N_VLAN + "#1", FEATURE_N_LOAD_BALANCE, FEATURE_N_POLICY_ROUTING, FEATURE_N_FIRECLUSTER, FEATURE_N_LINK_AGGREGATION, FEATURE_N_L2TP_USER + "#1" };

	public static String[] NEWCASTLE_WIRELESS_PRO_FEATURE_LIST = { FEATURE_N_SSLVPN_USER + "#1", FEATURE_N_VLAN + "#1", FEATURE_N_LOAD_BALANCE, FEATURE_N_POLICY_ROUTING, FEATURE_N_FIRECLUSTER, FEATURE_N_LINK_AGGREGATION, FEATURE_N_L2TP_USER + "#1" };

	public static String[] RICHLAND_PRO_FEATURE_LIST = { FEATURE_N_SSLVPN_USER + "#1", FEATURE_N_VLAN + "#1", FEATURE_N_POLICY_ROUTING, FEATURE_N_L2TP_USER + "#1", FEATURE_N_LOAD_BALANCE };

	// features excluded before 11.4
	public static String[] EXCLUDE_FEATURE_LIST_BEFORE_11_4 = { FEATURE_N_LINK_AGGREGATION, FEATURE_N_L2TP_USER };

	/**
	 * Initialize default value for each property
	 */
	private static void resourceDefaults() {
		// These English values are assigned before the bundle is loaded, so every holder has
		// usable text even when the bundle cannot be loaded or lacks a key.
		featureParsingErrMsg = "Feature parsing error.";
		unknownMsg = "unknown";

		// The holder name and the bundle key need not match: initLocalization overrides this one
		// from the key Feature.FK_IPSEC_USER.
		featureKey_muvpn_user = "IPSec VPN Users";
		featureKey_bovpn_tunnels = "Branch Office VPN Tunnels";
		featureKey_fw_rule = "Firewall Policy Maximum";
		featureKey_fw_speed = "Filter Policy Throughput Maximum";
		featureKey_session = "Concurrent Session Maximum";
		featureKey_interface = "Total Number of Interfaces";
		featureKey_vip_lb = "VIP Load Balancing";
		featureKey_auth_user = "Total Number of Authenticated Users";
		featureKey_auth_domain = "Total Number of Authentication Domains";
		featureKey_vpn_speed = "VPN Policy Throughput Maximum";
		featureKey_pptp_user = "Remote User VPN with PPTP Users";
		featureKey_proxy_speed = "Proxy Policy Throughput Maximum";
		featureKey_model = "Model Upgrade";
		featureKey_ospf = "OSPF Routing Protocol";
		featureKey_bgp = "BGP Routing Protocol";
		featureKey_qos = "QoS Action Maximum";
		featureKey_vlan = "Total Number of VLAN Interfaces";
		featureKey_3DES = "3DES Encryption";
		featureKey_av = "Gateway AntiVirus (AV)";
		// The AV and AV_UPDATE defaults differ, while IPS and IPS_UPDATE share identical default
		// text, so those two display strings are the same unless the bundle supplies different
		// ones.
		featureKey_av_update = "Gateway AntiVirus";
		featureKey_ips = "Intrusion Prevention (IPS)";
		featureKey_ips_update = "Intrusion Prevention (IPS)";
		featureKey_webblocker = "WebBlocker";
		featureKey_livesecurity = "LiveSecurity Service";
		featureKey_fireware = "Fireware";
		featureKey_spamblocker = "spamBlocker";
		featureKey_fw = "Fireware Edition";
		featureKey_wan_failover = "WAN Failover";
		featureKey_av_speed = "Gateway AntiVirus Throughput Maximum";
		featureKey_load_balance = "Multi-WAN Load Balance";
		featureKey_policy_routing = "Policy-based Routing";
		featureKey_vpn_cert = "3rd Party VPN Certificate";
		featureKey_server_load_balance = "Server Load Balancing";
		featureKey_sslvpn_user = "SSL VPN Users";
		featureKey_edge_pro = "Edge Edition";
		// This default is copied into FEATURE_S_MULTI_WAN but, lacking a type code, is never
		// reached through getStringByType.
		featureKey_multi_wan = "Multi-WAN";
		featureKey_fw_users = "IP Addresses Allowed Outbound Access";
		featureKey_xtmware = "Fireware XTM";
		featureKey_xtm_pro = "Software Edition";
		featureKey_firecluster = "FireCluster";
		featureKey_red = "Reputation Enabled Defense";
		featureKey_app_control = "Application Control";
		featureKey_app_control_trial = "Application Control Trial";
		featureKey_dlp = "Data Loss Prevention";
		featureKey_dlp_trial = "Data Loss Prevention Trail";
		featureKey_ips_trial = "Intrusion Prevention (IPS) Trial";
		featureKey_link_aggregation = "Link Aggregation";
		featureKey_l2tp_user = "L2TP Users";
		featureKey_ipsec_crypto = "IPSec Crypto Algorithm";
		featureKey_apt = "APT Blocker";
		featureKey_apt_trial = "APT Blocker Trial";
		featureKey_dtews = "Deutsche Telekom Early Warning System";
		featureKey_dtews_trial = "Deutsche Telekom Early Warning System Trial";
		featureKey_watch_mode = "WatchMode";
		featureKey_dimension_command = "Dimension Command";
		featureKey_dimension_command_trial = "Dimension Command Trial";
		featureKey_mobile_security_user = "Mobile Security Users";
		featureKey_mobile_security_user_trial = "Mobile Security Users Trial";
		featureKey_network_discovery = "Network Discovery";
		featureKey_network_discovery_trial = "Network Discovery Trial";
		featureKey_tcr = "Threat Detection & Response";
		featureKey_tcr_trial = "Threat Detection & Response Trial";
		featureKey_dimension_basic = "Dimension Basic";
		featureKey_dimension_basic_trial = "Dimension Basic Trial";
		featureKey_dimension_total = "Dimension Total";
		featureKey_dimension_total_trial = "Dimension Total Trial";
		featureKey_access_portal = "Access Portal";
		featureKey_access_portal_trial = "Access Portal Trial";
		featureKey_dnswatch = "DNSWatch";
		featureKey_dnswatch_trial = "DNSWatch Trial";
		featureKey_intelligent_av = "IntelligentAV";
		featureKey_intelligent_av_trial = "IntelligentAV Trial";
		featureKey_cloud_visibility = "Cloud Visibility";
		featureKey_cloud_visibility_trial = "Cloud Visibility Trial";
		featureKey_support = "Support";
		featureKey_cloud_connect = "Cloud Connect";
		featureKey_max_cores = "Maximum Cores";
		
	}

	/**
	 * Load resource values if exist
	 */
	private static void initLocalization() {
		// One try covers all lookups, so an exception from any getResStr call stops the rest:
		// holders handled earlier keep their localized text and later ones keep the English
		// defaults.
		try {
			// Load from resource
			String lclStr;

			// Each lookup replaces its holder only when LocalizeUtils.getResStr returns non-null,
			// so a missing key leaves the default in place instead of blanking it.
			lclStr = LocalizeUtils.getResStr(res, "Feature.msg.featureParsingErrMsg");
			if (lclStr != null)
				featureParsingErrMsg = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.msg.unknownMsg");
			if (lclStr != null)
				unknownMsg = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_IPSEC_USER");
			if (lclStr != null)
				featureKey_muvpn_user = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_BOVPN_TUNNEL");
			if (lclStr != null)
				featureKey_bovpn_tunnels = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_FW_RULE");
			if (lclStr != null)
				featureKey_fw_rule = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_FW_SPEED");
			if (lclStr != null)
				featureKey_fw_speed = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_SESSION");
			if (lclStr != null)
				featureKey_session = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_INTERFACE");
			if (lclStr != null)
				featureKey_interface = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_VIP_LB");
			if (lclStr != null)
				featureKey_vip_lb = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_AUTHENTICATED_USER");
			if (lclStr != null)
				featureKey_auth_user = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_AUTH_DOMAIN");
			if (lclStr != null)
				featureKey_auth_domain = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_VPN_SPEED");
			if (lclStr != null)
				featureKey_vpn_speed = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_PPTP_USER");
			if (lclStr != null)
				featureKey_pptp_user = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_PROXY_SPEED");
			if (lclStr != null)
				featureKey_proxy_speed = lclStr;

			// The model text comes from the key Feature.FK_MODEL.2, not Feature.FK_MODEL.
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_MODEL.2");
			if (lclStr != null)
				featureKey_model = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_OSPF");
			if (lclStr != null)
				featureKey_ospf = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_BGP");
			if (lclStr != null)
				featureKey_bgp = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_QOS");
			if (lclStr != null)
				featureKey_qos = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_VLAN");
			if (lclStr != null)
				featureKey_vlan = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_3DES");
			if (lclStr != null)
				featureKey_3DES = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_AV");
			if (lclStr != null)
				featureKey_av = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_AV_UPDATE");
			if (lclStr != null)
				featureKey_av_update = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_IPS");
			if (lclStr != null)
				featureKey_ips = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_IPS_UPDATE");
			if (lclStr != null)
				featureKey_ips_update = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_WEBBLOCKER");
			if (lclStr != null)
				featureKey_webblocker = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_LIVESECURITY");
			if (lclStr != null)
				featureKey_livesecurity = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_FIREWARE");
			if (lclStr != null)
				featureKey_fireware = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_SPAMBLOCKER");
			if (lclStr != null)
				featureKey_spamblocker = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_FW");
			if (lclStr != null)
				featureKey_fw = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_WAN_FAILOVER");
			if (lclStr != null)
				featureKey_wan_failover = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_AV_SPEED");
			if (lclStr != null)
				featureKey_av_speed = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_LOAD_BALANCE");
			if (lclStr != null)
				featureKey_load_balance = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_POLICY_ROUTING");
			if (lclStr != null)
				featureKey_policy_routing = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_VPN_CERT");
			if (lclStr != null)
				featureKey_vpn_cert = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_SERVER_LOAD_BALANCING");
			if (lclStr != null)
				featureKey_server_load_balance = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_SSLVPN_USER");
			if (lclStr != null)
				featureKey_sslvpn_user = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_EDGE_PRO");
			if (lclStr != null)
				featureKey_edge_pro = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_MULTI_WAN");
			if (lclStr != null)
				featureKey_multi_wan = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_FW_USERS");
			if (lclStr != null)
				featureKey_fw_users = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_XTMWARE");
			if (lclStr != null)
				featureKey_xtmware = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_XTM_PRO");
			if (lclStr != null)
				featureKey_xtm_pro = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_FIRECLUSTER");
			if (lclStr != null)
				featureKey_firecluster = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_RED");
			if (lclStr != null)
				featureKey_red = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_APP_CONTROL");
			if (lclStr != null)
				featureKey_app_control = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_APP_CONTROL_TRIAL");
			if (lclStr != null)
				featureKey_app_control_trial = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_DLP");
			if (lclStr != null)
				featureKey_dlp = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_DLP_TRIAL");
			if (lclStr != null)
				featureKey_dlp_trial = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_IPS_TRIAL");
			if (lclStr != null)
				featureKey_ips_trial = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_LINK_AGGREGATION");
			if (lclStr != null)
				featureKey_link_aggregation = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_L2TP_USER");
			if (lclStr != null)
				featureKey_l2tp_user = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_IPSEC_CRYPTO");
			if (lclStr != null)
				featureKey_ipsec_crypto = lclStr;

			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_APT");
			if (lclStr != null)
				featureKey_apt = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_APT_TRIAL");
			if (lclStr != null)
				featureKey_apt_trial = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_DTEWS");
			if (lclStr != null)
				featureKey_dtews = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_DTEWS_TRIAL");
			if (lclStr != null)
				featureKey_dtews_trial = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_WATCHMODE");
			if (lclStr != null)
				featureKey_watch_mode = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_DIMENSION_COMMAND");
			if (lclStr != null)
				featureKey_dimension_command = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_DIMENSION_COMMAND_TRIAL");
			if (lclStr != null)
				featureKey_dimension_command_trial = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_NETWORK_DISCOVERY_TRIAL");
			if (lclStr != null)
				featureKey_network_discovery_trial = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_NETWORK_DISCOVERY");
			if (lclStr != null)
				featureKey_network_discovery = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_MOBILE_SECURITY_USER");
			if (lclStr != null)
				featureKey_mobile_security_user = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_MOBILE_SECURITY_USER_TRIAL");
			if (lclStr != null)
				featureKey_mobile_security_user_trial = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_TCR_TRIAL");
			if (lclStr != null)
				featureKey_tcr_trial = lclStr;
				
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_TCR");
			if (lclStr != null)
				featureKey_tcr = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_DIMENSION_BASIC");
			if (lclStr != null)
				featureKey_dimension_basic = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_DIMENSION_BASIC_TRIAL");
			if (lclStr != null)
				featureKey_dimension_basic_trial = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_DIMENSION_TOTAL");
			if (lclStr != null)
				featureKey_dimension_total = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_DIMENSION_TOTAL_TRIAL");
			if (lclStr != null)
				featureKey_dimension_total_trial = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_ACCESS_PORTAL");
			if (lclStr != null)
				featureKey_access_portal = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_ACCESS_PORTAL_TRIAL");
			if (lclStr != null)
				featureKey_access_portal_trial = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_DNSWATCH");
			if (lclStr != null)
				featureKey_dnswatch = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_DNSWATCH_TRIAL");
			if (lclStr != null)
				featureKey_dnswatch_trial = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_INTELLIGENT_AV");
			if (lclStr != null)
				featureKey_intelligent_av = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_INTELLIGENT_AV_TRIAL");
			if (lclStr != null)
				featureKey_intelligent_av_trial = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_CLOUD_VISIBILITY");
			if (lclStr != null)
				featureKey_cloud_visibility = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_CLOUD_VISIBILITY_TRIAL");
			if (lclStr != null)
				featureKey_cloud_visibility_trial = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_SUPPORT");
			if (lclStr != null)
				featureKey_support = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_CLOUD_CONNECT");
			if (lclStr != null)
				featureKey_cloud_connect = lclStr;
			
			lclStr = LocalizeUtils.getResStr(res, "Feature.FK_MAX_CORES");
			if (lclStr != null)
				featureKey_max_cores = lclStr;
			
		} catch (Throwable e) {
			// The error goes to standard error and to the log and is then swallowed, so class
			// initialization carries on to the static block's copy step.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	static {
		// A failure in resourceDefaults, getBundle or initLocalization is logged and ignored, so
		// the class still loads; the FEATURE_S_* assignments below are outside the try and run
		// every time.
		try {
			// Defaults must come first: initLocalization only overrides on non-null lookups, so
			// running resourceDefaults after it would overwrite the localized text with English.
			resourceDefaults();
			// If getBundle throws, initLocalization is skipped and every holder keeps its English
			// default.
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			// fallback to default when catching exception
			logger.error(e.getMessage(),e);
		}

		// Republishes every holder into its public FEATURE_S_* field. Without this the fields
		// would keep the empty or null values captured by their declarations, and getStringByType
		// would return those.
		FEATURE_S_FW_RULE = featureKey_fw_rule;
		FEATURE_S_FW_SPEED = featureKey_fw_speed;
		FEATURE_S_SESSION = featureKey_session;
		FEATURE_S_INTERFACE = featureKey_interface;
		FEATURE_S_VIP_LB = featureKey_vip_lb;
		FEATURE_S_AUTHENTICATED_USER = featureKey_auth_user;
		FEATURE_S_AUTH_DOMAIN = featureKey_auth_domain;
		FEATURE_S_VPN_SPEED = featureKey_vpn_speed;
		FEATURE_S_BOVPN_TUNNEL = featureKey_bovpn_tunnels;
		FEATURE_S_MUVPN_USER = featureKey_muvpn_user;
		FEATURE_S_PPTP_USER = featureKey_pptp_user;
		FEATURE_S_PROXY_SPEED = featureKey_proxy_speed;
		FEATURE_S_MODEL = featureKey_model;
		FEATURE_S_OSPF = featureKey_ospf;
		FEATURE_S_BGP = featureKey_bgp;
		FEATURE_S_QOS = featureKey_qos;
		FEATURE_S_VLAN = featureKey_vlan;
		FEATURE_S_3DES = featureKey_3DES;
		FEATURE_S_AV = featureKey_av;
		FEATURE_S_AV_UPDATE = featureKey_av_update;
		FEATURE_S_IPS = featureKey_ips;
		FEATURE_S_IPS_UPDATE = featureKey_ips_update;
		FEATURE_S_WEBBLOCKER = featureKey_webblocker;
		FEATURE_S_LIVESECURITY = featureKey_livesecurity;
		FEATURE_S_FIREWARE = featureKey_fireware;
		FEATURE_S_SPAMBLOCKER = featureKey_spamblocker;
		FEATURE_S_FW = featureKey_fw;
		FEATURES_S_WAN_FAILOVER = featureKey_wan_failover;
		FEATURE_S_AV_SPEED = featureKey_av_speed;
		FEATURE_S_LOAD_BALANCE = featureKey_load_balance;
		FEATURE_S_POLICY_ROUTING = featureKey_policy_routing;
		FEATURE_S_VPN_CERT = featureKey_vpn_cert;
		FEATURE_S_SERVER_LOAD_BALANCING = featureKey_server_load_balance;
		FEATURE_S_SSLVPN_USER = featureKey_sslvpn_user;
		FEATURE_S_EDGE_PRO = featureKey_edge_pro;
		FEATURE_S_MULTI_WAN = featureKey_multi_wan;
		FEATURE_S_FW_USERS = featureKey_fw_users;
		FEATURE_S_XTMWARE = featureKey_xtmware;
		FEATURE_S_XTM_PRO = featureKey_xtm_pro;
		FEATURE_S_FIRECLUSTER = featureKey_firecluster;
		FEATURE_S_RED = featureKey_red;
		FEATURE_S_APP_CONTROL = featureKey_app_control;
		FEATURE_S_APP_CONTROL_TRIAL = featureKey_app_control_trial;
		FEATURE_S_DLP = featureKey_dlp;
		FEATURE_S_DLP_TRIAL = featureKey_dlp_trial;
		FEATURE_S_IPS_TRIAL = featureKey_ips_trial;
		FEATURE_S_LINK_AGGREGATION = featureKey_link_aggregation;
		FEATURE_S_L2TP_USER = featureKey_l2tp_user;
		FEATURE_S_IPSEC_CRYPTO = featureKey_ipsec_crypto;
		FEATURE_S_APT = featureKey_apt;
		FEATURE_S_APT_TRIAL = featureKey_apt_trial;
		FEATURE_S_DTEWS = featureKey_dtews;
		FEATURE_S_DTEWS_TRIAL = featureKey_dtews_trial;
		FEATURE_S_WATCH_MODE = featureKey_watch_mode;
		FEATURE_S_DIMENSION_COMMAND = featureKey_dimension_command;
		FEATURE_S_DIMENSION_COMMAND_TRIAL = featureKey_dimension_command_trial;
		FEATURE_S_NETWORK_DISCOVERY = featureKey_network_discovery;
		FEATURE_S_NETWORK_DISCOVERT_TRIAL = featureKey_network_discovery_trial;
		FEATURE_S_MOBILE_SECURITY_USER = featureKey_mobile_security_user;
		FEATURE_S_MOBILE_SECURITY_USER_TRIAL= featureKey_mobile_security_user_trial;
		FEATURE_S_TCR = featureKey_tcr;
		FEATURE_S_TCR_TRIAL = featureKey_tcr_trial;
		FEATURE_S_DIMENSION_BASIC = featureKey_dimension_basic;
		FEATURE_S_DIMENSION_BASIC_TRIAL = featureKey_dimension_basic_trial;
		FEATURE_S_DIMENSION_TOTAL = featureKey_dimension_total;
		FEATURE_S_DIMENSION_TOTAL_TRIAL = featureKey_dimension_total_trial;
		FEATURE_S_ACCESS_PORTAL = featureKey_access_portal;
		FEATURE_S_ACCESS_PORTAL_TRIAL = featureKey_access_portal_trial;
		FEATURE_S_DNSWATCH = featureKey_dnswatch;
		FEATURE_S_DNSWATCH_TRIAL = featureKey_dnswatch_trial;
		FEATURE_S_INTELLIGENT_AV = featureKey_intelligent_av;
		FEATURE_S_INTELLIGENT_AV_TRIAL = featureKey_intelligent_av_trial;
		FEATURE_S_CLOUD_VISIBILITY = featureKey_cloud_visibility;
		FEATURE_S_CLOUD_VISIBILITY_TRIAL = featureKey_cloud_visibility_trial;
		FEATURE_S_SUPPORT = featureKey_support;
		FEATURE_S_CLOUD_CONNECT = featureKey_cloud_connect;
		FEATURE_S_MAX_CORES = featureKey_max_cores;

	}

	/**
	 * Code from getTypeByName; -1 when the name was not recognised or the object was built without
	 * createFeature.
	 */
	public int type = -1;

	/**
	 * Key name after trial-suffix removal and edition mapping; for example a key ending in FW_PRO
	 * is stored as FEATURE_N_FW.
	 */
	public String name = null;
	/**
	 * Parsed number after #. Stays 1 when there is no #, and is set to -1 when the text after # is
	 * not an integer, except for MODEL, whose parse failures raise LicenseFormatException instead.
	 */
	public int capacity = 1;
	/**
	 * createFeature copies capacity here right after parsing, so it keeps the parsed value even if
	 * capacity is reassigned later.
	 */
	public int originalCapacity = 1;
	/**
	 * Raw text after #, kept even when it is not numeric; compareTo and toString read this rather
	 * than capacity.
	 */
	public String strCapacity = "1";
	/**
	 * Text after @. createFeature replaces null with LicenseObj.EXPIRATION_NEVER, and
	 * getToolTipText and compareTo call equals on it, so it must be non-null by then.
	 */
	public String expiration = null;

	/**
	 * Set by createFeature whenever the key text has no #.
	 */
	public boolean noCapacity = false;
	/**
	 * Derived in createFeature: subscription when the text has an @ part, empty when it has none,
	 * and trial whenever the name ends in an underscore plus trial in any case.
	 */
	public String keyType = null;
	/**
	 * Set only for names ending in FW_STD, FW_PRO or EDGE_PRO; null otherwise, and toString prints
	 * it only when non-null.
	 */
	public String editionType = null; // Fireware, Fireware Pro, Edge Pro, etc.

	/**
	 * Not set by createFeature; only the setter fills it, and hasFeatureMismatchMsg treats an
	 * empty value the same as null.
	 */
	public String featureMismatchMsg = null;

	/**
	 * Everything after the first semicolon of the key text, with spaces already removed; null when
	 * the text has no semicolon.
	 */
	public String extraInfo = null;

	public static Feature createFeature(String key_feature) throws LicenseFormatException {
		// All spaces are removed before any index is taken, so SESSION # 100 parses like
		// SESSION#100; the trim below only removes other leading or trailing whitespace such as
		// tabs.
		key_feature = key_feature.replaceAll(" ", "");

		// Kept only when the text has an @ part; the branches below reset it to empty otherwise,
		// and a trial suffix replaces it with trial.
		String _keyType = "subscription";
		// Overwritten on every path below.
		String keyName = " ";

		String extraInfo = null;
		// Extra info is cut off at the first semicolon before the #, @ and underscore positions
		// are found, so those characters inside it do not affect parsing. For RED;a#b, extraInfo
		// becomes a#b and the rest parses as a bare RED: type 42, noCapacity true, capacity 1,
		// expiration never.
		int extraInfoIndex = key_feature.indexOf(";");
		if (extraInfoIndex >= 0) {
			extraInfo = key_feature.substring(extraInfoIndex + 1);
			key_feature = key_feature.substring(0, extraInfoIndex);
		}

		key_feature = key_feature.trim();
		Feature obj = new Feature();
		obj.setExtraInfo(extraInfo);
		// ci and ei are first occurrences; ti is the last underscore of the whole remaining text
		// and is later applied to keyName, which is a prefix of that text.
		int ci = key_feature.indexOf("#");
		int ei = key_feature.indexOf("@");
		int ti = key_feature.lastIndexOf("_");
		int sep = -1;

		// No # and no @: the whole text is the name, noCapacity is set and keyType becomes empty.
		if (ci < 0 && ei < 0) {
			keyName = key_feature;
			_keyType = "";
			obj.noCapacity = true;
		} else {
			// Only @: the name ends at @, noCapacity is set and keyType stays subscription.
			if (ci < 0) {
				sep = ei;
				obj.noCapacity = true;
			} else if (ei < 0) {
				sep = ci;
				_keyType = "";
			} else {
				// Both present: the name ends at whichever marker comes first, so name#cap@exp and
				// name@exp#cap give the same name.
				sep = ci < ei ? ci : ei;
			}
			keyName = key_feature.substring(0, sep);
		}

		// If the text after the last underscore equals trial in any case, it is cut from the name
		// and keyType becomes trial. For AV_TRIAL, ti is 2, s is TRIAL and the name becomes AV
		// with type 20; likewise APP_CONTROL_TRIAL resolves to the APP_CONTROL code, not the
		// APP_CONTROL_TRIAL code.
		if (ti >= 0) {
			String s = "";
			s = keyName.substring(ti + 1);
			if (s.equalsIgnoreCase("trial")) {
				keyName = keyName.substring(0, ti);
				_keyType = "trial";
			}
		}

		// Suffix match, run after trial stripping: any name ending in FW_STD or FW_PRO becomes
		// FEATURE_N_FW (type 28) and any ending in EDGE_PRO becomes FEATURE_N_EDGE_PRO (type 37),
		// each with its own editionType label.
		if (keyName.endsWith("FW_STD")) {
			keyName = FEATURE_N_FW;
			obj.editionType = "Fireware";
		} else if (keyName.endsWith("FW_PRO")) {
			keyName = FEATURE_N_FW;
			obj.editionType = "Fireware Pro";
		} else if (keyName.endsWith("EDGE_PRO")) {
			keyName = FEATURE_N_EDGE_PRO;
			obj.editionType = "Edge Pro";
		}

		// An unrecognised name gives type -1 without any error; the object is still returned,
		// holding the name as parsed.
		int type = getTypeByName(keyName);
		obj.type = type;
		obj.name = keyName;
		obj.keyType = _keyType;
		// Exceptions from here on become LicenseFormatException, including the MODEL parse
		// failures that have no inner catch.
		try {
			if (ci >= 0) {
				// # before @: the capacity is the text between them, so for SESSION#25 followed by
				// an @ part, strCap is 25.
				if (ei > ci) {
					String strCap = key_feature.substring(ci + 1, ei);
					obj.strCapacity = strCap;
					try {
						// A non-numeric capacity is logged at debug level and stored as -1 instead
						// of failing; strCapacity still keeps the raw text.
						obj.capacity = Integer.parseInt(strCap);
					} catch (Exception e) {
						logger.debug("Non-numerical capacity value '" + strCap + "' for feature '" + obj.name + "'");
						obj.capacity = -1;
					}
				} else {
					// Reached for MODEL only when no @ follows the #. strCapacity keeps the whole
					// text after #, while capacity is the first run of digits after any leading
					// letters or dashes.
					if (keyName.equals(FEATURE_N_MODEL)) {
						String strCap = key_feature.substring(ci + 1);
						obj.strCapacity = strCap;
						String strCap2 = key_feature.substring(ci + 1);
						// skip leading empty parts left by letters or dashes
						String vals[] = strCap2.split("[a-zA-Z[-]]");
						// For MODEL#AB-12, strCapacity is AB-12 and the split gives four parts,
						// three empty then 12, so i stops at 3 and capacity is 12; for AB12CD it
						// gives two empty parts then 12.
						int i = 0;
						// If the text has no digits, split drops the trailing empty parts and vals
						// can be empty, so indexing throws and the outer catch turns it into
						// LicenseFormatException; a digit run too long for an int fails the same
						// way.
						while (vals[i].equals("")) {
							i++;
						} ;
						obj.capacity = Integer.parseInt(vals[i]);
					} else {
						// Covers both name#cap and name@exp#cap: the capacity is everything after
						// #.
						String strCap = key_feature.substring(ci + 1);
						obj.strCapacity = strCap;
						try {
							obj.capacity = Integer.parseInt(strCap);
						} catch (Exception e) {
							logger.debug("Non-numerical capacity value '" + strCap + "' for feature '" + obj.name + "'");
							obj.capacity = -1;
						}
					}
				}
			}
			// With no # this copies the default 1, and with a non-numeric capacity it copies -1.
			obj.originalCapacity = obj.capacity;

			// Expiration runs from @ to the # when a # follows, and otherwise to the end of the
			// text.
			if (ei >= 0) {
				if (ci > ei)
					obj.expiration = key_feature.substring(ei + 1, ci);
				else
					obj.expiration = key_feature.substring(ei + 1);
			}

			// With no @ part the expiration becomes EXPIRATION_NEVER, which getToolTipText and
			// compareTo test for.
			if (obj.expiration == null)
				obj.expiration = LicenseObj.EXPIRATION_NEVER;

			return obj;
		} catch (Exception e) {
			throw new LicenseFormatException(featureParsingErrMsg, e);
		}
	}

	/**
	 * Walks an if-chain of exact, case-sensitive equals comparisons, so a name differing only in
	 * case, such as vlan, yields -1. A null name throws NullPointerException at the first
	 * comparison.
	 */
	public static int getTypeByName(String name) {
		if (name.equals(FEATURE_N_FW_RULE))
			return FEATURE_V_FW_RULE;

		if (name.equals(FEATURE_N_FW_SPEED))
			return FEATURE_V_FW_SPEED;

		if (name.equals(FEATURE_N_SESSION))
			return FEATURE_V_SESSION;

		if (name.equals(FEATURE_N_INTERFACE))
			return FEATURE_V_INTERFACE;

		if (name.equals(FEATURE_N_VIP_LB))
			return FEATURE_V_VIP_LB;

		if (name.equals(FEATURE_N_AUTHENTICATED_USER))
			return FEATURE_V_AUTHENTICATED_USER;

		if (name.equals(FEATURE_N_AUTH_DOMAIN))
			return FEATURE_V_AUTH_DOMAIN;

		if (name.equals(FEATURE_N_VPN_SPEED))
			return FEATURE_V_VPN_SPEED;

		if (name.equals(FEATURE_N_BOVPN_TUNNEL))
			return FEATURE_V_BOVPN_TUNNEL;

		if (name.equals(FEATURE_N_MUVPN_USER))
			return FEATURE_V_MUVPN_USER;

		if (name.equals(FEATURE_N_PPTP_USER))
			return FEATURE_V_PPTP_USER;

		if (name.equals(FEATURE_N_PROXY_SPEED))
			return FEATURE_V_PROXY_SPEED;

		if (name.equals(FEATURE_N_MODEL))
			return FEATURE_V_MODEL;

		if (name.equals(FEATURE_N_OSPF))
			return FEATURE_V_OSPF;

		if (name.equals(FEATURE_N_BGP))
			return FEATURE_V_BGP;

		if (name.equals(FEATURE_N_QOS))
			return FEATURE_V_QOS;

		if (name.equals(FEATURE_N_3DES))
			return FEATURE_V_3DES;

		if (name.equals(FEATURE_N_AV))
			return FEATURE_V_AV;

		else if (name.equals(FEATURE_N_AV_UPDATE))
			return FEATURE_V_AV_UPDATE;

		else if (name.equals(FEATURE_N_IPS))
			return FEATURE_V_IPS;

		else if (name.equals(FEATURE_N_IPS_UPDATE))
			return FEATURE_V_IPS_UPDATE;

		else if (name.equals(FEATURE_N_WEBBLOCKER))
			return FEATURE_V_WEBBLOCKER;

		else if (name.equals(FEATURE_N_LIVESECURITY))
			return FEATURE_V_LIVESECURITY;

		else if (name.equals(FEATURE_N_FIREWARE))
			return FEATURE_V_FIREWARE;

		else if (name.equals(FEATURE_N_SPAMBLOCKER))
			return FEATURE_V_SPAMBLOCKER;

		else if (name.equals(FEATURE_N_FW))
			return FEATURE_V_FW;

		else if (name.equals(FEATURE_N_WAN_FAILOVER))
			return FEATURE_V_WAN_FAILOVER;

		else if (name.equals(FEATURE_N_AV_SPEED))
			return FEATURE_V_AV_SPEED;

		else if (name.equals(FEATURE_N_VLAN))
			return FEATURE_V_VLAN;

		else if (name.equals(FEATURE_N_LOAD_BALANCE))
			return FEATURE_V_LOAD_BALANCE;

		else if (name.equals(FEATURE_N_POLICY_ROUTING))
			return FEATURE_V_POLICY_ROUTING;

		else if (name.equals(FEATURE_N_VPN_CERT))
			return FEATURE_V_VPN_CERT;

		else if (name.equals(FEATURE_N_SERVER_LOAD_BALANCING))
			return FEATURE_V_SERVER_LOAD_BALANCING;

		else if (name.equals(FEATURE_N_SSLVPN_USER))
			return FEATURE_V_SSLVPN_USER;

		else if (name.equals(FEATURE_N_EDGE_PRO))
			return FEATURE_V_EDGE_PRO;

		else if (name.equals(FEATURE_N_XTMWARE))
			return FEATURE_V_XTMWARE;

		else if (name.equals(FEATURE_N_XTM_PRO))
			return FEATURE_V_XTM_PRO;

		else if (name.equals(FEATURE_N_FIRECLUSTER))
			return FEATURE_V_FIRECLUSTER;

		else if (name.equals(FEATURE_N_FW_USERS))
			return FEATURE_V_FW_USERS;

		else if (name.equals(FEATURE_N_RED))
			return FEATURE_V_RED;
		
		else if (name.equals(FEATURE_N_APP_CONTROL))
			return FEATURE_V_APP_CONTROL;
		
		else if (name.equals(FEATURE_N_APP_CONTROL_TRIAL))
			return FEATURE_V_APP_CONTROL_TRIAL;
		
		else if (name.equals(FEATURE_N_IPS_TRIAL))
			return FEATURE_V_IPS_TRIAL;
		
		else if (name.equals(FEATURE_N_LINK_AGGREGATION))
			return FEATURE_V_LINK_AGGREGATION;
		
		else if (name.equals(FEATURE_N_L2TP_USER))
			return FEATURE_V_L2TP_USER;
		
		else if (name.equals(FEATURE_N_IPSEC_CRYPTO))
			return FEATURE_V_IPSEC_CRYPTO;
		
		else if (name.equals(FEATURE_N_DLP))
			return FEATURE_V_DLP;
		
		else if (name.equals(FEATURE_N_DLP_TRIAL))
			return FEATURE_V_DLP_TRIAL;
		
		else if (name.equals(FEATURE_N_APT))
			return FEATURE_V_APT;
		
		else if (name.equals(FEATURE_N_APT_TRIAL))
			return FEATURE_V_APT_TRIAL;
		
		else if (name.equals(FEATURE_N_DTEWS))
			return FEATURE_V_DTEWS;
		
		else if (name.equals(FEATURE_N_DTEWS_TRIAL))
			return FEATURE_V_DTEWS_TRIAL;
		
		else if (name.equals(FEATURE_N_WATCHMODE))
			return FEATURE_V_WATCHMODE;
		
		else if (name.equals(FEATURE_N_DIMENSION_COMMAND))
			return FEATURE_V_DIMENSION_COMMAND;
		
		else if (name.equals(FEATURE_N_DIMENSION_COMMAND_TRIAL))
			return FEATURE_V_DIMENSION_COMMAND_TRIAL;
		
		else if (name.equals(FEATURE_N_NETWORK_DISCOVERY))
			return FEATURE_V_NETWORK_DISCOVERY;
		
		else if (name.equals(FEATURE_N_NETWORK_DISCOVERY_TRIAL))
			return FEATURE_V_NETWORK_DISCOVERY_TRIAL;
		
		else if (name.equals(FEATURE_N_MOBILE_SECURITY_USER))
			return FEATURE_V_MOBILE_SECURITY_USER;
		
		else if (name.equals(FEATURE_N_MOBILE_SECURITY_USER_TRILA))
			return FEATURE_V_MOBILE_SECURITY_USER_TRIAL;
		
		else if (name.equals(FEATURE_N_TCR))
			return FEATURE_V_TCR;
		
		else if (name.equals(FEATURE_N_TCR_TRIAL))
			return FEATURE_V_TCR_TRIAL;
		
		else if (name.equals(FEATURE_N_DIMENSION_BASIC))
			return FEATURE_V_DIMENSION_BASIC;
		
		else if (name.equals(FEATURE_N_DIMENSION_BASIC_TRIAL))
			return FEATURE_V_DIMENSION_BASIC_TRIAL;
		
		else if (name.equals(FEATURE_N_DIMENSION_TOTAL))
			return FEATURE_V_DIMENSION_TOTAL;
		
		else if (name.equals(FEATURE_N_DIMENSION_TOTAL_TRIAL))
			return FEATURE_V_DIMENSION_TOTAL_TRIAL;
		
		else if (name.equals(FEATURE_N_ACCESS_PORTAL))
			return FEATURE_V_ACCESS_PORTAL;
		
		else if (name.equals(FEATURE_N_ACCESS_PORTAL_TRIAL))
			return FEATURE_V_ACCESS_PORTAL_TRIAL;
		
		else if (name.equals(FEATURE_N_DNSWATCH))
			return FEATURE_V_DNSWATCH;
		
		else if (name.equals(FEATURE_N_DNSWATCH_TRIAL))
			return FEATURE_V_DNSWATCH_TRIAL;
		
		else if (name.equals(FEATURE_N_INTELLIGENT_AV))
			return FEATURE_V_INTELLIGENT_AV;
		
		else if (name.equals(FEATURE_N_INTELLIGENT_AV_TRIAL))
			return FEATURE_V_INTELLIGENT_AV_TRIAL;
		
		else if (name.equals(FEATURE_N_CLOUD_VISIBILITY))
			return FEATURE_V_CLOUD_VISIBILITY;
		
		else if (name.equals(FEATURE_N_CLOUD_VISIBILITY_TRIAL))
			return FEATURE_V_CLOUD_VISIBILITY_TRIAL;
		
		else if (name.equals(FEATURE_N_SUPPORT))
			return FEATURE_V_SUPPORT;
		
		else if (name.equals(FEATURE_N_CLOUD_CONNECT))
			return FEATURE_V_CLOUD_CONNECT;
		
		else if (name.equals(FEATURE_N_MAX_CORES))
			return FEATURE_V_MAX_CORES;
		
		// -1 matches the default of Feature.type, so an unrecognised name and a never-parsed
		// object look the same.
		return -1;
	}

	/**
	 * Inverse of getTypeByName over the same codes, returning the FEATURE_N_* key name. Any code
	 * not listed, such as -1 or 17, yields unknownMsg, which is display text and not a key name,
	 * so passing it back to getTypeByName gives -1 unless the bundle text happens to equal a key
	 * name.
	 */
	public static String getNameByType(int type) {
		if (type == FEATURE_V_FW_RULE)
			return FEATURE_N_FW_RULE;

		if (type == FEATURE_V_FW_SPEED)
			return FEATURE_N_FW_SPEED;

		if (type == FEATURE_V_SESSION)
			return FEATURE_N_SESSION;

		if (type == FEATURE_V_INTERFACE)
			return FEATURE_N_INTERFACE;

		if (type == FEATURE_V_VIP_LB)
			return FEATURE_N_VIP_LB;

		if (type == FEATURE_V_AUTHENTICATED_USER)
			return FEATURE_N_AUTHENTICATED_USER;

		if (type == FEATURE_V_AUTH_DOMAIN)
			return FEATURE_N_AUTH_DOMAIN;

		if (type == FEATURE_V_VPN_SPEED)
			return FEATURE_N_VPN_SPEED;

		if (type == FEATURE_V_BOVPN_TUNNEL)
			return FEATURE_N_BOVPN_TUNNEL;

		if (type == FEATURE_V_MUVPN_USER)
			return FEATURE_N_MUVPN_USER;

		if (type == FEATURE_V_PPTP_USER)
			return FEATURE_N_PPTP_USER;

		if (type == FEATURE_V_PROXY_SPEED)
			return FEATURE_N_PROXY_SPEED;

		if (type == FEATURE_V_MODEL)
			return FEATURE_N_MODEL;

		if (type == FEATURE_V_OSPF)
			return FEATURE_N_OSPF;

		if (type == FEATURE_V_BGP)
			return FEATURE_N_BGP;

		if (type == FEATURE_V_QOS)
			return FEATURE_N_QOS;

		if (type == FEATURE_V_3DES)
			return FEATURE_N_3DES;

		if (type == FEATURE_V_AV)
			return FEATURE_N_AV;

		else if (type == FEATURE_V_AV_UPDATE)
			return FEATURE_N_AV_UPDATE;

		else if (type == FEATURE_V_IPS)
			return FEATURE_N_IPS;

		else if (type == FEATURE_V_IPS_UPDATE)
			return FEATURE_N_IPS_UPDATE;

		else if (type == FEATURE_V_WEBBLOCKER)
			return FEATURE_N_WEBBLOCKER;

		else if (type == FEATURE_V_LIVESECURITY)
			return FEATURE_N_LIVESECURITY;

		else if (type == FEATURE_V_FIREWARE)
			return FEATURE_N_FIREWARE;

		else if (type == FEATURE_V_SPAMBLOCKER)
			return FEATURE_N_SPAMBLOCKER;

		else if (type == FEATURE_V_FW)
			return FEATURE_N_FW;

		else if (type == FEATURE_V_WAN_FAILOVER)
			return FEATURE_N_WAN_FAILOVER;

		else if (type == FEATURE_V_AV_SPEED)
			return FEATURE_N_AV_SPEED;

		else if (type == FEATURE_V_VLAN)
			return FEATURE_N_VLAN;

		else if (type == FEATURE_V_LOAD_BALANCE)
			return FEATURE_N_LOAD_BALANCE;

		else if (type == FEATURE_V_POLICY_ROUTING)
			return FEATURE_N_POLICY_ROUTING;

		else if (type == FEATURE_V_VPN_CERT)
			return FEATURE_N_VPN_CERT;

		else if (type == FEATURE_V_SERVER_LOAD_BALANCING)
			return FEATURE_N_SERVER_LOAD_BALANCING;

		else if (type == FEATURE_V_SSLVPN_USER)
			return FEATURE_N_SSLVPN_USER;

		else if (type == FEATURE_V_EDGE_PRO)
			return FEATURE_N_EDGE_PRO;

		else if (type == FEATURE_V_XTMWARE)
			return FEATURE_N_XTMWARE;

		else if (type == FEATURE_V_XTM_PRO)
			return FEATURE_N_XTM_PRO;

		else if (type == FEATURE_V_FIRECLUSTER)
			return FEATURE_N_FIRECLUSTER;

		else if (type == FEATURE_V_FW_USERS)
			return FEATURE_N_FW_USERS;

		else if (type == FEATURE_V_RED)
			return FEATURE_N_RED;
		
		else if (type == FEATURE_V_APP_CONTROL)
			return FEATURE_N_APP_CONTROL;
		
		else if (type == FEATURE_V_APP_CONTROL_TRIAL)
			return FEATURE_N_APP_CONTROL_TRIAL;
		
		else if (type == FEATURE_V_IPS_TRIAL)
			return FEATURE_N_IPS_TRIAL;
		
		else if (type == FEATURE_V_LINK_AGGREGATION)
			return FEATURE_N_LINK_AGGREGATION;
		
		else if (type == FEATURE_V_L2TP_USER)
			return FEATURE_N_L2TP_USER;
		
		else if (type == FEATURE_V_IPSEC_CRYPTO)
			return FEATURE_N_IPSEC_CRYPTO;
		
		else if (type == FEATURE_V_DLP)
			return FEATURE_N_DLP;
		
		else if (type == FEATURE_V_DLP_TRIAL)
			return FEATURE_N_DLP_TRIAL;
		
		else if (type == FEATURE_V_APT)
			return FEATURE_N_APT;
		
		else if (type == FEATURE_V_APT_TRIAL)
			return FEATURE_N_APT_TRIAL;
		
		else if (type == FEATURE_V_DTEWS)
			return FEATURE_N_DTEWS;
		
		else if (type == FEATURE_V_DTEWS_TRIAL)
			return FEATURE_N_DTEWS_TRIAL;
		
		else if (type == FEATURE_V_WATCHMODE)
			return FEATURE_N_WATCHMODE;
		
		else if (type == FEATURE_V_DIMENSION_COMMAND)
			return FEATURE_N_DIMENSION_COMMAND;
		
		else if (type == FEATURE_V_DIMENSION_COMMAND_TRIAL)
			return FEATURE_N_DIMENSION_COMMAND_TRIAL;
		
		else if (type == FEATURE_V_NETWORK_DISCOVERY)
			return FEATURE_N_NETWORK_DISCOVERY;
		
		else if (type == FEATURE_V_NETWORK_DISCOVERY_TRIAL)
			return FEATURE_N_NETWORK_DISCOVERY_TRIAL;
		
		else if (type== FEATURE_V_MOBILE_SECURITY_USER)
			return FEATURE_N_MOBILE_SECURITY_USER;
		
		else if (type== FEATURE_V_MOBILE_SECURITY_USER_TRIAL)
			return FEATURE_N_MOBILE_SECURITY_USER_TRILA;
		
		else if (type== FEATURE_V_TCR)
			return FEATURE_N_TCR;
		
		else if (type== FEATURE_V_TCR_TRIAL)
			return FEATURE_N_TCR_TRIAL;
		
		else if (type== FEATURE_V_DIMENSION_BASIC)
			return FEATURE_N_DIMENSION_BASIC;
		
		else if (type== FEATURE_V_DIMENSION_BASIC_TRIAL)
			return FEATURE_N_DIMENSION_BASIC_TRIAL;
		
		else if (type== FEATURE_V_DIMENSION_TOTAL)
			return FEATURE_N_DIMENSION_TOTAL;
		
		else if (type== FEATURE_V_DIMENSION_TOTAL_TRIAL)
			return FEATURE_N_DIMENSION_TOTAL_TRIAL;
		
		else if (type== FEATURE_V_ACCESS_PORTAL)
			return FEATURE_N_ACCESS_PORTAL;
		
		else if (type== FEATURE_V_ACCESS_PORTAL_TRIAL)
			return FEATURE_N_ACCESS_PORTAL_TRIAL;
		
		else if (type== FEATURE_V_DNSWATCH)
			return FEATURE_N_DNSWATCH;
		
		else if (type== FEATURE_V_DNSWATCH_TRIAL)
			return FEATURE_N_DNSWATCH_TRIAL;
		
		else if (type== FEATURE_V_INTELLIGENT_AV)
			return FEATURE_N_INTELLIGENT_AV;
		
		else if (type== FEATURE_V_INTELLIGENT_AV_TRIAL)
			return FEATURE_N_INTELLIGENT_AV_TRIAL;
		
		else if (type== FEATURE_V_CLOUD_VISIBILITY)
			return FEATURE_N_CLOUD_VISIBILITY;
		
		else if (type== FEATURE_V_CLOUD_VISIBILITY_TRIAL)
			return FEATURE_N_CLOUD_VISIBILITY_TRIAL;
		
		else if (type== FEATURE_V_SUPPORT)
			return FEATURE_N_SUPPORT;
		
		else if (type== FEATURE_V_CLOUD_CONNECT)
			return FEATURE_N_CLOUD_CONNECT;
		
		else if (type== FEATURE_V_MAX_CORES)
			return FEATURE_N_MAX_CORES;

		// unknownMsg holds the localized text from class initialization, or its English default.
		return unknownMsg;
	}

	/**
	 * Maps the same codes to the display text in the FEATURE_S_* fields, so it returns the values
	 * republished at the end of the static block. The WAN failover branch reads
	 * FEATURES_S_WAN_FAILOVER, whose prefix differs from the others, and codes not listed yield
	 * unknownMsg.
	 */
	public static String getStringByType(int type) {
		if (type == FEATURE_V_FW_RULE)
			return FEATURE_S_FW_RULE;

		if (type == FEATURE_V_FW_SPEED)
			return FEATURE_S_FW_SPEED;

		if (type == FEATURE_V_SESSION)
			return FEATURE_S_SESSION;

		if (type == FEATURE_V_INTERFACE)
			return FEATURE_S_INTERFACE;

		if (type == FEATURE_V_VIP_LB)
			return FEATURE_S_VIP_LB;

		if (type == FEATURE_V_AUTHENTICATED_USER)
			return FEATURE_S_AUTHENTICATED_USER;

		if (type == FEATURE_V_AUTH_DOMAIN)
			return FEATURE_S_AUTH_DOMAIN;

		if (type == FEATURE_V_VPN_SPEED)
			return FEATURE_S_VPN_SPEED;

		if (type == FEATURE_V_BOVPN_TUNNEL)
			return FEATURE_S_BOVPN_TUNNEL;

		if (type == FEATURE_V_MUVPN_USER)
			return FEATURE_S_MUVPN_USER;

		if (type == FEATURE_V_PPTP_USER)
			return FEATURE_S_PPTP_USER;

		if (type == FEATURE_V_PROXY_SPEED)
			return FEATURE_S_PROXY_SPEED;

		if (type == FEATURE_V_MODEL)
			return FEATURE_S_MODEL;

		if (type == FEATURE_V_OSPF)
			return FEATURE_S_OSPF;

		if (type == FEATURE_V_BGP)
			return FEATURE_S_BGP;

		if (type == FEATURE_V_QOS)
			return FEATURE_S_QOS;

		if (type == FEATURE_V_3DES)
			return FEATURE_S_3DES;

		if (type == FEATURE_V_AV)
			return FEATURE_S_AV;

		else if (type == FEATURE_V_AV_UPDATE)
			return FEATURE_S_AV_UPDATE;

		else if (type == FEATURE_V_IPS)
			return FEATURE_S_IPS;

		else if (type == FEATURE_V_IPS_UPDATE)
			return FEATURE_S_IPS_UPDATE;

		else if (type == FEATURE_V_WEBBLOCKER)
			return FEATURE_S_WEBBLOCKER;

		else if (type == FEATURE_V_LIVESECURITY)
			return FEATURE_S_LIVESECURITY;

		else if (type == FEATURE_V_FIREWARE)
			return FEATURE_S_FIREWARE;

		else if (type == FEATURE_V_SPAMBLOCKER)
			return FEATURE_S_SPAMBLOCKER;

		else if (type == FEATURE_V_FW)
			return FEATURE_S_FW;

		else if (type == FEATURE_V_WAN_FAILOVER)
			return FEATURES_S_WAN_FAILOVER;

		else if (type == FEATURE_V_AV_SPEED)
			return FEATURE_S_AV_SPEED;

		else if (type == FEATURE_V_VLAN)
			return FEATURE_S_VLAN;

		else if (type == FEATURE_V_LOAD_BALANCE)
			return FEATURE_S_LOAD_BALANCE;

		else if (type == FEATURE_V_POLICY_ROUTING)
			return FEATURE_S_POLICY_ROUTING;

		else if (type == FEATURE_V_VPN_CERT)
			return FEATURE_S_VPN_CERT;

		else if (type == FEATURE_V_SERVER_LOAD_BALANCING)
			return FEATURE_S_SERVER_LOAD_BALANCING;

		else if (type == FEATURE_V_SSLVPN_USER)
			return FEATURE_S_SSLVPN_USER;

		else if (type == FEATURE_V_EDGE_PRO)
			return FEATURE_S_EDGE_PRO;

		else if (type == FEATURE_V_XTMWARE)
			return FEATURE_S_XTMWARE;

		else if (type == FEATURE_V_XTM_PRO)
			return FEATURE_S_XTM_PRO;

		else if (type == FEATURE_V_FIRECLUSTER)
			return FEATURE_S_FIRECLUSTER;

		else if (type == FEATURE_V_FW_USERS)
			return FEATURE_S_FW_USERS;

		else if (type == FEATURE_V_RED)
			return FEATURE_S_RED;
		
		else if (type == FEATURE_V_APP_CONTROL)
			return FEATURE_S_APP_CONTROL;
		
		else if (type == FEATURE_V_APP_CONTROL_TRIAL)
			return FEATURE_S_APP_CONTROL_TRIAL;
		
		else if (type == FEATURE_V_IPS_TRIAL)
			return FEATURE_S_IPS_TRIAL;
		
		else if (type == FEATURE_V_LINK_AGGREGATION)
			return FEATURE_S_LINK_AGGREGATION;
		
		else if (type == FEATURE_V_L2TP_USER)
			return FEATURE_S_L2TP_USER;
		
		else if (type == FEATURE_V_IPSEC_CRYPTO)
			return FEATURE_S_IPSEC_CRYPTO;
		
		else if (type == FEATURE_V_DLP)
			return FEATURE_S_DLP;
		
		else if (type == FEATURE_V_DLP_TRIAL)
			return FEATURE_S_DLP_TRIAL;
		
		else if (type == FEATURE_V_APT)
			return FEATURE_S_APT;
		
		else if (type == FEATURE_V_APT_TRIAL)
			return FEATURE_S_APT_TRIAL;
		
		else if (type == FEATURE_V_DTEWS)
			return FEATURE_S_DTEWS;
		
		else if (type == FEATURE_V_DTEWS_TRIAL)
			return FEATURE_S_DTEWS_TRIAL;
		
		else if (type == FEATURE_V_WATCHMODE)
			return FEATURE_S_WATCH_MODE;
		
		else if (type == FEATURE_V_DIMENSION_COMMAND)
			return FEATURE_S_DIMENSION_COMMAND;
		
		else if (type == FEATURE_V_DIMENSION_COMMAND_TRIAL)
			return FEATURE_S_DIMENSION_COMMAND_TRIAL;
		
		else if (type == FEATURE_V_NETWORK_DISCOVERY)
			return FEATURE_S_NETWORK_DISCOVERY;
		
		else if (type == FEATURE_V_NETWORK_DISCOVERY_TRIAL)
			return FEATURE_S_NETWORK_DISCOVERT_TRIAL;
		
		else if (type== FEATURE_V_MOBILE_SECURITY_USER)
			return FEATURE_S_MOBILE_SECURITY_USER;
		
		else if (type== FEATURE_V_MOBILE_SECURITY_USER_TRIAL)
			return FEATURE_S_MOBILE_SECURITY_USER_TRIAL;

		else if (type== FEATURE_V_TCR)
			return FEATURE_S_TCR;
		
		else if (type== FEATURE_V_TCR_TRIAL)
			return FEATURE_S_TCR_TRIAL;
		
		else if (type== FEATURE_V_DIMENSION_BASIC)
			return FEATURE_S_DIMENSION_BASIC;
		
		else if (type== FEATURE_V_DIMENSION_BASIC_TRIAL)
			return FEATURE_S_DIMENSION_BASIC_TRIAL;
		
		else if (type== FEATURE_V_DIMENSION_TOTAL)
			return FEATURE_S_DIMENSION_TOTAL;
		
		else if (type== FEATURE_V_DIMENSION_TOTAL_TRIAL)
			return FEATURE_S_DIMENSION_TOTAL_TRIAL;
		
		else if (type== FEATURE_V_ACCESS_PORTAL)
			return FEATURE_S_ACCESS_PORTAL;
		
		else if (type== FEATURE_V_ACCESS_PORTAL_TRIAL)
			return FEATURE_S_ACCESS_PORTAL_TRIAL;
		
		else if (type== FEATURE_V_DNSWATCH)
			return FEATURE_S_DNSWATCH;
		
		else if (type== FEATURE_V_DNSWATCH_TRIAL)
			return FEATURE_S_DNSWATCH_TRIAL;
		
		else if (type== FEATURE_V_INTELLIGENT_AV)
			return FEATURE_S_INTELLIGENT_AV;
		
		else if (type== FEATURE_V_INTELLIGENT_AV_TRIAL)
			return FEATURE_S_INTELLIGENT_AV_TRIAL;
		
		else if (type== FEATURE_V_CLOUD_VISIBILITY)
			return FEATURE_S_CLOUD_VISIBILITY;
		
		else if (type== FEATURE_V_CLOUD_VISIBILITY_TRIAL)
			return FEATURE_S_CLOUD_VISIBILITY_TRIAL;
		
		else if (type== FEATURE_V_SUPPORT)
			return FEATURE_S_SUPPORT;
		
		else if (type== FEATURE_V_CLOUD_CONNECT)
			return FEATURE_S_CLOUD_CONNECT;
		
		else if (type== FEATURE_V_MAX_CORES)
			return FEATURE_S_MAX_CORES;

		// Also reached for -1, the type of an unrecognised name.
		return unknownMsg;
	}

	public String getFeatureMismatchMsg() {
		return featureMismatchMsg;
	}

	public void setFeatureMismatchMsg(String featureMismatchMsg) {
		this.featureMismatchMsg = featureMismatchMsg;
	}

	/**
	 * True only when the message is non-null and non-empty; a whitespace-only message counts as
	 * present.
	 */
	public boolean hasFeatureMismatchMsg() {
		return (this.featureMismatchMsg != null && !this.featureMismatchMsg.isEmpty()) ? true : false;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	/**
	 * createFeature passes the text after the first semicolon here, or null when there is none.
	 */
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Returns null for a never-expiring feature, an empty string when an expired date cannot be
	 * parsed, and otherwise fixed English text with either the expiry date or the days remaining.
	 * expiration must be non-null, which createFeature ensures; an object built directly with new
	 * Feature() throws NullPointerException here.
	 */
	public String getToolTipText() {
		String tip = null;

		if (!this.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
			// LicenseObj.expired picks the branch; the date is only parsed on the expired path,
			// and the other path leaves the day count to LicenseObj.expiresInDays.
			if (LicenseObj.expired(this.expiration)) {
				Date date = LicenseObj.parseDate(this.expiration);
				if (date == null)
					return "";

				// Formats with the default locale's medium date style.
				tip = "Expired " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
			} else {
				tip = "Expires in " + LicenseObj.expiresInDays(this.expiration) + " days";
			}
		}

		// Still null when the expiration equals EXPIRATION_NEVER.
		return tip;
	}

	/**
	 * Builds newline-separated text from the raw key name, the display string from getStringByType
	 * and the raw strCapacity, so a non-numeric capacity shows as written rather than as -1. For
	 * objects from createFeature expiration is never null, so that line always appears, showing
	 * the never value too; the edition line appears only for the three edition keys.
	 */
	@Override
	public String toString() {
		String str = "Key: " + name + "\nName: " + getStringByType(type) + "\nCapacity: " + strCapacity;

		if (expiration != null)
			str = str + "\nExpiration: " + expiration;

		if (editionType != null)
			str = str + "\nEdition: " + editionType;

		return str;
	}

	/**
	 * Sort by expiration date, then by capacity. So, expiring first, then capacity big to small. If no capacity info, expiring first, compare other info
	 */
	@Override
	public int compareTo(Feature target) {
		// Each of the three steps below runs only while c is still 0, so a later key decides only
		// when every earlier key ties or cannot be compared.
		int c = 0;

		// 1. Compare expiration date

		if (!this.expiration.equals(target.expiration)) {
			// A never-expiring feature sorts after any dated one: this side never gives 1, the
			// other side never gives -1.
			if (this.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
				c = 1;
			} else if (target.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
				c = -1;
			} else {
				// Both dated: the earlier date sorts first. If either fails to parse, c stays 0
				// and the comparison falls through to capacity, so the two dates count as equal.
				Date date1 = LicenseObj.parseDate(this.expiration);
				Date date2 = LicenseObj.parseDate(target.expiration);

				if (date1 != null && date2 != null) {
					c = date1.compareTo(date2);
				}
			}
		}

		// 2. Compare capacity -- big number at front

		if (c == 0 && !this.strCapacity.equals(target.strCapacity)) {
			// Runs only when the capacity strings differ; text that is not an integer on either
			// side throws NumberFormatException, which is swallowed, leaving c at 0.
			try {
				// Negated so larger capacities come first: for 100 against 50, Integer compareTo
				// gives 1 and the result is -1, putting 100 ahead. 050 against 50 differ as text
				// but compare equal here, leaving c at 0.
				c = -1 * new Integer(this.strCapacity).compareTo(new Integer(target.strCapacity));
			} catch (NumberFormatException nfe) {
				// Skip it
			}
		}

		// 3. Compare name

		if (c == 0 && !this.name.equals(target.name)) {
			// Plain String compareTo, so the order is case-sensitive and by character code.
			c = this.name.compareTo(target.name);
		}

		// 0 only when expiration, capacity and name all tie; type, keyType, editionType and
		// extraInfo are not compared, so two different entries can compare equal. Both sides need
		// non-null expiration, strCapacity and name.
		return c;
	}
}
