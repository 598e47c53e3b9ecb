/*
 * Admin-side client for the log server's XML-RPC API. Each public method packs its arguments into
 * one struct map inside a Vector, builds a fresh authenticated client through
 * getUniqueXmlRpcInstance, calls one named remote method, and then either returns the reply or
 * maps it into ServerObj or FireBoxObj values. Failures are caught inside each method.
 * getLogLocationList, getDatabaseInfo, getBackupFiles, getFireboxList and getServerConfig report
 * them through a dialog shown once per instance; the other methods show a dialog on every failure.
 * getFireboxList fills connectedCount for getConnectedCount, and getXmlRpcClient pushes server and
 * database status to the mediator.
 */
package com.oblato.serveradmin.logserver.api;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.ServerStatus;
import com.oblato.serveradmin.logserver.AdminUIConst;
import com.oblato.serveradmin.logserver.AdminUIMediator;
import com.oblato.serveradmin.logserver.data.FireBoxObj;
import com.oblato.serveradmin.logserver.data.ServerObj;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.util.TimeZoneUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * An instance holds the one-time error flag and the last connected count, so every caller that
 * shares an instance also shares both values.
 */
public class AdminXMLRPCClient {

	private int totalUserCount = 0;
	// IN CASE MORE THAN 1 API CALL TRIES AND THROWS ERROR AT SAME TIME, NOTIFY ONLY ONCE
	private boolean isGetDataErrorNotified = false;
	
	/**
	 * Receives the ONLINE status and the db.up or db.down events raised by getXmlRpcClient.
	 */
	private AdminUIMediator mediator;
	/**
	 * Supplies the user ID and password, which are read again each time a client is built, so
	 * changed credentials take effect on the next call.
	 */
	private ConsolidatedServerAdmin parent;

	private int connectedCount = 0;

	static Logger logger = Logger.getLogger(AdminXMLRPCClient.class);

	// Endpoint of the local log server's XML-RPC API
	private static final String server_url = "https://localhost:4121/wgrpc1-auth";

	/**
	 * No connection is opened here; each remote call builds its own client later.
	 */
	public AdminXMLRPCClient(AdminUIMediator mediator, ConsolidatedServerAdmin parent) {
		this.mediator = mediator;
		this.parent = parent;
	}

	// Creates a new client authenticated with the current user's credentials
	private XmlRpcClient getUniqueXmlRpcInstance() throws MalformedURLException {
		XmlRpcClientConfigImpl config = null;
		XmlRpcClient xmlRpcClient = null;
		config = new XmlRpcClientConfigImpl();
		config.setServerURL(new URL(server_url));
		config.setBasicUserName(parent.getUserID());
		config.setBasicPassword(new String(parent.getUserPassword()));
		config.setBasicEncoding("UTF-8");
		config.setEncoding("UTF-8");
		xmlRpcClient = new XmlRpcClient();
		xmlRpcClient.setConfig(config);
		return xmlRpcClient;
	}

	// NOTIFY CLIENT ONLY 1 TIME FOR ALL GET DATA ERRORS
	private void notifyGetDataError() {
		if(!isGetDataErrorNotified) {
			// The flag is set before the dialog opens, so a failure reported while the dialog is
			// showing does not raise a second one.
			isGetDataErrorNotified = true;
			UtilDialog.error(null, AdminUIConst.ERROR_GETTING_DATA, AdminUIConst.ERROR);
		}
	}

	/**
	 * to get the XMLRPCCLient Object
	 * 
	 * @return
	 */
	public XmlRpcClient getXmlRpcClient() {
		XmlRpcClientConfigImpl config = null;
		config = new XmlRpcClientConfigImpl();
		XmlRpcClient xmlRpcClient = null;

		try {
			logger.debug("Inside getXmlRpcClient - Log server before calling logging.test_db_connection");
			Vector parameters = null;
			xmlRpcClient = getUniqueXmlRpcInstance();
			HashMap rpcResponse = ((HashMap) xmlRpcClient.execute("logging.test_db_connection", new Vector()));
			logger.debug("Inside getXmlRpcClient - Log server after calling logging.test_db_connection");
			// we've made contact with the back-end; set server status
			// as online
			mediator.getServer().setServerStatus(ServerStatus.ONLINE);
			// Both keys must be present as Booleans; a missing key fails on unboxing, and that
			// exception is not caught by this method.
			boolean bdb_connected = ((Boolean) rpcResponse.get("connected"));
			boolean bquery_success = ((Boolean) rpcResponse.get("query_success"));
			// The database counts as up only when both the connection and the test query succeed;
			// for example, connected true with query_success false gives db.down.
			Boolean dbup = bdb_connected && bquery_success;
			if (dbup) 
			{
				logger.debug("Inside getXmlRpcClient - Log Server after calling logging.test_db_connection db is up");				
				mediator.notifyUIEvent(this, "db.up");
			} else {
				logger.debug("Inside getXmlRpcClient - Log Server after calling logging.test_db_connection db is down");
				mediator.notifyUIEvent(this, "db.down");
			}
		} 
		catch (MalformedURLException e) {
			logger.debug("Exception within MalformedURLException" + e.getMessage());
		} 
		catch (XmlRpcException e) {
			logger.debug("Exception within XmlRpcException" + e.getMessage());
			// An XML-RPC failure also goes to ServerUtils.errorMessage, while the malformed-URL
			// case above is only logged.
			ServerUtils.errorMessage("Dana JavaClient: " + e.toString());
		}
		return xmlRpcClient;
	}

	/**
	 * Reflects only the most recent getFireboxList call, so call that first to get a current
	 * value.
	 */
	public int getConnectedCount() {
		return connectedCount;
	}

	/**
	 * to get Log file Locations
	 * 
	 * @return
	 */
	public HashMap getLogLocationList() {
		HashMap result = new HashMap();
		XmlRpcClient xmlRpcClient = null;
		Vector parameters = new Vector();
		xmlRpcClient = null;
		try {
			xmlRpcClient = getUniqueXmlRpcInstance();
			result = ((HashMap) xmlRpcClient.execute("agent.log_locations_get", parameters));
		} catch (XmlRpcException e) {
			logger.debug("Exception within log_locations_get" + e.getMessage());
			notifyGetDataError();
		} catch (Exception e) {
			logger.debug("Exception within log_locations_get" + e.getMessage());
			notifyGetDataError();
		}
		return result;
	}

	/**
	 * To test the Database connection details
	 * 
	 * @param dbName
	 * @param userName
	 * @param ip
	 * @param password
	 * @param port
	 */
	public HashMap testDBConnection(String dbName, String userName, String ip, String password, String port) {

		Vector parameters = new Vector();
		HashMap val = new HashMap();
		val.put("host", ip);
		val.put("port", port);
		val.put("dbname", dbName);
		val.put("user", userName);
		val.put("password", password);
		parameters.add(val);
		XmlRpcClient xmlRpcClient = null;
		HashMap result = null;
		try {
			xmlRpcClient = getUniqueXmlRpcInstance();
			result = ((HashMap) xmlRpcClient.execute("logging.test_db_config", parameters));
		} catch (XmlRpcException e) {
			logger.debug("Exception within testDBConnection" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);
		} catch (Exception e) {
			logger.debug("Exception within testDBConnection" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);
		}
		return result;
	}

	/**
	 * To get the Database Information
	 * 
	 * @return
	 */
	public HashMap getDatabaseInfo() {
		HashMap result = null;
		XmlRpcClient xmlRpcClient = null;

		try {
			xmlRpcClient = getUniqueXmlRpcInstance();
			result = ((HashMap) xmlRpcClient.execute("logging.get_db_config", new Vector()));
		} catch (XmlRpcException e) {
			logger.debug("Exception within getDatabaseInfo" + e.getMessage());
			notifyGetDataError();
		} catch (Exception e) {
			logger.debug("Exception within getDatabaseInfo" + e.getMessage());
			notifyGetDataError();
		}

		return result;
	}

	/**
	 * To get backup File Location
	 * 
	 * @param param
	 * @return
	 */
	public Object getBackupFiles(String param) {
		XmlRpcClient xmlRpcClient = null;
		Object result = null;
		Vector parameters = new Vector();
		HashMap temp = new HashMap();
		temp.put("directory", param);
		parameters.add(temp);
		try {
			xmlRpcClient = getUniqueXmlRpcInstance();
			result = xmlRpcClient.execute("logging.conf_get_archive_list", parameters);
		} catch (XmlRpcException e) {
			logger.debug("Exception within getBackupFiles" + e.getMessage());
			notifyGetDataError();
		} catch (Exception e) {
			logger.debug("Exception within getBackupFiles" + e.getMessage());
			notifyGetDataError();
		}
		return result;
	}

	/**
	 * to restore the Log file from the given directory
	 * 
	 * @param startTime
	 * @param endTime
	 * @param dir
	 * @return
	 */
	public Object restoreLogFile(String startTime, String endTime, String dir) {
		Object resultObj = null;
		XmlRpcClient xmlRpcClient = null;

		Vector parameters = new Vector();
		HashMap values = new HashMap();
		values.put("backup_start_time", startTime);
		values.put("backup_end_time", endTime);
		values.put("directory", dir);
		parameters.add(values);

		try {
			xmlRpcClient = getUniqueXmlRpcInstance();

			resultObj = xmlRpcClient.execute("logging.conf_restore_log_process", parameters);

		} catch (XmlRpcException e) {
			logger.debug("Exception within restoreLogFile" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);
		} catch (Exception e) {
			logger.debug("Exception within restoreLogFile" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);
		}
		return resultObj;
	}

	/**
	 * to backup th Log file
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public Object backupLogFile(String startTime, String endTime) {
		Object result = null;

		startTime = getFormattedDateString(startTime, "yyyy-MM-dd HH:mm:ss", true);
		endTime = getFormattedDateString(endTime, "yyyy-MM-dd HH:mm:ss", true);

		Vector parameters = new Vector();
		HashMap values = new HashMap();
		values.put("backup_start_time", startTime);
		values.put("backup_end_time", endTime);
		parameters.add(values);
		XmlRpcClient xmlRpcClient = null;
		try {
			xmlRpcClient = getUniqueXmlRpcInstance();
			result = xmlRpcClient.execute("logging.conf_backup_log_process", parameters);
		} catch (XmlRpcException e) {
			logger.debug("Exception within backupLogFile" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);
		} catch (Exception e) {
			logger.debug("Exception within backupLogFile" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);
		}

		return result;
	}

	/**
	 * Uses the same keys as testDBConnection plus remote, but stores the settings through
	 * logging.set_db_config. Returns the raw reply, or null after an error dialog.
	 */
	public Object setDatabaseInfo(String dbName, String userName, String host, String password, String port,
			String remote) {
		Vector parameters = new Vector();
		HashMap val = new HashMap();
		// Only host is replaced when null, becoming an empty string; the other fields are sent
		// exactly as given.
		if (host == null)
			host = "";

		val.put("host", host);
		val.put("port", port);
		val.put("dbname", dbName);
		val.put("user", userName);
		val.put("password", password);
		val.put("remote", remote);
		parameters.add(val);
		XmlRpcClient xmlRpcClient = null;
		Object result = null;
		try {
			xmlRpcClient = getUniqueXmlRpcInstance();
			result = xmlRpcClient.execute("logging.set_db_config", parameters);
		} catch (XmlRpcException e) {
			logger.debug("Exception within setDatabaseInfo" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);

		} catch (Exception e) {
			logger.debug("Exception within setDatabaseInfo" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);

		}
		return result;
	}

	/**
	 * to set Log file Location
	 * 
	 * @param values
	 */
	public void setLogLocationList(HashMap values) {
		Vector parameters = new Vector();
		parameters.add(values);
		XmlRpcClient xmlRpcClient = null;

		try {
			xmlRpcClient = getUniqueXmlRpcInstance();
			xmlRpcClient.execute("agent.log_locations_set", parameters);
		} catch (XmlRpcException e) {
			logger.debug("Exception within log_locations_set" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);
		} catch (Exception e) {
			logger.debug("Exception within log_locations_set" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);
		}
	}

	/**
	 * To get the Date as a String in a given particular Format
	 * 
	 * @param date
	 * @param Format
	 * @param toLocal
	 * @return
	 */
	private String getFormattedDateString(String date, String Format, boolean toLocal) {
		String convTime = "";
		if (toLocal) {
			convTime = TimeZoneUtils.convTimeZone(date, Calendar.getInstance().getTimeZone(), Format, TimeZone
					.getTimeZone("GMT+0000"), Format);
		} else {
			convTime = TimeZoneUtils.convTimeZone(date, TimeZone.getTimeZone("GMT+0000"), Format, Calendar
					.getInstance().getTimeZone(), Format);
		}
		return convTime;
	}

	/**
	 * to get List of All Appliance.
	 * 
	 * @return
	 */
	public ArrayList getFireboxList() {
		HashMap res = new HashMap();
		connectedCount = 0;
		Object result = null;
		ArrayList resultList = new ArrayList();
		XmlRpcClient xmlRpcClient = null;
		FireBoxObj fireBoxObj = null;
		try {
			xmlRpcClient = getUniqueXmlRpcInstance();
			res = ((HashMap) xmlRpcClient.execute("logging.get_fb_list", new Vector()));
			// A null reply is tolerated and yields an empty list; if the reply is present, its
			// list key must be too.
			if (res != null) {
				result = res.get("list");
				// XML-RPC arrays arrive here as Object[], and each element is cast to a struct
				// map.
				Object[] objs = (Object[]) result;
				for (int i = 0; i < objs.length; i++) {
					HashMap map = (HashMap) objs[i];
					int type = ((Integer) map.get("type")).intValue();
					// Entries in the range 30 to 100 inclusive are skipped; for example, type 50
					// is dropped, while type 20 or 120 is kept.
					if ( type < 30 || type > 100 )
					{
						String sn = (String) map.get("sn");
						int active = ((Integer) map.get("active")).intValue();
						String ip = (String) map.get("ip_address");
						String cluster = (String) map.get("cluster");
						String status = AdminUIConst.UNKNOWN_TXT; 
						String model =  (String) map.get("type_name");

						fireBoxObj = new FireBoxObj();
						fireBoxObj.setFireBoxSerialNum(sn);
						// Only active 0 means not connected; any other value, such as 1 or 2,
						// counts as connected and increments connectedCount.
						if (active == 0)
							fireBoxObj.setFireBoxStatus(AdminUIConst.NOT_CONNECTED_TXT);
						else {
							connectedCount = connectedCount + 1;
							fireBoxObj.setFireBoxStatus(AdminUIConst.CONNECTED_TXT);
						}
						fireBoxObj.setFireBoxType(model); 
						fireBoxObj.setFireBoxIPAddress(ip);
						fireBoxObj.setClusterName(cluster);
						resultList.add(fireBoxObj);
					}
				}
			}
		} catch (XmlRpcException e) {
			ServerUtils.debugMessage("Exception within XML-RPC: (Api Method getFireboxList())" + e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method getFireboxList())" + e.getMessage());
			notifyGetDataError();

		} catch (MalformedURLException e) {
			logger.debug("Exception within XML-RPC: (Api Method getFireboxList())" + e.getMessage());
			notifyGetDataError();

		}
		return resultList;
	}

	/**
	 * to Delete the Appliance
	 * 
	 * @param fBoxSNs
	 */
	public void removeApplianceList(ArrayList fBoxSNs) {

		Vector parameters = new Vector();
		HashMap values = new HashMap();
		Vector list = new Vector();
		for (int i = 0; i < fBoxSNs.size(); i++) {
			FireBoxObj firebox = (FireBoxObj) fBoxSNs.get(i);
			list.add(firebox.getFireBoxSerialNum());
		}
		values.put("sn", list);
		parameters.add(values);
		XmlRpcClient xmlRpcClient = null;

		try {
			xmlRpcClient = getUniqueXmlRpcInstance();
			xmlRpcClient.execute("logging.conf_delete_device_list", parameters);
		} catch (XmlRpcException e) {
			logger.debug("Exception within conf_delete_device_list" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);
		} catch (Exception e) {
			logger.debug("Exception within conf_delete_device_list" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);
		}

	}

	/**
	 * To get the Server Configuration
	 * 
	 * @return
	 */
	public ServerObj getServerConfig() {
		HashMap result = new HashMap();
		HashMap emailmap = new HashMap();
		ServerObj serverObj = null;

		try {
			logger.debug("Inside getServerConfig - Log Server before calling logging.conf_get_conf and conf_get_email");
			result = ((HashMap) getUniqueXmlRpcInstance().execute("logging.conf_get_conf", new Vector()));
			emailmap = ((HashMap) getUniqueXmlRpcInstance().execute("logging.conf_get_email", new Vector()));
			logger
					.debug("Inside getServerConfig - Log Server after calling logging.conf_get_conf and conf_get_email");
			if (result != null && emailmap != null) {

				int warningLimit = ((Integer) result.get("warning_limit")).intValue();
				int daysRetainLog = ((Integer) result.get("days_retain_log")).intValue();
				int maximumStorage = ((Integer) result.get("maximum_storage")).intValue();
				int deleteLogByAge = ((Integer) result.get("delete_log_by_age")).intValue();
				int runDeleteDay = ((Integer) result.get("run_delete_day")).intValue();
				int runBackupDay = ((Integer) result.get("run_backup_day")).intValue();
				int notifyAdmin = ((Integer) result.get("notify_admin_flag")).toString().equals("0") ? 0 : 1; // NOT
																											  // USED
				boolean notifyOnFailure = !((Integer) result.get("notify_on_failure_flag")).toString().equals("0");
				boolean backupEnabled = !((Integer) result.get("backup_flag")).toString().equals("0");
				boolean applianceNotify = !((Integer) result.get("appliance_notify_flag")).toString().equals("0");
				boolean smtpLogin = !((Integer) result.get("smtp_login_flag")).toString().equals("0");
				boolean logDel = !((Integer) result.get("log_del_flag")).toString().equals("0");
				String lastDeleteRuntime = result.get("last_delete_runtime").toString();
				String runDeleteTime = result.get("run_delete_time").toString();
				String runBackupTime = result.get("run_backup_time").toString();
				// The backup time and last backup time are converted with toLocal false for
				// display. run_delete_time and last_delete_runtime are passed through without
				// conversion.
				runBackupTime = getFormattedDateString(runBackupTime, "HH:mm", false);
				String backupFileDir = result.get("backup_file_dir").toString();
				String lastBackupTime = result.get("last_backup_runtime").toString();
				lastBackupTime = getFormattedDateString(lastBackupTime, "yyyy-MM-dd HH:mm:ss", false);
				
				String emailHost = emailmap.get("email_host").toString();
				String password = emailmap.get("password").toString();
				String userID = emailmap.get("user_id").toString();
				String toAddress = emailmap.get("to_address").toString();
				String fromAddress = emailmap.get("email_address").toString();
				String emailSubject = emailmap.get("email_subject").toString();

				serverObj = new ServerObj();

				// DBMaintenanceEnable is optional. When it is absent, maintenance counts as
				// enabled; when present, only the value 1 enables it, so 0 or 2 disables it.
				int dbEnable = 1;
				if (result.containsKey("DBMaintenanceEnable"))
					dbEnable = ((Integer) result.get("DBMaintenanceEnable")).intValue();

				serverObj.setDBMaintenanceEnabled(dbEnable == 1);

				serverObj.setBackupEnabled(backupEnabled);
				serverObj.setLogDeletionEnabled(logDel);
				serverObj.setApplianceNotificationEnabled(applianceNotify);
				serverObj.setSmtpEnabled(smtpLogin);
				serverObj.setNotifyOnFailure(notifyOnFailure);

				serverObj.setAdminEmail(toAddress);
				serverObj.setDaysToRetain(daysRetainLog);
				serverObj.setRollDeletionDay(runDeleteDay);
				serverObj.setRunBackupTime(runBackupTime);
				serverObj.setBackupDir(backupFileDir);
				serverObj.setLastBackupTime(lastBackupTime);
				serverObj.setRunBackupDays(runBackupDay);
				serverObj.setEmailServer(emailHost);
				serverObj.setServerPassword(password);
				serverObj.setServerAccount(userID);
				serverObj.setFromEmail(fromAddress);
				serverObj.setMaxDBsize(maximumStorage);
				serverObj.setMaxLogAge(deleteLogByAge);
				serverObj.setSubjectText(emailSubject);
				serverObj.setWarningPercent(warningLimit);
				serverObj.setRollingDelTime(runDeleteTime);
				serverObj.setRollingDelLastRun(lastDeleteRuntime);
				// The TLS 1 setting comes from the collector ini file through ServerUtils, not
				// from the server reply.
				serverObj.setDisableTls1(!ServerUtils.ifAllowTls1(ServerUtils.WLCOLLECTOR_INI_FILE));
			}
		} catch (XmlRpcException e) {
			ServerUtils.debugMessage("Exception within XML-RPC: (Api Method getServerConfig())" + e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method getServerConfig())" + e.getMessage());
			notifyGetDataError();
		} catch (MalformedURLException e) {
			logger.debug("Exception within XML-RPC: (Api Method getServerConfig())" + e.getMessage());

			notifyGetDataError();

		}
		return serverObj;
	}

	/**
	 * To get the log server database size
	 * 
	 * @return
	 */
	public float getServerDbSize() {
		HashMap result = new HashMap();
		XmlRpcClient xmlRpcClient = null;
		float dbSize = (float) 0.0;
		try {
			xmlRpcClient = getUniqueXmlRpcInstance();
			result = ((HashMap) xmlRpcClient.execute("logging.get_log_server_db_size", new Vector()));

			if (result != null) {
				if (result.get("space_used") != null)
					dbSize = new Float(result.get("space_used").toString()).floatValue();
			}

		} catch (XmlRpcException e) {
			ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method getServerDbSize())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  (Api Method getServerDbSize())" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);

		} catch (MalformedURLException e) {
			logger.debug("Exception within XML-RPC: (Api Method getServerDbSize())" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);
		}
		return dbSize;
	}

	/**
	 * To send the eMail Notification
	 * 
	 * @return
	 */
	public int sendEmailNow() {
		Object result = null;
		Vector parameters = new Vector();
		HashMap resultObj = null;
		XmlRpcClient xmlRpcClient = null;
		String re = null;
		try {
			xmlRpcClient = getUniqueXmlRpcInstance();
			resultObj = (HashMap) xmlRpcClient.execute("logging.conf_send_email", parameters);

			re = ((String) resultObj.get("done"));
			if (re.equals("success"))
				return 0;
			else
				return 1;

		} catch (XmlRpcException e) {
			ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method sendEmailNow())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  (Api Method sendEmailNow())" + e.getMessage());

			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);
		} catch (MalformedURLException e) {

			logger.debug("Exception within XML-RPC: (Api Method sendEmailNow())" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);
		}
		return 0;

	}

	/**
	 * To purge the diagnostic logs
	 * 
	 * @return
	 */
	public int purgeLogs() {

		Object result = null;
		Vector parameters = new Vector();
		HashMap resultObj = null;

		int status = 0;
		try {

			resultObj = (HashMap) getUniqueXmlRpcInstance().execute("logging.conf_purge_diagnostics", parameters);

			status = (Integer) resultObj.get("status");

			return status;

		} catch (XmlRpcException e) {
			ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method purge_diagnostics())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  (Api Method purge_diagnostics())" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);

		} catch (MalformedURLException e) {
			logger.debug("Exception within XML-RPC: (Api Method purge_diagnostics())" + e.getMessage());
			UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);
		}
		return 0;
	}

	/**
	 * To Set Server Configuration
	 * 
	 * @param serverObj
	 * @return
	 */
	public int setServerConfig(ServerObj serverObj) {

		Object result = null;
		Vector parameters = new Vector();
		HashMap map = new HashMap();
		parameters.removeAllElements();
		map.clear();
		if (serverObj != null) {

			// Only these fields are saved. Values read into ServerObj such as the
			// database-maintenance flag, the TLS setting and the last-run times are not sent back.
			map.put("maximum_storage", new Integer(serverObj.getMaxDBsize()));
			map.put("delete_log_by_age", new Integer(serverObj.getMaxLogAge()));
			map.put("warning_limit", new Integer(serverObj.getWarningPercent()));
			map.put("run_backup_day", new Integer(serverObj.getRunBackupDays()));
			map.put("run_delete_day", new Integer(serverObj.getRollDeletionDay()));
			map.put("run_delete_time", serverObj.getRollingDelTime());
			// Converted with toLocal true, the reverse of the conversion getServerConfig applies
			// on read; run_delete_time above is sent without conversion, matching how it is read.
			map.put("run_backup_time", getFormattedDateString(serverObj.getRunBackupTime(), "HH:mm", true));
			map.put("backup_file_dir", serverObj.getBackupDir());
			map.put("days_retain_log", new Integer(serverObj.getDaysToRetain()));
			map.put("backup_flag", new Integer(serverObj.isBackupEnabled() ? 1 : 0));
			map.put("appliance_notify_flag", new Integer(serverObj.isApplianceNotificationEnabled() ? 1 : 0));
			map.put("smtp_login_flag", new Integer(serverObj.isSmtpEnabled() ? 1 : 0));
			map.put("log_del_flag", new Integer(serverObj.isLogDeletionEnabled() ? 1 : 0));
			map.put("notify_on_failure_flag", new Integer(serverObj.isNotifyOnFailureEnabled() ? 1 : 0));

			parameters.addElement(map);

			try {
				result = getUniqueXmlRpcInstance().execute("logging.conf_set_conf", parameters);

				// Clearing is needed because the same vector and map are reused; without it, the
				// email call would receive two structs and keep the configuration keys.
				parameters.removeAllElements();
				map.clear();
				map.put("password", serverObj.getServerPassword());
				map.put("user_id", serverObj.getServerAccount());
				map.put("email_address", serverObj.getFromEmail());
				map.put("email_host", serverObj.getEmailServer());
				map.put("email_subject", serverObj.getSubjectText());
				// getFromEmail fills both email_address and from_address, while getServerConfig
				// reads back only email_address.
				map.put("from_address", serverObj.getFromEmail());
				map.put("to_address", serverObj.getAdminEmail());
				parameters.addElement(map);

				result = getUniqueXmlRpcInstance().execute("logging.conf_set_email", parameters);

			} catch (XmlRpcException e) {
				ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method setServerConfig())" + e.getMessage());
				logger.debug("Exception within XML-RPC:  (Api Method setServerConfig())" + e.getMessage());
				UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);

			} catch (MalformedURLException e) {
				logger.debug("Exception within XML-RPC: (Api Method setServerConfig())" + e.getMessage());
				UtilDialog.error(null, AdminUIConst.ERROR_SETTING_DATA, AdminUIConst.ERROR);

			}

			return 0;
		}
		return 0;
	}
}
