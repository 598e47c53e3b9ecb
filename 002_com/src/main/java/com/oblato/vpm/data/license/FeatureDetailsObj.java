/*
 * Holds one feature key's type, expiry text and reminder map, keyed by feature name through the
 * lookup entry base. getDayValue reads the raw map with Integer keys and treats a missing entry
 * and a false entry alike.
 */
package com.oblato.vpm.data.license;

import com.oblato.vpm.util.TableLookupEntry;

import java.util.HashMap;

/**
 * Expiry reminder state of one feature key (policy-view/ui-pm/feature-details), kept by feature
 * name: the key type, the expiry, and for each reminder day (90, 60, 30, 7, 3, 1) whether that
 * reminder was shown.
 */
public class FeatureDetailsObj extends TableLookupEntry {

	private String featureType;
	private String featureExpiry;
	private HashMap mapDays;

	public FeatureDetailsObj(String featureType, String featureName, String featureExpiry, HashMap mapDays) {
		super(featureName, false);
		this.featureType = featureType;
		this.featureExpiry = featureExpiry;
		// A null map becomes an empty one, so getDayValue never dereferences null; a map that is
		// given is kept rather than copied and stays shared with the caller.
		this.mapDays = (mapDays == null) ? new HashMap() : mapDays;
	}

	public String getFeatureType() {
		return featureType;
	}

	public String getFeatureName() {
		return getName();
	}

	public String getFeatureExpriy() {
		return featureExpiry;
	}

	/** Day counts (Integer) mapped to whether that reminder was shown (Boolean). */
	public HashMap getMapDays() {
		return mapDays;
	}

	/** Whether the reminder for the given number of days was shown; false if it has no entry. */
	public boolean getDayValue(int day) {
		// Each value is cast to Boolean, so a value of any other type in the map throws
		// ClassCastException.
		Boolean b = (Boolean) mapDays.get(Integer.valueOf(day));
		return b != null && b.booleanValue();
	}
}
