package com.oblato.vpm.config.xml;

/**
 * A class holding XPath, node names and source paths used to evaluate inheritance
 * between parent and child configurations.
 */
public class InheritanceSettings {

	/**
	 * This selects alias members whose user is the name of any auth group that has an item in the
	 * $NAME$ auth domain. A domain used by no group matches nothing.
	 */
	public static final String ALIAS_AUTHGROUP_DOMAIN_XPATH = "/profile/alias-list/alias/alias-member-list/alias-member[user=/profile/auth-group-list/auth-group/name[../auth-group-item/item/auth-domain=\"$NAME$\"]]";
	/**
	 * The account is matched on its id, not its name as in the user-group path below.
	 */
	public static final String ACCOUNT_AUTHGROU_XPATH = "/profile/account-list/account[id=\"$NAME$\"]";
	public static final String USRGRP_AUTHGROUP_XPATH = "/profile/user-group-list/user-group[name=\"$NAME$\"]";

	public static final String ALIAS_AUTHGROUP_XPATH = "/profile/alias-list/alias-member-list/alias-member[user=\"$NAME$\"]";
	/**
	 * The policy path and the abs-policy path differ by the extra settings step. Looking for
	 * references to an SD-WAN action means checking both, since they match on the element text
	 * itself.
	 */
	public static final String POLICY_SDWAN_XPATH = "/profile/policy-list/policy/sdwan-action[.=\"$NAME$\"]";
	public static final String ABS_POLICY_SDWAN_XPATH = "/profile/abs-policy-list/abs-policy/settings/sdwan-action[.=\"$NAME$\"]";

	public static final String MOBILE_SECURITY_XPATH = "/endpoint-security";
	public static final String DEVICE_GROUP_XPATH = "/device-group-list";

	/*
	 * Alias node used by Mobile Security - this represents the enforced users.
	 */
	public static final String MOBILE_SECURITY_ENFORCED_LIST_ALIAS_XPATH = "/alias-list/alias[name=\"WG-Mobile-Security\" and property=\"16\"]";

	/*
	 * Alias node used by Mobile Security - this represents the exception lists.
	 */
	public static final String MOBILE_SECURITY_EXCEPTION_LIST_ALIAS_XPATH = "/alias-list/alias[name=\"WG-Exception-List\" and property=\"16\"]";

	/*
	 * Archive settings from Proxy Helper 'sigeng'.
	 */

	public static final String GAV1_XML = "/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/archives";
	/**
	 * Both archive paths pick the proxy helper by its proxy-name, so they match nothing in a
	 * config without a helper named sigeng.
	 */
	public static final String GAV2_XML = "/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/depth";
	public static final String SYS_PARAMS_ANTIVIRUS_XML = "/system-parameters/antivirus";

	/*
	 * IPS settings from Proxy Helper 'sigeng' AND from '/signature-update'.
	 */

	public static final String IPS_XML = "/system-parameters/ips";
	/**
	 * Only the sub-list whose alarm-action-type is 3 is taken, not the whole alarm-action list.
	 */
	public static final String IPS_ALARM_XML = "/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"3\"]";
	public static final String SIG_EXC_XML = "/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/ips-signature-exception-list";
	public static final String SIG_UPDATE_XML = "/signature-update";

	/*
	 * Quarantine Server settings from Proxy Helper 'QuarantineHelper'.
	 */

	public static final String QS_XML = "/proxy-helper-list/proxy-helper[proxy-name=\"QuarantineHelper\"]";

	/*
	 * Reputation Enabled Defense settings.
	 */

	public static final String RED_XML = "/system-parameters/reputation-authority";

	/*
	 * OblaTo log server settings
	 */

	public static final String WG_LOGSERVER_XML = "/system-parameters/common-logging";

	/*
	 * Firebox local storage settings
	 */

	public static final String FIREBOX_INTERNAL_STORAGE_XML = "/system-parameters/log-conf/local-enabled";

	/*
	 * Syslog server settings
	 */

	public static final String SYSLOG_SERVER_REMOTE_SYSLOG_XML = "/system-parameters/log-conf/remote-syslog";
	/**
	 * Versions are kept as strings, not numbers. The remote-syslog end version and the
	 * remote-logging base version are both "11.9", so the two paths hand over at one version and
	 * should change together.
	 */
	public static final String SYSLOG_SERVER_REMOTE_SYSLOG_END_VERSION = "11.9";
	public static final String SYSLOG_SERVER_REMOTE_LOGGING_XML = "/system-parameters/log-conf/remote-logging";
	public static final String SYSLOG_SERVER_REMOTE_LOGGING_BASE_VERSION = "11.9";

	/*
	 * Diagnostic log level settings
	 */
	public static final String DIAGNOSTIC_LOG_LEVEL_XML = "/system-parameters/trace-conf";

	/*
	 * IKE decryption packet
	 */
	public static final String IKE_DESCRYP_PKT_TRACE_XML = "/system-parameters/log-conf/ike-decryp-pkt-trace";

	/*
	 * Config Change Log
	 */
	public static final String CONFIG_CHANGE_LOG_XML = "/system-parameters/log-conf/config-change-log-enable";

	/*
	 * Authentication Servers
	 */

	public static final String AUTH_GLOBAL_ROOT = "/system-parameters/auth-global-setting/";

	/**
	 * These are relative names with no leading slash. Appending one to AUTH_GLOBAL_ROOT, which
	 * already ends in a slash, gives e.g. "/system-parameters/auth-global-setting/redirect-url".
	 */
	public static final String[] AUTH_GLOBAL_SETTINGS_XML = {
		"auth-user-timeout",
		"auth-user-session-timeout",
		"mgmt-user-idle-timeout",
		"mgmt-user-session-timeout",
		"same-user-multi-login",
		"redirect-url",
		"auto-redirect",
		"redirect-hostname",
		"login-setting",
		"firebox-user-case-sensitivity",
		"mgmt-acct-lockout",
		"mgmt-default-auth-domain",
		"brute-force-protection"
	};

	/*
	 * SSO
	 */

	public static final String SSO_XML = "/system-parameters/single-sign-on";

	/*
	 * TS
	 */

	public static final String TS_XML = "/system-parameters/terminal-service";

	/*
	 * FKAS
	 */

	public static final String FKAS_XML = "/system-parameters/lsd/feature-key-auto-sync";

	/*
	 * Botnet
	 */
	
	public static final String BOTNET_XML = "/system-parameters/botnet-detection";
	/**
	 * Botnet and geolocation exceptions share one blocked-ip-exception-list and are told apart
	 * only by the reason value, 1 here and 2 for geolocation. Changing either predicate would mix
	 * the two sets.
	 */
	public static final String BOTNET_EXCEPTION_LIST_XML = "/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"1\"]";
	public static final String SIGNATURE_UPDATE_XML = "/signature-update/services/Botnet";

	/*
	 * WGSync 
	 */
	public static final String WG_SYNC_XML = "/system-parameters/wgsync";
	/**
	 * These are children of WG_SYNC_XML spelled out in full, not built from it, so editing
	 * WG_SYNC_XML does not move them.
	 */
	public static final String WG_SYNC_FEEDBACK_XML = "/system-parameters/wgsync/enable";
	public static final String WG_SYNC_THREAT_TELEMETRY_XML = "/system-parameters/wgsync/threat_telemetry";
	public static final String WG_SYNC_FAULT_REPORT_XML = "/system-parameters/wgsync/fault_upload";
	
	/*
	 * Multiple read-write management sessions
	 */
	public static final String MULTIPLE_READWRITE_XML = "/system-parameters/auth-global-setting/mgmt-multi-rw-session";

	
	/*
	 * NTP
	 */
	public static final String NTP_XML = "/system-parameters/ntp-conf";

	/*
	 * Geolocation
	 */
	
	public static final String GEO_BLOCKING_XML = "/geolocation-blocking";
	/**
	 * This is built from GEO_BLOCKING_XML and gives "/geolocation-blocking/enabled", so renaming
	 * the base moves both enabled and block-list.
	 */
	public static final String GEO_ENABLED_XML = GEO_BLOCKING_XML + "/enabled";
	public static final String GEO_BLOCK_LIST_XML = GEO_BLOCKING_XML + "/block-list";
	/**
	 * This is the same shared exception list as the botnet entry, filtered by reason 2.
	 */
	public static final String GEO_EXCEPTION_LIST_XML = "/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"2\"]";
	public static final String GEO_SIGNATURE_UPDATE_XML = "/signature-update/services/Geolocation";
	/**
	 * Only the block list carries an end version here. The other geolocation paths have none.
	 */
	public static final String GEO_BLOCK_LIST_END_VERSION = "12.3";

	/*
	 * Threat Correlation
	 */
	
	public static final String TCR_XML = "/threat-correlation";

	/*
	 * RMM
	 */

	public static final String CONNECTWISE_XML = "/connectwise";
	public static final String AUTOTASK_XML = "/autotask";
	public static final String TIGERPAW_XML  = "/tigerpaw";
	

	/*
	 * SSO Agent
	 */
	public static final String SSO_AGENT_ENABLED_XML = SSO_XML + "/enabled";
	/**
	 * These are all built from SSO_XML, e.g. SSO_AGENT_LIST_XML is
	 * "/system-parameters/single-sign-on/agent-list".
	 */
	public static final String SSO_AGENT_IP_XML = SSO_XML + "/sso-agent-ip";
	public static final String SSO_AGENT_LIST_XML = SSO_XML + "/agent-list";
	public static final String SSO_AGENT_CACHE_TIMEOUT_XML = SSO_XML + "/user-ip-cache-timeout";
	public static final String SSO_AGENT_KEEPALIVE_INTERVAL_XML = SSO_XML + "/keepalive-interval";
	public static final String SSO_AGENT_KEEPALIVE_TIMEOUT_XML = SSO_XML + "/keepalive-timeout";
	public static final String SSO_AGENT_SSO_THROUGH_BOVPN_XML = SSO_XML + "/sso-through-bovpn";
	public static final String SSO_AGENT_SSO_EXCEPTION_XML = SSO_XML + "/sso-exception-list";
	public static final String SSO_AGENT_SSO_EXCLUDE_IP_LIST_XML = SSO_XML + "/exclude-ip-list";
	/**
	 * The end version applies to the agent-ip path only. The agent-list and the other SSO paths
	 * carry none.
	 */
	public static final String SSO_AGENT_IP_XML_END_VERSION = "12.2";
	

	/*
	 * Allowed traffic to originate from managed device  
	 */
	
	public static final String HOST_OUT_XML = "/system-parameters/misc-global-setting/control-hostout-traffic";
	public static final String HOST_OUT_POLICY_BASE_VERSION = "12.2";

	/*
	 * SNMP
	 */
	public static final String SNMP_XML = "/system-parameters/snmp-conf";
	/**
	 * Built from SNMP_XML, this gives
	 * "/system-parameters/snmp-conf/snmp-protocol/snmp-v3/auth-pass". Both v3 passphrase paths
	 * share the end version "12.2".
	 */
	public static final String SNMP_PROTOCOL_V3_AUTH_PASS_XML = SNMP_XML + "/snmp-protocol/snmp-v3/auth-pass";
	public static final String SNMP_PROTOCOL_V3_PRIV_PASS_XML = SNMP_XML + "/snmp-protocol/snmp-v3/priv-pass";
	public static final String SNMP_PROTOCOL_V3_AUTH_PASS_END_VERSION = "12.2";
	public static final String SNMP_PROTOCOL_V3_PRIV_PASS_END_VERSION = "12.2";

	/*
	 * Node name used in the anti-virus 'model-specification' nodes
	 */
	public static final String MODEL_SPEC_AV_SCAN_NODE = "scan-limit";
	
	/* General pattern for all AV model-specifications
	 * 
	 * Abstract location: /profile/proxy-action-list/proxy-action/{type}/anti-virus/scan-limit-list/scan-limit[model="model name"]/value
	 */ 
	public static final String MODEL_SPEC_AV_SCAN_HTTP_DELETE = "/profile/proxy-action-list/proxy-action/http/anti-virus/scan-limit-list";
	/**
	 * SOURCE extends DELETE and has one %s for the model name.
	 * String.format(MODEL_SPEC_AV_SCAN_HTTP_SOURCE, "A") gives
	 * ".../anti-virus/scan-limit-list/scan-limit[model="A"]/value". A model name holding a double
	 * quote would break the predicate.
	 */
	public static final String MODEL_SPEC_AV_SCAN_HTTP_SOURCE = MODEL_SPEC_AV_SCAN_HTTP_DELETE + "/scan-limit[model=\"%s\"]/value";
	
	public static final String MODEL_SPEC_AV_SCAN_FTP_DELETE = "/profile/proxy-action-list/proxy-action/ftp/anti-virus/scan-limit-list";
	public static final String MODEL_SPEC_AV_SCAN_FTP_SOURCE = MODEL_SPEC_AV_SCAN_FTP_DELETE + "/scan-limit[model=\"%s\"]/value";

	public static final String MODEL_SPEC_AV_SCAN_SMTP_DELETE = "/profile/proxy-action-list/proxy-action/smtp/anti-virus/scan-limit-list";
	public static final String MODEL_SPEC_AV_SCAN_SMTP_SOURCE = MODEL_SPEC_AV_SCAN_SMTP_DELETE + "/scan-limit[model=\"%s\"]/value";
	
	public static final String MODEL_SPEC_AV_SCAN_POP3_DELETE = "/profile/proxy-action-list/proxy-action/pop3/anti-virus/scan-limit-list";
	public static final String MODEL_SPEC_AV_SCAN_POP3_SOURCE = MODEL_SPEC_AV_SCAN_POP3_DELETE + "/scan-limit[model=\"%s\"]/value";

	public static final String MODEL_SPEC_AV_SCAN_IMAP_DELETE = "/profile/proxy-action-list/proxy-action/imap/anti-virus/scan-limit-list";
	public static final String MODEL_SPEC_AV_SCAN_IMAP_SOURCE = MODEL_SPEC_AV_SCAN_IMAP_DELETE + "/scan-limit[model=\"%s\"]/value";

	public static final String MODEL_SPEC_SPAM_THREADS_DELETE = "/profile/proxy-helper-list/proxy-helper/ctspam/max-threads-list";
	public static final String MODEL_SPEC_SPAM_THREADS_NODE = "max-threads";
	public static final String MODEL_SPEC_SPAM_THREADS_SOURCE = MODEL_SPEC_SPAM_THREADS_DELETE + "/max-threads[model=\"%s\"]/value";

	public static final String MODEL_SPEC_SPAM_SIZE_DELETE = "/profile/proxy-helper-list/proxy-helper/ctspam/max-scan-file-size-list";
	public static final String MODEL_SPEC_SPAM_SIZE_NODE = "max-scan-file-size";
	public static final String MODEL_SPEC_SPAM_SIZE_SOURCE = MODEL_SPEC_SPAM_SIZE_DELETE + "/max-scan-file-size[model=\"%s\"]/value";
	
	public static final String MODEL_SPEC_SPAM_VOD_DELETE = "/profile/proxy-helper-list/proxy-helper/ctspam/vod-max-scan-file-size-list";
	public static final String MODEL_SPEC_SPAM_VOD_NODE = "vod-max-scan-file-size";
	public static final String MODEL_SPEC_SPAM_VOD_SOURCE = MODEL_SPEC_SPAM_VOD_DELETE + "/vod-max-scan-file-size[model=\"%s\"]/value";
	
	/**
	 * This has the same value as MODEL_SPEC_AV_SCAN_NODE but is kept as its own constant for the
	 * DLP entry.
	 */
	public static final String MODEL_SPEC_DLP_SCAN_NODE = "scan-limit";
	public static final String MODEL_SPEC_DLP_SCAN_DELETE = "/profile/dlp-sensor-list/dlp-sensor/scan-limit-list";
	public static final String MODEL_SPEC_DLP_SCAN_SOURCE = MODEL_SPEC_DLP_SCAN_DELETE + "/scan-limit[model=\"%s\"]/value";
	
	public static final String MODEL_SPEC_DLP_EXTRACT_NODE = "text-extraction-enabled";
	/**
	 * Unlike the settings paths above, this one begins at /profile before system-parameters.
	 */
	public static final String MODEL_SPEC_DLP_EXTRACT_DELETE = "/profile/system-parameters/dlp/text-extraction-enabled-list";
	public static final String MODEL_SPEC_DLP_EXTRACT_SOURCE = MODEL_SPEC_DLP_EXTRACT_DELETE + "/text-extraction-enabled[model=\"%s\"]/value";

	public static final String MODEL_SPEC_ECDHE_NODE = "ecdhe";
	public static final String MODEL_SPEC_SMTP_CLIENT_ECDHE_DELETE = "/profile/proxy-action-list/proxy-action/smtp/sslfilter/client/ecdhe-list";
	public static final String MODEL_SPEC_SMTP_CLIENT_ECDHE_SOURCE = MODEL_SPEC_SMTP_CLIENT_ECDHE_DELETE + "/ecdhe[model=\"%s\"]/value";

	public static final String MODEL_SPEC_SMTP_SERVER_ECDHE_DELETE = "/profile/proxy-action-list/proxy-action/smtp/sslfilter/server/ecdhe-list";
	public static final String MODEL_SPEC_SMTP_SERVER_ECDHE_SOURCE = MODEL_SPEC_SMTP_SERVER_ECDHE_DELETE + "/ecdhe[model=\"%s\"]/value";

	public static final String MODEL_SPEC_HTTPS_CLIENT_ECDHE_DELETE = "/profile/proxy-action-list/proxy-action/https/sslfilter/client/ecdhe-list";
	public static final String MODEL_SPEC_HTTPS_CLIENT_ECDHE_SOURCE = MODEL_SPEC_HTTPS_CLIENT_ECDHE_DELETE + "/ecdhe[model=\"%s\"]/value";

	public static final String MODEL_SPEC_HTTPS_SERVER_ECDHE_DELETE = "/profile/proxy-action-list/proxy-action/https/sslfilter/server/ecdhe-list";
	public static final String MODEL_SPEC_HTTPS_SERVER_ECDHE_SOURCE = MODEL_SPEC_HTTPS_SERVER_ECDHE_DELETE + "/ecdhe[model=\"%s\"]/value";
	
	public static final String MODEL_SPEC_GLOBAL_WB_CACHE_SIZE_NODE = "size";
	public static final String MODEL_SPEC_GLOBAL_WB_CACHE_SIZE_DELETE = "/profile/system-parameters/webblocker-global-setting/cache/size-list";
	public static final String MODEL_SPEC_GLOBAL_WB_CACHE_SIZE_SOURCE = MODEL_SPEC_GLOBAL_WB_CACHE_SIZE_DELETE + "/size[model=\"%s\"]/value";

	public static final String SDWAN_ACTION_LIST_XML = "/sdwan-action-list";
	/**
	 * The whole named action is the node the per-field paths below descend from. Each one repeats
	 * the same name predicate.
	 */
	public static final String SDWAN_ACTION_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]";
	public static final String SDWAN_ACTION_NAME_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/name";
	public static final String SDWAN_ACTION_DESCRIPTION_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/description";
	public static final String SDWAN_ACTION_PROPERTY_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/property";
	public static final String SDWAN_ACTION_LOSS_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/loss";
	public static final String SDWAN_ACTION_LATENCY_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/latency";
	public static final String SDWAN_ACTION_JITTER_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/jitter";
	public static final String SDWAN_ACTION_LOGICAL_OP_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/logical-op";
	public static final String SDWAN_ACTION_FAILBACK_GP_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/failback-grace-period";
	public static final String SDWAN_ACTION_IFLIST_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/if-list";


	/**
	 * Every entry keeps the $NAME$ token and selects one child of the same named SD-WAN action.
	 * Left unreplaced, the token matches only an action literally named $NAME$.
	 */
	public static final String[] SDWAN_ACTION_XPATHS = new String[] {
		SDWAN_ACTION_NAME_XML,
		SDWAN_ACTION_DESCRIPTION_XML,
		SDWAN_ACTION_PROPERTY_XML,
		SDWAN_ACTION_LOSS_XML,
		SDWAN_ACTION_LATENCY_XML,
		SDWAN_ACTION_LATENCY_XML,
		SDWAN_ACTION_JITTER_XML,
		SDWAN_ACTION_LOGICAL_OP_XML,
		SDWAN_ACTION_FAILBACK_GP_XML
	};

	/**
	 * The three model-spec arrays are parallel: index i of MODEL_SPEC_SOURCES, MODEL_SPEC_NODES
	 * and MODEL_SPEC_DELETES describe one setting, so each holds 15 entries in the same order.
	 * IMAP comes last in all three, not beside the other anti-virus protocols. A new entry must go
	 * at the same index in every array, or sources get paired with the wrong node and list.
	 */
	public static final String[] MODEL_SPEC_SOURCES = new String[] {
		MODEL_SPEC_AV_SCAN_HTTP_SOURCE,
		MODEL_SPEC_AV_SCAN_FTP_SOURCE,
		MODEL_SPEC_AV_SCAN_SMTP_SOURCE,
		MODEL_SPEC_AV_SCAN_POP3_SOURCE,
		MODEL_SPEC_SPAM_THREADS_SOURCE,
		MODEL_SPEC_SPAM_SIZE_SOURCE,
		MODEL_SPEC_SPAM_VOD_SOURCE,
		MODEL_SPEC_DLP_SCAN_SOURCE,
		MODEL_SPEC_DLP_EXTRACT_SOURCE,
		MODEL_SPEC_SMTP_CLIENT_ECDHE_SOURCE,
		MODEL_SPEC_SMTP_SERVER_ECDHE_SOURCE,
		MODEL_SPEC_HTTPS_CLIENT_ECDHE_SOURCE,
		MODEL_SPEC_HTTPS_SERVER_ECDHE_SOURCE,
		MODEL_SPEC_GLOBAL_WB_CACHE_SIZE_SOURCE,
		MODEL_SPEC_AV_SCAN_IMAP_SOURCE
	};
	
	/**
	 * Each entry is the element name that repeats inside the matching DELETE list and that the
	 * matching SOURCE path selects. At index 14, "scan-limit" pairs with the IMAP scan-limit-list.
	 */
	public static final String[] MODEL_SPEC_NODES = new String[] {
		MODEL_SPEC_AV_SCAN_NODE,
		MODEL_SPEC_AV_SCAN_NODE,
		MODEL_SPEC_AV_SCAN_NODE,
		MODEL_SPEC_AV_SCAN_NODE,
		MODEL_SPEC_SPAM_THREADS_NODE,
		MODEL_SPEC_SPAM_SIZE_NODE,
		MODEL_SPEC_SPAM_VOD_NODE,
		MODEL_SPEC_DLP_SCAN_NODE,
		MODEL_SPEC_DLP_EXTRACT_NODE,
		MODEL_SPEC_ECDHE_NODE,
		MODEL_SPEC_ECDHE_NODE,
		MODEL_SPEC_ECDHE_NODE,
		MODEL_SPEC_ECDHE_NODE,
		MODEL_SPEC_GLOBAL_WB_CACHE_SIZE_NODE,
		MODEL_SPEC_AV_SCAN_NODE,
	};
	
	/**
	 * Each entry is the list node holding every per-model child for one setting. Its SOURCE at the
	 * same index is this path plus one model-filtered child and its value.
	 */
	public static final String[] MODEL_SPEC_DELETES = new String[] {
		MODEL_SPEC_AV_SCAN_HTTP_DELETE,
		MODEL_SPEC_AV_SCAN_FTP_DELETE,
		MODEL_SPEC_AV_SCAN_SMTP_DELETE,
		MODEL_SPEC_AV_SCAN_POP3_DELETE,
		MODEL_SPEC_SPAM_THREADS_DELETE,
		MODEL_SPEC_SPAM_SIZE_DELETE,
		MODEL_SPEC_SPAM_VOD_DELETE,
		MODEL_SPEC_DLP_SCAN_DELETE,
		MODEL_SPEC_DLP_EXTRACT_DELETE,
		MODEL_SPEC_SMTP_CLIENT_ECDHE_DELETE,
		MODEL_SPEC_SMTP_SERVER_ECDHE_DELETE,
		MODEL_SPEC_HTTPS_CLIENT_ECDHE_DELETE,
		MODEL_SPEC_HTTPS_SERVER_ECDHE_DELETE,
		MODEL_SPEC_GLOBAL_WB_CACHE_SIZE_DELETE,
		MODEL_SPEC_AV_SCAN_IMAP_DELETE,
	};

	/*
	 * Version specific nodes
	 */
	public static final String VERSION_SPECIFIC_SSL_CLIENT_XPATH = "/profile/proxy-action-list/proxy-action/https/sslfilter/client[type=\"SSL_V23i\"]";
	/**
	 * Only client and server sslfilter nodes whose type is SSL_V23i are selected. Nodes of any
	 * other type are left out.
	 */
	public static final String VERSION_SPECIFIC_SSL_SERVER_XPATH = "/profile/proxy-action-list/proxy-action/https/sslfilter/server[type=\"SSL_V23i\"]";

	/*
	 * Safe Search
	 */
	public static final String VERSION_SPECIFIC_SAFE_SEARCH_XPATH = "/profile/proxy-action-list/proxy-action/http/request/safe-search";

	
	/*
	 * SMTP Proxy options
	 */
	public static final String VERSION_SPECIFIC_SMTP_SSLFILTER = "/profile/proxy-action-list/proxy-action/smtp/sslfilter";
	public static final String VERSION_SPECIFIC_SMTP_OCSP = "/profile/proxy-action-list/proxy-action/smtp/ocsp";
	public static final String VERSION_SPECIFIC_SMTP_ENCRYPTION = "/profile/proxy-action-list/proxy-action/smtp/encryption";


	/*
	 * SSO agent exception ranges
	 */ 
	public static final String VERSION_SPECIFIC_SSOEXC_RANGE = "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"3\"]";
	
	/*
	 * SMTP envelope deny logging
	 */
	public static final String VERSION_SPECIFIC_SMTP_LOG = "/profile/proxy-action-list/proxy-action/smtp/envelope/log-deny";
}
