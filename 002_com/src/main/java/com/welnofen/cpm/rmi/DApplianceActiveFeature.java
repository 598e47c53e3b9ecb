/*
 * Serializable record of one feature's state, together with the feature key names and a lookup of
 * their display text. Most key constants alias Feature's, so client and server compare the same
 * strings; a few trial and update keys are literals declared only here.
 */
package com.welnofen.cpm.rmi;

import com.oblato.vpm.data.license.Feature;

import java.io.Serializable;

/**
 * A licensed feature of an appliance and whether it is active (status 1) or not (0). Features are
 * named by the keys of the feature key, as Feature names them.
 */
public class DApplianceActiveFeature implements Serializable {
	public static final String FEATURE_N_AV = Feature.FEATURE_N_AV;
	public static final String FEATURE_N_AV_UPDATE = Feature.FEATURE_N_AV_UPDATE;
	/**
	 * A literal key rather than an alias, so getStringByType may fall back to its underscore form
	 * for it.
	 */
	public static final String FEATURE_N_AV_TRIAL = "AV_TRIAL";
	public static final String FEATURE_N_IPS = Feature.FEATURE_N_IPS;
	public static final String FEATURE_N_IPS_UPDATE = Feature.FEATURE_N_IPS_UPDATE;
	public static final String FEATURE_N_IPS_TRIAL = Feature.FEATURE_N_IPS_TRIAL;
	public static final String FEATURE_N_WEBBLOCKER = Feature.FEATURE_N_WEBBLOCKER;
	public static final String FEATURE_N_WEBBLOCKER_TRIAL = "WEBBLOCKER_TRIAL";
	public static final String FEATURE_N_SPAMBLOCKER = Feature.FEATURE_N_SPAMBLOCKER;
	public static final String FEATURE_N_SPAMBLOCKER_TRIAL = "SPAMBLOCKER_TRIAL";
	public static final String FEATURE_N_RED = Feature.FEATURE_N_RED;
	public static final String FEATURE_N_RED_TRIAL = "RED_TRIAL";
	public static final String FEATURE_N_APP_CONTROL = Feature.FEATURE_N_APP_CONTROL;
	public static final String FEATURE_N_APP_CONTROL_TRIAL = Feature.FEATURE_N_APP_CONTROL_TRIAL;
	public static final String FEATURE_N_LIVESECURITY = Feature.FEATURE_N_LIVESECURITY;
	public static final String FEATURE_N_DLP = Feature.FEATURE_N_DLP;
	public static final String FEATURE_N_DLP_UPDATE = "DLP_UPDATE";
	public static final String FEATURE_N_DLP_TRIAL = Feature.FEATURE_N_DLP_TRIAL;
	public static final String FEATURE_N_APT = Feature.FEATURE_N_APT;
	public static final String FEATURE_N_APT_TRIAL = Feature.FEATURE_N_APT_TRIAL;
	public static final String FEATURE_N_DIMENSION_COMMAND = Feature.FEATURE_N_DIMENSION_COMMAND;
	public static final String Feature_N_DIMENSION_COMMAND_TRIAL = Feature.FEATURE_N_DIMENSION_COMMAND_TRIAL;
	public static final String FEATURE_N_DIMENSION_BASIC = Feature.FEATURE_N_DIMENSION_BASIC;
	public static final String FEATURE_N_DIMENSION_BASIC_TRIAL = Feature.FEATURE_N_DIMENSION_BASIC_TRIAL;
	public static final String FEATURE_N_DNSWATCH = Feature.FEATURE_N_DNSWATCH;
	public static final String FEATURE_N_DNSWATCH_TRIAL = Feature.FEATURE_N_DNSWATCH_TRIAL;
	public static final String FEATURE_N_ACCESS_PORTAL = Feature.FEATURE_N_ACCESS_PORTAL;
	public static final String FEATURE_N_ACCESS_PORTAL_TRIAL = Feature.FEATURE_N_ACCESS_PORTAL_TRIAL;
	public static final String FEATURE_N_CLOUD_VISIBILITY = Feature.FEATURE_N_CLOUD_VISIBILITY;
	public static final String FEATURE_N_CLOUD_VISIBILITY_TRIAL = Feature.FEATURE_N_CLOUD_VISIBILITY_TRIAL;
	public static final String FEATURE_N_INTELLIGENT_AV = Feature.FEATURE_N_INTELLIGENT_AV;
	public static final String FEATURE_N_INTELLIGENT_AV_TRIAL = Feature.FEATURE_N_INTELLIGENT_AV_TRIAL;
	public static final String FEATURE_N_NETWORK_DISCOVERY = Feature.FEATURE_N_NETWORK_DISCOVERY;
	public static final String FEATURE_N_NETWORK_DISCOVERY_TRIAL = Feature.FEATURE_N_NETWORK_DISCOVERY_TRIAL;
	/**
	 * Named TDR but taking Feature's TCR values, so code using either name works with the same
	 * key.
	 */
	public static final String FEATURE_N_TDR = Feature.FEATURE_N_TCR;
	public static final String FEATURE_N_TDR_TRIAL = Feature.FEATURE_N_TCR_TRIAL;
	public static final String FEATURE_N_CLOUD_CONNECT = Feature.FEATURE_N_CLOUD_CONNECT;
	public static final String FEATURE_N_SUPPORT = Feature.FEATURE_N_SUPPORT;

	/**
	 * Public and mutable, so the fields travel as they are when serialized; feature holds a key
	 * such as those above.
	 */
	public String feature;
	public int status;
	/**
	 * Days until the feature expires; -1 when it never does.
	 */
	public long expiresInDays = -1;

	/**
	 * status is stored as given; no range check is made.
	 */
	public DApplianceActiveFeature(String feature, int status) {
		this.feature = feature;
		this.status = status;
	}

	/**
	 * The display name of a feature, as Feature shows it; a key Feature does not know shows as
	 * its words, e.g. "AV_TRIAL" as "AV TRIAL".
	 */
	public static String getStringByType(String feature) {
		// Feature decides the outcome: a negative type means it has no name for the key, so the
		// key is shown with spaces; a type of zero or more is handed back to Feature for its own
		// display name.
		int type = Feature.getTypeByName(feature);
		return type < 0 ? feature.replace('_', ' ') : Feature.getStringByType(type);
	}
}
