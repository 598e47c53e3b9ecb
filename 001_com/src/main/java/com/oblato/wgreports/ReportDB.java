/*
 * Builds and caches the report trees that a client shows for a report server. It wraps a
 * ReportDBClient, calls the server's reporting.get_report_list and reporting.get_report_types
 * methods, and turns each returned row into ReportNode children under a fresh root. Published
 * trees group rows by year, month and date label, then by report class, then by report; template
 * trees group report types by class. Trees from getReportTree, getPublishedTreeByIP,
 * getDefaultTree and the constructor are walked into lookup tables keyed by server ID or by object
 * name and arguments. Generated report files are cached by record ID and file type, and connectDB
 * and getReportTree empty every table.
 */
package com.oblato.wgreports;

import com.oblato.util.TimeZoneUtils;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.UserNode;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The report database that stores information needed for retrieving reports from the WG Report/Log server.
 * 
 */
public class ReportDB {
	private static Logger logger = Logger.getLogger(ReportDB.class);
	
	/**
	 * Medium-length date in the default locale, used for date-node labels, including the "begin -
	 * end" range label.
	 */
	private static final DateFormat DATE_LABEL = DateFormat.getDateInstance(DateFormat.MEDIUM);
	/**
	 * Year followed by the full month name, joined by a hyphen; callers split the result at the
	 * hyphen to get the year label and the month label for the tree.
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MMMMM");

	// The report URL and ReportRecord table
	private Hashtable<String, ReportRecord> tableByURL = new Hashtable<String, ReportRecord>();
	/**
	 * Record ID to file path of generated HTML output, filled by cacheReport with file type 0 and
	 * read by getURL with the same type.
	 */
	private Hashtable<String, String> tableByRecord_HTML = new Hashtable<String, String>();
	/**
	 * Record ID to file path of generated PDF output, stored and read under file type 1.
	 */
	private Hashtable<String, String> tableByRecord_PDF = new Hashtable<String, String>();
	/**
	 * Record ID to file path of generated CSV output, stored and read under file type 3.
	 */
	private Hashtable<String, String> tableByRecord_CSV = new Hashtable<String, String>();
	
	// The published report tree nodes
	private Hashtable<String, ReportNode> tableByID = new Hashtable<String, ReportNode>();
	
	/**
	 * Nodes that carry no server ID, keyed as object name, a hyphen, then arguments; see
	 * setReportLookupTable for how keys are built.
	 */
	private Hashtable<String, ReportNode> tableByObjArg = new Hashtable<String, ReportNode>();

	/**
	 * Connection to the report server; every server call in this class goes through it.
	 */
	private ReportDBClient dbClient;
	private ReportNode savedUserTreeNode;
	
	/**
	 * Localized period suffixes, each with a leading space, appended to labels of weekly, monthly
	 * and yearly reports; they stay empty if the resource lookup fails.
	 */
	private String weekly = "";
	private String monthly = "";
	private String yearly = "";
	
	/**
	 * Creates an instance of the reporting database.
	 */
	public ReportDB() {
		// Registers a fresh root node in the lookup tables before any server tree is loaded.
		setReportLookupTable(new ReportNode("wg_reports","OblaToReport"));
		dbClient = new ReportDBClient();
		savedUserTreeNode = null;
		
		// A failure while reading any of the three suffixes resets all of them to empty, so labels
		// then carry no period suffix.
		try {
			weekly = " " + ReportManager.ids.getString("time.weekly");
			monthly = " " + ReportManager.ids.getString("time.monthly");
			yearly = " " + ReportManager.ids.getString("time.yearly");
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			weekly = "";
			monthly = "";
			yearly = "";
		}
	}
	
	/**
	 * Returns the version of the Report and Log Server.
	 * @return The version of the server.
	 */
	public String getServerVersion() { return dbClient.serverVersion; }
	
	/**
	 * Returns the default Live Report tree.
	 * @return The default LiveTree.
	 */
	public ReportNode getDefaultTree() {
		// Each call makes a new root and adds it to the lookup tables without clearing them, so
		// earlier entries remain.
		ReportNode root=new ReportNode("wg_reports","OblaToReport");
		setReportLookupTable(root);
		return root;
	}

	/**
	 * Connect to the Report/Log server.
	 * @param ip	The IP address of the server
	 * @param username	The username to access the server
	 * @param pwd	The password to access the server
	 * @param port	The port number of the server
	 * @param currentPort The current port number.
	 * @throws Exception Thrown if unable to open/connect to the server.
	 */
	public void connectDB(String ip, String username, String pwd, int port, int currentPort) throws Exception {
		// The caches are cleared only after a successful connect; if connecting throws, the old
		// tables stay in place.
		dbClient.connectToReportServer(ip, username, pwd, port, currentPort);
		clearCache();
	}
	
	/**
	 * Empties every lookup table and file-path cache together, so IDs and paths from an earlier
	 * server or tree cannot be returned for the new one.
	 */
	private void clearCache() {
		tableByID.clear();
		tableByURL.clear();
		tableByRecord_HTML.clear();
		tableByRecord_PDF.clear();
		tableByRecord_CSV.clear();
		tableByObjArg.clear();
	}
	
	/**
	 * Returns the database connection used in the report database.
	 * @return The connection to the report/log server.
	 */
	public ReportDBClient getReportServer() {
		return dbClient;
	}
	
	/**
	 * Returns the list of devices, groups of devices, etc that reports can be run.
	 * @return The list of devices and device groups.
	 * @throws Exception Thrown if unable to get the list of devices/groups.
	 */
	public ArrayList<ReportEntity> getDevices() throws Exception {

		// Devices come first in the list; device groups are appended to the same list.
		ArrayList<ReportEntity> entities = dbClient.getDevices();
		
		// Groups are requested only when the client holds a server version; a failure while
		// fetching groups is logged and the devices alone are returned.
		if (dbClient.serverVersion != null) {
			try {
				ArrayList<ReportEntity> groups = dbClient.getDeviceGroups();
				if (groups != null) {
					for (ReportEntity entity : groups) {
						entities.add(entity);
					}
				}
			} catch (Exception e) {
				logger.error("Failed to get device groups.", e);
			}
		}
		
		return entities;
	}

	/**
	 * Associate the report record with the report URL
	 * @param rt The record
	 * @param urlStr The URL string that links to the report
	 */
	public void setURLReportLink(ReportRecord rt, String urlStr){
		// A null record or URL leaves both the record and the table unchanged. A later call with
		// the same URL replaces the earlier record.
		if (rt==null || urlStr==null) return;
		rt.setReportURL(urlStr);
		tableByURL.put(urlStr.toString(), rt);
	}
	
	/**
	 * Stores the file path of a generated report into the cache.
	 * @param report	The report to store
	 * @param reportPath	The file path to a generated report
	 * @param fileType	The type of genereated file.
	 */
	public void cacheReport(BaseReport report, String reportPath, int fileType) {
		
		// Only head reports are cached; a null or non-head report, a null or empty path, or a
		// record without an ID is ignored.
		if (report == null || !report.isHead) return;
		
		if (reportPath == null || reportPath.isEmpty()) return;
		
		ReportRecord rt = report.getRecord();
		
		if (rt == null || rt.getRecordID() == null) return;

		// 0: HTML, 1: PDF, 3: CSV
		switch (fileType) {
		// A file type not listed here, such as 2, falls through the switch and nothing is stored.
		case 0:
			logger.debug(">>> Cache " + rt.getRecordID() + " = " + reportPath);
			tableByRecord_HTML.put(rt.getRecordID(), reportPath);
			break;
		case 1:
			tableByRecord_PDF.put(rt.getRecordID(), reportPath);
			break;
		case 3:
			tableByRecord_CSV.put(rt.getRecordID(), reportPath);
			break;
		}
	}
	
	/**
	 * Returns the URL of a generated report
	 * @param rt	The report
	 * @param fileType	The type of the report
	 * @return The URL of the report.
	 */
	public URL getURL(ReportRecord rt, int fileType){
		// Returns null unless the record's node has a server ID, even when a path is cached under
		// that record ID.
		if (rt == null) {
			return null;
		}
		
		ReportNode tn = rt.getReportNode();
		if (tn == null || tn.getID() == null) {
			return null;
		}
		
		String path = null;
		// 0: HTML, 1: PDF, 3: CSV
		switch (fileType) {
		case 0:
			path = tableByRecord_HTML.get(rt.getRecordID());
			break;
		case 1:
			path = tableByRecord_PDF.get(rt.getRecordID());
			break;
		case 3:
			path = tableByRecord_CSV.get(rt.getRecordID());
			break;
		}
		
		logger.debug("<<< get " + rt.getRecordID() + " = " + path);

		// A cached path that java.net.URL cannot parse also yields null, because the exception is
		// dropped.
		if (path != null) {
			try {
				return new URL(path);
			} catch (Exception e) {		}
		}
		
		return null;
	}
	
	/**
	 * Returns a report record using the URL.
	 * @param reportURL	The report URL
	 * @return The report record that is associated with the report URL.
	 */
	public ReportRecord getReportRecord(String reportURL)
	{
		// Exact string match on the URL stored by setURLReportLink; an unknown URL gives null.
		return tableByURL.get(reportURL);
	}
	
	/**
	 * Creates the lookup map for the report tree.
	 * @param tn	The report tree handle
	 */
	private void setReportLookupTable(ReportNode tn)
	{	
		// Nodes with a server ID go into tableByID under the ID's string form; all others go into
		// tableByObjArg under objName + "-" + args, so object name R with arguments a=1 gives key
		// R-a=1. A later node with the same key replaces the earlier one.
		if (tn.getID() != null) {
			tableByID.put(tn.getID().toString(), tn);
		}
		else {
			tableByObjArg.put(tn.getObjName() + "-" + tn.getArgs(), tn);
		}
		
		// Recursion covers the whole subtree, so every descendant is registered as well.
		if (tn.hasChildren()) {
			for (ReportNode node:tn.getChildren()){
				setReportLookupTable(node);
			}
		}
	}
	
	/**
	 * Returns the list of published reports that are stored in the server.
	 * @return The list of published reports stored in the server.
	 */
	public ArrayList<ReportNode> getPublishedServerReport(){
		
		// Copies the current values, so sorting does not reorder anything inside the table; the
		// list holds only nodes that had a server ID when registered.
		ArrayList<ReportNode> list = new ArrayList<ReportNode>(tableByID.values());
		ReportNode.sortByID(list);
		return list;
	}
	
	/**
	 * Returns the corresponding report node using the object name and the report argument.
	 * @param objName The object name
	 * @param args The report arguments
	 * @return The report node matching the object name with the arguments.
	 */
	public ReportNode getReportNode(String objName, String args){
		if (objName==null) return null;
		// Null arguments are looked up as an empty string, so object name R with null arguments
		// looks for key R-.
		if (args==null) args="";
		return tableByObjArg.get(objName+"-"+args);
	}
	
	/**
	 * Returns the corresponding report node in the server using the server ID.
	 * @param serverID	The server ID of the report
	 * @return The report node that has the specified server ID.
	 */
	public ReportNode getReportNode(Integer serverID){
		if (serverID==null) return null;
		// Keys are stored as strings, so the Integer is converted before the lookup.
		return tableByID.get(serverID.toString());
	}

	/**
	 * Returns the published report tree.
	 * @return The published report tree.
	 * @throws Exception If unalbe to get the report tree from the server.
	 */
	public ReportNode getPublishedTree() throws Exception	{
		// No appliance filter and no dates: the server receives an empty appliance list and NONE
		// for both dates.
		return getReportTree(null, null, null);
	}
	
	/**
	 * Converts a server timestamp given in GMT into the zone chosen by the application settings;
	 * null or empty input yields null.
	 */
	private String convertDate(String strDate) {
		if (strDate == null || strDate.isEmpty())  {
			return null;
		}
	
		TimeZone toZone = TimeZone.getDefault();
	
		// Zone choice: a set timezone description uses the configured offset, if there is one;
		// otherwise a non-local setting uses the configured timezone; otherwise the JVM default
		// zone is kept.
		if (ReportManager.appConf.getTimezoneDesc() != null) {
			String tzOffset = ReportManager.appConf.getTimezoneOffset();
			if (tzOffset != null) {
				toZone = TimeZone.getTimeZone(tzOffset);
			}
	
		}
		else if (!ReportManager.appConf.isTimezoneLocal()) {
			toZone = TimeZone.getTimeZone(ReportManager.appConf.getTimezone());
		}
		
		return TimeZoneUtils.convTimeZone(strDate, TimeZone.getTimeZone("GMT+0000"), toZone);
	}
	
	/**
	 * The reverse of convertDate: the string is taken as time in the JVM's default zone and
	 * converted to GMT, which is how dates are sent to the server.
	 */
	private String localToUTCDate(String localDate) {
		return TimeZoneUtils.convTimeZone(localDate, Calendar.getInstance().getTimeZone(), TimeZone.getTimeZone("GMT+0000"));
	}
	
	/**
	 * Returns the report tree corresponding the dates and the IP address.
	 * @param appliances	The IP address(es)
	 * @param start_date	The start date of the reporting period
	 * @param end_date	The end date of the reporting period
	 * @return The report tree.
	 * @throws Exception Thrown if unable to retrieve report information from the server.
	 */
	public ReportNode getReportTree(Vector<String> appliances, Date start_date, Date endDate) throws Exception {
		
		// Clearing first means the lookup tables hold only this tree once it is registered at the
		// end.
		clearCache();
		// Text form of the request, used only in the debug log; it is never sent to the server.
		String reportMapQuery = "";
		
		long preGetReportsTime, postGetReportsTime;
		
		ReportNode retTree = new ReportNode("wg_reports","OblaToReport");
		Hashtable<String, Object> argv = new Hashtable<String, Object>();
		
		reportMapQuery += "{'get_all':1, 'type':0, ";
		argv.put("get_all", 1);
		argv.put("type", 0);
		
		// A null appliance list is sent as an empty vector and left out of the logged query text.
		if (appliances == null) {
			argv.put("appliances", new Vector<String>());
		}
		else {
			argv.put("appliances", appliances);
			reportMapQuery += "'appliances':" + appliances.toString() + ", ";
		}
		
		// Dates are formatted by the client and shifted from local time to GMT before sending; a
		// missing date is sent as the literal NONE.
		String strDate = ReportDBClient.getDateString(start_date);
		if (strDate == null || strDate.isEmpty()) {
			argv.put("begin_date", "NONE");
		}
		else {
			strDate = localToUTCDate(strDate);
			argv.put("begin_date", strDate);
			reportMapQuery += "'begin_date':" + strDate + ", ";
		} 
		
		strDate = ReportDBClient.getDateString(endDate);
		if (strDate == null || strDate.isEmpty()) {
			argv.put("end_date", "NONE");
		}
		else {
			strDate = localToUTCDate(strDate);
			argv.put("end_date", strDate);
			reportMapQuery += "'end_date':" + strDate;
		}

		reportMapQuery += "}";
		argv.put("search", "");
		
		preGetReportsTime = System.currentTimeMillis();
		HashMap<String, Object> retVal = dbClient.getValues("reporting.get_report_list", argv);
		postGetReportsTime = System.currentTimeMillis(); 
		
		// Integer division truncates, so a call that lasts 1999 ms is logged as 1 second.
		String seconds = Long.toString((postGetReportsTime - preGetReportsTime) / (1000));
		logger.debug("  ==> It took " + seconds + " seconds to call get_report_list(" + reportMapQuery + ")");
		
		// From here the second timing measures only the tree building.
		preGetReportsTime = postGetReportsTime;

		Object[] list = (Object[])retVal.get("data");
		// With no data array an empty root is returned, and the caches have already been cleared.
		if (list == null) {
			return retTree;
		}
		
		// Shared by year labels and date labels; month nodes are not stored here but found as
		// children of their year node, so each year has its own months.
		Hashtable<String, ReportNode> yearMonthNodeTbl = new Hashtable<String, ReportNode>();
		
		for (Object o : list) {
			HashMap<?,?> row = (HashMap<?,?>)o;

			Date begin_date = ReportDBClient.convertDate((String)row.get("begin"));
			Date end_date = ReportDBClient.convertDate((String)row.get("end"));
			String strDateExt = (String)row.get("date");
			String years = "";
			String months = "";
			boolean isUTC = false;
			// An is_utc value of 1 marks a row whose date is in GMT; that date is then shifted to
			// the configured zone before it is parsed.
			if (row.containsKey("is_utc") && 
					((Integer)row.get("is_utc")).intValue() == 1) {
				isUTC = true;
			}
			
			if (isUTC) {
				strDateExt = convertDate(strDateExt);
			}
			
			Date rptDate = ReportDBClient.convertDate(strDateExt);
			// With both begin and end dates, the date node is labeled with the range and grouped
			// by the begin date's year and month; otherwise the report date is used. If neither
			// parses, year and month stay empty and the raw date string becomes the label.
			if (begin_date != null && end_date != null) {
				strDateExt = DATE_LABEL.format(begin_date) + " - " + DATE_LABEL.format(end_date);

				// Element 0 of the split is the year and element 1 the full month name.
				String dtStrs[] = DATE_FORMAT.format(begin_date).split("-");
				years = dtStrs[0];
				months = dtStrs[1];
			}
			else if (rptDate != null) {
				strDateExt = DATE_LABEL.format(rptDate);

				String dtStrs[] = DATE_FORMAT.format(rptDate).split("-");
				years = dtStrs[0];
				months = dtStrs[1];
			}
			
			ReportNode yearNode = yearMonthNodeTbl.get(years);
			
			// A new year node takes the report date of the first row that creates it; the same
			// holds for new month and date nodes.
			if (yearNode == null) {
				yearNode = new ReportNode(years, null, null, null);
				// Year, month and date grouping nodes all get nodeType 2.
				yearNode.nodeType = 2;
				yearNode.datereport = rptDate;
				retTree.addChild(yearNode);
				yearMonthNodeTbl.put(years, yearNode);
			}
			
			ReportNode monthNode = yearNode.getChildByLabel(months);
			if (monthNode == null)
			{
				monthNode = new ReportNode(months, null, null, null);
				monthNode.nodeType = 2;
				monthNode.datereport = rptDate;				
				yearNode.addChild(monthNode);
			}
			
			ReportNode dateNode = yearMonthNodeTbl.get(strDateExt);
			if (dateNode == null)
			{
				dateNode = new ReportNode(strDateExt, null, null, null);
				dateNode.nodeType = 2;
				dateNode.datereport = rptDate;	
				monthNode.addChild(dateNode);
				yearMonthNodeTbl.put(strDateExt, dateNode);
			}
			
			// The flag is set for every row, so a date node shared by several rows keeps the value
			// of the last one.
			dateNode.setReportUTC(isUTC);

			// Rows of type 16 or 44 get a suffix on their class string, and every later client
			// lookup in this row uses the suffixed string.
			String classStr=row.get("class_name").toString();
			Integer type = (Integer)row.get("type");
			if (type == 16) {
				classStr = classStr + ":" + "WebBlocker";
			}
			else if (type == 44) {
				classStr = classStr + ":" + "WebAudit";
			}	
			
			// The class node is found by its localized label under this date node; when it is
			// missing, a clone of the first report the client lists for the class becomes it, or
			// reports hang directly on the date node if the client lists none.
			ReportNode classNode = dateNode.getChildByLabel(dbClient.getLocalizedClassName(classStr));
			
			String reportName = null;
			String objName=null;
			
			String args=null;
			String name = null;
			
			if (classNode == null) {
				ArrayList<ReportNode> rpts = dbClient.getReportNodeByType(classStr, null);
				if (rpts == null || rpts.size()<=0){
					classNode = dateNode;
				}
				else {
					ReportNode reportNode=rpts.get(0).clone();
					name = reportNode.localizedID;
					objName=reportNode.getObjName();
					args=reportNode.getArgs();
					reportName=reportNode.getReportName();
					
					// Two clones are made: reportNode only supplies names, while this second clone
					// is the node placed in the tree.
					classNode = reportNode.clone();
					classNode.setReportUTC(isUTC);
					dateNode.addChild(classNode);
				}
			}
			else {
				reportName = classNode.getReportName();
				objName=classNode.getObjName();
				args=classNode.getArgs();
			}
							
			Integer server_id=(Integer)row.get("id");
			String nodeName = dbClient.convertServerClassName((String)row.get("name"), type);
			
			String period = (String)row.get("period");
			ReportNode summaryNode = null;
			summaryNode = dbClient.getSummaryReportNode(classStr, nodeName);
			
			// The summary label plus the period suffix from getNodeLabelRangeExt matches labels
			// that createReportTooltip gave earlier nodes. A matching node becomes the parent if
			// this row's ID is at most its ID plus the summary's detailReportCount, so a node with
			// ID 100 and a count of 5 takes rows with IDs up to 105.
			if (summaryNode != null) {
				String label = summaryNode.getLabel();
				label += this.getNodeLabelRangeExt(period);
					
				ArrayList<ReportNode> nodeGrps = classNode.getChildren();
				if (label != null && nodeGrps != null) {
					for (ReportNode n : nodeGrps) {
						if (label.equals(n.getLabel())) {
							if (server_id <= (n.getID() + summaryNode.detailReportCount) ) {
								classNode = n;
								break;
							}
						}
					}
				}
			}
		
			// A null list means no template: a plain node is built from the row's name and the
			// class node's names. Otherwise each listed template is cloned, given the row's ID and
			// added along with clones of its children.
			ArrayList<ReportNode> rpts = dbClient.getReportNodeByType(classStr, nodeName);
			if (rpts == null) {				
				ReportNode copyNode = new ReportNode(nodeName, reportName, objName, args, server_id);
				createReportTooltip(copyNode, nodeName, rptDate, 
						begin_date, end_date, (String)row.get("period"), server_id);
				copyNode.setReportUTC(isUTC);
				classNode.addChild(copyNode);
			}
			else {
				for (ReportNode src : rpts) {

					// Data from multiple appliances are not supported in the following currently
					if (appliances != null && appliances.size() > 1) {
						if ( src.localizedID.equalsIgnoreCase("report.audit.web.cat_detail")
								|| src.localizedID.equalsIgnoreCase("report.audit.web.client_detail")
								|| src.localizedID.equalsIgnoreCase("report.web.webblocker.cat_detail")
								|| src.localizedID.equalsIgnoreCase("report.web.webblocker.client_detail")
								|| src.localizedID.equalsIgnoreCase("report.ex.packet.nodir.summary")
								|| src.localizedID.equalsIgnoreCase("report.ex.packet.nodir")
								|| src.localizedID.equalsIgnoreCase("report.ex.packet.client")
								|| src.localizedID.equalsIgnoreCase("report.dlp.detail")) {
							continue;
						}
					}

					objName=src.getObjName();
					args=src.getArgs();
					reportName=src.getReportName();
			
					// The clone takes the row's server ID, so once setReportLookupTable runs it
					// can be found by ID.
					ReportNode copyNode=src.clone();
					copyNode.setID(server_id);
					createReportTooltip(copyNode, src.localizedID, rptDate, 
							begin_date, end_date, (String)row.get("period"), server_id);
					copyNode.setReportUTC(isUTC);
					classNode.addChild(copyNode);
					
					if (src.getChildCount() > 0) {
						ArrayList<ReportNode> rchildren = src.getChildren();
						for (ReportNode rc : rchildren) {
							objName=rc.getObjName();
							args=rc.getArgs();
							reportName=rc.getReportName();

							ReportNode childNode=rc.clone();
							childNode.setID(server_id);
							// Child tooltips use the parent template's ID as their entry name.
							createReportTooltip(childNode, src.localizedID, rptDate, 
									begin_date, end_date, (String)row.get("period"), server_id);
							copyNode.addChild(childNode);
							childNode.setReportUTC(isUTC);
						}
					}
				}
			}
		}
	
		// Sorting happens before registration, and registration walks the final tree, so every
		// node with an ID can be reached through getReportNode(Integer).
		ReportNode.sortNode(retTree);
		
		setReportLookupTable(retTree);
		
		postGetReportsTime = System.currentTimeMillis();
		seconds = Long.toString((postGetReportsTime - preGetReportsTime) / (1000)) ;
		logger.debug("  ==> It took " + seconds + " seconds to set up the report tree.");
		
		return retTree;
	}
	
	/**
	 * Returns the published report tree for the given appliances and report type.
	 * @param appliances	The IP address(es)
	 * @param rptType	The report type string
	 * @param start_date	The start date of the reporting period
	 * @param end_date	The end date of the reporting period
	 * @return The report tree.
	 * @throws Exception Thrown if unable to get the report tree.
	 */
	public ReportNode getPublishedTreeByIPAndType(Vector appliances, String rptType, Date start_date, Date end_date)	throws	Exception {
		
		// Null appliances give null rather than an empty tree. The tree is flat, with every report
		// node a direct child of the root, and nothing is registered in the lookup tables.
		if (appliances == null) return null;
		ReportNode retTree=new ReportNode("root","OblaToReport");

		Hashtable<String, Object> argv = new Hashtable<String, Object>();
		
		argv.put("get_all",new Integer(1));
		// get_all is always set; a non-blank type string also adds a numeric type, where the four
		// known names map to 1 to 4 and any other text maps to 0.
		if (rptType== null || rptType.trim().isEmpty()) {
			argv.put("get_all",new Integer(1));
		}
		else {
			int type = 0;
			if (rptType.equals("HTTP Most Popular"))
			{
				type = 1;
			}
			else if (rptType.equals("HTTP Most Active Client"))
			{
				type = 2;
			}
			else if (rptType.equals("HTTP Time Series"))
			{
				type = 3;
			}
			else if (rptType.equals("HTTP URL Detail"))
			{
				type = 4;
			}
			argv.put("type", type);
		}
		
		// The HH in this pattern is a 24-hour field.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Unlike in getReportTree, these dates are sent in local time without a GMT shift; a null
		// date is sent as NONE.
		if (start_date==null) argv.put("begin_date", "NONE");
		else argv.put("begin_date", sdf.format(start_date));
		
		if (end_date==null) argv.put("end_date", "NONE");
		else argv.put("end_date", sdf.format(end_date));
		
		argv.put("appliances", appliances);
		
		long preGetReportsTime = System.currentTimeMillis();
		HashMap retVal = dbClient.getValues("reporting.get_report_list", argv);
		long postGetReportsTime = System.currentTimeMillis();
		
		String seconds = Long.toString((postGetReportsTime - preGetReportsTime) / (1000)) ;
		logger.debug("  ==> It took " + seconds + " seconds to call get_report_list()");
		
		Object[] list = (Object[])retVal.get("data");
		if (list == null) {
			return retTree;
		}

		for (Object o : list) {
			HashMap<?,?> row = (HashMap<?,?>)o;

			String classStr=row.get("class_name").toString();
			
			// Here the class name is localized before the client lookups, while the other tree
			// builders pass the raw class string.
			classStr = dbClient.getLocalizedClassName(classStr);
			
			String reportName=null;
			String objName=null;
			
			String args=null;
			// The first summary listed for the class only supplies the names for a plain node,
			// which is built when no template matches.
			ArrayList<ReportNode> snodes = dbClient.getReportNodeByType(classStr, null);
			if (snodes != null && snodes.size() > 0) {
				ReportNode summaryNode=snodes.get(0);
				objName=summaryNode.getObjName();
				args=summaryNode.getArgs();
				reportName=summaryNode.getReportName();
			}

			String nodeName = (String)row.get("name");
			Integer type = (Integer)row.get("type");
			nodeName = dbClient.convertServerClassName(nodeName, type);
			
			Integer server_id=(Integer)row.get("id");
		
			ArrayList<ReportNode> rpts = dbClient.getReportNodeByType(classStr, nodeName);
			
			if (rpts == null) {
				ReportNode copyNode = new ReportNode(nodeName, reportName, objName, args, server_id);
				retTree.addChild(copyNode);
			}
			else {
				for (ReportNode src : rpts) {
					objName=src.getObjName();
					args=src.getArgs();
					reportName=src.getReportName();
			
					ReportNode copyNode=src.clone();
					copyNode.setID(server_id);
					retTree.addChild(copyNode);
				}
			}
		}
		
		return retTree;
	}
	
	/**
	 * Returns the tree report node of a given application entity.
	 * @param e The application entity
	 * @return The tree report node of the given application entity.
	 * @throws Exception Thrown if unable to retrieve the necessary information from the reporting server.  
	 */
	public ReportNode getPublishedTreeByIP(ReportEntity e)	throws	Exception	{
		// Builds a tree for one device: the root is labeled with the entity and carries its IP as
		// a device, and each class and report node built below gets the same device. Unlike
		// getReportTree, caches are not cleared first and is_utc is not read.
		if (e == null) return null;
		
		ReportNode retTree=new ReportNode(e.toString(),"OblaToReport");
		retTree.nodeType = 1;
		retTree.addDevice(e.getIP());
		
		Hashtable<String, Object> argv = new Hashtable<String, Object>();
		// Only the entity's IP is sent; no dates or type are given.
		argv.put("get_all",new Integer(1));
		Vector<String>v=new Vector<String>(1);
		v.add(e.getIP());
		argv.put("appliances",v);
		
		long preGetReportsTime = System.currentTimeMillis();
		HashMap<String, Object> retVal = dbClient.getValues("reporting.get_report_list", argv);
		long postGetReportsTime = System.currentTimeMillis();
		
		String seconds = Long.toString((postGetReportsTime - preGetReportsTime) / (1000)) ;
		logger.debug("  ==> It took " + seconds + " seconds to call get_report_list()");
		
		Object[] list = (Object[])retVal.get("data");
		
		if (list == null) {
			return retTree;
		}
		
		Hashtable<String, ReportNode> yearMonthNodeTbl = new Hashtable<String, ReportNode>();

		for (Object o : list) {
			HashMap<?,?> row = (HashMap<?,?>)o;
			
			Date begin_date = ReportDBClient.convertDate((String)row.get("begin"));
			Date end_date = ReportDBClient.convertDate((String)row.get("end"));
			String strDateExt = (String)row.get("date");
			String years = "";
			String months = "";
			Date rptDate = ReportDBClient.convertDate(strDateExt);
			if (begin_date != null && end_date != null) {
				strDateExt = DATE_LABEL.format(begin_date) + " - " + DATE_LABEL.format(end_date);

				String dtStrs[] = DATE_FORMAT.format(begin_date).split("-");
				years = dtStrs[0];
				months = dtStrs[1];
			}
			else if (rptDate != null) {
				strDateExt = DATE_LABEL.format(rptDate);

				String dtStrs[] = DATE_FORMAT.format(rptDate).split("-");
				years = dtStrs[0];
				months = dtStrs[1];
			}
			
			ReportNode yearNode = yearMonthNodeTbl.get(years);
			
			if (yearNode == null) {
				yearNode = new ReportNode(years, null, null, null);
				yearNode.nodeType = 2;
				yearNode.datereport = rptDate;
				retTree.addChild(yearNode);
				yearMonthNodeTbl.put(years, yearNode);
			}
			
			ReportNode monthNode = yearNode.getChildByLabel(months);
			if (monthNode == null)
			{
				monthNode = new ReportNode(months, null, null, null);
				monthNode.nodeType = 2;
				monthNode.datereport = rptDate;				
				yearNode.addChild(monthNode);
			}
			
			ReportNode dateNode = yearMonthNodeTbl.get(strDateExt);
			if (dateNode == null)
			{
				dateNode = new ReportNode(strDateExt, null, null, null);
				dateNode.nodeType = 2;
				dateNode.datereport = rptDate;
				monthNode.addChild(dateNode);
				yearMonthNodeTbl.put(strDateExt, dateNode);
			}

			String classStr=row.get("class_name").toString();
			
			ReportNode classNode = dateNode.getChildByLabel(dbClient.getLocalizedClassName(classStr));
			
			String reportName=null;
			String objName=null;
			
			String args=null;
			// When no class node exists, its label becomes the first summary's localized ID, or
			// the date label still held in strDateExt when there is no summary. This reassignment
			// comes after the date node lookup, so it does not change date grouping.
			if (classNode == null) {
				ArrayList<ReportNode> snodes = dbClient.getReportNodeByType(classStr, null);
				if (snodes != null && snodes.size() > 0) {
					ReportNode summaryNode=snodes.get(0);
					strDateExt=summaryNode.localizedID;
					objName=summaryNode.getObjName();
					args=summaryNode.getArgs();
					reportName=summaryNode.getReportName();
				}

				classNode = new ReportNode(strDateExt, reportName, objName, args);
				classNode.addDevice(e.getIP());
				dateNode.addChild(classNode);
			}
			else {
				reportName = classNode.getReportName();
				objName=classNode.getObjName();
				args=classNode.getArgs();
			}
			
			String nodeName = (String)row.get("name");
			Integer type = (Integer)row.get("type");
			nodeName = dbClient.convertServerClassName(nodeName, type);
			
			Integer server_id=(Integer)row.get("id");
			String period = (String)row.get("period");
			ReportNode summaryNode = null;
			summaryNode = dbClient.getSummaryReportNode(classStr, nodeName);
			
			if (summaryNode != null) {
				String label = summaryNode.getLabel();
				label += this.getNodeLabelRangeExt(period);
				
				ArrayList<ReportNode> nodeGrps = classNode.getChildren();
				if (label != null && nodeGrps != null) {
					for (ReportNode n : nodeGrps) {
						if (label.equals(n.getLabel())) {
							if (server_id <= (n.getID() + summaryNode.detailReportCount) ) {
								classNode = n;
								break;
							}
						}
					}
				}
			}
		
			
			ArrayList<ReportNode> rpts = dbClient.getReportNodeByType(classStr, nodeName);
			
			if (rpts == null) {
				ReportNode copyNode = new ReportNode(nodeName, reportName, objName, args, server_id);
				createReportTooltip(copyNode, nodeName, rptDate, 
						begin_date, end_date, (String)row.get("period"), server_id);
				copyNode.addDevice(e.getIP());
				classNode.addChild(copyNode);
			}
			else {
				for (ReportNode src : rpts) {
					objName=src.getObjName();
					args=src.getArgs();
					reportName=src.getReportName();
			
					ReportNode copyNode=src.clone();
					copyNode.setID(server_id);
					createReportTooltip(copyNode, src.localizedID, rptDate, 
							begin_date, end_date, (String)row.get("period"), server_id);
					copyNode.addDevice(e.getIP());
					classNode.addChild(copyNode);
				}
			}
		}
		
		// Collapsing runs before registration, so the lookup tables see the collapsed tree.
		ReportNode.collapseNode(retTree);
		setReportLookupTable(retTree);

		return retTree;
	}
	
	/**
	 * Returns the report template tree from the reporting server.
	 * @return The report template tree
	 * @throws Exception Thrown if unable to get the report template tree.
	 */
	@SuppressWarnings("unchecked")
	public ReportNode getReportTemplateTree() throws Exception {
		ReportNode retTree=new ReportNode("wg_reports","OblaToReport");

		// The class ID map must be loaded before rows are read, because getClassNameByID resolves
		// each row's class_id through it.
		dbClient.setReportServerClassIDMap();
		
		Hashtable request = new Hashtable();
		HashMap retVal = dbClient.getValues("reporting.get_report_types", request);
		
		if (retVal == null) {
			return retTree;
		}
		
		// Timing starts after the server call, so the logged time covers only tree building.
		long preGetReportsTime = System.currentTimeMillis();
		
		Object[] list = (Object[])retVal.get("data");
		if (list == null) {
			return retTree;
		}
			
		for (Object oo : list) {
			HashMap row = (HashMap)oo;

			// class_id and id are read through toString, so any value whose text is an integer is
			// accepted.
			Integer class_id = Integer.valueOf(row.get("class_id").toString());
			String classStr = dbClient.getClassNameByID(class_id);
			
			// A row whose class ID the client cannot name is logged and skipped.
			if (classStr == null) {
				logger.error("Class ID, " + class_id + " is unknown.");
				continue;
			}
			
			Integer type = Integer.valueOf(row.get("id").toString());
			
			String classStr_localized = dbClient.getLocalizedClassName(classStr);
			
			ReportNode classNode = retTree.getChildByLabel(classStr_localized);

			String reportName = null;
			String objName=null;
			String args=null;
			String name = null;
			ReportNode titleNode = null;
			
			// A missing class node is looked up again by the first summary's localized ID; only if
			// it is still absent and a summary exists is a new class node added. A class with
			// neither is skipped.
			if (classNode == null) {
				ArrayList<ReportNode> snodes = dbClient.getReportNodeByType(classStr, null);
				if (snodes != null && snodes.size() > 0) {
					classStr_localized = snodes.get(0).localizedID;
					titleNode = snodes.get(0);
				}
				
				classNode = retTree.getChildByLabel(classStr_localized);
				
				if (classNode == null && titleNode != null) {
					ReportNode summaryNode=snodes.get(0);
					reportName=summaryNode.getReportName();
					objName=summaryNode.getObjName();
					args=summaryNode.getArgs();

					classNode = new ReportNode(classStr_localized, reportName, objName, args, null);
					retTree.addChild(classNode);
				}
			}
			
			if (classNode != null) {
				reportName = classNode.getReportName();
				objName=classNode.getObjName();
				args=classNode.getArgs();
				name = classNode.localizedID;
			}
			else {
				continue;
			}
			
			// In template rows the type field holds the report name and id holds the type number,
			// which becomes each node's server ID and the ID shown in its tooltip.
			String nodeName = (String)row.get("type");
			nodeName = dbClient.convertServerClassName(nodeName, type);
			
			ArrayList<ReportNode> rpts = dbClient.getReportNodeByType(classStr, nodeName);
			
			if (rpts == null) {
				ReportNode copyNode = new ReportNode(nodeName, reportName, objName, args, null);
				// Dates and period are all null, so the tooltip uses the msg_80 text with the type
				// number.
				createReportTooltip(copyNode, nodeName, null, 
						null, null, null, type);
				copyNode.setServerID(type);
				classNode.addChild(copyNode);
			}
			else {
				for (ReportNode src : rpts) {
					ReportNode copyNode = null;

					// When ReportNode.equals matches the template to the class node, the class
					// node takes the type as server ID and receives the template's children
					// directly instead of a duplicate child.
					if (classNode.equals(src)) {
						classNode.setServerID(type);
						copyNode = classNode;
					}
					else {
						objName=src.getObjName();
						args=src.getArgs();
						reportName=src.getReportName();

						copyNode=src.clone();
						copyNode.setServerID(type);
						createReportTooltip(copyNode, src.localizedID, null, 
								null, null, null, type);
						
						classNode.addChild(copyNode);
					}
					
					ArrayList<ReportNode> children = src.getChildren();
					if (children == null) {
						continue;
					}
					
					for (ReportNode c : children) {
						ReportNode childNode = c.clone();
						childNode.setServerID(type);
						createReportTooltip(childNode, c.localizedID, null, 
								null, null, null, type);
						copyNode.addChild(childNode);
					}
				}
			}
		}
		
		// Collapse and then sort; nothing is registered in the lookup tables.
		ReportNode.collapseNode(retTree);
		ReportNode.sortNode(retTree);
		
		long postGetReportsTime = System.currentTimeMillis();
		String seconds = Long.toString((postGetReportsTime - preGetReportsTime) / (1000)) ;
		logger.debug("  ==> It took " + seconds + " seconds to set up the report template tree."); 
		
		return retTree;
	}
	/**
	 * Same as getReportTemplateTree() but filters report classes and types by the first selected
	 * entity, and marks nodes with the server's reports_in_utc flag.
	 */
	@SuppressWarnings("unchecked")
	public ReportNode getReportTemplateTree(ArrayList<ReportEntity> entities) throws Exception {
		ReportNode retTree=new ReportNode("wg_reports","OblaToReport");

		dbClient.setReportServerClassIDMap();
		
		Hashtable request = new Hashtable();
		HashMap retVal = dbClient.getValues("reporting.get_report_types", request);
		
		if (retVal == null) {
			return retTree;
		}
		
		boolean serverRootSelected = false;
		boolean serverGroupSelected = false;
		boolean serverSelected = false;
		
		// Only the first entity counts. A leaf that is a server selects the single-server view,
		// and a parent that is not a cluster group selects the group view; every other case,
		// including a null or empty list, leaves all flags false.
		if (entities != null && entities.size() > 0) {
			ReportEntity entity = entities.get(0);
			if (!entity.hasChild()) {
				if (entity.isServer()) {
					serverSelected = true;
					serverGroupSelected = false;
					serverRootSelected = false;
				}
				else {
					// Child (non-server)
					serverSelected = false;
					serverGroupSelected = false;
					serverRootSelected = false;
				}
			}
			else {
				if (entity.isFireClusterGroup()) {
					serverSelected = false;
					serverGroupSelected = false;
					serverRootSelected = false;
				}
				else {
					serverSelected = false;
					serverGroupSelected = true;
					serverRootSelected = false;
				}
			}
		}

		
		long preGetReportsTime = System.currentTimeMillis();
		
		// Defaults to false when the response has no reports_in_utc entry.
		boolean isReportUTC = false;
		if (retVal.containsKey("reports_in_utc")) {
			isReportUTC = ((Boolean)retVal.get("reports_in_utc")).booleanValue();
		}

		Object[] list = (Object[])retVal.get("data");
		if (list == null) {
			return retTree;
		}
			
		for (Object oo : list) {
			HashMap row = (HashMap)oo;
			Integer class_id = Integer.valueOf(row.get("class_id").toString());
			String classStr = dbClient.getClassNameByID(class_id);
			
			if (classStr == null) {
				logger.error("Class ID, " + class_id + " is unknown.");
				continue;
			}
			
			// Class IDs 10 and 13 are only shown for a single server; 17 is hidden for groups
			if (serverGroupSelected) {
				if (class_id == 10 ||
						class_id == 13 ||
						class_id == 17) {
					continue;
				}
			}
			else if (serverSelected) {
				if (class_id != 10 &&
						class_id != 13) {
					continue;
				}
			} else if (!serverRootSelected) {
				// With all flags false, classes 10 and 13 are dropped and everything else,
				// including 17, is kept.
				if (class_id == 10 ||
						class_id == 13) {
					continue;
				}
			}
			
			Integer type = Integer.valueOf(row.get("id").toString());
			String typeStr = "";
			// Class 4 with type 16 or 44 gets a suffix on both the lookup string and the localized
			// label, so these types form their own class nodes under the root.
			if (class_id == 4 && type == 16) {
				typeStr = ":WebBlocker";
			}
			else if (class_id == 4 && type == 44) {
				typeStr = ":WebAudit";
			}

			// The localized name is looked up with the suffixed class string, and the suffix is
			// appended once more after localizing.
			String classStr_localized = dbClient.getLocalizedClassName(classStr + typeStr) + typeStr;
			
			// 'classStr_localized' will be used as the summary's name
			
			ReportNode classNode = retTree.getChildByLabel(classStr_localized);

			String reportName = null;
			String objName=null;
			String args=null;
			String name = null;
			ReportNode titleNode = null;
			
			if (classNode == null) {
				ArrayList<ReportNode> snodes = dbClient.getReportNodeByType(classStr + typeStr, null);
				if (snodes != null && snodes.size() > 0) {
					classStr_localized = snodes.get(0).localizedID;
					titleNode = snodes.get(0);
				}
				
				classNode = retTree.getChildByLabel(classStr_localized);
				
				if (classNode == null && titleNode != null) {
					ReportNode summaryNode=snodes.get(0);
					reportName=summaryNode.getReportName();
					objName=summaryNode.getObjName();
					args=summaryNode.getArgs();

					classNode = new ReportNode(classStr_localized, reportName, objName, args, null);
					retTree.addChild(classNode);
				}
			}
			
			if (classNode != null) {
				reportName = classNode.getReportName();
				objName=classNode.getObjName();
				args=classNode.getArgs();
				name = classNode.localizedID;
			}
			else {
				continue;
			}
			
			String nodeName = (String)row.get("type");
			nodeName = dbClient.convertServerClassName(nodeName, type);
			
			ArrayList<ReportNode> rpts = dbClient.getReportNodeByType(classStr + typeStr, nodeName);
			
			if (rpts == null) {
				ReportNode copyNode = new ReportNode(nodeName, reportName, objName, args, null);
				createReportTooltip(copyNode, nodeName, null, 
						null, null, null, type);
				copyNode.setServerID(type);
				copyNode.setReportUTC(isReportUTC);
				classNode.addChild(copyNode);
			}
			else {
				for (ReportNode src : rpts) {
					
					ReportNode copyNode = null;

					if (classNode.equals(src)) {
						classNode.setServerID(type);
						copyNode = classNode;
					}
					else {
						// Certain reports are skipped when a device group is selected.
						if (serverGroupSelected && !serverSelected) {
							// A continue inside this switch applies to the enclosing for loop and
							// drops the template, while break only leaves the switch. Types 23,
							// 30, 54 and 61 drop every template that is not the class node.
							switch (type) {
							case 44:
								if (src.localizedID.equalsIgnoreCase("report.audit.web.cat_detail")
										|| src.localizedID.equalsIgnoreCase("report.audit.web.client_detail")) {
									continue;
								}
								break;
							case 4:
								if (src.localizedID.equalsIgnoreCase("report.web.url.client")
										|| src.localizedID.equalsIgnoreCase("report.web.url.time")
										|| src.localizedID.equalsIgnoreCase("report.web.url.domain")) {
									continue;
								}
								break;
							case 18:
								if (src.localizedID.equalsIgnoreCase("report.ex.packet.client")) {
									continue;
								}
								break;							
							case 19:
								if (src.localizedID.equalsIgnoreCase("report.ex.packet.nodir")
										|| src.localizedID.equalsIgnoreCase("report.ex.packet.nodir.summary")) {
									continue;
								}
								break;
							case 23:
							case 30:
							case 54:
							case 61:
								continue;
							case 16:
								if (src.localizedID.equalsIgnoreCase("report.web.webblocker.cat_detail")
										|| src.localizedID.equalsIgnoreCase("report.web.webblocker.client_detail")) {
									continue;
								}
								break;
							}
						}
						
						objName=src.getObjName();
						args=src.getArgs();
						reportName=src.getReportName();

						copyNode=src.clone();
						copyNode.setServerID(type);
						copyNode.setReportUTC(isReportUTC);
						createReportTooltip(copyNode, src.localizedID, null, 
								null, null, null, type);
						
						classNode.addChild(copyNode);
					}
					
					ArrayList<ReportNode> children = src.getChildren();
					if (children == null) {
						continue;
					}
					
					for (ReportNode c : children) {
						ReportNode childNode = c.clone();
						childNode.setServerID(type);
						createReportTooltip(childNode, c.localizedID, null, 
								null, null, null, type);
						childNode.setReportUTC(isReportUTC);
						copyNode.addChild(childNode);
					}
				}
			}
		}
		
		// Unlike the no-argument overload, this tree is only sorted, not collapsed, and nothing is
		// registered.
		ReportNode.sortNode(retTree);
		
		long postGetReportsTime = System.currentTimeMillis();
		String seconds = Long.toString((postGetReportsTime - preGetReportsTime) / (1000)) ;
		logger.debug("  ==> It took " + seconds + " seconds to set up the report template tree."); 

		return retTree;
	}

	/**
	 * Returns the same suffix that createReportTooltip appends to labels for the period's unit, so
	 * summary lookups can match those labels. The last character is the unit and at least two
	 * characters are needed: 2w gives the weekly suffix, while 1d or a lone w gives an empty
	 * string.
	 */
	private String getNodeLabelRangeExt(String period) {
		
		if (period == null) {
			return "";
		}
		
		String rangeStr = "";
		
		int periodLen = period.length();
		
		if (periodLen > 1) {
		
			String rangeTimeAsStr = period.substring(0, periodLen - 1);
			char unit = period.charAt(periodLen-1);
			
			switch (unit) {
			case 'd':
				break;
			case 'w':
				rangeStr = weekly;
				break;
			case 'm':
				rangeStr = monthly;
				break;
			case 'y':
				rangeStr = yearly;
				break;
			default:
				rangeStr = "";
				break;
			}
		}
		
		return rangeStr;
	}
	
	/**
	 * Creates the tooltip for a report node.  The tooltip will display a message that indicates the type of report and
	 * the time the report was generated.
	 * @param tn The report node
	 * @param entryName The type of the report
	 * @param reportDate The date that the report was generated
	 * @param begin_date The starting date of the reporting period
	 * @param end_date The ending date of the reporting period
	 * @param period The reporting period
	 * @param server_id The ID of the report on the server
	 */
	private void createReportTooltip(ReportNode tn, String entryName, Date reportDate, 
					Date begin_date, Date end_date, String period, int server_id) {
	
		// Two paths: user nodes get an HTML tooltip of user, IP and host; other nodes get
		// localized text with name, date, period and ID, and may have their label and report name
		// extended by the period.
		if (tn == null || entryName == null) return;
	
		if (tn instanceof UserNode) {
			UserNode un = (UserNode)tn;
			
			// The tooltip is cleared first, so an empty user node ends up with no tooltip.
			un.setTooltipText(null);
			if (un.isEmpty()) {
				return;
			}
		
			// Non-empty parts are joined with <br>; if none has text the tooltip stays null rather
			// than an empty html string.
			String msg = "<html>";
			boolean hasMsg = false;
			boolean appendBreak = false;
			
			if (!un.getUser().isEmpty()) {
				appendBreak = true;
				hasMsg = true;
				msg += "<B>" + ReportManager.ids.getString("msg_83") + "</B> " + un.getUser();
			}		
		
			if (!un.getIP().isEmpty())  {
				if (appendBreak) {
					msg += "<br>";
				}
				hasMsg = true;
				appendBreak = true;
				msg += "<B>" + ReportManager.ids.getString("msg_84") + "</B> " + un.getIP();
			}
		
			if (!un.getHost().isEmpty()) {
				if (appendBreak) {
					msg += "<br>";
				}
			
				hasMsg = true;
				msg += "<B>" + ReportManager.ids.getString("msg_85") + "</B> " + un.getHost();
			}
		
			if (hasMsg) {
				msg += "</html>";
			}
			else {
				msg = null;
			}
			
			ReportNode un_copy=un;
			un_copy.setTooltipText(msg);
		}
		else {
			try {
				// The entry name is used as a resource key; if the lookup throws, the raw name is
				// kept and the error logged.
				entryName = ReportManager.ids.getString(entryName);
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
			}
			
			// A null period counts as length zero, so no period text is built for it.
			int periodLen = (period != null) ? period.length() : 0;
	
			// For example, 2w becomes "2 " plus the weeks label, the report name gains Weekly and
			// the label gains the weekly suffix; 1w uses the singular label. An unknown unit keeps
			// only the number, and days change neither name nor label.
			if (periodLen > 1) {
				
				String rangeTimeAsStr = period.substring(0, periodLen - 1);
				boolean isOne = rangeTimeAsStr.equals("1");
				char unit = period.charAt(periodLen-1);
				
				switch (unit) {
				case 'd':
				
					if (isOne) {
						period = rangeTimeAsStr + " " + ReportManager.ids.getString("time.label.day");
					}
					else {
						period = rangeTimeAsStr + " " + ReportManager.ids.getString("time.label.days");
					}
					
					break;
				case 'w':
					if (isOne) {
						period = rangeTimeAsStr + " " + ReportManager.ids.getString("time.label.week");
					}
					else {
						period = rangeTimeAsStr + " " + ReportManager.ids.getString("time.label.weeks");
					}
					
					tn.setReportName(tn.getReportName() + "Weekly");
					tn.setLabel(tn.getLabel() + weekly);
					
					break;
				case 'm':
					if (isOne) {
						period = rangeTimeAsStr + " " + ReportManager.ids.getString("time.label.month");
					}
					else {
						period = rangeTimeAsStr + " " + ReportManager.ids.getString("time.label.months");
					}
					
					tn.setReportName(tn.getReportName() + "Monthly");
					tn.setLabel(tn.getLabel() + monthly);
					break;
				case 'y':
					if (isOne) {
						period = rangeTimeAsStr + " " + ReportManager.ids.getString("time.label.year");
					}
					else {
						period = rangeTimeAsStr + " " + ReportManager.ids.getString("time.label.years");
					}
					
					tn.setReportName(tn.getReportName() + "Yearly");
					tn.setLabel(tn.getLabel() + yearly);
					break;
				default:
					period = rangeTimeAsStr;
					break;
				}
			}
			
			// Template nodes pass no date and no period, so they get the msg_80 text with name and
			// ID.
			if (reportDate == null && period == null) {
				entryName = ReportManager.ids.getString("msg_80", entryName, String.valueOf(server_id));
			}
			else {
				String strReportDate = (reportDate == null) ? "" : DateFormat.getDateTimeInstance().format(reportDate);
				String strPeriod = (period == null) ? "" : period;
				
				// A begin and end date replace the period text with the date range.
				if (begin_date != null && end_date != null) {
					strPeriod = DateFormat.getDateInstance().format(begin_date) + " - " 
												+ DateFormat.getDateInstance().format(end_date);
				}
				entryName = ReportManager.ids.getString("msg_59", 
												entryName, 
												strReportDate, 
												strPeriod,
												String.valueOf(server_id));
			}
			
			tn.setTooltipText(entryName);
		}
	}
		
	/**
	 * Returns a report for the given report record.  The report is not generated.
	 * @param r The record of the generated report.
	 * @param userConfigChecking Flag passed on to the report's constructor.
	 * @return A report that generated from the given record.
	 * @throws Exception Thrown if unable to create a report from the record.
	 */
	public BaseReport getReportDB(ReportRecord r, boolean userConfigChecking) throws Exception {
		
		// A null record, or a record without a node, gives null.
		if (r == null || r.getReportNode() == null) {
			return null;
		}

		ReportNode summaryNode = r.getReportNode();
		
		// The node's object name must be a loadable class with a public constructor taking
		// ReportRecord, ReportDB, String and Boolean, and the node's arguments become the String
		// parameter; reflection errors propagate to the caller.
		Class<?> reportType = Class.forName(summaryNode.getObjName());
		Constructor constr = reportType.getConstructor(new Class[] { ReportRecord.class, ReportDB.class, String.class, Boolean.class });
		return (BaseReport)constr.newInstance(
				new Object[] { r, this, summaryNode.getArgs(), new Boolean(userConfigChecking) });
    }
}
