/*
 * Keeps the client's appliances together with listener registrations, each stored as a pair
 * {listener, appliance or null}; a null appliance means the listener hears about every appliance.
 * add and remove notify listeners while holding the lock. fireApplianceChanged copies the
 * registrations under the lock and calls the listeners outside it.
 */
package com.welnofen.cpm.client.appliance;

import java.util.ArrayList;
import java.util.List;

/**
 * The appliances the client is connected to, with the listeners of each.
 */
public class ApplianceList {
	private final List<Appliance> appliances = new ArrayList<Appliance>();
	private final List<Object[]> listeners = new ArrayList<Object[]>();

	public synchronized void add(Appliance appl) {
		appliances.add(appl);
		// The registrations are copied first, so a listener that removes itself during the
		// callback does not disturb the loop.
		for (Object[] l : new ArrayList<Object[]>(listeners))
			if (l[1] == null || l[1] == appl)
				((ApplianceChangeListener) l[0]).applianceAdded(appl);
	}

	/**
	 * Removes the appliance and every listener registered for it alone.
	 */
	public synchronized void remove(Appliance appl) {
		// Removing an appliance that is not in the list does nothing and notifies no one.
		if (!appliances.remove(appl))
			return;
		for (Object[] l : new ArrayList<Object[]>(listeners))
			if (l[1] == null || l[1] == appl)
				((ApplianceChangeListener) l[0]).applianceDeleted(appl);
		// Listeners tied to this appliance alone are dropped only after they have received
		// applianceDeleted.
		listeners.removeIf(l -> l[1] == appl);
	}

	public synchronized List<Appliance> getAppliances() {
		return new ArrayList<Appliance>(appliances);
	}

	/**
	 * Registers a listener for one appliance, or for all when appl is null.
	 */
	public synchronized void addApplianceChangeListener(ApplianceChangeListener l, Appliance appl) {
		// Registering the same listener twice gives it two calls per event.
		listeners.add(new Object[] {l, appl});
	}

	public synchronized void removeApplianceChangeListener(ApplianceChangeListener l) {
		// Drops every registration of this listener, whichever appliance each one was for.
		listeners.removeIf(e -> e[0] == l);
	}

	void fireApplianceChanged(Appliance appl, String field, Object oldValue, Object newValue) {
		List<Object[]> ls;
		synchronized (this) {
			ls = new ArrayList<Object[]>(listeners);
		}
		for (Object[] l : ls)
			if (l[1] == null || l[1] == appl)
				((ApplianceChangeListener) l[0]).applianceChanged(appl, appl.id == null ? 0 : appl.id.intValue(), field, oldValue, newValue);
	}
}
