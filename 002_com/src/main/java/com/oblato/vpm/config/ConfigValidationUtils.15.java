package com.oblato.vpm.config;

import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.BridgeProtocolsObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

public class ConfigValidationUtils {
	static Logger logger = Logger.getLogger(ConfigValidationUtils.class);

	/**
	 * The result is never null. It is empty when clientless VPN is missing or disabled.
	 * resizeMethod must not be null.
	 */
	private static ArrayList<AppGroupObj.RDPAppObj> getRDPAppByResizeMethod(IPropertyManager pm, String resizeMethod) {
		ClientlessVpnObj cvpn = (ClientlessVpnObj) pm.getProp("clientless-vpn", "");
		ArrayList<AppGroupObj.RDPAppObj> result = new ArrayList<>();
		if (cvpn != null && cvpn.getEnabled()) {
			for (AppGroupObj grp : cvpn.getAppGroupList()) {
				for (AppGroupObj.AppObj app : grp.getAppList()) {
					// type 1 is an RDP application
					if (app.getType() == 1) {
						// The type check above makes this cast valid.
						AppGroupObj.RDPAppObj rdp = (AppGroupObj.RDPAppObj) app;
						if (resizeMethod.equals(rdp.getResizeMethod())) {
							result.add(rdp);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * The flag is cleared on the manager and then in the stored config. pm must be a
	 * VPMPropertyManager.
	 */
	private static void removeSourcePortFilter(IPropertyManager pm) {
		((VPMPropertyManager)pm).setSourcePortFilterFlag(false);
		ConfigUtils.removeSourcePortFilterFlag(pm);
	}

	private static void removeSdWanActions(IPropertyManager pm) {
		((VPMPropertyManager)pm).setWriteSdWanActionsFlag(false);
	}

	/**
	 * Policies whose property is 32 are ignored. The result is true if any other policy has an
	 * SD-WAN action.
	 */
	private static boolean policiesUsingSdWanActions(IPropertyManager pm) {
		Stream<ServiceIconObj> policyStream = Arrays.stream((ServiceIconObj[]) pm.getPropList("service-icon"));
		boolean sdWanActionsFound = policyStream
			.filter(s -> !(s.getProperty() == 32))
			.collect(Collectors.toList())
			.stream()
			.filter(o -> !(o.getSdWanAction() == null))
			.findFirst().isPresent();
		return sdWanActionsFound;

	}

	/**
	 * This is true as soon as any policy has a non-empty policy-routing entry.
	 */
	private static boolean policiesUsingPbr(IPropertyManager pm) {
		ServiceIconObj[] policies = (ServiceIconObj[]) pm.getPropList("service-icon");
		for(ServiceIconObj policy : policies) {
			if (!policy.getPolicyRouting().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private static List<String> convertLinkMonitorTargets(IPropertyManager pm) {
		return ConfigUtils.convertLinkMonitorTargets(pm);
	}

	/**
	 * A probe interval of -1 means unset. It defaults to 5 when SD-WAN is enabled and to 15
	 * otherwise. Intervals already set are kept. The method does nothing without a monitor config
	 * or a monitor list.
	 */
	private static void validateLinkMonitors(IPropertyManager pm, boolean enableSdWan) {
		SystemParamsObj sysparm = (SystemParamsObj) pm.getProp("system-parameters", "");
		MonitorDConfObj mdo = sysparm.getMonitorDConfObj();
		if (mdo == null) {
			return;
		}
		LinkMonitorObj[] linkMonitors = mdo.getLinkMonitors();
		if (linkMonitors == null) {
			return;
		}
		for(LinkMonitorObj lmo : linkMonitors) {
			if (lmo.getProbeInterval() == -1) {
				if (enableSdWan) {
					lmo.setProbeInterval(5);
				} else {
					lmo.setProbeInterval(15);
				}
			}
		}
	}

	/**
	 * Any non-empty result counts as SNAT using loopback.
	 */
	private static boolean isSnatUsingLoopback(IPropertyManager pm) {
		String useLoopbackNatSNAT = ConfigUtils.isStaticNatUsingLoopback(pm);
		return (useLoopbackNatSNAT != null && !useLoopbackNatSNAT.isEmpty());
	}

	/**
	 * This also rewrites data. Disabled SSL VPN clients and servers that use GCM are switched to
	 * SHA1 and AES-256-CBC. A true result returns early, so items not yet visited keep their GCM
	 * settings.
	 */
	public static boolean isGCMProposalUsed(IPropertyManager pm) {
		// check the ipsec actions for gcm proposals
		IPSecActionObj ipsecActions[] = (IPSecActionObj[])pm.getPropList("ipsec-action");
		if (ipsecActions != null) {
			for (IPSecActionObj action : ipsecActions) {
				if (action != null && action.isGCMIPSecActionObj(pm))
					return true;
			}
		}

		// check the ssl vpn clients for gcm proposals
		SslClientObj sslVpnClients[] = (SslClientObj[])pm.getPropList("ssl-client");
		if (sslVpnClients != null) {
			for (SslClientObj sslVpnClient : sslVpnClients) {
				if (sslVpnClient != null && sslVpnClient.isGcmSslClientObj()) {
					if (sslVpnClient.getEnabled())
						return true;
					else {
						sslVpnClient.setHash(SslClientObj.Hash.SHA1);
						sslVpnClient.setCipher(SslClientObj.Cipher.AES_256_CBC);
					}
				}
			}
		}

		// check the ssl vpn servers for gcm proposals
		SslVpnObj sslVpnServers[] = (SslVpnObj[])pm.getPropList("sslvpn");
		if (sslVpnServers != null) {
			for (SslVpnObj sslVpnServer : sslVpnServers) {
				if (sslVpnServer != null && sslVpnServer.isGcmSslVpnObj()) {
					if (sslVpnServer.isEnabled())
						return true;
					else {
						sslVpnServer.setHash(SslVpnObj.Hash.SHA1);
						sslVpnServer.setCipher(SslVpnObj.Cipher.AES_256_CBC);
					}

				}
			}
		}

		// check the ipsec proposals for gcm proposals
		IPSecProposalObj ipsecProposals[] = (IPSecProposalObj[])pm.getPropList("ipsec-proposal");
		// Predefined proposals are not counted, only user-defined ones.
		if (ipsecProposals != null) {
			for (IPSecProposalObj proposal : ipsecProposals) {
				if (proposal != null && !proposal.isPredefined() && proposal.isGcmProposal())
					return true;
			}
		}

		return false;
	}

	public static boolean isSecondaryIPAddressUsedForVPN(IPropertyManager pm){
		IKEPolicyObj ikeGateways[] = (IKEPolicyObj[]) pm.getPropList("ike-policy");
		if(ikeGateways != null) {
			for (IKEPolicyObj gateway : ikeGateways) {
				if (gateway != null && gateway.isSecondaryIpAddressUsed()) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isGCMTransformUsed(IPropertyManager pm) {
		IKEActionObj ikeActions[] = (IKEActionObj[])pm.getPropList("ike-action");
		if (ikeActions != null) {
			for (IKEActionObj ikeAction : ikeActions) {
				if (ikeAction != null && ikeAction.isGcmIKEActionObj())
					return true;
			}
		}
		return false;
	}

	public static boolean isDFOrPMTUEnabledForIkeGateway(IPropertyManager pm){
		IKEPolicyObj ikeGateways[] = (IKEPolicyObj[]) pm.getPropList("ike-policy");
		// This stops at the first gateway with DF or PMTU enabled.
		for(IKEPolicyObj policyObj : ikeGateways){
			if(policyObj.isDFEnabled() || policyObj.isPMTUEnabled() ) return true;
		}
		return false;
		}

	private static boolean checkForPolicyGeoLocationNotGlobal (IPropertyManager pm) {
		return ConfigUtils.checkForPolicyGeoLocationNotGlobal(pm);
	}

	/**
	 * Only the first present item kind is checked for each interface. Physical and wireless items
	 * must be enabled, while VLAN, bridge and link-aggregation items need not be. In each case
	 * only custom, optional and trusted interfaces qualify. Their DHCP server loses its gateway
	 * IP, which is the DHCP router option (option 3).
	 */
	private static void clearDhcpOption3Usage(IPropertyManager pm) {
		InterfaceObj[] intfs = (InterfaceObj[]) pm.getPropList("interface");
		for (InterfaceObj intf : intfs) {
			DHCPserverObj dhcps = null;
			if (intf.getPhysicalIfObj() != null &&
					intf.getPhysicalIfObj().getEnabled()) {
				if (intf.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ||
						intf.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
						intf.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
					dhcps = intf.getPhysicalIfObj().getDHCPserverObj();
				}
			} else if (intf.getWirelessIfObj() != null &&
					intf.getWirelessIfObj().getEnabled()) {
				if (intf.getWirelessIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ||
						intf.getWirelessIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
						intf.getWirelessIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
					dhcps = intf.getWirelessIfObj().getDHCPserverObj();
				}
			} else if (intf.getVLANIfObj() != null) {
				if (intf.getVLANIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ||
						intf.getVLANIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
						intf.getVLANIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
					dhcps =  intf.getVLANIfObj().getDHCPServer();
				}
			} else if (intf.getBridgeIfObj() != null) {
				if (intf.getBridgeIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ||
						intf.getBridgeIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
						intf.getBridgeIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
					dhcps = intf.getBridgeIfObj().getDHCPServer();
				}
			} else if (intf.getLAIfObj() != null) {
				if (intf.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) ||
						intf.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
						intf.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)  ) {
					dhcps = intf.getLAIfObj().getDHCPServer();
				}
			}
			if (dhcps != null) {
				if (dhcps.getGatewayIp() != null)
					dhcps.setGatewayIp(null);
			}
		}
	}

	private static String checkForDhcpOption3(IPropertyManager pm) {
		return ConfigUtils.checkForDhcpOption3(pm);
	}

	private static boolean checkForInvalidDdns(IPropertyManager pm, SystemParamsObj sysparm) {
		return ConfigUtils.checkForInvalidDdns(pm, sysparm);
	}

	private static boolean checkForCloudflareDdns(IPropertyManager pm, SystemParamsObj sysparm) {
		return ConfigUtils.checkForCloudflareDdns(pm, sysparm);
	}

	/**
	 * This counts only while FireCluster is enabled. Any physical interface with MAC override then
	 * makes the result true.
	 */
	private static boolean checkMacOverride(IPropertyManager pm, SystemParamsObj sysparm) {
		FireClusterObj fco = sysparm.getFireClusterObj();
		if (fco == null || !fco.getEnabled())
			return false;

		// look for a physical interface with MAC override enabled
		InterfaceObj[] intfs = (InterfaceObj[]) pm.getPropList("interface");
		for (InterfaceObj intf : intfs) {
			PhysicalIfObj pif = intf.getPhysicalIfObj();
			if (pif != null && pif.enableOverrideMac())
				return true;
		}
		return false;
	}

	/**
	 * This runs only when FireCluster is enabled. It clears the override on every physical
	 * interface, not just those with override on, so the value and the flag stay in step.
	 */
	private static void clearMacOverride(IPropertyManager pm, SystemParamsObj sysparm) {
		FireClusterObj fco = sysparm.getFireClusterObj();
		if (fco == null || !fco.getEnabled())
			return;

		// clear MAC override on every physical interface
		InterfaceObj[] intfs = (InterfaceObj[]) pm.getPropList("interface");
		for (InterfaceObj intf : intfs) {
			PhysicalIfObj pif = intf.getPhysicalIfObj();
			if (pif != null) {
				pif.setOverrideMac("");
				pif.setEnableOverrideMac(false);
			}
		}
	}

	/**
	 * Enabling the feature is not enough. At least one blocked country or one geolocation
	 * exception must also be set.
	 */
	private static boolean isGeolocationBlockingConfigured(IPropertyManager pm) {
		GEOBlockingObj gob = (GEOBlockingObj) pm.getProp("geolocation-blocking", "");
		if (gob != null && gob.isEnabled()) {
			// geoBlocking is enabled, now check if something is configured
			ArrayList<String> countryList = gob.getCountryList();
			if (!countryList.isEmpty())
				return true;
			// check if geolocation exceptions are configured
			SystemParamsObj sysparm = (SystemParamsObj) pm.getProp("system-parameters", "");
			if (sysparm != null && sysparm.getGeoExceptionObjList() != null && !sysparm.getGeoExceptionObjList().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The result is true if STP is in use anywhere. That covers enabled global bridge protocols, a
	 * non-empty global member list, and bridge or VLAN interfaces with enabled protocols or with
	 * any member that has an STP object.
	 */
	private static boolean validateSpanningTreeProtocolUsage(SystemParamsObj sysparm, IPropertyManager pm) {
		// check for stp bridge protocol configuration
		if (sysparm.getBridgeProtocolsObj() != null && sysparm.getBridgeProtocolsObj().isEnabled())
			return true;
		if (sysparm.getMemberList() != null && sysparm.getMemberList().size() > 0)
			return true;

		// check bridge interfaces for stp configuration
		ArrayList<InterfaceObj> intfs = ConfigUtils.getBridgeInterfaces(pm);
		if (intfs != null) {
			for (InterfaceObj intf : intfs) {
				InterfaceObj.Item[] items = intf.getItems();
				for (InterfaceObj.Item item : items) {
					Object itemObj = item.getItemObj();
					if (itemObj instanceof BridgeIfObj) {
						BridgeProtocolsObj bridgeProps = ((BridgeIfObj)itemObj).getBridgeProtocolsObj();
						if (bridgeProps != null && bridgeProps.isEnabled())
							return true;

						BridgeIfObj.MemberEntry[] members = ((BridgeIfObj)itemObj).getMembers();
						for (BridgeIfObj.MemberEntry member : members) {
							if (member.getSpanningTreeProtocolObj() != null)
								return true;
						}
					}
				}
			}
		}
		// check VLAN interfaces for stp configuration
		intfs = ConfigUtils.getVLANInterfaces(pm);
		if (intfs != null) {
			for( Object interface_ : intfs) {

				if (interface_ instanceof InterfaceObj) {
					InterfaceObj intf = (InterfaceObj) interface_;

                    for (InterfaceObj.Item item : intf.getItems()) {
                        Object itemObj = item.getItemObj();
                        if (itemObj instanceof VLANIfObj) {
                            BridgeProtocolsObj bridgeProps = ((VLANIfObj) itemObj).getBridgeProtocolsObj();
                            if (bridgeProps != null && bridgeProps.isEnabled())
                                return true;

                            VLANIfObj.MemberEntry[] members = ((VLANIfObj) itemObj).getMembers();
                            for (VLANIfObj.MemberEntry member : members) {
                                if (member.getSpanningTreeProtocolObj() != null)
                                    return true;
                            }
                        }
                    }
				}
			}
		}
		return false;
	}

	/**
	 * This returns false only when 802.11ac is set on a model without support and the callback
	 * returns true.
	 */
	public static boolean validateWirelessAcMode(IPropertyManager pm, ValidateFeatureCb vfcb, String version, String model) {
		SystemParamsObj so = (SystemParamsObj) pm.getProp("system-parameters", "");
		// radio mode 8 is 802.11ac
		if (so.getRadioSettingsObj() != null &&
				so.getRadioSettingsObj().getMode() == 8 &&
				!ConfigUtils.isSupportsWirelessAcMode(pm, model)) {
			if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NO_SUPPORT_WIRLESS_80MHZ, null))
				return false;
		}
		return true;
	}

	/**
	 * The limit depends on the target version. Below 11.3.1 the limit is 31, below 11.9 it is 200,
	 * and from 11.9 on the model's limit applies. For example, 40 actions with a 11.3.0 target
	 * exceed 31, so the callback is asked. A false answer still returns true.
	 */
	public static boolean validateNumTrafficMgmtActions(IPropertyManager pm, ValidateFeatureCb vfcb, String version, String model) {
		try {
			TrafficMgmtObj[] tmo = (TrafficMgmtObj[]) pm.getPropList("traffic-mgmt");
			// The oldest threshold must be tested first, or a pre-11.3.1 target would get the 200
			// limit.
			if(CatalogReader.compareVersion("11.3.1", version) > 0) {
				// versions before 11.3.1 allow at most 31 actions
				if (tmo.length > 31 && vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TRAFFIC_MGMT_LIMIT, null))
					return false;
				return true;
			}
			// versions before 11.9 allow at most 200 actions
			else if (CatalogReader.compareVersion("11.9", version) > 0) {
				if (tmo.length > 200 && vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_TRAFFIC_MGMT_MAX_LIMIT, null))
					return false;
				return true;
			}
			else {
				int maxTrafficAction = ModelInfo.getTrafficManagementActionLimit(model);
				if (tmo.length > maxTrafficAction &&
						vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_NEW_TRAFFIC_MGMT_MAX_LIMIT, maxTrafficAction))
					return false;
				return true;
			}
		}
		catch (Throwable t) {
			logger.error("Error checking max traffic management action count: " + t.getMessage(), t);
		}
		return false;
	}

	/**
	 * For a target version below 11.9 (compareVersion ranks 11.9 higher), this rejects settings
	 * that need 11.9. Otherwise it rejects old-style traffic management actions and 11.4-only
	 * features. Each time the callback returns true, the check stops and returns false. A false
	 * answer lets the check go on.
	 */
	private static boolean validateCompatibleVersionFeature(IPropertyManager pm, ValidateFeatureCb vfcb, String version) {
		try {
			if (CatalogReader.compareVersion("11.9", version) > 0) {
				Boolean oldTrafficMgmtAction = ConfigUtils.hasOldStyleTrafficMgmtAction(pm);
				if (oldTrafficMgmtAction != null && !oldTrafficMgmtAction) {//new-style traffic management actions need 11.9.
					if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_NOT_COMPATIBLE_TRAFFIC_MGMT_TO_FIREBOX, null))
						return false;
				}
				List<InterfaceObj> intfs = ConfigUtils.getCustomTypeInterfaces(pm);
				if (intfs.size() > 0) {
					// The callback is asked before any interface is changed, so stopping here
					// leaves custom interfaces as they are. Every interface returned is expected
					// to have a physical item.
					if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_REPLACE_INTERFACE_PROPERTY_CUSTOM_TO_OPTIONAL, null)) {
						return false; // interfaces are left unchanged
					}
					for (InterfaceObj intf : intfs) {
						intf.getPhysicalIfObj().setIfProp(ConfigConst.IF_PROP_OPTIONAL);
					}
				}
				String wirelessAccessPointVersion = ConfigUtils.getWirelessAccessPointVersion(pm);
				if("11.9".equals(wirelessAccessPointVersion)) {
					if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_NOT_COMPATIBLE_WIRELESS_AP_TO_FIREBOX, null))
						return false;
				}
				String sslVpnVersion = ConfigUtils.getSSLVPNVersion(pm);
				if("11.9".equals(sslVpnVersion)) {
					if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_NOT_COMPATIBLE_SSLVPN_BRIDGE_TRAFFIC_TO_FIREBOX, null))
						return false;
				}

			} else {
				Boolean oldTrafficMgmtAction = ConfigUtils.hasOldStyleTrafficMgmtAction(pm);
				if (oldTrafficMgmtAction != null && oldTrafficMgmtAction) {
					boolean mode114 = ((VPMPropertyManager)pm).is114Mode();
					if (mode114) {
						if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_NOT_COMPATIBLE_TRAFFIC_MGMT_TO_FIREBOX, null))
							return false;
					} else {
						if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_NOT_COMPATIBLE_TRAFFIC_MGMT_TO_FIREBOX_2, null))
							return false;
					}
				}

				String wirelessAccessPointVersion = ConfigUtils.getWirelessAccessPointVersion(pm);
				if("11.4".equals(wirelessAccessPointVersion)) {
					if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_NOT_COMPATIBLE_WIRELESS_AP_TO_FIREBOX, null))
						return false;
				}
				String sslVpnVersion = ConfigUtils.getSSLVPNVersion(pm);
				if("11.4".equals(sslVpnVersion)) {
					if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVE_NOT_COMPATIBLE_SSLVPN_BRIDGE_TRAFFIC_TO_FIREBOX, null))
						return false;
				}

			}
			return true;
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// Any throwable above ends up here. The result then depends only on the callback's answer
		// to ERROR_SILENT.
		if (vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
			return false;

		return true;
	}
}
