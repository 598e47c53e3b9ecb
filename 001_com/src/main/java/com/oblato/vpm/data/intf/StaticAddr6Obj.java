/*
 * Holds one static IPv6 address string and a flag for whether its prefix is advertised. The
 * address starts empty and the flag false. copyContentTo writes both values into an existing
 * object, and clone builds a new object with the same two values.
 */
package com.oblato.vpm.data.intf;

import org.apache.log4j.Logger;

public class StaticAddr6Obj implements Cloneable {
	static Logger logger = Logger.getLogger(StaticAddr6Obj.class);
	private String ip6Addr ="";
	private boolean advertPrefix = false;
	
	public StaticAddr6Obj() {
		
	}
	
	public StaticAddr6Obj(String ip6Addr, boolean advertPrefix) {
		this.ip6Addr = ip6Addr;
		this.advertPrefix = advertPrefix;
	}
	
	public String getIP6Addr() {
		return ip6Addr;
	}
	public void setIP6Addr(String ip6Addr) {
		this.ip6Addr = ip6Addr;
	}
	public boolean getAdvertPrefix() {
		return advertPrefix;
	}
	public void setAdvertPrefix(boolean advertPrefix) {
		this.advertPrefix = advertPrefix;
	}
	
	public void copyContentTo(StaticAddr6Obj obj) {
		obj.setIP6Addr(getIP6Addr());
		obj.setAdvertPrefix(getAdvertPrefix());
	}
	
	//Clone
	public Object clone () { 
		StaticAddr6Obj obj = new StaticAddr6Obj();
		obj.setIP6Addr(getIP6Addr());
		obj.setAdvertPrefix(getAdvertPrefix());
		return obj; 
	} 
	

}
