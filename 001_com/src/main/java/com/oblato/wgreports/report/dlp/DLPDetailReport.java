/*
 * Fetches DLP detail events for the record's first appliance from the report server over XML-RPC,
 * turns each row into a DLPDetailData, keeps those that pass the record's filter, and hands them
 * to the generic detail template. Paging uses the inherited startRecord, partitionSize and
 * xmlSize: each getReportData call asks for rows from startRecord on and then moves startRecord
 * forward, so repeated calls walk through the result set. Call getReportData before
 * populateReport, which partitions whatever has built up in dataList.
 */
package com.oblato.wgreports.report.dlp;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.dlp.DLPDetailData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import net.sf.jasperreports.engine.JREmptyDataSource;

/**
 * DLPDetailReport class.
 *
 * Encapsulates the entire logic behind creating a DLP Detail Report.
 *
 */
public class DLPDetailReport extends BaseReport{
	public static final String DETAIL = "Detail";
	private ArrayList<DLPDetailData> dataList;

	/**
	 * dataList is created once here and only appended to, so rows from successive getReportData
	 * pages add up in it.
	 */
	public DLPDetailReport(ReportRecord record, ReportDB db, String args, Boolean partitionResults) {
        super(record, db, args, partitionResults);
		dataList = new ArrayList<DLPDetailData>();
    }

    public boolean hasMore() {
		return super.hasMore();
	}

	/**
	 * args must be non-null here; for the Detail view with a filter set, this returns false and
	 * the superclass's partitionDB decision is not used.
	 */
	public boolean partitionDB() {
		ReportFilter filter = this.record == null ? null : this.record.getFilter();
		if (this.args.equals(DETAIL) && filter != null) {
			return false;
		}
		return super.partitionDB();
	}

    public void getReportData() throws Exception {
		ArrayList entity_list = new ArrayList();
        Date from_date = record.getFromDate();
        Date to_date = record.getToDate();
        long count = 0;
        HashMap hsValues = null;

        Hashtable params = new Hashtable();
        Integer report_id = record.getReportNode().getID();

		// start time
        long start_time1 = System.currentTimeMillis();
        long end_time1 = System.currentTimeMillis();
		// A stored report is fetched by id and paged; otherwise a custom report is run by server
		// type, device and date range with no paging parameters.
		if (report_id != null){
        	// retrieve the specific report by id
        	params.put("id", report_id);
        	params.put("appliance", record.getDevice(0));
        	// The first page asks for twice the partition size, later pages for xmlSize rows; e.g.
        	// partitionSize 500 gives a first request of 1000 rows starting at record 0.
        	params.put("starting_record", (int)startRecord);
			if (startRecord <= 0) {
				params.put("record_count", partitionSize * 2);
			}
			else {
				params.put("record_count", xmlSize);
			}
			start_time1 = System.currentTimeMillis();
			hsValues = (HashMap)db.getReportServer().getValues("reporting.get_report_dlp_detail", params);
			end_time1 = System.currentTimeMillis();
        	logger.debug(" * " + (end_time1 - start_time1)/1000 + " seconds to call get_report_dlp_detail()");
        } else {
        	// retrieve the specific report by id, parameters and duration
			params.put("type", record.getReportNode().getServerID());
			// Only the first device is passed, matching the single appliance looked up for the
			// header below.
			params.put("devices", record.getDeviceVector(0));
			params.put("start_time", record.getFromDateString());
			params.put("end_time", record.getToDateString());
			params.put("publish", 0);
			start_time1 = System.currentTimeMillis();
			hsValues = (HashMap)db.getReportServer().getValues("reporting.run_custom_report", params);
			end_time1 = System.currentTimeMillis();
			logger.debug(" * " + (end_time1 - start_time1)/1000 + " seconds to call run_custom_report(" +
					record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() + ", " +
					record.getFromDateString() + ", " + record.getToDateString());
		}

        // Look up the appliance entity
        ReportEntity entity = db.getReportServer().getEntity(record.getDevice(0));
        if (entity != null) {
            entity_list.add(entity);
        }

		// A null response still writes the header, with the record's own dates and a zero count.
		if (hsValues == null) {
            // We have an issue - we queried but got null back.
            // This means no data to show at this point, but
            // don't abort because we might have data from other appliances.
			this.setReportHeader(entity_list, from_date, to_date, count);
			return;
		}

		ReportFilter filter = record.getFilter();

        Date tempET0 = ReportDBClient.convertDate((String) hsValues.get("earliest_record"));
        Date tempET1 = ReportDBClient.convertDate((String) hsValues.get("latest_record"));
        Object tempCount = hsValues.get("total_records");
        // toString lets total_records arrive as either a number or a numeric string; it stays 0
        // when absent.
        if (tempCount != null) count = Long.valueOf(tempCount.toString());

        // Extract array of hashmaps
        long data_count = 0;
        Object records[] = (Object[]) hsValues.get("data");
        if (records == null){
        	records = new Object[0];
        }
        // data_count counts every row received, filtered or not, so paging moves by raw rows; e.g.
        // 1000 rows with 300 matches still advance startRecord by 1000.
        for(Object o : records) {
            HashMap data = (HashMap)o;
            DLPDetailData dataObj = new DLPDetailData();
            dataObj.setDisp((String)data.get("disp"));
            dataObj.setDate(convertDate((String) data.get("update_time")));
            dataObj.setDlpRule((String) data.get("dlp_rule"));
            dataObj.setSender((String) data.get("sender"));
            dataObj.setRecipient((String) data.get("recipients"));
            dataObj.setHost((String) data.get("host"));
            dataObj.setPath((String) data.get("path"));
            dataObj.srcIP = (String) data.get("source_ip");
			dataObj.dstIP = (String) data.get("dest_ip");
			dataObj.protocol = (String) data.get("protocol");
			dataObj.policy = (String) data.get("policy");

            // Add if passed filter (or if no filter)
            if (dataObj.matchFilterRule(filter)) {
				dataList.add(dataObj);
            }
            // Increment
            data_count++;
        }

        // Update our records from now....
        if (records.length == 0){
        	// An empty page moves startRecord to the server's total_records count.
        	this.startRecord = count;
		} else {
			this.startRecord += data_count;
		}
        long end_time2 = System.currentTimeMillis();
        logger.debug(" * " + (end_time2 - end_time1)/1000 + " seconds to convert data.");

        // Missing server dates fall back to the record's requested range.
        if (tempET0 == null){
    		tempET0 = record.getFromDate();
    	}
    	if (tempET1 == null){
    		tempET1 = record.getToDate();
    	}

        // The header count is the server total, not the number of rows kept after filtering.
        this.setReportHeader(entity_list, tempET0, tempET1, count);
    }


    /**
     * The master report gets an empty data source and a zero total; the rows go through the
     * DLPDetailReport subreport.
     */
    public void populateReport() throws Exception {
        String title = ReportManager.ids.getString("report.dlp.detail.title");
        setReportTitle(title);

        // Create the report for the server's detail view.
		GenericReportHelper.useGenericDetailTemplate(this);

        // Set the master report (null params)
        GenericReportHelper.setGenericSummaryReportParams(this, 0, "", "", null, new Long(0),
            null, new JREmptyDataSource());

		String reportName = "DLPDetailReport";
		// Add the subreport and set the params
		GenericReportHelper.addSubreport(this, reportName);
        GenericReportHelper.setGenericDetailReportParams(this, reportName, title, "");
        this.partitionFiles(dataList, true, null);
    }

}
