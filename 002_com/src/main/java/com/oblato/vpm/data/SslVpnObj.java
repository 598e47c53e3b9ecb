/*
 * Holds one SSL VPN configuration as a mutable object: listener address and ports, tunnel crypto
 * choices, certificate references, authentication domains, routes, address pools, DNS and WINS
 * data, and keep-alive timers. Each list-valued setting is read as an array snapshot taken while
 * holding a lock on that list, and its add method filters out nulls and, for some lists,
 * duplicates. The enabled flag and the serverMode bit set are kept in step: turning enabled off
 * zeroes the bits, and each serverMode setter recomputes enabled from whether any bit remains.
 * copyContentTo makes a target share this object's lists, clone rebuilds them, and
 * copySharedSettingsFrom pulls the port and domain settings from a portal object.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.fromto.WFSAddr;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Passes TAG to the DefaultProperty constructor; a fresh instance is disabled with no server-mode
 * bits and describes a TCP listener on 443 with MTU 1500, AES-256-CBC, SHA256 and 1024-bit DH.
 */
public class SslVpnObj extends DefaultProperty implements Cloneable {
    /**
     * Values stored in networkMode; setNetworkMode does not check its argument, so any int can end
     * up there.
     */
    public static final int NETWORK_MODE_ROUTE = 1;
    public static final int NETWORK_MODE_BRIDGE = 2;
    static Logger logger = Logger.getLogger(SslVpnObj.class);

    public enum Mode {SERVER, CLIENT, SERVER_CLIENT}

    ;

    ;
    public enum Protocol {UDP, TCP}

    ;
    public enum DH {BIT_1024, BIT_2048}

    ;
    public enum Hash {MD5, SHA, SHA1, SHA256, SHA512}

    public enum Cipher {BF_CBC, DES_CBC, TRIPLE_DES_CBC, AES_128_CBC, AES_192_CBC, AES_256_CBC, AES_128_GCM, AES_192_GCM, AES_256_GCM}

    public static final String TAG = "sslvpn";
    public static final String DEFAULT_OBJECT_NAME = "SSL-VPN";

    private boolean enabled = false;
    /**
     * Left null until set; the getter passes null through, so callers must check it before
     * unboxing. autoReconnect behaves the same way.
     */
    private Boolean allowSSLClientRememberConn = null;
    private Mode mode = Mode.SERVER_CLIENT;
    private String listenToIp = "";
    private ArrayList<String> gatewayIpDomainAddrs = new ArrayList<String>();
    /**
     * port and configPort start equal; copySharedSettingsFrom always updates configPort but
     * updates port only when the protocol is TCP, so the two can diverge.
     */
    private int port = 443;
    private int configPort = 443;
    private int mtu = 1500;
    private Protocol protocol = Protocol.TCP;
    private boolean compression = true;
    private int renegDataChannelItvl = 28800;
    private DH dh = DH.BIT_1024;
    private Hash hash = Hash.SHA256;
    private Cipher cipher = Cipher.AES_256_CBC;
    private String caRsaCert = "";
    /**
     * Each of the three certificate IDs stays -1 until a setter gives it another value.
     */
    private int caRsaID = -1;
    private String serverRsaCert = "";
    private int serverRsaID = -1;
    private String clientRsaCert = "";
    private int clientRsaID = -1;
    /**
     * Kept apart from authDomainList; copySharedSettingsFrom replaces only the list and never
     * touches this single value.
     */
    private String authDomain = null;
    private ArrayList<String> authDomainList = new ArrayList<String>();
    private Boolean autoReconnect = null;
    private boolean forceAuthWhenLostConn = false;
    private boolean requireClientCert = true;
    private ArrayList<WFSAddr> localRoutes = new ArrayList<WFSAddr>();
    private ArrayList<WFSAddr> remoteRoutes = new ArrayList<WFSAddr>();
    private ArrayList<WFSAddr> poolList = new ArrayList<WFSAddr>();
    private String dnsDomain = "";
    private ArrayList<String> dnsList = new ArrayList<String>();
    private ArrayList<String> winsList = new ArrayList<String>();
    /**
     * isDnsMgmtSettingsEmpty treats this value as never empty, whatever the DNS domain and lists
     * hold.
     */
    private int dnsMgmt = 0x1;
    private boolean redirectGateway = false;
    private boolean useFireboxRoutes = true;
    private boolean clientToClient = false;
    private int keepAliveItvl = 10;
    private int keepAliveTimeout = 60;
    private int networkMode = NETWORK_MODE_ROUTE;
    private String bridgeToIntf = "";
    private ArrayList<WFSAddr> mgmtNetworks = new ArrayList<>();
    /**
     * Can become null through setBovpnLocalRouteList; addBovpnLocalRoute and clone both handle
     * that case.
     */
    private ArrayList<SslClientObj.RouteObj> bovpnLocalRouteList = new ArrayList<SslClientObj.RouteObj>();
    public final static int SERVER_MODE_DISABLED = 0;
    /**
     * One bit each (1, 2 and 4), so several server modes can be combined with OR in serverMode.
     */
    public final static int SERVER_MODE_MOBILE_SSLVPN = 0x1 << 0;
    public final static int SERVER_MODE_BOVPN_TLS = 0x1 << 1;
    public final static int SERVER_MODE_MGMT_TUNNELS_SSL = 0x1 << 2;
    /**
     * Bit set built from the SERVER_MODE_* flags; any nonzero value means enabled is true after
     * one of the serverMode setters runs.
     */
    private int serverMode = SERVER_MODE_DISABLED;

    public SslVpnObj(String name, String descr, boolean predefined) {
        super(TAG, name, descr, predefined);
    }

    public SslVpnObj(String name) {
        this(name, "", false);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Disabling zeroes serverMode, but enabling does not restore any bits: setEnabled(false)
     * followed by setEnabled(true) leaves enabled true with serverMode 0.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled) {
            serverMode = SERVER_MODE_DISABLED;
        }
    }

    public boolean isMobileSslVpnEnabled() {
        // Tests a single bit, so it stays true when other mode bits are also set, e.g. serverMode
        // 3 reports both mobile and BOVPN TLS.
        return ((serverMode & SERVER_MODE_MOBILE_SSLVPN) != 0);
    }

    public boolean isBovpnTLSServerModeEnabled() {
        return ((serverMode & SERVER_MODE_BOVPN_TLS) != 0);
    }

    public boolean isMgmtTunnelSslHubEnabled() {
        return ((serverMode & SERVER_MODE_MGMT_TUNNELS_SSL) != 0);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public String getListenToIp() {
        return listenToIp;
    }

    public void setListenToIp(String listenToIp) {
        this.listenToIp = listenToIp;
    }

    /**
     * Returns a new array, so changing it does not change this object; use addLocalRoute or
     * clearLocalRoutes instead.
     */
    public WFSAddr[] getLocalRoutes() {
        synchronized (localRoutes) {
            return (WFSAddr[]) localRoutes.toArray(new WFSAddr[0]);
        }
    }

    /**
     * A route that is already present makes this return true without adding it, whereas addDns and
     * addWins return false for duplicates.
     */
    public boolean addLocalRoute(WFSAddr addr) {
        if (addr == null) {
            return false;
        }
        synchronized (localRoutes) {
            if (localRoutes.contains(addr)) {
                return true;
            }
            return localRoutes.add(addr);
        }
    }

    /**
     * Swaps in a new list instead of emptying the old one, so an object that received the old list
     * through copyContentTo keeps its entries.
     */
    public void clearLocalRoutes() {
        localRoutes = new ArrayList<WFSAddr>();
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getConfigPort() {
        return configPort;
    }

    public void setConfigPort(int configPort) {
        this.configPort = configPort;
    }

    public int getMTU() {
        return mtu;
    }

    public void setMTU(int mtu) {
        this.mtu = mtu;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public boolean isCompression() {
        return compression;
    }

    public void setCompression(boolean compression) {
        this.compression = compression;
    }

    public DH getDH() {
        return dh;
    }

    public void setDH(DH dh) {
        this.dh = dh;
    }

    public Hash getHash() {
        return hash;
    }

    public void setHash(Hash hash) {
        this.hash = hash;
    }

    public Cipher getCipher() {
        return cipher;
    }

    public void setCipher(Cipher cipher) {
        this.cipher = cipher;
    }

    public String getCaRsaCert() {
        return caRsaCert;
    }

    public void setCaRsaCert(String caRsaCert) {
        this.caRsaCert = caRsaCert;
    }

    public int getCaRsaID() {
        return caRsaID;
    }

    public void setCaRsaID(int caRsaID) {
        this.caRsaID = caRsaID;
    }

    public String getServerRsaCert() {
        return serverRsaCert;
    }

    public void setServerRsaCert(String serverRsaCert) {
        this.serverRsaCert = serverRsaCert;
    }

    public int getServerRsaID() {
        return serverRsaID;
    }

    public void setServerRsaID(int serverRsaID) {
        this.serverRsaID = serverRsaID;
    }

    public String getClientRsaCert() {
        return clientRsaCert;
    }

    public void setClientRsaCert(String clientRsaCert) {
        this.clientRsaCert = clientRsaCert;
    }

    public int getClientRsaID() {
        return clientRsaID;
    }

    public void setClientRsaID(int clientRsaID) {
        this.clientRsaID = clientRsaID;
    }

    public String getAuthDomain() {
        return authDomain;
    }

    public void setAuthDomain(String authDomain) {
        this.authDomain = authDomain;
    }

    public void clearAuthDomainList() {
        authDomainList = new ArrayList<String>();
    }

    /**
     * Unlike the array getters, this hands out the live list, so callers can change this object's
     * domains directly.
     */
    public ArrayList<String> getAuthDomainList() {
        return authDomainList;
    }

    /**
     * Rejects only null; empty strings and duplicates are added.
     */
    public boolean addAuthDomain(String domain) {
        if (domain == null) {
            return false;
        }
        synchronized (authDomainList) {
            return authDomainList.add(domain);
        }
    }

    public boolean getForceAuthWhenLostConn() {
        return forceAuthWhenLostConn;
    }

    public void setForceAuthWhenLostConn(boolean forceAuthWhenLostConn) {
        this.forceAuthWhenLostConn = forceAuthWhenLostConn;
    }

    public Boolean getAutoReconnect() {
        return autoReconnect;
    }

    public void setAutoReconnect(Boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public Boolean getAllowSSLClientRememberConn() {
        return this.allowSSLClientRememberConn;
    }

    public void setAllowSSLClientRememberConn(Boolean flag) {
        this.allowSSLClientRememberConn = flag;
    }

    public boolean getRequireClientCert() {
        return requireClientCert;
    }

    public void setRequireClientCert(boolean flag) {
        this.requireClientCert = flag;
    }

    public String[] getGatewayIpDomainAddrs() {
        synchronized (gatewayIpDomainAddrs) {
            return (String[]) gatewayIpDomainAddrs.toArray(new String[0]);
        }
    }

    /**
     * Null and empty strings are rejected, but duplicates are appended.
     */
    public boolean addGatewayIpDomainAddr(String addr) {
        if (addr == null || addr.length() == 0) {
            return false;
        }
        synchronized (gatewayIpDomainAddrs) {
            return gatewayIpDomainAddrs.add(addr);
        }
    }

    public void clearGatewayIpDomainAddrs() {
        gatewayIpDomainAddrs = new ArrayList<String>();
    }

    public WFSAddr[] getRemoteRoutes() {
        synchronized (remoteRoutes) {
            return (WFSAddr[]) remoteRoutes.toArray(new WFSAddr[0]);
        }
    }

    /**
     * Accepts duplicates, unlike addLocalRoute.
     */
    public boolean addRemoteRoute(WFSAddr addr) {
        if (addr == null) {
            return false;
        }
        synchronized (remoteRoutes) {
            return remoteRoutes.add(addr);
        }
    }

    public void clearRemoteRoutes() {
        remoteRoutes = new ArrayList<WFSAddr>();
    }

    public WFSAddr[] getPools() {
        synchronized (poolList) {
            return (WFSAddr[]) poolList.toArray(new WFSAddr[0]);
        }
    }

    /**
     * Accepts duplicates; only null is rejected.
     */
    public boolean addPool(WFSAddr addr) {
        if (addr == null) {
            return false;
        }
        synchronized (poolList) {
            return poolList.add(addr);
        }
    }

    public void clearPools() {
        poolList = new ArrayList<WFSAddr>();
    }

    public String getDnsDomain() {
        return dnsDomain;
    }

    public void setDnsDomain(String domain) {
        dnsDomain = domain;
    }

    public String[] getDnsList() {
        synchronized (dnsList) {
            return (String[]) dnsList.toArray(new String[0]);
        }
    }

    /**
     * A repeated server returns false and leaves the list unchanged, so each entry appears at most
     * once.
     */
    public boolean addDns(String dns) {
        if (dns == null || dns.length() == 0) {
            return false;
        }
        synchronized (dnsList) {
            if (dnsList.contains(dns)) {
                return false;
            }
            return dnsList.add(dns);
        }
    }

    public void clearDnsList() {
        dnsList = new ArrayList<String>();
    }

    public String[] getWinsList() {
        synchronized (winsList) {
            return (String[]) winsList.toArray(new String[0]);
        }
    }

    public boolean addWins(String wins) {
        if (wins == null || wins.length() == 0) {
            return false;
        }
        synchronized (winsList) {
            if (winsList.contains(wins)) {
                return false;
            }
            return winsList.add(wins);
        }
    }

    public void clearWinsList() {
        winsList = new ArrayList<String>();
    }

    public int getDnsMgmt() {
        return dnsMgmt;
    }

    public void setDnsMgmt(int flag) {
        dnsMgmt = flag;
    }

    /**
     * Example: dnsMgmt 0, DNS domain "" and both lists empty gives true; the same with one DNS
     * server added gives false; dnsMgmt 0x1 gives false whatever the other fields hold.
     */
    public boolean isDnsMgmtSettingsEmpty() {
        if (dnsMgmt == 0x1) {
            return false;
        }
        if ((getDnsDomain() != null && !getDnsDomain().isEmpty()) ||
                getDnsList().length > 0 ||
                getWinsList().length > 0) {
            return false;
        }
        return true;
    }

    public boolean getRedirectGateway() {
        return redirectGateway;
    }

    public void setRedirectGateway(boolean flag) {
        redirectGateway = flag;
    }

    public boolean getUseFireboxRoutes() {
        return useFireboxRoutes;
    }

    public void setUseFireboxRoutes(boolean flag) {
        useFireboxRoutes = flag;
    }

    public boolean isClientToClient() {
        return clientToClient;
    }

    public void setClientToClient(boolean flag) {
        clientToClient = flag;
    }

    public int getKeepAliveItvl() {
        return keepAliveItvl;
    }

    public void setKeepAliveItvl(int itvl) {
        keepAliveItvl = itvl;
    }

    public int getKeepAliveTimeout() {
        return keepAliveTimeout;
    }

    public void setKeepAliveTimeout(int timeout) {
        keepAliveTimeout = timeout;
    }

    public int getRenegDataChannelItvl() {
        return renegDataChannelItvl;
    }

    public void setRenegDataChannelItvl(int renegDataChannelItvl) {
        this.renegDataChannelItvl = renegDataChannelItvl;
    }

    public int getNetworkMode() {
        return networkMode;
    }

    public void setNetworkMode(int mode) {
        networkMode = mode;
    }

    public String getBridgeToIntf() {
        return bridgeToIntf;
    }

    public void setBridgeToIntf(String intf) {
        bridgeToIntf = intf;
    }

    /**
     * Empties the list in place, unlike the other clear methods, so an object that shares this
     * list after copyContentTo sees it emptied too.
     */
    public void clearMgmtNetworks() {
        synchronized (mgmtNetworks) {
            mgmtNetworks.clear();
        }
    }

    public WFSAddr[] getMgmtNetworks() {
        synchronized (mgmtNetworks) {
            return (WFSAddr[]) mgmtNetworks.toArray(new WFSAddr[0]);
        }
    }

    public boolean addMgmtNetwork(WFSAddr addr) {
        synchronized (mgmtNetworks) {
            if (addr == null)
                return false;
            return mgmtNetworks.add(addr);
        }
    }

    /**
     * Returns the live list, which can be null after setBovpnLocalRouteList(null).
     */
    public ArrayList<SslClientObj.RouteObj> getBovpnLocalRouteList() {
        return bovpnLocalRouteList;
    }

    public void setBovpnLocalRouteList(ArrayList<SslClientObj.RouteObj> lst) {
        this.bovpnLocalRouteList = lst;
    }

    /**
     * Creates the list on first use if it was set to null, so adding never fails on a null list.
     */
    public void addBovpnLocalRoute(String ip, String netmask, int metric) {
        if (this.bovpnLocalRouteList == null) {
            this.bovpnLocalRouteList = new ArrayList<SslClientObj.RouteObj>();
        }
        this.bovpnLocalRouteList.add(new SslClientObj.RouteObj(ip, netmask, metric));
    }

    public int getServerMode() {
        return serverMode;
    }

    /**
     * Sets every bit at once; for example, setServerMode(SERVER_MODE_BOVPN_TLS) gives serverMode 2
     * and enabled true, and setServerMode(0) sets enabled to false.
     */
    public void setServerMode(int serverMode) {
        this.serverMode = serverMode;
        // enabled should be true if serverMode is set
        this.enabled = (this.serverMode != 0);
    }

    /**
     * Adds to the existing bits: from 1, setting SERVER_MODE_BOVPN_TLS gives 3, and enabled
     * becomes true.
     */
    public void setServerModeBit(int bit) {
        this.serverMode |= bit;
        // enabled should be true if serverMode is set
        this.enabled = (this.serverMode != 0);
    }

    /**
     * Removes only the given bits: from 3, clearing SERVER_MODE_MOBILE_SSLVPN gives 2 and enabled
     * stays true; clearing SERVER_MODE_BOVPN_TLS next gives 0 and enabled becomes false.
     */
    public void clearServerModeBit(int bit) {
        this.serverMode &= ~bit;
        // enabled should be true if serverMode is set
        this.enabled = (this.serverMode != 0);
    }

    /**
     * Copies scalar settings by value but assigns this object's lists straight to the target, so
     * after the call both objects add to and read from the same list instances.
     */
    public void copyContentTo(SslVpnObj obj) {
        obj.setName(getName());
        obj.setDescr(getDescr());
        obj.setPredefined(isPredefined());
        obj.setProperty(super.getProperty());
        // Overridden by the setServerMode call at the end, which recomputes enabled; a source that
        // is enabled with serverMode 0 yields a target that is disabled.
        obj.setEnabled(isEnabled());
        obj.setMode(getMode());
        obj.setListenToIp(getListenToIp());
        // Shares the list reference rather than copying its entries.
        obj.gatewayIpDomainAddrs = gatewayIpDomainAddrs;
        obj.setPort(getPort());
        obj.setConfigPort(getConfigPort());
        obj.setMTU(getMTU());
        obj.setProtocol(getProtocol());
        obj.setCompression(isCompression());
        obj.setDH(getDH());
        obj.setHash(getHash());
        obj.setCipher(getCipher());
        obj.setCaRsaCert(getCaRsaCert());
        obj.setCaRsaID(getCaRsaID());
        obj.setServerRsaCert(getServerRsaCert());
        obj.setServerRsaID(getServerRsaID());
        obj.setClientRsaCert(getClientRsaCert());
        obj.setClientRsaID(getClientRsaID());
        obj.setAuthDomain(getAuthDomain());
        obj.authDomainList = authDomainList;
        obj.setForceAuthWhenLostConn(getForceAuthWhenLostConn());
        obj.setAutoReconnect(getAutoReconnect());
        obj.setAllowSSLClientRememberConn(getAllowSSLClientRememberConn());
        obj.setRequireClientCert(getRequireClientCert());
        obj.localRoutes = localRoutes;
        obj.remoteRoutes = remoteRoutes;
        obj.poolList = poolList;
        obj.setDnsDomain(getDnsDomain());
        obj.dnsList = dnsList;
        obj.winsList = winsList;
        obj.setDnsMgmt(getDnsMgmt());
        obj.setRedirectGateway(getRedirectGateway());
        obj.setUseFireboxRoutes(getUseFireboxRoutes());
        obj.setClientToClient(isClientToClient());
        obj.setKeepAliveItvl(getKeepAliveItvl());
        obj.setKeepAliveTimeout(getKeepAliveTimeout());
        obj.setRenegDataChannelItvl(getRenegDataChannelItvl());
        obj.setNetworkMode(getNetworkMode());
        obj.setBridgeToIntf(getBridgeToIntf());
        obj.mgmtNetworks = mgmtNetworks;
        // The target receives the same route list, and with it the same RouteObj entries.
        obj.setBovpnLocalRouteList(getBovpnLocalRouteList());
        // Must run after setEnabled, because it sets enabled again from the copied bits, and the
        // two values stay consistent only if it runs last.
        obj.setServerMode(getServerMode());
    }

    @Override
    public Object clone() {
        // Builds a new object through the constructor and then copies each setting, so the clone
        // never shares a list with this object.
        SslVpnObj obj = new SslVpnObj(getName(), getDescr(), isPredefined());
        obj.setProperty(super.getProperty());
        obj.setEnabled(isEnabled());
        obj.setMode(getMode());
        obj.setListenToIp(getListenToIp());
        obj.gatewayIpDomainAddrs = new ArrayList<String>();
        // Entries are re-added through the add methods, so the same filters apply; the String and
        // WFSAddr entries themselves are the same instances in both objects.
        for (String addr : getGatewayIpDomainAddrs()) {
            obj.addGatewayIpDomainAddr(addr);
        }
        obj.setPort(getPort());
        obj.setConfigPort(getConfigPort());
        obj.setMTU(getMTU());
        obj.setProtocol(getProtocol());
        obj.setCompression(isCompression());
        obj.setDH(getDH());
        obj.setHash(getHash());
        obj.setCipher(getCipher());
        obj.setCaRsaCert(getCaRsaCert());
        obj.setCaRsaID(getCaRsaID());
        obj.setServerRsaCert(getServerRsaCert());
        obj.setServerRsaID(getServerRsaID());
        obj.setClientRsaCert(getClientRsaCert());
        obj.setClientRsaID(getClientRsaID());
        obj.setAuthDomain(getAuthDomain());
        obj.clearAuthDomainList();
        for (String domain : getAuthDomainList()) {
            obj.addAuthDomain(domain);
        }
        obj.setForceAuthWhenLostConn(getForceAuthWhenLostConn());
        obj.setAutoReconnect(getAutoReconnect());
        obj.setAllowSSLClientRememberConn(getAllowSSLClientRememberConn());
        obj.setRequireClientCert(getRequireClientCert());
        obj.localRoutes = new ArrayList<WFSAddr>();
        for (WFSAddr addr : getLocalRoutes()) {
            obj.addLocalRoute(addr);
        }
        obj.remoteRoutes = new ArrayList<WFSAddr>();
        for (WFSAddr addr : getRemoteRoutes()) {
            obj.addRemoteRoute(addr);
        }
        obj.poolList = new ArrayList<WFSAddr>();
        for (WFSAddr addr : getPools()) {
            obj.addPool(addr);
        }
        obj.setDnsDomain(getDnsDomain());
        obj.dnsList = new ArrayList<String>();
        for (String dns : getDnsList()) {
            obj.addDns(dns);
        }
        obj.winsList = new ArrayList<String>();
        for (String wins : getWinsList()) {
            obj.addWins(wins);
        }
        obj.setDnsMgmt(getDnsMgmt());
        obj.setRedirectGateway(getRedirectGateway());
        obj.setUseFireboxRoutes(getUseFireboxRoutes());
        obj.setClientToClient(isClientToClient());
        obj.setKeepAliveItvl(getKeepAliveItvl());
        obj.setKeepAliveTimeout(getKeepAliveTimeout());
        obj.setRenegDataChannelItvl(getRenegDataChannelItvl());
        obj.setNetworkMode(getNetworkMode());
        obj.setBridgeToIntf(getBridgeToIntf());
        obj.mgmtNetworks = new ArrayList<>();
        for (WFSAddr addr : getMgmtNetworks()) {
            obj.addMgmtNetwork(addr);
        }
        // Runs after setEnabled, so the clone's enabled flag is recomputed from its bits in the
        // same way as in copyContentTo.
        obj.setServerMode(getServerMode());
        ArrayList<SslClientObj.RouteObj> routeList = getBovpnLocalRouteList();
        if (routeList != null) {
            ArrayList<SslClientObj.RouteObj> cloneList = new ArrayList<SslClientObj.RouteObj>();
            for (SslClientObj.RouteObj ro : routeList) {
                // Each route is rebuilt from its ip, netmask and metric, so unlike the WFSAddr
                // entries the clone's RouteObj entries are separate instances.
                cloneList.add(new SslClientObj.RouteObj(ro.ip, ro.netmask, ro.metric));
            }
            obj.setBovpnLocalRouteList(cloneList);
        } else {
            // Keeps a null route list null instead of replacing it with an empty list.
            obj.setBovpnLocalRouteList(null);
        }

        return obj;
    }

    /*
        copy the authentication domains & its port from portal object to
        this sslvpn object
     */
    public void copySharedSettingsFrom(VpnPortalObj obj) {

        // nothing is copied when the portal has no authentication domain
        if (obj.getDomainList().size() == 0) {
            return;
        }

        // the sslvpn follows the vpn portal's port
        setConfigPort(obj.getPort());
        
        // with TCP the data port follows the vpn portal's port too
        if(getProtocol()==SslVpnObj.Protocol.TCP){
            setPort(obj.getPort());
        }
        // copy authentication domain list
        clearAuthDomainList();
        // addAuthDomain skips null names and keeps duplicates, so the new list matches the
        // portal's list without its nulls.
        for (String dm : obj.getDomainList()) {
            addAuthDomain(dm);
        }
    }
    
    // the function checks if this object is configured with GCM cipher(s)
    public boolean isGcmSslVpnObj(){
        // CBC ciphers and a null cipher all give false.
        if(cipher==Cipher.AES_128_GCM || cipher==Cipher.AES_192_GCM || cipher==Cipher.AES_256_GCM ){
            return true;
        }
        return false;
    }
}
