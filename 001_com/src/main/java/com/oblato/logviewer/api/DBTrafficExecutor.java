/*
 * DBTrafficExecutor is a singleton that queries remote logging.* methods over XML-RPC and turns
 * each returned row into a LogRecord. Every query method builds a Hashtable of named arguments and
 * wraps it as the only element of a Vector. It then calls client.execute, logs the elapsed time,
 * reads the response map's "data" array and passes each row through parseData. The match and
 * search variants also place the response's "count" at index 0 of the returned list, so their
 * records start at index 1. Remote or parsing failures are printed and logged rather than thrown,
 * so callers get an empty or partly filled list.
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
 * This class is used to execute WG util API to get log data
 */
public class DBTrafficExecutor implements DBExecutor
{
	/**
	 * Static, so the one logger serves every method of the single shared instance.
	 */
	static Logger logger = Logger.getLogger(DBTrafficExecutor.class);
	
	/**
	 * Created eagerly when the class loads; the private constructor makes instance() the only way
	 * to obtain it. No per-query state is kept here, since each call builds its own argument
	 * tables and result list.
	 */
	private final static DBTrafficExecutor _instance = new DBTrafficExecutor();
	
	private DBTrafficExecutor() 
	{
	}
	
	/**
	 * Returns the same object on every call.
	 */
	public static DBTrafficExecutor instance () {
		return _instance;
	}

	/**
	 * This method will format data from the log file(store in a HashMap) to LogRecord
	 *
	 * @param map  
	 * @param isLive
	 */
	@Override
	public LogRecord parseData(HashMap map, boolean isLive)
	{
		// Stays null when map is null, so a null row map yields a null record without any logging.
		LogRecord rec = null;
		if (map != null)
		{
			// disp and direction are unboxed with intValue(), so if either is missing the
			// NullPointerException lands in the catch below and the whole row is dropped. A value
			// of the wrong type, such as a Long where an Integer cast is expected, is dropped the
			// same way through ClassCastException.
			try
			{
				rec = new LogRecord();
				
				// The isLive flag is stored as the record's found flag; every query method in this
				// class passes false.
				rec.setFound(isLive);
				rec.setSID((Integer)map.get("sid"));
				rec.setTagID((Integer)map.get("tag_id"));
				rec.setDisposition(((Integer)map.get(
						"disp")).intValue());
				rec.setDirection(
						((Integer)map.get("direction")).intValue());
				rec.setPriority((Integer)map.get("pri"));
				rec.setPolicy((String)map.get("policy"));
				rec.setProtocol((String)map.get("protocol"));				
				rec.setSrcIP((String)map.get("src_ip"));
				rec.setSrcPort((Integer)map.get("src_port"));
				rec.setDestIP((String)map.get("dst_ip"));
				rec.setDestPort((Integer)map.get("dst_port"));
				rec.setSrcIPNAT((String)map.get("src_ip_nat"));
				rec.setSrcPortNAT((Integer)map.get("src_port_nat"));
				rec.setDestIPNAT((String)map.get("dst_ip_nat"));
				rec.setDestPortNAT((Integer)map.get("dst_port_nat"));
				rec.setSrcIntf((String)map.get("src_intf"));
				rec.setDestIntf((String)map.get("dst_intf"));
				rec.setRC((Integer)map.get("rc"));
				rec.setPktLen((Integer)map.get("pckt_len"));
				rec.setTTL((Integer)map.get("ttl"));
				rec.setTcpInfo((String)map.get("pr_info"));
				rec.setProxyAction((String)map.get("proxy_act"));
				rec.setAlarmName((String)map.get("alarm_name"));
				rec.setAlarmID((String)map.get("alarm_id"));
				rec.setAlarmType((String)map.get("alarm_type"));
				rec.setInfo1((String)map.get("info_1"));
				rec.setInfo2((String)map.get("info_2"));
				rec.setInfo3((String)map.get("info_3"));
				rec.setInfo4((String)map.get("info_4"));
				rec.setInfo5((String)map.get("info_5"));
				rec.setInfo6((String)map.get("info_6"));

				// 1 = traffic, 2 = alarm
				String logType = (String)map.get("log_type");
				// Matching ignores case, so "TR" gives type 1 and "Al" gives type 2. Any other
				// value, including null, leaves setType uncalled.
				if("tr".equalsIgnoreCase(logType))
					rec.setType(1);
				else if("al".equalsIgnoreCase(logType))
					rec.setType(2);
				
				// msg arrives XML-escaped, so "&lt;b&gt;" becomes "<b>". A missing msg stays null.
				rec.setMsg(StringEscapeUtils.unescapeXml((String)map.get("msg")));
				
				// update_time is stored as the server's string, unparsed.
				rec.setDateTime((String)map.get("update_time"));
				String clusterID = (String)map.get("cluster");
				// A null or empty cluster leaves the record's cluster ID unset instead of storing
				// "".
				if (clusterID != null && clusterID.length() > 0)
				{
					rec.setClusterID(clusterID);
				}
			}
			catch (Exception e)
			{
				// The failure is printed, logged and turned into a null result; the query methods
				// still add that null to their lists.
				e.printStackTrace();
				logger.error(e.getMessage(), e);
				return null;
			}
		}
		return rec;
	}

	/**
	 * This method will call logging.get_traffic_by_timestamp interface to retrieve log data.
	 *
	 * @param client  
	 * @param deviceIP
	 * @param deviceSN
	 * @param offset
	 * @param limit
	 * @param beginTime
	 * @param endTime
	 * @param order
	 */
	public ArrayList getTrafficByTimestamp(XmlRpcClient client, 
			String deviceIP,
			String deviceSN,
			int offset, 
			int limit, 
			String beginTime,
			String endTime,
			String order,
			String logType, 
			String clusterID,
			boolean isFE9,
			String version)
	{
		Object result = null;
		ArrayList list = new ArrayList();
		// All named arguments go into one struct. Hashtable.put throws NullPointerException on a
		// null value, and these puts run before the try block. So deviceIP, deviceSN, version,
		// beginTime, endTime, logType, order and (when isFE9 is false) clusterID must be non-null,
		// or the exception reaches the caller unlogged.
		Hashtable argsHash = new Hashtable(10);
		argsHash.put("ip", deviceIP);
		argsHash.put("sn", deviceSN);
		argsHash.put("version", version);
		// When isFE9 is true the literal "NONE" is sent as the cluster and clusterID is ignored.
		if (isFE9)
		{
			argsHash.put("cluster", "NONE");
		}
		else
		{
			argsHash.put("cluster", clusterID);
		}
		// Boxed as Integer so they travel as XML-RPC integers; offset and limit select the page of
		// rows.
		argsHash.put("offset", new Integer(offset));
		argsHash.put("limit", new Integer(limit));
		argsHash.put("begin_time", beginTime);
		argsHash.put("end_time", endTime);
		argsHash.put("log_type", logType);
		argsHash.put("order", order);

		// The remote method receives exactly one positional parameter, the struct built above.
		Vector args = new Vector();
		args.add(argsHash);
		try
		{
			System.out.println(
					"Executing logging.get_traffic_by_timestamp");
			logger.info("Executing logging.get_traffic_by_timestamp");

			long start = System.currentTimeMillis();
			HashMap map = null;
			// Only XmlRpcException is caught here; map stays null, the timing is still logged, and
			// an empty list is returned.
			try
			{
				map = (HashMap)client.execute(
						"logging.get_traffic_by_timestamp", args);
			}
			catch (XmlRpcException e)
			{
				System.out.println(
						"logging.get_traffic_by_timestamp failed!");
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}

			// The measured time covers only client.execute, failed calls included.
			long end = System.currentTimeMillis();
			System.out.println(
					"LogViewerConsts.LOGGING_GET_TRAFFIC_BY_TIMESTAMP" + 
					" execution time = " + 
					(end - start) + " ms");
			logger.info("LogViewerConsts.LOGGING_GET_TRAFFIC_BY_TIMESTAMP" + 
					" execution time = " + 
					(end - start) + " ms");

			if (map != null)
			{
				// A response without "data" makes rows null, and rows.length throws. The outer
				// catch then logs it and the list is returned empty. A response whose rows are not
				// maps fails the same way at the cast below.
				Object[] rows = (Object[])map.get("data");
				System.out.println("Table rows retrieved = " + rows.length);
				logger.info("Table rows retrieved = " + rows.length);
				for (int i = 0; i < rows.length; i++)
				{
					// Get the row data
					HashMap curRow = (HashMap)rows[i];

					// Add a set records to the list
					LogRecord rec = parseData(curRow, false);
					// Rows rejected by parseData are added as null, so the list size always equals
					// rows.length when the loop completes.
					list.add(rec);
				}
			}
		}
		catch (Exception e)
		{
			System.out.println(
					"logging.get_traffic_by_timestamp failed!");
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		// Never null: an empty list on failure, otherwise one entry per returned row.
		return list;
	}
	
	/**
	 * This method will call logging.get_traffic_by_timestamp_sid interface to retrieve log data.
	 *
	 * @param client  
	 * @param deviceIP
	 * @param deviceSN
	 * @param SID: Last retrieved traffic log SID
	 * @param time: Last retrieved traffic log update_time
	 * @param limit
	 * @param beginTime
	 * @param endTime
	 * @param ascending
	 * @param logType
	 * @param clusterID
	 * @param isFE9
	 * @param version
	 */
	public ArrayList getTrafficByTimestampSID(XmlRpcClient client, 
			String deviceIP,
			String deviceSN,
			int SID,
			String time,
			int limit, 
			String beginTime,
			String endTime,
			boolean ascending,
			String logType, 
			String clusterID,
			boolean isFE9,
			String version)
	{
		Object result = null;
		ArrayList list = new ArrayList();
		Hashtable argsHash = new Hashtable(10);
		// Pages by cursor instead of offset: SID and time identify the last record already
		// retrieved. The key update_time is only added when time is non-null, because Hashtable
		// rejects null values. When it is present, the table is replaced by a fresh one that
		// receives update_time first.
		if(time != null) {
			argsHash = new Hashtable(11);
			argsHash.put("update_time", time);
		}
		argsHash.put("ip", deviceIP);
		argsHash.put("sn", deviceSN);
		argsHash.put("version", version);
		if (isFE9)
		{
			argsHash.put("cluster", "NONE");
		}
		else
		{
			argsHash.put("cluster", clusterID);
		}
		// The sid is always sent; together with update_time it marks where the next page starts.
		argsHash.put("sid", new Integer(SID));
		argsHash.put("limit", new Integer(limit));
		argsHash.put("begin_time", beginTime);
		argsHash.put("end_time", endTime);
		argsHash.put("log_type", logType);
		// Unlike getTrafficByTimestamp, which forwards the order string as given, the direction
		// here is derived from the boolean.
		argsHash.put("order", ascending?"asc":"desc");

		Vector args = new Vector();
		args.add(argsHash);
		try
		{
			System.out.println(
					"Executing logging.get_traffic_by_timestamp_sid");
			logger.info("Executing logging.get_traffic_by_timestamp_sid");

			long start = System.currentTimeMillis();
			HashMap map = null;
			try
			{
				map = (HashMap)client.execute(
						"logging.get_traffic_by_timestamp_sid", args);
			}
			catch (XmlRpcException e)
			{
				System.out.println(
						"logging.get_traffic_by_timestamp_sid failed!");
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}

			long end = System.currentTimeMillis();
			System.out.println(
					"LogViewerConsts.LOGGING_GET_TRAFFIC_BY_TIMESTAMP_SID" + 
					" execution time = " + 
					(end - start) + " ms");
			logger.info("LogViewerConsts.LOGGING_GET_TRAFFIC_BY_TIMESTAMP_SID" + 
					" execution time = " + 
					(end - start) + " ms");

			if (map != null)
			{
				Object[] rows = (Object[])map.get("data");
				System.out.println("Table rows retrieved = " + rows.length);
				logger.info("Table rows retrieved = " + rows.length);
				for (int i = 0; i < rows.length; i++)
				{
					// Get the row data
					HashMap curRow = (HashMap)rows[i];

					// Add a set records to the list
					LogRecord rec = parseData(curRow, false);
					list.add(rec);
				}
			}
		}
		catch (Exception e)
		{
			System.out.println(
					"logging.get_traffic_by_timestamp_sid failed!");
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return list;
	}

	/**
	 * This method will call logging.get_traffic_by_order interface to retrieve log data.
	 * 
	 * @param client  
	 * @param deviceIP
	 * @param deviceSN
	 * @param columnName
	 * @param ascending (whethter to sort the data in ascending order)
	 * @param offset
	 * @param limit
	 * @param beginTime
	 * @param endTime
	 * @param logType
	 */
	public ArrayList<LogRecord> getTrafficByOrder(XmlRpcClient client,
			String deviceIP,
			String deviceSN,
			String columnName,
			boolean ascending,
			int offset, 
			int limit, 
			String beginTime,
			String endTime,
			String logType, 
			String clusterID,
			boolean isFE9,
			String version)
	{
		// Declared as ArrayList<LogRecord>, but the raw list may hold nulls for rows that
		// parseData rejected.
		ArrayList list = new ArrayList();
		HashMap map = null;
		Object result;

		// Builds the sort list in priority order: the requested column first, then update_time
		// ascending as a tie-breaker unless the requested column already is update_time, then sid
		// ascending. For example, "src_ip" with ascending false gives
		// [{src_ip,desc},{update_time,asc},{sid,asc}], while "UPDATE_TIME" gives
		// [{UPDATE_TIME,...},{sid,asc}].
		Hashtable argsHash1 = new Hashtable(2);
		argsHash1.put("column", columnName);
		argsHash1.put("op", ascending ? "asc" : "desc");
		Vector argsList = new Vector();
		argsList.add(argsHash1);
		// columnName must be non-null: equalsIgnoreCase is called on it outside the try block.
		if (!columnName.equalsIgnoreCase("update_time"))
		{
			// A new Hashtable is created for each sort entry because the Vector keeps references.
			// Refilling the same table would make every entry show the last column written.
			argsHash1 = new Hashtable(2);
			argsHash1.put("column", "update_time");
			argsHash1.put("op", "asc");
			argsList.add(argsHash1);
		}
		argsHash1 = new Hashtable(2);
		argsHash1.put("column", "sid");
		argsHash1.put("op", "asc");
		argsList.add(argsHash1);

		Hashtable argsHash = new Hashtable(10);
		argsHash.put("ip", deviceIP);
		argsHash.put("sn", deviceSN);
		argsHash.put("version", version);
		if (isFE9)
		{
			argsHash.put("cluster", "NONE");
		}
		else
		{
			argsHash.put("cluster", clusterID);
		}
		// The sort list travels as a nested array of structs under args_list, alongside the paging
		// and filter keys.
		argsHash.put("args_list", argsList);
		argsHash.put("offset", new Integer(offset));
		argsHash.put("limit", new Integer(limit));
		argsHash.put("log_type", logType);
		argsHash.put("begin_time", beginTime);
		argsHash.put("end_time", endTime);

		Vector args = new Vector();
		args.add(argsHash);
		try
		{
			System.out.println(
					"Executing logging.get_traffic_by_order");
			logger.info("Executing logging.get_traffic_by_order");

			long start = System.currentTimeMillis();
			try
			{
				// A response that is not a HashMap throws ClassCastException, which is caught by
				// the outer catch rather than this one.
				map = (HashMap)client.execute(
						"logging.get_traffic_by_order", args);
			}
			catch (XmlRpcException e)
			{
				System.out.println(
						"logging.get_traffic_by_order failed!");
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}

			long end = System.currentTimeMillis();
			System.out.println(
					"LogViewerConsts.LOGGING_GET_TRAFFIC_BY_ORDER" + 
					" execution time = " + 
					(end - start) + " ms");
			logger.info("LogViewerConsts.LOGGING_GET_TRAFFIC_BY_ORDER" + 
					" execution time = " + 
					(end - start) + " ms");

			if (map != null)
			{
				Object[] rows = (Object[])map.get("data");
				System.out.println("Table rows retrieved = " + rows.length);
				logger.info("Table rows retrieved = " + rows.length);
				for (int i = 0; i < rows.length; i++)
				{
					// Get the row data
					HashMap curRow = (HashMap)rows[i];

					// Add a set of records to the list
					LogRecord rec = parseData(curRow, false);
					list.add(rec);
				}
			}
		}
		catch (Exception e)
		{
			System.out.println(
					"logging.get_traffic_by_order failed!");
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return list;
	}

	/**
	 * This method will call logging.get_traffic_by_match interface to retrieve log data.
	 *
	 * @param client  
	 * @param deviceIP
	 * @param deviceSN
	 * @param columnName
	 * @param ascending (whethter to sort the data in ascending order)
	 * @param offset
	 * @param limit
	 * @param beginTime
	 * @param endTime
	 * @param logType
	 */
	public ArrayList getTrafficByMatch(XmlRpcClient client,
			String deviceIP,
			String deviceSN,
			String columnName,
			boolean ascending,
			int offset, 
			int limit, 
			String beginTime,
			String endTime,
			String logType, 
			String match,
			String clusterID,
			boolean isFE9)
	{
		ArrayList list = new ArrayList();
		Object result = null;

		// Same three-level sort list as getTrafficByOrder: the requested column, then update_time
		// ascending unless already chosen, then sid ascending.
		Hashtable argsHash1 = new Hashtable(2);
		argsHash1.put("column", columnName);
		argsHash1.put("op", ascending ? "asc" : "desc");
		Vector argsList = new Vector();
		argsList.add(argsHash1);
		if (!columnName.equalsIgnoreCase("update_time"))
		{
			argsHash1 = new Hashtable(2);
			argsHash1.put("column", "update_time");
			argsHash1.put("op", "asc");
			argsList.add(argsHash1);
		}
		argsHash1 = new Hashtable(2);
		argsHash1.put("column", "sid");
		argsHash1.put("op", "asc");
		argsList.add(argsHash1);		
		
		// This overload sends neither session nor version keys.
		Hashtable argsHash = new Hashtable(10);
		argsHash.put("ip", deviceIP);
		argsHash.put("sn", deviceSN);
		if (isFE9)
		{
			argsHash.put("cluster", "NONE");
		}
		else
		{
			argsHash.put("cluster", clusterID);
		}
		argsHash.put("args_list", argsList);
		argsHash.put("offset", new Integer(offset));
		argsHash.put("limit", new Integer(limit));
		argsHash.put("log_type", logType);
		argsHash.put("begin_time", beginTime);
		argsHash.put("end_time", endTime);
		// The match text is wrapped in percent signs, so "10.0.0" is sent as "%10.0.0%". A null
		// match becomes "%null%" through string concatenation instead of failing.
		argsHash.put("match", "%" + match + "%");

		Vector args = new Vector();
		args.add(argsHash);
		try
		{
			System.out.println("Executing logging.get_traffic_by_match");
			logger.info("Executing logging.get_traffic_by_match");

			long start = System.currentTimeMillis();
			HashMap map = null;
			try
			{
				map = (HashMap)client.execute(
						"logging.get_traffic_by_match", args);
			}
			catch (XmlRpcException e)
			{
				System.out.println(
						"logging.get_traffic_by_match failed!");
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}

			long end = System.currentTimeMillis();
			System.out.println(
					"LogViewerConsts.LOGGING_GET_TRAFFIC_BY_MATCH" + 
					" execution time = " + 
					(end - start) + " ms");
			logger.info("LogViewerConsts.LOGGING_GET_TRAFFIC_BY_MATCH" + 
					" execution time = " + 
					(end - start) + " ms");

			if (map != null)
			{
				// The total count goes in at index 0, ahead of the records, so callers read
				// list.get(0) as the count and records from index 1. If the response has no count,
				// index 0 holds null.
				Object count = map.get("count");
				list.add(0, count);

				Object[] rows = (Object[])map.get("data");
				logger.info("Count retrieved = " + count);
				logger.info("Table rows retrieved = " + rows.length);
				System.out.println(
						"Count = " + count + " , data = " + rows.length);
				for (int i = 0; i < rows.length; i++)
				{
					// Get the row data
					HashMap curRow = (HashMap)rows[i];
					// Add a set of records to the list
					LogRecord rec = parseData(curRow, false);
					list.add(rec);
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("logging.get_traffic_by_match failed!");
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return list;
	}

	/**
	 * This method will call logging.get_traffic_by_match interface to retrieve log data.
	 *
	 * @param client  
	 * @param sessionID
	 * @param deviceIP
	 * @param deviceSN
	 * @param columnName
	 * @param ascending (whethter to sort the data in ascending order)
	 * @param offset
	 * @param limit
	 * @param beginTime
	 * @param endTime
	 * @param logType
	 */
	public ArrayList getTrafficByMatch(XmlRpcClient client,
			 String sessionID, 
			String deviceIP,
			String deviceSN,
			String columnName,
			boolean ascending,
			int offset, 
			int limit, 
			String beginTime,
			String endTime,
			String logType, 
			String match,
			String clusterID,
			boolean isFE9,
			String version)
	{
		// Differs from the other overload by sending session and version keys, and by passing
		// match through unchanged, without added percent signs.
		ArrayList list = new ArrayList();
		Object result = null;

		// Same sort-list construction as the other match overload; columnName must be non-null.
		Hashtable argsHash1 = new Hashtable(2);
		argsHash1.put("column", columnName);
		argsHash1.put("op", ascending ? "asc" : "desc");
		Vector argsList = new Vector();
		argsList.add(argsHash1);
		if (!columnName.equalsIgnoreCase("update_time"))
		{
			argsHash1 = new Hashtable(2);
			argsHash1.put("column", "update_time");
			argsHash1.put("op", "asc");
			argsList.add(argsHash1);
		}
		argsHash1 = new Hashtable(2);
		argsHash1.put("column", "sid");
		argsHash1.put("op", "asc");
		argsList.add(argsHash1);		
		
		// sessionID must be non-null: Hashtable.put rejects null and this runs before the try
		// block.
		Hashtable argsHash = new Hashtable(12);
		argsHash.put("session", sessionID);
		argsHash.put("ip", deviceIP);
		argsHash.put("sn", deviceSN);
		argsHash.put("version", version);
		if (isFE9)
		{
			argsHash.put("cluster", "NONE");
		}
		else
		{
			argsHash.put("cluster", clusterID);
		}
		argsHash.put("args_list", argsList);
		argsHash.put("offset", new Integer(offset));
		argsHash.put("limit", new Integer(limit));
		argsHash.put("log_type", logType);
		argsHash.put("begin_time", beginTime);
		argsHash.put("end_time", endTime);
		// Sent exactly as given; any wildcards must already be in match.
		argsHash.put("match", match);

		Vector args = new Vector();
		args.add(argsHash);
		try
		{
			System.out.println("Executing logging.get_traffic_by_match");
			logger.info("Executing logging.get_traffic_by_match");
			// the session ID is a credential, so only its presence is logged
			logger.info("SessionID = " + (sessionID != null ? "****" : null));

			long start = System.currentTimeMillis();
			HashMap map = null;
			try
			{
				map = (HashMap)client.execute(
						"logging.get_traffic_by_match", args);
			}
			catch (XmlRpcException e)
			{
				System.out.println(
						"logging.get_traffic_by_match failed!");
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}

			long end = System.currentTimeMillis();
			System.out.println(
					"LogViewerConsts.LOGGING_GET_TRAFFIC_BY_MATCH" + 
					" execution time = " + 
					(end - start) + " ms");
			logger.info("LogViewerConsts.LOGGING_GET_TRAFFIC_BY_MATCH" + 
					" execution time = " + 
					(end - start) + " ms");

			if (map != null)
			{
				// As in the other overload, the count takes index 0 and the records follow from
				// index 1.
				Object count = map.get("count");
				list.add(0, count);

				Object[] rows = (Object[])map.get("data");
				logger.info("Count retrieved = " + count);
				logger.info("Table rows retrieved = " + rows.length);
				System.out.println(
						"Count = " + count + " , data = " + rows.length);
				for (int i = 0; i < rows.length; i++)
				{
					// Get the row data
					HashMap curRow = (HashMap)rows[i];
					// Add a set of records to the list
					LogRecord rec = parseData(curRow, false);
					list.add(rec);
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("logging.get_traffic_by_match failed!");
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return list;
	}

	/**
	 * This method will call logging.get_traffic_by_search interface to retrieve log data.
	 *
	 * @param client 
	 * @param deviceIP
	 * @param deviceSN
	 * @param match
	 * @param offset
	 * @param limit
	 */
	public ArrayList getTrafficBySearch(XmlRpcClient client, 
			String deviceIP,
			String deviceSN,
			String match,
			int offset,
			int limit, 
			String clusterID,
			boolean isFE9)
	{
		// Free-text search: no sort list, time range or log type is sent, only the criteria plus
		// offset and limit.
		ArrayList list = new ArrayList();
		Object result = null;
		
		Hashtable argsHash = new Hashtable(6);
		argsHash.put("ip", deviceIP);
		argsHash.put("sn", deviceSN);
		// Same cluster rule as the other queries: "NONE" when isFE9 is true, otherwise clusterID,
		// which must then be non-null.
		if (isFE9)
		{
			argsHash.put("cluster", "NONE");
		}
		else
		{
			argsHash.put("cluster", clusterID);
		}
		// The search text goes under criteria, unwrapped, unlike the match methods' match key.
		argsHash.put("criteria", match);		
		argsHash.put("offset", new Integer(offset));
		argsHash.put("limit", new Integer(limit));
		Vector args = new Vector();
		args.add(argsHash);
		try
		{			
			System.out.println("Executing logging.get_traffic_by_search");
			logger.info("Executing logging.get_traffic_by_search");

			long start = System.currentTimeMillis();
			HashMap map = null;
			try
			{
				map = (HashMap)client.execute(
						"logging.get_traffic_by_search", args);
			}
			catch (XmlRpcException e)
			{
				System.out.println(
						"logging.get_traffic_by_search failed!");
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}

			long end = System.currentTimeMillis();
			System.out.println(
					"LogViewerConsts.LOGGING_GET_TRAFFIC_BY_SEARCH" + 
					" execution time = " + 
					(end - start) + " ms");
			logger.info("LogViewerConsts.LOGGING_GET_TRAFFIC_BY_SEARCH" + 
					" execution time = " + 
					(end - start) + " ms");

			if (map != null)
			{
				// The count is put first, as in the match methods, so records begin at index 1.
				Object count = map.get("count");
				list.add(0, count);

				Object[] rows = (Object[])map.get("data");
				logger.info("Count retrieved = " + count);
				logger.info("Table rows retrieved = " + rows.length);
				System.out.println(
						"Count = " + count + " , data = " + rows.length);
				for (int i = 0; i < rows.length; i++)
				{
					// Get the row data
					HashMap curRow = (HashMap)rows[i];
					// Add a set of records to the list
					LogRecord rec = parseData(curRow, false);
					list.add(rec);
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("logging.get_traffic_by_search failed!");
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return list;
	}

	/**
	 * This method will call logging.get_traffic_by_search interface to retrieve log data.
	 *
	 * @param client  
	 * @param sessionID
	 * @param deviceIP
	 * @param deviceSN
	 * @param match
	 * @param offset
	 * @param limit
	 */
	public ArrayList getTrafficBySearch(XmlRpcClient client, 
			String sessionID,
			String deviceIP,
			String deviceSN,
			String match,
			int offset,
			int limit, 
			String clusterID,
			boolean isFE9,
			String version)
	{
		// Like the other search overload, but it also sends session and version keys; sessionID
		// and version must be non-null for the same Hashtable reason.
		ArrayList list = new ArrayList();
		Object result = null;
		
		Hashtable argsHash = new Hashtable(8);
		argsHash.put("session", sessionID);
		argsHash.put("ip", deviceIP);
		argsHash.put("sn", deviceSN);
		argsHash.put("version", version);
		if (isFE9)
		{
			argsHash.put("cluster", "NONE");
		}
		else
		{
			argsHash.put("cluster", clusterID);
		}
		argsHash.put("criteria", match);		
		argsHash.put("offset", new Integer(offset));
		argsHash.put("limit", new Integer(limit));
		Vector args = new Vector();
		args.add(argsHash);
		try
		{			
			System.out.println("Executing logging.get_traffic_by_search");
			logger.info("Executing logging.get_traffic_by_search");

			long start = System.currentTimeMillis();
			HashMap map = null;
			try
			{
				// Same remote method as the other overload; the session key is the only argument
				// difference apart from version.
				map = (HashMap)client.execute(
						"logging.get_traffic_by_search", args);
			}
			catch (XmlRpcException e)
			{
				System.out.println(
						"logging.get_traffic_by_search failed!");
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}

			long end = System.currentTimeMillis();
			System.out.println(
					"LogViewerConsts.LOGGING_GET_TRAFFIC_BY_SEARCH" + 
					" execution time = " + 
					(end - start) + " ms");
			logger.info("LogViewerConsts.LOGGING_GET_TRAFFIC_BY_SEARCH" + 
					" execution time = " + 
					(end - start) + " ms");

			if (map != null)
			{
				// The count takes index 0 and the parsed records follow, including null entries
				// for rejected rows.
				Object count = map.get("count");
				list.add(0, count);

				Object[] rows = (Object[])map.get("data");
				logger.info("Count retrieved = " + count);
				logger.info("Table rows retrieved = " + rows.length);
				System.out.println(
						"Count = " + count + " , data = " + rows.length);
				for (int i = 0; i < rows.length; i++)
				{
					// Get the row data
					HashMap curRow = (HashMap)rows[i];
					// Add a set of records to the list
					LogRecord rec = parseData(curRow, false);
					list.add(rec);
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("logging.get_traffic_by_search failed!");
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return list;
	}

}
