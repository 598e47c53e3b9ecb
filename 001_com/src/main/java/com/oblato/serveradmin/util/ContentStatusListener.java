package com.oblato.serveradmin.util;

import java.util.EventListener;

/**
 * The interface that all properties sheet or wizard panes that provide static content and 
 * content status can register with that listeners can receive notification.
 */
public interface ContentStatusListener extends EventListener
{
	
	/**
	 * This method is called each time the content status changes.
	 * 
	 * @param enabled - whether the content has been validated    
	 */
	public void notifyContentStatus(boolean enabled);
}
