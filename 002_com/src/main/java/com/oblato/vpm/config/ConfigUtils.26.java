package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ConfigUtils {
    static Logger logger = Logger.getLogger(ConfigUtils.class);

    private static String invalidMultiWanMsg;

    private static String invalidVifMsg;

    private static String invalidGatewayMsg;

    private static String invalidPolicyMsg;

    private static String invalidOneToOneNatMsg;

    private static String invalidDynamicNatMsg;

    private static String invalidSnatMsg;

    private static String invalidDdnsMsg;

    private static String singleResourceTxt;

    private static String multipleResourceTxt;

    private static String toManyResourceTxt;

    private static String singlePolicyGroupTxt;

    private static String multiplePolicyGroupsTxt;

    private static String toManyPolicyGroupsTxt;

    private static String singleSdWanMsg;

    private static String multipleSdWanMsg;

    /**
     * Strips device-specific settings so the configuration can serve as a template. Interfaces and
     * policies go first so that the check-and-correct pass below can repair references to the
     * removed objects. Policies are re-sorted afterwards, and the configuration is marked changed
     * last.
     */
    public static void convertToTemplate(IPropertyManager pm){
        InterfaceObj[] netList;
        ServiceIconObj svc;

        logger.info("convertToTemplate() - Removing device config props from template...");

        // remove all non-internal interfaces
        netList = (InterfaceObj[]) pm.getPropList("interface");
        // Only internal interfaces are kept.
        for (InterfaceObj intfObj: netList) {
            if (intfObj.isInternalObj()) {
                continue;
            }

            logger.info("Removing interface: " + intfObj.getName());
            pm.delProp(intfObj);
        }

        // remove MUVPN policies, clear device settings of user-created and template
        // policies, and remove the rest
        for(ServiceIconObj obj: (ServiceIconObj[]) pm.getPropList("service-icon")){
            svc = obj;
            // MUVPN policies are deleted with the no-argument delete; all other deleted policies
            // use the true variant.
            if(svc.getType().equals("MUVPN")) {
                logger.info("Removing policy: " + svc.getName());
                new PolicyObjUI(pm, svc).deletePolicyFromDB();
            } else if (!"BOVPN-Allow.in".equals(svc.getName()) &&
                !"BOVPN-Allow.out".equals(svc.getName()) &&
                    (svc.isUserCreatedObj() || svc.isTemplateObj())) {
                // Hidden user-created or template policies are kept unchanged, neither reset nor
                // deleted.
                if (svc.isHiddenObj()) {
                    continue;
                }

                // reset device-specific fields
                logger.info("Updating policy settings: " + svc.getName());
                svc.setApplyDnat(false);
                svc.setApplyGlobalDnat(true);
                svc.setApplyOneToOneNatRules(true);
                svc.setBovpnTunnelName("");
                svc.setCachePbrInfo(null);
                svc.setCachePortInfo(null);
                svc.setDnatSrcIP("");
                svc.setMuvpnGroupName("");
                svc.setPolicyRouting("");
                svc.setPolicyStickyTimer(0);
                svc.setQoSMarkingObj(new QoSMarkingObj());
                svc.setTrafficMgmt("");
                svc.setUseGlobalStickyConnSettings(true);
                svc.setCacheSdWanInfo(null);
            } else {
                logger.info("Removing policy: " + svc.getName());
                new PolicyObjUI(pm, svc).deletePolicyFromDB(true);
            }
        }

        for(AddressGroupObj obj: (AddressGroupObj[]) pm.getPropList("address-group")){
            // Only user-created groups whose names end in _mp or _mr are deleted. Other address
            // groups stay.
            if (obj.isUserCreatedObj() &&
                        (obj.getName().endsWith("_mp") || obj.getName().endsWith("_mr"))) {
                logger.info("Deleting muvpn address group: " + obj.getName());
                pm.delProp(obj);
            }
        }

        //Make sure alias names still exist
        checkAndCorrectAliases(pm);

        // Make sure SNAT entries still exist
        checkAndCorrectSnatObjects(pm);

        //Make sure the policy From/To entries still exist
        checkAndCorrectPolicyFromToAddresses(pm);

        //Make sure Dynamic NAT entries still exist
        checkAndCorrectDynamicNatEntries(pm);

        //Make sure One-to-One NAT entries still exist
        checkAndCorrectOneToOneNatEntries(pm);

        //Check for static arp
        checkAndCorrectStaticArpEntries(pm);

        //Check the wireless interfaces
        checkAndCorrectWirelessIntfs(pm);

        //Reorder policies
        logger.info("Re-sorting policies");
        // Requires the property manager to be a VPMPropertyManager; the cast fails otherwise.
        PolicySorter ps = new PolicySorter((VPMPropertyManager)pm);
        ps.generate();

        // mark the configuration as changed
        pm.getConfigManager().setConfigChanged(true, false);

        logger.info("Done converting device config to template");
    }

    /**
     * Checks if there are any modem failover Ike Policies
     * @return boolean whether there are any modem failover ike policies
     */
    public static boolean hasModemFailoverIkePolicies(IPropertyManager pm) {
        boolean modemIkePoliciesFound = false;

        // No BOVPN groups at all means no modem failover policies.
        ArrayList policyGroups = IKEPolicyGroup.getBOVPNIKEPolicyGroups(pm);
        if (policyGroups == null) {
            return modemIkePoliciesFound;
        }

        for (int i = 0; i < policyGroups.size(); i++) {
            IKEPolicyGroup iPolicyGroup = (IKEPolicyGroup) policyGroups.get(i);
            if (hasModemFailoverIkePolicies(iPolicyGroup)) {
                modemIkePoliciesFound = true;
                break;
            }
        }

        return modemIkePoliciesFound;
    }

    public static boolean hasModemFailoverIkePolicies(IKEPolicyGroup ikePolicyGroup) {
        boolean modemIkePoliciesFound = false;

        // Returns on the first member that isModemFailoverIkePolicy accepts.
        IKEPolicyObj[] policies = ikePolicyGroup.getMembers();
        for (IKEPolicyObj ikePolicyObj : policies) {
            if (isModemFailoverIkePolicy(ikePolicyObj)) {
                modemIkePoliciesFound = true;
                break;
            }
        }

        return modemIkePoliciesFound;
    }

    public static void clearModemFailoverIkePolicies(IPropertyManager pm) {
        // No BOVPN groups means there is nothing to clear.
        ArrayList policyGroups = IKEPolicyGroup.getBOVPNIKEPolicyGroups(pm);
        if (policyGroups == null) {
            return;
        }

        for (int i = 0; i < policyGroups.size(); i++) {
            IKEPolicyGroup iPolicyGroup = (IKEPolicyGroup) policyGroups.get(i);
            clearModemFailoverIkePolicies(pm, iPolicyGroup);
        }
    }

    /**
     * Null or empty model names are never desktop models. The property manager argument is not
     * consulted.
     */
    public static boolean isDesktopModel(IPropertyManager pm, String modelName) {
        if (modelName == null || modelName.equals("")) {
            return false;
        }

        if ((ModelInfo.isRichlandFirebox(modelName)) ||
            (ModelInfo.isNewportFirebox(modelName)) ||
            (ModelInfo.isNewcastleFirebox(modelName))) {
            return true;
        }

        return false;
    }

    public static boolean isSupportsWirelessAcMode(IPropertyManager pm, String modelName) {
        if (modelName == null || modelName.equals("")) {
            return false;
        }

        if (ModelInfo.isSupportsWirelessAcMode(modelName)) {
            return true;
        }

        return false;
    }

    public static boolean isDLPMailActionDenyConfigured(IPropertyManager pm) {
        DLPSensorObj[] sensors = (DLPSensorObj[])pm.getPropList("dlp-sensor");
        if (sensors == null || sensors.length == 0) {
            return false;
        }

        // Predefined sensors are skipped. For each other sensor, filter actions are checked first,
        // then the error, unscannable and too-large actions. The first SMTP action equal to deny
        // returns true.
        for (DLPSensorObj theSensor : sensors) {
            if (theSensor.isPredefined()) {
                continue;
            }

            ArrayList filterList = theSensor.getFilterList();
            if (filterList != null && filterList.size() > 0) {
                Iterator iterator = filterList.iterator();
                while (iterator.hasNext()) {
                    DLPSensorObj.DLPFilterObj aFilterObj = (DLPSensorObj.DLPFilterObj)iterator.next();
                    String actionStr = aFilterObj.getDlpAction().getSmtpAction();
                    if ("deny".equals(actionStr)) {
                        return true;
                    }
                }
            }

            String actionStr = theSensor.getErrorAction().getSmtpAction();
            if ("deny".equals(actionStr)) {
                return true;
            }

            actionStr = theSensor.getUnscannableAction().getSmtpAction();
            if ("deny".equals(actionStr)) {
                return true;
            }

            actionStr = theSensor.getTooLargeAction().getSmtpAction();
            if ("deny".equals(actionStr)) {
                return true;
            }


        }

        return false;
    }

    public static boolean isAdditionalWgLogServerConfigured(IPropertyManager pm) {

        SystemParamsObj systemParamsObj = (SystemParamsObj)pm.getProp("system-parameters", "");
        boolean secondaryLogServerEnabled = false;
        if (systemParamsObj != null) {
            if (systemParamsObj.getCommonLogParamObj() != null) {
                // Only the presence of a secondary log server object counts; its contents are not
                // inspected.
                if(systemParamsObj.getCommonLogParamObj().getSecondarylogServer() != null) {
                    secondaryLogServerEnabled = true;
                }
            }
        }

        return secondaryLogServerEnabled;
    }

    public static boolean isModemEnabled(IPropertyManager VPMPropMgr) {

        // Expects system-parameters to exist, since no null check is made before reading the
        // modem. A missing modem object reads as disabled.
        SystemParamsObj sysParamObj = (SystemParamsObj) VPMPropMgr.getProp("system-parameters", "");
        ModemObj modemObj = sysParamObj.getModemObj();
        return (modemObj != null) ? modemObj.isEnabled(): false;
    }

    /**
     * The modem must be enabled globally and also be present as either an alias or an interface
     * named Modem.
     */
    public static boolean isModemAsAnInterfaceEnabled(IPropertyManager VPMPropMgr) {
        // check the global modem table is enabled
        if (!ConfigUtils.isModemEnabled(VPMPropMgr)) {
            return false;
        }

        String aliasName = "Modem";

        AliasTripletObj alias = (AliasTripletObj) VPMPropMgr.getProp("alias", aliasName);
        if (alias != null) {
            return true;
        }

        if (VPMPropMgr.getProp("interface", aliasName) != null) {
            return true;
        }

        return false;
    }

    public static String sdWanActionsUsingModemInterface(IPropertyManager VPMPropMgr) {
        List multiWan = new ArrayList();
        multiWan.addAll(checkSdWanAction(VPMPropMgr));

        if (multiWan.isEmpty()) {
            return null;
        }

        StringBuilder ret = null;
        if (multiWan.size() == 1) {
            ret = new StringBuilder(singleSdWanMsg);
        } else {
            ret = new StringBuilder(multipleSdWanMsg);
        }

        // Unlike the resource and policy group lists, this list has no item cap.
        Iterator it = multiWan.iterator();
        while (it.hasNext()) {
            ret.append("<LI>").append((String) it.next()).append("</LI>");
        }
        ret.append("</UL></HTML>");

        return ret.toString();
    }

    /**
     * Gathers one message per resource still bound to the Modem interface, or null when nothing
     * refers to it.
     */
    public static String resourcesUsingModemInterface(IPropertyManager VPMPropMgr) {
        List multiWan = new ArrayList();
        multiWan.addAll(checkMultiWan(VPMPropMgr));
        multiWan.addAll(checkPolicies(VPMPropMgr));
        multiWan.addAll(checkVpnVirtualInterfaces(VPMPropMgr));
        multiWan.addAll(checkVpnGateways(VPMPropMgr));
        multiWan.addAll(checkOneToOneNats(VPMPropMgr));
        multiWan.addAll(checkDynamicNats(VPMPropMgr));
        multiWan.addAll(checkSNats(VPMPropMgr));
        multiWan.addAll(checkDynamicDns(VPMPropMgr));

        if (multiWan.isEmpty()) {
            return null;
        }

        StringBuilder ret = null;
        // One entry uses the single-item header, 2 to 25 use the plural header, and 26 or more use
        // the overflow header. At most 25 items are listed in every case.
        if (multiWan.size() == 1) {
            ret = new StringBuilder(singleResourceTxt);
        } else {
            if (multiWan.size() < 26)
                ret = new StringBuilder(multipleResourceTxt);
            else
                ret = new StringBuilder(toManyResourceTxt);
        }

        int count = 0;
        Iterator it = multiWan.iterator();
        while (it.hasNext()) {
            ret.append("<LI>").append((String) it.next()).append("</LI>");

            if (++count == 25) {
                break;
            }
        }

        // Only the closing list and HTML tags are added here, so the chosen header text has to
        // open them.
        ret.append("</UL></HTML>");

        return ret.toString();
    }

    private static List<String> checkMultiWan(IPropertyManager obj) {
        List tmpList = new ArrayList();

        GlobalLoadBalanceObj[] propList = (GlobalLoadBalanceObj[]) obj.getPropList("load-balance");
        if (propList != null) {
            boolean extFound = false;
            int gcount = 2;
            int algorithm = 0;
            int groupSize = 0;
            for (GlobalLoadBalanceObj g : propList) {
                algorithm = g.getAlgorithm();
                groupSize = g.getGatewayInfos().length;
                GlobalLoadBalanceObj.GatewayInfo[] gatewayInfos = g.getGatewayInfos();
                for (GlobalLoadBalanceObj.GatewayInfo gi : gatewayInfos) {
                    if ("Modem".equals(gi.getIntfName())) {
                        extFound = true;
                    }
                }
            }

            // The threshold depends on the algorithm: 5 allows a single gateway (gcount 1),
            // anything else allows two. Example: a group of 2 gateways that includes Modem under
            // algorithm 3 gives 2 <= 2 and adds the message; under algorithm 5 it needs 1 gateway
            // to trigger.
            gcount = (algorithm != 5) ? 2 : gcount - 1;

            if (extFound == true && groupSize <= gcount) {
                tmpList.add(invalidMultiWanMsg);
            }
        }

            return tmpList;
    }

    private static List<String> checkPolicies(IPropertyManager obj) {
        List tmpList = new ArrayList();

        for (PolicyObjUI policy : PolicyObjUI.getAllFirewallPolicies(obj)) {
            // A policy with Modem in both its from and to lists is added once for each matching
            // address, so the same name can appear more than once.
            for (WFSAddr infoObj : policy.getTmpFromAddrs()) {
                if (infoObj instanceof WFSAddrAliasName
                            && "Modem".equals(((WFSAddrAliasName) infoObj).getValue())) {
                    tmpList.add(MessageFormat.format(invalidPolicyMsg, policy.getPolicyObj().getName()));
                }
            }

            for (WFSAddr infoObj : policy.getTmpToAddrs()) {
                if (infoObj instanceof WFSAddrAliasName
                            && "Modem".equals(((WFSAddrAliasName) infoObj).getValue())) {
                    tmpList.add(MessageFormat.format(invalidPolicyMsg, policy.getPolicyObj().getName()));
                }
            }
        }

        return tmpList;
    }

    private static List<String> checkVpnVirtualInterfaces(IPropertyManager obj) {
        List tmpList = new ArrayList();

        List vifGroups = new ArrayList();
        IKEPolicyGroup[] list = (IKEPolicyGroup[]) obj.getPropList("ike-policy-group");

        for (IKEPolicyGroup temp : list) {
            // Groups with a virtual interface setting are handled here and skipped by
            // checkVpnGateways, so each group is reported by at most one of the two checks.
            if (temp.getUseVif() != null) {
                vifGroups.add(temp);
            }
        }

        for (IKEPolicyGroup temp : (List<IKEPolicyGroup>) vifGroups) {
            IKEPolicyObj[] policies = temp.getMembers();
            for (IKEPolicyObj policy : policies) {
                // The break reports each group at most once, however many members use Modem.
                if ("Modem".equals(policy.getLocalIfGroupName())) {
                    tmpList.add(MessageFormat.format(invalidVifMsg, temp.getName()));
                    break;
                }
            }
        }

        return tmpList;
    }

    private static List<String> checkVpnGateways(IPropertyManager obj) {
        List tmpList = new ArrayList();

        IKEPolicyGroup[] list = (IKEPolicyGroup[]) obj.getPropList("ike-policy-group");
        for (IKEPolicyGroup temp : list) {
            if (temp.getUseVif() != null) {
                continue;
            }

            IKEPolicyObj[] policies = temp.getMembers();
            for (IKEPolicyObj policy : policies) {
                if ("Modem".equals(policy.getLocalIfGroupName())) {
                    tmpList.add(MessageFormat.format(invalidGatewayMsg, temp.getName()));
                    break;
                }
            }
        }

        return tmpList;
    }

    private static List<String> checkOneToOneNats(IPropertyManager obj) {
        List tmpList = new ArrayList();

        OneToOneRuleEntryObj[] rules = (OneToOneRuleEntryObj[]) obj.getPropList("one-to-one-nat-rule");
        for (OneToOneRuleEntryObj rule : rules) {
            if ("Modem".equals(rule.getIntf())) {
                tmpList.add(MessageFormat.format(invalidOneToOneNatMsg, rule.getName()));
            }
        }

        return tmpList;
    }

    private static List<String> checkDynamicNats(IPropertyManager obj) {
        List tmpList = new ArrayList();
        DnatRuleEntryObj[] rules = (DnatRuleEntryObj[]) obj.getPropList("dnat-rule");
        for (DnatRuleEntryObj rule : rules) {

            if ("Modem".equals(rule.getToAlias()) ||
                        "Modem".equals(rule.getFromAlias())) {
                tmpList.add(MessageFormat.format(invalidDynamicNatMsg, rule.getName()));
            }
        }

        return tmpList;
    }

    private static List<String> checkSNats(IPropertyManager obj) {
        List tmpList = new ArrayList();

        NATLoadBalObj[] rules = (NATLoadBalObj[]) obj.getPropList("nat");
        for (NATLoadBalObj rule : rules) {
            NATLBBaseMapObj[] items = rule.getItems();
            String eIntf = "";
            // Only the first item of a virtual IP or port forward type decides the external
            // interface. A rule whose items are all of other types keeps the empty string and is
            // not reported.
            for (NATLBBaseMapObj item : items) {
                if (item instanceof LoadBalVirtualIPMapObj) {
                    eIntf = ((LoadBalVirtualIPMapObj) item).getExtIntf();
                    break;
                } else if (item instanceof NATPortForwMapObj) {
                    eIntf = ((NATPortForwMapObj) item).getExtIntf();
                    break;
                } else if (item instanceof LoadBalVirtualIPMapObj) {
                    eIntf = ((LoadBalVirtualIPMapObj) item).getExtIntf();
                    break;
                }
            }

            if ("Modem".equals(eIntf)) {
                tmpList.add(MessageFormat.format(invalidSnatMsg, rule.getName()));
            }
        }

        return tmpList;
    }

    /**
     * Check the filtered SD-WAN actions for ones that have modem in them
     *
     * @param obj
     * @return List<String> of an action name with modem interface
     */
    private static List<String> checkSdWanAction(IPropertyManager obj) {
        List tmpList = new ArrayList();
        SdWanActionObj[] actionRules = getFilteredSdWanActions(obj);
        for (SdWanActionObj action : actionRules) {
            // This match ignores case, unlike the exact Modem comparisons in the other checks.
            long count = action.getInterfaceNameList().stream()
                                        .filter(s -> "Modem".equalsIgnoreCase(s)).count();
            if (count > 0) {
                tmpList.add(action.getName());
            }
        }

        return tmpList;
    }

    private static List<String> checkDynamicDns(IPropertyManager obj) {
        List tmpList = new ArrayList();

        SystemParamsObj sysParamObj = (SystemParamsObj) obj.getProp("system-parameters", "");
        // Missing system parameters mean there is nothing to report.
        if (sysParamObj == null) {
            return tmpList;
        }

        ArrayList<DynamicDnsServiceObj> ddnsList = sysParamObj.getDynamicDnsServiceObjsList();
        for (DynamicDnsServiceObj ddns : ddnsList) {
            if ("Modem".equals(ddns.getInterfaceName())) {
                tmpList.add(MessageFormat.format(invalidDdnsMsg, ddns.getName()));
            }
        }

        return tmpList;
    }

    public static boolean checkForWildcardUse(IPropertyManager obj) {
        boolean retValue = false;
        AddressGroupObj[] rules = (AddressGroupObj[]) obj.getPropList("address-group");
        // The break leaves only the inner loop; any group with a host wildcard or wildcard range
        // member makes the result true.
        for (AddressGroupObj rule : rules) {
            for (AddressGroupMembObj member : rule.getAddressGroupMembObjs()) {
                if ("Host Wildcard IP Address".equals(member.getType()) ||
                    "Wildcard IP Address Range".equals(member.getType())) {
                    retValue = true;
                    break;
                }
            }
        }

        return retValue;
    }

    public static boolean checkForInvalidDdns(IPropertyManager obj, SystemParamsObj sysParamObj) {
        ArrayList<DynamicDnsServiceObj> ddnsList = sysParamObj.getDynamicDnsServiceObjsList();
        // Returns true as soon as any entry's provider is not DYNDNS. An empty list gives false.
        if (ddnsList.isEmpty()) {
            return false;
        }

        for (DynamicDnsServiceObj mDynamicDns : ddnsList) {
            DynamicDnsServiceObj.DdnsProviders provider = DynamicDnsServiceObj.DdnsProviders.getProviderByName(mDynamicDns.getProvider());

            if (! DynamicDnsServiceObj.DdnsProviders.DYNDNS.equals(provider)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check if using cloudflare DDNS providers in system-parameters
     *
     * @param obj
     * @param sysParamObj
     * @return true if any cloudflare providers have been used, otherwise false
     */
    public static boolean checkForCloudflareDdns(IPropertyManager obj, SystemParamsObj sysParamObj) {
        // Returns true on the first entry whose provider resolves to CLOUDFLARE.
        ArrayList<DynamicDnsServiceObj> ddnsList = sysParamObj.getDynamicDnsServiceObjsList();
        if (ddnsList.isEmpty()) {
            return false;
        }

        for (DynamicDnsServiceObj mDynamicDns : ddnsList) {
            DynamicDnsServiceObj.DdnsProviders provider = DynamicDnsServiceObj.DdnsProviders.getProviderByName(mDynamicDns.getProvider());

            if (DynamicDnsServiceObj.DdnsProviders.CLOUDFLARE.equals(provider)) {
                return true;
            }
        }

        return false;
    }

    public static String isUseModemForFailoverValid(IPropertyManager obj) {
        List tmpList = new ArrayList();
        // Returns null both when no modem failover policy exists and when every such group is
        // covered.
        if (!hasModemFailoverIkePolicies(obj)) {
            return null;
        }

        ArrayList policyGroups = IKEPolicyGroup.getBOVPNIKEPolicyGroups(obj);
        ArrayList primaryIntfList = new ArrayList();
        InterfaceObj[] interfaceObjList = (InterfaceObj[]) obj.getPropList("interface");
        // Collects the interfaces that count as primary external ones: enabled external wireless
        // interfaces, external virtual interfaces, and any interface with a secondary PPPoE
        // object. An interface with a wireless object is never checked by the later branches.
        for (InterfaceObj intfObj : interfaceObjList) {
            IPhysicalWirelessInterface wifiPhysicalObj = intfObj.getPhysicalWirelessInterfaceObj();
            if (wifiPhysicalObj != null) {
                if (wifiPhysicalObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL) && wifiPhysicalObj.getEnabled())
                    primaryIntfList.add(intfObj.getName());
                continue;
            }

            INetworkInterface vntfObj = intfObj.getVirtualNetworkInterface();
            if (vntfObj != null) {
                if (ConfigConst.IF_PROP_EXTERNAL.equals(vntfObj.getIfProp()))
                    primaryIntfList.add(intfObj.getName());
                continue;
            }

            if (intfObj.getSecPppoeIfObj() != null) {
                primaryIntfList.add(intfObj.getName());
                continue;
            }
        }

        // A group is reported only if it has modem failover members and some primary external
        // interface is left after removing every member's local interface and Modem. Example:
        // primary list {eth0, eth1}, members on eth0 and Modem, so eth1 remains and the group is
        // listed.
        for (int i = 0; i < policyGroups.size(); i++) {
            IKEPolicyGroup iPolicyGroup = (IKEPolicyGroup) policyGroups.get(i);
            if (!hasModemFailoverIkePolicies(iPolicyGroup)) {
                continue;
            }
            // A fresh copy per group keeps removals from one group out of the check for the next.
            List intfList = new ArrayList(primaryIntfList);

            IKEPolicyObj[] policies = iPolicyGroup.getMembers();
            for (IKEPolicyObj policy : policies) {
                intfList.remove(policy.getLocalIfGroupName());

            }
            intfList.remove("Modem");

            if (intfList.isEmpty()) {
                continue;
            }

            tmpList.add(iPolicyGroup.getName());

        }

        if (tmpList.isEmpty()) {
            return null;
        }

        // Same header choice and 25-item cap as resourcesUsingModemInterface.
        StringBuilder ret = null;
        if (tmpList.size() == 1) {
            ret = new StringBuilder(singlePolicyGroupTxt);
        } else {
            if (tmpList.size() < 26) {
                ret = new StringBuilder(multiplePolicyGroupsTxt);
            } else {
                ret = new StringBuilder(toManyPolicyGroupsTxt);
            }
        }

        int count = 0;
        Iterator it = tmpList.iterator();
        while (it.hasNext()) {
            ret.append("<LI>").append((String) it.next()).append("</LI>");

            if (++count == 25) {
                break;
            }
        }

        ret.append("</UL></HTML>");

        return ret.toString();
    }

    public static boolean isDomainRestrictionValid(IPropertyManager obj) {
        if (!hasModemFailoverIkePolicies(obj)) {
            return true;
        }

        // Once any BOVPN modem failover policy exists, every ike-policy-group is checked, not only
        // the BOVPN ones. One member with an IPv4 or IPv6 address local ID makes the whole result
        // false.
        IKEPolicyGroup[] iPolicyGroups = (IKEPolicyGroup[]) obj.getPropList("ike-policy-group");

        for (IKEPolicyGroup iPolicyGroup : iPolicyGroups) {

            IKEPolicyObj[] iPolicyObjs = iPolicyGroup.getMembers();
            for (IKEPolicyObj iPolicyObj : iPolicyObjs) {
                String localIdType = iPolicyObj.getLocalIdType();
                if (ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS.equals(localIdType)
                        || ConfigConst.CERT_LOCAL_ID_TYPE_IPV6_ADDRESS.equals(localIdType)) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean isSupportVIFIPv6Address(IPropertyManager obj) {
        VPMPropertyManager proMgr = (VPMPropertyManager)obj;
        String compatVersion = proMgr.getCompatVersion();
        try {
            // True when the compat version is empty or compareVersion of 11.9 against it is zero
            // or negative. A comparison that throws is logged and gives false.
            if (CatalogReader.compareVersion("11.9", compatVersion) <= 0 ||
                    "".equals(compatVersion)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return false;
    }


    public static void disableModem(IPropertyManager VPMPropMgr) {
        // disable modem
        SystemParamsObj sysParamObj = (SystemParamsObj) VPMPropMgr.getProp("system-parameters", "");
        // Dropping the modem object makes isModemEnabled report false. The params object is then
        // put back into the property manager.
        sysParamObj.setModemObj(null);
        VPMPropMgr.putProp(sysParamObj);
    }

    /**
     * Each matching member is removed from its group and also deleted from the property manager.
     */
    public static void clearModemFailoverIkePolicies(IPropertyManager pm, IKEPolicyGroup iPolicyGroup) {
        IKEPolicyObj[] iPolicyObjs = iPolicyGroup.getMembers();
        for (IKEPolicyObj iPolicyObj : iPolicyObjs) {
            if (isModemFailoverIkePolicy(iPolicyObj)) {
                iPolicyGroup.delMember(iPolicyObj);
                pm.delProp(iPolicyObj);
            }
        }
    }

}
