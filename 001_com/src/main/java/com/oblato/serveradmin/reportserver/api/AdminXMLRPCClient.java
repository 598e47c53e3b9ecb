/*
 * Connects the admin UI to a report server over XML-RPC. Each public method that talks to the
 * server builds a fresh authenticated client through getUniqueXmlRpcInstance and sends one named
 * remote method, with its arguments in a Vector. The returned HashMaps and Object arrays are
 * turned into the UI data objects (ServerObj, ScheduleObj, GroupsObj, ConnectWiseObj), and the set
 * methods do the same in reverse. Most of those methods catch the XML-RPC and URL failures, log
 * them and raise a single error dialog through notifyGetDataError, then hand the caller a default,
 * empty or partly built value instead of an exception. A static table maps numeric report ids to
 * UI class and display names, and getServerConfig uses it to group the server's active reports.
 * The instance also caches the integration enabled flag and company-name list from the most recent
 * get or set of that configuration.
 */
package com.oblato.serveradmin.reportserver.api;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.ServerStatus;
import com.oblato.serveradmin.reportserver.AdminUIConst;
import com.oblato.serveradmin.reportserver.AdminUIMediator;
import com.oblato.serveradmin.reportserver.MainReports;
import com.oblato.serveradmin.reportserver.SubReports;
import com.oblato.serveradmin.reportserver.data.CompanyObj;
import com.oblato.serveradmin.reportserver.data.ConnectWiseObj;
import com.oblato.serveradmin.reportserver.data.GroupsObj;
import com.oblato.serveradmin.reportserver.data.LogObj;
import com.oblato.serveradmin.reportserver.data.ScheduleObj;
import com.oblato.serveradmin.reportserver.data.ServerObj;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.util.TimeZoneUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class AdminXMLRPCClient {

	private int totalUserCount = 0;
	
	/**
	 * Latch set by notifyGetDataError so that only the first failing call on this instance shows
	 * an error dialog. Nothing in this class resets it, so after the first dialog, failures are
	 * only logged.
	 */
	private boolean isGetDataErrorNotified = false;
	/**
	 * Receives the ONLINE server status and the db.up or db.down events that getXmlRpcClient
	 * produces from its database probe.
	 */
	private AdminUIMediator mediator;
	
	/**
	 * Supplies the user id and password that getUniqueXmlRpcInstance puts into HTTP basic
	 * authentication on every request.
	 */
	private ConsolidatedServerAdmin parent;
	
	/**
	 * Cached enabled state of the integration. getConnecWiseServerConfig sets it from the server
	 * reply and setConnectWiseConfig sets it from the object being saved; it stays false until one
	 * of them runs.
	 */
	private boolean isConnectWiseEnabled;
	
	/**
	 * Company names from the last fetched or saved integration config, rebuilt as a new list each
	 * time. It is null until one of those methods runs, so getCompanyNameList returns null before
	 * then.
	 */
	private ArrayList<String> cwCompanyNameList;
	/**
	 * Endpoint for every request. getUniqueXmlRpcInstance parses it into a URL on each call, so a
	 * malformed value surfaces as a MalformedURLException in each calling method.
	 */
	private static final String server_url	= "https://localhost:4122/wgrpc1-auth";
	/**
	 * Prefix that marks clustered appliance serial numbers. setReportSchedules prepends it to an
	 * appliance's display name when the serial carries it but the name does not.
	 */
	private static final String fireCluster = "FireCluster-";
                                                                                                  
	static Logger logger = Logger.getLogger(AdminXMLRPCClient.class);

	
	/**
	 * Maps a server report id to four strings: the UI report constant, the UI class constant, the
	 * default class display name and the default report display name. getServerConfig groups
	 * reports by index 1 and labels them from indexes 0, 2 and 3. Ids the server sends that are
	 * missing here are dropped from the report tree. The table's own order plays no part in
	 * grouping, because the server's array order decides it.
	 */
	private static final HashMap idClassNameReportNameMap = new HashMap() {
		{
                                                                                                                
                        put(new Integer(58), new String[]{AdminUIConst.TOP_CLIENT_APP_USAGE_REPORT, AdminUIConst.CLIENT_REPORTS, "Client Reports", "Top Clients by Application Usage"});
                        put(new Integer(59), new String[]{AdminUIConst.TOP_CLIENT_BLOCKED_CATEGORY_REPORT, AdminUIConst.CLIENT_REPORTS, "Client Reports", "Top Clients by Blocked Categories"});
                        put(new Integer(60), new String[]{AdminUIConst.TOP_CLIENT_BLOCKED_APP_REPORT, AdminUIConst.CLIENT_REPORTS, "Client Reports", "Top Clients by Blocked Applications"});
                        put(new Integer(51), new String[]{AdminUIConst.TOP_CLIENTS_RECEIVED, AdminUIConst.CLIENT_REPORTS, "Client Reports", "Top Clients by Proxy Bandwidth (Received)"});
			put(new Integer(49), new String[]{AdminUIConst.TOP_CLIENTS_SENT_RECEIVED, AdminUIConst.CLIENT_REPORTS, "Client Reports", "Top Clients by Proxy Bandwidth (Sent & Received)"});
			put(new Integer(50), new String[]{AdminUIConst.TOP_CLIENTS_SENT, AdminUIConst.CLIENT_REPORTS, "Client Reports", "Top Clients by Proxy Bandwidth (Sent)"});
			put(new Integer(52), new String[]{AdminUIConst.TOP_CLIENTS_COUNT, AdminUIConst.CLIENT_REPORTS, "Client Reports", "Top Clients by Proxy Connection Count"});
			put(new Integer(63), new String[]{AdminUIConst.ALARM_SUMMARY_REPORT, AdminUIConst.EXCEPTIONS, "Exceptions", "Alarms Summary Report"});
			put(new Integer(21), new String[]{AdminUIConst.ALARMS, AdminUIConst.EXCEPTIONS, "Exceptions", "Alarms"});
			put(new Integer(19), new String[]{AdminUIConst.DENIED_PACKETS, AdminUIConst.EXCEPTIONS, "Exceptions", "Denied Packets (Summary and Detail)"});
			put(new Integer(18), new String[]{AdminUIConst.DENIED_PACKETS_CLIENT, AdminUIConst.EXCEPTIONS, "Exceptions", "Denied Packets by Client (Summary and Detail)"});
			put(new Integer(54), new String[]{AdminUIConst.AUDIT_TRAIL, AdminUIConst.FIREBOX_REPORTS, "Firebox Reports", "Audit Trail"});
			put(new Integer(61), new String[]{AdminUIConst.DHCP_LEASE_REPORT, AdminUIConst.FIREBOX_REPORTS, "Firebox Reports", "DHCP Lease Activity"});
			put(new Integer(27), new String[]{AdminUIConst.BANDWIDTH, AdminUIConst.FIREBOX_REPORTS, "Firebox Reports", "Bandwidth (for External Interfaces and VPN Tunnels)"});
			put(new Integer(28), new String[]{AdminUIConst.FIREBOX_STATS, AdminUIConst.FIREBOX_REPORTS, "Firebox Reports", "Firebox Statistics"});
			put(new Integer(47), new String[]{AdminUIConst.USER_AUTH, AdminUIConst.FIREBOX_REPORTS, "Firebox Reports", "User Authentication"});
			put(new Integer(48), new String[]{AdminUIConst.USER_AUTH_DENIED, AdminUIConst.FIREBOX_REPORTS, "Firebox Reports", "User Authentication Denied"});
			put(new Integer(12), new String[]{AdminUIConst.DETAIL_BY_PROTOCOL, AdminUIConst.GAV_REPORTS, "Gateway AntiVirus Reports", "Detail by Protocol"});
			put(new Integer(13), new String[]{AdminUIConst.DETAIL_BY_HOST, AdminUIConst.GAV_REPORTS, "Gateway AntiVirus Reports", "Detail by Host (HTTP)"});
			put(new Integer(14), new String[]{AdminUIConst.DETAIL_BY_VIRUS, AdminUIConst.GAV_REPORTS, "Gateway AntiVirus Reports", "Detail by Virus"});
			put(new Integer(15), new String[]{AdminUIConst.DETAIL_BY_SENDER, AdminUIConst.GAV_REPORTS, "Gateway AntiVirus Reports", "Detail by Email Sender"});
			put(new Integer(11), new String[]{AdminUIConst.GAV_SUMMARY, AdminUIConst.GAV_REPORTS, "Gateway AntiVirus Reports", "Gateway AntiVirus Summary"});
			// Ids 7 and 12 share the DETAIL_BY_PROTOCOL report constant but sit under different
			// class constants, so they land in different groups.
			put(new Integer(7), new String[]{AdminUIConst.DETAIL_BY_PROTOCOL, AdminUIConst.IPS_REPORTS, "Intrusion Prevention Service Reports", "Detail by Protocol"});
			put(new Integer(5), new String[]{AdminUIConst.DETAIL_BY_IP_SPOOFED, AdminUIConst.IPS_REPORTS, "Intrusion Prevention Service Reports", "Detail by IP-Spoofed Packets"});
			put(new Integer(8), new String[]{AdminUIConst.DETAIL_BY_SEVERITY, AdminUIConst.IPS_REPORTS, "Intrusion Prevention Service Reports", "Detail by Threat Level"});
			put(new Integer(10), new String[]{AdminUIConst.DETAIL_BY_SIGNATURE, AdminUIConst.IPS_REPORTS, "Intrusion Prevention Service Reports", "Detail by Signature"});
			put(new Integer(9), new String[]{AdminUIConst.DETAIL_BY_SRC_IP, AdminUIConst.IPS_REPORTS, "Intrusion Prevention Service Reports", "Detail by Source IP"});
			put(new Integer(6), new String[]{AdminUIConst.IPS_SUMMARY, AdminUIConst.IPS_REPORTS, "Intrusion Prevention Service Reports", "Intrusion Prevention Service Summary"});
			put(new Integer(29), new String[]{AdminUIConst.POP3_SUMMARY, AdminUIConst.POP3_REPORTS, "POP3 Proxy", "POP3 Summary (Email and Server)"});
			put(new Integer(30), new String[]{AdminUIConst.POP3_DETAIL, AdminUIConst.POP3_REPORTS, "POP3 Proxy", "POP3 Proxy Detail"});
			put(new Integer(39), new String[]{AdminUIConst.DAILY_TREND, AdminUIConst.PACKET_FILTER_REPORTS, "Packet-Filter Summaries", "Daily Trend"});
			put(new Integer(40), new String[]{AdminUIConst.HOST_SUMMARY, AdminUIConst.PACKET_FILTER_REPORTS, "Packet-Filter Summaries", "Host Summary"});
			put(new Integer(41), new String[]{AdminUIConst.SERVICE_SUMMARY, AdminUIConst.PACKET_FILTER_REPORTS, "Packet-Filter Summaries", "Service Summary"});
			put(new Integer(42), new String[]{AdminUIConst.SESSION_SUMMARY, AdminUIConst.PACKET_FILTER_REPORTS, "Packet-Filter Summaries", "Session Summary"});
			put(new Integer(35), new String[]{AdminUIConst.PROXY_DAILY_TREND, AdminUIConst.PROXY_SUMMARY_REPORTS, "Proxy Summaries", "Proxy Daily Trend"});
			put(new Integer(36), new String[]{AdminUIConst.PROXY_HOST_SUMMARY, AdminUIConst.PROXY_SUMMARY_REPORTS, "Proxy Summaries", "Proxy Host Summary"});
			put(new Integer(38), new String[]{AdminUIConst.PROXY_SESSION_SUMMARY, AdminUIConst.PROXY_SUMMARY_REPORTS, "Proxy Summaries", "Proxy Session Summary"});
			put(new Integer(37), new String[]{AdminUIConst.PROXY_SUMMARY, AdminUIConst.PROXY_SUMMARY_REPORTS, "Proxy Summaries", "Proxy Summary"});
			put(new Integer(22), new String[]{AdminUIConst.SMTP_SUMMARY, AdminUIConst.SMTP_PROXY_REPORTS, "SMTP Proxy", "SMTP Summary (Email and Server)"});
			put(new Integer(23), new String[]{AdminUIConst.SMTP_DETAIL, AdminUIConst.SMTP_PROXY_REPORTS, "SMTP Proxy", "SMTP Proxy Detail"});
			put(new Integer(44), new String[]{AdminUIConst.WEB_AUDIT, AdminUIConst.WEB_AUDIT_REPORTS, "Web Audit Reports", "Web Audit (Summary, by Category and by Client)"});
			put(new Integer(3), new String[]{AdminUIConst.ACTIVITY_TREND, AdminUIConst.WEB_TRAFFIC_REPORTS, "Web Traffic Reports", "Activity Trend"});
			put(new Integer(2), new String[]{AdminUIConst.MOST_ACTIVE_CLIENTS, AdminUIConst.WEB_TRAFFIC_REPORTS, "Web Traffic Reports", "Most Active Clients Detail"});
			put(new Integer(1), new String[]{AdminUIConst.MOST_POPULAR_DOMAINS, AdminUIConst.WEB_TRAFFIC_REPORTS, "Web Traffic Reports", "Most Popular Domains"});
			put(new Integer(4), new String[]{AdminUIConst.URL_DETAILS, AdminUIConst.WEB_TRAFFIC_REPORTS, "Web Traffic Reports", "URL Details (by Client, by Domain and by Time)"});
			put(new Integer(70), new String[]{AdminUIConst.NCR_SUMMARY_REPORT, AdminUIConst.WEB_TRAFFIC_REPORTS, "Web Traffic Reports", "Web Traffic Summary"});
			put(new Integer(16), new String[]{AdminUIConst.WEBBLOCKER, AdminUIConst.WEBBLOCKER_REPORTS, "WebBlocker Reports", "WebBlocker (Summary, by Category and by Client)"});
			put(new Integer(32), new String[]{AdminUIConst.SPAMBLOCKER, AdminUIConst.SPAMBLOCKER_REPORTS, "spamBlocker Summary", "spamBlocker Summary"});
			put(new Integer(55), new String[]{AdminUIConst.RED_SUMMARY_REPORT, AdminUIConst.RED_REPORT, "Reputation Enabled Defense", "Reputation Enabled Defense Summary"});
			put(new Integer(56), new String[]{AdminUIConst.APPLICATION_USAGE_SUMMARY_REPORT, AdminUIConst.APPLICATION_CONTROL_REPORT, "Application Control", "Application Usage Summary"});
			put(new Integer(57), new String[]{AdminUIConst.BLOCKED_APP_SUMMARY_REPORT, AdminUIConst.APPLICATION_CONTROL_REPORT, "Application Control", "Blocked Application Summary"});
			put(new Integer(33), new String[]{AdminUIConst.SERVER_AUTH_REPORTS, AdminUIConst.AUDIT_REPORTS, "Audit Reports", "Server Audit Summary"});
			put(new Integer(34), new String[]{AdminUIConst.SERVER_AUDIT_REPORT, AdminUIConst.AUDIT_REPORTS, "Audit Reports", "Server Audit Details"});
			put(new Integer(43), new String[]{AdminUIConst.SERVER_AUTH_DETAILS_REPORTS, AdminUIConst.AUDIT_REPORTS, "Audit Reports", "Server Authentication Audit"});
			// Id 45 uses the same constant as both report and class, so it forms a group holding a
			// single report.
			put(new Integer(45), new String[]{AdminUIConst.BUM_REPORT, AdminUIConst.BUM_REPORT, "BUM Report", "BUM Report"});
			put(new Integer(62), new String[]{AdminUIConst.WIDS_SUMMARY_REPORT, AdminUIConst.WIDS_REPORTS, "Wireless Intrusion Detection", "Wireless Intrusion Detection Summary"});
			put(new Integer(64), new String[]{AdminUIConst.DLP_ACTIVITY_SUMMARY_REPORT, AdminUIConst.DLP_REPORTS, "Data Loss  Prevention", "DLP Activity Summary"});
			put(new Integer(65), new String[]{AdminUIConst.DLP_SOURCE_SUMMARY_REPORT, AdminUIConst.DLP_REPORTS, "Data Loss  Prevention", "DLP Source Summary"});
			put(new Integer(66), new String[]{AdminUIConst.DLP_DESTINATION_SUMMARY_REPORT, AdminUIConst.DLP_REPORTS, "Data Loss  Prevention", "DLP Destination Summary"});
			put(new Integer(67), new String[]{AdminUIConst.DLP_RULES_SUMMARY_REPORT, AdminUIConst.DLP_REPORTS, "Data Loss  Prevention", "DLP Rules Summary"});
			put(new Integer(68), new String[]{AdminUIConst.DLP_DETAIL_REPORT, AdminUIConst.DLP_REPORTS, "Data Loss  Prevention", "DLP Detail"});

		}
	 };
	
	/**
	 * Construct the Admin XMLRPC client.
	 * 
	 */
	
	public AdminXMLRPCClient(AdminUIMediator mediator, ConsolidatedServerAdmin parent) {

		// No network call happens here. The server is first contacted when a method calls
		// getUniqueXmlRpcInstance.
		this.mediator = mediator;
		this.parent = parent;
	}
	
	/**
	 * Builds a new client with a new config on every call, so a change to the parent's user id or
	 * password takes effect on the next request. Basic authentication and message encoding are
	 * both set to UTF-8.
	 */
	private XmlRpcClient getUniqueXmlRpcInstance() throws java.net.MalformedURLException {
                                                                                                                
		XmlRpcClientConfigImpl config	= new XmlRpcClientConfigImpl();
		config.setServerURL(new URL(server_url));
		config.setBasicUserName(parent.getUserID());
		config.setBasicPassword(new String(parent.getUserPassword()));
		config.setBasicEncoding("UTF-8");
		config.setEncoding("UTF-8");
		XmlRpcClient client	= new XmlRpcClient();
		client.setConfig(config);
		return client;
	}
	
	/**
	 * Shows the generic data error dialog, with no parent window, the first time it runs and does
	 * nothing afterwards. The catch blocks of most server methods call it, so a server outage
	 * produces one dialog rather than one per call.
	 */
	private void notifyGetDataError() {

		if(isGetDataErrorNotified == false) {
			
			isGetDataErrorNotified = true;
			UtilDialog.error(null, AdminUIConst.ERROR_GETTING_DATA,AdminUIConst.ERROR);
		}
	}

	
	/**
	 * Opens a client, probes the report database with reporting.test_db_connection and returns the
	 * client for the caller to reuse. A probe that returns only triggers the db.up event when both
	 * the connected and query_success flags are true; otherwise db.down is sent. On a URL or
	 * XML-RPC failure there is only logging, with no status change or event. The client is still
	 * returned if it was built before the failure, or null if building it failed.
	 */
	public XmlRpcClient getXmlRpcClient() {

		boolean connected   = false;
		boolean querySuccess =false;
		XmlRpcClient client = null;
		HashMap dbUpStatus	= null;
                                                                                                                
		try {
                                                                                                                
			client = getUniqueXmlRpcInstance();
			dbUpStatus = (HashMap) client.execute("reporting.test_db_connection", new Vector());
			logger.debug("Inside getXmlRpcClient - Report server after calling reporting.test_db_connection");	
			// Set before the flags are read, because the call returning at all shows the server
			// answered, even when its database is down.
			mediator.getServer().setServerStatus(ServerStatus.ONLINE);
			// Both keys are cast to Boolean. Only URL and XML-RPC failures are caught here, so a
			// missing key or another wire type raises an unchecked exception in the caller.
			connected = ((Boolean)dbUpStatus.get("connected")).booleanValue();
			querySuccess = ((Boolean)dbUpStatus.get("query_success")).booleanValue();
			if(connected && querySuccess) {
			
				logger.debug("Inside getXmlRpcClient - Report Server after calling reporting.test_db_connection db is up");			
				mediator.notifyUIEvent(this, "db.up");
			}
			else {

				logger.debug("Inside getXmlRpcClient - Report Server after calling reporting.test_db_connection db is down");			
				mediator.notifyUIEvent(this, "db.down");

			}

		}
		catch(MalformedURLException e) {		
			
			logger.debug("Failed inside getXmlRpcClient() - ReportServer MalformedURLException=" + e.getMessage());
                }
		catch(org.apache.xmlrpc.XmlRpcException e) {

			ServerUtils.errorMessage("Sam JavaClient: getXmlRpcClient() ReportServer" + e.toString());
			logger.debug("Exception within XML-RPC: (ReportServer Api Method reporting.test_db_connection()" + e.getMessage());
		}

		return client;
	}
	
	/**
	 * Returns the static table itself rather than a copy. A caller that changes it therefore
	 * changes the lookup that getServerConfig uses in every instance.
	 */
	public HashMap getAllAvailableReports() {
	
		return idClassNameReportNameMap;	
	}
	
	/**
	 * Fetches log locations with agent.log_locations_get, sent with no arguments. If the call
	 * throws, the empty map created up front is returned, so a failed call gives an empty map, not
	 * null.
	 */
	public HashMap getLogLocationList() {

		HashMap logLocationMap	= new HashMap();
		Vector param			= new Vector();
		
		try {
			
			 logLocationMap = (HashMap) getUniqueXmlRpcInstance().execute("agent.log_locations_get", param);
		}
		catch(org.apache.xmlrpc.XmlRpcException e)	{
		
			logger.debug("Exception within XML-RPC: (Api Method log_locations_get())" + e.getMessage());
			notifyGetDataError();
		}
		catch(Exception e)	{

			logger.debug("Exception within XML-RPC: (Api Method log_locations_get())" + e.getMessage());
			notifyGetDataError();
		}
		
		return logLocationMap;
	}
	
	/**
	 * Sends the caller's map as the single argument of agent.log_locations_set. Nothing is
	 * returned, and failures only log and raise the one-time dialog, so the caller cannot tell
	 * whether the save took effect.
	 */
	public void setLogLocationList(HashMap logLocationMap) {

		Vector param	= new Vector();
		param.add(logLocationMap);	
		
		try {
			getUniqueXmlRpcInstance().execute("agent.log_locations_set", param);
		}
		catch(org.apache.xmlrpc.XmlRpcException e)	{
		
			logger.debug("Exception within XML-RPC: (Api Method log_locations_set())" + e.getMessage());
			notifyGetDataError();
		}
		catch(Exception e)	{
		
			logger.debug("Exception within XML-RPC: (Api Method log_locations_set())" + e.getMessage());
			notifyGetDataError();
		}
	}

	
	/**
	 * Returns the server's database config map from reporting.get_db_config, or null when the call
	 * throws.
	 */
	public HashMap getDatabaseInfo() {	
		//get db config 
		HashMap results		= null;
		
		try {
			results = (HashMap) getUniqueXmlRpcInstance().execute("reporting.get_db_config", new Vector());
		}
		catch(org.apache.xmlrpc.XmlRpcException e) {

			logger.debug("Exception within getDatabaseInfo" + e.getMessage());
			notifyGetDataError();
		}
		catch(Exception e) {

			logger.debug("Exception within getDatabaseInfo" + e.getMessage());
			notifyGetDataError();
		}

		return results;		
	}

	/**
	 * Packs the five connection fields into one map under the keys host, port, dbname, user and
	 * password. It asks the server to check them with reporting.test_db_config and returns the
	 * reply map as is, or null when the call throws. Values are passed exactly as given.
	 */
	public HashMap testDBConnection(String db_name, String db_user, String db_host,String db_pwd,String db_port) {	
		//test db config 
		HashMap results		        = null;
		Vector param		    	= new Vector();
		HashMap db_config     		= new HashMap();

		db_config.put("host",     db_host);
		db_config.put("port",     db_port);
		db_config.put("dbname",   db_name);
		db_config.put("user",     db_user);
		db_config.put("password", db_pwd);
		param.add(db_config);
		try {
			results = (HashMap) getUniqueXmlRpcInstance().execute("reporting.test_db_config", param);
		}
		catch(org.apache.xmlrpc.XmlRpcException e) {

			logger.debug("Exception within testDBConnection" + e.getMessage());
			notifyGetDataError();
		}
		catch(Exception e) {

			logger.debug("Exception within testDBConnection" + e.getMessage());
			notifyGetDataError();
		}
		return results;		
	}
	
	/**
	 * Packs the same fields as testDBConnection plus a remote entry and sends them with
	 * reporting.set_db_config. It returns the raw reply object, or null when the call throws.
	 */
	public Object setDatabaseInfo(String db_name, String db_user, String db_host,String db_pwd,String db_port,String db_remote) {	
		//set db config 
		Object  results			= null;
		Vector param			= new Vector();
		HashMap db_config     		= new HashMap();
	
		// Only the host is defaulted: a null host goes out as an empty string, while every other
		// field is sent as given.
		if(db_host==null)
			db_host="";
		db_config.put("host",     db_host);
		db_config.put("port",     db_port);
		db_config.put("dbname",   db_name);
		db_config.put("user",     db_user);
		db_config.put("password", db_pwd);
		db_config.put("remote", db_remote);
		param.add(db_config);
		try {
			results = getUniqueXmlRpcInstance().execute("reporting.set_db_config", param);
		}
		catch(org.apache.xmlrpc.XmlRpcException e) {

			logger.debug("Exception within setDatabaseInfo" + e.getMessage());
			notifyGetDataError();
		}
		catch(Exception e) {

			logger.debug("Exception within setDatabaseInfo" + e.getMessage());
			notifyGetDataError();
		}

		return results;		
	}

	/**
	 * Reads the whole report server configuration with reporting.get_report_server_config and
	 * builds a ServerObj from it. Integer switches become booleans, and the two rolling deletion
	 * times are shifted from GMT to the local zone. The report_activation array is grouped into
	 * MainReports holding SubReports, and log_servers become LogObj entries. The result is null
	 * when the reply is null or any step throws, because serverObj is created only after every
	 * field has been read.
	 */
	public ServerObj getServerConfig() {
	
		HashMap responseMap		                 = new HashMap();
		ArrayList reportTypes             		 = new ArrayList();
		ServerObj serverObj				         = null;
		ArrayList logServerList         		 = new ArrayList();
		ArrayList subReportList			         = null;

		try {
		
			responseMap = (HashMap) getUniqueXmlRpcInstance().execute("reporting.get_report_server_config", new Vector());
			String reportDir            		 = null;
			int maxDBSize				         = 0;
			int preferDBSize			         = 0;
			boolean warningEnabled	             = false;
			boolean delWarningEnabled            = false;
			int warningPercent			         = 0;
			String adminEmail			         = null;
			String serverPassword		         = null;
			String serverAccount		         = null;
			String reportGenLines				 = null;
			String reportGenTime				 = null;
			int reportDayOfTheWeek				 = 0;
			int enableSchedueledReports			 = 0;
	
			String fromEmail			         = null;
			String emailServer			         = null;
			boolean groupEnabled	             = false;
			boolean smtpEnabled                  = false;

			String subjectText			         = null;
			String bodyText				         = null;
			boolean appNotifyEnabled	         = false;

			int daysToRetain                  	 = 30;
			boolean enforceDbMax				 = false;
			String rollinfDelLastRun			 = null;
			String rollinfDelLastTime			 = null;
			String nextRollingDeletionTime		 = null;
			if(responseMap != null) {
			
				//server config
				reportDir = responseMap.get("report_dir_path").toString();
				maxDBSize = ((Integer)responseMap.get("max_db_size")).intValue();
				preferDBSize = ((Integer)responseMap.get("prefer_db_size")).intValue();
				// Kept as an int here, and later only the exact value 1 turns scheduled reports
				// on. The flags below differ: for them, any nonzero value counts as enabled.
				enableSchedueledReports = ((Integer)responseMap.get("enable_scheduled_reports")).intValue();

				// Flags are compared as decimal text against "0", so any other value, e.g. 2 or
				// -1, counts as enabled.
				String tmpStr = ((Integer)responseMap.get("enable_db_warning")).toString();
				if(tmpStr.equals("0")) 
					warningEnabled = false;
				else 
					warningEnabled = true;

				tmpStr = ((Integer)responseMap.get("enforce_db_max")).toString();
				if(tmpStr.equals("0")) 
					enforceDbMax = false;
				else 
					enforceDbMax = true;
				
				tmpStr = ((Integer)responseMap.get("enable_del_warning")).toString();
				if(tmpStr.equals("0")) 
					delWarningEnabled = false;
				else 
					delWarningEnabled = true;

				warningPercent = ((Integer)responseMap.get("warning_threshold")).intValue();
				adminEmail = responseMap.get("warning_email_address").toString();
			
				tmpStr = ((Integer)responseMap.get("enable_notification")).toString();
				if(tmpStr.equals("0")) 
					appNotifyEnabled = false;
				else 
					appNotifyEnabled = true;

				tmpStr = ((Integer)responseMap.get("enable_groups")).toString();

				if(tmpStr.equals("0")) 
					groupEnabled = false;
				else 
					groupEnabled = true;

				emailServer = responseMap.get("mail_server_address").toString();

				tmpStr = ((Integer)responseMap.get("enable_smtp_login")).toString();
				if(tmpStr.equals("0")) 
					smtpEnabled = false;
				else 
					smtpEnabled = true;


				serverPassword  = responseMap.get("server_password").toString();
				serverAccount   = responseMap.get("server_id").toString();
				fromEmail		= responseMap.get("from_address").toString();
				subjectText		= responseMap.get("email_subject").toString();
				bodyText		= responseMap.get("email_body").toString();

				daysToRetain = ((Integer)responseMap.get("retain_log_messages")).intValue();
				// last_deletion is kept exactly as sent, without the zone shift applied to the two
				// times below.
				rollinfDelLastRun	= responseMap.get("last_deletion").toString();
				rollinfDelLastTime 	= responseMap.get("deletion_time").toString();
				// The server's HH:mm times are treated as GMT and shifted into the JVM's default
				// zone; for example, 02:00 becomes 04:00 in a GMT+2 zone. setServerConfig applies
				// the reverse shift to deletion_time before saving.
				rollinfDelLastTime = TimeZoneUtils.convTimeZone(rollinfDelLastTime,TimeZone.getTimeZone("GMT+0000"),"HH:mm",Calendar.getInstance().getTimeZone(),"HH:mm");
				nextRollingDeletionTime = responseMap.get("next_deletion").toString();
				nextRollingDeletionTime = TimeZoneUtils.convTimeZone(nextRollingDeletionTime,TimeZone.getTimeZone("GMT+0000"),"HH:mm",Calendar.getInstance().getTimeZone(),"HH:mm");
				
	
				reportGenLines	 = responseMap.get("summary_report_lines").toString();
				reportGenTime    = responseMap.get("summary_report_time").toString();
				reportDayOfTheWeek 	= ((Integer)responseMap.get("report_generation_day")).intValue();

				// log_servers is not null-checked, unlike report_activation. The reply must
				// therefore carry it, or the loop below throws and the method returns null.
				Object logServers[]			= (Object[])responseMap.get("log_servers");
				Object reportActivation[] = (Object[])responseMap.get("report_activation");
				HashMap repActivation	  = null;
				
				MainReports mainReportObj = null;
			
				SubReports subReportObj  = null;
				int id;
				int status;
				// Class constant of the group currently being filled. Each known entry's class is
				// compared with it to decide whether the entry extends that group or starts a new
				// one.
				String mainReportName	  = "";
				if(reportActivation != null ) {		
					// Grouping follows the server's order, so only consecutive entries with the
					// same class share a MainReports. If a class appears again later, for example
					// classes A, B, A, the result holds two separate A groups.
					for(int i =0; i < reportActivation.length; i++) {

						repActivation = (HashMap)reportActivation[i];
						id = ((Integer)repActivation.get("id")).intValue();
						status = ((Integer)repActivation.get("active")).intValue();
						// Ids missing from the static table are skipped without closing the
						// current group, so known entries on either side of an unknown id still
						// merge.
						if(idClassNameReportNameMap.containsKey(new Integer(id)) ) {

							String [] tmpArray = (String [])idClassNameReportNameMap.get(new Integer(id));
							String tmpReportName = tmpArray[0];
							String className = tmpArray[1];

							if(mainReportName.equals(className)) {

								subReportObj = new SubReports();
								// setClassID receives this entry's position in report_activation,
								// while setReportID receives the id the server sent.
								subReportObj.setClassID(i);
								subReportObj.setStatus(status);
								subReportObj.setReportID(id);
								subReportObj.setDefaultReportName(tmpArray[3]);
								subReportObj.setReportName(tmpReportName);
								subReportList.add(subReportObj);
							}		
							else {
								// Closes the previous group by attaching its collected sub reports
								// and appending it, before the new group replaces it.
								if(mainReportObj != null) {
									
									mainReportObj.setSubReportList(subReportList);
									reportTypes.add(mainReportObj);
								}
								mainReportObj = new MainReports();		
								subReportList  = new ArrayList();
					
								// The main report's id is the array position of the group's first
								// entry; for example, a class whose first report sits at index 4
								// gets id 4.
								mainReportObj.setReportID(i);
								mainReportObj.setReportName(className);
								mainReportObj.setDefaultReportName(tmpArray[2]);

								subReportObj = new SubReports();
								subReportObj.setClassID(i);
								subReportObj.setStatus(status);
								subReportObj.setReportID(id);
								subReportObj.setDefaultReportName(tmpArray[3]);
								subReportObj.setReportName(tmpReportName);
								subReportList.add(subReportObj);
							
								mainReportName = className;

							}
						}
					}//end for
					// The loop only appends a group when the next class starts, so the last open
					// group is appended here. When no id is known, nothing is added and
					// reportTypes stays empty.
					if(mainReportObj != null) {

						mainReportObj.setSubReportList(subReportList);
						reportTypes.add(mainReportObj);
					}
				}
		
				HashMap logServerMap;
				// Each log server map must hold id as an Integer and ip, update_time, name and
				// password as Strings, and LogObj takes them in that argument order.
				for(int j = 0; j < logServers.length; j++) {

					logServerMap = (HashMap)logServers[j];
				
					int logServerID = ((Integer)logServerMap.get("id")).intValue();
					String logServerIP = (String)logServerMap.get("ip");
					String logServerUpdateTime = (String)logServerMap.get("update_time");
					String logServerName = (String)logServerMap.get("name");
					String logServerPassword = (String)logServerMap.get("password");
				
					logServerList.add(new LogObj(logServerID, logServerIP, logServerUpdateTime, logServerName, logServerPassword));

				}
		
				// Built only after every field above was read, so a failure part way through
				// leaves the result null rather than half filled.
				serverObj = new ServerObj();
                		serverObj.setReportDay(reportDayOfTheWeek);
				serverObj.setBodyText(bodyText);
				serverObj.setNextDeletionTime(nextRollingDeletionTime);
				serverObj.setReportGenLines(reportGenLines);
				serverObj.setReportGenTime(reportGenTime);
				serverObj.setLogServers(logServerList);
				serverObj.setReportTypes(reportTypes);
				serverObj.setGroupsEnabled(groupEnabled);
				serverObj.setWarningEnabled(warningEnabled);
				serverObj.setApplianceNotificationEnabled(appNotifyEnabled);
				serverObj.setEnforceDbMaxEnabled(enforceDbMax);
				serverObj.setDelWarningEnabled(delWarningEnabled);
				serverObj.setSmtpEnabled(smtpEnabled);
				boolean enableSchedueledReportBoolean = false;
				if(enableSchedueledReports == 1) 
					enableSchedueledReportBoolean = true;
				serverObj.setScheduledReportsEnabled(enableSchedueledReportBoolean);
				serverObj.setAdminEmail(adminEmail);
				serverObj.setDaysToRetain(daysToRetain);
				serverObj.setDirPath(reportDir);
				serverObj.setEmailServer(emailServer);
				serverObj.setServerPassword(serverPassword);
				serverObj.setServerAccount(serverAccount);
				serverObj.setFromEmail(fromEmail);				
				serverObj.setMaxDBsize(maxDBSize);
				serverObj.setPreferDBsize(preferDBSize);
				serverObj.setSubjectText(subjectText);
				serverObj.setWarningPercent(warningPercent);
				serverObj.setRollingDelTime(rollinfDelLastTime);
				serverObj.setRollingDelLastRun(rollinfDelLastRun);

			}
		}	
		catch(org.apache.xmlrpc.XmlRpcException e) {

			ServerUtils.debugMessage("Exception within XML-RPC: (Api Report Server Method getServerConfig())"+e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method Report Server getServerConfig())" + e.getMessage());
			notifyGetDataError();
		}
		catch(Exception e) {

			ServerUtils.debugMessage("Exception within XML-RPC: (Api Report Server Method getServerConfig())"+e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method Report Server  getServerConfig())" + e.getMessage());
			notifyGetDataError();
		}
		
		return  serverObj;
	}

	/**
	 * Returns space_used from reporting.get_report_server_db_size, parsed as a float from its text
	 * form, so an Integer, a Double or a numeric String all parse. 0.0 is returned when the key or
	 * the reply is missing, when the call fails, or when the text does not parse, since that also
	 * lands in the catch.
	 */
	public float getServerDbSize() {
	
		HashMap responseMap		                 = new HashMap();
		float ret = (float)0.0;

		try {
		
			responseMap = (HashMap) getUniqueXmlRpcInstance().execute("reporting.get_report_server_db_size", new Vector());
			if(responseMap != null)	 {
				if(responseMap.get("space_used") != null ) {
					ret = new Float(responseMap.get("space_used").toString()).floatValue();
				}
			}
		}
		catch(org.apache.xmlrpc.XmlRpcException e) {

			ServerUtils.debugMessage("Exception within XML-RPC: (Api Report Server Method getServerDbSize())"+e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method Report Server getServerDbSize())" + e.getMessage());
			notifyGetDataError();
		}
		catch(Exception e) {

			ServerUtils.debugMessage("Exception within XML-RPC: (Api Report Server Method getServerDbSize())"+e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method Report Server  getServerDbSize())" + e.getMessage());
			notifyGetDataError();
		}
	
		return  ret;
	}

	/**
	 * Starts report generation on the server and returns the Integer status from the reply. A
	 * failed call returns 0 after the one-time dialog. Only XML-RPC and URL failures are caught,
	 * so a reply without a status entry raises an unchecked exception in the caller.
	 */
	public int runReportsNow() {
	
		Vector param = new Vector();
		int ret = 0;
		HashMap status = null;	
		try {
		
			 status = (HashMap)getUniqueXmlRpcInstance().execute("reporting.run_reports_now", param);
			 ret = ((Integer)status.get("status")).intValue();
		}
		catch(org.apache.xmlrpc.XmlRpcException e) {
		
			ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method runReportsNow())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  (Api Method runReportsNow())" + e.getMessage());
			notifyGetDataError();
		}
		catch(MalformedURLException e ) {

			logger.debug("MalformedURLException within XML-RPC:  (Api Method runReportsNow())" + e.getMessage());
			notifyGetDataError();
		}
		return ret;
	}
	
	/**
	 * Reads appliance folders with reporting.get_appliance_folder_list. Each entry of the data
	 * array becomes one GroupsObj holding the folder name, the folder's Integer id and a map from
	 * appliance serial number to name. The list comes back empty when there is no reply, no data
	 * array, or the call fails.
	 */
	public ArrayList<GroupsObj> getGroups() {
	
		ArrayList groupList = new ArrayList();
		GroupsObj  groupsObj = null;
		HashMap responseMap = new HashMap();
		

		try {
			responseMap = (HashMap)getUniqueXmlRpcInstance().execute("reporting.get_appliance_folder_list", new Vector());
			if(responseMap != null) {
			
				Object  dataArray[]	= (Object[]) responseMap.get("data");
				if ( dataArray != null ) {
			
					for(int i = 0; i < dataArray.length; i++ ) {
				
						// Reuses responseMap for the current folder entry, since the outer reply
						// is not read again after its data array was taken.
						responseMap	= (HashMap)dataArray[i];
					
						String folder_name = (String)responseMap.get("folder_name");
						Integer folder_id  = (Integer)responseMap.get("folder_id");
					
						Object tmpArray[]	= (Object [])responseMap.get("appliance_list");	
			
						HashMap tmpApp = new HashMap();
					
						// Each folder must carry an appliance_list array, which may be empty. If
						// two appliances share a serial number, only the last name is kept.
						for(int j = 0; j < tmpArray.length; j++ ) {

							HashMap tmp = (HashMap) tmpArray[j];
							String appName	= (String)tmp.get("name");
							tmpApp.put((String)tmp.get("sn"), appName);
							
					
						}
						groupsObj  = new GroupsObj();
						groupsObj.setGroupName(folder_name);
						// The folder id is stored as sent. setGroups later treats an id of -1 as a
						// folder with no server id and sends only its name.
						groupsObj.setGroupID(folder_id);
						groupsObj.setApplianceList(tmpApp);
						groupList.add(groupsObj);				
					}//end of for
				}//end of dataArray!=null
			}//responseMap!=null
		}
		catch ( org.apache.xmlrpc.XmlRpcException e ) {
		
			ServerUtils.debugMessage("Exception within XML-RPC: (Api Method get_appliance_list())" + e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method get_appliance_list())" + e.getMessage());
			notifyGetDataError();
		}
		catch(MalformedURLException e ) {

			ServerUtils.debugMessage("MalformedURLException within XML-RPC: (Api Method get_appliance_list())" + e.getMessage());
			logger.debug("MalformedURLException within XML-RPC: (Api Method get_appliance_list())" + e.getMessage());
			notifyGetDataError();
		}

		return groupList;
	}
	

	public ArrayList<String> getCompanyNameList() {
		
		return cwCompanyNameList;
	}
	
	public boolean isConnectWiseEnabled() {
	
		return isConnectWiseEnabled;
	}
	
	/**
	 * Fetches the integration settings with reporting.get_connectwise_config and fills a new
	 * ConnectWiseObj. The object is returned even when the reply is null or the call fails,
	 * holding only its defaults in that case. When a reply arrives, the cached enabled flag and
	 * company-name list are replaced from it, so isConnectWiseEnabled and getCompanyNameList
	 * reflect this fetch.
	 */
	public ConnectWiseObj getConnecWiseServerConfig() {

		boolean isEnabled = false;
		ConnectWiseObj connectObj = new ConnectWiseObj();
		HashMap responseMap = null;
		try {
			responseMap  = (HashMap)getUniqueXmlRpcInstance().execute("reporting.get_connectwise_config", new Vector());
			if(responseMap != null) {
			
				String cwServer = responseMap.get("server").toString();
				String cwCertificate = responseMap.get("ca_certificate").toString();
				int tmpEnabledInt = ((Integer)responseMap.get("is_connectwise_enabled")).intValue();
				
				// Only the value 1 counts as enabled; 0, 2 or any other number leaves the
				// integration off.
				if(tmpEnabledInt == 1) 
					isEnabled = true;

				Object companyList[]	= (Object[])responseMap.get("company_list");				
				CompanyObj companyObj	= null;

				ArrayList compList = new ArrayList();
			
				// A new list each time, filled in company_list order, so names from an earlier
				// fetch or save never linger.
				cwCompanyNameList = new ArrayList();


				// company_list is read without a null check, so the reply must carry it, though it
				// may be empty.
				for(int i = 0; i < companyList.length; i++) {

					HashMap companyMap = (HashMap)companyList[i];
					companyObj = new CompanyObj();	
					companyObj.setCompanyName((String)companyMap.get("company_name"));
					companyObj.setSolutionName((String)companyMap.get("solution_name"));
					compList.add(companyObj);
					
					cwCompanyNameList.add(companyObj.getCompanyName());
				}	
				connectObj.setCompanyID((String)responseMap.get("company_id"));
				connectObj.setUserName((String)responseMap.get("user_name"));
				connectObj.setUserPassword((String)responseMap.get("user_password"));
				connectObj.setServerTimeZone((String)responseMap.get("server_timezone"));
				connectObj.isServerEnabled(isEnabled);
				// Cached only when a reply arrived, so a failed fetch keeps whatever enabled flag
				// the cache already held.
				isConnectWiseEnabled = isEnabled;
				connectObj.setCompanyList(compList);
				connectObj.setConnectWiseServer(cwServer);
				connectObj.setConnectWiseCertificate(cwCertificate);
				
			}


		}
		catch(org.apache.xmlrpc.XmlRpcException e ) {

			ServerUtils.debugMessage("Exception within XML-RPC: (Api Method getConnecWiseData())" + e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method getConnecWiseData())" + e.getMessage());
			notifyGetDataError();
		
		}
		catch(MalformedURLException e) {

			logger.debug("MalformedURLException within XML-RPC:  (Api Method getConnecWiseServerConfig())" + e.getMessage());	
			notifyGetDataError();
		}

		return connectObj;

	}
	
	
	/**
	 * Sends the given settings with reporting.set_connectwise_config, turning the enabled boolean
	 * into 1 or 0 and each CompanyObj into a map with company_name and solution_name. The cached
	 * enabled flag and company names are updated from the argument before the call, so they change
	 * even if the save fails. A null argument returns at once, with no call and no cache change.
	 */
	public void setConnectWiseConfig(ConnectWiseObj connectWiseObj) {
	
		Vector param		= new Vector();
		HashMap txMap		= new HashMap();

		if(connectWiseObj == null) 
			return;


		txMap.put("server", connectWiseObj.getConnectWiseServer());
		txMap.put("ca_certificate", connectWiseObj.getConnectWiseCertificate());
		int isCwServerEnabled = 0;
		if(connectWiseObj.getServerEnabled()) 
			isCwServerEnabled = 1;
		
		txMap.put("is_connectwise_enabled", new Integer(isCwServerEnabled));
		isConnectWiseEnabled = connectWiseObj.getServerEnabled();
		txMap.put("server_timezone", connectWiseObj.getServerTimeZone());
		txMap.put("user_name", connectWiseObj.getUserName());
		txMap.put("user_password", connectWiseObj.getUserPassword());
		txMap.put("company_id", connectWiseObj.getCompanyID());
			
		Vector tmpArray = new Vector();

		HashMap tmp					= null;
		CompanyObj tmpObj 		= null;
	
		ArrayList companyList	= connectWiseObj.getCompanyList();

		cwCompanyNameList = new ArrayList();

		// getCompanyList must return a list; company order is the same in the cache and in what is
		// sent.
		for(int i = 0; i < companyList.size(); i++) {

			tmp = new HashMap();
			tmpObj = (CompanyObj)companyList.get(i);
			tmp.put("company_name", tmpObj.getCompanyName());
			tmp.put("solution_name", tmpObj.getSolutionName());
			cwCompanyNameList.add(tmpObj.getCompanyName());
			tmpArray.add(tmp);
		}
		txMap.put("company_list", tmpArray);
		
		param.addElement(txMap);

		try {
	
			getUniqueXmlRpcInstance().execute("reporting.set_connectwise_config", param);

		}
		catch(org.apache.xmlrpc.XmlRpcException e) {
		
			ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method setConnectWiseConfig())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  (Api Method setConnectWiseConfig())" + e.getMessage());
			notifyGetDataError();
		}
		catch(MalformedURLException e) {
			logger.debug("MalformedURLException within XML-RPC:  (Api Method setConnectWiseConfig())" + e.getMessage());
			notifyGetDataError();
		}
					
	
	}
	
	/**
	 * Converts every ScheduleObj in the list into one map and sends them all in a single
	 * reporting.create_report_schedule call, whose only argument is the Vector of maps.
	 * getReportSchedules performs the reverse mapping, so key names and interval codes here must
	 * stay in step with it. Any exception during conversion or the call is caught, logged and
	 * shown once, and if conversion fails part way nothing is sent.
	 */
	public void setReportSchedules(ArrayList list) {

		try {
			Vector vec				= new Vector();
			HashMap tmpAppMap		= null;
			Vector tmpVec			= null;
			for(int j = 0; j < list.size(); j++) {

				HashMap gMap		= new HashMap();
				ScheduleObj scheduleObj = (ScheduleObj)list.get(j);
		
				gMap.put("name",   scheduleObj.getScheduleName());
				gMap.put("description", scheduleObj.getScheduleDesc());
				
				tmpVec		= new Vector();

				HashMap tmpAppList = scheduleObj.getApplianceList();
			
				tmpAppMap = null;		

				// Appliances go out as a list of maps with name and sn, built from the schedule's
				// serial-number-to-name map.
				for (Iterator i = tmpAppList.keySet().iterator(); i.hasNext(); ) {
					
					String serialNum	= (String)i.next();
					String applianceName = (String)tmpAppList.get(serialNum);
					tmpAppMap = new HashMap();
					// A clustered serial also gets the prefix on its name; for example, a serial
					// starting with the fireCluster prefix and named Office is sent as the prefix
					// plus Office. Names that already start with the prefix, and serials without
					// it, are sent unchanged.
					if((serialNum.startsWith(fireCluster)) && (!applianceName.startsWith(fireCluster))  ) {
					
						tmpAppMap.put("name", fireCluster + applianceName);
						tmpAppMap.put("sn"  , serialNum);
					}
					else {

						tmpAppMap.put("name", applianceName);
						tmpAppMap.put("sn"  , serialNum);
					}
					tmpVec.add(tmpAppMap);
			
		        }
		
				gMap.put("appliances", tmpVec);

				tmpVec		= new Vector();
				HashMap tmpReportStatusMap = scheduleObj.getReportStatusMap();	
				// Only report ids whose status is exactly the string "true" are sent; ids with any
				// other status are left out.
				for( Iterator i = tmpReportStatusMap.keySet().iterator(); i.hasNext(); ) {

					int reportID = ((Integer)i.next()).intValue();
					String status = (String)tmpReportStatusMap.get(reportID);
					if(status.equals("true")) 
						tmpVec.add(new Integer(reportID));
			
				}
				gMap.put("report_types", tmpVec);

				// Schedule type codes are 0 once, 1 daily, 2 weekly and 3 custom. Any other value
				// sends is_custom_schedule 0 with no interval or run times.
				int scheduleType = scheduleObj.getScheduleType();
				// 3 = custom schedule
				if(scheduleType == 3) {


					gMap.put("is_custom_schedule", "1");

					// Interval strings are the number followed by a unit chosen by the filter: 0
					// h, 1 d, 2 w, 3 mon. For example, value 6 with filter 1 gives 6d. A filter
					// outside 0 to 3 leaves run_interval out.
					String run_interval = String.valueOf(scheduleObj.getCustomRecurValue());
					String report_interval = String.valueOf(scheduleObj.getCustomRepSpanValue());

					int recurFilter = scheduleObj.getCustomRecurFilter();
					if(recurFilter == 0 )
						gMap.put("run_interval", run_interval + "h");
					else if (recurFilter == 1 ) 
						gMap.put("run_interval", run_interval + "d");
					else if (recurFilter == 2) 
						 gMap.put("run_interval", run_interval + "w");
					else if (recurFilter == 3) 
						gMap.put("run_interval", run_interval + "mon");

					// The report span uses the same unit codes as the run interval; a filter
					// outside 0 to 3 leaves report_interval out.
					int reSpanFilter = scheduleObj.getCustomRepSpanFilter();
					if(reSpanFilter == 0 )
						gMap.put("report_interval", report_interval + "h");
					else if (reSpanFilter == 1 ) 
						gMap.put("report_interval", report_interval + "d");
					else if (reSpanFilter == 2) 
						 gMap.put("report_interval", report_interval + "w");
					else if (reSpanFilter == 3) 
						gMap.put("report_interval", report_interval + "mon");
				
					gMap.put("start_run_time", scheduleObj.getRunCustomStartDate());
					gMap.put("end_run_time", scheduleObj.getRunCustomEndDate());
				
				
				}
				else {

					gMap.put("is_custom_schedule", "0");

					// 0 = once, 1 = daily, 2 = weekly
					if(scheduleType == 0) {	

						// A one-time run is sent as an empty run_interval with a one-day report
						// span starting at the run-once date.
						gMap.put("run_interval", "");
						gMap.put("start_run_time", scheduleObj.getRunOnceDate());
						gMap.put("end_run_time", "");
						gMap.put("report_interval", "1d");
					}
					else if(scheduleType == 1) {
					
						gMap.put("run_interval", "1d");
						
						gMap.put("start_run_time", scheduleObj.getRunDailyStartDate());
						gMap.put("end_run_time", scheduleObj.getRunDailyEndDate());
						// With the weekday option, days 1 to 5 are sent as run_specdays. Without
						// it the key is absent, which getReportSchedules reads back as the option
						// being off.
						tmpVec = new Vector();
						if(scheduleObj.getRecurWeekDay()) {
					
							for(int i = 1; i < 6; i++) 
								tmpVec.add(new Integer(i));
							
							gMap.put("run_specdays", tmpVec);
					
						}
						gMap.put("report_interval", "1d");

					}
					else if(scheduleType == 2) {
						gMap.put("run_interval", "1w");
					
						gMap.put("start_run_time", scheduleObj.getRunWeekStartDate());
						gMap.put("end_run_time", scheduleObj.getRunWeekEndDate());
				
						tmpVec = new Vector();
						// A weekly schedule sends a single run day, and getReportSchedules reads
						// back only the first entry.
						tmpVec.add(new Integer(scheduleObj.getRunOnweekDay()));

						gMap.put("run_specdays", tmpVec);
						gMap.put("report_interval", "1w");
						
					}
				}//end of if-else	
	
				String oldTime = scheduleObj.getOldReportStartTime();
				String newTime              = scheduleObj.getReportStartTime();
				boolean isReportTimeChanged = false;
                                                                                                                    
				// report_start_time is sent only when it differs from the last saved time or the
				// object flags a change. The old time is then updated and the flag cleared on the
				// caller's object, which happens even if the server call later fails.
				if(!newTime.equals(oldTime) || scheduleObj.hasStartTimeChanged() ) {
                                                                                                                    
					isReportTimeChanged = true;
					scheduleObj.setStartTimeChanged(false);
					scheduleObj.setOldReportStartTime(scheduleObj.getReportStartTime());
				}

				if(isReportTimeChanged) {
					logger.debug("Saved report start time for task=" + scheduleObj.getScheduleName() + " time is=" + scheduleObj.getReportStartTime());
					gMap.put("report_start_time", scheduleObj.getReportStartTime());
				}

				Vector emailVec = new Vector();
				for(int i = 0; i < scheduleObj.getEmailList().size(); i++) {

					emailVec.add(scheduleObj.getEmailList().get(i));
				}
				gMap.put("notify_list",    emailVec);


				gMap.put("notify_body",    scheduleObj.getEmailBody());
				gMap.put("notify_subject", scheduleObj.getEmailSubj());

				// Without external generation, generate is sent empty and the time zone, format
				// and directory keys are left out. Otherwise both options together give both, one
				// report per device alone gives single, and every other case gives combined,
				// including neither option set.
				if(!scheduleObj.getGenRepForExtUse()) 
					gMap.put("generate", "");	
				else {			
					boolean one = scheduleObj.getOneRepPerDev();
					boolean all = scheduleObj.getAggreateRep();

					if(one && all) 
						gMap.put("generate", "both");
					
					else {
						if(one) 
							gMap.put("generate", "single");
						else 
							gMap.put("generate", "combined");	
					}
					gMap.put("tzoffset", scheduleObj.getTimeZoneOffset());
					gMap.put("tzname", scheduleObj.getTimeZoneEngDesc());

					// format type 0 = html
					gMap.put("format", (scheduleObj.getReportFormatType() == 0 ? "html" : "pdf"));
					gMap.put("directory", scheduleObj.getReportLocation());
				}
			
				// company_name is sent for every schedule, whether or not external generation is
				// on.
				gMap.put("company_name", scheduleObj.getConnectWiseCompany());
				vec.addElement(gMap);
		
			}

			// All converted schedules travel together as the single argument of one call.
			Vector param		= new Vector();
			param.add(vec);
				
			getUniqueXmlRpcInstance().execute("reporting.create_report_schedule", param);
		}
		catch(org.apache.xmlrpc.XmlRpcException e) {

			ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method setReportSchedules())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  (Api Method setReportSchedules())" + e.getMessage());
			notifyGetDataError();
		}
		catch(Exception e) {

			ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method setReportSchedules())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  (Api Method setReportSchedules())" + e.getMessage());
			notifyGetDataError();
		}

	}
	
	/**
	 * Reads schedules from reporting.get_report_schedule and rebuilds one ScheduleObj per entry,
	 * reversing the mapping in setReportSchedules. The list is empty when there is no reply or the
	 * call fails.
	 */
	public ArrayList<ScheduleObj> getReportSchedules() {
	
		ArrayList list = new ArrayList();

		ScheduleObj scheduleObj = null;	
	
		HashMap responseMap = new HashMap();
		try {
		
			Object tmpArray[] = (Object[])getUniqueXmlRpcInstance().execute("reporting.get_report_schedule", new Vector());
			if(tmpArray != null) {
				for(int i =0; i < tmpArray.length; i++ ) {

					responseMap = (HashMap)tmpArray[i];
					scheduleObj = new ScheduleObj();
					scheduleObj.setScheduleName((String)responseMap.get("name"));
					scheduleObj.setScheduleDesc((String)responseMap.get("description"));

					// Each schedule must carry an appliances array of name and sn maps, which is
					// folded into a serial-to-name map.
					Object [] applianceArray = (Object[])responseMap.get("appliances");
					HashMap tmpMap = null;
					HashMap applianceList = new HashMap();
					String applianceName = null;

					for(int j = 0; j < applianceArray.length; j++) {
					
						tmpMap = (HashMap)applianceArray[j];
						applianceName = (String)tmpMap.get("name");

						applianceList.put((String)tmpMap.get("sn"), applianceName );
					}

					scheduleObj.setApplianceList(applianceList);
				
					Object [] reportArray = (Object[])responseMap.get("report_types");			
					HashMap reportStatusMap = new HashMap();

					// Every id the server lists is marked "true". Ids not listed are absent, which
					// setReportSchedules treats the same as any non-"true" status.
					for(int j = 0; j < reportArray.length; j++) 
						reportStatusMap.put(((Integer)reportArray[j]).intValue(), "true");
					
					scheduleObj.setReportStatusMap(reportStatusMap);

					String isCustomSchedule = (String)responseMap.get("is_custom_schedule");
					String report_interval = (String)responseMap.get("report_interval");
					String run_interval = (String)responseMap.get("run_interval");
					String start_run_time = (String)responseMap.get("start_run_time");
					String end_run_time = (String)responseMap.get("end_run_time");
					
					Object [] run_spedays = (Object[])responseMap.get("run_specdays");

					// Any value other than the text "0" counts as a custom schedule; for example,
					// "1" goes down this branch.
					if(!isCustomSchedule.equals("0")) {

						// custom schedule
						scheduleObj.setScheduleType(3);

						// The unit is recognized by its suffix and stripped: one character for h,
						// d and w, three for mon. For example, 12h gives filter 0 and value 12,
						// and 3mon gives filter 3 and value 3. A string with none of these
						// suffixes leaves the filter and value unset.
						int len = run_interval.length();
						String tmpValue = null;
						if(run_interval.endsWith("h")) {
							
							scheduleObj.setCustomRecurFilter(0);
							tmpValue = run_interval.substring(0,len -1);
							scheduleObj.setCustomRecurValue(Integer.parseInt(tmpValue));
						}
						
						else if(run_interval.endsWith("d")) {
					
							scheduleObj.setCustomRecurFilter(1);
							tmpValue = run_interval.substring(0,len -1);
							scheduleObj.setCustomRecurValue(Integer.parseInt(tmpValue));
						}
					
						else if(run_interval.endsWith("w")) {
						
							scheduleObj.setCustomRecurFilter(2);
							tmpValue = run_interval.substring(0,len -1);
							scheduleObj.setCustomRecurValue(Integer.parseInt(tmpValue));
						}
					
						else if(run_interval.endsWith("mon")) {
						
							scheduleObj.setCustomRecurFilter(3);
							tmpValue = run_interval.substring(0,len -3);
							scheduleObj.setCustomRecurValue(Integer.parseInt(tmpValue));
						
						}


						// The report span is parsed with the same suffix rules as the run
						// interval.
						len = report_interval.length();
					
						if(report_interval.endsWith("h")) {
							
							scheduleObj.setCustomRepSpanFilter(0);
							tmpValue = report_interval.substring(0,len -1);
							scheduleObj.setCustomRepSpanValue(Integer.parseInt(tmpValue));
						}
						
						else if(report_interval.endsWith("d")) {
					
							scheduleObj.setCustomRepSpanFilter(1);
							tmpValue = report_interval.substring(0,len -1);
							scheduleObj.setCustomRepSpanValue(Integer.parseInt(tmpValue));
						}
					
						else if(report_interval.endsWith("w")) {
						
							scheduleObj.setCustomRepSpanFilter(2);
							tmpValue = report_interval.substring(0,len -1);
							scheduleObj.setCustomRepSpanValue(Integer.parseInt(tmpValue));
						}
					
						else if(report_interval.endsWith("mon")) {
						
							scheduleObj.setCustomRepSpanFilter(3);
							tmpValue = report_interval.substring(0,len -3);
							scheduleObj.setCustomRepSpanValue(Integer.parseInt(tmpValue));
						}

						scheduleObj.setRunCustomStartDate(start_run_time);
						
						scheduleObj.setRunCustomEndDate(end_run_time);
					
					}

					else {

						// An empty or "0" run interval marks a one-time schedule, whose run date
						// is the start time.
						if(run_interval.equals("") || run_interval.equals("0")) {
					
							// run once
							scheduleObj.setScheduleType(0);
							scheduleObj.setRunOnceDate(start_run_time);
						}
						else {

							// A run interval ending in d is read as daily. Otherwise a report
							// interval ending in w is read as weekly, matching the 1w that
							// setReportSchedules sends for both intervals of a weekly schedule. If
							// neither test matches, the schedule type keeps its default.
							if(run_interval.endsWith("d") ) {

								// daily
								scheduleObj.setScheduleType(1);
								scheduleObj.setRunDailyStartDate(start_run_time);
								scheduleObj.setRunDailyEndDate(end_run_time);

								// Exactly five special days is read as the weekday option, because
								// the writer sends days 1 to 5 for it. A missing run_specdays
								// means the weekday option is off.
								if ((run_spedays != null) && (run_spedays.length == 5)) 
									scheduleObj.setRecurWeekDay(true);
								else 
									scheduleObj.setRecurWeekDay(false);
							

							}
							else if(report_interval.endsWith("w")) {

								// weekly, on one of mon,tue,wed,th,fri
								scheduleObj.setScheduleType(2);

								scheduleObj.setRunWeekStartDate(start_run_time);
								scheduleObj.setRunWeekEndDate(end_run_time);

								// A missing or empty day list gives weekday 0; otherwise only the
								// first entry is used.
								if((run_spedays == null) || (run_spedays.length == 0)) 
									scheduleObj.setRunOnweekDay(0);
								else 
									scheduleObj.setRunOnweekDay(((Integer)run_spedays[0]).intValue());
							}
						}
					
					}

					// report_start_time is stored both as the current and the old time, so
					// setReportSchedules sees no change and omits it until the time is edited or
					// the change flag is set.
					scheduleObj.setOldReportStartDate(start_run_time);
					scheduleObj.setReportStartTime((String)responseMap.get("report_start_time"));
					scheduleObj.setOldReportStartTime((String)responseMap.get("report_start_time"));

					ArrayList notifyList = new ArrayList();
					// notify_list must be present, though it may be empty.
					Object [] notifyArray = (Object[])responseMap.get("notify_list");
	
					for(int j = 0; j < notifyArray.length; j++) {
					
						notifyList.add(notifyArray[j]);
					}

					scheduleObj.setEmailList(notifyList);	
				
					scheduleObj.setEmailBody((String)responseMap.get("notify_body"));	
					scheduleObj.setEmailSubj((String)responseMap.get("notify_subject"));

					String generate = (String)responseMap.get("generate");

					// A missing or empty generate value turns external generation off and leaves
					// the time zone fields unset. combined and single are matched without regard
					// to case, and any other text, such as both, sets both options.
					if((generate == null) || (generate.equals(""))) 
						scheduleObj.setGenRepForExtUse(false);
					else {

						scheduleObj.setGenRepForExtUse(true);	
						if(generate.toLowerCase().equals("combined")) 
							scheduleObj.setAggreateRep(true);
						else if(generate.toLowerCase().equals("single")) 
							scheduleObj.setOneRepPerDev(true);
						else {

							scheduleObj.setAggreateRep(true);
							scheduleObj.setOneRepPerDev(true);
						}
					
						scheduleObj.setTimeZoneOffset((String)responseMap.get("tzoffset"));
						scheduleObj.setTimeZoneDesc((String)responseMap.get("tzname"));
						// tzname fills both the description and the English description, since the
						// reply carries only one name.
						scheduleObj.setTimeZoneEngDesc((String)responseMap.get("tzname"));
					}
			
					String format = (String)responseMap.get("format");

					// format type 0 = html, 1 = pdf
					if((format == null) || (format.equals(""))) 
						scheduleObj.setReportFormatType(0);
					else if(format.toLowerCase().equals("html")) 
						scheduleObj.setReportFormatType(0);
					else if(format.toLowerCase().equals("pdf")) 
						scheduleObj.setReportFormatType(1);

					scheduleObj.setReportLocation((String)responseMap.get("directory"));
					scheduleObj.setConnectWiseCompany((String)responseMap.get("company_name"));
	
					list.add(scheduleObj);

				}//end of schedule for loop
			}//end of schedule != null

		}
		catch(org.apache.xmlrpc.XmlRpcException e) {

			ServerUtils.debugMessage("Exception within XML-RPC: (Api Method getReportSchedules())" + e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method getReportSchedules())" + e.getMessage());
			notifyGetDataError();
		}
		catch(MalformedURLException e) {

			logger.debug("MalformedURLException within XML-RPC:  (Api Method getReportSchedules())" + e.getMessage());
			notifyGetDataError();
		}

		return list;
	
	}
	
	/**
	 * Asks reporting.get_appliance_list for appliances with groups set to 1 and returns a map from
	 * serial number to appliance name. The request and the result share one variable, and it is
	 * replaced with a fresh map only when a reply arrives. On a failure or a null reply, the
	 * caller therefore gets back the request map holding groups=1.
	 */
	public HashMap getAppListWithGroups() {
	
		HashMap responseMap	= new HashMap();
		HashMap  appliances	= null;
		
			
		appliances = new HashMap();
		
		try {
			appliances.put("groups", new Integer(1));
			Vector param = new Vector();
			param.add(appliances);
			responseMap			= (HashMap)getUniqueXmlRpcInstance().execute("reporting.get_appliance_list", param);
			if(responseMap	!= null) {
			
				appliances = new HashMap();	
				Object  dataArray[]	= (Object[])responseMap.get("data");
				// The reply must carry a data array of maps with sn and name; when serial numbers
				// repeat, the later name wins.
				for( int j = 0; j < dataArray.length; j++ ) {
			
					HashMap tmp					= (HashMap)dataArray[j];
					
					String appName	= (String)tmp.get("name");
				
					appliances.put((String)tmp.get("sn"), appName);
				}
			
			}
		}
		catch ( org.apache.xmlrpc.XmlRpcException e ) {
		
			ServerUtils.debugMessage("Exception within XML-RPC: (Api Method get_appliance_list())" + e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method get_appliance_list())" + e.getMessage());
			notifyGetDataError();
		}
		catch(MalformedURLException e ) {

			logger.debug("MalformedURLException within XML-RPC:  (Api Method getAppListWithGroups())" + e.getMessage());
			notifyGetDataError();
		}

		return appliances;
	}
	
	/**
	 * Sends the same request with servers set to false instead of groups. Because of the same
	 * variable reuse, a failed call returns the request map holding servers=false.
	 */
	public HashMap getApplianceList() {
	
		HashMap responseMap	= new HashMap();
		HashMap  appliances			= null;
				
		appliances = new HashMap();
		
		try {
		
			appliances.put("servers", new Boolean(false));
			Vector param = new Vector();
			param.add(appliances);

			responseMap			= (HashMap)getUniqueXmlRpcInstance().execute("reporting.get_appliance_list", param);
			if(responseMap	!= null) {

				appliances = new HashMap();			
				Object  dataArray[]	= (Object[])responseMap.get("data");
				for( int j = 0; j < dataArray.length; j++ ) {
			
					HashMap tmp					= (HashMap)dataArray[j];
					String appName	= (String)tmp.get("name");
					appliances.put((String)tmp.get("sn"), appName);
				}
			}
		}
		catch ( org.apache.xmlrpc.XmlRpcException e ) {
		
			ServerUtils.debugMessage("Exception within XML-RPC: (Api Method get_appliance_list())" + e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method get_appliance_list())" + e.getMessage());
			notifyGetDataError();
		}
		catch(MalformedURLException e ) {

			logger.debug("MalformedURLException within XML-RPC:  (Api Method get_appliance_list())" + e.getMessage());
			notifyGetDataError();
		}

		return appliances;
	}

	/**
	 * Asks the server to send the email with reporting.send_email. It returns 0 when the reply
	 * status is "OK" and 1 for any other status. A failed call also returns 0, after the error is
	 * logged and shown once.
	 */
	public int sendEmailNow() {
	
		Vector param		= new Vector();
		HashMap responseMap	= null;
		String status		= null;
	
		try {
		
			responseMap = (HashMap) getUniqueXmlRpcInstance().execute("reporting.send_email", param);
			status = (String)responseMap.get("status");
			if(status.equals("OK")) 
				return 0;

			else 
				return 1;
		}
		catch(org.apache.xmlrpc.XmlRpcException e) {
		
			ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method sendEmailNow())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  (Api Method sendEmailNow())" + e.getMessage());
			notifyGetDataError();
		}
		catch(MalformedURLException e) {

			logger.debug("MalformedURLException within XML-RPC:  (Api Method sendEmailNow())" + e.getMessage());
			notifyGetDataError();
		}
		return 0;
	}
			
		
	/**
	 * Sends a ServerObj back with reporting.set_report_server_config, mirroring getServerConfig.
	 * Numbers go out as decimal strings, booleans as "1" or "0", and the rolling deletion time is
	 * converted from the local zone back to GMT. active_reports is sent as an empty list, and the
	 * report tree held in the object is not sent. The method always returns 0, and a null object
	 * sends nothing.
	 */
	public int setServerConfig(ServerObj obj) {
	
		Vector param		= new Vector();
		Vector tmpArray		= null;
		HashMap txMap		= new HashMap();

		param.removeAllElements();
		txMap.clear();
		
		if(obj != null) {
			
			txMap.put("max_db_size", String .valueOf(obj.getMaxDBsize()));
			txMap.put("prefer_db_size", String .valueOf(obj.getPreferDBsize()));

			txMap.put("warning_threshold", String.valueOf(obj.getWarningPercent()));
			
			String tmpTime	 = obj.getRollingDelTime();

			// Reverses the shift made in getServerConfig; for example, 04:00 in a GMT+2 zone is
			// sent as 02:00.
			tmpTime = TimeZoneUtils.convTimeZone(tmpTime, Calendar.getInstance().getTimeZone(), "HH:mm", TimeZone.getTimeZone("GMT+0000"),"HH:mm");
			txMap.put("deletion_time",tmpTime);
			txMap.put("retain_log_messages", String.valueOf(obj.getDaysToRetain()));
	
			// Each boolean becomes the text "1" or "0". getServerConfig then reads these keys back
			// as Integers, testing against 0 or, for scheduled reports, against 1.
			txMap.put("enable_notification", String.valueOf((obj.isApplianceNotificationEnabled()==true ?  1 : 0)));
			txMap.put("enforce_db_max", String.valueOf((obj.isEnforceDbMaxEnabled()==true ?  1 : 0)));
			txMap.put("enable_del_warning", String.valueOf((obj.isDelWarningEnabled()==true ?  1 : 0)));
			txMap.put("enable_smtp_login", String.valueOf((obj.isSmtpEnabled()==true ? 1 : 0)));
			txMap.put("enable_db_warning", String.valueOf((obj.isWarningEnabled()==true ? 1 : 0)));
			txMap.put("enable_groups", String.valueOf((obj.isGroupsEnabled() ==true ? 1 : 0)));
			txMap.put("enable_scheduled_reports", String.valueOf((obj.isScheduledReportsEnabled() ==true ? 1 : 0)));
	
			txMap.put("server_password", obj.getServerPassword());
			txMap.put("server_id", obj.getServerAccount());
			
		
			txMap.put("report_dir_path", obj.getDirPath());
			txMap.put("from_address", obj.getFromEmail());
			txMap.put("mail_server_address", obj.getEmailServer());
			txMap.put("email_subject", obj.getSubjectText());
			txMap.put("warning_email_address", obj.getAdminEmail());
			txMap.put("email_body", obj.getBodyText());

			txMap.put("summary_report_lines", obj.getReportGenLines()); 
			txMap.put("summary_report_time", obj.getReportGenTime());
			txMap.put("report_generation_day", String.valueOf(obj.getReportDay()));
			txMap.put("active_reports", new Vector());
			tmpArray = new Vector();

			HashMap tmpMap		= null;
			LogObj logObj = null;
			ArrayList logServerList = obj.getLogServers();

			// Log servers are sent in list order as maps with name, ip, password and, when
			// present, update_time.
			for(int i=0; i < logServerList.size(); i++ ) {

				tmpMap		= new HashMap();	
				logObj = (LogObj)logServerList.get(i);
				// An empty log server name is replaced with the text "test", and update_time is
				// left out of the map when it is empty.
				if(!logObj.getserverName().equals(""))
					tmpMap.put("name", logObj.getserverName());
				else
					tmpMap.put("name", "test");

				if(!logObj.getupdateTime().equals(""))
					tmpMap.put("update_time", logObj.getupdateTime());
				tmpMap.put("ip", logObj.getIpAddress());
				tmpMap.put("password", logObj.getserverPassword());

				tmpArray.add(tmpMap);
			}
			
			txMap.put("log_servers", tmpArray);
			param.addElement(txMap);

			try {
	
				getUniqueXmlRpcInstance().execute("reporting.set_report_server_config", param);
			}
			catch(org.apache.xmlrpc.XmlRpcException e) {
		
				ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method setServerConfig())" + e.getMessage());
				logger.debug("Exception within XML-RPC:  (Api Method setServerConfig())" + e.getMessage());
				notifyGetDataError();
			}
			catch(MalformedURLException e) {
				logger.debug("MalformedURLException within XML-RPC:  (Api Method setServerConfig())" + e.getMessage());
				notifyGetDataError();
			}
		}
		return 0;
	}
	
	
	/**
	 * Deletes one appliance folder with reporting.delete_appliance_folder, naming it by both id
	 * and name in a single map.
	 */
	public void removeGroup(int groupID, String groupName) {
	
		try {
			Vector param		= new Vector();
			HashMap txMap		= new HashMap();
			txMap.put("folder_id", groupID);
			txMap.put("folder_name", groupName);
			param.addElement(txMap);
			getUniqueXmlRpcInstance().execute("reporting.delete_appliance_folder", param);
		}
		catch(org.apache.xmlrpc.XmlRpcException e) {
		
			ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method delete_appliance_folder())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  (Api Method delete_appliance_folder())" + e.getMessage());
			notifyGetDataError();
		}
		catch(Exception e) {

			ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method delete_appliance_folder())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  (Api Method delete_appliance_folder())" + e.getMessage());
			notifyGetDataError();
		}

				
	}
	
	/**
	 * Removes every folder with reporting.remove_all_folders; the only argument is a map with
	 * folder_remove set to 1.
	 */
	public void deleteAllGroups() {
	
		try {
			Vector param		= new Vector();
			HashMap txMap		= new HashMap();
			txMap.put("folder_remove",1);
			param.addElement(txMap);

			getUniqueXmlRpcInstance().execute("reporting.remove_all_folders", param);
		}
		catch(org.apache.xmlrpc.XmlRpcException e) {
		
			ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method remove_all_folders())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  (Api Method remove_all_folders())" + e.getMessage());
			notifyGetDataError();
		}
		catch(Exception e) {

			ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method remove_all_folders())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  (Api Method remove_all_folders())" + e.getMessage());
			notifyGetDataError();
		}
	}

				
	/**
	 * Saves each group with its own reporting.set_appliance_folder call, in list order. A group id
	 * of -1 leaves folder_id out, so only the name goes to the server for a folder without a
	 * server id. Only the serial numbers from the appliance map are sent, not the names. The first
	 * failure ends the loop, so groups before it are saved and the rest are not.
	 */
	public void setGroups(ArrayList list) {
	
		try {
			for(int i = 0; i < list.size(); i++) { 
			
				Vector param		= new Vector();
				HashMap txMap		= new HashMap();
				HashMap responseMap	= new HashMap();
	
				GroupsObj groupsObj = (GroupsObj)list.get(i);
		
				txMap.put("folder_name",groupsObj.getGroupName());
				if(groupsObj.getGroupID() != -1) 
					txMap.put("folder_id",  groupsObj.getGroupID());
			
				HashMap applianceList = groupsObj.getApplianceList();
				
				txMap.put("appliance_list", new Vector(applianceList.keySet()));

				param.addElement(txMap);
		
				responseMap = (HashMap) getUniqueXmlRpcInstance().execute("reporting.set_appliance_folder", param);
			}//end of for
			
		}
		
		catch(org.apache.xmlrpc.XmlRpcException e) {
		
			ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method setGroups())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  (Api Method setGroups())" + e.getMessage());
			notifyGetDataError();
		}
		catch(Exception e) {

			ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method setGroups())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  (Api Method setGroups())" + e.getMessage());
			notifyGetDataError();
		}
	}							
	
}//end of class
