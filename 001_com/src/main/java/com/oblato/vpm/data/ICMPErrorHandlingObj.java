/*
 * Holds seven on/off choices for ICMP error messages: a flag named for allowing all errors, which
 * starts false, and six per-type flags, which start true. copyContentTo writes all seven values
 * into an existing object, clone makes a new object with the same values, and equals treats two
 * objects as equal when all seven match.
 */
package com.oblato.vpm.data;

public class ICMPErrorHandlingObj implements Cloneable {
	private boolean allowAllICMPErrors = false;
	private boolean fragmentationReq = true;
	private boolean timeExceeded = true;
	private boolean networkUnreachable = true;
	private boolean hostUnreachable = true;
	private boolean portUnreachable = true;
	private boolean protocolUnreachable = true;
		
	public boolean getAllowAllICMPErrors() {
		return allowAllICMPErrors;
	}
	public void setAllowAllICMPErrors(boolean allowAllICMPErrors) {
		this.allowAllICMPErrors = allowAllICMPErrors;
	}
	
	public boolean getFragmentationReq() {
		return fragmentationReq;
	}
	public void setFragmentationReq(boolean fragmentationReq) {
		this.fragmentationReq = fragmentationReq;
	}
	
	public boolean getTimeExceeded() {
		return timeExceeded;
	}
	public void setTimeExceeded(boolean timeExceeded) {
		this.timeExceeded = timeExceeded;
	}
	
	public boolean getNetworkUnreachable() {
		return networkUnreachable;
	}
	public void setNetworkUnreachable(boolean networkUnreachable) {
		this.networkUnreachable = networkUnreachable;
	}
	
	public boolean getHostUnreachable() {
		return hostUnreachable;
	}
	public void setHostUnreachable(boolean hostUnreachable) {
		this.hostUnreachable = hostUnreachable;
	}
	
	public boolean getPortUnreachable() {
		return portUnreachable;
	}
	public void setPortUnreachable(boolean portUnreachable) {
		this.portUnreachable = portUnreachable;
	}
	
	public boolean getProtocolUnreachable() {
		return protocolUnreachable;
	}
	public void setProtocolUnreachable(boolean protocolUnreachable) {
		this.protocolUnreachable = protocolUnreachable;
	}

	/**
	 * Overwrites every flag of the given target, which must not be null; the target object itself
	 * is kept, so existing references to it see the new values.
	 */
	public void copyContentTo(ICMPErrorHandlingObj obj) {
		obj.setAllowAllICMPErrors(this.getAllowAllICMPErrors());
		obj.setFragmentationReq(this.getFragmentationReq());
		obj.setTimeExceeded(this.getTimeExceeded());
		obj.setNetworkUnreachable(this.getNetworkUnreachable());
		obj.setHostUnreachable(this.getHostUnreachable());
		obj.setPortUnreachable(this.getPortUnreachable());
		obj.setProtocolUnreachable(this.getProtocolUnreachable());
	}

	public Object clone() {
		ICMPErrorHandlingObj obj = new ICMPErrorHandlingObj();
		obj.setAllowAllICMPErrors(this.getAllowAllICMPErrors());
		obj.setFragmentationReq(this.getFragmentationReq());
		obj.setTimeExceeded(this.getTimeExceeded());
		obj.setNetworkUnreachable(this.getNetworkUnreachable());
		obj.setHostUnreachable(this.getHostUnreachable());
		obj.setPortUnreachable(this.getPortUnreachable());
		obj.setProtocolUnreachable(this.getProtocolUnreachable());
		return obj;
	}

	/**
	 * Checks null, then identity, then type, before comparing all seven flags as plain boolean
	 * tests. Because the class is not final and the check uses instanceof, a subclass instance
	 * with matching flags also compares equal.
	 */
	public boolean equals(Object scl) {
		if (scl == null) {
			return false;
		}
		if (this == scl) {
			return true;
		}
		
		if (scl instanceof ICMPErrorHandlingObj == false) {
			return false;
		} 
		ICMPErrorHandlingObj obj = (ICMPErrorHandlingObj) scl;
		if(this.getAllowAllICMPErrors() == obj.getAllowAllICMPErrors()
				&& this.getFragmentationReq() == obj.getFragmentationReq()
				&& this.getHostUnreachable() == obj.getHostUnreachable()
				&& this.getNetworkUnreachable() == obj.getNetworkUnreachable()
				&& this.getPortUnreachable() == obj.getPortUnreachable()
				&& this.getProtocolUnreachable() == obj.getProtocolUnreachable()
				&& this.getTimeExceeded() == obj.getTimeExceeded()) {
			return true;
		}
		
		return false;
	}
}
