/*
 * Builds a one-page reputation summary report: a pie chart plus a count table. getReportData asks
 * the report server for per-appliance reputation counts and fills two shared fields. repDataList
 * gets one TableByteCountData for each appliance's bypassed, blocked and inconclusive totals, and
 * totalCount gets their sum. populateReport reads both fields, so getReportData must run first.
 * Chart slices are each entry's share of totalCount, and the same list, passed through
 * TableByteCountData.shortenList, feeds the table subreport.
 */
package com.oblato.wgreports.report.utm;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.TableByteCountData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;
import org.jfree.ui.RectangleEdge;

public class ReputationReport extends BaseReport 
{
  public static final String SUMMARY = "Summary";
  
  /**
   * Sum of every count added to repDataList. It is the denominator for chart percentages and the
   * total shown on the page, and it is only ever added to.
   */
  private long totalCount = 0;
  private ArrayList<TableByteCountData> repDataList = new ArrayList<TableByteCountData>();
  
  public ReputationReport(ReportRecord r, ReportDB db, String args, Boolean partitionDB) 
  {
    super(r, db, args, partitionDB);
  }

  @Override
  public boolean hasMore() 
  {
    return false;
  }

  @Override
  public void getReportData() throws Exception 
  {
    getReputationSummaryData();
  }

  @Override
  public void populateReport() throws Exception {
    createReputationSummaryReport(false);
  }
    
  /*
   * collect reputation summary data
   */
  private void getReputationSummaryData() throws Exception
  {
    ReportDBClient server = db.getReportServer();    
    ArrayList devices = new ArrayList();
    Date earliest = record.getFromDate();
    Date latest = record.getToDate();
    Long total = 0L;
    Object[] data = null;
    HashMap<String, Object[]> dataMap = null;
    long t1, t2;
    String procName = "reporting.get_reputation_authority_summary";
    
    Hashtable params = new Hashtable();
    Integer id = record.getReportNode().getID(); 
    // A saved report node has a database ID and is run by that ID over the selected appliances.
    // Without one, the node runs as a custom report built from its server ID, devices and the
    // record's date range.
    if (id != null) 
    {            
      params.put("id", id);
      params.put("appliances", record.getDeviceVector());
      
      t1 = System.currentTimeMillis();              
      HashMap resultHash = server.getValues(procName, params);
      t2 = System.currentTimeMillis();
      // Elapsed time is divided with long arithmetic, so the log shows whole seconds: 1999 ms
      // shows as 1.
      logger.debug(" * " + (t2-t1)/1000 +  " seconds to call " + procName + "()");
      System.out.println(" * " + (t2-t1)/1000 + " seconds to call " + procName + "() for appliances = " + record.getDeviceVector().toString());
      
      dataMap = (HashMap<String, Object[]>) resultHash;
    }
    else 
    {
      params.put("type", record.getReportNode().getServerID());
      params.put("devices", record.getDeviceVector());
      params.put("start_time", record.getFromDateString());
      params.put("end_time", record.getToDateString());
      params.put("publish", 0);

      t1 = System.currentTimeMillis();
      dataMap = (HashMap<String, Object[]>) (server.getValues("reporting.run_custom_report", params));
      t2 = System.currentTimeMillis();
      logger.info(" * " + (t2-t1)/1000 +  " seconds to call run_custom_report(" + record.getReportNode().getServerID() + record.getReportNode().getReportName() + ", " + record.getDeviceDisplayName() + ", " + record.getFromDateString() + ", " + record.getToDateString() + ")");

    }
    
    // With no result, the header still gets the record's own dates and a zero total. repDataList
    // stays empty, so createChart draws a pie with no data.
    if (dataMap == null) 
    {
      setReportHeader(devices, earliest, latest, total);
      return;
    }

    // each node
    data = (Object[]) dataMap.get("data");

    // A missing data array is treated as no entries, so the header keeps the record's dates.
    if (data == null) data = new Object[0];

    for (Object o : data) 
    {
      HashMap<String, Object> map = (HashMap<String, Object>) o;
      String sn = (String)map.get("sn");
      if (sn==null) sn = (String)map.get("ip");
       
      // The ALL entry is skipped and only per-appliance entries add rows, so two appliances yield
      // six entries in repDataList.
      if (!sn.equals("ALL")) 
      {
        // Each appliance overwrites the date range and record total, so the header shows the
        // values of the last appliance in the array.
        earliest = ReportDBClient.convertDate((String)map.get("earliest_record"));
        latest = ReportDBClient.convertDate((String)map.get("latest_record"));
        total = Long.valueOf(map.get("total_records").toString());        
                
        // Each pair maps a server column to the suffix of its display label key;
        // total_inconclusive is shown under the scanned label.
        for (Object[] rname : new Object[][]{{"total_bypassed", "bypassed"},{"total_blocked", "blocked"},{"total_inconclusive","scanned"}}) 
        {
          String name = (String)rname[0];
          long count = Long.valueOf(map.get(name).toString()).longValue();
          TableByteCountData entry = 
                 new TableByteCountData(name, 0.0, count);
          
          // The entry's id holds the localized label, which createChart uses as the slice name.
          entry.id = ReportManager.ids.getString("report.reputation.summary.disp." + (String)rname[1]);

          totalCount += count;
          repDataList.add(entry);
        }        
      }
    }

    // t2 is set at the end of the server call in either branch, so t1 - t2 is the time spent
    // converting the result.
    t1 = System.currentTimeMillis();
    logger.debug(" * " + (t1-t2)/1000 +  " seconds to convert data.");
    setReportHeader(devices, earliest, latest, total);
  }

  /*
   * create reputation summary report
   */
  private void createReputationSummaryReport(boolean reportJump) 
  {
    // With reportJump set, the page is built on a new linked BaseReport for this class's child
    // node, with this report's parameters copied onto it. populateReport passes false, so the page
    // is built on this report.
    BaseReport rep = null;
    if (reportJump) 
    {
      ReportNode node = record.getChildReportNode(ReputationReport.class
          .getName(), args);
      ReportRecord r = new ReportRecord(node);
      rep = new BaseReport(r, db, args, partitionDB());
      rep.copyParams(getParams());
      addLinkedReportTask(rep);
    } 
    else 
    {
      rep = this;
    }

    rep.setReportTitle(ReportManager.ids.getString("report.reputation.summary.title"));

    // GraphTableSubreport is both the subreport set on the generic summary template and the name
    // its parameters are registered under.
    String rptName = "GraphTableSubreport";
    GenericReportHelper.setReportNames(rep, "GenericSummaryReport", rptName);

    JFreeChart chart = createChart(
                         ReportManager.ids.getString("report.reputation.summary.chart_title"),
                         repDataList, totalCount);
    
    // The table gets the list after shortenList, which is given the total, a zero byte value and
    // the configured maximum summary table size. The chart uses the full list.
    TableByteCountData[] dataList = 
       TableByteCountData.shortenList(repDataList, new Long(totalCount).longValue(), new Double(0).doubleValue(), 
                                   ReportManager.appConf.getMaxSummaryTableSize());

    GenericReportHelper.setReportParams(rep, 0, rptName,
        ReportManager.ids.getString("report.reputation.summary.title"),
        ReportManager.ids.getString("report.reputation.summary.disp"),
        ReportManager.ids.getString("report.label.count"),
        "", null, totalCount, 0.0, "", new JCommonDrawableRenderer(
            chart), new JRBeanArrayDataSource(dataList));
  }
  
  /**
   * Each slice value is the entry's percentage of totalCount: counts 60, 30 and 10 with totalCount
   * 100 give 60.0, 30.0 and 10.0. Labels come from getClientLabelCount on the label and count,
   * with all slices sharing one clientLabels table. A null or empty list goes to the shorter
   * createPieChart overload with no data.
   */
  private JFreeChart createChart(String chartTitle, ArrayList repDataList, long totalCount) 
  {
    if (repDataList == null || repDataList.size() == 0)
    { 
      Object[][] data = new Object[0][2];
      return ChartUtils.createPieChart(chartTitle, data, true, false);     
    }
    
    Hashtable clientLabels = new Hashtable();

    int size = repDataList.size();
    Object[][] dataArray = new Object[size][2];
    double total, sum = 0; long csum = 0;

    for (int i=0; i<size; ++i) 
    {
      TableByteCountData data = (TableByteCountData)repDataList.get(i);
      total = data.count * 100.0 / (double)totalCount;
      dataArray[i][1] = new Double(total);
      dataArray[i][0] = ReportUtils.getClientLabelCount(data.id, new Long(data.count), clientLabels);

      sum += total;
      csum += data.count;
    }

    // The legend is placed at the bottom edge, and the boolean before it is the inverse of the
    // dark-background setting.
    JFreeChart graph = ChartUtils.createPieChart(chartTitle, dataArray, true, 
                         !ReportManager.appConf.getDarkBackground(), RectangleEdge.BOTTOM);
    return graph;
  }

  private void getDummyData() throws Exception
  { 
    ReportDBClient server = db.getReportServer();    
    ArrayList devices = new ArrayList();
    Date earliest = record.getFromDate();
    Date latest = record.getToDate();
    Long total = 0L;

    ReportEntity eS = (ReportEntity) server.getEntity(record.getDevice(0));
    if (eS != null) 
      devices.add(eS);    
    
    Object[][] values = new Object[][]{{"passed","253"},{"blocked","82"},{"scanned","54"}};

    for (Object[] rname : values) 
    {
      String name = (String)rname[0];
      long count = Long.valueOf(((String)rname[1])).longValue();
      TableByteCountData entry = 
             new TableByteCountData(name, 0.0, count);
      
      entry.id = ReportManager.ids.getString("report.reputation.summary.disp." + name);

      totalCount += count;
      repDataList.add(entry);
    }        

    setReportHeader(devices, earliest, latest, total);
  }
}
