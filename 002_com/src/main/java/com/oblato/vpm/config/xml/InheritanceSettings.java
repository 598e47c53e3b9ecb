/*
 * Holds the xpath tables for parent-to-child configuration inheritance and converts between an
 * InheritanceSettingsObj and the inheritance-settings XML block. parseInheritanceSettings reads
 * the inheritance-list groups and sends each xpath through parseXpaths, which files it under a
 * fixed OTHER key or, through parseXpath, under an object name for a type. It then reads the
 * deletion-list into per-type delete vectors. xmlInheritanceSettings works the other way: it sorts
 * every setting into a value-0 or a value-1 inheritance group, adds version and create-parent
 * attributes, and appends the model-specific, version-specific and deletion lists. The OTHER key
 * texts and the xpath texts must agree in both directions, or a written block no longer reads back
 * to the same settings.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.InheritanceSettingsObj.Type;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyTagObj;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import org.apache.log4j.Logger;
import org.jdom.Element;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A class holding XPath, node names and source paths used to evaluate inheritance
 * between parent and child configurations.
 */
public class InheritanceSettings {

	/**
	 * Selects alias members whose user is the name of any auth group that has an item in the
	 * $NAME$ auth domain. The same text, with a /profile prefix, is the second entry of the
	 * auth-domain row in DELETION_LIST_XPATHS, so deleting a domain also clears the alias members
	 * that point at its groups. $NAME$ is filled with String.replace, as in every template in this
	 * class.
	 */
	public static final String ALIAS_AUTHGROUP_DOMAIN_XPATH = "/profile/alias-list/alias/alias-member-list/alias-member[user=/profile/auth-group-list/auth-group/name[../auth-group-item/item/auth-domain=\"$NAME$\"]]";
	/**
	 * Account template by id. xmlXpathObjectsAuthGroup uses the same text, held as its own
	 * literal, for User entries whose domain is the one the code checks by name.
	 * xmlDeletionXpathsUsersGroups writes it with a /profile prefix for deleted users.
	 */
	public static final String ACCOUNT_AUTHGROU_XPATH = "/profile/account-list/account[id=\"$NAME$\"]";
	/**
	 * User-group template by name. The same literal is used for every Group entry, both in
	 * xmlXpathObjectsAuthGroup and, with /profile in front, in xmlDeletionXpathsUsersGroups.
	 */
	public static final String USRGRP_AUTHGROUP_XPATH = "/profile/user-group-list/user-group[name=\"$NAME$\"]";

	/**
	 * Alias members whose user field equals $NAME$. xmlDeletionXpathsUsersGroups writes this path
	 * with a /profile prefix for every deleted user or group, after the auth-group path, so member
	 * references go together with the group.
	 */
	public static final String ALIAS_AUTHGROUP_XPATH = "/profile/alias-list/alias/alias-member-list/alias-member[user=\"$NAME$\"]";
	/**
	 * Matches a policy's sdwan-action child whose text is $NAME$. xmlDeletionXpathsSdWan writes
	 * the same path with a /profile prefix and an after-merge condition that the action's if-list
	 * does not exist.
	 */
	public static final String POLICY_SDWAN_XPATH = "/profile/policy-list/policy/sdwan-action[.=\"$NAME$\"]";
	/**
	 * The abs-policy counterpart of POLICY_SDWAN_XPATH. It is written in the same way, with the
	 * same not_exists condition on the named action's if-list.
	 */
	public static final String ABS_POLICY_SDWAN_XPATH = "/profile/abs-policy-list/abs-policy/settings/sdwan-action[.=\"$NAME$\"]";

	/**
	 * Root of the settings kept under the OTHER key "Mobile Security". parseXpaths matches any
	 * xpath that starts with it, and xmlInheritanceSettings writes it together with the two alias
	 * paths below in the group that key selects.
	 */
	public static final String MOBILE_SECURITY_XPATH = "/endpoint-security";
	/**
	 * xmlInheritanceSettings always writes this path into the value-1 group, whatever the stored
	 * settings hold.
	 */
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
	 * With GAV1_XML above and SYS_PARAMS_ANTIVIRUS_XML below, this forms the trio behind the
	 * single OTHER key "gav". parseXpaths maps any of the three to that key, and
	 * xmlInheritanceSettings writes all three into the group the key selects.
	 */
	public static final String GAV2_XML = "/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/depth";
	/**
	 * The /profile form of this path is a 12.2 entry of the version-specific lists. The plain form
	 * here is one of the three "gav" paths.
	 */
	public static final String SYS_PARAMS_ANTIVIRUS_XML = "/system-parameters/antivirus";

	/*
	 * IPS settings from Proxy Helper 'sigeng' AND from '/signature-update'.
	 */

	public static final String IPS_XML = "/system-parameters/ips";
	/**
	 * Written next to IPS_XML in the group chosen by the "ips" key. On read, parseXpaths places
	 * alarm sub-lists with this filter in its ignored branch, so only IPS_XML sets the key.
	 */
	public static final String IPS_ALARM_XML = "/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"3\"]";
	/**
	 * Maps to the OTHER key "sig exceptions" in both directions, with nothing else sharing that
	 * key.
	 */
	public static final String SIG_EXC_XML = "/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/ips-signature-exception-list";
	/**
	 * Matched by exact text only, as "sig update". Longer paths under /signature-update, such as
	 * the botnet or geolocation service paths, do not set this key when read back.
	 */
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
	 * The two syslog paths share the "syslog server" key and are always written together.
	 * XPATH_VERSION_RESTRICTION_LIST then gives the remote-syslog xpath end_version 11.9 and the
	 * remote-logging xpath base_version 11.9, the values these constants hold, so the two xpaths
	 * differ only in those attributes.
	 */
	public static final String SYSLOG_SERVER_REMOTE_SYSLOG_END_VERSION = "11.9";
	/**
	 * parseXpaths matches this path and REMOTE_SYSLOG by exact text. Both map to "syslog server",
	 * so either one is enough to restore the key.
	 */
	public static final String SYSLOG_SERVER_REMOTE_LOGGING_XML = "/system-parameters/log-conf/remote-logging";
	/**
	 * Equal to the end version above: remote-logging carries its base_version from the same
	 * version where remote-syslog carries its end_version.
	 */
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
	 * xmlInheritanceSettings appends each entry to /system-parameters/auth-global-setting/, which
	 * gives 13 xpaths that all follow the "fw auth" value. mgmt-multi-rw-session is not in the
	 * array because it has its own key. parseXpaths tests that path before the general
	 * auth-global-setting/ prefix, so the order of those two branches must be kept.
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
	 * Written with a list="1" attribute in the group chosen by the botnet key. The reason filter
	 * keeps it apart from the geolocation exceptions, which use another reason value in the same
	 * list.
	 */
	public static final String BOTNET_EXCEPTION_LIST_XML = "/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"1\"]";
	/**
	 * Written after the botnet exception list in the same group. parseXpaths has no branch for it,
	 * so on read only BOTNET_XML sets the "botnet" key.
	 */
	public static final String SIGNATURE_UPDATE_XML = "/signature-update/services/Botnet";

	/*
	 * WGSync 
	 */
	public static final String WG_SYNC_XML = "/system-parameters/wgsync";
	/**
	 * The wgsync root is always written into the value-0 group. enable, threat_telemetry and
	 * fault_upload each follow their own key: Device Feedback, Threat Telemetry and Fault Report.
	 * parseXpaths maps both WG_SYNC_XML and this enable path to the Device Feedback key.
	 */
	public static final String WG_SYNC_FEEDBACK_XML = "/system-parameters/wgsync/enable";
	/**
	 * Key "Threat Telemetry Setting" in both directions. Under /profile this path is the single
	 * entry of the 12.11 version-specific row.
	 */
	public static final String WG_SYNC_THREAT_TELEMETRY_XML = "/system-parameters/wgsync/threat_telemetry";
	/**
	 * Key "Fault Report setting". Its /profile form is the only entry of the 11.9.3
	 * version-specific row.
	 */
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
	 * parseXpaths matches this exact path to the "geolocation" key. The geo-action objects under
	 * GEO_BLOCKING_XML are handled separately, as GEOCONTROL names.
	 */
	public static final String GEO_ENABLED_XML = GEO_BLOCKING_XML + "/enabled";
	/**
	 * Written directly only when ConfigUtils.isOSCompat_12_0_plus is false. Otherwise
	 * xmlXpathObjectsGeoControl writes it next to the Global geo-action, carrying end_version
	 * GEO_BLOCK_LIST_END_VERSION.
	 */
	public static final String GEO_BLOCK_LIST_XML = GEO_BLOCKING_XML + "/block-list";
	/**
	 * Shares the blocked-ip exception list with the botnet entry but uses a different reason
	 * filter. It is written with list="1" in the group chosen by the geolocation key.
	 */
	public static final String GEO_EXCEPTION_LIST_XML = "/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"2\"]";
	/**
	 * Goes into the same group as GEO_ENABLED_XML. On read it matches no branch, so it does not
	 * set a key by itself.
	 */
	public static final String GEO_SIGNATURE_UPDATE_XML = "/signature-update/services/Geolocation";
	/**
	 * The same text as the end_version literal that xmlXpathObjectsGeoControl puts on the
	 * block-list xpath for the Global geo-action.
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
	/**
	 * Each integration root here is matched by exact text in parseXpaths to its own OTHER key, and
	 * written to the group that key selects.
	 */
	public static final String AUTOTASK_XML = "/autotask";
	public static final String TIGERPAW_XML  = "/tigerpaw";
	

	/*
	 * SSO Agent
	 */
	public static final String SSO_AGENT_ENABLED_XML = SSO_XML + "/enabled";
	/**
	 * Gets end_version 12.2 through a prefix-match row of XPATH_VERSION_RESTRICTION_LIST, the
	 * value of SSO_AGENT_IP_XML_END_VERSION. The agent-list path written in the same group is a
	 * 12.2 entry of the version-specific lists.
	 */
	public static final String SSO_AGENT_IP_XML = SSO_XML + "/sso-agent-ip";
	/**
	 * All SSO_AGENT_ paths are written together in the group chosen by the "sso" key. On read, any
	 * path that starts with SSO_XML sets that key, so one of them is enough to restore it.
	 */
	public static final String SSO_AGENT_LIST_XML = SSO_XML + "/agent-list";
	public static final String SSO_AGENT_CACHE_TIMEOUT_XML = SSO_XML + "/user-ip-cache-timeout";
	public static final String SSO_AGENT_KEEPALIVE_INTERVAL_XML = SSO_XML + "/keepalive-interval";
	public static final String SSO_AGENT_KEEPALIVE_TIMEOUT_XML = SSO_XML + "/keepalive-timeout";
	public static final String SSO_AGENT_SSO_THROUGH_BOVPN_XML = SSO_XML + "/sso-through-bovpn";
	public static final String SSO_AGENT_SSO_EXCEPTION_XML = SSO_XML + "/sso-exception-list";
	public static final String SSO_AGENT_SSO_EXCLUDE_IP_LIST_XML = SSO_XML + "/exclude-ip-list";
	/**
	 * Same text as the end_version on the sso-agent-ip row of XPATH_VERSION_RESTRICTION_LIST.
	 */
	public static final String SSO_AGENT_IP_XML_END_VERSION = "12.2";
	

	/*
	 * Allowed traffic to originate from managed device  
	 */
	
	public static final String HOST_OUT_XML = "/system-parameters/misc-global-setting/control-hostout-traffic";
	/**
	 * The base_version placed on the two fixed-name policy xpaths. xmlInheritanceSettings adds
	 * them to the value-1 group when the system parameters report control-hostout-traffic as
	 * false.
	 */
	public static final String HOST_OUT_POLICY_BASE_VERSION = "12.2";

	/*
	 * SNMP
	 */
	public static final String SNMP_XML = "/system-parameters/snmp-conf";
	/**
	 * The plain auth-pass and priv-pass paths are written with the snmp group. They get
	 * end_version 12.2 through exact-match rows of XPATH_VERSION_RESTRICTION_LIST. The -enc forms
	 * are 12.2 entries of the version-specific lists.
	 */
	public static final String SNMP_PROTOCOL_V3_AUTH_PASS_XML = SNMP_XML + "/snmp-protocol/snmp-v3/auth-pass";
	public static final String SNMP_PROTOCOL_V3_PRIV_PASS_XML = SNMP_XML + "/snmp-protocol/snmp-v3/priv-pass";
	/**
	 * Same value as the end_version on the auth-pass and priv-pass restriction rows. An exact
	 * match keeps those rows from also catching the longer -enc paths.
	 */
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
	 * Filled by String.format with a model name. For model X the result ends in
	 * scan-limit-list/scan-limit[model="X"]/value. The sources are written into model-specific
	 * entries with %s still in place, so this class never formats them.
	 */
	public static final String MODEL_SPEC_AV_SCAN_HTTP_SOURCE = MODEL_SPEC_AV_SCAN_HTTP_DELETE + "/scan-limit[model=\"%s\"]/value";
	
	/**
	 * The list path that holds the per-model scan limits for FTP. It is written as the delete
	 * child of its model-specific entry.
	 */
	public static final String MODEL_SPEC_AV_SCAN_FTP_DELETE = "/profile/proxy-action-list/proxy-action/ftp/anti-virus/scan-limit-list";
	public static final String MODEL_SPEC_AV_SCAN_FTP_SOURCE = MODEL_SPEC_AV_SCAN_FTP_DELETE + "/scan-limit[model=\"%s\"]/value";

	/**
	 * SMTP counterpart of the HTTP and FTP pair. It keeps the same scan-limit node name.
	 */
	public static final String MODEL_SPEC_AV_SCAN_SMTP_DELETE = "/profile/proxy-action-list/proxy-action/smtp/anti-virus/scan-limit-list";
	public static final String MODEL_SPEC_AV_SCAN_SMTP_SOURCE = MODEL_SPEC_AV_SCAN_SMTP_DELETE + "/scan-limit[model=\"%s\"]/value";
	
	/**
	 * POP3 counterpart. It sits at index 3 of all three model-spec arrays.
	 */
	public static final String MODEL_SPEC_AV_SCAN_POP3_DELETE = "/profile/proxy-action-list/proxy-action/pop3/anti-virus/scan-limit-list";
	public static final String MODEL_SPEC_AV_SCAN_POP3_SOURCE = MODEL_SPEC_AV_SCAN_POP3_DELETE + "/scan-limit[model=\"%s\"]/value";

	/**
	 * The IMAP pair is the last entry, at index 14, of each of the three model-spec arrays, after
	 * the webblocker cache entry.
	 */
	public static final String MODEL_SPEC_AV_SCAN_IMAP_DELETE = "/profile/proxy-action-list/proxy-action/imap/anti-virus/scan-limit-list";
	public static final String MODEL_SPEC_AV_SCAN_IMAP_SOURCE = MODEL_SPEC_AV_SCAN_IMAP_DELETE + "/scan-limit[model=\"%s\"]/value";

	/**
	 * Spam model specs use their own node names, here max-threads, instead of scan-limit. The node
	 * and delete constants for each source sit at the same index in MODEL_SPEC_NODES and
	 * MODEL_SPEC_DELETES.
	 */
	public static final String MODEL_SPEC_SPAM_THREADS_DELETE = "/profile/proxy-helper-list/proxy-helper/ctspam/max-threads-list";
	public static final String MODEL_SPEC_SPAM_THREADS_NODE = "max-threads";
	public static final String MODEL_SPEC_SPAM_THREADS_SOURCE = MODEL_SPEC_SPAM_THREADS_DELETE + "/max-threads[model=\"%s\"]/value";

	/**
	 * The second spam spec. The node name matches the element inside its list.
	 */
	public static final String MODEL_SPEC_SPAM_SIZE_DELETE = "/profile/proxy-helper-list/proxy-helper/ctspam/max-scan-file-size-list";
	public static final String MODEL_SPEC_SPAM_SIZE_NODE = "max-scan-file-size";
	public static final String MODEL_SPEC_SPAM_SIZE_SOURCE = MODEL_SPEC_SPAM_SIZE_DELETE + "/max-scan-file-size[model=\"%s\"]/value";
	
	/**
	 * The third spam spec. Its node name differs from the one above by a prefix, and both are kept
	 * in MODEL_SPEC_NODES.
	 */
	public static final String MODEL_SPEC_SPAM_VOD_DELETE = "/profile/proxy-helper-list/proxy-helper/ctspam/vod-max-scan-file-size-list";
	public static final String MODEL_SPEC_SPAM_VOD_NODE = "vod-max-scan-file-size";
	public static final String MODEL_SPEC_SPAM_VOD_SOURCE = MODEL_SPEC_SPAM_VOD_DELETE + "/vod-max-scan-file-size[model=\"%s\"]/value";
	
	/**
	 * Shares the scan-limit node name with the antivirus specs, but lives under the DLP sensor
	 * list.
	 */
	public static final String MODEL_SPEC_DLP_SCAN_NODE = "scan-limit";
	public static final String MODEL_SPEC_DLP_SCAN_DELETE = "/profile/dlp-sensor-list/dlp-sensor/scan-limit-list";
	public static final String MODEL_SPEC_DLP_SCAN_SOURCE = MODEL_SPEC_DLP_SCAN_DELETE + "/scan-limit[model=\"%s\"]/value";
	
	/**
	 * The one model spec under system-parameters/dlp. Its node is text-extraction-enabled instead
	 * of a limit value.
	 */
	public static final String MODEL_SPEC_DLP_EXTRACT_NODE = "text-extraction-enabled";
	public static final String MODEL_SPEC_DLP_EXTRACT_DELETE = "/profile/system-parameters/dlp/text-extraction-enabled-list";
	public static final String MODEL_SPEC_DLP_EXTRACT_SOURCE = MODEL_SPEC_DLP_EXTRACT_DELETE + "/text-extraction-enabled[model=\"%s\"]/value";

	/**
	 * One node name serves all four ecdhe specs: smtp and https, each for client and server.
	 */
	public static final String MODEL_SPEC_ECDHE_NODE = "ecdhe";
	public static final String MODEL_SPEC_SMTP_CLIENT_ECDHE_DELETE = "/profile/proxy-action-list/proxy-action/smtp/sslfilter/client/ecdhe-list";
	public static final String MODEL_SPEC_SMTP_CLIENT_ECDHE_SOURCE = MODEL_SPEC_SMTP_CLIENT_ECDHE_DELETE + "/ecdhe[model=\"%s\"]/value";

	/**
	 * SMTP server side. It pairs with MODEL_SPEC_ECDHE_NODE like the other three.
	 */
	public static final String MODEL_SPEC_SMTP_SERVER_ECDHE_DELETE = "/profile/proxy-action-list/proxy-action/smtp/sslfilter/server/ecdhe-list";
	public static final String MODEL_SPEC_SMTP_SERVER_ECDHE_SOURCE = MODEL_SPEC_SMTP_SERVER_ECDHE_DELETE + "/ecdhe[model=\"%s\"]/value";

	/**
	 * HTTPS client side of the ecdhe specs.
	 */
	public static final String MODEL_SPEC_HTTPS_CLIENT_ECDHE_DELETE = "/profile/proxy-action-list/proxy-action/https/sslfilter/client/ecdhe-list";
	public static final String MODEL_SPEC_HTTPS_CLIENT_ECDHE_SOURCE = MODEL_SPEC_HTTPS_CLIENT_ECDHE_DELETE + "/ecdhe[model=\"%s\"]/value";

	/**
	 * HTTPS server side, the last of the four ecdhe entries in the arrays.
	 */
	public static final String MODEL_SPEC_HTTPS_SERVER_ECDHE_DELETE = "/profile/proxy-action-list/proxy-action/https/sslfilter/server/ecdhe-list";
	public static final String MODEL_SPEC_HTTPS_SERVER_ECDHE_SOURCE = MODEL_SPEC_HTTPS_SERVER_ECDHE_DELETE + "/ecdhe[model=\"%s\"]/value";
	
	/**
	 * Node "size" under the global webblocker cache size-list. It is the entry just before the
	 * IMAP pair in each array.
	 */
	public static final String MODEL_SPEC_GLOBAL_WB_CACHE_SIZE_NODE = "size";
	public static final String MODEL_SPEC_GLOBAL_WB_CACHE_SIZE_DELETE = "/profile/system-parameters/webblocker-global-setting/cache/size-list";
	public static final String MODEL_SPEC_GLOBAL_WB_CACHE_SIZE_SOURCE = MODEL_SPEC_GLOBAL_WB_CACHE_SIZE_DELETE + "/size[model=\"%s\"]/value";

	/**
	 * SD-WAN templates keep the $NAME$ placeholder, which xmlXpathObjectsSdWan replaces for each
	 * action. xmlDeletionXpathsSdWan builds its /profile forms inline from the same text.
	 */
	public static final String SDWAN_ACTION_LIST_XML = "/sdwan-action-list";
	/**
	 * The whole-action path. xmlDeletionXpathsSdWan writes it with /profile, after merging, when
	 * the action's if-list is absent.
	 */
	public static final String SDWAN_ACTION_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]";
	public static final String SDWAN_ACTION_NAME_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/name";
	public static final String SDWAN_ACTION_DESCRIPTION_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/description";
	public static final String SDWAN_ACTION_PROPERTY_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/property";
	/**
	 * loss, latency and jitter are left out of the merge group for an action that reports -1 for
	 * them. When the SD-WAN key is 1, those fields are then deleted after the merge.
	 */
	public static final String SDWAN_ACTION_LOSS_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/loss";
	public static final String SDWAN_ACTION_LATENCY_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/latency";
	public static final String SDWAN_ACTION_JITTER_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/jitter";
	public static final String SDWAN_ACTION_LOGICAL_OP_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/logical-op";
	public static final String SDWAN_ACTION_FAILBACK_GP_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/failback-grace-period";
	/**
	 * Not part of SDWAN_ACTION_XPATHS. The same path, with /profile, is the not_exists condition
	 * that xmlDeletionXpathsSdWan attaches to its after-merge deletions.
	 */
	public static final String SDWAN_ACTION_IFLIST_XML = SDWAN_ACTION_LIST_XML + "/sdwan-action[name=\"$NAME$\"]/if-list";


	/**
	 * xmlXpathObjectsSdWan writes every template here, with $NAME$ replaced, for each action when
	 * the SD-WAN Actions key is 1. Its equals checks compare against these exact texts, so a
	 * renamed loss, latency or jitter template would no longer be skipped for -1 values.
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
	 * Index-aligned with MODEL_SPEC_NODES and MODEL_SPEC_DELETES. xmlInheritanceSettings reads all
	 * three at the same index, bounded by this array's length, to build one model-specific entry.
	 * A new spec has to be appended to all three at the same position.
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
	 * Node name for each source, in the same order. Repeated scan-limit and ecdhe names stand for
	 * different sources.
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
	 * The list path of each source, the part before the per-model element. It is written as the
	 * delete child of the matching model-specific entry.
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
	 * The VERSION_SPECIFIC_ constants repeat texts found in VERSION_SPECIFIC_LIST and its two
	 * variants, but those lists are written from their own literals. Changing a constant here does
	 * not change the version-specific list that xmlInheritanceSettings writes.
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
	/**
	 * Listed in the 11.5.1 rows together with the SMTP sslfilter and encryption paths and the two
	 * diag-log-level paths.
	 */
	public static final String VERSION_SPECIFIC_SMTP_OCSP = "/profile/proxy-action-list/proxy-action/smtp/ocsp";
	/**
	 * Also an 11.5.1 entry in every version-specific list.
	 */
	public static final String VERSION_SPECIFIC_SMTP_ENCRYPTION = "/profile/proxy-action-list/proxy-action/smtp/encryption";


	/*
	 * SSO agent exception ranges
	 */ 
	public static final String VERSION_SPECIFIC_SSOEXC_RANGE = "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"3\"]";
	
	/*
	 * SMTP envelope deny logging
	 */
	public static final String VERSION_SPECIFIC_SMTP_LOG = "/profile/proxy-action-list/proxy-action/smtp/envelope/log-deny";

    //xpath
    public static final String VERSION_SPECIFIC_TERMINAL_SERVICE = "/profile/system-parameters/terminal-service";

    /**
     * The proxy-action diag-log-level path. It pairs with the proxy-helper one below in the 11.5.1
     * rows.
     */
    public static final String VERSION_SPECIFIC_PROXY_ACTION_DIAG_LOG = "/profile/proxy-action-list/proxy-action/diag-log-level";

    public static final String VERSION_SPECIFIC_PROXY_HELPER_DIAG_LOG = "/profile/proxy-helper-list/proxy-helper/diag-log-level";

    /**
     * An 11.6 entry. Its plain form is also one of the 13 auth-global-setting children written for
     * "fw auth".
     */
    public static final String VERSION_SPECIFIC_AUTH_REDIRECT_HOSTNAME = "/profile/system-parameters/auth-global-setting/redirect-hostname";

    public static final String VERSION_SPECIFIC_SIP_REG_TIMEOUT = "/profile/proxy-action-list/proxy-action/sip/regTimeout";

    /**
     * The first path of the 11.7 rows, ahead of the policy-tag and policy-filter lists.
     */
    public static final String VERSION_SPECIFIC_IPS_FULL_SCAN = "/profile/system-parameters/ips/full-scan-mode";

    /**
     * An 11.7 entry. xmlInheritanceSettings also writes the plain /policy-tag-list root into the
     * value-0 group every time.
     */
    public static final String VERSION_SPECIFIC_POLICY_TAG_LIST = "/profile/policy-tag-list";

    public static final String VERSION_SPECIFIC_POLICY_TAG_POLICY = "/profile/abs-policy-list/abs-policy/tag-list";

    /**
     * An 11.7 entry. The plain /policy-filter-list root is always written into the value-0 group
     * as well.
     */
    public static final String VERSION_SPECIFIC_POLICY_FILTER_LIST = "/profile/policy-filter-list";

    /**
     * Plain form maps to "Automatic feature key synchronization" in parseXpaths. This /profile
     * form is the 11.6.3 row.
     */
    public static final String VERSION_SPECIFIC_FEATURE_KEY_AUTO_SYNC = "/profile/system-parameters/lsd/feature-key-auto-sync";

    public static final String VERSION_SPECIFIC_AUTH_GLOBAL_LOGIN_SETTINGS = "/profile/system-parameters/auth-global-setting/login-setting";

    public static final String VERSION_SPECIFIC_AUTH_GROUP_ENABLE_LOGIN_SETTINGS = "/profile/auth-group-list/auth-group/enable-login-setting";

    public static final String VERSION_SPECIFIC_AUTH_GROUP_LOGIN_SETTINGS = "/profile/auth-group-list/auth-group/login-setting";

    public static final String VERSION_SPECIFIC_WEBBLOCKER_CLOUD = "/profile/proxy-helper-list/proxy-helper/webblocker/use-cloud-service";

    /**
     * The two spam threshold paths sit in the 11.7.1 row of VERSION_SPECIFIC_LIST and the 12.5.x
     * list, but in an 11.3.6 row of VERSION_SPECIFIC_LIST_113.
     */
    public static final String VERSION_SPECIFIC_MAILSHELL_CONFIRMED_SPAM_THRESHOLD = "/profile/proxy-helper-list/proxy-helper/ctspam/confirmed-spam-threshold";

    public static final String VERSION_SPECIFIC_MAILSHELL_SUSPECTED_SPAM_THRESHOLD = "/profile/proxy-helper-list/proxy-helper/ctspam/suspected-spam-threshold";

    public static final String VERSION_SPECIFIC_MAILSHELL_DNSBL_MAX_DOMAINS = "/profile/proxy-helper-list/proxy-helper/ctspam/dnsbl-max-domains";

    public static final String VERSION_SPECIFIC_MAILSHELL_ENABLE_DIRECT_DNS = "/profile/proxy-helper-list/proxy-helper/ctspam/enable-direct-dns";

    public static final String VERSION_SPECIFIC_MAILSHELL_ENABLE_DNS_CACHE = "/profile/proxy-helper-list/proxy-helper/ctspam/enable-dns-cache";

    public static final String VERSION_SPECIFIC_MAILSHELL_RBL_MAX_IPS = "/profile/proxy-helper-list/proxy-helper/ctspam/rbl-max-ips";

    /**
     * The only entry of the 11.7.2 rows.
     */
    public static final String VERSION_SPECIFIC_SMTP_MAX_HEADER_SIZE = "/profile/proxy-action-list/proxy-action/smtp/message/maximum-header-size";

    public static final String VERSION_SPECIFIC_SMTP_ADD_XWGRD_HEADERS = "/profile/proxy-action-list/proxy-action/smtp/message/add-xwgrd-headers";

    /**
     * %s templates that are formatted with String.format. createWgCertPortalVerSpecList uses the
     * same literal texts for the service, alias and alarm-action names it collects.
     */
    public static final String VERSION_SPECIFIC_POLICY = "/profile/policy-list/policy[service=\"%s\"]";

    public static final String VERSION_SPECIFIC_ABS_POLICY = "/profile/abs-policy-list/abs-policy[service=\"%s\"]";

    public static final String VERSION_SPECIFIC_ALIAS = "/profile/alias-list/alias[name=\"%s\"]";

    public static final String VERSION_SPECIFIC_ALARM = "/profile/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"%s\"]";

    public static final String VERSION_SPECIFIC_ADDRESS_GROUP = "/profile/address-group-list/address-group[name==\"%s\"]";

    /**
     * The first path of the 11.7.3 rows. Its plain form is the wgsync root that is always written
     * into the value-0 group.
     */
    public static final String VERSION_SPECIFIC_WG_SYNC_ENABLE = "/profile/system-parameters/wgsync";

    public static final String VERSION_SPECIFIC_SNAT_SOURCE_IP = "/profile/nat-list/nat[type=\"7\"]/nat-item/member/ip";

    /**
     * Starts the 11.8 rows, followed by the DLP sensor list and the three proxy DLP sensor lists.
     */
    public static final String VERSION_SPECIFIC_DLP_GLOBAL_SETTINGS = "/profile/system-parameters/dlp";

    public static final String VERSION_SPECIFIC_DLP_SENSOR_LIST = "/profile/dlp-sensor-list/dlp-sensor";

    public static final String VERSION_SPECIFIC_DLP_HTTP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action/http/dlp-sensor-list";

    public static final String VERSION_SPECIFIC_DLP_FTP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action/ftp/dlp-sensor-list";

    public static final String VERSION_SPECIFIC_DLP_SMTP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action/smtp/dlp-sensor-list";

    public static final String VERSION_SPECIFIC_DLP_ALARM_ACTION = "/profile/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"9\"]";

    public static final String VERSION_SPECIFIC_DLP_SIGNATURE_UPDATE = "/profile/signature-update/services/DLP";

    /**
     * Present in the 11.8 rows of VERSION_SPECIFIC_LIST and the 12.5.x list. It is absent from
     * VERSION_SPECIFIC_LIST_113.
     */
    public static final String VERSION_SPECIFIC_YOUTUBE_FOR_SCHOOL = "/profile/proxy-action-list/proxy-action/http/request/youtube-for-school";

    /**
     * An 11.8.1 entry. Its plain form is one of the AUTH_GLOBAL_SETTINGS_XML children.
     */
    public static final String VERSION_SPECIFIC_CASE_INSENSITIVE = "/profile/system-parameters/auth-global-setting/firebox-user-case-sensitivity";

    public static final String VERSION_SPECIFIC_HTTPS_ALLOW_NONSSL = "/profile/proxy-action-list/proxy-action/https/allow-non-ssl";

    /**
     * The four traffic-mgmt references for policies and abs-policies open the 11.9 rows. The same
     * paths, with a [.="$NAME$"] filter, are the reference rows for deleted traffic-mgmt objects.
     */
    public static final String VERSION_SPECIFIC_TM_ABS_POLICY_FORWARD = "/profile/abs-policy-list/abs-policy/settings/forward-traffic-mgmt";

    public static final String VERSION_SPECIFIC_TM_ABS_POLICY_REVERSE = "/profile/abs-policy-list/abs-policy/settings/reverse-traffic-mgmt";

    public static final String VERSION_SPECIFIC_TM_POLICY_FORWARD = "/profile/policy-list/policy/forward-traffic-mgmt";

    public static final String VERSION_SPECIFIC_TM_POLICY_REVERSE = "/profile/policy-list/policy/reverse-traffic-mgmt";

    public static final String VERSION_SPECIFIC_TM_APP_ACTION_FALLTHROUGH = "/profile/app-action-list/app-action/fallthrough-traffic-mgmt";

    public static final String VERSION_SPECIFIC_TM_APP_ACTION_ALLOW = "/profile/app-action-list/app-action/allow-list/app/traffic-mgmt";

    /**
     * An 11.9 entry. The plain /system-parameters/apt node is what xmlInheritanceSettings writes
     * when the apt key is 1.
     */
    public static final String VERSION_SPECIFIC_APT_GLOBAL = "/profile/system-parameters/apt";

    public static final String VERSION_SPECIFIC_APT_ALARM_SETTINGS = "/profile/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"10\"]";

    public static final String VERSION_SPECIFIC_APT_HTTP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action/http/apt-enabled";

    public static final String VERSION_SPECIFIC_APT_FTP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action/ftp/apt-enabled";

    public static final String VERSION_SPECIFIC_APT_SMTP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action/smtp/apt-enabled";

    public static final String VERSION_SPECIFIC_APT_POP3_PROXY_ACTION = "/profile/proxy-action-list/proxy-action/pop3/apt-enabled";

    public static final String VERSION_SPECIFIC_DLP_SENSOR_CUSTOM_RULE_CONTENT = "/profile/dlp-sensor-list/dlp-sensor/content-rule-list/content-rule[ccl-name=\"wgUserCustomRule1\"]";

    /**
     * The last entry of the 11.9 rows.
     */
    public static final String VERSION_SPECIFIC_AUTH_DOMAIN_TIME_OUT = "/profile/auth-domain-list/auth-domain/ldap/timeout";

    public static final String VERSION_SPECIFIC_WG_SYNC_FAULT_REPORT = "/profile/system-parameters/wgsync/fault_upload";

    public static final String VERSION_SPECIFIC_HTTPS_WB_CATS_INSPECTION = "/profile/proxy-action-list/proxy-action/https/wb-inspect";

    /**
     * An 11.9.4 entry, between the https wb-inspect path and the snmp alg-nat path.
     */
    public static final String VERSION_SPECIFIC_FTP_TIME_EXPIRE = "/profile/proxy-action-list/proxy-action/ftp/request/limits/logins/expires";

    /**
     * An 11.10 entry. Its plain form maps to the CA auto-update key, and CA_AUTO_UPDATE is also
     * written as a per-object type with this path as its template.
     */
    public static final String VERSION_SPECIFIC_CERTIFICATE = "/profile/system-parameters/certificate/ca-auto-update";

    /**
     * The 11.10 rows list the quota conf node together with the quota rule and quota action list
     * roots.
     */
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

    /**
     * An 11.10.1 entry. Its plain form has its own OTHER key, tested before the general
     * auth-global-setting prefix.
     */
    public static final String VERSION_SPECIFIC_MULTIPLE_RW = "/profile/system-parameters/auth-global-setting/mgmt-multi-rw-session";

    public static final String VERSION_SPECIFIC_FK_EXPIRED_NITIFICATION = "/profile/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"Service-Expired\"]";

    /**
     * The only entry of the 11.10.2 rows. Its credential child comes later, in 11.12.4.
     */
    public static final String VERSION_SPECIFIC_APT_LOCAL_SERVER = "/profile/system-parameters/apt/server";

    /**
     * Unlike its neighbours it has no /profile prefix. The 11.11 rows carry the same unprefixed
     * text.
     */
    public static final String VERSION_SPECIFIC_SSO_RADIUS_XML = "/system-parameters/radius-sso";

    public static final String VERSION_SPECIFIC_EWP_SERVICE = "/profile/service-list/service[proxy-type=\"EXPLICIT\"]";

    public static final String VERSION_SPECIFIC_PAC_FILE_SERVICE = "/profile/service-list/service[name=\"WG-PAC-File-Download\"]";

    public static final String VERSION_SPECIFIC_EWP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action[proxy-type-attr=\"client, EXPLICIT\"]";

    public static final String VERSION_SPECIFIC_X_GOOGAPPS_DOMAINS = "/profile/proxy-action-list/proxy-action/https/google-apps-domains";

    /**
     * 11.11 entries. The plain forms of endpoint-security and device-group-list are written by
     * xmlInheritanceSettings as Mobile Security and as a value-1 path.
     */
    public static final String VERSION_SPECIFIC_MOBILE_SECURITY = "/profile/endpoint-security";

    public static final String VERSION_SPECIFIC_DEVICE_GROUP = "/profile/device-group-list";

    public static final String VERSION_SPECIFIC_ALIAS_DEVICE="/profile/alias-list/alias/alias-member-list/alias-member/device";

    public static final String VERSION_SPECIFIC_ABS_POLICY_MOBILE_SECURITY_CHECK="/profile/abs-policy-list/abs-policy/settings/compliance-check";

    public static final String VERSION_SPECIFIC_ABS_POLICY_DROP_MOBILE_SECURITY_CHECK="/profile/abs-policy-list/abs-policy/settings/non-compliant-drop";

    public static final String VERSION_SPECIFIC_POLICY_MOBILE_SECURITY_CHECK="/profile/policy-list/policy/compliance-check";

    public static final String VERSION_SPECIFIC_POLICY_DROP_MOBILE_SECURITY_CHECK="/profile/policy-list/policy/non-compliant-drop";

    /**
     * The botnet detection node, its exception list and its signature service all sit in the 11.11
     * rows.
     */
    public static final String VERSION_SPECIFIC_BOTNET_DETECTION = "/profile/system-parameters/botnet-detection";

    public static final String VERSION_SPECIFIC_BOTNET_EXCEPTION_LIST = "/profile/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"1\"]";

    public static final String VERSION_SPECIFIC_SIGNATURE_UPDATE = "/profile/signature-update/services/Botnet";

    /**
     * The geolocation root, its exception list and its signature service are 11.12 entries.
     */
    public static final String VERSION_SPECIFIC_GEO_DETECTION = "/profile/geolocation-blocking";

    public static final String VERSION_SPECIFIC_GEO_EXCEPTION_LIST = "/profile/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"2\"]";

    public static final String VERSION_SPECIFIC_GEO_SIGNATURE_UPDATE = "/profile/signature-update/services/Geolocation";

    public static final String VERSION_SPECIFIC_SYSLOG_SERVER_REMOTE_SYSLOG_PORT_XML = "/profile/system-parameters/log-conf/remote-syslog/remote-syslog-server-port";

    /**
     * Trace items are keyed by trace-type numbers. Each number appears in exactly one row of each
     * version-specific list, from the 11.3 row up to the 12.7 row.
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

    /**
     * The last path of the 11.11 rows.
     */
    public static final String VERSION_SPECIFIC_APT_LOG_CLEAN = "/profile/system-parameters/apt/log-clean";

    public static final String VERSION_SPECIFIC_NTP_QUERY = "/profile/system-parameters/ntp-conf/ntp-query-enabled";

    public static final String VERSION_SPECIFIC_SNMP_ALG_NAT = "/profile/system-parameters/snmp-conf/alg-nat";

    /**
     * The four ecdhe paths make up the 11.11.4 rows. Their list forms under ecdhe-list are also
     * model-specific sources.
     */
    public static final String VERSION_SPECIFIC_SMTP_CLIENT_ECDHE = "/profile/proxy-action-list/proxy-action/smtp/sslfilter/client/ecdhe";

    public static final String VERSION_SPECIFIC_SMTP_SERVER_ECDHE = "/profile/proxy-action-list/proxy-action/smtp/sslfilter/server/ecdhe";

    public static final String VERSION_SPECIFIC_HTTPS_CLIENT_ECDHE = "/profile/proxy-action-list/proxy-action/https/sslfilter/client/ecdhe";

    public static final String VERSION_SPECIFIC_HTTPS_SERVER_ECDHE = "/profile/proxy-action-list/proxy-action/https/sslfilter/server/ecdhe";

    public static final String VERSION_SPECIFIC_WB_SETTINGS = "/profile/system-parameters/webblocker-proxy-server";

    /**
     * The four log server type paths open the 11.12 rows.
     */
    public static final String VERSION_SPECIFIC_PRIMARY_LOG_SERVER_TYPE = "/profile/system-parameters/common-logging/log-server/type";

    public static final String VERSION_SPECIFIC_BACKUP_LOG_SERVER_TYPE = "/profile/system-parameters/common-logging/backup-log-server-list/backup-log-server/type";

    public static final String VERSION_SPECIFIC_SECONDARY_LOG_SERVER_TYPE = "/profile/system-parameters/common-logging/secondary-log-server/type";

    public static final String VERSION_SPECIFIC_SECONDARY_BACKUP_LOG_SERVER_TYPE = "/profile/system-parameters/common-logging/secondary-backup-log-server-list/secondary-backup-log-server/type";

    public static final String VERSION_SPECIFIC_TCR_SETTINGS = "/profile/threat-correlation";

    public static final String VERSION_SPECIFIC_CONNECTWISE_SETTINGS = "/profile/connectwise";

    /**
     * The only entry of the 11.12.2 rows. Its plain form is one of the AUTH_GLOBAL_SETTINGS_XML
     * children.
     */
    public static final String VERSION_SPECIFIC_MGMT_ACCT_LOCKOUT = "/profile/system-parameters/auth-global-setting/mgmt-acct-lockout";

    /**
     * Base path of the auth domain matched by name. Its lockout and min-password-length children
     * share one OTHER key in parseXpaths. They get base_version 11.12.2 and 12.2.1 through
     * XPATH_VERSION_RESTRICTION_LIST.
     */
    public static final String FIREBOX_DB_DOMAIN = "/auth-domain-list/auth-domain[name=\"Firebox-DB\"]";

    /**
     * Matched by exact text in parseXpaths, before the general auth-domain prefix branch.
     */
    public static final String FIREBOX_DB_DOMAIN_LOCKOUT = FIREBOX_DB_DOMAIN + "/firebox/lockout";

    /**
     * The base_version of the lockout row in XPATH_VERSION_RESTRICTION_LIST.
     */
    public static final String FIREBOX_DB_DOMAIN_LOCKOUT_BASE_VERSION = "11.12.2";

    /**
     * A 12.0 entry. Its plain form starts every path that XPATH_CREATE_PARENT_LIST marks with
     * create_parent.
     */
    public static final String VERSION_SEPECIFIC_WB_GLOBAL_SETTING_XML = "/profile/system-parameters/webblocker-global-setting";

    public static final String VERSION_SPECIFIC_APT_SERVER_CREDENTIAL = "/profile/system-parameters/apt/server/credential";

    /**
     * The first path of the 12.0 rows. The same proxy-type-attr filter identifies content actions
     * in DELETION_LIST_XPATHS.
     */
    public static final String VERSION_SPECIFIC_HTTP_CONTENT_ACTION = "/profile/proxy-action-list/proxy-action[proxy-type-attr=\"server, CONTENT\"]";

    public static final String VERSION_SPECIFIC_IMAP_PROXY_ACTION = "/profile/proxy-action-list/proxy-action[proxy-type=19]";

    public static final String VERSION_SPECIFIC_IMAP_PROXY_SERVICE = "/profile/service-list/service[proxy-type=\"IMAP\"]";

    public static final String VERSION_SPECIFIC_SMTP_APT_ALLOW_PENDING_FILE = "/profile/proxy-action-list/proxy-action/smtp/apt-allow-pending-file";

    public static final String VERSION_SPECIFIC_CONNECTWISE_TICKET_PRIORITY_SETTINGS = "/profile/connectwise/cw-server/ticket-priority";

    /**
     * Has no /profile prefix, as in the 12.0 rows. Its plain form maps to "Default Packet
     * Handling".
     */
    public static final String VERSION_SPECIFIC_DEFAULT_PACKET_HANDLING_XML = "/system-parameters/dos-prevention";

    /**
     * The ten too-large and encrypted antivirus paths for the five proxies start the 12.0.1 rows.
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

    /**
     * The first entry of the 12.1 rows, with the same text as written there.
     */
    public static final String VERSION_SPECIFIC_TLS_PROFILES = "/profile/tls-profile-lst";

    public static final String VERSION_SPECIFIC_PROXY_IMAPS = "/profile/proxy-action-list/proxy-action/imap/message/imaps";

    public static final String VERSION_SPECIFIC_PROXY_TCP_UDP_IMAP =
            "/profile/proxy-action-list/proxy-action/outgoing/protocols/rule[pattern=\"imap\"]";

    public static final String VERSION_SPECIFIC_PROXY_TCP_UDP_REDIRECT_IMAPS =
            "/profile/proxy-action-list/proxy-action/outgoing/redirect-imaps";

    public static final String VERSION_SPECIFIC_SERVICE_IMAPS_PORT =
            "/profile/service-list/service[proxy-type=\"IMAP\"]/service-item/member[tls-port=\"true\"]";

    /**
     * The tls-setting paths for abs-policies and policies are both 12.1 entries.
     */
    public static final String VERSION_SPECIFIC_ABS_POLICY_TLS_SETTING = "/profile/abs-policy-list/abs-policy/tls-setting";

    public static final String VERSION_SPECIFIC_POLICY_TLS_SETTING = "/profile/policy-list/policy/tls-setting";

    public static final String VERSION_SPECIFIC_HTTPS_EXC_OVERRIDE =
            "/profile/https-exception-override-list";

    public static final String VERSION_SPECIFIC_HTTPS_DPI_EXCEPTION =
            "/profile/proxy-action-list/proxy-action/https/dpi-exception";

    public static final String VERSION_SPECIFIC_ACCESS_PORTAL_LOG =
        "/profile/system-parameters/trace-conf/trace-item[trace-type=52]";

    public static final String VERSION_SPECIFIC_HTTPS_TLS_PROFILE =
            "/profile/proxy-action-list/proxy-action/https/tls-profile";

    /**
     * An 12.1.1 entry, together with the https tls-profile and dnswatch paths.
     */
    public static final String VERSION_SPECIFIC_WB_CACHE_PROXY_ENABLED_XML = "/profile/system-parameters/webblocker-global-setting/cache/proxy-enabled";

    public static final String VERSION_SEPECIFIC_DNSWATCH_XML = "/profile/system-parameters/dnswatch";

    /**
     * The first path of the 12.2 rows. Its plain form is the webblocker-servers container that is
     * always written into the value-0 group.
     */
    public static final String VERSION_SEPECIFIC_ON_PREMISES_SERVERS_GLOBAL_XML = "/profile/system-parameters/webblocker-global-setting/webblocker-servers";

    public static final String VERSION_SEPECIFIC_ON_PREMISES_SERVERS_WB_XML = "/profile/proxy-helper-list/proxy-helper/webblocker/local-server";

    public static final String VERSION_SEPECIFIC_GAV_DUAL_SCAN_SIG_UPDATE_XML = "/profile/signature-update/services/IAV";

    public static final String VERSION_SEPECIFIC_SYS_PARAMS_ANTIVIRUS_XML = "/profile/system-parameters/antivirus";

    /**
     * A 12.2 entry. Its plain form maps to "HostOut", which decides whether the fixed-name policy
     * xpaths are added.
     */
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
     * Joins two literals. The result equals the 12.2 entry that ends in snmp-v3/auth-pass-enc.
     */
    public static final String VERSION_SPECIFIC_SNMP_PROTOCOL_V3_AUTH_PASS_ENC_XML =
            "/profile/system-parameters/snmp-conf/snmp-protocol/" + "snmp-v3/auth-pass-enc";

    /**
     * Same join for priv-pass-enc, also a 12.2 entry.
     */
    public static final String VERSION_SPECIFIC_SNMP_PROTOCOL_V3_PRIV_PASS_ENC_XML =
            "/profile/system-parameters/snmp-conf/snmp-protocol/" + "snmp-v3/priv-pass-enc";

    public static final String VERSION_SEPECIFIC_SYS_PARAMS_FILE_EXCEPTIONS_XML = "/profile/system-parameters/file-exceptions";

    /**
     * Gets base_version 12.2.1 through XPATH_VERSION_RESTRICTION_LIST and shares an OTHER key with
     * the lockout path.
     */
    public static final String FIREBOX_DB_DOMAIN_MIN_PASSWD_LEN_XML =
            "/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/min-password-length";

    /**
     * The base_version on the min-password-length restriction row.
     */
    public static final String FIREBOX_DB_DOMAIN_MIN_PASSWD_LEN_BASE_VERSION = "12.2.1";

    /**
     * The only entry of the 12.2.1 rows.
     */
    public static final String VERSION_SEPECIFIC_HTTP_SAFE_SEARCH_LEVEL_XML = "/profile/proxy-action-list/proxy-action/http/request/safe-search-level";

    public static final String VERSION_SEPECIFIC_WB_OVERRIDE_LOG_XML = "/profile/proxy-helper-list/proxy-helper/webblocker/override/log";

    public static final String VERSION_SEPECIFIC_WB_OVERRIDE_ALARM_XML = "/profile/proxy-helper-list/proxy-helper/webblocker/override/alarm";

    /**
     * A 12.3 entry. Its plain form is one of the integration roots matched by exact text.
     */
    public static final String VERSION_SPECIFIC_TIGERPAW_SETTINGS = "/profile/tigerpaw";

    public static final String VERSION_SPECIFIC_IPv6_SSO_AGENT_LIST = "/profile/system-parameters/single-sign-on/agent-list/agent[type=\"2\"]";

    public static final String VERSION_SPECIFIC_NETWORK_IP6_SSO_EXCEPTION_LIST = "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"4\"]" ;

    public static final String VERSION_SPECIFIC_HOST_IP6_SSO_EXCEPTION_LIST = "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"5\"]";

    public static final String VERSION_SPECIFIC_RANGE_IP6_SSO_EXCEPTION_LIST = "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"6\"]";

    //IMAP STARTTLS new tag
    public static final String VERSION_SPECIFIC_IMAP_STARTTLS = "/profile/proxy-action-list/proxy-action/imap/protocol/starttls";

    //Webblocker Global Exception
    public static final String VERSION_SEPECIFIC_WB_GLOBAL_EXCEPTION_LIST_XML =
            "/profile/webblocker-global-exception-list";

    public static final String VERSION_SEPECIFIC_WB_GLOBAL_EXCEPTION_XML =
            "/profile/proxy-helper-list/proxy-helper/webblocker/global-exception";

    public static final String VERSION_SEPECIFIC_TCP_UDP_PROXY_TIMEOUTS_XML =
            "/profile/proxy-action-list/proxy-action/outgoing/timeout";

    //GeoIP Based Blocking
    public static final String VERSION_SPECIFIC_GEO_ACTION =
            "/profile/geolocation-blocking/geo-action-list";

    /**
     * These three are 12.3 entries. The SD-WAN templates above use the unprefixed forms of the
     * same paths.
     */
    public static final String VERSION_SPECIFIC_POLICY_SDWAN =
            "/profile/policy-list/policy/sdwan-action";

    public static final String VERSION_SPECIFIC_ABS_POLICY_SDWAN =
            "/profile/abs-policy-list/abs-policy/settings/sdwan-action";

    public static final String VERSION_SPECIFIC_SDWAN_ACTION_LIST =
            "/profile/sdwan-action-list";

    /**
     * Same value as the base_version on the domain-name, dns-server-list and wins-server-list
     * restriction rows. parseXpaths maps all three paths to one DNS/WINS key.
     */
    public static final String SYS_DNS_WINS_BASE_VERSION = "12.0";

    /**
     * The 12.5 rows begin with the http warn-message path and then list the webblocker override
     * and category flag paths.
     */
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

    /**
     * The only entry of the 12.5.4 rows.
     */
    public static final String VERSION_SPECIFIC_SERVER_REGION_CLOUDMARK_XML =
            "/profile/proxy-helper-list/proxy-helper/ctspam/server-region";

    /**
     * The /profile form is the only entry of the 12.6 rows.
     */
    public static final String VERSION_SPECIFIC_HOST_SENSOR_ENFORCEMENT_XML =
            "/profile/system-parameters/mobile-vpn-enforcement";

    /**
     * The unprefixed form that parseXpaths matches exactly to "Host Sensor Enforcement".
     */
    public static final String HOST_SENSOR_ENFORCEMENT_XML =
            "/system-parameters/mobile-vpn-enforcement";

    /**
     * The four source-port paths for policies and abs-policies make up the 12.6.2 rows.
     */
    public static final String VERSION_SPECIFIC_SOURCE_PORT_ENABLED_POLICY_XML=
            "/profile/policy-list/policy/source-port-enabled";

    public static final String VERSION_SPECIFIC_SOURCE_PORT_LIST_POLICY_XML=
            "/profile/policy-list/policy/source-port-list";

    public static final String VERSION_SPECIFIC_SOURCE_PORT_ENABLED_ABSPOLICY_XML=
            "/profile/abs-policy-list/abs-policy/source-port-enabled";

    public static final String VERSION_SPECIFIC_SOURCE_PORT_LIST_ABSPOLICY_XML=
            "/profile/abs-policy-list/abs-policy/source-port-list";

    /**
     * The only entry of the 12.6.3 rows.
     */
    public static final String VERSION_SPECIFIC_LOG_RATE_XML=
    "/profile/alarm-action-list/alarm-action-sub-list/alarms/alarm-action/log-rate";

    /**
     * A 12.7 entry. Its plain form is one of the AUTH_GLOBAL_SETTINGS_XML children.
     */
    public static final String VERSION_SPECIFIC_DEFAULT_MGMT_AUTH_DOMAIN=
        "/profile/system-parameters/auth-global-setting/mgmt-default-auth-domain";

    public static final String VERSION_SPECIFIC_HDE_SIGNATURE_UPDATE = "/profile/signature-update/services/HDE";

    
    public static final String VERSION_SPECIFIC_APT_SUBMIT_PDF_XML="/profile/system-parameters/apt/submit-pdf";

 

    public static final String VERSION_SPECIFIC_APT_PROXY_SERVER_XML="/profile/system-parameters/apt/proxy-server";

    public static final String VERSION_SPECIFIC_DAAS_CLIENT_LOG =
        "/profile/system-parameters/trace-conf/trace-item[trace-type=53]";

    
    
    /**
     * The two geo-deny-page paths form the 12.8 rows.
     */
    public static final String  VERSION_SPECIFIC_POLICY_GEO_DENY_PAGE ="/profile/policy-list/policy/geo-deny-page";

    public static final String  VERSION_SPECIFIC_ABS_POLICY_GEO_DENY_PAGE ="/profile/abs-policy-list/abs-policy/settings/geo-deny-page";

    /**
     * The four tor-blocking paths are in the 12.8.1 rows of VERSION_SPECIFIC_LIST and
     * VERSION_SPECIFIC_LIST_113, but in a 12.5.10 row of the 12.5.x list.
     */
    public static final String VERSION_SPECIFIC_TOR_SIGNATURE_UPDATE ="/profile/signature-update/services/TOR";

    public static final String VERSION_SPECIFIC_POLICY_TOR_BLOCK ="/profile/policy-list/policy/tor-block-enabled";

    public static final String VERSION_SPECIFIC_ABS_POLICY_TOR_BLOCK ="/profile/abs-policy-list/abs-policy/settings/tor-block-enabled";

    public static final String VERSION_SPECIFIC_TOR_BLOCKING_XML = "/profile/system-parameters/tor-blocking";

    /**
     * The 12.10 rows hold this path and the http websocket path.
     */
    public static final String VERSION_SPECIFIC_CA_ISSUERS_FETCHING = "/profile/tls-profile-list/tls-profile/ca-issuers";

    
    public static final String VERSION_SPECIFIC_WEB_SOCKET =
            "/profile/proxy-action-list/proxy-action/http/websocket";

    
    //login lockout support
    public static final String VERSION_SPECIFIC_LOGIN_LOCKOUT =
        "/profile/system-parameters/auth-global-setting/brute-force-protection";

    public static final String  VERSION_SPECIFIC_THREAT_TELEMETRY ="/profile/system-parameters/wgsync/threat_telemetry";

    
    /**
     * The two entries of the 12.11.1 rows, the last row of every version-specific list.
     */
    public static final String  VERSION_SPECIFIC_REQUIRE_MSG_AUTH_ATTR ="/profile/auth-domain-list/auth-domain/radius/require-msg-auth-attr";

    public static final String  VERSION_SPECIFIC_MODEM_IP_NODE_TYPE ="/profile/system-parameters/modem/ip-node-type";

    /**
     * List of XPaths that only apply to specific firmware versions. Each row starts with the
     * version string, followed by the XPaths for that version.
     */
    public static final String[][] VERSION_SPECIFIC_LIST = new String[][]{
            {"11.3", "/profile/system-parameters/trace-conf/trace-item[trace-type=35]"},
            {"11.3.2", "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"3\"]",
                    "/profile/proxy-action-list/proxy-action/smtp/envelope/log-deny"},
            {"11.3.3", "/profile/proxy-action-list/proxy-action/https/sslfilter/client[type=\"SSL_V23i\"]",
                    "/profile/proxy-action-list/proxy-action/https/sslfilter/server[type=\"SSL_V23i\"]"},
            {"11.4", "/profile/system-parameters/terminal-service"},
            {"11.4.1", "/profile/proxy-action-list/proxy-action/http/request/safe-search"},
            {"11.5.1", "/profile/proxy-action-list/proxy-action/smtp/sslfilter",
                    "/profile/proxy-action-list/proxy-action/smtp/ocsp",
                    "/profile/proxy-action-list/proxy-action/smtp/encryption",
                    "/profile/proxy-action-list/proxy-action/diag-log-level",
                    "/profile/proxy-helper-list/proxy-helper/diag-log-level",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=36]",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=37]"},
            {"11.6", "/profile/system-parameters/auth-global-setting/redirect-hostname",
                    "/profile/proxy-action-list/proxy-action/sip/regTimeout"},
            {"11.6.3", "/profile/system-parameters/lsd/feature-key-auto-sync"},
            {"11.7", "/profile/system-parameters/ips/full-scan-mode",
                    "/profile/policy-tag-list",
                    "/profile/abs-policy-list/abs-policy/tag-list",
                    "/profile/policy-filter-list",
                    "/profile/system-parameters/auth-global-setting/login-setting",
                    "/profile/auth-group-list/auth-group/enable-login-setting",
                    "/profile/auth-group-list/auth-group/login-setting",
                    "/profile/proxy-helper-list/proxy-helper/webblocker/use-cloud-service",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=38]"},
            {"11.7.1", "/profile/proxy-helper-list/proxy-helper/ctspam/confirmed-spam-threshold",
                    "/profile/proxy-helper-list/proxy-helper/ctspam/suspected-spam-threshold",
                    "/profile/proxy-helper-list/proxy-helper/ctspam/dnsbl-max-domains",
                    "/profile/proxy-helper-list/proxy-helper/ctspam/enable-direct-dns",
                    "/profile/proxy-helper-list/proxy-helper/ctspam/enable-dns-cache",
                    "/profile/proxy-helper-list/proxy-helper/ctspam/rbl-max-ips"},
            {"11.7.2", "/profile/proxy-action-list/proxy-action/smtp/message/maximum-header-size"},
            {"11.7.3", "/profile/system-parameters/wgsync", "/profile/nat-list/nat[type=\"7\"]/nat-item/member/ip",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=39]",
                    "/profile/system-parameters/log-conf/remote-syslog/remote-syslog-server-port"},
            {"11.8", "/profile/system-parameters/dlp",
                    "/profile/dlp-sensor-list/dlp-sensor",
                    "/profile/proxy-action-list/proxy-action/http/dlp-sensor-list",
                    "/profile/proxy-action-list/proxy-action/ftp/dlp-sensor-list",
                    "/profile/proxy-action-list/proxy-action/smtp/dlp-sensor-list",
                    "/profile/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"9\"]",
                    "/profile/signature-update/services/DLP",
                    "/profile/proxy-action-list/proxy-action/http/request/youtube-for-school",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=40]",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=41]",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=42]",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=43]"},
            {"11.8.1", "/profile/system-parameters/auth-global-setting/firebox-user-case-sensitivity",
                    "/profile/proxy-action-list/proxy-action/https/allow-non-ssl"},
            {"11.9", "/profile/abs-policy-list/abs-policy/settings/forward-traffic-mgmt",
                    "/profile/abs-policy-list/abs-policy/settings/reverse-traffic-mgmt",
                    "/profile/policy-list/policy/forward-traffic-mgmt",
                    "/profile/policy-list/policy/reverse-traffic-mgmt",
                    "/profile/app-action-list/app-action/fallthrough-traffic-mgmt",
                    "/profile/app-action-list/app-action/allow-list/app/traffic-mgmt",
                    "/profile/system-parameters/apt",
                    "/profile/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"10\"]",
                    "/profile/proxy-action-list/proxy-action/ftp/apt-enabled",
                    "/profile/proxy-action-list/proxy-action/http/apt-enabled",
                    "/profile/proxy-action-list/proxy-action/smtp/apt-enabled",
                    "/profile/dlp-sensor-list/dlp-sensor/content-rule-list/content-rule[ccl-name=\"wgUserCustomRule1\"]",
                    "/profile/auth-domain-list/auth-domain/ldap/timeout"},
            {"11.9.3", "/profile/system-parameters/wgsync/fault_upload"},
            {"11.9.4", "/profile/proxy-action-list/proxy-action/https/wb-inspect",
                    "/profile/proxy-action-list/proxy-action/ftp/request/limits/logins/expires",
                    "/profile/system-parameters/snmp-conf/alg-nat"},
            {"11.10", "/profile/system-parameters/certificate/ca-auto-update",
                    "/profile/policy-list/policy/quota-enabled",
                    "/profile/abs-policy-list/abs-policy/settings/quota-enabled",
                    "/profile/system-parameters/quota-conf",
                    "/profile/quota-rule-list",
                    "/profile/quota-action-list",
                    "/profile/system-parameters/single-sign-on/sso-through-bovpn",
                    "/profile/system-parameters/common-logging/secondary-log-server",
                    "/profile/system-parameters/common-logging/secondary-backup-log-server-list",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=44]",
                    "/profile/system-parameters/ntp-conf/ntp-query-enabled"},
            {"11.10.1", "/profile/system-parameters/auth-global-setting/mgmt-multi-rw-session",
                    "/profile/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"Service-Expired\"]"},
            {"11.10.2", "/profile/system-parameters/apt/server"},
            {"11.10.5", "/profile/proxy-action-list/proxy-action/pop3/apt-enabled",
                    "/profile/abs-policy-list/abs-policy/settings/log-for-report",
                    "/profile/policy-list/policy/log-for-report"},
            {"11.11", "/system-parameters/radius-sso", "/profile/service-list/service[proxy-type=\"EXPLICIT\"]",
                    "/profile/service-list/service[name=\"WG-PAC-File-Download\"]",
                    "/profile/proxy-action-list/proxy-action[proxy-type-attr=\"client, EXPLICIT\"]",
                    "/profile/proxy-action-list/proxy-action/https/google-apps-domains",
                    "/profile/endpoint-security",
                    "/profile/alias-list/alias/alias-member-list/alias-member/device",
                    "/profile/device-group-list",
                    "/profile/abs-policy-list/abs-policy/settings/non-compliant-drop",
                    "/profile/abs-policy-list/abs-policy/settings/compliance-check",
                    "/profile/policy-list/policy/non-compliant-drop",
                    "/profile/policy-list/policy/compliance-check",
                    "/profile/system-parameters/botnet-detection",
                    "/profile/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"1\"]",
                    "/profile/signature-update/services/Botnet",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=45]",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=46]",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=47]",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=48]",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=49]",
                    "/profile/system-parameters/apt/log-clean"},
            {"11.11.2", "/profile/proxy-action-list/proxy-action/smtp/message/add-xwgrd-headers"},
            {"11.11.4", "/profile/proxy-action-list/proxy-action/smtp/sslfilter/client/ecdhe",
                    "/profile/proxy-action-list/proxy-action/smtp/sslfilter/server/ecdhe",
                    "/profile/proxy-action-list/proxy-action/https/sslfilter/client/ecdhe",
                    "/profile/proxy-action-list/proxy-action/https/sslfilter/server/ecdhe"},
            {"11.12", "/profile/system-parameters/common-logging/log-server/type",
                    "/profile/system-parameters/common-logging/backup-log-server-list/backup-log-server/type",
                    "/profile/system-parameters/common-logging/secondary-log-server/type",
                    "/profile/system-parameters/common-logging/secondary-backup-log-server-list/secondary-backup-log-server/type",
                    "/profile/system-parameters/webblocker-proxy-server",
                    "/profile/geolocation-blocking",
                    "/profile/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"2\"]",
                    "/profile/signature-update/services/Geolocation",
                    "/profile/threat-correlation",
                    "/profile/connectwise"},
            {"11.12.2", "/profile/system-parameters/auth-global-setting/mgmt-acct-lockout"},
            {"11.12.4", "/profile/system-parameters/apt/server/credential"},
            {"12.0", "/profile/proxy-action-list/proxy-action[proxy-type-attr=\"server, CONTENT\"]",
                    "/profile/system-parameters/webblocker-global-setting",
                    "/profile/proxy-action-list/proxy-action[proxy-type=19]",
                    "/profile/service-list/service[proxy-type=\"IMAP\"]",
                    "/profile/proxy-action-list/proxy-action/smtp/apt-allow-pending-file",
                    "/profile/connectwise/cw-server/ticket-priority",
                    "/system-parameters/dos-prevention"},
            {"12.0.1", "/profile/proxy-action-list/proxy-action/ftp/anti-virus/too-large",
                    "/profile/proxy-action-list/proxy-action/ftp/anti-virus/encrypted",
                    "/profile/proxy-action-list/proxy-action/http/anti-virus/too-large",
                    "/profile/proxy-action-list/proxy-action/http/anti-virus/encrypted",
                    "/profile/proxy-action-list/proxy-action/smtp/anti-virus/too-large",
                    "/profile/proxy-action-list/proxy-action/smtp/anti-virus/encrypted",
                    "/profile/proxy-action-list/proxy-action/pop3/anti-virus/too-large",
                    "/profile/proxy-action-list/proxy-action/pop3/anti-virus/encrypted",
                    "/profile/proxy-action-list/proxy-action/imap/anti-virus/too-large",
                    "/profile/proxy-action-list/proxy-action/imap/anti-virus/encrypted",
                    "/profile/connectwise/cw-server/service-board",
                    "/profile/connectwise/cw-server/existing-configuration",
                    "/profile/autotask"},
            {"12.1", "/profile/tls-profile-lst",
                    "/profile/proxy-action-list/proxy-action/imap/message/imaps",
                    "/profile/proxy-action-list/proxy-action/outgoing/protocols/rule[pattern=\"imap\"]",
                    "/profile/proxy-action-list/proxy-action/outgoing/redirect-imaps",
                    "/profile/service-list/service[proxy-type=\"IMAP\"]/service-item/member[tls-port=\"true\"]",
                    "/profile/abs-policy-list/abs-policy/tls-setting",
                    "/profile/policy-list/policy/tls-setting",
                    "/profile/https-exception-override-list",
                    "/profile/proxy-action-list/proxy-action/https/dpi-exception",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=52]"},
            {"12.1.1", "/profile/system-parameters/webblocker-global-setting/cache/proxy-enabled",
                    "/profile/proxy-action-list/proxy-action/https/tls-profile",
                    "/profile/system-parameters/dnswatch"},
            {"12.2", "/profile/system-parameters/webblocker-global-setting/webblocker-servers",
                    "/profile/proxy-helper-list/proxy-helper/webblocker/local-server",
                    "/profile/signature-update/services/IAV",
                    "/profile/system-parameters/antivirus",
                    "/profile/system-parameters/single-sign-on/agent-list",
                    "/profile/system-parameters/single-sign-on/keepalive-interval",
                    "/profile/system-parameters/single-sign-on/keepalive-timeout",
                    "/profile/proxy-action-list/proxy-action/pop3/message/pop3s",
                    "/profile/proxy-action-list/proxy-action/outgoing/protocols/rule[pattern=\"pop3\"]",
                    "/profile/proxy-action-list/proxy-action/outgoing/redirect-pop3s",
                    "/profile/service-list/service[proxy-type=\"POP3\"]/service-item/member[tls-port=\"true\"]",
                    "/profile/proxy-action-list/proxy-action/smtp/smtps",
                    "/profile/proxy-action-list/proxy-action/smtp/tls-profile",
                    "/profile/proxy-action-list/proxy-action/outgoing/protocols/rule[pattern=\"smtp\"]",
                    "/profile/proxy-action-list/proxy-action/outgoing/redirect-smtps",
                    "/profile/service-list/service[proxy-type=\"SMTP\"]/service-item/member[tls-port=\"true\"]",
                    "/profile/policy-list/policy/geo-action",
                    "/profile/abs-policy-list/abs-policy/settings/geo-action",
                    "/profile/system-parameters/misc-global-setting/control-hostout-traffic",
                    "/profile/system-parameters/snmp-conf/snmp-protocol/snmp-v3/auth-pass-enc",
                    "/profile/system-parameters/snmp-conf/snmp-protocol/snmp-v3/priv-pass-enc",
                    "/profile/system-parameters/file-exceptions"},
            {"12.2.1", "/profile/proxy-action-list/proxy-action/http/request/safe-search-level"},
            {"12.3", "/profile/proxy-helper-list/proxy-helper/webblocker/override/log",
                    "/profile/proxy-helper-list/proxy-helper/webblocker/override/alarm",
                    "/profile/tigerpaw",
                    "/profile/system-parameters/single-sign-on/agent-list/agent[type=\"2\"]",
                    "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"4\"]",
                    "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"5\"]",
                    "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"6\"]",
                    "/profile/proxy-action-list/proxy-action/imap/protocol/starttls",
                    "/profile/webblocker-global-exception-list",
                    "/profile/proxy-helper-list/proxy-helper/webblocker/global-exception",
                    "/profile/proxy-action-list/proxy-action/outgoing/timeout",
                    "/profile/geolocation-blocking/geo-action-list",
                    "/profile/policy-list/policy/sdwan-action",
                    "/profile/abs-policy-list/abs-policy/settings/sdwan-action",
                    "/profile/sdwan-action-list"},
            {"12.5", "/profile/proxy-action-list/proxy-action/http/warn-message",
                    "/profile/proxy-helper-list/proxy-helper/webblocker/override/type",
                    "/profile/proxy-helper-list/proxy-helper/webblocker/override/wb-user-group-list",
                    "/profile/proxy-helper-list/proxy-helper/webblocker/categories/rule/flag",
                    "/profile/proxy-helper-list/proxy-helper/webblocker/categories/fallthrough/flag"},
            {"12.5.4", "/profile/proxy-helper-list/proxy-helper/ctspam/server-region"},
            {"12.6", "/profile/system-parameters/mobile-vpn-enforcement"},
            {"12.6.2", "/profile/policy-list/policy/source-port-enabled",
                    "/profile/policy-list/policy/source-port-list",
                    "/profile/abs-policy-list/abs-policy/source-port-enabled",
                    "/profile/abs-policy-list/abs-policy/source-port-list"},
            {"12.6.3", "/profile/alarm-action-list/alarm-action-sub-list/alarms/alarm-action/log-rate"},
            {"12.7", "/profile/system-parameters/auth-global-setting/mgmt-default-auth-domain",
                    "/profile/signature-update/services/HDE",
                    "/profile/system-parameters/apt/submit-pdf",
                    "/profile/system-parameters/apt/proxy-server",
                    "/profile/system-parameters/trace-conf/trace-item[trace-type=53]"},
            {"12.8", "/profile/policy-list/policy/geo-deny-page",
                    "/profile/abs-policy-list/abs-policy/settings/geo-deny-page"},
            {"12.8.1", "/profile/signature-update/services/TOR",
                    "/profile/policy-list/policy/tor-block-enabled",
                    "/profile/abs-policy-list/abs-policy/settings/tor-block-enabled",
                    "/profile/system-parameters/tor-blocking"},
            {"12.10", "/profile/tls-profile-list/tls-profile/ca-issuers",
                    "/profile/proxy-action-list/proxy-action/http/websocket"},
            {"12.10.4", "/profile/system-parameters/auth-global-setting/brute-force-protection"},
            {"12.11", "/profile/system-parameters/wgsync/threat_telemetry"},
            {"12.11.1", "/profile/auth-domain-list/auth-domain/radius/require-msg-auth-attr",
                    "/profile/system-parameters/modem/ip-node-type"},
    };

    /**
     * xmlInheritanceSettings picks this variant when is114Mode() is true and
     * ConfigUtils.isOSCompat_12_6_plus is false. It holds the same rows as VERSION_SPECIFIC_LIST,
     * except that the four tor-blocking paths sit under 12.5.10 instead of 12.8.1.
     * VERSION_SPECIFIC_LIST_113, used when is114Mode() is false, moves the two spam threshold
     * paths into an 11.3.6 row and leaves youtube-for-school out of its 11.8 row.
     */
    public static final String[][] VERSION_SPECIFIC_LIST_12_5_x =
    {
        {
            "11.3",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=35]",
        },
        {
            "11.3.2",
            "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"3\"]",
            "/profile/proxy-action-list/proxy-action/smtp/envelope/log-deny"
        },
        {
            "11.3.3",
            "/profile/proxy-action-list/proxy-action/https/sslfilter/client[type=\"SSL_V23i\"]",
            "/profile/proxy-action-list/proxy-action/https/sslfilter/server[type=\"SSL_V23i\"]"
        },
        {
            "11.4", 
            "/profile/system-parameters/terminal-service"
        },
        {
            "11.4.1", 
            "/profile/proxy-action-list/proxy-action/http/request/safe-search"
        },
        {
            "11.5.1",
            "/profile/proxy-action-list/proxy-action/smtp/sslfilter",
            "/profile/proxy-action-list/proxy-action/smtp/ocsp",
            "/profile/proxy-action-list/proxy-action/smtp/encryption",
            "/profile/proxy-action-list/proxy-action/diag-log-level",
            "/profile/proxy-helper-list/proxy-helper/diag-log-level",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=36]",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=37]"
        },
        {
            "11.6",
            "/profile/system-parameters/auth-global-setting/redirect-hostname",
            "/profile/proxy-action-list/proxy-action/sip/regTimeout"
        },
        {
            "11.6.3", 
            "/profile/system-parameters/lsd/feature-key-auto-sync"
        },
        {
            "11.7",
            "/profile/system-parameters/ips/full-scan-mode",
            "/profile/policy-tag-list",
            "/profile/abs-policy-list/abs-policy/tag-list",
            "/profile/policy-filter-list",
            "/profile/system-parameters/auth-global-setting/login-setting",
            "/profile/auth-group-list/auth-group/enable-login-setting",
            "/profile/auth-group-list/auth-group/login-setting",
            "/profile/proxy-helper-list/proxy-helper/webblocker/use-cloud-service",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=38]"
        },
        {
            "11.7.1",
            "/profile/proxy-helper-list/proxy-helper/ctspam/confirmed-spam-threshold",
            "/profile/proxy-helper-list/proxy-helper/ctspam/suspected-spam-threshold",
            "/profile/proxy-helper-list/proxy-helper/ctspam/dnsbl-max-domains",
            "/profile/proxy-helper-list/proxy-helper/ctspam/enable-direct-dns",
            "/profile/proxy-helper-list/proxy-helper/ctspam/enable-dns-cache",
            "/profile/proxy-helper-list/proxy-helper/ctspam/rbl-max-ips",
        },
        {
            "11.7.2", 
            "/profile/proxy-action-list/proxy-action/smtp/message/maximum-header-size"
        },
        {
            "11.7.3",
            "/profile/system-parameters/wgsync",
            "/profile/nat-list/nat[type=\"7\"]/nat-item/member/ip",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=39]",
            "/profile/system-parameters/log-conf/remote-syslog/remote-syslog-server-port"
        },
        {
            "11.8",
            "/profile/system-parameters/dlp",
            "/profile/dlp-sensor-list/dlp-sensor",
            "/profile/proxy-action-list/proxy-action/http/dlp-sensor-list",
            "/profile/proxy-action-list/proxy-action/ftp/dlp-sensor-list",
            "/profile/proxy-action-list/proxy-action/smtp/dlp-sensor-list",
            "/profile/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"9\"]",
            "/profile/signature-update/services/DLP",
            "/profile/proxy-action-list/proxy-action/http/request/youtube-for-school",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=40]",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=41]",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=42]",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=43]",
        },
        {
            "11.8.1",
            "/profile/system-parameters/auth-global-setting/firebox-user-case-sensitivity",
            "/profile/proxy-action-list/proxy-action/https/allow-non-ssl"
        },
        {
            "11.9",
            "/profile/abs-policy-list/abs-policy/settings/forward-traffic-mgmt",
            "/profile/abs-policy-list/abs-policy/settings/reverse-traffic-mgmt",
            "/profile/policy-list/policy/forward-traffic-mgmt",
            "/profile/policy-list/policy/reverse-traffic-mgmt",
            "/profile/app-action-list/app-action/fallthrough-traffic-mgmt",
            "/profile/app-action-list/app-action/allow-list/app/traffic-mgmt",
            "/profile/system-parameters/apt",
            "/profile/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"10\"]",
            "/profile/proxy-action-list/proxy-action/ftp/apt-enabled",
            "/profile/proxy-action-list/proxy-action/http/apt-enabled",
            "/profile/proxy-action-list/proxy-action/smtp/apt-enabled",
            "/profile/dlp-sensor-list/dlp-sensor/content-rule-list/content-rule[ccl-name=\"wgUserCustomRule1\"]",
            "/profile/auth-domain-list/auth-domain/ldap/timeout"
        },
        {
            "11.9.3", 
            "/profile/system-parameters/wgsync/fault_upload"
        },
        {
            "11.9.4",
            "/profile/proxy-action-list/proxy-action/https/wb-inspect",
            "/profile/proxy-action-list/proxy-action/ftp/request/limits/logins/expires",
            "/profile/system-parameters/snmp-conf/alg-nat"
        },
        {
            "11.10",
            "/profile/system-parameters/certificate/ca-auto-update",
            "/profile/policy-list/policy/quota-enabled",
            "/profile/abs-policy-list/abs-policy/settings/quota-enabled",
            "/profile/system-parameters/quota-conf",
            "/profile/quota-rule-list",
            "/profile/quota-action-list",
            "/profile/system-parameters/single-sign-on/sso-through-bovpn",
            "/profile/system-parameters/common-logging/secondary-log-server",
            "/profile/system-parameters/common-logging/secondary-backup-log-server-list",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=44]",
            "/profile/system-parameters/ntp-conf/ntp-query-enabled"
        },
        {
            "11.10.1",
            "/profile/system-parameters/auth-global-setting/mgmt-multi-rw-session",
            "/profile/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"Service-Expired\"]"
        },
        {
            "11.10.2",
            "/profile/system-parameters/apt/server"
        },
        {
            "11.10.5",
            "/profile/proxy-action-list/proxy-action/pop3/apt-enabled",
            "/profile/abs-policy-list/abs-policy/settings/log-for-report",
            "/profile/policy-list/policy/log-for-report"
        },
        {
            "11.11",
            "/system-parameters/radius-sso", 
            "/profile/service-list/service[proxy-type=\"EXPLICIT\"]", 
            "/profile/service-list/service[name=\"WG-PAC-File-Download\"]", 
            "/profile/proxy-action-list/proxy-action[proxy-type-attr=\"client, EXPLICIT\"]",    
            "/profile/proxy-action-list/proxy-action/https/google-apps-domains", 
            "/profile/endpoint-security", 
            "/profile/alias-list/alias/alias-member-list/alias-member/device", 
            "/profile/device-group-list", 
            "/profile/abs-policy-list/abs-policy/settings/non-compliant-drop", 
            "/profile/abs-policy-list/abs-policy/settings/compliance-check", 
            "/profile/policy-list/policy/non-compliant-drop", 
            "/profile/policy-list/policy/compliance-check",        
            "/profile/system-parameters/botnet-detection", 
            "/profile/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"1\"]",
            "/profile/signature-update/services/Botnet",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=45]",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=46]",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=47]",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=48]",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=49]",  
            "/profile/system-parameters/apt/log-clean"
        },
        {
            "11.11.2", 
            "/profile/proxy-action-list/proxy-action/smtp/message/add-xwgrd-headers"
        },
        {
            "11.11.4",
            "/profile/proxy-action-list/proxy-action/smtp/sslfilter/client/ecdhe", 
            "/profile/proxy-action-list/proxy-action/smtp/sslfilter/server/ecdhe", 
            "/profile/proxy-action-list/proxy-action/https/sslfilter/client/ecdhe", 
            "/profile/proxy-action-list/proxy-action/https/sslfilter/server/ecdhe"            
        },
        {
            "11.12",
            "/profile/system-parameters/common-logging/log-server/type",
            "/profile/system-parameters/common-logging/backup-log-server-list/backup-log-server/type",
            "/profile/system-parameters/common-logging/secondary-log-server/type",
            "/profile/system-parameters/common-logging/secondary-backup-log-server-list/secondary-backup-log-server/type",
            "/profile/system-parameters/webblocker-proxy-server",
            "/profile/geolocation-blocking",
            "/profile/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"2\"]",
            "/profile/signature-update/services/Geolocation",
            "/profile/threat-correlation",
            "/profile/connectwise"
        },
        {
            "11.12.2",
            "/profile/system-parameters/auth-global-setting/mgmt-acct-lockout"
        },
        {
            "11.12.4",
            "/profile/system-parameters/apt/server/credential"           
        },
        {
            "12.0",     
            "/profile/proxy-action-list/proxy-action[proxy-type-attr=\"server, CONTENT\"]", 
            "/profile/system-parameters/webblocker-global-setting",
            "/profile/proxy-action-list/proxy-action[proxy-type=19]",
            "/profile/service-list/service[proxy-type=\"IMAP\"]",
            "/profile/proxy-action-list/proxy-action/smtp/apt-allow-pending-file",
            "/profile/connectwise/cw-server/ticket-priority",
            "/system-parameters/dos-prevention"
        },
        {
            "12.0.1", 
            "/profile/proxy-action-list/proxy-action/ftp/anti-virus/too-large",
            "/profile/proxy-action-list/proxy-action/ftp/anti-virus/encrypted",
            "/profile/proxy-action-list/proxy-action/http/anti-virus/too-large",
            "/profile/proxy-action-list/proxy-action/http/anti-virus/encrypted",
            "/profile/proxy-action-list/proxy-action/smtp/anti-virus/too-large",
            "/profile/proxy-action-list/proxy-action/smtp/anti-virus/encrypted",
            "/profile/proxy-action-list/proxy-action/pop3/anti-virus/too-large",
            "/profile/proxy-action-list/proxy-action/pop3/anti-virus/encrypted",
            "/profile/proxy-action-list/proxy-action/imap/anti-virus/too-large",
            "/profile/proxy-action-list/proxy-action/imap/anti-virus/encrypted",
            "/profile/connectwise/cw-server/service-board",
            "/profile/connectwise/cw-server/existing-configuration",
            "/profile/autotask"
        },
        {
            "12.1",
            "/profile/tls-profile-lst",
            "/profile/proxy-action-list/proxy-action/imap/message/imaps",
            "/profile/proxy-action-list/proxy-action/outgoing/protocols/rule[pattern=\"imap\"]",
            "/profile/proxy-action-list/proxy-action/outgoing/redirect-imaps",
            "/profile/service-list/service[proxy-type=\"IMAP\"]/service-item/member[tls-port=\"true\"]",
            "/profile/abs-policy-list/abs-policy/tls-setting",
            "/profile/policy-list/policy/tls-setting",
            "/profile/https-exception-override-list",
            "/profile/proxy-action-list/proxy-action/https/dpi-exception",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=52]"
        },
        {
            "12.1.1", 
            "/profile/system-parameters/webblocker-global-setting/cache/proxy-enabled",
            "/profile/proxy-action-list/proxy-action/https/tls-profile",
            "/profile/system-parameters/dnswatch"
        },
        {
            "12.2",
            "/profile/system-parameters/webblocker-global-setting/webblocker-servers",
            "/profile/proxy-helper-list/proxy-helper/webblocker/local-server",
            "/profile/signature-update/services/IAV",
            "/profile/system-parameters/antivirus",
            "/profile/system-parameters/single-sign-on/agent-list",
            "/profile/system-parameters/single-sign-on/keepalive-interval",
            "/profile/system-parameters/single-sign-on/keepalive-timeout",
            "/profile/proxy-action-list/proxy-action/pop3/message/pop3s",
            "/profile/proxy-action-list/proxy-action/outgoing/protocols/rule[pattern=\"pop3\"]",
            "/profile/proxy-action-list/proxy-action/outgoing/redirect-pop3s",
            "/profile/service-list/service[proxy-type=\"POP3\"]/service-item/member[tls-port=\"true\"]",
            "/profile/proxy-action-list/proxy-action/smtp/smtps",
            "/profile/proxy-action-list/proxy-action/smtp/tls-profile",
            "/profile/proxy-action-list/proxy-action/outgoing/protocols/rule[pattern=\"smtp\"]",
            "/profile/proxy-action-list/proxy-action/outgoing/redirect-smtps",
            "/profile/service-list/service[proxy-type=\"SMTP\"]/service-item/member[tls-port=\"true\"]",
            "/profile/policy-list/policy/geo-action",
            "/profile/abs-policy-list/abs-policy/settings/geo-action",
            "/profile/system-parameters/misc-global-setting/control-hostout-traffic",
            "/profile/system-parameters/snmp-conf/snmp-protocol/snmp-v3/auth-pass-enc",
            "/profile/system-parameters/snmp-conf/snmp-protocol/snmp-v3/priv-pass-enc",
            "/profile/system-parameters/file-exceptions"
        },
        {
            "12.2.1",
            "/profile/proxy-action-list/proxy-action/http/request/safe-search-level"
        },
        {
            "12.3",
            "/profile/proxy-helper-list/proxy-helper/webblocker/override/log",
            "/profile/proxy-helper-list/proxy-helper/webblocker/override/alarm",
            "/profile/tigerpaw",
            "/profile/system-parameters/single-sign-on/agent-list/agent[type=\"2\"]",
            "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"4\"]",
            "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"5\"]",
            "/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"6\"]",
            "/profile/proxy-action-list/proxy-action/imap/protocol/starttls",
            "/profile/webblocker-global-exception-list",
            "/profile/proxy-helper-list/proxy-helper/webblocker/global-exception",
            "/profile/proxy-action-list/proxy-action/outgoing/timeout",
            "/profile/geolocation-blocking/geo-action-list",
            "/profile/policy-list/policy/sdwan-action",
            "/profile/abs-policy-list/abs-policy/settings/sdwan-action",
            "/profile/sdwan-action-list"
        },
        {
            "12.5",
            "/profile/proxy-action-list/proxy-action/http/warn-message",
            "/profile/proxy-helper-list/proxy-helper/webblocker/override/type",
            "/profile/proxy-helper-list/proxy-helper/webblocker/override/wb-user-group-list",
            "/profile/proxy-helper-list/proxy-helper/webblocker/categories/rule/flag",
            "/profile/proxy-helper-list/proxy-helper/webblocker/categories/fallthrough/flag"                
        },
        {
            "12.5.4",
            "/profile/proxy-helper-list/proxy-helper/ctspam/server-region"
        },
        {
            "12.5.10",
            "/profile/signature-update/services/TOR",
            "/profile/policy-list/policy/tor-block-enabled",
            "/profile/abs-policy-list/abs-policy/settings/tor-block-enabled",
            "/profile/system-parameters/tor-blocking"
        },
        {
            "12.6",
            "/profile/system-parameters/mobile-vpn-enforcement"
        },
        {
            "12.6.2", 
            "/profile/policy-list/policy/source-port-enabled",
            "/profile/policy-list/policy/source-port-list",
            "/profile/abs-policy-list/abs-policy/source-port-enabled",
            "/profile/abs-policy-list/abs-policy/source-port-list"  
        },
        {
            "12.6.3", 
            "/profile/alarm-action-list/alarm-action-sub-list/alarms/alarm-action/log-rate"
        },
        {
            "12.7",
            "/profile/system-parameters/auth-global-setting/mgmt-default-auth-domain",
            "/profile/signature-update/services/HDE", 
            "/profile/system-parameters/apt/submit-pdf",
            "/profile/system-parameters/apt/proxy-server",
            "/profile/system-parameters/trace-conf/trace-item[trace-type=53]"
        },
        {
            "12.8",
            "/profile/policy-list/policy/geo-deny-page",
            "/profile/abs-policy-list/abs-policy/settings/geo-deny-page"
        },
        {
            "12.10",
            "/profile/tls-profile-list/tls-profile/ca-issuers",
            "/profile/proxy-action-list/proxy-action/http/websocket"
        },
        {
            "12.10.4",
            "/profile/system-parameters/auth-global-setting/brute-force-protection"
        },
        {
            "12.11",
            "/profile/system-parameters/wgsync/threat_telemetry",
        },
        {
            "12.11.1",
            "/profile/auth-domain-list/auth-domain/radius/require-msg-auth-attr",
            "/profile/system-parameters/modem/ip-node-type"
        }
    };

	
	// =========================================================================
	// version<String> --> xpath<String>* 
	// These are the xpath that we want to apply for a specific version
	// =========================================================================
	public static final String[][] VERSION_SPECIFIC_LIST_113 = new String [][] { 
		{"11.3" ,		"/profile/system-parameters/trace-conf/trace-item[trace-type=35]" },	
		{"11.3.2",		"/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"3\"]",
						"/profile/proxy-action-list/proxy-action/smtp/envelope/log-deny" },
		{"11.3.3" ,		"/profile/proxy-action-list/proxy-action/https/sslfilter/client[type=\"SSL_V23i\"]",
						"/profile/proxy-action-list/proxy-action/https/sslfilter/server[type=\"SSL_V23i\"]" },
		{"11.3.6",		"/profile/proxy-helper-list/proxy-helper/ctspam/confirmed-spam-threshold",
						"/profile/proxy-helper-list/proxy-helper/ctspam/suspected-spam-threshold"},	
		{"11.4",		"/profile/system-parameters/terminal-service" },	
		{"11.4.1",		"/profile/proxy-action-list/proxy-action/http/request/safe-search"},	
		{"11.5.1",		"/profile/proxy-action-list/proxy-action/smtp/sslfilter",
						"/profile/proxy-action-list/proxy-action/smtp/ocsp",
						"/profile/proxy-action-list/proxy-action/smtp/encryption",
						"/profile/proxy-action-list/proxy-action/diag-log-level",
						"/profile/proxy-helper-list/proxy-helper/diag-log-level",	
						"/profile/system-parameters/trace-conf/trace-item[trace-type=36]",
						"/profile/system-parameters/trace-conf/trace-item[trace-type=37]"}, 
		{"11.6",  		"/profile/system-parameters/auth-global-setting/redirect-hostname",
						"/profile/proxy-action-list/proxy-action/sip/regTimeout"},
		{"11.6.3",  	"/profile/system-parameters/lsd/feature-key-auto-sync"},
		{"11.7",  		"/profile/system-parameters/ips/full-scan-mode",
						"/profile/policy-tag-list",
						"/profile/abs-policy-list/abs-policy/tag-list",
						"/profile/policy-filter-list",
						"/profile/system-parameters/auth-global-setting/login-setting",
						"/profile/auth-group-list/auth-group/enable-login-setting",
						"/profile/auth-group-list/auth-group/login-setting",
						"/profile/proxy-helper-list/proxy-helper/webblocker/use-cloud-service",
						"/profile/system-parameters/trace-conf/trace-item[trace-type=38]"},					
		{"11.7.1",  	"/profile/proxy-helper-list/proxy-helper/ctspam/dnsbl-max-domains",
						"/profile/proxy-helper-list/proxy-helper/ctspam/enable-direct-dns",
						"/profile/proxy-helper-list/proxy-helper/ctspam/enable-dns-cache",
						"/profile/proxy-helper-list/proxy-helper/ctspam/rbl-max-ips"},					
		{"11.7.2",  	"/profile/proxy-action-list/proxy-action/smtp/message/maximum-header-size"},
		{"11.7.3",  	"/profile/system-parameters/wgsync",
						"/profile/nat-list/nat[type=\"7\"]/nat-item/member/ip",
						"/profile/system-parameters/trace-conf/trace-item[trace-type=39]",
						"/profile/system-parameters/log-conf/remote-syslog/remote-syslog-server-port"},
		{"11.8",  		"/profile/system-parameters/dlp",
						"/profile/dlp-sensor-list/dlp-sensor",
						"/profile/proxy-action-list/proxy-action/http/dlp-sensor-list",
						"/profile/proxy-action-list/proxy-action/ftp/dlp-sensor-list",
						"/profile/proxy-action-list/proxy-action/smtp/dlp-sensor-list",
						"/profile/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"9\"]",
						"/profile/signature-update/services/DLP",
						"/profile/system-parameters/trace-conf/trace-item[trace-type=40]",
						"/profile/system-parameters/trace-conf/trace-item[trace-type=41]",
						"/profile/system-parameters/trace-conf/trace-item[trace-type=42]",
						"/profile/system-parameters/trace-conf/trace-item[trace-type=43]" },
		{"11.8.1",  	"/profile/system-parameters/auth-global-setting/firebox-user-case-sensitivity",
						"/profile/proxy-action-list/proxy-action/https/allow-non-ssl" },
		{"11.9",  		"/profile/abs-policy-list/abs-policy/settings/forward-traffic-mgmt",
						"/profile/abs-policy-list/abs-policy/settings/reverse-traffic-mgmt",
						"/profile/policy-list/policy/forward-traffic-mgmt",
						"/profile/policy-list/policy/reverse-traffic-mgmt",
						"/profile/app-action-list/app-action/fallthrough-traffic-mgmt",
						"/profile/app-action-list/app-action/allow-list/app/traffic-mgmt",
						"/profile/system-parameters/apt",
						"/profile/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"10\"]",
						"/profile/proxy-action-list/proxy-action/ftp/apt-enabled",
						"/profile/proxy-action-list/proxy-action/http/apt-enabled",
						"/profile/proxy-action-list/proxy-action/smtp/apt-enabled",
						"/profile/dlp-sensor-list/dlp-sensor/content-rule-list/content-rule[ccl-name=\"wgUserCustomRule1\"]",
						"/profile/auth-domain-list/auth-domain/ldap/timeout" },
		{"11.9.3",  	"/profile/system-parameters/wgsync/fault_upload"},
		{"11.9.4",  	"/profile/proxy-action-list/proxy-action/https/wb-inspect",
						"/profile/proxy-action-list/proxy-action/ftp/request/limits/logins/expires",
						"/profile/system-parameters/snmp-conf/alg-nat" },
		{"11.10",  		"/profile/system-parameters/certificate/ca-auto-update",
						"/profile/policy-list/policy/quota-enabled",		
						"/profile/abs-policy-list/abs-policy/settings/quota-enabled",
						"/profile/system-parameters/quota-conf",	
						"/profile/quota-rule-list",
						"/profile/quota-action-list",
						"/profile/system-parameters/single-sign-on/sso-through-bovpn",
						"/profile/system-parameters/common-logging/secondary-log-server",
						"/profile/system-parameters/common-logging/secondary-backup-log-server-list",
						"/profile/system-parameters/trace-conf/trace-item[trace-type=44]",
						"/profile/system-parameters/ntp-conf/ntp-query-enabled" },
		{"11.10.1",  	"/profile/system-parameters/auth-global-setting/mgmt-multi-rw-session",
						"/profile/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"Service-Expired\"]" },
		{"11.10.2",  	"/profile/system-parameters/apt/server"},
		{"11.10.5",  	"/profile/proxy-action-list/proxy-action/pop3/apt-enabled",
						"/profile/abs-policy-list/abs-policy/settings/log-for-report",
						"/profile/policy-list/policy/log-for-report" },
		{"11.11",  		"/system-parameters/radius-sso",
						"/profile/service-list/service[proxy-type=\"EXPLICIT\"]",	
						"/profile/service-list/service[name=\"WG-PAC-File-Download\"]",
						"/profile/proxy-action-list/proxy-action[proxy-type-attr=\"client, EXPLICIT\"]",		
						"/profile/proxy-action-list/proxy-action/https/google-apps-domains",
						"/profile/endpoint-security",
						"/profile/alias-list/alias/alias-member-list/alias-member/device",
						"/profile/device-group-list",
						"/profile/abs-policy-list/abs-policy/settings/non-compliant-drop",
						"/profile/abs-policy-list/abs-policy/settings/compliance-check",
						"/profile/policy-list/policy/non-compliant-drop",
						"/profile/policy-list/policy/compliance-check",
						"/profile/system-parameters/botnet-detection",
						"/profile/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"1\"]",
						"/profile/signature-update/services/Botnet",
						"/profile/system-parameters/trace-conf/trace-item[trace-type=45]",
						"/profile/system-parameters/trace-conf/trace-item[trace-type=46]",
						"/profile/system-parameters/trace-conf/trace-item[trace-type=47]",
						"/profile/system-parameters/trace-conf/trace-item[trace-type=48]",
						"/profile/system-parameters/trace-conf/trace-item[trace-type=49]",
						"/profile/system-parameters/apt/log-clean" },
		{"11.11.2",  	"/profile/proxy-action-list/proxy-action/smtp/message/add-xwgrd-headers"},		
		{"11.11.4",		"/profile/proxy-action-list/proxy-action/smtp/sslfilter/client/ecdhe",
						"/profile/proxy-action-list/proxy-action/smtp/sslfilter/server/ecdhe",
						"/profile/proxy-action-list/proxy-action/https/sslfilter/client/ecdhe",
						"/profile/proxy-action-list/proxy-action/https/sslfilter/server/ecdhe"},
		{"11.12",		"/profile/system-parameters/common-logging/log-server/type",
						"/profile/system-parameters/common-logging/backup-log-server-list/backup-log-server/type",
						"/profile/system-parameters/common-logging/secondary-log-server/type",
						"/profile/system-parameters/common-logging/secondary-backup-log-server-list/secondary-backup-log-server/type",
						"/profile/system-parameters/webblocker-proxy-server",
						"/profile/geolocation-blocking",
						"/profile/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"2\"]",
						"/profile/signature-update/services/Geolocation",
						"/profile/threat-correlation",
						"/profile/connectwise"},		
		{"11.12.2",		"/profile/system-parameters/auth-global-setting/mgmt-acct-lockout"},
		{"11.12.4",		"/profile/system-parameters/apt/server/credential"},
		{"12.0",		"/profile/proxy-action-list/proxy-action[proxy-type-attr=\"server, CONTENT\"]",	
						"/profile/system-parameters/webblocker-global-setting",
						"/profile/proxy-action-list/proxy-action[proxy-type=19]",	// ProxyAction::TYPE_HTTP_CONTENT_ACTION    
						"/profile/service-list/service[proxy-type=\"IMAP\"]",	
						"/profile/proxy-action-list/proxy-action/smtp/apt-allow-pending-file",	
						"/profile/connectwise/cw-server/ticket-priority",
						"/system-parameters/dos-prevention"},
		{"12.0.1",		"/profile/proxy-action-list/proxy-action/ftp/anti-virus/too-large",
						"/profile/proxy-action-list/proxy-action/ftp/anti-virus/encrypted",
						"/profile/proxy-action-list/proxy-action/http/anti-virus/too-large",
						"/profile/proxy-action-list/proxy-action/http/anti-virus/encrypted",
						"/profile/proxy-action-list/proxy-action/smtp/anti-virus/too-large",
						"/profile/proxy-action-list/proxy-action/smtp/anti-virus/encrypted",
						"/profile/proxy-action-list/proxy-action/pop3/anti-virus/too-large",
						"/profile/proxy-action-list/proxy-action/pop3/anti-virus/encrypted",
						"/profile/proxy-action-list/proxy-action/imap/anti-virus/too-large",
						"/profile/proxy-action-list/proxy-action/imap/anti-virus/encrypted",
						"/profile/connectwise/cw-server/service-board",
						"/profile/connectwise/cw-server/existing-configuration",
						"/profile/autotask",
						}, 
		{"12.1",		"/profile/tls-profile-lst",
						"/profile/proxy-action-list/proxy-action/imap/message/imaps",
						"/profile/proxy-action-list/proxy-action/outgoing/protocols/rule[pattern=\"imap\"]",
						"/profile/proxy-action-list/proxy-action/outgoing/redirect-imaps",
						"/profile/service-list/service[proxy-type=\"IMAP\"]/service-item/member[tls-port=\"true\"]",
						"/profile/abs-policy-list/abs-policy/tls-setting",
						"/profile/policy-list/policy/tls-setting",
						"/profile/https-exception-override-list",
						"/profile/proxy-action-list/proxy-action/https/dpi-exception",
						"/profile/system-parameters/trace-conf/trace-item[trace-type=52]"
		}, 
		{"12.1.1",		"/profile/system-parameters/webblocker-global-setting/cache/proxy-enabled",
						"/profile/proxy-action-list/proxy-action/https/tls-profile",
						"/profile/system-parameters/dnswatch"
		}, 
		{"12.2",		"/profile/system-parameters/webblocker-global-setting/webblocker-servers",  //webblocker.global.servers
						"/profile/proxy-helper-list/proxy-helper/webblocker/local-server",			// webblocker.local.url/auth
						"/profile/signature-update/services/IAV",								//account.lic.iav
						"/profile/system-parameters/antivirus",									
						"/profile/system-parameters/single-sign-on/agent-list",
						"/profile/system-parameters/single-sign-on/keepalive-interval",
						"/profile/system-parameters/single-sign-on/keepalive-timeout",
						"/profile/proxy-action-list/proxy-action/pop3/message/pop3s",
						"/profile/proxy-action-list/proxy-action/outgoing/protocols/rule[pattern=\"pop3\"]",
						"/profile/proxy-action-list/proxy-action/outgoing/redirect-pop3s",
						"/profile/service-list/service[proxy-type=\"POP3\"]/service-item/member[tls-port=\"true\"]",
						"/profile/proxy-action-list/proxy-action/smtp/smtps",
						"/profile/proxy-action-list/proxy-action/smtp/tls-profile",
						"/profile/proxy-action-list/proxy-action/outgoing/protocols/rule[pattern=\"smtp\"]",
						"/profile/proxy-action-list/proxy-action/outgoing/redirect-smtps",
						"/profile/service-list/service[proxy-type=\"SMTP\"]/service-item/member[tls-port=\"true\"]",
						"/profile/policy-list/policy/geo-action",
						"/profile/abs-policy-list/abs-policy/settings/geo-action",
						"/profile/system-parameters/misc-global-setting/control-hostout-traffic",
						"/profile/system-parameters/snmp-conf/snmp-protocol/snmp-v3/auth-pass-enc",
						"/profile/system-parameters/snmp-conf/snmp-protocol/snmp-v3/priv-pass-enc",
						"/profile/system-parameters/file-exceptions"
		},
		{"12.2.1",		"/profile/proxy-action-list/proxy-action/http/request/safe-search-level" }, // ProxyActionRequest::HTTP_LIMIT_SAFESEARCH_LEVEL
		{"12.3",		"/profile/proxy-helper-list/proxy-helper/webblocker/override/log",
						"/profile/proxy-helper-list/proxy-helper/webblocker/override/alarm",
						"/profile/tigerpaw",
						"/profile/system-parameters/single-sign-on/agent-list/agent[type=\"2\"]",
						"/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"4\"]", //WIN_IP
						"/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"5\"]", //WIN_RANGE
						"/profile/system-parameters/single-sign-on/sso-exception-list/sso-exception[ip-type=\"6\"]", //WIN_PATTERN
						"/profile/proxy-action-list/proxy-action/imap/protocol/starttls",
						"/profile/webblocker-global-exception-list",
						"/profile/proxy-helper-list/proxy-helper/webblocker/global-exception",
						"/profile/proxy-action-list/proxy-action/outgoing/timeout",
						"/profile/geolocation-blocking/geo-action-list",
						"/profile/policy-list/policy/sdwan-action",
						"/profile/abs-policy-list/abs-policy/settings/sdwan-action",
						"/profile/sdwan-action-list"
		}, 
		{"12.5",		"/profile/proxy-action-list/proxy-action/http/warn-message",
						"/profile/proxy-helper-list/proxy-helper/webblocker/override/type",
						"/profile/proxy-helper-list/proxy-helper/webblocker/override/wb-user-group-list",
						"/profile/proxy-helper-list/proxy-helper/webblocker/categories/rule/flag",
						"/profile/proxy-helper-list/proxy-helper/webblocker/categories/fallthrough/flag"
	    },
		{"12.5.4",		"/profile/proxy-helper-list/proxy-helper/ctspam/server-region"
	    },
	    {"12.6",		"/profile/system-parameters/mobile-vpn-enforcement"
	    }, 
	    {"12.6.2",		"/profile/policy-list/policy/source-port-enabled",
	    				"/profile/policy-list/policy/source-port-list",
	    				"/profile/abs-policy-list/abs-policy/source-port-enabled",
	    				"/profile/abs-policy-list/abs-policy/source-port-list",
	    	
	    }, 
	    {"12.6.3",		"/profile/alarm-action-list/alarm-action-sub-list/alarms/alarm-action/log-rate"
	    },  
	    {"12.7",		"/profile/system-parameters/auth-global-setting/mgmt-default-auth-domain",
	    				"/profile/signature-update/services/HDE",
	    				"/profile/system-parameters/apt/submit-pdf",
	    				"/profile/system-parameters/apt/proxy-server",
	    				"/profile/system-parameters/trace-conf/trace-item[trace-type=53]"
	    }, 
	    {"12.8",		"/profile/policy-list/policy/geo-deny-page",
		 			"/profile/abs-policy-list/abs-policy/settings/geo-deny-page"
	    },  
	    {"12.8.1",		"/profile/signature-update/services/TOR",
	    				"/profile/policy-list/policy/tor-block-enabled",
	    				"/profile/abs-policy-list/abs-policy/settings/tor-block-enabled",
	    				"/profile/system-parameters/tor-blocking"
	    },  
	    {"12.10",		"/profile/tls-profile-list/tls-profile/ca-issuers",
						"/profile/proxy-action-list/proxy-action/http/websocket"
	    },  
	    {"12.10.4",		"/profile/system-parameters/auth-global-setting/brute-force-protection"
	    },  
	    {"12.11",		"/profile/system-parameters/wgsync/threat_telemetry"
	    },  
	    {"12.11.1",				"/profile/auth-domain-list/auth-domain/radius/require-msg-auth-attr",
	    				"/profile/system-parameters/modem/ip-node-type"
	    },  
	};

	/**
	 * A match-mode marker for findChildrenWithText. That method compares the option with its own
	 * copy of this text, so the string must stay identical there. Selects exact matching, used for
	 * paths that share a prefix with longer ones.
	 */
	public static final String USE_EQUALS				= "use queals() function";

	/**
	 * Selects prefix matching in findChildrenWithText. It is the mode of most restriction and
	 * create-parent rows, so a row also tags every longer path that begins with its text.
	 */
	public static final String USE_STARTS_WITH			= "use startWith() function";

	// =========================================================================
	// xpath<String> --> version<String>, applyXpath<String>, valToRemove<String>, match function<String>
	// These are the xpath, that we want to insert or delete (by default it deletes), 
	// for a specific version and credentials (if applyXpath is defined as "" - no GUID)
	// =========================================================================
	public static final String[][] XPATH_VERSION_RESTRICTION_LIST = new String [][] { 
		{ "/system-parameters/misc-global-setting/qos-enable",	 		"11.9", 		null,USE_STARTS_WITH },
		{ "/traffic-mgmt-list/traffic-mgmt[name=\"",	 				"11.9", 		null,USE_STARTS_WITH },
		{ "/dlp-custom-rule-list",										"11.9", 		null,USE_STARTS_WITH },
		{ "/system-parameters/log-conf/remote-syslog",	  				null, 			"11.9",USE_STARTS_WITH },
		{ "/system-parameters/log-conf/remote-logging",  				"11.9", 		null,USE_STARTS_WITH },
		{ "/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/lockout",	"11.12.2", 	null,USE_STARTS_WITH },
		{ "/system-parameters/single-sign-on/sso-agent-ip",				null, 			"12.2",USE_STARTS_WITH },
		{"/system-parameters/snmp-conf/snmp-protocol/snmp-v3/auth-pass",null,			"12.2",USE_EQUALS },
		{"/system-parameters/snmp-conf/snmp-protocol/snmp-v3/priv-pass",null,			"12.2",USE_EQUALS },
		{"/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/min-password-length",	"12.2.1",null,USE_STARTS_WITH },
		{ "/system-parameters/device-conf/domain-name",	"12.0", 			null,USE_EQUALS }, 
		{ "/system-parameters/dns-server-list",			"12.0", 			null,USE_EQUALS }, 
		{ "/system-parameters/wins-server-list",		"12.0", 			null,USE_EQUALS }, 
	};

	
	// =========================================================================
	// xpath<String> --> flag<String>, match function<String> for elements whose parent is created
	// =========================================================================
	public static final String[][] XPATH_CREATE_PARENT_LIST = new String [][] {
		{"/geolocation-blocking",							 				"1",			USE_STARTS_WITH }, // Geolocation
		{"/system-parameters/webblocker-global-setting",			 		"1", 			USE_STARTS_WITH }, // Webblocker
	};

	
	// =========================================================================
	// Delete list
	// =========================================================================
	public static  final String DELETION_LIST_XML = "deletion-list";

	/**
	 * Index i pairs with row i of DELETION_LIST_XPATHS. xmlInheritanceSettings walks both by the
	 * same index, so both must keep the same 19 positions. HIDDEN_ALIAS reuses the alias row.
	 * SCHEDULE and the two proxy action types also get xpath-default entries from their own
	 * helpers.
	 */
	public static final InheritanceSettingsObj.Type[] DELETION_LIST_TYPES = {
		Type.ABS_POLICY, 	
		Type.POLICY,	 
		Type.SERVICE, 	
		Type.ALIAS, 		
		Type.PROXY_ACTION,	
		Type.CONTENT_ACTION,	
		Type.TLS_PROFILE,	
		Type.WEBBLOCKER,	
		Type.APPBLOCKER,	
		Type.APPCONTROL,	
		Type.GEOCONTROL,	
		Type.TRAFFIC_MGMT,
		Type.DLP,			
		Type.SCHEDULE, 
		Type.NAT,
		Type.HIDDEN_ALIAS,
        Type.AUTH_DOMAIN,
        Type.QUOTAS_RULE,
        Type.QUOTAS_ACTION,
	};

   /**
    * Shared by every static method here for both parse and write errors.
    */
   static Logger logger = Logger.getLogger(com.oblato.vpm.config.xml.InheritanceSettings.class);

   /**
    * Each row lists, for one deleted object name, the object's own path and the reference paths to
    * clear. Every $NAME$ is replaced with the name. For a deleted service S, for example, three
    * xpaths are written: the service entry and the abs-policy and policy service children whose
    * text is S.
    */
   public static final String[][] DELETION_LIST_XPATHS = {
         // abs-policy 
      {  "/profile/abs-policy-list/abs-policy[name=\"$NAME$\"]",
      },
         // policy
      {  "/profile/policy-list/policy[name=\"$NAME$\"]",
      },
         // service
      {  "/profile/service-list/service[name=\"$NAME$\"]",
         "/profile/abs-policy-list/abs-policy/service[.=\"$NAME$\"]",
         "/profile/policy-list/policy/service[.=\"$NAME$\"]",
      },
         // alias
      {  "/profile/alias-list/alias[name=\"$NAME$\"]",
         "/profile/alias-list/alias/alias-member-list/alias-member[alias-name=\"$NAME$\"]",
      },
         // proxy-action
      {  "/profile/proxy-action-list/proxy-action[proxy-name=\"$NAME$\"]",
      },
         // https-exception-override
      {  "/profile/proxy-action-list/proxy-action[proxy-type-attr=\"server, CONTENT\" and proxy-name=\"$NAME$\"]",
      },
         // tls profile
      {  "/profile/tls-profile-list/tls-profile[name=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/imap/message/imaps/tls-profile[.=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/pop3/message/pop3s/tls-profile[.=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/smtp/smtps/tls-profile[.=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/smtp/tls-profile[.=\"$NAME$\"]",
      },
         // webblocker
      {  "/profile/proxy-helper-list/proxy-helper[proxy-name=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/http/request/uri/filter/helper-name[.=\"$NAME$\"]",
      },
         // app blocking object
      {  "/profile/apps-block-profile-list/apps-block-profile[profile-name=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/http/apps-block-profile[.=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/outgoing/apps-block-profile[.=\"$NAME$\"]",
      },
      // application control object
      {  "/profile/app-action-list/app-action[name=\"$NAME$\"]",
         "/profile/abs-policy-list/abs-policy/app-action[.=\"$NAME$\"]",
         "/profile/policy-list/policy/app-action[.=\"$NAME$\"]",
      },

      // geolocation object
      {  "/profile/geolocation-blocking/geo-action-list/geo-action[name=\"$NAME$\"]",
         "/profile/abs-policy-list/abs-policy/geo-action[.=\"$NAME$\"]",
         "/profile/policy-list/policy/geo-action[.=\"$NAME$\"]",
      },
      // bandwidth mgmt object
      {  "/profile/traffic-mgmt-list/traffic-mgmt[name=\"$NAME$\"]",
         "/profile/abs-policy-list/abs-policy/settings/forward-traffic-mgmt[.=\"$NAME$\"]",
         "/profile/abs-policy-list/abs-policy/settings/reverse-traffic-mgmt[.=\"$NAME$\"]",
         "/profile/policy-list/policy/forward-traffic-mgmt[.=\"$NAME$\"]",
         "/profile/policy-list/policy/reverse-traffic-mgmt[.=\"$NAME$\"]",
         "/profile/app-action-list/app-action/fallthrough-traffic-mgmt[.=\"$NAME$\"]",
         "/profile/app-action-list/app-action/allow-list/app/traffic-mgmt[.=\"$NAME$\"]",
      },
      // DLP-sensor object
      {  "/profile/dlp-sensor-list/dlp-sensor[name=\"$NAME$\"]",
      "/profile/proxy-action-list/proxy-action/smtp/dlp-sensor-list/dlpsensor[.=\"$NAME$\"]",
      "/profile/proxy-action-list/proxy-action/ftp/dlp-sensor-list/dlpsensor[.=\"$NAME$\"]",
         "/profile/proxy-action-list/proxy-action/http/dlp-sensor-list/dlpsensor[.=\"$NAME$\"]",
   },
      // schedule
      {  "/profile/schedule-list/schedule[name=\"$NAME$\"]",
      },
   
         // nat
      {  "/profile/nat-list/nat[name=\"$NAME$\"]",
         "/profile/abs-policy-list/abs-policy/policy-nat[.=\"$NAME$\"]",
         "/profile/policy-list/policy/nat[.=\"$NAME$\"]",
      },
         // alias
      {  "/profile/alias-list/alias[name=\"$NAME$\"]",
         "/profile/alias-list/alias/alias-member-list/alias-member[alias-name=\"$NAME$\"]",
      },
   
         // auth domain
      {  "/profile/auth-domain-list/auth-domain[name=\"$NAME$\"]",
         "/profile/alias-list/alias/alias-member-list/alias-member[user=/profile/auth-group-list/auth-group/name[../auth-group-item/item/auth-domain=\"$NAME$\"]]",
                     // find the auth-group references this auth-domain
         "/profile/auth-group-list/auth-group[auth-group-item/item/auth-domain=\"$NAME$\"]",
      },
   
         // quota rule
      {  "/profile/quota-rule-list/quota-rule[name=\"$NAME$\"]",
      },
      // quota action
      {  "/profile/quota-action-list/quota-action[name=\"$NAME$\"]",
      }
         
         
   };

   /**
    * Xpath for an auth-group: {0} item value, {1} auth-domain, {2} item type, {3} item field name
    */
   public static final String DELETION_AUTH_GROUP_XML = "/profile/auth-group-list/auth-group[auth-group-item/item/type=\"{2}\" and auth-group-item/item/{3}=\"{0}\" and auth-group-item/item/auth-domain=\"{1}\"]";

   /**
    * Same text as the default child that xmlDeletionXpathsProxyActions writes from its own
    * literal.
    */
   public static final String PROXY_ACTION_REFERENCE = "PROXY_ACTION";

   /**
    * Name of the inheritance-list child whose presence makes parseInheritanceSettings return
    * before it reads any group or the deletion list.
    */
   public static final String DEFAULT_SETTINGS_XML = "upgrade";

   
   /**
    * Parses auth-group deletion xpaths in parseDeletionXpathAuthGroup. It is built once from
    * DELETION_AUTH_GROUP_XML and shared by every call.
    */
   private static MessageFormat agDFormat = new MessageFormat(DELETION_AUTH_GROUP_XML);

   
   /**
    * Parse the result xml into an inheritance settings obj
    * @param rootNode result xml
    * @return Settings obj, or null if the node is not the root node
    */
   public static InheritanceSettingsObj parseInheritanceSettings( Element rootNode ) 
   {
      // The object is returned on every path except a non-root node. Callers therefore get
      // whatever a new InheritanceSettingsObj holds, plus anything parsed before a return or a
      // failure.
      InheritanceSettingsObj setObj = new InheritanceSettingsObj();
      Element curNode;
      
      // Any Throwable from the steps below is printed and logged. The partly filled object is
      // still returned.
      try
      {
         // start 
         if( !rootNode.isRootElement() )
         {
            logger.error("parseInheritanceSettings(), top node is not root node" );
            return null;
         }
         
         // The settings block is looked for only as a direct child of the root element.
         curNode = (Element) rootNode.getChild("inheritance-settings");
         if( curNode  == null )
         {
            // Without an inheritance-settings child, the fresh object comes back with no ctspam
            // move and no NAT alias handling.
            return setObj;
         }
         
         // an upgrade node ends parsing with an empty settings obj
         Element iListNode = (Element) curNode.getChild("inheritance-list");
         // Without an inheritance-list the groups are skipped, but the ctspam move and the
         // deletion list are still processed.
         if( null != iListNode )
         {
            if( null != (Element) iListNode.getChild(DEFAULT_SETTINGS_XML) )
            {
               return setObj;
            }
            
            // Each inheritance element carries one value and any number of xpath children. The
            // value is mapped once and applied to all of its xpaths in document order, so a later
            // group can overwrite a key set by an earlier one.
            List children = (List)iListNode.getChildren("inheritance");
            Iterator ci = children.iterator();
            Element cNode;
            
            while( ci.hasNext())
            {
               cNode = (Element)ci.next();
                             
               // map the value text to an inheritance setting value
               int status = MappingUtils.toIneritanceSettingValue(cNode.getChildText("value"));
               
               List oList = (List)cNode.getChildren("xpath");
               Iterator it= oList.iterator();
               
               while( it.hasNext())
               {
                  // parseXpaths also gets the root element, because auth-group xpaths are resolved
                  // against the auth-group-list under it. Its boolean result is not checked, so
                  // unknown xpaths are only logged.
                  parseXpaths( rootNode, setObj, ((Element) it.next()).getText(), status );
               }
            }
         }
         // post process
         // the ctspam webblocker setting is stored as spamblocker
         HashMap hm = setObj.getSettings(InheritanceSettingsObj.Type.OTHER);
         // parseXpaths files every proxy-helper path under WEBBLOCKER by proxy-name, ctspam
         // included. xmlInheritanceSettings later reads the spamblocker key from OTHER, so the
         // value has to move there.
         HashMap wb = setObj.getSettings(InheritanceSettingsObj.Type.WEBBLOCKER);
         String key;
         int value;
         Iterator si = wb.keySet().iterator();
         Vector v = new Vector();
         
         while( si.hasNext() )
         {
            key = (String)si.next();
            // Every WEBBLOCKER value is expected to be an Integer, as parseXpath stores them
            // through autoboxing.
            value = ((Integer)(wb.get(key))).intValue();
            
            // Only the exact key ctspam is moved. Other proxy-helper names stay as WEBBLOCKER
            // entries.
            if( "ctspam".equals(key))
            {
               hm.put("spamblocker", value);
               v.add(key);
            }
            
         }

         // The keys collected in v are removed from the WEBBLOCKER map only after the scan over
         // it has finished.
         si = v.iterator();
         // Removing inside the first loop would change the map under its live keySet iterator, and
         // HashMap answers that with ConcurrentModificationException.
         while( si.hasNext() )
         {
            wb.remove(si.next());
         }
         
         // deletion list
         Element dList = curNode.getChild("deletion-list");
         if( null != dList )
         {
            // Only xpath children are read. The xpath-default elements that xmlInheritanceSettings
            // writes for schedules and proxy actions are not returned by getChildren("xpath").
            List oDeleteList = (List)dList.getChildren("xpath");
            Iterator it= oDeleteList.iterator();
            
            while( it.hasNext())
            {
               parseDeletionXpaths( rootNode, setObj, ((Element) it.next()).getText() );
            }
         }
         
         // move the snat aliases of deleted nat objs from the alias deletion list
         // to the hidden alias deletion list
         Vector vAlias = setObj.getDeleteActions(InheritanceSettingsObj.Type.ALIAS);
         Vector vHAlias = setObj.getDeleteActions(InheritanceSettingsObj.Type.HIDDEN_ALIAS);
         Vector delList = setObj.getDeleteActions(InheritanceSettingsObj.Type.NAT);
         
         
         for( int i=0; i<delList.size(); i++ )
         {
            // For a deleted NAT rule named N the alias name is N.snat. It is added to the
            // hidden-alias list even when the alias list did not contain it.
            key = (String)delList.elementAt(i) + ".snat";
            vAlias.remove(key);
            vHAlias.add(key);
         }
         
            
      }
      catch( Throwable ex )
      {
         // Catching here keeps the method from throwing to its caller, at the cost of returning
         // partial settings.
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex );
      }

      
      return setObj;
   }

   
 /**
    * Parse result xml into corresponding data structure for later use
    *  
    * @param rootElement root xml node
    * @param setObj map to hold settings
    * @param xpath xpath string
    * @param value setting value
    * @return true if succeed, else false
    */
   private static boolean parseXpaths(Element rootElement, InheritanceSettingsObj setObj, String xpath, int value) 
   {
      // Branches run in order and the first match wins, so an exact or longer path must come
      // before any prefix that also covers it. Examples are mgmt-multi-rw-session before
      // auth-global-setting/, the two named auth-domain children before the auth-domain prefix,
      // and the policy-tag items before /policy-tag-list. Scalar settings go into OTHER under
      // fixed keys that xmlInheritanceSettings reads back, and object paths go to parseXpath,
      // which keys them by the name in the bracket filter.
      if( xpath.equals("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/archives")
            || xpath.equals("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/depth")
            || xpath.equals("/system-parameters/antivirus") )
      {
         // Any of the three antivirus-related paths sets "gav". When several arrive in one group
         // they all write the same value.
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("gav", value);
      }
      else if( xpath.equals("/system-parameters/ips") )
      {
         // Only the exact ips path sets this key. The IPS alarm sub-list written with it lands in
         // the ignored branch further down.
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("ips", value);
      }
      else if( xpath.equals("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/ips-signature-exception-list"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("sig exceptions", value);
      }
      else if( xpath.equals("/signature-update"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("sig update", value);
      }
      else if( xpath.equals("/proxy-helper-list/proxy-helper[proxy-name=\"QuarantineHelper\"]"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("qs", value);
      }
      else if( xpath.equals("/system-parameters/reputation-authority"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("red", value);
      }
      else if( xpath.equals("/system-parameters/botnet-detection"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("botnet", value);
      }
      else if( xpath.equals("/geolocation-blocking/enabled"))
      {
         // Only the enabled child sets the geolocation key. The block-list and exception paths
         // written with it do not match here.
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("geolocation", value);
      }
      else if( xpath.equals("/system-parameters/common-logging"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("wg logserver", value);
      }
      else if( xpath.equals("/system-parameters/log-conf/local-enabled"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("firebox internal storage", value);
      }
      else if( xpath.equals("/system-parameters/trace-conf"))
      {
         // The key text must match, character for character, the one read in
         // xmlInheritanceSettings.
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("diaganostic log level", value);
      }
      else if( xpath.equals("/system-parameters/log-conf/config-change-log-enable"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("config change log", value);
      }
      else if( xpath.startsWith("/system-parameters/auth-global-setting/mgmt-multi-rw-session"))
      {
         // Must stay ahead of the auth-global-setting prefix branch below, which would otherwise
         // file this path under "fw auth".
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Device Administrator Connections setting", value);
      }
      else if( xpath.startsWith("/system-parameters/auth-global-setting/") )
      {
         // Covers the 13 AUTH_GLOBAL_SETTINGS_XML children and any other path under
         // auth-global-setting/, except the one handled just above.
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("fw auth", value);
      }
      else if( xpath.startsWith("/system-parameters/single-sign-on"))
      {
         // Any single-sign-on child, from enabled to exclude-ip-list, sets "sso".
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("sso", value);
      }
      else if( xpath.equals("/system-parameters/terminal-service") )
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("terminal services", value);
      }
      // Feature key Auto sync
      else if( xpath.equals("/system-parameters/lsd/feature-key-auto-sync") )
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Automatic feature key synchronization", value);
      }
      else if( xpath.equals("/system-parameters/wgsync") || xpath.equals("/system-parameters/wgsync/enable"))
      {
          // Both the wgsync root and its enable child set this key. The root is always written
          // into the value-0 group, and that group is written before the value-1 group, so the
          // enable child in the value-1 group overwrites it on read.
          setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Device Feedback setting", value);
      }
      else if( xpath.equals("/system-parameters/wgsync/threat_telemetry") )
      {
          setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Threat Telemetry Setting", value);
      }
      else if( xpath.equals("/system-parameters/wgsync/fault_upload"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Fault Report setting", value);
      }
      else if( xpath.equals("/system-parameters/misc-global-setting/qos-enable"))
      {
         // The qos-enable path also gets base_version 11.9 through XPATH_VERSION_RESTRICTION_LIST
         // when written.
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("traffic mgmt", value);
      }
      else if( xpath.equals("/system-parameters/dlp/dlp-enabled") )
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("dlp", value);
      }
      else if( xpath.startsWith("/policy-tag-list/policy-tag") )
      {
         // The tag name is taken from the [name="..."] filter. The EMPTY_TAG name is stored with
         // the same value on every tag read, and xmlXpathObjects skips that name when writing.
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.POLICY_TAGS, "[name=\"");
         setObj.getSettings(InheritanceSettingsObj.Type.POLICY_TAGS).put(PolicyTagObj.EMPTY_TAG.getName(), value);
      }
      else if( xpath.startsWith("/policy-filter-list/policy-filter") )
      {
         // Same pattern as tags: INTERNAL_FILTER is added on read and skipped on write.
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.POLICY_FILTERS, "[name=\"");
         setObj.getSettings(InheritanceSettingsObj.Type.POLICY_FILTERS).put(PolicyFilterObj.INTERNAL_FILTER.getName(), 
               value);
      }
      // Service Object
      else if( xpath.startsWith("/service-list/service") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.SERVICE, "[name=\"");
      }
      // NAT rules
      else if( xpath.startsWith("/nat-list/nat") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.NAT, "[name=\"");
      }
      // Schedule Object
      else if( xpath.startsWith("/schedule-list/schedule") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.SCHEDULE, "[name=\"");
      }
      // abs-policy
      else if( xpath.startsWith("/abs-policy-list/abs-policy") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.ABS_POLICY, "[name=\"");
      }
      // proxy action
      else if( xpath.startsWith("/proxy-action-list/proxy-action") )
      {
         // Proxy actions and content actions share this path, and both are filed as PROXY_ACTION
         // here. Content actions are written with the same proxy-name template.
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.PROXY_ACTION, "[proxy-name=\"");
      }
      // proxy helpers (webblocker)
      else if( xpath.startsWith("/proxy-helper-list/proxy-helper") )
      {
         // Includes ctspam, which parseInheritanceSettings later moves into OTHER as spamblocker.
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.WEBBLOCKER, "[proxy-name=\"");
      }
      // tls profile
      else if( xpath.startsWith("/tls-profile-list/tls-profile") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.TLS_PROFILE, "[name=\"");
      }
      else if( xpath.startsWith("/https-exception-override-list/https-exception-override") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.HTTPS_EXCEPTION_OVERRIDE, "[name=\"");
      }
      // app blocker and application control
      else if( xpath.startsWith("/apps-block-profile-list/apps-block-profile") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.APPBLOCKER, "[profile-name=\"");
      }
      else if( xpath.startsWith("/app-action-list/app-action") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.APPCONTROL, "[name=\"");
      }
      else if( xpath.startsWith("/geolocation-blocking/geo-action-list/geo-action") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.GEOCONTROL, "[name=\"");
      }
      else if( xpath.startsWith("/traffic-mgmt-list/traffic-mgmt") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.TRAFFIC_MGMT, "[name=\"");
      }
      else if( xpath.startsWith("/dlp-sensor-list/dlp-sensor") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.DLP, "[name=\"");
      }
      // alias objs
      else if( xpath.startsWith("/alias-list/alias") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.ALIAS, "[name=\"");
      }
      // nat objs
      else if( xpath.startsWith("/nat-list/nat") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.NAT, "[name=\"");
      }
      else if( xpath.equals("/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"Service-Expired\"]") )
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Enable feature keys expired notification", value);
      }
      
      else if( xpath.startsWith("/address-group-list/address-group")  // ignored
            || xpath.startsWith("/policy-list/policy")
            || xpath.startsWith("/alarm-action-list/alarm-action-sub-list/alarms/alarm-action")
            || xpath.startsWith("/alarm-action-list/alarm-action-sub-list/alarms/alarm-action"))
      {
      }
      else if( xpath.equals("/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/lockout") || 
               xpath.equals("/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/min-password-length"))
      {
         // Firebox-DB lockout and password length
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Firebox-DB account setting", value);
      }
      else if( xpath.startsWith( "/auth-domain-list/auth-domain" ) )
      {
         // Reached only after the two exact auth-domain child paths above have been tested.
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.AUTH_DOMAIN, "[name=\"");
      }
      else if ( xpath.startsWith( "/account-list/account" )) // nothing to be parsed
      {
      }
      else if( xpath.startsWith( "/auth-group-list/auth-group" ) )
      {
         // Auth groups are not keyed by their own name. parseXpathAuthGroup looks the group up
         // under the root and builds the user or group key from its item.
         parseXpathAuthGroup( rootElement, setObj, xpath, value, InheritanceSettingsObj.Type.AUTH_USER_GROUP );
      }
      else if ( xpath.startsWith( "/user-group-list/user-group" )) // nothing to be parsed
      {
      }
      
      else if( xpath.startsWith( "/system-parameters/apt" ))
      {
         // Any path under system-parameters/apt sets "apt". That includes the enabled, high,
         // medium and low children written for value 0 and the whole apt node written for value 1.
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("apt", value);
      }
      else if( xpath.startsWith( "/system-parameters/certificate/ca-auto-update"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Enable automatic update of trusted CA certificates", value);
      }
      else if( xpath.startsWith("/policy-tag-list") || xpath.startsWith("/dlp-custom-rule-list") 
            || xpath.startsWith("/policy-filter-list")
            || xpath.startsWith("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"9\"]")
            || xpath.startsWith("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"10\"]")
            || xpath.startsWith("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"3\"]"))
      {
         // ignored
      }
      else if( xpath.startsWith("/system-parameters/quota-conf"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Quotas settings", value);
      }
      else if( xpath.startsWith("/quota-rule-list/quota-rule") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.QUOTAS_RULE, "[name=\"");
      }
      else if( xpath.startsWith("/quota-action-list/quota-action") )
      {
         parseXpath(setObj, xpath, value, InheritanceSettingsObj.Type.QUOTAS_ACTION, "[name=\"");
      }
      
      // mobile security
      else if( xpath.startsWith("/endpoint-security"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Mobile Security", value);
      }
      else if( xpath.equals("/system-parameters/log-conf/remote-logging")
            || xpath.equals("/system-parameters/log-conf/remote-syslog") )
      {
         // Either syslog form sets the same key.
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("syslog server", value);
      }
      else if( xpath.equals("/system-parameters/ntp-conf"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("ntp", value);
      }
      else if( xpath.startsWith("/system-parameters/snmp-conf") )
      {
         // Any path under snmp-conf, including the auth-pass and priv-pass children, sets the
         // single "snmp" key.
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("snmp", value);
      }
      else if (xpath.equals("/system-parameters/webblocker-proxy-server")
            || xpath.equals("/system-parameters/webblocker-global-setting/cache"))
      {
         // The on-premises server and global exception paths written under the same webblocker
         // value do not match here. Only these two paths set the key.
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("webblocker settings", value);
      }
      else if( xpath.equals("/threat-correlation"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("tcr", value);
      }
      else if( xpath.equals( "/connectwise" ))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("connectwise", value);
      }
      else if( xpath.equals( "/autotask" ))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("autotask", value);
      }
      else if( xpath.equals( "/tigerpaw" ))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("tigerpaw", value);
      }
      else if( xpath.equals( "/system-parameters/dnswatch" ))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("DNSWatch", value);
      }
      else if( xpath.equals( "/system-parameters/misc-global-setting/control-hostout-traffic" ))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("HostOut", value);
      }
      else if( xpath.equals("/system-parameters/file-exceptions"))
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("File Exceptions", value);
      }
      else if( xpath.equals("/system-parameters/device-conf/domain-name")
            || xpath.equals("/system-parameters/dns-server-list")
            || xpath.equals("/system-parameters/wins-server-list") )// domain name, dns and wins servers share one setting
      {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("DNS/WINS", value);
      } else if ( xpath.equals("/system-parameters/mobile-vpn-enforcement") ) {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Host Sensor Enforcement", value);
      } else if ( xpath.equals("/system-parameters/dos-prevention") ) {
         setObj.getSettings(InheritanceSettingsObj.Type.OTHER).put("Default Packet Handling", value);
      }
      
      else if (xpath.startsWith("/sdwan-action-list"))
      {
    	  // Any xpath under sdwan-action-list sets "SD-WAN Actions". xmlXpathObjectsSdWan writes
    	  // one xpath per field of each action, and this one key collects them all.
    	  setObj.getSettings(InheritanceSettingsObj.Type.OTHER)
    	  	    .put("SD-WAN Actions", value);
      }
     
      else
      {
         // The caller ignores the false result, so the xpath is only logged.
         logger.error( "Unknown inheritance setting xpath: " + xpath );
         return false;
      }
      
      return true;
   }

	
	/**
	 * Shorthand for the six-argument form with an empty trailer, so the stored key is exactly the
	 * name in the filter.
	 */
	private static void parseXpath(InheritanceSettingsObj s, String line, int get, InheritanceSettingsObj.Type type, String start) {
		parseXpath(s,line,get,type, start, "");
	}

	
	/**
	 * Takes the text between the first occurrence of start and the next closing quote-bracket
	 * after it, then stores get under that name plus trailer. For line
	 * /service-list/service[name="HTTP"]/x with start [name=" the key is HTTP. start has to occur
	 * in line. Without it the substring bounds are wrong and the call may throw.
	 */
	private static void parseXpath(InheritanceSettingsObj s, String line, int get, InheritanceSettingsObj.Type type, String start, String trailer) {
		int oIndex = line.indexOf(start);
		int cIndex = line.indexOf("\"]",oIndex);
		String obj = line.substring(oIndex+start.length(),cIndex);
		s.getSettings(type).put(obj+trailer,get);
	}

	

	
	/**
	 * Stores nothing when buildAuthGroupStr returns null. That happens, after logging, for a
	 * missing list, a missing group or an unreadable item.
	 */
	private static void parseXpathAuthGroup(Element root, InheritanceSettingsObj s, String line, int get, InheritanceSettingsObj.Type type) {
		String obj = buildAuthGroupStr(root, line);
		if ( obj != null ) {
			s.getSettings(type).put(obj,get);
		}
	}

	
	/**
	 * Process those inheritance settings indicating deleted objects and store their names into the settings
	 * @param s the settings object to store the indication of deletion
	 * @param line the inheritance setting value
	 * @return true, if the deletion xpath was parsed successfully, false otherwise.
	 */
	private static boolean parseDeletionXpaths(Element root, InheritanceSettingsObj s, String line) {
	    // Mirrors DELETION_LIST_XPATHS: each branch strips a known object prefix and the closing
	    // quote-bracket to recover the name into the matching delete vector. Only lines that name
	    // an object directly are recorded. Reference paths written alongside them, such as
	    // alias-member paths, reach the final else, and the caller ignores the false result.
	    if (line.startsWith("/profile/abs-policy-list/abs-policy[name=\""))
		{
	    	parseDeletionXpath("/profile/abs-policy-list/abs-policy[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.ABS_POLICY));
		}
		else if (line.startsWith("/profile/policy-list/policy"))
		{
			// policy deletions are not recorded here
		}
	    else if (line.startsWith("/profile/service-list/service[name=\""))
		{
	    	parseDeletionXpath("/profile/service-list/service[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.SERVICE));
		}
	    else if (line.startsWith("/profile/alias-list/alias[name=\""))
		{
	    	parseDeletionXpath("/profile/alias-list/alias[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.ALIAS));
		}
	    else if (line.startsWith("/profile/proxy-action-list/proxy-action[proxy-name=\""))
		{
	    	// Content actions are written as [proxy-type-attr=... and proxy-name=...], which does
	    	// not start with this prefix. They pass this branch and reach the CONTENT_ACTION
	    	// branches below.
	    	parseDeletionXpath("/profile/proxy-action-list/proxy-action[proxy-name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.PROXY_ACTION));
		}
	    else if (line.startsWith("/profile/proxy-action-list/proxy-action[proxy-type-attr=\"server, CONTENT\"] and proxy-name=\""))
		{
	    	parseDeletionXpath("/profile/proxy-action-list/proxy-action[proxy-type-attr=\"server, CONTENT\"] and proxy-name=\"",
	    			line, s.getDeleteActions(InheritanceSettingsObj.Type.CONTENT_ACTION));
		}
	    else if (line.startsWith("/profile/proxy-action-list/proxy-action[proxy-type-attr=\"server, CONTENT\" and proxy-name=\""))
		{
	    	// This is the form DELETION_LIST_XPATHS writes for content actions. The name is what
	    	// lies between this prefix and the final two characters.
	    	parseDeletionXpath("/profile/proxy-action-list/proxy-action[proxy-type-attr=\"server, CONTENT\" and proxy-name=\"",
	    			line, s.getDeleteActions(InheritanceSettingsObj.Type.CONTENT_ACTION));
		}
	    else if (line.startsWith("/profile/tls-profile-list/tls-profile[name=\""))
		{
	    	parseDeletionXpath("/profile/tls-profile-list/tls-profile[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.TLS_PROFILE));
		}
	    else if (line.startsWith("/profile/proxy-helper-list/proxy-helper[proxy-name=\""))
		{
	    	parseDeletionXpath("/profile/proxy-helper-list/proxy-helper[proxy-name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.WEBBLOCKER));
		}
	    else if (line.startsWith("/profile/apps-block-profile-list/apps-block-profile[profile-name=\""))
		{
	    	parseDeletionXpath("/profile/apps-block-profile-list/apps-block-profile[profile-name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.APPBLOCKER));
		}
	    else if (line.startsWith("/profile/app-action-list/app-action[name=\""))
		{
	    	parseDeletionXpath("/profile/app-action-list/app-action[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.APPCONTROL));
		}
	    else if (line.startsWith("/profile/geolocation-blocking/geo-action-list/geo-action[name=\""))
		{
	    	parseDeletionXpath("/profile/geolocation-blocking/geo-action-list/geo-action[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.GEOCONTROL));
		}
	    else if (line.startsWith("/profile/traffic-mgmt-list/traffic-mgmt[name=\""))
		{
	    	parseDeletionXpath("/profile/traffic-mgmt-list/traffic-mgmt[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.TRAFFIC_MGMT));
		}
	    else if (line.startsWith("/profile/dlp-sensor-list/dlp-sensor[name=\""))
		{
	    	parseDeletionXpath("/profile/dlp-sensor-list/dlp-sensor[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.DLP));
		}
	    else if (line.startsWith("/profile/schedule-list/schedule[name=\""))
		{
	    	parseDeletionXpath("/profile/schedule-list/schedule[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.SCHEDULE));
		}
	    else if (line.startsWith("/profile/nat-list/nat[name=\""))
		{
	    	parseDeletionXpath("/profile/nat-list/nat[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.NAT));
		}
	    else if (line.startsWith("/profile/auth-domain-list/auth-domain[name=\""))
		{
	    	parseDeletionXpath("/profile/auth-domain-list/auth-domain[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.AUTH_DOMAIN));
		}
	    else if (line.startsWith("/profile/auth-group-list/auth-group"))
		{
	    	// Auth-group lines are parsed against DELETION_AUTH_GROUP_XML instead of by prefix
	    	// stripping, because the group is identified by item type, id and domain rather than
	    	// by a name.
	    	parseDeletionXpathAuthGroup(line, s.getDeleteActions(InheritanceSettingsObj.Type.AUTH_USER_GROUP));
		}
	    else if (line.startsWith("/profile/account-list/account"))
		{
	    	// ignore these
		}
	    else if (line.startsWith("/profile/user-group-list/user-group"))
		{
	    	// ignore these
		}
		else if (line.startsWith("/profile/quota-rule-list/quota-rule"))
		{
			// The branch matches without the [name= part but strips the full [name=" prefix, so it
			// depends on the line having that form.
			parseDeletionXpath("/profile/quota-rule-list/quota-rule[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.QUOTAS_RULE));
		}
		else if (line.startsWith("/profile/quota-action-list/quota-action"))
		{
			parseDeletionXpath("/profile/quota-action-list/quota-action[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.QUOTAS_ACTION));
		}
	    else if (line.startsWith("/profile/tls-profile-list/tls-profile"))
		{
	    	parseDeletionXpath("/profile/tls-profile-list/tls-profile[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.TLS_PROFILE));
		}
	    else
	    {
	    	logger.error("Unknown inheritance deletion setting xpath: "+line);
	    	return false;
	    }
	    return true;
	}

	/**
	 * Expects line to start with start and end in a quote-bracket. For
	 * /profile/nat-list/nat[name="N1"] with the nat prefix it adds N1. A line shorter than the
	 * prefix plus two characters throws inside substring, which is logged, and no name is added.
	 */
	private static void parseDeletionXpath(String start, String line, Vector<String> destVector) {
		try {
			// cut away '/profile/xxx-list/xxx[name=\"' and ending \"]'
			destVector.add(line.substring(start.length(), line.length()-2));
		}
		catch(Exception e) {
			logger.error("Error parsing deletion xpath: " + line);
			logger.error(e);
		}
	}

	
    /**
     * The inverse of the auth-group path built in xmlDeletionXpathsUsersGroups.
     * MessageFormat.parse fills res[0] with the id, res[1] the domain, res[2] the type and res[3]
     * the item field name. The array length is one more than the highest argument index, so 4.
     */
    private static void parseDeletionXpathAuthGroup(String line, Vector<String> deleteAuthVector) {
        Object[] res;
        try {
      	  res = agDFormat.parse(line);
      	  // A line that parses but leaves the id, domain or type unset is treated as a format
      	  // error and logged.
      	  if ( res.length != 4 || res[0] == null || res[1] == null || res[2] == null ) throw new IllegalArgumentException("Missing data");
        }
        catch (Exception e) {
      	  logger.error("Auth-group deletion xpath format not expected: (xpath="+line+", format=/profile/auth-group-list/auth-group[auth-group-item/item/type=\"{2}\" and auth-group-item/item/{3}=\"{0}\" and auth-group-item/item/auth-domain=\"{1}\"])");
      	  logger.error(e);
      	  return;
        }
        // fix parameter types
        if ( "".equals(res[1]) ) res[1] = "Any";
        // map the type to its authorized type and back to the settings type
        res[2] = MappingUtils.toAuthorizedType(res[2].toString());
        // The type text goes from its XML form to the authorized-type label through MappingUtils,
        // then to the settings type through InheritanceSettingsObj. This reverses the two-step
        // mapping on the write side.
        res[2] = InheritanceSettingsObj.fromAuthorizedType(res[2].toString());
        // Built with the same buildUserGroupName used by buildAuthGroupStr, so deletions and
        // settings key users and groups the same way.
        String name = InheritanceSettingsObj.buildUserGroupName(res[0].toString(), res[1].toString(), res[2].toString() );
        deleteAuthVector.add(name);
    }

	
	
	/**
	 * build an id for an auth group from its id, domain and type.
	 * This is used in a settings map.
	 */
	private static String buildAuthGroupStr(Element root, String line) {
		// The auth group is named in the xpath filter, but the settings key is built from its
		// item: user-id for an authorized user, membership-id for an authorized membership, plus
		// the item's domain and a User or Group label.
		String seek="[name=\"";
		int nIndex = line.indexOf(seek);
		int eIndex = line.indexOf("\"]",nIndex);
		String name = line.substring(nIndex+seek.length(),eIndex);
		// auth-group-list must be a direct child of the root element passed in.
		Element agL = root.getChild("auth-group-list");
		if ( agL == null ) {
			logger.error("Missing root auth-group-list element");
			return null;
		}
		List<Element> auGs = agL.getChildren("auth-group");
		Element target = null;
		for( Iterator i=auGs.iterator(); i.hasNext(); ) {
			Element auG = (Element)i.next();
			String aug_name = auG.getChildText("name");
			if ( name.equals(aug_name) ) {
				target = auG;
				break;
			}
		}
		if ( target == null ) {
			logger.error("Missing auth-group-list element referenced from inheritance settings xpath: " + line);
			return null;
		}
		try {
			// Only the first auth-group-item and its first item are read. A missing child raises
			// NullPointerException, which the catch below logs and turns into null.
			Element itEl = target.getChild("auth-group-item").getChild("item");
			String typeStr = itEl.getChildText("type");
			typeStr = MappingUtils.toAuthorizedType(typeStr);
			// For any other mapped type the id stays empty and typeStr keeps the mapped label.
			String id = "";
			if ( typeStr.equals("Authorized User")) {
				id = itEl.getChildText("user-id");
				typeStr = "User";
			}
			else if (typeStr.equals("Authorized Membership")){
				id = itEl.getChildText("membership-id");
				typeStr = "Group";
			}
			String str = InheritanceSettingsObj.buildUserGroupName(id, itEl.getChildText("auth-domain"), typeStr );
			return str;
		}
		catch (Exception e) {
			logger.error("Error parsing inheritance setting for auth-group xpath: " + line, e);
			logger.error(e);
			return null;
		}
	}

        // Builds the inheritance settings XML: sorts each setting's xpaths into the inherit and
        // non-inherit groups, then adds the model-specific, version-specific and deletion lists.
        public static void xmlInheritanceSettings(Element element, InheritanceSettingsObj obj, IPropertyManager manager) {
            try {
                // Only a root element is accepted; otherwise nothing is written.
                if (!element.isRootElement()) {
                    logger.error("xmlInheritanceSettings(), top node is not root node");
                    return;
                }

                // An existing inheritance-settings child is reused, but the lists below are always
                // appended as new elements. Calling this twice on one document leaves two of each.
                Element inheritanceSettings = element.getChild("inheritance-settings");
                if (inheritanceSettings == null) {
                    inheritanceSettings = new Element("inheritance-settings");
                    element.addContent(inheritanceSettings);
                }

                Element inheritanceList = new Element("inheritance-list");
                inheritanceSettings.addContent(inheritanceList);

                // Two groups are built, one whose value text MappingUtils gives for 0 and one for
                // 1. Each setting below adds its xpaths to one of them. The inline checks send any
                // value other than 0 to the value-1 group, while xmlXpathObjects and
                // xmlXpathObjectsGeoControl log values outside 0 and 1.
                Element zeroXpaths = new Element("inheritance");
                zeroXpaths.addContent(new Element("value").setText(MappingUtils.fromInheritanceSettingsValue(0)));
                Element oneXpaths = new Element("inheritance");
                oneXpaths.addContent(new Element("value").setText(MappingUtils.fromInheritanceSettingsValue(1)));

                // The policy-tag, policy-filter and quota list roots always go into the value-0
                // group. Individual tags, filters, rules and actions follow their own settings
                // further down.
                zeroXpaths.addContent(new Element("xpath").setText("/" + "policy-tag-list"));
                zeroXpaths.addContent(new Element("xpath").setText("/" + "policy-filter-list"));

                zeroXpaths.addContent(new Element("xpath").setText("/" + "quota-rule-list"));
                zeroXpaths.addContent(new Element("xpath").setText("/" + "quota-action-list"));

                // Per-object settings: each call writes one xpath per name in the type's map, with
                // $NAME$ replaced. Policy and abs-policy use the Vector overload with the stored
                // order, so their xpaths appear in that order and names absent from the order are
                // skipped.
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.ADDRESS_GROUP, "/address-group-list/address-group[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.SERVICE, "/service-list/service[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.NAT, "/nat-list/nat[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.SCHEDULE, "/schedule-list/schedule[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.POLICY, "/policy-list/policy[name=\"$NAME$\"]", obj.getPolicyOrder());
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.PROXY_ACTION, "/proxy-action-list/proxy-action[proxy-name=\"$NAME$\"]");
                // Content actions use the same proxy-action template as proxy actions.
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.CONTENT_ACTION, "/proxy-action-list/proxy-action[proxy-name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.TLS_PROFILE, "/tls-profile-list/tls-profile[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.HTTPS_EXCEPTION_OVERRIDE, "/https-exception-override-list/https-exception-override[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.WEBBLOCKER, "/proxy-helper-list/proxy-helper[proxy-name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.APPBLOCKER, "/apps-block-profile-list/apps-block-profile[profile-name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.APPCONTROL, "/app-action-list/app-action[name=\"$NAME$\"]");
                // Geo-actions go through their own helper, which may add the block-list xpath for
                // the Global action.
                xmlXpathObjectsGeoControl(manager, obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.GEOCONTROL, "/geolocation-blocking/geo-action-list/geo-action[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.TRAFFIC_MGMT, "/traffic-mgmt-list/traffic-mgmt[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.DLP, "/dlp-sensor-list/dlp-sensor[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.ALIAS, "/alias-list/alias[name=\"$NAME$\"]");
                // Hidden aliases use the plain alias template.
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.ALIAS_HIDDEN, "/alias-list/alias[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.ALARM, "/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.PROXY_ALARM, "/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.ABS_POLICY, "/abs-policy-list/abs-policy[name=\"$NAME$\"]", obj.getAbsPolicyOrder());
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.AUTH_DOMAIN, "/auth-domain-list/auth-domain[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.CA_AUTO_UPDATE, "/system-parameters/certificate/ca-auto-update");
                // Auth users and groups can expand into account, user-group and auth-group xpaths,
                // resolved through the property manager.
                xmlXpathObjectsAuthGroup(manager, obj, zeroXpaths, oneXpaths);
                // The default tag and filter names are skipped here, because parseXpaths adds them
                // back whenever it reads a tag or a filter.
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.POLICY_TAGS, "/policy-tag-list/policy-tag[name=\"$NAME$\"]", PolicyTagObj.EMPTY_TAG.getName());
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.POLICY_FILTERS, "/policy-filter-list/policy-filter[name=\"$NAME$\"]", PolicyFilterObj.INTERNAL_FILTER.getName());
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.QUOTAS_RULE, "/quota-rule-list/quota-rule[name=\"$NAME$\"]");
                xmlXpathObjects(obj, zeroXpaths, oneXpaths, InheritanceSettingsObj.Type.QUOTAS_ACTION, "/quota-action-list/quota-action[name=\"$NAME$\"]");
                xmlXpathObjectsMobileSecurity(manager, obj, zeroXpaths, oneXpaths);

                // From here each OTHER key is unboxed directly, so every key read must be present.
                // A missing one throws NullPointerException, which the outer catch logs after
                // inheritance-list has been attached without its groups.
                HashMap hmap = obj.getSettings(InheritanceSettingsObj.Type.OTHER);
                int val = ((Integer) hmap.get("spamblocker")).intValue();
                if (val == 0) {
                    // The spamblocker key becomes the ctspam proxy-helper path again, which
                    // reverses the move made in parseInheritanceSettings.
                    zeroXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"$NAME$\"]".replace("$NAME$", "ctspam")));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"$NAME$\"]".replace("$NAME$", "ctspam")));
                }
                val = ((Integer) hmap.get("gav")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/archives"));
                    zeroXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/depth"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/antivirus"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/archives"));
                    oneXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/depth"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/antivirus"));
                }

                val = ((Integer) hmap.get("ips")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/ips"));
                    zeroXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"3\"]"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/ips"));
                    oneXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"3\"]"));
                }

                val = ((Integer) hmap.get("sig exceptions")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/ips-signature-exception-list"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"sigeng\"]/sigeng/ips-signature-exception-list"));
                }

                val = ((Integer) hmap.get("sig update")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/signature-update"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/signature-update"));
                }

                val = ((Integer) hmap.get("qs")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"QuarantineHelper\"]"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/proxy-helper-list/proxy-helper[proxy-name=\"QuarantineHelper\"]"));
                }

                val = ((Integer) hmap.get("red")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/reputation-authority"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/reputation-authority"));
                }

                val = ((Integer) hmap.get("botnet")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/botnet-detection"));
                    // The exception-list xpath is marked list="1". The geolocation exception list
                    // below gets the same marking.
                    Element xpath = new Element("xpath");
                    xpath.setAttribute("list", "1");
                    xpath.setText("/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"1\"]");
                    zeroXpaths.addContent(xpath);
                    zeroXpaths.addContent(new Element("xpath").setText("/signature-update/services/Botnet"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/botnet-detection"));
                    Element xpath = new Element("xpath");
                    xpath.setAttribute("list", "1");
                    xpath.setText("/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"1\"]");
                    oneXpaths.addContent(xpath);
                    oneXpaths.addContent(new Element("xpath").setText("/signature-update/services/Botnet"));
                }

                val = ((Integer) hmap.get("geolocation")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/geolocation-blocking/enabled"));
                    // Without 12.0 compatibility the block-list path is written here. With it,
                    // xmlXpathObjectsGeoControl writes it next to the Global geo-action instead,
                    // with an end_version.
                    if (!ConfigUtils.isOSCompat_12_0_plus(manager)) {
                        zeroXpaths.addContent(new Element("xpath").setText("/geolocation-blocking/block-list"));
                    }
                    Element xpath = new Element("xpath");
                    xpath.setAttribute("list", "1");
                    xpath.setText("/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"2\"]");
                    zeroXpaths.addContent(xpath);
                    zeroXpaths.addContent(new Element("xpath").setText("/signature-update/services/Geolocation"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/geolocation-blocking/enabled"));
                    if (!ConfigUtils.isOSCompat_12_0_plus(manager)) {
                        oneXpaths.addContent(new Element("xpath").setText("/geolocation-blocking/block-list"));
                    }
                    Element xpath = new Element("xpath");
                    xpath.setAttribute("list", "1");
                    xpath.setText("/system-parameters/blocked-ip-exception-list/exception-ip[reason=\"2\"]");
                    oneXpaths.addContent(xpath);
                    oneXpaths.addContent(new Element("xpath").setText("/signature-update/services/Geolocation"));
                }

                val = ((Integer) hmap.get("wg logserver")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/common-logging"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/common-logging"));
                }

                val = ((Integer) hmap.get("config change log")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/config-change-log-enable"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/config-change-log-enable"));
                }

                val = ((Integer) hmap.get("firebox internal storage")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/local-enabled"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/local-enabled"));
                }

                // Both syslog forms are written. The version attributes that addVersionRestriction
                // adds later tell them apart.
                val = ((Integer) hmap.get("syslog server")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/remote-syslog"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/remote-logging"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/remote-syslog"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/remote-logging"));
                }

                val = ((Integer) hmap.get("diaganostic log level")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/trace-conf"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/ike-decryp-pkt-trace"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/trace-conf"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/log-conf/ike-decryp-pkt-trace"));
                }

                val = ((Integer) hmap.get("Device Administrator Connections setting")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/auth-global-setting/mgmt-multi-rw-session"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/auth-global-setting/mgmt-multi-rw-session"));
                }

                // One value drives all 13 auth-global-setting children.
                val = ((Integer) hmap.get("fw auth")).intValue();
                for (int i = 0; i < AUTH_GLOBAL_SETTINGS_XML.length; i++) {
                    if (val == 0) {
                        zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/auth-global-setting/" + AUTH_GLOBAL_SETTINGS_XML[i]));
                    } else {
                        oneXpaths.addContent(new Element("xpath").setText("/system-parameters/auth-global-setting/" + AUTH_GLOBAL_SETTINGS_XML[i]));
                    }
                }

                // The nine sso children are listed one by one instead of the single-sign-on root.
                val = ((Integer) hmap.get("sso")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/enabled"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/sso-agent-ip"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/agent-list"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/user-ip-cache-timeout"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/keepalive-interval"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/keepalive-timeout"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/sso-through-bovpn"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/sso-exception-list"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/exclude-ip-list"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/enabled"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/sso-agent-ip"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/agent-list"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/user-ip-cache-timeout"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/keepalive-interval"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/keepalive-timeout"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/sso-through-bovpn"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/sso-exception-list"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/single-sign-on/exclude-ip-list"));
                }

                val = ((Integer) hmap.get("terminal services")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/terminal-service"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/terminal-service"));
                }

                val = ((Integer) hmap.get("Automatic feature key synchronization")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/lsd/feature-key-auto-sync"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/lsd/feature-key-auto-sync"));
                }

                // The wgsync root always goes into the value-0 group, whatever the settings hold.
                // Its enable, threat_telemetry and fault_upload children follow their own keys.
                zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/wgsync"));

                val = ((Integer) hmap.get("Device Feedback setting")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/wgsync/enable"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/wgsync/enable"));
                }

                val = ((Integer) hmap.get("Threat Telemetry Setting")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/wgsync/threat_telemetry"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/wgsync/threat_telemetry"));
                }

                val = ((Integer) hmap.get("Fault Report setting")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/wgsync/fault_upload"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/wgsync/fault_upload"));
                }

                val = ((Integer) hmap.get("traffic mgmt")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/misc-global-setting/qos-enable"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/misc-global-setting/qos-enable"));
                }

                // With value 0 only dlp-enabled is listed. Value 1 also lists the whole
                // /system-parameters/dlp node.
                val = ((Integer) hmap.get("dlp")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/dlp/dlp-enabled"));
                    zeroXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"9\"]"));
                    zeroXpaths.addContent(new Element("xpath").setText("/dlp-custom-rule-list"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/dlp"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/dlp/dlp-enabled"));
                    oneXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"9\"]"));
                    oneXpaths.addContent(new Element("xpath").setText("/dlp-custom-rule-list"));
                }

                // Value 0 lists four apt children. Value 1 lists the whole apt node instead.
                val = ((Integer) hmap.get("apt")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/apt/enabled"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/apt/high"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/apt/medium"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/apt/low"));
                    zeroXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"10\"]"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/apt"));
                    oneXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list[alarm-action-type=\"10\"]"));
                }

                val = ((Integer) hmap.get("Enable automatic update of trusted CA certificates")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/certificate/ca-auto-update"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/certificate/ca-auto-update"));
                }

                // Value 0 lists two quota-conf children. Value 1 lists the whole quota-conf node.
                val = ((Integer) hmap.get("Quotas settings")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/quota-conf/quota-enabled"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/quota-conf/quota-exception-list"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/quota-conf"));
                }

                val = ((Integer) hmap.get("Enable feature keys expired notification")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"Service-Expired\"]"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"Service-Expired\"]"));
                }

                val = ((Integer) hmap.get("Mobile Security")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/endpoint-security"));
                    zeroXpaths.addContent(new Element("xpath").setText("/alias-list/alias[name=\"WG-Mobile-Security\" and property=\"16\"]"));
                    zeroXpaths.addContent(new Element("xpath").setText("/alias-list/alias[name=\"WG-Exception-List\" and property=\"16\"]"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/endpoint-security"));
                    oneXpaths.addContent(new Element("xpath").setText("/alias-list/alias[name=\"WG-Mobile-Security\" and property=\"16\"]"));
                    oneXpaths.addContent(new Element("xpath").setText("/alias-list/alias[name=\"WG-Exception-List\" and property=\"16\"]"));
                }

                // The device group list always goes into the value-1 group.
                oneXpaths.addContent(new Element("xpath").setText("/device-group-list"));

                val = ((Integer) hmap.get("ntp")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/ntp-conf"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/ntp-conf"));
                }

                val = ((Integer) hmap.get("snmp")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/snmp-conf"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/snmp-conf/snmp-protocol/snmp-v3/auth-pass"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/snmp-conf/snmp-protocol/snmp-v3/priv-pass"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/snmp-conf"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/snmp-conf/snmp-protocol/snmp-v3/auth-pass"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/snmp-conf/snmp-protocol/snmp-v3/priv-pass"));
                }

                // wbVal has its own variable because it also decides the group of each global
                // webblocker exception below.
                int wbVal = ((Integer) hmap.get("webblocker settings")).intValue();
                if (wbVal == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/webblocker-proxy-server"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/webblocker-global-setting/cache"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/webblocker-proxy-server"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/webblocker-global-setting/cache"));
                }
                // The webblocker-servers container always goes into the value-0 group, while each
                // configured on-premises server is added by nickname to the value-1 group. Both
                // paths later get create_parent from XPATH_CREATE_PARENT_LIST.
                zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/webblocker-global-setting/webblocker-servers"));

                // The system parameters object is read once and reused for the webblocker servers
                // and the host-out check. A null result would throw at its first use and end the
                // write in the catch.
                SystemParamsObj sp = (SystemParamsObj)manager.getProp("system-parameters", "");
                if (sp.getWebBlockerGlobalSettingsObj() != null && sp.getWebBlockerGlobalSettingsObj().getOnPremisesServers() != null) {
                    Iterator servers = sp.getWebBlockerGlobalSettingsObj().getOnPremisesServers().iterator();
                    while (servers.hasNext()) {
                        WebBlockerGlobalSettingsObj.OnPremisesServer srv = (WebBlockerGlobalSettingsObj.OnPremisesServer) servers.next();
                        String url = "/system-parameters/webblocker-global-setting/webblocker-servers/server[nickname=\"" + srv.getNickName() + "\"]";
                        oneXpaths.addContent(new Element("xpath").setText(url));
                    }
                }

                // Each global webblocker exception is listed by name in the group chosen by wbVal,
                // not by a key of its own.
                GlobalWBExceptionsObj[] cgs = (GlobalWBExceptionsObj[])manager.getPropList("webblocker-global-exception");
                for(int idx = 0, size = cgs.length; idx < size; idx++) {

                    String value = "/webblocker-global-exception-list/webblocker-global-exception[name=\"" + cgs[idx].getName() + "\"]";

                    if (wbVal == 0) {
                        zeroXpaths.addContent(new Element("xpath").setText(value));
                    } else {
                        oneXpaths.addContent(new Element("xpath").setText(value));
                    }
                }

                val = ((Integer) hmap.get("tcr")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/threat-correlation"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/threat-correlation"));
                }

                val = ((Integer) hmap.get("connectwise")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/connectwise"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/connectwise"));
                }

                val = ((Integer) hmap.get("autotask")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/autotask"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/autotask"));
                }

                val = ((Integer) hmap.get("tigerpaw")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/tigerpaw"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/tigerpaw"));
                }

                val = ((Integer) hmap.get("Firebox-DB account setting")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/lockout"));
                    zeroXpaths.addContent(new Element("xpath").setText("/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/min-password-length"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/lockout"));
                    oneXpaths.addContent(new Element("xpath").setText("/auth-domain-list/auth-domain[name=\"Firebox-DB\"]/firebox/min-password-length"));
                }

                val = ((Integer) hmap.get("DNSWatch")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/dnswatch"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/dnswatch"));
                }

                val = ((Integer) hmap.get("HostOut")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/misc-global-setting/control-hostout-traffic"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/misc-global-setting/control-hostout-traffic"));
                }

                // Only an explicit false adds the two xpaths; null or true adds nothing. Both name
                // the same fixed policy, in policy-list and in abs-policy-list, and carry
                // base_version 12.2, the HOST_OUT_POLICY_BASE_VERSION value.
                Boolean controlhostout = sp.getControlHostoutTraffic() ;
                if (controlhostout != null && !controlhostout.booleanValue()) {
                    String policyValue = "/policy-list/policy[name=\"$NAME$\"]";
                    policyValue = policyValue.replace("$NAME$", "Any From Firebox");
                    String alarmValue = "/abs-policy-list/abs-policy[name=\"$NAME$\"]";
                    alarmValue = alarmValue.replace("$NAME$", "Any From Firebox");

                    Element policyXpath = new Element("xpath").setText(policyValue);
                    Element alarmXpath = new Element("xpath").setText(alarmValue);
                    policyXpath.setAttribute("base_version", "12.2");
                    alarmXpath.setAttribute("base_version", "12.2");
                    oneXpaths.addContent(policyXpath);
                    oneXpaths.addContent(alarmXpath);
                }

                val = ((Integer)hmap.get("File Exceptions")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/file-exceptions"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/file-exceptions"));
                }

                val = ((Integer)hmap.get("DNS/WINS")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/device-conf/domain-name"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/dns-server-list"));
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/wins-server-list"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/device-conf/domain-name"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/dns-server-list"));
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/wins-server-list"));
                }

                val = ((Integer)hmap.get("Default Packet Handling")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/dos-prevention"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/dos-prevention"));
                }

                val = ((Integer)hmap.get("Host Sensor Enforcement")).intValue();
                if (val == 0) {
                    zeroXpaths.addContent(new Element("xpath").setText("/system-parameters/mobile-vpn-enforcement"));
                } else {
                    oneXpaths.addContent(new Element("xpath").setText("/system-parameters/mobile-vpn-enforcement"));
                }

                // SD-WAN fields are only ever written into the value-1 group, and only when the
                // key is exactly 1. xmlDeletionXpathsSdWan still adds its not_exists deletions for
                // every other value.
                if (((Integer)hmap.get("SD-WAN Actions")).intValue() == 1) {
                    xmlXpathObjectsSdWan(manager, oneXpaths);
                }

                // Attributes are added only after every xpath has been placed, because both
                // helpers scan the groups' current children. An xpath added later would miss its
                // base_version, end_version or create_parent.
                addVersionRestriction(zeroXpaths, XPATH_VERSION_RESTRICTION_LIST);
                addVersionRestriction(oneXpaths, XPATH_VERSION_RESTRICTION_LIST);
                addCreateParentAttribute(zeroXpaths, XPATH_CREATE_PARENT_LIST);
                addCreateParentAttribute(oneXpaths, XPATH_CREATE_PARENT_LIST);

                //Only add to inheritanceList if it has a child xpath
                if (zeroXpaths.getChild("xpath") != null) {
                    inheritanceList.addContent(zeroXpaths);
                }
                if (oneXpaths.getChild("xpath") != null) {
                    inheritanceList.addContent(oneXpaths);
                }

                // One model-specific entry per index of the three index-aligned MODEL_SPEC arrays.
                // The source keeps its %s placeholder.
                Element modelSpecificList = new Element("model-specific-list");
                for(int idx=0; idx < MODEL_SPEC_SOURCES.length; idx++) {
                    Element modelSpecificEntry = new Element("model-specific");
                    modelSpecificEntry.addContent(new Element("source").setText(MODEL_SPEC_SOURCES[idx]));
                    modelSpecificEntry.addContent(new Element("node").setText(MODEL_SPEC_NODES[idx]));
                    modelSpecificEntry.addContent(new Element("delete").setText(MODEL_SPEC_DELETES[idx]));
                    modelSpecificList.addContent(modelSpecificEntry);
                }
                inheritanceSettings.addContent(modelSpecificList);

                //version-specific
                Element versionSpecificList = new Element("version-specific-list");
                String[][] versionSpecificSpecs;
                // The manager must be a VPMPropertyManager. Otherwise the cast throws
                // ClassCastException, which the catch below handles after the inheritance and
                // model-specific parts are written.
                VPMPropertyManager pm = (VPMPropertyManager)manager;
                // Not in 114 mode gives VERSION_SPECIFIC_LIST_113. 114 mode with 12.6+
                // compatibility gives VERSION_SPECIFIC_LIST. 114 mode below 12.6 gives
                // VERSION_SPECIFIC_LIST_12_5_x.
                if(pm.is114Mode()){
                    if(ConfigUtils.isOSCompat_12_6_plus(manager)){
                        versionSpecificSpecs = VERSION_SPECIFIC_LIST;
                    }else{
                        versionSpecificSpecs = VERSION_SPECIFIC_LIST_12_5_x;
                    }
                }else {
                    versionSpecificSpecs = VERSION_SPECIFIC_LIST_113;
                }
                // Element 0 of a row is the base version and the rest are xpaths. A row {"12.8",
                // a, b} becomes one version-specific element with base-version 12.8 and two xpath
                // children.
                for (String[] specList: versionSpecificSpecs) {
                    Element versionSpecificElement = new Element("version-specific");
                    Element versionNode = new Element("base-version").setText(specList[0]);
                    versionSpecificElement.addContent(versionNode);
                    for (int idx = 1; idx < specList.length; idx++) {
                        Element xpath = new Element("xpath").setText(specList[idx]);
                        versionSpecificElement.addContent(xpath);
                    }

                    // The 11.11.2 row also receives the xpaths that createWgCertPortalVerSpecList
                    // builds from the current policies, appended after its fixed entry.
                    if(specList[0].equals("11.11.2")){
                        for(String xpath: createWgCertPortalVerSpecList(manager, pm)){
                            Element wgCertPortalXpath= new Element("xpath").setText(xpath);
                            versionSpecificElement.addContent(wgCertPortalXpath);
                        }
                    }
                    versionSpecificList.addContent(versionSpecificElement);
                }
                inheritanceSettings.addContent(versionSpecificList);

                Element deletionList = new Element("deletion-list");

                // The type at index idx selects DELETION_LIST_XPATHS row idx. A type with no
                // delete vector is skipped, and each deleted name expands into every path of its
                // row.
                for(int idx=0; idx < DELETION_LIST_TYPES.length; idx++) {
                    Vector xpathObjects = obj.getDeleteActions(DELETION_LIST_TYPES[idx]);
                    if (xpathObjects == null)
                        continue;
                    String[] deleteXpaths = DELETION_LIST_XPATHS[idx];

                    Iterator iterator = xpathObjects.iterator();
                    while (iterator.hasNext()) {
                        String name = (String) iterator.next();
                        for (String deleteXpath : deleteXpaths) {
                            Element deletionXpath = new Element("xpath");
                            String value = deleteXpath.replace("$NAME$", name);
                            deletionXpath.setText(value);
                            deletionList.addContent(deletionXpath);
                        }
                    }

                }

                // Helpers that need more than a name template run after the table: users and
                // groups, proxy and content actions with their xpath-default fallbacks, schedules,
                // and the SD-WAN after-merge deletions.
                xmlDeletionXpathsUsersGroups(obj.getDeleteActions(InheritanceSettingsObj.Type.AUTH_USER_GROUP), deletionList);
                xmlDeletionXpathsProxyActions(obj.getDeleteActions(InheritanceSettingsObj.Type.PROXY_ACTION), deletionList);
                xmlDeletionXpathsProxyActions(obj.getDeleteActions(InheritanceSettingsObj.Type.CONTENT_ACTION), deletionList);
                xmlDeletionXpathsSchedule(obj.getDeleteActions(InheritanceSettingsObj.Type.SCHEDULE), deletionList);
                xmlDeletionXpathsSdWan(pm, obj, deletionList);
                inheritanceSettings.addContent(deletionList);
            } catch (Throwable ex) {
                ex.printStackTrace();
                logger.error(ex.getMessage(), ex);
            }
        }

	
	private static List<String> createWgCertPortalVerSpecList(
			IPropertyManager pm,
			VPMPropertyManager vpm) {
		List<String> xpaths = new ArrayList<>();
		
		ServiceObj wgCertPortalService = (ServiceObj) vpm.getProp("service", "WG-Cert-Portal"); 
		if (wgCertPortalService == null ||! wgCertPortalService.isBuiltinService()) {
			return xpaths;
		}
		
		// In the caller, pm and vpm are the same manager seen through two types.
		PolicyObj[] policies = (PolicyObj[]) pm.getPropList("policy");
		String tpl;

		for (PolicyObj policy : policies) {
			String svcName = policy.getService();
			if (svcName == null ||! svcName.equals("WG-Cert-Portal")) {
				continue;
			}
			
			// The service-matched paths are the same for every policy that uses the service. The
			// repeats are dropped at the end.
			tpl = "/profile/policy-list/policy[service=\"%s\"]";
			xpaths.add(String.format(tpl, "WG-Cert-Portal"));
			
			tpl = "/profile/abs-policy-list/abs-policy[service=\"%s\"]";
			xpaths.add(String.format(tpl, "WG-Cert-Portal"));
			
			// copy the source and destination aliases along with their auto-generated address groups
			
			String aliasSpec = "/profile/alias-list/alias[name=\"%s\"]";
			xpaths.add(String.format(aliasSpec, policy.getSrcAlias()));
			createWgCertPortalAddressGroups(vpm, xpaths, policy.getSrcAlias());

			xpaths.add(String.format(aliasSpec, policy.getDstAlias()));
			createWgCertPortalAddressGroups(vpm, xpaths, policy.getDstAlias());

			String alarmActionObjName = policy.getAlarmActionObjName();
			if (alarmActionObjName != null &&! alarmActionObjName.equals(""))
				xpaths.add(String.format("/profile/alarm-action-list/alarm-action-sub-list/alarms/alarm-action[name=\"%s\"]",
						policy.getAlarmActionObjName()));
		}
		
		// remove duplicates
		Set<String> noDupes = new HashSet<>(xpaths);
		xpaths.clear();
		xpaths.addAll(noDupes);
		
		return xpaths;
	}

	
	private static void createWgCertPortalAddressGroups(VPMPropertyManager vpm, List<String> xpaths,
			String aliasName) {
		AliasTripletObj srcAliasObj = (AliasTripletObj) vpm.getProp("alias", aliasName);
		if (srcAliasObj != null && srcAliasObj.isAutoGeneratedObj()) {
			for (Object obj: srcAliasObj.getMembers()) {
				if (obj instanceof AliasTripletMember) {
					AliasTripletMember member = (AliasTripletMember) obj;
					String addrGrpName = member.getAddress();
					if (addrGrpName != null) {
						AddressGroupObj addrGrpObj = (AddressGroupObj) vpm.getProp("address-group",
								addrGrpName);
						if (addrGrpObj != null && addrGrpObj.isAutoGeneratedObj() && 
								!addrGrpObj.getName().equals("Any")) {
							xpaths.add(String.format("/profile/address-group-list/address-group[name=\"%s\"]",
									addrGrpName));	
						}
					}
				}
			}
		}
	}

	
	/**
	 * Passes a null default cast to String, so the call resolves to the String overload instead of
	 * the Vector<String> one.
	 */
	private static void xmlXpathObjects(InheritanceSettingsObj inhSetObj,
			Element remove, Element merge, InheritanceSettingsObj.Type type, String xpathTpl) {
		xmlXpathObjects(inhSetObj, remove, merge, type, xpathTpl, (String) null);
	}

	
	/**
	 * Writes one xpath per key in the type's map into the group its value selects, skipping the
	 * key equal to defaultValue. Iteration follows HashMap order, so the written order is not
	 * defined. A type with no map writes nothing.
	 */
	private static void xmlXpathObjects(InheritanceSettingsObj inhSetObj,
			Element remove, Element merge, InheritanceSettingsObj.Type type, String xpathTpl,
			String defaultValue) {
		HashMap<String, Integer> objects = inhSetObj.getSettings(type);
		if (objects == null)
			return;
		
		for (String object : objects.keySet()) {
			Integer val = objects.get(object);

			if (defaultValue != null && defaultValue.equals(object)) {
				continue;
			}

			String xpath = xpathTpl.replace("$NAME$", object);

			if (val == 0)
				remove.addContent(new Element("xpath").setText(xpath));
			else if (val == 1){
					merge.addContent(new Element("xpath").setText(xpath));
			}
			else {
				logger.error("Unknown inheritance setting value for xpath objectc: val="+val+"; object="+object);
			}
		}
	}

	
	/**
	 * Ordered variant: names come from objects in that order, and names with no setting are
	 * skipped. Settings whose names are missing from objects are not written at all.
	 */
	private static void xmlXpathObjects(InheritanceSettingsObj inhSetObj,
			Element remove, Element merge, InheritanceSettingsObj.Type type, String xpathTpl,
			Vector<String> objects) {
		HashMap<String, Integer> settings = inhSetObj.getSettings(type);
		if (settings == null)
			return;
		
		for (String object : objects) {
			Integer val = settings.get(object);
			if (val == null)
				continue;

			String xpath = xpathTpl.replace("$NAME$", object);

			if (val == 0)
				remove.addContent(new Element("xpath").setText(xpath));
			else if (val == 1)
				merge.addContent(new Element("xpath").setText(xpath));
			else {
				logger.error("Unknown inheritance setting value for xpath objectc: val="+val+"; object="+object);
			}
		}
	}

	
	/**
	 * Gathers the address groups of the exception-list alias members, the exception abs-policy,
	 * the policies named by the service icon, and the icon's from and to aliases. It then puts
	 * them all into one group by the Mobile Security key: value 0 selects the value-0 group and
	 * any other value the value-1 group.
	 */
	private static void xmlXpathObjectsMobileSecurity(IPropertyManager pm, InheritanceSettingsObj inhSetObj,
			Element remove, Element merge) {
		String tplAddressGroup = "/address-group-list/address-group[name=\"$NAME$\"]";
		AliasTripletObj aliasObj = (AliasTripletObj) pm.getProp("alias",
				"WG-Exception-List");
		ArrayList<String> xpaths = new ArrayList<>();
		if (aliasObj != null) {
			ArrayList<AliasTripletMember> aliasTripletMembers = aliasObj.getMembers();
			for (int i = 0; i < aliasTripletMembers.size(); i++) {
				// Each member's address is used as an address-group name.
				xpaths.add(tplAddressGroup.replace("$NAME$", aliasTripletMembers.get(i).getAddress()));
			}
		}
		String tpl = "/abs-policy-list/abs-policy[name=\"$NAME$\"]";
		ServiceIconObj endpointSecExceptionSvcIcon = (ServiceIconObj) pm.getProp("service-icon",
				"WG-Endpoint-Security-Exception");
		if (endpointSecExceptionSvcIcon != null) {
			xpaths.add(tpl.replace("$NAME$", "WG-Endpoint-Security-Exception"));

            tpl = "/policy-list/policy[name=\"$NAME$\"]";
            if (endpointSecExceptionSvcIcon.getPolicyNames()!=null && endpointSecExceptionSvcIcon.getPolicyNames().length> 0) {
                String[] policies = endpointSecExceptionSvcIcon.getPolicyNames();
                for (String policy : policies) {
                    xpaths.add(tpl.replace("$NAME$", policy));
                }
            }

            tpl = "/alias-list/alias[name=\"$NAME$\"]";
            // getFromAliases and getToAliases are iterated directly, so the icon is expected to
            // return lists, possibly empty.
            ArrayList<String> fromAlias = endpointSecExceptionSvcIcon.getFromAliases();
            for (String from : fromAlias) {
                xpaths.add(tpl.replace("$NAME$", from));
            }

            ArrayList<String> toAlias = endpointSecExceptionSvcIcon.getToAliases();
            for (String to : toAlias) {
                xpaths.add(tpl.replace("$NAME$", to));
            }
        }
		HashMap<String, Integer> objects = inhSetObj.getSettings(InheritanceSettingsObj.Type.OTHER);
		// The key must be present, since unboxing a missing value throws into
		// xmlInheritanceSettings' catch.
		if(objects.get("Mobile Security") == 0) {
			for (String xpath : xpaths) {
				remove.addContent(new Element("xpath").setText(xpath));
			}
		} else {
			for (String xpath : xpaths) {
				merge.addContent(new Element("xpath").setText(xpath));
			}
		}
	}

	/**
	 * For each user or group key, getUserGroupData splits the key into id, domain and type; keys
	 * it cannot split are skipped. A User in the domain the code checks by name gets an account
	 * xpath, and any Group gets a user-group xpath. Then the first auth-group object whose name,
	 * user-or-group type and auth server match adds an auth-group xpath with that object's auth
	 * name.
	 */
	private static void xmlXpathObjectsAuthGroup(IPropertyManager pm, InheritanceSettingsObj inhSetObj,
												 Element remove, Element merge) {
		HashMap<String, Integer> objects = inhSetObj.getSettings(InheritanceSettingsObj.Type.AUTH_USER_GROUP);
		if (objects == null)
			return;

		String userTpl = "/account-list/account[id=\"$NAME$\"]";
		String userGroupTpl = "/user-group-list/user-group[name=\"$NAME$\"]";
		String authTpl = "/auth-group-list/auth-group[name=\"$NAME$\"]";
		for (String name : objects.keySet()) {
			Integer val = objects.get(name);
			String[] data = InheritanceSettingsObj.getUserGroupData(name);
			if (data == null) {
				continue;
			}

			if (data[2].equals("User") && data[1].equals("Firebox-DB")) {
				xmlXpathObjects(remove, merge, name, val, data[0], userTpl);
			} else if (data[2].equals("Group")) {
				xmlXpathObjects(remove, merge, name, val, data[0], userGroupTpl);
			}

			// The full user and group list is fetched again for each key inside the loop.
			ArrayList<AuthGroupObjUI> glist = (ArrayList<AuthGroupObjUI>) AuthGroupObjUI.getAllUsersGroups(pm, false);
			for (AuthGroupObjUI obj : glist) {
				if (!data[0].equals(obj.getName())) {
					continue;
				}
				if ((data[2].equals("User") && obj.isTypeUser()) || (data[2].equals("Group") && !obj.isTypeUser())) {
					// For domain Any, only objects whose auth server is the empty string match.
					if (data[1].equals(obj.getAuthServer()) || (data[1].equals("Any") && obj.getAuthServer().isEmpty())) {
						xmlXpathObjects(remove, merge, name, val, obj.getAuthObj().getName(), authTpl);
						break;
					}
				}
			}
		}
	}

	/**
	 * Works like xmlXpathObjects, but with 12.0+ compatibility the Global geo-action also brings
	 * the block-list xpath, with end_version 12.3, into the same group. For Global with value 1,
	 * the value-1 group receives the Global geo-action path followed by the block-list path.
	 */
	private static void xmlXpathObjectsGeoControl(IPropertyManager pm, InheritanceSettingsObj inhSetObj,
			Element remove, Element merge,
			InheritanceSettingsObj.Type type, String xpathTpl) {
		HashMap<String, Integer> objects = inhSetObj.getSettings(type);
		if (objects == null)
			return;

		boolean osCompat_12_0_plus = ConfigUtils.isOSCompat_12_0_plus(pm);

		for (String object : objects.keySet()) {
			Integer val = objects.get(object);
			Element aboveSpecific = null;

			if (osCompat_12_0_plus && "Global".equals(object)) {
				aboveSpecific = new Element("xpath").setAttribute("end_version", "12.3").setText("/geolocation-blocking/block-list"); 
			}
			
			String xpath = xpathTpl.replace("$NAME$", object);

			if (val == 0) {
				remove.addContent(new Element("xpath").setText(xpath));
				if (aboveSpecific != null) {
					remove.addContent(aboveSpecific);
				}
			} else if (val == 1){
				merge.addContent(new Element("xpath").setText(xpath));
				if (aboveSpecific != null) {
					merge.addContent(aboveSpecific);
				}
			} else {
				logger.error("Unknown inheritance setting value for xpath object: val="+val+"; object="+object);
			}
		}
	}

	/**
	 * Lists every field path of every SD-WAN action in the group passed in; xmlInheritanceSettings
	 * passes only the value-1 group. loss, latency and jitter are left out for an action that
	 * reports -1 for that field, and xmlDeletionXpathsSdWan deletes those fields after the merge.
	 */
	private static void xmlXpathObjectsSdWan(IPropertyManager pm, Element remove) {
		SdWanActionObj[] sdwanActionList = (SdWanActionObj[]) pm.getPropList("sdwan-action");
		if (sdwanActionList == null) {
			return;
		}

		for (SdWanActionObj obj : sdwanActionList) {
			String name = obj.getName();
			for (String xpath : SDWAN_ACTION_XPATHS) {
				// skip fields whose value is -1
				if (xpath.equals("/sdwan-action-list/sdwan-action[name=\"$NAME$\"]/loss") && obj.getLoss() == -1) continue;
				if (xpath.equals("/sdwan-action-list/sdwan-action[name=\"$NAME$\"]/latency") && obj.getLatency() == -1) continue;
				if (xpath.equals("/sdwan-action-list/sdwan-action[name=\"$NAME$\"]/jitter") && obj.getJitter() == -1) continue;

				remove.addContent(new Element("xpath").setText(xpath.replace("$NAME$", name)));
			}
		}
	}

	/**
	 * Single-object form used for users and groups. The xpath comes from data, while name appears
	 * only in the error log.
	 */
	private static void xmlXpathObjects(Element remove, Element merge,
			String name, Integer val, String data, String tpl) {
		String xpath = tpl.replace("$NAME$", data);
		if (val == 0)
			remove.addContent(new Element("xpath").setText(xpath));
		else if (val == 1) {
			merge.addContent(new Element("xpath").setText(xpath));
		} else {
			logger.error("Unknown inheritance setting value for xpath objectc: val="+val+"; object="+name);
		}
	}

	
	/**
	 * Applies XPATH_VERSION_RESTRICTION_LIST rows: upd[0] is the match text, upd[1] base_version,
	 * upd[2] end_version and upd[3] the match mode. A null version leaves that attribute unset.
	 * For the remote-syslog row {path, null, 11.9, prefix}, every child whose text starts with
	 * that path gets end_version=11.9.
	 */
	private static void addVersionRestriction(Element parentMerge, String[][] xpath) {
		for (String[] upd : xpath) {
			
			List<Element> xpathNodes = findChildrenWithText(parentMerge, upd[0], upd[3]);
			if (xpathNodes == null || xpathNodes.isEmpty()) 
				continue;
			
			for (Element node : xpathNodes) {
				if (upd[1] != null) {
					node.setAttribute("base_version", upd[1]);
				}
				if (upd[2] != null) {
					node.setAttribute("end_version", upd[2]);
				}
			}
		}		
	}

	
	/**
	 * Applies rows of the form {match text, flag, match mode}. Each matching child gets
	 * create_parent set to the flag, so every xpath that starts with /geolocation-blocking gets
	 * create_parent=1.
	 */
	private static void addCreateParentAttribute(Element parentMerge, 
			String[][] parentAttributeMap) {
		for (String upd[] : parentAttributeMap) {
			List<Element> xpathNodes = findChildrenWithText(parentMerge, upd[0], upd[2]);
			if (xpathNodes == null || xpathNodes.isEmpty()) {
				continue;
			}
			
			for (Element node : xpathNodes) {
				node.setAttribute("create_parent", upd[1]);
			}
		}
	}

	
	/**
	 * Returns the children of parent whose text matches url in the given mode, or null when parent
	 * is null. The mode is compared with the texts of USE_STARTS_WITH and USE_EQUALS. Any other
	 * option matches nothing, so the result is empty.
	 */
	private static List<Element> findChildrenWithText(Element parent, String url, String option) {
		if (parent == null) {
			return null;
		}
		
		Vector<Element> v = new Vector<Element>();
		@SuppressWarnings("unchecked")
		List<Element> children = parent.getChildren();
		for (Object child : children) {
			if (option == "use startWith() function") {	
				if ((child != null) && ((Element)child).getText().startsWith(url)) {
					v.add((Element)child);
				}
			} else if (option == "use queals() function"){
				if ((child != null) && ((Element)child).getText().equals(url)) {
					v.add((Element)child);
				}
			}
		}
		return v;
	}

	
	/**
	 * For each deleted user or group key, writes four kinds of xpath: an account path for a User
	 * in the named domain or a user-group path for a Group, then an auth-group path selected by
	 * item type, id field and domain, then the alias-member path for the id. The Any domain first
	 * becomes the empty string, the inverse of parseDeletionXpathAuthGroup. {3} becomes user-id
	 * when the mapped type is "1" and membership-id otherwise.
	 */
	private static void xmlDeletionXpathsUsersGroups(Vector<String> elements, Element xpathDefault) {
		String userQuery;
		String usergroupQuery;
		String authQuery;
		String aliasMember;

		for (String name : elements) {
			String[] data = InheritanceSettingsObj.getUserGroupData(name);
			if (data == null) {
				continue;
			}
			if ("Any".equals(data[1])) {
				data[1] = "";
			}
			if (data[2].equals("User") && data[1].equals("Firebox-DB")) {
				userQuery = "/account-list/account[id=\"$NAME$\"]".replace("$NAME$", data[0]);
				Element xpath = new Element("xpath");
				xpath.setText("/profile"+userQuery);
				xpathDefault.addContent(xpath);

			} else if (data[2].equals("Group")) {
				usergroupQuery = "/user-group-list/user-group[name=\"$NAME$\"]".replace("$NAME$", data[0]);
				Element xpath = new Element("xpath");
				xpath.setText("/profile"+usergroupQuery);
				xpathDefault.addContent(xpath);
			}
			data[2] = InheritanceSettingsObj.toAuthorizedType(data[2]);
			data[2] = MappingUtils.fromAuthorizedType(data[2]);
			String tpl = "/profile"+"/auth-group-list/auth-group[auth-group-item/item/type=\"{2}\" and " +
					"auth-group-item/item/{3}=\"{0}\" and auth-group-item/item/auth-domain=\"{1}\"]";
			String group = (data[2].equals("1") ? "user-id" : "membership-id");
			tpl = tpl.replace("{3}", group);
			// {3} has already been replaced in tpl, so the three-element data array covers the
			// remaining {0} id, {1} domain and {2} type.
			authQuery = MessageFormat.format(tpl, (Object[]) data);
			
			Element xpath = new Element("xpath");
			xpath.setText(authQuery);
			xpathDefault.addContent(xpath);

			Element aliasXpath = new Element("xpath");
			aliasMember = "/alias-list/alias/alias-member-list/alias-member[user=\"$NAME$\"]".replace("$NAME$", data[0]);
			aliasXpath.setText("/profile"+aliasMember);
			xpathDefault.addContent(aliasXpath);
		}
	}

	/**
	 * For each deleted schedule, writes an xpath-default element: the abs-policy and policy
	 * schedule references plus a default child with the fallback schedule name. These sit beside
	 * the plain xpath children, and parseInheritanceSettings does not read them back.
	 */
	private static void xmlDeletionXpathsSchedule(Vector<String> elements, Element xpathDefault) {
		String schedQuery;

		for (String sched : elements) {
			Element defaultElem = new Element("xpath-default");
			Element xpath = new Element("xpath");
			schedQuery = "/profile/abs-policy-list/abs-policy/settings/schedule[.=\"$NAME$\"]";
			schedQuery = schedQuery.replace("$NAME$", sched);
			xpath.setText(schedQuery);
			defaultElem.addContent(xpath);

			xpath = new Element("xpath");
			schedQuery = "/profile/policy-list/policy/schedule[.=\"$NAME$\"]";
			schedQuery = schedQuery.replace("$NAME$", sched);
			xpath.setText(schedQuery);
			defaultElem.addContent(xpath);

			Element defaultField = new Element("default");
			defaultField.setText("Always On");
			defaultElem.addContent(defaultField);

			xpathDefault.addContent(defaultElem);
		}
	}

	/**
	 * Same shape as the schedule entries, for proxy references in abs-policy settings and in
	 * policies. The default text equals PROXY_ACTION_REFERENCE. It is used for both proxy and
	 * content action deletions.
	 */
	private static void xmlDeletionXpathsProxyActions(Vector<String> elements, Element xpathDefault) {
		String schedQuery;

		for (String sched : elements) {
			Element defaultElem = new Element("xpath-default");
			Element xpath = new Element("xpath");
			schedQuery = "/profile/abs-policy-list/abs-policy/settings/proxy[.=\"$NAME$\"]";
			schedQuery = schedQuery.replace("$NAME$", sched);
			xpath.setText(schedQuery);
			defaultElem.addContent(xpath);

			xpath = new Element("xpath");
			schedQuery = "/profile/policy-list/policy/proxy[.=\"$NAME$\"]";
			schedQuery = schedQuery.replace("$NAME$", sched);
			xpath.setText(schedQuery);
			defaultElem.addContent(xpath);

			Element defaultValue = new Element("default");
			defaultValue.setText("PROXY_ACTION");
			defaultElem.addContent(defaultValue);

			xpathDefault.addContent(defaultElem);
		}
	}

	/**
	 * Adds after_merge deletions. When SD-WAN Actions is 1, fields reported as -1 are deleted
	 * after merging. For every action, whatever the key, the action and its policy and abs-policy
	 * references are deleted after the merge if the action's if-list is absent. With a null or
	 * empty action list nothing is added.
	 */
	private static void xmlDeletionXpathsSdWan(IPropertyManager pm, InheritanceSettingsObj inhSetObj, Element remove) {
		SdWanActionObj[] sdwanActions = (SdWanActionObj[]) pm.getPropList("sdwan-action");
		if (sdwanActions == null || sdwanActions.length == 0) {
			return;
		}

		HashMap<String, Integer> objects = inhSetObj.getSettings(InheritanceSettingsObj.Type.OTHER);
		// The key is unboxed directly, so it must be present whenever actions exist.
		if(objects.get("SD-WAN Actions") == 1) {
			for (SdWanActionObj sdwanAction : sdwanActions) {
				String name = sdwanAction.getName();

				// after merging, remove fields whose value is -1
				if (sdwanAction.getLoss() == -1) {
					Element xpath = new Element("xpath");
					xpath.setAttribute("after_merge", "1");
					xpath.setText("/profile" + "/sdwan-action-list/sdwan-action[name=\"$NAME$\"]/loss".replace("$NAME$", name));
					remove.addContent(xpath);
				}

				if (sdwanAction.getLatency() == -1) {
					Element xpath = new Element("xpath");
					xpath.setAttribute("after_merge", "1");
					xpath.setText("/profile" + "/sdwan-action-list/sdwan-action[name=\"$NAME$\"]/latency".replace("$NAME$", name));
					remove.addContent(xpath);
				}

				if (sdwanAction.getJitter() == -1) {
					Element xpath = new Element("xpath");
					xpath.setAttribute("after_merge", "1");
					xpath.setText("/profile" + "/sdwan-action-list/sdwan-action[name=\"$NAME$\"]/jitter".replace("$NAME$", name));
					remove.addContent(xpath);
				}
			}
		}

		// This loop runs for every action regardless of the SD-WAN key, so the not_exists
		// deletions are always written when actions exist.
		for (SdWanActionObj sdwanAction : sdwanActions) {
			String name = sdwanAction.getName();

			// remove the action when it has no interface list after merging
			Element xpath = new Element("xpath");
			xpath.setAttribute("after_merge", "1");
			xpath.setAttribute("not_exists", "/profile" + "/sdwan-action-list/sdwan-action[name=\"$NAME$\"]/if-list".replace("$NAME$", name));
			xpath.setText("/profile" + "/sdwan-action-list/sdwan-action[name=\"$NAME$\"]".replace("$NAME$", name));
			remove.addContent(xpath);

			// and the policy references to it
			xpath = new Element("xpath");
			xpath.setAttribute("after_merge", "1");
			xpath.setAttribute("not_exists", "/profile" + "/sdwan-action-list/sdwan-action[name=\"$NAME$\"]/if-list".replace("$NAME$", name));
			xpath.setText("/profile/policy-list/policy/sdwan-action[.=\"$NAME$\"]".replace("$NAME$", name));
			remove.addContent(xpath);

			// and the abs-policy references to it
			xpath = new Element("xpath");
			xpath.setAttribute("after_merge", "1");
			xpath.setAttribute("not_exists", "/profile" + "/sdwan-action-list/sdwan-action[name=\"$NAME$\"]/if-list".replace("$NAME$", name));
			xpath.setText("/profile/abs-policy-list/abs-policy/settings/sdwan-action[.=\"$NAME$\"]".replace("$NAME$", name));
			remove.addContent(xpath);
		}
	}
}
