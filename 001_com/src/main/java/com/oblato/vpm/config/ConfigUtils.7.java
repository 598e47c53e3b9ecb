package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Static helpers that read or adjust the configuration held by an IPropertyManager. The only
 * shared state is the logger and the two hotspot message patterns.
 */
public class ConfigUtils {
    static Logger logger = Logger.getLogger(ConfigUtils.class);

    /**
     * Interface ath0, ath1 and ath2 are always checked. The fourth slot is ath3 when 11.9 access
     * points are supported and ath6 otherwise, so an enabled interface in the other slot is
     * ignored here.
     */
    public static boolean isWirelessEnabled(IPropertyManager propMgr) {
        if (!supportsWirelessInterface(propMgr)) {
            return(false);
        }

        InterfaceObj[] interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
        InterfaceObj interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath0");

        if (interfaceObj != null && interfaceObj.getWirelessIfObj() != null && interfaceObj.getWirelessIfObj().isEnable()) {
            return(true);
        }

        interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath1");
        if (interfaceObj != null && interfaceObj.getWirelessIfObj() != null && interfaceObj.getWirelessIfObj().isEnable()) {
            return(true);
        }

        interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath2");
        if (interfaceObj != null && interfaceObj.getWirelessIfObj() != null && interfaceObj.getWirelessIfObj().isEnable()) {
            return(true);
        }

        if (isSupportWirelessAccessPointVersion11_9(propMgr)) {
            interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath3");
            if (interfaceObj != null && interfaceObj.getWirelessIfObj() != null && interfaceObj.getWirelessIfObj().isEnable()) {
                return(true);
            }
        } else {
            interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath6");
            if (interfaceObj != null && interfaceObj.getWirelessIfObj() != null && interfaceObj.getWirelessIfObj().isEnable()) {
                return(true);
            }
        }
        return(false);
    }

    /**
     * Deletes every listed wireless interface whose wireless part is disabled. It checks both ath3
     * and ath6 whatever the access point version.
     */
    public static void clearDisableWirelessInterfaces(IPropertyManager propMgr) {
        if (!supportsWirelessInterface(propMgr)) {
            return;
        }

        InterfaceObj[] interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
        InterfaceObj interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath0");
        if (interfaceObj != null && !interfaceObj.getWirelessIfObj().isEnable()){
            propMgr.delProp(interfaceObj);
        }

        interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath1");
        if (interfaceObj != null && !interfaceObj.getWirelessIfObj().isEnable()){
            propMgr.delProp(interfaceObj);
        }

        interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath2");
        if (interfaceObj != null && !interfaceObj.getWirelessIfObj().isEnable()){
            propMgr.delProp(interfaceObj);
        }

        interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath3");
        if (interfaceObj != null && !interfaceObj.getWirelessIfObj().isEnable()){
            propMgr.delProp(interfaceObj);
        }

        interfaceObj = locateWirelessIfObjfromIfDevName(interfaceObjs, "ath6");
        if (interfaceObj != null && !interfaceObj.getWirelessIfObj().isEnable()){
            propMgr.delProp(interfaceObj);
        }
        // Runs even when nothing was deleted.
        rebuildBuiltInAliases(propMgr);
    }

    public static boolean supportsWirelessInterface(IPropertyManager propMgr)
    {
        // Fallback model used when no system-parameters entry exists.
        String model = "X550e";
        SystemParamsObj sysParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");
        if(sysParams != null){
            model = sysParams.getForModel();
        }
        return ModelInfo.hasWireless(model);
    }

    /**
     * Returns the wireless interfaces that are both enabled and access points (ath1, ath2, ath3 or
     * ath6), so ath0 is never included.
     */
    public static ArrayList<InterfaceObj> getEnabledWirelessAPList( IPropertyManager propMgr ) {
        ArrayList<InterfaceObj> wirelessIfList = getWirelessInterfaceList(propMgr);
        if (wirelessIfList.size() > 0) {
            // Walks backwards so removing an element does not shift entries not yet visited.
            for (int i = wirelessIfList.size() - 1; i >= 0; i--) {
                InterfaceObj ifObj = wirelessIfList.get(i);
                if (!ifObj.getWirelessIfObj().isEnable() || !isWirelessAccessPoint(ifObj.getWirelessIfObj().getIfDevName())) {
                    wirelessIfList.remove(i);
                }
            }
        }
        return wirelessIfList;
    }

    /**
     * Null yields false rather than an exception.
     */
    public static boolean isWirelessAccessPoint(String ifDevName){
        if (ifDevName == null) {
            return(false);
        }
        if (ifDevName.equals("ath1") || ifDevName.equals("ath2") ||
            ifDevName.equals("ath3") || ifDevName.equals("ath6")) {
            return(true);
        }
        return(false);
    }

    public static String[] validateDGforPhyExternalIP(IPropertyManager propMgr) {
        // Returns gateway and IP of the first static external interface whose gateway is outside its subnet
        ArrayList<InterfaceObj> interfaces = new ArrayList<InterfaceObj>();
        interfaces.addAll(Arrays.asList(InterfaceObj.getPhysicalIfList(propMgr)));
        for (InterfaceObj ifObj: interfaces) {
            PhysicalIfObj physicalIf = ifObj.getPhysicalIfObj();
            if (physicalIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                ExternalIfObj externalIf = physicalIf.getExternalIfObj();
                if (externalIf != null && "Static".equals(externalIf.getType())) {
                    try {
                        if (IpHelper.getNetwork(IpHelper.toInt(physicalIf.getIP()), IpHelper.toInt(physicalIf.getNetmask())) !=
                            IpHelper.getNetwork(IpHelper.toInt(physicalIf.getGateway()), IpHelper.toInt(physicalIf.getNetmask()))) {
                            return new String[]{physicalIf.getGateway(), physicalIf.getIP()};
                        }
                    } catch (IpHelperException e) {
                        // An address that fails to parse is logged and that interface is skipped;
                        // the search continues.
                        e.printStackTrace();
                        logger.error(e.getMessage(), e);
                    }
                }
            }                     
        }

        return null;
    }

    public static boolean findDynamicRoutingProtocolForIPv6(IPropertyManager propMgr) {
        // Expects a system-parameters entry to be present.
        SystemParamsObj sysParams = (SystemParamsObj) propMgr.getProp("system-parameters", "");        
        DynamicRoutingParamObj drParam = sysParams.getDynRoutingParam();

        // Both the global switch and the individual protocol must be enabled.
        if (drParam != null && drParam.isEnabled()) {
            for (DynamicRoutingParamObj.RoutingProtocol dr : drParam.getProtocols()) {
                String type = dr.getType();
                if (dr.isEnabled() && (type.equals("RIPng") || type.equals("OSPFv3"))) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static boolean hasVIFIPv6Route(IPropertyManager propMgr){
        VpnRouteObj[] vpnRouteObjs = (VpnRouteObj[])propMgr.getPropList("vpn-route-entry");
        for(int i = 0; i < vpnRouteObjs.length; i++){
            // Either an IPv6 destination host or an IPv6 destination network is enough.
            if(!vpnRouteObjs[i].getDestHost6().isEmpty() || !vpnRouteObjs[i].getDestNet6().isEmpty()){
                return true;
            }
        }
        return false;
    }

    public static boolean findDLPCustomRuleInDLPSensor(IPropertyManager propMgr) {
        DLPSensorObj[] dlpObjs = (DLPSensorObj[])propMgr.getPropList("dlp-sensor");
        int size = dlpObjs.length;
        for (int i = 0; i < size; ++i) {
            for (DLPSensorObj.DLPContentRuleObj rule : dlpObjs[i].getContentRuleList()) {
                if (rule.getCcl_name().equals("wgUserCustomRule1")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean findAP102(IPropertyManager propMgr) {
        // A missing controller means no access points, so the answer is false.
        GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)propMgr.getProp("gateway-wireless-controller", "");
        if (gwc == null) {
            return false;
        }
        AccessPointObj[] apObjs = gwc.getAccessPoints();
        for (AccessPointObj ap : apObjs) {
            if (ap.getApModel() == 2) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLeefFormat(IPropertyManager propMgr) {
        SystemParamsObj sysParam = (SystemParamsObj)propMgr.getProp("system-parameters", "");
        // Only the first remote logging entry's format is examined, and only when remote logging
        // is enabled.
        if(sysParam.getLogParam().getRemoteLoggingObj().isEnabled() && 
           sysParam.getLogParam().getRemoteLoggingObj().getRemoteLoggingList()[0].getFormat() == 2){
            return true;
        }
        return false;
    }

    public static boolean hasGatewayDisabled(IPropertyManager propMgr) {
        VPMPropertyManager vpm = (VPMPropertyManager) propMgr;
        IKEPolicyGroup[] ikePolicyGroupList = (IKEPolicyGroup[])vpm.getPropList("ike-policy-group");
        if (ikePolicyGroupList != null) {
            for (IKEPolicyGroup gw : ikePolicyGroupList) {
                // An unset (null) flag does not count as disabled; only an explicit false does.
                if (gw.isEnabled() != null && gw.isEnabled() == false) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasEnableSSHForWAP(IPropertyManager propMgr) {
        GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)propMgr.getProp("gateway-wireless-controller", "");
        if (gwc == null || gwc.getGlobalSettingsObj() == null) {
            return false;
        }
        Boolean enableSSH = gwc.getGlobalSettingsObj().getEnableSSH();
        // A missing flag is treated as SSH off.
        return (enableSSH != null) ? enableSSH : false;
    }

    public static boolean hasDisableLEDsForWAP(IPropertyManager propMgr) {
        GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)propMgr.getProp("gateway-wireless-controller", "");
        if (gwc != null) {
            AccessPointObj[] apObjs = gwc.getAccessPoints();
            for (AccessPointObj ap : apObjs) {
                Boolean stealthLeds = ap.getStealthLeds();
                if (stealthLeds != null && stealthLeds.booleanValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasEnableOutdoorOnlyForWAP(IPropertyManager propMgr) {
        GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)propMgr.getProp("gateway-wireless-controller", "");
        if (gwc != null) {
            AccessPointObj[] apObjs = gwc.getAccessPoints();
            for (AccessPointObj ap : apObjs) {
                Boolean outdoorOnly = ap.getOutdoorOnly();
                if (outdoorOnly != null && outdoorOnly.booleanValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasDisableDfsForWAP(IPropertyManager propMgr) {
        GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)propMgr.getProp("gateway-wireless-controller", "");
        if (gwc != null) {
            AccessPointObj[] apObjs = gwc.getAccessPoints();
            for (AccessPointObj ap : apObjs) {
                Boolean disabled = ap.getDisableDfs();
                if (disabled != null && disabled.booleanValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isLockTimeUsedInHotspot(IPropertyManager propMgr){
        HotspotObj hotspotObj = (HotspotObj) propMgr.getProp("hotspot", "Hotspot");
        // A lock time of zero or null means the feature is unused.
        if (hotspotObj != null && hotspotObj.getCustomPageObj() != null && hotspotObj.getCustomPageObj().getLockTime() != null && hotspotObj.getCustomPageObj().getLockTime().intValue() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isLockTimeOrMaximumGuestAccountsUsedInHotspot(IPropertyManager propMgr){
        HotspotObj hotspotObj = (HotspotObj) propMgr.getProp("hotspot", "Hotspot");
        if (hotspotObj != null && hotspotObj.getCustomPageObj() != null) {            
            if (hotspotObj.getCustomPageObj().getLockTime() != null && hotspotObj.getCustomPageObj().getLockTime().intValue() > 0) {
                return true;
            }
            // A null count or exactly 2000 is not reported; any other value, including 0, is.
            if (hotspotObj.getCustomPageObj().getMaxGuestNum() != null && hotspotObj.getCustomPageObj().getMaxGuestNum().intValue() != 2000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the enabled flag to null on gateways, gateway policies, IPsec actions and tunnels.
     * Afterwards hasGatewayDisabled returns false, because it only reacts to an explicit false.
     */
    public static void removeEnableTagFromGatewatAndTunnel(IPropertyManager propMgr) {
        VPMPropertyManager vpm = (VPMPropertyManager) propMgr;

        IKEPolicyGroup[] ikePolicyGroupList = (IKEPolicyGroup[])vpm.getPropList("ike-policy-group");
        if (ikePolicyGroupList != null) {
            for (IKEPolicyGroup gw : ikePolicyGroupList) {
                gw.setEnabled(null);
            }
        }

        IKEPolicyObj [] ikePolicyList = (IKEPolicyObj[])vpm.getPropList("ike-policy");
        if (ikePolicyList != null) {
            for (IKEPolicyObj gw : ikePolicyList) {
                gw.setEnabled(null);
            }
        }

        IPSecActionObj [] IPSecActionList = (IPSecActionObj[])vpm.getPropList("ipsec-action");
        if (IPSecActionList != null) {
            for (IPSecActionObj gw : IPSecActionList) {
                gw.setEnabled(null);
            }
        }

        BovpnTunnelObj [] BovpnTunnelList = (BovpnTunnelObj[])vpm.getPropList("bovpn-tunnel");
        if (BovpnTunnelList != null) {
            for (BovpnTunnelObj gw : BovpnTunnelList) {
                gw.setEnabled(null);
            }
        }
    }

    public static boolean findSHAInSSLVPN(IPropertyManager propMgr) {
        SslVpnObj sslvpn = (SslVpnObj)propMgr.getProp("sslvpn", "SSL-VPN");
        if (sslvpn != null && sslvpn.getHash().equals(SslVpnObj.Hash.SHA)) {
            return true;
        }
        return false;
    }

    public static boolean isApnForModemConfigured(IPropertyManager propMgr){
        SystemParamsObj sysParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");
        if(sysParams != null){
            ModemObj modem = sysParams.getModemObj();
            // A whitespace-only APN counts as not configured.
            if(modem != null && modem.getApn() != null && !modem.getApn().trim().equals("")){
                return true;
            }
        }
        return false;
    }

    /**
     * Three-way result: null when there are no traffic-mgmt entries, true when any entry lacks a
     * bandwidth configuration, false otherwise. Unboxing the null into a boolean throws
     * NullPointerException.
     */
    public static Boolean hasOldStyleTrafficMgmtAction(IPropertyManager propMgr) {
        TrafficMgmtObj[] trafficMgrmtObjs = (TrafficMgmtObj[]) propMgr.getPropList("traffic-mgmt");
        if (trafficMgrmtObjs.length == 0) {
            return null;
        }

        for (TrafficMgmtObj trafficMgmt : trafficMgrmtObjs) {
            if (trafficMgmt.getBwConf() == null) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Null when no APT global object exists, so callers can tell "absent" from "disabled". Expects
     * system-parameters to be present.
     */
    public static Boolean hasAPTBlockerMgmtAction(IPropertyManager propMgr) {
        SystemParamsObj  sysConfObj  = (SystemParamsObj ) propMgr.getProp("system-parameters", "");
        APTGlobalObj     aptGlobalObj = sysConfObj.getAptGlobalObj();
        if(aptGlobalObj == null)
        	return null;
        if(aptGlobalObj.getAptEnabledFlag())
        	return true;
        return false;
    }
 
    public static boolean hasVIFIPv6Address(IPropertyManager propMgr){
        InterfaceObj[] interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
        for(InterfaceObj interfaceObj : interfaceObjs){
            // True as soon as any interface's virtual network interface carries IPv6 settings.
            INetworkInterface niObj = interfaceObj.getVirtualNetworkInterface();
            if(niObj != null && niObj.getIpv6IfObj() != null){
                return true;
            }
        }

        return false;
    }

    /**
     * Order decides the result. ath6 wins over ath3. After that, only the first of ath1 or ath2
     * that exists is examined: a non-empty bridge target gives "11.4" and none gives "11.9". The
     * result is an empty string when no such interface exists.
     */
    public static String getWirelessAccessPointVersion(IPropertyManager propMgr) {
        InterfaceObj[] interfaceObjs = (InterfaceObj [])propMgr.getPropList("interface");
        InterfaceObj iObj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs, "ath6");
        if (iObj != null) {
            return "11.4";
        }

        iObj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs, "ath3");
        if (iObj != null) {
            return "11.9";
        }

        String[] virtualAPIfNames = {"ath1", "ath2"};
        String bridgeToIf;
        for (String ifDevName : virtualAPIfNames) {
            iObj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs, ifDevName);
            if (iObj != null) {
                bridgeToIf = iObj.getWirelessIfObj().getBridgeToIf();
                if (bridgeToIf != null && !bridgeToIf.isEmpty()) {
                    return "11.4";
                } else {
                    return "11.9";
                }
            }
        }
        
        return "";
    }

    public static String getSSLVPNVersion(IPropertyManager propMgr) {
        SslVpnObj sslvpn = (SslVpnObj)propMgr.getProp("sslvpn", "SSL-VPN");
        // A version is reported only for an enabled SSL VPN in network mode 2 whose bridge target
        // exists. Every other case gives an empty string.
        if (sslvpn == null || sslvpn.isEnabled() == false || sslvpn.getNetworkMode() != 2) {
            return "";
        }
              
        InterfaceObj brdIntf = (InterfaceObj)propMgr.getProp("interface", sslvpn.getBridgeToIntf());
        if (brdIntf == null) {
            return "";
        }

        // A target that carries a bridge object gives "11.9"; any other interface gives "11.4".
        if (brdIntf.getBridgeIfObj() != null) {
            return "11.9";
        } else {
            return "11.4";
        }
    }

    /**
     * Interfaces without a physical part are skipped. A new list is returned, empty when nothing
     * matches.
     */
    public static List<InterfaceObj> getCustomTypeInterfaces(IPropertyManager propMgr) {
        ArrayList<InterfaceObj> cusIfObjs = new ArrayList<InterfaceObj>();
        InterfaceObj[] interfaceObjs = (InterfaceObj[])propMgr.getPropList("interface");
        for (InterfaceObj ifobj : interfaceObjs) {
            PhysicalIfObj pif = ifobj.getPhysicalIfObj();
            if (pif != null && ConfigConst.IF_PROP_CUSTOM.equals(pif.getIfProp())) {
                cusIfObjs.add(ifobj);
            }
        }

        return cusIfObjs;
    }   

    /**
     * return the unsupported DH group
     */
    public static int findSupportedDhGroupIn11_9(IPropertyManager propMgr) {
        // IKE transforms are scanned before IPsec actions, so the first match among IKE transforms
        // is the one returned. 0 means no group from isUnsupportedDhGroup was found.
        IKEActionObj[] ikeActionObjs = (IKEActionObj[])propMgr.getPropList("ike-action");
        if(ikeActionObjs != null){
            for(IKEActionObj ikeActionObj : ikeActionObjs){
                for (IKEActionObj.IKETransform ikeTran : ikeActionObj.getIKETransforms()) {
                    if (isUnsupportedDhGroup(ikeTran.getDhGroup())) {
                        return ikeTran.getDhGroup();
                    }
                }
            }
        }

        IPSecActionObj[] ipsecTrans = (IPSecActionObj[])propMgr.getPropList("ipsec-action");
        if(ipsecTrans != null){
            for(IPSecActionObj ipsecTran : ipsecTrans){
                if (isUnsupportedDhGroup(ipsecTran.getDhGroup())) {
                    return ipsecTran.getDhGroup();
                }
            }            
        }
        return 0;
    }

    /**
     * The groups listed here are the ones getDhGroupLabel can name; keep the two switches in step.
     */
    private static boolean isUnsupportedDhGroup(int dhGroup) {
        switch(dhGroup) {
            case 14: return true;
            case 15: return true;
            case 19: return true;
            case 20: return true;
         }
        return false;
    }

    public static String getDhGroupLabel(int dhGroup) {
        // Null for any group outside 14, 15, 19 and 20.
        String dhLabel = null;
        switch(dhGroup) {
            case 14: dhLabel =  "Diffie-Hellman Group14"; break;
            case 15: dhLabel =  "Diffie-Hellman Group15"; break;
            case 19: dhLabel =  "Diffie-Hellman Group19"; break;
            case 20: dhLabel =  "Diffie-Hellman Group20"; break;
        }
        return dhLabel;
    }

    /**
     * return the supported DH group by firmware
     */
    public static String[] getSupportedDHGroup(IPropertyManager propMgr) {
        // The full group list is returned only in 11.4 mode with a compat version other than
        // "11.4". Every other case gets the 11.4 list.
        if(((VPMPropertyManager)propMgr).is114Mode() && (!"11.4".equals(((VPMPropertyManager)propMgr).getCompatVersion())) ){
            return ConfigConst.VPN_KEY_GROUPS;
        }
        return ConfigConst.VPN_KEY_GROUPS_11_4;
    }

    /**
     * MessageFormat patterns with {0} standing for the interface name. They must be assigned
     * before warnUsedByHotspot runs, because MessageFormat rejects a null pattern. Single quotes
     * in them must be doubled.
     */
    public static String usedByHotspotMsg;
    public static String usedByHotspotMsg_11_9;

    public static void warnUsedByHotspot(IPropertyManager propMgr, Component parent, String hotspotInterface) {
        // A null interface means the hotspot uses none, so no dialog is shown.
        if (hotspotInterface == null) {
            return;
        }

        String msg = usedByHotspotMsg;
        // The 11.9 text replaces the default whenever 11.9 access points are supported.
        if (isSupportWirelessAccessPointVersion11_9(propMgr)) {
            msg = usedByHotspotMsg_11_9;
        }
        UtilDialog.error(parent, MessageFormat.format(msg, hotspotInterface), ConfigConst.GENERIC_DIALOG_TITLE);
    }

    public static void removeAnyFromFireboxRule(IPropertyManager propMgr) {
        // Logged whether or not the policy exists; deleting is skipped when it is absent.
        logger.info("Removing the Any-From-Firebox policy");
        PolicyObj policyObj = (PolicyObj)propMgr.getProp("policy", "Any-From-Firebox");
        if (policyObj != null) {
            propMgr.delProp(policyObj);
        }
    }

    /**
     * Create an AddressGroupObj Object base on the WFSAddr.
     */
    public static AddressGroupObj createLocalRemoteAddrGroupIPv4(String name, WFSAddr addr) {
        // Returns null for an unparseable net or range value, and for any WFSAddr subtype other
        // than host, net and range.
        AddressGroupObj retval = null;
        if (addr instanceof WFSAddrHostIpStr) {
            WFSAddrHostIpStr host = (WFSAddrHostIpStr) addr;
            retval = AddressGroupObj.createHostIpAddrGrpObj(name, host.getValue());
        } else if (addr instanceof WFSAddrNetIpStr) {
            WFSAddrNetIpStr netIP = (WFSAddrNetIpStr) addr;
            // A slash-notation network is split into the two parts passed to
            // createNetIPAddrGrpObj. A null result means the value did not parse.
            String[] temp = IpHelper.fromSlashIP(netIP.getValue());
            if (temp == null) {
                return retval;
            }
            retval = AddressGroupObj.createNetIPAddrGrpObj(name, temp[0], temp[1]);

        } else if (addr instanceof WFSAddrRangeIpStr) {
            WFSAddrRangeIpStr range = (WFSAddrRangeIpStr) addr;
            String[] temp = IpHelper.fromRangeIPs(range.getValue());
            if (temp == null) {
                return retval;
            }
            retval = AddressGroupObj.createRangeIpAddrGrpObj(name, temp[0], temp[1]);
        }

        return retval;
    }

    public static boolean isAutoOrderEnabled(IPropertyManager propMgr){
        // Expects a system-parameters entry to be present.
        SystemParamsObj sysParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");

        return sysParams.isAutoOrderEnabled();
    }
}
