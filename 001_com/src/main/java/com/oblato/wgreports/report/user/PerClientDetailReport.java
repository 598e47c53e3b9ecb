/*
 * Builds one of five per-client reports (traffic over time, popular domains, web audit by
 * category, application-control usage, or a URL log), chosen once from the report type in the
 * constructor. getReportData fetches raw maps from the report server. It either loads a stored
 * report by node ID or runs a custom report for the record's user, IP, host, devices and dates,
 * then passes the result to the matching reader, which fills the lists, totals and date range kept
 * in fields. populateReport must follow, because it turns those fields into charts, template
 * parameters and partitioned data files. The URL and audit reports page through server rows: each
 * fetch advances startRecord, and hasMore tells the caller whether another getReportData call is
 * needed.
 */
package com.oblato.wgreports.report.user;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.TableData;
import com.oblato.wgreports.data.http.DomainData;
import com.oblato.wgreports.data.http.TrendData;
import com.oblato.wgreports.data.http.URLData;
import com.oblato.wgreports.data.http.WebBlockerData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.report.utm.AppControlReport;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.util.LabelGenerator;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimePeriodAnchor;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class PerClientDetailReport extends BaseReport
{
  /**
   * The type literals tested in the constructor match these constants, but the url constant is
   * never compared; any unmatched type selects the URL report.
   */
  public static final String TIME = "time";
  public static final String DOMAIN = "domain";
  public static final String AUDIT = "audit";
  public static final String URL = "url";
  public static final String USAGE = "usage";
  private static final String APPUSAGE = "AppUsage";
  private static final String CATUSAGE = "CatUsage";
  /**
   * These values equal the literal case labels used by every switch in this class: 0 trend, 1
   * domain, 2 audit, 3 usage, 4 URL.
   */
  public static final int TIME_INDEX = 0;
  public static final int DOMAIN_INDEX = 1;
  public static final int AUDIT_INDEX = 2;
  public static final int USAGE_INDEX = 3;
  public static final int URL_INDEX = 4;
  /**
   * Set once in the constructor; getRenderer, getDataSrc, partitionDB, hasMore, getReportData and
   * populateReport all branch on it.
   */
  private int selectedReportIndex = 0;
  /**
   * Report entities looked up from the serial or IP of each non-ALL device entry, and passed into
   * the report header.
   */
  private ArrayList<ReportEntity> entities = null;
  private Date fromDate = null;
  private Date toDate = null;
  /**
   * Server total for the report. The trend and domain readers add to it per entry, while the
   * usage, audit and URL readers replace it. A negative value makes shortenUrlList return the
   * whole URL list.
   */
  private Long total = 0L;
  /**
   * Number of URL rows read. getReportData never resets it, so it grows across pages;
   * populateReport passes it to partitionFiles.
   */
  private int realSize = 0;
  /**
   * Running sums of hits and of upload plus download bytes over the parsed trend or domain rows.
   * They feed the total parameters and the pie percentages.
   */
  private long totalHits;
  private double totalVolume;
  private ArrayList<TrendData> trendList = new ArrayList();
  private JFreeChart trendChart = null;
  /**
   * JFreeChart period class for the versioned trend chart, picked in createTrendReport from the
   * gap between the first two points.
   */
  private Class DataPointClass = Hour.class;
  /**
   * Set when any non-ALL trend entry has a version key. From then on, rows are read as timestamped
   * periods instead of hour numbers.
   */
  private boolean hasVersion = false;
  private ArrayList<DomainData> domainList = new ArrayList();
  private JFreeChart domainChart = null;
  private ArrayList<WebBlockerData> auditList = new ArrayList();
  /**
   * Audit category summary built by getCategorySummary. It stays null when no by_category map
   * arrives, which gives the audit report an empty pie.
   */
  private TableData[] catDataList = null;
  private JFreeChart auditChart = null;
  /**
   * Sums of application and category counts from the usage reader. A zero sum leaves that section
   * out of the usage report.
   */
  private long appCount = 0L;
  private long catCount = 0L;
  private TableData[] appUsageDataList = null;
  private TableData[] catUsageDataList = null;
  private JFreeChart appUsageChart = null;
  private JFreeChart catUsageChart = null;
  /**
   * Rows seen on the latest URL or audit page. When one of them is zero after a fetch,
   * getReportData sets startRecord to total instead of stepping it.
   */
  private long allURLCount = 0L;
  private long allAuditCount = 0L;
  private ArrayList<URLData> urlList = new ArrayList();
  /**
   * When false, consecutive kept URL rows with the same domain and client fold into one entry.
   * Only the URL report loads this from configuration.
   */
  private boolean printRepeat = true;

  /**
   * Matches the type case-insensitively, so "TIME" also selects the trend report. Anything not
   * matched by the four tests falls to index 4.
   */
  public PerClientDetailReport(ReportRecord reportRecord, ReportDB reportDB, String reportType, Boolean flag)
  {
    super(reportRecord, reportDB, reportType, flag);

    if (reportType.equalsIgnoreCase("time"))
    {
      this.selectedReportIndex = 0;
    }
    else if (reportType.equalsIgnoreCase("domain"))
    {
      this.selectedReportIndex = 1;
    }
    else if (reportType.equalsIgnoreCase("audit"))
    {
      this.selectedReportIndex = 2;
    }
    else if (reportType.equalsIgnoreCase("usage"))
    {
      this.selectedReportIndex = 3;
    }
    else
    {
      this.selectedReportIndex = 4;
      // Only the URL report reads the configured repeat setting. The other reports keep the
      // default true and never consult it.
      this.printRepeat = ReportManager.appConf.printRepeatValue();
    }
  }

  /**
   * Wraps the chart that the matching create method stored, so it is only useful after
   * populateReport. It returns null for the URL report. For the usage report, "CatUsage" in any
   * letter case picks the category chart and every other name picks the application chart.
   */
  public JCommonDrawableRenderer getRenderer(String chartName)
  {
    JCommonDrawableRenderer renderer = null;

    switch (this.selectedReportIndex) {
    case 0:
      renderer = new JCommonDrawableRenderer(this.trendChart);
      break;
    case 1:
      renderer = new JCommonDrawableRenderer(this.domainChart);
      break;
    case 2:
      renderer = new JCommonDrawableRenderer(this.auditChart);
      break;
    case 3:
      if (chartName.equalsIgnoreCase("CatUsage"))
      {
        renderer = new JCommonDrawableRenderer(this.catUsageChart);
      }
      else
      {
        renderer = new JCommonDrawableRenderer(this.appUsageChart);
      }
    }

    return renderer;
  }

  /**
   * The name is ignored. Only the URL report gets rows, at most ten from shortenUrlList; every
   * other report gets an empty source.
   */
  public JRRewindableDataSource getDataSrc(String name)
  {
    JRRewindableDataSource dataSource = new JREmptyDataSource();
    URLData[] urls;
    if (this.selectedReportIndex == 4)
    {
      urls = shortenUrlList();
      dataSource = new JRBeanArrayDataSource(urls);
    }

    return dataSource;
  }

  /**
   * Returns a new Long holding the current total, whatever name is given.
   */
  public Long getTotal(String name)
  {
    return new Long(this.total.longValue());
  }

  /**
   * A URL report whose record carries a filter is never partitioned. A null record or filter, and
   * every other report type, defers to the base class.
   */
  public boolean partitionDB()
  {
    if (this.selectedReportIndex == 4)
    {
      ReportFilter filter = this.record == null ? null : this.record.getFilter();

      if (filter != null) {
        return false;
      }

      return super.partitionDB();
    }

    return super.partitionDB();
  }

  /**
   * Paging applies only to URL and audit reports. More remains while totalRecords is positive and
   * startRecord has not reached it.
   */
  public boolean hasMore()
  {
    return ((this.selectedReportIndex == 4) || (this.selectedReportIndex == 2)) && (this.totalRecords > 0L) && (this.startRecord < this.totalRecords);
  }

  /**
   * Caps the URL rows handed out by getDataSrc. An empty list gives an empty array, and a negative
   * total gives the whole list. Otherwise the first ten entries are returned in list order, so 25
   * kept URLs give entries 0 to 9.
   */
  private URLData[] shortenUrlList()
  {
    if (this.urlList.size() == 0) {
      return new URLData[0];
    }
    if (this.total.longValue() < 0L) {
      return (URLData[])this.urlList.toArray(new URLData[0]);
    }

    int maxCount = 10;
    ArrayList shortList = new ArrayList();
    long count = 0L;
    int taken = 0;
    for (URLData urlData : urlList) {
      shortList.add(urlData);
      count += 1L;
      if (++taken == maxCount) {
        break;
      }
    }

    return (URLData[])shortList.toArray(new URLData[0]);
  }

  public void getReportData() throws Exception {
    getReportData(true);
  }

  /**
   * Fetches one batch and fills the fields for the selected report. Entities, dates and total are
   * reset on each call, but the URL, audit and other lists are not, so successive pages append to
   * them.
   */
  public void getReportData(boolean paged) throws Exception {
    ReportDBClient reportServer = this.db.getReportServer();
    this.entities = new ArrayList();
    this.fromDate = this.record.getFromDate();
    this.toDate = this.record.getToDate();
    this.total = Long.valueOf(0L);
    HashMap values = null;
    Hashtable params = new Hashtable();
    // cleared when an existing server-side report is reused, so the category summary is not reloaded
    boolean loadSummary = true;
    // A report node with an ID names a stored server report. A node without one makes this run a
    // custom report from the record's own criteria.
    Integer reportNodeID = this.record.getReportNode().getID();
    long callEnd;
    if (reportNodeID != null)
    {
      params.put("id", reportNodeID);

      // Only paged URL and audit fetches ask for a slice of rows; other reports receive the whole
      // result in one call.
      if ((paged) && (
        (this.selectedReportIndex == 4) || (this.selectedReportIndex == 2)))
      {
        params.put("starting_record", Integer.valueOf((int)this.startRecord));
        // The first page asks for twice the partition size, and later pages ask for xmlSize rows.
        // With a partitionSize of 500, the first request asks for 1000 rows.
        if (this.startRecord <= 0L)
          params.put("record_count", Integer.valueOf(this.partitionSize * 2));
        else {
          params.put("record_count", Integer.valueOf(this.xmlSize));
        }
      }

      params.put("appliances", this.record.getDeviceVector());

      // Elapsed seconds are whole-second integer division, so calls under a second log as 0.
      long callStart = System.currentTimeMillis();
      String method = "reporting.get_report_per_client_by_XXX";
      values = reportServer.getValues(method, params);
      callEnd = System.currentTimeMillis();
      this.logger.debug(" * " + (callEnd - callStart) / 1000L + " seconds to call " + method + "()");
      System.out.println(" * " + (callEnd - callStart) / 1000L + " seconds to call " + method + "() for appliances = " + this.record.getDeviceVector().toString());
    }
    else
    {
      HashMap customArgs = new HashMap(6);
      params.put("type", this.record.getReportNode().getServerID());
      params.put("devices", this.record.getDeviceVector());
      params.put("start_time", this.record.getFromDateString());
      params.put("end_time", this.record.getToDateString());
      params.put("publish", Integer.valueOf(0));

      // A missing user, IP or host is sent as an empty string rather than null.
      customArgs.put("user", this.record.getUser() == null ? "" : this.record.getUser());
      customArgs.put("ip", this.record.getIP() == null ? "" : this.record.getIP());
      customArgs.put("host", this.record.getHost() == null ? "" : this.record.getHost());
      customArgs.put("option", this.args);
      if ((this.selectedReportIndex == 4) || (this.selectedReportIndex == 2))
      {
        // A reportID of -1 means none has been stored yet. Once a reader stores the server's
        // report_id, later paged fetches send it back so the server continues the same report.
        if ((paged) && (this.reportID != -1))
        {
          params.put("report_id", Integer.valueOf(this.reportID));
          loadSummary = false;
        }

        // The row window is sent inside args on this path, with the same first-page and later-page
        // sizes as the stored-report path.
        customArgs.put("starting_record", Integer.valueOf((int)this.startRecord));
        if (this.startRecord <= 0L)
          customArgs.put("record_count", Integer.valueOf(this.partitionSize * 2));
        else {
          customArgs.put("record_count", Integer.valueOf(this.xmlSize));
        }

        System.out.println("starting record = " + this.startRecord);
        System.out.println("record_count = " + customArgs.get("record_count").toString());
      }
      params.put("args", customArgs);

      long callStart = System.currentTimeMillis();
      values = reportServer.getValues("reporting.run_custom_report", params);
      callEnd = System.currentTimeMillis();

      this.logger.info(" * " + (callEnd - callStart) / 1000L + " seconds to call run_custom_report(" + this.record.getReportNode().getServerID() + this.record.getReportNode().getReportName() + ", " + this.record.getDeviceDisplayName() + ", " + this.record.getFromDateString() + ", " + this.record.getToDateString() + ")");
    }

    // Conversion timing starts at the moment the server call ended, so it measures only the reader
    // work below.
    long convertStart = callEnd;
    // No result yields an empty report: totalRecords becomes zero and the header uses the reset
    // total. The trend report also gets its time axis label.
    if (values == null) {
      if (this.selectedReportIndex == 0) {
        addParam("timeLabel", ReportManager.ids.getString("report.label.time"));
      }
      this.totalRecords = 0L;
      setReportHeader(this.entities, this.fromDate, this.toDate, this.total);
      return;
    }
    long convertEnd;
    switch (this.selectedReportIndex) {
    case 0:
      getTrendReportData(reportServer, values);

      // Unversioned trend rows carry an hour number, so they are sorted and labelled by hour.
      // Versioned rows keep server order and use the generic time label.
      if (!this.hasVersion) {
        Collections.sort(this.trendList);
        addParam("timeLabel", ReportManager.ids.getString("hour"));
      } else {
        addParam("timeLabel", ReportManager.ids.getString("report.label.time"));
      }

      convertEnd = System.currentTimeMillis();
      this.logger.debug(" * " + (convertEnd - convertStart) / 1000L + " seconds to convert data.");

      // Readers overwrite the dates from server fields. These lines fall back to the record's
      // range when a reader left a date null.
      if (this.fromDate == null) {
        this.fromDate = this.record.getFromDate();
      }
      if (this.toDate == null) {
        this.toDate = this.record.getToDate();
      }
      setReportHeader(this.entities, this.fromDate, this.toDate, this.total);

      this.totalRecords = this.trendList.size();
      break;
    case 1:
      getDomainReportData(reportServer, values);

      convertEnd = System.currentTimeMillis();
      this.logger.debug(" * " + (convertEnd - convertStart) / 1000L + " seconds to convert data.");

      if (this.fromDate == null) {
        this.fromDate = this.record.getFromDate();
      }
      if (this.toDate == null) {
        this.toDate = this.record.getToDate();
      }
      setReportHeader(this.entities, this.fromDate, this.toDate, this.total);

      this.totalRecords = this.domainList.size();
      break;
    case 2:
      getAuditByCatReportData(reportServer, values, paged, loadSummary);

      convertEnd = System.currentTimeMillis();
      this.logger.debug(" * " + (convertEnd - convertStart) / 1000L + " seconds to convert data.");
      if (this.fromDate == null) {
        this.fromDate = this.record.getFromDate();
      }
      if (this.toDate == null) {
        this.toDate = this.record.getToDate();
      }
      setReportHeader(this.entities, this.fromDate, this.toDate, this.total);

      // A paged audit fetch moves startRecord forward by the rows just read, for example from 0 to
      // 1000. A page with no rows sets it to total instead. An unpaged fetch holds every row, so
      // totalRecords is the size of the kept list.
      if (paged) {
        if (this.allAuditCount > 0L)
          this.startRecord += this.allAuditCount;
        else
          this.startRecord = this.total.longValue();
      }
      else {
        this.totalRecords = this.auditList.size();
      }
      break;
    case 3:
      getAppUsageReportData(reportServer, values);

      convertEnd = System.currentTimeMillis();
      this.logger.debug(" * " + (convertEnd - convertStart) / 1000L + " seconds to convert data.");

      if (this.fromDate == null) {
        this.fromDate = this.record.getFromDate();
      }
      if (this.toDate == null) {
        this.toDate = this.record.getToDate();
      }
      setReportHeader(this.entities, this.fromDate, this.toDate, this.total);
      // The usage report takes totalRecords from the server record total rather than from a list
      // size.
      this.totalRecords = this.total.longValue();
      break;
    case 4:
      getURLReportData(reportServer, values);

      convertEnd = System.currentTimeMillis();
      this.logger.debug(" * " + (convertEnd - convertStart) / 1000L + " seconds to convert data.");

      if (this.fromDate == null) {
        this.fromDate = this.record.getFromDate();
      }
      if (this.toDate == null) {
        this.toDate = this.record.getToDate();
      }
      setReportHeader(this.entities, this.fromDate, this.toDate, this.total);

      // Uses the same paging step as the audit report, but applies it whether or not the fetch was
      // paged.
      if (this.allURLCount > 0L)
        this.startRecord += this.allURLCount;
      else
        this.startRecord = this.total.longValue();
    }
  }

  /**
   * Each create method reads the lists, totals and dates that getReportData filled, so this must
   * run after it.
   */
  public void populateReport()
    throws Exception
  {
    switch (this.selectedReportIndex) {
    case 0:
      createTrendReport();
      break;
    case 1:
      createDomainReport();
      break;
    case 2:
      createAuditByCatReport();
      break;
    case 3:
      createAppUsageReport();
      break;
    case 4:
      // The showCount flag is the inverse of printRepeat, so the folded repeat counts appear only
      // when repeats are folded.
      addParam("showCount", !this.printRepeat);
      String client = ReportUtils.getClient(this.record.getUser(), this.record.getHost(), this.record.getIP());
      setReportTitle(MessageFormat.format(ReportManager.ids.getString("report.user.user.url"), new Object[] { client }));
      setTemplate("PerClientWebURLByTimeReport");
      addParam("totalURLs", this.total);
      // The number of URL rows read across all pages is passed along with the kept list.
      partitionFiles(this.urlList, false, null, this.realSize);
    }
  }

  /**
   * Walks the device entries under data. Each non-ALL entry contributes its entity, date range,
   * request total and version flag. The date range of the last such entry wins. Whose rows become
   * trend points depends on the device count, as noted below.
   */
  private void getTrendReportData(ReportDBClient reportServer, HashMap values)
  {
    Integer deviceCount = (Integer)values.get("count");
    // with more than two entries only the combined "ALL" entry is charted
    int useAllEntry = ((deviceCount != null) && (deviceCount.intValue() > 2)) ? 1 : 0;
    Object[] devices = (Object[])values.get("data");

    if (devices == null) {
      devices = new Object[0];
    }
    for (Object deviceObject : devices) {
      HashMap device = (HashMap)deviceObject;

      // Entries are identified by serial number, falling back to IP when sn is absent; the same
      // value is used for the entity lookup.
      String serial = (String)device.get("sn");
      if (serial == null) {
        serial = (String)device.get("ip");
      }
      if (!serial.equals("ALL"))
      {
        this.fromDate = ReportDBClient.convertDate((String)device.get("earliest_record"));
        this.toDate = ReportDBClient.convertDate((String)device.get("latest_record"));

        Long requests = Long.valueOf(device.get("total_requests").toString());
        if (requests != null) {
          // Requests from every non-ALL entry are summed into total here, as in the domain reader.
          this.total = this.total + requests.intValue();
        }
        if (device.get("version") != null) {
          this.hasVersion = true;
        }

        ReportEntity entity = reportServer.getEntity(serial);
        if (entity != null)
          this.entities.add(entity);
        // When the ALL entry is used, non-ALL entries stop after their header data. When it is not
        // used, the ALL entry is skipped entirely.
        if (useAllEntry != 0) {
          continue;
        }
      }
      else if (useAllEntry == 0) {
        continue;
      }
      Object[] rows = (Object[])device.get("report");
      if (rows == null) {
        rows = new Object[0];
      }
      for (Object rowObject : rows) {
        HashMap row = (HashMap)rowObject;

        // Empty row maps are skipped rather than producing zero points.
        if (row.size() != 0)
        {
          TrendData trendData = new TrendData();

          // hasVersion is checked as it stands after the current entry's header, so once any entry
          // has a version, every later row is read as timestamped.
          if (this.hasVersion)
            trendData.setDate(convertDate((String)row.get("begin_period")));
          else {
            trendData.period = ((Integer)row.get("hour"));
          }

          // bytes_out is upload and bytes_in is download. Each value is parsed from its string
          // form, so numbers of any boxed type are accepted.
          trendData.hits = Long.valueOf(row.get("num_connections").toString());
          trendData.upload = Double.valueOf(row.get("bytes_out").toString());
          trendData.download = Double.valueOf(row.get("bytes_in").toString());

          this.totalHits += trendData.hits;
          this.totalVolume += trendData.upload + trendData.download;

          this.trendList.add(trendData);
        }
      }
    }
  }

  /**
   * Uses the same device selection and header handling as the trend reader, summing total_requests
   * over the non-ALL entries.
   */
  private void getDomainReportData(ReportDBClient reportServer, HashMap values) {
    Integer deviceCount = (Integer)values.get("count");
    int useAllEntry = ((deviceCount != null) && (deviceCount.intValue() > 2)) ? 1 : 0;
    Object[] devices = (Object[])values.get("data");

    if (devices == null) {
      devices = new Object[0];
    }
    for (Object deviceObject : devices) {
      HashMap device = (HashMap)deviceObject;

      String serial = (String)device.get("sn");
      if (serial == null) {
        serial = (String)device.get("ip");
      }
      if (!serial.equals("ALL"))
      {
        this.fromDate = ReportDBClient.convertDate((String)device.get("earliest_record"));
        this.toDate = ReportDBClient.convertDate((String)device.get("latest_record"));
        this.total = this.total + Long.valueOf(device.get("total_requests").toString());

        ReportEntity entity = reportServer.getEntity(serial);
        if (entity != null)
          this.entities.add(entity);
        if (useAllEntry != 0) {
          continue;
        }
      }
      else if (useAllEntry == 0) {
        continue;
      }
      // A versioned entry nests its domains under each row's by_connections array, while an
      // unversioned entry has one domain per row. Both shapes produce the same DomainData fields.
      int versioned = 0;
      if (device.get("version") != null) {
        versioned = 1;
      }
      Object[] rows = (Object[])device.get("report");

      if (rows == null) {
        rows = new Object[0];
      }
      for (Object rowObject : rows) {
        HashMap row = (HashMap)rowObject;

        if (versioned != 0)
        {
          Object[] connections = (Object[])row.get("by_connections");

          if (connections == null) {
            connections = new Object[0];
          }
          for (Object connectionObject : connections) {
            HashMap connection = (HashMap)connectionObject;

            DomainData domainData = new DomainData();
            domainData.domainIP = connection.get("ip").toString();
            domainData.domainName = connection.get("name").toString();
            domainData.hits = Long.valueOf(connection.get("num_request").toString());
            domainData.download = Double.valueOf(connection.get("bytes_in").toString());
            domainData.upload = Double.valueOf(connection.get("bytes_out").toString());

            this.totalHits += domainData.hits;
            this.totalVolume += domainData.upload + domainData.download;

            this.domainList.add(domainData);
          }
        }
        else
        {
          DomainData domainData = new DomainData();
          domainData.domainIP = row.get("ip").toString();
          domainData.domainName = row.get("name").toString();
          domainData.hits = Long.valueOf(row.get("num_request").toString());
          domainData.download = Double.valueOf(row.get("bytes_in").toString());
          domainData.upload = Double.valueOf(row.get("bytes_out").toString());

          this.totalHits += domainData.hits;
          this.totalVolume += domainData.upload + domainData.download;

          this.domainList.add(domainData);
        }
      }
    }
  }

  /**
   * Unlike the trend and domain readers, the dates and total come from the selected entries rather
   * than the non-ALL headers. total is replaced, not summed, so the last selected entry sets it.
   */
  private void getAppUsageReportData(ReportDBClient reportServer, HashMap values)
  {
    ArrayList usageList = new ArrayList();
    long appTotal = 0L;long catTotal = 0L;
    Integer deviceCount = (Integer)values.get("count");
    int useAllEntry = ((deviceCount != null) && (deviceCount.intValue() > 2)) ? 1 : 0;
    Object[] devices = (Object[])values.get("data");
    if (devices == null) {
      devices = new Object[0];
    }
    for (Object deviceObject : devices) {
      HashMap device = (HashMap)deviceObject;

      String serial = (String)device.get("sn");
      if (serial == null) {
        serial = (String)device.get("ip");
      }
      if (!serial.equals("ALL"))
      {
        ReportEntity entity = reportServer.getEntity(serial);
        if (entity != null)
          this.entities.add(entity);
        if (useAllEntry != 0) {
          continue;
        }
      }
      else if (useAllEntry == 0) {
        continue;
      }
      this.fromDate = ReportDBClient.convertDate((String)device.get("earliest_record"));
      this.toDate = ReportDBClient.convertDate((String)device.get("latest_record"));

      this.total = Long.valueOf(device.get("total_records").toString());

      HashMap report = (HashMap)device.get("report");
      if (report == null) {
        report = new HashMap();
      }
      // The applications and categories arrays hold name/count maps. Each list is cut by
      // TableData.shortenList against total and the configured maximum summary size.
      Object[] entries = (Object[])report.get("applications");
      if (entries == null) {
        entries = new Object[0];
      }

      for (int j = 0; j < entries.length; j++) {
        HashMap entry = (HashMap)entries[j];
        String name = entry.get("name").toString();
        long count = Long.valueOf(entry.get("count").toString()).longValue();

        TableData tableData = new TableData(name, count);
        appTotal += count;

        usageList.add(tableData);
      }
      this.appUsageDataList = TableData.shortenList(usageList, this.total.longValue(), ReportManager.appConf.getMaxSummaryTableSize());

      // The count is the sum of every application read, taken before shortening. appTotal is not
      // reset between entries.
      this.appCount = appTotal;

      // The same list object is emptied and reused to collect the category rows.
      usageList.clear();

      Object categories = report.get("categories");
      entries = (Object[])categories;
      if (entries == null) {
        entries = new Object[0];
      }

      for (int k = 0; k < entries.length; k++) {
        HashMap entry = (HashMap)entries[k];

        String name = entry.get("name").toString();
        long count = Long.valueOf(entry.get("count").toString()).longValue();

        TableData tableData = new TableData(name, count);
        catTotal += count;

        usageList.add(tableData);
      }
      this.catUsageDataList = TableData.shortenList(usageList, this.total.longValue(), ReportManager.appConf.getMaxSummaryTableSize());

      this.catCount = catTotal;
    }
  }

  /**
   * Unlike the other readers, this one does no device selection. Every entry under data is read,
   * and its dates, total and report ID replace the earlier ones.
   */
  private void getAuditByCatReportData(ReportDBClient reportServer, HashMap values, boolean paged, boolean loadSummary)
  {
    // Reset on each page so getReportData advances startRecord by this page's rows only.
    this.allAuditCount = 0L;
    Object[] devices = (Object[])values.get("data");
    if (devices == null) {
      devices = new Object[0];
    }
    for (Object deviceObject : devices) {
      HashMap device = (HashMap)deviceObject;

      this.fromDate = ReportDBClient.convertDate((String)device.get("earliest_record"));
      this.toDate = ReportDBClient.convertDate((String)device.get("latest_record"));

      Object value = device.get("total_requests");
      if (value != null) {
        this.total = Long.valueOf(value.toString());
      }
      // Only paged fetches store the server report ID, which getReportData sends back to fetch the
      // next slice.
      if (paged) {
        value = device.get("report_id");
        if (value != null) {
          this.reportID = Integer.valueOf(value.toString()).intValue();
        }
        System.out.println("reportID = " + this.reportID);
      }
      if (loadSummary)
      {
        getCategorySummary((HashMap)device.get("by_category"));
      }
      ReportFilter filter = this.record.getFilter();
      Object[] rows = (Object[])device.get("report");
      if (rows != null) {
        for (Object rowObject : rows) {
          HashMap row = (HashMap)rowObject;

          WebBlockerData blockerData = new WebBlockerData();
          blockerData.clientIP = ((String)row.get("source_ip"));
          blockerData.userName = ((String)row.get("src_user"));
          blockerData.dstIP = ((String)row.get("dest_ip"));
          blockerData.policy = ((String)row.get("policy"));
          blockerData.proxyAction = ((String)row.get("proxy_act"));
          blockerData.dstName = ((String)row.get("dest_name"));
          // The update time of the audit event is parsed into the row's date.
          blockerData.setDate(convertDate((String)row.get("update_time")));
          Object disposition = row.get("disp");
          if (disposition != null) {
            blockerData.disp = ((String)disposition);
          }
          // Cache-hit rows lose the first ",cache-hit" so they group with the plain category. For
          // example, "News,cache-hit" becomes "News".
          String category = (String)row.get("category");
          if (category != null) {
            category = category.replaceFirst(",cache-hit", "");
          }
          blockerData.setCategory(category);

          // Filtered-out rows are dropped from the list but still counted in allAuditCount, so the
          // next page's starting record lines up with the server's rows.
          if (blockerData.matchFilterRule(filter)) {
            this.auditList.add(blockerData);
          }
          this.allAuditCount += 1L;
        }
      }
    }
  }

  /**
   * Merges by_category counts whose keys differ only by the cache-hit suffix. For example, News 5
   * and News,cache-hit 3 give News 8. A null or empty map leaves catDataList as it was. The merged
   * rows are sorted by TableData's natural order and cut to the configured maximum relative to
   * total.
   */
  private void getCategorySummary(HashMap categories) {
    if ((categories == null) || (categories.isEmpty()))
      return;
    Hashtable summary = new Hashtable();
    Set keys = categories.keySet();
    if (keys == null)
      return;
    TableData tableData;
    for (String category : (Set<String>)keys) {
      // Null keys and null counts are skipped, so they never reach the summary.
      if (category == null) {
        continue;
      }
      Object value = categories.get(category);
      if (value == null) {
        continue;
      }
      category = category.replaceFirst(",cache-hit", "");
      tableData = (TableData)summary.get(category);
      if (tableData == null) {
        tableData = new TableData(category, Long.valueOf(value.toString()).longValue());
        summary.put(category, tableData);
      } else {
        tableData.count += Long.valueOf(value.toString()).longValue();
      }
    }
    ArrayList summaryList = new ArrayList(summary.values());
    Collections.sort(summaryList);
    this.catDataList = TableData.shortenList(summaryList, this.total.longValue(), ReportManager.appConf.getMaxSummaryTableSize());
  }

  /**
   * Reads a flat result: the dates, total, report ID and rows sit at the top level of values, not
   * inside device entries. The report ID is stored on every call, paged or not.
   */
  private void getURLReportData(ReportDBClient reportServer, HashMap values) {
    this.fromDate = ReportDBClient.convertDate((String)values.get("earliest_record"));
    this.toDate = ReportDBClient.convertDate((String)values.get("latest_record"));
    Object value = values.get("total_requests");
    if (value != null) {
      this.total = Long.valueOf(value.toString());
    }
    value = values.get("report_id");
    if (value != null) {
      this.reportID = Integer.valueOf(value.toString()).intValue();
    }
    URLData previous = null;
    ReportFilter filter = this.record.getFilter();
    Object[] rows = (Object[])values.get("data");
    if (rows == null) {
      rows = new Object[0];
    }
    // Every row read on this call counts, folded repeats and rows the filter drops included.
    // getReportData adds it to startRecord to reach the next page.
    this.allURLCount = rows.length;
    for (Object rowObject : rows) {
      HashMap row = (HashMap)rowObject;

      // Counts every row, including folded repeats and filtered ones, across all pages.
      this.realSize += 1;

      URLData urlData = new URLData();

      // full key names are tried first, then the short ones
      value = row.get("date");
      if (value != null)
        urlData.setDate(convertDate(value.toString()));
      else {
        urlData.setDate(convertDate(row.get("t").toString()));
      }
      value = row.get("src_user");
      if (value != null) {
        urlData.user = value.toString();
      }
      value = row.get("client_ip");
      if (value != null)
        urlData.clientIP = value.toString();
      else {
        urlData.clientIP = row.get("ci").toString();
      }
      value = row.get("client_name");
      if (value != null)
        urlData.clientName = value.toString();
      else {
        urlData.clientName = row.get("cn").toString();
      }
      value = row.get("domain");
      if (value != null)
        urlData.domainName = value.toString();
      else {
        urlData.domainName = row.get("d").toString();
      }
      value = row.get("dest_ip");
      if (value != null)
        urlData.domainIP = value.toString();
      else {
        urlData.domainIP = row.get("di").toString();
      }
      // With printRepeat off, a row whose domain and client match the last kept row only adds one
      // to that row's count. Its URL is not read, but it still counts in allURLCount. previous
      // changes only when a row passes the filter, so rows the filter drops do not break a run of
      // repeats.
      if ((!this.printRepeat) && (previous != null) && (previous.getDomain().equals(urlData.getDomain())) && (previous.getClient().equals(urlData.getClient())))
      {
        previous.count += 1;
      } else {
        value = row.get("url");
        if (value != null)
          urlData.detail = value.toString();
        else {
          urlData.detail = row.get("u").toString();
        }
        // The filter is tested only on rows that start a new entry. Folded repeats add to the kept
        // row's count without being tested.
        if (urlData.matchFilterRule(filter)) {
          this.urlList.add(urlData);
          previous = urlData;
        }
      }
    }
  }

  /**
   * Charts versioned data as upload and download time series, and unversioned data as stacked
   * volume bars per hour with a hits line. Either way the trend beans become the data source and
   * the chart a parameter.
   */
  private void createTrendReport() throws Exception {
    String client = ReportUtils.getClient(this.record.getUser(), this.record.getHost(), this.record.getIP());
    setReportTitle(MessageFormat.format(ReportManager.ids.getString("report.user.user.trend"), new Object[] { client }));
    setTemplate("WebTrendReport");
    // Volume is shown in megabytes, so 5,242,880 bytes gives 5.0.
    addParam("totalBytes", this.totalVolume / 1024.0D / 1024.0D);
    addParam("totalCount", this.totalHits);

    int granularity = 1;
    if (this.hasVersion) {

      TrendData first = null;
      TrendData second = null;

      // Takes the first two points in list order. Versioned lists are not sorted in getReportData,
      // so this is the server's order.
      for (TrendData trendData : this.trendList) {
        if (first == null) {
          first = trendData;
        } else {
          second = trendData;
          break;
        }
      }
      // the gap between the first two points picks the time unit of the chart
      if ((first == null) || (second == null))
      {
        this.DataPointClass = Hour.class;
        granularity = 2;
      } else {
        // The gap is measured in minutes and then stepped down to hours and days. 90 minutes gives
        // 1 hour and Hour periods. 4,320 minutes gives 72 hours, then 3 days and Day periods. 30
        // or more days gives Month.
        long span = (second.getEventTime().getTime() - first.getEventTime().getTime()) / 60000L;

        if (span < 60L)
        {
          this.DataPointClass = Minute.class;
          granularity = 1;
        } else {
          span /= 60L;
          if (span < 24L)
          {
            this.DataPointClass = Hour.class;
            granularity = 2;
          } else {
            span /= 24L;
            if (span < 30L)
            {
              this.DataPointClass = Day.class;
              granularity = 3;
            } else {
              this.DataPointClass = Month.class;
              granularity = 4;
            }
          }
        }
      }
      TimeSeries uploadSeries = new TimeSeries(ReportManager.ids.getString("report.label.upload"), this.DataPointClass);
      TimeSeries downloadSeries = new TimeSeries(ReportManager.ids.getString("report.label.download"), this.DataPointClass);
      TimeSeriesCollection collection = new TimeSeriesCollection();

      // addOrUpdate replaces the value of a period already in the series. Several points falling
      // in one period therefore leave only the last one's value.
      for (TrendData trendData : this.trendList) {
        switch (granularity) {
        case 1:
          uploadSeries.addOrUpdate(new Minute(trendData.getEventTime()), trendData.getUpload());
          downloadSeries.addOrUpdate(new Minute(trendData.getEventTime()), trendData.getDownload());
          break;
        case 2:
          uploadSeries.addOrUpdate(new Hour(trendData.getEventTime()), trendData.getUpload());
          downloadSeries.addOrUpdate(new Hour(trendData.getEventTime()), trendData.getDownload());
          break;
        case 3:
          uploadSeries.addOrUpdate(new Day(trendData.getEventTime()), trendData.getUpload());
          downloadSeries.addOrUpdate(new Day(trendData.getEventTime()), trendData.getDownload());
          break;
        default:
          uploadSeries.addOrUpdate(new Month(trendData.getEventTime()), trendData.getUpload());
          downloadSeries.addOrUpdate(new Month(trendData.getEventTime()), trendData.getDownload());
        }
      }
      collection.addSeries(uploadSeries);
      collection.addSeries(downloadSeries);
      // Points are plotted at the middle of their period rather than at its start.
      collection.setXPosition(TimePeriodAnchor.MIDDLE);
      this.trendChart = ChartUtils.createTimeSeriesChartXY(MessageFormat.format(ReportManager.ids.getString("report.user.user.trend.chart_title"), new Object[] { client }), "", ReportManager.ids.getString("report.label.bytes_mb"), collection, this.DataPointClass, ReportManager.ids.getString("report.label.nodata"), true, !ReportManager.appConf.getDarkBackground());
    }
    else
    {
      // Zero totals are raised to one only after they were added as parameters above, so the shown
      // totals stay zero.
      if (this.totalVolume == 0.0D)
        this.totalVolume = 1.0D;
      if (this.totalHits == 0L) {
        this.totalHits = 1L;
      }

      // Each point gives two volume rows, upload then download, both keyed by the point's hour,
      // plus one hits row.
      Object[][] volumeData = new Object[this.trendList.size() * 2][3];
      Object[][] hitData = new Object[this.trendList.size()][3];

      int volumeRow = 0;
      int hitRow = 0;

      for (TrendData trendData : this.trendList) {
        this.totalHits += trendData.getHits().longValue();

        hitData[hitRow][0] = trendData.getHits();
        hitData[hitRow][1] = ReportManager.ids.getString("report.label.hits");
        hitData[hitRow][2] = trendData.getPeriod();
        hitRow++;

        volumeData[volumeRow][0] = trendData.getUpload();
        volumeData[volumeRow][1] = ReportManager.ids.getString("report.label.upload");
        volumeData[volumeRow][2] = trendData.getPeriod();
        volumeRow++;

        volumeData[volumeRow][0] = trendData.getDownload();
        volumeData[volumeRow][1] = ReportManager.ids.getString("report.label.download");
        volumeData[volumeRow][2] = trendData.getPeriod();
        volumeRow++;
      }
      this.trendChart = ChartUtils.createStackedBarLineChart(MessageFormat.format(ReportManager.ids.getString("report.user.user.trend.chart_title"), new Object[] { client }), "", ReportManager.ids.getString("report.label.bytes_mb"), ReportManager.ids.getString("report.label.hits_count"), volumeData, hitData, true, !ReportManager.appConf.getDarkBackground(), 0);
    }

    addParam("trendChart", new JCommonDrawableRenderer(this.trendChart));
    setDataSource(new JRBeanArrayDataSource((TrendData[])this.trendList.toArray(new TrendData[0])));
  }

  /**
   * Builds the category chart, then the application chart, from the first ten rows of each list; a
   * null list gives an empty chart. Each label generator gets the full count for its section, and
   * its flag is set when more than six bars are drawn.
   */
  private void createAppUsageCharts(String client) {
    int rowCount = 0;
    if (this.catUsageDataList != null)
      rowCount = Math.min(this.catUsageDataList.length, 10);
    Object[][] chartData = new Object[rowCount][3];
    for (int row = 0; row < rowCount; row++) {
      TableData tableData = this.catUsageDataList[row];

      chartData[row][0] = tableData.count;
      chartData[row][1] = "AppControl";
      chartData[row][2] = ReportUtils.shortenLabel(tableData.id);
    }
    this.catUsageChart = ChartUtils.createBarChart(MessageFormat.format(ReportManager.ids.getString("report.user.user.appcontrol.cat.chart_title"), new Object[] { client }), "", ReportManager.ids.getString("report.appcontrol.count"), chartData, ReportManager.ids.getString("report.appcontrol.usage.cat.nodata"), false, !ReportManager.appConf.getDarkBackground(), 0);

    CategoryItemRenderer catRenderer = this.catUsageChart.getCategoryPlot().getRenderer();
    catRenderer.setBaseItemLabelsVisible(true);
    catRenderer.setBaseItemLabelGenerator(new LabelGenerator(this.catCount, rowCount > 6));

    rowCount = 0;
    if (this.appUsageDataList != null) {
      rowCount = Math.min(this.appUsageDataList.length, 10);
    }
    chartData = new Object[rowCount][3];

    for (int row = 0; row < rowCount; row++)
    {
      TableData tableData = this.appUsageDataList[row];

      chartData[row][0] = tableData.count;
      chartData[row][1] = "AppControl";
      chartData[row][2] = ReportUtils.shortenLabel(tableData.id);
    }

    this.appUsageChart = ChartUtils.createBarChart(MessageFormat.format(ReportManager.ids.getString("report.user.user.appcontrol.app.chart_title"), new Object[] { client }), "", ReportManager.ids.getString("report.appcontrol.count"), chartData, ReportManager.ids.getString("report.appcontrol.usage.app.nodata"), false, !ReportManager.appConf.getDarkBackground(), 0);

    CategoryItemRenderer appRenderer = this.appUsageChart.getCategoryPlot().getRenderer();
    appRenderer.setBaseItemLabelsVisible(true);
    appRenderer.setBaseItemLabelGenerator(new LabelGenerator(this.appCount, rowCount > 6));
  }

  /**
   * Sections are category first, then application. A section with a zero count is left out and the
   * next one takes its index. For example, catCount 0 and appCount 12 place the application
   * section at index 0.
   */
  private void createAppUsageReport() throws Exception
  {
    String client = ReportUtils.getClient(this.record.getUser(), this.record.getHost(), this.record.getIP());
    setReportTitle(MessageFormat.format(ReportManager.ids.getString("report.user.user.appcontrol"), new Object[] { client }));
    GenericReportHelper.useGenericSummaryTemplate(this);

    Object[][] sections = { { "CatUsage", Long.valueOf(this.catCount), MessageFormat.format(ReportManager.ids.getString("report.user.user.appcontrol.cat.title"), new Object[] { client }), ReportManager.ids.getString("report.appcontrol.summary.cat.colname") }, { "AppUsage", Long.valueOf(this.appCount), MessageFormat.format(ReportManager.ids.getString("report.user.user.appcontrol.app.title"), new Object[] { client }), ReportManager.ids.getString("report.appcontrol.summary.app.colname") } };

    // The charts must exist before the loop, because getRenderer below wraps them for each
    // section.
    createAppUsageCharts(client);

    int index = 0;
    for (int section = 0; section < sections.length; section++) {
      String chartName = (String)sections[section][0];
      Long count = (Long)sections[section][1];

      if (count.longValue() > 0L) {
        // When a child node exists for this section, a child report is built using this report's
        // partition decision, linked by relative name and queued as a linked report task.
        ReportNode childNode = this.record.getChildReportNode(AppControlReport.class.getName(), chartName);
        String linkName = null;
        if (childNode != null) {
          ReportRecord childRecord = new ReportRecord(childNode, this.record);
          BaseReport childReport = this.db.getReportDB(childRecord, partitionDB());
          linkName = ReportUtils.getRelativeReportName(getReportName(), childReport.getReportName());
          addLinkedReportTask(childReport);
          this.logger.debug("Report, " + childReport.getLabel() + " added to linked report task");
        }

        JRBeanArrayDataSource dataSource = null;
        if (chartName.equalsIgnoreCase("CatUsage"))
          dataSource = new JRBeanArrayDataSource(this.catUsageDataList);
        else {
          dataSource = new JRBeanArrayDataSource(this.appUsageDataList);
        }
        GenericReportHelper.setGenericSummaryReportParams(this, index, (String)sections[section][2], (String)sections[section][3], linkName, count, getRenderer(chartName), dataSource);

        index++;
      }
    }
  }

  /**
   * Builds a hits pie, a volume pie, a paired volume and hits bar chart, and then the partitioned
   * domain rows.
   */
  private void createDomainReport() throws Exception {
    String client = ReportUtils.getClient(this.record.getUser(), this.record.getHost(), this.record.getIP());
    setReportTitle(MessageFormat.format(ReportManager.ids.getString("report.user.user.domain"), new Object[] { client }));
    setTemplate("WebPopularDomainReport");
    addParam("totalBytes", this.totalVolume / 1024.0D / 1024.0D);
    addParam("totalHits", this.totalHits);
    // Zero totals become one only after the parameters are set, so the percentage divisions below
    // never divide by zero while the shown totals stay zero.
    if (this.totalVolume == 0.0D)
      this.totalVolume = 1.0D;
    if (this.totalHits == 0L) {
      this.totalHits = 1L;
    }

    Hashtable labels = new Hashtable();
    Hashtable domains = new Hashtable();

    DomainData.sortByHits(this.domainList);

    // At most eight slices are taken. The loop also stops after the first slice at 0%, and that
    // slice is still kept.
    int maxSlices = Math.min(8, this.domainList.size());

    Object[][] hitSlices = new Object[maxSlices][2];
    int k = 0;
    double hitPercent = 0.0D;
    int hitCount = 0;
    for (DomainData domainData : this.domainList) {
      // Keyed by getDomain, so a later entry with the same key replaces an earlier one. Both pie
      // loops add to it, and it feeds the bar chart.
      domains.put(domainData.getDomain(), domainData);

      hitSlices[k][0] = ReportUtils.getDomainLabelCount(domainData.domainName, domainData.domainIP, domainData.hits, labels);

      // Sums the hits of every slice taken, including the one that may become "other".
      hitCount = (int)(hitCount + domainData.hits);

      double percent = domainData.hits * 100.0D / this.totalHits;
      hitSlices[k][1] = new Double(percent);
      hitPercent += percent;
      k++;

      if ((k == maxSlices) || (percent == 0.0D)) {
        break;
      }
    }
    int sliceCount = k;

    Object[][] hitChartData = new Object[sliceCount][2];

    // when not every domain fits, the last slice becomes "other"
    if (sliceCount > 0) {
      int row;
      // When every domain was charted, the slices are copied as they are.
      if (sliceCount == this.domainList.size()) {
        for (row = 0; row < sliceCount; row++)
          System.arraycopy(hitSlices[row], 0, hitChartData[row], 0, hitSlices[row].length);
      }
      else
      {
        for (row = 0; row < sliceCount - 1; row++) {
          System.arraycopy(hitSlices[row], 0, hitChartData[row], 0, hitSlices[row].length);
        }

        // The last slot becomes "other", holding total hits minus the taken slices plus that
        // slot's own hits. For example, with total 100 and eight slices summing to 80, the eighth
        // being 5, other gets 25 hits and 100 − 80 + 5 = 25%.
        hitChartData[row][0] = ReportUtils.getDomainLabelCount(ReportManager.ids.getString("report.label.other"), null, this.totalHits - hitCount + this.domainList.get(row).hits, labels);

        hitChartData[row][1] = new Double(100.0D - hitPercent + ((Double)hitSlices[row][1]).doubleValue());
      }
    }

    JFreeChart hitChart = ChartUtils.createPieChart(ReportManager.ids.getString("report.web.domain.chart_hit_title"), hitChartData, true, !ReportManager.appConf.getDarkBackground());

    addParam("hitChart", new JCommonDrawableRenderer(hitChart));

    // Re-sorted by DomainData's natural order for the volume pie. The labels table is cleared so
    // each chart builds its own labels.
    Collections.sort(this.domainList);

    maxSlices = Math.min(8, this.domainList.size());

    Object[][] volumeSlices = new Object[maxSlices][2];
    k = 0;
    double volumePercent = 0.0D;

    labels.clear();
    double volumeSum = 0.0D;

    for (DomainData domainData : this.domainList) {
      domains.put(domainData.getDomain(), domainData);
      double volume = domainData.upload + domainData.download;
      volumeSlices[k][0] = ReportUtils.getDomainLabelVolume(domainData.domainName, domainData.domainIP, volume, labels);

      volumeSum += volume;

      double percent = volume * 100.0D / this.totalVolume;
      volumeSlices[k][1] = new Double(percent);
      volumePercent += percent;
      k++;

      if ((k == maxSlices) || (percent == 0.0D)) {
        break;
      }
    }
    sliceCount = k;
    Object[][] volumeChartData = new Object[sliceCount][2];

    if (sliceCount > 0) {
      int row;
      if (sliceCount == this.domainList.size()) {
        for (row = 0; row < sliceCount; row++)
          System.arraycopy(volumeSlices[row], 0, volumeChartData[row], 0, volumeSlices[row].length);
      }
      else
      {
        for (row = 0; row < sliceCount - 1; row++) {
          System.arraycopy(volumeSlices[row], 0, volumeChartData[row], 0, volumeSlices[row].length);
        }

        // Applies the same "other" rule as the hits pie, using upload plus download bytes instead
        // of hits.
        volumeChartData[row][0] = ReportUtils.getDomainLabelVolume(ReportManager.ids.getString("report.label.other"), null, this.totalVolume - volumeSum + (this.domainList.get(row).upload + this.domainList.get(row).download), labels);

        volumeChartData[row][1] = new Double(100.0D - volumePercent + ((Double)volumeSlices[row][1]).doubleValue());
      }
    }
    JFreeChart volumeChart = ChartUtils.createPieChart(ReportManager.ids.getString("report.web.domain.chart_byte_title"), volumeChartData, true, !ReportManager.appConf.getDarkBackground());

    addParam("volumeChart", new JCommonDrawableRenderer(volumeChart));

    int domainCount = domains.size();

    ArrayList sortedDomains = new ArrayList(domains.values());
    Collections.sort(sortedDomains);

    // Each domain gets two rows in both arrays: volume followed by a zero placeholder, and a zero
    // placeholder followed by hits. The two bars for a domain therefore sit side by side under the
    // same label, and each array needs twice as many rows as domains.
    Object[][] volumeData = new Object[domainCount * 2][3];
    Object[][] hitData = new Object[domainCount * 2][3];

    int row = 0;

    labels.clear();
    for (DomainData domainData : (ArrayList<DomainData>)sortedDomains) {
      String domainLabel = ReportUtils.getDomainLabel(domainData.domainName, domainData.domainIP, labels);

      volumeData[row][0] = domainData.getVolume();
      volumeData[row][1] = ReportManager.ids.getString("report.label.bytes");
      volumeData[row][2] = domainLabel;

      volumeData[(row + 1)][0] = Double.valueOf(0.0D);
      volumeData[(row + 1)][1] = "";
      volumeData[(row + 1)][2] = domainLabel;

      hitData[row][0] = Integer.valueOf(0);
      hitData[row][1] = "";
      hitData[row][2] = domainLabel;

      hitData[(row + 1)][0] = domainData.getHits();
      hitData[(row + 1)][1] = ReportManager.ids.getString("report.label.hits");
      hitData[(row + 1)][2] = domainLabel;

      row += 2;
    }

    JFreeChart barChart = ChartUtils.createDoubleBarChart(MessageFormat.format(ReportManager.ids.getString("report.user.user.domain.chart_title"), new Object[] { client }), "", ReportManager.ids.getString("report.label.bytes_mb"), ReportManager.ids.getString("report.label.hits_count"), volumeData, hitData, true, true, !ReportManager.appConf.getDarkBackground());

    addParam("domainChart", new JCommonDrawableRenderer(barChart));

    // Stored so that getRenderer returns the bar chart for this report.
    this.domainChart = barChart;

    // The list is re-sorted by hits before it is written out in partitions, undoing the volume-pie
    // order.
    DomainData.sortByHits(this.domainList);
    partitionFiles(this.domainList, false, null);
  }

  /**
   * Builds a category pie from catDataList, then a summary section at index 0 and a detail
   * subreport over auditList.
   */
  private void createAuditByCatReport()
  {
    String client = ReportUtils.getClient(this.record.getUser(), this.record.getHost(), this.record.getIP());

    String chartTitle = MessageFormat.format(ReportManager.ids.getString("report.user.user.audit.chart_title"), new Object[] { client });

    // A missing summary or a zero total gives an empty pie, which also keeps the division by total
    // below from running at zero.
    if ((this.catDataList == null) || (this.total.longValue() == 0L)) {
      this.auditChart = ChartUtils.createPieChart(chartTitle, new Object[0][2], true, false);
    } else {
      Object[][] slices = new Object[this.catDataList.length][2];
      double percentSum = 0.0D;
      int countSum = 0;

      Hashtable labels = new Hashtable();

      int k = 0;
      for (k = 0; k < this.catDataList.length; k++)
      {
        TableData tableData = this.catDataList[k];

        slices[k][0] = ReportUtils.getClientLabelCount(tableData.id, tableData.count, labels);

        // Each slice is its share of total, so 30 of 120 gives 25.0.
        double percent = tableData.count * 100.0D / this.total.longValue();
        slices[k][1] = new Double(percent);
        // Only the first seven slices feed the sums used for the "other" slot, and the loop stops
        // after filling index 8.
        if (k < 7) {
          countSum = (int)(countSum + tableData.count);
          percentSum += percent;
        }

        if (k == 8) {
          break;
        }
      }

      // With eight or more categories, the chart gets eight slots and the one at index 7 becomes
      // "Other", counting total minus the counts of the seven slices before it. With fewer categories, every one is
      // copied as is.
      k = Math.min(k, this.catDataList.length);
      Object[][] chartData = new Object[k][2];
      if (k > 0)
      {
        int m;
        for (m = 0; m < k - 1; m++) {
          chartData[m] = slices[m];
        }

        if (m == 7) {
          chartData[m][0] = (ReportManager.ids.getString("report.label.other") + ReportUtils.getCountLabel(this.total.longValue() - countSum));

          // The "other" percentage is truncated to an integer. Seven slices summing to 72.6% give
          // 100 − 72 = 28.
          chartData[m][1] = new Integer(100 - (int)percentSum);
        } else {
          chartData[m] = slices[m];
        }
      }
      this.auditChart = ChartUtils.createPieChart(chartTitle, chartData, true, !ReportManager.appConf.getDarkBackground());
    }

    setReportTitle(MessageFormat.format(ReportManager.ids.getString("report.user.user.audit"), new Object[] { client }));
    GenericReportHelper.useGenericDetailTemplate(this);

    // The summary section gets the pie and the full category list, with no linked child report.
    GenericReportHelper.setGenericSummaryReportParams(this, 0, chartTitle, ReportManager.ids.getString("report.audit.web.cat_colname"), null, this.total, new JCommonDrawableRenderer(this.auditChart), new JRBeanArrayDataSource(this.catDataList));

    String detailTemplate = "WebAuditDetailReport";
    GenericReportHelper.addSubreport(this, detailTemplate);

    GenericReportHelper.setGenericDetailReportParams(this, detailTemplate, MessageFormat.format(ReportManager.ids.getString("report.user.user.audit.details"), new Object[] { client }), "1");

    partitionFiles(this.auditList, true, null);
  }
}
