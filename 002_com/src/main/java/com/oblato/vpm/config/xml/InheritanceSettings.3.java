package com.oblato.vpm.config.xml;

/**
 * String constants naming node paths in a profile XML document, mostly absolute from /profile.
 * They are compile-time constants, so Java copies their values into every class that reads them,
 * and a changed value only takes effect once those classes are recompiled too.
 */
public class InheritanceSettings {

    /**
     * The three secure mail paths are not parallel: IMAPS and POP3S sit under a message level,
     * while SMTPS sits directly under smtp. Keep each as written rather than aligning them.
     */
    public static final String VERSION_SPECIFIC_PROXY_IMAPS = "/profile/proxy-action-list/proxy-action/imap/message/imaps";

    /**
     * The quoted predicate compares strings, so it matches only a pattern of exactly imap, in
     * lower case. The service paths use upper-case proxy-type values, and each must keep its own
     * case.
     */
    public static final String VERSION_SPECIFIC_PROXY_TCP_UDP_IMAP =
            "/profile/proxy-action-list/proxy-action/outgoing/protocols/rule[pattern=\"imap\"]";

    public static final String VERSION_SPECIFIC_PROXY_TCP_UDP_REDIRECT_IMAPS =
            "/profile/proxy-action-list/proxy-action/outgoing/redirect-imaps";

    /**
     * Both predicates must hold: the service's proxy-type must equal IMAP, and only the members
     * whose tls-port is "true" are selected.
     */
    public static final String VERSION_SPECIFIC_SERVICE_IMAPS_PORT =
            "/profile/service-list/service[proxy-type=\"IMAP\"]/service-item/member[tls-port=\"true\"]";

    public static final String VERSION_SPECIFIC_ABS_POLICY_TLS_SETTING = "/profile/abs-policy-list/abs-policy/tls-setting";

    public static final String VERSION_SPECIFIC_POLICY_TLS_SETTING = "/profile/policy-list/policy/tls-setting";

    public static final String VERSION_SPECIFIC_HTTPS_EXC_OVERRIDE =
            "/profile/https-exception-override-list";

    public static final String VERSION_SPECIFIC_HTTPS_DPI_EXCEPTION =
            "/profile/proxy-action-list/proxy-action/https/dpi-exception";

    /**
     * Unlike the quoted predicates, trace-type is compared as a number here. Each trace item needs
     * its own constant with its own value, as the one for 53 does.
     */
    public static final String VERSION_SPECIFIC_ACCESS_PORTAL_LOG =
        "/profile/system-parameters/trace-conf/trace-item[trace-type=52]";

    public static final String VERSION_SPECIFIC_HTTPS_TLS_PROFILE =
            "/profile/proxy-action-list/proxy-action/https/tls-profile";

    public static final String VERSION_SPECIFIC_WB_CACHE_PROXY_ENABLED_XML = "/profile/system-parameters/webblocker-global-setting/cache/proxy-enabled";

    public static final String VERSION_SEPECIFIC_DNSWATCH_XML = "/profile/system-parameters/dnswatch";

    public static final String VERSION_SEPECIFIC_ON_PREMISES_SERVERS_GLOBAL_XML = "/profile/system-parameters/webblocker-global-setting/webblocker-servers";

    public static final String VERSION_SEPECIFIC_ON_PREMISES_SERVERS_WB_XML = "/profile/proxy-helper-list/proxy-helper/webblocker/local-server";

    public static final String VERSION_SEPECIFIC_GAV_DUAL_SCAN_SIG_UPDATE_XML = "/profile/signature-update/services/IAV";

    public static final String VERSION_SEPECIFIC_SYS_PARAMS_ANTIVIRUS_XML = "/profile/system-parameters/antivirus";

    public static final String VERSION_SPECIFIC_ON_HOST_OUT_XML = "/profile/system-parameters/misc-global-setting/control-hostout-traffic";

    public static final String VERSION_SEPECIFIC_GEO_LOCATION_ON_POLICY = "/profile/policy-list/policy/geo-action";

    public static final String VERSION_SEPECIFIC_GEO_LOCATION_ON_ABS_POLICY = "/profile/abs-policy-list/abs-policy/settings/geo-action";

    public static final String VERSION_SPECIFIC_SSO_AGENT_LIST = "/profile/system-parameters/single-sign-on/agent-list";

    public static final String VERSION_SPECIFIC_SSO_KEEP_ALIVE_INTERVAL = "/profile/system-parameters/single-sign-on/keepalive-interval";

    public static final String VERSION_SPECIFIC_SSO_KEEP_ALIVE_TIMEOUT = "/profile/system-parameters/single-sign-on/keepalive-timeout";

    public static final String VERSION_SPECIFIC_PROXY_POP3S = "/profile/proxy-action-list/proxy-action/pop3/message/pop3s";

    public static final String VERSION_SPECIFIC_PROXY_TCP_UDP_POP3 =
            "/profile/proxy-action-list/proxy-action/outgoing/protocols/rule[pattern=\"pop3\"]";

    public static final String VERSION_SPECIFIC_PROXY_TCP_UDP_REDIRECT_POP3S =
            "/profile/proxy-action-list/proxy-action/outgoing/redirect-pop3s";

    public static final String VERSION_SPECIFIC_SERVICE_POP3_PORT =
            "/profile/service-list/service[proxy-type=\"POP3\"]/service-item/member[tls-port=\"true\"]";

    public static final String VERSION_SPECIFIC_PROXY_SMTPS = "/profile/proxy-action-list/proxy-action/smtp/smtps";

    public static final String VERSION_SPECIFIC_PROXY_SMTP_STARTTLS = "/profile/proxy-action-list/proxy-action/smtp/tls-profile";

    public static final String VERSION_SPECIFIC_PROXY_TCP_UDP_SMTP =
            "/profile/proxy-action-list/proxy-action/outgoing/protocols/rule[pattern=\"smtp\"]";

    public static final String VERSION_SPECIFIC_PROXY_TCP_UDP_REDIRECT_SMTPS =
            "/profile/proxy-action-list/proxy-action/outgoing/redirect-smtps";

    public static final String VERSION_SPECIFIC_SERVICE_SMTP_PORT =
            "/profile/service-list/service[proxy-type=\"SMTP\"]/service-item/member[tls-port=\"true\"]";

    /**
     * The two literals join at compile time into
     * /profile/system-parameters/snmp-conf/snmp-protocol/snmp-v3/auth-pass-enc. The trailing slash
     * on the first part is what keeps the segments apart.
     */
    public static final String VERSION_SPECIFIC_SNMP_PROTOCOL_V3_AUTH_PASS_ENC_XML =
            "/profile/system-parameters/snmp-conf/snmp-protocol/" + "snmp-v3/auth-pass-enc";

    public static final String VERSION_SPECIFIC_SNMP_PROTOCOL_V3_PRIV_PASS_ENC_XML =
            "/profile/system-parameters/snmp-conf/snmp-protocol/" + "snmp-v3/priv-pass-enc";

    public static final String VERSION_SEPECIFIC_SYS_PARAMS_FILE_EXCEPTIONS_XML = "/profile/system-parameters/file-exceptions";

    /**
     * This path has no /profile prefix, so it cannot be resolved from the same starting point as
     * the /profile paths. It is paired with the version string on the next constant.
     */
    public static final String FIREBOX_DB_DOMAIN_MIN_PASSWD_LEN_XML =
            "/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/min-password-length";

    /**
     * This is a dotted version string, not a path. It has three components, whereas the base
     * version below has two.
     */
    public static final String FIREBOX_DB_DOMAIN_MIN_PASSWD_LEN_BASE_VERSION = "12.2.1";

    public static final String VERSION_SEPECIFIC_HTTP_SAFE_SEARCH_LEVEL_XML = "/profile/proxy-action-list/proxy-action/http/request/safe-search-level";

    public static final String VERSION_SEPECIFIC_WB_OVERRIDE_LOG_XML = "/profile/proxy-helper-list/proxy-helper/webblocker/override/log";

    public static final String VERSION_SEPECIFIC_WB_OVERRIDE_ALARM_XML = "/profile/proxy-helper-list/proxy-helper/webblocker/override/alarm";

    public static final String VERSION_SPECIFIC_TIGERPAW_SETTINGS = "/profile/tigerpaw";

    /**
     * This selects a subset of the agent list above, so both must keep the same parent path.
     */
    public static final String VERSION_SPECIFIC_IPv6_SSO_AGENT_LIST = "/profile/system-parameters/single-sign-on/agent-list/agent[type=\"2\"]";

    /**
     * These three share one parent path and differ only in the ip-type value. A change to the
     * exception list path must be made in all three.
     */
    public static final String VERSION_SPECIFIC_NETWORK_IP6_SSO_EXCEPTION_LIST = "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"4\"]" ;

    public static final String VERSION_SPECIFIC_HOST_IP6_SSO_EXCEPTION_LIST = "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"5\"]";

    public static final String VERSION_SPECIFIC_RANGE_IP6_SSO_EXCEPTION_LIST = "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"6\"]";

    //IMAP STARTTLS new tag
    public static final String VERSION_SPECIFIC_IMAP_STARTTLS = "/profile/proxy-action-list/proxy-action/imap/protocol/starttls";

    //Webblocker Global Exception
    public static final String VERSION_SEPECIFIC_WB_GLOBAL_EXCEPTION_LIST_XML =
            "/profile/webblocker-global-exception-list";
    /**
     * This shares its name stem with the list constant above but points to a per-helper node, not
     * the global list.
     */
    public static final String VERSION_SEPECIFIC_WB_GLOBAL_EXCEPTION_XML =
            "/profile/proxy-helper-list/proxy-helper/webblocker/global-exception";

    public static final String VERSION_SEPECIFIC_TCP_UDP_PROXY_TIMEOUTS_XML =
            "/profile/proxy-action-list/proxy-action/outgoing/timeout";

    //GeoIP Based Blocking
    public static final String VERSION_SPECIFIC_GEO_ACTION =
            "/profile/geolocation-blocking/geo-action-list";
    /**
     * The policy and abs-policy paths differ in depth: abs-policy nodes sit under a settings
     * level, while policy nodes do not. The geo, sdwan and tor pairs all keep this shape.
     */
    public static final String VERSION_SPECIFIC_POLICY_SDWAN =
            "/profile/policy-list/policy/sdwan-action";
    public static final String VERSION_SPECIFIC_ABS_POLICY_SDWAN =
            "/profile/abs-policy-list/abs-policy/settings/sdwan-action";
    public static final String VERSION_SPECIFIC_SDWAN_ACTION_LIST =
            "/profile/sdwan-action-list";


    public static final String SYS_DNS_WINS_BASE_VERSION = "12.0";

    public static final String VERSION_SPECIFIC_HTTP_WARN_MSG_XML =
            "/profile/proxy-action-list/proxy-action/http/warn-message";

    public static final String VERSION_SPECIFIC_WB_OVERRIDE_TYPE_XML =
            "/profile/proxy-helper-list/proxy-helper/webblocker/override/type";

    public static final String VERSION_SPECIFIC_WB_OVERRIDE_USER_GROUP_LIST_XML =
            "/profile/proxy-helper-list/proxy-helper/webblocker/override/wb-user-group-list";

    public static final String VERSION_SPECIFIC_WB_OVERRIDE_RULE_FLAG_XML =
            "/profile/proxy-helper-list/proxy-helper/webblocker/categories/rule/flag";

    public static final String VERSION_SPECIFIC_WB_OVERRIDE_DEFAULT_RULE_FLAG_XML =
            "/profile/proxy-helper-list/proxy-helper/webblocker/categories/fallthrough/flag";

    public static final String VERSION_SPECIFIC_SERVER_REGION_CLOUDMARK_XML =
            "/profile/proxy-helper-list/proxy-helper/ctspam/server-region";

    public static final String VERSION_SPECIFIC_HOST_SENSOR_ENFORCEMENT_XML =
            "/profile/system-parameters/mobile-vpn-enforcement";
    /**
     * This is the same node as the constant above, without the /profile prefix. Keep the two in
     * step.
     */
    public static final String HOST_SENSOR_ENFORCEMENT_XML =
            "/system-parameters/mobile-vpn-enforcement";

    public static final String VERSION_SPECIFIC_SOURCE_PORT_ENABLED_POLICY_XML=
            "/profile/policy-list/policy/source-port-enabled";
    public static final String VERSION_SPECIFIC_SOURCE_PORT_LIST_POLICY_XML=
            "/profile/policy-list/policy/source-port-list";
    /**
     * For source ports, unlike the other abs-policy paths, there is no settings level, so these
     * are not symmetric with the geo and tor pairs.
     */
    public static final String VERSION_SPECIFIC_SOURCE_PORT_ENABLED_ABSPOLICY_XML=
            "/profile/abs-policy-list/abs-policy/source-port-enabled";
    public static final String VERSION_SPECIFIC_SOURCE_PORT_LIST_ABSPOLICY_XML=
            "/profile/abs-policy-list/abs-policy/source-port-list";

    public static final String VERSION_SPECIFIC_LOG_RATE_XML=
    "/profile/alarm-action-list/alarm-action-sub-list/alarms/alarm-action/log-rate";

    public static final String VERSION_SPECIFIC_DEFAULT_MGMT_AUTH_DOMAIN=
        "/profile/system-parameters/auth-global-setting/mgmt-default-auth-domain";
    public static final String VERSION_SPECIFIC_HDE_SIGNATURE_UPDATE = "/profile/signature-update/services/HDE";
    
    public static final String VERSION_SPECIFIC_APT_SUBMIT_PDF_XML="/profile/system-parameters/apt/submit-pdf"; 

    public static final String VERSION_SPECIFIC_APT_PROXY_SERVER_XML="/profile/system-parameters/apt/proxy-server";

    public static final String VERSION_SPECIFIC_DAAS_CLIENT_LOG =
        "/profile/system-parameters/trace-conf/trace-item[trace-type=53]";
    
    
    public static final String  VERSION_SPECIFIC_POLICY_GEO_DENY_PAGE ="/profile/policy-list/policy/geo-deny-page";
    public static final String  VERSION_SPECIFIC_ABS_POLICY_GEO_DENY_PAGE ="/profile/abs-policy-list/abs-policy/settings/geo-deny-page";
    public static final String VERSION_SPECIFIC_TOR_SIGNATURE_UPDATE ="/profile/signature-update/services/TOR";
    public static final String VERSION_SPECIFIC_POLICY_TOR_BLOCK ="/profile/policy-list/policy/tor-block-enabled";
    public static final String VERSION_SPECIFIC_ABS_POLICY_TOR_BLOCK ="/profile/abs-policy-list/abs-policy/settings/tor-block-enabled";
    public static final String VERSION_SPECIFIC_TOR_BLOCKING_XML = "/profile/system-parameters/tor-blocking";
    public static final String VERSION_SPECIFIC_CA_ISSUERS_FETCHING = "/profile/tls-profile-list/tls-profile/ca-issuers";
    
    public static final String VERSION_SPECIFIC_WEB_SOCKET =
            "/profile/proxy-action-list/proxy-action/http/websocket";
    
    //login lockout support
    public static final String VERSION_SPECIFIC_LOGIN_LOCKOUT =
        "/profile/system-parameters/auth-global-setting/brute-force-protection";
    public static final String  VERSION_SPECIFIC_THREAT_TELEMETRY ="/profile/system-parameters/wgsync/threat_telemetry";
    
    public static final String  VERSION_SPECIFIC_REQUIRE_MSG_AUTH_ATTR ="/profile/auth-domain-list/auth-domain/radius/require-msg-auth-attr";
    public static final String  VERSION_SPECIFIC_MODEM_IP_NODE_TYPE ="/profile/system-parameters/modem/ip-node-type";

}
