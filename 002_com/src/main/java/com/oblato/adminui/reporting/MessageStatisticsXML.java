/*
 * Builds a statistics report for the quarantine server as a JDOM document, using a HashMap that
 * holds summary counts and per-date counts. The report is written to QSReports.xml in the conf
 * folder under the application-data path, and transformXml can also run it through a stylesheet
 * into another file. The constructor first copies the install's wsc/lib/qs_client tree into that
 * conf folder. Callers may narrow the output with setMessageType and setDateDetails, and then call
 * createXML. createXML loads the counts into fields and into subcategoryList, builds the elements
 * and then calls printToFile. getXMLDocument and transformXml work on the document that createXML
 * leaves behind.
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
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.transform.JDOMSource;

/**
 * All state is per instance. The selection flags that setMessageType clears are never set true
 * again, so restoring a deselected subcategory needs a new instance.
 */
public class MessageStatisticsXML {
    /** Map to store the message statistics data. */
    private HashMap messageStats;


    /** Document to maintain the whole xml. */
    private Document document;

    /** Root element for maintaining xml */
    private Element rootElement;

    /** child element used under root element for creating xml. */
    private Element childElement;

    /** Total element used for creating xml. */
    private Element totalElement;

    /** Store the statistics details. */
    private Object[] statsDetails;

    /** Store the statistics summary. */
    private HashMap statsSummary;

    /** Logger for this class. */
    static Logger logger = Logger.getLogger(MessageStatisticsXML.class);

    /**
     * Per-level counts, filled by the get...StatisticsSummary methods. A level or category missing
     * from the summary keeps its value of 0.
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
     * Category totals, each the sum of its level fields, computed at the end of its summary
     * method.
     */
    private int totalSpamCount = 0;
    private int totalVirusCount = 0;
    private int totalDlpCount = 0;
    private int totalAptCount = 0;
    /**
     * totalMessagesCount sums the four category totals in getSummary. totalMessagesByDateCount
     * adds up every detail row in getDetails.
     */
    private int totalMessagesCount = 0;
    private int totalMessagesByDateCount = 0;

    // Constants for creating xml.
    private static final String QS_REPORT = "QuarantineServerReport";
    /**
     * Element names for the report's top-level children.
     */
    private static final String REPORT_TITLE = "Name";
    private static final String TIME_RANGE = "TimeRange";
    private static final String NO_STATISTICS = "NoStatistics";
    private static final String TOTAL_MESSAGE_BY_TYPE = "TotalMessagesByType";
    private static final String TOTAL_MESSAGE_BY_DATE = "TotalMessagesByDate";
    private static final String TOTAL_MESSAGES = "TotalMessages";
    private static final String SERVER_NAME = "ServerName";
    private static final String IP_ADDRESS = "ServerIP";

    private static final String REPORT_TITLE_TEXT =
        AdminUIConst.STATS_TITLE;

    // Constants to set statistics data.
    private static final String TIME_RANGE_TITLE_ATTRIBUTE =
        AdminUIConst.TIME_RANGE;
    /**
     * The range of this report. An empty value means no range was read, and createXML then
     * writes only the NoStatistics element.
     */
    private String TIME_RANGE_FROM_ATTRIBUTE = "";
    private String TIME_RANGE_TO_ATTRIBUTE = "";

    // Constants defining messages type.
    private static final String MESSAGE_TYPE_TITLE_ATTRIBUTE =
        AdminUIConst.TOTAL_MESSAGES;

    /**
     * Each category element holds a SubCategories element, which holds one SubCategory per
     * selected row. The by-date section nests DateGroups, then Month, then Dates, then Date.
     */
    private static final String SPAM_MESSAGES = "Spam";
    private static final String SPAM_MESSAGE_TITLE_ATTRIBUTE =
        AdminUIConst.TOTAL_SPAM_MESSAGES;

    private static final String SUBCATEGORIES = "SubCategories";
    private static final String DATEGROUPS = "DateGroups";
    private static final String DATEGROUP = "DateGroup";
    private static final String SUBCATEGORY = "SubCategory";

    /**
     * These plain names are not written to the XML. Through subcategoryTitles they are the strings
     * that setMessageType looks for in the caller's Vector. The high-virus name is just "Virus".
     */
    private static final String SUSPECTED_SPAM_TITLE_ATTRIBUTE =
        "Suspected spam";
    private static final String CONFIRMED_SPAM_TITLE_ATTRIBUTE =
        "Confirmed spam";
    private static final String BULK_SPAM_TITLE_ATTRIBUTE = "Bulk";

    private static final String VIRUS_MESSAGES = "Virus";
    private static final String VIRUS_MESSAGE_TITLE_ATTRIBUTE =
        AdminUIConst.TOTAL_VIRUS_MESSAGES;

    private static final String HIGH_VIRUS_TITLE_ATTRIBUTE = "Virus";
    private static final String POSSIBLE_VIRUS_TITLE_ATTRIBUTE =
        "Possible virus";
    private static final String VIRUS_SCAN_ERROR_TITLE_ATTRIBUTE =
        "Virus scan error";

    private static final String DLP_MESSAGES = "Dlp";
    private static final String DLP_MESSAGE_TITLE_ATTRIBUTE =
        AdminUIConst.TOTAL_DLP_MESSAGES;

    private static final String DLP_VIOLATION_TITLE_ATTRIBUTE =
        "DLP Violation";
    private static final String DLP_SCAN_ERROR_TITLE_ATTRIBUTE =
        "DLP Scan Error";
    private static final String DLP_TOO_LARGE_TITLE_ATTRIBUTE = "DLP Too Large";
    private static final String DLP_UNSCANNABLE_TITLE_ATTRIBUTE =
        "DLP Unscannable";

    private static final String APT_MESSAGES = "Apt";
    private static final String APT_MESSAGE_TITLE_ATTRIBUTE =
        AdminUIConst.TOTAL_APT_MESSAGES;

    private static final String APT_HIGH_TITLE_ATTRIBUTE = "APT High";
    private static final String APT_MEDIUM_TITLE_ATTRIBUTE = "APT Medium";
    private static final String APT_LOW_TITLE_ATTRIBUTE = "APT Low";

    /**
     * These AdminUIConst values become the title attributes of the SubCategory elements, as column
     * 0 of subcategoryList.
     */
    private static final String SUSPECTED_SPAM_SELECT_ATTRIBUTE =
        AdminUIConst.SELECT_SUSPECTED_SPAM;
    private static final String CONFIRMED_SPAM_SELECT_ATTRIBUTE =
        AdminUIConst.SELECT_CONFIRMED_SPAM;
    private static final String BULK_SPAM_SELECT_ATTRIBUTE =
        AdminUIConst.SELECT_BULK;
    private static final String HIGH_VIRUS_SELECT_ATTRIBUTE =
        AdminUIConst.SELECT_VIRUS;
    private static final String POSSIBLE_VIRUS_SELECT_ATTRIBUTE =
        AdminUIConst.SELECT_POSSIBLE_VIRUS;
    private static final String VIRUS_SCAN_ERROR_SELECT_ATTRIBUTE =
        AdminUIConst.SELECT_VIRUS_SCAN_ERROR;

    private static final String DLP_VIOLATION_SELECT_ATTRIBUTE =
        AdminUIConst.SELECT_DLP_VIOLATION;
    private static final String DLP_SCAN_ERROR_SELECT_ATTRIBUTE =
        AdminUIConst.SELECT_DLP_SCAN_ERROR;
    private static final String DLP_TOO_LARGE_SELECT_ATTRIBUTE =
        AdminUIConst.SELECT_DLP_TOO_LARGE;
    private static final String DLP_UNSCANNABLE_SELECT_ATTRIBUTE =
        AdminUIConst.SELECT_DLP_UNSCANNABLE;

    private static final String APT_HIGH_SELECT_ATTRIBUTE =
        AdminUIConst.SELECT_APT_HIGH;
    private static final String APT_MEDIUM_SELECT_ATTRIBUTE =
        AdminUIConst.SELECT_APT_MEDIUM;
    private static final String APT_LOW_SELECT_ATTRIBUTE =
        AdminUIConst.SELECT_APT_LOW;

    /**
     * Set only by setDateDetails, and null until a matching type is given. It becomes the title of
     * the by-date TotalMessages element.
     */
    private String MESSAGE_BY_DATE_TITLE_ATTRIBUTE;

    /**
     * Each row pairs a date-grouping key with the title of its by-date total. createXML compares
     * against row 0 ("monthly") to decide whether per-day Date elements are written.
     */
    private String[][] dateDetails={
        {"monthly",AdminUIConst.TOTAL_MESSAGES_MONTH},
        {"weekly",AdminUIConst.TOTAL_MESSAGES_WEEK},
        {"daily",AdminUIConst.TOTAL_MESSAGES_DAY},
    };

    // Each row: display title, count, selected flag, statistics key.
    private Object[][] subcategoryList={
        {SUSPECTED_SPAM_SELECT_ATTRIBUTE, suspectedSpamCount, Boolean.TRUE, "spam_level_3"},
        {CONFIRMED_SPAM_SELECT_ATTRIBUTE, confirmedSpamCount, Boolean.TRUE, "spam_level_1"},
        {BULK_SPAM_SELECT_ATTRIBUTE, bulkSpamCount, Boolean.TRUE, "spam_level_2"},
        {HIGH_VIRUS_SELECT_ATTRIBUTE, highVirusCount, Boolean.TRUE, "virus_level_1"},
        {POSSIBLE_VIRUS_SELECT_ATTRIBUTE, possibleVirusCount, Boolean.TRUE, "virus_level_2"},
        {VIRUS_SCAN_ERROR_SELECT_ATTRIBUTE, virusScanErrorCount, Boolean.TRUE, "virus_level_3"},
        {APT_HIGH_SELECT_ATTRIBUTE, aptHighCount, Boolean.TRUE, "apt_level_1"},
        {APT_MEDIUM_SELECT_ATTRIBUTE, aptMediumCount, Boolean.TRUE, "apt_level_2"},
        {APT_LOW_SELECT_ATTRIBUTE, aptLowCount, Boolean.TRUE, "apt_level_3"}
    };

    // Message type names matching the rows of subcategoryList.
    private String[] subcategoryTitles={
        SUSPECTED_SPAM_TITLE_ATTRIBUTE,
        CONFIRMED_SPAM_TITLE_ATTRIBUTE,
        BULK_SPAM_TITLE_ATTRIBUTE,
        HIGH_VIRUS_TITLE_ATTRIBUTE,
        POSSIBLE_VIRUS_TITLE_ATTRIBUTE,
        VIRUS_SCAN_ERROR_TITLE_ATTRIBUTE,
        APT_HIGH_TITLE_ATTRIBUTE,
        APT_MEDIUM_TITLE_ATTRIBUTE,
        APT_LOW_TITLE_ATTRIBUTE
    };

    /**
     * Holds the key of the dateDetails row that setDateDetails chose, or null if none was chosen.
     */
    private String dateFilterType;

    /**
     * Public constructor for creating instance to MessageStatisticsXML class.
     *
     * @param  messageStats contains the messages statistics details.
     *
     */
    public MessageStatisticsXML(HashMap messageStats) {
        // The map is read later by getSummary under the key "summary" and by getDetails under the
        // key "details".
        this.messageStats = messageStats;
        // The copy runs at construction, so the conf folder already holds the qs_client files
        // before any report is written or transformed.
        tranferFiles();
    }

    /**
     * Mirrors srcPath into dstPath by recursion. For a directory it creates dstPath with mkdir,
     * which makes only the last level, so the parent must already exist, and then recurses into
     * each listed name. A plain file is copied byte for byte, replacing any existing target. A
     * missing srcPath is taken for a file, so opening it throws FileNotFoundException.
     */
    private void copyDirectory(File srcPath, File dstPath) throws IOException {

        if (srcPath.isDirectory()) {
            if (!dstPath.exists()) {
                dstPath.mkdir();
            }
            String files[] = srcPath.list();
            for (int i = 0; i < files.length; i++) {
                copyDirectory(new File(srcPath, files[i]), new File(dstPath, files[i]));
            }
        } else {
            // This method copies a file from the source path to the
            // destination path.
            InputStream in = new FileInputStream(srcPath);
            OutputStream out = new FileOutputStream(dstPath);
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop. Each pass writes only the len
            // bytes actually read, so a 2500-byte file goes out as 1024, 1024 and 452 bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }

    /**
     * Copies install/wsc/lib/qs_client into appdata/conf. An IOException is only logged at debug
     * level, so construction succeeds even when the copy stops partway, and files copied before
     * the failure stay in place.
     */
    private void tranferFiles(){
        String roamingPath = Path.getPath(Path.APPDATA);
        String installPath = Path.getPath(Path.INSTALL);

        String qsClientDir = installPath + File.separator + "wsc" + File.separator + "lib" + File.separator + "qs_client";
        String confDir = roamingPath + File.separator + "conf";

        try{
            copyDirectory(new File(qsClientDir), new File(confDir));
        } catch (IOException ioex) {
            logger.debug("IOException="+ioex.getMessage());
        }
    }
    /**
     * Public method to create xml for creating capturing the messages statistics details.
     *
     */
    public void createXML() {
        // getSummary and getDetails must run before any element is built. They fill the count
        // fields, the counts in subcategoryList and the time range. Both calls sit outside the
        // try, so their exceptions reach the caller; a null "summary" map, for example, throws
        // NullPointerException at size(). The local statsDetails map hides the Object[] field of
        // the same name.
        getSummary();
        HashMap statsDetails = getDetails();

        // Creating date format.
        SimpleDateFormat sdf = new SimpleDateFormat(AdminUIConst.DATE_FORMAT);
        SimpleDateFormat isoSDF = new SimpleDateFormat("yyyy-MM-dd");
        // Counts are formatted with the default locale's grouping, so 12345 shows as "12,345"
        // under an English locale.
        NumberFormat fomatter = NumberFormat.getIntegerInstance(Locale.getDefault());

        try {
            document = new Document();

            // The href is relative, so a viewer resolves it against the folder of QSReports.xml,
            // which is the conf folder the constructor copies into.
            ProcessingInstruction pi = new ProcessingInstruction(
                "xml-stylesheet",
                "type='text/xsl' href='ReportXSLT.xsl'");

            // Adding the processing instruction to the document
            document.addContent(pi);

            rootElement = new Element(QS_REPORT);
            document.setRootElement(rootElement);

            childElement = new Element(REPORT_TITLE);
            childElement.setAttribute("title", REPORT_TITLE_TEXT);
            rootElement.addContent(childElement);

            String strFromDate = "";
            String strToDate = "";
              // The range stays empty when getSummary returned early on an empty summary map. The
              // report then holds only Name and NoStatistics, with no totals and no by-date
              // section.
              if (TIME_RANGE_FROM_ATTRIBUTE.equals("") || TIME_RANGE_TO_ATTRIBUTE.equals("")) {
                childElement = new Element(NO_STATISTICS);
                childElement.setAttribute("title", AdminUIConst.NO_STATS_AVAIL);
                rootElement.addContent(childElement);
            } else {
                // Both range ends are parsed as yyyy-MM-dd and reformatted with
                // AdminUIConst.DATE_FORMAT. A ParseException goes to the outer catch, so no file
                // is written.
                strFromDate = sdf.format(isoSDF.parse(TIME_RANGE_FROM_ATTRIBUTE));
                strToDate = sdf.format(isoSDF.parse(TIME_RANGE_TO_ATTRIBUTE));
                // Statistics Time range.
                childElement = new Element(TIME_RANGE);
                childElement.setAttribute("title", TIME_RANGE_TITLE_ATTRIBUTE);
                childElement.setAttribute("from", strFromDate);
                childElement.setAttribute("to", strToDate);
                rootElement.addContent(childElement);

                // Total Message.
                childElement = new Element(TOTAL_MESSAGE_BY_TYPE);
                totalElement = new Element(TOTAL_MESSAGES);
                totalElement.setAttribute("title", MESSAGE_TYPE_TITLE_ATTRIBUTE);
                // This total includes the DLP count even though no DLP category element is
                // written. With spam 6, virus 2, DLP 1 and APT 0 the total reads 9, while the
                // shown categories add up to 8.
                totalElement.setAttribute("count",
                    fomatter.format(totalMessagesCount));
                childElement.addContent(totalElement);

                // These lookups only decide whether subcategories are listed at all. The counts
                // written come from subcategoryList, not from these maps.
                HashMap virusDataMap = (HashMap)statsSummary.get("virus");
                HashMap spamDataMap = (HashMap)statsSummary.get("spam");
                HashMap dlpDataMap = (HashMap)statsSummary.get("dlp");
                HashMap aptDataMap = (HashMap)statsSummary.get("apt");

                // Adding spam message folder.
                Element element_spam = new Element(SPAM_MESSAGES);
                element_spam.setAttribute("title", SPAM_MESSAGE_TITLE_ATTRIBUTE);
                element_spam.setAttribute("count",
                    fomatter.format(totalSpamCount));
                Element element_spamSubEl = new Element(SUBCATEGORIES);
                element_spam.addContent(element_spamSubEl);

                // Adding virus message folder.
                Element element_virus = new Element(VIRUS_MESSAGES);
                element_virus.setAttribute("title", VIRUS_MESSAGE_TITLE_ATTRIBUTE);
                element_virus.setAttribute("count",
                    fomatter.format(totalVirusCount));
                Element element_virusSubEl = new Element(SUBCATEGORIES);
                element_virus.addContent(element_virusSubEl);

                // Adding Apt message folder
                Element element_apt = new Element(APT_MESSAGES);
                element_apt.setAttribute("title", APT_MESSAGE_TITLE_ATTRIBUTE);
                element_apt.setAttribute("count",
                    fomatter.format(totalAptCount));
                Element element_aptSubEl = new Element(SUBCATEGORIES);
                element_apt.addContent(element_aptSubEl);

                // If any one of these maps exists, every row whose flag is still true is written.
                // That includes rows of a category whose own map is absent, and those rows carry
                // the count 0 they were given when subcategoryList was set up.
                if(virusDataMap!=null||spamDataMap!=null||aptDataMap!=null){
                    for(int i=0;i<subcategoryList.length;i++){
                        // A nonzero compareTo against false means the row is still selected.
                        if(((Boolean)subcategoryList[i][2]).compareTo(new Boolean(false))!=0){
                            Element element_subCategory = new Element(SUBCATEGORY);
                            // Column 0 holds the AdminUIConst display value, not the plain name in
                            // subcategoryTitles.
                            element_subCategory.setAttribute("title", (String)subcategoryList[i][0]);
                            element_subCategory.setAttribute("count",
                                fomatter.format(((Integer)subcategoryList[i][1]).intValue()));
                            // Rows are routed by a substring of their statistics key. The spam,
                            // virus and apt keys never share these words, so at most one branch
                            // matches.
                            if(((String)subcategoryList[i][3]).contains("spam")){
                                element_spamSubEl.addContent(element_subCategory);
                            }
                            else if(((String)subcategoryList[i][3]).contains("virus")){
                                element_virusSubEl.addContent(element_subCategory);
                            }
                            else if(((String)subcategoryList[i][3]).contains("apt")){
                                element_aptSubEl.addContent(element_subCategory);
                            }
                        }
                    }
                }
                // A category is attached only if it got at least one SubCategory. A category whose
                // rows were all deselected is left out even when its total is nonzero. Categories
                // appear in the order spam, virus, APT.
                if(!element_spamSubEl.getChildren().isEmpty())
                    childElement.addContent(element_spam);
                if(!element_virusSubEl.getChildren().isEmpty())
                    childElement.addContent(element_virus);
                if(!element_aptSubEl.getChildren().isEmpty())
                    childElement.addContent(element_apt);
                rootElement.addContent(childElement);

                // The map is null only when "details" is absent. An empty array still writes this
                // section, with a count of 0 and an empty DateGroups.
                if (statsDetails != null) {
                    // Total Message by date.
                    childElement = new Element(TOTAL_MESSAGE_BY_DATE);
                    totalElement = new Element(TOTAL_MESSAGES);
                    // Holds whatever setDateDetails last chose, and null if it was never given a
                    // matching type.
                    totalElement.setAttribute("title", MESSAGE_BY_DATE_TITLE_ATTRIBUTE);
                    totalElement.setAttribute("count",
                        fomatter.format(totalMessagesByDateCount));
                    childElement.addContent(totalElement);

                    Element dateGroupsElement = new Element(DATEGROUPS);

                    // Both tables are keyed by the month title. The first key in a month creates
                    // its Month element and starts its total; each later key in that month adds to
                    // the total. Two days with 4 and 6 messages give the month a count of 10.
                    Hashtable monthElements = new Hashtable();
                    Hashtable monthTotals = new Hashtable();
                    // Creating date format.
                    SimpleDateFormat csdf = new SimpleDateFormat("MMMMM yyyy");
                    SimpleDateFormat cisoSdf = new SimpleDateFormat("yyyy-MM");
                    SimpleDateFormat cisoDFrom = new SimpleDateFormat(AdminUIConst.DATE_FORMAT);
                    // The sortDate values are yyyyMM and yyyyMMdd digit strings, which sort as
                    // text in time order. They matter because HashMap iteration adds Month and
                    // Date elements in no set order.
                    SimpleDateFormat SIMPLE_DATE_FORMAT_YYYYMM = new SimpleDateFormat("yyyyMM");
                    SimpleDateFormat SIMPLE_DATE_FORMAT_YYYYMMDD = new SimpleDateFormat("yyyyMMdd");
                    Iterator iterator1 = statsDetails.keySet().iterator();
                    String dateId;
                    String dateTitle;
                    Integer messagesCount;

                    while (iterator1.hasNext()) {

                        dateId = (String)iterator1.next();
                        messagesCount = (Integer)statsDetails.get(dateId);
                        // parse(String) does not need the whole text to be used up, so a day key
                        // is read only up to its month. Every day in one month therefore maps to
                        // the same "MMMMM yyyy" title.
                        dateTitle = csdf.format(cisoSdf.parse(dateId));
                        Element dateKeyElement = null;
                        if (!monthElements.containsKey(dateTitle)) {
                            // Sort date.
                            String sortDateStr = SIMPLE_DATE_FORMAT_YYYYMM.format(cisoSdf.parse(dateId));
                            Element monthElement = new Element("Month");
                            monthElement.setAttribute("title",dateTitle);
                            monthElement.setAttribute("count",fomatter.format(messagesCount.intValue()));
                            monthElement.setAttribute("sortDate", sortDateStr);
                            dateGroupsElement.addContent(monthElement);
                            monthElements.put(dateTitle, monthElement);
                            monthTotals.put(dateTitle, messagesCount);
                            dateKeyElement = new Element("Dates");
                            monthElement.addContent(dateKeyElement);

                        } else {
                            Element monthElement = (Element)monthElements.get(dateTitle);
                            // The running total is kept as an Integer in monthTotals because the
                            // count attribute holds locale-formatted text that is not read back.
                            Integer monthTotal = new Integer(((Integer)monthTotals.get(dateTitle)).intValue() + messagesCount.intValue());
                            monthTotals.put(dateTitle, monthTotal);
                            monthElement.setAttribute("count",fomatter.format(monthTotal.intValue()));
                            // The Dates element is always child 0, because it is added right after
                            // the Month is created and nothing else is added to the Month.
                            dateKeyElement = (Element)monthElement.getChildren().get(0);
                        }
                        // Per-day elements are written only for the weekly or daily type. The test
                        // compares references, and dateFilterType is only ever assigned from
                        // dateDetails[i][0], so for monthly it is the same object as row 0.
                        if(dateFilterType!=null&&dateFilterType!=dateDetails[0][0]){
                            dateTitle = "";
                            Element dateElement = new Element("Date");
                            try {
                                // If the key does not parse, dateTitle stays empty. The sortDate
                                // parse below then throws ParseException to the outer catch, which
                                // ends createXML before printToFile.
                                dateTitle = sdf.format(isoSDF.parse(dateId));

                            } catch (ParseException ex) {
                                System.out.println("Date parsing exception="+ex.getMessage());
                            }

                            // Sort date.
                            String sortDateStr = SIMPLE_DATE_FORMAT_YYYYMMDD.format(cisoDFrom.parse(dateTitle));
                            dateElement.setAttribute("title", dateTitle);
                            // The day count is plain decimal text, not locale-grouped like the
                            // Month and total counts.
                            dateElement.setAttribute("count", Integer.toString(messagesCount.intValue()));
                            dateElement.setAttribute("sortDate", sortDateStr);
                            dateKeyElement.addContent(dateElement);
                        }
                    }
                    childElement.addContent(dateGroupsElement);
                    rootElement.addContent(childElement);
                }

            }

            // Reached only when the whole build succeeded, so a failed build leaves any earlier
            // QSReports.xml untouched.
            printToFile(); //Print into xml file
        } catch (Exception ex) {
            // Any exception from the build lands here, where it is printed and logged but not
            // rethrown. The document keeps whatever was built so far, and getXMLDocument or
            // transformXml will use that partial tree.
            System.out.println("\n** PersonalDataXML Error Inside createXML method");
            System.out.println("    " + ex.getMessage());
            logger.debug("PersonalDataXML Error Inside createXML method="+ex.getMessage());
        }
    }

    /**
     * Clears the flag of every row whose name in subcategoryTitles is not in msgType, using the
     * Vector's equals-based contains. It never sets a flag true, so successive calls only narrow
     * the selection. A null Vector changes nothing, and an empty one deselects all nine rows,
     * leaving no category elements. It has an effect only if called before createXML.
     */
    public void setMessageType(Vector msgType){
        if(msgType==null)
            return;
        for (int i=0;i<subcategoryList.length;i++){
            if(!msgType.contains(subcategoryTitles[i])){
                subcategoryList[i][2] =  new Boolean(false);
            }
        }
    }

    /**
     * Looks for an exact match among "monthly", "weekly" and "daily" and stores that row's title
     * and key. An unknown type leaves both fields as they were, null at first, and a null dateType
     * throws NullPointerException from equals.
     */
    public void setDateDetails(String dateType){
        for (int i=0;i<dateDetails.length;i++){
            if(dateType.equals(dateDetails[i][0])){
                MESSAGE_BY_DATE_TITLE_ATTRIBUTE = dateDetails[i][1];
                dateFilterType = dateDetails[i][0];
                break;
            }
        }
    }

    /**
     * Getting the statistics summary details.
     *
     */
    private void getSummary() {
        // An empty summary returns at once, leaving every count at 0 and the time range empty,
        // which makes createXML write NoStatistics. Otherwise the map must contain date_range
        // holding from and to strings.
        statsSummary = (HashMap)messageStats.get("summary");

        if (statsSummary.size() == 0) {
            return;
        }

        HashMap virusDataMap = (HashMap)statsSummary.get("virus");
        getVirusStatisticsSummary(virusDataMap);
        HashMap spamDataMap = (HashMap)statsSummary.get("spam");
        getSpamStatisticsSummary(spamDataMap);
        HashMap dlpDataMap = (HashMap)statsSummary.get("dlp");
        getDlpStatisticsSummary(dlpDataMap);
        HashMap aptDataMap = (HashMap)statsSummary.get("apt");
        getAptStatisticsSummary(aptDataMap);

        TIME_RANGE_FROM_ATTRIBUTE = (String)((HashMap)statsSummary.get("date_range")).get("from");
        TIME_RANGE_TO_ATTRIBUTE = (String)((HashMap)statsSummary.get("date_range")).get("to");
        // Computed after the four category methods, because it depends on their totals. With spam
        // 6, virus 2, DLP 1 and APT 0 it is 9.
        totalMessagesCount = totalSpamCount + totalVirusCount + totalDlpCount + totalAptCount;
    }

    /**
     * Method to get the spam statistics summary details.
     *
     * @param  spamDataMap contains the spam statistics details.
     *
     */
    private void getSpamStatisticsSummary(HashMap spamDataMap) {
        // Each level present must map to a HashMap with an Integer under "sum", and that value
        // goes into both subcategoryList and the matching field. Level 3 goes to row 0
        // (suspected), level 2 to row 2 (bulk) and level 1 to row 1 (confirmed). A missing level
        // keeps its earlier value.
        HashMap spam_level_3;
        Integer sum;
        if (spamDataMap != null) {
            if (spamDataMap.containsKey("spam_level_3")) {
                spam_level_3 = (HashMap)spamDataMap.get("spam_level_3");
                sum = (Integer)spam_level_3.get("sum");
                subcategoryList[0][1] = sum;
                this.suspectedSpamCount = sum.intValue();
            }
            if (spamDataMap.containsKey("spam_level_2")) {
                spam_level_3 = (HashMap)spamDataMap.get("spam_level_2");
                sum = (Integer)spam_level_3.get("sum");
                subcategoryList[2][1] = sum;
                this.bulkSpamCount = sum.intValue();
            }
            if (spamDataMap.containsKey("spam_level_1")) {
                spam_level_3 = (HashMap)spamDataMap.get("spam_level_1");
                sum = (Integer)spam_level_3.get("sum");
                subcategoryList[1][1] = sum;
                this.confirmedSpamCount = sum.intValue();
            }
        }

        // Runs even when the map is null. With suspected 3, bulk 1 and confirmed 2 the total is 6.
        totalSpamCount =
                confirmedSpamCount + bulkSpamCount + suspectedSpamCount;
    }

    /**
     * Method to get the virus statistics summary details.
     *
     * @param  virusDataMap contains the virus statistics details.
     *
     */
    private void getVirusStatisticsSummary(HashMap virusDataMap) {
        // Levels 1, 2 and 3 go to rows 3, 4 and 5, which are high, possible and scan error, and to
        // the matching fields.
        HashMap virus_level_3;
        Integer sum;
        if (virusDataMap != null) {
            if (virusDataMap.containsKey("virus_level_1")) {
                virus_level_3 = (HashMap)virusDataMap.get("virus_level_1");
                sum = (Integer)virus_level_3.get("sum");
                subcategoryList[3][1] = sum;
                this.highVirusCount = sum.intValue();
            }
            if (virusDataMap.containsKey("virus_level_2")) {
                virus_level_3 = (HashMap)virusDataMap.get("virus_level_2");
                sum = (Integer)virus_level_3.get("sum");
                subcategoryList[4][1] = sum;
                this.possibleVirusCount = sum.intValue();
            }
            if (virusDataMap.containsKey("virus_level_3")) {
                virus_level_3 = (HashMap)virusDataMap.get("virus_level_3");
                sum = (Integer)virus_level_3.get("sum");
                subcategoryList[5][1] = sum;
                this.virusScanErrorCount = sum.intValue();
            }
        }
        totalVirusCount =
                highVirusCount + possibleVirusCount + virusScanErrorCount;
    }

    /**
     * Method to get the Dlp statistics summary details.
     *
     * @param  dlpDataMap contains the Dlp statistics details.
     */
    private void getDlpStatisticsSummary(HashMap dlpDataMap) {
        // The four DLP levels are stored in fields only. subcategoryList has no DLP row, so DLP
        // counts reach the XML only through totalMessagesCount.
        HashMap dlp_level_1;
        Integer sum;
        if (dlpDataMap != null) {
            if (dlpDataMap.containsKey("dlp_level_1")) {
                dlp_level_1 = (HashMap)dlpDataMap.get("dlp_level_1");
                sum = (Integer)dlp_level_1.get("sum");
                this.dlpViolationCount = sum.intValue();
            }
            if (dlpDataMap.containsKey("dlp_level_2")) {
                dlp_level_1 = (HashMap)dlpDataMap.get("dlp_level_2");
                sum = (Integer)dlp_level_1.get("sum");
                this.dlpScanErrorCount = sum.intValue();
            }
            if (dlpDataMap.containsKey("dlp_level_3")) {
                dlp_level_1 = (HashMap)dlpDataMap.get("dlp_level_3");
                sum = (Integer)dlp_level_1.get("sum");
                this.dlpTooLargeCount = sum.intValue();
            }
            if (dlpDataMap.containsKey("dlp_level_4")) {
                dlp_level_1 = (HashMap)dlpDataMap.get("dlp_level_4");
                sum = (Integer)dlp_level_1.get("sum");
                this.dlpUnscannableCount = sum.intValue();
            }
        }

        totalDlpCount = dlpViolationCount + dlpScanErrorCount + dlpTooLargeCount + dlpUnscannableCount;
    }

    /**
     * Method to get the Apt statistics summary details.
     *
     * @param  aptDataMap contains the Apt statistics details.
     *
     */
    private void getAptStatisticsSummary(HashMap aptDataMap) {
        // Levels 1, 2 and 3 go to rows 6, 7 and 8, which are high, medium and low.
        HashMap apt_level_3;
        Integer sum;
        if (aptDataMap != null) {
            if (aptDataMap.containsKey("apt_level_1")) {
                apt_level_3 = (HashMap)aptDataMap.get("apt_level_1");
                sum = (Integer)apt_level_3.get("sum");
                subcategoryList[6][1] = sum;
                this.aptHighCount = sum.intValue();
            }
            if (aptDataMap.containsKey("apt_level_2")) {
                apt_level_3 = (HashMap)aptDataMap.get("apt_level_2");
                sum = (Integer)apt_level_3.get("sum");
                subcategoryList[7][1] = sum;
                this.aptMediumCount = sum.intValue();
            }
            if (aptDataMap.containsKey("apt_level_3")) {
                apt_level_3 = (HashMap)aptDataMap.get("apt_level_3");
                sum = (Integer)apt_level_3.get("sum");
                subcategoryList[8][1] = sum;
                this.aptLowCount = sum.intValue();
            }
        }
        totalAptCount =
                aptHighCount + aptMediumCount + aptLowCount;
    }

    /**
     * Method to get the statistics details.
     *
     */
    private HashMap getDetails() {
        // Each detail row is an Object[] of a date key and an Integer count, and the rows are
        // collected into a map keyed by date. A duplicate key replaces the earlier map value, but
        // both counts are still added to totalMessagesByDateCount. A missing "details" entry
        // returns null, and createXML then skips the by-date section.
        statsDetails = (Object[])messageStats.get("details");

        HashMap details = null;
        if (statsDetails != null) {
            details = new HashMap();
            for (int i = 0; i < statsDetails.length; i++) {
                Object[] timeData = (Object[])statsDetails[i];
                Integer messagesCount = (Integer)timeData[1];
                details.put(timeData[0], messagesCount);
                totalMessagesByDateCount += messagesCount.intValue();
            }
        }
        return details;
    }

    /**
     * Method to get the statistics details document.
     *
     */

    public Document getXMLDocument() {
        // Null until createXML has run. After a failed build it returns the partly built tree.
        return document;
    }

    /**
     * Applies the stylesheet named by styleFile, looked up in appdata/conf, to the current
     * document and writes the result to the path fname, creating or truncating that file.
     * createXML must run first so that a document exists. Errors are printed and logged but not
     * thrown.
     */
    public void transformXml(String fname,String styleFile) {
        String roamingPath = Path.getPath(Path.APPDATA);
        try {
            String tranformFilePath = "file:///"+roamingPath+File.separator+"conf"+File.separator+styleFile;
            logger.debug("Stylesheet path="+tranformFilePath);
            Transformer transformer =
                                     TransformerFactory.newInstance().newTransformer(new StreamSource(tranformFilePath));
            JDOMSource jdomxml = new JDOMSource(document);
            FileOutputStream fout = new FileOutputStream(fname);
            StreamResult streamresult = new StreamResult(fout);
            transformer.transform(jdomxml, streamresult);
            fout.close();
        } catch (IOException iex) {
            System.out.println("Inside export to excel="+iex.getMessage());
            logger.debug("Inside export to excel="+iex.getMessage());
        } catch (TransformerConfigurationException tcex) {
            System.out.println("\n** Transformer Factory error");
            System.out.println("   " + tcex.getMessage());
            logger.debug("Transformer Factory error="+tcex.getMessage());
        } catch (TransformerException tex) {
            System.out.println("\n** Transformation error");
            System.out.println("   " + tex.getMessage());
            logger.debug("Transformation error="+tex.getMessage());
        }
    }

    /*
     * The Method will create the xml file from the current document.
     */
    public void printToFile() {

        String roamingPath = Path.getPath(Path.APPDATA);
        // The output path is fixed, so each call overwrites the previous report in the conf
        // folder.
        String outputURL = roamingPath+File.separator+"conf"+File.separator+"QSReports.xml";

        logger.debug("outputURL for xml file="+outputURL);

        Format format = Format.getPrettyFormat();
        // Pretty format with a one-space indent in place of the default indent.
        format.setIndent(" ");
        XMLOutputter xop = new XMLOutputter(format);
        try{
            FileOutputStream fout=new FileOutputStream(outputURL);
            xop.output(document, fout);
            fout.flush();
            fout.close();
        }catch(IOException ve){
            // A failed write is only logged at debug level, so callers cannot detect it.
            logger.debug("IOException="+ve.getMessage());
        }
    }
}
