/*
 * Holds the settings for fetching signature updates: credentials, automatic update timing, the
 * server URL, one flag per kind of update and an optional proxy with its own credentials. Each
 * setting is a plain field behind a getter and setter, and no setter checks or converts its value.
 * The constructors pass TAG and the naming data to DefaultProperty. Both copyContentTo and clone
 * move every field by calling this object's getters and the target's setters, so a new field must
 * be added to both for copies to carry it.
 */
package com.oblato.vpm.data;

public class SignatureUpdateObj extends DefaultProperty implements Cloneable {

	/**
	 * Fixed tag that both constructors pass to the superclass, so every instance carries the same
	 * tag whatever name it has.
	 */
	public static final String TAG = "signature-update";

	/**
	 * Values meant for proxyAuth; setProxyAuth stores any string without comparing it to these.
	 */
	public static final String PROXY_AUTH_NTLM = "NTLM";
	public static final String PROXY_AUTH_BASIC = "Basic";
	public static final String PROXY_AUTH_NOAUTH = "NoAuth";

	/**
	 * Starting value of srvUrl for each new instance; the field is static and non-final, so
	 * reassigning it changes the default only for objects created afterwards.
	 */
	public static String DEFAULT_PREFIX_URL = "https://signatures.vendor.example";

	private String type = "";
	private boolean authEnabled = true;
	private String user = "";
	private String passwd = "";
	private boolean autoEnabled = true;
	/**
	 * Stored as given; no setter enforces a range, so zero or negative values pass through
	 * unchanged.
	 */
	private int autoItvl = 60;
	private int autoRetry = 3;
	private String srvUrl = DEFAULT_PREFIX_URL;
	private boolean updateIpsSig = false;
    private boolean updateGavSig = false;
    /**
     * The boxed flags, this one and the last three, can be set to null, and copyContentTo and
     * clone pass that null on unchanged.
     */
    private Boolean updateIAVSig = false;
    private boolean updateGavEngine = false;
    /**
     * A primitive even though its accessors use Boolean, so it never holds null; it also starts
     * true, unlike the other *Sig flags.
     */
    private boolean updateHdeSig = true;
    private boolean updateDlpSig = false;
    private Boolean updateBotnetDetectionSites = true;
    private Boolean updateGeolocation = true;
    private Boolean updateTorBlocking = true;
    private boolean proxyAccess = false;
    private String proxyServerAddr = "";
    /**
     * Proxy settings start with access off, port 8080 and no authentication; setProxyAccess does
     * not clear the address or credentials when access is turned off.
     */
    private int proxyPort = 8080;
    private String proxyAuth = PROXY_AUTH_NOAUTH;
    private String proxyUserName = "";
    private String proxyUserDomain = "";
    private String proxyPassword = "";
    
    /**
     * Passes TAG, name, descr and predefined to DefaultProperty; every other field keeps its
     * declared default.
     */
    public SignatureUpdateObj(String name, String descr, boolean predefined) {
        super(TAG, name, descr, predefined);
    }
    
    /**
     * Same as the three-argument form with an empty description and predefined false.
     */
    public SignatureUpdateObj(String name) {
        this(name, "", false);
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public boolean getAuthEnabled()
    {
        return authEnabled;
    }

    public void setAuthEnabled(boolean authEnabled)
    {
        this.authEnabled = authEnabled;
    }

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public String getPasswd()
    {
        return passwd;
    }

    public void setPasswd(String passwd)
    {
        this.passwd = passwd;
    }

    public boolean getAutoEnabled()
    {
        return autoEnabled;
    }

    public void setAutoEnabled(boolean autoEnabled)
    {
        this.autoEnabled = autoEnabled;
    }

    public int getAutoItvl()
    {
        return autoItvl;
    }

    public void setAutoItvl(int autoItvl)
    {
        this.autoItvl = autoItvl;
    }

    public int getAutoRetry()
    {
        return autoRetry;
    }

    public void setAutoRetry(int autoRetry)
    {
        this.autoRetry = autoRetry;
    }

    public String getSrvUrl()
    {
        return srvUrl;
    }

    public void setSrvUrl(String srvUrl)
    {
        this.srvUrl = srvUrl;
    }

    public boolean getUpdateIpsSig()
    {
        return updateIpsSig;
    }

    public void setUpdateIpsSig(boolean updateIpsSig)
    {
        this.updateIpsSig = updateIpsSig;
    }

    public boolean getUpdateGavSig()
    {
        return updateGavSig;
    }

    public void setUpdateGavSig(boolean updateGavSig)
    {
        this.updateGavSig = updateGavSig;
    }

    public Boolean getUpdateIAVSig()
    {
        return updateIAVSig;
    }

    public void setUpdateIAVSig(Boolean updateIAVSig)
    {
        this.updateIAVSig = updateIAVSig;
    }

    public boolean getUpdateGavEngine()
    {
        return updateGavEngine;
    }

    public void setUpdateGavEngine(boolean updateGavEngine)
    {
        this.updateGavEngine = updateGavEngine;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getUpdateHdeSig()
    {
        return updateHdeSig;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException and the old value stays.
     */
    public void setUpdateHdeSig(Boolean hdeSig)
    {
        this.updateHdeSig = hdeSig;
    }

    public boolean getProxyAccess()
    {
        return proxyAccess;
    }

    public void setProxyAccess(boolean proxyAccess)
    {
        this.proxyAccess = proxyAccess;
    }

    public String getProxyServerAddr()
    {
        return proxyServerAddr;
    }

    public void setProxyServerAddr(String proxyServerAddr)
    {
        this.proxyServerAddr = proxyServerAddr;
    }

    public int getProxyPort()
    {
        return proxyPort;
    }

    public void setProxyPort(int proxyPort)
    {
        this.proxyPort = proxyPort;
    }

    public String getProxyAuth()
    {
        return proxyAuth;
    }

    public void setProxyAuth(String proxyAuth)
    {
        this.proxyAuth = proxyAuth;
    }

    public String getProxyUserName()
    {
        return proxyUserName;
    }

    public void setProxyUserName(String proxyUserName)
    {
        this.proxyUserName = proxyUserName;
    }

    public String getProxyUserDomain()
    {
        return proxyUserDomain;
    }

    public void setProxyUserDomain(String proxyUserDomain)
    {
        this.proxyUserDomain = proxyUserDomain;
    }

    public String getProxyPassword()
    {
        return proxyPassword;
    }

    public void setProxyPassword(String proxyPassword)
    {
        this.proxyPassword = proxyPassword;
    }

    public boolean getUpdateDlpSig()
    {
        return updateDlpSig;
    }

    public void setUpdateDlpSig(boolean updateDlpSig)
    {
        this.updateDlpSig = updateDlpSig;
    }

	public Boolean getUpdateBotnetDetectionSites() {
		return updateBotnetDetectionSites;
	}

	public void setUpdateBotnetDetectionSites(Boolean updateBotnetDetectionSites) {
		this.updateBotnetDetectionSites = updateBotnetDetectionSites;
	}

	public Boolean getUpdateGeolocation() {
		return updateGeolocation;
	}

	public void setUpdateGeolocation(Boolean updateGeolocation) {
		this.updateGeolocation = updateGeolocation;
	}

	public Boolean getUpdateTorBlocking() {
		return updateTorBlocking;
	}

	public void setUpdateTorBlocking(Boolean updateTorBlocking) {
		this.updateTorBlocking = updateTorBlocking;
	}

	/**
	 * Overwrites every setting of cc with this object's values, including name, description,
	 * predefined flag and property; cc stays the same object, so any holder of a reference to it
	 * sees the new content. Strings and Booleans are passed by reference, and both types are
	 * immutable.
	 */
	public void copyContentTo(SignatureUpdateObj cc) {
		cc.setName(this.getName());
		cc.setDescr(this.getDescr());
		cc.setPredefined(this.isPredefined());
		// Calls super.getProperty, which skips any subclass override of getProperty.
		cc.setProperty(super.getProperty());
		cc.setType(this.getType());
		cc.setAuthEnabled(this.getAuthEnabled());
		cc.setUser(this.getUser());
		cc.setPasswd(this.getPasswd());
		cc.setAutoEnabled(this.getAutoEnabled());
		cc.setAutoItvl(this.getAutoItvl());
		cc.setAutoRetry(this.getAutoRetry());
		cc.setSrvUrl(this.getSrvUrl());
		cc.setUpdateIpsSig(this.getUpdateIpsSig());
		cc.setUpdateGavSig(this.getUpdateGavSig());
		cc.setUpdateIAVSig(this.getUpdateIAVSig());
		cc.setUpdateGavEngine(this.getUpdateGavEngine());
		cc.setUpdateDlpSig(this.getUpdateDlpSig());
		cc.setUpdateHdeSig(this.getUpdateHdeSig());
		cc.setProxyAccess(this.getProxyAccess());
		cc.setProxyServerAddr(this.getProxyServerAddr());
		cc.setProxyPort(this.getProxyPort());
		cc.setProxyAuth(this.getProxyAuth());
		cc.setProxyUserName(this.getProxyUserName());
		cc.setProxyUserDomain(this.getProxyUserDomain());
		cc.setProxyPassword(this.getProxyPassword());
		cc.setUpdateBotnetDetectionSites(this.getUpdateBotnetDetectionSites());
		cc.setUpdateGeolocation(this.getUpdateGeolocation());
		cc.setUpdateTorBlocking(this.getUpdateTorBlocking());
	}
    
    /**
     * Builds the copy with the three-argument constructor instead of Object.clone, so the result
     * is always exactly this class even when called on a subclass instance, and no
     * CloneNotSupportedException can arise. The field copies that follow match copyContentTo one
     * for one.
     */
    public Object clone()
    {
        SignatureUpdateObj cc = new SignatureUpdateObj(this.getName(), this.getDescr(), this.isPredefined());
        cc.setProperty(super.getProperty());
        cc.setType(this.getType());
        cc.setAuthEnabled(this.getAuthEnabled());
        cc.setUser(this.getUser());
        cc.setPasswd(this.getPasswd());
        cc.setAutoEnabled(this.getAutoEnabled());
        cc.setAutoItvl(this.getAutoItvl());
        cc.setAutoRetry(this.getAutoRetry());
        cc.setSrvUrl(this.getSrvUrl());
        cc.setUpdateIpsSig(this.getUpdateIpsSig());
        cc.setUpdateGavSig(this.getUpdateGavSig());
        cc.setUpdateIAVSig(this.getUpdateIAVSig());
        cc.setUpdateGavEngine(this.getUpdateGavEngine());
        cc.setUpdateDlpSig(this.getUpdateDlpSig());
        cc.setUpdateHdeSig(this.getUpdateHdeSig());
        cc.setProxyAccess(this.getProxyAccess());
        cc.setProxyServerAddr(this.getProxyServerAddr());
        cc.setProxyPort(this.getProxyPort());
        cc.setProxyAuth(this.getProxyAuth());
        cc.setProxyUserName(this.getProxyUserName());
        cc.setProxyUserDomain(this.getProxyUserDomain());
        cc.setProxyPassword(this.getProxyPassword());
        cc.setUpdateBotnetDetectionSites(this.getUpdateBotnetDetectionSites());
        cc.setUpdateGeolocation(this.getUpdateGeolocation());
        cc.setUpdateTorBlocking(this.getUpdateTorBlocking());
        return cc;
    }


}
