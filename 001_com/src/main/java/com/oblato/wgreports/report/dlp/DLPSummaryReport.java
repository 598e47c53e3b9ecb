/*
 * Builds a DLP summary keyed by source, destination or rule, as chosen by args. getReportData asks
 * the report server for per-label violation counts, collects them as TableData, sorts them and
 * sums them into total. populateReport then draws a horizontal bar chart of the first ten entries
 * and fills the generic summary template with the chart, the full table and the total.
 * getReportData must run first, since createChart and the template both read dataList and total.
 */
package com.oblato.wgreports.report.dlp;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.TableData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.util.LabelGenerator;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.category.CategoryItemRenderer;

/**
 * DLPSummaryReport class.
 *
 * Encapsulates the entire logic behind creating a DLP Summary Report
 * (by source, destination or rule).
 *
 * @see         BaseReport
 */
public class DLPSummaryReport  extends BaseReport {
	public static final String SOURCE = "Source";
	public static final String DESTINATION = "Destination";
	public static final String RULES = "Rules";

    /**
     * Set by createChart on each populateReport call and wrapped in a renderer for the template.
     */
    private JFreeChart chart; // will simply be shared across report types for this report builder
    /**
     * Sum of all counts kept; it goes to the report header, the template total and the bar label
     * generator.
     */
    private long total = 0;
    private TableData dataList[] = new TableData[0];

	public DLPSummaryReport(ReportRecord record, ReportDB db, String args, Boolean partitionResults) {
        super(record, db, args, partitionResults);
    }

	public boolean hasMore() {
		return false;
	}

    public void getReportData() throws Exception {
		ReportDBClient client = db.getReportServer();
        ArrayList entity_list = new ArrayList();
        Date from_date = record.getFromDate();
        Date to_date = record.getToDate();
        // Reset so a second call doesn't add onto the previous sum.
        total = 0;
        HashMap hsValues = null;

        Hashtable params = new Hashtable();
        Integer report_id = record.getReportNode().getID();

		// start time
        long start_time1 = System.currentTimeMillis();
        long end_time1 = System.currentTimeMillis();
		// With neither a report id nor a server id no request is sent, hsValues stays null and
		// only a header with zero total is written.
		if (report_id != null){
        	// retrieve the specific report by id
        	params.put("id", report_id);
        	params.put("appliances", record.getDeviceVector());
        	start_time1 = System.currentTimeMillis();
			hsValues = (HashMap)client.getValues("reporting.get_report_dlp_summary", params);
			end_time1 = System.currentTimeMillis();
        	logger.debug(" * " + (end_time1 - start_time1)/1000 + " seconds to call get_report_dlp_summary()");
        }
        else if (record.getReportNode().getServerID() != null) {
			// retrieve the specific report by id, parameters and duration
			params.put("type", record.getReportNode().getServerID());
			params.put("devices", record.getDeviceVector());
			params.put("start_time", record.getFromDateString());
			params.put("end_time", record.getToDateString());
			params.put("publish", 0);
			start_time1 = System.currentTimeMillis();
			hsValues = (HashMap)client.getValues("reporting.run_custom_report", params);
			end_time1 = System.currentTimeMillis();
			logger.debug(" * " + (end_time1 - start_time1)/1000 + " seconds to call run_custom_report(" + 
					record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() + ", " +
					record.getFromDateString() + ", " + record.getToDateString());
		}

		if (hsValues == null) {
			this.setReportHeader(entity_list, from_date, to_date, total);
			return;
		}

		ArrayList record_list = new ArrayList();

		// A count above 1 marks a multi-device result, where only the ALL row carries the data
		// used.
		Integer count = (Integer)hsValues.get("count");
		boolean multi_device = false;
		if (count != null && count > 1){
			multi_device = true;
		}

		Object recordList[] = (Object[])hsValues.get("data");
        if (recordList == null){
        	recordList = new Object[0];
        }
        for(Object o : recordList) {
            HashMap data = (HashMap)o;
			String serialNumber = (String) data.get("sn");
			if (serialNumber == null){
				serialNumber = (String) data.get("ip");
			}
            // Each device row adds its entity to the header list; its data is used only for a
            // single-device result, and the ALL row is skipped in that case. E.g. with count 3,
            // only the ALL row's report contributes; with count 1, the device row does.
            if (!serialNumber.equals("ALL")) {
                ReportEntity entity = client.getEntity(serialNumber);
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
            Object reportList[] = (Object[]) data.get("report");
            if (reportList != null){
				for(Object p : reportList)
				{
					HashMap reportMap = (HashMap)p;
					Set keySet = reportMap.keySet();
					for (Object o2 : keySet)
					{
						String recordID = (String)o2;
						if (recordID == null) continue;
						int recordCount = (Integer) reportMap.get(recordID);
						total += recordCount;
						record_list.add(new TableData(recordID, Long.valueOf(recordCount).longValue()));
					}
				}
			}
        }

        // The sorted order is the order of the table and of the chart, which takes the first ten
        // entries.
        TableData.sortByLabelInt(record_list);
        dataList = (TableData[]) record_list.toArray(new TableData[0]);

        this.setReportHeader(entity_list, from_date, to_date, total);
    }

    public void populateReport() throws Exception {

    	this.createChart();

    	String page_title = null;
    	String column_name = null;
    	// Any args other than Source or Destination selects the rules titles.
    	if (SOURCE.equals(args)) {
    		page_title = "report.dlp.source.title";
    		column_name = "report.dlp.source.colname";
    	} else if (DESTINATION.equals(args)) {
    		page_title = "report.dlp.destination.title";
    		column_name = "report.dlp.destination.colname";
    	} else {
    		page_title = "report.dlp.rules.title";
    		column_name = "report.dlp.rules.colname";
    	}
		setReportTitle(ReportManager.ids.getString(page_title));
    	// Add params for the template
        GenericReportHelper.useGenericSummaryTemplate(this);

        // The table gets every entry while the chart shows only the first ten.
        GenericReportHelper.setGenericSummaryReportParams(this, 0,
            ReportManager.ids.getString(page_title),
            ReportManager.ids.getString(column_name),
            ReportManager.ids.getString("report.dlp.violations"),
            null, total,
            new JCommonDrawableRenderer(this.chart),
            new JRBeanArrayDataSource(this.dataList));


    }

	/**
	 * Create the bar chart for the top entries
	 */
	private JFreeChart createChart() {

		System.out.println(args);

		// At most ten bars; an empty dataList yields a zero-row vector for ChartUtils, which also
		// receives the no-data message.
		int dataSize = Math.min(this.dataList.length, 10);
		// Each row holds the count, the constant "DLP" and the shortened label.
		Object dataVector[][] = new Object[dataSize][3];
		for (int i=0; i<dataSize; i++) {
			TableData data = this.dataList[i];
			dataVector[i][0] = data.count;
			dataVector[i][1] = "DLP";
			dataVector[i][2] = ReportUtils.shortenLabel((String)data.id);
		}

		this.chart = ChartUtils.createHorizontalBarChart(
			ReportManager.ids.getString("report.dlp.title"),
        	"",
			ReportManager.ids.getString("report.dlp.violations"),
			dataVector,
			ReportManager.ids.getString("report.dlp.nodata"),
			false,
			!ReportManager.appConf.getDarkBackground(),
        	0);
		// Bar item labels are turned on and produced by LabelGenerator from the overall total,
		// with its flag set when more than six bars are drawn.
		CategoryItemRenderer renderer = this.chart.getCategoryPlot().getRenderer();
		renderer.setBaseItemLabelsVisible(true);
		LabelGenerator generator = new LabelGenerator(this.total, dataSize > 6);
		renderer.setBaseItemLabelGenerator(generator);

		return this.chart;
	}
}
