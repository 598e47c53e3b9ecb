/*
 * Represents one denied web request, either a WebBlocker category block or a proxy deny, with
 * client, user and destination details. setCategory decides which kind the record is. setWebsite
 * builds the destination label from dstIP, so dstIP must be set first for the port fallback.
 * matchRule tests the record against a filter rule, and the comparators order records by client or
 * by category.
 */
package com.oblato.wgreports.data.http;

import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.BaseData;
import com.oblato.wgreports.data.ReportFilterRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class WebBlockerData extends BaseData
{
	public String type = null;
    public String category = null;
    public String msg = null;
	public String dstIP = null;
    public String dstName = null;
	public String clientIP = null;
    public String clientName = null;
    public String userName = null;
    public String disp = null;


    /**
     * True only when setCategory last received a non-null category, or when type was assigned
     * "WebBlocker" directly.
     */
    public Boolean getWebBlocker() {
        return (type != null && type.equals("WebBlocker") ) ? true : false;
    }
    public Date getEventTime() { return eDate; }
    public String getPolicy() { return policy; }
    public String getProxyAction() { return proxyAction; }
    public String getDisp() { return disp; }
    public String getType() { return type; }
    public String getMsg() { return msg; }
    /**
     * A category is shown through its label from ReportUtils; without a category, the raw message
     * is shown instead.
     */
    public String getCategory() {
        if (category != null) {
            return ReportUtils.getCategoryLabel(category);
        }
        return msg;
    }
    /**
     * A null category marks the record as a proxy deny; any other value, even an empty one, marks
     * it as a WebBlocker event.
     */
    public void setCategory(String v) {
        category = v;

        if (v == null) {
            type = "ProxyDeny";
        }
        else {
            type = "WebBlocker";
        }
    }

    public String getDstIP() { return dstIP; }
    public String getWebsite() { return (dstName == null || dstName.isEmpty()) ? dstIP : dstName; }
    public void setWebsite(String v, String port) {
        if (v == null || v.isEmpty()) {
            dstName = null;
        }
        else {
            dstName = v;
        }

        if (port != null) {
            if (dstName == null) {
                dstName = dstIP + "/" + port;
            }
            else {
                dstName += port;
            }
        }
    }

    public String getClient() {
        return ReportUtils.getClient(userName, clientName, clientIP);
    }

    /**
     * Rule type 0 matches the raw category field exactly, not the label from getCategory. Types 1
     * and 3 to 7 follow the same exact-IP, name-substring and exact-text rules as URLData, and
     * type 2 never matches.
     */
    @Override
    public boolean matchRule(ReportFilterRule rule, String key)
    {
        boolean ret = false;
        String filter = key.toLowerCase();

        switch (rule.type) {
            case 0: // category
                if (category != null) {
                    ret = category.equalsIgnoreCase(filter);
                }
                break;
            case 1: // client
                if ((clientIP != null && clientIP.equalsIgnoreCase(filter)) ||
                    (clientName != null && clientName.toLowerCase().contains(filter))) {
                    ret = true;
                }
                break;
            case 3: // user
                if (userName != null) {
                    ret = userName.toLowerCase().contains(filter);
                }
                break;
            case 4: // domain
                if ((dstIP != null && dstIP.equalsIgnoreCase(filter)) ||
                    (dstName != null && dstName.toLowerCase().contains(filter))) {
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
     * Orders the given list by client string, ascending. Because this is an instance method, it
     * needs a WebBlockerData to create the inner comparator.
     */
    public void sort(ArrayList<WebBlockerData> records)
    {
        Collections.sort(records, new UserComparator());
    }

    /**
     * Sorts by raw category in descending order; for example "b" comes before "a".
     */
    public class CatComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            String v1 = ((WebBlockerData) o1).category;
            String v2 = ((WebBlockerData) o2).category;

            return v2.compareTo(v1);
        }
    }

    public class UserComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            String v1 = ((WebBlockerData) o1).getClient();
            String v2 = ((WebBlockerData) o2).getClient();

            return v1.compareTo(v2);
        }
    }
}
