package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AutotaskObj;
import com.oblato.vpm.data.BovpnTLSClientObj;
import com.oblato.vpm.data.ConnectWiseObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.data.gwc.RadioObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.ui.proxy.Utils;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Version-gated checks that either strip or report config features the connected device cannot
 * handle. In every check, a true answer from cb.handleConfigUpdate means stop reading, so the
 * method returns false.
 */
public class ConfigValidationUtils {
    static Logger logger = Logger.getLogger(ConfigValidationUtils.class);

    /**
     * Checks to see if the features found in the config are compatible with the version we are connected to.
     * @param pm the property manager holding the config
     * @param cb callback that decides how each incompatibility is handled
     * @param version The version we are connected to
     * @return true to continue, false to abort reading
     */
    private static boolean validateFeatureCompatibility_12_0(IPropertyManager pm,
            ValidateFeatureCb cb, String version) {
        try {
            // The config is left as it is only when version is 12.0 or later; this branch runs for
            // older devices and ends at its own return true, so the 12.0-and-later checks below
            // never run for them.
            if (CatalogReader.compareVersion("12.0", version) > 0) {
                ((VPMPropertyManager)pm).setWritePptpFieldFlag(true);

                //2 - DAAS client is not supported
                // if its enabled, and not disable, then give warning message
                if (ConfigUtils.hasDAASclient(pm) && cb.handleConfigUpdate(
                        ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_DAAS_CLIENT, null)) {
                    return false;
                }
                // remove it for now
                SystemParamsObj spo = (SystemParamsObj)pm.getProp("system-parameters", "");
                // Cleared even when DAAS was not enabled, or when the callback chose to continue.
                // A missing system-parameters entry throws here and is handled by the catch.
                spo.setDAASclient(null);

                //3 - HTTP content actions in policies is not supported must be a proxy actions
                ArrayList policies = Utils.httpContentPolicies(pm);
                if (policies.size() > 0 && cb.handleConfigUpdate(
                        ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_HTTP_CONTENT_ACTION_IN_POLICY, policies.get(0))) {
                    return false;
                }

                //4 - proxy actions that use an HTTP content action
                ArrayList pList = Utils.proxyActionsThatUseHttpContentAction(pm);
                if (pList.size() > 0 && cb.handleConfigUpdate(
                        ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_HTTP_CONTENT_ACTION_IN_PROXY_ACTION, pList.get(0))) {
                    return false;
                }

                //7 - multiple HTTP proxy action not longer supported in https policies
                ArrayList badPolicies = Utils.httpsProxyActionsWithDiffHttpProxies(pm);
                if (badPolicies.size() > 0 && cb.handleConfigUpdate(
                        ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_DIFFERENT_HTTP_PROXIES_IN_HTTPS, badPolicies.get(0))) {
                    return false;
                }

                // HTTPS proxy does not support routing configurations or ports here
                if (Utils.httpsProxyContainsHttpContentSettings(pm) && cb.handleConfigUpdate(
                        ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_ROUTING_ACTS_PORTS_IN_HTTPS, null)) {
                    return false;
                }

                // Fix HTTPS proxy actions
                Utils.setRedirectProxyActionOfOldHTTPSProxyactions(pm);
                Utils.removeHttpContentSettingsFromHttps(pm);

                //8 - global cache
                WebBlockerGlobalSettingsObj globalCacheSettings = spo.getWebBlockerGlobalSettingsObj();
                // Because of the short-circuit, the callback is asked only when the cache is
                // actually enabled. The settings object is then dropped in every case.
                if (globalCacheSettings != null && globalCacheSettings.isCacheEnabled() && cb.handleConfigUpdate(
                        ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_GLOBAL_CACHE, spo)) {
                    return false;
                }
                // delete it for now
                spo.setWebBlockerGlobalSettingsObj(null);

                //9 - imap proxy isn't supported
                if (ConfigUtils.containImapProxyPolicy(pm) && cb.handleConfigUpdate(
                        ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_IMAP_PROXY, null)) {
                    return false;
                }

                //10 - multicast, not supported - give warning message
                // remove multicast option and from pre-built Obj
                if( checkForMulticastEnabled(pm) ) {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MULTICAST, spo)) {
                        return false;
                    }
                }else{
                    // no multicast option enabled, simply verify the service
                    PreBuiltObjs.verifyMulticastServiceObj(pm);
                }
                // Runs both when multicast was enabled and the callback continued, and when it was
                // not enabled.
                removeMulticastOption(spo,pm);

                //18 - FQDNs that contain '_'
                String[] fqdnData = checkForFqdnWithUnderscore(pm);
                switch(fqdnData.length) {
                case 0:
                    break;
                case 1:
                    // The callback's answer is ignored and reading always stops. Length 1 reports
                    // a single value and length 2 passes the whole array; any other length falls
                    // through and continues.
                    cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_FQDN_UNDERSCORE_UNKNOWN, fqdnData[0]);
                    return false;
                case 2:
                    cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_FQDN_UNDERSCORE_KNOWN, fqdnData);
                    return false;
                }

               //19: APT allow pending file setting in SMTP proxy actions
               for (ProxyActionObj pxya: (ProxyActionObj [])pm.getPropList("proxy-action")) {
                   if (pxya instanceof SmtpProxyActionObj) {
                       SmtpProxyActionObj smtpPxy = (SmtpProxyActionObj)pxya;
                       smtpPxy.setAptAllowPendingFile(null);
                   }
               }

               //25 - CW priorities
               ConnectWiseObj cwo = (ConnectWiseObj)pm.getProp("connectwise", "");
               // A null ticket priority on an enabled object would throw and go to the catch.
               if (cwo != null  && cwo.getEnabled() && !cwo.getTicketPriority().isEmpty()) {
                   if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_CONNECTWISE_119Mode, null)) {
                       return false;
                   }
                   // Cleared to an empty string, not null, so the isEmpty check above stays valid
                   // on a later pass.
                   cwo.setTicketPriority("");
               }

               //26 - AutoTask
               AutotaskObj atOBj = (AutotaskObj)pm.getProp("autotask", "");
               if (atOBj != null && atOBj.getEnabled()) {
                   if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_AUTOTASK, null)) {
                       return false;
                   }
                   // The whole Autotask object is deleted, not just disabled.
                   pm.delProp(atOBj);
               }

               //28 - Link Monitors
               validateLinkMonitors(pm,false);

              // Leaves the PPTP write flag set to true; only devices at 12.0 or later reach the
              // reset further down.
              return true;

          }

            //----------------------------------   >= 12.0  -----------------------------------------------------
         ((VPMPropertyManager)pm).setCompatVersionIfLower120("12.0");

         //15.2 - WebBlocker or RED in server HTTP proxy actions
         if (Utils.serverHttpProxyActionUsesWebBlockerOrRED(pm) && cb.handleConfigUpdate(
                 ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_WB_RED_IN_SERVER_HTTP, null)) {
             return false;
         }
         Utils.removeWebBlockerAndREDFromServerHttpProxyActions(pm);

         //16.4 - https ocsp
         if (Utils.serverHttpsProxyActionUsesWebBlockerOrOCSP(pm) && cb.handleConfigUpdate(
                 ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_WB_OCSP_IN_SERVER_HTTPS, null)) {
             return false;
         }
         Utils.removeWebBlockerAndOCSPFromServerHttpsProxyActions(pm);

         //17 - wireless
         GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)pm.getProp("gateway-wireless-controller", "");
         if (gwc != null) {
             GwcGlobalSettingsObj gs = gwc.getGlobalSettingsObj();
             if (gs != null) {
                 // scheduled action falls back to rebooting the access points
                 if (gs.isGwcEnabled() && gs.getScheduledActionObj() != null) {
                     // Only when the controller is enabled and has a scheduled action.
                     gs.getScheduledActionObj().setRestartAction(com.oblato.vpm.config.ConfigConst.SCHEDULED_ACTION_REBOOT_WAP);
                 }
             }

             for (AccessPointObj ap : gwc.getAccessPoints()) {
                 RadioObj r1 = ap.getRadio1();
                 if (r1 != null) {
                     r1.setRate(null);
                 }
                 RadioObj r2 = ap.getRadio2();
                 if (r2 != null) {
                     r2.setRate(null);
                 }
                 // These are set to false here, while the 12.1-and-later path sets the same fields
                 // to null.
                 ap.setOutdoorOnly(false);
                 ap.setDisableDfs(false);
             }
         }

         //24: SSLVPN hash settings
         SslVpnObj sslVpnObj = (SslVpnObj) pm.getProp("sslvpn", "SSL-VPN");
         if (sslVpnObj != null && sslVpnObj.isEnabled()) {
             // The hash and the cipher are checked separately. The BF and DES checks each replace
             // the value with AES_256_CBC, so at most one of them applies.
             if (SslVpnObj.Hash.MD5 == sslVpnObj.getHash()) {
                 // New default will be SHA256
                 if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_SSLVPN_HASH_MD5, null)) {
                     return false;
                 }
                 sslVpnObj.setHash(SslVpnObj.Hash.SHA256);
             }

             if (SslVpnObj.Cipher.BF_CBC == sslVpnObj.getCipher()) {
                 // New default will be AES_256_CBC
                 if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_SSLVPN_CIPHER_BF, null)) {
                     return false;
                 }
                 sslVpnObj.setCipher(SslVpnObj.Cipher.AES_256_CBC);
             }

             if (SslVpnObj.Cipher.DES_CBC == sslVpnObj.getCipher()) {
                 // New default will be AES_256_CBC
                 if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_SSLVPN_CIPHER_DES, null)) {
                     return false;
                 }
                 sslVpnObj.setCipher(SslVpnObj.Cipher.AES_256_CBC);
             }
         }

         SystemParamsObj sysParams = (SystemParamsObj)pm.getProp("system-parameters", "");
         PPTPobj pptpObj = sysParams.getPPTPobj();
         // Unlike the warnings above, PPTP is not removed here. Reading continues with PPTP still
         // set if the callback returns false.
         if (pptpObj != null && pptpObj.getEnabled() && cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_PPTP, null)){
             return false;
         }
         ((VPMPropertyManager)pm).setWritePptpFieldFlag(false);

         //28 - Link Monitors
         validateLinkMonitors(pm,true);

        } catch (Exception e) {
            // Any runtime failure, such as a missing system-parameters entry, ends up here. If the
            // callback returns false, the method still returns true with only part of the changes
            // applied.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)){
                return false;
            }
        }

        return true;
    }

    /**
     * Applies the 12.0.1 changes. Returns false only when the callback asks to stop after an
     * unexpected exception.
     */
    private static boolean validateFeatureCompatibility_12_0_1(IPropertyManager pm,
            ValidateFeatureCb cb, String version) {

        try {

            if (CatalogReader.compareVersion("12.0.1", version) > 0) {
                // Runs only for devices below 12.0.1. Devices at 12.0.1 or later take the else
                // branch, which clears the telecommuter flag on every SSID.
                ConfigUtils.removeNewGAVSettings(pm);

                //Remove CW Service Board
                ConnectWiseObj cwObj = (ConnectWiseObj) pm.getProp("connectwise", "");
                if (cwObj != null) {
                    cwObj.setServiceBoard("");
                    cwObj.setConfiguration(null);
                }

                //Remove SSID Workarounds
                GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) pm.getProp("gateway-wireless-controller", "");
                if (gwc != null) {
                    for (SsidObj ssidObj : gwc.getSsidList()) {
                        ssidObj.setWorkaroundsEnabled(null);
                    }
                }
            } else {
                //Remove SSID telecommuter
                GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) pm.getProp("gateway-wireless-controller", "");
                if (gwc != null) {
                    for (SsidObj ssidObj : gwc.getSsidList()) {
                        ssidObj.setTelecommuterEnabled(null);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)){
                return false;
            }
        }
        return true;
    }

    /**
     * Devices below 12.0.2 lose the vulnerability-mitigation radio setting. A missing
     * system-parameters entry goes to the catch.
     */
    private static boolean validateFeatureCompatibility_12_0_2(IPropertyManager pm,
        ValidateFeatureCb cb, String version) {

        try {

            if (CatalogReader.compareVersion("12.0.2", version) > 0) {
               //RRM 12.0.2 attributes
               SystemParamsObj sysParams = (SystemParamsObj) pm.getProp("system-parameters", "");
               if (sysParams.getRadioSettingsObj() != null) {
                   sysParams.getRadioSettingsObj().setVulnerabilityMitigationeEnabled(null);
               }
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)){
                return false;
            }
        }
        return true;
    }

    /**
     * Below 12.1, unsupported features are reported or removed. At 12.1 or later, some fields are
     * cleared and the IMAPS port, MAC override and VPN portal settings are adjusted.
     */
    private static boolean validateFeatureCompatibility_12_1(IPropertyManager pm,
            ValidateFeatureCb cb, String version) {
        try {

            int compareVersion = CatalogReader.compareVersion("12.1", version);

            // Read before the version split because both paths use it: the modem changes below and
            // the MAC override check.
            SystemParamsObj sysParams = (SystemParamsObj) pm.getProp("system-parameters", "");
            if (compareVersion > 0) {
                //1 - check for ikev2 for mobile vpn
                if (ConfigUtils.isMobileIKEv2Enabled(pm)
                    && cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_MOBILE_IKEV2, null)) {
                    return false;
                }

                //4 - remove DPI exception options from https proxy actions
                for (ProxyActionObj pxyAction : (ProxyActionObj[]) pm.getPropList("proxy-action")) {
                    // This is a pattern-matching instanceof, so it needs Java 16 or later.
                    if (pxyAction instanceof HttpsProxyActionObj pxyHttps) {
                        pxyHttps.setDpiExceptionEnabled(null);
                        pxyHttps.setDpiExceptionOverride(null);
                    }
                }

                //5 - Use Modem for failover
                // remove the reference to the modem interface
                if (checkIfModemIsEnabled(pm)) {
                    // These two errors always stop reading, whatever the callback returns.
                    String value = checkIfUseModemForFailoverValid(pm);
                    if (value != null) {
                        cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_USE_MODEM_FAILOVER, value);
                        return false;
                    }
                    if (!checkForDomainRestriction(pm)) {
                        cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_DOMAIN_RESTRICTION, null);
                        return false;
                    }

                    // check to see if the modem gets used anywhere else
                    String RefPtNames = ConfigUtils.resourcesUsingModemInterface(pm);
                    if (RefPtNames != null) {
                        if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MODEM_AS_AN_INTERFACE, RefPtNames)) {
                            return false;
                        }
                        //removes modem as interface option
                        ConfigUtils.removeModemAsAnInterfaceOption(pm, sysParams);
                    }

                    // 7 - modem now has qos settings
                    ConfigUtils.clearModemQOSElement(sysParams);
                }

                //6 - Wildcards for policy rule name
                if (checkForWildcardUse(pm)) {
                    cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_WILDCARD, null);
                    return false;
                }

                // 8 - remove Access Portal
                ClientlessVpnObj clObj = (ClientlessVpnObj) pm.getProp("clientless-vpn", "");
                if (clObj != null && clObj.getEnabled() && cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_ACCESS_PORTAL, null)) {
                    return false;
                }
                // Runs whether or not the portal was enabled, once the callback has let reading
                // continue.
                pm.delProp(clObj);

                //9 - SAML Authentication domains
                ArrayList<AuthDomainObj> samlDomains = ConfigUtils.getSamlDomainObjs(pm);
                if (samlDomains != null && samlDomains.size() > 0) {
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_SAML, null)){
                        return false;
                    }
                    for (AuthDomainObj samlObj : samlDomains) {
                        // Each SAML domain is looked up again by name in the property manager, and
                        // that stored object is what gets deleted.
                        final String key = samlObj.getName();
                        AuthDomainObj obj = (AuthDomainObj)pm.getProp("auth-domain", key );
                        pm.delProp(obj);
                    }
                }

                //9 - remove VPN portal settings
                ConfigUtils.removeVpnPortalSettings(pm, false);

                ArrayList<TraceParamObj> traceParmList =  sysParams.getTraceParamsList();
                // ArrayList.remove(Object) removes the first element that equals() matches, so
                // this relies on TraceParamObj equality to find the "Access Portal" entry. If none
                // matches, nothing is removed.
                traceParmList.remove(new TraceParamObj("Access Portal"));
                // Stores the changed system parameters back, including the trace list and any
                // modem changes made above.
                pm.putProp(sysParams);

                //10 - BOVPN tunnels in SSL clients are not supported
                SslClientObj[] sslClients = (SslClientObj[]) pm.getPropList("ssl-client");
                if ( sslClients != null && sslClients.length > 0) {
                    for (SslClientObj client : sslClients) {
                        if (client.getType() == SslClientObj.Type.BOVPN_TUNNEL) {
                            // A single BOVPN tunnel client stops reading, and the callback's
                            // answer is ignored.
                            cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_BOVPN_TLS_CLIENT, null);
                            return false;
                        }
                    }
                }

                // 11 -BOVPN over TLS
                BovpnTLSClientObj[] clientObjs = (BovpnTLSClientObj[]) pm.getPropList("bovpntls-client");
                // Server mode stops reading outright. Otherwise every BOVPN-over-TLS client is
                // deleted without asking the callback.
                if(ConfigUtils.isBovpnTLSServerModeEnabled(pm)){
                    cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_BOVPN_TLS_SERVER, null);
                    return false;
                }else{
                    if(clientObjs!=null){
                        pm.delPropList(clientObjs);
                    }
                }

                //11 - TLS Profile
                // find all TLS Profile that are user created
                TLSProfileObj[] tlsProfileObjs = (TLSProfileObj[])pm.getPropList("tls-profile");
                ArrayList<TLSProfileObj> userTlsProfiles = new ArrayList<TLSProfileObj>();
                // Unlike the SSL client list, this array is not null-checked, so a null list
                // throws into the catch.
                for (TLSProfileObj tlsProfileObj :tlsProfileObjs) {
                    if (tlsProfileObj.isUserCreatedObj())
                        userTlsProfiles.add(tlsProfileObj);
                }

                // User-created profiles are not deleted here. Only IMAP proxy actions are pointed
                // at the default profiles: "server" actions, matched case-insensitively, get the
                // server default, and all others get the client default.
                if (!userTlsProfiles.isEmpty()){
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_TLS_PROFILE, null))
                        return false;

                    // change TLS Profile assignment in IMAP proxy actions to default
                    String defaultClientTlsProfile = ConfigUtils.getDefaultTLSProfileClientName(pm);
                    String defaultServerTlsProfile = ConfigUtils.getDefaultTLSProfileServerName(pm);
                    for (ProxyActionObj pxyAction : (ProxyActionObj [])pm.getPropList("proxy-action")) {
                        if (pxyAction instanceof ImapProxyActionObj) {
                            ImapProxyActionObj imapPxy = (ImapProxyActionObj) pxyAction;
                            if ("server".equalsIgnoreCase(imapPxy.getTypeAttribute()))
                                imapPxy.setTLSProfile(defaultServerTlsProfile);
                            else
                                imapPxy.setTLSProfile(defaultClientTlsProfile);
                        }
                    }

                }

                //12 - dynamic RRM
                GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)pm.getProp("gateway-wireless-controller", "");
                if (gwc != null){
                    for (AccessPointObj gwcAccessPoint : gwc.getAccessPoints()) {
                        gwcAccessPoint.setSteeringAttemptsThresh(null);
                        gwcAccessPoint.setSteeringRssiThresh(null);
                        gwcAccessPoint.setSteeringBlackoutPeriod(null);
                        gwcAccessPoint.setRoamInitThreshInt(null);
                        gwcAccessPoint.setRoamInitThreshPackets(null);
                    }

                    for (SsidObj ssidObj : gwc.getSsidList()) {
                        ssidObj.setBandSteeringEnabled(null);
                        ssidObj.setSmartSteeringEnabled(null);
                        ssidObj.setMinAssocRssiEnabled(null);
                    }

                    // Checked only after the steering fields have been cleared. Stopping here
                    // therefore leaves those fields already nulled.
                    boolean has325 = ConfigUtils.findAP325((IPropertyManager)pm);
                    if (has325 && cb.handleConfigUpdate(
                            ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_AP325_TO_OLDER_FIREBOX, null)) {
                        return false;
                    }
                }

                //13 - cannot use a /31 or /32 netmask
                String intfs = ConfigUtils.interfacesUsing31Or32Netmask(pm);
                // An empty string means no interface uses a /31 or /32 netmask. Any other value
                // stops reading.
                if (!intfs.isEmpty()) {
                    cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_31_32_NETMASK, intfs);
                    return false;
                }

                //14 - IMAPS disable complete TLS options
                boolean imapTlsFound = false;
                boolean alwaysInspect = ConfigUtils.isAutoOrderEnabled(pm);
                if (ConfigUtils.containsProxyPolicyWithTLS(pm, "IMAP")) {
                    // The auto-order setting is passed both to the callback and to the reset, so
                    // the two handle the policies the same way.
                    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_IMAPS_POLICY, alwaysInspect)) {
                        return false;
                    }
                    imapTlsFound = true;
                    ConfigUtils.resetTlsSettingInPolicies(pm, "IMAP", alwaysInspect);
                }
                if (imapTlsFound) {
                    // The policy view is reloaded only when the IMAP TLS settings were actually
                    // reset.
                    pm.notifyUIEvent(ConfigUtils.class.getSimpleName(), "cmd.reload.policies", null);
                }

                // Devices below 12.1 stop here, so the 12.1-and-later changes below are not
                // applied to them.
                return true;
            }

            // Devices at 12.1 or later: the global passphrase and air-deploy settings are cleared
            // whether or not the controller is enabled.
            GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) pm.getProp("gateway-wireless-controller", "");
            if (gwc != null) {
                GwcGlobalSettingsObj gs = gwc.getGlobalSettingsObj();
                if (gs != null) {
                    if (gs.isGwcEnabled()) {
                        String globalPassPhrase = gs.getGlobalPassphrase();
                        // A null passphrase and an empty one are treated the same way.
                        if ((globalPassPhrase == null || globalPassPhrase.isEmpty()) &&
                            cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_GWC_DYNAMIC_PASSPHRASES, null)) {
                            return false;
                        }
                    }

                    gs.setEnableGlobalPassphrase(null);
                    gs.setAirDeploy(null);
                }
                for (AccessPointObj ap : gwc.getAccessPoints()) {
                    ap.setOutdoorOnly(null);
                    ap.setDisableDfs(null);
                    ap.setBandSteering( null);
                    ap.setFastHandover(null);
                    ap.setFastHandoverThresh(null);
                }
            }

            ConfigUtils.addIMAPSPortToIMAPProxyServices(pm);

            if (checkMacOverride(pm, sysParams)) {
                if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_MAC_OVERRIDE, null)) {
                    return false;
                }
                clearMacOverride(pm, sysParams);
            }

             VpnPortalObj vpObj = (VpnPortalObj) pm.getProp("vpn-portal", "");
             if (vpObj != null) {
                 SslVpnObj sslVpnObj = (SslVpnObj) pm.getProp("sslvpn", "SSL-VPN");
                 // Shared settings are copied only while the portal has no domains and SSL VPN is
                 // enabled. The copy must come before the clearing below, or it would copy an
                 // emptied domain list and a zero port.
                 if (vpObj.getDomainList().size() == 0 && sslVpnObj != null && !ConfigUtils.isSslVpnDisabled(pm)) {
                     vpObj.copySharedSettingsFromSSLVPN(sslVpnObj);
                 }
                 if (sslVpnObj != null) {
                     sslVpnObj.clearAuthDomainList();
                     sslVpnObj.setConfigPort(0);
                 }

             }


        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)){
                return false;
            }
        }
        return true;
    }
}
