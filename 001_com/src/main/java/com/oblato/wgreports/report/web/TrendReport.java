/*
 * Builds the web trend report: connections and bytes sent and received per period. getReportData
 * fetches results over XML-RPC by node ID or as a custom run, turns the chosen entries' period
 * rows into TrendData items and accumulates hit and byte totals. If an entry carries a version
 * field, rows are dated from begin_period and drawn as a time series whose unit comes from the gap
 * between the first two rows. Otherwise rows hold an hour number, are sorted, and are drawn as
 * stacked upload and download bars with a hits line. getReportData must precede populateReport,
 * which must precede getRenderer.
 */
package com.oblato.wgreports.report.web;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.http.TrendData;
import com.oblato.wgreports.report.BaseReport;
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
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class TrendReport extends BaseReport {
	/**
	 * Set only in populateReport; getRenderer wraps this same chart whatever group name it is
	 * given.
	 */
	private JFreeChart topChart = null;
    private long totalHits;
    /**
     * Sum of upload plus download bytes over every kept row; populateReport reports it in
     * megabytes.
     */
    private double totalVolume;

    //List report data
    private ArrayList<TrendData> list = new ArrayList<TrendData>();
    private TimeSeriesCollection dataset;
    /**
     * Time unit of the chart's series; createTrendChart replaces it, and it is Hour until then.
     */
    private Class DataPointClass = Hour.class ;
    /**
     * Becomes true once any processed entry has a version field, and the shown code never sets it
     * back; it decides both how rows are dated and which chart is drawn.
     */
    private boolean hasVersion = false;

	public TrendReport(ReportRecord rr, ReportDB db, String qs, Boolean csv){
		super(rr, db, qs, csv);
	}

    @Override
    public JCommonDrawableRenderer getRenderer(String groupName) {
        return new JCommonDrawableRenderer(topChart);
    }
	
    /**
     * Counts the period rows kept by getReportData, ignoring the group name.
     */
    @Override
    public Long getTotal(String groupName) {
        if(list == null){
            return new Long(0);

        }else{
            return new Long(list.size());
        }
    }
	
    @Override
    public boolean hasMore() {
        return false;
    }
	
	public void getReportData() throws Exception {
        ReportDBClient client = db.getReportServer();

        // prepare to recieve HashMap-ized XML
        ArrayList aliases = new ArrayList();
        HashMap hr = null;
        Object[] reportdata, subdata;
        Date earliest = record.getFromDate(), latest = record.getToDate();
        long total = 0;
        boolean more;

        // prepare data storage
        list = new ArrayList<TrendData>();
        totalRecords = 0;
        
        // prepare for RPC call
        Hashtable<String, Object> values = new Hashtable<String, Object>();

        // get report metada
        Integer rid = record.getReportNode().getID();
        long start, end;
        if(rid != null) { // check if we have a valid ID (live report node)
            values.put("id", rid);

            values.put("appliances", record.getDeviceVector());

            start = System.currentTimeMillis();
            hr = (HashMap)client.getValues("reporting.get_http_report_time_summary", values);
            end = System.currentTimeMillis();
            logger.debug(" * " + ((end - start)/1000) + " seconds to call get_http_report_time_summary()");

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

        // With no response the time label and header are still set, using the record's range and a
        // zero total, and the list stays empty.
        if(hr == null){
            addParam("timeLabel", ReportManager.ids.getString("report.label.time"));
            setReportHeader(aliases, earliest, latest, new Long(total));
            return;
        }

        // prepare data storage
        ReportEntity app;
        String name;
        Integer count = (Integer)hr.get("count");
        // As in the traffic summary, with count above 2 (several devices) only the ALL entry is
        // read; otherwise the device's own entry is, and ALL is skipped.
        more = count != null && count.intValue() > 2;
        reportdata = (Object[])hr.get("data");
        if(reportdata == null) reportdata = new Object[0];

        // process each device entry
        for(Object inData : reportdata)
        {
            // collect the device alias
            name = (String)((HashMap)inData).get("sn");
            if(name == null)
                name = (String)((HashMap)inData).get("ip");
            if(!name.equals("ALL"))
            {
                app = client.getEntity(name);
                if(app != null)
                    aliases.add(app);
                // Each processed entry adds its total_requests to the header total, so when
                // several device entries are shown one by one, the header shows their sum.
                if(more) continue; // if only one device in this section, only display details
            }
            else if( !more ) continue; // if only details for more devices, skip summary

            // set report date range
            earliest = ReportDBClient.convertDate((String)((HashMap)inData).get("earliest_record"));
            latest = ReportDBClient.convertDate((String)((HashMap)inData).get("latest_record"));
            // total hits
            Long hits = Long.valueOf(((HashMap)inData).get("total_requests").toString());
            if(hits != null) total += hits.intValue();
            // check if version is populated
            if(((HashMap)inData).get("version") != null) hasVersion = true;

            // by_time data
            subdata = (Object[])((HashMap)inData).get("report");
            if(subdata == null) subdata = new Object[0];
            for(Object subHR : subdata)
            {
                // Empty period maps are skipped, so they add no zero row.
                if( ((HashMap)subHR).size() == 0 ) continue;
                TrendData entryData = new TrendData();

                // extract the right period type for the tuple
                if( hasVersion )
                    entryData.setDate( convertDate((String)((HashMap)subHR).get("begin_period")));

                else
                    entryData.period = (Integer)((HashMap)subHR).get("hour");

                entryData.hits = Long.valueOf( ((HashMap)subHR).get("num_connections").toString() );
                entryData.upload = Double.valueOf( ((HashMap)subHR).get("bytes_out").toString() );
                entryData.download = Double.valueOf( ((HashMap)subHR).get("bytes_in").toString() );

                totalHits += entryData.hits;
                totalVolume += entryData.upload + entryData.download;

		        list.add( entryData );
            }
        }

        start = end;
        end = System.currentTimeMillis();
        logger.debug(" * " + ((end - start)/1000) + " seconds to convert data.");

        setReportHeader(aliases, earliest, latest, new Long(total));
        // Only hour-numbered rows are sorted, by TrendData's natural order; dated rows keep the
        // server's order, and createTrendChart measures its gap between the first two of them.
        if(!hasVersion) Collections.sort(list);
        totalRecords = list.size();
	}
	

    public void populateReport() throws Exception {
        setReportTitle(ReportManager.ids.getString("report.web.trend.title"));
        setTemplate("WebTrendReport");

        // add the total values to the report
        addParam("totalBytes", totalVolume / (1024 * 1024));
        addParam("totalCount", totalHits);

        if(hasVersion){
            topChart = this.createTrendChart( ReportManager.ids.getString("report.web.trend.chart_title"));
            addParam("timeLabel", ReportManager.ids.getString("report.label.time"));

        }else{
            addParam("timeLabel", ReportManager.ids.getString("hour"));
            
            // These guards run after both totals were added as parameters, so the report still
            // shows the real zeros.
            if(totalVolume == 0) totalVolume = 1;
            if(totalHits == 0) totalHits = 1;

            // construct the chart data
            Object[][] dataRows = new Object[list.size()*2][3];
            Object[][] dataRowsB = new Object[list.size()][3];
            int j = 0, h = 0;
            for(TrendData p : list) {
                totalHits += p.getHits();
                
                dataRowsB[h][0] = p.getHits();
                dataRowsB[h][1] = ReportManager.ids.getString("report.label.hits");
                dataRowsB[h][2] = p.getPeriod();
                h++;

                dataRows[j][0] = p.getUpload();
                dataRows[j][1] = ReportManager.ids.getString("report.label.upload");
                dataRows[j][2] = p.getPeriod();
                j++;

                dataRows[j][0] = p.getDownload();
                dataRows[j][1] = ReportManager.ids.getString("report.label.download");
                dataRows[j][2] = p.getPeriod();
                j++;
            }

            topChart = ChartUtils.createStackedBarLineChart(
                    ReportManager.ids.getString("report.web.trend.chart_title"),
                    "",
                    ReportManager.ids.getString("report.label.bytes_mb"),
                    ReportManager.ids.getString("report.label.hits_count"),
                    dataRows,
                    dataRowsB,
                    true,
                    !ReportManager.appConf.getDarkBackground(),
                    0
                    );
        }

        // top chart (trend per time period)
        addParam("trendChart", new JCommonDrawableRenderer(topChart));
           
        // create the data array for Jasper
        TrendData[] dataArray = list.toArray(new TrendData[0]);
        // Every TrendData row, in list order, becomes a row of the Jasper table.
        setDataSource(new JRBeanArrayDataSource(dataArray));
	}

    /**
     * Picks a time unit from the gap between the first two rows: under 60 minutes gives Minute,
     * under 24 hours Hour, under 30 days Day, and anything longer Month. Fewer than two rows gives
     * Hour. For example, rows 90 minutes apart give 90/60 = 1 hour and so Hour, while rows 45 days
     * apart give Month.
     */
    private JFreeChart createTrendChart(String strTitle) {
        // start off trying to pluck two data points, if it works, then pick minute, hour, day or month

        TrendData before = null, after = null;
        int resolution = 0;
        for(TrendData d: list) {
            if( before != null){
                after = d;
                break;
            }
            before = d;
        }

        if(before != null && after != null) {
            // Integer division truncates, so a gap of 1439 minutes counts as 23 hours and stays
            // Hour, while 1440 moves to Day.
            long deltaMinutes = (after.getEventTime().getTime() - before.getEventTime().getTime()) / ( 1000 * 60 );

            if(deltaMinutes < 60) {
                DataPointClass = org.jfree.data.time.Minute.class;
                resolution = 0;
            }else if( (deltaMinutes / 60) < 24 ) {
                DataPointClass = org.jfree.data.time.Hour.class;
                resolution = 1;
            }else if( ((deltaMinutes / 60)/24) < 30 ) {
                DataPointClass = org.jfree.data.time.Day.class;
                resolution = 2;
            }else {
                DataPointClass = org.jfree.data.time.Month.class;
                resolution = 3;
            }
        }else {
            DataPointClass = org.jfree.data.time.Hour.class;
            resolution = 1;
        }

        // Upload holds bytes_out and download holds bytes_in, as read in getReportData.
        TimeSeries sent = new TimeSeries( ReportManager.ids.getString("report.label.upload"), DataPointClass );      
        TimeSeries received = new TimeSeries( ReportManager.ids.getString("report.label.download"), DataPointClass );
        dataset = new TimeSeriesCollection();

        // addOrUpdate replaces the value already held for a period, so when several rows fall in
        // one unit only the last row's bytes remain.
        for( TrendData e : list ) {
            switch(resolution) {
                case 0:
                    sent.addOrUpdate( new org.jfree.data.time.Minute( e.getEventTime() ), e.getUpload());
                    received.addOrUpdate( new org.jfree.data.time.Minute( e.getEventTime() ), e.getDownload());
                    break;
                case 1:
                    sent.addOrUpdate( new org.jfree.data.time.Hour( e.getEventTime() ), e.getUpload());
                    received.addOrUpdate( new org.jfree.data.time.Hour( e.getEventTime() ), e.getDownload());
                    break;
                case 2:
                    sent.addOrUpdate( new org.jfree.data.time.Day( e.getEventTime() ), e.getUpload());
                    received.addOrUpdate( new org.jfree.data.time.Day( e.getEventTime() ), e.getDownload());
                    break;
                default:
                    sent.addOrUpdate( new org.jfree.data.time.Month( e.getEventTime() ), e.getUpload());
                    received.addOrUpdate( new org.jfree.data.time.Month( e.getEventTime() ), e.getDownload());
                    break;
            }
        }

        dataset.addSeries(sent);
        dataset.addSeries(received);
        // Each point is placed at the middle of its period.
        dataset.setXPosition(org.jfree.data.time.TimePeriodAnchor.MIDDLE);
        return ChartUtils.createTimeSeriesChartXY(strTitle, "", ReportManager.ids.getString("report.label.bytes_mb"), dataset, DataPointClass, ReportManager.ids.getString("report.label.nodata"), true, !ReportManager.appConf.getDarkBackground());
    }
}
