/*
 * Holds NTP settings: an enabled flag, a nullable enableServer setting and an ordered list of
 * server address strings. Servers are added one at a time and read back as an array snapshot.
 * Clone gives the copy its own list holding the same strings.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

public class NTPParamObj implements Cloneable
{
    private boolean enabled = false;

    /**
     * Starts as null rather than false, and clone carries null across unchanged.
     */
    private Boolean enableServer = null;

    ArrayList serverList = new ArrayList();

//*****************************************************************************

    public NTPParamObj()
    {
    }

//*****************************************************************************

    public boolean getEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean bPredefined)
    {
        this.enabled = bPredefined;
    }

    public Boolean getEnableServer()
    {
        return enableServer;
    }

    public void setEnableServer(Boolean b)
    {
        enableServer = b;
    }

    public void clearServers()
    {
        serverList = new ArrayList();
    }

    /**
     * returns the server addresses.
     */
    public String[] getServers()
    {
        synchronized (serverList)
        {
            return (String[]) serverList.toArray(new String[0]);
        }
    }

    /**
     * adds a server address.
     */
    public boolean addServer(String obj)
    {
        // Null is rejected with false; any other string is appended, duplicates included, and
        // ArrayList.add then returns true.
        if (obj == null)
            return false;

        synchronized (serverList)
        {
            return serverList.add(obj);
        }
    }

//*****************************************************************************
// Overriding methods
//*****************************************************************************
    public Object clone()
    {
        NTPParamObj tmp = new NTPParamObj();
        tmp.setEnabled(getEnabled());
        tmp.setEnableServer(enableServer);
        // A fresh list holds the same String references, so adding servers to either object
        // doesn't change the other's list.
        tmp.serverList = new ArrayList();
        for (Iterator it = serverList.iterator(); it.hasNext();)
        {
            tmp.serverList.add((String)it.next());
        }
        return tmp;
    }

//*****************************************************************************
}
