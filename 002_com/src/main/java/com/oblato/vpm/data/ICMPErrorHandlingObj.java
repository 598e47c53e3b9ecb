/*
 * Holds a set of on/off settings for kinds of ICMP errors, plus one flag that allows all of them,
 * and lets callers copy them into another object, clone them and compare them. A new object starts
 * with the allow-all flag off and every specific kind on. copyContentTo, clone and equals each
 * handle all seven flags by hand, so a new flag has to be added to all three or copies and
 * comparisons will drift apart.
 */
package com.oblato.vpm.data;

public class ICMPErrorHandlingObj implements Cloneable {
	/**
	 * The constructor assigns false again after this initializer runs, so the constructor's value
	 * is the one that counts.
	 */
	private boolean allowAllICMPErrors = false;
	private boolean fragmentationReq;
	private boolean timeExceeded;
	private boolean networkUnreachable;
	private boolean hostUnreachable;
	private boolean portUnreachable;
	private boolean protocolUnreachable;
	
	/**
	 * These defaults are what clone starts from before it overwrites each flag. A fresh object and
	 * one still at its defaults compare equal.
	 */
	public ICMPErrorHandlingObj() {
		allowAllICMPErrors = false;
		fragmentationReq = true;
		timeExceeded = true;
		networkUnreachable = true;
		hostUnreachable = true;
		portUnreachable = true;
		protocolUnreachable = true;
	}

	/**
	 * @return the allowAllICMPErrors
	 */
	public boolean getAllowAllICMPErrors() {
		return allowAllICMPErrors;
	}

	/**
	 * @param allowAllICMPErrors the allowAllICMPErrors to set
	 */
	public void setAllowAllICMPErrors(boolean allowAllICMPErrors) {
		this.allowAllICMPErrors = allowAllICMPErrors;
	}

	/**
	 * @return the fragmentationReq
	 */
	public boolean getFragmentationReq() {
		return fragmentationReq;
	}

	/**
	 * @param fragmentationReq the fragmentationReq to set
	 */
	public void setFragmentationReq(boolean fragmentationReq) {
		this.fragmentationReq = fragmentationReq;
	}

	/**
	 * @return the timeExceeded
	 */
	public boolean getTimeExceeded() {
		return timeExceeded;
	}

	/**
	 * @param timeExceeded the timeExceeded to set
	 */
	public void setTimeExceeded(boolean timeExceeded) {
		this.timeExceeded = timeExceeded;
	}

	/**
	 * @return the networkUnreachable
	 */
	public boolean getNetworkUnreachable() {
		return networkUnreachable;
	}

	/**
	 * @param networkUnreachable the networkUnreachable to set
	 */
	public void setNetworkUnreachable(boolean networkUnreachable) {
		this.networkUnreachable = networkUnreachable;
	}

	/**
	 * @return the hostUnreachable
	 */
	public boolean getHostUnreachable() {
		return hostUnreachable;
	}

	/**
	 * @param hostUnreachable the hostUnreachable to set
	 */
	public void setHostUnreachable(boolean hostUnreachable) {
		this.hostUnreachable = hostUnreachable;
	}

	/**
	 * @return the portUnreachable
	 */
	public boolean getPortUnreachable() {
		return portUnreachable;
	}

	/**
	 * @param portUnreachable the portUnreachable to set
	 */
	public void setPortUnreachable(boolean portUnreachable) {
		this.portUnreachable = portUnreachable;
	}

	/**
	 * @return the protocolUnreachable
	 */
	public boolean getProtocolUnreachable() {
		return protocolUnreachable;
	}

	/**
	 * @param protocolUnreachable the protocolUnreachable to set
	 */
	public void setProtocolUnreachable(boolean protocolUnreachable) {
		this.protocolUnreachable = protocolUnreachable;
	}
	
	/**
	 * Copies all settings into the given object.
	 */
	public void copyContentTo(ICMPErrorHandlingObj dstObj){
		// Overwrites the given object's flags in place instead of building a new one, so every
		// holder of dstObj sees the new values.
		dstObj.setAllowAllICMPErrors(this.getAllowAllICMPErrors());
		
		dstObj.setFragmentationReq(this.getFragmentationReq());
		dstObj.setTimeExceeded(this.getTimeExceeded());
		
		dstObj.setNetworkUnreachable(this.getNetworkUnreachable());
		dstObj.setHostUnreachable(this.getHostUnreachable());
		dstObj.setPortUnreachable(this.getPortUnreachable());
		dstObj.setProtocolUnreachable(this.getProtocolUnreachable());
	}
	
	public Object clone(){
		// Every flag is set below, so none of the constructor's defaults survive in the copy. The
		// fields are all primitives, so the copy shares no state with this object.
		ICMPErrorHandlingObj ret = new ICMPErrorHandlingObj();
		
		ret.setAllowAllICMPErrors(this.getAllowAllICMPErrors());
		
		ret.setFragmentationReq(this.getFragmentationReq());
		ret.setTimeExceeded(this.getTimeExceeded());
		
		ret.setNetworkUnreachable(this.getNetworkUnreachable());
		ret.setHostUnreachable(this.getHostUnreachable());
		ret.setPortUnreachable(this.getPortUnreachable());
		ret.setProtocolUnreachable(this.getProtocolUnreachable());
		
		return ret;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean ret = false;
		// A null argument or an object of another type gives false; the same reference gives true
		// without comparing any fields.
		if (obj == null) ret = false; 
		else if (this == obj) ret = true;
		else if (obj instanceof ICMPErrorHandlingObj) {
			ICMPErrorHandlingObj obj2 = (ICMPErrorHandlingObj)obj;
			// All seven flags must match. For example, two objects that differ only in
			// portUnreachable compare unequal.
			if (this.getAllowAllICMPErrors() == obj2.getAllowAllICMPErrors() && 
			    this.getFragmentationReq() == obj2.getFragmentationReq() && 
			    this.getHostUnreachable() == obj2.getHostUnreachable() && 
			    this.getNetworkUnreachable() == obj2.getNetworkUnreachable() && 
			    this.getPortUnreachable() == obj2.getPortUnreachable() && 
			    this.getProtocolUnreachable() == obj2.getProtocolUnreachable() && 
			    this.getTimeExceeded() == obj2.getTimeExceeded()) {
				ret = true;
				}			
		}	
		return ret;
	}	
}
