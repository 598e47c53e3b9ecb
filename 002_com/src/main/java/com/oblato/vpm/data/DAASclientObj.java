/*
 * A single on/off flag, false until set; clone returns a new instance holding the same flag.
 */
package com.oblato.vpm.data;

/**
 * Cloud (DAAS) client setting of the system parameters (daas-client): on or off.
 */
public class DAASclientObj implements Cloneable {

	private boolean enabled;

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Object clone() {
		DAASclientObj obj = new DAASclientObj();
		obj.setEnabled(getEnabled());
		return obj;
	}
}
