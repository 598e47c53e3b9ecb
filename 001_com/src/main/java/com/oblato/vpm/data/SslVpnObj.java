/*
 * Holds the settings of one SSL VPN object, passing the tag "sslvpn" plus a caller's name,
 * description and predefined flag up to DefaultProperty, and keeping every other setting in a
 * field with its own default. Scalar settings are plain getter and setter pairs. Most list
 * settings have an add method that refuses null, a getter that copies the list into an array while
 * locked on it, and a clear method. copyContentTo and clone both carry every setting over to
 * another object, but copyContentTo hands over the eight list objects themselves, while clone
 * builds fresh lists and refills them through the add methods, sharing only the element objects.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.data.fromto.WFSAddr;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SslVpnObj extends DefaultProperty implements Cloneable
{
    static Logger logger = Logger.getLogger(SslVpnObj.class);

    /**
     * Passed as the tag to DefaultProperty by the three-argument constructor, which the
     * one-argument constructor also goes through, so every instance carries it.
     */
    public static final String TAG = "sslvpn";
    public static final String DEFAULT_OBJECT_NAME = "SSL-VPN";

    public static final int NETWORK_MODE_ROUTE = 1;
    public static final int NETWORK_MODE_BRIDGE = 2;

    // Mode
    public enum Mode {SERVER, CLIENT, SERVER_CLIENT};

    // User Authentication
    public enum DH{BIT_1024, BIT_2048};
    public enum Hash{MD5, SHA, SHA1, SHA256, SHA512};
    public enum Cipher{BF_CBC, DES_CBC, TRIPLE_DES_CBC, AES_128_CBC, AES_192_CBC, AES_256_CBC};

    public enum Protocol{UDP, TCP};

    private boolean enabled = false;
    /**
     * Kept as a Boolean so it can hold null, and it starts null; the getter's comment says what
     * null means.
     */
    private Boolean allowSSLClientRememberConn = null;
    private Mode mode = Mode.SERVER_CLIENT;
	private String listenToIp = "";
	/**
	 * Filled through addGatewayIpDomainAddr, which drops null and empty strings but keeps
	 * duplicates, or shared wholesale by copyContentTo.
	 */
	private ArrayList<String> gatewayIpDomainAddrs = new ArrayList<String>();
    /**
     * port and configPort both start at 443 but are separate fields with separate setters; nothing
     * here keeps them equal.
     */
    private int port = 443;
    private int configPort = 443;
    private int mtu = 1500;
    private Protocol protocol = Protocol.TCP;
    private boolean compression = true;
    private int renegDataChannelItvl = 3660;

    // User Authentication
    private DH dh = DH.BIT_1024;
    private Hash hash = Hash.SHA1;
    private Cipher cipher = Cipher.AES_256_CBC;

    // CA Cert
    private String caRsaCert = "";
    /**
     * Each of the three certificate IDs starts at -1 until its setter is called, and each is set
     * apart from its matching certificate string, so nothing here ties an ID to its string.
     */
    private int caRsaID = -1;
    // Server Cert
    private String serverRsaCert = "";
    private int serverRsaID = -1;
    // Client Cert
    private String clientRsaCert = "";
    private int clientRsaID = -1;

    /**
     * A single domain, null by default, stored apart from authDomainList; neither setAuthDomain
     * nor addAuthDomain touches the other field.
     */
    private String authDomain = null;

    // Domain Name(s) of Authentication:
    private ArrayList<String> authDomainList = new ArrayList<String>();

    private Boolean autoReconnect = null;
    private boolean forceAuthWhenLostConn = false;
    private boolean requireClientCert = true;

    // Local Routes
    private ArrayList<WFSAddr> localRoutes = new ArrayList<WFSAddr>();
    // Remote Networks
    private ArrayList<WFSAddr> remoteRoutes = new ArrayList<WFSAddr>();
    // Address pools
    private ArrayList<WFSAddr> poolList = new ArrayList<WFSAddr>();

    private String dnsDomain = "";
    private ArrayList<String> dnsList = new ArrayList<String>();

    private ArrayList<String> winsList = new ArrayList<String>();

    private boolean redirectGateway = false;

    private boolean useFireboxRoutes = true;
    private boolean clientToClient = false;

    private int keepAliveItvl = 10;
    private int keepAliveTimeout = 60;

    // Network Mode Setting
    private int networkMode = NETWORK_MODE_ROUTE;

    // Bridge device
    private String bridgeToIntf = "";

    private ArrayList<WFSAddr> mgmtNetworks = new ArrayList<WFSAddr>();

    /**
     * All fields keep their declared defaults; only the name, description and predefined flag come
     * from the caller.
     */
    public SslVpnObj(String name, String descr, boolean predefined)
    {
        super(TAG, name, descr, predefined);
    }

	public SslVpnObj(String name)
	{
        this(name, "", false);
    }

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

    public Mode getMode()
    {
        return mode;
    }

    public void setMode(Mode mode)
    {
        this.mode = mode;
    }

    public String getListenToIp()
    {
    	return listenToIp;
    }

    public void setListenToIp(String listenToIp)
    {
    	this.listenToIp = listenToIp;
    }

    //get local routes
    public WFSAddr[] getLocalRoutes()
    {
        // Returns a copy, so callers can loop over or keep the array while other threads add
        // routes; the lock is on whichever list object the field holds at call time.
        synchronized(localRoutes)
        {
            return localRoutes.toArray(new WFSAddr[0]);
        }
    }

    //add new local route
    public boolean addLocalRoute(WFSAddr route)
    {
        // A null route is refused with false, while a route already present by contains (which
        // uses WFSAddr.equals) returns true without being added again, so callers see a duplicate
        // as success.
        if(route == null)
            return false;
        synchronized(localRoutes)
        {
            if(localRoutes.contains(route))
                return true;
            return localRoutes.add(route);
        }
    }

	public void clearLocalRoutes()
	{
		// Replaces the list instead of emptying it, so an object sharing the old list through
		// copyContentTo keeps its routes, and arrays already returned are untouched.
		this.localRoutes=new ArrayList<WFSAddr>();
	}

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public int getConfigPort()
    {
        return configPort;
    }

    public void setConfigPort(int configPort)
    {
        this.configPort = configPort;
    }

    public int getMTU()
    {
        return mtu;
    }

    public void setMTU(int mtu)
    {
        this.mtu = mtu;
    }

    public Protocol getProtocol()
    {
        return this.protocol;
    }

    public void setProtocol(Protocol protocol)
    {
        this.protocol = protocol;
    }

    public boolean isCompression()
    {
        return this.compression;
    }

    public void setCompression(boolean compression)
    {
        this.compression = compression;
    }

    public DH getDH()
    {
        return this.dh;
    }

    public void setDH(DH dh)
    {
        this.dh = dh;
    }

    public Hash getHash()
    {
        return this.hash;
    }

    public void setHash(Hash hash)
    {
        this.hash = hash;
    }

    public Cipher getCipher()
    {
        return this.cipher;
    }

    public void setCipher(Cipher cipher)
    {
        this.cipher = cipher;
    }

    public String getCaRsaCert()
    {
        return caRsaCert;
    }

    public void setCaRsaCert(String caCert)
    {
        this.caRsaCert = caCert;
    }

    public int getCaRsaID()
    {
        return caRsaID;
    }

    public void setCaRsaID(int carsaid)
    {
        caRsaID = carsaid;
    }

    public String getServerRsaCert()
    {
        return serverRsaCert;
    }

    public void setServerRsaCert(String serverCert)
    {
        this.serverRsaCert = serverCert;
    }

    public int getServerRsaID()
    {
        return serverRsaID;
    }

    // Set ID of the Server Rsa Cert
    public void setServerRsaID(int serverrsaid)
    {
        serverRsaID = serverrsaid;
    }

    public String getClientRsaCert() 
    {
        return clientRsaCert;
    }

    public void setClientRsaCert(String clientCert)
    {
        this.clientRsaCert = clientCert;
    }

    public int getClientRsaID()
    {
        return clientRsaID;
    }

    // Set ID of the Client Rsa Cert
    public void setClientRsaID(int clientrsaid)
    {
        clientRsaID = clientrsaid;
    }

    public String getAuthDomain()
    {
        return authDomain;
    }

    public void setAuthDomain(String domain)
    {
        authDomain = domain;
    }

    // Clear the domain name list
    public void clearAuthDomainList()
    {
        authDomainList = new ArrayList<String>();
    }

    // return the domain name list
    public ArrayList<String> getAuthDomainList()
    {
        // Unlike the other list getters this returns the live list rather than an array copy, so
        // changes a caller makes land in this object; clone iterates it without taking its lock.
        return authDomainList;
    }

    // Add new domain name to the list
    public boolean addAuthDomain(String newname)
    {
        // Only null is refused; empty strings and duplicates are added, so the same domain can
        // appear twice.
        if(newname == null)
            return false;

        synchronized(authDomainList)
        {
            return authDomainList.add(newname);
        }
    }

    public boolean getForceAuthWhenLostConn()
    {
    	return forceAuthWhenLostConn;
    }

    public void setForceAuthWhenLostConn(boolean forceAuth)
    {
    	forceAuthWhenLostConn = forceAuth;
    }

    // autoReconnect null means the value does not exist in config or we cannot read it from config
    public Boolean getAutoReconnect()
    {
        return autoReconnect;
    }

    public void setAutoReconnect(Boolean autoReconnect)
    {
    	this.autoReconnect = autoReconnect;
    }

    // allowSSLClientRememberConn null means the value does not exist in config or we cannot read it from config
    public Boolean getAllowSSLClientRememberConn()
    {
        return allowSSLClientRememberConn;
    }

    public void setAllowSSLClientRememberConn(Boolean allowSSLClientRememberConn)
    {
    	this.allowSSLClientRememberConn = allowSSLClientRememberConn;
    }




    public boolean getRequireClientCert()
    {
    	return requireClientCert;
    }

    public void setRequireClientCert(boolean requireClientCert)
    {
    	this.requireClientCert = requireClientCert;
    }

    public String[] getGatewayIpDomainAddrs()
    {
        synchronized(gatewayIpDomainAddrs)
        {
            return gatewayIpDomainAddrs.toArray(new String[0]);
        }
    }

    public boolean addGatewayIpDomainAddr(String address)
    {
        // Null or empty addresses return false; duplicates are kept, unlike in addDns.
        if(address == null || address.length() == 0)
            return false;
        synchronized(gatewayIpDomainAddrs)
        {
            return gatewayIpDomainAddrs.add(address);
        }
    }

	public void clearGatewayIpDomainAddrs()
	{
		this.gatewayIpDomainAddrs=new ArrayList<String>();
	}

    public WFSAddr[] getRemoteRoutes()
    {
        synchronized(remoteRoutes)
        {
            return remoteRoutes.toArray(new WFSAddr[0]);
        }
    }

    public boolean addRemoteRoute(WFSAddr place)
    {
        // Only null is refused; unlike addLocalRoute there is no duplicate check, so the same
        // route can be listed twice.
        if(place == null)
            return false;
        synchronized(remoteRoutes)
        {
            return remoteRoutes.add(place);
        }
    }

	public void clearRemoteRoutes()
	{
		this.remoteRoutes=new ArrayList<WFSAddr>();
	}

    public WFSAddr[] getPools()
    {
        synchronized(poolList)
        {
            return poolList.toArray(new WFSAddr[0]);
        }
    }

    public boolean addPool(WFSAddr address)
    {
        // Same rules as addRemoteRoute: null refused, duplicates kept.
        if(address == null)
            return false;
        synchronized(poolList)
        {
            return poolList.add(address);
        }
    }

	public void clearPools()
	{
		this.poolList=new ArrayList<WFSAddr>();
	}

    public String getDnsDomain()
    {
        return dnsDomain;
    }

    public void setDnsDomain(String domain)
    {
        dnsDomain = domain;
    }

    public String[] getDnsList()
    {
        synchronized(dnsList)
        {
            return dnsList.toArray(new String[0]);
        }
    }

    /**
     * Refuses null and empty strings, and returns false for a name already in the list, so adding
     * "a" twice gives true then false; addLocalRoute instead returns true for a duplicate.
     */
    public boolean addDns(String dns)
    {
    	if(dns == null || dns.length() == 0)
    		return false;

        synchronized(dnsList)
        {
            if(dnsList.contains(dns))
                return false;
            return dnsList.add(dns);
        }
    }

	public void clearDnsList()
	{
		this.dnsList=new ArrayList<String>();
	}

    public String[] getWinsList()
    {
        synchronized(winsList)
        {
            return winsList.toArray(new String[0]);
        }
    }

    /**
     * Same rules as addDns, applied to the separate WINS list.
     */
    public boolean addWins(String wins)
    {
    	if(wins == null || wins.length() == 0)
    		return false;

        synchronized(winsList)
        {
            if(winsList.contains(wins))
                return false;
            return winsList.add(wins);
        }
    }

	public void clearWinsList()
	{
		this.winsList=new ArrayList<String>();
	}

    public boolean getRedirectGateway()
    {
        return redirectGateway;
    }

    public void setRedirectGateway(boolean redirectGateway)
    {
        this.redirectGateway = redirectGateway;
    }

    public boolean getUseFireboxRoutes()
    {
        return useFireboxRoutes;
    }

    public void setUseFireboxRoutes(boolean useFireboxRoutes)
    {
    	this.useFireboxRoutes = useFireboxRoutes;
    }

    public boolean isClientToClient()
    {
        return this.clientToClient;
    }

    public void setClientToClient(boolean clientToClient)
    {
        this.clientToClient = clientToClient;
    }

    public int getKeepAliveItvl()
    {
        return keepAliveItvl;
    }

    public void setKeepAliveItvl(int keepAliveItvl)
    {
        this.keepAliveItvl = keepAliveItvl;
    }

    public int getKeepAliveTimeout()
    {
        return keepAliveTimeout;
    }

    public void setKeepAliveTimeout(int keepAliveTimeout)
    {
        this.keepAliveTimeout = keepAliveTimeout;
    }




    public int getRenegDataChannelItvl()
    {
        return renegDataChannelItvl;
    }

    public void setRenegDataChannelItvl(int renegDataChannelItvl)
    {
        this.renegDataChannelItvl = renegDataChannelItvl;
    }





    // return route(1) or bridge(2)
    public int getNetworkMode()
    {
        return networkMode;
    }

    /**
     * Stores any int; nothing checks it against NETWORK_MODE_ROUTE or NETWORK_MODE_BRIDGE.
     */
    public void setNetworkMode(int mode)
    {
        networkMode = mode;
    }

    public String getBridgeToIntf()
    {
        return bridgeToIntf;
    }

    public void setBridgeToIntf(String intf)
    {
        bridgeToIntf = intf;
    }

    /**
     * Empties the list in place, unlike the other clear methods that swap in a new list, so an
     * object sharing this list via copyContentTo loses its management networks too.
     */
    public void clearMgmtNetworks()
    {
        synchronized(mgmtNetworks)
        {
            mgmtNetworks.clear();
        }
    }

    public WFSAddr[] getMgmtNetworks()
    {
        synchronized(mgmtNetworks)
        {
            return mgmtNetworks.toArray(new WFSAddr[0]);
        }
    }

    /**
     * The null check runs inside the lock; duplicates are kept.
     */
    public boolean addMgmtNetwork(WFSAddr mgmt)
    {
        synchronized(mgmtNetworks)
        {
            if(mgmt == null)
                return false;
            return mgmtNetworks.add(mgmt);
        }
    }

    /**
     * Copies each scalar setting through the target's setters, but assigns the eight list fields
     * by reference, so afterward both objects share those lists: an add, or clearMgmtNetworks, on
     * either shows in both, while the other clear methods replace only the caller's field and end
     * the sharing for that list.
     */
    public void copyContentTo(SslVpnObj obj)
    {
    	obj.setName(getName());
        obj.setDescr(getDescr());
        obj.setPredefined(isPredefined());
        obj.setProperty(super.getProperty());
        obj.setEnabled(isEnabled());
        obj.setMode(getMode());
        obj.setListenToIp(getListenToIp());
        obj.gatewayIpDomainAddrs = this.gatewayIpDomainAddrs;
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
        obj.authDomainList = this.authDomainList;
    	obj.setForceAuthWhenLostConn(getForceAuthWhenLostConn());
    	obj.setAutoReconnect(getAutoReconnect());
    	obj.setAllowSSLClientRememberConn(getAllowSSLClientRememberConn());
        obj.setRequireClientCert(getRequireClientCert());
        obj.localRoutes = this.localRoutes;
        obj.remoteRoutes = this.remoteRoutes;
        obj.poolList = this.poolList;
        obj.setDnsDomain(getDnsDomain());
        obj.dnsList = this.dnsList;
        obj.winsList = this.winsList;
    	obj.setRedirectGateway(getRedirectGateway());
        obj.setUseFireboxRoutes(getUseFireboxRoutes());
        obj.setClientToClient(isClientToClient());
        obj.setKeepAliveItvl(getKeepAliveItvl());
        obj.setKeepAliveTimeout(getKeepAliveTimeout());
        obj.setRenegDataChannelItvl(getRenegDataChannelItvl());
        obj.setNetworkMode(getNetworkMode());
        obj.setBridgeToIntf(getBridgeToIntf());
        obj.mgmtNetworks = this.mgmtNetworks;
    }

    /**
     * Builds a new SslVpnObj with its constructor rather than Object.clone, so the copy is always
     * of exactly this class. Each list is rebuilt and refilled through the add methods, which
     * makes the lists independent while the WFSAddr and String elements stay the same objects as
     * in this instance.
     */
    public Object clone()
    {
    	// new object
    	SslVpnObj obj = new SslVpnObj(getName(), getDescr(), isPredefined());

        // copy content
        obj.setProperty(super.getProperty());
        obj.setEnabled(isEnabled());
        obj.setMode(getMode());
        obj.setListenToIp(getListenToIp());
        obj.gatewayIpDomainAddrs = new ArrayList<String>();
        // The local array shadows the field; it is a locked snapshot of this object's addresses,
        // refilled into the copy one by one, and addGatewayIpDomainAddr drops any empty entry
        // again.
        String [] gatewayIpDomainAddrs = getGatewayIpDomainAddrs();
        for (String addr : gatewayIpDomainAddrs) {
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
        // The refill reads this object's live auth domain list without locking it; addAuthDomain
        // keeps duplicates, so the copy keeps repeated entries in the same order.
        obj.clearAuthDomainList();
     	for(String domain : getAuthDomainList()) 
     	    obj.addAuthDomain(domain);
    	obj.setForceAuthWhenLostConn(getForceAuthWhenLostConn());
    	obj.setAutoReconnect(getAutoReconnect());
    	obj.setAllowSSLClientRememberConn(getAllowSSLClientRememberConn());
        obj.setRequireClientCert(getRequireClientCert());
        obj.localRoutes = new ArrayList<WFSAddr>();
     	// addLocalRoute skips entries already present, which the source cannot hold when it was
     	// filled through the same method.
     	for(WFSAddr route : getLocalRoutes())
     	    obj.addLocalRoute(route);
        obj.remoteRoutes = new ArrayList<WFSAddr>();
     	for(WFSAddr route : getRemoteRoutes())
     		obj.addRemoteRoute(route);
        obj.poolList = new ArrayList<WFSAddr>();
     	for(WFSAddr pool : getPools())
     		obj.addPool(pool);
        obj.setDnsDomain(getDnsDomain());
        obj.dnsList = new ArrayList<String>();
     	// addDns and addWins drop empty and repeated names while refilling, the same rules the
     	// source lists were filled under.
     	for(String dns : getDnsList())
     	    obj.addDns(dns);
        obj.winsList = new ArrayList<String>();
     	for(String wins : getWinsList())
     	    obj.addWins(wins);
    	obj.setRedirectGateway(getRedirectGateway());
        obj.setUseFireboxRoutes(getUseFireboxRoutes());
        obj.setClientToClient(isClientToClient());
        obj.setKeepAliveItvl(getKeepAliveItvl());
        obj.setKeepAliveTimeout(getKeepAliveTimeout());
        obj.setRenegDataChannelItvl(getRenegDataChannelItvl());
        obj.setNetworkMode(getNetworkMode());
        obj.setBridgeToIntf(getBridgeToIntf());
        obj.mgmtNetworks = new ArrayList<WFSAddr>();
		// Refilled last; addMgmtNetwork keeps duplicates, so the copy matches the source list's
		// order and length.
		for(WFSAddr mgmt : getMgmtNetworks())
			obj.addMgmtNetwork(mgmt);

    	return obj;
    }
}
