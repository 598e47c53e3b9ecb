package com.oblato.serveradmin.reportserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.Server;
import com.oblato.serveradmin.reportserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.reportserver.data.ServerObj;
import com.oblato.serveradmin.util.ServerEvent;
import com.oblato.util.event.WGEventHandler;
import com.oblato.util.event.WGEventListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Class which handles all the UI components in the report server admin
 *
 */
public class AdminUIMediator {

	/** The event handler to keep track of UI events received and sent. */
	private WGEventHandler eventHandler;
	private ThreadGroup threadGroup = null;

	/** The XML RPC client used to talk to the server. */
	private AdminXMLRPCClient rpcClient = null;

	/**
	 * The panel that contains the UI components.
	 */
	private JPanel pane = null;

	private ConsolidatedServerAdmin parent;
	private ServerObj serverObj;
	private Server server;

	// **************************************************
	// Constructor(s)
	// **************************************************

	/**
	 * Constructor for AdminUIMediator.
	 *
	 * @param parent
	 *            of type ConsolidatedServerAdmin
	 * @param server
	 *            of type Server
	 */
	public AdminUIMediator(ConsolidatedServerAdmin parent, Server server) {
		this.parent = parent;
		this.server = server;
		// One thread group is created per mediator and handed to its event handler.
		threadGroup = new ThreadGroup("Quarantine Server Thread Group");
		eventHandler = new WGEventHandler(threadGroup);
		// This runs last, so parent and server are already set when the client receives this
		// mediator.
		rpcClient = new AdminXMLRPCClient(this, parent);
	}

	// **************************************************
	// Public methods
	// **************************************************

	/**
	 * Method getAdminXMLClient.
	 *
	 * @return AdminXMLRPCClient
	 */
	public AdminXMLRPCClient getAdminXMLClient() {
		return rpcClient;
	}

	/**
	 * Method getServerObj.
	 *
	 * @return ServerObj
	 */
	public ServerObj getServerObj() {
		// This stays null until setServerObj is called.
		return serverObj;
	}

	/**
	 * Method setServerObj.
	 *
	 * @param serverObj
	 *            of type ServerObj
	 */
	public void setServerObj(ServerObj serverObj) {
		this.serverObj = serverObj;
	}

	/**
	 * Method getParent.
	 *
	 * @return JFrame
	 */
	public JFrame getParent() {
		// The ConsolidatedServerAdmin parent is returned as a JFrame.
		return parent;
	}

	/**
	 * Method getServer.
	 *
	 * @return Server
	 */
	public Server getServer() {
		return server;
	}

	// **************************************************
	// Event handler methods
	// **************************************************

	/**
	 * Adds a listener to keep track of all UI events sent.
	 *
	 * @param listener
	 *            - the new listener to listen for UI events.
	 */
	public void addUIListener(WGEventListener listener) {
		eventHandler.addWGListener(listener);
	}

	/**
	 * Removes the given listener, if it exists.
	 *
	 * @param listener
	 *            - the listener to remove.
	 */
	public void removeUIListener(WGEventListener listener) {
		eventHandler.removeWGListener(listener);
	}

	/**
	 * Drops off a new UI event.
	 *
	 * @param event
	 *            - the UI event.
	 */
	public void notifyUIEvent(ServerEvent event) {
		// Listeners are notified immediately, unlike queueUIEvent.
		eventHandler.fireEvent(event);
	}

	/**
	 * Constructs an UI event from the given parameters and sends it.
	 *
	 * @param source
	 *            - the source of the event.
	 * @param report
	 *            - the event that was reported.
	 * @param data
	 *            - the data associated with the event.
	 */
	public void notifyUIEvent(Object source, String report, Object data) {
		eventHandler.fireEvent(source, report, data);
	}

	/**
	 * An alias to notifyUIEvent(source, report, null).
	 *
	 * @param source
	 *            - the source of the event.
	 * @param report
	 *            - the event that was reported.
	 */
	public void notifyUIEvent(Object source, String report) {
		eventHandler.fireEvent(source, report, null);
	}

	/**
	 * Method notifyUIEvent.
	 *
	 * @param report
	 *            of type String
	 * @param data
	 *            of type Object
	 */
	private void notifyUIEvent(String report, Object data) {
		// These private overloads always use the mediator itself as the event source.
		eventHandler.fireEvent(this, report, data);
	}

	/**
	 * Method notifyUIEvent.
	 *
	 * @param report
	 *            of type String
	 */
	private void notifyUIEvent(String report) {
		eventHandler.fireEvent(this, report, null);
	}

	/**
	 * Drops off a new UI event without notifying the UI listeners of that event.
	 *
	 * @param event
	 *            - the UI event.
	 */
	public void queueUIEvent(ServerEvent event) {
		// A queued event reaches listeners only when notifyUIEvents is called.
		eventHandler.queueEvent(event);
	}

	/**
	 * Constructs an UI event from the given parameters and drops it off without
	 * notifying the UI listeners of that event.
	 *
	 * @param source
	 *            - the source of the event.
	 * @param report
	 *            - the event that was reported.
	 * @param data
	 *            - the data associated with the event.
	 */
	public void queueUIEvent(Object source, String report, Object data) {
		eventHandler.queueEvent(source, report, data);
	}

	/**
	 * Sends the UI events in the queue to the UI listeners.
	 */
	public void notifyUIEvents() {
		// This delivers everything queued by queueUIEvent.
		eventHandler.fireEventQueue();
	}
}
