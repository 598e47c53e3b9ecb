/*
 * Groups the constants a client needs to talk to an agent: request paths, parameter names, login
 * keys, privilege levels, and XPath strings that pick status items, actions and nodes of a
 * /profile configuration tree. Every field of an interface is implicitly public, static and final,
 * so each of these is a compile-time constant that javac copies into every class that reads it;
 * after editing a value, recompile those classes too or they keep the old text. The interface
 * holds no state and enforces no call order. Nothing here checks that a chosen path, parameter
 * name and XPath belong together; that pairing is left to the code that uses them.
 */
package com.oblato.util.comm.cmm;

/**
 * This Class contains the XML-RPC URIs, parameter names and Xpath statements
 * which will be used by the Application.
 * <p>
 * <p>
 */
@SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_PKGPROTECT", "URF_UNREAD_FIELD"})
public interface WgXmlRpcConst {
    // Absolute request paths, each starting with a slash. The XML_RPC_URL_* group further down
    // holds slash-less twins of many of them, e.g. "agent/login" beside "/agent/login", so pick
    // the form that matches how the base address is joined, or the result gets a doubled or
    // missing slash.
    String METHOD_NAME_STATUS = "/agent/status";

    String METHOD_NAME_ACTION = "/agent/action";

    String METHOD_NAME_GET_CONFIG = "/agent/getConfig";

    String METHOD_NAME_GET_CONFIG_FILE = "/agent/getConfigFile";

    String METHOD_NAME_SET_CONFIG = "/agent/setConfig";

    String METHOD_NAME_UPGRADE = "/agent/upgrade";

    String METHOD_NAME_BACKUP = "/agent/backup";

    String METHOD_NAME_RESTORE = "/agent/restore";

    String METHOD_NAME_LOGIN = "/agent/login";

    String METHOD_NAME_LOGOUT = "/agent/logout";

    String METHOD_NAME_MGMTAPI = "/agent/mgmt";

    // Logon banner and Logo URI
    String METHOD_NAME_UPLOAD_LOGO = "/agent/upload_logo";

    // Same path as METHOD_NAME_UPLOAD_LOGO with a query string already attached, so any further
    // parameter must be appended with '&', not a second '?'. The banner variant below differs only
    // in the type value, "banner" instead of "auth".
    String METHOD_NAME_AUTH_PORTAL_UPLOAD_LOGO = "/agent/upload_logo?type=auth";

    String METHOD_NAME_LOGON_BANNER_UPLOAD_LOGO = "/agent/upload_logo?type=banner";

    // Cluster-wide requests sit under /cluster rather than /agent, so they are not reached by
    // prefixing an agent path.
    String METHOD_NAME_CLUSTER_UPGRADE = "/cluster/upgrade";

    String METHOD_NAME_CLUSTER_RESTORE = "/cluster/restore";

    // The only request path in this group that lies outside both /agent and /cluster.
    String METHOD_NAME_PING = "/ping";

    String METHOD_NAME_STREAM = "/agent/stream";

    String METHOD_NAME_UPLOAD = "/agent/upload";

    //login information

    String LOGIN_ID = "user";

    String PASSWORD = "password";

    String LOGIN_CHALLENGE = "challenge";

    String LOGIN_DOMAIN = "domain";

    String PRIV_REQ = "privilege";

    String FIREBOX_DB_DOMAIN = "Firebox-DB";

    String LOGIN_ID_ADMIN = "admin";

    // Holds the same text as PARAM_NAME_STATUS further down; they are separate constants, so
    // changing one leaves the other as it was.
    String LOGIN_ID_STATUS = "status";

    // Used for logout, while the login keys above serve the login exchange.
    String LOGOUT_SESSION_ID = "sid";

    String UITYPE = "uitype";

    // privileges

    int PRIV_NONE = 0x00000000;

    // Privilege levels run from 0 to 3. Value 3 has both low bits set (1 | 2 == 3), so a mask test
    // such as (p & PRIV_READONLY) != 0 is also true for PRIV_GUEST_ADMIN; compare with == to tell
    // the four levels apart.
    int PRIV_READONLY = 0x00000001;

    int PRIV_READWRITE = 0x00000002;

    int PRIV_GUEST_ADMIN = 0x00000003;

    // --------------------------- XMLRPC Parameter -----------------------//

    // -------------------------URIs----------------------------------------//
    String XML_RPC_URL_RPC = "agent/rpc";

    // Every XML_RPC_URL_* value except XML_RPC_URL_RPC equals a METHOD_NAME_* value with its
    // leading slash removed; "agent/rpc" has no slash-prefixed twin above, and "/agent/status" or
    // "/agent/stream" have no slash-less twin here.
    String XML_RPC_URL_LOGIN = "agent/login";

    String XML_RPC_URL_LOGOUT = "agent/logout";

    String XML_RPC_URL_UPGRADE = "agent/upgrade";

    String XML_RPC_URL_BACKUP = "agent/backup";

    String XML_RPC_URL_RESTORE = "agent/restore";

    String XML_RPC_URL_CLUSTER_UPGRADE = "cluster/upgrade";

    String XML_RPC_URL_CLUSTER_RESTORE = "cluster/restore";

    String XML_RPC_URL_PING = "ping";

    String XML_RPC_URL_UPLOAD_LOGO = "agent/upload_logo";

    // Carries the same "?type=auth" query as METHOD_NAME_AUTH_PORTAL_UPLOAD_LOGO, so the '&' rule
    // for extra parameters applies here as well.
    String XML_RPC_URL_AUTH_PORTAL_UPLOAD_LOGO = "agent/upload_logo?type=auth";

    String XML_RPC_URL_LOGON_BANNERL_UPLOAD_LOGO = "agent/upload_logo?type=banner";

    //feature/manage file upload
    String XML_RPC_URL_UPLOAD = "agent/upload";

    //------------------------parameters-------------------------------------//
    String PARAM_NAME_STATUS = "status";

    // Parameter names are bare keys with no slash, unlike the XPath values they may accompany;
    // "xpath" and "config", for instance, are names, not paths.
    String PARAM_NAME_XPATH = "xpath";

    String PARAM_NAME_CONFIG = "config";

    String PARAM_NAME_ACTION = "action";

    String PARAM_NAME_IMAGE = "image";

    String PARAM_NAME_FUNCTION = "function";

    String PARAM_NAME_DVCP_FORCE_DOWNLOAD = "dvcp_force_download";

    String PARAM_NAME_STREAM = "stream";

    // -----------------XPATH for the xml response-------------------------//

    String RESPONSE_ROOT_TAG_STATUS = "/status";

    String RESPONSE_ROOT_TAG_RESPONSE = "/response";

    // -------------------Cluster Specific ------------------------------//

    String CLUSTER_PREPEND_AGGREGATE = "/cluster/aggregate";

    // Cluster prefixes. CLUSTER_PREPEND_MEMBER ends in an underscore, so whatever is appended
    // follows it directly: appending "1" gives "/cluster/member_1". Joining "/cluster/aggregate"
    // with "/system/info" gives "/cluster/aggregate/system/info", since each status path already
    // starts with its own slash.
    String CLUSTER_PREPEND_MEMBER = "/cluster/member_";

    // ------------------------XPATHS for Status Xpath--------------------//

    // System-related status
    String XPATH_STATUS_SYSTEM_INFO = "/system/info";

    String XPATH_STATUS_SYSTEM_INFO_VERSION = "/system/info/version";

    String XPATH_STATUS_SYSTEM_INFO_SERIAL = "/system/info/serial";

    String XPATH_STATUS_SYSTEM_INFO_MODEL = "/system/info/model";

    String XPATH_STATUS_SYSTEM_INFO_NAME = "/system/info/name";

    String XPATH_STATUS_SYSTEM_INFO_LOCATION = "/system/info/location";

    String XPATH_STATUS_SYSTEM_INFO_CONTACT = "/system/info/contact";

    String XPATH_STATUS_SYSTEM_INFO_UPTIME = "/system/info/uptime";

    String XPATH_STATUS_SYSTEM_INFO_TIME = "/system/info/time";

    String XPATH_STATUS_SYSTEM_INFO_LOCALTIME = "/system/info/localtime";

    String XPATH_STATUS_SYSTEM_INFO_TIMEZONE = "/system/info/timezone";

    String XPATH_STATUS_SYSTEM_INFO_LOAD = "/system/info/load";

    String XPATH_STATUS_SYSTEM_CHECKSUM_READ = "/system/checksum_read";

    String XPATH_STATUS_SYSTEM_NAME = "/system/name";

    String XPATH_STATUS_SYSTEM_VERSION = "/system/version";

    String XPATH_STATUS_SYSTEM_MODEL = "/system/model";

    String XPATH_STATUS_SYSTEM_SERIAL = "/system/serial";

    String XPATH_STATUS_SYSTEM_LOCALTIME = "/system/localtime";

    String XPATH_STATUS_SYSTEM_TIME = "/system/time";

    String XPATH_STATUS_SYSTEM_UPTIME = "/system/uptime";

    // Children of XPATH_STATUS_SYSTEM_TIME, one per time field, ending with the tz node.
    String XPATH_STATUS_SYSTEM_TIME_YEAR = "/system/time/year";

    String XPATH_STATUS_SYSTEM_TIME_MONTH = "/system/time/month";

    String XPATH_STATUS_SYSTEM_TIME_DAY = "/system/time/day";

    String XPATH_STATUS_SYSTEM_TIME_HOUR = "/system/time/hour";

    String XPATH_STATUS_SYSTEM_TIME_MINUTE = "/system/time/minute";

    String XPATH_STATUS_SYSTEM_TIME_SECOND = "/system/time/seconds";

    String XPATH_STATUS_SYSTEM_TIME_TZ = "/system/time/tz";
    // USB status and list are sibling nodes under /system/usb; the USB action that sets auto
    // restore is kept in the action group below.
    String XPATH_STATUS_SYSTEM_USB_STATUS = "/system/usb/status";
    String XPATH_STATUS_SYSTEM_USB_LIST = "/system/usb/list";

    // license get_list
    String XPATH_STATUS_LICENSE_GET = "/license/get";

    // Both license status paths sit under /license, whereas the auto sync path below sits under
    // /lsd/license.
    String XPATH_STATUS_ACTIVE_FEATURES = "/license/active_features";

    // feature keys auto sync status
    String XPATH_STATUS_FEATURE_KEY_AUTO_SYNC = "/lsd/license/auto_sync";

    // certificates related status
    String XPATH_STATUS_CERT_LIST = "/certificate/list";

    // Certificate actions further down share this /certificate prefix; the XPATH_ACTION_ prefix in
    // their names marks the group, not a different tree.
    String XPATH_STATUS_CERT_WEBSERVER = "/certificate/webserver";

    String XPATH_ACTION_CERT_GET = "/certificate/get";

    String XPATH_ACTION_CERT_DELETE = "/certificate/delete";

    String XPATH_ACTION_CERT_REQUEST = "/certificate/req";

    String XPATH_ACTION_CERT_ADD = "/certificate/add";

    String XPATH_ACTION_CERT_ADD_CRL = "/certificate/crl";

    // configuration related status
    String XPATH_STATUS_CONFIG_INFO = "/configuration/info";

    String XPATH_STATUS_CONFIG_ISDEFAULT = "/configuration/isdefault";

    String XPATH_STATUS_CONFIG_CHANGETIME = "/configuration/changetime";

    //logging related status
    String XPATH_STATUS_SYSLOG_XML = "/syslog/xml";

    //diag related status
    String XPATH_STATUS_DIAG_REPORT = "/diag/report";

    // logger related status
    String XPATH_STATUS_LOGGER_SERVER = "/logger/server";

    String XPATH_STATUS_DIMENSION_COMMAND = "/dxcpd/info";

    // Same string as XPATH_ACTION_LOGGER_NOTIFY_LIST; the two names are separate constants holding
    // equal text.
    String XPATH_STATUS_LOGGER_NOTIFY_LIST = "/logger/notify-event-list"; 

    // alarm related status
    String XPATH_STATUS_ALARM_ACTION_LIST = "/alarm/alarm-action-list";

    //Network related status
    String XPATH_STATUS_NETWORK_INTERFACE = "/network/interface_list";

    // The counter list sits one level deeper than the interface list, under /network/counter.
    String XPATH_STATUS_NETWORK_COUNTER_IF = "/network/counter/if_list";

    String XPATH_STATUS_NETWORK_MODE = "/network/mode";

    String XPATH_STATUS_NETWORK_WAN_FAILBACK_STATUS = "/network/wan/failback_status";

    String XPATH_STATUS_NETWORK_WIRELESS_RADIO_INFO = "/network/wireless_radio/info";

    String XPATH_STATUS_NETWORK_INTERFACE_COUNT = "/network/interface_count";

    String XPATH_STATUS_NETWORK_ROUTE_TABLE = "/network/route_table";

    String XPATH_STATUS_NETWORK_DIAG_DOMAIN = "/network/diag/domain";

    //Firewall related status
    String XPATH_STATUS_FIREWALL_COUNTER_DEVICE = "/firewall/counter/device";

    String XPATH_STATUS_FIREWALL_CONN_TOTAL = "/firewall/connection/total";

    String XPATH_STATUS_FIREWALL_CONN_LIST = "/firewall/connection/list";

    String XPATH_STATUS_FIREWALL_BLOCKED_LIST = "/firewall/block/list";

    String XPATH_STATUS_FIREWALL_POLICY_COUNTER = "/firewall/policy/counter";

    String XPATH_STATUS_FIREWALL_HOSTILE_SITES = "/firewall/hostile_sites";

    String XPATH_STATUS_FIREWALL_PACKET = "/firewall/packet";

    String XPATH_STATUS_FIREWALL_USERS_LIST = "/firewall/fw_users/list";

    String XPATH_STATUS_FIREWALL_USERS_COUNT = "/firewall/fw_users/count";

    String XPATH_STATUS_FIREWALL_IPS_REPORT = "/firewall/ips/report";

    String XPATH_STATUS_FIREWALL_QUOTA_REPORT = "/firewall/quota/report";

    String XPATH_STATUS_FIREWALL_FQDN_BLOCKED_SITES = "/firewall/fqdn_blocked_sites";

    //proxy related status
    String XPATH_STATUS_PROXY_CONN_LIST = "/proxy/conns";

    String XPATH_STATUS_PROXY_STATUS = "/proxy/status";
    // Signature paths live under /signatures, beside the /proxy paths.
    String XPATH_STATUS_SIG_VERSION	= "/signatures/version";

    String XPATH_STATUS_SIG_STATUS = "/signatures/status";

    String XPATH_STATUS_SIG_HISTORY = "/signatures/history";
    String XPATH_STATUS_SIG_IPSLIST = "/signatures/ipslist";

    // proxy/signature type parameters
    String XPATH_STATUS_PROXY_PARAM_IPS = "ips";
    // Like XPATH_STATUS_PROXY_PARAM_IPS, these are bare words with no leading slash, so on their
    // own they are not XPaths and select nothing.
    String XPATH_STATUS_PROXY_PARAM_GAV = "gav";
    String XPATH_STATUS_PROXY_PARAM_ENG	= "eng";
    String XPATH_STATUS_PROXY_PARAM_DLP = "dlp";
    String XPATH_STATUS_PROXY_PARAM_APT = "apt";

    //APT action xpahts
    String XPATH_ACTION_SCAND_APT_CHECK_MD5 = "/scand/apt/check_md5";

    //utility related status
    String XPATH_STATUS_UTIL_LIST = "/utility/list";

    //vpn related status
    String XPATH_STATUS_IKE_GATEWAY_LIST = "/ike/gateway/list";

    // IKE and IPsec status paths use two separate roots, /ike and /ipsec.
    String XPATH_STATUS_IKE_COUNTERS = "/ike/counters";

    String XPATH_STATUS_IPSEC_SA_LIST = "/ipsec/sa/list";

    String XPATH_STATUS_IKE_MESSAGES = "/ike/messages";

    //pptp related
    String XPATH_STATUS_VPN_PPTP_LIST = "/vpn/pptp/list";
    //SSL VPN related
    String XPATH_STATUS_VPN_SSLVPN_LIST = "/vpn/sslvpn/list";
    //l2tp
    String XPATH_STATUS_VPN_L2TP_SESSION_LIST = "/vpn/l2tp/session/list";

    // Lies under the same /vpn/sslvpn node as XPATH_STATUS_VPN_SSLVPN_LIST.
    String XPATH_STATUS_VPN_SSLVPN_MGMT_TUNNEL_CLIENT = "/vpn/sslvpn/mgmt_tunnel_client";

    //wireless intrusion detection
    String XPATH_STATUS_WIDS_SCANSTATUS = "/widsd/scanstatus";

    String XPATH_STATUS_WIDS_SCANRESULTS = "/widsd/scanresults";

    // authentication related status
    String XPATH_STATUS_AUTHENTICATED_TOTAL = "/authentication/total";

    String XPATH_STATUS_AUTHENTICATED_USER_LIST = "/authentication/list";

    // cluster related status
    String XPATH_STATUS_CLUSTER_STATUS = "/cluster/status";

    String XPATH_STATUS_CLUSTER_INFO = "/cluster/info";

    String XPATH_STATUS_CLUSTER_STANDBY = "/cluster/standby";

    // Has its own /dynroute root although it is grouped with the cluster paths; the dynroute check
    // action further down shares that root.
    String XPATH_STATUS_DYNROUTE_STATUS = "/dynroute/status";

    //inline faultreporting
    String XPATH_STATUS_FAULTREPORT_LIST = "/wgsync/fault_report_list";

    // gateway wireless related status
    String XPATH_STATUS_GWC_WAPS_LIST = "/gwc/waps_list";

    // All gateway wireless paths share the /gwc root, and so do the gwc actions further down.
    String XPATH_STATUS_GWC_CONNECTED_USERS = "/gwc/connected_users";

    String XPATH_STATUS_GWC_SITE_SURVEY = "/gwc/site_survey";

    String XPATH_STATUS_GWC_WAP_LOGS = "/gwc/wap_logs";

    String XPATH_STATUS_GWC_NEW_WAPS_LIST = "/gwc/new_waps_list";

    String XPATH_STATUS_GWC_NETWORK_STATUS = "/gwc/network_status";

    String XPATH_STATUS_GWC_RESCAN_FIRMWARE = "/gwc/rescan_firmware";

    // ----------------------XPATHs for Action Xpath--------------------//

    String XPATH_ACTION_CHANGE_PASSWORD = "/user/change_password";

    // Action paths start here; several extend a status path, e.g. "/firewall/hostile_sites" is a
    // status path while "/firewall/hostile_sites/add" is an action under it.
    String XPATH_ACTION_SYSTEM_REBOOT = "/system/reboot";

    String XPATH_ACTION_SYSTEM_SHUTDOWN = "/system/shutdown";

    String XPATH_ACTION_SYSTEM_BACKUP = "/system/backup";

    String XPATH_ACTION_SYSTEM_RESTORE = "/system/restore";

    String XPATH_ACTION_SYSTEM_SETTIME = "/system/settime";

    String XPATH_ACTION_SYSTEM_PREUPDATE = "/system/preupdate";

    String XPATH_ACTION_SYSTEM_POSTUPDATE = "/system/postupdate";

    String XPATH_ACTION_DIAG_SNAPSHOT = "/diag/snapshot";

    String XPATH_ACTION_SYSTEM_CHECKSUM_BEGIN = "/system/checksum_begin";
    // Deeper than the USB status paths: it adds set_auto_restore under /system/usb.
    String XPATH_ACTION_SYSTEM_USB_AUTO_RESTORE = "/system/usb/set_auto_restore";

    // license add and remove
    String XPATH_ACTION_LICENSE_ADD = "/license/add";

    String XPATH_ACTION_LICENSE_REMOVE = "/license/remove";

    // Same text as XPATH_ACTION_LSS_LICENSE_SYNC further down; both resolve to
    // "/lsd/license/sync".
    String XPATH_ACTION_LSD_LICENSE_SYNC = "/lsd/license/sync";

    String XPATH_ACTION_LSD_WIRELESS_SYNC = "/lsd/country_spec/sync";

    String XPATH_ACTION_EXPIRE_LEASE = "/dvcpcl/restart";

    // A bare word with no slash, like the proxy type parameters, so it is not a path.
    String XPATH_ACTION_CERTS_PARAM_LIST = "list_cert";

    String XPATH_ACTION_FIREWALL_HOSTILE_SITES_ADD = "/firewall/hostile_sites/add";

    String XPATH_ACTION_FIREWALL_HOSTILE_SITES_DELETE = "/firewall/hostile_sites/delete";

    String XPATH_ACTION_FIREWALL_HOSTILE_SITES_MODIFY = "/firewall/hostile_sites/modify";

    String XPATH_ACTION_FIREWALL_HOST_DELETE = "/firewall/fw_users/delete";

    String XPATH_ACTION_FIREWALL_HOST_FLUSH = "/firewall/fw_users/flush";

    String XPATH_ACTION_FIREWALL_QUOTA_RESET = "/firewall/quota/reset";

    String XPATH_ACTION_TERMINATE_CONNECTION = "/firewatch/connection/delete";

    String XPATH_ACTION_NETWORK_WAN_FAILBACK = "/network/wan/force_failback";

    String XPATH_ACTION_IPSEC_BOVPN_REKEY = "/ipsec/bovpn/rekey";

    String XPATH_ACTION_IKE_MESSAGES_FLUSH = "/ike/messages/flush";

    String XPATH_ACTION_IKE_MESSAGES_DELETE = "/ike/messages/delete";

    String XPATH_ACTION_LOGOFF_USERS = "/authentication/logoff";

    String XPATH_ACTION_VPN_L2TP_SESSION_TERM = "/vpn/l2tp/session/terminate";

    String XPATH_ACTION_LOGGER_CLEAR = "/logger/storage_clear";
    // Equal to XPATH_STATUS_LOGGER_NOTIFY_LIST; the same string is reached through either name.
    String XPATH_ACTION_LOGGER_NOTIFY_LIST = "/logger/notify-event-list";

    // Same text as XPATH_STATUS_ALARM_ACTION_LIST, in the same way the two logger notify list
    // constants share one string.
    String XPATH_ACTION_ALARM_ACTION_LIST = "/alarm/alarm-action-list";

    String XPATH_ACTION_ALARM_CLEAR = "/alarm/clear";

    String XPATH_ACTION_SIG_CHECK = "/signatures/check";

    String XPATH_ACTION_SIG_UPDATE = "/signatures/update";

    String XPATH_ACTION_SIG_IPSLISTFILE = "/signatures/ipslistfile";

    String XPATH_ACTION_DLP_DLPLISTFILE = "/signatures/dlplistfile";

    String XPATH_ACTION_UTIL_DUMP = "/utility/dump";

    String XPATH_ACTION_UTIL_DROP = "/utility/drop";

    // IPv4 and IPv6 ping are separate paths: "/utility/ping6" is its own node, not a parameter of
    // "/utility/ping".
    String XPATH_ACTION_UTIL_PING_IPV4 = "/utility/ping";

    String XPATH_ACTION_UTIL_PING_IPV6 = "/utility/ping6";

    String XPATH_ACTION_UTIL_TRACERT = "/utility/traceroute";

    String XPATH_ACTION_UTIL_DNSLOOKUP = "/utility/dnslookup";

    String XPATH_ACTION_UTIL_TCPDUMP = "/utility/tcpdump";

    String XPATH_ACTION_UTIL_FLUSH_ARP = "/utility/flusharp";

    String XPATH_ACTION_UTIL_FLUSH_WB_CACHE = "/webblocker/flush_cache";

    // Duplicates the value of XPATH_ACTION_LSD_LICENSE_SYNC; editing one alone makes the two
    // diverge.
    String XPATH_ACTION_LSS_LICENSE_SYNC = "/lsd/license/sync";

    String XPATH_ACTION_CLUSTER_REBOOT = "/cluster/reboot";

    String XPATH_ACTION_CLUSTER_SHUTDOWN = "/cluster/shutdown";

    String XPATH_ACTION_CLUSTER_DISCOVER = "/cluster/discover";

    String XPATH_ACTION_CLUSTER_FAILOVER = "/cluster/failover";

    String XPATH_ACTION_CLUSTER_LEAVE = "/cluster/leave";

    String XPATH_ACTION_CLUSTER_JOIN = "/cluster/join";

    String XPATH_ACTION_WIDS_SCANNOW = "/widsd/scannow";

    String XPATH_ACTION_DYNROUTE_CHECK = "/dynroute/check";

    //ike action
    String XPATH_ACTION_IKE_AUTODIAG = "/ike/autodiag";

    // Get and set share the /webblocker/category node and differ only in the last step.
    String XPATH_ACTION_WEBSENSE_CATLIST = "/webblocker/category/get";

    String XPATH_ACTION_WEBSENSE_CATLIST_SET = "/webblocker/category/set";

    String XPATH_ACTION_WEBSENSE_REBOOT = "/webblocker/quit";

    String XPATH_ACTION_GWC_REBOOT_WAP = "/gwc/reboot_wap";

    String XPATH_ACTION_GWC_SCAN_FOR_WAPS = "/gwc/scan_for_waps";

    String XPATH_ACTION_GWC_KICK_OFF_USER = "/gwc/kick_off_user";

    String XPATH_ACTION_GWC_UPGRADE_WAP_FIRMWARE = "/gwc/upgrade_wap_firmware";

    String XPATH_ACTION_GWC_FLASH_POWER_LED = "/gwc/flash_leds";

    String XPATH_ACTION_GWC_RESTART_WIRELESS = "/gwc/restart_wifi";

    //inline faultreporting
    String XPATH_ACTION_FAULTREPORT_SEND = "/wgsync/fault_report";
    // Shares the /wgsync root with XPATH_STATUS_FAULTREPORT_LIST and the send action above.
    String XPATH_ACTION_FAULTREPORT_DELETE = "/wgsync/fault_clear";
    String XPATH_ACTION_CA_UPDATE = "/wgsync/ca_update";

    //Download Logon Banner and Logo
    String XPATH_ACTION_DOWNLOAD_LOGON_BANNER_LOGO = "/system/logo_download";

    //-------------------XPATH for Firebox configuration--------------------//

    //Main <profile>
    String XPATH_CONFIG_PROFILE = "/profile";

    //<system-parameters> device configuration
    String XPATH_CONFIG_SYSTEM_DEVICE_CONF = "/profile/system-parameters/device-conf";

    //dvcp settings
    String XPATH_CONFIG_SYSTEM_DVCP_CONF_MANAGED = "/profile/system-parameters/dvcp-client/managed";

    // Paths from here on start at the /profile root, so they address nodes of the configuration
    // document rather than status or action items; managed and enabled are sibling leaves under
    // dvcp-client.
    String XPATH_CONFIG_SYSTEM_DVCP_CONF_ENABLED = "/profile/system-parameters/dvcp-client/enabled";

    //dxcp managed objects
    String XPATH_ACTION_IKE_ACTION_DXCP_MANAGED = "/profile/ike-action-list/ike-action[property='128']";

    // Each of these paths ends in the predicate [property='128'], which in XPath keeps only
    // elements that have a child element named property whose string value is 128; matching an
    // attribute instead would need @property. Though named XPATH_ACTION_, they start from /profile
    // like the configuration paths.
    String XPATH_ACTION_IKE_POLICY_GROUP_DXCP_MANAGED = "/profile/ike-policy-group-list/ike-policy-group[property='128']";

    String XPATH_ACTION_IKE_POLICY_DXCP_MANAGED = "/profile/ike-policy-list/ike-policy[property='128']";

    String XPATH_ACTION_IPSEC_PROPOSAL_DXCP_MANAGED = "/profile/ipsec-proposal-list/ipsec-proposal[property='128']";

    String XPATH_ACTION_IPSEC_ACTION_DXCP_MANAGED = "/profile/ipsec-action-list/ipsec-action[property='128']";

    String XPATH_ACTION_ABS_POLICY_DXCP_MANAGED = "/profile/abs-policy-list/abs-policy[property='128']";

    String XPATH_ACTION_ADDRESS_GROUP_DXCP_MANAGED = "/profile/address-group-list/address-group[property='128']";

    //dxcp setting
    String XPATH_CONFIG_SYSTEM_DXCP_CONF = "/profile/system-parameters/dxcp-client";

    // Child of XPATH_CONFIG_SYSTEM_DXCP_CONF: that constant selects the whole dxcp-client node,
    // while this one and the client-id path each select a single leaf under it.
    String XPATH_CONFIG_SYSTEM_DXCP_CONF_ENABLED = "/profile/system-parameters/dxcp-client/enabled";

    String XPATH_CONFIG_SYSTEM_DXCP_CONF_CLIENT_ID = "/profile/system-parameters/dxcp-client/client-id";
    
    // Not rooted at /profile although it sits among the configuration paths; it uses the /firewall
    // root of the status group.
    String XPATH_STATUS_TM = "/firewall/traffic_management";
    
    // parameter in command
    String XPATH_PARAM_USB = "usb";
}
