/*
 * Builds the web traffic by domain report in two steps. getReportData calls the report server
 * through ReportDBClient, unpacks the nested result maps into DomainData rows and running totals,
 * and fills the report header. populateReport then renders from that state. If any result row
 * carries a version key, createCharts builds three charts and createReport lays out two generic
 * summary subreports; otherwise createHitReport fills the WebPopularDomainReport template. The
 * lists, totals and hasVersion flag are shared instance state, so getReportData must run before
 * populateReport, and both chart paths raise zero totals to 1 before dividing.
 */
package com.oblato.wgreports.report.web;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.BaseData;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.TableByteCountData;
import com.oblato.wgreports.data.TableData;
import com.oblato.wgreports.data.http.DomainData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.report.audit.ServerAuditReport;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;

/**
 * Lists are only appended to and totals only added to or overwritten, never cleared, so a second
 * getReportData call on the same instance adds to the earlier rows.
 */
public class DomainReport extends BaseReport {

	/**
	 * Double bar chart of bytes and hits per domain; getRenderer returns it, and the versioned
	 * path also embeds it in the byte subreport.
	 */
	private JFreeChart topChart = null;
	/**
	 * Pie of hit shares built by createCharts for the versioned hit subreport; createHitReport
	 * uses a local chart instead.
	 */
	private JFreeChart hitChart = null;
	/**
	 * Pie of byte shares set by createCharts.
	 */
	private JFreeChart volumeChart = null;

	/**
	 * Sum of hits over the by_connections rows (versioned) or the report rows (unversioned); the
	 * chart builders raise 0 to 1 so it can be divided by.
	 */
	private long totalHits = 0;
	/**
	 * Sum of upload plus download bytes; in the versioned path it is replaced by the
	 * by_total_bytes sum when that sum is positive.
	 */
	private double totalVolume = 0;
	/**
	 * Taken from the total_requests value of the last row that passes the filter; returned by
	 * getTotal, passed to the header and, when versioned, used as totalRecords.
	 */
	private long totalDomains = 0;

	/**
	 * Hits summed over the by_total_bytes rows, used as the hit total for the byte table.
	 */
	private long countTotal = 0;

	/**
	 * Domain rows for the hit pie; unversioned, they feed every chart and the file partition. The
	 * versioned path fills it from by_connections.
	 */
	private ArrayList<DomainData> list = new ArrayList<DomainData>();

	/**
	 * Versioned only: one label/hits pair per by_connections row for the hit table.
	 */
	private ArrayList<TableData> hitList = new ArrayList<TableData>();

	/**
	 * Versioned only: by_total_bytes rows for the volume pie; bList holds the same rows as
	 * label/bytes/hits entries for the byte table.
	 */
	private ArrayList<DomainData> byteList = new ArrayList<DomainData>();
	private ArrayList<TableByteCountData> bList = new ArrayList<TableByteCountData>();

	/**
	 * Set once any result row has a version key and never reset; it picks the layout in
	 * getReportData and populateReport.
	 */
	private boolean hasVersion = false;
	
	public DomainReport(ReportRecord reportRecord, ReportDB db, String idn, Boolean partitionDB) {
		super(reportRecord, db, idn, partitionDB);
	}

	@Override
	public JCommonDrawableRenderer getRenderer(String file) {
		// The file argument is ignored; this always returns the top chart, which stays null until
		// a chart builder has run.
		return new JCommonDrawableRenderer(this.topChart);
	}

	@Override
	public Long getTotal(String reportName) {
		// Returns totalDomains whatever the report name.
		return new Long(this.totalDomains);
	}

	/**
	 * Has more report data cannot be determined in domain report
	 */
	@Override
	public boolean hasMore() {
		return false;
	}

	/**
	 * Loads the most popular domain data from the report server.
	 * 
	 * @throws Exception
	 */
	@Override
	public void getReportData() throws Exception {

		ReportDBClient reportServer = db.getReportServer();

		// Collects the report entities (devices) for the header
		ArrayList list = new ArrayList();

		Date beginDate = this.record.getFromDate();
		Date endDate = this.record.getToDate();

		// Execute function call
		// This will be the packed result (java.lang.HashMap object)
		HashMap rawResults = null;

		// Hashtable rejects null values, so every value put below must be non-null.
		Hashtable param = new Hashtable();
		Integer node_id = this.record.getReportNode().getID();

		// The logic for unpacking will be the same for both query types
		// Just specify a param query
		boolean orderByCount = false;
		String functionName = "";

		// With a report node ID the most-popular query runs. Otherwise the node's server ID picks
		// a custom report type, run over the record's devices and date strings with publish set to
		// 0.
		if (node_id != null) {
			param.put("id", node_id);
			param.put("appliances", this.record.getDeviceVector());

			functionName = "reporting.get_http_report_most_popular";

			// Elapsed times are logged in whole seconds by integer division, so a 900 ms call logs
			// 0.
			long preTime = System.currentTimeMillis();
			rawResults = reportServer.getValues(functionName, param);
			long postTime = System.currentTimeMillis();
			this.logger.debug(" * " + (postTime - preTime) / 1000 + " seconds to call get_http_report_most_popular()");
		} else {
			functionName = "reporting.run_custom_report";
			param.put("type", this.record.getReportNode().getServerID());
			param.put("devices", this.record.getDeviceVector());
			param.put("start_time", this.record.getFromDateString());
			param.put("end_time", this.record.getToDateString());
			param.put("publish", new Integer(0));

			long preTime = System.currentTimeMillis();
			rawResults = reportServer.getValues(functionName, param);
			long postTime = System.currentTimeMillis();
			this.logger.debug(" * " + (postTime - preTime) / 1000 + " seconds to call run_custom_report("
					+ this.record.getReportNode().getReportName() + ", " + this.record.getDeviceDisplayName() + ", "
					+ this.record.getFromDateString() + ", " + this.record.getToDateString());
		}

		long start_time = System.currentTimeMillis();

		// With no result the header still gets the empty entity list and totalDomains.
		// totalRecords reads this.list, the DomainData field, not the local entity list.
		if (rawResults == null) {

			this.totalRecords = this.list.size();
			this.setReportHeader(list, beginDate, endDate, new Long(this.totalDomains));

			return;
		}

		// See the count for number of sub-queries
		Integer count = (Integer) rawResults.get("count");

		// More than two sub-queries means the combined ALL row carries the data; with count absent
		// or at most 2, the per-device rows carry it. Example: count 3 keeps only ALL; count 2
		// keeps only rows whose sn is not ALL.
		orderByCount = count != null && count.intValue() > 2 ? true : false;

		// Get the real "list of results"
		Object[] unpackedResults = (Object[]) rawResults.get("data");

		// A missing data array is treated as empty, so only the header is set.
		if (unpackedResults == null) {
			unpackedResults = new Object[0];
		}

		// Navigate results for conversion
		HashMap rawItem = null;
		HashMap rawInnerItem = null;

		String sn = null;

		// Iterate on all elements
		for (Object r: unpackedResults) {

			rawItem = (HashMap) r;
			// A row is named by sn, or by ip when sn is absent.
			sn = (String) rawItem.get("sn");

			if (sn == null) {
				sn = (String) rawItem.get("ip");
			}

			// Every non-ALL row adds its entity, when the server returns one, to the header list,
			// even when its data is skipped.
			if (!sn.equals("ALL")) {
				ReportEntity tempEntity = reportServer.getEntity(sn);
					
				if (tempEntity != null) {
					list.add(tempEntity);
				}

				if (orderByCount) {
					continue;
				}

			} else {
				if (!orderByCount) {
					continue;
				}
			}

			// Values included in the summary page
			beginDate = ReportDBClient.convertDate((String) rawItem.get("earliest_record"));
			endDate = ReportDBClient.convertDate((String) rawItem.get("latest_record"));

			// Each row that passes the filter overwrites the dates above and totalDomains here, so
			// the last such row wins.
			Long tmp = Long.valueOf(rawItem.get("total_requests").toString());

			if (tmp != null) {
				totalDomains = tmp.intValue();
			}

			// Once one row has a version key, hasVersion stays true for every later row.
			if (rawItem.get("version") != null) {
				this.hasVersion = true;
			}

			if (this.hasVersion) {

				double totalVolumeIncrement = 0;

				// Versioned layout: report holds groups, each with a by_connections list feeding
				// the hit data and a by_total_bytes list feeding the byte data.
				Object[] rawMostPopularOuter = (Object[]) rawItem.get("report");

				if (rawMostPopularOuter == null) {
					rawMostPopularOuter = new Object[0];
				}

				// Iterate for 2nd level
				for (Object rOuter: rawMostPopularOuter) {
					rawInnerItem = (HashMap) rOuter;

					Object[] rawMostPopular = (Object[]) rawInnerItem.get("by_connections");

					if (rawMostPopular == null) {
						rawMostPopular = new Object[0];
					}

					// Iterate for the last level
					for (Object rInner: rawMostPopular) {

						// rawItem is reused for the inner row; the outer row's fields were already
						// read above.
						rawItem = (HashMap) rInner;

						DomainData tmpData = new DomainData();

						// Numbers are parsed from each value's toString form, so both numeric
						// objects and numeric strings are accepted; a missing key throws
						// NullPointerException.
						tmpData.domainIP = rawItem.get("ip").toString();
						tmpData.domainName = rawItem.get("name").toString();
						tmpData.hits = Long.valueOf(rawItem.get("num_request").toString());
						tmpData.download = Double.valueOf(rawItem.get("bytes_in").toString());
						tmpData.upload = Double.valueOf(rawItem.get("bytes_out").toString());
						this.totalHits += tmpData.hits;

						this.totalVolume += (tmpData.upload + tmpData.download);

						this.list.add(tmpData);

						// The table label is the name, or the IP when the name is empty.
						String domain = tmpData.domainName != null && !tmpData.domainName.isEmpty() ? tmpData.domainName
								: tmpData.domainIP;

						TableData tdata = new TableData(domain, tmpData.hits);

						this.hitList.add(tdata);
					}

					rawMostPopular = (Object[]) rawInnerItem.get("by_total_bytes");

					if (rawMostPopular == null) {
						rawMostPopular = new Object[0];
					}

					// Iterate for the last level
					for (Object rInner: rawMostPopular) {

						rawItem = (HashMap) rInner;

						DomainData tmpData = new DomainData();

						tmpData.domainIP = rawItem.get("ip").toString();
						tmpData.domainName = rawItem.get("name").toString();
						tmpData.hits = Long.valueOf(rawItem.get("num_request").toString());
						tmpData.download = Double.valueOf(rawItem.get("bytes_in").toString());
						tmpData.upload = Double.valueOf(rawItem.get("bytes_out").toString());

						// Bytes here go to totalVolumeIncrement, not totalVolume, and hits go to
						// countTotal, not totalHits.
						totalVolumeIncrement += (tmpData.upload + tmpData.download);

						this.byteList.add(tmpData);

						String domain = tmpData.domainName != null && !tmpData.domainName.isEmpty() ? tmpData.domainName
								: tmpData.domainIP;

						TableByteCountData tdata = new TableByteCountData(domain,
								(tmpData.upload + tmpData.download), tmpData.hits);

						this.bList.add(tdata);

						this.countTotal += tmpData.hits;
					}
				}

				// A positive by_total_bytes sum replaces totalVolume, including the by_connections
				// bytes added above; a zero sum keeps them. Example: connection rows add 800 and
				// byte rows 1000, so totalVolume ends at 1000.
				if (totalVolumeIncrement > 0) {
					totalVolume = totalVolumeIncrement;
				}

				// totalRecords takes the server's total_requests, not the number of rows read.
				this.totalRecords = this.totalDomains;

			} else {

				// Unversioned layout: report entries are the domain rows themselves, and only list
				// and the two totals are filled.
				Object[] rawMostPopularOuter = (Object[]) rawItem.get("report");

				if (rawMostPopularOuter == null) {
					rawMostPopularOuter = new Object[0];
				}

				for (Object rOuter: rawMostPopularOuter) {
					rawInnerItem = (HashMap) rOuter;

					DomainData tmpData = new DomainData();

					tmpData.domainIP = rawInnerItem.get("ip").toString();
					tmpData.domainName = rawInnerItem.get("name").toString();
					tmpData.hits = Long.valueOf(rawInnerItem.get("num_request").toString());
					tmpData.download = Double.valueOf(rawInnerItem.get("bytes_in").toString());
					tmpData.upload = Double.valueOf(rawInnerItem.get("bytes_out").toString());
					this.totalHits += tmpData.hits;

					this.totalVolume += (tmpData.upload + tmpData.download);

					this.list.add(tmpData);
				}

			}

		}

		long end_time = System.currentTimeMillis();

		this.logger.debug(" * " + (end_time - start_time) / 1000 + " seconds to convert data.");

		// Falls back to the record's range when beginDate ends up null after the loop.
		if (beginDate == null) {
			beginDate = this.record.getFromDate();
		}

		if (endDate == null) {
			endDate = this.record.getToDate();
		}

		this.setReportHeader(list, beginDate, endDate, new Long(this.totalDomains));

		// Unversioned reports count the rows read; versioned ones already took totalDomains.
		if (!this.hasVersion) {
			this.totalRecords = this.list.size();
		}

	}

	@Override
	public void populateReport() throws Exception {
		// createCharts must come before createReport, because the subreports embed topChart and
		// hitChart.
		if (this.hasVersion) {
			this.createCharts();

			this.createReport(this.record, false);
		} else {
			this.createHitReport();
		}
	}

	/**
	 * Builds hitChart from the first entries of list in server order, volumeChart from byteList,
	 * and topChart from the domains those two pies visited. Slices are percentages of totalHits
	 * and totalVolume, so whatever lies beyond the shown entries lands in the last slice.
	 */
	public void createCharts() {
		// Raising zero totals to 1 avoids division by zero and gives every row 0 percent; the
		// raised values stay in the fields that createReport reads.
		if (this.totalVolume == 0) {
			this.totalVolume = 1;
		}

		if (this.totalHits == 0) {
			this.totalHits = 1;
		}

		// The pies show at most 8 slices, the last becoming Other when entries remain.
		int maxSize = 8;

		Hashtable processedNames = new Hashtable();
		Hashtable allDomains = new Hashtable();

		// This is more of a top-down process
		int totalSize = Math.min(maxSize, this.list.size());

		// Temporary takes only hits
		Object[][] rawHitData = new Object[totalSize][2];

		int hitCount = 0;
		double hitTotalPercent = 0;
		int totalCount = 0;

		Object[][] clippedRawHitData;

		// Iterates list in its stored order; nothing sorts it here.
		for (DomainData p: this.list) {
			allDomains.put(p.getDomain(), p);

			rawHitData[hitCount][0] = ReportUtils.getDomainLabelCount(p.domainName, p.domainIP, p.hits,
					processedNames);

			totalCount += p.hits;

			// Share of all hits in percent, e.g. 250 of 1000 hits gives 25.0.
			double tempHitPercent = (double) p.hits * 100 / this.totalHits;

			rawHitData[hitCount][1] = tempHitPercent;

			hitTotalPercent += tempHitPercent;

			// Make sure we are not going over the max when added 1
			if (++hitCount == totalSize || tempHitPercent == 0) {
				// Stops after totalSize rows or at the first zero-percent row, which is still
				// stored; hitCount is then the number of filled slots.
				break;
			}

		}

		clippedRawHitData = new Object[hitCount][2];

		if (hitCount > 0) {
			// Slots are copied as they are only when every entry fit; otherwise the last filled
			// slot becomes Other.
			if (hitCount == this.list.size()) {
				for (int i = 0; i < hitCount; i++) {
					clippedRawHitData[i] = rawHitData[i];
				}
			} else {

				int i;

				for (i = 0; i < hitCount - 1; i++) {
					clippedRawHitData[i] = rawHitData[i];
				}

				// The last slot is overwritten with "Other". Example: ten entries and 1000 hits,
				// with the eight read summing 900 hits and 90%. Slots 0-6 keep their entries and
				// slot 7 shows the remaining 100 hits plus the eighth entry's hits, with their share.
				clippedRawHitData[i][0] = ReportUtils.getDomainLabelCount(ReportManager.ids.getString("report.label.other"), null,
						this.totalHits - totalCount + this.list.get(i).hits, processedNames);

				clippedRawHitData[i][1] = new Double(100 - hitTotalPercent + (Double) rawHitData[i][1]);

			}
		}

		this.hitChart = ChartUtils.createPieChart(ReportManager.ids.getString("report.web.domain.chart_hit_title"),
				clippedRawHitData, true, !ReportManager.appConf.getDarkBackground());

		// Volume chart
		totalSize = Math.min(maxSize, this.byteList.size());

		// The same scheme runs for volume over byteList, with percentages of totalVolume.
		rawHitData = new Object[totalSize][2];

		hitCount = 0;
		hitTotalPercent = 0;
		totalCount = 0;

		processedNames.clear();

		double tempVolume;
		double tempVolTotal = 0;
		double tempHitPercent;

		for (DomainData p: this.byteList) {
			allDomains.put(p.getDomain(), p);

			tempVolume = p.upload + p.download;

			rawHitData[hitCount][0] = ReportUtils.getDomainLabelVolume(p.domainName, p.domainIP, tempVolume,
					processedNames);

			// Add up sizes first
			tempVolTotal += tempVolume;

			tempHitPercent = tempVolume * 100 / this.totalVolume;

			rawHitData[hitCount][1] = new Double(tempHitPercent);

			hitTotalPercent += tempHitPercent;

			// Make sure we are not going over the max when added 1
			if (++hitCount == totalSize || tempHitPercent == 0) {
				break;
			}

		}

		clippedRawHitData = new Object[hitCount][2];

		if (hitCount > 0) {
			if (hitCount == this.byteList.size()) {
				for (int i = 0; i < hitCount; i++) {
					clippedRawHitData[i] = rawHitData[i];
				}
			} else {

				int i;

				for (i = 0; i < hitCount - 1; i++) {
					clippedRawHitData[i] = rawHitData[i];
				}

				// Other volume is the total minus the bytes read, plus the last read entry's own
				// bytes. Example: totalVolume 5000 and eight entries read summing 4000 (80%), so
				// slot 7 shows 1000 plus its bytes at 20% plus its own share.
				clippedRawHitData[i][0] = ReportUtils.getDomainLabelVolume(ReportManager.ids.getString("report.label.other"), null,
						this.totalVolume - tempVolTotal + this.byteList.get(i).upload + this.byteList.get(i).download, processedNames);

				clippedRawHitData[i][1] = new Double(100 - hitTotalPercent + (Double) rawHitData[i][1]);

			}
		}

		this.volumeChart = ChartUtils.createPieChart(ReportManager.ids.getString("report.web.domain.chart_byte_title"),
				clippedRawHitData, true, !ReportManager.appConf.getDarkBackground());

		// allDomains is keyed by getDomain and holds only entries the two pie loops visited, so at
		// most 16; a domain in both lists keeps its byteList entry, which is put last.
		int resultsSize = allDomains.size();

		ArrayList<DomainData> tempArray = new ArrayList<DomainData>(allDomains.values());
		Collections.sort(tempArray);

		// Each domain takes two rows in both datasets: data1 holds its volume then a zero, data2 a
		// zero then its hits, so at each row index only one dataset is nonzero.
		Object[][] data1 = new Object[resultsSize * 2][3];
		Object[][] data2 = new Object[resultsSize * 2][3];

		int counter = 0;

		processedNames.clear();

		for (DomainData item: tempArray) {

			String domain = ReportUtils.getDomainLabel(item.domainName, item.domainIP, processedNames);

			data1[counter][0] = item.getVolume();
			data1[counter][1] = ReportManager.ids.getString("report.label.bytes");
			data1[counter][2] = domain;

			data1[counter + 1][0] = new Double(0);
			data1[counter + 1][1] = "";
			data1[counter + 1][2] = domain;

			data2[counter][0] = new Integer(0);
			data2[counter][1] = "";
			data2[counter][2] = domain;

			data2[counter + 1][0] = new Long(item.getHits());
			data2[counter + 1][1] = ReportManager.ids.getString("report.label.hits");
			data2[counter + 1][2] = domain;

			counter += 2;
		}

		this.topChart = ChartUtils.createDoubleBarChart(ReportManager.ids.getString("report.web.domain.chart_title"), "",
				ReportManager.ids.getString("report.label.bytes_mb"), ReportManager.ids.getString("report.label.hits_count"), data1, data2, true,
				true, !ReportManager.appConf.getDarkBackground());

	}

	/**
	 * With populateSeparate, the sections go to a new detail child report that copies this
	 * report's params and is queued as a linked task. With false, as populateReport passes, they
	 * go on this report.
	 */
	private void createReport(ReportRecord record, boolean populateSeparate) throws Exception {

		BaseReport report = null;

		if (populateSeparate) {
			ReportNode newReportNode = record.getChildReportNode(ServerAuditReport.class.getName(), "detail");

			ReportRecord newRecord = new ReportRecord(newReportNode);

			report = new BaseReport(newRecord, this.db, "detail", new Boolean(this.partitionDB()));

			report.copyParams(this.getParams());

			this.addLinkedReportTask(report);
		} else {
			report = this;
		}

		report.setReportTitle(ReportManager.ids.getString("report.web.domain.title"));
		GenericReportHelper.useGenericSummaryTemplate(report);

		{
			// Populate the first section
			String subTemplate = "GraphTableByteSubreport";
			GenericReportHelper.addSubreport(report, subTemplate);

			// _list, totalHits, maxSize
			TableByteCountData[] dataArray = TableByteCountData.shortenList(this.bList, this.countTotal, new Double(this.totalVolume).doubleValue(),
					ReportManager.appConf.getMaxSummaryTableSize());

			// Section 0 shows the bar chart topChart beside the byte table, with a zero count and
			// the volume also given as a byte string.
			GenericReportHelper.setReportParams(
				report,
				0, subTemplate,
				ReportManager.ids.getString("report.web.domain.chart_byte_title"),
				ReportManager.ids.getString("report.web.domain.colname"),
				ReportManager.ids.getString("report.label.hits_count"),
				ReportManager.ids.getString("report.label.bytes"),
				null,
				new Long(0),
				new Double(this.totalVolume).doubleValue(),
				BaseData.getByteString(this.totalVolume),
				new JCommonDrawableRenderer(this.topChart),
				new JRBeanArrayDataSource(dataArray)
			);

		}

		{
			// Populate the second section
			String subTemplate = "GraphTableSubreport";
			GenericReportHelper.addSubreport(report, subTemplate);

			// _list, totalHits, maxSize
			TableData[] dataArray = TableData.shortenList(this.hitList, this.totalHits, ReportManager.appConf.getMaxSummaryTableSize());

			// Section 1 pairs hitChart with the hit table, shortened against totalHits.
			GenericReportHelper.setGenericReportIndexParams(
				report,
				1, subTemplate,
				ReportManager.ids.getString("report.web.domain.chart_hit_title"),
				ReportManager.ids.getString("report.web.domain.colname"),
				ReportManager.ids.getString("report.label.hits_count"),
				null,
				new Long(this.totalHits),
				new JCommonDrawableRenderer(this.hitChart),
				new JRBeanArrayDataSource(dataArray)
			);

		}

	}

	/**
	 * Unversioned rendering: fills the template params with totals and three chart renderers built
	 * from list, then partitions list. It sorts list in place several times and leaves it sorted
	 * by hits.
	 */
	public void createHitReport() throws Exception {

		this.setReportTitle(ReportManager.ids.getString("report.web.domain.title"));
		this.setTemplate("WebPopularDomainReport");

		// The totals are added before zeros are raised to 1, so the template sees the real values;
		// bytes are in megabytes, e.g. 3145728 bytes gives 3.0.
		this.addParam("totalBytes", this.totalVolume / (1024 * 1024));
		this.addParam("totalHits", this.totalHits);

		if (this.totalVolume == 0) {
			this.totalVolume = 1;
		}

		if (this.totalHits == 0) {
			this.totalHits = 1;
		}

		int maxSize = 8;

		Hashtable processedNames = new Hashtable();
		Hashtable allDomains = new Hashtable();

		// The hit pie reads list after sortByHits.
		DomainData.sortByHits(this.list);

		// This is more of a top-down process
		int totalSize = Math.min(maxSize, this.list.size());

		// Temporary takes only hits
		Object[][] rawHitData = new Object[totalSize][2];

		int hitCount = 0;
		double hitTotalPercent = 0;
		int totalCount = 0;

		Object[][] clippedRawHitData;

		for (DomainData p: this.list) {
			allDomains.put(p.getDomain(), p);

			rawHitData[hitCount][0] = ReportUtils.getDomainLabelCount(p.domainName, p.domainIP, p.hits,
					processedNames);

			totalCount += p.hits;

			double tempHitPercent = (double) p.hits * 100 / this.totalHits;

			rawHitData[hitCount][1] = tempHitPercent;

			hitTotalPercent += tempHitPercent;

			// Make sure we are not going over the max when added 1
			if (++hitCount == totalSize || tempHitPercent == 0) {
				break;
			}

		}

		clippedRawHitData = new Object[hitCount][2];

		if (hitCount > 0) {
			if (hitCount == this.list.size()) {
				for (int i = 0; i < hitCount; i++) {
					clippedRawHitData[i] = rawHitData[i];
				}
			} else {

				int i;

				for (i = 0; i < hitCount - 1; i++) {
					clippedRawHitData[i] = rawHitData[i];
				}

				clippedRawHitData[i][0] = ReportUtils.getDomainLabelCount(ReportManager.ids.getString("report.label.other"), null,
						this.totalHits - totalCount + this.list.get(i).hits, processedNames);

				clippedRawHitData[i][1] = new Double(100 - hitTotalPercent + (Double) rawHitData[i][1]);

			}
		}

		JFreeChart pieChart = ChartUtils.createPieChart(ReportManager.ids.getString("report.web.domain.chart_hit_title"),
				clippedRawHitData, true, !ReportManager.appConf.getDarkBackground());

		this.addParam("hitChart", new JCommonDrawableRenderer(pieChart));

		// Volume chart
		Collections.sort(this.list);
		// Unversioned results have no separate byte list, so the volume pie reads list after
		// Collections.sort by DomainData's natural ordering.
		totalSize = Math.min(maxSize, this.list.size());

		rawHitData = new Object[totalSize][2];

		hitCount = 0;
		hitTotalPercent = 0;
		totalCount = 0;

		processedNames.clear();

		double tempVolume;
		double tempVolTotal = 0;
		double tempHitPercent;

		for (DomainData p: this.list) {
			allDomains.put(p.getDomain(), p);

			tempVolume = p.upload + p.download;

			rawHitData[hitCount][0] = ReportUtils.getDomainLabelVolume(p.domainName, p.domainIP, tempVolume,
					processedNames);

			// Add up sizes first
			tempVolTotal += tempVolume;

			tempHitPercent = tempVolume * 100 / this.totalVolume;

			rawHitData[hitCount][1] = new Double(tempHitPercent);

			hitTotalPercent += tempHitPercent;

			// Make sure we are not going over the max when added 1
			if (++hitCount == totalSize || tempHitPercent == 0) {
				break;
			}

		}

		clippedRawHitData = new Object[hitCount][2];

		if (hitCount > 0) {
			if (hitCount == this.list.size()) {
				for (int i = 0; i < hitCount; i++) {
					clippedRawHitData[i] = rawHitData[i];
				}
			} else {

				int i;

				for (i = 0; i < hitCount - 1; i++) {
					clippedRawHitData[i] = rawHitData[i];
				}

				clippedRawHitData[i][0] = ReportUtils.getDomainLabelVolume(ReportManager.ids.getString("report.label.other"), null,
						this.totalVolume - tempVolTotal + this.list.get(i).upload + this.list.get(i).download, processedNames);

				clippedRawHitData[i][1] = new Double(100 - hitTotalPercent + (Double) rawHitData[i][1]);

			}
		}

		pieChart = ChartUtils.createPieChart(ReportManager.ids.getString("report.web.domain.chart_byte_title"),
				clippedRawHitData, true, !ReportManager.appConf.getDarkBackground());

		this.addParam("volumeChart", new JCommonDrawableRenderer(pieChart));

		// As in createCharts, allDomains holds only the entries the pies visited, at most 16 since
		// the two loops read list in different orders.
		int resultsSize = allDomains.size();

		ArrayList<DomainData> tempArray = new ArrayList<DomainData>(allDomains.values());
		Collections.sort(tempArray);

		Object[][] data1 = new Object[resultsSize * 2][3];
		Object[][] data2 = new Object[resultsSize * 2][3];

		int counter = 0;

		processedNames.clear();

		for (DomainData item: tempArray) {

			String domain = ReportUtils.getDomainLabel(item.domainName, item.domainIP, processedNames);

			data1[counter][0] = item.getVolume();
			data1[counter][1] = ReportManager.ids.getString("report.label.bytes");
			data1[counter][2] = domain;

			data1[counter + 1][0] = new Double(0);
			data1[counter + 1][1] = "";
			data1[counter + 1][2] = domain;

			data2[counter][0] = new Integer(0);
			data2[counter][1] = "";
			data2[counter][2] = domain;

			data2[counter + 1][0] = new Long(item.getHits());
			data2[counter + 1][1] = ReportManager.ids.getString("report.label.hits");
			data2[counter + 1][2] = domain;

			counter += 2;
		}

		// domainChart and topChart are separate chart objects built from the same data; the
		// template gets domainChart and getRenderer returns topChart.
		JFreeChart doubleChart = ChartUtils.createDoubleBarChart(ReportManager.ids.getString("report.web.domain.chart_title"), "",
				ReportManager.ids.getString("report.label.bytes_mb"), ReportManager.ids.getString("report.label.hits_count"), data1, data2, true,
				true, !ReportManager.appConf.getDarkBackground());

		this.addParam("domainChart", new JCommonDrawableRenderer(doubleChart));

		this.topChart = ChartUtils.createDoubleBarChart(ReportManager.ids.getString("report.web.domain.chart_title"), "",
				ReportManager.ids.getString("report.label.bytes_mb"), ReportManager.ids.getString("report.label.hits_count"), data1, data2, true,
				true, !ReportManager.appConf.getDarkBackground());

		// Restores hit order before partitionFiles receives list.
		DomainData.sortByHits(this.list);

		this.partitionFiles(this.list, false, null);

	}

}
