package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.util.CommonUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Each check below edits the configuration held by propman in place so it fits firmware older than
 * a given version. Some setters take null to drop a field.
 */
public class ConfigValidationUtils {
	static Logger logger = Logger.getLogger(ConfigValidationUtils.class);

	private static boolean validateFeatureCompatibility_11_7_3(IPropertyManager propman, ValidateFeatureCb eh, String firmwareversion) {
		boolean ret = true;
		try {
			boolean gostSupported = CommonUtils.checkSupportGOST(propman);
			int cmpVal= CatalogReader.compareVersion("11.7.3", firmwareversion);
			// A positive result is taken to mean the target firmware is older than 11.7.3, so
			// downgrade cleanup runs. Otherwise only the GOST feature-key check applies.
			if (cmpVal > 0) { //newer version now; target firmware is older version
				SystemParamsObj systemParamsObj = (SystemParamsObj)propman.getProp("system-parameters", "");
				
				if (systemParamsObj != null) {
					systemParamsObj.setPhoneHomeEnabled(null);
					ModemObj rt = systemParamsObj.getModemObj();
					if (rt != null && rt.getEnabled3g4g() != null) {
						if(rt.isEnabled() && rt.getEnabled3g4g()) {
							// A true result from the callback aborts the save. A false result lets
							// the downgrade continue, and the same pattern holds for every
							// handleConfigUpdate call in this class.
							if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_MODEM_ENABLE_3G4G_TO_OLDER_FIREBOX, null)) {
								return false;
							}
						} else {
							//clean this config and add back default, this can avoid conflict when downgrade to older version
							rt.setEnabled3g4g(null);
							rt.setBaudRate(115200);
						}
					}
				}

				if (systemParamsObj != null && systemParamsObj.getLogParam() != null) {
					systemParamsObj.getLogParam().getRemoteLoggingObj().getRemoteLoggingList()[0]
							.setServerPort(null);
				}
				
				GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj)propman.getProp("gateway-wireless-controller", "");
				if (gwcObj != null) {
					if (gwcObj.getGlobalSettingsObj() != null && 
							gwcObj.getGlobalSettingsObj().getAllowedMacList() != null &&
							gwcObj.getGlobalSettingsObj().getAllowedMacList().size() > 0) {

						if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_GWC_ALLOWED_MAC_ADDRESSES, null)) {
							return false;
						}
						//still clean if continue
						gwcObj.getGlobalSettingsObj().setAllowedMacList(null);
					}
					
					//GWC SSID isolation and MAC access control
					if (gwcObj.getSsidList() != null && gwcObj.getSsidList().size() > 0) {
						for (SsidObj ssid : gwcObj.getSsids()) {
							ssid.setSsidIsolate(null);
							// Only a MAC ACL value of 2 is rewritten to 0. Other values are
							// written unchanged.
							if (ssid.getMacAcl() == 2) {
								ssid.setMacAcl(0);
							}
						}
					}
				}
				
				if (containGOSTAlgm(propman)) {
					if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_GOST_TO_OLDER_FIREBOX, null)) {
						return false;
					}
				}

				//remove GWC log trace
				ArrayList traceList = systemParamsObj.getTraceParamsList();
				TraceParamObj obj = new TraceParamObj("GWC");
				// List.remove(Object) drops only the first match, so this loops until every "GWC"
				// entry is gone. The trace lists below remove at most one entry per name.
				while (true) {
					boolean removed = traceList.remove(obj);
					if (!removed) {
						break;
					}
				}
			} else {
				// The target is 11.7.3 or later here, so GOST algorithms are rejected only when
				// the feature check fails. Setting ret instead of returning gives the same result
				// because nothing follows.
				if (!gostSupported && containGOSTAlgm(propman)) {
					if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_GOST_WITHOUT_FEATURE_KEY, null)) {
						ret = false;
					}
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			// Any Throwable, including a runtime error from the casts above, is logged and
			// reported as ERROR_SILENT. The method still returns true unless the callback returns
			// true.
			if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { //just report error
				ret = false;
			}
		}

		return ret;
	}
	
	/**
	 * For targets older than 11.7.4, this removes the DHCP TFTP server name option. Any error is
	 * reported silently.
	 */
	private static boolean validateFeatureCompatibility_11_7_4(IPropertyManager propman, ValidateFeatureCb eh, String firmwareversion) {
		boolean ret = true;
		try {
			int cmpVal= CatalogReader.compareVersion("11.7.4", firmwareversion);
			if (cmpVal > 0) { //newer version now; target firmware is older version
				SystemParamsObj systemParamsObj = (SystemParamsObj)propman.getProp("system-parameters", "");
				//remove dhcp server options TFTP Server name, which isn't supported in older version
				removeDHCPOptionTFTPServerName(propman, systemParamsObj);
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { //just report error
				ret = false;
			}
		}
		
		return ret;
	}

	/**
	 * For targets older than 11.8, this rejects or strips features in order. It returns false as
	 * soon as the callback asks to stop, which can leave earlier edits applied.
	 */
	private static boolean validateFeatureCompatibility_11_8(IPropertyManager propman, ValidateFeatureCb eh, String firmwareversion, String modelName) {
		boolean ret = true;
		try {
			int cmpVal= CatalogReader.compareVersion("11.8", firmwareversion);
			if (cmpVal > 0) {  // check if the current firmware GT the target older version
				SystemParamsObj systemParamsObj = (SystemParamsObj)propman.getProp("system-parameters", "");
				// The cast requires propman to be a VPMPropertyManager. Any other type throws here
				// and ends up in the catch below as a silent error.
				boolean containSHA2 = ConfigUtils.containSHA2InIPSecOrIke(propman, ((VPMPropertyManager)propman).getWriteSkipIpsecProposalList());
				if (containSHA2) {
					if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_SHA2_TO_OLDER_FIREBOX, null)) {
						return false;
					}
				}
				
				// FireCluster members: a member with only a management IPv6 address can't be saved; otherwise drop the IPv6 addresses
				if (systemParamsObj.getFireClusterObj() != null && systemParamsObj.getFireClusterObj().getEnabled()) {
					Vector memList = systemParamsObj.getFireClusterObj().getMemberList();
					for (Iterator mitr = memList.iterator(); mitr.hasNext(); ) {
						FireClusterObj.Member mem = (FireClusterObj.Member)mitr.next();
						// This check runs over every member before the second loop clears ManIP6.
						// Swapping the two loops would empty the IPv6 addresses first, so a member
						// with only an IPv6 management address would never be reported.
						if (mem.getManIP().isEmpty() && !mem.getManIP6().isEmpty()) { //manIP is required in older firmware
							if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_FIRECLUSTER_WITH_MAN_IPV6_TO_OLDER_FIREBOX, null)) {
								return false; //stop, wait for user to fix this
							}
						}
					}
					
					// These members are reached only if none was stopped above. Every member then
					// loses its IPv6 management address, including members that also have an IPv4
					// one.
					systemParamsObj.getFireClusterObj().setHAAutoAddressEnabled(null);
					for (Iterator mitr = memList.iterator(); mitr.hasNext(); ) {
						FireClusterObj.Member mem = (FireClusterObj.Member)mitr.next();
						mem.setManIP6(""); //remove ipv6 address
					}
				}
				
				if (!validateDLPFeatureCompatibility(propman, eh)) {
					return false;
				}
				
				SslVpnObj sslvpnObj = (SslVpnObj)propman.getProp("sslvpn", "SSL-VPN");
				if(sslvpnObj != null) {
					//remember login IPs
					sslvpnObj.setAllowSSLClientRememberConn(null);
				}
				//IKEPolicy with virtual interface
				if (IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(propman).size() > 0 ) {
					//Message box asks user to fix or really wants to downgrade
					if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_BOVPN_VIRTUAL_INTERFACE, null)) {
						//User click back to edit, or no to direct downgrade, no reset virtual interface here.
						return false;
					}
				}
				
				InterfaceObj[] allIfObjList = (InterfaceObj[])propman.getPropList("interface");

				if(systemParamsObj != null) {
					systemParamsObj.setDelVpnRouteIfTunnelDown(null);
				}
				
				for (InterfaceObj ifObj : allIfObjList) {
					InterfaceObj.Item[] items = ifObj.getItems();
					for (InterfaceObj.Item item : items) {
						if (item.getType().equals("Physical")) {

							PhysicalIfObj physicalIfObj = ifObj.getPhysicalIfObj();
							if (physicalIfObj == null) continue;

							IPv6IfObj ipv6IfObj = physicalIfObj.getIPv6If();
							if (ipv6IfObj != null) {
								//check DAD of IPv6
								if (ipv6IfObj.getDadTransmit() == 0) {
									if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_IPV6_ZERO_DAD_TO_OLDER_FIREBOX, null)) {
										return false;
									}
								}

								// The warning fires for a DHCPv6 server of any type other than
								// "Disable", or for an enabled DHCPv6 client on the external
								// settings.
								if ((ipv6IfObj.getDHCPv6Server() != null &&	!ipv6IfObj.getDHCPv6Server().getServerType().equals("Disable")) ||
										(ipv6IfObj.getExternalIf() != null && ipv6IfObj.getExternalIf().getDHCPv6Client() != null && ipv6IfObj.getExternalIf().getDHCPv6Client().isEnabled())
								) {
									if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_DHCPV6_TO_OLDER_FIREBOX, null)) {
										return false;
									}
								}
								// The DHCPv6 server is dropped whether or not the callback was
								// shown. The RA managed and other-config flags are turned off as
								// well.
								ipv6IfObj.setDHCPv6Server(null);

								if(ipv6IfObj.getAdvertConf() != null) {
									ipv6IfObj.getAdvertConf().setAdvertManagedFlag(false); //RADVD
									ipv6IfObj.getAdvertConf().setAdvertOtherConfigFlag(false); //RADVD
								}
							}
						}
					}
				}


				if(!validateSecPPoEFeatureCompatibility(propman, allIfObjList, eh))
					return false;
				
				
				SslClientObj[] sslClients = (SslClientObj[])propman.getPropList("ssl-client");
				if (sslClients != null && sslClients.length > 0) {
					//clean all VPN SSL Clients
					if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_BOVPN_OVER_SSL, null)) {
						//User click back to edit, or no to direct downgrade
						return false;
					}

					// The SSL client objects are deleted only after the user agrees to continue
					// without them.
					propman.deleteDVCPObjects(sslClients);
				}
				
				//GWC: reset management VLAN and radio settings
				GatewayWirelessControllerObj gwcObj = (GatewayWirelessControllerObj)propman.getProp("gateway-wireless-controller", "");
				if (gwcObj != null) {
					if (gwcObj.getGlobalSettingsObj() != null) {
						//reset field
						gwcObj.getGlobalSettingsObj().setEnableMgmtVlan(null);
						gwcObj.getGlobalSettingsObj().setMgmtVlanId(null);
					}
					for (AccessPointObj apObj : gwcObj.getAccessPoints()) {
						//reset field
						apObj.setEnableMgmtVlan(null);
						apObj.setMgmtVlanId(null);
						if (apObj.getRadio1() != null) {
							//reset field
							apObj.getRadio1().setChanel(0);//default 0 
							apObj.getRadio1().setRate(null);
						}

						if (apObj.getRadio2() != null) {
							apObj.getRadio2().setChanel(0);
							apObj.getRadio2().setRate(null);
						}
					}
				}
				

				//clean YouTube for Schools and header value in HTTP proxy actions
				ProxyActionObj[] proxyActions = (ProxyActionObj[])propman.getPropList("proxy-action");
				for (ProxyActionObj proxy : proxyActions) {
					if (proxy.getType().equals("HTTP")) {
						((HttpProxyActionObj) proxy).setYoutubeForSchoolsEnabled(null);
						((HttpProxyActionObj) proxy).setHeaderValue(null);
					}
				}
				
				// A value of -1 clears this setting so it is not written for the older firmware.
				systemParamsObj.setFlushConnections(-1); //clean this config as older box not support
				
				//MulticastObj->bridge & vlan interface
				if (systemParamsObj.getMulticastObj() != null) {
					for (InterfaceObj ifObj : allIfObjList) {
						if (ifObj.getBridgeIfObj() != null || ifObj.getVLANIfObj() != null) {
							if (ConfigUtils.isInterfaceUsedByMulticastRoute(propman, ifObj.getName()) != null) {
								if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_MULTICAST_BRIDGE_VLAN_INTERFACE, null)) {
									return false;
								}
							}
						}
					}
				}
				
				//remove log traces: Static Interface, Link Monitor, GRE, Network Diagnostics
				ArrayList traceList = systemParamsObj.getTraceParamsList();
				TraceParamObj obj = new TraceParamObj("Static Interface");
				traceList.remove(obj);
				obj = new TraceParamObj("Link Monitor");
				traceList.remove(obj);
				obj = new TraceParamObj("GRE");
				traceList.remove(obj);
				obj = new TraceParamObj("Network Diagnostics");
				traceList.remove(obj);
			} else {
				//check whether the model supports SHA2 used in IPSec or IKE
				ArrayList skipProposalList = ((VPMPropertyManager)propman).getWriteSkipIpsecProposalList();
				
				boolean sha2Enabled = ModelInfo.supportsSHA2(modelName);
				// For targets at or after 11.8, SHA2 is refused only when the model does not
				// support it.
				if (!sha2Enabled && ConfigUtils.containSHA2InIPSecOrIke(propman, skipProposalList)) {
					if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_SHA2_TO_PLATFORM, null)) {
						return false;
					}
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { //just report error
				ret = false;
			}
		}
		
		return ret;
	}
	
	/**
	 * For targets older than 11.8.1, this clears VLAN secondary networks, PPPoE static IP
	 * enforcement, user case sensitivity and SSL-compliant traffic, and it rewrites DH group 30.
	 */
	private static boolean validateFeatureCompatibility_11_8_1(IPropertyManager propman, ValidateFeatureCb eh, String firmwareversion) {
		// This stays false if the version compare throws, so in that case the ath1/ath2 bridge
		// check below still runs.
		boolean is119OrLater = false; //target firmware is 11.9 or later
		try {
			int cmpVal= CatalogReader.compareVersion("11.9", firmwareversion);
			is119OrLater = (cmpVal <= 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		boolean ret = true;
		try {
			int cmpVal= CatalogReader.compareVersion("11.8.1", firmwareversion);
			if (cmpVal > 0) {
				InterfaceObj[] ifObjList = (InterfaceObj[])propman.getPropList("interface");
				 
				// Slot 0 is the keep-going flag and slot 1 is carried from one interface to the
				// next. Slot 1 starts as is114Mode(), and each call's result replaces the whole
				// array.
				boolean[] objInfo = new boolean[2];
				objInfo[0] = true;
				objInfo[1] = false;
				
				// is114Mode() seeds the value passed to the first validateDHCPForceRenewUsage
				// call.
				if (((VPMPropertyManager)propman).is114Mode()) {
					objInfo[1] = true;
				}
				
				for (InterfaceObj ifObj : ifObjList) {
					
					for (InterfaceObj.Item item : ifObj.getItems()) {

						if (item.getType().equals("VLAN")) {
							//clear VLAN secondary networks
							((VLANIfObj)item.getItemObj()).clearSecIPList();
						}
						
						validatePppoeEnforceStaticIPSetting(item);
					}
					
					//DHCP Force Renew IP
					objInfo = validateDHCPForceRenewUsage( ifObj, eh, objInfo[1]);
					// Stop at the first interface whose DHCP force-renew check says not to
					// continue. Interfaces already visited have had their VLAN and PPPoE settings
					// changed.
					if (objInfo[0] == false) {
						return false;
					}
				}
				
				if (is119OrLater==false) {
					//check that the wireless interfaces ath1 and ath2 don't bridge to the same interface
					InterfaceObj[] wirelessIfObjList = (InterfaceObj[])propman.getPropList("interface");
					InterfaceObj ca_intf = ConfigUtils.locateWirelessIfObjfromIfDevName(wirelessIfObjList, "ath1");
					InterfaceObj ca1_intf = ConfigUtils.locateWirelessIfObjfromIfDevName(wirelessIfObjList, "ath2");

					if (ca_intf != null && ca_intf.getWirelessIfObj() != null && ca_intf.getWirelessIfObj().isEnable()
							&& ca1_intf != null && ca1_intf.getWirelessIfObj() != null && ca1_intf.getWirelessIfObj().isEnable() ) {
						String bridgeName1 = ca_intf.getWirelessIfObj().getBridgeToIf();
						String bridgeName2 = ca1_intf.getWirelessIfObj().getBridgeToIf();
						// This reports only when both ath1 and ath2 are enabled and bridge to the
						// same non-null interface name.
						if (bridgeName1  != null && bridgeName1.equals(bridgeName2) && 
								eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_APS_BRIDGE_SAME_INTERFACE_TO_OLDER_FIREBOX, null)) {
							return false;
						}
					}
				}
				
				//clear user name case sensitivity
				SystemParamsObj systemParamsObj = (SystemParamsObj)propman.getProp("system-parameters", "");
				systemParamsObj.setUserCaseSensitivity(null);
				
				if (!validateSNATOptionalOrCustomInterfacesUsage(propman, ifObjList, eh)) {
					return false;
				}
				
				//clear Allow SSL Compliant Traffic in HTTPS proxy actions
				ProxyActionObj[] proxyActions = (ProxyActionObj[])propman.getPropList("proxy-action");
				for (ProxyActionObj proxy : proxyActions) {
					if (proxy instanceof HttpsProxyActionObj) {
						((HttpsProxyActionObj)proxy).setAllowSSLCompliantTraffic(null);
					}
				}
				
				//IPSecAction: replace DH group 30 with group 2
				IPSecActionObj[] ipsecActionObjectList = (IPSecActionObj[])propman.getPropList("ipsec-action");
				// Any IPSec action using DH group 30 is switched to group 2. Other groups are left
				// as they are.
				final int izeIPSecAction = Integer.parseInt("30");
				for (IPSecActionObj ipsecAction : ipsecActionObjectList) {
					if (ipsecAction.getDhGroup() == izeIPSecAction) {
						ipsecAction.setDhGroup(Integer.parseInt("2"));
					}
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { //just report error
				ret = false;
			}
		}
		
		return ret;
	}

	/**
	 * For targets older than 11.8.3, this only reports a radio mode of 7 and does not change it.
	 */
	private static boolean validateFeatureCompatibility_11_8_3(IPropertyManager propman, ValidateFeatureCb eh, String firmwareversion) {
		boolean ret = true;
		try {
			int cmpVal= CatalogReader.compareVersion("11.8.3", firmwareversion);
			if (cmpVal > 0) {
				//SystemParamsObj->wirelessMode
				SystemParamsObj systemParamsObj = (SystemParamsObj)propman.getProp("system-parameters", "");

				WirelessRadioSettingsObj wirelessRadioSettings = systemParamsObj.getRadioSettingsObj();
				if (wirelessRadioSettings != null && 
					wirelessRadioSettings.getMode() == 7) {
					// Unlike the other checks, this one hands the radio settings object to the
					// callback along with the result.
					if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_WIRELESS_MODE_NG_TO_OLDER_FIREBOX, wirelessRadioSettings)) {
						return false;
					}
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			if (eh.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null)) { //just report error
				ret = false;
			}
		}
		
		return ret;
	}
}
