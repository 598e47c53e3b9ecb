package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.RadioObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj;
import com.oblato.vpm.data.intf.External6IfObj;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Downgrade checks that prepare a configuration for a Firebox running an older version. Each check
 * runs only when the target version is older than its threshold. It clears settings that version
 * cannot hold and reports to the callback the ones that matter. When the callback returns true for
 * a report, the check stops and returns false.
 */
@SuppressWarnings("unchecked")
public class ConfigValidationUtils {
    static Logger logger = Logger.getLogger(ConfigValidationUtils.class);

    /**
     * Strips or reports the settings that a Firebox older than 11.10 does not support.
     *
     * @param manager
     * @param cb
     * @param version
     * @return false if the callback asked to stop
     */
    private static boolean validateFeatureCompatibility_11_10(final IPropertyManager manager, final ValidateFeatureCb cb, final String version) {
        try {
            // This returns early unless 11.10 compares above the target version, so only older
            // targets are changed.
            if (CatalogReader.compareVersion("11.10", version) <= 0) {
                return true;
            }
            boolean removeOldStuff = true;

            SystemParamsObj systemParam = (SystemParamsObj)manager.getProp("system-parameters", "");
            if (systemParam != null) {
                systemParam.setCaAutoUpdateEnabled(null);

                SingleSignOnObj obj = systemParam.getSigleSignOnObj();
                if (obj != null) {
                    obj.setEnabledThroughBovpn(null);
                }

                // Quotas are reported only when enabled. The quota configuration is then cleared
                // in either case, unless the callback stopped the check.
                if (systemParam.getQuotaConf() != null && systemParam.getQuotaConf().isEnabled()) {
                    removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_QUOTAS, null);
                    if (removeOldStuff) {
                        return false;
                    }
                }

                if (systemParam.getQuotaConf() != null) {
                    systemParam.setQuotaConf(null);
                }
            }

            final ServiceIconObj[] sos = (ServiceIconObj[])manager.getPropList("service-icon");
            for (final ServiceIconObj so : sos) {
                so.setQuotaEnabled(null);
            }

            GatewayWirelessControllerObj gwc = null;
            if((gwc = (GatewayWirelessControllerObj)manager.getProp("gateway-wireless-controller", "")) != null){
                ArrayList<SsidObj> list = gwc.getSsidList();
                if(list != null && list.size() > 0){
                    for (final SsidObj ssid : list) {
                        // The flag is a Boolean that can be null, so it is checked for null before
                        // it is unboxed.
                        if(ssid.getTimeBased() != null && ssid.getTimeBased()){
                            removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_SSID_SCHEDULE, null);
                            if(removeOldStuff){
                                return false;
                            }
                        }
                        else{
                            ssid.setTimeBased(null);
                        }

                        // Rate shaping fields are cleared on every SSID, whether or not it is time
                        // based.
                        ssid.setEnableRateShaping(null);
                        ssid.setRateBase(null);
                        ssid.setRateCeiling(null);
                        ssid.setRateBurst(null);
                    }
                }
            }
			if (gwc != null && gwc.getGlobalSettingsObj() != null) {
				gwc.getGlobalSettingsObj().setScheduledActionObj(null);
				gwc.getGlobalSettingsObj().setEnableLoggingReport(null);
			}

            if(systemParam.getNTPParam() != null){
                if(systemParam.getNTPParam().getEnableServer() != null && systemParam.getNTPParam().getEnableServer()){
                    removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_NTP_SERVER, null);
                    if(removeOldStuff){
                        return false;
                    }
                }
                else{
                    systemParam.getNTPParam().setEnableServer(null);
                }
            }
            if(ConfigUtils.isSupportIPv6Prefix(manager) == false){
                removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_IPV6_NON_64_PREFIX, null);
                if(removeOldStuff){
                    return false;
                }
            }
            if(ConfigUtils.isDLPMailActionDenyConfigured(manager)){
                removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_DLP_MAIL_ACTION_DENY, null);
                if(removeOldStuff){
                    return false;
                }
            }
            if(ConfigUtils.hasIPv6DHCPPDs(manager)){
                removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_PREFIX_DELEGATION_IN_IPv6_ADDR_OR_NETWORK, null);
                if(removeOldStuff){
                    return false;
                }
            }
            InterfaceObj[] listIF = (InterfaceObj[])manager.getPropList("interface");
            // This pass only reports problems. Every interface is checked for a missing pool
            // before the next loop changes any interface, so stopping here leaves the interface
            // data untouched.
            for(InterfaceObj intf : listIF){
                IPv6IfObj ipv6If = intf.getIpv6IfObj();
                if(ipv6If != null && ipv6If.getDHCPv6Server() != null && !"Disable".equals(ipv6If.getDHCPv6Server().getServerType())){
                    ArrayList addressPoolList = ipv6If.getDHCPv6Server().getAddressPoolList();
                    if((addressPoolList == null) || (addressPoolList.size() == 0)){
                        // The interface name goes to the callback, so the report can say which
                        // interface has no pool.
                        removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_IPV6_DHCP_ADDRESS_POOL, intf.getName());
                        if(removeOldStuff){
                            return false;
                        }
                    }
                }
            }
            for(InterfaceObj intf : listIF){
                IPv6IfObj ipv6If = intf.getIpv6IfObj();
                if(ipv6If != null){
                    External6IfObj external6If = ipv6If.getExternalIf();
                    if(external6If != null){
                        external6If.setDHCPv6ClientPD(null);
                    }
                    if(ipv6If.getDHCPv6Server() != null){
                        ipv6If.getDHCPv6Server().setPrefixPoolList(null);
                        // keep only reservations that have an address, without their prefix
                        ArrayList<DHCPv6ServerObj.AddressReserveObj> addrList = ipv6If.getDHCPv6Server().getReservedAddresses();
                        // The reservation list is always replaced. A null list becomes empty, and
                        // entries with a null or empty address are dropped.
                        ArrayList<DHCPv6ServerObj.AddressReserveObj> newAddressReserveList = new ArrayList<DHCPv6ServerObj.AddressReserveObj>();
                        if(addrList != null && addrList.size() > 0){
                            for(DHCPv6ServerObj.AddressReserveObj addresvObj : addrList){
                                if(addresvObj.getIPAddress() != null && addresvObj.getIPAddress().length() > 0){
                                    addresvObj.setPrefix(null);
                                    newAddressReserveList.add(addresvObj);
                                }
                            }
                        }
                        ipv6If.getDHCPv6Server().setReservedAddresses(newAddressReserveList);
                    }
                }
            }

            if(systemParam != null && systemParam.getCommonLogParamObj() != null) {
                CommonLogParamObj commonLogParamObj = systemParam.getCommonLogParamObj();
                // The secondary server is cleared in both branches. It is reported only when
                // logging is enabled and a secondary server is set.
                if(commonLogParamObj.getEnabled() && commonLogParamObj.getSecondarylogServer() != null) {
                    removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPROT_FOR_SECONDARY_WG_LOG_SERVER, null);
                    if(removeOldStuff) {
                        return false;
                    }
                    commonLogParamObj.setSecondarylogServer(null);
                    commonLogParamObj.clearSecBackupServersList();
                }
                else {
                    commonLogParamObj.setSecondarylogServer(null);
                    commonLogParamObj.clearSecBackupServersList();
                }
            }

            if (hasMultipleDHCPRelayIP(manager, systemParam, true)) {
                removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_DHCP_RELAY_IP, null);
                if (removeOldStuff) {
                    return false;
                }
                // Extra relay addresses are trimmed only after the callback lets the downgrade go
                // on.
                removeRedurancyDHCPRelayIP(manager, systemParam);
            }

            // If okToRemoveFQDNs refuses, the whole check fails.
            if (okToRemoveFQDNs(manager, cb, systemParam)) {
                final ArrayList<TraceParamObj> list = systemParam.getTraceParamsList();
                final TraceParamObj target = new TraceParamObj("FQDN");
                // remove drops one matching element per call, so the loop repeats until no entry
                // equal to the target is left.
                while(list.remove(target)){}
            }
            else {
                return false;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
                return false;
            }
        }
        return true;        

    }

    /**
     * Strips the DXCP client, the multiple read-write session setting and the Service-Expired
     * alarm action for targets older than 11.10.1.
     */
    private static boolean validateFeatureCompatibility_11_10_1(final IPropertyManager manager, final ValidateFeatureCb cb, final String version) {
        try {
            if (CatalogReader.compareVersion("11.10.1", version) <= 0) {
                return true;
            }
            boolean removeOldStuff = true;

            SystemParamsObj systemParam = (SystemParamsObj)manager.getProp("system-parameters", "");

            if (systemParam != null) {
                DXCPclientObj dxcpClientObj = systemParam.getDXCPclient();
                // A DXCP client is reported only when enabled, but it is removed whenever one
                // exists.
                if (dxcpClientObj != null && dxcpClientObj.getEnabled()) {
                    removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_DXCP_CLIENT, null);
                    if (removeOldStuff) {
                        return false;
                    }
                }

                if (dxcpClientObj != null) {
                    systemParam.setDXCPclient(null);
                }
            }

            if (systemParam != null) {
                if (systemParam.getMgmtUserAllowMultipleRW() != null && systemParam.getMgmtUserAllowMultipleRW()) {
                    removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MULTIPLE_READWRITE_SESSIONS, null);
                    if (removeOldStuff) {
                        return false;
                    }
                }
                // This is cleared even when it was null or false, so the setting never reaches the
                // older target.
                systemParam.setMgmtUserAllowMultipleRW(null);
            }

            // The alarm action is looked up by the fixed name Service-Expired and deleted from the
            // manager when it is present.
            AlarmActionObj alarmActionObj = (AlarmActionObj)manager.getProp("alarm-action", "Service-Expired");
            if (alarmActionObj != null) {
                manager.delProp(alarmActionObj);
            }

            if(ConfigUtils.hasDxcpObjs(manager)) {
                removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_DIMENSION_MANAGED_VPN_PROPS, null);
                if (removeOldStuff) {
                    return false;
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Removes the local APT server for targets older than 11.10.2.
     */
    private static boolean validateFeatureCompatibility_11_10_2(final IPropertyManager manager, final ValidateFeatureCb cb, final String version) {
        try {
            if (CatalogReader.compareVersion("11.10.2", version) <= 0) {
                return true;
            }
            boolean removeOldStuff = true;

            SystemParamsObj systemParam = (SystemParamsObj)manager.getProp("system-parameters", "");

            if (systemParam != null && systemParam.getAptGlobalObj() != null) {
                // A report is raised only when APT is enabled and the local server is enabled too.
                // The server itself is cleared in every case.
                if (systemParam.getAptGlobalObj().getAptEnabledFlag() && systemParam.getAptGlobalObj().getAPTServer() != null &&
                    systemParam.getAptGlobalObj().getAPTServer().isEnabled()) {
                    removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_APT_LOCAL_SERVER, null);
                    if (removeOldStuff) {
                        return false;
                    }
                }

                systemParam.getAptGlobalObj().setAPTServer(null);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
                return false;
            }
        }

        return true;
    }
    
    /**
     * Handles access point models, radio settings and newer wireless options for targets older
     * than 11.10.5. The reports come first, then the fields are cleared.
     */
    private static boolean validateFeatureCompatibility_11_10_5(final IPropertyManager manager, final ValidateFeatureCb cb, final String version) {
        try {
            if (CatalogReader.compareVersion("11.10.5", version) <= 0) {
                return true;
            }
            boolean removeOldStuff = true;

            if (ConfigUtils.findAP300(manager)) {
                removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_AP300_TO_OLDER_FIREBOX, null);
                if(removeOldStuff){
                    return false;
                }
            }

            GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)manager.getProp("gateway-wireless-controller", "");

			if (gwc != null) {
				// The tag report is raised only when at least one access point exists and any of
				// the listed wireless options is set.
				if (gwc.getAccessPoints().length > 0
						&& (ConfigUtils.hasEnableFastHandoverForWAP(manager) || ConfigUtils.hasEnableBandsteeringForWAP(manager) || ConfigUtils.hasRateVHTMCSForWAP(manager) || ConfigUtils.hasEnableFastRoamingForWAP(manager) || ConfigUtils.hasConfiguredWirelessScanIntvForWAP(manager) || ConfigUtils.hasConfiguredAlarmOfflineForWAP(manager) || ConfigUtils.hasConfiguredAlarmRogueForWAP(manager))) {
					removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_TAGS_FROM_WAP, null);
					if (removeOldStuff) {
						return false;
					}
				}
				AccessPointObj[] aps = gwc.getAccessPoints();

				for (AccessPointObj ap : aps) {
					RadioObj r = ap.getRadio1();
					if (r != null) {
						if (r.getMode() == 1) {
							// a radio in mixed G/N mode cannot be saved
							// to a Firebox running an older version
							removeOldStuff = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_WIRELESS_MODE_GN_OLDER_FIREBOX, null);
							if (removeOldStuff) {
								return false;
							}
						}
					}
				}
			}

            // This clearing runs for every access point once the reports above have passed,
            // including access points that raised no report.
            if(gwc != null){
                AccessPointObj[] apList = gwc.getAccessPoints();
                for(AccessPointObj ap : apList){
                    ap.setFastHandover(null);
                    ap.setFastHandoverThresh(null);

                    ap.setBandSteering(null);
                    
                    // Radio 1
                    RadioObj radio1 = ap.getRadio1();
                    // A radio rate of 29 or more is set to 0.
                    if(radio1 != null && radio1.getRate() != null && radio1.getRate().intValue() >= 29){
                        radio1.setRate(0);
                    }
                    if(radio1 != null){
                        radio1.setClientLimit(null);
                    }
                    // Radio 2
                    RadioObj radio2 = ap.getRadio2();
                    if(radio2 != null && radio2.getRate() != null && radio2.getRate().intValue() >= 29){
                        radio2.setRate(0);
                    }
                    if(radio2 != null){
                        radio2.setClientLimit(null);
                    }
                }

                for(SsidObj ssid : gwc.getSsidList()){
                    if(ssid.getFastRoaming() != null){
                        ssid.setFastRoaming(null);
                    }
                }

                gwc.getGlobalSettingsObj().setScanIntv(null);
                gwc.getGlobalSettingsObj().setAlarmOffline(null);
                gwc.getGlobalSettingsObj().setAlarmRogue(null);
            }
            
            ProxyActionObj[] proxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");
            for(ProxyActionObj p : proxyActions){
                // Only POP3 proxy actions lose their APT flag. Other proxy action types keep it.
                if(p instanceof Pop3ProxyActionObj){
                    p.setAptEnabledFlag(null);
                }
            }

            // allowed services log for reports exactly when logging is enabled
            ServiceIconObj[] serviceIcons = (ServiceIconObj[])((VPMPropertyManager)manager).getPropList("service-icon");
            for(ServiceIconObj si : serviceIcons){
                if(si.getFirewall().equals("Allow")){
                    if(si.isLogEnabled() != si.isLogForReports()){
                        si.setLogForReports(si.isLogEnabled());
                    }
                }
            }
            
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
                return false;
            }
        }
        
        return true;
    }
    
    /*
     * Bridge and drop-in mode: check the gateway wireless controller settings
     */
    private static boolean validateFeatureCompatibility_11_10_7(final IPropertyManager manager, final ValidateFeatureCb cb, final String version) {
        try {
            if (CatalogReader.compareVersion("11.10.7", version) <= 0) {
                return true;
            }
            
            // Do not perform checks below for anything before 11.9
            if (ConfigUtils.isBelowVersion119(manager)) {
                return true;
            }
            
            if (ConfigUtils.isBridgeMode(manager) || ConfigUtils.isDropInMode(manager)) {
            	// The fixed version 11.10.7 is passed rather than the target version, and a false
            	// result ends this check with false.
            	boolean removeOldStuff = validateGWCFeatureCompatibility(manager, cb, "11.10.7");
                if(removeOldStuff == false) return false;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
                return false;
            }
        }
        
        return true;
    }    
}
