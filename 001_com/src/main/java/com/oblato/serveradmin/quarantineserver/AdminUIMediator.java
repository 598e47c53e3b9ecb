package com.oblato.serveradmin.quarantineserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.Server;
import com.oblato.serveradmin.quarantineserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.quarantineserver.data.ServerObj;
import com.oblato.util.event.WGEventHandler;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 *  This class is a gateway for the GUI frame to get the server administration 
 *  server object.
 *  It is a Mediator class to distribute the server admin object among its UI elements.
 *  
 *  The Server Administration object is the server object used by a 
 *  server admin session as the configuration data and operations.
 */

public class AdminUIMediator {
	
	private ThreadGroup threadGroup = null;
    
	private AdminXMLRPCClient rpcClient = null;

	private JPanel pane = null;

    /**
     * Null until setServerObj is called, so any caller of getServerObj before that gets null.
     */
    private ServerObj serverObj;
    
    private ConsolidatedServerAdmin parent;
    
    private Server server;

    private WGEventHandler eventHandler;
    
	
	public AdminUIMediator(ConsolidatedServerAdmin admin, Server server) {
		
		parent = admin;
		this.server = server;
		// The client receives this mediator while the constructor is still running, so serverObj
		// is still null at that point.
		rpcClient = new AdminXMLRPCClient(this, admin);				
	}
	
	
    public AdminXMLRPCClient getAdminXMLClient() {
        return rpcClient;
    }
    
    public Server getServer(){
        return server;
    }
    
    public ServerObj getServerObj () {
        return serverObj;
    }
    
    public void setServerObj (ServerObj serverObj) {
        this.serverObj = serverObj;
    }
    
    /**
     * Returns the ConsolidatedServerAdmin passed to the constructor, typed as its JFrame parent.
     */
    public JFrame getParent () {
        return parent;
    }
	
	

}
