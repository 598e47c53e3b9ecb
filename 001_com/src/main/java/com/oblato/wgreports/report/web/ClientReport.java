/*
 * Builds the most-active-client web report. getReportData calls the report server, either by the
 * report node's ID or as a custom report over the record's dates, and keeps either the aggregated
 * "ALL" row or the per-device rows. From those rows it fills client lists and hit and byte totals
 * held in fields. populateReport must run afterwards and picks a layout from whether any processed
 * row carried a version field. Versioned data goes through createCharts and then createReport,
 * which fill two generic summary subreports; other data goes through createHitReport, which fills
 * the WebActiveClientReport template. getRenderer and getTotal later expose topChart and
 * totalClients.
 */
package com.oblato.wgreports.report.web;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.BaseData;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.TableByteCountData;
import com.oblato.wgreports.data.TableData;
import com.oblato.wgreports.data.http.ClientData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.report.audit.ServerAuditReport;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;

/**
 * Client report, reports the most active client.
 */
public class ClientReport extends BaseReport {
    /**
     * Bar chart of bytes and hits per client. getRenderer returns it, and createReport uses it as
     * the image of the byte subreport.
     */
    private JFreeChart topChart = null;
    /**
     * Set only by createCharts. createHitReport builds a local chart of the same name, so on that
     * path this field stays null.
     */
    private JFreeChart hitChart = null;
    private JFreeChart volumeChart = null;
    /**
     * Sum of client hits. Both chart builders raise a zero total to 1 before dividing by it, so
     * after populateReport it can read 1 when no hits were read.
     */
    private long totalHits = 0;
    /**
     * Versioned data sets this to the running sum of by_total_bytes upload plus download. Other
     * data adds upload plus download of every report row.
     */
    private double totalVolume = 0;
    /**
     * Holds total_requests of the last processed row, narrowed through int. It is the header
     * count, the getTotal result and, in versioned data, totalRecords.
     */
    private long totalClients = 0;
    /**
     * Hits summed over by_total_bytes rows only; createReport passes it to
     * TableByteCountData.shortenList.
     */
    private long countTotal = 0;
    /**
     * Per-client rows, from by_connections in versioned data or from report rows otherwise; the
     * hit pie is drawn from these.
     */
    private ArrayList<ClientData> list = new ArrayList<ClientData>();
    /**
     * One TableData per by_connections row, filled only for versioned data.
     */
    private ArrayList<TableData> hitList = new ArrayList<TableData>();
    /**
     * Versioned data only: by_total_bytes rows, which drive the volume pie in createCharts, with
     * bList as their table form.
     */
    private ArrayList<ClientData> byteList = new ArrayList<ClientData>();
    private ArrayList<TableByteCountData> bList = new ArrayList<TableByteCountData>();
    /**
     * Once any processed row has a version field this stays true for later rows, and
     * populateReport picks the layout from it.
     */
    private boolean hasVersion = false;

    /**
     * Constructor for client report.
     * @param r A reference to the report node that this report uses.
     * @param db A reference to the report datasource.
     * @param reportName The actual report name.
     * @param partition True if database paritioning is turned on.
     */
    public ClientReport(ReportRecord r, ReportDB db, String reportName, Boolean partition) {
        super(r, db, reportName, partition);
    }

    /**
     * Gets image renderer for the chart.
     * @param name Name of the image.
     * @return Image renderer of the specified chart.
     */
    public JCommonDrawableRenderer getRenderer(String name) {
        // The name is ignored; every caller gets the bar chart, which is null until createCharts
        // or createHitReport has run.
        return new JCommonDrawableRenderer(topChart);
    }

    /**
     * Gets the total records from the database.
     * @param name Name of the datasource, not valid for this implementation.
     * @return Total records in the database.
     */
    public Long getTotal(String name) {
        // Returns the total_requests count kept by getReportData, not the number of client rows;
        // it is 0 before getReportData runs.
        return new Long(totalClients);
    }

    /**
     * Always returns false, this report doesn't have more data.
     * @return False
     */
    public boolean hasMore() {
        return false;
    }

    /**
     * Gets the most active client report data from the database.
     */
    public void getReportData() throws Exception {
        ReportDBClient c = db.getReportServer();
        ArrayList reportList = new ArrayList();
        Date startdate = record.getFromDate();
        Date enddate = record.getToDate();
        Object obj = null;
        Hashtable params = new Hashtable();
        long start, end;
        Integer id = record.getReportNode().getID();

        HashMap reportData = null;
        // A node with an ID runs the stored most-active-client query for the record's appliances.
        // A node without one runs a custom report of the node's server type over the record's
        // from/to date strings, with publish set to 0.
        if(id != null) {
            params.put("id", id);
            params.put("appliances", record.getDeviceVector());
            start = System.currentTimeMillis();
            reportData = c.getValues("reporting.get_http_report_most_active_client", params);
            end = System.currentTimeMillis();
            // The millisecond difference is divided as an integer, so calls under a second log as
            // 0 seconds.
            logger.debug(" * " + (end - start) / 1000 + " seconds to call get_http_report_most_active_client()");
        }
        else {
            params.put("type", record.getReportNode().getServerID());
            params.put("devices", record.getDeviceVector());
            params.put("start_time", record.getFromDateString());
            params.put("end_time", record.getToDateString());
            params.put("publish", 0);
            start = System.currentTimeMillis();
            reportData = c.getValues("reporting.run_custom_report", params);
            end = System.currentTimeMillis();
            logger.debug(" * " + (end - start)/1000 + " seconds to call run_custom_report("
                        +record.getReportNode().getReportName()+", "
                        +record.getDeviceDisplayName()+", "
                        + record.getFromDateString()+", "
                        + record.getToDateString());
        }

        // With no result the header is still written, with no entities and a count of list.size().
        if(reportData == null) {
            totalRecords = list.size();
            setReportHeader(reportList, startdate, enddate, new Long(totalRecords));
            return;
        }

        // With a count above 2, only the row keyed ALL supplies data and device rows just add
        // their entities to the header. With a count of 2 or less, or none, the ALL row is skipped
        // and each device row is read. For example, count 3 with rows A, B, ALL: A and B add
        // entities and ALL fills the lists.
        Integer num = (Integer)reportData.get("count");
        boolean findset = (num != null ? num.intValue() > 2 : false);

        // Conversion timing starts where the server call ended.
        long convertStart = end;
        Object data[] = (Object[])reportData.get("data");
        // A missing data array is read as empty, so the header keeps the record's own dates.
        if(data == null) {
            data = new Object[0];
        }
        for(Object entry : data) {

            HashMap records = (HashMap)entry;

            // The row key is the sn field, falling back to ip when sn is absent.
            String key = (String)records.get("sn");
            if (key == null) {
                key = (String)records.get("ip");
            }
            if (!key.equals("ALL")) {
                ReportEntity re = c.getEntity(key);
                if (re != null) {
                    reportList.add(re);
                }
                if (findset)
                    continue;
            }
            else {
                if (!findset)
                    continue;
            }

            // Each processed row overwrites these, so the header shows the dates of the last row
            // read.
            startdate = ReportDBClient.convertDate((String)records.get("earliest_record"));
            enddate = ReportDBClient.convertDate((String)records.get("latest_record"));

            // The value is parsed through toString, so a number or a numeric string both work;
            // anything else throws NumberFormatException out of getReportData.
            Long total_hits = Long.valueOf((records.get("total_requests")).toString());
            if (total_hits != null)
                totalClients = total_hits.intValue();
            if(records.get("version") != null) {
                hasVersion = true;
            }

            if(hasVersion) {
                // Declared per outer row but outside the report loop, so it keeps adding across
                // every entry of report.
                double subBytes = 0;

                Object reportData2[] = (Object[])records.get("report");
                if(reportData2 == null) {
                    reportData2 = new Object[0];
                }
                for(Object entry2 : reportData2) {
                    HashMap records2 = (HashMap)entry2;

                    // by_connections rows feed list, hitList and totalHits.
                    Object data2[] = (Object[])records2.get("by_connections");
                    if(data2 == null) {
                        data2 = new Object[0];
                    }
                    for(Object entry3 : data2) {
                        HashMap records3 = (HashMap)entry3;

                        ClientData rd = new ClientData();
                        // Only src_user may be absent. A missing ip, name, num_request, bytes_out
                        // or bytes_in throws NullPointerException from toString.
                        Object user = records3.get("src_user");
                        if(user != null) {
                            rd.user = user.toString();
                        }
                        rd.clientIP = records3.get("ip").toString();
                        rd.clientName = records3.get("name").toString();
                        rd.hits = Long.valueOf(records3.get("num_request").toString());
                        // upload is bytes_out and download is bytes_in; their sum is the client's
                        // volume.
                        rd.upload = Double.valueOf(records3.get("bytes_out").toString());
                        rd.download = Double.valueOf(records3.get("bytes_in").toString());
                        totalHits += rd.hits;
                        list.add(rd);

                        TableData td = new TableData(ReportUtils.getClient(rd.user,rd.clientName,rd.clientIP), rd.hits);
                        hitList.add(td);
                    }

                    // by_total_bytes rows feed byteList, bList, subBytes and countTotal, and leave
                    // totalHits alone.
                    Object byTotalData[] = (Object[])records2.get("by_total_bytes");
                    if(byTotalData == null) {
                        byTotalData = new Object[0];
                    }
                    for(Object entry4 : byTotalData) {
                        HashMap records4 = (HashMap)entry4;

                        ClientData rd = new ClientData();
                        Object user = records4.get("src_user");
                        if(user != null) {
                            rd.user = user.toString();
                        }
                        rd.clientIP = records4.get("ip").toString();
                        rd.clientName = records4.get("name").toString();
                        rd.hits = Long.valueOf(records4.get("num_request").toString());
                        rd.upload = Double.valueOf(records4.get("bytes_out").toString());
                        rd.download = Double.valueOf(records4.get("bytes_in").toString());
                        subBytes += rd.upload + rd.download;
                        byteList.add(rd);

                        TableByteCountData td = new TableByteCountData(ReportUtils.getClient(rd.user,rd.clientName,rd.clientIP),
                                rd.upload + rd.download, rd.hits);
                        bList.add(td);
                        countTotal += rd.hits;
                    }

                    // totalVolume is replaced by the running sum rather than added to, and it
                    // stays unchanged while that sum is 0.
                    if(subBytes > 0)
                        totalVolume = subBytes;
                    totalRecords = totalClients;
                }
            } else {
                // Unversioned rows are flat client records: both totals add up here, and hitList,
                // byteList and bList stay empty.
                Object reportData3[] = (Object[])records.get("report");
                if(reportData3 == null) {
                    reportData3 = new Object[0];
                }
                for(Object entry5 : reportData3) {
                    HashMap records5 = (HashMap)entry5;

                    ClientData rd = new ClientData();
                    Object user = records5.get("src_user");
                    if(user != null) {
                        rd.user = user.toString();
                    }
                    rd.clientIP = records5.get("ip").toString();
                    rd.clientName = records5.get("name").toString();
                    rd.hits = Long.valueOf(records5.get("num_request").toString());
                    rd.upload = Double.valueOf(records5.get("bytes_out").toString());
                    rd.download = Double.valueOf(records5.get("bytes_in").toString());
                    totalHits += rd.hits;
                    totalVolume += rd.upload + rd.download;
                    list.add(rd);
                }
            }
        }
        end = System.currentTimeMillis();
        logger.debug(" * " + (end - convertStart) / 1000 + " seconds to convert data.");

        // The header count is totalClients in both layouts. Only unversioned data sets
        // totalRecords to the number of client rows, which happens after this.
        setReportHeader(reportList, startdate, enddate, new Long(totalClients));
        if(!hasVersion)
            totalRecords = list.size();
    }

    /**
     * Populates the report parameters
     */
    public void populateReport() throws Exception {
        // Versioned data keeps separate hit and byte lists for generic subreports; other data
        // fills a dedicated template from list alone.
        if(hasVersion) {
           createCharts();
           createReport(record, false);
        }
        else {
            createHitReport();
        }
    }

    public void createCharts() {
        // Zero totals become 1 so the percentage divisions below stay finite; createReport, which
        // runs next, sees these raised values.
        if (totalVolume == 0) {
            totalVolume = 1;
        }
        if (totalHits == 0) {
            totalHits = 1;
        }

        // Holds only clients visited by the two pie loops below, keyed by getClient so duplicates
        // collapse, with later byteList puts replacing list entries. The bar chart therefore
        // covers at most 8 + 9 keys.
        Hashtable clients = new Hashtable();

        // The hit pie has at most 8 slices, taken in list order as received; this method does not
        // sort.
        int num = Math.min(8, list.size());
        Object[][] topHits = new Object[num][2];
        double other = 0;
        // total is an int, so adding the long hit counts with += narrows each sum to int.
        int total = 0;
        int count = 0;

        Hashtable nameCountMap = new Hashtable();
        for (ClientData r : list) {
            clients.put(r.getClient(), r);

            // nameCountMap is shared by the label helper calls of one chart and is cleared before
            // the next chart.
            String name = ReportUtils.getClientLabelCount(r.getClient(), r.hits, nameCountMap);
            topHits[count][0] = name;
            total += r.hits;
            double percent = r.hits * 100.0 / totalHits;
            topHits[count][1] = percent;
            other += percent;
            // The loop stops after num entries, or after the first entry at 0 percent, which is
            // still stored.
            if (++count == num) {
                break;
            }
            if (percent == 0) {
                break;
            }
        }

        int topCount = count;
        Object[][] topHitsFinal = new Object[topCount][2];
        if (topCount > 0) {
            // If every client fits, the slices are copied as they are; otherwise the last slot
            // becomes Other.
            if (topCount == list.size()) {
                for (int x = 0; x < topCount; x++) {
                    topHitsFinal[x] = topHits[x];
                }
            }
            else {
                int x;
                for (x = 0; x < topCount - 1; x++) {
                    topHitsFinal[x] = topHits[x];
                }
                // Other takes the hits outside the first topCount-1 entries. For example, 10
                // clients with 100 hits and the first eight at 30,20,10,10,5,5,5,5 give total 90,
                // so Other is 100-90+5 = 15.
                topHitsFinal[x][0] = ReportUtils.getClientLabelCount(ReportManager.ids.getString("report.label.other"),
                        totalHits - total + list.get(x).hits, nameCountMap);
                // This also truncates to int. In the example, other = 90 and the last slice is 5,
                // giving 100-85 = 15; a remainder of 84.6 would truncate to 84 and give 16.
                topHitsFinal[x][1] = new Double(100 - (int)(other - (Double)topHits[x][1]));
            }
        }

        hitChart = ChartUtils.createPieChart(
                ReportManager.ids.getString("report.web.client.chart_hit_title"),
                topHitsFinal,
                true, !ReportManager.appConf.getDarkBackground());

        // The volume pie has up to 9 slices from byteList in received order. Here other sums raw
        // bytes while totalPercent sums percentages.
        int bytes = Math.min(9, byteList.size());
        other = 0;
        count = 0;
        topHits = new Object[bytes][2];
        double totalPercent = 0;

        nameCountMap.clear();
        for (ClientData r : byteList) {
            clients.put(r.getClient(), r);

            double percent = (r.upload + r.download);
            topHits[count][0] = ReportUtils.getClientLabelVolume(r.getClient(), percent, nameCountMap);
            other += percent;
            percent = percent * 100 / totalVolume;
            topHits[count][1] = new Double(percent);
            totalPercent += percent;
            if (++count == bytes) {
                break;
            }
            if (percent == 0) {
                break;
            }
        }

        int topBytes = count;
        topHitsFinal = new Object[topBytes][2];
        if (topBytes > 0) {
            if (topBytes == byteList.size()) {
                for (int x = 0; x < topBytes; x++) {
                    topHitsFinal[x] = topHits[x];
                }
            }
            else {
                int x;
                for (x = 0; x < topBytes - 1; x++) {
                    topHitsFinal[x] = topHits[x];
                }
                // Other gets the bytes outside the first topBytes-1 entries, e.g. totalVolume 1000
                // with nine shown summing 900, the last being 50, gives 150. Its percentage, 100 -
                // totalPercent + last percent, keeps its fraction.
                topHitsFinal[x][0] = ReportUtils.getClientLabelVolume(ReportManager.ids.getString("report.label.other"),
                        totalVolume - other + byteList.get(x).upload + byteList.get(x).download, nameCountMap);
                topHitsFinal[x][1] = new Double(100.0 - totalPercent + (Double)topHits[x][1]);
            }
        }

        volumeChart = ChartUtils.createPieChart(
                ReportManager.ids.getString("report.web.client.chart_byte_title"),
                topHitsFinal,
                true, !ReportManager.appConf.getDarkBackground());


        // Slice colours come from SOLID_COLORS by slice index, so up to 9 entries of that array
        // are read.
        PiePlot plot = (PiePlot)volumeChart.getPlot();
        for (int x = 0; x < topHitsFinal.length; x++) {
            plot.setSectionPaint((String)topHitsFinal[x][0], ChartUtils.SOLID_COLORS[x]);
        }

        Object newData[][] = null;
        num = clients.size();
        ArrayList clientList = new ArrayList(clients.values());
        // Collections.sort uses ClientData's natural ordering, so it needs ClientData to be
        // Comparable.
        Collections.sort(clientList);

        // Each client takes two rows in both arrays. The bytes array holds the volume first and
        // then a zero row with an empty series, and the hits array holds a zero row first and then
        // the hits, so each client's two values sit in opposite slots.
        newData = new Object[num * 2][3];
        Object newDataHits[][] = new Object[num * 2][3];
        int newDataCount = 0;
        nameCountMap.clear();
        for (Object entry : clientList) {
            ClientData cd = (ClientData)entry;
            String client = ReportUtils.getClientLabel(cd.getClient(), nameCountMap);
            newData[newDataCount][0] = cd.getVolume();
            newData[newDataCount][1] = ReportManager.ids.getString("report.label.bytes");
            newData[newDataCount][2] = client;

            newData[newDataCount + 1][0] = 0.0;
            newData[newDataCount + 1][1] = "";
            newData[newDataCount + 1][2] = client;

            newDataHits[newDataCount][0] = 0;
            newDataHits[newDataCount][1] = "";
            newDataHits[newDataCount][2] = client;

            newDataHits[newDataCount + 1][0] = cd.getHits();
            newDataHits[newDataCount + 1][1] = ReportManager.ids.getString("report.label.hits");
            newDataHits[newDataCount + 1][2] = client;
            newDataCount += 2;
        }

        topChart = ChartUtils.createDoubleBarChart(
                ReportManager.ids.getString("report.web.client.chart_title"),
                "",
                ReportManager.ids.getString("report.label.bytes_mb"),
                ReportManager.ids.getString("report.label.hits_count"),
                newData, newDataHits, true, true, !ReportManager.appConf.getDarkBackground());
    }

    /**
     * With addDetail, a detail BaseReport is built from the ServerAuditReport "detail" child node,
     * given a copy of this report's parameters and added as a linked task. populateReport passes
     * false, so this report itself is configured.
     */
    private void createReport(ReportRecord r, boolean addDetail) throws Exception {
        BaseReport rep = null;
        Object obj = null;

        if(addDetail) {
            ReportNode rn = r.getChildReportNode(ServerAuditReport.class.getName(),"detail");
            ReportRecord r2 = new ReportRecord(rn);

            rep = new BaseReport(r2, db, "detail", Boolean.valueOf(partitionDB()));
            rep.copyParams(getParams());

            addLinkedReportTask(rep);
        }
        else
        {
            rep = this;
        }

        rep.setReportTitle(ReportManager.ids.getString("report.web.client.title"));
        GenericReportHelper.useGenericSummaryTemplate(rep);

        // Subreport 0 shows the byte table with the bar chart as its image.
        String summaryBytesName = "GraphTableByteSubreport";
        GenericReportHelper.addSubreport(rep, summaryBytesName);
        // The return value is not used; the data source below is built from bList after this call.
        // countTotal and totalVolume, possibly raised to 1, are the totals passed in.
        TableByteCountData.shortenList(bList, countTotal, new Double(totalVolume).doubleValue(), ReportManager.appConf.getMaxSummaryTableSize());
        GenericReportHelper.setReportParams(rep, 0,
                summaryBytesName,
                ReportManager.ids.getString("report.web.client.chart_byte_title"),
                ReportManager.ids.getString("report.web.client.colname"),
                ReportManager.ids.getString("report.label.hits_count"),
                ReportManager.ids.getString("report.label.bytes"),
                null,
                0L,
                totalVolume,
                BaseData.getByteString(totalVolume),
                new JCommonDrawableRenderer(topChart),
                new JRBeanArrayDataSource(bList.toArray(new TableByteCountData[0])));

        // Subreport 1 shows the hit table, built from the shortened copy of hitList, with the hit
        // pie.
        String summaryTop20WindowsName = "GraphTableSubreport";
        GenericReportHelper.addSubreport(rep, summaryTop20WindowsName);
        TableData TCList[] = TableData.shortenList(hitList, totalHits, ReportManager.appConf.getMaxSummaryTableSize());
        GenericReportHelper.setGenericReportIndexParams(rep, 1,
                summaryTop20WindowsName,
                ReportManager.ids.getString("report.web.client.chart_hit_title"),
                ReportManager.ids.getString("report.web.client.colname"),
                ReportManager.ids.getString("report.label.hits_count"),
                null,
                new Long(totalHits),
                new JCommonDrawableRenderer(hitChart),
                new JRBeanArrayDataSource(TCList));
    }

    /**
     * Populates the report parameters
     */
    public void createHitReport() throws Exception {
        setReportTitle(ReportManager.ids.getString("report.web.client.title"));
        setTemplate("WebActiveClientReport");

        // These parameters are added before zero totals are raised to 1, so the template gets the
        // real values; bytes become MiB, e.g. 5,242,880 bytes gives 5.0.
        addParam("totalBytes", totalVolume/1024.0/1024.0);
        addParam("totalHits", totalHits);

        if (totalVolume == 0) {
            totalVolume = 1;
        }
        if (totalHits == 0) {
            totalHits = 1;
        }

        Hashtable clients = new Hashtable();
        // The list is sorted with sortByHits before the first eight entries are taken for the hit
        // pie.
        ClientData.sortByHits(list);

        int num = Math.min(8, list.size());
        Object[][] topHits = new Object[num][2];
        double other = 0;
        int total = 0;
        int count = 0;

        Hashtable nameCountMap = new Hashtable();
        for (ClientData r : list) {
            clients.put(r.getClient(), r);

            String name = ReportUtils.getClientLabelCount(r.getClient(), r.hits, nameCountMap);
            topHits[count][0] = name;
            total += r.hits;
            double percent = r.hits * 100.0 / totalHits;
            topHits[count][1] = percent;
            other += percent;
            if (++count == num) {
                break;
            }
            if (percent == 0) {
                break;
            }
        }

        int topCount = count;
        Object[][] topHitsFinal = new Object[topCount][2];
        if (topCount > 0) {
            if (topCount == list.size()) {
                for (int x = 0; x < topCount; x++) {
                    topHitsFinal[x] = topHits[x];
                }
            }
            else {
                int x;
                for (x = 0; x < topCount - 1; x++) {
                    topHitsFinal[x] = topHits[x];
                }
                topHitsFinal[x][0] = ReportUtils.getClientLabelCount(ReportManager.ids.getString("report.label.other"),
                        totalHits - total + list.get(x).hits, nameCountMap);
                topHitsFinal[x][1] = new Double(100 - (int)(other - (Double)topHits[x][1]));
            }
        }

        // This local chart shadows the hitChart field, which stays null here.
        JFreeChart hitChart = ChartUtils.createPieChart(
                ReportManager.ids.getString("report.web.client.chart_hit_title"),
                topHitsFinal,
                true, !ReportManager.appConf.getDarkBackground());
        addParam("hitChart", new JCommonDrawableRenderer(hitChart));

        // The list is re-sorted by natural order for the volume pie, which here reads list rather
        // than byteList, up to 9 slices.
        Collections.sort(list);
        int bytes = Math.min(9, list.size());
        other = 0;
        count = 0;
        topHits = new Object[bytes][2];
        double totalPercent = 0;

        nameCountMap.clear();
        for (ClientData r : list) {
            clients.put(r.getClient(), r);

            double percent = (r.upload + r.download);
            topHits[count][0] = ReportUtils.getClientLabelVolume(r.getClient(), percent, nameCountMap);
            other += percent;
            percent = percent * 100 / totalVolume;
            topHits[count][1] = new Double(percent);
            totalPercent += percent;
            if (++count == bytes) {
                break;
            }
            if (percent == 0) {
                break;
            }
        }
        int topBytes = count;
        topHitsFinal = new Object[topBytes][2];
        if (topBytes > 0) {
            if (topBytes == list.size()) {
                for (int x = 0; x < topBytes; x++) {
                    topHitsFinal[x] = topHits[x];
                }
            }
            else {
                int x;
                for (x = 0; x < topBytes - 1; x++) {
                    topHitsFinal[x] = topHits[x];
                }
                topHitsFinal[x][0] = ReportUtils.getClientLabelVolume(ReportManager.ids.getString("report.label.other"),
                        totalVolume - other + list.get(x).upload + list.get(x).download, nameCountMap);
                topHitsFinal[x][1] = new Double(100.0 - totalPercent + (Double)topHits[x][1]);
            }
        }

        JFreeChart volumeChart = ChartUtils.createPieChart(
                ReportManager.ids.getString("report.web.client.chart_byte_title"),
                topHitsFinal,
                true, !ReportManager.appConf.getDarkBackground());

        // As in createCharts, up to 9 SOLID_COLORS entries are read by slice index.
        PiePlot plot = (PiePlot)volumeChart.getPlot();
        for (int x = 0; x < topHitsFinal.length; x++) {
            plot.setSectionPaint((String)topHitsFinal[x][0], ChartUtils.SOLID_COLORS[x]);
        }

        addParam("volumeChart", new JCommonDrawableRenderer(volumeChart));

        Object newData[][] = null;
        // The bar chart covers only clients visited by the two pie loops above, collapsed by
        // getClient.
        num = clients.size();
        ArrayList clientList = new ArrayList(clients.values());
        Collections.sort(clientList);

        newData = new Object[num * 2][3];
        Object newDataHits[][] = new Object[num * 2][3];
        int newDataCount = 0;
        nameCountMap.clear();

        for (Object entry : clientList) {
            ClientData cd = (ClientData)entry;
            String client = ReportUtils.getClientLabel(cd.getClient(), nameCountMap);
            newData[newDataCount][0] = cd.getVolume();
            newData[newDataCount][1] = ReportManager.ids.getString("report.label.bytes");
            newData[newDataCount][2] = client;

            newData[newDataCount + 1][0] = 0.0;
            newData[newDataCount + 1][1] = "";
            newData[newDataCount + 1][2] = client;

            newDataHits[newDataCount][0] = 0;
            newDataHits[newDataCount][1] = "";
            newDataHits[newDataCount][2] = client;

            newDataHits[newDataCount + 1][0] = cd.getHits();
            newDataHits[newDataCount + 1][1] = ReportManager.ids.getString("report.label.hits");
            newDataHits[newDataCount + 1][2] = client;
            newDataCount += 2;
        }

        JFreeChart clientChart = ChartUtils.createDoubleBarChart(
                ReportManager.ids.getString("report.web.client.chart_title"),
                "",
                ReportManager.ids.getString("report.label.bytes_mb"),
                ReportManager.ids.getString("report.label.hits_count"),
                newData, newDataHits, true, true, !ReportManager.appConf.getDarkBackground());

        // The template draws clientChart, while topChart is a second chart built from the same
        // arrays and returned by getRenderer.
        addParam("clientChart", new JCommonDrawableRenderer(clientChart));

        topChart = ChartUtils.createDoubleBarChart(
                ReportManager.ids.getString("report.web.client.chart_title"),
                "",
                ReportManager.ids.getString("report.label.bytes_mb"),
                ReportManager.ids.getString("report.label.hits_count"),
                newData, newDataHits, true, true, !ReportManager.appConf.getDarkBackground());

        // The list is sorted with sortByHits again, so partitionFiles gets it in that order rather
        // than the natural order used for the volume pie.
        ClientData.sortByHits(list);
        partitionFiles(list, false, null);
    }
}
