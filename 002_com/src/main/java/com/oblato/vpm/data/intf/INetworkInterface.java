/*
 * Common contract for interface objects: identity by name, number and device name; a primary IPv4
 * address and mask plus secondary addresses; an optional DHCP server; and IPv6 settings.
 */
package com.oblato.vpm.data.intf;

/**
 * What every network interface offers: physical, wireless and modem interfaces as well as the
 * virtual ones (VLAN, link aggregation, bridge).
 */
public interface INetworkInterface {
	String getName();

	int getIfNum();
	void setIfNum(int ifNum);

	String getIfDevName();
	void setIfDevName(String ifDevName);

	String getIfProp();
	void setIfProp(String ifProp);

	String getIP();
	void setIP(String ip);

	String getNetmask();
	void setNetmask(String netmask);

	/**
	 * Returns a boolean so an implementation can report whether the address was added.
	 */
	boolean addSecIP(SecIPObj secIP);
	SecIPObj[] getSecIPs();

	DHCPserverObj getDHCPServer();
	void setDHCPServer(DHCPserverObj dhcpServer);

	IPv6IfObj getIpv6IfObj();
	void setIpv6IfObj(IPv6IfObj ipv6IfObj);

	String getIpNodeType();
	void setIpNodeType(String ipNodeType);

	boolean hasInterfaceByIfDevName(String ifDevName);
}
