/*
 * Builds a spam blocker report, chosen by the args string, as either a summary page or a sender or
 * recipient detail page. getReportData calls the report server, and getLevelList, getActionList,
 * getSenderList and getRecipientList each fill one sorted, shortened TableData array and one
 * total. populateReport then draws charts from those arrays and hands each chart, array and total
 * to the report templates. getRenderer, getDatasrc and getTotal map a category key to its fields,
 * sending any unknown key to the sender fields. Because these fields are shared state,
 * getReportData must run before populateReport.
 */
package com.oblato.wgreports.report.utm;

import com.oblato.wgreports.ReportDB;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.data.TableData;
import com.oblato.wgreports.data.utm.SpamData;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.GenericReportHelper;
import com.oblato.wgreports.util.ChartUtils;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.renderers.JCommonDrawableRenderer;

import org.jfree.chart.JFreeChart;

public class SpamBlockerReport extends BaseReport {
  public static final String SUMMARY = "Summary";

  public static final String SENDER = "Sender";

  public static final String RECIPIENT = "Recipient";

  public static final String LEVEL = "Level";

  public static final String ACTION = "Action";

  /**
   * Each chart stays null until createCharts builds it for the page being rendered.
   */
  private JFreeChart levelChart = null;

  /**
   * Category arrays start empty, so the getters and chart loops work when the server sends nothing
   * for a category.
   */
  private TableData[] levelDataList = new TableData[0];

  /**
   * A zero total makes createSummaryReport leave the category off the summary page.
   */
  private long levelTotal = 0;

  private JFreeChart actionChart = null;

  private TableData[] actionDataList = new TableData[0];

  private long actionTotal = 0;

  private JFreeChart senderChart = null;

  private TableData[] senderDataList = new TableData[0];

  private long senderTotal = 0;

  private JFreeChart recipientChart = null;

  private TableData[] recipientDataList = new TableData[0];

  private long recipientTotal = 0;

  /**
   * Set by getReportData and passed to partitionFiles on the detail pages.
   */
  private ArrayList<SpamData> spamList = null;

  public SpamBlockerReport(ReportRecord r, ReportDB db, String args,
      Boolean partitionDB) {
    super(r, db, args, partitionDB);
  }

  /**
   * Any key other than LEVEL, ACTION or RECIPIENT, including SENDER, gets the sender chart;
   * getDatasrc and getTotal use the same fallback.
   */
  public JCommonDrawableRenderer getRenderer(String key) {
    if (key.equals(LEVEL)) {
      return new JCommonDrawableRenderer(levelChart);
    } else if (key.equals(ACTION)) {
      return new JCommonDrawableRenderer(actionChart);
    } else if (key.equals(RECIPIENT)) {
      return new JCommonDrawableRenderer(recipientChart);
    } else {
      return new JCommonDrawableRenderer(senderChart);
    }
  }

  public JRBeanArrayDataSource getDatasrc(String key) {
    if (key.equals(LEVEL)) {
      return new JRBeanArrayDataSource(levelDataList);
    } else if (key.equals(ACTION)) {
      return new JRBeanArrayDataSource(actionDataList);
    } else if (key.equals(RECIPIENT)) {
      return new JRBeanArrayDataSource(recipientDataList);
    } else {
      return new JRBeanArrayDataSource(senderDataList);
    }
  }

  public Long getTotal(String key) {
    if (key.equals(LEVEL)) {
      return levelTotal;
    } else if (key.equals(ACTION)) {
      return actionTotal;
    } else if (key.equals(RECIPIENT)) {
      return recipientTotal;
    } else {
      return senderTotal;
    }
  }

  public boolean hasMore() {
    return false;
  }

  /**
   * The category arrays and totals are filled as a side effect of this call, before spamList is
   * assigned.
   */
  public void getReportData() throws Exception {
    spamList = getReportFromServer(db.getReportServer(), record, args);
  }

  public void populateReport() throws Exception {
    // Charts are built first because both page builders wrap the chart fields. A chart not built
    // for the selected page stays null.
    createCharts(args.equals(SENDER) || args.equals(RECIPIENT) ? args : SUMMARY);

    // Only SENDER and RECIPIENT get detail pages; every other args value, including LEVEL and
    // ACTION, renders the summary.
    if (args.equals(SENDER)) {
      createDetailReport(true, false);
    } else if (args.equals(RECIPIENT)) {
      createDetailReport(false, false);
    } else {
      createSummaryReport();
    }
  }

  private void createSummaryReport() throws Exception {
    setReportTitle(ReportManager.ids.getString("report.spam.summary.title"));

    GenericReportHelper.useGenericSummaryTemplate(this);

    // level, action, sender, recipient
    String[][] names = {
        {LEVEL, ReportManager.ids.getString("report.spam.level.title"),
            ReportManager.ids.getString("report.spam.level.colname")},
        {ACTION, ReportManager.ids.getString("report.spam.action.title"),
            ReportManager.ids.getString("report.spam.action.colname")},
        {SENDER, ReportManager.ids.getString("report.spam.sender.title"),
            ReportManager.ids.getString("report.spam.sender.colname")},
        {RECIPIENT,
            ReportManager.ids.getString("report.spam.recipient.title"),
            ReportManager.ids.getString("report.spam.recipient.colname")}};

    // idx counts only the categories added, so the slots stay contiguous. If the level total is
    // zero and action has counts, action takes slot 0 and sender slot 1.
    int idx = 0;
    for (int nameCount = 0; nameCount < names.length; nameCount++) {
      // only add data object if data exists for that particular type of link
      String key = names[nameCount][0];
      if (getTotal(key) > 0) {
        GenericReportHelper.setGenericSummaryReportParams(this, idx,
            names[nameCount][1], names[nameCount][2], null, getTotal(key),
            getRenderer(key), getDatasrc(key));
        idx++;
      }
    }
  }

  /**
   * Builds one detail page for senders or recipients. The chart and its list go into slot 0 of the
   * generic detail template, then the SpamSenderRecipientReport subreport is added with its title.
   * With reportJump, the page is built on a linked child report named after the page;
   * populateReport always passes false, so the page is built on this report.
   */
  private void createDetailReport(boolean isSender, boolean reportJump) {
    BaseReport rep = null;
    String rptName;
    if (isSender) {
      rptName = SENDER;
    } else {
      rptName = RECIPIENT;
    }
    if (reportJump) {
      ReportNode node = record.getChildReportNode(SpamBlockerReport.class
          .getName(), rptName);
      ReportRecord r = new ReportRecord(node);
      rep = new BaseReport(r, db, rptName, partitionDB());
      rep.copyParams(getParams());
      addLinkedReportTask(rep);
    } else {
      rep = this;
    }

    if (isSender) {
      rep.setReportTitle(ReportManager.ids
          .getString("report.spam.sender.detail_title"));
    } else {
      rep.setReportTitle(ReportManager.ids
          .getString("report.spam.recipient.detail_title"));
    }

    GenericReportHelper.useGenericDetailTemplate(rep);

    if (isSender) {
      GenericReportHelper.setGenericSummaryReportParams(rep, 0,
          ReportManager.ids.getString("report.spam.sender.chart_title"),
          ReportManager.ids.getString("report.spam.sender.colname"), null,
          new Long(senderTotal), new JCommonDrawableRenderer(senderChart),
          new JRBeanArrayDataSource(senderDataList));
    } else {
      GenericReportHelper.setGenericSummaryReportParams(rep, 0,
          ReportManager.ids.getString("report.spam.recipient.chart_title"),
          ReportManager.ids.getString("report.spam.recipient.colname"), null,
          new Long(recipientTotal), new JCommonDrawableRenderer(recipientChart),
          new JRBeanArrayDataSource(recipientDataList));
    }

    // The same name is used to add the subreport and to register its parameters, so the two calls
    // must agree.
    String detailReport = "SpamSenderRecipientReport";
    String title;
    if (isSender) {
      title = ReportManager.ids.getString("report.spam.sender.detail_title");
    } else {
      title = ReportManager.ids
          .getString("report.spam.recipient.detail_title");
    }

    GenericReportHelper.addSubreport(rep, detailReport);
    GenericReportHelper.setGenericDetailReportParams(rep, detailReport, title,
        "true");

    rep.partitionFiles(spamList, true, null);
  }

  /**
   * args here is the page name from populateReport. SUMMARY builds all four charts, while SENDER
   * or RECIPIENT builds only that one chart. The ACTION and LEVEL branches run only under SUMMARY.
   */
  private void createCharts(String args) {
    Object[][] data;
    if (args.equals(ACTION) || args.equals(SUMMARY)) {
      int size = actionDataList.length;
      data = new Object[size][2];
      TableData d;
      for (int i = 0; i < size; ++i) {
        d = actionDataList[i];
        data[i][0] = d.id;
        // Pie values are percentages of the category total: counts 30 and 10 with actionTotal 40
        // give 75.0 and 25.0. With an empty array the loop does not run, so no division happens.
        data[i][1] = d.getCount().longValue() * 100.0 / actionTotal;
      }
      actionChart = ChartUtils.createPieChart(ReportManager.ids
          .getString("report.spam.action.chart_title"), data, true,
          !ReportManager.appConf.getDarkBackground());
    }

    if (args.equals(LEVEL) || args.equals(SUMMARY)) {
      int size = levelDataList.length;
      data = new Object[size][2];
      TableData d;
      for (int i = 0; i < size; ++i) {
        d = levelDataList[i];
        data[i][0] = d.id;
        // Same percentage rule as the action chart, using levelTotal.
        data[i][1] = d.getCount().longValue() * 100.0 / levelTotal;
      }
      levelChart = ChartUtils.createPieChart(ReportManager.ids
          .getString("report.spam.level.chart_title"), data, true,
          !ReportManager.appConf.getDarkBackground());
    }

    if (args.equals(SENDER) || args.equals(SUMMARY)) {
      // A bar chart shows at most the first ten entries of the sorted, shortened list. If
      // senderDataList holds 25 entries, only entries 0 to 9 become bars.
      int size = Math.min(10, senderDataList.length);
      Hashtable clientLabels = new Hashtable();
      data = new Object[size][3];
      TableData d;
      for (int i = 0; i < size; ++i) {
        d = senderDataList[i];
        // Each row is the count, an empty series name and a label from getClientLabel, with one
        // clientLabels table shared across the rows of a chart.
        data[i][0] = new Integer("" + d.count);
        data[i][1] = "";
        data[i][2] = ReportUtils.getClientLabel(d.id, clientLabels);
      }
      senderChart = ChartUtils.createHorizontalBarChart(ReportManager.ids
          .getString("report.spam.sender.chart_title"), "", ReportManager.ids
          .getString("report.label.count"), data, ReportManager.ids
          .getString("report.spam.sender.nodata"), false, !ReportManager.appConf
          .getDarkBackground(), 1);
    }

    if (args.equals(RECIPIENT) || args.equals(SUMMARY)) {
      // Same ten-entry limit and row layout as the sender chart.
      int size = Math.min(10, recipientDataList.length);
      Hashtable clientLabels = new Hashtable();
      data = new Object[size][3];
      TableData d;
      for (int i = 0; i < size; ++i) {
        d = recipientDataList[i];
        data[i][0] = new Integer("" + d.count);
        data[i][1] = "";
        data[i][2] = ReportUtils.getClientLabel(d.id, clientLabels);
      }
      recipientChart = ChartUtils.createHorizontalBarChart(ReportManager.ids
          .getString("report.spam.recipient.chart_title"), "",
          ReportManager.ids.getString("report.label.count"), data,
          ReportManager.ids.getString("report.spam.recipient.nodata"), false,
          !ReportManager.appConf.getDarkBackground(), 0);
    }
  }

  /**
   * Runs the spam summary query and fills the category arrays and totals through the four list
   * builders. It then sets the report header from the devices and date range it found.
   */
  private ArrayList getReportFromServer(ReportDBClient server,
      ReportRecord record, String args) throws Exception {
    ArrayList reports = new ArrayList();
    ArrayList devices = new ArrayList();
    Date earliest = record.getFromDate();
    Date latest = record.getToDate();
    Long total = 0L;
    Object[] payload;
    Object[] rawData = null;
    HashMap<String, Object> dataMap = null;
    long t1, t2;

    Hashtable params = new Hashtable();
    Integer id = record.getReportNode().getID();
    // A saved node with a database ID is fetched by that ID for the selected appliances. Otherwise
    // the node runs as a custom report from its server ID, devices and date range, with publish
    // set to 0.
    if (id != null) {
      params.put("id", id);
      params.put("appliances", record.getDeviceVector());
      t1 = System.currentTimeMillis();
      HashMap resultHash = server.getValues("reporting.get_report_spam_summary",
          params);
      t2 = System.currentTimeMillis();
      // Milliseconds are divided as longs, so the log shows whole seconds.
      logger.debug(" * " + (t2 - t1) / 1000 + " seconds to call get_report_"
          + "spam_summary()");
      dataMap = (HashMap<String, Object>) resultHash;
    } else {
      params.put("type", record.getReportNode().getServerID());
      params.put("devices", record.getDeviceVector());
      params.put("start_time", record.getFromDateString());
      params.put("end_time", record.getToDateString());
      params.put("publish", 0);

      t1 = System.currentTimeMillis();
      dataMap = (HashMap<String, Object>) server.getValues(
          "reporting.run_custom_report", params);
      t2 = System.currentTimeMillis();
      logger.debug(" * " + (t2 - t1) / 1000 + " seconds to call run_custom_"
          + "report(" + record.getReportNode().getReportName() + ", "
          + record.getDeviceDisplayName() + ", " + record.getFromDateString()
          + ", " + record.getToDateString());
    }

    // With no result, the header is set with no devices, the record's dates and a zero total, and
    // every category keeps its empty array.
    if (dataMap == null) {
      setReportHeader(devices, earliest, latest, total);
      return reports;
    }
    Integer count = (Integer) dataMap.get("count");

    // with more than two entries only the ALL entry is used for the data,
    // otherwise only the per-node entries are used
    boolean detailedView = false;
    // A count of 3 selects the ALL entry; a count of 2, or no count at all, selects the per-node
    // entries.
    if (count != null && count.intValue() > 2) {
      detailedView = true;
    }

    // each node
    rawData = (Object[]) dataMap.get("data");

    if (rawData == null) {
      rawData = new Object[0];
    }

    for (Object o : rawData) {
      HashMap<String, Object> map = (HashMap<String, Object>) o;

      String sn = (String) map.get("sn");
      if (sn == null) {
        sn = (String) map.get("ip");
      }

      // Every per-node entry adds its device, looked up by serial or IP, to the header list before
      // the view decides whether its data is used.
      if (!sn.equals("ALL")) {
        ReportEntity e = server.getEntity(sn);
        if (e != null) {
          devices.add(e);
        }

        if (detailedView) {
          continue;
        }
      } else {
        if (!detailedView) {
          continue;
        }
      }

      // Dates and record total are taken from each used entry, so the last used entry sets the
      // header.
      earliest = ReportDBClient.convertDate((String) map.get("earliest_record"));
      latest = ReportDBClient.convertDate((String) map.get("latest_record"));
      total = Long.valueOf(map.get("total_records").toString());

      // Each list builder replaces its array and total, so the last used entry that carries a
      // given payload sets that category. A missing payload leaves the earlier values in place.
      payload = (Object[]) map.get("by_level");
      getLevelList(payload);

      payload = (Object[]) map.get("by_action");
      getActionList(payload);

      payload = (Object[]) map.get("top_senders");
      getSenderList(payload);

      payload = (Object[]) map.get("top_recipients");
      getRecipientList(payload);
    }

    t1 = System.currentTimeMillis();
    // t2 marks the end of the server call in either branch, so this logs the conversion time.
    logger.debug(" * " + (t1 - t2) / 1000 + " seconds to convert data.");
    setReportHeader(devices, earliest, latest, total);

    return reports;
  }

  /**
   * Builds the level category. Each entry's level is looked up as a localized spam.level label and
   * its count is added to levelTotal. The list is then sorted by TableData's natural order and
   * shortened against the total and the configured maximum summary table size.
   */
  private void getLevelList(Object[] data) {
    TableData d;
    String key;
    HashMap<String, Object> map;

    // A null payload returns before the reset, so the previous array and total are kept.
    if (data == null) {
      return;
    }

    ArrayList dataList = new ArrayList();
    // Resetting here keeps levelTotal equal to the sum of the list being rebuilt.
    this.levelTotal = 0;

    for (Object o : data) {
      map = (HashMap<String, Object>) o;

      key = (String) map.get("level");
      try {
        key = ReportManager.ids.getString("spam.level." + key);
      } catch (Exception e) {
        logger.warn(e.getMessage(), e);
      }
      // The count is read through toString, so numeric and string values from the server both
      // parse to long.
      d = new TableData(key, Long.valueOf(map.get("count").toString())
          .longValue());
      levelTotal += d.count;

      dataList.add(d);
    }

    Collections.sort(dataList);
    levelDataList = TableData.shortenList(dataList, levelTotal,
        ReportManager.appConf.getMaxSummaryTableSize());
  }

  /**
   * Same steps as getLevelList for the by_action payload, with labels from spam.action keys and
   * the sum kept in actionTotal.
   */
  private void getActionList(Object[] data) {
    TableData d;
    String key;
    HashMap<String, Object> map;

    if (data == null) {
      return;
    }

    ArrayList dataList = new ArrayList();
    this.actionTotal = 0;

    for (Object o : data) {
      map = (HashMap<String, Object>) o;

      key = (String) map.get("action");
      try {
        key = ReportManager.ids.getString("spam.action." + key);
      } catch (Exception e) {
        logger.warn(e.getMessage(), e);
      }
      d = new TableData(key, Long.valueOf(map.get("count").toString())
          .longValue());
      actionTotal += d.count;

      dataList.add(d);
    }

    Collections.sort(dataList);
    actionDataList = TableData.shortenList(dataList, actionTotal,
        ReportManager.appConf.getMaxSummaryTableSize());
  }

  /**
   * Sender values are used as labels without localization. Counts sum into senderTotal before the
   * list is sorted and shortened.
   */
  private void getSenderList(Object[] data) {
    TableData d;
    HashMap<String, Object> map;

    if (data == null) {
      return;
    }

    ArrayList dataList = new ArrayList();
    this.senderTotal = 0;

    for (Object o : data) {
      map = (HashMap<String, Object>) o;

      d = new TableData(map.get("sender").toString(), Long.valueOf(map
          .get("count").toString()).longValue());
      senderTotal += d.count;

      dataList.add(d);
    }

    Collections.sort(dataList);
    senderDataList = TableData.shortenList(dataList, senderTotal,
        ReportManager.appConf.getMaxSummaryTableSize());
  }

  /**
   * Same steps as getSenderList for the top_recipients payload, with the sum kept in
   * recipientTotal.
   */
  private void getRecipientList(Object[] data) {
    TableData d;
    HashMap<String, Object> map;

    if (data == null) {
      return;
    }

    ArrayList dataList = new ArrayList();
    this.recipientTotal = 0;

    for (Object o : data) {
      map = (HashMap<String, Object>) o;

      d = new TableData(map.get("recipient").toString(), Long.valueOf(map.get(
          "count").toString()).longValue());
      recipientTotal += d.count;

      dataList.add(d);
    }

    Collections.sort(dataList);
    recipientDataList = TableData.shortenList(dataList, recipientTotal,
        ReportManager.appConf.getMaxSummaryTableSize());
  }

}
