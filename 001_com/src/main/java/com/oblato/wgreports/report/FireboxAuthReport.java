/*
 * Builds a Firebox authentication report in one of two modes, chosen by the args string: denied
 * attempts when it equals DENIED, and successful authentications for any other value.
 * getReportData asks the report server over ReportDBClient for either a stored report (by node ID)
 * or a custom one (by server ID, devices and time range). It turns the returned rows into
 * FireboxAuthData entries that pass the record's ReportFilter and sets the report header.
 * populateReport then picks the template, title and total count for the same mode and partitions
 * the matching list, so it must run after getReportData has filled that list. getReportDataOld
 * follows the same flow but handles only the flat response layout and the first device.
 */
package com.oblato.wgreports.report;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.FireboxAuthData;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class FireboxAuthReport extends BaseReport{
	private static Logger logger = Logger.getLogger(FireboxAuthReport.class);
	/**
	 * Only the list for the current mode is ever filled; the other stays empty for the life of the
	 * instance.
	 */
	private ArrayList<FireboxAuthData> authList = new ArrayList<FireboxAuthData>();
	private ArrayList<FireboxAuthData> deniedList = new ArrayList<FireboxAuthData>();
	/**
	 * args is compared with equals on this constant, so args must not be null.
	 */
	public static final String DENIED = "Denied";
	public static final String AUTH = "Authentication";
	public FireboxAuthReport(ReportRecord record, ReportDB db, String args, Boolean showPrivate){
		super(record, db, args, showPrivate);
	}

	public void populateReport() throws Exception{
		if(args.equals(DENIED)){
			setTemplate("FireboxAuthDeniedReport");
			setReportTitle(ReportManager.ids.getString("report.firebox.auth.denied.title"));
			addParam("title", ReportManager.ids.getString("report.firebox.auth.denied.detail_title"));
			// totalCount is the size of the filtered list, so it counts only rows that passed the
			// record's filter.
			addParam("totalCount", (long)deniedList.size());
			partitionFiles(deniedList, false, null);
		}else{
			setTemplate("FireboxAuthReport");
			setReportTitle(ReportManager.ids.getString("report.firebox.auth.title"));
			addParam("title", ReportManager.ids.getString("report.firebox.auth.detail_title"));
			addParam("totalCount", (long)authList.size());
			partitionFiles(authList, false, null);
		}
	}
	public boolean hasMore(){
		return false;
	}
	
	/**
	 * Fills authList or deniedList and the report header; header defaults are the requested date
	 * range and a count of zero.
	 */
	public void getReportData() throws Exception{
		ReportDBClient server = db.getReportServer();
		
		ArrayList<ReportEntity> devices = new ArrayList<ReportEntity>();
		Date earliestRecord = record.getFromDate();
		Date latestRecord = record.getToDate();
		Long count = new Long(0);

		HashMap map = null;
		long start = 0;
		long end = 0;
		
		//get Firebox Authentication Report data
		Hashtable args = new Hashtable();
		Integer id = record.getReportNode().getID();
		// A non-null node ID means a stored report; a null ID falls through to a custom report run
		// keyed by the node's server ID.
		if(id != null){	//non-custom report
			args.put("id", id);
			// When the server reports a version, the whole device vector is sent; otherwise only
			// the first device is queried.
			if(server.serverVersion != null){
				args.put("appliance", record.getDeviceVector());
			}else{
				args.put("appliance", record.getDevice(0));	//Set report auth report for the first firebox only
			}
			start = System.currentTimeMillis();
			if(this.args.equals(DENIED)){
				map = server.getValues("reporting.get_denied_authentication_detail", args);
			}else{
				map = server.getValues("reporting.get_authentication_detail", args);
			}
			end = System.currentTimeMillis();
			// Milliseconds are divided by 1000 as longs, so any call under one second logs as 0
			// seconds.
			logger.debug(" * " + ((end-start)/1000) + " seconds to "
								+ "call get_authentication_detail()");
		}else{
			args.put("type", record.getReportNode().getServerID());
			if(server.serverVersion != null){
				args.put("devices", record.getDeviceVector());
			}else{
				//Set report auth report for the first firebox only
				args.put("devices", record.getDeviceVector(0));
			}
			args.put("start_time", record.getFromDateString());
			args.put("end_time", record.getToDateString());
			args.put("publish", new Integer(0));
			start = System.currentTimeMillis();
			map = server.getValues("reporting.run_custom_report", args);
			end = System.currentTimeMillis();
			logger.debug(" * " + ((end-start)/1000) + " seconds to "
								+ "call run_custom_report(" + 
								record.getReportNode().getReportName() + ", " +
								record.getDeviceDisplayName() + ", " +
								record.getFromDateString() + ", " +
								record.getToDateString());
		}
		
		// With no response, both lists stay empty and the header shows the requested range with a
		// count of zero.
		if(map == null){
			this.setReportHeader(devices, earliestRecord, latestRecord, count);
			return;
		}
		
		//convert data
		start = end;
		
		// The versioned layout carries a "count" and a "data" array of rows, each holding sn or
		// ip, record dates, total_records and the detail arrays.
		if(server.serverVersion != null){
			//with more than two entries only the "ALL" entry is used, otherwise only the device entries
			Integer total = (Integer)map.get("count");
			// For example, count 3 gives true: only the "ALL" row is converted and device rows
			// just add entities. Count 2 or a missing count gives false: the "ALL" row is skipped
			// and device rows are converted.
			boolean multipleDevices = total != null && total.intValue() > 2;
			Object[] arr = (Object[])map.get("data");
			if(arr == null) arr = new Object[0];
			for(Object o : arr){
				HashMap mapRow = (HashMap)o;
				String deviceSN = (String)mapRow.get("sn");
				// The ip is used only when sn is absent; a row without either would make the
				// comparison below throw.
				if(deviceSN == null)
					deviceSN = (String)mapRow.get("ip");
				if(!deviceSN.equals("ALL")){
					// The entity is collected before the row may be skipped, so the header lists
					// every device the server returned.
					ReportEntity entity = server.getEntity(deviceSN);
					if(entity != null){
						devices.add(entity);
					}
					if(multipleDevices) continue;
				}else if(!multipleDevices){
					continue;
				}
				// Each converted row overwrites the dates, count and list, so if several rows
				// reach here the last one wins.
				earliestRecord = ReportDBClient.convertDate((String)mapRow.get("earliest_record"));
				latestRecord = ReportDBClient.convertDate((String)mapRow.get("latest_record"));
				// Here the count is the server's total_records, not the filtered list size that
				// the flat layout below uses.
				count = Long.valueOf(mapRow.get("total_records").toString());
				if(this.args.equals(DENIED)){
					deniedList = getDeniedUserLog(mapRow);
				}else{
					authList = getAuthUserLog(mapRow);
				}
			}
		}else{
			//get Entity / Box ID
			ReportEntity entity = server.getEntity(record.getDevice(0));
			if(entity != null){	//Set report auth report for the first firebox only
				devices.add(entity);
			}
			earliestRecord = ReportDBClient.convertDate((String)map.get("earliest_record"));
			latestRecord = ReportDBClient.convertDate((String)map.get("latest_record"));
			if(this.args.equals(DENIED)){
				deniedList = getDeniedUserLog(map);
				count = new Long(deniedList.size());
			}else{
				authList = getAuthUserLog(map);
				count = new Long(authList.size());
			}
		}

		end = System.currentTimeMillis();
		logger.debug(" * " + ((end-start)/1000) + " seconds to convert data.");

		// When a date cannot be taken from the response, the header falls back to the requested
		// range.
		if(earliestRecord == null) earliestRecord = record.getFromDate();
		if(latestRecord == null) latestRecord = record.getToDate(); 
		setReportHeader(devices, earliestRecord, latestRecord, count);
	}
	
	/**
	 * Same request and conversion as getReportData but always for the first device. The entity is
	 * looked up before the null check, so even an empty response still names that device in the
	 * header.
	 */
	public void getReportDataOld() throws Exception{
		ReportDBClient server = db.getReportServer();;
		
		ArrayList<ReportEntity> devices;
		Date earliestRecord;
		Date latestRecord;
		Long count;
		
		devices = new ArrayList<ReportEntity>();
		Date startTime = record.getFromDate();
		Date endTime = record.getToDate();
		earliestRecord = latestRecord = null;
		count = new Long(0);

		HashMap map = null;
		long start = 0;
		long end = 0;
		
		//get Firebox Authentication Report data
		Hashtable args = new Hashtable();
		Integer id = record.getReportNode().getID();
		if(id != null){	//non-custom report
			args.put("id", id);
			args.put("appliance", record.getDevice(0));	//Set report auth report for the first firebox only
			start = System.currentTimeMillis();
			if(this.args.equals(DENIED)){
				map = server.getValues("reporting.get_denied_authentication_detail", args);
			}else{
				map = server.getValues("reporting.get_authentication_detail", args);
			}
			end = System.currentTimeMillis();
			logger.debug(" * " + ((end-start)/1000) + " seconds to "
								+ "call get_authentication_detail()");
		}else{
			args.put("type", record.getReportNode().getServerID());
			//Set report auth report for the first firebox only
			args.put("devices", record.getDeviceVector(0)); 
			args.put("start_time", record.getFromDateString());
			args.put("end_time", record.getToDateString());
			args.put("publish", new Integer(0));
			start = System.currentTimeMillis();
			map = server.getValues("reporting.run_custom_report", args);
			end = System.currentTimeMillis();
			logger.debug(" * " + ((end-start)/1000) + " seconds to "
								+ "call run_custom_report(" + 
								record.getReportNode().getReportName() + ", " +
								record.getDeviceDisplayName() + ", " +
								record.getFromDateString() + ", " +
								record.getToDateString());
		}
		
		//get Entity / Box ID
		ReportEntity entity = server.getEntity(record.getDevice(0));
		if(entity != null){	//Set report auth report for the first firebox only
			devices.add(entity);
		}
		
		if(map == null){
			this.setReportHeader(devices, startTime, endTime, count);
			return;
		}
		
		//convert data
		start = end;
		
		earliestRecord = server.convertDate((String)map.get("earliest_record"));
		latestRecord = server.convertDate((String)map.get("latest_record"));
		if(this.args.equals(DENIED)){
			deniedList = getDeniedUserLog(map);
			count = new Long(deniedList.size());
		}else{
			authList = getAuthUserLog(map);
			count = new Long(authList.size());
		}

		end = System.currentTimeMillis();
		logger.debug(" * " + ((end-start)/1000) + " seconds to convert data.");

		if(earliestRecord == null) earliestRecord = record.getFromDate();
		if(latestRecord == null) latestRecord = record.getToDate(); 
		setReportHeader(devices, earliestRecord, latestRecord, count);
	}

	/**
	 * Reads the "auth_report" array and builds one non-denied entry per row with its start and end
	 * times, method and duration. A missing array gives an empty list, and rows failing the
	 * record's filter are dropped.
	 */
	private ArrayList<com.oblato.wgreports.data.FireboxAuthData> getAuthUserLog(HashMap map){
		//get Authentication user log
		ArrayList<FireboxAuthData> authList = new ArrayList<FireboxAuthData>();
		FireboxAuthData data;
		
		Object[] reportArray = (Object[])map.get("auth_report");
		if(reportArray == null) return authList;
		
		HashMap mapRow;
		
		ReportFilter filter = record.getFilter();
		
		for(Object obj : reportArray){
			mapRow = (HashMap) obj;
			data = new FireboxAuthData();
			data.setDenied(false);
			data.setUser((String)mapRow.get("user"));
			data.setIP((String)mapRow.get("client_ip"));
			String date = (String)mapRow.get("start_date");
			String time = (String)mapRow.get("start_time");
			// A time is set only when both parts are non-empty. They are joined as "date time",
			// passed through convertDate and split on the space, so dt[0] is the date and dt[1]
			// the time. The values must be present, since isEmpty is called on them.
			if(!date.isEmpty() && !time.isEmpty()){
				date = convertDate(date + " " + time);
				String dt[] = date.split(" ");
				data.setEventTime(dt[0], dt[1], true);
			}
			date = "";
			time = null;
			// The end time goes through the same join, convert and split steps; false marks it as
			// the end rather than the start.
			date = (String)mapRow.get("end_date");
			time = (String)mapRow.get("end_time");
			if(!date.isEmpty() && !time.isEmpty()){
				date = convertDate(date + " " + time);
				String dt[] = date.split(" ");
				data.setEventTime(dt[0], dt[1], false);
			}
			data.setMethod((String)mapRow.get("method"));
			data.setDuration((String)mapRow.get("duration"));
			if (data.matchFilterRule(filter)) authList.add(data);
		}
		
		return authList;
	}

	/**
	 * Reads the "denied_auth_report" array into denied entries filtered by the record's filter; a
	 * missing array gives an empty list.
	 */
	private ArrayList<com.oblato.wgreports.data.FireboxAuthData> getDeniedUserLog(HashMap map){
		//get denied authentication log
		ArrayList<FireboxAuthData> deniedList = new ArrayList<FireboxAuthData>();
		FireboxAuthData data;
		HashMap mapRow;
		
		ReportFilter filter = record.getFilter();
		
		Object[] reportArray = (Object[])map.get("denied_auth_report");
		if(reportArray == null) return deniedList;
		
		for(Object obj : reportArray){
			mapRow = (HashMap) obj;
			data = new FireboxAuthData();
			data.setDenied(true);
			data.setUser((String)mapRow.get("user"));
			data.setIP((String)mapRow.get("client_ip"));
			String date = (String)mapRow.get("date");
			String time = (String)mapRow.get("time");
			// Unlike the authentication path there is no emptiness check, so every row's date and
			// time are converted and split.
			date = convertDate(date + " " + time);
			String dt[] = date.split(" ");
			data.setEventTime(dt[0], dt[1], true);
			// The denial reason is stored in the method field of the entry.
			data.setMethod((String)mapRow.get("reason"));
			if (data.matchFilterRule(filter)) deniedList.add(data);
		}

		return deniedList;
	}
}
