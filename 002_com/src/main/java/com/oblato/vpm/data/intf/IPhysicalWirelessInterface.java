/*
 * Extends the common interface contract with what only device interfaces carry: a type, a display
 * number, an enabled flag, a gateway, external settings and automatic host mapping. It also holds
 * two lists of MAC bindings, each cleared, added to one entry at a time and read back as an array.
 */
package com.oblato.vpm.data.intf;

import com.oblato.vpm.data.intf.PhysicalIfObj.MacAclBind;
import com.oblato.vpm.data.intf.PhysicalIfObj.MacIpBind;

/**
 * An interface of the device itself: a physical port, a wireless interface or a modem.
 */
public interface IPhysicalWirelessInterface extends INetworkInterface {
	String getIfType();

	String getIfNumDispName();
	void setIfNumDispName(String name);

	boolean getEnabled();
	void setEnabled(boolean enabled);

	String getGateway();
	void setGateway(String gateway);

	String getExternalIfType();
	ExternalIfObj getExternalIfObj();
	void setExternalIfObj(ExternalIfObj extObj);

	DHCPserverObj getDHCPserverObj();
	void setDHCPserverObj(DHCPserverObj dhcpObj);

	boolean getAutoHostMapping();
	void setAutoHostMapping(boolean autoHostMapping);

	void clearMacIpBinds();
	boolean addMacIpBind(MacIpBind bind);
	MacIpBind[] getMacIpBinds();

	void clearMacAclBinds();
	boolean addMacAclBind(MacAclBind bind);
	MacAclBind[] getMacAclBinds();

	/**
	 * Compares two device interfaces; what counts as the same is left to the implementations.
	 */
	boolean isSameInterface(IPhysicalWirelessInterface other);
}
