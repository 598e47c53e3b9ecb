package com.oblato.vpm.ui;

import com.oblato.vpm.config.IPropertyManager;

/**
 * Object that can hold a ref to a property manager.
 * @see IComponent
  */
public class DefaultComponent implements IComponent {
	
	/**
	 * This stays null when the default constructor is used, until setPropertyManager is called.
	 */
	protected IPropertyManager		propMgr		= null;

	/**
	 * Default constructor
	 */
	public DefaultComponent() {}
	
	/**
	 * Constructor with a property manager
	 * @param propMgr
	 */
	public DefaultComponent(IPropertyManager propMgr) {	
		this.propMgr = propMgr;
	}
	
	/**
	 * Sets the internal property manager
	 * @param propMgr
	 */
	public void setPropertyManager(IPropertyManager propMgr) {
		this.propMgr = propMgr;
	}
	
	/**
	 * Gets the internal property manager
	 * @return property manager
	 */
	public IPropertyManager getPropertyManager() {
		return this.propMgr;
	}
}
