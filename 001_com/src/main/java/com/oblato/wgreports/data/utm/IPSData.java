/*
 * Holds one intrusion prevention event: a message, a signature category and id, and a severity
 * kept as a digit string. setSeverity maps the words high, medium and low to 5, 3 and 1,
 * getRiskImage turns the digit into an image name, and the sort helpers order lists by severity,
 * signature, source or destination address.
 */
package com.oblato.wgreports.data.utm;

import com.oblato.wgreports.data.BaseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class IPSData extends BaseData
{
	public String msg;
	public String sigCat;
	public String sigID;
	public String severity = "0";

	public IPSData()
	{
	}
	public void   setSig(String cat, String id)
	{
		sigCat = cat;
		sigID = id;
	}
	/**
	 * Joins category and id as "cat (id)"; when either is null or empty only the other is
	 * returned.
	 */
	public String getSig()
	{
		if(sigCat == null || sigCat.isEmpty())
			return sigID;
		if(sigID == null || sigID.isEmpty())
			return sigCat;
		return sigCat + " (" + sigID + ")";
	}
	public String getSigCat(){return sigCat;}
	public String getSigID(){return sigID;}
	public String getSeverity(){return severity;}
	/**
	 * Severities 1 to 5 pick the matching image; anything else, including the default "0", gets
	 * risk0.png.
	 */
	public String getRiskImage()
	{
		if(severity.equals("5"))
			return "risk5.png";
		if(severity.equals("4"))
			return "risk4.png";
		if(severity.equals("3"))
			return "risk3.png";
		if(severity.equals("2"))
			return "risk2.png";
		if(severity.equals("1"))
			return "risk1.png";
		return "risk0.png";
	}
	/**
	 * Same mapping as the instance method, for a severity string not held in an IPSData; null or
	 * empty also gives risk0.png.
	 */
	public static String getRiskImage(String risk)
	{
		if(risk == null || risk.isEmpty())
			return "risk0.png";
		if(risk.equals("5"))
			return "risk5.png";
		if(risk.equals("4"))
			return "risk4.png";
		if(risk.equals("3"))
			return "risk3.png";
		if(risk.equals("2"))
			return "risk2.png";
		if(risk.equals("1"))
			return "risk1.png";
		return "risk0.png";
	}
	public void setSeverity(String s)
	{
		if(s == null || s.isEmpty())
		{
			severity = "0";
		}
		else if(s.equalsIgnoreCase("high"))
		{
			severity = "5";
		}
		else if(s.equalsIgnoreCase("medium"))
		{
			severity = "3";
		}
		else if(s.equalsIgnoreCase("low"))
		{
			severity = "1";
		}
		else
		{
			// Other values, such as digits already in range, are stored unchanged.
			severity = s;
		}
	}
	public static String getSeverityLabel(String s)
	{
		return (s == null || s.isEmpty()) ? "0" : s;
	}
	public String getMsg(){return msg;}

	public static class SeverityComparator implements Comparator<Object>
    {
        public int compare(Object a, Object b)
        {
            String ia = ((IPSData)a).severity;
            String ib = ((IPSData)b).severity;
            // Arguments are swapped, so the order is descending, and the comparison is on text:
            // "5" comes before "3", which matches numeric order for single digits.
            return ib.compareTo(ia);
        }
    }

    public static class SigComparator implements Comparator<Object>
    {
        public int compare(Object a, Object b)
        {
            return (((IPSData)a).getSig().compareTo(((IPSData)b).getSig()));
        }
    }

	public static class SrcComparator implements Comparator<Object>
	{
		public int compare(Object a, Object b)
		{
			return (((IPSData)a).srcIP.compareTo(((IPSData)b).srcIP));
		}
	}

	public static class DstComparator implements Comparator<Object>
	{
		public int compare(Object a, Object b)
		{
			return (((IPSData)a).dstIP.compareTo(((IPSData)b).dstIP));
		}
	}

    public static void sortBySeverity(ArrayList<IPSData> a)
    {
		Collections.sort(a);
        Collections.sort(a, new SeverityComparator());
    }

    public static void sortBySig(ArrayList<IPSData> a)
    {
		Collections.sort(a);
        Collections.sort(a, new SigComparator());
    }

	public static void sortBySrcIP(ArrayList<IPSData> a)
    {
		Collections.sort(a);
        Collections.sort(a, new SrcComparator());
    }

	public static void sortByDstIP(ArrayList<IPSData> a)
    {
		Collections.sort(a);
        Collections.sort(a, new DstComparator());
    }
}
