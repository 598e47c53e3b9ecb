/*
 * Holds a list of blocked port numbers together with a logging flag, an auto-block-site flag and
 * an alarm object name. The defaults are logging on, auto-block off and "Blocked Ports", and clone
 * copies all of these into a new object with its own list.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

public class BlockedPortListObj implements Cloneable {
    private ArrayList<Integer> portList = new ArrayList();
    private boolean log = true;
    private boolean blockedPortAutoBlockSiteEnabled = false;
    private String alarmObjName = "Blocked Ports";

    public void clearPortList() {
        this.portList = new java.util.ArrayList();
    }

    /**
     * Returns a snapshot array, so changing the array leaves the stored list as it was.
     */
    public Integer[] getPortList() {
        synchronized (portList) {
            return (Integer[]) portList.toArray(new Integer[0]);
        }
    }

    /**
     * A null port is refused with false. Duplicates are not checked, so the same port can be added
     * twice.
     */
    public boolean addPort(Integer port) {
        if (port == null) {
            return false;
        }

        synchronized (portList) {
            return portList.add(port);
        }
    }

    public boolean isLog() {
        return log;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public boolean isBlockedPortAutoBlockSiteEnabled() {
        return blockedPortAutoBlockSiteEnabled;
    }

    public void setBlockedPortAutoBlockSiteEnabled(boolean blockedPortAutoBlockSiteEnabled) {
        this.blockedPortAutoBlockSiteEnabled = blockedPortAutoBlockSiteEnabled;
    }

    public String getAlarmObjName() {
        return this.alarmObjName;
    }

    public void setAlarmObjName(String name) {
        this.alarmObjName = name;
    }

    /**
     * The new list receives the same Integer objects, which are immutable, so editing either list
     * later leaves the other unchanged.
     */
    public Object clone() {
        BlockedPortListObj obj = new BlockedPortListObj();
        obj.portList = new ArrayList();
        for (Integer port : portList) {
            obj.portList.add(port);
        }
        obj.setLog(this.isLog());
        obj.setBlockedPortAutoBlockSiteEnabled(this.isBlockedPortAutoBlockSiteEnabled());
        obj.setAlarmObjName(this.getAlarmObjName());
        return obj;
    }
}
