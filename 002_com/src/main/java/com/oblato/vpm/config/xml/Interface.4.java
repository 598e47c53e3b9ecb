package com.oblato.vpm.config.xml;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.MulticastIfObj;
import com.oblato.vpm.data.intf.BridgeProtocolsObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.ModemIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.SpanningTreeProtocolObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.VirtualIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Reads interface settings from XML elements: VLAN, virtual, multicast,
 * modem, wireless, bridge protocol, spanning tree and secondary network.
 */
public class Interface
{
   /** Log 4j logging */
   static Logger logger = Logger.getLogger(Interface.class);

   /**
    * parse VLAN information.<br>
    *
    * <pre>
    *  &lt;vlan-if&gt;
    *    &lt;if-dev-name&gt;eth0&lt;/if-dev-name&gt;
    *    &lt;vlan-id&gt;2&lt;/vlan-id&gt;
    *    &lt;intra-vlan-inspection&gt;1&lt;/intra-vlan-inspection&gt;
    *    &lt;vif-property&gt;2&lt;/vif-property&gt;
    *    &lt;member-list&gt;
    *      &lt;member&gt;
    *        &lt;if-num&gt;0&lt;/if-num&gt;
    *        &lt;pvid-enabled&gt;true&lt;/pvid-enabled&gt;
    *        &lt;stp-port&gt;
    *          &lt;port-priority&gt;128&lt;/port-priority&gt;
    *          &lt;path-cost&gt;200&lt;/path-cost&gt;
    *        &lt;/stp-port&gt;
    *      &lt;/member&gt;
    *    &lt;/member-list&gt;
    *    &lt;dhcp-server&gt;
    *      &lt;server-type&gt;1&lt;/server-type&gt;
    *      &lt;first-address&gt;10.0.0.1&lt;/first-address&gt;
    *      &lt;num-addresses&gt;128&lt;/num-addresses&gt;
    *      &lt;static-client-list&gt;
    *        &lt;client&gt;
    *          &lt;name&gt;Client 1&lt;/name&gt;
    *          &lt;ip-address&gt;10.0.0.3&lt;/ip-address&gt;
    *          &lt;mac-address&gt;005048436447&lt;/mac-address&gt;
    *        &lt;/client&gt;
    *      &lt;/static-client-list&gt;
    *      &lt;relay-list&gt;
    *        &lt;relay&gt;10.0.0.210&lt;/relay&gt;
    *      &lt;/relay-list&gt;
    *      &lt;wins-servers&gt;
    *        &lt;primary&gt;10.0.0.212&lt;/primary&gt;
    *        &lt;secondary&gt;10.0.0.213&lt;/secondary&gt;
    *      &lt;/wins-servers&gt;
    *      &lt;lease-time&gt;2880&lt;/lease-time&gt;
    *      &lt;nameservers&gt;
    *        &lt;primary&gt;10.0.0.200&lt;/primary&gt;
    *        &lt;secondary&gt;10.0.0.201&lt;/secondary&gt;
    *      &lt;/nameservers&gt;
    *    &lt;/dhcp-server&gt;
    * 		&lt;ip&gt;10.0.0.1&lt;/ip&gt;
    *     &lt;netmask&gt;255.0.0.0&lt;/netmask&gt;
    *     &lt;default-gateway&gt;203.0.113.4&lt;/default-gateway&gt;
    *  &lt;/vlan-if&gt;
    * </pre>
    *
    * @param element The XML Element containing information to load
    * @return the VLAN interface loaded from the XML file
    */
   @SuppressWarnings("unchecked")
   public static VLANIfObj parseVLANInterface(Element element)
   {
      VLANIfObj obj = null;

      try
      {
         Element tmpEle = element.getChild("vlan-if");

         if (tmpEle == null)
         {
            logger.warn("Cannot locate tag: vlan-if");
            return null;
         }

         obj = new VLANIfObj();

         Element el = tmpEle.getChild("if-dev-name");

         if (el != null)
         {
             obj.setIfDevName(el.getTextTrim());
         }

         Element ifVlanId = tmpEle.getChild("vlan-id");

         if (ifVlanId == null)
         {
            logger.error("Can not locate VLAN ID tag: vlan-id");
            return null;
         }

         // vlan-id must be a decimal integer. Otherwise the catch below returns an object holding
         // only the device name.
         obj.setVlanID(Integer.parseInt(ifVlanId.getTextTrim()));

         Element vlanInsEle = tmpEle.getChild("intra-vlan-inspection");

         if (vlanInsEle != null)
            obj.setIntraVLANInspection(MappingUtils.toOnOffFlag(vlanInsEle.getTextTrim()));
         else
         {
            logger.warn("Can not locate tag: intra-vlan-inspection");
            obj.setIntraVLANInspection(false);
         }

         // tmpEle now holds the vif-property child, not vlan-if, so every later step fetches
         // vlan-if from element again instead of using tmpEle.
         tmpEle = tmpEle.getChild("vif-property");

         // Unlike intra-vlan-inspection, which falls back to false, a missing vif-property or
         // vlan-id ends parsing with null.
         if (tmpEle == null)
         {
            logger.error("Can not locate VLAN Property tag: vif-property");
            return null;
         }

         obj.setVifProp(MappingUtils.toInterfaceProp(tmpEle.getTextTrim()));

         // get list of members
         el = element.getChild("vlan-if");
         tmpEle = el.getChild("member-list");

         if (tmpEle != null)
         {
            java.util.List<Element> list = tmpEle.getChildren("member");

            // stp-port is optional per member. Without it the member gets a null spanning-tree
            // object, and parseSpanningTreeProtocol logs a warning.
            for (Element memberEle : list)
            {
               // A missing if-num or if-dev-name leaves an empty string, and the member is still
               // added.
               String num = "";
               String devName = "";
               boolean pvid_enabled = false;
               el = memberEle.getChild("if-num");

               if (el != null)
               {
                  num = el.getTextTrim();
               }

               el = memberEle.getChild("if-dev-name");

               if (el != null)
               {
                   devName = el.getTextTrim();
               }

               el = memberEle.getChild("pvid-enabled");

               if (el != null)
               {
                  pvid_enabled = MappingUtils.toOnOffFlag(el.getTextTrim());
               }

               // Interface PVID, stored negated
               SpanningTreeProtocolObj stpObj = parseSpanningTreeProtocol(memberEle);

               // The flag is inverted on the way in. A missing or false pvid-enabled is stored as
               // TRUE, and pvid-enabled true is stored as FALSE.
               obj.addMember(num, Boolean.valueOf(!pvid_enabled), devName, stpObj);
            }
         }

         // parse dhcp server
         DHCPserverObj dhcpServerObj = parseDHCPserver(element.getChild("vlan-if"));

         if (dhcpServerObj != null)
         {
            obj.setDHCPServer(dhcpServerObj);
         }

         // parse external if
         ExternalIfObj externalObj = parseExternalIf(element.getChild("vlan-if"));

         if (externalObj != null)
         {
            obj.setExternalIfObj(externalObj);
         }

         // Always receives a list, which is empty when there are no secondary addresses.
         obj.setSecIPList(parseSecondaryNetwork(element.getChild("vlan-if")));

         el = element.getChild("vlan-if");
         tmpEle = el.getChild("ip");

         if (tmpEle != null)
         {
            obj.setIP(tmpEle.getTextTrim());
         }

         tmpEle = el.getChild("netmask");

         if (tmpEle != null)
         {
            obj.setNetmask(tmpEle.getTextTrim());
         }

         tmpEle = el.getChild("default-gateway");

         if (tmpEle != null)
         {
            obj.setGateway(tmpEle.getTextTrim());
         }

         el = element.getChild("vlan-if");
         tmpEle = el.getChild("ip-node-type");

         if (tmpEle != null)
         {
            obj.setIpNodeType(tmpEle.getTextTrim());
         }

         // Parse IPv6 if
         obj.setIpv6IfObj(parsePv6If(element.getChild("vlan-if")));

         // Bridge protocols, PCP and IPv6 settings are also read from vlan-if, fetched again
         // because tmpEle no longer points to it.
         el = element.getChild("vlan-if");

         // Parse Bridge Protocols
         Element el3 = el.getChild("br-protos");

         // Checking for br-protos first avoids the warning that parseBridgeProtocol logs when the
         // tag is absent, and leaves the bridge protocols unset.
         if (null != el3)
         {
            BridgeProtocolsObj bpo = parseBridgeProtocol(element.getChild("vlan-if"));

            obj.setBridgeProtocolsObj(bpo);
         }

         el = element.getChild("vlan-if");

         // VLAN PCP
         tmpEle = el.getChild("pcp-enabled");

         if (tmpEle != null)
         {
            obj.setVlanPCP(MappingUtils.booleanValue(tmpEle.getTextTrim()));
         }
      }
      catch (Throwable t)
      {
         // Any throwable ends here, including a non-numeric vlan-id. The object built so far is
         // returned, not null; only the missing-tag checks above return null.
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }

      return obj;
   }

   /**
       * parse a virtual interface.<br>
       *
       * <pre>
       *  &lt;virtual-if&gt;
       *    &lt;if-num&gt;1&lt;/if-num&gt;
       *    &lt;vif-type&gt;2&lt;/vif-type&gt;
       *    &lt;vlan-start-id&gt;1&lt;/vlan-start-id&gt;
       *    &lt;vlan-end-id&gt;4094&lt;/vlan-end-id&gt;
       *  &lt;/virtual-if&gt;
       *  &lt;virtual-if&gt;
       *    &lt;if-num&gt;10&lt;/if-num&gt;
       *    &lt;vif-type&gt;1&lt;/vif-type&gt;
       *    &lt;vlan-id&gt;5&lt;/vlan-id&gt;
       *    &lt;ip&gt;10.0.0.1&lt;/ip&gt;
       *  &lt;/virtual-if&gt;
       * </pre>
       *
       * @param element The XML Element containing information to load
       * @return the virtual interface loaded from the XML file
       */
   public static VirtualIfObj parseVirtualIf(Element element)
   {
      VirtualIfObj obj = null;

      try
      {
         Element tmpEle = element.getChild("virtual-if");

         if (tmpEle == null)
         {
            // Unlike the other parsers, a missing virtual-if returns null without logging.
            return null;
         }

         obj = new VirtualIfObj();

         Element el = tmpEle.getChild("if-num"); // if-num

         if (el != null)
         {
            // A non-numeric if-num throws and lands in the catch below, which returns the object
            // without a type.
            obj.setIfNum(Integer.parseInt(el.getTextTrim()));
         }

         el = tmpEle.getChild("vif-type"); // vif-type

         // vif-type is required. Without it, null is returned even though obj was already created
         // and may hold if-num.
         if (el == null)
         {
            logger.warn("Cannot locate tag: vif-type");
            return null;
         }

         String strVifType = MappingUtils.toVifType(el.getTextTrim());
         obj.setVifType(strVifType);

         // Only "VLAN Single" and "VLAN Range" read further tags. Any other type keeps just if-num
         // and the type.
         if (strVifType.equals("VLAN Single"))
         {
            el = tmpEle.getChild("vlan-id");

            if (el != null)
            {
               obj.setVlanID(Integer.parseInt(el.getTextTrim()));
            }

            el = tmpEle.getChild("ip");

            if (el != null)
            {
               obj.setIP(el.getTextTrim());
            }
         }
         else if (strVifType.equals("VLAN Range"))
         {
            el = tmpEle.getChild("vlan-start-id");

            if (el != null)
            {
               obj.setVlanStartID((Integer.parseInt(el.getTextTrim())));
            }

            el = tmpEle.getChild("vlan-end-id");

            if (el != null)
            {
               obj.setVlanEndID((Integer.parseInt(el.getTextTrim())));
            }
         }
      }
      catch (Throwable t)
      {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }

      return obj;
   }

   /**
    * Reads enabled and rp-candidate directly under element. Always returns a new object, and
    * absent tags leave its defaults. Nothing here catches exceptions, so element must not be null.
    */
   public static MulticastIfObj parseMulticastObject(Element element)
   {
      MulticastIfObj obj = new MulticastIfObj();

      Element tmpEle = element.getChild("enabled");

      if (tmpEle != null)
      {
         obj.setEnabled(MappingUtils.booleanValue(tmpEle.getTextTrim()));
      }

      tmpEle = element.getChild("rp-candidate");

      if (tmpEle != null)
      {
         obj.setRpCandidate(MappingUtils.booleanValue(tmpEle.getTextTrim()));
      }

      return obj;
   }

   /**
    * Parse modem object. A present modem tag yields an enabled modem
    * with a DHCP/PPP external interface.<br>
    *
    * @param element The XML Element containing information to load
    * @return the modem interface loaded from the XML file
    */
   public static ModemIfObj parseModemInterface(Element element)
   {
      ModemIfObj obj = null;

      try
      {
         // Only the presence of modem is checked, and its content is never read. A found tag
         // always gives an enabled modem with DHCP/PPP as both the external type and the IP.
         Element tmpEle = element.getChild("modem");

         if (tmpEle == null)
         {
            logger.warn("Cannot locate tag: modem");
            return null;
         }

         obj = new ModemIfObj();

         obj.setEnabled(true);
         ExternalIfObj externalObj = new ExternalIfObj();
         externalObj.setType("DHCP/PPP");
         externalObj.setIP("DHCP/PPP");

         obj.setExternalIfObj(externalObj);
      }
      catch (Throwable t)
      {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }

      return obj;
   }

   /**
    * Parse wireless object.<br>
    *
    * @param element The XML Element containing information to load
    * @return the wireless interface loaded from the XML file
    */
   @SuppressWarnings("unchecked")
   public static WirelessIfObj parseWirelessInterface(Element element)
   {
      WirelessIfObj obj = null;

      try
      {
         Element tmpEle = element.getChild("wireless-if");

         if (tmpEle == null)
         {
            logger.warn("Cannot locate tag: wireless-if");
            return null;
         }

         obj = new WirelessIfObj();

         // Every wireless tag is optional except wireless-if itself. An absent tag leaves the
         // object's default, except the two thresholds, which become null.
         Element el = tmpEle.getChild("enable");

         if (el != null)
         {
            obj.setEnabled(MappingUtils.booleanValue(el.getTextTrim()));
         }

         el = tmpEle.getChild("if-num");

         if (el != null)
         {
            obj.setIfNum(MappingUtils.intValue("if-num", el.getTextTrim()));
         }

         el = tmpEle.getChild("if-dev-name");

         if (el != null)
         {
             obj.setIfDevName(el.getTextTrim());
         }

         el = tmpEle.getChild("mode");

         if (el != null)
         {
            obj.setMode(MappingUtils.intValue("mode", el.getTextTrim()));
         }

         el = tmpEle.getChild("if-property");

         if (el != null)
         {
            obj.setIfProp(MappingUtils.toInterfaceProp(el.getTextTrim()));
         }

         el = tmpEle.getChild("bridge-to-if-name");

         if (el != null)
         {
             obj.setBridgeToIf(el.getTextTrim());
         }

         el = tmpEle.getChild("ssid");

         if (el != null)
         {
            obj.setSSID(el.getTextTrim());
         }

         el = tmpEle.getChild("authtype");

         if (el != null)
         {
            obj.setAuthtype(MappingUtils.intValue("authtype", el.getTextTrim()));
         }

         el = tmpEle.getChild("enctype");

         if (el != null)
         {
            obj.setEnctype(MappingUtils.intValue("enctype", el.getTextTrim()));
         }

         el = tmpEle.getChild("key");

         if (el != null)
         {
            obj.setKey(MappingUtils.intValue("key", el.getTextTrim()));
         }

         el = tmpEle.getChild("key1");

         if (el != null)
         {
            // The keys use getText, not getTextTrim, so leading and trailing whitespace stays part
            // of each key.
            obj.setKey1(el.getText());
         }

         el = tmpEle.getChild("key2");

         if (el != null)
         {
            obj.setKey2(el.getText());
         }

         el = tmpEle.getChild("key3");

         if (el != null)
         {
            obj.setKey3(el.getText());
         }

         el = tmpEle.getChild("key4");

         if (el != null)
         {
            obj.setKey4(el.getText());
         }

         el = tmpEle.getChild("keytype");

         if (el != null)
         {
            obj.setKeytype(MappingUtils.intValue("keytype", el.getTextTrim()));
         }

         el = tmpEle.getChild("ssid-bcast");

         if (el != null)
         {
            obj.setSsidBcast(MappingUtils.booleanValue(el.getTextTrim()));
         }

         el = tmpEle.getChild("ip");

         if (el != null)
         {
            obj.setIP(el.getTextTrim());
         }

         el = tmpEle.getChild("netmask");

         if (el != null)
         {
            obj.setNetmask(el.getTextTrim());
         }

         el = tmpEle.getChild("gateway");

         if (el != null)
         {
            obj.setGateway(el.getTextTrim());
         }

         el = tmpEle.getChild("logauth"); // retrieve Web Auth

         if (el != null)
         {
            obj.setLogauth(MappingUtils.booleanValue(el.getTextTrim()));
         }

         el = tmpEle.getChild("require-muvpn"); // retrieve Require Mobile
         // VPN

         if (el != null)
         {
            obj.setRequireMuvpn(MappingUtils.booleanValue(el.getTextTrim()));
         }

         el = tmpEle.getChild("ap-isolation");

         if (el != null)
         {
            obj.setApIsolation(MappingUtils.booleanValue(el.getTextTrim()));
         }

         // A missing threshold or rts-threshold is set to null explicitly rather than left at the
         // object's default.
         el = tmpEle.getChild("threshold");

         if (el != null)
         {
             obj.setThreshold(MappingUtils.intValue("threshold", el.getTextTrim()));
         }
         else
         {
            // No threshold set
            obj.setThreshold(null);
         }

         el = tmpEle.getChild("rts-threshold");

         if (el != null)
         {
             obj.setRtsThreshold(MappingUtils.intValue("rts-threshold", el.getTextTrim()));
         }
         else
         {
            // No threshold set
             obj.setRtsThreshold(null);
         }

         el = tmpEle.getChild("eapol-version");

         if (el != null)
         {
            obj.setEapolVersion(el.getTextTrim());
         }

         el = tmpEle.getChild("wpa-version");

         if (el != null)
         {
            obj.setWpaVersion(el.getTextTrim());
         }

         el = tmpEle.getChild("eap-reauth-period");

         if (el != null)
         {
            obj.setEapReAuthPeriod(
                new Integer(
                        MappingUtils.intValue("eap-reauth-period", el.getTextTrim())));
         }

         el = tmpEle.getChild("eap-server");

         if (el != null)
         {
            obj.setEapServer(el.getTextTrim());
         }

         el = tmpEle.getChild("eap-protocol");

         if (el != null)
         {
            obj.setEapProtocol(
                new Integer(
                        MappingUtils.intValue("eap-protocol", el.getTextTrim())));
         }

         el = tmpEle.getChild("eap-tunnel-protocol");

         if (el != null)
         {
            obj.setEapTunnelProtocol(
                new Integer(
                        MappingUtils.intValue("eap-tunnel-protocol", el.getTextTrim())));
         }

         Element stmp = tmpEle.getChild("third-party-cert");
         if (stmp != null) {
            el = stmp.getChild("third-party-cert-id");
            // The certificate ID and the CA name are read independently, so either may be set
            // without the other.
            if (el != null)
               obj.setThirdPartyCertID(
                     new Integer(
                           MappingUtils.intValue("third-party-cert-id", el.getTextTrim())));
            el = stmp.getChild("third-party-ca-name");
            if (el != null)
               obj.setThirdPartyCAName(el.getTextTrim());
         }  // end if

         /* Import hotspot */
         el = tmpEle.getChild("hotspot");

         // One hotspot object is shared by hotspot and external-hotspot. Whichever tag is present
         // creates it, and it stays null when neither tag is present.
         HotspotObj hotspotObj = null;

         if(null != el)
         {
            hotspotObj = new HotspotObj("hotspot", "Hotspot", false);

            // This guarantees parseCustomPage gets a non-null page object, whether or not the
            // constructor made one.
            if(null == hotspotObj.getCustomPageObj())
            {
               hotspotObj.setCustomPageObj(new HotspotObj.CustomPageObj());
            }

            Hotspot.parseCustomPage(hotspotObj.getCustomPageObj(), el);
         }

         el = tmpEle.getChild("external-hotspot");
         if(null != el)
         {
            if(null == hotspotObj)
            {
               hotspotObj = new HotspotObj("hotspot", "Hotspot", false);
            }

            // The same guard applies to the external web auth object before parseExAuthWebObj
            // fills it.
            if(null == hotspotObj.getExWebAuthObj())
            {
               hotspotObj.setExWebAuthObj(new HotspotObj.ExternalAuthObj());
            }

            Hotspot.parseExAuthWebObj(hotspotObj.getExWebAuthObj(), el);
         }


         obj.setHotspotObj(hotspotObj);

         // parse static mac acl
         el = tmpEle.getChild("static-mac-acl");

         // restrict-by-MAC is set only when static-mac-acl has an enable child. Member bindings
         // are read whether or not it does.
         if (el != null)
         {
            Element subElement = el.getChild("enable"); // acl-enable

            if (subElement != null)
            {
               obj.setRestrictTrafficByMAC(MappingUtils.booleanValue(subElement.getTextTrim()));
            }

            java.util.List<Element> subEleAclList = el.getChildren("member");
            //  import mac acl binds.
            for (Element aclMemberElement : subEleAclList)
            {
               // Bindings use the physical interface's MacAclBind type and are appended in
               // document order.
               PhysicalIfObj.MacAclBind bind = new PhysicalIfObj.MacAclBind();

               subElement = aclMemberElement.getChild("name"); // acl-name

               if (subElement != null)
               {
                  bind.setName(subElement.getTextTrim());
               }

               subElement = aclMemberElement.getChild("mac-address");

               if (subElement != null)
               {
                  bind.setMAC(subElement.getTextTrim());
               }

               // A binding is added even when its name or mac-address is missing.
               obj.addMacAclBind(bind);
            }
         }

         // dhcp
         DHCPserverObj dhcpServerObj = parseDHCPserver(tmpEle);

         if (dhcpServerObj != null)
         {
            obj.setDHCPserverObj(dhcpServerObj);
         }

         // parse external if
         ExternalIfObj externalObj = parseExternalIf(tmpEle);

         if (externalObj != null)
         {
            obj.setExternalIfObj(externalObj);
         }
      }
      catch (Throwable t)
      {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }

      return obj;
   }

   /**
    * This element will be under interface object.<br>
    * <pre>
    *   &lt;br-protos&gt;
    *     &lt;stp-enabled&gt;true&lt;/stp-enabled&gt;
    *     &lt;bridge-priority&gt;32768&lt;/bridge-priority&gt;
    *     &lt;aging-time&gt;526&lt;/aging-time&gt;
    *     &lt;hello-time&gt;2&lt;/hello-time&gt;
    *     &lt;max-age&gt;20&lt;/max-age&gt;
    *     &lt;forward-delay&gt;15&lt;/forward-delay&gt;
    *  </pre>
    */
   public static BridgeProtocolsObj parseBridgeProtocol(Element element)
   {
      BridgeProtocolsObj obj = null;

      try
      {
         Element tmpEle = element.getChild("br-protos");

         if (tmpEle == null)
         {
            logger.warn("Cannot locate tag: br-protos");
            return null;
         }

         // A present but empty br-protos still yields an object, with every field left at its
         // default.
         obj = new BridgeProtocolsObj();

         Element el = tmpEle.getChild("stp-enabled");

         if (el != null)
         {
            obj.setEnabled(MappingUtils.toOnOffFlag(el.getTextTrim()));
         }

         el = tmpEle.getChild("bridge-priority");

         if (el != null)
         {
            obj.setBridgePriority(Integer.parseInt(el.getTextTrim()));
         }

         el = tmpEle.getChild("aging-time");

         if (el != null)
         {
            obj.setAgingTime(Integer.parseInt(el.getTextTrim()));
         }

         el = tmpEle.getChild("hello-time");

         if (el != null)
         {
            obj.setHelloTime(Integer.parseInt(el.getTextTrim()));
         }

         el = tmpEle.getChild("max-age");

         if (el != null)
         {
            obj.setMaxAge(Integer.parseInt(el.getTextTrim()));
         }

         el = tmpEle.getChild("forward-delay");

         if (el != null)
         {
            obj.setForwardDelay(Integer.parseInt(el.getTextTrim()));
         }
      }
      catch (Throwable t)
      {
         // A non-numeric value stops parsing at that tag. Fields read before it are kept and the
         // partly filled object is returned.
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }

      return obj;
   }

   /**
    * This element will be under VLAN member or interface object
    * <pre>
    *   &lt;stp-port&gt;
    *     &lt;port-priority&gt;128&lt;/port-priority&gt;
    *     &lt;path-cost&gt;200&lt;/path-cost&gt;
    *  </pre>
    * @return stpObj will be created if the return object is not null
    */
   public static SpanningTreeProtocolObj parseSpanningTreeProtocol(Element element)
   {
      SpanningTreeProtocolObj obj = null;

      try
      {
         Element tmpEle = element.getChild("stp-port");

         if (tmpEle == null)
         {
            logger.warn("Cannot locate tag: stp-port");
            return null;
         }

         obj = new SpanningTreeProtocolObj();

         Element el = tmpEle.getChild("path-cost");

         if (el != null)
         {
            obj.setPathCost(Integer.parseInt(el.getTextTrim()));
         }

         el = tmpEle.getChild("port-priority");

         if (el != null)
         {
            obj.setPortPriority(Integer.parseInt(el.getTextTrim()));
         }
      }
      catch (Throwable t)
      {
         // As with the bridge protocols, a bad number returns the partly filled object. Because
         // path-cost is read first, it may be set while port-priority is not.
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }

      return obj;
   }

   /**
    * Reads each secondary-ip under secondary-ip-list of baseE into a SecIPObj. Both ip and netmask
    * are optional per entry.
    */
   @SuppressWarnings("unchecked")
   public static ArrayList<SecIPObj> parseSecondaryNetwork(Element baseE)
   {
      ArrayList<SecIPObj> secNetList = new ArrayList<SecIPObj>();
      SecIPObj obj = null;

      try
      {
         Element tmpEle = baseE.getChild("secondary-ip-list");

         if (tmpEle != null)
         {
            java.util.List<Element> list = tmpEle.getChildren("secondary-ip");

            for (Element secEle : list)
            {
               obj = new SecIPObj();

               // The entry is added before its fields are read. If reading fails, the list keeps
               // that partial entry and drops every later one.
               secNetList.add(obj);

               Element el = secEle.getChild("ip");

               if (el != null)
               {
                  obj.setIP(el.getTextTrim());
               }

               el = secEle.getChild("netmask");

               if (el != null)
               {
                  obj.setNetMask(el.getTextTrim());
               }
            }
         }
      }
      catch (Throwable t)
      {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }

      // Never null. A missing secondary-ip-list yields an empty list.
      return secNetList;
   }

}
