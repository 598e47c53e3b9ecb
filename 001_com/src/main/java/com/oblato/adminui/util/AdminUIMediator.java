/*
 * Central hub shared by admin UI components. It builds the XML-RPC client and an event handler
 * bound to its own thread group. It hands out the frame, and also the server object, tabbed pane
 * and threaded client that other code sets. UI events are relayed either at once or through a
 * queue that notifyUIEvents flushes. Permission levels live in a static map, so every mediator in
 * the JVM sees the same grants.
 */
package com.oblato.adminui.util;

import com.oblato.adminui.AdminUIFrame;
import com.oblato.adminui.MainMessageTabbedPane;
import com.oblato.adminui.api.AdminXMLRPCClient;
import com.oblato.adminui.api.AdminXMLRPCClientThreaded;
import com.oblato.adminui.data.ServerObj;
import com.oblato.util.event.WGEventHandler;
import com.oblato.util.event.WGEventListener;

import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class AdminUIMediator {
	
	private WGEventHandler eventHandler;
	private ThreadGroup threadGroup = null;
	private AdminXMLRPCClient rpcClient = null;
	private JPanel pane = null;
	private MainMessageTabbedPane mainMessageTabbedPane;
	private AdminUIFrame parent;
	private AdminXMLRPCClientThreaded rpcClientThreaded;
	private ServerObj serverObj;
	public static final int OPERATION_ADMIN = 0;
	public static final int OPERATION_DLP = 13;
	public static final int PERMISSION_VIEW = 1;
	public static final int PERMISSION_MODIFY = 2;
	
	/**
	 * Maps an operation code to its highest granted permission level; because it is static, all
	 * instances share it.
	 */
	private static HashMap<Integer,Integer> operPermissions = new HashMap<Integer,Integer>();

	  public AdminUIMediator(AdminUIFrame parent) {

		this.parent = parent;
		threadGroup = new ThreadGroup("Quarantine Server Thread Group");
		eventHandler = new WGEventHandler(threadGroup);
		// The RPC client receives this mediator before the constructor finishes; serverObj, the
		// tabbed pane and the threaded client stay null until their setters are called.
		rpcClient = new AdminXMLRPCClient(this,parent);
	  }
	  
	  public AdminXMLRPCClient getAdminXMLClient(){
		  return rpcClient;
	  }
	  
	  public ServerObj getServerObj() {
		  return serverObj;
	  }

	  public void setServerObj(ServerObj serverObj) {
		  this.serverObj = serverObj;
	  }

	  public JFrame getParent(){
		  return parent;
	  }

	    public void setXMLClientThreaded(AdminXMLRPCClientThreaded xmlClient){
	    	this.rpcClientThreaded = xmlClient;
	    }
	    
	    public AdminXMLRPCClientThreaded getXMLClientThreaded(){
	    	return rpcClientThreaded;
	    }
	    
	    public MainMessageTabbedPane getMainMessageTabPane(){
	    	return this.mainMessageTabbedPane;
	    }
	    
	    public void setMainMessageTabPane(MainMessageTabbedPane pane){
	    	mainMessageTabbedPane = pane;
	    }
	    
	    //UI Event Listeners
	    public void addUIListener(WGEventListener listener) {
			eventHandler.addWGListener(listener);
		}
		
		public void removeUIListener(WGEventListener listener) {
			eventHandler.removeWGListener(listener);
		}
		
		public void notifyUIEvent(UIEvent event) {
			eventHandler.fireEvent(event);
		}
		
		public void notifyUIEvent(Object source, String message, Object payload) {
			eventHandler.fireEvent(source, message, payload);
		}
		
		
		public void notifyUIEvent(Object source, String message) {
			eventHandler.fireEvent(source, message, null);
		}
		
		/**
		 * Private shortcuts that fire events with the mediator itself as the source.
		 */
		private void notifyUIEvent(String message, Object payload) {
			eventHandler.fireEvent(this, message, payload);
		}
		
		private void notifyUIEvent(String message) {
			eventHandler.fireEvent(this, message, null);
		}
		
		//queued event requests so they can all be sent at the same time
		public void queueUIEvent(UIEvent event) {
			eventHandler.queueEvent(event);
		}
		
		public void queueUIEvent(Object source, String message, Object payload) {
			eventHandler.queueEvent(source, message, payload);
		}
		
		/**
		 * Fires everything collected by queueUIEvent in one pass.
		 */
		public void notifyUIEvents() {
			eventHandler.fireEventQueue();
		}
		
		//privileges
		
		public static void addPermissions(int operation, int permission) {
			// Keeps only the highest level per operation: adding MODIFY (2) and then VIEW (1) for
			// operation 0 leaves 2 stored.
			Integer existing=operPermissions.get(operation);
			if(existing == null || existing.intValue() < permission)
				operPermissions.put(operation,permission);
		}
		
		public static boolean checkPermission(int operation, int permission) {
			Integer existing=operPermissions.get(operation);
			// A stored level satisfies any request at or below it, so MODIFY implies VIEW; an
			// operation that was never added denies every request.
			if(existing != null && permission <= existing.intValue())
				return true;
			else
				return false;
		}

		//ease of use methods
		
		public boolean isAdminUser() {
			return checkPermission(OPERATION_ADMIN,PERMISSION_VIEW);
		}
		
		public boolean canModified() {
			// True when either the admin or the DLP operation has MODIFY granted.
			return checkPermission(OPERATION_ADMIN,PERMISSION_MODIFY) ||
			checkPermission(OPERATION_DLP,PERMISSION_MODIFY);
		}
	  
}
