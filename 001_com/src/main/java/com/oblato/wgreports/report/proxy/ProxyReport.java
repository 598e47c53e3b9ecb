/*
 * Builds one of four proxy traffic summary reports, chosen by the args string: per proxy, per
 * host, per session or per hour. getReportData calls the matching fetch method. That method asks
 * the report server for a stored summary when the report node has an ID, or runs a custom report
 * otherwise, and converts each result array through a list helper into TableByteCountData lists.
 * The helpers also write per-slot totals, byte sums and "other" entries into the shared inbound,
 * outbound and overall arrays. populateReport then reads those arrays to build JFreeChart charts
 * and subreport parameters, so it relies on getReportData having run first.
 */
package com.oblato.wgreports.report.proxy;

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

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;

/**
 * Proxy Reports all follow the same pattern, so that we can use a common
 * data structure when parsing the server results.
 */
public class ProxyReport extends BaseReport {
	
	/**
	 * Values of args: getReportData and populateReport compare args against PROXY, HOST, TIME and
	 * SESSION, and any other value makes both methods do nothing.
	 */
	public static final String SUMMARY = "Summary";
	public static final String HOST    = "Host";
	public static final String PROXY   = "Proxy";
	public static final String TIME    = "Time";
	public static final String SESSION = "Session";
	
	// The objects below are indexed according to these constants
	private static final int CLIENT_COUNT_INDEX = 0;
	/**
	 * Slot meanings for every four-element array below: 0 is client by count, 1 client by bytes, 2
	 * server by count, 3 server by bytes. The time report uses only slot 1.
	 */
	private static final int CLIENT_BYTE_INDEX  = 1;
	private static final int SERVER_COUNT_INDEX = 2;
	private static final int SERVER_BYTE_INDEX  = 3;	
	
	// Summary charts and data
	private JFreeChart[] inChart      = {null, null, null, null};
	/**
	 * Per-slot sums written by the list helpers: inTotal is the summed count and inBytes the
	 * summed bytes of every entry including the "other" entry, while inOther keeps that "other"
	 * entry out of the list itself.
	 */
	private long[]       inTotal      = {0L, 0L, 0L, 0L};
	private double[]     inBytes      = {0.0, 0.0, 0.0, 0.0};
	private TableByteCountData[] inOther = { null, null, null, null};
	/**
	 * Each slot starts as an empty list and is replaced by a helper's result; the casts in
	 * createReport and createTimeReport depend on every slot holding an ArrayList of
	 * TableByteCountData.
	 */
	private Object[] inDataList = {new ArrayList<TableByteCountData>(), new ArrayList<TableByteCountData>(),  
			new ArrayList<TableByteCountData>(), new ArrayList<TableByteCountData>()};
	
	/**
	 * Same layout as the inbound arrays, for outbound traffic.
	 */
	private JFreeChart[] outChart     = {null, null, null, null};
	private long[]       outTotal     = {0L, 0L, 0L, 0L};
	private double[]     outBytes     = {0.0, 0.0, 0.0, 0.0};
	private TableByteCountData[] outOther = { null, null, null, null};
	private Object[] outDataList = {new ArrayList<TableByteCountData>(), new ArrayList<TableByteCountData>(),  
			new ArrayList<TableByteCountData>(), new ArrayList<TableByteCountData>()};
	
	/**
	 * Same layout again, for traffic regardless of direction, filled from the server's by_host,
	 * by_proxy, by_session and by_time sections.
	 */
	private JFreeChart[] allChart = {null, null, null, null};
	private long[]       allTotal = {0L, 0L, 0L, 0L};
	private double[]     allBytes = {0.0, 0.0, 0.0, 0.0};
	private TableByteCountData[] allOther = { null, null, null, null};
	private Object[] allDataList = {new ArrayList<TableByteCountData>(), new ArrayList<TableByteCountData>(),  
			new ArrayList<TableByteCountData>(), new ArrayList<TableByteCountData>()};
	
	
	public ProxyReport(ReportRecord record, ReportDB db, String args, Boolean partitionDB) {
		super(record, db, args, partitionDB);
	}
	
	public boolean hasMore() {
		return false;
	}

	/**
	 * Fetches server data for the report kind in args; each branch fills the shared arrays and
	 * sets the report header, which populateReport later reads.
	 */
	public void getReportData() throws Exception {
		if ( args.equals(PROXY) ) {
			getProxyReportFromServer(db.getReportServer(), record);
		} else if ( args.equals(HOST) ) {
			getHostReportFromServer(db.getReportServer(), record);
		} else if ( args.equals(TIME) ) {
			getTimeReportFromServer(db.getReportServer(), record);
		} else if ( args.equals(SESSION) ) {
			getSessionReportFromServer(db.getReportServer(), record);
		}
	}

	/**
	 * Turns the arrays filled by getReportData into charts and subreport parameters. Host, proxy
	 * and session share createReport, whose reportType string becomes part of every resource key,
	 * while the time report has its own three-row layout. Both are called with isSubreport false,
	 * so this report itself receives the parameters.
	 */
	public void populateReport() throws Exception { 
		if ( args.equals(PROXY) ) {
			createReport("proxy", false);
		} else if ( args.equals(HOST) ) {
			createReport("host", false);
		} else if ( args.equals(SESSION) ) {
			createReport("session", false);
		} else if ( args.equals(TIME) ) {
			createTimeReport(record, args, false);
		}
	}
	
	/**
	 * Builds the charts and summary tables for a host, proxy or session report.
	 */
	private void createReport(String reportType, boolean isSubreport) {
		// Create charts and tables - loop through columns
		// 1.  Generate inbound charts
		for ( int i=0; i<4; i++ ) {
			// Each inbound slot is charted before its "other" entry is appended, so the chart
			// shows only named entries while the table built later also lists the "other" row. The
			// chart call sorts this list in place and leaves it ordered by volume.
			ArrayList<TableByteCountData> list = (ArrayList<TableByteCountData>)inDataList[i];
			if ( list != null ) {
				String title = null;
				if ( i == CLIENT_COUNT_INDEX ) {			
					// Title keys follow report.proxy.<type>.<direction>.<client or server>.<count
					// or byte>.chart_title; for example host, inbound, slot 3 gives
					// report.proxy.host.in.server.byte.chart_title.
					title = "report.proxy."+reportType+".in.client.count.chart_title";
				} else if ( i == CLIENT_BYTE_INDEX ) {			
					title = "report.proxy."+reportType+".in.client.byte.chart_title";
				} else if ( i == SERVER_COUNT_INDEX ) {			
					title = "report.proxy."+reportType+".in.server.count.chart_title";
				} else {
					title = "report.proxy."+reportType+".in.server.byte.chart_title";
				}
				inChart[i] = createChart(list, title, "report.proxy.bytes_mb", "report.proxy.count");
				// Appending after charting matters: done earlier, the "other" bucket would compete
				// for a place in the chart's top entries.
				if ( inOther[i] != null ) {
					list.add(inOther[i]);
				}
			}			
		}
		
		// 2.  Generate outbound charts
		for ( int i=0; i<4; i++ ) {
			// Outbound slots follow the same chart-then-append order as the inbound loop.
			ArrayList<TableByteCountData> list = (ArrayList<TableByteCountData>)outDataList[i];
			if ( list != null ) {
				String title = null;
				if ( i == CLIENT_COUNT_INDEX ) {			
					title = "report.proxy."+reportType+".out.client.count.chart_title";
				} else if ( i == CLIENT_BYTE_INDEX ) {			
					title = "report.proxy."+reportType+".out.client.byte.chart_title";
				} else if ( i == SERVER_COUNT_INDEX ) {			
					title = "report.proxy."+reportType+".out.server.count.chart_title";
				} else {
					title = "report.proxy."+reportType+".out.server.byte.chart_title";
				}
				outChart[i] = createChart(list, title, "report.proxy.bytes_mb", "report.proxy.count");
				if ( outOther[i] != null ) {
					list.add(outOther[i]);
				}
			}			
		}
		
		// 3.  Generate all charts
		for ( int i=0; i<4; i++ ) {
			// Direction-independent slots, same order again.
			ArrayList<TableByteCountData> list = (ArrayList<TableByteCountData>)allDataList[i];
			if ( list != null ) {
				String title = null;
				if ( i == CLIENT_COUNT_INDEX ) {			
					title = "report.proxy."+reportType+".all.client.count.chart_title";
				} else if ( i == CLIENT_BYTE_INDEX ) {			
					title = "report.proxy."+reportType+".all.client.byte.chart_title";
				} else if ( i == SERVER_COUNT_INDEX ) {			
					title = "report.proxy."+reportType+".all.server.count.chart_title";
				} else {
					title = "report.proxy."+reportType+".all.server.byte.chart_title";
				}
				allChart[i] = createChart(list, title, "report.proxy.bytes_mb", "report.proxy.count");
				if ( allOther[i] != null ) {
					list.add(allOther[i]);
				}
			}			
		}
		
		BaseReport report = null;
		// Set up the report
		if ( isSubreport ) {
			// Subreport case: a separate BaseReport is built from this class's child node for
			// args, given a copy of this report's parameters and queued as a linked task, so every
			// parameter set below goes to that report instead of this one.
			ReportNode node = record.getChildReportNode(ProxyReport.class.getName(), args);
			ReportRecord summaryRecord = new ReportRecord(node);
			report = new BaseReport(summaryRecord, db, args, Boolean.valueOf(partitionDB()));
			report.copyParams(getParams());
			
			addLinkedReportTask(report);
		} else {
			report = this;
		}
		
		report.setReportTitle(ReportManager.ids.getString("report.proxy."+reportType+".title"));

		// Each of the twelve rows below is rendered by this subreport inside GenericSummaryReport.
		String subreport = "GraphTableByteCountSubreport";

		GenericReportHelper.setReportNames(report, "GenericSummaryReport", subreport);
		
		// Create data fields
		Object[][] data = {
			{ "report.proxy."+reportType+".out.client.count.title", this.outTotal[0], this.outBytes[0],
				BaseData.getByteString(this.outBytes[0]), this.outChart[0], this.outDataList[0]  },
			{ "report.proxy."+reportType+".out.client.byte.title", this.outTotal[1], this.outBytes[1],
				BaseData.getByteString(this.outBytes[1]), this.outChart[1], this.outDataList[1]  },
			{ "report.proxy."+reportType+".out.server.count.title", this.outTotal[2], this.outBytes[2],
				BaseData.getByteString(this.outBytes[2]), this.outChart[2], this.outDataList[2]  },
			{ "report.proxy."+reportType+".out.server.byte.title", this.outTotal[3], this.outBytes[3],
				BaseData.getByteString(this.outBytes[3]), this.outChart[3], this.outDataList[3]  },
			
			{ "report.proxy."+reportType+".in.client.count.title", this.inTotal[0], this.inBytes[0],
				BaseData.getByteString(this.inBytes[0]), this.inChart[0], this.inDataList[0]  },
			{ "report.proxy."+reportType+".in.client.byte.title", this.inTotal[1], this.inBytes[1],
				BaseData.getByteString(this.inBytes[1]), this.inChart[1], this.inDataList[1]  },
			{ "report.proxy."+reportType+".in.server.count.title", this.inTotal[2], this.inBytes[2],
				BaseData.getByteString(this.inBytes[2]), this.inChart[2], this.inDataList[2]  },
			{ "report.proxy."+reportType+".in.server.byte.title", this.inTotal[3], this.inBytes[3],
				BaseData.getByteString(this.inBytes[3]), this.inChart[3], this.inDataList[3]  },
				
			{ "report.proxy."+reportType+".all.client.count.title", this.allTotal[0], this.allBytes[0],
				BaseData.getByteString(this.allBytes[0]), this.allChart[0], this.allDataList[0]  },
			{ "report.proxy."+reportType+".all.client.byte.title", this.allTotal[1], this.allBytes[1],
				BaseData.getByteString(this.allBytes[1]), this.allChart[1], this.allDataList[1]  },
			{ "report.proxy."+reportType+".all.server.count.title", this.allTotal[2], this.allBytes[2],
				BaseData.getByteString(this.allBytes[2]), this.allChart[2], this.allDataList[2]  },
			{ "report.proxy."+reportType+".all.server.byte.title", this.allTotal[3], this.allBytes[3],
				BaseData.getByteString(this.allBytes[3]), this.allChart[3], this.allDataList[3]  }	
		};
		
		// Row i becomes parameter set i, so the row order fixes the slots: outbound rows 0 to 3,
		// inbound 4 to 7, overall 8 to 11. Each row holds title key, total count, total bytes,
		// byte string, chart and list, and the casts below read them back by that column index.
		for ( int i=0; i<data.length; i++ ) {
			
			// The table list, which by now includes any "other" entry, goes to shortenList
			// together with the slot's total count, total bytes and the configured maximum summary
			// table size; the array it returns becomes the bean data source.
			TableByteCountData[] items = TableByteCountData.shortenList(
					(ArrayList<TableByteCountData>)data[i][5], 
					(Long)data[i][1], (Double)data[i][2], ReportManager.appConf.getMaxSummaryTableSize());
			
			// Set parameter values from array above
		
			// Set params for the subreport
			GenericReportHelper.setReportParams(report, i, subreport, 
					ReportManager.ids.getString((String)data[i][0]), 
					ReportManager.ids.getString("report.proxy."+reportType+".colname"),
					ReportManager.ids.getString("report.proxy.count"),
					ReportManager.ids.getString("report.proxy.bytes"),
					null, (Long)data[i][1], (Double)data[i][2], (String)data[i][3],
					new JCommonDrawableRenderer((JFreeChart)data[i][4]),
					new JRBeanArrayDataSource(items ));
		}
	}
	
	/**
	 * Returns a standard double bar chart, with a range axis on both left and right.
	 * Only the top entries by volume and by count are charted.
	 * @param hourList
	 * @param chartTitleKey
	 * @param xBytesAxisKey
	 * @param yCountAxisKey
	 */
	private JFreeChart createChart(ArrayList<TableByteCountData> hourList, String chartTitleKey, 
			String xBytesAxisKey, String yCountAxisKey) {
		
		// Picks the entries to chart: up to ten largest by volume, then up to ten largest by
		// count. Keying nameList by id merges entries found in both groups, so the chart has
		// between limit and twice limit bars. Example: 15 entries where 7 of the top ten by count
		// are also in the top ten by volume give 10 + 3 = 13 bars.
		TableByteCountData.sortByVolume(hourList);
		
		Hashtable<String, TableByteCountData> nameList = new Hashtable<String, TableByteCountData>();
		
		// limit caps both passes at the list size, so a four-entry list yields all four; with an
		// empty list neither loop runs and both datasets have zero rows.
		int limit = Math.min(hourList.size(), 10);
		int count = 0;
		for ( TableByteCountData data : hourList ) {
			nameList.put(data.getId(), data);
			count++;
			if ( count == limit ) {
				break;
			}
		}
		// Second pass over the same list, now in count order; put replaces any entry already
		// stored under the same id.
		TableByteCountData.sortByCount(hourList);
		count = 0;
		for ( TableByteCountData data : hourList ) {
			nameList.put(data.getId(), data);
			count++;
			if ( count == limit ) {
				break;
			}
		}
		
		String bytesLabel = ReportManager.ids.getString("report.label.bytes_mb");
		String hitsLabel = ReportManager.ids.getString("report.label.hits");
		
		// Hashtable order is unspecified, so the merged entries are sorted by volume to fix the
		// bar order. hourList is sorted back to volume order too, because the caller appends
		// "other" to this same list and builds its table from it.
		ArrayList<TableByteCountData> hostList = new ArrayList<TableByteCountData>(nameList.values());
		TableByteCountData.sortByVolume(hostList);
		TableByteCountData.sortByVolume(hourList);
		
		// Each entry takes two rows in each dataset: dataset1 has the megabyte value and then a
		// zero row with an empty label, dataset2 has a zero row with an empty label and then the
		// count. Both rows carry the same category id, so within a category the byte and count
		// values sit at different row positions. Example: 3 entries give 6 rows per dataset.
		Object[][] dataset1 = new Object[hostList.size()*2][3];
		Object[][] dataset2 = new Object[hostList.size()*2][3];
		
		int j = 0;
		Hashtable<String, String> hash = new Hashtable<String, String>();
		for ( TableByteCountData hour : hostList ) {
			
			// A fresh hash is created for each chart and passed to every getClientLabel call
			// within it.
			String id = ReportUtils.getClientLabel(hour.getId(), hash);
						
			dataset1[j][0] = hour.getMBytes(); 
			dataset1[j][1] = bytesLabel;
			dataset1[j][2] = id;  
			dataset1[j+1][0] = 0.0;
			dataset1[j+1][1] = "";
			dataset1[j+1][2] = id; 
			
			dataset2[j][0] = 0; 
			dataset2[j][1] = "";
			dataset2[j][2] = id;  
			dataset2[j+1][0] = hour.getCount();
			dataset2[j+1][1] = hitsLabel;
			dataset2[j+1][2] = id; 

			j+=2;
		}
		
		// Title and axis labels are resource lookups; the last flag is the inverse of the
		// dark-background setting.
		JFreeChart chart = ChartUtils.createDoubleBarChart(
				ReportManager.ids.getString(chartTitleKey), "", 
				ReportManager.ids.getString(xBytesAxisKey), ReportManager.ids.getString(yCountAxisKey), 
				dataset1, dataset2, 
				true, true, !ReportManager.appConf.getDarkBackground());
		
		return chart;
	}
	
	/**
	 * Builds the charts and tables for the time report.
	 * @param record
	 * @param reportType
	 * @param isSubreport
	 */
	private void createTimeReport(ReportRecord record, String reportType, boolean isSubreport) 
		throws Exception {	
		
		// 2.  Generate charts
		inChart[1]  = createTimeChart((ArrayList<TableByteCountData>)inDataList[1], "report.proxy.time.in.chart_title", 1);
		// Only slot 1 is charted for time, matching getTimeList, which fills only slot 1 in each
		// direction; createTimeChart returns null when that list is empty.
		outChart[1] = createTimeChart((ArrayList<TableByteCountData>)outDataList[1], "report.proxy.time.out.chart_title", 1);
		allChart[1] = createTimeChart((ArrayList<TableByteCountData>)allDataList[1], "report.proxy.time.all.chart_title", 1);
		
		BaseReport report = null;
		// Set up the report
		if ( isSubreport ) {
			// Same subreport handling as createReport, except the child node and the new report
			// use the reportType parameter, which populateReport passes as args.
			ReportNode node = record.getChildReportNode(ProxyReport.class.getName(), reportType);
			ReportRecord summaryRecord = new ReportRecord(node);
			report = new BaseReport(summaryRecord, db, reportType, Boolean.valueOf(partitionDB()));
			report.copyParams(getParams());
			
			addLinkedReportTask(report);
		} else {
			report = this;
		}
		
		report.setReportTitle(ReportManager.ids.getString("report.proxy.time.title"));

		String subreport = "GraphTableByteCountSubreport";

		GenericReportHelper.setReportNames(report, "GenericSummaryReport", subreport);
		
		// Create data fields
		Object[][] data = {
			{ "report.proxy.time.in.title", 
					this.inChart[1], 
					this.inDataList[1], this.inTotal[1], this.inBytes[1],
					BaseData.getByteString(this.inBytes[1])  },
			{ "report.proxy.time.out.title", 
					this.outChart[1],
					this.outDataList[1], this.outTotal[1], this.outBytes[1],
					BaseData.getByteString(this.outBytes[1]) },
			{ "report.proxy.time.all.title", 
					this.allChart[1], 
					this.allDataList[1], this.allTotal[1], this.allBytes[1],
					BaseData.getByteString(this.allBytes[1])  }
		};
		
		// Three parameter sets: 0 inbound, 1 outbound, 2 overall, so inbound comes first here,
		// unlike createReport. Rows put the chart in column 1, the list in 2, totals in 3 and 4
		// and the byte string in 5, and the casts below follow that order. The whole hour list is
		// passed without shortening.
		for ( int i=0; i<data.length; i++ ) {
			
			TableByteCountData[] items = ((ArrayList<TableByteCountData>)data[i][2])
						.toArray(new TableByteCountData[0]);
			
			// Set parameter values from array above
		
			// Set params for the subreport
			GenericReportHelper.setReportParams(report, i, subreport, 
					ReportManager.ids.getString((String)data[i][0]), 
					ReportManager.ids.getString("report.proxy.time.colname"),
					ReportManager.ids.getString("report.proxy.count"),
					ReportManager.ids.getString("report.proxy.bytes"),
					null, (Long)data[i][3], (Double)data[i][4], (String)data[i][5],
					new JCommonDrawableRenderer((JFreeChart)data[i][1]),
					new JRBeanArrayDataSource(items));
		}
	}
	
	/**
	 * Builds a stacked bar and line chart with one row per entry in each dataset, in list order:
	 * data holds the megabyte value and data2 the count, both keyed by the entry id, which is the
	 * hour string. encoding is passed straight to ChartUtils. A null or empty list gives a null
	 * chart.
	 */
	private JFreeChart createTimeChart(ArrayList<TableByteCountData> hourList, String chartTitleKey, int encoding) {
		
		if (hourList == null || hourList.size() == 0 ) return null;
		
		String hitsLabel  = ReportManager.ids.getString("report.proxy.count");
		String bytesLabel = ReportManager.ids.getString("report.proxy.bytes_mb");		
		
		Object[][] data = new Object[hourList.size()][3];
		Object[][] data2  = new Object[hourList.size()][3];
		
		int j = 0;
		for ( TableByteCountData hour : hourList ) {			
						
			data2[j][0] = hour.count; 
			data2[j][1] = hitsLabel;
			data2[j][2] = hour.id;  
			
			data[j][0] = hour.getMBytes(); 
			data[j][1] = bytesLabel;
			data[j][2] = hour.id;  
			
			j++;
		}
		
		JFreeChart chart = ChartUtils.createStackedBarLineChart(
				ReportManager.ids.getString(chartTitleKey), "", 
				ReportManager.ids.getString("report.label.bytes_mb"), hitsLabel, 
				data, data2, 
				true, !ReportManager.appConf.getDarkBackground(), encoding);
		
		return chart;	
	}
	
	/**
	 * Fetches the proxy host summary from the server
	 * @param server
	 * @param record
	 */
	private void getHostReportFromServer(ReportDBClient server, ReportRecord record) throws Exception {
		
		// Defaults used when nothing overrides them: the record's own date range and a total of
		// zero. list collects the device entities named in the result.
		ArrayList<ReportEntity> list = new ArrayList<ReportEntity>();
		Date earliest = record.getFromDate();
		Date latest = record.getToDate();
		Long total = 0L;

		Hashtable<String, Object> params = null;
		long t1=0, t2=0;	// Stats on how long things take		
		HashMap map = null;
		
		params = new Hashtable<String, Object>();
		
		// A node with an ID is a stored report, fetched by id with the appliance list. Without
		// one, a custom report of the node's server type is run over the record's devices and date
		// range, with publish set to 0.
		Integer key = record.getReportNode().getID();
		if ( key != null ) {
			// Stored report: get data from database
			params.put("id", key);
			params.put("appliances", record.getDeviceVector());
			
			t1 = System.currentTimeMillis();
			map = (HashMap)server.getValues("reporting.get_proxy_host_summary", params);
			t2 = System.currentTimeMillis();
			// Durations are logged in whole seconds because of integer division, so 1999 ms logs
			// as 1.
			logger.debug(" * " + ((t2 - t1)/1000)+" seconds to call get_proxy_host_summary()");
		} else {
			// No stored report: run a custom report
			params.put("type", record.getReportNode().getServerID());
			params.put("devices", record.getDeviceVector());
			params.put("start_time", record.getFromDateString());
			params.put("end_time", record.getToDateString());
			params.put("publish", 0);
			
			t1 = System.currentTimeMillis();
			map = (HashMap)server.getValues("reporting.run_custom_report", params);
			t2 = System.currentTimeMillis();
			logger.debug(" * " + ((t2 - t1)/1000)+" seconds to call run_custom_report(" + 
					record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() + ", " + 
					record.getFromDateString() + ", " + record.getToDateString() );
		}
		// With no result the header still gets the record's dates and a zero total, and the data
		// arrays keep whatever they held.
		if ( map == null ) {
			// No data
			setReportHeader(list, earliest, latest, total);
			return;
		}
		
		Integer device_count = (Integer)map.get("count");
		
		// More than two devices selects multidevice mode: only the "ALL" node supplies dates,
		// total and data, while device nodes just add their entity. Otherwise "ALL" is skipped and
		// each device node supplies them. Example: a count of 3 is multidevice; a count of 2 or a
		// missing count is not.
		boolean multidevice = (device_count != null && device_count.intValue() > 2) ;
		
		Object[] host_list = (Object[])map.get("data");
		if ( host_list == null ) {
			host_list = new Object[0];
		}

		// Conversion timing starts where the server call ended.
		t1 = t2;
		
		// 2.  Each host represents one report - process and get names
		for ( Object column : host_list ) {

			HashMap node = (HashMap)column;
			
			// The device key is "sn", falling back to "ip".
			String host_ip = (String)node.get("sn");
			if ( host_ip == null ) {
				host_ip = (String)node.get("ip");
			}
			
			if ( host_ip.equals("ALL") ) {
				if ( multidevice ) {
					// 3.  Update the earliest/latest/total record fields
					earliest = ReportDBClient.convertDate((String)node.get("earliest_record"));
					latest = ReportDBClient.convertDate((String)node.get("latest_record"));
					total = Long.valueOf(node.get("total_records").toString());
				} else {
					continue;
				}	
			} else {
				// Update device list
				ReportEntity appliance = server.getEntity(host_ip);
				// Only devices that the server resolves to an entity are listed in the header.
				if ( appliance != null ) {
					list.add(appliance);
				}	
				
				// Outside multidevice mode every device node overwrites the dates, total and slot
				// lists, so with several device nodes the last one processed determines the
				// report.
				if ( multidevice ) {
					continue;
				} else {
					// 3.  Update the earliest/latest/total record fields
					earliest = ReportDBClient.convertDate((String)node.get("earliest_record"));
					latest = ReportDBClient.convertDate((String)node.get("latest_record"));
					total = Long.valueOf(node.get("total_records").toString());	
				}
			}
			
			// Get inbound data
			HashMap inbound = (HashMap)node.get("incoming");
			// As with outbound below, the key "external_cli" marks the byte-only layout, which
			// refills only slots 1 and 3 and leaves slots 0 and 2 as they were. Otherwise all four
			// slots are refilled from the by_count and by_band arrays.
			if ( inbound != null ) {
				if ( inbound.containsKey("external_cli") ) {
					// Byte lists only
					inDataList[1] = getHostList((Object[])inbound.get("external_cli"), 0, 1);
					inDataList[3] = getHostList((Object[])inbound.get("internal_srv"), 0, 3);
				} else {
					// Separate lists by count and by bandwidth
					inDataList[2] = getHostList((Object[])inbound.get("internal_srv_by_count"), 0, 2);
					inDataList[0] = getHostList((Object[])inbound.get("external_cli_by_count"), 0, 0);
					inDataList[1] = getHostList((Object[])inbound.get("external_cli_by_band"), 0, 1);
					inDataList[3] = getHostList((Object[])inbound.get("internal_srv_by_band"), 0, 3);
				}		
			}
				
			HashMap outbound = (HashMap)node.get("outgoing");
			if ( outbound != null ) {
				// The presence of "external_srv" selects the byte-only layout, which refills only
				// slots 1 and 3. The count slots keep their previous lists and totals.
				if ( outbound.containsKey("external_srv") ) {
					// Byte lists only
					outDataList[1] = getHostList((Object[])outbound.get("external_srv"), 1, 1);
					outDataList[3] = getHostList((Object[])outbound.get("internal_cli"), 1, 3);
				} else {
					// Separate lists by count and by bandwidth
					outDataList[0] = getHostList((Object[])outbound.get("internal_cli_by_count"), 1, 0);
					// For outbound, the client slots take internal hosts and the server slots
					// external ones, the reverse of the inbound mapping.
					outDataList[2] = getHostList((Object[])outbound.get("external_srv_by_count"), 1, 2);
					outDataList[1] = getHostList((Object[])outbound.get("internal_cli_by_band"), 1, 1);
					outDataList[3] = getHostList((Object[])outbound.get("external_srv_by_band"), 1, 3);
				}				
			}
			
			HashMap all = (HashMap)node.get("by_host");
			// The overall section always uses the four-list layout: source hosts fill the client
			// slots and destination hosts the server slots.
			if ( all != null ) {
				allDataList[0] = getHostList((Object[])all.get("by_host_src_by_count"), 2, 0);
				allDataList[2] = getHostList((Object[])all.get("by_host_dest_by_count"), 2, 2);
				allDataList[1] = getHostList((Object[])all.get("by_host_src_by_band"), 2, 1);
				allDataList[3] = getHostList((Object[])all.get("by_host_dest_by_band"), 2, 3);	
			}
		}
		t2 = System.currentTimeMillis();
		logger.debug(" * " + ((t2 - t1)/1000)+" seconds to convert data.");
		
		// The header is set once, after the loop, from the final device list, dates and total.
		setReportHeader(list, earliest, latest, total);
	}
	
	/**
	 * Returns a list of ordered objects, and stores totals and the "other" entry
	 * @param hostList
	 * @param direction 0 inbound, 1 outbound, otherwise all
	 * @param encoding index into the per-direction arrays
	 * @return
	 */
	private ArrayList<TableByteCountData> getHostList(Object[] hostList, int direction, int encoding) {		
		// A null array returns an empty list and leaves the slot's totals and "other" entry
		// untouched, since the switch below is never reached.
		ArrayList<TableByteCountData> list = new ArrayList<TableByteCountData>();
		
		if ( hostList == null ) {
			return list;
		}
		TableByteCountData other = null;
		
		long count = 0;
		double bytes = 0.0D;
		
		// Each element is a map with "ip", "bytes" and "count", parsed through toString so numeric
		// and string values both work. Every entry, "other" included, adds to the running sums, so
		// the slot total exceeds the list's own sum by the "other" figures. Example: hosts with 5
		// and 3 hits plus other with 2 give a count of 10 and a two-entry list.
		for ( Object column : hostList ) {
			
			HashMap host = (HashMap)column;
			String ip = (String)host.get("ip");
			
			TableByteCountData data = new TableByteCountData(ip, Double.valueOf(host.get("bytes").toString()),
					Long.valueOf(host.get("count").toString()) );

			count += data.count;
			bytes += data.bytes;
			// The "other" entry gets the localized label and is held back; createReport appends it
			// after charting. If several appear, the last one is kept.
			if ( ip.equals("other") ) {
				data.id = ReportManager.ids.getString("report.label.other");
				other = data;
			} else {
				list.add(data);
			}
		}	
		
		// Results go to the arrays of the given direction at index encoding, replacing earlier
		// values for that slot.
		switch (direction) {
			case 0: 
				this.inTotal[encoding]  = count;
				this.inBytes[encoding]  = bytes;
				this.inOther[encoding]  = other;
				break;
			case 1:
				this.outTotal[encoding] = count;
				this.outBytes[encoding] = bytes;
				this.outOther[encoding] = other;
				break;
			default:
				this.allTotal[encoding] = count;
				this.allBytes[encoding] = bytes;
				this.allOther[encoding] = other;
				break;		
		}
		
		
		return list;
	}
	
	/**
	 * Fetches the proxy summary from the server
	 * @param server
	 * @param record
	 */
	private void getProxyReportFromServer(ReportDBClient server, ReportRecord record) throws Exception {
		
		// Same request, device-selection and date handling as the host report, using
		// get_proxy_proxy_summary for stored reports.
		ArrayList<ReportEntity> list = new ArrayList<ReportEntity>();
		Date earliest = record.getFromDate();
		Date latest = record.getToDate();
		Long total = 0L;

		Hashtable<String, Object> params = null;
		long t1=0, t2=0;	// Stats on how long things take
		
		HashMap map = null;
		
		params = new Hashtable<String, Object>();
		
		Integer key = record.getReportNode().getID();
		if ( key != null ) {
			// Stored report: get data from database
			params.put("id", key);
			params.put("appliances", record.getDeviceVector());
			
			t1 = System.currentTimeMillis();
			map = (HashMap)server.getValues("reporting.get_proxy_proxy_summary", params);
			t2 = System.currentTimeMillis();
			logger.debug(" * " + ((t2 - t1)/1000)+" seconds to call get_proxy_proxy_summary()");
		} else {
			// No stored report: run a custom report
			params.put("type", record.getReportNode().getServerID());
			params.put("devices", record.getDeviceVector());
			params.put("start_time", record.getFromDateString());
			params.put("end_time", record.getToDateString());
			params.put("publish", 0);
			
			t1 = System.currentTimeMillis();
			map = (HashMap)server.getValues("reporting.run_custom_report", params);
			t2 = System.currentTimeMillis();
			logger.debug(" * " + ((t2 - t1)/1000)+" seconds to call run_custom_report(" + 
					record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() + ", " + 
					record.getFromDateString() + ", " + record.getToDateString() );
		}
		if ( map == null ) {
			// No data
			setReportHeader(list, earliest, latest, total);
			return;
		}
		
		Integer device_count = (Integer)map.get("count");
		
		boolean multidevice = (device_count != null && device_count.intValue() > 2) ;
		
		Object[] host_list = (Object[])map.get("data");
		if ( host_list == null ) {
			host_list = new Object[0];
		}

		t1 = t2;
		
		// 2.  Each host represents one report - process and get names
		for ( Object column : host_list ) {

			HashMap node = (HashMap)column;
			
			String host_ip = (String)node.get("sn");
			if ( host_ip == null ) {
				host_ip = (String)node.get("ip");
			}
			
			// Device selection matches the host report: with more than two devices only the "ALL"
			// node's data is used.
			if ( host_ip.equals("ALL") ) {
				if ( multidevice ) {
					// 3.  Update the earliest/latest/total record fields
					earliest = ReportDBClient.convertDate((String)node.get("earliest_record"));
					latest = ReportDBClient.convertDate((String)node.get("latest_record"));
					total = Long.valueOf(node.get("total_records").toString());
				} else {
					continue;
				}	
			} else {
				// Update device list
				ReportEntity appliance = server.getEntity(host_ip);
				if ( appliance != null ) {
					list.add(appliance);
				}	
				
				if ( multidevice ) {
					continue;
				} else {
					// 3.  Update the earliest/latest/total record fields
					earliest = ReportDBClient.convertDate((String)node.get("earliest_record"));
					latest = ReportDBClient.convertDate((String)node.get("latest_record"));
					total = Long.valueOf(node.get("total_records").toString());	
				}
			}
			
			// Get inbound, outbound and overall data
			inDataList[1] = getProxyList((Object[])node.get("inbound_by_band"), 0, 1);
			// Proxy data fills only slots 0 (count) and 1 (bytes) in each direction. Slots 2 and 3
			// keep the empty lists and zero totals they started with, yet createReport still
			// builds charts and rows for them.
			inDataList[0] = getProxyList((Object[])node.get("inbound_by_count"), 0, 0);

			outDataList[1] = getProxyList((Object[])node.get("outbound_by_band"), 1, 1);
			outDataList[0] = getProxyList((Object[])node.get("outbound_by_count"), 1, 0);
				
			allDataList[1] = getProxyList((Object[])node.get("by_proxy_by_band"), 2, 1);
			allDataList[0] = getProxyList((Object[])node.get("by_proxy_by_count"), 2, 0);
		}
		t2 = System.currentTimeMillis();
		logger.debug(" * " + ((t2 - t1)/1000)+" seconds to convert data.");
		
		setReportHeader(list, earliest, latest, total);
	}
	
	/**
	 * Returns a list of ordered objects, and stores totals and the "other" entry
	 * @param hostList
	 * @param direction 0 inbound, 1 outbound, otherwise all
	 * @param encoding index into the per-direction arrays
	 * @return
	 */
	private ArrayList<TableByteCountData> getProxyList(Object[] hostList, int direction, int encoding) {		
		// Works like getHostList, except that each entry's id comes from the "proxy" key.
		ArrayList<TableByteCountData> list = new ArrayList<TableByteCountData>();
		
		if ( hostList == null ) {
			return list;
		}
		TableByteCountData other = null;
		
		long count = 0;
		double bytes = 0.0D;
		
		for ( Object column : hostList ) {
			
			HashMap host = (HashMap)column;
			String proxy = (String)host.get("proxy");
			
			TableByteCountData data = new TableByteCountData(proxy, Double.valueOf(host.get("bytes").toString()),
					Long.valueOf(host.get("count").toString()) );
			
			count += data.count;
			bytes += data.bytes;
			if ( proxy.equals("other") ) {
				data.id = ReportManager.ids.getString("report.label.other");
				other = data;
			} else {
				list.add(data);
			}
		}	
		
		switch (direction) {
			case 0: 
				this.inTotal[encoding]  = count;
				this.inBytes[encoding]  = bytes;
				this.inOther[encoding]  = other;
				break;
			case 1:
				this.outTotal[encoding] = count;
				this.outBytes[encoding] = bytes;
				this.outOther[encoding] = other;
				break;
			default:
				this.allTotal[encoding] = count;
				this.allBytes[encoding] = bytes;
				this.allOther[encoding] = other;
				break;		
		}
		
		
		return list;
	}
	
	//////////////////////////////////////////////////////////////////
	// Session items
	//////////////////////////////////////////////////////////////////
	
	/**
	 * Fetches the proxy session summary from the server
	 * @param server
	 * @param record
	 */
	private void getSessionReportFromServer(ReportDBClient server, ReportRecord record) throws Exception {
		
		// Same request flow as the other fetches, using get_proxy_session_summary for stored
		// reports.
		ArrayList<ReportEntity> list = new ArrayList<ReportEntity>();
		Date earliest = record.getFromDate();
		Date latest = record.getToDate();
		Long total = 0L;

		Hashtable<String, Object> params = null;
		long t1=0, t2=0;	// Stats on how long things take
		
		HashMap map = null;
		
		params = new Hashtable<String, Object>();
		
		Integer key = record.getReportNode().getID();
		if ( key != null ) {
			// Stored report: get data from database
			params.put("id", key);
			params.put("appliances", record.getDeviceVector());
			
			t1 = System.currentTimeMillis();
			map = (HashMap)server.getValues("reporting.get_proxy_session_summary", params);
			t2 = System.currentTimeMillis();
			logger.debug(" * " + ((t2 - t1)/1000)+" seconds to call get_proxy_session_summary()");
		} else {
			// No stored report: run a custom report
			params.put("type", record.getReportNode().getServerID());
			params.put("devices", record.getDeviceVector());
			params.put("start_time", record.getFromDateString());
			params.put("end_time", record.getToDateString());
			params.put("publish", 0);
			
			t1 = System.currentTimeMillis();
			map = (HashMap)server.getValues("reporting.run_custom_report", params);
			t2 = System.currentTimeMillis();
			logger.debug(" * " + ((t2 - t1)/1000)+" seconds to call run_custom_report(" + 
					record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() + ", " + 
					record.getFromDateString() + ", " + record.getToDateString() );
		}
		if ( map == null ) {
			// No data
			setReportHeader(list, earliest, latest, total);
			return;
		}
		
		Integer device_count = (Integer)map.get("count");
		
		boolean multidevice = (device_count != null && device_count.intValue() > 2) ;
		
		Object[] host_list = (Object[])map.get("data");
		if ( host_list == null ) {
			host_list = new Object[0];
		}

		t1 = t2;
		
		// 2.  Each host represents one report - process and get names
		for ( Object column : host_list ) {

			HashMap node = (HashMap)column;
			
			String host_ip = (String)node.get("sn");
			if ( host_ip == null ) {
				host_ip = (String)node.get("ip");
			}
			
			if ( host_ip.equals("ALL") ) {
				if ( multidevice ) {
					// 3.  Update the earliest/latest/total record fields
					earliest = ReportDBClient.convertDate((String)node.get("earliest_record"));
					latest = ReportDBClient.convertDate((String)node.get("latest_record"));
					total = Long.valueOf(node.get("total_records").toString());
				} else {
					continue;
				}	
			} else {
				// Update device list
				ReportEntity appliance = server.getEntity(host_ip);
				if ( appliance != null ) {
					list.add(appliance);
				}	
				
				if ( multidevice ) {
					continue;
				} else {
					// 3.  Update the earliest/latest/total record fields
					earliest = ReportDBClient.convertDate((String)node.get("earliest_record"));
					latest = ReportDBClient.convertDate((String)node.get("latest_record"));
					total = Long.valueOf(node.get("total_records").toString());	
				}
			}
			
			// Get inbound, outbound and overall data
			inDataList[1] = getSessionList((Object[])node.get("inbound_by_band"), 0, 1);
			// As in the proxy report, only slots 0 and 1 are filled, from the inbound, outbound
			// and by_session arrays.
			inDataList[0] = getSessionList((Object[])node.get("inbound_by_count"), 0, 0);

			outDataList[1] = getSessionList((Object[])node.get("outbound_by_band"), 1, 1);
			outDataList[0] = getSessionList((Object[])node.get("outbound_by_count"), 1, 0);
				
			allDataList[1] = getSessionList((Object[])node.get("by_session_by_band"), 2, 1);
			allDataList[0] = getSessionList((Object[])node.get("by_session_by_count"), 2, 0);
		}
		t2 = System.currentTimeMillis();
		logger.debug(" * " + ((t2 - t1)/1000)+" seconds to convert data.");
		
		setReportHeader(list, earliest, latest, total);
	}
	
	
	/**
	 * Returns a list of ordered objects, and stores totals and the "other" entry
	 * @param hostList
	 * @param direction 0 inbound, 1 outbound, otherwise all
	 * @param encoding index into the per-direction arrays
	 * @return
	 */
	private ArrayList<TableByteCountData> getSessionList(Object[] hostList, int direction, int encoding) {		
		// Works like getProxyList, except that the id comes from the "session" key.
		ArrayList<TableByteCountData> list = new ArrayList<TableByteCountData>();
		
		if ( hostList == null ) {
			return list;
		}
		TableByteCountData other = null;
		
		long count = 0;
		double bytes = 0.0D;
		
		for ( Object column : hostList ) {
			
			HashMap host = (HashMap)column;
			String proxy = (String)host.get("session");
			
			TableByteCountData data = new TableByteCountData(proxy, Double.valueOf(host.get("bytes").toString()),
					Long.valueOf(host.get("count").toString()) );
			
			count += data.count;
			bytes += data.bytes;
			if ( proxy.equals("other") ) {
				data.id = ReportManager.ids.getString("report.label.other");
				other = data;
			} else {
				list.add(data);
			}
		}	
		
		switch (direction) {
			case 0: 
				this.inTotal[encoding]  = count;
				this.inBytes[encoding]  = bytes;
				this.inOther[encoding]  = other;
				break;
			case 1:
				this.outTotal[encoding] = count;
				this.outBytes[encoding] = bytes;
				this.outOther[encoding] = other;
				break;
			default:
				this.allTotal[encoding] = count;
				this.allBytes[encoding] = bytes;
				this.allOther[encoding] = other;
				break;		
		}
		
		
		return list;
	}
	
	
	/////////////////////////////////////////////////////
	// Time methods:  Essentially have same format
	/////////////////////////////////////////////////////
	
	private void getTimeReportFromServer(ReportDBClient server, ReportRecord record) throws Exception {
		
		// Same request flow, using get_proxy_time_summary for stored reports; the lists it
		// produces hold one entry per hour rather than per host.
		ArrayList<ReportEntity> list = new ArrayList<ReportEntity>();
		Date earliest = record.getFromDate();
		Date latest = record.getToDate();
		Long total = 0L;

		Hashtable<String, Object> params = null;
		long t1=0, t2=0, t3=0;	// Stats on how long things take		
		HashMap map = null;
		
		params = new Hashtable<String, Object>();
		
		Integer key = record.getReportNode().getID();
		if ( key != null ) {
			// Stored report: get data from database
			params.put("id", key);
			params.put("appliances", record.getDeviceVector());
			
			t1 = System.currentTimeMillis();
			map = (HashMap)server.getValues("reporting.get_proxy_time_summary", params);
			t2 = System.currentTimeMillis();
			logger.debug(" * " + ((t2 - t1)/1000)+" seconds to call get_proxy_time_summary()");
			
		} else {
			// No stored report: run a custom report
			params.put("type", record.getReportNode().getServerID());
			params.put("devices", record.getDeviceVector());
			params.put("start_time", record.getFromDateString());
			params.put("end_time", record.getToDateString());
			params.put("publish", 0);
			
			t1 = System.currentTimeMillis();
			map = (HashMap)server.getValues("reporting.run_custom_report", params);
			t2 = System.currentTimeMillis();
			logger.debug(" * " + ((t2 - t1)/1000)+" seconds to call run_custom_report(" + 
					record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() + ", " + 
					record.getFromDateString() + ", " + record.getToDateString() );			
		}
		// When there is no result, slot 1 keeps its empty starting list, so createTimeChart later
		// returns null charts.
		if ( map == null ) {
			// No data
			setReportHeader(list, earliest, latest, total);
			return;
		}
		
		Integer device_count = (Integer)map.get("count");
		
		boolean multidevice = (device_count != null && device_count.intValue() > 2) ;
		
		Object[] host_list = (Object[])map.get("data");
		if ( host_list == null ) {
			host_list = new Object[0];
		}

		t1 = t2;
		
		// 2.  Each host represents one report - process and get names
		for ( Object column : host_list ) {

			HashMap node = (HashMap)column;
			
			String host_ip = (String)node.get("sn");
			if ( host_ip == null ) {
				host_ip = (String)node.get("ip");
			}
			
			if ( host_ip.equals("ALL") ) {
				if ( multidevice ) {
					// 3.  Update the earliest/latest/total record fields
					earliest = ReportDBClient.convertDate((String)node.get("earliest_record"));
					latest = ReportDBClient.convertDate((String)node.get("latest_record"));
					total = Long.valueOf(node.get("total_records").toString());
				} else {
					continue;
				}	
			} else {
				// Update device list
				ReportEntity appliance = server.getEntity(host_ip);
				if ( appliance != null ) {
					list.add(appliance);
				}	
				
				if ( multidevice ) {
					continue;
				} else {
					// 3.  Update the earliest/latest/total record fields
					earliest = ReportDBClient.convertDate((String)node.get("earliest_record"));
					latest = ReportDBClient.convertDate((String)node.get("latest_record"));
					total = Long.valueOf(node.get("total_records").toString());	
				}
			}
			
			// 3.  Generate tables and set data objects
			
			// Get inbound, outbound and overall data
			inDataList[1] = getTimeList((Object[])node.get("inbound"), 0, 1);
			// Only slot 1 of each direction is filled, which is the only slot createTimeReport
			// reads.
			outDataList[1] = getTimeList((Object[])node.get("outbound"), 1, 1);
			allDataList[1] = getTimeList((Object[])node.get("by_time"), 2, 1);
		}
		t2 = System.currentTimeMillis();
		t3 = t2 - t1;
		logger.debug(" * " + (t3/1000)+" seconds to convert data.");
		
		setReportHeader(list, earliest, latest, total);
	}
	
	private ArrayList<TableByteCountData> getTimeList(Object[] hostList, int direction, int encoding) {		
		// Keeps every entry in server order with its "hour" value as the id, and has no "other"
		// handling.
		ArrayList<TableByteCountData> list = new ArrayList<TableByteCountData>();
		
		if ( hostList == null ) {
			return list;
		}
		TableByteCountData other = null;
		
		long count = 0;
		double bytes = 0.0D;
		
		for ( Object column : hostList ) {
			
			HashMap host = (HashMap)column;
			
			// Example: a map with hour 13, bytes 2048 and count 5 gives id "13", 2048.0 bytes and
			// a count of 5.
			TableByteCountData data = new TableByteCountData(host.get("hour").toString(), 
					Double.valueOf(host.get("bytes").toString()),
					Long.valueOf(host.get("count").toString()) );
			
			count += data.count;
			bytes += data.bytes;
			
			list.add(data);
		}	
		
		// other is always null here, so this clears any earlier "other" entry for the slot.
		switch (direction) {
			case 0: 
				this.inTotal[encoding]  = count;
				this.inBytes[encoding]  = bytes;
				this.inOther[encoding]  = other;
				break;
			case 1:
				this.outTotal[encoding] = count;
				this.outBytes[encoding] = bytes;
				this.outOther[encoding] = other;
				break;
			default:
				this.allTotal[encoding] = count;
				this.allBytes[encoding] = bytes;
				this.allOther[encoding] = other;
				break;		
		}
		
		
		return list;
	}

}
