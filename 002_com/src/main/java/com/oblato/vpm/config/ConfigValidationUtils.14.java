package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.MobileVpnEnforcementObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.ThreatCorrelationObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.clientless.SamlObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;

import org.apache.log4j.Logger;

/**
 * Version-gated checks that downgrade or clean up configuration for older
 * firmware releases. Each check reports problems through a callback and
 * returns whether validation may continue.
 */
public class ConfigValidationUtils {

	static Logger logger = Logger.getLogger(ConfigValidationUtils.class);

	/**
	 * Runs only when compareVersion ranks "12.7" above fwVersion, which means older target
	 * firmware. A true result from handleConfigUpdate means stop: the method returns false and
	 * nothing further is changed. A false result lets the config be downgraded in place. ERROR_
	 * results ignore the callback's answer and always stop.
	 */
	private static boolean validateFeatureCompatibility_12_7(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {

			if(CatalogReader.compareVersion("12.7", fwVersion) > 0) {
				SystemParamsObj sysparams = (SystemParamsObj)pmgr.getProp("system-parameters", "");

				//check whether there is AuthPoint user associated with nested auth groups
				String[] usersFound = ConfigUtils.containsAuthPointUserGroups(pmgr);
				if (usersFound != null) {
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_AUTHPOINT, usersFound);
					return false;
				}


				if (ConfigUtils.vlanUsingPcp(pmgr)) {
					//show confirmation dialog
					boolean retv = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_VLAN_PCP, null);
					if (retv) {
						return false;
					}
				}

				if (ConfigUtils.isBridgeInterfaceUsingIntraBridgeInspection(pmgr)) {
					//show confirmation dialog
					boolean retv = true;
					retv = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_INTRA_BRIDGE_INSPECTION, null);
					if (retv) {
						return false;
					}
					ConfigUtils.disableIntraBridgeInspection(pmgr);
				}

				//enable DNS cache if it is disabled
				if (!sysparams.getDnsSettingObj().isDnsCacheEnabled()) {
					boolean retv = true;				
					retv = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_DNS_CACHE, null);
					if (retv) {
						return false;
					}
					sysparams.getDnsSettingObj().setDnsCacheEnabled(true);
				}
				
				// The Daas Client trace entry is removed by equality with a newly built object
				// carrying that name. The updated system parameters are then written back.
				sysparams.getTraceParamsList().remove(new TraceParamObj("Daas Client")); 
				pmgr.putProp(sysparams);

			}

			return true;

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			// On an unexpected exception the callback gets ERROR_SILENT, and a true answer stops
			// validation. A false answer falls through to return true, so processing continues
			// with whatever changes were made before the exception. Every check in this class
			// handles exceptions the same way.
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}

		return true;
	}

	private static boolean validateFeatureCompatibility_12_7_1(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {

			if(CatalogReader.compareVersion("12.7.1", fwVersion) > 0) {
				SystemParamsObj sysparams = (SystemParamsObj)pmgr.getProp("system-parameters", "");

				// A config that uses the LTE modem cannot be downgraded below 12.7.1 and stops
				// validation. Otherwise, only the built-in modem setting is cleared.
				if (!ConfigUtils.isLteModemUsed(pmgr)) {
					ModemObj modem_obj = sysparams.getModemObj();
					if (modem_obj!= null) {
						modem_obj.setBuiltin(null);
					}
				} else {
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_LTEMODEM, null);
					return false;
				}
			}

			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}

		return true;
	}

	private static boolean validateFeatureCompatibility_12_8(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {

			if(CatalogReader.compareVersion("12.8", fwVersion) > 0) {
				SystemParamsObj sysparams = (SystemParamsObj)pmgr.getProp("system-parameters", "");

				if (ConfigUtils.isBridgeModeIpv6Used(pmgr)) {
					boolean retv = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_BRIDGE_MODE_IPV6, null);
					if (retv) {
						return false;
					}
					ConfigUtils.clearBridgeModeIpv6(pmgr);
				}

				//check SDWAN round robin is used
				if (ConfigUtils.sdWanActionsRoundRobin(pmgr)) {
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_SDWAN_ROUND_ROBIN, null);
					return false;
				}

				//remove intra-inspection for all the internal interfaces
				InterfaceObj[] all_intfs = (InterfaceObj[])pmgr.getPropList("interface");
				for (InterfaceObj low_level_intf : all_intfs) {
					if (low_level_intf.getPhysicalIfObj() != null) {
						PhysicalIfObj physical_if = low_level_intf.getPhysicalIfObj();
						// Intra-inspection stays on only for interfaces whose property is
						// external. Every other physical or link-aggregation interface has it
						// turned off. Interfaces of any other kind are left untouched.
						physical_if.setIntraInspection(physical_if.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL));
					}
					else if (low_level_intf.getLAIfObj() != null) {
						LAIfObj lag_if = low_level_intf.getLAIfObj();
						lag_if.setIntraInspection(lag_if.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL));
					}
				}

				String[] vlanerr = ConfigUtils.checkExternalVlanMembers(pmgr);
				if (vlanerr != null) {
					// The first element names the problem kind and the second is passed to the
					// callback as detail. An unrecognised kind is only logged, and validation goes
					// on.
					switch (vlanerr[0]) {
					case "multi":
						cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_EXTERNAL_VLAN_MULTI_MEMBERS, vlanerr[1]);
						return false;
					case "untagged":
						cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_EXTERNAL_VLAN_UNTAGGED_MEMBERS, vlanerr[1]);
						return false;
					case "mixed":
						cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_EXTERNAL_VLAN_MIXED_MEMBERS, vlanerr[1]);
						return false;
					default:
						logger.error("Unknown error type when validating external vlans: " + vlanerr[0] + " " + vlanerr[1]);
					}
				}
				
				APTGlobalObj aptGlobal = ((SystemParamsObj)pmgr.getProp("system-parameters", "")).getAptGlobalObj();
				if (aptGlobal!= null && aptGlobal.getAPTServer() != null 
						&& APTGlobalObj.EURORE_REGIONAL_SERVER_SPS.equals(aptGlobal.getAPTServer().getAddress()) ) {
					// Maps the SPS server address to its counterpart for older firmware. The else
					// branch maps it back, so the two directions must stay mirror images of each
					// other.
					aptGlobal.getAPTServer().setAddress(APTGlobalObj.EURORE_REGIONAL_SERVER);
				}
			} else {
				APTGlobalObj aptGlobal = ((SystemParamsObj)pmgr.getProp("system-parameters", "")).getAptGlobalObj();
				if (aptGlobal!= null && aptGlobal.getAPTServer() != null 
						&& APTGlobalObj.EURORE_REGIONAL_SERVER.equals(aptGlobal.getAPTServer().getAddress()) ) {
					aptGlobal.getAPTServer().setAddress(APTGlobalObj.EURORE_REGIONAL_SERVER_SPS);
				}
				ConfigUtils.cleanupEmptySdwanActions(pmgr);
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

	private static boolean validateFeatureCompatibility_12_8_3(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {

			// This check runs the other way round from the rest: it applies to 12.8.3 and later,
			// including 12.8.3 itself.
			if(CatalogReader.compareVersion("12.8.3", fwVersion) <= 0) {
				String[] ifNames = null;

				SystemParamsObj sysParameters = (SystemParamsObj)pmgr.getProp("system-parameters", "");
				String wifiChipsetForModel = ModelInfo.getApplianceWiFiChipset(sysParameters.getForModel());
				boolean isNXP = (wifiChipsetForModel != null && wifiChipsetForModel.equals("NXP")) ? true : false;

				// The interface list depends on both the chipset and dual-radio support. That
				// gives four fixed lists, and ifNames is never left null. Names with no matching
				// wireless interface are skipped.
				boolean hasPrimaryAndGuess= (ModelInfo.hasDualWiFi(sysParameters.getForModel())) ? true : false;
				InterfaceObj[] allIfs = (InterfaceObj[])pmgr.getPropList("interface");

				if (hasPrimaryAndGuess) {
					if (isNXP) {
						ifNames = new String[]{"uap4", "uap5", "uap1", "uap2"};
					} else {
						ifNames = new String[]{"ath1", "ath2", "ath3", "ath5", "ath6", "ath7"};                           
					}
				}
				else {
					if (isNXP) {
						ifNames = new String[]{"uap4", "uap5"};
					} else {
						ifNames = new String[]{"ath1", "ath2", "ath3"};     
					}
				}

				if ((ifNames != null) && (ifNames.length > 0)) {
					for (int i = 0; i< ifNames.length; i++) {
						InterfaceObj target = ConfigUtils.locateWirelessIfObjfromIfDevName(allIfs, ifNames[i]);
						if (target != null) {
							WirelessIfObj wifiObj = target.getWirelessIfObj();
							if (wifiObj != null) {
								wifiObj.setRequireMuvpn(false);
							}
						}
					}
				}

			} 
		}

		catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}

		return true;
	}

	private static boolean validateFeatureCompatibility_12_9(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {

			if(CatalogReader.compareVersion("12.9", fwVersion) > 0) {
				
				if (!ConfigUtils.isIkev2VpnAllTraffic(pmgr)) {
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_IKEV2_SPECIFY_RESOURCES, null);
					return false;
				}

				if (ConfigUtils.isClientCertUsedInLdaps(pmgr)) {
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_CLIENT_CERT_IN_LDAPS, null);
					return false;
				}
				
				ThreatCorrelationObj tc = (ThreatCorrelationObj)pmgr.getProp("threat-correlation", "");
			    // When threat correlation is enabled, the method returns true at once, so the
			    // mobile VPN enforcement check below is skipped.
			    if (null != tc && tc.getEnabled()) {
			        return true;
			    }
			    
			    MobileVpnEnforcementObj muvpnEnforcement = ((SystemParamsObj)pmgr.getProp("system-parameters", "")).getMobileVpnEnforcementObj();
			    if (muvpnEnforcement != null && muvpnEnforcement.getEnabled()) {
			    	cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_ONLY_ENABLE_HSE, null);
				    return false;
			    }
			    
				return true;
			} else {
				ThreatCorrelationObj tc = (ThreatCorrelationObj)pmgr.getProp("threat-correlation", "");
				if (null != tc && tc.getEnabled()) {
					boolean result = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_TCR, null);
					if (result) {
						return false;
					}
					// For 12.9 and later, an enabled threat correlation object is deleted once the
					// user accepts. The enforcement PSK is then emptied. Declining leaves both
					// untouched and stops validation.
					pmgr.delProp(tc);
					
				    MobileVpnEnforcementObj muvpnEnforcement = ((SystemParamsObj)pmgr.getProp("system-parameters", "")).getMobileVpnEnforcementObj();
				    if (muvpnEnforcement != null) {
				        muvpnEnforcement.setPsk("");
				    }
				}
				
				// Out-of-range route distances are clamped and only reported as a warning. The
				// callback's answer is ignored and validation continues.
				if (!checkAndUpdateRouteDistance(pmgr)) {
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_ROUTE_DISTANCE_OUT_OF_RANGE, null);
				}
				
			}

			return true;

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}

		return true;
	}

	private static boolean validateFeatureCompatibility_12_9_2(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {

			if(CatalogReader.compareVersion("12.9.2", fwVersion) > 0) {

				RASUserGroupObj rasObj = (RASUserGroupObj)pmgr.getProp("ras-user-group", "WG IKEv2 MVPN");
				if (rasObj != null && rasObj.getDomainName() != null && !rasObj.getDomainName().isEmpty()) {
					// A true answer stops validation. Otherwise the domain name is cleared to an
					// empty string rather than null.
					boolean result = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MIKEV2_DOMAIN_NAME, null);
					if (result) {
						return false;
					}
					rasObj.setDomainName("");
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) {
				return false;
			}
		}

		return true;
	}

	private static boolean validateFeatureCompatibility_12_10_0(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {
			if (CatalogReader.compareVersion("12.10.0", fwVersion) > 0) {
				
				boolean isMicrosoft365UsedForVpnPolicy = ConfigUtils.aliasIsInUse(pmgr, "Microsoft365");
				if (isMicrosoft365UsedForVpnPolicy) {
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_MICROSOFT_365_ALIAS, null);
					return false;
				}
                String dhConfig = ConfigUtils.findDHGroup21Use(pmgr);
                if (dhConfig != null) {
                	cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_DH_GROUP_21, dhConfig);
					return false;
                }
                // Note the negation: an error is reported when the config is not using the legacy
                // Windows HSE OS version setting. The macOS check below works the same way.
                if (!ConfigUtils.usingLegacyHseWinOsVer(pmgr)) {
                	cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_HSE_WINOS_VER, null);
					return false;
                }
                if (!ConfigUtils.usingLegacyHseMacOsVer(pmgr)) {
               	 	cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_HSE_MACOS_VER, null);
					return false; 
                }
                return true;
			} else {
				
				// The RED check only runs when compareVersion ranks fwVersion above 12.6. Its
				// failure stops validation.
				if (CatalogReader.compareVersion("12.6", fwVersion) < 0) {
					boolean retv = validateFeatureCompatibilityForRED(pmgr, cb);
					if (!retv) return false;
				}
				return true;
	             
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
	
	private static boolean validateFeatureCompatibility_12_10_4(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {
			if (CatalogReader.compareVersion("12.10.4", fwVersion) > 0) {
				
				if (ConfigUtils.hasBruteForceLoginProtection(pmgr)) {
					boolean retv = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_BRUTE_FORCE_LOGIN_PROTECTION, null);
					if (retv) return false;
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

	private static boolean validateFeatureCompatibility_12_11_0(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {
			if (CatalogReader.compareVersion("12.11.0", fwVersion) > 0) {
				// Before 12.11.0 the SAML settings belong to the VPN portal only.

				AuthDomainObj auth_domain_obj = null;
				AuthDomainObj[] all_auth_domains = (AuthDomainObj[]) pmgr.getPropList("auth-domain"); 
				VpnPortalObj vpn_portal_obj = (VpnPortalObj) pmgr.getProp("vpn-portal", ""); 
				if ((all_auth_domains != null) && (all_auth_domains.length > 0)) {

					for (int i = 0; i < all_auth_domains.length; i++) {
						// Only the first auth domain of type SAML is used; any later ones are
						// ignored. The else branch relies on the same rule.
						if ("SAML".equals(all_auth_domains[i].getType())) {
							auth_domain_obj = all_auth_domains[i];
							break;
						}
					}

				}
				// update from authdomain to portal
				if (auth_domain_obj != null && vpn_portal_obj != null && auth_domain_obj.getSamlSetting().getEnabled() != null 
						&& auth_domain_obj.getSamlSetting().getEnabled()) {
					if (vpn_portal_obj.getSamlObj() == null ) vpn_portal_obj.setSamlObj(new SamlObj());
					vpn_portal_obj.getSamlObj().setEnabled(auth_domain_obj.getSamlSetting().getEnabled());
					vpn_portal_obj.getSamlObj().setHostName(auth_domain_obj.getSamlSetting().getHostname());
					vpn_portal_obj.getSamlObj().setMetadataUrl(auth_domain_obj.getSamlSetting().getMetadataUrl());		
					vpn_portal_obj.getSamlObj().setName(auth_domain_obj.getSamlSetting().getIdpName());
					vpn_portal_obj.removeDomainName(auth_domain_obj.getName());
					}


				// clear the SAML fields of the auth domain
				if (auth_domain_obj != null) {
					// The auth domain's SAML fields are cleared even when nothing was copied to
					// the portal. The IdP name is not cleared here.
					auth_domain_obj.getSamlSetting().setEnabled(null);
					auth_domain_obj.getSamlSetting().setHostname(null);
					auth_domain_obj.getSamlSetting().setMetadataUrl(null);
				}
				
				SystemParamsObj sysParameters = (SystemParamsObj)pmgr.getProp("system-parameters", "");
				if (sysParameters.getThreatTelemetryEnabled() != null) {
					sysParameters.setThreatTelemetryEnabled(null);
				}
			} else {
				// From 12.11.0 on the SAML settings belong to the auth domain only.

				AuthDomainObj auth_domain_obj = null;
				AuthDomainObj[] all_auth_domains = (AuthDomainObj[]) pmgr.getPropList("auth-domain");
				VpnPortalObj vpn_portal_obj = (VpnPortalObj) pmgr.getProp("vpn-portal", ""); 
				if ((all_auth_domains != null) && (all_auth_domains.length > 0)) {

					for (int i = 0; i < all_auth_domains.length; i++) {
						if ("SAML".equals(all_auth_domains[i].getType())) {
							auth_domain_obj = all_auth_domains[i];
							break;
						}
					}

				}

				// The reverse move copies enabled, host name and metadata URL, but not the IdP
				// name. The portal's SAML object is then dropped, whether or not anything was
				// copied.
				if (auth_domain_obj != null && vpn_portal_obj != null && vpn_portal_obj.getSamlObj() != null && vpn_portal_obj.getSamlObj().isEnabled() ) {
					auth_domain_obj.getSamlSetting().setEnabled(vpn_portal_obj.getSamlObj().isEnabled());
					auth_domain_obj.getSamlSetting().setHostname(vpn_portal_obj.getSamlObj().getHostName());
					auth_domain_obj.getSamlSetting().setMetadataUrl(vpn_portal_obj.getSamlObj().getMetadataUrl());		
					vpn_portal_obj.addDomainName(auth_domain_obj.getName());
				}

				if (vpn_portal_obj != null) vpn_portal_obj.setSamlObj(null);
				
				// For 12.11.0 and later, every TLS profile's client and server SSL filter type is
				// forced to TLS_V12. Missing filter sides are skipped.
				TLSProfileObj[] profileObjs = (TLSProfileObj[]) pmgr.getPropList("tls-profile");
				for (TLSProfileObj tmp:profileObjs ) {
					if (tmp.getSSLFilter()!=null && tmp.getSSLFilter().getClient()!=null) {
						tmp.getSSLFilter().getClient().setType("TLS_V12");
					}
					if (tmp.getSSLFilter()!=null && tmp.getSSLFilter().getServer()!=null) {
						tmp.getSSLFilter().getServer().setType("TLS_V12");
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
	
	private static boolean validateFeatureCompatibility_12_11_1(IPropertyManager pmgr, ValidateFeatureCb cb, String fwVersion) {
		try {
			if (CatalogReader.compareVersion("12.11.1", fwVersion) > 0) {
				AuthDomainObj[] all_auth_domains = (AuthDomainObj[]) pmgr
						.getPropList("auth-domain");

				if ((all_auth_domains != null) && (all_auth_domains.length > 0)) {
					for (AuthDomainObj auth_domain_obj : all_auth_domains) {
						// Only RADIUS domains are touched. The message-authenticator requirement
						// is nulled on the primary and secondary settings wherever each is
						// present.
						if ("RADIUS".equals(auth_domain_obj.getType())) {
							AuthDomainObj.RadiusSetting setting = auth_domain_obj.getRadiusSetting();
							AuthDomainObj.RadiusSetting setting_2 = auth_domain_obj.getSecRadiusSetting();
							if (setting != null) setting.setRequireMsgAuthAttr(null);
							if (setting_2 != null) setting_2.setRequireMsgAuthAttr(null);
						}
					}
				}
				
				SystemParamsObj sysParameters = (SystemParamsObj)pmgr.getProp("system-parameters", "");
				ModemObj mo = sysParameters.getModemObj();
				if (mo != null) {
					// Older firmware has no IP node type on the modem, so the field is nulled
					// rather than given a value.
					mo.setIpNodeType(null);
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
	
	/**
	 * Clamps every route metric to 1..255 and skips entries with an empty destination. For
	 * example, 300 becomes 255, and 0 or -5 becomes 1. Returns false if any metric had to be
	 * changed.
	 */
	private static boolean checkAndUpdateRouteDistance(IPropertyManager pmgr) {
		boolean isValid = true;
		SystemParamsObj sysparams = (SystemParamsObj)pmgr.getProp("system-parameters", "");
		RouteParamObj[] routeParams = sysparams.getRouteParams();
		for (RouteParamObj routeParam : routeParams) {
			if (routeParam.getDestAddr().isEmpty()) continue;
			int dist = routeParam.getMetric();
			if (dist > 255) {
				isValid = false;
				routeParam.setMetric(255);
			} else if (dist <= 0) {
				isValid = false;
				routeParam.setMetric(1);
			}
			
		}
		
		return isValid;
		
	}

	/**
	 * Clears the enforcement check option on every auth group. Groups without an option are left
	 * as they are.
	 */
	public static void removeEnforcementOptions(IPropertyManager pmgr) {
		AuthGroupObj[] all_auth_groups = (AuthGroupObj[]) pmgr.getPropList("auth-group");
		for (AuthGroupObj auth_group : all_auth_groups) {
			if (auth_group.getEnforcementCheckOption() != null) {
				auth_group.setEnforcementCheckOption(null);
			}
		}
	}
	
	private static boolean isNetflowUsingDestined(IPropertyManager pmgr) {
		return ConfigUtils.isNetflowUsingDestined(pmgr);
	}
	
	private static boolean isNetflowUsingEgress(IPropertyManager pmgr) {
		return ConfigUtils.isNetflowUsingEgress(pmgr);
	}
}
