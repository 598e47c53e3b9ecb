package com.oblato.vpm.config;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Static helpers for the VPM configuration: modem-failover IKE policies, policy tag lists, and
 * conversion between interface numbers and device names such as "eth2".
 */
public class ConfigUtils {
    static Logger logger = Logger.getLogger(ConfigUtils.class);

    /**
     * Adds a "WG-Modem" clone of selected IKE policies to the group. Policies with the IP-address
     * local ID type are never cloned. Among the others, only the first policy for each
     * peerAddr:peerAuthMask:peerIdData key is cloned. Always returns true.
     */
    public static boolean addModemFailoverIkePolicies(IKEPolicyGroup ikePolicyGroup) {
        IKEPolicyObj[] policyList = ikePolicyGroup.getMembers();
        HashMap<String, IKEPolicyObj> ikeIdMap = new HashMap();
        Vector<IKEPolicyObj> policiesForFailover = new Vector();
        for (IKEPolicyObj ike : policyList) {
            String localIdType = ike.getLocalIdType();
            String rekey = (ike.getPeerAddr() + ":" + ike.getPeerAuthMask() + ":") + ike.getPeerIdData();
            // The key is recorded only for policies that are cloned. An IP-typed policy therefore
            // does not block a later policy with the same key.
            if (!ikeIdMap.containsKey(rekey) && !ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS.equals(localIdType)) {
                ikeIdMap.put(rekey, ike);
                policiesForFailover.add(ike);
            }
        }
        // Clones are added only after the scan, so the loop above sees only the policies that
        // existed beforehand.
        Enumeration<IKEPolicyObj> policyListEnumer = policiesForFailover.elements();
        while (policyListEnumer.hasMoreElements()) {
            IKEPolicyObj origPolicy = policyListEnumer.nextElement();
            IKEPolicyObj modemPolicy = (IKEPolicyObj) origPolicy.clone();
            modemPolicy.setLocalIfGroupName("WG-Modem");
            modemPolicy.setModemFailover(Boolean.valueOf(true));
            ikePolicyGroup.addMember(modemPolicy);
            logger.info("Added ike-policy for modem failover with localID=" + modemPolicy.getLocalIdData() + "; remoteID=" + modemPolicy.getPeerAddr() + " (" + modemPolicy.getPeerIdData() + ")");
        }
        return true;
    }

    /**
     * A null modem-failover flag counts as false.
     */
    public static boolean isModemFailoverIkePolicy(IKEPolicyObj ikePolicy) {
        Boolean result = ikePolicy.useModemFailover();
        return result == null ? false : result.booleanValue();
    }

    /**
     * Collects the distinct tag names of all service icons in first-seen order. No icons gives an
     * empty array. Vector.contains makes this quadratic in the number of tags.
     */
    public static String[] getUsedPolicyTagNames(IPropertyManager pm) {
        Enumeration<String> policyTagListEnumer;
        ServiceIconObj[] servicePropList = (ServiceIconObj[]) pm.getPropList("service-icon");
        Vector<String> tagNameList = new Vector();
        for (ServiceIconObj iconObj : servicePropList) {
            policyTagListEnumer = iconObj.getPolicyTagListEnumer();
            while (policyTagListEnumer.hasMoreElements()) {
                String tagName = (String) policyTagListEnumer.nextElement();
                if (!tagNameList.contains(tagName)) {
                    tagNameList.add(tagName);
                }
            }
        }
        return (String[]) tagNameList.toArray(new String[0]);
    }

    /**
     * Same as the property-manager version, but reads the tags from each wrapped policy object.
     */
    public static String[] getUsedPolicyTagNames(PolicyObjUI[] policyList) {
        Vector<String> tagNameList = new Vector();
        for (PolicyObjUI ui : policyList) {
            Enumeration<String> policyTagListEnumer = ui.getPolicyObj().getPolicyTagListEnumer();
            while (policyTagListEnumer.hasMoreElements()) {
                String tagName = (String) policyTagListEnumer.nextElement();
                if (!tagNameList.contains(tagName)) {
                    tagNameList.add(tagName);
                }
            }
        }
        return (String[]) tagNameList.toArray(new String[0]);
    }

    /**
     * Fills in the missing half of each wireless interface's number/name pair. When both halves
     * are set, or both are unset, nothing changes.
     */
    public static void fillWirelessDevNameInfo(IPropertyManager pm, InterfaceObj[] ifList) {
        WirelessIfObj wireless;
        for (InterfaceObj intf : ifList) {
            wireless = intf.getWirelessIfObj();
            if (wireless != null) {
                int ifNum = wireless.getIfNum();
                String ifDevName = wireless.getIfDevName();
                if (ifDevName == null) {
                    ifDevName = "";
                }
                if (ifNum != -1 && ifDevName.isEmpty()) {
                    ifDevName = ifDevNameWirelessIf(wireless.getIfNum());
                    wireless.setIfDevName(ifDevName);
                    logger.info("set if-dev-name wireless to " + ifDevName);
                }
                if (ifNum == -1 && !ifDevName.isEmpty()) {
                    // The null prefix lets any known device prefix match. An unparsable name
                    // stores -1.
                    ifNum = extractIfNumFromIfDevName(ifDevName, null);
                    wireless.setIfNum(ifNum);
                    logger.info("set if-num of wireless  to " + ifNum);
                }
            }
        }
    }

    /**
     * Fills in whichever half of each interface reference (if-num or if-dev-name) is missing,
     * using the other half. -1 marks an unset number, and null or "" marks an unset name. The
     * physical interfaces are handled first because the route, related-host and traffic-management
     * lookups below resolve names only against physical if-dev-names.
     */
    public static void fillIfDevNameInfo(IPropertyManager pm) {
        try {
            InterfaceObj[] ifList = (InterfaceObj[]) pm.getPropList("interface");
            for (InterfaceObj intf : ifList) {
                PhysicalIfObj physical = intf.getPhysicalIfObj();
                String newName;
                if (physical != null && (physical.getIfDevName() == null || physical.getIfDevName().isEmpty())) {
                    newName = ifDevNamePhysicalIf(physical.getIfNum());
                    logger.info("set if-dev-name of physical interface to " + newName);
                    physical.setIfDevName(newName);
                }
            }
            for (InterfaceObj intf2 : ifList) {
                VLANIfObj vlan = intf2.getVLANIfObj();
                if (vlan != null && (vlan.getIfDevName() == null || vlan.getIfDevName().isEmpty())) {
                    String newName2 = ifDevNameVLANIf(vlan.getIfNum());
                    logger.info("set if-dev-name of VLAN to " + newName2);
                    vlan.setIfDevName(newName2);
                }
            }
            for (InterfaceObj intf3 : ifList) {
                VLANIfObj vlan2 = intf3.getVLANIfObj();
                if (vlan2 != null) {
                    for (VLANIfObj.MemberEntry memberEntry2 : vlan2.getMemberList()) {
                        int ifNum2 = memberEntry2.getIfNum();
                        String ifDevName2 = memberEntry2.getIfDevName();
                        if (ifDevName2 == null) {
                            ifDevName2 = "";
                        }
                        // Member numbers are turned into physical "eth" names. The reverse
                        // direction accepts any known prefix.
                        if (ifNum2 != -1 && ifDevName2.isEmpty()) {
                            ifDevName2 = ifDevNamePhysicalIf(ifNum2);
                            memberEntry2.setIfDevName(ifDevName2);
                            logger.info("set if-dev-name of VLAN member to " + ifDevName2);
                        }
                        if (ifNum2 == -1 && !ifDevName2.isEmpty()) {
                            int ifNum3 = extractIfNumFromIfDevName(ifDevName2, null);
                            memberEntry2.setIfNum(ifNum3);
                            logger.info("set if-num of VLAN member to " + ifNum3);
                        }
                    }
                }
            }
            for (InterfaceObj intf4 : ifList) {
                BridgeIfObj bridge = intf4.getBridgeIfObj();
                if (bridge != null) {
                    int ifNum3 = bridge.getIfNum();
                    // Gives the bridge the lowest number that no bridge in ifList already holds.
                    // Example: with bridges 0 and 2 present, it gets 1. Because setIfNum takes
                    // effect at once, the next unset bridge in the same pass sees 1 as taken.
                    if (ifNum3 == -1) {
                        int candidate = 0;
                        while (true) {
                            InterfaceObj otherBridge = locateBridgeIntfObjFromIfNum(ifList, candidate);
                            if (otherBridge == null) {
                                ifNum3 = candidate;
                                logger.info("set if-num of bridge to " + ifNum3);
                                bridge.setIfNum(candidate);
                                break;
                            }
                            candidate++;
                        }
                    }
                    // Uses ifNum3, so a number just assigned above is reflected in the generated
                    // "br" name.
                    if (bridge.getIfDevName() == null || bridge.getIfDevName().isEmpty()) {
                        String newName3 = ifDevNameBridgeIf(ifNum3);
                        logger.info("set if-dev-name of bridge to " + newName3);
                        bridge.setIfDevName(newName3);
                    }
                }
            }
            for (InterfaceObj intf5 : ifList) {
                BridgeIfObj bridge2 = intf5.getBridgeIfObj();
                if (bridge2 != null) {
                    for (BridgeIfObj.MemberEntry memberEntry3 : bridge2.getMemberList()) {
                        int ifNum4 = memberEntry3.getIfNum();
                        String ifDevName3 = memberEntry3.getIfDevName();
                        if (ifDevName3 == null) {
                            ifDevName3 = "";
                        }
                        // Member numbers are turned into physical "eth" names. The reverse
                        // direction accepts any known prefix.
                        if (ifNum4 != -1 && ifDevName3.isEmpty()) {
                            ifDevName3 = ifDevNamePhysicalIf(ifNum4);
                            memberEntry3.setIfDevName(ifDevName3);
                            logger.info("set if-dev-name of bridge member to " + ifDevName3);
                        }
                        if (ifNum4 == -1 && !ifDevName3.isEmpty()) {
                            int ifNum5 = extractIfNumFromIfDevName(ifDevName3, null);
                            memberEntry3.setIfNum(ifNum5);
                            logger.info("set if-num of bridge member to " + ifNum5);
                        }
                    }
                }
            }
            fillWirelessDevNameInfo(pm, ifList);
            for (InterfaceObj intf6 : ifList) {
                LAIfObj laIntf = intf6.getLAIfObj();
                if (laIntf != null) {
                    // Lowest-free-number allocation among LA interfaces, as for bridges.
                    // getIfNum() is read again below, so the name follows the new number.
                    if (laIntf.getIfNum() == -1) {
                        int candidate2 = 0;
                        while (true) {
                            InterfaceObj otherLaIntf = locateLAIntfObjFromIfNum(ifList, candidate2);
                            if (otherLaIntf == null) {
                                logger.info("set if-num of LA to " + candidate2);
                                laIntf.setIfNum(candidate2);
                                break;
                            }
                            candidate2++;
                        }
                    }
                    if (laIntf.getIfDevName() == null || laIntf.getIfDevName().isEmpty()) {
                        String newName4 = ifDevNameLAIf(laIntf.getIfNum());
                        logger.info("set if-dev-name of LA to " + newName4);
                        laIntf.setIfDevName(newName4);
                    }
                }
            }
            SystemParamsObj sp = (SystemParamsObj) pm.getProp("system-parameters", "");
            for (RouteParamObj route : sp.getRouteParams()) {
                int ifNum6 = route.getIfNum();
                String ifDevName4 = route.getIfDevName();
                if (ifDevName4 == null) {
                    ifDevName4 = "";
                }
                if (ifNum6 != -1 && ifDevName4.isEmpty()) {
                    ifDevName4 = ifDevNamePhysicalIf(ifNum6);
                    logger.info("set if-dev-name of route to " + ifDevName4);
                    route.setIfDevName(ifDevName4);
                }
                // If no physical interface carries this name, the route keeps -1.
                if (ifNum6 == -1 && !ifDevName4.isEmpty()) {
                    InterfaceObj ifObj = locatePhysicalIntfObjFromIfDevName(ifList, ifDevName4);
                    if (ifObj != null) {
                        logger.info("set if-num of route to " + ifObj.getPhysicalIfObj().getIfNum());
                        route.setIfNum(ifObj.getPhysicalIfObj().getIfNum());
                    }
                }
            }
            for (RelatedHostObj relatedHost : sp.getRelatedHosts()) {
                int ifNo = relatedHost.getIfNo();
                String ifDevName5 = relatedHost.getIfDevName();
                if (ifDevName5 == null) {
                    ifDevName5 = "";
                }
                if (ifNo != -1 && ifDevName5.isEmpty()) {
                    ifDevName5 = ifDevNamePhysicalIf(ifNo);
                    logger.info("set if-dev-name of related host to " + ifDevName5);
                    relatedHost.setIfDevName(ifDevName5);
                }
                // If no physical interface carries this name, the related host keeps -1.
                if (ifNo == -1 && !ifDevName5.isEmpty()) {
                    InterfaceObj ifObj2 = locatePhysicalIntfObjFromIfDevName(ifList, ifDevName5);
                    if (ifObj2 != null) {
                        logger.info("set if-num of related host to " + ifObj2.getPhysicalIfObj().getIfNum());
                        relatedHost.setIfNo(ifObj2.getPhysicalIfObj().getIfNum());
                    }
                }
            }
            TrafficMgmtObj[] portMgmtList = (TrafficMgmtObj[]) pm.getPropList("traffic-mgmt");
            for (TrafficMgmtObj portObj : portMgmtList) {
                TrafficMgmtObj.MinBwObj[] minBwList = portObj.getMinBandwidthList();
                for (TrafficMgmtObj.MinBwObj minLimit : minBwList) {
                    int ifNo2 = minLimit.getIfNum();
                    String ifDevName6 = minLimit.getIfDevName();
                    if (ifDevName6 == null) {
                        ifDevName6 = "";
                    }
                    if (ifNo2 != -1 && ifDevName6.isEmpty()) {
                        ifDevName6 = ifDevNamePhysicalIf(ifNo2);
                        logger.info("set if-dev-name of traffic management to " + ifDevName6);
                        minLimit.setIfDevName(ifDevName6);
                    }
                    // If no physical interface carries this name, the entry keeps -1.
                    if (ifNo2 == -1 && !ifDevName6.isEmpty()) {
                        InterfaceObj ifObj3 = locatePhysicalIntfObjFromIfDevName(ifList, ifDevName6);
                        if (ifObj3 != null) {
                            logger.info("set if-num of traffic management to " + ifObj3.getPhysicalIfObj().getIfNum());
                            minLimit.setIfNum(ifObj3.getPhysicalIfObj().getIfNum());
                        }
                    }
                }
            }
            // Names are derived from numbers first, and only then numbers from names. When both
            // halves are unset, each stays unset.
            FireClusterObj fireCluster = sp.getFireClusterObj();
            if (fireCluster != null) {
                if (fireCluster.getHA1IfDevName().isEmpty() && fireCluster.getHA1() != -1) {
                    fireCluster.setHA1IfDevName(ifDevNamePhysicalIf(fireCluster.getHA1()));
                }
                if (fireCluster.getHA2IfDevName().isEmpty() && fireCluster.getHA2() != -1) {
                    fireCluster.setHA2IfDevName(ifDevNamePhysicalIf(fireCluster.getHA2()));
                }
                if (fireCluster.getManagementIfDevName().isEmpty() && fireCluster.getManagement() != -1) {
                    fireCluster.setManagementIfDevName(ifDevNamePhysicalIf(fireCluster.getManagement()));
                }
                // Monitor names are built from the ports only when there are no names at all. A
                // partial list is left for the count check below.
                if (fireCluster.getMonitorIntfDevNames().length == 0) {
                    Integer[] monitorPorts = fireCluster.getMonitorIntfPorts();
                    for (Integer mntrIntf : monitorPorts) {
                        fireCluster.addMonitorIntfDevName(ifDevNamePhysicalIf(mntrIntf.intValue()));
                    }
                }
                if (!fireCluster.getHA1IfDevName().isEmpty() && fireCluster.getHA1() == -1) {
                    fireCluster.setHA1(extractIfNumFromIfDevName(fireCluster.getHA1IfDevName(), null));
                }
                if (!fireCluster.getHA2IfDevName().isEmpty() && fireCluster.getHA2() == -1) {
                    fireCluster.setHA2(extractIfNumFromIfDevName(fireCluster.getHA2IfDevName(), null));
                }
                if (!fireCluster.getManagementIfDevName().isEmpty() && fireCluster.getManagement() == -1) {
                    fireCluster.setManagement(extractIfNumFromIfDevName(fireCluster.getManagementIfDevName(), null));
                }
                String[] mntrDevNames = fireCluster.getMonitorIntfDevNames();
                Integer[] mntrptrs = fireCluster.getMonitorIntfPorts();
                // If the counts differ, the ports are rebuilt from the names. Names that do not
                // parse are skipped, so the counts can still differ afterwards.
                if (mntrDevNames.length != mntrptrs.length) {
                    fireCluster.clearMonitorIntfs();
                    for (String devName : mntrDevNames) {
                        int ifNum7 = extractIfNumFromIfDevName(devName, null);
                        if (ifNum7 != -1) {
                            fireCluster.addMonitorIntfPort(ifNum7);
                        }
                    }
                }
            }
            for (InterfaceObj intf7 : ifList) {
                SecPppoeIfObj secPppoe = intf7.getSecPppoeIfObj();
                if (secPppoe != null) {
                    int ifNum8 = secPppoe.getIfNum();
                    // Lowest-free-number allocation among secondary PPPoE interfaces, as for
                    // bridges. ifNum8 is updated so the "pppoe" name matches the new number.
                    if (ifNum8 == -1) {
                        int candidate3 = 0;
                        while (true) {
                            InterfaceObj otherSecPppoe = locateSecPppoeIfObjFromIfNum(ifList, candidate3);
                            if (otherSecPppoe == null) {
                                ifNum8 = candidate3;
                                logger.info("set if-num of secondary pppoe to " + ifNum8);
                                secPppoe.setIfNum(candidate3);
                                break;
                            }
                            candidate3++;
                        }
                    }
                    if (secPppoe.getIfDevName() == null || secPppoe.getIfDevName().isEmpty()) {
                        String newName5 = ifDevNameSecPppoeIf(ifNum8);
                        logger.info("set if-dev-name of secondary pppoe to " + newName5);
                        secPppoe.setIfDevName(newName5);
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.debug(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the number after a known device prefix, e.g. "vlan10" gives 10. With a non-null
     * prefix, only that prefix is tried. With null, it tries eth, vlan, br, ath, bond and pppoe in
     * turn, and the first prefix that matches decides the result. It returns -1 when no prefix
     * matches or the rest is not an int.
     */
    public static int extractIfNumFromIfDevName(String ifDevName, String prefix) {
        try {
            if (prefix != null) {
                if (ifDevName.startsWith(prefix)) {
                    // split() treats the prefix as a regex. "eth3" splits into ["", "3"]. A bare
                    // "eth" gives no elements and "eth1eth2" gives three, so both fail the length
                    // test and return -1.
                    String[] splits = ifDevName.split(prefix);
                    if (splits.length == 2) {
                        return Integer.parseInt(splits[1]);
                    }
                }
                return -1;
            }
            if (ifDevName.startsWith("eth")) {
                String[] splits2 = ifDevName.split("eth");
                if (splits2.length == 2) {
                    return Integer.parseInt(splits2[1]);
                }
                return -1;
            }
            if (ifDevName.startsWith("vlan")) {
                String[] splits3 = ifDevName.split("vlan");
                if (splits3.length == 2) {
                    return Integer.parseInt(splits3[1]);
                }
                return -1;
            }
            if (ifDevName.startsWith("br")) {
                String[] splits4 = ifDevName.split("br");
                if (splits4.length == 2) {
                    return Integer.parseInt(splits4[1]);
                }
                return -1;
            }
            if (ifDevName.startsWith("ath")) {
                String[] splits5 = ifDevName.split("ath");
                if (splits5.length == 2) {
                    return Integer.parseInt(splits5[1]);
                }
                return -1;
            }
            if (ifDevName.startsWith("bond")) {
                String[] splits6 = ifDevName.split("bond");
                if (splits6.length == 2) {
                    return Integer.parseInt(splits6[1]);
                }
                return -1;
            }
            if (!ifDevName.startsWith("pppoe")) {
                return -1;
            }
            String[] splits7 = ifDevName.split("pppoe");
            if (splits7.length == 2) {
                return Integer.parseInt(splits7[1]);
            }
            return -1;
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.debug(ex.getMessage(), ex);
            return -1;
        }
    }

    /**
     * Inverse of extractIfNumFromIfDevName for "eth". Example: 2 gives "eth2".
     */
    public static String ifDevNamePhysicalIf(int ifNum) {
        return "eth" + ifNum;
    }

    public static String ifDevNameVLANIf(int ifNum) {
        return "vlan" + ifNum;
    }

    public static String ifDevNameBridgeIf(int ifNum) {
        return "br" + ifNum;
    }

    public static String ifDevNameWirelessIf(int ifNum) {
        return "ath" + ifNum;
    }

    public static String ifDevNameLAIf(int ifNum) {
        return "bond" + ifNum;
    }

    public static String ifDevNameSecPppoeIf(int ifNum) {
        return "pppoe" + ifNum;
    }

    /**
     * Returns the first physical interface with this if-num, or null.
     */
    public static InterfaceObj locatePhysicalIntfObjFromIfNum(InterfaceObj[] ifList, int ifNum) {
        InterfaceObj physicalObj = null;
        for (InterfaceObj intf : ifList) {
            PhysicalIfObj physical = intf.getPhysicalIfObj();
            if (physical != null && physical.getIfNum() == ifNum) {
                physicalObj = intf;
                break;
            }
        }
        return physicalObj;
    }

    /**
     * Returns the first physical interface whose if-dev-name equals the argument. A null or empty
     * name returns null without scanning.
     */
    public static InterfaceObj locatePhysicalIntfObjFromIfDevName(InterfaceObj[] ifList, String ifDevName) {
        if (ifDevName == null || ifDevName.isEmpty()) {
            return null;
        }
        InterfaceObj physicalObj = null;
        for (InterfaceObj intf : ifList) {
            PhysicalIfObj physical = intf.getPhysicalIfObj();
            if (physical != null && ifDevName.equals(physical.getIfDevName())) {
                physicalObj = intf;
                break;
            }
        }
        return physicalObj;
    }

    /**
     * Returns the first bridge with this if-num, or null. The bridge allocation loops rely on null
     * meaning the number is free.
     */
    public static InterfaceObj locateBridgeIntfObjFromIfNum(InterfaceObj[] ifList, int ifNum) {
        InterfaceObj bridgeObj = null;
        for (InterfaceObj intf : ifList) {
            BridgeIfObj bridge = intf.getBridgeIfObj();
            if (bridge != null && bridge.getIfNum() == ifNum) {
                bridgeObj = intf;
                break;
            }
        }
        return bridgeObj;
    }

    /**
     * Returns the first bridge with this if-dev-name. A null or empty name returns null.
     */
    public static InterfaceObj locateBridgeIntfObjFromIfDevName(InterfaceObj[] ifList, String ifDevName) {
        if (ifDevName == null || ifDevName.isEmpty()) {
            return null;
        }
        InterfaceObj bridgeObj = null;
        for (InterfaceObj intf : ifList) {
            BridgeIfObj bridge = intf.getBridgeIfObj();
            if (bridge != null && ifDevName.equals(bridge.getIfDevName())) {
                bridgeObj = intf;
                break;
            }
        }
        return bridgeObj;
    }

    /**
     * Despite the name, this matches on the VLAN ID, not on the if-num. It returns the first VLAN
     * interface whose getVlanID() equals vlanId, or null if none does.
     */
    public static InterfaceObj locateVLANIntfObjFromIfNum(InterfaceObj[] ifList, int vlanId) {
        InterfaceObj vlanObj = null;
        for (InterfaceObj intf : ifList) {
            VLANIfObj vlan = intf.getVLANIfObj();
            if (vlan != null && vlan.getVlanID() == vlanId) {
                vlanObj = intf;
                break;
            }
        }
        return vlanObj;
    }

    /**
     * Matches on the VLAN's if-dev-name. A null or empty name returns null.
     */
    public static InterfaceObj locateVLANIntfObjFromIfDevName(InterfaceObj[] ifList, String vlanIfDevName) {
        if (vlanIfDevName == null || vlanIfDevName.isEmpty()) {
            return null;
        }
        InterfaceObj vlanObj = null;
        for (InterfaceObj intf : ifList) {
            VLANIfObj vlan = intf.getVLANIfObj();
            if (vlan != null && vlanIfDevName.equals(vlan.getIfDevName())) {
                vlanObj = intf;
                break;
            }
        }
        return vlanObj;
    }

    /**
     * Returns the first LA interface with this if-num, or null. The LA allocation loop relies on
     * null meaning the number is free.
     */
    public static InterfaceObj locateLAIntfObjFromIfNum(InterfaceObj[] ifList, int ifNum) {
        InterfaceObj laObj = null;
        for (InterfaceObj intf : ifList) {
            LAIfObj laIntf = intf.getLAIfObj();
            if (laIntf != null && laIntf.getIfNum() == ifNum) {
                laObj = intf;
                break;
            }
        }
        return laObj;
    }

    /**
     * Returns the first LA interface with this if-dev-name. A null or empty name returns null.
     */
    public static InterfaceObj locateLAIntfObjFromIfDevName(InterfaceObj[] ifList, String ifDevName) {
        if (ifDevName == null || ifDevName.isEmpty()) {
            return null;
        }
        InterfaceObj laObj = null;
        for (InterfaceObj intf : ifList) {
            LAIfObj lai = intf.getLAIfObj();
            if (lai != null && ifDevName.equals(lai.getIfDevName())) {
                laObj = intf;
                break;
            }
        }
        return laObj;
    }

}
