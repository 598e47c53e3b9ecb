package com.oblato.vpm.data.fromto;

import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.util.Assert;

import org.apache.log4j.Logger;

/** LogNotificationObj represents log notification settings of a data object.
  */

public class LogNotificationObj implements Cloneable {

  static Logger logger = Logger.getLogger(LogNotificationObj.class);

  // title
  private String title = "";

  // log enabled
  private boolean logEnabled = false;

  // snmp trap enabled
  private boolean snmpTrapEnabled = false;

  // notification enabled
  private boolean notificationEnabled = false;

  // notification type
  private String notificationType = "Email";

  // custom program
  private String customProgram = "";

  // snmp trap configurable?
  private boolean snmpTrapConfigurable = true;

  // notification configurable?
  private boolean notificationConfigurable = true;

  // launch interval
  private int launchInterval = 900;

  // repeat count
  private int repeatCount = 10;

  /** The default constructor. */
  public LogNotificationObj() {
    // The fields start as: title "", log, trap and notification off, type "Email", no custom
    // program, both configurable flags true, interval 900 seconds (15 minutes), repeat count 10.
    super();
  }

  /** A constructor with a specified title param. */
  public LogNotificationObj(String title) {
    // A null title keeps the "" default, so objects built here never hold a null title. setTitle
    // stores whatever it is given.
    if (title != null)
      this.title = title;
  }


  /** A constructor with log and notification settings params. */
  public LogNotificationObj(boolean isLogEnabled, boolean isNotificationEnabled) {
    // The title stays "", so every object made here equals every other one with an empty title,
    // whatever the flags say.
    logEnabled = isLogEnabled;
    notificationEnabled = isNotificationEnabled;
  }

  /** Only return title of the object. */
  public String toString() { return title; }

  /** Retrieves the title of the object. */
  public String getTitle() { return title; }

  /** Sets the title of the object to the given name. */
  public void setTitle(String title) {
    this.title = title;
  }

  /** Retrieves the enabled status of builtin logging functionality. */
  public boolean isLogEnabled() { return logEnabled; }

  /** Sets the enabled status of builtin logging functionality.
    * @param isLogEnabled <code>true</code> the logging functionality is enabled, otherwise <code>false</code>.
    */
  public void setLogEnabled(boolean isLogEnabled) {
    logEnabled = isLogEnabled;
  }

  /** Retrieves the status of SNMP Trap. */
  public boolean isSnmpTrapEnabled() { return snmpTrapEnabled; }

  /** Sets the enabled status of SNMP Trap functionality.
    * @param isSnmpEnabled <code>true</code> the SNMP trap functionality is enabled, otherwise <code>false</code>.
    */
  public void setSnmpTrapEnabled(boolean isSnmpEnabled) {
    snmpTrapEnabled = isSnmpEnabled;
  }

  /** Obtains the enabled status of  notification. */
  public boolean isNotificationEnabled() { return notificationEnabled; }

  /** Sets the enabled status of the notification.
    * @param isNotificationEnabled <code>true</code> the notification is enabled, otherwise <code>false</code>.
    */
  public void setNotificationEnabled(boolean isNotificationEnabled) {
    notificationEnabled = isNotificationEnabled;
  }

  /** Obtains the type of notification. */
  public String getNotificationType() { return notificationType; }

  /** Sets the type of notification. */
  public void setNotificationType(String notificationType) {
    this.notificationType = notificationType;
  }

  /** Retrieves the custom program. */
  public String getCustomProgram() { return customProgram; }

  /** Sets the custom program. */
  public void setCustomProgram(String customProgram) {
    this.customProgram = customProgram;
  }

  /** Sets the time interval between notification in seconds.
    * @param howLong the number of seconds.
    */
  public void setLaunchInterval(int howLong) { launchInterval = howLong; }

  /** Retrieves the time interval between notification in seconds. */
  public int getLaunchInterval() { return launchInterval; }

  /** Sets the number of times a notification should be launched.
    * @param count is count.
    */
  public void setRepeatCount(int count) { repeatCount = count; }

  /** Retrieves the count of notification. */
  public int getRepeatCount() { return repeatCount; }

  /** Only compare titles of two objects. */
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (!(obj instanceof LogNotificationObj)) return false;

    // Identity is the title alone, compared through toString. Two objects with the same title and
    // different flags are equal.
    return toString().equals(obj.toString());
  }

  /** Compares the content of two LogNotificationObj objects. Returns true if these two objects have the
    * same value in all properties, returns false otherwise.
    * @param obj The object to compare
    * @return true if these two objects have the same value in all properties, returns false otherwise.
    */
  public boolean sameContent(Object obj) {
    if (obj == null) return false;
    if (!(obj instanceof LogNotificationObj)) return false;

    LogNotificationObj another = (LogNotificationObj)obj;

    // Compares title, the three enabled flags, type, interval and repeat count. The custom program
    // and both configurable flags are not compared.
    if (!getTitle().equals(another.getTitle())) return false;
    if (this.isLogEnabled() != another.isLogEnabled()) return false;
    if (this.isSnmpTrapEnabled() != another.isSnmpTrapEnabled()) return false;
    if (this.isNotificationEnabled() != another.isNotificationEnabled()) return false;
    if (!this.getNotificationType().equals(another.getNotificationType())) return false;
    if (this.getLaunchInterval() != another.getLaunchInterval()) return false;
    if (this.getRepeatCount() != another.getRepeatCount()) return false;

    return true;
  }

/** Copies the content of this object to the given object.
  * @param obj The object to get the content this object.
  */
  public void copyContentTo(LogNotificationObj obj) {
    if (obj == null) return;

    // Copies every property except the custom program; the target keeps its own.
    obj.setTitle(getTitle());
    obj.setLogEnabled(isLogEnabled());
    obj.setSnmpTrapEnabled(isSnmpTrapEnabled());
    obj.setNotificationEnabled(isNotificationEnabled());
    obj.setNotificationType(getNotificationType());
    obj.setLaunchInterval(getLaunchInterval());
    obj.setRepeatCount(getRepeatCount());
    obj.setSnmpTrapConfigurable(isSnmpTrapConfigurable());
    obj.setNotificationConfigurable(isNotificationConfigurable());
  }

/** Retrieve a clone of this object. */
  public Object clone() {
    // Going through the title constructor turns a null title into "" in the copy. The custom
    // program is not carried over, so the copy has "".
    LogNotificationObj obj = new LogNotificationObj(getTitle());
    obj.setLogEnabled(isLogEnabled());
    obj.setSnmpTrapEnabled(isSnmpTrapEnabled());
    obj.setNotificationEnabled(isNotificationEnabled());
    obj.setNotificationType(getNotificationType());
    obj.setLaunchInterval(getLaunchInterval());
    obj.setRepeatCount(getRepeatCount());
    obj.setSnmpTrapConfigurable(isSnmpTrapConfigurable());
    obj.setNotificationConfigurable(isNotificationConfigurable());

    return obj;
  }

  /** Sets the properties of the given AlarmActionObj object to the values of this object.
    * @param obj is the AlarmActionObj object.
    */
  public void populateToAlarmActionObj(AlarmActionObj obj) {
    // Precondition: obj is non-null. Only the trap flag, notification flag, type, interval and
    // repeat count are pushed. Log enabled and title have no counterpart here.
    Assert.isTrue(obj != null);

    obj.setTrapEnable(isSnmpTrapEnabled());

    obj.setRmtActionEnable(isNotificationEnabled());
    obj.setRmtActionType(getNotificationType());
    obj.setLaunchInterval(getLaunchInterval());
    obj.setRepeatCount(getRepeatCount());
  }

  /** Synchronizes any properties of this class from a defined AlarmActionObj object.
    * @param obj is a reference to an AlarmActionObj object.
    * @pre obj != null
    */
  public void syncFromAlarmActionObj(AlarmActionObj obj) {
    Assert.isTrue(obj != null);

    // The reverse of populateToAlarmActionObj, over the same five properties. Title, log enabled,
    // custom program and the configurable flags are left untouched.
    setSnmpTrapEnabled(obj.getTrapEnable());
    setNotificationEnabled(obj.getRmtActionEnable());
    setNotificationType(obj.getRmtActionType());
    setLaunchInterval(obj.getLaunchInterval());
    setRepeatCount(obj.getRepeatCount());
  }

  /** Tells whether the notification is configurable. */
  public boolean isNotificationConfigurable() { return notificationConfigurable; }

  /** Sets the notification to be configurable. */
  public void setNotificationConfigurable(boolean isNotificationConfigurable) {
    notificationConfigurable = isNotificationConfigurable;
  }

  /** Tells whether the SNMP Trap is configurable. */
  public boolean isSnmpTrapConfigurable() { return snmpTrapConfigurable; }

  /** Sets the SNMP Trap to be configurable.
    * @param isSnmpTrapConfigurable <code>true</code> SNMP Trap is configurable, otherwise <code>false</code>.
    */
  public void setSnmpTrapConfigurable(boolean isSnmpTrapConfigurable) {
    snmpTrapConfigurable = isSnmpTrapConfigurable;
  }

}
