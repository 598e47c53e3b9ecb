/*
 * Holds logging settings: an enable flag, an encryption setting, a primary log server with its
 * backup list, and an optional secondary log server with its own backup list. Each backup list is
 * guarded by synchronizing on the list itself in the add, clear and get methods, and the getters
 * hand out array snapshots rather than the live lists. clone builds a deep copy through the nested
 * Server class, whose equality rests on the host name alone.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

public class CommonLogParamObj implements Cloneable {
    private boolean enabled = false;
    /**
     * Default encryption is the string "SSL Encryption"; setEncryption stores any string without
     * checking it.
     */
    private String encryption = "SSL Encryption";
    /**
     * Starts as an empty Server while the secondary starts null, so callers must check
     * getSecondarylogServer for null.
     */
    private Server primlogServer = new Server();
    /**
     * Raw lists of Server, typed only by the comment; from outside the class, addBackupServer and
     * addSecBackupServer are the only ways in, and both reject null.
     */
    private ArrayList/*<Server>*/ backupServersList = new ArrayList();
    private Server secondarylogServer = null;
    private ArrayList/*<Server>*/ secBackupServersList = new ArrayList();

    public boolean getEnabled() {
        return enabled;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getEncryption() {
        return encryption;
    }
    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public Server getPrimlogServer() {
        return primlogServer;
    }
    public void setPrimlogServer(Server prilogserver) {
        this.primlogServer = prilogserver;
    }

    public Server getSecondarylogServer() {
        return secondarylogServer;
    }
    public void setSecondarylogServer(Server seclogServer) {
        this.secondarylogServer = seclogServer;
    }

    public void clearSecBackupServersList(){
        synchronized(secBackupServersList){
            secBackupServersList.clear();
        }
    }

    public void clearBackupServersList(){
        synchronized(backupServersList){
            backupServersList.clear();
        }
    }

    public Server[] getBackupServers(){
        Server[] tmp;
        synchronized(backupServersList){
            // Returns a new array, so changing it does not change the list, though the Server
            // objects inside are the same instances.
            tmp = (Server[])backupServersList.toArray(new Server[0]);
        }
        return tmp;
    }

    public Server[] getSecBackupServers(){
        Server[] tmp;
        synchronized(secBackupServersList){
            tmp=(Server[])secBackupServersList.toArray(new Server[0]);
        }
        return tmp;
    }

    /**
     * Duplicates are accepted; a null server is refused with false instead of being added.
     */
    public boolean addBackupServer(Server bkserver){
        synchronized(backupServersList){
            if( bkserver == null ){
                return false;
            }
            return backupServersList.add(bkserver);
        }
    }

    public boolean addSecBackupServer(Server bkserver){
        synchronized(secBackupServersList){
            if( bkserver == null ){
                return false;
            }
            return secBackupServersList.add(bkserver);
        }	
    }
    /**
     * Clone this object to another object, and return the object.
     */
    public Object clone() {
        CommonLogParamObj to = new CommonLogParamObj();
        to.setEnabled(this.getEnabled());
        to.setEncryption(this.getEncryption());

        // The primary and secondary servers and each backup server are cloned, so editing the
        // copy does not edit this object.
        to.setPrimlogServer(this.getPrimlogServer() == null ? null : (Server)this.getPrimlogServer().clone());
        // Fresh lists are assigned directly so the copy never shares a list object with this one.
        to.backupServersList = new ArrayList();
        Iterator it = backupServersList.iterator(); 
        while(it.hasNext()) {
            to.backupServersList.add(((Server)(it.next())).clone());
        }
        to.setSecondarylogServer(this.getSecondarylogServer() == null ? null : (Server)this.getSecondarylogServer().clone());
        to.secBackupServersList = new ArrayList();
        it = secBackupServersList.iterator();
        while(it.hasNext()){
            to.secBackupServersList.add(((Server)(it.next())).clone());		
        }
        return to;
    }


    /** 
     * Server is static nested class for containing Server and its corresponding password
     */
    public static class Server implements Cloneable {
        private String host = "";
        private int port=4115;
        private String password = "";

        public String toString() {
            return this.host;
        }

        public String getHost(){
            return this.host;
        }
        public void setHost(String host) {
            this.host = host;
        }

        public int getPort(){
            return this.port;
        }
        public void setPort(int port) {
            this.port = port;
        }

        public String getPassword(){
            return this.password;
        }
        public void setPassword(String pw){
            this.password = pw;
        }

        public boolean equals(Object o) {
            // Two servers with non-null hosts are equal when the hosts match, whatever their ports
            // and passwords; if either host is null it falls back to identity.
            if( this.getHost()!=null && ((Server)o).getHost()!=null )
                return this.getHost().equals( ((Server)o).getHost() );
            else 
                return super.equals(o);
        }

        /**
         * Overwrites host, port and password of an existing Server, unlike clone, which makes a
         * new one.
         */
        public void copyContentTo(Server to) {
            to.setHost(this.getHost());
            to.setPort(this.getPort());
            to.setPassword(this.getPassword());
        }

        /**
         * Clone this object to another object, and return the object.
         */
        public Object clone() {
            Server to = new Server();
            to.setHost(this.getHost());
            to.setPort(this.getPort());
            to.setPassword(this.getPassword());
            return to;
        }



    }
}
