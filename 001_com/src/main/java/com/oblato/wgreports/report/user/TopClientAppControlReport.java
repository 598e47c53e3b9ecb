/*
 * Builds a top-clients application-control report in one of three modes chosen by args: blocked
 * categories, blocked applications, or application usage, which is used for any other value.
 * getReportData calls a reporting procedure on the report server, either by the report node's ID
 * or as a custom run with type, devices and date range, then flattens the "ALL" aggregate entry
 * into per-user and per-host AppControlData rows and running totals kept in fields. populateReport
 * passes those rows and totals to two table sections of a generic summary template, so it reads
 * state that only getReportData fills and must run after it.
 */
package com.oblato.wgreports.report.user;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.TableData;
import com.oblato.wgreports.data.utm.AppControlData;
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

import org.jfree.chart.JFreeChart;

public class TopClientAppControlReport extends BaseReport {
	/**
	 * Values of args, compared case-insensitively, that pick the procedure and the title and
	 * column resource keys.
	 */
	public final static String TOP_CLIENT_BLOCKEDCAT = "blockedcat";
	public final static String TOP_CLIENT_BLOCKEDAPP = "blockedapp";
	public final static String TOP_CLIENT_APPUSAGE = "usage";
	
	/**
	 * Running totals of group counts for the user and host tables; they become each section's
	 * total.
	 */
	private long countUser = 0;
	private long countHost = 0;
	/**
	 * Rows for the two tables; they are only appended to, so each getReportData call adds to them.
	 */
	private ArrayList<AppControlData> userDataList = new ArrayList<AppControlData>();
	private ArrayList<AppControlData> hostDataList = new ArrayList<AppControlData>();

	public TopClientAppControlReport(ReportRecord reportRecord, ReportDB reportDB, String reportArgs, Boolean partitionDB) {
		super(reportRecord, reportDB, reportArgs, partitionDB);
	}
	
	@Override
	public boolean hasMore() {
		return false;
	}

	@Override
	public void getReportData() throws Exception {
		getTopClientAppControlReportData();
	}
	
	@Override
	public void populateReport() throws Exception {
		createReport(false);
	}
	
	/**
	 * Fetches the data and fills the row lists and totals; the header is set on every path,
	 * including an empty result.
	 */
	private void getTopClientAppControlReportData() throws Exception {
		ReportDBClient reportServer = db.getReportServer();
		ArrayList<ReportEntity> reportData = new ArrayList<ReportEntity>();
		Date earliestDate = record.getFromDate(); 
		Date latestDate = record.getToDate(); 
		Long totalCount = (long)0;
		
		String sp_name = "reporting.get_report_top_clients_by_application_usage";
		boolean isCat = false;
		if (args.equalsIgnoreCase(TOP_CLIENT_BLOCKEDCAT)) {
			sp_name = "reporting.get_report_top_clients_by_blocked_categories";
			isCat = true;
		} else if (args.equalsIgnoreCase(TOP_CLIENT_BLOCKEDAPP)) {
			sp_name = "reporting.get_report_top_clients_by_blocked_applications";
		}
		
		HashMap reportInfo = null;
		Hashtable params = new Hashtable();
		Integer reportID = record.getReportNode().getID();
		// With a stored report ID the named procedure is called with id and appliances; without
		// one, the generic custom-run procedure is called with the node's server ID, devices, the
		// date strings and publish 0, so sp_name is not used on that path.
		if (reportID != null) {  
			params.put("id", reportID);
			params.put("appliances", record.getDeviceVector());
			long startTime = System.currentTimeMillis();
			reportInfo = reportServer.getValues(sp_name, params);
			long endTime  = System.currentTimeMillis();
			// Elapsed time is integer seconds, e.g. 1999 ms logs as 1.
			logger.debug(" * " + (endTime - startTime)/1000 + " seconds to call " + sp_name + "()");
			System.out.println(" * " + (endTime - startTime)/1000 + " seconds to call " + sp_name + "() for appliances = " + 
					record.getDeviceVector().toString());
		} else {
			params.put("type", record.getReportNode().getServerID());
			params.put("devices", record.getDeviceVector());
			params.put("start_time", record.getFromDateString());
			params.put("end_time", record.getToDateString());
			params.put("publish", 0);
			long startTime = System.currentTimeMillis();
			reportInfo = reportServer.getValues("reporting.run_custom_report", params);
			long endTime  = System.currentTimeMillis();
			logger.info(" * " + (endTime - startTime)/1000 + " seconds to call run_custom_report(" +
					 record.getReportNode().getServerID() + record.getReportNode().getReportName()
					+ ", " + record.getDeviceDisplayName() + ", " + 
					record.getFromDateString() + ", " + record.getToDateString() + ")");
		}
		
		// The timer is restarted so the later log line measures only the conversion below.
		long startTime  = System.currentTimeMillis();
		// With no result the header uses the record's own dates and a count of 0, and both tables
		// stay empty.
		if (reportInfo == null) {
			setReportHeader(reportData, earliestDate, latestDate, totalCount);
			return;
		}
		
		Integer appliance_count = (Integer)reportInfo.get("count");
		Object[] appliance_array = (Object[])reportInfo.get("data");
		// A missing "data" array is treated as empty, which leaves the record dates and zero total
		// in the header.
		if (appliance_array == null) 
			appliance_array = new Object[0];

		String appliance_serial = "";
		for (Object appliance : appliance_array) {
			HashMap appliance_map = (HashMap)appliance;
			
			// The entry key is the serial number, falling back to the IP when "sn" is absent.
			appliance_serial = (String)appliance_map.get("sn");
			if (appliance_serial == null) {
				appliance_serial = (String)appliance_map.get("ip");
			}
			
			// Only the aggregate entry keyed "ALL" is converted. Other entries are skipped.
			if (!appliance_serial.equals("ALL"))
				continue;

			// Dates and total from the "ALL" entry replace the record's range and the zero
			// default.
			String strDate = (String)appliance_map.get("earliest_record");
			earliestDate = ReportDBClient.convertDate(strDate);
			strDate = (String)appliance_map.get("latest_record");
			latestDate = ReportDBClient.convertDate(strDate);
			// Parsing through toString accepts the total whether the server sends it as a number
			// or as a string.
			totalCount = Long.valueOf(appliance_map.get("total_records").toString());
			
			// Each "by_user" element is one category or application group with its name, its count
			// and a "users" array of per-user counts.
			Object[] user_array = (Object[])appliance_map.get("by_user");
			if (user_array == null)
				user_array = new Object[0];
			
			for (Object user : user_array) {
				HashMap<String, Object> app_map = (HashMap)user;
				
				String app_name = app_map.get("name").toString();
				long app_count = Long.valueOf(app_map.get("count").toString());
				Object[] user_values = (Object[])app_map.get("users");

				if (user_values == null)
					user_values = new Object[0];
				
				ArrayList<AppControlData> rawData = new ArrayList<AppControlData>();
				for (Object userObj : user_values) {
					HashMap<String, Object> userAppMap = (HashMap)userObj;
					// A missing, null or blank user name is shown under the localized unknown
					// label, so such rows are still counted and listed.
					String userName = Objects.toString(userAppMap.get("name"), null);
					if (userName == null || userName.trim().equals(""))
						userName = ReportManager.ids.getString("report.label.unknown");
					long userCount = Long.valueOf(userAppMap.get("count").toString());
					
					AppControlData rawRow = new AppControlData(userName, userCount);
					rawRow.isCat = isCat;
					rawRow.catAppName = app_name;
					rawRow.catAppCount = app_count;
					rawData.add(rawRow);
				}
				
				// The total adds the group's count, not the sum of its users: a group with count
				// 50 and users at 30 and 15 adds 50.
				countUser += app_count;
				// Each group's rows go through shortenList with the configured maximum summary
				// table size before being appended, so every group is shortened on its own.
				AppControlData[] shortData = AppControlData.shortenList(rawData, rawData.size(), (int)ReportManager.appConf.getMaxSummaryTableSize());
				for (AppControlData app_control : shortData) {
					userDataList.add(app_control);
				}
			}
			
			Object[] host_array = (Object[])appliance_map.get("by_host");
			if (host_array == null)
				host_array = new Object[0];
			
			for (Object host : host_array) {
				HashMap<String, Object> host_map = (HashMap)host;

				String app_name = host_map.get("name").toString();
				long app_count = Long.valueOf(host_map.get("count").toString());
				Object[] host_values = (Object[])host_map.get("hosts");

				if (host_values == null)
					host_values = new Object[0];
				
				ArrayList<AppControlData> rawData = new ArrayList<AppControlData>();
				for (Object hostObj : host_values) {
					HashMap<String, Object> hostAppMap = (HashMap)hostObj;
					// Host rows are labelled from host name and IP together via getClient, with no
					// user part.
					String hostName = hostAppMap.get("name").toString();
					String ipAddress = hostAppMap.get("ip").toString();
					long hostCount = Long.valueOf(hostAppMap.get("count").toString());
					AppControlData rawRow = new AppControlData(
							ReportUtils.getClient(null, hostName, ipAddress), hostCount);
					rawRow.isCat = isCat;
					rawRow.catAppName = app_name;
					rawRow.catAppCount = app_count;
					rawData.add(rawRow);
				}
				
				// As for users, the host total adds the group count rather than the per-host
				// counts.
				countHost += app_count;
				AppControlData[] shortData = AppControlData.shortenList(rawData, rawData.size(), (int)ReportManager.appConf.getMaxSummaryTableSize());
				for (AppControlData app_control : shortData) {
					hostDataList.add(app_control);
				}
			}
		}
		long endTime  = System.currentTimeMillis();
		logger.debug(" * " + (endTime - startTime)/1000 + " seconds to convert data.");
		setReportHeader(reportData, earliestDate, latestDate, totalCount);
	}
	
	/**
	 * With isDetail a child report is built from the child node for args, given a copy of this
	 * report's parameters and registered as a linked task; otherwise this report itself is
	 * configured. populateReport always passes false.
	 */
	private void createReport(boolean isDetail) {
		BaseReport report = null;		
		if (isDetail) {
			ReportNode subReportNode = record.getChildReportNode(TopClientAppControlReport.class.getName(), args);
			ReportRecord reportRecord = new ReportRecord(subReportNode);
			report = new BaseReport(reportRecord, db, args, partitionDB());
			report.copyParams(getParams());
			addLinkedReportTask(report);
		} else
			report = this;
		
		report.setReportTitle(ReportManager.ids.getString("report.user.top.appcontrol." + args));
		String chartName = "TopClientAppControlReport";
		String summaryName = "GenericSummaryReport";
		// The order-by column is "0" for blocked categories and "1" for the other two modes.
		String orderByCol = "1";
		if (args.equalsIgnoreCase(TOP_CLIENT_BLOCKEDCAT))
			orderByCol = "0";

		GenericReportHelper.setReportNames(report, summaryName, chartName);
		// Section 0 is the user table with total countUser; section 334's call fills section 1
		// with hosts and countHost. Both use the same chart name and ordering column.
		GenericReportHelper.setGenericCustomReportParams(report, chartName, 0, 
				ReportManager.ids.getString("report.user.top.appcontrol." + args + ".users.title"),
				ReportManager.ids.getString("report.user.users.colname"),
				ReportManager.ids.getString("report.user.top.appcontrol.count"),
				null, orderByCol, Long.valueOf(countUser), 0.0, true, null,
				new JRBeanArrayDataSource(userDataList.toArray(new AppControlData[0])));
		GenericReportHelper.setGenericCustomReportParams(report, chartName, 1, 
				ReportManager.ids.getString("report.user.top.appcontrol." + args + ".hosts.title"),
				ReportManager.ids.getString("report.user.hosts.colname"),
				ReportManager.ids.getString("report.user.top.appcontrol.count"),
				null, orderByCol, Long.valueOf(countHost), 0.0, true, null,
				new JRBeanArrayDataSource(hostDataList.toArray(new AppControlData[0])));
	}
	
	/**
	 * Builds a pie chart whose slices are each row's percentage of totalValue, keeping the first
	 * 10 rows and adding one "other" slice when there are 11 or more.
	 */
	private JFreeChart createChart(String title, ArrayList appliances, long totalValue) {
		if (appliances == null || appliances.size() == 0) {
			// A null or empty list still yields a chart, built from an empty data array.
			return ChartUtils.createPieChart(title, new Object[0][2], true, false);
		}

		Hashtable labelcount = new Hashtable();
		final int topCount = 10;
		Object[][] datasrc2 = new Object[appliances.size()][2];
		// The slice array holds at most 11 entries: 10 rows plus an "other" slot, or fewer when
		// the list is shorter.
		Object[][] values = new Object[Math.min(topCount+1, appliances.size())][2];		
		double sum = 0.0;
		long count = 0;
		
		// Only rows at index below 10 are summed into sum and count and copied into the slices;
		// later rows are folded into "other".
		for (int i = 0; i < appliances.size(); i++) {
			AppControlData next = (AppControlData)appliances.get(i);			
			Double val = new Double((double)(next.count * 100.0 / totalValue));
			datasrc2[i][1] = val;
			datasrc2[i][0] = ReportUtils.getClientLabelCount(next.id, next.count, labelcount);	
			if (i < topCount) {
				sum += val.doubleValue();
				count += next.count;
				values[i] = datasrc2[i];  
			}
		}
		
		// Remaining entries beyond the top ones are grouped as "other"
		if (values.length >= topCount+1) {
			labelcount.clear();
			values[topCount][0] = ReportUtils.getClientLabelCount(ReportManager.ids.getString("report.label.other"), totalValue - count, labelcount);
			values[topCount][1] = new Double(100.0 - sum);
		}

		return ChartUtils.createPieChart(title, values, true, !ReportManager.appConf.getDarkBackground());
	}

	/**
	 * Fills the user and host totals from fixed sample rows and sets a header with a fixed total
	 * of 230 and the record's dates.
	 */
	private void getDummyData() throws Exception {
		ReportDBClient reportServer = db.getReportServer();
		ArrayList<ReportEntity> reportData = new ArrayList<ReportEntity>();
		Date earliestDate = record.getFromDate(); 
		Date latestDate = record.getToDate(); 
		Long totalCount = (long)230;
		
		ReportEntity entity = reportServer.getEntity(record.getDevice(0));
		// The first device's entity is added to the header data only when the server returns one.
		if (entity != null) 
			reportData.add(entity);

		Object[][] user_data = { 
				{"user", "jdoe", "10.0.1.1", "217", "28499594", "32520206"},
				{"user", "asmith", "10.2.1.33", "195", "16499594", "32520206"},
				{"user", "bjones", "203.0.113.59", "159", "14499594", "32520206"},
				{"user", "ckim", "203.0.113.11", "121", "11499594", "32520206"},
				{"user", "dlee", "10.0.1.3", "117", "10499594", "32520206"},
				{"user", "emills", "192.168.53.52", "108", "10359594", "32520206"},
				{"other", "", "", "250", "8499594", "82520206"}				
		};

		Object[][] host_data = { 
				{"host", "host-a.corp.example", "10.0.1.1", "217", "28499594", "32520206"},
				{"host", "host-b.corp.example", "192.168.130.131", "201", "18499594", "35520206"}, 
				{"host", "desk-11996.corp.example", "10.2.1.33", "195", "16499594", "32520206"}, 
				{"host", "desk-11996.corp.example", "203.0.113.59", "159", "14499594", "32520206"}, 
				{"host", "desk-12473.corp.example", "203.0.113.2", "147", "12499594", "32520206"}, 
				{"host", "desk-11111.corp.example", "192.168.45.21", "98", "10000004", "32520206"}, 
				{"host", "desk-13589.corp.example", "192.168.45.22", "87", "9499594", "32520206"}, 
				{"other", "", "", "250", "8499594", "82520206"}
		};

		ArrayList<TableData> dummyData = new ArrayList<TableData>();
		for (Object[] u : user_data) {
			// u[0] = other, user, host			// u[1]= name
			// u[2] = ip						// u[3] = Count
			// u[4] = bytes_in					// u[5] = bytes_out
			String type = (String)u[0];
			String name = (String)u[1];
			long userCount = Long.valueOf(u[3].toString());
			TableData tableData = new TableData(name, userCount);
			// Rows of type "other" are labelled with the localized other label instead of their
			// empty name.
			if (type.equals("other")) {
				tableData.id = ReportManager.ids.getString("report.label.other");
			}
			// Across the fixed user rows countUser grows by 1167, and across the host rows at 433
			// countHost grows by 1354.
			countUser += userCount;
			dummyData.add(tableData);
		}
		
		for (Object[] h : host_data) {
			String type = (String)h[0];
			String name = (String)h[1];
			String ip = (String)h[2];
			long hostCount = Long.valueOf(h[3].toString());
			TableData tableData = new TableData(ReportUtils.getClient(null, name, ip), hostCount);
			if (type.equals("other")) {
				tableData.id = ReportManager.ids.getString("report.label.other");
			}
			countHost += hostCount;
			dummyData.add(tableData);
		}
		
		setReportHeader(reportData, earliestDate, latestDate, totalCount);
	}
}
