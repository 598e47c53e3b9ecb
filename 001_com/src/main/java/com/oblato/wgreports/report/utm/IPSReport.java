/*
 * Builds the IPS reports: a summary page with up to four charted sections that link to child
 * reports, and six detail reports chosen by the args string (Signature, Source, Destination, Risk,
 * Protocol, Packet). getReportData runs first. It calls the report server through
 * ReportDBClient.getValues and turns the response maps into sorted TableData rows, per-category
 * totals and, for detail reports, a list of per-event IPSData or IPSPacketData records.
 * populateReport must run afterwards, because createCharts and createPacketCharts read those
 * fields to build JFreeChart charts, and the set*Report methods hand the charts, rows and totals
 * to GenericReportHelper. getRenderer, getDatasrc and getTotal read the same fields by report
 * name, so one instance holds the state of a single report run.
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
import com.oblato.wgreports.data.utm.IPSData;
import com.oblato.wgreports.data.utm.IPSPacketData;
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
import java.util.Set;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.renderer.category.CategoryItemRenderer;

/**
 * A class for generating IPS reports.
 */
public class IPSReport extends BaseReport {

    // Constants
    public static final String SUMMARY = "Summary";
    /**
     * These six names serve two roles: each is a value of args that selects a detail report, and
     * each is a reportName accepted by getRenderer, getDatasrc and getTotal. SUMMARY is used only
     * for the child node lookup in getReportData and as the chart type passed to createCharts.
     */
    public static final String SOURCE = "Source";
    public static final String DESTINATION = "Destination";
    public static final String SIGNATURE = "Signature";
    public static final String RISK = "Risk";
    public static final String PACKET = "Packet";
    public static final String PACKET_SUMMARY = "Packet Summary";
    public static final String PROTOCOL = "Protocol";
    /**
     * These keys are passed to setGenericDetailReportParams by the matching detail setter; the
     * packet detail report passes the literal "0" instead.
     */
    public static final String SIG_ID = "sig";
    public static final String TYPE_ID = "proto";
    public static final String RISK_ID = "risk";
    public static final String SRC_ID = "src";
    public static final String DES_ID = "des";

    /**
     * In summary mode this is the sum of the server's per-signature counts. In signature detail
     * mode it is the number of records that matched the filter. setIpsSummaryReport uses it to
     * decide whether the section is shown, and LabelGenerator receives it when the bar chart is
     * built.
     */
    private long sigTotal = 0;  // Total count of IPS events by signature

    // IPS By Signature Report Variable
    private JFreeChart sigChart = null;
    /**
     * Starts as an empty array rather than null, so createCharts and getDatasrc see zero rows when
     * no fetch has filled it; a fetch replaces it with the output of TableData.shortenList.
     */
    private TableData[] sigDataList = new TableData[0];
    /**
     * Detail records returned by getReportFromServer for SIGNATURE. It stays null in every other
     * mode and is the list handed to partitionFiles by setIpsBySignatureReport.
     */
    private ArrayList<IPSData> ipsSigList = null;

    private long srcTotal = 0;  // Total count of IPS events by source IP address

    // IPS By Source IP Address Report Variable
    private JFreeChart srcChart = null;
    private TableData[] srcDataList = new TableData[0];
    private ArrayList<IPSData> ipsSrcList = null;

    /**
     * Set only by getReportFromServer under DESTINATION; the summary fetch never writes it or
     * dstDataList.
     */
    private long dstTotal = 0;  // Total count of IPS events by destination IP address

    // IPS By Destination IP Address Report Variable
    private JFreeChart dstChart = null;
    private TableData[] dstDataList = new TableData[0];
    private ArrayList<IPSData> ipsDstList = null;

    private long riskTotal = 0;  // Total count of IPS events by risk level

    // IPS By Threat Level Report Variable
    private JFreeChart riskChart = null;
    private TableData[] riskDataList = new TableData[0];
    private ArrayList<IPSData> ipsRiskList = null;

    private long typeTotal = 0;  // Total count of IPS events by protocol

    // IPS By Protocol Report Variable
    private JFreeChart typeChart = null;
    private TableData[] typeDataList = new TableData[0];
    private ArrayList<IPSData> ipsTypeList = null;
    /**
     * Added to, and never reset, from the total_records value of each processed entry in
     * getPacketFromServer. This server-side figure, not the count of filter-matched records, is
     * what shortenList and the packet LabelGenerator receive.
     */
    private long packetTotal = 0;

    // IPS By Packet Report Variable
    private JFreeChart packetChart = null;
    private TableData[] packetDataList = new TableData[0];
    /**
     * Packet records that passed the filter, ordered by IPSPacketData.sortByAttack before they are
     * returned.
     */
    private ArrayList<IPSPacketData> ipsPacketList = null;

    /**
     * Caches message id to label for getLocalizedLabel. The ids include their prefix ("attack." or
     * "report.label."), so risk and attack labels share one table without clashing. It lives as
     * long as this report object.
     */
    Hashtable<String, String> attackLabelTable = new Hashtable<String, String>();

    /**
     * Constructor for this class.
     * @param record The report node
     * @param db The report database
     * @param arg An optional argument passed along to the report
     * @param forceRefresh true to force a refresh
     */
    public IPSReport (ReportRecord record, ReportDB db, String arg, Boolean forceRefresh) {
        // Only the base state is set here; no data is fetched until getReportData runs.
        super(record, db, arg, forceRefresh);

    }

    /**
     * Disables partitioning for the detail reports when a filter is applied.
     */
    @Override
    public boolean partitionDB() {

        // A null record is treated as having no filter, so the method falls through to the base
        // class answer.
        ReportFilter filter = record==null ? null : record.getFilter();
        // Each of the six detail arguments returns false only when a filter is set. For example,
        // args RISK with a filter gives false, while RISK without one, SUMMARY, or any unmatched
        // argument takes the base class answer.
        if (args.equals(SIGNATURE)) {
            if ( filter != null ) {
                return false;
            }
        } else if (args.equals(SOURCE)) {
            if ( filter != null ) {
                return false;
            }
        } else if (args.equals(DESTINATION)) {
            if ( filter != null ) {
                return false;
            }
        } else if (args.equals(PACKET)) {
            if ( filter != null ) {
                return false;
            }
        } else if (args.equals(PROTOCOL)) {
            if ( filter != null ) {
                return false;
            }
        } else if (args.equals(RISK)) {
            if ( filter != null ) {
                return false;
            }
        }

        // Also reached by the summary report, whose own answer is passed to db.getReportDB when it
        // creates linked child reports.
        return super.partitionDB();
    }

    /**
     * Returns the chart associated with this report.
     * @return The chart associated with this report
     * @param reportName
     */
    @Override
    public JCommonDrawableRenderer getRenderer(String reportName) {
        // Any name that is not matched, SUMMARY included, falls through to the risk chart. The
        // renderer wraps whatever the field holds, which is still null if createCharts did not
        // build that chart in the current mode.
        if (reportName.equals(SIGNATURE)) {
            return new JCommonDrawableRenderer(sigChart);
        } else if (reportName.equals(SOURCE)) {
            return new JCommonDrawableRenderer(srcChart);
        } else if (reportName.equals(DESTINATION)) {
            return new JCommonDrawableRenderer(dstChart);
        } else if (reportName.equals(PROTOCOL)) {
            return new JCommonDrawableRenderer(typeChart);
        } else if (reportName.equals(PACKET)) {
            return new JCommonDrawableRenderer(packetChart);
        } else {
            return new JCommonDrawableRenderer(riskChart);
        }
    }

    /**
     * Returns the datasource associated with this report.
     * @return The datasource associated with this report
     * @param reportName
     */
    @Override
    public JRBeanArrayDataSource getDatasrc(String reportName) {
        // Uses the same name-to-field mapping as getRenderer in a different check order; unmatched
        // names again fall through to the risk rows.
        if (reportName.equals(SIGNATURE)) {
            return new JRBeanArrayDataSource(sigDataList);
        } else if (reportName.equals(PROTOCOL)) {
            return new JRBeanArrayDataSource(typeDataList);
        } else if (reportName.equals(SOURCE)) {
            return new JRBeanArrayDataSource(srcDataList);
        } else if (reportName.equals(DESTINATION)) {
            return new JRBeanArrayDataSource(dstDataList);
        } else if (reportName.equals(PACKET)) {
            return new JRBeanArrayDataSource(packetDataList);
        } else {
            return new JRBeanArrayDataSource(riskDataList);
        }
    }

    /**
     * Returns the aggregate total.
     * @return The aggregate total
     * @param reportName
     */
    @Override
    public Long getTotal(String reportName) {
        // Returns the primitive field autoboxed. The summary page shows a section only when this
        // value is above zero.
        if (reportName.equals(SIGNATURE)) {
            return sigTotal;
        } else if (reportName.equals(PROTOCOL)) {
            return typeTotal;
        } else if (reportName.equals(SOURCE)) {
            return srcTotal;
        } else if (reportName.equals(DESTINATION)) {
            return dstTotal;
        } else if (reportName.equals(PACKET)) {
            return packetTotal;
        } else {
            return riskTotal;
        }
    }

    /**
     * Returns true if there are still addition reports to be generated.
     * This report does not support this functionality.
     * @return false
     */
    @Override
    public boolean hasMore() {
        return false;
    }

    /**
     * Retrieves the report data from the report server based on the argument.
     *
     * @throws Exception
     *            if there is any error retrieving data from reportserver
     */
    @Override
    public void getReportData() throws Exception {

        // Exactly one branch runs. Each getReportFromServer call also stores its own shortened
        // rows and total into the fields for that argument, and getPacketFromServer sets
        // packetDataList and packetTotal itself.
        if (args.equals(SIGNATURE)) {
            ipsSigList = getReportFromServer(db.getReportServer(), record, args);
        } else if (args.equals(SOURCE)) {
            ipsSrcList = getReportFromServer(db.getReportServer(), record, args);
        } else if (args.equals(DESTINATION)) {
            ipsDstList = getReportFromServer(db.getReportServer(), record, args);
        } else if (args.equals(PACKET)) {
            ipsPacketList = getPacketFromServer(db.getReportServer(), record);
        } else if (args.equals(PROTOCOL)) {
            ipsTypeList = getReportFromServer(db.getReportServer(), record, args);
        } else if (args.equals(RISK)) {
            ipsRiskList = getReportFromServer(db.getReportServer(), record, args);
        } else {
            // summary report
            if (record.getReportNode().getID() == null) {
                ReportNode reportNode = record.getChildReportNode(IPSReport.class.getName(), SUMMARY);
                if (reportNode != null) {
                    record.getReportNode().setID(reportNode.getID()); // use child's ID
                }
            }
            // Fills the protocol, risk, signature and source rows and totals; nothing is returned
            // because the summary has no detail records.
            getSummaryReportFromServer(db.getReportServer(), record);
        }
    }

    /**
     * Creates the correct report data with updated parameters for data based on the
     * argument.
     *
     * @throws Exception
     *            if there is any error creating the chart and parameters
     */
    @Override
    public void populateReport() throws Exception {

        // Must follow getReportData, because the charts are built from the rows and totals it
        // stored. Each chart is built before its setter, since the setter wraps the chart field in
        // a renderer at that moment.
        if (args.equals(SIGNATURE)) {
            createCharts(args);
            setIpsBySignatureReport();
        } else if (args.equals(SOURCE)) {
            createCharts(args);
            setIpsBySourceReport();
        } else if (args.equals(DESTINATION)) {
            createCharts(args);
            setIpsByDestinationReport();
        } else if (args.equals(PACKET)) {
            createPacketCharts();
            setIpsByPacketHandling();
        } else if (args.equals(PROTOCOL)) {
            createCharts(args);
            setIpsByProtocolReport();
        } else if (args.equals(RISK)) {
            createCharts(args);
            setIpsByRiskReport();
        } else {
            // Any args value that is not one of the six detail names is handled as the summary.
            createCharts(SUMMARY);
            setIpsSummaryReport(record);
        }
    }

    /**
     * Sets the summary report parameters.
     */
    private void setIpsSummaryReport(ReportRecord reportRecord) throws Exception {
        setReportTitle(ReportManager.ids.getString("report.ips.title"));
        GenericReportHelper.useGenericSummaryTemplate(this);
        // Counts only the sections actually added, so the template slots stay contiguous. For
        // example, if the source total is 0, Signature takes slot 0, Risk slot 1 and Protocol slot
        // 2.
        int index = 0;

        // Each row holds the report name used for lookups, the section title and the table column
        // header.
        final String[][] allEntries = new String[][] {
                {SIGNATURE, ReportManager.ids.getString("report.ips.sig.title"), ReportManager.ids.getString("report.ips.sig.colname")},
                {SOURCE, ReportManager.ids.getString("report.ips.source.title"), ReportManager.ids.getString("report.ips.source.colname")},
                {RISK, ReportManager.ids.getString("report.ips.level.title"), ReportManager.ids.getString("report.ips.level.colname")},
                {PROTOCOL, ReportManager.ids.getString("report.ips.protocol.title"), ReportManager.ids.getString("report.ips.protocol.colname")}
            };

        for ( int i = 0; i < allEntries.length; ++i ) {
            String reportName = allEntries[i][0];
            // A category whose total is zero is left out completely, with no chart, no table and
            // no linked child report.
            if( getTotal(reportName) > 0 ) {

                String url = null;
                // When a child node exists for this category, a child record is made from it, the
                // child report is obtained through db using this report's partition setting, and
                // it is queued as a linked report task. The section then links to it by a URL
                // relative to this report's name. Without a node, url stays null and the section
                // has no link.
                ReportNode node = reportRecord.getChildReportNode(IPSReport.class.getName(), reportName);
                if ( node != null ) {
                    ReportRecord sumRSD = new ReportRecord(node, reportRecord);
                    BaseReport nextReport = (BaseReport)db.getReportDB(sumRSD, partitionDB());
                    url = ReportUtils.getRelativeReportName(getReportName(), nextReport.getReportName());
                    addLinkedReportTask(nextReport);
                    logger.debug("Report, " + nextReport.getLabel() + " added to linked report task");
                }

                // getTotal, getRenderer and getDatasrc are all called with the same name, so each
                // slot gets a matching total, chart and table.
                GenericReportHelper.setGenericSummaryReportParams(this, index,
                                                   allEntries[i][1],
                                                   allEntries[i][2],
                                                   url,
                                                   getTotal(reportName),
                                                   getRenderer(reportName),
                                                   getDatasrc(reportName));
                ++index;
            }
        }
    }

    /**
     * Sets the report parameters for IPS By Source IP Address reports.
     */
    private void setIpsBySourceReport() {
        // Each detail setter follows the same steps: fill template slot 0 with the title, column
        // name, no link, total, chart and rows; add a named subreport; set its detail title and
        // key; then pass the fetched records to partitionFiles.
        setReportTitle(ReportManager.ids.getString("report.ips.source.title"));
        GenericReportHelper.useGenericDetailTemplate(this);
        GenericReportHelper.setGenericSummaryReportParams(this, 0,
                ReportManager.ids.getString("report.ips.source.title"),
                ReportManager.ids.getString("report.ips.source.colname"),
                null,
                new Long(srcTotal),
                new JCommonDrawableRenderer(srcChart),
                new JRBeanArrayDataSource(srcDataList));

        String name = "IPSDetailReport";
        GenericReportHelper.addSubreport(this, name);
        GenericReportHelper.setGenericDetailReportParams(this, name, ReportManager.ids.getString("report.ips.source.detail_title"),
                SRC_ID);

        // ipsSrcList was filled by getReportData in the same run; it is null if that call was
        // skipped.
        partitionFiles(ipsSrcList, true, null);
    }

    /**
     * Sets the report parameters for IPS By Destination IP Address reports.
     */
    private void setIpsByDestinationReport() {
        // Same steps as the source report, using the destination rows, chart and total and the
        // DES_ID key.
        setReportTitle(ReportManager.ids.getString("report.ips.dst.title"));
        GenericReportHelper.useGenericDetailTemplate(this);
        GenericReportHelper.setGenericSummaryReportParams(this, 0,
                ReportManager.ids.getString("report.ips.dst.title"),
                ReportManager.ids.getString("report.ips.dst.colname"),
                null,
                new Long(dstTotal),
                new JCommonDrawableRenderer(dstChart),
                new JRBeanArrayDataSource(dstDataList));

        String name = "IPSDetailReport";
        GenericReportHelper.addSubreport(this, name);
        GenericReportHelper.setGenericDetailReportParams(this, name, ReportManager.ids.getString("report.ips.dst.detail_title"),
                DES_ID);

        partitionFiles(ipsDstList, true, null);
    }

    /**
     * Sets the report parameters for IPS By Signature reports.
     */
    private void setIpsBySignatureReport() {
        setReportTitle(ReportManager.ids.getString("report.ips.sig.title"));

        GenericReportHelper.useGenericDetailTemplate(this);
        GenericReportHelper.setGenericSummaryReportParams(this, 0,
                ReportManager.ids.getString("report.ips.sig.title"),
                ReportManager.ids.getString("report.ips.sig.colname"),
                null,
                new Long(sigTotal),
                new JCommonDrawableRenderer(sigChart),
                new JRBeanArrayDataSource(sigDataList));

        // Unlike the source and destination reports, which share IPSDetailReport, the signature
        // records use their own subreport.
        String name = "IPSSignatureDetailReport";
        GenericReportHelper.addSubreport(this, name);
        GenericReportHelper.setGenericDetailReportParams(this, name, ReportManager.ids.getString("report.ips.sig.detail_title"),
                SIG_ID);

        partitionFiles(ipsSigList, true, null);
    }

    /**
     * Sets the report parameters for IPS By Protocol reports.
     */
    private void setIpsByProtocolReport() {
        setReportTitle(ReportManager.ids.getString("report.ips.protocol.title"));
        GenericReportHelper.useGenericDetailTemplate(this);
        GenericReportHelper.setGenericSummaryReportParams(this, 0,
                ReportManager.ids.getString("report.ips.protocol.title"),
                ReportManager.ids.getString("report.ips.protocol.colname"),
                null,
                new Long(typeTotal),
                new JCommonDrawableRenderer(typeChart),
                new JRBeanArrayDataSource(typeDataList));

        // The protocol records use their own subreport, keyed by TYPE_ID.
        String name = "IPSProtocolDetailReport";
        GenericReportHelper.addSubreport(this, name);
        GenericReportHelper.setGenericDetailReportParams(this, name, ReportManager.ids.getString("report.ips.protocol.detail_title"),
                TYPE_ID);

        partitionFiles(ipsTypeList, true, null);
    }

    /**
     * Sets the report parameters for IPS By Threat Level reports.
     */
    private void setIpsByRiskReport() {
        setReportTitle(ReportManager.ids.getString("report.ips.level.title"));
        GenericReportHelper.useGenericDetailTemplate(this);
        GenericReportHelper.setGenericSummaryReportParams(this, 0,
                ReportManager.ids.getString("report.ips.level.title"),
                ReportManager.ids.getString("report.ips.level.colname"),
                null,
                new Long(riskTotal),
                new JCommonDrawableRenderer(riskChart),
                new JRBeanArrayDataSource(riskDataList));

        // Risk records use their own subreport, keyed by RISK_ID; their rows may also carry the
        // image set in getReportFromServer.
        String name = "IPSRiskDetailReport";
        GenericReportHelper.addSubreport(this, name);
        GenericReportHelper.setGenericDetailReportParams(this, name, ReportManager.ids.getString("report.ips.level.detail_title"),
                RISK_ID);

        partitionFiles(ipsRiskList, true, null);
    }

    /**
     * Sets the report parameters for IPS By Packet reports.
     */
    private void setIpsByPacketHandling() {
        setReportTitle(ReportManager.ids.getString("report.ips.packet.title"));
        GenericReportHelper.useGenericDetailTemplate(this);
        GenericReportHelper.setGenericSummaryReportParams(this, 0,
                ReportManager.ids.getString("report.ips.packet.title"),
                ReportManager.ids.getString("report.ips.packet.colname"),
                null,
                new Long(packetTotal),
                new JCommonDrawableRenderer(packetChart),
                new JRBeanArrayDataSource(packetDataList));

        // Packet records use their own subreport, and the key passed is "0" instead of one of the
        // *_ID constants.
        String name = "IPSPacketDetailReport";
        GenericReportHelper.addSubreport(this, name);
        GenericReportHelper.setGenericDetailReportParams(this, name, ReportManager.ids.getString("report.ips.packet.detail_title"),
                "0");

        // The list holds IPSPacketData records sorted by attack, as returned by
        // getPacketFromServer.
        partitionFiles(ipsPacketList, true, null);
    }

    /**
     * Creates the corresponding chart for this report based on the given argument.
     * @param chartType The chart's corresponding report type
     */
    private void createCharts(String chartType) {

        // Create Risk Level chart
        if (chartType.equals(RISK) || chartType.equals(SUMMARY)) {
            // Each pie row is a label holding the row's count and a percentage of riskTotal. For
            // example, id "High" with count 30 out of riskTotal 120 gives label "High (30)" and
            // value 25.0.
            Object[][] threatData = new Object[riskDataList.length][2];
            for (int i=0; i<riskDataList.length; i++) {
                TableData data = riskDataList[i];
                threatData[i][0] = data.id + " (" + data.count + ")";
                threatData[i][1] = new Double((data.count * 100.0)/riskTotal);
            }

            riskChart = ChartUtils.createPieChart(ReportManager.ids.getString("report.ips.level.chart_title"),
                                                  threatData,
                                                  true,
                                                  !ReportManager.appConf.getDarkBackground());
            PiePlot plot = (PiePlot) riskChart.getPlot();
            // With zero values not ignored, rows whose count is 0 still get a place in the pie
            // plot instead of being dropped.
            plot.setIgnoreZeroValues(false);
        }

        // Create Signature chart
        if (chartType.equals(SIGNATURE) || chartType.equals(SUMMARY)) {
            // At most the first ten sorted rows are drawn, while the table built from sigDataList
            // keeps all of its rows.
            int count = Math.min(sigDataList.length, 10);
            Object[][] sigData = new Object[count][3];
            for (int i=0; i<count; i++) {
                TableData data = sigDataList[i];
                sigData[i][0] = data.count;
                sigData[i][1] = "IPS";
                // Every bar uses the single series "IPS", and its category label is the signature
                // shortened by ReportUtils.shortenLabel, because signature text can be long.
                sigData[i][2] = ReportUtils.shortenLabel(data.id);
            }

            sigChart = ChartUtils.createHorizontalBarChart(ReportManager.ids.getString("report.ips.sig.chart_title"), "",
                                               ReportManager.ids.getString("report.ips.sig.chart_count"),
                                               sigData,
                                               ReportManager.ids.getString("report.ips.sig.nodata"),
                                               false,
                                               !ReportManager.appConf.getDarkBackground(), 0);
            CategoryItemRenderer renderer = sigChart.getCategoryPlot().getRenderer();
            // Item labels are turned on. The generator is given the signature total and whether
            // more than six bars are drawn.
            renderer.setBaseItemLabelsVisible(true);
            renderer.setBaseItemLabelGenerator(new LabelGenerator(sigTotal, count > 6));
        }

        // Create Ips By Source IP Address chart
        if (chartType.equals(SOURCE) || chartType.equals(SUMMARY)) {
            // Same top-ten bar layout as the signature chart, with the source value used
            // unshortened as the category label.
            int count = Math.min(srcDataList.length, 10);
            Object[][] srcData = new Object[count][3];
            for (int i=0; i<count; i++) {
                TableData data = srcDataList[i];
                srcData[i][0] = data.count;
                srcData[i][1] = "IPS";
                srcData[i][2] = data.id;
            }
            srcChart = ChartUtils.createHorizontalBarChart(ReportManager.ids.getString("report.ips.source.chart_title"), "",
                                                          ReportManager.ids.getString("report.ips.sig.chart_count"),
                                                          srcData,
                                                          ReportManager.ids.getString("report.ips.source.nodata"),
                                                          false,
                                                          !ReportManager.appConf.getDarkBackground(), 1);

            CategoryItemRenderer renderer = srcChart.getCategoryPlot().getRenderer();
            renderer.setBaseItemLabelsVisible(true);
            renderer.setBaseItemLabelGenerator(new LabelGenerator(srcTotal, count > 6));
        }

        // Create Ips By Destination IP Address chart
        if (dstDataList!=null && dstDataList.length>0 &&
            (chartType.equals(DESTINATION) || chartType.equals(SUMMARY)) ) {
            int count = Math.min(dstDataList.length, 10);
            Object[][] dstData = new Object[count][3];
            for (int i=0; i<count; i++) {
                TableData data = dstDataList[i];
                dstData[i][0] = data.count;
                dstData[i][1] = "IPS";
                dstData[i][2] = data.id;
            }
            dstChart = ChartUtils.createBarChart(ReportManager.ids.getString("report.ips.dst.chart_title"), "",
                                                          ReportManager.ids.getString("report.ips.sig.chart_count"),
                                                          dstData,
                                                          ReportManager.ids.getString("report.ips.dst.nodata"),
                                                          false,
                                                          !ReportManager.appConf.getDarkBackground(), 3);

            CategoryItemRenderer renderer = dstChart.getCategoryPlot().getRenderer();
            renderer.setBaseItemLabelsVisible(true);
            renderer.setBaseItemLabelGenerator(new LabelGenerator(dstTotal, count > 6));
        }

        // Create Ips By Protocol chart
        if (chartType.equals(PROTOCOL) || chartType.equals(SUMMARY)) {
            // Unlike the other bar charts, every protocol row is drawn with no cap of ten, and the
            // more-than-six flag below is taken from the full row count.
            Object[][] typeData = new Object[typeDataList.length][3];
            for (int i=0; i<typeDataList.length; i++) {
                TableData data = typeDataList[i];
                typeData[i][0] = data.count;
                typeData[i][1] = "IPS";
                typeData[i][2] = data.id;
            }

            typeChart = ChartUtils.createBarChart(ReportManager.ids.getString("report.ips.protocol.chart_title"), "",
                                                  ReportManager.ids.getString("report.ips.sig.chart_count"),
                                                  typeData,
                                                  ReportManager.ids.getString("report.ips.protocol.nodata"),
                                                  false,
                                                  !ReportManager.appConf.getDarkBackground(), 2);

            CategoryItemRenderer renderer = typeChart.getCategoryPlot().getRenderer();
            renderer.setBaseItemLabelsVisible(true);
            renderer.setBaseItemLabelGenerator(new LabelGenerator(typeTotal, typeDataList.length > 6));
        }
    }

    /**
     * IPS packet reports include only one data set per report, so a
     * separate chart method is used.
     */
    private void createPacketCharts() {
        // Tolerates a null packetDataList by building an empty dataset, so the chart is still
        // created and getRenderer(PACKET) never wraps null after this runs.
        int count = packetDataList == null ? 0 :packetDataList.length;
        Object[][] attackData = new Object[count][3];
        if (packetDataList != null) {
            for (int i=0; i<count; i++) {
                TableData data = packetDataList[i];
                attackData[i][0] = data.count;
                attackData[i][1] = "IPS";
                attackData[i][2] = data.id;
            }
        }
        packetChart = ChartUtils.createBarChart(ReportManager.ids.getString("report.ips.packet.chart_title"), "",
                ReportManager.ids.getString("report.ips.sig.chart_count"),
                attackData,
                ReportManager.ids.getString("report.ips.packet.nodata"),
                false,
                !ReportManager.appConf.getDarkBackground(), 2);

        CategoryItemRenderer renderer = packetChart.getCategoryPlot().getRenderer();
        renderer.setBaseItemLabelsVisible(true);
        // The flag is true when more than six packet rows are charted.
        renderer.setBaseItemLabelGenerator(new LabelGenerator(packetTotal, count > 6));
    }

    // -----------------------------------------------------------------------
    //  Convert Methods
    // -----------------------------------------------------------------------
    /**
     * <pre>
     * Get report data from reportserver.
     * + filter is ignored in this pass as report data is showed as is.
     * + report data is formatted into TableData for creating display pie/bar chart.
     * + Note: This method is used to generate summary report.
     * </pre>
     *
     * @param client
     *            get data from reportserver
     * @param rsdReportRecord
     *            with device and time range parameter
     * @throws Exception
     *             if there is any error retrieving data
     *
     */
    private void getSummaryReportFromServer(ReportDBClient client, ReportRecord rsdReportRecord) throws Exception {
        // Collects a ReportEntity for each device entry the server names, for use in the report
        // header.
        ArrayList rsdDevices = new ArrayList();
        Date start = rsdReportRecord.getFromDate();
        Date end = rsdReportRecord.getToDate();
        // Stays zero and is used only when the server returns nothing; otherwise the header
        // receives typeTotal.
        Long total = new Long(0);

        // load saved report by id when available, otherwise by parameters
        HashMap hm = null;
        Hashtable map = new Hashtable();
        Integer id = rsdReportRecord.getReportNode().getID();
        // A saved report is requested by its ID and the appliance list. Without an ID, a custom
        // report is run from the node's server ID, the devices and the date strings, with publish
        // set to 0.
        if ( id != null ) {
            map.put("id", id);
            map.put("appliances", rsdReportRecord.getDeviceVector());
            long a = System.currentTimeMillis();
            hm = client.getValues("reporting.get_report_ips_summary", map);
            long b = System.currentTimeMillis();
            // Elapsed time is logged in whole seconds by integer division; for example, 1999 ms
            // logs as 1.
            logger.debug(" * " + (b - a)/1000 + " seconds to call get_report_ips_summary()");
        } else {
            map.put("type", rsdReportRecord.getReportNode().getServerID());
            map.put("devices", rsdReportRecord.getDeviceVector());
            map.put("start_time", rsdReportRecord.getFromDateString());
            map.put("end_time", rsdReportRecord.getToDateString());
            map.put("publish", 0);
            long a = System.currentTimeMillis();
            hm = client.getValues("reporting.run_custom_report", map);
            long b = System.currentTimeMillis();
            logger.debug(" * " + (b - a)/1000 + " seconds to call run_custom_report(" +
                rsdReportRecord.getReportNode().getReportName() + ", " +
                rsdReportRecord.getDeviceDisplayName() + ", " +
                rsdReportRecord.getFromDateString() + ", " +
                rsdReportRecord.getToDateString());
        }

        long ms = System.currentTimeMillis();
        // With no response, only the header is written, using the record's own dates and a zero
        // total. All rows and totals keep their previous values.
        if (hm==null) {
            setReportHeader(rsdDevices, start, end, total);
            return;
        }
        ArrayList protocolList = new ArrayList();
        ArrayList riskList = new ArrayList();
        ArrayList sigList = new ArrayList();
        ArrayList srcList = new ArrayList();

        // The value in "count" decides which data entries are used: see the loop below.
        Integer count = (Integer)hm.get("count");
        // With more than two entries only the aggregated "ALL" entry is used
        boolean isSingleDeviceOnly =(count!=null && count.intValue()>2);

        Object[] data = (Object[])hm.get("data");
        if (data==null) data = new Object[0];
        // When count is above two, each device entry only contributes its entity and the
        // aggregated "ALL" entry is read. Otherwise "ALL" is skipped and the device entries are
        // read. For example, count 3 with entries for two devices and "ALL" reads only "ALL";
        // count 2 reads the device entry.
        for (int i=0; i<data.length; i++) {
            HashMap map1 = (HashMap)data[i];
            // An entry names its device by "sn", falling back to "ip".
            String deviceID = (String)map1.get("sn");
            if (deviceID==null) deviceID = (String)map1.get("ip");
            if (!deviceID.equals("ALL")) {
                ReportEntity entity = client.getEntity(deviceID);
                if (entity != null) {
                    rsdDevices.add(entity);
                }

                if (isSingleDeviceOnly) continue;
            } else if (!isSingleDeviceOnly) continue;

            // The header dates are taken from the last entry read, replacing the record's
            // requested range.
            start = ReportDBClient.convertDate((String)map1.get("earliest_record"));
            end = ReportDBClient.convertDate((String)map1.get("latest_record"));
            // The report map holds four category maps: protocol, severity, signature and source.
            // Each maps a label to a count.
            HashMap map3 = (HashMap)map1.get("report");
            if (map3!=null) {
                // loop through various categories and add the map
                typeTotal = 0;
                // The total is set to zero at each entry read, while protocolList keeps growing
                // across entries.
                HashMap tmpProtoMap = (HashMap)map3.get("protocol");
                if (tmpProtoMap != null && !tmpProtoMap.isEmpty()) {
                    Set keys = tmpProtoMap.keySet();
                    for (Iterator it = keys.iterator(); it.hasNext();) {
                        String protocol = (String) it.next();
                        // The count is parsed from its string form, so the server may send it as
                        // any type whose text is numeric.
                        TableData item = new TableData(protocol, BaseData.getLong(tmpProtoMap.get(protocol).toString())
                                .longValue());
                        typeTotal += item.count;
                        protocolList.add(item);
                    }
                }

                // localize risk levels
                riskTotal = 0;
                HashMap tmpSeverityMap = (HashMap)map3.get("severity");
                if (tmpSeverityMap != null && !tmpSeverityMap.isEmpty()) {
                    Set keys = tmpSeverityMap.keySet();
                    for (Iterator it = keys.iterator(); it.hasNext();) {
                        String dbLabel = (String) it.next();

                        // Labels that getSeverityLabel does not map to "1" through "5" keep the
                        // unknown-risk text.
                        String statusPrefix = ReportManager.ids.getString("report.ips.risk.unknown");
                        String riskLabel = IPSData.getSeverityLabel(dbLabel);

                        if (riskLabel.equals("1")) {
                            // Info
                            statusPrefix = ReportManager.ids.getString("report.ips.risk.info");
                        }
                        else if (riskLabel.equals("2")) {
                            // Low
                            statusPrefix = ReportManager.ids.getString("report.ips.risk.low");
                        }
                        else if (riskLabel.equals("3")) {
                            // Medium
                            statusPrefix = ReportManager.ids.getString("report.ips.risk.medium");
                        }
                        else if (riskLabel.equals("4")) {
                            // High
                            statusPrefix = ReportManager.ids.getString("report.ips.risk.high");
                        }
                        else if (riskLabel.equals("5")) {
                            // Critical
                            statusPrefix = ReportManager.ids.getString("report.ips.risk.critical");
                        }

                        // The chosen risk text is looked up again under the "report.label."
                        // prefix; if that lookup fails, the risk text itself becomes the row
                        // label.
                        TableData item = new TableData(getLocalizedLabel(statusPrefix, "report.label."),
                                BaseData.getLong(tmpSeverityMap.get(dbLabel).toString()).longValue());
                        riskTotal += item.count;
                        riskList.add(item);
                    }
                }

                // Signatures are summed the same way as protocols. Their labels are used as sent
                // and shortened only when charted.
                sigTotal = 0;
                HashMap tmpSignatureMap = (HashMap)map3.get("signature");
                if (tmpSignatureMap != null && !tmpSignatureMap.isEmpty()) {
                    Set keys = tmpSignatureMap.keySet();
                    for (Iterator it = keys.iterator(); it.hasNext();) {
                        String signature = (String) it.next();
                        TableData item = new TableData(signature, BaseData.getLong(tmpSignatureMap.get(signature).toString()).longValue());
                        sigTotal += item.count;
                        sigList.add(item);
                    }
                }

                srcTotal = 0;
                HashMap tmpSourceMap = (HashMap)map3.get("source");
                if (tmpSourceMap != null && !tmpSourceMap.isEmpty()) {
                    Set keys = tmpSourceMap.keySet();
                    for (Iterator it = keys.iterator(); it.hasNext();) {
                        String source = (String) it.next();
                        TableData item = new TableData(source, BaseData.getLong(tmpSourceMap.get(source).toString()).longValue());
                        srcTotal += item.count;
                        srcList.add(item);
                    }
                }
            }
        }

        /* sort table data */
        Collections.sort(protocolList);
        // Each category list is sorted, then reduced by TableData.shortenList using its own total
        // and the configured maximum summary table size.
        typeDataList = TableData.shortenList(protocolList, typeTotal,
                ReportManager.appConf.getMaxSummaryTableSize());
        Collections.sort(riskList);
        riskDataList = TableData.shortenList(riskList, riskTotal,
                ReportManager.appConf.getMaxSummaryTableSize());
        Collections.sort(sigList);
        sigDataList = TableData.shortenList(sigList, sigTotal, ReportManager.appConf.getMaxSummaryTableSize());
        Collections.sort(srcList);
        srcDataList = TableData.shortenList(srcList, srcTotal,
                ReportManager.appConf.getMaxSummaryTableSize());

        long endms = System.currentTimeMillis();
        logger.debug(" * " + (endms - ms)/1000 + " seconds to convert data.");
        // The header total is the protocol total.
        setReportHeader(rsdDevices, start, end, new Long(typeTotal));
    }


    /**
     * <pre>
     * Get report data from server.
     * + records not matching the report filter are left out of the file data.
     * </pre>
     *
     * @param client
     *            get data from reportserver
     * @param savedReport
     *            with device and time range parameter
     * @param cmdArgs
     *            used by the getData method that is calling this method
     * @throws Exception
     *             if there is any error retrieving data
     */
    private ArrayList getReportFromServer(ReportDBClient client, ReportRecord savedReport, String cmdArgs) throws Exception {
        // Same request and entry-selection rules as the summary fetch. Here, though, every
        // individual event is built into a record, and only records that pass the report filter
        // count toward rows and totals.
        ArrayList rsdDevices = new ArrayList();
        Date start = savedReport.getFromDate();
        Date end = savedReport.getToDate();
        int total = 0;

        ArrayList fileData = new ArrayList();
        ArrayList tableRows =  new ArrayList();

        // In risk mode, row labels are localized risk levels with an image, instead of the raw
        // server label.
        boolean risk = cmdArgs.equals(RISK);

        // load saved report by id when available, otherwise by parameters
        HashMap hm = null;
        Hashtable map = new Hashtable();
        Integer id = savedReport.getReportNode().getID();
        // A saved report maps the four arguments below to their own server commands. Any other
        // argument returns the empty list at once, leaving the fields and the header unset.
        if ( id != null ) {
            map.put("id", id);
            map.put("appliances", savedReport.getDeviceVector());
            String cmd = null;
            if(cmdArgs.equals(SOURCE)) {
                cmd = "reporting.get_report_ips_source";
            } else if(cmdArgs.equals(PROTOCOL)) {
                cmd = "reporting.get_report_ips_protocol";
            } else if(cmdArgs.equals(RISK)) {
                cmd = "reporting.get_report_ips_severity";
            } else if(cmdArgs.equals(SIGNATURE)) {
                cmd = "reporting.get_report_ips_signature";
            } else {
                logger.debug("**** Unsupported cmd");
                return fileData;
            }

            long a = System.currentTimeMillis();
            hm = client.getValues(cmd, map);
            long b = System.currentTimeMillis();
            logger.debug(" * " + (b - a)/1000 + " seconds to call " + cmd);
        } else {
            map.put("type", savedReport.getReportNode().getServerID());
            map.put("devices", savedReport.getDeviceVector());
            map.put("start_time", savedReport.getFromDateString());
            map.put("end_time", savedReport.getToDateString());
            map.put("publish", 0);
            long a = System.currentTimeMillis();
            hm = client.getValues("reporting.run_custom_report", map);
            long b = System.currentTimeMillis();
            logger.debug(" * " + (b - a)/1000 + " seconds to call run_custom_report(" +
                savedReport.getReportNode().getReportName() + ", " +
                savedReport.getDeviceDisplayName() + ", " +
                savedReport.getFromDateString() + ", " +
                savedReport.getToDateString());
        }
        // Times only the conversion below, separately from the server call.
        long ms = System.currentTimeMillis();
        if (hm==null) {
            setReportHeader(rsdDevices, start, end, new Long(total));
            return fileData;
        }
        // The filter from the record is applied to each event with matchFilterRule.
        ReportFilter filter = savedReport.getFilter();

        Integer count = (Integer)hm.get("count");
        // With more than two entries only the aggregated "ALL" entry is used
        boolean isSingleDeviceOnly =(count!=null && count.intValue()>2);

        Object[] data = (Object[])hm.get("data");
        if (data==null) data = new Object[0];
        // Device entries are selected exactly as in getSummaryReportFromServer: "ALL" when count
        // is above two, otherwise the device entries.
        for (int i=0; i<data.length; i++) {
            HashMap map1 = (HashMap)data[i];
            String deviceID = (String)map1.get("sn");
            if (deviceID==null) deviceID = (String)map1.get("ip");
            if (!deviceID.equals("ALL")) {
                ReportEntity entity = client.getEntity(deviceID);
                if (entity != null) {
                    rsdDevices.add(entity);
                }

                if (isSingleDeviceOnly) continue;
            } else if (!isSingleDeviceOnly) continue;

            start = ReportDBClient.convertDate((String)map1.get("earliest_record"));
            end = ReportDBClient.convertDate((String)map1.get("latest_record"));
            // "report" is an array of maps. In each map the key is the row label and the value is
            // the array of events for that label.
            Object[] data2 = (Object[])map1.get("report");
            if (data2==null) data2 = new Object[0];
            for (int j=0; j<data2.length; j++) {
                HashMap map2 = (HashMap)data2[j];

                Set entities = map2.keySet();
                if (entities!=null) {
                    for (Iterator it = entities.iterator(); it.hasNext();) {
                        String dbLabel = (String)it.next();
                        // A null key makes no row.
                        if (dbLabel==null) continue;

                        String label = null;
                        TableData item = null;
                        // The server label is reduced to a level string "1" through "5" to choose
                        // the localized text and the row image; any other level keeps the unknown
                        // text.
                        if(risk) {
                            String tmpLabel = ReportManager.ids.getString("report.ips.risk.unknown");
                            String riskLabel = IPSData.getSeverityLabel(dbLabel);

                            if (riskLabel.equals("1")) {
                                // Info
                                tmpLabel = ReportManager.ids.getString("report.ips.risk.info");
                            } else if (riskLabel.equals("2")) {
                                // Low
                                tmpLabel = ReportManager.ids.getString("report.ips.risk.low");
                            } else if (riskLabel.equals("3")) {
                                // Medium
                                tmpLabel = ReportManager.ids.getString("report.ips.risk.medium");
                            } else if (riskLabel.equals("4")) {
                                // High
                                tmpLabel = ReportManager.ids.getString("report.ips.risk.high");
                            } else if (riskLabel.equals("5")) {
                                // Critical
                                tmpLabel = ReportManager.ids.getString("report.ips.risk.critical");
                            }
                            label = tmpLabel;
                            item = new TableData(label);

                            // Threat images
                            item.image = IPSData.getRiskImage(riskLabel);
                        } else {
                            // Outside risk mode, the server label becomes the row label unchanged.
                            item = new TableData(dbLabel);
                        }

                        // A label with no event array is skipped before its row is added to
                        // tableRows.
                        Object[] data3 = (Object[])map2.get(dbLabel);
                        if (data3==null) continue;

                        for (int k=0; k<data3.length; k++) {
                            HashMap map3 = (HashMap)data3[k];

                            // Each event becomes an IPSData with source and destination address
                            // and port, protocol, policy, proxy action, signature category and ID,
                            // severity, time and message.
                            IPSData threatData = new IPSData();
                            threatData.setIpPort(map3.get("source_ip_port"), true);
                            threatData.setIpPort(map3.get("dest_ip_port"), false);
                            threatData.protocol = (String)map3.get("protocol");
                            threatData.policy =  (String)map3.get("policy");
                            threatData.proxyAction = (String)map3.get("proxy_act");
                            threatData.setSig(
                                    (String)map3.get("sig_cat"),
                                    (String)map3.get("sig_id"));
                            threatData.setSeverity((String)map3.get("severity"));
                            threatData.setDate(convertDate((String)map3.get("update_time")));

                            threatData.msg = (String)map3.get("ips_msg");

                            // Only records that match the filter reach the file data, the row
                            // count and the total handed to shortenList and to the header.
                            if(threatData.matchFilterRule(filter)) {
                                fileData.add(threatData);
                                item.count++;
                                total++;
                            }
                        }

                        item.count--;
                        tableRows.add(item);
                    }
                }
            }
        }

        /* sort table data */
        Collections.sort(tableRows);
        // Rows are sorted before shortening. The total passed in counts the records that matched
        // the filter.
        TableData[] list = TableData.shortenList(
                                tableRows,
                                total,
                                ReportManager.appConf.getMaxSummaryTableSize());

        // Packet results are not stored here.
        if(cmdArgs.equals(SOURCE)) {
            // The shortened rows and filtered total are stored into the fields for the current
            // argument. The same total also goes into the header.
            srcDataList = list;
            srcTotal = total;
        } else if(cmdArgs.equals(DESTINATION)) {
            dstDataList = list;
            dstTotal = total;
        } else if(cmdArgs.equals(PROTOCOL)) {
            typeDataList = list;
            typeTotal = total;
        } else if(cmdArgs.equals(RISK)) {
            riskDataList = list;
            riskTotal = total;
        } else if (cmdArgs.equals(SIGNATURE)) {
            sigDataList = list;
            sigTotal = total;
        }
        long endms = System.currentTimeMillis();
        logger.debug(" * " + (endms - ms)/1000 + " seconds to convert data.");
        setReportHeader(rsdDevices, start, end, Long.valueOf(total));
        return fileData;
    }

    /**
     * <pre>
     * Get IPS packet report data from reportserver.
     * + records not matching the report filter are left out of the file data.
     * + file data is sorted by attack.
     * </pre>
     *
     * @param client
     *            get data from reportserver
     * @param savedReport
     *            with device and time range parameter
     * @throws Exception
     *             if there is any error retrieving data
     */
    private ArrayList getPacketFromServer(ReportDBClient client, ReportRecord savedReport) throws Exception {
        // Packet data is shaped differently: the entry's own keys carry the dates, the record
        // total, the event array and, without a filter, one count per attack category.
        ArrayList rsdDevices = new ArrayList();
        Date start = savedReport.getFromDate();
        Date end = savedReport.getToDate();
        Long total = new Long(0);
        ArrayList fileData = new ArrayList();
        ArrayList tableRows =  new ArrayList();
        // Maps a localized attack label to its row, so that with a filter every matching event of
        // one attack adds to a single row.
        Hashtable tableData = new Hashtable();

        // load saved report by id when available, otherwise by parameters
        HashMap hm = null;
        Hashtable map = new Hashtable();
        Integer id = savedReport.getReportNode().getID();
        // A saved report uses the packet command; otherwise the same custom report request as the
        // other fetches is used.
        if ( id != null ) {
            map.put("id", id);
            map.put("appliances", savedReport.getDeviceVector());
            long a = System.currentTimeMillis();
            hm = client.getValues("reporting.get_report_ips_packet", map);
            long b = System.currentTimeMillis();
            logger.debug(" * " + (b - a)/1000 + " seconds to call get_report_ips_packet()");
        } else {
            map.put("type", savedReport.getReportNode().getServerID());
            map.put("devices", savedReport.getDeviceVector());
            map.put("start_time", savedReport.getFromDateString());
            map.put("end_time", savedReport.getToDateString());
            map.put("publish", 0);
            long a = System.currentTimeMillis();
            hm = client.getValues("reporting.run_custom_report", map);
            long b = System.currentTimeMillis();
            logger.debug(" * " + (b - a)/1000 + " seconds to call run_custom_report(" +
                savedReport.getReportNode().getReportName() + ", " +
                savedReport.getDeviceDisplayName() + ", " +
                savedReport.getFromDateString() + ", " +
                savedReport.getToDateString());
        }
        long ms = System.currentTimeMillis();
        // Returns an empty list and writes only the header when the server sends nothing;
        // packetDataList keeps its previous value.
        if (hm==null) {
            setReportHeader(rsdDevices, start, end, total);
            return fileData;
        }
        ReportFilter filter = savedReport.getFilter();

        Integer count = (Integer)hm.get("count");
        // With more than two entries only the aggregated "ALL" entry is used
        boolean isSingleDeviceOnly =(count!=null && count.intValue()>2);

        Object[] data = (Object[])hm.get("data");
        if (data==null) data = new Object[0];
        for (int i=0; i<data.length; i++) {
            HashMap map1 = (HashMap)data[i];
            String deviceID = (String)map1.get("sn");
            if (deviceID==null) deviceID = (String)map1.get("ip");
            if (!deviceID.equals("ALL")) {
                ReportEntity entity = client.getEntity(deviceID);
                if (entity != null) {
                    rsdDevices.add(entity);
                }

                if (isSingleDeviceOnly) continue;
            } else if (!isSingleDeviceOnly) continue;

            // Every key of the selected entry is examined. "ip" and "sn" only name the device, and
            // the other keys are handled by name below.
            Set dbColumns = map1.keySet();
            if (dbColumns!=null) {
                for (Iterator it = dbColumns.iterator(); it.hasNext();) {
                    String dbLabel = (String)it.next();
                    if (dbLabel.equals("ip") || dbLabel.equals("sn")) continue;

                    if (dbLabel.equals("earliest_record")) {
                        start = ReportDBClient.convertDate((String)map1.get("earliest_record"));
                    } else if (dbLabel.equals("latest_record")) {
                        end = ReportDBClient.convertDate((String)map1.get("latest_record"));
                    } else if (dbLabel.equals("total_records")) {
                        // The value is parsed from its text form.
                        Object obj = map1.get("total_records");
                        if (obj != null) {
                            Long tmpRec = new Long(obj.toString());
                            if (tmpRec != null) {
                                // packetTotal adds up every entry read, while total keeps only the
                                // last value, which goes to the header.
                                packetTotal += tmpRec.intValue();
                                total = tmpRec;
                            }
                        }
                    } else if (dbLabel.equals("report")) {
                        // Each event becomes an IPSPacketData. Its attack label is localized from
                        // "category" with the "attack." prefix.
                        Object[] data3 = (Object[])map1.get("report");
                        if (data3==null) data3 = new Object[0];

                        for (int k=0; k<data3.length; k++) {
                            HashMap map3 = (HashMap)data3[k];

                            IPSPacketData packetData = new IPSPacketData();
                            packetData.setIpPort(map3.get("source_ip_port"), true);
                            packetData.setIpPort(map3.get("dest_ip_port"), false);
                            packetData.protocol = (String)map3.get("protocol");
                            // The same "attack." prefix is used for the count keys further down,
                            // so both routes give rows with the same localized labels.
                            packetData.attack = getLocalizedLabel((String)map3.get("category"), "attack.");
                            packetData.msg =  (String)map3.get("msg");
                            packetData.setDate(convertDate((String)map3.get("update_time")));

                            if(packetData.matchFilterRule(filter)) {
                                fileData.add(packetData);
                                // With a filter, rows are built from matched events: the first
                                // match of an attack makes a new row, and later matches add one to
                                // that row's count.
                                if (filter!=null) { // if filter, need to populate data on the fly
                                    TableData categoryRow = (TableData)tableData.get(packetData.attack);
                                    if(categoryRow==null) {
                                        categoryRow = new TableData(packetData.attack);
                                        tableData.put(packetData.attack, categoryRow);
                                        tableRows.add(categoryRow);
                                    } else {
                                        categoryRow.count += 1;
                                    }
                                }
                            }
                        }
                    } else if (filter==null){
                        Object obj = map1.get(dbLabel);
                        if (obj != null) {
                            TableData categoryRow = new TableData(getLocalizedLabel(dbLabel, "attack."), BaseData.getLong(obj.toString()).longValue());
                            tableRows.add(categoryRow);
                        }
                    }
                }
            }
        }

        // Rows are kept only when at least one event matched. Otherwise packetDataList is emptied,
        // even if count rows were read with no filter.
        if (fileData!=null && fileData.size()>0) {
            /* sort table data */
            Collections.sort(tableRows);
            packetDataList = TableData.shortenList(
                                    tableRows,
                                    packetTotal,
                                    ReportManager.appConf.getMaxSummaryTableSize());
        } else {
            packetDataList = new TableData[0];
        }

        // sort file data
        IPSPacketData.sortByAttack(fileData);

        long endms = System.currentTimeMillis();
        logger.debug(" * " + (endms - ms)/1000 + " seconds to convert data.");
        // The header total is the last total_records value read, not the number of events that
        // matched the filter.
        setReportHeader(rsdDevices, start, end, total);
        return fileData;
    }

    /**
     * Returns the localized text for message id msgIdPrefix + dbLabel, or for dbLabel alone when
     * the prefix is null, and caches it in attackLabelTable. If the lookup throws, the exception
     * message is logged at debug level and dbLabel itself is returned and cached. For example,
     * "scan" with prefix "attack." looks up "attack.scan" and, if that fails, yields "scan". A
     * null label returns null without touching the cache.
     */
    private String getLocalizedLabel(String dbLabel, String msgIdPrefix) {
        if (dbLabel==null) return null;
        String msgid = (msgIdPrefix==null)?dbLabel:msgIdPrefix + dbLabel;

        String label = attackLabelTable.get((msgid));
        // The resource lookup runs only on a cache miss. The result, including a fallback, is then
        // stored under the full message id.
        if (label==null) {
            try {
                label = ReportManager.ids.getString(msgid);
            } catch (Exception ex) {
                logger.debug(ex.getMessage());
                label = dbLabel;
            }
        }
        attackLabelTable.put(msgid, label);
        return label;
    }
}
