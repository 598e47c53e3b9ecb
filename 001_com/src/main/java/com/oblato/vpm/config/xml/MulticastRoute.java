/*
 * Converts multicast routing settings between a MulticastRouteObj and a "multicast-route" element,
 * as in the sample below. Each "mcast-route-entry" becomes one RouteObj. Its traffic-direction is
 * read first, and route.fromServer() then decides whether the "from-server" or the "to-client"
 * subtree is read or written. parseMulticastParam returns null when the section is absent or any
 * step throws. xmlMulticastParam calls cleanupRoutes on the given object and returns a new element
 * that is not attached to any tree, so the caller must add it.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.MulticastRouteObj;
import com.oblato.vpm.data.MulticastRouteObj.RouteObj;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/*
<multicast-route>
    <mcast-route-entry>
      <origin-ip>10.3.1.1</origin-ip>
      <group-ip>233.1.1.5</group-ip>
      <traffic-direction>0</traffic-direction>
      <from-server>
         <mcast-in-interface>external</mcast-in-interface>
         <mcast-if-out-entry>3</mcast-if-out-entry>
      </from-server>
      <to-client>
        <mcast-in-entry>5</mcast-in-entry> //vpn:gre number
        <mcast-in-dev>vpn:gre5</mcast-in-dev>
        <mcast-if-out-interface>guest</mcast-if-out-interface> //out
      </to-client>
    </mcast-route-entry>
  </multicast-route>

 *
 */
public class MulticastRoute {
	
	static Logger logger = Logger.getLogger(MulticastRoute.class);
	
	

	
	/**
	 * Package-private element names used by both the parser and the writer.
	 */
	static final String MULTICAST_ROUTE_XML = "multicast-route";
	static final String MULTICAST_ROUTE_ENTRY_XML = "mcast-route-entry";

	static final String MULTICAST_IN_IF_XML = "mcast-in-interface";
	static final String MULTICAST_OUT_IF_XML = "mcast-if-out-interface";
	static final String MULTICAST_ORIGIN_XML = "origin-ip";
	static final String MULTICAST_GROUP_XML = "group-ip";
	static final String MULTICAST_TRAFFIC_DIR_XML = "traffic-direction";
	
	static final String MULTICAST_FROM_SERVER_XML = "from-server";
    static final String MULTICAST_TO_CLIENT_XML = "to-client";
	
    static final String MULTICAST_OUT_ENTRY_XML = "mcast-if-out-entry";
	static final String MULTICAST_IF_OUT_DEV_XML = "mcast-if-out-dev";
	

	static final String MULTICAST_IN_ENTRY_XML = "mcast-in-entry";
	static final String MULTICAST_IN_DEV_XML = "mcast-in-dev";
	
	
	
	/**
	 * Gives null for a null node or a missing section. If the section is present with no entries,
	 * the result is an empty MulticastRouteObj rather than null.
	 */
	public static MulticastRouteObj parseMulticastParam(Element netConfigNode) {

		if (netConfigNode == null) {
			return null;
		}
		
		try {
			Element multicastNode = netConfigNode.getChild(MULTICAST_ROUTE_XML);
			if (multicastNode == null) {
				return null;
			}

			MulticastRouteObj routeObj = new MulticastRouteObj();

			java.util.List multiCastList = multicastNode.getChildren(MULTICAST_ROUTE_ENTRY_XML);
			
			Iterator itrList = multiCastList.iterator();
			while (itrList.hasNext()) {
				Element mcastNode = (Element) itrList.next();
				
				MulticastRouteObj.RouteObj route = new MulticastRouteObj.RouteObj();
				// The route is added before its fields are read, so an entry with no children
				// still yields a route that holds only defaults.
				routeObj.addRoute(route);
				
				// Set ahead of the route.fromServer() test below, so that test runs on a route
				// that already holds this entry's direction.
				Element directionNode = mcastNode.getChild(MULTICAST_TRAFFIC_DIR_XML);
				if (directionNode != null)
					route.setDirection(MappingUtils.intValue(MULTICAST_TRAFFIC_DIR_XML, directionNode.getTextTrim()));
				
				Element originNode = mcastNode.getChild(MULTICAST_ORIGIN_XML);
				if (originNode != null)
					route.setOriginIP(originNode.getTextTrim());

				Element groupNode = mcastNode.getChild(MULTICAST_GROUP_XML);
				if (groupNode != null)
					route.setGroupIP(groupNode.getTextTrim());
				
				
		        // Only one branch is read per entry: a from-server subtree on a route whose test
		        // is false is ignored, and a to-client subtree on a route whose test is true is
		        // ignored too.
		        if(route.fromServer()){
		        	Element fromServerNode = mcastNode.getChild(MULTICAST_FROM_SERVER_XML);
		        	if(fromServerNode!=null){
		        		Element serverIfNode = fromServerNode.getChild(MULTICAST_IN_IF_XML);
		        		if (serverIfNode != null)
		        			route.setServerIfName(serverIfNode.getTextTrim());
		        		
		        		// Each repeated mcast-if-out-entry is added in document order, so an entry
		        		// with the values 3 and 4 adds both numbers to the server GRE list.
		        		List greList = fromServerNode.getChildren(MULTICAST_OUT_ENTRY_XML);
				        if( greList!=null && greList.size() >0){
				        	Iterator iGreList = greList.iterator();
				        	while(iGreList.hasNext()){
				    	        Element greNode = (Element) iGreList.next();
				    	        route.addServerGRE(MappingUtils.intValue(MULTICAST_OUT_ENTRY_XML, greNode.getTextTrim()));
				        	}
				        }
				        
				        List devList = fromServerNode.getChildren(MULTICAST_IF_OUT_DEV_XML);
				        if( devList!=null && devList.size()>0){
				        	Iterator iDevList = devList.iterator();
				        	while(iDevList.hasNext()){
				    	        Element devNode = (Element) iDevList.next();
				    	        route.addServerIfDevName(devNode.getTextTrim());
				        	}
				        }
				        
		        	}
		        }else{
		        	Element toClientNode = mcastNode.getChild(MULTICAST_TO_CLIENT_XML);
					if( toClientNode!=null){
						// Only the first mcast-in-entry and the first mcast-in-dev are read; the
						// out interfaces may repeat, and each one is added.
						Element greNode = toClientNode.getChild(MULTICAST_IN_ENTRY_XML);
						if( greNode!=null)
							route.setClientGRE(MappingUtils.intValue(MULTICAST_IN_ENTRY_XML, greNode.getTextTrim()));
						
						Element devNode = toClientNode.getChild(MULTICAST_IN_DEV_XML);
						if (devNode != null)
							route.setClientIfDevName(devNode.getTextTrim());
						
						List outIfList = toClientNode.getChildren(MULTICAST_OUT_IF_XML);
						Iterator outIfIter = outIfList.iterator();
						while(outIfIter.hasNext()){
							Element outIfNode = (Element)outIfIter.next();
							route.addClientIf(outIfNode.getTextTrim());
						}
					}
		        }
		        
			}

			return routeObj;

		} catch (Throwable t) {

			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return null;
		}

	}

	/**
	 * Returns null, building nothing, when the object is null or reports isEmpty().
	 */
	public static Element xmlMulticastParam(MulticastRouteObj multicastObj) {

		if (multicastObj == null || multicastObj.isEmpty())
			return null;

		// Runs on the caller's object before writing, so that object is changed even if the XML is
		// then dropped.
		multicastObj.cleanupRoutes();
		
		try {
			Element multicastNode = new Element(MULTICAST_ROUTE_XML);
			List<RouteObj> routes = multicastObj.getRoutes();
			Iterator iRouteList = routes.iterator();
			while(iRouteList.hasNext()){
				RouteObj route = (RouteObj)iRouteList.next();
				
				Element routeNode = new Element(MULTICAST_ROUTE_ENTRY_XML);
				multicastNode.addContent(routeNode);
				
				Element originIPNode = new Element(MULTICAST_ORIGIN_XML);
				originIPNode.setText(route.getOriginIP());
				routeNode.addContent(originIPNode);
				
				Element groupIPNode = new Element(MULTICAST_GROUP_XML);
				groupIPNode.setText(route.getGroupIP());
				routeNode.addContent(groupIPNode);
				
				// Direction is written as decimal text and read back through
				// MappingUtils.intValue.
				Element directionNode = new Element(MULTICAST_TRAFFIC_DIR_XML);
				directionNode.setText(String.valueOf(route.getDirection()));
				routeNode.addContent(directionNode);
				

				// The same test as in the parser picks the subtree, so a written entry is read
				// back through the matching branch.
				if(route.fromServer()){
					Element fromSerNode = new Element(MULTICAST_FROM_SERVER_XML);
					routeNode.addContent(fromSerNode);

					Element serverIfNode = new Element(MULTICAST_IN_IF_XML);
					serverIfNode.setText(route.getServerIfName());
					fromSerNode.addContent(serverIfNode);
					
					Iterator iServerGRE = route.getServerGREList().iterator();
					while(iServerGRE.hasNext()){
						Element greNode = new Element(MULTICAST_OUT_ENTRY_XML);
						greNode.setText(String.valueOf((Integer)iServerGRE.next()));
						fromSerNode.addContent(greNode);
					}
					
					if(route.getServerIfDevNameList()!=null){
						Iterator iServerDev = route.getServerIfDevNameList().iterator();
						while(iServerDev.hasNext()){
							Element devNode = new Element(MULTICAST_IF_OUT_DEV_XML);
							devNode.setText((String)iServerDev.next());
							fromSerNode.addContent(devNode);
						}
					}
					

		        } else{       
		        	
		        	Element toClientNode = new Element(MULTICAST_TO_CLIENT_XML);
					routeNode.addContent(toClientNode);

					// The client GRE and device elements are left out when null; the parser then
					// leaves those fields unset.
					if (route.getClientGRE() != null) {
						Element clientGRENode = new Element(MULTICAST_IN_ENTRY_XML);
						clientGRENode.setText(route.getClientGRE().toString());
						toClientNode.addContent(clientGRENode);
					}
					
					if (route.getClientIfDevName() != null) {
						Element clientDevNode = new Element(MULTICAST_IN_DEV_XML);
						clientDevNode.setText(route.getClientIfDevName());
						toClientNode.addContent(clientDevNode);
					}
					
					Iterator iClientIf = route.getClientIfList().iterator();
					while(iClientIf.hasNext()){
						Element clientIfNode = new Element(MULTICAST_OUT_IF_XML);
						clientIfNode.setText((String)iClientIf.next());
						toClientNode.addContent(clientIfNode);
					}
		        }
			}

			return multicastNode;

		} catch (Throwable t) {

			t.printStackTrace();
			logger.error(t.getMessage(), t);
			// On any failure the caller gets null, not a partly built element.
			return null;
		}
	}

		
}
