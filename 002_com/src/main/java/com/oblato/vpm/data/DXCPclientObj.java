/*
 * Holds one client's settings: enabled flag, client ID, health report interval, server CA
 * certificate, device serial, cluster name and a list of Server entries each with host, password
 * and port. Port and password are treated as shared by all servers: the getters read the first
 * entry and fall back to class defaults when the list is empty or null, while the setters write
 * every existing entry. The addServer variants wrap their arguments in a Server and append it.
 * clone makes a copy with its own list of cloned Server entries.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

/**
 * <p>Title: OblaTo Fireware Pro (Veryant)</p>
 *
 * <p>Description: This class is to store data in each DXCP(Dynamic XCP) domain object</p>
 *
 */

public class DXCPclientObj implements Cloneable {
    private boolean enabled = false;
    private String clientID = "";
    /**
     * Default of 15 until setHealthReportMins is called; no range is enforced.
     */
    private int healthReportMins = 15;
    private String serverCaCert = null;
    private String deviceSN = null;
    private String clusterName = null;

    /*
     * Contains a list of servers stored as Server.
     */
    private ArrayList<Server> serverList = new ArrayList<Server>();

    /**
     * server object
     *
     */
    public static class Server implements Cloneable {
        private String host = "";
        private String password = "";
        private int port = 443;

        /**
         * Fills password and port from the outer class defaults, so new Server("h") has port 443.
         */
        public Server(String host) {
            this(host, DXCPclientObj.DEFAULT_SERVER_PASSWORD, DXCPclientObj.DEFAULT_SERVER_PORT);
        }

        public Server(String host, String password, int port) {
            this.host = host;
            this.password = password;
            this.port = port;
        }

        @Override
        public String toString() {
            return host;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        @Override
        public boolean equals(Object obj) {
            // Compares host, password and port, each null-aware: a null field matches only another
            // null. For example ("a","p",443) and ("a","p",8443) differ only in port and so are
            // unequal.
            if (!(obj instanceof Server))
                return false;
            Server srv = (Server) obj;

            if ((getHost() != null) && (!getHost().equals(srv.getHost())))
                return false;
            else if ((getHost() == null) && (srv.getHost() != null))
                return false;
            if ((getPassword() != null) && (!getPassword().equals(srv.getPassword())))
                return false;
            else if ((getPassword() == null) && (srv.getPassword() != null))
                return false;
            if (getPort() != srv.getPort())
                return false;
            return true;
        }

        /**
         * Overwrites all three fields of the target in place, so holders of copyObj see the
         * change.
         */
        public void copyContentTo(Server copyObj) {
            copyObj.setHost(getHost());
            copyObj.setPassword(getPassword());
            copyObj.setPort(getPort());
        }

        @Override
        public Object clone() {
            return new DXCPclientObj.Server(getHost(), getPassword(), getPort());
        }
    }

    // server defaults

    private static final int DEFAULT_SERVER_PORT = 443;
    private static final String DEFAULT_SERVER_PASSWORD = "";

    public DXCPclientObj() {
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public int getHealthReportMins() {
        return healthReportMins;
    }

    public void setHealthReportMins(int healthReportMins) {
        this.healthReportMins = healthReportMins;
    }

    public String getServerCaCert() {
        return this.serverCaCert;
    }

    public void setServerCaCert(final String caCert) {
        this.serverCaCert = caCert;
    }

    public String getDeviceSN() {
        return this.deviceSN;
    }

    public void setDeviceSN(final String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getClusterName() {
        return this.clusterName;
    }

    public void setClusterName(final String clusterName) {
        this.clusterName = clusterName;
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it change this object.
     */
    public ArrayList<Server> getServerList() {
        return serverList;
    }

    /**
     * Stores the given list by reference. getServerPort, the password accessors and setServerPort
     * tolerate a null list, while addServer, clearServerList and getServerListValues need a
     * non-null one.
     */
    public void setServerList(ArrayList<Server> serverList) {
        this.serverList = serverList;
    }

    /**
     * Uses the default password and port, not the current shared ones; after setServerPort(8443)
     * on a non-empty list, an entry added here still gets 443.
     */
    public void addServer(String serverIP) {
        addServer(new Server(serverIP));
    }

    public void addServer(final String host, final String password, final int port) {
        addServer(new Server(host, password, port));
    }

    public void addServer(Server server) {
        this.serverList.add(server);

    }

    public void clearServerList() {
        serverList.clear();
    }

    /**
     * Get list of Servers as a list of Strings.
     *
     * @return ArrayList of Strings containing the server hosts
     */
    public ArrayList<String> getServerListValues() {
        // Sized to the list up front; each value is the host from Server.toString, in list order.
        ArrayList<String> all = new ArrayList<String>(serverList.size());
        for (Server server : serverList)
            all.add(server.toString());
        return all;
    }

    /**
     * Forward Method to Server List to get common Port for all Servers.
     *
     * @return common Server Port for Server List.
     */
    public int getServerPort() {
        // The first entry stands for all; with ports 8443 then 443 this returns 8443, and an empty
        // list returns 443.
        if ((serverList != null) && (serverList.size() > 0))
            return (serverList.get(0).getPort());
        else
            return DEFAULT_SERVER_PORT;
    }

    public void setServerPort(final int port) {
        // On an empty list nothing is stored, so the port is not remembered for servers added
        // later.
        if ((serverList != null) && (serverList.size() > 0))
            for (Server server : serverList)
                server.setPort(port);
    }

    public String getServerPassword() {
        // Same first-entry rule as getServerPort, falling back to the default password when there
        // are no servers.
        if ((serverList != null) && (serverList.size() > 0))
            return serverList.get(0).getPassword();
        else
            return DEFAULT_SERVER_PASSWORD;
    }

    public void setServerPassword(final String password) {
        if ((serverList != null) && (serverList.size() > 0))
            for (Server server : serverList)
                server.setPassword(password);
    }

    @Override
    public Object clone() {
        DXCPclientObj cloneObj = new DXCPclientObj();
        cloneObj.setEnabled(getEnabled());
        cloneObj.setClientID(getClientID());
        cloneObj.setHealthReportMins(getHealthReportMins());
        cloneObj.setServerCaCert(getServerCaCert());
        cloneObj.setDeviceSN(getDeviceSN());
        cloneObj.setClusterName(getClusterName());
        // When serverList is null the copy keeps the empty list its constructor created instead of
        // null.
        if (serverList != null) {
            cloneObj.serverList = new ArrayList<Server>(serverList.size());
            for (Server server : serverList)
                cloneObj.serverList.add((DXCPclientObj.Server) server.clone());
        }
        return cloneObj;
    }
}
