/*
 * Holds logging settings: an enabled flag, an encryption label, a primary and a secondary Server,
 * and a backup list for each. The backup lists are untyped ArrayLists. The add, get and clear
 * methods lock on the list object itself, and the getters return array snapshots instead of the
 * lists. clone copies every Server, including those in both backup lists, into new instances. The
 * nested Server holds a type, host, port and password, and compares by host.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

public class CommonLogParamObj implements Cloneable {

    private boolean enabled = false;
    private String encryption = "SSL Encryption";
    /**
     * Starts as a default Server, while the secondary below starts as null, so code that reads the
     * secondary must allow for null.
     */
    private Server primlogServer = new Server();
    /**
     * Only Server objects enter through addBackupServer, and clone casts each entry back to
     * Server.
     */
    private ArrayList backupServersList = new ArrayList();
    private Server secondarylogServer = null;
    private ArrayList secBackupServersList = new ArrayList();

    public CommonLogParamObj() {
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean p_enabled) {
        this.enabled = p_enabled;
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

    public void setPrimlogServer(Server primlogServer) {
        this.primlogServer = primlogServer;
    }

    public Server getSecondarylogServer() {
        return secondarylogServer;
    }

    public void setSecondarylogServer(Server secondarylogServer) {
        this.secondarylogServer = secondarylogServer;
    }

    public void clearSecBackupServersList() {
        synchronized (secBackupServersList) {
            secBackupServersList.clear();
        }
    }

    public void clearBackupServersList() {
        synchronized (backupServersList) {
            backupServersList.clear();
        }
    }

    /**
     * Returns a new array, so the caller may keep it while others add or clear; an empty list
     * gives an empty array, not null.
     */
    public Server[] getBackupServers() {
        synchronized (backupServersList) {
            return (Server[]) backupServersList.toArray(new Server[0]);
        }
    }

    public Server[] getSecBackupServers() {
        synchronized (secBackupServersList) {
            return (Server[]) secBackupServersList.toArray(new Server[0]);
        }
    }

    /**
     * Null is refused with false; a Server equal to one already present is still appended, as
     * ArrayList.add does no duplicate check.
     */
    public boolean addBackupServer(Server server) {
        synchronized (backupServersList) {
            if (server == null) {
                return false;
            }
            return backupServersList.add(server);
        }
    }

    public boolean addSecBackupServer(Server server) {
        synchronized (secBackupServersList) {
            if (server == null) {
                return false;
            }
            return secBackupServersList.add(server);
        }
    }

    /**
     * The primary, secondary and backup servers are cloned, so editing the copy does not edit
     * this object.
     */
    public Object clone() {
        CommonLogParamObj obj = new CommonLogParamObj();
        obj.setEnabled(getEnabled());
        obj.setEncryption(getEncryption());
        // Each server is copied through its own clone, so the copy gets new Server instances
        // rather than shared ones.
        obj.setPrimlogServer(getPrimlogServer() == null ? null : (Server) getPrimlogServer().clone());
        // Replaces the empty list made by the field initializer; entries are added to the field
        // directly because no setter exists for the list.
        obj.backupServersList = new ArrayList();
        for (Iterator iter = backupServersList.iterator(); iter.hasNext();) {
            Server server = (Server) iter.next();
            obj.backupServersList.add(server.clone());
        }
        obj.setSecondarylogServer(getSecondarylogServer() == null ? null : (Server) getSecondarylogServer().clone());
        obj.secBackupServersList = new ArrayList();
        for (Iterator iter = secBackupServersList.iterator(); iter.hasNext();) {
            Server server = (Server) iter.next();
            obj.secBackupServersList.add(server.clone());
        }
        return obj;
    }

    /**
     * Server values are copied field by field in both copyContentTo and clone, so any new field
     * has to be added to both.
     */
    public static class Server implements Cloneable {
        private int type = 1;
        private String host = "";
        private int port = 4115;
        private String password = "";

        public Server() {
        }

        public String toString() {
            return host;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Two servers match when both hosts are non-null and equal, and port, password and type
         * are ignored; if either host is null, it falls back to identity. The argument is cast to
         * Server without a check, so it must be a Server.
         */
        public boolean equals(Object obj) {
            if ((getHost() != null) && (((Server) obj).getHost() != null)) {
                return this.getHost().equals(((Server) obj).getHost());
            }
            return super.equals(obj);
        }

        /**
         * Writes this server's four fields into an existing instance, so anyone holding the target
         * sees the new values.
         */
        public void copyContentTo(Server to) {
            to.setHost(getHost());
            to.setPort(getPort());
            to.setPassword(getPassword());
            to.setType(getType());
        }

        public Object clone() {
            Server server = new Server();
            server.setHost(getHost());
            server.setPort(getPort());
            server.setPassword(getPassword());
            server.setType(getType());
            return server;
        }
    }
}
