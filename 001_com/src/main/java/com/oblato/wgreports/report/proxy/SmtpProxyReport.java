/*
 * Builds an SMTP proxy report in one of four modes picked by the args string: Summary, Server,
 * Email or Detail. getReportData fetches rows from the report server. In the summary modes it
 * fills seven ProxyData lists and their count and byte totals. In Detail it appends rows to the
 * shared dataList. populateReport reads those lists, so it must run after getReportData. It turns
 * each list into a double bar chart and passes charts, lists and totals to generic subreport
 * slots. Detail mode pages through records by advancing startRecord, and hasMore defers to the
 * base class only in that mode.
 */
package com.oblato.wgreports.report.proxy;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.proxy.ProxyData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

import org.jfree.chart.JFreeChart;

public class SmtpProxyReport extends BaseReport {

	/**
	 * Totals for the internal-server list, written by getData under index 1: the count sums each
	 * item's sent_recvd value and the bytes sum each item's volume.
	 */
	private long		insCount		= 0;
	private double		insBytes		= 0;
	private JFreeChart	inServerChart;
	private ArrayList<ProxyData>	inServerList;

	/**
	 * Totals for the external-server list, written by getData under index 0.
	 */
	private long		exsCount		= 0;
	private double		exsBytes		= 0;
	private JFreeChart	exServerChart;
	private ArrayList<ProxyData>	exServerList;

	/**
	 * Totals for the internal-email list, written by getData under index 3.
	 */
	private long		ineCount		= 0;
	private double		ineBytes		= 0;
	private JFreeChart	inEmailChart;
	private ArrayList<ProxyData>	inEmailList;

	/**
	 * Totals for the external-email list, written by getData under index 2.
	 */
	private long		exeCount		= 0;
	private double		exeBytes		= 0;
	private JFreeChart	exEmailChart;
	private ArrayList<ProxyData>	exEmailList;

	/**
	 * Totals for the list read from smtp_server, written by getData under index 4.
	 */
	private long		serverCount		= 0;
	private double		serverBytes		= 0;
	private JFreeChart	serverChart;
	private ArrayList<ProxyData>	serverList;

	/**
	 * Totals for the sender list (s_email), written by getData under index 5.
	 */
	private long		senderCount		= 0;
	private double		senderBytes		= 0;
	private JFreeChart	senderChart;
	private ArrayList<ProxyData>	senderList;

	/**
	 * Totals for the recipient list (r_email), written by getData under index 6.
	 */
	private long		recipientCount	= 0;
	private double		recipientBytes	= 0;
	private JFreeChart	recipientChart;
	private ArrayList<ProxyData>	recipientList;

	/**
	 * Detail rows that pass the record's filter. Each detail fetch appends to this list rather
	 * than replacing it, so one page's rows pile up on the previous ones until partitionFiles
	 * consumes the list.
	 */
	private ArrayList<ProxyData> dataList = new ArrayList<ProxyData>();

	/**
	 * Values of args that pick the report mode; every other check compares args to them with
	 * equals.
	 */
	public static final String SUMMARY = "Summary";
	public static final String SERVER  = "Server";
	public static final String EMAIL   = "Email";
	public static final String DETAIL  = "Detail";

	public SmtpProxyReport(ReportRecord rec, ReportDB db, String args, Boolean partition) {
		super(rec, db, args, partition);
	}

	/**
	 * Any args containing Detail asks the base class whether more pages remain; every other mode
	 * is done after one fetch.
	 */
	public boolean hasMore() { 
		if (args.contains(DETAIL)) 
			return super.hasMore();
		else
			return false;
	}

	/**
	 * A filtered Detail report turns partitioning off; a null record counts as unfiltered and
	 * falls through to the base class.
	 */
	public boolean partitionDB() {
		ReportFilter filter = record == null ? null : record.getFilter();
		if (args.equals(DETAIL) && filter != null)
			return false;
		return super.partitionDB();
	}

	/**
	 * Detail reads paged rows into dataList; every other args value goes to the summary fetch with
	 * args as the mode name.
	 */
	public void getReportData() throws Exception {
		if (args.equals(DETAIL))
			getDetailReportFromServer(db.getReportServer(), record);
		else
			getReportFromServer(db.getReportServer(), record, args);
	}

	public void populateReport() throws Exception {
		// Create the Report
		if (args.equals(DETAIL)) {
			createDetailReport(record, false); 
		}
		else {
			// The data has already been fetched by this point, so swapping in the child node's ID
			// changes only the node used from here on. The Server child wins when both children
			// exist.
			if (args.equals(SUMMARY)) {
				// Use the ID of the Server or Email child node for the Summary Report
				ReportNode tempNode = record.getChildReportNode(SmtpProxyReport.class.getName(), SERVER);
				if (tempNode == null)
					tempNode = record.getChildReportNode(SmtpProxyReport.class.getName(), EMAIL);
				if (tempNode != null) 
					record.getReportNode().setID(tempNode.getID());
			}

			// Charts are built only for the lists this mode filled. Lists for the other mode stay
			// empty as getReportFromServer set them, and their charts are never built.
			if (args.equals(SERVER) || args.equals(SUMMARY)) {
				exServerChart = createChart(exServerList, "report.proxy.smtp.server.ex.chart_title");
				inServerChart = createChart(inServerList, "report.proxy.smtp.server.in.chart_title");
				serverChart   = createChart(serverList  , "report.proxy.smtp.server.chart_title");
			}
			
			if (args.equals(EMAIL) || args.equals(SUMMARY)) {
				exEmailChart  = createChart(exEmailList , "report.proxy.smtp.email.ex.chart_title");
				inEmailChart  = createChart(inEmailList , "report.proxy.smtp.email.in.chart_title");
				senderChart   = createChart(senderList  , "report.proxy.smtp.email.s.chart_title");
				recipientChart= createChart(recipientList,"report.proxy.smtp.email.r.chart_title");
			}

			createReport(record, args, false); 
		}
	}

	/**
	 * Each row of charts has seven columns: title key, axis label, has-data flag, chart, list,
	 * count total and byte total. The loop at the end casts by that position. With bUseLinkedTask
	 * set, the parameters go to a new BaseReport for the matching child node, queued as a linked
	 * task; otherwise they go to this report.
	 */
	private void createReport(ReportRecord record, String reportName, boolean bUseLinkedTask) {
		BaseReport report = null;
		Object[][] charts = null;
		String message = null;

		if (bUseLinkedTask) {
			ReportNode linkedNode = record.getChildReportNode(SmtpProxyReport.class.getName(), reportName);
			ReportRecord linkedRecord = new ReportRecord(linkedNode);
			report = new BaseReport(linkedRecord, db, reportName, partitionDB());
			report.copyParams(getParams());
			this.addLinkedReportTask(report);
		}
		else {
			report = this;
		}

		if (reportName.equals(SUMMARY)) {
			message = "report.proxy.smtp.summary.title";
			// Summary rows in order: external servers, internal servers, all servers, external
			// email, internal email, senders, recipients.
			charts = new Object[7][7];

			int i = 0;
			charts[i][0] = "report.proxy.smtp.server.ex.title";
			charts[i][1] = ReportManager.ids.getString("report.label.server");
			charts[i][2] = !exServerList.isEmpty();
			charts[i][3] = exServerChart;
			charts[i][4] = exServerList;
			charts[i][5] = new Long(exsCount);
			charts[i][6] = new Double(exsBytes);
			i++;
			charts[i][0] = "report.proxy.smtp.server.in.title";
			// Rows of the same group reuse the label already looked up for the group's first row.
			charts[i][1] = charts[0][1];
			charts[i][2] = !inServerList.isEmpty();
			charts[i][3] = inServerChart;
			charts[i][4] = inServerList;
			charts[i][5] = new Long(insCount);
			charts[i][6] = new Double(insBytes);
			i++;
			charts[i][0] = "report.proxy.smtp.server.title";
			charts[i][1] = charts[0][1];
			charts[i][2] = !serverList.isEmpty();
			charts[i][3] = serverChart;
			charts[i][4] = serverList;
			charts[i][5] = new Long(serverCount);
			charts[i][6] = new Double(serverBytes);
			i++;
			charts[i][0] = "report.proxy.smtp.email.ex.title";
			charts[i][1] = ReportManager.ids.getString("report.label.email");
			charts[i][2] = !exEmailList.isEmpty();
			charts[i][3] = exEmailChart;
			charts[i][4] = exEmailList;
			charts[i][5] = new Long(exeCount);
			charts[i][6] = new Double(exeBytes);
			i++;
			charts[i][0] = "report.proxy.smtp.email.in.title";
			charts[i][1] = charts[3][1];
			charts[i][2] = !inEmailList.isEmpty();
			charts[i][3] = inEmailChart;
			charts[i][4] = inEmailList;
			charts[i][5] = new Long(ineCount);
			charts[i][6] = new Double(ineBytes);
			i++;
			charts[i][0] = "report.proxy.smtp.email.s.title";
			charts[i][1] = ReportManager.ids.getString("report.label.email");
			charts[i][2] = !senderList.isEmpty();
			charts[i][3] = senderChart;
			charts[i][4] = senderList;
			charts[i][5] = new Long(senderCount);
			charts[i][6] = new Double(senderBytes);
			i++;
			charts[i][0] = "report.proxy.smtp.email.r.title";
			charts[i][1] = charts[3][1];
			charts[i][2] = !recipientList.isEmpty();
			charts[i][3] = recipientChart;
			charts[i][4] = recipientList;
			charts[i][5] = new Long(recipientCount);
			charts[i][6] = new Double(recipientBytes);
		}
		else if (reportName.equals(SERVER)) {
			message = "report.proxy.smtp.server.title";
			charts = new Object[3][7];
			charts[0][0] = "report.proxy.smtp.server.ex.title";
			charts[0][1] = ReportManager.ids.getString("report.label.server");
			charts[0][2] = !exServerList.isEmpty();
			charts[0][3] = exServerChart;
			charts[0][4] = exServerList;
			charts[0][5] = new Long(exsCount);
			charts[0][6] = new Double(exsBytes);
			charts[1][0] = "report.proxy.smtp.server.in.title";
			charts[1][1] = charts[0][1];
			charts[1][2] = !inServerList.isEmpty();
			charts[1][3] = inServerChart;
			charts[1][4] = inServerList;
			charts[1][5] = new Long(insCount);
			charts[1][6] = new Double(insBytes);
			charts[2][0] = "report.proxy.smtp.server.title";
			charts[2][1] = charts[0][1];
			charts[2][2] = !serverList.isEmpty();
			charts[2][3] = serverChart;
			charts[2][4] = serverList;
			charts[2][5] = new Long(serverCount);
			charts[2][6] = new Double(serverBytes);
		}
		else {
			message = "report.proxy.smtp.email.title";
			charts = new Object[4][7];
			charts[0][0] = "report.proxy.smtp.email.ex.title";
			charts[0][1] = ReportManager.ids.getString("report.label.email");
			charts[0][2] = !exEmailList.isEmpty();
			charts[0][3] = exEmailChart;
			charts[0][4] = exEmailList;
			charts[0][5] = new Long(exeCount);
			charts[0][6] = new Double(exeBytes);
			charts[1][0] = "report.proxy.smtp.email.in.title";
			charts[1][1] = charts[0][1];
			charts[1][2] = !inEmailList.isEmpty();
			charts[1][3] = inEmailChart;
			charts[1][4] = inEmailList;
			charts[1][5] = new Long(ineCount);
			charts[1][6] = new Double(ineBytes);
			charts[2][0] = "report.proxy.smtp.email.s.title";
			charts[2][1] = ReportManager.ids.getString("report.label.email");
			charts[2][2] = !senderList.isEmpty();
			charts[2][3] = senderChart;
			charts[2][4] = senderList;
			charts[2][5] = new Long(senderCount);
			charts[2][6] = new Double(senderBytes);
			charts[3][0] = "report.proxy.smtp.email.r.title";
			charts[3][1] = charts[0][1];
			charts[3][2] = !recipientList.isEmpty();
			charts[3][3] = recipientChart;
			charts[3][4] = recipientList;
			charts[3][5] = new Long(recipientCount);
			charts[3][6] = new Double(recipientBytes);
		}

		// All rows share one subreport key, and the row index i selects the parameter slot. Row
		// order here is therefore the order the subreport shows.
		String subrepKey = "ProxySMTPServerEmail";
		report.setReportTitle(ReportManager.ids.getString(message));
		com.oblato.wgreports.report.GenericReportHelper.useGenericCustomTemplate(report);
		GenericReportHelper.addSubreport(report, subrepKey);

		// Each chart is wrapped in a renderer, and each list becomes a bean array data source
		// whose beans are the ProxyData items.
		for(int i=0; i < charts.length; i++) {
			GenericReportHelper.setGenericCustomReportParams(report, subrepKey, i,
				ReportManager.ids.getString((String)charts[i][0]), "",
				null, (String)charts[i][1], (Long)charts[i][5],
				(Double)charts[i][6], (Boolean)charts[i][2],
				new net.sf.jasperreports.renderers.JCommonDrawableRenderer((JFreeChart)charts[i][3]),
				new JRBeanArrayDataSource(((ArrayList)charts[i][4]).toArray()));
		}
	}

	/**
	 * Detail output has an empty summary, with a zero count and an empty data source, plus one
	 * detail subreport. The rows come from dataList through partitionFiles.
	 */
	private void createDetailReport(ReportRecord record, boolean bUseLinkedTask) {
		BaseReport report = null;
		String message = null;

		if (bUseLinkedTask) {
			ReportNode linkedNode = (ReportNode) record.getChildReportNode(SmtpProxyReport.class.getName(), DETAIL);
			ReportRecord linkedRecord = new ReportRecord(linkedNode);
			report = new BaseReport(linkedRecord, db, DETAIL, partitionDB());
			report.copyParams(getParams());
			this.addLinkedReportTask(report);
		}
		else {
			report = this;
		}

		message  = ReportManager.ids.getString("report.proxy.smtp.detail.title");
		String subrepKey = "ProxySMTPDetail";
		
		report.setReportTitle(message);
		GenericReportHelper.useGenericDetailTemplate(report);
		GenericReportHelper.setGenericSummaryReportParams(report, 0, "", "", null, new Long(0), null, new net.sf.jasperreports.engine.JREmptyDataSource());
		GenericReportHelper.addSubreport(report, subrepKey);
		GenericReportHelper.setGenericDetailReportParams(report, subrepKey, message, "");
		report.partitionFiles(dataList, true, null);
	}

	/**
	 * Holds at most 25 items, two rows per item. In the byte series row i holds the MB value and
	 * row i+1 a zero. The count series is the reverse, so each label gets one bar on each axis
	 * side by side. Example: 3 items give size 6, filled at rows 0/1, 2/3 and 4/5. 30 items give
	 * size 50. An empty list gives zero-length arrays.
	 */
	private JFreeChart createChart(ArrayList<ProxyData> list, String message) {
		int i = 0;
		final Double   ZERO      = new Double(0);
		final Integer  CNT_ZERO  = new Integer(0);
		final String   MB        = ReportManager.ids.getString("report.label.bytes_mb");
		final String   CNT       = ReportManager.ids.getString("report.proxy.smtp.chart_count");
		final int size           = Math.min(list.size(),25) * 2;
		Object[][] byteChartValues = new Object[size][3];
		Object[][] cntChartValues  = new Object[size][3];
		ProxyData  data          = null;
		String     label         = null;
		// Passed to every getClientLabel call for this chart, so label lookups share one table
		// within a chart.
		Hashtable  labelTable    = new Hashtable();

		for(Iterator it=list.iterator();it.hasNext();) {
			data = (ProxyData)it.next();
			label = com.oblato.wgreports.ReportUtils.getClientLabel(data.getId(), labelTable);
			byteChartValues[i][0] = new Double(data.getMBytes());
			byteChartValues[i][1] = MB;
			byteChartValues[i][2] = label;
			byteChartValues[i+1][0] = ZERO;
			byteChartValues[i+1][1] = "";
			byteChartValues[i+1][2] = label;
			cntChartValues[i][0] = CNT_ZERO;
			cntChartValues[i][1] = "";
			cntChartValues[i][2] = label;
			cntChartValues[i+1][0] = new Long(data.getCount());
			cntChartValues[i+1][1] = CNT;
			cntChartValues[i+1][2] = label;
			// Stops after the 25th item once i reaches size; without it row i+1 would run past the
			// arrays.
			if ((i+=2) >= size)
				break;
		}
		return com.oblato.wgreports.util.ChartUtils.createDoubleBarChart(
			ReportManager.ids.getString(message), "", MB, CNT, byteChartValues, cntChartValues,
			true, true, !ReportManager.appConf.getDarkBackground());
	}

	/**
	 * A node ID asks for the stored summary. Otherwise a server ID runs a custom report over the
	 * record's devices and dates with publish set to 0. With neither, rec stays null and the
	 * header uses the record's own dates and a zero total.
	 */
	private void getReportFromServer(ReportDBClient cli, ReportRecord record, String reportName) throws Exception {
		final ArrayList list   = new ArrayList();
		Date      earliestRecord = record.getFromDate();
		Date      latestRecord   = record.getToDate();
		Long      totalRecords   = new Long(0);
		inServerList     = new ArrayList();
		exServerList     = new ArrayList();
		inEmailList      = new ArrayList();
		exEmailList      = new ArrayList();
		serverList       = new ArrayList();
		senderList       = new ArrayList();
		recipientList    = new ArrayList();
		java.util.HashMap rec        = null;
		long milliseconds            = System.currentTimeMillis();
		long interval                = 0;
		long nextInterval            = 0;

		Hashtable reportParams = new Hashtable();
		Integer id = record.getReportNode().getID();
		if (id != null) {
			reportParams.put ("id", id);
			reportParams.put("appliances", record.getDeviceVector());
			interval = System.currentTimeMillis();
			rec = (java.util.HashMap)cli.getValues("reporting.get_report_smtp_summary", reportParams);
			nextInterval = System.currentTimeMillis();
			logger.debug(" * " + (nextInterval - interval)/1000 + " seconds to call get_report_smtp_summary()");
		}
		else if (record.getReportNode().getServerID() != null) {
			reportParams.put("type", record.getReportNode().getServerID());
			reportParams.put("devices", record.getDeviceVector());
			reportParams.put("start_time", record.getFromDateString());
			reportParams.put("end_time", record.getToDateString());
			reportParams.put("publish", 0);
			interval = System.currentTimeMillis();
			rec = (java.util.HashMap)cli.getValues("reporting.run_custom_report", reportParams);
			nextInterval = System.currentTimeMillis();
			logger.debug(" * " + (nextInterval - interval)/1000 + " seconds to call run_custom_report(" + record.getReportNode().getReportName() + ", " +
				record.getDeviceDisplayName() + ", " + record.getFromDateString() + ", " + record.getToDateString());
		}

		// Start timing the data conversion
		milliseconds = nextInterval;

		// With no response the lists are still the empty ones created above, so the charts later
		// come out empty.
		if (rec == null) {
			this.setReportHeader(list, earliestRecord, latestRecord, totalRecords);
			return;
		}

		final Long reportCount = Long.valueOf(rec.get("count").toString());
		// The mode flips on more than two records. Example: count 3 makes only the ALL row supply
		// data, while device rows only add their entity. Count 2 uses the device rows and skips
		// ALL.
		final boolean bHasCount = (reportCount != null && reportCount.longValue() > 2);

		Object[] dataRecords = (Object[])rec.get("data");
		if (dataRecords == null)
			dataRecords = new Object[0];
		for(Object dataRecord : dataRecords) {
			java.util.HashMap data = (java.util.HashMap)dataRecord;
			String sn = (String)data.get("sn");
			if (sn == null)
				sn = (String)data.get("ip");
			// With more than two records use the "ALL" row, otherwise the device rows
			if (!sn.equals("ALL")) {
				// Device rows add their entity to the header list even when the ALL row is what
				// supplies the data.
				ReportEntity entity = cli.getEntity(sn);
				if (entity != null)
					list.add(entity);
				if (bHasCount)
					continue;
			}
			else if (!bHasCount)
				continue;

			// Every processed row overwrites the dates, total and lists. With several device rows
			// the last one read is what the report shows.
			earliestRecord = ReportDBClient.convertDate   ((String)data.get("earliest_record"));
			latestRecord   = ReportDBClient.convertDate   ((String)data.get("latest_record"));
			totalRecords   = Long.valueOf(data.get("total_records").toString());

			if (reportName.equals(SERVER) || reportName.equals(SUMMARY)) {
				exServerList    = getData(data, "ext_server"  , "server"   , 0);
				inServerList    = getData(data, "int_server"  , "server"   , 1);
				serverList      = getData(data, "smtp_server" , "server"   , 4);
			}
			if (reportName.equals(EMAIL) || reportName.equals(SUMMARY)) {
				exEmailList     = getData(data, "ext_email"   , "email"    , 2);
				inEmailList     = getData(data, "int_email"   , "email"    , 3);
				senderList      = getData(data, "s_email"     , "email"    , 5);
				recipientList   = getData(data, "r_email"     , "email"    , 6);
			}
		}
		
		nextInterval = System.currentTimeMillis();
		logger.debug(" * " + (nextInterval - milliseconds)/1000 + " seconds to convert data.");

		this.setReportHeader(list, earliestRecord, latestRecord, totalRecords);
	}

	/**
	 * Reads the array under listKey into ProxyData items. sent_recvd is the count, idKey names the
	 * field that holds the id, and bytes_xferred is the size. A missing key yields an empty list
	 * and zero totals. The totals go to the field pair that idx selects, and an idx outside 0 to 6
	 * stores none. Example: two items with sent_recvd 3 and 5 store a count of 8 for their idx.
	 */
	private ArrayList<ProxyData> getData(java.util.HashMap data, String listKey, String idKey, int idx) {
		ProxyData proxyData = null;
		ArrayList<ProxyData> arrayList = new ArrayList<ProxyData>();
		Object[] dataItems = null;
		int  pageCount   = 0;
		double volume    = 0;

		dataItems = (Object[])data.get(listKey);
		if (dataItems == null)
			dataItems = new Object[0];

		for(Object item : dataItems) {
			java.util.HashMap chart = (java.util.HashMap)item;
			proxyData = new ProxyData();
			proxyData.setCount(Long.valueOf(chart.get("sent_recvd").toString()));
			proxyData.setId((String)chart.get(idKey));
			proxyData.setBytes(Long.valueOf(chart.get("bytes_xferred").toString()).longValue());
			arrayList.add(proxyData);
			pageCount += proxyData.count;
			volume    += proxyData.volume;
		}
		// The idx must match the list the caller assigns the result to, or totals land beside the
		// wrong chart.
		switch (idx) {
		case 0	: exsCount = pageCount; exsBytes = volume; break;
		case 1	: insCount = pageCount; insBytes = volume; break;
		case 2	: exeCount = pageCount; exeBytes = volume; break;
		case 3	: ineCount = pageCount; ineBytes = volume; break;
		case 4	:serverCount = pageCount; serverBytes = volume; break;
		case 5	: senderCount = pageCount; senderBytes = volume; break;
		case 6	: recipientCount = pageCount; recipientBytes = volume; break;
		}
		return arrayList;
	}

	/**
	 * A node ID requests one page of stored detail starting at startRecord for the first device.
	 * Otherwise it runs the custom report for the first device's vector over the record's dates.
	 * Rows that pass the filter go to dataList, and startRecord moves on for the next call.
	 */
	private void getDetailReportFromServer(ReportDBClient cli, ReportRecord record) throws Exception {
		Date      earliestRecord = record.getFromDate();
		Date      latestRecord   = record.getToDate();
		Long      totalRecords   = new Long(0);
		java.util.HashMap rec    = null;
		final ArrayList list     = new ArrayList();

		long milliseconds = 0;
		long interval = 0;

		Hashtable reportParams = new Hashtable();
		Integer id = record.getReportNode().getID();
		if (id != null) {
			reportParams.put("id", id);
			reportParams.put("appliance", record.getDevice(0));
			reportParams.put("starting_record", (int)startRecord);
			// The first page asks for twice the partition size; later pages ask for xmlSize
			// records.
			if (startRecord <= 0)
				reportParams.put("record_count", partitionSize*2);
			else
				reportParams.put("record_count", xmlSize);
			interval = System.currentTimeMillis();
			rec = (java.util.HashMap)cli.getValues("reporting.get_report_smtp_detail", reportParams);
			interval = System.currentTimeMillis() - interval;
			logger.debug(" * " + interval/1000 + " seconds to call get_report_smtp_detail()");
		}
		else  {
			reportParams.put("type", record.getReportNode().getServerID());
			reportParams.put("devices", record.getDeviceVector(0));
			reportParams.put("start_time", record.getFromDateString());
			reportParams.put("end_time", record.getToDateString());
			reportParams.put("publish", 0);
			interval = System.currentTimeMillis();
			rec = (java.util.HashMap)cli.getValues("reporting.run_custom_report", reportParams);
			interval = System.currentTimeMillis() - interval;
			logger.debug(" * " + interval/1000 + " seconds to call run_custom_report(" + record.getReportNode().getReportName() + ", " +
				record.getDeviceDisplayName() + ", " + record.getFromDateString() + ", " + record.getToDateString());
		}
		// Start timing the data conversion
		milliseconds = System.currentTimeMillis();

		// The device entity is added before the null check, so the header names the device even
		// when no data came back.
		ReportEntity entity = cli.getEntity(record.getDevice(0));
		if (entity != null) {
			list.add(entity);
		}
		if (rec == null) {
			this.setReportHeader(list, earliestRecord, latestRecord, totalRecords);
			return;
		}

		final ReportFilter filter = record.getFilter();
		long   lastCount = 0L;
		// Dates from the response can be null; the fallbacks at the end restore the record's own
		// range.
		earliestRecord = ReportDBClient.convertDate   ((String)rec.get("earliest_record"));
		latestRecord   = ReportDBClient.convertDate   ((String)rec.get("latest_record"));

		Object chartTotal = rec.get("total_records");
		// The total stays 0 when the response has no total_records.
		if (chartTotal != null)
			totalRecords   = Long.valueOf(chartTotal.toString());

		Object[] dataRecords = (Object[])rec.get("data");
		if (dataRecords == null)
			dataRecords = new Object[0];

		// Each row joins date and time with a space before parsing. sender becomes the source,
		// recipients the destination and total the size.
		for(Object dataRecord : dataRecords) {
			java.util.HashMap chart = (java.util.HashMap)dataRecord;
			ProxyData proxyData = new ProxyData();
			String date     = (String)chart.get("date");
			String time     = (String)chart.get("time");
			proxyData.setDate(convertDate(date + " " + time));
			proxyData.srcIP = (String)chart.get("sender");
			proxyData.dstIP = (String)chart.get("recipients");
			proxyData.setBytes(Double.valueOf(chart.get("total").toString()));
			if (proxyData.matchFilterRule(filter))
				dataList.add(proxyData);
			// Every row is counted, matched or not, so startRecord advances by the rows the server
			// returned. An empty page sets startRecord to totalRecords.
			lastCount++;
		}

		// Get the next set of records
		if (dataRecords.length == 0)
			startRecord = totalRecords;
		else
			startRecord += lastCount;

		// Calculate interval to process data
		logger.debug(" * " + (System.currentTimeMillis() - milliseconds)/1000 + " seconds to convert data.");

		// The header falls back to the requested range when the response gave no dates.
		if (earliestRecord == null)
			earliestRecord = record.getFromDate();
		if (latestRecord == null)
			latestRecord = record.getToDate();
		this.setReportHeader(list, earliestRecord, latestRecord, totalRecords);
	}

}
