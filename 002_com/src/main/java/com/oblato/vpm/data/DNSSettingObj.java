/*
 * A single flag, on by default; clone is declared with the class's own return type, so callers
 * need no cast.
 */
package com.oblato.vpm.data;

/**
 * DNS settings of the system parameters (dns-setting): whether the DNS cache is on.
 */
public class DNSSettingObj implements Cloneable {

	private boolean dnsCacheEnabled = true;

	public boolean isDnsCacheEnabled() {
		return dnsCacheEnabled;
	}

	public void setDnsCacheEnabled(boolean enabled) {
		dnsCacheEnabled = enabled;
	}

	@Override
	public DNSSettingObj clone() {
		DNSSettingObj obj = new DNSSettingObj();
		obj.setDnsCacheEnabled(isDnsCacheEnabled());
		return obj;
	}
}
