package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.DNSParamObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.MulticastIfObj;
import com.oblato.vpm.data.SIPServerObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.AdvertPrefixObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPv6ClientObj;
import com.oblato.vpm.data.intf.DHCPv6ClientPDObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.LoopbackObj;
import com.oblato.vpm.data.intf.ModemIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.VirtualIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.license.Feature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Maps interface configuration between JDOM elements and the VPM data objects, in both directions.
 * Every method catches Throwable, prints and logs it, and carries on, so callers never see an
 * exception; they get whatever was built before the failure.
 */
public class Interface {

	static Logger logger = Logger.getLogger(Interface.class);
	  /**
	   * Parses one advertised IPv6 prefix. A missing child leaves that field at its default. A
	   * non-numeric lifetime stops parsing at that field, so the returned object keeps the fields
	   * set before it and misses the rest; the result is never null.
	   */
	  public static AdvertPrefixObj parseAdvertPrefix(Element nodeEleAdvertPrefix)
	    {
	      AdvertPrefixObj advertPrefixData = null;
	      try
	      {
	        advertPrefixData = new AdvertPrefixObj();
	        Element nodeEle = nodeEleAdvertPrefix.getChild("ip6-network-addr");
	        if (nodeEle != null) {
	          advertPrefixData.setIP6NetworkAddr(nodeEle.getTextTrim());
	        }
	        nodeEle = nodeEleAdvertPrefix.getChild("valid-life-time");
	        if (nodeEle != null) {
	          // Long.parseLong throws on empty or non-numeric text, which ends the parse here
	          // through the catch below.
	          advertPrefixData.setValidLifeTime(Long.parseLong(nodeEle.getTextTrim()));
	        }
	        nodeEle = nodeEleAdvertPrefix.getChild("prefer-life-time");
	        if (nodeEle != null) {
	          advertPrefixData.setPreferLifeTime(Long.parseLong(nodeEle.getTextTrim()));
	        }
	        nodeEle = nodeEleAdvertPrefix.getChild("autonomous");
	        if (nodeEle != null) {
	          advertPrefixData.setAutonomous(MappingUtils.toOnOffFlag(nodeEle.getTextTrim()));
	        }
	        nodeEle = nodeEleAdvertPrefix.getChild("onlink");
	        if (nodeEle != null) {
	          advertPrefixData.setOnlink(MappingUtils.toOnOffFlag(nodeEle.getTextTrim()));
	        }
	      }
	      catch (Throwable t)
	      {
	        t.printStackTrace();
	        logger.error(t.getMessage(), t);
	      }
	      return advertPrefixData;
	    }
	  
	  /**
	   * Takes the parent element and looks for a dhcp6-client child. Absence is not an error: it
	   * yields a non-null object marked disabled. Only rapid-commit is read from the child.
	   */
	  public static DHCPv6ClientObj parseDHCPv6Client(Element nodeEleDHCPv6Client)
	  {
	    DHCPv6ClientObj dhcpv6ClientObj = new DHCPv6ClientObj();
	    try
	    {
	      Element nodeEle = nodeEleDHCPv6Client.getChild("dhcp6-client");
	      if (nodeEle == null)
	      {
	        dhcpv6ClientObj.setEnabled(false);
	        return dhcpv6ClientObj;
	      }
	      dhcpv6ClientObj.setEnabled(true);
	      Element nodeEleRapidCommit = nodeEle.getChild("rapid-commit");
	      if (nodeEleRapidCommit != null) {
	        dhcpv6ClientObj.setRapidCommit(MappingUtils.toOnOffFlag(nodeEleRapidCommit.getTextTrim()));
	      }
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage (), t);
	    }
	    return dhcpv6ClientObj;
	  }
	  
	  /**
	   * Same contract as parseDHCPv6Client, for the dhcp6-client-pd child: a missing child returns
	   * a disabled object, never null.
	   */
	  public static DHCPv6ClientPDObj parseDHCPv6ClientPD(Element nodeEle)
	  {
	    DHCPv6ClientPDObj dhcpv6ClientPDObj = new DHCPv6ClientPDObj();
	    try
	    {
	      Element nodeEleDHCPv6ClientPD = nodeEle.getChild("dhcp6-client-pd");
	      if (nodeEleDHCPv6ClientPD == null)
	      {
	        dhcpv6ClientPDObj.setEnabled(false);
	        return dhcpv6ClientPDObj;
	      }
	      dhcpv6ClientPDObj.setEnabled(true);
	      Element nodeEleRapidCommit = nodeEleDHCPv6ClientPD.getChild("rapid-commit");
	      if (nodeEleRapidCommit != null) {
	        dhcpv6ClientPDObj.setRapidCommit(MappingUtils.toOnOffFlag(nodeEleRapidCommit.getTextTrim()));
	      }
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage(), t);
	    }
	    return dhcpv6ClientPDObj;
	  }
	  
	  /**
	   * Unlike the client parsers, this returns null when there is no dhcp6-server child or no
	   * server-type. After server-type is read, a failure returns the partly filled object, not
	   * null. Callers must handle both null and partial results.
	   */
	  public static DHCPv6ServerObj parseDHCPv6Server(Element dhcpServerEle)
	  {
	    DHCPv6ServerObj dhcpv6ServerObj = null;
	    try
	    {
	      Element nodeEle = dhcpServerEle.getChild("dhcp6-server");
	      if (nodeEle == null) {
	        return null;
	      }
	      dhcpv6ServerObj = new DHCPv6ServerObj();
	      Element nodeServerType = nodeEle.getChild("server-type");
	      if (nodeServerType == null)
	      {
	        logger.warn("Cannot locate tag: server-type");
	        // The object already created is dropped, so a server block without server-type is
	        // treated the same as no server.
	        return null;
	      }
	      dhcpv6ServerObj.setServerType(MappingUtils.toDHCPServerType(nodeServerType.getTextTrim ()));
	      if (nodeEle.getChild("address6-pool-list") != null)
	      {
	        List addrPoolListEles = nodeEle.getChild("address6-pool-list").getChildren("address6-pool");
	        
	        List addrPoolList = new ArrayList();
	        int index = 0;
	        // Each pool element adds an entry even when start-ip6 or end-ip6 is missing, so the
	        // list size always equals the number of address6-pool elements.
	        for (Iterator localIterator2 = addrPoolListEles.iterator(); localIterator2.hasNext();)
	        {
	          DHCPv6ServerObj.AddressPoolObj addrPoolObj = new DHCPv6ServerObj.AddressPoolObj();
	          Element tmpNodeEle = (Element)localIterator2.next();
	          Element localNodeEle = tmpNodeEle.getChild("start-ip6");
	          if (null != localNodeEle) {
	            addrPoolObj.setStartIP(localNodeEle.getTextTrim());
	          }
	          localNodeEle = tmpNodeEle.getChild("end-ip6");
	          if (null != localNodeEle) {
	            addrPoolObj.setEndIP(localNodeEle.getTextTrim());
	          }
	          addrPoolList.add(addrPoolObj);
	        }
	        dhcpv6ServerObj.setAddressPoolList(addrPoolList);
	      }
	      // This holds the prefix6-pool-list element; the address pool list above is already
	      // stored on the object.
	      Element addrPoolList = nodeEle.getChild("prefix6-pool-list");
	      if (addrPoolList != null)
	      {
	        List prefixPoolEles = addrPoolList.getChildren("prefix6-pool");
	        
	        List prefixPoolList = new ArrayList();
	        for (Iterator localIterator3 = prefixPoolEles.iterator(); localIterator3.hasNext();)
	        {
	          DHCPv6ServerObj.PrefixPoolObj prefixPoolObj = new DHCPv6ServerObj.PrefixPoolObj ();
	          Element tmpNodeEle = (Element)localIterator3.next();
	          Element localNodeEle = tmpNodeEle.getChild("start-prefix6");
	          if (null != localNodeEle) {
	            prefixPoolObj.setStartPrefix(localNodeEle.getTextTrim());
	          }
	          localNodeEle = tmpNodeEle.getChild("end-prefix6");
	          if (null != localNodeEle) {
	            prefixPoolObj.setEndPrefix(localNodeEle.getTextTrim());
	          }
	          localNodeEle = tmpNodeEle.getChild("prefix-length");
	          if (null != localNodeEle) {
	            // Integer.parseInt throws on a non-numeric prefix length. That aborts the rest of
	            // the server parse, so reservations, DNS, SIP and lifetimes are left unset.
	            prefixPoolObj.setPrefixLength(Integer.parseInt(localNodeEle.getTextTrim()));
	          }
	          prefixPoolList.add(prefixPoolObj);
	        }
	        dhcpv6ServerObj.setPrefixPoolList(prefixPoolList);
	      }
	      Element reservedAddrListEles = nodeEle.getChild("reserved-address6-list");
	      if (reservedAddrListEles != null)
	      {
	        List reservedAddrs = reservedAddrListEles.getChildren("reserved-address6");
	        for (Iterator localIterator3 = reservedAddrs.iterator(); localIterator3.hasNext();)
	        {
	          DHCPv6ServerObj.AddressReserveObj reservedAddr = new DHCPv6ServerObj.AddressReserveObj();
	          Element tmpNodeEle = (Element)localIterator3.next();
	          Element localNodeEle = tmpNodeEle.getChild("host-name");
	          if (localNodeEle != null) {
	            reservedAddr.setReservationName(localNodeEle.getTextTrim());
	          }
	          localNodeEle = tmpNodeEle.getChild("dhcp6-duid");
	          if (localNodeEle != null) {
	            reservedAddr.setDuid(localNodeEle.getTextTrim());
	          }
	          localNodeEle = tmpNodeEle.getChild("reserved-ip6");
	          if (localNodeEle != null) {
	            reservedAddr.setIPAddress(localNodeEle.getTextTrim());
	          }
	          localNodeEle = tmpNodeEle.getChild("reserved-prefix6");
	          if (localNodeEle != null) {
	            reservedAddr.setPrefix(localNodeEle.getTextTrim());
	          }
	          // Reservations are appended one at a time, so entries keep document order, and
	          // duplicates are kept.
	          dhcpv6ServerObj.appendReservedAddress(reservedAddr);
	        }
	      }
	      // The DNS and SIP holders are attached before their elements are checked. A server that
	      // reaches this point therefore always carries non-null DNS and SIP objects, even with
	      // empty lists.
	      DNSParamObj dnsParamObj = new DNSParamObj();
	      dhcpv6ServerObj.setDNSObj(dnsParamObj);
	      Element nodeEleDomainName = nodeEle.getChild("domain-name");
	      if (nodeEleDomainName != null) {
	        dnsParamObj.setDomainName(nodeEleDomainName.getTextTrim());
	      }
	      Element nodeEleDnsServerList = nodeEle.getChild("dns-server-list");
	      if (nodeEleDnsServerList != null)
	      {
	        List dnsServerListEle = nodeEleDnsServerList.getChildren("dns6-entry");
	        for (Iterator localIterator4 = dnsServerListEle.iterator(); localIterator4.hasNext();)
	        {
	        	Element tmpNodeEle = (Element)localIterator4.next();
	          dnsParamObj.addDNSServer(tmpNodeEle.getTextTrim());
	        }
	      }
	      SIPServerObj sipServerObj = new SIPServerObj();
	      dhcpv6ServerObj.setSipServerObj(sipServerObj);
	      Element sipServerDomainEle = nodeEle.getChild("sip-server-domain");
	      if (sipServerDomainEle != null) {
	        sipServerObj.setSipDomainName(sipServerDomainEle.getTextTrim());
	      }
	      Element sipServerListEle = nodeEle.getChild("sip-server-list");
	      if (sipServerListEle != null)
	      {
	        List sipServerEleList = sipServerListEle.getChildren("sip6-entry");
	        for (Iterator localIterator4 = sipServerEleList.iterator(); localIterator4.hasNext();)
	        {
	        	Element tmpNodeEle = (Element)localIterator4.next();
	          sipServerObj.addSIPServer(tmpNodeEle.getTextTrim());
	        }
	      }
	      Element nodeEleRapidCommit = nodeEle.getChild("rapid-commit");
	      if (nodeEleRapidCommit != null) {
	        dhcpv6ServerObj.setRapidCommit(MappingUtils.toOnOffFlag(nodeEleRapidCommit.getTextTrim()));
	      }
	      Element nodeElePreferredLifeTime = nodeEle.getChild("preferred-life-time");
	      if (nodeElePreferredLifeTime != null) {
	        dhcpv6ServerObj.setPreferLifeTime(MappingUtils.longValue("preferred-life-time", nodeElePreferredLifeTime.getTextTrim()));
	      }
	      Element nodeEleValidLifeTime = nodeEle.getChild("valid-life-time");
	      if (nodeEleValidLifeTime != null) {
	        dhcpv6ServerObj.setValidLifeTime(MappingUtils.longValue("valid-life-time", nodeEleValidLifeTime.getTextTrim()));
	      }
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage(), t);
	    }
	    return dhcpv6ServerObj;
	  }
	  
	  /**
	   * Writes the configured interfaces under root's interface-list. An existing list is reused,
	   * so the other overloads append into the same element. Elements are attached to the tree
	   * before they are filled, so an exception partway leaves a half-written interface in the
	   * document and skips the rest.
	   */
	  public static void xmlInterfaces(Element root, InterfaceObj[] interfaces, HotspotObj[] hotspots, SslVpnObj[] bridgeSslVPNObs, VPMPropertyManager propMgr)
	  {
	    try
	    {
	      // Only a document's root element is accepted; otherwise nothing is written.
	      if (!root.isRootElement())
	      {
	        logger.error("xmlInterfaces(), top node is not root node");
	        return;
	      }
	      Element EL_interface_list = root.getChild("interface-list");
	      if (EL_interface_list == null)
	      {
	        EL_interface_list = new Element("interface-list");
	        root.addContent(EL_interface_list);
	      }
	      SystemParamsObj systemParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");
	      // A null Boolean here means the system has no netflow setting. It controls whether the
	      // per-interface netflow element is written at all, not its value.
	      Boolean netflowEnabled = systemParams.getNetflowObject().isEnabled();
	      int vInterface = -1;
	      // The license status is only read here. A license failure is logged and the export
	      // continues.
	      try
	      {
	        vInterface = propMgr.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_INTERFACE);
	      }
	      catch (LicenseManagerException e)
	      {
	        e.printStackTrace();
	        logger.error(e.getMessage(), e);
	      }
	      Map bridgeSslVPNsMap = new HashMap();
	      if (bridgeSslVPNObs != null) {
	        for (SslVpnObj bridgeObj: bridgeSslVPNObs) {
	          // Only enabled SSL VPNs in network mode 2 are offered to bridges. Keyed by the
	          // bridge target interface, so when two share one target the later entry wins.
	          if ((bridgeObj.isEnabled()) && (bridgeObj.getNetworkMode() == 2)) {
	            bridgeSslVPNsMap.put(bridgeObj.getBridgeToIntf(), bridgeObj);
	          }
	        }
	      }
	      for (int i = 0; i < interfaces.length; i++)
	      {
	        InterfaceObj.Item[] items = interfaces[i].getItems();
	        
	        Element EL_interface = new Element("interface");
	        EL_interface_list.addContent(EL_interface);
	        EL_interface.addContent(new Element("name").setText(interfaces[i].getName()));
	        // A null or empty description is omitted, whereas the tunnel and group overloads
	        // always write one.
	        if ((interfaces[i].getDescr() != null) && (!interfaces[i].getDescr().isEmpty())) {
	          EL_interface.addContent(new Element("description").setText(interfaces[i].getDescr()));
	        }
	        if (interfaces[i].isDnsForwardEnabled() != null) {
	          EL_interface.addContent(new Element("dns-forwarding").setText(MappingUtils.fromOnOffFlag(interfaces[i].isDnsForwardEnabled().booleanValue())));
	        }
	        EL_interface.addContent(new Element("property").setText(String.valueOf(interfaces[i].getProperty())));
	        if(interfaces[i].getDNSWatchVal()!=null){
	           EL_interface.addContent(new Element("dnswatch").setText(interfaces[i].getDNSWatchVal().toString()));
	         }
	        // An interface without items gets only name, description, dns-forwarding, property and
	        // dnswatch: no multicast, netflow, garp or item list.
	        if (items.length != 0)
	        {
	        	MulticastIfObj multicastIfObj = interfaces[i].getMulticastIfObj();
	          // Multicast is written only when enabled, so the enabled flag written below is
	          // always the on value.
	          if ((multicastIfObj != null) && (multicastIfObj.isEnabled()))
	          {
	            Element EL_multicast_if = new Element("multicast-if");
	            Element EL_itemTmp;
	            EL_interface.addContent(EL_multicast_if);
	            EL_itemTmp = new Element("enabled");
	            EL_itemTmp.setText(MappingUtils.fromOnOffFlag(multicastIfObj.isEnabled()));
	            EL_multicast_if.addContent(EL_itemTmp);
	            EL_itemTmp = new Element("rp-candidate");
	            EL_itemTmp.setText(MappingUtils.fromOnOffFlag(multicastIfObj.isRpCandidate()));
	            EL_multicast_if.addContent(EL_itemTmp);
	          }
	          if (netflowEnabled != null)
	          {
	            Element EL_netflow = new Element("netflow");
	            EL_netflow.setText(String.valueOf(interfaces[i].getNetflowEnabled()));
	            
	            EL_interface.addContent(EL_netflow);
	          }
	          // garp needs both the manager's write flag and a non-null per-interface value.
	          if ((propMgr.getWriteIntfGarpFlag()) && 
	            (interfaces[i].isGarpEnabled() != null))
	          {
	            Element EL_garp = new Element("garp");
	            
	            EL_garp.setText(MappingUtils.fromOnOffFlag(interfaces[i].isGarpEnabled()));
	            EL_interface.addContent(EL_garp);
	          }
	          Element EL_itemList = new Element("if-item-list");
	          EL_interface.addContent(EL_itemList);
	          for (int j = 0; j < items.length; j++)
	          {
	            Element EL_item = new Element("item");
	            EL_itemList.addContent(EL_item);
	            Element EL_itemTmp;
	            String type = items[j].getType();
	            
	            EL_itemTmp = new Element("item-type");
	            EL_itemTmp.setText(MappingUtils.fromInterfaceType(type));
	            EL_item.addContent(EL_itemTmp);
	            // Dispatch is by exact type string, and the cast must match the type or the
	            // ClassCastException ends the whole export. An unrecognised type gets only its
	            // item-type element.
	            if (type.equals("Physical")) {
	              xmlPhysicalIf(EL_item, (PhysicalIfObj)items[j].getItemObj(), propMgr);
	            } else if (type.equals("Virtual")) {
	              xmlVirtualIf(EL_item, (VirtualIfObj)items[j].getItemObj());
	            } else if (type.equals("VLAN")) {
	              xmlVLANInterface(EL_item, (VLANIfObj)items[j].getItemObj(), propMgr);
	            } else if (type.equals("Bridge")) {
	              xmlBridgeInterface(EL_item, (BridgeIfObj)items[j].getItemObj(), bridgeSslVPNsMap, propMgr);
	            } else if (type.equals("Link Aggregation")) {
	              xmlLAInterface(EL_item, (LAIfObj)items[j].getItemObj());
	            } else if (type.equals("Interface Group")) {
	              EL_item.addContent(new Element("if-name").setText((String)items[j].getItemObj()));
	            } else if (type.equals("IPSec")) {
	              EL_item.addContent(new Element("ipsec-action").setText((String)items[j].getItemObj()));
	            } else if (type.equals("SSL-VPN")) {
	              EL_item.addContent(new Element("sslvpn").setText((String)items[j].getItemObj()));
	            } else if (type.equals("Wireless")) {
	              // Hotspot settings go only to the interface named WG-Wireless-Guest; other
	              // wireless items get null hotspots.
	              if (interfaces[i].getName().equals("WG-Wireless-Guest")) {
	                xmlWirelessInterface(EL_item, (WirelessIfObj)items[j].getItemObj(), hotspots, propMgr);
	              } else {
	                xmlWirelessInterface(EL_item, (WirelessIfObj)items[j].getItemObj(), null, propMgr);
	              }
	            } else if (type.equals("L2TP")) {
	              EL_item.addContent(new Element("l2tp").setText((String)items[j].getItemObj()));
	            } else if (type.equals("Secondary PPPoE")) {
	              xmlSecondaryPPPoEIf(EL_item, (SecPppoeIfObj)items[j].getItemObj(), propMgr);
	            } else if (type.equals("BOVPN Interface Group")) {
	              EL_item.addContent(new Element("ike-policy-group").setText((String)items[j].getItemObj()));
	            } else if (type.equals("Loopback")) {
	              xmlLoopbackIf(EL_item, (LoopbackObj)items[j].getItemObj());
	            } else if ("Modem".equals(type)) {
	              xmlModemInterface(EL_item, (ModemIfObj)items[j].getItemObj());
	            } else if (type.equals("BOVPN over TLS Client")) {
	              EL_item.addContent(new Element("ssl-client").setText((String)items[j].getItemObj()));
	            }
	          }
	        }
	      }
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage(), t);
	    }
	  }
	  
	  /**
	   * Writes one IPSec interface per branch-office tunnel into the shared interface-list. If the
	   * IPSec action lookup yields null, the resulting exception stops the loop and the later
	   * tunnels are not written.
	   */
	  public static void xmlInterfaces(Element root, BovpnTunnelObj[] bovpnTunnels, VPMPropertyManager propMgr)
	  {
	    try
	    {
	      if (!root.isRootElement())
	      {
	        logger.error("xmlInterfaces(), top node is not root node");
	        return;
	      }
	      Element EL_interface_list = root.getChild("interface-list");
	      if (EL_interface_list == null)
	      {
	        EL_interface_list = new Element("interface-list");
	        root.addContent(EL_interface_list);
	      }
	      for (int i = 0; i < bovpnTunnels.length; i++)
	      {
	        IPSecActionObj tmpIpsecAction = (IPSecActionObj)propMgr.getProp("ipsec-action", bovpnTunnels[i].getIPSecActionObjName());
	        // A null use-vif flag counts as false. Tunnels whose action uses a virtual interface
	        // are skipped here.
	        if ((tmpIpsecAction.getUseVif() == null) || (!tmpIpsecAction.getUseVif().booleanValue()))
	        {
	          Element EL_interface = new Element("interface");
	          EL_interface_list.addContent(EL_interface);
	          EL_interface.addContent(new Element("name").setText(bovpnTunnels[i].getName()));
	          EL_interface.addContent(new Element("description").setText(bovpnTunnels[i].getDescr()));
	          EL_interface.addContent(new Element("property").setText(String.valueOf(bovpnTunnels[i].getProperty())));
	          Element EL_itemList = new Element("if-item-list");
	          EL_interface.addContent(EL_itemList);
	          Element EL_item = new Element("item");
	          EL_itemList.addContent(EL_item);
	          EL_item.addContent(new Element("item-type").setText(MappingUtils.fromInterfaceType("IPSec")));
	          EL_item.addContent(new Element("ipsec-action").setText(bovpnTunnels[i].getIPSecActionObjName()));
	        }
	      }
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage(), t);
	    }
	  }
	  
	  /**
	   * Writes one IPSec interface per mobile VPN group, with no filtering, into the shared
	   * interface-list.
	   */
	  public static void xmlInterfaces(Element root, GroupMuvpnInfoObj[] groupMuvpns, VPMPropertyManager propMgr)
	  {
	    try
	    {
	      if (!root.isRootElement())
	      {
	        logger.error("xmlInterfaces(), top node is not root node");
	        return;
	      }
	      Element EL_interface_list = root.getChild("interface-list");
	      if (EL_interface_list == null)
	      {
	        EL_interface_list = new Element("interface-list");
	        root.addContent(EL_interface_list);
	      }
	      for (int i = 0; i < groupMuvpns.length; i++)
	      {
	        Element EL_interface = new Element("interface");
	        EL_interface_list.addContent(EL_interface);
	        EL_interface.addContent(new Element("name").setText(groupMuvpns[i].getName()));
	        EL_interface.addContent(new Element("description").setText(groupMuvpns[i].getDescr()));
	        EL_interface.addContent(new Element("property").setText(String.valueOf(groupMuvpns[i].getProperty())));
	        Element EL_itemList = new Element("if-item-list");
	        EL_interface.addContent(EL_itemList);
	        Element EL_item = new Element("item");
	        EL_itemList.addContent(EL_item);
	        EL_item.addContent(new Element("item-type").setText(MappingUtils.fromInterfaceType("IPSec")));
	        EL_item.addContent(new Element("ipsec-action").setText(groupMuvpns[i].getIPSecActionObjName()));
	      }
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage(), t);
	    }
	  }
	  
	  /**
	   * Writes the secondary-pppoe-if block under the given item. Children are emitted in order:
	   * number, device, MTU, associated interface, qos, then the PPPoE client settings.
	   */
	  private static void xmlSecondaryPPPoEIf(Element root, SecPppoeIfObj secondaryPPPoEObj, VPMPropertyManager propMgr)
	  {
	    try
	    {
	      Element EL_secondary_pppoe_if = new Element("secondary-pppoe-if");
	      root.addContent(EL_secondary_pppoe_if);
	      Element EL_item = new Element("if-num");
	      EL_item.setText(String.valueOf(secondaryPPPoEObj.getIfNum()));
	      EL_secondary_pppoe_if.addContent(EL_item);
	      
	      EL_item = new Element("if-dev-name");
	      EL_item.setText(secondaryPPPoEObj.getIfDevName());
	      EL_secondary_pppoe_if.addContent(EL_item);
	      
	      EL_item = new Element("mtu");
	      EL_item.setText(String.valueOf(secondaryPPPoEObj.getMtu()));
	      EL_secondary_pppoe_if.addContent(EL_item);
	      
	      EL_item = new Element("associated-if-name");
	      EL_item.setText(secondaryPPPoEObj.getAsscInterface());
	      EL_secondary_pppoe_if.addContent(EL_item);
	      
	      Element EL_Qos = new Element("qos");
	      EL_secondary_pppoe_if.addContent(EL_Qos);
	      
	      EL_item = new Element("max-link-bandwidth");
	      // The link bandwidth is always written as 0 for secondary PPPoE; no value is read from
	      // the object.
	      EL_item.setText("0");
	      EL_Qos.addContent(EL_item);
	      
	      // QoS marking goes inside qos, after max-link-bandwidth.
	      QoSMarking.xmlQoSMarking(EL_Qos, secondaryPPPoEObj.getQosMarkingObj());
	      
	      xmlPPPoEclient(EL_secondary_pppoe_if, secondaryPPPoEObj.getPppoeClientObj());
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage(), t);
	    }
	  }
	  
	  /**
	   * Writes the loopback-if block. The IP goes through MappingUtils.outIPString, and secondary
	   * addresses are written last.
	   */
	  public static void xmlLoopbackIf(Element item, LoopbackObj loopback)
	  {
	    try
	    {
	      Element EL_loopback_if = new Element("loopback-if");
	      item.addContent(EL_loopback_if);
	      Element EL_item;
	      EL_item = new Element("enabled");
	      EL_item.setText(MappingUtils.fromOnOffFlag(loopback.getEnabled()));
	      EL_loopback_if.addContent(EL_item);
	      
	      EL_item = new Element("if-num");
	      EL_item.setText(String.valueOf(loopback.getIfNum()));
	      EL_loopback_if.addContent(EL_item);
	      
	      EL_item = new Element("if-dev-name");
	      EL_item.setText(loopback.getIfDevName());
	      EL_loopback_if.addContent(EL_item);
	      
	      EL_item = new Element("ip-node-type");
	      EL_item.setText(loopback.getIpNodeType());
	      EL_loopback_if.addContent(EL_item);
	      
	      EL_item = new Element("if-property");
	      EL_item.setText(loopback.getIfProperty());
	      EL_loopback_if.addContent(EL_item);
	      
	      EL_item = new Element("ip");
	      EL_item.setText(MappingUtils.outIPString(loopback.getIp()));
	      EL_loopback_if.addContent(EL_item);
	      
	      // an invalid netmask falls back to a host mask
	      String netmask = loopback.getNetmask();
	      if (!IpHelper.isNetmask(netmask)) {
	        netmask = "255.255.255.255";
	      }
	      EL_item = new Element("netmask");
	      EL_item.setText(netmask);
	      EL_loopback_if.addContent(EL_item);
	      
	      xmlSecondaryNetwork(EL_loopback_if, loopback.getSecIPs());
	    }
	    catch (Throwable t)
	    {
	      t.printStackTrace();
	      logger.error(t.getMessage(), t);
	    }
	  }
}
