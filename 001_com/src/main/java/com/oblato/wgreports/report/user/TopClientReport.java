/*
 * Builds a two-section summary report of the top users and the top hosts. It ranks them by bytes
 * (total, sent or received) or by connection count. The constructor turns the args string into a
 * selected index, and that index steers every later step. getReportData fetches rows from the
 * report server, either by the report node's ID or by running a custom report over the record's
 * dates. It collects per-user and per-host entries and running totals in instance fields.
 * populateReport must run afterwards, since it reads those lists and totals to build a pie chart
 * and a shortened table for each section; hasMore returns false, so one pass fills the report.
 */
package com.oblato.wgreports.report.user;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.BaseData;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.TableByteCountData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;

/**
 *
 * Reports on top bandwidth and top connections by user and client.
 *
 */
public class TopClientReport extends BaseReport {

	/**
	 * Accepted args values, compared case-insensitively in the constructor; args is also
	 * concatenated into the resource keys used for titles, such as "report.user.top." + args.
	 */
	public static final String TOP_CLIENT_ALL = "all";
	public static final String TOP_CLIENT_SENT = "sent";
	public static final String TOP_CLIENT_RECEIVED = "received";
	public static final String TOP_CLIENT_COUNT = "count";

	/**
	 * Values held in selectedReportIndex: the count index routes to the connections path, and the
	 * other three route to the bandwidth path.
	 */
	public static final int TOP_CLIENT_ALL_INDEX = 0;
	public static final int TOP_CLIENT_SENT_INDEX = 1;
	public static final int TOP_CLIENT_RECEIVED_INDEX = 2;
	public static final int TOP_CLIENT_COUNT_INDEX = 3;

	/**
	 * Byte sums over the user and host entries, used as the 100 percent base for bandwidth chart
	 * slices and table shares.
	 */
	private double totalUserVolume = 0;
	private double totalHostVolume = 0;

	// data for bandwidth report
	private ArrayList<TableByteCountData> bwUserDataList = new ArrayList<TableByteCountData>();
	/**
	 * Entries for the bandwidth report, one per server row, kept in the order the server returned
	 * them.
	 */
	private ArrayList<TableByteCountData> bwHostDataList = new ArrayList<TableByteCountData>();

	/**
	 * Connection sums over the user and host entries, used as the percentage base in the
	 * connections report.
	 */
	private long totalUserHits = 0;
	private long totalHostHits = 0;

	// data for connection report
	private ArrayList<TableByteCountData> connUserDataList = new ArrayList<TableByteCountData>();
	/**
	 * Entries for the connections report, filled only when the count index is selected.
	 */
	private ArrayList<TableByteCountData> connHostDataList = new ArrayList<TableByteCountData>();

	private int selectedReportIndex = TOP_CLIENT_ALL_INDEX;

	/**
	 * args must not be null, or equalsIgnoreCase throws; any value other than all, sent or
	 * received, including unrecognised ones, selects the count report.
	 */
	public TopClientReport(ReportRecord rec, ReportDB db, String args, Boolean isCustom) {
		super(rec, db, args, isCustom);

		if (args.equalsIgnoreCase(TOP_CLIENT_ALL)) {
			selectedReportIndex = TOP_CLIENT_ALL_INDEX;
		} else if (args.equalsIgnoreCase(TOP_CLIENT_SENT)) {
			selectedReportIndex = TOP_CLIENT_SENT_INDEX;
		} else if (args.equalsIgnoreCase(TOP_CLIENT_RECEIVED)) {
			selectedReportIndex = TOP_CLIENT_RECEIVED_INDEX;
		} else {
			selectedReportIndex = TOP_CLIENT_COUNT_INDEX;
		}

	}

	/**
	 * Tells the caller there are no further subreports to produce after this one.
	 */
	public boolean hasMore() {
		return false; // this report has no subreports
	}

	/**
	 * Fills the data lists and totals that populateReport later reads, so it must be called first;
	 * the constructor only ever sets indices 0 to 3, so the default branch is not reached from it.
	 */
	public void getReportData() throws Exception {
		switch (selectedReportIndex) {
		case TOP_CLIENT_COUNT_INDEX:
			getTopClientConnectionsReportData();
			break;
		case TOP_CLIENT_ALL_INDEX:
		case TOP_CLIENT_SENT_INDEX:
		case TOP_CLIENT_RECEIVED_INDEX:
		default:
			getTopClientBandwidthReportData();
			break;
		}
	}

	/**
	 * Passes false so both sections are added to this report itself rather than to a linked child
	 * report.
	 */
	public void populateReport() throws Exception {
		switch (selectedReportIndex) {
		case TOP_CLIENT_COUNT_INDEX:
			createConnectionsReport(false);
			break;
		case TOP_CLIENT_ALL_INDEX:
		case TOP_CLIENT_SENT_INDEX:
		case TOP_CLIENT_RECEIVED_INDEX:
		default:
			createBandwidthReport(false);
			break;
		}
	}

	/**
	 * Loads byte counts for users and hosts from the server's summary entry and sets the report
	 * header. On a null reply it still sets the header, using the record's own date range and a
	 * zero record count.
	 */
	private void getTopClientBandwidthReportData() throws Exception {
		// get handle to ReportServer for data access
		ReportDBClient client = db.getReportServer();

		ArrayList<ReportEntity> entities = new ArrayList<ReportEntity>();

		Date fromDate = record.getFromDate();
		Date toDate = record.getToDate();
		Long totalRecordCount = 0L;

		long start, end;
		String callName = null;

		// getReportData sends only the three bandwidth indices here, so one of these three call
		// names is always set.
		switch (selectedReportIndex) {
		case TOP_CLIENT_SENT_INDEX:
			callName = "reporting.get_report_top_clients_by_bandwidth_sent";
			break;
		case TOP_CLIENT_RECEIVED_INDEX:
			callName = "reporting.get_report_top_clients_by_bandwidth_received";
			break;
		case TOP_CLIENT_ALL_INDEX:
			callName = "reporting.get_report_top_clients_by_bandwidth_total";
			break;
		}

		HashMap<String, Object> topData = null;

		Hashtable<String, Object> argList = new Hashtable<String, Object>();

		Integer xmlSource = record.getReportNode().getID();

		// A node with an ID is fetched by ID for the selected appliances; without one, a custom
		// report is run over the record's date range.
		if (xmlSource != null) {
			
			// report node has an ID: fetch its data by ID
			
			argList.put("id", xmlSource);
			argList.put("appliances", record.getDeviceVector());

			start = System.currentTimeMillis();
			topData = client.getValues(callName, argList);
			end = System.currentTimeMillis();

			// Integer division truncates, so a 1999 ms call logs as 1 second.
			logger.debug(" * " + (end - start)/1000 + " seconds to call " + callName + "()");
			
			
		} else {
			
			// no ID: run as a custom report over the selected date range
			
			Integer reportID = record.getReportNode().getServerID();

			argList.put("type", reportID);
			argList.put("devices", record.getDeviceVector());
			argList.put("start_time", record.getFromDateString());
			argList.put("end_time", record.getToDateString());
			// The custom run passes publish as 0 alongside the report type, devices and string
			// dates.
			argList.put("publish", 0);

			start = System.currentTimeMillis();
			topData = client.getValues("reporting.run_custom_report", argList);
			end = System.currentTimeMillis();

			logger.info(" * " + (end - start)/1000 + " seconds to call run_custom_report("
					+ record.getReportNode().getServerID() + record.getReportNode().getReportName() + ", "
					+ record.getDeviceDisplayName() + ", " + record.getFromDateString() + ", "
					+ record.getToDateString() + ")");
		}

		// The lists stay empty in this case, so createChart later draws an empty pie for each
		// section.
		if (topData == null) {
			// error getting values
			setReportHeader(entities, fromDate, toDate, totalRecordCount);
			return;
		}

		Integer status = (Integer) topData.get("count");

		Object[] data = (Object[]) topData.get("data");

		// A reply without a data array is treated as having no devices.
		if (data == null) {
			data = new Object[0];
		}

		// The conversion timer starts where the server-call timer ended.
		start = end;

		for (Object o : data) {

			HashMap<String, Object> device = (HashMap<String, Object>) o;

			String sn = (String) device.get("sn");

			// Each entry needs an sn or an ip; if both are missing, the equals call below throws.
			if (sn == null) {
				sn = (String) device.get("ip");
			}

			// Only the summary entry keyed "ALL" is read; per-device entries are skipped. If
			// several such entries arrive, the dates and count come from the last one, while the
			// lists grow with all of them.
			if (sn.equals("ALL")) {
				// record date range of data
				fromDate = ReportDBClient.convertDate((String) device.get("earliest_record"));
				toDate = ReportDBClient.convertDate((String) device.get("latest_record"));
				// Parsing through toString accepts a count delivered as an Integer, a Long or a
				// String.
				totalRecordCount = Long.valueOf(device.get("total_records").toString());

				Object[] users = (Object[]) device.get("users");
				if (users == null) {
					users = new Object[0];
				}

				for (Object u : users) {

					HashMap<String, Object> client2 = (HashMap<String, Object>) u;

					// type must be present, or toString throws; a missing name becomes null
					// through Objects.toString.
					String type = client2.get("type").toString();
					String name = Objects.toString(client2.get("name"), null);

					// Aggregated "other" rows get a fixed name, and blank or missing names get the
					// localized unknown label.
					if (type.equals("other")) {
						name = "other";
					} else if (name == null || name.trim().length() == 0) {
						name = ReportManager.ids.getString("report.label.unknown");
					}

					double value = 0;

					// For example, with the all index, bytes_out 1000 and bytes_in 500 give a
					// value of 1500.
					switch (selectedReportIndex) {
					case TOP_CLIENT_ALL_INDEX:
						value = Double.valueOf(client2.get("bytes_out").toString())
								+ Double.valueOf(client2.get("bytes_in").toString());
						break;
					case TOP_CLIENT_SENT_INDEX:
						value = Double.valueOf(client2.get("bytes_out").toString());
						break;
					case TOP_CLIENT_RECEIVED_INDEX:
						value = Double.valueOf(client2.get("bytes_in").toString());
						break;
					}

					// The connection count is 0 because this path tracks only bytes.
					TableByteCountData chartData = new TableByteCountData(name, value, 0);

					if (type.equals("other")) {
						// The aggregated row's id is replaced by the localized "other" label,
						// which the chart and table then show.
						chartData.id = ReportManager.ids.getString("report.label.other");
					}

					// The running total must include every row, the "other" row among them,
					// because it is the base for each slice's percentage.
					totalUserVolume += value;

					bwUserDataList.add(chartData);

				}

				Object[] hosts = (Object[]) device.get("hosts");

				if (hosts == null) {
					hosts = new Object[0];
				}

				for (Object o2 : hosts) {
					HashMap<String, Object> host = (HashMap<String, Object>) o2;

					String type = host.get("type").toString();
					// Host rows need name and ip to be present, since toString is called on both
					// with no null check.
					String name = host.get("name").toString();
					String ip = host.get("ip").toString();

					if (type.equals("other")) {
						name = "other";
					}

					double value = 0;

					switch (selectedReportIndex) {
					case TOP_CLIENT_ALL_INDEX:
						value = Double.valueOf(host.get("bytes_out").toString())
								+ Double.valueOf(host.get("bytes_in").toString());
						break;
					case TOP_CLIENT_SENT_INDEX:
						value = Double.valueOf(host.get("bytes_out").toString());
						break;
					case TOP_CLIENT_RECEIVED_INDEX:
						value = Double.valueOf(host.get("bytes_in").toString());
						break;
					}

					// The display label is built by ReportUtils.getClient from the host name and
					// IP.
					TableByteCountData chartData = new TableByteCountData(ReportUtils.getClient(null, name, ip), value,
							0);

					if (type.equals("other")) {
						chartData.id = ReportManager.ids.getString("report.label.other");
					}

					totalHostVolume += value;

					bwHostDataList.add(chartData);
				}
			}
		}

		// This measures only the time spent converting the reply into entries.
		end = System.currentTimeMillis();

		logger.debug(" * " + (end - start)/1000 + " seconds to convert data.");

		// set record count and date range
		setReportHeader(entities, fromDate, toDate, totalRecordCount);

	}

	/**
	 * Loads connection counts for users and hosts, in the same way as the bandwidth fetch. It
	 * differs in using one fixed call name and reading the "connections" field instead of byte
	 * fields.
	 */
	private void getTopClientConnectionsReportData() throws Exception {
		// get handle to ReportServer for data access
		ReportDBClient client = db.getReportServer();

		ArrayList<ReportEntity> entities = new ArrayList<ReportEntity>();

		Date fromDate = record.getFromDate();
		Date toDate = record.getToDate();
		Long totalRecordCount = 0L;

		long start, end;
		String callName = "reporting.get_report_top_clients_by_connections";
		HashMap<String, Object> topData = null;
		Hashtable<String, Object> argList = new Hashtable<String, Object>();

		Integer xmlSource = record.getReportNode().getID();

		if (xmlSource != null) {
		
			// report node has an ID: fetch its data by ID
			
			argList.put("id", xmlSource);
			argList.put("appliances", record.getDeviceVector());

			start = System.currentTimeMillis();
			topData = client.getValues(callName, argList);
			end = System.currentTimeMillis();

			logger.debug(" * " + (end - start)/1000 + " seconds to call " + callName + "()");
			// The same timing is also printed to standard output, together with the appliance
			// list.
			System.out.println(" * " + (end - start)/1000 + " seconds to call " + callName
					+ "() for appliances = " + record.getDeviceVector().toString());
			
		} else {
			
			// no ID: run as a custom report over the selected date range
			
			Integer reportID = record.getReportNode().getServerID();

			argList.put("type", reportID);
			argList.put("devices", record.getDeviceVector());
			argList.put("start_time", record.getFromDateString());
			argList.put("end_time", record.getToDateString());
			argList.put("publish", 0);

			start = System.currentTimeMillis();
			topData = client.getValues("reporting.run_custom_report", argList);
			end = System.currentTimeMillis();

			logger.info(" * " + (end - start)/1000 + " seconds to call run_custom_report("
					+ record.getReportNode().getServerID() + record.getReportNode().getReportName() + ", "
					+ record.getDeviceDisplayName() + ", " + record.getFromDateString() + ", "
					+ record.getToDateString() + ")");
		}

		if (topData == null) {
			// error getting values
			setReportHeader(entities, fromDate, toDate, totalRecordCount);
			return;
		}

		Integer status = (Integer) topData.get("count");

		// data returned as an array of hashes, one per device, with an "ALL"
		// entry holding the summary data
		Object[] data = (Object[]) topData.get("data");

		if (data == null) {
			data = new Object[0];
		}

		start = end;

		for (Object o : data) {

			HashMap<String, Object> device = (HashMap<String, Object>) o;

			String sn = (String) device.get("sn");

			if (sn == null) {
				sn = (String) device.get("ip");
			}

			// As in the bandwidth path, only the "ALL" summary entry supplies dates, totals and
			// rows.
			if (sn.equals("ALL")) {
				// record date range of data
				fromDate = ReportDBClient.convertDate((String) device.get("earliest_record"));
				toDate = ReportDBClient.convertDate((String) device.get("latest_record"));
				totalRecordCount = Long.valueOf(device.get("total_records").toString());

				Object[] users = (Object[]) device.get("users");
				if (users == null) {
					users = new Object[0];
				}

				for (Object u : users) {

					HashMap<String, Object> client2 = (HashMap<String, Object>) u;

					String type = client2.get("type").toString();
					String name = Objects.toString(client2.get("name"), null);

					// Only rows of type "user" with a blank name get the unknown label. An "other"
					// row keeps the server's name until its id is replaced below, and other types
					// keep a blank name as it is.
					if (type.equals("user") && (name == null || name.trim().length() == 0)) {
						name = ReportManager.ids.getString("report.label.unknown");
					}

					long hits = 0;

					// Every user row must carry a connections field, or toString throws.
					hits = Long.valueOf(client2.get("connections").toString());

					// Bytes are 0 because this path tracks only connection counts.
					TableByteCountData chartData = new TableByteCountData(name, 0, hits);

					if (type.equals("other")) {
						chartData.id = ReportManager.ids.getString("report.label.other");
					}

					totalUserHits += hits;

					connUserDataList.add(chartData);

				}

				Object[] hosts = (Object[]) device.get("hosts");

				if (hosts == null) {
					hosts = new Object[0];
				}

				for (Object o2 : hosts) {
					HashMap<String, Object> host = (HashMap<String, Object>) o2;

					String type = host.get("type").toString();
					String name = host.get("name").toString();
					String ip = host.get("ip").toString();

					long hits = 0;

					// Host rows likewise need name, ip and connections to be present.
					hits = Long.valueOf(host.get("connections").toString());

					TableByteCountData chartData = new TableByteCountData(ReportUtils.getClient(null, name, ip), 0,
							hits);

					if (type.equals("other")) {
						chartData.id = ReportManager.ids.getString("report.label.other");
					}

					totalHostHits += hits;

					connHostDataList.add(chartData);

				}
			}
		}

		end = System.currentTimeMillis();

		logger.debug(" * " + (end - start)/1000 + " seconds to convert data.");

		// set record count and date range
		setReportHeader(entities, fromDate, toDate, totalRecordCount);

	}

	/**
	 * Adds the users section (index 0) and the hosts section (index 1), each with a chart and a
	 * shortened table. With isLinked true, both go to a new child report built from this record's
	 * child node with copied parameters and queued as a linked task; otherwise they go to this
	 * report.
	 */
	private void createBandwidthReport(boolean isLinked) {

		BaseReport report = null;

		if (isLinked) {

			// create new BW report (via linked report task) with all devices

			// get a new record for the report
			ReportNode newRep = record.getChildReportNode(TopClientReport.class.getName(), args);

			ReportRecord newRec = new ReportRecord(newRep);

			report = new BaseReport(newRec, db, args, partitionDB());

			report.copyParams(getParams());

			addLinkedReportTask(report);
		} else {

			report = this;

		}

		// The title and section labels are looked up from keys built from args, so each accepted
		// args value needs its own set of keys.
		report.setReportTitle(ReportManager.ids.getString("report.user.top." + args));

		// This byte-table subreport differs from the plain table subreport used by the connections
		// report.
		String summarySubReportFileName = "GraphTableByteSubreport";

		GenericReportHelper.setReportNames(report, "GenericSummaryReport", summarySubReportFileName);

		// add user data to report
		JFreeChart chart = createChart(ReportManager.ids.getString("report.user.top." + args + ".users.title"),
				bwUserDataList, totalUserHits, totalUserVolume);

		// The list is shortened against the byte total, with a count total of 0, and capped at the
		// configured maximum table size.
		TableByteCountData[] shortList = TableByteCountData.shortenList(bwUserDataList, 0, totalUserVolume,
				ReportManager.appConf.getMaxSummaryTableSize());

		// The count total is passed as 0L, and the byte total is passed both as a number and as a
		// formatted byte string.
		GenericReportHelper.setReportParams(report, 0, summarySubReportFileName,
				ReportManager.ids.getString("report.user.top." + args + ".users.title"),
				ReportManager.ids.getString("report.user.users.colname"), ReportManager.ids.getString("report.user.count"),
				ReportManager.ids.getString("report.user.bytes"), null, 0L, totalUserVolume, BaseData.getByteString(totalUserVolume),
				new JCommonDrawableRenderer(chart), new JRBeanArrayDataSource(shortList));

		// add host data to report
		chart = createChart(ReportManager.ids.getString("report.user.top." + args + ".hosts.title"), bwHostDataList,
				totalHostHits, totalHostVolume);

		shortList = TableByteCountData.shortenList(bwHostDataList, 0, totalHostVolume,
				ReportManager.appConf.getMaxSummaryTableSize());

		GenericReportHelper.setReportParams(report, 1, summarySubReportFileName,
				ReportManager.ids.getString("report.user.top." + args + ".hosts.title"),
				ReportManager.ids.getString("report.user.hosts.colname"), ReportManager.ids.getString("report.user.count"),
				ReportManager.ids.getString("report.user.bytes"), null, 0L, totalHostVolume, BaseData.getByteString(totalHostVolume),
				new JCommonDrawableRenderer(chart), new JRBeanArrayDataSource(shortList));
	}

	/**
	 * Adds user and host sections in the same way as the bandwidth report, but built from
	 * connection counts; isLinked plays the same role.
	 */
	private void createConnectionsReport(boolean isLinked) {

		BaseReport report = null;

		if (isLinked) {

			// create new Connection report (via linked report task) with all
			// devices

			// get a new record for the report
			ReportNode newRep = record.getChildReportNode(TopClientReport.class.getName(), args);

			ReportRecord newRec = new ReportRecord(newRep);

			report = new BaseReport(newRec, db, args, partitionDB());

			report.copyParams(getParams());

			addLinkedReportTask(report);
		} else {

			report = this;

		}

		report.setReportTitle(ReportManager.ids.getString("report.user.top." + args));

		String summarySubReportFileName = "GraphTableSubreport";

		GenericReportHelper.setReportNames(report, "GenericSummaryReport", summarySubReportFileName);

		// add user data to report
		JFreeChart chart = createChart(ReportManager.ids.getString("report.user.top." + args + ".users.title"),
				connUserDataList, totalUserHits, totalUserVolume);

		// Here the count total drives the shortening, and the byte total is passed as 0.
		TableByteCountData[] shortList = TableByteCountData.shortenList(connUserDataList, totalUserHits, 0,
				ReportManager.appConf.getMaxSummaryTableSize());

		// Connections carry no bytes, so the byte total is 0.0 and its formatted string is empty.
		GenericReportHelper.setReportParams(report, 0, summarySubReportFileName,
				ReportManager.ids.getString("report.user.top." + args + ".users.title"),
				ReportManager.ids.getString("report.user.users.colname"), ReportManager.ids.getString("report.user.count"),
				ReportManager.ids.getString("report.user.bytes"), null, totalUserHits, 0.0, "",
				new JCommonDrawableRenderer(chart), new JRBeanArrayDataSource(shortList));

		// add host data to report
		chart = createChart(ReportManager.ids.getString("report.user.top." + args + ".hosts.title"), connHostDataList,
				totalHostHits, totalHostVolume);

		shortList = TableByteCountData.shortenList(connHostDataList, totalHostHits, 0,
				ReportManager.appConf.getMaxSummaryTableSize());

		GenericReportHelper.setReportParams(report, 1, summarySubReportFileName,
				ReportManager.ids.getString("report.user.top." + args + ".hosts.title"),
				ReportManager.ids.getString("report.user.hosts.colname"), ReportManager.ids.getString("report.user.count"),
				ReportManager.ids.getString("report.user.bytes"), null, totalHostHits, 0.0, "",
				new JCommonDrawableRenderer(chart), new JRBeanArrayDataSource(shortList));
	}

	/**
	 * Builds a pie chart of at most 11 slices: the first 10 entries in list order, plus one slice
	 * for the rest. Each share is relative to hits when the count index is selected, and to value
	 * otherwise.
	 */
	private JFreeChart createChart(String title, ArrayList<TableByteCountData> data, long hits, double value) {

		if (data == null || data.size() == 0) {
			// An empty or null list yields a chart with no slices.
			return ChartUtils.createPieChart(title, new Object[0][2], true, false);
		}

		// Passed to the label helpers to collect link entries; it is cleared before the "other"
		// label is made.
		Hashtable<Long, String> linkTable = new Hashtable<Long, String>();

		final int TOP_USERS = 10;

		// Holds a percentage and a label for every entry; only the first 10 rows are copied into
		// topData.
		Object[][] chartData = new Object[data.size()][2];

		// For example, 7 entries give 7 slices with no "other" slice. 11 entries give 11 slots,
		// but the 11th is filled by the "other" slice, which absorbs the 11th entry's share.
		final int topItems = Math.min(TOP_USERS + 1, data.size());

		Object[][] topData = new Object[topItems][2];

		double percent = 0;
		double total = 0;
		long totalTopHits = 0;
		double totalTopValue = 0;

		for (int i = 0; i < data.size(); i++) {

			TableByteCountData countdata = data.get(i);

			if (selectedReportIndex == TOP_CLIENT_COUNT_INDEX) {
				// For example, a count of 50 out of 200 hits gives 25.0. A hits value of 0 makes
				// this double division yield infinity or NaN rather than throw.
				percent = (double) countdata.count * 100 / hits;

				chartData[i][1] = (Double) percent;
				chartData[i][0] = ReportUtils.getClientLabelCount(countdata.id, countdata.count, linkTable);
			} else {
				percent = countdata.bytes * 100 / value;

				chartData[i][1] = (Double) percent;
				chartData[i][0] = ReportUtils.getClientLabel(countdata.id, linkTable);
			}

			// Only the first 10 entries add to the running percentage and to the hit or byte
			// totals that the "other" slice is measured against.
			if (i < TOP_USERS) {
				total += percent;

				if (selectedReportIndex == TOP_CLIENT_COUNT_INDEX) {
					totalTopHits += countdata.count;
				} else {
					totalTopValue += countdata.bytes;
				}

				topData[i] = chartData[i];
			}

		}

		// The "other" slice takes 100 minus the top-10 share; for example, if the top 10 make up
		// 80 percent, it gets 20.
		if (topItems >= TOP_USERS + 1) {

			linkTable.clear();
			// adds a data-point for the total of all others (beyond the top-10)

			if (selectedReportIndex == TOP_CLIENT_COUNT_INDEX) {

				// The count label shows the hits left over beyond the top 10, for example 200
				// total minus 150 top hits gives 50.
				topData[TOP_USERS][0] = ReportUtils.getClientLabelCount(ReportManager.ids.getString("report.label.other"), hits - totalTopHits, linkTable);
				topData[TOP_USERS][1] = (Double) (100 - total);
			} else {

				topData[TOP_USERS][0] = ReportUtils.getClientLabel(ReportManager.ids.getString("report.label.other"), linkTable);
				topData[TOP_USERS][1] = (Double) (100 - total);

			}
		}

		// The last flag depends on the configured dark-background setting.
		return ChartUtils.createPieChart(title, topData, true, !ReportManager.appConf.getDarkBackground());
	}

	/**
	 * Fills the same lists and totals from sample rows in the code instead of from server data. It
	 * still looks up the first device's entity, so the header lists one entity, and the record
	 * count is 0. Unlike the server paths, each row adds to both the hit total and the byte total.
	 */
	private void getDummyData() throws Exception {
		// get handle to ReportServer for data access
		ReportDBClient client = db.getReportServer();

		ArrayList<ReportEntity> entities = new ArrayList<ReportEntity>();

		Date fromDate = record.getFromDate();
		Date toDate = record.getToDate();
		Long totalRecordCount = 0L;

		ReportEntity node = client.getEntity(record.getDevice(0));

		if (node != null) {
			entities.add(node);
		}

		long hits;
		String type;
		String name;
		String ip;
		double value;

		// Columns: type, name, ip, connections, and two byte fields; the value is the sum of the
		// two byte fields.
		Object[][] userData = { 
				{ "user", "alice", "10.0.1.1", "217", "28499594", "32520206" },
				{ "user", "bruno", "10.2.1.33", "195", "16499594", "32520206" },
				{ "user", "carla", "203.0.113.59", "159", "14499594", "32520206" },
				{ "user", "dmitri", "203.0.113.11", "121", "11499594", "32520206" },
				{ "user", "elena", "10.0.1.3", "117", "10499594", "32520206" },
				{ "user", "farid", "192.168.53.52", "108", "10359594", "32520206" },
				{ "other", "", "", "250", "8499594", "82520206" } 
				};

		Object[][] hostData = { 
				{ "host", "host-a.example", "10.0.1.1", "217", "28499594", "32520206" },
				{ "host", "host-b.example", "192.168.130.131", "201", "18499594", "35520206" },
				{ "host", "host-c.example", "10.2.1.33", "195", "16499594", "32520206" },
				{ "host", "host-c.example", "203.0.113.59", "159", "14499594", "32520206" },
				{ "host", "host-d.example", "203.0.113.2", "147", "12499594", "32520206" },
				{ "host", "host-e.example", "192.168.45.21", "98", "10000004", "32520206" },
				{ "host", "host-f.example", "192.168.45.22", "87", "9499594", "32520206" },
				{ "other", "", "", "250", "8499594", "82520206" } };

		// Inside both loops, record is the sample row and shadows the report record field, which
		// is used again after the loops.
		for (Object[] record : userData) {

			type = (String) record[0];
			name = (String) record[1];
			hits = Long.valueOf(record[3].toString());
			// For example, byte fields of 100 and 50 would give a value of 150.
			value = Double.valueOf(record[4].toString()) + Double.valueOf(record[5].toString());

			TableByteCountData data = new TableByteCountData(name, value, hits);

			if (type.equals("other")) {
				data.id = ReportManager.ids.getString("report.label.other");
			}

			totalUserHits += hits;
			totalUserVolume += value;

			// The selected index decides which list receives the row: connection lists for count,
			// bandwidth lists otherwise.
			if (selectedReportIndex == TOP_CLIENT_COUNT_INDEX) {
				connUserDataList.add(data);
			} else {
				bwUserDataList.add(data);
			}
		}

		for (Object[] record : hostData) {

			type = (String) record[0];
			name = (String) record[1];
			ip = (String) record[2];
			hits = Long.valueOf(record[3].toString());
			value = Double.valueOf(record[4].toString()) + Double.valueOf(record[5].toString());

			// Host labels are built with getClient from name and IP, as in the server paths.
			TableByteCountData data = new TableByteCountData(ReportUtils.getClient(null, name, ip), value, hits);

			if (type.equals("other")) {
				data.id = ReportManager.ids.getString("report.label.other");
			}

			totalHostHits += hits;
			totalHostVolume += value;

			if (selectedReportIndex == TOP_CLIENT_COUNT_INDEX) {
				connHostDataList.add(data);
			} else {
				bwHostDataList.add(data);
			}
		}

		// set record count and date range
		setReportHeader(entities, fromDate, toDate, totalRecordCount);

	}
}
