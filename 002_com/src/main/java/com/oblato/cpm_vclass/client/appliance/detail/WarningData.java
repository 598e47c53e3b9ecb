/*
 * Holds one warning for the detail frame: an int type from the constants below, display text, an
 * optional click callback and optional user data, all in public fields. The shorter constructors
 * chain to the four-argument one, filling in "" for the text and null for everything else.
 */
package com.oblato.cpm_vclass.client.appliance.detail;

public class WarningData {
	public int type;
	public String displayText;
	public WarningClickListener clickAction;
	public Object userData;
	
	/**
	 * SecurityWarningPanel passes 4, 5, 6, 11, 14, 15 and 16 as the type key to setWarnings, one
	 * list per type.
	 */
	public static final int WARN_TYPE_UNKNOWN = 0;
	public static final int WARN_TYPE_LICENSE_MISSING = 1;
	public static final int WARN_TYPE_FEATURE_EXPIRED = 2;
	public static final int WARN_TYPE_FEATURE_EXPIRED_ALMOST = 3;
	public static final int WARN_TYPE_AV_UPDATE = 4;
	public static final int WARN_TYPE_AV_ENGINE = 5;
	public static final int WARN_TYPE_IPS_UPDATE = 6;
	public static final int WARN_TYPE_WIRELESS_RADIO = 7;
	public static final int WARN_TYPE_DYNROUTE = 8;
	public static final int WARN_TYPE_LICENSE_EXPIRED_ALMOST = 9;
	public static final int WARN_TYPE_CLUSTER_VERSION_MISMATCH = 10;
	public static final int WARN_TYPE_DLP_UPDATE = 11;
	public static final int WARN_TYPE_BOVPN_TUNNEL_MAX = 12;
	public static final int WARN_TYPE_MUVPN_TUNNEL_MAX = 13;
	public static final int WARN_TYPE_MICROSOFT365_UPDATE = 14;
	public static final int WARN_TYPE_GEO_UPDATE = 15;
	public static final int WARN_TYPE_BOTNET_UPDATE = 16;
	
	public WarningData() {
		// A literal null third argument resolves to the WarningClickListener overload, which Java
		// picks as more specific than Object.
		this(WARN_TYPE_UNKNOWN, "", null);
	}
	
	public WarningData(int type) {
		this(type, "", null);
	}
	
	public WarningData(int type, String displayText) {
		this(type, displayText, null);
	}
	
	/**
	 * Use this overload to attach user data without a listener; the click action stays null.
	 */
	public WarningData(int type, String displayText, Object userData) {
		this (type, displayText, null, userData);
	}
	
	public WarningData(int type, String displayText, WarningClickListener clickAction) {
		this(type, displayText, clickAction, null);
	}
	
	public WarningData(int type, String displayText, WarningClickListener clickAction, Object userData) {
		this.type = type;
		this.displayText = displayText;
		this.clickAction = clickAction;
		this.userData = userData;
	}
	
	/**
	 * Returns the display text, so anything that renders the object through toString shows the
	 * message.
	 */
	public String toString() {
		return displayText;
	}
	
	public interface WarningClickListener {
		public void warningClicked();
	}
}
