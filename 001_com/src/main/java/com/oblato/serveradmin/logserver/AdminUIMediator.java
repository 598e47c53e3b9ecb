/*
 * Connects the log server admin screens to one shared event handler and one XML-RPC client. Panes
 * register as listeners here and fire events through it, and the client is given this mediator so
 * it can reach the same handler. Events either fire at once, or are queued and then fired together
 * by notifyUIEvents. The server object stays null until setServerObj is called.
 */
package com.oblato.serveradmin.logserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.Server;
import com.oblato.serveradmin.logserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.logserver.data.ServerObj;
import com.oblato.serveradmin.util.ServerEvent;
import com.oblato.util.event.WGEventHandler;
import com.oblato.util.event.WGEventListener;

import javax.swing.JPanel;

/**
 * AdminUIMediator.java - Event mechanism needs a common handler .... the
 * mediator
 */
public class AdminUIMediator
{
	private AdminXMLRPCClient rpcClient = null;
	private JPanel pane = null;
	private WGEventHandler eventHandler = null;
	private ThreadGroup threadGroup = null;
	private ConsolidatedServerAdmin parent = null;
	/**
	 * Null until setServerObj is called; getServerObj returns it as is.
	 */
	private ServerObj serverObj = null;
	private Server server = null;

	public AdminUIMediator(ConsolidatedServerAdmin parent, Server server)
	{
		super();
		this.parent = parent;
		this.server = server ;
		// Each mediator makes a fresh thread group and hands it to its event handler.
		this.threadGroup = new ThreadGroup("Log Server Thread Group");
		this.eventHandler = new WGEventHandler(this.threadGroup);
		// Created last, once the handler exists, and given this mediator and the parent.
		this.rpcClient = new AdminXMLRPCClient(this, parent);
	}

	public AdminXMLRPCClient getAdminXMLClient()
	{
		return rpcClient;
	}

	public ServerObj getServerObj()
	{
		return serverObj;
	}

	public Server getServer()
	{
		return server;
	}

	public void setServerObj(ServerObj newServerObj)
	{
		serverObj = newServerObj;
	}

	/**
	 * Add
	 */
	public void addUIListener(WGEventListener listener)
	{
		eventHandler.addWGListener(listener);
	}

	/**
	 * Remove
	 */
	public void removeUIListener(WGEventListener listener)
	{
		eventHandler.removeWGListener(listener);
	}

	/**
	 * Notify
	 */
	public void notifyUIEvent(ServerEvent evt)
	{
		eventHandler.fireEvent(evt);
	}

	/**
	 * Notify
	 */
	public void notifyUIEvent(
		Object source,
		String event,
		Object statusCode)
	{
		eventHandler.fireEvent(source, event, statusCode);
	}

	/**
	 * Notify
	 */
	public void notifyUIEvent(Object source, String event)
	{
		// Same as the three-argument form with a null status code.
		eventHandler.fireEvent(source, event, null);
	}

	/**
	 * The private overloads use the mediator itself as the event source.
	 */
	private void notifyUIEvent(String event, Object statusCode)
	{
		eventHandler.fireEvent(this, event, statusCode);
	}

	private void notifyUIEvent(String event)
	{
		eventHandler.fireEvent(this, event, null);
	}

	/**
	 * Queue
	 */
	public void queueUIEvent(ServerEvent evt)
	{
		// A queued event is held by the handler until notifyUIEvents is called.
		eventHandler.queueEvent(evt);
	}

	/**
	 * Queue
	 */
	public void queueUIEvent(
		Object source,
		String event,
		Object statusCode)
	{
		eventHandler.queueEvent(source, event, statusCode);
	}

	/**
	 * Notify
	 */
	public void notifyUIEvents()
	{
		// Fires everything queued by queueUIEvent since the last flush.
		eventHandler.fireEventQueue();
	}
}
