/*
 * Defines fixed column layouts for seven log types and the index lookups that tie each column to
 * its database name and display name. Each LogCol entry takes a display name from LogViewerConsts,
 * a database column name, a numeric column index, a width-like number, a flag, a SQL type name and
 * a second flag. getLogColForType picks one layout from a log type number from 0 to 6. In every
 * layout the numeric index is the key that getDBColumnName and getColumnNameFromIndex translate
 * back to that entry's own database and display names, so 27 gives "sid" and LogViewerConsts.SID.
 * All state is static, so no setup or call order is needed.
 */
package com.oblato.logviewer.ui.table;

import com.oblato.logviewer.LogViewerConsts;

/**
 * Column definitions for each log type and lookups from column index
 * to database column name and display name.
 */
public class TableConst {
	
	//all logs
	public static final LogCol ALL_LOGS[] = {
		new LogCol( LogViewerConsts.SID,				"sid",				27,  30, false, "TEXT".equals("") ? null : "INTEGER", false),
		new LogCol( LogViewerConsts.TYPE,				"log_type",			1,  70, true, "TEXT", false),
		new LogCol( LogViewerConsts.DATETIME,			"update_time",		2, 140, true, "TEXT", true),
      new LogCol( LogViewerConsts.CLUSTER,         "cluster",           37,     30, false, "TEXT", false),
		new LogCol( LogViewerConsts.ALL_LOGS_MESSAGE,"xml_log",			26, 2000, true, "TEXT", false)
	};
	
	//traffic log
	public static final LogCol TRAFFIC_LOGS[] = {
		new LogCol( LogViewerConsts.SID, 			   "sid", 	           27, 30, false, "INTEGER", false),
      new LogCol( LogViewerConsts.TYPE,            "log_type",          1, 70, true, "TEXT", false),
      new LogCol( LogViewerConsts.DATETIME,        "update_time",       2, 140, true, "TEXT", true),
      new LogCol( LogViewerConsts.CLUSTER,         "cluster",           37,     30, false, "TEXT",   true),
      new LogCol( LogViewerConsts.DISP,            "disp",              3, 45, true, "INTEGER", true),
		new LogCol( LogViewerConsts.SRC_IP,   		   "src_ip",	      4, 100, true, "TEXT", true),
		new LogCol( LogViewerConsts.SRC_PORT,  		   "src_port",	   5, 60, true, "INTEGER", true),
      new LogCol( LogViewerConsts.SRC_INTF,        "src_intf",     6, 100, true, "TEXT", true),
		new LogCol( LogViewerConsts.SRC_IP_NAT,      "src_ip_nat",   7, 110, false, "TEXT", true),
      new LogCol( LogViewerConsts.SRC_PORT_NAT,    "src_port_nat", 8, 60, false, "INTEGER", true),   
		new LogCol( LogViewerConsts.DEST_IP, 		   "dst_ip",	   9, 100, true, "TEXT", true),
		new LogCol( LogViewerConsts.DEST_PORT, 	   "dst_port",	   10, 60, true, "INTEGER", true),
      new LogCol( LogViewerConsts.DEST_INTF,       "dst_intf",    11, 100, true, "TEXT", true),
		new LogCol( LogViewerConsts.DEST_IP_NAT,     "dst_ip_nat",  12, 110, false, "TEXT", true),
      new LogCol( LogViewerConsts.DEST_PORT_NAT,   "dst_port_nat",13, 60, false, "INTEGER", true),
      new LogCol( LogViewerConsts.POLICY,          "policy",        14, 200, true, "TEXT", true),
      new LogCol( LogViewerConsts.PROXY_ACTION,    "proxy_act",     15, 150, true, "TEXT", true),
		new LogCol( LogViewerConsts.MSG,		      "msg", 	       25,  200, true, "TEXT", false),
      new LogCol( LogViewerConsts.PROTOCOL,        "protocol",     16,  60, false, "TEXT", true),
		new LogCol( LogViewerConsts.DIRECTION,       "direction",    17,   40, false, "INTEGER", true),
		new LogCol( LogViewerConsts.ADD_INFO,		   "add_info",    	18,  200, false, "TEXT", false),
		new LogCol( LogViewerConsts.DETAIL_INFO,		"detail_info",	19,  200, false, "TEXT", false)
	};

   /**
    * Event log columns; like every layout here it opens with the sid, log_type, update_time and
    * cluster entries, and adds only proc_id (21) and pri (20) before msg (25). Its sid entry
    * passes INTEGER directly, the same type the conditional in the ALL_LOGS sid entry yields,
    * because "TEXT".equals("") is false.
    */
   public static final LogCol EVENT_LOGS[] = {
      new LogCol( LogViewerConsts.SID,             "sid",             27, 30, false, "INTEGER", false),
      new LogCol( LogViewerConsts.TYPE,            "log_type",        1,  70, true, "TEXT", false),
      new LogCol( LogViewerConsts.DATETIME,        "update_time",     2,  140, true, "TEXT", true),
      new LogCol( LogViewerConsts.CLUSTER,         "cluster",         37, 30, false, "TEXT",   true),
      new LogCol( LogViewerConsts.PROC_ID,         "proc_id",         21,  150, true, "TEXT", true),
      new LogCol( LogViewerConsts.PRIORITY,        "pri",        20,   50, false, "INTEGER", true),
      new LogCol( LogViewerConsts.MSG,             "msg",        25,  1000, true, "TEXT", false)
   };

   /**
    * Alarm columns reuse the source, destination and policy indices 4 to 14 from the traffic
    * layout, so the lookups resolve them to the same database names; only the alarm fields take
    * the new indices 22 to 24.
    */
   public static final LogCol ALARM_LOGS[] = {
      new LogCol( LogViewerConsts.SID,             "sid",             27, 30, false, "INTEGER", false),
      new LogCol( LogViewerConsts.TYPE,            "log_type",        1,  70, true, "TEXT", false),
      new LogCol( LogViewerConsts.DATETIME,        "update_time",     2,  140, true, "TEXT", true),
      new LogCol( LogViewerConsts.CLUSTER,         "cluster",         37, 30, false, "TEXT",   true),
      new LogCol( LogViewerConsts.ALARM_NAME,      "alarm_name",      22,  100, true, "TEXT", true),
      new LogCol( LogViewerConsts.ALARM_ID,        "alarm_id",        23,   50, false, "TEXT",  true),
      new LogCol( LogViewerConsts.ALARM_TYPE,      "alarm_type",      24,   50, false, "TEXT", true),
      new LogCol( LogViewerConsts.SRC_IP,          "src_ip",      4,  100, false, "TEXT", true),
      new LogCol( LogViewerConsts.SRC_PORT,        "src_port",    5,   60, false, "INTEGER", true),
      new LogCol( LogViewerConsts.SRC_INTF,        "src_intf",    6,   100, false, "TEXT",  true),
      new LogCol( LogViewerConsts.SRC_IP_NAT,      "src_ip_nat",  7,   110, false, "TEXT",  true),
      new LogCol( LogViewerConsts.SRC_PORT_NAT,    "src_port_nat",8,   60, false, "INTEGER",  true),
      new LogCol( LogViewerConsts.DEST_IP,         "dst_ip",     9,  100, true,  "TEXT",  true),
      new LogCol( LogViewerConsts.DEST_PORT,       "dst_port",   10,  60, true,  "INTEGER", true),
      new LogCol( LogViewerConsts.DEST_INTF,       "dst_intf",   11, 100, true,  "TEXT",   true),
      new LogCol( LogViewerConsts.DEST_IP_NAT,     "dst_ip_nat", 12, 110, false, "TEXT",  true),
      new LogCol( LogViewerConsts.DEST_PORT_NAT,   "dst_port_nat",13,  60, false, "INTEGER",  true),
      new LogCol( LogViewerConsts.POLICY,          "policy",      14, 200, false, "TEXT",  true),
      new LogCol( LogViewerConsts.PRIORITY,        "pri",        20,   40, false, "INTEGER", true),
      new LogCol( LogViewerConsts.PROC_ID,         "proc_id",         21,   50, false, "TEXT", true),
      new LogCol( LogViewerConsts.MSG,             "msg",        25,  600, true, "TEXT", false),
      new LogCol( LogViewerConsts.ADD_INFO,        "add_info",   18,  300, true, "TEXT", false),
      new LogCol( LogViewerConsts.DETAIL_INFO,     "detail_info",19,  200, false, "TEXT", false)
   };

   /**
    * Debug layout has six entries; the trailing comma after the msg entry is allowed in a Java
    * array initializer and adds no element.
    */
   public static final LogCol DEBUG_LOGS[] = {
      new LogCol( LogViewerConsts.SID,             "sid",             27,  30, false, "INTEGER", false),
      new LogCol( LogViewerConsts.TYPE,            "log_type",        1,  100, true, "TEXT", false),
      new LogCol( LogViewerConsts.DATETIME,        "update_time",     2,  150, true, "TEXT", true),
      new LogCol( LogViewerConsts.CLUSTER,         "cluster",         37, 30, false, "TEXT",   true),
      new LogCol( LogViewerConsts.PROC_ID,         "proc_id",         21,  100, true, "TEXT", true),
      new LogCol( LogViewerConsts.MSG,             "msg",        25, 1000, true, "TEXT", false),
   };

   /**
    * Stats layout is the only one using indices 28 to 31 (device, in_octets, out_octets,
    * unix_time), and all four are declared as TEXT.
    */
   public static final LogCol STATS_LOGS[] = {
      new LogCol( LogViewerConsts.SID,             "sid",             27,  30, false, "INTEGER", false),
      new LogCol( LogViewerConsts.TYPE,            "log_type",        1,  100, true, "TEXT", false),
      new LogCol( LogViewerConsts.DATETIME,        "update_time",     2,  150, true, "TEXT", true),
      new LogCol( LogViewerConsts.CLUSTER,         "cluster",         37, 30, false, "TEXT",   true),
      new LogCol( LogViewerConsts.DEVICE,          "device",          28,  125, true, "TEXT", true),
      new LogCol( LogViewerConsts.IN_OCTETS,       "in_octets",       29,  125, true, "TEXT", true),
      new LogCol( LogViewerConsts.OUT_OCTETS,      "out_octets",      30,  125, true, "TEXT", true),
      new LogCol( LogViewerConsts.UNIX_TIME,       "unix_time",       31,  300, true, "TEXT", true)
   };

   /**
    * Server layout is the only one using indices 32 to 36, and its msg and add_info entries pass
    * true as the last argument where every other layout passes false for those two columns.
    */
   public static final LogCol SERVER_LOGS[] = {
      new LogCol( LogViewerConsts.SID,             "sid",             27,  30, false, "INTEGER", false),
      new LogCol( LogViewerConsts.TYPE,            "log_type",        1,  100, true, "TEXT", false),
      new LogCol( LogViewerConsts.DATETIME,        "update_time",     2,  150, true, "TEXT", true),
      new LogCol( LogViewerConsts.CLUSTER,         "cluster",         37, 30, false, "TEXT",   true),
      new LogCol( LogViewerConsts.PROC_ID,         "proc_id",         21,  100, true, "TEXT", true),
      new LogCol( LogViewerConsts.APP,             "app",             36,  150, true, "TEXT", true),
      new LogCol( LogViewerConsts.PRIORITY,        "pri",        20,   40, false, "INTEGER", true),
      new LogCol( LogViewerConsts.CONN_ID,         "conn_id",         32,  100, true, "INTEGER", true),
      new LogCol( LogViewerConsts.REQ_ID,          "req_id",          33,  100, true, "INTEGER", true),
      new LogCol( LogViewerConsts.MC,              "mc",              34,  100, true, "INTEGER", true),
      new LogCol( LogViewerConsts.RC,              "rc",              35,  100, true, "INTEGER", true),
      new LogCol( LogViewerConsts.MSG,             "msg",        25,  600, true, "TEXT", true),
      new LogCol( LogViewerConsts.ADD_INFO,        "add_info",   18,  300, true, "TEXT", true)
   };

   /**
    * Returns the column definitions for a log type index.
    * @param logType index of the log type
    * @return the columns for that log type, or null if the index is unknown
    */
   public static LogCol[] getLogColForType(int logType){
      // Stays null when logType is outside 0 to 6, and that null is returned as is, so callers
      // must check it before iterating.
      LogCol[] cols = null;
      // Type numbers do not follow declaration order: 2 selects ALARM_LOGS and 3 selects
      // EVENT_LOGS, although EVENT_LOGS is declared first.
      switch (logType) {
         case 0:
            cols  = ALL_LOGS;
            break;
         case 1:
            cols = TRAFFIC_LOGS;
            break;
         case 2:
            cols= ALARM_LOGS;
            break;
         case 3:
            cols = EVENT_LOGS;
            break;
         case 4:
            cols = DEBUG_LOGS;
            break;
         case 5:
            cols = STATS_LOGS;
            break;
         case 6:
            cols = SERVER_LOGS;
            break;
      }
      // The returned array is the shared static instance, not a copy, so a change to one of its
      // elements is seen by every later caller.
      return cols;
   }


	
	/**
	 * Gets the name of the database column that is associated with the index
	 * of the array containing the data for that column.
	 * @param index is the index of the column
	 * @return String with the name of the column
	 */
	public static final String getDBColumnName(int index){
		// Null is returned for 0 and for any index outside 1 to 37; no layout uses index 0.
		String name= null;
		// Each case returns the database name that the LogCol entries pair with that index, so a
		// column added to any layout needs a matching case here and in getColumnNameFromIndex.
		switch(index){
		case 1:
			name = "log_type";	
			break;
		case 2:
			name = "update_time";
			break;
		case 3:
			name = "disp";
			break;
		case 4:
			name ="src_ip";
			break;
		case 5:
			name ="src_port";
			break;
		case 6:
			name ="src_intf";
			break;
		case 7:
			name = "src_ip_nat";
			break;
		case 8:
			name = "src_port_nat";
			break;
		case 9:
			name ="dst_ip";
			break;
		case 10:
			name ="dst_port";
			break;
		case 11:
			name ="dst_intf";
			break;
		case 12:
			name = "dst_ip_nat";
			break;
		case 13:
			name = "dst_port_nat";
			break;
		case 14:
			name = "policy";
			break;
		case 15:
			name = "proxy_act";
			break;
		case 16:
			name = "protocol";
			break;
		case 17:
			name = "direction";
			break;
		case 18:
			name = "add_info";
			break;
		case 19:
			name = "detail_info";
			break;
		// Index 20 (pri) is shared by the event, alarm and server layouts.
		case 20:
		   name = "pri";
		   break;
		case 21:
		   name = "proc_id";
         break;
      case 22:
         name = "alarm_name";
         break;
      case 23:
         name = "alarm_id";
         break;
      case 24:
         name = "alarm_type";
         break;
		case 25:
	      name = "msg";
         break;
      // Index 26 (xml_log) appears only in ALL_LOGS.
      case 26:
         name = "xml_log";
         break;
      // Index 27 (sid) belongs to the first entry of every layout, so array position 0 corresponds
      // to index 27, not 1; position and index must not be mixed up.
      case 27:
         name = "sid";
         break;
      case 28:
         name = "device";
         break;
      case 29:
         name = "in_octets";
         break;
      case 30:
         name = "out_octets";
         break;
      case 31:
         name = "unix_time";
         break;
      case 32:
         name = "conn_id";
         break;
      case 33:
         name = "req_id";
         break;
      case 34:
         name = "mc";
         break;
      case 35:
         name = "rc";
         break;
      case 36:
         name = "app";
         break;
      // Index 37 (cluster) is the highest index, although cluster is the fourth entry in every
      // layout.
      case 37:
         name = "cluster";
         break;
         
		}
		return name;
		
	}
	
	/**
	 * Finds the display name of the column with that index.
	 * @param index is the index of the column
	 * @return display name of that column
	 */
	public static final String getColumnNameFromIndex(int index){
		// Uses the same indices 1 to 37 as getDBColumnName but returns the LogViewerConsts display
		// name, which is the first argument of the matching LogCol entry; for example 20 gives
		// LogViewerConsts.PRIORITY, whose entries carry database name "pri".
		String name = null;
		switch(index){
		case 1:
			name = LogViewerConsts.TYPE;
			break;
		case 2:
			name = LogViewerConsts.DATETIME;
			break;
		case 3:
			name = LogViewerConsts.DISP;
			break;
		case 4:
			name = LogViewerConsts.SRC_IP;
			break;
		case 5:
			name = LogViewerConsts.SRC_PORT;
			break;
		case 6:
			name = LogViewerConsts.SRC_INTF;
			break;
		case 7:
			name = LogViewerConsts.SRC_IP_NAT;
			break;
		case 8:
			name = LogViewerConsts.SRC_PORT_NAT;
			break;
		case 9:
			name = LogViewerConsts.DEST_IP;
			break;
		case 10:
			name = LogViewerConsts.DEST_PORT;
			break;
		case 11:
			name = LogViewerConsts.DEST_INTF;
			break;
		case 12:
			name = LogViewerConsts.DEST_IP_NAT;
			break;
		case 13:
			name = LogViewerConsts.DEST_PORT_NAT;
			break;
		case 14:
			name = LogViewerConsts.POLICY;
			break;
		case 15:
			name = LogViewerConsts.PROXY_ACTION;
			break;
		case 16:
			name = LogViewerConsts.PROTOCOL;
			break;
		case 17:
			name = LogViewerConsts.DIRECTION;
			break;
		case 18:
			name = LogViewerConsts.ADD_INFO;
			break;
		case 19:
			name = LogViewerConsts.DETAIL_INFO;
			break;
		case 20:
			name = LogViewerConsts.PRIORITY;
			break;
		case 21:
			name = LogViewerConsts.PROC_ID;
			break;
		case 22:
			name = LogViewerConsts.ALARM_NAME;
			break;
		case 23:
			name = LogViewerConsts.ALARM_ID;
			break;
		case 24:
			name = LogViewerConsts.ALARM_TYPE;
			break;
		case 25:
         name = LogViewerConsts.MSG;
         break;
		// ALL_LOGS_MESSAGE is the display name paired with xml_log; the other layouts show message
		// text under MSG with index 25.
		case 26:
		   name = LogViewerConsts.ALL_LOGS_MESSAGE;
		   break;
      case 27:
         name = LogViewerConsts.SID;
         break;
      case 28:
         name = LogViewerConsts.DEVICE;
         break;
      case 29:
         name = LogViewerConsts.IN_OCTETS;
         break;
      case 30:
         name = LogViewerConsts.OUT_OCTETS;
         break;
      case 31:
         name = LogViewerConsts.UNIX_TIME;
         break;
      case 32:
         name = LogViewerConsts.CONN_ID;
         break;
      case 33:
         name = LogViewerConsts.REQ_ID;
         break;
      case 34:
         name = LogViewerConsts.MC;
         break;
      case 35:
         name = LogViewerConsts.RC;
         break;
      case 36:
         name = LogViewerConsts.APP;
         break;
      case 37:
         name = LogViewerConsts.CLUSTER;
         break;
		}
		// Null for 0 or any value outside 1 to 37, as in getDBColumnName.
		return name;
	}


	
	
}
