/*
 * Fetches server log rows over XML-RPC and converts each row into a LogRecord. One shared instance
 * offers five query methods. Each builds a Hashtable of connection and filter parameters, wraps it
 * in a Vector as the only call argument, calls a named logging.* remote method, and passes every
 * entry of the reply's "data" array through parseData. Errors in the remote call and in reading
 * the reply are printed and logged rather than thrown, so these methods always return a list,
 * which may be empty. The match and search queries put the server's "count" value at index 0,
 * ahead of the records.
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

public class DBServerExecutor implements DBExecutor {
	/**
	 * Shared by every method below. Each event is also echoed to standard output.
	 */
	static Logger logger = Logger.getLogger(DBServerExecutor.class);
	/**
	 * Created eagerly when the class loads. Because the constructor is private, callers must use
	 * instance() to get this single object.
	 */
	private static final DBServerExecutor instance = new DBServerExecutor();

	private DBServerExecutor() {
	}

	public static DBServerExecutor instance() {
		return instance;
	}
	
	/**
	 * Copies one reply row into a new LogRecord. Each value is cast to the type its setter
	 * expects. A null row gives null. Any exception while copying, such as a ClassCastException on
	 * a wrongly typed value, also gives null, so a partly filled record is never returned. The
	 * type is always set to 6, and needinfo is stored through setFound.
	 */
	@Override
	public LogRecord parseData(HashMap data, boolean needinfo) {
		LogRecord rcd = null;
	
		if (data != null) {
			try {
				rcd = new LogRecord();
				rcd.setFound(needinfo);
				rcd.setSID((Integer) data.get("sid"));
				rcd.setTagID((Integer) data.get("tag_id"));
				rcd.setType(6);
				rcd.setPriority((Integer) data.get("pri"));
				rcd.setConnID((Integer) data.get("conn_id"));
				rcd.setReqID((Integer) data.get("req_id"));
				rcd.setMessageCode((Integer) data.get("mc"));
				rcd.setRC((Integer) data.get("rc"));
				rcd.setAppProvider((String) data.get("app"));
				rcd.setInfo1((String) data.get("info_1"));
				rcd.setInfo2((String) data.get("info_2"));
				rcd.setInfo3((String) data.get("info_3"));
				rcd.setInfo4((String) data.get("info_4"));
				rcd.setProcID((String) data.get("proc_id"));
				// The message arrives XML-escaped and is unescaped here, so "&lt;a&gt;" is stored
				// as "<a>".
				rcd.setMsg(StringEscapeUtils.unescapeXml((String) data.get("msg")));
				rcd.setDateTime((String) data.get("update_time"));
				String cluster = (String) data.get("cluster");
				// A null or empty cluster leaves the record's cluster ID untouched instead of
				// setting it to an empty string.
				if (cluster != null && cluster.length() > 0)
					rcd.setClusterID(cluster);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
				return null;
			}
		}

		return rcd;
	}

	/**
	 * Every String argument except cluster must be non-null. Hashtable.put throws
	 * NullPointerException on a null value, and these puts run outside the try block, so that
	 * exception reaches the caller. When standalone is true, cluster is never put, so it may then
	 * be null. Here sid is sent as the paging "offset", and app_id is sent as "order".
	 */
	public ArrayList getSrvByTimestamp(XmlRpcClient client, String ip, String sn, int sid, int limit, String begin_time, String end_time, String app_id, String cluster, boolean standalone, String clientVersion) {
		HashMap hash = null;
		ArrayList result = new ArrayList();
		
		Hashtable h2 = new Hashtable(9);
		h2.put("ip", ip);
		h2.put("sn", sn);
		h2.put("version", clientVersion);
		// Standalone mode overrides any cluster name with the literal "NONE".
		if (standalone)
			h2.put("cluster", "NONE");
		else
			h2.put("cluster", cluster);

		h2.put("offset", new Integer(sid));
		h2.put("limit", new Integer(limit));
		h2.put("begin_time", begin_time);
		h2.put("end_time", end_time);
		h2.put("order", app_id);

		Vector v = new Vector();
	    v.add(h2);

		try {
			System.out.println("Executing logging.get_srv_by_timestamp");
			logger.info("Executing logging.get_srv_by_timestamp");
			long t0 = System.currentTimeMillis();
			try {
				// A remote failure is caught here so that timing is still logged. hash then stays
				// null and the method returns an empty list.
				hash = (HashMap) client.execute("logging.get_srv_by_timestamp", v);
			}catch(XmlRpcException e) {
				System.out.println("logging.get_srv_by_timestamp failed!");
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
			long t1 = System.currentTimeMillis();
			// The elapsed milliseconds are integer-divided, so a call taking 1999 ms reports 1
			// second.
			System.out.println("LogViewerConsts.LOGGING_GET_SRV_BY_TIMESTAMP execution time = " + ((t1-t0)/1000) + " seconds");
			logger.info("LogViewerConsts.LOGGING_GET_SRV_BY_TIMESTAMP execution time = " + ((t1-t0)/1000) + " seconds");
			
			if (hash != null) {
				// The reply must be a map whose "data" entry is an array of row maps. If "data" is
				// missing, data.length throws, the outer catch handles it, and the list comes back
				// empty.
				Object[] data = (Object[]) hash.get("data");
				System.out.println("Table rows retrieved = " + data.length);
				logger.info("Table rows retrieved = " + data.length);
				for (int row=0; row<data.length; row++) {
					// A row that parseData cannot convert is added as null, so the result can
					// contain null entries.
					LogRecord rcd = parseData((HashMap) data[row], false);
					result.add(rcd);
				}
			}
		} catch (Exception ex) {
			System.out.println("logging.get_srv_by_timestamp failed!");
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

		return result;
	}
	
	/**
	 * Differs from getSrvByTimestamp in three ways: sid is sent under the key "sid" rather than
	 * "offset", an optional update_time is included, and the order is a direction derived from
	 * sign (true gives "asc", false gives "desc").
	 */
	public ArrayList getSrvByTimestampSID(XmlRpcClient client, String ip, String sn, int sid, String update_time, int limit, String begin_time, String end_time, boolean sign, String cluster, boolean standalone, String clientVersion) {
		HashMap hash = null;
		ArrayList result = new ArrayList();
		
		Hashtable h = new Hashtable(9);
		// update_time is sent only when non-null. The larger table capacity only leaves room for
		// the extra key.
		if (update_time!=null) {
			h = new Hashtable(10);
			h.put("update_time", update_time);
		}

		h.put("ip", ip);
		h.put("sn", sn);
		h.put("version", clientVersion);
		if (standalone)
			h.put("cluster", "NONE");
		else
			h.put("cluster", cluster);

		h.put("sid", new Integer(sid));
		h.put("limit", new Integer(limit));
		h.put("begin_time", begin_time);
		h.put("end_time", end_time);
		h.put("order", (sign == true ? "asc" : "desc"));

		Vector v = new Vector();
	    v.add(h);
	    
		try {
			System.out.println("Executing logging.get_srv_by_timestamp_sid");
			logger.info("Executing logging.get_srv_by_timestamp_sid");
			long t0 = System.currentTimeMillis();
			try {
				hash = (HashMap) client.execute("logging.get_srv_by_timestamp_sid", v);
			}catch(XmlRpcException e) {
				System.out.println("logging.get_srv_by_timestamp_sid failed!");
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
			long t1 = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_SRV_BY_TIMESTAMP_SID execution time = " + ((t1-t0)/1000) + " seconds");
			logger.info("LogViewerConsts.LOGGING_GET_SRV_BY_TIMESTAMP_SID execution time = " + ((t1-t0)/1000) + " seconds");
			
			if (hash != null) {
				Object[] data = (Object[]) hash.get("data");
				logger.info("Table rows retrieved = " + data.length);
				System.out.println("Table rows retrieved = " + data.length);
				for (int row=0; row<data.length; row++) {
					LogRecord rcd = parseData((HashMap) data[row], false);
					result.add(rcd);
				}
			}
		} catch (Exception ex) {
			System.out.println("logging.get_srv_by_timestamp_sid failed!");
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

		return result;
	}
	
	/**
	 * Sorts on app_id first, in the direction given by sign. Then update_time ascending is added,
	 * unless app_id already names that column, compared case-insensitively. sid ascending is
	 * always the final tiebreaker. For example, app_id "pri" with sign false sends [pri desc,
	 * update_time asc, sid asc]. app_id must be non-null because equalsIgnoreCase is called on it.
	 */
	public ArrayList<LogRecord> getSrvByOrder(XmlRpcClient client, String ip, String sn, String app_id, boolean sign, int sid, int limit, String begin_time, String end_time, String cluster, boolean standalone, String clientVersion) {
		ArrayList result = new ArrayList();
		HashMap hash = null;
		
		Hashtable h1 = new Hashtable(2);
		h1.put("column", app_id);
		h1.put("op", (sign==true ? "asc" : "desc"));
		
		Vector v1 = new Vector();
		v1.add(h1);
		
		// Skipping a duplicate sort key: "UPDATE_TIME" with sign true sends only [UPDATE_TIME asc,
		// sid asc].
		if (!app_id.equalsIgnoreCase("update_time")) {
			h1 = new Hashtable(2);
			h1.put("column", "update_time");
			h1.put("op", "asc");
			v1.add(h1);
		}
		
		h1 = new Hashtable(2);
		h1.put("column", "sid");
		h1.put("op", "asc");
		v1.add(h1);
	    
	    Hashtable h2 = new Hashtable(10);
	    h2.put("ip", ip);
	    h2.put("sn", sn);
	    h2.put("version", clientVersion);
	    if (standalone)
	    	h2.put("cluster", "NONE");
	    else
	    	h2.put("cluster", cluster);

	    // The ordered sort list travels nested inside the single parameter table under
	    // "args_list".
	    h2.put("args_list", v1);
	    h2.put("offset", new Integer(sid));
	    h2.put("limit", new Integer(limit));
	    h2.put("begin_time", begin_time);
	    h2.put("end_time", end_time);
	    
	    Vector v = new Vector();
	    v.add(h2);
	    
		try {
			System.out.println("Executing logging.get_srv_by_order");
			logger.info("Executing logging.get_srv_by_order");
			long t0 = System.currentTimeMillis();
			try {
				hash = (HashMap) client.execute("logging.get_srv_by_order", v);
			}catch(XmlRpcException e) {
				System.out.println("logging.get_srv_by_order failed!");
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
			long t1 = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_SRV_BY_ORDER execution time = " + ((t1-t0)/1000) + " seconds");
			logger.info("LogViewerConsts.LOGGING_GET_SRV_BY_ORDER execution time = " + ((t1-t0)/1000) + " seconds");
				
			if (hash!=null) {
				Object[] data = (Object[]) hash.get("data");
				System.out.println("Table rows retrieved = " + data.length);
				logger.info("Table rows retrieved = " + data.length);
				for (int row=0; row<data.length; row++) {
					LogRecord rcd = parseData((HashMap) data[row], false);
					result.add(rcd);
				}
			}
		} catch (Exception ex) {
			System.out.println("logging.get_srv_by_order failed!");
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

		return result;
	}
	
	/**
	 * Builds the same sort list as getSrvByOrder and also sends the match text, then returns the
	 * total match count followed by the page of records.
	 */
	public ArrayList getSrvByMatch(XmlRpcClient client, String ip, String sn, String app_id, boolean sign, int sid, int limit, String begin_time, String end_time, String match, String cluster, boolean standalone, String clientVersion) {
		ArrayList result = new ArrayList();
		HashMap hash = null;

		Hashtable h1 = new Hashtable(2);
		h1.put("column", app_id);
		h1.put("op", (sign==true ? "asc" : "desc"));
		
		Vector v1 = new Vector();
		v1.add(h1);
		
		if (!app_id.equalsIgnoreCase("update_time")) {
			h1 = new Hashtable(2);
			h1.put("column", "update_time");
			h1.put("op", "asc");
			v1.add(h1);
		}
		
		h1 = new Hashtable(2);
		h1.put("column", "sid");
		h1.put("op", "asc");
		v1.add(h1);

	    Hashtable h2 = new Hashtable(10);
	    h2.put("ip", ip);
	    h2.put("sn", sn);
	    h2.put("version", clientVersion);
	    if (standalone)
	    	h2.put("cluster", "NONE");
	    else
	    	h2.put("cluster", cluster);

	    h2.put("args_list", v1);
	    h2.put("offset", new Integer(sid));
	    h2.put("limit", new Integer(limit));
	    h2.put("match", match);
	    h2.put("begin_time", begin_time);
	    h2.put("end_time", end_time);
	    
	    Vector v = new Vector();
	    v.add(h2);
	    
		try {
			System.out.println("Executing logging.get_srv_by_match");
			logger.info("Executing logging.get_srv_by_match");
			long t0 = System.currentTimeMillis();
			try {
				hash = (HashMap) client.execute("logging.get_srv_by_match", v);
			}catch(XmlRpcException e) {
				System.out.println("logging.get_srv_by_match failed!");
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
			long t1 = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_SRV_BY_MATCH execution time = " + ((t1-t0)/1000) + " seconds");
			logger.info("LogViewerConsts.LOGGING_GET_SRV_BY_MATCH execution time = " + ((t1-t0)/1000) + " seconds");
				
			if (hash!=null) {
				// the total match count goes first, followed by the records
				Object count = hash.get("count");
				// The first element is the raw count object, or null if the reply has no "count",
				// so callers must read index 0 separately and treat indices from 1 onward as
				// LogRecords.
				result.add(0, count);
				
				Object[] data = (Object[]) hash.get("data");
				logger.info("Count retrieved = " + count);
				logger.info("Table rows retrieved = " + data.length);
				System.out.println("Count = " + count + " , data = " + data.length);
				// Records are appended after the count. For a reply with count 250 and 50 rows,
				// the list holds 51 elements.
				for (int row=0; row<data.length; row++) {
					LogRecord rcd = parseData((HashMap) data[row], false);
					result.add(rcd);
				}
			}
		} catch (Exception ex) {
			System.out.println("logging.get_srv_by_match failed!");
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

		return result;
	}
	
	/**
	 * Sends app_id as the search "criteria", with only paging parameters (sid as "offset", plus
	 * limit). No sort list or time range is sent. The result list has the same count-first layout
	 * as getSrvByMatch.
	 */
	public ArrayList getSrvBySearch(XmlRpcClient client, String ip, String sn, String app_id, int sid, int limit, String cluster, boolean standalone, String clientVersion) {
		ArrayList result = new ArrayList();
		HashMap hash = null;
		
		Hashtable h2 = new Hashtable(7);
	    h2.put("ip", ip);
	    h2.put("sn", sn);
	    h2.put("version", clientVersion);
	    if (standalone)
	    	h2.put("cluster", "NONE");
	    else
	    	h2.put("cluster", cluster);

	    h2.put("criteria", app_id);
	    h2.put("offset", new Integer(sid));
	    h2.put("limit", new Integer(limit));
	    
	    Vector v = new Vector();
	    v.add(h2);
	    
		try {
			System.out.println("Executing logging.get_srv_by_search");
			logger.info("Executing logging.get_srv_by_search");
			long t0 = System.currentTimeMillis();
			try {
				hash = (HashMap) client.execute("logging.get_srv_by_search", v);
			}catch(XmlRpcException e) {
				System.out.println("logging.get_srv_by_search failed!");
				e.printStackTrace();
				// Any XmlRpcException is logged as "no matches", whatever its actual cause, and
				// the method then returns an empty list.
				logger.info("LogViewerConsts.LOGGING_GET_SRV_BY_SEARCH failed: No matches found for query");
				logger.error(e.getMessage(), e);
			}
			long t1 = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_SRV_BY_SEARCH execution time = " + ((t1-t0)/1000) + " seconds");
			logger.info("LogViewerConsts.LOGGING_GET_SRV_BY_SEARCH execution time = " + ((t1-t0)/1000) + " seconds");
				
			if (hash!=null) {
				// the total match count goes first, followed by the records
				Object count = hash.get("count");
				// As in getSrvByMatch, index 0 holds the count and the records follow from index
				// 1.
				result.add(0, count);
				
				Object[] data = (Object[]) hash.get("data");
				logger.info("Count retrieved = " + count);
				logger.info("Table rows retrieved = " + data.length);
				System.out.println("Count = " + count + " , data = " + data.length);
				for (int row=0; row<data.length; row++) {
					LogRecord rcd = parseData((HashMap) data[row], false);
					result.add(rcd);
				}
			}
		} catch (Exception ex) {
			System.out.println("logging.get_srv_by_search failed!");
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

		return result;
	}
}
