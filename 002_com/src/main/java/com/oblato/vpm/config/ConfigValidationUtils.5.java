package com.oblato.vpm.config;

import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Static checks that adapt a config for a Firebox running an older version. Each method mutates
 * the config in place. It returns false when the callback asks to stop and true otherwise.
 */
public class ConfigValidationUtils {
    static Logger logger = Logger.getLogger(ConfigValidationUtils.class);

    /*
     * This method use to do the following thing:
     * 1.To handle compatibility issue when restore config which related to 11.5.1 later version to old devices
     */
    private static boolean validateFeatureCompatibility_11_5_1(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {

        try {
            // Returns true without changes when compareVersion ranks 11.5.1 at or below the
            // target. Throughout these methods, a callback answer of true aborts with false. An
            // answer of false continues, usually after the offending setting is stripped.
            if ( CatalogReader.compareVersion("11.5.1", targetVersion) <= 0)
                return true;

            SystemParamsObj sysparamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            // An Assert failure falls into the catch below and is reported as ERROR_SILENT.
            Assert.isTrue(sysparamsObj != null);

            String timeZoneValue = MappingUtils.fromTimezone(sysparamsObj.getTimeZone());
            if (timeZoneValue.equalsIgnoreCase("72") || timeZoneValue.equalsIgnoreCase("73") || timeZoneValue.equalsIgnoreCase("74")) {
                // Only these three mapped timezone values prompt. Answering false keeps the
                // timezone as is.
                if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TIMEZONE, sysparamsObj))
                    return false;
            }

            if (ConfigUtils.containIPv6Settings(manager))
                if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_IPV6_TO_OLDER_FIREBOX, null))
                    return false;

            SystemParamsObj systemParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            FireClusterObj fireClusterObj = systemParamsObj.getFireClusterObj();
            boolean isFireClusterEnabled = (fireClusterObj != null && (fireClusterObj.getEnabled()));
            if (isFireClusterEnabled && systemParamsObj.getDynRoutingParam().isEnabled()) {

                if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_ENABLED_DYNAMIC_ROUTING_WITH_FIRECLUSTER, null))
                    return false;
            }

            ArrayList<TraceParamObj> traceParamsList =systemParamsObj.getTraceParamsList();
            // Each remove call drops one matching entry, so looping until it returns false also
            // clears duplicates.
            while(traceParamsList.remove(new TraceParamObj("Dynamic Routing")))
                ;
            while(traceParamsList.remove(new TraceParamObj("IPv6 Router Advertisements")))
                ;

            ProxyActionObj[] proxyActionArray = (ProxyActionObj[])manager.getPropList("proxy-action");
            for(ProxyActionObj obj : proxyActionArray ) {
                if(obj instanceof SmtpProxyActionObj) {
                    ((SmtpProxyActionObj)obj).setSSLFilter(null);
                    ((SmtpProxyActionObj)obj).setEncryptionSettings(null);
                }
            }

            for( ProxyActionObj obj : proxyActionArray ) {
                obj.setDiagLogLevel(null);
            }

            ProxyHelperObj[] proxyHelperArray = (ProxyHelperObj[])manager.getPropList("proxy-helper");
            for (ProxyHelperObj obj : proxyHelperArray ) {
                if(obj instanceof WebBlockerPHelperObj) {
                    ((WebBlockerPHelperObj)obj).setDiagLogLevel(null);
                }
            }

            // Targets from 11.3.5 up to but not including 11.4.0 return here and keep the PPPoE
            // NoSendIP and UsePeerDNS fields. Every other target older than 11.5.1 has them
            // cleared below. For example, 11.3.7 keeps them, while 11.2 and 11.4.2 lose them. The
            // trace, proxy and WebBlocker stripping above has already run for all of these
            // targets.
            if (CatalogReader.compareVersion("11.3.5", targetVersion) <= 0 && 0 < CatalogReader.compareVersion("11.4.0", targetVersion))
                return true;

            InterfaceObj[] interfaceArray = (InterfaceObj[])manager.getPropList("interface");
            for( InterfaceObj obj : interfaceArray ) {
                if( obj.getPhysicalIfObj() != null ) {
                    if( obj.getPhysicalIfObj().getExternalIfObj() != null ) {
                        PPPoEclientObj cltObj = obj.getPhysicalIfObj().getExternalIfObj().getPppoeClientObj();
                        if( cltObj != null ) {
                            cltObj.setNoSendIP(null);
                            cltObj.setUsePeerDNS(null);
                        }
                    }
                }
                else if( obj.getVLANIfObj() != null ) {
                    if( obj.getVLANIfObj().getExternalIfObj() != null ) {
                        PPPoEclientObj cltObj = obj.getVLANIfObj().getExternalIfObj().getPppoeClientObj();
                        if( cltObj != null ) {
                            cltObj.setNoSendIP(null);
                            cltObj.setUsePeerDNS(null);
                        }
                    }
                }
                else if ( obj.getLAIfObj() != null ) {
                    if( obj.getLAIfObj().getExternalIfObj() != null ) {
                        PPPoEclientObj cltObj = obj.getLAIfObj().getExternalIfObj().getPppoeClientObj();
                        if( cltObj != null ) {
                            cltObj.setNoSendIP(null);
                            cltObj.setUsePeerDNS(null);
                        }
                    }
                }
            }

        }
        catch (Throwable t  ) {
            // Any exception, including a failed Assert, lands here and is reported as
            // ERROR_SILENT. Changes made before the failure stay in place. If the callback returns
            // false, the method still returns true, so a failure does not by itself stop the
            // restore.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }
    // do a similar thing to validateFeatureCompatibility_11_5_1 method.
    private static boolean validateFeatureCompatibility_11_5_2(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {

        try {
            SslVpnObj sslvpnObj = (SslVpnObj) manager.getProp("sslvpn", "SSL-VPN");
            if( sslvpnObj != null ) {
                // This runs before the version check, so the single auth domain is cleared for
                // every target. Only targets older than 11.5.2 get it rebuilt from the list below.
                sslvpnObj.setAuthDomain(null);
            }


            if (CatalogReader.compareVersion("11.5.2", targetVersion) <= 0)
                return true;
            SystemParamsObj systemParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            if (ModelInfo.isChelanFirebox(systemParamsObj.getForModel())) {
                FireClusterObj fireClusterObj = systemParamsObj.getFireClusterObj();
                if( (fireClusterObj != null && fireClusterObj.getEnabled()) &&
                        callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_CHELAN_CLUSTER, null))
                    return false;
            }

            // With no SSL-VPN object there is nothing left to convert. The cluster check above has
            // still run.
            if( sslvpnObj == null ) return true;
            if( sslvpnObj.isEnabled() &&
                    sslvpnObj.getAuthDomainList().size() > 1 &&
                    callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_SSLVPN_WITH_MUTLIPLE_AUTH_SERVERS, null))
                return false;

            // Older targets hold one auth domain, so the first list entry is used and the rest are
            // dropped. An empty list, or a null or empty first entry, falls back to "Firebox-DB".
            // A disabled SSL-VPN with several servers reaches this point without any prompt.
            if( sslvpnObj.getAuthDomainList().size() > 0 )
                sslvpnObj.setAuthDomain((String) sslvpnObj.getAuthDomainList().get(0));

            if( sslvpnObj.getAuthDomain() == null || sslvpnObj.getAuthDomain().equals("") )
                sslvpnObj.setAuthDomain( "Firebox-DB" );

        }
        catch (Throwable t  ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }

    private static boolean validateFeatureCompatibility_11_6(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {


        try {
            if (CatalogReader.compareVersion("11.6", targetVersion) <= 0)
                return true;

            PolicyObj policyObj = (PolicyObj) manager.getProp("policy", "Allow-IKE-to-Firebox");
            if( policyObj != null ) {
                policyObj.setEnable(true);
            }

            SystemParamsObj sysparamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");

            if(sysparamsObj.getBridgeVlanID() != null) {
                sysparamsObj.setBridgeVlanID(null);
            }

            // This is set to an empty string, not null, unlike most fields stripped here.
            sysparamsObj.setRedirectHostname("");

            ProxyActionObj[] proxyActionArray = (ProxyActionObj[])manager.getPropList("proxy-action");
            for(ProxyActionObj obj: proxyActionArray) {
                if(obj instanceof SipProxyActionObj) {
                    Integer timeoutValue = ((SipProxyActionObj)obj).getForceRegistrationExpValue();
                    // The forced-registration expiry is carried into the timeout value when
                    // present; otherwise the timeout stays as is. The expiry field is then always
                    // cleared.
                    if(timeoutValue != null )
                        ((SipProxyActionObj)obj).setTimeoutValue(timeoutValue);
                    ((SipProxyActionObj)obj).setForceRegistrationExpValue(null);
                }
            }

        }
        catch (Throwable t  ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }


    /*
     * This function was added to handle compatibility when restoring a config to old devices
     * 1. Restoring an enabled FireCluster of a Newport or Newcastle model to an older version is not allowed.
     */
    private static boolean validateFeatureCompatibility_11_6_1(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {

        try {
            if (CatalogReader.compareVersion("11.6.1", targetVersion) <= 0)
                return true;

            SystemParamsObj sysparamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");


            if( ModelInfo.isNewportFirebox(sysparamsObj.getForModel()) ||
                    ModelInfo.isNewcastleFirebox(sysparamsObj.getForModel()))
            {
                FireClusterObj fireClusterObj = sysparamsObj.getFireClusterObj();
                // Only Newport and Newcastle models with an enabled FireCluster prompt here.
                if ((fireClusterObj != null && (fireClusterObj.getEnabled())) &&
                        callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_FIRECLUSTER_TO_OLDER_FIREBOX, null) )
                    return false;
            }


        }
        catch (Throwable t  ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }

    private static boolean validateFeatureCompatibility_11_6_3(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {

        try {
            if (CatalogReader.compareVersion("11.6.3", targetVersion) <= 0)
                return true;
            SystemParamsObj sysparamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            if(sysparamsObj.getLsdObj() != null){
                sysparamsObj.getLsdObj().setFeatureKeyAutoSync(null);
                sysparamsObj.getLsdObj().setStagingUrl(null);

            }  

        }
        catch (Throwable t  ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }

    /*
     * To handle compatibility issue when restore config which related to 11.7 later version to old devices
     */
    private static boolean validateFeatureCompatibility_11_7(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion, String forModel) {

        try {
            SystemParamsObj sysparamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            // This is applied before the version check, so every target gets -1. Targets older
            // than 11.7 have it overwritten with 0 further down.
            sysparamsObj.setAllowMultiLogin(-1);

            if (CatalogReader.compareVersion("11.7", targetVersion) <= 0)
                return true;
            if( sysparamsObj.getIpsObj() != null )
                sysparamsObj.getIpsObj().setFullScan(null);

            if( sysparamsObj.getFireClusterObj() != null ) {
                sysparamsObj.getFireClusterObj().setHbThreshold(null);
            }

            //check IPv6 phase 2 settings
            if( ConfigUtils.containIPv6Phase2Settings(manager) )
                if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_IPV6_PHASE2_TO_OLDER_FIREBOX, null))
                    return false;

            //dnat rule source IP
            DnatRuleEntryObj[] dnatRules = (DnatRuleEntryObj[])manager.getPropList("dnat-rule");
            // Source IPs are blanked on every DNAT rule, with no prompt.
            for(DnatRuleEntryObj dnat: dnatRules )
                dnat.setSrcIP("");

            //Check BOVPN via modem failover/failback
            if( ConfigUtils.hasModemFailoverIkePolicies(manager) ) {
                if( callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_BOVPN_MODEM_FAILOVER, null) )
                    return false;

                // This is reached only when the callback returns false. The modem failover IKE
                // settings are then cleared before continuing.
                ConfigUtils.clearModemFailoverIkePolicies(manager);
            }


            PolicyTagObj[] policyTagArray = (PolicyTagObj[])manager.getPropList("policy-tag");
            if(policyTagArray != null && policyTagArray.length > 0) {
                if( callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_POLICY_TAGS, targetVersion) )
                    return false;

                // Tags are deleted first, then every service icon drops its tag list, so no icon
                // is left pointing at a deleted tag.
                manager.delPropList(policyTagArray);

                ServiceIconObj[] serviceIconArray = (ServiceIconObj[]) manager.getPropList("service-icon");
                for(ServiceIconObj servicon : serviceIconArray)
                    servicon.clearPolicyTagList();
            }

            PolicyFilterObj[] policyFilterArray = (PolicyFilterObj[]) manager.getPropList("policy-filter");
            if(policyFilterArray != null && policyFilterArray.length > 0)
                manager.delPropList(policyFilterArray);

            // These are class-level static values, so resetting them affects every user of
            // PolicyFilterObj, not just this config.
            PolicyFilterObj.setCurrFwFilterName(null);
            PolicyFilterObj.setCurrMuvpnFilterName(null);

            // Desktop models keep an enabled modem. On other models, continuing disables it.
            if (ConfigUtils.isModemEnabled(manager) && !ConfigUtils.isDesktopModel(manager, forModel)) {
                if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_MODEM_DISABLE, null))
                    return false;
                else
                    ConfigUtils.disableModem(manager);
            }

            // Check External Captive Portal Server
            HotspotObj hotspotObj = (HotspotObj)manager.getProp("hotspot", "Hotspot");
            if (hotspotObj != null && hotspotObj.getExWebAuthObj() != null) {
                // An enabled external web server needs confirmation and is kept if the callback
                // continues. A disabled one is removed outright.
                if (hotspotObj.getExWebAuthObj().isEnabled()) {
                    if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_EXTERNAL_WEB_SERVER_AUTHENTICATION, null)) {
                        return false;
                    }
                } else {
                    hotspotObj.setExWebAuthObj(null);
                }
            }

            InterfaceObj[] intfObjs = InterfaceObj.getPhysicalIfList(manager);
            int count_external_intf = 0;
            for (int i = 0; i < intfObjs.length; i++) {
                PhysicalIfObj phyIntfObj = intfObjs[i].getPhysicalIfObj();
                if (phyIntfObj.getEnabled() && phyIntfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    count_external_intf++;
                    if (count_external_intf > 4) {
                        // The callback is asked once for every enabled external interface past the
                        // fourth. Six such interfaces mean two prompts, for the fifth and the
                        // sixth. Continuing removes nothing. Only enabled physical interfaces are
                        // counted.
                        if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_MORE_THAN_FOUR_EXTERNAL_INTERFACES_CONFIGURED, null)) {
                            return false;
                        }
                    }
                }
            }

            // concurrent login limits
            sysparamsObj.setAllowMultiLogin(0);
            // Older targets allow at most one session per user, so a limit above 1 either aborts
            // or is clamped to 1. A null limit, or a limit of 0 or 1, passes unchanged.
            if(sysparamsObj.getLoginLimit()!=null && sysparamsObj.getLoginLimit().intValue() > 1) {
                if( callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_GLOBAL_CONCURRENT_USER_SESSTIONS, null) )
                    return false;

                sysparamsObj.setLoginLimit(1);
            }

            AuthGroupObj[] authGroupArray = (AuthGroupObj[]) manager.getPropList("auth-group");
            boolean isUseLoginLimitSetting = false;

            for(AuthGroupObj grp: authGroupArray) {
                // A group counts as soon as its enable flag is set at all, even to false.
                if( grp.getEnableLoginSetting() != null ) {
                    isUseLoginLimitSetting = true;
                    break;
                }
            }

            if(isUseLoginLimitSetting) {
                if( callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_PER_USER_OR_GROUP_LOGIN_LIMITS, null) )
                    return false;

                for(AuthGroupObj grp : authGroupArray) {
                    grp.setEnableLoginSetting(null);
                    grp.setLoginLimit(null);
                    grp.setLoginOption(null);
                }
            }

            ArrayList laIntfLst = ConfigUtils.getLAInterfaces(manager);
            if (laIntfLst != null && laIntfLst.size() > 0) {
                // Continuing keeps the LA interfaces as they are.
                if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_LA_TO_OLDER_FIREBOX, null)) {
                    return false;
                }
            }

            if(ModelInfo.isNewportWirelessFirebox(sysparamsObj.getForModel()) || ModelInfo.isNewcastleWirelessFirebox(sysparamsObj.getForModel()) ) {
                FireClusterObj fireClusterObj = sysparamsObj.getFireClusterObj();
                if ((fireClusterObj != null && (fireClusterObj.getEnabled())) &&
                        callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_FIRECLUSTER_TO_OLDER_FIREBOX, null) )
                    return false;
            }

            warnAndRemoveDHCPOptions(manager, callback, sysparamsObj);

            //L2TP
            if( ConfigUtils.isL2TPEnabled(manager) ) {
                // An enabled L2TP setup is kept if the callback continues. A disabled one is
                // deleted in the else branch.
                if(callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_L2TP, null) )
                    return false;
            } else{
                L2TPObj l2tp = L2TPObj.getL2TPObj(manager);
                if(l2tp != null)
                    manager.delProp(l2tp);
            }

            ArrayList<TraceParamObj> traceParamsList =sysparamsObj.getTraceParamsList();
            while(traceParamsList.remove(new TraceParamObj("L2TP")))
                ;

            TraceParamObj[] traceParams = sysparamsObj.getTraceParams();
            for(int i = 0; i< traceParams.length; i ++  ) {
                traceParams[i].setDebugLevel(null);
                traceParams[i].setDebugToken(null);
            }

            ProxyHelperObj[] proxyHelperArray = (ProxyHelperObj[])manager.getPropList("proxy-helper");
            for (ProxyHelperObj obj : proxyHelperArray ) {
                if(obj instanceof WebBlockerPHelperObj) {
                    // Predefined WebBlocker helpers always lose the cloud flag. Custom ones prompt
                    // only when it is true and otherwise have it cleared.
                    if( ((WebBlockerPHelperObj)obj).isPredefined() ) {
                        ((WebBlockerPHelperObj)obj).setWbCloudEnabled(null);
                    }
                    else {
                        WebBlockerPHelperObj wbProxy = (WebBlockerPHelperObj) obj;
                        if ((wbProxy.isWbCloudEnabled() != null) && wbProxy.isWbCloudEnabled()) {
                            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_WEBSENSE_TO_OLDER_FIREBOX, null))
                                return false;
                        } else {
                            wbProxy.setWbCloudEnabled(null);
                        }
                    }
                }
            }

            // Every IKE policy is forced to always-up false, with no prompt.
            IKEPolicyObj[] ikeArray = (IKEPolicyObj[])manager.getPropList("ike-policy");
            for(IKEPolicyObj ike : ikeArray)
                ike.setAlwaysUp(false);

            // HHI
            if(sysparamsObj.getFireClusterObj() != null) {
                sysparamsObj.getFireClusterObj().setHhiEnabled(null);
            }
            ProxyActionObj[] prxActObjs = (ProxyActionObj[])manager.getPropList("proxy-action");
            for(int i = 0; i < prxActObjs.length; i++) {
                if(prxActObjs[i] instanceof SmtpProxyActionObj) {
                    SmtpProxyActionObj actObj = (SmtpProxyActionObj)prxActObjs[i];
                    if( actObj != null ) {
                        if( actObj.getSSLFilter() != null ) {
                            actObj.getSSLFilter().setResign(null);
                        }
                    }
                }
            }

        }
        catch (Throwable t  ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }

    /*
     * This function was added to handle compatibility when restoring a config to old devices
     */
    private static boolean validateFeatureCompatibility_11_7_1(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {

        try {
            if (CatalogReader.compareVersion("11.7.1", targetVersion) <= 0)
                return true;

            CtSpamPHelperObj ctSpamPHelper = (CtSpamPHelperObj) manager.getProp("proxy-helper", "ctspam");
            if( ctSpamPHelper != null ) {

                // Spam thresholds are kept only for targets that the 11.3.x check accepts. The
                // other four fields are cleared for every target older than 11.7.1.
                if (!validateSpamThresholdFeatureCompatibilityIn11_3_x(targetVersion)) {
                    ctSpamPHelper.setConfirmedSpamThreshold(null);
                    ctSpamPHelper.setSuspectedSpamThreshold(null);
                }

                ctSpamPHelper.setDnsblMaxDomains(null);
                ctSpamPHelper.setEnabledDirectDns(null);
                ctSpamPHelper.setEnabledDnsCache(null);
                ctSpamPHelper.setRblMaxIPS(null);
            }
        } catch (Throwable t  ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;
    }

    private static boolean validateFeatureCompatibility_11_7_2(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {
        try {
            if(CatalogReader.compareVersion("11.7.2", targetVersion) <= 0)
                return true;

            // If either delegated check returns false, this method ends with false before the SMTP
            // header size is cleared.
            if (!validateGWCFeatureCompatibility(manager, callback, "11.7.2"))
                return false;

            if (!validateHotspotInterface(manager, callback))
                return false;

            ProxyActionObj[] proxyActionArray = (ProxyActionObj[]) manager.getPropList("proxy-action");
            for (ProxyActionObj obj : proxyActionArray) {
                if(obj instanceof SmtpProxyActionObj) {
                    ((SmtpProxyActionObj)obj).setGenMaxHeaderSize(null);
                }
            }
        }
        catch (Throwable t  ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
                return false;
        }

        return true;

    }
}
