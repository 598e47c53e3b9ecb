package com.oblato.vpm.config;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.ui.proxy.Utils;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

public class ConfigUtils {
    public enum TemplateRestrictionFeatures {
        ;
        private final String baseVersion;
        private static Set<TemplateRestrictionFeatures> templateRestrictionFeatureSet;

        /**
         * Tells whether the configuration held by the given manager uses this feature.
         */
        public boolean isInUse(IPropertyManager mgr) {
            // Each feature maps to exactly one configuration check. The result says only whether
            // the feature appears in the configuration held by mgr.
            switch(this) {
                case TEMPLATE_RESTRICTION_FEATURE_MICROSOFT365_ALIAS:
                    return aliasIsInUse(mgr, "Microsoft365");
             case TEMPLATE_RESTRICTION_FEATURE_TDR_DEPRECATED:
                    return isOnlyHostSensorEnforcementEnabled(mgr);
             case TEMPLATE_RESTRICTION_FEATURE_AUTHPOINT_USER_GROUP:
                    return hasAuthPointUserGroups(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_ICMPV6_PROTOCOL:
                    return isIcmpV6ProtocolUsed(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_WARN_HOST_SENSOR_ENFORCEMENT:
                    return hasEnforcementOption(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_WARN_MULTI_RADIUS: {
                    ArrayList<String> unsupportedRadius = getUnsupportedRadius(mgr);
                    ArrayList<String> unsupportedSecureID = getUnsupportedSecureID(mgr);
                    // Either kind of unsupported entry is enough to raise the warning. Both lists
                    // are fetched even when the first is already non-empty.
                    return unsupportedRadius.size() > 0 || unsupportedSecureID.size() > 0;
                }
                case TEMPLATE_RESTRICTION_FEATURE_WEBBLOCKER_USER_GROUP_OVERRIDE:
                    return ConfigValidationUtils.hasWebBlockersWithUserGroupOverride(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_WEBBLOCKER_PER_CATE_OVERRIDE:
                    return ConfigValidationUtils.hasWebBlockersWithPerCategoryOverride(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_TLS12:
                    return containTLS12(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_WARN_RADIUS_SHARED_SECRET_OVER_LONG_:
                    return isAuthDomainSharedSecretOverLong(mgr, "RADIUS");
                case TEMPLATE_RESTRICTION_FEATURE_WARN_SECURID_SHARED_SECRET_OVER_LONG:
                    return isAuthDomainSharedSecretOverLong(mgr, "SecurID");
                case TEMPLATE_RESTRICTION_FEATURE_WARN_ACTION_RADIUS_IPV6:
                    return isRadiusIPV6(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_WARN_ACTION_WEBBLOCKERS:
                    return hasWebBlockersWithWarnAction(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_GEOLOCATION_USER_DEFINED_ACTION:
                    return checkForGeolocatainHasUserDefindedAction(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_SMTP_PROXY_WITH_DENY_IN_GAV_OR_VOD:
                    return hasSmtpProxyWithDenyInGavOrVOD(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_POP3_PROXY_POLICY_WITH_TLS:
                    return containsProxyPolicyWithTLS(mgr, "POP3");
                case TEMPLATE_RESTRICTION_FEATURE_SMTP_PROXY_POLICY_WITH_TLS:
                    return containsProxyPolicyWithTLS(mgr, "SMTP");
                case TEMPLATE_RESTRICTION_FEATURE_TLS11_TLS12:
                    return containTLS11(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_NAT_TO_FQDN:
                    return containNatToFqdn(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_ON_HOST_OUT: {
                    SystemParamsObj system = (SystemParamsObj) mgr.getProp("system-parameters", "");
                    // The Boolean may be null. Checking for null before unboxing treats an unset
                    // value as off instead of throwing.
                    return system.getControlHostoutTraffic() != null && system.getControlHostoutTraffic();
                }
                case TEMPLATE_RESTRICTION_FEATURE_ON_PREM_WEBBLOCKER:
                    return ConfigValidationUtils.isWebBlockerOnPremisesServerUsed(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_DNSWATCH: {
                    SystemParamsObj system = (SystemParamsObj) mgr.getProp("system-parameters", "");
                    // As above, a null DNSWatch flag counts as not in use rather than failing on
                    // unboxing.
                    return system.getDNSWatchEnabled() != null && system.getDNSWatchEnabled();
                }
                case TEMPLATE_RESTRICTION_FEATURE_IMAPS_PROXY_POLICY:
                    // This check is driven by IMAP proxy policies that have TLS enabled, not by
                    // plain IMAP policies.
                    return containsProxyPolicyWithTLS(mgr, "IMAP");
                case TEMPLATE_RESTRICTION_FEATURE_TLS_PROFILE: {
                    TLSProfileObj[] tlsProfiles = (TLSProfileObj[]) mgr.getPropList("tls-profile");
                    for (TLSProfileObj profile : tlsProfiles) {
                        // Predefined profiles ship with every configuration, so only a
                        // user-defined profile marks the feature as used. An empty profile list
                        // yields false.
                        if (!profile.isPredefined())
                            return true;
                    }
                    return false;
                }
                case TEMPLATE_RESTRICTION_FEATURE_HTTPS_EXCEPTION_OVERRIDE: {
                    ProxyActionObj[] actions = (ProxyActionObj[]) mgr.getPropList("proxy-action");
                    for (ProxyActionObj action : actions) {
                        // Only HTTPS proxy actions carry DPI exception settings. Other action
                        // types are skipped.
                        if (action instanceof HttpsProxyActionObj) {
                            HttpsProxyActionObj temp = (HttpsProxyActionObj) action;
                            // Both conditions must hold: the DPI exception is explicitly enabled
                            // and the override is non-null and non-empty. A null flag or an empty
                            // override alone does not count.
                            if (temp.getDpiExceptionEnabled() != null && temp.getDpiExceptionEnabled() &&
                                    temp.getDpiExceptionOverride() != null && !temp.getDpiExceptionOverride().isEmpty()) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
                case TEMPLATE_RESTRICTION_FEATURE_HTTP_CONTENT_ACT:
                    // HTTP content settings count whether they sit in a standalone content action
                    // or inside an HTTPS proxy.
                    return Utils.isAnyHttpContentActionUsed(mgr) || Utils.httpsProxyContainsHttpContentSettings(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_IMAP_PROXY:
                    return containImapProxyPolicy(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_FQDN_LOG_SERVER:
                    return ConfigValidationUtils.containFQDNInLogServerList(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_PROXY_POLICIES:
                    return ConfigValidationUtils.containIPv6InProxyPolicies(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_QUARANTINE_SERVER_ADDR:
                    return ConfigValidationUtils.containIPv6InQuarantineServerAddr(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_APT_LOCAL_SERVER_ADDR:
                    return ConfigValidationUtils.containIPv6InAptLocalServerAddr(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_HTTP_PROXY_WEB_CACHE_SERVER_ADDR:
                    return ConfigValidationUtils.containIPv6InHttpProxyWebCacheServerAddr(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_HTTP_PROXY_SERVER:
                    return ConfigValidationUtils.containIPv6InHTTPProxyServerOfUpdateServer(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_SPAMBLOCKER_SERVER:
                    return ConfigValidationUtils.containIPv6InHTTPProxyServerOfspamBlockerServer(mgr);
                case TEMPLATE_RESTRICTION_DEVICE_GROUP_SECURITY:
                    return containsAliasWithDeviceGrp(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_MOBILE_SECURITY:
                    return isMobileSecurityEnabled(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_EWP:
                    // Either an explicit proxy policy or a PAC file download policy marks the
                    // feature as used.
                    return containExplicitPolicy(mgr) || containPacFileDownloadPolicy(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_FQDN:
                    return WFSFQDNObj.checkIfFQDNsAreInUse(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_WEBSENSE:
                    return containsWebSenseSettings(mgr);
                case TEMPLATE_RESTRICTION_FEATURE_IPV6:
                    return containIPv6Settings(mgr);
                // Any feature without a case here is always reported as not in use, so a new
                // constant needs its own case to be detected.
                default:
                    return false;
            }
        }

        public String getBaseVersion() {
            return this.baseVersion;
        }

        public static Set<TemplateRestrictionFeatures> getCopyOfTemplateRestrictionFeatureSet() {
            // EnumSet.copyOf hands back an independent set, so callers can change it without
            // touching the shared static set. It throws if the field is null, or if it is empty
            // and not itself an EnumSet.
            return EnumSet.copyOf(templateRestrictionFeatureSet);
        }
    }
}
