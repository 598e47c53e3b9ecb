/*
 * Holds an ordered list of LinkMonitorObj entries. Adding to and reading from the list synchronize
 * on the list object, clearing swaps in a new list, and clone builds a new list from each
 * monitor's clone().
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

public class MonitorDConfObj implements Cloneable
{
	/**
	 * A raw ArrayList, so the array copy and the clone loop cast each element back to
	 * LinkMonitorObj.
	 */
	private ArrayList linkMonitors;
	
	public MonitorDConfObj()
	{
		linkMonitors = new ArrayList();
		
	}

	public void clearLinkMonitors()
	{
		linkMonitors = new ArrayList();
	}
	
	public LinkMonitorObj[] getLinkMonitors()
	{
		synchronized ( linkMonitors )
		{
			return (LinkMonitorObj[]) linkMonitors.toArray( new LinkMonitorObj[0]);
		}
		
	}
	
	/*
	  Add a new monitor to this object
	*/	
	public boolean addLinkMonitor( LinkMonitorObj obj)
	{
		// A null monitor is refused with false and never enters the list.
		if ( obj == null )
		{
			return false;
		}
		
		synchronized ( linkMonitors )
		{
			return linkMonitors.add(obj);
		}
	}

	public Object clone()
	{
		MonitorDConfObj re = new MonitorDConfObj();

		re.linkMonitors = new ArrayList();
		
		Iterator actionIter = linkMonitors.iterator();
		while ( actionIter.hasNext() )
		{
			LinkMonitorObj mon = (LinkMonitorObj)actionIter.next();
			re.linkMonitors.add(mon.clone());
		}
		
		return re;
	}
}
