package com.oblato.vpm.config;
import java.text.MessageFormat;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Utilities for Configuration Module
 *
 */
public class ConfigUtils {

    //Warning messages for template restriction features
    private static String ipv6TemplateWarningMsg;
    /**
     * These fields are read only once, when TemplateRestrictionFeatures first initializes. A value
     * must be assigned before the enum is first used, or the warning map keeps null for that
     * feature.
     */
    private static String websenseTemplateWarningMsg;
    private static String fqdnTemplateWarningMsg;
    private static String ewpTemplateWarningMsg;
    private static String mobileSecurityTemplateWarningMsg;
    private static String deviceGrpTemplateWarningMsg;
    private static String ipv6InProxyPoliciesTemplateWarningMsg;
    private static String ipv6InQuarantineServerAddrTemplateWarningMsg;
    private static String ipv6InAptLocalServerAddrTemplateWarningMsg;
    private static String ipv6InHttpProxyWebCacheServerAddrTemplateWarningMsg;
    private static String ipv6InHttpProxyServerTemplateWarningMsg;
    private static String ipv6InSpamBlockerServerTemplateWarningMsg;
    private static String fqdnLogServerTemplateWarningMsg;
    private static String httpContentActTemplateWarningMsg;
    private static String imapProxyTemplateWarningMsg;
    private static String tlsProfileTemplateWarningMsg;
    private static String dnsWatchTemplateWarningMsg;
    private static String onPremisesWebBlockerTemplateWarningMsg;
    private static String httpsExceptionOverrideTemplateWarningMsg;
    private static String imapProxyPolicyWithTlsTemplateWarningMsg;
    private static String hostOutTemplateWarningMsg;
    private static String natToFqdnTemplateWarningMsg;
    private static String tlsv11_tlsv12_TemplateWarningMsg;
    private static String pop3ProxyPolicyWithTlsTemplateWarningMsg;
    private static String smtpProxyPolicyWithTlsTemplateWarningMsg;
    private static String smtpProxyWithDenyInGavOrVODMsg;
    private static String geolocationHasUserDefinedActionMsg;
    private static String warnActionInWebBlockersTemplateWarningMsg;
    private static String warnActionRadiusIpv6TemplateWarningMsg;
    private static String warnRadiusSharedSecretOverLongTemplateMsg;
    private static String warnSecurIdSharedSecretOverLongTemplateMsg;
    private static String tlsv12_TemplateWarningMsg;
    private static String webBlockerUserGroupOverrideTemplateWarningMsg;
    private static String webBlockerPerCateOverrideTemplateWarningMsg;
    private static String multiRadiusTemplateWarningMsg;
    private static String hostSensorEnforcementWarningMsg;
    private static String icmpv6ProtocolWarningMsg;
    private static String authPointUserGroupMsg;
    private static String onlyHSEEnabledMsg;
    private static String microsoft365AliasMsg;

    /**
     * Constants are listed from newest base version to oldest, and several features share one
     * version. Versions are text with two or three parts. As text, "12.10.0" sorts before "12.9",
     * so versions order correctly only when compared part by part as numbers.
     */
    public enum TemplateRestrictionFeatures {
        TEMPLATE_RESTRICTION_FEATURE_MICROSOFT365_ALIAS("12.10.0"),
        TEMPLATE_RESTRICTION_FEATURE_TDR_DEPRECATED("12.9"),
        TEMPLATE_RESTRICTION_FEATURE_AUTHPOINT_USER_GROUP("12.7"),
        TEMPLATE_RESTRICTION_FEATURE_ICMPV6_PROTOCOL("12.6.2"),
        TEMPLATE_RESTRICTION_FEATURE_WARN_HOST_SENSOR_ENFORCEMENT("12.5.4"),
        TEMPLATE_RESTRICTION_FEATURE_WARN_MULTI_RADIUS("12.5"),
        TEMPLATE_RESTRICTION_FEATURE_WEBBLOCKER_USER_GROUP_OVERRIDE("12.5"),
        TEMPLATE_RESTRICTION_FEATURE_WEBBLOCKER_PER_CATE_OVERRIDE("12.5"),
        TEMPLATE_RESTRICTION_FEATURE_TLS12("12.4"),
        TEMPLATE_RESTRICTION_FEATURE_WARN_RADIUS_SHARED_SECRET_OVER_LONG_("12.4"),
        TEMPLATE_RESTRICTION_FEATURE_WARN_SECURID_SHARED_SECRET_OVER_LONG("12.4"),
        TEMPLATE_RESTRICTION_FEATURE_WARN_ACTION_RADIUS_IPV6("12.4"),
        TEMPLATE_RESTRICTION_FEATURE_WARN_ACTION_WEBBLOCKERS("12.4"),
        TEMPLATE_RESTRICTION_FEATURE_GEOLOCATION_USER_DEFINED_ACTION("12.3"),
        TEMPLATE_RESTRICTION_FEATURE_SMTP_PROXY_WITH_DENY_IN_GAV_OR_VOD("12.2.1"),
        TEMPLATE_RESTRICTION_FEATURE_POP3_PROXY_POLICY_WITH_TLS("12.2"),
        TEMPLATE_RESTRICTION_FEATURE_SMTP_PROXY_POLICY_WITH_TLS("12.2"),
        TEMPLATE_RESTRICTION_FEATURE_TLS11_TLS12("12.2"),
        TEMPLATE_RESTRICTION_FEATURE_NAT_TO_FQDN("12.2"),
        TEMPLATE_RESTRICTION_FEATURE_ON_HOST_OUT("12.2"),
        TEMPLATE_RESTRICTION_FEATURE_ON_PREM_WEBBLOCKER("12.2"),
        TEMPLATE_RESTRICTION_FEATURE_DNSWATCH("12.1.1"),
        TEMPLATE_RESTRICTION_FEATURE_IMAPS_PROXY_POLICY("12.1"),
        TEMPLATE_RESTRICTION_FEATURE_TLS_PROFILE("12.1"),
        TEMPLATE_RESTRICTION_FEATURE_HTTPS_EXCEPTION_OVERRIDE("12.1"),
        TEMPLATE_RESTRICTION_FEATURE_HTTP_CONTENT_ACT("12.0"),
        TEMPLATE_RESTRICTION_FEATURE_IMAP_PROXY("12.0"),
        TEMPLATE_RESTRICTION_FEATURE_FQDN_LOG_SERVER("11.12"),
        TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_PROXY_POLICIES("11.12"),
        TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_QUARANTINE_SERVER_ADDR("11.12"),
        TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_APT_LOCAL_SERVER_ADDR("11.12"),
        TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_HTTP_PROXY_WEB_CACHE_SERVER_ADDR("11.12"),
        TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_HTTP_PROXY_SERVER("11.12"),
        TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_SPAMBLOCKER_SERVER("11.12"),
        TEMPLATE_RESTRICTION_FEATURE_MOBILE_SECURITY("11.11"),
        TEMPLATE_RESTRICTION_DEVICE_GROUP_SECURITY("11.11"),
        TEMPLATE_RESTRICTION_FEATURE_EWP("11.11"),
        TEMPLATE_RESTRICTION_FEATURE_FQDN("11.10"),
        TEMPLATE_RESTRICTION_FEATURE_WEBSENSE("11.7"),
        TEMPLATE_RESTRICTION_FEATURE_IPV6("11.7"),
        /**
         * This constant has a null base version and no entry in the warning map, so code that
         * reads either value for it must handle null.
         */
        TEMPLATE_RESTRICTION_FEATURE_NONE(null);

        /**
         * This map is filled once, by the instance initializer of an anonymous EnumMap subclass,
         * while this enum is being statically initialized. Each put stores the reference the
         * ConfigUtils field holds at that moment, so assigning the field later does not change the
         * map. EnumMap iterates in the declaration order of the constants, not in put order.
         * TEMPLATE_RESTRICTION_FEATURE_NONE has no entry, and a feature whose message field is
         * still null maps to null, so callers get null in both cases. The map is public and
         * mutable, so other code can replace its entries.
         */
        public static Map<TemplateRestrictionFeatures, String> templateRestrictionFeatureWarnings = new EnumMap<TemplateRestrictionFeatures, String>(
                TemplateRestrictionFeatures.class) {
            {
                // A new feature needs both a constant above and a matching put here. A constant
                // without a put returns null from the map.
                put(TEMPLATE_RESTRICTION_FEATURE_MICROSOFT365_ALIAS, microsoft365AliasMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_TDR_DEPRECATED, onlyHSEEnabledMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_AUTHPOINT_USER_GROUP, authPointUserGroupMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_ICMPV6_PROTOCOL, icmpv6ProtocolWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_WARN_HOST_SENSOR_ENFORCEMENT, hostSensorEnforcementWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_WARN_MULTI_RADIUS, multiRadiusTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_WEBBLOCKER_USER_GROUP_OVERRIDE,
                        webBlockerUserGroupOverrideTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_WEBBLOCKER_PER_CATE_OVERRIDE,
                        webBlockerPerCateOverrideTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_TLS12, tlsv12_TemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_WARN_RADIUS_SHARED_SECRET_OVER_LONG_,
                        warnRadiusSharedSecretOverLongTemplateMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_WARN_SECURID_SHARED_SECRET_OVER_LONG,
                        warnSecurIdSharedSecretOverLongTemplateMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_WARN_ACTION_RADIUS_IPV6, warnActionRadiusIpv6TemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_WARN_ACTION_WEBBLOCKERS, warnActionInWebBlockersTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_GEOLOCATION_USER_DEFINED_ACTION,
                        geolocationHasUserDefinedActionMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_SMTP_PROXY_WITH_DENY_IN_GAV_OR_VOD,
                        smtpProxyWithDenyInGavOrVODMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_POP3_PROXY_POLICY_WITH_TLS,
                        pop3ProxyPolicyWithTlsTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_SMTP_PROXY_POLICY_WITH_TLS,
                        smtpProxyPolicyWithTlsTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_TLS11_TLS12, tlsv11_tlsv12_TemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_NAT_TO_FQDN, natToFqdnTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_ON_HOST_OUT, hostOutTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_ON_PREM_WEBBLOCKER, onPremisesWebBlockerTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_DNSWATCH, dnsWatchTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_IMAPS_PROXY_POLICY, imapProxyPolicyWithTlsTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_TLS_PROFILE, tlsProfileTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_HTTPS_EXCEPTION_OVERRIDE, httpsExceptionOverrideTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_HTTP_CONTENT_ACT, httpContentActTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_IMAP_PROXY, imapProxyTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_FQDN_LOG_SERVER, fqdnLogServerTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_PROXY_POLICIES, ipv6InProxyPoliciesTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_QUARANTINE_SERVER_ADDR,
                        ipv6InQuarantineServerAddrTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_APT_LOCAL_SERVER_ADDR,
                        ipv6InAptLocalServerAddrTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_HTTP_PROXY_WEB_CACHE_SERVER_ADDR,
                        ipv6InHttpProxyWebCacheServerAddrTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_HTTP_PROXY_SERVER, ipv6InHttpProxyServerTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_SPAMBLOCKER_SERVER,
                        ipv6InSpamBlockerServerTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_MOBILE_SECURITY, mobileSecurityTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_DEVICE_GROUP_SECURITY, deviceGrpTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_EWP, ewpTemplateWarningMsg);
                // MessageFormat replaces {0} in the pattern with "11.10", so "needs {0} or later"
                // becomes "needs 11.10 or later". Single quotes in the pattern are escape
                // characters, so a literal apostrophe must be written twice. The field must
                // already hold a pattern when this line runs. MessageFormat.format throws
                // NullPointerException on a null pattern, and an exception here makes the whole
                // enum fail to initialize.
                put(TEMPLATE_RESTRICTION_FEATURE_FQDN, MessageFormat.format(fqdnTemplateWarningMsg, "11.10"));
                put(TEMPLATE_RESTRICTION_FEATURE_WEBSENSE, websenseTemplateWarningMsg);
                put(TEMPLATE_RESTRICTION_FEATURE_IPV6, ipv6TemplateWarningMsg);
            }
        };

        private final String baseVersion;

        TemplateRestrictionFeatures(String baseVersion) {
            this.baseVersion = baseVersion;
        }

        /**
         * This set includes TEMPLATE_RESTRICTION_FEATURE_NONE. Static fields initialize in textual
         * order, so it is built after the constants and the warning map.
         */
        private static Set<TemplateRestrictionFeatures> templateRestrictionFeatureSet = EnumSet.allOf(TemplateRestrictionFeatures.class);

    }

}
