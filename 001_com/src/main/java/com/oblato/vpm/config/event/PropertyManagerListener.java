package com.oblato.vpm.config.event;

import java.util.EventListener;

/**
 * A listener to write/modify/delete events from the PropertyManager
 * 
 */

public interface PropertyManagerListener extends EventListener
{
	/**
	 * Invoked when the underlying data changes
	 * 
	 * @param e
	 *            The property that changed
	 */
	void propertyEvent(PropertyManagerEvent e);
}
