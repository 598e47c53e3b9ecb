package com.oblato.vpm.config.event;

import java.util.EventListener;

/**
 * A listener to write/modify/delete events from the LicenseManager
 * 
 */

public interface LicenseManagerListener extends EventListener
{
	/**
	 * Invoked when the underlying data changes
	 * 
	 * @param e
	 *            The data that changed
	 */
	void licenseChanged(LicenseManagerEvent e);
}
