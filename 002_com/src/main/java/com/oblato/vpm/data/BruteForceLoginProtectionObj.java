/*
 * Mutable settings holder: the constructor and resetDefaults set all four fields together, the
 * setters store values as given, and clone copies them into a fresh instance.
 */
package com.oblato.vpm.data;

/**
 * Blocking of source IP addresses after failed logins (brute-force-protection): failures allowed
 * within the period (minutes), then blocked for the duration (hours). A new instance starts from
 * resetDefaults.
 */
public class BruteForceLoginProtectionObj implements Cloneable {

    private boolean enabled;
    private int failures;
    private int period;
    private int duration;

    public BruteForceLoginProtectionObj() {
        resetDefaults();
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean p_enabled) {
        this.enabled = p_enabled;
    }

    public int getFailures() {
        return failures;
    }

    /**
     * No range check: zero or negative counts are stored as given, and the same holds for period
     * and duration.
     */
    public void setFailures(int p_failures) {
        this.failures = p_failures;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int p_period) {
        this.period = p_period;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int p_duration) {
        this.duration = p_duration;
    }

    public Object clone() {
        // Built through the constructor, which first applies the defaults; every field is then
        // overwritten, so the copy matches the source exactly.
        BruteForceLoginProtectionObj obj = new BruteForceLoginProtectionObj();
        obj.setEnabled(getEnabled());
        obj.setFailures(getFailures());
        obj.setPeriod(getPeriod());
        obj.setDuration(getDuration());
        return obj;
    }

    /**
     * Defaults are disabled, 10 failures within 60 minutes, blocked for 24 hours.
     */
    public void resetDefaults() {
        setEnabled(false);
        setFailures(10);
        setPeriod(60);
        setDuration(24);
    }

}
