/*
 * Keeps an ordered list of LinkMonitorObj entries, adding only non-null ones and handing out array
 * snapshots while holding a lock on the list. clone builds a new list of per-entry clones, so the
 * copy's list is separate from the source's.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

public class MonitorDConfObj implements Cloneable
{
    public MonitorDConfObj()
    {
        linkMonitors = new ArrayList();
    }

    /**
     * Replaces the list with a new one, leaving any earlier snapshot arrays intact.
     */
    public void clearLinkMonitors()
    {
        linkMonitors = new ArrayList();
    }

    public LinkMonitorObj[] getLinkMonitors()
    {
        synchronized (linkMonitors)
        {
            return (LinkMonitorObj[])linkMonitors.toArray(new LinkMonitorObj[0]);
        }
    }
        
    public boolean addLinkMonitor(LinkMonitorObj monitorObj)
    {
        if (monitorObj == null)
            return false;

        synchronized (linkMonitors)
        {
           return linkMonitors.add(monitorObj);
        }
    }

    @Override
    public Object clone()
    {
        MonitorDConfObj cloneObj = new MonitorDConfObj();
        
        cloneObj.linkMonitors = new ArrayList();
        for ( LinkMonitorObj obj : (ArrayList<LinkMonitorObj>)this.linkMonitors)
        {
            cloneObj.linkMonitors.add(
                    obj.clone());
        }
        return cloneObj;
    }

    /**
     * A raw ArrayList whose element type is kept only by addLinkMonitor accepting LinkMonitorObj;
     * the casts in getLinkMonitors and clone depend on that.
     */
    private ArrayList linkMonitors;
}
