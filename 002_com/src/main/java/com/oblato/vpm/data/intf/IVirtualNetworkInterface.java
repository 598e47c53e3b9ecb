/*
 * Adds member handling to the common interface contract: a count, a text form, removal by device
 * name and clearing.
 */
package com.oblato.vpm.data.intf;

/**
 * A virtual interface (VLAN, link aggregation, bridge) made of member interfaces.
 */
public interface IVirtualNetworkInterface extends INetworkInterface {
	int getMemberCount();

	String getMemberString();

	void removeMemberByIfDevName(String ifDevName);

	void clearMembers();
}
