/*
 * Queries a remote logging service over XML-RPC for log status rows and turns each returned row
 * map into a LogRecord. Each query method builds one Hashtable of arguments, wraps it in a Vector
 * as the single call parameter, runs a named remote method, reads the "data" array from the
 * returned map and passes every element through parseData. Remote faults and other exceptions
 * inside the call are logged and swallowed, so callers get an empty or partial list instead of an
 * exception. The match and search queries also put the server's "count" value at index 0 of the
 * returned list, ahead of the records. One shared instance is exposed through instance(), and it
 * keeps no per-call state, so all methods can be called in any order.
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

public class DBStatusExecutor implements DBExecutor
{
   static Logger logger = Logger.getLogger (DBStatusExecutor.class); 

   /**
    * Created eagerly when the class loads; with the private constructor below, instance() is the
    * only way to get an object.
    */
   private static final DBStatusExecutor instance = new DBStatusExecutor();

   private DBStatusExecutor()
   {
   }

   public static DBStatusExecutor instance()
   {
      return instance;
   }

   /**
    * Returns null when row_info is null or when any value has an unexpected type, because the
    * cast's ClassCastException is caught below. The found flag is copied onto the record
    * unchanged. log_type picks the type code case-insensitively: "db" gives 4, "ev" gives 3, "pe"
    * gives 5. Any other or missing log_type leaves the type unset and fills only sid, update_time
    * and cluster.
    */
   public LogRecord parseData (HashMap row_info, boolean found)
   {
      LogRecord record = null;

      if (row_info != null) 
      {
         try 
         {
            Integer tmp = null;
            String value = null;
            record = new LogRecord();

            record.setFound (found);

            // sid must arrive as an Integer; a string or other type throws here, and the whole row
            // becomes null.
            tmp = (Integer)row_info.get ("sid");
            record.setSID (tmp);

            // log_type
            String log_type = (String)row_info.get ("log_type");

            // parse log type specific columns
            if ("db".equalsIgnoreCase(log_type)) 
            {
               // The "db" and "ev" branches read the same columns (tag_id, pri, proc_id, msg_id,
               // msg) and differ only in the type code, 4 versus 3.
               record.setType (4);
               tmp = (Integer)row_info.get ("tag_id");
               record.setTagID (tmp);

               tmp = (Integer)row_info.get ("pri");
               record.setPriority (tmp);

               String thread = (String)row_info.get ("proc_id");
               record.setProcID (thread);

               String process = (String)row_info.get ("msg_id");
               record.setMsgID (process);

               value = (String)row_info.get ("msg");
               // msg arrives XML-escaped, and unescapeXml turns "&lt;" back into "<". A null msg
               // stays null.
               record.setMsg (StringEscapeUtils.unescapeXml(value));
            } 

            else if ("ev".equalsIgnoreCase(log_type))
            {
               record.setType (3);
               tmp = (Integer)row_info.get ("tag_id");
               record.setTagID (tmp);

               tmp = (Integer)row_info.get ("pri");
               record.setPriority (tmp);

               String thread = (String)row_info.get ("proc_id");
               record.setProcID (thread);

               String process = (String)row_info.get ("msg_id");
               record.setMsgID (process);

               value = (String)row_info.get ("msg");
               record.setMsg (StringEscapeUtils.unescapeXml(value));
            }

            else if ("pe".equalsIgnoreCase(log_type))
            {
               // "pe" rows carry device, timestamp and octet counters, all read as strings, and
               // have no message, tag or priority columns.
               record.setType (5);
               value = (String)row_info.get ("device");
               record.setDevice (value);

               value = (String)row_info.get ("unix_time");
               record.setUnixTime (value);

               value = (String)row_info.get ("out_octets");
               record.setOutOctets (value);

               value = (String)row_info.get ("in_octets");
               record.setInOctets (value);
            }

            // Read for every log type, after the type-specific columns.
            value = (String)row_info.get ("update_time");
            record.setDateTime (value);

            // An empty string counts the same as a missing cluster, so in both cases setClusterID
            // is not called and the record keeps its default.
            String appClusterId = (String) row_info.get("cluster");

            // if cluster attribute is present, store it on the record
            if (null != appClusterId && appClusterId.length() > 0)
            {
               record.setClusterID(appClusterId);
            }

         }
         catch (Exception e)
         {
            // Any failure discards the partly filled record; callers add this null to their lists
            // as it is.
            e.printStackTrace();
            logger.error (e.getMessage(), e);
            return null;
         }
      }

      return record;
   }

   /**
    * Pages through rows by offset and limit; order is sent to the server as given, unlike the SID
    * variant, which derives it. Each list element is the result of parseData, so an entry can be
    * null.
    */
   public ArrayList getStatusByTimestamp(XmlRpcClient client, String ip, String sn, 
         int offset, int limit, String begin_time, String end_time, String order,
         String log_type, String cluster, boolean clusterNone, String device)
   {
      Object[] rows = null;
      HashMap row = null;
      ArrayList results = new ArrayList();

      // Hashtable rejects null values, so a null ip, sn, device, cluster (when clusterNone is
      // false), begin_time, end_time, log_type or order throws NullPointerException here, outside
      // the try, and reaches the caller.
      Hashtable args = new Hashtable(10);
      args.put ("ip", ip);
      args.put ("sn", sn);
      // The device argument is sent under the key "version".
      args.put ("version", device);
      // When clusterNone is true the cluster argument is ignored and the literal "NONE" is sent in
      // its place.
      if (clusterNone)
      {
         args.put ("cluster", "NONE");
      }
      else
      {
         args.put ("cluster", cluster);
      }

      args.put ("offset", new Integer(offset));
      args.put ("limit", new Integer(limit));
      args.put("begin_time", begin_time);
      args.put("end_time", end_time);
      args.put("log_type", log_type);
      args.put ("order", order); 

      // The XML-RPC call takes one positional parameter: the whole argument table as a struct.
      Vector params = new Vector();
      params.add (args);

      try
      {
         System.out.println ("Executing logging.get_status_by_timestamp");
         logger.info("Executing logging.get_status_by_timestamp");

         long start = System.currentTimeMillis();

         // On XmlRpcException row stays null, so the method returns an empty list. A result that
         // is not a HashMap throws ClassCastException instead, which the outer catch handles the
         // same way.
         try
         {
            row = (HashMap)client.execute("logging.get_status_by_timestamp", params);
         }
         catch (XmlRpcException xmle)
         {
            System.out.println("logging.get_status_by_timestamp failed!");
            xmle.printStackTrace();
            logger.error (xmle.getMessage(), xmle);
         }

         // Elapsed time is logged whether or not the call succeeded.
         long end = System.currentTimeMillis();
         System.out.println ("LogViewerConsts.LOGGING_GET_STATUS_BY_TIMESTAMP" + 
               " execution time = " + (end - start) + " ms");
         logger.info("LogViewerConsts.LOGGING_GET_STATUS_BY_TIMESTAMP" +
               " execution time = " + (end - start) + " ms");

         if (null != row)
         {
            // Add results
            rows = (Object[])row.get("data");

            System.out.println ("Table rows retrieved = " + rows.length);
            logger.info("Table rows retrieved = " + rows.length);

            // Parse results, arrange in log_record format
            for (int i = 0; i < rows.length; i++)
            {
               // Rows are added in the order the server returned them, and every row is marked not
               // found.
               results.add(parseData((HashMap)rows [i], false));
            }
         }
      }
      catch (Exception e)
      {
         System.out.println("logging.get_status_by_timestamp failed!");
         e.printStackTrace();
         logger.error (e.getMessage(), e);
      }
      return results;
   }

   /**
    * Fetches rows around an anchor sid, optionally bounded by update_time. getOlderRecords only
    * chooses the sort direction sent to the server; which side of the anchor that selects is
    * decided remotely.
    */
   public ArrayList getStatusByTimestampSID (XmlRpcClient client, String ip, String sn, 
         int sid, String date_time, int limit, String begin_time, 
         String end_time, boolean getOlderRecords, String log_type, 
         String cluster, boolean clusterNone, String device)
   {
      Object[] rows = null;
      HashMap row = null;
      ArrayList results = new ArrayList();
      Hashtable args = new Hashtable(10);

      // update_time is optional and only sent when date_time is non-null, since Hashtable cannot
      // hold a null value; the new table's capacity of 11 is just a sizing hint for the extra key.
      if (date_time != null)
      {
         args = new Hashtable(11);
         args.put ("update_time", date_time);
      }

      args.put ("ip", ip);
      args.put ("sn", sn);
      args.put ("version", device);
      if (clusterNone)
      {
         args.put ("cluster", "NONE");
      }
      else
      {
         args.put ("cluster", cluster);
      }
      // sid and limit are boxed because Hashtable holds only objects; the XML-RPC client sends
      // them as integers.
      args.put ("sid", new Integer(sid));
      args.put ("limit", new Integer(limit));
      args.put("begin_time", begin_time);
      args.put("end_time", end_time);
      args.put("log_type", log_type);
      // true sends "asc", false sends "desc".
      args.put ("order", getOlderRecords ? "asc" : "desc"); 

      Vector params = new Vector();
      params.add (args);

      try
      {
         System.out.println ("Executing logging.get_status_by_timestamp_sid");
         logger.info("Executing logging.get_status_by_timestamp_sid");

         long start = System.currentTimeMillis();

         try
         {
            row = (HashMap)client.execute("logging.get_status_by_timestamp_sid", params);
         }
         catch (XmlRpcException xmle)
         {
            System.out.println ("logging.get_status_by_timestamp_sid failed!");
            xmle.printStackTrace();
            logger.error (xmle.getMessage(), xmle);
         }

         long end = System.currentTimeMillis();
         System.out.println ("LogViewerConsts.LOGGING_GET_STATUS_BY_TIMESTAMP_SID" +
               " execution time = " + (end - start) + " ms");
         logger.info("LogViewerConsts.LOGGING_GET_STATUS_BY_TIMESTAMP_SID" + 
               " execution time = " + (end - start) + " ms");

         if (null != row)
         {
            // Add results
            rows = (Object[])row.get("data");

            System.out.println ("Table rows retrieved = " + rows.length);
            logger.info("Table rows retrieved = " + rows.length);

            // Parse results, arrange in log_record format
            for (int i = 0; i < rows.length; i++)
            {
               results.add (parseData ((HashMap)rows [i], false));
            }
         }
      }
      catch (Exception e)
      {
         System.out.println("logging.get_status_by_timestamp_sid failed!");
         e.printStackTrace();
         logger.error (e.getMessage(), e);
      }
      return results;
   }

   /**
    * Builds a multi-column sort and returns parsed rows; unlike the other queries it declares its
    * list as LogRecord, though entries can still be null.
    */
   public ArrayList<LogRecord> getStatusByOrder(XmlRpcClient client,
         String ip, String sn, String column, boolean btm, int offset, 
         int limit, String begin_date, String end_date, String log_type,
         String cluster, boolean clusterNone, String device)

   {
      ArrayList<LogRecord> records = new ArrayList<LogRecord>();

      // Populate Xmlrpc parameters
      // First arg: order params as a Hashtable
      //    column to order by
      //    top or bottom 
      Hashtable order_params;
      // The primary sort: btm true gives ascending, false gives descending.
      order_params = new Hashtable(2);
      order_params.put ("column", column);
      order_params.put ("op", btm ? "asc" : "desc"); 

      // Create a vector and add the previous table
      Vector order_vector = new Vector();
      order_vector.add (order_params);

      // column must be non-null or this throws before the try. Example: column "pri", btm false
      // gives [{pri, desc}, {update_time, asc}, {sid, asc}]; column "UPDATE_TIME", btm true gives
      // [{UPDATE_TIME, asc}, {sid, asc}], with no duplicate time sort.
      if (! column.equalsIgnoreCase("update_time"))
      {
         Hashtable cluster_order_params = null;
         // Add a secondary sort by update time, to make each log entry sequential
         cluster_order_params = new Hashtable (2);
         cluster_order_params.put ("column", "update_time");
         cluster_order_params.put ("op", "asc"); 
         order_vector.add(cluster_order_params);
      }

      // sid is always the last tie-breaker, so rows with equal column and time values still come
      // back in a stable order.
      Hashtable sid_order_params = new Hashtable (2);
      //add a third sort by sid
      sid_order_params.put ("column", "sid");
      sid_order_params.put ("op", "asc");  //always ascending order
      order_vector.add (sid_order_params);

      // Second arg: store standard table params as a Hashtable
      Hashtable table_params = new Hashtable(9);
      table_params.put ("ip", ip);
      table_params.put ("sn", sn);
      table_params.put ("version", device);
      if (clusterNone)
      {
         table_params.put ("cluster", "NONE");
      }
      else
      {
         table_params.put ("cluster", cluster);
      }
      // The sort list travels as a nested array of structs inside the single argument table.
      table_params.put ("args_list", order_vector);
      table_params.put ("offset", new Integer(offset));
      table_params.put ("limit", new Integer(limit));
      table_params.put("log_type", log_type);
      table_params.put("begin_time", begin_date);
      table_params.put("end_time", end_date);

      // Add these to the Vector and call execute
      Vector table_vector = new Vector();
      table_vector.add (table_params);

      // Init XMLRPC params
      Object[] rows = null;
      HashMap row = null;

      try 
      {
         System.out.println ("Executing logging.get_status_by_order");

         logger.info("Executing logging.get_status_by_order");

         long start = System.currentTimeMillis();
         try
         {
            row = (HashMap)client.execute(
                  "logging.get_status_by_order", table_vector);
         }

         catch (XmlRpcException xmle)
         {
            System.out.println("logging.get_status_by_order failed!");
            xmle.printStackTrace();
            logger.error (xmle.getMessage(), xmle);
         }

         long end = System.currentTimeMillis();
         System.out.println ("LogViewerConsts.LOGGING_GET_STATUS_BY_ORDER" +
               " execution time = " + (end - start) + " ms");
         logger.info("LogViewerConsts.LOGGING_GET_STATUS_BY_ORDER" + 
               " execution time = " + (end - start) + " ms");

         // If result exists
         if (null != row)
         {
            // Add results
            rows = (Object[])row.get("data");

            System.out.println ("Table rows retrieved = " + rows.length);
            logger.info("Table rows retrieved = " + rows.length);

            // Parse results, arrange in log_record format
            for (int i = 0; i < rows.length; i++)
            {
               // Records keep the server's order, which is the multi-column order built above.
               records.add (parseData((HashMap)rows [i], false));
            }
         }
      }

      // If couldn't perform get_status, dump msg
      catch (Exception e)
      {
         System.out.println("logging.get_status_by_order failed!");
         e.printStackTrace();
         logger.error (e.getMessage(), e);
      }

      return records;
   }

   /**
    * Uses the same sort construction as getStatusByOrder, plus a session and a match string. The
    * result is mixed: index 0 holds the server's "count" object as returned, and every later index
    * holds a parsed record or null. Example: a count of 120 with 50 rows gives a list of size 51.
    * A failed call gives an empty list, so check the size before reading index 0.
    */
   public ArrayList getStatusByMatch(XmlRpcClient client, String session,
         String ip, String sn, String column, boolean btm, int offset, 
         int limit, String begin_date, String end_date, String log_type,
         String match, String cluster, boolean clusterNone, String device)
   {
      ArrayList vec;
      vec = new ArrayList();

      // Populate Xmlrpc parameters
      // First arg: order params as a Hashtable
      //    column to order by
      //    top or bottom 
      Hashtable order_params;
      order_params = new Hashtable(2);
      order_params.put ("column", column);
      order_params.put ("op", btm ? "asc" : "desc"); 

      // Create a vector and add the previous table
      Vector order_vector = new Vector();
      order_vector.add (order_params);

      // column must be non-null; a case-insensitive "update_time" skips the secondary time sort.
      if (!column.equalsIgnoreCase("update_time"))
      {
         Hashtable cluster_order_params = null;
         // Add a secondary sort by update time, to make each log entry sequential
         cluster_order_params = new Hashtable (2);
         cluster_order_params.put ("column", "update_time");
         cluster_order_params.put ("op", "asc"); 
         order_vector.add(cluster_order_params);
      }

      Hashtable sid_order_params = new Hashtable (2);
      //add a third sort by sid
      sid_order_params.put ("column", "sid");
      sid_order_params.put ("op", "asc");  //always ascending order
      order_vector.add (sid_order_params);

      // Second arg: store standard table params as a Hashtable
      Hashtable table_params = new Hashtable(12);
      table_params.put ("session", session);
      table_params.put ("ip", ip);
      table_params.put ("sn", sn);
      table_params.put ("version", device);
      if (clusterNone)
      {
         table_params.put ("cluster", "NONE");
      }
      else
      {
         table_params.put ("cluster", cluster);
      }
      table_params.put ("args_list", order_vector);
      table_params.put ("offset", new Integer(offset));
      table_params.put ("limit", new Integer(limit));
      table_params.put("log_type", log_type);
      table_params.put("match", match);
      table_params.put("begin_time", begin_date);
      table_params.put("end_time", end_date);

      // Add these to the Vector and call execute
      Vector table_vector = new Vector();
      table_vector.add (table_params);

      // Init XMLRPC params
      Object[] rows = null;
      HashMap row = null;

      try 
      {
         System.out.println ("Executing logging.get_status_by_match");
         logger.info("Executing logging.get_status_by_match");

         long start = System.currentTimeMillis();
         try
         {
            row = (HashMap)client.execute(
                  "logging.get_status_by_match", table_vector);
         }

         catch (XmlRpcException xmle)
         {
            System.out.println("logging.get_status_by_match failed!");
            xmle.printStackTrace();
            logger.error (xmle.getMessage(), xmle);
         }

         long end = System.currentTimeMillis();
         System.out.println ("LogViewerConsts.LOGGING_GET_STATUS_BY_MATCH" + 
               " execution time = " + (end - start) + " ms");
         logger.info("LogViewerConsts.LOGGING_GET_STATUS_BY_MATCH" + 
               " execution time = " + (end - start) + " ms");

         // If result exists
         if (null != row)
         {
            // Get the count of matching records.  This is stored
            // in the first element of our return list.
            vec.add(0, row.get("count"));

            // Add results
            rows = (Object[])row.get("data");
            logger.info("Count retrieved = " + vec.get(0));
            logger.info("Table rows retrieved = " + rows.length);

            System.out.println ("Count = " + vec.get(0) + " , data = " + rows.length);

            // Parse results, arrange in log_record format
            for (int i = 0; i < rows.length; i++)
            {
               // Records start at index 1 because the count occupies index 0.
               vec.add(parseData((HashMap)rows [i], false));
            }
         }
      }

      // If couldn't perform get_status, dump msg
      catch (Exception e)
      {
         System.out.println("logging.get_status_by_match failed!");
         e.printStackTrace();
         logger.error (e.getMessage(), e);
      }

      return vec;
   }

   /**
    * Sends a criteria string with session and paging, and no time bounds, log_type or sort list.
    * The returned list has the same layout as getStatusByMatch: the count at index 0, then
    * records, or an empty list when the call fails.
    */
   public ArrayList getStatusBySearch(XmlRpcClient client, String session,
         String ip, String sn, String criteria, int offset, int limit, String cluster,
         boolean clusterNone, String device)
   {
      HashMap row = null;
      Object[] rows = null;
      ArrayList vec = new ArrayList();

      // Capacity 8 is only a sizing hint; null values still throw NullPointerException before the
      // try.
      Hashtable args = new Hashtable(8);
      args.put ("session", session);
      args.put ("ip", ip);
      args.put ("sn", sn);
      args.put ("version", device);
      if (clusterNone)
      {
         args.put ("cluster", "NONE");
      }
      else
      {
         args.put ("cluster", cluster);
      }
      args.put ("criteria", criteria);
      args.put ("offset", new Integer(offset));
      args.put ("limit", new Integer(limit));

      Vector params = new Vector();
      params.add (args);

      try
      {
         System.out.println ("Executing logging.get_status_by_search");
         logger.info("Executing logging.get_status_by_search");

         long start = System.currentTimeMillis();
         try
         {
            row = (HashMap)client.execute("logging.get_status_by_search", params);
         }
         catch (XmlRpcException xmle)
         {
            System.out.println ("logging.get_status_by_search failed!");
            xmle.printStackTrace();
            // This message is logged for every XmlRpcException, whatever the actual cause; the
            // fault itself is logged at error level on the next line.
            logger.info("LogViewerConsts.LOGGING_GET_STATUS_BY_SEARCH failed: " +
                  "No matches found for query");
            logger.error (xmle.getMessage(), xmle);
         }

         long end = System.currentTimeMillis();
         System.out.println ("LogViewerConsts.LOGGING_GET_STATUS_BY_SEARCH" + 
               " execution time = " + (end - start) + " ms");
         logger.info("LogViewerConsts.LOGGING_GET_STATUS_BY_SEARCH" + 
               " execution time = " + (end - start) + " ms");

         if (null != row)
         {
            // Get the count of matching records.  This is stored
            // in the first element of our return list.
            vec.add(0, row.get("count"));

            // Add results
            rows = (Object[])row.get("data");
            logger.info("Count retrieved = " + vec.get(0));
            logger.info("Table rows retrieved = " + rows.length);
            System.out.println ("Count = " + vec.get(0) + " , data = " + rows.length);

            // Parse results, arrange in log_record format
            for (int i = 0; i < rows.length; i++)
            {
               vec.add(parseData((HashMap)rows [i], false));
            }
         }
      }
      catch (Exception e)
      {
         System.out.println("logging.get_status_by_search failed!");
         e.printStackTrace();
         logger.error (e.getMessage(), e);
      }

      return vec;
   }
}
