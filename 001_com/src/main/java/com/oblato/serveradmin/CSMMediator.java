package com.oblato.serveradmin;

import com.oblato.serveradmin.usersAndRoles.api.WGAuthAPI;
import com.oblato.serveradmin.util.ServerEvent;
import com.oblato.util.event.WGEventHandler;
import com.oblato.util.event.WGEventListener;

/** Mediator object that keeps track of UI listeners, fires and queues
 * UI events through a WGEventHandler, and gives access to the WGAuth API.
 */
public class CSMMediator {

	private WGEventHandler eventHandler;

	private ThreadGroup threadGroup = null;

	private ConsolidatedServerAdmin parent = null;

	private WGAuthAPI wgAuthAPI;

	public CSMMediator (ConsolidatedServerAdmin parent) {
		this.parent = parent;
		// Each mediator creates its own thread group and hands it to the event handler.
		threadGroup = new ThreadGroup("Quarantine Server Thread Group");
		this.eventHandler = new WGEventHandler(threadGroup);
		// One WGAuthAPI is created per mediator and shared through getWGAuthAPI.
		wgAuthAPI = new WGAuthAPI(this.parent);
	}
	
	/** Return the owning admin application */
	public ConsolidatedServerAdmin getParent () { return this.parent; }

	/** Returns the internal WGAuth reference */
	public WGAuthAPI getWGAuthAPI() {
		return this.wgAuthAPI;
	}

	/** Register a UI listener */
	public void addUIListener (WGEventListener listener) {
		this.eventHandler.addWGListener(listener);
	}
	/** Unregister a UI listener */
	public void removeUIListener (WGEventListener listener) {
		this.eventHandler.removeWGListener(listener);
	}
	/** Post an event immediately */
	public void notifyUIEvent (ServerEvent event) {
		this.eventHandler.fireEvent(event);
	}
	/** Post an event immediately */
	public void notifyUIEvent (Object source, String name, Object data) {
		this.eventHandler.fireEvent(source, name, data);
	}

	/** Post an event without data immediately */
	public void notifyUIEvent (Object source, String name) { 
		// Data is null here, so listeners of data-less events must accept null.
		this.eventHandler.fireEvent(source, name, null);
	}

	/** Post an event from this mediator immediately */
	private void notifyUIEvent (String name, Object data) {
		// The private forms always use the mediator itself as the event source.
		this.eventHandler.fireEvent(this, name, data);
	}
	/** Post an event without data from this mediator immediately */
	private void notifyUIEvent (String name) {
		this.eventHandler.fireEvent(this, name, null);
	}
	/** Queue an event for later processing  */
	public void queueUIEvent (ServerEvent event) {
		// Queued events wait until notifyUIEvents is called. notifyUIEvent delivers at once.
		this.eventHandler.queueEvent(event);
	}
	/** Queue an event for later processing  */
	public void queueUIEvent (Object source, String name, Object data) {
		this.eventHandler.queueEvent(source, name, data);
	}
	/** Fire the queued events */
	public void notifyUIEvents () {
		// Delivers everything queued so far through the handler.
		this.eventHandler.fireEventQueue();
	}

}
