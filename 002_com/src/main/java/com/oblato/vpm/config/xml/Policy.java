/*
 * Converts firewall policy settings between JDOM XML elements and policy data objects, in both
 * directions. parsePolicies takes the document root, walks the policy children of policy-list and
 * builds one PolicyObj per usable element through parsePolicy, numbering the results in document
 * order. xmlPolicies does the reverse: it appends one policy element per object under a
 * policy-list that it finds or creates, and consults VPMPropertyManager flags to decide which
 * optional elements to emit. Reader and writer share the element-name constants, so renaming one
 * affects both directions. A second reader and writer pair handles the pandora PolicyObj, which
 * keeps plain source, destination, interface and auth-group strings.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.MssAdjustmentObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.TOSMarkingObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Holds only static members. No method lets an exception escape: each catches Throwable and prints
 * the stack trace, and every method except parsePolicies also logs it through this class logger.
 */
public class Policy {

	static Logger logger = Logger.getLogger(Policy.class);

	/**
	 * Element names used both when reading and when writing. The reader finds each element with
	 * getChild, which returns the first child of that name wherever it sits, so the order in which
	 * the writer emits elements does not matter for a round trip.
	 */
	public static final String POLICY_LIST_XML = "policy-list";
	public static final String POLICY_XML = "policy";
	/**
	 * Both alias-list elements hold alias children, but parsePolicy keeps only the first alias of
	 * each list and xmlPolicy writes at most one.
	 */
	public static final String SOURCE_ALIAS_LIST_XML = "from-alias-list";
    public static final String DEST_ALIAS_LIST_XML = "to-alias-list";
	/**
	 * Source, destination, the two interface names and the auth-group names are read and written
	 * only by the pandora variants, parseFifePolicy and xmlFifePolicy.
	 */
	public static final String SOURCE_XML = "source";
    public static final String DESTINATION_XML = "destination";
	public static final String SERVICE_XML = "service";
	public static final String TLS_SETTING_XML = "tls-setting";
	public static final String IN_IF_XML = "in-if";
    public static final String OUT_IF_XML = "out-if";
    public static final String AUTH_GROUP_XML = "auth-group";
    public static final String DEST_AUTH_GROUP_XML = "dest-auth-group";
    public static final String FIREWALL_XML = "firewall";
    public static final String REJECT_ACTION_XML = "reject-action";
    public static final String USER_FIREWALL_XML = "user-firewall";
    public static final String GW_TO_GW_XML = "gw-to-gw";
    public static final String IPSEC_DIRECTION_XML = "ipsec-direction";
    public static final String TOS_FLAG_XML = "tos-flag";
    public static final String TOS_VALUE_XML = "tos-value";
    public static final String REV_TOS_FLAG_XML = "rev-tos-flag";
    public static final String REV_TOS_VALUE_XML = "rev-tos-value";
    public static final String TOS_TYPE_XML = "tos-type";
    public static final String FORWARD_MASK_XML = "forward-mask";
    public static final String REVERSE_MASK_XML = "reverse-mask";
	public static final String IPSEC_XML = "ipsec";
	/**
	 * parsePolicy stores a qos value in the traffic-management field, the same field that
	 * traffic-mgmt fills. Only xmlFifePolicy writes an element under this name; xmlPolicy always
	 * writes traffic-mgmt instead.
	 */
	public static final String QOS_XML = "qos";
	public static final String TRAFFIC_MGMT_XML = "traffic-mgmt";
	public static final String FORWARD_TRAFFIC_MGMT_XML = "forward-traffic-mgmt";
	public static final String REVERSE_TRAFFIC_MGMT_XML = "reverse-traffic-mgmt";
	public static final String QOS_MARKING_XML = "qos-marking";
	public static final String NATLB_XML = "nat";
	public static final String SCHEDULE_XML = "schedule";
	public static final String ENABLE_XML = "enable";
	public static final String LOG_XML = "log";
	public static final String LOG_FOR_REPORT_XML = "log-for-report";
	public static final String PROXY_XML = "proxy";
	public static final String IDLE_TIMEOUT_XML = "idle-timeout";
	public static final String IPS_MONITOR_ENABLED_XML = "ips-monitor-enabled";
	public static final String QUOTA_ENABLED_XML = "quota-enabled";
	public static final String ALARM_XML = "alarm";
	public static final String SEND_TCP_RESET_XML = "send-tcp-reset";
	public static final String POLICY_ROUTING_XML = "policy-routing";
	public static final String TUNNEL_SWITCH_XML = "tunnel-switch";
	public static final String CONNECTION_RATE_XML = "connection-rate";
	public static final String CONNECTION_RATE_ALARM_XML = "connection-rate-alarm";
	public static final String MSS_ADJUSTMENT_XML = "mss-adjustment";
	public static final String MSS_ADJUSTMENT_TYPE_XML = "mss-adjustment-type";
	public static final String MSS_MAX_LIMIT_XML = "mss-maximum-limit";
	public static final String GLOBAL_ONE_NAT_XML = "global-1to1-nat";
	public static final String GLOBAL_DNAT_XML = "global-dnat";
	public static final String APP_ACTION_XML = "app-action";
	public static final String USING_GLOBAL_STICKY_SETTING_XML = "using-global-sticky-setting";
	public static final String POLICY_STICKY_TIMER_XML = "policy-sticky-timer";
	public static final String COMPLIANCE_CHECK_XML = "compliance-check";
	public static final String NON_COMPLIANT_DROP_XML = "non-compliant-drop";
	public static final String GEO_ACTION_XML = "geo-action";
	public static final String SD_WAN_ACTION_XML = "sdwan-action";
	public static final String SOURCE_PORT_ENABLE_XML = "source-port-enabled";
	public static final String SOURCE_PORT_LIST_XML = "source-port-list";
	/**
	 * Name of each entry inside source-port-list. An entry holds either a single-port child or a
	 * start-port and end-port pair.
	 */
	public static final String SOURCE_PORT_XML = "port";
	public static final String SOURCE_PORT_SINGLE_PORT_XML = "single-port";
	public static final String SOURCE_PORT_START_PORT_XML = "start-port";
	public static final String SOURCE_PORT_END_PORT_XML = "end-port";
	public static final String GEO_DENY_PAGE_XML = "geo-deny-page";
	public static final String TOR_XML = "tor-block-enabled";

    /**
     * Returns null when elem is not the document root, and an empty array when the root has no
     * policy-list child. Otherwise it returns the policies that parsed to a non-null object, in
     * document order, with each one's order set to its position among the accepted policies.
     */
    public static PolicyObj[] parsePolicies(Element elem){

		List<PolicyObj> apolicies = new ArrayList<PolicyObj>();

		try{
			// The caller must pass the root itself, because policy-list is looked up as a direct
			// child of it.
			if(elem.isRootElement() == false){
				logger.error("parsePolicies(), top node is not root node");
				return null;
			}

			// getChild returns only the first policy-list, so policies under any later policy-list
			// element are not read.
			Element policyListElem = elem.getChild(POLICY_LIST_XML);

			if(policyListElem == null){
				// simply ignore this if there is no policy-list node.
				return (new PolicyObj[0]);
			}

			// The counter advances only for accepted policies, so the orders stay consecutive.
			// Example: of three policy elements where the second has no name, the first gets order
			// 0 and the third gets order 1.
			int i = 0;
			// Only children named policy are visited; other children of policy-list are ignored.
			Iterator itor = policyListElem.getChildren(POLICY_XML).iterator();
			while(itor.hasNext()){
				PolicyObj  policy = parsePolicy((Element)itor.next());

				// parsePolicy returns null for an element that has the wrong name or no name text,
				// or that fails before its object is built; such elements are dropped without
				// stopping the loop.
				if(policy != null){
					policy.setOrder(i++);
					apolicies.add(policy);
				}
			}
        }catch(Throwable e){
			// A failure part-way through returns the policies collected up to that point rather
			// than null.
			e.printStackTrace();
		}

		return ((PolicyObj[])apolicies.toArray(new PolicyObj[0]));
	}

	/**
	 * Builds a PolicyObj from one policy element, reading each optional child only when present,
	 * so absent children keep whatever PolicyObj sets by default. Returns null when the element is
	 * not named policy, when the name is missing or blank, or when an exception occurs before the
	 * object exists. An exception after that point is caught, and the object filled so far is
	 * returned.
	 */
	private static PolicyObj parsePolicy(Element elem){

		PolicyObj policy = null;

		try{

			if(elem.getName().equals(POLICY_XML) == false){
				logger.error("parsePolicy(), top root is not 'policy' node");
				return null;
			}

			Element tmpElem;
            String name = null;
			String descr = "";
			int property = 0;
			if((tmpElem = elem.getChild("name")) != null){
				name = tmpElem.getTextTrim();
			}

			// getTextTrim strips surrounding whitespace, so a name made only of spaces is rejected
			// here just like a missing one.
			if(name == null || name.equals("")){
				logger.error("parsePolicy(), no name info");
				return null;
			}

			if((tmpElem = elem.getChild("description")) != null){
				descr = tmpElem.getTextTrim();
			}

			if((tmpElem = elem.getChild("property")) != null){
				// A non-numeric property throws before the policy object exists, so the catch
				// below leaves policy null and the whole element is skipped by parsePolicies.
				property = Integer.parseInt(tmpElem.getTextTrim());
			}

			// The gateway-to-gateway default is true when any of bits 1, 2, 3 or 7 of property is
			// set. Example: property 4 (bit 2) or 128 (bit 7) gives true, while property 1 (bit 0
			// only) or 16 (bit 4 only) gives false.
			boolean gwToGw = ((property & (1 << 1)) > 0 || (property & (1 << 2)) > 0 ||
							  (property & (1 << 3)) > 0 || (property & (1 << 7)) > 0);

			// 1. policy
			policy = new PolicyObj(name, descr, gwToGw);
			// The full property value is kept unchanged, so xmlPolicy writes back the same number
			// it read.
			policy.setProperty(property);

			// 2. service
			if((tmpElem = elem.getChild(SERVICE_XML)) != null){
				policy.setService(tmpElem.getTextTrim());
			}

			if( (tmpElem = elem.getChild(TLS_SETTING_XML)) != null ) {
				policy.setTLSSetting(tmpElem.getTextTrim());
			}

			// 3. action
			if((tmpElem = elem.getChild(FIREWALL_XML)) != null){
				// The text is mapped to the firewall action type by MappingUtils; xmlPolicy writes
				// it back with the matching fromFirewallAction.
				policy.setFirewall(MappingUtils.toFirewallAction(tmpElem.getTextTrim()));
			}

			if ((tmpElem = elem.getChild(REJECT_ACTION_XML)) != null){
				policy.setFirewallRejectAction(MappingUtils.toFirewallRejectAction(tmpElem.getTextTrim()));
			}

			// Only the first alias child is read; later aliases in the list are ignored. An empty
			// list leaves the source alias unset.
			if((tmpElem = elem.getChild(SOURCE_ALIAS_LIST_XML)) != null){
				Iterator itor = null;
				List aliases = tmpElem.getChildren("alias");
				if (aliases != null) {
				   itor = aliases.iterator();
				   if (itor.hasNext()) {
				      Element aliasElem = (Element)itor.next();
				      if (aliasElem != null) {
				         policy.setSrcAlias(aliasElem.getTextTrim());
				      }
				   }
				}
			}

			// The destination alias follows the same rule: only the first alias child counts.
			if((tmpElem = elem.getChild(DEST_ALIAS_LIST_XML)) != null){
				Iterator itor = null;
				List aliases = tmpElem.getChildren("alias");
				if (aliases != null) {
				   itor = aliases.iterator();
				   if (itor.hasNext()) {
				      Element aliasElem = (Element)itor.next();
				      if (aliasElem != null) {
				         policy.setDstAlias(aliasElem.getTextTrim());
				      }
				   }
				}
			}

            // 4. proxy
			if((tmpElem = elem.getChild(PROXY_XML)) != null){
				// type name
				policy.setProxy(tmpElem.getTextTrim());
			}

            // 5. advanced
			if((tmpElem = elem.getChild(IPSEC_XML)) != null){
				// The ipsec name is read here, but xmlPolicy never writes an ipsec element, so the
				// value is not written back by this class's main writer.
				policy.setIpSecActionObjName(tmpElem.getTextTrim());
			}

			if((tmpElem = elem.getChild(GW_TO_GW_XML)) != null){
				// An explicit gw-to-gw element overrides the default that the constructor derived
				// from the property bits.
				policy.setGwToGw(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(IPSEC_DIRECTION_XML)) != null){
				policy.setIpSecDirInbound(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(NATLB_XML)) != null){
				policy.setNatLB(tmpElem.getTextTrim());
			}

			// Both qos and traffic-mgmt fill the same field. traffic-mgmt is read second, so when
			// both are present its value wins.
			if((tmpElem = elem.getChild(QOS_XML)) != null){
				policy.setTrafficMgmt(tmpElem.getTextTrim());
			}

			if((tmpElem = elem.getChild(TRAFFIC_MGMT_XML)) != null){
				policy.setTrafficMgmt(tmpElem.getTextTrim());
			}

			if((tmpElem = elem.getChild(FORWARD_TRAFFIC_MGMT_XML)) != null){
				policy.setForwardTrafficMgmt(tmpElem.getTextTrim());
			}

			if((tmpElem = elem.getChild(REVERSE_TRAFFIC_MGMT_XML)) != null){
				policy.setReverseTrafficMgmt(tmpElem.getTextTrim());
			}

			// Only the presence of qos-marking is tested here; parseQoSMarking receives the whole
			// policy element, not the qos-marking child.
			if (elem.getChild(QOS_MARKING_XML) != null){
				policy.setQoSMarkingObj(QoSMarking.parseQoSMarking(elem));
			}

			if((tmpElem = elem.getChild(SCHEDULE_XML)) != null){
				policy.setSchedule(tmpElem.getTextTrim());
			}

			if((tmpElem = elem.getChild(CONNECTION_RATE_XML)) != null){
				// Integer.parseInt is used directly, so a non-numeric value throws into this
				// method's catch, and every setting after this point is left unread on the
				// returned object.
				policy.setConnectionRate(Integer.parseInt(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(CONNECTION_RATE_ALARM_XML)) != null){
				policy.setConnectionRateAlarm(tmpElem.getTextTrim());
			}

			if((tmpElem = elem.getChild(LOG_XML)) != null){
				policy.setLogging(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(LOG_FOR_REPORT_XML)) != null){
				policy.setLogForReports(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(ENABLE_XML)) != null){
				policy.setEnable(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(IDLE_TIMEOUT_XML)) != null){
				policy.setIdleTimeout(MappingUtils.intValue(IDLE_TIMEOUT_XML, tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(USER_FIREWALL_XML)) != null){
				policy.setUserFirewall(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(IPS_MONITOR_ENABLED_XML)) != null){
				policy.setIpsMonitorEnabled(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(QUOTA_ENABLED_XML)) != null){
				policy.setQuotaEnabled(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(COMPLIANCE_CHECK_XML)) != null){
			   policy.setComplianceCheckEnable(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(NON_COMPLIANT_DROP_XML)) != null){
			   policy.setNonCompliantDropEnable(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(ALARM_XML)) != null){
				policy.setAlarmActionObjName(tmpElem.getTextTrim());
			}

			if((tmpElem = elem.getChild(SEND_TCP_RESET_XML)) != null){
				policy.setSendTcpReset(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(POLICY_ROUTING_XML)) != null){
				policy.setPolicyRouting(tmpElem.getTextTrim());
			}

			if((tmpElem = elem.getChild(TUNNEL_SWITCH_XML)) != null){
				policy.setTunnelSwitch(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			// The TOS object is created the first time any TOS-related child is found, so a policy
			// with none of these seven elements keeps no TOS marking at all.
			TOSMarkingObj tosMarkingObj = null;
			if((tmpElem = elem.getChild(TOS_TYPE_XML)) != null){
				if (tosMarkingObj == null)
					tosMarkingObj = new TOSMarkingObj();
				tosMarkingObj.setTOSType(
					MappingUtils.toTOSType(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(TOS_FLAG_XML)) != null){
				if (tosMarkingObj == null)
					tosMarkingObj = new TOSMarkingObj();
				tosMarkingObj.setFwdFlag(
					MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(FORWARD_MASK_XML)) != null){
				if (tosMarkingObj == null)
					tosMarkingObj = new TOSMarkingObj();
				tosMarkingObj.setFwdMask(
					MappingUtils.intValue(FORWARD_MASK_XML, tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(TOS_VALUE_XML)) != null){
				if (tosMarkingObj == null)
					tosMarkingObj = new TOSMarkingObj();
				tosMarkingObj.setFwdValue(
					MappingUtils.intValue(TOS_VALUE_XML, tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(REV_TOS_FLAG_XML)) != null){
				if (tosMarkingObj == null)
					tosMarkingObj = new TOSMarkingObj();
				tosMarkingObj.setRvsFlag(
					MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(REVERSE_MASK_XML)) != null){
				if (tosMarkingObj == null)
					tosMarkingObj = new TOSMarkingObj();
				tosMarkingObj.setRvsMask(
					MappingUtils.intValue(REVERSE_MASK_XML, tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(REV_TOS_VALUE_XML)) != null){
				if (tosMarkingObj == null)
					tosMarkingObj = new TOSMarkingObj();
				tosMarkingObj.setRvsValue(
					MappingUtils.intValue(REV_TOS_VALUE_XML, tmpElem.getTextTrim()));
			}

			// Attached only when at least one TOS child was present. xmlPolicy writes the TOS
			// elements only when the object exists, which keeps the two sides consistent.
			if (tosMarkingObj != null)
				policy.setTosMarking(tosMarkingObj);

			// The MSS object is attached before its children are read, so an mss-adjustment
			// element with no children still yields an object holding default values.
			if ((tmpElem = elem.getChild(MSS_ADJUSTMENT_XML)) != null){
				MssAdjustmentObj mssAdjustmentObj = new MssAdjustmentObj();
				policy.setMssAdjustment(mssAdjustmentObj);

				Element mssElem;
				if ((mssElem = tmpElem.getChild(MSS_ADJUSTMENT_TYPE_XML)) != null){
					mssAdjustmentObj.setAdjustmentType(MappingUtils.toMssAdjustmnetType(mssElem.getTextTrim()));
				}
				if ((mssElem = tmpElem.getChild(MSS_MAX_LIMIT_XML)) != null){
					mssAdjustmentObj.setMaxLimit(MappingUtils.intValue(MSS_MAX_LIMIT_XML, mssElem.getTextTrim()));
				}
			}

			// Like the MSS block, the ICMP object is attached as soon as the wrapper element
			// exists; each of the seven child flags is set only when its element is present.
			if ((tmpElem = elem.getChild("icmp-error-handling")) != null){
				ICMPErrorHandlingObj icmpErrorHandlingObj = new ICMPErrorHandlingObj();
				policy.setIcmp(icmpErrorHandlingObj);

				Element icmpElem;
				if ((icmpElem = tmpElem.getChild("all-icmp-errors")) != null){
					icmpErrorHandlingObj.setAllowAllICMPErrors(MappingUtils.toOnOffFlag(icmpElem.getTextTrim()));
				}
				if ((icmpElem = tmpElem.getChild("pmtu-discovery")) != null){
					icmpErrorHandlingObj.setFragmentationReq(MappingUtils.toOnOffFlag(icmpElem.getTextTrim()));
				}
				if ((icmpElem = tmpElem.getChild("host-unreachable")) != null){
					icmpErrorHandlingObj.setHostUnreachable(MappingUtils.toOnOffFlag(icmpElem.getTextTrim()));
				}
				if ((icmpElem = tmpElem.getChild("network-unreachable")) != null){
					icmpErrorHandlingObj.setNetworkUnreachable(MappingUtils.toOnOffFlag(icmpElem.getTextTrim()));
				}
				if ((icmpElem = tmpElem.getChild("port-unreachable")) != null){
					icmpErrorHandlingObj.setPortUnreachable(MappingUtils.toOnOffFlag(icmpElem.getTextTrim()));
				}
				if ((icmpElem = tmpElem.getChild("time-exceeded"))!=null){
					icmpErrorHandlingObj.setTimeExceeded(MappingUtils.toOnOffFlag(icmpElem.getTextTrim()));
				}
				if ((icmpElem = tmpElem.getChild("protocol-unreachable"))!=null){
					icmpErrorHandlingObj.setProtocolUnreachable(MappingUtils.toOnOffFlag(icmpElem.getTextTrim()));
				}
			}

			if((tmpElem = elem.getChild(USING_GLOBAL_STICKY_SETTING_XML)) != null){
				policy.setUseGlobalStickyConnSettings(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			// The sticky timer goes through MappingUtils.intValue, which also receives the element
			// name, instead of a direct Integer.parseInt.
			if((tmpElem = elem.getChild(POLICY_STICKY_TIMER_XML)) != null){
				int stickyTimer = MappingUtils.intValue(POLICY_STICKY_TIMER_XML, tmpElem.getTextTrim());
				policy.setPolicyStickyTimer(stickyTimer);
			}

			if((tmpElem = elem.getChild(GLOBAL_ONE_NAT_XML)) != null){
				policy.setGlobalOneNat(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(GLOBAL_DNAT_XML)) != null){
				policy.setGlobalDnat(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			// Application control action
			if ((tmpElem = elem.getChild(APP_ACTION_XML)) != null) {
				policy.setAppAction(tmpElem.getTextTrim());
			}

			if ((tmpElem = elem.getChild(GEO_ACTION_XML)) != null) {
				// Whatever non-empty text is stored in the file, only the empty string or Global
				// reaches the policy. Example: a stored value of Deny is read back as Global.
				String geo = tmpElem.getTextTrim();
				if (geo.isEmpty()) {
				   // An empty value leaves no geolocation action.
				   geo = "";
				}
				else {
				   // Any other value maps to the global action.
				   geo = "Global";
				}
				policy.setGeoAction(geo);
		   	}

		   	if ((tmpElem = elem.getChild(SD_WAN_ACTION_XML))!=null) {
				// getText keeps surrounding whitespace, unlike the trimmed reads used for the
				// other elements, so the SD-WAN action is stored exactly as written.
				policy.setSdWanAction(tmpElem.getText());
			}

		   	// The enabled flag is stored first. Port entries are read only when it is on, so a
		   	// disabled filter leaves the list untouched even if source-port-list is present.
		   	if ((tmpElem = elem.getChild(SOURCE_PORT_ENABLE_XML))!=null) {
		   		policy.setSourcePortFilterEnabled(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
		   		if (policy.isSourcePortFilterEnabled()){
		   	         // Entries are appended to the list that the policy object already holds;
		   	         // nothing here clears it first.
		   	         for (Element port : (List<Element>)elem.getChild(SOURCE_PORT_LIST_XML).getChildren(SOURCE_PORT_XML)){
		   	            String range;
		   	            // tmpElem is reused inside the loop. This is harmless only because no
		   	            // later step reads it before the next getChild call assigns it again.
		   	            if ((tmpElem = port.getChild(SOURCE_PORT_SINGLE_PORT_XML))!=null){
		   	               range = tmpElem.getTextTrim();
		   	               policy.getSourcePortFilterList().add(range);
		   	            } else {
		   	               Element startPortElem = port.getChild(SOURCE_PORT_START_PORT_XML);
		   	               Element endPortElem = port.getChild(SOURCE_PORT_END_PORT_XML);
		   	               // A range entry is stored as start and end joined by a hyphen. Example:
		   	               // start-port 1000 and end-port 2000 give 1000-2000, which xmlPolicy
		   	               // splits again on the hyphen.
		   	               range = startPortElem.getTextTrim() + "-" + endPortElem.getTextTrim();
		   	               policy.getSourcePortFilterList().add(range);
		   	            }
		              }
		   		}
			}

			if((tmpElem = elem.getChild(GEO_DENY_PAGE_XML)) != null){
				policy.setShowGeoDenyPageEnabled(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(TOR_XML)) != null){
				policy.setTorBlockEnabled(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}


		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return policy;
	}

    /**
     * Reads a policy into the com.oblato.version.pandora PolicyObj. This form uses plain
     * source, destination, interface and auth-group strings instead of alias lists, and qos goes
     * to its own field rather than traffic management. The null-return rules are the same as in
     * parsePolicy.
     */
    private static com.oblato.version.pandora.vpm.data.PolicyObj parseFifePolicy(Element elem){

		// Uses the same name, description and property rules as parsePolicy, but reads a narrower
		// set of elements and stores plain strings instead of alias lists.
		com.oblato.version.pandora.vpm.data.PolicyObj policy = null;

		try{

			if(elem.getName().equals(POLICY_XML) == false){
				logger.error("parsePolicy(), top root is not 'policy' node");
				return null;
			}

			Element tmpElem;
            String name = null;
			String descr = "";
			int property = 0;
			if((tmpElem = elem.getChild("name")) != null){
				name = tmpElem.getTextTrim();
			}

			// A whitespace-only name is rejected here too, because the text is trimmed before the
			// test.
			if(name == null || name.equals("")){
				logger.error("parsePolicy(), no name info");
				return null;
			}

			if((tmpElem = elem.getChild("description")) != null){
				descr = tmpElem.getTextTrim();
			}

			if((tmpElem = elem.getChild("property")) != null){
				// As in parsePolicy, a non-numeric property throws before the object exists, so
				// null is returned.
				property = Integer.parseInt(tmpElem.getTextTrim());
			}

			// The same bit test as parsePolicy: any of bits 1, 2, 3 or 7 sets the
			// gateway-to-gateway default.
			boolean gwToGw = ((property & (1 << 1)) > 0 || (property & (1 << 2)) > 0 ||
							  (property & (1 << 3)) > 0 || (property & (1 << 7)) > 0);

			// 1. policy
			policy = new com.oblato.version.pandora.vpm.data.PolicyObj(name, descr, gwToGw);
			policy.setProperty(property);

			// 2. service
			if((tmpElem = elem.getChild(SERVICE_XML)) != null){
				policy.setService(tmpElem.getTextTrim());
			}

			// 3. action
			if((tmpElem = elem.getChild(FIREWALL_XML)) != null){
				policy.setFirewall(MappingUtils.toFirewallAction(tmpElem.getTextTrim()));
			}

			// 6. source
			if((tmpElem = elem.getChild(SOURCE_XML)) != null){
				// Source and destination are taken as single trimmed strings; there are no alias
				// lists in this form.
				policy.setSrc(tmpElem.getTextTrim());
			}

			// 7. destination
			if((tmpElem = elem.getChild(DESTINATION_XML)) != null){
				policy.setDest(tmpElem.getTextTrim());
			}

			// The in-if and out-if elements map to the source and destination interface names.
			if((tmpElem = elem.getChild(IN_IF_XML)) != null){
				policy.setSrcInterface(tmpElem.getTextTrim());
			}

			if((tmpElem = elem.getChild(OUT_IF_XML)) != null){
				policy.setDstInterface(tmpElem.getTextTrim());
			}

            // Auth Group
			if ((tmpElem = elem.getChild(AUTH_GROUP_XML)) != null){
			   // Auth groups are read as written. xmlFifePolicy replaces any with an empty string
			   // on output, so a stored any is only seen here if another writer produced it.
			   policy.setSrcAuthGroup(tmpElem.getTextTrim());
			}

			if ((tmpElem = elem.getChild(DEST_AUTH_GROUP_XML)) != null){
			   policy.setDstAuthGroup(tmpElem.getTextTrim());
			}

			// 4. proxy
			if((tmpElem = elem.getChild(PROXY_XML)) != null){
				// type name
				policy.setProxy(tmpElem.getTextTrim());
			}

            // 5. advanced
			if((tmpElem = elem.getChild(IPSEC_XML)) != null){
				policy.setIpSecActionObjName(tmpElem.getTextTrim());
			}

			if((tmpElem = elem.getChild(GW_TO_GW_XML)) != null){
				policy.setGwToGw(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(IPSEC_DIRECTION_XML)) != null){
				policy.setIpSecDirInbound(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(NATLB_XML)) != null){
				policy.setNatLB(tmpElem.getTextTrim());
			}

			if((tmpElem = elem.getChild(QOS_XML)) != null){
				// qos is kept in its own field here, unlike parsePolicy, which folds it into
				// traffic management.
				policy.setQos(tmpElem.getTextTrim());
			}

			if((tmpElem = elem.getChild(SCHEDULE_XML)) != null){
				policy.setSchedule(tmpElem.getTextTrim());
			}

			if((tmpElem = elem.getChild(LOG_XML)) != null){
				policy.setLogging(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(ENABLE_XML)) != null){
				policy.setEnable(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(IDLE_TIMEOUT_XML)) != null){
				policy.setIdleTimeout(MappingUtils.intValue(IDLE_TIMEOUT_XML, tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(USER_FIREWALL_XML)) != null){
				policy.setUserFirewall(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(IPS_MONITOR_ENABLED_XML)) != null){
				policy.setIpsMonitorEnabled(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(ALARM_XML)) != null){
				policy.setAlarmActionObjName(tmpElem.getTextTrim());
			}

			if((tmpElem = elem.getChild(SEND_TCP_RESET_XML)) != null){
				policy.setSendTcpReset(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(POLICY_ROUTING_XML)) != null){
				policy.setPolicyRouting(tmpElem.getTextTrim());
			}

			if((tmpElem = elem.getChild(TUNNEL_SWITCH_XML)) != null){
				policy.setTunnelSwitch(MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			// The TOS object is created lazily, as in parsePolicy, and is attached only when at
			// least one TOS element exists.
			TOSMarkingObj tosMarkingObj = null;
			if((tmpElem = elem.getChild(TOS_TYPE_XML)) != null){
				if (tosMarkingObj == null)
					tosMarkingObj = new TOSMarkingObj();
				tosMarkingObj.setTOSType(
					MappingUtils.toTOSType(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(TOS_FLAG_XML)) != null){
				if (tosMarkingObj == null)
					tosMarkingObj = new TOSMarkingObj();
				tosMarkingObj.setFwdFlag(
					MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(FORWARD_MASK_XML)) != null){
				if (tosMarkingObj == null)
					tosMarkingObj = new TOSMarkingObj();
				tosMarkingObj.setFwdMask(
					MappingUtils.intValue(FORWARD_MASK_XML, tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(TOS_VALUE_XML)) != null){
				if (tosMarkingObj == null)
					tosMarkingObj = new TOSMarkingObj();
				tosMarkingObj.setFwdValue(
					MappingUtils.intValue(TOS_VALUE_XML, tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(REV_TOS_FLAG_XML)) != null){
				if (tosMarkingObj == null)
					tosMarkingObj = new TOSMarkingObj();
				tosMarkingObj.setRvsFlag(
					MappingUtils.toOnOffFlag(tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(REVERSE_MASK_XML)) != null){
				if (tosMarkingObj == null)
					tosMarkingObj = new TOSMarkingObj();
				tosMarkingObj.setRvsMask(
					MappingUtils.intValue(REVERSE_MASK_XML, tmpElem.getTextTrim()));
			}

			if((tmpElem = elem.getChild(REV_TOS_VALUE_XML)) != null){
				if (tosMarkingObj == null)
					tosMarkingObj = new TOSMarkingObj();
				tosMarkingObj.setRvsValue(
					MappingUtils.intValue(REV_TOS_VALUE_XML, tmpElem.getTextTrim()));
			}

			if (tosMarkingObj != null){
				policy.setTosMarking(tosMarkingObj);
			}

			// As in parsePolicy, the MSS object is attached even when its wrapper element has no
			// children.
			if ((tmpElem = elem.getChild(MSS_ADJUSTMENT_XML)) != null){
				MssAdjustmentObj mssAdjustmentObj = new MssAdjustmentObj();
				policy.setMssAdjustment(mssAdjustmentObj);

				Element mssElem;
				if ((mssElem = tmpElem.getChild(MSS_ADJUSTMENT_TYPE_XML)) != null){
					mssAdjustmentObj.setAdjustmentType(MappingUtils.toMssAdjustmnetType(mssElem.getTextTrim()));
				}
				if ((mssElem = tmpElem.getChild(MSS_MAX_LIMIT_XML)) != null){
					mssAdjustmentObj.setMaxLimit(MappingUtils.intValue(MSS_MAX_LIMIT_XML, mssElem.getTextTrim()));
				}
			}

			if ((tmpElem = elem.getChild("icmp-error-handling")) != null){
				ICMPErrorHandlingObj icmpErrorHandlingObj = new ICMPErrorHandlingObj();
				policy.setIcmp(icmpErrorHandlingObj);

				Element icmpElem;
				if ((icmpElem = tmpElem.getChild("all-icmp-errors")) != null){
					icmpErrorHandlingObj.setAllowAllICMPErrors(MappingUtils.toOnOffFlag(icmpElem.getTextTrim()));
				}
				if ((icmpElem = tmpElem.getChild("pmtu-discovery")) != null){
					icmpErrorHandlingObj.setFragmentationReq(MappingUtils.toOnOffFlag(icmpElem.getTextTrim()));
				}
				if ((icmpElem = tmpElem.getChild("host-unreachable")) != null){
					icmpErrorHandlingObj.setHostUnreachable(MappingUtils.toOnOffFlag(icmpElem.getTextTrim()));
				}
				if ((icmpElem = tmpElem.getChild("network-unreachable"))!=null){
					icmpErrorHandlingObj.setNetworkUnreachable(MappingUtils.toOnOffFlag(icmpElem.getTextTrim()));
				} 
				if ((icmpElem = tmpElem.getChild("port-unreachable"))!=null){
					icmpErrorHandlingObj.setPortUnreachable(MappingUtils.toOnOffFlag(icmpElem.getTextTrim()));
				}
				if ((icmpElem = tmpElem.getChild("time-exceeded"))!=null){
					icmpErrorHandlingObj.setTimeExceeded(MappingUtils.toOnOffFlag(icmpElem.getTextTrim()));
				}
				if ((icmpElem = tmpElem.getChild("protocol-unreachable"))!=null){
					icmpErrorHandlingObj.setProtocolUnreachable(MappingUtils.toOnOffFlag(icmpElem.getTextTrim()));
				}
			}


		}catch(Throwable e){
			// A failure after construction returns the partly filled object, matching parsePolicy.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return policy;
	}


	/**
	 * Appends policy elements under the root's policy-list, one per array entry and in array
	 * order. Existing children of policy-list are kept, so calling this twice on the same document
	 * writes each policy twice. Nothing is written when parent is not the root.
	 */
	public static void xmlPolicies(Element parent, PolicyObj[] policies, boolean alwaysWriteTls, VPMPropertyManager config){

		try{
			if(parent.isRootElement() == false){
				logger.warn("xmlPolicies(), top node is not root node");
				return;
			}

			// An existing policy-list is reused, so the new policies are added after whatever it
			// already holds.
			Element policyListElem = parent.getChild(POLICY_LIST_XML);
			if(policyListElem == null){
				policyListElem = new Element(POLICY_LIST_XML);
				parent.addContent(policyListElem);
			}

			// Null entries are skipped inside xmlPolicy. A null array throws here and is logged by
			// the catch below.
			for(int i = 0; i < policies.length; i++)
				xmlPolicy(policyListElem, policies[i], alwaysWriteTls, config);
		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Writes one policy element with a fixed set of always-present children, plus optional ones
	 * chosen by null checks and config flags. config is read for TLS, report logging, geolocation,
	 * SD-WAN, source ports, the geo deny page and Tor blocking. alwaysWriteTls bypasses only the
	 * TLS service-type test.
	 */
	private static void xmlPolicy(Element parent, PolicyObj policy, boolean alwaysWriteTls, VPMPropertyManager config){

		try{
	        Element policyElem, elem;
			Element children;
			if(policy == null){
				return;
			}

			// 1. policy
			policyElem = new Element(POLICY_XML);
			// The element is attached to parent before its children are filled, so a failure
			// part-way leaves a partial policy element in the list.
			parent.addContent(policyElem);

            policyElem.addContent(new Element("name").setText(policy.getName()));
            policyElem.addContent(new Element("description").setText(policy.getDescr()));
            // The property is written as a decimal number, which parsePolicy reads back with
            // Integer.parseInt.
            policyElem.addContent(new Element("property").setText(String.valueOf(policy.getProperty())));

			// 2. service
			policyElem.addContent(
				new Element(SERVICE_XML).setText(policy.getService()));
			
			// 2.2 service.tls-setting
			String tlsSetting = policy.getTLSSetting(); 
			// An absent or empty TLS setting is never written, whatever the flags say.
			if (tlsSetting != null && !tlsSetting.equals("")){
				String serviceType = ConfigUtils.getServiceProxyType(config, policy.getService());
				boolean supportTls = false;

				// The setting is written when alwaysWriteTls is true, or when the service proxy
				// type is IMAP with the TLS-profiles flag on, or POP3 or SMTP with the POP3/SMTP
				// flag on. Example: a POP3 service with only the TLS-profiles flag on writes no
				// tls-setting.
				if (alwaysWriteTls)
					supportTls = true;
				else if (config.getWriteTLSProfilesFlag() &&
						 "IMAP".equals(serviceType))
					supportTls = true;
				else if (config.getWritePop3SmtpTlsFlag() &&
						 "POP3".equals(serviceType))
					supportTls = true;
				else if (config.getWritePop3SmtpTlsFlag() &&
						 "SMTP".equals(serviceType))
					supportTls = true;

				if (supportTls)
					policyElem.addContent(new Element(TLS_SETTING_XML).setText(tlsSetting));
			}

			// 3. action
			policyElem.addContent(
				new Element(FIREWALL_XML).setText(MappingUtils.fromFirewallAction(policy.getFirewall())));
			// The reject action is written for every policy, even though parsePolicy sets it only
			// when the element is present.
			policyElem.addContent(
				new Element(REJECT_ACTION_XML).setText(MappingUtils.fromFirewallRejectAction((policy.getFirewallRejectAction()))));

			// Both alias-list elements are always written, empty when no alias is set. On reading,
			// an empty list leaves the alias unset.
			Element srcAliasList = new Element(SOURCE_ALIAS_LIST_XML);
			policyElem.addContent(srcAliasList);
			String tmpAlias = policy.getSrcAlias();
			if ((tmpAlias != null) && !tmpAlias.equals("")){
				srcAliasList.addContent(new Element("alias").setText(policy.getSrcAlias()));
			}

			Element dstAliasList = new Element(DEST_ALIAS_LIST_XML);
			policyElem.addContent(dstAliasList);
			tmpAlias = policy.getDstAlias();
			if ((tmpAlias != null) && !tmpAlias.equals("")){
				dstAliasList.addContent(new Element("alias").setText(policy.getDstAlias()));
			}

			// 4. proxy
			policyElem.addContent(
				new Element(PROXY_XML).setText(MappingUtils.strValue(policy.getProxy())));

			// 5. Advanced
			policyElem.addContent(
				new Element(TRAFFIC_MGMT_XML).setText(MappingUtils.strValue(policy.getTrafficMgmt())));
				
			// separate forward and reverse traffic-management attributes
			if (policy.getForwardTrafficMgmt() != null && policy.getForwardTrafficMgmt().length() > 0) {
			   policyElem.addContent(
				   new Element(FORWARD_TRAFFIC_MGMT_XML).setText(MappingUtils.strValue(policy.getForwardTrafficMgmt())));
			}
			
			if (policy.getReverseTrafficMgmt() != null && policy.getReverseTrafficMgmt().length() > 0) {
			   policyElem.addContent(
				   new Element(REVERSE_TRAFFIC_MGMT_XML).setText(MappingUtils.strValue(policy.getReverseTrafficMgmt())));
			}

			// The whole policy element is passed, mirroring parseQoSMarking, which reads from the
			// policy element rather than from its qos-marking child.
			QoSMarking.xmlQoSMarking(policyElem, policy.getQoSMarkingObj());
			policyElem.addContent(
				new Element(NATLB_XML).setText(MappingUtils.strValue(policy.getNatLB())));

			policyElem.addContent(
				new Element(SCHEDULE_XML).setText(MappingUtils.strValue(policy.getSchedule())));

			Element connnectionRateElem = new Element(CONNECTION_RATE_XML);
			// The connection rate is written as a plain decimal so that Integer.parseInt in
			// parsePolicy can read it back.
			connnectionRateElem.setText(String.valueOf(policy.getConnectionRate()));
			policyElem.addContent(connnectionRateElem);

			Element connectionRateAlarmElem = new Element(CONNECTION_RATE_ALARM_XML);
			connectionRateAlarmElem.setText(MappingUtils.strValue(policy.getConnectionRateAlarm()));
			policyElem.addContent(connectionRateAlarmElem);

			policyElem.addContent(
				new Element(LOG_XML).setText(MappingUtils.fromOnOffFlag(policy.getLogging())));

			// log-for-report needs both the config flag and a non-null value. A null Boolean means
			// no value, so nothing is written and the reader leaves the field unset.
			if (config.getWriteLogForReportInPolicyFlag()){
			   if (policy.getLogForReports() != null){
				  policyElem.addContent(new Element(LOG_FOR_REPORT_XML).setText(
					     MappingUtils.fromOnOffFlag(policy.getLogForReports().booleanValue())));
			   }
			}
			policyElem.addContent(
				new Element(ENABLE_XML).setText(MappingUtils.fromOnOffFlag(policy.getEnable())));
			policyElem.addContent(
				new Element(IDLE_TIMEOUT_XML).setText(String.valueOf(policy.getIdleTimeout())));
			policyElem.addContent(
				new Element(USER_FIREWALL_XML).setText(MappingUtils.fromOnOffFlag(policy.getUserFirewall())));
			policyElem.addContent(
				new Element(IPS_MONITOR_ENABLED_XML).setText(MappingUtils.fromOnOffFlag(policy.isIpsMonitorEnabled())));
			// The quota, compliance-check and non-compliant-drop values are Booleans that may be
			// null. Each element is written only when its value is set.
			if (policy.isQuotaEnabled() != null) {
			   policyElem.addContent(
					new Element(QUOTA_ENABLED_XML).setText(MappingUtils.fromOnOffFlag(policy.isQuotaEnabled().booleanValue())));
			}
			if (policy.isComplianceCheckEnable() != null) {
			   policyElem.addContent(
					 new Element(COMPLIANCE_CHECK_XML).setText( MappingUtils.fromOnOffFlag( policy.isComplianceCheckEnable().booleanValue() )));
			}
			if (policy.isNonCompliantDropEnable() != null) {
			   policyElem.addContent(
					 new Element(NON_COMPLIANT_DROP_XML).setText( MappingUtils.fromOnOffFlag( policy.isNonCompliantDropEnable().booleanValue() )));
			}
			// A null alarm name is written as an empty string; any other name is trimmed first.
			String alarmName = policy.getAlarmActionObjName();
			policyElem.addContent(
				new Element(ALARM_XML).setText((alarmName == null) ? "" : alarmName.trim()));
			policyElem.addContent(
				new Element(SEND_TCP_RESET_XML).setText(MappingUtils.fromOnOffFlag(policy.getSendTcpReset())));
			// The policy-routing name follows the same rule: null becomes empty, and other values
			// are trimmed.
			String policyRouting = policy.getPolicyRouting();
			policyElem.addContent(
				new Element(POLICY_ROUTING_XML).setText((policyRouting == null) ? "" : policyRouting.trim()));
			policyElem.addContent(
				new Element(TUNNEL_SWITCH_XML).setText(MappingUtils.fromOnOffFlag(policy.getTunnelSwitch())));

			// The TOS elements are written only when a marking object exists, which matches the
			// reader creating that object only when one of them is present. Their order here
			// differs from the reading order, which getChild makes irrelevant.
			TOSMarkingObj tosMarkingObj = policy.getTosMarking();
			if (tosMarkingObj != null){
				policyElem.addContent(
					new Element(TOS_FLAG_XML).setText(MappingUtils.fromOnOffFlag(tosMarkingObj.getFwdFlag())));
				policyElem.addContent(
					new Element(TOS_VALUE_XML).setText(
						String.valueOf(tosMarkingObj.getFwdValue())));
				policyElem.addContent(
					new Element(REV_TOS_FLAG_XML).setText(MappingUtils.fromOnOffFlag(tosMarkingObj.getRvsFlag())));
				policyElem.addContent(
					new Element(REV_TOS_VALUE_XML).setText(
						String.valueOf(tosMarkingObj.getRvsValue())));
				policyElem.addContent(
					new Element(TOS_TYPE_XML).setText(
						MappingUtils.fromTOSType(tosMarkingObj.getTOSType())));
				policyElem.addContent(
					new Element(FORWARD_MASK_XML).setText(
						String.valueOf(tosMarkingObj.getFwdMask())));
				policyElem.addContent(
					new Element(REVERSE_MASK_XML).setText(
						String.valueOf(tosMarkingObj.getRvsMask())));
			}

			// When present, the MSS block is written with both its type and its limit, so reading
			// it back rebuilds a complete object.
			MssAdjustmentObj mssAdjustment = policy.getMssAdjustment();
			if (mssAdjustment != null){
				Element mssAdjustmentElem = new Element(MSS_ADJUSTMENT_XML);
				policyElem.addContent(mssAdjustmentElem);

				mssAdjustmentElem.addContent(
					new Element(MSS_ADJUSTMENT_TYPE_XML).setText(MappingUtils.fromMssAdjustmentType(mssAdjustment.getAdjustmentType())));
				mssAdjustmentElem.addContent(
					new Element(MSS_MAX_LIMIT_XML).setText(String.valueOf(mssAdjustment.getMaxLimit())));
			}

			// All seven ICMP flags are written whenever the object exists, each as an on/off
			// value.
			ICMPErrorHandlingObj icmpErrorHandlingObj = policy.getIcmp();
			if (icmpErrorHandlingObj != null){
				Element icmpErrorHandlingElem = new Element("icmp-error-handling");
				policyElem.addContent(icmpErrorHandlingElem);
				icmpErrorHandlingElem.addContent(
					new Element("all-icmp-errors").setText(MappingUtils.fromOnOffFlag(icmpErrorHandlingObj.getAllowAllICMPErrors())));
				icmpErrorHandlingElem.addContent(
					new Element("pmtu-discovery").setText(MappingUtils.fromOnOffFlag(icmpErrorHandlingObj.getFragmentationReq())));
				icmpErrorHandlingElem.addContent(
					new Element("host-unreachable").setText(MappingUtils.fromOnOffFlag(icmpErrorHandlingObj.getHostUnreachable())));
				icmpErrorHandlingElem.addContent(
					new Element("network-unreachable").setText(MappingUtils.fromOnOffFlag(icmpErrorHandlingObj.getNetworkUnreachable())));
				icmpErrorHandlingElem.addContent(
					new Element("port-unreachable").setText(MappingUtils.fromOnOffFlag(icmpErrorHandlingObj.getPortUnreachable())));
				icmpErrorHandlingElem.addContent(
					new Element("time-exceeded").setText(MappingUtils.fromOnOffFlag(icmpErrorHandlingObj.getTimeExceeded())));
				icmpErrorHandlingElem.addContent(
					new Element("protocol-unreachable").setText(MappingUtils.fromOnOffFlag(icmpErrorHandlingObj.getProtocolUnreachable())));
			}

			policyElem.addContent(
				new Element(USING_GLOBAL_STICKY_SETTING_XML).setText(MappingUtils.fromOnOffFlag(policy.getUseGlobalStickyConnSettings())));

			policyElem.addContent(
				new Element(POLICY_STICKY_TIMER_XML).setText(String.valueOf(policy.getPolicyStickyTimer())));

			policyElem.addContent(
				new Element(GLOBAL_ONE_NAT_XML).setText(MappingUtils.fromOnOffFlag(policy.getGlobalOneNat())));

			policyElem.addContent(
				new Element(GLOBAL_DNAT_XML).setText(MappingUtils.fromOnOffFlag(policy.getGlobalDnat())));

			// app-action is omitted when it is null or empty.
			if ( policy.getAppAction() != null && !policy.getAppAction().equals("")) {
			   policyElem.addContent(
			   new Element(APP_ACTION_XML).setText(policy.getAppAction()));
			}

			// For geolocation activation and deactivation
			if (config.getWritePolicyGeoLocationFlag())
			{
			   // Written only when the geolocation flag is on; a null action is written as Global.
			   // parsePolicy maps any non-empty text back to Global and empty text to an empty
			   // string.
			   elem = new Element(GEO_ACTION_XML);
			   String action = policy.getGeoAction();
			   if (action != null){
			      elem.setText(action);
			   }
			   else{
			      // Fall back to the global action when none is set.
			      elem.setText("Global");
			   }

			   policyElem.addContent(elem);
			}

			if (config.getWriteSdWanActionsFlag()){
			   // For SD-WAN
			   String action = null;
			   // The element is created even when no SD-WAN action is set, but it is attached only
			   // for a non-null action.
			   elem = new Element(SD_WAN_ACTION_XML);
			   if ((action = policy.getSdWanAction())!=null){
			      elem.setText(action);
			      policyElem.addContent(elem);
			   }
			}

			//For source port enabling and filtering
			if (config.getSourcePortFilterFlag() && (ConfigUtils.canServiceSupportSourcePorts(config, policy.getService()))){
				// The source-port block is written only when the config flag is on and ConfigUtils
				// reports that the policy's service supports source ports. Otherwise, even an
				// enabled filter is left out of the output.
				elem = new Element(SOURCE_PORT_ENABLE_XML);
				boolean isEnabled = policy.isSourcePortFilterEnabled();
				elem.setText(MappingUtils.fromOnOffFlag(isEnabled));
				policyElem.addContent(elem);
				// The port list is written only when the filter is enabled, matching parsePolicy,
				// which reads the list only in that case.
				if (isEnabled){
					Element sourcePortList = new Element(SOURCE_PORT_LIST_XML);
					policyElem.addContent(sourcePortList);
					for (String sourcePort : policy.getSourcePortFilterList()){
						// Each stored entry is split on hyphens. Example: 80 gives one token and
						// becomes single-port 80, while 1000-2000 gives start-port 1000 and
						// end-port 2000. Any third token is not written.
						String[] tokens = sourcePort.split("-");
						children = new Element(SOURCE_PORT_XML);
						sourcePortList.addContent(children);
						if (tokens.length == 1){
							Element singlePortElem = new Element(SOURCE_PORT_SINGLE_PORT_XML);
							singlePortElem.setText(tokens[0]);
							children.addContent(singlePortElem);
						} else {
							Element startPortElem = new Element(SOURCE_PORT_START_PORT_XML);
							startPortElem.setText(tokens[0]);
							children.addContent(startPortElem);
							Element endPortElem = new Element(SOURCE_PORT_END_PORT_XML);
							endPortElem.setText(tokens[1]);
							children.addContent(endPortElem);
						}
					}
				}
			}

			// The geo deny page and Tor blocking flags are each written only when their config
			// flag is on.
			if (config.getWriteShowGeoDenyPageFlag()) {
				policyElem.addContent(
						new Element(GEO_DENY_PAGE_XML).setText(MappingUtils.fromOnOffFlag(policy.isShowGeoDenyPageEnabled())));
			}

			if (config.getWriteTorBlockingFlag()) {
				policyElem.addContent(
						new Element(TOR_XML).setText(MappingUtils.fromOnOffFlag(policy.isTorBlockEnabled())));
			}
		}catch(Throwable e){
			// Any failure is logged, and the partial policy element stays attached to the list.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Writes a policy from the com.oblato.version.pandora PolicyObj. It writes plain source,
	 * destination and interface strings, writes ipsec, gw-to-gw and ipsec-direction elements, and
	 * uses qos instead of traffic-mgmt.
	 */
	private static void xmlFifePolicy(Element parent, com.oblato.version.pandora.vpm.data.PolicyObj policy){

		try{
	        Element policyElem;
			// A null policy writes nothing, so a null array entry leaves no trace in the output.
			if(policy == null){
				return;
			}

			// 1. policy
			policyElem = new Element(POLICY_XML);
			// As in xmlPolicy, the element is attached first, so a failure leaves a partial policy
			// element behind.
			parent.addContent(policyElem);

            policyElem.addContent(new Element("name").setText(policy.getName()));
            policyElem.addContent(new Element("description").setText(policy.getDescr()));
            policyElem.addContent(new Element("property").setText(String.valueOf(policy.getProperty())));
			// 2. service
			policyElem.addContent(
				new Element(SERVICE_XML).setText(policy.getService()));

			// 3. action
			policyElem.addContent(
				new Element(FIREWALL_XML).setText(MappingUtils.fromFirewallAction(policy.getFirewall())));

			// 6. source
			policyElem.addContent(new Element(SOURCE_XML).setText(policy.getSrc()));

			// 7. destination
			policyElem.addContent(new Element(DESTINATION_XML).setText(policy.getDest()));

			// The interface names are written as they are, with no substitution for null.
			policyElem.addContent(new Element(IN_IF_XML).setText(policy.getSrcInterface()));
			policyElem.addContent(new Element(OUT_IF_XML).setText(policy.getDstInterface()));

			// Auth Group
			String authGroup = MappingUtils.strValue(policy.getSrcAuthGroup());
			// A null from strValue is turned into an empty string before the any comparison below.
			if (authGroup == null)
			   authGroup = "";

			// any in any letter case is written as an empty string. Example: ANY or Any both
			// produce an empty auth-group element.
			if (authGroup.equalsIgnoreCase("any"))
			   authGroup = "";

			policyElem.addContent(new Element(AUTH_GROUP_XML).setText(authGroup));

			// Destination Auth Group
			String dstAuthGroup = MappingUtils.strValue(policy.getDstAuthGroup());
			if (dstAuthGroup == null)
			   dstAuthGroup = "";

			// The destination auth group follows the same rule: null or any becomes an empty
			// string.
			if (dstAuthGroup.equalsIgnoreCase("any"))
			   dstAuthGroup = "";

			policyElem.addContent(new Element(DEST_AUTH_GROUP_XML).setText(dstAuthGroup));

			// 4. proxy
			policyElem.addContent(
				new Element(PROXY_XML).setText(MappingUtils.strValue(policy.getProxy())));

			// 5. Advanced
			policyElem.addContent(
				new Element(IPSEC_XML).setText(MappingUtils.strValue(policy.getIpSecActionObjName())));

			// Unlike xmlPolicy, this writer always emits ipsec, gw-to-gw and ipsec-direction.
			// parseFifePolicy reads all three back.
			policyElem.addContent(
				new Element(GW_TO_GW_XML).setText(MappingUtils.fromOnOffFlag(policy.getGwToGw())));

			policyElem.addContent(
				new Element(IPSEC_DIRECTION_XML).setText(MappingUtils.fromOnOffFlag(policy.getIpSecDirInbound())));

			policyElem.addContent(
				new Element(NATLB_XML).setText(MappingUtils.strValue(policy.getNatLB())));

			// qos holds the separate qos field, which parseFifePolicy reads back into the same
			// field.
			policyElem.addContent(
				new Element(QOS_XML).setText(MappingUtils.strValue(policy.getQos())));

			policyElem.addContent(
				new Element(SCHEDULE_XML).setText(MappingUtils.strValue(policy.getSchedule())));

			policyElem.addContent(
				new Element(LOG_XML).setText(MappingUtils.fromOnOffFlag(policy.getLogging())));

			policyElem.addContent(
				new Element(ENABLE_XML).setText(MappingUtils.fromOnOffFlag(policy.getEnable())));
			policyElem.addContent(
				new Element(IDLE_TIMEOUT_XML).setText(String.valueOf(policy.getIdleTimeout())));
			policyElem.addContent(
				new Element(USER_FIREWALL_XML).setText(MappingUtils.fromOnOffFlag(policy.getUserFirewall())));
			policyElem.addContent(
				new Element(IPS_MONITOR_ENABLED_XML).setText(MappingUtils.fromOnOffFlag(policy.isIpsMonitorEnabled())));
			String alarmName = policy.getAlarmActionObjName();
			policyElem.addContent(
				new Element(ALARM_XML).setText((alarmName == null) ? "" : alarmName.trim()));
			policyElem.addContent(
				new Element(SEND_TCP_RESET_XML).setText(MappingUtils.fromOnOffFlag(policy.getSendTcpReset())));
			String policyRouting = policy.getPolicyRouting();
			policyElem.addContent(
				new Element(POLICY_ROUTING_XML).setText((policyRouting == null) ? "" : policyRouting.trim()));
			policyElem.addContent(
				new Element(TUNNEL_SWITCH_XML).setText(MappingUtils.fromOnOffFlag(policy.getTunnelSwitch())));

			// The TOS, MSS and ICMP blocks follow the same presence rules as in xmlPolicy.
			TOSMarkingObj tosMarkingObj = policy.getTosMarking();
			if (tosMarkingObj != null){
				policyElem.addContent(
					new Element(TOS_FLAG_XML).setText(MappingUtils.fromOnOffFlag(tosMarkingObj.getFwdFlag())));
				policyElem.addContent(
					new Element(TOS_VALUE_XML).setText(
						String.valueOf(tosMarkingObj.getFwdValue())));
				policyElem.addContent(
					new Element(REV_TOS_FLAG_XML).setText(MappingUtils.fromOnOffFlag(tosMarkingObj.getRvsFlag())));
				policyElem.addContent(
					new Element(REV_TOS_VALUE_XML).setText(
						String.valueOf(tosMarkingObj.getRvsValue())));
				policyElem.addContent(
					new Element(TOS_TYPE_XML).setText(
						MappingUtils.fromTOSType(tosMarkingObj.getTOSType())));
				policyElem.addContent(
					new Element(FORWARD_MASK_XML).setText(
						String.valueOf(tosMarkingObj.getFwdMask())));
				policyElem.addContent(
					new Element(REVERSE_MASK_XML).setText(
						String.valueOf(tosMarkingObj.getRvsMask())));
			}

			MssAdjustmentObj mssAdjustment = policy.getMssAdjustment();
			if (mssAdjustment != null){
				Element mssAdjustmentElem = new Element(MSS_ADJUSTMENT_XML);
				policyElem.addContent(mssAdjustmentElem);

				mssAdjustmentElem.addContent(
					new Element(MSS_ADJUSTMENT_TYPE_XML).setText(MappingUtils.fromMssAdjustmentType(mssAdjustment.getAdjustmentType())));
				mssAdjustmentElem.addContent(
					new Element(MSS_MAX_LIMIT_XML).setText(String.valueOf(mssAdjustment.getMaxLimit())));
			}

			ICMPErrorHandlingObj icmpErrorHandlingObj = policy.getIcmp();
			if (icmpErrorHandlingObj != null){
				Element icmpErrorHandlingElem = new Element("icmp-error-handling");
				policyElem.addContent(icmpErrorHandlingElem);
				icmpErrorHandlingElem.addContent(
						   new Element("all-icmp-errors").setText(MappingUtils.fromOnOffFlag(icmpErrorHandlingObj.getAllowAllICMPErrors())));
				icmpErrorHandlingElem.addContent(
						   new Element("pmtu-discovery").setText(MappingUtils.fromOnOffFlag(icmpErrorHandlingObj.getFragmentationReq())));
				icmpErrorHandlingElem.addContent(
						   new Element("host-unreachable").setText(MappingUtils.fromOnOffFlag(icmpErrorHandlingObj.getHostUnreachable())));
				icmpErrorHandlingElem.addContent(
						   new Element("network-unreachable").setText(MappingUtils.fromOnOffFlag(icmpErrorHandlingObj.getNetworkUnreachable())));
				icmpErrorHandlingElem.addContent(
						   new Element("port-unreachable").setText(MappingUtils.fromOnOffFlag(icmpErrorHandlingObj.getPortUnreachable())));
				icmpErrorHandlingElem.addContent(
						   new Element("time-exceeded").setText(MappingUtils.fromOnOffFlag(icmpErrorHandlingObj.getTimeExceeded())));
				icmpErrorHandlingElem.addContent(
						   new Element("protocol-unreachable").setText(MappingUtils.fromOnOffFlag(icmpErrorHandlingObj.getProtocolUnreachable())));
			}

			// The two global NAT flags are always written. parseFifePolicy does not read them
			// back.
			policyElem.addContent(new Element(GLOBAL_ONE_NAT_XML)
					.setText(MappingUtils.fromOnOffFlag(policy.getGlobalOneNat())));

			policyElem.addContent(new Element(GLOBAL_DNAT_XML)
					.setText(MappingUtils.fromOnOffFlag(policy.getGlobalDnat())));

		}catch(Throwable e){
			// Errors are printed and logged, and the partially written element stays in place.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
