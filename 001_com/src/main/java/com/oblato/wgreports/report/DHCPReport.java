/*
 * Loads DHCP lease rows for a report record from the reporting server over XML-RPC and turns them
 * into FireboxDHCPData rows for a paged report. getReportData delegates to getDHCPLeaseData, which
 * fills the shared list and sets the report header and the record counters. populateReport then
 * sets the title and template and hands the same list to partitionFiles, so data must be fetched
 * before the report is populated. A record filter both drops rows that do not match and turns off
 * database partitioning.
 */
package com.oblato.wgreports.report;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.FireboxDHCPData;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;

public class DHCPReport extends BaseReport{

    public static final String DHCP_LEASE = "lease";

    /**
     * Rows gathered by getDHCPLeaseData and read by populateReport; rows are only appended here,
     * so each fetch adds to what earlier fetches left.
     */
    private ArrayList<FireboxDHCPData> list = new ArrayList<FireboxDHCPData>();

    public DHCPReport(ReportRecord rec, ReportDB rdb, String arg, Boolean loadFromDB){
        super(rec, rdb, arg, loadFromDB);
    }

    //overide
    public boolean partitionDB(){
        // With a filter set, rows are dropped locally after they are read, so partitioning is
        // turned off and the base decision applies only to unfiltered records.
        ReportFilter f = (record == null ? null : record.getFilter());
        if(f != null){
            return false;
        }else{
            return super.partitionDB();
        }
    }

    //overide
    public void populateReport() throws Exception{
        setReportTitle(ReportManager.ids.getString("report.firebox.dhcplease.title"));
        setTemplate("FireboxDHCPReport");
        addParam("title", ReportManager.ids.getString("report.firebox.dhcplease"));
        // Works on the rows already gathered by getReportData, so calling it before a fetch gives
        // partitionFiles an empty list.
        partitionFiles(list, false, null);
    }

    //overide
    public void getReportData() throws Exception{
        this.getDHCPLeaseData();

    }

    // The server answers with a "data" array, one entry per firebox, each holding
    // its totals and a "report" array of leases (start, end, ip, mac).
    public void getDHCPLeaseData() throws Exception{
        ReportDBClient rdbc = db.getReportServer();
        HashMap rp = null;
        ArrayList<ReportEntity> elist = new ArrayList<ReportEntity>();
        ReportEntity e = null;
        Date st = this.record.getFromDate();
        Date et = this.record.getToDate();
        long totalRecords = 0;
        long totalRequests = 0;
        // A node with an ID is a stored report read page by page from startRecord; a node without
        // one runs as a custom report over the record's devices and date range.
        Integer id = record.getReportNode().getID();
        long v0 = 0, v1 = 0;
        if(id != null ) {
            Hashtable params = new Hashtable();
            params.put("id", id);
            params.put("starting_record", (int)this.startRecord);
            // The first page (startRecord 0 or below) asks for twice the partition size; later
            // pages ask for xmlSize rows.
            if(startRecord <=0)
                params.put("record_count", this.partitionSize*2);
            else
                params.put("record_count", this.xmlSize);

            params.put("appliances", record.getDeviceVector());
            v0 = System.currentTimeMillis();
            rp = rdbc.getValues("reporting.get_report_dhcp_lease", params);
            v1 = System.currentTimeMillis();
            // Long division truncates, so a 1999 ms call logs as 1 second.
            logger.debug(" * "+(v1-v0)/1000+" seconds to call get_report_dhcp_lease()");
        } else {
            Hashtable params = new Hashtable();
            params.put("type", record.getReportNode().getServerID());
            params.put("devices", record.getDeviceVector());
            params.put("start_time", record.getFromDateString());
            params.put("end_time", record.getToDateString());
            params.put("publish", 0);
            v0 = System.currentTimeMillis();
            rp = rdbc.getValues("reporting.run_custom_report", params);
            v1 = System.currentTimeMillis();
            logger.debug(" * "+(v1-v0)/1000+" seconds to call run_custom_report("+record.getReportNode().getServerID()+", "+record.getReportNode().getReportName()+", "+record.getDeviceDisplayName()+", "+record.getFromDateString()+", "+record.getToDateString()+")");
        }
        // Restarts the timer so the next log line measures only the conversion below, not the
        // server call.
        v0 = v1;
        // With no answer, the header gets an empty entity list, the record's own range and zero
        // requests, and the list and counters are left as they are.
        if(rp == null){
            setReportHeader(elist, st, et, totalRequests);
            return;
        }
        Integer count = (Integer)rp.get("count");
        Object[] data = (Object[])rp.get("data");
        if(data == null)
            data = new Object[0];
        for(int i=0; data!=null && i<data.length; i++){
            HashMap fw = (HashMap)data[i];
            String sn = (String)fw.get("sn");
            // Fireboxes without a serial number are keyed by IP; the aggregate entry named ALL
            // gets no entity, but its leases are still read.
            if(sn == null)
                sn = (String)fw.get("ip");
            if(!sn.equals("ALL")) { 
                e = rdbc.getEntity(sn);
                if(e != null)
                    elist.add(e);
            }
            // These are overwritten for every firebox, so the header ends with the range of the
            // last entry in data; with two fireboxes, only the second one's earliest and latest
            // records count.
            st = ReportDBClient.convertDate((String)fw.get("earliest_record"));
            et = ReportDBClient.convertDate((String)fw.get("latest_record"));
            // Totals are summed over all fireboxes; toString followed by parsing accepts either a
            // number or a numeric string from the server.
            totalRecords += Long.valueOf(fw.get("total_records").toString()).longValue();
            totalRequests += Long.valueOf(fw.get("total_requests").toString()).longValue();

            String fbName = fw.get("name").toString();
            String fbIP = fw.get("ip").toString();
            // A missing serial becomes an empty string rather than null.
            String fbSN = Objects.toString(fw.get("sn"), "");

            ReportFilter f = record.getFilter();
            Object[] report = (Object[])fw.get("report");
            if(report == null)
                report = new Object[0];
            // A firebox with no leases still yields one row carrying only its name, IP and serial,
            // so it can appear in the report if it passes the filter.
            if(report.length == 0) {
                FireboxDHCPData d = new FireboxDHCPData();
                d.fbName = fbName;
                d.fbIP = fbIP;
                d.fbSN = fbSN;
                //only if it match the filters, add it to list
                if(d.matchFilterRule(f))
                    this.list.add(d);
            } else {
                for(int j=0; j<report.length; j++){
                    HashMap rp_record = (HashMap)report[j];
                    FireboxDHCPData d = new FireboxDHCPData();
                    d.fbName = fbName;
                    d.fbIP = fbIP;
                    d.fbSN = fbSN;
                    d.setStart(convertDate((((rp_record.get("start")).toString()))));
                    d.setEnd(convertDate((((rp_record.get("end")).toString()))));
                    d.setDhcpIp(rp_record.get("ip").toString());
                    d.setMac(rp_record.get("mac").toString());
                    //only if it match the filters, add it to list
                    if(d.matchFilterRule(f))
                        this.list.add(d);
                }
            }

        }
        v1 = System.currentTimeMillis();
        logger.debug(" * "+(v1-v0)/1000+" seconds to convert data.");

        // Falls back to the record's range when the last firebox left st or et null.
        if(st == null)
            st = record.getFromDate();
        if(et == null)
            et = record.getToDate();
        // The header shows requests, while totalRecords below holds the summed record count.
        setReportHeader(elist, st, et, totalRequests);
        this.totalRecords = totalRecords;
        // Setting startRecord to the total moves it above zero, so a later call on this instance
        // asks for xmlSize rows instead of the larger first page.
        this.startRecord = this.totalRecords;

    }

    /**
     * Fills the list from fixed rows instead of the server, applying the same filter, with the
     * entity of the first device, a fixed range and totals of 3 records and 11 requests.
     */
    private void getDummyData() throws Exception{
        ReportDBClient rdbc = db.getReportServer();
        ArrayList<ReportEntity> elist = new ArrayList<ReportEntity>();
        ReportEntity e = null;
        Date st = record.getFromDate();
        Date et = record.getToDate();
        long totalRecords = 0;
        long totalRequests = 0;
        e = rdbc.getEntity(record.getDevice(0));
        if(e != null)
            elist.add(e);
        Object[][] d = { 
            {"Member1","172.25.2.234", "9086517813260", "2009-04-07 00:55:17","2009-04-07 18:45:00", "203.0.113.45" ,"11:22:33:44:55:ff"},
            {"Member1","172.25.2.234", "9086517813260", "2009-04-08 08:55:17","2009-04-08 18:45:00", "203.0.113.46" ,"11:22:33:44:55:xx"}
        };
        Object[][] d2 = { 
            {"Member2","172.25.2.233", "9086006646D38", "2009-04-07 18:29:30","2009-04-07 18:50:00", "203.0.113.47" ,"a1:b2:c3:d4:e5:ff"}
        };
        st = ReportDBClient.convertDate("2009-04-07 00:00:00");
        et = ReportDBClient.convertDate("2009-04-09 00:00:00");
        totalRecords = Long.valueOf(3);
        totalRequests = Long.valueOf(11);

        ReportFilter f = record.getFilter();
        for(int i=0; d != null && i<d.length; i++){
            FireboxDHCPData dd = new FireboxDHCPData();
            dd.fbName = d[i][0].toString();
            dd.fbIP = d[i][1].toString();
            dd.fbSN = d[i][2].toString();
            dd.setStart(convertDate(((d[i][3]).toString())));
            dd.setEnd(convertDate(((d[i][4]).toString())));
            dd.setDhcpIp(d[i][5].toString());
            dd.setMac(d[i][6].toString());

            //only if it match the filters, add it to list
            if(dd.matchFilterRule(f))
                this.list.add(dd);

        }
        for(int i=0; d2 != null && i<d2.length; i++){
            FireboxDHCPData dd = new FireboxDHCPData();
            dd.fbName = d2[i][0].toString();
            dd.fbIP = d2[i][1].toString();
            dd.fbSN = d2[i][2].toString();
            dd.setStart((((d2[i][3]).toString())));
            dd.setEnd((((d2[i][4]).toString())));
            dd.setDhcpIp(d2[i][5].toString());
            dd.setMac(d2[i][6].toString());

            //only if it match the filters, add it to list
            if(dd.matchFilterRule(f))
                this.list.add(dd);

        }

        setReportHeader(elist, st, et, totalRequests);
        this.totalRecords = totalRecords;
        this.startRecord = this.totalRecords;

    }
}
