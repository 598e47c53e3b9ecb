/*
 * Carries server settings for the admin UI: database size limit and retention, a size warning,
 * SMTP notification settings and message text, rolling deletion times, and mail server
 * credentials. There is no constructor and no validation, so numbers start at 0, flags at false
 * and strings at null until a setter runs, and each setter stores whatever it is given.
 */
package com.oblato.adminui.data;

public class ServerObj {

  /**
   * Sizes and percentages are stored as given; nothing here ties warningPercent to maxDBsize or
   * keeps it within 0 to 100, so any range rule must be enforced by the code that fills this
   * object.
   */
  private int maxDBsize;

  private int daysToRetain;

  private int warningPercent;

  private int currentDBSize;

  private boolean isWarningEnabled;

  private boolean isSmtpEnabled;

  private boolean isuserNotificationEnabled;

  private String emailServer;

  private String fromEmail;

  private String adminEmail;

  private String subjectText;

  /**
   * Stored as an int with no lower bound, so 0 or negative values pass through unchanged.
   */
  private int daysBetweenEmail;

  /**
   * Times and dates such as timeToSend, rollingDelTime, rollingDelLastRun and lastNotificationSent
   * are kept as strings; this class neither parses nor checks their format.
   */
  private String timeToSend;

  private String bodyText;

  private String rollingDelTime;

  private String rollingDelLastRun;

  private String lastNotificationSent;

  private String serverPassword;
  
  private String serverAccount;

  /**
   * The boolean fields carry an is prefix, while their accessors follow the setX and isX bean
   * pattern for booleans, such as setWarningEnabled and isWarningEnabled.
   */
  public void setWarningEnabled(boolean WarningEnabled) {
    this.isWarningEnabled = WarningEnabled;
  }
  
  public void setSmtpEnabled(boolean smtpEnabled) {
    this.isSmtpEnabled = smtpEnabled;
  }
  
  public boolean isSmtpEnabled() {
    return this.isSmtpEnabled;
  }
  
  public boolean isWarningEnabled() {
    return this.isWarningEnabled;
  }

  public void setMaxDBsize(int maxDBsize) {
    this.maxDBsize = maxDBsize;
  }

  public void setDaysToRetain(int daysToRetain) {
    this.daysToRetain = daysToRetain;
  }

  public void setWarningPercent(int warningPercent) {
    this.warningPercent = warningPercent;
  }

  public void setEmailServer(String emailServer) {
    this.emailServer = emailServer;
  }

  public void setAdminEmail(String adminEmail) {
    this.adminEmail = adminEmail;
  }

  public void setSubjectText(String subject) {
    this.subjectText = subject;
  }

  public void setDaysBetweenEmail(int daysBetweenEmail) {
    this.daysBetweenEmail = daysBetweenEmail;
  }

  public void setTimeToSend(String timeToSend) {
    this.timeToSend = timeToSend;
  }

  public void setBodyText(String bodyText) {
    this.bodyText = bodyText;
  }

  public void setCurrentDBSize(int currentDBSize) {
    this.currentDBSize = currentDBSize;
  }

  public int getMaxDBsize() {
    return this.maxDBsize;
  }

  public int getDaysToRetain() {
    return this.daysToRetain;
  }

  public int getWarningPercent() {
    return this.warningPercent;
  }

  public String getEmailServer() {
    return this.emailServer;
  }

  public String getAdminEmail() {
    return this.adminEmail;
  }

  public String getSubjectText() {
    return this.subjectText;
  }

  public int getDaysBetweenEmail() {
    return this.daysBetweenEmail;
  }

  public String getTimeToSend() {
    return this.timeToSend;
  }

  public String getBodyText() {
    return this.bodyText;
  }

  public int getCurrentDBSize() {
    return this.currentDBSize;
  }

  public void setRollingDelTime(String delTime) {
    this.rollingDelTime = delTime;
  }

  public String getRollingDelTime() {
    return this.rollingDelTime;
  }

  public void setRollingDelLastRun(String delLastRun) {
    this.rollingDelLastRun = delLastRun;
  }

  public String getRollingDelLastRun() {
    return this.rollingDelLastRun;
  }

  /**
   * The lower-case l is part of both method names, so callers must use setlastNotificationSent and
   * getlastNotificationSent exactly.
   */
  public void setlastNotificationSent(String lastNotificationSent) {
    this.lastNotificationSent = lastNotificationSent;
  }

  public String getlastNotificationSent() {
    return this.lastNotificationSent;
  }
  
  public void setServerPassword(String serverPassword) {
    this.serverPassword = serverPassword;
  }
  
  public String getServerPassword() {
    return this.serverPassword;
  }
  
  public void setServerAccount(String serverAccount) {
    this.serverAccount = serverAccount;
  }
  
  public String getServerAccount() {
    return this.serverAccount;
  }
  
  public void setFromEmail(String fromEmail) {
    this.fromEmail = fromEmail;
  }
  
  public String getFromEmail() {
    return this.fromEmail;
  }
  
  public void setUserNotificationEnabled(boolean userEnabled) {
    this.isuserNotificationEnabled = userEnabled;
  }
  
  public boolean isUserNotificationEnabled() {
    return this.isuserNotificationEnabled;
  }
}
