/*
 * Ties one parent and one server to a single XML-RPC client and keeps slots for three server data
 * objects that callers fill and read. The client is built in the constructor, so it exists as soon
 * as the mediator does. The CA, DVCP and ISMS objects stay null until their setters run, and each
 * getter returns the reference last set.
 */
package com.oblato.serveradmin.managementserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.Server;
import com.oblato.serveradmin.managementserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.managementserver.data.CAServerObj;
import com.oblato.serveradmin.managementserver.data.DVCPServerObj;
import com.oblato.serveradmin.managementserver.data.ISMSObj;

import javax.swing.JPanel;

public class AdminUIMediator {
   
    private ConsolidatedServerAdmin        parent     = null;
    private Server                         server     = null;
    private AdminXMLRPCClient              rpcClient  = null;
    private JPanel                         pane       = null;
    
    private CAServerObj                    caServerObj;
    private DVCPServerObj                  dvcpServerObj;
    private ISMSObj                        ismsObj;
       
    public AdminUIMediator(ConsolidatedServerAdmin parent, Server server) {
                        
        this.parent    = parent;
        this.server    = server;        
        // The client receives this mediator before any data object has been set, so a data getter
        // called at that point returns null.
        this.rpcClient = new AdminXMLRPCClient(this, parent);
    }

    public AdminXMLRPCClient getAdminXMLClient(){
        return rpcClient;    }

    public Server getServer() {
        return server;
    }
    
    // CA Server
    
    public CAServerObj getCAServerObj(){
        // Returns null until setCAServerObj has been called.
        return caServerObj;
    }
    
    public void setCAServerObj(CAServerObj caServerObj){
        this.caServerObj = caServerObj;
    }
    
    // DVCP Server
    
    public DVCPServerObj getDVCPServerObj(){
        // Returns null until setDVCPServerObj has been called.
        return dvcpServerObj;
    }
    
    public void setDVCPServerObj(DVCPServerObj dvcpServerObj){
        this.dvcpServerObj = dvcpServerObj;
    }
    
    // ISMS
    
    public ISMSObj getISMSObj(){
        // Returns null until setISMSObj has been called.
        return ismsObj;
    }
    
    public void setISMSObj(ISMSObj ismsObj){
        this.ismsObj = ismsObj;
    }
    
}
