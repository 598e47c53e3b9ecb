/*
 * Defines the element names used in a profile XML document, and the identifiers of property types,
 * as compile-time String constants with no methods or state. Each field in an interface is
 * implicitly public, static and final, so code can write Tag.X or implement the interface and use
 * X unqualified. The values are constant expressions, so the compiler copies them into every class
 * that reads them, and a changed literal only reaches classes that are recompiled. The constants
 * run in groups: common address fields, proxy actions and their per-protocol settings, then
 * property types. Many literals recur across groups, so a bare string often matches several names.
 */
package com.oblato.vpm.config;

/**
 *	String constants for the XML tags and property types of the profile file.
 */
public interface Tag {
	/**
	 * Two different root names sit side by side, "template" and "profile". XML names are
	 * case-sensitive, and so is String.equals, so a root spelled "Profile" equals neither
	 * constant; only the exact lowercase literal matches.
	 */
	public static final String TEMPLATE_ROOT_XML = "template";
	public static final String ROOT_XML = "profile";
	public static final String VERSION_XML = "version";
	/**
	 * Four constants hold "name": this one, PROX_ACTN_IPS_SIG_CAT_NAME_XML,
	 * PROX_ACTN_IPS_SIG_CAT_RULE_NAME_XML and PROX_ACTN_RULE_NAME_XML. Because they are one
	 * constant value, a string switch listing two of them as case labels fails to compile as a
	 * duplicate label, and a map keyed on the string keeps one entry for all four.
	 */
	public static final String NAME_XML = "name";
	public static final String DESCRIPTION_XML = "description";
	public static final String PROPERTY_XML = "property";
	/**
	 * The value "type" also belongs to PROX_ACTN_SSLFILTER_TYPE_XML. Java interns equal string
	 * literals, so both names yield the same String object, and not even == can tell which name
	 * supplied it.
	 */
	public static final String TYPE_XML = "type";
	public static final String MEMBER_XML = "member";
	public static final String ADDR_TYPE_XML = "addr-type";
	public static final String IP_XML = "ip";
	public static final String PORT_XML = "port";
	/**
	 * The literal "password" is shared with PROX_ACTN_POP3_PASSWORD_XML and
	 * PROX_ACTN_FTP_PASSWORD_XML, giving three names for one value.
	 */
	public static final String PASSWORD_XML = "password";
	public static final String ITEM_XML = "item";
	/**
	 * Equal to PROX_ACTN_IPS_ENABLED_XML, but not to PROX_ACTN_HTTP_ENABLE_XML ("enable"),
	 * PROX_ACTN_POP3_AUTH_ENABLED_XML ("auth-enabled") or PROX_ACTN_APT_XML ("apt-enabled"), so an
	 * equals test on "enabled" accepts none of those three.
	 */
	public static final String ENABLED_XML = "enabled";
	public static final String IP_TYPE_XML = "ip-type";
	public static final String HOST_IP_ADDR_XML = "host-ip-addr";
	public static final String IP_NETWORK_ADDR_XML = "ip-network-addr";
	public static final String IP_RANGE_ADDR_XML = "ip-range-addr";
	public static final String IP_MASK_XML = "ip-mask";
	public static final String ALIAS_ADDR_XML = "alias-addr";
	public static final String START_IP_ADDR_XML = "start-ip-addr";
	public static final String END_IP_ADDR_XML = "end-ip-addr";
	/**
	 * "value" is the literal of three constants: this one, PROX_ACTN_VALUE_XML and
	 * PROX_ACTN_RULE_VALUE_XML.
	 */
	public static final String VALUE_XML = "value";
	public static final String ADDRESS_XML = "address";
	/**
	 * Each IPv6 name puts "ip6" where its IPv4 counterpart above has "ip". For example,
	 * "host-ip-addr" becomes "host-ip6-addr" and "start-ip-addr" becomes "start-ip6-addr", so each
	 * of these pairs stays distinct under equals.
	 */
	public static final String HOST_IP6_ADDR_XML = "host-ip6-addr";
	public static final String IP6_NETWORK_ADDR_XML = "ip6-network-addr";
	public static final String START_IP6_ADDR_XML = "start-ip6-addr";
	public static final String END_IP6_ADDR_XML = "end-ip6-addr";
	public static final String DOMAIN_XML = "domain";

	// proxy action
	public static final String PROX_ACTN_LIST_XML = "proxy-action-list";
	/**
	 * Same literal as PROXY_ACTION_PROP, so this element name and that property type name are one
	 * string. The "proxy-" prefix on the next three values keeps them apart from the plain "name",
	 * "description" and "type".
	 */
	public static final String PROX_ACTN_XML = "proxy-action";
	public static final String PROX_ACTN_NAME_XML = "proxy-name";
	public static final String PROX_ACTN_DESCR_XML = "proxy-description";
	public static final String PROX_ACTN_TYPE_XML = "proxy-type";
	public static final String PROX_ACTN_TYPE_ATTR_XML = "proxy-type-attr";
	/**
	 * Several of these action words recur elsewhere: "deny" is also the value of both SMTP deny
	 * constants, "lock" and "strip" of the SMTP action constants, and "log" of
	 * PROX_ACTN_OUTGOING_LOG_XML. The IPS constants use the longer "drop-action" and
	 * "block-action" instead.
	 */
	public static final String PROX_ACTN_ALLOW_XML = "allow";
	public static final String PROX_ACTN_DENY_XML = "deny";
	public static final String PROX_ACTN_DROP_XML = "drop";
	public static final String PROX_ACTN_BLOCK_XML = "block";
	public static final String PROX_ACTN_SCAN_XML = "scan";
	public static final String PROX_ACTN_STRIP_XML = "strip";
	public static final String PROX_ACTN_QUARANTINE_XML = "quarantine";
	public static final String PROX_ACTN_INSPECT_XML = "inspect";
	public static final String PROX_ACTN_CLOAK_XML = "cloak";
	public static final String PROX_ACTN_LOCK_XML = "lock";
	public static final String PROX_ACTN_REPLACE_XML = "replace";
	public static final String PROX_ACTN_LOG_XML = "log";
	public static final String PROX_ACTN_ALARM_XML = "alarm";
	public static final String PROX_ACTN_TRANSACT_XML = "transaction";

	public static final String PROX_ACTN_VALUE_XML = "value";
	/**
	 * "action" is shared with PROX_ACTN_IPS_ACTION_XML, PROX_ACTN_SMTP_ENVLP_PAD_ACTION_XML and
	 * PROX_ACTN_POP3_ACTION_XML. The plural "actions" used by the IPS and SMTP groups differs by
	 * one letter, so it is a separate name.
	 */
	public static final String PROX_ACTN_ACTION_XML = "action";
	/**
	 * The literal "timeout" is also held by PROX_ACTN_POP3_PROTO_TIMEOUT_XML and
	 * PROX_ACTN_HTTPS_TIMEOUT_XML.
	 */
	public static final String PROX_ACTN_TIMEOUT_XML = "timeout";
	public static final String PROXY_SAFE_SEARCH_XML = "safe-search";
	public static final String PROX_ACTN_HIGH_XML = "high";
	public static final String PROX_ACTN_MEDIUM_XML = "medium";
	public static final String PROX_ACTN_LOW_XML = "low";
	public static final String PROX_ACTN_FALLTHROUGH_XML = "fallthrough";
	/**
	 * Written as one word with no hyphen, unlike PROX_ACTN_AV_ERROR_XML ("error"), so neither
	 * "av-error" nor "error" equals this value.
	 */
	public static final String PROX_ACTN_AVERROR_XML = "averror";

	// ips
	public static final String PROX_ACTN_IPS_XML = "ips";
	public static final String PROX_ACTN_IPS_ENABLED_XML = "enabled";
	/**
	 * "dlp-sensor-list" begins with "dlp-sensor", so startsWith("dlp-sensor") is true for both
	 * constants and only equals separates them. "dlp-sensor" is also the value of DLP_SENSOR_PROP.
	 */
	public static final String PROX_ACTN_DLP_SENSOR_LIST_XML = "dlp-sensor-list";
	public static final String PROX_ACTN_DLP_XML = "dlp-sensor";
	public static final String PROX_ACTN_IPS_PRETECTION_TYPE_XML = "protection-type";
	public static final String PROX_ACTN_IPS_INTRUSION_FOUND_XML = "intrusion-found";
	/**
	 * Shares "error" with PROX_ACTN_AV_ERROR_XML. The DNS group's "errors" is plural and therefore
	 * a different string.
	 */
	public static final String PROX_ACTN_IPS_ERROR_XML = "error";
	public static final String PROX_ACTN_IPS_GENERIC_XML = "generic";
	public static final String PROX_ACTN_IPS_SPYWARE_XML = "spyware";
	public static final String PROX_ACTN_IPS_BODY_SCAN_XML = "body-scan";
	public static final String PROX_ACTN_IPS_ACTIONS_XML = "actions";
	public static final String PROX_ACTN_IPS_ACTION_XML = "action";
	/**
	 * These suffixed forms are distinct from the bare "log", "drop" and "block" of the
	 * proxy-action group, so "log" does not equal "log-action".
	 */
	public static final String PROX_ACTN_IPS_LOG_ACTION_XML = "log-action";
	public static final String PROX_ACTN_IPS_DROP_ACTION_XML = "drop-action";
	public static final String PROX_ACTN_IPS_BLOCK_ACTION_XML = "block-action";
	public static final String PROX_ACTN_IPS_THREAT_LEVEL_XML = "threat-level";
	/**
	 * "signature-category" equals SIGNATURE_CATEGORY_PROP, and the list name extends it by
	 * "-list", the same prefix pattern as the DLP pair above.
	 */
	public static final String PROX_ACTN_IPS_SIG_CAT_LIST_XML = "signature-category-list";
	public static final String PROX_ACTN_IPS_SIG_CAT_SIG_XML = "signature-category";
	public static final String PROX_ACTN_IPS_SIG_CAT_NAME_XML = "name";
	public static final String PROX_ACTN_IPS_SIG_CAT_ALERT_ACT_LIST_XML = "alert-action-list";
	/**
	 * Same literal "rule" as PROX_ACTN_RULE_XML in the rules group that follows.
	 */
	public static final String PROX_ACTN_IPS_SIG_CAT_RULE_XML = "rule";
	public static final String PROX_ACTN_IPS_SIG_CAT_RULE_NAME_XML = "name";
	
	// rules
	public static final String PROX_ACTN_RULE_XML = "rule";
	public static final String PROX_ACTN_RULE_NAME_XML = "name";
	public static final String PROX_ACTN_RULE_STRING_XML = "string";
	public static final String PROX_ACTN_RULE_REGEXP_XML = "regexp";
	public static final String PROX_ACTN_RULE_PATTERN_XML = "pattern";
	public static final String PROX_ACTN_RULE_VALUE_XML = "value";

	// anti-virus parsing
	public static final String PROX_ACTN_ANTI_VIRUS_XML 		= "anti-virus";
	public static final String PROX_ACTN_VIRUS_FOUND_XML 		= "virus-found";
	public static final String PROX_ACTN_AV_ERROR_XML 			= "error";
	/**
	 * "scan-limit" is a prefix of "scan-limit-list" on the line after next, so any prefix match on
	 * the shorter name also accepts the list name.
	 */
	public static final String PROX_ACTN_AV_FILE_SCAN_LIMIT_XML = "scan-limit";
	public static final String PROX_ACTN_AV_FILE_SCAN_MODEL_XML = "model";
	public static final String PROX_ACTN_AV_FILE_SCAN_LIMIT_LIST_XML = "scan-limit-list";
	public static final String PROX_ACTN_AV_BUFFER_SIZE_XML		= "buffer-size";
	public static final String PROX_ACTN_VIRUS_CLEANED_XML		= "virus-cleaned";
	public static final String PROX_ACTN_TOO_LARGE_XML			= "too-large";

	/**
	 * Identical to APP_BLOCKER_PROP further down, so one string serves as both an element name and
	 * a property type.
	 */
	public static final String PROX_ACTN_APPBLOCK_PROFILE_XML = "apps-block-profile";


	// ssl filter parsing
	public static final String PROX_ACTN_SSLFILTER_XML 					= "sslfilter";
	/**
	 * "active" is also the value of PROX_ACTN_OCSP_ACTIVE_XML.
	 */
	public static final String PROX_ACTN_SSLFILTER_ACTIVE_XML 			= "active";
	public static final String PROX_ACTN_SSLFILTER_RESIGN_XML 			= "resign";
	/**
	 * These values are camelCase ("caFile", "resignKeyFile") where most values here are lowercase
	 * and hyphenated. Because matching is exact, "cafile" or "ca-file" would equal none of them.
	 */
	public static final String PROX_ACTN_SSLFILTER_CAFILE_XML 			= "caFile";
	public static final String PROX_ACTN_SSLFILTER_CAPATH_XML 			= "caPath";
	public static final String PROX_ACTN_SSLFILTER_DHFILE_XML 			= "dhFile";
	public static final String PROX_ACTN_SSLFILTER_RESIGN_CERTFILE_XML 	= "resignCertFile";
	public static final String PROX_ACTN_SSLFILTER_RESIGN_KEYFILE_XML 	= "resignKeyFile";
	public static final String PROX_ACTN_SSLFILTER_CLIENT_XML 			= "client";
	public static final String PROX_ACTN_SSLFILTER_SERVER_XML 			= "server";
	public static final String PROX_ACTN_SSLFILTER_TYPE_XML 			= "type";
	/**
	 * "auth" is shared with PROX_ACTN_SMTP_AUTH_XML and PROX_ACTN_POP3_AUTH_XML.
	 */
	public static final String PROX_ACTN_SSLFILTER_AUTH_XML 			= "auth";
	public static final String PROX_ACTN_SSLFILTER_DH_XML	 			= "dh";
	public static final String PROX_ACTN_SSLFILTER_COMP_XML 			= "comp";
	public static final String PROX_ACTN_SSLFILTER_REUSE_XML			= "reuse";
	public static final String PROX_ACTN_SSLFILTER_ECDHE_XML			= "ecdhe";
	/**
	 * "cert" equals CERTIFICATE_PROP, while CACERTIFICATE_PROP is "cacert", a distinct string.
	 */
	public static final String PROX_ACTN_SSLFILTER_CERT_XML				= "cert";
	public static final String PROX_ACTN_SSLFILTER_KEY_XML				= "key";
	public static final String PROX_ACTN_SSLFILTER_CIPHERS_XML			= "ciphers";

	public static final String PROX_ACTN_OCSP_XML						= "ocsp";
	public static final String PROX_ACTN_OCSP_ACTIVE_XML				= "active";
	/**
	 * Uses an underscore instead of a hyphen, as do the "gav_" reasons and LICENSE_KEY_LIST_XML,
	 * so "unknown-handling" would not match.
	 */
	public static final String PROX_ACTN_OCSP_UNKNOWN_HANDLING_XML		= "unknown_handling";

	// http parsing
	public static final String PROX_ACTN_HTTP_XML 					="http";
	/**
	 * "deny-message" is also the value of PROX_ACTN_SMTP_DENY_MSG_XML and
	 * PROX_ACTN_POP3_DENY_MSG_XML.
	 */
	public static final String PROX_ACTN_HTTP_DENY_MSG_XML 			= "deny-message";
	public static final String PROX_ACTN_HTTP_TRUSTED_HOSTS_XML 	= "trusted-hosts";
	/**
	 * "request" recurs in PROX_ACTN_FTP_REQ_XML and PROX_ACTN_DNS_REQ_XML, and "response" below
	 * recurs in PROX_ACTN_DNS_RESP_XML.
	 */
	public static final String PROX_ACTN_HTTP_REQ_XML 				= "request";
	public static final String PROX_ACTN_HTTP_ENABLE_XML			= "enable";
	public static final String PROX_ACTN_HTTP_URI_XML 				= "uri";
	public static final String PROX_ACTN_HTTP_MAX_LEN_XML 			= "max-length";
	/**
	 * Singular "protocol" is shared with PROX_ACTN_POP3_PROTOCOL_XML, while
	 * PROX_ACTN_OUTGOING_PROTOCOLS_XML is the plural "protocols".
	 */
	public static final String PROX_ACTN_HTTP_PROTOCOL_XML 			= "protocol";
	public static final String PROX_ACTN_HTTP_VERSION_XML 			= "version";
	/**
	 * "rules" is also the value of PROX_ACTN_HTTPS_RULES_XML.
	 */
	public static final String PROX_ACTN_HTTP_RULES_XML 			= "rules";
	public static final String PROX_ACTN_HTTP_MATCH_LEN_XML 		= "match-length";
	public static final String PROX_ACTN_HTTP_PIPELINE_XML 			= "pipelining";
	public static final String PROX_ACTN_HTTP_BACKLOG_XML 			= "backlog";
	public static final String PROX_ACTN_HTTP_METHOD_XML 			= "method";
	public static final String PROX_ACTN_HTTP_PATH_XML 				= "path";
	/**
	 * "filter-helper-name" contains both "filter" and "helper-name" from the next two lines, and
	 * those two equal PROX_ACTN_HTTPS_FILTER_XML and PROX_ACTN_HTTPS_HELPER_NAME_XML.
	 */
	public static final String PROX_ACTN_HTTP_FILTER_HELPER_XML 	= "filter-helper-name";
	public static final String PROX_ACTN_HTTP_FILTER_XML 			= "filter";
	public static final String PROX_ACTN_HTTP_HELPER_NAME_XML 		= "helper-name";
	/**
	 * "bypass" is held by three constants: this one, PROX_ACTN_HTTPS_BYPASS_XML and
	 * PROX_ACTN_HTTPS_HELPER_BYPASS_XML. "bypass-list" is separate.
	 */
	public static final String PROX_ACTN_HTTP_BYPASS_XML 			= "bypass";
	/**
	 * The HTTP length names use "max-", while SMTP and POP3 use "maximum-", so "max-line-length"
	 * here does not equal "maximum-line-length".
	 */
	public static final String PROX_ACTN_HTTP_MAX_TOT_LEN_XML 		= "max-total-length";
	public static final String PROX_ACTN_HTTP_MAX_LN_LEN_XML 		= "max-line-length";
	public static final String PROX_ACTN_HTTP_ANONYMIZE_XML			= "anonymize";

	public static final String PROX_ACTN_HTTP_AUTHORIZATION_XML 	= "authorization";
	/**
	 * Singular "header", whereas the SMTP and POP3 groups use "headers".
	 */
	public static final String PROX_ACTN_HTTP_HEADER_XML 			= "header";
	public static final String PROX_ACTN_HTTP_KNOWN_XML 			= "known";
	public static final String PROX_ACTN_HTTP_TRANSF_ENC_XML 		= "transfer-encoding";
	/**
	 * Singular "content-type", whereas PROX_ACTN_SMTP_CONT_TYPE_XML and
	 * PROX_ACTN_POP3_CONT_TYPE_XML are "content-types".
	 */
	public static final String PROX_ACTN_HTTP_CONT_TYPE_XML			= "content-type";
	public static final String PROX_ACTN_HTTP_COOKIES_XML			= "cookies";
	/**
	 * Plural "domains" differs from DOMAIN_XML ("domain") and PROX_ACTN_HTTPS_DOMAIN_NAME_XML
	 * ("domain-name").
	 */
	public static final String PROX_ACTN_HTTP_DOMAINS_XML			= "domains";

	public static final String PROX_ACTN_HTTP_BODY_XML 				= "body";
	public static final String PROX_ACTN_HTTP_RESPONSE_XML 			= "response";
	public static final String PROX_ACTN_HTTP_REQ_METHOD_USER_DEFINED_XML = "user-defined";
	public static final String PROX_ACTN_HTTP_WEBDAV_MECH_XML		= "webdav-mech";
	/**
	 * "redirect" is a prefix of the HTTPS value "redirect-to" but never equals it.
	 */
	public static final String PROX_ACTN_HTTP_REDIRECT_XML			= "redirect";

	public static final String PROX_ACTN_SMTP_XML					= "smtp";
	public static final String PROX_ACTN_SMTP_DEBUG_XML				= "debug";
	public static final String PROX_ACTN_SMTP_MAX_TO_XML			= "maximum-to";
	public static final String PROX_ACTN_SMTP_MAX_SIZE_XML			= "maximum-size";
	public static final String PROX_ACTN_SMTP_MAX_LN_LEN_XML		= "maximum-line-length";
	public static final String PROX_ACTN_SMTP_MAX_ADDRESS_LEN_XML	= "maximum-length";
	public static final String PROX_ACTN_SMTP_MASQ_XML				= "masquerading";
	public static final String PROX_ACTN_SMTP_MSG_ID_XML			= "message-id";
	public static final String PROX_ACTN_SMTP_SERV_REPLIES_XML		= "server-replies";
	public static final String PROX_ACTN_SMTP_HELO_NAME_XML			= "helo-name";
	public static final String PROX_ACTN_SMTP_BANNER_NAME_XML		= "banner-name";
	public static final String PROX_ACTN_SMTP_ENVLP_XML				= "envelope";
	public static final String PROX_ACTN_SMTP_ENVLP_PAD_XML			= "pad";
	public static final String PROX_ACTN_SMTP_ENVLP_PAD_ACTION_XML	= "action";
	public static final String PROX_ACTN_SMTP_ENVLP_LOGDENY_XML		= "log-deny";
	public static final String PROX_ACTN_SMTP_GREET_XML				= "greeting";

	public static final String PROX_ACTN_SMTP_ESMTP_XML				= "esmtp-options";
	public static final String PROX_ACTN_SMTP_AUTH_XML				= "auth";
	public static final String PROX_ACTN_SMTP_CHUNKING_XML			= "chunking";
	/**
	 * "binarymime" and "eightbitmime" are single words without hyphens.
	 */
	public static final String PROX_ACTN_SMTP_BIN_MIME_XML			= "binarymime";
	public static final String PROX_ACTN_SMTP_ESMTP_ETRN_XML		= "etrn";
	public static final String PROX_ACTN_SMTP_8BIT_MIME_XML			= "eightbitmime";
	public static final String PROX_ACTN_SMTP_UNKNOWN_OPTIONS_XML	= "unknown-options";

	/**
	 * "addresses", "from" and "to" are the same literals as the three VOIP ACL constants near the
	 * end.
	 */
	public static final String PROX_ACTN_SMTP_ADDRS_XML				= "addresses";
	public static final String PROX_ACTN_SMTP_FROM_XML				= "from";
	public static final String PROX_ACTN_SMTP_TO_XML				= "to";
	/**
	 * "message" and "headers" reappear as PROX_ACTN_POP3_MESSAGE_XML and
	 * PROX_ACTN_POP3_HEADERS_XML.
	 */
	public static final String PROX_ACTN_SMTP_MSG_XML				= "message";
	public static final String PROX_ACTN_SMTP_HEADERS_XML			= "headers";

	public static final String PROX_ACTN_SMTP_CONT_CHK_XML			= "content-checking";
	public static final String PROX_ACTN_SMTP_DENY_MSG_XML			= "deny-message";
	public static final String PROX_ACTN_SMTP_MESSAGES_XML			= "messages";
	/**
	 * This "deny" and PROX_ACTN_SMTP_ACTIONS_DENY_STR_XML two lines down are both equal to
	 * PROX_ACTN_DENY_XML.
	 */
	public static final String PROX_ACTN_SMTP_DENY_STR_XML			= "deny";
	public static final String PROX_ACTN_SMTP_ACTIONS_XML			= "actions";
	public static final String PROX_ACTN_SMTP_ACTIONS_DENY_STR_XML	= "deny";
	public static final String PROX_ACTN_SMTP_ACTIONS_LOCK_STR_XML	= "lock";
	public static final String PROX_ACTN_SMTP_ACTIONS_STRIP_STR_XML	= "strip";
	public static final String PROX_ACTN_SMTP_REASONS_XML			= "reasons";
	public static final String PROX_ACTN_SMTP_REASONS_CONTENT_STR_XML = "content";
	/**
	 * "filename" is also the value of PROX_ACTN_FTP_FILENAME_XML, and "format" on the next line
	 * equals PROX_ACTN_SMTP_FORMAT_XML and PROX_ACTN_POP3_FORMAT_XML.
	 */
	public static final String PROX_ACTN_SMTP_REASONS_FILENAME_STR_XML = "filename";
	public static final String PROX_ACTN_SMTP_REASONS_FORMAT_STR_XML = "format";

	/**
	 * These four values use underscores and share the "gav_" prefix, so only the suffix after it
	 * tells them apart.
	 */
	public static final String PROX_ACTN_SMTP_REASONS_GAV_UNABLE_STR_XML=	"gav_unable";
	public static final String PROX_ACTN_SMTP_REASONS_GAV_NOSCAN_STR_XML =	"gav_noscan";
	public static final String PROX_ACTN_SMTP_REASONS_GAV_NOVIRUS_STR_XML=	"gav_novirus";
	public static final String PROX_ACTN_SMTP_REASONS_GAV_VIRUS_STR_XML	 =	"gav_virus";

	/**
	 * All seven values from here to PROX_ACTN_SMTP_FORMAT_XML equal the seven POP3 constants from
	 * PROX_ACTN_POP3_UUENCODE_XML to PROX_ACTN_POP3_FORMAT_XML, in the same order. "limits" is
	 * also PROX_ACTN_FTP_LIMITS_XML.
	 */
	public static final String PROX_ACTN_SMTP_UUENCODE_XML			= "uuencode";
	public static final String PROX_ACTN_SMTP_BINHEX_XML			= "binhex";
	public static final String PROX_ACTN_SMTP_AUTODETECT_XML		= "autodetect";
	public static final String PROX_ACTN_SMTP_CONT_TYPE_XML			= "content-types";
	public static final String PROX_ACTN_SMTP_FILE_PATN_XML			= "file-patterns";
	public static final String PROX_ACTN_SMTP_LIMITS_XML			= "limits";
	public static final String PROX_ACTN_SMTP_FORMAT_XML			= "format";

	// pop3 parsing
	public static final String PROX_ACTN_POP3_XML					= "pop3";
	public static final String PROX_ACTN_POP3_PROTOCOL_XML			= "protocol";
	public static final String PROX_ACTN_POP3_PROTO_TIMEOUT_XML		= "timeout";
	public static final String PROX_ACTN_POP3_PROTO_LEN_XML			= "length";
	/**
	 * "line" is also the value of PROX_ACTN_FTP_LINE_XML.
	 */
	public static final String PROX_ACTN_POP3_PROTO_LINE_XML		= "line";
	/**
	 * "masquerade" differs from the SMTP value "masquerading", so the two protocols' names never
	 * match each other.
	 */
	public static final String PROX_ACTN_POP3_MASQ_XML				= "masquerade";
	/**
	 * Same "server-replies" literal as PROX_ACTN_SMTP_SERV_REPLIES_XML.
	 */
	public static final String PROX_ACTN_POP3_SERV_REPLIES_XML		= "server-replies";
	public static final String PROX_ACTN_POP3_MAX_REQ_LEN			= "maximum-request-length";
	public static final String PROX_ACTN_POP3_MAX_RESP_LEN			= "maximum-response-length";
	public static final String PROX_ACTN_POP3_ACTION_XML			= "action";
	public static final String PROX_ACTN_POP3_PASSWORD_XML			= "password";
	public static final String PROX_ACTN_POP3_APOP_XML				= "apop";
	public static final String PROX_ACTN_POP3_CAPA_XML				= "capa";
	public static final String PROX_ACTN_POP3_READONLY_XML			= "readonly";
	public static final String PROX_ACTN_POP3_AUTH_ENABLED_XML		= "auth-enabled";
	public static final String PROX_ACTN_POP3_AUTH_XML				= "auth";

	public static final String PROX_ACTN_POP3_MESSAGE_XML 			= "message";
	/**
	 * Equal to PROX_ACTN_SMTP_MAX_LN_LEN_XML, "maximum-line-length".
	 */
	public static final String PROX_ACTN_POP3_MAX_LN_LEN_XML		= "maximum-line-length";
	public static final String PROX_ACTN_POP3_HEADERS_XML			= "headers";

	public static final String PROX_ACTN_POP3_CONT_CHK_XML			= "content-checking";
	public static final String PROX_ACTN_POP3_DENY_MSG_XML			= "deny-message";
	public static final String PROX_ACTN_POP3_UUENCODE_XML			= "uuencode";
	public static final String PROX_ACTN_POP3_BINHEX_XML			= "binhex";
	public static final String PROX_ACTN_POP3_AUTODETECT_XML		= "autodetect";
	public static final String PROX_ACTN_POP3_CONT_TYPE_XML			= "content-types";
	public static final String PROX_ACTN_POP3_FILE_PATTERNS_XML		= "file-patterns";
	public static final String PROX_ACTN_POP3_LIMITS_XML			= "limits";
	public static final String PROX_ACTN_POP3_FORMAT_XML			= "format";

	// ftp parsing
	public static final String PROX_ACTN_FTP_XML					= "ftp";
	public static final String PROX_ACTN_FTP_REQ_XML				= "request";
	public static final String PROX_ACTN_FTP_LIMITS_XML				= "limits";
	public static final String PROX_ACTN_FTP_USERNAME_XML			= "username";
	public static final String PROX_ACTN_FTP_PASSWORD_XML			= "password";
	public static final String PROX_ACTN_FTP_FILENAME_XML			= "filename";
	public static final String PROX_ACTN_FTP_LINE_XML				= "line";
	public static final String PROX_ACTN_FTP_LOGINS_XML				= "logins";
	public static final String PROX_ACTN_FTP_COMMANDS_XML			= "commands";
	/**
	 * "download" and "upload" equal PROX_ACTN_TFTP_DOWNLOAD_XML and PROX_ACTN_TFTP_UPLOAD_XML.
	 */
	public static final String PROX_ACTN_FTP_DOWNLOAD_XML			= "download";
	public static final String PROX_ACTN_FTP_UPLOAD_XML				= "upload";
	public static final String PROX_ACTN_FTP_EXPIRES_XML			= "expires";

	// dns parsing
	public static final String PROX_ACTN_DNS_XML					= "dns";
	public static final String PROX_ACTN_DNS_REQ_XML				= "request";
	public static final String PROX_ACTN_DNS_RESP_XML				= "response";
	/**
	 * Plural "errors", distinct from the "error" used by the IPS and anti-virus groups.
	 */
	public static final String PROX_ACTN_DNS_ERRORS_XML				= "errors";
	public static final String PROX_ACTN_DNS_NON_INET_XML			= "non-inet-class";
	public static final String PROX_ACTN_DNS_RECURSION_XML			= "recursion";
	public static final String PROX_ACTN_DNS_OPCODES_XML			= "opcodes";
	public static final String PROX_ACTN_DNS_QRY_TYPES_XML			= "query-types";
	public static final String PROX_ACTN_DNS_QRY_NAMES_XML			= "query-names";
	public static final String PROX_ACTN_DNS_ZONES_XML				= "zones";

	// outgoing parsing
	public static final String PROX_ACTN_OUTGOING_XML				= "outgoing";
	public static final String PROX_ACTN_OUTGOING_HTTP_PROX_ACT_XML = "http-proxy-action";
	public static final String PROX_ACTN_OUTGOING_LOG_XML			= "log";
	public static final String PROX_ACTN_OUTGOING_PROTOCOLS_XML		= "protocols";

	// https parsing
	public static final String PROX_ACTN_HTTPS_XML					= "https";
	public static final String PROX_ACTN_HTTPS_REDIRECT_TO_XML		= "redirect-to";
	/**
	 * "bypass-list" starts with "bypass", which is the value of the two bypass constants below, so
	 * only an exact comparison separates them.
	 */
	public static final String PROX_ACTN_HTTPS_BYPASS_LIST_XML 		= "bypass-list";
	public static final String PROX_ACTN_HTTPS_BYPASS_XML 			= "bypass";
	public static final String PROX_ACTN_HTTPS_TIMEOUT_XML 			= "timeout";
	public static final String PROX_ACTN_HTTPS_FILTER_XML 			= "filter";
	public static final String PROX_ACTN_HTTPS_HELPER_NAME_XML 		= "helper-name";
	public static final String PROX_ACTN_HTTPS_HELPER_BYPASS_XML 	= "bypass";
	public static final String PROX_ACTN_HTTPS_DOMAIN_NAME_XML 		= "domain-name";
	public static final String PROX_ACTN_HTTPS_RULES_XML 			= "rules";
	public static final String PROX_ACTN_HTTPS_ALLOW_NONE_SSL			= "allow-non-ssl";

	public static final String PROX_ACTN_TFTP_XML					= "tftp";
	public static final String PROX_ACTN_TFTP_DOWNLOAD_XML			= "download";
	public static final String PROX_ACTN_TFTP_UPLOAD_XML			= "upload";

	/**
	 * Three of the VOIP names share the "enable-" prefix, and none of them equals "enable" or
	 * "enabled".
	 */
	public static final String PROX_ACTN_VOIP_NORMALIZE_XML			= "enable-normalization";
	public static final String PROX_ACTN_VOIP_DIR_HARVEST_XML		= "enable-dirharvesting";
	public static final String PROX_ACTN_VOIP_TOPOLOGY_HIDING_XML	= "enable-topology-hiding";
	public static final String PROX_ACTN_VOIP_MAX_SESSIONS_XML		= "max-sessions";
	public static final String PROX_ACTN_VOIP_USERAGENT_XML			= "user-agent";
	public static final String PROX_ACTN_VOIP_CODECS_XML			= "denied-codecs";
	public static final String PROX_ACTN_VOIP_ACL_XML				= "acl";
	public static final String PROX_ACTN_VOIP_ACL_ADDRS_XML			= "addresses";
	public static final String PROX_ACTN_VOIP_ACL_FROM_ADDRS_XML	= "from";
	public static final String PROX_ACTN_VOIP_ACL_TO_ADDRS_XML		= "to";

	public static final String PROX_ACTN_SIP_XML					= "sip";

	public static final String PROX_ACTN_H323_XML					= "h323";
	public static final String PROX_ACTN_H323_TRANSFER_XML			= "file-transfers";

	public static final String PROX_ACTN_APT_XML					= "apt-enabled";

	/**
	 * Property type names start here. They keep the lowercase hyphenated style, and five of them
	 * coincide with element constants above: "dlp-sensor", "proxy-action", "signature-category",
	 * "apps-block-profile" and "cert".
	 */
	public static final String MODEL_INTERFACES_PROP				= "model-interfaces";
	public static final String CONFIG_HEADER_PROP					= "config-header";
	public static final String ACCOUNT_PROP							= "account";
	public static final String SYSTEM_PARAMS_PROP					= "system-parameters";
	public static final String ADDRESS_GROUP_PROP					= "address-group";
	public static final String SERVICE_PROP							= "service";
	public static final String QOS_PROP								= "qos";
	public static final String TRAFFIC_MGMT_PROP					= "traffic-mgmt";
	public static final String QOS_MARKING_PROP						= "qos-marking";
	public static final String NAT_LOADBAL_PROP						= "nat";
	public static final String IPSEC_PROPOSAL_PROP					= "ipsec-proposal";
	public static final String IPSEC_ACTION_PROP					= "ipsec-action";
	public static final String SCHEDULE_PROP						= "schedule";
	public static final String APP_ACTION_PROP						= "app-action";
	public static final String DLP_SENSOR_PROP						= "dlp-sensor";
	public static final String DLP_CUSTOM_RULE_PROP					= "dlp-custom-rule";
	
	public static final String IKE_ACTION_PROP						= "ike-action";
	public static final String IKE_POLICY_PROP						= "ike-policy";
	public static final String IKE_POLICY_GROUP_PROP				= "ike-policy-group";
	/**
	 * "policy" is a prefix of "policy-routing", "policy-tag" and "policy-filter", so a
	 * startsWith("policy") test accepts all four.
	 */
	public static final String POLICY_PROP							= "policy";
	public static final String RAS_USER_GROUP_PROP					= "ras-user-group";
	public static final String AUTH_GROUP_PROP						= "auth-group";
	public static final String AUTH_DOMAIN_PROP						= "auth-domain";

	public static final String LOAD_BALANCE_PROP					= "load-balance";
	public static final String POLICY_ROUTING_PROP					= "policy-routing";

	public static final String PROXY_ACTION_PROP					= "proxy-action";
	public static final String INTERFACE_OBJ_PROP					= "interface";
	
	public static final String SECURITY_ZONE_PROP					= "security-zone";
	public static final String SIGNATURE_UPDATE_PROP				= "signature-update";
	
	public static final String ALARM_ACTION_PROP					= "alarm-action";
	public static final String SIGNATURE_CATEGORY_PROP				= "signature-category";
	public static final String PROXY_HELPER_PROP					= "proxy-helper";
	public static final String APP_BLOCKER_PROP						= "apps-block-profile";
	public static final String ROUTE_ENTRY_PROP						= "route-entry";
	public static final String VPN_ROUTE_ENTRY_PROP					= "vpn-route-entry";
	/**
	 * "user-group" is a suffix of RAS_USER_GROUP_PROP ("ras-user-group"), so
	 * endsWith("user-group") matches both constants.
	 */
	public static final String FIREBOX_GROUP_PROP					= "user-group";
	public static final String SSLVPN_PROP							= "sslvpn";
	public static final String L2TP_PROP							= "l2tp";
	public static final String WFS_SERVICE_ICON_PROP			    = "wfs-service-icon";
	public static final String VIEW_MODE_PROP			    		= "view";
	public static final String GLOBAL_SETTINGS_PROP					= "global-settings";
	public static final String SERVICE_ADDITIONAL_INFO_PROP			= "service-additional-info";

	/**
	 * "alias" is contained in "wfs-alias" and "alias-addr", yet it equals neither.
	 */
	public static final String WFS_ALIAS_PROP					= "wfs-alias";
	public static final String ALIAS_PROP						= "alias";
	public static final String WFS_DNAT_RULE_PROP				= "dnat-rule";
	public static final String WFS_DNAT_EXC_RULE_PROP			= "dnat-exc-rule";
	public static final String WFS_ONE_TO_ONE_NAT_RULE_PROP		= "one-to-one-nat-rule";
	public static final String BLOCKED_PORT_PROP				= "blocked-port";
	public static final String CERTIFICATE_PROP					= "cert";
	public static final String CACERTIFICATE_PROP				= "cacert";
	
	public static final String FEATURE_DETAILS	          		  		= "feature-details";
	/**
	 * Underscores again ("license_key_list"), while "license" on the next line is a prefix of it.
	 */
	public static final String LICENSE_KEY_LIST_XML	                    = "license_key_list";
	public static final String LICENSE_XML	                            = "license";

	/**
	 * These three values share the "group-" prefix and "-info" suffix and differ only in the
	 * middle word.
	 */
	public static final String GROUP_AUTH_FIREBOX_INFO_PROP      = "group-auth-info";
	public static final String GROUP_MUVPN_INFO_PROP             = "group-muvpn-info";
	public static final String GROUP_PPTP_INFO_PROP              = "group-pptp-info";
	public static final String BOVPN_TUNNEL_PROP                 = "bovpn-tunnel";

	/**
	 * "service-icon" differs from WFS_SERVICE_ICON_PROP ("wfs-service-icon") only by the "wfs-"
	 * prefix, and from SERVICE_PROP only by the "-icon" suffix.
	 */
	public static final String SERVICE_ICON_PROP					= "service-icon";
	public static final String POLICY_TAG_PROP						= "policy-tag";

	public static final String POLICY_FILTER_PROP					= "policy-filter";
	
	public static final String REVISION_HISTORY_PROP				= "revision-history";
	
	public static final String INHERITANCE_SETTINGS_PROP			= "inheritance-settings";
	
	public static final String GATEWAY_WIRELESS_CONTROLLER_PROP	= "gateway-wireless-controller";
	public static final String HOTSPOT_PROP							= "hotspot";
	/**
	 * Hyphenated "ssl-client", unlike "sslvpn" and "sslfilter", so "sslclient" does not match it.
	 */
	public static final String SSLCLIENT_PROP						= "ssl-client";
	public static final String AUTHPORTAL_PROP						= "auth-portal";
	
	public static final String LOGON_BANNER_PROP                    = "logon-banner";
}
