package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.DOSParamObj;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class ConfigUtils {

    static Logger logger = Logger.getLogger(ConfigUtils.class);

    public static void setPortScanEnabled(IPropertyManager pMgr, boolean enable){
        Assert.isTrue(pMgr != null);
        SystemParamsObj sysParams = (SystemParamsObj)pMgr.getProp("system-parameters", "");
        Assert.isTrue(sysParams != null);
        DOSParamObj[] dosParams = sysParams.getDOSParams();
        DOSParamObj portScan = null;
        // Only the first entry of type "Port Scan" is updated if several exist.
        for (int i = 0; i < dosParams.length; i++) {
            if(dosParams[i].getType().equals("Port Scan")){
                portScan = dosParams[i];
                break;
            }
        }
        // A missing entry is created and added, so after this call the setting always exists with
        // the requested state.
        if(portScan == null){
            portScan = new DOSParamObj();
            portScan.setType("Port Scan");
            sysParams.addDOSParam(portScan);
        }
        portScan.setEnable(enable);
    }

  
    /**
     * Check against the reserved names and hotspot user group names.
     */
    public static boolean isReservedName(String name) {
        if (name == null)
            return false;
        
        // The name is trimmed before both checks, so surrounding spaces do not avoid a reserved
        // match.
        name = name.trim();
        for(int i = 0; i < ConfigConst.reservedNames.length; i++) {
            if (ConfigConst.reservedNames[i].equalsIgnoreCase(name))
                return true;
        }
        
        // Both sides are upper-cased, so the suffix matches in any case. For example,
        // "Guest-hotspot-users" is reserved.
        if(name.toUpperCase().endsWith("-Hotspot-Users".toUpperCase()) == true) {
            return true;
        }
        
        return false;
    }
    
    public static boolean isUsedAsMobileSecurityInterface(IPropertyManager pMgr, String userIfName) {
        
        if (pMgr == null || userIfName == null)
            return false;
        
        ArrayList list = new ArrayList();
        AliasTripletObj alias = (AliasTripletObj)pMgr.getProp("alias", "WG-Mobile-Security");
        if (alias == null)
            return false;
        
        // Mobile Security Service Alias list
        for (Object member : alias.getMembers()) {
            if (member instanceof AliasTripletMember) {
                // Triplet members contribute their interface name, and any other member
                // contributes its string form. The lookup below is then an exact, case-sensitive
                // match.
                list.add(((AliasTripletMember)member).getIface());
            } else {
                list.add(member.toString());
            }
        }
        
        return list.indexOf(userIfName) != -1; 
    }
    
    public static boolean isUsedAsHotspotInterface(IPropertyManager pMgr, String iPrompt) {
        if (pMgr == null || iPrompt == null)
            return false;
        
        ArrayList list = new ArrayList();

        HotspotObj[] hotspotObjs = (HotspotObj[])pMgr.getPropList("hotspot");

        for (int i = 0; i < hotspotObjs.length; i++) {            
            HotspotObj hotspotObj = hotspotObjs[i];

            HotspotObj.CustomPageObj customPageObj = hotspotObj.getCustomPageObj();
            HotspotObj.ExternalAuthObj exWebAuthObj = hotspotObj.getExWebAuthObj();

            // The custom page takes precedence. When it is enabled and lists interfaces, that
            // hotspot's external-auth list is not added.
            if (customPageObj != null && customPageObj.isEnabled()
                  && customPageObj.getIfDevNameList().size() > 0) {
                list.addAll(customPageObj.getIfDevNameList());
              }
              else
                if (exWebAuthObj != null && exWebAuthObj.isEnabled()
                      && exWebAuthObj.getIfDevNameList().size() > 0) {
                  list.addAll(exWebAuthObj.getIfDevNameList());
                }
        }
        
        // The match is exact and case-sensitive against the collected device names.
        return list.indexOf(iPrompt) != -1;
    }
    
    public static void validateAllSettingsBeforeSave(IPropertyManager pMgr) {
        // Hidden policy orders and orphaned policies are checked before the general validation
        // runs.
        validateHiddenPolicyOrders(pMgr);  // validating hidden policy orders
        validateOrphanedPolicy(pMgr);
        ConfigValidationUtils.validateAllSettingsBeforeSave(pMgr);
    }


    // determine if any SD-WAN actions are defined
    public static boolean sdWanActionsDefined(IPropertyManager pMgr) {
        Object[] l = pMgr.getPropList("sdwan-action");
        boolean isGlobalDefined = (pMgr.getProp("sdwan-action", "Global") != null);
        // A lone Global action does not count as defined. For example, [Global] gives false, while
        // [Global, A] or [A] gives true.
        return (l.length > 1) || (l.length == 1 && !isGlobalDefined);
    }

    // determine if any SD-WAN actions other than Global with a round-robin algorithm are defined
    public static boolean sdWanActionsRoundRobin(IPropertyManager pMgr) {
        SdWanActionObj [] actionObjs = (SdWanActionObj [])pMgr.getPropList("sdwan-action");
        if (actionObjs == null)
            return false;
        // An action matches only with algorithm value 1 and a name other than exactly "Global",
        // compared case-sensitively.
        return Arrays.stream(actionObjs)
            .anyMatch(x -> x.getAlgorithm() == 1
                && !"Global".equals(x.getName()));
    }

    // remove empty sdwan actions
    public static void cleanupEmptySdwanActions(IPropertyManager pMgr) {
        SdWanActionObj [] actionObjs = (SdWanActionObj [])pMgr.getPropList("sdwan-action");
        if (actionObjs == null)
            return;
        ServiceIconObj[] srvIcons  = (ServiceIconObj[])pMgr.getPropList("service-icon");
        if (srvIcons == null) {
            // With no service icons, every action without interfaces counts as unused and is
            // deleted.
            srvIcons = new ServiceIconObj[0];
        }
        // clean up any empty SD-Wan actions that no service uses
        for (SdWanActionObj aObj : actionObjs) {
            // An action is removed only when it has no interfaces and no service icon names it.
            // The name match is exact and case-sensitive.
            if (aObj.getInterfaceList().isEmpty()) {  // no interfaces in action
                boolean assignedToService = false;
                for (ServiceIconObj sObj : srvIcons) {  // check if action is used in any service
                    if (aObj.getName().equals(sObj.getSdWanAction())) {
                        assignedToService = true;
                        break;
                    }
                }
                if (!assignedToService) {
                    logger.info("Removing empty sdwan action: " + aObj.getName());
                    pMgr.delProp(aObj);
                }
            }
        }
    }

    // OblaTo Wireless
    public static boolean isWirelessEnabled(IPropertyManager pMgr) {
        // Radios are checked in a fixed order and the first enabled one returns true. Models
        // without wireless support return false at once.
        if (supportsWirelessInterface(pMgr) == false)
            return false;

        SystemParamsObj sysParams = (SystemParamsObj)pMgr.getProp("system-parameters", "");

        boolean isDualRadio = ModelInfo.hasDualWiFi(sysParams.getForModel());
        
        boolean isNxpYukon = false;
        String wifiChipSet = ModelInfo.getApplianceWiFiChipset(sysParams.getForModel());
        if (wifiChipSet != null && wifiChipSet.equals("NXP")) {
          isNxpYukon = true;
        }
        
        InterfaceObj[] intf = (InterfaceObj[]) pMgr.getPropList("interface");
        
        WirelessIfObj wifi = null;
        InterfaceObj dualIntf = null;
        
        // Wi-Fi 2.4G
        dualIntf = locateWirelessIfObjfromIfDevName(intf, "ath0");
        if ((dualIntf != null) && (dualIntf.getWirelessIfObj() != null)) {
            wifi = dualIntf.getWirelessIfObj();
            if (wifi.isEnable()) {
                return true;
            }
        }

        dualIntf = locateWirelessIfObjfromIfDevName(intf, "ath1");
        if ((dualIntf != null) && (dualIntf.getWirelessIfObj() != null)) {
            wifi = dualIntf.getWirelessIfObj();
            if (wifi.isEnable()) {
                return true;
            }
        }

        dualIntf = locateWirelessIfObjfromIfDevName(intf, "ath2");
        if ((dualIntf != null) && (dualIntf.getWirelessIfObj() != null)) {
            wifi = dualIntf.getWirelessIfObj();
            if (wifi.isEnable()) {
                return true;
            }
        }

        // NXP chipset
        if (isNxpYukon == true) {
          dualIntf = locateWirelessIfObjfromIfDevName(intf, "uap0");
          if (dualIntf != null && dualIntf.getWirelessIfObj() != null) {
            wifi = dualIntf.getWirelessIfObj();
            if (wifi.isEnable()) {
              return true;
            }
          }

          dualIntf = locateWirelessIfObjfromIfDevName(intf, "uap4");
          if (dualIntf != null && dualIntf.getWirelessIfObj() != null) {
            wifi = dualIntf.getWirelessIfObj();
            if (wifi.isEnable()) {
              return true;
            }
          }

          dualIntf = locateWirelessIfObjfromIfDevName(intf, "uap5");
          if (dualIntf != null && dualIntf.getWirelessIfObj() != null) {
            wifi = dualIntf.getWirelessIfObj();
            if (wifi.isEnable()) {
              return true;
            }
          }
        }
        
        // ath3 is checked only when the 11.9 access point support applies, and ath6 only
        // otherwise. On dual radio models ath6 is checked again below.
        if (isSupportWirelessAccessPointVersion11_9(pMgr)) {
            dualIntf = locateWirelessIfObjfromIfDevName(intf, "ath3");
            if (dualIntf != null && dualIntf.getWirelessIfObj() != null) {
                wifi = dualIntf.getWirelessIfObj();
                if (wifi.isEnable()) {
                    return true;
                }
            }
        }
        else {
            dualIntf = locateWirelessIfObjfromIfDevName(intf, "ath6");
            if ((dualIntf != null) && (dualIntf.getWirelessIfObj() != null)) {
                wifi = dualIntf.getWirelessIfObj();
                if (wifi.isEnable()) {
                    return true;
                }
            }
        }        

        // Wi-Fi 5G (dual radio models)
        if(isDualRadio == true) {
            dualIntf = locateWirelessIfObjfromIfDevName(intf, "ath4");
            if ((dualIntf != null) && (dualIntf.getWirelessIfObj() != null)) {
                wifi = dualIntf.getWirelessIfObj();
                if (wifi.isEnable()) {
                    return true;
                }
            }

            dualIntf = locateWirelessIfObjfromIfDevName(intf, "ath5");
            if ((dualIntf != null) && (dualIntf.getWirelessIfObj() != null)) {
                wifi = dualIntf.getWirelessIfObj();
                if (wifi.isEnable()) {
                    return true;
                }
            }

            dualIntf = locateWirelessIfObjfromIfDevName(intf, "ath6");
            if ((dualIntf != null) && (dualIntf.getWirelessIfObj() != null)) {
                wifi = dualIntf.getWirelessIfObj();
                if (wifi.isEnable()) {
                    return true;
                }
            }

            dualIntf = locateWirelessIfObjfromIfDevName(intf, "ath7");
            if ((dualIntf != null) && (dualIntf.getWirelessIfObj() != null)) {
                wifi = dualIntf.getWirelessIfObj();
                if (wifi.isEnable()) {
                    return true;
                }
            }

            // NXP chipset
            if (isNxpYukon == true) {
              dualIntf = locateWirelessIfObjfromIfDevName(intf, "uap1");
              if ((dualIntf != null) && (dualIntf.getWirelessIfObj() != null)) {
                wifi = dualIntf.getWirelessIfObj();
                if (wifi.isEnable()) {
                  return true;
                }
              }

              dualIntf = locateWirelessIfObjfromIfDevName(intf, "uap2");
              if ((dualIntf != null) && (dualIntf.getWirelessIfObj() != null)) {
                wifi = dualIntf.getWirelessIfObj();
                if (wifi.isEnable()) {
                  return true;
                }
              }
            }
        }

        return false;
    }

    public static void clearDisableWirelessInterfaces(IPropertyManager pMgr) {
        if (supportsWirelessInterface(pMgr) == false)
            return;
        
        InterfaceObj[] intf = (InterfaceObj[])pMgr.getPropList("interface");
        
        // Wi-Fi 2.4G
        InterfaceObj obj = locateWirelessIfObjfromIfDevName(intf, "ath0");
        if  (obj != null && obj.getWirelessIfObj().isEnable() == false) {
            pMgr.delProp(obj);
        }

        obj = locateWirelessIfObjfromIfDevName(intf, "ath1");
        if  (obj != null && obj.getWirelessIfObj().isEnable() == false) {
            pMgr.delProp(obj);
        }

        obj = locateWirelessIfObjfromIfDevName(intf, "ath2");
        if  (obj != null && obj.getWirelessIfObj().isEnable() == false) {
            pMgr.delProp(obj);
        }

        // Unlike the enabled check, ath3 and ath6 are examined here regardless of the 11.9 access
        // point support.
        obj = locateWirelessIfObjfromIfDevName(intf, "ath3");
        if  (obj != null && obj.getWirelessIfObj().isEnable() == false) {
            pMgr.delProp(obj);
        }

        obj = locateWirelessIfObjfromIfDevName(intf, "ath6");
        if  (obj != null && obj.getWirelessIfObj().isEnable() == false) {
            pMgr.delProp(obj);
        }

        SystemParamsObj sysParams = (SystemParamsObj)pMgr.getProp("system-parameters", "");

        boolean isDualRadio = ModelInfo.hasDualWiFi(sysParams.getForModel());

        // Wi-Fi 5G (dual radio models)
        if(isDualRadio == true) {
            obj = locateWirelessIfObjfromIfDevName(intf, "ath4");
            if  (obj != null && obj.getWirelessIfObj().isEnable() == false) {
                pMgr.delProp(obj);
            }

            obj = locateWirelessIfObjfromIfDevName(intf, "ath5");
            if  (obj != null && obj.getWirelessIfObj().isEnable() == false) {
                pMgr.delProp(obj);
            }

            obj = locateWirelessIfObjfromIfDevName(intf, "ath6");
            if  (obj != null && obj.getWirelessIfObj().isEnable() == false) {
                pMgr.delProp(obj);
            }

            obj = locateWirelessIfObjfromIfDevName(intf, "ath7");
            if  (obj != null && obj.getWirelessIfObj().isEnable() == false) {
                pMgr.delProp(obj);
            }
        }

        String model = sysParams.getForModel();
        
        boolean relatedDevOfNxpYukon = false;
        String modelTemp = ModelInfo.getApplianceWiFiChipset(model);
        if (modelTemp != null && modelTemp.equals("NXP")) {
          relatedDevOfNxpYukon = true;
        }
        
        if (relatedDevOfNxpYukon == true) {
          
          InterfaceObj trustedObj = locateWirelessIfObjfromIfDevName(intf, "uap0");
          if  (trustedObj != null && trustedObj.getWirelessIfObj().isEnable() == false) {
            pMgr.delProp(trustedObj);
          }

          InterfaceObj optional1Obj = locateWirelessIfObjfromIfDevName(intf, "uap4");
          if  (optional1Obj != null && optional1Obj.getWirelessIfObj().isEnable() == false) {
            pMgr.delProp(optional1Obj);
          }
          
          InterfaceObj optional2Obj = locateWirelessIfObjfromIfDevName(intf, "uap5");
          if  (optional2Obj != null && optional2Obj.getWirelessIfObj().isEnable() == false) {
            pMgr.delProp(optional2Obj);
          }

          InterfaceObj optional3Obj = locateWirelessIfObjfromIfDevName(intf, "uap1");
          if  (optional3Obj != null && optional3Obj.getWirelessIfObj().isEnable() == false) {
            pMgr.delProp(optional3Obj);
          }
          
          InterfaceObj optional4Obj = locateWirelessIfObjfromIfDevName(intf, "uap2");
          if  (optional4Obj != null && optional4Obj.getWirelessIfObj().isEnable() == false) {
            pMgr.delProp(optional4Obj);
          }
        }
        
        // Built-in aliases are rebuilt after all deletions, so they reflect the remaining
        // interfaces. This step is skipped entirely on models without wireless support.
        rebuildBuiltInAliases(pMgr);
    }



    public static boolean supportsWirelessInterface(IPropertyManager pMgr) {
        // This model name is used only when no system-parameters entry exists.
        String model = "X550e";

        SystemParamsObj sysParams = (SystemParamsObj)pMgr.getProp("system-parameters", "");
        if (sysParams != null)
            model = sysParams.getForModel();

        return ModelInfo.hasWireless(model);
    }


    public static ArrayList<InterfaceObj> getEnabledWirelessAPList(IPropertyManager pMgr) {
        ArrayList<InterfaceObj> wifiList = getWirelessInterfaceList(pMgr);
        if (wifiList.size() > 0) {
            // The loop walks backwards so that removing index i does not shift the elements still
            // to be checked.
            for (int i = wifiList.size() - 1; i >= 0; i--) {
                InterfaceObj intfObj = (InterfaceObj)wifiList.get(i);
                if (intfObj.getWirelessIfObj().isEnable() == false
                    || isWirelessAccessPoint(intfObj.getWirelessIfObj().getIfDevName()) == false)
                    wifiList.remove(i);
            }
        }
        return wifiList;
    }


    /**
     * Access point names and client names, ath0, ath4 and uap0, form disjoint sets. Any name
     * outside both sets is neither.
     */
    public static boolean isWirelessAccessPoint(String ifDevName) {
        if (ifDevName == null)
            return false;
        else if (
            !(ifDevName.equals("ath1")
              || ifDevName.equals("ath2")
              || ifDevName.equals("ath3")
              || ifDevName.equals("ath5")
              || ifDevName.equals("ath6")
              || ifDevName.equals("ath7")
              || ifDevName.equals("uap4")
              || ifDevName.equals("uap5")
              || ifDevName.equals("uap1")
              || ifDevName.equals("uap2"))) return false;

        return true;        
    }


    public static boolean isWirelessAccessClient(String ifDevName) {
        if (ifDevName == null)
            return false;
        else if (
            !(ifDevName.equals("ath0")
              || ifDevName.equals("ath4")
              || ifDevName.equals("uap0"))) return false;

        return true;
    }
    

    public static String trimDualWifiInterfaceName(String ifName) {

      if (ifName != null) {
        // The suffix lengths are 5 for "-2.4G" and 3 for "-5G". For example, "Guest-2.4G" becomes
        // "Guest", and names without either suffix are returned unchanged.
        if (ifName.endsWith("-2.4G"))
          return ifName.substring(0, ifName.length() - 5);
        else if (ifName.endsWith("-5G"))
          return ifName.substring(0, ifName.length() - 3);

        return ifName;
      }

      return null;
    }

    
    public static boolean isDualWifiInterface(IPropertyManager pMgr, InterfaceObj intfObj) {

      SystemParamsObj sysParams = (SystemParamsObj) pMgr.getProp("system-parameters", "");

      // Any wireless device name counts only when the model has dual Wi-Fi.
      if (ModelInfo.hasDualWiFi(sysParams.getForModel()) == false)
        return false;

      WirelessIfObj wifiObj = intfObj.getWirelessIfObj();
      if (wifiObj != null) {

        String ifDevName = wifiObj.getIfDevName();

        if (ConfigUtils.isWirelessAccessClient(ifDevName)
            || ConfigUtils.isWirelessAccessPoint(ifDevName))
          return true;
      }

      return false;
    }
    
    public static int getAccessPointIndex(InterfaceObj itfObj) {
        if (itfObj == null)
            return -1;
        
        WirelessIfObj wifi = itfObj.getWirelessIfObj();
        if (wifi != null && wifi.getIfDevName() != null) {
            return getAccessPointIndexByIfDevName(wifi.getIfDevName());
        }
        
        return -1;
    }
    
    public static int getAccessPointIndexByApBridgeMemberList(BridgeIfObj bridge) {
        
        // Only bridges marked as internal access point bridges qualify. The first member with an
        // access point name decides the index.
        if (bridge == null || bridge.getApInternal() == false)
            return -1;
        
        BridgeIfObj.MemberEntry[] members = bridge.getMembers();
        
        if (members != null && members.length > 0) {
            int index = -1;
            
            for (int i = 0; i < members.length; i++) {
                String ifDevName = members[i].getIfDevName();
                index = getAccessPointIndexByIfDevName(ifDevName);
                
                if (index != -1)
                    return index;
            }
        }
        
        return -1;
    }
    
    public static int getAccessPointIndexByApVlanMemberList(VLANIfObj vlan) {
        
        if (vlan == null)
            return -1;
        
        VLANIfObj.MemberEntry[] members = vlan.getMembers();
        
        // The first member whose device name maps to an access point decides the index. It is -1
        // when none does.
        if (members != null && members.length > 0) {
            int index = -1;
            
            for (int i = 0; i < members.length; i++) {
                String ifDevName = members[i].getIfDevName();
                index = getAccessPointIndexByIfDevName(ifDevName);
                
                if (index != -1)
                    return index;
            }
        }
        
        return -1;
    }
    
    /**
     * Indexes pair one 2.4G access point with one 5G access point, so both bands of the same slot
     * share an index. For example, ath1 and ath5 both give 0, while ath3 and ath7 both give 2. Any
     * other name, including a client name, gives -1.
     */
    public static int getAccessPointIndexByIfDevName(String ifDevName) {
        
        if (ifDevName == null)
            return -1;
        
        if (ifDevName.equals("ath1") ||
            ifDevName.equals("ath5") ||
            ifDevName.equals("uap4") ||
            ifDevName.equals("uap1"))
            return 0;
        
        else if (ifDevName.equals("ath2") ||
            ifDevName.equals("ath6") || 
            ifDevName.equals("uap5") ||
            ifDevName.equals("uap2"))
            return 1;
        
        else if (ifDevName.equals("ath3") ||
            ifDevName.equals("ath7"))
            return 2;

        else
            return -1;
    }
    
    /**
     * ath1 to ath3, uap4 and uap5 are the 2.4G access point names, and a single matching member is
     * enough.
     */
    public static boolean bridgeSupportDualWifi24gRadio(BridgeIfObj bridge) {
        if (bridge != null) {
            BridgeIfObj.MemberEntry[] members = bridge.getMembers();
            if (members != null && members.length > 0) {
                for (int i = 0; i < members.length; i++) {
                    String ifDevName = members[i].getIfDevName();
                    if (ifDevName.equals("ath1") ||
                        ifDevName.equals("ath2") ||
                        ifDevName.equals("ath3") ||
                        ifDevName.equals("uap4") ||
                        ifDevName.equals("uap5"))
                        return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * ath5 to ath7, uap1 and uap2 are the 5G access point names, and a single matching member is
     * enough.
     */
    public static boolean bridgeSupportDualWifi5gRadio(BridgeIfObj bridge) {
        if (bridge != null) {
            BridgeIfObj.MemberEntry[] members = bridge.getMembers();
            if (members != null && members.length > 0) {
                for (int i = 0; i < members.length; i++) {
                    String ifDevName = members[i].getIfDevName();
                    if (ifDevName.equals("ath5") ||
                        ifDevName.equals("ath6") ||
                        ifDevName.equals("ath7") ||
                        ifDevName.equals("uap1") ||
                        ifDevName.equals("uap2"))
                        return true;
                }
            }
        }
        
        return false;        
    }
    
    // 3: both bands enabled, 1: 2.4G only, 2: 5G only, 0: none
    public static int getDualRadioAccessPointBandFlag(IPropertyManager pMgr, WirelessIfObj wifi) {
       // The given interface supplies the 1 bit and its mapped partner supplies the 2 bit. For
       // example, this one enabled and the partner disabled gives 1.
       String dualWifiName = (String)ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(wifi.getIfDevName());
       
       InterfaceObj[] intfList = (InterfaceObj[])pMgr.getPropList("interface");
       InterfaceObj dualWifiIntfObj = locateWirelessIfObjfromIfDevName(intfList, dualWifiName);
       if (dualWifiIntfObj != null) {
           WirelessIfObj dualWifi = (WirelessIfObj)dualWifiIntfObj.getWirelessIfObj();
           
           if (wifi.getEnabled() && dualWifi.getEnabled())
               return 3;
           else if (wifi.getEnabled() && !dualWifi.getEnabled())
               return 1;
           else if (!wifi.getEnabled() && dualWifi.getEnabled())
               return 2;
           else if (!wifi.getEnabled() && !dualWifi.getEnabled())
               return 0;
           
       } else if (wifi.getEnabled())
           return 1;
       
       return 0;
    }

   public static int getNextAvailabeBridgeIfNum(IPropertyManager pMgr) {
      ArrayList usedNums = new ArrayList();

      InterfaceObj[] intfList = (InterfaceObj[]) pMgr.getPropList("interface");
      for (InterfaceObj intf : intfList) {
         BridgeIfObj bridge = intf.getBridgeIfObj();
         if (bridge != null) {
            usedNums.add(bridge.getIfNum());
         }
      }

      // This picks the lowest number not already used, filling gaps first. For example, bridges
      // numbered 0, 1 and 3 give 2, and no bridges give 0.
      int nextIfNum = 0;
      while(usedNums.contains(nextIfNum)) ++nextIfNum;
      return nextIfNum;
   }

   //Check default gateway and external physical interface IP: if they are on different networks return both of them
   public static String[] validateDGforPhyExternalIP(IPropertyManager pMgr) {
      ArrayList phyIntfList = new ArrayList();
      phyIntfList.addAll(Arrays.asList(InterfaceObj.getPhysicalIfList(pMgr)));

      for(Object eachObj : phyIntfList) {
         InterfaceObj intfObj = (InterfaceObj) eachObj;
         PhysicalIfObj  phyIntfObj = intfObj.getPhysicalIfObj();
         if(phyIntfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
            ExternalIfObj externalIfObj = phyIntfObj.getExternalIfObj();
            if (externalIfObj != null && "Static".equals(externalIfObj.getType()) ) {
               try {
                   long phyIP = IpHelper.getNetwork(IpHelper.toInt(phyIntfObj.getIP()) , IpHelper.toInt(phyIntfObj.getNetmask())) ;
                   long phyGW = IpHelper.getNetwork(IpHelper.toInt(phyIntfObj.getGateway()), IpHelper.toInt(phyIntfObj.getNetmask()));
                   if (phyIP != phyGW){
                      //Returning default gateway and physical interface IPs. Gateway is in String[0] and Physical If IP in String[1]
                      return new String[] {phyIntfObj.getGateway(),phyIntfObj.getIP()};
                   }   
               } catch(IpHelperException e) {
                   // An address that fails to parse is logged and that interface is skipped, so
                   // one bad entry does not stop the remaining checks.
                   e.printStackTrace();
                   logger.error(e.getMessage(), e);
               }    
            }
         }
      }
      return null;
   }
 
   /*
    * check if either RIPng or OSPFv3 routing protocol for IPv6 is enabled
    */
   public static boolean findDynamicRoutingProtocolForIPv6(IPropertyManager pMgr) {
      SystemParamsObj sysParamsObj = (SystemParamsObj)pMgr.getProp("system-parameters", "");
      DynamicRoutingParamObj dynRouting = sysParamsObj.getDynRoutingParam();
      // IPv6 routing is found only when dynamic routing itself is enabled and a RIPng or OSPFv3
      // entry is also enabled.
      if(dynRouting != null && dynRouting.isEnabled()) {
         DynamicRoutingParamObj.RoutingProtocol[] rps = dynRouting.getProtocols();
         for (DynamicRoutingParamObj.RoutingProtocol eachRP : rps) {
            String type = eachRP.getType();
            if(eachRP.isEnabled() && (type.equals("RIPng") || type.equals("OSPFv3"))) {
               return true;
            }
         }
      }
      return false;
   }

   public static boolean hasVIFIPv6Route(IPropertyManager pMgr){
      VpnRouteObj[] v6VpnRoutes = (VpnRouteObj[])pMgr.getPropList("vpn-route-entry");
      for (int i = 0; i < v6VpnRoutes.length; i++) {
         // A route counts when it has either an IPv6 destination host or an IPv6 destination
         // network.
         if(!v6VpnRoutes[i].getDestHost6().isEmpty() || !v6VpnRoutes[i].getDestNet6().isEmpty())
            return true;
      }

      return false;
   }
}
