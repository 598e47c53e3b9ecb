/*
 * Builds the antivirus report in one of six variants chosen by the args string: a detail report by
 * virus, protocol, host, sender or large file, or a summary for any other value. getReportData
 * must run first: it calls the report server through ReportDBClient, turns the reply into
 * per-category TableData tables, totals and detail rows, and stores them in the fields.
 * populateReport then reads those fields to draw JFreeChart bar charts and fill the Jasper
 * parameters through GenericReportHelper. The summary variant fills all four category tables from
 * one server call and, where a child node exists, links a child report for each category with a
 * non-zero total. Each detail variant charts one category and hands its rows to partitionFiles,
 * while getRenderer, getDatasrc and getTotal give out the stored chart, table and total for a
 * type.
 */
package com.oblato.wgreports.report.utm;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.BaseData;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.TableData;
import com.oblato.wgreports.data.utm.AVData;
import com.oblato.wgreports.data.utm.LargeFileData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.util.LabelGenerator;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.Set;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.CategoryItemRenderer;

public class AVReport extends BaseReport {

    /**
     * Type keys: getRenderer, getDatasrc, getTotal and createCharts compare against them, and they
     * name child report nodes; partitionDB, getReportData and populateReport compare args against
     * the same text as literals, so changing a value means changing those literals too.
     */
    public static final String SUMMARY = "Summary";
    public static final String PROTOCOL = "Protocol";
    public static final String HOST = "Host";
    public static final String SENDER = "Sender";
    public static final String VIRUS = "Virus";
    public static final String LARGE_FILE = "Large File";

    // Top N Protocol
    private JFreeChart typeChart;
    /**
     * Starts as an empty array so getDatasrc and createCharts see zero rows rather than null until
     * a server reply replaces it; the other four TableData arrays start the same way.
     */
    private TableData typeDataList[]= new TableData[0];
    /**
     * Detail rows for the Protocol variant, set by getReportData only when args is Protocol and
     * later passed to partitionFiles.
     */
    private ArrayList <AVData> avTypeList;
    /**
     * In the Protocol variant this is the number of rows that passed the record filter; in the
     * summary it is the sum of all protocol counts, "other" included.
     */
    private long typeTotal = 0;

    // Top N Host
    private JFreeChart hostChart;
    private TableData hostDataList[]= new TableData[0];
    private ArrayList <AVData> avHostList;
    private long hostTotal = 0;

    // Top N Sender
    private JFreeChart senderChart;
    private TableData senderDataList[]= new TableData[0];
    private ArrayList <AVData> avSenderList;
    private long senderTotal = 0;

    // Top N virus
    private JFreeChart virusChart;
    private TableData virusDataList[]= new TableData[0];
    private ArrayList <AVData> avVirusList;
    private long virusTotal = 0;

    private JFreeChart fileChart;
    /**
     * Filled by createLargeFileCharts with at most 10 sender entries, not by getReportFromServer.
     */
    private TableData fileDataList[] = new TableData[0];
    /**
     * Set from getReportFromServer's result in the Large File variant; createLargeFileCharts and
     * setAVByLargeFileReport both read it.
     */
    private ArrayList <LargeFileData> fileList;
    private long fileTotal = 0;
    
    /**
     * args selects the variant for every later step and is kept by BaseReport, where this class
     * reads it back as this.args.
     */
    public AVReport(ReportRecord record, ReportDB db, String args, Boolean partObj) {
        super(record, db, args, partObj);
    }

    /**
     * Any type not matched, SUMMARY included, gets the host chart; the chart is whatever
     * createCharts last built, so it is null for a category that was never built.
     */
    public JCommonDrawableRenderer getRenderer(String type) {
        if (type.equals(VIRUS))
            return new JCommonDrawableRenderer(virusChart);
        else if (type.equals(PROTOCOL))
            return new JCommonDrawableRenderer(typeChart);
        else if (type.equals(SENDER))
            return new JCommonDrawableRenderer(senderChart);
        else if (type.equals(LARGE_FILE))
            return new JCommonDrawableRenderer(fileChart);
        else
            return new JCommonDrawableRenderer(hostChart);
    }

    /**
     * Wraps the stored table for the type in a new bean data source on each call, so every caller
     * gets its own cursor; unmatched types fall back to the host table.
     */
    public JRRewindableDataSource getDatasrc(String type) {
        if (type.equals(VIRUS)) 
            return new JRBeanArrayDataSource(virusDataList);
        else if (type.equals(PROTOCOL))
            return new JRBeanArrayDataSource(typeDataList);
        else if (type.equals(SENDER))
            return new JRBeanArrayDataSource(senderDataList);
        else if (type.equals(LARGE_FILE))
            return new JRBeanArrayDataSource(fileDataList);
        else
            return new JRBeanArrayDataSource(hostDataList);
    }

    /**
     * Boxes the stored total for the type; unmatched types get hostTotal, so SUMMARY has no total
     * of its own.
     */
    public Long getTotal(String type) {
        if (type.equals(VIRUS)) 
            return new Long(virusTotal);
        else if (type.equals(PROTOCOL))
            return new Long(typeTotal);
        else if (type.equals(SENDER))
            return new Long(senderTotal);
        else if (type.equals(LARGE_FILE))
            return new Long(fileTotal);
        else
            return new Long(hostTotal);
    }

    public boolean hasMore() { return false; }
    /**
     * For any of the five detail variants, a filter on the record makes this return false; the
     * summary variant, or a record without a filter or no record at all, defers to BaseReport.
     * setAVSummaryReport and setAVDetailReport pass this result on when they build child reports.
     */
    public boolean partitionDB() {
        ReportFilter filter = (record == null) ? null : record.getFilter();
        if (this.args.equals("Virus")) {
        if (filter != null) return false;
        } else if (this.args.equals("Host")) {
        if (filter != null) return false;
        } else if (this.args.equals("Sender")) {
        if (filter != null) return false;
        } else if (this.args.equals("Large File")) {
        if (filter != null) return false;
        } else if (this.args.equals("Protocol")) {
        if (filter != null) return false;
        }
        return super.partitionDB();
    }
    
    /**
     * Detail types store the returned row list in their own field, while getReportFromServer also
     * sets that type's table and total as a side effect; the summary path fills all four tables
     * and totals instead.
     */
    public void getReportData() throws Exception {
        if (this.args.equals("Virus")) {
            this.avVirusList = (ArrayList)getReportFromServer(db.getReportServer(), record, this.args);            
        } else if (this.args.equals("Host")) {
            this.avHostList = (ArrayList)getReportFromServer(db.getReportServer(), record, this.args);
        } else if (this.args.equals("Sender")) {
            this.avSenderList = (ArrayList)getReportFromServer(db.getReportServer(), record, this.args);
        } else if (this.args.equals("Large File")) {
            this.fileList = (ArrayList)getReportFromServer(db.getReportServer(), record, this.args);
        } else if (this.args.equals("Protocol")) {
            this.avTypeList = (ArrayList)getReportFromServer(db.getReportServer(), record, this.args);
        } else {
            // A summary node without an ID borrows the ID of its Summary child node, so the stored
            // report is read rather than a custom one run; with no such child the ID stays null
            // and the custom-report call is used.
            if (record.getReportNode().getID() == null) {
                ReportNode virRn = record.getChildReportNode(AVReport.class.getName(), this.SUMMARY);
                if (virRn != null) {
                    record.getReportNode().setID(virRn.getID());
                }
            }            
            getSummaryReportFromServer(db.getReportServer(), record);
        }                
    }

    /**
     * Must follow getReportData, since the chart and parameter steps read the lists and totals it
     * stored. Each detail variant draws its chart and then sets up the detail report on this
     * instance (subReport false); any other args gives the summary.
     */
    public void populateReport(
            ) throws Exception {

        // Without a database nothing is built, and the charts and parameters stay unset.
        if (db == null)
            return;
        if (this.args.equals("Virus")) {
            createCharts(this.args);
            setAVDetailReport(record, false, this.args);
        } else if (this.args.equals("Host")) {
            createCharts(this.args);
            setAVDetailReport(record, false, this.args);
        } else if (this.args.equals("Sender")) {
            createCharts(this.args);
            setAVDetailReport(record, false, this.args);
        } else if (this.args.equals("Large File")) {
            // Large File has its own chart, counted from its rows per sender.
            createLargeFileCharts();
            setAVByLargeFileReport(record, false);
        } else if (this.args.equals("Protocol")) {
            createCharts(this.args);
            setAVDetailReport(record, false, this.args);
        } else {    // SUMMARY
            createCharts(this.SUMMARY);
            setAVSummaryReport(record);
        }

    }

    /**
     * Fills the generic summary template with up to four sections, virus, protocol, host and
     * sender, in that order; Large File has no section here.
     */
    private void setAVSummaryReport(ReportRecord record) throws Exception {

        setReportTitle(ReportManager.ids.getString("report.av.summary.title"));
        GenericReportHelper.useGenericSummaryTemplate(this);

        // Next free section slot; it grows only for types that are shown, so slots stay packed.
        // Example: if the protocol total is 0, virus takes slot 0, host slot 1 and sender slot 2.
        int ii = 0;
        // Each row holds the type key, the localized section title and the localized column name.
        String report_info[][] = {
            {VIRUS, ReportManager.ids.getString("report.av.virus.title"), ReportManager.ids.getString("report.av.virus.colname")},
            {PROTOCOL, ReportManager.ids.getString("report.av.protocol.title"), ReportManager.ids.getString("report.av.protocol.colname")},
            {HOST, ReportManager.ids.getString("report.av.host.title"), ReportManager.ids.getString("report.av.host.colname")},
            {SENDER, ReportManager.ids.getString("report.av.sender.title"), ReportManager.ids.getString("report.av.sender.colname")}
        };
        
        for (int i = 0; i < report_info.length; i++) {
            String type = report_info[i][0];
            // Categories with no events are left out altogether.
            if (getTotal(type).longValue() > 0) {
                ReportNode virRn = record.getChildReportNode(AVReport.class.getName(), type);
                String reportName = null;
                // With no child node the link name stays null and the section is shown without a
                // linked report.
                if (virRn != null) {
                    ReportRecord virReportRecord = new ReportRecord(virRn, record);                    
                    // The child report is made through the database with this report's partition
                    // choice and queued as a linked task, and its name is made relative to this
                    // report's name for the link.
                    BaseReport virReport = db.getReportDB(virReportRecord, partitionDB());
                    reportName = ReportUtils.getRelativeReportName(getReportName(), virReport.getReportName());
                    addLinkedReportTask(virReport);
                    logger.debug("Report, " + virReport.getLabel() + " added to linked report task");
                }
                
                // Section ii gets the title, column name, link name, and the total, chart and
                // table stored for this type.
                GenericReportHelper.setGenericSummaryReportParams(this, ii, report_info[i][1],
                    report_info[i][2],
                    reportName,
                    getTotal(type),
                    getRenderer(type),
                    getDatasrc(type));
            
                ii++;
            }
        }

    }

    /**
     * Sets up a detail report for virus, protocol, sender or host: a summary section in slot 0
     * with the category chart and table, then a detail subreport fed by the category's rows. With
     * subReport true the settings go to a new child report built from the child node and this
     * report's parameters; otherwise to this instance, as populateReport always asks.
     */
    private void setAVDetailReport(ReportRecord record, boolean subReport, String type) {

        String subreport_name = null;
        BaseReport report = null;
        
        if (subReport) {
            ReportNode virRn = record.getChildReportNode(AVReport.class.getName(), type);
            ReportRecord virReportRecord = new ReportRecord(virRn);            
            report = new BaseReport(virReportRecord, db, type, partitionDB());
            report.copyParams(getParams());
            addLinkedReportTask(report);   
        } else {
            report = this;
        }

        String title_key = null;
        String header_key = null;
        String col_key = null;
        long curTotal = 0;
        JFreeChart curChart = null;
        TableData curDataList[] = null;
        ArrayList <AVData> curFileDataList = null;
        String reportTypeID = null;
        // Virus and protocol keep this subreport; sender and host switch to the host/sender layout
        // below.
        subreport_name = "AVProtocolVirusDetailReport";
        if (type.equals(this.VIRUS)) {
            title_key = "report.av.virus.title";
            header_key = "report.av.virus.detail_title";
            col_key = "report.av.virus.colname";
            curTotal = virusTotal;
            curChart = virusChart;
            curDataList = virusDataList;
            curFileDataList = avVirusList;
            reportTypeID = "virus";
        } else if (type.equals(this.PROTOCOL)) {
            title_key = "report.av.protocol.title";
            header_key = "report.av.protocol.detail_title";
            col_key = "report.av.protocol.colname";
            curTotal = typeTotal;
            curChart = typeChart;
            curDataList = typeDataList;
            curFileDataList = avTypeList;
            reportTypeID = "protocol";
        } else if (type.equals(this.SENDER)) {
            title_key = "report.av.sender.title";
            header_key = "report.av.sender.detail_title";
            col_key = "report.av.sender.colname";
            curTotal = senderTotal;
            curChart = senderChart;
            curDataList = senderDataList;
            curFileDataList = avSenderList;
            reportTypeID = "sender";
            subreport_name = "AVHostSenderDetailReport";
        } else {
            // Any type not matched above, not only HOST, is treated as host.
            title_key = "report.av.host.title";
            header_key = "report.av.host.detail_title";
            col_key = "report.av.host.colname";
            curTotal = hostTotal;
            curChart = hostChart;
            curDataList = hostDataList;
            curFileDataList = avHostList;
            reportTypeID = "host";
            subreport_name = "AVHostSenderDetailReport";
        }
        report.setReportTitle(ReportManager.ids.getString(title_key));
        GenericReportHelper.useGenericDetailTemplate(report);

        // The section gets no link name, unlike the summary sections.
        GenericReportHelper.setGenericSummaryReportParams(report, 0,
            ReportManager.ids.getString(title_key),
            ReportManager.ids.getString(col_key),
            null,
            new Long(curTotal),
            new JCommonDrawableRenderer(curChart),
            new JRBeanArrayDataSource(curDataList));

        GenericReportHelper.addSubreport(report, subreport_name);

        // Passes reportTypeID with the localized header so the shared subreport receives the
        // category.
        GenericReportHelper.setGenericDetailReportParams(report, subreport_name,
                ReportManager.ids.getString(header_key),
                reportTypeID);

        // The rows are the filtered AVData list that getReportFromServer returned for this
        // category.
        report.partitionFiles((ArrayList)curFileDataList, true, null);
    }

    /**
     * Same layout as setAVDetailReport, with fixed attachment keys and the AVLargeFileReport
     * subreport; the chart and table come from createLargeFileCharts.
     */
    private void setAVByLargeFileReport(ReportRecord record, boolean subReport) {
        String subreport_name = null;
        BaseReport report = null;
        
        if (subReport) {
            ReportNode virRn = record.getChildReportNode(AVReport.class.getName(), LARGE_FILE);
            ReportRecord virReportRecord = new ReportRecord(virRn);            
            report = new BaseReport(virReportRecord, db, LARGE_FILE, partitionDB());
            report.copyParams(getParams());
            addLinkedReportTask(report);
        } else {
            report = this;
        }

        report.setReportTitle(ReportManager.ids.getString("report.av.attachment.title"));
        GenericReportHelper.useGenericDetailTemplate(report);
        
        GenericReportHelper.setGenericSummaryReportParams(report, 0,
            ReportManager.ids.getString("report.av.attachment.title"),
            ReportManager.ids.getString("report.av.attachment.colname"), null, new Long(fileTotal),
            new JCommonDrawableRenderer(fileChart), new JRBeanArrayDataSource(fileDataList));
        
        subreport_name = "AVLargeFileReport";
        GenericReportHelper.addSubreport(report, subreport_name);
        
        // Passes an empty type ID in place of a category name.
        GenericReportHelper.setGenericDetailReportParams(report, subreport_name,
                ReportManager.ids.getString("report.av.attachment.detail_title"), "");
        // sort by sender before partitioning the file
        LargeFileData.sortBySender(fileList);        
        report.partitionFiles((ArrayList)fileList, true, null);
    }
    /**
     * Counts rows per sender in a Hashtable keyed by sender, sorts the per-sender entries, keeps
     * up to 10 of them as both the table and the chart data, and draws a vertical bar chart with
     * item labels.
     */
    private void createLargeFileCharts() {
        Hashtable h = new Hashtable();
        // Taken before the loop, so rows with a null sender, which appear in no bar, still count
        // toward the total given to the label generator.
        int fileCount = fileList.size();
        for (LargeFileData fd : fileList) {
            if (fd.sender != null) {
                // The first row of a sender creates its entry; each later row adds one to that
                // entry's count.
                TableData tbd = (TableData)h.get(fd.sender);
                if (tbd == null) {
                    tbd = new TableData(fd.sender);
                    h.put(fd.sender, tbd);
                    
                } else
                    tbd.count++;
            }
        }
        
        // keep at most the first 10 senders
        ArrayList list = new ArrayList(h.values());
        Collections.sort(list);
        
        // Example: 14 senders give size 10, 3 give 3, and none gives an empty table and empty
        // chart data.
        int size = Math.min(list.size(), 10);
        Object cData[][] = new Object[size][3];
        fileDataList = new TableData[size];   
        for (int i = 0; i < size; i++) {
            TableData tbd = fileDataList[i] = (TableData)list.get(i);
                        
                cData[i][0] = new Long(tbd.count);
                // Every bar sits in the single series "AV".
                cData[i][1] = "AV";
                cData[i][2] = ReportUtils.shortenLabel(tbd.id);            
        }
        fileChart = ChartUtils.createBarChart(ReportManager.ids.getString("report.av.attachment.chart_title"),
                "", ReportManager.ids.getString("report.label.count"),
                cData, ReportManager.ids.getString("report.av.attachment.nodata"), false,
                !ReportManager.appConf.getDarkBackground(), 4);
            // Item labels are turned on and built by LabelGenerator from the full row count; its
            // second argument is true when more than six bars are drawn.
            CategoryPlot plot = (CategoryPlot)fileChart.getCategoryPlot();
            CategoryItemRenderer renderer = plot.getRenderer();
            renderer.setBaseItemLabelsVisible(true);
            renderer.setBaseItemLabelGenerator(
                   new LabelGenerator(fileCount, (size > 6 ? true : false)));
    }
    
    /**
     * Builds the horizontal bar chart for one category, or all four when type is SUMMARY, from the
     * TableData arrays getReportData filled; Large File is never handled here.
     */
    private void createCharts(String type) {
        if (type.equals(VIRUS) || type.equals(this.SUMMARY)) {
            // find maximum 10 or fewer to display
            int size = Math.min(virusDataList.length, 10);
            // One row per bar for at most the first 10 entries: count, series "AV", label;
            // example: 25 viruses give 10 bars.
            Object cData[][] = new Object[size][3];
            for (int i= 0; i < size; i++) {
                TableData tbd = virusDataList[i];
                cData[i][0] = new Long(tbd.count);
                cData[i][1] = "AV";
                // Only virus names are shortened for the axis; host and sender IDs are used as
                // they are.
                cData[i][2] = ReportUtils.shortenLabel(tbd.id);
            }
            virusChart = ChartUtils.createHorizontalBarChart(ReportManager.ids.getString("report.av.virus.chart_title"),
                    "", ReportManager.ids.getString("report.av.virus.count"), cData,
                ReportManager.ids.getString("report.av.virus.nodata"), false,
                !ReportManager.appConf.getDarkBackground(), 0);
            CategoryPlot plot = (CategoryPlot) virusChart.getCategoryPlot();
            CategoryItemRenderer renderer = plot.getRenderer();
            renderer.setBaseItemLabelsVisible(true);

		    // LabelGenerator gets the virus total and the more-than-six-bars flag.
		    renderer.setBaseItemLabelGenerator(
		           new LabelGenerator(virusTotal, (size > 6 ? true : false)));

        }

        // Same steps for hosts, with the IDs left whole.
        if (type.equals(HOST) || type.equals(this.SUMMARY)) {
            int size = Math.min(hostDataList.length, 10);
            Object cData[][] = new Object[size][3];
            for (int i= 0; i < size; i++) {
                TableData tbd = hostDataList[i];
                cData[i][0] = new Long(tbd.count);
                cData[i][1] = "AV";
                cData[i][2] = tbd.id;
            }
            hostChart = ChartUtils.createHorizontalBarChart(ReportManager.ids.getString("report.av.host.chart_title"),
                    "", ReportManager.ids.getString("report.label.count"), cData,
                ReportManager.ids.getString("report.av.host.nodata"), false,
                !ReportManager.appConf.getDarkBackground(), 1);
            CategoryPlot plot = (CategoryPlot) hostChart.getCategoryPlot();
            CategoryItemRenderer renderer = plot.getRenderer();
            renderer.setBaseItemLabelsVisible(true);

		    renderer.setBaseItemLabelGenerator(
		           new LabelGenerator(hostTotal, (size > 6 ? true : false)));

        }
        
        // Same steps for senders.
        if (type.equals(SENDER) || type.equals(this.SUMMARY)) {
            int size = Math.min(senderDataList.length, 10);
            Object cData[][] = new Object[size][3];
            for (int i= 0; i < size; i++) {
                TableData tbd = senderDataList[i];
                cData[i][0] = new Long(tbd.count);
                cData[i][1] = "AV";
                cData[i][2] = tbd.id;
            }
            senderChart = ChartUtils.createHorizontalBarChart(ReportManager.ids.getString("report.av.sender.chart_title"),
                    "", ReportManager.ids.getString("report.label.count"), cData,
                ReportManager.ids.getString("report.av.sender.nodata"), false,
                !ReportManager.appConf.getDarkBackground(), 3);
            CategoryPlot plot = (CategoryPlot) senderChart.getCategoryPlot();
            CategoryItemRenderer renderer = plot.getRenderer();
            renderer.setBaseItemLabelsVisible(true);

		    renderer.setBaseItemLabelGenerator(
		           new LabelGenerator(senderTotal, (size > 6 ? true : false)));

        }

        // Protocols have no 10-entry cap: every entry of typeDataList becomes a bar, and the label
        // flag uses the full length.
        if (type.equals(PROTOCOL) || type.equals(this.SUMMARY)) {
            Object cData[][] = new Object[typeDataList.length][3];
            for (int i= 0; i < typeDataList.length; i++) {
                TableData tbd = typeDataList[i];
                cData[i][0] = new Long(tbd.count);
                cData[i][1] = "AV";
                cData[i][2] = tbd.id;
            }
            typeChart = ChartUtils.createHorizontalBarChart(ReportManager.ids.getString("report.av.protocol.chart_title"),
                    "", ReportManager.ids.getString("report.label.count"), cData,
                ReportManager.ids.getString("report.label.nodata"), false,
                !ReportManager.appConf.getDarkBackground(), 2);
            CategoryPlot plot = (CategoryPlot) typeChart.getCategoryPlot();
            CategoryItemRenderer renderer = plot.getRenderer();
            renderer.setBaseItemLabelsVisible(true);

		    renderer.setBaseItemLabelGenerator(
		           new LabelGenerator(typeTotal, (typeDataList.length > 6 ? true : false)));

        }

    }

    /**
     * Fetches one detail category (virus, protocol, host or sender) from the report server and
     * returns the AVData rows that pass the record's filter. As side effects it stores that
     * category's per-key table and total in the fields and sets the report header from the device
     * entities, the time span and the row total.
     */
    private ArrayList getReportFromServer(ReportDBClient client, ReportRecord record, String type) throws Exception {

        ArrayList filter_list = new ArrayList();
        // Get the data from the report server
        Date minDate = record.getFromDate();
        Date maxDate = record.getToDate();
        long count_total = 0;
        AVData avData;
        ArrayList details = new ArrayList();
        ArrayList virusData = new ArrayList();
        HashMap data_items = null;
        
        Hashtable hash = new Hashtable();
        long st = System.currentTimeMillis();

        // A stored report (with an ID) is read through a per-category command with its appliances;
        // without an ID a custom report of the node's server type is run over the record's date
        // range.
        Integer reportId = record.getReportNode().getID();
        if (reportId != null) {
            hash.put("id", reportId);
            hash.put("appliances", record.getDeviceVector());
            String cmdName;
            if (type.equals(SENDER)) 
                cmdName = "reporting.get_report_av_sender";
            else if (type.equals(PROTOCOL))
                cmdName =  "reporting.get_report_av_protocol";
            else if (type.equals(HOST))
                cmdName = "reporting.get_report_av_host";
            else if (type.equals(VIRUS))
                cmdName = "reporting.get_report_av_virus";
            else{
                // Other types, Large File among them, end here with an empty list and no header
                // when the node has an ID.
                logger.debug("**** Unsupported cmd");
                return details;
            }                

            st = System.currentTimeMillis();
            data_items = client.getValues(cmdName, hash);
            long et = System.currentTimeMillis();
            // Durations are logged in whole seconds by integer division, so 2500 ms shows as 2.
            logger.debug(" * " + (et-st)/1000 + " seconds to call " + cmdName);
        } else {
            hash.put("type", record.getReportNode().getServerID());
            hash.put("devices", record.getDeviceVector());        
            hash.put("start_time", record.getFromDateString());
            hash.put("end_time", record.getToDateString());
            hash.put("publish", new Integer(0));
            st = System.currentTimeMillis();
            data_items = client.getValues("reporting.run_custom_report", hash);
            long et = System.currentTimeMillis();
            logger.debug(" * " + (et-st)/1000 + " seconds to call run_custom_report(" + 
                record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() + ", " +
                record.getFromDateString() + ", " + record.getToDateString());
        }
        long et = System.currentTimeMillis();
        
        // No reply still sets a header, with the record's own dates, no entities and a zero total.
        if (data_items == null) {
            setReportHeader(filter_list, minDate, maxDate, new Long(count_total));
            return details;
        }

        ReportFilter filter = record.getFilter();
        // A missing count is treated like a count of 2 or less.
        Integer count = (Integer)data_items.get("count");
        // With more than two entries only the aggregated "ALL" entry is used, else the device's own
        // entry. Every device entry adds its entity to the header filter list.
        boolean multi_entity = (count == null || count.intValue() <= 2) ? false : true;
        Object local_items[] = (Object [])data_items.get("data");
        if (local_items == null)
            local_items = new Object[0];        
        // Every entry other than "ALL" adds its entity to the header list when the client knows
        // it; only one kind of entry is then read for data.
        for (int i = 0; i < local_items.length; i++) {
            HashMap local_data = (HashMap)local_items[i];
            // An entry is named by sn, or by ip when sn is absent.
            String sn = (String)local_data.get("sn");
            if (sn == null)
                sn = (String)local_data.get("ip");
            if (!sn.equals("ALL")) {
                ReportEntity entity = client.getEntity(sn);
                if (entity != null)
                    filter_list.add(entity);
                if (multi_entity)
                    continue;
            } else if (!multi_entity)
                continue;
            // take the earliest and latest record time of this entry
            minDate = ReportDBClient.convertDate((String)local_data.get("earliest_record"));
            // Each entry read overwrites the dates, so the last one read sets the header span.
            maxDate = ReportDBClient.convertDate((String)local_data.get("latest_record"));

            // Each report item maps a key to an array of row maps.
            Object report_items[] = (Object [])local_data.get("report");
            if (report_items == null)
                report_items = new Object[0];
            for (int j = 0; j < report_items.length; j++) {
                HashMap item = (HashMap)report_items[j];
                // Every key becomes one TableData group.
                Set set = item.keySet();    // get key set
                if (set != null) {
                for (Iterator it = set.iterator(); it.hasNext();) {
                    String sz = (String)it.next();
                    if (sz == null)
                        continue;

                    TableData tdata = null;
                    try {
                        // The group label is the localized "report.label." text for the key, or
                        // the key itself when the bundle has no such entry.
                        String temp = ReportManager.ids.getString("report.label." + sz);
                        tdata = new TableData(temp);
                    } catch (MissingResourceException ex1) {
                        tdata = new TableData(sz);
                    }
                                        
                    Object data[] = (Object [])item.get(sz);
                    if (data == null)
                        data = new Object[0];               

                    for (int k = 0; k < data.length; k++) {
                        // data_items is reused for the row map; the reply map it held is not read
                        // again once the entry loop has begun.
                        data_items = (HashMap)data[k];
                        avData = new AVData();
                        // The boolean passed to setIpPort marks the source (true) or destination
                        // (false) address and port.
                        avData.setIpPort(data_items.get("source_ip_port"), true);
                        avData.setIpPort(data_items.get("dest_ip_port"), false);

                        avData.protocol = (String)data_items.get("protocol");
                        avData.policy = (String)data_items.get("policy");
                        avData.proxyAction = (String)data_items.get("proxy_act");

                        avData.setDate(convertDate((String)data_items.get("update_time")));
                        avData.action = (String)data_items.get("msg");
                        avData.path = (String)data_items.get("path");
                        avData.recipient = (String)data_items.get("recipients");
                        avData.sender = (String)data_items.get("sender");
                        avData.virus = (String)data_items.get("virus");
                        avData.host = (String)data_items.get("host");

                        // Only rows that pass the record's filter are kept and counted under their
                        // key and in count_total, so the totals leave out rows the filter dropped.
                        if (avData.matchFilterRule(filter)) {
                            details.add(avData);
                            tdata.count++;
                            count_total++;
                        }
                    }
                    tdata.count--;
                    // Each group goes into the table even when none of its rows passed the filter.
                    virusData.add(tdata);

                }
                }
            }
        }
        
        // limit to the configured summary table size
        Collections.sort(virusData);

            
        // Groups are sorted by TableData's own order and then cut by shortenList to the configured
        // summary table size, given count_total.
        TableData dataList[] = TableData.shortenList(virusData, count_total, ReportManager.appConf.getMaxSummaryTableSize());
        // Only the matching category's table and total are replaced; any other type leaves all
        // fields as they were.
        if (type.equals(SENDER)) {
            senderDataList = dataList;
            senderTotal = count_total;           
        } else if (type.equals(PROTOCOL)) {
            typeDataList = dataList;
            typeTotal = count_total;            
        } else if (type.equals(HOST)) {
            hostDataList = dataList;
            hostTotal = count_total;            
        } else if (type.equals(VIRUS)) {
            virusDataList = dataList;
            virusTotal = count_total;            
        }
        // st is reused here to time the conversion since the reply arrived.
        st = System.currentTimeMillis();
        logger.debug(" * " + (st-et)/1000 + " seconds to convert data.");

        // The header count is the number of filtered rows.
        setReportHeader(filter_list, minDate, maxDate, new Long(count_total));

        return details;
    }
    
    /**
     * Fetches the summary reply in one call and rebuilds all four category tables and totals from
     * it. Each section of the reply maps a key to a count; an "other" key is kept apart and placed
     * after the sorted entries. Unlike the detail path no record filter is applied, and the header
     * count is the protocol total.
     */
    private void getSummaryReportFromServer(ReportDBClient client, ReportRecord record) throws Exception {
        ArrayList filter_list = new ArrayList();
        // Get the data from the report server
        Date minDate = record.getFromDate();
        Date maxDate = record.getToDate();
        // Used only for the header when the server returns nothing.
        Long count = new Long(0);

        ArrayList protocolList = new ArrayList();
        TableData protocolTotal = null;

        ArrayList hostList = new ArrayList();
        TableData othHost = null;

        ArrayList virusList = new ArrayList();
        TableData othVirus = null;

        ArrayList senderList = new ArrayList();
        TableData othSender = null;

        HashMap data_items = null;
        
        Hashtable hash = new Hashtable();
        long st = System.currentTimeMillis();

        Integer reportId = record.getReportNode().getID();
        if (reportId != null) {
            hash.put("id", reportId);
            hash.put("appliances", record.getDeviceVector());
            st = System.currentTimeMillis();
            // One command serves all four categories.
            data_items = client.getValues("reporting.get_report_av_summary", hash);
            long et = System.currentTimeMillis();
            logger.debug(" * " + (et-st)/1000 + " seconds to call get_report_av_summary()");
        } else {
            hash.put("type", record.getReportNode().getServerID());
            hash.put("devices", record.getDeviceVector());        
            hash.put("start_time", record.getFromDateString());
            hash.put("end_time", record.getToDateString());
            hash.put("publish", new Integer(0));
            st = System.currentTimeMillis();
            data_items = client.getValues("reporting.run_custom_report", hash);
            long et = System.currentTimeMillis();
            logger.debug(" * " + (et-st)/1000 + " seconds to call run_custom_report(" + 
                record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() + ", " +
                record.getFromDateString() + ", " + record.getToDateString());
        }
        long et = System.currentTimeMillis();
        
        // No reply gives a header with the record's dates and a zero count and leaves all tables
        // as they were.
        if (data_items == null) {
            setReportHeader(filter_list, minDate, maxDate, count);
            return;
        }

        // Same count rule as getReportFromServer: above 2 reads "ALL", otherwise the device
        // entries.
        Integer countInt = (Integer)data_items.get("count");
        // Same rule as in getReportFromServer: "ALL" when count is above 2, else the device's entry.
        boolean multi_entity = (countInt == null || countInt.intValue() <= 2) ? false : true;
        Object data_attr[] = (Object [])(data_items.get("data"));
        if (data_attr == null)
            data_attr = new Object[0];        
        for (int i = 0; i < data_attr.length; i++) {
            HashMap local_data = (HashMap)data_attr[i];
            String sn = (String)local_data.get("sn");
            if (sn == null)
                sn = (String)local_data.get("ip");
            if (!sn.equals("ALL")) {
                ReportEntity entity = client.getEntity(sn);
                if (entity != null)
                    filter_list.add(entity);
                if (multi_entity)
                    continue;
            } else if (!multi_entity)
                continue;
            // take the earliest and latest record time of this entry
            minDate = ReportDBClient.convertDate((String)local_data.get("earliest_record"));
            maxDate = ReportDBClient.convertDate((String)local_data.get("latest_record"));

            // local_data now holds the report map, whose protocol, host, virus and sender keys
            // each map a name to a count.
            local_data = (HashMap)local_data.get("report");
            
                // Totals restart at zero for each entry read, while the lists collect across
                // entries.
                typeTotal = 0;
                HashMap item = (HashMap)local_data.get("protocol");
                // keySet of a HashMap is never null, so the nested blocks run in turn for
                // protocol, host, virus and sender.
                Set set = item.keySet();    // get key set
                if (set != null) {
                for (Iterator it = set.iterator(); it.hasNext();) {
                    String sz = (String)it.next();
                    // Counts go through BaseData.getInteger before use.
                    Integer icount = BaseData.getInteger(item.get(sz));
                        
                    TableData tbd = new TableData(sz);
                    tbd.count = icount.intValue();
                    // compute the total count
                    typeTotal += tbd.count;
                    // "other" in any case counts toward the total but is kept apart under the
                    // localized label, to be added after sorting. Example: http 5, smtp 3, other 2
                    // give typeTotal 10 and a list of http and smtp, with Other appended later.
                    if (sz.equalsIgnoreCase("other")) {
                        tbd.id = ReportManager.ids.getString("report.label.other");
                        protocolTotal = tbd;
                        continue;
                    } else
                        protocolList.add(tbd);
                }

                hostTotal = 0;
                // Hosts, viruses and senders follow the same steps as protocols.
                item = (HashMap)local_data.get("host");
                set = item.keySet();    // get key set
                if (set != null) {
                for (Iterator it = set.iterator(); it.hasNext();) {
                    String sz = (String)it.next();
                        
                    TableData tbd = new TableData(sz);
                    tbd.count = BaseData.getInteger(item.get(sz)).intValue();
                    // compute the total count
                    hostTotal += tbd.count;
                    if (sz.equalsIgnoreCase("other")) {
                        tbd.id = ReportManager.ids.getString("report.label.other");
                        othHost = tbd;
                        continue;
                    } else
                        hostList.add(tbd);
                }

                virusTotal = 0;
                item = (HashMap)local_data.get("virus");
                set = item.keySet();    // get key set
                if (set != null) {
                for (Iterator it = set.iterator(); it.hasNext();) {
                    String sz = (String)it.next();
                        
                    TableData tbd = new TableData(sz);
                    tbd.count = BaseData.getInteger(item.get(sz)).intValue();
                    // compute the total count
                    virusTotal += tbd.count;
                    if (sz.equalsIgnoreCase("other")) {
                        tbd.id = ReportManager.ids.getString("report.label.other");
                        othVirus = tbd;
                        continue;
                    } else
                        virusList.add(tbd);
                }

                    senderTotal = 0;
                    item = (HashMap)local_data.get("sender");
                    set = item.keySet();    // get key set
                    if (set != null) {
                        for (Iterator it = set.iterator(); it.hasNext();) {
                            String sz = (String)it.next();
                                
                            TableData tbd = new TableData(sz);
                            tbd.count = BaseData.getInteger(item.get(sz)).intValue();
                            // compute the total count
                            senderTotal += tbd.count;
                            if (sz.equalsIgnoreCase("other")) {
                                tbd.id = ReportManager.ids.getString("report.label.other");
                                othSender = tbd;
                                continue;
                            } else
                                senderList.add(tbd);
                        }
                    }
                }
                }
            }
        }
        
        // limit to the configured summary table size
        Collections.sort(protocolList);
        // Appending after the sort puts "other" last whatever its count.
        if (protocolTotal != null)
            protocolList.add(protocolTotal);
            
        // Cut to the configured table size against a total that includes "other".
        typeDataList = TableData.shortenList(protocolList, typeTotal, ReportManager.appConf.getMaxSummaryTableSize());

        // limit to the configured summary table size
        Collections.sort(hostList);
        if (othHost != null)
            hostList.add(othHost);
            
        hostDataList = TableData.shortenList(hostList, hostTotal, ReportManager.appConf.getMaxSummaryTableSize());

        // limit to the configured summary table size
        Collections.sort(virusList);
        if (othVirus != null)
            virusList.add(othVirus);
            
        virusDataList = TableData.shortenList(virusList, virusTotal, ReportManager.appConf.getMaxSummaryTableSize());

        // limit to the configured summary table size
        Collections.sort(senderList);
        if (othSender != null)
            senderList.add(othSender);
            
        senderDataList = TableData.shortenList(senderList, senderTotal, ReportManager.appConf.getMaxSummaryTableSize());

        st = System.currentTimeMillis();
        logger.debug(" * " + (st-et)/1000 + " seconds to convert data.");

        // The header count uses the protocol total.
        setReportHeader(filter_list, minDate, maxDate, new Long(typeTotal));
        return;

    }
            
}
