package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.InheritanceSettingsObj.Type;

/*
 * Constants that list version-specific XPath entries, restriction and parent-creation rules,
 * and the deletion list types.
 */
public class InheritanceSettings  {
	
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
	 * Match-mode tag for the last column of XPATH_VERSION_RESTRICTION_LIST and
	 * XPATH_CREATE_PARENT_LIST; the row's xpath must match the whole path, not just its start.
	 * Equality is chosen where a prefix would catch too much.
	 * "/system-parameters/snmp-conf/snmp-protocol/snmp-v3/auth-pass" is a prefix of the
	 * ".../auth-pass-enc" path that VERSION_SPECIFIC_LIST_113 adds at 12.2, so startsWith would
	 * also hit the newer element. The dns-server-list and wins-server-list rows are exact for the
	 * same reason: a prefix test would also catch every child path below them. The text is only a
	 * tag and its wording carries no meaning, but it must stay different from USE_STARTS_WITH or
	 * the two modes can no longer be told apart. Both tags are compile-time String constants, so
	 * Java copies their values into any class that reads them; after changing a value, recompile
	 * those classes too.
	 */
	public static final String USE_EQUALS				= "use queals() function";
	/**
	 * Match-mode tag for prefix matching: the row's xpath needs only to start the path being
	 * checked. Some keys are only usable as prefixes. For example,
	 * "/traffic-mgmt-list/traffic-mgmt[name=\"" stops after the opening quote, so it can never
	 * equal a full path. It matches every traffic-mgmt entry, whatever the name. In
	 * XPATH_VERSION_RESTRICTION_LIST, every row keeps exactly one of its two version columns
	 * non-null: either the second column (as in "11.9" for qos-enable) or the third (as in "11.9"
	 * for remote-syslog, or "12.2" for sso-agent-ip and the snmp-v3 passwords). A new row should
	 * keep that rule and end with one of these two tags. Keys in both lists are written without
	 * the leading "/profile" that VERSION_SPECIFIC_LIST_113 uses. In XPATH_CREATE_PARENT_LIST, the
	 * middle column holds the flag, "1" in both current rows.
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
	 * Object types that make up the deletion list named by DELETION_LIST_XML, nineteen entries
	 * with each Type listed once. The array is public and final, but its slots are not, so any
	 * code that can see it can still overwrite an entry. Add a new Type here for it to be part of
	 * the deletion list.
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
}
