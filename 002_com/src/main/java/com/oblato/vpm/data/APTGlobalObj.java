/*
 * Holds the APT configuration: an enabled flag, optional analysis-server and proxy-server
 * settings, one action setting per severity (high, medium, low), and flags for clean logging and
 * PDF submission. clone builds a fresh instance and copies each part through the setters. It
 * clones the nested server, proxy and action objects, so the copy shares none of them, and it
 * leaves server and proxy null when they are null here. isQuarantineActionUsed tests the three
 * severity settings for the Quarantine action. The nested types supply defaults: port 8080 with
 * NoAuth for the proxy, and Drop with logging on and no alarm for each action.
 */
package com.oblato.vpm.data;

import org.apache.log4j.Logger;

/**
 * define the APT data structure
 */
public class APTGlobalObj implements Cloneable {
	static Logger logger = Logger.getLogger(APTGlobalObj.class);
	
	/**
	 * Public and static but not final, unlike the constants below, so any code can reassign these
	 * for every instance.
	 */
	public static String EURORE_REGIONAL_SERVER = "analysis.nl.emea.lastline.com";
    public static String EURORE_REGIONAL_SERVER_SPS = "sps.api.eu.cloud.example";
	
	public static final String APT_ACTION_ALLOW = "Allow";
	public static final String APT_ACTION_DROP  = "Drop";
	public static final String APT_ACTION_BLOCK = "Block";
	public static final String APT_ACTION_QUARANTINE = "Quarantine";
	/**
	 * Matches the value that isAlarmOn reports as no alarm.
	 */
	public static final String NO_ALARM       = "";
	public static final String ALARM_OBJ_NAME = "APT";
	public static final String PROXY_AUTH_NTLM = "NTLM";
	public static final String PROXY_AUTH_BASIC = "Basic";
	public static final String PROXY_AUTH_NOAUTH = "NoAuth";
	
	private Boolean aptEnabledFlag = false;
	private APTServerObj aptServer = null;
	private APTProxyServerObj aptProxyServer = null;
	/**
	 * The three severity settings start non-null, and clone and isQuarantineActionUsed dereference
	 * them without checks, so setHigh, setMedium and setLow must not be given null.
	 */
	private APTActionTypeObj high = new APTActionTypeObj();
	private APTActionTypeObj medium = new APTActionTypeObj();
	private APTActionTypeObj low = new APTActionTypeObj();
	/**
	 * Starts as null rather than false, so unboxing it before a value is set throws a
	 * NullPointerException.
	 */
	private Boolean logClean = null;
	private Boolean submitPDF = false;

	public APTServerObj getAPTServer() {
		return aptServer;
	}
	
	public void setAPTServer(APTServerObj aptServer) {
		this.aptServer = aptServer;
	}
	
	public APTProxyServerObj getAPTProxyServer() {
		return aptProxyServer;
	}
	
	public void setAPTProxyServer(APTProxyServerObj aptProxyServer) {
		this.aptProxyServer = aptProxyServer;
	}
	
	public Boolean getAptEnabledFlag() {
		return aptEnabledFlag;
	}
	
	public void setAptEnabledFlag(Boolean aptEnabledFlag) {
		this.aptEnabledFlag = aptEnabledFlag;
	}
	
	public APTActionTypeObj getHigh() {
		return high;
	}
	
	public void setHigh(APTActionTypeObj high) {
		this.high = high;
	}
	
	public APTActionTypeObj getMedium() {
		return medium;
	}
	
	public void setMedium(APTActionTypeObj medium) {
		this.medium = medium;
	}
	
	public APTActionTypeObj getLow() {
		return low;
	}
	
	public void setLow(APTActionTypeObj low) {
		this.low = low;
	}
	
	public Boolean getLogClean() {
		return logClean;
	}
	
	public void setLogClean(Boolean logClean) {
		this.logClean = logClean;
	}
	
	public Boolean getSubmitPDF() {
		return submitPDF;
	}

	public void setSubmitPDF(Boolean submitPDF) {
		this.submitPDF = submitPDF;
	}

	/**
	 * Returns the concrete type and does not call super.clone. Fields are copied over the
	 * constructor defaults, and the Boolean values are shared because they are immutable.
	 */
	public APTGlobalObj clone() {
		APTGlobalObj newObj = new APTGlobalObj();
		
		newObj.setAptEnabledFlag(getAptEnabledFlag());
		
		// When the server or the proxy is null, the copy keeps the constructor's null for that
		// field.
		if (getAPTServer()!= null)
			newObj.setAPTServer((APTServerObj)getAPTServer().clone());
			
		if (getAPTProxyServer()!= null)
			newObj.setAPTProxyServer((APTProxyServerObj)getAPTProxyServer().clone());
		
		newObj.setHigh((APTActionTypeObj)getHigh().clone());
		newObj.setMedium((APTActionTypeObj)getMedium().clone());
		newObj.setLow((APTActionTypeObj)getLow().clone());
		newObj.setLogClean(getLogClean());
		newObj.setSubmitPDF(getSubmitPDF());
		
		return newObj;
	}
	
	/**
	 * Putting the constant first means a null action counts as false instead of throwing. For
	 * example, high Drop, medium Quarantine and low Allow gives true.
	 */
	public boolean isQuarantineActionUsed(){
		if(APT_ACTION_QUARANTINE.equals(getHigh().getAction()) ||
		   APT_ACTION_QUARANTINE.equals(getMedium().getAction()) ||
		   APT_ACTION_QUARANTINE.equals(getLow().getAction()))
			return true;
		else
			return false;
	}
	
	/**
	 * Settings for the APT server. It starts disabled with every string empty, and clone copies
	 * all six fields into a new instance.
	 */
	public static class APTServerObj implements Cloneable{
		private Boolean enabled = false;
		private String address = "";
		private String credential = "";
		private String licenseKey = "";
		private String apiToken = "";
		private String username = "";
		
		/**
		 * Returns the Boolean wrapper; it is false by default but becomes null if setEnabled(null)
		 * was called.
		 */
		public Boolean isEnabled() {
			return enabled;
		}
		
		public void setEnabled(Boolean enabled) {
			this.enabled = enabled;
		}
		
		public String getAddress() {
			return address;
		}
		
		public void setAddress(String address) {
			this.address = address;
		}
		
		public String getLicenseKey() {
			return licenseKey;
		}
		
		public void setLicenseKey(String licenseKey) {
			this.licenseKey = licenseKey;
		}
		
		public String getAPIToken() {
			return apiToken;
		}
		
		public void setAPIToken(String apiToken) {
			this.apiToken = apiToken;
		}
		
		public String getUsername() {
			return username;
		}
		
		public void setUsername(String username) {
			this.username = username;
		}
		
		public String getCredential() {
			return credential;
		}

		public void setCredential(String credential) {
			this.credential = credential;
		}

		public Object clone(){
			APTServerObj newObj = new APTServerObj();
			
			newObj.setEnabled(isEnabled());
			newObj.setAddress(getAddress());
			newObj.setLicenseKey(getLicenseKey());
			newObj.setAPIToken(getAPIToken());
			newObj.setUsername(getUsername());
			newObj.setCredential(getCredential());
			
			return newObj;
		}
	}
	
	/**
	 * Settings for the proxy used to reach the APT server. The port defaults to 8080, and
	 * proxyAuth takes one of the PROXY_AUTH_* values, starting at NoAuth.
	 */
	public static class APTProxyServerObj implements Cloneable{
		private Boolean enabled = false;
		private String proxyServerAddr = "";
		private int   proxyPort = 8080;
		private String proxyAuth = APTGlobalObj.PROXY_AUTH_NOAUTH;//default NoAuth;
		private String proxyUserName = "";
		private String proxyUserDomain = "";
		private String proxyPassword = "";
		
		public Boolean isEnabled() {
			return enabled;
		}
		
		public void setEnabled(Boolean enabled) {
			this.enabled = enabled;
		}
		
		public String getProxyServerAddr() {
			return proxyServerAddr;
		}
		
		public void setProxyServerAddr(String proxyServerAddr) {
			this.proxyServerAddr = proxyServerAddr;
		}
		
		public int getProxyPort() {
			return proxyPort;
		}
		
		public void setProxyPort(int proxyPort) {
			this.proxyPort = proxyPort;
		}
		
		public String getProxyAuth() {
			return proxyAuth;
		}

		public void setProxyAuth(String proxyAuth) {
			this.proxyAuth = proxyAuth;
		}

		public String getProxyUserName() {
			return proxyUserName;
		}
		
		public void setProxyUserName(String proxyUserName) {
			this.proxyUserName = proxyUserName;
		}
		
		public String getProxyUserDomain() {
			return proxyUserDomain;
		}
		
		public void setProxyUserDomain(String proxyUserDomain) {
			this.proxyUserDomain = proxyUserDomain;
		}
		
		public String getProxyPassword() {
			return proxyPassword;
		}
		
		public void setProxyPassword(String proxyPassword) {
			this.proxyPassword = proxyPassword;
		}
		
		/**
		 * Copies all seven fields, including the password, into a new instance.
		 */
		public Object clone(){
			APTProxyServerObj newObj = new APTProxyServerObj();
			
			newObj.setEnabled(isEnabled());
			newObj.setProxyServerAddr(getProxyServerAddr());
			newObj.setProxyPort(getProxyPort());
			newObj.setProxyAuth(getProxyAuth());
			newObj.setProxyUserDomain(getProxyUserDomain());
			newObj.setProxyUserName(getProxyUserName());
			newObj.setProxyPassword(getProxyPassword());
			
			return newObj;
		}
	}
	
	/**
	 * The action data structure of APT
	 */
	public static class APTActionTypeObj{
		/**
		 * Each severity level holds an action name, a log flag and an alarm name, where an empty
		 * or null alarm means none.
		 */
		private String action;
		private Boolean log;
		private String alarm;
		
		//default values
		public APTActionTypeObj(){
			// The literal "Drop" equals APT_ACTION_DROP, so a new severity setting drops and logs
			// with no alarm.
			this.action = "Drop";
			this.log = true;
			this.alarm = "";
		}
		
		public String getAction() {
			return action;
		}
		
		public void setAction(String action) {
			this.action = action;
		}
		
		public Boolean getLog() {
			return log;
		}
		
		public void setLog(Boolean log) {
			this.log = log;
		}
		
		public String getAlarm() {
			return alarm;
		}
		
		public void setAlarm(String alarm) {
			this.alarm = alarm;
		}
		
		/**
		 * Null or "" gives false; any other string, including whitespace, gives true.
		 */
		public boolean isAlarmOn() {
			if(alarm == null || alarm.equals(""))
				return false;
			else
				return true;
		}
		
	    /**
	     * Builds the copy through the constructor, then overwrites its defaults with this object's
	     * three values.
	     */
	    public Object clone(){
	        APTActionTypeObj newObj = new APTActionTypeObj();
	        
	        newObj.setAction(getAction());
	        newObj.setAlarm(getAlarm());
	        newObj.setLog(getLog());
	        
	        return newObj;
	    }
	}
}
