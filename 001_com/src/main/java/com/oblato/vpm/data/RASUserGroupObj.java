package com.oblato.vpm.data;

/**
 * The class <code>RASUserGroupObj</code> contains information of a RAS User Group configuration.
 *
 */
public class RASUserGroupObj extends com.oblato.vpm.data.DefaultProperty implements Cloneable {
  // TAG
  public static final String TAG = "ras-user-group";

  /**
     * The field name/pojo property mapping.
     */
  private String addrMgmt = "";

  /**
     * The field name/pojo property mapping.
     */
  private String authDomain = "";

  /**
     * The field name/pojo property mapping.
     */
  private String dnsIP = "";

  /**
     * The field name/pojo property mapping.
     */
  private int expiry = 0;

  /**
     * The field name/pojo property mapping.
     */
  private String addrGrpName = "";

  /**
     * The field name/pojo property mapping.
     */
  private int globalIdleTimeout = 1440;

  /**
     * The field name/pojo property mapping.
     */
  private int maxConcurrentLogins = -1;

  /**
     * The field name/pojo property mapping.
     */
  private String winsIP = "";

  /**
   * Creates a new RAS User Group object.
   * @param id
   * @param descr
   * @param predefined
   */
  public RASUserGroupObj(String id, String descr, boolean predefined) {
    // The tag is always "ras-user-group". There is no shorter constructor, so callers must supply
    // a description and a predefined flag.
    super(TAG, id, descr, predefined);
  }

  /**
     * Returns the addrMgmt property of this obj.
     *
     * @return String The addrMgmt property.
     */
  public String getAddrMgmt() {
    return addrMgmt;
  }

  /**
     * Sets the addrMgmt property for this obj.
     *
     * @param addrMgmt
     *            The String to be set to addrMgmt property.
     */
  public void setAddrMgmt(String addrMgmt) {
    this.addrMgmt = addrMgmt;
  }

  /**
     * Returns the authDomain property of this obj.
     *
     * @return String The authDomain property.
     */
  public String getAuthDomain() {
    return authDomain;
  }

  /**
     * Sets the authDomain property for this obj.
     *
     * @param authDomain
     *            The String to be set to authDomain property.
     */
  public void setAuthDomain(String authDomain) {
    this.authDomain = authDomain;
  }

  /**
     * Returns the dnsIP property of this obj.
     *
     * @return String The dnsIP property.
     */
  public String getDnsIP() {
    // Plain string that defaults to ""; no address format is checked here.
    return dnsIP;
  }

  /**
     * Sets the dnsIP property for this obj.
     *
     * @param dnsIP
     *            The String to be set to dnsIP property.
     */
  public void setDnsIP(String dnsIP) {
    this.dnsIP = dnsIP;
  }

  /**
     * Returns the expiry property of this obj.
     *
     * @return int The expiry property.
     */
  public int getExpiry() {
    return expiry;
  }

  /**
     * Sets the expiry property for this obj.
     *
     * @param expiry
     *            The int to be set to expiry property.
     */
  public void setExpiry(int expiry) {
    this.expiry = expiry;
  }

  /**
     * Returns the addrGrpName property of this obj.
     *
     * @return String The addrGrpName property.
     */
  public String getAddrGrpName() {
    return addrGrpName;
  }

  /**
     * Sets the addrGrpName property for this obj.
     *
     * @param addrGrpName
     *            The String to be set to addrGrpName property.
     */
  public void setAddrGrpName(String addrGrpName) {
    this.addrGrpName = addrGrpName;
  }

  /**
   * Returns the maxConcurrentLogins property of this obj.
   *
   * @return int The maxConcurrentLogins property.
   */
  public int getMaxConcurrentLogins() {
    // Defaults to -1, while globalIdleTimeout defaults to 1440.
    return maxConcurrentLogins;
  }

  /**
   * Sets the maxConcurrentLogins property for this obj.
   *
   * @param value
   *            The int to be set to maxConcurrentLogins property.
   */
  public void setMaxConcurrentLogins(int value) {
	  // Stored unchecked, so zero and negative values are kept as given.
	  maxConcurrentLogins = value;
  }

  /**
     * Returns the globalIdleTimeout property of this obj.
     *
     * @return int The globalIdleTimeout property.
     */
  public int getGlobalIdleTimeout() {
    return globalIdleTimeout;
  }

  /**
     * Sets the globalIdleTimeout property for this obj.
     *
     * @param globalIdleTimeout
     *            The int to be set to globalIdleTimeout property.
     */
  public void setGlobalIdleTimeout(int globalIdleTimeout) {
    this.globalIdleTimeout = globalIdleTimeout;
  }

  /**
     * Returns the winsIP property of this obj.
     *
     * @return String The winsIP property.
     */
  public String getWinsIP() {
    return winsIP;
  }

  /**
     * Sets the winsIP property for this obj.
     *
     * @param winsIP
     *            The String to be set to winsIP property.
     */
  public void setWinsIP(String winsIP) {
    // Plain string that defaults to "", like dnsIP; no format check.
    this.winsIP = winsIP;
  }

  /**
   * Overwrites every field of retObj, including the name, description and predefined flag from
   * DefaultProperty, so afterwards it carries this group's identity. retObj must not be null.
   */
  public void copyContentTo(RASUserGroupObj retObj) {
    retObj.setName(this.getName());
    retObj.setDescr(this.getDescr());
    retObj.setPredefined(this.isPredefined());
    retObj.setProperty(super.getProperty());
    retObj.setAddrMgmt(this.getAddrMgmt());
    retObj.setAuthDomain(this.getAuthDomain());
    retObj.setDnsIP(this.getDnsIP());
    retObj.setExpiry(this.getExpiry());
    retObj.setAddrGrpName(this.getAddrGrpName());
    retObj.setGlobalIdleTimeout(this.getGlobalIdleTimeout());
	retObj.setMaxConcurrentLogins(this.getMaxConcurrentLogins());
    retObj.setWinsIP(this.getWinsIP());
  }

  /**
   * Builds through the constructor with getName() as the id, then copies the same eight group
   * fields as copyContentTo. A new field has to be added to both methods.
   */
  public Object clone() {
    RASUserGroupObj retObj = new RASUserGroupObj(this.getName(), this.getDescr(), this
        .isPredefined());
    retObj.setProperty(super.getProperty());
    retObj.setAddrMgmt(this.getAddrMgmt());
    retObj.setAuthDomain(this.getAuthDomain());
    retObj.setDnsIP(this.getDnsIP());
    retObj.setExpiry(this.getExpiry());
    retObj.setAddrGrpName(this.getAddrGrpName());
    retObj.setGlobalIdleTimeout(this.getGlobalIdleTimeout());
    retObj.setMaxConcurrentLogins(this.getMaxConcurrentLogins());
	retObj.setWinsIP(this.getWinsIP());
    return retObj;
  }
}
