/*
 * Carries one set of server settings between callers as plain values: database size limits, log
 * retention, mail notification, scheduled log deletion, backup and a few status stamps. Each field
 * has a setter that stores its argument unchecked and a getter that returns it. No method reads or
 * changes any other field, so calls may come in any order. Times and dates are kept as strings
 * exactly as handed in; nothing here parses or validates them.
 */
package com.oblato.serveradmin.logserver.data;

public class ServerObj {
  /*
   * Server Configuration
  */
  private int     maxDBsize           ;
  private int     maxLogAge           ;
  /**
   * The only field with an explicit default, so it reads 1 until set, while the other numbers
   * start at 0, the flags at false and the strings at null.
   */
  private int     daysToRetain        =1;
  private int     warningPercent      ;

  /*
   * SMTP Configuration
  */
  private String  emailServer         ;
  private String  adminEmail          ;
  private String  subjectText         ;
  private int     daysBetweenEmail    ;
  private String  timeToSend          ;
  private String  bodyText            ;
  private boolean isSmtpEnabled       ;

  /*
   * DB Maintenance 
  */
  private float   currentDBSize       ;
  private boolean isLogDeletionEnabled;
  /**
   * Schedule and last-run stamp for rolling deletion are separate strings, and setting one never
   * updates the other.
   */
  private String  rollingDelTime      ;
  private String  rollingDelLastRun   ;

  /*
   * Appliance Notification
  */
  private boolean isApplianceNotificationEnabled;

  /*
  * Secure Configuration
  */
  private boolean isDisableTls1;

  /*
   * last Notification Sent
  */
  private String  lastNotificationSent;

  /*
  * SMTP password
  */
  private String  serverPassword    ; 

  /*
  * SMTP account
  */
  private String  serverAccount     ; 

  /*
  * SMTP sender address
  */  
  private String  fromEmail     ; 

  /*
  * Rolling Deletion Day
  */  
  private int rollingDelDay;

  /*
   * Backup
  */
  private String  backupDir;
  /**
   * The backup schedule, last run and directory are stored independently of isBackupEnabled, so
   * they keep their values when backup is switched off.
   */
  private String  runBackupTime;
  private String  lastBackupTime;
  private boolean isBackupEnabled;
  private int     runBackupDays;
  
  private boolean notifyOnFailure;

  /**
   * Text stamp meant to go with currentDBSize, but the two are set separately, so calling
   * setCurrentDBSize leaves this stamp unchanged.
   */
  private String dbSizeUpdatedTime;
  
  /*
   * DB Maintenance enabled or not
   */
  private boolean dbMaintenanceEnabled;   

  public void setBackupEnabled(boolean isBackupEnabled){
      this.isBackupEnabled = isBackupEnabled;
  }
  
  public boolean isBackupEnabled(){
     return this.isBackupEnabled; 
  }
  
  public void setApplianceNotificationEnabled(boolean isApplianceNotificationEnabled){
      this.isApplianceNotificationEnabled = isApplianceNotificationEnabled;
  }
  
  public boolean isApplianceNotificationEnabled(){
     return this.isApplianceNotificationEnabled; 
  }
  
  public void setLogDeletionEnabled(boolean isLogDeletionEnabled){
      this.isLogDeletionEnabled = isLogDeletionEnabled;
  }
  
  public boolean isLogDeletionEnabled(){
     return isLogDeletionEnabled; 
  }
  
  public void setDisableTls1(boolean isDisableTls1){
      this.isDisableTls1 = isDisableTls1;
  }
  
  public boolean isDisableTls1(){
     return isDisableTls1; 
  }
  
  public void setSmtpEnabled(boolean isSmtpEnabled){
      this.isSmtpEnabled = isSmtpEnabled;
  }
  
  public boolean isSmtpEnabled(){
     return isSmtpEnabled; 
  }
  
  public void setMaxDBsize(int maxDBsize){
     this.maxDBsize = maxDBsize;
  }

  public void setMaxLogAge(int maxLogAge){
     this.maxLogAge = maxLogAge;
  }    

  /**
   * Any int is accepted, so zero or a negative replaces the default of 1 without complaint.
   */
  public void setDaysToRetain(int daysToRetain){
     this.daysToRetain = daysToRetain;
  }    
      
  public void setWarningPercent(int warningPercent){
     this.warningPercent = warningPercent;
  }  
  
  public void setEmailServer(String emailServer){
     this.emailServer = emailServer;
  }  
  
  public void setAdminEmail(String adminEmail){
     this.adminEmail = adminEmail;
  } 
  
  public void setSubjectText(String subjectText){
     this.subjectText = subjectText;
  } 

  public void setDaysBetweenEmail(int daysBetweenEmail){
     this.daysBetweenEmail = daysBetweenEmail;
  } 
  
  public void setTimeToSend(String timeToSend){
     this.timeToSend = timeToSend;
  } 
  
  public void setBodyText(String bodyText){
     this.bodyText = bodyText;
  }   
    
  public void setCurrentDBSize(float currentDBSize){
    this.currentDBSize = currentDBSize;
  }  

  public int getMaxDBsize(){
    return maxDBsize;
  }  

  public int getMaxLogAge(){
    return maxLogAge;
  }  

  public int getDaysToRetain(){
    return daysToRetain;
  }  
  
  public int getWarningPercent(){
    return warningPercent;
  }   
  public String getEmailServer(){
    return emailServer;
  }  
  
  public String getAdminEmail(){
    return adminEmail;
  } 
  
  public String getSubjectText(){
    return subjectText;
  } 
  
  public int getDaysBetweenEmail(){
    return daysBetweenEmail;
  } 
  
  public String getTimeToSend(){
    return timeToSend;
  } 
  
  public String getBodyText(){
    return bodyText;
  } 
    
  public float getCurrentDBSize(){
    return currentDBSize;
  }  

  public void setRollingDelTime(String rollingDelTime){
      this.rollingDelTime = rollingDelTime;
  } 
  
  public String getRollingDelTime(){
      return rollingDelTime;
  } 
  
  public void setRollingDelLastRun(String rollingDelLastRun){
      this.rollingDelLastRun = rollingDelLastRun;
  } 
  
  public String getRollingDelLastRun(){
      return rollingDelLastRun;
  } 
  
   
  /**
   * These accessors use a lower-case "l" after set/get, unlike the rest of the class, so callers
   * must match that exact spelling.
   */
  public void setlastNotificationSent(String lastNotificationSent){
     this.lastNotificationSent = lastNotificationSent;
  } 
  
  public String getlastNotificationSent(){
     return lastNotificationSent;
  } 
  
  /**
   * Stores and returns the string as given; nothing here masks or transforms it, so any holder of
   * this object reads the value as set.
   */
  public void setServerPassword(String serverPassword){
      this.serverPassword = serverPassword;
  } 
  
  public String getServerPassword(){
      return serverPassword;
  } 
  
  public void setServerAccount(String serverAccount){
      this.serverAccount = serverAccount;
  }
  
  public String getServerAccount(){
      return this.serverAccount;
  } 
           
  public void setFromEmail(String fromEmail){
      this.fromEmail = fromEmail;
  } 
  
  public String getFromEmail(){
      return fromEmail;
  }   
  
  /**
   * This accessor pair is named RollDeletionDay while the field is rollingDelDay; both methods
   * work on that one field.
   */
  public void setRollDeletionDay(int rollingDelDay){
      this.rollingDelDay = rollingDelDay;
  } 
  
  public int getRollDeletionDay(){
      return rollingDelDay;
  }   
  
  public void setRunBackupTime(String runBackupTime){
      this.runBackupTime = runBackupTime;
  } 
  
  public String getRunBackupTime(){
      return runBackupTime;
  } 
  
  public void setBackupDir(String backupDir){
      this.backupDir = backupDir;
  } 
  
  public String getBackupDir(){
      return backupDir;
  }
  
  public void setLastBackupTime(String lastBackupTime){
      this.lastBackupTime = lastBackupTime;
  } 
  
  public String getLastBackupTime(){
      return lastBackupTime;
  } 
  
  /**
   * Stored as given with no range check, so zero or a negative count reaches callers unchanged.
   */
  public void setRunBackupDays(int runBackupDays){
      this.runBackupDays = runBackupDays;
  } 
  
  public int getRunBackupDays(){
      return runBackupDays;
  }
  
  public void setNotifyOnFailure(boolean notifyOnFailure){
      this.notifyOnFailure = notifyOnFailure;
  } 
  
  /**
   * The getter for notifyOnFailure is named isNotifyOnFailureEnabled, so it does not follow the
   * field name.
   */
  public boolean isNotifyOnFailureEnabled(){
      return notifyOnFailure;
  }  
  
  public String getDbSizeUpdatedTime(){
      return dbSizeUpdatedTime;
  }

  public void setDbSizeUpdatedTime(String dbSizeUpdatedTime){
      this.dbSizeUpdatedTime = dbSizeUpdatedTime;
  }
  
  public void setDBMaintenanceEnabled(boolean dbMaintenanceEnabled) {
      this.dbMaintenanceEnabled = dbMaintenanceEnabled;
  }
  
  /**
   * This flag is read through a get- prefix, unlike the is- getters used for the other booleans in
   * this class.
   */
  public boolean getDBMaintenanceEnabled() {
      return this.dbMaintenanceEnabled;
  }

}
