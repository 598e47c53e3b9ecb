package com.oblato.vpm.config;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.MulticastRouteObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.StaticArpObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.util.Assert;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Some utility routines to evaluate properties of a configuration.
 */
public class ConfigUtils {

    static Logger logger = Logger.getLogger(ConfigUtils.class);
    /**
     * Message patterns for MessageFormat. interfaceAlreadyInUse takes {0} as the IKE policy group
     * name. interfaceInUseByBOVPN takes {0} as the interface and {1} as the group.
     * interfaceInUseByPBR takes {0} as the interface and {1} as the policy names.
     * interfaceInUseByDNAT and interfaceInUseBy1to1NAT take only {0}, the interface.
     * interfaceInUseBySNAT takes {0} as the interface and {1} as the NAT rule name.
     */
    private static String interfaceAlreadyInUse;
    private static String interfaceInUseByBOVPN;
    private static String interfaceInUseByPBR;
    private static String interfaceInUseBy1to1NAT;
    private static String interfaceInUseByDNAT;
    private static String interfaceInUseBySNAT;

    private static String hasDelegatedPrefixForTypeMsg;

    /**
     * Prefix for placeholder names in two-pass renames. The map row index is appended, so each
     * pending rename gets its own placeholder, e.g. TEMP_NAME + 0 and TEMP_NAME + 1. Placeholders
     * must never equal a real interface name.
     */
    static String TEMP_NAME;

    /**
     * Returns true if any of the given interfaces is a physical interface with the HA property.
     *
     * @param intfs
     *            The interfaces to check, may be null.
     * @return true if an HA interface is found
     */
    public static boolean hasHAInterface(InterfaceObj[] intfs) {
        // A null array gives false, but entries in a non-null array must not be null.
        if (intfs == null) {
            return false;
        }

        boolean hasHA = false;

        for (int i = 0; i < intfs.length; i++) {
            InterfaceObj inf = intfs[i];
            // Interfaces with no physical part (VLAN, bridge and others) are skipped, since only
            // physical interfaces carry the HA property.
            PhysicalIfObj phyIntf = inf.getPhysicalIfObj();
            if (phyIntf == null) {
                continue;
            }
            // getIfProp() must be non-null for every physical interface here.
            if (phyIntf.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
                return true;
            }
        }

        return hasHA;
    }

    /**
     * This function is used to validate multiwan related configuration.
     */
    public static void validateMultiWan(IPropertyManager pm) {

        Assert.isTrue(pm != null);
        logger.info("validateMultiWan() ...");

        // Multi-WAN applies only when the device is in neither drop-in nor bridge mode and has at
        // least two external interfaces. For example, one external interface means single-WAN.
        boolean isMultiWanMode = false;
        if (!isDropInMode(pm) && !isBridgeMode(pm)) {
            ArrayList<InterfaceObj> extIntfcrs = getAllExternalInterfaceObjs(pm);
            if (extIntfcrs.size() > 1) {
                isMultiWanMode = true;
            }
        }

        if (isMultiWanMode == false) {
            // remove load balance object
            GlobalLoadBalanceObj globalLb = (GlobalLoadBalanceObj) pm.getProp("load-balance", "LBIG");
            if (globalLb != null) {
                pm.delProp(globalLb);
            }

            // remove all auto generate pbrs
            ServiceIconObj[] icons = (ServiceIconObj[]) pm.getPropList("service-icon");
            for (int i = 0; i < icons.length; i++) {
                String pbrName = icons[i].getPolicyRouting();
                if ((pbrName == null) || (pbrName.equals(""))) {
                    continue;
                }
                if (pbrName.startsWith(icons[i].getName()) == false) {
                    return;
                }

                PolicyRoutingObj pbrObj = (PolicyRoutingObj) pm.getProp("policy-routing", pbrName);

                if ((pbrObj == null) || (pbrObj.isAutoGeneratedObj() == false)) {
                    return;
                }

                PolicyRoutingObj.GatewayInfo[] gwInfos = pbrObj.getGatewayInfos();
                for (PolicyRoutingObj.GatewayInfo gwInfo : gwInfos) {
                    if ((gwInfo.getIntfName() != null) && (gwInfo.getIntfName().isEmpty() == false)) {
                        return;
                    }
                }

                // The policy's reference is cleared before the object is deleted, so no policy
                // names a deleted object.
                icons[i].setPolicyRouting("");

                logger.info("remove policy routing object: " + pbrName);
                pm.delProp(pbrObj);
            }

            // remove sticky timer
            for (int i = 0; i < icons.length; i++) {
                // Every policy with its own sticky setting goes back to the global one, and its
                // timer is set to 0.
                if (icons[i].getUseGlobalStickyConnSettings() == false) {
                    logger.info("reset sticky connection setting for policy: " + icons[i].getName());
                    icons[i].setUseGlobalStickyConnSettings(true);
                    icons[i].setPolicyStickyTimer(0);
                }
            }
            return;
        }

        // Multi-WAN: bring gateway lists in line with the external interfaces as they exist now.
        ArrayList<InterfaceObj> allextifs = getAllExternalInterfaceObjs(pm);

        // adjust global load balance gateways setting
        GlobalLoadBalanceObj globalLinkObj = (GlobalLoadBalanceObj) pm.getProp("load-balance", "LBIG");

        if (globalLinkObj != null) {
            ArrayList<GlobalLoadBalanceObj.GatewayInfo> newGatewayList = new ArrayList<GlobalLoadBalanceObj.GatewayInfo>();
            GlobalLoadBalanceObj.GatewayInfo[] gateways = globalLinkObj.getGatewayInfos();
            for (int i = 0; i < gateways.length; i++) {
                InterfaceObj intfObj = locateIntfObj(allextifs, gateways[i].getIntfName());
                // A gateway is kept only if its interface is still external and is physical,
                // secondary PPPoE, VLAN or LA. Its IP is refreshed from that interface's current
                // gateway. Secondary PPPoE gets an empty IP. Any other interface kind drops the
                // gateway.
                if (intfObj != null) {
                    if (intfObj.getPhysicalIfObj() != null) {
                        gateways[i].setIP((intfObj.getPhysicalIfObj()).getGateway());
                        newGatewayList.add(gateways[i]);
                    } else if (intfObj.getSecPppoeIfObj() != null) {
                        gateways[i].setIP("");
                        newGatewayList.add(gateways[i]);
                    } else if (intfObj.getVLANIfObj() != null) {
                        //VLAN has gateway
                        gateways[i].setIP(intfObj.getVLANIfObj().getGateway());
                        newGatewayList.add(gateways[i]);
                    } else if (intfObj.getLAIfObj() != null) {
                        gateways[i].setIP(intfObj.getLAIfObj().getGateway());
                        newGatewayList.add(gateways[i]);
                    }
                }
            }

            // The list is rewritten only when a gateway was dropped. For example, 3 gateways with
            // one stale interface leave 2.
            if (newGatewayList.size() != gateways.length) {
                globalLinkObj.clearGatewayInfos();

                Iterator<GlobalLoadBalanceObj.GatewayInfo> newGatewayIter = newGatewayList.iterator();
                while (newGatewayIter.hasNext()) {
                    GlobalLoadBalanceObj.GatewayInfo newGateway = newGatewayIter.next();
                    globalLinkObj.addGatewayInfo(newGateway);
                }
            }

            // A load balance object left with no gateways is deleted, not kept empty.
            if (globalLinkObj.getGatewayInfos().length == 0) {
                logger.info("remove empty load balance object: " + globalLinkObj.getName());
                pm.delProp(globalLinkObj);
            }
        }
        // Do the same for policy routing objects: keep only gateways whose interface still exists
        // and remove objects left without any gateway.
        ArrayList<String> removedPbrList = new ArrayList<String>();
        // BOVPN virtual interfaces are valid policy routing gateways too
        allextifs.addAll(getAllBovpnVifInterfaceObjs(pm));

        // By now allextifs also holds the BOVPN virtual interfaces. They count as valid gateways
        // here, but not in the load balance pass above, which ran before they were added.
        PolicyRoutingObj[] pbrLinks = (PolicyRoutingObj[]) pm.getPropList("policy-routing");
        for (int i = 0; i < pbrLinks.length; i++) {
            ArrayList<PolicyRoutingObj.GatewayInfo> newGatewayList = new ArrayList<PolicyRoutingObj.GatewayInfo>();
            PolicyRoutingObj.GatewayInfo[] gateways = pbrLinks[i].getGatewayInfos();
            for (int j = 0; j < gateways.length; j++) {
                InterfaceObj intfObj = locateIntfObj(allextifs, gateways[j].getIntfName());

                if (intfObj != null) {
                    if (intfObj.getPhysicalIfObj() != null) {
                        PhysicalIfObj pIntfObj = intfObj.getPhysicalIfObj();
                        gateways[j].setIP(pIntfObj.getGateway());
                        newGatewayList.add(gateways[j]);
                    } else if (intfObj.getSecPppoeIfObj() != null) {
                        gateways[j].setIP("");
                        newGatewayList.add(gateways[j]);
                    } else if (intfObj.getVLANIfObj() != null) {
                        //VLAN has gateway
                        gateways[j].setIP(intfObj.getVLANIfObj().getGateway());
                        newGatewayList.add(gateways[j]);
                    } else if (intfObj.getLAIfObj() != null) {
                        gateways[j].setIP(intfObj.getLAIfObj().getGateway());
                        newGatewayList.add(gateways[j]);
                    } else if (isBovpnVirtualIntf(intfObj) == true) {
                        newGatewayList.add(gateways[j]);
                    }
                }
            }
            if (newGatewayList.size() != gateways.length) {
                pbrLinks[i].clearGatewayInfos();

                Iterator<PolicyRoutingObj.GatewayInfo> newGatewayIter = newGatewayList.iterator();
                while (newGatewayIter.hasNext()) {
                    PolicyRoutingObj.GatewayInfo newGateway = newGatewayIter.next();
                    pbrLinks[i].addGatewayInfo(newGateway);
            }
            }

            // Empty objects are only collected here. Deletion waits until every policy referring
            // to them has been cleared.
            if (pbrLinks[i].getGatewayInfos().length == 0) {
                removedPbrList.add(pbrLinks[i].getName());
            }
        }

        ServiceIconObj[] icons = (ServiceIconObj[]) pm.getPropList("service-icon");
        for (int i = 0; i < icons.length; i++) {
            String pbrName = icons[i].getPolicyRouting();
            if (pbrName == null) {
                return;
            }

            if (removedPbrList.contains(pbrName)) {
                icons[i].setPolicyRouting("");
            }
        }

        // Objects are looked up again by name because deletion happens after the scan of pbrLinks.
        // A name already gone is skipped.
        for (String removeItem : removedPbrList) {
            logger.info("remove empty policy routing object: " + removeItem);
            PolicyRoutingObj pbr = (PolicyRoutingObj) pm.getProp("policy-routing", removeItem);
            if (pbr != null) {
                pm.delProp(pbr);
            }
        }
    }

    /**
     * Exact, case-sensitive match on the name; the first match wins if names repeat. A null list
     * or null name gives null.
     */
    public static InterfaceObj locateIntfObj(ArrayList<InterfaceObj> dhcpWWanIntfs, String name) {
        if ((dhcpWWanIntfs == null) || (name == null)) {
            return null;
        }

        for (InterfaceObj dWanIntf : dhcpWWanIntfs) {
            if (dWanIntf.getName().equals(name)) {
                return dWanIntf;
            }
        }
        return null;
    }

    /**
     * Returns a message if any IKE policy uses intf as its local interface group, or null if the
     * change is allowed. Only the first matching policy is reported.
     */
    public static String canChangeExternalIfType(IPropertyManager pm, String intf) {

        IKEPolicyObj[] bovpngPolicies = (IKEPolicyObj[]) pm.getPropList("ike-policy");
        for (int i = 0; i < bovpngPolicies.length; i++) {
            IKEPolicyObj policy = bovpngPolicies[i];

            String localInterfaceGroupName = policy.getLocalIfGroupName();
            if (localInterfaceGroupName == null) {
                continue;
            }

            if (localInterfaceGroupName.equals(intf)) {
                return MessageFormat.format(interfaceAlreadyInUse, policy.getGroupName());
            }
        }

        return null;
    }

    /**
     * Converts the lists to arrays for the overload below. A null list stays a null array.
     */
    public static String canChangeExternalIfType(int isNAT, String type, InterfaceObj[] vwanExtIfs,
                                                 ArrayList<BridgeIfObj> bridgeInterfaces, ArrayList<VLANIfObj> vlanInterfaces,
                                                 ArrayList<LAIfObj> laInterfaces) {
        BridgeIfObj[] bintfs = null;
        VLANIfObj[] vintfs = null;
        LAIfObj[] ainfs = null;
        if (bridgeInterfaces != null) {
            bintfs = (BridgeIfObj[]) bridgeInterfaces.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY);
        }
        if (vlanInterfaces != null) {
            vintfs = (VLANIfObj[]) vlanInterfaces.toArray(VLANIfObj.NULL_VLAN_ARRAY);
        }
        if (laInterfaces != null) {
            ainfs = (LAIfObj[]) laInterfaces.toArray(new LAIfObj[0]);
        }
        return canChangeExternalIfType(isNAT, type, vwanExtIfs, bintfs, vintfs, ainfs);
    }

    /**
     * Null means the type change is allowed. Otherwise the message is returned when hasIPv6DHCPPDs
     * reports a match for the given interfaces.
     */
    public static String canChangeExternalIfType(int isNAT, String type, InterfaceObj[] vwanExtIfs, BridgeIfObj[] bintfs,
                                                 VLANIfObj[] vintfs, LAIfObj[] ainfs) {

        if (ConfigUtils.hasIPv6DHCPPDs(isNAT, type, vwanExtIfs, bintfs, vintfs, ainfs)) {
            return hasDelegatedPrefixForTypeMsg;
        }

        return null;
    }

    /**
     * Checks uses in a fixed order: BOVPN, policy routing, DNAT, 1-to-1 NAT, then user-created
     * SNAT. The first conflict found decides the message. Null means the interface can be removed.
     */
    public static String canRemoveSecPPPoEIf(IPropertyManager pm, String intfName) {
        IKEPolicyObj[] bovpngPolicies = (IKEPolicyObj[]) pm.getPropList("ike-policy");
        for (int i = 0; i < bovpngPolicies.length; i++) {
            IKEPolicyObj policy = bovpngPolicies[i];

            String localInterfaceGroupName = policy.getLocalIfGroupName();
            if (localInterfaceGroupName == null) {
                continue;
            }

            if (localInterfaceGroupName.equals(intfName)) {
                return MessageFormat.format(interfaceInUseByBOVPN, intfName, policy.getGroupName());
            }
        }

        // check policy routing that uses the interface
        ArrayList<PolicyRoutingObj> pbrAndRouteArray = CommonUtils.getToBeUpdatedPolicyRoutingList(pm, null, intfName);
        boolean pbrOrIntfRouteSet = false;
        if (pbrAndRouteArray != null && pbrAndRouteArray.size() > 0) {
            pbrOrIntfRouteSet = true;
        }

        if (pbrOrIntfRouteSet == true) {
            StringBuffer pbrNameList = new StringBuffer();
            pbrNameList.append(CommonUtils.getPolicyNamesStr(pm, pbrAndRouteArray));
            return MessageFormat.format(interfaceInUseByPBR, intfName, pbrNameList.toString());
        }
        
        
        DnatRuleEntryObj[] dnatObjs = (DnatRuleEntryObj[]) pm.getPropList("dnat-rule");
        for (DnatRuleEntryObj dnatObj : dnatObjs) {
            // A DNAT rule blocks removal if the interface appears on either side.
            if (dnatObj.getFromAlias().equals(intfName) || dnatObj.getToAlias().equals(intfName)) {
                return MessageFormat.format(interfaceInUseByDNAT, intfName);
            }
        }
        
        OneToOneRuleEntryObj[] oneToOneObjs = (OneToOneRuleEntryObj[]) pm.getPropList("one-to-one-nat-rule");
        for (OneToOneRuleEntryObj one2oneObj : oneToOneObjs) {
            if (one2oneObj.getIntf().equals(intfName)) {
                return MessageFormat.format(interfaceInUseBy1to1NAT, intfName);
            }
        }

        // check user created SNAT objects (load balancing and port forwarding)
        NATLoadBalObj[] natRuleObjs = (NATLoadBalObj[]) pm.getPropList("nat");
        for (int i = 0; i < natRuleObjs.length; i++) {
            if ("Load Balancing".equals(natRuleObjs[i].getType())
                    || "Port Forwarding NAT".equals(natRuleObjs[i].getType())) {
                // Only user-created load balancing and port forwarding objects block removal;
                // others of these types are skipped.
                if (natRuleObjs[i].isUserCreatedObj() == false) {
                    continue;
                }
                ArrayList<?> natEntries = natRuleObjs[i].getItemListObj();
                for (int j = 0; j < natEntries.size(); j++) {
                    String entryIntfName;
                    // The entry class depends on the object's type, so the cast must match
                    // isLoadBalType().
                    if (natRuleObjs[i].isLoadBalType() == true) {
                        entryIntfName = ((LoadBalVirtualIPMapObj) natEntries.get(j)).getExtIntf();
                    } else {
                        entryIntfName = ((NATPortForwMapObj) natEntries.get(j)).getExtIntf();
                    }
                    if (entryIntfName.equals(intfName) == true) {
                        return MessageFormat.format(interfaceInUseBySNAT, intfName, natRuleObjs[i].getName());
                    }
                }
            }
        }

        return null;
    }

    /**
     * Each map row is {oldName, newName}, and the first matching row wins. A policy whose local
     * group is not in the map keeps its name. Rows are applied in one pass per policy, so swapped
     * names do not collide.
     */
    private static void changeInterfaceNamesIKEPolicies(IPropertyManager pm, String intfMap[][]) {
        IKEPolicyObj[] policies = (IKEPolicyObj[]) pm.getPropList("ike-policy");
        for (int i = 0; i < policies.length; i++) {
            IKEPolicyObj policy = policies[i];
            String localInft = policy.getLocalIfGroupName();

            for (int j = 0; j < intfMap.length; j++) {
                if ((localInft != null) && localInft.equals(intfMap[j][0])) {
                    policy.setLocalIfGroupName(intfMap[j][1]);
                    break;
                }
            }
        }
    }

    private static void changeInterfaceNameInMultiRoute(IPropertyManager pm, String intfMap[][]) {

        // Any error is logged and swallowed; this method never throws. Rows with an empty name, or
        // an unchanged name, are skipped.
        try {
            SystemParamsObj sysParams = (SystemParamsObj) pm.getProp("system-parameters", "");
            if (sysParams == null) {
                return;
            }
            
            MulticastRouteObj multiRouteObj = sysParams.getMulticastObj();
            if (multiRouteObj == null) {
                return;
            }
            
            for (int i = 0; i < intfMap.length; i++) {
                String oldName = intfMap[i][0];
                String newName = intfMap[i][1];
                if (oldName.equals("") || newName.equals("")) {
                    continue;
                }
                
                if (oldName.equals(newName)) {
                    continue;
                }
                
                multiRouteObj.changeIfName(oldName, newName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /*
     * Renames are done in two passes through temporary names, so that
     * interfaces swapping names do not overwrite each other.
     */
    private static void changeInterfaceNamesMultiWAN(IPropertyManager pm, String intfMap[][]) {

        // change load balance object
        try {
            GlobalLoadBalanceObj globalLb = (GlobalLoadBalanceObj) pm.getProp("load-balance", "LBIG");
            if (globalLb != null) {
                // Example of the swap the placeholders handle: the map {eth0→eth1, eth1→eth0}.
                // Renamed directly, eth0 gateways become eth1, and then the eth1 row turns them
                // all back to eth0. With placeholders, pass one gives eth0→TEMP_NAME0 and
                // eth1→TEMP_NAME1. Pass two gives TEMP_NAME0→eth1 and TEMP_NAME1→eth0.
                for (int i = 0; i < intfMap.length; i++) {
                    String oldName = intfMap[i][0];
                    String newName = intfMap[i][1];
                    if (oldName.equals("") || newName.equals("")) {
                        continue;
                    }

                    if (oldName.equals(newName)) {
                        continue;
                    }

                    String tempName = TEMP_NAME + i;

                    GlobalLoadBalanceObj.GatewayInfo[] lbGWObjs = globalLb.getGatewayInfos();
                    for (int j = 0; j < lbGWObjs.length; j++) {
                        if (lbGWObjs[j].getIntfName().equals(oldName)) {
                            lbGWObjs[j].setIntfName(tempName);
                        }
                    }
                }

                for (int i = 0; i < intfMap.length; i++) {
                    String oldName = intfMap[i][0];
                    String newName = intfMap[i][1];
                    if (oldName.equals("") || newName.equals("")) {
                        continue;
                    }

                    if (oldName.equals(newName)) {
                        continue;
                    }

                    String tempName = TEMP_NAME + i;

                    GlobalLoadBalanceObj.GatewayInfo[] lbGWObjs = globalLb.getGatewayInfos();
                    for (int j = 0; j < lbGWObjs.length; j++) {
                        if (lbGWObjs[j].getIntfName().equals(tempName)) {
                            lbGWObjs[j].setIntfName(newName);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Each of the three blocks catches its own errors. A failure in one does not stop the
            // renames in the others.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }


        // change policy routing object
        try {
            PolicyRoutingObj[] pbrObjs = (PolicyRoutingObj[]) pm.getPropList("policy-routing");
            for (int i = 0; i < pbrObjs.length; i++) {
                // skip pre-defined objects
                if (pbrObjs[i].isPredefined() == true) {
                    continue;
                }
                
                for (int j = 0; j < intfMap.length; j++) {
                    String oldName = intfMap[j][0];
                    String newName = intfMap[j][1];
                    if (oldName.equals("") || newName.equals("")) {
                        continue;
                    }

                    if (oldName.equals(newName)) {
                        continue;
                    }

                    String tempName = ConfigUtils.TEMP_NAME + j;

                    PolicyRoutingObj.GatewayInfo[] pbrGWObjs = pbrObjs[i].getGatewayInfos();
                    for (int k = 0; k < pbrGWObjs.length; k++) {
                        if (pbrGWObjs[k].getIntfName().equals(oldName)) {
                            pbrGWObjs[k].setIntfName(tempName);
                        }
                    }
                }

                for (int j = 0; j < intfMap.length; j++) {
                    String oldName = intfMap[j][0];
                    String newName = intfMap[j][1];
                    if (oldName.equals("") || newName.equals("")) {
                        continue;
                    }

                    if (oldName.equals(newName)) {
                        continue;
                    }

                    String tempName = ConfigUtils.TEMP_NAME + j;

                    PolicyRoutingObj.GatewayInfo[] pbrGWObjs = pbrObjs[i].getGatewayInfos();
                    for (int k = 0; k < pbrGWObjs.length; k++) {
                        if (pbrGWObjs[k].getIntfName().equals(tempName)) {
                            pbrGWObjs[k].setIntfName(newName);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        // change monitord
        try {
            // Link monitors get the same two-pass rename as the gateways above.
            SystemParamsObj sysParams = (SystemParamsObj) pm.getProp("system-parameters", "");
            MonitorDConfObj dmonConfig = sysParams.getMonitorDConfObj();

            for (int i = 0; i < intfMap.length; i++) {
                String oldName = intfMap[i][0];
                String newName = intfMap[i][1];
                if (oldName.equals("") || newName.equals("")) {
                    continue;
                }

                if (oldName.equals(newName)) {
                    continue;
                }

                String tempName = ConfigUtils.TEMP_NAME + i;

                LinkMonitorObj[] linkMonitors = dmonConfig.getLinkMonitors();
                for (LinkMonitorObj monitorObj : linkMonitors) {
                    if (monitorObj.getIntfName().equals(oldName)) {
                        monitorObj.setIntfName(tempName);
                    }
                }
            }

            for (int i = 0; i < intfMap.length; i++) {
                String oldName = intfMap[i][0];
                String newName = intfMap[i][1];
                if (oldName.equals("") || newName.equals("")) {
                    continue;
                }

                if (oldName.equals(newName)) {
                    continue;
                }

                String tempName = ConfigUtils.TEMP_NAME + i;

                LinkMonitorObj[] linkMonitors = dmonConfig.getLinkMonitors();
                for (LinkMonitorObj monitorObj : linkMonitors) {
                    if (monitorObj.getIntfName().equals(tempName)) {
                        monitorObj.setIntfName(newName);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void changeInterfaceNamesStaticArp(IPropertyManager pm, String intfMap[][]) {

        SystemParamsObj sysParams = ((SystemParamsObj) pm.getProp("system-parameters", ""));
        // System parameters must exist before static ARP entries are changed.
        Assert.isTrue(sysParams != null);

        StaticArpObj[] staticArps = sysParams.getStaticArps();
        // Iterates from the end because removeStaticArp(i) shifts later entries down. Going
        // backwards keeps the remaining lower indexes valid.
        for (int i = staticArps.length - 1; i >= 0; i--) {
            StaticArpObj arp = staticArps[i];
            String arpIf = arp.getIfName();

            // Unlike the other renames, an entry whose interface is not a key in the map is
            // deleted, not kept. Each entry is visited once and stops at its first match, so swaps
            // need no placeholders.
            boolean deleteit = true;
            for (int j = 0; j < intfMap.length; j++) {
                if ((arpIf != null) && arpIf.equals(intfMap[j][0])) {
                    arp.setIfName(intfMap[j][1]);
                    deleteit = false;
                    break;
                }
            }
            // remove entries with an empty interface name or whose interface is not in the map
            if ((arp.getIfName().isEmpty()) || (deleteit == true)) {
                sysParams.removeStaticArp(i);
            }
        }
    }

    /**
     * Creates the "ctspam" helper if it is missing. Model-dependent limits are applied to it
     * whenever system parameters exist, including for an existing helper. Errors are logged and
     * swallowed.
     */
    public static void setSpamEngineDefaults(IPropertyManager pm) {
        try {
            String spamengName = "ctspam";
            CtSpamPHelperObj eng = (CtSpamPHelperObj) pm.getProp("proxy-helper", spamengName);
            if (eng == null) {
                logger.debug("Creating proxy helper: " + spamengName);
                eng = new CtSpamPHelperObj(spamengName, "Pre-defined Spam Filter configuration", true);
                eng.setProperty(2);
                pm.putProp(eng);
            }

            SystemParamsObj sysParams = (SystemParamsObj) pm.getProp("system-parameters", "");
            if (sysParams != null) {
                String model = sysParams.getForModel();
                // Element 0 of each ModelInfo array is used. The same size is set for both the
                // regular and the Vod scan limit.
                eng.setMaxThreads(ModelInfo.getSpamThreadInfo(model)[0]);
                int[] spampMaxScanFileSizeInfo = ModelInfo.getSpamMaxScanFileSizeInfo(model);
                eng.setMaxScanFileSize(spampMaxScanFileSizeInfo[0]);
                eng.setVodMaxScanFileSize(spampMaxScanFileSizeInfo[0]);
            }
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
            t.printStackTrace();
        }
    }

    /**
     * Removes the Dvcp tunnels whose IPSec action is already the single IPSec item of a Dvcp interface.
     */
    public static BovpnTunnelObj[] removeDupDvcpIpsecInf(InterfaceObj[] interfaces, BovpnTunnelObj[] current) {
        // Works on a copy, so the caller's array is not changed and the loop over current is not
        // affected by removals.
        ArrayList<BovpnTunnelObj> al = new ArrayList<BovpnTunnelObj>(Arrays.asList(current));

        for (BovpnTunnelObj tunnel : current) {
            if (tunnel.isDvcpObj()) {
                for (InterfaceObj iobj : interfaces) {
                    if (iobj.isDvcpObj()) {
                        InterfaceObj.Item[] items = iobj.getItems();

                        // Matches only a Dvcp interface with exactly one item, of type "IPSec",
                        // whose item object equals the tunnel's IPSec action name.
                        if (items != null && items.length == 1 && "IPSec".equals(items[0].getType())
                                && tunnel.getIPSecActionObjName().equals(items[0].getItemObj())) {
                            // Removes the first equal tunnel. The break stops checking further
                            // interfaces for this tunnel once it is removed.
                            al.remove(tunnel);
                            break;
                        }
                    }
                }
            }
        }
        return al.toArray( new BovpnTunnelObj[0] );
    }
}
