package com.oblato.vpm.config;

import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.intf.AdvertPrefixObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPv6ClientPDObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ConfigUtils {

    private static String listOfEmptyQuotaRulesMsg;
    private static String netAddressDuplicatedMsg;
    private static String netAddressOverlapMsg;
    private static String addressOverlapMsg;

    /**
     * Returns null when every quota rule has at least one source user. Otherwise it returns the
     * message, a newline, and the empty rules' names joined by ", "; for example, rules A and C
     * give the message followed by "\nA, C".
     */
    public static String checkQuotaRulesWithNoUsers(IPropertyManager propMgr) {
        StringBuffer names = new StringBuffer();
        QuotaRuleObj[] qRules = (QuotaRuleObj[])propMgr.getPropList("quota-rule");
        for (int i = 0; i < qRules.length; i++) {
            if (qRules[i].getSrcUsers().size() == 0) {
                if (names.length() == 0) {
                    names.append(qRules[i].getName());
                } else {
                    names.append(", " + qRules[i].getName());
                }
            }
        }
        if (names.length() == 0) {
            return null;
        } else {
            return listOfEmptyQuotaRulesMsg + "\n" + names.toString();
        }
    }

    /**
     * Drop-in and bridge modes always pass. Otherwise every advertised prefix, on enabled physical
     * interfaces and on virtual network interfaces, must be exactly /64. Prefixes that fail to
     * parse are ignored, and having no prefixes at all passes.
     */
    public static boolean isSupportIPv6Prefix(IPropertyManager propMgr){
        if (isDropInMode(propMgr) || isBridgeMode(propMgr)) {
            return true;
        }

        ArrayList ifcs = getLicensedNonHAInterfaces(propMgr);
        Iterator it = ifcs.iterator();
        while (it.hasNext()) {
            InterfaceObj ifc = (InterfaceObj) it.next();
            PhysicalIfObj phyIf = ifc.getPhysicalIfObj();
            if (phyIf != null && phyIf.getEnabled()) {
                if (phyIf.getIPv6If() != null && phyIf.getIPv6If().getAdvertConf() != null) {
                    Iterator it1 = phyIf.getIPv6If().getAdvertConf().getAdvertPrefixList().iterator();
                    while(it1.hasNext()) {
                        int prefix = IpHelper.getFormatedIPv6Slash(((AdvertPrefixObj)it1.next()).getIP6NetworkAddr());
                        //prefix == -1, the prefix is not valid
                        if (prefix != -1 && prefix != 64) {
                            return false;
                        }
                    }
                }
            }
        }

        // This second pass walks every "interface" entry, not only the licensed non-HA ones, so
        // virtual interfaces are covered.
        InterfaceObj[] interfaces = (InterfaceObj[])propMgr.getPropList("interface");
        for (int i = 0; i < interfaces.length; i++) {
            InterfaceObj interfaceObj = interfaces[i];
            INetworkInterface inf = interfaceObj.getVirtualNetworkInterface();
            if (inf == null || inf.getIpv6IfObj() == null || inf.getIpv6IfObj().getAdvertConf() == null) {
                continue;
            }

            Iterator it1 = inf.getIpv6IfObj().getAdvertConf().getAdvertPrefixList().iterator();
            while(it1.hasNext()) {
                int prefix = IpHelper.getFormatedIPv6Slash(((AdvertPrefixObj)it1.next()).getIP6NetworkAddr());
                //prefix == -1, the prefix is not valid
                if (prefix != -1 && prefix != 64) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean isCaAutoUpdateEnabled(IPropertyManager propMgr) {
        // A missing system-parameters object or an unset flag both read as disabled.
        SystemParamsObj sysParams = (SystemParamsObj) propMgr.getProp("system-parameters", "");
        if (sysParams != null && sysParams.getCaAutoUpdateEnabled() != null) {
            return sysParams.getCaAutoUpdateEnabled().booleanValue();
        }
        return false;
    }

    public static void enableCaAutoUpdate(IPropertyManager propMgr) {
        SystemParamsObj sysParams = (SystemParamsObj) propMgr.getProp("system-parameters", "");
        // Does nothing when the system-parameters object is missing.
        if (sysParams != null) {
            sysParams.setCaAutoUpdateEnabled(true);
        }
    }

    /**
     * Returns at most one name: the first interface with an enabled DHCPv6 prefix delegation
     * client, searching physical, then VLAN, then LA interfaces. All three arrays must be
     * non-null.
     */
    public static String[] getIPv6ClientPDs(InterfaceObj[] interfaces, VLANIfObj[] vlanInterfaces,
                          LAIfObj[] laInterfaces, IPropertyManager propMgr) {
        //If this is the UI with the previous version, these components are not supported.
        if (isBelowVersion119(propMgr)) {
            return null;
        }
        for (int i = 0; i < interfaces.length; i++) {
            InterfaceObj interfaceObj = interfaces[i];
            IPv6IfObj objIPv6 = interfaceObj.getIpv6IfObj();
            if (objIPv6 == null || objIPv6.getExternalIf() == null) {
                continue;
            }
            DHCPv6ClientPDObj objDHCPv6 = objIPv6.getExternalIf().getDHCPv6ClientPD();
            if (objDHCPv6 == null) {
                continue;
            }
            if (objDHCPv6.isEnabled()) {
                // The interface device name gets "_prefix" appended; for example, "x" becomes
                // "x_prefix".
                return new String[] {interfaceObj.getIfDevName()+ "_prefix"};
            }
        }
        for (int i = 0; i < vlanInterfaces.length; i++) {
            VLANIfObj vlanIObj = vlanInterfaces[i];
            IPv6IfObj objIPv6 = vlanIObj.getIpv6IfObj();
            if (objIPv6 == null || objIPv6.getExternalIf() == null) {
                continue;
            }
            DHCPv6ClientPDObj objDHCPv6 = objIPv6.getExternalIf().getDHCPv6ClientPD();
            if (objDHCPv6 == null) {
                continue;
            }
            if (objDHCPv6.isEnabled()) {
                return new String[] {vlanIObj.getIfDevName()+ "_prefix"};
            }
        }
        for (int i = 0; i < laInterfaces.length; i++) {
            LAIfObj laObj = laInterfaces[i];
  
            IPv6IfObj objIPv6 = laObj.getIpv6IfObj();
            if (objIPv6 == null || objIPv6.getExternalIf() == null) {
                continue;
            }
            DHCPv6ClientPDObj objDHCPv6 = objIPv6.getExternalIf().getDHCPv6ClientPD();
            if (objDHCPv6 == null) {
                continue;
            }
            if (objDHCPv6.isEnabled()) {
                return new String[] {laObj.getIfDevName() + "_prefix"};
            }
        }
        return null;
    }
    
    /**
     * Unlike getIPv6ClientPDs, this collects every match, but only from the "interface" list.
     * Predefined interfaces are skipped.
     */
    public static String[] getIfNamesForIPv6ClientPDs(IPropertyManager propMgr) {
        //If this is the UI with the previous version, these components are not supported.
        if (isBelowVersion119(propMgr)) {
            return null;
        }
        Vector vecNames = new Vector();              
        
        InterfaceObj[] interfaces = (InterfaceObj[]) propMgr.getPropList("interface");
        for (int i = 0; i < interfaces.length; i++) {
            InterfaceObj interfaceObj = interfaces[i];
            if (interfaceObj.isPredefined()) {
                continue;
            }
            IPv6IfObj objIPv6 = interfaceObj.getIpv6IfObj();
            if (objIPv6 == null || objIPv6.getExternalIf() == null) {
                continue;
            }
            DHCPv6ClientPDObj objDHCPv6 = objIPv6.getExternalIf().getDHCPv6ClientPD();
            if (objDHCPv6 == null) {
                continue;
            }
            if (objDHCPv6.isEnabled()) {
                vecNames.add(interfaceObj.getIfDevName());
            }
        }
        // Returns null rather than an empty array when nothing matches.
        if (vecNames.size() > 0) {
            return (String[]) vecNames.toArray(new String[0]);
        }
        return null;          
    }
    
    public static boolean hasIPv6DHCPPDs(IPropertyManager propMgr){
        InterfaceObj[] interfaces = (InterfaceObj[])propMgr.getPropList("interface");
        ArrayList alIPv6s = new ArrayList();
        for (int i = 0; i < interfaces.length; i++) {
            InterfaceObj interfaceObj = interfaces[i];
            if (interfaceObj.isPredefined()) {
                continue;
            }
          
            PhysicalIfObj phyIfObj = interfaceObj.getPhysicalIfObj();
            // The physical check runs first. A disabled physical interface, or one that is not
            // trusted, optional or custom, or one with no IPv6 settings, skips the whole entry, so
            // its bridge, VLAN and LA parts are never looked at.
            if (phyIfObj != null) {
                if (!phyIfObj.getEnabled()) {
                    continue;
                }
                String ifProp = phyIfObj.getIfProp();
                if (ifProp != null && (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) 
                    || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) 
                    || ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) 
                    && phyIfObj.getIPv6If() != null) {
                    alIPv6s.add(phyIfObj.getIPv6If());
                } else {
                    continue;
                }
            }
            BridgeIfObj bridgeObj = interfaceObj.getBridgeIfObj();
            // Bridges are collected whatever their interface property is.
            if (bridgeObj != null && bridgeObj.getIpv6IfObj() != null) {
                alIPv6s.add(bridgeObj.getIpv6IfObj());
            }
            
            VLANIfObj vlanIObj = interfaceObj.getVLANIfObj();
            if (vlanIObj != null) {
                String vIfProp = vlanIObj.getIfProp();
                if (vIfProp != null && (vIfProp.equals(ConfigConst.IF_PROP_TRUSTED) 
                    || vIfProp.equals(ConfigConst.IF_PROP_OPTIONAL) 
                    || vIfProp.equals(ConfigConst.IF_PROP_CUSTOM)) 
                    && vlanIObj.getIpv6IfObj() != null) {
                    alIPv6s.add(vlanIObj.getIpv6IfObj());
                } else {
                    // A VLAN that is not trusted, optional or custom, or has no IPv6 settings,
                    // also skips the LA check for this entry.
                    continue;
                }
            }
            LAIfObj laObj = interfaceObj.getLAIfObj();
            if (laObj != null && laObj.getIpv6IfObj() != null) {
                String aIfProp = laObj.getIfProp();
                if (aIfProp != null && (aIfProp.equals(ConfigConst.IF_PROP_TRUSTED) 
                    || aIfProp.equals(ConfigConst.IF_PROP_OPTIONAL) 
                    || aIfProp.equals(ConfigConst.IF_PROP_CUSTOM)) 
                    && laObj.getIpv6IfObj() != null) {
                    alIPv6s.add(laObj.getIpv6IfObj());
                }
            }
           
        }
        // No external interface name is passed here, unlike the per-interface overload.
        return hasIPv6DHCPPDs(alIPv6s, null);
    }
    
    /**
     * Check if the new/changed IPv6 configuration's addresses are in the locally delegated prefix.
     */
    public static boolean hasIPv6DHCPPDs(int currentIntfNum, String eif, InterfaceObj[] checkPhyIfObjs, com.oblato.vpm.data.intf.BridgeIfObj[] checkBridgeIfObjs, 
                                  VLANIfObj[] checkVLANIfObjs, LAIfObj[] checkLAIfObjs ) {
        ArrayList alIPv6s = new ArrayList();
        
        if (checkPhyIfObjs != null) {
            for (int i = 0; i < checkPhyIfObjs.length; i++) {
                // The interface numbered currentIntfNum is left out so that its own new settings
                // are not counted against it.
                if (checkPhyIfObjs[i] != null && checkPhyIfObjs[i].getPhysicalIfObj() != null
                    && checkPhyIfObjs[i].getPhysicalIfObj().getEnabled()
                    && checkPhyIfObjs[i].getPhysicalIfObj().getIfNum() != currentIntfNum) {
                    
                    String ifProp = checkPhyIfObjs[i].getPhysicalIfObj().getIfProp();
                    if (ifProp != null && (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) 
                        || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) 
                        || ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) 
                        && checkPhyIfObjs[i].getPhysicalIfObj().getIPv6If() != null) {
                        alIPv6s.add(checkPhyIfObjs[i].getPhysicalIfObj().getIPv6If());
                    }
                }
            }
        }
        
        if (checkBridgeIfObjs != null) {
            for (int i = 0; i < checkBridgeIfObjs.length; i++) {
                // Bridges are added without any interface-property filter, unlike VLAN and LA
                // interfaces.
                if (checkBridgeIfObjs[i] != null && checkBridgeIfObjs[i].getIpv6IfObj() != null) {
                    alIPv6s.add(checkBridgeIfObjs[i].getIpv6IfObj());
                }
            }
        }
        
        if (checkVLANIfObjs != null) {
            for (int i = 0; i < checkVLANIfObjs.length; i++) {
                if (checkVLANIfObjs[i] != null && checkVLANIfObjs[i].getIpv6IfObj() != null) {
                    String ifProp = checkVLANIfObjs[i].getIfProp();
                    if (ifProp != null && (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) 
                        || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) 
                        || ifProp.equals(ConfigConst.IF_PROP_CUSTOM))) {

                        alIPv6s.add(checkVLANIfObjs[i].getIpv6IfObj());
                    }
                    
                }
            }
        }
          
        if (checkLAIfObjs != null) {
            for (int i = 0; i < checkLAIfObjs.length; i++) {
                if (checkLAIfObjs[i] != null && checkLAIfObjs[i].getIpv6IfObj() != null) {
                    String ifProp = checkLAIfObjs[i].getIfProp();
                    if (ifProp != null && (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) 
                        || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) 
                        || ifProp.equals(ConfigConst.IF_PROP_CUSTOM))) {
                        alIPv6s.add(checkLAIfObjs[i].getIpv6IfObj());
                    }
                }
            }
        }
        return hasIPv6DHCPPDs(alIPv6s, eif);
    }
   
    /**
     * Returns true at the first address inside the delegated prefix. Addresses are tested in this
     * order: static addresses, advertised prefixes, DHCPv6 pool start and end, then reservations.
     * For pools only the two endpoints are tested, not the addresses between them. Null entries
     * are skipped, and an empty list gives false.
     */
    private static boolean hasIPv6DHCPPDs(ArrayList<IPv6IfObj> alIPv6s, String eif) {
        Iterator it = alIPv6s.iterator();
        String ip = null;
       
        while (it.hasNext()) {
            IPv6IfObj objIPv6 = (IPv6IfObj)it.next();
            if (objIPv6 == null) {
                continue;
            }
            ArrayList alStaticAddrs = objIPv6.getStaticAddr6List();
            if (alStaticAddrs != null && alStaticAddrs.size() > 0) {
                for (Iterator staticIt = alStaticAddrs.iterator(); staticIt.hasNext(); ) {
                    StaticAddr6Obj staticAddr = (StaticAddr6Obj) staticIt.next();
                    ip = staticAddr.getIP6Addr();
                    if (IpHelper.isIncludeDelegatedPrefix(ip, eif)) {
                        return true;
                    }
                }
            }
            if (objIPv6.getAdvertConf() != null) {
                ArrayList alAdvrtPrefixes = objIPv6.getAdvertConf().getAdvertPrefixList();
                if (alAdvrtPrefixes != null && alAdvrtPrefixes.size() > 0) {
                    for (Iterator itP = alAdvrtPrefixes.iterator(); itP.hasNext(); ) {
                        AdvertPrefixObj prfix = (AdvertPrefixObj) itP.next();
                        ip = prfix.getIP6NetworkAddr();
                        if (IpHelper.isIncludeDelegatedPrefix(ip, eif)) {
                            return true;
                        }
                    }
                }
                
            }
            if (objIPv6.getDHCPv6Server() != null) {
                ArrayList alPools = objIPv6.getDHCPv6Server().getAddressPoolList();
                if (alPools != null && alPools.size() > 0) {
                    for (Iterator itPool = alPools.iterator(); itPool.hasNext(); ) {
                        DHCPv6ServerObj.AddressPoolObj pool = (DHCPv6ServerObj.AddressPoolObj)itPool.next();
                        ip = pool.getStartIP();
                        if (IpHelper.isIncludeDelegatedPrefix(ip, eif)) {
                            return true;
                        }
                        ip = pool.getEndIP();
                        if (IpHelper.isIncludeDelegatedPrefix(ip, eif)) {
                            return true;
                        }
                    }
                }
                
                ArrayList alReserved = objIPv6.getDHCPv6Server().getReservedAddresses();
                if (alReserved != null && alReserved.size() > 0) {
                    for (Iterator itR = alReserved.iterator(); itR.hasNext(); ) {
                        DHCPv6ServerObj.AddressReserveObj pool = (DHCPv6ServerObj.AddressReserveObj)itR.next();
                        ip = pool.getIPAddress();
                        if (IpHelper.isIncludeDelegatedPrefix(ip, eif)) {
                            return true;
                        }
                        
                    }
                }
            }
          
        }
        
        return false;
    }
    
    /**
     * Returns null when no pair conflicts, including for empty or one-element lists. For each
     * entry, all later entries are scanned for an exact duplicate, compared by toString, before
     * any overlap is checked. So a duplicate further down wins over an overlap nearer by.
     */
    public static String validateAddressOverlap(ArrayList<WFSAddr> addresses) throws IpHelperException {
		for (int i = 0; i < addresses.size(); i++) {
		    WFSAddr first = addresses.get(i);
            
            String firstStr= first.toString();
            for (int j = i+1; j < addresses.size(); j++) {
                WFSAddr other = addresses.get(j);
                if (firstStr.equals(other.toString())) {
                    return netAddressDuplicatedMsg;
                }
            }

            for (int j = i+1; j < addresses.size(); j++) {
                WFSAddr other = addresses.get(j);
                if (addrOverlap(first, other)) {
                    // The first entry fills placeholder {0} and the later entry fills {1}.
                    return MessageFormat.format(netAddressOverlapMsg, first, other);
                }
            }
        }
        return null;
	}
   
    public static boolean validateVirtualIpAddrPoolOverlap(Component refComp, IPropertyManager propMgr, List<WFSAddr> addrList) {
        try {
            SystemParamsObj systemParamsObj = (SystemParamsObj)propMgr.getProp("system-parameters", "");
            Boolean dropinMode = systemParamsObj.getDropInMode();
            // In drop-in mode only the transparent-mode network is compared against, and
            // interfaces are not checked at all.
            if (dropinMode != null && dropinMode.booleanValue()) {
                // In Drop-in mode, check the overlap with the transparent mode ip address.
                WFSAddr transModeip = WFSAddrFactory
                    .createWFSAddrIpStr(IpHelper.toSlashIP(IpHelper.toString(IpHelper.getNetwork(IpHelper.toInt(systemParamsObj.getTransModeSystIP()),
                                                          IpHelper.toInt(systemParamsObj.getTransModeSystMask()))),
                                                          systemParamsObj.getTransModeSystMask()));
                for (Iterator it = addrList.iterator(); it.hasNext();) {
                    WFSAddr addr = (WFSAddr)it.next();
                    if (ConfigUtils.addrOverlap(addr, transModeip)) {
                        UtilDialog.warn(refComp, MessageFormat.format(addressOverlapMsg, systemParamsObj.getTransModeSystIP()),
                                        ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                }
                return true;
            }
            InterfaceObj[] interfaces = (InterfaceObj[]) getLicensedNonHAInterfaces(propMgr).toArray(new InterfaceObj[0]);
            for (int i = 0; i < interfaces.length; i++) {
                InterfaceObj interfaceObj = interfaces[i];
                if (interfaceObj.getPhysicalIfObj() == null && interfaceObj.getLAIfObj() == null && interfaceObj.getVirtualNetworkInterface() == null) {
                    continue;
                }

                String ip = "0.0.0.0";
                String mask = "0.0.0.0";
                IPhysicalWirelessInterface  WlsIfObj = interfaceObj.getPhysicalWirelessInterfaceObj();
                if (WlsIfObj != null) {
                    String intfProp = WlsIfObj.getIfProp();
                    if (intfProp.equals(ConfigConst.IF_PROP_TRUSTED) || intfProp.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || intfProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
                        ip = ((IPhysicalWirelessInterface)WlsIfObj).getIP();
                        mask = ((IPhysicalWirelessInterface)WlsIfObj).getNetmask();
                    } else {
                        continue;
                    }
                } else if (interfaceObj.getLAIfObj() != null) {
                    String intfProp = interfaceObj.getLAIfObj().getIfProp();
                    if (intfProp.equals(ConfigConst.IF_PROP_TRUSTED) || intfProp.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || intfProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
                        ip = interfaceObj.getLAIfObj().getIP();
                        mask = interfaceObj.getLAIfObj().getNetmask();
                    } else {
                        continue;
                    }
                } else if (interfaceObj.getVirtualNetworkInterface() != null) {
                    String intfProp = interfaceObj.getVirtualNetworkInterface().getIfProp();
                    // A virtual interface without a property is still checked.
                    if (intfProp == null || intfProp.equals(ConfigConst.IF_PROP_TRUSTED) || intfProp.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || intfProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
                        ip = interfaceObj.getVirtualNetworkInterface().getIP();
                        mask = interfaceObj.getVirtualNetworkInterface().getNetmask();
                    } else {
                        continue;
                    }
                }
                
                int network = IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(mask));
                String slashIp = IpHelper.toSlashIP(IpHelper.toString(network), mask);

                if (addrList != null) {
                    for (Iterator it = addrList.iterator(); it.hasNext();) {
                        WFSAddr addr = (WFSAddr)it.next();
                        try {
                            if (addr instanceof WFSAddrRangeIpStr) {
                                // Each address returned for the range is checked on its own
                                // against the interface subnet.
                                String[] ips = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr) addr).getValue());
                                for (int k = 0; k < ips.length; k++) {
                                    if (isNetOverlaps(refComp, interfaceObj, ips[k], slashIp)) {
                                        return false;
                                    }
                                }
                            } else {
                                if (isNetOverlaps(refComp, interfaceObj, addr.toString(), slashIp)) {
                                    return false;
                                }
                            }
                        } catch (IpHelperException e) {
                            // Addresses that cannot be parsed are skipped.
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any unexpected exception ends the check as passed, with no dialog. This includes a
            // missing system-parameters object.
            return true;
        }
        return true;
    }

    
    /**
     * Shows the warning dialog itself before returning true, so callers should stop at the first
     * true to avoid stacking dialogs. A subnet overlap alone is not enough: the second element of
     * the split address must also compare no greater than the second element of the interface
     * network.
     */
    private static boolean isNetOverlaps(Component refComp, InterfaceObj interfaceObj, String addr, String slashIp) throws IpHelperException {
        if (IpHelper.netOverlaps(slashIp, addr)) {
            int[] ips = IpHelper.splitIp(slashIp);
            int[] fromTo = IpHelper.splitIp(addr);
            if (IpHelper.compare(fromTo[1], ips[1]) <= 0) {
                UtilDialog.warn(refComp, MessageFormat.format(addressOverlapMsg, interfaceObj.getName()),
                                ConfigConst.GENERIC_DIALOG_TITLE);
                return true;
            }
        }
        return false;
    }

}
