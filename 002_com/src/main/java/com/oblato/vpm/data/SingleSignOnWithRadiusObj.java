/*
 * Holds an enabled flag, an address string, a secret, an attribute type number, two timeouts and a
 * list of SSOExceptionObj entries, each behind plain accessors. clone writes the new instance's
 * fields directly and fills its list with clones of each exception, so the copy's list and its
 * entries are separate from this object's.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.List;

public class SingleSignOnWithRadiusObj implements Cloneable {

    private boolean enabled = false;
    private String ipAddress = "";
    private String secret = "";
    /**
     * No setter range-checks these ints; a fresh instance starts with 25, 0 and 7200.
     */
    private int grpAttrType = 25;
    private int sessionTimeout = 0;
    private int idleTimeout = 7200;
    private List<SSOExceptionObj> exceptionList = new ArrayList<SSOExceptionObj>();

    
    public void clearExceptionList() {
        this.exceptionList = new ArrayList<SSOExceptionObj>();
    }
    
    /**
     * Null is refused with false; duplicates are allowed.
     */
    public boolean addException(SSOExceptionObj obj) {
        if(obj == null)
            return false;
        
        return this.exceptionList.add(obj);
    }
    
    public Object clone() {
        SingleSignOnWithRadiusObj cc = new SingleSignOnWithRadiusObj();
        cc.enabled = this.isEnabled();
        cc.ipAddress = this.getIpAddress();
        cc.secret = this.getSecret();
        cc.grpAttrType = this.getGrpAttrType();
        cc.sessionTimeout = this.getSessionTimeout();
        cc.idleTimeout = this.getIdleTimeout();
        // The new instance's list is already empty; clearing it again only swaps in another empty
        // list.
        cc.clearExceptionList();
        for(SSOExceptionObj e : this.getExceptionList()) {
            cc.addException((SSOExceptionObj)e.clone());
        }
        return cc;
    }
    
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public int getGrpAttrType() {
        return grpAttrType;
    }

    public void setGrpAttrType(int grpAttrType) {
        this.grpAttrType = grpAttrType;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public int getIdleTimeout() {
        return idleTimeout;
    }

    public void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    /**
     * Keeps the caller's list itself, so later addException calls change that same list. After a
     * null list is set, addException and clone throw NullPointerException.
     */
    public void setExceptionList(List<SSOExceptionObj> exceptionList) {
        this.exceptionList = exceptionList;
    }

    public List<SSOExceptionObj> getExceptionList() {
        return exceptionList;
    }
    
    
    
}
