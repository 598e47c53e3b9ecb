/*
 * Holds network scan settings: an on/off flag, the interface names to scan, aging and retention
 * timeouts, and a schedule made of scan type, report time and weekly or monthly day, week and
 * date. Each field starts at a fixed default. clone copies the scalar and String fields through
 * the setters and gives the copy its own interface list.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.ConfigConst;

import java.util.ArrayList;

public class NetworkScanSettingsObj implements Cloneable {
    
    private boolean enabled = false;
    /**
     * getIfList hands out this list itself, and setIfList stores the caller's list without copying
     * it, so edits through any of these references show up here. clone is the way to get a list
     * that is independent.
     */
    private ArrayList<String> ifList = new ArrayList<String>();
    /**
     * 60 * 60 * 24 * 7 = 604800, which is seven days counted in seconds.
     */
    private int agingTimeout = 60 * 60 * 24 * 7; // 7 days
    private int retentionTimeout = 0;
    private Boolean enableSchedule = false;
    private int scanType = 0;
    private String reportTime = "00:00:00";
    /**
     * The schedule-day defaults are read from the ConfigConst maps at key 0 each time an instance
     * is created.
     */
    private String weeklyDay = ConfigConst.INDEX_TO_DATE_MAP.get(0);
    private String monthlyDay = ConfigConst.INDEX_TO_DATE_MAP.get(0);
    private String monthlyWeek = ConfigConst.INDEX_TO_WEEK_MAP.get(0);
    private int monthlyDate = 1;

    public boolean getEnabled() {
        return this.enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ArrayList<String> getIfList() {
        return this.ifList;
    }
    
    public void setIfList(ArrayList<String> ifList) {
        this.ifList = ifList;
    }
    
    public int getAgingTimeout() {
        return this.agingTimeout;
    }
    
    public void setAgingTimeout(int agingTimeout) {
        this.agingTimeout = agingTimeout;
    }
    
    public int getRetentionTimeout() {
        return this.retentionTimeout;
    }
    
    public void setRetentionTimeout(int retentionTimeout) {
        this.retentionTimeout = retentionTimeout;
    }

    public Boolean getEnableSchedule() {
        return this.enableSchedule;
    }

    public void setEnableSchedule(Boolean enableSchedule) {
        this.enableSchedule = enableSchedule;
    }

    public int getScanType() {
        return this.scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public String getReportTime() {
        return this.reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getWeeklyDay() {
        return this.weeklyDay;
    }

    public void setWeeklyDay(String weeklyDay) {
        this.weeklyDay = weeklyDay;
    }

    public String getMonthlyDay() {
        return this.monthlyDay;
    }

    public void setMonthlyDay(String monthlyDay) {
        this.monthlyDay = monthlyDay;
    }

    public String getMonthlyWeek() {
        return this.monthlyWeek;
    }

    public void setMonthlyWeek(String monthlyWeek) {
        this.monthlyWeek = monthlyWeek;
    }

    public int getMonthlyDate() {
        return this.monthlyDate;
    }

    public void setMonthlyDate(int monthlyDate) {
        this.monthlyDate = monthlyDate;
    }
    
    @Override
    public Object clone() {
        // Starts from a fresh instance and overwrites its defaults field by field through the
        // setters. Strings and the Boolean are immutable, so sharing them is harmless.
        NetworkScanSettingsObj clone = new NetworkScanSettingsObj();
        clone.setEnabled(getEnabled());
        clone.setAgingTimeout(getAgingTimeout());
        clone.setEnableSchedule(getEnableSchedule());
        clone.setMonthlyDate(getMonthlyDate());
        clone.setMonthlyDay(getMonthlyDay());
        clone.setMonthlyWeek(getMonthlyWeek());
        clone.setReportTime(getReportTime());
        clone.setRetentionTimeout(getRetentionTimeout());
        clone.setScanType(getScanType());
        clone.setWeeklyDay(getWeeklyDay());
        
        // Adds each interface name to the clone's own new list instead of sharing the list, so
        // later edits to either list leave the other alone. If ifList was set to null, this loop
        // throws NullPointerException.
        for (String s : getIfList()) {
            clone.getIfList().add(s);
        }
        return clone;
    }
 
}
