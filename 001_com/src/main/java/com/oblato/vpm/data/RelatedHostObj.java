package com.oblato.vpm.data;

/**
 * The class <code>RelatedHostObj</code> contains information of a related host.
 *
 */
public class RelatedHostObj implements Cloneable {
  /**
     * The field name/pojo property mapping.
     */
  private String ip = "";

  /**
     * The field name/pojo property mapping.
     */
  private int ifNo = -1;

  /**
   * The field name/pojo property mapping.
   */
  private String ifDevName = "";

  /**
     * Empty constructor.
     */
  public RelatedHostObj() {
  }

  /**
   * Creates a new related host object.
   * @param ip
   * @param ifNo
   */
  public RelatedHostObj(String ip, int ifNo) {
  	// This form leaves ifDevName at "", while the no-argument form leaves ifNo at -1.
  	this.ip = ip;
  	this.ifNo = ifNo;
  }

  /**
     * Returns the ip property of this obj.
     *
     * @return String The ip property.
     */
  public String getIP() {
    return ip;
  }

  /**
     * Sets the ip property for this obj.
     *
     * @param ip
     *            The String to be set to ip property.
     */
  public void setIP(String ip) {
    this.ip = ip;
  }

  /**
     * Returns the ifNo property of this obj.
     *
     * @return int The ifNo property.
     */
  public int getIfNo() {
    return ifNo;
  }

  /**
     * Sets the ifNo property for this obj.
     *
     * @param ifNo
     *            The int to be set to ifNo property.
     */
  public void setIfNo(int ifNo) {
    // Stored unchecked; -1 is the value when no interface number was given.
    this.ifNo = ifNo;
  }
  
  /**
   * Returns the ifDevName property of this obj.
   *
   * @return String The ifDevName property.
   */
  public String getIfDevName() {
    return ifDevName;
  }

  /**
   * Sets the ifDevName property for this obj.
   *
   * @param ifDevName
   *            The String to be set to ifDevName property.
   */
  public void setIfDevName(String ifDevName) {
    this.ifDevName = ifDevName;
  }
  
  /**
   * Copies all three fields into a new object. The strings are shared, which is fine because they
   * are immutable.
   */
  public Object clone() {
    RelatedHostObj retObj = new RelatedHostObj();
    retObj.setIP(this.getIP());
    retObj.setIfNo(this.getIfNo());
    retObj.setIfDevName(this.getIfDevName());
    return retObj;
  }
}
