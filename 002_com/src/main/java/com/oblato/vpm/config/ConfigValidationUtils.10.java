package com.oblato.vpm.config;

import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.BruteForceProtectionObj;
import com.oblato.vpm.data.ConnectWiseObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.ThreatCorrelationObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.util.Assert;
import java.net.URI;

import org.apache.log4j.Logger;

/**
 * Version-gated compatibility checks that inspect a configuration against a
 * target firmware version and either reject it or strip features the target
 * cannot support.
 */
public class ConfigValidationUtils {
	static Logger logger = Logger.getLogger(ConfigValidationUtils.class);

	/**
	 * Applies the 11.12 gate. It returns true when the configuration may be saved for the target
	 * version and false when the callback chose to abort. Each check asks the callback first; a
	 * true answer aborts, and otherwise the unsupported setting is stripped or left as it is.
	 */
	private static boolean validateFeatureCompatibility_11_12(IPropertyManager manager, ValidateFeatureCb cb, String version) {
		try {
			// Targets that compare at or above 11.12 skip every check below.
			if(CatalogReader.compareVersion("11.12", version) <= 0) {
				return true;
			}

			// The exception lists of every hotspot are reset before any URL is inspected, so they
			// are cleared even if a later check aborts.
			HotspotObj[] hotspotObjs = (HotspotObj[]) manager.getPropList("hotspot");
			for (HotspotObj hotspotObj : hotspotObjs) {
				if (hotspotObj.getExWebAuthObj() != null) hotspotObj.getExWebAuthObj().resetExceptionList();
				if (hotspotObj.getCustomPageObj() != null) hotspotObj.getCustomPageObj().resetExceptionList();
			}
			
			for (HotspotObj hotspotObj : hotspotObjs) {
				if (hotspotObj.getExWebAuthObj() != null) {
					// A malformed URL throws here. The outer catch then reports ERROR_SILENT
					// instead of a hotspot error.
					URI authUrl = new URI(hotspotObj.getExWebAuthObj().getAuthUrl());
					URI failureUrl = new URI(hotspotObj.getExWebAuthObj().getFailureUrl());
					if (!IpHelper.isValidHost(authUrl.getHost())) {
						// Only an enabled external web auth blocks the save. A disabled one has
						// its non-IP URL blanked so that it is silently dropped.
						if(hotspotObj.getExWebAuthObj().isEnabled()) {
							if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_HOTSPOT_EXT_FQDN_URL, null))
								return false;
						}else {
							hotspotObj.getExWebAuthObj().setAuthUrl("");
						}
					}
					if (!IpHelper.isValidHost(failureUrl.getHost())) {
						if(hotspotObj.getExWebAuthObj().isEnabled()) {
							if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_HOTSPOT_EXT_FQDN_URL, null))
								return false;
						}else {
							hotspotObj.getExWebAuthObj().setFailureUrl("");
						}
					}
				}
			}

			if (containIPv6InProxyPolicies(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_IPV6_SUPPORT_IN_PROXY_POLICIES, null))
					return false;
			}

			if (containIPv6InQuarantineServerAddr(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_IPV6_SUPPORT_IN_QUARANTINE_SERVER_ADDR, null))
					return false;
			}

			if (containIPv6InAptLocalServerAddr(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_IPV6_SUPPORT_IN_APT_LOCAL_SERVER_ADDR, null))
					return false;
			}

			if (containIPv6InHttpProxyWebCacheServerAddr(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_IPV6_SUPPORT_IN_HTTP_PROXY_WEB_CACHE_SERVER_ADDR, null))
					return false;
			}
			
			if (containIPv6InHTTPProxyServerOfUpdateServer(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_IPV6_SUPPORT_IN_HTTP_PROXY_SERVER, null))
					return false;
			}

			if (containIPv6InHTTPProxyServerOfspamBlockerServer(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_IPV6_SUPPORT_IN_SPAMBLOCKER_SERVER, null))
					return false;
			}

			SystemParamsObj sysParams = (SystemParamsObj) manager.getProp("system-parameters", "");
			FireClusterObj fcObj = sysParams.getFireClusterObj();
			if (fcObj != null && fcObj.getEnabled() && ConfigUtils.isDHCPEnabledOnExternal(manager))
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_DHCP_CLUSTER_TO_OLDER_FIREBOX, null))
					return false;
			
			if(containFQDNInLogServerList(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_FOR_FQDN_LOGSERVER, null))
					return false;
			}
			SystemParamsObj params = (SystemParamsObj) manager.getProp("system-parameters", "");
			if(params.getWebBlockerProxyServerObj() != null) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_WEBBLOCKER_PROXY_SERVER, null))
					return false;
				// The proxy server is removed only after the callback accepts the warning.
				params.setWebBlockerProxyServerObj(null);
			}
			GEOBlockingObj geoObj = (GEOBlockingObj) manager.getProp("geolocation-blocking", "");
			SystemParamsObj sys = (SystemParamsObj) manager.getProp("system-parameters", "");
			if(geoObj != null) {
				if(isGeolocationBlockingConfigured(manager)) {
					if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_GEO_BLOCKING, null))
						return false;
				}
				// The geolocation object is deleted whenever it exists. The callback is asked only
				// when blocking is actually configured.
				manager.delProp(geoObj);
			}

			SignatureUpdateObj sigup = (SignatureUpdateObj)manager.getProp("signature-update", "signature-update");
			if(sigup != null)
				sigup.setUpdateGeolocation(null);

			// delete geolocation exceptions
			if(sys != null && sys.getGeoExceptionObjList() != null && !sys.getGeoExceptionObjList().isEmpty())
				sys.clearGeoExceptionList();
			
			IKEPolicyGroup[] ikeGroups = (IKEPolicyGroup[])manager.getPropList("ike-policy-group");
			if (ikeGroups != null) {
				for(IKEPolicyGroup g: ikeGroups) {
					// Only a null vifProto or a value of 1 passes. Each other group is reported by
					// name, and nothing is stripped if the callback lets the save continue.
					if(!(g.getVifProto()==null || g.getVifProto().intValue()==1) ) {
						if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_VIF_PROTO, g.getName()))
							return false;
					}
				}
			}
			
			ThreatCorrelationObj tcObj = (ThreatCorrelationObj)manager.getProp("threat-correlation", "");
			if(tcObj != null && tcObj.getEnabled()) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_TCR, null))
					return false;
				// The UI is notified before the threat correlation object is deleted.
				manager.notifyUIEvent("ConfigUtils", "policy.tdr.delete", null);
				manager.delProp(tcObj);
			}

			ConnectWiseObj conObj = (ConnectWiseObj)manager.getProp("connectwise", "");
			if(conObj != null && conObj.getEnabled()) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_CONNECTWISE, null))
					return false;
				manager.delProp(conObj);
			}
			
	        GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj)manager.getProp("gateway-wireless-controller", "");
	        // Without a wireless controller the remaining cleanup has nothing to act on, so the
	        // method passes.
	        if(gwcObj == null)
		        return true;
	        
			// This is reported once for the whole configuration. The tags below are cleared on
			// every SSID either way.
			if(ConfigUtils.hasEnableTeleommuterForWAP(manager) || ConfigUtils.hasEnableAirDeployForWAP(manager)) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_TAGS_FROM_WAP, null))
					return false;
			}
			for (SsidObj obj : gwcObj.getSsidList()) {
				obj.setTelecommuterEnabled(null);
			}
			if ( gwcObj.getGlobalSettingsObj() != null)
				gwcObj.getGlobalSettingsObj().setAirDeploy(null);

		} catch (Throwable e) {
			// This catches Throwable, not just Exception, so any failure becomes ERROR_SILENT. The
			// method returns true unless the callback aborts.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				return false;
		}

		return true;
	}

	/**
	 * Applies the 11.12.1 gate. For older targets it rejects one mapped timezone code.
	 */
	private static boolean validateFeatureCompatibility_11_12_1(IPropertyManager manager, ValidateFeatureCb cb, String version) {
		try {
			if(CatalogReader.compareVersion("11.12.1", version) <= 0) {
				return true;
			}

			SystemParamsObj sysParams = (SystemParamsObj) manager.getProp("system-parameters", "");
			Assert.isTrue(sysParams != null);
			
			// The mapped code is compared as text, case-insensitively.
			if(MappingUtils.fromTimezone(sysParams.getTimeZone()).equalsIgnoreCase("75")) {
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TIMEZONE, sysParams))
					return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				return false;
		}

		return true;
	}

	/**
	 * Applies the 11.12.2 gate in both directions. Newer targets get brute-force objects created
	 * and auth property 2. Older targets have them removed and get property 4.
	 */
	private static boolean validateFeatureCompatibility_11_12_2(IPropertyManager manager, ValidateFeatureCb cb, String version) {
		try {
			if(CatalogReader.compareVersion("11.12.2", version) <= 0) {
				AuthDomainObj authDomainObj = (AuthDomainObj)manager.getProp("auth-domain", "Firebox-DB");
				if (authDomainObj != null) {
					authDomainObj.setProperty(2);
				if (authDomainObj.getBruteForceProtection() == null)
					authDomainObj.setBruteForceProtection(new BruteForceProtectionObj());
				}
				SystemParamsObj sysParams = (SystemParamsObj) manager.getProp("system-parameters", "");
				if (sysParams != null && sysParams.getBruteForceProtection() == null)
					sysParams.setBruteForceProtection(new BruteForceProtectionObj());
			
			} else {
				// Because of the else-if, a per-endpoint PSK hides any brute-force error, so at
				// most one of the two is reported.
				if ( ConfigUtils.hasPerGatewayEndpointPsk(manager) ) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_PER_ENDPOINT_PSK, null))
						return false;
				} else if(ConfigUtils.hasMgmtBruteForceProtection(manager) || ConfigUtils.hasAuthBruteForceProtection(manager)) {
						if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_BRUTE_FORCE_PROTECTION, null))
							return false;
				}
				
				
				GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
				GwcGlobalSettingsObj gsObj;

				if (gwcObj != null) {
					gsObj = gwcObj.getGlobalSettingsObj();
					if (gsObj != null) {
						// Check dynamic passphrase
						if (gsObj.isGwcEnabled()) {
							String passPhrase = gsObj.getGlobalPassphrase();
							// If a global passphrase exists but is switched off, it is switched on
							// rather than reported. Only an empty or null passphrase means dynamic
							// passphrases, which older targets cannot use.
							if (!gsObj.isEnableGlobalPassphrase()) {
								if (passPhrase == null || passPhrase.isEmpty()) {
									if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_GWC_DYNAMIC_PASSPHRASES, null))
										return false;
								} else {
									gsObj.setEnableGlobalPassphrase(true);
								}
							}
						}
						// The flag is cleared whenever global settings exist, even when the
						// controller is disabled.
						gsObj.setDisableTrustMech(null);
					}
					
					//check MOJO APs
					for (AccessPointObj pObj : gwcObj.getApList()) {
						if (pObj != null && pObj.getApModel() == 322) {
							if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_MOJO_DEVICES, "AP322"))
								return false;
						}
					}
				}
				//check DHCP client mode 
				SystemParamsObj sysParams = (SystemParamsObj) manager.getProp("system-parameters", "");
				// Older targets in transparent mode need a static IP.
				if (!sysParams.isTransModeUsingStaticIP()) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_DHCP_CLIENT_TRANSPARENT_MODE, null))
						return false;
				}
				
				//Check DNS Forward and Dynamic DNS Determine IP
				if (validateDnsForwardingUsage(manager)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_DNS_FORWARD, sysParams))
						return false;
				}
				// Each removal runs whether or not its check found usage, so the option never
				// reaches an older target.
				removeDnsForwardingOption(sysParams, manager);
				
				if (validateDynDnsDetermineIpUsage(sysParams)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_DYN_DETERMINE_IP, sysParams))
						return false;
				}
				removeDynDetermineIpOption(sysParams);
				
				if (validateSpanningTreeProtocolUsage(sysParams, manager)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_STP, sysParams))
						return false;
				}
				removeStpOption(sysParams, manager);

				AuthDomainObj authDomainObj = (AuthDomainObj)manager.getProp("auth-domain", "Firebox-DB");
				if (authDomainObj != null) {
					authDomainObj.setProperty(4);
					if (authDomainObj.getBruteForceProtection() != null)
						authDomainObj.setBruteForceProtection(null);
				}
				if (sysParams != null && sysParams.getBruteForceProtection() != null)
					sysParams.setBruteForceProtection(null);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				return false;
		}

		return true;
	}
	
	/**
	 * Applies the 11.12.4 gate. Clustered gateways with an enabled wireless controller must use a
	 * global passphrase, and specific AP models are rejected.
	 */
	private static boolean validateFeatureCompatibility_11_12_4(IPropertyManager manager, ValidateFeatureCb cb, String version) {
		try {
			if(CatalogReader.compareVersion("11.12.4", version) <= 0)
				return true;
			
			SystemParamsObj sysParams = (SystemParamsObj) manager.getProp("system-parameters", "");
			FireClusterObj fcObj = sysParams.getFireClusterObj();
			if (fcObj != null && fcObj.getEnabled()) {
				GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
				if (gwcObj != null) {
					GwcGlobalSettingsObj gsObj = gwcObj.getGlobalSettingsObj();
					if (gsObj != null && gsObj.isGwcEnabled()) {
						if (!gsObj.isEnableGlobalPassphrase()) {
							if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_GWC_SHIELDS_UP_WITH_CLUSTER, null))
								return false;
						}
						// For targets from 11.12.2 up to, but not including, 11.12.4, the trust
						// mechanism must also be explicitly disabled. A null flag counts as not
						// disabled. The same error code may be raised twice.
						if (CatalogReader.compareVersion("11.12.2", version) <= 0) {
							Boolean disableTrustMech = gsObj.isDisableTrustMech();
							if (disableTrustMech == null || !disableTrustMech) {
								if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_GWC_SHIELDS_UP_WITH_CLUSTER, null))
									return false;
							}
						}
					}
				}
			}
			
			// The AP model check runs whether or not clustering is enabled.
			GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
			if (gwcObj != null) {
				//check MOJO APs
				for (AccessPointObj pObj : gwcObj.getApList()) {
					if (pObj != null && pObj.getApModel() == 420) {
						if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_MOJO_DEVICES, "AP420"))
							return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				return false;
		}
		
		return true;
	}

}
