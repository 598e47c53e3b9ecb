/*
 * Converts firewall policy definitions between JDOM XML elements and ServiceIconObj instances, in
 * both directions. The two parse entry points first check that they were given the document root.
 * They then find a list element: abs-policy-list directly under the root, or service-icon-list
 * under policy-view/ui-pm. Its children go to parseAbsPolicyList, which builds one object per
 * named child. xmlServiceIcons goes the other way, appending one abs-policy element per object
 * under abs-policy-list; some elements are written only when the caller's GUI mode or flags on the
 * VPMPropertyManager allow them. The tag-name constants are shared by reader and writer, so
 * written XML can be read back by the same parser.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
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
 * Holds only static members and keeps no instance state, so each method works purely on its
 * arguments plus the shared logger.
 */
public class ServiceIcon {

    /**
     * Shared by every method to report a rejected root, a skipped nameless entry, a defaulted
     * policy type, or any throwable caught while parsing or writing.
     */
    static Logger logger = Logger.getLogger(ServiceIcon.class);

    /**
     * Element names used by both the reader and the writer; changing one string changes the tag in
     * both directions at once, so XML that still uses the old tag is no longer read for that
     * field.
     */
    public static final String ABS_POLICY_LIST_XML = "abs-policy-list";
    public static final String ABS_POLICY_XML = "abs-policy";
    public static final String SERVICE_ICON_LIST_XML = "service-icon-list";
    public static final String SERVICE_ICON_XML = "service-icon";
    public static final String FROM_LIST_XML = "from-list";
    public static final String  ADDR_XML = "addr";
    public static final String  TO_LIST_XML = "to-list";
    public static final String BOVPN_TUNNEL_XML = "bovpn-tunnel";
    public static final String BOVPN_USERS_LIST_XML = "bovpn-users-list";
    public static final String BOVPN_USER_XML = "bovpn-user";
    public static final String MUVPN_GROUP_XML = "muvpn-group";
    public static final String MUVPN_USERS_LIST_XML = "muvpn-users-list";
    public static final String MUVPN_USER_XML = "muvpn-user";
    /**
     * These three flags and the DNAT source IP are children of <settings>; the reader converts the
     * flags with MappingUtils.booleanValue and the writer emits them with String.valueOf of the
     * getters.
     */
    public static final String APPLY_ONE_TO_ONE_NAT_RULES_XML = "apply-one-to-one-nat-rules";
    public static final String APPLY_DNAT_GLOBAL = "apply-dnat-global";
	public static final String APPLY_DNAT_ALL_TRAFFIC = "apply-dnat-all-traffic";
	public static final String DNAT_SRC_IP = "dnat-src-ip";
    public static final String POLICY_ROUTING_XML = "policy-routing";
    public static final String IPS_MONITOR_ENABLED_XML = "ips-monitor-enabled";
    public static final String QUOTA_ENABLED_XML = "quota-enabled";
    public static final String SETTINGS_XML = "settings";
    public static final String SERVICE_XML = "service";
    public static final String TLS_SETTING_XML = "tls-setting";
    public static final String FIREWALL_XML = "firewall";
    public static final String FIREWALL_REJECT_ACTION_XML = "reject-action";
    public static final String PROXY_XML = "proxy";
    /**
     * <qos> is only read, into the same field as <traffic-mgmt>, and is superseded by
     * <traffic-mgmt> when both exist; the writer never emits <qos>.
     */
    public static final String QOS_XML = "qos";
    public static final String TRAFFIC_MGMT_XML = "traffic-mgmt";
    public static final String FORWARD_TRAFFIC_MGMT_XML = "forward-traffic-mgmt";
    public static final String REVERSE_TRAFFIC_MGMT_XML = "reverse-traffic-mgmt";
    public static final String QOS_MARKING_XML = "qos-marking";
    public static final String SCHEDULE_XML = "schedule";
    public static final String AUTO_BLOCK_ENABLED_XML = "auto-block-enabled";
    public static final String LOG_ENABLED_XML = "log-enabled";
    public static final String LOG_FOR_REPORT_XML = "log-for-report";
    public static final String SNMP_ENABLED_XML = "snmp-enabled";
    public static final String NOTIFICATION_ENABLED_XML = "notification-enabled";
    public static final String NOTIFICATION_TYPE_XML ="notification-type";
    public static final String LAUNCH_INTERVAL_XML = "launch-interval";
    public static final String REPEAT_COUNT_XML = "repeat-count";
    public static final String IDLE_TIMEOUT_XML = "idle-timeout";
    public static final String POLICY_LIST_XML = "policy-list";
    public static final String POLICY_XML = "policy";
    public static final String APP_ACTION_XML = "app-action";
    public static final String FROM_ALIAS_LIST_XML = "from-alias-list";
    public static final String TO_ALIAS_LIST_XML = "to-alias-list";
    public static final String ALIAS_XML = "alias";
    public static final String POLICY_NAT_XML = "policy-nat";
    public static final String USING_GLOBAL_STICKY_SETTING_XML = "using-global-sticky-setting";
    public static final String POLICY_STICKY_TIMER_XML = "policy-sticky-timer";
    public static final String CONNECTION_RATE_XML = "connection-rate";
    public static final String CONNECTION_RATE_ALARM_XML = "connection-rate-alarm";
    public static final String MUVPN_RESOURCE_LIST_XML = "muvpn-allowed-resource-list";
    public static final String MUVPN_RESOURCE_XML = "resource";
    public static final String TRAFFIC_TYPE_XML = "traffic-type";
    public static final String TAG_LIST_XML = "tag-list";
    public static final String TAG_XML = "tag";
    public static final String COMPLIANCE_CHECK_XML = "compliance-check";
    public static final String NON_COMPLIANT_DROP_XML = "non-compliant-drop";
    public static final String GEO_ACTION_XML = "geo-action";
    public static final String SD_WAN_ACTION_XML = "sdwan-action";
    /**
     * Source-port tags: each <port> holds either a <single-port> or a <start-port>/<end-port>
     * pair; in memory both become one string such as "80" or "1000-2000", which the writer splits
     * on the dash again.
     */
    public static final String SOURCE_PORT_ENABLE_XML = "source-port-enabled";
	public static final String SOURCE_PORT_LIST_XML = "source-port-list";
	public static final String SOURCE_PORT_XML = "port";
	public static final String SOURCE_PORT_SINGLE_PORT_XML = "single-port";
	public static final String SOURCE_PORT_START_PORT_XML = "start-port";
	public static final String SOURCE_PORT_END_PORT_XML = "end-port";
	public static final String GEO_DENY_PAGE_XML = "geo-deny-page";
	public static final String TOR_XML = "tor-block-enabled";

    /**
     * Reads the <abs-policy> children of the top-level <abs-policy-list>. Returns null when root
     * is not the document root or when any throwable is caught, and an empty array when the list
     * element is absent, so callers can tell a missing list from bad input. A null root also ends
     * in null, because the resulting exception is caught below.
     */
    public static ServiceIconObj[] parseAbsPolicies(Element root) {

        try {

            // isRootElement is true only for the element attached as a document's root, so a
            // detached or nested element returns null before any lookup is done.
            if(!root.isRootElement()) {
                logger.error("parseAbsPolicies(), top node is not root node");
                return null;
            }

            //==========================================================================
            // get the abs policies node, if this node does not exist, we return an empty array
            //==========================================================================

            Element e = root.getChild(ABS_POLICY_LIST_XML);

            // A missing list is treated as a valid configuration with no policies, hence an empty
            // array rather than null.
            if(e == null)  return new ServiceIconObj[0];

            //==========================================================================
            // parse Abs policies
            //==========================================================================

            List l  =  e.getChildren(ABS_POLICY_XML);

            // Only direct <abs-policy> children are passed on. parseAbsPolicyList catches its own
            // failures, so at worst it returns fewer entries than there are elements rather than
            // throwing here.
            return parseAbsPolicyList(l);
        }catch(Throwable t){
            // Reached for failures in the lookups above, including a null root; the method then
            // falls through to return null.
            logger.error(t.getMessage(), t);
            t.printStackTrace();
        }

        return null;
    }


    /**
     * Parse ServiceIcons config found under policy-view/ui-pm.
     */

    public static ServiceIconObj[] parseServiceIcons(Element root) {

        // Unlike parseAbsPolicies, a missing policy-view or ui-pm gives null, while a missing
        // service-icon-list under them gives an empty array. The <service-icon> children go
        // through the same per-entry parser, so they accept exactly the child elements that
        // <abs-policy> accepts.
        try {

            if(!root.isRootElement()) {
                logger.error("parseServiceIcons(), top node is not root node");
                return null;
            }

            //==========================================================================
            // get the service icon list node, if a parent node does not exist, we return null
            //==========================================================================

            // <policy-view>..</policy-view>
            Element e = root.getChild("policy-view");
            // Null here is the same result as the not-root case, so a caller cannot tell a missing
            // parent from a wrong root.
            if(e == null) return null;

            // <ui-pm>..</ui-pm>
            e = e.getChild("ui-pm");
            if(e == null) return null;

            // <service-icon-list>..</service-icon-list>
            e = e.getChild(SERVICE_ICON_LIST_XML);
            // Both parents exist but there is no list: treated as zero icons.
            if(e == null) return new ServiceIconObj[0];


            //==========================================================================
            // parse ServiceIcons policies
            //==========================================================================

            List l  =  e.getChildren(SERVICE_ICON_XML);
            // Service icons and abs policies share one parser, so their objects are built
            // identically, including the order numbering and the type defaulting.
            return parseAbsPolicyList(l);

        }catch(Throwable t){
            logger.error(t.getMessage(), t);
            t.printStackTrace();
        }

        return null;
    }


    /**
     * Builds one ServiceIconObj per element of l, in list order, skipping elements without a
     * non-empty <name>; a null list gives an empty array. Any throwable stops the loop. Examples
     * are a non-numeric <property>, <traffic-type>, <connection-rate> or <idle-timeout> passed to
     * Integer.parseInt. The error is logged, and the objects completed before the failing element
     * are returned; that element and all later ones are not.
     */
    public static ServiceIconObj[] parseAbsPolicyList(List l) {

        // Declared outside the try, so objects added before a failure are still converted to the
        // returned array.
        List serviceIconList = new ArrayList();

        try {
            if (l != null) {

                //==========================================================================
                // parse Abs policies
                //==========================================================================

                Iterator it = l.iterator();

                // index counts every element visited, including skipped nameless ones, so order
                // values keep the source positions with gaps. Example: elements [A, unnamed, C]
                // give A order 0 and C order 2.
                int index = 0;

                while (it.hasNext()) {

                    // The cast assumes the list holds only Element objects, as a getChildren
                    // result does; any other entry type throws ClassCastException and ends the
                    // loop through the catch below.
                    Element element = (Element) it.next();

                    //==========================================================================
                    // get name
                    //==========================================================================

                    String name = null ;

                    Element e = element.getChild("name");
                    if(e != null) name = e.getTextTrim();

                    // An empty <name/> trims to "" and is rejected just like a missing <name>; no
                    // object is created for that element, but the index still advances.
                    if (name == null || name.equals("")) {
                        logger.error("parseServiceIcons(), no name info");
                        index ++;
                        continue;
                    }

                    //==========================================================================
                    // get property
                    //==========================================================================

                    int property = 0 ;

                    // A missing <property> leaves 0; a present but non-numeric value throws
                    // NumberFormatException, which aborts the rest of the list.
                    e = element.getChild("property");
                    if(e != null){
                        property = Integer.parseInt((e.getTextTrim()));
                    }

                    //==========================================================================
                    // get service name
                    //==========================================================================

                    boolean predefined = ((property&2) > 0) || ((property&4) > 0) || ((property&8) > 0) || ((property&0x80) > 0) ;

                    // predefined, computed just above, is true when any of the bits 0x2, 0x4, 0x8
                    // or 0x80 is set in property. Example: 6 has bit 0x2, so true; 1 or 16 set
                    // none of them, so false; 129 (0x81) has 0x80, so true.
                    String svc = "" ;

                    e = element.getChild(SERVICE_XML);
                    // Without <service>, svc stays the empty string, which still goes into the
                    // constructor and later fails the ALG name comparison.
                    if(e != null) svc = e.getTextTrim();

                    // Name and service are fixed at construction; each later field is set only
                    // when its element exists, otherwise it keeps whatever ServiceIconObj starts
                    // with, apart from the alias lists, the DNAT source IP and the ICMP object,
                    // which are set explicitly.
                    ServiceIconObj obj = new ServiceIconObj(name, svc);

                    obj.setPredefined(predefined);
                    obj.setProperty(property);
                    obj.setOrder(index);

                    //==========================================================================
                    // get description
                    //==========================================================================

                    e = element.getChild("description");
                    if(e != null) obj.setDescr(e.getTextTrim());

                    //==========================================================================
                    // get TLS setting
                    //==========================================================================

                    e = element.getChild(TLS_SETTING_XML);
                    if(e != null) obj.setTLSSetting(e.getTextTrim());

                    //==========================================================================
                    // get Type
                    //==========================================================================

                    String type = "" ;

                    e = element.getChild("type");
                    if(e != null) type = e.getTextTrim();

                    if (type == null)
                        type = "";
                    // The type must be exactly Firewall, BOVPN or MUVPN, case-sensitive; anything
                    // else, including a missing <type>, is logged and replaced with Firewall. That
                    // makes exactly one of the three type branches below run for every entry.
                    // xmlServiceIcons applies the same normalization when writing.
                    if (!type.equals("Firewall") && !type.equals("BOVPN") && !type.equals("MUVPN")) {
                        logger.warn("Invalid policy type: " + type + ", use default type: Firewall");
                        type = "Firewall";
                    }

                    obj.setType(type);

                    //==========================================================================
                    // get traffic-type
                    //==========================================================================
                    e = element.getChild(TRAFFIC_TYPE_XML);
                    // Parsed with Integer.parseInt, so a non-numeric <traffic-type> aborts the
                    // remaining list; a missing one leaves the object's default.
                    if(e != null) obj.setTrafficType(Integer.parseInt(e.getTextTrim()));

                    //==========================================================================
                    // is enabled ?
                    //==========================================================================

                    boolean isEnabled = true ;

                    e = element.getChild("enabled");

                    if(e != null){
                        String enabled = e.getTextTrim();
                        // Only the exact, case-sensitive text "false" disables the policy;
                        // "False", "0", an empty element or a missing <enabled> all leave it
                        // enabled. The writer emits String.valueOf of the boolean, so its own
                        // output always reads back correctly.
                        isEnabled = !enabled.equals("false");
                    }

                    obj.setEnabled(isEnabled);

                    //==========================================================================
                    // get firewall
                    //==========================================================================

                    e = element.getChild(FIREWALL_XML);
                    if(e != null) obj.setFirewall(e.getTextTrim());

                    //==========================================================================
                    // get value of <reject-action>
                    //==========================================================================
                    e = element.getChild(FIREWALL_REJECT_ACTION_XML);
                    if(e != null) obj.setFirewallRejectAction(e.getTextTrim());

                    //==========================================================================
                    // get from alias list
                    //==========================================================================

                    e = element.getChild(FROM_ALIAS_LIST_XML);

                    // A new list is always set, empty when <from-alias-list> is absent, so this
                    // field never keeps a value from the object's construction; aliases are kept
                    // in document order as trimmed text.
                    ArrayList fromAliasList = new ArrayList();

                    if(e != null){

                        List aliasList  =  e.getChildren(ALIAS_XML);

                        Iterator it1 = aliasList.iterator();

                        while(it1.hasNext()) {
                            Element element1 = (Element)it1.next();
                            fromAliasList.add(element1.getTextTrim());
                        }
                    }

                    obj.setFromAliases(fromAliasList);

                    //==========================================================================
                    // get to alias list
                    //==========================================================================

                    e = element.getChild(TO_ALIAS_LIST_XML);

                    // Same handling as the from-alias list, for the destination side.
                    ArrayList toAliasList = new ArrayList();

                    if(e != null){

                        List aliasList  =  e.getChildren(ALIAS_XML);

                        Iterator it1 = aliasList.iterator();

                        while(it1.hasNext()) {
                            Element element1 = (Element)it1.next();
                            toAliasList.add(element1.getTextTrim());
                        }
                    }

                    obj.setToAliases(toAliasList);

                    //==========================================================================
                    // get Policy NAT
                    //==========================================================================

                    e = element.getChild(POLICY_NAT_XML);
                    // The policy NAT text is stored as-is; the writer always emits <policy-nat>,
                    // even when this was never set.
                    if(e != null) obj.setPolicyNAT(e.getTextTrim());

                    //==========================================================================
                    // get bovpn tunnel name
                    //==========================================================================

                    if(type.equals("BOVPN")) {
                        // Tunnel name, BOVPN users and local/remote pairs are read only for BOVPN
                        // policies; these elements are ignored on other policy types even if
                        // present.
                        e = element.getChild(BOVPN_TUNNEL_XML);

                        if (e != null) obj.setBovpnTunnelName(e.getTextTrim());

                        //-------------------------------------------------------
                        // get bovpn users list
                        //-------------------------------------------------------

                        e = element.getChild(BOVPN_USERS_LIST_XML);

                        if (e != null) {
                            // parseWFSAddrs is given the list element and the child tag to
                            // collect, bovpn-user here; the results are added in array order.
                            WFSAddr[] wfsAddrs = FromToViewAddr.parseWFSAddrs(e, BOVPN_USER_XML);

                            for (int i = 0; i < wfsAddrs.length; i++)
                                obj.addBovpnUsr(wfsAddrs[i]);
                        }


                        //-------------------------------------------------------
                        // get BOVPN ip addresses
                        //-------------------------------------------------------

                        LocalRemotePairObj[] localRemotePairs =  LocalRemotePair.parseLocalRemotePairEntries(element);

                        // The pairs are parsed from the policy element itself rather than from a
                        // wrapper child; the writer likewise passes the policy element to
                        // LocalRemotePair, so pair entries sit directly under <abs-policy>.
                        for (int i = 0; i < localRemotePairs.length; i++)
                            obj.addLocalRemotePair(localRemotePairs[i]);

                    }else if(type.equals("MUVPN")) {

                        //-------------------------------------------------------
                        // get muvpn group name
                        //-------------------------------------------------------

                        e = element.getChild(MUVPN_GROUP_XML);

                        // Group name, MUVPN users and allowed resources are read only when the
                        // type is MUVPN.
                        if (e != null) obj.setMuvpnGroupName(e.getTextTrim());

                        //-------------------------------------------------------
                        // get muvpn users list
                        //-------------------------------------------------------

                        e = element.getChild(MUVPN_USERS_LIST_XML);

                        if (e != null) {
                            // Same path as the BOVPN users, but collecting muvpn-user children.
                            WFSAddr[] wfsAddrs = FromToViewAddr.parseWFSAddrs(e, MUVPN_USER_XML);

                            for (int i = 0; i < wfsAddrs.length; i++)
                                obj.addMuvpnUsr(wfsAddrs[i]);
                        }

                        //-------------------------------------------------------
                        // get Allowed Resources
                        //-------------------------------------------------------
                        Element resourcesList = element.getChild(MUVPN_RESOURCE_LIST_XML);
                        // Each <resource> child becomes one AllowedResourceConfig; without the
                        // list element no resources are added.
                        if(resourcesList != null) {
                            List rList = resourcesList.getChildren(MUVPN_RESOURCE_XML);
                            Iterator it1 = rList.iterator();
                            while(it1.hasNext()) {
                                Element reEle = (Element)it1.next();
                                GroupMuvpnInfoObj.AllowedResourceConfig re = new GroupMuvpnInfoObj.AllowedResourceConfig();
                                // The four address forms are checked in a fixed order and each
                                // match overwrites the access type and value, so the last present
                                // form wins: host IP, then network, then range, then alias.
                                // Example: a resource with both host-ip-addr and alias-addr ends
                                // up as Alias with the alias text.
                                Element tmpE = reEle.getChild("host-ip-addr");
                                if(tmpE != null) {
                                    re.setAccessType("Host IP");
                                    re.setValue(tmpE.getTextTrim());
                                }
                                tmpE = reEle.getChild("ip-network-addr");
                                if(tmpE != null) {
                                    re.setAccessType("Network IP");
                                    re.setValue(tmpE.getTextTrim());
                                }
                                tmpE = reEle.getChild("ip-range-addr");
                                if(tmpE != null) {
                                    re.setAccessType("Host Range");
                                    re.setValue(tmpE.getTextTrim());
                                }
                                tmpE = reEle.getChild("alias-addr");
                                if(tmpE != null) {
                                    re.setAccessType("Alias");
                                    re.setValue(tmpE.getTextTrim());
                                }
                                // Added whether or not any form matched, so a resource with none
                                // of the four children still appears, with the config's default
                                // access type and value.
                                obj.addMuvpnAllowedResource(re);
                            }
                        }
                    }
                    else if(type.equals("Firewall")) {
                        // get from list addresses for 'Firewall' policy
                        e = element.getChild(FROM_LIST_XML);
                        // From and to addresses are read only for Firewall policies, using the
                        // generic addr child tag; they are added in document order.
                        if (e != null) {
                            WFSAddr[] wfsAddrs = FromToViewAddr.parseWFSAddrs(e, ADDR_XML);
                            for (int i = 0; i < wfsAddrs.length; i++) {
                                obj.addFromAddr(wfsAddrs[i]);
                            }
                        }
                        // get to list address for 'Firewall' policy
                        e = element.getChild(TO_LIST_XML);
                        // Mirrors the from-list for the destination addresses.
                        if (e != null) {
                            WFSAddr[] wfsAddrs = FromToViewAddr.parseWFSAddrs(e, ADDR_XML);
                            for (int i = 0; i < wfsAddrs.length; i++) {
                                obj.addToAddr(wfsAddrs[i]);
                            }
                        }
                    }

                    //==========================================================================
                    // get source ports
                    //==========================================================================
                    e = element.getChild(SOURCE_PORT_ENABLE_XML);
                    // Source ports are parsed for every policy type. The list is read only when
                    // the converted flag reports enabled, and it must then exist: a missing
                    // <source-port-list> throws NullPointerException, which ends parsing of this
                    // and all later policies.
                    if(e != null) {
                        obj.setSourcePortFilterEnable(MappingUtils.toOnOffFlag(e.getTextTrim()));

                        if(obj.isSourcePortFilterEnabled())  {
                            Element sourcePortList = element.getChild(SOURCE_PORT_LIST_XML);
                            List portList = sourcePortList.getChildren(SOURCE_PORT_XML);
                            Iterator it1 = portList.iterator();
                            while(it1.hasNext()) {
                                Element portE = (Element)it1.next();

                                Element singlePortE = portE.getChild(SOURCE_PORT_SINGLE_PORT_XML);
                                // A single port is stored as its text; otherwise both <start-port>
                                // and <end-port> must exist and are joined with a dash. Example:
                                // start 1000 and end 2000 become "1000-2000", which the writer
                                // splits on "-" to rebuild the pair.
                                if(singlePortE != null) {
                                    String port = singlePortE.getTextTrim();
                                    obj.getSourcePortFilterList().add(port);
                                }
                                else {
                                    Element startPortE = portE.getChild(SOURCE_PORT_START_PORT_XML);
                                    Element endPortE = portE.getChild(SOURCE_PORT_END_PORT_XML);
                                    String port = startPortE.getTextTrim()+"-"+endPortE.getTextTrim();
                                    obj.getSourcePortFilterList().add(port);
                                }
                            }

                        }
                    }

                    //==========================================================================
                    // get settings
                    //==========================================================================

                    Element settings = element.getChild(SETTINGS_XML);

                    // Every field under <settings> is optional; when <settings> itself is missing,
                    // the object keeps its defaults for all of them, including the DNAT source IP
                    // and the ICMP object that are otherwise set explicitly.
                    if (settings != null) {

                        //-------------------------------------------------------
                        // get Proxy
                        //-------------------------------------------------------

                        e = settings.getChild(PROXY_XML);
                        if (e != null) obj.setProxy(e.getTextTrim());

                        //-------------------------------------------------------
                        // get Apply one-to-one NAT Rules
                        //-------------------------------------------------------

                        e = settings.getChild(APPLY_ONE_TO_ONE_NAT_RULES_XML);
                        if (e != null)
                            obj.setApplyOneToOneNatRules(MappingUtils.booleanValue(e.getTextTrim()));

                        //-------------------------------------------------------
                        // get Apply DNAT (Global)
                        //-------------------------------------------------------

                        e = settings.getChild(APPLY_DNAT_GLOBAL);
                        if (e != null)
                            obj.setApplyGlobalDnat(MappingUtils.booleanValue(e.getTextTrim()));

                        //-------------------------------------------------------
                        // get Apply DNAT (all traffic)
                        //-------------------------------------------------------

                        e = settings.getChild(APPLY_DNAT_ALL_TRAFFIC);
                        if (e != null)
                            obj.setApplyDnat(MappingUtils.booleanValue(e.getTextTrim()));

                        //-------------------------------------------------------
						// get DNAT Source IP Address
						//-------------------------------------------------------
                        e = settings.getChild(DNAT_SRC_IP);
						// Unlike the surrounding fields, a missing <dnat-src-ip> is stored as an
						// empty string, so after a <settings> block this field always holds a
						// string.
						if (e == null)
							obj.setDnatSrcIP("");
						else
							obj.setDnatSrcIP( e.getTextTrim());

                        //-------------------------------------------------------
                        // get qos
                        //-------------------------------------------------------

                        e = settings.getChild(QOS_XML);
                        // Read before <traffic-mgmt>, which fills the same field, so a policy that
                        // carries only <qos> still gets a traffic-mgmt value.
                        if (e != null) obj.setTrafficMgmt(e.getTextTrim());

                        //-------------------------------------------------------
                        // get Traffic Mgmt
                        //-------------------------------------------------------

                        // <traffic-mgmt> overrides <qos>
                        e = settings.getChild(TRAFFIC_MGMT_XML);
                        if (e != null) obj.setTrafficMgmt(e.getTextTrim());

                        //-------------------------------------------------------
                        // get Forward Traffic Mgmt
                        //-------------------------------------------------------
                        e = settings.getChild(FORWARD_TRAFFIC_MGMT_XML);
                        // Forward and reverse values are separate fields from the main
                        // traffic-mgmt; the writer emits them only when non-empty.
                        if (e != null) obj.setForwardTrafficMgmt(e.getTextTrim());

                        //-------------------------------------------------------
                        // get Reverse Traffic Mgmt
                        //-------------------------------------------------------
                        e = settings.getChild(REVERSE_TRAFFIC_MGMT_XML);
                        if (e != null) obj.setReverseTrafficMgmt(e.getTextTrim());

                        //-------------------------------------------------------
                        // get QoS Marking
                        //-------------------------------------------------------

                        // the marking is only kept when <qos-marking> is present
                        Element qosMarkingE = settings.getChild(QOS_MARKING_XML);

                        // Parsing runs on the whole <settings> element and happens whether or not
                        // <qos-marking> exists; the ALG adjustment below is also applied before
                        // the presence check decides whether to keep the result.
                        QoSMarkingObj obj2 = QoSMarking.parseQoSMarking(settings);
                        // Services named H323-ALG or SIP-ALG in any letter case get proxy marking
                        // turned on. Example: "sip-alg" matches, while "SIP" does not.
                        if ( (svc != null) && (svc.equalsIgnoreCase("H323-ALG") || svc.equalsIgnoreCase("SIP-ALG")) )
                            obj2.setProxyMarking(true);

                        if (qosMarkingE != null) obj.setQoSMarkingObj(obj2);

                        //-------------------------------------------------------
                        // get policy schedule
                        //-------------------------------------------------------

                        e = settings.getChild(SCHEDULE_XML);
                        if (e != null) obj.setSchedule(e.getTextTrim());

                        //-------------------------------------------------------
                        // get connection Rate
                        //-------------------------------------------------------
                        e = settings.getChild(CONNECTION_RATE_XML);
                        // Integer.parseInt again: a non-numeric connection rate aborts the
                        // remaining list.
                        if (e != null) obj.setConnectionRate(Integer.parseInt(e.getTextTrim()));

                        //-------------------------------------------------------
                        // get connection Rate Alarm
                        //-------------------------------------------------------
                        e = settings.getChild(CONNECTION_RATE_ALARM_XML);
                        if (e != null) {
                            obj.setConnectionRateAlarm(e.getTextTrim());
                        }

                        //-------------------------------------------------------
                        // get auto block enabled
                        //-------------------------------------------------------
                        e = settings.getChild(AUTO_BLOCK_ENABLED_XML);
                        if (e != null) obj.setAutoBlockSite(MappingUtils.booleanValue(e.getTextTrim()));

                        //-------------------------------------------------------
                        // get log enabled
                        //-------------------------------------------------------

                        e = settings.getChild(LOG_ENABLED_XML);
                        if (e != null) obj.setLogEnabled(MappingUtils.booleanValue(e.getTextTrim()));

                        //-------------------------------------------------------
                        // get log for report
                        //-------------------------------------------------------
                        e = settings.getChild(LOG_FOR_REPORT_XML);
                        // Log-for-report goes through the on/off flag helper rather than
                        // booleanValue; the writer uses the matching fromOnOffFlag and emits it
                        // only when the manager flag allows.
                        if (e != null) obj.setLogForReports(MappingUtils.toOnOffFlag(e.getTextTrim()));

                        //-------------------------------------------------------
                        // get SNMP enabled
                        //-------------------------------------------------------

                        e = settings.getChild(SNMP_ENABLED_XML);
                        if (e != null) obj.setSnmpTrapEnabled(MappingUtils.booleanValue(e.getTextTrim()));

                        //-------------------------------------------------------
                        // get notification enabled
                        //-------------------------------------------------------
                        e = settings.getChild(NOTIFICATION_ENABLED_XML);
                        if (e != null) obj.setNotificationEnabled(MappingUtils.booleanValue(e.getTextTrim()));

                        //-------------------------------------------------------
                        // get notification type
                        //-------------------------------------------------------
                        e = settings.getChild(NOTIFICATION_TYPE_XML);
                        if (e != null) obj.setNotificationType(e.getTextTrim());

                        //-------------------------------------------------------
                        // get launch interval
                        //-------------------------------------------------------
                        e = settings.getChild(LAUNCH_INTERVAL_XML);
                        // Launch interval, repeat count and the sticky timer go through
                        // MappingUtils.intValue, which is also given the tag name; connection rate
                        // and idle timeout instead use Integer.parseInt directly.
                        if (e != null) obj.setLaunchInterval( MappingUtils.intValue("launch-interval", e.getTextTrim()));

                        //-------------------------------------------------------
                        // get repeat count
                        //-------------------------------------------------------
                        e = settings.getChild(REPEAT_COUNT_XML);
                        if (e != null) obj.setRepeatCount(MappingUtils.intValue("repeat-count", e.getTextTrim()));

                        //-------------------------------------------------------
                        // get policy routing
                        //-------------------------------------------------------
                        e = settings.getChild(POLICY_ROUTING_XML);
                        // Routing text is stored as-is and always written back as
                        // <policy-routing>.
                        if (e != null) obj.setPolicyRouting(e.getTextTrim());

                        //-------------------------------------------------------
                        // get ips monitor
                        //-------------------------------------------------------
                        e = settings.getChild(IPS_MONITOR_ENABLED_XML);
                        if (e != null) obj.setIpsMonitorEnabled(MappingUtils.booleanValue(e.getTextTrim()));

                        //-------------------------------------------------------
                        // get quota enabled
                        //-------------------------------------------------------
                        e = settings.getChild(QUOTA_ENABLED_XML);
                        // The writer emits <quota-enabled> only when isQuotaEnabled returns
                        // non-null, so this element round-trips only when it was set.
                        if (e != null) obj.setQuotaEnabled(MappingUtils.booleanValue(e.getTextTrim()));
                        
                        // Get compliance check setting
						e = settings.getChild(COMPLIANCE_CHECK_XML);
						if (e != null) {
							// Compliance check and non-compliant drop are stored separately; the
							// writer emits each only when its getter returns non-null.
							obj.setComplianceCheckEnable(MappingUtils.booleanValue(e.getTextTrim()));
						}
						
						// Get non compliant drop setting
						e = settings.getChild(NON_COMPLIANT_DROP_XML);
						if (e != null) {
							obj.setNonCompliantDropEnable(MappingUtils.booleanValue(e.getTextTrim()));
						}


                        //-------------------------------------------------------
                        // get idle timeout
                        //-------------------------------------------------------
                        e = settings.getChild(IDLE_TIMEOUT_XML);
                        // A non-numeric idle timeout throws here and aborts the remaining list.
                        if (e != null) obj.setIdleTimeout(Integer.parseInt(e.getTextTrim()));

                        //------------------------------------------------------
						// get geo-action
						//------------------------------------------------------
						e = settings.getChild(GEO_ACTION_XML);
						// Geo action is written back only when the manager's geo-location flag is
						// on.
						if(e != null) obj.setGeoAction(e.getTextTrim());
						
						// Get SD-WAN Action
	                    e = settings.getChild(SD_WAN_ACTION_XML);
	                    // SD-WAN action is written back only when the manager's SD-WAN flag is on
	                    // and the value is non-null.
	                    if (e != null) obj.setSdWanAction(e.getText());
	                    
                        //------------------------------------------------------
                        // get icmp-error-handling
                        //------------------------------------------------------

                        obj.setIcmp(null) ;

                        // ICMP handling was cleared just above, so a <settings> block without
                        // <icmp-error-handling> leaves no handling object and the writer omits the
                        // element. When it exists, a fresh object is attached first and then
                        // filled from its children.
                        e = settings.getChild("icmp-error-handling");

                        if(e != null) {
                            ICMPErrorHandlingObj icmpErrorHandlingObj = new ICMPErrorHandlingObj();
                            obj.setIcmp(icmpErrorHandlingObj);
                            // <all-icmp-errors>
                            Element iEle = e.getChild("all-icmp-errors");

                            // Each of the seven ICMP children is optional and absent ones keep the
                            // new object's defaults; note the tag names differ from some setters,
                            // for example pmtu-discovery feeds setFragmentationReq.
                            if(iEle != null) icmpErrorHandlingObj.setAllowAllICMPErrors(MappingUtils.toOnOffFlag(iEle.getTextTrim()));

                            // <pmtu-discovery>

                            iEle = e.getChild("pmtu-discovery");

                            if(iEle != null) icmpErrorHandlingObj.setFragmentationReq(MappingUtils.toOnOffFlag(iEle.getTextTrim()));

                            // <host-unreachable>

                            iEle = e.getChild("host-unreachable");

                            if(iEle != null) icmpErrorHandlingObj.setHostUnreachable(MappingUtils.toOnOffFlag(iEle.getTextTrim()));

                            // <network-unreachable>

                            iEle = e.getChild("network-unreachable");

                            if(iEle != null) icmpErrorHandlingObj.setNetworkUnreachable(MappingUtils.toOnOffFlag(iEle.getTextTrim()));

                            // <port-unreachable>

                            iEle = e.getChild("port-unreachable");

                            if(iEle != null) icmpErrorHandlingObj.setPortUnreachable(MappingUtils.toOnOffFlag(iEle.getTextTrim()));

                            // <time-exceeded>

                            iEle = e.getChild("time-exceeded");

                            if(iEle != null) icmpErrorHandlingObj.setTimeExceeded(MappingUtils.toOnOffFlag(iEle.getTextTrim()));

                            // <protocol-unreachable>

                            iEle = e.getChild("protocol-unreachable");

                            if(iEle != null) icmpErrorHandlingObj.setProtocolUnreachable(MappingUtils.toOnOffFlag(iEle.getTextTrim()));
                        }

                        //------------------------------------------------------
                        // get using global sticky setting
                        //------------------------------------------------------
                        e = settings.getChild(USING_GLOBAL_STICKY_SETTING_XML);
                        // Uses the on/off flag helper, matching the writer's fromOnOffFlag for
                        // this element.
                        if (e != null) obj.setUseGlobalStickyConnSettings(MappingUtils.toOnOffFlag(e.getTextTrim()));

                        //------------------------------------------------------
                        // get policy Sticky Timer
                        //------------------------------------------------------
                        e = settings.getChild(POLICY_STICKY_TIMER_XML);
                        // The tag name is passed to intValue along with the text, as for launch
                        // interval and repeat count.
                        if (e != null) obj.setPolicyStickyTimer(MappingUtils.intValue(POLICY_STICKY_TIMER_XML, e.getTextTrim()));

                        //------------------------------------------------------
                        // get show geo deny page
                        //------------------------------------------------------
                        e = settings.getChild(GEO_DENY_PAGE_XML);
                        // Geo deny page and Tor blocking are read whenever present, but written
                        // back only when their manager flags are on.
                        if (e != null) obj.setShowGeoDenyPageEnabled(MappingUtils.toOnOffFlag(e.getTextTrim()));

                        //------------------------------------------------------
                        // get TOR block enabled
                        //------------------------------------------------------
                        e = settings.getChild(TOR_XML);
                        if(e != null) obj.setTorBlockEnabled(MappingUtils.toOnOffFlag(e.getTextTrim()));

                    }

                    //==========================================================================
                    // get policy list
                    //==========================================================================

                    e = element.getChild(POLICY_LIST_XML);

                    // Policy names, app action and tags are read from the policy element, outside
                    // <settings>, so they are collected even when <settings> is missing.
                    if (e != null) {

                        List pl = e.getChildren(POLICY_XML);

                        Iterator it1 = pl.iterator();

                        while (it1.hasNext()) {
                            Element pElt = (Element) it1.next();
                            obj.addPolicyName(pElt.getTextTrim());
                        }
                    }

                    //==========================================================================
                    // get app-action
                    //==========================================================================

                    e = element.getChild(APP_ACTION_XML);

                    // Left at the object's default when absent; the writer emits <app-action> only
                    // when the value is non-empty.
                    if (e != null) obj.setAppAction(e.getTextTrim());

                    //==========================================================================
                    // get tag-list
                    //==========================================================================

                    e = element.getChild(TAG_LIST_XML);

                    if (e != null) {

                        List tl = e.getChildren(TAG_XML);

                        Iterator it1 = tl.iterator();

                        while (it1.hasNext()) {
                            Element tElt = (Element) it1.next();
                            // Tags are added in document order; the writer reads them back through
                            // getPolicyTagListEnumer, so written tag order follows that
                            // enumeration.
                            obj.addPolicyTag(tElt.getTextTrim());
                        }
                    }

                    // Reached only when the whole element parsed without throwing, so a partly
                    // read element is never added.
                    serviceIconList.add(obj);

                    index ++;
                }
            }

        }catch(Throwable t){
            // Catching here ends the loop but still lets the method return the objects already
            // collected; the stack trace is both printed and logged.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        // Passing a zero-length array makes toArray allocate a correctly sized ServiceIconObj
        // array; a null or empty input list yields an empty array.
        return (ServiceIconObj[]) serviceIconList.toArray(new ServiceIconObj[0]);
    }

    /**
     * Appends one <abs-policy> per entry of ssi to <abs-policy-list> under the root, creating the
     * list when missing. Existing children of the list are kept, so calling this twice on the same
     * root duplicates entries. isUserGUIMode and manager flags decide whether the TLS setting,
     * traffic types 6 to 8, source ports, log-for-report, geo, SD-WAN and Tor elements are
     * written. Failures are caught and logged, leaving in the tree whatever was appended before
     * the throw.
     */
    public static void xmlServiceIcons(Element root, ServiceIconObj [] ssi, boolean isUserGUIMode, VPMPropertyManager manager) {

        try {

            // Same root check as the parsers; for a non-root element nothing is written.
            if(!root.isRootElement()) {
                logger.error("xmlServiceIcons(), top node is not root node");
                return;
            }

            //==========================================================================
            // get the abs policies node, if this node does not exist, we create it
            //==========================================================================

            Element e = root.getChild(ABS_POLICY_LIST_XML) ;

            // The new list is attached to the root before any policy is added, so it exists even
            // when ssi is empty.
            if(e == null){
                e = new Element(ABS_POLICY_LIST_XML);
                root.addContent(e);
            }

            // ssi and each of its entries must be non-null; otherwise the resulting
            // NullPointerException is caught below, after earlier entries were already written.
            for ( int i = 0; i < ssi.length; i ++) {

                //==========================================================================
                // <abs-policy>
                //==========================================================================

                Element policy = new Element(ABS_POLICY_XML);
                // The policy element is attached before its children are built, so a throw partway
                // through leaves a partial <abs-policy> in the tree.
                e.addContent(policy);

                // Name, property and service are always written; property is the same int the
                // parser reads back with Integer.parseInt and tests for the predefined bits.
                policy.addContent(new Element("name").setText(ssi[i].getName()));

                policy.addContent(new Element("property").setText(String.valueOf(ssi[i].getProperty())));

                policy.addContent(new Element(SERVICE_XML).setText(ssi[i].getService()));

                // The TLS setting is written only when non-empty and one of these holds: GUI mode,
                // the TLS profile flag with proxy type IMAP, or the POP3/SMTP flag with proxy type
                // POP3 or SMTP. Example: outside GUI mode, with proxy type POP3 and that flag off,
                // the setting is dropped.
                if (ssi[i].getTLSSetting() != null && !ssi[i].getTLSSetting().equals("" ))  {
                    String proxytype = ConfigUtils.getServiceProxyType(manager, ssi[i].getService());
                    if(isUserGUIMode ||
                            (manager.getWriteTLSProfilesFlag() && "IMAP".equals(proxytype)) ||
                            (manager.getWritePop3SmtpTlsFlag() && "POP3".equals(proxytype)) ||
                            (manager.getWritePop3SmtpTlsFlag() && "SMTP".equals(proxytype))) {
                        policy.addContent(new Element(TLS_SETTING_XML).setText(ssi[i].getTLSSetting()));
                    }
                }

                policy.addContent(new Element("description").setText(ssi[i].getDescr()));

                String type = ssi[i].getType();
                if (type == null)
                    type = "";
                // Same defaulting as the parser, so the written type is always one of the three
                // values the branches below test.
                if (!type.equals("Firewall") && !type.equals("BOVPN") && !type.equals("MUVPN")) {
                    logger.warn("Invalid policy type: " + type + ", use default type: Firewall");
                    type = "Firewall";
                }
                policy.addContent(new Element("type").setText(type));

                // Example: traffic type 7 outside GUI mode with the 12_3 flag on is written as 7,
                // and as 0 with the flag off or in GUI mode; type 5 is written as 5 in every case.
                if ((isUserGUIMode || manager.getWrite12_3TrafficTypesFlag() == false) && (ssi[i].getTrafficType() == 6 || ssi[i].getTrafficType() == 7 || ssi[i].getTrafficType() == 8 )) {
                    //set the traffic type to 0 when traffic types 6-8 are not to be written
                    policy.addContent(new Element(TRAFFIC_TYPE_XML).setText(String.valueOf(0)));
                }
                else {
                    policy.addContent(new Element(TRAFFIC_TYPE_XML).setText(String.valueOf(ssi[i].getTrafficType())));
                }

                // String.valueOf gives "true" or "false", which the parser's exact "false" test
                // reads back correctly.
                policy.addContent(new Element("enabled").setText(String.valueOf(ssi[i].isEnabled())));

                // The firewall text is also consulted further down to decide what
                // <auto-block-enabled> holds.
                policy.addContent(new Element(FIREWALL_XML).setText(ssi[i].getFirewall()));

                // <reject-action>
                policy.addContent(new Element(FIREWALL_REJECT_ACTION_XML).setText(ssi[i].getFirewallRejectAction()));

                // <from-alias-list>

                Element fAliasList = new Element(FROM_ALIAS_LIST_XML);
                // Both alias list elements are always emitted, empty when the object has none; the
                // raw lists are cast to ArrayList<String>, so a non-String entry throws
                // ClassCastException during the loop.
                policy.addContent(fAliasList);

                ArrayList fromAlias = ssi[i].getFromAliases();

                if (fromAlias != null) {
                    for (String fromAlia: (ArrayList<String>) fromAlias) {
                        fAliasList.addContent(new Element(ALIAS_XML).setText(fromAlia));
                    }
                }

                // <to-alias-list>

                Element tAliasList = new Element(TO_ALIAS_LIST_XML);
                policy.addContent(tAliasList);

                ArrayList toAlias = ssi[i].getToAliases();

                if(toAlias != null) {
                    for (String toAlia: (ArrayList<String>) toAlias) {
                        tAliasList.addContent(new Element(ALIAS_XML).setText(toAlia));
                    }
                }

                // <source-port-enabled>
                if(ConfigUtils.canServiceSupportSourcePorts(manager, ssi[i].getService()) && manager.getSourcePortFilterFlag()) {
                    // The whole source-port block is written only when the service supports source
                    // ports and the manager's source-port flag is set; otherwise neither the
                    // enabled flag nor the list appears, whatever the object holds.
                    Element sourcePortEnabledE = new Element(SOURCE_PORT_ENABLE_XML);
                    boolean enabled = ssi[i].isSourcePortFilterEnabled();
                    sourcePortEnabledE.setText(MappingUtils.fromOnOffFlag(enabled));
                    policy.addContent(sourcePortEnabledE);
                    if(enabled) {
                        Element sourcePortList = new Element(SOURCE_PORT_LIST_XML);
                        policy.addContent(sourcePortList);

                        List sourcePortsL = ssi[i].getSourcePortFilterList();
                        for(Object sourcePortC : sourcePortsL) {
                            String portC = (String)sourcePortC;
                            // Each entry is split on "-": "80" gives one token and a
                            // <single-port>, "1000-2000" gives two tokens and a start/end pair;
                            // tokens beyond the second are not written.
                            String [] tokens = portC.split("-");
                            Element source_port_e= new Element(SOURCE_PORT_XML);
                            sourcePortList.addContent(source_port_e);
                            if(tokens.length == 1) {
                                Element singlePortE = new Element(SOURCE_PORT_SINGLE_PORT_XML);
                                singlePortE.setText(tokens[0]);
                                source_port_e.addContent(singlePortE);
                            }
                            else {
                                Element startPortE = new Element(SOURCE_PORT_START_PORT_XML);
                                startPortE.setText(tokens[0]);
                                source_port_e.addContent(startPortE);
                                Element endPortE = new Element(SOURCE_PORT_END_PORT_XML);
                                endPortE.setText(tokens[1]);
                                source_port_e.addContent(endPortE);
                            }
                        }
                    }

                }


                // <policy-nat>

                policy.addContent(new Element(POLICY_NAT_XML).setText(ssi[i].getPolicyNAT()));

                // <bovpn-tunnel>
                if(type.equals("BOVPN")) {
                    // BOVPN output mirrors the parser: tunnel name, a users list, then
                    // local/remote pair entries placed directly on the policy element.
                    policy.addContent(new Element(BOVPN_TUNNEL_XML).setText(ssi[i].getBovpnTunnelName()));

                    // <bovpn-users-list>
                    Element bUsersList = new Element(BOVPN_USERS_LIST_XML);
                    // The users-list element is added even when there are no users; xmlWFSAddrs
                    // fills it with bovpn-user children.
                    policy.addContent(bUsersList);

                    FromToViewAddr.xmlWFSAddrs(bUsersList, BOVPN_USER_XML, ssi[i].getBovpnUsrs());

                    // local/remote pair entries
                    LocalRemotePair.xmlLocalRemotePairEntries(policy, ssi[i].getLocalRemotePairs());
                }
                // <muvpn-group>
                else if(type.equals("MUVPN")){

                    // MUVPN output: group name, then a users list that is always present, then
                    // allowed resources.
                    policy.addContent(new Element(MUVPN_GROUP_XML).setText(ssi[i].getMuvpnGroupName()));

                    // <muvpn-users-list>
                    Element mUsersList = new Element(MUVPN_USERS_LIST_XML);
                    policy.addContent(mUsersList);

                    FromToViewAddr.xmlWFSAddrs(mUsersList, MUVPN_USER_XML, ssi[i].getMuvpnUsrs());

                    //<muvpn-allowed-resource-list>
                    GroupMuvpnInfoObj.AllowedResourceConfig [] muvpnAllowedResourcesList = ssi[i].getMuvpnAllowedResources();
                    // The resource list appears only when at least one resource exists, unlike the
                    // users list, which is always emitted.
                    if (muvpnAllowedResourcesList != null && muvpnAllowedResourcesList.length > 0) {
                        Element resourceList = new Element(MUVPN_RESOURCE_LIST_XML);
                        policy.addContent(resourceList);
                        for (GroupMuvpnInfoObj.AllowedResourceConfig resource : muvpnAllowedResourcesList) {
                            Element resourceE =  new Element(MUVPN_RESOURCE_XML);
                            resourceList.addContent(resourceE);
                            String AccessType = resource.getAccessType();
                            if(AccessType != null) {
                                // The access type must equal one of the four strings the parser
                                // sets; a null or other type leaves an empty <resource> element.
                                if(AccessType.equals("Host IP")) resourceE.addContent(new Element("host-ip-addr").setText(resource.getValue()));
                                else if(AccessType.equals("Network IP")) resourceE.addContent(new Element("ip-network-addr").setText(resource.getValue()));
                                else if(AccessType.equals("Host Range")) resourceE.addContent(new Element("ip-range-addr").setText(resource.getValue()));
                                else if(AccessType.equals("Alias")) resourceE.addContent(new Element("alias-addr").setText(resource.getValue()));
                            }
                        }
                    }
                }

                // <settings>
                Element settings = new Element(SETTINGS_XML);
                // <settings> is always written, so the parser always finds it for policies
                // produced here.
                policy.addContent(settings);

                // <proxy>

                settings.addContent(new Element(PROXY_XML).setText(ssi[i].getProxy()));

                // <apply-one-to-one-nat-rules>

                settings.addContent(new Element(APPLY_ONE_TO_ONE_NAT_RULES_XML).setText(String.valueOf(ssi[i].getApplyOneToOneNatRules())));

                // <apply-dnat-global>

                settings.addContent(new Element(APPLY_DNAT_GLOBAL).setText(String.valueOf(ssi[i].getApplyGlobalDnat())));

                // <apply-dnat-all-traffic>

                settings.addContent(new Element(APPLY_DNAT_ALL_TRAFFIC).setText(String.valueOf(ssi[i].getApplyDnat())));
                
                // <dnat-src-ip>

                settings.addContent(new Element(DNAT_SRC_IP).setText(MappingUtils.outIPString(ssi[i].getDnatSrcIP())));

                // <traffic-mgmt>
                settings.addContent(new Element(TRAFFIC_MGMT_XML).setText(ssi[i].getTrafficMgmt()));

                // <forward-traffic-mgmt>
                if(ssi[i].getForwardTrafficMgmt() != null && ssi[i].getForwardTrafficMgmt().length() > 0) {
                    // Forward and reverse traffic management are written only when non-empty,
                    // passing through MappingUtils.strValue; the main <traffic-mgmt> above is
                    // written unconditionally.
                    settings.addContent(new Element(FORWARD_TRAFFIC_MGMT_XML).setText(MappingUtils.strValue(ssi[i].getForwardTrafficMgmt())));
                }

                // <reverse-traffic-mgmt>
                if(ssi[i].getReverseTrafficMgmt() != null && ssi[i].getReverseTrafficMgmt().length() > 0) {
                    settings.addContent(new Element(REVERSE_TRAFFIC_MGMT_XML).setText(MappingUtils.strValue(ssi[i].getReverseTrafficMgmt())));
                }

                // <connection-rate>
                Element cec = new Element(CONNECTION_RATE_XML);

                // Written as the decimal int, which the parser reads back with Integer.parseInt.
                cec.setText(String.valueOf(ssi[i].getConnectionRate()));

                settings.addContent(cec);

                // <connection-rate-alarm>
                Element earl = new Element(CONNECTION_RATE_ALARM_XML);

                earl.setText(ssi[i].getConnectionRateAlarm());

                settings.addContent(earl);

                // <qos-marking>

                QoSMarking.xmlQoSMarking(settings, ssi[i].getQoSMarkingObj());

                // <schedule>

                settings.addContent(new Element(SCHEDULE_XML).setText(ssi[i].getSchedule()));

                // <auto-block-enabled>
                String autoBlock = String.valueOf(false);
                // Auto-block carries the object's value only for Block or Reject firewall actions,
                // matched case-sensitively; any other action, including null, writes "false".
                // Example: action Allow with auto-block true writes "false".
                String currFirewall = ssi[i].getFirewall();
                if(currFirewall != null && (   currFirewall.equals("Block") ||
                                            currFirewall.equals("Reject")    )) {
                    autoBlock =  String.valueOf(ssi[i].isAutoBlockSite());
                }
                settings.addContent(new Element(AUTO_BLOCK_ENABLED_XML).setText(autoBlock));

                // <log-enabled>
                String logEnabled = String.valueOf(ssi[i].isLogEnabled() );

                settings.addContent(new Element(LOG_ENABLED_XML).setText(logEnabled));

                // Log-for-report needs both the manager flag and a non-null value; otherwise the
                // element is omitted and the parser leaves the field at its default.
                if(manager.getWriteLogForReportInPolicyFlag()) {
                    if(ssi[i].getLogForReports() != null ) {
                        settings.addContent(new Element(LOG_FOR_REPORT_XML).setText(MappingUtils.fromOnOffFlag(ssi[i].getLogForReports())));
                    }
                }

                // <snmp-enabled>
                String snmpTrapEnabled = String.valueOf(ssi[i].isSnmpTrapEnabled());

                settings.addContent(new Element(SNMP_ENABLED_XML).setText(snmpTrapEnabled));

                // <notification-enabled>
                String notificationEnabled = String.valueOf(ssi[i].isNotificationEnabled());

                settings.addContent(new Element(NOTIFICATION_ENABLED_XML).setText(notificationEnabled));

                // Notification type, launch interval and repeat count are written only while
                // notifications are enabled, so writing a policy with notifications off drops
                // these values from the XML.
                if(ssi[i].isNotificationEnabled()){

                    // <notification-type>

                    Element notification_type_e = new Element(NOTIFICATION_TYPE_XML);

                    notification_type_e.setText(ssi[i].getNotificationType());

                    settings.addContent(notification_type_e);

                    // <launch-interval>
                    Element launch_interval_e = new Element(LAUNCH_INTERVAL_XML);
                    launch_interval_e.setText(String.valueOf(ssi[i].getLaunchInterval()));
                    settings.addContent(launch_interval_e);

                    // <repeat-count>

                    Element repeat_count_e = new Element(REPEAT_COUNT_XML);

                    repeat_count_e.setText(String.valueOf(ssi[i].getRepeatCount()));

                    settings.addContent(repeat_count_e);
                }

                // <policy-routing>
                String routing_link = ssi[i].getPolicyRouting();
                settings.addContent(new Element(POLICY_ROUTING_XML).setText(routing_link));

                // <ips-monitor-enabled>
                String monitorEnabled = String.valueOf(ssi[i].isIpsMonitorEnabled());
                settings.addContent(new Element(IPS_MONITOR_ENABLED_XML).setText(monitorEnabled));

                // <quota-enabled>
                if (ssi[i].isQuotaEnabled() != null) {
                    // String.valueOf of a non-null Boolean gives "true" or "false"; a null getter
                    // result omits the element entirely.
                    settings.addContent(new Element(QUOTA_ENABLED_XML).setText(String.valueOf(ssi[i].isQuotaEnabled())));
                }
                
                //compliance check
    			if (ssi[i].isComplianceCheckEnable() != null) {
    				settings.addContent(new Element(COMPLIANCE_CHECK_XML)
    						.setText(String.valueOf(ssi[i].isComplianceCheckEnable())));
    			}
    			//non-compliant drop
    			if (ssi[i].isNonCompliantDropEnable() != null) {
    				settings.addContent(new Element(NON_COMPLIANT_DROP_XML)
    						.setText(String.valueOf(ssi[i].isNonCompliantDropEnable())));
    			}

                // <idle-timeout>
                settings.addContent(new Element(IDLE_TIMEOUT_XML).setText(String.valueOf(ssi[i].getIdleTimeout())));

                // <icmp-error-handling>
                ICMPErrorHandlingObj icmpObj = ssi[i].getIcmp() ;

                // The ICMP block is written only when an object exists; then all seven children
                // are always emitted through fromOnOffFlag.
                if(icmpObj != null){
                    Element iceh = new Element("icmp-error-handling");
                    settings.addContent(iceh);

                    // <all-icmp-errors>

                    Element ai = new Element("all-icmp-errors");

                    ai.setText(MappingUtils.fromOnOffFlag(icmpObj.getAllowAllICMPErrors()));

                    iceh.addContent(ai);

                    // <pmtu-discovery>

                    Element ddet = new Element("pmtu-discovery");

                    // pmtu-discovery carries the fragmentation-required flag, matching the tag the
                    // parser maps to setFragmentationReq.
                    ddet.setText(MappingUtils.fromOnOffFlag(icmpObj.getFragmentationReq()));

                    iceh.addContent(ddet);

                    // <host-unreachable>

                    Element host = new Element("host-unreachable");

                    host.setText(MappingUtils.fromOnOffFlag(icmpObj.getHostUnreachable()));

                    iceh.addContent(host);

                    // <network-unreachable>

                    Element net = new Element("network-unreachable");

                    net.setText(MappingUtils.fromOnOffFlag(icmpObj.getNetworkUnreachable()));

                    iceh.addContent(net);

                    // <port-unreachable>

                    Element pt = new Element("port-unreachable");

                    pt.setText(MappingUtils.fromOnOffFlag(icmpObj.getPortUnreachable()));

                    iceh.addContent(pt);

                    // <time-exceeded>

                    Element te = new Element("time-exceeded");

                    te.setText(MappingUtils.fromOnOffFlag(icmpObj.getTimeExceeded()));

                    iceh.addContent(te);

                    // <protocol-unreachable>

                    Element pu = new Element("protocol-unreachable");

                    pu.setText(MappingUtils.fromOnOffFlag(icmpObj.getProtocolUnreachable()));

                    iceh.addContent(pu);
                }

                // <using-global-sticky-setting>
                settings.addContent(new Element(USING_GLOBAL_STICKY_SETTING_XML).setText(MappingUtils.fromOnOffFlag(ssi[i].getUseGlobalStickyConnSettings())));

                // <policy-sticky-timer>
                settings.addContent(new Element(POLICY_STICKY_TIMER_XML).setText(String.valueOf(ssi[i].getPolicyStickyTimer())));

                // <geo-action>
                if(manager.getWritePolicyGeoLocationFlag()) {
                    // Geo action is written only when the manager's geo-location flag is on and
                    // the value is non-null.
                    if(ssi[i].getGeoAction() != null) {
                        Element geoActionE = new Element(GEO_ACTION_XML);
                        String geoAction = ssi[i].getGeoAction();
                        if(geoAction != null)
                            geoActionE.setText(geoAction);
                        else
                            geoActionE.setText("Global");
                        settings.addContent(geoActionE);
                    }
                }
                
              //sd-wan action
				if (manager.getWriteSdWanActionsFlag()) {
					// SD-WAN action follows the same pattern: manager flag on and a non-null
					// value.
					if(ssi[i].getSdWanAction() != null) {
						Element addGroup = new Element(SD_WAN_ACTION_XML);
						addGroup.setText(ssi[i].getSdWanAction());
						settings.addContent(addGroup);
					}
				}

                // <geo-deny-page>
                if(manager.getWriteShowGeoDenyPageFlag()) {
                    // Geo deny page and Tor blocking are written through fromOnOffFlag only when
                    // their manager flags are on.
                    settings.addContent(new Element(GEO_DENY_PAGE_XML).setText(MappingUtils.fromOnOffFlag(ssi[i].isShowGeoDenyPageEnabled())));
                }

                // <tor-block-enabled>
                if(manager.getWriteTorBlockingFlag()) {
                    settings.addContent(new Element(TOR_XML).setText(MappingUtils.fromOnOffFlag(ssi[i].isTorBlockEnabled())));
                }

                // <policy-list>
                Element policyList = new Element(POLICY_LIST_XML);
                // The policy list is always emitted, empty when there are no names, and keeps the
                // array's order.
                policy.addContent(policyList);

                String policyNames[] = ssi[i].getPolicyNames();

                if (policyNames != null) {
                    for (int n = 0; n < policyNames.length; n++) {
                        policyList.addContent(new Element(POLICY_XML).setText(policyNames[n]));
                    }
                }

                // <app-action>
                if(ssi[i].getAppAction() != null && !ssi[i].getAppAction().equals("")) {
                    // App action is written only when non-empty, so an empty string does not
                    // round-trip as an empty element.
                    policy.addContent(new Element(APP_ACTION_XML).setText(ssi[i].getAppAction()));
                }

                // <tag-list>
                if(ssi[i].hasPolicyTag()) {
                    Element tagList = new Element(TAG_LIST_XML);
                    policy.addContent(tagList);
                    // The tag list is written only when hasPolicyTag reports tags, one <tag> per
                    // enumerated key.
                    Enumeration keys = ssi[i].getPolicyTagListEnumer();
                    while (keys.hasMoreElements()) {
                        String tag = (String)keys.nextElement();
                        tagList.addContent(new Element(TAG_XML).setText(tag));
                    }
                }
            }
        }catch(Throwable t){
            // Caught failures are printed and logged; elements already appended, including a
            // partial policy, remain in the tree.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
