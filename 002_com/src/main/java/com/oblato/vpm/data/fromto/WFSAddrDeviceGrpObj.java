/*
 * Address variant that names a device group. Its display name starts as the group name and can be
 * overridden with setDisplayName. equals uses the group name and the predefined flag, not the
 * display name.
 */
package com.oblato.vpm.data.fromto;

import com.enterprisedt.util.debug.Logger;

/**
 * 
 * WFSAddrDeviceGrpObj.java
 * 
 * 
 * This class is created for device groups
 */
public class WFSAddrDeviceGrpObj extends WFSAddr {
	static Logger		logger		= Logger
	.getLogger(WFSAddrDeviceGrpObj.class);
	private String		deviceGrpName	= "";
	
	private String					displayName				= "";
	
	public WFSAddrDeviceGrpObj(String deviceGrpName)
	{
		this.deviceGrpName = deviceGrpName;
		
		// The display name is computed only here; setDeviceGrpName does not update it.
		genDisplayName();
	}
	
	public String toString()
	{
		return this.displayName;
	}
	
	private void genDisplayName()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(deviceGrpName);
		
		this.displayName = buf.toString();
	}
	public String getDeviceGrpName() {
		return deviceGrpName;
	}
	public void setDeviceGrpName(String deviceGrpName) {
		this.deviceGrpName = deviceGrpName;
	}
	
	public void setDisplayName(String v)
	{
		this.displayName = v;
	}
	
	public Object clone()
	{
		WFSAddrDeviceGrpObj copyToObj = new WFSAddrDeviceGrpObj(this.getDeviceGrpName());
		copyToObj.setPredefined(this.isPredefined());
		
		// Runs after the constructor so a custom display name survives cloning instead of being
		// reset to the group name.
		copyToObj.setDisplayName(this.displayName);
		
		return copyToObj;
	}
	
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (!(obj instanceof WFSAddrDeviceGrpObj)) return false;
		WFSAddrDeviceGrpObj addr = (WFSAddrDeviceGrpObj)obj;
		if (!addr.getDeviceGrpName().equals(this.getDeviceGrpName())) return false;
		if (addr.isPredefined() != this.isPredefined()) return false;
		
		return true;
	}
}
