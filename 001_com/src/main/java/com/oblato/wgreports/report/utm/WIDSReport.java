/*
 * Loads wireless intrusion scan results for the record's devices from the report server and turns
 * them into a summary report. getReportData must run before populateReport. It fills the header's
 * device list, the scan and rogue totals, the paging counters, and a list holding one WIDSData per
 * access point row seen in a scan. populateReport then sets the template, title and both totals,
 * and passes that list to partitionFiles, but only when args is SUMMARY. getDummyData fills the
 * same fields from fixed tables instead of the server.
 */
package com.oblato.wgreports.report.utm;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.utm.WIDSData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class WIDSReport extends BaseReport {
	private static Logger logger = Logger.getLogger(WIDSReport.class);
	public static final String SUMMARY = "Summary";
	/**
	 * Running totals summed over the processed entries; getWIDSSummaryData adds to them rather
	 * than resetting them.
	 */
	private int totalScans = 0;
	private int totalRogues = 0;
	/**
	 * One entry per detail row across all processed scans, kept in the order the server returned
	 * them.
	 */
	private ArrayList<WIDSData> list = new ArrayList<WIDSData>();
	/**
	 * Used for any missing or empty WPA or WPA2 value; read from ReportManager.ids when the class
	 * is initialized, so those strings must be available by then.
	 */
	private static final String UNKNOWN = ReportManager.ids.getString("wids.encryption.unknown");

	public WIDSReport(ReportRecord record, ReportDB db, String args, Boolean doPartition) {
		super(record, db, args, doPartition);
	}

	public void populateReport() throws Exception {
		// Any other args value leaves the report without a template or params.
		if (args.equals(SUMMARY)){
			setTemplate("WIDSReport");
			setReportTitle(ReportManager.ids.getString("report.wids.summary.title"));
			addParam("title", ReportManager.ids.getString("report.wids.summary"));
			addParam("totalScans", totalScans);
			addParam("totalRogues", totalRogues);
			
			partitionFiles(list, false, null);
		}
	}


	public void getReportData() throws Exception {
    	getWIDSSummaryData();
	} 

/* _data structure_
	count, data[]:
		sn (or ip), earliest_record, latest_record,
		total_records, total_requests, total_scans, total_rogues,
		report[]:
			id, start, end,
			detail[]:
				time, mac, essid, channel, isrogue, wpa, wpa2
*/

	@SuppressWarnings("unchecked")
	public void getWIDSSummaryData() throws Exception {

		ReportDBClient dbclient= db.getReportServer();
		ArrayList<ReportEntity> deviceList = new ArrayList<ReportEntity>();
		Date startDate = record.getFromDate();
		Date endDate = record.getToDate();

		long recordCount=0;
		long totalRequests = 0;
		
		HashMap values;
		long t2;
		Hashtable input = new Hashtable();
		Integer refID = record.getReportNode().getID();
		// With a node ID the summary is read page by page using that ID; without one, a custom
		// report is run for the node's server type, the record's devices and its date strings.
		if (refID != null) {
			input.put("id", refID);
			input.put("starting_record", (int)startRecord);
			// The first request (startRecord 0 or less) asks for two partitions' worth of records;
			// later pages ask for xmlSize records starting at startRecord.
			if (startRecord <= 0){
				input.put("record_count", partitionSize*2);
			}else{
				input.put("record_count", xmlSize);			
			}
			input.put("appliances", record.getDeviceVector());
			long t1 = System.currentTimeMillis();
			values = dbclient.getValues("reporting.get_report_wids_summary", input);
			t2 = System.currentTimeMillis();
			logger.debug(" * " + (t2-t1)/1000 + " seconds to call get_report_wids_summary()");
		} else {
			input.put("type", record.getReportNode().getServerID());
			input.put("devices", record.getDeviceVector());
			input.put("start_time", record.getFromDateString());
			input.put("end_time", record.getToDateString());
			input.put("publish", 0);
				
			long t1 = System.currentTimeMillis();
			values = dbclient.getValues("reporting.run_custom_report", input);
			t2 = System.currentTimeMillis();
			logger.debug(" * " + (t2-t1)/1000 + " seconds to call run_custom_report(" + record.getReportNode().getServerID() + ", " + record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() + ", " + record.getFromDateString() + ", " + record.getToDateString() + ")");			
		}
		// Conversion timing starts where the remote call ended, so the later log line excludes the
		// call itself.
		long t1=t2;
		// A null result still produces a header, using the requested dates, an empty device list
		// and zero requests, and leaves the list empty.
		if (values == null){
			setReportHeader(deviceList, startDate, endDate, totalRequests);
			return;
		}
		Integer tmpCount = (Integer)values.get("count");
		boolean hideAll = false;
		// When the count field exceeds two, per-device entries only add to the device list and the
		// combined ALL entry alone supplies totals and details; with count two or less, the ALL
		// entry is skipped and each device entry contributes.
		if ((tmpCount != null) && (tmpCount.intValue()>2)){
			hideAll=true;
		}
		Object[] tmp1 = (Object[])values.get("data");
		if(tmp1 == null){
			tmp1 = new Object[0];
		}
		for (int i = 0, j = tmp1.length; i < j; i++){
			// get the rogue AP entry
			HashMap tmp2 = (HashMap)tmp1[i];
			// get the scanning device entry
			String id = (String)tmp2.get("sn");
			// Entries keyed by IP rather than serial number fall back to the ip field.
			if (id==null){
				id = (String)tmp2.get("ip");
			}			
			if (!id.equals("ALL")){
				// Every per-device entry whose entity is found joins the header's device list,
				// even when hideAll then skips its figures.
				ReportEntity device = dbclient.getEntity(id); 
				if (device != null){
					deviceList.add(device);
				}
				if (hideAll){
					continue;
				}
			}else{
				if (!hideAll){
					continue;
				}
			}

			// Dates are overwritten rather than widened, so the last processed entry sets the
			// range.
			startDate = ReportDBClient.convertDate((String)tmp2.get("earliest_record"));
			endDate = ReportDBClient.convertDate((String)tmp2.get("latest_record"));
			// Numbers are read through toString, so integer or string values both parse.
			recordCount += Long.valueOf(tmp2.get("total_records").toString()).longValue();
			totalRequests += Long.valueOf(tmp2.get("total_requests").toString()).longValue();
			
			// aggregate data totals
			totalScans += Long.valueOf(tmp2.get("total_scans").toString()).longValue();
			totalRogues += Long.valueOf(tmp2.get("total_rogues").toString()).longValue();

			Object[] tmp3 = (Object[])tmp2.get("report");
			if(tmp3 == null){
				tmp3 = new Object[0];
			}
			// Each scan entry carries its id and time window, which are copied onto every detail
			// row beneath it.
			for (int k = 0, l = tmp3.length; k < l; k++){				
				// get the scan entry (wifi scan)
				HashMap tmp4 = (HashMap)tmp3[k];
				String scanID = tmp4.get("id").toString();
				String scanStart = (String)tmp4.get("start");
				String scanEnd = (String)tmp4.get("end");
				// get the detailed rogue AP data within the scan
				Object[] tmp5 = (Object[])tmp4.get("detail");
				if (tmp5 == null){
					tmp5 = new Object[0];
				}
				for (int m = 0, n = tmp5.length; m < n; m++){
					HashMap tmp6 = (HashMap)tmp5[m];
					
					// get each record of rogues detected
					WIDSData data = new WIDSData();
					data.setScanID(scanID);	
					data.setStart(convertDate(scanStart));
					data.setEnd(convertDate(scanEnd));
					data.setEventTime(convertDate((String)tmp6.get("time")));
					// isrogue arrives as a string and must parse as an integer.
					data.setIsRogue(Integer.parseInt((String)tmp6.get("isrogue")));
					data.setMac((String)tmp6.get("mac"));
					data.setEssid((String)tmp6.get("essid"));
					data.setChannel((String)tmp6.get("channel"));
					Object tmpObj;
					
					
					// check for wpa encryption capability
					tmpObj = tmp6.get("wpa");
					// WPA data is optional; when present, each of gc, pc and auth that is missing
					// or empty is replaced by UNKNOWN before the setter is called.
					if (tmpObj != null){
						HashMap wpaData = (HashMap)tmpObj;
						String gc = (String) wpaData.get("gc");
						if ((gc == null) || (gc.equals(""))){
							gc = UNKNOWN;
						}
						String pc = (String) wpaData.get("pc");
						if ((pc == null) || (pc.equals(""))){
							pc = UNKNOWN;
						}
						String auth = (String) wpaData.get("auth");
						if ((auth == null) || (auth.equals(""))){
							auth = UNKNOWN;
						}
						data.setWpaEncryption(gc, pc, auth);
					}
					
					// check for wpa2 encryption capability
					tmpObj = tmp6.get("wpa2");
					// WPA2 is handled the same way and independently, so a row may carry both,
					// either or neither.
					if (tmpObj != null){
						HashMap wpaData = (HashMap)tmpObj;
						String gc = (String) wpaData.get("gc");
						if ((gc == null) || (gc.equals(""))){
							gc = UNKNOWN;
						}
						String pc = (String) wpaData.get("pc");
						if ((pc == null) || (pc.equals(""))){
							pc = UNKNOWN;
						}
						String auth = (String) wpaData.get("auth");
						if ((auth == null) || (auth.equals(""))){
							auth = UNKNOWN;
						}
						data.setWpa2Encryption(gc, pc, auth);
					}
					
					// add data to list
					list.add(data);
				}
			}
		}
		long t3 = System.currentTimeMillis();
		logger.debug(" * " + (t3-t1)/1000 + " seconds to convert data.");

		// Need to make sure startDate and endDate values are valid 
		if (startDate == null)
			startDate = record.getFromDate();
		if (endDate == null)
			endDate = record.getToDate();

		setReportHeader(deviceList, startDate, endDate, totalRequests);

		// keep track of our startRecord for paging
		totalRecords = recordCount;
		// The next starting_record becomes the reported record total, so a following call
		// (startRecord now above zero) requests xmlSize records from that point.
		startRecord = totalRecords;	
	}
	
	
/*
	This is a method to test mock data.  
*/	
	public void getDummyData(){
		
		ReportDBClient dbclient= db.getReportServer();
		ArrayList<ReportEntity> deviceList = new ArrayList<ReportEntity>();
		Date startDate = record.getFromDate();
		Date endDate = record.getToDate();
		// Only the record's first device is looked up for the header.
		ReportEntity device = dbclient.getEntity(record.getDevice(0)); 
		if (device != null){
			deviceList.add(device);
		}		
		startDate = ReportDBClient.convertDate("2010-10-05 00:00:00");
		endDate = ReportDBClient.convertDate("2010-10-11 00:00:00");
		
		//Structure for each scan: [wifiScanID, startDateTime, endDateTime]
		Object[][] scanEntries = new Object[][]{
			{"0-1286301692", "2010-10-05 00:01:32","2010-10-05 00:01:53"},
			{"1-3248630189", "2010-10-10 00:01:12","2010-10-10 00:01:45"}
		};

		// structure: [time, mac, essid, channel, 								-- non-WPA
		//			   encryption(wpa/wpa2), wpaGroupCipher, wpaPairwiseCipher, wpaAuthMethod		-- if WPA support
		//			   wpa2GroupCipher, wpa2PairwiseCipher, wpa2AuthMethod]							-- if WPA2 support
		
		String[][] rogueDataA = new String[][]{
			{"2010-10-05 18:01:53", "00:15:05:06:CA:AD", "Edge_OPT", "2", 					"Any", 		null, null, null, 				null, null, null},
			{"2010-10-05 18:01:53", "00:15:05:06:CA:AD", "DSQA", "9", 						"WPA", 		"TKIP", "TKIP", "PSK", 			null, null, null},
			{"2010-10-05 18:01:53", "00:15:05:06:CA:AD", "techpsyche", "11", 				"WPA2", 	null, null, null, 				"TKIP", "TKIP+CCMP", "PSK"},
			{"2010-10-05 18:01:53", "00:90:7F:1B:FE:04", "TRUS", "2", 						"WPA/WPA2", "TKIP", "TKIP+CCMP", "PSK", 		"TKIP", "TKIP+CCMP", "PSK"}
		};
		
		String[][] rogueDataB = new String[][]{
			{"2010-10-10 00:01:21", "00:15:05:06:CA:AD", "Edge_OPT", "2", 					"Any", 		null,  null,  null, 	null, null, null},
			{"2010-10-10 00:01:21", "00:15:05:06:CA:AD", "DSQA, techpsyche", "9, 4", 		"WPA", 		"TKIP","TKIP+CCMP", "PSK, 802.1x", 	null, null, null},
			{"2010-10-10 00:01:42", "00:15:05:06:CA:AD", "techpsyche", "11", 				"WPA2", 	null,  null,  null, "TKIP", "TKIP+CCMP", "PSK"},
			{"2010-10-10 00:01:42", "00:90:7F:1B:FE:04", "TRUS, WG-Switzerland-2", "2, 11", "WPA/WPA2", "TKIP","TKIP+CCMP", "PSK", "TKIP", "TKIP+CCMP", "PSK"}
		};
		
		Long totalRec = 12L;
		Long totalReq = 8L;
		// Set to match the tables: two scan entries with four rows each gives eight rows.
		totalScans = 2;
		totalRogues = 8;
		
		String[][] rogueData;
		// The count switch pairs the first scan with rogueDataA and the second with rogueDataB,
		// each adding four rows, for the eight list items that totalRogues reports.
		int count = 1;
		rogueData = null;
		for (Object[] scanID : scanEntries) {
			String scanIDValue = scanID[0].toString();
			String startTime = scanID[1].toString();
			String endTime = scanID[2].toString();
			
			if (count == 1){
				rogueData = rogueDataA;
			}else{
				rogueData = rogueDataB;
			}
	        for (String[] entry : rogueData) {

	            WIDSData data = new WIDSData();
	            data.setScanID(scanIDValue);
	            data.setStart(convertDate(startTime));
	            data.setEnd(convertDate(endTime));
	            data.setEventTime(convertDate(entry[0].toString()));
	            data.setIsRogue(1);		
	            data.setMac(entry[1].toString());
	            data.setEssid(entry[2].toString());
	            data.setChannel(entry[3].toString());
	            
				// Column 4 picks which cipher columns apply: WPA uses 5 to 7, WPA2 uses 8 to 10,
				// WPA/WPA2 uses both, and any other value such as Any sets neither.
				if (entry[4] == null){
					// do nothing
				} else if (entry[4].equalsIgnoreCase("WPA")){
					data.setWpaEncryption(entry[5], entry[6], entry[7]);
				} else if (entry[4].equalsIgnoreCase("WPA2")){
					data.setWpa2Encryption(entry[8], entry[9], entry[10]);					
				} else if (entry[4].equalsIgnoreCase("WPA/WPA2")){
					data.setWpaEncryption(entry[5], entry[6], entry[7]);					
					data.setWpa2Encryption(entry[8], entry[9], entry[10]);						
				}
				// add data to list
				list.add(data);
	        }
	        count++;
	    }		
		

        setReportHeader(deviceList, startDate, endDate, totalRec);
        
		// keep track of our startRecord for paging
		totalRecords = totalReq;
		startRecord = totalRecords;	
	}
	
	
}
