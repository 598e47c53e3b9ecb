/*
 * Converts firewall policy definitions between a JDOM XML tree and PolicyObj data objects, in both
 * directions. parsePolicies walks the policy-list under the document root and hands each policy
 * element to parsePolicy, which builds one object field by field; parsePolicies then numbers each
 * kept object by its position. xmlPolicies goes the other way: it finds or creates the policy-list
 * and appends one element per object through xmlPolicy. Each optional element is read only when
 * present, so an absent element leaves the object's own value in place. A second private pair,
 * parseFifePolicy and xmlFifePolicy, maps the same layout to and from a PolicyObj of another data
 * package, with plain source, destination, interface and auth-group elements in place of alias
 * lists. Each method catches any Throwable, prints its stack trace and carries on with whatever it
 * has built so far.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.MssAdjustmentObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.TOSMarkingObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/*
 *  Policy XML parsing and generating
 */
public class Policy
{
    /**
     * Shared by every static method here; rejected nodes are reported through it, and caught
     * exceptions are printed to standard error and, outside parsePolicies, also logged through it.
     */
    static Logger logger = Logger.getLogger(Policy.class);

    // POLICY XML
    public static final String POLICY_LIST_XML = "policy-list";
    /**
     * Name of each entry in the policy-list container; parsePolicies reads only children with this
     * name, and both parsers reject an element whose own name differs.
     */
    public static final String POLICY_XML = "policy";
    /**
     * Container elements whose alias children hold the source and destination alias. The parser
     * keeps only the first alias child, and the writer always emits the container, leaving it
     * empty when the alias is null or empty.
     */
    public static final String SOURCE_ALIAS_LIST_XML = "from-alias-list";
    public static final String DEST_ALIAS_LIST_XML = "to-alias-list";
    /**
     * Plain-text address, interface and auth-group elements, read and written only by
     * parseFifePolicy and xmlFifePolicy, where they take the place of the two alias lists.
     */
    public static final String SOURCE_XML = "source";
    public static final String DESTINATION_XML = "destination";
    public static final String SERVICE_XML = "service";
    public static final String IN_IF_XML = "in-if";
    public static final String OUT_IF_XML = "out-if";
    public static final String AUTH_GROUP_XML = "auth-group";
    public static final String DEST_AUTH_GROUP_XML = "dest-auth-group";
    /**
     * The text of firewall and reject-action is mapped to and from the object's action values
     * through MappingUtils; reject-action is handled only for the local PolicyObj, not by the Fife
     * methods.
     */
    public static final String FIREWALL_XML = "firewall";
    public static final String REJECT_ACTION_XML = "reject-action";
    public static final String USER_FIREWALL_XML = "user-firewall";
    public static final String GW_TO_GW_XML = "gw-to-gw";
    public static final String IPSEC_DIRECTION_XML = "ipsec-direction";
    /**
     * Seven TOS element names. On read, any one of them causes a TOSMarkingObj to be created; on
     * write, all seven are emitted together whenever the policy holds such an object.
     */
    public static final String TOS_FLAG_XML = "tos-flag";
    public static final String TOS_VALUE_XML = "tos-value";
    public static final String REV_TOS_FLAG_XML = "rev-tos-flag";
    public static final String REV_TOS_VALUE_XML = "rev-tos-value";
    public static final String TOS_TYPE_XML = "tos-type";
    public static final String FORWARD_MASK_XML = "forward-mask";
    public static final String REVERSE_MASK_XML = "reverse-mask";

    public static final String IPSEC_XML = "ipsec";
    /**
     * In parsePolicy, qos goes through the same setter as traffic-mgmt, and xmlPolicy writes only
     * traffic-mgmt back, so a qos element comes out renamed; the Fife methods keep qos as a value
     * of its own.
     */
    public static final String QOS_XML = "qos";

    /**
     * traffic-mgmt is always written, even with empty text, while the forward and reverse variants
     * are written only when their text is non-empty.
     */
    public static final String TRAFFIC_MGMT_XML = "traffic-mgmt";
    public static final String FORWARD_TRAFFIC_MGMT_XML = "forward-traffic-mgmt";
    public static final String REVERSE_TRAFFIC_MGMT_XML = "reverse-traffic-mgmt";
    /**
     * When this child is present, the whole policy element is handed to QoSMarking to parse, and
     * writing the marking is delegated to the same class.
     */
    public static final String QOS_MARKING_XML = "qos-marking";
    public static final String NATLB_XML = "nat";
    public static final String SCHEDULE_XML = "schedule";
    public static final String ENABLE_XML = "enable";
    public static final String LOG_XML = "log";
    public static final String PROXY_XML = "proxy";
    /**
     * Read through MappingUtils.intValue with the element name passed along, and written back with
     * String.valueOf, so an unset timeout is written as whatever number the object holds.
     */
    public static final String IDLE_TIMEOUT_XML = "idle-timeout";
    public static final String IPS_MONITOR_ENABLED_XML = "ips-monitor-enabled";
    /**
     * Written only when the object's Boolean value is non-null, so a policy that was never given a
     * quota setting produces no such element.
     */
    public static final String QUOTA_ENABLED_XML = "quota-enabled";
    public static final String ALARM_XML = "alarm";
    public static final String SEND_TCP_RESET_XML = "send-tcp-reset";
    public static final String POLICY_ROUTING_XML = "policy-routing";
    public static final String TUNNEL_SWITCH_XML = "tunnel-switch";

    /**
     * connection-rate is parsed with Integer.parseInt directly rather than MappingUtils.intValue,
     * so empty or non-numeric text throws; the writer always emits it, and the alarm companion is
     * kept as plain text.
     */
    public static final String CONNECTION_RATE_XML = "connection-rate";
    public static final String CONNECTION_RATE_ALARM_XML = "connection-rate-alarm";

    // MSS Adjustment MSS
    public static final String MSS_ADJUSTMENT_XML = "mss-adjustment";
    /**
     * Children of the mss-adjustment element rather than of the policy itself; they are looked up
     * only after that parent is found.
     */
    public static final String MSS_ADJUSTMENT_TYPE_XML = "mss-adjustment-type";
    public static final String MSS_MAX_LIMIT_XML = "mss-maximum-limit";
    
    // 1-to-1 NAT
    public static final String GLOBAL_ONE_NAT_XML = "global-1to1-nat";
    // Dynamic destination NAT
    public static final String GLOBAL_DNAT_XML = "global-dnat";
    
    /**
     * app-action is written only when non-empty; app-action and the two sticky settings are
     * handled only by the local PolicyObj methods.
     */
    public static final String APP_ACTION_XML = "app-action";
    public static final String USING_GLOBAL_STICKY_SETTING_XML = "using-global-sticky-setting";
    public static final String POLICY_STICKY_TIMER_XML = "policy-sticky-timer";

    /**
     * Expects the document root. It returns null for any other element, an empty array when the
     * root has no policy-list, and otherwise one object per policy child that parses. If an
     * exception is thrown partway through the loop, the walk stops and the policies collected so
     * far are returned.
     */
    public static PolicyObj[] parsePolicies(Element configElement)
    {
        // Raw list of PolicyObj, converted to a typed array on return.
        ArrayList policies = new ArrayList();

        try {
            if (!configElement.isRootElement()) {
                logger.error("parsePolicies(), top node is not root node");
                return null;
            }
            // A missing policy-list is treated as having no policies, not as an error.
            if (configElement.getChild(POLICY_LIST_XML)==null) {
                return new PolicyObj[0];
            }
            // getChildren filters by name, so other children of policy-list are skipped without
            // any warning.
            List pList = configElement.getChild(POLICY_LIST_XML).getChildren(POLICY_XML);
            Iterator it = pList.iterator();
            int order = 0;
            while (it.hasNext()) {
                Element policyElement = (Element) it.next();
                PolicyObj dataObj = Policy.parsePolicy(policyElement);
                // A policy that parsePolicy rejects (wrong name, missing name, or a failure before
                // the object exists) is dropped and gets no order number.
                if (dataObj != null) {
                    // Order counts only the kept policies. With three policy children where the
                    // second lacks a name, the first gets order 0 and the third gets order 1.
                    dataObj.setOrder(order++);
                    policies.add(dataObj);
                }
            } 
        } catch (Throwable e) {
            // Any failure ends the loop early; the list built so far still becomes the result
            // below.
            e.printStackTrace();
        }

        // The zero-length array argument only fixes the element type of the returned array.
        return (PolicyObj[])policies.toArray(new PolicyObj[0]);
    }

    /*
    <?xml version="1.0" encoding="UTF-8"?>
    <policy>
        <name>p1</name>
        <description/>
        <property>2</property>
        <service>Any</service>
        <firewall>accept</firewall>
        <from-alias-list>
            <alias>alias1</alias>
        </from-alias-list>
        <to-alias-list>
            <alias>alias2</alias>
        </to-alias-list>
        <proxy/>
        <qos>p1-qos</qos>
        <nat>p1-nat</nat>
        <schedule>p1-schedule</schedule>
        <log>On</log>
        <enable>On</enable>
        <idle-timeout/>
        <user-firewall>Off</user-firewall>
        <ips-monitor-enabled>Off</ips-monitor-enabled> 
        <quota-enabled>Off</quota-enabled>
        <alarm/>
        <send-tcp-reset>Off</send-tcp-reset>
        <policy-routing/>
    </policy>
    */

    private static PolicyObj parsePolicy(Element policyElement)
    {
        // po stays null until name and property have been read, so an early failure such as
        // non-numeric property text returns null and the caller drops the policy. A failure after
        // construction returns the object with only the fields set before it.
        PolicyObj po = null;
        try {
            // Guards against being handed some other element; the caller already selects by this
            // name.
            if (!policyElement.getName().equals(POLICY_XML)) {
                logger.error("parsePolicy(), top root is not '"+POLICY_XML+"' node");
                return null;
            }

            String name = null;
            String descr = "";
            int property = 0;
            boolean isSystem = false;

            // A missing name element and one whose trimmed text is empty both reject the policy.
            Element tmpE = policyElement.getChild("name");
            if (tmpE != null)
                name = tmpE.getTextTrim();
            
            // no name
            if (name==null || name.equals("")) {
                logger.error("parsePolicy(), no name info");
                return null;
            }
            
            // descr
            tmpE = policyElement.getChild("description");
            if (tmpE != null)
                descr = tmpE.getTextTrim();
            
            // property
            tmpE = policyElement.getChild("property");
            // Integer.parseInt accepts only a plain decimal. Text such as "0x2" or empty text
            // throws, and because po is still null at this point, the caller gets null.
            if (tmpE != null)
                property = Integer.parseInt(tmpE.getTextTrim());
            
            // to judge whether it is system policy
            isSystem = ((property & 2) > 0 || 
                        (property & 4) > 0 || 
                        (property & 8) > 0 ||
                        (property & 0x80) > 0);
             
            // The system flag is set when any of bits 2, 4, 8 or 0x80 is set in property. A value
            // of 6 has bit 2 and qualifies; 1 or 16 does not. property itself is stored unchanged
            // alongside the flag.
            po = new PolicyObj(name, descr, isSystem);
            po.setProperty(property);

            
            // service
            tmpE = policyElement.getChild("service");
            if (tmpE != null)
                po.setService(tmpE.getTextTrim());
            
            // firewall
            tmpE = policyElement.getChild("firewall");
            if (tmpE != null)
                po.setFirewall(MappingUtils.toFirewallAction(tmpE.getTextTrim()));
            // reject-action is read independently of firewall, so either may appear without the
            // other.
            tmpE = policyElement.getChild("reject-action");
            if (tmpE != null)
                po.setFirewallRejectAction(MappingUtils.toFirewallRejectAction(tmpE.getTextTrim()));

            
            // src alias
            tmpE = null;
            // Only the first alias child counts; further alias children are ignored, and an empty
            // list leaves the source alias unset.
            Element fatherE = policyElement.getChild(SOURCE_ALIAS_LIST_XML);
            Iterator it;
            if (fatherE != null) {
                List aliasList = fatherE.getChildren("alias");
                if (aliasList != null) {
                    it = aliasList.iterator();
                    if (it.hasNext()) {
                        tmpE = (Element)it.next();
                        if (tmpE != null)
                            po.setSrcAlias(tmpE.getTextTrim());
                    }
                }
            }

            // dst alias
            tmpE = null;
            // Same first-child-only rule for the destination alias.
            fatherE = policyElement.getChild(DEST_ALIAS_LIST_XML);
            if (fatherE != null) {
                List aliasList = fatherE.getChildren("alias");
                if (aliasList != null) {
                    it = aliasList.iterator();
                    if (it.hasNext()) {
                        tmpE = (Element)it.next();
                        if (tmpE != null)
                            po.setDstAlias(tmpE.getTextTrim());
                    }
                }
            }

            // proxy
            tmpE = policyElement.getChild(PROXY_XML);
            if (tmpE != null)
                po.setProxy(tmpE.getTextTrim());
            
            // ipsec
            tmpE = policyElement.getChild(IPSEC_XML);
            // The ipsec, gw-to-gw and ipsec-direction values are read here for the local
            // PolicyObj, each only when its element is present.
            if (tmpE != null)
                po.setIpSecActionObjName(tmpE.getTextTrim());
            
            // gw-to-gw
            tmpE = policyElement.getChild(GW_TO_GW_XML);
            if (tmpE != null)
                po.setGwToGw(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            
            // ipsec-direction
            tmpE = policyElement.getChild(IPSEC_DIRECTION_XML);
            if (tmpE != null)
                po.setIpSecDirInbound(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));

            // nat lb
            tmpE = policyElement.getChild(NATLB_XML);
            if (tmpE != null)
                po.setNatLB(tmpE.getTextTrim());
            
            // qos, read as traffic management
            tmpE = policyElement.getChild(QOS_XML);
            // qos and traffic-mgmt share one setter, and traffic-mgmt is read second, so when both
            // are present traffic-mgmt wins: qos "a" followed by traffic-mgmt "b" leaves "b".
            if (tmpE != null)
                po.setTrafficMgmt(tmpE.getTextTrim());
            
            // traffic-mgmt
            tmpE = policyElement.getChild(TRAFFIC_MGMT_XML);
            if (tmpE != null)
                po.setTrafficMgmt(tmpE.getTextTrim());
            
            //Forwarding Traffic Mangment
            tmpE = policyElement.getChild(FORWARD_TRAFFIC_MGMT_XML);
            // The forward and reverse traffic management values are read independently of each
            // other and of traffic-mgmt above.
            if (tmpE != null)
                po.setForwardTrafficMgmt(tmpE.getTextTrim());
            
            
            //Reverse Traffic Mangment
            tmpE = policyElement.getChild(REVERSE_TRAFFIC_MGMT_XML);
            if (tmpE != null){
                po.setReverseTrafficMgmt(tmpE.getTextTrim());
            }
            
            // QoSMarking receives the whole policy element, not the qos-marking child, and is
            // called only when that child exists.
            if (policyElement.getChild(QOS_MARKING_XML) != null) {
                    po.setQoSMarkingObj(QoSMarking.parseQoSMarking(policyElement));
            }
        

            // schedule
            tmpE = policyElement.getChild(SCHEDULE_XML);
            if (tmpE != null)
                po.setSchedule(tmpE.getTextTrim());
            
            // connection-rate
            tmpE = policyElement.getChild(CONNECTION_RATE_XML);
            // Unlike the other numeric fields, this value uses Integer.parseInt, so "" or "10k"
            // throws and the policy is returned with only the fields set before this point.
            if (tmpE != null)
                po.setConnectionRate(Integer.parseInt(tmpE.getTextTrim()));
            
            // connection-rate-alarm
            tmpE = policyElement.getChild(CONNECTION_RATE_ALARM_XML);
            if (tmpE != null)
                po.setConnectionRateAlarm(tmpE.getTextTrim());

            // log
            tmpE = policyElement.getChild(LOG_XML);
            if (tmpE != null)
                po.setLogging(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));

            // enable
            tmpE = policyElement.getChild(ENABLE_XML);
            if (tmpE != null)
                po.setEnable(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));

            // idle timeout
            tmpE = policyElement.getChild(IDLE_TIMEOUT_XML);
            // MappingUtils.intValue is given the element name along with the text, as for every
            // other numeric field except connection-rate and property.
            if (tmpE != null)
                po.setIdleTimeout(MappingUtils.intValue(IDLE_TIMEOUT_XML, tmpE.getTextTrim()));

            // user firewall
            tmpE = policyElement.getChild(USER_FIREWALL_XML);
            if (tmpE != null)
                po.setUserFirewall(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            
            // ips monitor enabled
            tmpE = policyElement.getChild(IPS_MONITOR_ENABLED_XML);
            if (tmpE != null)
                po.setIpsMonitorEnabled(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            
            // quota enabled
            tmpE = policyElement.getChild(QUOTA_ENABLED_XML);
            if (tmpE != null)
                po.setQuotaEnabled(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            
            // alarm
            tmpE = policyElement.getChild(ALARM_XML);
            // The alarm is stored as the referenced object's name; xmlPolicy trims it again on
            // write.
            if (tmpE != null)
                po.setAlarmActionObjName(tmpE.getTextTrim());
            
            // send tcp reset
            tmpE = policyElement.getChild(SEND_TCP_RESET_XML);
            if (tmpE != null)
                po.setSendTcpReset(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            
            // policy routing
            tmpE = policyElement.getChild(POLICY_ROUTING_XML);
            if (tmpE != null)
                po.setPolicyRouting(tmpE.getTextTrim());
            
            // tunnel-switch
            tmpE = policyElement.getChild(TUNNEL_SWITCH_XML);
            if (tmpE != null)
                po.setTunnelSwitch(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            
            // tos marking
            TOSMarkingObj tos = null;
            
            // tos-type xml
            tmpE = policyElement.getChild(TOS_TYPE_XML);
            // tos is created by whichever of the seven TOS elements is found first, so a policy
            // with only rev-tos-value still gets an object. The checks run in the order type,
            // forward flag, forward mask, forward value, reverse flag, reverse mask, reverse
            // value.
            if (tmpE != null){
                if(tos == null) tos = new TOSMarkingObj();
                tos.setTOSType(MappingUtils.toTOSType(tmpE.getTextTrim()));
            }

            // TOS-Marking XML
            tmpE = policyElement.getChild(TOS_FLAG_XML);
            if (tmpE != null)
            {
                if(tos == null)tos = new TOSMarkingObj();
                tos.setFwdFlag(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            }
            
            // forward-mask xml
            tmpE = policyElement.getChild(FORWARD_MASK_XML);
            if (tmpE != null){
                if(tos == null)tos = new TOSMarkingObj();
                tos.setFwdMask(MappingUtils.intValue(FORWARD_MASK_XML, tmpE.getTextTrim()));  
            }
            
            // TOS-Value XML
            tmpE = policyElement.getChild(TOS_VALUE_XML);
            if (tmpE != null){
                if(tos == null)tos = new TOSMarkingObj();
                tos.setFwdValue(MappingUtils.intValue(TOS_VALUE_XML, tmpE.getTextTrim()));
            }
            // Reverse-TOS-Marking XML
            tmpE = policyElement.getChild(REV_TOS_FLAG_XML);
            if (tmpE != null){
                if(tos == null)tos = new TOSMarkingObj();
                tos.setRvsFlag(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            }
            // reverse-mask xml
            tmpE = policyElement.getChild(REVERSE_MASK_XML);
            if (tmpE != null){
                if(tos == null)tos = new TOSMarkingObj();
                tos.setRvsMask(MappingUtils.intValue(REVERSE_MASK_XML, tmpE.getTextTrim()));
            }
            // Reverse-TOS-Value XML
            tmpE = policyElement.getChild(REV_TOS_VALUE_XML);
            if (tmpE != null){
                if(tos == null)tos = new TOSMarkingObj();
                tos.setRvsValue(MappingUtils.intValue(REV_TOS_VALUE_XML, tmpE.getTextTrim()));
            }
            
            // Attached only when at least one TOS element appeared; otherwise the policy's TOS
            // value is left untouched.
            if(tos != null){
                po.setTosMarking(tos);
            }
            // MSS Adjustment
            tmpE = policyElement.getChild(MSS_ADJUSTMENT_XML);
            // The MSS object is attached before its children are read, so an empty mss-adjustment
            // element still yields an object. If reading a child throws, the object stays attached
            // with whatever was set before the failure.
            if (tmpE != null)
            {
                MssAdjustmentObj mssAdjustmentObj;
                mssAdjustmentObj = new MssAdjustmentObj();
                po.setMssAdjustment(mssAdjustmentObj);
                // fatherE is reused here as the holder of each nested child, not as a list
                // container.
                fatherE = tmpE.getChild(MSS_ADJUSTMENT_TYPE_XML);
                if (fatherE != null)
                    mssAdjustmentObj.setAdjustmentType(MappingUtils.toMssAdjustmnetType(fatherE.getTextTrim()));
                fatherE = tmpE.getChild(MSS_MAX_LIMIT_XML);
                if (fatherE != null)
                    mssAdjustmentObj.setMaxLimit(MappingUtils.intValue(MSS_MAX_LIMIT_XML, fatherE.getTextTrim()));
            }
            
            // ICMP
            tmpE = policyElement.getChild("icmp-error-handling");
            // Same pattern as MSS: the presence of icmp-error-handling alone attaches an object,
            // and each of its seven children is optional.
            if (tmpE != null)
            {
                // add icmp error handling object
                ICMPErrorHandlingObj icmp = new ICMPErrorHandlingObj();
                po.setIcmp(icmp);
                // all icmp errors
                fatherE = tmpE.getChild("all-icmp-errors");
                if (fatherE != null)
                    icmp.setAllowAllICMPErrors(MappingUtils.toOnOffFlag(fatherE.getTextTrim()));
                // pmtu discovery
                fatherE = tmpE.getChild("pmtu-discovery");
                // The pmtu-discovery element sets the fragmentation-required flag, and xmlPolicy
                // writes that flag back under the same name.
                if (fatherE != null)
                    icmp.setFragmentationReq(MappingUtils.toOnOffFlag(fatherE.getTextTrim()));
                // host unreachable
                fatherE = tmpE.getChild("host-unreachable");
                if (fatherE != null)
                    icmp.setHostUnreachable(MappingUtils.toOnOffFlag(fatherE.getTextTrim()));
                // network unreachable
                fatherE = tmpE.getChild("network-unreachable");
                if (fatherE != null)
                    icmp.setNetworkUnreachable(MappingUtils.toOnOffFlag(fatherE.getTextTrim()));
                // port unreachable
                fatherE = tmpE.getChild("port-unreachable");
                if (fatherE != null)
                    icmp.setPortUnreachable(MappingUtils.toOnOffFlag(fatherE.getTextTrim()));
                // time exceeded
                fatherE = tmpE.getChild("time-exceeded");
                if (fatherE != null)
                    icmp.setTimeExceeded(MappingUtils.toOnOffFlag(fatherE.getTextTrim()));
                // protocol unreachable
                fatherE = tmpE.getChild("protocol-unreachable");
                if (fatherE != null)
                    icmp.setProtocolUnreachable(MappingUtils.toOnOffFlag(fatherE.getTextTrim()));
            }
            
            // using global sticky setting
            tmpE = policyElement.getChild(USING_GLOBAL_STICKY_SETTING_XML);
            // The sticky settings are read for the local PolicyObj only; parseFifePolicy does not
            // read them.
            if (tmpE != null)
                po.setUseGlobalStickyConnSettings(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            
            // sticky timer
            tmpE = policyElement.getChild(POLICY_STICKY_TIMER_XML);
            if (tmpE != null)
                po.setPolicyStickyTimer(MappingUtils.intValue(POLICY_STICKY_TIMER_XML, tmpE.getTextTrim()));
            
            // global-1to1-nat
            tmpE = policyElement.getChild(GLOBAL_ONE_NAT_XML);
            // The two global NAT flags are on/off text mapped through MappingUtils.toOnOffFlag.
            if (tmpE != null)
                po.setGlobalOneNat(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            
            // global-dnat
            tmpE = policyElement.getChild(GLOBAL_DNAT_XML);
            if (tmpE != null)
                po.setGlobalDnat(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            
            // App action
            tmpE = policyElement.getChild(APP_ACTION_XML);
            if (tmpE != null)
                po.setAppAction(tmpE.getTextTrim());
        } 
        catch (Throwable e) {
            // The exception goes to both standard error and the logger; the partly built po, or
            // null, is returned as it stands.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return po;
    }
    
    /**
     * Parses a policy for the other package's PolicyObj with the same name, property and
     * system-bit rules as parsePolicy. Addresses, interfaces and auth groups come from plain
     * source, destination, in-if, out-if, auth-group and dest-auth-group elements, and qos is kept
     * as its own value. reject-action, traffic management, QoS marking, connection rate, quota,
     * sticky settings and app-action are not read.
     */
    private static com.oblato.version.pandora.vpm.data.PolicyObj parseFifePolicy(Element policyElement)
    {
        // As in parsePolicy, po stays null until the name and property checks pass, so an early
        // failure yields null and a later one yields a partly filled object.
        com.oblato.version.pandora.vpm.data.PolicyObj po = null;
        try {
            if (!policyElement.getName().equals(POLICY_XML)) {
                logger.error("parsePolicy(), top root is not '"+POLICY_XML+"' node");
                return null; 
            }

            String name = null;
            String descr = "";
            int property = 0;
            boolean isSystem = false;

            Element tmpE = policyElement.getChild("name");
            if (tmpE != null)
                name = tmpE.getTextTrim();
            
            // no name
            if (name==null || name.equals("")) {
                logger.error("parsePolicy(), no name info");
                return null;
            }
            
            // descr
            tmpE = policyElement.getChild("description");
            if (tmpE != null)
                descr = tmpE.getTextTrim();
            
            // property
            tmpE = policyElement.getChild("property");
            // The same strict Integer.parseInt is used here, so bad property text returns null
            // before any object exists.
            if (tmpE != null)
                property = Integer.parseInt(tmpE.getTextTrim());
            
            // to judge whether it is system policy
            isSystem = ((property & 2) > 0 || 
                        (property & 4) > 0 || 
                        (property & 8) > 0 ||
                        (property & 0x80) > 0);
             
            // Same system test as parsePolicy: any of bits 2, 4, 8 or 0x80; for example, 0x84
            // qualifies through both 4 and 0x80.
            po = new com.oblato.version.pandora.vpm.data.PolicyObj(name, descr, isSystem);
            po.setProperty(property);

            // service
            tmpE = policyElement.getChild("service");
            if (tmpE != null)
                po.setService(tmpE.getTextTrim());
            
            // firewall
            tmpE = policyElement.getChild("firewall");
            if (tmpE != null)
                po.setFirewall(MappingUtils.toFirewallAction(tmpE.getTextTrim()));

            // src
            tmpE = policyElement.getChild(SOURCE_XML);
            // Source and destination are single text values here, not alias lists, so the whole
            // trimmed text is kept as one value.
            if (tmpE != null)
                po.setSrc(tmpE.getTextTrim());

            // dst
            tmpE = policyElement.getChild(DESTINATION_XML);
            if (tmpE != null)
                po.setDest(tmpE.getTextTrim());
            
            // src in if
            tmpE = policyElement.getChild(IN_IF_XML);
            if (tmpE != null)
                po.setSrcInterface(tmpE.getTextTrim());
            
            // dst out if
            tmpE = policyElement.getChild(OUT_IF_XML);
            if (tmpE != null)
                po.setDstInterface(tmpE.getTextTrim());
            
            // src auth grp
            tmpE = policyElement.getChild(AUTH_GROUP_XML);
            // Auth groups are read as they stand. xmlFifePolicy writes "any" as empty text, so
            // such a group reads back as an empty string.
            if (tmpE != null)
                po.setSrcAuthGroup(tmpE.getTextTrim());
            
            // dst auth grp
            tmpE = policyElement.getChild(DEST_AUTH_GROUP_XML);
            if (tmpE != null)
                po.setDstAuthGroup(tmpE.getTextTrim());
            
            // proxy
            tmpE = policyElement.getChild(PROXY_XML);
            if (tmpE != null)
                po.setProxy(tmpE.getTextTrim());
            
            // ipsec
            tmpE = policyElement.getChild(IPSEC_XML);
            if (tmpE != null)
                po.setIpSecActionObjName(tmpE.getTextTrim());
            
            // gw-to-gw
            tmpE = policyElement.getChild(GW_TO_GW_XML);
            if (tmpE != null)
                po.setGwToGw(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            
            // ipsec-direction
            tmpE = policyElement.getChild(IPSEC_DIRECTION_XML);
            if (tmpE != null)
                po.setIpSecDirInbound(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));

            // nat lb
            tmpE = policyElement.getChild(NATLB_XML);
            if (tmpE != null)
                po.setNatLB(tmpE.getTextTrim());
            
            // qos
            tmpE = policyElement.getChild(QOS_XML);
            // In this variant qos has its own setter instead of feeding traffic management.
            if (tmpE != null)
                po.setQos(tmpE.getTextTrim());

            // schedule
            tmpE = policyElement.getChild(SCHEDULE_XML);
            if (tmpE != null)
                po.setSchedule(tmpE.getTextTrim());
            
            // log
            tmpE = policyElement.getChild(LOG_XML);
            if (tmpE != null)
                po.setLogging(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));

            // enable
            tmpE = policyElement.getChild(ENABLE_XML);
            if (tmpE != null)
                po.setEnable(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));

            // idle timeout
            tmpE = policyElement.getChild(IDLE_TIMEOUT_XML);
            if (tmpE != null)
                po.setIdleTimeout(MappingUtils.intValue(IDLE_TIMEOUT_XML, tmpE.getTextTrim()));

            // user firewall
            tmpE = policyElement.getChild(USER_FIREWALL_XML);
            if (tmpE != null)
                po.setUserFirewall(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            
            // ips monitor enabled
            tmpE = policyElement.getChild(IPS_MONITOR_ENABLED_XML);
            if (tmpE != null)
                po.setIpsMonitorEnabled(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            
            // alarm
            tmpE = policyElement.getChild(ALARM_XML);
            if (tmpE != null)
                po.setAlarmActionObjName(tmpE.getTextTrim());
            
            // send tcp reset
            tmpE = policyElement.getChild(SEND_TCP_RESET_XML);
            if (tmpE != null)
                po.setSendTcpReset(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            
            // policy routing
            tmpE = policyElement.getChild(POLICY_ROUTING_XML);
            if (tmpE != null)
                po.setPolicyRouting(tmpE.getTextTrim());
            
            // tunnel-switch XML
            tmpE = policyElement.getChild(TUNNEL_SWITCH_XML);
            if (tmpE != null)
                po.setTunnelSwitch(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            
            // tos marking
            TOSMarkingObj tos = null;
            
            // tos-type xml
            tmpE = policyElement.getChild(TOS_TYPE_XML);
            // Same lazy TOS creation and read order as in parsePolicy.
            if (tmpE != null){
                if(tos == null) tos = new TOSMarkingObj();
                tos.setTOSType(MappingUtils.toTOSType(tmpE.getTextTrim()));
            }

            // TOS-Marking XML
            tmpE = policyElement.getChild(TOS_FLAG_XML);
            if (tmpE != null)
            {
                if(tos == null)tos = new TOSMarkingObj();
                tos.setFwdFlag(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            }
            
            // forward-mask xml
            tmpE = policyElement.getChild(FORWARD_MASK_XML);
            if (tmpE != null){
                if(tos == null)tos = new TOSMarkingObj();
                tos.setFwdMask(MappingUtils.intValue(FORWARD_MASK_XML, tmpE.getTextTrim()));  
            }
            
            // TOS-Value XML
            tmpE = policyElement.getChild(TOS_VALUE_XML);
            if (tmpE != null){
                if(tos == null)tos = new TOSMarkingObj();
                tos.setFwdValue(MappingUtils.intValue(TOS_VALUE_XML, tmpE.getTextTrim()));
            }
            // Reverse-TOS-Marking XML
            tmpE = policyElement.getChild(REV_TOS_FLAG_XML);
            if (tmpE != null){
                if(tos == null)tos = new TOSMarkingObj();
                tos.setRvsFlag(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            }
            // reverse-mask xml
            tmpE = policyElement.getChild(REVERSE_MASK_XML);
            if (tmpE != null){
                if(tos == null)tos = new TOSMarkingObj();
                tos.setRvsMask(MappingUtils.intValue(REVERSE_MASK_XML, tmpE.getTextTrim()));
            }
            // Reverse-TOS-Value XML
            tmpE = policyElement.getChild(REV_TOS_VALUE_XML);
            if (tmpE != null){
                if(tos == null)tos = new TOSMarkingObj();
                tos.setRvsValue(MappingUtils.intValue(REV_TOS_VALUE_XML, tmpE.getTextTrim()));
            }
            
            if(tos != null){
                po.setTosMarking(tos);
            }
            // Declared here because this variant has no alias section to introduce it earlier; it
            // then holds each nested MSS and ICMP child.
            Element fatherE;
            // MSS Adjustment
            tmpE = policyElement.getChild(MSS_ADJUSTMENT_XML);
            // Same attach-before-children rule as in parsePolicy, so an empty mss-adjustment
            // element still gives an object.
            if (tmpE != null)
            {
                MssAdjustmentObj mssAdjustmentObj;
                mssAdjustmentObj = new MssAdjustmentObj();
                po.setMssAdjustment(mssAdjustmentObj);
                fatherE = tmpE.getChild(MSS_ADJUSTMENT_TYPE_XML);
                if (fatherE != null)
                    mssAdjustmentObj.setAdjustmentType(MappingUtils.toMssAdjustmnetType(fatherE.getTextTrim()));
                fatherE = tmpE.getChild(MSS_MAX_LIMIT_XML);
                if (fatherE != null)
                    mssAdjustmentObj.setMaxLimit(MappingUtils.intValue(MSS_MAX_LIMIT_XML, fatherE.getTextTrim()));
            }
            
            // ICMP
            tmpE = policyElement.getChild("icmp-error-handling");
            // Same seven optional ICMP children as in parsePolicy, with pmtu-discovery again
            // setting the fragmentation-required flag.
            if (tmpE != null)
            {
                // add icmp error handling object
                ICMPErrorHandlingObj icmp = new ICMPErrorHandlingObj();
                po.setIcmp(icmp);
                // all icmp errors
                fatherE = tmpE.getChild("all-icmp-errors");
                if (fatherE != null)
                    icmp.setAllowAllICMPErrors(MappingUtils.toOnOffFlag(fatherE.getTextTrim()));
                // pmtu discovery
                fatherE = tmpE.getChild("pmtu-discovery");
                if (fatherE != null)
                    icmp.setFragmentationReq(MappingUtils.toOnOffFlag(fatherE.getTextTrim()));
                // host unreachable
                fatherE = tmpE.getChild("host-unreachable");
                if (fatherE != null)
                    icmp.setHostUnreachable(MappingUtils.toOnOffFlag(fatherE.getTextTrim()));
                // network unreachable
                fatherE = tmpE.getChild("network-unreachable");
                if (fatherE != null)
                    icmp.setNetworkUnreachable(MappingUtils.toOnOffFlag(fatherE.getTextTrim()));
                // port unreachable
                fatherE = tmpE.getChild("port-unreachable");
                if (fatherE != null)
                    icmp.setPortUnreachable(MappingUtils.toOnOffFlag(fatherE.getTextTrim()));
                // time exceeded
                fatherE = tmpE.getChild("time-exceeded");
                if (fatherE != null)
                    icmp.setTimeExceeded(MappingUtils.toOnOffFlag(fatherE.getTextTrim()));
                // protocol unreachable
                fatherE = tmpE.getChild("protocol-unreachable");
                if (fatherE != null)
                    icmp.setProtocolUnreachable(MappingUtils.toOnOffFlag(fatherE.getTextTrim()));
            }
            
            // global-1to1-nat
            tmpE = policyElement.getChild(GLOBAL_ONE_NAT_XML);
            if (tmpE != null)
                po.setGlobalOneNat(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
            
            // global-dnat
            tmpE = policyElement.getChild(GLOBAL_DNAT_XML);
            if (tmpE != null)
                po.setGlobalDnat(MappingUtils.toOnOffFlag(tmpE.getTextTrim()));
        } 
        catch (Throwable e) {
            // The exception is printed and logged; the partly built object, or null, is returned.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return po;
    }
      
    //-------------- generate xml
    public static void xmlPolicies(Element parentE, PolicyObj[] pos)
    {
        try {
            // Writing is allowed only under the document root; any other element gets a warning
            // and nothing is added.
            if (!parentE.isRootElement()) {
                logger.warn("xmlPolicies(), top node is not root node");
                return;
            }
            //policy-list
            Element tmpE = parentE.getChild(POLICY_LIST_XML);
            // An existing policy-list is reused, and new policy elements are appended after its
            // current children, so calling this twice on one document repeats every policy.
            if (tmpE == null) {
                tmpE = new Element(POLICY_LIST_XML);
                parentE.addContent(tmpE);
            }
            
            // Array order becomes document order. The order field itself is not written;
            // parsePolicies rebuilds it from this position. A null pos throws at pos.length and is
            // caught below, while a null entry is skipped by xmlPolicy.
            for (int i=0;i<pos.length;i++) {
                Policy.xmlPolicy(tmpE, pos[i]);
            }

        } catch (Throwable e) {
            // A failure on one policy is caught inside xmlPolicy, so this catch sees only failures
            // outside it, such as a null array.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Appends one policy element for po under father. Most fields are written unconditionally, as
     * empty text or a number when unset. The optional parts are written only when present: forward
     * and reverse traffic management when non-empty, quota when its Boolean is non-null, TOS, MSS
     * and ICMP when their objects exist, and app-action when non-empty.
     */
    private static void xmlPolicy(Element father, PolicyObj po)
    {
        try {
            // A null policy is skipped silently, so a gap in the array leaves no trace in the
            // output.
            if (po == null)
                return;

            Element policyE = new Element(POLICY_XML);
            // The element is attached before its children are filled, so an exception partway
            // through leaves a partial policy element in the tree, holding the children written so
            // far.
            father.addContent(policyE);

            //name
            Element el = new Element("name");
            policyE.addContent(el.setText(po.getName()));

            //description
            policyE.addContent((new Element("description")).setText(po.getDescr()));
            
            //property
            policyE.addContent((new Element("property")).setText(String.valueOf(po.getProperty())));

            //service
            policyE.addContent((new Element("service")).setText(po.getService()));

            //firewall
            el = new Element(FIREWALL_XML);
            // reject-action is always written next to firewall, whatever action the policy holds.
            policyE.addContent(el.setText(MappingUtils.fromFirewallAction(po.getFirewall())));
            el = new Element(REJECT_ACTION_XML);
            policyE.addContent(el.setText(MappingUtils.fromFirewallRejectAction(po.getFirewallRejectAction())));

            // src alias list
            String aliasValue = "";
            // The container is added even when the alias is null or empty, giving an empty
            // from-alias-list that parsePolicy reads as no alias.
            Element fatherE = new Element(Policy.SOURCE_ALIAS_LIST_XML);
            policyE.addContent(fatherE);
            aliasValue = po.getSrcAlias();
            if (aliasValue != null && !aliasValue.equals("")) {
                el = new Element("alias");
                fatherE.addContent(el.setText(po.getSrcAlias()));
            }
            //dst alias list
            fatherE = new Element(Policy.DEST_ALIAS_LIST_XML);
            policyE.addContent(fatherE);
            aliasValue = po.getDstAlias();
            if (aliasValue != null && !aliasValue.equals("")) {
                el = new Element("alias");
                fatherE.addContent(el.setText(po.getDstAlias()));
            }

            // proxy
            policyE.addContent((new Element(Policy.PROXY_XML)).setText(MappingUtils.strValue(po.getProxy())));
            
            // traffic-mgmt
            policyE.addContent((new Element(Policy.TRAFFIC_MGMT_XML)).setText(MappingUtils.strValue(po.getTrafficMgmt())));

            // These two elements appear only with non-empty text, so an empty forward or reverse
            // value comes back from parsing as unset rather than as "".
            if(po.getForwardTrafficMgmt() != null && po.getForwardTrafficMgmt().length() > 0){
                policyE.addContent((new Element(Policy.FORWARD_TRAFFIC_MGMT_XML)).setText(MappingUtils.strValue(po.getForwardTrafficMgmt())));
            }
            if(po.getReverseTrafficMgmt() != null && po.getReverseTrafficMgmt().length() > 0){
                policyE.addContent((new Element(Policy.REVERSE_TRAFFIC_MGMT_XML)).setText(MappingUtils.strValue(po.getReverseTrafficMgmt())));
            }

            // Delegated without a null check here, unlike the TOS, MSS and ICMP blocks below,
            // which are guarded in this method.
            QoSMarking.xmlQoSMarking(policyE, po.getQoSMarkingObj());
            
            // nat/lb
            policyE.addContent((new Element(Policy.NATLB_XML)).setText(MappingUtils.strValue(po.getNatLB())));
            
            // schedule
            policyE.addContent((new Element(Policy.SCHEDULE_XML)).setText(MappingUtils.strValue(po.getSchedule())));

            // connection-rate
            Element con_rate_E = new Element(Policy.CONNECTION_RATE_XML);
            // Always written as a decimal number, which parsePolicy's Integer.parseInt can read
            // back.
            con_rate_E.setText(String.valueOf(po.getConnectionRate()));
            policyE.addContent(con_rate_E);
            
            // connection-rate-alarm
            con_rate_E = new Element(Policy.CONNECTION_RATE_ALARM_XML);
            // strValue is applied to the alarm reference before it becomes element text.
            con_rate_E.setText(MappingUtils.strValue(po.getConnectionRateAlarm()));
            policyE.addContent(con_rate_E);
            
            // log
            policyE.addContent((new Element(Policy.LOG_XML)).setText(MappingUtils.fromOnOffFlag(po.getLogging())));    
            // enable
            policyE.addContent((new Element(Policy.ENABLE_XML)).setText(MappingUtils.fromOnOffFlag(po.getEnable())));
            // idle timeout 
            policyE.addContent((new Element(Policy.IDLE_TIMEOUT_XML)).setText(String.valueOf(po.getIdleTimeout())));
            // user-firewall
            policyE.addContent((new Element(Policy.USER_FIREWALL_XML)).setText(MappingUtils.fromOnOffFlag(po.getUserFirewall())));
            // ips-monitor-enabled
            policyE.addContent((new Element(Policy.IPS_MONITOR_ENABLED_XML)).setText(MappingUtils.fromOnOffFlag(po.isIpsMonitorEnabled())));
            // quota-enabled
            if(po.isQuotaEnabled() != null)
                policyE.addContent((new Element(Policy.QUOTA_ENABLED_XML)).setText(MappingUtils.fromOnOffFlag(po.isQuotaEnabled().booleanValue())));
            // alarm
            String alarmName = po.getAlarmActionObjName();
            // A null alarm name becomes an empty element; otherwise surrounding whitespace is
            // trimmed before writing, matching the trimmed text parsePolicy reads.
            if(alarmName == null)
                alarmName = "";
            else
                alarmName = alarmName.trim();
            policyE.addContent((new Element(Policy.ALARM_XML)).setText(alarmName));

            // send tcp reset
            policyE.addContent((new Element(Policy.SEND_TCP_RESET_XML)).setText(MappingUtils.fromOnOffFlag(po.getSendTcpReset())));
            
            // policy routing
            String polRoute = po.getPolicyRouting();
            // Same null-to-empty and trim handling for the policy-routing reference.
            if(polRoute == null)
                polRoute = "";
            else
                polRoute = polRoute.trim();
            policyE.addContent((new Element(Policy.POLICY_ROUTING_XML)).setText(polRoute));
            // tunnel-switch
            policyE.addContent((new Element(Policy.TUNNEL_SWITCH_XML)).setText(MappingUtils.fromOnOffFlag(po.getTunnelSwitch())));
            
            //   TOS-Marking XML --------------------------------------------
            TOSMarkingObj tosObj = po.getTosMarking();
            // All seven TOS elements are written together, in an order different from the read
            // order; parsePolicy finds them by name, so the order does not matter when they are
            // read back.
            if(tosObj != null){
	            // tos-flag
	            policyE.addContent((new Element(Policy.TOS_FLAG_XML)).setText(MappingUtils.fromOnOffFlag(tosObj.getFwdFlag())));
	            // tos-value
	            policyE.addContent((new Element(Policy.TOS_VALUE_XML)).setText(String.valueOf(tosObj.getFwdValue())));
	            
	            // Reverse-TOS-Marking XML ------------------------------------
	            policyE.addContent((new Element(Policy.REV_TOS_FLAG_XML)).setText(MappingUtils.fromOnOffFlag(tosObj.getRvsFlag())));
	            // Reverse tos-value
	            policyE.addContent((new Element(Policy.REV_TOS_VALUE_XML)).setText(String.valueOf(tosObj.getRvsValue())));
	            
	            // tos-type xml
	            policyE.addContent((new Element(Policy.TOS_TYPE_XML)).setText(MappingUtils.fromTOSType(tosObj.getTOSType())));
	            
	            //forward-mask xml
	            policyE.addContent((new Element(Policy.FORWARD_MASK_XML)).setText(String.valueOf(tosObj.getFwdMask())));
	            
	            // reverse-mask xml
	            policyE.addContent((new Element(Policy.REVERSE_MASK_XML)).setText(String.valueOf(tosObj.getRvsMask())));
	        }	
            
            //MSS Adjustment XML -----------------------------------------
            MssAdjustmentObj adjMssObj = po.getMssAdjustment();
            // The MSS values are nested under their own mss-adjustment element, which is the
            // structure parsePolicy expects.
            if(adjMssObj != null){
                Element mssAdjustE = new Element(Policy.MSS_ADJUSTMENT_XML);
                policyE.addContent(mssAdjustE);
                //    mss-adjustment-type
                el = new Element(Policy.MSS_ADJUSTMENT_TYPE_XML);
                mssAdjustE.addContent(el.setText(MappingUtils.fromMssAdjustmentType(adjMssObj.getAdjustmentType())));
                //   mss-maximum-limit
                el = new Element(Policy.MSS_MAX_LIMIT_XML);
                mssAdjustE.addContent(el.setText(String.valueOf(adjMssObj.getMaxLimit())));
            }
            
            // icmp error handling
            ICMPErrorHandlingObj icmpObj = po.getIcmp();
            // All seven ICMP children are written whenever the object exists, so after a round
            // trip any child missing from the original input is present with the object's value.
            if(icmpObj != null){
                Element icmpE = new Element("icmp-error-handling");
                policyE.addContent(icmpE);
                // all-icmp-errors
                el = new Element("all-icmp-errors");
                icmpE.addContent(el.setText(MappingUtils.fromOnOffFlag(icmpObj.getAllowAllICMPErrors())));
                // pmtu-discovery
                el = new Element("pmtu-discovery");
                // The fragmentation-required flag goes out under the pmtu-discovery name, the same
                // name parsePolicy maps it from.
                icmpE.addContent(el.setText(MappingUtils.fromOnOffFlag(icmpObj.getFragmentationReq())));
                // host-unreachable
                el = new Element("host-unreachable");
                icmpE.addContent(el.setText(MappingUtils.fromOnOffFlag(icmpObj.getHostUnreachable())));
                // network-unreachable
                el = new Element("network-unreachable");
                icmpE.addContent(el.setText(MappingUtils.fromOnOffFlag(icmpObj.getNetworkUnreachable())));
                // port-unreachable
                el = new Element("port-unreachable");
                icmpE.addContent(el.setText(MappingUtils.fromOnOffFlag(icmpObj.getPortUnreachable())));
                // time-exceeded
                el = new Element("time-exceeded");
                icmpE.addContent(el.setText(MappingUtils.fromOnOffFlag(icmpObj.getTimeExceeded())));
                // protocol-unreachable
                el = new Element("protocol-unreachable");
                icmpE.addContent(el.setText(MappingUtils.fromOnOffFlag(icmpObj.getProtocolUnreachable())));
            }
            
            // using global sticky setting
            el = new Element(Policy.USING_GLOBAL_STICKY_SETTING_XML);
            // The sticky setting and its timer are always written, unlike app-action below, which
            // is written only when non-empty.
            policyE.addContent(el.setText(MappingUtils.fromOnOffFlag(po.getUseGlobalStickyConnSettings())));
            // policy sticky timer
            el = new Element(Policy.POLICY_STICKY_TIMER_XML);
            policyE.addContent(el.setText(String.valueOf(po.getPolicyStickyTimer())));
            
            // 1to1 nat
            el = new Element(Policy.GLOBAL_ONE_NAT_XML);
            // The two NAT flags are always written as on/off text through
            // MappingUtils.fromOnOffFlag.
            policyE.addContent(el.setText(MappingUtils.fromOnOffFlag(po.getGlobalOneNat())));
            
            // dnat
            el = new Element(Policy.GLOBAL_DNAT_XML);
            policyE.addContent(el.setText(MappingUtils.fromOnOffFlag(po.getGlobalDnat())));
            
            // app action
            if(po.getAppAction()!=null && !po.getAppAction().equals(""))
                policyE.addContent((new Element(Policy.APP_ACTION_XML)).setText(po.getAppAction()));
        } catch (Throwable e) {
            // The stack trace is printed and the exception logged; other policies in the caller's
            // loop are still written.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }
    
    /**
     * Writes a policy for the other package's PolicyObj in the same element layout as xmlPolicy.
     * It uses plain source, destination, interface and auth-group elements instead of alias lists,
     * keeps ipsec, gw-to-gw, ipsec-direction and qos as separate elements, and leaves out
     * reject-action, traffic management, QoS marking, connection rate, quota, sticky settings and
     * app-action.
     */
    private static void xmlFifePolicy(Element father, com.oblato.version.pandora.vpm.data.PolicyObj po)
    {
        try {
            // As in xmlPolicy, a null policy adds nothing.
            if (po == null)
                return;

            Element policyE = new Element(POLICY_XML);
            // Attached before its children, so a failure partway through leaves a partial element
            // in the tree.
            father.addContent(policyE);

            //name
            Element el = new Element("name");
            policyE.addContent(el.setText(po.getName()));

            //description
            policyE.addContent((new Element("description")).setText(po.getDescr()));
            
            //property
            policyE.addContent((new Element("property")).setText(String.valueOf(po.getProperty())));

            //service
            policyE.addContent((new Element("service")).setText(po.getService()));

            //firewall
            el = new Element(FIREWALL_XML);
            policyE.addContent(el.setText(MappingUtils.fromFirewallAction(po.getFirewall())));

            // src
            el = new Element(SOURCE_XML);
            // Source, destination and interfaces are written as the object returns them, with no
            // empty-text substitution.
            policyE.addContent(el.setText(po.getSrc()));
            // dst
            el = new Element(DESTINATION_XML);
            policyE.addContent(el.setText(po.getDest()));

            // inIf
            el = new Element(IN_IF_XML);
            policyE.addContent(el.setText(po.getSrcInterface()));
            // outIf
            el = new Element(OUT_IF_XML);
            policyE.addContent(el.setText(po.getDstInterface()));
            
            //srcAuthGroup
            String authGroup = MappingUtils.strValue(po.getSrcAuthGroup());
            // The result of strValue is still checked for null here. An auth group of "any" in any
            // letter case, such as "ANY", is written as empty text, so parseFifePolicy later reads
            // back an empty string.
            if( authGroup==null )
                authGroup = "";
            if( authGroup.equalsIgnoreCase("any") )
                authGroup = "";
            el = new Element(AUTH_GROUP_XML);
            policyE.addContent(el.setText(authGroup));
            
            // dstAuthGroup
            String dst_authGroup = MappingUtils.strValue(po.getDstAuthGroup());
            // Same null and "any" handling for the destination auth group.
            if( dst_authGroup==null )
                dst_authGroup = "";
            if( dst_authGroup.equalsIgnoreCase("any") )
                dst_authGroup = "";
            el = new Element(DEST_AUTH_GROUP_XML);
            policyE.addContent(el.setText(dst_authGroup));
            
            // proxy
            policyE.addContent((new Element(Policy.PROXY_XML)).setText(MappingUtils.strValue(po.getProxy())));
            
            // ipsec 
            policyE.addContent((new Element(Policy.IPSEC_XML)).setText(MappingUtils.strValue(po.getIpSecActionObjName())));
            
            // gw-to-gw
            el = new Element(GW_TO_GW_XML);
            // The gw-to-gw and ipsec-direction flags are written as on/off text, matching what
            // parseFifePolicy reads through toOnOffFlag.
            policyE.addContent(el.setText(MappingUtils.fromOnOffFlag(po.getGwToGw())));
            
            // ipsec-direction
            el = new Element(IPSEC_DIRECTION_XML);
            policyE.addContent(el.setText(MappingUtils.fromOnOffFlag(po.getIpSecDirInbound())));
            
            // nat/lb
            policyE.addContent((new Element(Policy.NATLB_XML)).setText(MappingUtils.strValue(po.getNatLB())));

            // qos
            policyE.addContent((new Element(Policy.QOS_XML)).setText(MappingUtils.strValue(po.getQos())));
            
            // schedule
            policyE.addContent((new Element(Policy.SCHEDULE_XML)).setText(MappingUtils.strValue(po.getSchedule())));
            
            // log
            policyE.addContent((new Element(Policy.LOG_XML)).setText(MappingUtils.fromOnOffFlag(po.getLogging())));

            // enable
            policyE.addContent((new Element(Policy.ENABLE_XML)).setText(MappingUtils.fromOnOffFlag(po.getEnable())));

            // idle timeout
            policyE.addContent((new Element(Policy.IDLE_TIMEOUT_XML)).setText(String.valueOf(po.getIdleTimeout())));

            // user-firewall
            policyE.addContent((new Element(Policy.USER_FIREWALL_XML)).setText(MappingUtils.fromOnOffFlag(po.getUserFirewall())));
            
            // ips-monitor-enabled
            policyE.addContent((new Element(Policy.IPS_MONITOR_ENABLED_XML)).setText(MappingUtils.fromOnOffFlag(po.isIpsMonitorEnabled())));
            
            // alarm
            String alarmName = po.getAlarmActionObjName();
            // As in xmlPolicy, a null alarm name becomes empty text and any other name is trimmed.
            if(alarmName == null)
                alarmName = "";
            else
                alarmName = alarmName.trim();
            policyE.addContent((new Element(Policy.ALARM_XML)).setText(alarmName));

            // send tcp reset
            policyE.addContent((new Element(Policy.SEND_TCP_RESET_XML)).setText(MappingUtils.fromOnOffFlag(po.getSendTcpReset())));
            
            // policy routing
            String polRoute = po.getPolicyRouting();
            // Same null-to-empty and trim handling for policy routing.
            if(polRoute == null)
                polRoute = "";
            else
                polRoute = polRoute.trim();
            policyE.addContent((new Element(Policy.POLICY_ROUTING_XML)).setText(polRoute));
            // tunnel-switch
            policyE.addContent((new Element(Policy.TUNNEL_SWITCH_XML)).setText(MappingUtils.fromOnOffFlag(po.getTunnelSwitch())));
            
            //   TOS-Marking XML --------------------------------------------
            TOSMarkingObj tosObj = po.getTosMarking();
            // Same seven-element TOS block as in xmlPolicy, written only when the policy holds a
            // TOS object.
            if(tosObj != null){
	            // tos-flag
	            policyE.addContent((new Element(Policy.TOS_FLAG_XML)).setText(MappingUtils.fromOnOffFlag(tosObj.getFwdFlag())));
	            // tos-value
	            policyE.addContent((new Element(Policy.TOS_VALUE_XML)).setText(String.valueOf(tosObj.getFwdValue())));
	            
	            // Reverse-TOS-Marking XML ------------------------------------
	            policyE.addContent((new Element(Policy.REV_TOS_FLAG_XML)).setText(MappingUtils.fromOnOffFlag(tosObj.getRvsFlag())));
	            // Reverse tos-value
	            policyE.addContent((new Element(Policy.REV_TOS_VALUE_XML)).setText(String.valueOf(tosObj.getRvsValue())));
	            
	            // tos-type xml
	            policyE.addContent((new Element(Policy.TOS_TYPE_XML)).setText(MappingUtils.fromTOSType(tosObj.getTOSType())));
	            
	            //forward-mask xml
	            policyE.addContent((new Element(Policy.FORWARD_MASK_XML)).setText(String.valueOf(tosObj.getFwdMask())));
	            
	            // reverse-mask xml
	            policyE.addContent((new Element(Policy.REVERSE_MASK_XML)).setText(String.valueOf(tosObj.getRvsMask())));
	        }		
			
            //MSS Adjustment XML -----------------------------------------
            MssAdjustmentObj adjMssObj = po.getMssAdjustment();
            // MSS values are nested under mss-adjustment, the structure parseFifePolicy expects.
            if(adjMssObj != null){
                Element mssAdjustE = new Element(Policy.MSS_ADJUSTMENT_XML);
                policyE.addContent(mssAdjustE);
                //    mss-adjustment-type
                el = new Element(Policy.MSS_ADJUSTMENT_TYPE_XML);
                mssAdjustE.addContent(el.setText(MappingUtils.fromMssAdjustmentType(adjMssObj.getAdjustmentType())));
                //   mss-maximum-limit
                el = new Element(Policy.MSS_MAX_LIMIT_XML);
                mssAdjustE.addContent(el.setText(String.valueOf(adjMssObj.getMaxLimit())));
            }
            
            // icmp error handling
            ICMPErrorHandlingObj icmpObj = po.getIcmp();
            // ICMP children are written in full whenever the object exists, as in xmlPolicy.
            if(icmpObj != null){
                Element icmpE = new Element("icmp-error-handling");
                policyE.addContent(icmpE);
                // all-icmp-errors
                el = new Element("all-icmp-errors");
                icmpE.addContent(el.setText(MappingUtils.fromOnOffFlag(icmpObj.getAllowAllICMPErrors())));
                // pmtu-discovery
                el = new Element("pmtu-discovery");
                icmpE.addContent(el.setText(MappingUtils.fromOnOffFlag(icmpObj.getFragmentationReq())));
                // host-unreachable
                el = new Element("host-unreachable");
                icmpE.addContent(el.setText(MappingUtils.fromOnOffFlag(icmpObj.getHostUnreachable())));
                // network-unreachable
                el = new Element("network-unreachable");
                icmpE.addContent(el.setText(MappingUtils.fromOnOffFlag(icmpObj.getNetworkUnreachable())));
                // port-unreachable
                el = new Element("port-unreachable");
                icmpE.addContent(el.setText(MappingUtils.fromOnOffFlag(icmpObj.getPortUnreachable())));
                // time-exceeded
                el = new Element("time-exceeded");
                icmpE.addContent(el.setText(MappingUtils.fromOnOffFlag(icmpObj.getTimeExceeded())));
                // protocol-unreachable
                el = new Element("protocol-unreachable");
                icmpE.addContent(el.setText(MappingUtils.fromOnOffFlag(icmpObj.getProtocolUnreachable())));
            }
            // 1to1 nat
            el = new Element(Policy.GLOBAL_ONE_NAT_XML);
            // The NAT flags close the element; unlike xmlPolicy, no sticky settings or app-action
            // follow.
            policyE.addContent(el.setText(MappingUtils.fromOnOffFlag(po.getGlobalOneNat())));
            
            // dnat
            el = new Element(Policy.GLOBAL_DNAT_XML);
            policyE.addContent(el.setText(MappingUtils.fromOnOffFlag(po.getGlobalDnat())));
        } catch (Throwable e) {
            // The exception is printed and logged, and any elements written before the failure
            // remain in the tree.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }


}
