package com.oblato.wgreports.report.web;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.TableData;
import com.oblato.wgreports.data.http.WebBlockerData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;
import org.jfree.ui.RectangleEdge;

/**
 * Web Blocked Site Reports: the overall summary, the WebBlocker summary and
 * details by category and by user, and the HTTP proxy deny summary and details
 * by category and by user.
 */
public class BlockedSiteReport extends BaseReport
{
	public static final String SUMMARY = "Summary";
	public static final String WEB_CAT = "Web Category";
	public static final String WEB_USER = "Web User";
	public static final String WEB_SUMMARY = "Web Summary";
	public static final String PROXY_CAT = "Proxy Category";
	public static final String PROXY_USER = "Proxy User";
	public static final String PROXY_SUMMARY = "Proxy Summary";
	
	private long totalURLs = 0L;
	private long totalProxy = 0L;
	private long totalWebBlocker = 0L;
	
	// Overall Summary
	private JFreeChart overallChart;
	private TableData[] overallDataList = new TableData[0];
	
	// Web Blocker and Proxy
	private JFreeChart webUserChart;
	private TableData[] webUserDataList = new TableData[0];
	private JFreeChart proxyUserChart;
	private TableData[] proxyUserDataList = null;
	private JFreeChart webCatChart;
	private TableData[] webCatDataList = new TableData[0];
	private JFreeChart proxyTypeChart;
	private TableData[] proxyTypeDataList = new TableData[0];
	
	private ArrayList<WebBlockerData> webList;
	private ArrayList<WebBlockerData> proxyList;
	
	/**
	 * Constructor
	 * 
	 * @param rec ReportRecord object
	 * @param db ReportDB object
	 * @param args Additional parameter
	 * @param isPartitionDB Flag whether DB should be partitioned
	 */
	public BlockedSiteReport(ReportRecord rec, ReportDB db, String args, Boolean isPartitionDB)
	{		
		super(rec, db, args, isPartitionDB);
	}
	
	/*
	 * Disable partitioning when a filter is set
	 * 
	 * @see com.oblato.wgreports.report.BaseReport#partitionDB()
	 */
	public boolean partitionDB()
	{
		// Records are filtered on this side with matchFilterRule after they are fetched, so a
		// filtered report is not split into partitions.
		ReportFilter rFilter = record == null ? null : record.getFilter();
		if (rFilter != null) // Disable partitioning for rule match case
		{
			return false;
		}
		return super.partitionDB();
	}
	
	public JCommonDrawableRenderer getRenderer(String type)
	{
		// Any type not listed, including SUMMARY, gets the overall chart.
		if (type.equals(WEB_CAT)) return new JCommonDrawableRenderer(webCatChart);
		else if (type.equals(PROXY_CAT)) return new JCommonDrawableRenderer(proxyTypeChart);
		else if (type.equals(WEB_USER)) return new JCommonDrawableRenderer(webUserChart);
		else if (type.equals(PROXY_USER)) return new JCommonDrawableRenderer(proxyUserChart);
		else return new JCommonDrawableRenderer(overallChart);
	}
	
	public JRRewindableDataSource getDatasrc(String type)
	{
		if (type.equals(WEB_CAT)) return new JRBeanArrayDataSource(webCatDataList);
		else if (type.equals(PROXY_CAT)) return new JRBeanArrayDataSource(proxyTypeDataList);
		else if (type.equals(WEB_USER)) return new JRBeanArrayDataSource(webUserDataList);
		else if (type.equals(PROXY_USER)) return new JRBeanArrayDataSource(proxyUserDataList);
		else return new JRBeanArrayDataSource(overallDataList);
	}
	
	public Long getTotal(String type)
	{
		// Web types report the WebBlocker total, proxy types the proxy total, and anything else
		// the sum of both.
		if (type.equals(WEB_CAT) || type.equals(WEB_USER))
		{
			return totalWebBlocker;
		}
		else if (type.equals(PROXY_CAT) || type.equals(PROXY_USER))
		{
			return totalProxy;
		}
		else  
		{
			return totalURLs;
		}
			
	}

	/**
	 * Get data from ReportDB server
	 * 
	 * @throws Exception
	 */
	public void getReportData() throws Exception
	{
		if (args.startsWith("Web"))
		{
			webList = getWebReportFromServer(db.getReportServer(), record, args);
			if (args.equals(WEB_SUMMARY))
			{
				// This runs after the fetch, so it overrides the startRecord value set by
				// getWebReportFromServer for a summary.
				startRecord = totalRecords; // Sets the start for partitioning
			}	
		}
		else if (args.startsWith("Proxy"))
		{
			proxyList = getProxyReportFromServer(db.getReportServer(), record, args);
		}
	}
	
	/**
	 * Call appropriate method to set PDF report based on report type (args)
	 * @throws Exception
	 */
	public void populateReport() throws Exception
	{
		if (args.equals(SUMMARY))
		{
			setBlockedSitesReport(); 
		}
		else if (args.equals(WEB_SUMMARY))
		{
			// The charts must exist before setSummaryReport, which reads this instance's
			// renderers, totals and data sources.
			createWebCharts();
            setSummaryReport(
                    new Object[][] 
                            { 	// {ReportType, report.title, report.label, detail title, reportName
                                {WEB_CAT, ReportManager.ids.getString("report.web.webblocker.cat_title"), ReportManager.ids.getString("report.web.webblocker.cat_colname"), "report.web.webblocker.cat_detail", "web" + File.separator + "WebBlockerByCatReport"},
                                {WEB_USER, ReportManager.ids.getString("report.web.webblocker.client_title"), ReportManager.ids.getString("report.web.webblocker.client_colname"), "report.web.webblocker.client_detail", "web" + File.separator + "WebBlockerByUserReport"}
                            }, args);
        }   
        else if (args.equals(PROXY_SUMMARY))
        {
            // The proxy lists are never filled, because the proxy fetch returns an empty list, so
            // these charts come out empty when the proxy total is 0.
            createProxyCharts();
            setSummaryReport(
                    new Object[][] 
                            { 	// {ReportType, report.title, report.label,
                                {PROXY_CAT, ReportManager.ids.getString("report.web.proxydeny.cat_title"), ReportManager.ids.getString("report.web.proxydeny.cat_colname")},
                                {PROXY_USER, ReportManager.ids.getString("report.web.proxydeny.client_title"), ReportManager.ids.getString("report.web.proxydeny.client_colname")}
                            }, args);
        }   
        else if (args.equals(WEB_CAT) || args.equals(WEB_USER)) 
        {
			createWebCharts();
            setDetailedReport(webList, args, false);
        }
        else if (args.equals(PROXY_CAT) || args.equals(PROXY_USER))
        {
            createProxyCharts();
            setDetailedReport(proxyList, args, false);
        }		
	}	

	/**
	 * Sets PDF header and parameters for the Summary report.
	 * 
	 * @throws Exception
	 */
	private void setBlockedSitesReport() throws Exception
	{
		setReportTitle(ReportManager.ids.getString("report.web.blockedsite.summary.title"));
		setTemplate("WebBlockedSiteSummaryReport");
		GenericReportHelper.addSubreport(this, "GraphTableSubreport");
		
		int count = 0;
		int reportNumber = 0;
		Object[][] summaries = new Object[][]
		        { 	// {ReportType, label, column
		        	{WEB_CAT, ReportManager.ids.getString("report.web.webblocker.cat_title"), ReportManager.ids.getString("report.web.webblocker.cat_colname")},		        	
		        	{PROXY_USER, ReportManager.ids.getString("report.web.proxydeny.client_title"), ReportManager.ids.getString("report.web.proxydeny.client_colname")}
		        };
		     
		for (int i = 0; i < summaries.length; i++)
		{			
			String reportType = (String) summaries[i][0];
			// A missing child node is skipped, and its total then stays 0 in totalURLs.
			ReportNode reportNode = record.getChildReportNode(BlockedSiteReport.class.getName(), reportType);	
			
			if (reportNode != null)
			{
				ReportRecord reportRec = new ReportRecord(reportNode, record);
				BaseReport reportObj = db.getReportDB(reportRec, partitionDB());
				reportObj.getReportData();
				reportObj.populateReport();
				String reportName = ReportUtils.getRelativeReportName(getReportName(), reportObj.getReportName());
				logger.debug("Report, " + reportObj.getLabel() + " = " + reportObj.getTotal(reportType));					
				GenericReportHelper.setGenericSummaryReportParams(this, reportNumber, (String) summaries[i][1], (String) summaries[i][2], reportName, 
						reportObj.getTotal(reportType), reportObj.getRenderer(reportType), reportObj.getDatasrc(reportType));
				addLinkedReportTask(reportObj);
				// Only WEB_CAT and PROXY_USER are in summaries, so every other type counts as
				// proxy.
				if (reportType.equals(WEB_CAT)) totalWebBlocker = reportObj.getTotal(reportType);
				else totalProxy = reportObj.getTotal(reportType);
				reportNumber++;
			}
		}
		// Computed after both child reports have run, and before createSummaryChart, which reads
		// it.
		totalURLs = totalWebBlocker+totalProxy;
		createSummaryChart();
		addParam("summaryChart", new JCommonDrawableRenderer(overallChart));
		
		// Add report header
		setReportHeader(null, null, record.getFromDate(), record.getToDate(), new Long(count), null, null);
	}
	
	/**
	 * Sets PDF report name and parameters for generating Web and Proxy Summary reports
	 * 
	 * @param summaries The Summary type
	 * @param type The subreport type
	 * 
	 * @throws Exception
	 */
	private void setSummaryReport(Object[][] summaries, String type) throws Exception
	{
		setReportTitle(ReportManager.ids.getString("report.web.webblocker.summary.title"));
		GenericReportHelper.useGenericSummaryTemplate(this);
		GenericReportHelper.addSubreport(this, "GraphTableSubreport");
		
		// Create the Summary report for an appliance
		int reportNumber = 0;
		
		for (int i = 0; i < summaries.length; i++)
		{			
			String reportType = (String) summaries[i][0];
			String subreportName = null;
			ReportRecord summaryRecord;
			ReportNode summaryNode;
			BaseReport reportObj = this; //will assign to the result of db.getReportDB(summaryRecord, partitionDB());
					
			if (type.equals(WEB_SUMMARY)) // set values
			{				
				// With more than one device, no child report is built. subreportName stays null,
				// reportObj stays this, and no linked task is added below.
				if (record.getDeviceVector().size() == 1)
				{
					// for web the label and serverID are the same as the summary parameters
					summaryNode = new ReportNode((String) summaries[i][3],(String) summaries[i][4],BlockedSiteReport.class.getName(), reportType);
					// The child node takes this node's id when present, and its server id, so that
					// it fetches the same stored report.
					Integer id = record.getReportNode().getID();
					if (id != null) summaryNode.setID(id);
					summaryNode.setServerID(record.getReportNode().getServerID());
					summaryRecord = new ReportRecord(summaryNode, record);
					reportObj = db.getReportDB(summaryRecord, partitionDB());
					subreportName = ReportUtils.getRelativeReportName(getReportName(), reportObj.getReportName());
					reportObj.getReportData();
					reportObj.populateReport();
				}
			} else {
				summaryNode = record.getChildReportNode(BlockedSiteReport.class.getName(), reportType);	
				// Types without a child node add no subreport, and reportNumber does not advance
				// for them.
				if(null == summaryNode)
					continue;
				summaryRecord = new ReportRecord(summaryNode, record);
				reportObj = db.getReportDB(summaryRecord, partitionDB());
				subreportName = ReportUtils.getRelativeReportName(getReportName(), reportObj.getReportName());
				reportObj.getReportData();
				reportObj.populateReport();
			}
			
			System.out.println("Report, " + reportObj.getLabel() + " = " + reportObj.getTotal(reportType));
			
			// The total, chart and table come from this instance, not from the child report, so
			// this instance's own data must already be loaded.
			GenericReportHelper.setGenericSummaryReportParams(this, reportNumber, (String) summaries[i][1], (String) summaries[i][2], subreportName, 
					this.getTotal(reportType), this.getRenderer(reportType), this.getDatasrc(reportType));	

			if (record.getDeviceVector().size() == 1)
			{
				addLinkedReportTask(reportObj);
			}
				
		    reportNumber++;
		}
		
	}	
	
	/**
	 * Sets PDF report parameters for generating Web and Proxy DETAILED reports 
	 * 
	 * @param webList List of blocked URLs hits of type WebBlockerData
	 * @param type The report type
	 * @param isLinkedReport Indicator whether this is a linked to another report 
	 * 
	 */
	private void setDetailedReport(ArrayList<WebBlockerData> webList, String type, boolean isLinkedReport)
	{
		String title = null;
		String reportName = null;
		String label = null;
		String detailType = null;
		
		if (type.equals(WEB_USER))
		{
			title = ReportManager.ids.getString("report.web.webblocker.client_detail.title");
			reportName = ReportManager.ids.getString("report.web.webblocker.client_title");
			label = ReportManager.ids.getString("report.web.webblocker.client_colname");
			// "1" selects the per-user detail layout and "0" the per-category one. The same
			// mapping is used for proxy.
			detailType = "1";
		} 
		else if (type.equals(WEB_CAT))
		{
			title = ReportManager.ids.getString("report.web.webblocker.cat_detail.title");
			reportName = ReportManager.ids.getString("report.web.webblocker.cat_title");
			label = ReportManager.ids.getString("report.web.webblocker.cat_colname");
			detailType = "0";
		} 
		else if (type.equals(PROXY_USER))
		{
			title = ReportManager.ids.getString("report.web..proxydeny.client_detail.title");
			reportName = ReportManager.ids.getString("report.web.proxydeny.client_title");
			label = ReportManager.ids.getString("report.web.proxydeny.client_colname");
			detailType = "1";
		} 
		else // Proxy Category
		{	
			title = ReportManager.ids.getString("report.web.proxydeny.cat_detail.title");
			reportName = ReportManager.ids.getString("report.web.proxydeny.cat_title");
			label = ReportManager.ids.getString("report.web.proxydeny.cat_colname");
			detailType = "0";
		}
		
		BaseReport reportObj = null;
		// A linked report gets its own BaseReport on the child node. Parameters are copied before
		// it is queued.
		if (isLinkedReport)
		{
			// need to set up sub-report
			ReportNode node = record.getChildReportNode(BlockedSiteReport.class.getName(), type);
			ReportRecord rec = new ReportRecord(node);
			reportObj = new BaseReport(rec, db, type, partitionDB());
			reportObj.copyParams(this.getParams());
			addLinkedReportTask(reportObj);
		}
		else
			reportObj = this;
		
		reportObj.setReportTitle(title);		
		GenericReportHelper.useGenericDetailTemplate(reportObj);
		GenericReportHelper.setGenericSummaryReportParams(reportObj, 0, reportName, label, null, 
				reportObj.getTotal(type), reportObj.getRenderer(type), reportObj.getDatasrc(type));
		String subreportName = "WebBlockerOrProxyReport";
		GenericReportHelper.addSubreport(reportObj, subreportName);
		GenericReportHelper.setGenericDetailReportParams(reportObj,subreportName,title,detailType);
		
		// The detail list passed in, which shadows the webList field, is what gets written into
		// partition files.
		reportObj.partitionFiles(webList, true, null);
	}
	
	/**
	 * Creates Web Blocker Charts 
	 *
	 */
	private void createWebCharts()
	{
		webUserChart = createChart(webUserDataList, ReportManager.ids.getString("report.web.webblocker.client_title"), totalWebBlocker);
		webCatChart = createChart(webCatDataList, ReportManager.ids.getString("report.web.webblocker.cat_title"), totalWebBlocker);
	}
	
	/**
	 * Creates Proxy Blocker Charts 
	 *
	 */
	private void createProxyCharts()
	{
		proxyUserChart = createChart(proxyUserDataList,  ReportManager.ids.getString("report.web.proxydeny.client_title"), totalProxy);
		proxyTypeChart = createChart(proxyTypeDataList, ReportManager.ids.getString("report.web.proxydeny.cat_title"), totalProxy);
	}
	
	/**
	 * Creates Summary Chart of all Blocked URLs hits and sets pdf chart parameter
	 *
	 */
	private void createSummaryChart()
	{
		Object data[][] = new Object[3][2];
		overallDataList = new TableData[3];
		
		data[0][0] = ReportManager.ids.getString("report.web.blockedsite.label.webblocker")+" ("+totalWebBlocker+")";
		// Percentages are of totalURLs, and a zero total gives 0 instead of dividing by zero. With
		// 30 WebBlocker hits and 10 proxy denials, the slices are 75.0 and 25.0.
		Double percent = totalURLs>0 ? totalWebBlocker * 100.0 / totalURLs : 0;
		data[0][1] = new Double(percent);
		overallDataList[0] = new TableData("WebBlocker", totalWebBlocker);
				
		data[1][0] = ReportManager.ids.getString("report.web.blockedsite.label.proxydeny")+" ("+totalProxy+")";
		percent = totalURLs>0 ? totalProxy * 100.0 / totalURLs : 0;
		data[1][1] = new Double(percent); 
		overallDataList[1] = new TableData("Denied by HTTP Proxy Rule", totalProxy);
		
		// From setBlockedSitesReport, totalURLs is set to exactly the WebBlocker plus proxy sum
		// just before this call, so allow comes out 0 there.
		long allow = totalURLs-totalWebBlocker-totalProxy;
		data[2][0] = ReportManager.ids.getString("report.web.blockedsite.label.allow")+" ("+allow+")";
		percent = totalURLs>0 ? allow * 100.0 / totalURLs : 0;
		data[2][1] = new Double(percent);
		overallDataList[2] = new TableData("Allowed Websites", allow);
		
		overallChart = ChartUtils.createPieChartExplode(
				ReportManager.ids.getString("report.web.blockedsite.chart_title"),
				data, (String)data[2][0], true, !ReportManager.appConf.getDarkBackground(), RectangleEdge.RIGHT);
	}
	
    /**
     * Creates PDF report chart based on data and display label parameter
     * 
     * @param list Blocked URLs list of TableData objects
     * @param label The report type
     * @param total The total hits count 
     * @return The JFreeChart object
     */
	private JFreeChart createChart(TableData[] list, String label, long total)
	{
		JFreeChart chart;
		
		// A missing list or a zero total gives an empty pie, which also avoids dividing by zero
		// below. proxyUserDataList starts as null and reaches this path.
		if (list == null || total == 0)
		{
			return ChartUtils.createPieChart(label, new Object[][] {}, true, false);
		}

		// The data for pie chart
		Object data[][] = new Object[list.length][2];
				
		// Chart labels
		double percent;
		double otherTotal = 0;
		int largeTotal = 0;
		Hashtable labels = new Hashtable();
		
		// Create chart
		int maxSize = 8;
		int index = 0;
		while(index < list.length)
		{
			TableData userObj = (TableData) list[index];
			
			data[index][0] = ReportUtils.getClientLabelCount(userObj.id, userObj.count, labels); // list Object id
			percent = userObj.count * 100.0 / total;  // list Object count
			data[index][1] = new Double(percent);  // list Object count
			if (index < maxSize - 1)
			{
				largeTotal += userObj.count; // list Object count
				otherTotal += percent;  // list Object count
			}
			
			// Reading stops after index 8, so at most nine entries, indices 0 to 8, are read.
			// Only indices 0 to 6 add to largeTotal and otherTotal. On a break, index stays at 8.
			if (index == maxSize) break;
			index++;
		}
		
		// Create small chart
		int smallSize = Math.min(index, list.length);
		Object[][] smallData = new Object[smallSize][2];
		if(smallSize > 0)
		{
			// Populate arrays
			int smallIndex = 0;
			while(smallIndex < smallSize-1) {			
				smallData[smallIndex] = data[smallIndex];
				smallIndex++;				
			}
			
			// Add other data to last field
			if(smallIndex==7 && list.length > maxSize)
			{
				smallData[smallIndex][0] = ReportManager.ids.getString("report.label.other")+ReportUtils.getCountLabel(total-largeTotal);
				smallData[smallIndex][1] = new Integer(100-(int)otherTotal);
			}
			else
			{
				smallData[smallIndex] = data[smallIndex];
			}
		}

		chart = ChartUtils.createPieChart(label, smallData, true, !ReportManager.appConf.getDarkBackground());
		return chart;
	}
	
	/**
	 *	Gets WEB report data by calling ReportDB server
	 *	 
	 * @param reportServer The ReportDB server
	 * @param record Report Record object
	 * @param type Report type
	 * 
	 * @return A list of WebBlockerData objects
	 */
	private ArrayList<WebBlockerData> getWebReportFromServer(ReportDBClient reportServer, ReportRecord record,  
            String type) throws Exception
	{
		// Get summary and records structures
		ArrayList<ReportEntity> serialList = new ArrayList<ReportEntity>(); // List that holds the list of serials for this report
		// Dates default to the requested range and are replaced by the server's earliest and
		// latest records when present.
		Date earliestDate = record.getFromDate();
		Date latestDate = record.getToDate();
		Long totalCount = new Long(0);
		ArrayList<WebBlockerData> list = new ArrayList<WebBlockerData>();
		HashMap map;
    	
    	// Make the server calls
    	Long t1 = System.currentTimeMillis(); // get msec for elapsed time
    	Hashtable hash = new Hashtable(); // Pass the parameters using a Hashtable 
    	Integer id = record.getReportNode().getID();
    	boolean getSummary = true;
    	if(id!=null)
    	{ //the default values
    		hash.put("id", id);
    		hash.put("starting_record", (int) startRecord);
    		if (type.equals(WEB_SUMMARY))
    		{
    			// A summary needs only the totals and breakdowns, so one record is requested.
    			hash.put("record_count", 1); //only need summary, have no need of any elements
    		} else {
    			// The first page asks for twice the partition size and later pages for xmlSize.
    			// With a partitionSize of 500, the first call requests 1000 records.
    			if (startRecord <= 0)
    				hash.put("record_count", partitionSize*2); //double it
    			else 
    				hash.put("record_count", xmlSize);
    			
    			if (type.equals(WEB_CAT)) {
    				HashMap args = new HashMap(1);
    				args.put("option", "by_cat");
    				hash.put("args", args);
    			} else if (type.equals(WEB_USER)) {
    				HashMap args = new HashMap(1);
    				args.put("option", "by_client");
    				hash.put("args", args);
    			}
    		}
    		Object applianceval;
    		// Servers that report a version accept the whole device vector; otherwise only the
    		// first device is sent.
    		if (reportServer.serverVersion != null)
	    	{
	    		applianceval = record.getDeviceVector(); 
	    	} else {
	    		applianceval = record.getDevice(0); 
	    	}
	    	hash.put("appliance", applianceval); 
    		
    		// Reset here so the logged time covers only the server call and not the parameter
    		// building above.
    		t1 = System.currentTimeMillis(); // Need to reset this here
    		map = reportServer.getValues("reporting.get_report_wb_detail", hash);
    		
    		t1 = System.currentTimeMillis() - t1; // subtract it from the completed time
    		logger.debug(" * " + t1/1000 + " seconds to call get_report_wb_detail()");
    	} else {	// Adhoc query
	    	hash.put("type", record.getReportNode().getServerID());
	    	Object applianceval;
	    	if (reportServer.serverVersion != null)
	    	{
	    		applianceval = record.getDeviceVector();
	    	} else {
	    		applianceval = record.getDeviceVector(0);
	    	}
	    	hash.put("devices", applianceval);    	
	    	hash.put("start_time", record.getFromDateString());
	    	hash.put("end_time", record.getToDateString());
	    	 
	    	hash.put("publish", 0); // Don't publish 
	    	// A report already generated on the server is reused by its id. Its summary was loaded
	    	// on the earlier call, so it is not read again.
	    	if (reportID != -1)
	    	{
	    		hash.put("report_id", reportID); // Reuse the report already generated on the server
	    		getSummary = false; // Summary already loaded
	    	}
	    	HashMap args = new HashMap(2);
	    	args.put("starting_record", (int) startRecord);
	    	if (startRecord <= 0)
	    		args.put("record_count", partitionSize*2); //double it
	    	else 
	    		args.put("record_count", xmlSize);
	    	
			if (type.equals(WEB_CAT)) 
			{
				args.put("option", "by_cat");
			}
			else if (type.equals(WEB_USER))
			{
				args.put("option", "by_client");
			}
	    	hash.put("args", args);
	    	t1 = System.currentTimeMillis(); // Need to reset this here
	    	map = reportServer.getValues("reporting.run_custom_report", hash);
    		
			t1 = System.currentTimeMillis() - t1; // subtract it from the completed time	
			logger.debug(" * " + t1/1000 + " seconds to call run_custom_report(" +
	    			record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() + ", " +
	    			record.getFromDateString() + ", " + record.getToDateString());
	    }
    	Long t2 = System.currentTimeMillis();
    	
    	// With no reply, the header is still set, with zero count and the requested dates.
    	if (map == null)
    	{
    		setReportHeader(serialList, earliestDate, latestDate, totalCount);
    		
    		return list;
    	}
    	
    	// Get the filter
    	ReportFilter rFilter = record.getFilter();
    	
    	// Process return data.
    	long recordCount = 0;
    	Object rows[] = null;
    	if (reportServer.serverVersion != null)
    	{
    		Integer recCount = (Integer) map.get("count");
    		// With more than two rows the server returns one "ALL" row plus one row per device;
    		// only the "ALL" row is read, for its summary. With two rows or fewer, the "ALL" row
    		// is skipped and the device row supplies both the summary and the detail records.
    		boolean multiple = (recCount != null && recCount.intValue() > 2);
    		rows = (Object[]) map.get("data");
    		if (rows == null) rows = new Object[0];
    		
    		for (Object row : rows) {
    			map = (HashMap) row;

    			String serialNum = (String) map.get("sn");
    			if (serialNum == null) serialNum = (String) map.get("ip");
    			// Rows without "sn" fall back to "ip". Every device row adds its entity to
    			// serialList, even when its data is then skipped.
    			if (!serialNum.equals("ALL"))
    			{
    				ReportEntity serialRec = reportServer.getEntity(serialNum);
    				if (serialRec != null) serialList.add(serialRec);
    				if (multiple) 
    				{
    					continue;
    				}
    			} else if( !multiple ) {
    				continue;
    			}
    			earliestDate = ReportDBClient.convertDate((String) map.get("earliest_record"));
            	latestDate = ReportDBClient.convertDate((String) map.get("latest_record"));
            	totalCount = Long.valueOf(map.get("total_requests").toString());
            	Object rptIDobj = map.get("report_id");
            	if (rptIDobj != null)	reportID = Integer.valueOf(rptIDobj.toString());
            	// Process Summary record
            	totalWebBlocker = totalCount;
            	if(getSummary) { 
            		getCategorySummary((HashMap)map.get("by_category"));
    		    	getUserSummary((HashMap)map.get("by_client"));
            	}
            	// Detail records are only read when there are not more than two rows
            	if (multiple) 
            	{
            		continue;
            	}
            	Object recval[] = (Object[]) map.get("report");
            	// A row without a "report" list gives no detail records.
            	if (recval == null) recval = new Object[0];
            	
            	for (Object recObj : recval)
            	{
            		map = (HashMap) recObj;
            		// recordCount counts every row the server returned, including rows the filter
            		// drops below. startRecord therefore advances by server rows, not by kept
            		// rows.
            		recordCount++;
            		
            		WebBlockerData ndRecord = new WebBlockerData();
            		ndRecord.clientIP = (String) map.get("source_ip");
            		ndRecord.userName = (String) map.get("src_user");
            		ndRecord.dstIP = (String) map.get("dest_ip");
            		
            		ndRecord.policy = (String) map.get("policy");
            		ndRecord.proxyAction = (String) map.get("proxy_act");
            		ndRecord.dstName = (String) map.get("dest_name");
            		ndRecord.setDate(convertDate((String) map.get("update_time")));
            		String cat = (String) map.get("category");
            		if(cat != null)
            			cat = cat.replaceFirst(",cache-hit", "");
            		ndRecord.setCategory(cat);
            		
                	// Apply filter if one exists
            		if (!ndRecord.matchFilterRule(rFilter)) continue;
            		
            		list.add(ndRecord);
            	}
            }
    		
    	} else { //old format
    		ReportEntity serialRec = reportServer.getEntity(record.getDevice(0));
    		if (serialRec != null) serialList.add(serialRec);
        
        	// Process Summary record
        	earliestDate = ReportDBClient.convertDate((String) map.get("earliest_record"));
        	latestDate = ReportDBClient.convertDate((String) map.get("latest_record"));
        	Object tReqval = map.get("total_requests");
        	if (tReqval != null) totalCount = Long.valueOf(tReqval.toString());
        	totalWebBlocker = totalCount;
        	getCategorySummary((HashMap)map.get("by_category"));
	    	getUserSummary((HashMap)map.get("by_client"));
	    	
	    	rows = (Object[]) map.get("data"); 
	    	if (rows == null) rows = new Object[0];
    	
    		for (Object row : rows) {
    			map = (HashMap) row;
	    		recordCount++;
	    		
            	// Process detail records
            	WebBlockerData ndRecord = new WebBlockerData();
	    		ndRecord.clientIP = (String) map.get("source_ip");
	    		ndRecord.userName = (String) map.get("src_user");
	    		ndRecord.dstIP = (String) map.get("dest_ip");
	    		ndRecord.policy = (String) map.get("policy");
	    		ndRecord.proxyAction = (String) map.get("proxy_act");
	    		ndRecord.dstName = (String) map.get("dest_name");
	    		ndRecord.setDate(convertDate((String) map.get("update_time")));
	    		String cat = (String) map.get("category");
	    		if(cat != null)
	    			cat = cat.replaceFirst(",cache-hit", "");
	    		ndRecord.setCategory(cat);
	    		
	        	// Apply filter if one exists
	    		if (!ndRecord.matchFilterRule(rFilter)) continue;
	    		
	    		list.add(ndRecord);
	    	}
    	}
		
		Long t3 = System.currentTimeMillis();
    	logger.debug(" * " + (t3-t2)/1000 + " seconds to convert data.");
    	
		// A summary request, or a page with no rows, moves startRecord to the total so that paging
		// stops. Otherwise it advances by the rows read: from 0 with 1000 rows returned, the next
		// call starts at 1000 and asks for xmlSize records.
		if (type.equals(WEB_SUMMARY) || recordCount == 0)
		{	
			startRecord = totalCount;
		}
		else
		{
			startRecord = startRecord+recordCount;
		}
		
		// partition date
		if (earliestDate == null) earliestDate = record.getFromDate();
    	if (latestDate == null) latestDate = record.getToDate();

    	// Set the report header and fill in any missing information
    	setReportHeader(serialList, earliestDate, latestDate, totalCount);
		return list;
	}

	/**
	 *	Gets WEB report data by calling ReportDB server, for a single appliance
	 *	 
	 * @param reportServer The ReportDB server
	 * @param record Report Record object
	 * @param type Report type
	 * 
	 * @return A list of WebBlockerData objects
	 */
	private ArrayList<WebBlockerData> getWebReportFromServerOld(ReportDBClient reportServer, ReportRecord record,  
            String type) throws Exception
	{
		// Get summary and records structures
		ArrayList<ReportEntity> serialList = new ArrayList<ReportEntity>(); // List that holds the list of serials for this report
		Date earliestDate = record.getFromDate();
		Date latestDate = record.getToDate();
		Long totalCount = new Long(0);
		ArrayList<WebBlockerData> list = new ArrayList<WebBlockerData>();
		HashMap map;
    	
    	// Make the server calls
    	Long t1 = System.currentTimeMillis(); // get msec for elapsed time
    	Hashtable hash = new Hashtable(); // Pass the parameters using a Hashtable 
    	Integer id = record.getReportNode().getID();
    	if(id!=null)
    	{ //the default values
    		hash.put("id", id);
    		hash.put("starting_record", (int) startRecord);
    		if (type.equals(WEB_SUMMARY))
    			hash.put("record_count", 1); //only need summary, have no need of any elements
    		else if (startRecord <= 0)
    			hash.put("record_count", partitionSize*2); //double it
    		else 
    			hash.put("record_count", xmlSize);
    		hash.put("appliance", record.getDevice(0)); 
    		
    		t1 = System.currentTimeMillis(); // Need to reset this here
    		map = reportServer.getValues("reporting.get_report_wb_detail", hash);
    		
    		t1 = System.currentTimeMillis() - t1; // subtract it from the completed time
    		logger.debug(" * " + t1/1000 + " seconds to call get_report_wb_detail()");
    	} else {	// Adhoc query
	    	hash.put("type", record.getReportNode().getServerID());
	    	hash.put("devices", record.getDeviceVector(0));    	
	    	hash.put("start_time", record.getFromDateString());
	    	hash.put("end_time", record.getToDateString());
	    	hash.put("publish", 0); // Don't publish 
	    	
	    	t1 = System.currentTimeMillis(); // Need to reset this here
	    	map = reportServer.getValues("reporting.run_custom_report", hash);
    		
			t1 = System.currentTimeMillis() - t1; // subtract it from the completed time	
			logger.debug(" * " + t1/1000 + " seconds to call run_custom_report(" +
	    			record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() + ", " +
	    			record.getFromDateString() + ", " + record.getToDateString());
	    }
    	Long t2 = System.currentTimeMillis();
    	
    	// The entity is looked up before the null-reply check, so the header lists the device even
    	// when no data comes back.
    	ReportEntity serialRec = reportServer.getEntity(record.getDevice(0));
    	if (serialRec != null) serialList.add(serialRec);
    	
    	if (map == null)
    	{
    		setReportHeader(serialList, earliestDate, latestDate, totalCount);
    		
    		return list;
    	}
    	
    	// Get the filter
    	ReportFilter rFilter = record.getFilter();
    	
    	// Process Summary record
    	long recordCount = 0;
    	// Server dates are read into firstDate and lastDate. The requested range stays in
    	// earliestDate and latestDate for the empty reply above.
    	Date firstDate = ReportDBClient.convertDate((String) map.get("earliest_record"));
    	Date lastDate = ReportDBClient.convertDate((String) map.get("latest_record"));
    	Object tReqval = map.get("total_requests");
    	if (tReqval != null) totalCount = Long.valueOf(tReqval.toString());
    	totalWebBlocker = totalCount;
    	getCategorySummary((HashMap)map.get("by_category"));
    	getUserSummary((HashMap)map.get("by_client"));
    	
    	Object rows[] = (Object[]) map.get("data"); 
    	if (rows == null) rows = new Object[0];
	
		for (Object row : rows) {
			map = (HashMap) row;
    		recordCount++;
    		
        	// Process detail records
        	WebBlockerData ndRecord = new WebBlockerData();
    		ndRecord.clientIP = (String) map.get("source_ip");
    		ndRecord.userName = (String) map.get("src_user");
    		ndRecord.dstIP = (String) map.get("dest_ip");
    		ndRecord.policy = (String) map.get("policy");
    		ndRecord.proxyAction = (String) map.get("proxy_act");
    		ndRecord.dstName = (String) map.get("dest_name");
    		ndRecord.setDate(convertDate((String) map.get("update_time")));
    		String cat = (String) map.get("category");
    		if(cat != null)
    			cat = cat.replaceFirst(",cache-hit", "");
    		ndRecord.setCategory(cat);
    		
        	// Apply filter if one exists
    		if (!ndRecord.matchFilterRule(rFilter)) continue;
    		
    		list.add(ndRecord);
    	}
		
		Long t3 = System.currentTimeMillis();
    	logger.debug(" * " + (t3-t2)/1000 + " seconds to convert data.");
    	
		if (type.equals(WEB_SUMMARY) || recordCount == 0)
		{	
			startRecord = totalCount;
		}
		else
		{
			startRecord = startRecord+recordCount;
		}
		
		// partition date
		if (firstDate == null) firstDate = record.getFromDate();
    	if (lastDate == null) lastDate = record.getToDate();

    	// Set the report header and fill in any missing information
    	setReportHeader(serialList, firstDate, lastDate, totalCount);
		return list;
	}

	/**
	 * Gets Category Summary of the records.
	 * 
	 * @param hash Hit counts keyed by category
	 * @throws Exception
	 */
	private void getCategorySummary(HashMap hash) throws Exception
	{
		if( hash == null)//prevent possible NPE
			return;
		
		// Get the category summary object
		Hashtable<String, TableData> catList = new Hashtable<String, TableData>();
		
		Set keys =  hash.keySet();
		if (keys == null)
			return;// nothing to do here

    	Object valObj;
    	String keyName;
    	String catName;
    	TableData obj;
    	Iterator it = keys.iterator();
    	while(it.hasNext())
    	{
    		keyName = (String)it.next();
    		if( keyName == null)
    			continue;
    		
    		// Get the hit count of the category
    		valObj = hash.get(keyName);
    		if( valObj == null)
    			continue;
    				
    		// Keys are merged after dropping ",cache-hit" and mapping to a display label, so keys
    		// that map to the same label are summed. For example, 5 for a category and 3 for the
    		// same category with ",cache-hit" give one row of 8. Keys or values that are null are
    		// skipped.
    		catName = ReportUtils.getCategoryLabel(keyName.replaceFirst(",cache-hit", ""));
    		// See if category exists and need to add a summary
    		if((obj = (TableData) catList.get(catName)) == null)
    		{
    			// Add a category and set the count	
    			obj = new TableData(catName, Long.valueOf(valObj.toString()));
    			catList.put(catName, obj);
    		}
    		else
    			obj.count += Long.valueOf(valObj.toString()); // Increment Summary with current count

    	}
    		

		// Get the subset of records. Sort the list by size
		ArrayList<TableData> list = new ArrayList<TableData>(catList.values());
		Collections.sort(list);
		
		// Apply a size restriction
		webCatDataList = TableData.shortenList(list, totalWebBlocker, ReportManager.appConf.getMaxSummaryTableSize());	
	}	
	
	/**
	 * Gets User Summary of the records.
	 * 
	 * @param hash Hit counts keyed by user
	 */
	private void getUserSummary(HashMap hash) 
	{
		if( hash == null)//prevent possible NPE
			return;
		
		// Get the user summary object
		ArrayList<TableData> userList = new ArrayList<TableData>();
		Set keys =  hash.keySet();
		if (keys == null)
			return;// nothing to do here

    	String usrName;
    	Iterator it = keys.iterator();
    	while(it.hasNext())
    	{
    		usrName = (String)it.next();
			// Add the user object for the summary list	
			userList.add( new TableData(usrName, Long.valueOf(hash.get(usrName).toString())) ); 
    	}
    		
    	// Get the subset of records. Sort the list by size
		Collections.sort(userList);
		
		// Apply a size restriction
		webUserDataList = TableData.shortenList(userList, totalWebBlocker, ReportManager.appConf.getMaxSummaryTableSize());	
		
	}
	
	/**
	 *	Gets Proxy report data. The server call is not supported, so the
	 *	returned list is always empty.
	 *	 
	 * @param reportServer The ReportDB server
	 * @param record Report Record object
	 * @param type Report type
	 * @return An empty list of WebBlockerData objects
	 */
	private ArrayList<WebBlockerData> getProxyReportFromServer(ReportDBClient reportServer, ReportRecord record,  
            String type) throws Exception
	{
		ArrayList<ReportEntity> serialList = new ArrayList<ReportEntity>(); // List that holds the list of serials for this report
		ArrayList<WebBlockerData> list = new ArrayList<WebBlockerData>();
    	Hashtable hash = new Hashtable(); // Pass the parameters using a Hashtable 
    	Integer id = record.getReportNode().getID();
    	
    	// The entity is looked up only for a stored report. Either way, the list is returned empty
    	// and no header is set here.
    	if(id!=null)
    	{
    		hash.put("id", id);
    		hash.put("appliance", record.getDevice(0));
    		ReportEntity serialRec = reportServer.getEntity(record.getDevice(0));
    		if (serialRec != null) serialList.add(serialRec);
    		logger.debug("**** Unsupported cmd");
    		return list;
    	}
		return list;
	}

}
