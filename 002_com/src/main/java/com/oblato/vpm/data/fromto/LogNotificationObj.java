/*
 * Holds log and notification settings for one titled item: logging flags, SNMP trap and
 * notification switches with their configurable flags, a notification type, a custom program, and
 * the launch interval, repeat count and log rate. equals decides identity by the title alone,
 * while sameContent compares the settings field by field. populateToAlarmActionObj and
 * syncFromAlarmActionObj move the trap, notification, interval, repeat and rate values to and from
 * an AlarmActionObj. The title, the log flags, the custom program and the configurable flags stay
 * out of that exchange.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.util.Assert;

import org.apache.log4j.Logger;

/**
 * Log and notification settings, convertible to and from an AlarmActionObj.
 */
public class LogNotificationObj implements Cloneable
{
  static Logger logger = Logger.getLogger(LogNotificationObj.class);  
  private String title = "";
  private boolean logEnabled = false;
  private boolean logForReports = false;
  private boolean snmpTrapEnabled = false;
  private boolean notificationEnabled = false;
  private String  notificationType = "Email";
  private String customProgram = "";
  private boolean snmpTrapConfigurable = true;
  private boolean notificationConfigurable = true;

  /**
   * No range checks are made on these three values; any int passed to a setter is stored as given.
   */
  private int        launchInterval = 900;
  private int        repeatCount = 10;
  private int        logRate = 3; 

  public LogNotificationObj()
  {
      
  }

  /**
   * A null title is ignored and the empty default stays. setTitle has no such check.
   */
  public LogNotificationObj(String title)
  {
    if ( title != null ) {
        this.title = title;
    }
  }

  /**
   * The title stays empty, so equals treats all objects built this way as equal.
   */
  public LogNotificationObj(boolean logEnabled, boolean notificationEnabled)
  {
    this.logEnabled = logEnabled;
    this.notificationEnabled = notificationEnabled;
  }
  
  /**
   * equals depends on this returning the title.
   */
  public String toString()
  {
      return title;
  }

  public String getTitle() {
      return title;
  }
  
  public void setTitle(String val) {
      title = val;
  }

  public boolean isLogEnabled()
  {
    return this.logEnabled;
  }

  public void setLogEnabled(boolean val)
  {
    this.logEnabled = val;
  }

  public boolean isLogForReports()
  {
    return this.logForReports;
  }

  public void setLogForReports(boolean val)
  {
    this.logForReports = val;
  }

  public boolean isSnmpTrapEnabled()
  {
    return this.snmpTrapEnabled;
  }

  public void setSnmpTrapEnabled(boolean val)
  {
    this.snmpTrapEnabled = val;
  }

  public boolean isNotificationEnabled()
  {
    return this.notificationEnabled;
  }

  public void setNotificationEnabled(boolean val)
  {
    this.notificationEnabled = val;
  }

  public String getNotificationType()
  {
    return this.notificationType;
  }

  public void setNotificationType(String val)
  {
    this.notificationType = val;
  }

  public String getCustomProgram()
  {
    return this.customProgram;
  }
  
  public void setCustomProgram(String val)
  {
    this.customProgram = val;
  }
  
  public void setLaunchInterval(int val)
  {
    launchInterval = val;
  }

  public int getLaunchInterval()
  {
    return launchInterval;
  }

  public void setRepeatCount(int val)
  {
    repeatCount = val;
  }

  public int getRepeatCount()
  {
    return repeatCount;
  }

  public int getLogRate()
  {
    return logRate;
  }

  public void setLogRate(int val)
  {
    logRate = val;
  }

  /**
   * Two objects are equal whenever their titles match, whatever their other settings. Use
   * sameContent to compare the settings.
   */
  public boolean equals(Object o)
  {
    if(o==null) return false;
    if( !(o instanceof LogNotificationObj) ) return false;
    return (this.toString().equals(o.toString()));
  }

  /**
   * Compares the title, the three enable flags, the notification type, the interval, the repeat
   * count and the log rate. logForReports, customProgram and the two configurable flags are not
   * compared, so objects that differ only in those count as the same.
   */
  public boolean sameContent(Object o) {
      if ( o == null ) {
         return false;
      }
      if ( !( o instanceof LogNotificationObj) ) {
         return false;  
      }
      LogNotificationObj obj = (LogNotificationObj) o;
      
    //title: private
    if ( !( this.getTitle().equals(obj.getTitle()) ) ) {
       return false;  
    }

    //logEnabled: private boolean
    if ( this.isLogEnabled() != obj.isLogEnabled() ) {
       return false;
    }

    //snmpTrapEnabled: private boolean
    if ( this.isSnmpTrapEnabled() != obj.isSnmpTrapEnabled() ) {
       return false;
    }

    //notification: private boolean
    if ( this.isNotificationEnabled() != obj.isNotificationEnabled() ) {
       return false; 
    }

    //notificationType: private String
    if ( !( this.getNotificationType().equals(obj.getNotificationType()) ) ) {
       return false; 
    }

    //launchInterval: private int
    if ( this.getLaunchInterval() != obj.getLaunchInterval() ) {
       return false; 
    }

    //repeatCount: private int
    if ( this.getRepeatCount() != obj.getRepeatCount() ) {
       return false; 
    }

    // logRate
    if (this.getLogRate() != obj.getLogRate()) {
        return false;
    }
 
    return true;
 }

 /**
  * A null dest is ignored. customProgram is not copied, so dest keeps its own value.
  */
 public void copyContentTo(LogNotificationObj dest) {
     if (dest == null) {
         return;
     }

     dest.setTitle(getTitle());
     dest.setLogEnabled(isLogEnabled());
     dest.setLogForReports(isLogForReports());
     dest.setSnmpTrapEnabled(isSnmpTrapEnabled());
     dest.setNotificationEnabled(isNotificationEnabled());
     dest.setNotificationType(getNotificationType());
     dest.setLaunchInterval(getLaunchInterval());
     dest.setRepeatCount(getRepeatCount());
     dest.setSnmpTrapConfigurable(isSnmpTrapConfigurable());
     dest.setNotificationConfigurable(isNotificationConfigurable());
     dest.setLogRate(getLogRate());
 }

 /**
  * Built through the title constructor, so a null title becomes empty. Like copyContentTo, it
  * leaves customProgram at its empty default.
  */
 public Object clone() {
     LogNotificationObj obj = new LogNotificationObj(getTitle());
     obj.setLogEnabled(isLogEnabled());
     obj.setLogForReports(isLogForReports());
     obj.setSnmpTrapEnabled(isSnmpTrapEnabled());
     obj.setNotificationEnabled(isNotificationEnabled());
     obj.setNotificationType(getNotificationType());
     obj.setLaunchInterval(getLaunchInterval());
     obj.setRepeatCount(getRepeatCount());
     obj.setSnmpTrapConfigurable(isSnmpTrapConfigurable());
     obj.setNotificationConfigurable(isNotificationConfigurable());
     obj.setLogRate(getLogRate());
     return obj;
  }

  /**
   * Asserts a non-null target, then overwrites six of its settings with this object's values.
   */
  public void populateToAlarmActionObj(AlarmActionObj alarmObj) {
      Assert.isTrue(alarmObj != null);
      alarmObj.setTrapEnable(isSnmpTrapEnabled());
      alarmObj.setRmtActionEnable(isNotificationEnabled());
      alarmObj.setRmtActionType(getNotificationType());
      alarmObj.setLaunchInterval(getLaunchInterval());
      alarmObj.setRepeatCount(getRepeatCount());
      alarmObj.setLogRate(getLogRate());
  }
  
  /**
   * Does the reverse of populateToAlarmActionObj for the same six settings. Everything else on
   * this object is left as it was.
   */
  public void syncFromAlarmActionObj(AlarmActionObj alarmObj) {
      Assert.isTrue(alarmObj != null);
      setSnmpTrapEnabled(alarmObj.getTrapEnable());
      setNotificationEnabled(alarmObj.getRmtActionEnable());
      setNotificationType(alarmObj.getRmtActionType());
      setLaunchInterval(alarmObj.getLaunchInterval());
      setRepeatCount(alarmObj.getRepeatCount());
      setLogRate(alarmObj.getLogRate());
  }
  
  /**
   * These flags default to true. They are carried by copyContentTo and clone, but not by
   * sameContent or by the AlarmActionObj exchange.
   */
  public boolean isNotificationConfigurable() {
      return this.notificationConfigurable;
  }

  public void setNotificationConfigurable(boolean val) {
      this.notificationConfigurable = val;
  }

  public boolean isSnmpTrapConfigurable() {
      return this.snmpTrapConfigurable;
  }

  public void setSnmpTrapConfigurable(boolean val) {
      this.snmpTrapConfigurable = val;
  }

}
