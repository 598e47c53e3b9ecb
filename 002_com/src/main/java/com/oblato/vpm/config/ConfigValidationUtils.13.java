package com.oblato.vpm.config;

import com.oblato.util.CatalogReader;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.MobileVpnEnforcementObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.URLMappingObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Version gates run before a configuration is saved for an older Firebox. Each check returns false
 * to stop the save and true to go on. When handleConfigUpdate returns true, the user has declined,
 * so the method returns false and leaves the data unchanged.
 */
public class ConfigValidationUtils
{
	static Logger			logger				= Logger.getLogger(ConfigValidationUtils.class);

	/**
	 * Only targets older than 12.4 get the checks. Newer targets get the reverse RDP resize
	 * conversion.
	 */
	private static boolean validateFeatureCompatibility_12_4(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			// compareVersion("12.4", version) > 0 means the target is older than 12.4, for example
			// 12.3.
			if (CatalogReader.compareVersion("12.4", version) > 0)
			{
				// versions before 12.4 support only one syslog server: after the
				// user confirms, keep only the first remote logging entry

				SystemParamsObj systemParamObj = (SystemParamsObj) manager.getProp("system-parameters", "");
				LogParamObj.RemoteLoggingObj remoteLog = systemParamObj.getLogParam().getRemoteLoggingObj();
				LogParamObj.RemoteLoggingEntryObj[] logList = remoteLog.getRemoteLoggingList();

				if (remoteLog != null && remoteLog.isEnabled() && logList.length > 1)
				{
					// Only runs when remote logging is enabled and has more than one entry. A
					// single entry passes without a prompt.
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MORE_SYSLOGS, null))
					{
						return false;
					}
					else
					{
						// logList was read before the clear, so its first entry can still be
						// re-added. Every other remote logging entry is dropped.
						remoteLog.clearRemoteLoggingEntries();
						remoteLog.addRemoteLoggingEntry(logList[0]);
					}
				}

				// versions before 12.4 do not support resizeMethod
				// display-update, reset it to reconnect after the user
				// confirms; prompt only if such entries exist
				ArrayList<AppGroupObj.RDPAppObj> list = getRDPAppByResizeMethod(manager, "display-update");
				if (list.size() > 0)
				{
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_RECONNECT_TO_DISPLAY_UPDATE, null))
					{
						// user does not agree, just return false for keep
						// effect data
						return false;
					}
					else
					{
						for (AppGroupObj.RDPAppObj rdpApp : list)
						{
							rdpApp.setResizeMethod("reconnect");
						}
					}
				}

				// versions before 12.4 do not support IPV6 radius servers,
				// just prompt user to change
				if (ConfigUtils.isRadiusIPV6(manager))
				{
					// Error results only offer an abort. If the callback returns false, the config
					// is kept as is, with nothing converted.
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_IPV6_RADIUS_SERVER, null))
					{
						return false;
					}
				}
				if (ConfigUtils.hasWebBlockersWithWarnAction(manager))
				{
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_WEBBLOCKER_WITH_WARN_ACTION, null))
					{
						return false;
					}
				}

				if (ConfigUtils.isAuthDomainSharedSecretOverLong(manager,"RADIUS"))
				{
					if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_RADIUS_SHARE_SECRET_OVER_LONG, null))
					{
						return false ;
					}
				}

				if (ConfigUtils.isAuthDomainSharedSecretOverLong(manager,"SecurID"))
				{
					if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SECURID_SHARE_SECRET_OVER_LONG, null))
					{
						return false ;
					}
				}

				if(ConfigUtils.isIpv6BOVPNConfigured(manager))
				{
					if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_IPV6_BOVPN,null))
					{
						return false ;
					}
				}
				List<String> sdWanUsed = ConfigUtils.isSdWan12_4Used(manager);
				if(!sdWanUsed.isEmpty())
				{
					// The list of SD-WAN items in use is handed to the callback for display.
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_LINK_MONITOR_TARGETS_BEING_USED, sdWanUsed))
					{
						return false;
					}
				}

				if(ConfigUtils.containTLS12(manager))
				{
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TLS12_IS_USED, null))
					{
						return false;
					}
				}

				// With a limit of 1024, exactly 1024 in-use entries pass here and 1025 fail. The
				// limit itself is passed to the callback as the message data.
				int count = WFSFQDNObj.getInUseFQDNCount(manager) ;
				if(count > 1024)
				{
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TOO_MANY_FQDN_ENTRIES, 1024))
					{
						return false;
					}
				}

			}
			else
			{
				// for convert to latest: switch reconnect back to
				// display-update after the user confirms
				ArrayList<AppGroupObj.RDPAppObj> list = getRDPAppByResizeMethod(manager, "reconnect");
				if (list.size() > 0)
				{
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_DISPLAY_UPDATE_TO_RECONNECT, null))
					{
						// user does not agree, just return false for keep
						// effect data
						return false;
					}
					else
					{
						for (AppGroupObj.RDPAppObj rdpApp : list)
						{
							rdpApp.setResizeMethod("display-update");
						}

					}
				}
			}

			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
			else
				return true;
		}

	}

	// --------------------12.5
	private static boolean validateFeatureCompatibility_12_5(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{

			// Targets 12.5 or newer skip all checks, but the per-category override values are
			// still reset to defaults.
			if (CatalogReader.compareVersion("12.5", version) <= 0)
			{
				// reset per category override settings to their default values
				setDefaultValuesWebBlockersPerCategoryOverride(manager);

				return true;
			}

			if (isNetflowUsingEgress(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NETFLOW_USING_EGRESS, null))
				{
					return false;
				}
			}
			if (isNetflowUsingDestined(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NETFLOW_USING_DESTINED, null))
				{
					return false;
				}
			}
			if (ConfigUtils.findAP327X(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_AP327X_TO_OLDER_FIREBOX, null))
				{
					return false;
				}
			}
			if (hasWebBlockersWithUserGroupOverride(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_WEBBLOCKER_USER_GROUP_OVERRIDE, null))
				{
					return false;
				}
				// Runs only after the user accepts, so the user/group override is turned off
				// instead of being saved.
				disableWebBlockerOverrideWithUserGroup(manager);
			}
			if (hasWebBlockersWithPerCategoryOverride(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_WEBBLOCKER_PER_CATE_OVERRIDE, null))
				{
					return false;
				}
			}
			// Runs for every target older than 12.5 that got this far, whether or not a
			// per-category override was found.
			resetWebBlockersPerCategoryOverride(manager);

			ClientlessVpnObj clientlessVpnObj = (ClientlessVpnObj) manager.getProp("clientless-vpn", "");
			if (clientlessVpnObj != null)
			{
				URLMappingObj urlMappingObj = clientlessVpnObj.getUrlMappingObj();
				// The mapping object is dropped whenever its enabled flag is set. The user is
				// asked first only if that flag is true.
				if (urlMappingObj != null && urlMappingObj.getEnabled() != null)
				{
					// URL mappings are supported from 12.5
					if (urlMappingObj.getEnabled())
					{
						if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_URL_MAPPINGS, null))
						{
							return false;
						}
					}

					clientlessVpnObj.setUrlMappingObj(null);
				}
			}

			if (ConfigUtils.isIkePolicyUsingEcCert(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_IKE_USING_EC_CERT, null))
				{
					return false;
				}

			}
			// Both lists are fetched before either prompt. A non-empty list only warns; nothing is
			// removed here.
			ArrayList radiusAuthObjList = ConfigUtils.getUnsupportedRadius(manager);
			ArrayList securIDAuthObjList = ConfigUtils.getUnsupportedSecureID(manager);
			if (radiusAuthObjList.size() > 0)
			{

				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MULTI_RADIUS, null))
				{
					return false;
				}
			}
			if (securIDAuthObjList.size() > 0)
			{

				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MULTI_SECURID, null))
				{
					return false;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
		}

		return true;
	}

	private static boolean validateFeatureCompatibility_12_5_1(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			// Targets 12.5.1 or newer pass. A missing gateway wireless controller or missing
			// global settings also pass.
			if (CatalogReader.compareVersion("12.5.1", version) <= 0)
				return true;
			GatewayWirelessControllerObj gwcProp = (GatewayWirelessControllerObj) manager.getProp("gateway-wireless-controller", "");
			if (gwcProp == null)
				return true;

			GwcGlobalSettingsObj global = gwcProp.getGlobalSettingsObj();
			if (global == null)
				return true;

			Boolean isMonitorLicenseAlarm = global.getLicenseIsExpiringAlarm();
			// The prompt appears only when the controller is enabled and the alarm flag is true. A
			// null flag counts as off.
			if (global.isGwcEnabled())
			{
				if (isMonitorLicenseAlarm != null && isMonitorLicenseAlarm)
				{
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_AP_LICENSE_IS_EXPIRING_ALARM, null))
					{
						return false;
					}
				}
			}
			// always cleared, whether or not the alarm was set
			global.setLicenseIsExpiringAlarm(null);

			// auto sync ap license is cleared as well after the check

			Boolean isAutoSync = global.getEnableAutoSyncApLicense();
			if (global.isGwcEnabled())
			{
				if (isAutoSync != null && isAutoSync)
				{
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_AUTO_SYNC_AP_LICENSE, null))
					{
						return false;
					}
				}
			}
			// Cleared even when the controller is disabled, so the older format never carries this
			// field.
			global.setEnableAutoSyncApLicense(null);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
		}

		return true;
	}

	private static boolean validateFeatureCompatibility_12_5_2(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			// Targets older than 12.5.2 cannot accept long BOVPN local IDs. The user can only
			// abort or keep the data.
			if (CatalogReader.compareVersion("12.5.2", version) <= 0)
			{
				return true;
			}

			if (ConfigUtils.hasLongBovpnLocalIdData(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_LONG_BOVPN_LOCAL_ID, null))
				{
					return false;
				}

			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
		}

		return true;
	}

	// versions before 12.5.3 do not support AP225W
	private static boolean validateFeatureCompatibility_12_5_3(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			if (CatalogReader.compareVersion("12.5.3", version) <= 0)
			{
				return true;
			}
			if (ConfigUtils.findAP225W(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_AP225W_TO_OLDER_FIREBOX, null))
				{
					return false;
				}
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
		}
		return true;
	}

	// ike policy using vif interface mtu, enforcement options, hex psk and cloudflare ddns
	private static boolean validateFeatureCompatibility_12_5_4(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			if (CatalogReader.compareVersion("12.5.4", version) <= 0)
			{
				return true;
			}
			if(ConfigUtils.isIkePolicyUsingVifMtu(manager))
			{
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_IKE_USING_VIF_MTU,null))
				{
					return false ;
				}
			}
			
			// The prompt appears only when enforcement options exist. The removal below always
			// runs once the user has not declined.
			if(ConfigUtils.hasEnforcementOption(manager))
			{
				// show different message prompt for configuration -- "Authentication Group enforcement" Check  
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_AUTH_GROUP_ENFORCEMENT_CHECK, null))
				{
					return false ; 
				}
			}
			removeEnforcementOptions(manager) ;
			
			SystemParamsObj systemPro = (SystemParamsObj) manager.getProp("system-parameters", "");
			MobileVpnEnforcementObj mover = systemPro.getMobileVpnEnforcementObj() ;
			// Mobile VPN enforcement is removed whenever it is present. The user is asked only
			// when it is enabled.
			if (mover != null)
			{				
				if(mover.getEnabled())
				{
					// confirm with the user before removing the enforcement options
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_MOBILE_VPN_ENFORCEMENT, null))
					{
						return false ; 
					}
					
				}
				systemPro.setMobileVpnEnforcement(null);
			} 
			
			if(ConfigUtils.isIkePolicyUsingHexPsk(manager))
			{
				if(cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_IKE_USING_HEX_PSK,null))
				{
					return false ;
				}
			}
			
			// A Cloudflare DDNS provider always blocks the save. The callback result is ignored.
			if(checkForCloudflareDdns(manager,systemPro))
			{
				cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_CLOUDFLARE_DDNS_PROVIDER_USED, null);
				return false ;
			}
			

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
		}
		return true;
	}

	
	// string values that older versions cannot hold
	private static boolean validateFeatureCompatibility_12_5_5(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			// Any extended string value blocks the save. A null result from hasExtendedStrVal
			// means there are none.
			if (CatalogReader.compareVersion("12.5.5", version) <= 0) {return true; }
			
			String[] messages = ConfigUtils.hasExtendedStrVal(manager);
			if (messages == null) {  return true; }			
			cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_HAS_UNSUPPORT_STRING_VALUE, messages);
			return false;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { return false; }
		}		
		return true;
	}

	// limits on snat, fqdn for unicode.
	private static boolean validateFeatureCompatibility_12_5_6 (IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			// Targets older than 12.5.6 fail on unicode SNAT values. They also fail when the
			// in-use FQDN count reaches the maximum, for example 100 used with a max of 100.
			if (CatalogReader.compareVersion("12.5.6", version) <= 0) { return true; }

			List<String> messages = ConfigUtils.checkSnatForUnicode(manager);
			if (!messages.isEmpty())
			{
				cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_HAS_UNSUPPORT_STRING_VALUE, messages.toArray(new String[0])); 
				return false;
			}

			// the in-use FQDN count must stay below the maximum
			int max = WFSFQDNObj.getMaxFQDNCount(manager);

			if (WFSFQDNObj.getInUseFQDNCount(manager) >= max)
			{
				cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TOO_MANY_FQDN_ENTRIES, max);
				return false;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { return false; }
		}
		return true;
	}

	// Reputation Enabled Defense check for targets from 12.5.12 up to, not including, 12.6
	private static boolean validateFeatureCompatibility_12_5_12(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			// Argument order is reversed here: compareVersion(version, "12.5.12") < 0 means the
			// target is older. Targets 12.5.12 through 12.5.x run the RED check. 12.5.11 and 12.6
			// skip it.
			if (CatalogReader.compareVersion(version, "12.5.12") < 0)
			{
				return true;
			}
			if(CatalogReader.compareVersion(version, "12.6") < 0)
			{
				if(!validateFeatureCompatibilityForRED(manager, cb))
				{
					return false;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { return false; }
		}
		return true;
	}
	/**
	 * Not wrapped in try, so an exception propagates to the catch in
	 * validateFeatureCompatibility_12_5_12.
	 */
	private static boolean validateFeatureCompatibilityForRED(IPropertyManager manager, ValidateFeatureCb cb)
	{
	
		// Collects only HTTP proxy actions with reputation block or bypass enabled. Actions whose
		// reputation object has both off keep it.
		Vector<HttpProxyActionObj> httpPAList = new Vector<HttpProxyActionObj>();
		for(ProxyActionObj proxyAction: (ProxyActionObj[]) manager.getPropList("proxy-action"))
		{
			if(proxyAction instanceof HttpProxyActionObj)
			{
				HttpProxyActionObj httpPA = (HttpProxyActionObj) proxyAction;
				HttpProxyActionObj.ProxyReputationAuthObj reputationObj = httpPA.getReputationObj();
				if((reputationObj != null) &&	(reputationObj.getBlockEnable() || (reputationObj.getBypassEnable())))
				{
					httpPAList.add(httpPA);
				}
			}
		}
		if(!httpPAList.isEmpty())
		{
			// The user is asked only when some action uses RED. The system reputation settings and
			// trace entries below are removed either way.
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_RED_12_10_0_AND_12_5_12, null))
			{
				return false ;
			}
		}
		//remove reputationEnable in every http proxy
		for(HttpProxyActionObj httpPA : httpPAList)
		{
			httpPA.setReputationObj(null);
		}
		//remove reputationEnable in system
		SystemParamsObj systemPro = (SystemParamsObj) manager.getProp("system-parameters", "");

		systemPro.setReputationObj(null);
		
		ArrayList list = systemPro.getTraceParamsList();
		// ArrayList.remove(Object) removes one equal match per call and returns true. The loop
		// repeats until every "Reputation Enabled Defense" trace entry is gone.
		while(list.remove(new TraceParamObj("Reputation Enabled Defense"))){}
		return true;
		
	}
	private static boolean validateFeatureCompatibility_12_6_1(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			if (CatalogReader.compareVersion("12.6.1", version) > 0)
			{
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
		}
		return true;
	}

	private static boolean validateFeatureCompatibility_12_6_2(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			if (CatalogReader.compareVersion("12.6.2", version) <= 0)
			{
				return true;
			}

			// Only 12.6.x targets below 12.6.2 reach this, for example 12.6.1. Target 12.6 itself
			// compares equal and skips it. Any extended string value blocks the save.
			if (CatalogReader.compareVersion("12.6", version) < 0)
			{
				String[] messages = ConfigUtils.hasExtendedStrVal(manager);
				if (messages != null)
				{
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_HAS_UNSUPPORT_STRING_VALUE, messages);
					return false;
				}
			}

			if(ConfigUtils.isCACertificateUsed(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_CA_CERTICATE_IS_USED, null))
				{
					return false;
				}
			}
			
			// versions before 12.6.2 do not support source port filters
			if(ConfigUtils.policiesUsingSourcePortFilter(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_SOURCE_PORT_FILTER, null))
				{
					return false;
				}
				else
				{
					// Runs only after the user accepts, so source port filters are stripped from
					// the saved config.
					removeSourcePortFilter(manager);
				          
				}
			}
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			{
				return false;
			}
		}
		return true;
	}
	

	// versions before 12.6.3 do not support log_rate
	private static boolean validateFeatureCompatibility_12_6_3(IPropertyManager manager, ValidateFeatureCb cb, String version)
	{
		try
		{
			if (CatalogReader.compareVersion("12.6.3", version) <= 0){ return true; }

			// Only targets from 12.6 up to, but not including, 12.6.3 rerun the unicode SNAT and
			// FQDN limits, for example 12.6.2. Older targets are checked in
			// validateFeatureCompatibility_12_5_6.
			if (CatalogReader.compareVersion("12.6", version) <= 0)
			{
				// limits on snat, fqdn for unicode.
				List<String> messages = ConfigUtils.checkSnatForUnicode(manager);
				if (!messages.isEmpty())
				{
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_HAS_UNSUPPORT_STRING_VALUE, messages.toArray(new String[0])); 
					return false;
				}

				int  max = WFSFQDNObj.getMaxFQDNCount(manager);
				
				if (WFSFQDNObj.getInUseFQDNCount(manager) >= max)
				{
					cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TOO_MANY_FQDN_ENTRIES, max);
					return false;
				}
			}
			
			// Log rate only warns. If the user agrees, nothing is removed here.
			if(ConfigUtils.logRateUsed(manager))
			{
				if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_LOG_RATE, null))
				{
					return false;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { return false; }
		}
		return true;
	}
}
