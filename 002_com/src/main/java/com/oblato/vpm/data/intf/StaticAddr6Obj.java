/*
 * Holds one static IPv6 address string and a flag for whether its prefix is advertised. It offers
 * accessors, a copy into another instance, and a clone that builds a fresh instance from the same
 * two values.
 */
package com.oblato.vpm.data.intf;

import org.apache.log4j.Logger;

public class StaticAddr6Obj implements Cloneable
{
   static Logger logger = Logger.getLogger(StaticAddr6Obj.class);
   
	private String ip6Addr = "";
	private boolean advertPrefix = false;
	
	
	public StaticAddr6Obj()
	{
	}
	
	
	public StaticAddr6Obj(String ip6Addr, boolean advertPrefix)
	{
		this.ip6Addr = ip6Addr;
		this.advertPrefix = advertPrefix;
	}
	
	
	public String getIP6Addr()
	{
		return ip6Addr;
	}	
	
	
	public void setIP6Addr(String ip6Addr)
	{
		this.ip6Addr = ip6Addr;
	}
	
	/**
	 * Cuts the address at the first slash, so "2001:db8::1/64" gives "2001:db8::1", and a value
	 * with no slash comes back unchanged. ip6Addr must not be null here.
	 */
	public String getIPv6AddrNoMask(){
		String ip6Addr = this.ip6Addr;
		
		int slashIndex = ip6Addr.indexOf("/");
		if( slashIndex != -1 ){
			ip6Addr = ip6Addr.substring(0, slashIndex);
		}
		
		return ip6Addr;
	}
	
	public boolean getAdvertPrefix()
	{
		return advertPrefix;
	}
	
	
	public void setAdvertPrefix(boolean advertPrefix)
	{
		this.advertPrefix = advertPrefix;
	}
	
	
	public void copyContentTo(StaticAddr6Obj obj)
	{
		obj.setIP6Addr(getIP6Addr());
		obj.setAdvertPrefix(getAdvertPrefix());
	}
	
	
	public Object clone()
	{
		StaticAddr6Obj obj = new StaticAddr6Obj();
		obj.setIP6Addr(getIP6Addr());
		obj.setAdvertPrefix(getAdvertPrefix());
		return obj;		
	}
}
