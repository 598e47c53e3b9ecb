package com.oblato.serveradmin.util;

import java.util.EventListener;

/**
 * The interface that items 'OK', 'Apply', 'Cancel' 'Help' register with that listeners can receive notification state changes.
 *
 */
public interface ButtonActionsListener extends EventListener {
	
	/**
	 * This method is called when the OK button is clicked. 
	 */
	public void notifyOKAction();
	
	/**
	 * This method is called when the Apply button is clicked. 
	 */
	public void notifyApplyAction();
	
	/**
	 * This method is called when the Cancel button is clicked. 
	 */
	public void notifyCancelAction();
	
	/**
	 * This method is called when the Help button is clicked. 
	 */
	public void notifyHelpAction();
}
