package com.oblato.vpm.config;

import com.oblato.util.CatalogReader;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.xml.AddrGroup;
import com.oblato.vpm.config.xml.IPSecAction;
import com.oblato.vpm.config.xml.IPSecProposal;
import com.oblato.vpm.config.xml.IkeAction;
import com.oblato.vpm.config.xml.IkePolicy;
import com.oblato.vpm.config.xml.metadata.ServiceIcon;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.RawProperty;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class ConfigUtils {
    static Logger logger = Logger.getLogger(ConfigUtils.class);

    /**
     * Returns the name of the first missing feature, or null when none is missing or any Throwable
     * occurs. LiveSecurity is checked first. The Dimension command feature counts as missing only
     * when both the full and trial statuses are negative.
     */
    public static String findMissedDimensionCommandFeature(IPropertyManager pm) {
        VPMLicenseManager lm = (VPMLicenseManager) pm.getLicenseManager();

        try {
            if (lm.getFeatureStatus(Feature.FEATURE_V_LIVESECURITY) < 0) {
                return Feature.getStringByType(Feature.FEATURE_V_LIVESECURITY);
            }

            int status1 = lm.getFeatureStatus(Feature.FEATURE_V_DIMENSION_COMMAND);
            int status2 = lm.getFeatureStatus(Feature.FEATURE_V_DIMENSION_COMMAND_TRIAL);

            if (status1 < 0 && status2 < 0) {
                return Feature.getStringByType(Feature.FEATURE_V_DIMENSION_COMMAND);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return null;
        }

        return null;
    }

    /**
     * Returns true at the first managed VPN object found, checking the types in the order below.
     */
    public static boolean hasDxcpObjs(IPropertyManager pm) {
        AliasTripletObj[] aliasObjs = (AliasTripletObj[]) pm.getPropList("alias");
        for (AliasTripletObj obj : aliasObjs) {
            if (obj.isManagedVpnObj()) {
                return true;
            }
        }

        AddressGroupObj[] addrGroupObjs = (AddressGroupObj[]) pm.getPropList("address-group");
        for (AddressGroupObj obj : addrGroupObjs) {
            if (obj.isManagedVpnObj()) {
                return true;
            }
        }

        NATLoadBalObj[] nlbObjs = (NATLoadBalObj[]) pm.getPropList("nat");
        for (NATLoadBalObj obj : nlbObjs) {
            if (obj.isManagedVpnObj()) {
                return true;
            }
        }

        ServiceIconObj[] absObjs = (ServiceIconObj[]) pm.getPropList("service-icon");
        for (ServiceIconObj obj : absObjs) {
            if (obj.isManagedVpnObj()) {
                return true;
            }
        }

        VpnRouteObj[] vnrObjs = (VpnRouteObj[]) pm.getPropList("vpn-route-entry");
        for (VpnRouteObj obj : vnrObjs) {
            if (obj.isManagedVpnObj()) {
                return true;
            }
        }

        IPSecProposalObj[] proposalObjs = (IPSecProposalObj[]) pm.getPropList("ipsec-proposal");
        for (IPSecProposalObj obj : proposalObjs) {
            if (obj.isManagedVpnObj()) {
                return true;
            }
        }

        BovpnTunnelObj[] tunnelObjs = (BovpnTunnelObj[]) pm.getPropList("bovpn-tunnel");
        for (BovpnTunnelObj obj : tunnelObjs) {
            if (obj.isManagedVpnObj()) {
                return true;
            }
        }

        IKEPolicyGroup[] policyGroups = (IKEPolicyGroup[]) pm.getPropList("ike-policy-group");
        for (IKEPolicyGroup obj : policyGroups) {
            if (obj.isManagedVpnObj()) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null tunnel list yields an empty result.
     */
    public static ArrayList<String> getDxcpTunnelNames(IPropertyManager pm) {
        ArrayList<String> dxcpTunnelNames = new ArrayList();
        BovpnTunnelObj[] tunnelObjs = (BovpnTunnelObj[]) ((VPMPropertyManager) pm).getPropList("bovpn-tunnel");
        if (tunnelObjs != null) {
            for (BovpnTunnelObj obj : tunnelObjs) {
                if (obj.isManagedVpnObj()) {
                    dxcpTunnelNames.add(obj.getName());
                }
            }
        }

        return dxcpTunnelNames;
    }

    /**
     * The order of steps matters. Tunnel names are collected before anything is deleted. Policies
     * are deleted only after both passes, so name lookups in the second pass still resolve.
     * Routing entries are removed after the policies that use them. The managed objects themselves
     * go last.
     */
    public static void removeAllDxcpObjs(IPropertyManager pm) {
        ArrayList<String> dxcpTunnelNames = new ArrayList();
        BovpnTunnelObj[] tunnelObjs = (BovpnTunnelObj[]) ((VPMPropertyManager) pm).getPropList("bovpn-tunnel");
        if (tunnelObjs != null) {
            for (BovpnTunnelObj obj : tunnelObjs) {
                if (obj.isManagedVpnObj()) {
                    dxcpTunnelNames.add(obj.getName());
                }
            }
        }

        ArrayList<String> removePolicyNames = new ArrayList();
        ArrayList<String> tempPolicyList = new ArrayList();
        ServiceIconObj[] absObjs = (ServiceIconObj[]) pm.getPropList("service-icon");

        // policies routed only through a managed VPN tunnel are removed together with their routing
        for (ServiceIconObj obj : absObjs) {
            if ("Firewall".equals(obj.getType()) && obj.getPolicyRouting() != null && !obj.getPolicyRouting().equals("")) {
                PolicyRoutingObj pro = (PolicyRoutingObj) pm.getProp("policy-routing", obj.getPolicyRouting());
                if (pro != null) {
                    PolicyRoutingObj.GatewayInfo[] giArray = pro.getGatewayInfos();
                    // Only routing with exactly one gateway, and that gateway a managed tunnel,
                    // marks the policy for removal. Routing with more gateways keeps the policy,
                    // which is then handled by the second pass.
                    if (giArray.length == 1 && dxcpTunnelNames.contains(giArray[0].getIntfName())) {
                        removePolicyNames.add(obj.getName());
                        tempPolicyList.add(pro.getName());
                    }
                }
            }
        }

        // Remaining firewall policies have managed tunnel addresses stripped from both sides. A
        // policy is removed if either side ends up empty, and saved if it changed but still has
        // addresses on both sides.
        for (ServiceIconObj obj : absObjs) {
            if (!removePolicyNames.contains(obj.getName()) && "Firewall".equals(obj.getType())) {
                PolicyObjUI policyObjUIObj = new PolicyObjUI(pm, obj);
                boolean dxcpTunnelFound = false;

                for (WFSAddr addrObj : policyObjUIObj.getTmpFromAddrs()) {
                    if (addrObj instanceof WFSAddrAliasName) {
                        WFSAddrAliasName alias = (WFSAddrAliasName) addrObj;
                        if (dxcpTunnelNames.contains(alias.getValue())) {
                            policyObjUIObj.removeTmpFromAddr(addrObj);
                            dxcpTunnelFound = true;
                        }
                    } else if (addrObj instanceof WFSAddrAliasTripletMember) {
                        WFSAddrAliasTripletMember alias = (WFSAddrAliasTripletMember) addrObj;
                        if (dxcpTunnelNames.contains(alias.getIface())) {
                            policyObjUIObj.removeTmpFromAddr(addrObj);
                            dxcpTunnelFound = true;
                        }
                    }
                }

                for (WFSAddr addrObj : policyObjUIObj.getTmpToAddrs()) {
                    if (addrObj instanceof WFSAddrAliasName) {
                        WFSAddrAliasName alias = (WFSAddrAliasName) addrObj;
                        if (dxcpTunnelNames.contains(alias.getValue())) {
                            policyObjUIObj.removeTmpToAddr(addrObj);
                            dxcpTunnelFound = true;
                        }
                    } else if (addrObj instanceof WFSAddrAliasTripletMember) {
                        WFSAddrAliasTripletMember tripletObj = (WFSAddrAliasTripletMember) addrObj;
                        if (dxcpTunnelNames.contains(tripletObj.getIface())) {
                            policyObjUIObj.removeTmpToAddr(addrObj);
                            dxcpTunnelFound = true;
                        }
                    }
                }

                // A policy with no address left on a side is removed even when none of its
                // addresses were tunnels.
                if (policyObjUIObj.getTmpFromAddrs().length == 0 || policyObjUIObj.getTmpToAddrs().length == 0) {
                    removePolicyNames.add(obj.getName());
                } else if (dxcpTunnelFound) {
                    WFSAddr[] wfsFromAddrs = policyObjUIObj.getTmpFromAddrs();
                    WFSAddr[] wfsToAddrs = policyObjUIObj.getTmpToAddrs();
                    // A side left holding only the "None" alias after stripping also causes
                    // removal instead of a save.
                    if (wfsFromAddrs.length == 1 && wfsFromAddrs[0] instanceof WFSAddrAliasName && ((WFSAddrAliasName) wfsFromAddrs[0]).getValue().equals("None")) {
                        removePolicyNames.add(obj.getName());
                    } else if (wfsToAddrs.length == 1 && wfsToAddrs[0] instanceof WFSAddrAliasName && ((WFSAddrAliasName) wfsToAddrs[0]).getValue().equals("None")) {
                        removePolicyNames.add(obj.getName());
                    } else {
                        policyObjUIObj.savePolicyToDB();
                    }
                }
            }
        }

        for (String objName : removePolicyNames) {
            // The name is looked up again and skipped if it is no longer present, so a name listed
            // twice is deleted once.
            ServiceIconObj svcIcon = (ServiceIconObj) pm.getProp("service-icon", objName);
            if (svcIcon != null) {
                logger.info("removing policy: " + objName);
                PolicyObjUI policyUI = new PolicyObjUI(pm, svcIcon);
                policyUI.deletePolicyFromDB();
            }
        }

        for (String objName : tempPolicyList) {
            PolicyRoutingObj pro = (PolicyRoutingObj) pm.getProp("policy-routing", objName);
            if (pro != null) {
                logger.info("removing pbr: " + objName);
                pm.delProp(new RawProperty(pro));
            }
        }

        ((VPMPropertyManager) pm).deleteAllDXCPObjects();
    }

    /**
     * Order-insensitive check: each element of list1 must equal some element of list2, and sizes
     * must match. Duplicates are not counted, so [a, a, b] against [a, b, b] returns true. Two
     * null references return true from the identity check.
     */
    public static boolean compareTwoLists(List list1, List list2) {
        if (list1 == list2) {
            return true;
        } else if (list1.size() == 0 && list2.size() == 0) {
            return true;
        } else if (list1.size() != list2.size()) {
            return false;
        } else {
            int size = list1.size();

            // For each element of list1, list2 is scanned until the first equal element.
            for (int i = 0; i < size; ++i) {
                boolean eq = false;

                for (Object obj1 : list2) {
                    if (obj1.equals(list1.get(i))) {
                        eq = true;
                        break;
                    }
                }

                if (!eq) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Both null, or the same reference, is equal. Exactly one null is unequal. Otherwise the
     * unboxed values are compared.
     */
    public static boolean compareTwoBoolean(Boolean obj1, Boolean obj2) {
        if (obj1 == obj2) {
            return true;
        } else if (obj1 == null && obj2 != null || obj2 == null && obj1 != null) {
            return false;
        } else {
            return (boolean) obj1 == (boolean) obj2;
        }
    }

    private static Document getManagedVpnObjsFromAppliance(String xpath, String objName, IApplianceManager applianceManger) throws JDOMException, IOException, ApplianceManagerException {
        String apXml = applianceManger.getApplianceConfigXml(xpath);
        if (apXml == null) {
            apXml = "<response></response>";
        } else {
            // The appliance fragment may hold several sibling elements, so it is wrapped in one
            // root. For objName "ike-action-list" this gives
            // "<response><ike-action-list>...</ike-action-list></response>". A null fragment
            // becomes an empty response, which the parsers read as no objects.
            apXml = "<response>" + "<" + objName + ">" + apXml + "</" + objName + ">" + "</response>";
        }

        StringReader iReader = new StringReader(apXml);
        SAXBuilder sb = new SAXBuilder();
        Document apDoc = sb.build(iReader);
        return apDoc;
    }

    /**
     * The xpath must match one of the case strings exactly. Any other value, or null, yields an
     * empty list. A parser returning null also leaves the list empty. Non-empty results come from
     * Arrays.asList and are fixed-size.
     */
    private static List getApplianceManagedVpnConfig(String xpath, IApplianceManager applianceManger) throws JDOMException, IOException, ApplianceManagerException {
        List configList = new ArrayList();
        if (xpath == null) {
            return configList;
        }else
            switch (xpath) {
            case "/profile/ike-action-list/ike-action" + "[property='128']":
                Element ik = getManagedVpnObjsFromAppliance(xpath, "ike-action-list", applianceManger).getRootElement();
                IKEActionObj[] IKEActions = IkeAction.parseIKEActions(ik);
                if (IKEActions != null) {
                    configList = Arrays.asList(IKEActions);
                }
                break;
            case "/profile/ike-policy-group-list/ike-policy-group" + "[property='128']":
                Element ik1 = getManagedVpnObjsFromAppliance(xpath, "ike-policy-group-list", applianceManger).getRootElement();
                IKEPolicyGroup[] policyGroups = IkePolicy.parseIKEPolicyGroups(ik1);
                if (policyGroups != null) {
                    configList = Arrays.asList(policyGroups);
                }
                break;
            case "/profile/ike-policy-list/ike-policy" + "[property='128']":
                Element ik2 = getManagedVpnObjsFromAppliance(xpath, "ike-policy-list", applianceManger).getRootElement();
                IKEPolicyObj[] policyObjs = IkePolicy.parseIKEPolicies(ik2);
                if (policyObjs != null) {
                    configList = Arrays.asList(policyObjs);
                }
                break;
            case "/profile/ipsec-proposal-list/ipsec-proposal" + "[property='128']":
                Element ik3 = getManagedVpnObjsFromAppliance(xpath, "ipsec-proposal-list", applianceManger).getRootElement();
                IPSecProposalObj[] proposalObjs = IPSecProposal.parseIPSecProposals(ik3);
                if (proposalObjs != null) {
                    configList = Arrays.asList(proposalObjs);
                }
                break;
            case "/profile/address-group-list/address-group" + "[property='128']":
                Element ik4 = getManagedVpnObjsFromAppliance(xpath, "address-group-list", applianceManger).getRootElement();
                AddressGroupObj[] addrGroupObjs = AddrGroup.parseAddrGroups(ik4);
                if (addrGroupObjs != null) {
                    configList = Arrays.asList(addrGroupObjs);
                }
                break;
            case "/profile/ipsec-action-list/ipsec-action" + "[property='128']":
                Element ik5 = getManagedVpnObjsFromAppliance(xpath, "ipsec-action-list", applianceManger).getRootElement();
                IPSecActionObj[] ipSecActions = IPSecAction.parseIPSecActions(ik5);
                if (ipSecActions != null) {
                    configList = Arrays.asList(ipSecActions);
                }
                break;
            case "/profile/abs-policy-list/abs-policy" + "[property='128']":
                Element ik6 = getManagedVpnObjsFromAppliance(xpath, "abs-policy-list", applianceManger).getRootElement();
                ServiceIconObj[] svcIconObjs = ServiceIcon.parseAbsPolicies(ik6);
                if (svcIconObjs != null) {
                    configList = Arrays.asList(svcIconObjs);
                }
        }

        return configList;
    }

    /**
     * Returns the local objects of the named type that are managed VPN objects. A null name or
     * manager, or an unknown name, gives an empty list.
     */
    public static List getManagedVpnObjects(String objectName, IPropertyManager pm) {
        List configList = new ArrayList();
        if ((objectName == null) || (pm == null)) {
            return configList;
        }else
            switch (objectName) {
            case "ike-action":
                IKEActionObj[] IKEActions = (IKEActionObj[]) pm.getPropList("ike-action");
                configList = (List) Arrays.asList(IKEActions).stream().filter((obj) -> {
                    return obj.isManagedVpnObj();
                }).collect(Collectors.toList());
                break;
            case "address-group":
                AddressGroupObj[] addrGroupObjs = (AddressGroupObj[]) pm.getPropList("address-group");
                configList = (List) Arrays.asList(addrGroupObjs).stream().filter((obj) -> {
                    return obj.isManagedVpnObj();
                }).collect(Collectors.toList());
                break;
            case "ike-policy-group":
                IKEPolicyGroup[] policyGroups = (IKEPolicyGroup[]) pm.getPropList("ike-policy-group");
                configList = (List) Arrays.asList(policyGroups).stream().filter((group) -> {
                    return group.isManagedVpnObj();
                }).collect(Collectors.toList());
                break;
            case "ike-policy":
                IKEPolicyObj[] policyObjs = (IKEPolicyObj[]) pm.getPropList("ike-policy");
                configList = (List) Arrays.asList(policyObjs).stream().filter((obj) -> {
                    return obj.isManagedVpnObj();
                }).collect(Collectors.toList());
                break;
            case "ipsec-proposal":
                IPSecProposalObj[] proposalObjs = (IPSecProposalObj[]) pm.getPropList("ipsec-proposal");
                configList = (List) Arrays.asList(proposalObjs).stream().filter((obj) -> {
                    return obj.isManagedVpnObj();
                }).collect(Collectors.toList());
                break;
            case "ipsec-action":
                IPSecActionObj[] ipSecActions = (IPSecActionObj[]) pm.getPropList("ipsec-action");
                configList = (List) Arrays.asList(ipSecActions).stream().filter((obj) -> {
                    return obj.isManagedVpnObj();
                }).collect(Collectors.toList());
                break;
            case "service-icon":
                ServiceIconObj[] svcIconObjs = (ServiceIconObj[]) pm.getPropList("service-icon");
                configList = (List) Arrays.asList(svcIconObjs).stream().filter((obj) -> {
                    return obj.isManagedVpnObj();
                }).collect(Collectors.toList());
        }

        return configList;
    }

    /**
     * Compares the managed VPN objects of each type on the appliance with those held locally,
     * stopping at the first mismatch. Later types are then never fetched from the appliance. If
     * neither side has a managed IKE policy group, the result is true and the other types are not
     * compared.
     */
    public static boolean isSameWithDeviceDxcpSetting(IPropertyManager pm, IApplianceManager applianceManger) throws DataNotFoundException, ApplianceManagerException, JDOMException, IOException {
        List apPolicyGroup = getApplianceManagedVpnConfig("/profile/ike-policy-group-list/ike-policy-group" + "[property='128']", applianceManger);
        List pmPolicyGroup = getManagedVpnObjects("ike-policy-group", pm);
        if (apPolicyGroup.size() == 0 && pmPolicyGroup.size() == 0) {
            return true;
        } else if (!compareTwoLists(apPolicyGroup, pmPolicyGroup)) {
            return false;
        } else {
            apPolicyGroup = getApplianceManagedVpnConfig("/profile/ike-action-list/ike-action" + "[property='128']", applianceManger);
            pmPolicyGroup = getManagedVpnObjects("ike-action", pm);
            if (!compareTwoLists(apPolicyGroup, pmPolicyGroup)) {
                return false;
            } else {
                apPolicyGroup = getApplianceManagedVpnConfig("/profile/ike-policy-list/ike-policy" + "[property='128']", applianceManger);
                pmPolicyGroup = getManagedVpnObjects("ike-policy", pm);
                if (!compareTwoLists(apPolicyGroup, pmPolicyGroup)) {
                    return false;
                } else {
                    apPolicyGroup = getApplianceManagedVpnConfig("/profile/ipsec-action-list/ipsec-action" + "[property='128']", applianceManger);
                    pmPolicyGroup = getManagedVpnObjects("ipsec-action", pm);
                    if (!compareTwoLists(apPolicyGroup, pmPolicyGroup)) {
                        return false;
                    } else {
                        apPolicyGroup = getApplianceManagedVpnConfig("/profile/ipsec-proposal-list/ipsec-proposal" + "[property='128']", applianceManger);
                        pmPolicyGroup = getManagedVpnObjects("ipsec-proposal", pm);
                        if (!compareTwoLists(apPolicyGroup, pmPolicyGroup)) {
                            return false;
                        } else {
                            apPolicyGroup = getApplianceManagedVpnConfig("/profile/address-group-list/address-group" + "[property='128']", applianceManger);
                            pmPolicyGroup = getManagedVpnObjects("address-group", pm);
                            if (!compareTwoLists(apPolicyGroup, pmPolicyGroup)) {
                                return false;
                            } else {
                                // Appliance abs-policy entries are compared against local
                                // service-icon objects.
                                apPolicyGroup = getApplianceManagedVpnConfig("/profile/abs-policy-list/abs-policy" + "[property='128']", applianceManger);
                                pmPolicyGroup = getManagedVpnObjects("service-icon", pm);
                                return compareTwoLists(apPolicyGroup, pmPolicyGroup);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or empty name is never referenced. Otherwise any policy whose proxy equals the name
     * exactly counts, whether enabled or not.
     */
    public static boolean isReferencedbyProxyPolicy(IPropertyManager pm, String proxyName) {
        if (proxyName == null || proxyName.isEmpty()) {
            return false;
        }
        ServiceIconObj[] svcIconObjs = (ServiceIconObj[]) pm.getPropList("service-icon");

        for (ServiceIconObj svcIcon : svcIconObjs) {
            if (proxyName.equals(svcIcon.getProxy())) {
                return true;
            }
        }

        return false;
    }

    /**
     * True for a non-template device not below 11.9, or for a template whose base version is at
     * least 11.9.4. The template mode is read even when not in template mode.
     */
    public static boolean isCreateWGCertPolicyModeFor119Devices(IPropertyManager pm) throws Exception {
        Version.TemplateMode templateDefMode = ((VPMPropertyManager) pm).getTemplateMode();
        
        if ((!pm.isTemplateMode() && !isBelowVersion119(pm)) || (pm.isTemplateMode() && CatalogReader.compareVersion(templateDefMode.getBaseVersion(), Version.TemplateMode.v11_9_4.toString()) >= 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as the two-argument form with postPolicy true, so the policy is created when needed.
     */
    public static void handleWGCertificatePolicy(IPropertyManager pm) {
        handleWGCertificatePolicy(pm, true);
    }

    /**
     * Decides whether the certificate policy is needed: at least one enabled policy must use a
     * proxy action from the matching TLS-capable set. The 12.0 check comes first, so the 11.9
     * rules apply only to older targets. When neither branch applies, needWGCertPolicy stays false
     * and the portal policies are deleted. With postPolicy false the policy is never created, only
     * deleted when not needed. Any Throwable is logged and swallowed.
     */
    public static void handleWGCertificatePolicy(IPropertyManager pm, boolean postPolicy) {
        try {
            boolean needWGCertPolicy = false;
            ServiceIconObj[] svcIconObjs;
            String proxyPolicy;
            if (isOSCompat_12_0_plus(pm)) {
                HashMap<String, String> proxyActions = userDefinedOfTlsCapableProxyActions(pm);
                svcIconObjs = (ServiceIconObj[]) pm.getPropList("service-icon");

                for (ServiceIconObj svcIcon : svcIconObjs) {
                    if (svcIcon.isEnabled()) {
                        proxyPolicy = svcIcon.getProxy();
                        if (proxyPolicy != null && !proxyPolicy.isEmpty() && proxyActions.containsKey(proxyPolicy)) {
                            needWGCertPolicy = true;
                            break;
                        }
                    }
                }
            } else if (isCreateWGCertPolicyModeFor119Devices(pm)) {
                HashMap<String, String> proxyActions = userDefinedOfTlsCapableProxyActionsFor119Devices(pm);
                svcIconObjs = (ServiceIconObj[]) pm.getPropList("service-icon");

                for (ServiceIconObj svcIcon : svcIconObjs) {
                    if (svcIcon.isEnabled()) {
                        proxyPolicy = svcIcon.getProxy();
                        if (proxyPolicy != null && !proxyPolicy.isEmpty() && proxyActions.containsKey(proxyPolicy)) {
                            needWGCertPolicy = true;
                            break;
                        }
                    }
                }
            }

            if (needWGCertPolicy) {
                if (postPolicy) {
                    PolicyUtils.createWGCertificatePolicy(pm);
                }
            } else {
                PolicyUtils.deleteWGCertPortalPolicies(pm);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Returns user-defined proxy actions that are TLS-capable or lead to one. The map uses the
     * name as both key and value and serves as a set. The first pass must finish before the
     * second, because the second pass tests membership against it.
     */
    public static HashMap<String, String> userDefinedOfTlsCapableProxyActions(IPropertyManager pm) {
        HashMap<String, String> proxyActions = new HashMap();
        ProxyActionObj[] propActions = (ProxyActionObj[]) pm.getPropList("proxy-action");

        for (ProxyActionObj obj1 : propActions) {
            if (!obj1.isPredefined() && (obj1 instanceof HttpsProxyActionObj || obj1 instanceof SmtpProxyActionObj || obj1 instanceof ImapProxyActionObj || obj1 instanceof Pop3ProxyActionObj)) {
                proxyActions.put(obj1.getName(), obj1.getName());
            }
        }

        // An action only counts as a target once it is already in the map: either from the first
        // pass or added earlier in this loop. So results for explicit and outgoing actions that
        // reference each other depend on array order.
        for (ProxyActionObj obj2 : propActions) {
            if (!obj2.isPredefined()) {
                String actionVal;
                if (isExplicitProxyAcion(obj2)) {
                    HttpProxyActionObj.ExplicitSettingObj explicitSettngObj = ((HttpProxyActionObj) obj2).getExplicitSettngObj();
                    if (explicitSettngObj != null) {
                        actionVal = explicitSettngObj.getConnPortsRules().getDefActionSetting().getActionVal();
                        // The default action is checked first. The rules are scanned only when it
                        // does not qualify, and one qualifying rule is enough.
                        if (actionVal == null || actionVal.isEmpty() || !proxyActions.containsKey(actionVal)) {
                            IRule[] iRules = explicitSettngObj.getConnPortsRules().getRules();
                            boolean bContain = false;

                            for (IRule iRule : iRules) {
                                actionVal = iRule.getActionVal();
                                if (actionVal != null && !actionVal.isEmpty() && proxyActions.containsKey(actionVal)) {
                                    bContain = true;
                                    break;
                                }
                            }

                            if (bContain) {
                                proxyActions.put(obj2.getName(), obj2.getName());
                            }
                        } else {
                            proxyActions.put(obj2.getName(), obj2.getName());
                        }
                    }
                } else if (obj2 instanceof OutgoingProxyActionObj) {
                    OutgoingProxyActionObj outgoingObj = (OutgoingProxyActionObj) obj2;
                    // Only the first entry of each outgoing sub-action array is examined. Any one
                    // of HTTPS, SMTP, IMAP or POP3 qualifying adds the action.
                    String httpsAction = outgoingObj.getHttpsProxyAction()[0];
                    if (httpsAction != null && !httpsAction.isEmpty() && proxyActions.containsKey(httpsAction)) {
                        proxyActions.put(obj2.getName(), obj2.getName());
                    }

                    actionVal = outgoingObj.getSMTPProxyAction()[0];
                    if (actionVal != null && !actionVal.isEmpty() && proxyActions.containsKey(actionVal) && !proxyActions.containsKey(obj2.getName())) {
                        proxyActions.put(obj2.getName(), obj2.getName());
                    }

                    actionVal = outgoingObj.getIMAPProxyAction()[0];
                    if (actionVal != null && !actionVal.isEmpty() && proxyActions.containsKey(actionVal) && !proxyActions.containsKey(obj2.getName())) {
                        proxyActions.put(obj2.getName(), obj2.getName());
                    }

                    actionVal = outgoingObj.getPOP3ProxyAction()[0];
                    if (actionVal != null && !actionVal.isEmpty() && proxyActions.containsKey(actionVal) && !proxyActions.containsKey(obj2.getName())) {
                        proxyActions.put(obj2.getName(), obj2.getName());
                    }
                }
            }
        }

        return proxyActions;
    }

}
