/*
 * Holds one VPN route entry: an IPv4 destination with mask and metric, an optional IPv6
 * destination host, network and gateway, and an IKE policy group name, on top of the name,
 * description and property flag kept by DefaultProperty. The nested VpnRouteType works out a
 * route's address family from which IPv6 fields are filled, and gives each family a name prefix
 * and a number. copyContentTo, clone and equals all walk the same set of own fields, so a new
 * field must be added to all three.
 */
package com.oblato.vpm.data;

import org.apache.log4j.Logger;

public class VpnRouteObj  extends DefaultProperty implements Cloneable{
	static Logger logger=Logger.getLogger(VpnRouteObj.class);
	public final static String TAG="vpn-route-entry";	

	/**
	 * Both constructors leave these at empty strings and metric 1 until a setter changes them.
	 */
	private String destAddress="";
	private String mask="";
	private int metric = 1;
	private String ikePolicyGroupName = "";

	public String getIkePolicyGroupName() {
		return ikePolicyGroupName;
	}

	public void setIkePolicyGroupName(String ikePolicyGroupName) {
		this.ikePolicyGroupName = ikePolicyGroupName;
	}

	public enum VpnRouteType{
		VPNROUTEIPV4(1){
			@Override
			public String getRouteNamePrefix() {
				return "vpn-route";
			}
			
		},
		VPNROUTEIPV6(2){
			@Override
			public String getRouteNamePrefix() {
				return "vpn-route6";
			}
		};
		private int routeType;
		VpnRouteType(int rt){
			this.routeType = rt;
		}
		public abstract String getRouteNamePrefix();
		public int getValue(){
			return this.routeType;
		}
		/**
		 * A route counts as IPv6 as soon as destHost6 or destNet6 is non-empty; gatewayIP6 and the
		 * IPv4 fields play no part. For example, both empty gives VPNROUTEIPV4 (value 1, prefix
		 * "vpn-route"), while a set destNet6 gives VPNROUTEIPV6 (value 2, prefix "vpn-route6"). A
		 * null in either field throws NullPointerException from isEmpty.
		 */
		public static VpnRouteType getRouteType(VpnRouteObj route){
			return (route.destHost6.isEmpty() && route.destNet6.isEmpty()) ? 
					VpnRouteType.VPNROUTEIPV4 : VpnRouteType.VPNROUTEIPV6;
		}
	}
	
	//IPv6 route fields
	protected String destHost6="";
	protected String destNet6="";
	private String gatewayIP6="";
	
	public VpnRouteObj(String descr, String name, boolean property) {
		super(descr, name, property);
	}
	
	/**
	 * Uses an empty description and a false property flag.
	 */
	public VpnRouteObj(String name) {
		this("",name,false);
	}
	
	/**
	 * @return the destAddress
	 */
	public String getDestAddress() {
		return destAddress;
	}
	/**
	 * @param destAddress the destAddress to set
	 */
	public void setDestAddress(String destAddress) {
		this.destAddress = destAddress;
	}
	/**
	 * @return the mask
	 */
	public String getMask() {
		return mask;
	}
	/**
	 * @param mask the mask to set
	 */
	public void setMask(String mask) {
		this.mask = mask;
	}
	/**
	 * @return the metric
	 */
	public int getMetric() {
		return metric;
	}
	/**
	 * @param metric the metric to set
	 */
	public void setMetric(int metric) {
		this.metric = metric;
	}
	public String getDestHost6()
	{
		return this.destHost6;
	}
	
	public void setDestHost6(String destHost6)
	{
		this.destHost6 = destHost6;
	}
	
	public String getDestNet6()
	{
		return this.destNet6;
	}
	
	public void setDestNet6(String destNet6)
	{
		this.destNet6 = destNet6;
	}
	
	public String getGatewayIP6()
	{
		return this.gatewayIP6;
	}
	
	public void setGatewayIP6(String gatewayIP6)
	{
		this.gatewayIP6 = gatewayIP6;
	}
	
	/**
	 * @param obj destination object
	 */
	public void copyContentTo(VpnRouteObj obj){
		// Overwrites every field of the target, including the inherited name, description and
		// property, while the target object itself stays the same instance.
		obj.setName(this.getName());
		obj.setDescr(this.getDescr());
		obj.setProperty(this.getProperty());
		obj.setDestAddress(this.getDestAddress());
		obj.setMask(this.getMask());
		obj.setMetric(this.getMetric());
		obj.setDestHost6(this.getDestHost6());
		obj.setDestNet6(this.getDestNet6());
		obj.setGatewayIP6(this.getGatewayIP6());
		obj.setIkePolicyGroupName(this.getIkePolicyGroupName());
	}
	
	public Object clone(){
		// Builds the copy through the name-only constructor and then sets each remaining field,
		// which gives the same values copyContentTo would write.
		VpnRouteObj route=new VpnRouteObj(this.getName());
		route.setDescr(this.getDescr());
		route.setProperty(this.getProperty());
		route.setDestAddress(this.getDestAddress());
		route.setMask(this.getMask());
		route.setMetric(this.getMetric());
		route.setDestHost6(this.getDestHost6());
		route.setDestNet6(this.getDestNet6());
		route.setGatewayIP6(this.getGatewayIP6());
		route.setIkePolicyGroupName(this.getIkePolicyGroupName());
		return route;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// The inherited comparison runs first, and the instanceof check then guards the cast.
		if(!super.equals(obj))
			return false;
		if(!(obj instanceof VpnRouteObj)) return false;
		
			
		VpnRouteObj route=(VpnRouteObj)obj;
	
		// Strings are compared by calling equals on this route's values, so a null stored here
		// through a setter throws NullPointerException instead of returning false; metric is
		// compared by value.
		if(!getDestAddress().equals(route.getDestAddress()))
			return false;
		
		if(!getMask().equals(route.getMask()))
			return false;
		if(getMetric()!=route.getMetric())
			return false;
		
		if(!getDestHost6().equals(route.getDestHost6()))
			return false;
		if(!getDestNet6().equals(route.getDestNet6()))
			return false;
		if(!getGatewayIP6().equals(route.getGatewayIP6()))
			return false;
		if(!getIkePolicyGroupName().equals(route.getIkePolicyGroupName()))
			return false;
		return true;
	}
	
	
	
}
