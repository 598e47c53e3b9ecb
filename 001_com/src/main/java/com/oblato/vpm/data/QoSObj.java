package com.oblato.vpm.data;

/**
 * The class <code>QoSObj</code> contains information of a QoS configuration.
 *
 */
public class QoSObj extends com.oblato.vpm.data.DefaultProperty implements Cloneable {
  // TAG
  public static final String TAG = "qos";

  /**
     * The field name/pojo property mapping.
     */
  private String priority = "Normal";

  /**
     * The field name/pojo property mapping.
     */
  private int bandwidth = 256;

  /**
     * The field name/pojo property mapping.
     */
  private int connectionRate = 0;

  /**
     * The field name/pojo property mapping.
     */
  private String alarm = "";

  /**
   * Creates a new QoS object.
   * @param id
   * @param descr
   * @param predefined
   */
  public QoSObj(String id, String descr, boolean predefined) {
    // The tag is always "qos"; the id, description and predefined flag are passed to
    // DefaultProperty.
    super(TAG, id, descr, predefined);
  }

  /**
   * Creates a new QoS object.
   * @param id
   */
  public QoSObj(String id) {
    // Short form that uses an empty description and is not predefined.
    this(id, "", false);
  }

  /**
     * Returns the priority property of this obj.
     *
     * @return String The priority property.
     */
  public String getPriority() {
    return priority;
  }

  /**
     * Sets the priority property for this obj.
     *
     * @param priority
     *            The String to be set to priority property.
     */
  public void setPriority(String priority) {
    this.priority = priority;
  }

  /**
     * Returns the bandwidth property of this obj.
     *
     * @return int The bandwidth property.
     */
  public int getBandwidth() {
    return bandwidth;
  }

  /**
     * Sets the bandwidth property for this obj.
     *
     * @param bandwidth
     *            The int to be set to bandwidth property.
     */
  public void setBandwidth(int bandwidth) {
    // Stored unchecked, with no unit kept alongside it; defaults to 256.
    this.bandwidth = bandwidth;
  }

  /**
     * Returns the connectionRate property of this obj.
     *
     * @return int The connectionRate property.
     */
  public int getConnectionRate() {
    return connectionRate;
  }

  /**
     * Sets the connectionRate property for this obj.
     *
     * @param rate
     *            The int to be set to connectionRate property.
     */
  public void setConnectionRate(int rate) {
    connectionRate = rate;
  }

  /**
     * Returns the alarm property of this obj.
     *
     * @return String The alarm property.
     */
  public String getAlarm() {
    return alarm;
  }

  /**
     * Sets the alarm property for this obj.
     *
     * @param alarm
     *            The String to be set to alarm property.
     */
  public void setAlarm(String alarm) {
    this.alarm = alarm;
  }

  /**
   * Also overwrites the target's name, description and predefined flag, so retObj takes on this
   * object's identity as well as its QoS values. The property is passed over as getProperty
   * returns it.
   */
  public void copyContentTo(QoSObj retObj) {
    retObj.setName(this.getName());
    retObj.setDescr(this.getDescr());
    retObj.setPredefined(this.isPredefined());
    retObj.setProperty(super.getProperty());
    retObj.setPriority(this.getPriority());
    retObj.setBandwidth(this.getBandwidth());
    retObj.setConnectionRate(this.getConnectionRate());
    retObj.setAlarm(this.getAlarm());
  }

  /**
   * Passes the getName() value back in as the constructor's id, then sets the same fields as
   * copyContentTo.
   */
  public Object clone() {
    QoSObj retObj = new QoSObj(this.getName(), this.getDescr(), this.isPredefined());
    retObj.setProperty(super.getProperty());
    retObj.setPriority(this.getPriority());
    retObj.setBandwidth(this.getBandwidth());
    retObj.setConnectionRate(this.getConnectionRate());
    retObj.setAlarm(this.getAlarm());
    return retObj;
  }
}
