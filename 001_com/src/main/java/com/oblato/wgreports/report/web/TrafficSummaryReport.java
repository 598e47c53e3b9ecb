/*
 * Builds the web traffic summary report. getReportData fetches per-device results over XML-RPC in
 * one of two ways: for a live report node it asks by ID, and otherwise it runs a custom report
 * over the record's devices and date range. It turns the chosen entries into category rows, domain
 * rows and request totals. populateReport then passes those totals as parameters and draws a bar
 * chart of the top domains and a pie chart of the top categories, which createReport wraps as
 * renderers for the TrafficSummaryReport template. getReportData must run first, since both charts
 * read the lists and totals it fills.
 */
package com.oblato.wgreports.report.web;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.TableData;
import com.oblato.wgreports.data.http.DomainData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;

import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;

public class TrafficSummaryReport extends BaseReport {
    /**
     * Both stay null until createBarChart and createPieChart run, and createReport wraps whatever
     * they hold at that moment.
     */
    private JFreeChart barChart = null, pieChart = null;

    /**
     * Rows are appended in the order the server returns them, and each chart takes at most the
     * first ten, so the server's order decides what is drawn.
     */
    ArrayList<DomainData> domainArray = new ArrayList<DomainData>();
    ArrayList<TableData> categoryArray = new ArrayList<TableData>();
    /**
     * Each processed entry's total_requests map replaces these values rather than adding to them,
     * so the last processed entry's totals stand while category and domain rows from every
     * processed entry accumulate.
     */
    private long totalDomain = 0, totalCategory = 0;

    public TrafficSummaryReport(ReportRecord rr, ReportDB db, String qs, Boolean csv){
        super(rr, db, qs, csv);
    }

    public void getReportData() throws Exception {
        ReportDBClient client = db.getReportServer();

        // prepare to recieve HashMap-ized XML
        ArrayList aliases = new ArrayList();
        HashMap hr = null;
        Object[] reportdata, subdata;
        Date earliest = record.getFromDate(), latest = record.getToDate();
        boolean more;

        // prepare for RPC call
        Hashtable<String, Object> values = new Hashtable<String, Object>();

        // get report metada
        Integer rid = record.getReportNode().getID();
        long start, end;
        // A non-null node ID marks a live node, which is queried by ID and appliance list;
        // otherwise the report is run as a custom report with publish set to 0.
        if(rid != null) { // check if we have a valid ID (live report node)
            values.put("id", rid);
            values.put("appliances", record.getDeviceVector());

            start = System.currentTimeMillis();
            hr = (HashMap)client.getValues("reporting.get_report_web_traffic_summary", values);
            end = System.currentTimeMillis();
            logger.debug(" * " + ((end - start)/1000) + " seconds to call get_report_web_traffic_summary()");

        }else{ // historical/scheduled report node
            values.put("type", record.getReportNode().getServerID());
            values.put("devices", record.getDeviceVector());
            values.put("start_time", record.getFromDateString());
            values.put("end_time", record.getToDateString());
            values.put("publish", 0);

            start = System.currentTimeMillis();
            hr = (HashMap)client.getValues("reporting.run_custom_report", values);
            end = System.currentTimeMillis();
            logger.debug(" * " + ((end - start)/1000) + " seconds to call run_custom_report(" + record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() + ", " + record.getFromDateString() + ", " + record.getToDateString());
        }

        // With no response the header is still set, using no aliases and the record's own range,
        // and both lists stay empty, so the charts get zero rows.
        if(hr == null){
            setReportHeader(aliases, earliest, latest, null);
            return;
        }

        // prepare data storage
        ReportEntity app;
        String name;
        Integer count = (Integer)hr.get("count");
        // With count above 2 (several devices) only the ALL entry is read; otherwise the device's
        // own entry is, and ALL is skipped.
        more = count != null && count.intValue() > 2;
        reportdata = (Object[])hr.get("data");
        if(reportdata == null) reportdata = new Object[0];

        // process each device entry
        for(Object inData : reportdata)
        {
            // collect the device alias
            name = Objects.toString(((HashMap)inData).get("sn"), null);
            if(name == null)
                name = ((HashMap)inData).get("ip").toString();
            if(!name.equals("ALL"))
            {
                // Every non-ALL entry adds its entity, when one is found, to the header aliases,
                // even when its data is then skipped because several devices are reported.
                app = client.getEntity(name);
                if(app != null)
                    aliases.add(app);
                if(more) continue; // if only one device in this section, only display details
            }
            else if( !more ) continue; // if only details for more devices, skip summary

            // set report date range
            earliest = ReportDBClient.convertDate((String)((HashMap)inData).get("earliest_record"));
            latest = ReportDBClient.convertDate((String)((HashMap)inData).get("latest_record"));

            // total requests
            HashMap totals = (HashMap)((HashMap)inData).get("total_requests");
            if(totals != null)
            {
                // Values are parsed through toString, so any numeric type the server sends is
                // accepted.
                totalDomain = Long.valueOf(totals.get("by_domain").toString());
                totalCategory = Long.valueOf(totals.get("by_category").toString());
            }

            HashMap nodedata = (HashMap)((HashMap)inData).get("report");

            // by_category data
            subdata = (Object[])nodedata.get("by_category");
            if(subdata == null) subdata = new Object[0];
            for(Object subHR : subdata)
            {
                TableData catData = new TableData((String)((HashMap)subHR).get("name"), Long.valueOf((Integer)((HashMap)subHR).get("count")).longValue());
                categoryArray.add(catData);
            }

            // by_domain data
            subdata = (Object[])nodedata.get("by_domain");
            if(subdata == null) subdata = new Object[0];
            for(Object subHR : subdata)
            {
                DomainData domainData = new DomainData();
                domainData.domainIP = ((HashMap)subHR).get("ip").toString();
                domainData.domainName = ((HashMap)subHR).get("name").toString();
                domainData.hits = Long.valueOf((Integer)((HashMap)subHR).get("count"));
                domainArray.add(domainData);
            }
        }

        // Starts the next timing at the end of the RPC call, so the logged figure covers only the
        // conversion loop.
        start = end;
        end = System.currentTimeMillis();
        logger.debug(" * " + ((end - start)/1000) + " seconds to convert data.");

        if(earliest == null)
            earliest = record.getFromDate();
        if(latest == null)
            latest = record.getToDate();
        setReportHeader(aliases, earliest, latest, null);
    }

    public void populateReport() throws Exception {
        addParam("headerTemplate", "HeaderTrafficSummary");
        GenericReportHelper.addSubreport(this, "HeaderTrafficSummary");
        // add Hits and Categories variables
        addParam("numberOfHits", new Long(totalDomain));
        addParam("numberOfCategories", new Long(totalCategory));

        createBarChart();
        createPieChart();
        
        this.createReport(record, false);
	}

    public void createBarChart() {
        int nMaxDomains = 10;
        int i = 0;

        int numberOfRows = Math.min(nMaxDomains, domainArray.size());
        
        Hashtable urlBreakdown = new Hashtable();
        Object[][] dataRows = new Object[numberOfRows][3];
        String domainLabel;
        DomainData domainData;

        for(i = 0; i < numberOfRows; i++) {
            domainData = (DomainData)domainArray.get(i);
            domainLabel = "";

            // The IP is appended as name:ip only when it is present and differs from the name;
            // otherwise the name alone is shortened.
            if(domainData.domainIP != null && !domainData.domainIP.equals(domainData.domainName))
                domainLabel = ReportUtils.shortenLabel(domainData.domainName + ":" + domainData.domainIP);
            else
                domainLabel = ReportUtils.shortenLabel(domainData.domainName);

            dataRows[i][0] = domainData.hits;
            dataRows[i][1] = "";
            dataRows[i][2] = domainLabel;
        }

        barChart = ChartUtils.createHorizontalBarChart(
            ReportManager.ids.getString("report.web.traffic.domain.title"),
            "",
            "",
            dataRows,
            "",
            false,
            !ReportManager.appConf.getDarkBackground(),
            0
        );
    }

    public void createPieChart() {
        int i = 0;
        int NUM_OF_ROWS = 10;
        int numberOfRows = Math.min(NUM_OF_ROWS, categoryArray.size());
        Hashtable domainUrlData = new Hashtable();
        TableData tableData;
        String shortCategoryName;
        Object[][] dataRows0 = new Object[numberOfRows][2];
        double percentileSum = 0;
        int otherCount = 0;

        // The guard writes to the field itself, so totalCategory stays 1 after this call.
        if(totalCategory == 0)
            totalCategory = 1; // avoid dividing by zero

        // Fills at most numberOfRows slots and stops at the first category whose share is 0%. The
        // sums leave out the row that stops the loop. With 12 categories, i reaches 10 on the
        // tenth, so percentileSum and otherCount cover only the first nine.
        for(TableData t : categoryArray)
        {
            shortCategoryName = ReportUtils.shortenLabel((String)t.getId());
            dataRows0[i][0] = shortCategoryName + ReportUtils.getCountLabel(t.getCount().longValue());
            double pctng = t.getCount().longValue() * 100.0 / totalCategory;
            dataRows0[i][1] = pctng;
            i++;
            if(i == numberOfRows || pctng == 0)
                break;
            percentileSum += pctng;
            otherCount += t.getCount();
        }

        Object[][] dataRows = new Object[i][2];

        // With no categories i stays 0 and the pie receives an empty row array.
        if(i > 0) {
            int j = 0;

            // When every category fit, all rows are copied as they are; otherwise the last slot
            // becomes an Other slice holding the rest. For example, if the first nine of 12
            // categories count 700 of 1000 requests (70%), Other gets a count of 300 and 30.0%.
            if(i == categoryArray.size()) {
                for(j = 0; j < i; j++)
                    dataRows[j] = dataRows0[j];
            }
            else {
                for(j = 0; j < i-1; j++)
                    dataRows[j] = dataRows0[j];

                dataRows[j][0] = ReportUtils.getDomainLabelCount(ReportManager.ids.getString("report.label.other"), null, totalCategory - otherCount, domainUrlData);
                dataRows[j][1] = new Double(100.0 - percentileSum);
            }
        }

        pieChart = ChartUtils.createPieChart(
            ReportManager.ids.getString("report.web.traffic.category.title"),
            dataRows,
            true,
            !ReportManager.appConf.getDarkBackground()
        );
    }

    private void createReport(ReportRecord rr, boolean isDrilldown) throws Exception {
        setReportTitle(ReportManager.ids.getString("report.web.traffic.title"));
        setTemplate("TrafficSummaryReport");
        
        addParam("barChart", new JCommonDrawableRenderer(barChart));
        addParam("pieChart", new JCommonDrawableRenderer(pieChart));
    }

    public boolean hasMore() { return false; }
}
