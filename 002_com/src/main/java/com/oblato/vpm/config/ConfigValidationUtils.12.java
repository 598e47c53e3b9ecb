package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.SSOAgentObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TigerpawObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.RadioObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Per-version steps that prepare a configuration for saving to a given target version. Each step
 * runs in the manager's live objects, so anything it changed before it returned false or threw
 * stays changed.
 */
public class ConfigValidationUtils {
	static Logger logger = Logger.getLogger(ConfigValidationUtils.class);

	/**
	 * Checks and strips settings for a target older than 12.1.1. Returns false when the save
	 * should stop and true otherwise. A warning stops only when the callback returns true. If the
	 * callback returns false, the setting is cleared and the checks go on.
	 */
	private static boolean validateFeatureCompatibility_12_1_1(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {
		try {
			// The first branch runs only when 12.1.1 compares greater than targetVersion. The else
			// branch runs for every other target.
			if (CatalogReader.compareVersion("12.1.1", targetVersion) > 0) {
				SystemParamsObj systemParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");

				if (systemParamsObj.getWebBlockerGlobalSettingsObj() != null) {
					WebBlockerGlobalSettingsObj webBlockerGlobalSettingsObj = systemParamsObj.getWebBlockerGlobalSettingsObj();
					if (webBlockerGlobalSettingsObj.isProxyCacheEnabled() != null) {
						webBlockerGlobalSettingsObj.setProxyCacheEnabled(null);
					}
				}
				
				// Alternate DDNS provider is not supported
				if (checkForInvalidDdns(manager, systemParamsObj)) {
					// The callback result is ignored for this error, so the method always stops
					// here.
					callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_ALTERNATE_DDNS_PROVIDER_USED, null);
					return false;
				}
					
				if ((systemParamsObj.getDNSWatchEnabled() != null) && (systemParamsObj.getDNSWatchEnabled())) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_DNSWATCH, null)) {
						return false;
					}
				}
				
			    // This runs even when DNSWatch is off, so leftover DNSWatch fields are cleared
			    // too.
			    removeDNSWatchFeature(manager, systemParamsObj);
			
				// DHCP server option 3 is not supported
				String nicName = checkForDhcpOption3(manager);
				// A non-null result is the interface name, and it is passed to the callback for
				// its message.
				if (nicName != null) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_DHCP_OPTION_3_USED, nicName)) {
						return false;
					}
					clearDhcpOption3Usage(manager);
				}
			} else {
				// Check the WEP auth type of each wireless interface
				if (!validateWirelessAuthType(manager, "ath0")) {
					callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_WIRELESS_WEP_AUTH_TYPE, null);
					return false;
				}
				if (!validateWirelessAuthType(manager, "ath1")) {
					callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_WIRELESS_WEP_AUTH_TYPE, null);
					return false;
				}
				if (!validateWirelessAuthType(manager, "ath2")) {
					callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_WIRELESS_WEP_AUTH_TYPE, null);
					return false;
				}
				if (!validateWirelessAuthType(manager, "ath3")) {
					callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_WIRELESS_WEP_AUTH_TYPE, null);
					return false;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}
		return true;
	}
		
	private static boolean validateFeatureCompatibility_12_1_3(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {
		try {
			if (CatalogReader.compareVersion("12.1.3", targetVersion) > 0) {
				if (ConfigUtils.findAP125(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_AP125_TO_OLDER_FIREBOX, null)) {
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}
		return true;
	}
		
	private static boolean validateFeatureCompatibility_12_2(IPropertyManager manager, ValidateFeatureCb callback, String targetVersion) {
		try {
			if (CatalogReader.compareVersion("12.2", targetVersion) > 0) {
				if (isWebBlockerOnPremisesServerUsed(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_WEBBLOCKER_ON_PREMISES_SERVER, null)) {
						return false;
					}
				}
				// This runs even when no on-premises server is used, so that any leftover setting
				// is removed.
				removeWebBlockerOnPremisesServer(manager);
				
				if (useNonDefaultServerCertInHTTPS(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_SERVER_CERT_HTTPS, null)) {
						return false;
					}
				}
				removeNonDefaultServerCertFromHTTPS(manager);
				
				// GCM-based proposal
				if (isGCMProposalUsed(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_GCM_PROPOSAL_IS_USED, null)) {
						return false;
					}
				}
				
				// Redundant SSO agents
				SingleSignOnObj singleSignOnObj = ((SystemParamsObj)manager.getProp("system-parameters", "")).getSigleSignOnObj();			
				if (singleSignOnObj != null) {
					if (singleSignOnObj.getRedundantSSOAgentIPs() != null) {
						if (singleSignOnObj.getRedundantSSOAgentIPs().length > 1) {
							if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_REDUNDANT_SSO, null)) {
								return false;
							}
						}
						// The copy must come before the clear, or the redundant agent entries are
						// lost. It runs for lists of any length, including zero or one, and only a
						// list longer than one warns first.
						singleSignOnObj.copyFromRedundantSSOAgentIPs();
						singleSignOnObj.clearRedundantSSOAgentIPs();
					}
					singleSignOnObj.setKeepAliveInterval(0);
					singleSignOnObj.setKeepaliveTimeout(0);
					
					// an unset user IP cache timeout gets 600
					if (singleSignOnObj.getUsrIpCacheTimeout() == 0) {
						singleSignOnObj.setUsrIpCacheTimeout(600);
					}
				}

				// Secondary IP address used for VPN
				if (isSecondaryIPAddressUsedForVPN(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SECONDARY_IP_IS_USED_ON_VPN, null)) {
						return false;
					}
				}

				SystemParamsObj systemParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");				
				// Dual scan mode is not supported
				if ((systemParamsObj.getScanMode() != null) && (systemParamsObj.getScanMode() == 0)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_DUAL_SCANS, null)) {
						return false;
					}
				}
				systemParamsObj.setScanMode(null);
				// IAV signature update is not supported
				SignatureUpdateObj signatureUpdateObj = (SignatureUpdateObj) manager.getProp("signature-update", "signature-update");
				if (signatureUpdateObj != null) {
					signatureUpdateObj.setUpdateIAVSig(null);
				}
				
				// GCM-based transform
				if ( isGCMTransformUsed(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_GCM_TRANSFORM_IS_USED, null)) {
						return false;
					}
				}
				
				// Band steering RSSI is not supported
				GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
				if (gwc != null) {
					for (SsidObj ssid : gwc.getSsidList()) {
						ssid.setBandSteeringRssi(null);
					}
				}
				
				// Policy geolocation other than global
				if (checkForPolicyGeoLocationNotGlobal(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_POLICY_GEO_LOCATION, null)) {
						return false;
					}
				}
			
				Boolean controlHostTraffic = systemParamsObj.getControlHostoutTraffic();
				if ((controlHostTraffic != null) && (controlHostTraffic)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_CONTROL_HOST_TRAFFIC, null)) {
						return false;
					}
				}
				systemParamsObj.setControlHostoutTraffic(null);

				List<String> outDnats = ConfigUtils.isDynamicNatUsingLoopback(manager) ;
				// Only whether the list is empty is used here. The names it holds are not passed
				// on.
				if (!outDnats.isEmpty() ) {			
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_DNAT_USING_LOOPBACK, null)) {
						return false;
					}
				} 
				if (ConfigUtils.containNatToFqdn(manager)) {			
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NAT_TO_FQDN_IS_USED, null)) {
						return false;
					}
				}

				if (ConfigUtils.containTLS11(manager)) {			
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TLS11_TLS12_IS_USED, null)) {
						return false;
					}
				}

				// Global file exceptions
				if (isGlobalFileExceptionsNotEmpty(manager)) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FILE_EXCEPTIONS, null)) {
						return false;
					}
					removeGlobalFileExceptionsEntries(manager);
				}
			
				// POP3 and SMTP proxy policies with TLS
				boolean needToApply = false;
				// The auto-order flag goes both to the callback and to the TLS reset, so the reset
				// may also change read-only proxy policies.
				boolean modifyReadOnlyProxy = ConfigUtils.isAutoOrderEnabled(manager);
				if (ConfigUtils.containsProxyPolicyWithTLS(manager, "POP3")) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_POP3S_POLICY, modifyReadOnlyProxy)) {
						return false;
					}
					needToApply = true;
					ConfigUtils.resetTlsSettingInPolicies(manager, "POP3", modifyReadOnlyProxy);
				}
				if (ConfigUtils.containsProxyPolicyWithTLS(manager, "SMTP")) {
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_SMTPS_POLICY, modifyReadOnlyProxy)) {
						return false;
					}
					needToApply = true;
					ConfigUtils.resetTlsSettingInPolicies(manager, "SMTP", modifyReadOnlyProxy);
				}
				// The policies are reloaded once after both resets, not after each one.
				if (needToApply) {
					manager.notifyUIEvent("ConfigUtils", "cmd.reload.policies", null);
				}
					
			} else {
				// Upgrade path. If the redundant list exists but is empty, the single agent IP is
				// copied into it and cleared only when the copy succeeds. If the list already has
				// entries, the single IP is dropped. A null list leaves both unchanged.
				SingleSignOnObj singleSignOnObj = ((SystemParamsObj)manager.getProp("system-parameters", "")).getSigleSignOnObj();
				
				if (singleSignOnObj != null) {
					if (singleSignOnObj.getRedundantSSOAgentIPs() != null) {
						if (singleSignOnObj.getRedundantSSOAgentIPs().length == 0) {
							if (singleSignOnObj.copyToRedundantSSOAgentIPs()) {
								singleSignOnObj.setSsoAgentIP(null);
							}
						} else {
							singleSignOnObj.setSsoAgentIP(null);
						}
					}
					// This is the reverse of the downgrade default: the cache timeout is set back
					// to 0.
					singleSignOnObj.setUsrIpCacheTimeout(0);
				}
				
				// add the POP3S/SMTPS ports to the POP3/SMTP proxy services
				ConfigUtils.addPOP3SPortToPOP3ProxyServices(manager);
				ConfigUtils.addSMTPSPortToSMTPProxyServices(manager);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}
		return true;
	}
		
	private static boolean validateFeatureCompatibility_12_2_1(IPropertyManager manager, ValidateFeatureCb cb, String targetVersion) {
		try {
			// A result of zero or less needs no changes, so the method returns early.
			if (CatalogReader.compareVersion("12.2.1", targetVersion) <= 0) {
				return true;
			}
			
			// Bridge LANs is not supported
			GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
			if ((gwc != null) && (gwc.getGlobalSettingsObj() != null)) {
				gwc.getGlobalSettingsObj().setEnableBridgeLans(null);
			}
			
			boolean anyEnabled = isDFOrPMTUEnabledForIkeGateway(manager);
			if (anyEnabled) {
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_DF_OR_PMTU_IS_ENABLED_PER_GATEWAY, null)) {
					return false;
				}
			}
			
			// The Firebox-DB domain is used without a null check. Its minimum password length is
			// reset on every downgrade.
			AuthDomainObj authDom = (AuthDomainObj) manager.getProp("auth-domain", "Firebox-DB");
			// reset the minimum password length
			authDom.setMinPasswdLen(0);
			// SMTP proxy with deny in GAV or VOD
			if (ConfigUtils.hasSmtpProxyWithDenyInGavOrVOD(manager)) {
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SMTP_PROXY_WITH_DENY_IN_GAV_OR_VOD, null)) {
					return false;
				}
			}

			// Safe search is cleared only on HTTP proxy actions. Other action types are left
			// unchanged.
			ProxyActionObj[] plist = (ProxyActionObj[]) manager.getPropList("proxy-action");
			for (ProxyActionObj p : plist) {
				if (p instanceof HttpProxyActionObj) {
					((HttpProxyActionObj) p).setSafeSearchLevel(null);
				}
			}			
			
			// SNAT using the loopback interface
			if (isSnatUsingLoopback(manager)) {
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SNAT_USING_LOOPBACK, null)) {
					return false;
				}
			}
			
			if (ConfigUtils.isSslVpnDnsSettings12_2_1(manager)) {
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_MOBILE_SSLVPN_DNS_SETTINGS, null)) {
					return false;
				}
				ConfigUtils.resetSslVpnDnsSettings12_2_1(manager);
			}

			if (ConfigUtils.isL2tpDnsSettings12_2_1(manager)) {
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_MOBILE_L2TP_DNS_SETTINGS, null)) {
					return false;
				}
				ConfigUtils.resetL2tpDnsSettings12_2_1(manager);
			}

			if (ConfigUtils.isMuvpnIkev2DnsSettings12_2_1(manager)) {
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_MOBILE_IKEV2_DNS_SETTINGS, null)) {
					return false;
				}
				ConfigUtils.resetMuvpnIkev2DnsSettings12_2_1(manager);
			}

			// A non-empty array holds the affected entries, and the callback receives it.
			String[] muvpnList = ConfigUtils.isMuvpnIpsecDnsSettings12_2_1(manager);
			if (muvpnList.length > 0) {
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_MOBILE_IPSEC_DNS_SETTINGS, muvpnList)) {
					return false;
				}
				ConfigUtils.resetMuvpnIpsecDnsSettings12_2_1(manager);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}
		return true;
	}
		
	private static boolean validateFeatureCompatibility_12_3(IPropertyManager manager, ValidateFeatureCb cb, String targetVersion) {
		try {
			if (CatalogReader.compareVersion("12.3", targetVersion) > 0) {
				SystemParamsObj systemParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");				

				// WebBlocker override logging and alarm
				ProxyHelperObj[] collection = (ProxyHelperObj[])manager.getPropList("proxy-helper");
				for(ProxyHelperObj e : collection) {
					if(e instanceof WebBlockerPHelperObj) {
						((WebBlockerPHelperObj)e).setOverrideLog(null);
						((WebBlockerPHelperObj)e).setOverrideAlarm(null);
					}
				}
				
				// Link monitor targets
				List<String> linkTargets = convertLinkMonitorTargets(manager);	
				// The list of targets is handed to the callback so that it can name them.
				if (!linkTargets.isEmpty() ) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_LINK_MONITOR_TARGETS_BEING_USED, linkTargets)) {
						return false;
					}
				}
				
				// SSID client limits
				GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
				if (gwc != null) {
					for (SsidObj ssid: gwc.getSsidList()) {
						ssid.setClientLimit(null);
						ssid.setClientLimitCount(null);
					}
				}

				// Tigerpaw
				TigerpawObj tigerpawObj = (TigerpawObj) manager.getProp("tigerpaw", "");
				if (tigerpawObj != null) {
					if (tigerpawObj.getEnabled()) {
						if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_TIGERPAW, null)) {
							return false;
						}
					}
					// The whole Tigerpaw object is deleted whether or not it was enabled.
					manager.delProp(tigerpawObj);
				}
				
				// IPv6 addresses in the Single Sign-On agents and exception list
				SingleSignOnObj singleSignOnObj = systemParamsObj.getSigleSignOnObj();
				if (singleSignOnObj != null) {
					//Single Sign-on IP addresses
					ArrayList<SSOAgentObj> invalidSsoAgents = new ArrayList<SSOAgentObj>();
					if (singleSignOnObj.getRedundantSSOAgentIPs() != null) {
						for (SSOAgentObj ssoAgent : singleSignOnObj.getRedundantSSOAgentIPs()) {
							if (WFSAddrUtils.isIPv6Addr(ssoAgent.getWFSAddr())) {
								invalidSsoAgents.add(ssoAgent);
							}
						}
					}
					//Single Sign-on Exception list contain IP addresses
					ArrayList<SSOExceptionObj> invalidSsoExceptions = new ArrayList<SSOExceptionObj>();
					if (singleSignOnObj.getSSOExc() != null) {
						for (SSOExceptionObj ssoException : singleSignOnObj.getSSOExc()) {
							if (WFSAddrUtils.isIPv6Addr(ssoException.getWFSAddr())) {
								invalidSsoExceptions.add(ssoException);
							}
						}
					}
					if (invalidSsoAgents.size() > 0 || invalidSsoExceptions.size() > 0) {
						if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_IPV6_SSO, null)) {
							return false;
						}
						
						for (SSOAgentObj ssoAgent : invalidSsoAgents) {
							singleSignOnObj.removeRedundantSSOAgentIP(ssoAgent);
						}
						for (SSOExceptionObj ssoException : invalidSsoExceptions) {
							singleSignOnObj.removeSSOExc(ssoException);
						}
					}
				}

				// Policies using SD-WAN actions
				if (policiesUsingSdWanActions(manager)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_SDWAN_ROUTING, null)) {
						return false;
					}
					removeSdWanActions(manager);
				}
				
				// SD-WAN actions defined
				if (ConfigUtils.sdWanActionsDefined(manager)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_SDWAN_ACTIONS, null)) {
						return false;
					}
				}
				
				// NetFlow
				Boolean isNeflowEnabled = systemParamsObj.getNetflowObject().isEnabled();
				// A null NetFlow flag needs nothing cleared. When it is false or confirmed true,
				// the flag is set back to null.
				if (isNeflowEnabled != null) {
					if (isNeflowEnabled) {
						if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NETFLOW_ENABLED, null)) {
							return false;
						}
					}
					systemParamsObj.getNetflowObject().setEnabled(null);
				}
				
				// User-defined geolocation actions
				if (ConfigUtils.checkForGeolocatainHasUserDefindedAction(manager)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_POLICY_USER_DEFINED_GEO_ACTION, null)) {
						return false;
					}
				}
				
				// clear every geolocation action other than global
				ServiceIconObj[] serviceIconList = (ServiceIconObj[]) ((VPMPropertyManager) manager).getPropList("service-icon");
				for (ServiceIconObj serviceIcon : serviceIconList) {
					// Written as "Global".equals so that a null geo action does not throw. Null
					// and any action other than Global become an empty string.
					if (!"Global".equals(serviceIcon.getGeoAction())) {
						serviceIcon.setGeoAction("");
					}
				}
				
				// Outgoing proxy TCP/UDP timeouts
				ProxyActionObj[] proxyActionList = (ProxyActionObj[]) manager.getPropList("proxy-action");
				for (ProxyActionObj action : proxyActionList) {
					if (action instanceof OutgoingProxyActionObj) {
						OutgoingProxyActionObj outgoingProxyActionObj = (OutgoingProxyActionObj) action;
						outgoingProxyActionObj.setTCPTimeout(null);
						outgoingProxyActionObj.setUDPTimeout(null);
					}
				}
				
				// WebBlocker global exceptions
				if (isWebBlockerGlobalExceptionsEnabled(manager)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_WB_GLOBAL_EXCEPTIONS, null)) {
						return false;
					}
					disableWebBlockerGlobalExceptions(manager);
				}
				
				// IMAP STARTTLS
				if (isImapStarttlsEnabled(manager)) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_IMAP_STARTTLS, null)) {
						return false;
					}
					disableImapStarttls(manager);
				}
				
				// Failback grace period set to never
				if (systemParamsObj.getFailbackGracePeriod() == 1) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_FAILBACK_NEVER_USED, null)) {
						return false;
					}					
				}
				
			} else {
				// For targets of 12.3 or later, the per-radio client limits are reset. Older
				// targets instead lose the SSID-level limits in the branch above.
				GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
				if (gwc != null) {
					for(AccessPointObj ap : gwc.getAccessPoints()) {
						// reset the radio client limits
						RadioObj radio1 = ap.getRadio1();
						if (radio1 != null) {	
							radio1.setClientLimit(null);
						}
						RadioObj radio2 = ap.getRadio2();
						if (radio2 != null) {	
							radio2.setClientLimit(null);
						} 
					}
				}				
				// Policy-based routing
				if (policiesUsingPbr(manager)) {
					// The policy-based routing check runs only for targets of 12.3 or later.
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_PBR_ROUTING, null)) {
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}
		return true;
	}
}
