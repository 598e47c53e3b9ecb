/*
 * Builds a server audit report for one device in one of three modes chosen by the args string:
 * Detail, Authentication, or Summary for any other value. getReportData calls the matching fetch
 * method, which queries the report server through a named remote function and fills the shared
 * fields (auditList, userDataList, sumDataList, userTotal, serverLabel), then sets the report
 * header. populateReport reads those same fields to pick the template and hand the audit rows to
 * partitionFiles, so the fetch must run first. In Summary mode, createChart condenses the per-user
 * counts and draws the bar chart before createSummaryReport wires its subreports. The getters near
 * the top expose that chart, the user table and the total to the templates.
 */
package com.oblato.wgreports.report.audit;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.TableData;
import com.oblato.wgreports.data.audit.ServerAuditData;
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
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.CategoryItemRenderer;

/**
 * Each instance handles a single mode, so the fields below are filled by one fetch and read by one
 * populate pass.
 */
public class ServerAuditReport extends BaseReport {

	/**
	 * These three strings are the accepted values of args; getReportData and populateReport
	 * compare against DETAIL and AUTH, and anything else falls through to the summary path.
	 */
	public static final String SUMMARY = "Summary";
	public static final String DETAIL = "Detail";
	public static final String AUTH = "Authentication";

	/**
	 * Holds two label/value rows, the total configuration count and the failure count; only the
	 * summary fetch fills it.
	 */
	private TableData[] sumDataList = new TableData[0];
	/**
	 * Stays null until createChart runs, so getRenderer called earlier wraps a null chart.
	 */
	private JFreeChart userChart = null;
	/**
	 * The summary fetch adds the count_list counts here and the detail fetch adds each entry's
	 * count; the auth fetch leaves it at zero and uses its own row count for the header.
	 */
	private long userTotal = 0;
	/**
	 * Per-user rows, sorted in the summary fetch and then replaced by createChart with a list
	 * trimmed to the summary table size.
	 */
	private TableData[] userDataList = new TableData[0];
	/**
	 * Flat list of audit rows in report order; every mode's populate step passes it to
	 * partitionFiles.
	 */
	private ArrayList<ServerAuditData> auditList = new ArrayList<ServerAuditData>();
	/**
	 * Built by setServerLabel during the fetch and shown as the "firebox" page parameter.
	 */
	private String serverLabel = "";

	public ServerAuditReport(ReportRecord inputRecord, ReportDB inputDB, String type, Boolean create) {
		super(inputRecord, inputDB, type, create);
	}

	/**
	 * The argument is ignored; the result always wraps the current userChart, whatever key the
	 * template asks for.
	 */
	public JCommonDrawableRenderer getRenderer(String arg) {
		return new JCommonDrawableRenderer(userChart);
	}

	/**
	 * Also ignores its argument and gives a fresh data source over the current userDataList, so
	 * after createChart it sees the condensed rows.
	 */
	public JRRewindableDataSource getDatasrc(String arg) {
		return new JRBeanArrayDataSource(userDataList);
	}

	public Long getTotal(String arg) {
		return new Long (userTotal);
	}

	/**
	 * Returning false tells the caller that the single fetch in getReportData produced all the
	 * data.
	 */
	public boolean hasMore() {
		return false;
	}

	/**
	 * Summary is the default branch, so an unrecognized args value still yields a summary report.
	 */
	public void getReportData() throws Exception {
        if (args.equals(ServerAuditReport.DETAIL))
            getDetailReport(db.getReportServer(), record);
        else if (args.equals(ServerAuditReport.AUTH))
            getAuthReport(db.getReportServer(), record);
        else
            getSummaryReport(db.getReportServer(), record);

		startRecord = totalRecords;
	}

	/**
	 * Relies on serverLabel, auditList and the user fields that getReportData has already filled.
	 */
	public void populateReport() throws Exception {

		// add page title for server
		addParam ("firebox", serverLabel);
		useHeaderNoDevice();

        if (args.equals(ServerAuditReport.DETAIL)) {
			setReportTitle (ReportManager.ids.getString("report.audit.server.detail.title"));
			setTemplate ("ServerAuditDetailReport");
			// The detail and auth modes need no chart, so they set their own template and pass the
			// raw rows to partitionFiles with the flag false.
			partitionFiles(auditList, false, null);

        } else if (args.equals(ServerAuditReport.AUTH)) {
			setReportTitle (ReportManager.ids.getString("report.audit.server.auth.title"));
			setTemplate ("ServerAuditAuthReport");
			partitionFiles(auditList, false, null);

        } else {
			// createChart must come first because createSummaryReport reads userChart and the
			// condensed userDataList.
			createChart ();
			createSummaryReport (record, false);
        }
	}

	/**
	 * With chain true, a child BaseReport is built from a Detail node under inputReport, given
	 * this report's params and queued as a linked task; with chain false this report is filled in
	 * place. Either way it gets the user graph subreport at index 0, the generic detail template,
	 * the detail subreport and the partitioned audit rows.
	 */
	private void createDetailReport (ReportRecord inputReport, boolean chain) {

		ReportNode reportNode;
		ReportRecord childReport;
		BaseReport newReport = null;
		String subName;

		// linked report, new report node to fill
		if (chain) {
			reportNode = inputReport.getChildReportNode (ServerAuditReport.class.getName(), ServerAuditReport.DETAIL);
			childReport = new ReportRecord (reportNode);
			// The child report's create flag comes from partitionDB(), so it follows this report's
			// partitioning setting.
			newReport = new BaseReport (childReport, db, ServerAuditReport.DETAIL, Boolean.valueOf(partitionDB()));

			// add report filters, if needed
			newReport.copyParams (this.getParams());

			addLinkedReportTask (newReport);

		// chained report, fill remaining elements of initial report node
		} else {
			newReport = this;
		}

		// title
		newReport.setReportTitle (ReportManager.ids.getString("report.audit.server.title"));

		// get subreport resources together and add to outer report
		subName = "GraphTableSubreport";
		GenericReportHelper.addSubreport (newReport, subName);
		GenericReportHelper.setGenericReportIndexParams (newReport, 0, subName,
					ReportManager.ids.getString("report.audit.server.summary.title"),
					ReportManager.ids.getString("report.audit.server.user.colname"),
					ReportManager.ids.getString("report.audit.server.user.count"),
					null,
					new Long(userTotal),
					new JCommonDrawableRenderer (userChart),
					new JRBeanArrayDataSource (userDataList));

		// add generic report template
		GenericReportHelper.useGenericDetailTemplate (newReport);
	
		// add detail report
		subName = "ServerAuditDetailReport";
		GenericReportHelper.addSubreport (newReport, subName);
		GenericReportHelper.setGenericDetailReportParams (newReport, subName,
					ReportManager.ids.getString("report.audit.server.detail.title"), "");
		newReport.partitionFiles (auditList, true, null);
	}

	/**
	 * Uses the same chain pattern as createDetailReport. The summary layout has the config
	 * label/value subreport at index 0, the user graph at index 1, then the summary detail
	 * subreport fed by auditList.
	 */
	private void createSummaryReport (ReportRecord inputReport, boolean chain) {

		ReportNode reportNode;
		ReportRecord childReport;
		BaseReport newReport = null;
		String jasperName;
		String subName;

		// linked report, new report node to fill
		if (chain) {
			reportNode = inputReport.getChildReportNode (ServerAuditReport.class.getName(), ServerAuditReport.SUMMARY);
			childReport = new ReportRecord (reportNode);
			newReport = new BaseReport (childReport, db, ServerAuditReport.SUMMARY, Boolean.valueOf(partitionDB()));

			// add report filters, if needed
			newReport.copyParams (this.getParams());

			addLinkedReportTask (newReport);

		// chained report, fill remaining elements of initial report node
		} else {
			newReport = this;
		}

		// title
		jasperName = "ServerAuditSummaryReport";
		newReport.setReportTitle (ReportManager.ids.getString("report.audit.server.title"));
		newReport.setTemplate (jasperName);

		// config summary subreport
		subName = "GenericLabelValueSubreport";
		GenericReportHelper.addSubreport (newReport, subName);
		// The total passed here is the number of rows, which is 2 after a summary fetch, not a
		// summed count.
		GenericReportHelper.setGenericReportIndexParams (newReport, 0, subName,
					null, null, null, null,
					new Long(sumDataList.length), null,
					new JRBeanArrayDataSource (sumDataList));

		// user audit chart
		subName = "GraphTableSubreport";
		GenericReportHelper.addSubreport (newReport, subName);
		GenericReportHelper.setGenericReportIndexParams (newReport, 1, subName,
					ReportManager.ids.getString("report.audit.server.summary.title"),
					ReportManager.ids.getString("report.audit.server.user.colname"),
					ReportManager.ids.getString("report.audit.server.user.count"),
					null,
					new Long(userTotal),
					new JCommonDrawableRenderer (userChart),
					new JRBeanArrayDataSource (userDataList));

		// add detail report
		subName = "ServerAuditSummaryDetail";
		GenericReportHelper.addSubreport (newReport, subName);
		GenericReportHelper.setGenericDetailReportParams (newReport, subName,
					ReportManager.ids.getString("report.audit.server.summary.detail_title"), "");
		newReport.partitionFiles (auditList, true, null);
	}

	/**
	 * Create charts and datasets
	 */
	private void createChart () {

		// With a configured maximum of 10 and 14 users, maxBar is 10; with 6 users it is 6.
		int maxBar = Math.min (ReportManager.appConf.getMaxSummaryTableSize(), userDataList.length);
		TableData[] cleanDataList = null;

		// condense results to the summary table size,
		// 	remaining users are merged into an "other" entry
		if (userDataList.length > 0) {
		        // This is true only when the configured maximum is below the user count; the extra
		        // slot holds the "other" row.
		        if (userDataList.length > maxBar)
				cleanDataList = new TableData[maxBar + 1];
			else {
				maxBar = userDataList.length;
				cleanDataList = new TableData[maxBar];
			}
		}

		if (cleanDataList != null) {
			int ii;
			int sum = 0;
			// In both branches this equals maxBar, the number of rows copied unchanged.
			int max = Math.min(userDataList.length, maxBar);

			for (ii=0; ii<max; ii++) {
				cleanDataList[ii] = userDataList[ii];
				sum += cleanDataList[ii].count;
			}
			if (maxBar < userDataList.length) {
				// The "other" count is userTotal minus the rows kept: if 14 users total 100 and
				// the first 10 sum to 85, "other" gets 15.
				cleanDataList[maxBar] = new TableData (ReportManager.ids.getString("report.label.other"));
				cleanDataList[maxBar].count = userTotal - sum;
			}
			// Replacing the field means the table data source and the chart both use the condensed
			// list from here on.
			userDataList = cleanDataList;
		}
		Hashtable userMap = new Hashtable();
		TableData data;
		int ii;
		// The chart is capped at 18 bars whatever the table size: with a maximum of 20 and 25
		// users the list has 21 rows, but only the first 18 are drawn and the "other" row is left
		// off the chart.
		int max = Math.min(userDataList.length, 18);
		Object[][] users = new Object[max][3];

		// set users
		for (ii=0; ii<max; ii++) {
			data = userDataList[ii];
			users[ii][0] = Long.valueOf(data.count);
			users[ii][1] = "user";
			// The same userMap is passed for every bar so getClientLabel can share state across
			// all labels of this chart.
			users[ii][2] = ReportUtils.getClientLabel (data.id, userMap);
		}
		// The plain-background flag is the inverse of the dark-background setting, and an empty
		// string is given as the category axis label.
		userChart = (JFreeChart)ChartUtils.createBarChart(ReportManager.ids.getString("report.audit.server.user.chart_title"),
					"",
					ReportManager.ids.getString("report.audit.server.user.count"),
					users, 
					ReportManager.ids.getString("report.label.nodata"),
					false,
					!ReportManager.appConf.getDarkBackground(),
					0);

		CategoryPlot plot = (CategoryPlot) userChart.getCategoryPlot();
		CategoryItemRenderer renderer = plot.getRenderer();
		renderer.setBaseItemLabelsVisible(true);
		// Item labels are switched on for every bar, and the generator is given userTotal plus a
		// flag that is true when more than six bars are drawn.
		renderer.setBaseItemLabelGenerator (new LabelGenerator (userTotal, max>6));
	}

	/**
	 * A null name becomes empty, so a server with only an ip gets a label that starts with " @ ";
	 * an empty or null ip adds nothing.
	 */
	private void setServerLabel (String name, String ip) {

		if (name != null)
			this.serverLabel = name;
		else
			this.serverLabel = "";

		if (ip != null && ip.isEmpty() == false)
			this.serverLabel += " @ " + ip;
	}

	/**
	 * Collects the config counts, per-user counts and per-user audit rows, then orders the rows by
	 * user and by event time into this.auditList.
	 */
	private void getSummaryReport (ReportDBClient reportserver, ReportRecord record) throws Exception {

		ArrayList<ReportEntity> entityList = new ArrayList<ReportEntity>();
		HashMap map, row;
		String function;
		Date fromDate = record.getFromDate ();
		Date toDate = record.getToDate ();
		Long goodConfig, badConfig;
		ServerAuditData adata;
		ArrayList<TableData> auditList;
		TableData unit;
		long start, stop, time0;
		Hashtable<String,Object> params = new Hashtable<String,Object>();
		Hashtable<String,TableData> uhash = new Hashtable<String,TableData>();
		Integer id;
		String station;

		// A report node with an id loads stored results by id; without one, the _db function is
		// queried over the record's date range. Both calls send the first device as sn.
		id = record.getReportNode().getID();
		if (id != null) {
			function = "reporting.get_srv_report";
			params.put ("id", id);
		} else {
			function = "reporting.get_srv_report_db";
			params.put ("begin_time", record.getFromDateString());
			params.put ("end_time", record.getToDateString());
		}
		params.put ("sn", record.getDevice(0));

		ReportEntity entity = reportserver.getEntity (record.getDevice(0));
		if (entity != null)
			entityList.add (entity);

		start = System.currentTimeMillis();
		map = reportserver.getValues (function, params);
		stop = System.currentTimeMillis();
		// The elapsed time is divided as a long, so calls under a second log as 0.
		logger.debug (" * " + (stop-start)/1000 + " seconds to call " + function);
		time0 = stop;
	
		station = (String)map.get("server");
		// Any lookup failure is logged at debug level and the raw server string from the response
		// is kept.
		try {
		     station = ReportManager.server_ids.getString("server.name." + station);
		} catch (Exception e) {
		     logger.debug ("Unlocalized server string -- " + e.getMessage(), e);
		}

		setServerLabel (station, (String)map.get("ip"));

		// A value wrapped in single quotes is unwrapped by splitting on the apostrophe: "a'b'"
		// splits into ["a","b"] and "b" is used. A value without quotes is passed through whole.
		String dateString = (String)map.get("earliest_record");
		if (dateString != null) {
			String[] earliest = dateString.split ("\'");
			if (earliest.length > 1)
				dateString = earliest[1];
		}
		// These response dates replace the record's dates that the locals were first set to, so
		// the header shows the span in the data.
		fromDate = ReportDBClient.convertDate(dateString);

		dateString = (String)map.get("latest_record");
		if (dateString != null) {
			String[] latest = dateString.split ("\'");
			if (latest.length > 1)
				dateString = latest[1];
		}
		toDate = ReportDBClient.convertDate(dateString);

		// Both counts must be present, as toString on a missing value throws NullPointerException
		// and stops the fetch.
		goodConfig = Long.valueOf(map.get("num_of_conf_good").toString());
		badConfig = Long.valueOf(map.get("num_of_conf_bad").toString());

		// config counts
		sumDataList = new TableData[2];
		// The first row is good plus bad: 8 good and 2 bad give 10 here and 2 on the failure row.
		sumDataList[0] = new TableData (ReportManager.ids.getString("report.audit.server.config"), goodConfig.longValue()+badConfig.longValue());
		sumDataList[1] = new TableData (ReportManager.ids.getString("report.audit.server.config_failure"), badConfig.longValue());

		Object[] list_array = (Object[])map.get("count_list");
		if (list_array == null)
			list_array = new Object[0];

		// user counts
		for (Object out : list_array) {
			row = (HashMap)out;
			// Each count_list entry seeds a user unit keyed by its getId(), and only these counts
			// add to userTotal.
			unit = new TableData (ServerAuditData.formatUser (row.get("user").toString()), Long.valueOf(row.get("count").toString()).longValue());
			unit.list = new ArrayList<ServerAuditData>();
			uhash.put (unit.getId(), unit);
			userTotal += unit.count;
		}

		list_array = (Object[])map.get("data_list");
		if (list_array == null)
			list_array = new Object[0];

		// user data
		for (Object out : list_array) {
			row = (HashMap)out;

			adata = new ServerAuditData ();
			adata.setEventDate (convertDate((String)row.get("update_time")));
			adata.setHost ((String)row.get("orig"));
			adata.setIp ((String)row.get("peer"));
			adata.setApp ((String)row.get("app"));
			adata.server = station;
			adata.setCmd ((String)row.get("command"));
			adata.setComment ((String)row.get("comment"));
			adata.setStatus ((String)row.get("rc"));
			adata.setCmdMsg (ServerAuditData.getMsg((String)row.get("message"), adata.getApp(), ServerAuditData.getFunctionName(adata.getCmd()), adata.getFailed().booleanValue()));

			adata.setUser ((String)row.get("user"));
			// Rows with no user never reach a unit and so never reach this.auditList.
			if (adata.getUser() != null) {
				// Rows are matched to units by the user name as stored on adata; a user with no
				// count_list entry gets a new unit here.
				unit = uhash.get (adata.getUser());

				if (unit == null) {
					unit = new TableData (adata.getUser());
					unit.list = new ArrayList<ServerAuditData>();
					uhash.put (adata.getUser(), unit);
				}

				unit.list.add(adata);
			}
		}

		// sort users and audit records
		adata = new ServerAuditData ();
		// Collections.sort orders the units by TableData's own comparison, and userDataList is
		// built from that order.
		auditList = new ArrayList<TableData>(uhash.values());
		Collections.sort (auditList);
		userDataList = auditList.toArray(new TableData[0]);

		// Appending each user's time-sorted rows in turn leaves this.auditList grouped by user in
		// the same order as the table.
		for (TableData tt : auditList) {
			adata.sortByEventTime (tt.list);

			for (ServerAuditData data : (ArrayList<ServerAuditData>)tt.list)
				this.auditList.add (data);

			// The count becomes the number of rows fetched, replacing the count_list value; the
			// array shares these objects, so userDataList sees the change, while userTotal keeps
			// the count_list sum.
			tt.count = tt.list.size();
			tt.list = null;
		}

		stop = System.currentTimeMillis();
		logger.debug ("  *  " + (stop-time0)/1000 + " seconds to convert data.");

		// set report header
		setReportHeader (entityList, fromDate, toDate, Long.valueOf(userTotal));
	}

	/**
	 * Each data_list entry has a "user" array whose first element gives fields shared by all of
	 * that entry's messages, and a msg_list whose items each become one row.
	 */
	private void getDetailReport (ReportDBClient reportserver, ReportRecord record) throws Exception {

		ArrayList<ReportEntity> entityList = new ArrayList<ReportEntity>();
		HashMap map, map2;
		ServerAuditData adata;
		Date fromDate = record.getFromDate ();
		Date toDate = record.getToDate ();
		String user, msg, comment, updateDate, reason, dateString, function, cmd, peer;
		long start, stop, time0;
		Hashtable<String,Object> params = new Hashtable<String,Object>();
		Object[] activity, list_array = null;
		Integer id;
		String station;
		// All rows from one data_list entry get the same id; skipped entries do not advance it.
		int index = 0;

		id = record.getReportNode().getID();
		if (id != null) {
			function = "reporting.get_srv_detail_report";
			params.put ("id", id);
		} else {
			function = "reporting.get_srv_detail_report_db";
			params.put ("begin_time", record.getFromDateString());
			params.put ("end_time", record.getToDateString());
		}
		params.put ("sn", record.getDevice(0));

		ReportEntity entity = reportserver.getEntity (record.getDevice(0));
		if (entity != null)
			entityList.add (entity);


		start = System.currentTimeMillis();
		map = reportserver.getValues (function, params);
		stop = System.currentTimeMillis();
		logger.debug (" * " + (stop-start)/1000 + " seconds to call " + function);
		time0 = stop;

		station = (String)map.get("server");
		try {
		     station = ReportManager.server_ids.getString("server.name." + station);
		} catch (Exception e) {
		     logger.debug ("Unlocalized server string -- " + e.getMessage(), e);
		}

		setServerLabel (station, (String)map.get("ip"));

		dateString = (String)map.get("earliest_record");
		if (dateString != null) {
			String[] earliest = dateString.split ("\'");
			if (earliest.length > 1)
				dateString = earliest[1];
		}
		fromDate = ReportDBClient.convertDate(dateString);

		dateString = (String)map.get("latest_record");
		if (dateString != null) {
			String[] latest = dateString.split ("\'");
			if (latest.length > 1)
				dateString = latest[1];
		}
		toDate = ReportDBClient.convertDate(dateString);

		list_array = (Object[])map.get("data_list");
		if (list_array == null)
			list_array = new Object[0];

		// Entries with a missing or empty "user" array are skipped, so their msg_list is ignored
		// too.
		for (Object out : list_array) {
			map2 = (HashMap)out;

			activity = (Object[])map2.get("user");
			if (activity == null || activity.length < 1)
				continue;

			// The response map is no longer needed once data_list has been read, so the variable
			// is reused for the entry's first user element.
			map = (HashMap)activity[0];

			user = (String)map.get("srv_user");
			updateDate = (String)map.get("update_time");
			peer = (String)map.get("peer");
			comment = (String)map.get("orig");
			reason = (String)map.get("comment");
			msg = (String)map.get("message");
			cmd = ServerAuditData.getFunctionName((String)map.get("command"));
			// Each entry's count is added to userTotal, which becomes the header total.
			userTotal = ((long)userTotal) + Long.valueOf(map.get("count").toString()).longValue();

			// Reassigning list_array does not affect the outer loop, which already holds the
			// original data_list array.
			list_array = (Object[])map2.get("msg_list");
			if (list_array == null)
				list_array = new Object[0];

			for (Object out2 : list_array) {
				map = (HashMap)out2;

				adata = new ServerAuditData ();
				adata.id = index;
				adata.server = station;
				adata.setConfigDate (convertDate(updateDate));
				adata.setHost (comment);
				adata.setUser (user);
				adata.setIp (peer);
				adata.setComment (reason);
				adata.setApp ((String)map.get("app"));
				adata.setServer ((String)map.get("server"));
				adata.setEventDate (convertDate((String)map.get("update_time")));
				adata.setCmd ((String)map.get("command"));
				adata.setStatus ((String)map.get("rc"));
				// The command message is built from the entry-level message and command, so every
				// row of the entry shares it.
				adata.setCmdMsg (ServerAuditData.getMsg(msg, adata.getApp(), cmd, adata.getFailed().booleanValue()));

				// The action message uses this item's own msg_reason and command instead.
				String cmdMsg = ServerAuditData.getMsg((String)map.get("msg_reason"), adata.getApp(), ServerAuditData.getFunctionName(adata.getCmd()), adata.getFailed().booleanValue());
				String dispDet = ServerAuditData.getAppMsg((String)map.get("comment"));
				// When both parts exist they are joined as cmdMsg, a newline and dispDet in
				// parentheses; with no dispDet the action message is cmdMsg alone.
				if (cmdMsg != null && dispDet != null)
					adata.setActionMsg (cmdMsg + "\n(" + dispDet + ")");
				else
					adata.setActionMsg (cmdMsg);

				auditList.add (adata);
			}
			index += 1;
		}

		stop = System.currentTimeMillis();
		logger.debug (" * " + (stop-time0)/1000 + " seconds to process data");

		// set report header
		setReportHeader (entityList, fromDate, toDate, Long.valueOf(userTotal));
	}

	/**
	 * Makes one row per data_list entry in response order, with no grouping or sorting, and uses
	 * the row count as the header total.
	 */
	private void getAuthReport (ReportDBClient reportserver, ReportRecord record) throws Exception {

		ArrayList<ReportEntity> entityList = new ArrayList<ReportEntity>();
		HashMap map;
		ServerAuditData adata;
		Date fromDate = record.getFromDate ();
		Date toDate = record.getToDate ();
		// count starts at zero, so an empty data_list gives a header total of 0.
		long start, stop, time0, count=0;
		Hashtable<String,Object> params = new Hashtable<String,Object>();
		Integer id;
		String station;
		String dateString;
		String function;

		id = record.getReportNode().getID();
		if (id != null) {
			function = "reporting.get_srv_auth_report";
			params.put ("id", id);
		} else {
			function = "reporting.get_srv_auth_report_db";
			params.put ("begin_time", record.getFromDateString());
			params.put ("end_time", record.getToDateString());
		}
		params.put ("sn", record.getDevice(0));

		ReportEntity entity = reportserver.getEntity (record.getDevice(0));
		if (entity != null)
			entityList.add (entity);


		start = System.currentTimeMillis();
		map = reportserver.getValues (function, params);
		stop = System.currentTimeMillis();
		logger.debug ("  * " + (stop-start)/1000 + " seconds to call " + function);

		time0 = stop;
		
		station = (String)map.get("server");
		try {
		     station = ReportManager.server_ids.getString("server.name." + station);
		} catch (Exception e) {
		     logger.debug ("Unlocalized server string -- " + e.getMessage(), e);
		}

		setServerLabel (station, (String)map.get("ip"));

		dateString = (String)map.get("earliest_record");
		if (dateString != null) {
			String[] earliest = dateString.split ("\'");
			if (earliest.length > 1)
				dateString = earliest[1];
		}
		fromDate = ReportDBClient.convertDate(dateString);

		dateString = (String)map.get("latest_record");
		if (dateString != null) {
			String[] latest = dateString.split ("\'");
			if (latest.length > 1)
				dateString = latest[1];
		}
		toDate = ReportDBClient.convertDate(dateString);

		Object[] list_array = (Object[])map.get("data_list");
		if (list_array == null)
			list_array = new Object[0];

		for (Object out : list_array) {
			map = (HashMap)out;

			adata = new ServerAuditData ();
			adata.setEventDate (convertDate((String)map.get("update_time")));
			adata.setHost ((String)map.get("orig"));
			adata.setUser ((String)map.get("user"));
			adata.setIp ((String)map.get("peer"));
			// The server and app fields are both set from the response's app value.
			adata.setServer ((String)map.get("app"));
			adata.setApp ((String)map.get("app"));
			adata.setCmd ((String)map.get("command"));
			adata.setComment ((String)map.get("comment"));
			adata.setStatus ((String)map.get("rc"));
			adata.setCmdMsg (ServerAuditData.getMsg((String)map.get("message"), adata.getApp(), ServerAuditData.getFunctionName(adata.getCmd()), adata.getFailed().booleanValue()));

			auditList.add (adata);
			count++;
		}

		// set report header
		setReportHeader (entityList, fromDate, toDate, Long.valueOf(count));
	}
}
