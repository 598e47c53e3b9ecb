/*
 * Builds an alarm report from data fetched from the report server. getReportData calls either a
 * stored-report or a custom-report remote method, turns each returned alarm row into an AlarmData,
 * keeps those that pass the record's filter, and counts them per alarm name. Those counts become a
 * sorted, shortened table (typeDataList) and a total (typeTotal), which populateReport feeds
 * through createChart into a bar chart and the generic summary and detail templates. getReportData
 * must therefore run before populateReport; alarmList and typeTotal are only ever added to, so a
 * second call adds to the earlier counts.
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
 * Reads the alarms information from ReportServer
 */
public class AlarmReport extends BaseReport {

	public static final String SUMMARY = "summary";
	public static final String DETAIL = "detail";
	
	/**
	 * Set only by createChart, so it stays null until populateReport has run.
	 */
	private JFreeChart typeChart;
	/**
	 * Number of alarms that passed the filter, summed over every getReportData call; it is also
	 * handed to the chart's label generator.
	 */
	private long typeTotal = 0;
	/**
	 * Per-name counts after sorting and TableData.shortenList; starts empty so the chart and data
	 * source can be built before any data is loaded.
	 */
	private TableData[] typeDataList = new TableData[0];
	/**
	 * Every alarm that passed the filter, in the order it was read; populateReport splits it into
	 * the detail output.
	 */
	private ArrayList<AlarmData> alarmList = new ArrayList<AlarmData>();


	public AlarmReport(ReportRecord rec, ReportDB db, String args, Boolean iter) {
		super(rec, db, args, iter);
	
	}

	/**
	 * The argument is ignored: each call gets a new renderer over the same alarm-type chart.
	 */
	public JCommonDrawableRenderer getRenderer(String what) {
		return new JCommonDrawableRenderer(typeChart);
	}
	
	/**
	 * Also ignores the argument and wraps the current typeDataList, so it reflects the latest
	 * getReportData result.
	 */
	public JRRewindableDataSource getDatasrc(String what) {
		return new JRBeanArrayDataSource(typeDataList);
	}
	
	public Long getTotal(String what) {
		return new Long(typeTotal);
	}
	
	/**
	 * All rows are loaded in one getReportData pass, so there is never a further page to fetch.
	 */
	public boolean hasMore() {
		return false;
	}

	/**
	 * Filtering is applied here row by row after the full result is fetched, and any filter set on
	 * the record turns partitioning off; otherwise the base class decides.
	 */
	public boolean partitionDB() {
		ReportFilter filter = (record == null ? null : record.getFilter());
		return (filter != null ? false : super.partitionDB());
	}
	
	/**
	 * Single-device form of getReportData: it always sends one device, reads only the flat result
	 * layout with no serverVersion check, stores dates without convertDate, and adds the device's
	 * entity to the header even when the server returns nothing.
	 */
	public void getReportDataOld() throws Exception {
				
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
			hash.put("appliance", record.getDevice(0));
			start = System.currentTimeMillis();
			data = (HashMap<?,?>)aw.getValues("reporting.get_report_alarms", hash);
			end = System.currentTimeMillis();
			logger.debug(" * " + ((end - start)/1000) + " seconds to call get_report_alarms()");

		} else {
			hash.put("type", record.getReportNode().getServerID());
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

		ReportEntity entity = (ReportEntity)aw.getEntity(record.getDevice(0));
		if (entity != null) {
			entityList.add(entity);
		}
		
		//loop through the result
		if (data == null) {
			setReportHeader(entityList, from, to, rec);
			return;
		}

		ReportFilter filter = (ReportFilter)record.getFilter();
		// rec was just set to zero, so this branch always runs and the record count and start date
		// come from the server.
		if (rec == null || rec.longValue() == 0) {
			from = ReportDBClient.convertDate((String)data.get("earliest_record"));
			Object o = data.get("total_records");
			if ( o != null) rec = Long.valueOf(o.toString());
		}
		to = ReportDBClient.convertDate((String)data.get("latest_record"));
		Object n[] = (Object[])data.get("data");
			
		// Conversion timing starts where the remote call ended.
		start = end;
		if (n == null) n = new Object[0];
		for (int i = 0, m = n.length; i < m; i++) {
			HashMap<?,?> item = (HashMap<?,?>)n[i];
			String name = (String)item.get("alarm_name");
			AlarmData alarm = new AlarmData();
			alarm.setName(name);
			alarm.setCondition((String)item.get("message"));
			alarm.setDate((String)item.get("date") + " " + (String)item.get("time"));
			if (alarm.matchFilterRule(filter)) {
				alarmList.add(alarm);
				// The first alarm of a name creates its TableData and later ones increment its
				// count; typeTotal counts every kept alarm, so names A, A, B give typeTotal 3 with
				// one entry each for A and B.
				TableData tmp = (TableData)lookup.get(name);
				if (tmp == null) {
					lookup.put(name, new TableData(name));
				} else { tmp.count++; }
				typeTotal ++;
			}
		}
		end = System.currentTimeMillis();
		logger.debug(" * " + ((end - start)/1000) + " seconds to convert data.");	
		
		startRecord = alarmList.size();

		//generate the chart based on ordered table data
		ArrayList<TableData> list = new ArrayList<TableData>(lookup.values());
		// Sorting uses TableData's own ordering; shortenList then trims the list to the configured
		// maximum summary size, with typeTotal passed along.
		Collections.sort(list);	
		TableData[] tmp = TableData.shortenList(list, typeTotal, 
				ReportManager.appConf.getMaxSummaryTableSize());
		typeDataList = tmp;
		
		// A missing earliest or latest record date falls back to the dates requested on the
		// record.
		if (from == null) from = record.getFromDate();
		if (to == null) to = record.getToDate();
		setReportHeader(entityList, from, to, rec);
	}
	
	/**
	 * Sends the whole device list when the server reports a version and a single device otherwise,
	 * then reads the matching result layout. Rows are counted as in getReportDataOld, but each
	 * date is normalised with convertDate, and for versioned servers the alarm type, addresses,
	 * ports, protocol and policy are copied too.
	 */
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

			if (aw.serverVersion != null) 
				hash.put("appliance", record.getDeviceVector());
			else 
				hash.put("appliance", record.getDevice(0));

			start = System.currentTimeMillis();
			data = (HashMap<?,?>)aw.getValues("reporting.get_report_alarms", hash);
			end = System.currentTimeMillis();
			logger.debug(" * " + ((end - start)/1000) + " seconds to call get_report_alarms()");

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
			// dates, and totalRecords is taken from alarmList.
			setReportHeader(entityList, from, to, new Long(typeTotal));
			totalRecords = alarmList.size();
			return;
		}

		ReportFilter filter = (ReportFilter)record.getFilter();
		start = end;

		if (aw.serverVersion != null) {
			// with more than two entries the "ALL" entry holds the combined report,
			// otherwise the per-device entries are used
			Integer count = (Integer)data.get("count");
			// For example count 3 sets breakdown, so only the ALL entry's rows are read; count 2
			// or a missing count reads each device's rows and skips ALL.
			boolean breakdown = (count != null && count.intValue() > 2);
			Object d[] = (Object[])data.get("data");
			if (d == null) d = new Object[0];

			for (int j = 0, o = d.length; j < o; j++) {
				HashMap<?,?> subhash = (HashMap<?,?>)d[j];
				// Entries are keyed by sn, falling back to ip; one of them must be present because
				// the value is compared with ALL next.
				String ip = (String)subhash.get("sn");
				if (ip == null) ip = (String)subhash.get("ip");
				if (!ip.equals("ALL")) {
					// Device entries overwrite from and to, so the last device listed sets the
					// header dates, while each device's total_records is added to rec.
					from = ReportDBClient.convertDate((String)subhash.get("earliest_record"));
					to = ReportDBClient.convertDate((String)subhash.get("latest_record"));
					Long num = Long.valueOf(subhash.get("total_records").toString());
					if (num != null) {
						rec += num.intValue();
					}
					ReportEntity entity = (ReportEntity)aw.getEntity(ip);
					if (entity != null) entityList.add(entity);

					if (breakdown) continue;
				} else if (!breakdown) continue;

				// A missing report list counts as empty.
				Object n[] = (Object[])subhash.get("report");
				if (n == null) n = new Object[0];
				for (int i = 0, m = n.length; i < m; i++) {
					HashMap<?,?> item = (HashMap<?,?>)n[i];
					AlarmData alarm = new AlarmData();
					String name = (String)item.get("alarm_name");
					alarm.setName(name);
					alarm.setCondition((String)item.get("message"));
					String date = (String)item.get("date");
					String time = (String)item.get("time");
					// Date and time are joined with a space and passed through convertDate before
					// storing.
					alarm.setDate(convertDate(date+ " " + time));
					alarm.setAlarmType((String)item.get("alarm_type"));
					alarm.srcIP = (String)item.get("source_ip");
					alarm.srcPort = (String)item.get("source_port");
					alarm.dstIP = (String)item.get("dest_ip");
					alarm.dstPort = (String)item.get("dest_port");
					alarm.protocol = (String)item.get("protocol");
					alarm.policy = (String)item.get("policy");
			
					if (alarm.matchFilterRule(filter)) {
						alarmList.add(alarm);
						TableData tmp = (TableData)lookup.get(name);
						if (tmp == null) {
							lookup.put(name, new TableData(name));
						} else { tmp.count++; }
						typeTotal ++;
					}
				}
			}

		} else {
			// rec is still zero here, so in this layout the server's total and earliest date are
			// always read.
			if (rec == null || rec.longValue() == 0) {
				from = ReportDBClient.convertDate((String)data.get("earliest_record"));
				Object o = data.get("total_records");
				if ( o != null) rec = Long.valueOf(o.toString());
			}

			to = ReportDBClient.convertDate((String)data.get("latest_record"));
			Object n[] = (Object[])data.get("data");
				
			if (n == null) n = new Object[0];
			for (int i = 0, m = n.length; i < m; i++) {
				HashMap<?,?> item = (HashMap<?,?>)n[i];
				String name = (String)item.get("alarm_name");
				AlarmData alarm = new AlarmData();
				alarm.setName(name);
				alarm.setCondition((String)item.get("message"));
				String date = (String)item.get("date");
				String time = (String)item.get("time");
				alarm.setDate(convertDate(date + " " + time));
				if (alarm.matchFilterRule(filter)) {
					alarmList.add(alarm);
					TableData tmp = (TableData)lookup.get(name);
					if (tmp == null) {
						lookup.put(name, new TableData(name));
					} else { tmp.count++; }
					typeTotal ++;
				}
			}
		}

		end = System.currentTimeMillis();
		logger.debug(" * " + ((end - start)/1000) + " seconds to convert data.");	
		
		// startRecord is set to the number of alarms kept across all calls so far.
		startRecord = alarmList.size();

		//generate the chart based on ordered table data
		ArrayList<TableData> list = new ArrayList<TableData>(lookup.values());
		Collections.sort(list);	
		TableData[] tmp = TableData.shortenList(list, typeTotal, 
				ReportManager.appConf.getMaxSummaryTableSize());
		typeDataList = tmp;
		
		if (from == null) from = record.getFromDate();
		if (to == null) to = record.getToDate();
		setReportHeader(entityList, from, to, rec);
	}
	
	/**
	 * Requires getReportData first: createChart reads typeDataList and typeTotal, and the renderer
	 * built below wraps the chart it produces. The summary section is always filled; in SUMMARY
	 * mode the detail subreport is added but hidden, otherwise alarmList is split into files by
	 * partitionFiles.
	 */
	@SuppressWarnings("unchecked")
	public void populateReport() throws Exception {

		//get the data
		createChart();
		BaseReport report = this;
		
		if (args.equals(SUMMARY)) {
			report.setReportTitle(ReportManager.ids.getString("report.ex.alarm.summary.title"));
		} else {
			report.setReportTitle(ReportManager.ids.getString("report.ex.alarm.title"));
		}
		GenericReportHelper.useGenericDetailTemplate(report);

		//summary part
		GenericReportHelper.setGenericSummaryReportParams(report, 
				0,
				ReportManager.ids.getString("report.ex.alarm.summary_title"), 
				ReportManager.ids.getString("report.ex.alarm.summary_colname"), 
				ReportManager.ids.getString("report.label.count"), 
				null,
				new Long(typeTotal),
				new JCommonDrawableRenderer(typeChart),
				new JRBeanArrayDataSource(typeDataList));

		//detail part
		String detail_index = "AlarmDetail";
		GenericReportHelper.addSubreport(report, detail_index);
		GenericReportHelper.setGenericDetailReportParams(report, 
				detail_index,
				ReportManager.ids.getString("report.ex.alarm.detail_title"), 
				"");
		
		if (args.equals(SUMMARY)) {
			addParam("detailVisible", Boolean.FALSE);
		} else {
			report.partitionFiles(alarmList, true, null);
		}
	}
	
	/**
	 * Charts at most the first ten entries of typeDataList, each row holding the count, the fixed
	 * series name packet and a label from ReportUtils.getClientLabel, which shares one lookup
	 * table across rows. With an empty list the chart gets no rows, and the nodata string is
	 * passed alongside.
	 */
	private void createChart() {
		Hashtable<String,String> lookup = new Hashtable<String,String>();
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
		// Item labels are shown on every bar, and the generator receives typeTotal along with
		// whether more than ten rows were charted.
		renderer.setBaseItemLabelsVisible(true);
		renderer.setBaseItemLabelGenerator(new LabelGenerator(typeTotal, size>10));
	}
	
}
