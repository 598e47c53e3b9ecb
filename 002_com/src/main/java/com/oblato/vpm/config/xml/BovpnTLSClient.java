/*
 * Converts BOVPN-over-TLS client tunnel settings between JDOM XML and BovpnTLSClientObj instances.
 * Reading starts at parseBovpnTLSClients, which takes the document root and passes each client
 * element of the list element to parseBovpnTLSClient. Writing is done in one pass by
 * xmlBovpnTLSClients, which finds or creates the list element and appends a full client element
 * per tunnel. Each client may carry local and remote route lists. Their entries hold an ip, a
 * netmask and a number stored as distance, metric or both. A VPMPropertyManager flag decides at
 * write time whether distance is emitted; reading accepts either.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.BovpnTLSClientObj;
import com.oblato.vpm.data.SslClientObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class BovpnTLSClient
{
    static Logger logger = Logger.getLogger(BovpnTLSClient.class);

    /**
     * The list element sits directly under the root and holds one client element per tunnel.
     */
    public final static String BOVPNTLS_CLIENT_LIST_XML = "bovpntls-client-list";
    public final static String BOVPNTLS_CLIENT_XML = "bovpntls-client";

    public static final String ENABLE_XML = "enable";
    public static final String TUNNEL_ID_XML = "tunnel-id";
    public static final String ALLOW_ALL_TRAFFIC_XML = "allow-all-traffic";
    public static final String LOCAL_ROUTES_XML = "local-routes";
    public static final String ROUTE_XML = "route";
    public static final String REMOTE_ROUTES_XML = "remote-routes";
    public static final String NETMASK_XML = "netmask";
    public static final String METRIC_XML = "metric";
    public static final String DISTANCE_XML = "distance";


    /**
     * Returns null only when the node is not the root, and an empty array when the list element is
     * absent. Clients that parseBovpnTLSClient rejects with null are skipped. If anything throws
     * during the loop, the clients collected so far are returned.
     */
    public static BovpnTLSClientObj[] parseBovpnTLSClients(Element topNode)
    {
        ArrayList<BovpnTLSClientObj> objList = new ArrayList<BovpnTLSClientObj>();
        BovpnTLSClientObj obj = null;
        try
        {
            if(!topNode.isRootElement())
            {
                logger.error("parseBovpnTLSClients()"
                        + ", top node is not root node");
                return null;
            }

            Element list = topNode.getChild(BOVPNTLS_CLIENT_LIST_XML);
            if(list == null)
            {
                return new BovpnTLSClientObj[0];
            }

            for(Object item: list.getChildren(BOVPNTLS_CLIENT_XML))
            {
                obj = parseBovpnTLSClient((Element)item);
                if(obj != null)
                {
                    objList.add(obj);
                }
            }
        }
        catch(Throwable e)
        {
            e.printStackTrace();

            logger.error(e.getMessage(), e);
        }

        return objList.toArray(new BovpnTLSClientObj[0]);
    }


    /**
     * Builds one client from its element; children are looked up by name, so their order does not
     * matter. Returns null for a wrong element name or a missing or blank name. Property and
     * builtin are never read from XML, so every parsed client starts with property 0 and not built
     * in. An exception after construction returns the object with the settings and routes read up
     * to that point.
     */
    public static BovpnTLSClientObj parseBovpnTLSClient(Element topNode)
    {
        BovpnTLSClientObj obj = null;
        try
        {
            if(!topNode.getName().equals(BOVPNTLS_CLIENT_XML))
            {
                logger.error("parseBovpnTLSClient(), top node is not '" + BOVPNTLS_CLIENT_XML + "' node");
                return null;
            }

            String name = null;
            String description = null;
            int property = 0;

            boolean builtin = false;

            Element node;

            node = topNode.getChild("name");
            if(node != null)
            {
                name = node.getTextTrim();
            }
            if(name == null || name.equals(""))
            {
                logger.error("parseBovpnTLSClient(), no name given");
                return null;
            }

            node = topNode.getChild("description");
            if(node != null)
            {
                description = node.getTextTrim();
            }

            obj = new BovpnTLSClientObj(name, description, builtin);
            obj.setProperty(property);

            // The enabled and allow-all-traffic flags pass through MappingUtils.toOnOffFlag; the
            // tunnel ID is kept as trimmed text.
            node = topNode.getChild(ENABLE_XML);
            if(node != null)
            {
                obj.setEnabled(MappingUtils.toOnOffFlag(node.getTextTrim()));
            }

            node = topNode.getChild(TUNNEL_ID_XML);
            if(node != null)
            {
                obj.setTunnelID(node.getTextTrim());
            }

            node = topNode.getChild(ALLOW_ALL_TRAFFIC_XML);
            if(node != null)
            {
                obj.setAllowAllTraffic(MappingUtils.toOnOffFlag(node.getTextTrim()));
            }


            // Every child of local-routes is treated as a route whatever its element name, and
            // each must have ip and netmask children.
            node = topNode.getChild(LOCAL_ROUTES_XML);
            if(node != null)
            {
                List<Element> rchildren = node.getChildren();
                if(rchildren != null)
                {
                    for(Element child: rchildren)
                    {
                        String attrName = DISTANCE_XML;
                        int metric = 0;

                        // Distance wins over metric when both exist. Example: a route written with
                        // the distance flag on carries distance 10 and metric 10, and 10 is read
                        // from distance. One written with the flag off has only metric 10. A route
                        // with neither element throws a NullPointerException here, and the outer
                        // catch then ends parsing.
                        if(child.getChild(DISTANCE_XML) != null)
                        {
                            attrName = DISTANCE_XML;
                            metric = MappingUtils.intValue(attrName, child.getChild(DISTANCE_XML).getTextTrim());
                        }
                        else
                        {
                            attrName = METRIC_XML;
                            metric = MappingUtils.intValue(attrName, child.getChild(METRIC_XML).getTextTrim());
                        }

                        obj.addLocalRoute(
                                child.getChild("ip").getTextTrim(),
                                child.getChild(NETMASK_XML).getTextTrim(),
                                metric
                                );
                    }
                }
            }

            // Remote routes follow the same rules as local routes, including the preference of
            // distance over metric.
            node = topNode.getChild(REMOTE_ROUTES_XML);
            if(node != null)
            {
                List<Element> rchildren = node.getChildren();
                if(rchildren != null)
                {
                    for(Element child: rchildren)
                    {
                        String attrName = DISTANCE_XML;
                        int metric = 0;

                        if(child.getChild(DISTANCE_XML) != null)
                        {
                            attrName = DISTANCE_XML;
                            metric = MappingUtils.intValue(attrName, child.getChild(DISTANCE_XML).getTextTrim());
                        }
                        else
                        {
                            attrName = METRIC_XML;
                            metric = MappingUtils.intValue(attrName, child.getChild(METRIC_XML).getTextTrim());
                        }

                        obj.addRemoteRoute(
                                child.getChild("ip").getTextTrim(),
                                child.getChild(NETMASK_XML).getTextTrim(),
                                metric
                                );
                    }
                }
            }
        }
        catch(Throwable e)
        {
            e.printStackTrace();

            logger.error(e.getMessage(), e);
        }

        return obj;
    }


    /**
     * Writes nothing when the node is not the root or the array is null or empty, so the list
     * element is created only when there is at least one tunnel. New client elements are appended
     * after any already in the list. propertyManager is consulted once per written route and never
     * when a tunnel has no routes.
     */
    public static void xmlBovpnTLSClients(VPMPropertyManager propertyManager, Element topNode, BovpnTLSClientObj[] objs)
    {
        try
        {
            if(!topNode.isRootElement())
            {
                logger.error("xmlBovpnTLSClients()"
                        + ", top node is not root node");
                return;
            }

            if(objs == null || objs.length == 0)
            {
                return;
            }

            Element parent = topNode.getChild(BovpnTLSClient.BOVPNTLS_CLIENT_LIST_XML);
            if(parent == null)
            {
                parent = new Element(BovpnTLSClient.BOVPNTLS_CLIENT_LIST_XML);
                topNode.addContent(parent);
            }

            /*
             * Loop through tunnels writing each
             */
            for (BovpnTLSClientObj tunnel: objs)
            {
                Element child = new Element(BOVPNTLS_CLIENT_XML);
                parent.addContent(child);

                child.addContent(new Element("name").setText(tunnel.getName()));

                // The description is left out when null or empty, and parseBovpnTLSClient then
                // leaves it null. An empty description therefore reads back as null.
                if (tunnel.getDescr() != null && !tunnel.getDescr().isEmpty())
                {
                    child.addContent(new Element("description").setText(tunnel.getDescr()));
                }

                Element enable = new Element(ENABLE_XML);
                enable.setText(MappingUtils.fromOnOffFlag(tunnel.getEnabled()));
                child.addContent(enable);

                child.addContent(new Element(TUNNEL_ID_XML).setText(tunnel.getTunnelID()));

                child.addContent(new Element(ALLOW_ALL_TRAFFIC_XML).setText(MappingUtils.fromOnOffFlag(tunnel.getAllowAllTraffic())));

                // Route entries are SslClientObj.RouteObj values whose ip, netmask and metric
                // fields are read directly. A null or empty list writes no local-routes element at
                // all.
                ArrayList<SslClientObj.RouteObj> routeList = tunnel.getLocalRouteList();
                if (routeList != null && !routeList.isEmpty())
                {
                    Element routes = new Element(LOCAL_ROUTES_XML);
                    for (SslClientObj.RouteObj route: routeList)
                    {
                        Element routeElement = new Element(ROUTE_XML);
                        Element element;

                        element = new Element("ip");
                        element.setText(route.ip);
                        routeElement.addContent(element);

                        element = new Element(NETMASK_XML);
                        element.setText(route.netmask);
                        routeElement.addContent(element);

                        // Both elements carry the same route.metric value, so reading either
                        // yields the same number. Distance is written, and written first, only
                        // when the flag is set.
                        if(propertyManager.getWriteRouteDistanceFlag())
                        {
                            // distance
                            element = new Element(DISTANCE_XML);
                            element.setText(String.valueOf(route.metric));
                            routeElement.addContent(element);
                        }

                        // metric
                        element = new Element(METRIC_XML);
                        element.setText(String.valueOf(route.metric));
                        routeElement.addContent(element);

                        routes.addContent(routeElement);
                    }
                    child.addContent(routes);
                }

                // routeList is reused for the remote routes, which are written with the same
                // layout and distance flag as the local routes.
                routeList = tunnel.getRemoteRouteList();
                if (routeList != null && !routeList.isEmpty())
                {
                    Element routes = new Element(REMOTE_ROUTES_XML);
                    for (SslClientObj.RouteObj route: routeList)
                    {
                        Element routeElement = new Element(ROUTE_XML);
                        Element element;

                        element = new Element("ip");
                        element.setText(route.ip);
                        routeElement.addContent(element);

                        element = new Element(NETMASK_XML);
                        element.setText(route.netmask);
                        routeElement.addContent(element);

                        if(propertyManager.getWriteRouteDistanceFlag())
                        {
                            // distance
                            element = new Element(DISTANCE_XML);
                            element.setText(String.valueOf(route.metric));
                            routeElement.addContent(element);
                        }

                        // metric
                        element = new Element(METRIC_XML);
                        element.setText(String.valueOf(route.metric));
                        routeElement.addContent(element);

                        routes.addContent(routeElement);
                    }
                    child.addContent(routes);
                }
            }
        }
        catch(Throwable e)
        {
            e.printStackTrace();

            logger.error(e.getMessage(), e);
        }
    }
}
