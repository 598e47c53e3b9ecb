/*
 * Holds the report server's settings in one mutable object: database size limits and retention,
 * warning and email notification settings, scheduled deletion, backup and report generation
 * settings, and lists of log servers and reports. Each field is written only through its setter
 * and read back unchanged through its getter, with no validation, parsing or derived values, so
 * callers decide what the numbers and strings mean. Fields not yet set keep Java defaults: 0 for
 * numbers, false for flags and null for strings and lists. Times and dates are kept as strings
 * exactly as supplied.
 */
package com.oblato.serveradmin.reportserver.data;

import java.util.ArrayList;

/**
 * Purpose: This is the data structure where all the report server's components are defined.
 * That includes database maintenance properties and report generation properties.
 */
 
public class ServerObj 
{
    /**
     * The two size settings are plain ints with no unit or ordering check, so nothing here stops
     * the preferred size from exceeding the maximum.
     */
    private int preferDBsize;
    private int maxDBsize;
    /**
     * Stored as given; zero or negative values are accepted.
     */
    private int daysToRetain;
    /**
     * Kept as an int with no check that it lies between 0 and 100.
     */
    private int warningPercent;
    private int reportDay;
    private int daysBetweenEmail;
    /**
     * Written and read through setRollDeletionDay and getRollDeletionDay, whose names differ from
     * the field.
     */
    private int rollingDelDay;
    private int runBackupDays;
    
    /**
     * Every flag starts false until its setter runs; enableScheduledReports is reached through
     * setScheduledReportsEnabled and isScheduledReportsEnabled.
     */
    private boolean isWarningEnabled;
    private boolean isSmtpEnabled;
    private boolean isLogDeletionEnabled;
    private boolean isBackupEnabled;
    private boolean isApplianceNotificationEnabled;
    private boolean isGroupsEnabled;
    private boolean enableScheduledReports;
    private boolean isEnforceDbMaxEnabled;
    private boolean isDelWarningEnabled;
    
    /**
     * Held as a float, unlike the int preferred and maximum sizes, so comparisons against them mix
     * types; setting it does not touch dbSizeUpdatedTime, which callers set separately.
     */
    private float currentDBSize;   
    private String emailServer;
    private String adminEmail;
    private String subjectText;
    private String timeToSend;
    private String bodyText;
    private String rollingDelTime;
    private String rollingDelLastRun;
    /**
     * Account name and password are held as plain strings and returned exactly as set.
     */
    private String serverPassword;
    private String serverAccount;
    private String fromEmail;
    /**
     * Accessed through setlastNotificationSent and getlastNotificationSent, spelled with a
     * lowercase l after set and get.
     */
    private String lastNotificationSent;
    private String runBackupTime;
    private String backupDir;
    private String lastBackupTime;
    /**
     * Backed by setNextDeletionTime and getNextDeletionTime.
     */
    private String nextDelTime;
    /**
     * reportLines and reportTime are backed by setReportGenLines/getReportGenLines and
     * setReportGenTime/getReportGenTime.
     */
    private String reportLines;
    private String reportTime;
    private String dirPath;
    private String dbSizeUpdatedTime;
    
    /**
     * Raw ArrayLists, so element types are not checked and readers must cast each element. The
     * setters keep the caller's list reference, so later changes to that list show through the
     * getters.
     */
    private ArrayList logServers; 
    /**
     * Set and read through setReportTypes and getReportTypes.
     */
    private ArrayList reportList;
    /**
     * Set and read through setActiveReports and getActiveReports.
     */
    private ArrayList activeReportList;
    
    /**
     * Leaves every field at its default; callers fill the object through the setters.
     */
    public ServerObj() 
    {
    }
    
    public void setGroupsEnabled(boolean b) 
	{
        this.isGroupsEnabled = b;
    }
    
    public boolean isGroupsEnabled() 
    {
        return this.isGroupsEnabled;
    }
    
    public void setBackupEnabled(boolean b) 
	{
        this.isBackupEnabled = b;
    }
    
    public boolean isBackupEnabled() 
    {
        return this.isBackupEnabled;
    }
    
    public void setApplianceNotificationEnabled(boolean b) 
	{
        this.isApplianceNotificationEnabled = b;
    }
    
    public boolean isApplianceNotificationEnabled() 
    {
        return this.isApplianceNotificationEnabled;
    }
    
    public void setEnforceDbMaxEnabled(boolean b) 
	{
        this.isEnforceDbMaxEnabled = b;
    }
    
    public boolean isEnforceDbMaxEnabled() 
    {
        return this.isEnforceDbMaxEnabled;
    }
    
    public void setDelWarningEnabled(boolean b) 
	{
        this.isDelWarningEnabled = b;
    }
    
    public boolean isDelWarningEnabled() 
    {
        return this.isDelWarningEnabled;
    }
    
    public void setLogDeletionEnabled(boolean b) 
	{
        this.isLogDeletionEnabled = b;
    }
    
    public boolean isLogDeletionEnabled() 
    {
        return this.isLogDeletionEnabled;
    }
    
    public void setWarningEnabled(boolean b) 
	{
        this.isWarningEnabled = b;
    }
    
    public void setSmtpEnabled(boolean b) 
	{
        this.isSmtpEnabled = b;
    }
    
    public boolean isSmtpEnabled() 
    {
        return this.isSmtpEnabled;
    }
    
    public boolean isWarningEnabled() 
    {
        return isWarningEnabled;
    }
    
    public void setPreferDBsize(int i) 
	{
        preferDBsize = i;
    }
    
    public void setMaxDBsize(int i) 
    {
        maxDBsize = i;
    }

    public void setDaysToRetain(int i) 
    {
        daysToRetain = i;
    }
    
    public void setWarningPercent(int i) 
	{
		warningPercent = i;
    }
    
    public void setEmailServer(String s) 
	{
        emailServer = s;
    }
    
    public void setAdminEmail(String s) 
	{
        adminEmail = s;
    }
    
    public void setSubjectText(String s) 
	{
        subjectText = s;
    }
    
    public void setDaysBetweenEmail(int i) 
	{
        daysBetweenEmail = i;
    }
    
    public void setTimeToSend(String t) 
	{
        timeToSend = t;
    }
    
    public void setBodyText(String s) 
	{
        bodyText = s;
    }
    
    public void setCurrentDBSize(float f) 
    {
        currentDBSize = f;
    }
    
    public void setReportDay(int i) 
	{
        reportDay = i;
    }
    
    /**
     * @return The report day
     */
    public int getReportDay() 
	{
        return reportDay;
    }
    
    public int getPreferDBsize() 
    {
        return preferDBsize;
    }
    
    public int getMaxDBsize() 
    {
        return maxDBsize;
    }
    
    public int getDaysToRetain() 
    {
        return daysToRetain;
    }
    
    public int getWarningPercent() 
    {
        return warningPercent;
    }
    
    public String getEmailServer() 
    {
        return emailServer;
    }
    
    public String getAdminEmail() 
    {
        return adminEmail;
    }
    
    public String getSubjectText() 
    {
        return subjectText;
    }
    
    public int getDaysBetweenEmail()
    {
        return daysBetweenEmail;
    }
    
    public String getTimeToSend() 
    {
        return timeToSend;
    }
    
    public String getBodyText() 
    {
        return bodyText;
    }
    
    public float getCurrentDBSize() 
    {
        return currentDBSize;
    }
    
    public void setRollingDelTime(String s) 
	{
        rollingDelTime = s;
    }
    
    public String getRollingDelTime() 
    {
        return rollingDelTime;
    }
    
    public void setRollingDelLastRun(String s) 
	{
        rollingDelLastRun = s;
    }
    
    public String getRollingDelLastRun()
    {
        return rollingDelLastRun;
    }
    
    public void setlastNotificationSent(String s) 
	{
        lastNotificationSent = s;
    }
    
    public String getlastNotificationSent()
    {
        return lastNotificationSent;
    }
    
    public void setServerPassword(String s) 
	{
        serverPassword = s;
    }
    
    public String getServerPassword()
    {
        return serverPassword;
    }
    
    public void setServerAccount(String s) 
	{
        serverAccount = s;
    }
    
    public String getServerAccount() 
    {
        return serverAccount;
    }
    
    public void setFromEmail(String s) 
	{
        fromEmail = s;
    }
    
    public String getFromEmail() 
    {
        return fromEmail;
    }
    
    public void setRollDeletionDay(int i) 
	{
        rollingDelDay = i;
    }
    
    public int getRollDeletionDay() 
    {
        return rollingDelDay;
    }
    
    public void setRunBackupTime(String t) 
	{
        runBackupTime = t;
    }
    
    /**
     * @return The backup time in a string format
     */
    public String getRunBackupTime() 
	{
        return runBackupTime;
    }
    
    public void setBackupDir(String s) 
	{
        backupDir = s;
    }
    
    public String getBackupDir() 
    {
        return backupDir;
    }
    
    public void setLastBackupTime(String s) 
	{
        lastBackupTime = s;
    }
    
    /**
     * @return The backup time in a string format
     */
    public String getLastBackupTime() 
	{
        return lastBackupTime;
    }
    
    public void setRunBackupDays(int i) 
	{
        runBackupDays = i;
    }
    
    public int getRunBackupDays() 
    {
        return runBackupDays;
    }
    
    public void setNextDeletionTime(String s) 
	{
        nextDelTime = s;
    }
    
    /**
     * @return The next time scheduled deletion takes place
     */
    public String getNextDeletionTime() 
	{
        return nextDelTime;
    }
    
    public void setReportGenLines(String s) 
	{
        reportLines = s;
    }
    
    /**
     * @return The number of lines needed to trigger a report generator
     */
    public String getReportGenLines() 
	{
        // The stored string is returned without conversion, so callers parse the line count
        // themselves; null if never set.
        return reportLines;
    }
    
    public void setReportGenTime(String s) 
	{
        reportTime = s;
    }
    
    /**
     * @return A string object that defines the time the report should be generated
     */
    public String getReportGenTime() 
	{
        return reportTime;
    }
    
    /**
     * @param logServers
     */
    public void setLogServers(ArrayList logServers) 
	{
        this.logServers = logServers;
    }
    
    /**
     * @return A list object containing log servers
     */
    public ArrayList getLogServers() 
	{
        // Null until setLogServers has run.
        return logServers;
    }
    
    /**
     * @return A string object of the root path
     */
    public String getDirPath() 
	{
        // Null until setDirPath is called; no separator or existence check is applied to the path.
        return dirPath;
	}
	
	public void setDirPath(String s)
	{
		dirPath = s;
    }
    
    public void setReportTypes(ArrayList list) 
	{
        // Nothing here keeps this list consistent with the separate active-report list set through
        // setActiveReports.
        reportList = list;
    }
    
    public void setActiveReports(ArrayList list) 
	{
        activeReportList = list;
    }
    
    public ArrayList getActiveReports() 
	{
        return activeReportList;
    }
    
    public ArrayList getReportTypes() 
	{
        return reportList;
    }
    
    public void setScheduledReportsEnabled(boolean b) 
	{
        this.enableScheduledReports = b;
    }
    
    public boolean isScheduledReportsEnabled() 
	{
        return enableScheduledReports;
    }
    
    public String getDbSizeUpdatedTime()
    {
    	// Null until setDbSizeUpdatedTime is called.
    	return dbSizeUpdatedTime;
    }
    
    public void setDbSizeUpdatedTime(String time)
    {
    	this.dbSizeUpdatedTime = time;
    }
}
