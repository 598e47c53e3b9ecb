/*
 * Holds lockout settings as an enabled flag and three integer limits; the constructor and
 * resetDefaults start it disabled with each limit at 5, and clone copies all four values into a
 * fresh instance.
 */
package com.oblato.vpm.data;

public class BruteForceProtectionObj implements Cloneable {
    
    private boolean enabled;
    private int failures;
    private int lockouts;
    private int duration;
    
    public BruteForceProtectionObj() {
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

    public void setFailures(int p_failures) {
        this.failures = p_failures;
    }

    public int getLockouts() {
        return lockouts;
    }

    public void setLockouts(int p_lockouts) {
        this.lockouts = p_lockouts;
    }
    
    public int getDuration() {
        return duration;
    }

    public void setDuration(int p_duration) {
        this.duration = p_duration;
    }
    
    public Object clone() {
        // The constructor applies the defaults first, and the four setters below then overwrite
        // every one of them.
        BruteForceProtectionObj obj = new BruteForceProtectionObj();
        obj.setEnabled(getEnabled());
        obj.setFailures(getFailures());
        obj.setLockouts(getLockouts());
        obj.setDuration(getDuration());
        return obj;
    }

    /**
     * No range checks are made here or in the setters, so zero or negative values are kept as
     * given.
     */
    public void resetDefaults() {
        setEnabled(false);
        setFailures(5);
        setLockouts(5);
        setDuration(5);
    }

}
