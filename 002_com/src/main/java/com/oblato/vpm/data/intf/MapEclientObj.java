package com.oblato.vpm.data.intf;

/**
 * Holds the mapping client settings with fixed defaults. Nothing here limits the ranges of mtu,
 * renewPeriod or ruleRequestTimeout.
 */
public class MapEclientObj {
	
	/**
	* Vendor name.
	*/
	private String vendor="OCN"; // default to OCN
	/**
	* The rule server.
	*/
	private String ruleServer="rule.map.ocn.ad.jp"; // default to OCN rule server
	/**
	* The MTU value in bytes.
	*/
	private int mtu=1460; // default to 1460 bytes
	/**
	* Period after which the mapping connection is renewed.
	*/
	private int renewPeriod=1440; // default to 1440
	/**
	* Rule request timeout.
	*/
	private int ruleRequestTimeout=300; // default to 300
	/**
	* True if SSL verification is skipped 
	*/
	private boolean skipSslVerification=false; // default to false

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String s) {
		vendor = s;
	}

	public String getRuleServer() {
		return ruleServer;
	}

	public void setRuleServer(String s) {
		ruleServer = s;
	}

	public int getMtu() {
		return mtu;
	}

	/**
	 * No range check is made here, so any int is stored.
	 */
	public void setMtu(int i) {
		mtu = i;
	}

	public int getRenewPeriod() {
		return renewPeriod;
	}

	public void setRenewPeriod(int i) {
		this.renewPeriod = i;
	}

	public int getRuleRequestTimeout() {
		return ruleRequestTimeout;
	}

	public void setRuleRequestTimeout(int i) {
		ruleRequestTimeout = i;
	}

	public boolean getSkipSslVerification() {
		return skipSslVerification;
	}

	public void setSkipSslVerification(boolean b) {
		skipSslVerification = b;
	}
	
    // copy function to copy the eclient object to another
    public void copyContentTo(MapEclientObj obj) {
    	// Copies all six fields into an existing object. Keep this list in step with clone.
    	obj.setVendor(getVendor());
    	obj.setRuleServer(getRuleServer());
    	obj.setMtu(getMtu());
    	obj.setRenewPeriod(getRenewPeriod());
    	obj.setRuleRequestTimeout(getRuleRequestTimeout());
    	obj.setSkipSslVerification(getSkipSslVerification());
    }
    
    // clone function 
    public Object clone() {
    	// The copy is built from defaults and then overwritten field by field. It does not use
    	// Object.clone.
    	MapEclientObj newObj = new MapEclientObj();
    	newObj.setVendor(getVendor());
    	newObj.setRuleServer(getRuleServer());
    	newObj.setMtu(getMtu());
    	newObj.setRenewPeriod(getRenewPeriod());
    	newObj.setRuleRequestTimeout(getRuleRequestTimeout());
    	newObj.setSkipSslVerification(getSkipSslVerification());
    	return newObj;
    }
    
}
