package com.oblato.vpm.data.proxyhelper;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.ProxyHelperObj;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Object class representing ctspam proxy helper object data.
 */
public class CtSpamPHelperObj extends ProxyHelperObj {
	/**
	 * A raw HashMap is used for the per-model overrides below, so their values may be of any type;
	 * the ForModel getters read them through their text form.
	 */
	static Logger logger = Logger.getLogger(CtSpamPHelperObj.class);

	static public final String TYPE = "Spam";
	static public final String DEFAULT_OBJECT_NAME = "ctspam";

	// proxy authentication mode
	final static public String PROXY_AUTH_NTLM = "NTLM";
	final static public String PROXY_AUTH_BASIC = "Basic";
	final static public String PROXY_AUTH_NOAUTH = "NoAuth";

	/**
	 * The default holds a %d format placeholder and is stored in that form; setServerAddress
	 * stores whatever string it is given.
	 */
	private String serverAddress = "resolver%d.wguard.ctmail.com";
	private String uri = "/SpamResolverNG/SpamResolverNG.dll?DoNewRequest";
	private String tempDir = "/tmp";
	/**
	 * vodEnabled and proactivePatternsEnabled are int flags; the setters accept any int, so values
	 * other than 0 and 1 are stored as given.
	 */
	private int vodEnabled = 0;
	private int proactivePatternsEnabled = 1;
	private String connectionStringOverride = "";

	private int maxThreads = 64;
	private HashMap maxThreadsPerModel = new HashMap ();
	private int maxScanFileSize = 40000;
	private HashMap maxScanFilePerModel = new HashMap ();
	private boolean vodActivated = false;
	private int vodMaxScanFileSize = 40000;
	private HashMap vodMaxScanFilePerModel = new HashMap ();
	private int cacheSize = 10000;
	private int spamThreshold = 4;
	private int vodThreshold = 0;

	private boolean proxyAccess = false;
	private String proxyServerAddr = "";
	private int proxyPort = 8080;
	/**
	 * Defaults to PROXY_AUTH_NOAUTH; setProxyAuth does not check its argument against the three
	 * PROXY_AUTH constants.
	 */
	private String proxyAuth = PROXY_AUTH_NOAUTH;
	private String proxyUserName = "";
	private String proxyUserDomain = "";
	private String proxyPassword = "";

	private String trustedMailServers = "";
	/**
	 * These six start as null, meaning no value has been set; their getters return null until
	 * then, so callers must check before unboxing.
	 */
	private Integer confirmedSpamThreshold = null;
	private Integer suspectedSpamThreshold = null;
	private Integer dnsblMaxDomains = null;
	private Boolean enabledDirectDns = null;
	private Boolean enabledDnsCache = null;
	private Integer rblMaxIPS = null;

	/**
	 * Constructor 
	 * @param name
	 * @param descr
	 * @param predefined
	 */
	public CtSpamPHelperObj (String name, String descr, boolean predefined) {
		super (name, descr, predefined);
	}

	/**
	 * Constructor 
	 * @param name
	 */
	public CtSpamPHelperObj (String name) {
		this (name, "", false);
	}

	/**
	 * Gets the type of proxy helper object.
	 * @return proxy helper type
	 */
	public String getType () {
		return TYPE;
	}

	/**
	 * @return Returns the ServerAddress.
	 */
	public String getServerAddress () {
		return this.serverAddress;
	}

	/**
	 * @param serverAddress The ServerAddress to set.
	 */
	public void setServerAddress (String serverAddress) {
		this.serverAddress = serverAddress;
	}

	/**
	 * @return Returns the URI.
	 */
	public String getURI () {
		return this.uri;
	}

	/**
	 * @param URI The URI to set.
	 */
	public void setURI (String URI) {
		this.uri = URI;
	}

	/**
	 * @return Returns the TempDir.
	 */
	public String getTempDir () {
		return this.tempDir;
	}

	/**
	 * @param tempDir The TempDir to set.
	 */
	public void setTempDir (String tempDir) {
		this.tempDir = tempDir;
	}

	/**
	 * @return Returns the VodEnabled.
	 */
	public int getVodEnabled () {
		return vodEnabled;
	}

	/**
	 * @param vodEnabled The VodEnabled to set.
	 */
	public void setVodEnabled (int vodEnabled) {
		this.vodEnabled = vodEnabled;
	}

        /**
         * @return Returns the proactivePatternsEnabled.
         */
        public int getProactivePatternsEnabled() {
            return this.proactivePatternsEnabled;
        }

        /**
         * @param proactivePatternsEnabled The proactivePatternsEnabled to set.
         */
        public void setProactivePatternsEnabled(int proactivePatternsEnabled) {
            this.proactivePatternsEnabled = proactivePatternsEnabled;
        }

	/**
	 * @return Returns the ConnectionStringOverride.
	 */
	public String getConnectionStringOverride () {
		return this.connectionStringOverride;
	}

	/**
	 * @param connectionStringOverride The ConnectionStringOverride to set.
	 */
	public void setConnectionStringOverride (String connectionStringOverride) {
		this.connectionStringOverride = connectionStringOverride;
	}

	/**
	 * @return Returns the maxThreads.
	 */
	public int getMaxThreads () {
		return this.maxThreads;
	}

	/**
	 * @param maxThreads The maxThreads to set.
	 */
	public void setMaxThreads (int maxThreads) {
		this.maxThreads = maxThreads;
	}

	/**
	 * @return Returns the maxThreadsPerModel.
	 */
	public HashMap getMaxThreadsPerModel () {
		return this.maxThreadsPerModel;
	}

	/**
	 * @param maxThreads The maxThreadsPerModel to set.
	 */
	public void setMaxThreadsPerModel (HashMap maxThreads) {
		// Stores the caller's map itself, not a copy, so later changes to that map are seen by
		// this object.
		this.maxThreadsPerModel = maxThreads;
	}

	/**
	 * Gets the maximum threads for the given firewall model.
	 * @param model
	 * @return
	 */
	public int getMaxThreadsForModel (String model) {
		if (this.maxThreadsPerModel.containsKey (model)) {
			// Converted through "" + value so both Integer and String entries work, e.g. Integer
			// 32 and "32" both give 32. A key mapped to null or to non-numeric text throws
			// NumberFormatException.
			return Integer.valueOf ("" + this.maxThreadsPerModel.get (model)).intValue ();
		}
		// With no override for the model, falls back to the first element of ModelInfo's spam
		// thread info for that model.
		return ModelInfo.getSpamThreadInfo (model) [0];
	}

	/**
	 * Sets the maximum threads for the given firewall model.
	 * @param model
	 * @param threads
	 */
	public void setMaxThreadsForModel (String model, int threads) {
		// Adds or replaces the override for the model; later calls to getMaxThreadsForModel for it
		// no longer consult ModelInfo.
		this.maxThreadsPerModel.put (model, new Integer (threads));
	}

	/**
	 * @return Returns the maxScanFileSize.
	 */
	public int getMaxScanFileSize () {
		return this.maxScanFileSize;
	}

	/**
	 * @param maxScanFileSize The maxScanFileSize to set.
	 */
	public void setMaxScanFileSize (int maxScanFileSize) {
		this.maxScanFileSize = maxScanFileSize;
	}

	/**
	 * @return Returns the maxScanFilePerModel.
	 */
	public HashMap getMaxScanFilePerModel () {
		return this.maxScanFilePerModel;
	}

	/**
	 * @param maxFileSize The maxScanFilePerModel to set.
	 */
	public void setMaxScanFilePerModel (HashMap maxFileSize) {
		this.maxScanFilePerModel = maxFileSize;
	}

	/**
	 * Gets the maximum scan file size for the given firewall model.
	 * @param model
	 * @return
	 */
	public int getMaxScanFileForModel (String model) {
		if (this.maxScanFilePerModel.containsKey (model)) {
			// Same conversion as getMaxThreadsForModel; a null or non-numeric entry throws
			// NumberFormatException.
			return Integer.valueOf ("" + this.maxScanFilePerModel.get (model)).intValue ();
		}
		// With no override, uses the first element of ModelInfo's spam max scan file size info for
		// the model.
		return ModelInfo.getSpamMaxScanFileSizeInfo (model) [0];
	}

	/**
	 * Sets the maximum scan file size for the given firewall model.
	 * @param model
	 * @param size
	 */
	public void setMaxScanFileForModel (String model, int size) {
		this.maxScanFilePerModel.put (model, new Integer (size));
	}

	/**
	 * @return Returns the VodActivated.
	 */
	public boolean getVodActivated () {
		return vodActivated;
	}

	/**
	 * @param vodActivated The VodActivated to set.
	 */
	public void setVodActivated (boolean vodActivated) {
		this.vodActivated = vodActivated;
	}

	/**
	 * @return Returns the VodMaxScanFileSize.
	 */
	public int getVodMaxScanFileSize () {
		return this.vodMaxScanFileSize;
	}

	/**
	 * @param vodMaxScanFileSize The VodMaxScanFileSize to set.
	 */
	public void setVodMaxScanFileSize (int vodMaxScanFileSize) {
		this.vodMaxScanFileSize = vodMaxScanFileSize;
	}

	/**
	 * @return Returns the VodMaxScanFilePerModel.
	 */
	public HashMap getVodMaxScanFilePerModel () {
		return this.vodMaxScanFilePerModel;
	}

	/**
	 * @param vodMaxFileSize The VodMaxScanFilePerModel to set.
	 */
	public void setVodMaxScanFilePerModel (HashMap vodMaxFileSize) {
		this.vodMaxScanFilePerModel = vodMaxFileSize;
	}

	/**
	 * Gets the maximum VOD scan file size for the given firewall model.
	 * @param model
	 * @return
	 */
	public int getVodMaxScanFileForModel (String model) {
		if (this.vodMaxScanFilePerModel.containsKey (model)) {
			// Same conversion as getMaxThreadsForModel; a null or non-numeric entry throws
			// NumberFormatException.
			return Integer.valueOf ("" + this.vodMaxScanFilePerModel.get (model)).intValue ();
		}
		// With no override, uses the same ModelInfo source as getMaxScanFileForModel;
		// vodMaxScanFileSize is not consulted here.
		return ModelInfo.getSpamMaxScanFileSizeInfo (model) [0];
	}

	/**
	 * Sets the maximum VOD scan file size for the given firewall model.
	 * @param model
	 * @param size
	 */
	public void setVodMaxScanFileForModel (String model, int size) {
		this.vodMaxScanFilePerModel.put (model, new Integer (size));
	}

	/**
	 * @return Returns the CacheSize.
	 */
	public int getCacheSize () {
		return this.cacheSize;
	}

	/**
	 * @param cacheSize The CacheSize to set.
	 */
	public void setCacheSize (int cacheSize) {
		this.cacheSize = cacheSize;
	}

	/**
	 * @return Returns the SpamThreshold.
	 */
	public int getSpamThreshold () {
		return this.spamThreshold;
	}

	/**
	 * @param spamThreshold The SpamThreshold to set.
	 */
	public void setSpamThreshold (int spamThreshold) {
		this.spamThreshold = spamThreshold;
	}

	/**
	 * @return Returns the VodThreshold.
	 */
	public int getVodThreshold () {
		return this.vodThreshold;
	}

	/**
	 * @param vodThreshold The VodThreshold to set.
	 */
	public void setVodThreshold (int vodThreshold) {
		this.vodThreshold = vodThreshold;
	}

	/**
	 * @return Returns the proxyAccess.
	 */
	public boolean getProxyAccess () {
		return this.proxyAccess;
	}

	/**
	 * @param proxyAccess The proxyAccess to set.
	 */
	public void setProxyAccess (boolean proxyAccess) {
		this.proxyAccess = proxyAccess;
	}

	/**
	 * @return Returns the proxyServerAddr.
	 */
	public String getProxyServerAddr () {
		return this.proxyServerAddr;
	}

	/**
	 * @param proxyServerAddr The proxyServerAddr to set.
	 */
	public void setProxyServerAddr (String proxyServerAddr) {
		this.proxyServerAddr = proxyServerAddr;
	}

	/**
	 * @return Returns the proxyPort.
	 */
	public int getProxyPort () {
		return this.proxyPort;
	}

	/**
	 * @param proxyPort The proxyPort to set.
	 */
	public void setProxyPort (int proxyPort) {
		this.proxyPort = proxyPort;
	}

	/**
	 * @return Returns the proxyAuth.
	 */
	public String getProxyAuth () {
		return this.proxyAuth;
	}

	/**
	 * @param proxyAuth The proxyAuth to set.
	 */
	public void setProxyAuth (String proxyAuth) {
		this.proxyAuth = proxyAuth;
	}

	/**
	 * @return Returns the proxyUserName.
	 */
	public String getProxyUserName () {
		return this.proxyUserName;
	}

	/**
	 * @param proxyUserName The proxyUserName to set.
	 */
	public void setProxyUserName (String proxyUserName) {
		this.proxyUserName = proxyUserName;
	}

	/**
	 * @return Returns the proxyUserDomain.
	 */
	public String getProxyUserDomain () {
		return this.proxyUserDomain;
	}

	/**
	 * @param proxyUserDomain The proxyUserDomain to set.
	 */
	public void setProxyUserDomain (String proxyUserDomain) {
		this.proxyUserDomain = proxyUserDomain;
	}

	/**
	 * @return Returns the proxyPassword.
	 */
	public String getProxyPassword () {
		return this.proxyPassword;
	}

	/**
	 * @param proxyPassword The proxyPassword to set.
	 */
	public void setProxyPassword (String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	/**
	 * @return Returns the trustedMailServers.
	 */
	public String getTrustedMailServers () {
		return this.trustedMailServers;
	}

	/**
	 * @param trustedMailServers The trustedMailServers to set.
	 */
	public void setTrustedMailServers (String trustedMailServers) {
		// Null is stored as an empty string, so getTrustedMailServers never returns null.
		if (trustedMailServers == null) {
			trustedMailServers = "";
		}
		this.trustedMailServers = trustedMailServers;
	}

	/**
	 * @return Returns the confirmedSpamThreshold.
	 */
	public Integer getConfirmedSpamThreshold () {
		return this.confirmedSpamThreshold;
	}

	/**
	 * @param confirmedSpamThreshold The confirmedSpamThreshold to set.
	 */
	public void setConfirmedSpamThreshold (Integer confirmedSpamThreshold) {
		this.confirmedSpamThreshold = confirmedSpamThreshold;
	}

	/**
	 * @return Returns the suspectedSpamThreshold.
	 */
	public Integer getSuspectedSpamThreshold () {
		return this.suspectedSpamThreshold;
	}

	/**
	 * @param suspectedSpamThreshold The suspectedSpamThreshold to set.
	 */
	public void setSuspectedSpamThreshold (Integer suspectedSpamThreshold) {
		this.suspectedSpamThreshold = suspectedSpamThreshold;
	}

	/**
	 * @return Returns the dnsblMaxDomains.
	 */
	public Integer getDnsblMaxDomains () {
		return this.dnsblMaxDomains;
	}

	/**
	 * @param dnsblMaxDomains The dnsblMaxDomains to set.
	 */
	public void setDnsblMaxDomains (Integer dnsblMaxDomains) {
		this.dnsblMaxDomains = dnsblMaxDomains;
	}

	/**
	 * @return Returns the enabledDirectDns.
	 */
	public Boolean getEnabledDirectDns () {
		return this.enabledDirectDns;
	}

	/**
	 * @param enabledDirectDns The enabledDirectDns to set.
	 */
	public void setEnabledDirectDns (Boolean enabledDirectDns) {
		this.enabledDirectDns = enabledDirectDns;
	}

	/**
	 * @return Returns the enabledDnsCache.
	 */
	public Boolean getEnabledDnsCache () {
		return this.enabledDnsCache;
	}

	/**
	 * @param enabledDnsCache The enabledDnsCache to set.
	 */
	public void setEnabledDnsCache (Boolean enabledDnsCache) {
		this.enabledDnsCache = enabledDnsCache;
	}

	/**
	 * @return Returns the rblMaxIPS.
	 */
	public Integer getRblMaxIPS () {
		return this.rblMaxIPS;
	}

	/**
	 * @param rblMaxIPS The rblMaxIPS to set.
	 */
	public void setRblMaxIPS (Integer rblMaxIPS) {
		this.rblMaxIPS = rblMaxIPS;
	}

	/**
	 * Copies the contents of this object's data into the given object.
	 */
	public void copyContentTo (CtSpamPHelperObj obj) {
		// A null target is ignored without error.
		if (obj == null) {
			return;
		}
		// Base-class fields are copied first, then the spam fields below.
		super.copyContentTo (obj);
		obj.setServerAddress (getServerAddress ());
		obj.setURI(getURI());
		obj.setTempDir(getTempDir());
		obj.setVodEnabled(getVodEnabled());
		obj.setProactivePatternsEnabled(getProactivePatternsEnabled());
		obj.setConnectionStringOverride(getConnectionStringOverride());
		obj.setMaxThreads(getMaxThreads());
		// The three per-model maps are copied: afterwards each object has its own HashMap
		// instances, and a put through either is not visible in the other.
		obj.setMaxThreadsPerModel(new HashMap(getMaxThreadsPerModel()));
		obj.setMaxScanFileSize(getMaxScanFileSize());
		obj.setMaxScanFilePerModel (new HashMap(getMaxScanFilePerModel()));
		obj.setVodMaxScanFileSize(getVodMaxScanFileSize());
		obj.setVodMaxScanFilePerModel(new HashMap(getVodMaxScanFilePerModel()));
		obj.setCacheSize(getCacheSize());
		obj.setSpamThreshold(getSpamThreshold());
		obj.setVodThreshold(getVodThreshold());
		obj.setVodActivated(getVodActivated());
		obj.setProxyAccess(getProxyAccess());
		obj.setProxyServerAddr(getProxyServerAddr());
		obj.setProxyPort(getProxyPort());
		obj.setProxyAuth(getProxyAuth());
		obj.setProxyUserName(getProxyUserName());
		obj.setProxyUserDomain(getProxyUserDomain());
		obj.setProxyPassword(getProxyPassword());
		obj.setTrustedMailServers(getTrustedMailServers());
		obj.setConfirmedSpamThreshold(getConfirmedSpamThreshold());
		obj.setSuspectedSpamThreshold(getSuspectedSpamThreshold());
		obj.setDnsblMaxDomains(getDnsblMaxDomains());
		obj.setEnabledDirectDns(getEnabledDirectDns());
		obj.setEnabledDnsCache(getEnabledDnsCache());
		obj.setRblMaxIPS(getRblMaxIPS());
	}

	/**
	 * Provides a copy of this object.
	 * The constructor is the same and properties are set accordingly.
	 */
	@Override
	public Object clone () {
		// Name, description and the predefined flag go through the constructor; the remaining base
		// fields are set one by one below.
		CtSpamPHelperObj obj = new CtSpamPHelperObj (getName (), getDescr (), isPredefined ());
		obj.setProperty (getProperty ());
		obj.setTypeAttribute (getTypeAttribute ());
		obj.setReferenced (isReferenced ());
		obj.setServerAddress (getServerAddress ());
		obj.setURI (getURI ());
		obj.setTempDir (getTempDir ());
		obj.setVodEnabled (getVodEnabled ());
		obj.setProactivePatternsEnabled (getProactivePatternsEnabled());
		obj.setConnectionStringOverride (getConnectionStringOverride ());
		obj.setMaxThreads (getMaxThreads ());
		// As in copyContentTo, the per-model maps are duplicated for the clone, not shared.
		obj.setMaxThreadsPerModel (new HashMap (getMaxThreadsPerModel ()));
		obj.setMaxScanFileSize (getMaxScanFileSize ());
		obj.setMaxScanFilePerModel (new HashMap (getMaxScanFilePerModel ()));
		obj.setVodMaxScanFileSize (getVodMaxScanFileSize ());
		obj.setVodMaxScanFilePerModel (new HashMap (getVodMaxScanFilePerModel ()));
		obj.setCacheSize (getCacheSize ());
		obj.setSpamThreshold (getSpamThreshold ());
		obj.setVodThreshold (getVodThreshold ());
		obj.setVodActivated (getVodActivated ());
		obj.setProxyAccess (getProxyAccess ());
		obj.setProxyServerAddr (getProxyServerAddr ());
		obj.setProxyPort (getProxyPort ());
		obj.setProxyAuth (getProxyAuth ());
		obj.setProxyUserName (getProxyUserName ());
		obj.setProxyUserDomain (getProxyUserDomain ());
		obj.setProxyPassword (getProxyPassword ());
		obj.setTrustedMailServers (getTrustedMailServers ());
		obj.setConfirmedSpamThreshold (getConfirmedSpamThreshold ());
		obj.setSuspectedSpamThreshold (getSuspectedSpamThreshold ());
		obj.setDnsblMaxDomains (getDnsblMaxDomains ());
		obj.setEnabledDirectDns (getEnabledDirectDns ());
		obj.setEnabledDnsCache (getEnabledDnsCache ());
		obj.setRblMaxIPS (getRblMaxIPS ());
		return obj;
	}
}
