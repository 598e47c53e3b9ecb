/*
 * Builds the Firebox statistics report: getReportData requests statistics for all devices in the
 * record, either as a stored report by node ID or as a custom run by server ID. It expands each
 * selected response row into six FireboxData rows, one per connection type (TCP, UDP, FTP, HTTP,
 * SMTP, POP3), and sets the header from the last converted row. populateReport wraps the collected
 * list in a JRBeanArrayDataSource for the "FireboxStatisticReport" template. If the node has
 * neither an ID nor a server ID, no call is made and the header shows the requested range with a
 * count of zero.
 */
package com.oblato.wgreports.report;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.BaseData;
import com.oblato.wgreports.data.FireboxData;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

import org.apache.log4j.Logger;

public class FireboxReport extends BaseReport{
	private static Logger logger = Logger.getLogger(FireboxReport.class);
	/**
	 * Rows from an "ALL" entry are inserted at the front, and per-device rows are appended.
	 */
	private ArrayList<FireboxData> list = new ArrayList<FireboxData>();

	public FireboxReport(ReportRecord record, ReportDB db, String args, Boolean showPrivate){
		super(record, db, args, showPrivate);
	}

	public boolean hasMore(){
		return false;
	}

	public void populateReport() throws Exception{
		setReportTitle(ReportManager.ids.getString("report.firebox.title"));
		setTemplate("FireboxStatisticReport");
		setDataSource(new JRBeanArrayDataSource(list.toArray()));
	}
	
	public void getReportData() throws Exception{
		ReportDBClient server = db.getReportServer();
		
		ArrayList<ReportEntity> devices;
		Date earliestRecord;
		Date latestRecord;
		Long count;
		
		devices = new ArrayList<ReportEntity>();
		Date startTime = record.getFromDate();
		Date endTime = record.getToDate();
		earliestRecord = startTime;
		latestRecord = endTime;
		count = new Long(0);

		String deviceName = null;
		HashMap map = null;
		ReportEntity entity;
		long start = 0;
		long end = 0;

		start = System.currentTimeMillis();

		//get Firebox Statistic Report data
		Hashtable args = new Hashtable();
		Integer id = record.getReportNode().getID();
		if(id != null){	//non-custom report
			args.put("id", id);
			args.put("appliances", record.getDeviceVector());
			start = System.currentTimeMillis();
			map = server.getValues("reporting.get_report_firebox_statistics", args);
			end = System.currentTimeMillis();
			logger.debug(" * " + ((end-start)/1000) + " seconds to "
								+ "call get_report_firebox_statistics()");
			start = end;
		}else if(record.getReportNode().getServerID() != null){
			args.put("type", record.getReportNode().getServerID());
			args.put("devices", record.getDeviceVector());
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
			start = end;
		}
		
		if(map == null){
			this.setReportHeader(devices, startTime, endTime, count);
			return;
		}
		
		//convert data
		int deviceIndex = -1;
		
		//Firebox Statistic Report may have one or more entries
		boolean bIsCurrentReport; //Check if the report is for "ALL" device or a specific device

		Integer i = (Integer) map.get("count");
		// A missing count or a count of 2 or less converts the device rows and skips "ALL". For
		// example, a count of 3 converts only the "ALL" row.
		bIsCurrentReport = (i == null || i.intValue() <= 2);
		
		Object[] arr = (Object[]) map.get("data");
		if(arr == null) arr = new Object[0];
		for(Object o : arr) {
			// map is reused for the current row; the outer response is no longer needed because
			// arr was already taken from it.
			map = (HashMap)o;
			String deviceSN = (String)map.get("sn");
			if(deviceSN == null) 
				deviceSN = (String)map.get("ip");
			if(!deviceSN.equals("ALL")){ //Single firebox or tenant
				deviceName = null;
				deviceIndex = -1;
				// The entity is collected before the row may be skipped, so the header lists every
				// device returned.
				entity = server.getEntity(deviceSN);
				if(entity != null){
					deviceName = entity.toString();
					devices.add(entity);
				}
				if(!bIsCurrentReport) continue;
			}else{ // ALL
				if(bIsCurrentReport) continue;
				deviceName = null;
				// The "ALL" name joins the names of devices seen earlier in the array, e.g. "A,
				// B"; devices listed after the "ALL" row are not included.
				for(ReportEntity box : devices){
					if (box==null) continue;
						
					if (deviceName==null){
						deviceName = box.toString();
						continue;
					}
					deviceName = deviceName + ", " + box.toString();
				}
				// Starting at 0 and incrementing per row puts the six "ALL" rows at positions 0 to
				// 5, in table order, ahead of any device rows.
				deviceIndex = 0; //Add firebox for "ALL" device to the beginning
			}
			// sn is read again so that an ip used as a fallback above is not stored as the serial
			// number.
			deviceSN = (String)map.get("sn");
			String deviceIP = (String)map.get("ip");
			count = BaseData.getLong(map.get("total_records"));
			// The dates and count are overwritten by each converted row, and the header uses those
			// of the last one.
			earliestRecord = server.convertDate((String)map.get("start_report_time"));
			latestRecord = server.convertDate((String)map.get("end_report_time"));
			Date fwStartTime = ReportDBClient.convertDate(convertDate((String) map.get("first_record")));
			Date fwEndTime = ReportDBClient.convertDate(convertDate((String) map.get("end_record")));
			Double inTotal = BaseData.getDouble(map.get("total_in"));
			Double outTotal = BaseData.getDouble(map.get("total_out"));

			//create firebox data from HashMap, one data row for each connection type
			String[][] params = new String[][]{
				{"fx_tcp", "tcp_count", "tcp_in", "tcp_out", "false"},
				{"fx_udp", "udp_count", "udp_in", "udp_out", "false"},
				{"fx_ftp", "ftp_bandwidth", "ftp_in", "ftp_out", "true"},
				{"fx_http", "http_bandwidth", "incoming_http_conns", "outgoing_http_conns", "true"},
				{"fx_smtp", "smtp_bandwidth", "smtp_in", "smtp_out", "true"},
				{"fx_pop3", "pop3_bandwidth", "pop3_in", "pop3_out", "true"}
				};
			for(int j=0; j<params.length; j++){

				FireboxData fd = new FireboxData();
				fd.setIp(deviceIP);
				fd.setName(deviceName);
				fd.sn = deviceSN;
				fd.setDate(fwStartTime, "first_record");
				fd.setDate(fwEndTime, "end_record");
				fd.setDate(earliestRecord, "start_report_time");
				fd.setDate(latestRecord, "end_report_time");
				fd.setTotal(count);
				fd.setInTotal(inTotal);
				fd.setOutTotal(outTotal);

				//connection setup
				fd.id = getLabel(params[j][0], "report.label." + params[j][0]);
				// All six count keys in the table are non-empty, so the count is always read here.
				if (!params[j][1].isEmpty()){
					fd.count = BaseData.getLong(map.get(params[j][1]));
					fd.countLabel = getLabel("Number of Connections", "report.label.fx_count");
				}
				if (params[j][4].equals("true")){
					fd.isVolume = true;
					fd.inLabel = getLabel("Bandwidth for Incoming Connections", "report.label.fx_in_volume");
					fd.inVolume = BaseData.getDouble(map.get(params[j][2]));
					fd.outLabel = getLabel("Bandwidth for Outgoing Connections", "report.label.fx_out_volume");
					fd.outVolume = BaseData.getDouble(map.get(params[j][3]));
				}else{
					fd.isVolume = false;
					fd.inLabel = getLabel("Number of Incoming Connections", "report.label.fx_in_count");
					fd.inCount = BaseData.getLong(map.get(params[j][2]));
					fd.outLabel = getLabel("Number of Outgoing Connections", "report.label.fx_out_count");
					fd.outCount = BaseData.getLong(map.get(params[j][3]));
					//use the total when the server supplies one
					Object total = map.get(params[j][1]);
					// A present count key relabels the row as total connections and sets
					// countOnly. An absent key clears the label while keeping the count set above.
					if (total != null){
						fd.countLabel = getLabel("Total Connections", "report.label.fx_count");
						fd.count = BaseData.getLong(total);
						fd.countOnly = true;
					}else{
						fd.countLabel = null;
						fd.countOnly = false;
					}
				}
				//rows for "ALL" go to the beginning, others to the end of the list
				if (deviceIndex>=0){
					list.add(deviceIndex, fd);
					deviceIndex++;
				}else
					list.add(fd);
			}
		}

		end = System.currentTimeMillis();
		logger.debug(" * " + ((end-start)/1000) + " seconds to convert data.");

		setReportHeader(devices, earliestRecord, latestRecord, count);
	}
	
	/**
	 * Returns the localized text for key alternate; on any exception it logs a warning and returns
	 * defaultText. For fd.id, that default is the bare suffix, e.g. "fx_tcp".
	 */
	private String getLabel(String defaultText, String alternate){
		try{
			return ReportManager.ids.getString(alternate);
		}catch(Exception e){
			logger.warn(e.getMessage(), e);
		}
		return defaultText;
	}
}
