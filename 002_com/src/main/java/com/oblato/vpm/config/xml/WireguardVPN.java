/*
 * Converts WireGuard interface and peer settings between a JDOM configuration tree and
 * WireguardVpnObj or WireguardVPNPeerTunnelObj objects, in both directions. The parse methods take
 * the document root, find the interface list or the peer list, and hand each entry to a per-entry
 * parser that builds one object or rejects the entry. The xml methods do the reverse: they append
 * one entry per object under a list element, creating that element if it is absent, and write the
 * children in a fixed order. In both directions, addresses go through getWfsAddr and
 * createAddressElement, which share one type tag plus one or two value tags per address kind, so
 * an address written by one is read back by the other.
 */
package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.WireguardVPNPeerTunnelObj;
import com.oblato.vpm.data.WireguardVpnObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class WireguardVPN
{

	static Logger logger = Logger.getLogger(WireguardVPN.class);

	/**
	 * Each tag name is used for both reading and writing, so renaming one changes the file format
	 * in both directions.
	 */
	public static final String WIREGUARD_INTERFACE_LIST_XML = "wireguard-interface-list";

	public static final String WIREGUARD_INTERFACE_XML = "wireguard-interface";

	public static final String NAME_XML = "name";

	public static final String ENABLED_XML = "enabled";

	public static final String VPN_TYPE_XML = "vpn-type";

	public static final String PORT_XML = "port";

	public static final String ADDR_FAMILY_XML = "addr-family";

	public static final String TUNNEL_IF_NAME_XML = "tunnel-if-name";

	public static final String TUNNEL_IF_ADDRESS_XML = "tunnel-if-addr";

	public static final String ADDRESS_TYPE_XML = "type";

	public static final String IP_ADDRESS_XML = "ip-addr";

	public static final String IP_NET_ADDRESS_XML = "ip-network-addr";

	public static final String IP_MASK_XML = "ip-mask";

	public static final String IPV6_ADDRESS_XML = "ip6-addr";

	public static final String IPV6_NET_ADDRESS_XML = "ip6-network-addr";

	public static final String DOMAIN_XML = "domain";

	public static final String PUBLIC_KEY_XML = "public-key";

	public static final String WIREGUARD_PEER_LIST_XML = "wireguard-peer-list";

	public static final String WIREGUARD_PEER_XML = "wireguard-peer";

	/**
	 * Has the same tag text as WIREGUARD_INTERFACE_XML; inside a peer entry it holds the name of
	 * the interface the peer belongs to, read as plain text rather than parsed as an interface.
	 */
	public static final String WIREGUARD_INTERFACE_REF_XML = "wireguard-interface";

	public static final String ADDRESS_XML = "address";

	public static final String PSK_XML = "psk";

	public static final String KEEP_ALIVE_INTERVAL_XML = "keep-alive-interval";

	public static final String ALLOWED_RESOURCE_LIST_XML = "allowed-resource-list";

	public static final String ALLOWED_RESOURCE_XML = "allowed-resource";

	public static final String DISTANCE_XML = "distance";

	public WireguardVPN()
	{
	}

	/**
	 * Reads every interface entry under the root's interface list. Returns null when the element
	 * is not the document root and an empty array when the list element is absent. Otherwise it
	 * returns one object per entry that parseWireguardVpn accepted, in document order; rejected
	 * entries (wrong tag, missing or blank name) are dropped without stopping the loop.
	 */
	public static WireguardVpnObj[] parseWireguardVpns(final Element inXmlE)
	{
		final ArrayList<WireguardVpnObj> al_boVpnWireguard = new ArrayList<WireguardVpnObj>();
		try
		{
			if (inXmlE.isRootElement() == false)
			{
				logger.error("parseWireguardVPNConfigs(), top node is not root node");
				return null;
			}

			final Element wireguardInterfaceListE = inXmlE.getChild(WIREGUARD_INTERFACE_LIST_XML);
			if (wireguardInterfaceListE == null)
				// no VPN config exists in config.xml
				return new WireguardVpnObj[0];

			WireguardVpnObj vpm_boVpnWireguard = null;
			// getChildren with a name returns only direct children with that tag, so other
			// elements inside the list are ignored.
			List<Element> wireguardInterfaceListList = wireguardInterfaceListE.getChildren(WIREGUARD_INTERFACE_XML);

			for (Element e1 : wireguardInterfaceListList)
			{
				vpm_boVpnWireguard = parseWireguardVpn(e1);
				if (vpm_boVpnWireguard != null)
					al_boVpnWireguard.add(vpm_boVpnWireguard);
			}
		}
		catch (Throwable eThrow)
		{
			// A failure ends the loop early, but the entries parsed before it are still returned
			// rather than null.
			eThrow.printStackTrace();
			logger.error(eThrow.getMessage(), eThrow);
		}
		return (WireguardVpnObj[]) al_boVpnWireguard.toArray(new WireguardVpnObj[0]);
	}

	/**
	 * Builds one interface object from a wireguard-interface element. The name is required: a
	 * missing or blank name returns null before any object exists. Every other child is optional,
	 * and an absent one leaves the value set by the constructor.
	 */
	public static WireguardVpnObj parseWireguardVpn(final Element inXmlE)
	{
		WireguardVpnObj obj = null;
		try
		{
			if (!inXmlE.getName().equals(WIREGUARD_INTERFACE_XML))
			{
				logger.error("parseBoVpnWireguard(), top node is not 'wireguard-interface' node");
				return null;
			}

			String name = null;
			Element xmlE = inXmlE.getChild(NAME_XML);
			if (xmlE != null)
				name = xmlE.getTextTrim();
			if (name == null || name.equals(""))
			{
				logger.error("parseBoVpnWireguard(), no name given");
				return null;
			}

			// create a new vpn obj
			int property = 0;
			obj = new WireguardVpnObj(name, false);
			obj.setProperty(property);

			Element enabledElem = inXmlE.getChild(ENABLED_XML);
			if (enabledElem != null)
				obj.setEnabled(MappingUtils.toOnOffFlag(enabledElem.getTextTrim()));

			Element vpnTypeElem = inXmlE.getChild(VPN_TYPE_XML);
			if (vpnTypeElem != null)
				obj.setVpnType(MappingUtils.intValue(VPN_TYPE_XML, vpnTypeElem.getTextTrim()));

			Element portElem = inXmlE.getChild(PORT_XML);
			if (portElem != null)
				obj.setListeningPort(MappingUtils.intValue(PORT_XML, portElem.getTextTrim()));

			Element addrFamilyElem = inXmlE.getChild(ADDR_FAMILY_XML);
			if (addrFamilyElem != null)
				obj.setAddrFamily(addrFamilyElem.getTextTrim());

			Element tunnelIfElem = inXmlE.getChild(TUNNEL_IF_NAME_XML);
			if (tunnelIfElem != null)
				obj.setInterfaceName(tunnelIfElem.getTextTrim());

			// The interface address is read only when its element has a type child; without one,
			// the address stays unset and the bare value tags are ignored.
			Element sa_elem = inXmlE.getChild(TUNNEL_IF_ADDRESS_XML);
			if (sa_elem != null)
			{
				Element t_elem = sa_elem.getChild(ADDRESS_TYPE_XML);
				if (t_elem != null)
					obj.setInterfaceAddress(getWfsAddr(sa_elem, t_elem));
			}

			Element publicKeyElem = inXmlE.getChild(PUBLIC_KEY_XML);
			if (publicKeyElem != null)
				obj.setPublicKey(publicKeyElem.getTextTrim());
		}
		catch (Throwable eThrow)
		{
			// An exception after construction still returns the partly filled object, so the
			// fields after the failing one keep their defaults.
			eThrow.printStackTrace();
			logger.error(eThrow.getMessage(), eThrow);
		}
		return obj;
	}

	/**
	 * Peer counterpart of parseWireguardVpns with the same return rules: null for a non-root
	 * element, an empty array when the peer list is missing, and otherwise the accepted peers in
	 * document order.
	 */
	public static WireguardVPNPeerTunnelObj[] parseWireguardVpnPeers(final Element inXmlE)
	{
		final ArrayList<WireguardVPNPeerTunnelObj> al_boVpnWireguardPeerTunnel = new ArrayList<WireguardVPNPeerTunnelObj>();
		try
		{
			if (inXmlE.isRootElement() == false)
			{
				logger.error("parseBoVpnWireguardPeerTunnels(), top node is not root node");
				return null;
			}

			final Element wireguardPeerListE = inXmlE.getChild(WIREGUARD_PEER_LIST_XML);
			if (wireguardPeerListE == null)
				// no VPN config exists in config.xml
				return new WireguardVPNPeerTunnelObj[0];

			WireguardVPNPeerTunnelObj vpm_boVpnWireguardPeerTunnel = null;
			List<Element> wireguardPeerList = wireguardPeerListE.getChildren(WIREGUARD_PEER_XML);

			for (Element e1 : wireguardPeerList)
			{
				vpm_boVpnWireguardPeerTunnel = parseWireguardVpnPeer(e1);
				if (vpm_boVpnWireguardPeerTunnel != null)
				{
					al_boVpnWireguardPeerTunnel.add(vpm_boVpnWireguardPeerTunnel);
				}
			}
		}
		catch (Throwable eThrow)
		{
			eThrow.printStackTrace();
			logger.error(eThrow.getMessage(), eThrow);
		}
		return (WireguardVPNPeerTunnelObj[]) al_boVpnWireguardPeerTunnel.toArray(new WireguardVPNPeerTunnelObj[0]);
	}

	/**
	 * Builds one peer from a wireguard-peer element; as for interfaces, the name is required.
	 * Besides name and enabled, it reads the interface reference, an endpoint address, a UDP port,
	 * a tunnel address, keys, a keep-alive interval and the allowed resource list, each optional.
	 */
	public static WireguardVPNPeerTunnelObj parseWireguardVpnPeer(final Element inXmlE)
	{
		WireguardVPNPeerTunnelObj obj = null;
		try
		{
			if (!inXmlE.getName().equals(WIREGUARD_PEER_XML))
			{
				logger.error("parseBoVpnWireguardPeerTunnel(), top node is not 'wireguard-peer' node");
				return null;
			}

			String name = null;
			Element xmlE = inXmlE.getChild(NAME_XML);
			if (xmlE != null)
			{
				name = xmlE.getTextTrim();
			}
			if (name == null || name.equals(""))
			{
				logger.error("parseBoVpnWireguardPeerTunnel(), no name given");
				return null;
			}

			// create a new vpn obj
			int property = 0;
			obj = new WireguardVPNPeerTunnelObj(name, false);
			obj.setProperty(property);

			Element enabledElem = inXmlE.getChild(ENABLED_XML);
			if (enabledElem != null)
			{
				obj.setEnabled(MappingUtils.toOnOffFlag(enabledElem.getTextTrim()));
			}

			Element wireguardInterfaceRefElem = inXmlE.getChild(WIREGUARD_INTERFACE_REF_XML);
			if (wireguardInterfaceRefElem != null)
			{
				obj.setWireguardRefName(wireguardInterfaceRefElem.getTextTrim());
			}

			// The endpoint and tunnel addresses both need a type child, as in parseWireguardVpn,
			// and each is decoded by getWfsAddr.
			Element addressElem = inXmlE.getChild(ADDRESS_XML);
			if (addressElem != null)
			{
				Element addressTypeElem = addressElem.getChild(ADDRESS_TYPE_XML);
				if (addressTypeElem != null)
				{
					obj.setAddress(getWfsAddr(addressElem, addressTypeElem));
				}
			}

			Element portElem = inXmlE.getChild(PORT_XML);
			if (portElem != null)
			{
				obj.setUdpPort(MappingUtils.intValue(PORT_XML, portElem.getTextTrim()));
			}

			Element tunnelIfAddressElem = inXmlE.getChild(TUNNEL_IF_ADDRESS_XML);
			if (tunnelIfAddressElem != null)
			{
				Element t_elem = tunnelIfAddressElem.getChild(ADDRESS_TYPE_XML);
				if (t_elem != null)
				{
					obj.setTunnelAddress(getWfsAddr(tunnelIfAddressElem, t_elem));
				}
			}

			Element publicKeyElem = inXmlE.getChild(PUBLIC_KEY_XML);
			if (publicKeyElem != null)
			{
				obj.setPublicKey(publicKeyElem.getTextTrim());
			}

			Element pskElem = inXmlE.getChild(PSK_XML);
			if (pskElem != null)
			{
				obj.setPreSharedKey(pskElem.getTextTrim());
			}

			Element keepAliveIntervalElem = inXmlE.getChild(KEEP_ALIVE_INTERVAL_XML);
			if (keepAliveIntervalElem != null)
			{
				obj.setKeepAliveInterval(MappingUtils.intValue(KEEP_ALIVE_INTERVAL_XML, keepAliveIntervalElem.getTextTrim()));
			}

			Element allowedResourceListElem = inXmlE.getChild(ALLOWED_RESOURCE_LIST_XML);
			if (allowedResourceListElem != null)
			{
				// All children are taken regardless of tag name, so any element inside the list is
				// treated as an allowed resource.
				List allowedResourceList = allowedResourceListElem.getChildren();
				if (allowedResourceList != null)
				{
					for (Object allowedElemObj : allowedResourceList)
					{
						Element allowedElem = (Element) allowedElemObj;
						WFSAddr resourceAddr = null;
						// Distance defaults to 0 when the entry has no distance child.
						int distance = 0;

						Element allowedResourceAddrElem = allowedElem.getChild(ADDRESS_XML);
						if (allowedResourceAddrElem != null)
						{
							Element allowedResourceAddrTypeElem = allowedResourceAddrElem.getChild(ADDRESS_TYPE_XML);
							if (allowedResourceAddrTypeElem != null)
							{
								// resourceAddr stays null when the address or its type child is
								// missing, or when getWfsAddr cannot decode the value; the entry
								// is still added with that null address.
								resourceAddr = getWfsAddr(allowedResourceAddrElem, allowedResourceAddrTypeElem);
							}
						}

						if (allowedElem.getChild(DISTANCE_XML) != null)
							distance = MappingUtils.intValue(DISTANCE_XML, allowedElem.getChild(DISTANCE_XML).getTextTrim());

						// Resources are added in document order; an exception in a later entry
						// stops the loop and keeps only the resources added so far.
						obj.addAllowedResource(resourceAddr, distance);

					}
				}
			}

		}
		catch (Throwable eThrow)
		{
			eThrow.printStackTrace();
			logger.error(eThrow.getMessage(), eThrow);
		}
		return obj;
	}

	/**
	 * Appends one wireguard-interface element per object under the root's interface list. Nothing
	 * is written when outXmlE is not the root, when the array is null or empty, or when the
	 * property manager's write flag is off. An existing list element is reused, so calling this
	 * twice on the same tree appends a second set of entries instead of replacing the first.
	 */
	public static void xmlWireguardBoVpn(final VPMPropertyManager inPropertyMgr, final Element outXmlE, final WireguardVpnObj[] inObjs)
	{
		try
		{
			if (outXmlE.isRootElement() == false)
			{
				logger.error("xmlBoVpnWireguardConfig(), top node is not root node");
				return;
			}

			if (inObjs == null || inObjs.length == 0)
				return;

			if (inPropertyMgr.getWriteWireguardVpnFlag() == false)
				return;

			Element wireguardInterfaceListE = outXmlE.getChild(WIREGUARD_INTERFACE_LIST_XML);
			if (wireguardInterfaceListE == null)
			{
				wireguardInterfaceListE = new Element(WIREGUARD_INTERFACE_LIST_XML);
				outXmlE.addContent(wireguardInterfaceListE);
			}

			for (WireguardVpnObj obj : inObjs)
			{
				// Create new Element (in config.xml)
				Element wireguardInterfaceE = new Element(WIREGUARD_INTERFACE_XML);
				wireguardInterfaceListE.addContent(wireguardInterfaceE);

				// ***** CRITICAL ******
				// All the following steps will guarantee that a Node will be added to XML
				// in specific order, regardless of the location of given Java object

				// [2] Leaf <name>
				wireguardInterfaceE.addContent(new Element(NAME_XML).setText(obj.getName()));

				// [3] Leaf <enabled>
				Element xmlE = new Element(ENABLED_XML);
				// The flag is written with MappingUtils.fromOnOffFlag so that toOnOffFlag in the
				// parse methods can read it back.
				String str = MappingUtils.fromOnOffFlag(obj.isEnabled());
				xmlE.setText(str);
				wireguardInterfaceE.addContent(xmlE);

				// [4] vpn-type
				wireguardInterfaceE.addContent(new Element(VPN_TYPE_XML).setText(obj.getVpnType().toString()));

				// [5] port
				wireguardInterfaceE.addContent(new Element(PORT_XML).setText(obj.getListeningPort().toString()));

				// [5] addr-family
				wireguardInterfaceE.addContent(new Element(ADDR_FAMILY_XML).setText(obj.getAddrFamily()));

				// [6] tunnel-if-name
				wireguardInterfaceE.addContent(new Element(TUNNEL_IF_NAME_XML).setText(obj.getInterfaceName()));

				// [7] tunnel-if-addr
				Element e4 = new Element(TUNNEL_IF_ADDRESS_XML);
				// The tunnel-if-addr element is always written. With no address,
				// createAddressElement fills it with a host-IP type and an empty ip-addr tag,
				// which getWfsAddr later reads back as no address.
				wireguardInterfaceE.addContent(e4);
				createAddressElement(obj.getInterfaceAddress(), e4);

				// [8] public-key
				if (obj.getPublicKey() != null && !obj.getPublicKey().isEmpty())
					wireguardInterfaceE.addContent(new Element(PUBLIC_KEY_XML).setText(obj.getPublicKey()));
			}
		}
		catch (Throwable eThrow)
		{
			// A failure partway through the loop leaves the entries already appended in the tree,
			// including the partly filled current one.
			eThrow.printStackTrace();
			logger.error(eThrow.getMessage(), eThrow);
		}
	}

	/**
	 * Peer counterpart of xmlWireguardBoVpn, with the same root check, empty-array check and write
	 * flag. The endpoint address, port, pre-shared key and allowed resources are written only when
	 * set; the tunnel address, public key and keep-alive interval are always written.
	 */
	public static void xmlWireguardBoVpnPeer(final VPMPropertyManager inPropertyMgr, final Element outXmlE, final WireguardVPNPeerTunnelObj[] inObjs)
	{
		try
		{
			if (outXmlE.isRootElement() == false)
			{
				logger.error("xmlBoVpnWireguardConfig(), top node is not root node");
				return;
			}

			if (inObjs == null || inObjs.length == 0)
				return;

			if (inPropertyMgr.getWriteWireguardVpnFlag() == false)
				return;

			Element wireguardPeerListE = outXmlE.getChild(WIREGUARD_PEER_LIST_XML);
			if (wireguardPeerListE == null)
			{
				wireguardPeerListE = new Element(WIREGUARD_PEER_LIST_XML);
				outXmlE.addContent(wireguardPeerListE);
			}

			for (WireguardVPNPeerTunnelObj obj : inObjs)
			{
				// Create new Element (in config.xml)
				Element wireguardPeerE = new Element(WIREGUARD_PEER_XML);
				wireguardPeerListE.addContent(wireguardPeerE);

				// ***** CRITICAL ******
				// All the following steps will guarantee that a Node will be added to XML
				// in specific order, regardless of the location of given Java object

				// [2] Leaf <name>
				wireguardPeerE.addContent(new Element(NAME_XML).setText(obj.getName()));

				// [3] Leaf <enabled>
				Element xmlE = new Element(ENABLED_XML);
				String str = MappingUtils.fromOnOffFlag(obj.isEnabled());
				xmlE.setText(str);
				wireguardPeerE.addContent(xmlE);

				// [4] wireguard-interface
				wireguardPeerE.addContent(new Element(WIREGUARD_INTERFACE_XML).setText(obj.getWireguardRefName()));

				// [5] address
				WFSAddr address = obj.getAddress();
				// A missing endpoint address leaves out the address element entirely, unlike the
				// tunnel address below, which is always written.
				if (address != null)
				{
					Element e1 = new Element(ADDRESS_XML);
					wireguardPeerE.addContent(e1);
					createAddressElement(address, e1);
				}

				// [6] port
				if (obj.getUdpPort() != null)
				{
					wireguardPeerE.addContent(new Element(PORT_XML).setText(obj.getUdpPort().toString()));
				}

				// [7] tunnel-if-addr
				Element e2 = new Element(TUNNEL_IF_ADDRESS_XML);
				wireguardPeerE.addContent(e2);
				createAddressElement(obj.getTunnelAddress(), e2);

				// [8] public-key
				wireguardPeerE.addContent(new Element(PUBLIC_KEY_XML).setText(obj.getPublicKey()));

				// [9] psk
				if (obj.getPreSharedKey() != null)
				{
					wireguardPeerE.addContent(new Element(PSK_XML).setText(obj.getPreSharedKey()));
				}

				// [10] keep-alive-interval
				wireguardPeerE.addContent(new Element(KEEP_ALIVE_INTERVAL_XML).setText(obj.getKeepAliveInterval().toString()));

				// [11] allowed-resource-list

				List allowedResourceObjList = obj.getAllowedResourceObjList();
				// A null or empty list writes no allowed-resource-list element; on reading, an
				// absent list simply adds no resources.
				if (allowedResourceObjList != null && allowedResourceObjList.isEmpty() == false)
				{
					Element allowedResourceListE = new Element(ALLOWED_RESOURCE_LIST_XML);
					for (Object allowedResourceObjObj : allowedResourceObjList)
					{
						WireguardVPNPeerTunnelObj.AllowedResourceObj allowedResourceObj = (WireguardVPNPeerTunnelObj.AllowedResourceObj) allowedResourceObjObj;
						Element allowedResourceE = new Element(ALLOWED_RESOURCE_XML);
						Element addressE = new Element(ADDRESS_XML);
						createAddressElement(allowedResourceObj.resourceAddress, addressE);

						Element distanceE = new Element(DISTANCE_XML);
						distanceE.setText(String.valueOf(allowedResourceObj.distance));

						// Distance is placed before the address here, but the reader looks
						// children up by name, so this order does not matter when parsing.
						allowedResourceE.addContent(distanceE);
						allowedResourceE.addContent(addressE);
						allowedResourceListE.addContent(allowedResourceE);
					}
					wireguardPeerE.addContent(allowedResourceListE);
				}
			}
		}
		catch (Throwable eThrow)
		{
			eThrow.printStackTrace();
			logger.error(eThrow.getMessage(), eThrow);
		}
	}

	/**
	 * Decodes the value tags next to a type element into a WFSAddr.
	 * MappingUtils.toWireguardVpnAddrType first maps the type text to a label. The label picks
	 * which value tags are read: host IPv4, IPv4 network with a separate mask, host IPv6, IPv6
	 * network, or domain. Returns null for an unmatched label, an empty value, or a value whose
	 * constructor throws; the throw is printed and not rethrown.
	 */
	private static WFSAddr getWfsAddr(final Element inXmlE, final Element addressTypeE)
	{
		WFSAddr addr = null;
		String wireguardVpnAddrType = MappingUtils.toWireguardVpnAddrType(addressTypeE.getTextTrim());

		if (wireguardVpnAddrType.equals("Host IP Address"))
		{
			String ip = "";
			Element ipE = inXmlE.getChild(IP_ADDRESS_XML);
			if (ipE != null)
				ip = ipE.getTextTrim();

			if (!ip.equals(""))
			{
				try
				{
					addr = new WFSAddrHostIpStr(ip);
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
			}
		}
		else if (wireguardVpnAddrType.equals("IP Network Address"))
		{
			String ip = "";
			String netmask = "";
			Element ipE = inXmlE.getChild(IP_NET_ADDRESS_XML);
			if (ipE != null)
				ip = ipE.getTextTrim();
			Element ipMaskE = inXmlE.getChild(IP_MASK_XML);
			if (ipMaskE != null)
				netmask = ipMaskE.getTextTrim();

			// Both the network address and the mask must be non-empty; IpHelper.toSlashIP joins
			// them into the single string that WFSAddrNetIpStr takes.
			if (!ip.equals("") && !netmask.equals(""))
			{
				try
				{
					addr = new WFSAddrNetIpStr(IpHelper.toSlashIP(ip, netmask));
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
			}
		}
		else if (wireguardVpnAddrType.equals("Host IPv6 Address"))
		{
			String ip6 = "";
			Element ipE = inXmlE.getChild(IPV6_ADDRESS_XML);
			if (ipE != null)
				ip6 = ipE.getTextTrim();

			if (ip6 != null && !ip6.equals(""))
			{
				try
				{
					addr = new WFSAddrHostIpStr(ip6);
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
			}
		}
		else if (wireguardVpnAddrType.equals("IPv6 Network Address"))
		{
			String ip6 = "";
			Element ipE = inXmlE.getChild(IPV6_NET_ADDRESS_XML);
			if (ipE != null)
				ip6 = ipE.getTextTrim();

			if (ip6 != null && !ip6.equals(""))
			{
				try
				{
					// Unlike the IPv4 network case, the IPv6 network text is passed through whole,
					// with no separate mask tag.
					addr = new WFSAddrNetIpStr(ip6);
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
			}
		}
		else if (wireguardVpnAddrType.equals("Domain"))
		{
			String s = null;
			Element ipE = inXmlE.getChild(DOMAIN_XML);
			if (ipE != null)
				s = ipE.getTextTrim();

			if (s != null && !s.equals(""))
			{
				// The domain is wrapped without a try block and is checked only for being
				// non-empty.
				addr = new WFSFQDNObj(s);
			}
		}

		return addr;
	}

	/**
	 * Writes the type tag and value tags for an address into outXmlE. The tags are chosen from the
	 * address's runtime class and, for IP addresses, from its isIPv4 result. Each branch produces
	 * the tags that the matching branch of getWfsAddr reads. An address of any other class writes
	 * nothing.
	 */
	private static void createAddressElement(final WFSAddr inAddr, final Element outXmlE)
	{
		if (inAddr != null)
		{
			if (inAddr instanceof WFSAddrHostIpStr)
			{
				if (((WFSAddrHostIpStr) inAddr).isIPv4())
				{
					// host IP
					outXmlE.addContent(new Element(ADDRESS_TYPE_XML).setText(MappingUtils.fromWireguardAddrType("Host IP Address")));
					String ip = ((WFSAddrHostIpStr) inAddr).getValue();
					outXmlE.addContent(new Element(IP_ADDRESS_XML).setText(MappingUtils.outIPString(ip)));
				}
				else
				{
					// host IPv6
					outXmlE.addContent(new Element(ADDRESS_TYPE_XML).setText(MappingUtils.fromWireguardAddrType("Host IPv6 Address")));
					String ip6 = ((WFSAddrHostIpStr) inAddr).getValue();
					outXmlE.addContent(new Element(IPV6_ADDRESS_XML).setText(MappingUtils.outIPString(ip6)));
				}
			}
			else if (inAddr instanceof WFSAddrNetIpStr)
			{
				if (((WFSAddrNetIpStr) inAddr).isIPv4())
				{
					// IPv4 Network
					String[] ipmask = IpHelper.fromSlashIP(((WFSAddrNetIpStr) inAddr).getValue());
					if (ipmask != null)
					{
						outXmlE.addContent(new Element(ADDRESS_TYPE_XML).setText(MappingUtils.fromWireguardAddrType("IP Network Address")));
						outXmlE.addContent(new Element(IP_NET_ADDRESS_XML).setText(MappingUtils.outIPString(ipmask[0])));
						outXmlE.addContent(new Element(IP_MASK_XML).setText(MappingUtils.outIPString(ipmask[1])));
					}
				}
				else
				{
					// IPv6 Network
					outXmlE.addContent(new Element(ADDRESS_TYPE_XML).setText(MappingUtils.fromWireguardAddrType("IPv6 Network Address")));
					outXmlE.addContent(new Element(IPV6_NET_ADDRESS_XML).setText(((WFSAddrNetIpStr) inAddr).getValue()));
				}
			}
			else if (inAddr instanceof WFSFQDNObj)
			{
				outXmlE.addContent(new Element(ADDRESS_TYPE_XML).setText(MappingUtils.fromWireguardAddrType("Domain")));
				String domain = ((WFSFQDNObj) inAddr).getValue();
				outXmlE.addContent(new Element(DOMAIN_XML).setText(domain));
			}
		}
		else
		{
			// no address: write an empty host IP entry
			outXmlE.addContent(new Element(ADDRESS_TYPE_XML).setText(MappingUtils.fromWireguardAddrType("Host IP Address")));
			// The empty ip-addr tag reads back as an empty string, so getWfsAddr returns null and
			// a null address survives a write and read round trip.
			outXmlE.addContent(new Element(IP_ADDRESS_XML));
		}
	}

}
