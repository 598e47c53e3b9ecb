/*
 * Builds the packet-filter reports: one object whose args string picks a host, time, service or
 * session section, plus a summary that runs each of those as a child report. Each section runs in
 * two steps that share the instance fields. First a get...SummaryData method fetches rows from the
 * report server through ReportDBClient, turns them into TableData or BaseData arrays with totals,
 * and sets the report header. Then a create...Report method turns those fields into JFreeChart
 * charts and fills numbered template sections through GenericReportHelper. getReportData must run
 * before populateReport, or the charts are built from the empty arrays and zero totals the fields
 * start with.
 */
package com.oblato.wgreports.report.packet;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.BaseData;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportFilterRule;
import com.oblato.wgreports.data.ReportNode;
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
import java.util.Iterator;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.category.CategoryItemRenderer;

/**
 * One instance serves one section type, named by args. The in/out/all field groups are shared by
 * the time, service and session sections, and the host section has six field groups of its own.
 */
public class PacketReport extends BaseReport {

	// report type names
	public static final String SUMMARY = "Summary";

	// packet-filter report types
	public static final String HOST = "Host";

	public static final String TIME = "Time";

	public static final String SESSION = "Session";

	public static final String SERVICE = "Service";

	// data members
	// for time, service and session reports
	private JFreeChart inChart;

	/**
	 * Inbound total, taken from the server's count field rather than summed from the kept rows. It
	 * becomes the section total, feeds the chart's LabelGenerator, and for service data is also
	 * passed to shortenList.
	 */
	private long inTotal = 0L;

	/**
	 * Inbound rows for the time and service sections. The data methods replace the whole array;
	 * the empty starting value makes a chart built before any fetch show no points.
	 */
	private TableData[] inDataList = new TableData[0];

	/**
	 * Inbound session rows, used only by the session section, which charts BaseData instead of
	 * TableData.
	 */
	private BaseData[] inBaseList = new BaseData[0];

	// for time, service and session reports
	private JFreeChart outChart;

	/**
	 * Outbound total, filled in the same way as inTotal.
	 */
	private long outTotal = 0L;

	/**
	 * Outbound rows for the time and service sections.
	 */
	private TableData[] outDataList = new TableData[0];

	/**
	 * Outbound session rows.
	 */
	private BaseData[] outBaseList = new BaseData[0];

	// for time, service and session reports
	private JFreeChart allChart;

	/**
	 * Combined total, from the by_time_connections, by_service_count or by_session_count field,
	 * depending on the section.
	 */
	private long allTotal = 0L;

	/**
	 * Combined rows for the time and service sections.
	 */
	private TableData[] allDataList = new TableData[0];

	/**
	 * Combined session rows.
	 */
	private BaseData[] allBaseList = new BaseData[0];

	// for host report
	private JFreeChart inClientChart;

	/**
	 * Each host total comes from the server's matching *_count field when present, otherwise from
	 * sumRowCounts over the same rows.
	 */
	private long inClientTotal = 0L;

	/**
	 * Host rows pass through getTableData, so they may end with a localized "other" entry holding
	 * the remainder.
	 */
	private TableData[] inClientDataList = new TableData[0];

	// for host report
	private JFreeChart inServerChart;

	private long inServerTotal = 0L;

	private TableData[] inServerDataList = new TableData[0];

	// for host report
	private JFreeChart outClientChart;

	private long outClientTotal = 0L;

	private TableData[] outClientDataList = new TableData[0];

	// for host report
	private JFreeChart outServerChart;

	private long outServerTotal = 0L;

	private TableData[] outServerDataList = new TableData[0];

	// for host report
	private JFreeChart srcHostChart;

	private long srcHostTotal = 0L;

	private TableData[] srcHostDataList = new TableData[0];

	// for host report
	private JFreeChart dstHostChart;

	private long dstHostTotal = 0L;

	private TableData[] dstHostDataList = new TableData[0];

	/**
	 * args should be one of the four section names or SUMMARY; any other value is only rejected
	 * later, by getReportData and populateReport.
	 */
	public PacketReport(ReportRecord rec, ReportDB db, String args, Boolean partition) {
		super(rec, db, args, partition);
	}

	public boolean hasMore() {
		return false;
	}

	/**
	 * Fetch step, chosen by args. SUMMARY does nothing here, since createSummaryReport fetches
	 * data for each child report itself. Any unknown name throws.
	 */
	public void getReportData() throws Exception {
		if (args.equals(TIME)) getTimeSummaryData(record);
		else if (args.equals(SESSION)) getSessionSummaryData(record);
		else if (args.equals(SERVICE)) getServiceSummaryData(record);
		else if (args.equals(HOST)) getHostSummaryData(record);
		else if (args.equals(SUMMARY)) return;
		else throw new Exception ("Unknow Packet-filter report type, " + args);
	}

	/**
	 * Build step, which reads the fields the fetch step filled. It uses the same dispatch and
	 * throws the same exception for unknown names.
	 */
	public void populateReport() throws Exception {
		if (args.equals(TIME)) createTimeReport(record, args, false);
		else if (args.equals(SESSION)) createSessionReport(record, args, false);
		else if (args.equals(SERVICE)) createServiceReport(record, args, false);
		else if (args.equals(HOST)) createHostReport(record, args, false);
		else if (args.equals(SUMMARY)) return;
		else throw new Exception ("Unknow Packet-filter report type, " + args);
	}

	/**
	 * Makes this report a summary page with one generic section for each child section that has
	 * data.
	 */
	public void createSummaryReport() throws Exception {
		setReportTitle(ReportManager.ids.getString("report.packet.title"));
		GenericReportHelper.useGenericSummaryTemplate(this);

		int reportCount = 0;
		// Each row holds the class name and args used to find the child node, then the section
		// title and column header from the resource bundle.
		String [][] reportArgs = {
					{ PacketReport.class.getName(), HOST,
					  ReportManager.ids.getString("report.packet.host.title"),
					  ReportManager.ids.getString("report.packet.host.colname")
					},
					{ PacketReport.class.getName(), TIME,
					  ReportManager.ids.getString("report.packet.time.title"),
					  ReportManager.ids.getString("report.packet.time.colname")
					 },
					 { PacketReport.class.getName(), SERVICE,
					   ReportManager.ids.getString("report.packet.service.title"),
					   ReportManager.ids.getString("report.packet.service.colname")
					  },
					  { PacketReport.class.getName(), SESSION,
						ReportManager.ids.getString("report.packet.session.title"),
						ReportManager.ids.getString("report.packet.session.colname")
					   }
		};

		// Child sections missing from the record's node tree are skipped without error.
		for (int ii = 0; ii < reportArgs.length; ii++) {
			String args_i = reportArgs[ii][1];
			ReportNode node_i = record.getChildReportNode(reportArgs[ii][0], args_i);
			if (node_i != null) {
				ReportRecord subRecord = new ReportRecord(node_i, record);
				// The child gets its own ReportRecord built from the node and this record, and
				// shares this report's partition setting.
				BaseReport subReport = db.getReportDB(subRecord, partitionDB());
				// The child's fetch must come before its build, because the build reads the fields
				// the fetch fills.
				subReport.getReportData();
				subReport.populateReport();

				logger.debug("Report, " + subReport.getLabel() + " = " + subReport.getTotal(args_i));

				// reportCount grows only for sections with a positive total, so template slots
				// stay contiguous. For example, if Host has total 0 and Time has 50, Time takes
				// slot 0 and the next section with data takes slot 1.
				if (subReport.getTotal(args_i) > 0) {
					GenericReportHelper.setGenericSummaryReportParams(this, reportCount++, reportArgs[ii][2], reportArgs[ii][3],
							ReportUtils.getRelativeReportName(getReportName(), subReport.getReportName()),
							subReport.getTotal(args_i), subReport.getRenderer(args_i), subReport.getDatasrc(args_i));
				}
			}
		}
	}

	/**
	 * Builds six bar charts, then fills six generic sections in a fixed order. Every chart uses
	 * the same count label key.
	 */
	private void createHostReport(ReportRecord thisRecord, String args, boolean standAloneReport) throws Exception {
		inClientChart = createChart(inClientDataList, "report.packet.host.in.client.chart_title", "report.packet.host.count",
				inClientTotal);

		inServerChart = createChart(inServerDataList, "report.packet.host.in.server.chart_title", "report.packet.host.count",
				inServerTotal);

		outClientChart = createChart(outClientDataList, "report.packet.host.out.client.chart_title",
				"report.packet.host.count", outClientTotal);

		outServerChart = createChart(outServerDataList, "report.packet.host.out.server.chart_title",
				"report.packet.host.count", outServerTotal);

		srcHostChart = createChart(srcHostDataList, "report.packet.host.src.chart_title", "report.packet.host.count", srcHostTotal);

		dstHostChart = createChart(dstHostDataList, "report.packet.host.dst.chart_title", "report.packet.host.count", dstHostTotal);

		BaseReport hostReport = null;
		// With standAloneReport set, the sections go into a new BaseReport built from the child
		// node with copied parameters and registered as a linked task. Otherwise this report holds
		// them.
		if (standAloneReport) {
			ReportNode rn = thisRecord.getChildReportNode(PacketReport.class.getName(), args);
			ReportRecord rec = new ReportRecord(rn);
			hostReport = new BaseReport(rec, db, args, partitionDB());
			hostReport.copyParams(getParams());

			addLinkedReportTask(hostReport);
		} else
			hostReport = this;

		hostReport.setReportTitle(ReportManager.ids.getString("report.packet.host.title"));
		GenericReportHelper.useGenericSummaryTemplate(hostReport);

		// Row order sets the section index, so outgoing client and server come first, then
		// incoming, then source and destination hosts. Each row holds the title key, chart, rows
		// and total.
		Object [][] data = { { "report.packet.host.out.client.title", outClientChart, outClientDataList, new Long(outClientTotal) },
				{ "report.packet.host.out.server.title", outServerChart, outServerDataList, new Long(outServerTotal) },
				{ "report.packet.host.in.client.title", inClientChart, inClientDataList, new Long(inClientTotal) },
				{ "report.packet.host.in.server.title", inServerChart, inServerDataList, new Long(inServerTotal) },
				{ "report.packet.host.src.title", srcHostChart, srcHostDataList, new Long(srcHostTotal) },
				{ "report.packet.host.dst.title", dstHostChart, dstHostDataList, new Long(dstHostTotal) }
		};

		// Each section gets the chart wrapped in a JCommonDrawableRenderer and its rows wrapped in
		// a JRBeanArrayDataSource, so the template can draw both.
		for (int ii = 0; ii < data.length; ii++) {
			GenericReportHelper.setGenericSummaryReportParams(hostReport, ii, ReportManager.ids.getString((String)data[ii][0]), ReportManager.ids.getString("report.packet.host.colname"),
					ReportManager.ids.getString("report.packet.host.count"),
					null, (Long)data[ii][3], new JCommonDrawableRenderer((JFreeChart)data[ii][1]), new JRBeanArrayDataSource((TableData[])data[ii][2]));
		}
	}

	/**
	 * Builds line charts over the hourly rows for inbound, outbound and combined traffic, then
	 * three generic sections in that order.
	 */
	private void createTimeReport(ReportRecord thisRecord, String args, boolean standAloneReport) throws Exception {
		inChart = createTimeChart(inDataList, "report.packet.time.in.chart_title", "report.packet.time.count", inTotal);

		outChart = createTimeChart(outDataList, "report.packet.time.out.chart_title", "report.packet.time.count", outTotal);

		allChart = createTimeChart(allDataList, "report.packet.time.all.chart_title", "report.packet.time.count", allTotal);

		BaseReport timeReport = null;
		if (standAloneReport) {
			ReportNode rn = thisRecord.getChildReportNode(PacketReport.class.getName(), args);
			ReportRecord rec = new ReportRecord(rn);
			timeReport = new BaseReport(rec, db, args, partitionDB());
			timeReport.copyParams(getParams());

			addLinkedReportTask(timeReport);
		} else
			timeReport = this;

		timeReport.setReportTitle(ReportManager.ids.getString("report.packet.time.title"));
		GenericReportHelper.useGenericSummaryTemplate(timeReport);

		Object [][] data = { { "report.packet.time.in.title", inChart, inDataList, new Long(inTotal) },
				{ "report.packet.time.out.title", outChart, outDataList, new Long(outTotal) },
				{ "report.packet.time.all.title", allChart, allDataList, new Long(allTotal) }
		};

		for (int ii = 0; ii < data.length; ii++) {
			GenericReportHelper.setGenericSummaryReportParams(timeReport, ii, ReportManager.ids.getString((String)data[ii][0]), ReportManager.ids.getString("report.packet.time.colname"),
					ReportManager.ids.getString("report.packet.time.count"), null,
					(Long)data[ii][3],
					new JCommonDrawableRenderer((JFreeChart)data[ii][1]),
					new JRBeanArrayDataSource((TableData[])data[ii][2]));
		}
	}

	/**
	 * Builds bar charts over the service rows, at most ten bars each, then three generic sections
	 * ordered inbound, outbound, combined.
	 */
	private void createServiceReport(ReportRecord thisRecord, String args, boolean standAloneReport) throws Exception {
		inChart = createChart(inDataList, "report.packet.service.in.chart_title", "report.packet.service.count", inTotal);

		outChart = createChart(outDataList, "report.packet.service.out.chart_title", "report.packet.service.count", outTotal);

		allChart = createChart(allDataList, "report.packet.service.all.chart_title", "report.packet.service.count", allTotal);

		BaseReport serviceReport = null;
		if (standAloneReport) {
			ReportNode rn = thisRecord.getChildReportNode(PacketReport.class.getName(), args);
			ReportRecord rec = new ReportRecord(rn);
			// partitionDB() is boxed explicitly here; the other sections pass it unboxed to the
			// same constructor.
			serviceReport = new BaseReport(rec, db, args, Boolean.valueOf(partitionDB()));
			serviceReport.copyParams(getParams());

			addLinkedReportTask(serviceReport);
		} else
			serviceReport = this;

		serviceReport.setReportTitle(ReportManager.ids.getString("report.packet.service.title"));
		GenericReportHelper.useGenericSummaryTemplate(serviceReport);

		Object [][] data = { { "report.packet.service.in.title", inChart, inDataList, new Long(inTotal) },
				{ "report.packet.service.out.title", outChart, outDataList, new Long(outTotal) },
				{ "report.packet.service.all.title", allChart, allDataList, new Long(allTotal) }
		};

		for (int ii = 0; ii < data.length; ii++) {
			GenericReportHelper.setGenericSummaryReportParams(serviceReport, ii, ReportManager.ids.getString((String)data[ii][0]), ReportManager.ids.getString("report.packet.service.colname"),
					ReportManager.ids.getString("report.packet.service.count"), null,
					(Long)data[ii][3],
					new JCommonDrawableRenderer((JFreeChart)data[ii][1]),
					new JRBeanArrayDataSource((TableData[])data[ii][2]));
		}
	}

	/**
	 * Session data is BaseData rather than TableData, so this section uses the custom template and
	 * a detail subreport instead of the generic summary template.
	 */
	private void createSessionReport(ReportRecord thisRecord, String args, boolean standAloneReport) throws Exception {
		inChart = createSessionChart(inBaseList, "report.packet.session.in.chart_title", "report.packet.session.count", inTotal);

		outChart = createSessionChart(outBaseList, "report.packet.session.out.chart_title", "report.packet.session.count", outTotal);

		allChart = createSessionChart(allBaseList, "report.packet.session.all.chart_title", "report.packet.session.count", allTotal);

		BaseReport sessionReport = null;
		if (standAloneReport) {
			ReportNode rn = thisRecord.getChildReportNode(PacketReport.class.getName(), args);
			ReportRecord rec = new ReportRecord(rn);
			sessionReport = new BaseReport(rec, db, args, partitionDB());
			sessionReport.copyParams(getParams());

			addLinkedReportTask(sessionReport);
		} else
			sessionReport = this;

		sessionReport.setReportTitle(ReportManager.ids.getString("report.packet.session.title"));

		String countLabel = ReportManager.ids.getString("report.packet.session.count");
		// Each row holds title key, count label, a has-rows flag, chart, rows, total and a 0.0
		// double. The loop below unpacks them by index: 0, 1, 5, 6, 2, 3, 4.
		Object [][] params = { {
			"report.packet.session.in.title",
					countLabel,
					Boolean.valueOf((inBaseList.length > 0)),
					inChart, inBaseList, new Long(inTotal), new Double(0.0d) },

					{ "report.packet.session.out.title", countLabel, Boolean.valueOf((outBaseList.length > 0)),
							outChart, outBaseList, new Long(outTotal), new Double(0.0d)
					},
					{ "report.packet.session.all.title", countLabel, Boolean.valueOf((allBaseList.length > 0)),
							allChart, allBaseList, new Long(allTotal), new Double(0.0d)
					}
		};

		sessionReport.setReportTitle(ReportManager.ids.getString("report.packet.session.title"));
		GenericReportHelper.useGenericCustomTemplate(sessionReport);

		// The subreport is registered once, before the three sections that reference it by name.
		String subreportName = "PacketSessionDetail";
		GenericReportHelper.addSubreport(sessionReport, subreportName);
		for (int ii = 0; ii < params.length; ii++) {
			GenericReportHelper.setGenericCustomReportParams(sessionReport, subreportName, ii, ReportManager.ids.getString((String)params[ii][0]), "", null, (String)params[ii][1],
					((Long)params[ii][5]).longValue(),
					((Double)params[ii][6]).doubleValue(),
					((Boolean)params[ii][2]).booleanValue(),
					new JCommonDrawableRenderer((JFreeChart)params[ii][3]),
					new JRBeanArrayDataSource((BaseData[])params[ii][4]));
		}
	}

	/**
	 * Every row becomes one point with no cap on count, unlike the bar charts. A null array yields
	 * a null chart instead of an empty one.
	 */
	private JFreeChart createTimeChart(TableData[] dataList, String descKey, String labelKey, long total) {
		if (dataList == null) return null;

		// Each data row is count, a constant "packet" tag and the row id as label, the same layout
		// the two bar-chart builders use.
		Object [][] data = new Object[dataList.length][3];
		for (int ii = 0; ii < dataList.length; ii++) {
			TableData dataItem = dataList[ii];
			data[ii][0] = new Long(dataItem.count);
			data[ii][1] = "packet";
			data[ii][2] = dataItem.id;
		}

		JFreeChart chart = ChartUtils.createLineChart(ReportManager.ids.getString(descKey), "",
				ReportManager.ids.getString(labelKey), data,
				ReportManager.ids.getString("report.label.nodata"), false, !ReportManager.appConf.getDarkBackground());

		CategoryItemRenderer renderer = chart.getCategoryPlot().getRenderer();
		// Item labels stay hidden on the line chart. The generator is still set, and gets the
		// total and whether there are more than six points.
		renderer.setBaseItemLabelsVisible(false);
		renderer.setBaseItemLabelGenerator(new LabelGenerator(total, dataList.length > 6));

		return chart;
	}

	/**
	 * Only the first ten rows are charted. For example, 25 rows give 10 bars, while the table data
	 * source still carries all rows.
	 */
	private JFreeChart createChart(TableData[] dataList, String descKey, String labelKey, long total) {
		int numPoints = Math.min(dataList.length, 10);
		Object [][] data = new Object[numPoints][3];
		// The lookup table is created per call, so it is shared only among the points of this one
		// chart.
		Hashtable localIPLookupTable = new Hashtable();
		for (int ii = 0; ii < numPoints; ii++) {
			TableData dataItem = dataList[ii];
			data[ii][0] = new Long(dataItem.count);
			data[ii][1] = "packet";
			data[ii][2] = ReportUtils.getClientLabel(dataItem.id, localIPLookupTable);
		}

		JFreeChart chart = ChartUtils.createBarChart(ReportManager.ids.getString(descKey), "",
				ReportManager.ids.getString(labelKey), data,
				ReportManager.ids.getString("report.label.nodata"), false, !ReportManager.appConf.getDarkBackground(), 0);

		CategoryItemRenderer renderer = chart.getCategoryPlot().getRenderer();
		renderer.setBaseItemLabelsVisible(true);
		// Bar labels are shown. The second LabelGenerator argument is true only with seven or more
		// bars.
		renderer.setBaseItemLabelGenerator(new LabelGenerator(total, numPoints > 6));

		return chart;
	}

	/**
	 * Charts the first ten sessions of a list that getSessionSummaryData has already sorted with
	 * BaseData.sortByCounter.
	 */
	private JFreeChart createSessionChart(BaseData[] dataList, String descKey, String labelKey, long total) {
		int numPoints = Math.min(dataList.length, 10);
		Object [][] data = new Object[numPoints][3];
		for (int ii = 0; ii < numPoints; ii++) {
			BaseData dataItem = dataList[ii];
			data[ii][0] = new Long(dataItem.counter.longValue());
			data[ii][1] = "packet";
			// The bar label joins source and destination addresses with a dash, for example
			// "hostA-hostB".
			data[ii][2] = dataItem.srcIP + "-" + dataItem.dstIP;
		}

		JFreeChart chart = ChartUtils.createBarChart(ReportManager.ids.getString(descKey), "",
				ReportManager.ids.getString(labelKey), data,
				ReportManager.ids.getString("report.label.nodata"), false, !ReportManager.appConf.getDarkBackground(), 0);

		CategoryItemRenderer renderer = chart.getCategoryPlot().getRenderer();
		renderer.setBaseItemLabelsVisible(true);
		renderer.setBaseItemLabelGenerator(new LabelGenerator(total, numPoints > 6));

		return chart;
	}

	/**
	 * Fetches the host summary and fills all six host field groups, plus the header's devices,
	 * date range and record count.
	 */
	@SuppressWarnings("unchecked")
	public void getHostSummaryData(ReportRecord reportRec) throws Exception {
		// The header defaults to the record's own date range, no devices and a count of zero.
		// These stay in place when no query runs or no row is used.
		ReportDBClient rptClient = db.getReportServer();
		ArrayList devices = new ArrayList();
		// default
		java.util.Date startDate = reportRec.getFromDate();
		java.util.Date endDate = reportRec.getToDate();
		Long totalCount = new Long(0L);
		HashMap result = null;

		// lastTime is reset after the server call, so the later "convert data" log measures only
		// the conversion loop. With no call, it measures from method entry.
		long lastTime = System.currentTimeMillis();
		Hashtable params = new Hashtable();
		Integer nodeId = reportRec.getReportNode().getID();
		// A node with an ID uses the dedicated host-summary call. Otherwise a node with a server
		// ID runs a custom report over the record's time window. With neither, result stays null.
		if (nodeId != null) {
			params.put("id", nodeId);
			params.put("appliances", reportRec.getDeviceVector());
			long start = System.currentTimeMillis();
			result = rptClient.getValues("reporting.get_packet_filter_host_summary", params);
			lastTime = System.currentTimeMillis();
			// Whole seconds by integer division: a 1999 ms call logs 1.
			logger.debug(" * " + (lastTime - start) / 1000L + " seconds to call get_packet_filter_host_summary()");
		} else if (reportRec.getReportNode().getServerID() != null) {
			params.put("type", reportRec.getReportNode().getServerID());
			params.put("devices", reportRec.getDeviceVector());
			params.put("start_time", reportRec.getFromDateString());
			params.put("end_time", reportRec.getToDateString());
			params.put("publish", Integer.valueOf(0));

			long start = System.currentTimeMillis();
			result = rptClient.getValues("reporting.run_custom_report", params);
			lastTime = System.currentTimeMillis();
			logger.debug(" * " + (lastTime - start) / 1000L + " seconds to call " + "run_custom_report("
					+ reportRec.getReportNode().getReportName() + ", " + reportRec.getDeviceDisplayName() + ", "
					+ reportRec.getFromDateString() + ", " + reportRec.getToDateString());
		}

		// With no result only the default header is set, and the host fields keep whatever values
		// they already hold.
		if (result == null) setReportHeader(devices, startDate, endDate, totalCount);
		else {
			Integer count = (Integer)result.get("count");
			// With a count above 2 (several devices) the data is read from the "ALL" row, otherwise
			// from the device row; each device row adds its device to the header list.
			boolean multipleDevices = (count != null) && (count.intValue() > 2);

			// A missing "data" key is treated as zero rows.
			Object [] rows = (Object [])result.get("data");
			if (rows == null) rows = new Object[0];
			for (int ii = 0, size = rows.length; ii < size; ii++) {
				HashMap row = (HashMap)rows[ii];
				// Rows are identified by "sn", with "ip" used when "sn" is absent.
				String id = (String)row.get("sn");
				if (id == null) id = (String)row.get("ip");
				// Every non-ALL row adds its device to the header list, whether or not its data is
				// used. For example, with count 3 the device rows are skipped after that step and
				// only the ALL row's data is read; with count 2 the ALL row is skipped and the
				// device row's data is read.
				if (!id.equals("ALL")) {
					ReportEntity rEntity = rptClient.getEntity(id);
					if (rEntity != null) devices.add(rEntity);
					if (multipleDevices) continue;
				} else if (!multipleDevices) continue;
				// Each used row overwrites the dates, record count and host fields, so when
				// several rows are used the last one wins.
				startDate = ReportDBClient.convertDate((String)row.get("earliest_record"));
				endDate = ReportDBClient.convertDate((String)row.get("latest_record"));
				totalCount = Long.valueOf(row.get("total_records").toString());

				HashMap subRow = (HashMap)row.get("incoming");
				if (subRow != null) {
					Object count_in_clients = subRow.get("external_cli_count");
					// Without a count field, the total falls back to the sum of this row's counts.
					Object [] in_clients = (Object [])subRow.get("external_cli");
					// For example, with no external_cli_count and two client rows counting 5 and
					// 7, the total is 12.
					if (count_in_clients != null) inClientTotal = Long.valueOf(count_in_clients.toString()).longValue();
					else inClientTotal = sumRowCounts(in_clients);
					inClientDataList = getTableData(in_clients, "ip", inClientTotal);

					Object count_in_servers = subRow.get("internal_srv_count");
					Object [] in_servers = (Object [])subRow.get("internal_srv");
					if (count_in_servers != null) inServerTotal = Long.valueOf(count_in_servers.toString()).longValue();
					else inServerTotal = sumRowCounts(in_servers);
					inServerDataList = getTableData(in_servers, "ip", inServerTotal);
				}

				// Outgoing traffic fills the out* fields from the internal client and external
				// server lists.
				subRow = (HashMap)row.get("outgoing");
				if (subRow != null) {
					Object count_in_clients = subRow.get("internal_cli_count");
					Object [] in_clients = (Object [])subRow.get("internal_cli");
					if (count_in_clients != null) outClientTotal = Long.valueOf(count_in_clients.toString()).longValue();
					else outClientTotal = sumRowCounts(in_clients);
					outClientDataList = getTableData(in_clients, "ip", outClientTotal);

					Object count_in_servers = subRow.get("external_srv_count");
					Object [] in_servers = (Object [])subRow.get("external_srv");
					if (count_in_servers != null) outServerTotal = Long.valueOf(count_in_servers.toString()).longValue();
					else outServerTotal = sumRowCounts(in_servers);
					outServerDataList = getTableData(in_servers, "ip", outServerTotal);
				}

				// Per-host lists use the dest_ip and src_ip keys as row ids, not "ip".
				subRow = (HashMap)row.get("by_host");
				if (subRow != null) {
					Object count_dest_hosts = subRow.get("host_dest_count");
					Object [] dest_hosts = (Object [])subRow.get("host_dest");
					if (count_dest_hosts != null) dstHostTotal = Long.valueOf(count_dest_hosts.toString()).longValue();
					else dstHostTotal = sumRowCounts(dest_hosts);
					dstHostDataList = getTableData(dest_hosts, "dest_ip", dstHostTotal);

					Object count_src_hosts = subRow.get("host_src_count");
					Object [] src_hosts = (Object [])subRow.get("host_src");
					if (count_src_hosts != null) srcHostTotal = Long.valueOf(count_src_hosts.toString()).longValue();
					else srcHostTotal = sumRowCounts(src_hosts);
					srcHostDataList = getTableData(src_hosts, "src_ip", srcHostTotal);
				}
			}
			long currTime = System.currentTimeMillis();
			logger.debug(" * " + (currTime - lastTime) / 1000L + " seconds to convert data.");

			// The header is set only after the loop, so it reflects the last row used and every
			// device collected.
			setReportHeader(devices, startDate, endDate, totalCount);
		}
	}

	/**
	 * Adds up each row's "count" value. A null array sums to 0, and every row must carry a count.
	 */
	private long sumRowCounts(Object [] rows) {
		long sum = 0L;
		if (rows != null) for (int jj = 0; jj < rows.length; jj++)
			sum += Long.valueOf(((HashMap)rows[jj]).get("count").toString()).longValue();
		return sum;
	}

	/**
	 * Turns server rows into TableData keyed by the given field. Any "other" row is moved to the
	 * end under the localized label, and the remainder is added when the listed counts fall short
	 * of the total.
	 */
	private TableData[] getTableData(Object [] rows, String key, long totalCount) {
		if (rows == null) return new TableData[0];

		ArrayList list = new ArrayList();
		TableData others = null;
		long sumCount = 0;
		for (int jj = 0, size2 = rows.length; jj < size2; jj++) {
			HashMap row2 = (HashMap)rows[jj];
			String id = (String)row2.get(key);
			TableData client = new TableData(id, Long.valueOf(row2.get("count").toString()).longValue());
			// The "other" match ignores case. Its count still adds to sumCount, so no second
			// remainder row is made for it.
			if (id.equalsIgnoreCase("other")) {
				others = client;
				others.id = ReportManager.ids.getString("report.label.other");
			} else list.add(client);
			sumCount += client.count;
		}
		// Only the named rows are sorted, so the "other" row, added after the sort, always comes
		// last before shortenList.
		Collections.sort(list);
		// For example, rows counting 40 and 30 against a total of 100 with no "other" row give an
		// "other" entry of 30. If the counts reach or pass the total, nothing is added.
		if ((others == null) && (sumCount < totalCount)) others = new TableData(ReportManager.ids.getString("report.label.other"),
				totalCount - sumCount);
		if (others != null) list.add(others);
		// The result is passed to TableData.shortenList with the total and the configured maximum
		// table size.
		return TableData.shortenList(list, totalCount, ReportManager.appConf.getMaxSummaryTableSize());
	}

	/**
	 * Fetches hourly connection counts into inDataList, outDataList and allDataList, with the same
	 * query choice, row selection and header handling as the host fetch.
	 */
	@SuppressWarnings("unchecked")
	public void getTimeSummaryData(ReportRecord reportRec) throws Exception {
		ReportDBClient rptClient = db.getReportServer();
		ArrayList devices = new ArrayList();
		// default
		Date startDate = reportRec.getFromDate();
		Date endDate = reportRec.getToDate();
		Long totalCount = new Long(0L);
		HashMap result = null;

		long lastTime = System.currentTimeMillis();
		Hashtable params = new Hashtable();
		Integer nodeId = reportRec.getReportNode().getID();
		if (nodeId != null) {
			params.put("id", nodeId);
			params.put("appliances", reportRec.getDeviceVector());
			long start = System.currentTimeMillis();
			result = rptClient.getValues("reporting.get_packet_filter_time_summary", params);
			lastTime = System.currentTimeMillis();
			logger.debug(" * " + (lastTime - start) / 1000L + " seconds to call get_packet_filter_time_summary()");
		} else if (reportRec.getReportNode().getServerID() != null) {
			params.put("type", reportRec.getReportNode().getServerID());
			params.put("devices", reportRec.getDeviceVector());
			params.put("start_time", reportRec.getFromDateString());
			params.put("end_time", reportRec.getToDateString());
			params.put("publish", Integer.valueOf(0));

			long start = System.currentTimeMillis();
			result = rptClient.getValues("reporting.run_custom_report", params);
			lastTime = System.currentTimeMillis();
			logger.debug(" * " + (lastTime - start) / 1000L + " seconds to call " + "run_custom_report("
					+ reportRec.getReportNode().getReportName() + ", " + reportRec.getDeviceDisplayName() + ", "
					+ reportRec.getFromDateString() + ", " + reportRec.getToDateString());
		}

		if (result == null) setReportHeader(devices, startDate, endDate, totalCount);
		else {
			// Rows gather in temporary lists across every used row, unlike the host fetch, and
			// only reach the fields after the loop.
			ArrayList tmpInDataList = new ArrayList();
			ArrayList tmpOutDataList = new ArrayList();
			ArrayList tmpAllDataList = new ArrayList();

			Integer count = (Integer)result.get("count");
			boolean multipleDevices = (count != null) && (count.intValue() > 2);

			Object [] rows = (Object [])result.get("data");
			if (rows == null) rows = new Object[0];
			for (int ii = 0, size = rows.length; ii < size; ii++) {

				HashMap row = (HashMap)rows[ii];
				String id = (String)row.get("sn");
				if (id == null) id = (String)row.get("ip");
				if (!id.equals("ALL")) {
					ReportEntity rEntity = rptClient.getEntity(id);
					if (rEntity != null) devices.add(rEntity);
					if (multipleDevices) continue;
				} else if (!multipleDevices) continue;

				startDate = ReportDBClient.convertDate((String)row.get("earliest_record"));
				endDate = ReportDBClient.convertDate((String)row.get("latest_record"));
				totalCount = Long.valueOf(row.get("total_records").toString());

				// A missing count field leaves the total at its previous value, which is 0 on a
				// fresh instance.
				Object count_in_connections = row.get("connections_in");
				if (count_in_connections != null) inTotal = Long.valueOf(count_in_connections.toString()).longValue();

				Object [] in_rows = (Object [])row.get("incoming");

				if (in_rows != null) {
					for (int ij = 0; ij < in_rows.length; ij++) {
						// A missing hour becomes an empty label and a missing count becomes 0, so
						// every entry is still kept.
						Object tempTime = ((HashMap)in_rows[ij]).get("hour");
						String time = tempTime == null ? "" : tempTime.toString();

						Object tempCount = ((HashMap)in_rows[ij]).get("connections");
						Long connections = tempCount == null ? Long.valueOf(0L) : Long.valueOf(tempCount.toString());
						tmpInDataList.add(new TableData(time, connections.longValue()));
					}
				}

				Object count_out_connections = row.get("connections_out");
				if (count_out_connections != null) outTotal = Long.valueOf(count_out_connections.toString()).longValue();

				Object [] out_rows = (Object [])row.get("outgoing");

				if (out_rows != null) for (int ij = 0; ij < out_rows.length; ij++) {
					Object tempTime = ((HashMap)out_rows[ij]).get("hour");
					String time = tempTime == null ? "" : tempTime.toString();
					Object tempCount = ((HashMap)out_rows[ij]).get("connections");
					Long connections = tempCount == null ? new Long(0L) : Long.valueOf(tempCount.toString());
					tmpOutDataList.add(new TableData(time, connections.longValue()));
				}

				Object count_all_connections = row.get("by_time_connections");
				if (count_all_connections != null) allTotal = Long.valueOf(count_all_connections.toString()).longValue();
				Object [] all_rows = (Object [])row.get("by_time");
				if (all_rows != null) for (int ij = 0; ij < all_rows.length; ij++) {
					Object tempTime = ((HashMap)all_rows[ij]).get("hour");
					String time = tempTime == null ? "" : tempTime.toString();
					Object tempCount = ((HashMap)all_rows[ij]).get("connections");
					Long connections = tempCount == null ? Long.valueOf(0L) : Long.valueOf(tempCount.toString());
					tmpAllDataList.add(new TableData(time, connections.longValue()));
				}
			}
			// Each list is ordered with TableData.sortByLabelInt before becoming the field array.
			// All rows are kept, since time data skips shortenList.
			TableData.sortByLabelInt(tmpInDataList);
			inDataList = (TableData[])tmpInDataList.toArray(new TableData[0]);

			TableData.sortByLabelInt(tmpOutDataList);
			outDataList = (TableData[])tmpOutDataList.toArray(new TableData[0]);

			TableData.sortByLabelInt(tmpAllDataList);
			allDataList = (TableData[])tmpAllDataList.toArray(new TableData[0]);

			setReportHeader(devices, startDate, endDate, totalCount);

		}

	}

	/**
	 * Fetches per-service counts, keeps only the rows the record's filter allows, and sorts and
	 * shortens each list against the server total.
	 */
	@SuppressWarnings("unchecked")
	public void getServiceSummaryData(ReportRecord reportRec) throws Exception {
		ReportDBClient rptClient = db.getReportServer();
		ArrayList devices = new ArrayList();
		// default
		Date startDate = reportRec.getFromDate();
		Date endDate = reportRec.getToDate();
		Long totalCount = new Long(0L);
		HashMap result = null;

		long lastTime = System.currentTimeMillis();
		Hashtable params = new Hashtable();
		Integer nodeId = reportRec.getReportNode().getID();
		if (nodeId != null) {
			params.put("id", nodeId);
			params.put("appliances", reportRec.getDeviceVector());
			long start = System.currentTimeMillis();
			result = rptClient.getValues("reporting.get_packet_filter_service_summary", params);
			lastTime = System.currentTimeMillis();
			logger.debug(" * " + (lastTime - start) / 1000L + " seconds to call get_packet_filter_service_summary()");
		} else if (reportRec.getReportNode().getServerID() != null) {
			params.put("type", reportRec.getReportNode().getServerID());
			params.put("devices", reportRec.getDeviceVector());
			params.put("start_time", reportRec.getFromDateString());
			params.put("end_time", reportRec.getToDateString());
			params.put("publish", Integer.valueOf(0));

			long start = System.currentTimeMillis();
			result = rptClient.getValues("reporting.run_custom_report", params);
			lastTime = System.currentTimeMillis();
			logger.debug(" * " + (lastTime - start) / 1000L + " seconds to call " + "run_custom_report("
					+ reportRec.getReportNode().getReportName() + ", " + reportRec.getDeviceDisplayName() + ", "
					+ reportRec.getFromDateString() + ", " + reportRec.getToDateString());
		}

		if (result == null) setReportHeader(devices, startDate, endDate, totalCount);
		else {
			ArrayList tmpInDataList = new ArrayList();
			ArrayList tmpOutDataList = new ArrayList();
			ArrayList tmpAllDataList = new ArrayList();

			// The filter comes from this report's record field, not from the reportRec argument.
			ReportFilter filter = record.getFilter();
			Integer count = (Integer)result.get("count");
			boolean multipleDevices = (count != null) && (count.intValue() > 2);

			Object [] rows = (Object [])result.get("data");
			if (rows == null) rows = new Object[0];
			for (int ii = 0, size = rows.length; ii < size; ii++) {

				HashMap row = (HashMap)rows[ii];
				String id = (String)row.get("sn");
				if (id == null) id = (String)row.get("ip");
				if (!id.equals("ALL")) {
					ReportEntity rEntity = rptClient.getEntity(id);
					if (rEntity != null) devices.add(rEntity);
					if (multipleDevices) continue;
				} else if (!multipleDevices) continue;

				startDate = ReportDBClient.convertDate((String)row.get("earliest_record"));
				endDate = ReportDBClient.convertDate((String)row.get("latest_record"));
				totalCount = Long.valueOf(row.get("total_records").toString());

				// Totals come from the server's count fields and are not reduced by filtering, so
				// shortenList can see kept rows summing below the total.
				Object count_in_connections = row.get("inbound_count");
				if (count_in_connections != null) inTotal = Long.valueOf(count_in_connections.toString()).longValue();

				Object [] in_rows = (Object [])row.get("incoming");

				if (in_rows != null) for (int ij = 0; ij < in_rows.length; ij++) {
					// The label is the protocol, plus ":port" when a port is present, for example
					// "tcp:80". A missing protocol gives ":80".
					Object tempProto = ((HashMap)in_rows[ij]).get("protocol");
					String proto = tempProto == null ? "" : tempProto.toString();

					Object tempPort = ((HashMap)in_rows[ij]).get("port");
					if (tempPort != null) proto += ":" + tempPort.toString();

					Object tempCount = ((HashMap)in_rows[ij]).get("count");
					Long connections = tempCount == null ? Long.valueOf(0L) : Long.valueOf(tempCount.toString());

					// "" + tempPort turns the port into a String, which matchServiceRule casts
					// ip_port to.
					boolean serviceMatched = matchServiceFilterRule(filter, tempProto, "" + tempPort);
					if (serviceMatched) tmpInDataList.add(new TableData(proto, connections.longValue()));
				}

				Object count_out_connections = row.get("outbound_count");
				if (count_out_connections != null) outTotal = Long.valueOf(count_out_connections.toString()).longValue();

				Object [] out_rows = (Object [])row.get("outgoing");
				if (out_rows != null) {
					for (int ij = 0; ij < out_rows.length; ij++) {
						Object tempProto = ((HashMap)out_rows[ij]).get("protocol");
						String proto = tempProto == null ? "" : tempProto.toString();

						Object tempPort = ((HashMap)out_rows[ij]).get("port");
						if (tempPort != null) proto += ":" + tempPort.toString();

						Object tempCount = ((HashMap)out_rows[ij]).get("count");
						Long connections = tempCount == null ? Long.valueOf(0L) : Long.valueOf(tempCount.toString());

						boolean serviceMatched = matchServiceFilterRule(filter, tempProto, "" + tempPort);
						if (serviceMatched) tmpOutDataList.add(new TableData(proto, connections.longValue()));
					}
				}

				Object count_all_connections = row.get("by_service_count");
				if (count_all_connections != null) allTotal = Long.valueOf(count_all_connections.toString()).longValue();

				Object [] all_rows = (Object [])row.get("by_service");
				if (all_rows != null) {
					for (int ij = 0; ij < all_rows.length; ij++) {
						Object tempProto = ((HashMap)all_rows[ij]).get("protocol");
						String proto = tempProto == null ? "" : tempProto.toString();

						Object tempPort = ((HashMap)all_rows[ij]).get("port");
						if (tempPort != null) proto += ":" + tempPort.toString();

						Object tempCount = ((HashMap)all_rows[ij]).get("count");
						Long connections = tempCount == null ? Long.valueOf(0L) : Long.valueOf(tempCount.toString());

						boolean serviceMatched = matchServiceFilterRule(filter, tempProto, "" + tempPort);
						if (serviceMatched) tmpAllDataList.add(new TableData(proto, connections.longValue()));
					}
				}
			}
			// Each list is sorted with TableData's natural ordering, then passed to shortenList
			// with its own server total and the configured maximum size.
			Collections.sort(tmpInDataList);
			inDataList = TableData.shortenList((TableData[])tmpInDataList.toArray(new TableData[0]),
					inTotal, ReportManager.appConf.getMaxSummaryTableSize());

			Collections.sort(tmpOutDataList);
			outDataList = TableData.shortenList((TableData[])tmpOutDataList.toArray(new TableData[0]),
					outTotal, ReportManager.appConf.getMaxSummaryTableSize());

			Collections.sort(tmpAllDataList);
			allDataList = TableData.shortenList((TableData[])tmpAllDataList.toArray(new TableData[0]),
					allTotal, ReportManager.appConf.getMaxSummaryTableSize());

			setReportHeader(devices, startDate, endDate, totalCount);

		}

	}

	/**
	 * Fetches per-session counts into the BaseData lists, keeping only sessions that match the
	 * record's filter, then sorts them by counter.
	 */
	@SuppressWarnings("unchecked")
	public void getSessionSummaryData(ReportRecord reportRec) throws Exception {
		ReportDBClient rptClient = db.getReportServer();
		ArrayList devices = new ArrayList();
		// default
		Date startDate = reportRec.getFromDate();
		Date endDate = reportRec.getToDate();
		Long totalCount = new Long(0L);
		HashMap result = null;

		long lastTime = System.currentTimeMillis();
		Hashtable params = new Hashtable();
		Integer nodeId = reportRec.getReportNode().getID();
		if (nodeId != null) {
			params.put("id", nodeId);
			params.put("appliances", reportRec.getDeviceVector());
			long start = System.currentTimeMillis();
			result = rptClient.getValues("reporting.get_packet_filter_session_summary", params);
			lastTime = System.currentTimeMillis();
			logger.debug(" * " + (lastTime - start) / 1000L + " seconds to call get_packet_filter_session_summary()");
		} else if (reportRec.getReportNode().getServerID() != null) {
			params.put("type", reportRec.getReportNode().getServerID());
			params.put("devices", reportRec.getDeviceVector());
			params.put("start_time", reportRec.getFromDateString());
			params.put("end_time", reportRec.getToDateString());
			params.put("publish", Integer.valueOf(0));

			long start = System.currentTimeMillis();
			result = rptClient.getValues("reporting.run_custom_report", params);
			lastTime = System.currentTimeMillis();
			logger.debug(" * " + (lastTime - start) / 1000L + " seconds to call " + "run_custom_report("
					+ reportRec.getReportNode().getReportName() + ", " + reportRec.getDeviceDisplayName() + ", "
					+ reportRec.getFromDateString() + ", " + reportRec.getToDateString());

		}

		if (result == null) setReportHeader(devices, startDate, endDate, totalCount);
		else {
			ArrayList tmpInDataList = new ArrayList();
			ArrayList tmpOutDataList = new ArrayList();
			ArrayList tmpAllDataList = new ArrayList();

			// As in the service fetch, the filter comes from the record field and the totals are
			// not reduced by filtering.
			ReportFilter filter = record.getFilter();
			Integer count = (Integer)result.get("count");
			boolean multipleDevices = (count != null) && (count.intValue() > 2);

			Object [] rows = (Object [])result.get("data");
			if (rows == null) rows = new Object[0];
			for (int ii = 0, size = rows.length; ii < size; ii++) {

				HashMap row = (HashMap)rows[ii];
				String id = (String)row.get("sn");
				if (id == null) id = (String)row.get("ip");
				if (!id.equals("ALL")) {
					ReportEntity rEntity = rptClient.getEntity(id);
					if (rEntity != null) devices.add(rEntity);
					if (multipleDevices) continue;
				} else if (!multipleDevices) continue;

				startDate = ReportDBClient.convertDate((String)row.get("earliest_record"));
				endDate = ReportDBClient.convertDate((String)row.get("latest_record"));
				totalCount = Long.valueOf(row.get("total_records").toString());

				Object count_in_connections = row.get("inbound_count");
				if (count_in_connections != null) inTotal = Long.valueOf(count_in_connections.toString()).longValue();

				Object [] in_rows = (Object [])row.get("incoming");

				if (in_rows != null) {
					for (int ij = 0; ij < in_rows.length; ij++) {
						// Each session row is parsed into a BaseData, and BaseData.matchFilterRule
						// decides whether it is kept.
						BaseData bd = getSessionDataObj((HashMap)in_rows[ij]);

						boolean sessionMatched = bd.matchFilterRule(filter);
						if (sessionMatched) tmpInDataList.add(bd);
					}
				}

				Object count_out_connections = row.get("outbound_count");
				if (count_out_connections != null) outTotal = Long.valueOf(count_out_connections.toString()).longValue();

				Object [] out_rows = (Object [])row.get("outgoing");
				if (out_rows != null) {
					for (int ij = 0; ij < out_rows.length; ij++) {
						BaseData bd = getSessionDataObj((HashMap)out_rows[ij]);
						boolean sessionMatched = bd.matchFilterRule(filter);
						if (sessionMatched) tmpOutDataList.add(bd);
					}
				}

				Object count_all_connections = row.get("by_session_count");
				if (count_all_connections != null) allTotal = Long.valueOf(count_all_connections.toString()).longValue();

				Object [] all_rows = (Object [])row.get("by_session");
				if (all_rows != null) {
					for (int ij = 0; ij < all_rows.length; ij++) {
						BaseData bd = getSessionDataObj((HashMap)all_rows[ij]);
						boolean sessionMatched = bd.matchFilterRule(filter);
						if (sessionMatched) tmpAllDataList.add(bd);
					}
				}

			}
			// Sorting happens before the arrays are stored, so createSessionChart's ten-point cap
			// takes the first ten in this order.
			BaseData.sortByCounter(tmpInDataList);
			inBaseList = (BaseData[])tmpInDataList.toArray(new BaseData[0]);

			BaseData.sortByCounter(tmpOutDataList);
			outBaseList = (BaseData[])tmpOutDataList.toArray(new BaseData[0]);

			BaseData.sortByCounter(tmpAllDataList);
			allBaseList = (BaseData[])tmpAllDataList.toArray(new BaseData[0]);

			setReportHeader(devices, startDate, endDate, totalCount);

		}

	}

	/**
	 * Parses "dest" and "src" strings of the form address:port/protocol. For example,
	 * "host:80/tcp" gives address "host", port "80" and protocol "tcp".
	 */
	private BaseData getSessionDataObj(HashMap row) {
		BaseData bd = new BaseData();
		Object dest = row.get("dest");
		if (dest != null) {
			// Without a colon only the address is set. Without a slash the port is set and the
			// protocol is left alone.
			String [] destData = dest.toString().split(":");
			bd.dstIP = destData[0];
			if (destData.length > 1) {
				String [] portData = destData[1].split("/");
				bd.dstPort = portData[0];
				if (portData.length > 1) bd.protocol = portData[1];
			}

		}
		// The source is parsed after the destination, so a protocol on the source string replaces
		// the one taken from the destination.
		Object src = row.get("src");
		if (src != null) {
			String [] srcData = src.toString().split(":");
			bd.srcIP = srcData[0];
			if (srcData.length > 1) {
				String [] portData = srcData[1].split("/");
				bd.srcPort = portData[0];
				if (portData.length > 1) bd.protocol = portData[1];
			}

		}

		Object count = row.get("count");
		// A missing count gives a counter of 0.
		bd.counter = count == null ? 0 : Long.valueOf(count.toString()).longValue();
		return bd;
	}

	/**
	 * Tests one filter value against a row. Rule type 2 compares it with the port string, type 5
	 * with the protocol, both ignoring case. Any other type, or a null field, does not match.
	 */
	public boolean matchServiceRule(ReportFilterRule rule, String port, Object protocol, Object ip_port) {
		boolean matched = false;
		switch (rule.type) {
			case 2: {
				if ((ip_port != null) && ((String)ip_port).equalsIgnoreCase(port)) matched = true;
				break;
			}
			case 5: {
				if ((protocol != null) && ((String)protocol).equalsIgnoreCase(port)) matched = true;
				break;
			}
		}
		return matched;
	}

	@SuppressWarnings("unchecked")
	public boolean matchServiceFilterRule(ReportFilter filter, Object protocol, Object ip_port) {
		// A row with neither protocol nor port never passes, even with no filter.
		if ((protocol == null) && (ip_port == null)) return false;

		// With no filter or no rule list every row passes, through the final else.
		ArrayList rules = filter == null ? null : filter.getRules();

		if ((filter != null) && (rules != null)) {
			boolean matched = false;
			for (Iterator iter = rules.iterator(); iter.hasNext();) {
				ReportFilterRule rule = (ReportFilterRule)iter.next();
				// Disabled rules are skipped and leave matched unchanged. If every rule is
				// disabled, matched stays false, so include filters reject the row and exclude
				// filters keep it.
				if (rule.enabled == false) continue;
				boolean ruleMatched = false;

				// With rule op 1 the rule matches when any value matches, since the loop stops at
				// the first hit. Otherwise every value must match, since the loop stops at the
				// first miss. A rule with no values counts as not matched.
				for (String filterValue : rule.getValues()) {
					ruleMatched = matchServiceRule(rule, filterValue, protocol, ip_port);
					if (rule.op != 1) {
						if (!ruleMatched) break;
					} else {
						if (ruleMatched) break;
					}

				}

				// With filter op 1 the first matching rule settles the result as true. Otherwise
				// the first failing rule settles it as false. For example, rules that match, fail
				// and match give true under op 1 and false otherwise.
				if (filter.getOp() == 1) {
					if (ruleMatched) {
						matched = true;
						break;
					} else
						matched = false;
				} else // AND
				if (!ruleMatched) {
					matched = false;
					break;
				} else
					matched = true;

			}
			// An include filter keeps the rows that matched. Any other filter keeps the rows that
			// did not.
			if (filter.isInclude()) return matched;
			else
				return !matched;
		} else
			return true;

	}

}
