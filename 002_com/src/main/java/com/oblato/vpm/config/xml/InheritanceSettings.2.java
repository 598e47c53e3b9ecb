package com.oblato.vpm.config.xml;

/**
 * XPath-style string constants that identify version-specific settings in the configuration XML.
 */
public class InheritanceSettings {
    //xpath
    public static final String VERSION_SPECIFIC_TERMINAL_SERVICE = "/profile/system-parameters/terminal-service";
    /**
     * Every constant here is a compile-time constant, so classes that read one get its value
     * copied in when they are compiled. A changed value reaches them only after they are
     * recompiled too.
     */
    public static final String VERSION_SPECIFIC_PROXY_ACTION_DIAG_LOG = "/profile/proxy-action-list/proxy-action/diag-log-level";
    /**
     * Paths that pass through a list element without a predicate match every entry. This one
     * yields one diag-log-level node for each proxy-helper, not a single node.
     */
    public static final String VERSION_SPECIFIC_PROXY_HELPER_DIAG_LOG = "/profile/proxy-helper-list/proxy-helper/diag-log-level";
    public static final String VERSION_SPECIFIC_AUTH_REDIRECT_HOSTNAME = "/profile/system-parameters/auth-global-setting/redirect-hostname";
    public static final String VERSION_SPECIFIC_SIP_REG_TIMEOUT = "/profile/proxy-action-list/proxy-action/sip/regTimeout";
    public static final String VERSION_SPECIFIC_IPS_FULL_SCAN = "/profile/system-parameters/ips/full-scan-mode";
    /**
     * Names the whole policy-tag-list element rather than a leaf, so it covers every tag beneath
     * it.
     */
    public static final String VERSION_SPECIFIC_POLICY_TAG_LIST = "/profile/policy-tag-list";
    public static final String VERSION_SPECIFIC_POLICY_TAG_POLICY = "/profile/abs-policy-list/abs-policy/tag-list";
    public static final String VERSION_SPECIFIC_POLICY_FILTER_LIST = "/profile/policy-filter-list";
    public static final String VERSION_SPECIFIC_FEATURE_KEY_AUTO_SYNC = "/profile/system-parameters/lsd/feature-key-auto-sync";
    public static final String VERSION_SPECIFIC_AUTH_GLOBAL_LOGIN_SETTINGS = "/profile/system-parameters/auth-global-setting/login-setting";
    public static final String VERSION_SPECIFIC_AUTH_GROUP_ENABLE_LOGIN_SETTINGS = "/profile/auth-group-list/auth-group/enable-login-setting";
    public static final String VERSION_SPECIFIC_AUTH_GROUP_LOGIN_SETTINGS = "/profile/auth-group-list/auth-group/login-setting";
    public static final String VERSION_SPECIFIC_WEBBLOCKER_CLOUD = "/profile/proxy-helper-list/proxy-helper/webblocker/use-cloud-service";
    public static final String VERSION_SPECIFIC_MAILSHELL_CONFIRMED_SPAM_THRESHOLD = "/profile/proxy-helper-list/proxy-helper/ctspam/confirmed-spam-threshold";
    public static final String VERSION_SPECIFIC_MAILSHELL_SUSPECTED_SPAM_THRESHOLD = "/profile/proxy-helper-list/proxy-helper/ctspam/suspected-spam-threshold";
    public static final String VERSION_SPECIFIC_MAILSHELL_DNSBL_MAX_DOMAINS = "/profile/proxy-helper-list/proxy-helper/ctspam/dnsbl-max-domains";
    public static final String VERSION_SPECIFIC_MAILSHELL_ENABLE_DIRECT_DNS = "/profile/proxy-helper-list/proxy-helper/ctspam/enable-direct-dns";
    public static final String VERSION_SPECIFIC_MAILSHELL_ENABLE_DNS_CACHE = "/profile/proxy-helper-list/proxy-helper/ctspam/enable-dns-cache";
    public static final String VERSION_SPECIFIC_MAILSHELL_RBL_MAX_IPS = "/profile/proxy-helper-list/proxy-helper/ctspam/rbl-max-ips";
    public static final String VERSION_SPECIFIC_SMTP_MAX_HEADER_SIZE = "/profile/proxy-action-list/proxy-action/smtp/message/maximum-header-size";
    public static final String VERSION_SPECIFIC_SMTP_ADD_XWGRD_HEADERS = "/profile/proxy-action-list/proxy-action/smtp/message/add-xwgrd-headers";
    /**
     * Fill in with String.format and one argument. For example,
     * String.format(VERSION_SPECIFIC_POLICY, "HTTP") gives
     * /profile/policy-list/policy[service="HTTP"]. A null argument is written as the text "null",
     * and a value containing a double quote ends the quoted literal early.
     */
    public static final String VERSION_SPECIFIC_POLICY = "/profile/policy-list/policy[service=\"%s\"]";
    public static final String VERSION_SPECIFIC_ABS_POLICY = "/profile/abs-policy-list/abs-policy[service=\"%s\"]";
    /**
     * Takes one %s argument, the alias name, which lands inside double quotes just as in the
     * policy entries above.
     */
    public static final String VERSION_SPECIFIC_ALIAS = "/profile/alias-list/alias[name=\"%s\"]";
    public static final String VERSION_SPECIFIC_ALARM = "/profile/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"%s\"]";
    public static final String VERSION_SPECIFIC_ADDRESS_GROUP = "/profile/address-group-list/address-group[name==\"%s\"]";
    public static final String VERSION_SPECIFIC_WG_SYNC_ENABLE = "/profile/system-parameters/wgsync";
    /**
     * Picks out only nat elements whose type text is exactly "7". The quotes make this a string
     * comparison.
     */
    public static final String VERSION_SPECIFIC_SNAT_SOURCE_IP = "/profile/nat-list/nat[type=\"7\"]/nat-item/member/ip";
    public static final String VERSION_SPECIFIC_DLP_GLOBAL_SETTINGS = "/profile/system-parameters/dlp";
    public static final String VERSION_SPECIFIC_DLP_SENSOR_LIST = "/profile/dlp-sensor-list/dlp-sensor";
    public static final String VERSION_SPECIFIC_DLP_HTTP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action/http/dlp-sensor-list";
    public static final String VERSION_SPECIFIC_DLP_FTP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action/ftp/dlp-sensor-list";
    public static final String VERSION_SPECIFIC_DLP_SMTP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action/smtp/dlp-sensor-list";
    /**
     * The DLP and APT alarm entries share one element path and differ only in the
     * alarm-action-type value ("9" here, "10" below). Keep the two values distinct or both paths
     * match the same sub-list.
     */
    public static final String VERSION_SPECIFIC_DLP_ALARM_ACTION = "/profile/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"9\"]";
    public static final String VERSION_SPECIFIC_DLP_SIGNATURE_UPDATE = "/profile/signature-update/services/DLP";
    public static final String VERSION_SPECIFIC_YOUTUBE_FOR_SCHOOL = "/profile/proxy-action-list/proxy-action/http/request/youtube-for-school";
    public static final String VERSION_SPECIFIC_CASE_INSENSITIVE = "/profile/system-parameters/auth-global-setting/firebox-user-case-sensitivity";
    public static final String VERSION_SPECIFIC_HTTPS_ALLOW_NONSSL = "/profile/proxy-action-list/proxy-action/https/allow-non-ssl";
    /**
     * On abs-policy these settings sit under a settings child, while on policy they are direct
     * children. A new abs-policy and policy pair should keep that difference.
     */
    public static final String VERSION_SPECIFIC_TM_ABS_POLICY_FORWARD = "/profile/abs-policy-list/abs-policy/settings/forward-traffic-mgmt";
    public static final String VERSION_SPECIFIC_TM_ABS_POLICY_REVERSE = "/profile/abs-policy-list/abs-policy/settings/reverse-traffic-mgmt";
    public static final String VERSION_SPECIFIC_TM_POLICY_FORWARD = "/profile/policy-list/policy/forward-traffic-mgmt";
    public static final String VERSION_SPECIFIC_TM_POLICY_REVERSE = "/profile/policy-list/policy/reverse-traffic-mgmt";
    public static final String VERSION_SPECIFIC_TM_APP_ACTION_FALLTHROUGH = "/profile/app-action-list/app-action/fallthrough-traffic-mgmt";
    public static final String VERSION_SPECIFIC_TM_APP_ACTION_ALLOW = "/profile/app-action-list/app-action/allow-list/app/traffic-mgmt";
    public static final String VERSION_SPECIFIC_APT_GLOBAL = "/profile/system-parameters/apt";
    public static final String VERSION_SPECIFIC_APT_ALARM_SETTINGS = "/profile/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"10\"]";
    public static final String VERSION_SPECIFIC_APT_HTTP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action/http/apt-enabled";
    public static final String VERSION_SPECIFIC_APT_FTP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action/ftp/apt-enabled";
    public static final String VERSION_SPECIFIC_APT_SMTP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action/smtp/apt-enabled";
    public static final String VERSION_SPECIFIC_APT_POP3_PROXY_ACTION = "/profile/proxy-action-list/proxy-action/pop3/apt-enabled";
    /**
     * Matches a content rule only by this fixed ccl-name. A rule with any other name is not
     * selected.
     */
    public static final String VERSION_SPECIFIC_DLP_SENSOR_CUSTOM_RULE_CONTENT = "/profile/dlp-sensor-list/dlp-sensor/content-rule-list/content-rule[ccl-name=\"wgUserCustomRule1\"]";
    public static final String VERSION_SPECIFIC_AUTH_DOMAIN_TIME_OUT = "/profile/auth-domain-list/auth-domain/ldap/timeout";
    public static final String VERSION_SPECIFIC_WG_SYNC_FAULT_REPORT = "/profile/system-parameters/wgsync/fault_upload";
    public static final String VERSION_SPECIFIC_HTTPS_WB_CATS_INSPECTION = "/profile/proxy-action-list/proxy-action/https/wb-inspect";
    public static final String VERSION_SPECIFIC_FTP_TIME_EXPIRE = "/profile/proxy-action-list/proxy-action/ftp/request/limits/logins/expires";
    public static final String VERSION_SPECIFIC_CERTIFICATE = "/profile/system-parameters/certificate/ca-auto-update";
    public static final String VERSION_SPECIFIC_QUOTAS_CONF = "/profile/system-parameters/quota-conf";
    public static final String VERSION_SPECIFIC_QUOTAS_RULES = "/profile/quota-rule-list";
    public static final String VERSION_SPECIFIC_QUOTAS_ACTIONS = "/profile/quota-action-list";
    public static final String VERSION_SPECIFIC_QUOTAS_ABS_POLICY = "/profile/abs-policy-list/abs-policy/settings/quota-enabled";
    public static final String VERSION_SPECIFIC_QUOTAS_POLICY = "/profile/policy-list/policy/quota-enabled";
    public static final String VERSION_SPECIFIC_LOG_FOR_REPORT_ABS_POLICY = "/profile/abs-policy-list/abs-policy/settings/log-for-report";
    public static final String VERSION_SPECIFIC_LOG_FOR_REPORT_POLICY = "/profile/policy-list/policy/log-for-report";
    public static final String VERSION_SPECIFIC_SSO_THROUGH_BOVPN = "/profile/system-parameters/single-sign-on/sso-through-bovpn";
    public static final String VERSION_SPECIFIC_SECONDARY_WG_LOG_SERVER = "/profile/system-parameters/common-logging/secondary-log-server";
    public static final String VERSION_SPECIFIC_SECONDARY_WG_BACKUP_LOG_SERVER = "/profile/system-parameters/common-logging/secondary-backup-log-server-list";
    public static final String VERSION_SPECIFIC_MULTIPLE_RW = "/profile/system-parameters/auth-global-setting/mgmt-multi-rw-session";
    /**
     * Selects the alarm action by its exact name, Service-Expired. If the name in the XML differs,
     * this path matches nothing.
     */
    public static final String VERSION_SPECIFIC_FK_EXPIRED_NITIFICATION = "/profile/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"Service-Expired\"]";
    public static final String VERSION_SPECIFIC_APT_LOCAL_SERVER = "/profile/system-parameters/apt/server";
    public static final String VERSION_SPECIFIC_SSO_RADIUS_XML = "/system-parameters/radius-sso";
    public static final String VERSION_SPECIFIC_EWP_SERVICE = "/profile/service-list/service[proxy-type=\"EXPLICIT\"]";
    public static final String VERSION_SPECIFIC_PAC_FILE_SERVICE = "/profile/service-list/service[name=\"WG-PAC-File-Download\"]";
    /**
     * proxy-type-attr is compared as one whole string, comma and space included. "client,EXPLICIT"
     * without the space would not match.
     */
    public static final String VERSION_SPECIFIC_EWP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action[proxy-type-attr=\"client, EXPLICIT\"]";
    public static final String VERSION_SPECIFIC_X_GOOGAPPS_DOMAINS = "/profile/proxy-action-list/proxy-action/https/google-apps-domains";
    public static final String VERSION_SPECIFIC_MOBILE_SECURITY = "/profile/endpoint-security";
    public static final String VERSION_SPECIFIC_DEVICE_GROUP = "/profile/device-group-list";
    public static final String VERSION_SPECIFIC_ALIAS_DEVICE="/profile/alias-list/alias/alias-member-list/alias-member/device";
    public static final String VERSION_SPECIFIC_ABS_POLICY_MOBILE_SECURITY_CHECK="/profile/abs-policy-list/abs-policy/settings/compliance-check";
    public static final String VERSION_SPECIFIC_ABS_POLICY_DROP_MOBILE_SECURITY_CHECK="/profile/abs-policy-list/abs-policy/settings/non-compliant-drop";
    public static final String VERSION_SPECIFIC_POLICY_MOBILE_SECURITY_CHECK="/profile/policy-list/policy/compliance-check";
    public static final String VERSION_SPECIFIC_POLICY_DROP_MOBILE_SECURITY_CHECK="/profile/policy-list/policy/non-compliant-drop";
    public static final String VERSION_SPECIFIC_BOTNET_DETECTION = "/profile/system-parameters/botnet-detection";
    /**
     * Both exception paths read the same blocked-ip-exception-list. Only the reason value ("1"
     * here, "2" for geolocation) separates the two sets.
     */
    public static final String VERSION_SPECIFIC_BOTNET_EXCEPTION_LIST = "/profile/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"1\"]";
    public static final String VERSION_SPECIFIC_SIGNATURE_UPDATE = "/profile/signature-update/services/Botnet";
    public static final String VERSION_SPECIFIC_GEO_DETECTION = "/profile/geolocation-blocking";
    public static final String VERSION_SPECIFIC_GEO_EXCEPTION_LIST = "/profile/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"2\"]";
    public static final String VERSION_SPECIFIC_GEO_SIGNATURE_UPDATE = "/profile/signature-update/services/Geolocation";
    public static final String VERSION_SPECIFIC_SYSLOG_SERVER_REMOTE_SYSLOG_PORT_XML = "/profile/system-parameters/log-conf/remote-syslog/remote-syslog-server-port";
    /**
     * The trace-type values 35 to 49 are unquoted. Under XPath rules the element text is therefore
     * converted to a number before comparing, so text "035" still matches 35. A quoted "35" would
     * compare as a string and miss it.
     */
    public static final String VERSION_SPECIFIC_RA_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=35]";
    public static final String VERSION_SPECIFIC_DYN_ROUTING_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=36]";
    public static final String VERSION_SPECIFIC_RADVD_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=37]";
    public static final String VERSION_SPECIFIC_L2TP_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=38]";
    public static final String VERSION_SPECIFIC_GWC_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=39]";
    public static final String VERSION_SPECIFIC_STATIC_INTF_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=40]";
    public static final String VERSION_SPECIFIC_LINK_MONITOR_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=41]";
    public static final String VERSION_SPECIFIC_GRE_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=42]";
    public static final String VERSION_SPECIFIC_NETWORK_DIAGNOSTICS_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=43]";
    public static final String VERSION_SPECIFIC_NETWORK_FQDN_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=44]";
    public static final String VERSION_SPECIFIC_NETWORK_DISCOVERY_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=45]";
    public static final String VERSION_SPECIFIC_MOBILE_SECURITY_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=46]";
    public static final String VERSION_SPECIFIC_DIM_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=47]";
    public static final String VERSION_SPECIFIC_EPM_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=48]";
    public static final String VERSION_SPECIFIC_DHCP_FINGERPRINTING_LOG = "/profile/system-parameters/trace-conf/trace-item[trace-type=49]";
    public static final String VERSION_SPECIFIC_APT_LOG_CLEAN = "/profile/system-parameters/apt/log-clean";
    public static final String VERSION_SPECIFIC_NTP_QUERY = "/profile/system-parameters/ntp-conf/ntp-query-enabled";
    public static final String VERSION_SPECIFIC_SNMP_ALG_NAT = "/profile/system-parameters/snmp-conf/alg-nat";
    /**
     * The client and server ECDHE leaves sit side by side under sslfilter for both the SMTP and
     * HTTPS proxy actions. Any new proxy type would follow the same client/server split.
     */
    public static final String VERSION_SPECIFIC_SMTP_CLIENT_ECDHE = "/profile/proxy-action-list/proxy-action/smtp/sslfilter/client/ecdhe";
    public static final String VERSION_SPECIFIC_SMTP_SERVER_ECDHE = "/profile/proxy-action-list/proxy-action/smtp/sslfilter/server/ecdhe";
    public static final String VERSION_SPECIFIC_HTTPS_CLIENT_ECDHE = "/profile/proxy-action-list/proxy-action/https/sslfilter/client/ecdhe";
    public static final String VERSION_SPECIFIC_HTTPS_SERVER_ECDHE = "/profile/proxy-action-list/proxy-action/https/sslfilter/server/ecdhe";
    public static final String VERSION_SPECIFIC_WB_SETTINGS = "/profile/system-parameters/webblocker-proxy-server";
    public static final String VERSION_SPECIFIC_PRIMARY_LOG_SERVER_TYPE = "/profile/system-parameters/common-logging/log-server/type";
    /**
     * The backup and secondary-backup paths run through repeated list entries, so each can return
     * one type node per configured server.
     */
    public static final String VERSION_SPECIFIC_BACKUP_LOG_SERVER_TYPE = "/profile/system-parameters/common-logging/backup-log-server-list/backup-log-server/type";
    public static final String VERSION_SPECIFIC_SECONDARY_LOG_SERVER_TYPE = "/profile/system-parameters/common-logging/secondary-log-server/type";
    public static final String VERSION_SPECIFIC_SECONDARY_BACKUP_LOG_SERVER_TYPE = "/profile/system-parameters/common-logging/secondary-backup-log-server-list/secondary-backup-log-server/type";
    public static final String VERSION_SPECIFIC_TCR_SETTINGS = "/profile/threat-correlation";
    public static final String VERSION_SPECIFIC_CONNECTWISE_SETTINGS = "/profile/connectwise";
    public static final String VERSION_SPECIFIC_MGMT_ACCT_LOCKOUT = "/profile/system-parameters/auth-global-setting/mgmt-acct-lockout";
    /**
     * FIREBOX_DB_DOMAIN_LOCKOUT is built from this value. Changing it moves both paths.
     */
    public static final String FIREBOX_DB_DOMAIN = "/auth-domain-list/auth-domain[name=\"Firebox-DB\"]";
    /**
     * Concatenation of two constants is itself a constant. The result is
     * /auth-domain-list/auth-domain[name="Firebox-DB"]/firebox/lockout.
     */
    public static final String FIREBOX_DB_DOMAIN_LOCKOUT = FIREBOX_DB_DOMAIN + "/firebox/lockout";
    /**
     * Unlike its neighbours, this holds a three-part dotted version, not a path.
     */
    public static final String FIREBOX_DB_DOMAIN_LOCKOUT_BASE_VERSION = "11.12.2";
    public static final String VERSION_SEPECIFIC_WB_GLOBAL_SETTING_XML = "/profile/system-parameters/webblocker-global-setting";
    public static final String VERSION_SPECIFIC_APT_SERVER_CREDENTIAL = "/profile/system-parameters/apt/server/credential";
    /**
     * As with the explicit-proxy action above, the whole attribute text "server, CONTENT" has to
     * match exactly.
     */
    public static final String VERSION_SPECIFIC_HTTP_CONTENT_ACTION = "/profile/proxy-action-list/proxy-action[proxy-type-attr=\"server, CONTENT\"]";
    /**
     * The IMAP action is selected by the unquoted number 19, a numeric comparison. The IMAP
     * service below is selected by the quoted string "IMAP", so the two predicates follow
     * different comparison rules.
     */
    public static final String VERSION_SPECIFIC_IMAP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action[proxy-type=19]";
    public static final String VERSION_SPECIFIC_IMAP_PROXY_SERVICE = "/profile/service-list/service[proxy-type=\"IMAP\"]";
    public static final String VERSION_SPECIFIC_SMTP_APT_ALLOW_PENDING_FILE = "/profile/proxy-action-list/proxy-action/smtp/apt-allow-pending-file";
    public static final String VERSION_SPECIFIC_CONNECTWISE_TICKET_PRIORITY_SETTINGS = "/profile/connectwise/cw-server/ticket-priority";
    public static final String VERSION_SPECIFIC_DEFAULT_PACKET_HANDLING_XML = "/system-parameters/dos-prevention";
    /**
     * Each proxy gets the same pair of anti-virus/too-large and anti-virus/encrypted leaves. Only
     * the proxy element name (ftp, http, smtp, pop3, imap) changes between entries.
     */
    public static final String VERSION_SPECIFIC_FTP_AV_TOO_LARGE = "/profile/proxy-action-list/proxy-action/ftp/anti-virus/too-large";
    public static final String VERSION_SPECIFIC_FTP_AV_ENCRYPTED = "/profile/proxy-action-list/proxy-action/ftp/anti-virus/encrypted";
    public static final String VERSION_SPECIFIC_HTTP_AV_TOO_LARGE = "/profile/proxy-action-list/proxy-action/http/anti-virus/too-large";
    public static final String VERSION_SPECIFIC_HTTP_AV_ENCRYPTED = "/profile/proxy-action-list/proxy-action/http/anti-virus/encrypted";
    public static final String VERSION_SPECIFIC_SMTP_AV_TOO_LARGE = "/profile/proxy-action-list/proxy-action/smtp/anti-virus/too-large";
    public static final String VERSION_SPECIFIC_SMTP_AV_ENCRYPTED = "/profile/proxy-action-list/proxy-action/smtp/anti-virus/encrypted";
    public static final String VERSION_SPECIFIC_POP3_AV_TOO_LARGE = "/profile/proxy-action-list/proxy-action/pop3/anti-virus/too-large";
    public static final String VERSION_SPECIFIC_POP3_AV_ENCRYPTED = "/profile/proxy-action-list/proxy-action/pop3/anti-virus/encrypted";
    public static final String VERSION_SPECIFIC_IMAP_AV_TOO_LARGE = "/profile/proxy-action-list/proxy-action/imap/anti-virus/too-large";
    public static final String VERSION_SPECIFIC_IMAP_AV_ENCRYPTED = "/profile/proxy-action-list/proxy-action/imap/anti-virus/encrypted";
    public static final String VERSION_SPECIFIC_CONNECTWISE_SERVICE_BOARD_SETTINGS = "/profile/connectwise/cw-server/service-board";
    public static final String VERSION_SPECIFIC_CONNECTWISE_CONFIGURATION_SETTINGS = "/profile/connectwise/cw-server/existing-configuration";
    public static final String VERSION_SPECIFIC_AUTOTASK_SETTINGS = "/profile/autotask";
    public static final String VERSION_SPECIFIC_TLS_PROFILES = "/profile/tls-profile-lst";
}
