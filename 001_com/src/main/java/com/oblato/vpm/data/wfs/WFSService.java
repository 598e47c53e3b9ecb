package com.oblato.vpm.data.wfs;

/**
 * Data object per proxy service and associated ports
 *
 */
public class WFSService {
	public String  protocol;
	public String  ports;
	
	/**
	 * Both values are stored as given, with no check, and stay publicly writable.
	 */
	public WFSService(String protocol, String ports) {
		this.protocol = protocol;
		this.ports = ports;
	}
}
