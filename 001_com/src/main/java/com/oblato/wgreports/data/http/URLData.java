/*
 * Represents one visited URL with its client, user and destination, offers display helpers, and
 * decides whether the record passes a report filter rule. matchRule uses these fields together
 * with the protocol, proxy action and policy fields inherited from BaseData. The two static sort
 * helpers first apply the natural order from BaseData, then re-sort stably by domain or client, so
 * the first order survives among ties.
 */
package com.oblato.wgreports.data.http;

import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.BaseData;
import com.oblato.wgreports.data.ReportFilterRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class URLData extends BaseData
{
    public String user = null;
	public String clientIP = null;
	public String clientName = null;
	public String domainIP = null;
	public String domainName = null;
    public String detail = null;
	public int count = 1;
	public String prev = null;
    public String next = null;

    public String getClientIP() { return clientIP; }
    public String getUserName() { return user; }
    public String getClientName() { return clientName; }
    public String getClient() { return ReportUtils.getClient(user, clientName, clientIP); }

    public Integer getCount() { return count; }
    public String getDomainIP() { return domainIP; }
    public String getDomainName() { return domainName; }
    /**
     * Prefers a non-empty name, then the IP, and returns an empty string when both are missing, so
     * it never returns null.
     */
    public String getDomain() {
        String ret="";
        if (domainName != null && !domainName.isEmpty()) {
            ret = domainName;
        }
        else if (domainIP != null) {
            ret = domainIP;
        }

        return ret;
    }

    /**
     * Keeps only the last 50 characters behind a "..." prefix; for example an 80-character URL
     * yields "..." plus characters 30 to 79.
     */
    public String getURLTail()
    {
        int size = detail.length();
        String str = detail;
        if (detail.length() > 50) {
            str = "..." + detail.substring(size - 50);
        }
        return str;
    }

    public String getURL() { return detail; }
    public String getPrev() { return prev; }
    public String getNext() { return next; }

    /**
     * Rule types 0 and 3 match by case-insensitive substring. Types 1 and 4 match by exact IP or
     * by name substring. Types 5 to 7 match by exact case-insensitive text. Type 2 and unknown
     * types never match.
     */
    @Override
    public boolean matchRule(ReportFilterRule rule, String key)
    {
        boolean ret = false;
        // The key is lowercased once. The URL case lowercases detail before checking it against
        // the key.
        String filter = key.toLowerCase();
        switch (rule.type)
        {
            case 0: // URL
                if (detail != null) {
                    ret = detail.toLowerCase().contains(filter);
                }
                break;
            // An IP must match the whole key, while a client name matches any fragment. So
            // "10.0.0" matches a name that contains it but not the IP 10.0.0.5.
            case 1: // client
                if ((clientIP != null && clientIP.equalsIgnoreCase(filter)) ||
                    (clientName != null && clientName.toLowerCase().contains(filter))) {
                    ret = true;
                }
                break;
            case 3: // user
                if (user != null) {
                    ret = user.toLowerCase().contains(filter);
                }
                break;
            case 4: // domain
                if ((domainIP != null && domainIP.equalsIgnoreCase(filter)) ||
                    (domainName != null && domainName.toLowerCase().contains(filter))) {
                    ret = true;
                }
                break;
            case 5: // protocol
                if (protocol != null) {
                    ret = protocol.equalsIgnoreCase(filter);
                }
                break;
            case 6: // proxy action
                if (proxyAction != null) {
                    ret = proxyAction.equalsIgnoreCase(filter);
                }
                break;
            case 7: // policy
                if (policy != null) {
                    ret = policy.equalsIgnoreCase(filter);
                }
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * The final order is by client display string; records with the same client keep their natural
     * relative order because Collections.sort is stable.
     */
    public static void sortByUser(ArrayList<URLData> list)
    {
        Collections.sort(list);
        Collections.sort(list, new UserComparator());
    }

    public static void sortByDomain(ArrayList<URLData> list)
    {
        Collections.sort(list);
        Collections.sort(list, new DomainComparator());
    }

    /**
     * Sorts ascending by getDomain text, which is never null; for example "a.com" comes before
     * "b.com".
     */
    public static class DomainComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            String v1 = ((URLData) o1).getDomain();
            String v2 = ((URLData) o2).getDomain();

            return v1.compareTo(v2);
        }
    }

    public static class UserComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            String v1 = ((URLData) o1).getClient();
            String v2 = ((URLData) o2).getClient();

            return v1.compareTo(v2);
        }
    }
}
