/*
 * Holds the settings of one authentication domain: a type string, primary and secondary RADIUS and
 * LDAP servers, SAML and OIDC settings, brute-force protection and a minimum password length.
 * Static factories create predefined domains. Each one passes isPredefined true to the superclass
 * and sets the type, and the two RADIUS factories also fill timeout, retry and dead time through
 * one shared helper. copyContentTo writes values onto an existing object but shares the nested
 * setting objects, whereas clone builds a new object holding copies of them. isAuthPoint and
 * isSupportedMultiRadius answer capability checks from the enabled flag, the type and the RADIUS
 * auth method.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.ConfigUtils;

/**
 * Every constructor hands TAG together with the name, description and predefined flag to
 * DefaultUnicodeProperty, which supplies name, description, predefined and property accessors.
 */
public class AuthDomainObj extends DefaultUnicodeProperty implements Cloneable {

	/**
	 * Passed as the superclass tag and also used in copyContentTo to look up the maximum name
	 * length from ConfigUtils.
	 */
	public static final String TAG = "auth-domain";
	
	private boolean enabled = false;
	/**
	 * Because the default is "RADIUS", an object from the plain constructors is a disabled RADIUS
	 * domain. The type checks below use exact, case-sensitive equals, so a value spelled
	 * differently never matches.
	 */
	private String type ="RADIUS"; // RADIUS / LDAP / Firebox-DB / AuthPoint / Active Directory / SAML
	/**
	 * Primary and secondary RADIUS settings are allocated even when unused, so their getters
	 * return non-null unless a setter stored null; useSecRadius only records whether the secondary
	 * applies.
	 */
	private RadiusSetting radiusSetting = new RadiusSetting();
	private boolean useSecRadius = false;
	private RadiusSetting secRadiusSetting = new RadiusSetting();
	
	/**
	 * Same pattern as RADIUS: both LDAP settings always exist, and useSecLdap says whether the
	 * secondary one is in use.
	 */
	private LdapSetting ldapSetting = new LdapSetting();
	private boolean useSecLdap = false;
	private LdapSetting secLdapSetting = new LdapSetting();
    
    /**
     * clone checks this field and secLdapSetting for null before copying them; it checks none of
     * the other nested settings.
     */
    private BruteForceProtectionObj bruteForceProtection = new BruteForceProtectionObj();
    
    private SamlSetting samlSetting = new SamlSetting();

    private OidcSetting oidcSetting = new OidcSetting();
    
    /**
     * Default minimum length when no setter is called.
     */
    private int minPassphaseLen = 8;
		
	/**
	 * The main constructor, which every factory calls with isPredefined true.
	 */
	public AuthDomainObj(String name, String descr, boolean isPredefined) {
		super(TAG, name, descr, isPredefined);
	}	
	
	/**
	 * Builds a user-defined domain with an empty description; type stays "RADIUS" and enabled
	 * stays false.
	 */
	public AuthDomainObj(String name)
	{
		this(name, "", false );
	}
	
	
	/**
	 * Only this factory and createAuthPointServer enable the domain and set the property to 2; the
	 * other factories leave enabled false and do not touch the property.
	 */
	public static AuthDomainObj createFireboxServer(String name, String descr)
	{
		AuthDomainObj authObj = new AuthDomainObj(name, descr, true);
		authObj.setType("Firebox-DB");
		authObj.setEnabled(true);
		authObj.setProperty(2);
		return authObj;
	}
    
    public static AuthDomainObj createAuthPointServer(String name, String descr)
    {
        AuthDomainObj authObj = new AuthDomainObj(name, descr, true);
        authObj.setType("AuthPoint");
        authObj.setEnabled(true);
        authObj.setProperty(2);
        return authObj;
    }
	
	/**
	 * Both branches write timeout 10 and retry 3 to the primary and secondary settings alike; only
	 * dead time differs, 180 when isNewer and 600 otherwise. Example: createRadiusServer(n, d,
	 * false) leaves both settings at timeout 10, retry 3 and deadtime 600, the same values
	 * RadiusSetting starts with. A null ad is ignored without error.
	 */
	private static void setRadiusDefaultsPerVersion(AuthDomainObj ad, boolean isNewer)
	{
		if(	ad != null )
		{	
			if(isNewer)
			{
				// newer versions use a shorter dead time
				ad.getRadiusSetting().setTimeout( 10 );
				ad.getSecRadiusSetting().setTimeout( 10 );
				
				ad.getRadiusSetting().setRetry( 3 );
				ad.getSecRadiusSetting().setRetry( 3 );
				
				ad.getRadiusSetting().setDeadTime( 180 );
				ad.getSecRadiusSetting().setDeadTime( 180 );	
			}
			else
			{
				ad.getRadiusSetting().setTimeout( 10 );
				ad.getSecRadiusSetting().setTimeout( 10 );
				
				ad.getRadiusSetting().setRetry( 3 );
				ad.getSecRadiusSetting().setRetry( 3 );
				
				ad.getRadiusSetting().setDeadTime( 600 );
				ad.getSecRadiusSetting().setDeadTime( 600 );	
			}
		}		
	}

	
	/**
	 * The type is set explicitly even though "RADIUS" is already the default. isNewVersion only
	 * chooses the dead time, through the helper.
	 */
	public static AuthDomainObj createRadiusServer(String name, String descr, boolean isNewVersion)
	{
		AuthDomainObj ad = new AuthDomainObj(name, descr, true);
		ad.setType("RADIUS");
		setRadiusDefaultsPerVersion(ad, isNewVersion);
		return ad;
	}
	
	/**
	 * Sets the auth method on both servers before applying the version defaults. The helper never
	 * writes authMeth, so the order of these steps does not matter. A domain built here fails
	 * isSupportedMultiRadius when papAuthMeth is true, because that branch accepts only "PAP".
	 */
	public static AuthDomainObj createSecureIdServer(String name, String descr, boolean isNewVersion)
	{
		AuthDomainObj ad = new AuthDomainObj(name, descr, true);
		ad.setType("RADIUS");
		
		ad.getRadiusSetting().setAuthMeth("SecurID");
		ad.getSecRadiusSetting().setAuthMeth("SecurID");
		
		setRadiusDefaultsPerVersion(ad, isNewVersion);
		return ad;
	}
	
	/**
	 * Like the other non-RADIUS factories, this one sets only the type and leaves every nested
	 * setting at its constructor defaults.
	 */
	public static AuthDomainObj createLdapServer(String name, String descr)
	{
		AuthDomainObj ad = new AuthDomainObj(name, descr, true);
		ad.setType("LDAP");
		return ad;
	}
	
	public static AuthDomainObj createActiveDirServer(String name, String descr) 
	{
		AuthDomainObj ad = new AuthDomainObj(name, descr, true);
		ad.setType("Active Directory");
		return ad;
	}
	
	public static AuthDomainObj createSamlServer(String name, String descr) 
	{
		AuthDomainObj ad = new AuthDomainObj(name, descr, true);
		ad.setType("SAML");
		return ad;
        
	}

	/**
	 * The type string set here is exactly what getType returns for OIDC-backed domains, and
	 * neither type check below recognises it.
	 */
	public static AuthDomainObj createOidcServer(String name, String descr)
	{
		AuthDomainObj ad = new AuthDomainObj(name, descr, true);
		ad.setType("OblaTo Cloud Directory");
		return ad;
	}

	
	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String t) {
		this.type = t;
	}
	
	public RadiusSetting getRadiusSetting() {
		return radiusSetting;
	}

	public void setRadiusSetting(RadiusSetting radiusSetting) {
		this.radiusSetting = radiusSetting;
	}
	
	public boolean getUseSecRadius() {
		return useSecRadius;
	}

	public void setUseSecRadius(boolean v) {
		this.useSecRadius = v;
	}

	

	public RadiusSetting getSecRadiusSetting() {
		return secRadiusSetting;
	}

	public void setSecRadiusSetting(RadiusSetting radiusSetting) {
		this.secRadiusSetting = radiusSetting;
	}
	
	
	public LdapSetting getLdapSetting() {
		return ldapSetting;
	}

	public void setLdapSetting(LdapSetting setting) {
		this.ldapSetting = setting;
	}
	
	public boolean getUseSecLdap() {
		return useSecLdap;
	}

	public void setUseSecLdap(boolean v) {
		this.useSecLdap = v;
	}

	public LdapSetting getSecLdapSetting() {
		return secLdapSetting;
	}

	public void setSecLdapSetting(LdapSetting setting) {
		this.secLdapSetting = setting;
	}
	
	public BruteForceProtectionObj getBruteForceProtection() {
		return bruteForceProtection;
	}

	public void setBruteForceProtection(BruteForceProtectionObj bf) {
		this.bruteForceProtection = bf;
	}
	
	public SamlSetting getSamlSetting() {
		return samlSetting;
	}

	public void setSamlSetting(SamlSetting samlSetting) {
		this.samlSetting = samlSetting;
	}

	public OidcSetting getOidcSetting() {
		return oidcSetting;
	}

	public void setOidcSetting(OidcSetting oidcSetting) {
		this.oidcSetting = oidcSetting;
	}
	
	/**
	 * Returns minPassphaseLen, which is 8 unless setMinPasswdLen was called; no range is enforced
	 * in either direction.
	 */
	public int getminPasswdLen() {
    	return this.minPassphaseLen;
    }
	
	public void setMinPasswdLen(int ml) {
		this.minPassphaseLen = ml;
	}
	
	
	/**
	 * Copies every field onto an existing object. The nested RADIUS, LDAP,
	 * brute-force and SAML settings are assigned by reference, so both objects share them
	 * afterwards and an edit through either one shows in both. Use clone() when the copy must be
	 * independent.
	 */
	public void copyContentTo(AuthDomainObj obj)
	{
		// The name goes through setName together with the length limit ConfigUtils reports for
		// TAG, so it may be handled differently from clone, which passes the name straight to the
		// constructor.
		obj.setName(getName(), ConfigUtils.getMaxNameLen(TAG));
		obj.setDescr(getDescr());
		obj.setPredefined( isPredefined() );
		// The predefined flag and the superclass property are copied too, so a predefined source
		// makes the target predefined.
		obj.setProperty( super.getProperty() );
		
		obj.setEnabled(getEnabled());
		obj.setType(getType());
		obj.setRadiusSetting(getRadiusSetting());
		obj.setUseSecRadius(getUseSecRadius());
		obj.setSecRadiusSetting(getSecRadiusSetting());
		obj.setLdapSetting(getLdapSetting());
		obj.setUseSecLdap(getUseSecLdap());
		obj.setSecLdapSetting(getSecLdapSetting());
		obj.setBruteForceProtection(getBruteForceProtection());
		obj.setSamlSetting(getSamlSetting());
		// The OIDC setting is also assigned by reference, so both objects share it afterwards.
		obj.setOidcSetting(getOidcSetting());
		obj.setMinPasswdLen(getminPasswdLen());
	}
	
	/**
	 * Deep copy: each nested setting is cloned, so edits to the copy never reach this object.
	 * minPassphaseLen is copied as well.
	 */
	@Override
	public Object clone() {
		
		// Builds the copy through the three-argument constructor, so the copy starts with its own
		// freshly allocated nested settings before they are replaced below.
		AuthDomainObj obj = new AuthDomainObj(getName(), getDescr(), isPredefined());
		obj.setProperty( super.getProperty() );
		
		obj.setEnabled(getEnabled());
		obj.setType(getType());
		// The RADIUS, LDAP, SAML and OIDC settings are cloned without a null check, so a null
		// stored through one of their setters throws NullPointerException here.
		obj.setRadiusSetting((RadiusSetting)getRadiusSetting().clone());
		obj.setUseSecRadius(getUseSecRadius());
		obj.setSecRadiusSetting((RadiusSetting)getSecRadiusSetting().clone());
		obj.setLdapSetting((LdapSetting)getLdapSetting().clone());
		obj.setUseSecLdap(getUseSecLdap());
		// When the secondary LDAP setting or brute-force protection is null, the copy keeps the
		// fresh default object from its constructor instead of null, so the copy need not match
		// the source.
		if(getSecLdapSetting()!=null)
			obj.setSecLdapSetting((LdapSetting)getSecLdapSetting().clone());
		if(getBruteForceProtection()!=null)
			obj.setBruteForceProtection((BruteForceProtectionObj)getBruteForceProtection().clone());
		obj.setSamlSetting((SamlSetting)getSamlSetting().clone());
		obj.setOidcSetting((OidcSetting)getOidcSetting().clone());
		obj.setMinPasswdLen(getminPasswdLen());
		return obj;
	}
	
	/**
	 * True only when the domain is enabled and its type equals the string that
	 * createAuthPointServer sets; a disabled domain of that type returns false.
	 */
	public boolean isAuthPoint() {
	    if (this.getEnabled() && "AuthPoint".equals(this.getType()) ) return true;
	    return false;
	}
	
	/**
	 * Trace: disabled returns false. fireboxSupported true plus the type set by
	 * createFireboxServer returns true. For "RADIUS" with a non-null setting, papAuthMeth false
	 * returns true, and papAuthMeth true returns true only if authMeth is "PAP". Example: a
	 * default RadiusSetting has "MSCHAP-v2", so papAuthMeth true gives false. Any other type, or a
	 * null setting, returns false.
	 */
	public boolean isSupportedMultiRadius(boolean fireboxSupported, boolean papAuthMeth) {
	    if (this.getEnabled()) {
	        if (fireboxSupported && "Firebox-DB".equals(this.getType())) {
	            return true;
	        }
	        if ("RADIUS".equals(this.getType())) {
	            RadiusSetting setting = this.getRadiusSetting();
	            if (setting != null) {
	                if (papAuthMeth) {
	                    String authMeth = setting.getAuthMeth();
	                    // authMeth is dereferenced directly, so a null auth method throws
	                    // NullPointerException here instead of returning false.
	                    if (authMeth.equals("PAP")) {
	                        return true;
	                    }
	                }
	                else {
	                    return true;
	                }
	            }
	        }
	    }
	    return false;
	}
	
	
	/**
	 * Host and port pair with a flag that starts true; serverIP stays null and serverPort 0 until
	 * set. clone and copyContentTo copy the same three fields, all immutable or primitive, so the
	 * result shares no mutable state.
	 */
	public static class IPObj implements Cloneable {
		
		private String  serverIP;
		private int     serverPort;
	    private boolean isIP = true;
		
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
		
		public boolean getIPEnabled() {
            return isIP;
        }

        public void setIPEnabled(boolean isIP) {
            this.isIP = isIP;
        }
		
		@Override
		public Object clone() {
			IPObj obj = new IPObj();
			obj.setServerIP( getServerIP() );
			obj.setServerPort( getServerPort() );
			obj.setIPEnabled( getIPEnabled() );
			return obj;
		}
		
		public void copyContentTo(IPObj obj)
		{
			obj.setServerIP( getServerIP() );
			obj.setServerPort( getServerPort() );
			obj.setIPEnabled( getIPEnabled() );
		}
	}
	
	/**
	 * SAML settings: all fields are Strings or a Boolean, with the group attribute defaulting to
	 * "memberOf" and enabled to false.
	 */
	public static class SamlSetting implements Cloneable {
		private String idpName = "";
		private String groupAttrName = "memberOf";
		private Boolean enabled = false;
		private String metadataUrl = "";
		private String hostname = "";
		
		public SamlSetting() {
			
		}
		
		public String getIdpName() {
			return idpName;
		}
		
		public void setIdpName(String idpName) {
			this.idpName = idpName;
		}
		
		public String getGroupAttrName() {
			return groupAttrName;
		}
		
		public void setGroupAttrName(String groupAttrName) {
			this.groupAttrName = groupAttrName;
		}
		
		/**
		 * Returns a Boolean object, which can be null if setEnabled(null) was called, so callers
		 * that unbox it must handle null.
		 */
		public Boolean getEnabled() {
			return enabled;
		}
		
		public void setEnabled(Boolean enabled) {
			this.enabled = enabled;
		}
		
		public String getMetadataUrl() {
			return metadataUrl;
		}
		
		public void setMetadataUrl(String metadataUrl) {
			this.metadataUrl = metadataUrl;
		}
		
		public String getHostname() {
			return hostname;
		}
		
		public void setHostname(String hostname) {
			this.hostname = hostname;
		}
		
		@Override
		public Object clone() {
			// Copies the five fields one by one; since all of them are immutable, the copy is
			// independent of this object.
			SamlSetting s = new SamlSetting();
			s.setIdpName(getIdpName());
			s.setGroupAttrName(getGroupAttrName());
			s.setEnabled(getEnabled());
			s.setMetadataUrl(getMetadataUrl());
			s.setHostname(getHostname());
			return s;
		}
    }
	
	/**
	 * OpenID Connect settings of the cloud directory; the client secret is kept encrypted.
	 */
	public static class OidcSetting implements Cloneable {
		private Boolean enabled = false;
		private String hostname = "";
		private String issuerUrl = "";
		private String clientId = "";
		private String clientSecret = "";

		public Boolean getEnabled() { return enabled; }
		public void setEnabled(Boolean enabled) { this.enabled = enabled; }
		public String getHostname() { return hostname; }
		public void setHostname(String hostname) { this.hostname = hostname; }
		public String getIssuerUrl() { return issuerUrl; }
		public void setIssuerUrl(String issuerUrl) { this.issuerUrl = issuerUrl; }
		public String getClientId() { return clientId; }
		public void setClientId(String clientId) { this.clientId = clientId; }
		public String getClientSecret() { return clientSecret; }
		public void setClientSecret(String clientSecret) { this.clientSecret = clientSecret; }

		@Override
		public Object clone() {
			// Object.clone makes a field-by-field copy; every field is a String or a Boolean, both
			// immutable, so the copy shares nothing mutable. The class implements Cloneable, so
			// the catch is reached only if that changes, and then it rethrows as
			// IllegalStateException.
			try {
				return super.clone();
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * RADIUS server settings with defaults port 1812 (the standard RADIUS authentication port),
	 * auth method "MSCHAP-v2", timeout 10, retry 3 and deadtime 600. These are the values
	 * setRadiusDefaultsPerVersion writes when isNewer is false.
	 */
	public static class RadiusSetting implements Cloneable {
		
		private boolean enabled = false;
		private String  serverIP = "";
		private int     serverPort = 1812;
		private String  authMeth = "MSCHAP-v2";
		private String  secret = "";
		private int		timeout = 10;
		private int		retry = 3;
		private int		grpAttrType = 11;
		private int		deadtime = 600;
		/**
		 * Stored as a Boolean object that defaults to TRUE; setRequireMsgAuthAttr accepts null,
		 * and clone carries null over unchanged.
		 */
		private Boolean requireMsgAuthAttr = Boolean.TRUE;
		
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

		/**
		 * No range check on timeout, retry or dead time; negative or zero values are stored as
		 * given.
		 */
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
		
        
        public Boolean getRequireMsgAuthAttr() {
            return requireMsgAuthAttr;
        }

        public void setRequireMsgAuthAttr(Boolean is) {
            this.requireMsgAuthAttr = is;
        }
                
		
		@Override
		public Object clone() {
			
			// Copies each field through its setter. Every field is primitive or immutable, so the
			// copy is independent of this object.
			RadiusSetting setting = new RadiusSetting();
			setting.setEnabled( getEnabled() );
			setting.setServerIP( getServerIP() );
			setting.setServerPort( getServerPort() );
			setting.setAuthMeth( getAuthMeth() );
			setting.setSecret( getSecret() );
			setting.setTimeout( getTimeout() );
			setting.setRetry( getRetry() );
			setting.setGrpAttrType( getGrpAttrType() );
			setting.setDeadTime( getDeadTime() );
			setting.setRequireMsgAuthAttr( getRequireMsgAuthAttr() );
			
			return setting;
		}
	}
	
	/**
	 * LDAP server settings. Most defaults are assigned in the constructor rather than at
	 * declaration: port 389 (the standard LDAP port), group attribute "memberOf", timeout
	 * DEFAULT_TIMEOUT, deadtime 180, and empty strings for attribute names and search credentials.
	 */
	public static class LdapSetting implements Cloneable {
		
		private boolean enabled;
		private String  searchBase;
		private String  serverIP;
		private int     serverPort;
		/**
		 * timeout is an Integer, so setTimeout(null) is accepted and clone copies the null.
		 */
		private Integer timeout;
		
		private String grpAttrName;
		private String attrNameIP;
		private String attrNameMask;
		private String attrNameDnsIP;
		private String attrNameWinsIP;
		private String attrNameSessTimeout;
		private String attrNameIdleTimeout;
		private String search_user_dn;
		private String search_user_pwd;
	    private String login_id_attr;
		
		/**
		 * deadtime is set both here and in the constructor, to the same value 180.
		 */
		private int    deadtime     = 180;
		
		/**
		 * A public, non-final static: changing it alters the timeout of every LdapSetting
		 * constructed afterwards, but not of existing ones.
		 */
		public static int DEFAULT_TIMEOUT = 10;
	    
	    private boolean enableLDAPS;
	    private boolean enableServerCert;
	    private int clientCertId = 0;
	    /**
	     * Defaults to true at declaration and is not reset by the constructor, unlike most other
	     * fields.
	     */
	    private boolean isIP = true;
	    
	    public boolean getIPEnabled() {
	        return isIP;
	    }

	    public void setIPEnabled(boolean isIP) {
	        this.isIP = isIP;
	    }
	    
		public LdapSetting() 
		{			
			enabled         	= false;			
			searchBase      	= "";
			serverIP        	= "";
			serverPort      	= 389;
			timeout         	= DEFAULT_TIMEOUT;
			grpAttrName     	= "memberOf";
			attrNameIP      	= "";
			attrNameMask    	= "";
			attrNameDnsIP   	= "";
			attrNameWinsIP  	= "";
			attrNameSessTimeout = "";
			attrNameIdleTimeout = "";
			deadtime            = 180;
			login_id_attr       = "";
			search_user_dn      = "";
			search_user_pwd     = "";
			enableLDAPS         = false;
            enableServerCert    = false;
            clientCertId        = 0;
		}
		
		
		
		/**
		 * Reads enableServerCert; its setter is named setCertEnable, and the LDAPS pair is
		 * isLDAPSEnabled and setLdapsEnable.
		 */
		public boolean isCertEnabled() {
			return enableServerCert;
		}

		public void setCertEnable(boolean v) {
			enableServerCert = v;
		}
		
		public boolean isLDAPSEnabled() {
			return enableLDAPS;
		}

		public void setLdapsEnable(boolean v) {
			enableLDAPS = v;
		}
                
		public boolean getEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		
		public String getSearchBase() {
			return searchBase;
		}

		public void setSearchBase(String searchBase) {
			this.searchBase = searchBase;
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
		
		
		
		public Integer getTimeout() {
			return timeout;
		}

		public void setTimeout(Integer timeout) {
			this.timeout = timeout;
		}

		
		public String getGrpAttrName() {
			return grpAttrName;
		}

		public void setGrpAttrName(String grpAttrName) {
			this.grpAttrName = grpAttrName;
		}
		
		
		public String getAttrNameIP() {
			return attrNameIP;
		}

		public void setAttrNameIP(String attrNameIP) {
			this.attrNameIP = attrNameIP;
		}
		
		
		public String getAttrNameMask() {
			return attrNameMask;
		}
		
		public void setAttrNameMask(String attrNameMask) {
			this.attrNameMask = attrNameMask;
		}
		
		
		public String getAttrNameDnsIP() {
			return attrNameDnsIP;
		}

		public void setAttrNameDnsIP(String attrNameDnsIP) {
			this.attrNameDnsIP = attrNameDnsIP;
		}
		
		
		public String getAttrNameWinsIP() {
			return attrNameWinsIP;
		}
		
		
		public void setAttrNameWinsIP(String attrNameWinsIP) {
			this.attrNameWinsIP = attrNameWinsIP;
		}
		
		
		public String getAttrNameSessTimeout() {
			return attrNameSessTimeout;
		}
		
		
		public void setAttrNameSessTimeout(String attrNameSessTimeout) {
			this.attrNameSessTimeout = attrNameSessTimeout;
		}
		
		
		public String getAttrNameIdleTimeout() {
			return attrNameIdleTimeout;
		}
		
		
		public void setAttrNameIdleTimeout(String attrNameIdleTimeout) {
			this.attrNameIdleTimeout = attrNameIdleTimeout;
		}
		
		
		public int getDeadTime() {
			return deadtime;
		}
		
		
		public void setDeadTime(int deadtime) {
			this.deadtime = deadtime;
		}
		
				
        
        public String getLoginAttribute() {
            return login_id_attr;
        }
        
        public void setLoginAttribute(String la) {
            this.login_id_attr = la;
        }
        
        public String getDNForSearchUser() {
            return search_user_dn;
        }
        
        public void setDNForSearchUser(String dn) {
            this.search_user_dn = dn;
        }
        
        
        public String getPasswordForSearchUser() {
            return search_user_pwd;
        }
        
        public void setPasswordForSearchUser(String p) {
            this.search_user_pwd = p;
        }
        
        
        public int getClientCertId() {
	        return clientCertId;
	    }

	    public void setClientCertId(int v) {
	        this.clientCertId = v;
	    }
        
		
		@Override
		public Object clone() 
		{
			// Starts from a freshly constructed default object and then overwrites all twenty
			// instance fields, so every value, including the search user's password, carries over
			// to the copy.
			LdapSetting setting = new LdapSetting();
			
			setting.setEnabled( getEnabled() );
			setting.setSearchBase( getSearchBase() );
			setting.setServerIP( getServerIP() );
			setting.setServerPort( getServerPort() );
			setting.setTimeout( getTimeout() );
			setting.setGrpAttrName( getGrpAttrName() );
			setting.setAttrNameIP( getAttrNameIP() );
			setting.setAttrNameMask(getAttrNameMask());
			setting.setAttrNameDnsIP( getAttrNameDnsIP() );
			setting.setAttrNameWinsIP( getAttrNameWinsIP() );
			setting.setAttrNameSessTimeout(getAttrNameSessTimeout());
			setting.setAttrNameIdleTimeout(getAttrNameIdleTimeout());
			setting.setDeadTime(getDeadTime());
            setting.setLoginAttribute( getLoginAttribute() );
            setting.setDNForSearchUser( getDNForSearchUser() );
            setting.setPasswordForSearchUser( getPasswordForSearchUser() );
			setting.setLdapsEnable( isLDAPSEnabled() );
			setting.setCertEnable( isCertEnabled() );
            setting.setClientCertId( getClientCertId() );
            setting.setIPEnabled( getIPEnabled() );
            
			return setting;
		}
	}
}
