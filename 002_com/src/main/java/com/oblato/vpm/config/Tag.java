/*
 * Declares the fixed lowercase strings that name the elements and property identifiers of the
 * profile and template configuration XML, so other classes share one spelling instead of repeating
 * literals. Only string constants are declared; there are no methods, no mutable state and no
 * order of use. The values fall into groups: common tags, address-group tags, proxy-action tags
 * split by protocol, and property identifiers. Many values repeat under different constant names,
 * so the constant name, not the string, carries the parent context. A class reads a value as
 * Tag.NAME, or implements Tag to use the names unqualified.
 */
package com.oblato.vpm.config;

/**
 * Every field of an interface is implicitly public, static and final, so the explicit modifiers
 * add nothing. Each value is a compile-time constant, which javac copies into every class that
 * reads it. Changing a string here therefore takes effect only in classes that are recompiled
 * afterwards. XML element names are case-sensitive and matched exactly, so a change in case or
 * punctuation makes documents written with the old spelling stop matching.
 */
public interface Tag 
{
	// ------------------------------------------------------- //
	// ---------- common xml tag definitions ----------------- //
	// ------------------------------------------------------- //
	public final static String TEMPLATE_ROOT_XML = "template";
	/**
	 * ROOT_XML and TEMPLATE_ROOT_XML hold different values, so a check against one of them never
	 * matches an element that carries the other.
	 */
	public final static String ROOT_XML = "profile";
	/**
	 * "version" is also the value of PROX_ACTN_HTTP_VERSION_XML. Equal string literals are
	 * interned to one object, so neither equals nor == can tell the two constants apart.
	 */
	public final static String VERSION_XML = "version";
	/**
	 * "name" is shared with the IPS signature-category and rule name constants further down. Code
	 * that sees only the string cannot tell which parent it belongs to.
	 */
	public final static String NAME_XML = "name";
	public final static String DESCRIPTION_XML = "description";
	public final static String PROPERTY_XML = "property";
	/**
	 * TYPE_XML holds the same "type" as PROX_ACTN_SSLFILTER_TYPE_XML; only the element's position
	 * in the document separates the two uses.
	 */
	public final static String TYPE_XML = "type";
	public final static String MEMBER_XML = "member";
	
	public final static String ADDR_TYPE_XML 		= "addr-type";
	public final static String IP_XML 				= "ip";
	public final static String IP6_XML				= "ip6";
	public final static String PORT_XML 			= "port";
	/**
	 * "password" is reused unchanged by the POP3 and FTP password constants. PASSWORD_ENC_XML is a
	 * separate name, "password-enc", and does not match it.
	 */
	public final static String PASSWORD_XML         = "password";
	public final static String PASSWORD_ENC_XML		= "password-enc";
	
	public final static String ITEM_XML = "item";
	/**
	 * ENABLED_XML equals PROX_ACTN_IPS_ENABLED_XML. Other groups use "enable" and "enable-..."
	 * instead, and because matching is exact, "enabled" never matches "enable".
	 */
	public final static String ENABLED_XML = "enabled";
	
	/////////////////////////////////////////////////////////////////////////// 
 // address-group
 /////////////////////////////////////////////////////////////////////////	
	public final static String IP_TYPE_XML          = "ip-type";
	public final static String HOST_IP_ADDR_XML     = "host-ip-addr";
	public final static String IP_NETWORK_ADDR_XML 	= "ip-network-addr";
	public final static String IP_RANGE_ADDR_XML    = "ip-range-addr";
	/**
	 * IP_MASK_XML ("ip-mask") and WILDCARD_MASK_IP_ADDR_XML ("wildcard-ip-mask") are distinct
	 * strings, so one never stands in for the other.
	 */
	public final static String IP_MASK_XML 	        = "ip-mask";
	public final static String ALIAS_ADDR_XML       = "alias-addr";
	public final static String START_IP_ADDR_XML    = "start-ip-addr";
	public final static String END_IP_ADDR_XML      = "end-ip-addr";
	/**
	 * "value" is also held by PROX_ACTN_VALUE_XML and PROX_ACTN_RULE_VALUE_XML, so all three
	 * resolve to the same interned string.
	 */
	public final static String VALUE_XML                  = "value";
	public final static String ADDRESS_XML          = "address";
	public final static String HOST_IP6_ADDR_XML = "host-ip6-addr";
	public final static String IP6_NETWORK_ADDR_XML = "ip6-network-addr";
	/**
	 * An IPv6 range is given by a start and an end element, "start-ip6-addr" and "end-ip6-addr".
	 * These mirror the IPv4 start and end names by inserting "6" after "ip".
	 */
	public final static String START_IP6_ADDR_XML = "start-ip6-addr";
	public final static String END_IP6_ADDR_XML = "end-ip6-addr";
	public final static String DOMAIN_XML = "domain";
	/**
	 * MODEL_XML holds the same "model" as PROX_ACTN_AV_FILE_SCAN_MODEL_XML under the anti-virus
	 * scan-limit names.
	 */
	public final static String MODEL_XML = "model";
	public final static String ADDR_FAMILY_XML = "addr-family";
	/////////////////////////////////////////////////////////////////////////////
	// proxy-action handler
	/////////////////////////////////////////////////////////////////////////////
	public final static String PROX_ACTN_LIST_XML = "proxy-action-list";
	/**
	 * PROX_ACTN_XML equals PROXY_ACTION_PROP in the property id group. One string therefore serves
	 * as both an element name and a property identifier.
	 */
	public final static String PROX_ACTN_XML = "proxy-action";
	public final static String PROX_ACTN_NAME_XML = "proxy-name";
	public final static String PROX_ACTN_DESCR_XML = "proxy-description";
	public final static String PROX_ACTN_TYPE_XML = "proxy-type";
	public final static String PROX_ACTN_TYPE_ATTR_XML = "proxy-type-attr";
	/**
	 * The action verbs from "allow" through "alarm" are bare words. "deny", "lock" and "strip"
	 * reappear under the SMTP action constants with identical values.
	 */
	public final static String PROX_ACTN_ALLOW_XML = "allow";
	public final static String PROX_ACTN_WARN_XML = "warn";
	public final static String PROX_ACTN_DENY_XML = "deny";	
	public final static String PROX_ACTN_DROP_XML = "drop";
	public final static String PROX_ACTN_BLOCK_XML = "block";
	public final static String PROX_ACTN_SCAN_XML = "scan";
	public final static String PROX_ACTN_STRIP_XML = "strip";
	public final static String PROX_ACTN_QUARANTINE_XML = "quarantine";
	public final static String PROX_ACTN_INSPECT_XML = "inspect";
	public final static String PROX_ACTN_CLOAK_XML = "cloak";
	public final static String PROX_ACTN_LOCK_XML = "lock";
	public final static String PROX_ACTN_REPLACE_XML = "replace";
	public final static String PROX_ACTN_LOG_XML = "log";
	public final static String PROX_ACTN_ALARM_XML = "alarm";
	public final static String PROX_ACTN_TRANSACT_XML = "transaction";
	/**
	 * PROX_ACTN_VALUE_XML and PROX_ACTN_ACTION_XML repeat strings held elsewhere: "value" matches
	 * VALUE_XML, and "action" matches the IPS, SMTP pad and POP3 action names.
	 */
	public final static String PROX_ACTN_VALUE_XML = "value";
	public final static String PROX_ACTN_ACTION_XML = "action";
	/**
	 * "timeout" is the same string as PROX_ACTN_POP3_PROTO_TIMEOUT_XML and
	 * PROX_ACTN_HTTPS_TIMEOUT_XML.
	 */
	public final static String PROX_ACTN_TIMEOUT_XML = "timeout";
	
	
	public final static String PROXY_SAFE_SEARCH_XML = "safe-search";
	public final static String PROXY_SAFE_SEARCH_LEVEL_XML = "safe-search-level";
	/**
	 * The level words "high", "medium" and "low" are plain strings, not ordered values. Any
	 * ordering among them must come from the code that reads them.
	 */
	public final static String PROX_ACTN_HIGH_XML = "high";
	public final static String PROX_ACTN_MEDIUM_XML = "medium";
	public final static String PROX_ACTN_LOW_XML = "low";
	public final static String PROX_ACTN_FALLTHROUGH_XML = "fallthrough";
	
	// antivirus xml property
	public final static String PROX_ACTN_AVERROR_XML = "averror";	
	
	public final static String PROX_ACTN_IPS_XML = "ips";
	/**
	 * This holds the same "enabled" as ENABLED_XML, so a lookup keyed by the string gets one entry
	 * for both.
	 */
	public final static String PROX_ACTN_IPS_ENABLED_XML = "enabled";
	public final static String PROX_ACTN_DLP_SENSOR_LIST_XML = "dlp-sensor-list";
	/**
	 * PROX_ACTN_DLP_XML is "dlp-sensor", the same string as DLP_SENSOR_PROP, while the list name
	 * "dlp-sensor-list" is distinct.
	 */
	public final static String PROX_ACTN_DLP_XML = "dlp-sensor";
	
	public final static String PROX_ACTN_IPS_PRETECTION_TYPE_XML = "protection-type";
	public final static String PROX_ACTN_IPS_INTRUSION_FOUND_XML = "intrusion-found";
	/**
	 * "error" is also PROX_ACTN_AV_ERROR_XML. It does not match PROX_ACTN_AVERROR_XML, which is
	 * the single word "averror".
	 */
	public final static String PROX_ACTN_IPS_ERROR_XML = "error";
	public final static String PROX_ACTN_IPS_GENERIC_XML = "generic";
	public final static String PROX_ACTN_IPS_SPYWARE_XML = "spyware";
	public final static String PROX_ACTN_IPS_BODY_SCAN_XML = "body-scan";
	public final static String PROX_ACTN_IPS_ACTIONS_XML = "actions";
	/**
	 * PROX_ACTN_IPS_ACTION_XML ("action") and PROX_ACTN_IPS_ACTIONS_XML ("actions") differ by a
	 * trailing "s" only, and exact matching keeps them apart.
	 */
	public final static String PROX_ACTN_IPS_ACTION_XML = "action";
	/**
	 * The three per-action names share the "-action" suffix. For example, "log-action" does not
	 * match the bare "action" above.
	 */
	public final static String PROX_ACTN_IPS_LOG_ACTION_XML = "log-action";
	public final static String PROX_ACTN_IPS_DROP_ACTION_XML = "drop-action";
	public final static String PROX_ACTN_IPS_BLOCK_ACTION_XML = "block-action";
	public final static String PROX_ACTN_IPS_THREAT_LEVEL_XML = "threat-level";
	
	
	public final static String PROX_ACTN_IPS_SIG_CAT_LIST_XML = "signature-category-list";
	/**
	 * "signature-category" is also SIGNATURE_CATEGORY_PROP, and "name" here matches NAME_XML.
	 */
	public final static String PROX_ACTN_IPS_SIG_CAT_SIG_XML = "signature-category";
	public final static String PROX_ACTN_IPS_SIG_CAT_NAME_XML = "name";
	public final static String PROX_ACTN_IPS_SIG_CAT_ALERT_ACT_LIST_XML = "alert-action-list";
	/**
	 * "rule" and "name" here equal PROX_ACTN_RULE_XML and PROX_ACTN_RULE_NAME_XML below, so
	 * signature-category rules and proxy-action rules use identical element names.
	 */
	public final static String PROX_ACTN_IPS_SIG_CAT_RULE_XML = "rule";
	public final static String PROX_ACTN_IPS_SIG_CAT_RULE_NAME_XML = "name";
	
	public final static String PROX_ACTN_RULE_XML = "rule";
	public final static String PROX_ACTN_RULE_NAME_XML = "name";
	public final static String PROX_ACTN_RULE_STRING_XML = "string";
	/**
	 * "string" and "regexp" are separate names, so a reader distinguishes a rule's match kind by
	 * which of the two elements it meets, with "pattern" and "value" alongside.
	 */
	public final static String PROX_ACTN_RULE_REGEXP_XML = "regexp";
	public final static String PROX_ACTN_RULE_PATTERN_XML = "pattern";
	public final static String PROX_ACTN_RULE_VALUE_XML = "value";
	
	public final static String PROX_ACTN_ANTI_VIRUS_XML = "anti-virus";
	public final static String PROX_ACTN_VIRUS_FOUND_XML = "virus-found";
    public final static String PROX_ACTN_AV_ERROR_XML = "error";
    /**
     * "too-large" is also held by PROX_ACTN_TOO_LARGE_XML, so the two constants are
     * interchangeable by value.
     */
    public final static String PROX_ACTN_AV_TOO_LARGE_XML = "too-large";
    public final static String PROX_ACTN_AV_ENCRYPTED_XML = "encrypted";
    public final static String PROX_ACTN_AV_FILE_SCAN_LIMIT_XML = "scan-limit";
    public final static String PROX_ACTN_AV_FILE_SCAN_MODEL_XML = "model";
	/**
	 * "scan-limit-list" and "scan-limit" share a prefix but are distinct names; matching is
	 * whole-string, so neither matches the other.
	 */
	public final static String PROX_ACTN_AV_FILE_SCAN_LIMIT_LIST_XML = "scan-limit-list";
	public final static String PROX_ACTN_AV_BUFFER_SIZE_XML = "buffer-size";
	
	public final static String PROX_ACTN_VIRUS_CLEANED_XML = "virus-cleaned";
	public final static String PROX_ACTN_TOO_LARGE_XML = "too-large";
	
	/**
	 * "apps-block-profile" is also the value of APP_BLOCKER_PROP, making it both a proxy-action
	 * child name and a property identifier.
	 */
	public final static String PROX_ACTN_APPBLOCK_PROFILE_XML = "apps-block-profile";

    // subnode of proxy-action
	public final static String PROX_ACTN_SSLFILTER_XML = "sslfilter";
	public final static String PROX_ACTN_SSLFILTER_ACTIVE_XML = "active";
	public final static String PROX_ACTN_SSLFILTER_RESIGN_XML = "resign";
	/**
	 * The SSL filter file names are camelCase ("caFile", "caPath", "dhFile", "resignCertFile",
	 * "resignKeyFile"). They must keep that exact casing, because "cafile" would not match.
	 */
	public final static String PROX_ACTN_SSLFILTER_CAFILE_XML = "caFile";
	public final static String PROX_ACTN_SSLFILTER_CAPATH_XML = "caPath";
	public final static String PROX_ACTN_SSLFILTER_DHFILE_XML = "dhFile";
	public final static String PROX_ACTN_SSLFILTER_RESIGN_CERTFILE_XML = "resignCertFile";
	public final static String PROX_ACTN_SSLFILTER_RESIGN_KEYFILE_XML = "resignKeyFile";
	public final static String PROX_ACTN_SSLFILTER_CLIENT_XML = "client";
	public final static String PROX_ACTN_SSLFILTER_SERVER_XML = "server";
	/**
	 * "type" duplicates TYPE_XML and "auth" duplicates the SMTP and POP3 auth constants, so these
	 * SSL filter names are distinguished only by their parent element.
	 */
	public final static String PROX_ACTN_SSLFILTER_TYPE_XML = "type";
	public final static String PROX_ACTN_SSLFILTER_AUTH_XML = "auth";
	public final static String PROX_ACTN_SSLFILTER_DH_XML = "dh";
	public final static String PROX_ACTN_SSLFILTER_COMP_XML = "comp";
	public final static String PROX_ACTN_SSLFILTER_REUSE_XML = "reuse";
	public final static String PROX_ACTN_SSLFILTER_ECDHE_XML = "ecdhe";
	/**
	 * "cert" equals CERTIFICATE_PROP, and "key" is a bare word with no prefix.
	 */
	public final static String PROX_ACTN_SSLFILTER_CERT_XML = "cert";
	public final static String PROX_ACTN_SSLFILTER_KEY_XML = "key";
	public final static String PROX_ACTN_SSLFILTER_CIPHERS_XML = "ciphers";
	/**
	 * "ecdhe-list" and "ecdhe" are separate names, following the same whole-string matching as the
	 * other list and item pairs.
	 */
	public final static String PROX_ACTN_SSLFILTER_ECDHE_LIST_XML = "ecdhe-list";
	
	public final static String PROX_ACTN_OCSP_XML = "ocsp";
	public final static String PROX_ACTN_OCSP_ACTIVE_XML = "active";
	/**
	 * This value uses an underscore, "unknown_handling". A hyphenated "unknown-handling" would not
	 * match it.
	 */
	public final static String PROX_ACTN_OCSP_UNKNOWN_HANDLING_XML = "unknown_handling";

	public final static String PROX_ACTN_HTTP_XML = "http";

	/**
	 * "deny-message" is shared by the HTTP, SMTP and POP3 deny message constants.
	 */
	public final static String PROX_ACTN_HTTP_DENY_MSG_XML = "deny-message";
	public final static String PROX_ACTN_HTTP_WARN_MSG_XML = "warn-message";
	public final static String PROX_ACTN_HTTP_TRUSTED_HOSTS_XML = "trusted-hosts";
	public final static String PROX_ACTN_HTTP_REQ_XML = "request";
	public final static String PROX_ACTN_HTTP_ENABLE_XML = "enable";
	public final static String PROX_ACTN_HTTP_URI_XML = "uri";
	/**
	 * HTTP length names use "max-" ("max-length", "max-line-length", "max-total-length"), while
	 * SMTP and POP3 use "maximum-". A name copied between protocols must keep its own group's
	 * spelling.
	 */
	public final static String PROX_ACTN_HTTP_MAX_LEN_XML = "max-length";
	public final static String PROX_ACTN_HTTP_PROTOCOL_XML = "protocol";
	public final static String PROX_ACTN_HTTP_VERSION_XML = "version";
	public final static String PROX_ACTN_HTTP_RULES_XML = "rules";
	public final static String PROX_ACTN_HTTP_MATCH_LEN_XML = "match-length";
	public final static String PROX_ACTN_HTTP_PIPELINE_XML = "pipelining";
	public final static String PROX_ACTN_HTTP_BACKLOG_XML = "backlog";
	public final static String PROX_ACTN_HTTP_METHOD_XML = "method";
	public final static String PROX_ACTN_HTTP_PATH_XML = "path";
	/**
	 * "filter-helper-name" and "helper-name" are different strings, and the latter is shared with
	 * PROX_ACTN_HTTPS_HELPER_NAME_XML.
	 */
	public final static String PROX_ACTN_HTTP_FILTER_HELPER_XML = "filter-helper-name";
	public final static String PROX_ACTN_HTTP_FILTER_XML = "filter";
	public final static String PROX_ACTN_HTTP_HELPER_NAME_XML = "helper-name";

	/**
	 * "bypass" is held here and twice in the HTTPS group, so all three constants compare equal.
	 */
	public final static String PROX_ACTN_HTTP_BYPASS_XML = "bypass";
	public final static String PROX_ACTN_HTTP_MAX_TOT_LEN_XML = "max-total-length";
	public final static String PROX_ACTN_HTTP_MAX_LN_LEN_XML = "max-line-length";
	public final static String PROX_ACTN_HTTP_ANONYMIZE_XML = "anonymize";
	public final static String PROX_ACTN_HTTP_AUTHORIZATION_XML = "authorization";
	public final static String PROX_ACTN_HTTP_HEADER_XML = "header";
	public final static String PROX_ACTN_HTTP_KNOWN_XML = "known";
	public final static String PROX_ACTN_HTTP_TRANSF_ENC_XML = "transfer-encoding";
	public final static String PROX_ACTN_HTTP_CONT_TYPE_XML = "content-type";
	public final static String PROX_ACTN_HTTP_COOKIES_XML = "cookies";
	public final static String PROX_ACTN_HTTP_DOMAINS_XML = "domains";
	public final static String PROX_ACTN_HTTP_BODY_XML = "body";
	/**
	 * "response" matches PROX_ACTN_DNS_RESP_XML, and "request" above matches the FTP and DNS
	 * request constants.
	 */
	public final static String PROX_ACTN_HTTP_RESPONSE_XML = "response";
	public final static String PROX_ACTN_HTTP_REQ_METHOD_USER_DEFINED_XML = "user-defined";
	public final static String PROX_ACTN_HTTP_WEBDAV_MECH_XML = "webdav-mech";
	public final static String PROX_ACTN_HTTP_REDIRECT_XML = "redirect";
	    
	
	public final static String PROX_ACTN_SMTP_XML = "smtp";
	public final static String PROX_ACTN_SMTP_DEBUG_XML = "debug";
	public final static String PROX_ACTN_SMTP_MAX_TO_XML = "maximum-to";
	public final static String PROX_ACTN_SMTP_MAX_SIZE_XML = "maximum-size";
	public final static String PROX_ACTN_SMTP_MAX_LN_LEN_XML = "maximum-line-length";
	/**
	 * PROX_ACTN_SMTP_MAX_ADDRESS_LEN_XML holds "maximum-length", which has no "address" in the
	 * string itself.
	 */
	public final static String PROX_ACTN_SMTP_MAX_ADDRESS_LEN_XML = "maximum-length";
	public final static String PROX_ACTN_SMTP_MASQ_XML = "masquerading";
	public final static String PROX_ACTN_SMTP_MSG_ID_XML = "message-id";
	public final static String PROX_ACTN_SMTP_SERV_REPLIES_XML = "server-replies";
	public final static String PROX_ACTN_SMTP_HELO_NAME_XML = "helo-name";
	public final static String PROX_ACTN_SMTP_BANNER_NAME_XML = "banner-name";
	public final static String PROX_ACTN_SMTP_ENVLP_XML = "envelope";
	/**
	 * "pad" and the following "action" are separate children. "action" is the same interned string
	 * as the other action constants.
	 */
	public final static String PROX_ACTN_SMTP_ENVLP_PAD_XML = "pad";
	public final static String PROX_ACTN_SMTP_ENVLP_PAD_ACTION_XML = "action";
	public final static String PROX_ACTN_SMTP_ENVLP_LOGDENY_XML = "log-deny";	
	public final static String PROX_ACTN_SMTP_GREET_XML = "greeting";
	public final static String PROX_ACTN_SMTP_ESMTP_XML = "esmtp-options";
	public final static String PROX_ACTN_SMTP_AUTH_XML = "auth";
	public final static String PROX_ACTN_SMTP_CHUNKING_XML = "chunking";
	public final static String PROX_ACTN_SMTP_BIN_MIME_XML = "binarymime";
	public final static String PROX_ACTN_SMTP_ESMTP_ETRN_XML = "etrn";
	public final static String PROX_ACTN_SMTP_8BIT_MIME_XML = "eightbitmime";
	public final static String PROX_ACTN_SMTP_UNKNOWN_OPTIONS_XML = "unknown-options";
	public final static String PROX_ACTN_SMTP_ADDRS_XML = "addresses";
	public final static String PROX_ACTN_SMTP_FROM_XML = "from";
	public final static String PROX_ACTN_SMTP_TO_XML = "to";
	public final static String PROX_ACTN_SMTP_MSG_XML = "message";
	public final static String PROX_ACTN_SMTP_ADD_XWGRD_HEADERS_XML = "add-xwgrd-headers";
	public final static String PROX_ACTN_SMTP_HEADERS_XML = "headers";
	public final static String PROX_ACTN_SMTP_CONT_CHK_XML = "content-checking";
	public final static String PROX_ACTN_SMTP_DENY_MSG_XML = "deny-message";
	public final static String PROX_ACTN_SMTP_MESSAGES_XML = "messages";

	/**
	 * "deny" appears three times: as PROX_ACTN_DENY_XML, PROX_ACTN_SMTP_DENY_STR_XML and
	 * PROX_ACTN_SMTP_ACTIONS_DENY_STR_XML. All three compare equal.
	 */
	public final static String PROX_ACTN_SMTP_DENY_STR_XML = "deny";
	public final static String PROX_ACTN_SMTP_ACTIONS_XML = "actions";
	public final static String PROX_ACTN_SMTP_ACTIONS_DENY_STR_XML = "deny";
	public final static String PROX_ACTN_SMTP_ACTIONS_LOCK_STR_XML = "lock";
	public final static String PROX_ACTN_SMTP_ACTIONS_STRIP_STR_XML = "strip";
	
	
	/**
	 * The "gav_" reason values use underscores, unlike the hyphenated names elsewhere, so they
	 * must be written exactly as given.
	 */
	public final static String PROX_ACTN_SMTP_REASONS_XML = "reasons";
	public final static String PROX_ACTN_SMTP_REASONS_CONTENT_STR_XML = "content";
	public final static String PROX_ACTN_SMTP_REASONS_FILENAME_STR_XML = "filename";
	public final static String PROX_ACTN_SMTP_REASONS_FORMAT_STR_XML = "format";
	public final static String PROX_ACTN_SMTP_REASONS_GAV_UNABLE_STR_XML = "gav_unable";
	public final static String PROX_ACTN_SMTP_REASONS_GAV_NOSCAN_STR_XML = "gav_noscan";
	public final static String PROX_ACTN_SMTP_REASONS_GAV_NOVIRUS_STR_XML = "gav_novirus";
	public final static String PROX_ACTN_SMTP_REASONS_GAV_VIRUS_STR_XML = "gav_virus";
	/**
	 * The content names from "uuencode" to "format" have the same values as the POP3 constants of
	 * the same suffix. A parser shared by both protocols can use either set.
	 */
	public final static String PROX_ACTN_SMTP_UUENCODE_XML = "uuencode";
	public final static String PROX_ACTN_SMTP_BINHEX_XML = "binhex";
	public final static String PROX_ACTN_SMTP_AUTODETECT_XML = "autodetect";
	public final static String PROX_ACTN_SMTP_CONT_TYPE_XML = "content-types";
	public final static String PROX_ACTN_SMTP_FILE_PATN_XML = "file-patterns";
	public final static String PROX_ACTN_SMTP_LIMITS_XML = "limits";
	public final static String PROX_ACTN_SMTP_FORMAT_XML = "format";

	
	/**
	 * The POP3 group reuses strings such as "protocol", "timeout", "action", "password", "auth",
	 * "message" and "headers" from other groups. Only the POP3_ prefix in the constant name
	 * records their context.
	 */
	public final static String PROX_ACTN_POP3_XML = "pop3";
	public final static String PROX_ACTN_POP3_PROTOCOL_XML = "protocol";
	public final static String PROX_ACTN_POP3_PROTO_TIMEOUT_XML = "timeout";
	public final static String PROX_ACTN_POP3_PROTO_LEN_XML = "length";
	public final static String PROX_ACTN_POP3_PROTO_LINE_XML = "line";
	public final static String PROX_ACTN_POP3_MASQ_XML = "masquerade";
	public final static String PROX_ACTN_POP3_SERV_REPLIES_XML = "server-replies";
	/**
	 * These two constants lack the _XML suffix but are plain strings like the rest, so the suffix
	 * is not a reliable guide to a constant's role.
	 */
	public final static String PROX_ACTN_POP3_MAX_REQ_LEN = "maximum-request-length";
	public final static String PROX_ACTN_POP3_MAX_RESP_LEN = "maximum-response-length";
	public final static String PROX_ACTN_POP3_ACTION_XML = "action";
	public final static String PROX_ACTN_POP3_PASSWORD_XML = "password";
	public final static String PROX_ACTN_POP3_APOP_XML = "apop";
	public final static String PROX_ACTN_POP3_CAPA_XML = "capa";
	public final static String PROX_ACTN_POP3_READONLY_XML = "readonly";
	public final static String PROX_ACTN_POP3_AUTH_ENABLED_XML = "auth-enabled";
	public final static String PROX_ACTN_POP3_AUTH_XML = "auth";
	public final static String PROX_ACTN_POP3_MESSAGE_XML = "message";
	/**
	 * "maximum-line-length" is identical to PROX_ACTN_SMTP_MAX_LN_LEN_XML and differs from the
	 * HTTP "max-line-length".
	 */
	public final static String PROX_ACTN_POP3_MAX_LN_LEN_XML = "maximum-line-length";
	public final static String PROX_ACTN_POP3_HEADERS_XML = "headers";
	public final static String PROX_ACTN_POP3_CONT_CHK_XML = "content-checking";
	public final static String PROX_ACTN_POP3_DENY_MSG_XML = "deny-message";
	public final static String PROX_ACTN_POP3_UUENCODE_XML = "uuencode";
	public final static String PROX_ACTN_POP3_BINHEX_XML = "binhex";
	public final static String PROX_ACTN_POP3_AUTODETECT_XML = "autodetect";
	public final static String PROX_ACTN_POP3_CONT_TYPE_XML = "content-types";
	public final static String PROX_ACTN_POP3_FILE_PATTERNS_XML = "file-patterns";
	public final static String PROX_ACTN_POP3_LIMITS_XML = "limits";
	public final static String PROX_ACTN_POP3_FORMAT_XML = "format";

	public final static String PROX_ACTN_FTP_XML = "ftp";
	public final static String PROX_ACTN_FTP_REQ_XML = "request";
	/**
	 * "limits" equals the SMTP and POP3 limits constants, and "request" equals the HTTP and DNS
	 * request names.
	 */
	public final static String PROX_ACTN_FTP_LIMITS_XML = "limits";
	public final static String PROX_ACTN_FTP_USERNAME_XML = "username";
	public final static String PROX_ACTN_FTP_PASSWORD_XML = "password";
	public final static String PROX_ACTN_FTP_FILENAME_XML = "filename";
	public final static String PROX_ACTN_FTP_LINE_XML = "line";
	public final static String PROX_ACTN_FTP_LOGINS_XML = "logins";
	public final static String PROX_ACTN_FTP_COMMANDS_XML = "commands";
	/**
	 * "download" and "upload" are repeated by the TFTP constants with the same values.
	 */
	public final static String PROX_ACTN_FTP_DOWNLOAD_XML = "download";
	public final static String PROX_ACTN_FTP_UPLOAD_XML = "upload";

	public final static String PROX_ACTN_FTP_EXPIRES_XML = "expires";
	
	public final static String PROX_ACTN_DNS_XML = "dns";
	public final static String PROX_ACTN_DNS_REQ_XML = "request";
	public final static String PROX_ACTN_DNS_RESP_XML = "response";
	public final static String PROX_ACTN_DNS_ERRORS_XML = "errors";
	/**
	 * "non-inet-class" is a single hyphenated name, and it is matched whole like every other value
	 * here.
	 */
	public final static String PROX_ACTN_DNS_NON_INET_XML = "non-inet-class";
	public final static String PROX_ACTN_DNS_RECURSION_XML = "recursion";
	public final static String PROX_ACTN_DNS_OPCODES_XML = "opcodes";
	public final static String PROX_ACTN_DNS_QRY_TYPES_XML = "query-types";
	public final static String PROX_ACTN_DNS_QRY_NAMES_XML = "query-names";
	public final static String PROX_ACTN_DNS_ZONES_XML = "zones";

	public final static String PROX_ACTN_OUTGOING_XML = "outgoing";
	public final static String PROX_ACTN_OUTGOING_HTTP_PROX_ACT_XML = "http-proxy-action";
	/**
	 * "log" equals PROX_ACTN_LOG_XML among the action verbs.
	 */
	public final static String PROX_ACTN_OUTGOING_LOG_XML = "log";	
	public final static String PROX_ACTN_OUTGOING_PROTOCOLS_XML = "protocols";	

	public final static String PROX_ACTN_HTTPS_XML = "https";
	public final static String PROX_ACTN_HTTPS_REDIRECT_TO_XML = "redirect-to";
	public final static String PROX_ACTN_HTTPS_BYPASS_LIST_XML = "bypass-list";
	/**
	 * PROX_ACTN_HTTPS_BYPASS_XML and PROX_ACTN_HTTPS_HELPER_BYPASS_XML both hold "bypass", while
	 * "bypass-list" is a separate name.
	 */
	public final static String PROX_ACTN_HTTPS_BYPASS_XML = "bypass";
	public final static String PROX_ACTN_HTTPS_TIMEOUT_XML = "timeout";

	public final static String PROX_ACTN_HTTPS_FILTER_XML = "filter";
	public final static String PROX_ACTN_HTTPS_HELPER_NAME_XML = "helper-name";
	public final static String PROX_ACTN_HTTPS_HELPER_BYPASS_XML = "bypass";
	public final static String PROX_ACTN_HTTPS_DOMAIN_NAME_XML = "domain-name";
	public final static String PROX_ACTN_HTTPS_RULES_XML = "rules";
	/**
	 * The value "allow-non-ssl" is the string that matters for matching; the constant name spells
	 * it differently.
	 */
	public final static String PROX_ACTN_HTTPS_ALLOW_NONE_SSL = "allow-non-ssl";

	public final static String PROX_ACTN_TFTP_XML = "tftp";
	public final static String PROX_ACTN_TFTP_DOWNLOAD_XML = "download";
	public final static String PROX_ACTN_TFTP_UPLOAD_XML = "upload";

	/**
	 * The VoIP switches are "enable-" prefixed names, unlike the standalone "enabled" and "enable"
	 * used elsewhere.
	 */
	public final static String PROX_ACTN_VOIP_NORMALIZE_XML = "enable-normalization";
	public final static String PROX_ACTN_VOIP_DIR_HARVEST_XML = "enable-dirharvesting";
	public final static String PROX_ACTN_VOIP_TOPOLOGY_HIDING_XML = "enable-topology-hiding";
	public final static String PROX_ACTN_VOIP_MAX_SESSIONS_XML = "max-sessions";
	public final static String PROX_ACTN_VOIP_USERAGENT_XML = "user-agent";
	public final static String PROX_ACTN_VOIP_CODECS_XML = "denied-codecs";
	public final static String PROX_ACTN_VOIP_ACL_XML = "acl";
	/**
	 * "addresses", "from" and "to" hold the same values as the SMTP address constants, so these
	 * ACL names are told apart from them only by their parent element.
	 */
	public final static String PROX_ACTN_VOIP_ACL_ADDRS_XML = "addresses";
	public final static String PROX_ACTN_VOIP_ACL_FROM_ADDRS_XML = "from";
	public final static String PROX_ACTN_VOIP_ACL_TO_ADDRS_XML = "to";

	public final static String PROX_ACTN_SIP_XML = "sip";
	public final static String PROX_ACTN_H323_XML = "h323";
	/**
	 * "file-transfers" is plural and hyphenated.
	 */
	public final static String PROX_ACTN_H323_TRANSFER_XML = "file-transfers";
	
	public final static String PROX_ACTN_APT_XML = "apt-enabled";

	/**
	 * DNS_FORWARDING_ENABLE has no _XML or _PROP suffix. Its value, "dns-forwarding", also
	 * contains no "enable".
	 */
	public final static String DNS_FORWARDING_ENABLE = "dns-forwarding";

	public final static String PROX_ACTN_IMAP_XML = "imap";
	public final static String PROX_ACTN_IMAP_ENCODING_XML = "encoding";	
	
	// additional address-group tags
	public final static String WILDCARD_HOST_IP_ADDR_XML     = "wildcard-ip-addr";
	/**
	 * "wildcard-ip-mask" and "wildcard-ip-addr" complement the address-group names above and share
	 * no value with them.
	 */
	public final static String WILDCARD_MASK_IP_ADDR_XML =  "wildcard-ip-mask";
	
	//////////////////////////////////////////////////////////////////////////
	// property id tags
	/////////////////////////////////////////////////////////////////////////	
	public final static String MODEL_INTERFACES_PROP = "model-interfaces";
	public final static String CONFIG_HEADER_PROP = "config-header";
 	public final static String ACCOUNT_PROP = "account";
 	public final static String SYSTEM_PARAMS_PROP = "system-parameters";
 	public final static String ADDRESS_GROUP_PROP = "address-group";
 	public final static String SERVICE_PROP = "service";
 	public final static String QOS_PROP = "qos";
 	public final static String TRAFFIC_MGMT_PROP = "traffic-mgmt";
 	public final static String QOS_MARKING_PROP = "qos-marking";
 	/**
 	 * NAT_LOADBAL_PROP holds only "nat", and LOAD_BALANCE_PROP is the separate "load-balance".
 	 */
 	public final static String NAT_LOADBAL_PROP = "nat";
	public final static String IPSEC_PROPOSAL_PROP = "ipsec-proposal";
	public final static String IPSEC_ACTION_PROP = "ipsec-action";
	public final static String SCHEDULE_PROP = "schedule";
	public final static String APP_ACTION_PROP = "app-action";
	public final static String DLP_SENSOR_PROP = "dlp-sensor";
	public final static String DLP_CUSTOM_RULE_PROP = "dlp-custom-rule";
	
	public final static String IKE_ACTION_PROP = "ike-action";
	public final static String IKE_POLICY_PROP = "ike-policy";
	public final static String IKE_POLICY_GROUP_PROP = "ike-policy-group";
	public final static String POLICY_PROP = "policy";
	public final static String RAS_USER_GROUP_PROP = "ras-user-group";
	public final static String AUTH_GROUP_PROP = "auth-group";
	public final static String AUTH_DOMAIN_PROP = "auth-domain";
	public final static String LOAD_BALANCE_PROP = "load-balance";
	public final static String POLICY_ROUTING_PROP = "policy-routing";
	public final static String PROXY_ACTION_PROP = "proxy-action";
	public final static String INTERFACE_OBJ_PROP = "interface"; //"interface" is java keyword, can not use it
	public final static String SECURITY_ZONE_PROP = "security-zone";
	public final static String SIGNATURE_UPDATE_PROP = "signature-update";
	public final static String ALARM_ACTION_PROP = "alarm-action";
	public final static String SIGNATURE_CATEGORY_PROP = "signature-category";
	public final static String PROXY_HELPER_PROP = "proxy-helper";
	public final static String APP_BLOCKER_PROP = "apps-block-profile";
	public final static String ROUTE_ENTRY_PROP = "route-entry";
	public final static String VPN_ROUTE_ENTRY_PROP = "vpn-route-entry";
	public final static String FIREBOX_GROUP_PROP = "user-group";
	public final static String SSLVPN_PROP = "sslvpn";
	public final static String L2TP_PROP = "l2tp";
	public final static String WFS_SERVICE_ICON_PROP = "wfs-service-icon";
	public final static String VIEW_MODE_PROP = "view";
	public final static String GLOBAL_SETTINGS_PROP = "global-settings";
	public final static String SERVICE_ADDITIONAL_INFO_PROP = "service-additional-info";
	public final static String WFS_ALIAS_PROP = "wfs-alias";
	public final static String ALIAS_PROP = "alias";
	public final static String WFS_DNAT_RULE_PROP = "dnat-rule";
	public final static String WFS_DNAT_EXC_RULE_PROP = "dnat-exc-rule";
	public final static String WFS_ONE_TO_ONE_NAT_RULE_PROP = "one-to-one-nat-rule";
	public final static String BLOCKED_PORT_PROP = "blocked-port";
	/**
	 * "cert" and "cacert" are distinct identifiers. CERTIFICATE_PROP's value also equals
	 * PROX_ACTN_SSLFILTER_CERT_XML.
	 */
	public final static String CERTIFICATE_PROP = "cert";
	public final static String CACERTIFICATE_PROP = "cacert";
	public final static String PROXY_SERVER_CERTIFICATE_PROP = "proxy-server-cert";
	/**
	 * FEATURE_DETAILS carries no suffix, while the two license constants after it carry _XML even
	 * though they sit among the property ids.
	 */
	public final static String FEATURE_DETAILS ="feature-details";
	/**
	 * "license_key_list" uses underscores, so the hyphenated form "license-key-list" would not
	 * match it.
	 */
	public final static String LICENSE_KEY_LIST_XML ="license_key_list";
	public final static String LICENSE_XML ="license";
	public final static String GROUP_AUTH_FIREBOX_INFO_PROP = "group-auth-info";
	public final static String GROUP_MUVPN_INFO_PROP = "group-muvpn-info";
	public final static String GROUP_PPTP_INFO_PROP = "group-pptp-info";
	public final static String BOVPN_TUNNEL_PROP = "bovpn-tunnel";
	public final static String SERVICE_ICON_PROP = "service-icon";
	public final static String POLICY_TAG_PROP = "policy-tag";
	public final static String POLICY_FILTER_PROP = "policy-filter";
	public final static String REVISION_HISTORY_PROP = "revision-history";
	public final static String INHERITANCE_SETTINGS_PROP = "inheritance-settings";
	
	public final static String GATEWAY_WIRELESS_CONTROLLER_PROP = "gateway-wireless-controller";
	public final static String HOTSPOT_PROP = "hotspot";
	public final static String SSLCLIENT_PROP = "ssl-client";
	public final static String AUTHPORTAL_PROP = "auth-portal";
	public final static String LOGON_BANNER_PROP = "logon-banner";
	/**
	 * The value "endpoint-security" differs from the wording of the constant name; only the value
	 * takes part in matching.
	 */
	public final static String MOBILE_SECURITY_PROP = "endpoint-security";
	public final static String DEVICE_GROUP_PROP = "device-group";
	public final static String DEVICE_PROP = "device";
	public final static String GEO_BLOCKING_PROP = "geolocation-blocking";
	public final static String TC_PROP = "threat-correlation";
	public final static String CONNECTWISE_PROP = "connectwise";
	public final static String AUTOTASK_PROP = "autotask";
	public final static String TIGERPAW_PROP = "tigerpaw";
	public final static String CLIENTLESSVPN_PROP = "clientless-vpn";
	public final static String VPN_PORTAL_PROP = "vpn-portal";
	public final static String SD_WAN_ACTION_PROP ="sdwan-action"; // SD WAN

}
