/*
 * Holds single sign-on settings: an enabled switch, a nullable switch for enabling through Bovpn,
 * the SSO agent IP, a user-to-IP cache timeout, a list of plain string exceptions and a lazily
 * created list of SSOExceptionObj entries. Both add methods reject null and lock on their list.
 * clone gives the copy its own lists, and each SSOExceptionObj is cloned.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

public class SingleSignOnObj implements Cloneable {
    
    /** Single Sign On settings. */
    private boolean enabled = false;
    private Boolean enabledThroughBovpn = new Boolean( false);
    private String ssoAgentIP = "";
    private int    usrIpCacheTimeout = 600;
    
    /** Exception List */
    ArrayList <String> exceptionList = new ArrayList <String> ();
    
    
    /** get/set methods */
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean val) { enabled = val; }
    
    /**
     * A null Boolean counts as disabled, so this never throws on unboxing.
     */
    public boolean isEnabledThroughBovpn() { 
    	return (enabledThroughBovpn == null || !enabledThroughBovpn) ? 
	    				false :	true; 
    }
    public void setEnabledThroughBovpn(Boolean val) 
    	{ enabledThroughBovpn = val; }
	public Boolean getEnabledThroughBovpn() { return enabledThroughBovpn; }
    
    public String getSsoAgentIP() { return ssoAgentIP; }
    public void setSsoAgentIP(String str) { ssoAgentIP = str; }
    
    public int getUsrIpCacheTimeout() { return usrIpCacheTimeout; }
    public void setUsrIpCacheTimeout(int val) { usrIpCacheTimeout = val; }
    
    /**
     * Replaces the list rather than emptying it, so a list obtained earlier from getExceptionList
     * keeps its old entries.
     */
    public void clearExceptionList() { exceptionList = new ArrayList<String>(); }
    
    /**
     * Returns the live list; changes made through it change this object.
     */
    public ArrayList<String> getExceptionList() { return exceptionList; }
    
    public boolean addException(String item) {
        if (item == null)
            return false;
        
        synchronized ( exceptionList) {
            return exceptionList.add( item);
        }
    }
    
    /** Cloneable interface implementation */
    public Object clone() {
        SingleSignOnObj obj = new SingleSignOnObj();
        obj.setEnabled( isEnabled());
        // Goes through the primitive getter, so a null flag on the original becomes false on the
        // copy.
        obj.setEnabledThroughBovpn( isEnabledThroughBovpn());
        obj.setSsoAgentIP( getSsoAgentIP());
        obj.setUsrIpCacheTimeout( getUsrIpCacheTimeout());
        obj.clearExceptionList();
        
        ArrayList<String> el = getExceptionList();
        Iterator<String> itr = el.iterator();
        while (itr.hasNext()) {
            String item = itr.next();
            obj.addException( item);
        }
        
        // If the original list exists but is empty, nothing is added and the copy's list stays
        // null, so getSSOExc on the copy returns null instead of an empty array.
        if (ssoExceptionList != null) {
        	obj.clearSSOExc();
        	ArrayList<SSOExceptionObj> array = ssoExceptionList;
        	Iterator<SSOExceptionObj> itr1 = array.iterator();
        	while (itr1.hasNext()) {
        		SSOExceptionObj ssoExc = itr1.next();
        		obj.addSSOExc((SSOExceptionObj)ssoExc.clone());
        	}
        }
        return obj;
    }
    
    
    /** SSO Exception Configuration */
    ArrayList ssoExceptionList = null;
    
    public void clearSSOExc() {
    	if (ssoExceptionList == null)
    		return;
    	
    	ssoExceptionList.clear();
    }
    
    /**
     * Returns null when no entry was ever added, otherwise a new array snapshot of the entries.
     */
    public SSOExceptionObj[] getSSOExc() {
    	if (ssoExceptionList == null)
    		return null;
    	
    	synchronized (ssoExceptionList) {
        	return (SSOExceptionObj[])ssoExceptionList.toArray(new SSOExceptionObj[0]);
        }
    }
    
    public boolean addSSOExc(SSOExceptionObj item) {
    	if (item == null)
    		return false;
    	
    	if (ssoExceptionList == null)
    		ssoExceptionList = new ArrayList();
    	
    	synchronized (ssoExceptionList) {
    		return ssoExceptionList.add(item);
    	}
    }    
    
}
