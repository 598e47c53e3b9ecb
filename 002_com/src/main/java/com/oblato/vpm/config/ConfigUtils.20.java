package com.oblato.vpm.config;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.MulticastIfObj;
import com.oblato.vpm.data.MulticastRouteObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.util.Assert;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConfigUtils {
	static Logger logger = Logger.getLogger(ConfigUtils.class);
    private static String interfaceAlreadyInUse;
    private static String interfaceInUseByBOVPN;
    private static String interfaceInUseByPBR;
    private static String interfaceInUseBy1to1NAT;
    private static String interfaceInUseByDNAT;
    private static String interfaceInUseBySNAT;
    private static String hasDelegatedPrefixForTypeMsg;

    static String TEMP_NAME;
    
	public static InterfaceObj getLoopbackInterface(IPropertyManager propMgr) {		
		return (InterfaceObj) propMgr.getProp("interface", "WG-Loopback");
	}
	
	/**
	 * This function will return FIRECLUSTER HA1 IP addresses and HA2 IP addresses
	 * if HA2 is disabled, it will not return HA2 IP addresses.
	 */
	public static ArrayList<String> getFireclusterHaIPs(IPropertyManager propMgr) {
		// This returns null when there are no system parameters, and an empty list when
		// FireCluster is absent or disabled.
		SystemParamsObj sysPropsObj = (SystemParamsObj) propMgr.getProp("system-parameters", "");
		if (sysPropsObj == null) {
			return null;
		}
		
		ArrayList<String> ips = new ArrayList<String>();
		FireClusterObj fireClusterObj = sysPropsObj.getFireClusterObj();
		
		if (fireClusterObj != null && fireClusterObj.getEnabled()) {
			FireClusterObj.Member[] mems = fireClusterObj.getMembers();
			// The order is per member: HA1 first, then HA2 when HA2 is enabled. With two members
			// and HA2 on, the list is m1-HA1, m1-HA2, m2-HA1, m2-HA2.
			for (FireClusterObj.Member member : mems) {				
				ips.add(member.getHa1IP());

				if(fireClusterObj.getHA2Enabled()) {
					ips.add(member.getHa2IP());
				}
			}
		}
		
		return ips;
	}
	
	/**
	 * clear LA interfaces from interface list. 
	 * 
	 * @return old property LA interface object map 
	 */
	public static Map<String, InterfaceObj> clearLAInterfaces(IPropertyManager propMgr) {
		Map<String, InterfaceObj> oldLAInterfaces;
		
		oldLAInterfaces = new HashMap<String, InterfaceObj>(64);
		// The previous flag value is saved and restored, not set to false, so a caller that
		// already suppresses config-changed events keeps them suppressed.
		boolean ignoreConfigChangedEvent = propMgr.getConfigManager().getIgnoreConfigChangedEvent();
		propMgr.getConfigManager().setIgnoreConfigChangedEvent(true);
		InterfaceObj[] objs = (InterfaceObj[]) propMgr.getPropList("interface");			
		// A null interface list yields an empty map, never null. Only interfaces carrying an LA
		// object are deleted and returned, keyed by name.
		if(objs != null) {
			for(InterfaceObj obj : objs) {
				if(obj.getLAIfObj() != null) {				
					propMgr.delProp(obj);
					oldLAInterfaces.put(obj.getName(), obj);
				}
			}
		}
		propMgr.getConfigManager().setIgnoreConfigChangedEvent(ignoreConfigChangedEvent);
		
		return oldLAInterfaces;
	}
	
	/**
	 * Replace the LA interfaces of the property manager with newLAInterfaces. The old LA interfaces
	 * are always removed; settings of an old interface with the same name are carried over.
	 */
	public static void setLAInterfaces(IPropertyManager propMgr, LAIfObj[] newLAInterfaces) {
		// Old LA interfaces are always removed first. A null newLAInterfaces therefore just clears
		// them.
		Map<String, InterfaceObj> oldLAInterfaces = clearLAInterfaces(propMgr);
		if(newLAInterfaces == null) 
			return;
		
		boolean ignoreConfigChangedEvent = propMgr.getConfigManager().getIgnoreConfigChangedEvent();
		propMgr.getConfigManager().setIgnoreConfigChangedEvent(true);
		for(LAIfObj ifObj : newLAInterfaces) {
			InterfaceObj obj1 = new InterfaceObj(ifObj.getName(), ifObj.getDescription(), false);
			InterfaceObj.Item item = new InterfaceObj.Item();
			item.setType("Link Aggregation");
			item.setItemObj(ifObj);
			obj1.addItem(item);

			// Multicast, DNS forwarding, DNS watch and Netflow settings are carried over only from
			// an old LA interface with the same name. The multicast object is copied only when
			// present.
			InterfaceObj obj2 = oldLAInterfaces.get(obj1.getName());
			if(obj2 != null) {
				MulticastIfObj mif = obj2.getMulticastIfObj();
				if(mif != null) {
					obj1.setMulticastIfObj(mif);
				}
				obj1.setEnableDnsForward(obj2.isDnsForwardEnabled());
				obj1.setDNSWatchVal(obj2.getDNSWatchVal());
				obj1.setEnableNetflow(obj2.getNetflowEnabled());
			}
			propMgr.putProp(obj1);				
		}
		propMgr.getConfigManager().setIgnoreConfigChangedEvent(ignoreConfigChangedEvent);
	} 
	

	/**
	 *  If physical interface is no longer member interface of any LA, update LA interfaces objects.
	 */
	public static void updateLA(IPhysicalWirelessInterface physIntf, ArrayList<LAIfObj> laInterfaces) {
		if(physIntf != null && laInterfaces != null)
			updateLA(physIntf, laInterfaces.toArray(new LAIfObj[0]));
	}
	
	public static void updateLA(IPhysicalWirelessInterface physIntf, LAIfObj[] laInterfaces) {
		if(physIntf == null || laInterfaces == null)
			return;
		// An interface still set to the LA property is left in every LA. Otherwise it is removed
		// from all of them by device name.
		if(physIntf.getIfProp().equals(ConfigConst.IF_PROP_LA)) 
			return;
		for(LAIfObj laIf : laInterfaces) {
			laIf.removeMemberByIfDevName(physIntf.getIfDevName());
		}
	}

	/**
	 * 
	 * @param intfs - A list of InterfaceObj.
	 */
	public static boolean hasHAInterface(InterfaceObj[] intfs) {
		if (intfs == null)
			return false;
		for (int i = 0; i < intfs.length; i++) {
			// Only physical interfaces are checked. VLAN, bridge and other kinds never count as
			// HA.
			PhysicalIfObj pif = intfs[i].getPhysicalIfObj();
			if (pif == null)
				continue ;
			if (pif.getIfProp().equals(ConfigConst.IF_PROP_HA))
				return true;
		}
		return false;
	}
	
	/**
	 * Reset multiple-WAN-related objects
	 */
	public static void validateMultiWan(IPropertyManager propMgr ) {
		Assert.isTrue(propMgr != null);
		
		// reset multi-wan related objects 
		logger.info("validateMultiWan() ...");
		
		boolean bMultiWan = false;
		// Multi-WAN means not drop-in, not bridge, and more than one external interface. With
		// exactly one external interface the load-balance and sticky settings below are reset.
		if(!isDropInMode(propMgr) &&
		         !isBridgeMode(propMgr) && 
		         getAllExternalInterfaceObjs(propMgr).size() > 1) {
			bMultiWan = true;		
		}
		if(!bMultiWan) {			
			// delete load balance object 
			GlobalLoadBalanceObj obj1 = (GlobalLoadBalanceObj) propMgr.getProp("load-balance", "LBIG");
			if(obj1 != null) {
				propMgr.delProp(obj1);
			}
			
			// clear load balance settings in service object
			com.oblato.vpm.data.fromto.ServiceIconObj[] sobjs = (ServiceIconObj[]) propMgr.getPropList("service-icon");
			for(int i=0; i<sobjs.length; i++) {
				String name = sobjs[i].getPolicyRouting();
				if(name == null || name.equals(""))
					continue;
				if(!name.startsWith(sobjs[i].getName()))
					return;
				// remove policy routing object 
				PolicyRoutingObj pobj = (PolicyRoutingObj) propMgr.getProp("policy-routing", name);
				if(pobj == null || !pobj.isAutoGeneratedObj())
					return;
				PolicyRoutingObj.GatewayInfo[] infos = pobj.getGatewayInfos();
				for(PolicyRoutingObj.GatewayInfo ginfo : infos) {
					if(ginfo.getIntfName() != null && !ginfo.getIntfName().isEmpty()) {
						return;
					}
				}
				
				sobjs[i].setPolicyRouting("");
				logger.info("remove policy routing object: " + name);
				propMgr.delProp(pobj);
			}
			
			// reset sticky timer to 0 because user does not configuring the multi-wan related
			for(int i=0; i<sobjs.length; i++) {
				if (sobjs[i].getUseGlobalStickyConnSettings() == false) {
					logger.info("reset sticky connection setting for policy: " + sobjs[i].getName());
					sobjs[i].setUseGlobalStickyConnSettings(true);
					sobjs[i].setPolicyStickyTimer(0);
				}
			}
		}
		else {
			ArrayList<InterfaceObj> validIntfs = ConfigUtils.getAllExternalInterfaceObjs(propMgr);
			
			// reset load balance object 
			GlobalLoadBalanceObj obj1 = (GlobalLoadBalanceObj) propMgr.getProp("load-balance", "LBIG");
			if(obj1 != null) {
				ArrayList<GlobalLoadBalanceObj.GatewayInfo> infos = new ArrayList<GlobalLoadBalanceObj.GatewayInfo>();
				GlobalLoadBalanceObj.GatewayInfo[] oldInfo = obj1.getGatewayInfos();
				// An entry is kept only if its interface is still external and is physical,
				// secondary PPPoE, VLAN, LA or modem. A matching interface of any other kind is
				// dropped. A secondary PPPoE entry gets an empty IP instead of a gateway.
				for(int i=0; i<oldInfo.length; i++) {
					InterfaceObj validIntf = locateIntfObj(validIntfs, oldInfo[i].getIntfName());
					if(validIntf != null) {
						if(validIntf.getPhysicalIfObj() != null) {
							oldInfo[i].setIP(validIntf.getPhysicalIfObj().getGateway());
							infos.add(oldInfo[i]);
						}
						else if(validIntf.getSecPppoeIfObj() != null) {
							oldInfo[i].setIP("");
							infos.add(oldInfo[i]);
						}
						else if(validIntf.getVLANIfObj() != null) {
							oldInfo[i].setIP(validIntf.getVLANIfObj().getGateway());
							infos.add(oldInfo[i]);
						}
						else if(validIntf.getLAIfObj() != null) {
							oldInfo[i].setIP(validIntf.getLAIfObj().getGateway());
							infos.add(oldInfo[i]);
						}
						else if(validIntf.getModemIfObj() != null) {
							oldInfo[i].setIP(validIntf.getModemIfObj().getGateway());
							infos.add(oldInfo[i]);
						}
					}
				}
				
				// reset old gateway info
				if(infos.size() != oldInfo.length) {
					obj1.clearGatewayInfos();
					for(GlobalLoadBalanceObj.GatewayInfo info : infos) {
						obj1.addGatewayInfo(info);
					}
				}
					
				if(obj1.getGatewayInfos().length == 0) {
					// No more external interface. remove LBIG object.
					logger.info("remove empty load balance object: " + obj1.getName());
					propMgr.delProp(obj1);
				}
			}
			
			// reset policy routing objects
			ArrayList<String> pbrListToBeRemoved = new ArrayList<String>();
			// BOVPN virtual interfaces are added only after the LBIG block has finished, so they
			// count as valid gateways for policy routing only and never for global load balancing.
			validIntfs.addAll(ConfigUtils.getAllBovpnVifInterfaceObjs(propMgr));
			PolicyRoutingObj[] objs = (PolicyRoutingObj[]) propMgr.getPropList("policy-routing");
			for(int i=0; i<objs.length; i++) {				
				ArrayList<PolicyRoutingObj.GatewayInfo> infos = new ArrayList<PolicyRoutingObj.GatewayInfo>();
				PolicyRoutingObj.GatewayInfo[] gInfos = objs[i].getGatewayInfos();
				for(int j=0; j<gInfos.length; j++) {
					InterfaceObj validIntf = locateIntfObj(validIntfs, gInfos[j].getIntfName());
					if(validIntf != null) {
						if(validIntf.getPhysicalIfObj() != null) {
							gInfos[j].setIP(validIntf.getPhysicalIfObj().getGateway());
							infos.add(gInfos[j]);
						}
						else if(validIntf.getSecPppoeIfObj() != null) {
							gInfos[j].setIP("");
							infos.add(gInfos[j]);
						}
						else if(validIntf.getVLANIfObj() != null) {
							gInfos[j].setIP(validIntf.getVLANIfObj().getGateway());
							infos.add(gInfos[j]);
						}
						else if(validIntf.getLAIfObj() != null) {
							gInfos[j].setIP(validIntf.getLAIfObj().getGateway());
							infos.add(gInfos[j]);
						}
						else if(validIntf.getModemIfObj() != null) {
							gInfos[j].setIP(validIntf.getModemIfObj().getGateway());
							infos.add(gInfos[j]);
						}
						else if(isBovpnVirtualIntf(validIntf)) {
							infos.add(gInfos[j]);
						}
					}
				}
				
				// reset old link route
				if(infos.size() != gInfos.length) {
					objs[i].clearGatewayInfos();
					for(PolicyRoutingObj.GatewayInfo info : infos) {
						objs[i].addGatewayInfo(info);
					}
				}
				
				// remove the policy if no more gateway info in policy
				if(objs[i].getGatewayInfos().length == 0) {
					pbrListToBeRemoved.add(objs[i].getName());
				}
			}
			
			// remove dangling link in service icon object
			ServiceIconObj[] serviceObjs = (ServiceIconObj[])propMgr.getPropList("service-icon");			
			for(int i=0; i<serviceObjs.length; i++) {
				String pbrName = serviceObjs[i].getPolicyRouting();
				if(pbrName == null) {
					return;
				}
				
				// remove policy routing object 
				if(pbrListToBeRemoved.contains(pbrName) ) {
					serviceObjs[i].setPolicyRouting("");
				}				
			}
			
			// remove link route object from policy routing enties
			for(String name : pbrListToBeRemoved) {
				logger.info("remove empty policy routing object: " + name);
				PolicyRoutingObj pobj = (PolicyRoutingObj) propMgr.getProp("policy-routing", name);
				if(pobj != null) {
					propMgr.delProp(pobj);
				}
			}
		}
	}
	
	
	/**
	 * Matching is by exact name and the first match wins. A null list or name gives null. Elements
	 * must be InterfaceObj.
	 */
	public static InterfaceObj locateIntfObj(ArrayList list, String name) {
		if(list == null || name == null)
			return null;
		for(InterfaceObj obj : (ArrayList<InterfaceObj>)list) {
			if(obj.getName().equals(name)) {
				return obj;
			}
		}
		
		return null;
	}
	
    
    // Return an error message if the intf is used as local interface of an IKE policy; otherwise return null
	public static String canChangeExternalIfType(IPropertyManager propMgr, String iftName) {
		// Only the IKE policy's local interface group is checked. The message names the first
		// matching policy's group.
		IKEPolicyObj[] iKEObjs = (IKEPolicyObj[]) propMgr.getPropList("ike-policy");
		for(int i=0; i<iKEObjs.length; i++) {
			IKEPolicyObj ike = iKEObjs[i];
			String local = ike.getLocalIfGroupName();
			if(local != null) {
				if(local.equals(iftName)) {
					return MessageFormat.format(interfaceAlreadyInUse, ike.getGroupName());
				}
			}			
		}
		
		return null;
	}
	
	
    // Return an error message if the intf can't change its type; otherwise return null
	public static String canChangeExternalIfType(int deviceType, String iftName, 
			InterfaceObj[] externalIntfs,
			ArrayList<BridgeIfObj> bridgeIntfs,
			ArrayList<VLANIfObj> vlanIntfs,
			ArrayList<LAIfObj> laIntfs) {
		BridgeIfObj[] _bridgeIntfs = null;
		VLANIfObj[] _vlanIntfs = null;
		LAIfObj[] _laIntfs = null;
		
		// Null lists are passed on as null arrays, not empty ones.
		if(bridgeIntfs != null) 
			_bridgeIntfs = bridgeIntfs.toArray(com.oblato.vpm.data.intf.BridgeIfObj.NULL_BRIDGE_ARRAY);
		if(vlanIntfs != null) 
			_vlanIntfs = vlanIntfs.toArray(com.oblato.vpm.data.intf.VLANIfObj.NULL_VLAN_ARRAY);
		if(laIntfs != null) 
			_laIntfs = laIntfs.toArray(new LAIfObj[0]);
		return canChangeExternalIfType(deviceType, iftName, externalIntfs, 
								_bridgeIntfs, 
								_vlanIntfs, 
								_laIntfs);
	}
	
	public static String canChangeExternalIfType(int deviceType, String iftName, 
			InterfaceObj[] externalIntfs,
			BridgeIfObj[] bridgeIntfs,
			VLANIfObj[] vlanIntfs,
			LAIfObj[] laIntfs) {

		// The type change is refused only when IPv6 DHCP prefix delegation depends on the
		// interface. The message then carries no arguments.
		boolean bfoundDHCPV6 = hasIPv6DHCPPDs(deviceType, iftName, externalIntfs, bridgeIntfs, vlanIntfs, laIntfs);
		
		if(bfoundDHCPV6) {
			return hasDelegatedPrefixForTypeMsg;
		}
		
		return null;
	}
	
	
	// Return an error message if the pppoe intf can't be removed; otherwise return null
	public static String canRemoveSecPPPoEIf(IPropertyManager propMgr, String iftName) {
		// check if any IKEPolicyObj uses it as local-if
		IKEPolicyObj[] ikeObjs = (IKEPolicyObj[]) propMgr.getPropList("ike-policy");
		for(int i=0; i<ikeObjs.length; i++) {
			IKEPolicyObj ike = ikeObjs[i];
			String local = ike.getLocalIfGroupName();
			if(local != null && local.equals(iftName)) {
				return MessageFormat.format(interfaceInUseByBOVPN, iftName, ike.getGroupName());
			}
		}
		
		// check if any PolicyRoutingObj uses it as gateway
    	ArrayList<String> pbrToBeDeleted = CommonUtils.getToBeUpdatedPolicyRoutingList(propMgr, null, iftName);
    	if(pbrToBeDeleted != null && pbrToBeDeleted.size() > 0) {
    		StringBuffer  buff = new StringBuffer();
    		buff.append(CommonUtils.getPolicyNamesStr(propMgr, pbrToBeDeleted));
    		return MessageFormat.format(interfaceInUseByPBR, iftName, buff.toString());
    	}

		
		// check if any DnatRuleEntry uses it as from alias or to alias
		DnatRuleEntryObj[] dnatObjs = (DnatRuleEntryObj[]) propMgr.getPropList("dnat-rule");
		for(DnatRuleEntryObj dnat : dnatObjs) {
			if(dnat.getFromAlias().equals(iftName) || dnat.getToAlias().equals(iftName)) {
				return MessageFormat.format(interfaceInUseByDNAT, iftName);
			}
		}
		
		// check if any OneToOneNatRuleEntry uses it as interface
		OneToOneRuleEntryObj[] oneToOneObjs = (OneToOneRuleEntryObj[]) propMgr.getPropList("one-to-one-nat-rule");
		for(OneToOneRuleEntryObj oneToOne : oneToOneObjs) {
			if(oneToOne.getIntf().equals(iftName)) {
				return MessageFormat.format(interfaceInUseBy1to1NAT, iftName);
			}
		}
		
		// check if any other SNAT rules
		NATLoadBalObj[] natObjs = (NATLoadBalObj[]) propMgr.getPropList("nat");
		for(int i=0; i<natObjs.length; i++) {
			// Only user-created Load Balancing or Port Forwarding NAT objects are checked.
			// Predefined ones and other types are skipped.
			if(!("Load Balancing".equals(natObjs[i].getType())
				 || "Port Forwarding NAT".equals(natObjs[i].getType())) 
				 || !natObjs[i].isUserCreatedObj()) {
				continue;
			}
			
			ArrayList objList = natObjs[i].getItemListObj();
			for(int j=0; j<objList.size(); j++) {
				// Items are LoadBalVirtualIPMapObj for the load-balance type and NATPortForwMapObj
				// otherwise. The cast follows isLoadBalType.
				String extIntf = natObjs[i].isLoadBalType() ? 
						((LoadBalVirtualIPMapObj) objList.get(j)).getExtIntf() : 
					    ((NATPortForwMapObj) objList.get(j)).getExtIntf();
					    
				if(extIntf.equals(iftName)) {
					return MessageFormat.format(interfaceInUseBySNAT, iftName, natObjs[i].getName());
				}
			}
		}
		
		return null;
	}

	
	/*
	 *  Private implementations
	 */
	
	// [ [ oldName, newName ] ... ]
	private static void changeInterfaceNamesIKEPolicies(IPropertyManager propMgr, String[][] nameMap) {
		IKEPolicyObj[] iKEObjs = (IKEPolicyObj[]) propMgr.getPropList("ike-policy");
		for(int i=0; i<iKEObjs.length; i++) {
			IKEPolicyObj ike = iKEObjs[i];
			String local = ike.getLocalIfGroupName();
			// The break stops after the first matching pair, so each policy is renamed at most
			// once. That keeps a swap such as [[a, b], [b, a]] from undoing itself in one pass.
			for(int j=0; j<nameMap.length; j++) {
				if(local != null && local.equals(nameMap[j][0])) {
					ike.setLocalIfGroupName(nameMap[j][1]);
					break;
				}
			}
		}
	}

	// [ [ oldName, newName ] ... ]
	private static void changeInterfaceNameInMultiRoute(IPropertyManager propMgr, String[][] nameMap) {
		try {
			SystemParamsObj sysPropsObj = (SystemParamsObj)propMgr.getProp("system-parameters", "");
			if (sysPropsObj == null)
				return ;
			MulticastRouteObj multiRouteObj = sysPropsObj.getMulticastObj();
			if (multiRouteObj == null)
				return ;
			for(int i=0; i<nameMap.length; i++) {
				String oldName = nameMap[i][0];
				String newName = nameMap[i][1];
				// Pairs with an empty side or an unchanged name are skipped.
				if (oldName.equals("") || newName.equals("") || oldName.equals(newName))
					continue ;
				multiRouteObj.changeIfName(oldName, newName);
			}
		}
		catch(Throwable ex) {
			ex.printStackTrace();			
			logger.error(ex.getMessage(), ex);
		}
	}
	
	private static void changeInterfaceNamesMultiWAN(IPropertyManager propMgr, String[][] nameMap) {
        // LBIG 
        try {
        	GlobalLoadBalanceObj obj1 = (GlobalLoadBalanceObj) propMgr.getProp("load-balance", "LBIG");
			if(obj1 != null) { // do nothing if LBIG is not available
				// change to duplicate temporary interface name
				for(int i=0; i<nameMap.length; i++) {
					String oldName = nameMap[i][0];
					String newName = nameMap[i][1];
					if(oldName.equals("") || newName.equals("") || oldName.equals(newName))
						continue;
					// The suffix is the pair's index in nameMap, so each pair gets its own
					// temporary name and pass two maps each one back to exactly one new name.
					String tmpName = TEMP_NAME + i;
					
					GlobalLoadBalanceObj.GatewayInfo[] infos = obj1.getGatewayInfos();
					for(int j=0; j<infos.length;j++) {
						if(infos[j].getIntfName().equals(oldName)) {
							infos[j].setIntfName(tmpName);
						}
					}
				}

				// change it to final result
				for(int i=0; i<nameMap.length; i++) {
					String oldName = nameMap[i][0];
					String newName = nameMap[i][1];
					if(oldName.equals("") || newName.equals("") || oldName.equals(newName))
						continue;
					String tmpName = TEMP_NAME + i;
					
					GlobalLoadBalanceObj.GatewayInfo[] infos = obj1.getGatewayInfos();
					for(int j=0; j<infos.length;j++) {
						if(infos[j].getIntfName().equals(tmpName)) {
							infos[j].setIntfName(newName);
						}
					}
				}
			}
        }
        catch(Throwable ex) {
			ex.printStackTrace();			
			logger.error(ex.getMessage(), ex);
        }
        
		// Policy Routing ojects
        try {
        	PolicyRoutingObj[] objs = (PolicyRoutingObj[]) propMgr.getPropList("policy-routing");
			for(int i=0; i<objs.length; i++) {
				if(!objs[i].isPredefined()) {
					// change it to duplicate temporary interface name 
					for(int j=0; j<nameMap.length; j++) {
						String oldName = nameMap[j][0];
						String newName = nameMap[j][1];
						if(oldName.equals("") || newName.equals("") || oldName.equals(newName))
							continue;
						String tmpName = TEMP_NAME + j;
						
						PolicyRoutingObj.GatewayInfo[] infos = objs[i].getGatewayInfos();
						for(int k=0; k<infos.length;k++) {
							if(infos[k].getIntfName().equals(oldName)) {
								infos[k].setIntfName(tmpName);
							}
						}
					}

					// change it to final result
					for(int j=0; j<nameMap.length; j++) {
						String oldName = nameMap[j][0];
						String newName = nameMap[j][1];
						if(oldName.equals("") || newName.equals("") || oldName.equals(newName))
							continue;
						String tmpName = TEMP_NAME + j;
						
						PolicyRoutingObj.GatewayInfo[] infos = objs[i].getGatewayInfos();
						for(int k=0; k<infos.length;k++) {
							if(infos[k].getIntfName().equals(tmpName)) {
								infos[k].setIntfName(newName);
							}
						}
					}
				}
			}
        }
        catch(Throwable ex) {
			ex.printStackTrace();			
			logger.error(ex.getMessage(), ex);
        }
        
        // Link Monitors
        try {
        	SystemParamsObj sysObj = (SystemParamsObj) propMgr.getProp("system-parameters", "");
        	MonitorDConfObj monObj = sysObj.getMonitorDConfObj();
			// change it to duplicate temporary interface name 
			for(int j=0; j<nameMap.length; j++) {
				String oldName = nameMap[j][0];
				String newName = nameMap[j][1];
				if(oldName.equals("") || newName.equals("") || oldName.equals(newName))
					continue;
				String tmpName = TEMP_NAME + j;
				LinkMonitorObj[] l_objs = monObj.getLinkMonitors();
				for(LinkMonitorObj l_obj : l_objs) {
			    	if(l_obj.getIntfName().equals(oldName)) {
			    		l_obj.setIntfName(tmpName);
			    	}
				}
			}
			
			// change it to final result
			for(int j=0; j<nameMap.length; j++) {
				String oldName = nameMap[j][0];
				String newName = nameMap[j][1];
				if(oldName.equals("") || newName.equals("") || oldName.equals(newName))
					continue;
				String tmpName = TEMP_NAME + j;
				LinkMonitorObj[] l_objs = monObj.getLinkMonitors();
				for(LinkMonitorObj l_obj : l_objs) {
			    	if(l_obj.getIntfName().equals(tmpName)) {
			    		l_obj.setIntfName(newName);
			    	}
				}
			}
        }
        catch(Throwable ex) {
			ex.printStackTrace();			
			logger.error(ex.getMessage(), ex);
        }
	}
	

	
}
