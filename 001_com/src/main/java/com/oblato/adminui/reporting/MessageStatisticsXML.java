/*
 * Builds an XML statistics report from a nested map of message counts, saves it to disk, and can
 * turn it into another file through an XSLT stylesheet. The constructor stores the map and copies
 * the client stylesheet directory into the application-data conf directory. Callers may then
 * narrow the report with setMessageType and setDateDetails; both change state that createXML
 * reads, so they must run before it. createXML fills the count fields from the map's summary and
 * details, builds a JDOM document and writes it out as QSReports.xml. getXMLDocument and
 * transformXml work on that document afterwards, and getXMLDocument returns null before createXML
 * has run.
 */
package com.oblato.adminui.reporting;

import com.oblato.adminui.AdminUIConst;
import com.oblato.wgpr.builtins.Path;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.ProcessingInstruction;
import org.jdom.output.XMLOutputter;
import org.jdom.transform.JDOMSource;

/**
 * Counts, totals and selection flags live in instance fields and are filled in place by the
 * summary and detail readers during createXML.
 */
public class MessageStatisticsXML {

  /**
   * Expected keys are "summary", mapping to a HashMap of category maps plus a date_range map, and
   * "details", mapping to an Object[] of {date key, Integer count} pairs; only getSummary and
   * getDetails read them.
   */
  private HashMap messageStats;
  private Document document;
  private Element rootElement;
  /**
   * Scratch element reassigned for each top-level section of the report before that section is
   * attached to rootElement.
   */
  private Element childElement;
  /**
   * Reused the same way for the total inside the by-type section and again inside the by-date
   * section.
   */
  private Element totalMessagesElement;

  private Object[] statsDetails;
  /**
   * Kept as a field because createXML reads the category maps again after getSummary has consumed
   * them.
   */
  private HashMap statsSummary;

  static Logger logger = Logger.getLogger(MessageStatisticsXML.class);

  /**
   * Counts start at zero and stay zero for any level key absent from the summary, so that level
   * adds nothing to its category total.
   */
  private int confirmedSpamCount = 0;
  private int suspectedSpamCount = 0;
  private int bulkSpamCount = 0;
  private int highVirusCount = 0;
  private int possibleVirusCount = 0;
  private int virusScanErrorCount = 0;

  private int dlpViolationCount = 0;
  private int dlpScanErrorCount = 0;
  private int dlpTooLargeCount = 0;
  private int dlpUnscannableCount = 0;

  private int aptHighCount = 0;
  private int aptMediumCount = 0;
  private int aptLowCount = 0;

  /**
   * Category totals are sums of their level counts; totalMessagesCount is the sum of the four
   * category totals.
   */
  private int totalSpamCount = 0;
  private int totalVirusCount = 0;
  private int totalDlpCount = 0;
  private int totalAptCount = 0;
  private int totalMessagesCount = 0;
  /**
   * getDetails adds every detail entry to this field, including entries whose date key repeats,
   * and it adds to the current value rather than resetting it.
   */
  private int totalMessagesByDateCount = 0;

  private static final String QS_REPORT = "QuarantineServerReport";
  private static final String REPORT_TITLE = "Name";
  private static final String TIME_RANGE = "TimeRange";
  private static final String NO_STATISTICS = "NoStatistics";
  private static final String TOTAL_MESSAGE_BY_TYPE = "TotalMessagesByType";
  private static final String TOTAL_MESSAGE_BY_DATE = "TotalMessagesByDate";
  private static final String TOTAL_MESSAGES = "TotalMessages";
  private static final String SERVER_NAME = "ServerName";
  private static final String IP_ADDRESS = "ServerIP";

  private static final String REPORT_TITLE_TEXT = AdminUIConst.STATS_TITLE;
  private static final String TIME_RANGE_TITLE_ATTRIBUTE = AdminUIConst.TIME_RANGE;
  /**
   * Both range strings stay empty unless getSummary reads a non-empty summary. createXML writes
   * the statistics sections only when both are non-empty, and writes a NoStatistics element
   * otherwise. They hold yyyy-MM-dd text, which createXML reformats.
   */
  private String TIME_RANGE_FROM_ATTRIBUTE = "";
  private String TIME_RANGE_TO_ATTRIBUTE = "";

  private static final String MESSAGE_TYPE_TITLE_ATTRIBUTE = AdminUIConst.TOTAL_MESSAGES;

  private static final String SPAM_MESSAGES = "Spam";
  private static final String SPAM_MESSAGE_TITLE_ATTRIBUTE = AdminUIConst.TOTAL_SPAM_MESSAGES;
  private static final String SUBCATEGORIES = "SubCategories";

  private static final String DATEGROUPS = "DateGroups";
  private static final String DATEGROUP = "DateGroup";
  private static final String SUBCATEGORY = "SubCategory";
  private static final String SUSPECTED_SPAM_TITLE_ATTRIBUTE = "Suspected spam";
  private static final String CONFIRMED_SPAM_TITLE_ATTRIBUTE = "Confirmed spam";
  private static final String BULK_SPAM_TITLE_ATTRIBUTE = "Bulk";

  private static final String VIRUS_MESSAGES = "Virus";
  private static final String VIRUS_MESSAGE_TITLE_ATTRIBUTE = AdminUIConst.TOTAL_VIRUS_MESSAGES;
  private static final String HIGH_VIRUS_TITLE_ATTRIBUTE = "Virus";
  private static final String POSSIBLE_VIRUS_TITLE_ATTRIBUTE = "Possible virus";
  private static final String VIRUS_SCAN_ERROR_TITLE_ATTRIBUTE = "Virus scan error";

  private static final String DLP_MESSAGES = "Dlp";
  private static final String DLP_MESSAGE_TITLE_ATTRIBUTE = AdminUIConst.TOTAL_DLP_MESSAGES;
  private static final String DLP_VIOLATION_TITLE_ATTRIBUTE = "DLP Violation";
  private static final String DLP_SCAN_ERROR_TITLE_ATTRIBUTE = "DLP Scan Error";
  private static final String DLP_TOO_LARGE_TITLE_ATTRIBUTE = "DLP Too Large";
  private static final String DLP_UNSCANNABLE_TITLE_ATTRIBUTE = "DLP Unscannable";

  private static final String APT_MESSAGES = "Apt";
  private static final String APT_MESSAGE_TITLE_ATTRIBUTE = AdminUIConst.TOTAL_APT_MESSAGES;
  private static final String APT_HIGH_TITLE_ATTRIBUTE = "APT High";
  private static final String APT_MEDIUM_TITLE_ATTRIBUTE = "APT Medium";
  private static final String APT_LOW_TITLE_ATTRIBUTE = "APT Low";

  private static final String SUSPECTED_SPAM_SELECT_TITLE_ATTRIBUTE = AdminUIConst.SELECT_SUSPECTED_SPAM;
  private static final String CONFIRMED_SPAM_SELECT_TITLE_ATTRIBUTE = AdminUIConst.SELECT_CONFIRMED_SPAM;
  private static final String BULK_SPAM_SELECT_TITLE_ATTRIBUTE = AdminUIConst.SELECT_BULK;
  private static final String HIGH_VIRUS_SELECT_TITLE_ATTRIBUTE = AdminUIConst.SELECT_VIRUS;
  private static final String POSSIBLE_VIRUS_SELECT_TITLE_ATTRIBUTE = AdminUIConst.SELECT_POSSIBLE_VIRUS;
  private static final String VIRUS_SCAN_ERROR_SELECT_TITLE_ATTRIBUTE = AdminUIConst.SELECT_VIRUS_SCAN_ERROR; 
  private static final String DLP_VIOLATION_SELECT_TITLE_ATTRIBUTE = AdminUIConst.SELECT_DLP_VIOLATION;
  private static final String DLP_SCAN_ERROR_SELECT_TITLE_ATTRIBUTE = AdminUIConst.SELECT_DLP_SCAN_ERROR;
  private static final String DLP_TOO_LARGE_SELECT_TITLE_ATTRIBUTE = AdminUIConst.SELECT_DLP_TOO_LARGE;
  private static final String DLP_UNSCANNABLE_SELECT_TITLE_ATTRIBUTE = AdminUIConst.SELECT_DLP_UNSCANNABLE;
  private static final String APT_HIGH_SELECT_TITLE_ATTRIBUTE = AdminUIConst.SELECT_APT_HIGH;
  private static final String APT_MEDIUM_SELECT_TITLE_ATTRIBUTE = AdminUIConst.SELECT_APT_MEDIUM;
  private static final String APT_LOW_SELECT_TITLE_ATTRIBUTE = AdminUIConst.SELECT_APT_LOW;

  /**
   * Null until setDateDetails matches one of the known periods.
   */
  private String MESSAGE_BY_DATE_TITLE_ATTRIBUTE;

  /**
   * First column is the period name accepted by setDateDetails, second the title for the by-date
   * total. Row 0, the monthly period, is the one for which createXML writes no per-day Date
   * elements.
   */
  private String[][] dateDetails = {
      {"monthly", AdminUIConst.TOTAL_MESSAGES_MONTH},
      {"weekly", AdminUIConst.TOTAL_MESSAGES_WEEK},
      {"daily", AdminUIConst.TOTAL_MESSAGES_DAY}
  };

  // Each row: display title, count, selected flag, summary level key
  private Object[][] subcategoryList = {
    {SUSPECTED_SPAM_SELECT_TITLE_ATTRIBUTE, new Integer(suspectedSpamCount), new Boolean(true),"spam_level_3"},
    {CONFIRMED_SPAM_SELECT_TITLE_ATTRIBUTE, new Integer(confirmedSpamCount), new Boolean(true),"spam_level_1"},
    {BULK_SPAM_SELECT_TITLE_ATTRIBUTE, new Integer(bulkSpamCount), new Boolean(true),"spam_level_2"},
    {HIGH_VIRUS_SELECT_TITLE_ATTRIBUTE, new Integer(highVirusCount), new Boolean(true), "virus_level_1"},
    {POSSIBLE_VIRUS_SELECT_TITLE_ATTRIBUTE, new Integer(possibleVirusCount), new Boolean(true), "virus_level_2"},
    {VIRUS_SCAN_ERROR_SELECT_TITLE_ATTRIBUTE, new Integer(virusScanErrorCount), new Boolean(true), "virus_level_3"},
    {DLP_VIOLATION_SELECT_TITLE_ATTRIBUTE, new Integer(dlpViolationCount), new Boolean(true), "dlp_level_1"},
    {DLP_SCAN_ERROR_SELECT_TITLE_ATTRIBUTE, new Integer(dlpScanErrorCount), new Boolean(true), "dlp_level_2"},
    {DLP_TOO_LARGE_SELECT_TITLE_ATTRIBUTE, new Integer(dlpTooLargeCount), new Boolean(true), "dlp_level_3"},
    {DLP_UNSCANNABLE_SELECT_TITLE_ATTRIBUTE, new Integer(dlpUnscannableCount), new Boolean(true), "dlp_level_4"},
    {APT_HIGH_SELECT_TITLE_ATTRIBUTE, new Integer(aptHighCount), new Boolean(true), "apt_level_1"},
    {APT_MEDIUM_SELECT_TITLE_ATTRIBUTE, new Integer(aptMediumCount), new Boolean(true), "apt_level_2"},
    {APT_LOW_SELECT_TITLE_ATTRIBUTE, new Integer(aptLowCount), new Boolean(true), "apt_level_3"}};

  /**
   * Plain titles matched against the vector given to setMessageType. Position i names the same
   * subcategory as row i of subcategoryList, so both arrays must keep the same order and length.
   */
  private String[] subcategoryTitles = {SUSPECTED_SPAM_TITLE_ATTRIBUTE, CONFIRMED_SPAM_TITLE_ATTRIBUTE,
                BULK_SPAM_TITLE_ATTRIBUTE, HIGH_VIRUS_TITLE_ATTRIBUTE, POSSIBLE_VIRUS_TITLE_ATTRIBUTE,
                VIRUS_SCAN_ERROR_TITLE_ATTRIBUTE, DLP_VIOLATION_TITLE_ATTRIBUTE, DLP_SCAN_ERROR_TITLE_ATTRIBUTE,
                DLP_TOO_LARGE_TITLE_ATTRIBUTE, DLP_UNSCANNABLE_TITLE_ATTRIBUTE, APT_HIGH_TITLE_ATTRIBUTE, 
                APT_MEDIUM_TITLE_ATTRIBUTE, APT_LOW_TITLE_ATTRIBUTE};

  /**
   * Holds one of the period strings taken from dateDetails itself, or null when setDateDetails
   * never matched. createXML compares it by reference against the monthly entry.
   */
  private String dateFilterType;


  /**
   * The copy happens at construction so the stylesheets are in conf before transformXml loads one.
   * A failed copy is only logged at debug level, and construction still succeeds.
   */
  public MessageStatisticsXML(HashMap messageStats) {
    this.messageStats = messageStats;
    tranferFiles();
  }

  /**
   * Copies files and subdirectories recursively and overwrites target files of the same name.
   * mkdir creates a single level, so the target's parent directory must already exist.
   */
  private void copyDirectory(File sourceLocation , File  targetLocation) throws IOException {

    if (sourceLocation.isDirectory()) {
      if (!targetLocation.exists()) {
        targetLocation.mkdir();
      }

      // list() returns bare names, so each one is joined to both the source and the target
      // directory before recursing.
      String[] children = sourceLocation.list();
      for (int i=0; i<children.length; i++) {
        copyDirectory(new File(sourceLocation, children[i]),new File(targetLocation, children[i]));
      }
    } else {

      // A plain file is streamed through a 1 KB buffer; read returns -1 at end of file, which ends
      // the loop.
      InputStream in = new FileInputStream(sourceLocation);
      OutputStream out = new FileOutputStream(targetLocation);

      byte[] buf = new byte[1024];
      int len;
      while ((len = in.read(buf)) > 0){
        out.write(buf, 0, len);
      }
      in.close();
      out.close();
    }
  }

  /**
   * Source is the qs_client directory under the install path's wsc/lib; target is conf under the
   * application-data path, the same directory that printToFile and transformXml use.
   */
  private void tranferFiles() {
     String appDir = Path.getPath(Path.APPDATA);
     String installDir = Path.getPath(Path.INSTALL);
     String sourceDir = installDir+File.separator+"wsc"+File.separator+ "lib"+File.separator+"qs_client";
     String targetDir = appDir+File.separator+"conf";

    try {
       copyDirectory(new File(sourceDir), new File(targetDir));
    } catch(IOException e) {
      logger.debug("IOException="+e.getMessage());
    }
  }

  /**
   * Reads the map first, then builds the whole document in memory and writes it only at the end. A
   * failure while building therefore leaves any earlier QSReports.xml untouched. Exceptions thrown
   * inside the try are printed and logged, and the method returns normally.
   */
  public void createXML() {

    getSummary();
    HashMap details = getDetails();

    // Dates arrive as yyyy-MM-dd and are shown in the application's DATE_FORMAT. Counts use
    // default-locale grouping, so 12345 becomes 12,345 under an English default locale.
    SimpleDateFormat requiredFormat = new SimpleDateFormat(AdminUIConst.DATE_FORMAT);
    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
    NumberFormat formatter = NumberFormat.getIntegerInstance(Locale.getDefault());

    try {

      document = new Document();
      // A processor that honours this instruction resolves the relative href against the XML
      // file's location, which is conf.
      ProcessingInstruction pIns = new ProcessingInstruction("xml-stylesheet","type='text/xsl' href='ReportXSLT.xsl'");
      document.addContent(pIns);
      rootElement = new Element(QS_REPORT);
      document.setRootElement(rootElement);

      childElement = new Element(REPORT_TITLE);
      childElement.setAttribute("title",REPORT_TITLE_TEXT);
      rootElement.addContent(childElement);

      String fromDate = "";
      String toDate = "";

      // Both ends are set only after getSummary found a non-empty summary, so this branch is the
      // case where statistics exist.
      if (!TIME_RANGE_FROM_ATTRIBUTE.equals("") && !TIME_RANGE_TO_ATTRIBUTE.equals("")) {
        fromDate = requiredFormat.format(inputFormat.parse(TIME_RANGE_FROM_ATTRIBUTE));
        toDate = requiredFormat.format(inputFormat.parse(TIME_RANGE_TO_ATTRIBUTE));

        childElement = new Element(TIME_RANGE);
        childElement.setAttribute("title",TIME_RANGE_TITLE_ATTRIBUTE);
        childElement.setAttribute("from",fromDate);
        childElement.setAttribute("to",toDate);
        rootElement.addContent(childElement);

        childElement = new Element(TOTAL_MESSAGE_BY_TYPE);
        totalMessagesElement = new Element(TOTAL_MESSAGES);
        // This total is the sum of all four categories from getSummary and ignores the selection
        // made by setMessageType.
        totalMessagesElement.setAttribute("title",MESSAGE_TYPE_TITLE_ATTRIBUTE);
        totalMessagesElement.setAttribute("count",formatter.format(totalMessagesCount));
        childElement.addContent(totalMessagesElement);

        HashMap virusSummary = (HashMap) statsSummary.get("virus");
        HashMap spamSummary = (HashMap) statsSummary.get("spam");
        HashMap dlpSummary = (HashMap) statsSummary.get("dlp");
        HashMap aptSummary = (HashMap) statsSummary.get("apt");

        // Each category element starts with an empty SubCategories child and is attached to the
        // report only if that child gains at least one entry below.
        Element spam = new Element(SPAM_MESSAGES);
        spam.setAttribute("title",SPAM_MESSAGE_TITLE_ATTRIBUTE);
        spam.setAttribute("count",formatter.format(totalSpamCount));
        Element spamSubCategories = new Element(SUBCATEGORIES);
        spam.addContent(spamSubCategories);

        Element virus = new Element(VIRUS_MESSAGES);
        virus.setAttribute("title",VIRUS_MESSAGE_TITLE_ATTRIBUTE);
        virus.setAttribute("count",formatter.format(totalVirusCount));
        Element virusSubCategories = new Element(SUBCATEGORIES);
        virus.addContent(virusSubCategories);

        Element dlp = new Element(DLP_MESSAGES);
        dlp.setAttribute("title",DLP_MESSAGE_TITLE_ATTRIBUTE);
        dlp.setAttribute("count",formatter.format(totalDlpCount));
        Element dlpSubCategories = new Element(SUBCATEGORIES);
        dlp.addContent(dlpSubCategories);

        Element apt = new Element(APT_MESSAGES);
        apt.setAttribute("title",APT_MESSAGE_TITLE_ATTRIBUTE);
        apt.setAttribute("count",formatter.format(totalAptCount));
        Element aptSubCategories = new Element(SUBCATEGORIES);
        apt.addContent(aptSubCategories);

        // If all four category maps are missing, no subcategory is written and no category element
        // appears, leaving TotalMessagesByType holding only its total.
        if (virusSummary != null || spamSummary != null || dlpSummary != null || aptSummary != null) {
          for (int i=0;i<subcategoryList.length;i++) {
            // Rows switched off by setMessageType are skipped. A row's count is zero unless
            // getSummary found its level key.
            if (((Boolean)subcategoryList[i][2]).compareTo(new Boolean(false)) !=0 ) {
              Element subCategory = new Element(SUBCATEGORY);
              subCategory.setAttribute("title",(String)subcategoryList[i][0]);
              subCategory.setAttribute("count",formatter.format(((Integer)subcategoryList[i][1]).intValue()));
              // The group is chosen from the text of the level key. Keys containing spam, virus or
              // apt go to those groups, and any other key, here the dlp ones, goes to the DLP
              // group. Example: apt_level_2 lands under Apt.
              if (((String)subcategoryList[i][3]).contains("spam")) {
                spamSubCategories.addContent(subCategory);
              } else if (((String)subcategoryList[i][3]).contains("virus")) {
                virusSubCategories.addContent(subCategory);
              } else if (((String)subcategoryList[i][3]).contains("apt")) {
                aptSubCategories.addContent(subCategory);
              } else {
                dlpSubCategories.addContent(subCategory);
              }
            }
          }
        }

        // A category whose subcategories were all deselected is left out, even though its total
        // was computed.
        if (!spamSubCategories.getChildren().isEmpty()) {
          childElement.addContent(spam);
        }
        if (!virusSubCategories.getChildren().isEmpty()) {
          childElement.addContent(virus);
        }
        if (!dlpSubCategories.getChildren().isEmpty()) {
          childElement.addContent(dlp);
        }
        if (!aptSubCategories.getChildren().isEmpty()) {
          childElement.addContent(apt);
        }

        rootElement.addContent(childElement);

        // details is null when the stats map has no details entry; the by-date section is then
        // omitted.
        if ( details != null) {
          childElement = new Element(TOTAL_MESSAGE_BY_DATE);
          totalMessagesElement = new Element(TOTAL_MESSAGES);
          // The title comes from setDateDetails and stays null if that method never matched a
          // known period.
          totalMessagesElement.setAttribute("title",MESSAGE_BY_DATE_TITLE_ATTRIBUTE);
          totalMessagesElement.setAttribute("count",formatter.format(totalMessagesByDateCount));
          childElement.addContent(totalMessagesElement);

          Element dateGroupsElement = new Element(DATEGROUPS);
          // dateGroupList maps a month title to its Month element and monthTotals maps it to the
          // running sum. Entries of one month therefore share one element whatever order the
          // HashMap yields them in.
          Hashtable dateGroupList = new Hashtable();
          Hashtable monthTotals = new Hashtable();

          String dateKey="";
          Integer monthCount;
          Element monthElement = null, datesElement=null;
          Element dateElement=null;
          String month,monthSortDate,daySortDate;
          // HashMap iteration order is unspecified, so Month and Date elements come out in no set
          // order. Their sortDate attributes carry a yyyyMM or yyyyMMdd number that can be used to
          // order them.
          Iterator dateIter = details.keySet().iterator();

          SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMMMM yyyy");
          SimpleDateFormat monthKeyFormat = new SimpleDateFormat("yyyy-MM");
          SimpleDateFormat monthSortDateFormat = new SimpleDateFormat(AdminUIConst.DATE_FORMAT);
          SimpleDateFormat monthSortFormat = new SimpleDateFormat("yyyyMM");
          SimpleDateFormat daySortDateFormat = new SimpleDateFormat("yyyyMMdd");

          while (dateIter.hasNext()) {
            dateKey = (String) dateIter.next();
            monthCount = (Integer) details.get(dateKey);
            // Parsing with yyyy-MM reads only the leading year and month of the key and ignores
            // the rest. Every day of one month therefore maps to the same title, written as full
            // month name and year in the default locale.
            month = monthDateFormat.format(monthKeyFormat.parse(dateKey));
      
            if (!dateGroupList.containsKey(month)) {
              monthElement=null;
              dateElement=null;
              monthSortDate = monthSortFormat.format(monthKeyFormat.parse(dateKey));
              monthElement = new Element("Month");
              monthElement.setAttribute("title",month);
              // The month count starts from the entry that creates the month element.
              // Later entries of the same month add their counts to it.
              monthElement.setAttribute("count", formatter.format(monthCount.intValue()) );
              // Example: two entries of 4 and 6 for one month give the Month element a count of 4
              // first, then 10 after the second entry.
              monthTotals.put(month, monthCount);
              monthElement.setAttribute("sortDate",monthSortDate);
              dateGroupsElement.addContent(monthElement);
              dateGroupList.put(month,monthElement);

              // Dates is the Month element's only child, which is why the else branch can fetch it
              // as child 0.
              datesElement = new Element("Dates");
              monthElement.addContent(datesElement);
            } else {
              monthElement = (Element) dateGroupList.get(month);
              Integer monthTotal = new Integer(((Integer) monthTotals.get(month)).intValue() + monthCount.intValue());
              monthTotals.put(month, monthTotal);
              monthElement.setAttribute("count", formatter.format(monthTotal.intValue()));
              datesElement = (Element) (monthElement.getChildren()).get(0);
            }

            // No Date elements are written when the period is monthly or was never set. Weekly and
            // daily periods get one Date element per detail entry under its month.
            if (dateFilterType!=null && dateFilterType!=dateDetails[0][0]) {
              String dateAttr = "";
              dateElement = new Element("Date");
              try {
                // A key that parses as year and month but not as a full yyyy-MM-dd date leaves
                // dateAttr empty and is only printed. The parse two lines below then throws, and
                // the outer catch ends the whole build.
                dateAttr = requiredFormat.format(inputFormat.parse(dateKey));
              } catch(ParseException pe) {
                System.out.println("Date parsing exception="+pe.getMessage());
              }
              // The display text is parsed back with the same DATE_FORMAT pattern to derive the
              // yyyyMMdd sort key.
              daySortDate = daySortDateFormat.format(monthSortDateFormat.parse(dateAttr));
              dateElement.setAttribute("title", dateAttr);
              // Per-day counts are written without locale grouping, unlike the month counts and
              // the totals.
              dateElement.setAttribute("count", Integer.toString(monthCount.intValue()));
              dateElement.setAttribute("sortDate", daySortDate);
              datesElement.addContent(dateElement);
            }
          }
          childElement.addContent(dateGroupsElement);
          rootElement.addContent(childElement);
        }

      } else {
        // Reached when either range string is empty, as happens after an empty summary.
        childElement = new Element(NO_STATISTICS);
        childElement.setAttribute("title",AdminUIConst.NO_STATS_AVAIL);
        rootElement.addContent(childElement);
      }
      // Runs for both the statistics case and the NoStatistics case, but is skipped if building
      // threw.
      printToFile();

    } catch (Exception e) {
      System.out.println("\n** PersonalDataXML Error Inside createXML method") ;
      System.out.println("    " + e.getMessage() ) ;
      logger.debug("PersonalDataXML Error Inside createXML method="+e.getMessage());
    }

  }

  /**
   * Selection only narrows: rows whose plain title is absent from the vector are switched off, and
   * nothing switches a row back on, so repeated calls intersect. A null vector leaves every row
   * selected. Example: a vector holding only Bulk and Virus keeps rows 2 and 3 and drops the rest.
   */
  public void setMessageType(Vector messageType) {
    if (messageType == null) {
      return;
    }
    for (int i=0;i<subcategoryList.length;i++) {
      if (!messageType.contains(subcategoryTitles[i]) ) {
        subcategoryList[i][2] = new Boolean(false);
      }
    }
  }


  /**
   * Accepts monthly, weekly or daily, compared case-sensitively. Any other value leaves the
   * earlier title and filter unchanged, and a null argument throws NullPointerException from
   * equals.
   */
  public void setDateDetails(String dateType) {
    for (int i = 0; i<dateDetails.length;i++) {
      if (dateType.equals(dateDetails[i][0]) ) {
        MESSAGE_BY_DATE_TITLE_ATTRIBUTE = dateDetails[i][1];
        dateFilterType = dateDetails[i][0];
        break;
      }
    }
  }

  /**
   * An empty summary map returns before any count or range is read, leaving every count at zero
   * and both range strings empty. Otherwise each category reader fills its rows and its total, and
   * the grand total is their sum. Example: spam 5, virus 2, dlp 0 and apt 1 give 8.
   */
  private void getSummary() {

    statsSummary = (HashMap) messageStats.get("summary");
    if (statsSummary.size() == 0) {
      return;
    }
    HashMap virusSumObject = (HashMap) statsSummary.get("virus");
    HashMap spamSumObject = (HashMap) statsSummary.get("spam");
    HashMap dlpSumObject = (HashMap) statsSummary.get("dlp");
    HashMap aptSumObject = (HashMap) statsSummary.get("apt");

    getVirusStatisticsSummary(virusSumObject);
    getSpamStatisticsSummary(spamSumObject);
    getDlpStatisticsSummary(dlpSumObject);
    getAptStatisticsSummary(aptSumObject);

    // The range is read only here, so a non-empty summary needs a date_range map with from and to
    // keys.
    TIME_RANGE_FROM_ATTRIBUTE = (String) ((HashMap) statsSummary.get("date_range")).get("from");
    TIME_RANGE_TO_ATTRIBUTE = (String) ((HashMap) statsSummary.get("date_range")).get("to");
    totalMessagesCount = totalSpamCount + totalVirusCount + totalDlpCount + totalAptCount;
  }

  /**
   * Each level that is present replaces its zero count in both its subcategoryList row and its
   * count field. Level 3 feeds the suspected row 0, level 2 the bulk row 2 and level 1 the
   * confirmed row 1. Each level map must hold an Integer under sum.
   */
  private void getSpamStatisticsSummary(HashMap spamSumObject) {

    Integer levelCount = null;

    if (spamSumObject != null) {
      if (spamSumObject.containsKey("spam_level_3")) {
        levelCount = (Integer) ((HashMap) spamSumObject.get("spam_level_3")).get("sum");
        subcategoryList[0][1] = levelCount;
        suspectedSpamCount = levelCount.intValue();
      }

      if (spamSumObject.containsKey("spam_level_2")) {
        levelCount = (Integer) ((HashMap) spamSumObject.get("spam_level_2")).get("sum");
        subcategoryList[2][1] = levelCount;
        bulkSpamCount = levelCount.intValue();
      }

      if (spamSumObject.containsKey("spam_level_1")) {
        levelCount = (Integer) ((HashMap) spamSumObject.get("spam_level_1")).get("sum");
        subcategoryList[1][1] = levelCount;
        confirmedSpamCount = levelCount.intValue();
      }
    }
    // Example: suspected 3, bulk 2 and confirmed 5 give a spam total of 10.
    totalSpamCount = confirmedSpamCount + bulkSpamCount + suspectedSpamCount;
  }

  /**
   * Virus levels 1 to 3 fill rows 3 to 5 in the same order.
   */
  private void getVirusStatisticsSummary(HashMap virusSumObject) {

    Integer levelCount = null;

    if (virusSumObject != null) {
      if (virusSumObject.containsKey("virus_level_1")) {
        levelCount = (Integer) ((HashMap) virusSumObject.get("virus_level_1")).get("sum");
        subcategoryList[3][1] = levelCount;
        highVirusCount = levelCount.intValue();
      }
      if (virusSumObject.containsKey("virus_level_2")) {
        levelCount = (Integer) ((HashMap) virusSumObject.get("virus_level_2")).get("sum");
        subcategoryList[4][1] = levelCount;
        possibleVirusCount = levelCount.intValue();
      }
      if (virusSumObject.containsKey("virus_level_3")) {
        levelCount = (Integer) ((HashMap) virusSumObject.get("virus_level_3")).get("sum");
        subcategoryList[5][1] = levelCount;
        virusScanErrorCount = levelCount.intValue();
      }
    }
    totalVirusCount = highVirusCount + possibleVirusCount + virusScanErrorCount;
  }

  /**
   * DLP levels 1 to 4 fill rows 6 to 9 in the same order.
   */
  private void getDlpStatisticsSummary(HashMap dlpSumObject) {

    Integer levelCount = null;

    if (dlpSumObject != null) {
      if (dlpSumObject.containsKey("dlp_level_1")) {
        levelCount = (Integer) ((HashMap) dlpSumObject.get("dlp_level_1")).get("sum");
        subcategoryList[6][1] = levelCount;
        dlpViolationCount = levelCount.intValue();
      }
      if (dlpSumObject.containsKey("dlp_level_2")) {
        levelCount = (Integer) ((HashMap) dlpSumObject.get("dlp_level_2")).get("sum");
        subcategoryList[7][1] = levelCount;
        dlpScanErrorCount = levelCount.intValue();
      }
      if (dlpSumObject.containsKey("dlp_level_3")) {
        levelCount = (Integer) ((HashMap) dlpSumObject.get("dlp_level_3")).get("sum");
        subcategoryList[8][1] = levelCount;
        dlpTooLargeCount = levelCount.intValue();
      }
      if (dlpSumObject.containsKey("dlp_level_4")) {
        levelCount = (Integer) ((HashMap) dlpSumObject.get("dlp_level_4")).get("sum");
        subcategoryList[9][1] = levelCount;
        dlpUnscannableCount = levelCount.intValue();
      }
    }
    totalDlpCount = dlpViolationCount + dlpScanErrorCount + dlpTooLargeCount + dlpUnscannableCount;
  }

  /**
   * APT levels 1 to 3 fill rows 10 to 12 in the same order.
   */
  private void getAptStatisticsSummary(HashMap aptSumObject) {

    Integer levelCount = null;

    if (aptSumObject != null) {
      if (aptSumObject.containsKey("apt_level_1")) {
        levelCount = (Integer) ((HashMap) aptSumObject.get("apt_level_1")).get("sum");
        subcategoryList[10][1] = levelCount;
        aptHighCount = levelCount.intValue();
      }
      if (aptSumObject.containsKey("apt_level_2")) {
        levelCount = (Integer) ((HashMap) aptSumObject.get("apt_level_2")).get("sum");
        subcategoryList[11][1] = levelCount;
        aptMediumCount = levelCount.intValue();
      }
      if (aptSumObject.containsKey("apt_level_3")) {
        levelCount = (Integer) ((HashMap) aptSumObject.get("apt_level_3")).get("sum");
        subcategoryList[12][1] = levelCount;
        aptLowCount = levelCount.intValue();
      }
    }
    totalAptCount = aptHighCount + aptMediumCount + aptLowCount;
  }

  /**
   * Returns a map from date key to count, or null when the stats map has no details entry. If a
   * date key repeats, the map keeps the last count while the by-date total counts every entry, so
   * the section total can exceed the sum of the written dates.
   */
  private HashMap getDetails() {
    Object[] detailElements;

    statsDetails = (Object[]) messageStats.get("details");
    HashMap dateMap = null;
    if (statsDetails != null) {
      dateMap = new HashMap();
      for (int i=0; i<statsDetails.length; i++) {
        detailElements = (Object[]) statsDetails[i];
        Integer dateCount = (Integer) detailElements[1];
        dateMap.put(detailElements[0], dateCount);
        totalMessagesByDateCount += dateCount.intValue();
      }
    }
    return dateMap;
  }

  /**
   * Returns the document built by the latest createXML run, or null before the first run.
   */
  public Document getXMLDocument() {
    return document;
  }

  /**
   * Applies the stylesheet named fileName from conf to the current document and writes the result
   * to the path given in file, replacing any existing file there. Configuration, transformation
   * and I/O errors are printed and logged rather than rethrown, so the caller gets no sign of
   * failure.
   */
  public void transformXml(String file, String fileName) {

    String appDir = Path.getPath(Path.APPDATA);
    try {
      // The stylesheet is addressed as a file URL built from the application-data path with
      // backslash separators, the same directory printToFile writes to.
      String stylesShtURL = "file:///"+appDir+"\\conf\\"+fileName;
      logger.debug("Stylesheet path="+stylesShtURL);
      Transformer transformer = TransformerFactory.newInstance().newTransformer(
          new StreamSource(stylesShtURL));
      JDOMSource inputSourceObject = new JDOMSource(document);
      FileOutputStream fos = new FileOutputStream(file);
      StreamResult outputStreamResult = new StreamResult(fos);

      transformer.transform(inputSourceObject,outputStreamResult);
      fos.close();
    }
    catch(IOException ie) {
      System.out.println("Inside export to excel="+ie.getMessage());
      logger.debug("Inside export to excel="+ie.getMessage());
    } catch (TransformerConfigurationException tce) {
        System.out.println("\n** Transformer Factory error") ;
        System.out.println("   " + tce.getMessage() ) ;
        logger.debug("Transformer Factory error=" + tce.getMessage() ) ;
      } catch (TransformerException te) {
          System.out.println("\n** Transformation error") ;
          System.out.println("   " + te.getMessage() ) ;
          logger.debug("Transformation error=" + te.getMessage() ) ;

        }
  }

  /**
   * Writes the current document to QSReports.xml in conf and overwrites it on each run. The
   * outputter indents by one space, breaks lines and trims text content. Write errors are logged
   * at debug level only.
   */
  public void printToFile() {

    String appDir = Path.getPath(Path.APPDATA);
    String xmlFile = appDir+"\\conf\\QSReports.xml";
    logger.debug("outputURL for xml file="+xmlFile);
    XMLOutputter outputter = new XMLOutputter(" ",true);
    outputter.setTextTrim(true);
    try {
      FileOutputStream fos = new FileOutputStream(xmlFile);
      outputter.output(document,fos);
      fos.flush();
      fos.close();
    } catch(IOException ioe) {
      logger.debug("IOException="+ioe.getMessage());
    }
  }
}
