/*
 * Fetches web URL request rows from the report server, one page per getReportData call, and hands
 * them to the paging in BaseReport. getReportData builds either a detail request for a report node
 * that has an ID or a custom report query, sorted by client, domain or date according to args. It
 * turns each returned row into a URLData, optionally folds consecutive repeats into a count, and
 * applies the record's filter. Kept rows build up in list across calls, realSize counts every row
 * read, and totalURLs comes from the server's total. populateReport reads that state, so it must
 * run after getReportData.
 */
package com.oblato.wgreports.report.web;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.http.URLData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * @see com.oblato.wgreports.report.BaseReport
 */
public class URLReport extends BaseReport {

    /* @see com.oblato.wgreports.report.BaseReport */
    public final static String CLIENT = "CLIENT";

    /* @see com.oblato.wgreports.report.BaseReport */
    public final static String DOMAIN = "DOMAIN";

    /* @see com.oblato.wgreports.report.BaseReport */
    public final static String DATE = "DATE";

    /**
     * When false, consecutive kept rows with the same domain and client collapse into one row with
     * a count; the constructor replaces this default with the configured value.
     */
    private boolean printRepeat = true;

    /**
     * Taken from the server's total_requests and replaced on each page, so it is not the size of
     * list.
     */
    private long totalURLs = 0;
    /**
     * Counts every row read, including merged rows and rows the filter dropped.
     */
    private int realSize = 0;
    /**
     * Holds only kept rows and is never cleared, so each page appends to it.
     */
    private ArrayList<URLData> list = new ArrayList<URLData>();



    /**
     * @see com.oblato.wgreports.report.BaseReport
     */
    public URLReport(ReportRecord record, ReportDB db, String type, Boolean logInput) {
        super(record, db, type, logInput);
        printRepeat = ReportManager.appConf.printRepeatValue();
    }

    /**
     * returns false to avoid paritioning if a filter has been apply.
     * @see com.oblato.wgreports.report.BaseReport
     */
    @Override
    public boolean partitionDB() {
        // A null record or a record without a filter defers to the base class.
        ReportFilter f = (record == null) ? null : record.getFilter();
        return (f != null) ? false : super.partitionDB();
    }

    public boolean hasData(String def) {
        // Uses the server's total, so this is true even when the filter dropped every row; def is
        // ignored.
        return (totalURLs > 0);
    }

    /* @see com.oblato.wgreports.report.BaseReport */
    @Override
    public Long getTotal(String def) {
        return new Long(totalURLs);
    }

    /* @see com.oblato.wgreports.report.BaseReport */
    @Override
    public void populateReport() throws Exception {
        // The template shows counts only when repeats are folded, because only then does count
        // grow past its initial value.
        addParam("showCount", !printRepeat);

        // Any args other than CLIENT or DOMAIN, DATE included, gets the by-time report.
        if (args.equals(CLIENT)) {
            setReportTitle(ReportManager.ids.getString("report.web.url.client.title"));
            setTemplate("WebURLByClientReport");
        }
        else if (args.equals(DOMAIN)) {
            setReportTitle(ReportManager.ids.getString("report.web.url.domain.title"));
            setTemplate("WebURLByDomainReport");
            // isClient is set only in this branch.
            addParam("isClient", Boolean.FALSE);
        }
        else {
            setReportTitle(ReportManager.ids.getString("report.web.url.time.title"));
            setTemplate("WebURLByTimeReport");
        }

        addParam("totalURLs", totalURLs);

        // realSize is passed rather than list.size(), so partitioning sees every row read, not
        // just the rows kept.
        partitionFiles(list, false, null, realSize);
    }

    /* @see com.oblato.wgreports.report.BaseReport */
    @Override
    public void getReportData() throws Exception {
        ReportDBClient dbClient = db.getReportServer();

        HashMap dbData;
        ArrayList l = new ArrayList();
        Date fromDate = record.getFromDate();
        Date toDate = record.getToDate();
        Date earliestDate = null;

        Date latestDate = null;
        Hashtable h = new Hashtable();
        long startTime = 0;
        long currentTime = 0;

        // A node with an ID is queried with get_report_url_detail; without one, the report is
        // described by server type, devices and date strings for run_custom_report.
        Integer id = record.getReportNode().getID();
        if (id != null) {
            h.put("id", id);
            h.put("starting_record", (int)startRecord);

            // The first page asks for twice partitionSize rows (500 gives 1000); later pages ask
            // for xmlSize rows.
            if (startRecord <= 0) {
                h.put("record_count", 2 * partitionSize);
            } else {
                h.put("record_count", xmlSize);
            }

            // The order values here are upper case, while the custom report call below sends
            // lower-case ones.
            if (args.equals(CLIENT))
                h.put("order", "CLIENT_IP");
            else if (args.equals(DOMAIN))
                h.put("order", "DOMAIN");
            else h.put("order", "DATE");

            // Only the first device is sent.
            h.put("appliance", record.getDevice(0));

            startTime = System.currentTimeMillis();
            dbData = dbClient.getValues("reporting.get_report_url_detail", h);
            currentTime = System.currentTimeMillis();
            logger.debug(" * " + (((currentTime - startTime) / 1000)) + " seconds to call get_report_url_detail()");
        } else {
            h.put("type", record.getReportNode().getServerID());
            h.put("devices", record.getDeviceVector(0));
            h.put("start_time", record.getFromDateString());
            h.put("end_time", record.getToDateString());
            h.put("publish", 0);

            // -1 means the server has not yet assigned an ID; once a response carries report_id,
            // later pages send it back.
            if (reportID != -1) {
                h.put("report_id", reportID);
            }

            // Paging and sort order for the custom report go in a nested args map.
            HashMap hm = new HashMap(3);
            hm.put("starting_record", (int)startRecord);
            if (startRecord <= 0) {
                hm.put("record_count", 2 * partitionSize);
            } else {
                hm.put("record_count", xmlSize);
            }

            if (args.equals(CLIENT))
                hm.put("order", "client_ip");
            else if (args.equals(DOMAIN))
                hm.put("order", "domain");
            else hm.put("order", "date");

            h.put("args", hm);

            startTime = System.currentTimeMillis();
            dbData = dbClient.getValues("reporting.run_custom_report", h);
            currentTime = System.currentTimeMillis();;
            logger.debug(" * " + (((currentTime - startTime) / 1000)) + " seconds to call run_custom_report("
                                + record.getReportNode().getReportName() + ", "
                                + record.getDeviceDisplayName() + ", "
                                + record.getFromDateString() + ", "
                                + record.getToDateString());
        }
        // Conversion time is measured from the end of the server call.
        startTime = currentTime;

        // With no response, the header uses the requested dates and the current total, and
        // startRecord is not advanced.
        if (dbData == null) {
            setReportHeader(l, fromDate, toDate, new Long(totalURLs));
            return;
        }

        // The string none is treated the same as a missing value.
        String tmpValue = (String)dbData.get("earliest_record");
        if (tmpValue != null && tmpValue.equalsIgnoreCase("none"))
            tmpValue = null;
        earliestDate = ReportDBClient.convertDate(tmpValue);

        tmpValue = (String)dbData.get("latest_record");
        if (tmpValue != null && tmpValue.equalsIgnoreCase("none"))
            tmpValue = null;
        latestDate = ReportDBClient.convertDate(tmpValue);

        Object tmp = dbData.get("total_requests");
        if (tmp != null) {
            totalURLs = Long.valueOf(tmp.toString()).longValue();
        }

        tmp = dbData.get("report_id");
        if (tmp != null) {
            reportID = Integer.valueOf(tmp.toString()).intValue();
        }

        tmp = null;
        URLData prevURL = null;
        ReportFilter filter = record.getFilter();

        // A missing data array becomes empty, so the loop is skipped and startRecord jumps to
        // totalURLs.
        Object[] arr = (Object [])dbData.get("data");
        if (null == arr) arr = new Object[0];

        HashMap h2;
        for (Object element : arr) {
            h2 = (HashMap)element;
            realSize++;
            URLData url = new URLData();
            // Each field is read under its long key first, then its short key (t, ci, cn, d, di,
            // u).
            tmp = h2.get("date");
            if (tmp != null)
                url.setDate(convertDate(tmp.toString()));
            else
                url.setDate(convertDate(h2.get("t").toString()));

            // src_user has no short key, so the user stays unset when it is absent.
            tmp = h2.get("src_user");
            if (tmp != null)
                url.user = tmp.toString();

            tmp = h2.get("client_ip");
            if (tmp != null)
                url.clientIP = tmp.toString();
            else url.clientIP = h2.get("ci").toString();

            tmp = h2.get("client_name");
            if (tmp != null)
                url.clientName = tmp.toString();
            else url.clientName = h2.get("cn").toString();

            tmp = h2.get("domain");
            if (tmp != null)
                url.domainName = tmp.toString();
            else url.domainName = h2.get("d").toString();

            tmp = h2.get("dest_ip");
            if (tmp != null)
                url.domainIP = tmp.toString();
            else url.domainIP = h2.get("di").toString();

            // With repeats hidden, a row whose domain and client match the last kept row only adds
            // to that row's count, and its url is never read; it still counts toward the next
            // offset. prevURL moves only when a row passes the filter, so rows the filter drops do
            // not break a run.
            if (!printRepeat
                    && prevURL != null
                    && prevURL.getDomain().equals(url.getDomain())
                    && prevURL.getClient().equals(url.getClient())) {
                prevURL.count++;
            } else {
                tmp = h2.get("url");
                if (tmp != null)
                    url.detail = tmp.toString();
                else url.detail = h2.get("u").toString();

                // Only rows that were not merged are checked against the filter.
                if (url.matchFilterRule(filter)) {
                    list.add(url);
                    prevURL = url;
                }
            }
            tmp = null;
        }

        currentTime = System.currentTimeMillis();
        logger.debug(" * " + (((currentTime - startTime) / 1000)) + " seconds to convert data.");

        // If the server sent no bounds, or sent none, the header falls back to the record's
        // requested range.
        if (earliestDate == null)
            earliestDate = record.getFromDate();
        if (latestDate == null)
            latestDate = record.getToDate();

        setReportHeader(l, earliestDate, latestDate, new Long(totalURLs));

        // Every row read counts toward the next offset, including merged ones and ones the filter
        // dropped: startRecord 100 with 40 rows gives 140. An empty page sets startRecord to
        // totalURLs.
        startRecord = arr.length > 0 ? startRecord + arr.length : totalURLs;
    }
}
