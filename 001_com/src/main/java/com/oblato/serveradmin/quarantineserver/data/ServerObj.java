/*
 * Groups one server's settings in one mutable object with getters and setters only. It covers
 * database size limits, retention days, a warning threshold, e-mail notification settings (server,
 * sender and admin addresses, subject, body, interval and send time), rolling deletion timing, and
 * an account name with password. No setter checks its value. Fields not yet set keep Java
 * defaults: false for the flags, 0 for the numbers and null for the strings. Times and last-run
 * markers are stored as strings and never parsed here.
 */
package com.oblato.serveradmin.quarantineserver.data;

public class ServerObj {
    private boolean isWarningEnabled;
    private boolean isuserNotificationEnabled;
    private boolean isSmtpEnabled;
    /**
     * Stored without range checks. Nothing in this class compares currentDBSize against maxDBsize
     * or applies warningPercent to them.
     */
    private int maxDBsize;
    private int currentDBSize;
    private int daysToRetain;
    /**
     * Accepted as any int; nothing limits it to a 0 to 100 range.
     */
    private int warningPercent;
    private String emailServer;
    private String adminEmail;
    private String fromEmail;
    private String subjectText;
    /**
     * Zero until set; nothing rejects zero or negative intervals.
     */
    private int daysBetweenEmail;
    /**
     * Kept as text; its format is not checked here.
     */
    private String timeToSend;
    private String bodyText;
    /**
     * rollingDelTime and rollingDelLastRun are strings set and read as given.
     */
    private String rollingDelTime;
    private String rollingDelLastRun;
    private String lastNotificationSent;
    /**
     * Held as a plain String and returned unchanged by getServerPassword.
     */
    private String serverPassword;
    private String serverAccount;

    public void setWarningEnabled(boolean isWarningEnabled) {
        this.isWarningEnabled = isWarningEnabled;
    }

    public void setSmtpEnabled(boolean isSmtpEnabled) {
        this.isSmtpEnabled = isSmtpEnabled;
    }

    public boolean isSmtpEnabled() {
        return isSmtpEnabled;
    }

    public boolean isWarningEnabled() {
        return isWarningEnabled;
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

    public void setSubjectText(String subjectText) {
        this.subjectText = subjectText;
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
        return maxDBsize;
    }

    public int getDaysToRetain() {
        return daysToRetain;
    }

    public int getWarningPercent() {
        return warningPercent;
    }

    public String getEmailServer() {
        return emailServer;
    }

    public String getAdminEmail() {
        return adminEmail;
    }

    public String getSubjectText() {
        return subjectText;
    }

    public int getDaysBetweenEmail() {
        return daysBetweenEmail;
    }

    public String getTimeToSend() {
        return timeToSend;
    }

    public String getBodyText() {
        return bodyText;
    }

    

    public int getCurrentDBSize() {
        return currentDBSize;
    }

    public void setRollingDelTime(String rollingDelTime) {
        this.rollingDelTime = rollingDelTime;
    }

    public String getRollingDelTime() {
        return rollingDelTime;
    }
    public void setRollingDelLastRun(String rollingDelLastRun) {
        this.rollingDelLastRun = rollingDelLastRun;
    }

    public String getRollingDelLastRun() {
        return rollingDelLastRun;
    }
    /**
     * The lower-case "l" in setlastNotificationSent and getlastNotificationSent is part of the
     * names callers must use.
     */
    public void setlastNotificationSent(String lastNotificationSent) {
        this.lastNotificationSent = lastNotificationSent;
    }

    public String getlastNotificationSent() {
        return lastNotificationSent;
    }
    
    public void setServerPassword(String serverPassword) {
        this.serverPassword = serverPassword; 
    }

    public String getServerPassword() {
        return serverPassword;
    }
    public void setServerAccount(String serverAccount) {
        this.serverAccount = serverAccount; 
    }

    public String getServerAccount() {
        return serverAccount;
    }
    public void setFromEmail(String from) {
    	fromEmail = from;
    }
    public String getFromEmail() {
    	return fromEmail;
    }
    /**
     * Backed by isuserNotificationEnabled, which reads false until this is called.
     */
    public void setUserNotificationEnabled(boolean enabled) {
    	isuserNotificationEnabled = enabled;
    }
    public boolean isUserNotificationEnabled() {
    	return isuserNotificationEnabled;
    }
}
