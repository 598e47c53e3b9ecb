package com.oblato.wgreports.report.proxy;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.proxy.ProxyData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;

/**
 * POP3 Proxy report.
 * 
 */
public class Pop3ProxyReport extends BaseReport {

	// // Constants
	
	/** Scope "summary" to generate a summary report. */
	public static final String SUMMARY = "Summary";

	/** Scope "server" to generate a server summary. */
	public static final String SERVER = "Server";

	/** Scope "email" to generate an email summary. */
	public static final String EMAIL = "Email";

	/** Scope "detail" to generate a detail table. */
	public static final String DETAIL = "Detail";
	
	// // Data
	
	private long insCount = 0, exsCount = 0, serverCount = 0;
	/**
	 * Each count/bytes pair is overwritten, not added to, by getData for the table its col
	 * argument selects. Tables that were never fetched keep 0.
	 */
	private double insBytes = 0, exsBytes = 0, serverBytes = 0;
	private JFreeChart inServerChart, exServerChart, serverChart;
	private ArrayList<ProxyData> inServerList, exServerList, serverList;

	private long ineCount = 0, exeCount = 0, senderCount = 0, recipientCount = 0;
	private double ineBytes = 0, exeBytes = 0, senderBytes = 0, recipientBytes = 0;
	private JFreeChart inEmailChart, exEmailChart, senderEmailChart, recipientEmailChart;
	private ArrayList<ProxyData> inEmailList, exEmailList, senderEmailList, recipientEmailList;
	
	/**
	 * Filtered detail rows pile up here across successive pages. Nothing in this class ever clears
	 * the list.
	 */
	private ArrayList<ProxyData> dataList = new ArrayList<ProxyData>();

	/**
	 * POP3 Proxy report.
	 * 
	 * @param record
	 *            Report data.
	 * @param db
	 *            Database connection.
	 * @param args
	 *            Report scope arguments.
	 * @param partitionDB
	 *            Partitioning flag.
	 */
	public Pop3ProxyReport(ReportRecord record, ReportDB db, String args,
			Boolean partitionDB) {

		super(record, db, args, partitionDB);

	}
	
	/**
	 * Returns TRUE if there are more detail records to fetch.
	 */
	public boolean hasMore() {
		// Only a scope containing DETAIL pages through records. Summary, Server and Email scopes
		// are fetched in a single pass.
		if (args.contains(DETAIL))
			return super.hasMore();
		return false;
	}

	/**
	 * Partitioning is disabled for filtered detail reports.
	 */
	public boolean partitionDB() {
		ReportFilter filter = 		
			(record == null)?
				null : record.getFilter();
		
		// A Detail report with a filter is never partitioned. A null record counts as having no
		// filter.
		if (args.equals(DETAIL) && filter != null)
			return false;
		else		
			return super.partitionDB();
	}
	/**
	 * Fetch report data from the server (summary or detail tables).
	 */
	public void getReportData() throws Exception {

		// The Detail scope loads paged rows into dataList. Every other scope loads the summary
		// tables for that scope.
		if (args.equals(DETAIL))
			getDetailReportFromServer(db.getReportServer(), record);
		else
			getReportFromServer(db.getReportServer(), record, args);
		
	}

	/**
	 * Generate the report JRXML.
	 * 
	 * @throws Exception
	 */
	public void populateReport() throws Exception {

		if (args.equals(DETAIL)) {
			// Detail builds its own report and skips the chart and table setup below.
			createDetailReport(record, false);
			return;
		}

		// if Summary report requested
		if (args.equals(SUMMARY)) {

			// if server report id available
			ReportNode rn = record.getChildReportNode(
					Pop3ProxyReport.class.getName(), SERVER);
			// Summary takes its node ID from the Server child node, falling back to the Email
			// child. If neither exists, the ID is left unchanged.
			if (rn == null) // if email report id available
				rn = record.getChildReportNode(
						Pop3ProxyReport.class.getName(), EMAIL);
			if (rn != null) // set summary report id
				record.getReportNode().setID(rn.getID());
		}

		// if Server report requested
		if (args.equals(SERVER) || args.equals(SUMMARY)) {

			// create external server bar chart
			if (exServerList == null)
				exServerList = new ArrayList();
			// A list that was never fetched becomes empty here. This is required because
			// createReport calls isEmpty on every list in its scope.
			exServerChart = createChart(exServerList,
					"report.proxy.pop3.server.ex.chart_title");

			// create internal server bar chart
			if (inServerList == null)
				inServerList = new ArrayList();
			inServerChart = createChart(inServerList,
					"report.proxy.pop3.server.in.chart_title");

			// create server list bar chart
			if (serverList == null)
				serverList = new ArrayList();
			serverChart = createChart(serverList,
					"report.proxy.pop3.server.chart_title");

		}

		// if Email report requested
		if (args.equals(EMAIL) || args.equals(SUMMARY)) {

			// create external mail bar chart
			if (exEmailList == null)
				exEmailList = new ArrayList();
			exEmailChart = createChart(exEmailList,
					"report.proxy.pop3.email.ex.chart_title");

			// create internal mail bar chart
			if (inEmailList == null)
				inEmailList = new ArrayList();
			inEmailChart = createChart(inEmailList,
					"report.proxy.pop3.email.in.chart_title");

			// create sender mail bar chart
			if (senderEmailList == null)
				senderEmailList = new ArrayList();
			senderEmailChart = createChart(senderEmailList,
					"report.proxy.pop3.email.s.chart_title");

			// create recipient mail bar chart
			if (recipientEmailList == null)
				recipientEmailList = new ArrayList();
			recipientEmailChart = createChart(recipientEmailList,
					"report.proxy.pop3.email.r.chart_title");

		}

		// write report to JRXML
		createReport(record, args, false);

	}

	/**
	 * Generate a summary or server/email JRXML report from the specified data
	 * record.
	 * 
	 * @param r
	 *            Report data.
	 * @param type
	 *            Report scope ("summary", "server" or "email").
	 * @param linked
	 *            If TRUE, create report as part of a grouped report.
	 */
	private void createReport(ReportRecord r, String type, boolean linked) {

		// Each table row is [title key, ID label, has data, chart, list, count, bytes]. The cast
		// loop at the end depends on this column order.
		int pos = 0;

		// define data collection
		Object[][] tables = null;

		// define report + parent
		BaseReport rep = this, parent = null;

		// if grouped report
		if (linked) {

			// create linked report
			parent = rep;
			ReportNode n = r.getChildReportNode(
					Pop3ProxyReport.class.getName(), type);
			// A grouped report wraps the child node for this scope in a new BaseReport. That
			// report copies this report's params and runs as a linked task of this one.
			rep = new BaseReport(new ReportRecord(n), db, type,
					partitionDB());
			rep.copyParams(getParams());

			parent.addLinkedReportTask(rep);
		}

		// get title ID
		String titleId = null;

		// if summary
		if (type.equals(SUMMARY)) {
			titleId = "report.proxy.pop3.summary.title";

			// Summary holds three server tables followed by four email tables. This relies on
			// populateReport having built every list and chart, because a null list throws at
			// isEmpty.
			tables = new Object[7][7];
			pos = 0;

			tables[pos][0] = "report.proxy.pop3.server.ex.title";
			tables[pos][1] = ReportManager.ids.getString("report.label.server");
			tables[pos][2] = !(exServerList.isEmpty());
			tables[pos][3] = exServerChart;
			tables[pos][4] = exServerList;
			tables[pos][5] = exsCount;
			tables[pos++][6] = exsBytes;

			tables[pos][0] = "report.proxy.pop3.server.in.title";
			tables[pos][1] = tables[0][1];
			tables[pos][2] = !(inServerList.isEmpty());
			tables[pos][3] = inServerChart;
			tables[pos][4] = inServerList;
			tables[pos][5] = insCount;
			tables[pos++][6] = insBytes;

			tables[pos][0] = "report.proxy.pop3.server.title";
			tables[pos][1] = tables[0][1];
			tables[pos][2] = !(serverList.isEmpty());
			tables[pos][3] = serverChart;
			tables[pos][4] = serverList;
			tables[pos][5] = serverCount;
			tables[pos++][6] = serverBytes;

			tables[pos][0] = "report.proxy.pop3.email.ex.title";
			tables[pos][1] = ReportManager.ids.getString("report.label.email");
			tables[pos][2] = !(exEmailList.isEmpty());
			tables[pos][3] = exEmailChart;
			tables[pos][4] = exEmailList;
			tables[pos][5] = exeCount;
			tables[pos++][6] = exeBytes;

			tables[pos][0] = "report.proxy.pop3.email.in.title";
			tables[pos][1] = tables[3][1];
			tables[pos][2] = !(inEmailList.isEmpty());
			tables[pos][3] = inEmailChart;
			tables[pos][4] = inEmailList;
			tables[pos][5] = ineCount;
			tables[pos++][6] = ineBytes;

			tables[pos][0] = "report.proxy.pop3.email.s.title";
			tables[pos][1] = ReportManager.ids.getString("report.label.email");
			tables[pos][2] = !(senderEmailList.isEmpty());
			tables[pos][3] = senderEmailChart;
			tables[pos][4] = senderEmailList;
			tables[pos][5] = senderCount;
			tables[pos++][6] = senderBytes;

			tables[pos][0] = "report.proxy.pop3.email.r.title";
			tables[pos][1] = tables[3][1];
			tables[pos][2] = !(recipientEmailList.isEmpty());
			tables[pos][3] = recipientEmailChart;
			tables[pos][4] = recipientEmailList;
			tables[pos][5] = recipientCount;
			tables[pos][6] = recipientBytes;
		}

		// if server:
		else if (type.equals(SERVER)) {
			titleId = "report.proxy.pop3.server.title";

			// The Server scope needs only the three server lists and charts. The email fields may
			// still be null here.
			tables = new Object[3][7];
			pos = 0;

			tables[pos][0] = "report.proxy.pop3.server.ex.title";
			tables[pos][1] = ReportManager.ids.getString("report.label.server");
			tables[pos][2] = !(exServerList.isEmpty());
			tables[pos][3] = exServerChart;
			tables[pos][4] = exServerList;
			tables[pos][5] = exsCount;
			tables[pos++][6] = exsBytes;

			tables[pos][0] = "report.proxy.pop3.server.in.title";
			tables[pos][1] = tables[0][1];
			tables[pos][2] = !(inServerList.isEmpty());
			tables[pos][3] = inServerChart;
			tables[pos][4] = inServerList;
			tables[pos][5] = insCount;
			tables[pos++][6] = insBytes;

			tables[pos][0] = "report.proxy.pop3.server.title";
			tables[pos][1] = tables[0][1];
			tables[pos][2] = !(serverList.isEmpty());
			tables[pos][3] = serverChart;
			tables[pos][4] = serverList;
			tables[pos][5] = serverCount;
			tables[pos++][6] = serverBytes;
		}

		// else (email):
		else {
			titleId = "report.proxy.pop3.email.title";

			// Any type other than Summary or Server falls through to these four email tables.
			tables = new Object[4][7];
			pos = 0;

			tables[pos][0] = "report.proxy.pop3.email.ex.title";
			tables[pos][1] = ReportManager.ids.getString("report.label.email");
			tables[pos][2] = !(exEmailList.isEmpty());
			tables[pos][3] = exEmailChart;
			tables[pos][4] = exEmailList;
			tables[pos][5] = exeCount;
			tables[pos++][6] = exeBytes;

			tables[pos][0] = "report.proxy.pop3.email.in.title";
			tables[pos][1] = tables[0][1];
			tables[pos][2] = !(inEmailList.isEmpty());
			tables[pos][3] = inEmailChart;
			tables[pos][4] = inEmailList;
			tables[pos][5] = ineCount;
			tables[pos++][6] = ineBytes;

			tables[pos][0] = "report.proxy.pop3.email.s.title";
			tables[pos][1] = ReportManager.ids.getString("report.label.email");
			tables[pos][2] = !(senderEmailList.isEmpty());
			tables[pos][3] = senderEmailChart;
			tables[pos][4] = senderEmailList;
			tables[pos][5] = senderCount;
			tables[pos++][6] = senderBytes;

			tables[pos][0] = "report.proxy.pop3.email.r.title";
			tables[pos][1] = tables[0][1];
			tables[pos][2] = !(recipientEmailList.isEmpty());
			tables[pos][3] = recipientEmailChart;
			tables[pos][4] = recipientEmailList;
			tables[pos][5] = recipientCount;
			tables[pos][6] = recipientBytes;
		}

		// define sub report
		String subReport = "ProxySMTPServerEmail";

		// set report title
		rep.setReportTitle(ReportManager.ids.getString(titleId));

		// define generic report
		GenericReportHelper.useGenericCustomTemplate(rep);

		// add subreport to main report
		GenericReportHelper.addSubreport(rep, subReport);

		// add each data table to report
		for (int i = 0; i < tables.length; i++)
			GenericReportHelper.setGenericCustomReportParams(rep, subReport, i,
					ReportManager.ids.getString((String) tables[i][0]), "",
					null, ((String) tables[i][1]), ((Long) tables[i][5]),
					(((Double) tables[i][6])), (((Boolean) tables[i][2])),
					new JCommonDrawableRenderer(
							((JFreeChart) tables[i][3])),
					new JRBeanArrayDataSource(((ArrayList) tables[i][4])
							.toArray()));
	}

	/**
	 * Generate a detail JRXML report from the specified data record.
	 * 
	 * @param record
	 *            Report data.
	 * @param linked
	 *            If TRUE, create report as part of a grouped report.
	 */
	private void createDetailReport(ReportRecord record, boolean linked) {

		// define report + parent
		BaseReport rep = this, parent = null;

		// if grouped report
		if (linked) {
			ReportNode n = record.getChildReportNode(
					Pop3ProxyReport.class.getName(), DETAIL);
			rep = new BaseReport(new ReportRecord(n), db, DETAIL,
					partitionDB());
			parent = this;
			rep.copyParams(getParams());
			parent.addLinkedReportTask(rep);
		}

		// set report title
		String title = ReportManager.ids
				.getString("report.proxy.pop3.detail.title");
		rep.setReportTitle(title);

		// define generic report
		GenericReportHelper.useGenericDetailTemplate(rep);
		GenericReportHelper.setGenericSummaryReportParams(rep, 0, "", "",
				null, new Long(0), null, new JREmptyDataSource());

		// define sub report
		String subReport = "ProxyPOP3Detail";
		GenericReportHelper.addSubreport(rep, subReport);
		GenericReportHelper.setGenericDetailReportParams(rep, subReport, title,
				"");

		// split results into separate files if necessary
		rep.partitionFiles(dataList, true, null);
	}

	/**
	 * Get a bar chart displaying raw data values from the supplied table.
	 * 
	 * @param l
	 *            Data source.
	 * @param titleId
	 *            Chart title ID in the resource bundle.
	 * 
	 * @return a chart.
	 */
	private JFreeChart createChart(ArrayList<ProxyData> l, String titleId) {

		// undefined data value
		final Double UNDEFINED = 0.0;

		// undefined count
		final Integer UNDEF_COUNT = 0;

		// get chart data series labels
		String MEGABYTES = ReportManager.ids.getString("report.label.bytes_mb");
		// At most 25 entries are charted, in list order. Each entry takes two rows in both arrays,
		// so 30 entries give 50 rows and 3 entries give 6. An empty list gives empty arrays.
		String COUNT = ReportManager.ids.getString("report.proxy.pop3.chart_count");

		// set limit on number of source values to display for chart
		final int LIMIT = 25;

		// determine max number of values to display
		int celltotal = Math.min(l.size(), LIMIT) * 2;

		// allocate arrays
		Object[][] rawValues = new Object[celltotal][3], countValues = new Object[celltotal][3];

		// keep track on current chart data value
		int pos = 0;

		// store client hostnames to be displayed
		Hashtable hn = new Hashtable();

		// loop through source values
		for (Iterator<ProxyData> i = l.iterator(); i.hasNext();) {

			// get next source value
			ProxyData pd = i.next();

			// get client name
			String cn = ReportUtils.getClientLabel(pd.getId(), hn);

			// set volume displayed
			rawValues[pos][0] = pd.getMBytes();
			rawValues[pos][1] = MEGABYTES;
			rawValues[pos][2] = cn;

			// set volume as undefined
			rawValues[pos + 1][0] = UNDEFINED;
			// Each volume bar is paired with a blank zero entry, and each count bar below
			// likewise, so both series line up per client in the double bar chart.
			rawValues[pos + 1][1] = "";
			rawValues[pos + 1][2] = cn;

			// set undefined count
			countValues[pos][0] = UNDEF_COUNT;
			countValues[pos][1] = "";
			countValues[pos][2] = cn;

			// set count displayed
			countValues[pos + 1][0] = pd.getCount();
			countValues[pos + 1][1] = COUNT;
			countValues[pos + 1][2] = cn;

			// increment position
			pos += 2;

			// if max values reached
			if (pos >= celltotal)
				break;
		}

		// return new bar chart
		return ChartUtils.createDoubleBarChart(ReportManager.ids
				.getString(titleId), "", MEGABYTES, COUNT, rawValues,
				countValues, true, true, !ReportManager.appConf
						.getDarkBackground());

	}

	/**
	 * Get POP3 proxy report summary data from the ReportDBServer specified by
	 * the ReportDBClient.
	 * 
	 * @param c
	 *            Client for the ReportDBServer.
	 * @param record
	 *            Report metadata.
	 * @param type
	 *            Report scope ("Server", "Email", or "Summary")
	 */
	private void getReportFromServer(ReportDBClient c, ReportRecord record,
			String type) throws Exception {

		ArrayList<ReportEntity> devices = new ArrayList();
		Object[] resData;

		// get timespan of data
		Date from = record.getFromDate(), to = record.getToDate();

		// collect report summary
		Long count = 0L;

		// create server list arrays
		inServerList = new ArrayList();
		exServerList = new ArrayList();

		// create email list arrays
		inEmailList = new ArrayList();
		exEmailList = new ArrayList();
		

		// summary data returned by the server
		HashMap h = null;

		// Time values are in milliseconds. Dividing by 1000 in the logs is integer division, so a
		// call of 900 ms logs as 0 seconds.
		long startTime = System.currentTimeMillis(), queryTime = startTime;

		Hashtable<String, Object> prms = new Hashtable();

		// if built-in report
		Integer id = record.getReportNode().getID();
		// A report with a node ID queries the built-in POP3 summary for all devices. Otherwise a
		// server ID runs a custom report. With neither, h stays null.
		if (id != null) {

			// declare ID & appliance parameters
			prms.put("id", id);
			prms.put("appliances", record.getDeviceVector());

			// execute remote procedure
			long qs = System.currentTimeMillis();
			h = c.getValues("reporting.get_report_pop3_summary", prms);
			queryTime = System.currentTimeMillis();
			logger.debug(" * " + (queryTime - qs) / 1000
					+ " seconds to call get_report_pop3_summary()");

		}

		// else use custom report
		else if (record.getReportNode().getServerID() != null) {

			// declare parameters for custom report
			prms.put("type", record.getReportNode().getServerID());
			prms.put("devices", record.getDeviceVector());
			prms.put("start_time", record.getFromDateString());
			prms.put("end_time", record.getToDateString());
			prms.put("publish", 0);

			// execute remote procedure
			long qs = System.currentTimeMillis();
			h = c.getValues("reporting.run_custom_report", prms);
			queryTime = System.currentTimeMillis();
			logger.debug(" * "
					+ (queryTime - qs)
					/ 1000
					+ " seconds to call run_custom_report("
					+ record.getReportNode().getReportName()
					+ ", "
					+ record.getDeviceDisplayName()
					+ ", "
					+ record.getFromDateString() + ", "
					+ record.getToDateString());
		}

		// The timer is restarted so that the conversion log below excludes the query time.
		startTime = System.currentTimeMillis();

		// if no summary data
		if (h == null) {
			// With no response, the header shows the record's dates and a count of 0, and the
			// freshly emptied lists are left as they are.
			setReportHeader(devices, from, to, count);
			return;
		}

		// do we need to aggregate all values?
		boolean combine = false;
		// With a count above 2, only the "ALL" row supplies tables, dates and count, and device
		// rows only add entities. Otherwise the "ALL" row is skipped, and each device row replaces
		// the lists and totals set by the row before it.
		Integer resCount = (Integer) h.get("count");
		if (resCount != null && resCount > 2)
			combine = true;

		// refer to the data node
		resData = (Object[]) h.get("data");
		if (resData == null)
			resData = new Object[0];

		// iterate over all entries
		for (Object d : resData) {

			// type cast to a hash
			HashMap row = (HashMap) d;

			// get current serial number
			String sn = (String) row.get("sn");
			// A row must carry "sn" or "ip". With neither, sn stays null and the equals call below
			// throws.
			if (sn == null)
				sn = (String) row.get("ip");

			if (!sn.equals("ALL")) {

				// get device properties
				ReportEntity e = c.getEntity(sn);

				if (e != null)
					devices.add(e);

				// if combined list, no need to store sn separately
				if (combine)
					continue;
			}
			// else if no combined list specified
			else if (!combine)
				continue;

			// update dates
			from = ReportDBClient.convertDate((String) row
					.get("earliest_record"));
			to = ReportDBClient.convertDate((String) row.get("latest_record"));
			// Every row that gets this far must carry "total_records". A missing value throws at
			// toString.
			count = Long.valueOf(row.get("total_records").toString());

			// get server list if server OR summary report
			if (type.equals(SERVER) || type.equals(SUMMARY)) {

				// populate server list collections
				exServerList = getData(row, "ext_server", "server", 0);
				inServerList = getData(row, "int_server", "server", 1);
				serverList = getData(row,"pop3_server","server", 4);
			}

			// get email list if email OR summary report
			if (type.equals(EMAIL) || type.equals(SUMMARY)) {

				// populate email list collections
				exEmailList = getData(row, "ext_email", "email", 2);
				inEmailList = getData(row, "int_email", "email", 3);
				senderEmailList = getData(row, "s_email", "email", 5);
				recipientEmailList = getData(row, "r_email", "email", 6);
			}
		}

		long endTime = System.currentTimeMillis();
		logger.debug(" * " + (endTime - startTime) / 1000
				+ " seconds to convert data.");

		// call super method -> set count & dates for report header
		setReportHeader(devices, from, to, count);

		return;
	}

	/**
	 * Populate data list from a table of POP3 data values.
	 * 
	 * @param row
	 *            Source row holding the data tables.
	 * @param key
	 *            Key of the data table in the source row.
	 * @param idLabel
	 *            Key of the ID value in each data table entry.
	 * @param col
	 *            Number indicating which class-level totals to update.
	 */
	private ArrayList<ProxyData> getData(HashMap row, String key, String idLabel,
			int col) {

		// iterate over the returned data
		ArrayList<ProxyData> result = new ArrayList();
		// The table read from row under key must be an array. A missing key yields null, and the
		// loop then throws.
		Object[] virus;
		long count = 0;
		double bytesXferred = 0;

		// if no source data
		if (row == null)
			return result;

		// iterate over all rows
		virus = (Object[]) row.get(key);

		for (Object v : virus) {
			HashMap virusRow = (HashMap) v;
			ProxyData vs = new ProxyData();

			// set data properties
			vs.setCount(Long.valueOf(virusRow.get("sent_recvd").toString()));
			vs.setId((String) virusRow.get(idLabel));
			// Each entry needs "sent_recvd" and "bytes_xferred". A missing value throws at
			// toString.
			vs.setBytes(Long.valueOf(virusRow.get("bytes_xferred").toString())
					.longValue());

			result.add(vs);
			// The running totals cover every entry in the table, including entries beyond the 25
			// that createChart draws.
			count += vs.count;
			bytesXferred += vs.volume;
		}

		// update collection volume
		switch (col) {
		// The col values map as follows: 0 external server, 1 internal server, 2 external email, 3
		// internal email, 4 pop3 server, 5 sender, 6 recipient. Any other value leaves every total
		// unchanged.
		case 0:
			exsCount = count;
			exsBytes = bytesXferred;
			break;
		case 1:
			insCount = count;
			insBytes = bytesXferred;
			break;
		case 2:
			exeCount = count;
			exeBytes = bytesXferred;
			break;
		case 3:
			ineCount = count;
			ineBytes = bytesXferred;
			break;
		case 4:
			serverCount = count;
			serverBytes = bytesXferred;
			break;
		case 5:
			senderCount = count;
			senderBytes = bytesXferred;
			break;
		case 6:
			recipientCount = count;
			recipientBytes = bytesXferred;
			break;
		}

		// return result
		return result;
	}

	/**
	 * Get POP3 proxy report detail data from the ReportDBServer specified by
	 * the ReportDBClient.
	 * 
	 * @param c
	 *            Client for the ReportDBServer.
	 * @param record
	 *            Report metadata.
	 */
	private void getDetailReportFromServer(ReportDBClient c,
			ReportRecord record) throws Exception {

		ArrayList<ReportEntity> devices = new ArrayList<ReportEntity>();
		Object[] resData;

		// get timespan of data
		Date from = record.getFromDate(), to = record.getToDate();

		// collect report summary
		Long count = 0L;

		Hashtable<String, Object> prms = new Hashtable();

		long queryTime;

		HashMap<String,Object> h = null;

		// get report ID for built-in report
		Integer id = record.getReportNode().getID();

		// if built-in report
		if (id != null) {

			// declare ID & appliance parameters
			prms.put("id", id);
			// Detail covers only the first device. The first page (startRecord <= 0) requests
			// twice partitionSize rows, and later pages request xmlSize rows.
			prms.put("appliance", record.getDevice(0));
			// tell server where to start showing data
			prms.put("starting_record", (int) startRecord);

			// call db server with partialData hint
			if (startRecord <= 0)
				prms.put("record_count", partitionSize * 2);
			else
				prms.put("record_count", xmlSize);

			// execute remote procedure
			long qs = System.currentTimeMillis();
			h = c.getValues("reporting.get_report_pop3_detail", prms);
			queryTime = System.currentTimeMillis();
			logger.debug(" * " + (queryTime - qs) / 1000
					+ " seconds to call get_report_pop3_detail()");

		}

		// else use custom report
		else {

			// declare parameters for custom report
			prms.put("type", record.getReportNode().getServerID());
			// limit to only one appliance
			prms.put("devices", record.getDeviceVector(0));
			// The custom-report call sends no starting_record or record_count, so every call asks
			// for the same range regardless of startRecord.
			prms.put("start_time", record.getFromDateString());
			prms.put("end_time", record.getToDateString());
			prms.put("publish", 0);

			// execute remote procedure
			long qs = System.currentTimeMillis();
			h = c.getValues("reporting.run_custom_report", prms);
			queryTime = System.currentTimeMillis();
			logger.debug(" * "
					+ (queryTime - qs)
					/ 1000
					+ " seconds to call run_custom_report("
					+ record.getReportNode().getReportName()
					+ ", "
					+ record.getDeviceDisplayName()
					+ ", "
					+ record.getFromDateString() + ", "
					+ record.getToDateString());
		}

		long startTime2 = System.currentTimeMillis();

		// lookup appliance
		ReportEntity e = c.getEntity(record.getDevice(0));
		// The device is looked up before the null check, so the header names it even when no data
		// came back.
		if (e != null)
			devices.add(e);

		// if no detail data
		if (h == null) {
			setReportHeader(devices, from, to, count);
			return;
		}

		// get report filter
		ReportFilter filter = record.getFilter();
		long nrs = 0;

		// iterate over the returned data
		ProxyData ds;

		// Missing earliest or latest values fall back to the record's range further down. The
		// count stays 0 when total_records is absent.
		from = ReportDBClient
				.convertDate((String) h.get("earliest_record"));
		to = ReportDBClient.convertDate((String) h.get("latest_record"));
		count = 0L;

		// get count of total records available
		Object tr = h.get("total_records");
		if (tr != null)
			count = Long.valueOf(tr.toString());

		// get stored data
		resData = (Object[]) h.get("data");
		if (resData == null)
			resData = new Object[0];

		// iterate over stored data
		for (Object dr : resData) {

			// get current data row
			HashMap row = (HashMap)dr;

			// create new data object
			ds = new ProxyData();

			// get parts of date string
			String d = (String) row.get("date"), t = (String) row.get("time");

			// build complete date
			ds.setDate(convertDate(d + " " + t));

			// set data fields
			ds.srcIP = (String) row.get("sender");
			ds.dstIP = (String) row.get("recipient");
			// Each row needs "total". Rows without "date" or "time" pass the string "null" to
			// convertDate.
			ds.setBytes(Long.valueOf(row.get("total").toString()).longValue());

			// if data matches filter (if any)
			if (ds.matchFilterRule(filter))
				dataList.add(ds);

			// nrs counts every row returned, including rows the filter drops, so startRecord
			// advances by rows read, not rows kept. An empty page sets startRecord to the reported
			// total instead.
			++nrs;
		}

		// if no more data
		if (resData.length == 0)
			startRecord = count;

		// update starting record
		else
			startRecord += nrs;

		long endTime = System.currentTimeMillis();
		logger.debug(" * " + (endTime - startTime2) / 1000
				+ " seconds to convert data.");

		// update dates
		if (from == null)
			from = record.getFromDate();

		if (to == null)
			to = record.getToDate();

		// call super method -> set count & dates for report header
		setReportHeader(devices, from, to, count);

		return;
	}
}
