package com.oblato.vpm.data;

/**
 * The class <code>QOSParamObj</code> represents a QOS Parameter configuration for a specific <p>
 * device.
 *
 */
public class QOSParamObj implements Cloneable {
  /**
     * The field name/pojo property mapping.
     */
  private String deviceID = "0";
  /**
     * The field name/pojo property mapping.
     */
  private boolean onoff = false;
  /**
     * The field name/pojo property mapping.
     */
  private String publicPortBWUnit = "Kbps";
  /**
     * The field name/pojo property mapping.
     */
  private String privatePortBWUnit = "Kbps";
  /**
     * The field name/pojo property mapping.
     */
  private int publicPortBW = 64;
  /**
     * The field name/pojo property mapping.
     */
  private int privatePortBW = 64;

  /**
     * Returns the deviceID property of this obj.
     *
     * @return String The deviceID property.
     */
  public String getDeviceID() {
    return deviceID;
  }

  /**
     * Sets the deviceID property for this obj.
     *
     * @param deviceID
     *            The String to be set to deviceID property.
     */
  public void setDeviceID(String deviceID) {
    // Kept as a String that defaults to "0". Null is stored as given.
    this.deviceID = deviceID;
  }

  /**
     * Returns the onoff property of this obj. True if on, false if off.
     *
     * @return boolean The onoff property.
     */
  public boolean getOnOff() {
    return onoff;
  }

  /**
     * Sets the onoff property for this obj. True if on, false if off.
     *
     * @param onoff
     *            The boolean to be set to onoff property.
     */
  public void setOnOff(boolean onoff) {
    this.onoff = onoff;
  }

  /**
     * Returns the publicPortBWUnit property of this obj.
     *
     * @return String The publicPortBWUnit property.
     */
  public String getPublicPortBWUnit() {
    return publicPortBWUnit;
  }

  /**
     * Sets the publicPortBWUnit property for this obj.
     *
     * @param bwUnit
     *            The String to be set to publicPortBWUnit property.
     */
  public void setPublicPortBWUnit(String bwUnit) {
    publicPortBWUnit = bwUnit;
  }

  /**
     * Returns the privatePortBWUnit property of this obj.
     *
     * @return String The privatePortBWUnit property.
     */
  public String getPrivatePortBWUnit() {
    return privatePortBWUnit;
  }

  /**
     * Sets the privatePortBWUnit property for this obj.
     *
     * @param bwUnit
     *            The String to be set to privatePortBWUnit property.
     */
  public void setPrivatePortBWUnit(String bwUnit) {
    privatePortBWUnit = bwUnit;
  }

  /**
     * Returns the publicPortBW property of this obj.
     *
     * @return int The publicPortBW property.
     */
  public int getPublicPortBW() {
    return publicPortBW;
  }

  /**
     * Sets the publicPortBW property for this obj.
     *
     * @param bw
     *            The int to be set to publicPortBW property.
     */
  public void setPublicPortBW(int bw) {
    // No range check is made. Zero or negative bandwidth is stored unchanged, and the unit is a
    // separate free-form string that defaults to "Kbps".
    publicPortBW = bw;
  }

  /**
     * Returns the privatePortBW property of this obj.
     *
     * @return int The privatePortBW property.
     */
  public int getPrivatePortBW() {
    return privatePortBW;
  }

  /**
     * Sets the privatePortBW property for this obj.
     *
     * @param bw
     *            The int to be set to privatePortBW property.
     */
  public void setPrivatePortBW(int bw) {
    privatePortBW = bw;
  }

  /**
   * Builds a new object and copies all six fields through the setters. The unit strings are
   * shared, which does no harm because String is immutable. A field added to this class must be
   * copied here too, or clones will carry its default value instead.
   */
  public Object clone() {
    QOSParamObj obj = new QOSParamObj();
    obj.setDeviceID(this.getDeviceID());
    obj.setOnOff(this.getOnOff());
    obj.setPublicPortBWUnit(this.getPublicPortBWUnit());
    obj.setPrivatePortBWUnit(this.getPrivatePortBWUnit());
    obj.setPublicPortBW(this.getPublicPortBW());
    obj.setPrivatePortBW(this.getPrivatePortBW());
    return obj;
  }
}
