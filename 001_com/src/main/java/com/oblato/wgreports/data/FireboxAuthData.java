/*
 * Holds one authentication event: user, client IP, method, start and end times, duration and a
 * denied flag. It plugs into the shared filter walk in BaseData by answering matchRule for user,
 * client and free-text rule types. Events sort by start time.
 */
package com.oblato.wgreports.data;

import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.Date;

public class FireboxAuthData implements Comparable, FilterMatchInterface {
    private boolean denied = false;
    private String user;
    private String ip;
    private String host = null;
    private String method;
    private Date start;
    private Date end;
    private String duration;

    public void setDenied(boolean denied) {
        this.denied = denied;
    }

    public Boolean getDenied() {
        return denied;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    /**
     * The client text comes from ReportUtils.getClient, called with a null first argument plus the
     * host and IP fields.
     */
    public String getClient() {
        return ReportUtils.getClient(null, host, ip);
    }

    /**
     * The date and time are joined with a space before parsing, and the flag decides whether the
     * result becomes the start or the end time.
     */
    public void setEventTime(String date, String time, boolean start) {
        String dateStr = date + " " + time;
        if (start) {
            this.start = ReportDBClient.convertDate(dateStr);
        } else {
            this.end = ReportDBClient.convertDate(dateStr);
        }
    }

    public Date getStartTime() {
        return start;
    }

    public Date getEndTime() {
        return end;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public boolean matchFilterRule(ReportFilter filter) {
        return BaseData.matchObjectFilterRule(filter, this);
    }

    /**
     * FilterMatchInterface
     */
    @Override
    public boolean matchRule(ReportFilterRule rule, String value) {
        boolean match = false;
        switch (rule.type) {
            case 3:
                if (user != null) {
                    // compare only the part before the domain
                    String[] parts = user.split("@");
                    if (parts.length > 0 && parts[0].equalsIgnoreCase(value)) {
                        match = true;
                    }
                }
                break;
            case 1:
                // The IP must match exactly, while the host only has to contain the value; both
                // checks ignore case.
                if ((ip != null && ip.equalsIgnoreCase(value))
                        || (host != null && host.toLowerCase().contains(value.toLowerCase()))) {
                    match = true;
                }
                break;
            case 0:
                // Method and duration are substring checks and, unlike the other rule types, they
                // are case-sensitive.
                if ((method != null && method.contains(value))
                        || (duration != null && duration.contains(value))) {
                    match = true;
                }
                break;
        }
        return match;
    }


    /**
     * Comparable interface
     */
    public int compareTo(Object obj) {
        // Missing start times sort first, and two missing starts are equal. A null argument
        // compares as greater.
        if (obj == null || ((FireboxAuthData) obj).start == null) {
            return (obj != null && this.start == null) ? 0 : 1;
        }
        if (this.start == null) {
            return -1;
        }
        return this.start.compareTo(((FireboxAuthData) obj).start);
    }
}
