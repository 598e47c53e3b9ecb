/*
 * Holds PPPoE connection settings: credentials, dial-on-demand with an idle timeout, retry counts
 * and intervals, re-authentication values and an unnumbered-IP option. Every field starts with a
 * default, so a new object is a complete configuration before any setter runs. copyContentTo
 * overwrites an existing object and clone builds a new one; both copy all eleven fields through
 * the getters and setters. The fields are only strings and primitives, so the result shares no
 * mutable state with the source.
 */
package com.oblato.vpm.data;

public class PPPoEParamObj implements Cloneable {

    private String userName = "";
    private boolean dialOnDemand = false;
    /**
     * The defaults are idle timeout 20, retry delay 60 and retry interval 10; this class fixes no
     * units for them.
     */
    private int idleTimeout = 20;
    private int retryDelay = 60;
    private String password = "";
    /**
     * The unnumbered flag and its IP are stored separately, and setting one never changes the
     * other.
     */
    private boolean unnumbEnable = false;
    private String unnumbIP = "";
    /**
     * Six retries by default; both re-authentication values start at zero.
     */
    private int retry = 6;
    private int retryItvl = 10;
    private int reAuthRetry = 0;
    private int reAuthItvl = 0;

    public PPPoEParamObj() {

    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean getDialOnDemand() {
        return dialOnDemand;
    }

    public void setDialOnDemand(boolean dialOnDemand) {
        this.dialOnDemand = dialOnDemand;
    }

    public int getIdleTimeout() {
        return idleTimeout;
    }

    public void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean getUnnumbEnable() {
        return unnumbEnable;
    }

    public void setUnnumbEnable(boolean unnumbEnable) {
        this.unnumbEnable = unnumbEnable;
    }

    public String getUnnumbIP() {
        return unnumbIP;
    }

    public void setUnnumbIP(String unnumbIP) {
        this.unnumbIP = unnumbIP;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public int getRetryItvl() {
        return retryItvl;
    }

    public void setRetryItvl(int retryItvl) {
        this.retryItvl = retryItvl;
    }

    public int getReAuthRetry() {
        return reAuthRetry;
    }

    public void setReAuthRetry(int reAuthRetry) {
        this.reAuthRetry = reAuthRetry;
    }

    public int getReAuthItvl() {
        return reAuthItvl;
    }

    public void setReAuthItvl(int reAuthItvl) {
        this.reAuthItvl = reAuthItvl;
    }

       /**
     * Copies the state of this object into the argument object.
     *
     * @param to The object receiving the state of this object
     */
    public void copyContentTo(PPPoEParamObj to) {
        // Every field of the target is assigned in turn, so none of its previous state remains.
        to.setUserName(this.getUserName());
        to.setDialOnDemand(this.getDialOnDemand());
        to.setIdleTimeout(this.getIdleTimeout());
        to.setRetryDelay(this.getRetryDelay());
        to.setPassword(this.getPassword());
        to.setUnnumbEnable(this.getUnnumbEnable());
        to.setUnnumbIP(this.getUnnumbIP());
        to.setRetry(this.getRetry());
        to.setRetryItvl(this.getRetryItvl());
        to.setReAuthRetry(this.getReAuthRetry());
        to.setReAuthItvl(this.getReAuthItvl());
    }

    /**
     * Return a clone
     */
    public Object clone() {
        // Each default set by the field initializers in the new object is overwritten by the
        // setter calls that follow.
        PPPoEParamObj clone = new PPPoEParamObj();
        clone.setUserName(this.getUserName());
        clone.setDialOnDemand(this.getDialOnDemand());
        clone.setIdleTimeout(this.getIdleTimeout());
        clone.setRetryDelay(this.getRetryDelay());
        clone.setPassword(this.getPassword());
        clone.setUnnumbEnable(this.getUnnumbEnable());
        clone.setUnnumbIP(this.getUnnumbIP());
        clone.setRetry(this.getRetry());
        clone.setRetryItvl(this.getRetryItvl());
        clone.setReAuthRetry(this.getReAuthRetry());
        clone.setReAuthItvl(this.getReAuthItvl());

        return clone;
    }

}
