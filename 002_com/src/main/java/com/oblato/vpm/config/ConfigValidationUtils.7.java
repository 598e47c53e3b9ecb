package com.oblato.vpm.config;

import com.oblato.util.CatalogReader;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ConfigValidationUtils {

	static Logger logger = Logger.getLogger(ConfigValidationUtils.class);

	// Removes or rejects settings that a Firebox older than 11.9 cannot read.
	private static boolean validateFeatureCompatibility_11_9(IPropertyManager iPropMgr, ValidateFeatureCb callback, String version)
	{
		boolean retVal = true;
		SystemParamsObj sysObj = (SystemParamsObj)iPropMgr.getProp("system-parameters", "");
		// This flag is set before the version check, so it is set for every version. Only the
		// pre-11.9 branch clears it again, and only after the LEEF check passes; any earlier
		// return leaves it set.
		sysObj.getLogParam().setRemoteLoggingFlag(true);//only available in version 11.9 and under, use this flag to validate
		try {
			// A positive result means the target version is older than 11.9. For example, target
			// "11.8" gives a positive result, while "11.9" or "11.10" go to the else branch.
			if(CatalogReader.compareVersion("11.9", version)>0)
			{
				// 0. WAP
				GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj)iPropMgr.getProp("gateway-wireless-controller", "");
				if(gwcObj != null) {
					if(gwcObj.getAccessPoints().length > 0) {
						if (ConfigUtils.hasDisableLEDsForWAP(iPropMgr) || ConfigUtils.hasEnableOutdoorOnlyForWAP(iPropMgr) || ConfigUtils.hasDisableDfsForWAP(iPropMgr)) {
							// Throughout this method, a true result from handleConfigUpdate means
							// the save is aborted. A false result lets the code go on and strip
							// the setting that triggered the message.
							if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_TAGS_FROM_WAP, null)) {
								return false;
							}
						}
					}
					if (gwcObj.getGlobalSettingsObj() != null) {
						if (ConfigUtils.hasEnableSSHForWAP(iPropMgr)) {
							if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_ENABLE_SSH_FROM_WAP, null)) {
								return false;
							}
						}
						// This runs whether or not SSH was enabled, once the callback has not
						// aborted.
						gwcObj.getGlobalSettingsObj().setEnableSSH(null);
					}

					AccessPointObj[] apObjs = gwcObj.getAccessPoints();
					// TX power, stealth LEDs, outdoor-only and DFS are cleared on every access
					// point. The check above only decides whether the user is told about it.
					for (AccessPointObj apObj : apObjs) {
						if (apObj.getRadio1() != null)
							apObj.getRadio1().setTxpower(null);
						if (apObj.getRadio2() != null)
							apObj.getRadio2().setTxpower(null);
						apObj.setStealthLeds(null);
						apObj.setOutdoorOnly(null);
						apObj.setDisableDfs(null);
					}
				}

				// 1. PPPoE
				FireClusterObj cObj = sysObj.getFireClusterObj();
				if (cObj != null && cObj.getEnabled() && ConfigUtils.isPPPoEEnabledOnExternal(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_PPPOE_CLUSTER_TO_OLDER_FIREBOX, null)) {
						return false;
					}
				}

				// 2. DH groups
				int dhGroup = ConfigUtils.findSupportedDhGroupIn11_9(iPropMgr);
				// A result of 0 means no group needs reporting. Any other value is passed to the
				// callback as its label.
				if (dhGroup != 0) {
					String groupLabel = ConfigUtils.getDhGroupLabel(dhGroup);
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_DH_GROUP_TO_OLDER_FIREBOX, groupLabel)) {
						return false;
					}
				}

				// 3. Netobjs
				InterfaceObj[] ifObjs = (InterfaceObj[]) iPropMgr.getPropList("interface");
				InterfaceObj tmpObj;

				if (ConfigUtils.hasVIFIPv6Address(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_VIF_IPV6_TO_OLDER_FIREBOX, null)) {
						return false;
					}

					// Clear the IPv6 management IPs of cluster members when the management interface is a VIF,
					// and detach IPv6 routes from VIF interfaces.
					boolean isManagementOnVif = false;
					Set vifNames = new HashSet();
					for (LAIfObj tObj : ConfigUtils.getLAObjects(iPropMgr)) {
						vifNames.add(tObj.getIfDevName());
					}
					// The management interface counts as a VIF when its device name matches one of
					// the LA objects' device names.
					if (cObj != null && cObj.getEnabled() && vifNames.contains(cObj.getManagementIfDevName())) {
						isManagementOnVif = true;
					}

					if (isManagementOnVif) {
						Vector members = cObj.getMemberList();
						for (Iterator iter = members.iterator(); iter.hasNext(); ) {
							FireClusterObj.Member member = (FireClusterObj.Member) iter.next();
							// Only members with an IPv6 management address and no IPv4 one are
							// reported. Those members would be left with no management address
							// once IPv6 is cleared below.
							if (member.getManIP().isEmpty() && !member.getManIP6().isEmpty()) {
								if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_FIRECLUSTER_WITH_MAN_IPV6_TO_OLDER_FIREBOX, null)) {
									return false;
								}
							}
						}

						// All members lose their IPv6 management address, including those that
						// also have IPv4.
						for (Iterator iter = members.iterator(); iter.hasNext(); ) {
							FireClusterObj.Member member = (FireClusterObj.Member) iter.next();
							member.setManIP6("");
						}
					}

					RouteParamObj[] routeParams = sysObj.getRouteParams();
					if (routeParams.length > 0) {
						// This maps the device name of each interface's virtual network interface
						// to its interface object. It is used to tell which routes point at such a
						// device.
						Map ifObjs2Map = new HashMap();
						for (int i = 0; i < ifObjs.length; i++) {
							InterfaceObj ifObj = ifObjs[i];
							INetworkInterface netIf = ifObj.getVirtualNetworkInterface();
							if (netIf != null) {
								ifObjs2Map.put(netIf.getIfDevName(), ifObj);
							}
						}

						for (int i = 0; i < routeParams.length; i++) {
							RouteParamObj routeParam = routeParams[i];

							// A route counts as IPv6 when either its IPv6 host or its IPv6 network
							// is set.
							if (!routeParam.getDestHost6().isEmpty() || !routeParam.getDestNet6().isEmpty()) { // ipv6 routing
								tmpObj = (InterfaceObj)ifObjs2Map.get(routeParam.getIfDevName());
								if (tmpObj != null) {
									// An empty device name together with ifNum -1 leaves the IPv6
									// route without an interface. IPv4 routes are never touched.
									routeParam.setIfDevName("");
									routeParam.setIfNum(-1);
								}
							}
						}
					}
				}

				// This runs for every interface, whether or not any VIF had an IPv6 address. All
				// IPv6 interface data is stripped for the older target.
				for (int i = 0; i < ifObjs.length; ++i) {
					tmpObj = ifObjs[i];
					INetworkInterface netIf = tmpObj.getVirtualNetworkInterface();
					if (netIf != null) {
						netIf.setIpv6IfObj(null);
						netIf.setIpNodeType(null);
					}
				}

				// 4. AD in auth-domain
				final AuthDomainObj[] domainObjs = (AuthDomainObj[])iPropMgr.getPropList("auth-domain");
				if (domainObjs != null) {
					for (int i = 0; i < domainObjs.length; i++) {
						final AuthDomainObj domainObj = domainObjs[i];
						// A null type throws here, and the exception is caught below as
						// ERROR_SILENT.
						if (domainObj != null && (domainObj.getType().equals("Active Directory") || domainObj.getType().equals("LDAP"))) {
							final AuthDomainObj.LdapSetting primarySetting = domainObj.getLdapSetting();
							if (primarySetting != null) {
								primarySetting.setTimeout(null);
							}
							final AuthDomainObj.LdapSetting secondarySetting = domainObj.getSecLdapSetting();
							if (secondarySetting != null) {
								secondarySetting.setTimeout(null);
							}
						}
					}
				}

				// Enable link monitoring
				if (cObj != null && cObj.getEnabled()) {
					// validate cluster mode
					if (!cObj.getMode()) { // active-passive cluster
						// Enable link monitoring
						ConfigUtils.clusterEnableLinkMonitoring(iPropMgr, cObj);
					}
				}

				// IPv6 routes on BOVPN VIF
				if (ConfigUtils.hasVIFIPv6Route(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_BOVPN_VIF_ROUTE_IPV6_TO_OLDER_FIREBOX, null))
						return false;
				}

				// 5. APT
				if (sysObj.getAptGlobalObj() != null)
					sysObj.setAptGlobalObj(null);

				ProxyActionObj[] proxyObjs = (ProxyActionObj[])iPropMgr.getPropList("proxy-action");
				for (ProxyActionObj proxyObj : proxyObjs) {
					proxyObj.setAptEnabledFlag(null);
				}

				// The alarm action named "APT" is deleted along with the global APT object and the
				// per-action APT flags.
				AlarmActionObj alarm = (AlarmActionObj)iPropMgr.getProp("alarm-action", "APT");
				if (alarm != null) {
					iPropMgr.delProp(alarm);
				}

				// 6. DLP custom rule
				if (ConfigUtils.findDLPCustomRuleInDLPSensor(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_DLP_CUSTOM_RULE_TO_OLDER_FIREBOX, null))
						return false;
				}
				// Custom DLP rules are deleted outright, whether or not a sensor referenced them.
				DLPCustomRuleObj[] customRules = (DLPCustomRuleObj[])iPropMgr.getPropList("dlp-custom-rule");
				for (DLPCustomRuleObj customRule : customRules) {
					iPropMgr.delProp(customRule);
				}

				// 7. AP102 Access point
				if (ConfigUtils.findAP102(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_AP102_TO_OLDER_FIREBOX, null))
						return false;
				}

				// 8. Change LEEF format to plain text in log
				if (ConfigUtils.isLeefFormat(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_CHANGE_LEEF_TO_PLAIN_TEXT_IN_LOG, null))
						return false;
				}

				//Reset remote logging flag, otherwise this flag will be shown in Policy Manager.
				sysObj.getLogParam().setRemoteLoggingFlag(false);

				// 9. remove enable tag in gateway and tunnel
				if (ConfigUtils.hasGatewayDisabled(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_ENABLE_TAG_FROM_GATEWAY_AND_TUNNEL, null))
						return false;
				}
				ConfigUtils.removeEnableTagFromGatewatAndTunnel(iPropMgr);

				// remove lock-time from Hotspot
				if (ConfigUtils.isLockTimeUsedInHotspot(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_LOCK_TIME_FROM_HOTSPOT, null))
						return false;
				}
				HotspotObj hotspotObj = (HotspotObj)iPropMgr.getProp("hotspot", "Hotspot");
				// The hotspot lock time is cleared after the callback declines to abort, even if
				// it was never set.
				if (hotspotObj != null && hotspotObj.getCustomPageObj() != null) {
					hotspotObj.getCustomPageObj().setLockTime(null);
				}

				// auto-reconnect (reconnect-every)
				SslVpnObj sslVpnObj = (SslVpnObj)iPropMgr.getProp("sslvpn", "SSL-VPN");
				if (sslVpnObj != null) {
					sslVpnObj.setAutoReconnect(null);
				}

				// Gateway cluster: VLAN router interface of bridge can not be selected as cluster mgmt interface in lower versions
				if (ConfigUtils.isBridgeVlanIntfAsClusterMgmtIntf(iPropMgr)) {
					if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_BRIDGE_VLAN_AS_MGMT_INTF, null))
						return false;
				}
			}
			else
			{
				//Enable SHA algorithm in SSL VPN, need change old one(SHA) to new one(SHA1).
				if (ConfigUtils.findSHAInSSLVPN(iPropMgr))
				{
					if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_CHANGE_SHA_TO_SHA1_IN_SSLVPN, null))
					{
						return false;
					}
					else
					{
						SslVpnObj sslvpnObj = (SslVpnObj)iPropMgr.getProp("sslvpn", "SSL-VPN");
						// The SHA1 change applies only when the SSL-VPN object exists and the
						// callback did not abort.
						if (sslvpnObj!=null)
							sslvpnObj.setHash(SslVpnObj.Hash.SHA1);
					}
				}

				SystemParamsObj systemParam = (SystemParamsObj)iPropMgr.getProp("system-parameters", "");
				Boolean dropin = systemParam.getDropInMode();
				if ( dropin!=null && dropin.booleanValue() )
				{
					if (ConfigUtils.canDisableWirelessClient(iPropMgr) != null)
					{
						if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NOT_SUPPORT_BOVPN_ON_WIRELESS_CLIENT_WHEN_DROP_IN_MODE, null))
							return false;
					}

					boolean hasWirelessIfs = false;
					InterfaceObj[] allIfObjs = (InterfaceObj[]) iPropMgr.getPropList("interface");
					// The first pass only detects an enabled wireless interface, so the callback
					// is asked once. The disabling happens in the second pass.
					for ( InterfaceObj oInf : allIfObjs)
					{
						WirelessIfObj wifi = oInf.getWirelessIfObj();
						if ( wifi != null && wifi.getEnabled())
						{
							hasWirelessIfs = true;
							break;
						}
					}
					if (hasWirelessIfs)
					{
						if (callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_DISABLE_WIRELESS_INTERFACE_WHEN_DROP_IN_MODE, null))
							return false;
						else
						{
							for ( InterfaceObj oInf : allIfObjs)
							{
								WirelessIfObj wifi = oInf.getWirelessIfObj();
								if ( wifi != null && wifi.getEnabled())
								{
									wifi.setEnabled(false);
									// Both the enabled flag and the interface property are
									// changed, so the interface reads as disabled in either place.
									wifi.setIfProp(ConfigConst.IF_PROP_DISABLED);
								}
							}
						}
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				retVal = false;
		}
		return retVal;
	}

	// Rejects settings that a Firebox older than 11.9.1 (other than 11.8.4) cannot read.
	private static boolean validateFeatureCompatibility_11_9_1(IPropertyManager iPropMgr, ValidateFeatureCb callback, String version) {
		boolean retVal = true;
		try {
			// Targets older than 11.9.1 are checked, with one exception: exactly 11.8.4 is not
			// checked.
			if (CatalogReader.compareVersion("11.9.1", version) > 0 && CatalogReader.compareVersion("11.8.4", version) != 0) {
				// Need to make sure the default gateway setting on the external interfaces are on the same subnet
				String[] ifs = ConfigUtils.validateDGforPhyExternalIP(iPropMgr);
				// The names of the offending external interfaces are passed to the callback as its
				// argument.
				if (ifs != null && callback.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_FOR_DEFAULT_GATEWAY_IN_DIFF_SUBNET, ifs))
					retVal = false;	
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				retVal = false;
		}
		return retVal;
	}

	// Removes or rejects settings that a Firebox older than 11.9.3 cannot read:
	//  fault reporting, new DHCP options, modem APN, default wireless names,
	//  wireless thresholds, logon banner and new HTTP header actions.
	private static boolean validateFeatureCompatibility_11_9_3(IPropertyManager iPropMgr, ValidateFeatureCb callback, String version) {
		boolean retVal = true;
		try {
			// For 11.9.3 and later, only the wireless threshold check applies. Everything below
			// runs only for older targets.
			if (CatalogReader.compareVersion("11.9.3", version) <= 0) {
				if (!validateWirelessThresholdFeatureCompatibility(iPropMgr, callback))
					return false;

				return true;
			}

			SystemParamsObj sysObj = (SystemParamsObj)iPropMgr.getProp("system-parameters", "");
			if (sysObj != null)
				sysObj.setFaultReportEnabled(null);
			
			//For any DHCP options on eth interface
			if (!warnAndRemoveNewDHCPOptions(iPropMgr, callback, sysObj))
				return false;
			
			//Remove APN in modem object
			if (ConfigUtils.isApnForModemConfigured(iPropMgr)) {
				if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.INFO_REMOVE_APN_IN_MODEM, null))
					return false;
			}

			SystemParamsObj modemSysObj = (SystemParamsObj)iPropMgr.getProp("system-parameters", "");
			if(modemSysObj!=null && modemSysObj.getModemObj()!=null)
				modemSysObj.getModemObj().setApn(null);
			
			//For multiple default wireless networks
			if(ConfigUtils.isSupportWirelessAccessPointVersion11_9(iPropMgr))
			{
				if(!validateWirelessDefaultNameConflict(iPropMgr, callback))
					return false;
			}
			
			// 2346 is used for both values only when no radio settings exist. Otherwise the global
			// radio settings supply them.
			int defaultWirelessThreshold = 2346, defaultWirelessRtsThreshold = 2346;
			
			if(sysObj!=null && sysObj.getRadioSettingsObj()!=null){
				defaultWirelessThreshold = sysObj.getRadioSettingsObj().getThreshold();
				defaultWirelessRtsThreshold = sysObj.getRadioSettingsObj().getRtsThreshold();
			}			
			InterfaceObj[] ifObjs = (InterfaceObj[]) iPropMgr.getPropList("interface");
			for (int i = 0; i < ifObjs.length; i++)
			{
				InterfaceObj ifObj = ifObjs[i];
				// Only interfaces whose own threshold is null are filled. The RTS threshold is
				// overwritten at the same time, even if it was already set.
				if(ifObj.getWirelessIfObj()!=null && ifObj.getWirelessIfObj().getThreshold()==null){
					ifObj.getWirelessIfObj().setThreshold(defaultWirelessThreshold);
					ifObj.getWirelessIfObj().setRtsThreshold(defaultWirelessRtsThreshold);
				}
			}
			
			// Logon banner
			LogonBannerObj logonBannerObj = (LogonBannerObj)iPropMgr.getProp("logon-banner", "");
			if (logonBannerObj != null && logonBannerObj.isEnableDisclaimer() ) {
				// If the callback declines to abort, the whole logon banner object is deleted, not
				// only the disclaimer.
				if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.WARN_NO_SUPPORT_FOR_LOGON_BANNER, null))
					return false;
				else
					iPropMgr.delProp(logonBannerObj);
			}

			// New header actions in HTTP proxy actions are not supported by older versions
			String firstPlaybookWithNewAct = ConfigUtils.hasNewActionsInHeaderOfHTTPProxyActs(iPropMgr);
			// A null or empty name means no proxy action uses the new header actions.
			if (firstPlaybookWithNewAct != null && firstPlaybookWithNewAct.length() > 0) {
				if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_FOR_NEW_HEADER_ACTIONS, firstPlaybookWithNewAct))
					return false;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				retVal = false;
		}
		return retVal;
	}

	// Removes or rejects settings that a Firebox older than 11.9.4 cannot read:
	//	hotspot: Authentication mode, no-passcode mode, no-max-guest
	//	proxy-action: wbDPI, inspection action, FTP expires, SSLv3
	//	system-param: algnat
	//	BOVPN VIF gateway interfaces
	// For 11.9.4 and later, converts the bypass lists of HTTPS proxy actions when needed.
	private static boolean validateFeatureCompatibility_11_9_4(IPropertyManager iPropMgr, ValidateFeatureCb callback, String version) {
		boolean retVal = true;
		try {
			// For 11.9.4 and later, nothing is removed. The bypass lists are converted only when
			// needToDoSNIConversion says so.
			if (CatalogReader.compareVersion("11.9.4", version) <= 0) {
				if (needToDoSNIConversion(iPropMgr)) {
					ConfigUtils.convertBypassListOfHTTPSProxyActions(iPropMgr);
				}
				return true;
			}

			HotspotObj hsObj = (HotspotObj)iPropMgr.getProp("hotspot", "Hotspot");
			if (hsObj != null  && hsObj.getCustomPageObj() != null) {
				hsObj.getCustomPageObj().setAuthMode(null);
				hsObj.getCustomPageObj().setPasscodeMode(null);
				hsObj.getCustomPageObj().setMaxGuestNum(null);
			}

			SystemParamsObj sysObj = (SystemParamsObj)iPropMgr.getProp("system-parameters", "");
			// sysObj is not null-checked here. If it is null, the catch block reports
			// ERROR_SILENT.
			sysObj.getSNMPParam().setAlgNat(null);

			IKEPolicyObj gwIPObj;
			gwIPObj = ConfigUtils.validateUnsupportBovpnVIFGWInterface(iPropMgr);
			if (gwIPObj != null) {
				if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_BOVPN_VIF_GATEWAY_INTERFACE, gwIPObj.getName()))
					return false;
			}

			// Inspection actions are checked before the other proxy action settings.
			String firstPlaybookWithInspectionAction = ConfigUtils.hasInspectionActionInHTTPSProxyActions(iPropMgr);
			if (firstPlaybookWithInspectionAction != null && firstPlaybookWithInspectionAction.length() > 0) {
				if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_FOR_INSPECT_ACTION, firstPlaybookWithInspectionAction))
					return false;
			}

			// wbDPI
			ProxyActionObj[] httpsProxyActs = (ProxyActionObj[])iPropMgr.getPropList("proxy-action");
			for (ProxyActionObj httpsProxyAct : httpsProxyActs) {
				if (httpsProxyAct instanceof HttpsProxyActionObj) {
					// Predefined HTTPS actions keep their wbDPI value; only user-defined ones are
					// cleared.
					if (!httpsProxyAct.isPredefined()) {
						HttpsProxyActionObj httpsObj = (HttpsProxyActionObj)httpsProxyAct;
						httpsObj.setWbDPI(null);
					}
				}
			}

			// FTP proxy action expires
			ProxyActionObj[] proxyActions = (ProxyActionObj[])iPropMgr.getPropList("proxy-action");
			for(ProxyActionObj httpsProxyAct : proxyActions) {
				// Despite the variable name, this loop changes FTP proxy actions only.
				if (httpsProxyAct instanceof FtpProxyActionObj) {
					FtpProxyActionObj ftpObj = (FtpProxyActionObj) httpsProxyAct;
					ftpObj.getGeneralLimitsCategoryObj().setExpires(null);
				}
			}

			String firstPlaybookWithSSLV3Action = ConfigUtils.hasEnableSSLv3OnlyInHTTPSOrSMTPProxyActions(iPropMgr);
			if (firstPlaybookWithSSLV3Action != null && firstPlaybookWithSSLV3Action.length() > 0) {
				if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_SSLV3_FOR_ACTION, firstPlaybookWithSSLV3Action))
					return false;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				retVal = false;
		}
		return retVal;
	}

	// Removes settings that a Firebox older than 11.9.5 cannot read.
	private static boolean validateFeatureCompatibility_11_9_5(IPropertyManager iPropMgr, ValidateFeatureCb callback, String version) {
		boolean retVal = true;
		try {
			// Targets older than 11.9.5 lose TCP MTU probing without any callback.
			if (CatalogReader.compareVersion("11.9.5", version) > 0) {
				// remove tcp-mtu-probing
				SystemParamsObj sysObj = (SystemParamsObj)iPropMgr.getProp("system-parameters", "");
				if (sysObj != null) {
					sysObj.setTcpMtuProbing(null);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			if (callback.handleConfigUpdate (ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
				retVal = false;
		}
		return retVal;
	}

	// SNI in policy
	private static boolean needToDoSNIConversion(IPropertyManager iPropMgr) {
		boolean needed = false;

		// FIRST: any playbook with DPI inspection?
		final String firstPlaybookWithInspectionAction = ConfigUtils.hasInspectionActionInHTTPSProxyActions(iPropMgr);
		// If any HTTPS action already uses inspection actions, no conversion is done, whatever the
		// bypass lists contain.
		if (firstPlaybookWithInspectionAction != null && firstPlaybookWithInspectionAction.length() > 0) {
			// yes, inspections are defined - no need to convert bypass lists
			return false;
		}

		// SECOND: any playbook with exception (bypass) list?
		final ProxyActionObj[] proxyActions = (ProxyActionObj[])iPropMgr.getPropList("proxy-action");
		for (int i = 0; i < proxyActions.length; i++) {
			final ProxyActionObj playbook = proxyActions[i];
			// Conversion is needed only for a user-defined HTTPS action that has DPI enabled and
			// at least one bypass entry.
			if (playbook instanceof HttpsProxyActionObj && !playbook.isPredefined()) {
				HttpsProxyActionObj httpsProxyAction = (HttpsProxyActionObj)playbook;
				if (httpsProxyAction.isDPIEnabled()) {
					if (httpsProxyAction.getBypassList().size() > 0) {
						return true;
					}
				}
			}
		}
		return needed;
	}

}
