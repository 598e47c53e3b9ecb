/*
 * Holds sign-on settings: an enabled flag, one agent IP string, cache and keep-alive values, a
 * list of exception strings, a list of SSOExceptionObj entries and a list of redundant SSOAgentObj
 * agents. Adding to, reading from and removing from the two object lists is done while holding the
 * list itself as a lock. getExceptionList returns the live list, while the other list getters
 * return array snapshots. clone rebuilds each list in a fresh instance and clones the exception
 * objects. The two copy methods move an agent address between the single IP string and the
 * redundant list, and each acts only when its destination is empty.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;

import java.util.ArrayList;
import java.util.Iterator;

public class SingleSignOnObj implements Cloneable {

    private boolean enabled = false;
    /**
     * A null here reads as false through isEnabledThroughBovpn but comes back as null from
     * getEnabledThroughBovpn.
     */
    private Boolean enabledThroughBovpn = new Boolean(false);
    private String ssoAgentIP = "";
    /**
     * The three int settings are stored as given; no setter checks their range.
     */
    private int usrIpCacheTimeout = 600;
    private int keepAliveInterval = 10;
    private int keepaliveTimeout = 60;
    /**
     * clearExceptionList replaces this list rather than emptying it, so a list obtained earlier
     * from getExceptionList no longer reflects this object after a clear.
     */
    ArrayList<String> exceptionList = new ArrayList<String>();
    /**
     * Stays null until the first addSSOExc. Before that, getSSOExc returns null rather than an
     * empty array, and removeSSOExc does nothing.
     */
    ArrayList ssoExceptionList = null; // holds SSOExceptionObj entries
    ArrayList<SSOAgentObj> agentIPList = new ArrayList<SSOAgentObj>();

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
    public boolean isEnabledThroughBovpn() {
        if(enabledThroughBovpn != null && enabledThroughBovpn.booleanValue()) {
            return true;
        }
        return false;
    }
    
    public void setEnabledThroughBovpn(Boolean enabledThroughBovpn) {
        this.enabledThroughBovpn = enabledThroughBovpn;
    }
    
    public Boolean getEnabledThroughBovpn() {
        return enabledThroughBovpn;
    }

    public String getSsoAgentIP()
    {
        return ssoAgentIP;
    }

    public void setSsoAgentIP(String ssoAgentIP)
    {
        this.ssoAgentIP = ssoAgentIP;
    }

    public int getUsrIpCacheTimeout()
    {
        return usrIpCacheTimeout;
    }

    public void setUsrIpCacheTimeout(int usrIpCacheTimeout)
    {
        this.usrIpCacheTimeout = usrIpCacheTimeout;
    }
    
    public void clearExceptionList()
    {
        this.exceptionList = new ArrayList<String>();
    }

    /**
     * Returns the list itself, so callers can change it directly without the null check and lock
     * that addException applies.
     */
    public ArrayList<String> getExceptionList()
    {
        return this.exceptionList;
    }
    
    /**
     * Rejects null with false; otherwise the ArrayList.add result is always true, and duplicates
     * are kept.
     */
    public boolean addException(String exception)
    {
        if(exception == null)
            return false;
        
        synchronized(this.exceptionList) {
            return this.exceptionList.add(exception);
        }
    }
    
    // deep clone
    public Object clone()
    {
        SingleSignOnObj cc = new SingleSignOnObj();
        cc.setEnabled(this.isEnabled());
        // Passes the primitive result, so a null enabledThroughBovpn in the source becomes false
        // in the copy.
        cc.setEnabledThroughBovpn(isEnabledThroughBovpn());

        cc.setSsoAgentIP(this.getSsoAgentIP());
        cc.setUsrIpCacheTimeout(this.getUsrIpCacheTimeout());
        cc.setKeepAliveInterval(this.getKeepAliveInterval());
        cc.setKeepaliveTimeout(this.getKeepaliveTimeout());
        // The new object's lists are already empty, so this clear and clearSSOExc change nothing
        // here.
        cc.clearExceptionList();
        Iterator ite = this.getExceptionList().iterator();
        while(ite.hasNext()) {
            cc.addException((String)ite.next());
        }

        // If the source never created its SSO exception list, the copy's list stays null too, and
        // getSSOExc returns null for both.
        if (this.ssoExceptionList != null) {
            cc.clearSSOExc();
            Iterator ite1 = this.ssoExceptionList.iterator();
            while(ite1.hasNext()) {
                SSOExceptionObj s = (SSOExceptionObj) ite1.next();
                cc.addSSOExc((SSOExceptionObj) s.clone());
            }
        }
        
        cc.clearRedundantSSOAgentIPs();
        // The agent objects are added as the same instances rather than clones, so the copy and
        // the source share each SSOAgentObj.
        for (SSOAgentObj s : this.getRedundantSSOAgentIPs()) {
            cc.addRedundantSSOAgentIP(s);
        }
        
        return cc;
    }
    
    public void clearSSOExc()
    {
        if (this.ssoExceptionList == null)
        {
            return;
        }
        
        this.ssoExceptionList.clear();
    }

    public SSOExceptionObj[] getSSOExc()
    {
        if (this.ssoExceptionList == null)
        {
            return null;
        }
        
        synchronized(this.ssoExceptionList) {
            // Copies into a new array while holding the lock, so the caller can iterate the array
            // while other threads add or remove entries.
            return (SSOExceptionObj[])this.ssoExceptionList.toArray(new SSOExceptionObj[0]);
        }
    }

    /**
     * Creates the list on the first non-null entry; a null argument returns false and does not
     * create the list.
     */
    public boolean addSSOExc(SSOExceptionObj s)
    {
        if (s == null)
        {
            return false;
        }
        
        if(this.ssoExceptionList == null) {
            this.ssoExceptionList = new ArrayList();
        }

        synchronized(this.ssoExceptionList) {
            return this.ssoExceptionList.add(s);
        }
    }

    public void removeSSOExc(SSOExceptionObj s)
    {
        if (s == null || this.ssoExceptionList == null)
        {
            return;
        }

        synchronized(this.ssoExceptionList) {
            // contains and remove both go by SSOExceptionObj.equals, and only the first matching
            // entry is removed.
            if (this.ssoExceptionList.contains(s))
            {
                this.ssoExceptionList.remove(s);
            }
            else
            {
                return;
            }
        }
    }
    
    
    
    
    public void clearRedundantSSOAgentIPs() {
        if (agentIPList == null)
        {
            return;
        }
        
        this.agentIPList.clear();
    }

    public SSOAgentObj[] getRedundantSSOAgentIPs() {
        if (agentIPList == null)
        {
            return null;
        }
        
        synchronized(this.agentIPList) {
            return this.agentIPList.toArray(new SSOAgentObj[0]);
        }
    }

    public boolean addRedundantSSOAgentIP(SSOAgentObj s) {
        if (s == null)
        {
            return false;
        }
        
        if(this.agentIPList == null) {
            this.agentIPList = new ArrayList();
        }

        synchronized(this.agentIPList) {
            return this.agentIPList.add(s);
        }
    }

    public void removeRedundantSSOAgentIP(SSOAgentObj s) {
        if (s == null)
        {
            return;
        }

        synchronized(this.agentIPList) {
            if (this.agentIPList.contains(s))
            {
                this.agentIPList.remove(s);
            }
            else
            {
                return;
            }
        }
    }

    public int getKeepAliveInterval() {
        return keepAliveInterval;
    }

    public void setKeepAliveInterval(int keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
    }

    public int getKeepaliveTimeout() {
        return keepaliveTimeout;
    }

    public void setKeepaliveTimeout(int keepaliveTimeout) {
        this.keepaliveTimeout = keepaliveTimeout;
    }
    
    // fill an unset single sso agent ip from the first IPv4 redundant agent.
    public void copyFromRedundantSSOAgentIPs() {
        String oldSSOAgtIPStr = this.getSsoAgentIP();
        SSOAgentObj[] ssoAgentLst = this.getRedundantSSOAgentIPs();
        
        // Does nothing when the single IP is already set or there are no redundant agents.
        if(
                (oldSSOAgtIPStr == null || oldSSOAgtIPStr.isEmpty()) && 
                (ssoAgentLst != null && ssoAgentLst.length > 0)) {
            
            // Agents are tried in list order. For addresses that are a non-WFSAddrHostIpStr, then
            // an IPv6 string, then two IPv4 strings, the first IPv4 string is taken. If no entry
            // is IPv4, the single IP stays empty.
            for(SSOAgentObj agentObj : ssoAgentLst) {
                WFSAddr wfsaddr = agentObj.getWFSAddr();
                if(!(wfsaddr instanceof WFSAddrHostIpStr))
                    continue;
                // only IPv4 addresses are used
                if(((WFSAddrHostIpStr)wfsaddr).isIPv4()) {
                    this.setSsoAgentIP(((WFSAddrHostIpStr)wfsaddr).getValue());
                    break;
                }
                
            }
            
        }
    }
    
    // add single sso agent ip to redundant ssoagent IP list.
    public boolean copyToRedundantSSOAgentIPs() {
        String oldSSOAgtIPStr = this.getSsoAgentIP();
        SSOAgentObj[] ssoAgentLst = this.getRedundantSSOAgentIPs();
        
        SSOAgentObj newSSOAgent = null;
        
        // Acts only when a single IP is set and the redundant list is empty, so calling this twice
        // adds the agent once.
        if((oldSSOAgtIPStr != null && !oldSSOAgtIPStr.isEmpty()) && 
                (ssoAgentLst == null || ssoAgentLst.length == 0)) {
            // Any Throwable from building the WFSAddrHostIpStr or the agent is printed and turned
            // into a false result, and the list stays unchanged.
            try {
                WFSAddrHostIpStr oldSSOAgtIP = new WFSAddrHostIpStr(oldSSOAgtIPStr);
                newSSOAgent = new SSOAgentObj(oldSSOAgtIP);
                this.addRedundantSSOAgentIP(newSSOAgent);
                return true;
            }catch(Throwable t) {
                t.printStackTrace();
            }
        }
        return false;
    }
    
    
}
