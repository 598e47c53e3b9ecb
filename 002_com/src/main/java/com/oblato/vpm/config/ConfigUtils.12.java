package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.NetflowObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.util.AliasIntersection;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.TableLookupEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class ConfigUtils {

	static Logger logger = Logger.getLogger(ConfigUtils.class);
	
	/**
	 * Checks each address in addrs against the system IP (drop-in mode only) and against the
	 * addresses of each licensed, non-external interface. The map holds "err" and "warn" as
	 * String[] of "address|owner|matched address|type", and a key is absent when it has no
	 * entries. An overlap is skipped when the matched address is already covered by
	 * includeIpStrAddrs. addrs must not be null.
	 */
	public static HashMap checkSameAsTrustedOptionalCustomIntfs(IPropertyManager cfgObjMgr, WFSAddr[] addrs, WFSAddr[] includeIpStrAddrs) throws Throwable {
		Assert.isTrue(addrs != null);
		
		HashMap retMap = new HashMap();
		ArrayList errs = new ArrayList();
		ArrayList warns = new ArrayList();
		ArrayList licensedInterfaces = getLicensedNonHAInterfaces(cfgObjMgr);

		SystemParamsObj sysParamObj = (SystemParamsObj)cfgObjMgr.getProp("system-parameters", "");
		Boolean dropInMode = sysParamObj.getDropInMode();
		if(dropInMode != null && dropInMode) {
			String sidaIp = sysParamObj.getTransModeSystIP();
			String sidaMask = sysParamObj.getTransModeSystMask();

			// The system IP is reduced to its network address before being joined with the mask,
			// so the check covers the whole system subnet rather than one host.
			sidaIp = IpHelper.toString(IpHelper.getNetwork(IpHelper.toInt(sidaIp), IpHelper.toInt(sidaMask)));
			sidaIp = IpHelper.toSlashIP(sidaIp, sidaMask);

			WFSAddr systemIp = WFSAddrFactory.createWFSAddrIpStr(sidaIp);

			for(WFSAddr addr : addrs) {
				if(addrOverlap(addr, systemIp)) {
					if (addrOverlap(systemIp, includeIpStrAddrs)) {
						continue;
					} else {
						String str_addrType = getAddrTypeStr(addr);
						errs.add(addr.toString() + "|System IP|" + systemIp.toString() + "|" + str_addrType);
					}
				}
			}
		}

		for(Iterator iter = licensedInterfaces.iterator(); iter.hasNext();) {
  		InterfaceObj intfObj = (InterfaceObj) iter.next();
  		String pwType = intfObj.getPhysicalWirelessIntfType();
  		// Interfaces with no type, or with the external type, are never compared.
  		if(pwType == null || pwType.equals(ConfigConst.IF_PROP_EXTERNAL))
  		  continue;

		  ArrayList intfNetList = new ArrayList();
		  ArrayList intfHostList = new ArrayList();
		  // A non-empty type means a physical or wireless interface; an empty type falls through
		  // to the virtual interface branch.
		  if (pwType.length() > 0) {
				if(dropInMode == null || !dropInMode) { // interface addresses are skipped in drop-in mode
					IPhysicalWirelessInterface pwIntfObj =  intfObj.getPhysicalWirelessInterfaceObj();
			
			    String ip = pwIntfObj.getIP();
			    if(ip != null && !ip.isEmpty()) {
				    String network = IpHelper.toSlashIP(IpHelper.toString(IpHelper.getNetwork(IpHelper.toInt(pwIntfObj.getIP()), IpHelper.toInt(pwIntfObj.getNetmask()))), pwIntfObj.getNetmask());
				    intfHostList.add(WFSAddrFactory.createWFSAddrIpStr(ip));
				    intfNetList.add(WFSAddrFactory.createWFSAddrIpStr(network));
	
				    IPv6IfObj ipv6IfObj = pwIntfObj.getIpv6IfObj();
				    if (ipv6IfObj != null) {
				    	for (StaticAddr6Obj ipv6Obj : ipv6IfObj.getStaticAddr6List()) {
				    		// A failing IPv6 entry is logged and skipped, and the remaining
				    		// entries are still read.
				    		try {
				    			intfNetList.add(WFSAddrFactory.createWFSAddrIpStr(ipv6Obj.getIP6Addr()));
				    			String intfIp = ipv6Obj.getIP6Addr();
				    			String[] addrParts = intfIp.split("/", 2);
				    			if(addrParts.length == 2) { // address with prefix: take the host part
				    				intfHostList.add(WFSAddrFactory.createWFSAddrIpStr(addrParts[0]));
				    			}
				    		} catch (Throwable e) {
				    			e.printStackTrace();
				    			logger.error(e.getMessage(), e);
				    		}
				    	}
				    }
			    }
			  }
					
			  // Secondary addresses are collected even in drop-in mode; only the primary and IPv6
			  // addresses are skipped there.
			  SecIPObj[] secIPObjs = intfObj.getSecPhysicalIPs();
			  if (secIPObjs != null) {
			  	for (int i = 0; i < secIPObjs.length; i++) {
			  		String intfIP = secIPObjs[i].getIP();
				    String intfNetwork = IpHelper.toSlashIP(IpHelper.toString(IpHelper.getNetwork(IpHelper.toInt(secIPObjs[i].getIP()), IpHelper.toInt(secIPObjs[i].getNetMask()))), secIPObjs[i].getNetMask());
				    intfHostList.add(WFSAddrFactory.createWFSAddrIpStr(intfIP));
				    intfNetList.add(WFSAddrFactory.createWFSAddrIpStr(intfNetwork));
			  	}
			  }
			} else {
				INetworkInterface netIntf = intfObj.getVirtualNetworkInterface();
				if (netIntf != null) {
					String intfNetwork = IpHelper.toString(IpHelper.getNetwork(IpHelper.toInt(netIntf.getIP()), IpHelper.toInt(netIntf.getNetmask())));
			    intfHostList.add(WFSAddrFactory.createWFSAddrIpStr(netIntf.getIP()));
			    intfNetList.add(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(intfNetwork, netIntf.getNetmask())));
			    if (netIntf.getIpv6IfObj() != null) {
			    	for (StaticAddr6Obj ipv6Obj : netIntf.getIpv6IfObj().getStaticAddr6List()) {
			    		try {
			    			intfNetList.add(WFSAddrFactory.createWFSAddrIpStr(ipv6Obj.getIP6Addr()));
			    			String intfIp = ipv6Obj.getIP6Addr();
			    			String[] addrParts = intfIp.split("/", 2);
			    			if(addrParts.length == 2) { // address with prefix: take the host part
			    				intfHostList.add(WFSAddrFactory.createWFSAddrIpStr(addrParts[0]));
			    			}
			    		} catch (Throwable e) {
			    			e.printStackTrace();
			    			logger.error(e.getMessage(), e);
			    		}
			    	}
			    }
				}
			}
			
		  WFSAddr[] intfHostAddrs = (WFSAddr[]) intfNetList.toArray(new WFSAddr[0]);
		  WFSAddr[] intfNetAddrs = (WFSAddr[]) intfHostList.toArray(new WFSAddr[0]);
		  // An overlap found here is an error and is exempt only when the interface address is
		  // covered by includeIpStrAddrs. The warning pass below is also exempt when the checked
		  // address itself is covered.
		  for(int i = 0; i < addrs.length; i++) {
	  		for(int j = 0; j < intfNetAddrs.length; j++) { 
	  			if(addrOverlap(addrs[i], intfNetAddrs[j])) {
	  				if (addrOverlap(intfNetAddrs[j], includeIpStrAddrs)) {
	  					continue;
	  				} else {
	  					String str_addrType = getAddrTypeStr(addrs[i]);
	  					errs.add(addrs[i].toString() + "|" + intfObj.getName() + "|" + intfNetAddrs[j].toString() + "|" + str_addrType);
	  				}
	  			}
	  		}
	  	}
	  	
	  	// errs accumulates across interfaces, so each put replaces the earlier array with the
	  	// longer list.
	  	if(errs.size() > 0) {
				retMap.put("err", (String[]) errs.toArray(new String[0]));
			}
	  	
	  	for(int i = 0; i < addrs.length; i++) {
		  	for(int j = 0; j < intfHostAddrs.length; j++) {
		  		if(addrOverlap(addrs[i], intfHostAddrs[j])) {
		  			if (addrOverlap(addrs[i], includeIpStrAddrs) || addrOverlap(intfHostAddrs[j], includeIpStrAddrs)) {
		  				continue;
		  			} else {
		  				String str_addrType = getAddrTypeStr(addrs[i]);
		  				warns.add(addrs[i].toString() + "|" + intfObj.getName() + "|" + intfHostAddrs[j].toString() + "|" + str_addrType);
		  			}
		  		}
		  	}
	  	}
		}
		
		if(warns.size() > 0) {
	  	retMap.put("warn", (String[]) warns.toArray(new String[0]));
	  }
		return retMap;
	}
	
	/**
	 * Returns an empty string for any other address type.
	 */
	private static String getAddrTypeStr(WFSAddr addr) {
  	Assert.isTrue(addr != null);
		
  	String retStr = "";
  	if (addr instanceof WFSAddrHostIpStr) {
  		retStr = "Host IPv4";
		} else if (addr instanceof WFSAddrNetIpStr) {
			retStr = "Network IPv4";
		} else if (addr instanceof WFSAddrRangeIpStr) {
			retStr = "Host Range IPv4";
		}
		
		return retStr;
    }

	@SuppressWarnings("rawtypes")
  public static boolean addrSameAs(WFSAddr srcAddr, WFSAddr otherAddr) { // returns true if srcAddr covers exactly the same addresses as otherAddr
  	// A null on either side counts as not the same.
  	if(srcAddr == null || otherAddr == null) {
  		return false;
  	}
  	// Only host, range and network IPv4 strings are compared; any other type is logged and treated
  	// as different.
  	if(srcAddr instanceof WFSAddrHostIpStr || srcAddr instanceof WFSAddrRangeIpStr || srcAddr instanceof WFSAddrNetIpStr) {
  	} else {
  		logger.error("Non support address type: " + srcAddr.getClass());
  		return false;
  	}
  	
  	if(otherAddr instanceof WFSAddrHostIpStr || otherAddr instanceof WFSAddrRangeIpStr || otherAddr instanceof WFSAddrNetIpStr) {
  	} else {
  		logger.error("Non support address type: " + otherAddr.getClass());
  		return false;
  	}

  	AliasIntersection aliasSrcIntersection = new AliasIntersection();
		aliasSrcIntersection.add(srcAddr);
  	AliasIntersection aliasOtherIntersection = new AliasIntersection();
  	aliasOtherIntersection.add(otherAddr);

 		ArrayList srcList = aliasSrcIntersection.getAddresses();
 		ArrayList otherList = aliasOtherIntersection.getAddresses();
 		
 		// a single address compared with a range only needs to overlap it
 		if(otherAddr.toString().split("/").length == 1 && srcAddr instanceof WFSAddrRangeIpStr) {
 			if (addrOverlap(srcAddr, otherAddr)) {
 				return true;
 			} else {
 				return false;
 			}
 		}

  	// Both sides are expanded into address lists, and they are equal when the sizes match and one
  	// list contains every entry of the other.
  	if(srcList.size() == otherList.size() && srcList.containsAll(otherList)) {
  		return true;
  	}
  	
  	return false;
  }
	
	@SuppressWarnings("rawtypes")
  public static boolean addrOverlap(WFSAddr srcAddr, WFSAddr[] otherAddrs) { // returns true if srcAddr adds nothing to otherAddrs
		boolean b = false;

  	// Builds the other addresses alone and again with srcAddr added; if adding srcAddr changes
  	// nothing, srcAddr lies within them.
  	AliasIntersection aliasOtherIntersection = new AliasIntersection();
  	aliasOtherIntersection.add(otherAddrs);

  	AliasIntersection aliasSrcIntersection = new AliasIntersection();
		aliasSrcIntersection.add(srcAddr);

		aliasSrcIntersection.add(otherAddrs);

 		ArrayList otherList = aliasOtherIntersection.getAddresses();
 		ArrayList mergeList = aliasSrcIntersection.getAddresses();

  	if(otherList.size() == mergeList.size() && otherList.containsAll(mergeList)) {
  		b = true;
  	}
  	
  	return b;
  }
	
	private static String interfaceUsing32;
	private static String interfacesUsing32;
	private static String dhcpOption3Txt;
	
	/**
	 * Lists the interfaces whose primary or secondary netmask is 255.255.255.255 or 255.255.255.254.
	 * @param cfgObjMgr
	 * @return HTML message, or an empty string if no interface uses such a netmask
	 */
	public static String interfacesUsing31Or32Netmask(IPropertyManager cfgObjMgr) {
		StringBuilder retMsg = new StringBuilder();
		List static31AddrList = new ArrayList();

		InterfaceObj[] intfObjs = (InterfaceObj[]) cfgObjMgr.getPropList("interface");
		for(InterfaceObj intfObj : intfObjs) {
			String name = intfObj.getName();
			String netmask = null;
			boolean secondaryAddrOk = false;

			InterfaceObj.Item[] intfs = intfObj.getItems();
			PhysicalIfObj physicalIfObj = intfObj.getPhysicalIfObj();
			for(InterfaceObj.Item item : intfs) {
				switch(item.getType()) {

				case "Physical":
					// The primary netmask of an external interface is ignored, but its secondary
					// addresses are still checked.
					if(ConfigConst.IF_PROP_EXTERNAL.equals(physicalIfObj.getIfProp())) {
						netmask = "";
					} else {
						netmask = physicalIfObj.getNetmask();
					}
					secondaryAddrOk = checkSecondaryIpAddressesFor_31_32(physicalIfObj.getSecIPs());
					break;

				case "Link Aggregation":
					netmask = intfObj.getLAIfObj().getNetmask();
					secondaryAddrOk = checkSecondaryIpAddressesFor_31_32(intfObj.getLAIfObj().getSecIPs());
					break;

				case "Bridge":
					netmask = intfObj.getBridgeIfObj().getNetmask();
					secondaryAddrOk = checkSecondaryIpAddressesFor_31_32(intfObj.getBridgeIfObj().getSecIPs());
					break;

				case "VLAN":
					netmask = intfObj.getVLANIfObj().getNetmask();
					secondaryAddrOk = checkSecondaryIpAddressesFor_31_32(intfObj.getVLANIfObj().getSecIPs());
					break;

				case "Loopback":
					netmask = "";
					break;

				default:
					netmask = "";
					break;
				}

				if("255.255.255.255".equals(netmask) || "255.255.255.254".equals(netmask) || secondaryAddrOk) {
					// A name is listed once even when several of its items match.
					if(!(static31AddrList.contains(name))) {
						static31AddrList.add(name);
					}
				}
			}
		}

		// The result ends with "</UL></HTML>", so the heading text chosen here has to open the
		// list.
		if(!static31AddrList.isEmpty()) {
			if(static31AddrList.size() == 1) {
				retMsg.append(interfaceUsing32);
			} else {
				retMsg.append(interfacesUsing32);
			}

			for(Iterator i = static31AddrList.iterator(); i.hasNext();) {
				retMsg.append("<LI>").append((String) i.next()).append("</LI>");
			}
			retMsg.append("</UL></HTML>");
		}

		return retMsg.toString();
	}

	private static boolean checkSecondaryIpAddressesFor_31_32(SecIPObj[] secIPs) {
		// A null or empty array gives false.
		if(secIPs != null && secIPs.length > 0) {
			for(SecIPObj secIp : secIPs) {
				String netmask = secIp.getNetMask();
				if("255.255.255.255".equals(netmask) || "255.255.255.254".equals(netmask)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns null, not an empty string, when no interface qualifies. Only the first kind present
	 * is checked, in the order physical, wireless, VLAN, bridge, link aggregation. Physical and
	 * wireless must be enabled; the other kinds have no enabled check. An interface is listed when
	 * its DHCP server has a gateway IP set.
	 */
	public static String checkForDhcpOption3(IPropertyManager cfgObjMgr) {
		List check243List = new ArrayList();

		InterfaceObj[] intfObjs = (InterfaceObj[]) cfgObjMgr.getPropList("interface");
		for(InterfaceObj intfObj : intfObjs) {
			DHCPserverObj dhcpObj = null;

			if(intfObj.getPhysicalIfObj() != null && intfObj.getPhysicalIfObj().getEnabled()) {
				if (intfObj.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)
	    			|| intfObj.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
	    			|| intfObj.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
						dhcpObj = intfObj.getPhysicalIfObj().getDHCPserverObj();
	    		}
	    	} else if(intfObj.getWirelessIfObj() != null && intfObj.getWirelessIfObj().getEnabled()) {
				if (intfObj.getWirelessIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)
	    			|| intfObj.getWirelessIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
	    			|| intfObj.getWirelessIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
						dhcpObj = intfObj.getWirelessIfObj().getDHCPserverObj();
	    		}
	    	} else if(intfObj.getVLANIfObj() != null) {
				if (intfObj.getVLANIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)
	    			|| intfObj.getVLANIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
	    			|| intfObj.getVLANIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
						dhcpObj = intfObj.getVLANIfObj().getDHCPServer();
	    		}
	    	} else if(intfObj.getBridgeIfObj() != null) {
				if (intfObj.getBridgeIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)
	    			|| intfObj.getBridgeIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
	    			|| intfObj.getBridgeIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
						dhcpObj = intfObj.getBridgeIfObj().getDHCPServer();
	    		}
	    	} else if(intfObj.getLAIfObj() != null) {
				if (intfObj.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)
	    			|| intfObj.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
	    			|| intfObj.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)) {
						dhcpObj = intfObj.getLAIfObj().getDHCPServer();
	    		}
	    	}
			
	    if(dhcpObj != null) {
				if(dhcpObj.getGatewayIp() != null) {
					check243List.add(intfObj.getName());
				}	    	
	    }
		}

		if(check243List.isEmpty()) {
			return null;
		}
		
		StringBuilder retMsg = new StringBuilder(dhcpOption3Txt);
		for(Iterator it = check243List.iterator(); it.hasNext();) {
			retMsg.append("<LI>").append((String) it.next()).append("</LI>");
		}
		retMsg.append("</UL></HTML>");
		
		return retMsg.toString();
	}

	/**
	 * convert old link monitor target list to new target 
	 * @param cfgObjMgr
	 * @return interface name that default settings will be used
	 */
	public static List<String> convertLinkMonitorTargets(IPropertyManager cfgObjMgr) {
		List<String> affectedIntfs = new ArrayList<String>(3);

		SystemParamsObj sysParamObj = (SystemParamsObj)cfgObjMgr.getProp("system-parameters", "");
		MonitorDConfObj mdConfObj = sysParamObj.getMonitorDConfObj();
		if (mdConfObj != null) {
			LinkMonitorObj[] linkMonitors = mdConfObj.getLinkMonitors();
			if (linkMonitors != null) {
				for (LinkMonitorObj obj : linkMonitors) {
					List targetList = obj.getTargetList();
					if (!targetList.isEmpty()) {
						if (targetList.size() == 3) {
							affectedIntfs.add(obj.getIntfName());
						} else {
							Iterator iterator = targetList.iterator();

							while(iterator.hasNext()) {
								LinkMonitorObj.Target target = (LinkMonitorObj.Target)iterator.next();
								if (LinkMonitorObj.ProbeType.DNS.equals(target.getType())) {
									affectedIntfs.add(obj.getIntfName());
									break;
								}

								// The size check keeps get(1) in range for a single-target list.
								if (targetList.size() != 1 && ((LinkMonitorObj.Target)targetList.get(0)).getType().equals(((LinkMonitorObj.Target)targetList.get(1)).getType())) {
									affectedIntfs.add(obj.getIntfName());
									break;
								}
							}
						}
					}
				}
			}
		}

		if (affectedIntfs.isEmpty() && mdConfObj != null) {
			LinkMonitorObj[] linkMonitors = mdConfObj.getLinkMonitors();
			if (linkMonitors != null) {
				for (LinkMonitorObj obj : linkMonitors) {
					List targetList = obj.getTargetList();
					if (!targetList.isEmpty()) {
						// Both probes are cleared first, so only the types present in the list end
						// up enabled. A later target of the same type overwrites the address from
						// an earlier one.
						obj.setPingEnabled(false);
						obj.setTcpEnabled(false);

						for (Iterator iter = targetList.iterator(); iter.hasNext();) {
							LinkMonitorObj.Target target = (LinkMonitorObj.Target)iter.next();
							if (LinkMonitorObj.ProbeType.PING.equals(target.getType())) {
								obj.setPingEnabled(true);
								obj.setPingAddr(target.getTarget());
							} else {
								obj.setTcpEnabled(true);
								obj.setTcpAddr(target.getTarget());
								obj.setTcpPort(target.getPort());
							}
						}
						// Emptying the list makes a second run skip this monitor.
						obj.setTargetList(new ArrayList());
					}
				}
			}
		}
		return affectedIntfs;
	}

	/**
	 * 
	 * @param cfgObjMgr
	 * @return interface name that sd-wan 12.4 interface is configured
	 */
	public static List<String> isSdWan12_4Used(IPropertyManager cfgObjMgr) {
		List<String> affectedIntfs = new ArrayList<String>(3);
		SystemParamsObj sysParamObj = (SystemParamsObj)cfgObjMgr.getProp("system-parameters", "");
		MonitorDConfObj mdConfObj = sysParamObj.getMonitorDConfObj();
		if (mdConfObj != null) {
			LinkMonitorObj[] linkMonitors = mdConfObj.getLinkMonitors();
			if (linkMonitors != null) {
				List<InterfaceObj> allExternalInterfaces = getAllExternalInterfaceObjs(cfgObjMgr);
				// When two interfaces share a name, the later one is kept.
				Map<String, InterfaceObj> interfaceMap = allExternalInterfaces.stream().collect(Collectors.toMap(TableLookupEntry::getName, Function.identity(), (existing, duplicate) -> duplicate));

				for (LinkMonitorObj obj : linkMonitors) {
					String intfName = obj.getIntfName();
					if (interfaceMap.containsKey(intfName)) {
						//if outgoing interface is configured as PPPoE, sd-wan 12.4 is used
						if (interfaceMap.get(intfName).getItems()[0].getItemObj() instanceof SecPppoeIfObj) {
							affectedIntfs.add(intfName);
						}
					} else {
						affectedIntfs.add(intfName);
					}
				}
			}
		}
		return affectedIntfs;
	}

	/**
	 * check whether netflow using useegress mode
	 * @param cfgObjMgr
	 * @return
	 */
	public static boolean isNetflowUsingEgress(IPropertyManager cfgObjMgr) {
		NetflowObj netflowObj = ((SystemParamsObj)cfgObjMgr.getProp("system-parameters", "")).getNetflowObject();
		// A present but disabled or unset netflow object gives false. When no netflow object
		// exists, the interface check still runs.
		if (netflowObj != null && (netflowObj.isEnabled() == null || !netflowObj.isEnabled())) {
			return false;
		}

		List<InterfaceObj> allInterfaces = getLAInterfaces(cfgObjMgr);
		allInterfaces.addAll(getBridgeInterfaces(cfgObjMgr));
		allInterfaces.addAll(getWirelessInterfaceList(cfgObjMgr));
		allInterfaces.addAll(getVLANInterfaces(cfgObjMgr));

		InterfaceObj[] intfs = (InterfaceObj[]) cfgObjMgr.getPropList("interface");
		for(InterfaceObj intf: intfs) {
			PhysicalIfObj physicalIFObj = intf.getPhysicalIfObj();
			if (physicalIFObj != null) {
				if (!physicalIFObj.getEnabled()) {
					continue;
				}
				// Enabled physical interfaces are added only when their mapped property code is 1,
				// 2, 3 or 8. parseInt throws if the mapping is not numeric.
				int ifpropValue = Integer.parseInt(MappingUtils.fromInterfaceProp(physicalIFObj.getIfProp()));
				if (ifpropValue == 1 || ifpropValue == 2 || ifpropValue == 3 || ifpropValue == 8) {
					allInterfaces.add(intf);
				}
			}
		}

		for(InterfaceObj _if: allInterfaces){
		  // A netflow value above 1 counts as egress mode; 0 and 1 do not.
		  if(_if.getNetflowEnabled().intValue() > 1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * check whether netflow using Monitor Destined Traffic
	 * @param cfgObjMgr
	 * @return
	 */
	public static boolean isNetflowUsingDestined(IPropertyManager cfgObjMgr) {
		NetflowObj netflowObj = ((SystemParamsObj)cfgObjMgr.getProp("system-parameters", "")).getNetflowObject();
		// An unset enabled flag counts as disabled.
		if (netflowObj != null && netflowObj.isEnabled() != null && netflowObj.isEnabled()) {
			if (netflowObj.isMonitorHostIn()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * check whether at least one authentication user group using domain AuthPoint
	 * @param cfgObjMgr
	 * @return
	 */
	public static boolean hasAuthPointUserGroups(IPropertyManager cfgObjMgr) {

		boolean hasAuthPointUserGroup = false;
		AuthGroupObj[] authObjs = (AuthGroupObj[]) cfgObjMgr.getPropList("auth-group");
		for (AuthGroupObj group : authObjs) {
			String name = group.getName();
			AuthGroupObj.Item[] authItems = group.getItems();
			for (AuthGroupObj.Item item : authItems) {
				// The domain must match "AuthPoint" exactly, including case. The loop keeps
				// running after a match, but the result does not change.
				if (item.getAuthDomain().equals("AuthPoint")) {
					hasAuthPointUserGroup = true;
				}
			}
		}

		return hasAuthPointUserGroup;
	}

	/**
	 * check if ICMPV6 protocol is used
	 * @param cfgObjMgr
	 * @return
	 */
	public static boolean isIcmpV6ProtocolUsed(IPropertyManager cfgObjMgr) {
		Object[] serviceObjs = cfgObjMgr.getPropList("service");
		if (serviceObjs == null) {
			return false;
		}
		for (ServiceObj service: (ServiceObj[])serviceObjs) {
			ServiceSettingObj[] settingObjs = service.getSettingObjs();
			for (ServiceSettingObj settingObj : settingObjs) {
				// Only the predefined Ping service is excluded. A user-defined service named Ping
				// still counts.
				if ("ICMPV6".equals(settingObj.getProtocol()) && (!service.isPredefined() || !"Ping".equals(service.getName()))) {
					return true;
				}
			}
		}
		return false;
	}

}
