/*
 * Immutable display wrapper whose toString is the address text, so a table can render it directly.
 */
package com.welnofen.cpm.client.common;

/**
 * An IP address as shown in a table; a null address shows as empty.
 */
public class CIPString {
	private final String ip;

	public CIPString(String ip) {
		this.ip = ip == null ? "" : ip;
	}

	public String toString() {
		return ip;
	}
}
