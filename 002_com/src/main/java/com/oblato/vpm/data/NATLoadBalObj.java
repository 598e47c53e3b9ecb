/*
 * Describes one NAT definition, tagged nat for its parent class. It holds a type string, an
 * algorithm, a sticky time, a proxy ARP flag and an ordered list of mapping items. The type
 * decides behaviour: only the exact text Load Balancing counts as load balancing, and the sticky
 * time is reported only then. copyContentTo makes the target share this object's item list,
 * whereas clone gives the copy its own list of cloned items.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This defines the NAT Load Balancing definition.
 */
public class NATLoadBalObj extends DefaultUnicodeProperty implements Cloneable
{
    public static final String TAG = "nat";

    private String type = "Dynamic NAT";

    private String algorithm = "";

    private int stickyTime = 28800;

    private boolean proxyArp = false;

    // ArrayList of NATLBBaseMapObj-derived objects
    private ArrayList items = new ArrayList();

    /** Creates a new instance of NATLoadBalObj */
    public NATLoadBalObj(String name, String descr, boolean bPredefined)
    {
        super(TAG, name, descr, bPredefined);
    }

    public NATLoadBalObj(String name)
    {
    	this(name, "", false);
    }

//*****************************************************************************

    public boolean isLoadBalType()
    {
    	// Null or any other text, including a different letter case, yields false, so the default
    	// Dynamic NAT type isn't load balancing.
    	return ((type == null) || !type.equals("Load Balancing")) ? false : true;
    }

    public String getMappings()
    {
        StringBuffer strBuf = new StringBuffer();
        NATLBBaseMapObj item;
        String str;

        // Each item's text is trimmed, wrapped in parentheses and followed by a space; null texts
        // are skipped. Items reading " a " and "b" give "(a) (b) ".
        for (Iterator it = items.iterator(); it.hasNext ();)
        {
            item = (NATLBBaseMapObj) it.next();
            str = item.toString();
            if (str != null)
                strBuf.append("(" + str.trim() + ") ");
        }
        return strBuf.toString();
    }

    public String getType()
    {
        return type;
    }
    public void setType(String type)
    {
        this.type = type;
    }

    public String getAlgorithm()
    {
        return algorithm;
    }
    public void setAlgorithm(String algorithm)
    {
        this.algorithm = algorithm;
    }

    public int getStickyTime()
    {
    	// The stored value, 28800 by default, is reported as 0 unless the type is load balancing.
    	return isLoadBalType() ? stickyTime : 0;
    }
    public void setStickyTime(int stickyTime)
    {
        this.stickyTime = stickyTime;
    }

    public boolean getProxyArp()
    {
        return proxyArp;
    }
    public void setProxyArp(boolean b)
    {
        proxyArp = b;
    }

    public void clearAllItems()
    {
        // Replaces the list rather than clearing it, so a list obtained earlier from
        // getItemListObj, or shared through copyContentTo, keeps its items.
        items = new ArrayList();
    }
    /**
     * get the all NAT Load Balancing definitions which inherit from NATLBBaseMapObj.
     */
    public NATLBBaseMapObj[] getItems()
    {
        synchronized (items)
        {
            // Returns a snapshot array, so later additions don't appear in it.
            return (NATLBBaseMapObj[]) items.toArray(new NATLBBaseMapObj[0]);
        }
    }

    public boolean addItem(NATLBBaseMapObj item)
    {
        if (item == null)
            return false;
        synchronized (items)
        {
            return items.add(item);
        }
    }
    
    public ArrayList getItemListObj(){
    	return items;
    	}

    /**
     * copy all content from this object to the target
     */
    public void copyContentTo(NATLoadBalObj target)
    {
        target.setName(getName());
        target.setDescr(getDescr());
        target.setPredefined(isPredefined());
        target.setProperty(super.getProperty());
        target.setType(getType());
        target.setAlgorithm(getAlgorithm());
        // Copies the reported sticky time, so a source that isn't load balancing puts 0 into the
        // target's stored value.
        target.setStickyTime(getStickyTime());
        target.setProxyArp(getProxyArp());
        target.items = this.items; // share the same reference
    }

//*****************************************************************************
// override Cloneable methods
//*****************************************************************************
    public Object clone()
    {
        NATLoadBalObj tmp = new NATLoadBalObj(getName(), getDescr(), isPredefined());
        tmp.setProperty(super.getProperty());
        tmp.setType(getType());
        tmp.setAlgorithm(getAlgorithm());
        tmp.setStickyTime(getStickyTime());
        tmp.setProxyArp(getProxyArp());

        tmp.items = new ArrayList();
        for (Iterator it = items.iterator(); it.hasNext();)
        {
            NATLBBaseMapObj item = (NATLBBaseMapObj) it.next();
            // Each item is replaced by its own clone, so the copy's list holds different item
            // instances from this object's list.
            tmp.items.add(item.clone());
        }
        return tmp;
    }

//*****************************************************************************
// miscellaneous methods
//*****************************************************************************

    public static NATLoadBalObj newUserDefinedDNAT(String name, String ip)
    {
        // Builds a definition with proxy ARP on, the default Dynamic NAT type and one dynamic
        // mapping holding the trimmed IP; a null IP becomes an empty string.
        NATLoadBalObj obj = new NATLoadBalObj(name);
        obj.setProxyArp(true);
        ip = (ip == null) ? "" : ip.trim();
        NATDynamicMapObj mapObj = new NATDynamicMapObj();
        mapObj.setIP(ip);
        obj.addItem(mapObj);
        return obj;
    }

}
