/*
 * Holds bridge protocol settings: an enabled flag, a bridge priority and four timer values (aging
 * time, hello time, max age, forward delay). Each field starts with a default and is read and
 * written through plain getters and setters. A fixed table lists the priority choices, and clone
 * copies every field into a new instance.
 */
package com.oblato.vpm.data.intf;

public class BridgeProtocolsObj implements Cloneable {

    /**
     * Sixteen choices, the multiples of 4096 from 0 to 61440, kept as strings. The default
     * priority of 32768 is the ninth entry.
     */
    private static final String[] BRIDGE_PRIORITIES = new String[] { "0", "4096", "8192", "12288", "16384",
            "20480", "24576", "28672", "32768", "36864", "40960",
            "45056", "49152", "53248", "57344", "61440" };

    private boolean m_enabled;
    private int m_bridgePriority = 32768;

    private int m_agingTime = 300;
    private int m_helloTime = 2;
    private int m_maxAge = 20;
    private int m_forwardDelay = 15;

    public BridgeProtocolsObj() {
    }

    public boolean isEnabled() {
        return m_enabled;
    }

    public void setEnabled(boolean enabled) {
        m_enabled = enabled;
    }

    /**
     * Stores the value as given, so it need not be one of the entries in the priority table.
     */
    public void setBridgePriority(int p) {
        m_bridgePriority = p;
    }

    public int getBridgePriority() {
        return m_bridgePriority;
    }

    public void setAgingTime(int t) {
        m_agingTime = t;
    }

    public int getAgingTime() {
        return m_agingTime;
    }

    public void setHelloTime(int t) {
        m_helloTime = t;
    }

    public int getHelloTime() {
        return m_helloTime;
    }

    public void setMaxAge(int t) {
        m_maxAge = t;
    }

    public int getMaxAge() {
        return m_maxAge;
    }

    public void setForwardDelay(int t) {
        m_forwardDelay = t;
    }

    public int getForwardDelay() {
        return m_forwardDelay;
    }

    /**
     * Gives every caller the same static array, not a copy.
     */
    public String[] getBridgePriorities() {
        return BRIDGE_PRIORITIES;
    }

    /** cloneable */
    @Override
    public Object clone() {
        // Builds the copy with the constructor and setters instead of super.clone(), so no
        // CloneNotSupportedException can arise. All six fields are primitives, so the copy shares
        // no state with this object.
        BridgeProtocolsObj ref = new BridgeProtocolsObj();
        ref.setEnabled(this.isEnabled());
        ref.setAgingTime(this.getAgingTime());
        ref.setBridgePriority(this.getBridgePriority());
        ref.setForwardDelay(this.getForwardDelay());
        ref.setHelloTime(this.getHelloTime());
        ref.setMaxAge(this.getMaxAge());

        return ref;
    }

    @Override
    public String toString() {
        // Gives only the simple class name and none of the field values.
        return this.getClass().getSimpleName();
    }

}
