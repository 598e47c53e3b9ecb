/*
 * Fetches per-period inbound and outbound byte counts for WAN or tunnel traffic from the report
 * server and turns them into a time-series chart plus parameters for the "BandwidthReport"
 * template. getReportData fills the shared fields trafficList, inBytes, outBytes and duration, and
 * sets the report header. It uses getReportByID when the report node has an ID and getReportInDB
 * otherwise. populateReport then reads those fields, so it must run after getReportData. It
 * dispatches on args to createBandwidthChart or createRateChart, and then to createReport.
 * createReport hands the finished chart to the template through getRenderer, so the chart must be
 * built before it runs.
 */
package com.oblato.wgreports.report.traffic;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.traffic.BandwidthData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimePeriodAnchor;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class TrafficAnalysisReport extends BaseReport 
{
    /**
     * These are the args values the class recognises. EXTERNAL and VPN give megabyte-per-period
     * charts, and the two *_RATE values give megabit-per-second charts. getRenderer compares
     * case-insensitively, while populateReport uses equals and the fetch methods use startsWith.
     */
    public final static String EXTERNAL = "External";
    public final static String VPN = "VPN";
    public final static String EXTERNAL_RATE = "ExternalRate";
    public final static String VPN_RATE = "VPNRate";

    /**
     * bandwidthChart is assigned only by createBandwidthChart and rateChart only by
     * createRateChart; each stays null until its builder has run.
     */
    private JFreeChart bandwidthChart = null;
    private JFreeChart rateChart = null;
    /**
     * These are running byte totals, added to for every sample a fetch method keeps. createReport
     * divides them by 1024 twice to report megabytes.
     */
    private double inBytes = 0;
    private double outBytes = 0;
    /**
     * Holds the samples from getReportData in server order. Both chart builders and partitionFiles
     * read it, and the chart builders take the time grain from its first two entries only.
     */
    private ArrayList<BandwidthData> trafficList;
    private TimeSeriesCollection dataset;
    /**
     * This is the time grain passed to the TimeSeries constructors and to the chart. It starts as
     * Hour and is replaced each time a chart is built.
     */
    private Class DataPointClass = Hour.class;
    /**
     * Seconds between the earliest and latest record the server reports. The fetch methods set it,
     * and it stays 0 when no response row sets it.
     */
    private long duration = 0;
    
    public TrafficAnalysisReport(ReportRecord r, ReportDB db, String args, Boolean p)
    {
        super(r, db, args, p); 
    }
    
    /**
     * Builds a new renderer on each call. "External" or "VPN" in any case wraps the megabyte
     * chart, and every other value wraps the rate chart, so the matching chart must already be
     * built.
     */
    public JCommonDrawableRenderer getRenderer(String reportType) 
    {
        if (reportType.equalsIgnoreCase(EXTERNAL) || reportType.equalsIgnoreCase(VPN))
            return new JCommonDrawableRenderer(this.bandwidthChart);
        return new JCommonDrawableRenderer(this.rateChart);
    }

    /**
     * Returns the summed in or out total in bytes, autoboxed to Double. The value only reflects
     * data after getReportData has run.
     */
    public Double getTotalBytes(boolean input)
    {
        if (input)
            return(this.inBytes);
        return(this.outBytes);
    }

    /**
     * Always returns false, because all rows come from the single server call made in
     * getReportData.
     */
    public boolean hasMore()
    {
        return(false);
    }

    /**
     * A node with an ID goes through the group report call; otherwise the query uses the device
     * list and date range. Either path sets trafficList, the byte totals, duration and the report
     * header that populateReport depends on.
     */
    public void getReportData() throws Exception
    {
        if (record.getReportNode().getID()!=null)
            trafficList = getReportByID(db.getReportServer(), record, args);
        else
            trafficList = getReportInDB(db.getReportServer(), record, args);
    }

    /**
     * "External" builds the megabyte chart and the two rate values build the rate chart. Any other
     * value, including "VPN", falls to the VPN megabyte chart. Each chart is built before
     * createReport because createReport passes that chart on through getRenderer(args).
     */
    public void populateReport() throws Exception
    {
        // Create chart...
        if (args.equals(EXTERNAL)) 
        {
            createBandwidthChart("report.traffic.bandwidth.ex.chart_title", args);
            createReport("report.traffic.bandwidth.ex.title", "report.traffic.bandwidth.ex.detail_title");
        } 
        else if (args.equals(EXTERNAL_RATE)) 
        {
            createRateChart("report.traffic.bandwidth.ex.throughput.chart_title", args);
            createReport("report.traffic.bandwidth.ex.throughput.title", "report.traffic.bandwidth.ex.throughput.detail_title");
        }        
        else if (args.equals(VPN_RATE)) 
        {
            createRateChart("report.traffic.bandwidth.vpn.throughput.chart_title", args);
            createReport("report.traffic.bandwidth.vpn.throughput.title", "report.traffic.bandwidth.vpn.throughput.detail_title");
        }
        else {
            createBandwidthChart("report.traffic.bandwidth.vpn.chart_title", args);
            createReport("report.traffic.bandwidth.vpn.title", "report.traffic.bandwidth.vpn.detail_title");
        }
    }

    /**
     * Sets the title and template, then adds the template parameters. The totals are converted to
     * megabytes: inBytes 10,485,760 gives totalIn 10.0. duration is passed in seconds, and
     * trafficList becomes the detail rows through partitionFiles.
     */
    private void createReport(String title, String detail_title)
    {
        this.setReportTitle(ReportManager.ids.getString(title));
        this.setTemplate("BandwidthReport");
        this.addParam("title", ReportManager.ids.getString(detail_title));
        this.addParam("timeLabel", ReportManager.ids.getString("report.label.time"));
        
        this.addParam("totalIn", (inBytes/1024)/1024);
        this.addParam("totalOut",(outBytes/1024)/1024);
        this.addParam("duration", duration);

        // getRenderer uses the same args as populateReport, so it picks the chart that was just
        // built.
        this.addParam("chart", this.getRenderer(args));
        this.partitionFiles(trafficList, false, null);      
        return;                 
    }

    /**
     * The time grain comes only from the gap between the first two samples. Under 60 minutes gives
     * Minute, under 24 hours Hour, under 30 days Day, and anything longer Month. With fewer than
     * two samples the grain stays Hour. For example, samples at 10:00 and 10:05 give Minute, and
     * samples two days apart give Day.
     */
    private void createBandwidthChart(String title, String subTitle)
    {
        
        BandwidthData firstBandwidthStats = null;
        BandwidthData lastBandwidthStats = null;
        
        
        // This loop only captures the first two elements; it breaks as soon as the second one is
        // seen.
        for(BandwidthData bandwidthStats : trafficList)
        {
            if (firstBandwidthStats == null) {
                firstBandwidthStats = bandwidthStats;
            } else {
                lastBandwidthStats = bandwidthStats;
                break;
            }
        }

        // graphType mirrors DataPointClass, so the fill loop below creates periods of the same
        // class the series were constructed with. The default of 1 matches the Hour fallback.
        int graphType = 1;
        if (firstBandwidthStats != null && lastBandwidthStats != null) {
            
            long difference = lastBandwidthStats.getEventTime().getTime() - firstBandwidthStats.getEventTime().getTime();

            // Integer division truncates at each step. A gap of 59 minutes 59 seconds counts as 59
            // minutes and picks Minute. A gap of 90 minutes gives difference_hr 1, which picks
            // Hour.
            long difference_min = difference/(60 * 1000);
            
            if (difference_min < 60) {
                this.DataPointClass = Minute.class;
                graphType = 0;
            } else {
                
                long difference_hr = difference_min/60;
            
                if (difference_hr < 24) { 
                    this.DataPointClass = Hour.class;
                    graphType = 1;
                } else {

                    long difference_day = difference_hr/24;

                    if (difference_day < 30) { 
                        this.DataPointClass = Day.class;
                        graphType = 2;
                    } else {
                        this.DataPointClass = Month.class;
                        graphType = 3;
                    }
                }
            }
        } else {
            this.DataPointClass = Hour.class;
        }
        
        // The upload series is added to the dataset first, so it becomes series index 0 and
        // download becomes index 1.
        TimeSeries series = new TimeSeries(ReportManager.ids.getString("report.label.upload"), this.DataPointClass);  // moving in desktop is from our traffic - so out as far as your appliance is concerned
        TimeSeries series2 = new TimeSeries(ReportManager.ids.getString("report.label.download"), this.DataPointClass);    // moving out of desktop = in
        this.dataset = new TimeSeriesCollection();

        // add the series to your data set
        for(BandwidthData bandwidthStats : trafficList)
        {
            // Each sample goes into the period that contains its event time. addOrUpdate replaces
            // the value of a period that already exists, so samples sharing a period are not
            // summed: only the last one stays. With Hour grain, samples at 10:10 and 10:40 leave
            // the 10:40 value on the 10:00 hour.
            switch (graphType) {

                case 0: //min
                    series.addOrUpdate(new Minute(bandwidthStats.getEventTime()), bandwidthStats.getOutMBytes());
                    series2.addOrUpdate(new Minute(bandwidthStats.getEventTime()), bandwidthStats.getInMBytes());
                    break;
                case 1: //hour
                    series.addOrUpdate(new Hour(bandwidthStats.getEventTime()), bandwidthStats.getOutMBytes());
                    series2.addOrUpdate(new Hour(bandwidthStats.getEventTime()), bandwidthStats.getInMBytes());
                    break;
                case 2: //day
                    series.addOrUpdate(new Day(bandwidthStats.getEventTime()), bandwidthStats.getOutMBytes());
                    series2.addOrUpdate(new Day(bandwidthStats.getEventTime()), bandwidthStats.getInMBytes());
                    break;
                default: //month
                    series.addOrUpdate(new Month(bandwidthStats.getEventTime()), bandwidthStats.getOutMBytes());
                    series2.addOrUpdate(new Month(bandwidthStats.getEventTime()), bandwidthStats.getInMBytes());
                    break;
            }
        }
        
        this.dataset.addSeries(series);
        this.dataset.addSeries(series2);
        // MIDDLE plots each point at the centre of its period, so an Hour point for 10:00 sits at
        // 10:30.
        this.dataset.setXPosition(TimePeriodAnchor.MIDDLE);
       
        // The finished chart is kept in bandwidthChart, which getRenderer returns for the
        // "External" and "VPN" types.
        this.bandwidthChart = ChartUtils.createTimeSeriesChartXY(
                ReportManager.ids.getString(title), 
                "",                           // X-Axis label 
                ReportManager.ids.getString("report.label.bytes_mb"),   // Y-Axis label
                this.dataset,
                this.DataPointClass,                      // time grain of data
                ReportManager.ids.getString("report.label.nodata"),     // no data message
                true,                                     // dump to file?
                !ReportManager.appConf.getDarkBackground()              // white plot background? (when not darkbackground=true)
                
        );       
    }
    /**
     * Uses the same grain selection as createBandwidthChart, but converts each value to a rate,
     * stores the chart in rateChart and gives the two series fixed paints.
     */
    private void createRateChart(String title, String subTitle)
    {
        BandwidthData firstBandwidthStats = null;
        BandwidthData lastBandwidthStats = null;
        
        for(BandwidthData bandwidthStats : trafficList)
        {
            if (firstBandwidthStats == null) {
                firstBandwidthStats = bandwidthStats;
            } else {
                lastBandwidthStats = bandwidthStats;
                break;
            }
        }

        int graphType = 1;
        if (firstBandwidthStats != null && lastBandwidthStats != null) {
            
            long difference = lastBandwidthStats.getEventTime().getTime() - firstBandwidthStats.getEventTime().getTime();

            long difference_min = difference/(60 * 1000);
            
            if (difference_min < 60) {
                this.DataPointClass = Minute.class;
                graphType = 0;
            } else {
                
                long difference_hr = difference_min/60;
            
                if (difference_hr < 24) { 
                    this.DataPointClass = Hour.class;
                    graphType = 1;
                } else {

                    long difference_day = difference_hr/24;

                    if (difference_day < 30) { 
                        this.DataPointClass = Day.class;
                        graphType = 2;
                    } else {
                        this.DataPointClass = Month.class;
                        graphType = 3;
                    }
                }
            }
        } else {
            this.DataPointClass = Hour.class;
        }
        
        TimeSeries series = new TimeSeries(ReportManager.ids.getString("report.label.upload"), this.DataPointClass);  // moving in desktop is from our traffic - so out as far as your appliance is concerned
        TimeSeries series2 = new TimeSeries(ReportManager.ids.getString("report.label.download"), this.DataPointClass);    // moving out of desktop = in
        this.dataset = new TimeSeriesCollection();

        // interface throughput: megabytes per 600-second data point, turned into megabits per second
        double divisor = 600;

        // add the series to your data set
        for(BandwidthData bandwidthStats : trafficList)
        {
            // Each value is megabytes times 8, giving megabits, divided by divisor. A point with
            // 75 MB out plots 75*8/600 = 1.0 on the upload series. Samples sharing a period
            // overwrite each other here as well.
            switch (graphType) {

                case 0: //min
                    series.addOrUpdate(new Minute(bandwidthStats.getEventTime()), (bandwidthStats.getOutMBytes()*8)/divisor);
                    series2.addOrUpdate(new Minute(bandwidthStats.getEventTime()), (bandwidthStats.getInMBytes()*8)/divisor);
                    break;
                case 1: //hour
                    series.addOrUpdate(new Hour(bandwidthStats.getEventTime()), (bandwidthStats.getOutMBytes()*8)/divisor);
                    series2.addOrUpdate(new Hour(bandwidthStats.getEventTime()), (bandwidthStats.getInMBytes()*8)/divisor);
                    break;
                case 2: //day
                    series.addOrUpdate(new Day(bandwidthStats.getEventTime()), (bandwidthStats.getOutMBytes()*8)/divisor);
                    series2.addOrUpdate(new Day(bandwidthStats.getEventTime()), (bandwidthStats.getInMBytes()*8)/divisor);
                    break;
                default: //month
                    series.addOrUpdate(new Month(bandwidthStats.getEventTime()), (bandwidthStats.getOutMBytes()*8)/divisor);
                    series2.addOrUpdate(new Month(bandwidthStats.getEventTime()), (bandwidthStats.getInMBytes()*8)/divisor);
                    break;
            }
            
        }
        
        // The order of addSeries fixes the series indices, upload 0 and download 1, and the paint
        // loop below relies on that order.
        this.dataset.addSeries(series);
        this.dataset.addSeries(series2);
        this.dataset.setXPosition(TimePeriodAnchor.MIDDLE);
       
        // The plot is read back from rateChart to change its paints, so the cast below needs
        // ChartUtils to return a chart whose plot is an XYPlot.
        this.rateChart = ChartUtils.createTimeSeriesChartXY(
                ReportManager.ids.getString(title), 
                "",                           // X-Axis label 
                ReportManager.ids.getString("report.label.rate"),       // Y-Axis label
                this.dataset,
                this.DataPointClass,                      // time grain of data
                ReportManager.ids.getString("report.label.nodata"),     // no data message
                true,                                     // dump to file?
                !ReportManager.appConf.getDarkBackground()              // white plot background? (when not darkbackground=true)
                      
        );

        // change color of lines to indicate upload or download
        XYPlot plot = (XYPlot)this.rateChart.getPlot();
        // One renderer draws both series, and setSeriesPaint keys each paint by series index.
        XYItemRenderer renderer = plot.getRenderer();
        
        // Paints are matched to series by position: the first goes to index 0 (upload) and the
        // second to index 1 (download).
        Paint[] paintArray = {
            new Color(39,204,5),
            new Color(255,243,89) 
        }; 
        
        for (int i = 0; i < paintArray.length; i++)
        {
            renderer.setSeriesPaint(i, paintArray[i]);
        }      
    }
    
    /**
     * Makes a single-device query that returns a flat list of rows. Unlike getReportInDB, it takes
     * totalRecords from the server count rather than counting rows, passes begin_period to setDate
     * without convertDate, and does not set duration.
     */
    private ArrayList getReportInDBOld(ReportDBClient db, ReportRecord record, String whichGraph) throws Exception
    {
        ArrayList appliances = new ArrayList();
        Date earliestData = record.getFromDate();
        Date latestData = record.getToDate(); 
        long totalRecords = 0;
        ArrayList data = new ArrayList();
        
        String method = "reporting.get_bandwidth_report_db";

        String paramsDebug = "";
        Hashtable params = new Hashtable();

        params.put("sn", record.getDevice(0));
        paramsDebug += "'sn':'" + record.getDevice(0);

        params.put("begin_time", record.getFromDateString());
        paramsDebug += "', 'begin_time':'" + record.getFromDateString();

        params.put("end_time", record.getToDateString());
        paramsDebug += "', 'end_time':'" + record.getToDateString();
        
        // Aims for about 300 points with a floor of 60 seconds. One day is 86400/300 = 288, so the
        // interval becomes "288". One hour is 3600/300 = 12, so it stays "60". If either date is
        // missing, the interval stays "60".
        String interval = "60"; // interval in seconds, at least 60
        if (record.getToDate() != null && record.getFromDate() != null) {
            long queryTime = record.getToDate().getTime() - record.getFromDate().getTime();

            int ideal_averages = 300; // aim for about this many data points
            if (queryTime / 1000 / ideal_averages > 60) {
                interval = String.valueOf(queryTime / 1000 / ideal_averages);
            }
        }

        params.put("interval", interval);
        paramsDebug += "', 'interval':'" + interval;

        // Only an exact "External" asks for wan. Every other value here, including "ExternalRate",
        // asks for tunnel.
        if (whichGraph.equals(EXTERNAL)) {
            params.put("device", "wan");
            paramsDebug += "', 'device':'wan'";
        } else {
            params.put("device", "tunnel");
            paramsDebug += "', 'device':'tunnel'";
        }

        ReportEntity newApp = db.getEntity(record.getDevice(0));

        if(newApp != null)
        {
            appliances.add(newApp);
        }
        
        long startTime = System.currentTimeMillis();  
        HashMap result = (HashMap)(db.getValues(method, params));
        long endTime = System.currentTimeMillis();  

        logger.debug(" * " + ((endTime-startTime)/1000) + " seconds to call " + method + "({"+ paramsDebug +"})" );

        // With no rows, the header gets the requested dates and 0 records, and an empty list is
        // returned.
        if(((Integer)result.get("count")).intValue() < 1)
        {
            this.setReportHeader(appliances, earliestData, latestData, new Long(totalRecords));
            return data;
        }
        
        earliestData = ReportDBClient.convertDate((String)result.get("earliest_record"));
        latestData = ReportDBClient.convertDate((String)result.get("latest_record"));
        totalRecords = Long.valueOf(result.get("count").toString());

        // A missing "data" entry is treated as an empty array so the loop simply adds nothing.
        Object[] records = (Object[])result.get("data");
        if (records == null)
            records = new Object[0];

        for (Object rVal : records) {
            HashMap row = (HashMap)rVal;

            BandwidthData bandwidthStats = new BandwidthData();
            bandwidthStats.setType((String)row.get("device"));
            bandwidthStats.setDate((String)row.get("begin_period"));
            bandwidthStats.setInBytes((String)row.get("in_octets"));
            bandwidthStats.setOutBytes((String)row.get("out_octets"));

            inBytes += bandwidthStats.getInBytes();
            outBytes += bandwidthStats.getOutBytes();            
            data.add(bandwidthStats);
        }

        this.setReportHeader(appliances, earliestData, latestData, new Long(totalRecords));
        return data;
    }

    /**
     * Chooses the request format from db.serverVersion. When it is set, the call sends the whole
     * device list and gets one nested row per device plus an "ALL" totals row. When it is null,
     * the call sends only the first device and gets a flat list of rows.
     */
    private ArrayList getReportInDB(ReportDBClient db, ReportRecord record, String whichGraph) throws Exception
    {
        ArrayList appliances = new ArrayList();
        Date earliestData = record.getFromDate();
        Date latestData = record.getToDate(); 
        long totalRecords = 0;
        ArrayList data = new ArrayList();
        
        String method = "reporting.get_bandwidth_report_db";

        String paramsDebug = "";
        if (db.serverVersion!=null)
        {
           Hashtable params = new Hashtable();
           // The whole device vector is sent as "sn", whereas the fallback branch below sends only
           // getDevice(0).
           params.put("sn", record.getDeviceVector());
           params.put("begin_time", record.getFromDateString());
           params.put("end_time", record.getToDateString());

           String interval = "60"; // interval in seconds, at least 60
           if (record.getToDate() != null && record.getFromDate() != null) {
              long queryTime = record.getToDate().getTime() - record.getFromDate().getTime();

              int ideal_averages = 300; // aim for about this many data points
              if (queryTime / 1000 / ideal_averages > 60) 
                 interval = String.valueOf(queryTime / 1000 / ideal_averages);
           }
           params.put("interval", interval);

           // startsWith lets both "External" and "ExternalRate" ask for wan; every other value
           // asks for tunnel.
           if (whichGraph.startsWith("External"))        
              params.put("device", "wan");
           else 
              params.put("device", "tunnel");

           long startTime = System.currentTimeMillis();  
           HashMap result = (HashMap)(db.getValues(method, params));
           long endTime = System.currentTimeMillis();  

           logger.debug(" * " + ((endTime-startTime)/1000) + " seconds to call " + method );

           // isTunnel selects which inner rows are kept: "VPN" and "VPNRate" keep tunnel rows, and
           // every other value keeps wan rows.
           boolean isTunnel = whichGraph.startsWith("VPN");
           Integer result_count = (Integer)result.get("count");
           boolean oneRecordPerDevice = true;
           // If count is missing or at most 2, the ALL row is skipped and each device row is
           // charted. If count is above 2, device rows only supply header data and the ALL row is
           // charted.
           if ((result_count != null) && (result_count.intValue()>2))
              oneRecordPerDevice = false;

   
           Object[] records = (Object[])result.get("data");
           if (records == null)
              records = new Object[0];

           for (Object rVal : records) {
              HashMap row = (HashMap)rVal;
              String rsn = (String)row.get("sn");
              // Rows without "sn" are identified by "ip". If both are absent, rsn is null and the
              // equals call below throws NullPointerException.
              if (rsn==null) rsn = (String)row.get("ip");

              boolean gotTotal = false;

              // An ALL row is dropped in single-device mode and marked as the total row in
              // multi-device mode.
              if (rsn.equals("ALL"))
              {
                 if (oneRecordPerDevice)
                    continue;
                 else
                    gotTotal = true;
              }
              if (!gotTotal)
              {
                 // Header dates and duration come only from device rows, and each later device row
                 // overwrites them. When the ALL row is charted, the header therefore shows the
                 // last device's range.
                 earliestData = ReportDBClient.convertDate((String)row.get("earliest_record"));
                 latestData = ReportDBClient.convertDate((String)row.get("latest_record"));

                 // Gives the record span in seconds: an earliest record at 10:00 and a latest at
                 // 12:00 give 7200.
                 duration = (latestData.getTime()-earliestData.getTime())/1000;

                 ReportEntity newApp = db.getEntity(rsn);
                 if (newApp != null)
                    appliances.add(newApp);

                 // with several devices only the "ALL" totals row is charted
                 if (!oneRecordPerDevice)
                    continue;
              }

              // This is the nested per-period data of the row being charted. A missing list is
              // treated as empty.
              Object[] records2 = (Object[])row.get("data");
              if (records2 == null)
                 records2 = new Object[0];

              for (Object rVal2 : records2) 
              {
                 HashMap row2 = (HashMap)rVal2;
        
                 String rdevice = (String)row2.get("device");
                 // Drops inner rows whose device does not match the requested graph, so a VPN
                 // graph keeps only tunnel rows.
                 if (isTunnel ? !rdevice.equals("tunnel") : !rdevice.equals("wan"))
                    continue;

                 BandwidthData bandwidthStats = new BandwidthData();
                 bandwidthStats.setType((String)row2.get("device"));
                 // begin_period is passed through convertDate before it reaches setDate.
                 bandwidthStats.setDate(convertDate((String)row2.get("begin_period")));
                 bandwidthStats.setInBytes((String)row2.get("in_octets"));
                 bandwidthStats.setOutBytes((String)row2.get("out_octets"));
                 inBytes += bandwidthStats.getInBytes();
                 outBytes += bandwidthStats.getOutBytes();            
                 data.add(bandwidthStats);
                 // In this branch totalRecords counts the samples kept, not the server's count.
                 totalRecords++;
              }
           }
        }
        else
        {
           // In this fallback branch only the first device is queried and the response rows are
           // flat. It otherwise matches the newer path, with the same interval rule and the same
           // startsWith device choice.
           Hashtable params = new Hashtable();
           params.put("sn", record.getDevice(0));
           paramsDebug += "'sn':'" + record.getDevice(0);

           params.put("begin_time", record.getFromDateString());
           paramsDebug += "', 'begin_time':'" + record.getFromDateString();

           params.put("end_time", record.getToDateString());
           paramsDebug += "', 'end_time':'" + record.getToDateString();
        
           String interval = "60"; // interval in seconds, at least 60
           if (record.getToDate() != null && record.getFromDate() != null) {
               long queryTime = record.getToDate().getTime() - record.getFromDate().getTime();

               int ideal_averages = 300; // aim for about this many data points
               if (queryTime / 1000 / ideal_averages > 60) {
                  interval = String.valueOf(queryTime / 1000 / ideal_averages);
               }
            }

            params.put("interval", interval);
            paramsDebug += "', 'interval':'" + interval;

            if (whichGraph.startsWith("External")) 
            {
                params.put("device", "wan");
                paramsDebug += "', 'device':'wan'";
            } 
            else 
            {
                params.put("device", "tunnel");
                paramsDebug += "', 'device':'tunnel'";
            }

            ReportEntity newApp = db.getEntity(record.getDevice(0));
            if(newApp != null)
                appliances.add(newApp);
        
            long startTime = System.currentTimeMillis();  
            HashMap result = (HashMap)(db.getValues(method, params));
            long endTime = System.currentTimeMillis();  

            logger.debug(" * " + ((endTime-startTime)/1000) + " seconds to call " + method + "({"+ paramsDebug +"})" );

            // With no rows, the header gets the requested dates, and duration keeps whatever value
            // it already held.
            if(((Integer)result.get("count")).intValue() < 1)
            {
               this.setReportHeader(appliances, earliestData, latestData, new Long(totalRecords));
               return data;
            }
        
            earliestData = ReportDBClient.convertDate((String)result.get("earliest_record"));
            latestData = ReportDBClient.convertDate((String)result.get("latest_record"));

            // duration is the server's record span in seconds, and totalRecords takes the server's
            // count without counting rows.
            duration = (latestData.getTime()-earliestData.getTime())/1000;
            totalRecords = Long.valueOf(result.get("count").toString());

           Object[] records = (Object[])result.get("data");
           if (records == null)
              records = new Object[0];

           for (Object rVal : records) {
              HashMap row = (HashMap)rVal;

              BandwidthData bandwidthStats = new BandwidthData();
              bandwidthStats.setType((String)row.get("device"));
              bandwidthStats.setDate(convertDate((String)row.get("begin_period")));
              bandwidthStats.setInBytes((String)row.get("in_octets"));
              bandwidthStats.setOutBytes((String)row.get("out_octets"));

              inBytes += bandwidthStats.getInBytes();
              outBytes += bandwidthStats.getOutBytes();            
              data.add(bandwidthStats);
           }
        }
        // Every path that reaches this point sets the header from the last dates assigned above,
        // or from the requested range if no row supplied any.
        this.setReportHeader(appliances, earliestData, latestData, new Long(totalRecords));
        return data;
    }

    /**
     * Fetches a group report for the node ID and appliance list, sending no dates or interval. The
     * response uses the same nested per-device and ALL layout as getReportInDB, but the
     * single-device threshold is a count of at most 1. Header dates and duration come from
     * whichever row is charted.
     */
    private ArrayList getReportByID(ReportDBClient db, ReportRecord record, String whichGraph) throws Exception
    {
        ArrayList appliances = new ArrayList();
        Date earliestData = record.getFromDate();
        Date latestData = record.getToDate(); 
        long totalRecords = 0;
        ArrayList data = new ArrayList();
        
        String method = "reporting.get_group_bandwidth_report";

        Hashtable params = new Hashtable();
        params.put("id", record.getReportNode().getID());
        params.put("appliances",record.getDeviceVector());

        long startTime = System.currentTimeMillis();  
        HashMap result = (HashMap)(db.getValues(method, params));
        long endTime = System.currentTimeMillis();  

        logger.debug(" * " + ((endTime-startTime)/1000) + " seconds to call " + method  );

        boolean isTunnel = whichGraph.startsWith("VPN");      
        Integer result_count = (Integer)result.get("count");
        boolean oneRecordPerDevice = true;
        // A count above 1 switches to charting the ALL row, while getReportInDB switches only
        // above 2.
        if ((result_count != null) && (result_count.intValue()>1))
           oneRecordPerDevice = false;

        Object[] records = (Object[])result.get("data");
        if (records == null)
           records = new Object[0];
      
        for (Object rVal : records) {
           HashMap row = (HashMap)rVal;

           boolean gotTotal = false;
           String rsn = (String)row.get("sn");
           if (rsn==null) rsn = (String)row.get("ip");

           // An ALL row is skipped when there is one device and becomes the charted row otherwise.
           if (rsn.equals("ALL"))
           {
              if (oneRecordPerDevice)
                 continue;
              else
                 gotTotal = true;
           }
           // Every device row registers its appliance for the header; in multi-device mode that is
           // all it contributes.
           if (!gotTotal)
           {
              ReportEntity newApp = db.getEntity(rsn);
              if (newApp != null)
                 appliances.add(newApp);

              // with several devices only the "ALL" totals row is charted
              if (!oneRecordPerDevice)
                 continue;
           }

          
           // Unlike getReportInDB, these dates and duration come from the charted row, which is
           // the device row for a single device or the ALL row for several.
           earliestData = ReportDBClient.convertDate((String)row.get("earliest_record"));
           latestData = ReportDBClient.convertDate((String)row.get("latest_record"));

           duration = (latestData.getTime()-earliestData.getTime())/1000;

           Object[] records2 = (Object[])row.get("data");
           if (records2 == null)
              records2 = new Object[0];

           for (Object rVal2 : records2) {
              HashMap row2 = (HashMap)rVal2;
        
              String rdevice = (String)row2.get("device");
              // Keeps only tunnel rows for VPN graphs and only wan rows for all others;
              // totalRecords counts just the kept samples.
              if (isTunnel ? !rdevice.equals("tunnel") : !rdevice.equals("wan"))
                 continue;

              BandwidthData bandwidthStats = new BandwidthData();
              bandwidthStats.setType((String)row2.get("device"));
              bandwidthStats.setDate(convertDate((String)row2.get("begin_period")));
              bandwidthStats.setInBytes((String)row2.get("in_octets"));
              bandwidthStats.setOutBytes((String)row2.get("out_octets"));
              inBytes += bandwidthStats.getInBytes();
              outBytes += bandwidthStats.getOutBytes();            
              data.add(bandwidthStats);

              totalRecords++;                  
           }         
       }        
       // The header uses the dates of the last charted row, or the requested range when no row was
       // charted.
       this.setReportHeader(appliances, earliestData, latestData, new Long(totalRecords));
       return data;
    }

}
