/*
 * UI parts implement this so that their property manager can be supplied and read back.
 */
package com.oblato.vpm.ui;

import com.oblato.vpm.config.IPropertyManager;

/**
 * A UI part that works on the configuration of one property manager.
 * @see DefaultComponent
 */
public interface IComponent {

	public void setPropertyManager(IPropertyManager propMgr);

	public IPropertyManager getPropertyManager();
}
