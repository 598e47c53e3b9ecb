package com.welnofen.cpm.client.appliance;

/**
 * Told when an appliance in the list is added, deleted or changed.
 */
public interface ApplianceChangeListener {
	/**
	 * applId is the appliance's id as an int, or 0 when the id is null; field names the change,
	 * such as "mgmt_ip_changed".
	 */
	public void applianceChanged(Appliance source, int applId, String field, Object oldValue, Object newValue);
	public void applianceAdded(Appliance source);
	public void applianceDeleted(Appliance source);
}
