/*
 * Holds NTP settings: an on/off flag, a Boolean server flag where null means unset, and an ordered
 * list of server names. clone copies the list element by element, so later additions to either
 * object leave the other unchanged.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

public class NTPParamObj implements Cloneable {
    private boolean enabled = false;
    private Boolean enableServer = null;
    ArrayList serverList = new ArrayList();

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public Boolean getEnableServer() {
        return enableServer;
    }

    public void setEnableServer(Boolean flag) {
        enableServer = flag;
    }
    
    public void clearServers() {
        serverList = new ArrayList();
    }
    
    /**
     * Returns a new array, so changes made to it do not reach the stored list.
     */
    public String[] getServers() {
        synchronized(serverList) {
            return (String[])serverList.toArray(new String[0]);
        }
    }
    
    public boolean addServer(String server) {
        // A null name is refused with false; duplicate names are accepted.
        if(server==null)
            return false;
        synchronized(serverList) {
            return serverList.add(server);
        }
    }
    
    public Object clone() {
        NTPParamObj clone = new NTPParamObj();
        clone.setEnabled(this.getEnabled());
        clone.setEnableServer(enableServer);
        clone.serverList = new ArrayList();
        for (Iterator iter = serverList.iterator(); iter.hasNext();) {
            String element = (String) iter.next();
            clone.serverList.add(element);
        }
        
        return clone;
    }
}
