package com.oblato.vpm.config.event;

import java.util.EventObject;

/**
 * An event that indicates a change in the LicenseManager licenses
 * 
 */

public class LicenseManagerEvent extends EventObject
{
	/**
	 * Create a new LicenseManagerEvent instance
	 * 
	 * @param source
	 *            The LicenseManager that fired the event
	 */
	public LicenseManagerEvent(Object source)
	{
		// EventObject stores the source, so listeners get the firing LicenseManager back through
		// getSource().
		super(source);
	}
}
