/*
 * Holds per-device summary figures for a report: identity, record totals, byte totals and first,
 * last, start and end dates. It also holds display fields (id, labels, counts or volumes, prev and
 * next) that callers fill in directly. The getters format byte figures through
 * BaseData.getByteString and use isVolume to choose between volume and count figures. Rows sort by
 * IP text.
 */
package com.oblato.wgreports.data;

import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.Date;

public class FireboxData implements Comparable {
    private String ip;
    public String sn;
    private String name;
    private String timezone;
    private Long totalRecords;
    private Double totalIn;
    private Double totalOut;
    private Date firstRecord;
    private Date lastRecord;
    private Date startReport;
    private Date endReport;

    public String id;
    public String inLabel;
    public String outLabel;
    public String countLabel;
    public Long count; // counts
    public boolean isVolume = true;
    public Long inCount;
    public Long outCount;
    public Double inVolume; // bytes
    public Double outVolume; // bytes
    public boolean countOnly = false;
    private String prev = null;
    private String next = null;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDate(String date, String which) {
        // The text is parsed with ReportDBClient.convertDate and then routed like a Date.
        setDate(ReportDBClient.convertDate(date), which);
    }

    public void setDate(Date date, String which) {
        // which is matched by prefix: first, last and start pick their fields, and any other text
        // sets the end-of-report date.
        if (which.startsWith("first")) {
            firstRecord = date;
        } else if (which.startsWith("last")) {
            lastRecord = date;
        } else if (which.startsWith("start")) {
            startReport = date;
        } else {
            endReport = date;
        }
    }

    public Date getFirstRecord() {
        return firstRecord;
    }

    public Date getLastRecord() {
        return lastRecord;
    }

    public Date getStartReport() {
        return startReport;
    }

    public Date getEndReport() {
        return endReport;
    }

    public String getId() {
        return id;
    }

    public String getCountLabel() {
        return countLabel;
    }

    public Long getCount() {
        // A missing count reads as 0 rather than null.
        return (count == null ? 0 : count);
    }

    public Boolean getShowCountOnly() {
        return countOnly;
    }

    public void setTotal(Long total) {
        totalRecords = total;
    }

    public Long getTotal() {
        return totalRecords;
    }

    public void setInTotal(Double total) { // bytes
        totalIn = total;
    }

    public String getInTotal() {
        // bytePrec is true, so even totals under 1 KB carry a unit label; a missing total stays
        // null.
        return totalIn == null ? null : BaseData.getByteString(totalIn.doubleValue(), true);
    }

    public void setOutTotal(Double total) { // bytes
        totalOut = total;
    }

    public String getOutTotal() {
        return totalOut == null ? null : BaseData.getByteString(totalOut.doubleValue(), true);
    }

    public String getInLabel() {
        return inLabel;
    }

    public String getInValue() {
        // isVolume chooses between a formatted byte volume and the raw count. Either side returns
        // null when that figure was never set.
        if (isVolume) {
            return (inVolume == null ? null : BaseData.getByteString(inVolume
                .doubleValue(), true));
        } else {
            return (inCount == null ? null : inCount.toString());
        }
    }

    public String getOutLabel() {
        return outLabel;
    }

    public String getOutValue() {
        if (isVolume) {
            return (outVolume == null ? null : BaseData.getByteString(outVolume
                .doubleValue(), true));
        } else {
            return (outCount == null ? null : outCount.toString());
        }
    }

    public void setPrev(String prev) {
        this.prev = prev;
    }

    public String getPrev() {
        return prev;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getNext() {
        return next;
    }

    /**
     * Comparable interface
     */
    public int compareTo(Object obj) {
        if (obj == null || this.ip == null
                || ((FireboxData) obj).getIp() == null) {
            return 1;
        }
        return this.ip.compareTo(((FireboxData) obj).getIp());
    }
}
