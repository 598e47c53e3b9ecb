/*
 * Loads the firebox audit trail from the reporting server into FireboxAuditData rows and drops
 * rows that fail the record filter. When repeats are not printed, it folds consecutive equal
 * entries into one row with a count. getReportData must run before populateReport, which passes
 * the list and the local entry count realSize to partitionFiles. The server's total, totalMsgs,
 * drives hasData, getTotal and the header whatever section is asked for. startRecord is advanced
 * after each fetch so the next call reads the following page.
 */
package com.oblato.wgreports.report;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.audit.FireboxAuditData;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;

public class FireboxAuditReport extends BaseReport{

    public static final String AUDIT = "audit";

    /**
     * Read from the application config; when false, repeats are folded and populateReport asks the
     * template to show counts.
     */
    private boolean printRepeat = true;  
    private long    totalMsgs = 0; //total message count reported by the server.
    /**
     * Counts every entry received across all fetches, including those filtered out or folded, and
     * is handed to partitionFiles.
     */
    private int     realSize  = 0; //the real count of the item to be processed.

    /**
     * Rows in server order, appended by each fetch.
     */
    private ArrayList<FireboxAuditData> list = new ArrayList<FireboxAuditData>();

    public FireboxAuditReport(ReportRecord rec, ReportDB rdb, String arg, Boolean loadFromDB){
        super(rec, rdb, arg, loadFromDB);
        printRepeat = ReportManager.appConf.printRepeatValue();
    }

    //overide
    public boolean partitionDB(){
        // A filter drops rows locally, so partitioning is turned off whenever one is set.
        ReportFilter f = (record == null ? null : record.getFilter());
        if(f != null){
            return false;
        }else{
            return super.partitionDB();
        }
    }

    //overide
    public boolean hasData(String section){
        // Ignores section: any section has data exactly when the server reported at least one
        // message.
        return totalMsgs > 0;
    }

    //overide
    public Long getTotal(String section){
        // Returns the server total for any section, as a new Long on each call.
        return new Long(totalMsgs);
    }

    //overide
    public void populateReport() throws Exception{
        // The count column is shown only when repeats are folded.
        addParam("showCount", (printRepeat ? false : true));

        // Title and template are set only for the audit argument; other arguments keep whatever
        // the base report holds.
        if(args.equals(AUDIT)){
            setReportTitle(ReportManager.ids.getString("report.firebox.audittrail.title"));
            setTemplate("FireboxAuditReport"); 
        }

        addParam("totalMsgs", totalMsgs);

        partitionFiles(list, false, null, realSize);
    }

    public void getReportDataTest() throws Exception{
        this.getDummyData();

    }

    //overide
    public void getReportData() throws Exception{
        ReportDBClient rdbc = db.getReportServer();
        ArrayList<ReportEntity> elist = new ArrayList<ReportEntity>();
        Date st = this.record.getFromDate();
        Date et = this.record.getToDate();
        long v0 = 0, v1 = 0;
        HashMap rp = null;

        Integer id = record.getReportNode().getID();
        ReportFilter f = record.getFilter();

        // A stored report (node ID present) is read a page at a time; otherwise a custom report
        // runs over the record's devices and dates.
        if(id != null ) {
            Hashtable params = new Hashtable();
            params.put("id", id);
            params.put("starting_record", (int)this.startRecord);
            // The first page asks for twice the partition size, and later pages ask for xmlSize
            // rows.
            if(startRecord <=0)
                params.put("record_count", this.partitionSize*2);
            else
                params.put("record_count", this.xmlSize);

            params.put("appliances", record.getDeviceVector());
            v0 = System.currentTimeMillis();
            rp = rdbc.getValues("reporting.get_report_audit_trail", params);
            v1 = System.currentTimeMillis();
            // Long division truncates to whole seconds.
            logger.debug(" * "+(v1-v0)/1000+" seconds to call get_report_audit_trail()");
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
        // The timer restarts so the conversion log line excludes the server call.
        v0 = v1;
        // The range comes from the top level of the answer, not from each firebox.
        st = ReportDBClient.convertDate(((String)rp.get("earliest_record")));
        et = ReportDBClient.convertDate(((String)rp.get("latest_record")));
        Object totalRecords = rp.get("total_records");
        // Without total_records, totalMsgs keeps its earlier value.
        if(totalRecords != null)
            this.totalMsgs = Long.valueOf(totalRecords.toString());
        
        FireboxAuditData last_aa = null;
        // Local count for this page only, used below to advance startRecord.
        long realCount = 0;
        //real count routine (not from server but from local)
        Object[] data = (Object[])rp.get("data");
        if(data == null)
            data = new Object[0];
        for(int i=0; data!=null && i<data.length; i++){
            HashMap funit = (HashMap)data[i];
            String fbName = funit.get("name").toString();
            String fbIP = funit.get("ip").toString();
            String fbSN = Objects.toString(funit.get("sn"), "");
            // Every firebox entry must carry an audit array; its entries are taken in order, which
            // is what makes folding apply to neighbours.
            Object[] audit = (Object[])funit.get("audit");
            for(int j=0; j<audit.length; j++){
                // Both are counted for every received entry, whether it is later kept, filtered
                // out or folded.
                this.realSize++; //for report itself
                realCount++;
                HashMap a = (HashMap)audit[j];
                FireboxAuditData aa = new FireboxAuditData();
                aa.fbName = fbName;
                aa.fbIP = fbIP;
                aa.fbSN = fbSN;
                aa.setDate(convertDate(a.get("event_time").toString()));
                aa.user = a.get("user").toString();
                aa.hostIP = a.get("ip").toString();
                aa.message = a.get("message").toString();

    		  	// Folding compares each entry with the last kept entry on user, host, message and
    		  	// event time, with the time compared case-insensitively. Example: entries A, A, B,
    		  	// where the two A's are equal, give two list entries, the first with its count
    		  	// raised by one; realCount and realSize both become 3.
    		  	if(!printRepeat){
        		  	//fold adjacent identical entries into one counted entry
                    if(last_aa == null || 
                            !last_aa.getUser().equals(aa.getUser()) || 
                            !last_aa.getHost().equals(aa.getHost()) || 
                            !last_aa.getMessage().equals(aa.getMessage()) ||
                            !last_aa.getEventTimeString().equalsIgnoreCase(aa.getEventTimeString()) ){
                        //only if it match the filters, add it to list
                        if(aa.matchFilterRule(f)){
                            this.list.add(aa);
                            // last_aa moves only to kept rows, so an entry equal to the last kept
                            // row folds into it even with a filtered-out entry in between: kept A,
                            // filtered B, then A raises the first A's count.
                            last_aa = aa;
                        }
        		  	}else{
                        last_aa.count++;
        		  	}
    		  	}else{
    		  	    //only if it match the filters, add it to list
    		  	    if(aa.matchFilterRule(f))
                        this.list.add(aa);
    		  	}
            }
        }
        v1 = System.currentTimeMillis();
        logger.debug(" * "+(v1-v0)/1000+" seconds to convert data.");


        if(st == null)
            st = record.getFromDate();
        if(et == null)
            et = record.getToDate();
        // elist is never filled in this method, so the header gets no entities; its total is the
        // server's totalMsgs.
        setReportHeader(elist, st, et, totalMsgs);

        // Advances the paging offset by the entries received; for example, 0 plus 200 gives 200
        // for the next page. A page with none sets startRecord to totalMsgs.
        if(realCount > 0)
            this.startRecord += realCount;
        else
            this.startRecord = this.totalMsgs;

    }


    /**
     * Replays the same conversion on fixed fireboxes instead of the server: the first gets audit1,
     * the others audit2, and the entity of the first device is put in the header.
     */
    private void getDummyData() throws Exception{
        ReportDBClient rdbc = db.getReportServer();
        ArrayList<ReportEntity> elist = new ArrayList<ReportEntity>();
        Date st = this.record.getFromDate();
        Date et = this.record.getToDate();
        ReportEntity e = rdbc.getEntity(record.getDevice(0));
        if(e != null)
            elist.add(e);

        Object[][] fireboxData = {
                {"Member1", "10.0.2.254", "808202317F167"},
                {"Olympus1250", "192.168.53.48", "908700588D9CD"}
        };
        Object[][] audit1 = {
                {"2009-04-07 00:55:17", "203.0.113.4", "modified Interface Trusted-1", "admin"},
        };
        Object[][] audit2 = {
                {"2009-04-06 00:34:15", "10.0.44.254", "added DNS Servers (null)", "admin"},
                {"2009-04-06 00:34:15", "10.0.44.254", "modified Interface Optional-3", "testadmin"},
                {"2009-04-06 00:34:15", "10.0.44.254", "modified Interface Optional-3", "testadmin"},
                {"2009-04-06 00:34:15", "10.0.44.254", "deleted Policy  SIP-ALG-00", "admin"},
                {"2009-04-06 00:34:15", "10.0.44.254", "deleted Policy  Intel-Video-Phone-00)", "zzzz"},
                {"2009-04-06 00:34:15", "10.0.44.254", "deleted Policy  Archie-00", "admin"},
                {"2009-04-06 00:34:15", "10.0.44.254", "updated configuration", "admin"},
                {"2009-04-07 00:44:55", "10.0.44.254", "updated configuration", "zzzz"},
                {"2009-04-07 00:33:32", "10.0.44.254", "deleted Policy  IMAP-00", "admin"},
                {"2009-04-07 00:33:32", "10.0.44.254", "updated configuration", "admin"}
        };

        st = ReportDBClient.convertDate("2009-04-06 00:00:00");
        et = ReportDBClient.convertDate("2009-04-07 00:00:00");
        // Fixed server total of 11, used by the header and getTotal.
        this.totalMsgs = Long.valueOf(11); 

        long realCount = 0;
        FireboxAuditData last_aa = null;
        ReportFilter f = record.getFilter(); 

        for(int i=0; i<fireboxData.length; i++){
            String fbName = fireboxData[i][0].toString();
            String fbIP = fireboxData[i][1].toString();
            String fbSN = fireboxData[i][2].toString();

            Object[][] audit = null;
            if(i == 0)
                audit = audit1;
            else
                audit = audit2;
            for(int j=0; j<audit.length; j++){
                this.realSize++; //for report itself
                FireboxAuditData aa = new FireboxAuditData();
                aa.fbName = fbName;
                aa.fbIP = fbIP;
                aa.fbSN = fbSN;
                aa.setDate(convertDate(audit[j][0].toString()));
                aa.user = audit[j][3].toString();
                aa.hostIP = audit[j][1].toString();
                aa.message = audit[j][2].toString();

                if(!printRepeat){
                    //fold adjacent identical entries into one counted entry
                    if(last_aa == null || 
                            !last_aa.getUser().equals(aa.getUser()) || 
                            !last_aa.getHost().equals(aa.getHost()) || 
                            !last_aa.getMessage().equals(aa.getMessage()) ||
                            !last_aa.getEventTimeString().equalsIgnoreCase(aa.getEventTimeString()) ){
                        //only if it match the filters, add it to list
                        if(aa.matchFilterRule(f)){
                            this.list.add(aa);
                            last_aa = aa;
                        }
                        // Unlike getReportData, realCount here rises only for entries that differ
                        // from the last kept row, filtered or not, and not for folded ones;
                        // realSize still counts every entry.
                        realCount++; 
                    }else{
                        last_aa.count++;
                    }
                }else{
                    //only if it match the filters, add it to list
                    if(aa.matchFilterRule(f))
                        this.list.add(aa);
                    realCount++; 
                }
            }
        }
        setReportHeader(elist, st, et, totalMsgs);

        // Same paging step as in getReportData.
        if(realCount > 0)
            this.startRecord += realCount;
        else
            this.startRecord = this.totalMsgs;		
    }
}
