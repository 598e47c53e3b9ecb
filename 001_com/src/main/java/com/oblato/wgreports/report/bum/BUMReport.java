/*
 * Builds the BUM report. getReportData fetches rows from the report server, either a stored report
 * by node ID or a custom run over a date range. It turns each row and its nested tunnels, devices,
 * services, licenses and policy lists into a BUMData bean in bumList. populateReport then feeds
 * the beans to Jasper through a bean array data source, as one file or, when partitionDB() is
 * true, as a chain of linked files. partitionFiles and createFileParams share fileIndex and
 * reportName to name each file and set its prevFile and nextFile links, so files must be created
 * in call order.
 */
package com.oblato.wgreports.report.bum;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.bum.BUMData;
import com.oblato.wgreports.data.bum.BUMDeviceData;
import com.oblato.wgreports.data.bum.BUMPolicyData;
import com.oblato.wgreports.data.bum.BUMServiceData;
import com.oblato.wgreports.data.bum.BUMTunnelData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

public class BUMReport extends BaseReport
{
   /**
    * Beans for the data source; filled by getReportData and read by populateReport, so
    * getReportData must run first.
    */
   private ArrayList<BUMData> bumList = new ArrayList<BUMData>();
   /**
    * File-name part of the unique report name, with any directory stripped; set in populateReport
    * and used to build the prevFile and nextFile link names.
    */
   private String reportName;
   
   public BUMReport(ReportRecord record, ReportDB db, String jnlpName,
                    Boolean isHead)
   {
      super(record, db, jnlpName, isHead);
   }
   
   /**
    * All output is built in one pass by populateReport, so there is never a further batch to
    * fetch.
    */
   public boolean hasMore()
   {
      return false;
   }
   
   /**
    * Picks the server call by whether the report node has an ID, then converts the returned rows,
    * collecting an entity per row serial number for the report header.
    */
   public void getReportData() throws Exception
   {
      ReportDBClient reportServer = db.getReportServer();
      ArrayList<ReportEntity> list = new ArrayList<ReportEntity>();
      Date fromDate = record.getFromDate();
      Date toDate = record.getToDate();
      Hashtable<String, Object> args = new Hashtable<String, Object>();
      Integer fileID = record.getReportNode().getID();
      HashMap<?, ?> result = null;
      long count = 0;
      long start, stop;
      String[] subTables = {"fwpolicies", "sec_tmplt"};
      
      // A stored report is fetched by ID and appliances; without an ID the node's server type,
      // devices and date strings drive a custom run, with publish set to 0.
      if (fileID != null) {
         args.put("id", fileID);
         args.put("appliances", record.getDeviceVector());
         start = System.currentTimeMillis();
         result = reportServer.getValues("reporting.get_report_bum", args);
         stop = System.currentTimeMillis();
         // Elapsed time is truncated to whole seconds by integer division, so calls under one
         // second log 0.
         logger.debug(" * " + ((stop - start) / 1000)
               + " seconds to call get_report_bum()");
      } else {
         args.put("type", record.getReportNode().getServerID());
         args.put("devices", record.getDeviceVector());
         args.put("start_time", record.getFromDateString());
         args.put("end_time", record.getToDateString());
         args.put("publish", 0);
         start = System.currentTimeMillis();
         result = reportServer.getValues("reporting.run_custom_report", args);
         stop = System.currentTimeMillis();
         logger.debug(" * "
               + ((stop - start) / 1000)
               + " seconds to call run_custom_report("
               + record.getReportNode().getReportName() + ", "
               + record.getDeviceDisplayName() + ", "
               + record.getFromDateString() + ", " + record.getToDateString());
      }
      
      // The header is still set, with an empty entity list and a count of 0, so the report can
      // render with no rows.
      if (result == null) {
         // No result returned by the server
         setReportHeader(list, fromDate, toDate, count);
         return;
      }
      // The server's Integer count widens to the long passed to the header.
      count = (Integer) result.get("count");
      Object[] data = (Object[]) result.get("data");
      
      if (data == null)
         data = new Object[] {};
      for (Object obj : data) {
         HashMap<?, ?> row = (HashMap<?, ?>) obj;
         BUMData bum = new BUMData();
         Object[] sub;
         bum.setEventDate(convertDate((String) row.get("create_date")));
         bum.setSerialNumber((String) row.get("sn"));
         bum.setName((String) row.get("name"));
         bum.setIp((String) row.get("ip"));
         // Entities with no match for the serial number are skipped, so the list may hold fewer
         // entries than there are rows.
         ReportEntity entity = reportServer.getEntity(bum.getSerialNumber());
         if (entity != null)
            list.add(entity);
         setTunnels((Object[]) row.get("tunnels"), bum);
         setDevices((Object[]) row.get("devices"), bum);
         setServices((Object[]) row.get("services"), bum);
         // This one value is stored with every license of the row.
         Integer licensedDevices = (Integer) row.get("licensed_devices");
         // Only rows carrying a license list are added to the report
         if ((sub = (Object[]) row.get("licenses")) != null) {
            for (Object license : sub)
               bum.addValue("licenses", (String) license, licensedDevices);
            // Each policy-name array is stored under its table key, fwpolicies or sec_tmplt; a
            // missing array adds nothing.
            for (int i = 0; i < subTables.length; i++)
               if ((sub = (Object[]) row.get(subTables[i])) != null)
                  for (Object policy : sub)
                     bum.addValue(subTables[i], (String) policy);
            bum.sortList();
            bumList.add(bum);
         }
      }
      // Reusing the stop time of the server call makes this figure cover only the row conversion.
      start = stop;
      stop = System.currentTimeMillis();
      logger.debug("  *  " + ((stop - start) / 1000)
            + " seconds to convert data.");
      setReportHeader(list, fromDate, toDate, count);
   }
   
   /**
    * Two policy slots are filled per tunnel, index 0 and index 1, each with its own name and
    * resources string.
    */
   private void setTunnels(Object[] tunnels, BUMData bum)
   {
      if (tunnels == null)
         return;
      for (Object o : tunnels) {
         HashMap<?, ?> row = (HashMap<?, ?>) o;
         BUMTunnelData tunnel = new BUMTunnelData();
         tunnel.setFirewallPolicy((String) row.get("fwpolicy_name"));
         tunnel.setName((String) row.get("name"));
         tunnel.setSecurity((String) row.get("sec_tmplt_name"));
         tunnel.setPolicy((String) row.get("policy0_name"), 0);
         tunnel.setResource((String) row.get("policy0_resources"), 0);
         tunnel.setPolicy((String) row.get("policy1_name"), 1);
         tunnel.setResource((String) row.get("policy1_resources"), 1);
         bum.addTunnel(tunnel);
      }
   }
   
   /**
    * A missing devices array adds nothing; a device without a policies array gets no policies.
    */
   public void setDevices(Object[] devices, BUMData bum)
   {
      if (devices == null) {
         return;
      }
      for (Object o : devices) {
         HashMap<?, ?> row = (HashMap<?, ?>) o;
         BUMDeviceData dev = new BUMDeviceData();
         dev.setInsertDate(convertDate((String) row.get("created")));
         dev.setSerialNumber((String) row.get("sn"));
         dev.setName((String) row.get("name"));
         dev.setIp((String) row.get("ip"));
         dev.setModel((String) row.get("model"));
         dev.setDynamic((Integer) row.get("dynamic"));
         dev.setVersion((String) row.get("version"));
         Object[] policies = (Object[]) row.get("policies");
         
         if (policies == null)
            policies = new Object[] {};
         
         for (Object o2 : policies) {
            HashMap<?, ?> row2 = (HashMap<?, ?>) o2;
            BUMPolicyData pol = new BUMPolicyData();
            pol.setName((String) row2.get("name"));
            pol.setResources((String) row2.get("resources"));
            // Policies that policyExists already reports for the device are dropped, so repeated
            // name and resources pairs are added once.
            if (!dev.policyExists(pol)) {
               dev.addPolicy(pol);
            }
         }
         bum.addDevice(dev);
      }
   }
   
   /**
    * The is_global and is_edge flags are stored as the Integers the server sends.
    */
   private void setServices(Object[] services, BUMData bum)
   {
      if (services == null)
         return;
      for (Object o : services) {
         HashMap<?, ?> row = (HashMap<?, ?>) o;
         BUMServiceData service = new BUMServiceData();
         service.setName((String) row.get("name"));
         service.setGlobal((Integer) row.get("is_global"));
         service.setEdge((Integer) row.get("is_edge"));
         bum.addService(service);
      }
      
   }
   
   public void populateReport() throws Exception
   {
      reportName = record.uniqueReportName();
      // Only the last path element is kept, so link names refer to sibling files.
      if (reportName != null)
         reportName = new File(reportName).getName();
      // Without partitioning the whole bean list goes into this report as one file.
      if (!partitionDB()) {
         createFileParams(this, bumList, false);
         return;
      }
      fileIndex = 0;
      // An empty list still produces one head file with no links, since no loop pass would create
      // it.
      if (bumList.isEmpty())
         createFileParams(this, bumList, false);
      // Every bean but the last passes isMore as true, so its final file links onward to the next
      // bean's first file.
      for (int i = 0, size = bumList.size(); i < size; i++)
         partitionFiles(bumList.get(i), (i < size - 1));
   }
   
   /**
    * Sets up templates, subreports and the data source on the given report, then, when
    * partitioning, gives it its file name and links. Each call uses up one fileIndex value.
    */
   private void createFileParams(BaseReport report, ArrayList<BUMData> list,
         boolean isMore)
   {
      report.setReportTitle(ReportManager.ids.getString("report.bum.title"));
      report.setTemplate("BUMReport");
      useSimpleHeader();
      report.addParam("deviceTemplate", "BUMDeviceReport");
      report.addParam("tunnelTemplate", "BUMTunnelReport");
      report.addParam("licenseTemplate", "BUMLicenseReport");
      report.addParam("firewallTemplate", "ListSubreport");
      report.addParam("serviceTemplate", "BUMServiceReport");
      report.addParam("securityTemplate", "ListSubreport");
      
      final String[] subreports = {"BUMDeviceReport", "BUMTunnelReport",
            "BUMLicenseReport", "BUMServiceReport", "ListSubreport"};
      
      // Firewall and security lists share ListSubreport, so five subreports cover six template
      // params.
      for (int i = 0; i < subreports.length; i++) {
         ReportNode node = new ReportNode();
         node.setTemplateName(subreports[i]);
         report.addSubreport(new BaseReport(new ReportRecord(node), db, null,
               Boolean.FALSE));
      }
      report.setDataSource(new JRBeanArrayDataSource(list.toArray()));
      if (!partitionDB())
         return;
      
      String prevFile;
      // Index 0 is this head report, which keeps its own name and has no previous file.
      if (fileIndex == 0)
         prevFile = null;
      else {
         // Later files are named with an index suffix, and this report's params are copied into
         // them. Example: entering with fileIndex 2, the file is named name_2, prevFile is name_1,
         // fileIndex becomes 3 and nextFile is name_3 if isMore.
         report.isHead = false;
         report.getRecord().setReportName(record.uniqueReportName() + "_"
               + fileIndex, true);
         report.copyParams(getParams());
         if (fileIndex == 1)
            prevFile = reportName;
         else
            prevFile = reportName + "_" + (fileIndex - 1);
      }
      fileIndex++;
      String nextFile;
      if (isMore)
         nextFile = reportName + "_" + fileIndex;
      else
         nextFile = null;
      report.addParam("prevFile", prevFile);
      report.addParam("nextFile", nextFile);
   }
   
   /**
    * Splits one bean into files of device pages, a summary file without devices or tunnels, then
    * tunnel pages; a bean with fewer than 25 devices plus tunnels stays in one file.
    */
   public void partitionFiles(BUMData bum, boolean isMore)
   {
      final int MAX = 25;
      ArrayList<BUMDeviceData> devices = bum.getDeviceList();
      ArrayList<BUMTunnelData> tunnels = bum.getTunnelList();
      int maxDevicePage = 0;
      int maxTunnelPage = 0;
      int max;
      int min;
      int deviceSize = (devices == null) ? 0 : devices.size();
      int tunnelSize = (tunnels == null) ? 0 : tunnels.size();
      int total = deviceSize + tunnelSize;
      if (total < MAX) {
         ArrayList<BUMData> list = new ArrayList<BUMData>();
         list.add(bum);
         BaseReport report;
         // The first file created uses this report; each later one is a new linked report on a
         // clone of the record.
         if (fileIndex == 0)
            report = this;
         else {
            report = new BaseReport(record.clone(), db,
                  record.getReportNode().getArgs(), Boolean.FALSE);
            addLinkedReport(report);
         }
         createFileParams(report, list, isMore);
         return;
      }
      ArrayList<BUMDeviceData> list = null;
      BUMData temp = null;
      
      if (deviceSize > 0) {
         // Pages hold 25 items each and the last takes the remainder, so 60 devices give 60/25 = 2
         // pages, of 25 and 35; fewer than 25 give one page.
         maxDevicePage = Math.max(1, (deviceSize / MAX));
         for (int i = 0; i < maxDevicePage; i++) {
            temp = bum.clone(false);
            min = i * MAX;
            max = min + MAX;
            if (i == maxDevicePage - 1)
               max = deviceSize;
            list = new ArrayList<BUMDeviceData>(devices.subList(min, max));
            temp.setDeviceList(list);
            ArrayList<BUMData> bums = new ArrayList<BUMData>();
            bums.add(temp);
            BaseReport report;
            if (fileIndex == 0)
               report = this;
            else {
               report = new BaseReport(record.clone(), db,
                     record.getReportNode().getArgs(), Boolean.FALSE);
               addLinkedReport(report);
            }
            // Device pages always link onward, since the summary file follows.
            createFileParams(report, bums, true);
         }
      }
      
      temp = bum.clone(true);
      temp.setDeviceList(null);
      temp.setTunnelList(null);
      ArrayList<BUMData> list2 = new ArrayList<BUMData>();
      list2.add(temp);
      BaseReport report;
      if (fileIndex == 0)
         report = this;
      else {
         report = new BaseReport(record.clone(), db, record.getReportNode()
               .getArgs(), Boolean.FALSE);
         addLinkedReport(report);
      }
      // The summary file links onward if tunnel pages or more beans follow.
      createFileParams(report, list2, isMore || tunnelSize > 0);
      
      if (tunnelSize > 0) {
         maxTunnelPage = Math.max(1, (tunnelSize / MAX));
         for (int i = 0; i < maxTunnelPage; i++) {
            temp = bum.clone(false);
            min = i * MAX;
            max = min + MAX;
            if (i == maxTunnelPage - 1)
               max = tunnelSize;
            ArrayList<BUMTunnelData> list3 = new ArrayList<BUMTunnelData>(
                  tunnels.subList(min, max));
            temp.setTunnelList(list3);
            ArrayList<BUMData> bums = new ArrayList<BUMData>();
            bums.add(temp);
            if (fileIndex == 0)
               report = this;
            else {
               report = new BaseReport(record.clone(), db,
                     record.getReportNode().getArgs(), Boolean.FALSE);
               addLinkedReport(report);
            }
            // Only the last tunnel page of the last bean ends the chain with no nextFile.
            createFileParams(report, bums, isMore || (i < maxTunnelPage - 1));
         }
      }
   }
}
