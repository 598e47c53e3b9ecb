/*
 * Holds one netflow export setup: protocol version, collector address and port, timeout, packet
 * sampling, host monitoring in each direction and an enabled flag. The public constructor fills in
 * defaults, and clone goes through a private copy constructor that copies every field. Each field
 * is a primitive, a String or a Boolean, so the copy shares no mutable state with the source.
 */
package com.oblato.vpm.data;

import com.oblato.util.IpHelper;

public class NetflowObj {

	private String m_protocolVersion;
	private String m_collector;
	/**
	 * The public constructor leaves this null, so isEnabled returns null until setEnabled is
	 * called, and unboxing it before then throws NullPointerException.
	 */
	private Boolean m_enabled;
	private int m_port;
	private int m_timeout;
	private int m_samplePackets;
	private boolean m_monitorHostOut;
	private boolean m_monitorHostIn;

	/**
	 * Defaults are version "5", an empty collector, port 2055, timeout 30, sampling 0 and both
	 * monitor flags off.
	 */
	public NetflowObj() {
		m_protocolVersion = "5";
		m_collector = "";
		m_port = 2055;
		m_timeout = 30;
		m_samplePackets = 0;
		m_monitorHostOut = false;
		m_monitorHostIn = false;
	}

	private NetflowObj(NetflowObj source) {
		m_protocolVersion = source.m_protocolVersion;
		m_collector = source.m_collector;
		m_enabled = source.m_enabled;
		m_port = source.m_port;
		m_timeout = source.m_timeout;
		m_samplePackets = source.m_samplePackets;
		m_monitorHostOut = source.m_monitorHostOut;
		m_monitorHostIn = source.m_monitorHostIn;
	}

	/**
	 * Retrieves the netflow protocol version.
	 */
	public String getProtocolVersion() {
		return m_protocolVersion;
	}

	public void setProtocolVersion(String m_protocolVersion) {
		this.m_protocolVersion = m_protocolVersion;
	}

	/**
	 * Retrieves set collector.
	 */
	public String getCollector() {
		return m_collector;
	}

	public void setCollector(String m_collector) {
		this.m_collector = m_collector;
	}

	/**
	 * Determines whether {@link #m_collector} is IPv4 address.
	 */
	public boolean isIPv4() {
		// The result comes from IpHelper.isValidIp applied to the current collector string, so it
		// changes with each setCollector call.
		return IpHelper.isValidIp(m_collector);
	}

	public Boolean isEnabled() {
		return m_enabled;
	}

	public void setEnabled(Boolean m_enabled) {
		this.m_enabled = m_enabled;
	}

	/**
	 * Retrieves netflow collector port.
	 */
	public int getPort() {
		return m_port;
	}

	public void setPort(int m_port) {
		this.m_port = m_port;
	}

	public int getTimeout() {
		return m_timeout;
	}

	public void setTimeout(int m_timeout) {
		this.m_timeout = m_timeout;
	}

	public int getSamplePackets() {
		return m_samplePackets;
	}

	public void setSamplePackets(int m_samplePackets) {
		this.m_samplePackets = m_samplePackets;
	}

	public boolean isMonitorHostOut() {
		return m_monitorHostOut;
	}

	public void setMonitorHostOut(boolean m_monitorHostOut) {
		this.m_monitorHostOut = m_monitorHostOut;
	}

	public boolean isMonitorHostIn() {
		return m_monitorHostIn;
	}

	public void setMonitorHostIn(boolean m_monitorHostIn) {
		this.m_monitorHostIn = m_monitorHostIn;
	}

	@Override
	public final Object clone() {
		// Copies through the private constructor rather than Object.clone, so no Cloneable check
		// is made and every field is carried over.
		return new NetflowObj(this);
	}

	@Override
	public String toString() {
		// Prints only the simple class name and no field values, so all instances print alike.
		return getClass().getSimpleName();
	}

}
