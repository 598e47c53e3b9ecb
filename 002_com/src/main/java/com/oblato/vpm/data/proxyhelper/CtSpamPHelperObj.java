/*
 * Holds the settings of a spam-check proxy helper: the resolver server address and URI, thread and
 * scan-size limits, spam thresholds and outbound proxy credentials. Three of the limits also have
 * per-model overrides, each kept in its own HashMap. The ForModel getters read an override when
 * one exists and otherwise fall back to ModelInfo. copyContentTo writes every setting into an
 * existing object after the superclass copy, while clone builds a new object through the
 * three-argument constructor. Both give the target its own copies of the per-model maps, and no
 * method here synchronizes access.
 */
package com.oblato.vpm.data.proxyhelper;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.ProxyHelperObj;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * This class is to store Spam Proxy Helper Object's data
 */

public class CtSpamPHelperObj extends ProxyHelperObj {

    static Logger logger = Logger.getLogger(CtSpamPHelperObj.class);
    
    public static final String TYPE = "Spam";
    public static final String DEFAULT_OBJECT_NAME = "ctspam";

    public static final String PROXY_AUTH_NTLM = "NTLM";
    public static final String PROXY_AUTH_BASIC = "Basic";
    public static final String PROXY_AUTH_NOAUTH = "NoAuth";

    /**
     * The default host contains a %d placeholder; this class only stores and copies the string as
     * it is and never fills the number in, so code that uses the address has to supply it.
     */
    private String serverAddress = "resolver%d.wguard.ctmail.com";
    private String uri = "/SpamResolverNG/SpamResolverNG.dll?DoNewRequest";
    private String tempDir = "/tmp";
    private int vodEnabled = 0;
    private int proactivePatternsEnabled = 1;
    private String connectionStringOverride = "";
    private int maxThreads = 64;
    /**
     * Maps a model name to a thread-count override, with raw keys and values.
     * setMaxThreadsPerModel keeps the map it is given by reference, so later setMaxThreadsForModel
     * calls write into the caller's map as well.
     */
    private HashMap maxThreadsPerModel = new HashMap();
    private int maxScanFileSize = 40000;
    private HashMap maxScanFilePerModel = new HashMap();
    private boolean vodActivated = false;
    private int vodMaxScanFileSize = 40000;
    private HashMap vodMaxScanFilePerModel = new HashMap();
    private int cacheSize = 10000;
    private int spamThreshold = 4;
    private int vodThreshold = 0;
    private boolean proxyAccess = false;
    private String proxyServerAddr = "";
    private int proxyPort = 8080;
    /**
     * setProxyAuth accepts any string; nothing here checks the value against the three PROXY_AUTH
     * constants.
     */
    private String proxyAuth = PROXY_AUTH_NOAUTH;
    private String proxyUserName = "";
    private String proxyUserDomain = "";
    private String proxyPassword = "";
    private String trustedMailServers = "";
    /**
     * These wrapper fields start as null, and null stays a legal value: their setters accept it
     * and both copyContentTo and clone pass it on unchanged, so readers must handle null as well
     * as a number or flag.
     */
    private Integer confirmedSpamThreshold = null;
    private Integer suspectedSpamThreshold = null;
    private Integer dnsblMaxDomains = null;
    private Boolean enabledDirectDns = null;
    private Boolean enabledDnsCache = null;
    private Integer rblMaxIPS = null;
    private int serverRegion = 0; 


	// constructor
        public CtSpamPHelperObj(String name, String descr, boolean predefined) {
	        super(name, descr, predefined);
        }
        public CtSpamPHelperObj(String name) {  
	        this(name, "", false);
        }

        // returns the type of proxy helper object
        public String getType() { return TYPE; }

        public String getServerAddress() { return serverAddress; }
        public void setServerAddress(String serverAddress) { this.serverAddress = serverAddress; }

        public String getURI() { return uri; }
        public void setURI(String uri) { this.uri = uri; }
        
        public String getTempDir() { return tempDir; }
        public void setTempDir(String tempDir) { this.tempDir = tempDir; }

        public int getVodEnabled() { return vodEnabled; }
        public void setVodEnabled(int vodEnabled) { this.vodEnabled = vodEnabled; }

        public int getProactivePatternsEnabled() { return proactivePatternsEnabled; }
        public void setProactivePatternsEnabled(int proactivePatternsEnabled) { this.proactivePatternsEnabled = proactivePatternsEnabled; }

        public String getConnectionStringOverride() { return connectionStringOverride; }
        public void setConnectionStringOverride(String connectionStringOverride) { this.connectionStringOverride = connectionStringOverride; }

        public int getMaxThreads() { return maxThreads; }
        public void setMaxThreads(int maxThreads) { this.maxThreads = maxThreads; }
        
        public HashMap getMaxThreadsPerModel() { return maxThreadsPerModel; }
        public void setMaxThreadsPerModel( HashMap maxThreadsPerModel ) { this.maxThreadsPerModel = maxThreadsPerModel; }
        
        /**
         * An override in the map wins over the ModelInfo default. The stored object is turned into
         * text and parsed, so a map entry "M1" -> Integer 32 gives "32" and then 32, and a String
         * "48" placed through setMaxThreadsPerModel also gives 48. A value whose text is not a
         * whole number makes Integer.valueOf throw NumberFormatException.
         */
        public int getMaxThreadsForModel( String model ) {
        	if( maxThreadsPerModel.containsKey( model ) ) {
        		return Integer.valueOf( maxThreadsPerModel.get(model) + "" ).intValue();
        	}
        	// Without an override only the first element of the array from ModelInfo is used.
        	int[]	spamInfo = ModelInfo.getSpamThreadInfo( model );
        	return spamInfo[0];
        }
        /**
         * Stores a boxed Integer, replacing any earlier override for the same model; a later
         * getMaxThreadsForModel call for that model then no longer reaches ModelInfo.
         */
        public void setMaxThreadsForModel( String model, int threads ) { 
        	maxThreadsPerModel.put( model, new Integer( threads ) );
        }
        
        public int getMaxScanFileSize() { return maxScanFileSize; }
        public void setMaxScanFileSize(int maxScanFileSize) { this.maxScanFileSize = maxScanFileSize; }

        public HashMap getMaxScanFilePerModel() { return maxScanFilePerModel; }
        public void setMaxScanFilePerModel( HashMap maxScanFilePerModel) { this.maxScanFilePerModel = maxScanFilePerModel; }

        /**
         * Works like getMaxThreadsForModel, but uses the scan-file-size map and
         * ModelInfo.getSpamMaxScanFileSizeInfo, again taking element 0 when there is no override.
         */
        public int getMaxScanFileForModel(String model) { 
        	if( maxScanFilePerModel.containsKey( model ) ) {
        		return Integer.valueOf( maxScanFilePerModel.get(model) + "" ).intValue();               
        	}
        	int[] spamInfo = ModelInfo.getSpamMaxScanFileSizeInfo(model);        
        	return spamInfo[0];       
        }
        public void setMaxScanFileForModel(String model, int size) { 
        	maxScanFilePerModel.put( model, new Integer( size ) );
        }
        
        public boolean getVodActivated() { return vodActivated; }
        public void setVodActivated(boolean vodActivated) { this.vodActivated = vodActivated; }

        public int getVodMaxScanFileSize() { return vodMaxScanFileSize; }
        public void setVodMaxScanFileSize(int vodMaxScanFileSize) { this.vodMaxScanFileSize = vodMaxScanFileSize; }

        public HashMap getVodMaxScanFilePerModel() { return vodMaxScanFilePerModel; }
        public void setVodMaxScanFilePerModel( HashMap vodMaxScanFilePerModel) { this.vodMaxScanFilePerModel = vodMaxScanFilePerModel; }
        
        /**
         * Reads only the VOD map. When that map has no entry, it falls back to the same
         * ModelInfo.getSpamMaxScanFileSizeInfo call as getMaxScanFileForModel, so a model without
         * overrides gets the same number from both lookups.
         */
        public int getVodMaxScanFileForModel(String model) { 
        	if( vodMaxScanFilePerModel.containsKey( model ) ) {
        		return Integer.valueOf( vodMaxScanFilePerModel.get(model) + "" ).intValue();               
        	}
        	int[] spamInfo = ModelInfo.getSpamMaxScanFileSizeInfo(model);        
        	return spamInfo[0];       
        }
        public void setVodMaxScanFileForModel(String model, int size) { 
        	vodMaxScanFilePerModel.put( model, new Integer( size ) );
        }
                
        public int getCacheSize() { return cacheSize; }
        public void setCacheSize(int cacheSize) { this.cacheSize = cacheSize; }

        public int getSpamThreshold() { return spamThreshold; }
        public void setSpamThreshold(int threshold) { this.spamThreshold = threshold; }

        public int getVodThreshold() { return vodThreshold; }
        public void setVodThreshold(int vodThreshold) { this.vodThreshold = vodThreshold; }

        public boolean getProxyAccess() { return proxyAccess; }
        public void setProxyAccess(boolean proxyAccess) { this.proxyAccess = proxyAccess; }

        public String getProxyServerAddr() { return proxyServerAddr; }
        public void setProxyServerAddr(String proxyServerAddr) { this.proxyServerAddr = proxyServerAddr; }

        public int getProxyPort() { return proxyPort; }
        public void setProxyPort(int proxyPort) { this.proxyPort = proxyPort; }

        public String getProxyAuth() { return proxyAuth; }
        public void setProxyAuth(String proxyAuth) { this.proxyAuth = proxyAuth; }

        public String getProxyUserName() { return proxyUserName; }
        public void setProxyUserName(String proxyUserName) { this.proxyUserName = proxyUserName; }

        public String getProxyUserDomain() { return proxyUserDomain; }
        public void setProxyUserDomain(String proxyUserDomain) { this.proxyUserDomain = proxyUserDomain; }

        public String getProxyPassword() { return proxyPassword; }
        public void setProxyPassword(String proxyPassword) { this.proxyPassword = proxyPassword; }

        public String getTrustedMailServers() { return trustedMailServers; }
        /**
         * Null becomes the empty string. The field also starts as "" and is assigned nowhere else,
         * so getTrustedMailServers never returns null.
         */
        public void setTrustedMailServers(String trustedMailServers) { 
            if (trustedMailServers==null) trustedMailServers="";
            this.trustedMailServers = trustedMailServers; 
        }

        public Integer getConfirmedSpamThreshold() { return confirmedSpamThreshold; }
        public void setConfirmedSpamThreshold(Integer confirmedSpamThreshold) { this.confirmedSpamThreshold = confirmedSpamThreshold; }
        
        public Integer getSuspectedSpamThreshold() { return suspectedSpamThreshold; }
        public void setSuspectedSpamThreshold(Integer suspectedSpamThreshold) { this.suspectedSpamThreshold = suspectedSpamThreshold; }
        
        public Integer getDnsblMaxDomains() { return dnsblMaxDomains; }
        public void setDnsblMaxDomains(Integer dnsblMaxDomains) { this.dnsblMaxDomains = dnsblMaxDomains; }

        public Boolean getEnabledDirectDns() { return enabledDirectDns; }
        public void setEnabledDirectDns(Boolean enabledDirectDns) { this.enabledDirectDns = enabledDirectDns; }
        
        public Boolean getEnabledDnsCache() { return enabledDnsCache; }
        public void setEnabledDnsCache(Boolean enabledDnsCache) { this.enabledDnsCache = enabledDnsCache; }        
        
        public Integer getRblMaxIPS() { return rblMaxIPS; }
        public void setRblMaxIPS(Integer rblMaxIPS) { this.rblMaxIPS = rblMaxIPS; }

        public int getServerRegion() { return serverRegion; }
        public void setServerRegion(int serverRegion) { this.serverRegion = serverRegion; }


        /**
         * Overwrites every setting of obj with this object's values, running the superclass copy
         * first; a null target is ignored. Strings and the Integer and Boolean wrappers are shared
         * by reference, which needs no copy because those types are immutable.
         */
        public void copyContentTo( CtSpamPHelperObj obj ) {
            if( obj==null ) return;
            super.copyContentTo( obj);
            obj.setServerAddress( getServerAddress() );
            obj.setURI( getURI() );
            obj.setTempDir( getTempDir() );
            obj.setVodEnabled( getVodEnabled() );
            obj.setProactivePatternsEnabled( getProactivePatternsEnabled() );
            obj.setConnectionStringOverride( getConnectionStringOverride() );
            obj.setMaxThreads( getMaxThreads() );
            // The three per-model maps are copied, not handed over by reference. Afterwards each
            // object has its own, so a per-model put on either one is not seen by the other.
            obj.setMaxThreadsPerModel( new HashMap( getMaxThreadsPerModel() ) );
            obj.setMaxScanFileSize( getMaxScanFileSize() );
            obj.setMaxScanFilePerModel( new HashMap( getMaxScanFilePerModel() ) );
            obj.setVodMaxScanFileSize( getVodMaxScanFileSize() );
            obj.setVodMaxScanFilePerModel( new HashMap( getVodMaxScanFilePerModel() ) );
            obj.setCacheSize( getCacheSize() );
            obj.setSpamThreshold( getSpamThreshold() );
            obj.setVodThreshold( getVodThreshold() );
            obj.setVodActivated( getVodActivated() );
            obj.setProxyAccess( getProxyAccess() );
            obj.setProxyServerAddr( getProxyServerAddr() );
            obj.setProxyPort( getProxyPort() );
            obj.setProxyAuth( getProxyAuth() );
            obj.setProxyUserName( getProxyUserName() );
            obj.setProxyUserDomain( getProxyUserDomain() );
            obj.setProxyPassword( getProxyPassword() );
            obj.setTrustedMailServers( getTrustedMailServers() );
            obj.setConfirmedSpamThreshold( getConfirmedSpamThreshold() );
            obj.setSuspectedSpamThreshold( getSuspectedSpamThreshold() );
            obj.setDnsblMaxDomains( getDnsblMaxDomains() );
            obj.setEnabledDirectDns( getEnabledDirectDns() );
            obj.setEnabledDnsCache( getEnabledDnsCache() );
            obj.setRblMaxIPS( getRblMaxIPS() );
            obj.setServerRegion( getServerRegion() );
       }

        /**
         * Does not call Object.clone. It constructs a plain CtSpamPHelperObj from the name,
         * description and predefined flag, so the result is of this exact class even when called
         * on a subclass. It then copies the property, type attribute and referenced flag itself
         * before copying every setting of its own.
         */
        public Object clone() {
            CtSpamPHelperObj obj=new CtSpamPHelperObj( getName(), getDescr(), isPredefined() );
            obj.setProperty( getProperty() );
            obj.setTypeAttribute( getTypeAttribute() );
            obj.setReferenced( isReferenced() );
            obj.setServerAddress( getServerAddress() );
            obj.setURI( getURI() );
            obj.setTempDir( getTempDir() );
            obj.setVodEnabled( getVodEnabled() );
            obj.setProactivePatternsEnabled( getProactivePatternsEnabled() );
            obj.setConnectionStringOverride( getConnectionStringOverride() );
            obj.setMaxThreads( getMaxThreads() );
            // As in copyContentTo, the per-model maps are duplicated for the clone rather than
            // shared.
            obj.setMaxThreadsPerModel( new HashMap( getMaxThreadsPerModel() ) );
            obj.setMaxScanFileSize( getMaxScanFileSize() );
            obj.setMaxScanFilePerModel( new HashMap( getMaxScanFilePerModel() ) );
            obj.setVodMaxScanFileSize( getVodMaxScanFileSize() );
            obj.setVodMaxScanFilePerModel( new HashMap( getVodMaxScanFilePerModel() ) );
            obj.setCacheSize( getCacheSize() );
            obj.setSpamThreshold( getSpamThreshold() );
            obj.setVodThreshold( getVodThreshold() );
            obj.setVodActivated( getVodActivated() );
            obj.setProxyAccess( getProxyAccess() );
            obj.setProxyServerAddr( getProxyServerAddr() );
            obj.setProxyPort( getProxyPort() );
            obj.setProxyAuth( getProxyAuth() );
            obj.setProxyUserName( getProxyUserName() );
            obj.setProxyUserDomain( getProxyUserDomain() );
            obj.setProxyPassword( getProxyPassword() );
            obj.setTrustedMailServers( getTrustedMailServers() );
            obj.setConfirmedSpamThreshold( getConfirmedSpamThreshold() );
            obj.setSuspectedSpamThreshold( getSuspectedSpamThreshold() );
            obj.setDnsblMaxDomains( getDnsblMaxDomains() );
            obj.setEnabledDirectDns( getEnabledDirectDns() );
            obj.setEnabledDnsCache( getEnabledDnsCache() );
            obj.setRblMaxIPS( getRblMaxIPS() );
            obj.setServerRegion( getServerRegion() );
            return obj;
        }
}
