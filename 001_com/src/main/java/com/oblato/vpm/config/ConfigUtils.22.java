package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPOptionObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ConfigUtils {

	static Logger logger = Logger.getLogger(ConfigUtils.class);
	private static String conflictWithSSLVPNAddressRange;
	private static String cannotDisbleWirelessClientMsg;
	private static String customOptionSameCodeDiffTypeMsg;

	/**
	 * Check if the FW version is in the COMPAT_VERSION_LIST and 
	 * show UI if compat mode is on
	 */

	public static Boolean showUIForCompatVersion(ArrayList<String> pnVerList, IPropertyManager pm){
		for (String aVersion: pnVerList){
			// Returns a three-way result. Null means at least one listed version is not a compat
			// version, false means 114 mode is off, and true means the UI is shown. An empty list
			// skips this check.
			if(!ConfigConst.COMPAT_VERSION_LIST.contains(aVersion)) return null;
		}	
		if (((VPMPropertyManager)pm).is114Mode() == false) return false;
		////////// below is for 114 mode /////////////

		String compatVer = ((VPMPropertyManager)pm).getCompatVersion();
		if(compatVer == null) compatVer = "";

		// No compat version set means the UI is always shown. It is hidden only when the compat
		// version equals one of the listed versions.
		if(compatVer.equals("")) return true;
		//11.4 has many version, smaller version cannot show up DHCPState UI
		boolean showUI = true;
		for (String aVersion: pnVerList){
			if(compatVer.equals(aVersion)){
				showUI = false;
				break;
			}
		}
		return showUI;
	}

	/**
	 * Returns true at the first DHCP server that uses an option from newDHCPOptionsInUse. Servers
	 * on disabled physical and wireless interfaces are skipped. VLAN, bridge and LA servers are
	 * checked whether enabled or not. Any error is logged and the result is false.
	 */
	public static boolean checkifNewDHCPOptionsExist(IPropertyManager pm, SystemParamsObj sys) {
		try {
			DHCPserverObj dhcpServerObj = null;
			InterfaceObj[] intfObjs = (InterfaceObj[]) pm.getPropList("interface");
			for (InterfaceObj i:intfObjs){
				if (i.getPhysicalIfObj() != null) {
					PhysicalIfObj physicalIfObj = i.getPhysicalIfObj();
					dhcpServerObj = physicalIfObj.getDHCPserverObj();
					if ( dhcpServerObj != null  && !physicalIfObj.getEnabled()) continue;
					if (dhcpServerObj != null && 
							newDHCPOptionsInUse(dhcpServerObj)) 
						return true;
				} else if (i.getVLANIfObj() != null) {
					dhcpServerObj = i.getVLANIfObj().getDHCPServer();
					if (dhcpServerObj != null && 
							newDHCPOptionsInUse(dhcpServerObj)) 
						return true;
				} else if (i.getBridgeIfObj() != null) {
					dhcpServerObj = i.getBridgeIfObj().getDHCPServer();
					if (dhcpServerObj != null && 
							newDHCPOptionsInUse(dhcpServerObj)) 
						return true;
				} else if (i.getLAIfObj() != null) {
					dhcpServerObj = i.getLAIfObj().getDHCPServer();
					if (dhcpServerObj != null && newDHCPOptionsInUse(dhcpServerObj)) 
						return true;
				} else if (i.getWirelessIfObj() != null) {
					WirelessIfObj wirelessIfObj = i.getWirelessIfObj();
					dhcpServerObj = wirelessIfObj.getDHCPserverObj();
					if ( dhcpServerObj != null  && !wirelessIfObj.getEnabled()) continue;
					if (dhcpServerObj != null && 
							newDHCPOptionsInUse(dhcpServerObj)) 
						return true;
				}
			}
			// The drop-in DHCP server is checked only after every interface.
			if (sys.getDropInDhcpObj() != null)
				if (newDHCPOptionsInUse(sys.getDropInDhcpObj())) 
					return true;
		} catch (Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		return false;
	}

	/**
	 * Utility function to verify if there are any of the new options in use
	 * @param dhcpServerObj
	 * @return boolean
	 */
	public static boolean newDHCPOptionsInUse(DHCPserverObj dhcpServerObj) {
		// Time offset and DHCP state count as in use whenever they are non-null. Lists and the
		// vendor string count only when non-empty. The argument must not be null.
		if (dhcpServerObj.getTimeOffset() != null) return true;
		
		if ((dhcpServerObj.getVendorSpec() != null) && (!dhcpServerObj.getVendorSpec().isEmpty())) return true;
		
		if ((dhcpServerObj.getSIPServerList() != null) && (!dhcpServerObj.getSIPServerList().isEmpty())) return true;

		if ((dhcpServerObj.getCapWapList() != null) && (!dhcpServerObj.getCapWapList().isEmpty())) return true;
		if (dhcpServerObj.getDhcpState() != null) return true;
		
		if ((dhcpServerObj.getCustomOptionsList() != null) && (!dhcpServerObj.getCustomOptionsList().isEmpty())) return true;

		return false;
	}

	/**
	 * Utility method to validate the type for a Custom option across interfaces
	 * @param newCustomOption
	 * @param interfaceObjs
	 * return null for success; return error msg for type conflict
	 */
	public static String validateCustomOptionTypeAcrossInterfaces( DHCPOptionObj newCustomOption, InterfaceObj[] interfaceObjs,
			BridgeIfObj[] bridgeIfObjs, LAIfObj[] laIfObjs, VLANIfObj[] vlanIfObjs, SystemParamsObj sys) {

		// Physical-list interfaces are checked first, then bridges, VLANs and LA interfaces, and
		// the first conflict found is returned. Null bridge, LA or VLAN arrays are skipped. A
		// thrown error is logged and reported as no conflict.
		String  result = null;
		try {
			// Verify if interface dhcp server
			result = validateCustomOptionTypeInPhysicalInterfaces(newCustomOption, interfaceObjs);
			if (result != null)
				return result;
			// Verify if bridge dhcp server
			if(bridgeIfObjs != null) {
				for (BridgeIfObj br : bridgeIfObjs){
					result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, br.getDHCPServer(), br.getName());
					if (result != null)
						return result;
				}
			}
			// Verify if vlan dhcp server
			if(vlanIfObjs != null) {
				for (VLANIfObj vl : vlanIfObjs) {
					result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, vl.getDHCPServer(), vl.getName());
					if (result != null)
						return result;
				}
			}
			// Verify if laif  dhcp server
			if(laIfObjs != null) {
				for (LAIfObj la : laIfObjs){
					result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, la.getDHCPServer(), la.getName());
					if (result != null)
						return result;

				}
			}
		}catch (Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		return null;
	}


	/**
	 * @param newCustomOption
	 * @param interfaceObjs
	 * @return success - null; failure - message string for conflict (type mismatch)
	 */
	public static String validateCustomOptionTypeInPhysicalInterfaces(DHCPOptionObj newCustomOption,	InterfaceObj[] interfaceObjs) {
		
		String label = null;
		
		for (InterfaceObj ro: interfaceObjs){
			if(ro.getPhysicalIfObj() != null) {
				PhysicalIfObj physicalIfObj = ro.getPhysicalIfObj();
				// Disabled physical and wireless interfaces are not checked. The label falls back
				// to the interface's own name when the sub-object has none.
				if(!physicalIfObj.getEnabled()) continue;
				if (physicalIfObj.getName() == null) label = ro.getName();
				else label = physicalIfObj.getName();
				String result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, physicalIfObj.getDHCPserverObj(), label);
				if (result != null){
					return result;
				}

			} else if(ro.getVLANIfObj() != null) {
				VLANIfObj vl = ro.getVLANIfObj();
				if (vl.getName() == null) label = ro.getName();
				else label = vl.getName();
				String result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, vl.getDHCPServer(), label);
				if (result != null){
					return result;
				}

			} else if(ro.getBridgeIfObj() != null){
				BridgeIfObj br = ro.getBridgeIfObj();
				if (br.getName() == null) label = ro.getName();
				else label = br.getName();
				String result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, br.getDHCPServer(), label);
				if (result != null){
					return result;
				}
			}  else if(ro.getLAIfObj() != null) {
				LAIfObj la = ro.getLAIfObj();
				if (la.getName() == null) label = ro.getName();
				else label = la.getName();
				String result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, la.getDHCPServer(), label);
				if (result != null){
					return result;
				}
			} else if (ro.getWirelessIfObj() != null) {
				WirelessIfObj wl = ro.getWirelessIfObj();
				if (!wl.getEnabled()) continue;
				if (wl.getName() == null) label = ro.getName();
				else label = wl.getName();
				String result = resultOfCustomOptionTypeValidationForInterfaces(newCustomOption, wl.getDHCPserverObj(), label);
				if (result != null){
					return result;
				}
			}
		}
		return null;
	}

	

	private static String resultOfCustomOptionTypeValidationForInterfaces(
			DHCPOptionObj newCustomOption, DHCPserverObj currentDHCPServer, String label) {
		String result = null;
		String customType = null;
		if (currentDHCPServer != null) {
			customType = sameCodeSameTypeCustomOption(newCustomOption, currentDHCPServer);
			if (customType != null) {
				String conflictCustomOption = customType;
				// The message receives the interface label as {0}, the option code as {1} and the
				// existing type name as {2}.
				Object[] fmtArguments = { label, newCustomOption.getCode(), conflictCustomOption };
				result = MessageFormat.format(customOptionSameCodeDiffTypeMsg, fmtArguments);
				
			}
		}
		return result;
	}

	
	/**
	 * Returns the type name the existing configuration already uses for the new option's code, or
	 * null when nothing clashes. Each filled built-in field reserves one code with a fixed type:
	 * 150 and 120 and 138 with type 10, 66 and 67 and 43 with type 8, 2 with type 5, and 156 with
	 * type 2.
	 */
	private static String sameCodeSameTypeCustomOption (DHCPOptionObj newOption, DHCPserverObj pool) {
		String customType = null;
		
		String TFTpServerIP = null;
		String TFTPServerName = null;
		String BootFileName = null;
		
		TFTpServerIP = pool.getTFTPServerIP();
		if (TFTpServerIP != "" && TFTpServerIP != null) {
			if (150 == newOption.getCode() && 10 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(10);
				return customType;
			}
		}

		TFTPServerName = pool.getTFTPServerName();
		if (TFTPServerName != "" && TFTPServerName != null) {
			if (66 == newOption.getCode() && 8 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(8);
				return customType;
			}
		}
		 
		BootFileName = pool.getTFTPBootFilename();
		if (BootFileName != "" && BootFileName != null) {
			if (67 == newOption.getCode() && 8 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(8);
				return customType;
			}
		}

		if (pool.getTimeOffset() != null) {
			if (2 == newOption.getCode() && 5 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(5);
				return customType;
			}
		}

		String vendor = pool.getVendorSpec();
		if (vendor != "" && vendor != null) {
			if (43 == newOption.getCode() && 8 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(8);
				return customType;
			}
		}

		ArrayList sip_list = pool.getSIPServerList();
		if (sip_list != null && !sip_list.isEmpty()) {
			if (120 == newOption.getCode() && 10 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(10);
				return customType;
			}
		}

		ArrayList capwap_list = pool.getCapWapList();
		if (capwap_list != null && !capwap_list.isEmpty()) {
			if (138 == newOption.getCode() && 10 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(10);
				return customType;
			}
		}

		if (pool.getDhcpState() != null) {
			if (156 == newOption.getCode() && 2 != newOption.getType()) {
				customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(2);
				return customType;
			}
		}

		// A custom option with the same code and the same type is not a conflict. Only a differing
		// type is reported, and the first match wins.
		if (pool.getCustomOptionsList() == null ||  pool.getCustomOptionsList().isEmpty())
			return null;
		for (DHCPOptionObj customOptionFromArray: pool.getCustomOptionsList()) {
			if (customOptionFromArray.getCode() == newOption.getCode()) {
				if (customOptionFromArray.getType() != newOption.getType()) {
					customType = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(customOptionFromArray.getType());
					return customType;
				}
			}
		}
		return null;
	}

  
  public static boolean isSupportWirelessAccessPointVersion11_9(IPropertyManager mgr){
    String fwVer = ((VPMPropertyManager)mgr).getCompatVersion();
    try {
      // An empty compat version also counts as supported. If compareVersion throws, the result is
      // false.
      if(CatalogReader.compareVersion("11.9", fwVer) <= 0 || "".equals(fwVer)){
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
    return false;
  }

  /**
   * True only when FireCluster is enabled and its management interface matches a VLAN or bridge by
   * both interface number and device name. The system-parameters object must exist.
   */
  public static boolean isBridgeVlanIntfAsClusterMgmtIntf(IPropertyManager mgr) {
    SystemParamsObj sysobj = (SystemParamsObj) mgr.getProp("system-parameters","");
    Assert.isTrue(sysobj != null);
    FireClusterObj fc = sysobj.getFireClusterObj();
    
    if (fc != null &&fc.getEnabled()) {
      int mgmtIfNum = fc.getManagement();
      String mgmtDevName = fc.getManagementIfDevName();
      ArrayList<VLANIfObj> vlans = ConfigUtils.getVLANObjects(mgr);
      for (VLANIfObj vlan : vlans) {
        if (vlan.getIfNum() == mgmtIfNum && mgmtDevName.equals(vlan.getIfDevName())) {   
          return true;
        }
      }
      ArrayList<BridgeIfObj> bridges = ConfigUtils.getBridgeObjects(mgr);
      for (BridgeIfObj bridge : bridges) {
        if (bridge.getIfNum() == mgmtIfNum && mgmtDevName.equals(bridge.getIfDevName())) {
          return true;
        }
      }
    }
    return false;
  }

  public static ArrayList<InterfaceObj> getWirelessInterfaceList(IPropertyManager mgr) {
	  ArrayList<InterfaceObj> enabledWirelessIffList = new ArrayList<InterfaceObj>();

      	// This model is used when no system-parameters object exists.
      	String forModel = "X550e";
		SystemParamsObj sysParms = (SystemParamsObj) mgr.getProp("system-parameters", "");
		if(sysParms != null)
			forModel = sysParms.getForModel();
		
      if(ModelInfo.hasWireless(forModel)){
		InterfaceObj[] intfarray = (InterfaceObj[]) mgr.getPropList("interface");
		InterfaceObj ath0Obj = locateWirelessIfObjfromIfDevName(intfarray, "ath0");
		InterfaceObj ath1Obj = locateWirelessIfObjfromIfDevName(intfarray, "ath1");
		InterfaceObj ath2Obj = locateWirelessIfObjfromIfDevName(intfarray, "ath2");
		InterfaceObj ath3Obj = locateWirelessIfObjfromIfDevName(intfarray, "ath3");
		InterfaceObj ath6Obj = locateWirelessIfObjfromIfDevName(intfarray, "ath6");
		
		if(ath0Obj == null && ath1Obj == null) return enabledWirelessIffList;
		
		boolean ath0Enable = ath0Obj.getWirelessIfObj().isEnable();
		boolean multiSSIDEnable = ath1Obj.getWirelessIfObj().isEnable() ||
		                          ath2Obj.getWirelessIfObj().isEnable() ||
		                          (ath3Obj != null && ath3Obj.getWirelessIfObj().isEnable()) ||
		                          (ath6Obj != null && ath6Obj.getWirelessIfObj().isEnable());

		// An enabled ath0 is returned alone, and the multi-SSID interfaces are then left out.
		if(ath0Enable) {
			enabledWirelessIffList.add(ath0Obj);
		} else if(multiSSIDEnable) {
			// When ath0 is off but any multi-SSID interface is on, this branch always adds three
			// entries. When ath3 is absent, ath1 fills the third slot.
			enabledWirelessIffList.add(ath1Obj);
			enabledWirelessIffList.add(ath2Obj);
			if (ath3Obj != null) enabledWirelessIffList.add(ath3Obj);
			else  enabledWirelessIffList.add(ath1Obj);
		}
      }
      
		return enabledWirelessIffList;
  }

  /**
   * Collects device names of physical ports usable for FireCluster. A port must have an interface
   * number no higher than intfNum, must not be used by a multicast route, and must not run PPPoE
   * on an external interface. Ports acting as bridge, VLAN or LA members are skipped silently.
   */
  public static ArrayList<String> getHaPortIfDevNameList(IPropertyManager mgr, int intfNum) {
    String ha = null;
    ArrayList<String> list = new ArrayList<String>();
    InterfaceObj[] intfarray = (InterfaceObj[]) mgr.getPropList("interface");
    for (int i = 0; i < intfarray.length; i++) {
      InterfaceObj intfbj = intfarray[i];
      PhysicalIfObj physicalIfObj = intfbj.getPhysicalIfObj();

      if (physicalIfObj != null) {
        String ifProp = physicalIfObj.getIfProp();

        if (ConfigConst.IF_PROP_BRIDGE.equals(ifProp) || ConfigConst.IF_PROP_VLAN.equals(ifProp) || ConfigConst.IF_PROP_LA.equals(ifProp)) {
          continue;
        }
        int ifNum = physicalIfObj.getIfNum();
        String intfname = intfbj.getName();
        // A non-null value here is the reason text that gets logged when the port is rejected.
        ha = isInterfaceUsedByMulticastRoute(mgr, intfname);
        String ifDevName = physicalIfObj.getIfDevName();
        if (ifNum <= intfNum && ha == null && !isPPPoEEnabledOnExternal(mgr, ifDevName)) {
          list.add(physicalIfObj.getIfDevName());
        } else {
          if (ha == null) {
            logger.info("Interface, " + ifNum + " (" + intfname + " ) is not licensed for FireCluster.");
          } else {
            logger.info(ha + "  The interface cannot be used for FireCluster.");
          }
        }
      }
    }
    return list;
  }

  /**
   * Returns a message naming the first IKE policy whose local gateway is the ath0 interface.
   * Returns null when there is none or when ath0 does not exist.
   */
  public static String canDisableWirelessClient(IPropertyManager mgr){
  	String result = null;
  	InterfaceObj[] intfarray = (InterfaceObj[]) mgr.getPropList("interface");
    InterfaceObj ath0Obj = locateWirelessIfObjfromIfDevName(intfarray, "ath0");
    
  	IKEPolicyObj[] array = (IKEPolicyObj[]) mgr.getPropList("ike-policy");  	
    for (IKEPolicyObj policy: array){
      	String gateway = policy.getLocalIfGroupName();
      	if(gateway != null && ath0Obj != null && gateway.equals(ath0Obj.getName())){
      		String[] fmtArguments = { policy.getGroupName() };
      		result = MessageFormat.format(cannotDisbleWirelessClientMsg, fmtArguments);
      		break;
      	}
      }
    return result;
  }

  public static void warnIfConflictWithSSLVPN(IPropertyManager mgr, String ifDevName, String if_prop, String if_address, String if_netmask){
  	
  	// Warns only when SSL VPN is enabled, runs in network mode 2, and bridges to the interface
  	// named by ifDevName. The interface type must also be trusted, optional or custom, with both
  	// address and netmask set.
  	SslVpnObj sslVpnObj = (SslVpnObj) mgr.getProp("sslvpn", "SSL-VPN");
    if (sslVpnObj == null)
    	return;
    
    if (!sslVpnObj.isEnabled()) 
    	return;
    
    if (sslVpnObj.getNetworkMode() == 2) {
      String bridgeToIntf = sslVpnObj.getBridgeToIntf();
      if (bridgeToIntf == null || bridgeToIntf.equals(""))
      	return;
        
      InterfaceObj bridgeToIntfObj = (InterfaceObj) mgr.getProp("interface", bridgeToIntf);
      if(bridgeToIntfObj == null)
      	return;
      	
      if(bridgeToIntfObj.getPhysicalIfObj() != null) {
        if (!ifDevName.equals(bridgeToIntfObj.getPhysicalIfObj().getIfDevName()))
        	return;
          
      } else if(bridgeToIntfObj.getLAIfObj() != null) {
        if (!ifDevName.equals(bridgeToIntfObj.getLAIfObj().getIfDevName()))
        	return;

      } else if(bridgeToIntfObj.getBridgeIfObj() != null) {
        if (!ifDevName.equals(bridgeToIntfObj.getBridgeIfObj().getIfDevName()))
        	return;
      }

      //now, the ifDevName is the bridge_to interface
      if (ConfigConst.IF_PROP_TRUSTED.equals(if_prop) || ConfigConst.IF_PROP_OPTIONAL.equals(if_prop) || ConfigConst.IF_PROP_CUSTOM.equals(if_prop) ) {
        //these if types maybe is in "bridge_to" interface
        if (if_address == null || if_address.equals(""))
        	return;
        if (if_netmask == null || if_netmask.equals(""))
        	return;
        //check SSL VPN address ranges existed or not

        boolean conflict = false;      
        String low = "";
        String high = "";
        try {
          WFSAddr[] pools = sslVpnObj.getPools();
          // Only the first pool is checked, and only when it is an address range.
          if (pools.length > 0) { // if pool exists, take the first pool only
            if (pools[0] instanceof WFSAddrRangeIpStr) {
              String[] range = pools[0].toString().split("-", 2);
              low = range[0];
              high = range[1];
            }
          }
        } catch (Throwable t){
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
        }
        if(low.equals("") || high.equals(""))
        	return;
        try {
	        // A conflict is reported if either end of the pool equals the interface address, if
	        // either end lies outside the interface subnet, or if the interface address falls
	        // inside the pool. Any exception is logged and keeps whatever was found so far.
	        if (low.equals(if_address)) conflict = true;
	        if (conflict == false && !IpHelper.isRangeInSubnet(low, if_address, if_netmask)) conflict = true;
	        if (conflict == false && high.equals(if_address)) conflict = true;
	        if (conflict == false && !IpHelper.isRangeInSubnet(high, if_address, if_netmask)) conflict = true;
	        
	        int _if_address = IpHelper.toInt(if_address);
	        int _low = IpHelper.toInt(low);
	        int _high = IpHelper.toInt(high);
	        if (_if_address >= _low && _if_address <= _high) conflict = true;
        } catch (Throwable t){
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
        }
        
        if (conflict) UtilDialog.warn(null, conflictWithSSLVPNAddressRange, ConfigConst.GENERIC_DIALOG_TITLE);
      }
    }
  }


  /**
   * When needResolve is false, only properties 0, 2 and 4 can pass. The built-in aliases PPTP,
   * Firebox, Any-BOVPN and Any-MUVPN are always rejected.
   */
  public static boolean isValidMemberForDNAT(IPropertyManager mgr, AliasTripletObj obj, boolean needResolve) {
  	int prop = obj.getProperty();
  	if(needResolve == false && prop != 2 && prop != 4 && prop != 0) return false;
    if ("PPTP".equals(obj.getName())|| "Firebox".equals(obj.getName())
        || "Any-BOVPN".equals(obj.getName())
        || "Any-MUVPN".equals(obj.getName()))
      return false;
    if(prop == 0){
      ArrayList members = obj.getMembers();
      for (int i = 0; i < members.size(); i++){
        if(members.get(i) instanceof String){
        	// String members are resolved as aliases and checked recursively. Names that resolve
        	// to nothing are ignored.
        	AliasTripletObj objLeaf = (AliasTripletObj)(mgr.getProp("alias", (String)members.get(i)));
        	if (objLeaf != null && !isValidMemberForDNAT(mgr, objLeaf, needResolve))
        		return false;
        } else if(members.get(i) instanceof AliasTripletMember){
          String memAddress = ((AliasTripletMember)members.get(i)).getAddress();
          if(memAddress == null) memAddress = "";
          memAddress = memAddress.trim();
          if(!memAddress.equals("") && !memAddress.equals("Any")){
            // A member address naming an address group is rejected if that group holds any IPv6 or
            // Domain entry.
            AddressGroupObj addGroupObj = (AddressGroupObj)(mgr.getProp("address-group", memAddress));
            if(addGroupObj != null){
              for (AddressGroupMembObj membObj : addGroupObj.getAddressGroupMembObjs()){
              	if(membObj.getType() != null) {
              		if(membObj.getType().equals("Host IPv6 Address") || 
              				 membObj.getType().equals("IPv6 Network Address") ||
              				 membObj.getType().equals("IPv6 Address Range") ||
              				 membObj.getType().equals("Domain"))
              			return false;
              	}
              }
            }
          }
          String member = ((AliasTripletMember)members.get(i)).getUser();
          if(member == null) member = "";
          member = member.trim();
          // A member that names a specific user rather than Any makes the alias invalid.
          if(!member.equals("") && !member.equals("Any")){//Username
            return false;
          }
        }
      }
    }
    return true;
  }
  

}
