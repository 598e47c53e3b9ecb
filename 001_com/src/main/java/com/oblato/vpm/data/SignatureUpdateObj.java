/*
 * Holds the settings for signature updates under the "signature-update" tag: which signature sets
 * to fetch (IPS, GAV signatures, GAV engine, DLP), the update server URL and its credentials, the
 * automatic update schedule, and the proxy to go through. The name, description, predefined flag
 * and property live in the DefaultProperty base and are passed in through the constructor. Every
 * setter stores its value as given, with no range or format check. copyContentTo overwrites an
 * existing instance, and clone builds a new one; both carry over the base values and all nineteen
 * fields of this class.
 */
package com.oblato.vpm.data;

public class SignatureUpdateObj extends DefaultProperty 
                                implements Cloneable {
    
    /** Constants */
    public static final String TAG = "signature-update";
    
    /** Authenticate method */
    public static final String PROXY_AUTH_NTLM   = "NTLM";
    /**
     * Allowed values for proxyAuth; setProxyAuth does not enforce them, so any string can be
     * stored.
     */
    public static final String PROXY_AUTH_BASIC  = "Basic";
    public static final String PROXY_AUTH_NOAUTH = "NoAuth";
    
    /** Default signature update server URL. */
    public static String DEFAULT_PREFIX_URL = "https://services.example";
                           
    /**
     * Signature Update settings.
     */
    private String type = "";
    /**
     * Credentials in user and passwd are kept even when this is false, so a caller decides whether
     * to use them.
     */
    private boolean authEnabled = true;
    private String user = "";
    private String passwd = "";
    private boolean autoEnabled = true;
    /**
     * Default interval of 60 and retry count of 3 for automatic updates; setters accept any int,
     * including zero or negative values.
     */
    private int autoItvl = 60;
    private int autoRetry = 3;
    /**
     * Read from DEFAULT_PREFIX_URL when an instance is built, so changing that public static later
     * affects only objects created afterwards.
     */
    private String srvUrl = DEFAULT_PREFIX_URL;
    private boolean updateIpsSig = false;
    private boolean updateGavSig = false;
    private boolean updateGavEngine = false;
    private boolean updateDlpSig = false;
    
    /**
     * Proxy information.
     */
    private boolean proxyAccess = false;
    private String proxyServerAddr = "";
    private int proxyPort = 8080;
    /**
     * Starts as no proxy authentication, so proxyUserName, proxyUserDomain and proxyPassword
     * matter only after another mode is set.
     */
    private String proxyAuth = PROXY_AUTH_NOAUTH;
    private String proxyUserName = "";
    private String proxyUserDomain = "";
    private String proxyPassword = "";
    
    
    public SignatureUpdateObj(String name, String descr, boolean preDef) {
        super(TAG, name, descr, preDef);
    }
    /**
     * Convenience form for a user-defined entry: empty description and not predefined.
     */
    public SignatureUpdateObj(String name) {
        this(name, "", false);
    }
    
    public String getType() { return type; }
    public void setType(String s) { type = s; }
    
    public boolean getAuthEnabled() { return authEnabled; }
    public void setAuthEnabled(boolean val) { authEnabled = val; }
    
    public String getUser() { return user; }
    public void setUser(String s) { user = s; }
    
    public String getPasswd() { return passwd; }
    public void setPasswd(String s) { passwd = s; }
    
    public boolean getAutoEnabled() { return autoEnabled; }
    public void setAutoEnabled(boolean val) { autoEnabled = val; }
    
    public int getAutoItvl() { return autoItvl; }
    public void setAutoItvl(int i) { autoItvl = i; }
    
    public int getAutoRetry() { return autoRetry; }
    public void setAutoRetry(int i) { autoRetry = i; }
    
    public String getSrvUrl() { return srvUrl; }
    public void setSrvUrl(String s) { srvUrl = s; }
    
    public boolean getUpdateIpsSig() { return updateIpsSig; }
    public void setUpdateIpsSig(boolean val) { updateIpsSig = val; }
    
    public boolean getUpdateGavSig() { return updateGavSig; }
    public void setUpdateGavSig(boolean val) { updateGavSig = val; }    
    
    public boolean getUpdateGavEngine() { return updateGavEngine; }
    public void setUpdateGavEngine(boolean val) { updateGavEngine = val; }
    
    public boolean getProxyAccess() { return proxyAccess; }
    public void setProxyAccess(boolean val) { proxyAccess = val; }
    
    public String getProxyServerAddr() { return proxyServerAddr; }
    public void setProxyServerAddr(String s) { proxyServerAddr = s; }
    
    public int getProxyPort() { return proxyPort; }
    public void setProxyPort(int val) { proxyPort = val; }
    
    public String getProxyAuth() { return proxyAuth; }
    public void setProxyAuth(String s) { proxyAuth = s; }
    
    public String getProxyUserName() { return proxyUserName; }
    public void setProxyUserName(String s) { proxyUserName = s; }
    
    public String getProxyUserDomain() { return proxyUserDomain; }
    public void setProxyUserDomain(String s) { proxyUserDomain = s; }
    
    public String getProxyPassword() { return proxyPassword; }
    public void setProxyPassword(String s) { proxyPassword = s; }
    
    public boolean getUpdateDlpSig() { return updateDlpSig; }
    public void setUpdateDlpSig(boolean val) { updateDlpSig = val; }
     
    /**
     * Overwrites every value in the target, base values included, so the target ends up equal to
     * this object; the target must not be null.
     */
    public void copyContentTo(SignatureUpdateObj val) {
        val.setName( getName());
        val.setDescr( getDescr());
        val.setPredefined( isPredefined());
        // The base property goes through super so that any override of getProperty in a subclass
        // is bypassed.
        val.setProperty( super.getProperty());
        val.setType( getType());
        val.setAuthEnabled( getAuthEnabled());
        val.setUser( getUser());
        val.setPasswd( getPasswd());
        val.setAutoEnabled(getAutoEnabled());
        val.setAutoItvl(getAutoItvl());
        val.setAutoRetry(getAutoRetry());
        val.setSrvUrl(getSrvUrl());
        val.setUpdateIpsSig(getUpdateIpsSig());
        val.setUpdateGavSig(getUpdateGavSig());
        val.setUpdateGavEngine(getUpdateGavEngine());
        val.setUpdateDlpSig(getUpdateDlpSig());
        
        val.setProxyAccess( getProxyAccess());
        val.setProxyServerAddr( getProxyServerAddr());
        val.setProxyPort( getProxyPort());
        val.setProxyAuth( getProxyAuth());
        val.setProxyUserName( getProxyUserName());
        val.setProxyUserDomain( getProxyUserDomain());
        val.setProxyPassword( getProxyPassword());
    }
    
    /**
     * Name, description and predefined flag go through the constructor, which also sets the tag;
     * the remaining values are copied one by one afterwards.
     */
    public Object clone() {
        SignatureUpdateObj val = new SignatureUpdateObj(getName(),
                                                        getDescr(),
                                                        isPredefined());
        val.setProperty( super.getProperty());
        val.setType( getType());
        val.setAuthEnabled( getAuthEnabled());
        val.setUser( getUser());
        val.setPasswd( getPasswd());
        val.setAutoEnabled(getAutoEnabled());
        val.setAutoItvl(getAutoItvl());
        val.setAutoRetry(getAutoRetry());
        val.setSrvUrl(getSrvUrl());
        val.setUpdateIpsSig(getUpdateIpsSig());
        val.setUpdateGavSig(getUpdateGavSig());
        val.setUpdateGavEngine(getUpdateGavEngine());
        val.setUpdateDlpSig(getUpdateDlpSig());
        
        val.setProxyAccess( getProxyAccess());
        val.setProxyServerAddr( getProxyServerAddr());
        val.setProxyPort( getProxyPort());
        val.setProxyAuth( getProxyAuth());
        val.setProxyUserName( getProxyUserName());
        val.setProxyUserDomain( getProxyUserDomain());
        val.setProxyPassword( getProxyPassword());
        return val;
    }
}
