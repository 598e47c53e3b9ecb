/*
 * Holds the configuration of one authentication domain: its type string, an enabled flag, and
 * primary and secondary RADIUS and LDAP settings kept in nested setting objects. The static
 * factories build predefined domains, each presetting the type and a few setting values. Callers
 * then adjust the domain through the getters and setters. clone makes an independent copy by
 * cloning the nested settings, while copyContentTo overwrites an existing object and shares its
 * nested setting instances with it. RadiusSetting and LdapSetting carry the per-server values with
 * their defaults and their own field-by-field clone.
 */
package com.oblato.vpm.data;

/**
 * Every instance passes TAG as the first super argument, so all domain objects carry the same tag.
 * The four setting fields start as default-constructed objects and become null only if a setter is
 * given null.
 */
public class AuthDomainObj extends DefaultProperty implements Cloneable {

	public static final String TAG = "auth-domain";
	
	// firebox setting
	private boolean enabled = false;
	
	// general authentication setting 
	private String type = "RADIUS";

	// radius setting 
	private RadiusSetting radiusSetting = new RadiusSetting();
	
	/**
	 * Only a flag: secRadiusSetting exists and is copied and cloned whether or not the secondary
	 * RADIUS server is marked in use.
	 */
	private boolean useSecRadius = false;
	private RadiusSetting secRadiusSetting = new RadiusSetting();
	
	// LDAP setting
	private LdapSetting ldapSetting = new LdapSetting();
	
	/**
	 * Same pattern as useSecRadius: secLdapSetting is kept and cloned regardless of this flag.
	 */
	private boolean useSecLdap = false;
	private LdapSetting secLdapSetting = new LdapSetting();
	
	public AuthDomainObj(String alias, String descr, boolean predefined) {
		super(TAG, alias, descr, predefined);
	}
	
	/**
	 * Shorthand for a user-created domain, with an empty description and predefined set to false.
	 */
	public AuthDomainObj(String alias) {
		this(alias, "", false);
	}
	
	//--------------------------------------------------------------------------------------------
	// Static Helpers
	//--------------------------------------------------------------------------------------------
	public static AuthDomainObj createFireboxServer(String alias, String descr) {
		// Every factory passes predefined true, so objects built here are marked predefined,
		// unlike those from the one-argument constructor.
		AuthDomainObj auth = new AuthDomainObj(alias, descr, true);
		auth.setType("Firebox-DB");
		// This is the only factory that enables the domain; the other factories leave enabled at
		// its false default.
		auth.setEnabled(true);
		return auth;
	}
	
	public static AuthDomainObj createRadiusServer(String alias, String descr) {
		AuthDomainObj auth = new AuthDomainObj(alias, descr, true);
		auth.setType("RADIUS");
		// Both primary and secondary RADIUS get timeout 5 instead of the RadiusSetting default of
		// 10, so the two servers start with the same value.
		auth.getRadiusSetting().setTimeout(5);
		auth.getSecRadiusSetting().setTimeout(5);
		
		return auth;
	}
	
	public static AuthDomainObj createSecureIdServer(String alias, String descr) {
		AuthDomainObj auth = new AuthDomainObj(alias, descr, true);
		// A SecurID domain has type RADIUS like createRadiusServer and differs only in authMeth;
		// its timeouts stay at the default 10.
		auth.setType("RADIUS");
		// Replaces the default MSCHAP-v2 on both servers so the secondary matches the primary.
		auth.getRadiusSetting().setAuthMeth("SecurID");
		auth.getSecRadiusSetting().setAuthMeth("SecurID");
		
		return auth;
	}
	
	public static AuthDomainObj createLdapServer(String alias, String descr) {
		AuthDomainObj auth = new AuthDomainObj(alias, descr, true);
		// Only the type is set; the LDAP settings keep their defaults, such as port 389 and group
		// attribute memberOf.
		auth.setType("LDAP");
		return auth;
	}
	
	public static AuthDomainObj createActiveDirServer(String alias, String descr) {
		AuthDomainObj auth = new AuthDomainObj(alias, descr, true);
		// Identical to createLdapServer apart from the type string.
		auth.setType("Active Directory");
		return auth;
	}
	
	//--------------------------------------------------------------------------------------------
	// Getter / Setter
	//--------------------------------------------------------------------------------------------
	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getType() {
		return type;
	}

	/**
	 * Any string is accepted; the factories use "Firebox-DB", "RADIUS", "LDAP" and "Active
	 * Directory".
	 */
	public void setType(String type) {
		this.type = type;
	}


	public RadiusSetting getRadiusSetting() {
		return radiusSetting;
	}


	/**
	 * Stores the given reference as is, so later changes to the caller's object show here. A null
	 * is accepted, but clone then dereferences it.
	 */
	public void setRadiusSetting(RadiusSetting radiusSetting) {
		this.radiusSetting = radiusSetting;
	}


	public boolean getUseSecRadius() {
		return useSecRadius;
	}


	public void setUseSecRadius(boolean useSecRadius) {
		this.useSecRadius = useSecRadius;
	}


	public RadiusSetting getSecRadiusSetting() {
		return secRadiusSetting;
	}


	public void setSecRadiusSetting(RadiusSetting secRadiusSetting) {
		this.secRadiusSetting = secRadiusSetting;
	}


	public LdapSetting getLdapSetting() {
		return ldapSetting;
	}


	public void setLdapSetting(LdapSetting ldapSetting) {
		this.ldapSetting = ldapSetting;
	}


	public boolean getUseSecLdap() {
		return useSecLdap;
	}


	public void setUseSecLdap(boolean useSecLdap) {
		this.useSecLdap = useSecLdap;
	}


	public LdapSetting getSecLdapSetting() {
		return secLdapSetting;
	}


	public void setSecLdapSetting(LdapSetting secLdapSetting) {
		this.secLdapSetting = secLdapSetting;
	}

	//--------------------------------------------------------------------------------------------
	// Clone and Copy
	//--------------------------------------------------------------------------------------------
	public void copyContentTo(AuthDomainObj aobj) {
		// Overwrites every field of aobj, including the inherited name, description, predefined
		// flag and property. The four setting objects are passed by reference, not cloned. After
		// the call both domains share the same RadiusSetting and LdapSetting instances, and an
		// edit through either one shows in the other. Use clone when an independent copy is
		// needed.
		aobj.setName(getName());
		aobj.setDescr(getDescr());
		aobj.setPredefined(isPredefined());
		aobj.setProperty(super.getProperty());
		aobj.setEnabled(getEnabled());
		aobj.setType(getType());
		aobj.setRadiusSetting(getRadiusSetting());
		aobj.setUseSecRadius(getUseSecRadius());
		aobj.setSecRadiusSetting(getSecRadiusSetting());
		aobj.setLdapSetting(getLdapSetting());
		aobj.setUseSecLdap(getUseSecLdap());
		aobj.setSecLdapSetting(getSecLdapSetting());
	}
	
	@Override
	public Object clone() {
		// Name, description and predefined go through the constructor, which also supplies the
		// tag. The remaining fields are then set one by one on the new object.
		AuthDomainObj obj = new AuthDomainObj(this.getName(), this.getDescr(), this.isPredefined());
		obj.setProperty(super.getProperty());
		obj.setEnabled(this.getEnabled());
		obj.setType(this.getType());
		// Unlike copyContentTo, each setting is cloned, so the copy can be edited without touching
		// this object. The primary and secondary RADIUS settings and the primary LDAP setting must
		// be non-null here, or a NullPointerException is thrown.
		obj.setRadiusSetting((RadiusSetting)this.getRadiusSetting().clone());
		obj.setUseSecRadius(this.getUseSecRadius());
		obj.setSecRadiusSetting((RadiusSetting)this.getSecRadiusSetting().clone());
		obj.setLdapSetting((LdapSetting)this.getLdapSetting().clone());
		obj.setUseSecLdap(this.getUseSecLdap());
		// Only the secondary LDAP setting is null-checked. When it is null, the copy keeps the
		// default LdapSetting from its own field initializer rather than null.
		if(this.getSecLdapSetting()!=null)
			obj.setSecLdapSetting((LdapSetting)this.getSecLdapSetting().clone());
		return obj;
	}
	
	//--------------------------------------------------------------------------------------------
	// Inner Class for IPObj
	//--------------------------------------------------------------------------------------------
	public static class IPObj implements Cloneable {

		/**
		 * The constructor assigns nothing, so serverIP starts null and serverPort 0 until set.
		 */
		private String serverIP;
		private int serverPort;
		/**
		 * Defaults to true and is read and written through getIPEnabled and setIPEnabled.
		 */
		private boolean isIP = true;
		
		public IPObj() {

		}
		
		public String getServerIP() {
			return serverIP;
		}
		public void setServerIP(String serverIP) {
			this.serverIP = serverIP;
		}
		public int getServerPort() {
			return serverPort;
		}
		public void setServerPort(int serverPort) {
			this.serverPort = serverPort;
		}
		
		public boolean getIPEnabled(){
			return isIP;
		}
		public void setIPEnabled(boolean isIP) {
			this.isIP = isIP;
		}
		
		// clone
		public Object clone() {
			// Copies all three fields; serverIP is a String, so sharing the reference leaves the
			// copy independent.
			IPObj clone = new IPObj();
			clone.setServerIP(this.getServerIP());
			clone.setServerPort(this.getServerPort());
			clone.setIPEnabled(this.getIPEnabled());
			return clone;
		}
		
		// copy
		public void copyContentTo(IPObj aobj) {
			// Same three fields as clone, but written into an existing object instead of a new
			// one.
			aobj.setServerIP(this.getServerIP());
			aobj.setServerPort(this.getServerPort());
			aobj.setIPEnabled(this.getIPEnabled());
		}
	}
	
	//--------------------------------------------------------------------------------------------
	// Inner Class for RadiusSetting
	//--------------------------------------------------------------------------------------------
	public static class RadiusSetting implements Cloneable {
		
		/**
		 * Defaults for every new RadiusSetting, and so for both servers of a new domain: disabled,
		 * empty address and secret, port 1812, MSCHAP-v2, timeout 10, retry 3, grpAttrType 11,
		 * deadtime 600. The factories override only timeout or authMeth.
		 */
		private boolean enabled = false;
		private String serverIP = "";
		private int serverPort = 1812;
		private String authMeth = "MSCHAP-v2";
		private String secret = "";
		private int timeout = 10;
		private int retry = 3;
		private int grpAttrType = 11;
		private int deadtime = 600;
		
		public RadiusSetting() {
			
		}


		public boolean getEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		
		public String getServerIP() {
			return serverIP;
		}
		public void setServerIP(String serverIP) {
			this.serverIP = serverIP;
		}
		public int getServerPort() {
			return serverPort;
		}
		public void setServerPort(int serverPort) {
			this.serverPort = serverPort;
		}
		public String getAuthMeth() {
			return authMeth;
		}
		public void setAuthMeth(String authMeth) {
			this.authMeth = authMeth;
		}
		public String getSecret() {
			return secret;
		}
		public void setSecret(String secret) {
			this.secret = secret;
		}
		public int getTimeout() {
			return timeout;
		}
		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}
		public int getRetry() {
			return retry;
		}
		public void setRetry(int retry) {
			this.retry = retry;
		}
		public int getGrpAttrType() {
			return grpAttrType;
		}
		public void setGrpAttrType(int grpAttrType) {
			this.grpAttrType = grpAttrType;
		}
		public int getDeadTime() {
			return deadtime;
		}
		public void setDeadTime(int deadtime) {
			this.deadtime = deadtime;
		}
		
		// clone
		public Object clone() {
			// Copies all nine fields. Since they are primitives or Strings, the copy shares no
			// mutable state with this one. A field added to the class must also be added here, or
			// clones will revert it to its default.
			RadiusSetting clone = new RadiusSetting();
			clone.setEnabled(this.getEnabled());
			clone.setServerIP(this.getServerIP());
			clone.setServerPort(this.getServerPort());
			clone.setAuthMeth(this.getAuthMeth());
			clone.setSecret(this.getSecret());
			clone.setTimeout(this.getTimeout());
			clone.setRetry(this.getRetry());
			clone.setGrpAttrType(this.getGrpAttrType());
			clone.setDeadTime(this.getDeadTime());
			
			return clone;
		}
	}
	
	//--------------------------------------------------------------------------------------------
	// Inner Class for LdapSetting
	//--------------------------------------------------------------------------------------------
	public static class LdapSetting implements Cloneable {
		
		
		private boolean enabled = false;
		private String  searchBase = "";
		private String  serverIP = "";
		private int     serverPort = 389;    // LDAP use port 389
		/**
		 * Read from DEFAULT_TIMEOUT when each instance is built. DEFAULT_TIMEOUT is a non-final
		 * static, so changing it affects only LdapSetting objects created afterwards.
		 */
		private Integer timeout = DEFAULT_TIMEOUT;
		private String  grpAttrName = "memberOf";

		/**
		 * All six attribute-name fields default to empty strings and are copied unchanged by
		 * clone.
		 */
		private String  attrNameIP   = "";
		private String  attrNameMask = "";
		private String  attrNameDnsIP = "";
		private String  attrNameWinsIP = "";
		private String  attrNameSessTimeout = "";
		private String  attrNameIdleTimeout = "";
		
		private int     deadtime = 600;
		/**
		 * Defaults to empty, read and written through getLoginAttribute and setLoginAttribute.
		 */
		private String  login_id_attr = "";
		
		/**
		 * The search user's DN and password both start empty and are exposed through the
		 * ForSearchUser accessors.
		 */
		private String search_user_dn = "";
		private String search_user_pwd = "";
		
		public static int DEFAULT_TIMEOUT = 10;// Default LDAP timeout
		private boolean enableLDAPS = false;
		private boolean enableServerCert = false;

		/**
		 * Defaults to true; clone carries the current value over explicitly.
		 */
		private boolean isIP = true;
		
		/**
		 * @return the iP enabled status for LdapServer
		 */
		public boolean getIPEnabled(){
			return isIP;
		}
		
		/**
		 * Sets IP Enabled to true | false
		 * @param isIP true|false
		 */
		public void setIPEnabled(boolean isIP) {
			this.isIP = isIP;
		}
		
		/**
		 * Repeats the false defaults of the two LDAPS flags; every other field comes from its
		 * initializer.
		 */
		public LdapSetting() {
			enableLDAPS = false;
			enableServerCert = false;
		}
		
		/**
		 * @return the enableServerCert
		 */
		public boolean isCertEnabled() {
			return enableServerCert;
		}

		/**
		 * Writes enableServerCert, the field read by isCertEnabled, despite the different names.
		 */
		public void setCertEnable(boolean enable) {
			enableServerCert = enable;
		}
		
		/**
		 * 
		 * @return ldaps enabled
		 */
		public boolean isLDAPSEnabled() {
			return enableLDAPS;
		}
		
		/**
		 * Sets enableLDAPS to true | false
		 * @param enable true|false
		 */
		public void setLdapsEnable(boolean enable) {
			// Writes enableLDAPS, which isLDAPSEnabled reads.
			enableLDAPS = enable;
		}
		
		public boolean getEnabled() {
			return enabled;
		}
		
		/**
		 * @param enabled the enabled to set
		 */
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		
		/**
		 * @return the searchBase
		 */
		public String getSearchBase() {
			return searchBase;
		}
		
		/**
		 * @param searchBase the searchBase to set
		 */
		public void setSearchBase(String searchBase) {
			this.searchBase = searchBase;
		}
		
		/**
		 * @return the serverIP
		 */
		public String getServerIP() {
			return serverIP;
		}
		public void setServerIP(String serverIP) {
			this.serverIP = serverIP;
		}
		
		/**
		 * @return the serverPort
		 */
		public int getServerPort() {
			return serverPort;
		}
		
		/**
		 * @param serverPort the serverPort to set
		 */
		public void setServerPort(int serverPort) {
			this.serverPort = serverPort;
		}
		
		/**
		 * @return the timeout
		 */
		public Integer getTimeout() {
			// Returns a boxed Integer, which is null if setTimeout was given null; unboxing that
			// value throws a NullPointerException.
			return timeout;
		}
		
		/**
		 * @param timeout the timeout to set
		 */
		public void setTimeout(Integer timeout) {
			this.timeout = timeout;
		}
		
		/**
		 * @return the grpAttrName
		 */
		public String getGrpAttrName() {
			return grpAttrName;
		}
		
		/**
		 * @param grpAttrName the grpAttrName to set
		 */
		public void setGrpAttrName(String grpAttrName) {
			this.grpAttrName = grpAttrName;
		}

		/**
		 * @return the attrNameIP
		 */
		public String getAttrNameIP() {
			return attrNameIP;
		}
		
		/**
		 * @param attrNameIP the attrNameIP to set
		 */
		public void setAttrNameIP(String attrNameIP) {
			this.attrNameIP = attrNameIP;
		}
		
		/**
		 * @return the attrNameMask
		 */
		public String getAttrNameMask() {
			return attrNameMask;
		}
		
		/**
		 * @param attrNameMask the attrNameMask to set
		 */
		public void setAttrNameMask(String attrNameMask) {
			this.attrNameMask = attrNameMask;
		}

		/**
		 * @return the attrNameDnsIP
		 */
		public String getAttrNameDnsIP() {
			return attrNameDnsIP;
		}
		
		/**
		 * @param attrNameDnsIP the attrNameDnsIP to set
		 */
		public void setAttrNameDnsIP(String attrNameDnsIP) {
			this.attrNameDnsIP = attrNameDnsIP;
		}
		
		/**
		 * @return the attrNameWinsIP
		 */
		public String getAttrNameWinsIP() {
			return attrNameWinsIP;
		}
		public void setAttrNameWinsIP(String attrNameWinsIP) {
			this.attrNameWinsIP = attrNameWinsIP;
		}
		
		/**
		 * @return the attrNameSessTimeout
		 */
		public String getAttrNameSessTimeout() {
			return attrNameSessTimeout;
		}
		
		/**
		 * @param attrNameSessTimeout the attrNameSessTimeout to set
		 */
		public void setAttrNameSessTimeout(String attrNameSessTimeout) {
			this.attrNameSessTimeout = attrNameSessTimeout;
		}
		
		/**
		 * @return the attrNameIdleTimeout
		 */
		public String getAttrNameIdleTimeout() {
			return attrNameIdleTimeout;
		}
		
		/**
		 * @param attrNameIdleTimeout the attrNameIdleTimeout to set
		 */
		public void setAttrNameIdleTimeout(String attrNameIdleTimeout) {
			this.attrNameIdleTimeout = attrNameIdleTimeout;
		}
		
		/**
		 * @return the deadtime
		 */
		public int getDeadTime() {
			return deadtime;
		}
		
		/**
		 * @param deadtime the deadtime to set
		 */
		public void setDeadTime(int deadtime) {
			this.deadtime = deadtime;
		}
		
		/**
		 * @return the login id attribute for LDAP
		 */
		public String getLoginAttribute() {
			return login_id_attr;
		}
		
		/**
		 * @param login_id_attr the login id attribute to set
		 */
		public void setLoginAttribute(String login_id_attr) {
			this.login_id_attr = login_id_attr;
		}
		
		/**
		 * @return the search_user_dn
		 */
		public String getDNForSearchUser() {
			return search_user_dn;
		}
		
		/**
		 * @param search_user_dn the Distinguished Name to set
		 */
		public void setDNForSearchUser(String search_user_dn) {
			this.search_user_dn = search_user_dn;
		}
		
		/**
		 * @return the search_user_pwd
		 */
		public String getPasswordForSearchUser() {
			return search_user_pwd;
		}
		
		/**
		 * @param search_user_pwd the search_user_pwd to set
		 */
		public void setPasswordForSearchUser(String search_user_pwd) {
			this.search_user_pwd = search_user_pwd;
		}
		
		// clone
		public Object clone() {
			// Copies all nineteen instance fields through their setters onto a fresh instance. The
			// String and Integer values are immutable, so the clone is independent of this object.
			LdapSetting clone = new LdapSetting();
			
			clone.setEnabled(this.getEnabled());
			clone.setSearchBase(this.getSearchBase());
			
			clone.setServerIP(this.getServerIP());
			clone.setServerPort(this.getServerPort());
			clone.setTimeout(this.getTimeout());
			
			clone.setGrpAttrName(this.getGrpAttrName());
			
			clone.setAttrNameIP(this.getAttrNameIP());
			clone.setAttrNameMask(this.getAttrNameMask());
			clone.setAttrNameDnsIP(this.getAttrNameDnsIP());
			clone.setAttrNameWinsIP(this.getAttrNameWinsIP());
			clone.setAttrNameSessTimeout(this.getAttrNameSessTimeout());
			clone.setAttrNameIdleTimeout(this.getAttrNameIdleTimeout());
			clone.setDeadTime(this.getDeadTime());
			
			clone.setLoginAttribute(this.getLoginAttribute());
			clone.setDNForSearchUser(this.getDNForSearchUser());
			clone.setPasswordForSearchUser(this.getPasswordForSearchUser());
			
			// Set after construction, so the clone's constructor defaults of false are replaced by
			// this object's values.
			clone.setLdapsEnable(this.isLDAPSEnabled());
			clone.setCertEnable(this.isCertEnabled());
			
			// default IP enabled is true.
			clone.setIPEnabled(this.getIPEnabled());
			
			return clone;
		}
		
	}

}
