/*
 * Talks to a report server over XML-RPC and also holds the client-side catalog of reports the
 * server can produce. At construction, the private report builders fill serverMap with trees of
 * ReportNode objects. Each entry is keyed by a category name, or by a category name joined to a
 * sub-report label, and serverClassMap records each category's root label. connectToReportServer
 * must run before any server call, because getValues sends every request with the HTTPS and
 * basic-auth configuration built there. getDevices resets and refills entityTable from the
 * appliance list, and getDeviceGroups and getEntity then reuse those cached device objects.
 */
package com.oblato.wgreports.xmlrpc;

import com.oblato.util.CustomKeyManager;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportServerException;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.report.DHCPReport;
import com.oblato.wgreports.report.ExceptionReport;
import com.oblato.wgreports.report.FireboxAuditReport;
import com.oblato.wgreports.report.FireboxAuthReport;
import com.oblato.wgreports.report.FireboxReport;
import com.oblato.wgreports.report.audit.ServerAuditReport;
import com.oblato.wgreports.report.bum.BUMReport;
import com.oblato.wgreports.report.dlp.DLPActivityReport;
import com.oblato.wgreports.report.dlp.DLPDetailReport;
import com.oblato.wgreports.report.dlp.DLPSummaryReport;
import com.oblato.wgreports.report.packet.AlarmReport;
import com.oblato.wgreports.report.packet.AlarmSummaryReport;
import com.oblato.wgreports.report.packet.DeniedPacketReport;
import com.oblato.wgreports.report.packet.PacketReport;
import com.oblato.wgreports.report.proxy.DnsProxyReport;
import com.oblato.wgreports.report.proxy.FtpProxyReport;
import com.oblato.wgreports.report.proxy.HttpProxyReport;
import com.oblato.wgreports.report.proxy.Pop3ProxyReport;
import com.oblato.wgreports.report.proxy.ProxyReport;
import com.oblato.wgreports.report.proxy.SmtpProxyReport;
import com.oblato.wgreports.report.proxy.TcpProxyReport;
import com.oblato.wgreports.report.traffic.TrafficAnalysisReport;
import com.oblato.wgreports.report.user.PerClientSummaryReport;
import com.oblato.wgreports.report.user.TopClientAppControlReport;
import com.oblato.wgreports.report.user.TopClientReport;
import com.oblato.wgreports.report.utm.AVReport;
import com.oblato.wgreports.report.utm.AppControlReport;
import com.oblato.wgreports.report.utm.IPSReport;
import com.oblato.wgreports.report.utm.ReputationReport;
import com.oblato.wgreports.report.utm.SpamBlockerReport;
import com.oblato.wgreports.report.utm.UTMReport;
import com.oblato.wgreports.report.utm.WIDSReport;
import com.oblato.wgreports.report.utm.ZeroDayReport;
import com.oblato.wgreports.report.web.BlockedSiteReport;
import com.oblato.wgreports.report.web.ClientReport;
import com.oblato.wgreports.report.web.DomainReport;
import com.oblato.wgreports.report.web.TrafficSummaryReport;
import com.oblato.wgreports.report.web.TrendReport;
import com.oblato.wgreports.report.web.URLReport;
import com.oblato.wgreports.report.web.WebAuditReport;
import com.oblato.wgreports.report.web.WebReport;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class ReportDBClient {
	private static Logger logger = Logger.getLogger(ReportDBClient.class);
	/**
	 * Holds the full timestamp layout the server returns once convertDate has turned an ISO-style
	 * string into space-separated form. SimpleDateFormat keeps internal parse state, so every use
	 * of these two shared static formatters sits inside a static synchronized method.
	 */
	private static final SimpleDateFormat SERVER_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Fallback layout with no time part, for values the server sends as a bare date.
	 */
	private static final SimpleDateFormat SERVER_SIMPLE_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * Accepts both "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd", plus their ISO forms with a 'T'
	 * separator and a trailing 'Z'. Null or empty input gives null rather than an exception.
	 */
	public static synchronized Date convertDate(String date) {
		if (date == null || date.isEmpty()) {
			return null;
		}

		// Normalises ISO text such as "2013-05-01T10:20:30Z" into "2013-05-01 10:20:30" so the
		// first formatter can read it; the 'Z' is dropped, not read as a zone.
		date = date.replace('T', ' ').replaceAll("Z", "");

		try {
			// A bare date such as "2013-05-01" fails here because the time fields are missing, and
			// control drops into the date-only attempt below.
			return SERVER_DATE_FORMAT.parse(date.trim());
		} catch (Exception ex) {
			try {
				return SERVER_SIMPLE_DATE_FORMAT.parse(date.trim());
			} catch (Exception e) {
				// Only the first failure's message is logged, alongside the second exception, and
				// only at debug level. Callers just see null when both layouts fail.
				logger.debug(ex.getLocalizedMessage(), e);
				return null;
			}
		}
	}

	/**
	 * Formats in the same full layout that convertDate reads first. A null date gives an empty
	 * string, while a formatting failure gives null, so callers can tell the two cases apart.
	 */
	public static synchronized String getDateString(Date date) {
		if (date == null) {
			return "";
		}
		try {
			return SERVER_DATE_FORMAT.format(date);
		} catch (Exception e) {
			logger.debug(e.getLocalizedMessage(), e);
			return null;
		}
	}

	/**
	 * Report catalog: maps a category key, or a category key joined directly to a sub-report
	 * label, to the ReportNode list shown for it. The builders below fill it, and
	 * getReportNodeByType reads it.
	 */
	private Hashtable<String, ArrayList<ReportNode>> serverMap = new Hashtable<String, ArrayList<ReportNode>>();
	/**
	 * Read by getSummaryReportNode with the same key rules as serverMap. setServerTypeReportMap
	 * clears it.
	 */
	private Hashtable<String, ReportNode> summaryMap = new Hashtable<String, ReportNode>();
	/**
	 * Maps each category key to the label of that category's root ReportNode.
	 * getLocalizedClassName falls back to the key itself when no entry exists.
	 */
	private Hashtable<String, String> serverClassMap = new Hashtable<String, String>();
	/**
	 * Device cache, keyed by serial number, or by name when the serial is empty, or by IP when
	 * both are empty. getDevices clears it, and parseDevice both reads and fills it.
	 */
	private Hashtable<String, ReportEntity> entityTable = new Hashtable<String, ReportEntity>();
	/**
	 * Server report-class ID to class name, filled by setReportServerClassIDMap from
	 * reporting.get_report_classes.
	 */
	private Hashtable<Integer, String> serverClassIDMap = new Hashtable<Integer, String>();
	/**
	 * Maps a class name joined to its numeric server class ID onto the label used in serverMap
	 * keys; see convertServerClassName.
	 */
	private Hashtable<String, String> convertNameTable = new Hashtable<String, String>();
	public String server = "";
	/**
	 * Stored in wire form: setUser turns "admin" and null into this internal name, and getUser
	 * turns it back into "admin" for display.
	 */
	private String user = "__admin__";
	public String password = "";
	/**
	 * Default port. The constructor keeps it for non-positive ports, and connectToReportServer
	 * uses it when given -1.
	 */
	public int port = 4122;
	public int timeout = 60;
	/**
	 * Taken from the "version" field of the last appliance-list reply, and null when that reply
	 * had none.
	 */
	public String serverVersion = null;
	private CustomKeyManager keyManager = null;

	/**
	 * Stays null until connectToReportServer runs. Every getValues call reads it.
	 */
	private XmlRpcClientConfigImpl config = null;

	/**
	 * Builds a client with no server address and the default admin user and port.
	 * connectToReportServer must still be called before any request.
	 */
	public ReportDBClient() {
		this("", "__admin__", "", 4122);
	}

	/**
	 * @param server
	 *            -- Report Server address
	 * @param user
	 *            -- user name
	 * @param password
	 *            -- password
	 * @param port
	 *            -- TCP port
	 */
	public ReportDBClient(String server, String user, String password, int port) {
		// A null server keeps the empty default, so later equals checks in connectToReportServer
		// do not hit a null.
		if (server != null) {
			this.server = server;
		}

		this.password = password;
		// Zero or negative ports leave the 4122 default in place.
		if (port > 0) {
			this.port = port;
		}
		setUser(user);

		// The report catalog depends only on constants, not on the server, so it is built here
		// before any connection exists.
		setServerTypeReportMap();
	}

	/**
	 * Makes "admin" and null interchangeable with the internal "__admin__" account name that is
	 * sent as the basic-auth user. Any other name is stored as given.
	 */
	private void setUser(String userName) {
		if (userName != null && userName.equals("admin") == false) {
			this.user = userName;
		} else {
			this.user = "__admin__";
		}
	}

	/**
	 * Inverse of setUser for display and error reporting: "__admin__" and null both come back as
	 * "admin".
	 */
	public String getUser() {
		if (user == null || user.equals("__admin__")) {
			return "admin";
		}
		return user;
	}

	public void connectToReportServer() throws Exception {
		connectToReportServer(server, user, password, port, timeout);
	}
	/**
	 * Replaces the stored connection settings and builds a fresh XML-RPC configuration; it opens
	 * no network connection itself. Only a port of exactly -1 becomes 4122, and other values are
	 * used as given. Any negative timeout becomes 60.
	 */
	public void connectToReportServer(String rptSrvAddr, String user, String password, int port, int timeout) throws Exception {
		server = rptSrvAddr;
		setUser(user);
		this.password = password;
		this.port = (port == -1 ? 4122 : port);
		this.timeout = (timeout < 0 ? 60 : timeout);

		// Passes false for the two loopback names and true for every other address, so a remote
		// server gets a different key-manager mode than a local one.
		keyManager = new CustomKeyManager(!server.equals("127.0.0.1") && !server.equals("localhost")); // local report server, don't validate
		keyManager.setServer("Report Server");
		config = new XmlRpcClientConfigImpl();
		config.setServerURL(new URL("https://" + rptSrvAddr + ":" + this.port + "/wgrpc1-auth"));
		// Uses this.user after setUser has run, so a caller passing "admin" authenticates as
		// "__admin__".
		config.setBasicUserName(this.user);
		config.setBasicPassword(this.password);
		config.setBasicEncoding("UTF-8");
		config.setEncoding("UTF-8");
		// Extensions allow non-standard XML-RPC types in replies, and gzip requesting asks the
		// server to compress responses.
		config.setEnabledForExtensions(true);
		config.setGzipRequesting(true);
		// Registers the address with the application-wide configuration each time a connection is
		// set up.
		ReportManager.appConf.addServerIP(server);
	}

	/**
	 * Performs one blocking XML-RPC call and returns the reply struct as a HashMap. It throws
	 * ReportServerException when the reply carries a server error, and the error holds the display
	 * user name. Each call logs its duration in whole seconds, both to the debug log and to
	 * ReportManager output.
	 */
	public HashMap getValues(String method, Hashtable table) throws Exception {
		long begin = System.currentTimeMillis();

		// A new client is created per call, but every one shares the config object set up by
		// connectToReportServer.
		XmlRpcClient client = new XmlRpcClient();

		client.setConfig(config);

		// Send table.
		Vector params = new Vector();
		// The table becomes the single positional parameter. A null table sends the method with no
		// parameters at all.
		if (table != null) {
			params.add(table);
		}
		ReportManager.writeOutput("<<<< Start XML-RPC call, " + method);
		logger.debug("<<<< Start XML-RPC call, " + method);
		Object value = client.execute(method, params);
		// The cast assumes every method used here replies with a struct. Any other reply type
		// fails with ClassCastException before the error check runs.
		HashMap hash = (HashMap) value;
		long end = System.currentTimeMillis();
		// Integer division truncates, so a 1,999 ms call is logged as 1 second and anything under
		// 1,000 ms as 0.
		logger.debug(">>>> XML-RPC call took " + (end - begin) / 1000 + " seconds " + method);
		ReportManager.writeOutput(">>>> XML-RPC call took " + (end - begin) / 1000
				+ " seconds " + method);

		if (ReportServerException.isServerError(hash)) {
			throw new ReportServerException(hash, getUser());
		}

		return hash;
	}

	/**
	 * Rebuilds the class-ID table from scratch. If the call fails the table is left empty, because
	 * it is cleared first and the exception propagates. A reply without a "data" array also leaves
	 * it empty.
	 */
	public void setReportServerClassIDMap() throws Exception {
		serverClassIDMap.clear();
		long t0 = System.currentTimeMillis();
		HashMap value1 = getValues("reporting.get_report_classes",
				new Hashtable());
		long t1 = System.currentTimeMillis();
		logger.debug(">>>> It took " + (t1 - t0) / 1000
				+ " seconds to call get_report_classes");
		if (value1 == null) {
			return;
		}

		Object[] values = (Object[]) value1.get("data");
		if (values == null) {
			return;
		}

		for (Object aVal : values) {
			HashMap value = (HashMap) aVal;
			try {
				String name = (String) value.get("name");
				// Going through toString accepts an ID sent either as an XML-RPC int or as a
				// numeric string. An entry missing "id" or "name", or holding a non-numeric id, is
				// logged by the catch below and skipped without stopping the loop.
				Integer id = Integer.valueOf(value.get("id").toString());
				serverClassIDMap.put(id, name);
			} catch (Exception ex) {
				logger.error("Failed to get server classes.", ex);
			}
		}
		long t2 = System.currentTimeMillis();
		logger.info(">>>> It took " + (t2 - t1) / 1000
				+ " seconds to convert data from get_report_types().");
	}

	/**
	 * Needs setReportServerClassIDMap to have run; until then every lookup returns null.
	 */
	public String getClassNameByID(Integer id) {
		if (id == null) {
			return null;
		}

		return serverClassIDMap.get(id);
	}


	/**
	 * Get cached devices (old data when the device list does not change).
	 *
	 * @return
	 */
	private ArrayList<ReportEntity> getCachedNongroupedDevices() {
		// Returns a name-sorted snapshot of whatever entityTable holds now, without contacting the
		// server. Sorting the copy leaves the table itself untouched.
		ArrayList<ReportEntity> list = new ArrayList<ReportEntity>(entityTable.values());

		ReportEntity.sortByName(list);

		return list;
	}

	/**
	 * Convert XML-RPC result into a ReportEntity object.
	 *
	 * @param value
	 * @return
	 */
	private ReportEntity parseDevice(HashMap value) {
		// Looks up an existing entity first by serial, then by name, then by IP, and returns the
		// cached object if found. This means a device appearing both at top level and inside a
		// folder maps to one shared instance. Only a miss builds a new entity and registers it in
		// entityTable.
		try {
			ReportEntity entity = null;

			String serial = (String) value.get("sn");
			String name = (String) value.get("name");
			String ip = (String) value.get("ip");

			if (serial != null) {
				entity = entityTable.get(serial);
			}

			// Name and IP are tried whenever the serial lookup misses, including when a serial is
			// present but not yet cached.
			if (entity == null) {
				if (name != null) {
					entity = entityTable.get(name);
				}

				if (entity == null && ip != null) {
					entity = entityTable.get(ip);
				}
			}

			if (entity != null) {
				return entity;
			}

			entity = new ReportEntity();
			entity.setIP(ip);
			entity.setName(name);
			entity.setSerialNumber(serial);

			Object obj = value.get("type");
			if (obj != null) {
				entity.setType(obj.toString());
			}

			obj = value.get("timezone");
			if (obj != null) {
				entity.setTimezone(obj.toString());
			} else {
				// A device with no timezone field defaults to GMT+0000.
				entity.setTimezone("GMT+0000");
			}

			// The boolean selects which end of the reporting range is set: true for the earliest
			// report, false for the latest.
			entity.setDate((String) value.get("earliest_report"), true);
			entity.setDate((String) value.get("latest_report"), false);

			// Members are accepted under either of two field spellings, with "member_list" taking
			// priority when both exist.
			Object[] list = (Object[]) value.get("member_list");

			if (list == null) {
				list = (Object[]) value.get("memberList");
			}

			if (list != null) {
				for (Object child : list) {
					HashMap childNode = (HashMap) child;
					// The recursive call registers each member in entityTable before its parent is
					// registered below.
					entity.addChild(parseDevice(childNode));
				}
			}

			// A device with no serial, no name and no IP cannot be keyed, so it is logged and
			// dropped with a null return. Its members, however, remain cached.
			if (entity.noIDs()) {
				logger.error("Found a device from ReportDB that has no Serial Number, IP and Name.");
				return null;
			}

			// The key choice mirrors the lookup order above. For example, serial "" with name
			// "gw1" is stored under "gw1", and with both empty the entity is stored under its IP.
			String keyID = entity.getSerialNumber();
			if (keyID == null || keyID.isEmpty()) {
				keyID = entity.getName();
				if (keyID == null || keyID.isEmpty()) {
					entityTable.put(entity.getIP(), entity);
				} else {
					entityTable.put(entity.getName(), entity);
				}
			} else {
				entityTable.put(entity.getSerialNumber(), entity);
			}

			return entity;
		} catch (Exception ex) {
			logger.error("Failed to get device.", ex);
		}

		return null;
	}

	public ArrayList<ReportEntity> getDevices() throws Exception {
		// The cache is cleared first so that renamed or removed devices from an earlier load do
		// not survive. Every entity returned afterwards is freshly parsed.
		entityTable.clear();
		ArrayList<ReportEntity> list = new ArrayList<ReportEntity>();

		Hashtable filter = new Hashtable();
		// The filter asks the server for appliances of every type.
		filter.put("type", "ALL");

		long t1 = System.currentTimeMillis();
		HashMap value = getValues("reporting.get_appliance_list", filter);
		long t2 = System.currentTimeMillis();
		logger.debug(">>>> It took " + (t2 - t1) / 1000
				+ " seconds to call get_appliance_list()");

		if (value != null) {
			Object obj = value.get("version");
			if (obj != null) {
				// The version is refreshed with each device load, and it is reset to null when
				// absent so a stale value is not kept.
				serverVersion = (String) obj;
			} else {
				serverVersion = null;
			}

			Object[] values = (Object[]) value.get("data");
			if (values != null) {
				for (Object val : values) {
					HashMap hashVal = (HashMap) val;
					ReportEntity entity = parseDevice(hashVal);
					if (entity == null) {
						continue;
					}
					// Because parseDevice returns the cached instance for a repeated device, a
					// repeated entry is the same object and is added only once.
					if (!list.contains(entity)) {
						list.add(entity);
					}
				}
			}
		}

		// Whole-second timing again; the message reports the time spent converting the reply.
		ReportEntity.sortByName(list);

		t1 = System.currentTimeMillis();
		logger.info(">>>> It took " + (t1 - t2) / 1000
				+ " seconds to convert data.");
		return list;
	}

	/**
	 * Builds one name-only ReportEntity per server folder, with the folder's appliances as
	 * children. Unlike getDevices it does not clear entityTable, so calling getDevices first lets
	 * folder members share the instances it returned. An empty list comes back when the reply or
	 * its "data" array is missing.
	 */
	public ArrayList<ReportEntity> getDeviceGroups() throws Exception {
		ArrayList<ReportEntity> list = new ArrayList<ReportEntity>();

		Hashtable filter = new Hashtable();

		long t1 = System.currentTimeMillis();
		HashMap value = getValues("reporting.get_appliance_folder_list", filter);
		long t2 = System.currentTimeMillis();
		logger.debug(">>>> It took " + (t2 - t1) / 1000
				+ " seconds to call get_appliance_folder_list()");

		if (value == null) {
			return list;
		}

		Object[] values = (Object[]) value.get("data");
		if (values == null) {
			return list;
		}

		for (Object obj : values) {
			HashMap dev = (HashMap) obj;

			try {
				ReportEntity entity = new ReportEntity();
				// Folder entities are not stored in entityTable, so getEntity never finds them.
				entity.setName((String) dev.get("folder_name"));

				Object[] devList = (Object[]) dev.get("appliance_list");
				if (devList != null) {
					for (Object obj1 : devList) {
						HashMap innerDev = (HashMap) obj1;
						// Members that parseDevice rejects are left out rather than added as null
						// children.
						ReportEntity child = parseDevice(innerDev);
						if (child != null) {
							entity.addChild(child);
						}

					}
				}

				list.add(entity);
			} catch (Exception ex) {
				logger.error("Failed to get applance group.", ex);
			}
		}

		ReportEntity.sortByName(list);

		t1 = System.currentTimeMillis();
		logger.info(">>>> It took " + (t1 - t2) / 1000
				+ " seconds to convert data.");

		return list;
	}

	/**
	 * Looks up the cache filled by parseDevice. The key must be the serial, or the name or IP when
	 * those were used as the key.
	 */
	public ReportEntity getEntity(String key) {
		if (key == null) {
			return null;
		}
		return entityTable.get(key);
	}

	/**
	 * Uses the same key composition as getReportNodeByType: with both arguments null it returns
	 * null, with one null it looks up the other alone, and otherwise it joins them with no
	 * separator.
	 */
	public ReportNode getSummaryReportNode(String serverCls, String act) {
		if (serverCls == null) {
			if (act == null) {
				return null;
			}
			return summaryMap.get(act);
		} else if (act == null) {
			return summaryMap.get(serverCls);
		}
		return summaryMap.get(serverCls + act);
	}

	/**
	 * Keys are the category name alone, which returns a one-element list holding the category
	 * root, or the category name directly followed by a sub-report label. For example, ("IPS
	 * Reports", "IPS Source Report") finds the key "IPS ReportsIPS Source Report", which holds the
	 * single Source node.
	 */
	public ArrayList<ReportNode> getReportNodeByType(String serverCls,
			String action) {
		if (serverCls == null) {
			if (action == null) {
				return null;
			}
			return serverMap.get(action);
		} else if (action == null) {
			return serverMap.get(serverCls);
		}
		return serverMap.get(serverCls + action);
	}

	/**
	 * Maps a server class name plus its numeric ID onto the label used in catalog keys. For
	 * example, ("Host Summary", 36) builds "Host Summary36", which proxyReports maps to "Proxy
	 * Host Summary". That label then works with getReportNodeByType("Proxy Reports", ...).
	 * Unmatched pairs, or a null argument, return srvClass unchanged.
	 */
	public String convertServerClassName(String srvClass, Integer srvClassID) {
		if (srvClass == null || srvClassID == null) {
			return srvClass;
		}

		String name = convertNameTable.get(srvClass + srvClassID.toString());
		if (name == null) {
			return srvClass;
		} else {
			return name;
		}
	}

	/**
	 * Returns the root label recorded for a category key, or the key itself when it is not a known
	 * category.
	 */
	public String getLocalizedClassName(String classname) {
		if (classname == null) {
			return null;
		}
		String name = serverClassMap.get(classname);
		if (name == null) {
			return classname;
		}
		return name;
	}

	/**
	 * Clears both node maps before rebuilding. Builders run in this order, so a later put on the
	 * same key replaces an earlier one. bumReports relies on this when it writes a key under the
	 * audit category after auditReports has run.
	 */
	private void setServerTypeReportMap() {
		serverMap.clear();
		summaryMap.clear();

		auditReports();

		bumReports();

		exceptionReports();

		fireboxReports();

		packetReports();

		proxyReports();
		httpReports();
		pop3Reports();
		smtpReports();

		avReports();
		ipsReports();
		spamReports();
		webblockerReports();

		clientReports();
		reputationReports();
		appControlReports();
		widsReports();
		dlpReports();
	}

	/**
	 * Builds two separate categories, each with a one-root list, and one detail list shared by
	 * three nodes.
	 */
	private void webblockerReports() {
		String OBJ_KEY = "Web Blocker Reports";
		// The category key carries a ":" suffix, so callers must pass the full key, not just the
		// object key.
		String catKey = OBJ_KEY + ":WebBlocker";
		String detailKey = "Web Blocker Detail Report";

		// Root nodes here take null for both the class name and the args. In allowFilter that
		// gives the key "null" plus "", which matches no list entry.
		ReportNode root = new ReportNode("report.web.webblocker", "web"
				+ File.separator + "WebBlockerSummaryReport", null, null);
		serverClassMap.put(catKey, root.getLabel());
		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(catKey, catalist);

		ArrayList<ReportNode> detaillist = new ArrayList<ReportNode>();
		String[][] subMenu = {
				{ "report.web.webblocker.summary", "web" + File.separator + "WebBlockerSummaryReport", "Web Summary" },
				{ "report.web.webblocker.cat_detail", "web" + File.separator + "WebBlockerByCatReport", "Web Category" },
				{ "report.web.webblocker.client_detail", "web" + File.separator + "WebBlockerByUserReport", "Web User" } };
		ReportNode node = null;
		// All three nodes go into one detaillist. The repeated put in the loop stores the same
		// list object under the same key each time, so the final list holds all three nodes.
		for (int i = 0; i < subMenu.length; i++) {
			node = new ReportNode(subMenu[i][0], subMenu[i][1], BlockedSiteReport.class.getName(), subMenu[i][2]);
			root.addChild(node);
			detaillist.add(node);
			serverMap.put(catKey + detailKey, detaillist);
		}

		// Second category, built the same way with the same three-node shared-list layout.
		catKey = OBJ_KEY + ":WebAudit";
		detailKey = "Web Surfing Activity";

		root = new ReportNode("report.audit.web.report", "web"
				+ File.separator + "WebAuditSummary", null, null);
		serverClassMap.put(catKey, root.getLabel());
		 catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(catKey, catalist);

		detaillist = new ArrayList<ReportNode>();
		String[][] subMenuAudit = {
				{ "report.audit.web", "web" + File.separator + "WebAuditSummary", "Summary" },
				{ "report.audit.web.cat_detail", "web" + File.separator + "WebAuditByCatReport", "Cat" },
				{ "report.audit.web.client_detail", "web" + File.separator + "WebAuditByUserReport", "Client" } };
		for (int i = 0; i < subMenuAudit.length; i++) {
			node = new ReportNode(subMenuAudit[i][0], subMenuAudit[i][1], WebAuditReport.class.getName(),
					subMenuAudit[i][2]);
			root.addChild(node);
			detaillist.add(node);
			serverMap.put(catKey + detailKey, detaillist);
		}
	}

	/**
	 * The URL detail key holds a three-node list, while each of the four summary reports below
	 * gets its own one-node list.
	 */
	private void httpReports() {
		String OBJ_KEY = "HTTP Reports";

		ReportNode root = new ReportNode("report.web", "web"
				+ File.separator + "SummaryReport", null, null);
		serverClassMap.put(OBJ_KEY, root.getLabel());
		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);

		ArrayList<ReportNode> detaillist = new ArrayList<ReportNode>();
		// Full key is "HTTP ReportsHTTP URL Detail"; the three URLReport nodes differ only by
		// their args.
		String detailKey = "HTTP URL Detail";
		ReportNode node = new ReportNode("report.web.url.client", "web"
				+ File.separator + "URLClientReport",
				URLReport.class.getName(), "CLIENT");
		root.addChild(node);
		detaillist.add(node);

		node = new ReportNode("report.web.url.domain", "web" + File.separator
				+ "URLDomainReport", URLReport.class.getName(),
				"DOMAIN");
		root.addChild(node);
		detaillist.add(node);

		node = new ReportNode("report.web.url.time", "web" + File.separator
				+ "URLTimeReport", URLReport.class.getName(),
				"DATE");
		root.addChild(node);
		detaillist.add(node);

		serverMap.put(OBJ_KEY + detailKey, detaillist);

		// Each row holds the sub-report label, the node key, the template path, the report class
		// and the args. Null args let allowFilter compare the class name alone.
		String[][] subMenu = {
				{ "HTTP Most Popular", "report.web.domain", "web" + File.separator + "PopularDomainReport", DomainReport.class.getName(),
									null },
				{ "HTTP Most Active Client", "report.web.client", "web" + File.separator + "ActiveClientReport", ClientReport.class.getName(),
				null },
				{ "HTTP Time Summary", "report.web.trend", "web" + File.separator + "TrendReport", TrendReport.class.getName(),
				null },
				{ "Web Traffic Summary", "report.web.traffic", "web" + File.separator + "WebTrafficSummaryReport",
						TrafficSummaryReport.class.getName(),
						null } };
		String localized = null;
		// A fresh list per row, so each key "HTTP Reports" + label maps to exactly its own node.
		for (int i = 0; i < subMenu.length; i++) {
			localized = subMenu[i][0];
			node = new ReportNode(subMenu[i][1], subMenu[i][2], subMenu[i][3], subMenu[i][4]);
			root.addChild(node);
			detaillist = new ArrayList<ReportNode>();
			detaillist.add(node);
			serverMap.put(OBJ_KEY + localized, detaillist);
		}
	}

	/**
	 * One root and six single-node lists, all using IPSReport; the args column distinguishes each
	 * view.
	 */
	private void ipsReports() {
		String OBJ_KEY = "IPS Reports";
		ReportNode root = new ReportNode("report.ips", "utm"
				+ File.separator + "ipsSummaryReport", null, null);
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);

		// Each row holds the sub-report label, the node key, the template path and the args. Only
		// the "Summary" args among these rows matches a no-filter entry in allowFilter.
		String[][] subMenu = {
				{ "IPS Summary Report", "report.ips.summary", "utm" + File.separator + "ipsSummaryReport",
						"Summary" }, { "IPS Packet Report", "report.ips.packet", "utm" + File.separator + "ipsPacketReport", "Packet" },
				{ "IPS Protocol Report", "report.ips.protocol", "utm" + File.separator + "ipsProtocolReport", "Protocol" },
				{ "IPS Source Report", "report.ips.source", "utm" + File.separator + "ipsSourceReport", "Source" },
				{ "IPS Threat Level Report", "report.ips.level", "utm" + File.separator + "ipsSeverityReport", "Risk" },
				{ "IPS Signature Report",
						"report.ips.sig", "utm" + File.separator + "ipsSignatureReport", "Signature" } };
		String localized = null;
		ReportNode node = null;
		for (int i = 0; i < subMenu.length; i++) {
			localized = subMenu[i][0];
			node = new ReportNode(subMenu[i][1], subMenu[i][2], IPSReport.class.getName(), subMenu[i][3]);
			root.addChild(node);
			catalist = new ArrayList<ReportNode>();
			catalist.add(node);
			serverMap.put(OBJ_KEY + localized, catalist);
		}
	}

	/**
	 * Same layout as ipsReports, with five AVReport views.
	 */
	private void avReports() {
		String OBJ_KEY = "AV Reports";
		ReportNode root = new ReportNode("report.av", "utm"
				+ File.separator + "AVSummaryReport", null, null);
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);

		String[][] subMenu = {
				{ "AV Summary Report", "report.av.summary", "utm" + File.separator + "AVSummaryReport", "Summary" },
				{ "AV Protocol Report", "report.av.protocol", "utm" + File.separator + "AVProtocolReport", "Protocol" },
				{ "AV Host Report",
						"report.av.host", "utm" + File.separator + "AVHostReport", "Host" },
				{ "AV Virus Report", "report.av.virus", "utm" + File.separator + "AVVirusReport", "Virus" },
				{ "AV Sender Report", "report.av.sender", "utm" + File.separator + "AVSenderReport", "Sender" } };
		String localized = null;
		ReportNode node = null;
		for (int i = 0; i < subMenu.length; i++) {
			localized = subMenu[i][0];
			node = new ReportNode(subMenu[i][1], subMenu[i][2], AVReport.class.getName(), subMenu[i][3]);
			root.addChild(node);
			catalist = new ArrayList<ReportNode>();
			catalist.add(node);
			serverMap.put(OBJ_KEY + localized, catalist);
		}
	}

	/**
	 * A single SpamBlockerReport view. Its node key and template path match the root's.
	 */
	private void spamReports() {
		String OBJ_KEY = "SPAM Reports";
		ReportNode root = new ReportNode("report.spam.summary", "utm"
				+ File.separator + "SpamSummaryReport", null, null);
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);

		// One row, but it still goes through the shared loop so the key layout stays the same as
		// in other categories.
		String[][] subMenu = { { "SPAM Summary", "report.spam.summary", "utm" + File.separator + "SpamSummaryReport", "Summary" } };
		String localized = null;
		ReportNode node = null;
		for (int i = 0; i < subMenu.length; i++) {
			localized = subMenu[i][0];
			node = new ReportNode(subMenu[i][1], subMenu[i][2], SpamBlockerReport.class.getName(), subMenu[i][3]);
			root.addChild(node);
			catalist = new ArrayList<ReportNode>();
			catalist.add(node);
			serverMap.put(OBJ_KEY + localized, catalist);
		}
	}

	/**
	 * A single WIDSReport view. That class is on the no-filter list, so allowFilter returns false
	 * for it whatever its args.
	 */
	private void widsReports() {
		String OBJ_KEY = "Wireless Intrusion Detection";
		ReportNode root = new ReportNode("report.wids", "utm" + File.separator + "WIDSReport", null, null);
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);

		String[][] subMenu = { { "WIDS Summary Report", "report.wids.summary", "utm" + File.separator + "WIDSReport", "Summary" } };
		String localized = null;
		ReportNode node = null;
		for (int i = 0; i < subMenu.length; i++) {
			localized = subMenu[i][0];
			node = new ReportNode(subMenu[i][1], subMenu[i][2], WIDSReport.class.getName(), subMenu[i][3]);
			root.addChild(node);
			catalist = new ArrayList<ReportNode>();
			catalist.add(node);
			serverMap.put(OBJ_KEY + localized, catalist);
		}
	}

	/**
	 * Unlike the utm builders, rows carry their own class, so three different DLP report classes
	 * share one category.
	 */
	private void dlpReports() {
		String OBJ_KEY = "Data Loss Prevention";
		ReportNode root = new ReportNode("report.dlp.title", "dlp" + File.separator + "DLPReport", null, null);
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);

		String[][] subMenu = {
				// activity
				{ "DLP Activity Summary",
						"report.dlp.activity", "dlp" + File.separator + "dlpActivityReport", DLPActivityReport.class.getName(), "Activity" },
				// source summary report
				{ "DLP Source Summary", "report.dlp.source", "dlp" + File.separator + "dlpSourceReport", DLPSummaryReport.class.getName(), "Source" },
				// destination summary report
				{ "DLP Destination Summary",
						"report.dlp.destination", "dlp" + File.separator + "dlpDestinationReport", DLPSummaryReport.class.getName(),
						"Destination" },
				// rules summary report
				{ "DLP Rules Summary", "report.dlp.rules", "dlp" + File.separator + "dlpRulesReport", DLPSummaryReport.class.getName(), "Rules" },
				// detailed report
				{ "DLP Detail", "report.dlp.detail", "dlp" + File.separator + "dlpDetailReport", DLPDetailReport.class.getName(), "Detail" } };
		String localized = null;
		ReportNode node = null;
		for (int i = 0; i < subMenu.length; i++) {
			localized = subMenu[i][0];
			node = new ReportNode(subMenu[i][1], subMenu[i][2], subMenu[i][3], subMenu[i][4]);
			root.addChild(node);
			catalist = new ArrayList<ReportNode>();
			catalist.add(node);
			serverMap.put(OBJ_KEY + localized, catalist);
		}
	}

	/**
	 * One ReputationReport view, keyed as "Reputation Enabled Defense" plus its label.
	 */
	private void reputationReports() {
		String OBJ_KEY = "Reputation Enabled Defense";
		ReportNode root = new ReportNode("report.reputation", "utm" + File.separator
				+ "ReputationReport", null, null);
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);

		String[][] subMenu = {
				{ "Reputation Enabled Defense Summary",
						"report.reputation.summary", "utm" + File.separator + "ReputationReport", "Summary" } };
		String localized = null;
		ReportNode node = null;
		for (int i = 0; i < subMenu.length; i++) {
			localized = subMenu[i][0];
			node = new ReportNode(subMenu[i][1], subMenu[i][2],
					ReputationReport.class.getName(), subMenu[i][3]);
			root.addChild(node);
			catalist = new ArrayList<ReportNode>();
			catalist.add(node);
			serverMap.put(OBJ_KEY + localized, catalist);
		}
	}

	/**
	 * Two AppControlReport views. The class is on the no-filter list, so both views return false
	 * from allowFilter.
	 */
	private void appControlReports() {
		String OBJ_KEY = "Application Control";
		ReportNode root = new ReportNode("report.appcontrol", "utm" + File.separator
				+ "AppControlReport", null, null);
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);

		String[][] subMenu = {
				{ "Blocked Application Summary",
						"report.appcontrol.summary", "utm" + File.separator + "BlockedAppControlSummaryReport", "Summary" },
				{ "Application Usage Summary", "report.appcontrol.usage",	"utm" + File.separator + "AppControlUsageReport", "Usage" } };
		String localized = null;
		ReportNode node = null;
		for (int i = 0; i < subMenu.length; i++) {
			localized = subMenu[i][0];
			node = new ReportNode(subMenu[i][1], subMenu[i][2], AppControlReport.class.getName(), subMenu[i][3]);
			root.addChild(node);
			catalist = new ArrayList<ReportNode>();
			catalist.add(node);
			serverMap.put(OBJ_KEY + localized, catalist);
		}
	}

	/**
	 * Builds four detail keys. The two denied-packet keys each hold two nodes, while the alarm
	 * keys hold one node each.
	 */
	private void exceptionReports() {
		String OBJ_KEY = "Exceptions";
		ReportNode root = new ReportNode("report.ex", "exception"
				+ File.separator + "ExceptionSummaryReport", null, null);
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);

		// Full key is "Exceptions" directly followed by "Alarms". The "detail" args does not match
		// the AlarmReport "summary" no-filter entry, so allowFilter returns true for this node.
		String detailKey = "Alarms";
		ReportNode node = new ReportNode("report.ex.alarm", "exception"
				+ File.separator + "Alarms", AlarmReport.class.getName(), "detail");
		root.addChild(node);
		ArrayList<ReportNode> detaillist = new ArrayList<ReportNode>();
		detaillist.add(node);
		serverMap.put(OBJ_KEY + detailKey, detaillist);

		detailKey = "Alarms Summary Report";
		detaillist = new ArrayList<ReportNode>();
		node = new ReportNode("report.ex.alarm.summary.report", "exception"
				+ File.separator + "AlarmSummaryReport",
				AlarmSummaryReport.class.getName(), "summary");
		detaillist.add(node);
		root.addChild(node);
		serverMap.put(OBJ_KEY + detailKey, detaillist);

		// Two nodes in one list. allowFilter returns false for "client_summary" and true for
		// "client".
		detailKey = "Denied Packet Summary";
		detaillist = new ArrayList<ReportNode>();
		node = new ReportNode("report.ex.packet.client", "exception"
				+ File.separator + "DeniedPacketClient",
				DeniedPacketReport.class.getName(), "client");
		detaillist.add(node);
		root.addChild(node);

		node = new ReportNode("report.ex.packet.client_summary", "exception"
				+ File.separator + "DeniedPacketClientSummary",
				DeniedPacketReport.class.getName(), "client_summary");
		root.addChild(node);
		detaillist.add(node);
		serverMap.put(OBJ_KEY + detailKey, detaillist);

		// Both detail nodes share one list. "nodir" is on the no-filter list, while
		// "nodir_summary" is not.
		detailKey = "Denied Packet Detail";
		detaillist = new ArrayList<ReportNode>();
		node = new ReportNode("report.ex.packet.nodir.summary", "exception"
				+ File.separator + "DeniedPacketDetailSummary",
				DeniedPacketReport.class.getName(), "nodir_summary");
		detaillist.add(node);
		root.addChild(node);

		node = new ReportNode("report.ex.packet.nodir", "exception"
				+ File.separator + "DeniedPacketDetail",
				DeniedPacketReport.class.getName(), "nodir");
		root.addChild(node);
		detaillist.add(node);
		serverMap.put(OBJ_KEY + detailKey, detaillist);
	}

	/**
	 * The root here carries PacketReport with "Summary" args, so the category root is itself a
	 * report, and allowFilter returns false for it.
	 */
	private void packetReports() {
		String OBJ_KEY = "Packet Filter Reports";
		ReportNode root = new ReportNode("report.packet",
				"PacketSummaryReport", PacketReport.class.getName(), "Summary");
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);

		// Template names have no folder prefix, unlike the utm and web builders. Allowed filter
		// outcomes: "Host" false; "Time", "Session" and "Service" true.
		String[][] subMenu = { { "Host Summary", "report.packet.host", "PacketHostSummary", "Host" },
				{ "Time Summary", "report.packet.time", "PacketHostTrend", "Time" },
				{ "Session Summary", "report.packet.session", "PacketHostSession", "Session" },
				{ "Services Summary", "report.packet.service", "PacketHostService", "Service" } };

		String localized = null;
		ReportNode node = null;
		for (int i = 0; i < subMenu.length; i++) {
			localized = subMenu[i][0];
			node = new ReportNode(subMenu[i][1], subMenu[i][2], PacketReport.class.getName(), subMenu[i][3]);
			root.addChild(node);
			catalist = new ArrayList<ReportNode>();
			catalist.add(node);
			serverMap.put(OBJ_KEY + localized, catalist);
		}
	}

	/**
	 * Two summary views share one list, and the detail view gets its own list.
	 */
	private void smtpReports() {
		String OBJ_KEY = "SMTP Reports";
		ReportNode root = new ReportNode("report.proxy.smtp", "proxy"
				+ File.separator + "SMTPSummaryReport", null, null);
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);

		// Email and Server args both appear with SmtpProxyReport in the no-filter list, so neither
		// summary view offers filtering.
		String detailKey = "SMTP Summary";
		ArrayList<ReportNode> detaillist = new ArrayList<ReportNode>();
		String[][] subMenu = { { "report.proxy.smtp.server", "proxy" + File.separator + "SMTPServerReport", "Server" },
				{ "report.proxy.smtp.email",
						"proxy" + File.separator + "SMTPEmailReport", "Email" } };
		ReportNode node = null;
		for (int i = 0; i < subMenu.length; i++) {
			node = new ReportNode(subMenu[i][0], subMenu[i][1], SmtpProxyReport.class.getName(), subMenu[i][2]);
			root.addChild(node);
			detaillist.add(node);
			serverMap.put(OBJ_KEY + detailKey, detaillist);
		}

		// "Detail" args is not on the no-filter list, so this node returns true from allowFilter.
		detailKey = "SMTP Detail";
		node = new ReportNode("report.proxy.smtp.detail", "proxy"
				+ File.separator + "SMTPDetailReport",
				SmtpProxyReport.class.getName(), "Detail");
		root.addChild(node);
		detaillist = new ArrayList<ReportNode>();
		detaillist.add(node);
		serverMap.put(OBJ_KEY + detailKey, detaillist);
	}

	/**
	 * Same layout and filter outcomes as smtpReports, using Pop3ProxyReport.
	 */
	private void pop3Reports() {
		String OBJ_KEY = "POP3 Reports";
		ReportNode root = new ReportNode("report.proxy.pop3", "proxy"
				+ File.separator + "POP3SummaryReport", null, null);
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);

		String detailKey = "POP3 Summary";
		ArrayList<ReportNode> detaillist = new ArrayList<ReportNode>();
		String[][] subMenu = { { "report.proxy.pop3.server", "proxy" + File.separator + "POP3ServerReport", "Server" },
				{ "report.proxy.pop3.email",
						"proxy" + File.separator + "POP3EmailReport", "Email" } };
		ReportNode node = null;
		for (int i = 0; i < subMenu.length; i++) {
			node = new ReportNode(subMenu[i][0], subMenu[i][1], Pop3ProxyReport.class.getName(), subMenu[i][2]);
			root.addChild(node);
			detaillist.add(node);
			serverMap.put(OBJ_KEY + detailKey, detaillist);
		}

		detailKey = "POP3 Detail";
		node = new ReportNode("report.proxy.pop3.detail", "proxy"
				+ File.separator + "POP3DetailReport",
				Pop3ProxyReport.class.getName(), "Detail");
		root.addChild(node);
		detaillist = new ArrayList<ReportNode>();
		detaillist.add(node);
		serverMap.put(OBJ_KEY + detailKey, detaillist);
	}

	/**
	 * One four-node bandwidth list, plus five single-node lists built from the rows below.
	 */
	private void fireboxReports() {
		String OBJ_KEY = "Firebox Statistics Reports";
		ReportNode root = new ReportNode("report.firebox", "FireboxReport",
				null, null);
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);

		// All four nodes use TrafficAnalysisReport, which is on the no-filter list, so none of
		// them offers filtering.
		String detailKey = "External Interface Bandwidth Usage";
		ArrayList<ReportNode> bwList = new ArrayList<ReportNode>();
		ReportNode node = new ReportNode("report.traffic.bandwidth.ex", "traffic"
				+ File.separator + "ExternalBandwidth",
				TrafficAnalysisReport.class.getName(), "External");
		root.addChild(node);
		bwList.add(node);
		node = new ReportNode("report.traffic.bandwidth.ex.throughput", "traffic"
				+ File.separator + "ExternalTransferRate",
				TrafficAnalysisReport.class.getName(), "ExternalRate");
		root.addChild(node);
		bwList.add(node);

		node = new ReportNode("report.traffic.bandwidth.vpn", "traffic"
				+ File.separator + "VPNTunnelBandwidth",
				TrafficAnalysisReport.class.getName(), "VPN");
		root.addChild(node);
		bwList.add(node);

		node = new ReportNode("report.traffic.bandwidth.vpn.throughput", "traffic"
				+ File.separator + "VPNTunnelTransferRate",
				TrafficAnalysisReport.class.getName(), "VPNRate");
		root.addChild(node);
		bwList.add(node);

		serverMap.put(OBJ_KEY + detailKey, bwList);

		// Rows carry their own class. The first row's null args makes its key the class name
		// alone.
		String[][] subMenu = { { "Firebox Statistics", "report.firebox.summary", "FireboxReport", FireboxReport.class.getName(), null },
				{ "Authentication Detail",
						"report.firebox.auth", "FireboxAuthReport-Authentication", FireboxAuthReport.class.getName(), "Authentication" },
				{ "Denied Authentication Detail",
						"report.firebox.auth.denied", "FireboxAuthReport-Denied",	FireboxAuthReport.class.getName(), "Denied" },
				{ "Audit Trail Report", "report.firebox.audittrail", "FireboxAuditReport",	FireboxAuditReport.class.getName(), "audit" },
				{ "DHCP Lease Report", "report.firebox.dhcplease", "DHCPReport", DHCPReport.class.getName(), "lease" } };

		String localized = null;
		ReportNode tmp = null;
		for (int i = 0; i < subMenu.length; i++) {
			localized = subMenu[i][0];
			tmp = new ReportNode(subMenu[i][1], subMenu[i][2], subMenu[i][3], subMenu[i][4]);
			root.addChild(tmp);
			catalist = new ArrayList<ReportNode>();
			catalist.add(tmp);
			serverMap.put(OBJ_KEY + localized, catalist);
		}
	}

	/**
	 * The root carries ProxyReport with "Summary" args. ProxyReport is on the no-filter list by
	 * class name, so every node built here returns false from allowFilter.
	 */
	private void proxyReports() {
		String OBJ_KEY = "Proxy Reports";

		ReportNode root = new ReportNode("report.proxy",
				"ProxySummaryReport", ProxyReport.class.getName(), "Summary");
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);



		// Lets convertServerClassName turn the server's generic "Host Summary" name with class ID
		// 36 into this category's label.
		convertNameTable.put("Host Summary36", "Proxy Host Summary");
		String[][] subMenu = { { "Proxy Host Summary", "report.proxy.host", "ProxyHostSummary", "Host" },
				{ "Proxy Proxy Summary", "report.proxy.proxy", "ProxyProxySummary", "Proxy" },
				{ "Proxy Session Summary", "report.proxy.session", "ProxySession", "Session" },
				{ "Proxy Time Summary", "report.proxy.time", "ProxyDailyTrend", "Time" } };

		String localized = null;
		ReportNode child = null;
		for (int i = 0; i < subMenu.length; i++) {
			localized = subMenu[i][0];
			child = new ReportNode(subMenu[i][1], subMenu[i][2], ProxyReport.class.getName(), subMenu[i][3]);
			root.addChild(child);
			catalist = new ArrayList<ReportNode>();
			catalist.add(child);
			serverMap.put(OBJ_KEY + localized, catalist);
		}
	}

	/**
	 * Uses the two-argument ReportNode constructor for the root, then adds three ServerAuditReport
	 * views from two row tables. Each view gets its own one-node list.
	 */
	private void auditReports() {
		String OBJ_KEY = "Audit Reports";

		ReportNode root = new ReportNode("report.audit", "AuditSummaryReport");
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);



		String[][] subMenu = { { "Server Authentication", "report.audit.server.auth", "AuditServerAuthReport", "Authentication" } };

		String localized = null;
		ReportNode child = null;
		for (int i = 0; i < subMenu.length; i++) {
			localized = subMenu[i][0];
			child = new ReportNode(subMenu[i][1], subMenu[i][2], ServerAuditReport.class.getName(), subMenu[i][3]);
			root.addChild(child);
			catalist = new ArrayList<ReportNode>();
			catalist.add(child);
			serverMap.put(OBJ_KEY + localized, catalist);
		}

		// These rows follow the same key layout as the row above; the separate table only groups
		// them.
		String[][] subMenu4Server = {
				{ "Audit Summary", "report.audit.server.summary", "AuditServerSummaryReport", "Summary" },
				{ "Audit Detail", "report.audit.server.detail", "AuditServerDetailReport", "Detail" } };

		for (int i = 0; i < subMenu4Server.length; i++) {
			localized = subMenu4Server[i][0];
			child = new ReportNode(subMenu4Server[i][1], subMenu4Server[i][2], ServerAuditReport.class.getName(),
					subMenu4Server[i][3]);
			root.addChild(child);
			catalist = new ArrayList<ReportNode>();
			catalist.add(child);
			serverMap.put(OBJ_KEY + localized, catalist);
		}
	}

	/**
	 * A single BUMReport view, registered under two categories.
	 */
	private void bumReports() {
		String OBJ_KEY = "Management Reports";

		ReportNode root = new ReportNode("report.bum", "BUMReport");
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);

		String[][] subMenu = {
				{ "Boxes Under Management", "report.bum", "BUMReport", null } };

		String localized = null;
		ReportNode child = null;
		for (int i = 0; i < subMenu.length; i++) {
			localized = subMenu[i][0];
			child = new ReportNode(subMenu[i][1], subMenu[i][2], BUMReport.class.getName(), subMenu[i][3]);
			root.addChild(child);
			catalist = new ArrayList<ReportNode>();
			catalist.add(child);
			serverMap.put(OBJ_KEY + localized, catalist);

			// Stores the same list object under the audit category too. Because this runs after
			// auditReports, it is the last write to that key.
			serverMap.put("Audit Reports" + localized, catalist);
		}
	}

	/**
	 * Eight views of four report classes, using template names of the form
	 * "user/TopClientReport-<args>". Every class here is on the no-filter list.
	 */
	private void clientReports() {
		String OBJ_KEY = "Client Reports";

		ReportNode root = new ReportNode("report.user", "ClientReports");
		serverClassMap.put(OBJ_KEY, root.getLabel());

		ArrayList<ReportNode> catalist = new ArrayList<ReportNode>();
		catalist.add(root);
		serverMap.put(OBJ_KEY, catalist);

		// Each row holds the label, the node key, the template path, the class and the args. Per
		// Client Report has null args, so allowFilter compares only its class name.
		String[][] subMenu = {
				{ "Top Clients by Bandwidth (Sent & Received)", "report.user.top.all", "user" + File.separator + "TopClientReport-"
						+ "all", TopClientReport.class.getName(), "all" },
				{ "Top Clients by Bandwidth (Sent)", "report.user.top.sent", "user" + File.separator + "TopClientReport-"
						+ "sent", TopClientReport.class.getName(), "sent" },
				{ "Top Clients by Bandwidth (Received)", "report.user.top.received", "user" + File.separator + "TopClientReport-"
						+ "received", TopClientReport.class.getName(), "received" },
				{ "Top Clients by Connections", "report.user.top.count", "user" + File.separator + "TopClientReport-"
						+ "count", TopClientReport.class.getName(), "count" },
				{ "Top Clients by Blocked Categories", "report.user.top.appcontrol.blockedcat", "user" + File.separator + "TopClientAppControlReport-"
						+ "blockedcat", TopClientAppControlReport.class.getName(), "blockedcat" },
				{ "Top Clients by Blocked Applications", "report.user.top.appcontrol.blockedapp", "user" + File.separator + "TopClientAppControlReport-"
						+ "blockedapp", TopClientAppControlReport.class.getName(), "blockedapp" },
				{ "Top Clients by Application Usage", "report.user.top.appcontrol.usage", "user" + File.separator + "TopClientAppControlReport-"
						+ "usage", TopClientAppControlReport.class.getName(), "usage" },
				{ "Per Client Report", "report.user.user", "user" + File.separator + "PerClientSummaryReport", PerClientSummaryReport.class.getName(), null }
		};

		String localized = null;
		ReportNode child = null;
		for (int i = 0; i < subMenu.length; i++) {
			localized = subMenu[i][0];
			child = new ReportNode(subMenu[i][1], subMenu[i][2], subMenu[i][3], subMenu[i][4]);
			root.addChild(child);
			catalist = new ArrayList<ReportNode>();
			catalist.add(child);
			serverMap.put(OBJ_KEY + localized, catalist);
		}
	}

	/**
	 * Built lazily on the first allowFilter call and kept for the life of the class. The
	 * initialisation is not synchronized.
	 */
	private static ArrayList<String> noFilterList = null;
	private static ArrayList<String> filterList = null;

	/**
	 * Decide whether to have filter function available on the report page.
	 * @param node
	 * @return
	 */
	public static boolean allowFilter(ReportNode node) {
		// A null node never offers filtering.
		if (node == null) {
			return false;
		}

		// Entries are either a bare class name, which blocks filtering for every args value, or a
		// class name directly followed by one args value, which blocks only that view.
		if (noFilterList == null) {
			noFilterList = new ArrayList<String>();
			noFilterList.add(FireboxReport.class.getName());
			noFilterList.add(ExceptionReport.class.getName());

			noFilterList.add(ClientReport.class.getName());
			noFilterList.add(DomainReport.class.getName());
			noFilterList.add(TrendReport.class.getName());
			noFilterList.add(WebReport.class.getName());
			noFilterList.add(BlockedSiteReport.class.getName() + "Summary");
			noFilterList.add(WebAuditReport.class.getName());

			noFilterList.add(ZeroDayReport.class.getName());
			noFilterList.add(UTMReport.class.getName());
			noFilterList.add(SpamBlockerReport.class.getName());
			noFilterList.add(IPSReport.class.getName() + "Packet Summary");
			noFilterList.add(IPSReport.class.getName() + "Summary");
			noFilterList.add(AVReport.class.getName() + "Summary");
			noFilterList.add(TrafficAnalysisReport.class.getName());
			noFilterList.add(TcpProxyReport.class.getName());
			noFilterList.add(SmtpProxyReport.class.getName() + "Email");
			noFilterList.add(SmtpProxyReport.class.getName() + "Server");
			noFilterList.add(Pop3ProxyReport.class.getName() + "Email");
			noFilterList.add(Pop3ProxyReport.class.getName() + "Server");
			noFilterList.add(ProxyReport.class.getName());
			noFilterList.add(HttpProxyReport.class.getName());
			noFilterList.add(FtpProxyReport.class.getName());
			noFilterList.add(DnsProxyReport.class.getName());
			noFilterList.add(PacketReport.class.getName() + "Summary");
			noFilterList.add(PacketReport.class.getName() + "Host");
			noFilterList.add(DeniedPacketReport.class.getName() + "client_summary");
			noFilterList.add(DeniedPacketReport.class.getName() + "incoming_summary");
			noFilterList.add(DeniedPacketReport.class.getName() + "outgoing_summary");
			noFilterList.add(DeniedPacketReport.class.getName() + "Summary");
			noFilterList.add(DeniedPacketReport.class.getName() + "nodir");
			noFilterList.add(AlarmReport.class.getName() + "summary");
			noFilterList.add(BUMReport.class.getName());
			noFilterList.add(ServerAuditReport.class.getName());
			noFilterList.add(AppControlReport.class.getName());
			noFilterList.add(TopClientReport.class.getName());
			noFilterList.add(TopClientAppControlReport.class.getName());
			noFilterList.add(PerClientSummaryReport.class.getName());

			noFilterList.add(WIDSReport.class.getName());
		}
		// Built once alongside the no-filter list.
		if (filterList == null) {
			filterList = new ArrayList<String>();
			filterList.add(DHCPReport.class.getName());
			filterList.add(FireboxAuditReport.class.getName());
			filterList.add(FireboxAuthReport.class.getName());
			filterList.add(URLReport.class.getName());
			filterList.add(BlockedSiteReport.class.getName());
			filterList.add(IPSReport.class.getName());
			filterList.add(AVReport.class.getName());

			filterList.add(SmtpProxyReport.class.getName());
			filterList.add(Pop3ProxyReport.class.getName());
			filterList.add(AVReport.class.getName());
			filterList.add(PacketReport.class.getName());
			filterList.add(DeniedPacketReport.class.getName());
			filterList.add(AlarmReport.class.getName());
		}


		// Null args become "", so for a node without args the combined key equals the class name.
		String args = node.getArgs();
		if (args == null) {
			args = "";
		}
		String key = node.getObjName() + args;
		// Worked cases: PacketReport with "Summary" matches the combined key and returns false,
		// while PacketReport with "Time" matches neither form.
		if (noFilterList.contains(node.getObjName()) || noFilterList.contains(key)) {
			return false;
		}
		else if (filterList.contains(node.getObjName())) {
			return true;
		}
		else {
			return true;
		}
	}
}
