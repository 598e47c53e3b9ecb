package com.oblato.vpm.data.fromto;

import org.apache.log4j.Logger;

/**
 * All state is static, so a setter changes the default for every later reader in the process.
 * There are no instances to configure separately.
 */
public class ServiceIconDefaultsObj {

  static Logger logger = Logger.getLogger(ServiceIconDefaultsObj.class);

/* proxy */
    private static String defaultProxy = "";
/* traffic mgmt */
    private static String defaultTrafficMgmt ="";
/* Default schedule */  
    private static String defaultSchedule = "Always On";
/* Default log settings */ 
    private static boolean defaultAutoBlockEnabled = false;
    /**
     * These start out like a new LogNotificationObj: log, trap and notification off, type "Email".
     */
    private static boolean defaultLogEnabled = false;
    private static boolean defaultSnmpTrapEnabledEnabled = false;
    private static boolean  defaultNotificationEnabled = false;
    private static String defaultNotificationType = "Email";
    
  public static String getDefaultProxy() { return defaultProxy; }
  /**
    * Sets default proxy type.
    * 
    */
  public static void setDefaultProxy(String proxy) {
    // Stored as given, with no null or value check. The same holds for the other setters here.
    defaultProxy = proxy;
  }
  public static String getDefaultTrafficMgmt() { return defaultTrafficMgmt; }
  /**
    * Sets default traffic management to use.
    */
  public static void setDefaultTrafficMgmt(String trafficMgmt) {
    defaultTrafficMgmt = trafficMgmt;
  }
  public static String getDefaultSchedule() { return defaultSchedule; }
  /**
    * Sets default schedule to use. 
    */
  public static void setDefaultSchedule(String schedule) {
    defaultSchedule = schedule;
  }
  public static boolean isDefaultAutoBlockEnabled() { return defaultAutoBlockEnabled;   }
  /**
    * Sets default Auto Block enable status. 
    */
  public static void setDefaultAutoBlockEnabled(boolean isDefaultAutoBlock) {
    defaultAutoBlockEnabled= isDefaultAutoBlock;
  }
  public static boolean isDefaultLogEnabled() { return defaultLogEnabled;   }
  /**
    * Sets default log enable status. 
    */
  public static void setDefaultLogEnabled(boolean isDefaultLogEnabled) {
    defaultLogEnabled= isDefaultLogEnabled;
  }
  public static boolean isDefaultSnmpTrapEnabledEnabled() { return defaultSnmpTrapEnabledEnabled;   }
  /**
    * Sets default Snmp Trap enable status. 
    */
  public static void setDefaultSnmpTrapEnabledEnabled(boolean isDefaultSnmpTrapEnabled) {
    defaultSnmpTrapEnabledEnabled= isDefaultSnmpTrapEnabled;
  }
  public static boolean  isDefaultNotificationEnabled() { return defaultNotificationEnabled;   }
  /**
    * Sets default Rmt Action enable status. 
    */
  public static void setDefaultNotificationEnabled(boolean isDefaultRmtActionEnabled) {
    defaultNotificationEnabled= isDefaultRmtActionEnabled;
  }
  public static String getDefaultNotificationType() { return defaultNotificationType;   }
  /**
    * Sets default Rmt Action type. 
    */
  public static void setDefaultNotificationType(String actionType) {
    defaultNotificationType = actionType;
  }

}
