/*
 * Builds requests for the log server's logging methods, runs them through a caller-supplied
 * XmlRpcClient and turns each returned row map into a LogRecord through parseData. Each retrieval
 * method packs its named arguments into a Hashtable sent as the only element of a Vector, times
 * the remote call, and reads the response's "data" array. The match and search variants also put
 * the response's "count" at index 0 of the returned list. The class holds no per-call state beyond
 * its static logger and single eager instance. Once inside the try block, failures are logged and
 * swallowed, so callers get a partial or empty list rather than an exception.
 */
package com.oblato.logviewer.api;

import com.oblato.logviewer.ui.table.LogRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;

/**
 * @class description:  This class has the methods to get log records from the
 * Log Server API
 *
 */
public class DBRawExecutor implements DBExecutor {

	/**
	 * Shared by all methods; each failure is printed to standard output and also logged here with
	 * its stack trace.
	 */
	static Logger logger = Logger.getLogger(DBRawExecutor.class);

	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance,
	 * reached through instance().
	 */
	private static final DBRawExecutor instance = new DBRawExecutor();

	private DBRawExecutor() {

	}

	public static DBRawExecutor instance() {
		return instance;
	}

	/**
	 * Converts one server row into a LogRecord. It returns null when data is null and when any
	 * field read fails, for example a "sid" that is not an Integer or a "log_type" that is not a
	 * String, since the ClassCastException is caught below. Callers in this class add that null
	 * straight into their result lists.
	 */
	@Override
	public com.oblato.logviewer.ui.table.LogRecord parseData(
			HashMap data, boolean found) {
		com.oblato.logviewer.ui.table.LogRecord record = null;
		if (data != null) {
			try {
				record = new com.oblato.logviewer.ui.table.LogRecord();
				// The found flag is stored as given; every retrieval method here passes false.
				record.setFound(found);

				record.setSID(((Integer) data.get("sid")));

				// Map the server's two-letter log type code to the record type
				String type = (String) data.get("log_type");
				// Matching ignores case, so "TR" and "tr" both give type 1; a missing log_type or
				// a code matching none of the five leaves setType uncalled.
				if ("tr".equalsIgnoreCase(type)) {
					record.setType(1);
				} else if ("al".equalsIgnoreCase(type)) {
					record.setType(2);
				} else if ("db".equalsIgnoreCase(type)) {
					record.setType(4);
				} else if ("ev".equalsIgnoreCase(type)) {
					record.setType(3);
				} else if ("pe".equalsIgnoreCase(type)) {
					record.setType(5);
				}

				// The message arrives XML-escaped, so entities are turned back into characters
				// before storing; for example "&lt;b&gt;" becomes "<b>".
				String msg = StringEscapeUtils.unescapeXml((String) data.get("xml_log"));

				record.setMsg(msg);

				// The timestamp string is stored unparsed, in whatever format the server sends.
				String update_time = (String) data
						.get("update_time");
				record.setDateTime(update_time);
                String cluster = (String) data.get("cluster");
                // A null or empty cluster leaves the record's cluster ID unset rather than storing
                // an empty string.
                if (cluster != null && cluster.length() > 0) {
                	record.setClusterID(cluster);
                }
			} catch (Exception ex) {
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
				// Any parse failure drops the whole record rather than returning a partly filled
				// one.
				return null;
			}
		}

		return record;
	}

	/**
	 * Fetches up to singleFetchLimit rows keyed by timestamp and sid, ordered "asc" when
	 * startAtBeginTime is true and "desc" otherwise. The returned list holds only LogRecord
	 * entries, or nulls where parseData failed, and is empty when the call fails.
	 */
	public ArrayList getRawByTimestampSID(XmlRpcClient client, String ip,
			String sn, int sid, String update_time, int singleFetchLimit,
			String beginDateTime, String endDateTime, boolean startAtBeginTime,
			String logType, String cluster, boolean allClusters, String version) {
		HashMap responseMap = null;
		ArrayList records = new ArrayList();
		// The capacity is only a sizing hint; when update_time is given the table is rebuilt
		// larger and the key added, otherwise update_time is left out of the request entirely.
		Hashtable reqArgs = new Hashtable(9);
		if (update_time != null) {
			reqArgs = new Hashtable(10);
			reqArgs.put("update_time", update_time);
		}
		// Hashtable rejects null values, so a null ip, sn, version, beginDateTime, endDateTime or
		// logType throws NullPointerException here, before the try block, and reaches the caller.
		reqArgs.put("ip", ip);
		reqArgs.put("sn", sn);
		reqArgs.put("version", version);
        // With allClusters set, the literal "NONE" is sent and the cluster argument is ignored, so
        // it may then be null; otherwise cluster must be non-null.
        if (allClusters) {
        	reqArgs.put("cluster", "NONE");
        } else {
        	reqArgs.put("cluster", cluster);
        }
		reqArgs.put("sid", new Integer(sid));
		reqArgs.put("limit", new Integer(singleFetchLimit));
		reqArgs.put("begin_time", beginDateTime);
		reqArgs.put("end_time", endDateTime);
		reqArgs.put("log_type", logType);
		reqArgs.put("order",
				(startAtBeginTime ? "asc"
						: "desc"));
		// All named arguments travel as one struct, the sole element of the XML-RPC parameter
		// list.
		Vector argsVector = new Vector();
		argsVector.add(reqArgs);
		try {
			System.out.println("Executing logging.get_raw_by_timestamp_sid");
			logger.info("Executing logging.get_raw_by_timestamp_sid");
			long start = System.currentTimeMillis();
			try {
				// An XmlRpcException is logged here and leaves responseMap null, so execution
				// still reaches the timing log and the method returns an empty list.
				responseMap = (HashMap) client.execute(
						"logging.get_raw_by_timestamp_sid",
						argsVector);
			} catch (XmlRpcException ex1) {
				System.out.println("logging.get_raw_by_timestamp_sid failed!");
				ex1.printStackTrace();
				logger.error(ex1.getMessage(), ex1);
			}
			// The elapsed time covers only the remote call and is reported even when that call
			// failed.
			long end = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_RAW_BY_TIMESTAMP_SID"
					+ " execution time = " + (end - start) + " ms");
			logger.info("LogViewerConsts.LOGGING_GET_RAW_BY_TIMESTAMP_SID"
					+ " execution time = " + (end - start) + " ms");
			if (responseMap != null) {
				// A response without a "data" entry makes logRecords null; the length access then
				// throws NullPointerException, which the outer catch logs before the list is
				// returned.
				Object[] logRecords = (Object[]) responseMap
						.get("data");
				System.out.println("Table rows retrieved = "
						+ logRecords.length);
				logger.info("Table rows retrieved = " + logRecords.length);
				for (int index = 0; index < logRecords.length; index++) {
					// Rows are appended in server order; each is cast to HashMap, so a non-map
					// element throws ClassCastException, ending the loop with the rows parsed so
					// far kept in the list.
					LogRecord record = parseData((HashMap) logRecords[index], false);
					records.add(record);
				}
			}
		} catch (Exception ex2) {
			System.out.println("logging.get_raw_by_timestamp_sid failed!");
			ex2.printStackTrace();
			logger.error(ex2.getMessage(), ex2);
		}
		return records;
	}

	/**
	 * Pages through a time window with offset and limit. Order is passed through as a string
	 * unchanged, rather than derived from a boolean as in getRawByTimestampSID. The result
	 * handling is the same: LogRecords only, empty on failure.
	 */
	public ArrayList getRawByTimestamp(XmlRpcClient client, String sessionStr,
			String ip, String sn, int offset, int singleFetchLimit,
			String beginDateTime, String endDateTime, String order,
			String logType, String cluster, boolean allClusters, String version) {
		HashMap responseMap = null;
		ArrayList records = new ArrayList();
		Hashtable reqArgs = new Hashtable(11);
		// The session string is sent to the server but shown only as "****" in the parameter log
		// below.
		reqArgs.put("session", sessionStr);
		reqArgs.put("ip", ip);
		reqArgs.put("sn", sn);
		reqArgs.put("version", version);
        if (allClusters) {
        	reqArgs.put("cluster", "NONE");
        } else {
        	reqArgs.put("cluster", cluster);
        }
		reqArgs.put("offset", new Integer(offset));
		reqArgs.put("limit", new Integer(singleFetchLimit));
		reqArgs.put("begin_time", beginDateTime);
		reqArgs.put("end_time", endDateTime);
		reqArgs.put("log_type", logType);
		reqArgs.put("order", order);

		Vector argsVector = new Vector();
		argsVector.add(reqArgs);
		try {
			System.out.println("Executing logging.get_raw_by_timestamp");
			logger.info("Executing logging.get_raw_by_timestamp");

			logger.info("API Params: ****, " + ip + "," + sn
					+ "," + version );
			logger.info("API Params: " + beginDateTime + ", " + endDateTime
					+ ", " + offset + "," + singleFetchLimit + ", " + order);
			long start = System.currentTimeMillis();

			try {
				responseMap = (HashMap) client.execute(
						"logging.get_raw_by_timestamp",
						argsVector);
			} catch (XmlRpcException ex1) {
				System.out.println("logging.get_raw_by_timestamp failed!");
				ex1.printStackTrace();
				logger.error(ex1.getMessage(), ex1);
			}
			long end = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_RAW_BY_TIMESTAMP"
					+ " execution time = " + (end - start) + " ms");
			logger.info("LogViewerConsts.LOGGING_GET_RAW_BY_TIMESTAMP"
					+ " execution time = " + (end - start) + " ms");
			if (responseMap != null) {
				Object[] logRecords = (Object[]) responseMap
						.get("data");
				System.out.println("Table rows retrieved = "
						+ logRecords.length);
				logger.info("Table rows retrieved = " + logRecords.length);
				for (int index = 0; index < logRecords.length; index++) {
					LogRecord record = parseData((HashMap) logRecords[index], false);
					records.add(record);
				}
			}
		} catch (Exception ex2) {
			System.out.println("logging.get_raw_by_timestamp failed!");
			ex2.printStackTrace();
			logger.error(ex2.getMessage(), ex2);
		}
		return records;
	}

	/**
	 * Returns a typed list of LogRecord, sorted on the server by the list of column/op pairs built
	 * below, with the same null-argument and failure behaviour as the timestamp methods.
	 */
	public ArrayList<LogRecord> getRawByOrder(XmlRpcClient client, String ip,
			String sn, String column, boolean order, int offset,
			int singleFetchLimit, String beginDateTime, String endDateTime,
			String logType, String cluster, boolean allClusters, String version) {
		ArrayList<LogRecord> records = new ArrayList<LogRecord>();
		HashMap responseMap = null;
		// Sort by the requested column, then by update_time and sid
		Hashtable argSet = new Hashtable(2);
		argSet.put("column", column);
		argSet.put("op", (order ? "asc"
				: "desc"));
		Vector argsVector = new Vector();
		argsVector.add(argSet);
		// Tie-breakers are appended only as needed. Column "update_time" with order false gives
		// [update_time desc, sid asc], while any other column c with order true gives [c asc,
		// update_time asc, sid asc]. The check ignores case, so "UPDATE_TIME" also skips the extra
		// entry.
		if (!column.equalsIgnoreCase("update_time")) {
			argSet = new Hashtable(2);
			argSet.put("column", "update_time");
			argSet.put("op", "asc");
			argsVector.add(argSet);
		}
		// sid asc is always last, so rows equal on every earlier key are still ordered by sid.
		argSet = new Hashtable(2);
		argSet.put("column", "sid");
		argSet.put("op", "asc");
		argsVector.add(argSet);
		Hashtable argumentTable = new Hashtable(10);
		argumentTable.put("ip", ip);
		argumentTable.put("sn", sn);
		argumentTable.put("version", version);
        if (allClusters) {
        	argumentTable.put("cluster", "NONE");
        } else {
        	argumentTable.put("cluster", cluster);
        }
		// The sort list is nested as a Vector value under "args_list", so the request struct
		// carries an array of column/op structs.
		argumentTable.put("args_list", argsVector);
		argumentTable.put("offset", new Integer(offset));
		argumentTable.put("limit", new Integer(
				singleFetchLimit));
		argumentTable.put("log_type", logType);
		argumentTable.put("begin_time", beginDateTime);
		argumentTable.put("end_time", endDateTime);
		Vector reqArguments = new Vector();
		reqArguments.add(argumentTable);
		try {
			System.out.println("Executing logging.get_raw_by_order");
			logger
					.info("Executing logging.get_raw_by_order");
			long start = System.currentTimeMillis();
			try {
				responseMap = (HashMap) client.execute(
						"logging.get_raw_by_order",
						reqArguments);
			} catch (XmlRpcException ex) {
				System.out
						.println("logging.get_raw_by_order failed!");
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
			}
			long end = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_RAW_BY_ORDER"
					+ " execution time = " + (end - start) + " ms");
			logger.info("LogViewerConsts.LOGGING_GET_RAW_BY_ORDER"
					+ " execution time = " + (end - start) + " ms");
			if (responseMap != null) {
				Object[] logRecords = (Object[]) responseMap
						.get("data");
				System.out.println("Table rows retrieved = "
						+ logRecords.length);
				logger.info("Table rows retrieved = " + logRecords.length);
				for (int index = 0; index < logRecords.length; index++) {
					LogRecord record = parseData((HashMap) logRecords[index], false);
					records.add(record);
				}
			}
		} catch (Exception ex2) {
			System.out
					.println("logging.get_raw_by_order failed!");
			ex2.printStackTrace();
			logger.error(ex2.getMessage(), ex2);
		}

		return records;

	}

	/**
	 * Takes the same sort and paging arguments as getRawByOrder, plus a session, a match value and
	 * a relation. The returned list is mixed: index 0 holds the server's count object unconverted,
	 * and the remaining entries are LogRecords. Callers must skip the first element before
	 * casting.
	 */
	public ArrayList getRawByMatch(XmlRpcClient client, String sessionStr,
			String ip, String sn, String column, boolean order, int offset,
			int singleFetchLimit, String beginDateTime, String endDateTime,
			String logType, String match, String args, String cluster,
			boolean allClusters, String version) {
		ArrayList records = new ArrayList();
		HashMap responseMap = null;
		// Sort by the requested column, then by update_time and sid
		Hashtable argSet = new Hashtable(2);
		argSet.put("column", column);
		argSet.put("op", (order ? "asc"
				: "desc"));
		Vector argsVector = new Vector();
		argsVector.add(argSet);
		if (!column.equalsIgnoreCase("update_time")) {
			argSet = new Hashtable(2);
			argSet.put("column", "update_time");
			argSet.put("op", "asc");
			argsVector.add(argSet);
		}
		argSet = new Hashtable(2);
		argSet.put("column", "sid");
		argSet.put("op", "asc");
		argsVector.add(argSet);
		Hashtable argumentTable = new Hashtable(13);
		argumentTable.put("session", sessionStr);
		argumentTable.put("ip", ip);
		argumentTable.put("sn", sn);
		argumentTable.put("version", version);
        if (allClusters) {
        	argumentTable.put("cluster", "NONE");
        } else {
        	argumentTable.put("cluster", cluster);
        }
		argumentTable.put("args_list", argsVector);
		argumentTable.put("offset", new Integer(offset));
		argumentTable.put("limit", new Integer(
				singleFetchLimit));
		argumentTable.put("log_type", logType);
		argumentTable.put("match", match);
		// The args parameter travels under the key "relation", not "args".
		argumentTable.put("relation", args);
		argumentTable.put("begin_time", beginDateTime);
		argumentTable.put("end_time", endDateTime);
		Vector reqArguments = new Vector();
		reqArguments.add(argumentTable);
		try {
			System.out.println("Executing logging.get_raw_by_match");
			logger.info("Executing logging.get_raw_by_match");
			logger.info("API Params: ****, " + ip + "," + sn
					+ "," + version );
			logger.info("API Params: " + beginDateTime + ", " + endDateTime
					+ ", " + offset + "," + singleFetchLimit);
			logger.info("API Params: " + match + ", "
					+ args + ", " + logType);
			long start = System.currentTimeMillis();
			try {
				responseMap = (HashMap) client.execute(
						"logging.get_raw_by_match",
						reqArguments);
			} catch (XmlRpcException ex) {
				System.out
						.println("logging.get_raw_by_match failed!");
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
			}
			long end = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_RAW_BY_MATCH"
					+ " execution time = " + (end - start) + " ms");
			logger.info("LogViewerConsts.LOGGING_GET_RAW_BY_MATCH"
					+ " execution time = " + (end - start) + " ms");
			if (responseMap != null) {
				// The total count goes first, followed by the records
				Object count = responseMap.get("count");
				// The count is added before the data array is read. A missing count becomes a null
				// first element, and a response without "data" still returns a one-element list
				// holding just the count. When the call itself fails, the list is empty and has no
				// count at all.
				records.add(0, count);
				Object[] logRecords = (Object[]) responseMap
						.get("data");
				logger.info("Count retrieved = " + count);
				logger.info("Table rows retrieved = " + logRecords.length);
				System.out.println("Count = " + count + " , data = "
						+ logRecords.length);
				for (int index = 0; index < logRecords.length; index++) {
					LogRecord record = parseData((HashMap) logRecords[index], false);
					records.add(record);
				}
			}
		} catch (Exception ex2) {
			System.out.println("logging.get_raw_by_match failed!");
			ex2.printStackTrace();
			logger.error(ex2.getMessage(), ex2);
		}
		return records;
	}

	/**
	 * Runs a free-form search: the criteria string is sent as-is with session, paging and cluster,
	 * but without a time window, log type or sort list. The result has the same count-then-records
	 * layout as getRawByMatch.
	 */
	public ArrayList getRawBySearch(XmlRpcClient client, String sessionStr,
			String ip, String sn, String searchCriteria, int offset,
			int singleFetchLimit, String cluster, boolean allClusters, String version) {
		ArrayList records = new ArrayList();
		HashMap responseMap = null;
		Hashtable argumentTable = new Hashtable(8);
		argumentTable.put("session", sessionStr);
		argumentTable.put("ip", ip);
		argumentTable.put("sn", sn);
		argumentTable.put("version", version);
        if (allClusters) {
        	argumentTable.put("cluster", "NONE");
        } else {
        	argumentTable.put("cluster", cluster);
        }
		// searchCriteria must be non-null, since Hashtable rejects null values and this put sits
		// outside the try block.
		argumentTable.put("criteria", searchCriteria);
		argumentTable.put("offset", new Integer(offset));
		argumentTable.put("limit", new Integer(
				singleFetchLimit));
		Vector arguments = new Vector();
		arguments.add(argumentTable);
		try {
			System.out.println("Executing logging.get_raw_by_search");
			logger.info("Executing logging.get_raw_by_search");
			logger.info("API Params: ****, " + ip + "," + sn
					+ "," + version );
			logger.info("API Params: " + searchCriteria + ", " + offset
					+ "," + singleFetchLimit);
			long start = System.currentTimeMillis();
			try {
				responseMap = (HashMap) client.execute(
						"logging.get_raw_by_search",
						arguments);
			} catch (XmlRpcException ex) {
				System.out.println("logging.get_raw_by_search failed!");
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
			}
			long end = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_RAW_BY_SEARCH"
					+ " execution time = " + (end - start) + " ms");
			logger.info("LogViewerConsts.LOGGING_GET_RAW_BY_SEARCH"
					+ " execution time = " + (end - start) + " ms");
			if (responseMap != null) {
				// The total count goes first, followed by the records
				Object count = responseMap.get("count");
				logger.info("Count retrieved = " + count);
				// As in getRawByMatch, the count goes first even when it is null because the
				// response had no "count" entry.
				records.add(0, count);
				Object[] logRecords = (Object[]) responseMap
						.get("data");
				logger.info("Table rows retrieved = " + logRecords.length);
				System.out.println("Count = " + count + " , data = "
						+ logRecords.length);
				for (int index = 0; index < logRecords.length; index++) {
					LogRecord record = parseData((HashMap) logRecords[index], false);
					records.add(record);
				}
			}
		} catch (Exception ex2) {
			System.out.println("logging.get_raw_by_search failed!");
			ex2.printStackTrace();
			logger.error(ex2.getMessage(), ex2);
		}
		return records;
	}

}
