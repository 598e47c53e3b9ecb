/*
 * Builds an application-control report in one of two modes chosen by args: a summary of blocked
 * categories and applications, or a usage report of categories and applications. getReportData
 * asks the report server for per-device results, turns the application and category counts into
 * TableData arrays and totals kept in fields, and sets the report header. populateReport must run
 * after that: it draws a bar chart from the first ten entries of each array, then adds one section
 * for each array with a positive total. Each section reads its chart, data source and total
 * through getRenderer, getDatasrc and getTotal by key. A section that has a configured child
 * report node also queues that child as a linked report.
 */
package com.oblato.wgreports.report.utm;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportNode;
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

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.category.CategoryItemRenderer;

/**
 * Fields are filled by getAppSummaryFromServer and read by createCharts and the section builders;
 * the blocked fields serve summary mode and the usage fields any other mode.
 */
public class AppControlReport extends BaseReport {

	public static final String SUMMARY = "Summary";
	private static final String BLOCKEDCAT = "BlockedCat";
	private static final String BLOCKEDAPP = "BlockedApp";
	public static final String USAGE = "Usage";
	private static final String APPUSAGE = "AppUsage";
	private static final String CATUSAGE = "CatUsage";

	private long blockedCatCount = 0;
	private TableData[] blockedCatDataList;
	private JFreeChart blockedCatChart;

	private long blockedAppCount = 0;
	private TableData[] blockedAppDataList;
	private JFreeChart blockedAppChart;

	private long appCount = 0;
	private long catCount = 0;
	private TableData[] appUsageDataList;
	private TableData[] catUsageDataList;
	private JFreeChart appUsageChart;
	private JFreeChart catUsageChart;

	public AppControlReport(ReportRecord record, ReportDB rdb, String args, Boolean status) {
		super(record, rdb, args, status);
	}
	
	/**
	 * Returning false makes the whole report load in a single getReportData pass.
	 */
	public boolean hasMore() {
		return false; 
	}
	
	/**
	 * A record carrying a filter never uses a partitioned database; otherwise the base class
	 * decides. The same result is passed to db.getReportDB for child reports.
	 */
	public boolean partitionDB() {
		return (record != null && record.getFilter() != null ? false : super.partitionDB());
	}
	
	/**
	 * Any key not matched here, APPUSAGE included, falls through to the app usage chart. The chart
	 * fields stay null until createCharts has run in the matching mode.
	 */
	public JCommonDrawableRenderer getRenderer(String key) {
		if (key.equals(BLOCKEDCAT))
			return new JCommonDrawableRenderer(blockedCatChart);
		else if (key.equals(BLOCKEDAPP))
			return new JCommonDrawableRenderer(blockedAppChart);
		else if (key.equals(CATUSAGE))
			return new JCommonDrawableRenderer(catUsageChart);
		
		return new JCommonDrawableRenderer(appUsageChart);
	}

	/**
	 * Uses the same key mapping as getRenderer, and wraps the current array in a new data source
	 * on each call.
	 */
	public JRRewindableDataSource getDatasrc(String key) {
		if (key.equals(BLOCKEDCAT))
			return new JRBeanArrayDataSource(blockedCatDataList);
		else if (key.equals(BLOCKEDAPP))
			return new JRBeanArrayDataSource(blockedAppDataList);
		else if (key.equals(CATUSAGE))
			return new JRBeanArrayDataSource(catUsageDataList);
		
		return new JRBeanArrayDataSource(appUsageDataList);
	}
	
	/**
	 * Totals are sums of raw counts. They hide empty sections and are passed to the chart label
	 * generators.
	 */
	public Long getTotal(String key) {
		if (key.equals(BLOCKEDCAT))
			return blockedCatCount;
		else if (key.equals(BLOCKEDAPP))
			return blockedAppCount;
		else if (key.equals(CATUSAGE))
			return catCount;
		
		return appCount;
	}

	public void getReportData() throws Exception {
		getAppSummaryFromServer();
		// Copies the inherited totalRecords field; the local of the same name inside
		// getAppSummaryFromServer never reaches this field.
		startRecord = totalRecords;
	}

	public void populateReport() throws Exception {
		// The section builders call getRenderer, so the charts have to exist before them.
		createCharts(args);
		if (args.equals(SUMMARY))
			setSummaryReport(record);
		else 
			setAppUsageReport(record);
	}

	/**
	 * Fills the mode's data arrays and totals from one server call, then sets the header from the
	 * devices found and the dates and total of the last row used.
	 */
	private void getAppSummaryFromServer() throws Exception {

		ReportDBClient client = db.getReportServer();
		ReportEntity entity = null;
		ArrayList<ReportEntity> entityList = new ArrayList<ReportEntity>();

		Date startDate = record.getFromDate();
		Date endDate = record.getToDate();
		Long totalRecords = new Long(0);
		ArrayList<TableData> tempList = new ArrayList<TableData>();
		long catsum = 0, appsum = 0;
		Hashtable hp = new Hashtable();
		HashMap result = null;
		boolean aggregateEnabled;
		String call = "reporting.get_report_application_summary";
		Object[] appliances = null;
		long t1 = 0, t2 = 0;
		

		// A report node with an ID asks for the stored application summary of the listed
		// appliances. Without an ID, the custom-report call runs over the record's date strings,
		// with publish set to 0.
		Integer ID = this.record.getReportNode().getID();
		if (ID != null) {
			hp.put("id", this.record.getReportNode().getID());
			hp.put("appliances", this.record.getDeviceVector());

			t1 = System.currentTimeMillis();
			result = client.getValues(call, hp);
			t2 = System.currentTimeMillis();
			// Elapsed time is logged in whole seconds by integer division, so 1999 ms logs as 1.
			logger.debug(" * " + ((t2 - t1)/1000) + " seconds to call " + call + "()");
			System.out.println(" * " + ((t2 - t1)/1000) + " seconds to call " + call + "() for appliances = " + this.record.getDeviceVector().toString());
		}
		else {
			//else run_custom_report for either custom report. 
			hp.put("type", this.record.getReportNode().getServerID());
			hp.put("devices", this.record.getDeviceVector());
			hp.put("start_time", this.record.getFromDateString());
			hp.put("end_time", this.record.getToDateString());
			hp.put("publish", 0);

			call = "reporting.run_custom_report";
			
			t1 = System.currentTimeMillis();
			result = client.getValues(call, hp);
			t2 = System.currentTimeMillis();
			logger.info(" * " + ((t2 - t1)/1000) + " seconds to call run_custom_report(" + this.record.getReportNode().getServerID() + this.record.getReportNode().getReportName() + ", " + this.record.getDeviceDisplayName() + ", " + this.record.getFromDateString() + ", " + this.record.getToDateString() + ")");
		}

		// Conversion timing starts where the server call ended.
		long t3 = t2;
		if (result == null) {
			// Without a result the header is still set, with no entities, the record's own date
			// range and a zero total.
			setReportHeader(entityList, startDate, endDate, totalRecords);
			return;
		} else {
			Integer count = (Integer) result.get("count");
			// A count above two means the data comes from the combined ALL row; for example, count
			// 3 with rows for two devices and ALL. A missing count is treated as not aggregated.
			aggregateEnabled = (count != null && count.intValue() > 2);
		}

		// populate the document
		Object[] datalist = (Object[]) result.get("data");
		// With no data the loop is skipped and the header keeps the record's dates and a zero
		// total.
		if (datalist == null)
			datalist = new Object[0];

		int l = datalist.length;
		for (int i = 0; i < l; i++) {
			HashMap mp = (HashMap) datalist[i];
			String key = (String) mp.get("sn");
			// A row names its device by serial number, or by IP when sn is absent.
			if (key == null)
				key = (String) mp.get("ip");
			// When aggregated, only the ALL row supplies counts and device rows only add entities.
			// Otherwise ALL is skipped and each device row both adds its entity and supplies
			// counts.
			if (key.equals("ALL")) {
				if (!aggregateEnabled) continue; 
			}
			else {
				entity = client.getEntity(key);
				if (entity != null)
					entityList.add(entity);
				if (aggregateEnabled) continue;
			}
			// Each row that gets this far overwrites the dates and total, so the header shows the
			// last such row.
			startDate = ReportDBClient.convertDate((String) mp.get("earliest_record"));
			endDate = ReportDBClient.convertDate((String) mp.get("latest_record"));
			totalRecords = Long.valueOf(mp.get("total_records").toString());

			HashMap report = (HashMap) mp.get("report");
			if (report == null) 
				report = new HashMap();
			
			// Each application entry is a map with name and count. The count is parsed from its
			// string form, so numeric and string values both parse.
			Object[] dataList = (Object[]) report.get("applications");
			int len = (dataList == null ? 0 : dataList.length);
			for (int x = 0; x < len; x++) {
				HashMap hp2 = (HashMap) dataList[x];
				String id = hp2.get("name").toString();
				long count = Long.valueOf(hp2.get("count").toString());
				TableData td = new TableData(id, count);
				// appsum and catsum are declared outside the row loop, so each processed row adds
				// onto the totals of earlier rows. The arrays, by contrast, are rebuilt from that
				// row alone.
				appsum += count;
				tempList.add(td);
			}

			// In summary mode, application counts fill the blocked-application fields; in any
			// other mode they fill the usage fields.
			if (args.equalsIgnoreCase(SUMMARY)) {
				blockedAppDataList = TableData.shortenList(tempList, totalRecords, ReportManager.appConf.getMaxSummaryTableSize());
				blockedAppCount = appsum;
			}
			else {
				appUsageDataList = TableData.shortenList(tempList, totalRecords, ReportManager.appConf.getMaxSummaryTableSize());
				appCount = appsum;
			}
			// tempList is reused for categories and for the next row, so it must be emptied here.
			tempList.clear();

			dataList = (Object[]) report.get("categories");
			len = (dataList == null ? 0 : dataList.length);
			for (int x = 0; x < len; x++) {
				HashMap hp2 = (HashMap) dataList[x];
				String id = hp2.get("name").toString();
				long count = Long.valueOf(hp2.get("count").toString());
				TableData td = new TableData(id, count);
				catsum += count;
				tempList.add(td);
			}

			if (args.equalsIgnoreCase(SUMMARY)) {
				blockedCatDataList = TableData.shortenList(tempList, totalRecords, ReportManager.appConf.getMaxSummaryTableSize());
				blockedCatCount = catsum;
			}
			else {
				catUsageDataList = TableData.shortenList(tempList, totalRecords, ReportManager.appConf.getMaxSummaryTableSize());
				catCount = catsum;
			}  
			tempList.clear();
		}
		long t4 = System.currentTimeMillis();
		logger.debug(" * " + ((t4 - t3)/1000) + " seconds to convert data.");
		
		// The entity list includes every device row seen, even rows whose counts were skipped.
		setReportHeader(entityList, startDate, endDate, totalRecords);
	}

	/**
	 * Sets the summary title and template, then adds a section for blocked categories and one for
	 * blocked applications.
	 */
	private void setSummaryReport(final ReportRecord record) throws  Exception {

		setReportTitle(ReportManager.ids.getString("report.appcontrol.summary.title"));

		GenericReportHelper.useGenericSummaryTemplate(this);

		int index = 0;
		String[][] appObj = {  {BLOCKEDCAT, ReportManager.ids.getString("report.appcontrol.summary.cat.title"), ReportManager.ids.getString("report.appcontrol.summary.cat.colname")}, 
				{BLOCKEDAPP, ReportManager.ids.getString("report.appcontrol.summary.app.title"), ReportManager.ids.getString("report.appcontrol.summary.app.colname")}};

		for (int i = 0; i < appObj.length; i++) {
			final String key = appObj[i][0];
			// A section with a zero total is skipped, and index only advances for added sections.
			// So if blocked categories total 0, blocked applications take slot 0.
			if (getTotal(key) <= 0) continue;
			
			// A child node is looked up by this class name and the section key. When one exists, a
			// sub-record is built from it and this record, and a report is obtained with the same
			// partition choice. That report is queued as a linked task and referenced by its
			// relative name. Otherwise subname stays null.
			ReportNode reportnode = record.getChildReportNode(AppControlReport.class.getName(), key);
			ReportRecord subrec = null;
			BaseReport subreport = null;
			String subname = null;

			if (reportnode != null) {
				subrec = new ReportRecord(reportnode, record);
				subreport = db.getReportDB(subrec, partitionDB());
				subname = ReportUtils.getRelativeReportName(getReportName(), subreport.getReportName());
				addLinkedReportTask(subreport);
				logger.debug("Report, " + subreport.getLabel() + " added to linked report task");
			}	
			GenericReportHelper.setGenericSummaryReportParams(this,
					index, appObj[i][1],
					appObj[i][2], subname, getTotal(key),
					getRenderer(key), getDatasrc(key));
			index++;
		}
	}

	/**
	 * Works like setSummaryReport for the usage keys, with categories first. Both sections reuse
	 * the summary column-name strings.
	 */
	private void setAppUsageReport(final ReportRecord record) throws  Exception {

		setReportTitle(ReportManager.ids.getString("report.appcontrol.usage"));

		GenericReportHelper.useGenericSummaryTemplate(this);

		int index = 0;
		String[][] appObj = {  {CATUSAGE, ReportManager.ids.getString("report.appcontrol.usage.cat.title"), ReportManager.ids.getString("report.appcontrol.summary.cat.colname")}, 
				{APPUSAGE, ReportManager.ids.getString("report.appcontrol.usage.app.title"), ReportManager.ids.getString("report.appcontrol.summary.app.colname")}};

		for (int i = 0; i < appObj.length; i++) {
			final String key = appObj[i][0];
			if (getTotal(key) <= 0) continue; 

			ReportNode reportnode = record.getChildReportNode(AppControlReport.class.getName(), key);
			ReportRecord subrec = null;
			BaseReport subreport = null;
			String subname = null;

			if (reportnode != null) {
				subrec = new ReportRecord(reportnode, record);
				subreport = db.getReportDB(subrec, partitionDB());
				subname = ReportUtils.getRelativeReportName(getReportName(), subreport.getReportName());
				addLinkedReportTask(subreport);
				logger.debug("Report, " + subreport.getLabel() + " added to linked report task");
			}	
			GenericReportHelper.setGenericSummaryReportParams(this,
					index, appObj[i][1],
					appObj[i][2], subname, getTotal(key),
					getRenderer(key), getDatasrc(key));
			index++;
		}
	}

	/**
	 * Builds two bar charts for the given mode from the arrays that getAppSummaryFromServer
	 * filled.
	 */
	private void createCharts(final String type) {

		int length = 0;
		int totalLen = 0;
		if (type.equals(SUMMARY)) {
			//top 10 blocked categories
			if (blockedCatDataList != null)
				totalLen = blockedCatDataList.length;

			// At most ten bars are drawn: a 25-entry array charts its first 10 entries, and a
			// missing array gives an empty chart with the nodata message.
			length = Math.min(totalLen, 10);
			Object[][] bCategories = new Object[length][3];
			for (int i = 0; i < length; i++) {
				TableData td = blockedCatDataList[i];
				// Each bar row holds the value, the single shared series name and a shortened
				// label.
				bCategories[i][0] = td.count;
				bCategories[i][1] = "AppControl";
				bCategories[i][2] = ReportUtils.shortenLabel(td.id);
			}

			// The light-background argument is the inverse of the configured dark-background
			// setting.
			blockedCatChart = ChartUtils.createBarChart(
					ReportManager.ids.getString("report.appcontrol.summary.cat.chart_title"), "",
					ReportManager.ids.getString("report.appcontrol.count"), bCategories,
					ReportManager.ids.getString("report.appcontrol.summary.cat.nodata"),
					false, !ReportManager.appConf.getDarkBackground(),0);

			CategoryItemRenderer categoryRenderer = blockedCatChart.getCategoryPlot()
					.getRenderer();
			categoryRenderer.setBaseItemLabelsVisible(true);
			// Bars show item labels. The generator receives the section total and whether more
			// than six bars were drawn, so 7 bars passes true.
			categoryRenderer.setBaseItemLabelGenerator(new LabelGenerator(blockedCatCount, length>6));

			// Reset so that a missing application array gives an empty chart rather than reusing
			// the category count.
			totalLen = 0;
			//top 10 blocked applications
			if (blockedAppDataList != null)
				totalLen = blockedAppDataList.length;

			length = Math.min(totalLen, 10);
			Object[][] bApp = new Object[length][3];
			for (int i = 0; i < length; i++) {
				TableData td = blockedAppDataList[i];
				bApp[i][0] = td.count;
				bApp[i][1] = "AppControl";
				bApp[i][2] = ReportUtils.shortenLabel(td.id);
			}

			blockedAppChart = ChartUtils.createBarChart(
					ReportManager.ids.getString("report.appcontrol.summary.app.chart_title"), "",
					ReportManager.ids.getString("report.appcontrol.count"), bApp,
					ReportManager.ids.getString("report.appcontrol.summary.app.nodata"),
					false, !ReportManager.appConf.getDarkBackground(), 0);

			categoryRenderer = blockedAppChart.getCategoryPlot().getRenderer();
			categoryRenderer.setBaseItemLabelsVisible(true);
			categoryRenderer.setBaseItemLabelGenerator(new LabelGenerator(blockedAppCount, length>6));
		}
		else if (type.equals(USAGE)) {
			//top 10 categories
			if (catUsageDataList != null)
				totalLen = catUsageDataList.length;

			length = Math.min(totalLen, 10);
			Object[][] bCategories = new Object[length][3];
			for (int i = 0; i < length; i++) {
				TableData td = catUsageDataList[i];
				bCategories[i][0] = td.count;
				bCategories[i][1] = "AppControl";
				bCategories[i][2] = ReportUtils.shortenLabel(td.id);
			}

			catUsageChart = ChartUtils.createBarChart(
					ReportManager.ids.getString("report.appcontrol.usage.cat.chart_title"), "",
					ReportManager.ids.getString("report.appcontrol.count"), bCategories,
					ReportManager.ids.getString("report.appcontrol.usage.cat.nodata"),
					false, !ReportManager.appConf.getDarkBackground(), 0);

			CategoryItemRenderer categoryRenderer = catUsageChart.getCategoryPlot()
					.getRenderer();
			categoryRenderer.setBaseItemLabelsVisible(true);
			// The category total, not the application total, drives these labels.
			categoryRenderer.setBaseItemLabelGenerator(new LabelGenerator(catCount, length>6));

			totalLen = 0;
			//top 10 applications
			if (appUsageDataList != null)
				totalLen = appUsageDataList.length;

			length = Math.min(totalLen, 10);
			Object[][] bApp = new Object[length][3];
			for (int i = 0; i < length; i++) {
				TableData td = appUsageDataList[i];
				bApp[i][0] = td.count;
				bApp[i][1] = "AppControl";
				bApp[i][2] = ReportUtils.shortenLabel(td.id);
			}

			appUsageChart = ChartUtils.createBarChart(
					ReportManager.ids.getString("report.appcontrol.usage.app.chart_title"), "",
					ReportManager.ids.getString("report.appcontrol.count"), bApp,
					ReportManager.ids.getString("report.appcontrol.usage.app.nodata"),
					false, !ReportManager.appConf.getDarkBackground(), 0);

			categoryRenderer = appUsageChart.getCategoryPlot().getRenderer();
			categoryRenderer.setBaseItemLabelsVisible(true);
			// appCount drives the application usage labels in the same way.
			categoryRenderer.setBaseItemLabelGenerator(new LabelGenerator(appCount, length>6));
		}
	}


	/**
	 * Fills the blocked fields with fixed sample categories and applications, and builds the
	 * header from the record's first device and a fixed total.
	 */
	private void getBlockedDummyData() throws Exception {

		ReportDBClient client = db.getReportServer();
		ReportEntity entity = null;
		ArrayList<ReportEntity> entityList = new ArrayList<ReportEntity>();
		Date startDate = record.getFromDate();
		Date endDate = record.getToDate();

		// define any Object[] properties for the template
		Long totalRecords = new Long(236);
		entity = client.getEntity(record.getDevice(0));
		if (entity != null)
			entityList.add(entity);
		ArrayList<TableData> tempList = new ArrayList<TableData>();

		Object[][] cats = { {"Mail", "314"}, {"IM", "170"}, {"Games", "26"}, {"VOIP","9"} };
		for (int i = 0; i < cats.length; i++) {
			String id = (String) cats[i][0];
			long count = Long.valueOf(cats[i][1].toString());
			TableData td = new TableData(id, count);
			// Counts are added onto the existing field, so the four sample categories add 519 to
			// whatever blockedCatCount already holds.
			blockedCatCount += count;
			tempList.add(td);
		}
		blockedCatDataList = TableData.shortenList(tempList, totalRecords, ReportManager.appConf.getMaxSummaryTableSize());

		tempList.clear();
		Object[][] apps = { {"Skype", "257"}, {"POP3", "189"}, {"Yahoo WebMail", "64"}, {"Gmail WebMail","20"} };
		for (int i = 0; i < apps.length; i++) {
			String id = (String) apps[i][0];
			long count = Long.valueOf(apps[i][1].toString());
			TableData td = new TableData(id, count);
			blockedAppCount += count;
			tempList.add(td);
		}

		// The application array is built from the refilled tempList, after the category entries
		// were cleared.
		blockedAppDataList = TableData.shortenList(tempList, totalRecords, ReportManager.appConf.getMaxSummaryTableSize());

		setReportHeader(entityList, startDate, endDate, totalRecords);
	}
	
	/**
	 * Fills only the application usage fields with fixed sample data; the category usage fields
	 * are left as they were.
	 */
	private void getAppUsageDummyData() throws Exception {
		
		ReportDBClient client = db.getReportServer();
		ReportEntity entity = null;
		ArrayList<ReportEntity> entityList = new ArrayList<ReportEntity>();
		
		Date startDate = record.getFromDate();
		Date endDate = record.getToDate();
		Long totalRecords = new Long(236);
		entity = client.getEntity(record.getDevice(0));
		if (entity != null)
			entityList.add(entity);
		
		ArrayList<TableData> tempList = new ArrayList<TableData>();
		Object[][] apps = { {"Skype", "257"}, {"POP3", "189"}, {"Yahoo WebMail", "64"}, {"Gmail WebMail","20"} };
		for (int i = 0; i < apps.length; i++) {
			String id = (String) apps[i][0];
			long count = Long.valueOf(apps[i][1].toString());
			TableData td = new TableData(id, count);
			// Like the blocked sample, the counts add onto the current appCount, here 530 in all.
			appCount += count;
			tempList.add(td);
		}

		appUsageDataList = TableData.shortenList(tempList, totalRecords, ReportManager.appConf.getMaxSummaryTableSize());

		setReportHeader(entityList, startDate, endDate, totalRecords);
	}

}
