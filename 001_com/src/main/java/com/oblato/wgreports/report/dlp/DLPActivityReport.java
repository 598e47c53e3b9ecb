package com.oblato.wgreports.report.dlp;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.dlp.DLPActivityData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimePeriodAnchor;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * DLPActivityReport class.
 *
 * Encapsulates the entire logic behind creating a DLP Activity Report.
 *
 * @see         BaseReport
 */
public class DLPActivityReport extends BaseReport {

    public static final String AVTIVITY = "Activity";

    private JFreeChart activityChart = null;
    private ArrayList<DLPActivityData> activityList;
    private TimeSeriesCollection dataset;
    /**
     * Period class for the time axis. It stays Hour until createChart measures the data spacing,
     * and it is passed to the chart so the axis matches the buckets used.
     */
    private Class DataPointClass = Hour.class;

    public DLPActivityReport(ReportRecord record, ReportDB db, String args, Boolean partitionResults) {
        super(record, db, args, partitionResults);
    }

    /**
     * Overrides the superclass method for retrieving a renderer
     * for the image to be printed in the report.
     *
     * @param   name Name of the image to retrieve.
     * @return  renderer for the image to be printed in the report.
     */
    public JCommonDrawableRenderer getRenderer(String name) {
        // The name is ignored because this report has one image. Until createChart has run, this
        // wraps a null chart, so populateReport must build the chart first.
        return new JCommonDrawableRenderer(activityChart);
    }

    /**
     * Determines if there are more records in the database or not.
     * This report should return false all the time since we can't paginate using
     * this data.
     *
     * @return true if there are more records in the database; false otherwise.
     */
    public boolean hasMore() {
        // getReportByID fetches every data point in one call, so there is never a second page.
        return false;
    }

    /**
     * Retrieves the report data from the database
     */
    public void getReportData() throws Exception{
        // The list holds DLPActivityData points in the order the server sent them. createChart
        // measures the spacing from the first two.
        activityList = getReportByID(db.getReportServer(), record);
    }

    /**
     * Populates the report template with actual data, then partitions
     * if requested.
     */
    public void populateReport() throws Exception {
        // Order matters: createReport reads activityChart through getRenderer.
        createChart("report.dlp.activity.title", args);
        createReport("report.dlp.activity.title", "report.dlp.activity.detail_title");
    }

    /**
     * Creates the DLP Activity Report. Fills the template with appropriate
     * values and then partitions the report if requested.
     * @param page_title String with the report title
     * @param subtable_title String with the subtable title
     */
    private void createReport(String page_title, String subtable_title) {
        setReportTitle(ReportManager.ids.getString(page_title));
        setTemplate("DLPActivityReport");
        this.addParam("title",ReportManager.ids.getString(subtable_title));
        this.addParam("timeLabel", ReportManager.ids.getString("report.label.time"));
        this.addParam("chart", getRenderer(args));
        partitionFiles(activityList, false, null);
    }

    /**
     * Creates the dataset and related chart for the DLP Activity Report
     * @param chart_title String with the Chart title
     */
    private void createChart(String chart_title, String args) {
        TimeSeries ts1 = new TimeSeries(ReportManager.ids.getString(
            "report.dlp.activity.scanned"));
        TimeSeries ts2 = new TimeSeries(ReportManager.ids.getString(
            "report.dlp.activity.blocked"));
        TimeSeries ts3 = new TimeSeries(ReportManager.ids.getString(
            "report.dlp.activity.quarantined"));
        DLPActivityData first = null;
        DLPActivityData second = null;
        // Take only the first two points. With fewer than two, granularity falls back to hourly
        // below.
        for (DLPActivityData data : activityList) {
            if (first != null) {
                second = data;
                break;
            } else {
                first = data;
            }
        }

        // determine data granularity from the gap between the first two data points
        int dataGranularity;
        if (first != null && second != null) {
            // The gap is in whole minutes, truncated. 15 min gives Minute. 90 min gives 90/60 = 1
            // hour, so Hour. 2 days is 2880 min, 48 h, 48/24 = 2, so Day. 45 days gives Month.
            // 1439 min is still 23 h, so Hour. A zero or negative gap lands in Minute.
            long diff = (second.getEventTime().getTime() -
                first.getEventTime().getTime()) / (1000 * 60);
            if (diff < 60) {
                dataGranularity = 0;
                DataPointClass = Minute.class;
            } else if (diff / 60 < 24) {
                dataGranularity = 1;
                DataPointClass = Hour.class;
            } else if (diff / 60 / 24 < 30) {
                dataGranularity = 2;
                DataPointClass = Day.class;
            } else {
                dataGranularity = 3;
                DataPointClass = Month.class;
            }
        }
        else {
            dataGranularity = 1;
            DataPointClass = Hour.class;
        }
        dataset = new TimeSeriesCollection();
        // addOrUpdate replaces the value of a period that already exists. Several points in one
        // bucket keep only the last value, not their sum.
        for (DLPActivityData data : activityList) {
            switch (dataGranularity) {
                case 0:
                    ts1.addOrUpdate(new Minute(data.getEventTime()), data.getScanned());
                    ts2.addOrUpdate(new Minute(data.getEventTime()), data.getBlocked());
                    ts3.addOrUpdate(new Minute(data.getEventTime()), data.getQuarantined());
                    break;
                case 1:
                    ts1.addOrUpdate(new Hour(data.getEventTime()), data.getScanned());
                    ts2.addOrUpdate(new Hour(data.getEventTime()), data.getBlocked());
                    ts3.addOrUpdate(new Hour(data.getEventTime()), data.getQuarantined());
                    break;
                case 2:
                    ts1.addOrUpdate(new Day(data.getEventTime()), data.getScanned());
                    ts2.addOrUpdate(new Day(data.getEventTime()), data.getBlocked());
                    ts3.addOrUpdate(new Day(data.getEventTime()), data.getQuarantined());
                    break;
                default:
                    ts1.addOrUpdate(new Month(data.getEventTime()), data.getScanned());
                    ts2.addOrUpdate(new Month(data.getEventTime()), data.getBlocked());
                    ts3.addOrUpdate(new Month(data.getEventTime()), data.getQuarantined());
                    break;
            }
        }
        // Series are added as blocked, quarantined, scanned. This order fixes the series indexes,
        // and with them the colors and legend order.
        dataset.addSeries(ts2);
        dataset.addSeries(ts3);
        dataset.addSeries(ts1);
        // Plot each value at the middle of its period rather than at its start.
        dataset.setXPosition(TimePeriodAnchor.MIDDLE);
        activityChart = ChartUtils.createTimeSeriesChartXY(
            ReportManager.ids.getString(chart_title),
            "",
            ReportManager.ids.getString("report.dlp.violations"),
            dataset,
            DataPointClass,
            ReportManager.ids.getString("report.dlp.nodata"),
            true,
            !/* dark background flag */ReportManager.appConf.getDarkBackground());
    }

    /**
     * Retrieves data and places it in ArrayList.
     *
     * @param report_server Client side XML-RPC connection object
     * @param record ReportRecord object with information about the report to pull data for
     */
    private ArrayList getReportByID(ReportDBClient report_server, ReportRecord record) throws Exception
    {
        ArrayList entity_list = new ArrayList();
        Date from_date = record.getFromDate();
        Date to_date = record.getToDate();
        long count = 0;
        ArrayList event_list = new ArrayList();
        HashMap hsValues = null;
        // start time
        long start_time1 = System.currentTimeMillis();

        Hashtable params = new Hashtable();
        Integer report_id = record.getReportNode().getID();
        if (report_id != null){
        	// retrieve the specific report by id
            params.put("id", report_id);
        	params.put("appliances", record.getDeviceVector());
        	start_time1 = System.currentTimeMillis();
			hsValues = (HashMap)report_server.getValues("reporting.get_report_security_stats", params);
            long end_time1 = System.currentTimeMillis();
        	// Integer division, so calls shorter than a second log as 0.
        	logger.debug(" * " + (end_time1 - start_time1)/1000 + " seconds to call get_report_security_stats()");
        }
        else if (record.getReportNode().getServerID() != null) {
			// retrieve the specific report by id, parameters and duration
			params.put("type", record.getReportNode().getServerID());
			params.put("devices", record.getDeviceVector());
			params.put("start_time", record.getFromDateString());
			params.put("end_time", record.getToDateString());
			params.put("publish", 0);
			start_time1 = System.currentTimeMillis();
			hsValues = (HashMap)report_server.getValues("reporting.run_custom_report", params);
			long end_time1 = System.currentTimeMillis();
			logger.debug(" * " + (end_time1 - start_time1)/1000 + " seconds to call run_custom_report(" + 
					record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() + ", " +
					record.getFromDateString() + ", " + record.getToDateString());
		}

        Integer count_val = (Integer)hsValues.get("count");
        boolean multi_device = false;
        // With more than one device, only the ALL totals record is used. With one device, only its
        // own record is used and ALL is skipped.
        if (count_val != null && count_val > 1){
            multi_device = true;
        }
        Object recordList[] = (Object[])hsValues.get("data");
        if (recordList == null){
            recordList = new Object[0];
        }
        for(Object o : recordList)
        {
            HashMap data = (HashMap)o;
			String serialNumber = (String) data.get("sn");
			if (serialNumber == null){
				// Records without a serial number are keyed by IP, and either one may be ALL.
				serialNumber = (String) data.get("ip");
			}
            if (!serialNumber.equals("ALL")) {
                // Every device record adds its entity to the header, even when its data is
                // skipped.
                ReportEntity entity = report_server.getEntity(serialNumber);
                if(entity != null)
                {
                    entity_list.add(entity);
                }
                // Per-device records are only used for a SINGLE device.
                if (multi_device){
                    continue;
                }
            }
            // For Multi-Devices, get the TOTAL (aka ALL) data.
            else if (!multi_device){
				continue;
			}
            // Reached for the single device's records, or for the ALL
            // totals of a multi-device report
            // Update the to/from dates
            from_date = ReportDBClient.convertDate((String) data.get("earliest_record"));
            to_date = ReportDBClient.convertDate((String) data.get("latest_record"));
            Object dataList[] = (Object[]) data.get("data");
            if (dataList == null){
                dataList = new Object[0];
            }
            for(Object p : dataList)
            {
                DLPActivityData dataObj = new DLPActivityData();
                HashMap datapoint = (HashMap)p;
                dataObj.setDate(convertDate((String) datapoint.get("update_time")));
                // Counts arrive as strings. A missing or non-numeric value throws
                // NumberFormatException and aborts the report. dlp_allow is stored on the point
                // but never charted.
                Long tempAllowed = Long.valueOf((String) datapoint.get("dlp_allow"));
                dataObj.setAllowed(tempAllowed);
                Long tempDeny = Long.valueOf((String) datapoint.get("dlp_drop"));
                dataObj.setBlocked(tempDeny);
                Long tempQuarantined = Long.valueOf((String) datapoint.get("dlp_quarantine"));
                dataObj.setQuarantined(tempQuarantined);
                Long tempScanned = Long.valueOf((String) datapoint.get("dlp_scanned"));
                dataObj.setScanned(tempScanned);
                event_list.add(dataObj);
                // count is the number of data points, not a sum of their values.
                count++;
            }
        }

        this.setReportHeader(entity_list, from_date, to_date, count);

        return event_list;
    }
}
