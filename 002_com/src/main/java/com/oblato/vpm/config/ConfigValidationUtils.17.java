package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.InterfaceObj.Item;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.util.CommonUtils;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Validation helpers that check a configuration for features the target firewall
 * does not support, reporting problems through a callback and removing the
 * unsupported settings.
 */
public class ConfigValidationUtils {
	
	static Logger logger = Logger.getLogger(ConfigValidationUtils.class);

	/**
	 * Validates that the current configuration has incompatible features(secondary pppoe)
	 * if secondary pppoe present : 
	 * deletes the secondary pppoe interface and the IKE policies that use it
	 * @return false if the callback asks to stop, else true.
	 */
	private static boolean validateSecPPoEFeatureCompatibility(IPropertyManager pmgr, InterfaceObj[] interfaces, ValidateFeatureCb cb) {
		// Cleared after the first warning, so the callback is asked at most once per pass however
		// many secondary PPPoE items exist.
		boolean showWarning = true;
		for(InterfaceObj interfaceObj : interfaces) {
			Item[] items = interfaceObj.getItems();
			for(Item item : items) {
				if(item.getType().equals("Secondary PPPoE")) {
					if(showWarning) {
						// A true answer from the callback means stop: return before anything is
						// deleted for this item.
						boolean res = cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NOT_SUPPORT_SEC_PPPOE, null);
						if(res) {
							return false;
						}
						showWarning=false;
					}					
					// delete Secondary pppoe interface...
					IKEPolicyGroup[] ikePolicyGroups = (IKEPolicyGroup[])((VPMPropertyManager)pmgr).getPropList("ike-policy-group");
					// The IKE policy group list may be null; the interface itself is still
					// deleted.
					if(ikePolicyGroups != null){
						for(IKEPolicyGroup group : ikePolicyGroups){
							IKEPolicyObj[] ikePolicyObjs = group.getMembers();
							if(ikePolicyObjs != null) {
								for(IKEPolicyObj obj : ikePolicyObjs) {
									// An IKE policy is removed, from the property manager and from
									// its group, when its local interface group name equals the
									// name of the interface that holds the secondary PPPoE item.
									if(obj.getLocalIfGroupName().equals(interfaceObj.getName())) {
										((VPMPropertyManager)pmgr).delProp(obj);
										group.delMember(obj);
									}
								}
							}
						}
					}
					((VPMPropertyManager)pmgr).delProp(interfaceObj);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Removes the enforce static IP setting from the item's external or secondary PPPoE configuration
	 * 
	 * @param item
	 */
	private static void validatePppoeEnforceStaticIPSetting(
			Item item) {

		if(item.getType() == "Physical") {
			PhysicalIfObj physicalIf = (PhysicalIfObj)item.getItemObj();
			if(physicalIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
				ExternalIfObj externalIf = physicalIf.getExternalIfObj();
				setPppoeEnforceStaticIPNull(externalIf);
			}
		} else if(item.getType().equals("Secondary PPPoE")) {
			SecPppoeIfObj secPppoeIf = (SecPppoeIfObj)item.getItemObj();
			PPPoEclientObj pppoeClentObj = secPppoeIf.getPppoeClientObj();
			
			if(pppoeClentObj != null) {			
				// The setting is cleared only when it is set; a client with no value is left as it
				// is.
				if(pppoeClentObj.getEnforceStaticIP() != null ) {
					pppoeClentObj.setEnforceStaticIP(null);
				}
			}
		} else if(item.getType().equals("VLAN")) {
			VLANIfObj vlanIf = (VLANIfObj)item.getItemObj();
			String ifProp = vlanIf.getVifProp();
			if(ifProp != null && !ifProp.equals("")) {
				// Stays null unless the VLAN is external, so a non-external VLAN passes null to
				// setPppoeEnforceStaticIPNull.
				ExternalIfObj externalIfObj = null;
				if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					// this is a external interface
					externalIfObj = vlanIf.getExternalIfObj();
				}
				setPppoeEnforceStaticIPNull(externalIfObj);
			}
		} else if(item.getType().equals("Link Aggregation")) {
			LAIfObj laIf = (LAIfObj)item.getItemObj();
			String ifProp = laIf.getIfProp();
			if(ifProp != null && !ifProp.equals("")) {
				ExternalIfObj externalIfObj = null;
				if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					// this is a external interface
					externalIfObj = laIf.getExternalIfObj();
				}
				setPppoeEnforceStaticIPNull(externalIfObj);
			}
		}
	}
	
	/**
	 * Validate to check if there is any SNAT rule does have optional or custom interfaces which is not support on older firewall  
	 * 
	 * @return true if all the validation is success, else false.
	 */
	private static boolean validateSNATOptionalOrCustomInterfacesUsage(IPropertyManager pmgr, InterfaceObj[] interfaces, ValidateFeatureCb vfcb){
		NATLoadBalObj [] natLoadBalObjs = (NATLoadBalObj [])pmgr.getPropList("nat");
		ArrayList<InterfaceObj> interObjs = ConfigUtils.getLicensedNonHAInterfaces(pmgr);
		ArrayList<String> ipList = ConfigUtils.getAllExternalInterfacesIPs(pmgr);
		// Holds the IPs of external interfaces and of optional or custom interfaces together; line
		// 200 looks up an address in this combined list.
		ipList.addAll(ConfigUtils.getAllOptionalCustomInterfacesIPs(pmgr));
		
		ArrayList<String> snatList = new ArrayList<String>(); 
		for(int i=0; i<natLoadBalObjs.length; i++){
			// Only user-created load balancing and port forwarding NAT rules are checked; other
			// NAT types are ignored.
			if("Load Balancing".equals(natLoadBalObjs[i].getType()) || "Port Forwarding NAT".equals(natLoadBalObjs[i].getType())){
				if(natLoadBalObjs[i].isUserCreatedObj()){
					ArrayList itemListObj = natLoadBalObjs[i].getItemListObj();
					for(int j=0; j<itemListObj.size(); j++){
						String ext = null;
						String extAddrName = null;
						if(natLoadBalObjs[i].isLoadBalType()){
							ext = ((LoadBalVirtualIPMapObj)itemListObj.get(j)).getExtIntf();
							extAddrName = ((LoadBalVirtualIPMapObj)itemListObj.get(j)).getExtAddr();
						}else {
							ext = ((NATPortForwMapObj)itemListObj.get(j)).getExtIntf();
							extAddrName = ((NATPortForwMapObj)itemListObj.get(j)).getExtAddressObjName();
						}
						// The address name is replaced by the string of the first member of the
						// address group with that name. The keyword "Firebox" and names with no
						// group or an empty group stay unchanged.
						String extAddrObjIP = extAddrName;
						if(!"Firebox".equals(extAddrObjIP)){
							AddressGroupObj agObj = (AddressGroupObj)pmgr.getProp("address-group", extAddrObjIP);
							if (agObj != null) {
			                    WFSAddr[] wfsAddrList = (WFSAddr[])agObj.getAddrStrMembers().toArray(new WFSAddr[0]);
			                    if(wfsAddrList.length>0){
			                    	extAddrObjIP=wfsAddrList[0].toString();
			                    }    
			                }
						}
						// "Firebox" means the rule uses the interface's own address, so the zone
						// of the named interface decides.
						if (extAddrObjIP.equals("Firebox")){
							// "Any-Optional" always adds the rule, with no interface lookup.
							if(!ext.equals("Any-Optional")){
								for(InterfaceObj obj : interObjs){
									if(ext.equals(obj.getName())){
										IPhysicalWirelessInterface physicalObj = obj.getPhysicalWirelessInterfaceObj();
										BridgeIfObj bridge = obj.getBridgeIfObj();
										VLANIfObj vlanObj = obj.getVLANIfObj();
										LAIfObj LaObj = obj.getLAIfObj();
										if(physicalObj != null) {
											if( physicalObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||physicalObj.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)){
												snatList.add(natLoadBalObjs[i].getName());
												// Stop at the interface whose name matched; each
												// kind (physical, bridge, VLAN, link aggregation) is
												// tested in turn, and only the first one that is
												// present counts.
												break;
											}
										} else if(bridge != null) {
											if( bridge.getSecurityZone().equals(ConfigConst.IF_PROP_OPTIONAL) || bridge.getSecurityZone().equals(ConfigConst.IF_PROP_CUSTOM)){
												snatList.add(natLoadBalObjs[i].getName());
												break;
											}
										} else if(vlanObj != null){
											if( vlanObj.getVifProp().equals(ConfigConst.IF_PROP_OPTIONAL) || vlanObj.getVifProp().equals(ConfigConst.IF_PROP_CUSTOM)){
												snatList.add(natLoadBalObjs[i].getName());
												break;
											}
										} else if(LaObj != null){
											if(LaObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||  LaObj.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)){
												snatList.add(natLoadBalObjs[i].getName());
												break;
											}
										}
									}
								}
							}else{
								snatList.add(natLoadBalObjs[i].getName());
							}
						}else if(ipList.contains(extAddrObjIP)){
							for(InterfaceObj obj : interObjs){
								IPhysicalWirelessInterface physicalObj = obj.getPhysicalWirelessInterfaceObj();
								BridgeIfObj bridge = obj.getBridgeIfObj();
								VLANIfObj vlanObj = obj.getVLANIfObj();
								LAIfObj LaObj = obj.getLAIfObj();
								if(physicalObj != null && (physicalObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || physicalObj.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM))){
									if(physicalObj.getIP().equals(extAddrObjIP)){
										snatList.add(natLoadBalObjs[i].getName());
										break;
									}else{
										SecIPObj[] secIParray = physicalObj.getSecIPs();
										for (SecIPObj secIPObj : secIParray) {
											if(secIPObj.getIP().equals(extAddrObjIP)){
												snatList.add(natLoadBalObjs[i].getName());
												break;
											}
										}
										if(!snatList.isEmpty()){
											break;
										}
									}
								}else if(bridge != null && (bridge.getSecurityZone().equals(ConfigConst.IF_PROP_OPTIONAL) || bridge.getSecurityZone().equals(ConfigConst.IF_PROP_CUSTOM))){
									if(bridge.getIP().equals(extAddrObjIP)){
										snatList.add(natLoadBalObjs[i].getName());
										break;
									}else{
										SecIPObj[] secIParray = bridge.getSecIPs();
										for (SecIPObj secIPObj : secIParray) {
											if(secIPObj.getIP().equals(extAddrObjIP)){
												snatList.add(natLoadBalObjs[i].getName());
												break;
											}
										}
										if(!snatList.isEmpty()){
											break;
										}
									}
								}else if(vlanObj != null && (vlanObj.getVifProp().equals(ConfigConst.IF_PROP_OPTIONAL) || vlanObj.getVifProp().equals(ConfigConst.IF_PROP_CUSTOM))){
									if(vlanObj.getIP().equals(extAddrObjIP)){
										snatList.add(natLoadBalObjs[i].getName());
										break;
									}else{
										SecIPObj[] secIParray = vlanObj.getSecIPs();
										for (SecIPObj secIPObj : secIParray) {
											if(secIPObj.getIP().equals(extAddrObjIP)){
												snatList.add(natLoadBalObjs[i].getName());
												break;
											}
										}
										if(!snatList.isEmpty()){
											break;
										}
									}
								}else if(LaObj != null && (LaObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || LaObj.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM))){
									if(LaObj.getIP().equals(extAddrObjIP)){
										snatList.add(natLoadBalObjs[i].getName());
										break;
									}else{
										SecIPObj[] secIParray = LaObj.getSecIPs();
										for (SecIPObj secIPObj : secIParray) {
											if(secIPObj.getIP().equals(extAddrObjIP)){
												snatList.add(natLoadBalObjs[i].getName());
												break;
											}
										}
										if(!snatList.isEmpty()){
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// This check only reports through the callback and changes nothing. A true answer means
		// stop.
		if(!snatList.isEmpty()){
			String interfaceName=CommonUtils.getStringListing(snatList);
			boolean res = vfcb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SNAT_OPTIONAL_INTERFACE_TO_OLDER_FIREBOX, interfaceName);
			if(res){
				return false;
			}
		}
		return true;
	}

	/**
	 * Removes the DHCP client force renew and authentication token settings from the
	 * external configuration of the interface, warning through the callback.
	 * 
	 * @return {false if the callback asks to stop, whether a warning may still be shown}
	 */
	private static boolean[] validateDHCPForceRenewUsage(InterfaceObj interfaceObj, ValidateFeatureCb cb, boolean showWarning) {
		// Index 0 is false when the callback asks to stop. Index 1 is the showWarning value to
		// pass for the next interface, so one warning covers all interfaces.
		boolean[] result = {true, true};
		PhysicalIfObj physicalIf = interfaceObj.getPhysicalIfObj();
		// Only enabled physical interfaces are handled here.
		if(physicalIf != null && physicalIf.getEnabled()) {
			String ifProp = physicalIf.getIfProp();
			if(ifProp != null && !ifProp.equals("")) {
				ExternalIfObj externalIf = null;
				if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					externalIf = physicalIf.getExternalIfObj();
				}
				if(externalIf != null) {
					DHCPclientObj dhcpClientObj = externalIf.getDhcpClientObj();
					if(dhcpClientObj != null
							&& (dhcpClientObj.getForceRenew() != null || !dhcpClientObj.getAuthToken().equals(""))) {
						// On a physical interface the warning needs force renew to be TRUE. A
						// FALSE value or an auth token alone is cleared silently, but it still
						// turns off later warnings at line 314.
						if(showWarning && Boolean.TRUE.equals(dhcpClientObj.getForceRenew())
								&& cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_DHCP_AUTH_FORCE_RENEW,
										interfaceObj.getName())) {
							result[0] = false;
							return result;
						}
						showWarning = false;
						dhcpClientObj.setForceRenew(null);
						dhcpClientObj.setAuthToken("");
					}
				}
			}
		}
		VLANIfObj vlanIf = interfaceObj.getVLANIfObj();
		if(vlanIf != null) {
			String vifProp = vlanIf.getVifProp();
			if(vifProp != null && !vifProp.equals("")) {
				ExternalIfObj externalIf = null;
				if(vifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					externalIf = vlanIf.getExternalIfObj();
				}
				if(externalIf != null) {
					DHCPclientObj dhcpClientObj = externalIf.getDhcpClientObj();
					if(dhcpClientObj != null
							&& (dhcpClientObj.getForceRenew() != null || !dhcpClientObj.getAuthToken().equals(""))) {
						if(showWarning && cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_DHCP_AUTH_FORCE_RENEW,
								interfaceObj.getName())) {
							result[0] = false;
							return result;
						}
						showWarning = false;
						dhcpClientObj.setForceRenew(null);
						dhcpClientObj.setAuthToken("");
					}
				}
			}
		}
		LAIfObj laIf = interfaceObj.getLAIfObj();
		if(laIf != null) {
			String ifProp = laIf.getIfProp();
			if(ifProp != null && !ifProp.equals("")) {
				ExternalIfObj externalIf = null;
				if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					externalIf = laIf.getExternalIfObj();
				}
				if(externalIf != null) {
					DHCPclientObj dhcpClientObj = externalIf.getDhcpClientObj();
					if(dhcpClientObj != null
							&& (dhcpClientObj.getForceRenew() != null || !dhcpClientObj.getAuthToken().equals(""))) {
						if(showWarning && cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_DHCP_AUTH_FORCE_RENEW,
								interfaceObj.getName())) {
							result[0] = false;
							return result;
						}
						showWarning = false;
						dhcpClientObj.setForceRenew(null);
						dhcpClientObj.setAuthToken("");
					}
				}
			}
		}
		WirelessIfObj wirelessIf = interfaceObj.getWirelessIfObj();
		// Only wireless interfaces in mode 2 whose zone is external are handled.
		if(wirelessIf != null && wirelessIf.getMode() == 2
				&& ConfigConst.IF_PROP_EXTERNAL.equals(wirelessIf.getIfProp())) {
			ExternalIfObj externalIf = wirelessIf.getExternalIfObj();
			if(externalIf != null) {
				DHCPclientObj dhcpClientObj = externalIf.getDhcpClientObj();
				if(dhcpClientObj != null
						&& (dhcpClientObj.getForceRenew() != null || !dhcpClientObj.getAuthToken().equals(""))) {
					// A disabled wireless interface is cleared without a warning and leaves
					// showWarning unchanged.
					if(wirelessIf.isEnable()) {
						if(showWarning && cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_NO_SUPPORT_DHCP_AUTH_FORCE_RENEW,
								interfaceObj.getName())) {
							result[0] = false;
							return result;
						}
						showWarning = false;
						dhcpClientObj.setForceRenew(null);
						dhcpClientObj.setAuthToken("");
					} else {
						// disabled interface: clear without warning
						dhcpClientObj.setForceRenew(null);
						dhcpClientObj.setAuthToken("");
					}
				}
			}
		}
		result[1] = showWarning;
		return result;
	}

	/**
	 * Removes the new DHCP server options from all interfaces and from the drop-in DHCP
	 * server, warning through the callback.
	 * 
	 * @return false if the callback asks to stop, else true.
	 */
	private static boolean warnAndRemoveNewDHCPOptions(IPropertyManager pmgr, ValidateFeatureCb cb,
			SystemParamsObj systemParams) {
		// Index 1 (show a warning) starts false; only the version check below can turn it on.
		boolean[] result = {true, false};
		String compatVersion = ((VPMPropertyManager)pmgr).getCompatVersion();
		try {
			// Warnings are enabled when compareVersion of "11.9" against the compat version is 0
			// or less, when the compat version is empty, or in 114 mode.
			if(CatalogReader.compareVersion("11.9", compatVersion) <= 0 || "".equals(compatVersion)
					|| ((VPMPropertyManager)pmgr).is114Mode()) {
				result[1] = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		try {
			// Only the first interface kind that is present is checked, in the order physical,
			// VLAN, bridge, link aggregation, wireless.
			for(InterfaceObj interfaceObj : (InterfaceObj[])pmgr.getPropList("interface")) {
				if(interfaceObj.getPhysicalIfObj() != null) {
					PhysicalIfObj physicalIf = interfaceObj.getPhysicalIfObj();
					DHCPserverObj dhcpServerObj = physicalIf.getDHCPserverObj();
					if(dhcpServerObj != null) {
						// The returned pair is carried forward so the warning flag ends after the
						// first warning. Physical and wireless interfaces pass their enabled
						// state; VLAN, bridge and link aggregation always pass true.
						result = checkAndRemoveNewDHCPOptions(dhcpServerObj, cb, result[1], physicalIf.getEnabled());
						if(!result[0]) {
							return false;
						}
					}
				} else if(interfaceObj.getVLANIfObj() != null) {
					DHCPserverObj dhcpServerObj = interfaceObj.getVLANIfObj().getDHCPServer();
					if(dhcpServerObj != null) {
						result = checkAndRemoveNewDHCPOptions(dhcpServerObj, cb, result[1], true);
						if(!result[0]) {
							return false;
						}
					}
				} else if(interfaceObj.getBridgeIfObj() != null) {
					DHCPserverObj dhcpServerObj = interfaceObj.getBridgeIfObj().getDHCPServer();
					if(dhcpServerObj != null) {
						result = checkAndRemoveNewDHCPOptions(dhcpServerObj, cb, result[1], true);
						if(!result[0]) {
							return false;
						}
					}
				} else if(interfaceObj.getLAIfObj() != null) {
					DHCPserverObj dhcpServerObj = interfaceObj.getLAIfObj().getDHCPServer();
					if(dhcpServerObj != null) {
						result = checkAndRemoveNewDHCPOptions(dhcpServerObj, cb, result[1], true);
						if(!result[0]) {
							return false;
						}
					}
				} else if(interfaceObj.getWirelessIfObj() != null) {
					WirelessIfObj wirelessIf = interfaceObj.getWirelessIfObj();
					DHCPserverObj dhcpServerObj = wirelessIf.getDHCPserverObj();
					if(dhcpServerObj != null) {
						result = checkAndRemoveNewDHCPOptions(dhcpServerObj, cb, result[1], wirelessIf.getEnabled());
						if(!result[0]) {
							return false;
						}
					}
				}
			}
			// The drop-in DHCP server is checked last, with the warning flag left by the
			// interfaces; a null drop-in object counts as success.
			if(systemParams.getDropInDhcpObj() == null
					|| checkAndRemoveNewDHCPOptions(systemParams.getDropInDhcpObj(), cb, result[1], true)[0]) {
				return true;
			}
			return false;
		} catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return true;
		}
	}
}
