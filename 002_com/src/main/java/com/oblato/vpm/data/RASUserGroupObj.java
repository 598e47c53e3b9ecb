/*
 * Holds the settings of a remote-access user group under the "ras-user-group" tag: address
 * management, authentication domains, DNS and WINS servers, lease and idle limits, and an EAP
 * method number. DNS and WINS servers are each kept as two fixed primary and secondary fields. The
 * list accessors convert between those fields and a compact list. copyContentTo fills an existing
 * object in place while clone builds a new one; both copy the same fields and differ only in how
 * the authentication domain list is passed on.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

public class RASUserGroupObj extends DefaultProperty implements Cloneable{
	public static final String TAG="ras-user-group";

    private String addrMgmt="";    		// name of IP object for address management
    private String authDomain="";  		// authentication domain
    private int    dnsMgmt=1;	
    private String domainName="";
    private String dnsIP="";	   		// IP addr of DNS server or name of IP host or address group object
    private String dnsIP2="";
    private int    expiry=0;				// 0=no expiration, minutes for lease expiration
    private String addrGrpName="";
    private int globalIdleTimeout=1440;			// Global disconnect idle time in mins
    private int maxConcurrentLogins=-1;		// max. concurrent logins (-1=no limitation)
    private String winsIP="";
    private String winsIP2="";
    
    private int version=1;
    private int eapMethod=1;
    /**
     * getAuthDomainList returns this list itself and setAuthDomainList keeps the caller's list, so
     * changes made through either reference are shared.
     */
    private ArrayList<String>  authDomainList=new ArrayList<String>();
    
	public RASUserGroupObj(String name, String descr, boolean predefined) {
		super(TAG, name, descr, predefined);
	}
	
	public String getAddrMgmt() {
		return addrMgmt;
	}

	public void setAddrMgmt(String addrMgmt) {
		this.addrMgmt = addrMgmt;
	}

	public String getAuthDomain() {
		return authDomain;
	}

	public void setAuthDomain(String authDomain) {
		this.authDomain = authDomain;
	}

	public int getDnsMgmt() {
		return dnsMgmt;
	}

	public void setDnsMgmt(int v) {
		this.dnsMgmt = v;
	}
	
	public String getDomainName() {
		return domainName;
	}
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
 
	public String getDnsIP() {
		return dnsIP;
	}

	public void setDnsIP(String dnsIP) {
		this.dnsIP = dnsIP;
	}

	public int getExpiry() {
		return expiry;
	}

	public void setExpiry(int expiry) {
		this.expiry = expiry;
	}

	public String getAddrGrpName() {
		return addrGrpName;
	}

	public void setAddrGrpName(String addrGrpName) {
		this.addrGrpName = addrGrpName;
	}

	public int getMaxConcurrentLogins() {
		return maxConcurrentLogins;
	}

	public void setMaxConcurrentLogins(int maxConcurrentLogins) {
		this.maxConcurrentLogins = maxConcurrentLogins;
	}

	public int getGlobalIdleTimeout() {
		return globalIdleTimeout;
	}

	public void setGlobalIdleTimeout(int globalIdleTimeout) {
		this.globalIdleTimeout = globalIdleTimeout;
	}

	public String getWinsIP() {
		return winsIP;
	}

	public void setWinsIP(String winsIP) {
		this.winsIP = winsIP;
	}
	
	
	public String getDnsIP2() {
		return dnsIP2;
	}

	public void setDnsIP2(String dnsIP2) {
		this.dnsIP2 = dnsIP2;
	}

	public String getWinsIP2() {
		return winsIP2;
	}

	public void setWinsIP2(String winsIP2) {
		this.winsIP2 = winsIP2;
	}

	public int getVersion() {
		return version;
	}
	
	public void setVersion(int v) {
		this.version=v;
	}
	
	public int getEapMethod() {
		return eapMethod;
	}
	
	public void setEapMethod(int v) {
		this.eapMethod=v;
	}
	
	public ArrayList<String> getAuthDomainList() {
		return authDomainList;
	}

	public void setAuthDomainList(ArrayList<String> authDomainList) {
		this.authDomainList = authDomainList;
	}

	/**
	 * get the list of DNS IPs.
	 * @return the non-empty DNS IPs
	 */
	public ArrayList<String> getDnsIpList() {
		ArrayList<String> list=new ArrayList<String>();
		if (this.getDnsIP()!=null && !this.getDnsIP().isEmpty()) {
			list.add(this.getDnsIP());
		}
		
		if (this.getDnsIP2()!=null && !this.getDnsIP2().isEmpty()) {
			list.add(this.getDnsIP2());
		}
		
		return list;
	}
	
	public void setDnsIpList(ArrayList<String> list) {
		this.setDnsIP("");
		this.setDnsIP2("");
		if (list!=null) {
			if (list.size()>0) {
				this.setDnsIP(list.get(0));
			}
			if (list.size()>1) {
				this.setDnsIP2(list.get(1));
			}
		}
	}
	
	/**
	 * get the list of WINS IPs.
	 * @return the non-empty WINS IPs
	 */
	public ArrayList<String> getWinsIpList() {
		ArrayList<String> list=new ArrayList<String>();
		// Same rule as getDnsIpList: null and empty fields are left out, and the result has zero,
		// one or two entries.
		if (this.getWinsIP()!=null && !this.getWinsIP().isEmpty()) {
			list.add(this.getWinsIP());
		}
		
		if (this.getWinsIP2()!=null && !this.getWinsIP2().isEmpty()) {
			list.add(this.getWinsIP2());
		}
		
		return list;
	}
	
	public void setWinsIpList(ArrayList<String> list) {
		// Clears both WINS fields before filling them from positions 0 and 1 of the list, so null
		// or an empty list leaves both empty.
		this.setWinsIP("");
		this.setWinsIP2("");
		if (list!=null) {
			if (list.size()>0) {
				this.setWinsIP(list.get(0));
			}
			if (list.size()>1) {
				this.setWinsIP2(list.get(1));
			}
		}
	}
	
	/**
	 * Overwrites every field of U with this object's values, including the inherited name,
	 * description, predefined flag and property.
	 */
	public void copyContentTo(RASUserGroupObj U) {
		U.setName(this.getName());
		U.setDescr(this.getDescr());
		U.setPredefined(this.isPredefined());
		U.setProperty(super.getProperty());
		U.setAddrMgmt(this.getAddrMgmt());
		U.setAuthDomain(this.getAuthDomain());
		U.setDnsIP(this.getDnsIP());
		U.setExpiry(this.getExpiry());
		U.setAddrGrpName(this.getAddrGrpName());
		U.setGlobalIdleTimeout(this.getGlobalIdleTimeout());
		U.setMaxConcurrentLogins(this.getMaxConcurrentLogins());
		U.setWinsIP(this.getWinsIP());
		U.setVersion(this.getVersion());
		U.setEapMethod(this.getEapMethod());
		U.setAuthDomainList(this.getAuthDomainList());
		U.setDnsIP2(this.getDnsIP2());
		U.setWinsIP2(this.getWinsIP2());
		U.setDnsMgmt(this.getDnsMgmt());
		U.setDomainName(this.getDomainName());
	}
	
	public Object clone() {
		// The inherited name, description and predefined flag go through the constructor; the
		// property and the remaining fields are set afterwards one by one.
		RASUserGroupObj U=new RASUserGroupObj(this.getName(), this.getDescr(), this.isPredefined());
		U.setProperty(super.getProperty());
		U.setAddrMgmt(this.getAddrMgmt());
		U.setAuthDomain(this.getAuthDomain());
		U.setDnsIP(this.getDnsIP());
		U.setExpiry(this.getExpiry());
		U.setAddrGrpName(this.getAddrGrpName());
		U.setGlobalIdleTimeout(this.getGlobalIdleTimeout());
		U.setMaxConcurrentLogins(this.getMaxConcurrentLogins());
		U.setWinsIP(this.getWinsIP());
		U.setVersion(this.getVersion());
		U.setEapMethod(this.getEapMethod());
		// Unlike copyContentTo, the clone holds its own copy of this object's domain list rather
		// than sharing it.
		U.setAuthDomainList(this.getAuthDomainList()==null ? null : new ArrayList<String>(this.getAuthDomainList()));
		U.setDnsIP2(this.getDnsIP2());
		U.setWinsIP2(this.getWinsIP2());
		U.setDnsMgmt(this.getDnsMgmt());
		U.setDomainName(this.getDomainName());
		return U;
	}
 
}
