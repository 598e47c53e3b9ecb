/*
 * Holds everything one report schedule needs: name and description, target appliances, a
 * per-report status map, run-once, weekly, daily and custom recurrence settings, email recipients
 * and text, report options, output format and location, time zone, start time and a company name
 * string. The constructor fills the maps, the list and most strings with empty defaults, and
 * equality and hashing go by the schedule name. clone builds a fresh copy with its own maps and
 * email list. copyContentTo instead writes into an existing instance and leaves that instance's
 * old start time fields untouched.
 */
package com.oblato.serveradmin.reportserver.data;

import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleObj implements Cloneable {

    // connectwise
    private String connectWiseCompanyName;

    // start time
    private String reportStartTime;

    // time zone and start time changes
    private String timeZoneDescription;
    /**
     * Stays null until set and is kept apart from timeZoneDescription; copyContentTo and clone
     * carry both descriptions and the offset over.
     */
    private String timeZoneEngDesc;
    private String timeZoneOffset;
    /**
     * This flag, like the old start time and date below, changes only through its setter; clone
     * copies all three, but copyContentTo leaves the target's values as they were.
     */
    private boolean startTimeChanged;
    private String oldReportStartTime;
    private String oldReportStartDate;

    /**
     * Both the initialiser and the constructor set this to an empty string, so a fresh schedule
     * has a non-null name and equals compares by name from the start.
     */
    private String 	scheduleName = "";

    private String 	scheduleDescription = "";

    /**
     * copyContentTo and clone each give the other schedule its own copy of this map, so adding or
     * removing entries on one leaves the other unchanged.
     */
    private HashMap<String, String> applianceList;

    /**
     * Left at the int default of 0 by the constructor and copied as is by both copy methods.
     */
    private int		scheduleType;

    /**
     * Keyed by Integer; both copy methods duplicate the map itself rather than sharing it.
     */
    private HashMap<Integer , String>	reportStatusMap;

    /**
     * Starts empty; see copyContentTo and clone for how each treats this list.
     */
    private ArrayList<String>	emailList;

    private String emailSubject;

    private String emailBody;

    // Run once
    private String runOnceDate;

    // Run weekly
    private int		runOnweekDay;
    /**
     * Weekly settings start at day 0 with empty start and end dates and recurEveryWeekDay false.
     */
    private String 	runWeekStartDate;
    private String 	runWeekEndDate;
    private boolean recurEveryWeekDay;

    // Run daily
    private String 	runDailyStartDate;
    private String 	runDailyEndDate;

    // Custom
    private int 	customRecurValue;
    private int		customRecurFilter;
    private int	 	customRepSpanValue;
    private int 	customRepSpanFilter;
    private String 	runCustomStartDate;
    private String 	runCustomEndDate;

    // Report generation options
    private boolean 	genRepForExtUse;
    /**
     * The constructor does not set these three generation options, so they start false;
     * reportFormatType starts at 0 and reportLocation stays null.
     */
    private boolean	oneRepPerDev;
    private boolean aggreateRep;

    // export format and location of the schedule report
    private int reportFormatType;
    private String reportLocation;

    /**
     * Every map, list and most strings start non-null, so the copy methods can build new maps and
     * lists from them. If a map is set to null later, both copy methods throw NullPointerException
     * from the HashMap constructor, and a null email list does the same in clone.
     */
    public ScheduleObj() {
        applianceList = new HashMap<String, String>();
        reportStatusMap = new HashMap<Integer, String>();

        scheduleName 		= "";
        scheduleDescription = "";
        runOnceDate			= "";
        runOnweekDay 		= 0;
        runWeekStartDate 	= "";
        runWeekEndDate 		= "";
        recurEveryWeekDay 	= false;
        runDailyStartDate 	= "";
        runDailyEndDate 	= "";
        // The custom recurrence and span values start at 1 and their filters at 0, while the other
        // ints stay at 0.
        customRecurValue 	= 1;
        customRecurFilter 	= 0;
        customRepSpanValue 	= 1;
        customRepSpanFilter = 0;
        runCustomStartDate 	= "";
        runCustomEndDate 	= "";
        startTimeChanged = false;
        emailList = new ArrayList<String>();
    }

    /**
     * Writes this schedule's settings into an existing ScheduleObj, which must be non-null. The
     * appliance map and the status map are copied into new HashMaps. The email list is handed over
     * as the same object. The old start time, the old start date and startTimeChanged are not
     * touched, so the target keeps its own values for those three.
     */
    public void copyContentTo(ScheduleObj schedObj) {

        schedObj.setScheduleName(getScheduleName());
        schedObj.setScheduleDesc(getScheduleDesc());

        // Raw HashMap locals; the copy constructor copies the entries only, so the key and value
        // objects are shared, not duplicated.
        HashMap applObjHashMap = getApplianceList();
        schedObj.setApplianceList(new HashMap<String, String>(applObjHashMap));

        HashMap statusMap = getReportStatusMap();
        schedObj.setReportStatusMap(new HashMap<Integer, String>(statusMap));

        schedObj.setScheduleType(getScheduleType());
        schedObj.setRunOnceDate(getRunOnceDate());

        schedObj.setRunOnweekDay(getRunOnweekDay());
        schedObj.setRunWeekStartDate(getRunWeekStartDate());
        schedObj.setRunWeekEndDate(getRunWeekEndDate());
        schedObj.setRecurWeekDay(getRecurWeekDay());

        schedObj.setRunDailyStartDate(getRunDailyStartDate());
        schedObj.setRunDailyEndDate(getRunDailyEndDate());

        schedObj.setCustomRecurValue(getCustomRecurValue());
        schedObj.setCustomRecurFilter(getCustomRecurFilter());
        schedObj.setCustomRepSpanValue(getCustomRepSpanValue());
        schedObj.setCustomRepSpanFilter(getCustomRepSpanFilter());
        schedObj.setRunCustomStartDate(getRunCustomStartDate());
        schedObj.setRunCustomEndDate(getRunCustomEndDate());

        // The target receives this very list, not a copy, so later edits made through either
        // schedule show in both.
        schedObj.setEmailList(getEmailList());
        schedObj.setEmailSubj(getEmailSubj());
        schedObj.setEmailBody(getEmailBody());

        schedObj.setGenRepForExtUse(getGenRepForExtUse());
        schedObj.setOneRepPerDev(getOneRepPerDev());
        schedObj.setAggreateRep(getAggreateRep());

        schedObj.setReportFormatType(getReportFormatType());
        schedObj.setReportLocation(getReportLocation());

        schedObj.setTimeZoneDesc(getTimeZoneDesc());
        schedObj.setTimeZoneEngDesc(getTimeZoneEngDesc());
        schedObj.setTimeZoneOffset(getTimeZoneOffset());
        schedObj.setReportStartTime(getReportStartTime());

        // connectwise
        schedObj.setConnectWiseCompany(getConnectWiseCompany());

    }

    /**
     * Builds a new ScheduleObj through the default constructor and then overwrites every field.
     * The copy gets its own appliance map, status map and email list. Unlike copyContentTo, it
     * also carries the old start time, the old start date and the startTimeChanged flag. The
     * return type is Object, so callers cast the result to ScheduleObj.
     */
    public Object clone() {

        // All the defaults set here are overwritten below, so the result matches this schedule
        // field for field rather than the constructor's starting values.
        ScheduleObj schedObj = new ScheduleObj();

        schedObj.setScheduleName(getScheduleName());
        schedObj.setScheduleDesc(getScheduleDesc());

        HashMap applObjHashMap = getApplianceList();
        schedObj.setApplianceList(new HashMap<String, String>(applObjHashMap));

        HashMap statusMap = getReportStatusMap();
        schedObj.setReportStatusMap(new HashMap<Integer, String>(statusMap));

        schedObj.setScheduleType(getScheduleType());
        schedObj.setRunOnceDate(getRunOnceDate());

        schedObj.setRunOnweekDay(getRunOnweekDay());
        schedObj.setRunWeekStartDate(getRunWeekStartDate());
        schedObj.setRunWeekEndDate(getRunWeekEndDate());
        schedObj.setRecurWeekDay(getRecurWeekDay());

        schedObj.setRunDailyStartDate(getRunDailyStartDate());
        schedObj.setRunDailyEndDate(getRunDailyEndDate());

        schedObj.setCustomRecurValue(getCustomRecurValue());
        schedObj.setCustomRecurFilter(getCustomRecurFilter());
        schedObj.setCustomRepSpanValue(getCustomRepSpanValue());
        schedObj.setCustomRepSpanFilter(getCustomRepSpanFilter());
        schedObj.setRunCustomStartDate(getRunCustomStartDate());
        schedObj.setRunCustomEndDate(getRunCustomEndDate());

        // A new ArrayList means that adding or removing recipients on the clone leaves this
        // schedule's list unchanged.
        ArrayList<String> emailL = getEmailList();
        schedObj.setEmailList(new ArrayList<String>(emailL));
        schedObj.setEmailSubj(getEmailSubj());
        schedObj.setEmailBody(getEmailBody());

        schedObj.setGenRepForExtUse(getGenRepForExtUse());
        schedObj.setOneRepPerDev(getOneRepPerDev());
        schedObj.setAggreateRep(getAggreateRep());

        schedObj.setReportFormatType(getReportFormatType());
        schedObj.setReportLocation(getReportLocation());

        schedObj.setTimeZoneDesc(getTimeZoneDesc());
        schedObj.setTimeZoneEngDesc(getTimeZoneEngDesc());
        schedObj.setTimeZoneOffset(getTimeZoneOffset());
        schedObj.setReportStartTime(getReportStartTime());

        // Lets the clone keep the earlier start time and date, and the changed flag, alongside the
        // reportStartTime set just above.
        schedObj.setOldReportStartTime(getOldReportStartTime());
        schedObj.setOldReportStartDate(getOldReportStartDate());
        schedObj.setStartTimeChanged(hasStartTimeChanged());

        // connectwise
        schedObj.setConnectWiseCompany(getConnectWiseCompany());
        return( schedObj );
    }

    // connectwise
    public String getConnectWiseCompany() {
        return connectWiseCompanyName;
    }
    public void setConnectWiseCompany(String connectWiseCompanyName) {
        this.connectWiseCompanyName = connectWiseCompanyName;
    }

    // start time
    public String getReportStartTime() {
        return reportStartTime;
    }
    public void setReportStartTime(String reportStartTime) {
        this.reportStartTime = reportStartTime;
    }

    /**
     * Reads the flag set by setStartTimeChanged; it starts false, and only clone carries it over
     * to another schedule.
     */
    public boolean hasStartTimeChanged() {
        return startTimeChanged;
    }
    public void setStartTimeChanged(boolean startTimeChanged) {
        this.startTimeChanged = startTimeChanged;
    }

    public String getOldReportStartTime() {
        return oldReportStartTime;
    }
    public void setOldReportStartTime(String oldReportStartTime) {
        this.oldReportStartTime = oldReportStartTime;
    }

    public String getOldReportStartDate() {
        return oldReportStartDate;
    }
    public void setOldReportStartDate(String oldReportStartDate) {
        this.oldReportStartDate = oldReportStartDate;
    }

    // time zone
    public String getTimeZoneDesc() {
        return timeZoneDescription;
    }
    public void setTimeZoneDesc(String timeZoneDescription) {
        this.timeZoneDescription = timeZoneDescription;
    }

    // in english
    public String getTimeZoneEngDesc() {
        return timeZoneEngDesc;
    }
    /**
     * Stores into timeZoneEngDesc even though the parameter is named timeZoneDescription; the
     * other description field is not touched.
     */
    public void setTimeZoneEngDesc(String timeZoneDescription) {
        this.timeZoneEngDesc = timeZoneDescription;
    }

    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }
    public void setTimeZoneOffset(String timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }


    public boolean getOneRepPerDev() {
        return oneRepPerDev;
    }

    public void setOneRepPerDev(boolean oneRepPerDev) {
        this.oneRepPerDev = oneRepPerDev;
    }

    public boolean getAggreateRep() {
        return aggreateRep;
    }

    public void setAggreateRep(boolean aggreateRep) {
        this.aggreateRep = aggreateRep;
    }

    public boolean getGenRepForExtUse() {
        return genRepForExtUse;
    }

    public void setGenRepForExtUse(boolean genRepForExtUse) {
        this.genRepForExtUse = genRepForExtUse;
    }

    public String getRunCustomEndDate() {
        return runCustomEndDate;
    }

    public void setRunCustomEndDate(String runCustomEndDate) {
        this.runCustomEndDate = runCustomEndDate;
    }

    public String getRunCustomStartDate() {
        return runCustomStartDate;
    }

    public void setRunCustomStartDate(String runCustomStartDate) {
        this.runCustomStartDate = runCustomStartDate;
    }

    public int getCustomRepSpanValue() {
        return customRepSpanValue;
    }

    public void setCustomRepSpanValue(int customRepSpanValue) {
        this.customRepSpanValue = customRepSpanValue;
    }

    public int getCustomRepSpanFilter() {
        return customRepSpanFilter;
    }

    public void setCustomRepSpanFilter(int customRepSpanFilter) {
        this.customRepSpanFilter = customRepSpanFilter;
    }

    public int getCustomRecurValue() {
        return customRecurValue;
    }

    public void setCustomRecurValue(int customRecurValue) {
        this.customRecurValue = customRecurValue;
    }

    public int getCustomRecurFilter() {
        return customRecurFilter;
    }

    public void setCustomRecurFilter(int customRecurFilter) {
        this.customRecurFilter = customRecurFilter;
    }

    public boolean getRecurWeekDay() {
        return recurEveryWeekDay;
    }

    public void setRecurWeekDay(boolean recurEveryWeekDay) {
        this.recurEveryWeekDay = recurEveryWeekDay;
    }

    public int getRunOnweekDay() {
        return runOnweekDay;
    }

    public void setRunOnweekDay(int runOnweekDay) {
        this.runOnweekDay = runOnweekDay;
    }

    public String getRunDailyEndDate() {
        return runDailyEndDate;
    }

    public void setRunDailyEndDate(String runDailyEndDate) {
        this.runDailyEndDate = runDailyEndDate;
    }

    public String getRunDailyStartDate() {
        return runDailyStartDate;
    }

    public void setRunDailyStartDate(String runDailyStartData) {
        this.runDailyStartDate = runDailyStartData;
    }

    public String getRunWeekEndDate() {
        return runWeekEndDate;
    }

    public void setRunWeekEndDate(String runWeekEndDate) {
        this.runWeekEndDate = runWeekEndDate;
    }

    public String getRunWeekStartDate() {
        return runWeekStartDate;
    }

    public void setRunWeekStartDate(String runWeekStartDate) {
        this.runWeekStartDate = runWeekStartDate;
    }

    public String getRunOnceDate() {
        return runOnceDate;
    }

    public void setRunOnceDate(String runOnceDate) {
        this.runOnceDate = runOnceDate;
    }

    /**
     * Returns the live list held here, so callers that add recipients change this schedule
     * directly.
     */
    public ArrayList<String> getEmailList() {
        return emailList;
    }

    public void setEmailList(ArrayList<String> emailList) {
        this.emailList = emailList;
    }

    public String getEmailBody() {
        return emailBody;
    }

    public void setEmailBody(String emailBody) {
        this.emailBody = emailBody;
    }

    public String getEmailSubj() {
        return emailSubject;
    }

    public void setEmailSubj(String emailSubject) {
        this.emailSubject = emailSubject;
    }

    /**
     * When this name is non-null, arg0 must be a non-null ScheduleObj, because it is cast and read
     * before any type check. The constructor sets the name to an empty string, so two new
     * schedules compare equal. A name set to null through setScheduleName makes equality fall back
     * to identity.
     */
    public boolean equals(Object arg0) {

        if( (this.getScheduleName() != null) && (((ScheduleObj)arg0).getScheduleName() != null)) {

            // the schedule name identifies the uniqueness of this obj
            ScheduleObj schObj = (ScheduleObj)arg0;
            return( this.getScheduleName().equals(schObj.getScheduleName()) );
        }
        else
            return(super.equals(arg0));
    }

    /**
     * Equal names give equal hashes, so two schedules with the same name land in one entry when
     * used as HashSet elements or HashMap keys.
     */
    public int hashCode() {
        // Consistent with equals: by schedule name when it is non-null.
        if( this.getScheduleName() != null )
            return( this.getScheduleName().hashCode() );
        else
            return(super.hashCode());
    }

    /**
     * Returns the live map; only the copy methods make separate copies.
     */
    public HashMap<Integer, String> getReportStatusMap() {
        return reportStatusMap;
    }

    public void setScheduleType(int schedType) {
        this.scheduleType = schedType;
    }

    public int getScheduleType() {
        return( this.scheduleType );
    }

    /**
     * Stores the given map itself; if it is null, later copyContentTo and clone calls throw
     * NullPointerException from the HashMap constructor.
     */
    public void setReportStatusMap(HashMap<Integer, String> status) {
        this.reportStatusMap = status;
    }

    public String getScheduleDesc() {
        return scheduleDescription;
    }

    public void setScheduleDesc(String scheduleDescription) {
        this.scheduleDescription = scheduleDescription;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public HashMap<String, String> getApplianceList() {
        return applianceList;
    }

    /**
     * Stores the caller's map itself, so the caller and this schedule share it until a copy method
     * makes another.
     */
    public void setApplianceList(HashMap<String, String> applList) {
        this.applianceList = applList;
    }

    // export format and location of the schedule report
    public int getReportFormatType() {
        return( this.reportFormatType );
    }

    /**
     * Accepts any int without a range check; the default is 0.
     */
    public void setReportFormatType(int repType) {
        this.reportFormatType = repType;
    }

    public String getReportLocation() {
        return( this.reportLocation );
    }

    public void setReportLocation(String repLocation) {
        this.reportLocation = repLocation;
    }

}
