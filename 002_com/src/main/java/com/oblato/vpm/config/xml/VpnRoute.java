/*
 * Reads and writes the VPN route table as a vpn-route element holding vpn-route-entry children for
 * IPv4 routes and vpn-route6-entry children for IPv6 routes. parseVpnRoutes turns each entry into
 * a VpnRouteObj through a per-family helper and returns one array with the IPv4 routes first.
 * xmlVpnRoutes splits an array back by which destination fields are filled and writes each route
 * through the matching helper. The writers emit distance alongside metric when the property
 * manager's flag is set, and the parsers prefer distance over metric when reading. Errors are
 * caught, printed and logged rather than thrown.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.util.NameGenerator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class VpnRoute
{
	static Logger logger = Logger.getLogger(VpnRoute.class);

	/**
	 * Element names shared by parsing and writing; changing one changes the XML both sides use.
	 */
	public static final String VPN_ROUTE_XML = "vpn-route";

	public static final String VPN_ROUTE_ENTRY_XML = "vpn-route-entry";
	public static final String VPN_ROUTE6_ENTRY_XML = "vpn-route6-entry";

	public static final String ROUTE_DEST_ADDRESS_XML = "dest-address";
	public static final String ROUTE_MASK_XML = "mask";
	public static final String ROUTE_METRIC_XML = "metric";
	public static final String ROUTE_DISTANCE_XML = "distance";
	public static final String IKE_POLICY_GROUP_XML = "ike-policy-group";
	
	public static final String ROUTE_DEST_HOST6_XML = "dest-host6";
	public static final String ROUTE_DEST_NET6_XML = "dest-net6";
	public static final String ROUTE_GATEWAY_IP6_XML = "gateway-ip6";


	/**
	 * Returns null when rootElem is not the document root and an empty array when it has no
	 * vpn-route child. If an entry throws, parsing stops and the routes collected so far are
	 * returned, so every entry after the bad one is dropped as well.
	 */
	public static VpnRouteObj[] parseVpnRoutes(Element rootElem)
	{
		List<VpnRouteObj> routeList = new ArrayList<VpnRouteObj>();

		try
		{
			if (!rootElem.isRootElement())
			{
				logger.error("parseVpnRoutes(), rootElem is not root node");
				return null;
			}

			Element vpnRouteElem = rootElem.getChild(VPN_ROUTE_XML);
			if (vpnRouteElem == null)
			{
				return (new VpnRouteObj[0]);
			}

			List<Element> routeEntryElems = vpnRouteElem.getChildren(VPN_ROUTE_ENTRY_XML);
			for (Element routeElem : routeEntryElems)
			{
				// parseIPv4Route returns a route for any entry; an entry with no children becomes
				// a route with an empty name and default fields.
				VpnRouteObj route = parseIPv4Route(routeElem);
				if (route != null)
				{
					routeList.add(route);
				}
			}
			
			// Names of the IPv6 routes accepted so far, handed to each parse so that a generated
			// name is chosen against them. A name is added only after its route is accepted, so
			// dropped entries reserve no name.
			List<String> ipv6VpnRouteNameList = new ArrayList<String>();
			
			List<Element> ipv6RouteEntryElems = vpnRouteElem.getChildren(VPN_ROUTE6_ENTRY_XML);
			for (Element routeElem : ipv6RouteEntryElems)
			{
				VpnRouteObj route = parseIPv6VpnRoute(routeElem, ipv6VpnRouteNameList);
				
				if (route != null)
				{
					ipv6VpnRouteNameList.add(route.getName());
					routeList.add(route);
				}
			}

		} catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

		return (VpnRouteObj[]) (routeList.toArray(new VpnRouteObj[0]));
	}
	
	
	/**
	 * A missing name element leaves the route name as an empty string. Numeric fields go through
	 * MappingUtils.intValue together with their element name.
	 */
	private static VpnRouteObj parseIPv4Route(Element routeEntryElem)
	{
		String routeName = "";
		
		Element routeNameElem = routeEntryElem.getChild("name");
		if (routeNameElem != null) {
			routeName = routeNameElem.getTextTrim();
		}		
		
		VpnRouteObj route = new VpnRouteObj(routeName);

		Element routeDescElem = routeEntryElem.getChild("description");
		if (routeDescElem != null)
		{
			route.setDescr(routeDescElem.getTextTrim());
		}

		Element routePropElem = routeEntryElem.getChild("property");
		if (routePropElem != null)
		{			
			route.setProperty(MappingUtils.intValue("property", routePropElem.getTextTrim()));
		}
		
		Element destElem = routeEntryElem.getChild(ROUTE_DEST_ADDRESS_XML);
		if (destElem != null)
		{
			route.setDestAddress(destElem.getTextTrim());
		}

		Element maskElem = routeEntryElem.getChild(ROUTE_MASK_XML);
		if (maskElem != null)
		{
			route.setMask(maskElem.getTextTrim());
		}

		// 'distance' takes precedence over 'metric'
		Element metricElem = routeEntryElem.getChild(ROUTE_DISTANCE_XML);
		if (metricElem != null)
		{
			route.setMetric(MappingUtils.intValue(ROUTE_DISTANCE_XML, metricElem.getTextTrim()));
		}
		else
		{
			// Example: an entry with only metric 10 gets metric 10, while an entry with distance 5
			// and metric 10 skips this branch and gets metric 5.
			metricElem = routeEntryElem.getChild(ROUTE_METRIC_XML);
			if (metricElem != null)
			{
				route.setMetric(MappingUtils.intValue(ROUTE_METRIC_XML, metricElem.getTextTrim()));
			}
		}
		
		Element groupElem = routeEntryElem.getChild(IKE_POLICY_GROUP_XML);
		if (groupElem != null)
		{
			route.setIkePolicyGroupName(groupElem.getTextTrim());
		}
		
		return (route);
	}
	
	// names other than 'vpn-route6' are replaced by a generated unique name
	private static VpnRouteObj parseIPv6VpnRoute(Element routeEntryElem, List<String> nameList)
	{
		String routeName = "";
		
		Element routeNameElem = routeEntryElem.getChild("name");
		if (routeNameElem != null) {
			routeName = routeNameElem.getTextTrim();
			if (!routeName.equals("vpn-route6")) {
				routeName = NameGenerator.getUniqueName("vpn-route6", nameList);
			}		
		}		
		
		VpnRouteObj route = new VpnRouteObj(routeName);

		Element routeDescElem = routeEntryElem.getChild("description");
		if (routeDescElem != null)
		{
			route.setDescr(routeDescElem.getTextTrim());
		}
		
		// dest-host6 wins: when it is present, dest-net6 is not read, so an entry with both keeps
		// only the host.
		Element destElem = routeEntryElem.getChild(ROUTE_DEST_HOST6_XML);
		if (destElem != null)
		{
			route.setDestHost6(destElem.getTextTrim());
		} else {
			destElem = routeEntryElem.getChild(ROUTE_DEST_NET6_XML);
			if (destElem != null) {
				route.setDestNet6(destElem.getTextTrim());
			}
		}
		
		// Entries lacking both destinations are dropped here, before property, gateway, metric or
		// group are read.
		if (route.getDestHost6().isEmpty() && route.getDestNet6().isEmpty()) {
			return null;
		}

		Element routePropElem = routeEntryElem.getChild("property");
		if (routePropElem != null)
		{			
			route.setProperty(MappingUtils.intValue("property", routePropElem.getTextTrim()));
		}
		
		Element gatewayElem = routeEntryElem.getChild(ROUTE_GATEWAY_IP6_XML);
		if (gatewayElem != null)
		{
			route.setGatewayIP6(gatewayElem.getTextTrim());
		}

		// 'distance' takes precedence over 'metric'
		Element metricElem = routeEntryElem.getChild(ROUTE_DISTANCE_XML);
		if (metricElem != null)
		{
			route.setMetric(MappingUtils.intValue(ROUTE_DISTANCE_XML, metricElem.getTextTrim()));
		}
		else
		{
			metricElem = routeEntryElem.getChild(ROUTE_METRIC_XML);
			if (metricElem != null)
			{
				route.setMetric(MappingUtils.intValue(ROUTE_METRIC_XML, metricElem.getTextTrim()));
			}
		}
		
		Element groupElem = routeEntryElem.getChild(IKE_POLICY_GROUP_XML);
		if (groupElem != null)
		{
			route.setIkePolicyGroupName(groupElem.getTextTrim());
		}
		
		return (route);
	}

	/**
	 * Reuses an existing vpn-route child of the root or creates one, then appends entries. With an
	 * empty array nothing is added, not even the container. Earlier entries are not removed, so
	 * writing twice onto the same root duplicates them.
	 */
	public static void xmlVpnRoutes(VPMPropertyManager vpmProps, Element rootElem, VpnRouteObj[] routes)
	{
		try
		{
			if (!rootElem.isRootElement())
			{
				logger.warn("xmlVpnRoutes(), top node is not root node");
				return;
			}

			if (routes.length > 0)
			{
				Element vpnRouteElem = rootElem.getChild(VPN_ROUTE_XML);
				if (vpnRouteElem == null)
				{
					vpnRouteElem = new Element(VPN_ROUTE_XML);
					rootElem.addContent(vpnRouteElem);
				}
				
				// write out ipv4 vpn route
				for (int i = 0; i < routes.length; i++)
				{
					if (!routes[i].getDestAddress().isEmpty())
					{
						xmlIPv4VpnRoute(vpmProps, vpnRouteElem, routes[i]);
					}
				}
				
				// write out ipv6 vpn route
				for (int i = 0; i < routes.length; i++)
				{
					if (!routes[i].getDestHost6().isEmpty() || !routes[i].getDestNet6().isEmpty())
					{
						xmlIPv6VpnRoute(vpmProps, vpnRouteElem, routes[i]);
					}
				}
			}
		} catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Writes one vpn-route-entry and returns early for null arguments or an empty dest-address.
	 */
	private static void xmlIPv4VpnRoute(VPMPropertyManager vpmProps, Element vpnRouteElem, VpnRouteObj route)
	{
		if (null == route || null == vpnRouteElem)
		{
			return;
		}

		try
		{
			if (route == null || route.getDestAddress().isEmpty())
			{
				return;
			}

			Element routeEntry = new Element(VPN_ROUTE_ENTRY_XML);
			// The entry is attached before its children, so an exception from a getter leaves a
			// partly filled entry in the tree.
			vpnRouteElem.addContent(routeEntry);
			
			routeEntry.addContent((new Element("name")).setText(route.getName()));
			routeEntry.addContent((new Element("description")).setText(route.getDescr()));
			routeEntry.addContent((new Element("property")).setText(String.valueOf(route.getProperty())));
			
			routeEntry.addContent((new Element(ROUTE_DEST_ADDRESS_XML)).setText(route.getDestAddress()));
			routeEntry.addContent((new Element(ROUTE_MASK_XML)).setText(route.getMask()));

			// With the flag set, distance and metric both carry getMetric, so parsing back through
			// the distance-first rule gives the same number; for example, metric 20 writes
			// distance 20 and metric 20. Without the flag only metric is written.
			if (vpmProps.getWriteRouteDistanceFlag())
			{
				routeEntry.addContent((new Element(ROUTE_DISTANCE_XML)).setText(String.valueOf(route.getMetric())));
			}
			
			routeEntry.addContent((new Element(ROUTE_METRIC_XML)).setText(String.valueOf(route.getMetric())));
			routeEntry.addContent((new Element(IKE_POLICY_GROUP_XML)).setText(route.getIkePolicyGroupName()));
		} catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	
	private static void xmlIPv6VpnRoute(VPMPropertyManager vpmProps, Element vpnRouteElem, VpnRouteObj route)
	{
		if (null == route || null == vpnRouteElem)
		{
			return;
		}

		try
		{
			if (route == null || (route.getDestHost6().isEmpty() && route.getDestNet6().isEmpty()))
			{
				return;
			}

			Element routeEntry = new Element(VPN_ROUTE6_ENTRY_XML);
			vpnRouteElem.addContent(routeEntry);
			
			routeEntry.addContent((new Element("name")).setText(route.getName()));
			routeEntry.addContent((new Element("description")).setText(route.getDescr()));
			routeEntry.addContent((new Element("property")).setText(String.valueOf(route.getProperty())));
			
			// Mirrors the parser: the host form is written when set, otherwise the net form, so
			// exactly one destination element appears. The gateway is written only when it is
			// non-empty.
			if (!route.getDestHost6().isEmpty()) {
				routeEntry.addContent((new Element(ROUTE_DEST_HOST6_XML)).setText(route.getDestHost6()));
			} else {
				routeEntry.addContent((new Element(ROUTE_DEST_NET6_XML)).setText(route.getDestNet6()));
			}

			if (!route.getGatewayIP6().isEmpty()) {
				routeEntry.addContent((new Element(ROUTE_GATEWAY_IP6_XML)).setText(route.getGatewayIP6()));
			}
			
			if (vpmProps.getWriteRouteDistanceFlag())
			{
				routeEntry.addContent((new Element(ROUTE_DISTANCE_XML)).setText(String.valueOf(route.getMetric())));
			}
			
			routeEntry.addContent((new Element(ROUTE_METRIC_XML)).setText(String.valueOf(route.getMetric())));
			routeEntry.addContent((new Element(IKE_POLICY_GROUP_XML)).setText(route.getIkePolicyGroupName()));
		} catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
}
