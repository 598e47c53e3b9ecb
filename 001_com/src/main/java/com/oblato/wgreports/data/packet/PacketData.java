/*
 * Holds one packet report row on top of BaseData: attempt count, duration, type, reason and first
 * and last attempt times. Timestamps arrive as strings and are parsed by
 * ReportDBClient.convertDate, setAttemptDuration derives the attempt count from the duration text,
 * and sortByFirst orders a list by first attempt.
 */
package com.oblato.wgreports.data.packet;

import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.BaseData;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class PacketData extends BaseData
{
	private int attempts = 0;
	private String duration, type, reason;

	private Date firstTry;
	private Date lastTry;

	public PacketData()
	{}

	public void   setAttempts(int n){attempts=n;}
	public Integer getAttempts(){return attempts;}
	public void   setTryTime(String s, boolean first)
	{
		if(first)
			firstTry = ReportDBClient.convertDate(s);
		else
			lastTry = ReportDBClient.convertDate(s);
	}

	public Date getFirst(){return firstTry;}
	public Date getLast(){return lastTry;}

	public void   setType(String s)
	{
		type = s;
	}
	/**
	 * Denied and Allowed, in any case, are swapped for localized labels from ReportManager.ids;
	 * other types are returned as stored.
	 */
	public String getType()
	{
		if(type.equalsIgnoreCase("Denied"))
			return ReportManager.ids.getString("spam.action.ProxyDeny");
		else if(type.equalsIgnoreCase("Allowed"))
			return ReportManager.ids.getString("spam.action.ProxyAllow");
		return type;
	}

	public void   setDuration(String s){duration = s;}
	public String getDuration(){return duration;}

	public void   setReason(String s){reason = s;}
	public String getReason(){return reason;}

	/**
	 * The count is the text before the first slash, so "3/120" gives 3; if that part isn't an
	 * integer the count becomes 0, and the full string is kept as the duration either way.
	 */
	public void setAttemptDuration(String s)
	{
		duration = s;
		try
		{
			String[] tokens = s.split("/");
			attempts = new Integer(tokens[0]);
		}
		catch(Exception e)
		{
			attempts = 0;
		}
	}

	private static class FirstComparator implements Comparator<Object>
	{
		public int compare(Object a, Object b)
		{
			Date d1 = ((PacketData)a).getFirst();
			Date d2 = ((PacketData)b).getFirst();
			// Entries with no first-attempt time are ordered after those that have one.
			if(d1 != null && d2 != null)
				return d1.compareTo(d2);
			return (d1 == null ? 1 : 0) - (d2 == null ? 1 : 0);
		}
	}

	/**
	 * Collections.sort is stable, so entries with equal first times keep the order the
	 * natural-order sort gave them.
	 */
	public static void sortByFirst(ArrayList<PacketData> a)
	{
		Collections.sort(a);
		Collections.sort(a, new FirstComparator());
	}
}
