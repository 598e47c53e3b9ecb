/*
 * Builds a summary-only alarm report from per-name counts that the report server has already added
 * up. getReportData calls either the stored summary method or a custom report, collects one
 * TableData per returned name and count, sorts them and appends a single Other row for the
 * server's leftover count. populateReport then charts the first ten rows through createChart and
 * fills the generic summary template. Results are parsed only when the server reports a version;
 * otherwise the table stays empty and the header uses the requested dates.
 */
package com.oblato.wgreports.report.packet;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.AlarmData;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.TableData;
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

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.category.CategoryItemRenderer;

/**
 * Reads the alarms summary information from ReportServer
 */
public class AlarmSummaryReport extends BaseReport {

	public static final String SUMMARY = "summary";
	
	private JFreeChart typeChart;
	/**
	 * Sum of every row's count plus the Other count, so it matches the table; it keeps growing
	 * across repeated getReportData calls.
	 */
	private long typeTotal = 0;
	private TableData[] typeDataList = new TableData[0];
	private ArrayList<AlarmData> alarmList = new ArrayList<AlarmData>();


	public AlarmSummaryReport(ReportRecord rec, ReportDB db, String args, Boolean iter) {
		super(rec, db, args, iter);
	
	}

	public JCommonDrawableRenderer getRenderer(String what) {
		return new JCommonDrawableRenderer(typeChart);
	}
	
	/**
	 * Ignores the argument and wraps the current typeDataList.
	 */
	public JRRewindableDataSource getDatasrc(String what) {
		return new JRBeanArrayDataSource(typeDataList);
	}
	
	public Long getTotal(String what) {
		return new Long(typeTotal);
	}
	
	public boolean hasMore() {
		return false;
	}

	/**
	 * A filter on the record turns database partitioning off; otherwise the base class decides.
	 */
	public boolean partitionDB() {
		ReportFilter filter = (record == null ? null : record.getFilter());
		return (filter != null ? false : super.partitionDB());
	}
	
	public void getReportData() throws Exception {
		
		ReportDBClient aw = db.getReportServer();
		ArrayList<ReportEntity> entityList = new ArrayList<ReportEntity>();
		Date from = record.getFromDate();
		Date to = record.getToDate();
		Long rec = new Long(0);
		Hashtable<String,TableData> lookup = new Hashtable<String,TableData>();
		HashMap<?,?> data = null;
		
		//pull data from the reportserver
		Hashtable<Object,Object> hash = new Hashtable<Object,Object>();
		Integer id = record.getReportNode().getID();

		Long start, end;
		if (id != null) {
			hash.put("id", id);
			// Versioned servers receive the whole device list and others a single device, both
			// under the key appliances.
			if (aw.serverVersion != null) 
				hash.put("appliances", record.getDeviceVector());
			else 
				hash.put("appliances", record.getDevice(0));
			start = System.currentTimeMillis();
			data = (HashMap<?,?>)aw.getValues("reporting.get_report_alarms_summary", hash);
			end = System.currentTimeMillis();
			logger.debug(" * " + ((end - start)/1000) + " seconds to call get_report_alarms_summary()");

		} else {
			hash.put("type", record.getReportNode().getServerID());
			if (aw.serverVersion != null) 
				hash.put("devices", record.getDeviceVector());
			else
				hash.put("devices", record.getDeviceVector(0));
			
			hash.put("start_time", record.getFromDateString());
			hash.put("end_time", record.getToDateString());
			hash.put("publish", new Integer(0));
			start = System.currentTimeMillis();
			data = (HashMap<?,?>)aw.getValues("reporting.run_custom_report", hash);
			end = System.currentTimeMillis();
			logger.debug(" * " + ((end - start)/1000) + " seconds to call run_custom_report(" +
					record.getReportNode().getReportName() + ", " + 
					record.getDeviceDisplayName() + ", " + 
					record.getFromDateString() + ", " + 
					record.getToDateString()
			);
		}

		//loop through the result
		if (data == null) {
			// With no result the header shows typeTotal (zero on a first call) and the requested
			// dates.
			setReportHeader(entityList, from, to, new Long(typeTotal));
			totalRecords = alarmList.size();
			return;
		}

		record.getFilter();
		ArrayList<TableData> records = new ArrayList<TableData>();
		Long otherTotal = new Long(0);
		start = end;

		if (aw.serverVersion != null) {
			// with more than two entries the "ALL" entry holds the combined report,
			// otherwise the per-device entries are used
			Integer count = (Integer)data.get("count");
			// For example count 3 sets breakdown, so only the ALL entry's counts are read; count 2
			// or a missing count reads each device's counts and skips ALL.
			boolean breakdown = (count != null && count.intValue() > 2);
			Object d[] = (Object[])data.get("data");
			if (d == null) d = new Object[0];

			for (int j = 0, o = d.length; j < o; j++) {
				HashMap<?,?> subhash = (HashMap<?,?>)d[j];
				String ip = (String)subhash.get("sn");
				if (ip == null) ip = (String)subhash.get("ip");
				// Device entries update the header: the last one sets from and to, and each adds
				// its entity if the server knows it.
				if (!ip.equals("ALL")) {
					from = ReportDBClient.convertDate((String)subhash.get("earliest_record"));
					to = ReportDBClient.convertDate((String)subhash.get("latest_record"));
					ReportEntity entity = (ReportEntity)aw.getEntity(ip);
					if (entity != null) entityList.add(entity);
					if (breakdown) continue;
				} else if (!breakdown) continue;

				// A missing report map skips the entry; total_count and other_count must then be
				// present, and total_count is added to rec.
				HashMap<?,?> item = (HashMap<?,?>)subhash.get("report");
				if (item == null) continue;
			
				Long num = Long.valueOf(item.get("total_count").toString());
				if (num != null) {
					rec += num.intValue();
				}
				// This value is summed over every report that was read.
				otherTotal += Long.valueOf(item.get("other_count").toString());

				Object list[] = (Object[])item.get("records_list");
				// Rows are not merged by name, so with per-device reading the same alarm name from
				// two devices gives two rows.
				for (int i = 0, m = list.length; i < m; i++) {
					HashMap<?,?> elem = (HashMap<?,?>)list[i];
					String name = (String)elem.get("alarm_name");
					Long itemCount = Long.valueOf(elem.get("count").toString());
					typeTotal += itemCount.longValue();
					records.add(new TableData(name, itemCount.longValue()));
				}

			}
		}

		end = System.currentTimeMillis();
		logger.debug(" * " + ((end - start)/1000) + " seconds to convert data.");	

		//generate the chart based on ordered table data
		Collections.sort(records);
		if (otherTotal.longValue() != 0) {
			records.add(new TableData(ReportManager.ids.getString("report.label.other"), otherTotal.longValue()));
			typeTotal += otherTotal.longValue();
		}

		typeDataList = records.toArray(new TableData[0]);
		
		if (from == null) from = record.getFromDate();
		if (to == null) to = record.getToDate();
		setReportHeader(entityList, from, to, rec);
	}
	
	/**
	 * createChart must run first so the renderer below wraps a built chart, and getReportData must
	 * already have filled typeDataList and typeTotal.
	 */
	@SuppressWarnings("unchecked")
	public void populateReport() throws Exception {

		//get the data
		createChart();
		BaseReport report = this;
		
		//summary report
		report.setReportTitle(ReportManager.ids.getString("report.ex.alarm.summary.title"));
		GenericReportHelper.useGenericSummaryTemplate(report);
		GenericReportHelper.setGenericSummaryReportParams(report, 
				0,
				ReportManager.ids.getString("report.ex.alarm.summary_title"), 
				ReportManager.ids.getString("report.ex.alarm.summary_colname"), 
				ReportManager.ids.getString("report.label.count"), 
				null,
				new Long(typeTotal),
				new JCommonDrawableRenderer(typeChart),
				new JRBeanArrayDataSource(typeDataList));
	}
	
	private void createChart() {
		Hashtable<String,String> lookup = new Hashtable<String,String>();
		// At most the first ten rows are charted, so with more than ten names the trailing Other
		// row falls outside the chart.
		int size = Math.min(typeDataList.length, 10);
		Object[][] data = new Object[size][3];
		for (int i = 0; i < size; i++) {
			TableData item = typeDataList[i];
			data[i][0] = item.count;
			data[i][1] = "packet";
			data[i][2] = ReportUtils.getClientLabel(item.id, lookup);
		}
		typeChart = ChartUtils.createBarChart(ReportManager.ids.getString("report.ex.alarm.chart_title"),
				"", ReportManager.ids.getString("report.label.count"), 
				data, ReportManager.ids.getString("report.ex.alarm.nodata"),
				false, 
				!ReportManager.appConf.getDarkBackground(), 0);
		
		//prepare the look of the plot
		CategoryItemRenderer renderer = typeChart.getCategoryPlot().getRenderer();
		renderer.setBaseItemLabelsVisible(true);
		renderer.setBaseItemLabelGenerator(new LabelGenerator(typeTotal, size>10));
	}
}
