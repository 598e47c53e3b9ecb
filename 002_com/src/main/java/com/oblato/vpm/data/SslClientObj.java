/*
 * Holds the settings of one SSL client tunnel: its kind, primary server and port, transport
 * protocol, credentials, optional backup servers and remote routes, a client certificate id, hash
 * and cipher choice, keep-alive and renegotiation timers, and optional raw ovpn content. Every
 * setter stores its value as given, with no checks. The two list fields start as null and are
 * created on the first add call. clone builds a separate instance whose lists and list entries are
 * new objects. isGcmSslClientObj reads only the cipher field.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SslClientObj extends DefaultProperty implements Cloneable {
	static Logger logger = Logger.getLogger(SslClientObj.class);
	
	public enum Type { MGMT_TUNNEL, BOVPN_TUNNEL }
	public enum Protocol { UDP, TCP }
	public enum AddrType { HOST, IP }

	public enum Hash { MD5, SHA, SHA1, SHA256, SHA512 }
	public enum Cipher { BF_CBC, DES_CBC, TRIPLE_DES_CBC, AES_128_CBC, AES_192_CBC, AES_256_CBC,
				  		 AES_128_GCM, AES_192_GCM, AES_256_GCM }

	public static final String TAG = "ssl-client" ;
	public static final String DEFAULT_OBJECT_NAME = "Mgmt-SSL-Client" ;
	public static final int DEFAULT_PORT = 443 ;

	/**
	 * Being a non-static inner class, each ServerObj is bound to the SslClientObj whose code
	 * created it; addBackupServer and clone both create entries with the current object as that
	 * outer instance.
	 */
	public class ServerObj {
		public AddrType type = AddrType.IP;
		public String value = "";
		
	 	public ServerObj(AddrType type, String value) {
    		this.type=type;
    		this.value=value;
    	}
	}
    
	/**
	 * Static, so a RouteObj can be built without any SslClientObj.
	 */
	public static class RouteObj {
		public String ip ;				// IP address, no mask
		public String netmask ;			// Netmask
		public int metric;				// metric
		
	 	public RouteObj(String ip, String netmask, int metric) {
    		this.ip=ip;
    		this.netmask=netmask;
    		this.metric=metric;
    	}
	}

	private Type type = Type.MGMT_TUNNEL;
	private String serverAddr = null;
	private int port = DEFAULT_PORT;				// Server to connect and the port number of the server
	private Protocol protocol = Protocol.TCP;
	private boolean enabled = false;
	private String userName = null;
	private String password = null;
	private AddrType serverAddrType = AddrType.HOST;
	/**
	 * Stays null until addBackupServer or setBackupServerList is called, so callers of the getter
	 * must handle null as well as an empty list.
	 */
	private ArrayList<ServerObj> backupServerList = null;
	
	// SslClientCert object ID
	private int clientCertId = -1;
	
	/**
	 * Same null-until-first-add rule as backupServerList.
	 */
	private ArrayList<RouteObj> remoteRouteList = null;
	private Hash hash	= Hash.SHA256;
	private Cipher cipher	= Cipher.AES_256_CBC;
	
	// Keep-alive interval and timeout
	private int keepAliveItvl = 10;
	private int keepAliveTimeout = 60;

	// Renegotiation interval
	private int renegDataChannelItvl = 28800; 	// 8 hours in seconds

	/**
	 * Defaults to an empty string, not null, unlike serverAddr and userName.
	 */
	private String ifDevName = "";
	private boolean useCfgFromServer = false;
	/**
	 * Boxed so that null, the default, is a third state beside true and false; clone carries it
	 * over unchanged, null included.
	 */
	private Boolean allowAllTraffic = null;
	private String ovpnContent = null;
		
		
	/**
	 * Delegates with predefined set to false.
	 */
	public SslClientObj(String name, String descr) {
		this(name, descr, false);
	}
	
	public SslClientObj(String name, String descr, boolean predefined) {
		super(TAG, name, descr, predefined);
	}

	public Type getType() {
		return type ;
	}
	
	public void setType(Type type) {
		this.type = type ;
	}
	
	public String getServerAddr() {
		return serverAddr ;
	}
	
	public void setServerAddr(String serverAddr) {
		this.serverAddr = serverAddr ;
	}
	
	public int getPort() {
		return port ;
	}
	
	public void setPort(int port) {
		this.port = port ;
	}
	
	public Protocol getProtocol() {
		return protocol ;
	}
	
	public void setProtocol(Protocol protocol) {
		this.protocol = protocol ;
	}
	
	public boolean getEnabled() {
		return enabled ;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled ;
	}
	
	public String getUserName() {
		return userName ;
	}
	
	public void setUserName(String userName) {
		this.userName = userName ;
	}
	
	public String getPassword() {
		return password ;
	}
	
	public void setPassword(String password) {
		this.password = password ;
	}
	
	public AddrType getServerAddrType() {
		return serverAddrType ;
	}
	
	public void setServerAddrType(AddrType serverAddrType) {
		this.serverAddrType = serverAddrType ;
	}
	
	/**
	 * Returns the stored list itself, so changes the caller makes to it change this object.
	 */
	public ArrayList<ServerObj> getBackupServerList() {
		return backupServerList ;
	}
	
	/**
	 * Keeps the caller's list reference; later edits to that list show up here.
	 */
	public void setBackupServerList(ArrayList<ServerObj> backupServerList) {
		this.backupServerList = backupServerList ;
	}
	
	/**
	 * Creates the list on first use, then appends. Duplicate entries are not detected, so adding
	 * the same server twice yields two entries.
	 */
	public void addBackupServer(AddrType type, String value) {
		if (backupServerList == null) {
			backupServerList = new ArrayList<ServerObj>();
		}
		backupServerList.add(new ServerObj(type, value));
	}
		
	public int getClientCertId() {
		return clientCertId ;
	}
	
	public void setClientCertId(int id) {
		clientCertId = id ;
	}
	
	public ArrayList<RouteObj> getRemoteRouteList() {
		return remoteRouteList ;
	}
	
	public void setRemoteRouteList(ArrayList<RouteObj> remoteRouteList) {
		this.remoteRouteList = remoteRouteList ;
	}
	
	/**
	 * Lazily creates the list like addBackupServer and appends without checking for duplicates;
	 * e.g. two calls with the same ip and netmask give a list of size 2.
	 */
	public void addRemoteRoute(String ip, String netmask, int metric) {
		if (remoteRouteList == null) {
			remoteRouteList = new ArrayList<RouteObj>();
		}
		remoteRouteList.add(new RouteObj(ip, netmask, metric));
	}
		
	public Hash getHash() {
		return hash ;
	}
	
	public void setHash(Hash hash) {
		this.hash = hash ;
	}
	
	public Cipher getCipher() {
		return cipher ;
	}
	
	public void setCipher(Cipher cipher) {
		this.cipher = cipher ;
	}
	
	public int getKeepAliveItvl() {
		return keepAliveItvl ;
	}
	
	public void setKeepAliveItvl(int keepAliveItvl) {
		this.keepAliveItvl = keepAliveItvl ;
	}
	
	public int getKeepAliveTimeout() {
		return keepAliveTimeout ;
	}
	
	public void setKeepAliveTimeout(int keepAliveTimeout) {
		this.keepAliveTimeout = keepAliveTimeout ;
	}
	
	public int getRenegDataChannelItvl() {
		return renegDataChannelItvl ;
	}
	
	public void setRenegDataChannelItvl(int renegDataChannelItvl) {
		this.renegDataChannelItvl = renegDataChannelItvl ;
	}
	
	public String getIfDevName() {
		return ifDevName ;
	}
	
	public void setIfDevName(String ifDevName) {
		this.ifDevName = ifDevName ;
	}

	public boolean getUseCfgFromServer() {
		return useCfgFromServer ;
	}
	
	public void setUseCfgFromServer(boolean useCfgFromServer) {
		this.useCfgFromServer = useCfgFromServer ;
	}
	
	public Boolean getAllowAllTraffic() {
		return allowAllTraffic ;
	}

	public void setAllowAllTraffic(Boolean allowAllTraffic) {
		this.allowAllTraffic = allowAllTraffic ;
	}
	
	public String getOvpnContent() {
		return ovpnContent ;
	}
	
	public void setOvpnContent(String content) {
		ovpnContent = content ;
	}
		
	/**
	 * Builds the copy by hand instead of calling super.clone(). A new field must be added here
	 * too, or copies will hold its default.
	 */
	@Override
    public Object clone() {
		// The two-argument constructor always marks the copy as not predefined, so the flag is
		// copied explicitly on the next line.
		SslClientObj sslClient = new SslClientObj(getName(), getDescr());
		
		sslClient.setPredefined(isPredefined());
		sslClient.setProperty(getProperty());
		
		sslClient.setEnabled(getEnabled());
		sslClient.setType(getType());
		sslClient.setServerAddr(getServerAddr());
		sslClient.setPort(getPort());
		sslClient.setProtocol(getProtocol());
		sslClient.setUserName(getUserName());
		sslClient.setPassword(getPassword());
		sslClient.setServerAddrType(getServerAddrType());
		
		// Each entry is rebuilt, so editing a ServerObj in the copy leaves the original's entry
		// untouched. A null list stays null rather than becoming empty, which keeps the lazy
		// creation in addBackupServer working the same way for the copy.
		ArrayList<ServerObj> backupServerList = this.getBackupServerList();
		if (backupServerList != null) {
			ArrayList<ServerObj> tempBackupServerList = new ArrayList<ServerObj>();
			for (ServerObj bs : backupServerList) {
				tempBackupServerList.add(new ServerObj(bs.type, bs.value));
			}
			sslClient.setBackupServerList(tempBackupServerList);
		}
		else {
			sslClient.setBackupServerList(null);
		}
		
		sslClient.setClientCertId(getClientCertId());
		
		// Same per-entry copy and null handling as the backup server list, so the copy's routes
		// can be changed without touching this object.
		ArrayList<RouteObj> remoteRouteList = this.getRemoteRouteList();
		if (remoteRouteList != null) {
			ArrayList<RouteObj> tempRemoteRouteList = new ArrayList<RouteObj>();
			for (RouteObj bb : remoteRouteList) {
				tempRemoteRouteList.add(new RouteObj(bb.ip, bb.netmask, bb.metric));
			}
			sslClient.setRemoteRouteList(tempRemoteRouteList);
		}
		else {
			sslClient.setRemoteRouteList(null);
		}
		
		sslClient.setHash(getHash());
		sslClient.setCipher(getCipher());
		sslClient.setKeepAliveItvl(getKeepAliveItvl());
		sslClient.setKeepAliveTimeout(getKeepAliveTimeout());
		sslClient.setRenegDataChannelItvl(getRenegDataChannelItvl());
		sslClient.setIfDevName(getIfDevName());
		sslClient.setUseCfgFromServer(getUseCfgFromServer());
		sslClient.setAllowAllTraffic(getAllowAllTraffic());
		sslClient.setOvpnContent(getOvpnContent());
		
		return sslClient;
	}
	
	/**
	 * True only for the three AES GCM ciphers. For example, the default AES_256_CBC gives false,
	 * and so does BF_CBC.
	 */
	public boolean isGcmSslClientObj() {
		if (cipher==Cipher.AES_128_GCM || cipher==Cipher.AES_192_GCM  || cipher==Cipher.AES_256_GCM) {
			return true;
		}
		return false;
	}	

}
