/*
 * Holds one large file event with file, sender, recipient, action, protocol and address fields,
 * and sorts lists of such events by sender.
 */
package com.oblato.wgreports.data.utm;

import com.oblato.wgreports.data.BaseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class LargeFileData extends BaseData
{
	/**
	 * srcIP, srcPort, dstIP, dstPort and protocol declared here hide the fields of the same names
	 * in BaseData, so the getters below read these copies.
	 */
	public String filename, filetype, action, sender, recipient, protocol, srcIP, srcPort, dstIP, dstPort;

	public LargeFileData()
	{
	}
	public String getSrcIP(){return srcIP;}
	public String getSrcPort(){return srcPort;}
	public String getdstIP(){return dstIP;}
	public String getdstPort() {return dstPort;}
	public String getFilename(){return filename;}
	public String getFiletype(){return filetype;}
	public String getSender(){return sender;}
	public String getRecipient(){return recipient;}
	public String getAction(){return action;}
	public String getProtocol(){return protocol;}
	public Date getEventTime(){return eDate;}
	public String getPolicy(){return policy;}
	public String getProxyAction(){return proxyAction;}

	////////////////////////////////////////////////////////////////////////
	public static class SenderComparator implements Comparator<Object>
	{
		public int compare(Object a, Object b)
		{
			String ia = ((LargeFileData)a).sender;
			String ib = ((LargeFileData)b).sender;
			// Senders get no null default, so each entry needs a sender set; the stable sort keeps
			// natural order among equal senders.
			return (ia.compareTo(ib));
		}
	}

	public static void sortBySender(ArrayList<LargeFileData> a)
	{
		Collections.sort(a);
		Collections.sort(a, new SenderComparator());
	}
}
