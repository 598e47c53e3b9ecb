/*
 * Serializable value describing an appliance; the connect dialog fills it with a fresh id, the
 * typed address as both name and ip, and its plug-in's first type.
 */
package com.welnofen.cpm.rmi;

import java.io.Serializable;

/**
 * What the server knows of an appliance before contacting it: its id, name, address and type.
 */
public class DApplianceBasicInfo implements Serializable {
	public Long id;
	public String name;
	public String ip;
	public int type;

	public DApplianceBasicInfo(Long id, String name, String ip, int type) {
		this.id = id;
		this.name = name;
		this.ip = ip;
		this.type = type;
	}
}
