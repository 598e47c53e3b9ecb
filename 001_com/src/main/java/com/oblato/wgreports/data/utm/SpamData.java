/*
 * Holds one spam filter event with an action, a spam level, a sender and a recipient; action and
 * level hold the string constants below and start as Unknown. parseMsg fills action and level from
 * a log message, getSeverity ranks the level as a number, and the sort helpers order lists by
 * sender or recipient.
 */
package com.oblato.wgreports.data.utm;

import com.oblato.wgreports.data.BaseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SpamData extends BaseData
{
	public static final String BLOCKED = "Blocked";
	public static final String ALLOWED = "Allowed";
	public static final String TAGGED = "Tagged";
	public static final String STRIPPED = "Stripped";
	public static final String QUARANTINED = "Quarantined";
	public static final String WHITE_BLACK = "White-Black Listed";
	public static final String CONFIRMED = "Confirmed Spam";
	public static final String SUSPECT = "Suspected Spam";
	public static final String BULK = "Bulk-mail";
	public static final String NONSPAM = "Non-Spam";
	public static final String NOTSCORED = "Not Scored";
	public static final String UNKNOWN = "Unknown";

	public String action = UNKNOWN;
	public String level = UNKNOWN;
	public String sender = null;
	public String recipient = null;

	public SpamData()
	{
	}
	public Date getEventTime(){return eDate;}
	public String getPolicy(){return policy;}
	public String getProxyAction(){return proxyAction;}

	public String getAction(){return action;}
	public String getLevel(){return level;}

	/**
	 * Confirmed, suspected, bulk and non-spam levels map to 1 through 4; every other level,
	 * including Unknown and Not Scored, gives 0.
	 */
	public Integer getSeverity()
	{
		if(level.equals(CONFIRMED))
			return 1;
		if(level.equals(SUSPECT))
			return 2;
		if(level.equals(BULK))
			return 3;
		if(level.equals(NONSPAM))
			return 4;
		return 0;
	}

	/**
	 * Null or empty senders read as "Unknown", so the sender comparator never sees null.
	 */
	public String getSender()
	{
		return (sender != null && !sender.isEmpty()) ? sender : UNKNOWN;
	}
	public String getRecipient()
	{
		return (recipient != null && !recipient.isEmpty()) ? recipient : UNKNOWN;
	}

	public static class SenderComparator implements Comparator<Object>
    {
        public int compare(Object a, Object b)
        {
            return (((SpamData)a).getSender().compareTo(((SpamData)b).getSender()));
        }
    }

    public static class RecipientComparator implements Comparator<Object>
    {
        public int compare(Object a, Object b)
        {
            return (((SpamData)a).getRecipient().compareTo(((SpamData)b).getRecipient()));
        }
    }

    public static void sortBySender(ArrayList<SpamData> a)
    {
		Collections.sort(a);
        Collections.sort(a, new SenderComparator());
    }

    public static void sortByRecipient(ArrayList<SpamData> a)
    {
		Collections.sort(a);
        Collections.sort(a, new RecipientComparator());
    }

	/**
	 * A null message leaves spam untouched. Otherwise the message is lowercased so matches ignore
	 * case; a leading prefix sets the action and a phrase anywhere sets the level, each chain
	 * checked in order so the first hit wins, and a chain with no hit keeps the earlier value. For
	 * example "ProxyDrop ... confirmed" gives Blocked and Confirmed Spam.
	 */
	public static void parseMsg(String message, SpamData spam)
	{
		if(message == null) return;
		message = message.toLowerCase();
		if(message.startsWith("proxydrop") || message.startsWith("proxydeny"))
			spam.action = BLOCKED;
		else if(message.startsWith("proxyallow"))
			spam.action = ALLOWED;
		else if(message.startsWith("proxyreplace"))
			spam.action = TAGGED;
		else if(message.startsWith("proxyquarant"))
			spam.action = QUARANTINED;
		else if(message.startsWith("proxyblock"))
			spam.action = WHITE_BLACK;
		else if(message.startsWith("proxystrip"))
			spam.action = STRIPPED;

		// Level checks run whether or not an action prefix matched.
		if(message.contains("confirmed"))
			spam.level = CONFIRMED;
		else if(message.contains("bulk mail"))
			spam.level = BULK;
		else if(message.contains("suspect"))
			spam.level = SUSPECT;
		else if(message.contains("not be reached"))
			spam.level = NOTSCORED;
		else if(message.contains("not spam"))
			spam.level = NONSPAM;
	}
}
