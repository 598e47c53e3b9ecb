package com.oblato.wgreports.report;

import com.oblato.util.TimeZoneUtils;
import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;

import java.util.ArrayList;
import java.util.TimeZone;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

import org.apache.log4j.Logger;

/**
 * index report listing report records
 */
public class BookmarkReport extends BaseReport {
    /**
     * Index report listing report records. hasMore is always false, so it is produced in one pass.
     */
    private static Logger logger = Logger.getLogger (BookmarkReport.class);
    private ArrayList<ReportRecord> list = null;

    public BookmarkReport(ReportRecord rec, ReportDB db, String args){
        super(rec,db,args);
        // The base constructor already made an empty record. It is replaced by one named "index"
        // with a fresh node.
        if (rec == null) {
            //create a new report
            record = new ReportRecord (new ReportNode());
            record.setReportName("index", true);
        }
    }

    /**
     * Changes the record in place. Only the configured offset is used, never the device or server
     * zone. The range string is rebuilt from the converted dates.
     */
    public void convertRecordDate (ReportRecord rec)
    {
        if (!rec.getReportNode ().isReportUTC ()) //don't convert if local time
            return;

        //write the time in the user specified timezone
        TimeZone tz = TimeZone.getDefault(); //default local
        //If the server default timezone is overriden, this is the string value
        //set in the ini file
        if (ReportManager.appConf.getTimezoneDesc () != null && !ReportManager.appConf.getTimezoneDesc ().equals ("local")) {
            String tzstr = ReportManager.appConf.getTimezoneOffset ();
            if (tzstr != null)
                tz = TimeZone.getTimeZone (tzstr);
        }
        logger.info ("Converting to timezone: " + tz.getDisplayName ());

        rec.setFromDate (TimeZoneUtils.getConvertedDate (rec.getFromDate (), TimeZone.getTimeZone ("GMT+0000"), tz));
        rec.setToDate (TimeZoneUtils.getConvertedDate (rec.getToDate (), TimeZone.getTimeZone ("GMT+0000"), tz));
        rec.setRangeString (rec.getFromDate (), rec.getToDate ());
    }

    public void setReportData(ArrayList<ReportRecord> bookmarks){
        list = bookmarks;
    }

    /**
     * This overrides the superclass definition.
     * There is no more data.
     * @return
     */
    @Override
    public boolean hasMore(){
        return false;
    }

    /**
     * sorts the records, converts their times and sets the template and datasource
     * @throws Exception
     */
    @Override
    public void populateReport()  throws Exception {
        ReportRecord[] rlist = null;
        if(list != null){
            rlist = ReportRecord.sortByNameAndTime(list);
        }
        // A null list, or a null sort result, gives an empty data source rather than null.
        if(rlist == null){
            rlist = new ReportRecord[0];
        } else {
            //convert record times from UTC to the report timezone
            for (int i = 0; i < rlist.length; i++) {
                ReportRecord rrec = rlist[i];
                logger.info ("Converting record time: " + rrec.getReportLabel() + " " + rrec.getRangeString());
                convertRecordDate (rrec);
                logger.info ("Converted record time: " + rrec.getReportLabel() + " " + rrec.getRangeString());
            }
        }
        //template.
        useSimpleHeader();
        setTemplate ("BookmarkReport");
        //datasource
        setDataSource(new JRBeanArrayDataSource(rlist));
    }
}
