/*
 * Maps device-name and MAC-address accessors onto the inherited name and MAC accessors of
 * PhysicalIfObj.MacAclBind, and clones by copying just those two values into a new MACEntry.
 */
package com.oblato.vpm.data.gwc;

import com.oblato.vpm.data.intf.PhysicalIfObj;

public class MACEntry extends PhysicalIfObj.MacAclBind {
	public String getDeviceName() {
		return getName();
	}
	public void setDeviceName(String DeviceName) {
		this.setName(DeviceName);
	}
	
	public String getMacAddress() {
		return this.getMAC();
	}
	public void setMacAddress(String macAddress) {
		this.setMAC(macAddress);
	}
	
	public Object clone() {
		MACEntry macEntry = new MACEntry();
		macEntry.setDeviceName(this.getDeviceName());
		macEntry.setMacAddress(this.getMacAddress());
		return macEntry;
	}
}
