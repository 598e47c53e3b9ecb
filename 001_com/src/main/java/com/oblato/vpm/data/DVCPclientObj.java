/*
 * Holds a DVCP client configuration: enable, managed and template flags, client ID, server port, a
 * primary server and backup servers, lease interval, CA certificate, debug flag, domain name, DNS
 * and WINS server lists, and internal and external addresses. Each of the three lists is guarded
 * by synchronizing on the list itself, and their getters return array snapshots. clone produces a
 * deep copy, cloning every Server through the nested Server class, whose equality depends on the
 * host IP alone.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

public class DVCPclientObj implements Cloneable {
	
	public static final int MAX_CERTIFICATE_LENGTH = 10240;
	
	
	private boolean enabled = false;
	private boolean managed = false;	
	private boolean useTemplate = false;
	
	private String clientID = "";
	/**
	 * The server port defaults to 4112 and the lease interval to 60; both setters accept any int.
	 */
	private int serverPort = 4112;
	private Server primaryServer = new Server();
	/**
	 * Raw lists: backupServers holds Server objects, while dnsServers and winsServers hold address
	 * strings, matching the casts in their getters.
	 */
	private ArrayList backupServers = new ArrayList();
	
	private int leaseInterval = 60;
	private String caCert = "";
	private boolean debug = false;
	
	private String domainName = "";
	private ArrayList dnsServers = new ArrayList();
	private ArrayList winsServers = new ArrayList();
	
	/**
	 * These two start null, unlike the other strings, which start empty, so readers must allow for
	 * null.
	 */
	private String intAddress = null;
	private String extAddress = null;
	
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
	public void setClientID(String id) {
		this.clientID = id;
	}
	
	public Server getPrimaryServer() {
		return primaryServer;
	}
	public void setPrimaryServer(Server primaryServer) {
		this.primaryServer = primaryServer;
	}
	
	public void clearBackupServers(){
		synchronized(backupServers){
			backupServers.clear();		
		}
	}
	public Server[] getBackupServers(){
		Server[] tmp;		
		synchronized(backupServers){
			// A new array on each call; the Server objects in it are the same instances held here.
			tmp = (Server[])backupServers.toArray(new Server[0]);
		}
		return tmp;
	}
	/**
	 * Null is refused with false; duplicates are accepted, unlike in DNSParamObj.addDNSServer.
	 */
	public boolean addBackupServer(Server server){
		synchronized(backupServers){
			if( server == null ){
				return false;
			}
			return backupServers.add(server);
		}
	}
	
	public int getServerPort() {
		return serverPort;
	}
	public void setServerPort(int serverPort) {
		this.serverPort= serverPort;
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
	
	public void clearDnsServers(){
		synchronized(dnsServers){
			dnsServers.clear();
		}
	
	}
	public String[] getDnsServers(){
		String[] tmp;
		
		synchronized(dnsServers){
			tmp = (String[])dnsServers.toArray(new String[0]);			
		}
		return tmp;
	}
	/**
	 * Same rules as addBackupServer: null is refused and duplicates are kept.
	 */
	public boolean addDnsServer(String address){
		synchronized(dnsServers){
			if( address == null ){
				return false;
			}
			return dnsServers.add(address);
		}
	}
	
	public void clearWinsServers(){
		synchronized(winsServers){
			winsServers.clear();
		}
	
	}
	public String[] getWinsServers(){
		String[] tmp;
		
		synchronized(winsServers){
			tmp = (String[])winsServers.toArray(new String[0]);			
		}
		return tmp;
	}
	/**
	 * WINS addresses follow the same null and duplicate rules as DNS addresses.
	 */
	public boolean addWinsServer(String address){
		synchronized(winsServers){
			if( address == null ){
				return false;
			}
			return winsServers.add(address);
		}
	}
	
	public String getIntAddress(){
		return this.intAddress;
	}
	public void setIntAddress(String address){
		this.intAddress = address;
	}
	
	public String getExtAddress(){
		return this.extAddress;
	}
	public void setExtAddress(String address){
		this.extAddress = address;
	}
	
	/**
	 * Clone this object to another object, and return the object.
	 */
	public Object clone() {
		DVCPclientObj to = new DVCPclientObj();
		to.setEnabled(this.getEnabled());
		to.setManaged(this.getManaged());
		to.setUseTemplate(this.getUseTemplate());
		
		to.setClientID(this.getClientID());
		to.setServerPort(this.getServerPort());
		// The primary is cloned through Server.clone, so the copy's host IP and password can
		// change without touching this object.
		to.setPrimaryServer((Server)this.getPrimaryServer().clone());
		// A new list is assigned directly so no list object is shared with the copy.
		to.backupServers = new ArrayList();
		Iterator it = this.backupServers.iterator();
		while(it.hasNext()){
			to.backupServers.add( ((Server)(it.next())).clone() );
		}
		
		to.setLeaseInterval(this.getLeaseInterval());
		to.setCaCert(this.getCaCert());
		to.setDebug(this.getDebug());
		
		to.setDomainName(this.getDomainName());
		
		// DNS and WINS entries are plain address strings
		to.dnsServers = new ArrayList();
		it = this.dnsServers.iterator();
		while(it.hasNext()){
			to.dnsServers.add( it.next() );
		}
		
		to.winsServers = new ArrayList();
		it = this.winsServers.iterator();
		while(it.hasNext()){
			to.winsServers.add( it.next() );
		}
		
		to.setIntAddress(this.getIntAddress());
		to.setExtAddress(this.getExtAddress());
		
		return to;
	}
	
	/** 
	 * Server is static nested class for containing Server and its corresponding password
	 */
	public static class Server implements Cloneable {
		private String hostIP = "";
		private String password = "";
		
		public Server() {}
		/**
		 * Stores host and password as given, null included.
		 */
		public Server(String host, String password) {
			this.hostIP = host;
			this.password = password;
		}
		
		public String toString() {
			return this.hostIP;
		}
		
		public String getHostIP(){
			return this.hostIP;
		}
		public void setHostIP(String hostIP) {
			this.hostIP = hostIP;
		}
		
		public String getPassword(){
			return this.password;
		}
		public void setPassword(String pw){
			this.password = pw;
		}
		
		public boolean equals(Object o) {
			// Equal when both host IPs are non-null and match, ignoring passwords; if either is
			// null it falls back to identity.
			if( this.getHostIP()!=null && ((Server)o).getHostIP()!=null )
				return this.getHostIP().equals( ((Server)o).getHostIP() );
			else 
				return super.equals(o);
		}
		
		/**
		 * Overwrites an existing Server in place, while clone returns a new one.
		 */
		public void copyContentTo(Server to) {
			to.setHostIP(this.getHostIP());
			to.setPassword(this.getPassword());
		}
		
		/**
		 * Clone this object to another object, and return the object.
		 */
		public Object clone() {
			Server to = new Server();
			to.setHostIP(this.getHostIP());
			to.setPassword(this.getPassword());
			return to;
		}

	}
	
}
