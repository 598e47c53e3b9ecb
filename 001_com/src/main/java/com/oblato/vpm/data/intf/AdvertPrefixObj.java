/*
 * Holds one prefix entry for router advertisements: an IPv6 network address string, valid and
 * preferred lifetimes, and autonomous and on-link flags. It has getters and setters, copyContentTo
 * to fill an existing object and clone to make a new one. All fields are strings or primitives, so
 * both copy routes give objects that share no changeable state.
 */
package com.oblato.vpm.data.intf;

import org.apache.log4j.Logger;

public class AdvertPrefixObj implements Cloneable {
    static Logger logger = Logger.getLogger(AdvertPrefixObj.class);
    private String ip6NetworkAddr = "";
    /**
     * The defaults are 2592000 for the valid lifetime and 604800 for the preferred one. The
     * setters accept any long and don't check that the preferred lifetime stays at or below the
     * valid one.
     */
    private long validLifeTime = 2592000;
    private long preferLifeTime = 604800;
    private boolean autonomous = true;
    private boolean onlink = true;

    public AdvertPrefixObj() {
    }

    public String getIP6NetworkAddr() {
        return this.ip6NetworkAddr;
    }
    /**
     * A null address is stored as given; only the initial value is an empty string.
     */
    public void setIP6NetworkAddr(String s) {
        this.ip6NetworkAddr = s;
    }

    public long getValidLifeTime() {
        return this.validLifeTime;
    }
    public void setValidLifeTime(long t) {
        this.validLifeTime = t;
    }
    public long getPreferLifeTime() {
        return this.preferLifeTime;
    }
    public void setPreferLifeTime(long t) {
        this.preferLifeTime = t;
    }

    public boolean getAutonomous() {
        return this.autonomous;
    }
    public void setAutonomous(boolean b) {
        this.autonomous = b;
    }
    public boolean getOnlink() {
        return this.onlink;
    }
    public void setOnlink(boolean b) {
        this.onlink = b;
    }

    public void copyContentTo(AdvertPrefixObj dest) {
        dest.setIP6NetworkAddr(this.getIP6NetworkAddr());
        dest.setValidLifeTime(this.getValidLifeTime());
        dest.setPreferLifeTime(this.getPreferLifeTime());
        dest.setAutonomous(this.getAutonomous());
        dest.setOnlink(this.getOnlink());
    }

    public Object clone() {
        AdvertPrefixObj copy = new AdvertPrefixObj();
        copy.setIP6NetworkAddr(this.getIP6NetworkAddr());
        copy.setValidLifeTime(this.getValidLifeTime());
        copy.setPreferLifeTime(this.getPreferLifeTime());
        copy.setAutonomous(this.getAutonomous());
        copy.setOnlink(this.getOnlink());
        return copy;
    }
}
