/*
 * Holds twelve connection timeouts: one for ICMP, two for UDP and nine for the TCP connection
 * states, each read and written on its own. Every field starts at -1, the value for a timer that
 * is not set, so a new object leaves all timers to the device. Only primitive ints are held, so
 * clone can rely on the field copy made by Object.clone, and the copy shares nothing with the
 * original.
 */
package com.oblato.vpm.data;

/**
 * Traffic flow timers of the system parameters (traffic-flow-timers), in seconds. A timer of -1
 * is not set: the device keeps its own default and the element is written empty.
 */
public class TrafficFlowTimersObj implements Cloneable {

	/**
	 * The setters check no range, so any int, including another negative value, is stored as
	 * given.
	 */
	private int icmpTimeout = -1, udpTimeout = -1, udpTimeoutStream = -1, tcpTimeoutSynSent = -1,
		tcpTimeoutSynRecv = -1, tcpTimeoutEstablished = -1, tcpTimeoutMaxRetrans = -1, tcpTimeoutFinWait = -1,
		tcpTimeoutCloseWait = -1, tcpTimeoutLastAck = -1, tcpTimeoutTimeWait = -1, tcpTimeoutClose = -1;

	public int getIcmpTimeout() {
		return icmpTimeout;
	}

	public void setIcmpTimeout(int value) {
		icmpTimeout = value;
	}

	public int getUdpTimeout() {
		return udpTimeout;
	}

	public void setUdpTimeout(int value) {
		udpTimeout = value;
	}

	public int getUdpTimeoutStream() {
		return udpTimeoutStream;
	}

	public void setUdpTimeoutStream(int value) {
		udpTimeoutStream = value;
	}

	public int getTcpTimeoutSynSent() {
		return tcpTimeoutSynSent;
	}

	public void setTcpTimeoutSynSent(int value) {
		tcpTimeoutSynSent = value;
	}

	public int getTcpTimeoutSynRecv() {
		return tcpTimeoutSynRecv;
	}

	public void setTcpTimeoutSynRecv(int value) {
		tcpTimeoutSynRecv = value;
	}

	public int getTcpTimeoutEstablished() {
		return tcpTimeoutEstablished;
	}

	public void setTcpTimeoutEstablished(int value) {
		tcpTimeoutEstablished = value;
	}

	public int getTcpTimeoutMaxRetrans() {
		return tcpTimeoutMaxRetrans;
	}

	public void setTcpTimeoutMaxRetrans(int value) {
		tcpTimeoutMaxRetrans = value;
	}

	public int getTcpTimeoutFinWait() {
		return tcpTimeoutFinWait;
	}

	public void setTcpTimeoutFinWait(int value) {
		tcpTimeoutFinWait = value;
	}

	public int getTcpTimeoutCloseWait() {
		return tcpTimeoutCloseWait;
	}

	public void setTcpTimeoutCloseWait(int value) {
		tcpTimeoutCloseWait = value;
	}

	public int getTcpTimeoutLastAck() {
		return tcpTimeoutLastAck;
	}

	public void setTcpTimeoutLastAck(int value) {
		tcpTimeoutLastAck = value;
	}

	public int getTcpTimeoutTimeWait() {
		return tcpTimeoutTimeWait;
	}

	public void setTcpTimeoutTimeWait(int value) {
		tcpTimeoutTimeWait = value;
	}

	public int getTcpTimeoutClose() {
		return tcpTimeoutClose;
	}

	public void setTcpTimeoutClose(int value) {
		tcpTimeoutClose = value;
	}

	public Object clone() {
		try {
			// Works because the class implements Cloneable; a field-by-field copy is enough
			// because every field is a primitive.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Not reached while the class stays Cloneable; callers would get null only if that
			// changed.
			return null;
		}
	}
}
