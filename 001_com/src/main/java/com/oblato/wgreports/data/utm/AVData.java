/*
 * Holds one antivirus event, with the virus name, host, path, sender, recipient and action set
 * directly through public fields. Each sort helper first sorts by natural order and then by its
 * comparator, and because the second sort is stable, entries that tie on virus, host or sender
 * keep their natural order.
 */
package com.oblato.wgreports.data.utm;

import com.oblato.wgreports.data.BaseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AVData extends BaseData
{
	public String virus;
	public String host;
	public String path;
	public String sender;
	public String recipient;
	public String action;

	public AVData()
	{
	}
	public String getVirus(){return virus;}
	public String getHost(){return host;}
	public String getPath(){return path;}
	public String getSender(){return sender;}
	public String getRecipient(){return recipient;}
	public String getAction(){return action;}

	////////////////////////////////////////////////////////////////////////
	public static class VirusComparator implements Comparator<Object>
	{
		public int compare(Object a, Object b)
		{
			// Virus names get no null default, so each entry needs a virus set before sorting.
			String ia = ((AVData)a).virus;
			String ib = ((AVData)b).virus;
			return (ia.compareTo(ib));
		}
	}

	public static void sortByVirus(ArrayList<AVData> a)
	{
		Collections.sort(a);
		Collections.sort(a, new VirusComparator());
	}

	////////////////////////////////////////////////////////////////////////
	public static class HostComparator implements Comparator<Object>
	{
		public int compare(Object a, Object b)
		{
			String ia = ((AVData)a).host;
			// A missing host counts as the empty string, so such entries sort first.
			if(ia == null) ia = "";
			String ib = ((AVData)b).host;
			if(ib == null) ib = "";
			return (ia.compareTo(ib));
		}
	}

	public static void sortByHostIP(ArrayList<AVData> a)
	{
		Collections.sort(a);
		Collections.sort(a, new HostComparator());
	}

	////////////////////////////////////////////////////////////////////////
	public static class SenderComparator implements Comparator<Object>
	{
		public int compare(Object a, Object b)
		{
			String ia = ((AVData)a).sender;
			// A missing sender is treated the same way and sorts first.
			if(ia == null) ia = "";
			String ib = ((AVData)b).sender;
			if(ib == null) ib = "";
			return (ia.compareTo(ib));
		}
	}

	public static void sortBySenderIP(ArrayList<AVData> a)
	{
		Collections.sort(a);
		Collections.sort(a, new SenderComparator());
	}
}
