package com.oblato.vpm.util;

import com.oblato.util.IpHelperException;
import com.oblato.util.Route;
import com.oblato.util.RouteTable;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;

/**
 * <p>Description: FbxRouteTable is a subclass of RouteTable that is specifically
 * used to represent the Fireware routing table. It is different from RouteTable
 * because it also utilizes the system properties and interface IP information
 * when initializing the routing table</p> 
 *
 */
public class FbxRouteTable extends RouteTable
{
	//CONSTANTS

	/** Constant representing local loop device */
	public static final String LOCAL = "lo";

	/** Constant representing the default route */
	public static final String DEFAULT_ROUTE = "0.0.0.0";

	/** Property manager used to access system properties */
	private IPropertyManager propMgr = null;

	/** Interface number of the external interface */
	private int external = 1;
	
	/**
	 * Constructor to init table from property manager
	 */
	public FbxRouteTable(IPropertyManager propMgr)
	{
		// Must be set before init, since both loaders read configuration through it.
		this.propMgr = propMgr;
		
		// Setup loopback as local route
		add(new Route("127.0.0.0",
				"255.0.0.0",
				DEFAULT_ROUTE,
				false, LOCAL));
		
		// Init will take care of interfaces and routes
		init();
	}
	
	/**
	 * Interfaces load first so that static-route gateway lookups can match interface networks and
	 * the external number is known for the fallback.
	 */
	private void init()
	{
		// First take care of interfaces
		loadInterfaces();

		// Finally load the static routes
		loadStaticRoutes();
	}
	
	private void loadInterfaces()
	{
		PhysicalIfObj[] ifaces = PhysicalIfObj.getPhysicalIfObjList(propMgr);
		
		// With no interface list, only loopback precedes the static routes. A port type -1 route
		// whose gateway finds no interface route then gets eth1, the default external number.
		if(ifaces == null)
			return;
	
		for(int i=0; i<ifaces.length; i++)
		{
			// Store down the primary ip address as a network
			String addr = null; 
			try
			{
				// The destination is the network address IpHelper computes from the interface's IP
				// and netmask, paired with that same netmask.
				addr = com.oblato.util.IpHelper.toString(
						com.oblato.util.IpHelper.getNetwork(
								com.oblato.util.IpHelper.toInt(ifaces[i].getIP()), 
								com.oblato.util.IpHelper.toInt(ifaces[i].getNetmask())));
			}
			catch(IpHelperException e){}
		
			// Add the interface route
			this.add(new Route(addr,
					ifaces[i].getNetmask(),
					DEFAULT_ROUTE,
					false,
					"eth"+ifaces[i].getIfNum()));
		
			// Determine external if type
			if(ifaces[i].getIfProp().matches("External"))
			{
				// matches is a whole-string regex match, so the property must be exactly
				// "External". If several interfaces match, the last one wins; if none does,
				// external stays 1.
				this.external = ifaces[i].getIfNum();
			}
			
			// Now parse secondary addresses
			SecIPObj[] secAddrs = ifaces[i].getSecIPs();
			for(int i1=0; i1<secAddrs.length; i1++)
			{
				try
				{
					// A secondary address that fails conversion is skipped via continue; the rest
					// are still added on the same eth interface.
					addr = com.oblato.util.IpHelper.toString(
							com.oblato.util.IpHelper.getNetwork(
									com.oblato.util.IpHelper.toInt(secAddrs[i1].getIP()), 
									com.oblato.util.IpHelper.toInt(secAddrs[i1].getNetMask())));
				}
				catch(IpHelperException e){ continue; }
				
				// Now add the route
				this.add(new Route(addr,
						secAddrs[i1].getNetMask(),
						DEFAULT_ROUTE,
						false, "eth"+ifaces[i].getIfNum()));
			}
		}
	}
	
	private void loadStaticRoutes()
	{
		// Each element is cast to RouteParamObj below, so every "route-entry" value must be one.
		Object[] staticRoutes = this.propMgr.getPropList("route-entry");

		if(staticRoutes == null)
			return;

		for(int i=0; i<staticRoutes.length; i++)
		{
			// Set the network flag if required
			boolean bNet = false;
			try
			{
				// bNet becomes true when IpHelper.isNetwork reports false for the destination and
				// mask; a conversion failure leaves it false.
				bNet = !com.oblato.util.IpHelper.isNetwork(
						com.oblato.util.IpHelper.toInt(((RouteParamObj)staticRoutes[i]).getDestAddr()),
						com.oblato.util.IpHelper.toInt(((RouteParamObj)staticRoutes[i]).getMask()));
			}
			catch(IpHelperException e){}			
			
			// Determine the interface type
			String iface = null;
			
			// Routes with port type -1 take their interface from the route
			// that matches their gateway, falling back to the external interface
			if(((RouteParamObj)staticRoutes[i]).getPortType() == -1)
			{
				// lookup sees only routes added so far: loopback, interface networks and static
				// entries earlier in the list.
				Route rt = this.lookup(((RouteParamObj)staticRoutes[i]).getGatewayIP());
				if(rt == null ||
						rt.getInterface() == null || 
						rt.getInterface().length() == 0)
				{
					// For example, with external 2, a gateway that matches no route carrying an
					// interface gives "eth2".
					iface = "eth"+external;
				}
				else
				{
					iface = rt.getInterface();
				}
			}

			// For any port type other than -1, iface stays null.
			this.add(new Route(((RouteParamObj)staticRoutes[i]).getDestAddr(),
					((RouteParamObj)staticRoutes[i]).getMask(),
					((RouteParamObj)staticRoutes[i]).getGatewayIP(), bNet, iface));					
		}
	}

	/**
	 * toString
	 * @return String
	 */
	public String toString()
	{
		return super.toString();
	}
	
	/**
	 * main (just for testing)
	 * @param args String[]
	 */
	public static void main(String[] args)
	{
		VPMPropertyManager props = new VPMPropertyManager();

		if( args.length == 0 )
			return;
		
		try { props.openFile(args[0]); }
		catch(Exception e) { 
			System.out.println("Could not open file " + args[0]);
			return; 
		}

		RouteTable table = props.getRouteTable();

		System.out.print(table.toString());
		System.out.println("===============================================");

		// Try some random lookups
		String addr = "10.0.2.100";
		// Adds a host route just before the first lookup, so that lookup exercises a freshly added
		// entry.
		table.add(addr, "255.255.255.255", "10.0.2.254");
		com.oblato.util.Route r = table.lookup(addr);
		if(r != null)
			System.out.println(addr + " matches: " + r.toString());
		else
			System.out.println(addr + " not found");

		addr = "10.0.5.100";
		r = table.lookup(addr);
		if(r != null)
			System.out.println(addr + " matches: " + r.toString());
		else
			System.out.println(addr + " not found");

		addr = "19.19.19.19";
		r = table.lookup(addr);
		if(r != null)
			System.out.println(addr + " matches: " + r.toString());
		else
			System.out.println(addr + " not found");

		addr = "111.111.111.19";
		r = table.lookup(addr);
		if(r != null)
			System.out.println(addr + " matches: " + r.toString());
		else
			System.out.println(addr + " not found");
	}
}
