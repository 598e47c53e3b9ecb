/*
 * Builds a web-audit report from request data fetched from a report server. It produces either a
 * summary with category and client pie charts and tables, or a paged detail listing of individual
 * requests. The args value picks the mode: SUMMARY, or CLIENT or CATEGORY for detail.
 * getReportData must run before populateReport, because the fetch fills the shared fields
 * totalURLs, catDataList, userDataList and webList that chart building and the templates read. In
 * summary mode with one device, the report also builds, fetches and populates a CATEGORY and a
 * CLIENT child of itself and links them from the summary tables.
 */
package com.oblato.wgreports.report.web;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.TableData;
import com.oblato.wgreports.data.http.WebBlockerData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;

/**
 * Holds both summary lists and both charts on the instance, so getRenderer, getDatasrc and
 * getTotal return whatever the last fetch and createCharts left there.
 */
public class WebAuditReport extends BaseReport {
    /**
     * Mode and dataset keys. They are compared with args and with the key passed to getRenderer
     * and getDatasrc, where any key other than CLIENT falls to the category data.
     */
    public static final String SUMMARY="Summary";
    public static final String CLIENT="Client";
    public static final String CATEGORY="Cat";

    /**
     * Total request count reported by the server. It is the divisor for chart percentages and is
     * passed to TableData.shortenList, so it must be set before the summary lists are built.
     */
    private long totalURLs=0;
    private JFreeChart userChart;
    /**
     * Starts as an empty array, so the client datasource has an array to wrap even when the server
     * returns no by_client data. catDataList starts null, which createChart treats as no data.
     */
    private TableData[] userDataList=new TableData[0];
    private JFreeChart catChart;
    private TableData[] catDataList=null;

    /**
     * Detail records fetched for the current page; in PDF generation earlier pages are kept as
     * well (see getReportData).
     */
    private ArrayList<WebBlockerData> webList=new ArrayList<WebBlockerData>();

    public WebAuditReport(ReportRecord reportInfo, ReportDB reportDB, String mode, Boolean viewMode) {
        super(reportInfo,reportDB, mode, viewMode);
    }

    
    /**
     * Any filter on the record turns partitioning off; with no record or no filter the base class
     * decides. The result is also handed to the child reports created in setSummaryReport and
     * setDetailedReport.
     */
    @Override
    public boolean partitionDB() {
        ReportFilter filter=(record==null?null:record.getFilter());
        if(filter!=null) return false;
    	return super.partitionDB();
    }
    
    /**
     * Only CLIENT selects the user chart; SUMMARY, CATEGORY or any other key gets the category
     * chart. Both charts are built in createCharts, which populateReport runs.
     */
    @Override
    public JCommonDrawableRenderer getRenderer(String key) {
        if(key.equals(CLIENT)) return new JCommonDrawableRenderer(userChart);
        return new JCommonDrawableRenderer(catChart);
    }

    /**
     * Same key rule as getRenderer: CLIENT wraps userDataList, and every other key wraps
     * catDataList.
     */
    @Override
    public JRRewindableDataSource getDatasrc(String key) {
        if(key.equals(CLIENT)) return new JRBeanArrayDataSource(userDataList);
        return new JRBeanArrayDataSource(catDataList);
    }
    
    /**
     * The key is ignored; both datasets share the one request total.
     */
    @Override
    public Long getTotal(String key) {
        return Long.valueOf(totalURLs);
    }

    /**
     * Get the report data from the server.
     * @throws Exception 
     */
    public void getReportData() throws Exception {
        // Summary data comes from a single call, after which the inherited paging cursor
        // startRecord is set to totalRecords.
        if(this.args.equals(SUMMARY)) {
            getSummaryReportFromServer(db.getReportServer(), record);
            startRecord=totalRecords;
        } else {
            // Each detail call fetches the page beginning at startRecord and advances the cursor.
            ArrayList detailList=getDetailReportFromServer(db.getReportServer(), record, args);
            // For PDF the earlier pages are appended after the new page, so records accumulate
            // across calls with the newest page first. For example, a first call giving [a,b] and
            // then a second giving [c] leaves webList as [c,a,b]. Other output types keep only the
            // latest page.
            if(reportGenType==ReportGenerationType.PDF) detailList.addAll(webList);
            webList=detailList;
        }
    }

    public void populateReport() throws Exception {
        // Charts are built in both modes from the lists and the total that the fetch left in
        // place.
        if(this.args.equals(SUMMARY)) {
            createCharts(args);
            setSummaryReport();
        } else {
            createCharts(args);
        	// Passing false makes this report itself the detail report rather than creating a
        	// linked child.
        	setDetailedReport(webList, args, false);
        }
    }

    /**
     * Sets up the summary template with one graph and table block per row of data: category first
     * at index 0, then client at index 1.
     */
    private void setSummaryReport() throws Exception {
        setReportTitle(ReportManager.ids.getString("report.audit.web.title"));

        // Set the main file name
        setTemplate("WebAuditSummaryReport");
        GenericReportHelper.addSubreport(this, "GraphTableSubreport");

        // Row columns are the dataset key, the table title, the column name, an unresolved
        // resource key handed to the child ReportNode, and the child template path under the web
        // folder.
        Object[][] data={{CATEGORY, ReportManager.ids.getString("report.audit.web.cat_title"), ReportManager.ids.getString("report.audit.web.cat_colname"), "report.audit.web.cat_detail",
                         "web"+File.separator+"WebAuditByCatReport"},
                         {CLIENT, ReportManager.ids.getString("report.audit.web.client_title"), ReportManager.ids.getString("report.audit.web.client_colname"), "report.audit.web.client_detail",
                         "web"+File.separator+"WebAuditByUserReport"}};
        String param=null;
        for(int i=0; i<data.length; i++) {
            param=(String)data[i][0];
            BaseReport report=this;
            String relativePath=null;

            // Generate sub report
            if(record.getDeviceVector().size()==1) {
                ReportNode node=new ReportNode(((String)data[i][3]),(String)data[i][4],WebAuditReport.class.getName(),(String)data[i][0]);
                // The child reuses this node's ID when present, along with its server ID, so the
                // child's server call takes the same branch as this one.
                Integer nodeId = record.getReportNode().getID();
                if (nodeId!=null)
                	node.setID(nodeId);
                
                node.setServerID(record.getReportNode().getServerID());
                ReportRecord reportRecord = new ReportRecord(node, record);
                reportRecord.setOutputDir(record.getOutputDir());
                
                // The child is fetched and populated here, before addLinkedReportTask registers
                // it.
                report=db.getReportDB(reportRecord, partitionDB());
                relativePath=ReportUtils.getRelativeReportName(getReportName(),report.getReportName());
                report.getReportData();
                report.populateReport();
            }
            logger.debug("Report, "+report.getLabel()+" = "+report.getTotal(param));
            // Totals, chart and rows come from this report's own summary lists, not from the
            // child; the child is only logged and linked.
            GenericReportHelper.setGenericSummaryReportParams(this,i, ((String)data[i][1]), (String)data[i][2], relativePath, getTotal(param), getRenderer(param), getDatasrc(param));

            if(record.getDeviceVector().size()==1) addLinkedReportTask(report);
        }
    }

    /**
     * Configures a detail report for key: CLIENT, or anything else treated as category. With
     * addSubReport true, a separate BaseReport is built from the child node and registered as a
     * linked task. populateReport passes false, so this report itself is configured.
     */
    private void setDetailedReport(ArrayList<WebBlockerData> bean, String key, boolean addSubReport) {
        BaseReport report=null;
        ReportNode node=null;

        if(addSubReport) {
            node=record.getChildReportNode(WebAuditReport.class.getName(),key);
            ReportRecord repRec = new ReportRecord(node);
            report=new BaseReport(repRec, db, key,partitionDB());
            report.copyParams(getParams());
            addLinkedReportTask(report);
        } else {
            report=this;
        }
        if(key.equals(WebAuditReport.CLIENT)) report.setReportTitle(ReportManager.ids.getString("report.audit.web.client_title"));
        else                                  report.setReportTitle(ReportManager.ids.getString("report.audit.web.cat_title"));

        String orientation=null;

        GenericReportHelper.useGenericDetailTemplate(report);

        // Set the table name
        String title=null, tableText=null, sortField=null;
        if(key.equals(WebAuditReport.CLIENT)) {
            title=ReportManager.ids.getString("report.audit.web.client_detail.title");
            tableText=ReportManager.ids.getString("report.audit.web.client_title");
            orientation=ReportManager.ids.getString("report.audit.web.client_colname");
            sortField="1";
        } else {
            title=ReportManager.ids.getString("report.audit.web.cat_detail.title");
            tableText=ReportManager.ids.getString("report.audit.web.cat_title");
            orientation=ReportManager.ids.getString("report.audit.web.cat_colname");
            sortField="0";

        }
        // The detail block reuses the summary chart and table of the same dataset at index 0, with
        // no link, above the request list.
        GenericReportHelper.setGenericSummaryReportParams(report,0, tableText, orientation, null, report.getTotal(key), report.getRenderer(key), report.getDatasrc(key));

        String file="WebAuditDetailReport";
        GenericReportHelper.addSubreport(report,file);
        GenericReportHelper.setGenericDetailReportParams(report,file, title, sortField);

        // partitionList
        report.partitionFiles(bean, true,null);
    }


// Charts using JFreeChart

    private void createCharts(String key) {
        // Both charts are rebuilt on every call, whatever the mode, from the current lists and
        // totalURLs.
        userChart=createChart(userDataList, ReportManager.ids.getString("report.audit.web.client_title"), totalURLs);
        catChart=createChart(catDataList, ReportManager.ids.getString("report.audit.web.cat_title"), totalURLs);
    }

    /**
     * Turns a sorted dataset into pie slices, each a percentage of total, keeping at most eight
     * slices. A null list or a zero total returns an empty pie, which also keeps the division
     * below from running with a zero divisor.
     */
    private JFreeChart createChart(TableData[] dataList, String key, long total) {
        if((dataList==null)||(total==0)) return ChartUtils.createPieChart(key, new Object[0][2], true, false);

        Object[][] data=new Object[dataList.length][2];
        double totalPie=0;
        int subtotal=0;
        Hashtable activityLabels=new Hashtable();
        int i=0;
        for(i=0; i<dataList.length; i++) {
            TableData tempRecord=dataList[i];
            // Labels are built through getClientLabelCount, with one activityLabels table shared
            // across this chart's entries.
            data[i][0]=ReportUtils.getClientLabelCount(tempRecord.id, tempRecord.count, activityLabels);

            double percentage=((double)tempRecord.count*100.0)/(double)total;
            data[i][1]=new Double(percentage);
            if(i<7) {
                subtotal+=tempRecord.count;
                totalPie+=percentage;
            }

            // The loop stops after index 8, so at most nine entries are read, and subtotal and
            // totalPie sum only the first seven, the slices that can be shown beside Other.
            if(i==8) break;
        }
        // After the loop, i is 8 when the list has eight or more entries, either from the break or
        // from running off the end of an eight-entry list. Otherwise i is the list length; for
        // example, three entries give i=3.
        i=Math.min(i,dataList.length);
        Object[][] newData=new Object[i][2];
        if(i>0) {
            int j=0;
            // Copies the first i-1 slices; j then indexes the last slot.
            for(j=0; j<(i-1); j++) {
                newData[j]=data[j];
            }
            // j is 7 only when i is 8, so lists of eight or more entries end in an Other slice
            // covering everything after the first seven. For example, a total of 1000 with the
            // first seven summing to 800 requests and 80.0 percent gives Other labeled with 200
            // and a value of 20.
            if(j==7) {
                newData[j][0]=ReportManager.ids.getString("report.label.other")+ReportUtils.getCountLabel(total-subtotal);
                // Other's value is an Integer made from the truncated percentage sum, while the
                // other slices hold Doubles.
                newData[j][1]=new Integer(100-(int)totalPie);
            } else {
                // Shorter lists keep their last entry as its own slice, so no Other slice appears.
                newData[j]=data[j];
            }
        }

        // The last flag is the inverse of the dark-background setting.
        return ChartUtils.createPieChart(key, newData, true, !ReportManager.appConf.getDarkBackground());
    }


// Methods related to retrieving data from the ReportServer

    private void getSummaryReportFromServer(ReportDBClient dbClient, ReportRecord record) throws Exception {
        ArrayList entities=new ArrayList();
        Date dateFrom=record.getFromDate();
        Date dateTo=record.getToDate();
        Long totalCount=new Long(0);

        // interact with server
        Hashtable params=new Hashtable();
        ReportEntity entity=null;
        Integer uid=record.getReportNode().getID();
        HashMap values=null;
        long start=0;
        long end=0;

        if(uid!=null) {
            params.put("id",   uid);
            params.put("starting_record", 0);
            params.put("record_count",    1);
            params.put("appliance",       record.getDeviceVector());
            start=System.currentTimeMillis();
            values=dbClient.getValues("reporting.get_report_web_surfing", params);
            end=System.currentTimeMillis();
            logger.debug(" * "+(((end-start)/1000))+ " seconds to call get_report_web_surfing()");
        } else {
            params.put("type",       record.getReportNode().getServerID());
            params.put("devices",    record.getDeviceVector());
            params.put("start_time", record.getFromDateString());
            params.put("end_time",   record.getToDateString());
            params.put("publish",    Integer.valueOf(0));
            start=System.currentTimeMillis();
            values=dbClient.getValues("reporting.run_custom_report", params);
            end=System.currentTimeMillis();
            logger.debug(" * "+(((end-start)/1000))+ " seconds to call run_custom_report("
                    +record.getReportNode().getReportName()+", "
                    +record.getDeviceDisplayName()+", "
                    +record.getFromDateString()+", "
                    +record.getToDateString());
        }

        // convert data for display in report
        start=end;
        // start was reset to the end of the server call, so the later log shows conversion time
        // only. With no result, the header gets the requested dates, a zero count and no entities.
        if(values==null) {
            setReportHeader(entities, dateFrom, dateTo, totalCount);
            return;
        }

        // A non-null serverVersion means the result holds per-device rows under data; otherwise
        // the totals sit at the top level of the result.
        if(dbClient.serverVersion!=null) {
        	Integer totalDevices = (Integer) values.get("count");
        	// A count of more than two marks a multi-device result.
        	boolean multiDevices = (totalDevices !=null && totalDevices.intValue() > 2);
            Object[] data=(Object[])values.get("data");

            if(data==null) data=new Object[0];
            String ip=null;
            for(Object tmpData : data) {
	            HashMap row=(HashMap)tmpData;
	            if((ip=(String)row.get("sn"))==null) ip=(String)row.get("ip");
	            // Each device row adds its entity. With many devices, only the ALL row then
	            // supplies dates, totals and summaries; with few devices, the ALL row is skipped
	            // and the device rows supply them. For example, count 3 with rows A, B and ALL
	            // gives entities A and B and data from ALL, while count 2 with rows A and ALL
	            // gives entity A and data from A.
	            if(!ip.equals("ALL")) {
	                entity=dbClient.getEntity(ip);
	                if(entity!=null) entities.add(entity);
	                if(multiDevices) continue;
	            } else if (!multiDevices) continue;

	            dateFrom=ReportDBClient.convertDate((String)row.get("earliest_record"));
	            dateTo=ReportDBClient.convertDate((String)row.get("latest_record"));

	            Long logCount=Long.valueOf(row.get("total_requests").toString());
	            // Counts add up over the contributing rows, and totalURLs follows the running sum.
	            // Each row's dates overwrite the previous ones, and each row with a non-empty map
	            // replaces the matching summary list.
	            if(logCount!=null) totalCount+=logCount.intValue();

	            totalURLs=totalCount.longValue();
	            getCategorySummary ((HashMap)row.get("by_category"));
	            getUserSummary     ((HashMap)row.get("by_client"));
	        }
        } else {
	        // Older servers describe only the record's first device.
	        String ip=record.getDevice(0);
	        entity=dbClient.getEntity(ip);
	        if(entity!=null) entities.add(entity);

	        dateFrom=ReportDBClient.convertDate((String)values.get("earliest_record"));
	        dateTo=ReportDBClient.convertDate((String)values.get("latest_record"));

	        Object count=values.get("total_requests");

	        if(count!=null)        totalCount=Long.valueOf(count.toString());

	        totalURLs=totalCount.longValue();
	        getCategorySummary ((HashMap)values.get("by_category"));
	        getUserSummary     ((HashMap)values.get("by_client"));
        }
        end=System.currentTimeMillis();
        logger.debug(" * "+(((end-start)/1000))+ " seconds to convert data.");

        // Dates the server did not supply fall back to the requested range.
        if(dateFrom==null) dateFrom=record.getFromDate();
        if(dateTo  ==null) dateTo=record.getToDate();
        setReportHeader(entities, dateFrom, dateTo, totalCount);
    }

    /**
     * Single-device form of getSummaryReportFromServer. It sends only the first device and
     * resolves that device's entity before checking the result, so even an empty result names the
     * device in the header. It reads totals and summaries from the top level only.
     */
    private void getSummaryReportFromServerOld(ReportDBClient dbClient, ReportRecord record) throws Exception {
        ArrayList entities=new ArrayList();
        Date dateFrom=record.getFromDate();
        Date dateTo=record.getToDate();
        Long totalCount=new Long(0);

        // interact with server
        Hashtable params=new Hashtable();
        ReportEntity entity=null;
        Integer uid=record.getReportNode().getID();
        HashMap values=null;
        long start=0;
        long end=0;

        if(uid!=null) {
            params.put("id",   uid);
            params.put("starting_record", 0);
            params.put("record_count",    1);
            params.put("appliance",       record.getDevice(0));
            start=System.currentTimeMillis();
            values=dbClient.getValues("reporting.get_report_web_surfing", params);
            end=System.currentTimeMillis();
            logger.debug(" * "+(((end-start)/1000))+ " seconds to call get_report_web_surfing()");
        } else {
            params.put("type",       record.getReportNode().getServerID());
            params.put("devices",    record.getDeviceVector(0));
            params.put("start_time", record.getFromDateString());
            params.put("end_time",   record.getToDateString());
            params.put("publish",    Integer.valueOf(0));
            start=System.currentTimeMillis();
            values=dbClient.getValues("reporting.run_custom_report", params);
            end=System.currentTimeMillis();
            logger.debug(" * "+(((end-start)/1000))+ " seconds to call run_custom_report("
                    +record.getReportNode().getReportName()+", "
                    +record.getDeviceDisplayName()+", "
                    +record.getFromDateString()+", "
                    +record.getToDateString());
        }

        // convert data for display in report
        start=end;
        String ip=record.getDevice(0);
        entity=dbClient.getEntity(ip);
        if(entity!=null) entities.add(entity);
        if(values==null) {
            setReportHeader(entities, dateFrom, dateTo, totalCount);
            return;
        }

        dateFrom=ReportDBClient.convertDate((String)values.get("earliest_record"));
        dateTo=ReportDBClient.convertDate((String)values.get("latest_record"));

        Object count=values.get("total_requests");

        if(count!=null)        totalCount=Long.valueOf(count.toString());

        totalURLs=totalCount.longValue();
        getCategorySummary ((HashMap)values.get("by_category"));
        getUserSummary     ((HashMap)values.get("by_client"));

        end=System.currentTimeMillis();
        logger.debug(" * "+(((end-start)/1000))+ " seconds to convert data.");

        if(dateFrom==null) dateFrom=record.getFromDate();
        if(dateTo  ==null) dateTo=record.getToDate();
        setReportHeader(entities, dateFrom, dateTo, totalCount);
    }

    /**
     * Builds catDataList from a category-to-count map. Keys that differ only by the first
     * ",cache-hit" marker, or that getCategoryLabel maps to the same label, are merged by summing;
     * for example, 5 under one key and 3 under the other give one entry of 8. Null keys and values
     * are skipped, and a null or empty map leaves the previous list unchanged.
     */
    private void getCategorySummary(HashMap catData) {
        if (null == catData || catData.isEmpty()) return;

        Hashtable categories=new Hashtable(); // Key is the human-readable Category and value is TableData
        Set names=catData.keySet();
        if(names==null) return;

        String name=null;
        TableData tableData=null;
        for(Iterator i=names.iterator(); i.hasNext(); ) {
            name=(String)i.next();
            if(name==null) continue;
            Object o=catData.get(name);
            if(o==null) continue;

            // Strip the cache-hit marker and merge into the category's entry
            name=ReportUtils.getCategoryLabel(name.replaceFirst(",cache-hit",""));
            tableData=(TableData)categories.get(name);
            if(tableData==null) {
                tableData=new TableData(name,(Long.valueOf(o.toString())).longValue());
                categories.put(name,tableData);
            } else {
                tableData.count+=(Long.valueOf(o.toString())).longValue();
            }
        }

        // Only keep the top categories, up to the configured summary table size
        ArrayList al=new ArrayList(categories.values());
        // Sorted by TableData's natural order before shortenList trims the list against totalURLs,
        // which every caller assigns before calling here.
        Collections.sort(al);
        catDataList=TableData.shortenList(al,totalURLs,ReportManager.appConf.getMaxSummaryTableSize());
    }


    /**
     * Builds userDataList from a client-to-count map, one entry per key with no merging, parsing
     * each count from its value's string form. A null or empty map leaves the previous list
     * unchanged.
     */
    private void getUserSummary(HashMap userData){
        if (null == userData || userData.isEmpty()) return;

        // Add to data set of records
        ArrayList list=new ArrayList();

        Set names=userData.keySet();
        if(names==null) return;

        String name=null;
        for(Iterator i=names.iterator(); i.hasNext(); ) {
            name=(String)i.next();
            list.add(new TableData(name,(Long.valueOf(userData.get(name).toString())).longValue()));
        }
        Collections.sort(list);
        userDataList=TableData.shortenList(list,totalURLs,ReportManager.appConf.getMaxSummaryTableSize());
    }


    /**
     * Fetches one page of detail records for key and returns those that pass the record's filter.
     * Along the way it moves startRecord for the next page, may capture reportID, refreshes
     * totalURLs and, unless a stored report is reused, the summary lists, and sets the report
     * header.
     */
    private ArrayList getDetailReportFromServer(ReportDBClient dbClient, ReportRecord record, String key) throws Exception {
        ArrayList entities=new ArrayList();
        Date dateFrom=record.getFromDate();
        Date dateTo=record.getToDate();
        Long totalCount=new Long(0);
        ArrayList records=new ArrayList();

        // interact with server
        Hashtable params=new Hashtable();
        ReportEntity entity=null;
        Integer uid=record.getReportNode().getID();
        HashMap values=null;
        long start=0;
        long end=0;
        boolean getSummary=true;

        if(uid!=null) {
            params.put("id",   uid);
            // The first page asks for twice partitionSize records and later pages ask for xmlSize.
            // startRecord is sent as an int.
            params.put("starting_record", (int)startRecord);
            if(startRecord<=0) params.put("record_count", partitionSize*2);
            else               params.put("record_count", xmlSize);
            params.put("appliance",       record.getDeviceVector());
            // CATEGORY and CLIENT each request their grouping through the option argument; other
            // keys send no args.
            if(key.equals(WebAuditReport.CATEGORY)) {
                HashMap args=new HashMap(1);
                args.put("option", "by_cat");
                params.put("args",args);
            } else if(key.equals(WebAuditReport.CLIENT)) {
                HashMap args=new HashMap(1);
                args.put("option", "by_client");
                params.put("args",args);
            }
            start=System.currentTimeMillis();
            values=dbClient.getValues("reporting.get_report_web_surfing", params);
            end=System.currentTimeMillis();
            logger.debug(" * "+(((end-start)/1000))+ " seconds to call get_report_web_surfing()");
        } else {
            params.put("type",       record.getReportNode().getServerID());
            params.put("devices",    record.getDeviceVector());
            params.put("start_time", record.getFromDateString());
            params.put("end_time",   record.getToDateString());
            params.put("publish",    Integer.valueOf(0));
            // Once a report_id has been learned from an earlier page, it is sent back and the
            // summaries are not rebuilt, since the first page built them.
            if(reportID!=-1) {
                params.put("report_id", reportID);
                getSummary=false;
            }
            HashMap args=new HashMap(2);
            args.put("starting_record", (int)startRecord);
            if(startRecord<=0) args.put("record_count", partitionSize*2);
            else               args.put("record_count", xmlSize);
            if(key.equals(WebAuditReport.CATEGORY)) {
                args.put("option", "by_cat");
            } else if(key.equals(WebAuditReport.CLIENT)) {
                args.put("option", "by_client");
            }
            params.put("args",args);
            start=System.currentTimeMillis();
            values=dbClient.getValues("reporting.run_custom_report", params);
            end=System.currentTimeMillis();
            logger.debug(" * "+(((end-start)/1000))+ " seconds to call run_custom_report("
                    +record.getReportNode().getReportName()+", "
                    +record.getDeviceDisplayName()+", "
                    +record.getFromDateString()+", "
                    +record.getToDateString());
        }

        // convert data for display in report
        start=end;
        // Same empty-result handling as the summary fetch: no records are returned and the cursor
        // does not move.
        if(values==null) {
            setReportHeader(entities, dateFrom, dateTo, totalCount);
            return records;
        }

        // This check also covers the stored-report branch, which never sends reportID.
        if(reportID!=-1) getSummary=false;

        ReportFilter filter=record.getFilter();
        long recordCount=0;

        if(dbClient.serverVersion!=null) {
        	Integer totalDevices = (Integer) values.get("count");
        	boolean multiDevices = (totalDevices !=null && totalDevices.intValue() > 2);

            Object[] data=(Object[])values.get("data");

            if(data==null) data=new Object[0];
            String ip=null;
            for(Object tmpData : data) {
	            HashMap row=(HashMap)tmpData;
	            if((ip=(String)row.get("sn"))==null) ip=(String)row.get("ip");
	            // Same device and ALL selection as in getSummaryReportFromServer, except that
	            // dates, counts and report_id come from the device rows. With many devices, the
	            // ALL row then supplies summaries and records, but its own total_requests is not
	            // read. For example, count 3 with rows A (100), B (50) and ALL gives totalCount
	            // 150 and the records from ALL.
	            if(!ip.equals("ALL")) {
	                dateFrom=ReportDBClient.convertDate((String)row.get("earliest_record"));
	                dateTo=ReportDBClient.convertDate((String)row.get("latest_record"));

	                Long logCount=Long.valueOf(row.get("total_requests").toString());
			
	                if(logCount!=null) totalCount+=logCount.intValue();
			
	                Object o=row.get("report_id");
	                // Kept so the next page's request can send it back.
	                if(o!=null) reportID=Integer.valueOf(o.toString());

	                entity=dbClient.getEntity(ip);
	                if(entity!=null) entities.add(entity);
	                if(multiDevices) continue;
	            } else if (!multiDevices) continue;

	            totalURLs=totalCount.longValue();
	            if(getSummary) {
	                getCategorySummary ((HashMap)row.get("by_category"));
	                getUserSummary     ((HashMap)row.get("by_client"));
	            }
	            // Each entry of report becomes a WebBlockerData; fields missing from the entry
	            // stay null.
	            Object[] swgInfoObj = (Object[])row.get("report");
	            if (swgInfoObj != null) {
    	            for (Object swgObj : swgInfoObj) {
	    	            HashMap m = (HashMap)swgObj;
	    	            WebBlockerData work = new WebBlockerData();
	    	
	    	            work.clientIP = (String)m.get("source_ip");
			            work.userName = (String)m.get("src_user");
	    	            work.dstIP    = (String)m.get("dest_ip");
	    	            work.policy   = (String)m.get("policy");
			
	    	            work.proxyAction = (String)m.get("proxy_act");
		
	    	            work.dstName = (String)m.get("dest_name");
	    	            work.setDate(convertDate((String)m.get("update_time")));
	    	            Object dispObj = m.get("disp");
	    	            if (dispObj != null) work.disp=(String)dispObj;
	            		
		        		String cat  =(String)m.get("category");
		        		// The marker is removed as in getCategorySummary, so detail categories
		        		// line up with the summary labels.
		        		if(cat!=null) cat=cat.replaceFirst(",cache-hit","");
	    	            work.setCategory(cat);

	    	            if(work.matchFilterRule(filter)) records.add(work);
	
	    	            recordCount++;
	            	}
	        	}
        	} 
        } else {
	        // Older servers give one device, top-level totals and summaries, and records under the
	        // top-level data array, with the summaries rebuilt on every page.
	        String ip=record.getDevice(0);
	        entity=dbClient.getEntity(ip);
	        if(entity!=null) entities.add(entity);

	        dateFrom=ReportDBClient.convertDate((String)values.get("earliest_record"));
	        dateTo=ReportDBClient.convertDate((String)values.get("latest_record"));

	        Object count=values.get("total_requests");

	        if(count!=null)        totalCount=Long.valueOf(count.toString());

	        totalURLs=totalCount.longValue();
	        getCategorySummary ((HashMap)values.get("by_category"));
	        getUserSummary     ((HashMap)values.get("by_client"));
        
	        Object[] data=(Object[])values.get("data");

	        if(data==null) data=new Object[0];
	        for(Object tmpData : data) {
	            HashMap m=(HashMap)tmpData;
	            WebBlockerData work=new WebBlockerData();

	            work.clientIP = (String)m.get("source_ip");
	            work.userName = (String)m.get("src_user");
	            work.dstIP    = (String)m.get("dest_ip");
	            work.policy   = (String)m.get("policy");

	            work.proxyAction = (String)m.get("proxy_act");

	            work.dstName=(String)m.get("dest_name");
	            work.setDate(convertDate((String)m.get("update_time")));
	            Object dispObj = m.get("disp");
	            if (dispObj != null)
	            	work.disp=(String)dispObj;

	            String cat  =(String)m.get("category");
	            if(cat!=null) cat=cat.replaceFirst(",cache-hit","");
	            work.setCategory(cat);

	            if(work.matchFilterRule(filter)) records.add(work);

	            recordCount++;
	        }
        }

        end=System.currentTimeMillis();
        logger.debug(" * "+(((end-start)/1000))+ " seconds to convert data.");

        // Advance by the records received, counting those the filter dropped
        if(recordCount==0) startRecord=totalCount.longValue(); // force get out next time
        else               startRecord+=recordCount;

        if(dateFrom==null) dateFrom=record.getFromDate();
        if(dateTo  ==null) dateTo=record.getToDate();
        setReportHeader(entities, dateFrom, dateTo, totalCount);

        return records;
    }

    /**
     * Single-device form of getDetailReportFromServer. It sends the first device only, with no
     * grouping option and no report_id, and resolves the entity before checking the result. It
     * rebuilds both summary lists on every page from top-level fields.
     */
    private ArrayList getDetailReportFromServerOld(ReportDBClient dbClient, ReportRecord record, String key) throws Exception {
        ArrayList entities=new ArrayList();
        Date dateFrom=record.getFromDate();
        Date dateTo=record.getToDate();
        Long totalCount=new Long(0);
        ArrayList records=new ArrayList();

        // interact with server
        Hashtable params=new Hashtable();
        ReportEntity entity=null;
        Integer uid=record.getReportNode().getID();
        HashMap values=null;
        long start=0;
        long end=0;

        if(uid!=null) {
            params.put("id",   uid);
            params.put("starting_record", (int)startRecord);
            if(startRecord<=0) params.put("record_count", partitionSize*2);
            else               params.put("record_count", xmlSize);
            params.put("appliance",       record.getDevice(0));
            start=System.currentTimeMillis();
            values=dbClient.getValues("reporting.get_report_web_surfing", params);
            end=System.currentTimeMillis();
            logger.debug(" * "+(((end-start)/1000))+ " seconds to call get_report_web_surfing()");
        } else {
            params.put("type",       record.getReportNode().getServerID());
            params.put("devices",    record.getDeviceVector(0));
            params.put("start_time", record.getFromDateString());
            params.put("end_time",   record.getToDateString());
            params.put("publish",    Integer.valueOf(0));
            start=System.currentTimeMillis();
            values=dbClient.getValues("reporting.run_custom_report", params);
            end=System.currentTimeMillis();
            logger.debug(" * "+(((end-start)/1000))+ " seconds to call run_custom_report("
                    +record.getReportNode().getReportName()+", "
                    +record.getDeviceDisplayName()+", "
                    +record.getFromDateString()+", "
                    +record.getToDateString());
        }

        // convert data for display in report
        start=end;
        String ip=record.getDevice(0);
        entity=dbClient.getEntity(ip);
        if(entity!=null) entities.add(entity);
        if(values==null) {
            setReportHeader(entities, dateFrom, dateTo, totalCount);
            return records;
        }

        dateFrom=ReportDBClient.convertDate((String)values.get("earliest_record"));
        dateTo=ReportDBClient.convertDate((String)values.get("latest_record"));

        Object count=values.get("total_requests");

        if(count!=null)        totalCount=Long.valueOf(count.toString());

        totalURLs=totalCount.longValue();
        getCategorySummary ((HashMap)values.get("by_category"));
        getUserSummary     ((HashMap)values.get("by_client"));

        ReportFilter filter=record.getFilter();
        long recordCount=0;

        Object[] data=(Object[])values.get("data");

        if(data==null) data=new Object[0];
        for(Object tmpData : data) {
            HashMap m=(HashMap)tmpData;
            WebBlockerData work=new WebBlockerData();

            work.clientIP = (String)m.get("source_ip");
            work.userName = (String)m.get("src_user");
            work.dstIP    = (String)m.get("dest_ip");
            work.policy   = (String)m.get("policy");

            work.proxyAction = (String)m.get("proxy_act");

            work.dstName=(String)m.get("dest_name");
            work.setDate(convertDate((String)m.get("update_time")));
            Object dispObj = m.get("disp");
            if (dispObj != null)
            	work.disp=(String)dispObj;

            String cat  =(String)m.get("category");
            if(cat!=null) cat=cat.replaceFirst(",cache-hit","");
            work.setCategory(cat);

            if(work.matchFilterRule(filter)) records.add(work);

            recordCount++;
        }

        end=System.currentTimeMillis();
        logger.debug(" * "+(((end-start)/1000))+ " seconds to convert data.");

        // Advance by the records received, counting those the filter dropped
        if(recordCount==0) startRecord=totalCount.longValue(); // force get out next time
        else               startRecord+=recordCount;

        if(dateFrom==null) dateFrom=record.getFromDate();
        if(dateTo  ==null) dateTo=record.getToDate();
        setReportHeader(entities, dateFrom, dateTo, totalCount);

        return records;
    }
}
