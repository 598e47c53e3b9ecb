/*
 * Holds one client's settings for a domain: on/off and managed flags, client ID, server port, a
 * primary server plus an ordered list of backup servers, lease interval, CA certificate text,
 * debug flag, domain name, DNS and WINS server lists, and internal and external addresses. The
 * three lists are changed only through add and clear methods and read as array snapshots, each
 * guarded by synchronizing on the list itself. clone builds a copy whose Server entries and lists
 * are new objects, so edits to the copy do not reach this object.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>Description: This class is to store data in each DVCP domain object</p>
 *
 */
public class DVCPclientObj implements Cloneable {
    public static final int MAX_CERTIFICATE_LENGTH = 10240;
    private boolean enabled = false;
    private boolean managed = false;
    private boolean useTemplate = false;
    private String clientID = "";
    /**
     * Default port 4112 is used until setServerPort is called; the setter does no range check.
     */
    private int serverPort = 4112;

    /**
     * Starts as an empty Server, so getPrimaryServer is non-null unless a caller passes null to
     * setPrimaryServer.
     */
    private Server primaryServer = new Server();
    private ArrayList backupServers = new ArrayList();

    private int leaseInterval = 60;
    private String caCert = "";
    private boolean debug = false;

    private String domainName = "";
    private ArrayList dnsServers = new ArrayList();
    private ArrayList winsServers = new ArrayList();

    /**
     * Unlike the other strings these default to null, so readers must handle null until an address
     * is set.
     */
    private String intAddress = null;
    private String extAddress = null;

    public DVCPclientObj() {
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getManaged() {
        return managed;
    }

    public void setManaged(boolean managed) {
        this.managed = managed;
    }

    public boolean getUseTemplate() {
        return useTemplate;
    }

    public void setUseTemplate(boolean useTemplate) {
        this.useTemplate = useTemplate;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public Server getPrimaryServer() {
        return primaryServer;
    }

    public void setPrimaryServer(Server primaryServer) {
        this.primaryServer = primaryServer;
    }

    public void clearBackupServers() {
        synchronized (backupServers) {
            backupServers.clear();
        }
    }

    /**
     * toArray with a zero-length array makes a new array sized to the list, in insertion order;
     * changing the array leaves the list alone, but the Server objects in it are the same ones
     * this object holds.
     */
    public Server[] getBackupServers() {
        synchronized (backupServers) {
            return (Server[])backupServers.toArray(new Server[0]);
        }
    }

    public boolean addBackupServer(Server server) {
        synchronized (backupServers) {
            // Null is rejected with false; anything else is appended even when an equal entry
            // exists, since ArrayList.add always returns true.
            if (null == server)
                return false;
            else
                return backupServers.add(server);
        }
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getLeaseInterval() {
        return leaseInterval;
    }

    public void setLeaseInterval(int leaseInterval) {
        this.leaseInterval = leaseInterval;
    }

    public String getCaCert() {
        return caCert;
    }

    public void setCaCert(String caCert) {
        this.caCert = caCert;
    }

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void clearDnsServers() {
        synchronized (dnsServers) {
            dnsServers.clear();
        }
    }

    /**
     * Returns a fresh array, so an empty list yields a zero-length array rather than null.
     */
    public String[] getDnsServers() {
        synchronized (dnsServers) {
            return (String[])dnsServers.toArray(new String[0]);
        }
    }

    /**
     * Same rule as addBackupServer: null returns false, duplicates are kept.
     */
    public boolean addDnsServer(String dnsServer) {
        synchronized (dnsServers) {
            if (null == dnsServer)
                return false;
            else
                return dnsServers.add(dnsServer);
        }
    }

    public void clearWinsServers() {
        synchronized (winsServers) {
            winsServers.clear();
        }
    }

    public String[] getWinsServers() {
        synchronized (winsServers) {
            return (String[])winsServers.toArray(new String[0]);
        }
    }

    public boolean addWinsServer(String winsServer) {
        synchronized (winsServers) {
            if (null == winsServer)
                return false;
            else
                return winsServers.add(winsServer);
        }
    }

    public String getIntAddress() {
        return intAddress;
    }

    public void setIntAddress(String intAddress) {
        this.intAddress = intAddress;
    }

    public String getExtAddress() {
        return extAddress;
    }

    public void setExtAddress(String extAddress) {
        this.extAddress = extAddress;
    }

    public Object clone() {
        DVCPclientObj cloneObj = new DVCPclientObj();
        cloneObj.setEnabled(getEnabled());
        cloneObj.setManaged(getManaged());
        cloneObj.setUseTemplate(getUseTemplate());
        cloneObj.setClientID(getClientID());
        cloneObj.setServerPort(getServerPort());
        // Requires a non-null primary server, since clone is called on it directly; the copy gets
        // its own Server so host or password edits stay separate.
        cloneObj.setPrimaryServer((DVCPclientObj.Server) getPrimaryServer().clone());
        // A new list with cloned entries, so adding to or editing the copy's backups does not
        // touch this object's list.
        cloneObj.backupServers = new ArrayList();
        for (Iterator it = backupServers.iterator(); it.hasNext();)
            cloneObj.backupServers.add((DVCPclientObj.Server) ((DVCPclientObj.Server) it.next()).clone());
        cloneObj.setLeaseInterval(getLeaseInterval());
        cloneObj.setCaCert(getCaCert());
        cloneObj.setDebug(getDebug());
        cloneObj.setDomainName(getDomainName());
        // DNS and WINS entries are immutable strings
        cloneObj.dnsServers = new ArrayList();
        for (Iterator it = dnsServers.iterator(); it.hasNext();)
            cloneObj.dnsServers.add(it.next());
        cloneObj.winsServers = new ArrayList();
        for (Iterator it = winsServers.iterator(); it.hasNext();)
            cloneObj.winsServers.add(it.next());
        cloneObj.setIntAddress(getIntAddress());
        cloneObj.setExtAddress(getExtAddress());
        return cloneObj;
    }

    // server object
    public static class Server implements Cloneable {
        private String hostIP = "";
        private String password = "";

        public Server() {
        }

        public Server(String hostIP, String password) {
            this.hostIP = hostIP;
            this.password = password;
        }

        @Override
        public String toString() {
            return hostIP;
        }

        public String getHostIP() {
            return hostIP;
        }

        public void setHostIP(String hostIP) {
            this.hostIP = hostIP;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        @Override
        public boolean equals(Object obj) {
            if ((null != getHostIP()) && (null != ((DVCPclientObj.Server) obj).getHostIP()))
                return getHostIP().equals(((DVCPclientObj.Server) obj).getHostIP());
            else
                return super.equals(obj);
        }

        /**
         * Overwrites the target's fields in place rather than returning a new object, so every
         * holder of copyObj sees the new host and password.
         */
        public void copyContentTo(Server copyObj) {
            copyObj.setHostIP(getHostIP());
            copyObj.setPassword(getPassword());
        }

        /**
         * Strings are shared rather than copied, which is enough because they cannot change.
         */
        public Object clone() {
            Server cloneObj = new Server();
            cloneObj.setHostIP(getHostIP());
            cloneObj.setPassword(getPassword());
            return cloneObj;
        }
    }

}
