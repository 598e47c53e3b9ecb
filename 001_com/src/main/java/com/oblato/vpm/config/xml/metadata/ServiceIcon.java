/*
 * Translates policy entries between JDOM XML elements and ServiceIconObj arrays in both
 * directions. parseAbsPolicies and parseServiceIcons each find a list element under a document
 * root and pass its policy children to parseAbsPolicyList, which turns every named child into one
 * populated object. xmlServiceIcons walks an object array and appends one abs-policy element per
 * object. The string constants are the element names that both directions share, so renaming one
 * changes reader and writer together. The class holds no state besides its logger, and every
 * public method catches all Throwables itself instead of passing them to the caller.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.config.xml.QoSMarking;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * All members are static, so callers use the class name and never need an instance.
 */
public class ServiceIcon
{
    static Logger                  logger                    = Logger.getLogger(ServiceIcon.class);

    /**
     * The list element sits directly under the document root and holds one abs-policy child per
     * policy; parseAbsPolicies reads this layout and xmlServiceIcons creates it.
     */
    public static final String     ABS_POLICY_LIST_XML       = "abs-policy-list";
    public static final String     ABS_POLICY_XML            = "abs-policy";

    /**
     * Names for the layout read by parseServiceIcons, found under root/policy-view/ui-pm. The
     * writer never produces them, so data read this way is written back in the abs-policy layout.
     */
    public static final String     SERVICE_ICON_LIST_XML     = "service-icon-list";
    public static final String     SERVICE_ICON_XML          = "service-icon";

    /**
     * from-list and to-list each hold addr children; only policies whose normalized type is
     * Firewall read them.
     */
    public static final String     FROM_LIST_XML             = "from-list";

    public static final String     ADDR_XML                  = "addr";

    public static final String     TO_LIST_XML               = "to-list";

    /**
     * The parser and writer touch these children only for BOVPN or MUVPN policy types; for any
     * other type they are skipped even when present in the XML.
     */
    public static final String     BOVPN_TUNNEL_XML          = "bovpn-tunnel";
    public static final String     BOVPN_USERS_LIST_XML      = "bovpn-users-list";
    public static final String     BOVPN_USER_XML            = "bovpn-user";
    public static final String     MUVPN_GROUP_XML           = "muvpn-group";
    public static final String     MUVPN_USERS_LIST_XML      = "muvpn-users-list";
    public static final String     MUVPN_USER_XML            = "muvpn-user";

    /**
     * Children of the settings element. The flags are read through MappingUtils.booleanValue and
     * written with String.valueOf; dnat-src-ip and policy-routing are kept as text.
     */
    public static final String     APPLY_ONE_TO_ONE_NAT_RULES_XML = "apply-one-to-one-nat-rules";
    public static final String     APPLY_DNAT_GLOBAL         = "apply-dnat-global";
    public static final String     APPLY_DNAT_ALL_TRAFFIC    = "apply-dnat-all-traffic";
    public static final String     DNAT_SRC_IP               = "dnat-src-ip";
    public static final String     POLICY_ROUTING_XML        = "policy-routing";
    public static final String     IPS_MONITOR_ENABLED_XML   = "ips-monitor-enabled";
    public static final String     QUOTA_ENABLED_XML         = "quota-enabled";

    /**
     * settings groups the per-policy options, while service, firewall and reject-action are direct
     * children of the policy element. The qos name is only read: the parser treats it like
     * traffic-mgmt, and the writer emits traffic-mgmt alone.
     */
    public static final String     SETTINGS_XML              = "settings";
    public static final String     SERVICE_XML               = "service";
    public static final String     FIREWALL_XML              = "firewall";
    public static final String     FIREWALL_REJECT_ACTION_XML = "reject-action";
    public static final String     PROXY_XML                 = "proxy";
    public static final String     QOS_XML                   = "qos";
    public static final String     TRAFFIC_MGMT_XML          = "traffic-mgmt";
    public static final String     FORWARD_TRAFFIC_MGMT_XML  = "forward-traffic-mgmt";
    public static final String     REVERSE_TRAFFIC_MGMT_XML  = "reverse-traffic-mgmt";
    public static final String     QOS_MARKING_XML           = "qos-marking";
    public static final String     SCHEDULE_XML              = "schedule";
    public static final String     AUTO_BLOCK_ENABLED_XML    = "auto-block-enabled";
    public static final String     LOG_ENABLED_XML           = "log-enabled";
    public static final String     SNMP_ENABLED_XML          = "snmp-enabled";

    /**
     * The writer emits notification type, launch interval and repeat count only when notification
     * is enabled; the parser reads each of them whenever it is present.
     */
    public static final String     NOTIFICATION_ENABLED_XML  = "notification-enabled";
    public static final String     NOTIFICATION_TYPE_XML     = "notification-type";
    public static final String     LAUNCH_INTERVAL_XML       = "launch-interval";
    public static final String     REPEAT_COUNT_XML          = "repeat-count";
    public static final String     IDLE_TIMEOUT_XML          = "idle-timeout";

    /**
     * policy-list collects the policy names tied to this entry, each taken from a policy child's
     * trimmed text; app-action is written only when it is non-empty.
     */
    public static final String     POLICY_LIST_XML           = "policy-list";
    public static final String     POLICY_XML                = "policy";
    public static final String     APP_ACTION_XML            = "app-action";

    // multiple from/to aliases
    public static final String     FROM_ALIAS_LIST_XML       = "from-alias-list";
    public static final String     TO_ALIAS_LIST_XML         = "to-alias-list";
    public static final String     ALIAS_XML                 = "alias";

    /**
     * policy-nat is a direct child of the policy element and is stored as trimmed text.
     */
    public static final String     POLICY_NAT_XML            = "policy-nat";

    /**
     * The sticky flag goes through MappingUtils.toOnOffFlag when read and fromOnOffFlag when
     * written; the timer is read with MappingUtils.intValue.
     */
    public static final String     USING_GLOBAL_STICKY_SETTING_XML = "using-global-sticky-setting";

    public static final String     POLICY_STICKY_TIMER_XML   = "policy-sticky-timer";

    // Connection Rate Limiting
    public static final String     CONNECTION_RATE_XML       = "connection-rate";
    public static final String     CONNECTION_RATE_ALARM_XML = "connection-rate-alarm";

    // MUVPN allowed resources
    public static final String     MUVPN_RESOURCE_LIST_XML   = "muvpn-allowed-resource-list";
    public static final String     MUVPN_RESOURCE_XML        = "resource";

    /**
     * traffic-type holds an integer read with Integer.parseInt, so non-numeric text throws, and
     * the calling method's catch handles it.
     */
    public static final String     TRAFFIC_TYPE_XML          = "traffic-type";

    // policy tags
    public static final String     TAG_LIST_XML              = "tag-list";
    public static final String     TAG_XML                   = "tag";

    /**
     * Reads every abs-policy child of the root's abs-policy-list. Returns null when the element is
     * not the document root or when anything throws, and an empty array when the list element is
     * absent. Otherwise it returns whatever parseAbsPolicyList builds. Callers must therefore tell
     * null (unusable input) apart from empty (no policies).
     */
    public static ServiceIconObj[] parseAbsPolicies(Element root)
    {
        try
        {
            if (!root.isRootElement())
            {
                logger.error("parseAbsPolicies(), top node is not root node");
                return null;
            }
            Element ABSList = root.getChild(ABS_POLICY_LIST_XML);
            // A document without the list simply has no policies, which is not treated as an
            // error.
            if (ABSList == null) return new ServiceIconObj[0];
            return parseAbsPolicyList(ABSList.getChildren(ABS_POLICY_XML));
        }
        catch (Throwable t)
        {
            // Failures from the root check or the child lookups become a null result after
            // logging.
            logger.error(t.getMessage(), t);
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the layout root/policy-view/ui-pm/service-icon-list through the same per-entry parser
     * as parseAbsPolicies, so both layouts yield identical objects. A missing policy-view or ui-pm
     * gives null, the same result as a non-root element or an exception. A missing
     * service-icon-list alone gives an empty array.
     */
    public static ServiceIconObj[] parseServiceIcons(Element root)
    {
        try
        {
            if (!root.isRootElement())
            {
                logger.error("parseServiceIcons(), top node is not root node");
                return null;
            }
            Element policyView;
            if ((policyView = root.getChild("policy-view")) == null) return null;
            Element uiPm;
            if ((uiPm = policyView.getChild("ui-pm")) == null) return null;
            Element iconList = uiPm.getChild(SERVICE_ICON_LIST_XML);
            if (iconList == null) return new ServiceIconObj[0];
            return parseAbsPolicyList(iconList.getChildren(SERVICE_ICON_XML));
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Builds one ServiceIconObj per element in srvList, keeping list order; the raw List is
     * expected to hold JDOM Elements, and each is cast. An entry without a non-empty name child is
     * logged and skipped, and a null list yields an empty array. Any exception, such as a
     * non-numeric property, ends the whole loop. The returned array then holds only the entries
     * finished before it; the result is never null.
     */
    public static ServiceIconObj[] parseAbsPolicyList(List srvList)
    {
        ArrayList<ServiceIconObj> ar = new ArrayList<ServiceIconObj>();
        try
        {
            if (srvList == null) return new ServiceIconObj[0];
            Iterator itSrv = srvList.iterator();
            // order counts positions in srvList, not kept entries, because skipped unnamed entries
            // still advance it. With elements A, an unnamed one and B, A gets order 0 and B gets
            // order 2.
            int order = 0;
            while (itSrv.hasNext())
            {
                Element nodeSrv = (Element) itSrv.next();
                boolean isPredefined = false;
                String sName = null;
                int property = 0;
                Element nameElement = nodeSrv.getChild("name");
                if (nameElement != null) sName = nameElement.getTextTrim();
                if (sName == null || sName.equals(""))
                {
                    logger.error("parseServiceIcons(), no name info");
                    order++;
                    continue;
                }
                Element nodeProperty = nodeSrv.getChild("property");
                // property defaults to 0 when absent. A present but non-numeric value throws and
                // ends parsing of this entry and all later ones.
                if (nodeProperty != null) property = Integer.parseInt(nodeProperty.getTextTrim());
                // predefined if any of the predefined property flags is set
                isPredefined = ((property & 2) > 0 || (property & 4) > 0 || (property & 8) > 0 || (property & 0x80) > 0);
                // A missing service child leaves an empty string rather than null; the QoS marking
                // rule inside settings compares against this value.
                String sService = "";
                Element serviceElement = nodeSrv.getChild("service");
                if (serviceElement != null) sService = serviceElement.getTextTrim();
                ServiceIconObj iconObj = new ServiceIconObj(sName, sService);
                iconObj.setPredefined(isPredefined);
                iconObj.setProperty(property);
                iconObj.setOrder(order);
                Element props;
                // description is optional; without it setDescr is never called.
                if ((props = nodeSrv.getChild("description")) != null) iconObj.setDescr(props.getTextTrim());
                String type = "";
                if ((props = nodeSrv.getChild("type")) != null) type = props.getTextTrim();
                if (type == null) type = "";
                // The comparison is case-sensitive, so firewall or bovpn also fall back to
                // Firewall. Normalizing here matters because the type decides which of the three
                // branches below reads addresses, and the writer applies the same rule.
                if (!type.equals("Firewall") && !type.equals("BOVPN") && !type.equals("MUVPN"))
                {
                    logger.warn("Invalid policy type: " + type + ", use default type: " + "Firewall");
                    type = "Firewall";
                }
                iconObj.setType(type);
                if ((props = nodeSrv.getChild(TRAFFIC_TYPE_XML)) != null) iconObj.setTrafficType(Integer.parseInt(props.getTextTrim()));
                boolean isEnabled = true;
                // A missing enabled element means enabled. Only the exact text false disables the
                // policy, so FALSE or 0 leaves it enabled.
                if ((props = nodeSrv.getChild("enabled")) != null) isEnabled = !(props.getTextTrim().equals("false"));
                iconObj.setEnabled(isEnabled);
                if ((props = nodeSrv.getChild(FIREWALL_XML)) != null) iconObj.setFirewall(props.getTextTrim());
                if ((props = nodeSrv.getChild(FIREWALL_REJECT_ACTION_XML)) != null) iconObj.setFirewallRejectAction(props.getTextTrim());

                // multiple from/to addresses

                // parse from-alias-list
                Element fromAliaslistNode = nodeSrv.getChild(FROM_ALIAS_LIST_XML);
                // Both alias lists are always set on the object, and each list is empty when its
                // element is missing.
                ArrayList<String> fromAliasesList = new ArrayList<String>();
                if (fromAliaslistNode != null)
                {
                    List aliasList = fromAliaslistNode.getChildren(ALIAS_XML);
                    Iterator faIt = aliasList.iterator();
                    while (faIt.hasNext())
                    {
                        Element aliasNode = (Element) faIt.next();
                        fromAliasesList.add(aliasNode.getTextTrim());
                    }
                }

                iconObj.setFromAliases(fromAliasesList);

                // parse to-alias-list
                Element toAliaslistNode = nodeSrv.getChild(TO_ALIAS_LIST_XML);
                ArrayList<String> toAliasesList = new ArrayList<String>();
                if (toAliaslistNode != null)
                {
                    List aliasList = toAliaslistNode.getChildren(ALIAS_XML);
                    Iterator taIt = aliasList.iterator();
                    while (taIt.hasNext())
                    {
                        Element aliasNode = (Element) taIt.next();
                        toAliasesList.add(aliasNode.getTextTrim());
                    }
                }

                iconObj.setToAliases(toAliasesList);

                if ((props = nodeSrv.getChild(POLICY_NAT_XML)) != null) iconObj.setPolicyNAT(props.getTextTrim());

                // Only the branch matching the normalized type runs, so elements for another type,
                // such as bovpn-tunnel on a Firewall policy, are ignored. LocalRemotePair reads
                // its pairs straight from the policy element, not from a wrapper list found here.
                if (type.equals("BOVPN"))
                {
                    if ((props = nodeSrv.getChild(BOVPN_TUNNEL_XML)) != null) iconObj.setBovpnTunnelName(props.getTextTrim());
                    Element bovpnUsersListChild = nodeSrv.getChild(BOVPN_USERS_LIST_XML);
                    if (bovpnUsersListChild != null)
                    {
                        // Entries are added in the order parseWFSAddrs returns them; the same
                        // pattern serves MUVPN users and Firewall addresses below.
                        WFSAddr entries[] = FromToViewAddr.parseWFSAddrs(bovpnUsersListChild, BOVPN_USER_XML);
                        for (int i = 0; i < entries.length; i++)
                            iconObj.addBovpnUsr(entries[i]);
                    }
                    LocalRemotePairObj pairs[] = LocalRemotePair.parseLocalRemotePairEntries(nodeSrv);
                    for (int i = 0; i < pairs.length; i++)
                        iconObj.addLocalRemotePair(pairs[i]);
                }
                else if (type.equals("MUVPN"))
                {
                    if ((props = nodeSrv.getChild(MUVPN_GROUP_XML)) != null) iconObj.setMuvpnGroupName(props.getTextTrim());
                    Element muvpnUsersListChild = nodeSrv.getChild(MUVPN_USERS_LIST_XML);
                    if (muvpnUsersListChild != null)
                    {
                        WFSAddr entries[] = FromToViewAddr.parseWFSAddrs(muvpnUsersListChild, MUVPN_USER_XML);
                        for (int i = 0; i < entries.length; i++)
                            iconObj.addMuvpnUsr(entries[i]);
                    }
                    // allowed resources
                    Element muvpnResourceListChild = nodeSrv.getChild(MUVPN_RESOURCE_LIST_XML);
                    if (muvpnResourceListChild != null)
                    {
                        // Each resource child becomes one config. The four address checks are
                        // independent ifs, not else-if, so when a resource holds several address
                        // children the last match wins: alias-addr over ip-range-addr over
                        // ip-network-addr over host-ip-addr. A resource with none of them is still
                        // added, without either setter having been called.
                        for (Element resourceElmt : (List<Element>) muvpnResourceListChild.getChildren(MUVPN_RESOURCE_XML))
                        {
                            GroupMuvpnInfoObj.AllowedResourceConfig ariObj = new GroupMuvpnInfoObj.AllowedResourceConfig();

                            Element addrType;
                            if ((addrType = resourceElmt.getChild("host-ip-addr")) != null)
                            {
                                ariObj.setAccessType("Host IP");
                                ariObj.setValue(addrType.getTextTrim());
                            }
                            if ((addrType = resourceElmt.getChild("ip-network-addr")) != null)
                            {
                                ariObj.setAccessType("Network IP");
                                ariObj.setValue(addrType.getTextTrim());
                            }
                            if ((addrType = resourceElmt.getChild("ip-range-addr")) != null)
                            {
                                ariObj.setAccessType("Host Range");
                                ariObj.setValue(addrType.getTextTrim());
                            }
                            if ((addrType = resourceElmt.getChild("alias-addr")) != null)
                            {
                                ariObj.setAccessType("Alias");
                                ariObj.setValue(addrType.getTextTrim());
                            }

                            iconObj.addMuvpnAllowedResource(ariObj);
                        }
                    }
                }
                else if (type.equals("Firewall"))
                {
                    // Firewall policies take their sources and destinations from the addr children
                    // of from-list and to-list.
                    Element fromListChild = nodeSrv.getChild(FROM_LIST_XML);
                    if (fromListChild != null)
                    {
                        WFSAddr entries[] = FromToViewAddr.parseWFSAddrs(fromListChild, ADDR_XML);
                        for (int i = 0; i < entries.length; i++)
                            iconObj.addFromAddr(entries[i]);
                    }
                    Element toListChild = nodeSrv.getChild(TO_LIST_XML);
                    if (toListChild != null)
                    {
                        WFSAddr entries[] = FromToViewAddr.parseWFSAddrs(toListChild, ADDR_XML);
                        for (int i = 0; i < entries.length; i++)
                            iconObj.addToAddr(entries[i]);
                    }
                }

                // Every setting below is applied only when settings exists. Without it the object
                // keeps its initial values for all of them, dnat-src-ip included.
                Element settingsChild = nodeSrv.getChild(SETTINGS_XML);
                if (settingsChild != null)
                {
                    if ((props = settingsChild.getChild(PROXY_XML)) != null) iconObj.setProxy(props.getTextTrim());

                    if ((props = settingsChild.getChild(APPLY_ONE_TO_ONE_NAT_RULES_XML)) != null) iconObj.setApplyOneToOneNatRules(MappingUtils.booleanValue(props.getTextTrim()));

                    if ((props = settingsChild.getChild(APPLY_DNAT_GLOBAL)) != null) iconObj.setApplyGlobalDnat(MappingUtils.booleanValue(props.getTextTrim()));

                    if ((props = settingsChild.getChild(APPLY_DNAT_ALL_TRAFFIC)) != null) iconObj.setApplyDnat(MappingUtils.booleanValue(props.getTextTrim()));

                    // Inside settings, a missing dnat-src-ip is stored as an empty string rather
                    // than left untouched.
                    if ((props = settingsChild.getChild(DNAT_SRC_IP)) == null)
                    {
                        iconObj.setDnatSrcIP("");
                    }
                    else
                    {
                        iconObj.setDnatSrcIP(props.getTextTrim());
                    }

                    // qos and traffic-mgmt feed the same setter. traffic-mgmt is applied second,
                    // so its value wins when both are present.
                    if ((props = settingsChild.getChild(QOS_XML)) != null) iconObj.setTrafficMgmt(props.getTextTrim());

                    if ((props = settingsChild.getChild(TRAFFIC_MGMT_XML)) != null) iconObj.setTrafficMgmt(props.getTextTrim());
                    if ((props = settingsChild.getChild(FORWARD_TRAFFIC_MGMT_XML)) != null) iconObj.setForwardTrafficMgmt(props.getTextTrim());
                    if ((props = settingsChild.getChild(REVERSE_TRAFFIC_MGMT_XML)) != null) iconObj.setReverseTrafficMgmt(props.getTextTrim());
                    // props is captured first because the marking object is parsed from settings
                    // even when no qos-marking child exists, yet it is stored only if that child
                    // is present. For services named H323-ALG or SIP-ALG, compared ignoring case,
                    // proxy marking is set before storing.
                    props = settingsChild.getChild(QOS_MARKING_XML);
                    QoSMarkingObj qm = QoSMarking.parseQoSMarking(settingsChild);
                    // H323 and SIP QoS Marking is read-only
                    if ("H323-ALG".equalsIgnoreCase(sService) || "SIP-ALG".equalsIgnoreCase(sService)) qm.setProxyMarking(true);
                    if (props != null)
                    {
                        iconObj.setQoSMarkingObj(qm);
                    }
                    if ((props = settingsChild.getChild(SCHEDULE_XML)) != null) iconObj.setSchedule(props.getTextTrim());

                    if ((props = settingsChild.getChild(CONNECTION_RATE_XML)) != null)
                    {
                        // Integer.parseInt here means a non-numeric connection rate ends parsing
                        // for this entry and every one after it.
                        iconObj.setConnectionRate(Integer.parseInt(props.getTextTrim()));
                    }
                    if ((props = settingsChild.getChild(CONNECTION_RATE_ALARM_XML)) != null) iconObj.setConnectionRateAlarm(props.getTextTrim());

                    if ((props = settingsChild.getChild(AUTO_BLOCK_ENABLED_XML)) != null) iconObj.setAutoBlockSite(MappingUtils.booleanValue(props.getTextTrim()));

                    if ((props = settingsChild.getChild(LOG_ENABLED_XML)) != null) iconObj.setLogEnabled(MappingUtils.booleanValue(props.getTextTrim()));

                    if ((props = settingsChild.getChild(SNMP_ENABLED_XML)) != null) iconObj.setSnmpTrapEnabled(MappingUtils.booleanValue(props.getTextTrim()));

                    if ((props = settingsChild.getChild(NOTIFICATION_ENABLED_XML)) != null) iconObj.setNotificationEnabled(MappingUtils.booleanValue(props.getTextTrim()));

                    if ((props = settingsChild.getChild(NOTIFICATION_TYPE_XML)) != null) iconObj.setNotificationType(props.getTextTrim());

                    if ((props = settingsChild.getChild(LAUNCH_INTERVAL_XML)) != null) iconObj.setLaunchInterval(MappingUtils.intValue(LAUNCH_INTERVAL_XML, props.getTextTrim()));

                    if ((props = settingsChild.getChild(REPEAT_COUNT_XML)) != null) iconObj.setRepeatCount(MappingUtils.intValue(REPEAT_COUNT_XML, props.getTextTrim()));

                    if ((props = settingsChild.getChild(POLICY_ROUTING_XML)) != null) iconObj.setPolicyRouting(props.getTextTrim());

                    if ((props = settingsChild.getChild(IPS_MONITOR_ENABLED_XML)) != null) iconObj.setIpsMonitorEnabled(MappingUtils.booleanValue(props.getTextTrim()));

                    if ((props = settingsChild.getChild(QUOTA_ENABLED_XML)) != null) iconObj.setQuotaEnabled(MappingUtils.booleanValue(props.getTextTrim()));

                    // idle-timeout is also read with Integer.parseInt, unlike the
                    // MappingUtils.intValue calls used for the interval, count and sticky timer.
                    if ((props = settingsChild.getChild(IDLE_TIMEOUT_XML)) != null) iconObj.setIdleTimeout(Integer.parseInt(props.getTextTrim()));

                    // only process icmp if the element is present
                    iconObj.setIcmp(null);
                    Element icmpNode = settingsChild.getChild("icmp-error-handling");
                    if (icmpNode != null)
                    {
                        // The new object is attached before its fields are filled, and each flag
                        // missing from the XML keeps the object's starting value. The writer emits
                        // icmp-error-handling only for a non-null object, so a policy without ICMP
                        // settings stays without them after a write and read back.
                        ICMPErrorHandlingObj icmpObj = new ICMPErrorHandlingObj();
                        iconObj.setIcmp(icmpObj);
                        if ((props = icmpNode.getChild("all-icmp-errors")) != null) icmpObj.setAllowAllICMPErrors(MappingUtils.toOnOffFlag(props.getTextTrim()));
                        if ((props = icmpNode.getChild("pmtu-discovery")) != null) icmpObj.setFragmentationReq(MappingUtils.toOnOffFlag(props.getTextTrim()));
                        if ((props = icmpNode.getChild("host-unreachable")) != null) icmpObj.setHostUnreachable(MappingUtils.toOnOffFlag(props.getTextTrim()));
                        if ((props = icmpNode.getChild("network-unreachable")) != null) icmpObj.setNetworkUnreachable(MappingUtils.toOnOffFlag(props.getTextTrim()));
                        if ((props = icmpNode.getChild("port-unreachable")) != null) icmpObj.setPortUnreachable(MappingUtils.toOnOffFlag(props.getTextTrim()));
                        if ((props = icmpNode.getChild("time-exceeded")) != null) icmpObj.setTimeExceeded(MappingUtils.toOnOffFlag(props.getTextTrim()));
                        if ((props = icmpNode.getChild("protocol-unreachable")) != null) icmpObj.setProtocolUnreachable(MappingUtils.toOnOffFlag(props.getTextTrim()));
                    }

                    // Both sticky options are read only when present, while the writer always
                    // emits them.
                    if ((props = settingsChild.getChild(USING_GLOBAL_STICKY_SETTING_XML)) != null)
                    {
                        iconObj.setUseGlobalStickyConnSettings(MappingUtils.toOnOffFlag(props.getTextTrim()));
                    }
                    if ((props = settingsChild.getChild(POLICY_STICKY_TIMER_XML)) != null)
                    {
                        iconObj.setPolicyStickyTimer(MappingUtils.intValue(POLICY_STICKY_TIMER_XML, props.getTextTrim()));
                    }
                }

                // policy-list, app-action and tag-list are direct children of the policy element.
                // They are read regardless of type and of whether settings exists.
                Element policyListNode = nodeSrv.getChild(POLICY_LIST_XML);
                if (policyListNode != null)
                {
                    for (Element policyNode : (List<Element>) policyListNode.getChildren(POLICY_XML))
                    {
                        iconObj.addPolicyName(policyNode.getTextTrim());
                    }
                }

                if ((props = nodeSrv.getChild(APP_ACTION_XML)) != null)
                {
                    iconObj.setAppAction(props.getTextTrim());
                }
                // parse tags of the policy object
                if ((props = nodeSrv.getChild(TAG_LIST_XML)) != null)
                {
                    for (Element tagNode : (List<Element>) props.getChildren(TAG_XML))
                    {
                        iconObj.addPolicyTag(tagNode.getTextTrim());
                    }
                }

                // Reaching this point means the entry parsed fully; only then is it counted and
                // added.
                order++;
                ar.add(iconObj);
            }
        }
        catch (Throwable tt)
        {
            tt.printStackTrace();
            logger.error(tt.getMessage(), tt);
        }
        // convert arraylist to array
        return (ServiceIconObj[]) ar.toArray(new ServiceIconObj[0]);
    }

    /**
     * Appends one abs-policy element per object to the root's abs-policy-list and creates that
     * list when it is absent. Existing children are kept, so writing into a root that already
     * holds policies adds to them. Nothing is written when the element is not the document root. A
     * null or throwing object stops the loop, and the partly filled element stays in the tree,
     * because each policy element is attached before its children are added.
     */
    public static void xmlServiceIcons(Element root, ServiceIconObj iObjs[])
    {
        Element props;
        try
        {
            if (!root.isRootElement())
            {
                logger.error("xmlServiceIcons(), top node is not root node");
                return;
            }
            Element ABSListNode = root.getChild(ABS_POLICY_LIST_XML);
            if (ABSListNode == null)
            {
                ABSListNode = new Element(ABS_POLICY_LIST_XML);
                root.addContent(ABSListNode);
            }
            for (int i = 0; i < iObjs.length; i++)
            {
                Element serviceNode = new Element(ABS_POLICY_XML);
                ABSListNode.addContent(serviceNode);
                serviceNode.addContent(new Element("name").setText(iObjs[i].getName()));
                serviceNode.addContent(new Element("property").setText(String.valueOf(iObjs[i].getProperty())));
                serviceNode.addContent(new Element("service").setText(iObjs[i].getService()));
                serviceNode.addContent(new Element("description").setText(iObjs[i].getDescr()));
                String type = iObjs[i].getType();
                if (type == null) type = "";
                // This is the same case-sensitive normalization as in the parser, so an object
                // with a null or unknown type is written as Firewall and reads back as Firewall.
                if (!type.equals("Firewall") && !type.equals("BOVPN") && !type.equals("MUVPN"))
                {
                    logger.warn("Invalid policy type: " + type + ", use default type: " + "Firewall");
                    type = "Firewall";
                }
                serviceNode.addContent(new Element("type").setText(type));
                serviceNode.addContent(new Element(TRAFFIC_TYPE_XML).setText(String.valueOf(iObjs[i].getTrafficType())));
                String strValue = String.valueOf(iObjs[i].isEnabled());
                serviceNode.addContent(new Element("enabled").setText(strValue));
                serviceNode.addContent(new Element(FIREWALL_XML).setText(iObjs[i].getFirewall()));
                serviceNode.addContent(new Element(FIREWALL_REJECT_ACTION_XML).setText(iObjs[i].getFirewallRejectAction()));

                // write from-alias-list and to-alias-list
                serviceNode.addContent(new Element(FROM_ALIAS_LIST_XML));
                // The list was just added to a fresh policy element, so getChild finds that same
                // element. Both alias lists are written even when empty, in line with the parser,
                // which always sets them.
                Element fromAliaslistNode = serviceNode.getChild(FROM_ALIAS_LIST_XML);
                ArrayList<String> fromAliases = iObjs[i].getFromAliases();
                if (fromAliases != null)
                {
                    for (String alias : fromAliases)
                    {
                        fromAliaslistNode.addContent(new Element(ALIAS_XML).setText(alias));
                    }
                }

                Element toAliaslistNode = new Element(TO_ALIAS_LIST_XML);
                serviceNode.addContent(toAliaslistNode);
                ArrayList<String> toAliases = iObjs[i].getToAliases();
                if (toAliases != null)
                {
                    for (String alias : toAliases)
                    {
                        toAliaslistNode.addContent(new Element(ALIAS_XML).setText(alias));
                    }
                }

                serviceNode.addContent(new Element(POLICY_NAT_XML).setText(iObjs[i].getPolicyNAT()));

                // Only BOVPN and MUVPN get type-specific children here. Each writes its user-list
                // element even when there are no users, and BOVPN pairs are placed directly under
                // the policy element, where the parser looks for them.
                if (type.equals("BOVPN"))
                {
                    serviceNode.addContent(new Element(BOVPN_TUNNEL_XML).setText(iObjs[i].getBovpnTunnelName()));
                    props = new Element(BOVPN_USERS_LIST_XML);
                    serviceNode.addContent(props);
                    FromToViewAddr.xmlWFSAddrs(props, BOVPN_USER_XML, iObjs[i].getBovpnUsrs());
                    LocalRemotePair.xmlLocalRemotePairEntries(serviceNode, iObjs[i].getLocalRemotePairs());
                }
                else if (type.equals("MUVPN"))
                {
                    serviceNode.addContent(new Element(MUVPN_GROUP_XML).setText(iObjs[i].getMuvpnGroupName()));
                    props = new Element(MUVPN_USERS_LIST_XML);
                    serviceNode.addContent(props);
                    FromToViewAddr.xmlWFSAddrs(props, MUVPN_USER_XML, iObjs[i].getMuvpnUsrs());

                    // allowed resources
                    GroupMuvpnInfoObj.AllowedResourceConfig[] ars = iObjs[i].getMuvpnAllowedResources();
                    // The resource list is written only when there is at least one resource. Each
                    // resource becomes one child holding one address element chosen by access
                    // type. A null or unrecognized type writes an empty resource element, which
                    // the parser reads back as a config with nothing set.
                    if (ars != null && ars.length > 0)
                    {
                        Element rListEle = new Element(MUVPN_RESOURCE_LIST_XML);
                        serviceNode.addContent(rListEle);
                        for (GroupMuvpnInfoObj.AllowedResourceConfig ari : ars)
                        {
                            Element rInfoEle = new Element(MUVPN_RESOURCE_XML);
                            rListEle.addContent(rInfoEle);

                            String at = ari.getAccessType();
                            if (at != null)
                            {
                                if (at.equals("Host IP"))
                                {
                                    rInfoEle.addContent(new Element("host-ip-addr").setText(ari.getValue()));
                                }
                                else if (at.equals("Network IP"))
                                {
                                    rInfoEle.addContent(new Element("ip-network-addr").setText(ari.getValue()));
                                }
                                else if (at.equals("Host Range"))
                                {
                                    rInfoEle.addContent(new Element("ip-range-addr").setText(ari.getValue()));
                                }
                                else if (at.equals("Alias"))
                                {
                                    rInfoEle.addContent(new Element("alias-addr").setText(ari.getValue()));
                                }
                            }
                        }
                    }
                }

                // settings is always written, so on reading back, every option handled in the
                // parser's settings branch is applied.
                Element settingsNode = new Element(SETTINGS_XML);
                serviceNode.addContent(settingsNode);
                settingsNode.addContent(new Element(PROXY_XML).setText(iObjs[i].getProxy()));
                settingsNode.addContent(new Element(APPLY_ONE_TO_ONE_NAT_RULES_XML).setText(String.valueOf(iObjs[i].getApplyOneToOneNatRules())));
                settingsNode.addContent(new Element(APPLY_DNAT_GLOBAL).setText(String.valueOf(iObjs[i].getApplyGlobalDnat())));
                settingsNode.addContent(new Element(APPLY_DNAT_ALL_TRAFFIC).setText(String.valueOf(iObjs[i].getApplyDnat())));
                settingsNode.addContent(new Element(DNAT_SRC_IP).setText(MappingUtils.outIPString(iObjs[i].getDnatSrcIP())));
                // Only traffic-mgmt is written, since the qos name is accepted on input but never
                // produced. Forward and reverse values are written only when non-empty.
                settingsNode.addContent(new Element(TRAFFIC_MGMT_XML).setText(iObjs[i].getTrafficMgmt()));
                if (iObjs[i].getForwardTrafficMgmt() != null && iObjs[i].getForwardTrafficMgmt().length() > 0)
                {
                    Element m_forwardTrafficMgmtChild = new Element(FORWARD_TRAFFIC_MGMT_XML);
                    m_forwardTrafficMgmtChild.setText(MappingUtils.strValue(iObjs[i].getForwardTrafficMgmt()));
                    settingsNode.addContent(m_forwardTrafficMgmtChild);
                }
                if (iObjs[i].getReverseTrafficMgmt() != null && iObjs[i].getReverseTrafficMgmt().length() > 0)
                {
                    Element m_reverseTrafficMgmtChild = new Element(REVERSE_TRAFFIC_MGMT_XML);
                    m_reverseTrafficMgmtChild.setText(MappingUtils.strValue(iObjs[i].getReverseTrafficMgmt()));
                    settingsNode.addContent(m_reverseTrafficMgmtChild);
                }
                Element connRateNode = new Element(CONNECTION_RATE_XML);
                connRateNode.setText(String.valueOf(iObjs[i].getConnectionRate()));
                settingsNode.addContent(connRateNode);

                Element connRateAlarm = new Element(CONNECTION_RATE_ALARM_XML);
                connRateAlarm.setText(iObjs[i].getConnectionRateAlarm());
                settingsNode.addContent(connRateAlarm);

                // QoSMarking decides what goes under settings. The parser stores the marking back
                // only if a qos-marking child appears there.
                QoSMarking.xmlQoSMarking(settingsNode, iObjs[i].getQoSMarkingObj());
                settingsNode.addContent(new Element(SCHEDULE_XML).setText(iObjs[i].getSchedule()));
                // auto-block-enabled is written as false unless firewall is exactly Block or
                // Reject. For any other firewall value, null included, a true flag on the object
                // is written as false.
                strValue = String.valueOf(false);
                String firewall = iObjs[i].getFirewall();
                if (firewall != null && (firewall.equals("Block") || firewall.equals("Reject")))
                {
                    strValue = String.valueOf(iObjs[i].isAutoBlockSite());
                }
                settingsNode.addContent(new Element(AUTO_BLOCK_ENABLED_XML).setText(strValue));
                strValue = String.valueOf(iObjs[i].isLogEnabled());
                settingsNode.addContent(new Element(LOG_ENABLED_XML).setText(strValue));
                strValue = String.valueOf(iObjs[i].isSnmpTrapEnabled());
                settingsNode.addContent(new Element(SNMP_ENABLED_XML).setText(strValue));
                strValue = String.valueOf(iObjs[i].isNotificationEnabled());
                settingsNode.addContent(new Element(NOTIFICATION_ENABLED_XML).setText(strValue));

                // The three notification details are written only when notification is enabled, so
                // a disabled policy reads back with those fields untouched.
                if (iObjs[i].isNotificationEnabled())
                {
                    settingsNode.addContent(new Element(NOTIFICATION_TYPE_XML).setText(iObjs[i].getNotificationType()));
                    settingsNode.addContent(new Element(LAUNCH_INTERVAL_XML).setText(String.valueOf(iObjs[i].getLaunchInterval())));
                    settingsNode.addContent(new Element(REPEAT_COUNT_XML).setText(String.valueOf(iObjs[i].getRepeatCount())));
                }
                settingsNode.addContent(new Element(POLICY_ROUTING_XML).setText(iObjs[i].getPolicyRouting()));
                strValue = String.valueOf(iObjs[i].isIpsMonitorEnabled());
                settingsNode.addContent(new Element(IPS_MONITOR_ENABLED_XML).setText(strValue));
                // isQuotaEnabled can be null, and then the element is left out; the parser
                // likewise sets quota only when the element is present.
                if (iObjs[i].isQuotaEnabled() != null) settingsNode.addContent(new Element(QUOTA_ENABLED_XML).setText(String.valueOf(iObjs[i].isQuotaEnabled())));
                settingsNode.addContent(new Element(IDLE_TIMEOUT_XML).setText(String.valueOf(iObjs[i].getIdleTimeout())));

                ICMPErrorHandlingObj icmpObj = iObjs[i].getIcmp();
                // icmp-error-handling appears only for a non-null object, matching the parser's
                // null default. Each flag is written with fromOnOffFlag, the counterpart of the
                // toOnOffFlag used when reading.
                if (icmpObj != null)
                {
                    Element bufEle = new Element("icmp-error-handling");
                    settingsNode.addContent(bufEle);
                    bufEle.addContent(new Element("all-icmp-errors").setText(MappingUtils.fromOnOffFlag(icmpObj.getAllowAllICMPErrors())));
                    bufEle.addContent(new Element("pmtu-discovery").setText(MappingUtils.fromOnOffFlag(icmpObj.getFragmentationReq())));
                    bufEle.addContent(new Element("host-unreachable").setText(MappingUtils.fromOnOffFlag(icmpObj.getHostUnreachable())));
                    bufEle.addContent(new Element("network-unreachable").setText(MappingUtils.fromOnOffFlag(icmpObj.getNetworkUnreachable())));
                    bufEle.addContent(new Element("port-unreachable").setText(MappingUtils.fromOnOffFlag(icmpObj.getPortUnreachable())));
                    bufEle.addContent(new Element("time-exceeded").setText(MappingUtils.fromOnOffFlag(icmpObj.getTimeExceeded())));
                    bufEle.addContent(new Element("protocol-unreachable").setText(MappingUtils.fromOnOffFlag(icmpObj.getProtocolUnreachable())));
                }

                settingsNode.addContent(new Element(USING_GLOBAL_STICKY_SETTING_XML).setText(MappingUtils.fromOnOffFlag(iObjs[i].getUseGlobalStickyConnSettings())));

                settingsNode.addContent(new Element(POLICY_STICKY_TIMER_XML).setText(String.valueOf(iObjs[i].getPolicyStickyTimer())));

                // policy-list is always written and is empty when the object has no names.
                // app-action is written only when non-empty, and tag-list only when the object
                // reports tags.
                Element policyListNode = new Element(POLICY_LIST_XML);
                serviceNode.addContent(policyListNode);
                String[] policyNames = iObjs[i].getPolicyNames();
                if (policyNames != null)
                {
                    for (int j = 0; j < policyNames.length; j++)
                    {
                        policyListNode.addContent(new Element(POLICY_XML).setText(policyNames[j]));
                    }
                }
                if (iObjs[i].getAppAction() != null && !iObjs[i].getAppAction().equals(""))
                {
                    serviceNode.addContent(new Element(APP_ACTION_XML).setText(iObjs[i].getAppAction()));
                }

                // serialize tags of the policy object
                if (iObjs[i].hasPolicyTag())
                {
                    Element tagListNode = new Element(TAG_LIST_XML);
                    serviceNode.addContent(tagListNode);
                    Enumeration<String> tagListEnumer = iObjs[i].getPolicyTagListEnumer();
                    while (tagListEnumer.hasMoreElements())
                    {
                        String tag = tagListEnumer.nextElement();
                        tagListNode.addContent(new Element(TAG_XML).setText(tag));
                    }
                }
            }
        }
        catch (Throwable th)
        {
            // The failure is printed and logged. Because the method has no return value, the
            // caller gets no signal that the write stopped early.
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }
}
